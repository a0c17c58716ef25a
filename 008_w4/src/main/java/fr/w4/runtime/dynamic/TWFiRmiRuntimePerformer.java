/*
 * Declares the remote contract for changing and searching cases, tasks, documents and events,
 * searching archived cases, and attaching comments. Each method takes a session handle, actor id,
 * login id and priority as its first four arguments, the same four values that
 * TWFrmiRuntimeFactory reads from TWFsessionContext before its remote calls. Each method declares
 * both TWFexception and RemoteException, so callers must handle workflow errors and transport
 * errors separately. The search methods return table types (TWFT...) and take a TWFTselection to
 * filter on.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;

import java.rmi.RemoteException;


/**
 * Extending java.rmi.Remote makes RemoteException mandatory on every method here, so a new method
 * must declare it or the interface is no longer a valid remote interface.
 */
public interface TWFiRmiRuntimePerformer extends java.rmi.Remote {
    public void modifyCase(int sessionHandle, int actorId, int loginId, int priority, TWFworkcase workcase) throws TWFexception, RemoteException;
    /**
     * startRow and returnSize are shorts, so a paged search can start at row 32767 at most and ask
     * for at most 32767 rows per call.
     */
    public TWFTworkcase searchCase(int sessionHandle, int actorId, int loginId, int priority, short startRow, short returnSize, TWFTselection selection, short wfListOptions) throws TWFexception, RemoteException;
    /**
     * The full searches take no startRow or returnSize; they take a TWFTsort and parallel name
     * arrays for fields and values, plus a keyword and a fieldsKind selector.
     */
    public TWFTfullWorkcase searchFullCase(int sessionHandle, int actorId, int loginId, int priority, TWFTsort sort, TWFname[]fieldsNames, TWFname[]valuesNames, TWFname keyword, TWFTselection selection, short fieldsKind) throws TWFexception, RemoteException;
    
    public void modifyTask(int sessionHandle, int actorId, int loginId, int priority, TWFtask task)  throws TWFexception, RemoteException;
    public TWFTtask searchTask(int sessionHandle, int actorId, int loginId, int priority, short startRow, short returnSize, TWFTselection selection, short wfListOptions) throws TWFexception, RemoteException;
    /**
     * Besides fieldsNames and valuesNames, the task variant also takes varNames, an array the case
     * variant does not have.
     */
    public TWFTfullTask searchFullTask(int sessionHandle, int actorId, int loginId, int priority, TWFTsort sortField, TWFname[]fieldsNames, TWFname[]valuesNames, TWFname[]varNames, TWFname keyword, TWFTselection selection, short fieldsKind) throws TWFexception, RemoteException;

    public void registerDoc(int sessionHandle, int actorId, int loginId, int priority, TWFdocument document) throws TWFexception, RemoteException;
    /**
     * The last short is named numSelection here, where the other list searches name it
     * wfListOptions.
     */
    public TWFTdocument searchDocument(int sessionHandle, int actorId, int loginId, int priority, short startRow, short returnSize, TWFTselection selection, short numSelection) throws TWFexception, RemoteException;

    /**
     * attachComment takes a TWFname keyword alongside the TWFcomment.
     */
    public void attachComment(int sessionHandle, int actorId, int loginId, int priority, TWFname keyword, TWFcomment comment) throws TWFexception, RemoteException;

    public void modifyEvent(int sessionHandle, int actorId, int loginId, int priority, TWFevent event) throws TWFexception, RemoteException;
    public TWFTevent searchEvent(int sessionHandle, int actorId, int loginId, int priority, short startRow, short returnSize, TWFTselection selection, short wfListOptions) throws TWFexception, RemoteException;

    /**
     * Archived cases can only be listed with the paged form; no full-search or modify method is
     * declared for them.
     */
    public TWFTarchivedCase searchArchivedCase(int sessionHandle, int actorId, int loginId, int priority, short startRow, short returnSize, TWFTselection selection, short wfListOptions) throws TWFexception, RemoteException;

}
