package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyMessage;
import leon.view.graphic.LyGraphicalMessage;

/**
 * Mobile implementation of a message that is a box which content
 * is temporarily shown during the execution of a command.
 */
@SuppressWarnings("all")
public class LyMobileMessage extends LyMobileObject implements LyGraphicalMessage {

    /**
     * The message associated with this interface.
     */
    protected LyMessage  _message;

    /**
     * Create a new LyMobileMessage instance.
     * @param mobileMessage Message to draw.
     */
    public LyMobileMessage(LyMessage mobileMessage) {
        super(mobileMessage);
        // Kept for later use. Nothing in this class reads it yet.
        _message = mobileMessage;
    }

    /**
     * Write message (basique message, not template) in XML.
     * @param pw Output stream.
     */
    public void writeXml(PrintWriter pw) {
        // Message envoyé comme basique.
    }

    /**
     * Read the attributes of the message.
     */
    public void init() {
        // TODO
    }

/*
 *  Message methods.
 */
    /**
     * Use to set a new message component label.
     * @param label Text to display.
     */
    public void setLabel(String label) {
        // TODO
    }

    /**
     * Change the image of the message component dynamically.
     * @param image New image to set.
     */
    public void setImage(String image) {
        // TODO
    }

    /**
     * Write component in JSON.
     * @param pw Output stream
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        // Placeholder output. The client receives valid JSON with no message content.
        pw.print("{\"NULL\":[]}");
    }

}
