/*
 * Serializes a footer container and its footers for a mobile client as a FOOTERS XML element or a
 * "FOOTERS" JSON member. init copies the container's id, template, font and colors, rebuilds the
 * list of child footer models and reads the data table. Each writer then emits the attributes that
 * differ from the template or a default, and hands each child to the LyMobileFooter held as that
 * child's internal view. The counted writeXml overload stops writing children once its budget
 * reaches zero and returns what is left.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.graphic.LyGraphicalFooters;

/**
 * The mobile view of a LyFooters. Writes the Leon <Code>LyFooters</Code>
 * and its footers as XML or JSON.
 */
public class LyMobileFooters extends LyMobileTableObject implements LyGraphicalFooters
{
  protected LyFooters _footer;
  protected String _id;
  protected LyFooters _template;
  protected String _font;
  protected String _color;
  protected String _fontColor;
  /**
   * Rebuilt by init from getFooterCount and getFooter in model order; the list object is created
   * once in the constructor and reused.
   */
  protected ArrayList<LyFooter> _footers;
  /**
   * Only tested for null, to decide whether the element can be self-closed; its entries are not
   * written.
   */
  protected Hashtable<String, String> _datas;

  public LyMobileFooters(LyFooters footers)
  {
    super(footers);
    _footer = footers;
    _footers = new ArrayList<LyFooter>();
  }

  /**
   * Writes in <Code>pw</Code> the representation of this object
   */
  @Override
  public void writeXml(PrintWriter pw)
  {
    init();
    pw.print("<FOOTERS");
    if (_id != null)
    {
      pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
    }
    if (_template != null)
    {
      pw.print(" template='" + _template.getId() + "'");
    }
    // Without a template, font and colors are compared against getStringValue for the FOOTERS and
    // $ALL keys; with one, against the template's value by reference.
    if ((_template == null && _font != getStringValue("FOOTERS.font", "$ALL.font"))
            || (_template != null && _font != _template.getFont()))
    {
      pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
    }
    if ((_template == null && _color != getStringValue("FOOTERS.color", "$ALL.color"))
            || (_template != null && _color != _template.getColor()))
    {
      // Unlike LyMobileFooter, colors here go through XML string escaping rather than
      // getColorValue.
      pw.print(" color='" + LyString.getXmlStringStrict(_color) + "'");
    }
    if ((_template == null && _fontColor != getStringValue("FOOTERS.fontColor", "$ALL.fontColor"))
            || (_template != null && _fontColor != _template.getFontColor()))
    {
      pw.print(" fontColor='" + LyString.getXmlStringStrict(_fontColor) + "'");
    }
    // If it is an empty object without datas, close it now
    if (_footer.getChildCount() == 0 && _datas == null)
    {
      // Self-closing requires both no children and a null data table; a non-null table, even with
      // no footers, yields an empty open and close pair.
      pw.println("/>");
      // Nothing more to do
      return;
    }
    pw.println(">");
    // Write each footer
    int n = _footers == null ? 0 : _footers.size();
    for (int i = 0; i < n; i++)
    {
      LyComponent lc = _footers.get(i);
      // Each child's internal view must be a LyMobileFooter; any other view type makes this cast
      // throw ClassCastException.
      LyMobileFooter lpf = (LyMobileFooter)lc.getInternalView();
      lpf.writeXml(pw);
    }
    pw.println("</FOOTERS>");
  }

  public void writeJson(PrintWriter pw, String sessionId)
  {
    boolean isFirstElement = true;
    init();
    pw.println("\"FOOTERS\": {");
    if (_id != null)
    {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("\"id\": \"" + LyString.getJsonString(_id) + "\"");
    }
    // The JSON writer uses null as the no-template baseline for font and colors, unlike writeXml,
    // and passes colors through getColorValue.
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
      pw.print("\"fontColor\": \"" + getColorValue(_fontColor) + "\"");
    }
    // If it is an empty object without datas, close it now
    if (_footer.getChildCount() == 0 && _datas == null)
    {
      pw.println("}");
      // Nothing more to do
      return;
    }
    // Write each footer
    int n = _footers == null ? 0 : _footers.size();
    for (int i = 0; i < n; i++)
    {
      // isFirstElement is passed through printJsonAttributeSeparator before every attribute and
      // every child, and each child then prints its own "FOOTER" member inside this object.
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      LyComponent lc = _footers.get(i);
      LyMobileFooter lpf = (LyMobileFooter)lc.getInternalView();
      lpf.writeJson(pw, sessionId);
    }
    pw.println("}");
  }

  @Override
  public void init()
  {
    _id = _footer.getId();
    _template = _footer.getTemplate();
    _font = _footer.getFont();
    _color = _footer.getColor();
    _fontColor = _footer.getFontColor();
    // Clearing first keeps repeated writes from appending the same footers again.
    _footers.clear();
    for (int i = 0; i < _footer.getFooterCount(); i++)
    {
      _footers.add(_footer.getFooter(i));
    }
    _datas = _footer.getDatas();
  }

  @Override
  public int writeXml(PrintWriter pw, int nb)
  {
    init();
    pw.print("<FOOTERS");
    if (_id != null)
    {
      pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
    }
    if (_template != null)
    {
      pw.print(" template='" + _template.getId() + "'");
    }
    if ((_template == null && _font != getStringValue("FOOTERS.font", "$ALL.font"))
            || (_template != null && _font != _template.getFont()))
    {
      pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
    }
    if ((_template == null && _color != getStringValue("FOOTERS.color", "$ALL.color"))
            || (_template != null && _color != _template.getColor()))
    {
      pw.print(" color='" + LyString.getXmlStringStrict(_color) + "'");
    }
    if ((_template == null && _fontColor != getStringValue("FOOTERS.fontColor", "$ALL.fontColor"))
            || (_template != null && _fontColor != _template.getFontColor()))
    {
      pw.print(" fontColor='" + LyString.getXmlStringStrict(_fontColor) + "'");
    }
    // If it is an empty object without datas, close it now
    if (_footer.getChildCount() == 0 && _datas == null)
    {
      // An empty container consumes none of the budget and returns nb unchanged.
      pw.println("/>");
      // Nothing more to do
      return nb;
    }
    pw.println(">");
    // Write footers while the remaining count allows it
    int n = _footers == null ? 0 : _footers.size();
    for (int i = 0; i < n; i++)
    {
      // Once nb reaches zero the remaining children are skipped, though the loop still runs to the
      // end; with nb 2 and three footers, two are written and 0 is returned.
      if (nb > 0)
      {
        LyComponent lc = _footers.get(i);
        LyMobileFooter lpf = (LyMobileFooter)lc.getInternalView();
        nb = lpf.writeXml(pw, nb);
      }
    }
    pw.println("</FOOTERS>");
    return nb;
  }
}
