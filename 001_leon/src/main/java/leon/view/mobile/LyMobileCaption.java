/*
 * Serializes a caption of the view model for a mobile client as an XML CAPTION element or a JSON
 * CAPTION array. init copies the id, template, translated label and colon flag from the wrapped
 * model, while font and colours are read from MOBILE_CAPTION configuration in the constructor. An
 * attribute is emitted only when there is no template and it is set, or when it differs from the
 * template's value.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyCaption;
import leon.view.graphic.LyGraphicalCaption;

public class LyMobileCaption extends LyMobileObject implements LyGraphicalCaption
{

    protected LyCaption _caption;
    protected String _id;
    protected LyCaption _template;
    protected String _label;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected boolean _colon;

    public LyMobileCaption(LyCaption caption)
    {
        super(caption);
        _caption = caption;
        _font = getFontValue(getStringValue("MOBILE_CAPTION.font"));
        _color = getStringValue("MOBILE_CAPTION.color");
        _fontColor = getStringValue("MOBILE_CAPTION.fontColor");
    }

    /**
     * An empty or null label becomes null, so no label attribute is written; any other label goes
     * through translate.
     */
    public void init()
    {
        _id = _caption.getId();
        _template = _caption.getTemplate();
        if (_caption.getLabel() != null && !_caption.getLabel().equals("")) {
            _label = translate(_caption.getLabel());
        } else {
            _label = null;
        }
        _colon = _caption.isColon();
    }

    public void writeXml(PrintWriter pw)
    {
        init();
        pw.print("<CAPTION");
        if (_id != null) {
            pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
        }
        if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel())) {
            pw.print(" label='" + LyString.getXmlStringStrict(_label) + "'");
        }
        // Without a template, the colon flag is written only when false. Example: _colon true
        // gives no attribute, and false gives colon='false'. With a template, it is written
        // whenever it differs, in either direction.
        if ((_template == null && !_colon) || (_template != null && _colon != _template.isColon())) {
            pw.print(" colon='" + _colon + "'");
        }
        if ((_template == null && _font != null) || (_template != null && _font != _template.getFont())) {
            pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
        }
        if ((_template == null && _color != null) || (_template != null && _color != _template.getColor())) {
            pw.print(" color='" + getColorValue(_color) + "'");
        }
        if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor())) {
            pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
        }
        pw.println("/>");
    }

    /**
     * Relies on the inherited printJsonAttributeSeparator, since this class does not override it,
     * and writes each attribute as a single-key object inside the CAPTION array.
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
        boolean isFirstElement = true;
        init();
        pw.println("{\"CAPTION\": [");
        if (_id != null) {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
        }
        if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel())) {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
        }
        if ((_template == null && !_colon) || (_template != null && _colon != _template.isColon())) {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            // The flag is written as a quoted string, for example {"colon": "false"}, not as a
            // JSON boolean.
            pw.print("{\"colon\": \"" + _colon + "\"}");
        }
        if ((_template == null && _font != null) || (_template != null && _font != _template.getFont())) {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
        }
        if ((_template == null && _color != null) || (_template != null && _color != _template.getColor())) {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"color\": \"" + getColorValue(_color) + "\"}");
        }
        if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor())) {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
        }
        pw.println("]}");
    }

    /**
     * setLabel and setEnabled have empty bodies; the label shown comes from the model on the next
     * write, through init.
     */
    public void setLabel(String label)
    {
    }

    public void setEnabled(boolean isEnabled)
    {
    }
}
