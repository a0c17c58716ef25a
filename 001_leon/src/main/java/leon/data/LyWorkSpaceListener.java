package leon.data;

/**
 *  This interface allows creation / remove / modifications of objects in a classlist.<br>
 *  It can be used as any listeners of classlist.<br>
 *  The listener has to be notified or can be notified if the classlist join.<br>
 *  The event is a classlistEvent that uses the index in object list in order to make the synchronization.<br>
 *
 *  Note : one must use classlistEvent instead of DataSource event in order to identify the origin of events.
 */

public interface LyWorkSpaceListener {

  /** Version. */
  String __VERSION = "$Id: LyWorkSpaceListener.java 28422 2010-11-03 12:03:38Z asmith $";


  /** Notification of adding. */
  boolean objectAdded(LyWorkSpaceEvent event);

  /** Notification of removes of an object. */
  boolean objectRemoved(LyWorkSpaceEvent event);

  /** Notification of modification of an object. */
  boolean objectChanged(LyWorkSpaceEvent event);

}
