/*
 * Declares a package-private contract of runtime operations on cases, tasks, events, variables and
 * documents. Every method takes a client handler followed by session, caller and request integers,
 * then its own arguments, and every one can fail by throwing TWFexception instead of returning an
 * error code. Many operations come as a single-target form keyed by a TWFname and a batch form
 * with a T in its name that takes an array of case names or integer task ids. Several mutating
 * calls also have a twin that returns a TWFTtask.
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
import fr.w4.session.client.ClientHandler;

/**
 * The interface puts no check on the leading session, caller and request integers. Their meaning
 * and validation are left to each implementation, so a new method should keep the same leading
 * four parameters to stay consistent with the rest.
 */
interface TWFnativeRuntimeRefPerformer$ClientRuntimeRefPerformer {
    /**
     * This method shares its full signature with removeVariableValueCall and setVariableCall. Only
     * the method chosen tells an implementation whether the value is added, removed or set, so
     * keep the three apart when wiring dispatch.
     */
    void addVariableValueCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname variableName, TWFdata value) throws TWFexception;

    void archiveCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    /**
     * Batch counterpart of archiveCaseCall. The interface does not say whether a failure on one
     * name stops the rest of the array or reverts earlier entries.
     */
    void archiveTcaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname[] caseNames) throws TWFexception;

    /**
     * The force flag is the only thing that separates this from an unconditional cancel; its
     * effect is left to the implementation.
     */
    void cancelCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, boolean force) throws TWFexception;

    void cancelEventCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname eventName) throws TWFexception;

    void cancelTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName) throws TWFexception;

    void cancelTcaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname[] caseNames, boolean force) throws TWFexception;

    /**
     * The batch task forms identify tasks by integer ids, while the single-task forms use a
     * TWFname, so callers need ids rather than names here.
     */
    void cancelTtaskCall(ClientHandler client, int sessionId, int callerId, int requestId, int[] taskIds) throws TWFexception;

    /**
     * Identifies the case by an integer id rather than a name and passes the deadline type and
     * level as raw shorts. Their valid ranges are not defined by this interface.
     */
    void caseDeadlineDetectedCall(ClientHandler client, int sessionId, int callerId, int requestId, int caseId, short deadlineType, short deadlineLevel) throws TWFexception;

    void completeTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName) throws TWFexception;

    /**
     * Same input as completeTaskCall, but it also returns a TWFtask collection to the caller.
     */
    TWFTtask completeTaskGetNewTasksCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName) throws TWFexception;

    void completeTtaskCall(ClientHandler client, int sessionId, int callerId, int requestId, int[] taskIds) throws TWFexception;

    /**
     * Delegates arrive in an untyped TWFvector, so the implementation decides what element types
     * it accepts.
     */
    void delegateTtaskCall(ClientHandler client, int sessionId, int callerId, int requestId, int[] taskIds, TWFvector delegates, boolean notify) throws TWFexception;

    TWFTtask delegateTtaskGetNewTasksCall(ClientHandler client, int sessionId, int callerId, int requestId, int[] taskIds, TWFvector delegates, boolean notify) throws TWFexception;

    void deleteArchCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    void deleteArchTcaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname[] caseNames) throws TWFexception;

    void deleteCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    void deleteDocumentCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname documentName) throws TWFexception;

    void deleteTcaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname[] caseNames) throws TWFexception;

    /**
     * Unlike the other case operations, this one takes a TWFworkcaseRef instead of a case name.
     */
    void attachDocCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFworkcaseRef workcase, TWFname documentName) throws TWFexception;

    /**
     * Both the validate flag and the getNewTasks flag go in with the decision and variables. The
     * return type is TWFTtask even when getNewTasks is false, and the interface does not say what
     * comes back in that case.
     */
    TWFTtask endTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName, TWFname decisionName, TWFTrawVariable variables, boolean validate, boolean getNewTasks) throws TWFexception;

    void eventDeadlineExpiredCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname eventName) throws TWFexception;

    void eventOccurredCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname eventName) throws TWFexception;

    void exportCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    void exportTcaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname[] caseNames) throws TWFexception;

    /**
     * Shares its parameter shape with suspendTaskCall. The saveVariables flag governs whether the
     * supplied variables are meant to be kept.
     */
    void onHoldTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName, TWFTrawVariable variables, boolean saveVariables) throws TWFexception;

    void processTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName) throws TWFexception;

    void processTtaskCall(ClientHandler client, int sessionId, int callerId, int requestId, int[] taskIds) throws TWFexception;

    void pushCaseBackCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    void pushTaskBackCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName) throws TWFexception;

    /**
     * Takes both an actor name and a role name plus a notify flag. The batch form
     * reassignTtaskCall takes the same trailing arguments with integer ids.
     */
    void reassignTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName, TWFname actorName, TWFname roleName, boolean notify) throws TWFexception;

    TWFTtask reassignTaskGetNewTasksCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName, TWFname actorName, TWFname roleName, boolean notify) throws TWFexception;

    void reassignTtaskCall(ClientHandler client, int sessionId, int callerId, int requestId, int[] taskIds, TWFname actorName, TWFname roleName, boolean notify) throws TWFexception;

    void removeVariableValueCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname variableName, TWFdata value) throws TWFexception;

    /**
     * Differs from endTaskCall by returning a single TWFtask and by having no validate or
     * getNewTasks flags.
     */
    TWFtask endTaskGetNextCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName, TWFname decisionName, TWFTrawVariable variables) throws TWFexception;

    /**
     * Returns a TWFname. With makeUnique set, callers should read the resulting name from the
     * return value instead of assuming it equals newCaseName.
     */
    TWFname modifyCaseNameCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname newCaseName, boolean makeUnique) throws TWFexception;

    void setCaseResponsibleCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname responsibleName) throws TWFexception;

    /**
     * Sets a whole TWFTrawVariable collection on a case in one call, as opposed to the
     * per-variable setVariableCall.
     */
    void setCaseVariablesCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFTrawVariable variables) throws TWFexception;

    void setVariableCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname variableName, TWFdata value) throws TWFexception;

    void startCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    TWFTtask startCaseGetNewTasksCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    void suspendTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname taskName, TWFTrawVariable variables, boolean saveVariables) throws TWFexception;

    /**
     * Task-side twin of caseDeadlineDetectedCall. It keys by an integer task id and passes the
     * same pair of shorts.
     */
    void taskDeadlineDetectedCall(ClientHandler client, int sessionId, int callerId, int requestId, int taskId, short deadlineType, short deadlineLevel) throws TWFexception;

    TWFTdocument getCaseAncillaryCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    /**
     * The withValues flag decides whether values are included in the result, as it does for
     * getVariablesCall, getArchivedVariablesCall and getVariableCall.
     */
    TWFcaseData getDataCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, boolean withValues) throws TWFexception;

    TWFTdocument getAncillaryDocsCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    /**
     * Looks a task up by case and task names, whereas getTaskCall looks one up by integer id.
     */
    TWFtask getNewTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname taskName) throws TWFexception;

    TWFtask getTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, int taskId) throws TWFexception;

    TWFcaseMetrics getCaseMetricsCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    TWFTrawVariable getVariablesCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, boolean withValues) throws TWFexception;

    TWFtaskMetrics getTaskMetricsCall(ClientHandler client, int sessionId, int callerId, int requestId, int taskId) throws TWFexception;

    TWFarchivedCase getArchivedCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    TWFevent getEventCall(ClientHandler client, int sessionId, int callerId, int requestId, int eventId) throws TWFexception;

    /**
     * Returns the task state as a raw short. This interface defines no mapping of those codes.
     */
    short getTaskStateCall(ClientHandler client, int sessionId, int callerId, int requestId, int taskId) throws TWFexception;

    TWFTcomment getCommentsCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    void importCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    void importTcaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname[] caseNames) throws TWFexception;

    /**
     * Narrows the returned case to the listed variable and document names. How null or empty
     * arrays are handled is up to the implementation.
     */
    TWFfullWorkcase getFullCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname[] variableNames, TWFname[] documentNames) throws TWFexception;

    /**
     * Like getFullCaseCall, but keyed by task id and with an extra array of attribute names.
     */
    TWFfullTask getFullTaskCall(ClientHandler client, int sessionId, int callerId, int requestId, int taskId, TWFname[] variableNames, TWFname[] documentNames, TWFname[] attributeNames) throws TWFexception;

    TWFworkcase getCaseCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName) throws TWFexception;

    /**
     * Reads variables from an archived case rather than a live one, using the same withValues
     * convention as getVariablesCall.
     */
    TWFTrawVariable getArchivedVariablesCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, boolean withValues) throws TWFexception;

    /**
     * Carries variables and a saveVariables flag in the same way as onHoldTaskCall and
     * suspendTaskCall, but is scoped to a case and event name.
     */
    void waitForEventCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname eventName, TWFTrawVariable variables, boolean saveVariables) throws TWFexception;

    TWFrawVariable getVariableCall(ClientHandler client, int sessionId, int callerId, int requestId, TWFname caseName, TWFname variableName, boolean withValues) throws TWFexception;

    /**
     * Fetches a document by integer id, while deleteDocumentCall addresses one by case and
     * document names.
     */
    TWFdocument getDocumentCall(ClientHandler client, int sessionId, int callerId, int requestId, int documentId) throws TWFexception;
}
