package leon.app;

/**
 * The LyGlobalEventListener interface defines the various global event handlers that takes
 * place in processing a LyGlobalEvent.
 */

public interface LyGlobalEventListener  {

    /**
     * One handler per kind of global event: an active view change, a selection change, and any
     * other user-defined event type.
     */
    public static final String __VERSION ="$Id: LyGlobalEventListener.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * Called when a global "active view changed" event was just fired.
     * @param globalEvent global event.
     */
    boolean activeViewChanged (LyGlobalEvent globalEvent);

    /**
     * Called when a global "selection changed" event was just fired.
     * @param globalEvent global event.
     */
    boolean selectionChanged (LyGlobalEvent globalEvent);

    /**
     * Called when a global user event was just fired.
     * @param globalEvent global event.
     */
    boolean userEvent (LyGlobalEvent globalEvent);
}
