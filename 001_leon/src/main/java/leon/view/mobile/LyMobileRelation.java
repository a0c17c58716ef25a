/*
 * Serializes a relation and its links to XML or JSON for the mobile client. init takes a snapshot
 * of the id, template, multiple flag, styling and ordered link list from the model relation. Both
 * writers call init first, so the font and colours read from settings in the constructor are
 * replaced by the relation's own values at every write. Attributes follow the template-difference
 * rule, using null-safe Objects.equals for the style values. Each link's internal view then writes
 * itself nested inside the relation's element or array. addLink and removeLink leave the list
 * alone, because init rebuilds it from the model.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Objects;

import leon.misc.LyString;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.graphic.LyGraphicalRelation;

public class LyMobileRelation extends LyMobileObject implements LyGraphicalRelation {
  /**
   * Model relation that init reads from on each write.
   */
  protected LyRelation       _relation;

  protected String       _id;
  protected LyRelation       _template;
  protected boolean       _multiple;
  /**
   * Snapshot of the model's links in order, rebuilt by init; it is created once in the constructor
   * and only cleared afterwards.
   */
  protected ArrayList<LyLink>   _links;
  protected String       _font;
  protected String       _enabledColor;
  protected String       _disabledColor;
  protected String       _fontColor;

  public LyMobileRelation(LyRelation relation) {
    super(relation);
    _relation=relation;
    _links=new ArrayList<LyLink>();

    // Starting values only, overwritten by the relation's own font and colours as soon as init
    // runs.
    _font        =getFontValue(getStringValue("MOBILE_RELATION.font"));
    _enabledColor=getStringValue("MOBILE_RELATION.enabledColor");
    _disabledColor=getStringValue("MOBILE_RELATION.disabledColor");
    _fontColor   =getStringValue("MOBILE_RELATION.fontColor");
  }

  /************************************************************************************************************************
  *             Graphical Interface
  ************************************************************************************************************************/

  /**
   * Add a link
   * @param   links   New component to set
   * @param   pos     position in the list of children
   */
  @Override
  public void addLink(LyLink links, int pos) {
    // Not managed
  }

  /**
   * Remove a link
   * @param   links   Component to remove
   */
  @Override
  public void removeLink(LyLink links) {
    // Not managed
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
    // Refresh every field, including the link list, before anything is printed.
    init();
    LyMobileLink    mlink;

    pw.print("<RELATION");
    // The id is optional here, so a relation without one produces no id attribute.
    if (_id!=null)
      pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");

    // Without a template, multiple is written only when true; with one, only when it differs from
    // the template's value.
    if ((_template==null && _multiple) || (_template!=null && _multiple!=_template.isMultiple()))
      pw.print(" multiple='"+_multiple+"'");

    // Objects.equals treats two nulls as equal, so a relation and a template that both lack a font
    // produce no font attribute.
    if ((_template==null && _font!=null) || (_template!=null && !Objects.equals(_font, _template.getFont())))
      pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
    if ((_template==null && _enabledColor!=null) || (_template!=null && !Objects.equals(_enabledColor, _template.getEnabledColor())))
      pw.print(" enabledColor='"+getColorValue(_enabledColor)+"'");
    if ((_template==null && _disabledColor!=null) || (_template!=null && !Objects.equals(_disabledColor, _template.getDisabledColor())))
      pw.print(" disabledColor='"+getColorValue(_disabledColor)+"'");
    if ((_template==null && _fontColor!=null) || (_template!=null && !Objects.equals(_fontColor, _template.getFontColor())))
      pw.print(" fontColor='"+getColorValue(_fontColor)+"'");

    // Emptiness is judged by the model's child count; with no children the element self-closes and
    // no link is visited.
    if (_relation.getChildCount()==0) {
      pw.println("/>");
      return;
    }
    pw.println(">");

    int n = _links==null?0:_links.size();
    for (int i=0; i<n; i++) {
      LyLink links=_links.get(i);
      // Each link's internal view must be a LyMobileLink, or the cast throws ClassCastException.
      mlink=(LyMobileLink)links.getInternalView();
      mlink.writeXml(pw);
    }

    pw.println("</RELATION>");
  }

  /**
   * Build the Json code
   * @param   pw  PrintWriter
   */
  @Override
  public void writeJson(PrintWriter pw, String sessionId) {
    boolean isFirstElement = true;
    init();
    LyMobileLink    mlink;

    // The RELATION array holds one single-key object per attribute, followed by one entry per
    // link.
    pw.println("{\"RELATION\": [");
    if (_id!=null) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
    }

    if ((_template==null && _multiple) || (_template!=null && _multiple!=_template.isMultiple())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"multiple\": \""+_multiple+"\"}");
    }
    if ((_template==null && _font!=null)                || (_template!=null && !Objects.equals(_font, _template.getFont()))) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"font\": \""   +LyString.getJsonString(_font)+"\"}");
    }
    if ((_template==null && _enabledColor!=null)        || (_template!=null && !Objects.equals(_enabledColor, _template.getEnabledColor()))) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"enabledColor\": \""  +getColorValue(_enabledColor)+"\"}");
    }
    if ((_template==null && _disabledColor!=null)       || (_template!=null && !Objects.equals(_disabledColor, _template.getDisabledColor()))) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"disabledColor\": \"" +getColorValue(_disabledColor)+"\"}");
    }
    if ((_template==null && _fontColor!=null)           || (_template!=null && !Objects.equals(_fontColor, _template.getFontColor()))) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"fontColor\": \""     +getColorValue(_fontColor)+"\"}");
    }

    // With no children, only the attribute objects are closed into the array.
    if (_relation.getChildCount()==0) {
      pw.println("]}");
      return;
    }

    int n = _links==null?0:_links.size();
    for (int i=0; i<n; i++) {
      // A separator goes before each link as well, so links share the array with the attribute
      // objects; with no id and no differing attributes, the first link gets none.
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      LyLink links=_links.get(i);
      mlink=(LyMobileLink)links.getInternalView();
      mlink.writeJson(pw, sessionId);
    }

    pw.println("]}");
  }

  /**
   * Initialize data
   */
  @Override
  public void init() {
    _id        =_relation.getId();
    _template  =_relation.getTemplate();
    _multiple  =_relation.isMultiple();
    // Cleared before refilling so that repeated writes do not accumulate duplicate links.
    _links.clear();
    for (int j=0; j<_relation.getLinkCount(); j++)
      _links.add(_relation.getLink(j));
    // Style values come from the model here, replacing the settings defaults chosen in the
    // constructor.
    _font        =_relation.getFont();
    _enabledColor=_relation.getEnabledColor();
    _disabledColor=_relation.getDisabledColor();
    _fontColor   =_relation.getFontColor();
  }
}
