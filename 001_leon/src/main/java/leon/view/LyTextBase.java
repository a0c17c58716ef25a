package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * BF AppEngine : representation du tag TEXT.
 */
public abstract class LyTextBase 
  extends LyFieldItem
  implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface
{
  public static final String __VERSION = "$Id$";

  // enumeration TextAlign
  public enum TextAlign
  {
    LEFT,    CENTER,    RIGHT
  }

  // enumeration Type
  public enum Type
  {
    STANDARD,    RICH
  }

  // enumeration Scroll
  public enum Scroll
  {
    TOP,    BOTTOM
  }

  /**
   * recherche d'une valeur d'enumeration.
   * @param value valeur recherchee
   * @return valeur d'enumeration
   */
  public static final TextAlign getTextAlign(String value)
  {
    // Null maps to null. Otherwise a name (any case) or its ordinal digit is accepted, and
    // anything else falls back to LEFT. Example: "center" or "1" gives CENTER, "3" gives LEFT.
    if (value == null) 
      return null;
    if (value.equalsIgnoreCase("LEFT") || value.equals("0")) 
      return TextAlign.LEFT;
    if (value.equalsIgnoreCase("CENTER") || value.equals("1")) 
      return TextAlign.CENTER;
    if (value.equalsIgnoreCase("RIGHT") || value.equals("2")) 
      return TextAlign.RIGHT;
    return TextAlign.LEFT;
  }
  /**
   * recherche d'une valeur d'enumeration.
   * @param value valeur recherchee
   * @return valeur d'enumeration
   */
  public static final Type getType(String value)
  {
    // Null maps to null. "STANDARD"/"0" and "RICH"/"1" are recognised, and anything else gives
    // STANDARD.
    if (value == null) 
      return null;
    if (value.equalsIgnoreCase("STANDARD") || value.equals("0")) 
      return Type.STANDARD;
    if (value.equalsIgnoreCase("RICH") || value.equals("1")) 
      return Type.RICH;
    return Type.STANDARD;
  }
  /**
   * recherche d'une valeur d'enumeration.
   * @param value valeur recherchee
   * @return valeur d'enumeration
   */
  public static final Scroll getScroll(String value)
  {
    // Null maps to null. "TOP"/"0" and "BOTTOM"/"1" are recognised, and anything else gives TOP.
    if (value == null) 
      return null;
    if (value.equalsIgnoreCase("TOP") || value.equals("0")) 
      return Scroll.TOP;
    if (value.equalsIgnoreCase("BOTTOM") || value.equals("1")) 
      return Scroll.BOTTOM;
    return Scroll.TOP;
  }

  /**
   * Initialisation d'un composant.
   */
  protected void init()
  {
    super.init();
    _id = null;
    _template = null;
    _label = null;
    // The keys and second arguments used here are repeated in writeXml to decide which attributes
    // to omit, so both places must stay in step.
    _secret = getBooleanValue("TEXT.secret", false);
    _nCols = getIntValue("TEXT.nCols", -1);
    _nRows = getIntValue("TEXT.nRows", -1);
    _nChars = getIntValue("TEXT.nChars", -1);
    _format = null;
    _editable = getBooleanValue("TEXT.editable", true);
    _wrap = getBooleanValue("TEXT.wrap", true);
    _notifyValueChanged = getBooleanValue("TEXT.notifyValueChanged", false);
    _autoCompletionValues = null;
    _bean = null;
    _font = getStringValue("TEXT.font", "$ALL.font");
    _enabledColor = getStringValue("TEXT.enabledColor", "$ALL.enabledColor");
    _disabledColor = getStringValue("TEXT.disabledColor", 
      "$ALL.disabledColor");
    _fontColor = getStringValue("TEXT.fontColor", "$ALL.fontColor");
    // The enum defaults are fixed rather than read from configuration. writeXml omits LEFT,
    // STANDARD and TOP when there is no template, so changing a default here also means changing
    // writeXml.
    _textAlign = TextAlign.LEFT;
    _arrows = getBooleanValue("TEXT.arrows", true);
    _arrowUp = getStringValue("TEXT.arrowUp", "$ALL.arrowUp");
    _arrowDown = getStringValue("TEXT.arrowDown", "$ALL.arrowDown");
    _type = Type.STANDARD;
    _scroll = Scroll.TOP;
    _charTypes = null;
  }

  /**
   * Initialisation a partir d'un modele.
   * @param model modele a utiliser
   */
  protected void initFromModel(LyComponent model)
  {
    // Only the first model is applied. Once _model is set, later calls do nothing. A model that is
    // not a LyText fails at the cast.
    if (model == null || _model != null) 
      return;
    LyText source = (LyText)model;
    _model = model;
    // _id and _template are not copied: the copy keeps its own identity. String and enum values
    // are shared by reference with the model.
    _label = source._label;
    _secret = source._secret;
    _nCols = source._nCols;
    _nRows = source._nRows;
    _nChars = source._nChars;
    _format = source._format;
    _editable = source._editable;
    _wrap = source._wrap;
    _notifyValueChanged = source._notifyValueChanged;
    _autoCompletionValues = source._autoCompletionValues;
    _bean = source._bean;
    _font = source._font;
    _enabledColor = source._enabledColor;
    _disabledColor = source._disabledColor;
    _fontColor = source._fontColor;
    _textAlign = source._textAlign;
    _arrows = source._arrows;
    _arrowUp = source._arrowUp;
    _arrowDown = source._arrowDown;
    _type = source._type;
    _scroll = source._scroll;
    // When REWRITING_MODE is set, the attributes above are copied but the model's charType
    // children are not.
    if (REWRITING_MODE) 
      return;
    int length;
    // Each child is cloned so the copy does not share child objects with its model. A null entry
    // reaches addChild unchanged and is dropped there.
    length = (source._charTypes == null)?0:source._charTypes.size();
    for (int i = 0; i < length; ++i) {
      LyCharType child = source._charTypes.get(i);
      if (child != null) 
        child = (LyCharType)child.cloneComponent();
      addChild(child);
    }
  }

  /**
   * Constructeur standard des composants gerant les donnees.
   */
  public LyTextBase()
  {
  }

  /**
   * Constructeur d'un composant a partir d'une description xml.
   * @param source description xml a partir de laquelle le
   *               composant doit etre cree 
   */
  protected LyTextBase(LyViewNode source)
  {
    initFromViewNode(source);
  }

  /**
   * Initialisation a partir d'une description xml.
   * @param source description xml a partir de laquelle les
   *               attributs doivent etre initialises 
   */
  protected void initFromViewNode(LyViewNode source)
  {
    // The template is applied before the explicit attributes, so any attribute present in the node
    // overrides the template's value. Attributes not present keep the template's value, or the
    // init() default when there is no template.
    _id = source.getString("id");
    // The component found under "template" must be a LyText or the cast fails.
    _template = (LyText)source.getComponent("template");
    if (_template != null) 
      initFromModel(_template);
    if (source.isSpecified("label")) {
      _label = source.getString("label");
    }
    if (source.isSpecified("secret")) {
      _secret = source.getBoolean("secret");
    }
    if (source.isSpecified("nCols")) {
      _nCols = source.getInt("nCols");
    }
    if (source.isSpecified("nRows")) {
      _nRows = source.getInt("nRows");
    }
    if (source.isSpecified("nChars")) {
      _nChars = source.getInt("nChars");
    }
    if (source.isSpecified("format")) {
      _format = source.getString("format");
    }
    if (source.isSpecified("editable")) {
      _editable = source.getBoolean("editable");
    }
    if (source.isSpecified("wrap")) {
      _wrap = source.getBoolean("wrap");
    }
    if (source.isSpecified("notifyValueChanged")) {
      _notifyValueChanged = source.getBoolean("notifyValueChanged");
    }
    if (source.isSpecified("autoCompletionValues")) {
      _autoCompletionValues = source.getString("autoCompletionValues");
    }
    if (source.isSpecified("bean")) {
      _bean = source.getString("bean");
    }
    if (source.isSpecified("font")) {
      _font = source.getString("font");
    }
    if (source.isSpecified("enabledColor")) {
      _enabledColor = source.getString("enabledColor");
    }
    if (source.isSpecified("disabledColor")) {
      _disabledColor = source.getString("disabledColor");
    }
    if (source.isSpecified("fontColor")) {
      _fontColor = source.getString("fontColor");
    }
    if (source.isSpecified("textAlign")) {
      // Parsed by getTextAlign: names match case-insensitively or as the digits 0 to 2, and
      // unknown text gives LEFT.
      _textAlign = getTextAlign(source.getString("textAlign"));
    }
    if (source.isSpecified("arrows")) {
      _arrows = source.getBoolean("arrows");
    }
    if (source.isSpecified("arrowUp")) {
      _arrowUp = source.getString("arrowUp");
    }
    if (source.isSpecified("arrowDown")) {
      _arrowDown = source.getString("arrowDown");
    }
    if (source.isSpecified("type")) {
      // Parsed by getType: unknown text gives STANDARD.
      _type = getType(source.getString("type"));
    }
    if (source.isSpecified("scroll")) {
      // Parsed by getScroll: unknown text gives TOP.
      _scroll = getScroll(source.getString("scroll"));
    }
  }

  /**
   * ajout d'un composant fils.
   * @param child composant fils a ajouter.
   */
  protected void addChild(LyComponent child)
  {
    // Only LyCharType children are kept. Any other component, and null, is ignored without error.
    if (child instanceof LyCharType) 
      addCharType((LyCharType)child);
  }

  /**
   * Creation d'un composant de meme valeur que le composant courant. <br>
   * L'attribut MODEL du nouveau composant fait reference
   * au modele a partir duquel il a ete cree.
   *
   * @return clone du composant
   */
  public LyComponent cloneComponent()
  {
    // The clone copies this component's values, then records this component as its template, so
    // writing the clone as xml emits only what later differs from this component.
    LyText result;
    result = new LyText();
    result.initFromModel(this);
    // The cast requires this component to be a LyText.
    result._template = (LyText)this;
    return result;
  }

  /**
   * recuperation de l'attribut id.
   * @return l'attribut id
   */
  public String getId()
  {
    return _id;
  }

  /**
   * recuperation de l'attribut template.
   * @return l'attribut template
   */
  public LyText getTemplate()
  {
    return _template;
  }

  /**
   * recuperation de l'attribut label.
   * @return l'attribut label
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * recuperation de l'attribut secret.
   * @return l'attribut secret
   */
  public boolean isSecret()
  {
    return _secret;
  }

  /**
   * recuperation de l'attribut nCols.
   * @return l'attribut nCols
   */
  public int getNCols()
  {
    return _nCols;
  }

  /**
   * recuperation de l'attribut nRows.
   * @return l'attribut nRows
   */
  public int getNRows()
  {
    return _nRows;
  }

  /**
   * recuperation de l'attribut nChars.
   * @return l'attribut nChars
   */
  public int getNChars()
  {
    return _nChars;
  }

  /**
   * recuperation de l'attribut format.
   * @return l'attribut format
   */
  public String getFormat()
  {
    return _format;
  }

  /**
   * recuperation de l'attribut editable.
   * @return l'attribut editable
   */
  public boolean isEditable()
  {
    return _editable;
  }

  /**
   * recuperation de l'attribut wrap.
   * @return l'attribut wrap
   */
  public boolean isWrap()
  {
    return _wrap;
  }

  /**
   * recuperation de l'attribut notifyValueChanged.
   * @return l'attribut notifyValueChanged
   */
  public boolean isNotifyValueChanged()
  {
    return _notifyValueChanged;
  }

  /**
   * recuperation de l'attribut autoCompletionValues.
   * @return l'attribut autoCompletionValues
   */
  public String getAutoCompletionValues()
  {
    return _autoCompletionValues;
  }

  /**
   * recuperation de l'attribut bean.
   * @return l'attribut bean
   */
  public String getBean()
  {
    return _bean;
  }

  /**
   * recuperation de l'attribut font.
   * @return l'attribut font
   */
  public String getFont()
  {
    return _font;
  }

  /**
   * contient true si l'attribut font contient la valeur par defaut.
   * @return true si l'attribut font contient la valeur par defaut
   */
  public boolean isDefaultFont()
  {
    if (_font == getStringValue("TEXT.font")) 
      return true;
    return false;
  }

  /**
   * recuperation de l'attribut enabledColor.
   * @return l'attribut enabledColor
   */
  public String getEnabledColor()
  {
    return _enabledColor;
  }

  /**
   * contient true si l'attribut enabledColor contient la valeur par defaut.
   * @return true si l'attribut enabledColor contient la valeur par defaut
   */
  public boolean isDefaultEnabledColor()
  {
    if (_enabledColor == getStringValue("TEXT.enabledColor")) 
      return true;
    return false;
  }

  /**
   * recuperation de l'attribut disabledColor.
   * @return l'attribut disabledColor
   */
  public String getDisabledColor()
  {
    return _disabledColor;
  }

  /**
   * contient true si l'attribut disabledColor contient la valeur par defaut.
   * @return true si l'attribut disabledColor contient la valeur par defaut
   */
  public boolean isDefaultDisabledColor()
  {
    if (_disabledColor == getStringValue("TEXT.disabledColor")) 
      return true;
    return false;
  }

  /**
   * recuperation de l'attribut fontColor.
   * @return l'attribut fontColor
   */
  public String getFontColor()
  {
    return _fontColor;
  }

  /**
   * contient true si l'attribut fontColor contient la valeur par defaut.
   * @return true si l'attribut fontColor contient la valeur par defaut
   */
  public boolean isDefaultFontColor()
  {
    if (_fontColor == getStringValue("TEXT.fontColor")) 
      return true;
    return false;
  }

  /**
   * recuperation de l'attribut textAlign.
   * @return l'attribut textAlign
   */
  public TextAlign getTextAlign()
  {
    return _textAlign;
  }

  /**
   * recuperation de l'attribut arrows.
   * @return l'attribut arrows
   */
  public boolean isArrows()
  {
    return _arrows;
  }

  /**
   * recuperation de l'attribut arrowUp.
   * @return l'attribut arrowUp
   */
  public String getArrowUp()
  {
    return _arrowUp;
  }

  /**
   * contient true si l'attribut arrowUp contient la valeur par defaut.
   * @return true si l'attribut arrowUp contient la valeur par defaut
   */
  public boolean isDefaultArrowUp()
  {
    if (_arrowUp == getStringValue("TEXT.arrowUp")) 
      return true;
    return false;
  }

  /**
   * recuperation de l'attribut arrowDown.
   * @return l'attribut arrowDown
   */
  public String getArrowDown()
  {
    return _arrowDown;
  }

  /**
   * contient true si l'attribut arrowDown contient la valeur par defaut.
   * @return true si l'attribut arrowDown contient la valeur par defaut
   */
  public boolean isDefaultArrowDown()
  {
    if (_arrowDown == getStringValue("TEXT.arrowDown")) 
      return true;
    return false;
  }

  /**
   * recuperation de l'attribut type.
   * @return l'attribut type
   */
  public Type getType()
  {
    return _type;
  }

  /**
   * recuperation de l'attribut scroll.
   * @return l'attribut scroll
   */
  public Scroll getScroll()
  {
    return _scroll;
  }

  /**
   * recuperation du fils charType de rang pos.
   * @param pos rang du fils a rechercher
   * @return fils charType de rang pos
   */
  public LyCharType getCharType(int pos)
  {
    // Returns null, without throwing, when there is no list or pos is outside 0 to size-1.
    if (_charTypes == null) 
      return null;
    if (pos < 0 || pos >= _charTypes.size()) 
      return null;
    return _charTypes.get(pos);
  }

  /**
   * nombre de fils charType.
   * @return nombre de fils charType
   */
  public int getCharTypeCount()
  {
    // A component that has never received a charType reports 0.
    if (_charTypes == null) 
      return 0;
    return _charTypes.size();
  }

  /**
   * modification de l'attribut id.
   * @param id nouvelle valeur de l'attribut id
   */
  public void setId(String id)
  {
    // An id equal to the current one (null-safe) leaves the field untouched. A new id is interned,
    // so equal ids share one String instance.
    if (id == _id || id != null && _id != null && id.equals(_id)) 
      return;
    _id = (id != null)?id.intern():null;
  }

  /**
   * modification de l'attribut template.
   * @param template nouvelle valeur de l'attribut template
   */
  public void setTemplate(LyText template)
  {
    // Null is ignored. A template can be set only once, and a second non-null call throws
    // IllegalStateException. initFromModel copies the template's values only if no model has been
    // applied yet.
    if (template == null) 
      return;
    if (_template != null) 
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }

  /**
   * modification de l'attribut label.
   * @param label nouvelle valeur de l'attribut label
   */
  public void setLabel(String label)
  {
    // The label is pushed to _internalView only when it actually changes and only if that view
    // accepts labels.
    if (label == _label || label != null && _label != null && label.equals(_label)) 
      return;
    _label = label;
    if (_internalView instanceof LySetLabelInterface)
      ((LySetLabelInterface)_internalView).setLabel(label);
  }

  /**
   * modification de l'attribut secret.
   * @param secret nouvelle valeur de l'attribut secret
   */
  public void setSecret(boolean secret)
  {
    if (secret == _secret) 
      return;
    _secret = secret;
  }

  /**
   * modification de l'attribut nCols.
   * @param nCols nouvelle valeur de l'attribut nCols
   */
  public void setNCols(int nCols)
  {
    if (nCols == _nCols) 
      return;
    _nCols = nCols;
  }

  /**
   * modification de l'attribut nRows.
   * @param nRows nouvelle valeur de l'attribut nRows
   */
  public void setNRows(int nRows)
  {
    if (nRows == _nRows) 
      return;
    _nRows = nRows;
  }

  /**
   * modification de l'attribut nChars.
   * @param nChars nouvelle valeur de l'attribut nChars
   */
  public void setNChars(int nChars)
  {
    if (nChars == _nChars) 
      return;
    _nChars = nChars;
  }

  /**
   * modification de l'attribut format.
   * @param format nouvelle valeur de l'attribut format
   */
  public void setFormat(String format)
  {
    if (format == _format || format != null && _format != null && format.equals(_format)) 
      return;
    _format = format;
  }

  /**
   * modification de l'attribut editable.
   * @param editable nouvelle valeur de l'attribut editable
   */
  public void setEditable(boolean editable)
  {
    if (editable == _editable) 
      return;
    _editable = editable;
  }

  /**
   * modification de l'attribut wrap.
   * @param wrap nouvelle valeur de l'attribut wrap
   */
  public void setWrap(boolean wrap)
  {
    if (wrap == _wrap) 
      return;
    _wrap = wrap;
  }

  /**
   * modification de l'attribut notifyValueChanged.
   * @param notifyValueChanged nouvelle valeur de l'attribut 
   *                           notifyValueChanged
   */
  public void setNotifyValueChanged(boolean notifyValueChanged)
  {
    if (notifyValueChanged == _notifyValueChanged) 
      return;
    _notifyValueChanged = notifyValueChanged;
  }

  /**
   * modification de l'attribut autoCompletionValues.
   * @param autoCompletionValues nouvelle valeur de l'attribut 
   *                             autoCompletionValues
   */
  public void setAutoCompletionValues(String autoCompletionValues)
  {
    if (autoCompletionValues == _autoCompletionValues || 
        autoCompletionValues != null && 
        _autoCompletionValues != null && 
        autoCompletionValues.equals(_autoCompletionValues)) 
      return;
    _autoCompletionValues = autoCompletionValues;
  }

  /**
   * modification de l'attribut bean.
   * @param bean nouvelle valeur de l'attribut bean
   */
  public void setBean(String bean)
  {
    if (bean == _bean || bean != null && _bean != null && bean.equals(_bean)) 
      return;
    _bean = bean;
  }

  /**
   * modification de l'attribut font.
   * @param font nouvelle valeur de l'attribut font
   */
  public void setFont(String font)
  {
    if (font == _font || font != null && _font != null && font.equals(_font)) 
      return;
    _font = font;
  }

  /**
   * modification de l'attribut enabledColor.
   * @param enabledColor nouvelle valeur de l'attribut enabledColor
   */
  public void setEnabledColor(String enabledColor)
  {
    if (enabledColor == _enabledColor || enabledColor != null && 
        _enabledColor != null && 
        enabledColor.equals(_enabledColor)) 
      return;
    _enabledColor = enabledColor;
  }

  /**
   * modification de l'attribut disabledColor.
   * @param disabledColor nouvelle valeur de l'attribut disabledColor
   */
  public void setDisabledColor(String disabledColor)
  {
    if (disabledColor == _disabledColor || disabledColor != null && 
        _disabledColor != null && 
        disabledColor.equals(_disabledColor)) 
      return;
    _disabledColor = disabledColor;
  }

  /**
   * modification de l'attribut fontColor.
   * @param fontColor nouvelle valeur de l'attribut fontColor
   */
  public void setFontColor(String fontColor)
  {
    if (fontColor == _fontColor || fontColor != null && 
        _fontColor != null && 
        fontColor.equals(_fontColor)) 
      return;
    _fontColor = fontColor;
  }

  /**
   * modification de l'attribut textAlign.
   * @param textAlign nouvelle valeur de l'attribut textAlign
   */
  public void setTextAlign(TextAlign textAlign)
  {
    // The equality test runs before the null test, so null is rejected with
    // IllegalArgumentException only when the current value is not null.
    if (textAlign == _textAlign) 
      return;
    if (textAlign == null) 
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute textAlign");
    _textAlign = textAlign;
  }

  /**
   * modification de l'attribut arrows.
   * @param arrows nouvelle valeur de l'attribut arrows
   */
  public void setArrows(boolean arrows)
  {
    if (arrows == _arrows) 
      return;
    _arrows = arrows;
  }

  /**
   * modification de l'attribut arrowUp.
   * @param arrowUp nouvelle valeur de l'attribut arrowUp
   */
  public void setArrowUp(String arrowUp)
  {
    if (arrowUp == _arrowUp || arrowUp != null && 
        _arrowUp != null && 
        arrowUp.equals(_arrowUp)) 
      return;
    _arrowUp = arrowUp;
  }

  /**
   * modification de l'attribut arrowDown.
   * @param arrowDown nouvelle valeur de l'attribut arrowDown
   */
  public void setArrowDown(String arrowDown)
  {
    if (arrowDown == _arrowDown || arrowDown != null && 
        _arrowDown != null && 
        arrowDown.equals(_arrowDown)) 
      return;
    _arrowDown = arrowDown;
  }

  /**
   * modification de l'attribut type.
   * @param type nouvelle valeur de l'attribut type
   */
  public void setType(Type type)
  {
    // As for textAlign, null is rejected only when the current type is not null.
    if (type == _type) 
      return;
    if (type == null) 
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute type");
    _type = type;
  }

  /**
   * modification de l'attribut scroll.
   * @param scroll nouvelle valeur de l'attribut scroll
   */
  public void setScroll(Scroll scroll)
  {
    // As for textAlign, null is rejected only when the current scroll is not null.
    if (scroll == _scroll) 
      return;
    if (scroll == null) 
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute scroll");
    _scroll = scroll;
  }

  /**
   * Ajout du fils charType a la fin de la liste.
   * @param child composant a ajouter
   */
  public void addCharType(LyCharType child)
  {
    insertCharType(child, -1);
  }

  /**
   * Ajout du fils charType a la position donnee de la liste.
   * @param child composant a ajouter
   * @param pos position du composant dans la liste
   */
  public void insertCharType(LyCharType child, int pos)
  {
    // The list is created on first insertion and also installed as _children, so both fields refer
    // to the same list. A child already in the list (by equals) is ignored, which keeps entries
    // unique.
    if (_charTypes == null) {
      _charTypes = new ArrayList<LyCharType>(1);
      _children = _charTypes;
    }
    else if (_charTypes.contains(child)) 
      return;
    // A non-negative pos must not exceed the current size, or ArrayList throws
    // IndexOutOfBoundsException.
    if (pos >= 0) 
      _charTypes.add(pos, child);
    // The parent link is set here. A null child has no parent to set.
    if (child != null) 
      child.setParent(this);
  }

  /**
   * ecriture du composant sous forme xml.
   * @param pw flot d'ecriture xml
   * @param ngui option d'ecriture transmise aux fils
   */
  public void writeXml(PrintWriter pw, boolean ngui)
  {
    // Writes the TEXT element. Without a template, an attribute is written only when it differs
    // from the default that init() reads. With a template, it is written only when it differs from
    // the template's value. Example: template nCols 20 and this nCols 20 gives no nCols attribute,
    // while this nCols 30 gives nCols='30'.
    pw.print("<TEXT");
    if (_id != null) 
      pw.print(" id='" + LyString.getXmlString(_id) + "'");
    if (_template != null) 
      pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    if (_template == null && _label != null || 
        _template != null && _label != _template._label) 
      pw.print(" label='" + LyString.getXmlString(_label) + "'");
    if (_template == null && _secret || 
        _template != null && _secret != _template._secret) 
      pw.print(" secret='" + _secret + "'");
    if (_template == null && _nCols != getIntValue("TEXT.nCols", -1) || 
        _template != null && _nCols != _template._nCols) 
      pw.print(" nCols='" + _nCols + "'");
    if (_template == null && _nRows != getIntValue("TEXT.nRows", -1) || 
        _template != null && _nRows != _template._nRows) 
      pw.print(" nRows='" + _nRows + "'");
    if (_template == null && _nChars != getIntValue("TEXT.nChars", -1) || 
        _template != null && _nChars != _template._nChars) 
      pw.print(" nChars='" + _nChars + "'");
    if (_template == null && _format != null || 
        _template != null && _format != _template._format) 
      pw.print(" format='" + LyString.getXmlString(_format) + "'");
    if (_template == null && !_editable || 
        _template != null && _editable != _template._editable) 
      pw.print(" editable='" + _editable + "'");
    if (_template == null && !_wrap || 
        _template != null && _wrap != _template._wrap) 
      pw.print(" wrap='" + _wrap + "'");
    if (_template == null && _notifyValueChanged || 
        _template != null && 
        _notifyValueChanged != _template._notifyValueChanged) 
      pw.print(" notifyValueChanged='" + _notifyValueChanged + "'");
    if (_template == null && _autoCompletionValues != null || 
        _template != null && 
        _autoCompletionValues != _template._autoCompletionValues) 
      pw.print(" autoCompletionValues='" + 
          LyString.getXmlString(_autoCompletionValues) + "'");
    if (_template == null && _bean != null || 
        _template != null && _bean != _template._bean) 
      pw.print(" bean='" + LyString.getXmlString(_bean) + "'");
    if (_template == null && _font != getStringValue("TEXT.font", 
                                                     "$ALL.font") || 
        _template != null && _font != _template._font) 
      pw.print(" font='" + LyString.getXmlString(_font) + "'");
    if (_template == null && _enabledColor != 
                              getStringValue("TEXT.enabledColor", 
                                             "$ALL.enabledColor") || 
        _template != null && 
        _enabledColor != _template._enabledColor) 
      pw.print(" enabledColor='" + 
          LyString.getXmlString(_enabledColor) + "'");
    if (_template == null && _disabledColor != 
                              getStringValue("TEXT.disabledColor", 
                                             "$ALL.disabledColor") || 
        _template != null && 
        _disabledColor != _template._disabledColor) 
      pw.print(" disabledColor='" + 
          LyString.getXmlString(_disabledColor) + "'");
    if (_template == null && _fontColor != 
                              getStringValue("TEXT.fontColor", 
                                             "$ALL.fontColor") || 
        _template != null && _fontColor != _template._fontColor) 
      pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
    // Without a template, LEFT is the default and is never written, so only CENTER or RIGHT
    // appear. With a template, any differing value is written, LEFT included. Example: template
    // CENTER and this LEFT gives textAlign='LEFT'.
    if (_template == null || _textAlign != _template._textAlign) {
      if (_textAlign == TextAlign.LEFT && _template != null) 
        pw.print(" textAlign='LEFT'");
      else if (_textAlign == TextAlign.CENTER) 
        pw.print(" textAlign='CENTER'");
      else if (_textAlign == TextAlign.RIGHT) 
        pw.print(" textAlign='RIGHT'");
    }
    if (_template == null && !_arrows || 
        _template != null && _arrows != _template._arrows) 
      pw.print(" arrows='" + _arrows + "'");
    if (_template == null && _arrowUp != 
                              getStringValue("TEXT.arrowUp", 
                                             "$ALL.arrowUp") || 
        _template != null && _arrowUp != _template._arrowUp) 
      pw.print(" arrowUp='" + LyString.getXmlString(_arrowUp) + "'");
    if (_template == null && _arrowDown != 
                              getStringValue("TEXT.arrowDown", 
                                             "$ALL.arrowDown") || 
        _template != null && _arrowDown != _template._arrowDown) 
      pw.print(" arrowDown='" + LyString.getXmlString(_arrowDown) + "'");
    // Same rule as textAlign: STANDARD is omitted without a template and written only when it
    // differs from the template's type.
    if (_template == null || _type != _template._type) {
      if (_type == Type.STANDARD && _template != null) 
        pw.print(" type='STANDARD'");
      else if (_type == Type.RICH) 
        pw.print(" type='RICH'");
    }
    // Same rule as textAlign: TOP is omitted without a template and written only when it differs
    // from the template's scroll.
    if (_template == null || _scroll != _template._scroll) {
      if (_scroll == Scroll.TOP && _template != null) 
        pw.print(" scroll='TOP'");
      else if (_scroll == Scroll.BOTTOM) 
        pw.print(" scroll='BOTTOM'");
    }
    // A self-closing tag is used only when there are no children and no _datas. Otherwise the
    // element is opened and only the charType children are written inside it.
    if (getChildCount() == 0 && _datas == null) 
      pw.println("/>");
    else {
      pw.println(">");
      int length;
      length = (_charTypes == null)?0:_charTypes.size();
      for (int i = 0; i < length; ++i) {
        LyComponent child = (LyComponent)_charTypes.get(i);
        child.writeXml(pw, ngui);
      }
      pw.println("</TEXT>");
    }
  }
  protected String _id;
  protected LyText _template;
  protected String _label;
  protected boolean _secret;
  protected int _nCols;
  protected int _nRows;
  protected int _nChars;
  protected String _format;
  protected boolean _editable;
  protected boolean _wrap;
  protected boolean _notifyValueChanged;
  protected String _autoCompletionValues;
  protected String _bean;
  protected String _font;
  protected String _enabledColor;
  protected String _disabledColor;
  protected String _fontColor;
  protected TextAlign _textAlign;
  protected boolean _arrows;
  protected String _arrowUp;
  protected String _arrowDown;
  protected Type _type;
  protected Scroll _scroll;
  /**
   * Null until the first charType is inserted. From then on, it is the same list object as
   * _children.
   */
  protected ArrayList<LyCharType> _charTypes;
}
