/*
 * Serializes a form and its fields for a mobile client as a FORM XML element, or as a JSON object
 * whose "FORM" array holds one single-key object per attribute followed by each field's output.
 * Font and colors are read from MOBILE_FORM configuration once, in the constructor. init refreshes
 * only the id, template, controller and field list from the model before each write. Each field is
 * written by the LyMobileFormField held as its internal view.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.graphic.LyGraphicalForm;

/**
 * The mobile view of a LyForm. Writes the Leon <Code>LyForm</Code>
 * and its fields as XML or JSON.
 */
public class LyMobileForm extends LyMobileObject implements LyGraphicalForm
{
  protected LyForm _form;
  protected String _id;
  protected LyForm _template;
  protected String _controller;
  protected ArrayList<LyFormField> _formFields;
  /**
   * Set only by the constructor and never refreshed by init, so they hold configuration values,
   * not the form's own, when compared with a template's.
   */
  protected String _font;
  protected String _color;
  protected String _fontColor;
  protected String _warningColor;
  protected String _errorColor;

  public LyMobileForm(LyForm form)
  {
    super(form);
    _form = form;
    _formFields = new ArrayList<LyFormField>();
    // The configured font name passes through getFontValue before being stored; colors are kept
    // raw and converted by getColorValue at write time.
    _font = getFontValue(getStringValue("MOBILE_FORM.font"));
    _color = getStringValue("MOBILE_FORM.color");
    _fontColor = getStringValue("MOBILE_FORM.fontColor");
    _warningColor = getStringValue("MOBILE_FORM.warningColor");
    _errorColor = getStringValue("MOBILE_FORM.errorColor");
  }

  public void writeXml(PrintWriter pw)
  {
    init();
    pw.print("<FORM");
    // The id is written unconditionally, unlike the footer views, which omit it when null.
    pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
    if ((_template == null && _font != null)
            || (_template != null && _font != _template.getFont()))
    {
      pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
    }
    if ((_template == null && _color != null)
            || (_template != null && _color != _template.getColor()))
    {
      pw.print(" color='" + getColorValue(_color) + "'");
    }
    if ((_template == null && _fontColor != null)
            || (_template != null && _fontColor != _template.getFontColor()))
    {
      pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
    }
    if ((_template == null && _warningColor != null)
            || (_template != null && _warningColor != _template.getWarningColor()))
    {
      pw.print(" warningColor='" + getColorValue(_warningColor) + "'");
    }
    if ((_template == null && _errorColor != null)
            || (_template != null && _errorColor != _template.getErrorColor()))
    {
      pw.print(" errorColor='" + getColorValue(_errorColor) + "'");
    }
    // The controller has no template comparison; it is written whenever the model supplies one.
    if (_controller != null)
    {
      pw.print(" controller='" + LyString.getXmlStringStrict(_controller)
              + "'");
    }
    // Self-closing depends only on the child count; there is no data table check as in the footer
    // container.
    if (_form.getChildCount() == 0)
    {
      pw.println("/>");
      // Nothing more to do
      return;
    }
    pw.println(">");
    // Write each form field
    int n = _formFields == null ? 0 : _formFields.size();
    for (int i = 0; i < n; i++)
    {
      LyComponent lc = _formFields.get(i);
      // Each field's internal view must be a LyMobileFormField, or this cast throws
      // ClassCastException.
      LyMobileFormField lpf = (LyMobileFormField)lc.getInternalView();
      lpf.writeXml(pw);
    }
    pw.println("</FORM>");
  }

  public void writeJson(PrintWriter pw, String sessionId)
  {
    boolean isFirstElement = true;
    init();
    // The JSON shape is an object whose FORM array starts with an {"id": ...} item; the result of
    // printJsonAttributeSeparator is stored back in isFirstElement before every later item.
    pw.println("{\"FORM\": [");
    isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
    // The controller comes second in JSON but last in XML, so attribute order differs between the
    // two formats.
    if (_controller != null)
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"controller\": \"" + LyString.getJsonString(_controller)
              + "\"}");
    }
    if ((_template == null && _font != null)
            || (_template != null && _font != _template.getFont()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
    }
    if ((_template == null && _color != null)
            || (_template != null && _color != _template.getColor()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"color\": \"" + getColorValue(_color) + "\"}");
    }
    if ((_template == null && _fontColor != null)
            || (_template != null && _fontColor != _template.getFontColor()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
    }
    if ((_template == null && _warningColor != null)
            || (_template != null
            && _warningColor != _template.getWarningColor()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"warningColor\": \"" + getColorValue(_warningColor) + "\"}");
    }
    if ((_template == null && _errorColor != null)
            || (_template != null && _errorColor != _template.getErrorColor()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"errorColor\": \"" + getColorValue(_errorColor) + "\"}");
    }
    // If it is an empty object, close it now
    if (_form.getChildCount() == 0)
    {
      // Closes both the array and the enclosing object opened above.
      pw.println("]}");
      // Nothing more to do
      return;
    }
    // Write each form field
    int n = _formFields == null ? 0 : _formFields.size();
    for (int i = 0; i < n; i++)
    {
      LyComponent lc = _formFields.get(i);
      // The separator is printed before each field, so field output continues the same array.
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      LyMobileFormField lpf = (LyMobileFormField)lc.getInternalView();
      lpf.writeJson(pw, sessionId);
    }
    pw.println("]}");
  }
  
  public void init()
  {
    _id = _form.getId();
    _template = _form.getTemplate();
    _controller = _form.getController();
    // Cleared before refilling so repeated writes do not duplicate fields; the field count is
    // re-read from the model on each pass.
    _formFields.clear();
    for (int i = 0; i < _form.getFormFieldCount(); i++)
    {
      _formFields.add(_form.getFormField(i));
    }
  }

  /**
   * Has no body; calling it changes nothing in the output.
   */
  public void setEditable(boolean editable)
  {
  }
}
