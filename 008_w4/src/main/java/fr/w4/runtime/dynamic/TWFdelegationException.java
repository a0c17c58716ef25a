package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;

/**
 * TWFdelegationexception
 */
public class TWFdelegationException extends TWFexception {


  /**
   * TWFexception with given reason
   * @param reason Reason string for the exception
   */
  public TWFdelegationException(String reason) {
    // Use this form when there is no underlying exception to report.
    super(reason);
  }

  /**
   * TWFexception with given reason and cause
   * @param reason Reason string for the exception
   * @param cause Caught exception
   */
  public TWFdelegationException(String reason,
      Throwable cause) {
    // Use this form when the delegation fails because of another exception, keeping that exception
    // as the cause.
    super(reason, cause);
  }
}
