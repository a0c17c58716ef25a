package leon.view.event;

import leon.view.setinterface.LyMessageWindowInterface;

/**
 * Keeps the message windows shown to the user and their results.
 */
public interface LyMessageWindowRegister {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Registers a message window when it is shown.
     *
     * @param messageWindow the message window
     * @param type the message type (INFO, ERROR, QUESTION...)
     * @param message the message
     */
    public void registerMessageWindow(LyMessageWindowInterface messageWindow, String type, String message);

    /**
     * Records the command chosen on a message window.
     *
     * @param messageWindow the message window
     * @param result the command result
     */
    public void setMessageWindowResult(LyMessageWindowInterface messageWindow, int result);
}
