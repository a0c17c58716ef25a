/*
 * Gives the hooks run before wfEndTask, wfReassignTask, wfCompleteTask and wfStartNewCase, each
 * receiving the operation's inputs and no resulting tasks. Each default throws
 * TWFpreProcessingException, naming the hook and API that lack an override.
 */
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;

public abstract class TWFpreProcessingAction {
    /**
     * Receives only the task to end, since no result exists yet at this point.
     */
    public void endTaskPreProcessingAction(TWFtask task) throws TWFpreProcessingException {
		throw new TWFpreProcessingException(buildNotImplementedMessage("endTaskPreProcessingAction", "wfEndTask"));
    }
	
    public void reassignTaskPreProcessingAction(TWFtask task, TWFname fromActor, TWFname toActor) throws TWFpreProcessingException {
		throw new TWFpreProcessingException(buildNotImplementedMessage("reassignTaskPreProcessingAction", "wfReassignTask"));
    }


    public void completeTaskPreProcessingAction(TWFtask task) throws TWFpreProcessingException {
		throw new TWFpreProcessingException(buildNotImplementedMessage("completeTaskPreProcessingAction", "wfCompleteTask"));
    }


    /**
     * Receives the start-case arguments before the case is created: process, suspension flag,
     * owner, team, role, priority, dates, and field and value names.
     */
    public void startNewCasePreProcessingAction(TWFname process,
												boolean suspended,
												TWFname caseOwner,
												TWFname caseTeam,
												TWFname role,
												int priority,
												TWFdate wfStartDate,
												TWFdate wfDueDate,
												TWFname fieldsName,
												TWFname valuesName) throws TWFpreProcessingException {

		throw new TWFpreProcessingException(buildNotImplementedMessage("startNewCasePreProcessingAction", "wfStartNewCase"));
    }


    /**
     * Same format as the post-processing message but with "pre-processing"; for
     * ("completeTaskPreProcessingAction", "wfCompleteTask") it names both in the text.
     */
    private String buildNotImplementedMessage(String methodName, String apiName) {
    	return new StringBuffer("Method '").append(methodName).append("' must be implemented when using pre-processing action with '").append(apiName).append("' API.").toString();
    }
}
