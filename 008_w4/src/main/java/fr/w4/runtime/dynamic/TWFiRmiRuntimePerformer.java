package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;

import java.rmi.RemoteException;


/**
 * Remote interface for runtime search and modify calls. Every method takes the session handle,
 * actor id, runtime id and database environment first. Every method declares RemoteException, as
 * Java RMI requires for methods of a java.rmi.Remote interface.
 */
public interface TWFiRmiRuntimePerformer extends java.rmi.Remote {
    public void modifyCase(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, TWFworkcase workcase) throws TWFexception, RemoteException;
    /**
     * startRow and returnSize are shorts, so a single call cannot address a row or page size above
     * 32767.
     */
    public TWFTworkcase searchCase(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, short startRow, short returnSize, TWFTselection selection, short wfListOptions) throws TWFexception, RemoteException;
    /**
     * Full searches take field, value and keyword names plus a sort instead of row paging, and
     * fieldsKind selects which fields are returned.
     */
    public TWFTfullWorkcase searchFullCase(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, TWFTsort sort, TWFname[]fieldsNames, TWFname[]valuesNames, TWFname keyword, TWFTselection selection, short fieldsKind) throws TWFexception, RemoteException;
    
    public void modifyTask(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, TWFtask task)  throws TWFexception, RemoteException;
    public TWFTtask searchTask(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, short startRow, short returnSize, TWFTselection selection, short wfListOptions) throws TWFexception, RemoteException;
    public TWFTfullTask searchFullTask(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, TWFTsort sortField, TWFname[]fieldsNames, TWFname[]valuesNames, TWFname[]varNames, TWFname keyword, TWFTselection selection, short fieldsKind) throws TWFexception, RemoteException;

    public void registerDoc(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, TWFdocument document) throws TWFexception, RemoteException;
    /**
     * The last argument here is numSelection, where the other searches take wfListOptions.
     */
    public TWFTdocument searchDocument(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, short startRow, short returnSize, TWFTselection selection, short numSelection) throws TWFexception, RemoteException;

    public void attachComment(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, TWFname keyword, TWFcomment comment) throws TWFexception, RemoteException;

    public void modifyEvent(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, TWFevent event) throws TWFexception, RemoteException;
    public TWFTevent searchEvent(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, short startRow, short returnSize, TWFTselection selection, short wfListOptions) throws TWFexception, RemoteException;

    public TWFTarchivedCase searchArchivedCase(int wfSessionHandle, int actorId, int runtimeId, int dbEnv, short startRow, short returnSize, TWFTselection selection, short wfListOptions) throws TWFexception, RemoteException;

}
