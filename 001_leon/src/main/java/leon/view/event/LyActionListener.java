package leon.view.event;

/**
 * Listener of {@link LyActionEvent}s.
 */
public interface LyActionListener {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Called when an action occurs.
     *
     * @param actionEvent the action event
     */
    public void actionPerformed(LyActionEvent actionEvent);
}
