/*
 * Serializes one footer model for a mobile client, either as a self-closing FOOTER XML element or
 * as a "FOOTER" JSON member. Each writer first calls init to copy the model's id, template, label,
 * tooltip, alignment, font, colors and wrap flag into fields. It then emits only the attributes
 * that differ from a baseline: the template's value when a template is set, otherwise null, false
 * or a configured default.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyFooter;
import leon.view.LyHeader;
import leon.view.graphic.LyGraphicalFooter;

/**
 * The mobile view of a LyFooter. Writes the Leon <Code>LyFooter</Code>
 * as XML or JSON.
 */
public class LyMobileFooter extends LyMobileTableObject implements LyGraphicalFooter
{
  /**
   * The model being rendered; every other field is a snapshot of it, taken by init and overwritten
   * on each write.
   */
  protected LyFooter _footer;
  protected String _id;
  protected LyFooter _template;
  protected String _label;
  protected String _tooltip;
  protected LyHeader.Align _align;
  protected String _font;
  protected String _color;
  protected String _fontColor;
  protected boolean _wrap;

  public LyMobileFooter(LyFooter footer)
  {
    super(footer);
    _footer = footer;
  }

  /**
   * Writes in <Code>pw</Code> the representation of this object
   */
  @Override
  public void writeXml(PrintWriter pw)
  {
    // Refresh the snapshot before writing so the output reflects the model's state at call time,
    // not at construction.
    init();
    pw.print("<FOOTER");
    if (_id != null)
    {
      pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
    }
    if (_template != null)
    {
      // The template is referenced only by its id; its attributes are not repeated, and the checks
      // below skip values equal to the template's.
      pw.print(" template='" + _template.getId() + "'");
    }
    // Without a template, a label is written whenever set; with one, only when the reference
    // differs from the template's label, so an equal but distinct string object is still written.
    if ((_template == null && _label != null)
            || (_template != null && _label != _template.getLabel()))
    {
      pw.print(" label='" + LyString.getXmlStringStrict(_label) + "'");
    }
    if ((_template == null && _tooltip != null)
            || (_template != null && _tooltip != _template.getTooltip()))
    {
      pw.print(" tooltip='" + LyString.getXmlStringStrict(_tooltip) + "'");
    }
    if (_template == null || _align != _template.getAlign())
    {
      // LEFT is emitted only when a template exists, so a LEFT footer without a template writes no
      // align attribute, while RIGHT and CENTER are written in both cases.
      if (_align == LyHeader.Align.LEFT && _template != null)
      {
        pw.print(" align='LEFT'");
      }
      else if (_align == LyHeader.Align.RIGHT)
      {
        pw.print(" align='RIGHT'");
      }
      else if (_align == LyHeader.Align.CENTER)
      {
        pw.print(" align='CENTER'");
      }
    }
    // Without a template, the baseline is the value getStringValue returns for the FOOTER.font and
    // $ALL.font keys, not null as for the label.
    if ((_template == null && _font != getStringValue("FOOTER.font", "$ALL.font"))
            || (_template != null && _font != _template.getFont()))
    {
      pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
    }
    if ((_template == null
            && _color != getStringValue("FOOTER.color", "$ALL.color"))
            || (_template != null && _color != _template.getColor()))
    {
      pw.print(" color='" + getColorValue(_color) + "'");
    }
    if ((_template == null
            && _fontColor != getStringValue("FOOTER.fontColor", "$ALL.fontColor"))
            || (_template != null && _fontColor != _template.getFontColor()))
    {
      pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
    }
    // Without a template, wrap is written only when true; with one, whenever it differs, so
    // wrap='false' can appear to override a wrapping template.
    if ((_template == null && _wrap)
            || (_template != null && _wrap != _template.isWrap()))
    {
      pw.print(" wrap='" + _wrap + "'");
    }
    pw.println("/>");
  }
  
  public void writeJson(PrintWriter pw, String sessionId)
  {
    boolean isFirstElement = true;
    init();
    pw.println("\"FOOTER\": {");
    if (_id != null)
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("\"id\": \"" + LyString.getJsonString(_id) + "\"");
    }
    if ((_template == null && _label != null)
            || (_template != null && _label != _template.getLabel()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("\"label\": \"" + LyString.getJsonString(_label) + "\"");
    }
    if ((_template == null && _tooltip != null)
            || (_template != null && _tooltip != _template.getTooltip()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("\"tooltip\": \"" + LyString.getJsonString(_tooltip)
              + "\"");
    }
    if (_template == null || _align != _template.getAlign())
    {
      if (_align == LyHeader.Align.LEFT && _template != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("\"align\": \"LEFT\"");
      }
      else if (_align == LyHeader.Align.RIGHT)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("\"align\": \"RIGHT\"");
      }
      else if (_align == LyHeader.Align.CENTER)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("\"align\": \"CENTER\"");
      }
    }
    // Unlike writeXml, the JSON writer compares font and colors against null when there is no
    // template, so a value equal to the configured default is still emitted.
    if ((_template == null && _font != null)
            || (_template != null && _font != _template.getFont()))
    {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("\"font\": \"" + LyString.getJsonString(_font) + "\"");
    }
    if ((_template == null && _color != null)
            || (_template != null && _color != _template.getColor()))
    { 
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("\"color\": \"" + getColorValue(_color) + "\"");
    }
    if ((_template == null && _fontColor != null)
            || (_template != null && _fontColor != _template.getFontColor()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("\"fontColor\": \"" + getColorValue(_fontColor)
              + "\"");
    }
    if ((_template == null && _wrap)
            || (_template != null && _wrap != _template.isWrap()))
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("\"wrap\": \"" + _wrap + "\"");
    }
    pw.println("}");
  }

  @Override
  public void init()
  {
    _id = _footer.getId();
    _template = _footer.getTemplate();
    _label = _footer.getLabel();
    _tooltip = _footer.getTooltip();
    _align = _footer.getAlign();
    _font = _footer.getFont();
    _color = _footer.getColor();
    _fontColor = _footer.getFontColor();
    _wrap = _footer.isWrap();
  }

  /**
   * Has no body; the label that gets written comes only from the model through init.
   */
  public void setLabel(String label)
  {
  }

  @Override
  public int writeXml(PrintWriter pw, int nb)
  {
    // Writes the full element and consumes one unit of the caller's budget; for example, nb 3
    // returns 2.
    writeXml(pw);
    return nb-1;
  }
}
