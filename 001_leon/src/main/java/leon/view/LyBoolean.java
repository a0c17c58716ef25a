package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.setinterface.LySetStatusInterface;

/** Component corresponding to a checkbox field,
 * can be empty, checked or unchecked and can display
 * various icons depending on its status.
 */
public class LyBoolean extends LyFieldItem implements LyGetIdInterface,
                                                      LySetStatusInterface {

  public final static String __VERSION="$Id$";

// enumerations
// ------------

  /** Enumeration that corresponds to the possible status of a checkbox
   */
   public enum Status {CHECKED,UNCHECKED,EMPTY} ;


  /** Transforms a string in Status
   */
  public static final Status getStatus(String token) {
    // Null gives null. Besides the names, "0", "1" and "2" map to CHECKED, UNCHECKED and EMPTY.
    // Any other token also falls back to EMPTY, so only null yields no status.
    if (token==null)
      return null;
    else if (token.equalsIgnoreCase("CHECKED")||token.equals("0"))
      return Status.CHECKED;
    else if (token.equalsIgnoreCase("UNCHECKED")||token.equals("1"))
      return Status.UNCHECKED;
    else if (token.equalsIgnoreCase("EMPTY")||token.equals("2"))
      return Status.EMPTY;
    else
      return Status.EMPTY;
  }

// instance variables
// ------------------

  /** Id of the checkbox
   */
  protected String _id;

  /** Model of the checkbox
   */
  protected LyBoolean _template;

  /** Label of the checkbox if checked
   */
  protected String _labelChecked;

  /** Image of the checkbox if checked
   */
  protected String _imageChecked;

  /** Label of the checkbox if unchecked
   */
  protected String _labelUnchecked;

  /** Image of the checkbox if unchecked
   */
  protected String _imageUnchecked;

  /** Label of the checkbox if empty
   */
  protected String _labelEmpty;

  /** Image of the checkbox if empty
   */
  protected String _imageEmpty;

  /** True if the checkbox is in the "not" state
   */
  protected boolean _not;

  /** Status of the checkbox
   */
  protected Status _status;

  /** bean attached to the checkbox
   */
  protected String _bean;

  /** Checkbox font
   */
  protected String _font;

  /** Checkbox color
   */
  protected String _color;

  /** Checkbox font color
   */
  protected String _fontColor;

  /** Number of columns taken by the checkbox
   */
  protected int _nCols;

  /** Background checkbox image
   */
  protected String _backgroundImage;

  /** Hoover checkbox image
   */
  protected String _hooverImage;


// initializers
// ------------

  /** Global initialisations of LyBoolean
   */
  protected void init() {
    super.init();
    _id=null;
    _template=null;
    _labelChecked=null;
    // Defaults come from the BOOLEAN.* settings, with the $ALL.* name as fallback. writeXml
    // repeats these same lookups to decide what to omit, so the keys must stay in step in both
    // places.
    _imageChecked=getStringValue("BOOLEAN.imageChecked","$ALL.imageChecked");
    _labelUnchecked=null;
    _imageUnchecked=getStringValue("BOOLEAN.imageUnchecked","$ALL.imageUnchecked");
    _labelEmpty=null;
    _imageEmpty=getStringValue("BOOLEAN.imageEmpty","$ALL.imageEmpty");
    _not=getBooleanValue("BOOLEAN.not",false);
    _status=Status.EMPTY;
    _bean=null;
    _font=getStringValue("BOOLEAN.font","$ALL.font");
    _color=getStringValue("BOOLEAN.color","$ALL.color");
    _fontColor=getStringValue("BOOLEAN.fontColor","$ALL.fontColor");
    // Without a BOOLEAN.nCols setting the column count is -1.
    _nCols=getIntValue("BOOLEAN.nCols",-1);
    _backgroundImage=getStringValue("BOOLEAN.backgroundImage","$ALL.backgroundImage");
    _hooverImage=getStringValue("BOOLEAN.hooverImage","$ALL.hooverImage");
  }

  /** Completes the initialization of the checkbox with its model
   */
  protected void initFromModel(LyComponent component) {
    // Only the first model is taken. Once _model is set, later calls, including the one from
    // setTemplate, copy nothing. The id and template are never copied here.
    if((component!=null)&&(_model==null)) {
      LyBoolean model=(LyBoolean)component;
      _model=component;
      _labelChecked=model._labelChecked;
      _imageChecked=model._imageChecked;
      _labelUnchecked=model._labelUnchecked;
      _imageUnchecked=model._imageUnchecked;
      _labelEmpty=model._labelEmpty;
      _imageEmpty=model._imageEmpty;
      _not=model._not;
      _status=model._status;
      _bean=model._bean;
      _font=model._font;
      _color=model._color;
      _fontColor=model._fontColor;
      _nCols=model._nCols;
      _backgroundImage=model._backgroundImage;
      _hooverImage=model._hooverImage;
    }
  }


  /** Builds an empty checkbox
   */
  public LyBoolean() {
  }

  /** Builds a checkbox from its xml description
   */
  protected LyBoolean(LyViewNode node) {
    initFromViewNode(node);
  }

  /** Completes the initialisation of a LyBoolean with a LyViewNode
   */
  protected void initFromViewNode(LyViewNode node) {
    // The id is read before the template is applied, and initFromModel never copies the id, so
    // each checkbox keeps its own.
    _id=node.getString("id");
    // Template values are copied first, then only attributes present on the node override them.
    // Reversing the order would let the template erase explicit attributes.
    _template=(LyBoolean)node.getComponent("template");
    if (_template!=null)
      initFromModel(_template);
    if(node.isSpecified("labelChecked"))
      _labelChecked=node.getString("labelChecked");
    if(node.isSpecified("imageChecked"))
      _imageChecked=node.getString("imageChecked");
    if(node.isSpecified("labelUnchecked"))
      _labelUnchecked=node.getString("labelUnchecked");
    if(node.isSpecified("imageUnchecked"))
      _imageUnchecked=node.getString("imageUnchecked");
    if(node.isSpecified("labelEmpty"))
      _labelEmpty=node.getString("labelEmpty");
    if(node.isSpecified("imageEmpty"))
      _imageEmpty=node.getString("imageEmpty");
    if(node.isSpecified("not"))
      _not=node.getBoolean("not");
    if(node.isSpecified("status"))
      _status=getStatus(node.getString("status"));
    if(node.isSpecified("bean"))
      _bean=node.getString("bean");
    if(node.isSpecified("font"))
      _font=node.getString("font");
    if(node.isSpecified("color"))
      _color=node.getString("color");
    if(node.isSpecified("fontColor"))
      _fontColor=node.getString("fontColor");
    if(node.isSpecified("nCols"))
      _nCols=node.getInt("nCols");
    if(node.isSpecified("backgroundImage"))
      _backgroundImage=node.getString("backgroundImage");
    if(node.isSpecified("hooverImage"))
      _hooverImage=node.getString("hooverImage");
  }

  /** Return a clone of the checkbox
   */
  public LyComponent cloneComponent() {
    LyBoolean clone=new LyBoolean();
    clone.initFromModel(this);
    // The original becomes the clone's template, so writeXml on the clone emits only attributes
    // later changed away from the original's values.
    clone._template=this;
    return clone;
  }


// get values methods
// ------------------

  /** Gets the id of the checkbox
   */
  public String getId() {
    return _id;
  }

  /** Gets the checkbox template
   */
  public LyBoolean getTemplate() {
    return _template;
  }

  /** Returns the label of the checkbox if is is checked
   */

  public String getLabelChecked() {
    return _labelChecked;
  }

  /** Returns the image of the checkbox if is is checked
   */
  public String getImageChecked() {
    return _imageChecked;
  }

  /** Returns true if the image is the default image
   */
  public boolean isDefaultImageChecked() {
    // Reference comparison: true only while the field holds the exact string returned by this
    // lookup, not merely an equal one.
    if(_imageChecked==getStringValue("BOOLEAN.imageChecked","$ALL.imageChecked"))
      return true;
    else
      return false;
  }

  /** Returns the label of the checkbox if is is unchecked
   */

  public String getLabelUnchecked() {
    return _labelUnchecked;
  }

  /** Returns the image of the checkbox if is is unchecked
   */
  public String getImageUnchecked() {
    return _imageUnchecked;
  }

  /** Returns true if the image is the default image
   */
  public boolean isDefaultImageUnchecked() {
    if(_imageUnchecked==getStringValue("BOOLEAN.imageUnchecked","$ALL.imageUnchecked"))
      return true;
    else
      return false;
  }

  /** Returns the label of the checkbox if is is empty
   */

  public String getLabelEmpty() {
    return _labelEmpty;
  }

  /** Returns the image of the checkbox if is is empty
   */
  public String getImageEmpty() {
    return _imageEmpty;
  }

  /** Returns true if the image is the default image
   */
  public boolean isDefaultImageEmpty() {
    if(_imageEmpty==getStringValue("BOOLEAN.imageEmpty","$ALL.imageEmpty"))
      return true;
    else
      return false;
  }

  /** Returns true if the checkbox is in not mode
   */
  public boolean isNot() {
    return _not;
  }

  /** Returns the current value of the checkbox
   */
  public Status getStatus() {
    return _status;
  }

  /** Returns the bean associated to the checkbox
   */
  public String getBean() {
    return _bean;
  }

  /** Returns the font of the checkbox
   */
  public String getFont() {
    return _font;
  }

  /** Returns true if the font is the default one
   */
  public boolean isDefaultFont() {
    if(_font==getStringValue("BOOLEAN.font","$ALL.font"))
      return true;
    else
      return false;
  }

  /** Returns the color of the checkbox
   */
  public String getColor() {
    return _color;
  }

  /** Returns true if the color is the default one
   */
  public boolean isDefaultColor() {
    if(_color==getStringValue("BOOLEAN.color","$ALL.color"))
      return true;
    else
      return false;
  }

  /** Returns the font color of the checkbox
   */
  public String getFontColor() {
    return _fontColor;
  }

  /** Returns true if the font color is the default one
   */
  public boolean isDefaultFontColor() {
    if(_fontColor==getStringValue("BOOLEAN.fontColor","$ALL.fontColor"))
      return true;
    else
      return false;
  }

  /** Returns the number of columns taken by the checkbox
   */
  public int getNCols() {
    return _nCols;
  }

  /** Returns the background image of the checkbox
   */
  public String getBackgroundImage() {
    return _backgroundImage;
  }

  /** Returns true if the background image is the default image
   */
  public boolean isDefaultBackgroundImage() {
    if(_backgroundImage==getStringValue("BOOLEAN.backgroundImage","$ALL.backgroundImage"))
      return true;
    else
      return false;
  }

  /** Returns the hoover image of the checkbox
   */
  public String getHooverImage() {
    return _hooverImage;
  }

  /** Returns true if the hoover image is the default image
   */
  public boolean isDefaultHooverImage() {
    if(_hooverImage==getStringValue("BOOLEAN.hooverImage","$ALL.hooverImage"))
      return true;
    else
      return false;
  }
// set values methods
// ------------------

  /** Sets the id of the checkbox
   */
  public void setId(String id) {
    if (! ( (id == _id) || ((id != null) && (_id!=null) && (id.equals(_id))) ) ) {
        // Ids are interned, so equal ids set through here share one String instance.
        _id=(id==null)?null:id.intern();
    }
  }

  /** Sets the template of a checkbox
   */
  public void setTemplate(LyBoolean template) {
    // A null template leaves the current one untouched. A template can be attached only once per
    // checkbox.
    if (template==null)
      return;
    if(_template!=null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template=template;
  }

  
  /** Sets the label of the checkbox if it is checked
   */
  public void setLabelChecked(String labelChecked) {
      // Assigns only when the new value is neither the same object nor equal to the current one,
      // so an equal string keeps the old reference. writeXml and the isDefault methods compare by
      // reference and would otherwise treat such a value as changed.
      if ((! (labelChecked == _labelChecked)) && ((labelChecked == null) || (_labelChecked == null) || (! labelChecked.equals(_labelChecked)))) {
      _labelChecked=labelChecked;
    }
  }

  /** Sets the image of the checkbox if it is checked
   */
  public void setImageChecked(String imageChecked) {
      if ((! (imageChecked == _imageChecked)) && ((imageChecked == null) || (_imageChecked == null) || (! imageChecked.equals(_imageChecked)))) {
      _imageChecked=imageChecked;
    }
  }

  /** Sets the label of the checkbox if it is unchecked
   */
  public void setLabelUnchecked(String labelUnchecked) {
      if ((! (labelUnchecked == _labelUnchecked)) && ((labelUnchecked == null) || (_labelUnchecked == null) || (! labelUnchecked.equals(_labelUnchecked)))) {
      _labelUnchecked=labelUnchecked;
    }
  }

  /** Sets the image of the checkbox if it is unchecked
   */
  public void setImageUnchecked(String imageUnchecked) {
      if ((! (imageUnchecked == _imageUnchecked)) && ((imageUnchecked == null) || (_imageUnchecked == null) || (! imageUnchecked.equals(_imageUnchecked)))) {
      _imageUnchecked=imageUnchecked;
    }
  }

 /** Sets the label of the checkbox if it is empty
   */
  public void setLabelEmpty(String labelEmpty) {
      if ((! (labelEmpty == _labelEmpty)) && ((labelEmpty == null) || (_labelEmpty == null) || (! labelEmpty.equals(_labelEmpty)))) {
      _labelEmpty=labelEmpty;
    }
  }

  /** Sets the image of the checkbox if it is empty
   */
  public void setImageEmpty(String imageEmpty) {
      if ((! (imageEmpty == _imageEmpty)) && ((imageEmpty == null) || (_imageEmpty == null) || (! imageEmpty.equals(_imageEmpty)))) {
      _imageEmpty=imageEmpty;
    }
  }

  /** Sets the not mode of the checkbox
   */
  public void setNot(boolean not) {
    if (not==_not)
      return;
    _not=not;
  }

  /** Sets the status of the checkbox (view action)
   */
  public void setStatus(Status status) {
    // This check comes before the null test, so passing null while the status is already null
    // returns quietly instead of throwing.
    if (status==_status)
      return;
    if (status==null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute status");
    _status=status;
    // The new status reaches the view only if one is attached and it accepts status updates.
    // Otherwise only the field changes.
    if (_internalView instanceof LySetStatusInterface)
      ((LySetStatusInterface)_internalView).setStatus(status);
  }

  /** Sets the bean of the checkbox
   */
  public void setBean(String bean) {
      if ((! (bean == _bean)) && ((bean == null) || (_bean == null) || (! bean.equals(_bean)))) {
      _bean=bean;
    }
  }

  /** Sets the font of the checkbox
   */
  public void setFont(String font) {
      if ((! (font == _font)) && ((font == null) || (_font == null) || (! font.equals(_font)))) {
      _font=font;
    }
  }

  /** Sets the color of the checkbox
   */
  public void setColor(String color) {
      if ((! (color == _color)) && ((color == null) || (_color == null) || (! color.equals(_color)))) {
      _color=color;
    }
  }

   /** Sets the font color of the checkbox
   */
  public void setFontColor(String fontColor) {
      if ((! (fontColor == _fontColor)) && ((fontColor == null) || (_fontColor == null) || (! fontColor.equals(_fontColor)))) {
      _fontColor=fontColor;
    }
  }

  /** Sets the number of columns taken by the checkbox
   */
  public void setNCols(int nCols) {
    if (nCols==_nCols)
      return;
    _nCols=nCols;
  }

  /** Sets the background image of the checkbox
   */
  public void setBackgroundImage(String backgroundImage) {
      if ((! (backgroundImage == _backgroundImage)) && ((backgroundImage == null) || (_backgroundImage == null) || (! backgroundImage.equals(_backgroundImage)))) {
      _backgroundImage=backgroundImage;
    }
  }

 /** Sets the hoover image of the checkbox
   */
  public void setHooverImage(String hooverImage) {
      if ((! (hooverImage == _hooverImage)) && ((hooverImage == null) || (_hooverImage == null) || (! hooverImage.equals(_hooverImage)))) {
      _hooverImage=hooverImage;
    }
  }
// write methods
// -------------

  /** XML writing of the checkbox component
   */
  public void writeXml(PrintWriter pw,boolean debug) {
    pw.print("<BOOLEAN");
    if (_id!=null)
      pw.print(" id='"+LyString.getXmlString(_id)+"'");
    if(_template!=null)
      pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
    // An attribute is written only when it differs from its source. Without a template the source
    // is null or the configured default; with one it is the template's value. The comparison is by
    // reference, so a value still copied from the template or default counts as unchanged, while
    // an equal string built separately is written out.
    if((_template==null && _labelChecked!=null)||
         (_template!=null && _labelChecked!=_template._labelChecked))
      pw.print(" labelChecked='"+LyString.getXmlString(_labelChecked)+"'");
    if((_template==null && _imageChecked!=getStringValue("BOOLEAN.imageChecked","$ALL.imageChecked"))||
         (_template!=null && _imageChecked!=_template._imageChecked))
      pw.print(" imageChecked='"+LyString.getXmlString(_imageChecked)+"'");
    if((_template==null && _labelUnchecked!=null)||
         (_template!=null && _labelUnchecked!=_template._labelUnchecked))
      pw.print(" labelUnchecked='"+LyString.getXmlString(_labelUnchecked)+"'");
    if((_template==null && _imageUnchecked!=getStringValue("BOOLEAN.imageUnchecked","$ALL.imageUnchecked"))||
         (_template!=null && _imageUnchecked!=_template._imageUnchecked))
      pw.print(" imageUnchecked='"+LyString.getXmlString(_imageUnchecked)+"'");
    if((_template==null && _labelEmpty!=null)||
         (_template!=null && _labelEmpty!=_template._labelEmpty))
      pw.print(" labelEmpty='"+LyString.getXmlString(_labelEmpty)+"'");
    if((_template==null && _imageEmpty!=getStringValue("BOOLEAN.imageEmpty","$ALL.imageEmpty"))||
         (_template!=null && _imageEmpty!=_template._imageEmpty))
      pw.print(" imageEmpty='"+LyString.getXmlString(_imageEmpty)+"'");
    // Without a template, not is written only when it differs from its configured default.
    if((_template==null && _not != getBooleanValue("BOOLEAN.not",false))||(_template!=null && _not!=_template._not))
      pw.print(" not='"+_not+"'");
    // Status is written when there is no template or it differs from the template's. EMPTY is
    // written only under a template, because a checkbox without one already starts EMPTY from
    // init.
    if((_template==null)||(_status!=_template._status)) {
      if (_status==Status.CHECKED)
        pw.print(" status='CHECKED'");
      else if(_status==Status.UNCHECKED)
        pw.print(" status='UNCHECKED'");
      else if(_status==Status.EMPTY&&_template!=null)
        pw.print(" status='EMPTY'");
    }
    if((_template==null && _bean!=null)||(_template!=null && _bean!=_template._bean))
      pw.print(" bean='"+LyString.getXmlString(_bean)+"'");
    if((_template==null && _font!=getStringValue("BOOLEAN.font","$ALL.font"))||(_template!=null && _font!=_template._font))
      pw.print(" font='"+LyString.getXmlString(_font)+"'");
    if((_template==null && _color!=getStringValue("BOOLEAN.color","$ALL.color"))||(_template!=null && _color!=_template._color))
      pw.print(" color='"+LyString.getXmlString(_color)+"'");
    if((_template==null && _fontColor!=getStringValue("BOOLEAN.fontColor","$ALL.fontColor"))||(_template!=null && _fontColor!=_template._fontColor))
      pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
    // The column count is an int, so here the comparison is by value, unlike the string
    // attributes.
    if((_template==null && _nCols!=getIntValue("BOOLEAN.nCols",-1))||(_template!=null && _nCols!=_template._nCols))
      pw.print(" nCols='"+_nCols+"'");
    if((_template==null && _backgroundImage!=getStringValue("BOOLEAN.backgroundImage","$ALL.backgroundImage"))||
        (_template!=null && _backgroundImage!=_template._backgroundImage))
      pw.print(" backgroundImage='"+LyString.getXmlString(_backgroundImage)+"'");
    if((_template==null && _hooverImage!=getStringValue("BOOLEAN.hooverImage","$ALL.hooverImage"))||(_template!=null && _hooverImage!=_template._hooverImage))
      pw.print(" hooverImage='"+LyString.getXmlString(_hooverImage)+"'");
    pw.println("/>");
  }
}
