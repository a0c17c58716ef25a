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
 * name, in the same argument order. The four leading ints modId, procId, nodeId and hashVal are
 * passed through unchanged and never checked here. Nothing is added or converted on the way, so
 * any TWFexception thrown by the native side reaches the remote caller as is.
 */
public class TWFsRmiRuntimeRefPerformer extends PortableRemoteObject implements TWFiRmiRuntimeRefPerformer
{
	/**
	 * A single native performer serves every remote call on this object. RMI gives no guarantee
	 * about which thread runs a call, so concurrent clients can reach this instance at the same
	 * time.
	 */
	private TWFnativeRuntimeRefPerformer nativePerformer = new TWFnativeRuntimeRefPerformer();

	public TWFsRmiRuntimeRefPerformer() throws RemoteException
	{
		// The PortableRemoteObject constructor exports this object for remote calls, which is why
		// construction can fail with RemoteException.
		super();
	}

	public void archiveCase(int modId, int procId, int nodeId, int hashVal, TWFname procName) throws TWFexception
	{
		nativePerformer.archiveCaseImpl(modId, procId, nodeId, hashVal, procName);
	}

	public void exportCase(int modId, int procId, int nodeId, int hashVal, TWFname procName) throws TWFexception
	{
		nativePerformer.exportCaseImpl(modId, procId, nodeId, hashVal, procName);
	}

	public void deleteArchCase(int modId, int procId, int nodeId, int hashVal, TWFname procName) throws TWFexception
	{
		nativePerformer.deleteArchCaseImpl(modId, procId, nodeId, hashVal, procName);
	}

	public void archiveTcase(int modId, int procId, int nodeId, int hashVal, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.archiveTcaseImpl(modId, procId, nodeId, hashVal, procNames);
	}

	public void exportTcase(int modId, int procId, int nodeId, int hashVal, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.exportTcaseImpl(modId, procId, nodeId, hashVal, procNames);
	}

	public void deleteArchTcase(int modId, int procId, int nodeId, int hashVal, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.deleteArchTcaseImpl(modId, procId, nodeId, hashVal, procNames);
	}

	public void startCase(int modId, int procId, int nodeId, int hashVal, TWFname processName) throws TWFexception
	{
		nativePerformer.startCaseImpl(modId, procId, nodeId, hashVal, processName);
	}

	/**
	 * Results returned from these methods are sent to the client by copy through RMI
	 * serialization. Changing a returned object here after the call has no effect on the client's
	 * copy.
	 */
	public TWFTtask startCaseGetNewTasks(int modId, int procId, int nodeId, int hashVal, TWFname processName) throws TWFexception
	{
		return nativePerformer.startCaseGetNewTasksImpl(modId, procId, nodeId, hashVal, processName);
	}

	/**
	 * Returns whatever name the native side reports, and the withTrace flag is forwarded
	 * unchanged.
	 */
	public TWFname modifyCaseName(int modId, int procId, int nodeId, int hashVal, TWFname currentCaseName, TWFname newCaseName, boolean withTrace) throws TWFexception
	{
		return nativePerformer.modifyCaseNameImpl(modId, procId, nodeId, hashVal, currentCaseName, newCaseName, withTrace);
	}

	public void setCaseResponsible(int modId, int procId, int nodeId, int hashVal, TWFname caseName, TWFname roleName) throws TWFexception
	{
		nativePerformer.setCaseResponsibleImpl(modId, procId, nodeId, hashVal, caseName, roleName);
	}

	public void deleteCase(int modId, int procId, int nodeId, int hashVal, TWFname caseId) throws TWFexception
	{
		nativePerformer.deleteCaseImpl(modId, procId, nodeId, hashVal, caseId);
	}

	public void deleteTcase(int modId, int procId, int nodeId, int hashVal, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.deleteTcaseImpl(modId, procId, nodeId, hashVal, procNames);
	}

	public void pushCaseBack(int modId, int procId, int nodeId, int hashVal, TWFname caseName) throws TWFexception
	{
		nativePerformer.pushCaseBackImpl(modId, procId, nodeId, hashVal, caseName);
	}

	public void cancelCase(int modId, int procId, int nodeId, int hashVal, TWFname caseName, boolean withTrace) throws TWFexception
	{
		nativePerformer.cancelCaseImpl(modId, procId, nodeId, hashVal, caseName, withTrace);
	}

	public void cancelTcase(int modId, int procId, int nodeId, int hashVal, TWFname[] procNames, boolean withTrace) throws TWFexception
	{
		nativePerformer.cancelTcaseImpl(modId, procId, nodeId, hashVal, procNames, withTrace);
	}

	/**
	 * The deadline id, type and kind go through in this fixed order. Both shorts share a type, so
	 * mixing them up would not be caught at compile time.
	 */
	public void caseDeadlineDetected(int modId, int procId, int nodeId, int hashVal, int deadId, short deadLineType, short deadLineKind) throws TWFexception
	{
		nativePerformer.caseDeadlineDetectedImpl(modId, procId, nodeId, hashVal, deadId, deadLineType, deadLineKind);
	}

	public void setVariable(int modId, int procId, int nodeId, int hashVal, TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception
	{
		nativePerformer.setVariableImpl(modId, procId, nodeId, hashVal, caseName, varName, varValue);
	}

	public void addVariableValue(int modId, int procId, int nodeId, int hashVal, TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception
	{
		nativePerformer.addVariableValueImpl(modId, procId, nodeId, hashVal, caseName, varName, varValue);
	}

	public void removeVariableValue(int modId, int procId, int nodeId, int hashVal, TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception
	{
		nativePerformer.removeVariableValueImpl(modId, procId, nodeId, hashVal, caseName, varName, varValue);
	}

	public TWFworkcase getCase(int modId, int procId, int nodeId, int hashVal, TWFname caseId) throws TWFexception
	{
		return nativePerformer.getCaseImpl(modId, procId, nodeId, hashVal, caseId);
	}

	public TWFTrawVariable getVariables(int modId, int procId, int nodeId, int hashVal, TWFname caseName, boolean comp) throws TWFexception
	{
		return nativePerformer.getVariablesImpl(modId, procId, nodeId, hashVal, caseName, comp);
	}

	public TWFcaseData getData(int modId, int procId, int nodeId, int hashVal, TWFname caseName, boolean comp) throws TWFexception
	{
		return nativePerformer.getDataImpl(modId, procId, nodeId, hashVal, caseName, comp);
	}

	public TWFcaseMetrics getCaseMetrics (int modId, int procId, int nodeId, int hashVal, TWFname caseId) throws TWFexception
	{
		return nativePerformer.getCaseMetricsImpl(modId, procId, nodeId, hashVal, caseId);
	}

	public TWFrawVariable getVariable(int modId, int procId, int nodeId, int hashVal, TWFname caseName, TWFname varName, boolean comp) throws TWFexception
	{
		return nativePerformer.getVariableImpl(modId, procId, nodeId, hashVal, caseName, varName, comp);
	}

	public TWFTdocument getCaseAncillary(int modId, int procId, int nodeId, int hashVal, TWFname caseName) throws TWFexception
	{
		return nativePerformer.getCaseAncillaryImpl(modId, procId, nodeId, hashVal, caseName);
	}

	public TWFTdocument getAncillaryDocs(int modId, int procId, int nodeId, int hashVal, TWFname caseName) throws TWFexception
	{
		return nativePerformer.getAncillaryDocsImpl(modId, procId, nodeId, hashVal, caseName);
	}

	public TWFTcomment getComments(int modId, int procId, int nodeId, int hashVal, TWFname caseName) throws TWFexception
	{
		return nativePerformer.getCommentsImpl(modId, procId, nodeId, hashVal, caseName);
	}

	public void setCaseVariables(int modId, int procId, int nodeId, int hashVal, TWFname caseName, TWFTrawVariable rawVariables) throws TWFexception
	{
		nativePerformer.setCaseVariablesImpl(modId, procId, nodeId, hashVal, caseName, rawVariables);
	}

	public TWFfullWorkcase getFullCase(int modId, int procId, int nodeId, int hashVal, TWFname caseId, TWFname[] variables, TWFname[] privateVars) throws TWFexception
	{
		return nativePerformer.getFullCaseImpl(modId, procId, nodeId, hashVal, caseId, variables, privateVars);
	}

	/**
	 * The complete and push flags are forwarded positionally after the raw variables. Swapping
	 * them still compiles but changes what happens to the task.
	 */
	public TWFTtask endTask(int modId, int procId, int nodeId, int hashVal, TWFname procName, TWFname activityName, TWFTrawVariable rawVariables, boolean complete, boolean push) throws TWFexception
	{
		return nativePerformer.endTaskImpl(modId, procId, nodeId, hashVal, procName, activityName, rawVariables, complete, push);
	}

	public TWFtask endTaskGetNext(int modId, int procId, int nodeId, int hashVal, TWFname procName, TWFname activityName, TWFTrawVariable rawVariables) throws TWFexception
	{
		return nativePerformer.endTaskGetNextImpl(modId, procId, nodeId, hashVal, procName, activityName, rawVariables);
	}

	public void completeTask(int modId, int procId, int nodeId, int hashVal, TWFname taskId) throws TWFexception
	{
		nativePerformer.completeTaskImpl(modId, procId, nodeId, hashVal, taskId);
	}

	public TWFTtask completeTaskGetNewTasks(int modId, int procId, int nodeId, int hashVal, TWFname taskId) throws TWFexception
	{
		return nativePerformer.completeTaskGetNewTasksImpl(modId, procId, nodeId, hashVal, taskId);
	}

	/**
	 * The array holds int task ids rather than names, unlike completeTask above. It is passed as
	 * is, so an empty array reaches the native side unchanged.
	 */
	public void completeTtask(int modId, int procId, int nodeId, int hashVal, int[] tasksToComplete) throws TWFexception
	{
		nativePerformer.completeTtaskImpl(modId, procId, nodeId, hashVal, tasksToComplete);
	}

	public void pushTaskBack(int modId, int procId, int nodeId, int hashVal, TWFname taskId) throws TWFexception
	{
		nativePerformer.pushTaskBackImpl(modId, procId, nodeId, hashVal, taskId);
	}

	public void processTask(int modId, int procId, int nodeId, int hashVal, TWFname taskId) throws TWFexception
	{
		nativePerformer.processTaskImpl(modId, procId, nodeId, hashVal, taskId);
	}

	public void processTtask(int modId, int procId, int nodeId, int hashVal, int[] tasksToProcess) throws TWFexception
	{
		nativePerformer.processTtaskImpl(modId, procId, nodeId, hashVal, tasksToProcess);
	}

	/**
	 * The comp flag is forwarded unchanged, as it is for suspendTask and the variable getters.
	 */
	public void onHoldTask(int modId, int procId, int nodeId, int hashVal, TWFname taskId, TWFTrawVariable rawVariables, boolean comp) throws TWFexception
	{
		nativePerformer.onHoldTaskImpl(modId, procId, nodeId, hashVal, taskId, rawVariables, comp);
	}

	public void cancelTask(int modId, int procId, int nodeId, int hashVal, TWFname taskId) throws TWFexception
	{
		nativePerformer.cancelTaskImpl(modId, procId, nodeId, hashVal, taskId);
	}

	public void suspendTask(int modId, int procId, int nodeId, int hashVal, TWFname taskId, TWFTrawVariable rawVariables, boolean comp) throws TWFexception
	{
		nativePerformer.suspendTaskImpl(modId, procId, nodeId, hashVal, taskId, rawVariables, comp);
	}

	public void cancelTtask(int modId, int procId, int nodeId, int hashVal, int[] tasksToCancel) throws TWFexception
	{
		nativePerformer.cancelTtaskImpl(modId, procId, nodeId, hashVal, tasksToCancel);
	}

	public void reassignTask(int modId, int procId, int nodeId, int hashVal, TWFname taskId, TWFname scope, TWFname strategy, boolean notified) throws TWFexception
	{
		nativePerformer.reassignTaskImpl(modId, procId, nodeId, hashVal, taskId, scope, strategy, notified);
	}

	public TWFTtask reassignTaskGetNewTasks(int modId, int procId, int nodeId, int hashVal, TWFname taskId, TWFname scope, TWFname strategy, boolean notified) throws TWFexception
	{
		return nativePerformer.reassignTaskGetNewTasksImpl(modId, procId, nodeId, hashVal, taskId, scope, strategy, notified);
	}

	public void reassignTtask(int modId, int procId, int nodeId, int hashVal, int[] tasksToReassign, TWFname scope, TWFname strategy, boolean notified) throws TWFexception
	{
		nativePerformer.reassignTtaskImpl(modId, procId, nodeId, hashVal, tasksToReassign, scope, strategy, notified);
	}

	/**
	 * The users vector travels as the second payload argument, matching the vect parameter of the
	 * abstract performer.
	 */
	public void delegateTtask(int modId, int procId, int nodeId, int hashVal, int[] tasksToDelegate, TWFvector users, boolean notified) throws TWFexception
	{
		nativePerformer.delegateTtaskImpl(modId, procId, nodeId, hashVal, tasksToDelegate, users, notified);
	}

	public TWFTtask delegateTtaskGetNewTasks(int modId, int procId, int nodeId, int hashVal, int[] tasksToDelegate, TWFvector users, boolean notified) throws TWFexception
	{
		return nativePerformer.delegateTtaskGetNewTasksImpl(modId, procId, nodeId, hashVal, tasksToDelegate, users, notified);
	}

	/**
	 * The same argument order as caseDeadlineDetected, but the call is routed to the task deadline
	 * handler.
	 */
	public void taskDeadlineDetected(int modId, int procId, int nodeId, int hashVal, int deadId, short deadLineType, short deadLineKind) throws TWFexception
	{
		nativePerformer.taskDeadlineDetectedImpl(modId, procId, nodeId, hashVal, deadId, deadLineType, deadLineKind);
	}

	public TWFtask getTask(int modId, int procId, int nodeId, int hashVal, int taskId) throws TWFexception
	{
		return nativePerformer.getTaskImpl(modId, procId, nodeId, hashVal, taskId);
	}

	public TWFtask getNewTask(int modId, int procId, int nodeId, int hashVal, TWFname procName, TWFname activityName) throws TWFexception
	{
		return nativePerformer.getNewTaskImpl(modId, procId, nodeId, hashVal, procName, activityName);
	}

	public short getTaskState(int modId, int procId, int nodeId, int hashVal, int taskId) throws TWFexception
	{
		return nativePerformer.getTaskStateImpl(modId, procId, nodeId, hashVal, taskId);
	}

	public TWFtaskMetrics getTaskMetrics (int modId, int procId, int nodeId, int hashVal, int taskId) throws TWFexception
	{
		return nativePerformer.getTaskMetricsImpl(modId, procId, nodeId, hashVal, taskId);
	}

	/**
	 * The three name arrays are forwarded positionally: variables, private variables, dynamic
	 * variables. Swapping two arrays with the same type still compiles but fetches the wrong set
	 * of variables.
	 */
	public TWFfullTask getFullTask(int modId, int procId, int nodeId, int hashVal, int taskId, TWFname[] variableNames, TWFname[] privateVarNames, TWFname[] dynamicVarNames) throws TWFexception
	{
		return nativePerformer.getFullTaskImpl(modId, procId, nodeId, hashVal, taskId, variableNames, privateVarNames, dynamicVarNames);
	}

	public void deleteDocument(int modId, int procId, int nodeId, int hashVal, TWFname caseName, TWFname docName) throws TWFexception
	{
		nativePerformer.deleteDocumentImpl(modId, procId, nodeId, hashVal, caseName, docName);
	}

	/**
	 * Unlike the other document calls, this takes a workcase reference rather than a case name.
	 * The reference is forwarded as received.
	 */
	public void attachDoc(int modId, int procId, int nodeId, int hashVal, TWFworkcaseRef workcaseRef, TWFname docPath) throws TWFexception
	{
		nativePerformer.attachDocImpl(modId, procId, nodeId, hashVal, workcaseRef, docPath);
	}

	public TWFdocument getDocument(int modId, int procId, int nodeId, int hashVal, int docId) throws TWFexception
	{
		return nativePerformer.getDocumentImpl(modId, procId, nodeId, hashVal, docId);
	}

	public void eventOccurred(int modId, int procId, int nodeId, int hashVal, TWFname eventName) throws TWFexception
	{
		nativePerformer.eventOccurredImpl(modId, procId, nodeId, hashVal, eventName);
	}

	/**
	 * The failOnExpiration flag is forwarded as received. No default is applied on this side.
	 */
	public void waitForEvent(int modId, int procId, int nodeId, int hashVal, TWFname eventName, TWFname processName, TWFTrawVariable rawVariables, boolean failOnExpiration) throws TWFexception
	{
		nativePerformer.waitForEventImpl(modId, procId, nodeId, hashVal, eventName, processName, rawVariables, failOnExpiration);
	}

	public void cancelEvent(int modId, int procId, int nodeId, int hashVal, TWFname eventName) throws TWFexception
	{
		nativePerformer.cancelEventImpl(modId, procId, nodeId, hashVal, eventName);
	}

	public void eventDeadlineExpired(int modId, int procId, int nodeId, int hashVal, TWFname eventId) throws TWFexception
	{
		nativePerformer.eventDeadlineExpiredImpl(modId, procId, nodeId, hashVal, eventId);
	}

	public TWFevent getEvent(int modId, int procId, int nodeId, int hashVal, int eventId) throws TWFexception
	{
		return nativePerformer.getEventImpl(modId, procId, nodeId, hashVal, eventId);
	}

	public void importCase(int modId, int procId, int nodeId, int hashVal, TWFname procName) throws TWFexception
	{
		nativePerformer.importCaseImpl(modId, procId, nodeId, hashVal, procName);
	}

	public void importTcase(int modId, int procId, int nodeId, int hashVal, TWFname[] procNames) throws TWFexception
	{
		nativePerformer.importTcaseImpl(modId, procId, nodeId, hashVal, procNames);
	}

	public TWFTrawVariable getArchivedVariables(int modId, int procId, int nodeId, int hashVal, TWFname caseName, boolean comp) throws TWFexception
	{
		return nativePerformer.getArchivedVariablesImpl(modId, procId, nodeId, hashVal, caseName, comp);
	}

	public TWFarchivedCase getArchivedCase(int modId, int procId, int nodeId, int hashVal, TWFname caseName) throws TWFexception
	{
		return nativePerformer.getArchivedCaseImpl(modId, procId, nodeId, hashVal, caseName);
	}
}
