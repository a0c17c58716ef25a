package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyNotice;
import leon.view.graphic.LyGraphicalNotice;

/**
 * Mobile implementation of a notice that is a label that is always
 * shown at the top of the tree panel.
 */
@SuppressWarnings("all")
public class LyMobileNotice extends LyMobileObject implements LyGraphicalNotice {

    /**
     * The notice associated with this interface.
     */
    protected LyNotice _notice;

    /**
     * Create a new LyMobileNotice instance.
     * @param notice Notice to draw.
     */
    public LyMobileNotice(LyNotice notice) {
        super(notice);
        // Kept for later use. Nothing in this class reads it.
        _notice = notice;
    }

    /**
     * Write notice in XML.
     * @param pw Output stream.
     */
    public void writeXml(PrintWriter pw) {
        // Notice envoyée comme basique.
    }

    /**
     * Read the attributes of the notice.
     */
    public void init() {
        // TODO
    }

/*
 * Specific component methods.
 */

/*
 * Notice methods.
 */
    /**
     * Write component in JSON.
     * @param pw Output stream.
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        // Placeholder output. The client receives valid JSON but no notice content.
        pw.print("{\"NULL\":[]}");
    }

}
