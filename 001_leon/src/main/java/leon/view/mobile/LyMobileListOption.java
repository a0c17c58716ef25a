package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyListOption;
import leon.view.graphic.LyGraphicalOption;

/**
 * Mobile list option implementation.
 * 
 */
public class LyMobileListOption extends LyMobileObject implements LyGraphicalOption{

    /**
     * List option the view refers to.
     */
    protected LyListOption _listOption;

    /**
     * The component id (null if no one).
     */
    protected String _id;

    /**
     * The list option template of the component the view refers to.
     */
    protected LyListOption _template;

    /**
     * The list option label (null if no one).
     */
    protected String _label;

    /**
     * The list option image (null if no one).
     */
    protected String _image;

    /**
     * True if the list option is selected.
     */
    protected boolean _selected;

    /**
     * The list option font (null value if no font).
     */
    protected String _font;

    /**
     * The list option color (null value if no color).
     */
    protected String _color;

    /**
     * The list option forecolor (null value if no color).
     */
    protected String _fontColor;

    /**
     * Create a new mobile list option.
     * 
     * @param listOption List option
     */
    public LyMobileListOption(LyListOption listOption) {
        super(listOption);
        _listOption = listOption;
    }

    /**
     * Write list option content as xml.
     * 
     * @param pw Printer writer
     */
    public void writeXml(PrintWriter pw) {
        // This only refreshes the fields. An option adds nothing to the XML output.
        init();
    }

    /**
     * Write list option content as json.
     * 
     * @param pw Printer writer
     * @param sessionId Session id
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        init();
        // A placeholder object is always printed. This way the separator the list writes before
        // each option is followed by a value, and the JSON array stays well-formed.
        pw.print("{\"NULL\":[]}");
    }

    /**
     * Initialize the list option content.
     */
    public void init() {
        // id
        _id = _listOption.getId();
        // template
        _template = _listOption.getTemplate();
        // label
        _label = _listOption.getLabel();
        // image
        _image = _listOption.getImage();
        // selected
        _selected = _listOption.isSelected();
        // font
        _font = _listOption.getFont();
        // color
        _color = _listOption.getColor();
        // fontColor
        _fontColor = _listOption.getFontColor();
    }
    
    /**
     * Set the list option selection.
     * 
     * @param checked Selection
     */
    public void setChecked(boolean checked) {}

    /**
     * Set the list option enabled behavior.
     * 
     * @param enabled Enabled
     */
    public void setEnabled(boolean enabled) {}
}
