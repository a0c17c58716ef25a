/*
 * Declares the runtime operations on cases, tasks, documents, events and archived cases as
 * abstract methods, plus a factory that decides which subclass carries them out. newInstance first
 * checks whether it runs inside the RMI server, then asks the session pool for the current
 * context. The server flag or an RMI context yields an RMI performer aimed at a server name and
 * port; anything else, including no open session, yields the native performer. The UTF-8 flag read
 * from the session context is copied onto the new instance, and isUtf8 reads it back. None of the
 * abstract signatures carries session, actor, login or priority arguments.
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
import fr.w4.service.TWFrmiService;
import fr.w4.session.TWFnoSessionOpenException;
import fr.w4.session.TWFrmiSession;
import fr.w4.session.TWFsRmiSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.TWFtypeSessionContext;

import java.io.Serializable;

/**
 * Serializable, so any object holding a performer can be serialized with it, flag included; every
 * non-transient field a subclass adds must also be serializable, or writing throws
 * NotSerializableException.
 */
abstract class TWFruntimeRefPerformer implements Serializable
{
	/**
	 * Fixed at 1 so the serialization version check compares this constant rather than a value
	 * computed from the class layout; changing it makes previously written forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Named aliases of false and true for a new-task boolean; passing either constant is the same
	 * as passing the literal.
	 */
	public final static boolean NEW_TASK_NOT_REQUESTED = false;
	public final static boolean NEW_TASK_REQUESTED = true;

	/**
	 * Held per instance. It is written by newInstance from the session context found when the
	 * instance is made. With no open session, or inside the RMI server, it stays false.
	 */
	protected boolean m_utf8 = false;

	/**
	 * Reads this instance's flag, taken from the session newInstance looked at when it made
	 * this instance, or from the session of its last call.
	 */
	public boolean isUtf8()
	{
		return m_utf8;
	}

	/**
	 * Methode factory pour creer une instance de performer d'execution en fonction
	 * du type de la session courante (performer RMI si session RMI, performer autonome
	 * si session native)
	 * @return une instance d'une des implementations du performer
	 */
	protected static TWFruntimeRefPerformer newInstance()
	{
		// Defaults kept when neither branch below changes them: a native performer with the UTF-8
		// flag false.
		boolean rmi = false;
		String rmiServerName = null;
		int rmiServerPort = 0;
		boolean utf8 = false;
		// Checked before the session pool. Inside the server process the server's own RMI name and
		// port are used, the pool is never consulted and m_utf8 stays false.
		if (TWFsRmiSession.SERVER) {
			rmi = true;
			rmiServerName = TWFrmiService.RMI_SERVER_NAME;
			rmiServerPort = TWFrmiService.RMI_SERVER_PORT;
		}
		else {
			// getSessionContext throws TWFnoSessionOpenException when no session is open. The
			// empty handler then skips the rest of this block, so rmi and utf8 keep their defaults
			// and a native performer is built instead of the call failing.
			try	{
				TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
				// Read before the type test, so the flag comes from RMI and native contexts alike.
				utf8 = sessionContext.isUtf8();
				// The casts below assume that a context reporting the RMI type is a TWFrmiSession.
				// A ClassCastException here is not caught, since the handler only takes
				// TWFnoSessionOpenException.
				if (sessionContext.getTypeSessionContext().equals(TWFtypeSessionContext.RMI)) {
					rmi = true;
					rmiServerName = ((TWFrmiSession)sessionContext).getRmiServerName();
					rmiServerPort = ((TWFrmiSession)sessionContext).getRmiServerPort();
				}
			}
			catch (TWFnoSessionOpenException e) { }
		}
		TWFruntimeRefPerformer refPerformer = null;
		// Only the RMI performer receives a name and port. In the server branch these are the
		// server's own constants; in the client branch they are the values read from the session.
		if (rmi)
			refPerformer = new TWFrmiRuntimeRefPerformer(rmiServerName, rmiServerPort);
		else
			refPerformer = new TWFnativeRuntimeRefPerformer();
		// Set on the base field after construction, so both subclasses receive the flag the same
		// way. In the server branch it is still false, because no context was read there.
		refPerformer.m_utf8 = utf8;
		return refPerformer;
	}

	/**
	 * Single-case calls take one TWFname, while the Tcase variants below take an array of names
	 * for the same action.
	 */
	protected abstract void archiveCase(TWFname procName) throws TWFexception;

	protected abstract void exportCase(TWFname procName) throws TWFexception;

	protected abstract void deleteArchCase(TWFname procName) throws TWFexception;

	protected abstract void archiveTcase(TWFname[] procNames) throws TWFexception;

	protected abstract void exportTcase(TWFname[] procNames) throws TWFexception;

	protected abstract void deleteArchTcase(TWFname[] procNames) throws TWFexception;

	protected abstract void startCase(TWFname processName) throws TWFexception;

	/**
	 * Variants ending in GetNewTasks return a TWFTtask, whereas their plain forms return nothing.
	 */
	protected abstract TWFTtask startCaseGetNewTasks(TWFname processName) throws TWFexception;

	protected abstract TWFname modifyCaseName(TWFname currentCaseName, TWFname newCaseName, boolean withTrace) throws TWFexception;

	protected abstract void setCaseResponsible(TWFname caseName, TWFname roleName) throws TWFexception;

	protected abstract void deleteCase(TWFname caseId) throws TWFexception;

	protected abstract void deleteTcase(TWFname[] procNames) throws TWFexception;

	protected abstract void pushCaseBack(TWFname caseName) throws TWFexception;
	
	protected abstract void cancelCase(TWFname caseName, boolean withTrace) throws TWFexception;

	protected abstract void cancelTcase(TWFname[] procNames, boolean withTrace) throws TWFexception;

	/**
	 * Deadline notice keyed by an int id and two short codes; taskDeadlineDetected has the same
	 * parameter list.
	 */
	protected abstract void caseDeadlineDetected(int deadId, short deadLineType, short deadLineKind) throws TWFexception;

	protected abstract void setVariable(TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception;

	protected abstract void addVariableValue(TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception;

	protected abstract void removeVariableValue(TWFname caseName, TWFname varName, TWFdata varValue) throws TWFexception;

	protected abstract TWFworkcase getCase(TWFname caseId) throws TWFexception;

	protected abstract TWFTrawVariable getVariables(TWFname caseName, boolean comp) throws TWFexception;

	protected abstract TWFcaseData getData(TWFname caseName, boolean comp) throws TWFexception;

	protected abstract TWFcaseMetrics getCaseMetrics (TWFname caseId) throws TWFexception;

	protected abstract TWFrawVariable getVariable(TWFname caseName, TWFname varName, boolean comp) throws TWFexception;

	protected abstract TWFTdocument getCaseAncillary(TWFname caseName) throws TWFexception;

	protected abstract TWFTdocument getAncillaryDocs(TWFname caseName) throws TWFexception;

	protected abstract TWFTcomment getComments(TWFname caseName) throws TWFexception;

	protected abstract void setCaseVariables(TWFname caseName, TWFTrawVariable rawVariables) throws TWFexception;

	protected abstract TWFfullWorkcase getFullCase(TWFname caseId, TWFname[] variables, TWFname[] privateVars) throws TWFexception;

	protected abstract TWFTtask endTask(TWFname procName, TWFname activityName, TWFTrawVariable rawVariables, boolean complete, boolean push) throws TWFexception;

	protected abstract TWFtask endTaskGetNext(TWFname procName, TWFname activityName, TWFTrawVariable rawVariables) throws TWFexception;

	protected abstract void completeTask(TWFname taskId) throws TWFexception;

	protected abstract TWFTtask completeTaskGetNewTasks(TWFname taskId) throws TWFexception;

	/**
	 * Batch task operations identify tasks by int ids, whereas the single-task changes take the
	 * task id as a TWFname.
	 */
	protected abstract void completeTtask(int[] ids) throws TWFexception;

	protected abstract void pushTaskBack(TWFname taskId) throws TWFexception;

	protected abstract void processTask(TWFname taskId) throws TWFexception;

	protected abstract void processTtask(int[] ids) throws TWFexception;

	protected abstract void onHoldTask(TWFname taskId, TWFTrawVariable rawVariables, boolean comp) throws TWFexception;

	protected abstract void cancelTask(TWFname taskId) throws TWFexception;

	protected abstract void suspendTask(TWFname taskId, TWFTrawVariable rawVariables, boolean comp) throws TWFexception;

	protected abstract void cancelTtask(int[] ids) throws TWFexception;

	protected abstract void reassignTask(TWFname taskId, TWFname scope, TWFname strategy, boolean notified) throws TWFexception;

	protected abstract TWFTtask reassignTaskGetNewTasks(TWFname taskId, TWFname scope, TWFname strategy, boolean notified) throws TWFexception;

	protected abstract void reassignTtask(int[] ids, TWFname scope, TWFname strategy, boolean notified) throws TWFexception;

	protected abstract void delegateTtask(int[] ids, TWFvector vect, boolean notified) throws TWFexception;

	protected abstract TWFTtask delegateTtaskGetNewTasks(int[] ids, TWFvector vect, boolean notified) throws TWFexception;

	protected abstract void taskDeadlineDetected(int deadId, short deadLineType, short deadLineKind) throws TWFexception;

	/**
	 * Task reads take an int id, unlike completeTask, processTask and the other single-task
	 * changes, which take a TWFname.
	 */
	protected abstract TWFtask getTask(int taskId) throws TWFexception;

	protected abstract TWFtask getNewTask(TWFname procName, TWFname activityName) throws TWFexception;

	protected abstract short getTaskState(int taskId) throws TWFexception;

	protected abstract TWFtaskMetrics getTaskMetrics (int taskId) throws TWFexception;

	protected abstract TWFfullTask getFullTask(int taskId, TWFname[] variableNames, TWFname[] privateVariableNames, TWFname[] dynamicVariableNames) throws TWFexception;

	protected abstract void deleteDocument(TWFname caseName, TWFname docName) throws TWFexception;

	/**
	 * The only operation here that takes a TWFworkcaseRef rather than a case name.
	 */
	protected abstract void attachDoc(TWFworkcaseRef workcaseRef, TWFname docPath) throws TWFexception;

	protected abstract TWFdocument getDocument(int docId) throws TWFexception;
	
	protected abstract void eventOccurred(TWFname eventName) throws TWFexception;

	protected abstract void waitForEvent(TWFname eventName, TWFname processName, TWFTrawVariable rawVariables, boolean failOnExpiration) throws TWFexception;

	protected abstract void cancelEvent(TWFname eventName) throws TWFexception;

	/**
	 * The event is named by a TWFname here, while getEvent looks one up by int id.
	 */
	protected abstract void eventDeadlineExpired(TWFname eventId) throws TWFexception;

	protected abstract TWFevent getEvent(int eventId) throws TWFexception;

	protected abstract void importCase(TWFname procName) throws TWFexception;

	protected abstract void importTcase(TWFname[] procNames) throws TWFexception;

	/**
	 * Archived data is read through these two methods by case name, apart from getVariables and
	 * getCase.
	 */
	protected abstract TWFTrawVariable getArchivedVariables(TWFname caseName, boolean comp) throws TWFexception;

	protected abstract TWFarchivedCase getArchivedCase(TWFname caseName) throws TWFexception;
}
