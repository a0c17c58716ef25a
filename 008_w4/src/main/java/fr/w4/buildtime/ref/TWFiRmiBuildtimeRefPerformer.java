/*
 * Declares the remote operations used to read, delete and change buildtime objects over Java RMI:
 * servers, actors, roles, domains, business types, procedure attributes, activities, nodes, icns,
 * procedures, maps and languages. Every method starts with the same four ints: session handle,
 * actor id, login id and priority. A caller therefore needs those values before any call, followed
 * by the operation's own arguments. Each call can fail with a TWFexception or with a
 * RemoteException from the RMI transport. Non-remote arguments and results are marshalled by
 * value, so the name, duration, id and entry types used here must be serializable.
 */
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTmapEntry;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFmapEntry;
import fr.w4.buildtime.basic.TWFprocAttrId;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.dynamic.TWFicn;
import fr.w4.buildtime.dynamic.TWFlanguage;
import fr.w4.buildtime.dynamic.TWFmap;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocAttribute;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.dynamic.TWFserver;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Extending Remote lets RMI export an implementation and hand out stubs for it. Because the
 * interface is package-private, only code in this package can name it. Changing any signature here
 * changes the remote contract that both ends of the connection are built against.
 */
interface TWFiRmiBuildtimeRefPerformer extends Remote {
    /**
     * The short mode is forwarded as given. Its allowed values are not defined in this interface,
     * and the same holds for the other delete methods that take a mode.
     */
    void deleteServer(int sessionHandle, int actorId, int loginId,
            int priority, TWFname serverName, short mode) throws TWFexception,
            RemoteException;

    TWFserver getServer(int sessionHandle, int actorId, int loginId,
            int priority, TWFname serverName) throws TWFexception,
            RemoteException;

    /**
     * Finds a server by its address, carried in a TWFname, rather than by its server name.
     */
    TWFserver getServerFromAddress(int sessionHandle, int actorId, int loginId,
            int priority, TWFname address) throws TWFexception, RemoteException;

    void deleteActor(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, short mode) throws TWFexception,
            RemoteException;

    /**
     * The new password comes before the current one. Both are TWFname, so swapping them still
     * compiles but sends the values the wrong way round.
     */
    void changePassword(int sessionHandle, int actorId, int loginId, int priority,
            TWFname userName, TWFname newPassword, TWFname password, short mode)
            throws TWFexception, RemoteException;

    /**
     * Arguments run role, actor, domain. This is the reverse of assignRoleToActor, which takes the
     * actor name before the role, so check the order at each call site.
     */
    void assignRoleToActorOnDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname roleName, TWFname actorName, TWFname domainName)
            throws TWFexception, RemoteException;

    void assignRoleToActor(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFname role) throws TWFexception,
            RemoteException;

    /**
     * Gives one actor several names at once from the array. The Tactor variants below do the
     * opposite, taking an array of actor names and a single role.
     */
    void assignTroleToActor(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFname[] troleNames)
            throws TWFexception, RemoteException;

    void assignTroleToActorOnDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFname[] troleNames, TWFname domainName)
            throws TWFexception, RemoteException;

    void assignRoleToTactor(int sessionHandle, int actorId, int loginId,
            int priority, TWFname[] names, TWFname role) throws TWFexception,
            RemoteException;

    /**
     * The parameter called name sits where the role goes, matching the role argument of
     * assignRoleToTactor.
     */
    void assignRoleToTactorOnDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname[] names, TWFname name, TWFname domainName)
            throws TWFexception, RemoteException;

    void deleteRoleOfActor(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFname role) throws TWFexception,
            RemoteException;

    /**
     * Takes actor, role, domain, while assignRoleToActorOnDomain takes role, actor, domain.
     * Undoing an assignment therefore needs the first two arguments reordered.
     */
    void deleteRoleOfActorOnDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFname role, TWFname domainName)
            throws TWFexception, RemoteException;

    /**
     * Mirrors assignTroleToActor: one actor name and an array of names to remove.
     */
    void deleteTroleOfActor(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFname[] troleName)
            throws TWFexception, RemoteException;

    void deleteTroleOfActorOnDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFname[] troleName, TWFname domainName)
            throws TWFexception, RemoteException;

    /**
     * Mirrors assignRoleToTactor: an array of actor names and a single role to remove from each.
     */
    void deleteRoleOfTactor(int sessionHandle, int actorId, int loginId,
            int priority, TWFname[] name, TWFname role) throws TWFexception,
            RemoteException;

    void deleteRoleOfTactorOnDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname[] name, TWFname role, TWFname domainName)
            throws TWFexception, RemoteException;

    void setActorSuspDelay(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFduration delay)
            throws TWFexception, RemoteException;

    TWFactor getActor(int sessionHandle, int actorId, int loginId, int priority,
            TWFname name) throws TWFexception, RemoteException;

    /**
     * Returns nothing, so a caller learns the outcome only from whether it returns normally or
     * throws.
     */
    void checkRoleOfActor(int sessionHandle, int actorId, int loginId,
            int priority, TWFname actorName, TWFname roleName)
            throws TWFexception, RemoteException;

    /**
     * Unlike checkRoleOfActor, this reports the answer as a boolean. It also takes a domain and a
     * deep flag, which are passed to the remote side.
     */
    boolean hasRole(int sessionHandle, int actorId, int loginId, int priority,
            TWFname userName, TWFname roleName, TWFname domainName, boolean deep)
            throws TWFexception, RemoteException;

    /**
     * Takes a role name and returns a TWFTname of procedures.
     */
    TWFTname listProcForNewCase(int sessionHandle, int actorId, int loginId,
            int priority, TWFname roleName) throws TWFexception, RemoteException;

    void deleteRole(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, short mode) throws TWFexception,
            RemoteException;

    void setRoleSuspDelay(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, TWFduration delay)
            throws TWFexception, RemoteException;

    TWFrole getRole(int sessionHandle, int actorId, int loginId, int priority,
        TWFname name) throws TWFexception, RemoteException;

    void deleteDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, short mode) throws TWFexception,
            RemoteException;

    TWFdomain getDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name) throws TWFexception, RemoteException;

    void deleteBusinessType(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name) throws TWFexception, RemoteException;

    TWFbusinessType getBusinessType(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name) throws TWFexception, RemoteException;

    /**
     * Procedure attributes are keyed by a TWFprocAttrId rather than by a TWFname, here and in
     * getProcAttribute.
     */
    void deleteProcAttribute(int sessionHandle, int actorId, int loginId,
            int priority, TWFprocAttrId varId) throws TWFexception,
            RemoteException;

    TWFprocAttribute getProcAttribute(int sessionHandle, int actorId, int loginId,
            int priority, TWFprocAttrId varId) throws TWFexception,
            RemoteException;

    void deleteActivity(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, short mode) throws TWFexception,
            RemoteException;

    TWFactivity getActivity(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name) throws TWFexception, RemoteException;

    /**
     * The parameter is a single TWFname despite its T-prefixed name; the result is a
     * TWFTactivityVariable.
     */
    TWFTactivityVariable getActVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname TWFTactName) throws TWFexception, RemoteException;

    /**
     * Nodes and icns are looked up by a bare int id, not by a TWFname as most other getters here
     * are.
     */
    TWFnode getNode(int sessionHandle, int actorId, int loginId, int priority, int id) throws TWFexception, RemoteException;
    TWFicn getIcn(int sessionHandle, int actorId, int loginId, int priority, int id) throws TWFexception, RemoteException;

    void deleteProcedure(int sessionHandle, int actorId, int loginId,
        int priority, TWFname name, short mode) throws TWFexception,
        RemoteException;

    /**
     * The new status is a short forwarded as given.
     */
    void modifyProcStatus(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name, short status)
            throws TWFexception, RemoteException;

    TWFprocedure getProcedure(int sessionHandle, int actorId, int loginId,
    		int priority, TWFname name) throws TWFexception, RemoteException;

    /**
     * Takes one procedure name and returns its variables as a TWFTprocVariable.
     */
    TWFTprocVariable getProcVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname TWFTproName) throws TWFexception, RemoteException;

    void deleteMap(int sessionHandle, int actorId, int loginId,
            int priority, TWFname name) throws TWFexception, RemoteException;

    /**
     * Each of the three entry methods takes the map name and one TWFmapEntry. The entry, not the
     * map, carries what is added, removed or changed.
     */
    void addMapEntry(int sessionHandle, int actorId, int loginId,
            int priority, TWFname mapName, TWFmapEntry mapEntry)
            throws TWFexception, RemoteException;

    void deleteMapEntry(int sessionHandle, int actorId, int loginId,
            int priority, TWFname mapName, TWFmapEntry mapEntry)
            throws TWFexception, RemoteException;

    void modifyMapEntry(int sessionHandle, int actorId, int loginId,
            int priority, TWFname mapName, TWFmapEntry mapEntry)
            throws TWFexception, RemoteException;

    /**
     * Besides the map name, the lookup needs a procedure name and a mode. All three are forwarded
     * together.
     */
    TWFmap getMap(int sessionHandle, int actorId, int loginId,
    		int priority, TWFname mapName, TWFname procedureName, short mode) throws TWFexception, RemoteException;

    /**
     * Returns the entries of the named map as one TWFTmapEntry, not a single TWFmapEntry.
     */
    TWFTmapEntry getMapEntry(int sessionHandle, int actorId, int loginId, int priority, TWFname TWFTmapName) throws TWFexception, RemoteException;

    /**
     * Finds a language by its TWFname.
     */
    TWFlanguage getLanguage(int sessionHandle, int actorId, int loginId, int priority, TWFname name) throws TWFexception, RemoteException;
}
