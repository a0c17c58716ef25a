/*
 * Serializes one option's state to XML or JSON for the mobile client, writing only the attributes
 * that differ from its template, or from the defaults when it has no template. The constructor
 * takes font and colour values from the MOBILE_OPTION settings. init copies id, template, label,
 * checked and enabled from the wrapped option, and each writer calls it first so the output
 * matches the option at write time. Both writers test the attributes in the same order: label,
 * checked, enabled, font, colour, font colour.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyOption;
import leon.view.graphic.LyGraphicalOption;

public class LyMobileOption extends LyMobileObject implements LyGraphicalOption {
  /**
   * Model option this view reads from; init pulls its current state on every write.
   */
  protected LyOption   _option;

  protected String _id;
  protected LyOption   _template;
  protected String _label;
  protected boolean _checked;
  protected boolean _enabled;
  protected String _font;
  protected String _color;
  protected String _fontColor;

  public LyMobileOption(LyOption option) {
    super(option);
    _option=option;
    // Font and colours are set only here, from settings keys; init does not refresh them, so they
    // keep their configured values across writes.
    _font=getFontValue(getStringValue("MOBILE_OPTION.font"));
    _color=getStringValue("MOBILE_OPTION.color");
    _fontColor=getStringValue("MOBILE_OPTION.fontColor");
  }

  /************************************************************************************************************************
  *             Graphical Interface
  ************************************************************************************************************************/

  /**
   * Set the checked status
   * @param   checked   true or false
   */
  @Override
  public void setChecked(boolean checked) {
  }

  /**
   * Set the enability status
   * @param   enabled   true or false
   */
  @Override
  public void setEnabled(boolean enabled) {
  }

  /************************************************************************************************************************
  *             Update & initialization methods
  ************************************************************************************************************************/

  /**
   * Build the XML code
   * @param   pw  PrintWriter
   */
  @Override
  public void writeXml(PrintWriter pw) {
    // Refresh the id, template, label and flags before writing, since the setters do not track
    // changes.
    init();

    pw.print("<OPTION");
    // The id is always written and escaped strictly, so an option element always has an id
    // attribute.
    pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");

    if (_template!=null)
      pw.print(" template='"+_template.getId()+"'");

    // With a template, an attribute is written only when its value differs from the template's;
    // without one, only when it is set. For example, with no template and a null label, the label
    // is omitted.
    if ((_template==null && _label!=null) || (_template!=null && _label!=_template.getLabel()))
      pw.print(" label='"+getString(LyString.getXmlStringStrict(_label))+"'");

    // Without a template, checked is written only when true and enabled only when false, since
    // those are the values a client assumes when the attribute is absent.
    if ((_template==null && _checked) || (_template!=null && _checked!=_template.isChecked()))
      pw.print(" checked='"+_checked+"'");
    if ((_template==null && !_enabled) || (_template!=null && _enabled!=_template.isEnabled()))
      pw.print(" enabled='"+_enabled+"'");

    if ((_template==null && _font!=null) || (_template!=null && _font!=_template.getFont()))
      pw.print(" font='"   +LyString.getXmlStringStrict(_font)+"'");
    if ((_template==null && _color!=null) || (_template!=null && _color!=_template.getColor()))
      pw.print(" color='"  +getColorValue(_color)+"'");
    if ((_template==null && _fontColor!=null) || (_template!=null && _fontColor!=_template.getFontColor()))
      pw.print(" fontColor='"+getColorValue(_fontColor)+"'");

    pw.println("/>");
  }

  /**
   * Build the Json code
   * @param   pw  PrintWriter
   */
  @Override
  public void writeJson(PrintWriter pw, String sessionId) {
    boolean isFirstElement = true;
    init();

    // Output is an object whose OPTION array holds one single-key object per attribute, e.g.
    // [{"id": "a"},{"checked": "true"}]; booleans are written as quoted strings.
    pw.println("{\"OPTION\": [");

    // The returned flag replaces the local one after each call, so the separator decision carries
    // across the optional entries that follow.
    isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");

    if ((_template==null && _label!=null) || (_template!=null && _label!=_template.getLabel())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"label\": \""+getString(LyString.getJsonString(_label))+"\"}");
    }

    if ((_template==null && _checked) || (_template!=null && _checked!=_template.isChecked())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"checked\": \""   +_checked+"\"}");
    }
    if ((_template==null && !_enabled) || (_template!=null && _enabled!=_template.isEnabled())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"enabled\": \""   +_enabled+"\"}");
    }

    if ((_template==null && _font!=null) || (_template!=null && _font!=_template.getFont())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"font\": \""    +LyString.getJsonString(_font)+"\"}");
    }
    if ((_template==null && _color!=null) || (_template!=null && _color!=_template.getColor())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"color\": \""   +getColorValue(_color)+"\"}");
    }
    if ((_template==null && _fontColor!=null) || (_template!=null && _fontColor!=_template.getFontColor())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"fontColor\": \""+getColorValue(_fontColor)+"\"}");
    }

    pw.println("]}");
  }

  /**
   * Initialize data
   */
  @Override
  public void init() {
    // Called at the start of both writers; it only reads from the model option and does not touch
    // the font or colour fields.
    _id      =_option.getId();
    _template=_option.getTemplate();
    _label   =_option.getLabel();
    _checked =_option.isChecked();
    _enabled =_option.isEnabled();
  }

}
