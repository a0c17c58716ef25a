/*
 * Declares the remote contract for Java RMI calls that act on workflow cases, tasks, documents and
 * events. The interface has no public modifier, so only types in this package can name it. Every
 * method opens with the four session ints and throws both TWFexception and RemoteException, so
 * callers must catch or declare both workflow errors and RMI transport failures. Many single-item
 * methods have a batch twin whose name adds a T and which takes an array instead of one reference.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFarchivedCase;
import fr.w4.runtime.dynamic.TWFcaseData;
import fr.w4.runtime.dynamic.TWFcaseMetrics;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.dynamic.TWFworkcase;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface TWFiRmiRuntimeRefPerformer extends Remote {
    /**
     * Every method opens with the same four ints, in this order: the session handle, the actor
     * id, the login id and the session priority. Non-remote arguments
     * and results are passed by serialization, so the server works on copies and changes it makes
     * to them are not seen by the caller.
     */
    void archiveCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * exportCase and deleteArchCase take exactly the parameters of archiveCase, so only the method
     * called tells the server which operation to run.
     */
    void exportCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    void deleteArchCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * Batch form of archiveCase: the whole TWFname array is serialized into one remote invocation,
     * and exportTcase and deleteArchTcase below follow the same pattern.
     */
    void archiveTcase(int sessionHandle,int actorId,int loginId,int priority,TWFname[] caseRef) throws TWFexception,java.rmi.RemoteException;
    void exportTcase(int sessionHandle,int actorId,int loginId,int priority,TWFname[] caseRef) throws TWFexception,java.rmi.RemoteException;
    void deleteArchTcase(int sessionHandle,int actorId,int loginId,int priority,TWFname[] caseRef) throws TWFexception,java.rmi.RemoteException;

    void startCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * Takes the same arguments as startCase but returns a TWFTtask set, so the caller gets tasks
     * back without a second remote call.
     */
    TWFTtask startCaseGetNewTasks(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * The returned TWFname is how the rename's outcome reaches the caller, because caseRef and
     * name reach the server as copies; force is a plain flag whose effect is decided server-side.
     */
    TWFname modifyCaseName(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname name,boolean force) throws TWFexception,java.rmi.RemoteException;
    void setCaseResponsible(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname caseUser) throws TWFexception,java.rmi.RemoteException;
    void deleteCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * Batch form of deleteCase, taking a TWFname array.
     */
    void deleteTcase(int sessionHandle,int actorId,int loginId,int priority,TWFname[] caseRef) throws TWFexception,java.rmi.RemoteException;
    void pushCaseBack(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * deleteContents is sent as given; cancelTcase below takes the same flag once for its whole
     * array.
     */
    void cancelCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,boolean deleteContents) throws TWFexception,java.rmi.RemoteException;
    void cancelTcase(int sessionHandle,int actorId,int loginId,int priority,TWFname[] caseRef,boolean deleteContents) throws TWFexception,java.rmi.RemoteException;
    /**
     * Unlike the other case methods, this one names the case by a raw int called caseName rather
     * than a TWFname. It sends the deadline level and offset as shorts, which limits each to
     * -32768 through 32767.
     */
    void caseDeadlineDetected(int sessionHandle,int actorId,int loginId,int priority,int caseName,short deadlineLevel, short deadlineOffset) throws TWFexception,java.rmi.RemoteException;
    /**
     * setVariable, addVariableValue and removeVariableValue share one signature (case, variable
     * name, TWFdata value), so only the method name selects the operation.
     */
    void setVariable(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname variableName,TWFdata variableValue) throws TWFexception,java.rmi.RemoteException;
    void addVariableValue(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname variableName,TWFdata variableValue) throws TWFexception,java.rmi.RemoteException;
    void removeVariableValue(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname variableName,TWFdata variableValue) throws TWFexception,java.rmi.RemoteException;
    TWFworkcase getCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * onlyModified is sent as a plain flag; getVariable and getArchivedVariables take the same
     * flag.
     */
    TWFTrawVariable getVariables(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,boolean onlyModified) throws TWFexception,java.rmi.RemoteException;
    TWFcaseData getData(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,boolean listUserTasks) throws TWFexception,java.rmi.RemoteException;
    TWFcaseMetrics getCaseMetrics(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    TWFrawVariable getVariable(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname name,boolean onlyModified) throws TWFexception,java.rmi.RemoteException;
    /**
     * getCaseAncillary and getAncillaryDocs have identical parameters and both return a
     * TWFTdocument, so the difference lies wholly in the server implementation.
     */
    TWFTdocument getCaseAncillary(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    TWFTdocument getAncillaryDocs(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    TWFTcomment getComments(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * Sends a whole TWFTrawVariable set in one call, whereas setVariable sends one name and value
     * per invocation.
     */
    void setCaseVariables(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFTrawVariable variables) throws TWFexception,java.rmi.RemoteException;
    /**
     * fields and searchedTasks are plain TWFname arrays, so name collections must be converted
     * first, as TWFfullWorkcaseRef.wfGetFullCase does with toNameArray.
     */
    TWFfullWorkcase getFullCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname[] fields,TWFname[] searchedTasks) throws TWFexception,java.rmi.RemoteException;

    /**
     * Returns a TWFTtask set; errorFlag and keepTaskCurrentState are sent as plain flags along
     * with the variables submitted for the task.
     */
    TWFTtask endTask(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname name,TWFTrawVariable variables,boolean errorFlag, boolean keepTaskCurrentState) throws TWFexception,java.rmi.RemoteException;
    /**
     * Returns a single TWFtask rather than a set and takes neither of the two flags that endTask
     * takes.
     */
    TWFtask endTaskGetNext(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname taskRef,TWFTrawVariable variables) throws TWFexception,java.rmi.RemoteException;
    void completeTask(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef) throws TWFexception,java.rmi.RemoteException;
    TWFTtask completeTaskGetNewTasks(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * Here and in processTtask, cancelTtask, reassignTtask and delegateTtask, batch task methods
     * name tasks by int ids, while the matching single-task forms take a TWFname.
     */
    void completeTtask(int sessionHandle,int actorId,int loginId,int priority,int[] tasksId) throws TWFexception,java.rmi.RemoteException;
    void pushTaskBack(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef) throws TWFexception,java.rmi.RemoteException;
    void processTask(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef) throws TWFexception,java.rmi.RemoteException;
    void processTtask(int sessionHandle,int actorId,int loginId,int priority,int[] tasksId) throws TWFexception,java.rmi.RemoteException;
    /**
     * onHoldTask and suspendTask take identical arguments, including keepTaskQueueUnchanged, so
     * swapping the two calls would still compile.
     */
    void onHoldTask(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef,TWFTrawVariable variables,boolean keepTaskQueueUnchanged) throws TWFexception,java.rmi.RemoteException;
    void cancelTask(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef) throws TWFexception,java.rmi.RemoteException;
    void suspendTask(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef,TWFTrawVariable variables,boolean keepTaskQueueUnchanged) throws TWFexception,java.rmi.RemoteException;
    void cancelTtask(int sessionHandle,int actorId,int loginId,int priority,int[] tasksId) throws TWFexception,java.rmi.RemoteException;
    /**
     * Both a new user and a new group go with each call, and notified is passed as given; the
     * GetNewTasks twin below adds a TWFTtask result.
     */
    void reassignTask(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef,TWFname newUser,TWFname newGroup,boolean notified) throws TWFexception,java.rmi.RemoteException;
    TWFTtask reassignTaskGetNewTasks(int sessionHandle,int actorId,int loginId,int priority,TWFname taskRef,TWFname newUser,TWFname newGroup,boolean notified) throws TWFexception,java.rmi.RemoteException;
    void reassignTtask(int sessionHandle,int actorId,int loginId,int priority,int[] tasksId,TWFname newUser,TWFname newGroup,boolean notified) throws TWFexception,java.rmi.RemoteException;
    /**
     * Sends a TWFvector of delegates instead of the single user and group that reassignTtask
     * takes.
     */
    void delegateTtask(int sessionHandle,int actorId,int loginId,int priority,int[] tasksId,TWFvector newUser,boolean notified) throws TWFexception,java.rmi.RemoteException;

    /**
     * Takes the same task ids and TWFvector as delegateTtask. The trailing boolean is
     * reassignCurrentUsers instead of notified, and a TWFtask set is returned instead of nothing.
     */
    TWFTtask delegateTtaskGetNewTasks(int sessionHandle,int actorId,int loginId,int priority,int[] taskRef,TWFvector delegateList, boolean reassignCurrentUsers) throws TWFexception,java.rmi.RemoteException;

    void taskDeadlineDetected(int sessionHandle,int actorId,int loginId,int priority,int taskId,short deadlineLevel, short deadlineOffset) throws TWFexception,java.rmi.RemoteException;

    /**
     * Looks up a task by int id, though the parameter is named taskName; getTaskState,
     * getTaskMetrics and getFullTask also key tasks by int.
     */
    TWFtask getTask(int sessionHandle,int actorId,int loginId,int priority,int taskName) throws TWFexception,java.rmi.RemoteException;
    /**
     * Selects a task by user and group instead of by id.
     */
    TWFtask getNewTask(int sessionHandle,int actorId,int loginId,int priority,TWFname user,TWFname group) throws TWFexception,java.rmi.RemoteException;
    short getTaskState(int sessionHandle,int actorId,int loginId,int priority,int taskRef) throws TWFexception,java.rmi.RemoteException;
    TWFtaskMetrics getTaskMetrics(int sessionHandle,int actorId,int loginId,int priority,int tacheRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * Takes the same two filter arrays as getFullCase plus a third, searchedDocs.
     */
    TWFfullTask getFullTask(int sessionHandle,int actorId,int loginId,int priority,int taskRef,TWFname[] fields,TWFname[] searchedTasks,TWFname[] searchedDocs) throws TWFexception,java.rmi.RemoteException;
    void deleteDocument(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname docRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * attachDoc is the only method here whose case argument is typed as TWFworkcaseRef rather than
     * TWFname.
     */
    void attachDoc(int sessionHandle,int actorId,int loginId,int priority,TWFworkcaseRef caseRef,TWFname docRef) throws TWFexception,java.rmi.RemoteException;
    TWFdocument getDocument(int sessionHandle,int actorId,int loginId,int priority, int docRef) throws TWFexception,java.rmi.RemoteException;
    void eventOccurred(int sessionHandle,int actorId,int loginId,int priority,TWFname event) throws TWFexception,java.rmi.RemoteException;
    /**
     * Sends case, event name, variables and errorFlag together, the same mix endTask sends
     * alongside a task name.
     */
    void waitForEvent(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,TWFname event,TWFTrawVariable variables,boolean errorFlag) throws TWFexception,java.rmi.RemoteException;
    /**
     * cancelEvent and eventDeadlineExpired name the event by TWFname, while getEvent below fetches
     * it by int id.
     */
    void cancelEvent(int sessionHandle, int actorId, int loginId, int priority, TWFname eventRef) throws TWFexception, RemoteException;
    void eventDeadlineExpired(int sessionHandle, int actorId, int loginId, int priority, TWFname eventRef) throws TWFexception, RemoteException;

    TWFevent getEvent(int sessionHandle, int actorId, int loginId, int priority, int eventId) throws TWFexception, RemoteException;
    /**
     * importCase and importTcase follow the same single and array pattern as the archive and
     * export methods above.
     */
    void	 importCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
    void	 importTcase(int sessionHandle,int actorId,int loginId,int priority,TWFname[] caseRef) throws TWFexception,java.rmi.RemoteException;
    /**
     * The archived-case readers match getVariables and getCase in their arguments and return
     * TWFTrawVariable and TWFarchivedCase.
     */
    TWFTrawVariable getArchivedVariables(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef,boolean onlyModified) throws TWFexception,java.rmi.RemoteException;
    TWFarchivedCase getArchivedCase(int sessionHandle,int actorId,int loginId,int priority,TWFname caseRef) throws TWFexception,java.rmi.RemoteException;
}
