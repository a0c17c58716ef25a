/*
 * Adapts client-side runtime reference calls to a native performer. Each public method takes a
 * ClientHandler and reads its handle through getHandle(). It then forwards that handle, together
 * with azIndex, saType, uid and its remaining arguments in the same order, to the like-named
 * ...Impl method of the wrapped TWFnativeRuntimeRefPerformer. Results come back unchanged and any
 * TWFexception propagates to the caller, since no method catches or transforms anything. The only
 * state is the final performer reference set at construction, shared by every call, and nothing
 * here requires any order between calls.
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
 * Implements the ClientRuntimeRefPerformer contract purely by delegation, so any change to an
 * ...Impl signature on the performer must be mirrored in the matching ...Call method here, keeping
 * the argument order intact.
 */
class TWFnativeRuntimeRefPerformer$NativeClientRuntimeRefPerformer implements TWFnativeRuntimeRefPerformer$ClientRuntimeRefPerformer {

	/**
	 * Performer natif auquel chaque appel est délégué avec le handle du client.
	 */
	private final TWFnativeRuntimeRefPerformer performer;
	
	/**
	 * Kept private so instances are built through the package-visible two-argument constructor; it
	 * stores the performer without a null check, so a null value only surfaces as a
	 * NullPointerException on the first forwarded call.
	 */
	private TWFnativeRuntimeRefPerformer$NativeClientRuntimeRefPerformer(TWFnativeRuntimeRefPerformer performer) {
		this.performer = performer;
	}

	/**
	 * The handle is read from the handler on every call rather than cached, so the value passed is
	 * whatever getHandle() returns at that moment; a null handler fails with NullPointerException
	 * before the performer is reached.
	 */
	public void archiveCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname arch) throws TWFexception {
		this.performer.archiveCaseImpl(handler.getHandle(), azIndex, saType, uid, arch);
	}

	public void exportCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname arch) throws TWFexception {
		this.performer.exportCaseImpl(handler.getHandle(), azIndex, saType, uid, arch);
	}

	public void deleteArchCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname arch) throws TWFexception {
		this.performer.deleteArchCaseImpl(handler.getHandle(), azIndex, saType, uid, arch);
	}

	/**
	 * Takes an array of names where archiveCaseCall takes one; the array reference is passed
	 * through as is, so its length, null elements and contents are left entirely to the performer.
	 */
	public void archiveTcaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname[] archs) throws TWFexception {
		this.performer.archiveTcaseImpl(handler.getHandle(), azIndex, saType, uid, archs);
	}

	public void exportTcaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname[] archs) throws TWFexception {
		this.performer.exportTcaseImpl(handler.getHandle(), azIndex, saType, uid, archs);
	}

	public void deleteArchTcaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname[] archs) throws TWFexception {
		this.performer.deleteArchTcaseImpl(handler.getHandle(), azIndex, saType, uid, archs);
	}

	/**
	 * Returns nothing; startCaseGetNewTasksCall below forwards the same arguments to a different
	 * Impl method that yields a TWFTtask, so callers choose the variant by whether they need that
	 * result.
	 */
	public void startCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname clsName) throws TWFexception {
		this.performer.startCaseImpl(handler.getHandle(), azIndex, saType, uid, clsName);
	}

	public TWFTtask startCaseGetNewTasksCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname clsName) throws TWFexception {
		return this.performer.startCaseGetNewTasksImpl(handler.getHandle(), azIndex, saType, uid, clsName);
	}

	/**
	 * Passes oldName, newName and targetOnly straight through and returns the performer's TWFname
	 * as is; what the returned name holds is decided by modifyCaseNameImpl, not here.
	 */
	public TWFname modifyCaseNameCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname oldName, TWFname newName, boolean targetOnly) throws TWFexception {
		return this.performer.modifyCaseNameImpl(handler.getHandle(), azIndex, saType, uid, oldName, newName, targetOnly);
	}

	public void setCaseResponsibleCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFname responsible) throws TWFexception {
		this.performer.setCaseResponsibleImpl(handler.getHandle(), azIndex, saType, uid, caseName, responsible);
	}

	public void deleteCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName) throws TWFexception {
		this.performer.deleteCaseImpl(handler.getHandle(), azIndex, saType, uid, caseName);
	}

	public void deleteTcaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname[] caseName) throws TWFexception {
		this.performer.deleteTcaseImpl(handler.getHandle(), azIndex, saType, uid, caseName);
	}

	public void pushCaseBackCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName) throws TWFexception {
		this.performer.pushCaseBackImpl(handler.getHandle(), azIndex, saType, uid, caseName);
	}

	public void cancelCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, boolean cancelSubcases) throws TWFexception {
		this.performer.cancelCaseImpl(handler.getHandle(), azIndex, saType, uid, caseName, cancelSubcases);
	}

	/**
	 * The atomic flag travels unchanged to cancelTcaseImpl, which alone decides how it affects the
	 * group of caseNames.
	 */
	public void cancelTcaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname[] caseNames, boolean atomic) throws TWFexception {
		this.performer.cancelTcaseImpl(handler.getHandle(), azIndex, saType, uid, caseNames, atomic);
	}

	/**
	 * Forwards type before flags, matching caseDeadlineDetectedImpl; because both parameters are
	 * short, swapping them would still compile, so the order must be checked by hand when editing.
	 */
	public void caseDeadlineDetectedCall(ClientHandler handler, int azIndex, int saType, int uid, int pid, short type, short flags) throws TWFexception {
		this.performer.caseDeadlineDetectedImpl(handler.getHandle(), azIndex, saType, uid, pid, type, flags);
	}

	/**
	 * valueOrList is a single TWFdata forwarded untouched; whether it is treated as one value or a
	 * list is settled inside setVariableImpl.
	 */
	public void setVariableCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFname fieldName, TWFdata valueOrList) throws TWFexception {
		this.performer.setVariableImpl(handler.getHandle(), azIndex, saType, uid, caseName, fieldName, valueOrList);
	}

	public void addVariableValueCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFname field, TWFdata val) throws TWFexception {
		this.performer.addVariableValueImpl(handler.getHandle(), azIndex, saType, uid, caseName, field, val);
	}

	public void removeVariableValueCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFname field, TWFdata val) throws TWFexception {
		this.performer.removeVariableValueImpl(handler.getHandle(), azIndex, saType, uid, caseName, field, val);
	}

	/**
	 * Returns the performer's TWFworkcase reference directly; this class neither copies it nor
	 * checks it for null.
	 */
	public TWFworkcase getCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName) throws TWFexception {
		return this.performer.getCaseImpl(handler.getHandle(), azIndex, saType, uid, caseName);
	}

	public TWFTrawVariable getVariablesCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, boolean includeDocs) throws TWFexception {
		return this.performer.getVariablesImpl(handler.getHandle(), azIndex, saType, uid, caseName, includeDocs);
	}

	public TWFcaseData getDataCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, boolean includeDocs) throws TWFexception {
		return this.performer.getDataImpl(handler.getHandle(), azIndex, saType, uid, caseName, includeDocs);
	}

	public TWFcaseMetrics getCaseMetricsCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName) throws TWFexception {
		return this.performer.getCaseMetricsImpl(handler.getHandle(), azIndex, saType, uid, caseName);
	}

	/**
	 * asXml, like includeDocs in getVariablesCall and getDataCall, is a plain boolean passed
	 * through; this layer adds no default and no validation.
	 */
	public TWFrawVariable getVariableCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFname variableName, boolean asXml) throws TWFexception {
		return this.performer.getVariableImpl(handler.getHandle(), azIndex, saType, uid, caseName, variableName, asXml);
	}

	public TWFTdocument getCaseAncillaryCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName) throws TWFexception {
		return this.performer.getCaseAncillaryImpl(handler.getHandle(), azIndex, saType, uid, caseName);
	}

	public TWFTdocument getAncillaryDocsCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName) throws TWFexception {
		return this.performer.getAncillaryDocsImpl(handler.getHandle(), azIndex, saType, uid, caseName);
	}

	public TWFTcomment getCommentsCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName) throws TWFexception {
		return this.performer.getCommentsImpl(handler.getHandle(), azIndex, saType, uid, caseName);
	}

	public void setCaseVariablesCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFTrawVariable fields) throws TWFexception {
		this.performer.setCaseVariablesImpl(handler.getHandle(), azIndex, saType, uid, caseName, fields);
	}

	/**
	 * fields and ancdRefs are forwarded as the caller's own array references; this class makes no
	 * copy and does not check them for null or emptiness.
	 */
	public TWFfullWorkcase getFullCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFname[] fields, TWFname[] ancdRefs) throws TWFexception {
		return this.performer.getFullCaseImpl(handler.getHandle(), azIndex, saType, uid, caseName, fields, ancdRefs);
	}

	/**
	 * Both nowait and jumpAndSplit are forwarded in that order after fields; endTaskGetNextCall
	 * below is the variant without these flags and returns a single TWFtask instead of a TWFTtask.
	 */
	public TWFTtask endTaskCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname tid, TWFname taskName, TWFTrawVariable fields, boolean nowait, boolean jumpAndSplit) throws TWFexception {
		return this.performer.endTaskImpl(handler.getHandle(), azIndex, saType, uid, tid, taskName, fields, nowait, jumpAndSplit);
	}

	public TWFtask endTaskGetNextCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname tid, TWFname taskname, TWFTrawVariable fields) throws TWFexception {
		return this.performer.endTaskGetNextImpl(handler.getHandle(), azIndex, saType, uid, tid, taskname, fields);
	}

	public void completeTaskCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname tid) throws TWFexception {
		this.performer.completeTaskImpl(handler.getHandle(), azIndex, saType, uid, tid);
	}

	public TWFTtask completeTaskGetNewTasksCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname tid) throws TWFexception {
		return this.performer.completeTaskGetNewTasksImpl(handler.getHandle(), azIndex, saType, uid, tid);
	}

	/**
	 * Task-group operations such as this one identify tasks by int process ids in pids rather than
	 * by a TWFname, unlike the tid taken by completeTaskCall.
	 */
	public void completeTtaskCall(ClientHandler handler, int azIndex, int saType, int uid, int[] pids) throws TWFexception {
		this.performer.completeTtaskImpl(handler.getHandle(), azIndex, saType, uid, pids);
	}

	public void pushTaskBackCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname tid) throws TWFexception {
		this.performer.pushTaskBackImpl(handler.getHandle(), azIndex, saType, uid, tid);
	}

	public void processTaskCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname tid) throws TWFexception {
		this.performer.processTaskImpl(handler.getHandle(), azIndex, saType, uid, tid);
	}

	public void processTtaskCall(ClientHandler handler, int azIndex, int saType, int uid, int[] pids) throws TWFexception {
		this.performer.processTtaskImpl(handler.getHandle(), azIndex, saType, uid, pids);
	}

	public void onHoldTaskCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFTrawVariable var, boolean jumpAndSplit) throws TWFexception {
		this.performer.onHoldTaskImpl(handler.getHandle(), azIndex, saType, uid, caseName, var, jumpAndSplit);
	}

	public void cancelTaskCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname taskName) throws TWFexception {
		this.performer.cancelTaskImpl(handler.getHandle(), azIndex, saType, uid, taskName);
	}

	public void suspendTaskCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname taskName, TWFTrawVariable fields, boolean jumpAndSplit) throws TWFexception {
		this.performer.suspendTaskImpl(handler.getHandle(), azIndex, saType, uid, taskName, fields, jumpAndSplit);
	}

	public void cancelTtaskCall(ClientHandler handler, int azIndex, int saType, int uid, int[] pids) throws TWFexception {
		this.performer.cancelTtaskImpl(handler.getHandle(), azIndex, saType, uid, pids);
	}

	/**
	 * Forwards tid, delTo, key and copyAncDocs in this order; reassignTaskGetNewTasksCall takes
	 * the identical list and differs only in returning the TWFTtask from its Impl method.
	 */
	public void reassignTaskCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname tid, TWFname delTo, TWFname key, boolean copyAncDocs) throws TWFexception {
		this.performer.reassignTaskImpl(handler.getHandle(), azIndex, saType, uid, tid, delTo, key, copyAncDocs);
	}

	public TWFTtask reassignTaskGetNewTasksCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname tid, TWFname delTo, TWFname key, boolean copyAncDocs) throws TWFexception {
		return this.performer.reassignTaskGetNewTasksImpl(handler.getHandle(), azIndex, saType, uid, tid, delTo, key, copyAncDocs);
	}

	/**
	 * Takes int[] tids where reassignTaskCall takes a TWFname tid; the other three arguments keep
	 * the same order as the single-task form.
	 */
	public void reassignTtaskCall(ClientHandler handler, int azIndex, int saType, int uid, int[] tids, TWFname delTo, TWFname key, boolean copyAncDocs) throws TWFexception {
		this.performer.reassignTtaskImpl(handler.getHandle(), azIndex, saType, uid, tids, delTo, key, copyAncDocs);
	}

	/**
	 * newRoles is a TWFvector passed as is and keepOrg is forwarded unchanged; the GetNewTasks
	 * variant that follows uses the same argument list.
	 */
	public void delegateTtaskCall(ClientHandler handler, int azIndex, int saType, int uid, int[] pids, TWFvector newRoles, boolean keepOrg) throws TWFexception {
		this.performer.delegateTtaskImpl(handler.getHandle(), azIndex, saType, uid, pids, newRoles, keepOrg);
	}

	public TWFTtask delegateTtaskGetNewTasksCall(ClientHandler handler, int azIndex, int saType, int uid, int[] pids, TWFvector newRoles, boolean keepOrg) throws TWFexception {
		return this.performer.delegateTtaskGetNewTasksImpl(handler.getHandle(), azIndex, saType, uid, pids, newRoles, keepOrg);
	}

	/**
	 * Here flags precedes deadlineType, the reverse of the order in caseDeadlineDetectedCall; both
	 * are short, so a mix-up between the two methods would not be caught at compile time.
	 */
	public void taskDeadlineDetectedCall(ClientHandler handler, int azIndex, int saType, int uid, int pid, short flags, short deadlineType) throws TWFexception {
		this.performer.taskDeadlineDetectedImpl(handler.getHandle(), azIndex, saType, uid, pid, flags, deadlineType);
	}

	public TWFtask getTaskCall(ClientHandler handler, int azIndex, int saType, int uid, int processID) throws TWFexception {
		return this.performer.getTaskImpl(handler.getHandle(), azIndex, saType, uid, processID);
	}

	public TWFtask getNewTaskCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFname taskName) throws TWFexception {
		return this.performer.getNewTaskImpl(handler.getHandle(), azIndex, saType, uid, caseName, taskName);
	}

	/**
	 * Returns the primitive short from getTaskStateImpl unchanged, so this result has no null
	 * case, unlike the object-returning getters.
	 */
	public short getTaskStateCall(ClientHandler handler, int azIndex, int saType, int uid, int processID) throws TWFexception {
		return this.performer.getTaskStateImpl(handler.getHandle(), azIndex, saType, uid, processID);
	}

	public TWFtaskMetrics getTaskMetricsCall(ClientHandler handler, int azIndex, int saType, int uid, int processID) throws TWFexception {
		return this.performer.getTaskMetricsImpl(handler.getHandle(), azIndex, saType, uid, processID);
	}

	/**
	 * Three reference arrays, varRefs, eventRefs and ancRefs, follow processID in that order;
	 * since all three are TWFname[], reordering them would compile silently.
	 */
	public TWFfullTask getFullTaskCall(ClientHandler handler, int azIndex, int saType, int uid, int processID, TWFname[] varRefs, TWFname[] eventRefs, TWFname[] ancRefs) throws TWFexception {
		return this.performer.getFullTaskImpl(handler.getHandle(), azIndex, saType, uid, processID, varRefs, eventRefs, ancRefs);
	}

	public void deleteDocumentCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname caseName, TWFname docRef) throws TWFexception {
		this.performer.deleteDocumentImpl(handler.getHandle(), azIndex, saType, uid, caseName, docRef);
	}

	/**
	 * Unlike deleteDocumentCall, which names the case with a TWFname, this method takes a
	 * TWFworkcaseRef for the target case and forwards it unchanged.
	 */
	public void attachDocCall(ClientHandler handler, int azIndex, int saType, int uid, TWFworkcaseRef caseRef, TWFname docName) throws TWFexception {
		this.performer.attachDocImpl(handler.getHandle(), azIndex, saType, uid, caseRef, docName);
	}

	public TWFdocument getDocumentCall(ClientHandler handler, int azIndex, int saType, int uid, int objectID) throws TWFexception {
		return this.performer.getDocumentImpl(handler.getHandle(), azIndex, saType, uid, objectID);
	}

	public void eventOccurredCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname evName) throws TWFexception {
		this.performer.eventOccurredImpl(handler.getHandle(), azIndex, saType, uid, evName);
	}

	/**
	 * day is a TWFname, not a date type, and goes through untouched with newVars and jumpAndSplit
	 * to waitForEventImpl.
	 */
	public void waitForEventCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname evName, TWFname day, TWFTrawVariable newVars, boolean jumpAndSplit) throws TWFexception {
		this.performer.waitForEventImpl(handler.getHandle(), azIndex, saType, uid, evName, day, newVars, jumpAndSplit);
	}

	public void cancelEventCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname evName) throws TWFexception {
		this.performer.cancelEventImpl(handler.getHandle(), azIndex, saType, uid, evName);
	}

	public void eventDeadlineExpiredCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname evName) throws TWFexception {
		this.performer.eventDeadlineExpiredImpl(handler.getHandle(), azIndex, saType, uid, evName);
	}

	public TWFevent getEventCall(ClientHandler handler, int azIndex, int saType, int uid, int objectID) throws TWFexception {
		return this.performer.getEventImpl(handler.getHandle(), azIndex, saType, uid, objectID);
	}

	/**
	 * Import methods take an archive file name instead of a case name; importTcaseCall below is
	 * the array form.
	 */
	public void importCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname archiveFile) throws TWFexception {
		this.performer.importCaseImpl(handler.getHandle(), azIndex, saType, uid, archiveFile);
	}

	public void importTcaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname[] archiveFiles) throws TWFexception {
		this.performer.importTcaseImpl(handler.getHandle(), azIndex, saType, uid, archiveFiles);
	}

	/**
	 * Reads variables from an archive file name rather than a live case name, passing asXml along
	 * as given.
	 */
	public TWFTrawVariable getArchivedVariablesCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname archiveFile, boolean asXml) throws TWFexception {
		return this.performer.getArchivedVariablesImpl(handler.getHandle(), azIndex, saType, uid, archiveFile, asXml);
	}

	public TWFarchivedCase getArchivedCaseCall(ClientHandler handler, int azIndex, int saType, int uid, TWFname archiveFile) throws TWFexception {
		return this.performer.getArchivedCaseImpl(handler.getHandle(), azIndex, saType, uid, archiveFile);
	}

	/**
	 * Constructeur accessible depuis la classe englobante ; le second paramètre n'est pas utilisé.
	 */
	TWFnativeRuntimeRefPerformer$NativeClientRuntimeRefPerformer(TWFnativeRuntimeRefPerformer performer, TWFnativeRuntimeRefPerformer$1 accessTag) {
		// Only forwards to the private one-argument constructor, so both construction paths end in
		// the same single assignment of performer.
		this(performer);
	}
}
