package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.graphic.LyGraphicalMessages;

/**
 * Mobile implementation of a message container (cf. messageBox).
 */
@SuppressWarnings("all")
public class LyMobileMessages extends LyMobileObject implements LyGraphicalMessages {

    /**
     * The messages container associated with this interface.
     */
    protected LyMessages  _messages;

    /**
     * Create a new LyMobileMessages instance.
     * @param mobileMessages Messages that contain message components.
     */
    public LyMobileMessages(LyMessages mobileMessages) {
        super(mobileMessages);
        // Kept for later use. Nothing in this class reads it yet, and adding or removing messages
        // has no effect.
        _messages = mobileMessages;
    }

    /**
     * Write Messages container (basique Messages, not template) in XML.
     * @param pw Output stream.
     */
    public void writeXml(PrintWriter pw) {
        // Messages envoyés comme basique.
    }

    /**
     * Read the attributes of the messages container.
     */
    public void init() {
        // TODO
    }

/*
 * Specific component methods.
 */

/*
 * LyGraphicalMessages methods.
 */
    /**
     * Add a message component.
     * @param messages The message to add.
     * @param pos The position of the message to add in the messages.
     */
    public void addMessage(LyMessage messages, int pos) {
    }

    /**
     * Remove a message component.
     * @param messages The message to remove.
     */
    public void removeMessage(LyMessage messages) { 
    }

    /**
     * Write component in JSON.
     * @param pw Output stream.
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        // Placeholder output. The container is sent as an empty object with no messages.
        pw.print("{\"NULL\":[]}");
    }

}
