/*
 * Renders a single-line or multi-row text model for the mobile view, as XML or as JSON. init
 * copies the id, template, label, secret and editable flags, format and row count from the model
 * before each write. Font and colours keep the values set in the constructor. String attributes
 * follow the template rule: written when non-null without a template, or when the value is a
 * different reference from the template's. Boolean attributes are written only when they differ
 * from their defaults.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyText;
import leon.view.graphic.LyGraphicalText;

public class LyMobileText extends LyMobileObject implements LyGraphicalText
{
    protected LyText _text;

    protected String _id;
    protected LyText _template;
    protected String _label;
    protected boolean _secret;
    protected String _format;
    protected boolean _editable;
    protected String _font;
    protected String _enabledColor;
    protected String _disabledColor;
    protected String _fontColor;
    /**
     * Row count taken from the model. It is emitted only in JSON, and only when it is greater than
     * zero.
     */
    protected int _nRows;

    public LyMobileText(LyText text)
    {
        super(text);

        _text=text;

        // Styling is read once here. init leaves these fields unchanged.
        _font=getFontValue(getStringValue("MOBILE_TEXT.font"));
        _enabledColor=getStringValue("MOBILE_TEXT.enabledColor");
        _disabledColor=getStringValue("MOBILE_TEXT.disabledColor");
        _fontColor=getStringValue("MOBILE_TEXT.fontColor");
    }

    public void writeXml(PrintWriter pw)
    {
        init();

        pw.print("<TEXT");
        if (_id!=null) pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
        // Only the XML form names the template, by its id.
        if (_template!=null) pw.print(" template='"+_template.getId()+"'");
        if ((_template==null && _label!=null) ||
            (_template!=null && _label!=_template.getLabel())) pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
        // Without a template, each flag is written only when it departs from its default: secret
        // only when true, editable only when false. Example: secret false and editable true write
        // neither attribute. With a template, a flag is written when it differs from the
        // template's flag.
        if ((_template==null && _secret) ||
            (_template!=null && _secret!=_template.isSecret())) pw.print(" secret='"+_secret+"'");
        if ((_template==null && _format!=null) ||
            (_template!=null && _format!=_template.getFormat())) pw.print(" format='"+LyString.getXmlStringStrict(_format)+"'");
        if ((_template==null && !_editable) ||
            (_template!=null && _editable!=_template.isEditable())) pw.print(" editable='"+_editable+"'");
        if ((_template==null && _font!=null) ||
            (_template!=null && _font!=_template.getFont())) pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
        if ((_template==null && _enabledColor!=null) ||
            (_template!=null && _enabledColor!=_template.getEnabledColor())) pw.print(" enabledColor='"+getColorValue(_enabledColor)+"'");
        if ((_template==null && _disabledColor!=null) ||
            (_template!=null && _disabledColor!=_template.getDisabledColor())) pw.print(" disabledColor='"+getColorValue(_disabledColor)+"'");
        if ((_template==null && _fontColor!=null) ||
            (_template!=null && _fontColor!=_template.getFontColor())) pw.print(" fontColor='"+getColorValue(_fontColor)+"'");

        pw.println("/>");
    }

    /**
     * Output shape is {"TEXT": [ ... ]}, with each attribute as a one-key object. Booleans and
     * nRows are written as quoted strings. No template entry is written.
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
   	 	boolean isFirstElement = true;
   	 	
        init();

        pw.println("{\"TEXT\": [");
        if (_id!=null){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
        }
            
        if ((_template==null && _label!=null) ||
            (_template!=null && _label!=_template.getLabel())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
        }
        if ((_template==null && _secret) ||
            (_template!=null && _secret!=_template.isSecret())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"secret\": \"" + _secret + "\"}");
        }
        if ((_template==null && _format!=null) ||
            (_template!=null && _format!=_template.getFormat())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"format\": \"" + LyString.getJsonString(_format) + "\"}");
        }
        if ((_template==null && !_editable) ||
            (_template!=null && _editable!=_template.isEditable())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"editable\": \"" + _editable + "\"}");
        }
        if ((_template==null && _font!=null) ||
            (_template!=null && _font!=_template.getFont())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
        }
        if ((_template==null && _enabledColor!=null) ||
            (_template!=null && _enabledColor!=_template.getEnabledColor())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"enabledColor\": \""+getColorValue(_enabledColor)+"\"}");
        }
        if ((_template==null && _disabledColor!=null) ||
            (_template!=null && _disabledColor!=_template.getDisabledColor())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"disabledColor\": \""+getColorValue(_disabledColor)+"\"}");
        }
        if ((_template==null && _fontColor!=null) ||
            (_template!=null && _fontColor!=_template.getFontColor())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"fontColor\": \""+getColorValue(_fontColor)+"\"}");
        }
        // A row count of zero or less is left out.
        if (_nRows>0){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"nRows\": \""+_nRows+"\"}");
        }
        pw.println("]}");
    }


    /**
     * Only the model-driven fields are refreshed. The font and colour fields stay at their
     * constructor values.
     */
    public void init()
    {
        _id=_text.getId();
        _template=_text.getTemplate();
        _label=_text.getLabel();
        _secret=_text.isSecret();
        _format=_text.getFormat();
        _editable=_text.isEditable();
        _nRows=_text.getNRows();
    }

    // Accesseurs

    public void setLabel(String label)
    {
    }
}
