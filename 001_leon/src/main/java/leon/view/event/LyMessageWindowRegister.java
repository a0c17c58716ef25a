package leon.view.event;

/**
 * Keeps the message windows shown to the user and their results. A message window is known by
 * the object the toolkit gives (the window itself, or its id for the web toolkits).
 */
public interface LyMessageWindowRegister {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Registers a message window when it is shown.
     *
     * @param messageWindow the message window, or its id
     * @param type the message type (INFO, ERROR, QUESTION)
     * @param message the message
     */
    public void registerMessageWindow(Object messageWindow, String type, String message);

    /**
     * Records the command chosen on a message window.
     *
     * @param messageWindow the message window, or its id
     * @param result the command result
     */
    public void setMessageWindowResult(Object messageWindow, int result);
}
