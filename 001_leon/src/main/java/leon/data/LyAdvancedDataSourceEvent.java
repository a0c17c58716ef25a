package leon.data;

/**
 * Advanced version of data source events.
 *
 * @see LyAdvancedDataSourceListener
 */
public final class LyAdvancedDataSourceEvent extends LyDataSourceEvent
{
   public static final String __VERSION =
      "$Id: LyAdvancedDataSourceEvent.java 28422 2010-11-03 12:03:38Z devone $";

   /*
    * protected fields
    */

   /** The old state of the object. */
   protected short _oldState;

   /**
    * Creates a new AdvancedDataSourceEvent.
    * @param source The source.
    * @param type Its type.
    * @param object The related object or null.
    * @param oldState its old state (if any)
    */
   public LyAdvancedDataSourceEvent(LyDataSource source, short type, Object object, short oldState)
   {
      // The parent's fourth argument is always null here. The old state is kept in _oldState and
      // returned by getOldState instead.
      super(source, type, object, null);
      _oldState = oldState;
   }

   /**
    * Returns the old state of the object of this event.
    * @return the old state.
    */
   public short getOldState()
   {
      return _oldState;
   }
}
