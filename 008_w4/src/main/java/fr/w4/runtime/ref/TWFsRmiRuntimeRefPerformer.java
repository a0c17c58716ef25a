/*
 * Exposes the runtime performer operations as a remote object. Every public method takes the
 * caller's session handle, actor id, login id and priority, followed by the same business
 * arguments, in the same order and types, as the abstract performer's method of that name. All of
 * them are handed to one native performer held in a field. Return values, from TWFTtask lists to a
 * primitive short, come back from the native call unchanged. Building the object exports it
 * through PortableRemoteObject, so it is ready to receive remote calls once constructed. Apart
 * from that native performer, no state is kept between calls.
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

import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

/**
 * Server-side RMI object. Each method forwards to the native performer's Impl method of the same
 * name, in the same argument order. The four leading ints sessionHandle, actorId, loginId and priority are
 * passed through unchanged and never checked here. Nothing is added or converted on the way, so
 * any TWFexception thrown by the native side reaches the remote caller as is.
 */
public class TWFsRmiRuntimeRefPerformer extends PortableRemoteObject implements TWFiRmiRuntimeRefPerformer
{
	/**
	 * Created along with this object by direct construction rather than through newInstance, so no
	 * session pool lookup happens. The same instance serves every forwarded call; session details
	 * arrive as arguments on each call rather than being stored.
	 */
	private TWFnativeRuntimeRefPerformer nativePerformer = new TWFnativeRuntimeRefPerformer();

	/**
	 * The PortableRemoteObject constructor exports this object, so a failure to export surfaces as
	 * the RemoteException declared here.
	 */
	public TWFsRmiRuntimeRefPerformer() throws RemoteException
	{
		super();
	}

	/**
	 * When reached through RMI, non-remote arguments such as procName are deserialized copies of
	 * the client's values, so nothing the native side does to them is seen by the client.
	 */
	public void archiveCase(int sessionHandle, int actorId, int loginId, int priority, TWFname procName) throws TWFexception
	{
		nativePerformer.archiveCaseImpl(sessionHandle, actorId, loginId, priority, procName);
	}

	public void exportCase(int sessionHandle, int actorId, int loginId, int priority, TWFname procName) throws TWFexception
	{
		nativePerformer.exportCaseImpl(sessionHandle, actorId, loginId, priority, procName);
	}

	public void deleteArchCase(int sessionHandle, int actorId, int loginId, int priority, TWFname procName) throws TWFexception
	{
		nativePerformer.deleteArchCaseImpl(sessionHandle, actorId, loginId, priority, procName);
	}

	/**
	 * The name array is forwarded exactly as received; an empty or null array reaches the native
	 * side unchanged.
	 */
	public void archiveTcase(int sessionHandle, int actorId, int loginId, int priority, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.archiveTcaseImpl(sessionHandle, actorId, loginId, priority, procNames);
	}

	public void exportTcase(int sessionHandle, int actorId, int loginId, int priority, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.exportTcaseImpl(sessionHandle, actorId, loginId, priority, procNames);
	}

	public void deleteArchTcase(int sessionHandle, int actorId, int loginId, int priority, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.deleteArchTcaseImpl(sessionHandle, actorId, loginId, priority, procNames);
	}

	public void startCase(int sessionHandle, int actorId, int loginId, int priority, TWFname processName) throws TWFexception
	{
		nativePerformer.startCaseImpl(sessionHandle, actorId, loginId, priority, processName);
	}

	/**
	 * Unlike startCase, this returns the native TWFTtask. Through RMI the client gets a serialized
	 * copy, so later changes to the server-side object are not reflected there.
	 */
	public TWFTtask startCaseGetNewTasks(int sessionHandle, int actorId, int loginId, int priority, TWFname processName) throws TWFexception
	{
		return nativePerformer.startCaseGetNewTasksImpl(sessionHandle, actorId, loginId, priority, processName);
	}

	/**
	 * currentCaseName and newCaseName are both TWFname, so swapping them would still compile; the
	 * order must match the native parameter order, with withTrace last.
	 */
	public TWFname modifyCaseName(int sessionHandle, int actorId, int loginId, int priority, TWFname currentCaseName, TWFname newCaseName, boolean withTrace) throws TWFexception
	{
		return nativePerformer.modifyCaseNameImpl(sessionHandle, actorId, loginId, priority, currentCaseName, newCaseName, withTrace);
	}

	/**
	 * caseName precedes roleName; both are TWFname, so the compiler does not catch an exchange.
	 */
	public void setCaseResponsible(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, TWFname roleName) throws TWFexception
	{
		nativePerformer.setCaseResponsibleImpl(sessionHandle, actorId, loginId, priority, caseName, roleName);
	}

	public void deleteCase(int sessionHandle, int actorId, int loginId, int priority, TWFname caseId) throws TWFexception
	{
		nativePerformer.deleteCaseImpl(sessionHandle, actorId, loginId, priority, caseId);
	}

	public void deleteTcase(int sessionHandle, int actorId, int loginId, int priority, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.deleteTcaseImpl(sessionHandle, actorId, loginId, priority, procNames);
	}

	public void pushCaseBack(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName) throws TWFexception
	{
		nativePerformer.pushCaseBackImpl(sessionHandle, actorId, loginId, priority, caseName);
	}

	public void cancelCase(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, boolean withTrace) throws TWFexception
	{
		nativePerformer.cancelCaseImpl(sessionHandle, actorId, loginId, priority, caseName, withTrace);
	}

	public void cancelTcase(int sessionHandle, int actorId, int loginId, int priority, TWFname[] procNames, boolean withTrace) throws TWFexception
	{
		nativePerformer.cancelTcaseImpl(sessionHandle, actorId, loginId, priority, procNames, withTrace);
	}

	/**
	 * deadId follows the four leading ints. With five ints in a row, a slip in position would
	 * still compile, so the order must match the native method exactly.
	 */
	public void caseDeadlineDetected(int sessionHandle, int actorId, int loginId, int priority, int deadId, short deadLineType, short deadLineKind) throws TWFexception
	{
		nativePerformer.caseDeadlineDetectedImpl(sessionHandle, actorId, loginId, priority, deadId, deadLineType, deadLineKind);
	}

	/**
	 * setVariable, addVariableValue and removeVariableValue share one parameter list and differ
	 * only in the native method they call, so when copying one to write another, the call target
	 * must be changed.
	 */
	public void setVariable(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception
	{
		nativePerformer.setVariableImpl(sessionHandle, actorId, loginId, priority, caseName, varName, varValue);
	}

	public void addVariableValue(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception
	{
		nativePerformer.addVariableValueImpl(sessionHandle, actorId, loginId, priority, caseName, varName, varValue);
	}

	public void removeVariableValue(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception
	{
		nativePerformer.removeVariableValueImpl(sessionHandle, actorId, loginId, priority, caseName, varName, varValue);
	}

	public TWFworkcase getCase(int sessionHandle, int actorId, int loginId, int priority, TWFname caseId) throws TWFexception
	{
		return nativePerformer.getCaseImpl(sessionHandle, actorId, loginId, priority, caseId);
	}

	/**
	 * The comp flag is passed on untouched; this layer gives it no meaning, and getData and
	 * getVariable forward theirs the same way.
	 */
	public TWFTrawVariable getVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, boolean comp) throws TWFexception
	{
		return nativePerformer.getVariablesImpl(sessionHandle, actorId, loginId, priority, caseName, comp);
	}

	public TWFcaseData getData(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, boolean comp) throws TWFexception
	{
		return nativePerformer.getDataImpl(sessionHandle, actorId, loginId, priority, caseName, comp);
	}

	public TWFcaseMetrics getCaseMetrics (int sessionHandle, int actorId, int loginId, int priority, TWFname caseId) throws TWFexception
	{
		return nativePerformer.getCaseMetricsImpl(sessionHandle, actorId, loginId, priority, caseId);
	}

	public TWFrawVariable getVariable(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, TWFname varName, boolean comp) throws TWFexception
	{
		return nativePerformer.getVariableImpl(sessionHandle, actorId, loginId, priority, caseName, varName, comp);
	}

	public TWFTdocument getCaseAncillary(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName) throws TWFexception
	{
		return nativePerformer.getCaseAncillaryImpl(sessionHandle, actorId, loginId, priority, caseName);
	}

	public TWFTdocument getAncillaryDocs(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName) throws TWFexception
	{
		return nativePerformer.getAncillaryDocsImpl(sessionHandle, actorId, loginId, priority, caseName);
	}

	public TWFTcomment getComments(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName) throws TWFexception
	{
		return nativePerformer.getCommentsImpl(sessionHandle, actorId, loginId, priority, caseName);
	}

	public void setCaseVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, TWFTrawVariable rawVariables) throws TWFexception
	{
		nativePerformer.setCaseVariablesImpl(sessionHandle, actorId, loginId, priority, caseName, rawVariables);
	}

	/**
	 * The two name arrays go on in the order variables, then privateVars; both are TWFname[], so
	 * the compiler does not check the order.
	 */
	public TWFfullWorkcase getFullCase(int sessionHandle, int actorId, int loginId, int priority, TWFname caseId, TWFname[] variables, TWFname[] privateVars) throws TWFexception
	{
		return nativePerformer.getFullCaseImpl(sessionHandle, actorId, loginId, priority, caseId, variables, privateVars);
	}

	/**
	 * complete and push are adjacent booleans forwarded in this order; exchanging them would
	 * compile and change what the native call does.
	 */
	public TWFTtask endTask(int sessionHandle, int actorId, int loginId, int priority, TWFname procName, TWFname activityName, TWFTrawVariable rawVariables, boolean complete, boolean push) throws TWFexception
	{
		return nativePerformer.endTaskImpl(sessionHandle, actorId, loginId, priority, procName, activityName, rawVariables, complete, push);
	}

	/**
	 * Returns a single TWFtask rather than the TWFTtask that endTask returns.
	 */
	public TWFtask endTaskGetNext(int sessionHandle, int actorId, int loginId, int priority, TWFname procName, TWFname activityName, TWFTrawVariable rawVariables) throws TWFexception
	{
		return nativePerformer.endTaskGetNextImpl(sessionHandle, actorId, loginId, priority, procName, activityName, rawVariables);
	}

	public void completeTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId) throws TWFexception
	{
		nativePerformer.completeTaskImpl(sessionHandle, actorId, loginId, priority, taskId);
	}

	public TWFTtask completeTaskGetNewTasks(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId) throws TWFexception
	{
		return nativePerformer.completeTaskGetNewTasksImpl(sessionHandle, actorId, loginId, priority, taskId);
	}

	/**
	 * Named tasksToComplete here and ids in the abstract performer; only the name differs, and the
	 * int[] is passed on as received.
	 */
	public void completeTtask(int sessionHandle, int actorId, int loginId, int priority, int[] tasksToComplete) throws TWFexception
	{
		nativePerformer.completeTtaskImpl(sessionHandle, actorId, loginId, priority, tasksToComplete);
	}

	public void pushTaskBack(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId) throws TWFexception
	{
		nativePerformer.pushTaskBackImpl(sessionHandle, actorId, loginId, priority, taskId);
	}

	public void processTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId) throws TWFexception
	{
		nativePerformer.processTaskImpl(sessionHandle, actorId, loginId, priority, taskId);
	}

	public void processTtask(int sessionHandle, int actorId, int loginId, int priority, int[] tasksToProcess) throws TWFexception
	{
		nativePerformer.processTtaskImpl(sessionHandle, actorId, loginId, priority, tasksToProcess);
	}

	/**
	 * onHoldTask and suspendTask share one parameter list and differ only in the native method
	 * they reach.
	 */
	public void onHoldTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId, TWFTrawVariable rawVariables, boolean comp) throws TWFexception
	{
		nativePerformer.onHoldTaskImpl(sessionHandle, actorId, loginId, priority, taskId, rawVariables, comp);
	}

	public void cancelTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId) throws TWFexception
	{
		nativePerformer.cancelTaskImpl(sessionHandle, actorId, loginId, priority, taskId);
	}

	public void suspendTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId, TWFTrawVariable rawVariables, boolean comp) throws TWFexception
	{
		nativePerformer.suspendTaskImpl(sessionHandle, actorId, loginId, priority, taskId, rawVariables, comp);
	}

	public void cancelTtask(int sessionHandle, int actorId, int loginId, int priority, int[] tasksToCancel) throws TWFexception
	{
		nativePerformer.cancelTtaskImpl(sessionHandle, actorId, loginId, priority, tasksToCancel);
	}

	/**
	 * scope and strategy are both TWFname and must keep this order; notified is forwarded last.
	 */
	public void reassignTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId, TWFname scope, TWFname strategy, boolean notified) throws TWFexception
	{
		nativePerformer.reassignTaskImpl(sessionHandle, actorId, loginId, priority, taskId, scope, strategy, notified);
	}

	public TWFTtask reassignTaskGetNewTasks(int sessionHandle, int actorId, int loginId, int priority, TWFname taskId, TWFname scope, TWFname strategy, boolean notified) throws TWFexception
	{
		return nativePerformer.reassignTaskGetNewTasksImpl(sessionHandle, actorId, loginId, priority, taskId, scope, strategy, notified);
	}

	public void reassignTtask(int sessionHandle, int actorId, int loginId, int priority, int[] tasksToReassign, TWFname scope, TWFname strategy, boolean notified) throws TWFexception
	{
		nativePerformer.reassignTtaskImpl(sessionHandle, actorId, loginId, priority, tasksToReassign, scope, strategy, notified);
	}

	/**
	 * The TWFvector is called users here and vect in the abstract performer; it is forwarded as
	 * is, after the task ids.
	 */
	public void delegateTtask(int sessionHandle, int actorId, int loginId, int priority, int[] tasksToDelegate, TWFvector users, boolean notified) throws TWFexception
	{
		nativePerformer.delegateTtaskImpl(sessionHandle, actorId, loginId, priority, tasksToDelegate, users, notified);
	}

	public TWFTtask delegateTtaskGetNewTasks(int sessionHandle, int actorId, int loginId, int priority, int[] tasksToDelegate, TWFvector users, boolean notified) throws TWFexception
	{
		return nativePerformer.delegateTtaskGetNewTasksImpl(sessionHandle, actorId, loginId, priority, tasksToDelegate, users, notified);
	}

	public void taskDeadlineDetected(int sessionHandle, int actorId, int loginId, int priority, int deadId, short deadLineType, short deadLineKind) throws TWFexception
	{
		nativePerformer.taskDeadlineDetectedImpl(sessionHandle, actorId, loginId, priority, deadId, deadLineType, deadLineKind);
	}

	public TWFtask getTask(int sessionHandle, int actorId, int loginId, int priority, int taskId) throws TWFexception
	{
		return nativePerformer.getTaskImpl(sessionHandle, actorId, loginId, priority, taskId);
	}

	public TWFtask getNewTask(int sessionHandle, int actorId, int loginId, int priority, TWFname procName, TWFname activityName) throws TWFexception
	{
		return nativePerformer.getNewTaskImpl(sessionHandle, actorId, loginId, priority, procName, activityName);
	}

	/**
	 * Returns a primitive short, which travels back by value; its codes come from the native side
	 * and are not interpreted here.
	 */
	public short getTaskState(int sessionHandle, int actorId, int loginId, int priority, int taskId) throws TWFexception
	{
		return nativePerformer.getTaskStateImpl(sessionHandle, actorId, loginId, priority, taskId);
	}

	public TWFtaskMetrics getTaskMetrics (int sessionHandle, int actorId, int loginId, int priority, int taskId) throws TWFexception
	{
		return nativePerformer.getTaskMetricsImpl(sessionHandle, actorId, loginId, priority, taskId);
	}

	/**
	 * Three TWFname arrays follow the int task id, in the order plain, private, dynamic; the
	 * compiler cannot tell them apart if they are reordered.
	 */
	public TWFfullTask getFullTask(int sessionHandle, int actorId, int loginId, int priority, int taskId, TWFname[] variableNames, TWFname[] privateVarNames, TWFname[] dynamicVarNames) throws TWFexception
	{
		return nativePerformer.getFullTaskImpl(sessionHandle, actorId, loginId, priority, taskId, variableNames, privateVarNames, dynamicVarNames);
	}

	public void deleteDocument(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, TWFname docName) throws TWFexception
	{
		nativePerformer.deleteDocumentImpl(sessionHandle, actorId, loginId, priority, caseName, docName);
	}

	/**
	 * Passes the workcase reference object itself rather than a case name, before the document
	 * path.
	 */
	public void attachDoc(int sessionHandle, int actorId, int loginId, int priority, TWFworkcaseRef workcaseRef, TWFname docPath) throws TWFexception
	{
		nativePerformer.attachDocImpl(sessionHandle, actorId, loginId, priority, workcaseRef, docPath);
	}

	public TWFdocument getDocument(int sessionHandle, int actorId, int loginId, int priority, int docId) throws TWFexception
	{
		return nativePerformer.getDocumentImpl(sessionHandle, actorId, loginId, priority, docId);
	}

	public void eventOccurred(int sessionHandle, int actorId, int loginId, int priority, TWFname eventName) throws TWFexception
	{
		nativePerformer.eventOccurredImpl(sessionHandle, actorId, loginId, priority, eventName);
	}

	/**
	 * eventName precedes processName, both TWFname; failOnExpiration is forwarded last, after the
	 * variable set.
	 */
	public void waitForEvent(int sessionHandle, int actorId, int loginId, int priority, TWFname eventName, TWFname processName, TWFTrawVariable rawVariables, boolean failOnExpiration) throws TWFexception
	{
		nativePerformer.waitForEventImpl(sessionHandle, actorId, loginId, priority, eventName, processName, rawVariables, failOnExpiration);
	}

	public void cancelEvent(int sessionHandle, int actorId, int loginId, int priority, TWFname eventName) throws TWFexception
	{
		nativePerformer.cancelEventImpl(sessionHandle, actorId, loginId, priority, eventName);
	}

	/**
	 * The event is identified by a TWFname here, while getEvent takes an int id.
	 */
	public void eventDeadlineExpired(int sessionHandle, int actorId, int loginId, int priority, TWFname eventId) throws TWFexception
	{
		nativePerformer.eventDeadlineExpiredImpl(sessionHandle, actorId, loginId, priority, eventId);
	}

	public TWFevent getEvent(int sessionHandle, int actorId, int loginId, int priority, int eventId) throws TWFexception
	{
		return nativePerformer.getEventImpl(sessionHandle, actorId, loginId, priority, eventId);
	}

	public void importCase(int sessionHandle, int actorId, int loginId, int priority, TWFname procName) throws TWFexception
	{
		nativePerformer.importCaseImpl(sessionHandle, actorId, loginId, priority, procName);
	}

	/**
	 * Array counterpart of importCase, forwarded without inspecting its length or contents.
	 */
	public void importTcase(int sessionHandle, int actorId, int loginId, int priority, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.importTcaseImpl(sessionHandle, actorId, loginId, priority, procNames);
	}

	public TWFTrawVariable getArchivedVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName, boolean comp) throws TWFexception
	{
		return nativePerformer.getArchivedVariablesImpl(sessionHandle, actorId, loginId, priority, caseName, comp);
	}

	/**
	 * Returns the native TWFarchivedCase as is; getArchivedVariables supplies that case's
	 * variables separately.
	 */
	public TWFarchivedCase getArchivedCase(int sessionHandle, int actorId, int loginId, int priority, TWFname caseName) throws TWFexception
	{
		return nativePerformer.getArchivedCaseImpl(sessionHandle, actorId, loginId, priority, caseName);
	}
}
