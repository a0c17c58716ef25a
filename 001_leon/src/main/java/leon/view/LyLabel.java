/*
 * Holds the state of a text label (id, label text, image, horizontal alignment, bean name, font
 * and color names, and column and row counts) as a LyFieldItem. getHAlign parses alignment tokens.
 * init() seeds defaults, and initFromViewNode copies an optional template through initFromModel
 * before applying the node's explicit attributes. The label, image and font setters forward to the
 * internal view only when it implements the matching setter interface. writeXml emits a LABEL
 * element that omits attributes still equal to their template or default baseline.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LySetFontInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * graphical text.
 */

public class LyLabel extends LyFieldItem
  implements LyGetIdInterface
  , LyGetLabelInterface
  , LySetLabelInterface
  , LySetImageInterface
  , LySetFontInterface
{

  public final static String __VERSION = "$Id$";

  public enum HAlign {
    LEFT, CENTER, RIGHT
  }

  /**
   * Maps an alignment token to HAlign, accepting names in any case or the digits 0 to 2: "center"
   * and "1" both give CENTER. null returns null, while any other unmatched token, such as "3" or
   * "middle", falls through to LEFT.
   */
  public final static HAlign getHAlign(String token)
  {
    if(token == null) {
      return null;
    } else {
      if(token.equalsIgnoreCase("LEFT") || token.equals("0"))
        return HAlign.LEFT;
      else if(token.equalsIgnoreCase("CENTER") || token.equals("1"))
        return HAlign.CENTER;
      else if(token.equalsIgnoreCase("RIGHT") || token.equals("2"))
        return HAlign.RIGHT;
    }

    return HAlign.LEFT;
  }


  protected String _id;
  /**
   * Label this one was seeded from; writeXml compares attributes with it, and setTemplate refuses
   * to replace it once it is set.
   */
  protected LyLabel _template;

  protected String _label;

  protected String _image;

  protected HAlign _hAlign;
  protected String _bean;
  protected String _font;
  protected String _color;
  protected String _fontColor;
  protected String _highlightColor;

  protected int _nCols;
  protected int _nRows;


  @Override
  protected void init()
  {
    super.init();

    this._id = null;
    this._template = null;
    this._label = null;
    this._image     = this.getStringValue("LABEL.image"      , "$ALL.image"      );
    // Alignment has a fixed LEFT default rather than a lookup; writeXml relies on this by omitting
    // LEFT when there is no template.
    this._hAlign    = HAlign.LEFT;
    this._bean      = null;
    this._font      = this.getStringValue("LABEL.font"       , "$ALL.font"       );
    this._color     = this.getStringValue("LABEL.color"      , "$ALL.color"      );
    this._fontColor = this.getStringValue("LABEL.fontColor"  , "$ALL.fontColor"  );
    this._highlightColor
                    = this.getStringValue("LABEL.highlightColor"
                                                             , "$ALL.highlightColor");
    // Column and row counts fall back to -1; writeXml compares them by value against the same
    // lookup.
    this._nCols     = this.getIntValue   ("LABEL.nCols"      , -1 );
    this._nRows     = this.getIntValue   ("LABEL.nRows"      , -1 );
  }

  /**
   * Copies everything but _id and _template. Only the first model applied counts, since a set
   * _model makes later calls return early; a model that is not a LyLabel fails the cast.
   */
  protected void initFromModel(LyComponent model)
  {
    if((model == null) || (this._model != null))
      return;

    LyLabel m = (LyLabel) model;
    this._model          = model;
    this._label          = m._label        ;
    this._image          = m._image        ;
    this._hAlign         = m._hAlign       ;
    this._bean           = m._bean         ;
    this._font           = m._font         ;
    this._color          = m._color        ;
    this._fontColor      = m._fontColor    ;
    this._highlightColor = m._highlightColor;
    this._nCols          = m._nCols        ;
    this._nRows          = m._nRows        ;
  }


  /**
   * Constructor.
   */

  public LyLabel()
  {
  }


  protected LyLabel(LyViewNode lyViewNode)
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

    // The template comes first so that explicit node attributes override its copied values.
    this._template = (LyLabel)lyViewNode.getComponent("template");
    if(this._template != null)
      this.initFromModel(this._template);

    if(lyViewNode.isSpecified("label"))
      this._label = lyViewNode.getString("label");
    if(lyViewNode.isSpecified("image"))
      this._image = lyViewNode.getString("image");
    // The parsed alignment is stored directly, without the null check that setHAlign applies.
    if(lyViewNode.isSpecified("hAlign"))
      this._hAlign = getHAlign(lyViewNode.getString("hAlign"));
    if(lyViewNode.isSpecified("bean"))
      this._bean = lyViewNode.getString("bean");
    if(lyViewNode.isSpecified("font"))
      this._font = lyViewNode.getString("font");
    if(lyViewNode.isSpecified("color"))
      this._color = lyViewNode.getString("color");
    if(lyViewNode.isSpecified("fontColor"))
      this._fontColor = lyViewNode.getString("fontColor");
    if(lyViewNode.isSpecified("highlightColor"))
      this._highlightColor = lyViewNode.getString("highlightColor");
    if(lyViewNode.isSpecified("nCols"))
      this._nCols = lyViewNode.getInt("nCols");
    if(lyViewNode.isSpecified("nRows"))
      this._nRows = lyViewNode.getInt("nRows");
  }


  /**
   * Clone.
   */

  @Override
  public LyComponent cloneComponent()
  {
    // The clone copies this label's attributes and names this label its template, but keeps no id,
    // so writeXml writes no id for it until setId assigns one.
    LyLabel clone = new LyLabel();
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

  public LyLabel getTemplate()
  {
    return this._template;
  }

  public String getLabel()
  {
    return this._label;
  }

  public String getImage()
  {
    return this._image;
  }

  /**
   * Reference comparison with the LABEL.image lookup: this is true only while the field still
   * holds that returned instance, so equal text set later reports false.
   */
  public boolean isDefaultImage()
  {
    if(this._image == this.getStringValue("LABEL.image"      , "$ALL.image"))
      return true;
    else
      return false;
  }

  public HAlign getHAlign()
  {
    return this._hAlign;
  }

  @Override
  public String getBean()
  {
    return this._bean;
  }

  public String getFont()
  {
    return this._font;
  }

  /**
   * Font, color, font color and highlight color use the same reference test, each against its own
   * LABEL key.
   */
  public boolean isDefaultFont()
  {
    if(this._font == this.getStringValue("LABEL.font"       , "$ALL.font"))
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
    if(this._color == this.getStringValue("LABEL.color"      , "$ALL.color"))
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
    if(this._fontColor == this.getStringValue("LABEL.fontColor"  , "$ALL.fontColor"))
      return true;
    else
      return false;
  }

  public String getHighlightColor()
  {
    return this._highlightColor;
  }

  public boolean isDefaultHighlightColor()
  {
    if(this._highlightColor == this.getStringValue("LABEL.highlightColor", "$ALL.highlightColor"))
      return true;
    else
      return false;
  }

  public int getNCols()
  {
    return this._nCols;
  }

  public int getNRows()
  {
    return this._nRows;
  }


  /**
   * Setters.
   *
   @param id
   */

  public void setId(String id)
  {
    if((id == this._id)
    || ((id != null) && (this._id != null) && id.equals(this._id)))
      return;
    // The id is stored interned so equal ids share one String instance; null clears the id.
    this._id = id!=null ? id.intern() : null;
  }

  public void setTemplate(LyLabel template)
  {
    // Null is ignored, and a second template throws IllegalStateException. If a model was applied
    // earlier, no fields are copied and only the reference is kept.
    if(template == null)
      return;

    if(this._template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");

    this.initFromModel(template);
    this._template = template;
  }

  @Override
  public void setLabel(String label)
  {
    // Unlike LyItem.setLabel, this accepts null and clears the label.
    if((label == this._label)
    || ((label != null) && (this._label != null) && label.equals(this._label)))
      return;

    this._label = label;

    // Forwarded only when the internal view implements LySetLabelInterface; with another view, or
    // none, only the field is updated.
    if(this._internalView instanceof LySetLabelInterface)
      ((LySetLabelInterface)this._internalView).setLabel(label);
  }

  public void setImage(String image)
  {
    if((image == this._image)
    || ((image != null) && (this._image != null) && image.equals(this._image)))
      return;

    this._image = image;

    if(this._internalView instanceof LySetImageInterface)
      ((LySetImageInterface)this._internalView).setImage(image);
  }

  public void setHAlign(HAlign hAlign)
  {
    // Equality is checked before the null check, so setHAlign(null) returns without throwing while
    // the alignment is already null.
    if(hAlign == this._hAlign)
      return;
    if(hAlign == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute hAlign");
    this._hAlign = hAlign;
  }

  @Override
  public void setBean(String bean)
  {
    // Bean, colors and counts change only their field and are never forwarded to the view.
    if((bean == this._bean)
    || ((bean != null) && (this._bean != null) && bean.equals(this._bean)))
      return;
    this._bean = bean;
  }

  public void setFont(String font)
  {
    if((font == this._font)
    || ((font != null) && (this._font != null) && font.equals(this._font)))
      return;

    this._font = font;

    // Font changes reach the view only if it implements LySetFontInterface.
    if(this._internalView instanceof LySetFontInterface)
      ((LySetFontInterface)this._internalView).setFont(font);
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

  public void setHighlightColor(String highlightColor)
  {
    if((highlightColor == this._highlightColor)
    || ((highlightColor != null) && (this._highlightColor != null) && highlightColor.equals(this._highlightColor)))
      return;
    this._highlightColor = highlightColor;
  }

  public void setNCols(int nCols)
  {
    if(nCols == this._nCols)
      return;
    this._nCols = nCols;
  }

  public void setNRows(int nRows)
  {
    if(nRows == this._nRows)
      return;
    this._nRows = nRows;
  }


  /**
   * Writer.
   */

  @Override
  public void writeXml(PrintWriter pw, boolean debug)
  {
    pw.print("<LABEL");
    // id and template are written only when present, so an unnamed label, or one whose template
    // has no id, emits neither.
    if(this._id != null)
      pw.print(" id='" + LyString.getXmlString(this._id) + "'");
    if((this._template != null) && (this._template.getId() != null))
      pw.print(" template='" + LyString.getXmlString(this._template.getId()) + "'");
    // Optional attributes are written when they differ from the baseline: the template's field if
    // there is one, otherwise the init default. Strings compare by reference, so a copied value is
    // omitted while equal text in a new instance is written.
    if(((this._template == null) && (this._label != null))
    || ((this._template != null) && (this._label != this._template._label)))
      pw.print(" label='" + LyString.getXmlString(this._label) + "'");
    if(((this._template == null) && (this._image != this.getStringValue("LABEL.image", "$ALL.image")))
    || ((this._template != null) && (this._image != this._template._image)))
      pw.print(" image='" + LyString.getXmlString(this._image) + "'");
    // Alignment is considered when there is no template or when it differs from the template's.
    // LEFT prints only with a template, since it is the untemplated default, and a null alignment
    // prints nothing. Example: template CENTER with label LEFT gives hAlign='LEFT'; no template
    // with RIGHT gives hAlign='RIGHT'.
    if((this._template == null)
    || (this._hAlign != this._template._hAlign)) {
      if((this._hAlign == HAlign.LEFT) && (this._template != null))
        pw.print(" hAlign='LEFT'");
      else if(this._hAlign == HAlign.CENTER)
        pw.print(" hAlign='CENTER'");
      else if(this._hAlign == HAlign.RIGHT)
        pw.print(" hAlign='RIGHT'");
    }
    if(((this._template == null) && (this._bean != null))
    || ((this._template != null) && (this._bean != this._template._bean)))
      pw.print(" bean='" + LyString.getXmlString(this._bean) + "'");
    if(((this._template == null) && (this._font != this.getStringValue("LABEL.font", "$ALL.font")))
    || ((this._template != null) && (this._font != this._template._font)))
      pw.print(" font='" + LyString.getXmlString(this._font) + "'");
    if(((this._template == null) && (this._color != this.getStringValue("LABEL.color", "$ALL.color")))
    || ((this._template != null) && (this._color != this._template._color)))
      pw.print(" color='" + LyString.getXmlString(this._color) + "'");
    if(((this._template == null) && (this._fontColor != this.getStringValue("LABEL.fontColor", "$ALL.fontColor")))
    || ((this._template != null) && (this._fontColor != this._template._fontColor)))
      pw.print(" fontColor='" + LyString.getXmlString(this._fontColor) + "'");
    if(((this._template == null) && (this._highlightColor != this.getStringValue("LABEL.highlightColor", "$ALL.highlightColor")))
    || ((this._template != null) && (this._highlightColor != this._template._highlightColor)))
      pw.print(" highlightColor='" + LyString.getXmlString(this._highlightColor) + "'");
    // Counts compare by value. With no template, nCols is written only when it differs from the
    // current LABEL.nCols lookup; for example, 40 against a -1 fallback prints nCols='40'.
    if(((this._template == null) && (this._nCols != this.getIntValue("LABEL.nCols", -1)))
    || ((this._template != null) && (this._nCols != this._template._nCols)))
      pw.print(" nCols='" + this._nCols + "'");
    if(((this._template == null) && (this._nRows != this.getIntValue("LABEL.nRows", -1)))
    || ((this._template != null) && (this._nRows != this._template._nRows)))
      pw.print(" nRows='" + this._nRows + "'");
    pw.println("/>");
  }
}
