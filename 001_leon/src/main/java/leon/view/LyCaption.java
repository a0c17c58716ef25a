package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalCaption;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * A caption component.
 * A caption has a label, eventually a colon and an optional constraint.
 * In an XML file, a caption is written as :
 * <pre>
 *    &lt;CAPTION ...&gt;
 *      constraint
 *    &lt;/CAPTION&gt;
 * </pre>
 *
 * $Id$
 */
public class LyCaption extends LyComponent
  implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface, LySetEnabledInterface, LyGetConstraintInterface {

  public static final String __VERSION = "$Id$";

  protected String _id;

  protected LyCaption _template;

  protected String _label;

  protected boolean _colon;

  protected boolean _enabled;

  protected String _font;

  protected String _color;

  protected String _fontColor;

  protected LyConstraint _constraint;

  protected void init() {
    super.init();

    _id = null;

    _template = null;

    _label = null;
    _colon = getBooleanValue("CAPTION.colon", true);
    _enabled = getBooleanValue("CAPTION.enabled", true);
    _font = getStringValue("CAPTION.font", "$ALL.font");
    _color = getStringValue("CAPTION.color", "$ALL.color");
    _fontColor = getStringValue("CAPTION.fontColor", "$ALL.fontColor");

    _constraint = null;
  }

  /**
   * Only the first non-null model is applied; later calls return at once. Label, flags and style
   * strings are copied by reference, and writeXml relies on that to recognise unchanged values.
   */
  protected void initFromModel(LyComponent component) {
    if (component == null || (_model != null)) {
      return;
    }

    LyCaption modele = (LyCaption) component;

    _model = component;

    _label = modele._label;
    _colon = modele._colon;
    _enabled = modele._enabled;
    _font = modele._font;
    _color = modele._color;
    _fontColor = modele._fontColor;

    // In rewriting mode only the attributes are inherited; the model's constraint is not cloned.
    if (REWRITING_MODE == true) {
      return;
    }

    if (modele._constraint != null) {
      addChild(modele._constraint.cloneComponent());
    }
  }

  public LyCaption() {
  }

  protected LyCaption(LyViewNode node) {
    initFromViewNode(node);
  }

  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");

    _template = ((LyCaption) node.getComponent("template"));
    // The template is applied before the node's own attributes, so attributes specified on the
    // node override the inherited ones.
    if (_template != null) {
      initFromModel(_template);
    }

    if (node.isSpecified("label")) {
      _label = node.getString("label");
    }
    if (node.isSpecified("colon")) {
      _colon = node.getBoolean("colon");
    }
    if (node.isSpecified("enabled")) {
      _enabled = node.getBoolean("enabled");
    }
    if (node.isSpecified("font")) {
      _font = node.getString("font");
    }
    if (node.isSpecified("color")) {
      _color = node.getString("color");
    }
    if (node.isSpecified("fontColor")) {
      _fontColor = node.getString("fontColor");
    }
  }

  protected void addChild(LyComponent child) {
    if (child instanceof LyConstraint) {
      setConstraint((LyConstraint) child);
    }
  }

  public LyComponent cloneComponent() {
    LyCaption clone = new LyCaption();
    clone.initFromModel(this);
    // Recording the source as template lets writeXml write only the attributes that differ from
    // it.
    clone._template = this;
    return clone;
  }

  public String getId() {
    return _id;
  }

  public LyCaption getTemplate() {
    return _template;
  }

  /**
   * @return the label, may be null
   */
  public String getLabel() {
    return _label;
  }

  /**
   * @return the colon specification
   */
  public boolean isColon() {
    return _colon;
  }

  /**
   * @return the enabled specification
   */
  public boolean isEnabled() {
    return _enabled;
  }

  /**
   * @return the font
   */
  public String getFont() {
    return _font;
  }

  /**
   * @return true if the font is the default caption font
   */
  public boolean isDefaultFont() {
    // Reference comparison: true only when _font is the very instance getStringValue returns for
    // this key, not merely an equal string.
    if (_font == getStringValue("CAPTION.font", "$ALL.font")) {
      return true;
    }
    return false;
  }

  /**
   * @return the color, may be null
   */
  public String getColor() {
    return _color;
  }

  /**
   * @return true if the color is the default caption color
   */
  public boolean isDefaultColor() {
    // Reference comparison, like isDefaultFont; an equal but distinct string gives false.
    if (_color == getStringValue("CAPTION.color", "$ALL.color")) {
      return true;
    }
    return false;
  }

  /**
   * @return the fontColor
   */
  public String getFontColor() {
    return _fontColor;
  }

  /**
   * @return true if the fontColor is the default caption fontColor
   */
  public boolean isDefaultFontColor() {
    // Reference comparison, like isDefaultFont; an equal but distinct string gives false.
    if (_fontColor == getStringValue("CAPTION.fontColor", "$ALL.fontColor")) {
      return true;
    }
    return false;
  }

  /**
   * @return the constraint, may be null
   */
  public LyConstraint getConstraint() {
    return _constraint;
  }

  /**
   * @param id the caption id, may be null
   */
  public void setId(String id) {
    if (id == _id || (id != null && _id != null && id.equals(_id))) {
      return;
    }
    // Interned so that equal ids share one instance.
    _id = ((id != null) ? id.intern() : null); // may be null
  }

  public void setTemplate(LyCaption template) {
    if (template == null) {
      return;
    }
    // A template can be set only once; null is ignored rather than clearing it.
    if (_template != null) {
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    }
    initFromModel(template);
    _template = template;
  }

  /**
   * @param label the caption label, may be null
   */
  public void setLabel(String label) {
    if (label == _label || (label != null && _label != null && label.equals(_label))) {
      return;
    }
    _label = label;
    // Only label and enabled are pushed to an existing graphical view; colon, font and color
    // changes are not forwarded.
    if (_internalView != null) {
      ((LyGraphicalCaption) _internalView).setLabel(label);
    }
  }

  /**
   * @param colon the caption colon specification
   */
  public void setColon(boolean colon) {
    if (colon == _colon) {
      return;
    }
    _colon = colon;
  }

  /**
   * @param enabled the caption enabled specification
   */
  public void setEnabled(boolean enabled) {
    if (enabled == _enabled) {
      return;
    }
    _enabled = enabled;
    if (_internalView != null) {
      ((LyGraphicalCaption) _internalView).setEnabled(enabled);
    }
  }

  /**
   * @param font the caption font
   */
  public void setFont(String font) {
    if (font == _font || (font != null && _font != null && font.equals(_font))) {
      return;
    }
    _font = font;
  }

  /**
   * @param color the caption color, may be null
   */
  public void setColor(String color) {
    if (color == _color || (color != null && _color != null && color.equals(_color))) {
      return;
    }
    _color = color;
  }

  /**
   * @param fontColor the caption fontColor, may be null
   */
  public void setFontColor(String fontColor) {
    if (fontColor == _fontColor || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor))) {
      return;
    }
    _fontColor = fontColor;
  }

  /**
   * @param constraint the layout geometry constraint of the model, may be null
   */
  public void setConstraint(LyConstraint constraint) {
    // Detach the old constraint first so it no longer has this caption as its parent.
    if (_constraint != null) {
      _constraint.setParent(null);
    }
    _constraint = constraint;
    if (constraint != null) {
      constraint.setParent(this);
    }
  }

  public void writeXml(PrintWriter pw, boolean debug) {
    // on est en <CAPTION ...>
    pw.print("<CAPTION");
    if (_id != null) {
      pw.print(" id='" + LyString.getXmlString(_id) + "'");
    }
    if (_template != null && _template.getId() != null) {
      pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    }
    // Each attribute is written only when it differs from the template's value or, without a
    // template, from its default. Strings compare by reference, so values inherited through
    // initFromModel are omitted.
    if ((_template == null && _label != null) || (_template != null && _label != _template._label)) {
      pw.print(" label='" + LyString.getXmlString(_label) + "'");
    }
    // Without a template, the flags are written only when false, since true is the default passed
    // in init.
    if ((_template == null && _colon == false) || (_template != null && _colon != _template._colon)) {
      pw.print(" colon='" + _colon + "'");
    }
    if ((_template == null && _enabled == false) || (_template != null && _enabled != _template._enabled)) {
      pw.print(" enabled='" + _enabled + "'");
    }
    // Compared by reference with the configured default, so a font whose text is equal but which
    // is a different instance is still written.
    if ((_template == null && _font != getStringValue("CAPTION.font", "$ALL.font")) ||
        (_template != null && _font != _template._font)) {
      pw.print(" font='" + LyString.getXmlString(_font) + "'");
    }
    if ((_template == null && _color != getStringValue("CAPTION.color", "$ALL.color")) ||
        (_template != null && _color != _template._color)) {
      pw.print(" color='" + LyString.getXmlString(_color) + "'");
    }
    if ((_template == null && _fontColor != getStringValue("CAPTION.fontColor", "$ALL.fontColor")) ||
        (_template != null && _fontColor != _template._fontColor)) {
      pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
    }
    // Self-closing when there are no children and no data; below it, the constraint is the only
    // content written.
    if (getChildCount() == 0 && _datas == null) {
      pw.println("/>");
      return;
    }
    pw.println(">");
    if (_constraint != null) {
      _constraint.writeXml(pw, debug);
    }
    pw.println("</CAPTION>");
  }

}
