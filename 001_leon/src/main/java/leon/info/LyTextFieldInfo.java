package leon.info;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.info.infointerface.LyEncoderInterface;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;

/**
 * Field information for text values, which are always held as String. A multilingual value is one
 * string made of language blocks such as "<-en->Hi</-en->", one block per language.
 */
public final class LyTextFieldInfo
  extends LyFieldInfo
{
  public final static String __VERSION = "$Id: LyTextFieldInfo.java 41345 2012-10-25 15:47:42Z devuser $";

  /**
   * The text field type.
   */
  public enum Type
  {
    /** A normal text field. */
    STANDARD,

    /** A rich text field containing HTML markup. */
    RICH
  };

  /**
   * The multilingual representation.
   */
  public static final String OPEN_START_LANG = "<-";
  /**
   * A block opens with OPEN_START_LANG, the language code and CLOSE_START_LANG, and closes with
   * OPEN_END_LANG, the code and CLOSE_END_LANG. Both closing markers are "->", so only the leading
   * "</-" tells an end marker from a start marker.
   */
  public static final String CLOSE_START_LANG = "->";
  public static final String OPEN_END_LANG = "</-";
  public static final String CLOSE_END_LANG = "->";


  /** The multiple flag. */
  boolean _multiple;

  /** The number of rows of the text field. */
  int _nRows;

  /** The number of cols of the text field. */
  int _nCols;

  /** The minimal number of characters of the text field. */
  int _minChars;

  /** The maximal number of characters of the text field. */
  int _maxChars;

  /**
   * The regular expression giving the valid characters of the text
   * field.
   */
  LyRegExp _regExp;

  /** The character types */
  Vector<LyInfoCharType> _charTypes;

  /** The encoding transformation. */
  String _encoding;

  /** The cached value of 'LY_IGNORE_TEXT_ACCENT' resource */
  Boolean _ignoreAccent;


  /** The type. */
  Type _type;

  /** The multilingual representation flag. */
  boolean _multilingual;


  /**
   * Init the field information.
   */
  protected void init()
  {
    super.init();
    _multiple = false;
    _nRows = -1;
    _nCols = -1;
    _minChars = -1;
    _maxChars = -1;
    _regExp = null;
    _charTypes = null;
    _encoding = null;
    _ignoreAccent = null;
    _type = Type.STANDARD;
    _multilingual = false;
  }


  /**
   * Init the field information from its template.
   */
  void initFromTemplate(int parts)
  {
    // Parts already initialised are masked out, so a template never overwrites them. Bit 1 is the
    // data-set part and bit 4 is the view part.
    parts = parts & ~_initParts;
    if (parts == 0) return;
    if (_template == null) return;
    super.initFromTemplate(parts);
    var template = (LyTextFieldInfo) _template;

    // init dataset part
    if ((parts & PART_DATA) > 0) {
      _minChars = template._minChars;
      _maxChars = template._maxChars;
      _regExp = template._regExp;
      if (template._charTypes != null)
        _charTypes = new Vector<LyInfoCharType>(template._charTypes);
      _encoding = template._encoding;
    }

    // init view part
    if ((parts & PART_GUI) > 0) {
      _nRows = template._nRows;
      _nCols = template._nCols;
    }
  }


  //
  // Constructor
  //
  /**
   * Constructor.
   */
  LyTextFieldInfo(String id, String javaName,
                  LyTextFieldInfo template, boolean multiple)
  {
    this(id, javaName, template, multiple, Type.STANDARD, false);
  }


  LyTextFieldInfo(String id, String javaName,
                  LyTextFieldInfo template, boolean multiple,
                  Type type)
  {
    this(id, javaName, template, multiple, type, false);
  }


  //
  // Constructor
  //
  /**
   * Constructor.
   */
  LyTextFieldInfo(String id, String javaName,
                  LyTextFieldInfo template, boolean multiple,
                  Type type, boolean multilingual)
  {
    this(id);
    construct(javaName, template, multiple, type, multilingual);
  }


  /**
   * The constructor for special use.
   */
  LyTextFieldInfo(String id)
  {
    super(id);
  }


  /**
   * Construct the text field.
   */
  protected void construct(String javaName,
                           LyTextFieldInfo template, boolean multiple,
                           Type type, boolean multilingual)
  {
    super.construct(javaName, template);
    setMultiple(multiple);
    setType(type);
    setMultilingual(multilingual);
  }


  /**
   * Final check of the object.
   */
  void check(LyObjectInfo parent, int parts)
  {
    super.check(parent, parts);

    // check data-set part
    if ((parts & PART_DATA) > 0) {
      // mark 0 is the ID mark
      if (isMultiple() && hasMark(MARK_ID)) {
        throw new IllegalStateException
          ("BF AppEngine : text fieldInfo " + this
           + " can not be multiple since it has the ID mark.");
      }
      // A value of -1 means no limit. A maximum of 0 would reject every non-empty value, so it is
      // refused.
      if (_maxChars == 0) {
        throw new IllegalStateException
          ("BF AppEngine : text fieldInfo " + this
           + " can't have a maximal length of 0.");
      }
      // Both bounds are compared only when both are set. For example, min 5 with max 3 throws.
      if (_minChars != -1 && _maxChars != -1 && _minChars > _maxChars) {
        throw new IllegalStateException
          ("BF AppEngine : text fieldInfo " + this
           + " can't have a minimum length (" + _minChars
           + ") greater than the maximum lenght (" + _maxChars + ").");
      }
    }

    // check view part
    if ((parts & PART_GUI) > 0) {
      // mark 1 is the NAME mark
      if (isMultiple() && hasMark(MARK_NAME)) {
        // Unlike the ID mark, the NAME mark does not fail the check. The multiple flag is cleared
        // and a warning is logged.
        setMultiple(false);
        _application.getEnvironment().logWarning
          ("BF AppEngine : remove multiple attribute from the text"
           + " fieldInfo " + this + " which has the NAME mark.");
      }
      // mark 7 is the SECRET mark
      if (_encoding != null && !hasMark(MARK_SECRET)) {
        // An encoded field always ends up marked SECRET. The mark set is created here if the field
        // had no marks yet.
        getEnvironment().logWarning
          ("BF AppEngine : add mark SECRET for fieldInfo "
           + this + " which has an encoding");
        if (_marks == null) _marks = new BitSet();
        _marks.set(MARK_SECRET);
      }
    }
  }


  /**
   * Get the value class information.
   */
  public Class<String> getValueClass()
  {
    return String.class;
  }


  /**
   * Build a field value compatible with this field information.
   */
  public LyValue buildFieldValue(Object value)
  {
    if (value == null) return new LyTextValue(this);
    else if (value instanceof String) return new LyTextValue(this, (String) value);
    else if (value instanceof HashMap<?, ?>) {
      // The map goes from language code to text. Only supported languages are kept, in
      // supported-language order, and each map value must be a String. For example, {fr=Salut,
      // en=Hi} with languages en, fr gives "<-en->Hi</-en-><-fr->Salut</-fr->". An empty map or no
      // languages gives "".
      var langValues = (HashMap<?, ?>) value;

      // get the application
      var application = getApplication();

      // check the languages
      var languages = application.getSupportedLanguages();
      int nl = languages == null ? 0 : languages.length;

      // build value
      StringBuffer buffer = new StringBuffer();
      for (int i=0; i<nl; i++) {
        String langValue = (String) langValues.get(languages[i][0]);
        if (langValue != null) {
          buffer.append(OPEN_START_LANG);
          buffer.append(languages[i][0]);
          buffer.append(CLOSE_START_LANG);
          buffer.append(langValue);
          buffer.append(OPEN_END_LANG);
          buffer.append(languages[i][0]);
          buffer.append(CLOSE_END_LANG);
        }
      }
      return new LyTextValue(this, buffer.toString());
    }
    else return new LyTextValue(this, value);
  }


  /**
   * Encode the field value.
   */
  public Object encodeValue(Object value)
  {
    String text = (String) super.encodeValue(value);
    if (_encoding == null) return text;

    // get the encoder
    LyEncoderInterface encoder = null;
    // The encoder class is loaded and instantiated again on every call.
    try {
      // load class
      var javaClass = _application.loadClass
        (_encoding, "BF AppEngine : unknown encoder class "
         + _encoding + " for text field " + this);

      // build a new instance
      encoder = (LyEncoderInterface) javaClass.newInstance();
    }
    catch (Exception e) {
      var environment = getEnvironment();
      environment.logError
        ("BF AppEngine : instanciation of encoder interface "
         + _encoding + " failed on text field " + this);
      environment.writeException(e);
      // A load, instantiation or encoding failure is logged and the value becomes null; nothing is
      // thrown.
      return null;
    }

    // encode text
    try {
      LyTextValue textValue = encoder.encode
        (new LyTextValue(this, text));
      return textValue.getValue();
    }
    catch (Exception e) {
      var environment = getEnvironment();
      environment.logError
        ("BF AppEngine : call of encoder interface "
         + _encoding + " failed on text field " + this);
      environment.writeException(e);
      return null;
    }
  }


  /**
   * Parse a string value, and return the AppWork value.
   */
  public Object parse(String stringValue) throws LyFieldInfoFormatException
  {
    // An empty string is read as no value, so "" and null parse the same way.
    if (stringValue == null || stringValue.length() == 0) return null;
    return stringValue;
  }


  /**
   * Return a string representation of the object, as an object in a
   * list.
   */
  public String toShortName(Object fieldValue)
  {
    if (fieldValue == null) return null;

    // check the value class
    if (fieldValue.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + fieldValue.getClass()
         + " expected " + getValueClass());
    }

    // compute formatted name
    String name = getFormattedShortName(fieldValue);
    if (name != null) return name;

    // return string object
    return formatStringValue((String) fieldValue, false);
  }


  /**
   * Get the string representation of an object.
   */
  public String toName(Object fieldValue)
  {
    return toName(fieldValue, false);
  }


  /**
   * Get the string representation of an object.
   */
  public String toName(Object fieldValue, boolean removeTags)
  {
    if (fieldValue == null) return null;

    // check the value class
    if (fieldValue.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + fieldValue.getClass()
         + " expected " + getValueClass());
    }

    // compute formatted name
    String name = getFormattedName(fieldValue);
    if (name != null) return name;

    // return string representation
    String result = formatStringValue((String) fieldValue, removeTags);
    // The unit is appended only to a non-empty result. The alias wins over the name, and the name
    // is translated when an environment exists. For example, "12" with alias "cm" gives "12 cm".
    if (result != null && result.length() != 0 && getFieldUnit() != null) {
      var sb = new StringBuffer(result);
      var fieldInfoUnit = getFieldUnit();
      var environment = getEnvironment();
      String unitAlias = fieldInfoUnit.getAlias();
      String unitName = fieldInfoUnit.getName();
      if (unitAlias != null && unitAlias.length() > 0) {
        name = unitAlias;
      }
      else if (unitName != null && unitName.length() > 0) {
        name = unitName;
      }
      else {
        name = null;
      }
      if (name != null) {
        if (environment != null) {
          name = environment.translate(name);
        }
        sb.append(' ').append(name);
        result = sb.toString();
      }
    }
    return result;
  }


  /**
   * Get the string representation of an object.
   */
  public String toString(Object fieldValue)
  {
    if (fieldValue == null) return null;

    // check the value class
    if (fieldValue.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + fieldValue.getClass()
         + " expected " + getValueClass());
    }

    // compute formatted name
    String string = getFormattedString(fieldValue);
    if (string != null) return string;

    // return the string value
    return formatStringValue((String) fieldValue, false);
  }


  /**
   * Format the string value.
   */
  protected String formatStringValue(String value, boolean removeTags)
  {
    String result = value;

    // localize the text
    if (isMultilingual() && value != null) {
      // The current language is extracted before any tag handling, so only that language's markup
      // is processed.
      result = getLangValue(null, value);
    }

    // filter the HTML tags
    if (getType() == Type.RICH) {
      if (removeTags) {
        result = LyTools.removeHtmlTags(result);
      }
      else {
        // get the view manager
        var session = _application.getCurrentSession();
        var environment = session == null ?
          _application.getEnvironment() : session.getEnvironment();
        var viewManager = environment.getViewManager();
        // With no view manager, rich text is returned with its markup unchanged.
        if (viewManager != null) {
          // if no property with DISPLAY_RICH_TEXT, just remove the tags...
          if (!viewManager.hasProperty("DISPLAY_RICH_TEXT")) {
            result = LyTools.removeHtmlTags(result);
          }
          else {
            result = LyTools.encodeXmlTags(result);
          }
        }
      }
    }
    return result;
  }


  /**
   * Get the value for the language lang.
   */
  public String getLangValue(String lang, String value)
  {
    // A null language means the current session's language, or the application environment's
    // language when there is no session.
    if (lang == null) {
      // get the environment language
      var session = _application.getCurrentSession();
      var environment = session == null ?
        _application.getEnvironment() : session.getEnvironment();
      lang = environment.getLanguage();
    }

    // get value
    String result = value;
    // The whole raw value is returned when the language's start marker is absent or no end marker
    // follows it. For example, lang fr in "<-en->Hi</-en-><-fr->Salut</-fr->" gives p1 = 15,
    // content start 21, p2 = 26, and so "Salut".
    int p1 = value.indexOf(OPEN_START_LANG+lang+CLOSE_START_LANG);
    if (p1 >= 0) {
      int p2 = value.indexOf(OPEN_END_LANG+lang+CLOSE_END_LANG);
      if (p2 > p1) {
        result = value.substring
          (p1 + OPEN_START_LANG.length() + lang.length() + CLOSE_START_LANG.length(),
           p2);
      }
    }
    return result;
  }


  /**
   * Add the language value for the language lang.
   */
  public String addLangValue(String value, String lang, String langValue)
  {
    // build new value
    var buffer = new StringBuffer();

    // update if valid
    if (value != null) {
      // compute position of language value
      int p1 = value.indexOf(OPEN_START_LANG+lang+CLOSE_START_LANG);
      // An existing block for lang has its content replaced in place, keeping the text before the
      // content and everything from the end marker on. For example, "<-en->Hi</-en->" with
      // en=Hello gives "<-en->Hello</-en->".
      if (p1 >= 0) {
        int p2 = value.indexOf(OPEN_END_LANG+lang+CLOSE_END_LANG);
        if (p2 > p1) {
          buffer.append
            (value.substring
             (0, p1 + OPEN_START_LANG.length() + lang.length()
              + CLOSE_START_LANG.length()));
          buffer.append(langValue);
          buffer.append(value.substring(p2));
          return buffer.toString();
        }
      }
    }

    // append the new value at the end
    if (value != null) buffer.append(value);
    buffer.append(OPEN_START_LANG);
    buffer.append(lang);
    buffer.append(CLOSE_START_LANG);
    if (langValue != null) buffer.append(langValue);
    buffer.append(OPEN_END_LANG);
    buffer.append(lang);
    buffer.append(CLOSE_END_LANG);
    return buffer.toString();
  }


  /**
   * Get the filter conditions available for this field information.
   */
  public LyFilterExpression.Condition[] getFilterConditions()
  {
    var conditions = new LyFilterExpression.Condition[4];
    conditions[0] = LyFilterExpression.Condition.EQUALS;
    conditions[1] = LyFilterExpression.Condition.CONTAINS;
    conditions[2] = LyFilterExpression.Condition.STARTS_WITH;
    conditions[3] = LyFilterExpression.Condition.ENDS_WITH;
    return conditions;
  }


  /**
   * Get the filter characteristics available for this field information.
   */
  public short[] getFilterModifiers()
  {
    // These indexes are the BitSet positions read by equals, compare and the match methods. Bit 0
    // (match case) is always offered, and bit 4 (multilingual) only for multilingual fields.
    var modifiers = new short[_multilingual ? 2 : 1];
    modifiers[0] = 0;
    if (_multilingual) {
        modifiers[1] = 4;
    }
    return modifiers;
  }


  /**
   * Check the equality of two AppWork values.
   */
  public boolean equals(Object value1, Object value2, BitSet modifiers)
  {
    if (value1 == value2) return true;
    if (value1 == null || value2 == null) return false;

    // get the strings (modifier 4: multilingual)
    String s1;
    String s2;
    // With null modifiers or bit 4 set, the full multilingual strings are compared. Otherwise only
    // the current language's text is compared.
    boolean multilingual = modifiers == null
      || modifiers.get(LyFilterExpression.MOD_MULTILINGUAL);
    if (!multilingual && isMultilingual()) {
      s1 = getLangValue(null, (String) value1);
      s2 = getLangValue(null, (String) value2);
    }
    else {
      s1 = (String) value1;
      s2 = (String) value2;
    }
    // modifier 0: match case
    boolean caseSensitive = modifiers == null ?
      true : modifiers.get(LyFilterExpression.MOD_CASE_SENSITIVE);

    // check the LY_IGNORE_TEXT_ACCENT resource
    boolean ignoreAccent;
    // The resource is read once and cached on this field, so a later change is not seen by equals
    // or compare. The contains, startsWith and endsWith methods read it on every call.
    if (_ignoreAccent == null) {
      var environment = getEnvironment();
      ignoreAccent = environment != null && environment.testResource("LY_IGNORE_TEXT_ACCENT");
      _ignoreAccent = ignoreAccent;
    }
    else {
      ignoreAccent = _ignoreAccent.booleanValue();
    }

    // remove accent
    if (ignoreAccent) {
      s1 = LyString.getSimpleString(s1);
      s2 = LyString.getSimpleString(s2);
    }

    // compare strings
    boolean result;
    if (caseSensitive) result = s1.equals(s2);
    else result = s1.equalsIgnoreCase(s2);

    // check the case sensitivity
    if (result && (s1 != value1 || s2 != value2)) {
      // get the simple representation of the string
      if (ignoreAccent) {
        s1 = LyString.getSimpleString((String) value1);
        s2 = LyString.getSimpleString((String) value2);
      }
      else {
        s1 = (String) value1;
        s2 = (String) value2;
      }

      // compare simple string
      if (caseSensitive) result = s1.equals(s2);
      else result = s1.equalsIgnoreCase(s2);
    }
    return result;
  }


  /**
   * Compare two AppWork values.
   */
  public int compare(Object value1, Object value2, BitSet modifiers)
  {
    // check the objects
    if (value1 == value2) return 0;
    // Null sorts before any value.
    if (value1 == null) return -1;
    if (value2 == null) return 1;

    // get the strings (modifier 4: multilingual)
    String s1;
    String s2;
    boolean multilingual = modifiers == null
      || modifiers.get(LyFilterExpression.MOD_MULTILINGUAL);
    if (!multilingual && isMultilingual()) {
      s1 = getLangValue(null, (String) value1);
      s2 = getLangValue(null, (String) value2);
    }
    else {
      s1 = (String) value1;
      s2 = (String) value2;
    }
    // modifier 0: match case, modifier 1: raw
    boolean caseSensitive = modifiers != null
      && modifiers.get(LyFilterExpression.MOD_CASE_SENSITIVE);
    // Modifier bit 1 (raw) compares the simple forms, as ignoring accents does.
    boolean raw = modifiers != null
      && modifiers.get(LyFilterExpression.MOD_RAW);

    // check the LY_IGNORE_TEXT_ACCENT resource
    boolean ignoreAccent;
    if (_ignoreAccent == null) {
      var environment = getEnvironment();
      ignoreAccent = environment != null && environment.testResource("LY_IGNORE_TEXT_ACCENT");
      _ignoreAccent = ignoreAccent;
    }
    else {
      ignoreAccent = _ignoreAccent.booleanValue();
    }

    // check the raw or ignore accent case
    if (raw || ignoreAccent) {
      // get the simple representation of the string
      s1 = LyString.getSimpleString(s1);
      s2 = LyString.getSimpleString(s2);
    }

    // compare strings
    int result;
    if (caseSensitive) result = s1.compareTo(s2);
    else result = s1.compareToIgnoreCase(s2);

    // check the case sensitivity
    if (result == 0 && (s1 != value1 || s2 != value2)) {
      // get the original strings
      if (raw || ignoreAccent) {
        // get the simple representation of the string
        s1 = LyString.getSimpleString((String) value1);
        s2 = LyString.getSimpleString((String) value2);
      }
      else {
        s1 = (String) value1;
        s2 = (String) value2;
      }

      // compare simple string
      if (caseSensitive) result = s1.compareTo(s2);
      else result = s1.compareToIgnoreCase(s2);
    }
    return result;
  }


  /**
   * Check if one string contains another.
   */
  public boolean contains(Object value1, Object value2, BitSet modifiers)
  {
    // check objects
    if (value1 == null && value2 == null) return true;
    // Null contains nothing but is contained in everything, and an empty s2 is always found.
    if (value1 == null) return false;
    if (value2 == null) return true;

    // check the values class
    if (value1.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + value1.getClass()
         + " expected " + getValueClass());
    }
    if (value2.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + value2.getClass()
         + " expected " + getValueClass());
    }

    // get the strings
    String s1;
    String s2;
    boolean multilingual = modifiers == null
      || modifiers.get(LyFilterExpression.MOD_MULTILINGUAL);
    if (!multilingual && isMultilingual()) {
      s1 = getLangValue(null, (String) value1);
      s2 = getLangValue(null, (String) value2);
    }
    else {
      s1 = (String) value1;
      s2 = (String) value2;
    }
    boolean caseSensitive = modifiers != null
      && modifiers.get(LyFilterExpression.MOD_CASE_SENSITIVE);

    // check the LY_IGNORE_TEXT_ACCENT resource
    var environment = getEnvironment();
    boolean ignoreAccent = environment != null
      && environment.testResource("LY_IGNORE_TEXT_ACCENT");

    // check the ignore accent case
    if (ignoreAccent) {
      // get the simple representation of the string
      s1 = LyString.getSimpleString(s1);
      s2 = LyString.getSimpleString(s2);
    }

    // compare strings
    if (caseSensitive) {
      if (s1.indexOf(s2) != -1) return true;
      return false;
    }
    // Case is folded with toLowerCase here, while startsWith and endsWith use toUpperCase.
    if (s1.toLowerCase().indexOf(s2.toLowerCase()) != -1) return true;
    return false;
  }


  /**
   * Say if a string starts with another.
   */
  public boolean startsWith(Object value1, Object value2, BitSet modifiers)
  {
    // check objects
    if (value1 == null && value2 == null) return true;
    if (value1 == null) return false;
    if (value2 == null) return true;

    // check the values class
    if (value1.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + value1.getClass()
         + " expected " + getValueClass());
    }
    if (value2.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + value2.getClass()
         + " expected " + getValueClass());
    }

    // get the strings
    String s1;
    String s2;
    boolean multilingual = modifiers == null
      || modifiers.get(LyFilterExpression.MOD_MULTILINGUAL);
    if (!multilingual && isMultilingual()) {
      s1 = getLangValue(null, (String) value1);
      s2 = getLangValue(null, (String) value2);
    }
    else {
      s1 = (String) value1;
      s2 = (String) value2;
    }
    boolean caseSensitive = modifiers != null
      && modifiers.get(LyFilterExpression.MOD_CASE_SENSITIVE);

    // check the LY_IGNORE_TEXT_ACCENT resource
    var environment = getEnvironment();
    boolean ignoreAccent = environment != null
      && environment.testResource("LY_IGNORE_TEXT_ACCENT");

    // check the ignore accent case
    if (ignoreAccent) {
      // get the simple representation of the string
      s1 = LyString.getSimpleString(s1);
      s2 = LyString.getSimpleString(s2);
    }

    // compare strings
    if (caseSensitive) {
      return s1.startsWith(s2);
    }
    return s1.toUpperCase().startsWith(s2.toUpperCase());
  }


  /**
   * Say if a string ends with another.
   */
  public boolean endsWith(Object value1, Object value2, BitSet modifiers)
  {
    // check objects
    if (value1 == null && value2 == null) return true;
    if (value1 == null) return false;
    if (value2 == null) return true;

    // check the values class
    if (value1.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + value1.getClass()
         + " expected " + getValueClass());
    }
    if (value2.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + value2.getClass()
         + " expected " + getValueClass());
    }

    // get the strings
    String s1;
    String s2;
    boolean multilingual = modifiers == null
      || modifiers.get(LyFilterExpression.MOD_MULTILINGUAL);
    if (!multilingual && isMultilingual()) {
      s1 = getLangValue(null, (String) value1);
      s2 = getLangValue(null, (String) value2);
    }
    else {
      s1 = (String) value1;
      s2 = (String) value2;
    }
    boolean caseSensitive = modifiers != null
      && modifiers.get(LyFilterExpression.MOD_CASE_SENSITIVE);

    // check the LY_IGNORE_TEXT_ACCENT resource
    var environment = getEnvironment();
    boolean ignoreAccent = environment != null
      && environment.testResource("LY_IGNORE_TEXT_ACCENT");

    // check the ignore accent case
    if (ignoreAccent) {
      // get the simple representation of the string
      s1 = LyString.getSimpleString(s1);
      s2 = LyString.getSimpleString(s2);
    }

    // compare strings
    if (caseSensitive) {
      return s1.endsWith(s2);
    }
    return s1.toUpperCase().endsWith(s2.toUpperCase());
  }


  /**
   * Get an AppWork value from a peer object.
   */
  public Object getValueFromObject(Object object, LyObject instance)
  {
    var value = decodePeerValue(object);
    if (value == null) return null;
    // A string array is joined with newlines, the inverse of the split in getPeerValue. For
    // example, {"a","b"} gives "a\nb".
    if (value instanceof String[]) return LyString.listToString((String[]) value, '\n');
    return value.toString();
  }


  /**
   * Get the peer object value.
   */
  public Object getPeerValue(Object value, Class<?> objectClass, LyObject instance)
  {
    value = encodePeerValue(value, objectClass);
    if (value == null) return null;

    // use string value as many as possible
    if (value.getClass() != objectClass
        && objectClass != Object.class) {
      // compute simple conversion
      if (objectClass == String[].class) {
        return LyString.stringToList((String) value, '\n');
      }

      // compute value for numeric values
      try {
        if (objectClass == Integer.class) {
          return Integer.valueOf((String) value);
        }
        if (objectClass == Short.class) {
          return Short.valueOf((String) value);
        }
        if (objectClass == Long.class) {
          return Long.valueOf((String) value);
        }
        if (objectClass == Double.class) {
          return Double.valueOf((String) value);
        }
        if (objectClass == Float.class) {
          return Float.valueOf((String) value);
        }
        if (objectClass == Byte.class) {
          return Byte.valueOf((String) value);
        }
      }
      catch (NumberFormatException e) {
        // A number that cannot be parsed becomes a binding exception naming this field.
        throw new LyUnsupportedFieldBindingException
          ("BF AppEngine : exception caught on "
           + "conversion " + e.getMessage()
           + " on text field : " + this);
      }

      // check the generic case
      return super.getPeerValue(value, objectClass, instance);
    }
    return value;
  }


  //
  // Check methods
  //
  /**
   * Check that the value is valid.
   */
  public String checkValue(LyEnvironment environment, Object fieldValue)
  {
    // check the values class
    if (fieldValue == null) {
      return super.checkValue(environment, fieldValue);
    }
    if (fieldValue.getClass() != getValueClass()) {
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value class " + fieldValue.getClass()
         + " expected " + getValueClass());
    }

    // get the environment
    if (environment == null) environment = getEnvironment();

    // get the value
    var stringValue = isMultilingual() ?
      getLangValue(null, (String) fieldValue) : (String) fieldValue;

    // build hidden representation of password
    String userStringValue = stringValue;

    // get the format and check it (mark 7 is the SECRET mark)
    String format = getFormat();
    // For SECRET fields, messages show one '*' per character instead of the value. For example,
    // "abc" is shown as "***".
    if (hasMark(MARK_SECRET) && userStringValue != null) {
      int n = userStringValue.length();
      var buffer = new StringBuffer(n);
      for (int i=0; i<n; i++) buffer.append('*');
      userStringValue = buffer.toString();
    }
    if (format != null) {
      // The format may be a key into the environment strings. When no string is found, the key
      // itself is used as the format.
      String newFormat = environment.getString(format);
      if (newFormat != null) format = newFormat;
    }

    // check character types
    int nc = getCharTypesCount();
    // Every character must match at least one character type. The check stops at the first
    // character that matches none.
    if (nc > 0) {
      boolean ok = true;
      int n = stringValue.length();
      for (int i=0; i<n && ok; i++) {
        // get the char
        String c = String.valueOf(stringValue.charAt(i));

        // check all char types
        ok = false;
        for (int j=0; j<nc && !ok; j++) {
          String charType = getCharTypeValue(j);
          ok |= LyString.matchFormat(environment, charType, c);
        }
      }

      // check an error
      if (!ok) {
        // build the char type
        String charTypes = null;
        // Since ok is false here, this loop runs over all types and lists them separated by commas
        // for the message.
        for (int j=0; j<nc && !ok; j++) {
          String charType = getCharTypeValue(j);
          if (charTypes == null) charTypes = charType;
          else charTypes += ", " + charType;
        }
        return environment.getMessage("LY_ER_CHARTYPE_FORMAT",
                                      getName(), userStringValue, charTypes);
      }
    }

    // get the regular expression and check it
    String regex = getRegex();
    if (regex != null) {
      regex = environment.getString(regex);
      if (!LyString.matchFormat(environment, regex, stringValue)) {
        return environment.getMessage("LY_ER_REGEX_FORMAT",
                                      getName(), userStringValue, regex);
      }
    }

    // check the string
    if (format != null) {
      if (!LyString.matchStringFormat(environment, format, stringValue)) {
        return environment.getMessage("LY_ER_STRING_FORMAT",
                                      getName(), userStringValue, format);
      }
    }

    // check min and max character length
    int minChars = getMinChars();
    int maxChars = getMaxChars();
    // Lengths are counted on the localized text, not on the stored multilingual string.
    if (minChars >= 0 && stringValue.length() < minChars) {
      return environment.getMessage
        ("LY_ER_TEXT_MIN_CHARS", new String[] {getName(), userStringValue,
         String.valueOf(minChars), String.valueOf(stringValue.length())});
    }
    if (maxChars >= 0 && stringValue.length() > maxChars) {
      if (getType() == Type.RICH) {
        // The rich-text message carries no value, only the limit and the actual length.
        return environment.getMessage
          ("LY_ER_RICH_TEXT_MAX_CHARS", new String[] {getName(),
           String.valueOf(maxChars),
           String.valueOf(stringValue.length()), null});
      }
      return environment.getMessage
        ("LY_ER_TEXT_MAX_CHARS", new String[] {getName(), userStringValue,
         String.valueOf(maxChars), String.valueOf(stringValue.length())});
    }

    // call default check
    return super.checkValue(environment, fieldValue);
  }


  /**
   * Say if the field is multiple.
   */
  public boolean isMultiple()
  {
    return _multiple;
  }


  /**
   * Get the number of rows.
   */
  public int getNRows()
  {
    return _nRows;
  }


  /**
   * Get the number of cols.
   */
  public int getNCols()
  {
    // For single-line fields the column count is computed once when unset, then cached in _nCols.
    // It stays -1 when neither a maximum nor a format is known.
    if (!_multiple && _nCols < 0) {
      // check max characters
      if (_maxChars > 0) _nCols = _maxChars;

      // try with the format
      else if (_format != null) {
        int n = _format.length();
        _nCols = 0;
        for (int i=0; i<n; i++) {
          char c = _format.charAt(i);
          // A "[a-b]" group counts as its longer side and any other character counts 1. For
          // example, "AB[1-12]" gives 2 + max(1, 2) = 4. A group without '-' or ']' after it
          // counts all remaining characters.
          if (c == '[') {
            int p1 = _format.indexOf('-', i+1);
            int p2 = _format.indexOf(']', p1+1);
            if (p1 < 0 || p2 < 0) {
              _nCols += n - i; break;
            }
            else {
              _nCols += Math.max(p1-i-1, p2-p1-1);
              i = p2;
            }
          }
          else {
            _nCols++;
          }
        }
      }
    }
    return _nCols;
  }


  /**
   * Get the min characters of the text field.
   */
  public int getMinChars()
  {
    return _minChars;
  }


  /**
   * Get the maximum characters of the text field.
   */
  public int getMaxChars()
  {
    return _maxChars;
  }


  /**
   * Get the number of characters of the text field.
   * @see #getMaxChars
   */
  public int getNChars()
  {
    return getMaxChars();
  }


  /**
   * Get the regular expression for valid characters.
   */
  public String getRegex()
  {
    if (_regExp == null) return null;
    String value = _regExp.getValue();
    return value;
  }


  /**
   * Get the regular expression.
   */
  public LyRegExp getRegExp()
  {
    return _regExp;
  }


  /**
   * Get the number of character types for valid characters.
   */
  public int getCharTypesCount()
  {
    return _charTypes == null ? 0 : _charTypes.size();
  }


  /**
   * Get a character type for valid characters.
   */
  public LyInfoCharType getCharType(int idx)
  {
    // Null is returned when no types are set. An index out of range throws.
    return _charTypes == null ? null :
      _charTypes.elementAt(idx);
  }


  /**
   * Get a vector containing the character types.
   */
  public Vector<LyInfoCharType> getCharTypes()
  {
    return _charTypes;
  }


  /**
   * Get a character type value.
   */
  public String getCharTypeValue(int idx)
  {
    // get the character type
    LyInfoCharType charType = getCharType(idx);

    // get char type format
    String value = charType.getValue();
    // Each char type value is resolved through the environment strings before matching.
    return getEnvironment().getString(value);
  }


  /**
   * Get the encoding transformation.
   */
  public String getEncoding()
  {
    return _encoding;
  }


  /**
   * Get the type.
   */
  public Type getType()
  {
    return _type;
  }


  /**
   * Say if the field value is multilingual.
   */
  public boolean isMultilingual()
  {
    return _multilingual;
  }



  //
  // Modifier methods
  //
  /**
   * Set the 'multiple' flag.
   */
  void setMultiple(boolean multiple)
  {
    _multiple = multiple;
  }


  /**
   * Set the number of rows of the text field.
   */
  void setNRows(int nRows)
  {
    _nRows = nRows;
  }


  /**
   * Set the number of columns of the text field.
   */
  void setNCols(int nCols)
  {
    _nCols = nCols;
  }


  /**
   * Set the minimal number of characters.
   */
  void setMinChars(int minChars)
  {
    _minChars = minChars;
  }


  /**
   * Set the maximal number of characters.
   */
  void setMaxChars(int maxChars)
  {
    _maxChars = maxChars;
  }


  /**
   * Set the default string value.
   */
  void setDefault(String defaultString)
  {
    // Default strings are interned, so equal defaults share one instance.
    if (defaultString != null) defaultString = defaultString.intern();
    setDefaultValue(defaultString);
  }


  /**
   * Set the expected format of the text field value.
   * @see leon.misc.LyString#matchStringFormat
   */
  void setFormat(String format)
  {
    super.setFormat(format);
    // A format excludes a regex, char types and a maximum length, so setting one clears them.
    // setRegExp(null) does not call back into setFormat, so there is no loop.
    if (format != null) {
      setRegExp(null);
      _charTypes = null;
      setMaxChars(-1);
    }
  }


  /**
   * Set the regular expression for valid characters.
   */
  void setRegExp(LyRegExp regExp)
  {
    _regExp = regExp;
    if (regExp != null) {
      // A regex and a format are exclusive, so setting a regex clears the format.
      setFormat(null);
    }
  }


  /**
   * Add a character type to the valid characters.
   */
  void addCharType(LyInfoCharType charType)
  {
    if (_charTypes == null) _charTypes = new Vector<LyInfoCharType>(1);
    _charTypes.addElement(charType);
  }


  /**
   * Set the transformation method.
   */
  void setEncoding(String encoding)
  {
    _encoding = encoding;
  }


  /**
   * Set the character types.
   */
  protected void setCharTypes(Vector<LyInfoCharType> charTypes )
  {
    // The list is copied, so later changes to the caller's vector do not reach this field.
    _charTypes = charTypes == null ?
      null : new Vector<LyInfoCharType>(charTypes);
  }


  /**
   * Set the type.
   */
  void setType(Type type)
  {
    _type = type;
  }


  /**
   * Set the multilingual representation.
   */
  void setMultilingual(boolean multilingual)
  {
    _multilingual = multilingual;
  }


  /**
   * Compute the aggregate value.
   */
  public Object compute(LyObjectList objectList, boolean importField)
  {
    if (objectList == null)  return null;

    // check import constraints
    if (!importField) return null;

    // build a string with all the values
    StringBuffer buffer = null;
    int n = objectList == null ? 0 : objectList.getSize();
    for (int i=0; i<n; i++) {
      LyObject object = objectList.getObject(i);
      String value = (String) object.getValue(this);
      if (value != null) {
        if (buffer == null) {
          buffer = new StringBuffer();
        }
        else {
          buffer.append('\n');
        }
        buffer.append(value);
      }
    }
    return buffer == null ? null : buffer.toString();
  }

}
