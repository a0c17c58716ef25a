package leon.data;

/**
 * Advanced version of work space events.
 *
 * @see LyAdvancedWorkSpaceListener
 */
public final class LyAdvancedWorkSpaceEvent extends LyWorkSpaceEvent
{
   public static final String __VERSION =
      "$Id: LyAdvancedWorkSpaceEvent.java 28422 2010-11-03 12:03:38Z devone $";

   /*
    * package fields
    */

   /** The old state of the object. */
   short _oldState;

   /** The data source event this event comes from, if any. */
   LyAdvancedDataSourceEvent _origin;

   /**
    * Creates a new AdvancedWorkSpaceEvent.
    * @param source The source.
    * @param type Its type.
    * @param object The related LyObject or null.
    * @param index The index of the object.
    * @param oldState its old state (if any)
    */
   public LyAdvancedWorkSpaceEvent(LyWorkSpace source, LyWorkSpaceEvent.Type type,
      LyObject object, int index, short oldState)
   {
      // -1 and null fill the parent's remaining arguments. The old state is not passed up and is
      // stored in _oldState instead.
      super(source, type, object, index, -1, null);
      _oldState = oldState;
   }

   /**
    * Creates a new AdvancedWorkSpaceEvent.
    * @param source The source.
    * @param type Its type.
    * @param object The related LyObject or null.
    * @param index The index of the object.
    * @param origin The related LyAdvancedDataSourceEvent (if any).
    */
   public LyAdvancedWorkSpaceEvent(LyWorkSpace source, LyWorkSpaceEvent.Type type,
      LyObject object, int index, LyAdvancedDataSourceEvent origin)
   {
      // Events built from an origin always have an old state of 0. The origin's own old state is
      // not copied, so read it through getOrigin().getOldState().
      this(source, type, object, index, (short)0);
      _origin = origin;
   }

   /**
    * Returns the old state of the object of this event.
    * @return the old state.
    */
   public short getOldState()
   {
      return _oldState;
   }

  /**
    * Retrieves the origin event, if any.
    * @return The LyAdvancedDataSourceEvent.
    */
   public LyAdvancedDataSourceEvent getOrigin()
   {
      // Null when the event was built with the old-state constructor or with a null origin.
      return _origin;
   }
}
