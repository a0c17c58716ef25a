package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyLink;
import leon.view.graphic.LyGraphicalLink;

/**
 * Mobile link implementation.
 * 
 */
public class LyMobileLink extends LyMobileObject implements LyGraphicalLink {

    /**
     * Link the view refers to.
     */
    protected LyLink _link;

    /**
     * The link template of the component the view refers to.
     */
    protected LyLink _template;

    /**
     * The component id (null if no one).
     */
    protected String _id;

    /**
     * True if the link is selected.
     */
    protected boolean _selected;

    /**
     * The link label (null if no one).
     */
    protected String _label;

    /**
     * Create a new mobile link.
     * 
     * @param link Link
     */
    public LyMobileLink(LyLink link) {
        // The link stays referenced so that init can reread it before every write.
        super(link);
        _link = link;
    }

    /**
     * Write link content as xml.
     * 
     * @param pw Printer writer
     */
    public void writeXml(PrintWriter pw) {
        // The fields are reloaded from the link on every write, so the output follows the link's
        // current state.
        init();

        pw.print("<LINK");

        // id
        pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
        // label
        pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
        // selected
        if ((_template == null && _selected) ||
                (_template != null && _selected != _template.isSelected())) {
            // Selected is written only when it differs from the template. With no template it is
            // written only when true, so false is the implied default.
            pw.print(" selected='"+_selected+"'");
        }

        pw.println("/>");
    }

    /**
     * Write link content as json.
     * 
     * @param pw Printer writer
     * @param sessionId Session id
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        // This flag is passed through every separator call and its return value is kept, so
        // entries inside the LINK array are separated.
        boolean isFirstElement = true;

        init();

        pw.println("{\"LINK\": [");

        // id
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
        // label
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
        // selected
        if ((_template == null && _selected) ||
                (_template != null && _selected != _template.isSelected())) {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"selected\": \"" + _selected + "\"}");
        }

        pw.println("]}");
    }

    /**
     * Initialize the link content.
     */
    public void init() {
        // template
        _template = _link.getTemplate();

        // id
        _id = _link.getId();

        // selected
        _selected = _link.isSelected();

        // label
        if (_link.getLabel() != null && !_link.getLabel().equals("")) {
            // A null or empty label is stored as null. Only a non-empty label goes through
            // getString.
            _label = getString(_link.getLabel());
        } else {
            _label = null;
        }
    }

    /**
     * Set the link selected value.
     * 
     * @param selected Selected value
     */
    public void setSelected(boolean selected) {}
}
