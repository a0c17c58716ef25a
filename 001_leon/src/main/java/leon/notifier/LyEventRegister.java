package leon.notifier;

import java.util.HashMap;

/** This interface is used by an event notifier to register an event to
 *  submit it to statistics.
 *
 */
public interface LyEventRegister
{
  /**
   * LyEventDecoder calls registerEvent after each event it passes to a data source when the player
   * implements this; objectId is the id's string form, values is null for deletions, and delay is
   * in milliseconds.
   */
  public static final String __VERSION = "$Id: LyEventRegister.java 28422 2010-11-03 12:03:38Z dev2 $";


  /** Register an event to submit it latter to statistics.
   *
   * @param applicationId
   * @param notifierId
   * @param groupId grouped event id
   * @param eventType
   * @param dataClassId
   * @param objectId
   * @param values
   * @param delay
   */
  public void registerEvent(String applicationId,
                            String notifierId,
                            String groupId,
                            LyEventNotifier.EventType eventType,
                            String dataClassId,
                            String objectId,
                            HashMap<String, Object> values,
                            long delay);

}
