package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.session.TWFtransactionException;
import fr.w4.session.TWFtransactionalSession;
import fr.w4.utils.log.TWFlog;

import java.util.Hashtable;

/**
 * Abstract class defining delegation methods
 */
public abstract class TWFdelegation {

  /**
   * Delegates a wfEndTask API call. This function is NOT to be called by the
   * programmer. The programmer must override this function in order to
   * customize the 'wfEndTask' call.
   * @param ftaskRef Reference to the task to process
   * @param taskEndState End state of the task
   * @return New activated tasks
   * @throws TWFdelegationException Generic delegation exception
   */
  public TWFvector endTaskDelegation(TWFtask ftaskRef, TWFTtask taskEndState)
      throws TWFdelegationException {
    // Every default implementation throws, so a subclass only needs to override the calls it
    // actually delegates.
    throw new TWFdelegationException(buildNotImplementedMessage(
        "endTaskDelegation",
        "wfEndTask"));
  }

  /**
   * Delegates a wfReassignTask API call. This function is NOT to be called by
   * the programmer. The programmer must override this function in order to
   * customize the 'wfReassignTask' call.
   * @param ftaskRef Reference to the task to process
   * @param reassignedRoleRef Reference to the new role assigned to the task
   * @param reassignedUserRef Reference to the new user assigned to the task
   * @return New activated tasks
   * @throws TWFdelegationException Generic delegation exception
   */

  public TWFvector reassignTaskDelegation(TWFtask ftaskRef,
      TWFTtask taskReassignState,
      TWFname reassignedRoleRef,
      TWFname reassignedUserRef)
          throws TWFdelegationException {

    throw new TWFdelegationException(buildNotImplementedMessage(
        "reassignTaskDelegation",
        "wfReassignTask"));
  }

  /**
   * Delegates a wfCompleteTask API call. This function is NOT to be called by
   * the programmer. The programmer must override this function in order to
   * customize the 'wfCompleteTask' call.
   * @param ftaskRef Reference to the task to process
   * @param taskNewState New state of the task
   * @return New activated tasks
   * @throws TWFdelegationException Generic delegation exception
   */

  public TWFvector completeTaskDelegation(TWFtask ftaskRef, TWFTtask taskNewState)
      throws TWFdelegationException {

    throw new TWFdelegationException(buildNotImplementedMessage(
        "completeTaskDelegation",
        "wfCompleteTask"));
  }

  /**
   * Delegates a wfStartNewCase API call. This function is NOT to be called by
   * the programmer. The programmer must override this function in order to
   * customize the 'wfStartNewCase' call.
   * @param processName Name of the process to start
   * @param overWritePolicyFlag Do already started processes with same name have
   * to terminate before starting the new one?
   * @param roleName Name of the role to assign to first tasks
   * @param userName Name of the user to assign to first tasks
   * @param caseName Name of the case
   * @param priority Priority of the case
   * @param orderDate Order date of the case (time lower bounds)
   * @param latestExpectedDate Latest expected date of the case (time upper
   * bounds)
   * @param binderName Name of the binder to insert the case in (none if null)
   * @param newCaseStartState New state of first tasks
   * @return New activated tasks
   * @throws TWFdelegationException Generic delegation exception
   */

  public TWFvector startNewCaseDelegation(TWFname processName,
      boolean overWritePolicyFlag,
      TWFname roleName,
      TWFname userName,
      TWFname caseName,
      int priority,
      TWFdate orderDate,
      TWFdate latestExpectedDate,
      TWFname binderName,
      TWFname macrotaskName,
      TWFTtask newCaseStartState)
          throws TWFdelegationException {

    throw new TWFdelegationException(buildNotImplementedMessage(
        "startNewCaseDelegation",
        "wfStartNewCase"));
  }

  /**
   * Builds a nice message to be thrown by a TWFdelegationException when a method
   * without delegation has been called.
   * @param methodName Name of the method not implemented.
   * @param apiRoutineName Name of the API associated with the method.
   */
  private String buildNotImplementedMessage(String methodName,
      String apiRoutineName) {
    // For example, this gives "Method 'endTaskDelegation' must be implemented when using
    // delegation with 'wfEndTask' API."
    return new StringBuffer("Method '")
        // Missing method implementation.
        .append(methodName)
        .append("' must be implemented when using delegation with '")
        // API tried to be used.
        .append(apiRoutineName)
        .append("' API.")
        .toString();
  }

  /**
   * Check session transactionalisation
   * @param session session to check
   * @return true if session is transactional, false otherwise
   * @throws TWFexception generic exception, it means session is definitely not
   * transactional
   */
  public static boolean isSessionTransactional(TWFtransactionalSession session)
      throws TWFexception {
    // Probes for transaction support by switching auto-commit off and back to its original value.
    // If the first call succeeds and the restore fails, the session stays with auto-commit off.
    try {
      boolean initAutoCommitValue = false;
      initAutoCommitValue = session.wfIsAutoCommit();
      session.wfSetAutoCommit(false);
      session.wfSetAutoCommit(initAutoCommitValue);
      return true;
    }
    catch (Throwable t) {
      // The order of these checks matters, because the first matching branch wins. Only
      // UnsatisfiedLinkError, TWFtransactionException and TWFexception code 435 lead to a false
      // result. Any other TWFexception is rethrown, and any other Throwable, including other
      // Errors, is wrapped.
      if (t instanceof UnsatisfiedLinkError) {
        if (TWFlog.getTraceMode()) {
          TWFlog.trace(
              "UnsatisfiedLinkError caught. JNI is not up to date. Back to non-transactional mode");
          t.printStackTrace();
        }
      }
      else if (t instanceof TWFtransactionException) {
        // The warning is suppressed only when the property is exactly "true".
        if (!"true".equals(System.getProperty("WF_NO_TRANSAC_WARN"))) {
          TWFlog.log(
              "Warning! Transaction support in disabled in W4 Engine.");
          TWFlog.log(
              "Warning! Set 'WF_NO_TRANSAC_WARN' JVM parameter to 'true' to get rid of this warning.");
        }

        if (TWFlog.getTraceMode()) {
          TWFlog.trace(
              "TWFtransactionalException caught: " +
                  ((TWFtransactionException) t).getMessage());
          t.printStackTrace();
        }
      }
      else if (t instanceof TWFexception) {
        if (TWFlog.getTraceMode()) {
          TWFlog.trace("TWFexception caught.");
        }
        TWFexception wfEx = (TWFexception) t;
        // Only this error code is tolerated; any other code propagates to the caller.
        if (wfEx.getErrorCode() == 435) {
          if (TWFlog.getTraceMode()) {
            TWFlog.trace(
                "W4 435 error caught. W4 Engine is not up to date. Back to non-transactional mode");
            t.printStackTrace();
          }
        }
        else {
          throw wfEx;
        }
      }
      else {
        throw new TWFexception(
            "Error occurred while checking transaction availability.", t);
      }
    }

    // Reached only by the three tolerated failure cases.
    return false;
  }

  /*
   * Delegation related parameter validation
   * @param action action
   * @param messageOutcome message outcome, usefull if an error occurs
   * @param apiCallName api call name, usefull if an error occurs
   */
  public static Hashtable paramValidation(
      int action,
      String apiCallName,
      String messageOutcome,
      String preActionClass,
      String delegationClass,
      String postActionClass)
      throws TWFexception {
    // Tracks the stage being loaded, so that an error message names the class and the stage that
    // failed.
    String currentProcessing = null;
    String currentProcessingClass = null;

    Hashtable procClassHash = null;

    try {
      procClassHash = new Hashtable();

      // The stages are tried in the order preAction, delegation, postAction, and a null class name
      // skips its stage. With all three null the result is an empty Hashtable. A failure aborts
      // the whole call, and instances already created are dropped.
      if (preActionClass != null) {
        currentProcessing = "preAction";
        currentProcessingClass = preActionClass;

        Class precclass = Class.forName(preActionClass);
        // The class must have an accessible no-argument constructor. An abstract class fails with
        // InstantiationException, and an unrelated type fails at the cast and is reported by the
        // ClassCastException branch.
        TWFpreProcessingAction prepran = (TWFpreProcessingAction) precclass
            .newInstance();

        procClassHash.put(currentProcessing, prepran);
      }

      if (delegationClass != null) {
        currentProcessing = "delegation";
        currentProcessingClass = delegationClass;

        Class delegationclass = Class.forName(delegationClass);
        TWFdelegation del = (TWFdelegation) delegationclass
            .newInstance();

        procClassHash.put(currentProcessing, del);
      }

      if (postActionClass != null) {
        currentProcessing = "postAction";
        currentProcessingClass = postActionClass;

        Class postpocclass = Class.forName(postActionClass);
        TWFpostProcessingAction postprocran = (TWFpostProcessingAction) postpocclass
            .newInstance();

        procClassHash.put(currentProcessing, postprocran);
      }

      return procClassHash;
    }
    catch (ClassNotFoundException ex) {
      // The message reads, for example, "Class 'a.B' not found while processing delegation.
      // Aborting 'wfEndTask' call. Task '3' has NOT been ended." Here action is printed as a plain
      // number.
      throw new TWFexception("Class '" +
          currentProcessingClass + "' not found while processing " +
          currentProcessing + ". Aborting '" + apiCallName +
          "' call. Task '" + action + "' has NOT been " +
          messageOutcome + ".");
    }
    catch (InstantiationException ex) {
      throw new TWFexception("Couldn't instanciate class '" +
          currentProcessingClass + "' while processing " +
          currentProcessing + "." + " Aborting '" + apiCallName +
          "' call. Task '" + action + "' has NOT been " +
          messageOutcome + ".");
    }
    catch (IllegalAccessException ex) {
      throw new TWFexception("Illegal access while " +
          "trying to instantiate '" + currentProcessingClass +
          "' while processing " + currentProcessing +
          ". Aborting '" + apiCallName + "' call. Task '" + action +
          "' has NOT been " + messageOutcome +
          ".");
    }
    catch (ClassCastException cce) {
      throw new TWFexception("Unable to cast class '" +
          currentProcessingClass + "'. It must " +
          "extend the class associated with the " + currentProcessing + " process." +
          " Aborting '" + apiCallName + "' call. " + "Task '" + action +
          "' has NOT been " + messageOutcome + ".");
    }
  }

}
