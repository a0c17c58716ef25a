package leon.view.event;

/**
 * Listener of {@link LySelectionEvent}s.
 */
public interface LySelectionListener {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Called when a selection occurs.
     *
     * @param selectionEvent the selection event
     */
    public void selectionPerformed(LySelectionEvent selectionEvent);
}
