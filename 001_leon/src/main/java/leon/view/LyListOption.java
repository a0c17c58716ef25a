/*
 * Holds the state of one list option (id, label, image, selection flag, font and colors) and
 * writes it back as a LIST_OPTION element. Values start from LIST_OPTION defaults in init. They
 * may then be copied once from a model option through initFromModel, and are finally overridden
 * only by attributes the view node actually specifies. A template option is both the source of
 * inherited values and the reference in writeXml, which emits style attributes only when they
 * differ from the template, or from the defaults when there is no template. Selection changes are
 * pushed to the graphical view when one exists.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalListOption;
import leon.view.setinterface.LySetSelectedInterface;

public class LyListOption extends LyComponent implements LyGetIdInterface,
    LyGetLabelInterface, LySetSelectedInterface {
  // Version control id of this class
  public static final String __VERSION = "$Id$";

  /**
   * Never copied from a model: each option keeps the id from its constructor or its view node.
   */
  protected String _id;
  /**
   * Option the values were inherited from; writeXml writes its id as the template attribute and
   * compares against its values.
   */
  protected LyListOption _template;

  protected String _label;
  protected String _image;
  protected boolean _selected;
  protected String _font;
  protected String _color;
  protected String _fontColor;

  @Override
  protected void init() {
    super.init();
    this._id = null;
    this._template = null;

    this._label = null;
    // Each style default is looked up under its LIST_OPTION key with the $ALL key as second
    // argument; writeXml repeats the same lookup when no template is set.
    this._image = getStringValue("LIST_OPTION.image", "$ALL.image"); //$NON-NLS-1$ //$NON-NLS-2$
    this._selected = getBooleanValue("LIST_OPTION.selected", false); //$NON-NLS-1$
    this._font = getStringValue("LIST_OPTION.font", "$ALL.font"); //$NON-NLS-1$ //$NON-NLS-2$
    this._color = getStringValue("LIST_OPTION.color", "$ALL.color"); //$NON-NLS-1$ //$NON-NLS-2$
    this._fontColor = getStringValue("LIST_OPTION.fontColor", "$ALL.fontColor"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  protected void initFromModel(LyComponent model) {
    // Copying happens at most once: a null model, or an option that already has a model, is left
    // unchanged, so a later setTemplate cannot overwrite values copied earlier. The id and
    // template fields are not copied.
    if (model == null || this._model != null)
      return;

    // A model that is not an LyListOption makes this cast throw ClassCastException.
    LyListOption lom = (LyListOption) model;
    this._model = model;

    this._label = lom._label;
    this._image = lom._image;
    this._selected = lom._selected;
    this._font = lom._font;
    this._color = lom._color;
    this._fontColor = lom._fontColor;
  }

  protected LyListOption() {
    // Used by cloneComponent, so a clone gets an id from getInternalId instead of sharing the
    // model's id.
    this._id = getInternalId();
  }

  public LyListOption(String id, String label) {
    // Ids are interned; a null id stays null.
    this._id = id == null ? null : id.intern();
    this._label = label;
  }

  protected LyListOption(LyViewNode viewnode) {
    initFromViewNode(viewnode);
  }

  @Override
  protected void initFromViewNode(LyViewNode viewnode) {
    this._id = viewnode.getString("id"); //$NON-NLS-1$

    // The template is applied before the specified attributes are read, so those attributes
    // override inherited values.
    this._template = (LyListOption) viewnode.getComponent("template"); //$NON-NLS-1$

    if (this._template != null)
      initFromModel(this._template);

    // do not overwrite if label is not set in xml
    // so we do not overwrite template label
    if (viewnode.isSpecified("label")) //$NON-NLS-1$
      this._label = viewnode.getString("label"); //$NON-NLS-1$

    // do not overwrite if image or selected is not set in xml
    // so we do not overwrite template values
    if (viewnode.isSpecified("image")) //$NON-NLS-1$
      this._image = viewnode.getString("image"); //$NON-NLS-1$
    if (viewnode.isSpecified("selected")) //$NON-NLS-1$
      this._selected = viewnode.getBoolean("selected"); //$NON-NLS-1$

    // do not overwrite if font is not set in xml
    // so we do not overwrite template font
    if (viewnode.isSpecified("font")) //$NON-NLS-1$
      this._font = viewnode.getString("font"); //$NON-NLS-1$

    // do not overwrite if color is not set in xml
    // so we do not overwrite template color
    if (viewnode.isSpecified("color")) //$NON-NLS-1$
      this._color = viewnode.getString("color"); //$NON-NLS-1$

    // do not overwrite if fontColor is not set in xml
    // so we do not overwrite template fontColor
    if (viewnode.isSpecified("fontColor")) //$NON-NLS-1$
      this._fontColor = viewnode.getString("fontColor"); //$NON-NLS-1$
  }

  @Override
  public LyComponent cloneComponent() {
    // The clone copies every style value, gets its own internal id and records this option as its
    // template, so its writeXml emits only the values later changed on the clone.
    LyListOption clone = new LyListOption();
    clone.initFromModel(this);
    clone._template = this;

    return clone;
  }

  public String getId() {
    return this._id;
  }

  public LyListOption getTemplate() {
    return this._template;
  }

  public String getLabel() {
    return this._label;
  }

  public String getImage() {
    return this._image;
  }

  /**
   * True only when the field holds the very same String object that the LIST_OPTION.image lookup
   * returns; an equal but distinct string counts as not default.
   */
  public boolean isDefaultImage() {
    if (this._image == getStringValue("LIST_OPTION.image")) //$NON-NLS-1$
      return true;
    return false;
  }

  public boolean isSelected() {
    return this._selected;
  }

  public String getFont() {
    return this._font;
  }

  /**
   * Same identity test as isDefaultImage, applied to the font.
   */
  public boolean isDefaultFont() {
    if (this._font == getStringValue("LIST_OPTION.font")) //$NON-NLS-1$
      return true;
    return false;
  }

  public String getColor() {
    return this._color;
  }

  /**
   * Same identity test as isDefaultImage, applied to the color.
   */
  public boolean isDefaultColor() {
    if (this._color == getStringValue("LIST_OPTION.color")) //$NON-NLS-1$
      return true;
    return false;
  }

  public String getFontColor() {
    return this._fontColor;
  }

  /**
   * Same identity test as isDefaultImage, applied to the font color.
   */
  public boolean isDefaultFontColor() {
    if (this._fontColor == getStringValue("LIST_OPTION.fontColor")) //$NON-NLS-1$
      return true;
    return false;
  }

  public void setTemplate(LyListOption template) {
    // A null template is ignored. A second non-null template throws IllegalStateException, whether
    // the first one came from here or from the view node.
    if (template == null)
      return;
    if (this._template != null) {
      throw new IllegalStateException(
          "BF AppEngine : attribute template was already set."); //$NON-NLS-1$
    }

    // Values are copied only if no model was applied earlier.
    initFromModel(template);
    this._template = template;
  }

  public void setLabel(String label) {
    // A null label is rejected with IllegalArgumentException before any change is made.
    if (label == null) {
      throw new IllegalArgumentException(
          "BF AppEngine : attribute label is required (can't be null)"); //$NON-NLS-1$
    }
    if (label != this._label && (label == null || this._label == null || !label.equals(this._label))) {
      this._label = label;
    }
  }

  public void setImage(String image) {
    // The value is replaced only when it differs from the current one by identity and by equals;
    // null counts as different from any non-null value.
    if (image != this._image
        && (image == null || this._image == null || !image.equals(this._image))) {
      this._image = image;
    }
  }

  public void setSelected(boolean selected) {
    // An unchanged selection returns early, so the graphical view is not called.
    if (selected == this._selected)
      return;
    this._selected = selected;

    // The view is updated only if it exists, and it must be an LyGraphicalListOption or the cast
    // throws.
    if (this._internalView != null)
      ((LyGraphicalListOption) this._internalView).setSelected(selected);
  }

  public void setFont(String font) {
    if (font != this._font
            && (font == null || this._font == null || !font.equals(this._font))) {
      this._font = font;
    }
  }

  public void setColor(String color) {
    if (color != this._color
            && (color == null || this._color == null || !color.equals(this._color))) {
      this._color = color;
    }
  }

  public void setFontColor(String fontColor) {
    if (fontColor != this._fontColor
            && (fontColor == null || this._fontColor == null || !fontColor.equals(this._fontColor))) {
      this._fontColor = fontColor;
    }
  }

  @Override
  public void writeXml(PrintWriter output, boolean writeId) {
    output.print("<LIST_OPTION"); //$NON-NLS-1$
    // The id and label attributes are written unconditionally.
    output.print(" id='" + LyString.getXmlString(this._id) + "'");  //$NON-NLS-1$//$NON-NLS-2$

    if (this._template != null) {
      output.print(" template='" + LyString.getXmlString(this._template.getId()) + "'"); //$NON-NLS-1$//$NON-NLS-2$
    }

    output.print(" label='" + LyString.getXmlString(this._label) + "'"); //$NON-NLS-1$//$NON-NLS-2$

    // Attributes are compared by identity. Without a template, an attribute is emitted when the
    // field is not the object from the default lookup; with a template, when it is not the
    // template's object. For example, a clone whose image was never set shares the template's
    // String and omits image, and setImage with an equal new string is a no-op that also omits it.
    if ((this._template == null && this._image != getStringValue("LIST_OPTION.image", "$ALL.image")) || //$NON-NLS-1$ //$NON-NLS-2$
        (this._template != null && this._image != this._template._image))
      output.print(" image='" + LyString.getXmlString(this._image) + "'");  //$NON-NLS-1$//$NON-NLS-2$

    // Without a template, selected is written only when true; with one, only when it differs from
    // the template's flag.
    if ((this._template == null && this._selected) ||
        (this._template != null && this._selected != this._template._selected))
      output.print(" selected='" + this._selected + "'");  //$NON-NLS-1$//$NON-NLS-2$

    if ((this._template == null && this._font != getStringValue("LIST_OPTION.font", "$ALL.font")) || //$NON-NLS-1$ //$NON-NLS-2$
        (this._template != null && this._font != this._template._font))
      output.print(" font='" + LyString.getXmlString(this._font) + "'"); //$NON-NLS-1$//$NON-NLS-2$

    if ((this._template == null && this._color != getStringValue("LIST_OPTION.color", "$ALL.color")) || //$NON-NLS-1$ //$NON-NLS-2$
        (this._template != null && this._color != this._template._color))
      output.print(" color='" + LyString.getXmlString(this._color) + "'"); //$NON-NLS-1$//$NON-NLS-2$

    if ((this._template == null && this._fontColor != getStringValue("LIST_OPTION.fontColor", "$ALL.fontColor")) || //$NON-NLS-1$ //$NON-NLS-2$
        (this._template != null && this._fontColor != this._template._fontColor))
      output.print(" fontColor='" + LyString.getXmlString(this._fontColor) + "'"); //$NON-NLS-1$//$NON-NLS-2$

    output.println("/>"); //$NON-NLS-1$
  }
}
