/*
 * Gives the hooks run after wfEndTask, wfReassignTask, wfCompleteTask and wfStartNewCase, each
 * receiving the TWFTtask that the operation produced. By default every hook throws
 * TWFpostProcessingException, so a subclass must override each hook for an API it is attached to.
 */
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;

public abstract class TWFpostProcessingAction {
    /**
     * tasks holds the task table resulting from ending task.
     */
    public void endTaskPostProcessingAction(TWFtask task, TWFTtask tasks) throws TWFpostProcessingException{
		throw new TWFpostProcessingException(buildNotImplementedMessage("endTaskPostProcessingAction", "wfEndTask"));
    }

	
    /**
     * fromActor and toActor are the actors before and after the reassignment.
     */
    public void reassignTaskPostProcessingAction(TWFtask task, TWFTtask tasks, TWFname fromActor, TWFname toActor) throws TWFpostProcessingException {
		throw new TWFpostProcessingException(buildNotImplementedMessage("reassignTaskPostProcessingAction", "wfReassignTask"));
    }


    public void completeTaskPostProcessingAction(TWFtask task, TWFTtask tasks) throws TWFpostProcessingException {
		throw new TWFpostProcessingException(buildNotImplementedMessage("completeTaskPostProcessingAction", "wfCompleteTask"));
    }


    /**
     * Takes the same parameters as the start-case pre-processing hook, plus the resulting tasks as
     * the last argument.
     */
    public void startNewCasePostProcessingAction(TWFname process,
												 boolean suspended,
												 TWFname caseOwner,
												 TWFname caseTeam,
												 TWFname role,
												 int priority,
												 TWFdate wfStartDate,
												 TWFdate wfDueDate,
												 TWFname fieldsName,
												 TWFname valuesName,
												 TWFTtask tasks) throws TWFpostProcessingException {

		throw new TWFpostProcessingException(buildNotImplementedMessage("startNewCasePostProcessingAction", "wfStartNewCase"));
    }


    /**
     * For ("endTaskPostProcessingAction", "wfEndTask") this yields "Method
     * 'endTaskPostProcessingAction' must be implemented when using post-processing action with
     * 'wfEndTask' API.".
     */
    private String buildNotImplementedMessage(String methodName, String apiName) {
    	return new StringBuffer("Method '").append(methodName).append("' must be implemented when using post-processing action with '").append(apiName).append("' API.").toString();
    }
}
