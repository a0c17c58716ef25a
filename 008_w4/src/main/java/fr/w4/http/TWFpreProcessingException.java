package fr.w4.http;

import fr.w4.TWFexception;

/**
 * Exception thrown by pre-processing actions.
 */
public class TWFpreProcessingException extends TWFexception
  {
  /**
   * Construct a pre processing exception with the detail error
   * message.
   */
  public TWFpreProcessingException(String s)
    {
    // Only the message is passed on; no cause is kept.
    super(s);
    }
  }
