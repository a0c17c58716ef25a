/*
 * Declares one operation call that takes an operation, a target state, three permission flags and
 * a maximum duration, and returns a response.
 */
package leon.data.datainterface;

import leon.data.LyOperation;
import leon.data.LyResponse;

/**
 * Sends an operation and returns the response.
 */
public interface LyUserOperationInterface {
  public LyResponse send( LyOperation ope,
                          Object       targetState,
                          boolean      canUseChanges,
                          boolean      canReturnChanges,
                          boolean      canWriteInBackground,
                          int          maxTimeDuration );

}
