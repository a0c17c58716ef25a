package leon.data;

import java.util.ArrayList;

/**
 * This class allows the implemenation of an advanced data source listener, that listen
 * object state change (update,remote change,load,delete,creation).
 */
public interface LyAdvancedDataSourceListener
   extends LyDataSourceListener
{
   /**
    * Every callback returns a boolean. True lets the operation continue and false asks it to stop,
    * so a listener that only observes should return true.
    */
   public static final String __VERSION =
      "$Id: LyAdvancedDataSourceListener.java 28422 2010-11-03 12:03:38Z devone $";

   /**
    * To notify listener that a data source's object has changed its state.
    * @param e Event.
    * @return true if the application wants the operation to continue, false otherwise
    */
   boolean objectStateChanged(LyAdvancedDataSourceEvent e);

   /**
    * To notify listener that a data source's object received a userEvent.
    * @param e Event.
    * @return true if the application wants the operation to continue, false otherwise
    */
   boolean objectUserEvent(LyAdvancedDataSourceEvent e);

   /**
    * To notify listener that processor created a list of events to send to subscribed
    * clients.
    */
   boolean dataSourceEventsGrouped(ArrayList<LyDataSourceEvent> eventList); 
}
