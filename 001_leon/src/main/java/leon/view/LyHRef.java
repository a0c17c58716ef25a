/*
 * Holds the settings of a link component (label, image, visited and sensitive flags, bean name,
 * font, colors, column count) and writes them out as an HREF XML element. Defaults come from
 * configuration lookups in init. A template or cloned model can then copy every setting except the
 * id, and attributes given on a view node override both. Setters for label, image, visited and
 * sensitive also pass the new value to the internal view when it implements the matching set
 * interface; the other setters only store it. writeXml emits an attribute only when its value
 * differs from the template's or, with no template, from the configured default.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSensitiveInterface;
import leon.view.setinterface.LySetVisitedInterface;

public
class LyHRef extends LyFieldItem
    implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface, 
	       LySetImageInterface, LySetVisitedInterface, LySetSensitiveInterface 
{
  static public final String __VERSION =
  "$Id$";

  /**
   * initFromModel never copies _id, so clones and templated instances get their id only from the
   * view node or setId.
   */
  protected String _id;
  /**
   * Assigned at most once through setTemplate, which throws if it is already non-null; writeXml
   * compares each attribute against it.
   */
  protected LyHRef _template;

  protected String _label;

  protected String _image;

  protected boolean _visited;

  protected boolean _sensitive;

  protected String _bean;

  protected String _font;

  protected String _color;

  protected String _fontColor;

  protected String _disabledFontColor;

  protected String _visitedFontColor;

  protected String _highlightColor;

  /**
   * Falls back to -1 when no HREF.nCols value is configured.
   */
  protected int _nCols;

protected
void init() {
  super.init();
  _id = null;
  _template = null;
  _label = null;
  _image = getStringValue("HREF.image", "$ALL.image");
  _visited = getBooleanValue("HREF.visited", false);
  _sensitive = getBooleanValue("HREF.sensitive", true);
  _bean = null;
  _font = getStringValue("HREF.font", "$ALL.font");
  _color = getStringValue("HREF.color", "$ALL.color");
  _fontColor = getStringValue("HREF.fontColor", "$ALL.fontColor");
  _disabledFontColor = getStringValue("HREF.disabledFontColor", "$ALL.disabledFontColor");
  _visitedFontColor = getStringValue("HREF.visitedFontColor", "$ALL.visitedFontColor");
  _highlightColor = getStringValue("HREF.highlightColor", "$ALL.highlightColor");
  _nCols = getIntValue("HREF.nCols", -1);
}

protected
void initFromModel(LyComponent model) {
  // Only the first model takes effect: a second call, or a call after a clone, returns at once. A
  // model that is not an LyHRef fails the cast with ClassCastException. _id and _template are not
  // touched here.
  if (model == null || _model != null) return;
  LyHRef lyHRef = (LyHRef) model;
  _model = model;
  _label = lyHRef._label;
  _image = lyHRef._image;
  _visited = lyHRef._visited;
  _sensitive = lyHRef._sensitive;
  _bean = lyHRef._bean;
  _font = lyHRef._font;
  _color = lyHRef._color;
  _fontColor = lyHRef._fontColor;
  _disabledFontColor = lyHRef._disabledFontColor;
  _visitedFontColor = lyHRef._visitedFontColor;
  _highlightColor = lyHRef._highlightColor;
  _nCols = lyHRef._nCols;
}

public
LyHRef() {}

protected
LyHRef(LyViewNode viewNode) {
  initFromViewNode(viewNode);
}

protected
void initFromViewNode(LyViewNode viewNode) {
  // The template is applied before the node's attributes, so each attribute the node specifies
  // overrides the template's value.
  _id = viewNode.getString("id");
  _template = (LyHRef) viewNode.getComponent("template");
  if (_template != null) {
    initFromModel(_template);
  }
  if (viewNode.isSpecified("label"))
    _label = viewNode.getString("label");
  if (viewNode.isSpecified("image"))
    _image = viewNode.getString("image");
  if (viewNode.isSpecified("visited"))
    _visited = viewNode.getBoolean("visited");
  if (viewNode.isSpecified("sensitive"))
    _sensitive = viewNode.getBoolean("sensitive");
  if (viewNode.isSpecified("bean"))
    _bean = viewNode.getString("bean");
  if (viewNode.isSpecified("font"))
    _font = viewNode.getString("font");
  if (viewNode.isSpecified("color"))
    _color = viewNode.getString("color");
  if (viewNode.isSpecified("fontColor"))
    _fontColor = viewNode.getString("fontColor");
  if (viewNode.isSpecified("disabledFontColor"))
    _disabledFontColor = viewNode.getString("disabledFontColor");
  if (viewNode.isSpecified("visitedFontColor"))
    _visitedFontColor = viewNode.getString("visitedFontColor");
  if (viewNode.isSpecified("highlightColor"))
    _highlightColor = viewNode.getString("highlightColor");
  if (viewNode.isSpecified("nCols"))
    _nCols = viewNode.getInt("nCols");
}

public
LyComponent cloneComponent() {
  LyHRef clone = new LyHRef();
  // The clone's _template points back to this instance, so its writeXml writes template with this
  // id and repeats only the attributes later changed on the clone.
  clone.initFromModel(this);
  clone._template = this;
  return clone;
}

public
String getId() {
  return _id;
}

public
LyHRef getTemplate() {
  return _template;
}

public
String getLabel() {
  return _label;
}

public
String getImage() {
  return _image;
}

public
boolean isDefaultImage() {
  // This compares references, not text. It is true right after init because _image holds the
  // lookup result, but false after setImage with an equal string from another source.
  if (_image == getStringValue("HREF.image", "$ALL.image")) return true;
  return false;
}

public
boolean isVisited() {
  return _visited;
}

public
boolean isSensitive() {
  return _sensitive;
}

public
String getBean() {
  return _bean;
}

public
String getFont() {
  return _font;
}

public
boolean isDefaultFont() {
  if (_font == getStringValue("HREF.font", "$ALL.font")) return true;
  return false;
}

public
String getColor() {
  return _color;
}

public
boolean isDefaultColor() {
  if (_color == getStringValue("HREF.color", "$ALL.color")) return true;
  return false;
}

public
String getFontColor() {
  return _fontColor;
}

public
boolean isDefaultFontColor() {
  if (_fontColor == getStringValue("HREF.fontColor", "$ALL.fontColor")) return true;
  return false;
}

public
String getDisabledFontColor() {
  return _disabledFontColor;
}

public
boolean isDefaultDisabledFontColor() {
  if (_disabledFontColor == getStringValue("HREF.disabledFontColor", "$ALL.disabledFontColor")) return true;
  return false;
}

public
String getVisitedFontColor() {
  return _visitedFontColor;
}

public
boolean isDefaultVisitedFontColor() {
  if (_visitedFontColor == getStringValue("HREF.visitedFontColor", "$ALL.visitedFontColor")) return true;
  return false;
}

public
String getHighlightColor() {
  return _highlightColor;
}

public
boolean isDefaultHighlightColor() {
  if (_highlightColor == getStringValue("HREF.highlightColor", "$ALL.highlightColor")) return true;
  return false;
}

public
int getNCols() {
  return _nCols;
}

public
void setId(String id) {
  // The reference test skips identical or both-null values. The inner test then counts a
  // null/non-null pair, or differing text, as a change.
  if (id != _id) {
    if (id == null || _id == null || !id.equals(_id)) {
      // Only the id is interned, so equal ids end up sharing one instance.
      _id = (id != null) ? id.intern() : null;
    }
  }
}

public
void setTemplate(LyHRef template) {
  // A null template is ignored silently rather than clearing the current one.
  if (template == null) return;
  // This also throws when the same template is passed a second time.
  if (_template != null)
    throw new IllegalStateException("BF AppEngine : attribute template was already set.");
  // If a model was already applied, nothing is copied here, yet _template is still replaced by the
  // new template.
  initFromModel(template);
  _template = template;
}

public
void setLabel(String label) {
  if (label != _label) {
    if (label == null || _label == null || !label.equals(_label)) {
      _label = label;
      // The internal view is updated only when the label really changed, and only if it supports
      // label setting.
      if (_internalView instanceof LySetLabelInterface) {
	((LySetLabelInterface)_internalView).setLabel(label);
      }
    }
  }
}

public
void setImage(String image) {
  if (image != _image) {
    if (image == null || _image == null || !image.equals(_image)) {
      _image = image;
      if (_internalView instanceof LySetImageInterface) {
	((LySetImageInterface)_internalView).setImage(image);
      }
    }
  }
}

public
void setVisited(boolean visited) {
  // Unchanged flags return early, so the internal view is not called again for the same value.
  if (visited == _visited) return;
  _visited = visited;
  if (_internalView instanceof LySetVisitedInterface) {
    ((LySetVisitedInterface)_internalView).setVisited(visited);
  }
}

public
void setSensitive(boolean sensitive) {
  if (sensitive == _sensitive) return;
  _sensitive = sensitive;
  if (_internalView instanceof LySetSensitiveInterface) {
    ((LySetSensitiveInterface)_internalView).setSensitive(sensitive);
  }
}

public
void setBean(String bean) {
  // The bean, font and color setters store the value without notifying the internal view.
  if (bean != _bean) {
    if (bean == null || _bean == null || !bean.equals(_bean)) {
      _bean = bean;
    }
  }
}

public
void setFont(String font) {
  if (font != _font) {
    if (font == null || _font == null || !font.equals(_font)) {
      _font = font;
    }
  }
}

public
void setColor(String color) {
  if (color != _color) {
    if (color == null || _color == null || !color.equals(_color)) {
      _color = color;
    }
  }
}

public
void setFontColor(String fontColor) {
  if (fontColor != _fontColor) {
    if (fontColor == null || _fontColor == null || !fontColor.equals(_fontColor)) {
      _fontColor = fontColor;
    }
  }
}

public
void setDisabledFontColor(String disabledFontColor) {
  if (disabledFontColor != _disabledFontColor) {
    if (disabledFontColor == null || _disabledFontColor == null || !disabledFontColor.equals(_disabledFontColor)) {
      _disabledFontColor = disabledFontColor;
    }
  }
}

public
void setVisitedFontColor(String visitedFontColor) {
  if (visitedFontColor != _visitedFontColor) {
    if (visitedFontColor == null || _visitedFontColor == null || !visitedFontColor.equals(_visitedFontColor)) {
      _visitedFontColor = visitedFontColor;
    }
  }
}

public
void setHighlightColor(String highlightColor) {
  if (highlightColor != _highlightColor) {
    if (highlightColor == null || _highlightColor == null || !highlightColor.equals(_highlightColor)) {
      _highlightColor = highlightColor;
    }
  }
}

public
void setNCols(int nCols) {
  // The new value is stored as given; no range check applies, and -1 remains a valid value.
  if (nCols == _nCols) return;
  _nCols = nCols;
}

public
void writeXml(PrintWriter out, boolean recurse) {
  // Attributes follow the order of the fields, and each is gated by the same two-way test,
  // depending on whether a template is set.
  out.print("<HREF");
  if (_id != null)
    out.print(" id='" + LyString.getXmlString(_id) + "'");
  if (_template != null)
    out.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
  // The comparison with the template is by reference. For example, setLabel with text equal to the
  // template's label keeps the old reference and writes nothing. An equal label read from a view
  // node is likely a separate instance and would be written.
  if ( (_template == null && _label != null) ||
       (_template != null && _label != _template._label) )
    out.print(" label='" + LyString.getXmlString(_label) + "'");
  // With no template, an image that came from init is the lookup's own instance and is omitted,
  // while any other value, even with equal text, is written.
  if ( (_template == null && _image != getStringValue("HREF.image", "$ALL.image")) ||
       (_template != null && _image != _template._image) )
    out.print(" image='" + LyString.getXmlString(_image) + "'");
  // Without a template, visited and sensitive are written only when they differ from their
  // configured defaults, as init reads them.
  if ( (_template == null && _visited != getBooleanValue("HREF.visited", false)) ||
       (_template != null && _visited != _template._visited) )
    out.print(" visited='" + _visited + "'");
  if ( (_template == null && _sensitive != getBooleanValue("HREF.sensitive", true)) ||
       (_template != null && _sensitive != _template._sensitive) )
    out.print(" sensitive='" + _sensitive + "'");
  // The bean has no configured default, so with no template it is written whenever it is non-null.
  if ( (_template == null && _bean != null) ||
       (_template != null && _bean != _template._bean) )
    out.print(" bean='" + LyString.getXmlString(_bean) + "'");
  if ( (_template == null && _font != getStringValue("HREF.font", "$ALL.font")) ||
       (_template != null && _font != _template._font) )
    out.print(" font='" + LyString.getXmlString(_font) + "'");
  if ( (_template == null && _color != getStringValue("HREF.color", "$ALL.color")) ||
       (_template != null && _color != _template._color) )
    out.print(" color='" + LyString.getXmlString(_color) + "'");
  if ( (_template == null && _fontColor != getStringValue("HREF.fontColor", "$ALL.fontColor")) ||
       (_template != null && _fontColor != _template._fontColor) )
    out.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
  if ( (_template == null && _disabledFontColor != getStringValue("HREF.disabledFontColor", "$ALL.disabledFontColor")) ||
       (_template != null && _disabledFontColor != _template._disabledFontColor) )
    out.print(" disabledFontColor='" + LyString.getXmlString(_disabledFontColor) + "'");
  if ( (_template == null && _visitedFontColor != getStringValue("HREF.visitedFontColor", "$ALL.visitedFontColor")) ||
       (_template != null && _visitedFontColor != _template._visitedFontColor) )
    out.print(" visitedFontColor='" + LyString.getXmlString(_visitedFontColor) + "'");
  if ( (_template == null && _highlightColor != getStringValue("HREF.highlightColor", "$ALL.highlightColor")) ||
       (_template != null && _highlightColor != _template._highlightColor) )
    out.print(" highlightColor='" + LyString.getXmlString(_highlightColor) + "'");
  // The column count is compared by value. With no template and no configured HREF.nCols, anything
  // other than -1 is written.
  if ( (_template == null && _nCols != getIntValue("HREF.nCols", -1)) ||
       (_template != null && _nCols != _template._nCols) )
    out.print(" nCols='" + _nCols + "'");
  // The element is self-closing and ends the line; the recurse argument does not change what is
  // printed.
  out.println("/>");
}

}
