package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Class that describes a file field.
 */
public class LyFile extends LyFieldItem
                    implements LyGetIdInterface, LyGetLabelInterface,
                               LySetLabelInterface {

  public final static String __VERSION = "$Id$";

  /**
   * Type value.
   */
  public static enum Type { TEXT, IMAGE, AUDIO, VIDEO, DIRECTORY }

  /**
   * Border value.
   */
  public static enum Border { NONE, SINGLE, DOUBLE, RAISED, LOWERED }

  /**
   * Parses a type from its name or index; unknown values give TEXT.
   */
  public final static Type getType (String str) {
    // A null name gives null, not TEXT. Names match in any case, and indexes must match exactly,
    // e.g. "image" and "1" give IMAGE, while "01" or "x" give TEXT.
    if (str == null) { return null; }
    if (str.equalsIgnoreCase("TEXT") || str.equals("0")) {
      return Type.TEXT;
    }
    else if (str.equalsIgnoreCase("IMAGE") || str.equals("1")) {
      return Type.IMAGE;
    }
    else if (str.equalsIgnoreCase("AUDIO") || str.equals("2")) {
      return Type.AUDIO;
    }
    else if (str.equalsIgnoreCase("VIDEO") || str.equals("3")) {
      return Type.VIDEO;
    }
    else if (str.equalsIgnoreCase("DIRECTORY") || str.equals("4")) {
      return Type.DIRECTORY;
    }
    return Type.TEXT;
  }

  /**
   * Parses a border from its name or index; unknown values give NONE.
   */
  public final static Border getBorder (String str) {
    // Same rules as getType. A null name gives null, and anything unrecognised gives NONE, e.g.
    // "Raised" or "3" give RAISED, while " 3" gives NONE.
    if (str == null) { return null; }
    if (str.equalsIgnoreCase("NONE") || str.equals("0")) {
      return Border.NONE;
    }
    else if (str.equalsIgnoreCase("SINGLE") || str.equals("1")) {
      return Border.SINGLE;
    }
    else if (str.equalsIgnoreCase("DOUBLE") || str.equals("2")) {
      return Border.DOUBLE;
    }
    else if (str.equalsIgnoreCase("RAISED") || str.equals("3")) {
      return Border.RAISED;
    }
    else if (str.equalsIgnoreCase("LOWERED") || str.equals("4")) {
      return Border.LOWERED;
    }
    return Border.NONE;
  }

  /**
   * Id for this component.
   */
  protected String _id;

  /**
   * component that this component copied its attributes.
   */
  protected LyFile _template;

  /**
   * Label associated with this component.
   */
  protected String _label;

  /**
   * Type value.
   */
  protected Type _type;

  /**
   * Name of bean in the form xx.yy.zz.
   */
  protected String _bean;

  /**
   * Base directory for attachments files.
   */
  protected String _attachmentDirectory;

  /**
   * Handler on attachment file.
   */
  protected String _attachmentHandler;

  /**
   * Description of directory where to load data.
   */
  protected String _directory;

  /**
   * Description of which file to select in the directory.
   */
  protected String _filter;

  /**
   * Number of columns.
   */
  protected int _nCols;

  /**
   * Number of lines.
   */
  protected int _nRows;

  /**
   * Border value.
   */
  protected Border _border;

  /**
   * Default image name file.
   */
  protected String _image;

  /**
   * Font name.
   */
  protected String _font;

  /**
   * Class component enable color name.
   */
  protected String _enabledColor;

  /**
   * Class component disable color name.
   */
  protected String _disabledColor;

  /**
   * Class component default font color.
   */
  protected String _fontColor;

  /**
   * Resets the attributes to their default values.
   */
  protected void init() {
    super.init();
    _id = null;
    _template = null;
    _label = null;
    _type = Type.TEXT;
    _bean = null;
    // writeXml checks these same defaults, including the "files" literal and the getIntValue and
    // getStringValue calls, to decide whether an attribute must be written. A default changed here
    // must also be changed there.
    _attachmentDirectory = "files";
    _attachmentHandler = null;
    _directory = null;
    _filter = null;
    // -1 is the value used when no "FILE.nCols" setting is found.
    _nCols = getIntValue ("FILE.nCols", -1);
    _nRows = getIntValue ("FILE.nRows", -1);
    _border = Border.NONE;
    _image = getStringValue ("FILE.image", "$ALL.image");
    _font = getStringValue ("FILE.font", "$ALL.font");
    _enabledColor = getStringValue ("FILE.enabledColor", "$ALL.enabledColor");
    _disabledColor = getStringValue ("FILE.disabledColor", "$ALL.disabledColor");
    _fontColor = getStringValue ("FILE.fontColor", "$ALL.fontColor");
  }

  /**
   * Copies the attributes of the given model, once.
   */
  protected void initFromModel(LyComponent model) {
    // Copies every attribute except _id and _template, at most once per instance. A later model is
    // ignored, and a model that is not an LyFile fails the cast.
    if (model == null || _model != null) { return; }
    LyFile file = (LyFile)model;
    _model = model;
    _label = file._label;
    _type = file._type;
    _bean = file._bean;
    _attachmentDirectory = file._attachmentDirectory;
    _attachmentHandler = file._attachmentHandler;
    _directory = file._directory;
    _filter = file._filter;
    _nCols = file._nCols;
    _nRows = file._nRows;
    _border = file._border;
    _image = file._image;
    _font = file._font;
    _enabledColor = file._enabledColor;
    _disabledColor = file._disabledColor;
    _fontColor = file._fontColor;
  }

  /**
   * Creates a file view.
   */
  public LyFile() { }

  /**
   * Creates a file view from a view node.
   */
  protected LyFile(LyViewNode node) { initFromViewNode(node); }

  /**
   * Reads the attributes of a view node.
   */
  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");
    // The template is applied before the node's own attributes, so any attribute the node
    // specifies overrides the template's copy. Attributes that are not specified keep the template
    // value, or the init() default when there is no template.
    _template = (LyFile)node.getComponent("template");
    if (_template != null) { initFromModel (_template); }
    if (node.isSpecified("label")) { _label = node.getString("label"); }
    // An explicit type goes through getType, so an unknown name stores TEXT.
    if (node.isSpecified("type")) { _type = getType (node.getString("type")); }
    if (node.isSpecified("bean")) { _bean = node.getString("bean"); }
    if (node.isSpecified("attachmentDirectory")) {
      _attachmentDirectory = node.getString("attachmentDirectory");
    }
    if (node.isSpecified("attachmentHandler")) {
      _attachmentHandler = node.getString("attachmentHandler");
    }
    if (node.isSpecified("directory")) {
      _directory = node.getString("directory");
    }
    if (node.isSpecified("filter")) { _filter = node.getString("filter"); }
    if (node.isSpecified("nCols")) { _nCols = node.getInt("nCols"); }
    if (node.isSpecified("nRows")) { _nRows = node.getInt("nRows"); }
    if (node.isSpecified("border")) {
      _border = getBorder (node.getString("border"));
    }
    if (node.isSpecified("image")) { _image = node.getString("image"); }
    if (node.isSpecified("font")) { _font = node.getString("font"); }
    if (node.isSpecified("enabledColor")) {
      _enabledColor = node.getString("enabledColor");
    }
    if (node.isSpecified("disabledColor")) {
      _disabledColor = node.getString("disabledColor");
    }
    if (node.isSpecified("fontColor")) {
      _fontColor = node.getString("fontColor");
    }
  }

  /**
   * Creates a copy using this component as template.
   */
  public LyComponent cloneComponent() {
    // initFromModel must run before _template is set. Assigning the field directly skips
    // setTemplate's already-set check.
    LyFile co = new LyFile();
    co.initFromModel(this);
    co._template = this;
    return co;
  }

  /**
   * Gets the ID associated to this component.
   *
   * @return the id (null if not set)
   */
  public String getId() { return _id; }

  /**
   * Gets the template on which this component was built.
   */
   public LyFile getTemplate() { return _template; }

  /**
   * Get label associated to this component.
   *
   * @return the label
   */
  public String getLabel() { return _label; }

  /**
   * Gets the type value.
   *
   * @return the type
   */
  public Type getType() { return _type; }

  /**
   * Returns the bean we are editing.
   *
   * @return the bean name
   */
  public String getBean() { return _bean; }

  /**
   * Gets the attachmentDirectory value [files].
   *
   * @return the attachmentDirectory value
   */
  public String getAttachmentDirectory() { return _attachmentDirectory; }

  /**
   * Gets the attachmentHandler value.
   *
   * @return the attachmentHandler value
   */
  public String getAttachmentHandler() { return _attachmentHandler; }

  /**
   * Gets the directory value.
   *
   * @return the directory value
   */
  public String getDirectory() { return _directory; }

  /**
   * Gets the filter value.
   *
   * @return the filter value
   */
  public String getFilter() { return _filter; }

  /**
   * Gets the nCols value.
   *
   * @return the nCols value
   */
  public int getNCols() { return _nCols; }

  /**
   * Gets the nRows value.
   *
   * @return the nRows value
   */
  public int getNRows() { return _nRows; }

  /**
   * Gets the border value.
   *
   * @return the border value
   */
  public Border getBorder() { return _border; }

  /**
   * Gets the image value.
   *
   * @return the image value
   */
  public String getImage() { return _image; }

  /**
   * Tells whether the image is the configured default one.
   */
  public boolean isDefaultImage() {
    // True only when _image is the very instance returned by getStringValue("FILE.image"). An
    // equal string held in a different instance gives false. The other isDefault methods follow
    // the same rule.
    if (_image == getStringValue ("FILE.image", "$ALL.image")) { return true; }
    return false;
  }

  /**
   * Gets the font value.
   *
   * @return the font value
   */
  public String getFont() { return _font; }

  /**
   * Tells whether the font is the configured default one.
   */
  public boolean isDefaultFont() {
    if (_font == getStringValue ("FILE.font", "$ALL.font")) { return true; }
    return false;
  }

  /**
   * Gets the enabledColor value.
   *
   * @return the enabledColor value
   */
  public String getEnabledColor() { return _enabledColor; }

  /**
   * Tells whether the enabled color is the configured default one.
   */
  public boolean isDefaultEnabledColor() {
    if (_enabledColor == getStringValue ("FILE.enabledColor", "$ALL.enabledColor")) {
      return true;
    }
    return false;
  }

  /**
   * Gets the disabledColor value.
   *
   * @return the disabledColor value
   */
  public String getDisabledColor() { return _disabledColor; }

  /**
   * Tells whether the disabled color is the configured default one.
   */
  public boolean isDefaultDisabledColor() {
    if (_disabledColor == getStringValue ("FILE.disabledColor", "$ALL.disabledColor")) {
      return true;
    }
    return false;
  }

  /**
   * Gets the fontColor value.
   *
   * @return the fontColor value
   */
  public String getFontColor() { return _fontColor; }

  /**
   * Tells whether the font color is the configured default one.
   */
  public boolean isDefaultFontColor() {
    if (_fontColor == getStringValue ("FILE.fontColor", "$ALL.fontColor")) { return true; }
    return false;
  }

  /**
   * Sets the ID associated to this component.
   *
   * @param id the new id
   */
  public void setId(String id) {
    if (id == _id || (id != null && _id != null && id.equals(_id)))
    { return; }
    // Interned, so equal ids share one String instance.
    _id = id != null ? id.intern() : null;
  }

  /**
   * Sets the template from which the attributes were copied.
   */
  public void setTemplate(LyFile template) {
    // A null template is ignored. A second non-null template throws, even if it is the same
    // object.
    if (template == null) { return; }
    if (_template != null) {
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    }
    initFromModel(template);
    _template = template;
  }

  /**
   * Sets the label property.
   *
   * @param label the new label property
   */
  public void setLabel(String label) {
    // An unchanged label returns early, so the internal view is only told about real changes.
    if (label == _label || (label != null && _label != null &&
                           label.equals(_label))) { return; }
    _label = label;
    // The new label is passed on only when the internal view implements LySetLabelInterface.
    if (_internalView instanceof LySetLabelInterface) {
      ((LySetLabelInterface)_internalView).setLabel(label);
    }
  }

  /**
   * Sets the type property.
   *
   * @param type the new type property
   */
  public void setType(Type type) {
    // A value equal to the current one returns before the null check. The null check rejects every
    // other null.
    if (type == _type) { return; }
    if (type == null) {
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute type");
    }
    _type = type;
  }

  /**
   * Sets the bean we are editing.
   *
   * @param bean the new bean name we are editing
   */
  public void setBean(String bean) {
    if (bean == _bean || (bean != null && _bean != null && bean.equals(_bean)))
    { return; }
    _bean = bean;
  }

  /**
   * Sets the attachmentDirectory property.
   *
   * @param attachmentDirectory the new value for the attachmentDirectory property
   */
  public void setAttachmentDirectory (String attachmentDirectory) {
    if (attachmentDirectory == _attachmentDirectory ||
        (attachmentDirectory != null && _attachmentDirectory != null &&
        attachmentDirectory.equals(_attachmentDirectory))) { return; }
    _attachmentDirectory = attachmentDirectory;
  }

  /**
   * Sets the attachmentHandler property.
   *
   * @param attachmentHandler the new value for the attachmentHandler property
   */
  public void setAttachmentHandler (String attachmentHandler) {
    if (attachmentHandler == _attachmentHandler ||
        (attachmentHandler != null && _attachmentHandler != null &&
        attachmentHandler.equals(_attachmentHandler))) { return; }
    _attachmentHandler = attachmentHandler;
  }

  /**
   * Sets the directory property.
   *
   * @param directory the new directory property
   */
  public void setDirectory(String directory) {
    if (directory == _directory || (directory != null && _directory != null &&
                                    directory.equals(_directory))) { return; }
    _directory = directory;
  }

  /**
   * Sets the filter property.
   *
   * @param filter the new filter property
   */
  public void setFilter(String filter) {
    if (filter == _filter || (filter != null && _filter != null &&
                              filter.equals(_filter))) { return; }
    _filter = filter;
  }

  /**
   * Sets the nCols property.
   *
   * @param nCols the new nCols property
   */
  public void setNCols(int nCols) {
    if (nCols == _nCols) { return; }
    _nCols = nCols;
  }

  /**
   * Sets the nRows property.
   *
   * @param nRows the new nRows property
   */
  public void setNRows(int nRows) {
    if (nRows == _nRows) { return; }
    _nRows = nRows;
  }

  /**
   * Set the border property.
   *
   * @param border the new border property
   */
  public void setBorder(Border border) {
    if (border == _border) { return; }
    // A value equal to the current one returns before the null check. The null check rejects every
    // other null.
    if (border == null) {
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute border");
    }
    _border = border;
  }

  /**
   * Sets the image property.
   *
   * @param image the new image property
   */
  public void setImage(String image) {
    if (image == _image || (image != null && _image != null &&
                            image.equals(_image))) { return; }
    _image = image;
  }

  /**
   * Sets the font property.
   *
   * @param font the new font property
   */
  public void setFont(String font) {
    if (font == _font || (font != null && _font != null &&
                          font.equals(_font))) { return; }
    _font = font;
  }

  /**
   * Sets the enabledColor property.
   *
   * @param enabledColor the new enabledColor property
   */
  public void setEnabledColor(String enabledColor) {
    if (enabledColor == _enabledColor ||
        (enabledColor != null && _enabledColor != null &&
        enabledColor.equals(_enabledColor))) { return; }
    _enabledColor = enabledColor;
  }

  /**
   * Sets the disabledColor property.
   *
   * @param disabledColor the new disabledColor property
   */
  public void setDisabledColor(String disabledColor) {
    if (disabledColor == _disabledColor ||
        (disabledColor != null && _disabledColor != null &&
        disabledColor.equals(_disabledColor))) { return; }
    _disabledColor = disabledColor;
  }

  /**
   * Sets the fontColor property.
   *
   * @param fontColor the new fontColor property
   */
  public void setFontColor(String fontColor) {
    if (fontColor == _fontColor ||
        (fontColor != null && _fontColor != null &&
        fontColor.equals(_fontColor))) { return; }
    _fontColor = fontColor;
  }

  /**
   * Write form.
   *
   * @param pw a PrintWriter
   * @param debug if true, write in debug mode [false]
   */
  public void writeXml(PrintWriter pw, boolean debug) {
    // Each attribute is written only when it differs from the template's value, or, with no
    // template, from the init() default. The comparisons are by reference, so an equal string held
    // in a different instance is still written. The element is always empty, since a FILE has no
    // children.
    pw.print("<FILE");
    if (_id != null) {
      pw.print(" id='" + LyString.getXmlString(_id) + "'");
    }
    if (_template != null) {
      // Written as the template's id, which is null when the template has none.
      pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    }
    if ((_template == null && _label != null) ||
        (_template != null && _label != _template._label)) {
      pw.print(" label='" + LyString.getXmlString(_label) + "'");
    }
    if (_template == null || _type != _template._type) {
      // Without a template, TEXT is the default and is left out. With a template whose type
      // differs, TEXT must be written so that a reader does not take the template's type.
      if (_type == Type.TEXT && _template != null) {
        pw.print(" type='TEXT'");
      }
      else if (_type == Type.IMAGE) { pw.print(" type='IMAGE'"); }
      else if (_type == Type.AUDIO) { pw.print(" type='AUDIO'"); }
      else if (_type == Type.VIDEO) { pw.print(" type='VIDEO'"); }
      else if (_type == Type.DIRECTORY) {
        pw.print(" type='DIRECTORY'");
      }
    }
    if (_template == null && _bean != null ||
        _template != null && _bean != _template._bean) {
      pw.print(" bean='" + LyString.getXmlString(_bean) + "'");
    }
    if ((_template == null && _attachmentDirectory != "files") ||
        (_template != null &&
         _attachmentDirectory != _template._attachmentDirectory)) {
      pw.print(" attachmentDirectory='" +
               LyString.getXmlString(_attachmentDirectory) + "'");
    }
    if ((_template == null && _attachmentHandler != null) ||
        (_template != null &&
         _attachmentHandler != _template._attachmentHandler)) {
      pw.print(" attachmentHandler='" +
               LyString.getXmlString(_attachmentHandler) + "'");
    }
    if ((_template == null && _directory != null) ||
        (_template != null && _directory != _template._directory)) {
      pw.print(" directory='" + LyString.getXmlString(_directory) + "'");
    }
    if ((_template == null && _filter != null) ||
        (_template != null && _filter != _template._filter)) {
      pw.print(" filter='" + LyString.getXmlString(_filter) + "'");
    }
    // The default is fetched again here, so a setting that changed since init() can make an
    // unchanged value look modified.
    if ((_template == null && _nCols != getIntValue ("FILE.nCols", -1)) ||
        (_template != null && _nCols != _template._nCols)) {
      pw.print(" nCols='" + _nCols + "'");
    }
    if ((_template == null && _nRows != getIntValue ("FILE.nRows", -1)) ||
        (_template != null && _nRows != _template._nRows)) {
      pw.print(" nRows='" + _nRows + "'");
    }
    // As with type, NONE is written only when a template exists and its border differs.
    if (_template == null || _border != _template._border) {
      if (_border == Border.NONE && _template != null) {
        pw.print(" border='NONE'");
      }
      else if (_border == Border.SINGLE) { pw.print(" border='SINGLE'"); }
      else if (_border == Border.DOUBLE) { pw.print(" border='DOUBLE'"); }
      else if (_border == Border.RAISED) { pw.print(" border='RAISED'"); }
      else if (_border == Border.LOWERED) { pw.print(" border='LOWERED'"); }
    }
    if ((_template == null &&
         _image != getStringValue ("FILE.image", "$ALL.image")) ||
        (_template != null && _image != _template._image)) {
      pw.print(" image='" + LyString.getXmlString(_image) + "'");
    }
    if ((_template == null &&
         _font != getStringValue ("FILE.font", "$ALL.font")) ||
        (_template != null && _font != _template._font)) {
      pw.print(" font='" + LyString.getXmlString(_font) + "'");
    }
    if ((_template == null && _enabledColor !=
         getStringValue ("FILE.enabledColor", "$ALL.enabledColor")) ||
        (_template != null && _enabledColor != _template._enabledColor)) {
      pw.print(" enabledColor='" + LyString.getXmlString(_enabledColor) + "'");
    }
    if ((_template == null && _disabledColor !=
         getStringValue ("FILE.disabledColor", "$ALL.disabledColor")) ||
        (_template != null && _disabledColor != _template._disabledColor)) {
      pw.print(" disabledColor='" + LyString.getXmlString(_disabledColor) +
               "'");
    }
    if ((_template == null &&
         _fontColor != getStringValue ("FILE.fontColor", "$ALL.fontColor")) ||
        (_template != null && _fontColor != _template._fontColor)) {
      pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
    }
    pw.println("/>");
  }

}
