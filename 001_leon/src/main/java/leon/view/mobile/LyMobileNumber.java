package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyNumber;
import leon.view.graphic.LyGraphicalNumber;

/**
 * Mobile implementation of a number.
 */
@SuppressWarnings("all")
public class LyMobileNumber extends LyMobileObject implements LyGraphicalNumber {
    /**
     * The number associated with this interface.
     */
    protected LyNumber _number;

    /**
     * The Id of the number component.
     */
    protected String  _id;

    /**
     * The Template of the number (can be null).
     */
    protected LyNumber _template;

    /**
     * The label of the number.
     */
    protected String _label;

    /**
     * The format for the display of the number.
     */
    protected String  _format;


    /**
     * The name of the font.
     */
    protected String _font;

    /**
     * The color of this number when it is editable.
     */
    protected String  _enabledColor;

    /**
     * The color of this number when it is not editable.
     */
    protected String  _disabledColor;

    /**
     * The color of the value.
     */
    protected String  _fontColor;

    /**
     * Create a LyMobileNumber instance.
     * @param number Number element to draw.
     */
    public LyMobileNumber(LyNumber number) {
        super(number);
        _number = number;
        // Font and colors are read from resources once, here. init() never refreshes them, so they
        // stay fixed for the life of this object. getFontValue yields null when the name equals
        // the font's own name, and the font attribute is then omitted.
        _font        = getFontValue(getStringValue("MOBILE_NUMBER.font"));
        _enabledColor  = getStringValue("MOBILE_NUMBER.enabledColor");
        _disabledColor = getStringValue("MOBILE_NUMBER.disabledColor");
        _fontColor     = getStringValue("MOBILE_NUMBER.fontColor");
    }

    /**
     * Get a double numerical value (in resources) from a key.
     * @param key Key in resources files.
     * @param defaultValue Value by defaut if the key is missing.
     * @return Double value for the key.
     */
    @Override
    protected double getDoubleValue(String key, double defaultValue) {
        // A missing key yields defaultValue. A present value is resolved through the environment
        // before it is parsed.
        String value = getValue(key);
        return (value == null ? defaultValue : LyTools.doubleFromString(value));
    }

    /**
     * Write component in XML.
     * @param pw Output stream.
     */
    public void writeXml(PrintWriter pw) {
        init();
        pw.print("<NUMBER");
        if (_id != null)
            pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
        // Identity comparison, as for every attribute below. An equal string held in a different
        // object still counts as a difference.
        if ((_template == null && _label != null) ||
            (_template != null && _label != _template.getLabel()))
            pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
        if ((_template == null && _format != null) ||
            (_template != null && _format != _template.getFormat()))
            pw.print(" format='"+LyString.getXmlStringStrict(_format)+"'");
        if ((_template == null && _font != null) ||
            (_template != null && _font != _template.getFont()))
            pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
        // Colors are sent as the hex string from getColorValue, not as the stored resource name.
        if ((_template == null && _enabledColor != null) ||
            (_template != null && _enabledColor != _template.getEnabledColor()))
            pw.print(" enabledColor='"+getColorValue(_enabledColor)+"'");
        if ((_template == null && _disabledColor != null) ||
            (_template != null && _disabledColor != _template.getDisabledColor()))
            pw.print(" disabledColor='"+getColorValue(_disabledColor)+"'");
        if ((_template == null && _fontColor != null) ||
            (_template != null && _fontColor != _template.getFontColor()))
            pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
        pw.println("/>");
    }

    /**
     * Write component in JSON.
     * @param pw Output stream.
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        boolean first = true;
        init();
        // JSON shape: {"NUMBER": [ {"id": "..."}, ... ]}, with one single-key object per attribute
        // and a comma before each after the first.
        pw.println("{\"NUMBER\": ["); 
        if (_id != null) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"id\": \""+LyString.getJsonString(_id) + "\"}"); 
        }
        if ((_template == null && _label != null) ||
            (_template != null && _label != _template.getLabel())) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"label\": \""+LyString.getJsonString(_label) + "\"}"); 
        }
        if ((_template == null && _format != null) ||
            (_template != null && _format != _template.getFormat())) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"format\": \""+LyString.getJsonString(_format) + "\"}"); 
        }
        if ((_template == null && _font != null) ||
            (_template != null && _font != _template.getFont())) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"font\": \""+LyString.getJsonString(_font) + "\"}"); 
        }
        if ((_template == null && _enabledColor != null) ||
            (_template != null && _enabledColor != _template.getEnabledColor())) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"enabledColor\": \""+getColorValue(_enabledColor) + "\"}"); 
        }
        if ((_template == null && _disabledColor != null) ||
            (_template != null && _disabledColor != _template.getDisabledColor())) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"disabledColor\": \""+getColorValue(_disabledColor) + "\"}"); 
        }
        if ((_template == null && _fontColor != null) ||
            (_template != null && _fontColor != _template.getFontColor())) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"fontColor\": \""+getColorValue(_fontColor) + "\"}"); 
        }
        pw.println("]}"); 
    }

    /*
     *  Specific component methods.
     */

    /**
     * Read the attributes of the number.
     */
    public void init() {
        // Refreshes only id, template, label and format. Font and colors keep the values read in
        // the constructor.
        _id        = _number.getId();
        _template  = _number.getTemplate();
        _label     = _number.getLabel();
        _format    = _number.getFormat();
    }

    /*
     *  LyGraphicalNumber methods.
     */

    /**
     * Use to change the label of the number.
     * @param label Label displayed left to the number.
     */
    public void setLabel(String label) {
        // TODO
    }

    /**
     * Use to set the format for the number display.
     * @param format The format of the number to display.
     */
    public void setFormat(String format) {
        // TODO
    }

    /**
     * Use to set the minimum for the number display.
     * @param vMin Minimum value.
     */
    public void setVMin(double vMin) {
        // TODO
    }

    /**
     * Use to set the maximum for the number display.
     * @param vMax Maximum value.
     */
    public void setVMax(double vMax) {
        // TODO
    }

    /**
     * Use to set the pitch for the number display.
     * @param pitch Pitch value.
     */
    public void setPitch(double pitch) {
        // TODO
    }

    /**
     * Use to set the number of decimals to display.
     * @param decimals Number of decimals.
     */
    public void setDecimals(int decimals) {
        // TODO
    }

}
