/*
 * Holds the state of one menu item (id, label, shortcut, controller name, enabled/check
 * box/checked/dialog flags, and image, font and color names) and pushes some changes to an
 * attached graphical view. Values come from three sources in a fixed order: init() seeds defaults
 * from lookups, an optional template item is copied through initFromModel, and then attributes
 * explicitly present in a LyViewNode override both. Four setters forward changes to the internal
 * view, cast to LyGraphicalItem. writeXml emits an ITEM element that omits attributes still equal
 * to their baseline: the template's value when there is a template, otherwise the init fallback.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalItem;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * graphical menu item.
 */

public class LyItem extends LyComponent
  implements LyGetIdInterface
  , LyGetLabelInterface
  , LySetLabelInterface
  , LyGetControllerInterface
  , LySetControllerInterface
  , LySetEnabledInterface
  , LySetImageInterface
{

  public final static String __VERSION = "$Id$";

  /**
   * Item identifier; initFromModel never copies it, so clones and items built from a template keep
   * their own id.
   */
  protected String _id;
  /**
   * Item this one was seeded from, and the baseline writeXml compares against; setTemplate refuses
   * to replace it once it is set.
   */
  protected LyItem _template;

  protected String _label;
  protected String _shortcut;
  protected String _controller;
  protected boolean _enabled;
  protected boolean _checkBox;
  protected boolean _checked;
  protected boolean _dialog;

  protected String _image;
  protected String _font;
  protected String _color;
  protected String _fontColor;


  @Override
  protected void init()
  {
    super.init();

    this._id = null;
    this._template = null;
    this._label = null;
    this._shortcut = null;
    this._controller = null;
    // Flags default from boolean lookups: enabled falls back to true and the other three to false.
    // Without a template, writeXml compares against these literal fallbacks, not against the
    // looked-up values.
    this._enabled = this.getBooleanValue("ITEM.enabled"   , true  );
    this._checkBox= this.getBooleanValue("ITEM.checkBox"  , false );
    this._checked = this.getBooleanValue("ITEM.checked"   , false );
    this._dialog  = this.getBooleanValue("ITEM.dialog"    , false );
    // String style fields keep the exact instance getStringValue returns, because the isDefault
    // checks and writeXml compare against it by reference.
    this._image   = this.getStringValue ("ITEM.image"     , "$ALL.image"      );
    this._font    = this.getStringValue ("ITEM.font"      , "$ALL.font"       );
    this._color   = this.getStringValue ("ITEM.color"     , "$ALL.color"      );
    this._fontColor
                  = this.getStringValue ("ITEM.fontColor" , "$ALL.fontColor"  );
  }

  /**
   * Copies every attribute except _id and _template from model and records it in _model. Only the
   * first model applied takes effect: once _model is set, later calls return without copying. A
   * model that is not a LyItem fails the cast with ClassCastException.
   */
  protected void initFromModel(LyComponent model)
  {
    if((model == null) || (this._model != null))
      return;

    LyItem m = (LyItem) model;
    this._model       = model;
    this._label       = m._label      ;
    this._shortcut    = m._shortcut   ;
    this._controller  = m._controller ;
    this._enabled     = m._enabled    ;
    this._checkBox    = m._checkBox   ;
    this._checked     = m._checked    ;
    this._dialog      = m._dialog     ;
    this._image       = m._image      ;
    this._font        = m._font       ;
    this._color       = m._color      ;
    this._fontColor   = m._fontColor  ;
  }


  /**
   * Constructor.
   */

  protected LyItem()
  {
    // Used by cloneComponent; the id comes from getInternalId rather than from a caller.
    this._id = this.getInternalId();
  }

  public LyItem(String id, String label)
  {
    // Interning makes equal ids share one String instance; a null id stays null.
    this._id = id!=null ? id.intern() : null;
    this._label = label;
  }


  protected LyItem(LyViewNode lyViewNode)
  {
    this.initFromViewNode(lyViewNode);
  }


  /**
   * Initialization.
   * @param lyViewNode lyViewNode
   */

  @Override
  protected void initFromViewNode(LyViewNode lyViewNode)
  {
    this._id = lyViewNode.getString("id");

    // The template is applied before the explicit attributes so that attributes present on the
    // node override the copied values; reversing the order would let the template win. A component
    // that is not a LyItem fails the cast.
    this._template = (LyItem)lyViewNode.getComponent("template");
    if(this._template != null)
      this.initFromModel(this._template);

    // Each attribute is read only when isSpecified reports it, so absent ones keep the template's
    // or init's value.
    if(lyViewNode.isSpecified("label"))
      this._label = lyViewNode.getString("label");
    if(lyViewNode.isSpecified("shortcut"))
      this._shortcut = lyViewNode.getString("shortcut");
    if(lyViewNode.isSpecified("controller"))
      this._controller = lyViewNode.getString("controller");
    if(lyViewNode.isSpecified("enabled"))
      this._enabled = lyViewNode.getBoolean("enabled");
    if(lyViewNode.isSpecified("checkBox"))
      this._checkBox = lyViewNode.getBoolean("checkBox");
    if(lyViewNode.isSpecified("checked"))
      this._checked = lyViewNode.getBoolean("checked");
    if(lyViewNode.isSpecified("dialog"))
      this._dialog = lyViewNode.getBoolean("dialog");
    if(lyViewNode.isSpecified("image"))
      this._image = lyViewNode.getString("image");
    if(lyViewNode.isSpecified("font"))
      this._font = lyViewNode.getString("font");
    if(lyViewNode.isSpecified("color"))
      this._color = lyViewNode.getString("color");
    if(lyViewNode.isSpecified("fontColor"))
      this._fontColor = lyViewNode.getString("fontColor");
  }


  /**
   * Clone.
   */

  @Override
  public LyComponent cloneComponent()
  {
    // The clone copies this item's attributes but gets its own id, and names this item as its
    // template, so its writeXml emits only what later diverges from this item.
    LyItem clone = new LyItem();
    clone.initFromModel(this);
    clone._template = this;
    return clone;
  }


  /**
   *  Getters.
   *
   @return the id
   */

  @Override
  public String getId()
  {
    return this._id;
  }

  public LyItem getTemplate()
  {
    return this._template;
  }

  public String getLabel()
  {
    return this._label;
  }

  public String getShortcut()
  {
    return this._shortcut;
  }

  public String getController()
  {
    return this._controller;
  }

  public boolean isEnabled()
  {
    return this._enabled;
  }

  public boolean isCheckBox()
  {
    return this._checkBox;
  }

  public boolean isChecked()
  {
    return this._checked;
  }

  public boolean isDialog()
  {
    return this._dialog;
  }

  public String getImage()
  {
    return this._image;
  }

  public boolean isDefaultImage()
  {
    // This is an identity test. It is true only while the field holds the very instance the
    // configuration returns for "ITEM.image" with its "$ALL.image" fallback, not merely equal text.
    if(this._image == this.getStringValue("ITEM.image", "$ALL.image"))
      return true;
    else
      return false;
  }

  public String getFont()
  {
    return this._font;
  }

  /**
   * Font, color and font color use the same reference test as isDefaultImage, each against its own
   * ITEM key and $ALL fallback.
   */
  public boolean isDefaultFont()
  {
    if(this._font == this.getStringValue("ITEM.font", "$ALL.font"))
      return true;
    else
      return false;
  }

  public String getColor()
  {
    return this._color;
  }

  public boolean isDefaultColor()
  {
    if(this._color == this.getStringValue("ITEM.color", "$ALL.color"))
      return true;
    else
      return false;
  }

  public String getFontColor()
  {
    return this._fontColor;
  }

  public boolean isDefaultFontColor()
  {
    if(this._fontColor == this.getStringValue("ITEM.fontColor", "$ALL.fontColor"))
      return true;
    else
      return false;
  }


  /**
   * Setters.
   *
   @param template
   */

  public void setTemplate(LyItem template)
  {
    // A null template is ignored, and a second non-null one throws IllegalStateException. If a
    // model was already applied, initFromModel copies nothing and only the reference is stored.
    if(template == null)
      return;

    if(this._template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");

    this.initFromModel(template);
    this._template = template;
  }

  public void setLabel(String label)
  {
    // Label is mandatory here: null throws IllegalArgumentException before any state changes.
    if(label == null)
      throw new IllegalArgumentException("BF AppEngine : attribute label is required (can't be null)");

    // Unchanged text returns early, so a no-op never touches the view.
    if((label == this._label)
    || ((label != null) && (this._label != null) && label.equals(this._label)))
      return;

    this._label = label;

    // Pushes the new label to the attached graphical item, assuming the internal view is a
    // LyGraphicalItem; with no view, only the field changes.
    if(this._internalView != null)
      ((LyGraphicalItem)this._internalView).setLabel(label);
  }

  public void setShortcut(String shortcut)
  {
    // Shortcut changes stay in this object. Of these setters, only label, enabled, checked and
    // image are forwarded to the view.
    if((shortcut == this._shortcut)
    || ((shortcut != null) && (this._shortcut != null) && shortcut.equals(this._shortcut)))
      return;
    this._shortcut = shortcut;
  }

  public void setController(String controller)
  {
    if((controller == this._controller)
    || ((controller != null) && (this._controller != null) && controller.equals(this._controller)))
      return;
    this._controller = controller;
  }

  public void setEnabled(boolean enabled)
  {
    if(enabled == this._enabled)
      return;
    this._enabled = enabled;

    if(this._internalView != null)
      ((LyGraphicalItem)this._internalView).setEnabled(enabled);
  }

  public void setCheckBox(boolean checkBox)
  {
    if(checkBox == this._checkBox)
      return;
    this._checkBox = checkBox;
  }

  public void setChecked(boolean checked)
  {
    if(checked == this._checked)
      return;
    this._checked = checked;

    if(this._internalView != null)
      ((LyGraphicalItem)this._internalView).setChecked(checked);
  }

  public void setDialog(boolean dialog)
  {
    if(dialog == this._dialog)
      return;
    this._dialog = dialog;
  }

  public void setImage(String image)
  {
    if((image == this._image)
    || ((image != null) && (this._image != null) && image.equals(this._image)))
      return;
    this._image = image;

    if(this._internalView != null)
      ((LyGraphicalItem)this._internalView).setImage(image);
  }

  public void setFont(String font)
  {
    if((font == this._font)
    || ((font != null) && (this._font != null) && font.equals(this._font)))
      return;
    this._font = font;
  }

  public void setColor(String color)
  {
    if((color == this._color)
    || ((color != null) && (this._color != null) && color.equals(this._color)))
      return;
    this._color = color;
  }

  public void setFontColor(String fontColor)
  {
    if((fontColor == this._fontColor)
    || ((fontColor != null) && (this._fontColor != null) && fontColor.equals(this._fontColor)))
      return;
    this._fontColor = fontColor;
  }


  /**
   * Writer.
   */

  @Override
  public void writeXml(PrintWriter pw, boolean debug)
  {
    // Every element carries id and label; the template is named by its id when there is one.
    pw.print("<ITEM");
    pw.print(" id='" + LyString.getXmlString(this._id) + "'");
    if(this._template != null)
      pw.print(" template='" + LyString.getXmlString(this._template.getId()) + "'");
    pw.print(" label='" + LyString.getXmlString(this._label) + "'");
    // Each optional attribute follows one rule: with no template, it is written when it differs
    // from the init fallback; with a template, when it differs from the template's field. Strings
    // are compared by reference, so a copied value is omitted while equal text in a new String
    // instance is written. Example: a template shortcut "Ctrl+S" copied by initFromModel is
    // skipped, but setShortcut(new String("Ctrl+X")) makes it appear.
    if(((this._template == null) && (this._shortcut != null))
    || ((this._template != null) && (this._shortcut != this._template._shortcut)))
      pw.print(" shortcut='" + LyString.getXmlString(this._shortcut) + "'");
    if(((this._template == null) && (this._controller != null))
    || ((this._template != null) && (this._controller != this._template._controller)))
      pw.print(" controller='" + LyString.getXmlString(this._controller) + "'");
    // Without a template the baseline is the literal true, not the configured ITEM.enabled value;
    // for example, _enabled false prints enabled='false'.
    if(((this._template == null) && (this._enabled != true))
    || ((this._template != null) && (this._enabled != this._template._enabled)))
      pw.print(" enabled='" + this._enabled + "'");
    if(((this._template == null) && (this._checkBox != false))
    || ((this._template != null) && (this._checkBox != this._template._checkBox)))
      pw.print(" checkBox='" + this._checkBox + "'");
    if(((this._template == null) && (this._checked != false))
    || ((this._template != null) && (this._checked != this._template._checked)))
      pw.print(" checked='" + this._checked + "'");
    if(((this._template == null) && (this._dialog != false))
    || ((this._template != null) && (this._dialog != this._template._dialog)))
      pw.print(" dialog='" + this._dialog + "'");
    // The untemplated baseline is a fresh lookup; if it returns a different instance than the one
    // init stored, the image is written even though the text is unchanged.
    if(((this._template == null) && (this._image != this.getStringValue("ITEM.image", "$ALL.image")))
    || ((this._template != null) && (this._image != this._template._image)))
      pw.print(" image='" + LyString.getXmlString(this._image) + "'");
    if(((this._template == null) && (this._font != this.getStringValue("ITEM.font", "$ALL.font")))
    || ((this._template != null) && (this._font != this._template._font)))
      pw.print(" font='" + LyString.getXmlString(this._font) + "'");
    if(((this._template == null) && (this._color != this.getStringValue("ITEM.color", "$ALL.color")))
    || ((this._template != null) && (this._color != this._template._color)))
      pw.print(" color='" + LyString.getXmlString(this._color) + "'");
    if(((this._template == null) && (this._fontColor != this.getStringValue("ITEM.fontColor", "$ALL.fontColor")))
    || ((this._template != null) && (this._fontColor != this._template._fontColor)))
      pw.print(" fontColor='" + LyString.getXmlString(this._fontColor) + "'");
    pw.println("/>");
  }
}
