/*
 * Serializes a boolean field of the view model for a mobile client as an XML BOOLEAN element or a
 * JSON BOOLEAN array. init copies the id, template and the three state labels from the wrapped
 * model, while font and colours are taken from configuration at construction. An attribute is
 * written only when there is no template and it is set, or when it differs from the template's
 * value, so a templated boolean emits only what sets it apart.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyBoolean;
import leon.view.graphic.LyGraphicalBoolean;

public class LyMobileBoolean extends LyMobileObject implements LyGraphicalBoolean
{

    /**
     * Model boolean being rendered; init refreshes the other fields from it on every write.
     */
    protected                   LyBoolean               _boolean;
    protected                   String                  _id;
    protected                   LyBoolean               _template;
    protected                   String                  _labelChecked;
    protected                   String                  _labelUnchecked;
    protected                   String                  _labelEmpty;
    /**
     * Read once from MOBILE_BOOLEAN configuration keys in the constructor; init leaves these
     * fields untouched.
     */
    protected                   String                  _font;
    protected                   String                  _color;
    protected                   String                  _fontColor;

    public LyMobileBoolean(LyBoolean bool)
    {
        super(bool);
        _boolean = bool;
        _font = getFontValue(getStringValue("MOBILE_BOOLEAN.font"));
        _color = getStringValue("MOBILE_BOOLEAN.color");
        _fontColor = getStringValue("MOBILE_BOOLEAN.fontColor");
    }

    /**
     * The labels are copied as they are, without the translate step that the area and caption
     * views apply.
     */
    public void init()
    {
        _id = _boolean.getId();
        _template = _boolean.getTemplate();
        _labelChecked = _boolean.getLabelChecked();
        _labelUnchecked = _boolean.getLabelUnchecked();
        _labelEmpty = _boolean.getLabelEmpty();
    }

    public void writeXml(PrintWriter pw)
    {
        init();
        pw.print("<BOOLEAN");
        if(_id != null)
            pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
        // The XML output names the template by its id; writeJson has no template entry.
        if(_template != null)
            pw.print(" template='" + _template.getId() + "'");
        // Example: with no template and labelChecked set, the attribute is written; with a
        // template whose labelChecked is this very value, it is omitted. The other labels, the
        // font and the colours follow the same pattern.
        if((_template == null && _labelChecked != null) || (_template != null && _labelChecked != _template.getLabelChecked()))
            pw.print(" labelChecked='" + LyString.getXmlStringStrict(_labelChecked) + "'");
        if((_template == null && _labelUnchecked != null) || (_template != null && _labelUnchecked != _template.getLabelUnchecked()))
            pw.print(" labelUnchecked='" + LyString.getXmlStringStrict(_labelUnchecked) + "'");
        if((_template == null && _labelEmpty != null) || (_template != null && _labelEmpty != _template.getLabelEmpty()))
            pw.print(" labelEmpty='" + LyString.getXmlStringStrict(_labelEmpty) + "'");
        if((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
            pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
        if((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
            pw.print(" color='" + getColorValue(_color) + "'");
        if((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
            pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
        pw.println("/>");
    }

    /**
     * Same separator rule as the area view: it returns false after the first entry and prints a
     * comma and newline before each later one, so callers must assign the result back.
     */
    @Override
    public boolean printJsonAttributeSeparator(boolean isFirstElement, PrintWriter pw)
    {
        if(!isFirstElement)
        {
            pw.println(",");
        }
        else
        {
            isFirstElement = false;    
        }
        return isFirstElement;
    }
    
    /**
     * Emits {"BOOLEAN": [ ... ]} with one single-key object per written attribute, using the same
     * inclusion tests as writeXml, minus the template id.
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
        boolean isFirstElement = true;
        init();
        pw.println("{\"BOOLEAN\": [");
        if(_id != null)
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
        }
        if((_template == null && _labelChecked != null) || (_template != null && _labelChecked != _template.getLabelChecked()))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"labelChecked\": \"" + LyString.getJsonString(_labelChecked) + "\"}");
        }
        if((_template == null && _labelUnchecked != null) || (_template != null && _labelUnchecked != _template.getLabelUnchecked()))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"labelUnchecked\": \"" + LyString.getJsonString(_labelUnchecked) + "\"}");
        }
        if((_template == null && _labelEmpty != null) || (_template != null && _labelEmpty != _template.getLabelEmpty()))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"labelEmpty\": \"" + LyString.getJsonString(_labelEmpty) + "\"}");
        }
        if((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
        }
        if((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"color\": \"" + getColorValue(_color) + "\"}");
        }
        if((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
        }
        pw.println("]}");
    }

    /**
     * Empty body: status changes do not affect this view's output.
     */
    public void setStatus(LyBoolean.Status status)
    {
    }
}
