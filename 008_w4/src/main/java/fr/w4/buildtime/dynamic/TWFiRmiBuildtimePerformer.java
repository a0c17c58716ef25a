/*
 * Declares the remote contract through which the buildtime operations are reached over Java RMI.
 * Each method mirrors one abstract method of TWFbuildtimePerformer with the same result type.
 * Adding an operation therefore means changing both types, and any class implementing this
 * interface must implement it too. Because the interface extends Remote, every method must declare
 * RemoteException, which signals transport failures, while TWFexception is declared alongside it
 * for the operation's own errors. The interface is package-private, so only classes in this
 * package can refer to it.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.ref.TWFprocedureRef;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the buildtime performer, served by TWFsRmiBuildtimePerformer. Every method
 * takes the session handle, actor id, login id and priority of the caller first, then the
 * arguments of the matching TWFbuildtimePerformer operation.
 */
interface TWFiRmiBuildtimePerformer extends Remote {
    /**
     * The methods are listed alphabetically, unlike the grouping by kind in TWFbuildtimePerformer,
     * so the position of a method here says nothing about its counterpart's position there.
     */
    void addToMap(int handle, int actorId, int loginId, int priority, TWFmap map)
            throws TWFexception, RemoteException;

    void createActivity(int handle, int actorId, int loginId, int priority, TWFactivity activity)
            throws TWFexception, RemoteException;

    /**
     * name holds the place of the ownerName argument in the abstract createActor.
     */
    void createActor(int handle, int actorId, int loginId, int priority, TWFactor actor, TWFname name)
            throws TWFexception, RemoteException;

    void createBusinessType(int handle, int actorId, int loginId, int priority, TWFbusinessType businessType)
            throws TWFexception, RemoteException;

    void createDomain(int handle, int actorId, int loginId, int priority, TWFdomain domain)
            throws TWFexception, RemoteException;

    void createLanguage(int handle, int actorId, int loginId, int priority, TWFlanguage language)
            throws TWFexception, RemoteException;

    void createMap(int handle, int actorId, int loginId, int priority, TWFmap map)
            throws TWFexception, RemoteException;

    void createProcAttribute(int handle, int actorId, int loginId, int priority, TWFprocAttribute procAttribute)
            throws TWFexception, RemoteException;

    /**
     * The three procedure operations that carry variables all take them in the same order:
     * procedure, then icn, then the TWFTprocVariable.
     */
    void createProcedure(int handle, int actorId, int loginId, int priority, TWFprocedure procedure, TWFicn icn, TWFTprocVariable procVariable)
            throws TWFexception, RemoteException;

    void createRole(int handle, int actorId, int loginId, int priority, TWFrole role)
            throws TWFexception, RemoteException;

    void createServer(int handle, int actorId, int loginId, int priority, TWFserver server)
            throws TWFexception, RemoteException;

    /**
     * mode holds the place of lastLangFlag in the abstract deleteLanguage.
     */
    void deleteLanguage(int handle, int actorId, int loginId, int priority, TWFname name, short mode)
            throws TWFexception, RemoteException;

    /**
     * Graphics conversion is part of the remote contract as well, so it also takes the four caller
     * fields and can fail with RemoteException, even though it creates nothing.
     */
    TWFblob marshallGraphics(int handle, int actorId, int loginId, int priority, TWFgraphic graphic)
            throws TWFexception, RemoteException;

    void modifyActivity(int handle, int actorId, int loginId, int priority, TWFactivity activity)
            throws TWFexception, RemoteException;

    void modifyActor(int handle, int actorId, int loginId, int priority, TWFactor actor)
            throws TWFexception, RemoteException;

    void modifyBusinessType(int handle, int actorId, int loginId, int priority, TWFbusinessType businessType)
            throws TWFexception, RemoteException;

    void modifyDomain(int handle, int actorId, int loginId, int priority, TWFdomain domain)
            throws TWFexception, RemoteException;

    void modifyLanguage(int handle, int actorId, int loginId, int priority, TWFlanguage language)
            throws TWFexception, RemoteException;

    void modifyProcAttribute(int handle, int actorId, int loginId, int priority, TWFprocAttribute procAttribute)
            throws TWFexception, RemoteException;

    /**
     * This is the only procedure write here that takes no TWFTprocVariable, matching
     * modifyProcedure in the abstract class.
     */
    void modifyProcedure(int handle, int actorId, int loginId, int priority, TWFprocedure procedure, TWFicn icn)
            throws TWFexception, RemoteException;

    void modifyProcedureEx(int handle, int actorId, int loginId, int priority, TWFprocedure procedure, TWFicn icn, TWFTprocVariable procVariable)
            throws TWFexception, RemoteException;

    void modifyRole(int handle, int actorId, int loginId, int priority, TWFrole role)
            throws TWFexception, RemoteException;

    void modifyServer(int handle, int actorId, int loginId, int priority, TWFserver server)
            throws TWFexception, RemoteException;

    /**
     * Of the create, modify, revise, add and delete operations, only this one returns a value; the
     * result must travel back to the caller across the remote call.
     */
    TWFprocedureRef reviseProcedure(int handle, int actorId, int loginId, int priority, TWFprocedure procedure, TWFicn icn, TWFTprocVariable procVariable)
            throws TWFexception, RemoteException;

    /**
     * mode, scope and options occupy the positions that type, option and maxCount hold in the
     * abstract search methods. All three are shorts here as well, so a count limit passed through
     * this slot must fit in a short.
     */
    TWFTactivity searchActivity(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTactor searchActor(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTbusinessType searchBusinessType(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTdomain searchDomain(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTlanguage searchLanguage(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTmap searchMap(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    /**
     * Nodes can only be searched: neither this interface nor the abstract class declares a create
     * or modify operation for them.
     */
    TWFTnode searchNode(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTprocAttribute searchProcAttribute(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTprocedure searchProcedure(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTrole searchRole(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    TWFTserver searchServer(int handle, int actorId, int loginId, int priority, short mode, short scope, TWFTselection selection, short options)
            throws TWFexception, RemoteException;

    /**
     * Takes a TWFblob, the type that marshallGraphics returns, and yields a TWFgraphic, so the two
     * methods form a round trip over the remote link.
     */
    TWFgraphic unMarshallGraphics(int handle, int actorId, int loginId, int priority, TWFblob blob)
            throws TWFexception, RemoteException;
}
