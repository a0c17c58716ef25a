package fr.w4.http;

import fr.w4.TWFexception;

/**
 * Exception thrown by post-processing actions.
 */
public class TWFpostProcessingException extends TWFexception
  {
  /**
   * Construct a post processing exception with the detail error
   * message.
   */
  public TWFpostProcessingException(String s)
    {
    // Only the message is passed on; no cause is kept.
    super(s);
    }
  }
