package leon.data;

import java.util.ArrayList;

/**
 * This class allows the implemenation of an advanced work space listener, that listen
 * object state change (update,remote change,load,delete,creation).
 */
public interface LyAdvancedWorkSpaceListener
   extends LyWorkSpaceListener
{
   /**
    * Every callback returns a boolean. True lets the operation continue and false asks it to stop,
    * so a listener that only observes should return true.
    */
   public static final String __VERSION =
      "$Id: LyAdvancedWorkSpaceListener.java 28997 2010-12-23 10:17:15Z devthree $";

   /**
    * To notify listener that a workspace's object has changed its state.
    * @param e Event.
    * @return true if the application wants the operation to continue, false otherwise
    */
   boolean objectStateChanged(LyAdvancedWorkSpaceEvent e);

   /**
    * To notify listener that a workspace's object received a userEvent.
    * @param e Event.
    * @return true if the application wants the operation to continue, false otherwise
    */
   boolean objectUserEvent(LyAdvancedWorkSpaceEvent e);

   /**
    * To notify listener that processor created a list of events to send to subscribed
    * clients.
    */
   boolean workSpaceEventsGrouped(ArrayList<LyWorkSpaceEvent> eventList); 
}
