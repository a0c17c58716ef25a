/*
 * Describes a number field: its Java type (int, short, long, float or double), range, modulo
 * wrapping, decimals, precision and an aggregate function. It supplies the parsing, formatting,
 * comparing, range checking and unit conversion for values of that field. Settings come from
 * construct, a template through initFromTemplate, or the package-private setters; check then
 * validates them and fills in any missing range. Most value methods require the value's class to
 * be exactly getValueClass(), which follows the type, and throw IllegalArgumentException
 * otherwise. Values crossing to and from peer objects are converted by getValueFromObject and
 * getPeerValue, which clamp infinities to the finite extremes.
 */
package leon.info;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.BitSet;

import leon.data.LyNumberValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;

/**
 * Range, modulo, decimals and precision all operate on the Number subclass selected by _type, so a
 * stored bound, default or pitch is expected to have that same class.
 */
public final class LyNumberFieldInfo extends LyFieldInfo {
  
  public final static String __VERSION = "$Id: LyNumberFieldInfo.java 41050 2012-10-05 15:38:27Z devuser $";
  
  /**
   * The negated maximum is the most negative finite double; Double.MIN_VALUE cannot be used here
   * because it is the smallest positive double. The float constant below does the same for float.
   */
  public static final double LY_DOUBLE_MIN_VALUE = -Double.MAX_VALUE;
  public final static float LY_FLOAT_MIN_VALUE = -Float.MAX_VALUE;
  
  /**
   * Global switch read by every instance's compare; while false, a field's _precision is ignored
   * and a warning is logged on each compare.
   */
  public static boolean USE_PRECISION = false;
  
  public static enum Type {
    INT,
    SHORT,
    LONG,
    FLOAT,
    DOUBLE
  }
  
  public static enum Function {
    NONE,
    SUM,
    AVERAGE,
    OTHER 
  }

  Type _type;
  Number _minValue;
  Number _maxValue;
  boolean _modulo;
  Number _pitch;
  /**
   * -1 means no fixed count, which makes toShortName use the environment's locale format; integer
   * types are forced to 0.
   */
  int _decimals;
  /**
   * Tolerance used by compare only when USE_PRECISION is true; with a precision of 0.01 and a
   * first value of 1.00, a second value of 1.005 compares equal.
   */
  Number _precision;
  Function _function;
  /**
   * When true, the pattern that toShortName builds is stored with setFormat, so later calls take
   * the getFormat() branch.
   */
  private boolean _allowFormatAutomaticUpdate;
  
  //-----------------------------------------------------------------------------------------------
  
  @Override   
  protected void init() {
    super.init();
    _type = Type.INT;
    _minValue = null;
    _maxValue = null;
    _modulo = false;
    _pitch = null;
    _decimals = -1;
    _precision = null;
    _function = Function.NONE;
    _allowFormatAutomaticUpdate = true;
  }
  
  @Override
  void initFromTemplate(int parts) {
    // Bits already present in _initParts are dropped so a template never overwrites a part this
    // field defined itself; nothing is left to do if all requested bits were already set.
    parts = parts & ~_initParts;
    if (parts == 0)
      return;
    if (_template == null)
      return;
    super.initFromTemplate(parts);
    LyNumberFieldInfo template = (LyNumberFieldInfo)_template;
    // set any attribute not defined in current set
    if ((parts & PART_DATA) > 0) {
      // With matching types the template's Number objects can be shared as they are; otherwise
      // each is converted to this field's class, e.g. a template default of Integer 5 becomes
      // Double 5.0 for a DOUBLE field.
      if (template.getType() == this.getType()) {
        _defaultValue = template._defaultValue;
        _minValue = template._minValue;
        _maxValue = template._maxValue;
        _precision = template._precision;
      } else {
        _defaultValue = getValueFromObject(template._defaultValue, null);
        _minValue = (Number)getValueFromObject(template._minValue, null);
        _maxValue = (Number)getValueFromObject(template._maxValue, null);
        _precision = (Number)getValueFromObject(template._precision, null);
      }
    }
    if ((parts & PART_GUI) > 0) {
      if (template.getType() == this.getType())
        _pitch = template._pitch;
      else
        _pitch = (Number)getValueFromObject(template._pitch, null);
      // Decimals and function are copied even when the types differ; check later resets decimals
      // to 0 for integer types.
      _decimals = template._decimals;
      _function = template._function;
    }
  }

  LyNumberFieldInfo(String id, String javaName, LyNumberFieldInfo template, Type type, boolean modulo) {
    this(id);
    construct(javaName, template, type, modulo);
  }

  LyNumberFieldInfo(String id) {
    super(id);
  }

  protected void construct(String javaName, LyNumberFieldInfo template, Type type, boolean modulo) {
    super.construct(javaName, template);
    // A null type falls back to INT, the same default that init sets.
    _type = (type == null) ? Type.INT : type;
    // Integer fields built without a template get 0 decimals here; with a template, the decimals
    // come from initFromTemplate instead.
    if (template == null && (type == Type.INT || type == Type.SHORT || type == Type.LONG))
      _decimals = 0;
    _modulo = modulo;
  }
  
  @Override
  void check(LyObjectInfo parent, int parts) {
    super.check(parent, parts);
    // The bound and default checks run before the missing bounds are filled in, so they apply only
    // to explicitly declared limits, and modulo demands that both limits were declared.
    if ((parts & PART_DATA) > 0) {
      // check min/max values
      if (_minValue != null && _maxValue != null) 
        if (compare(_minValue, _maxValue) > 0) 
          throw new IllegalStateException("BF AppEngine : min should be lower or equal to max on number field " + this);
      if (_defaultValue != null) 
        if ((_minValue != null && compare(_defaultValue, _minValue) < 0) || (_maxValue != null && compare(_defaultValue, _maxValue) > 0)) 
          throw new IllegalStateException("BF AppEngine : default value should be greater or equal to min and lower or equal to max on number field " + this);
      if (_modulo && (_minValue == null || _maxValue == null)) {
        throw new IllegalStateException("BF AppEngine : number field " + this + " can't be a modulo because modulo requires a min and max for this number");
      }
      // set range if not defined
      if (_minValue == null) {
        switch (getType()) {
          case INT:
            _minValue = new Integer(Integer.MIN_VALUE);
            break;
          case SHORT:
            _minValue = new Short(Short.MIN_VALUE);
            break;
          case LONG:
            _minValue = new Long(Long.MIN_VALUE);
            break;
          case FLOAT:
            _minValue = new Float(LY_FLOAT_MIN_VALUE);
            break;
          case DOUBLE:
            _minValue = new Double(LY_DOUBLE_MIN_VALUE);
            break;
        }
      }
      if (_maxValue == null) {
        switch (getType()) {
          case INT:
            _maxValue = new Integer(Integer.MAX_VALUE);
            break;
          case SHORT:
            _maxValue = new Short(Short.MAX_VALUE);
            break;
          case LONG:
            _maxValue = new Long(Long.MAX_VALUE);
            break;
          case FLOAT:
            _maxValue = new Float(Float.MAX_VALUE);
            break;
          case DOUBLE:
            _maxValue = new Double(Double.MAX_VALUE);
            break;
        }
      }
      // check decimals
      if (_decimals != 0) {
        // Integer types with non-zero decimals are corrected to 0 with a warning instead of
        // failing; float and double keep any value, including -1.
        switch (getType()) {
          case INT:
          case SHORT:
          case LONG:
            getEnvironment().logWarning("BF AppEngine : number field " + this + " shouldn't have decimals"); 
            _decimals = 0;
            break;
          default:
            break;
        }
      }
    }
  }
  
  public Type getType() {
    // Loading is lazy, so the first call that needs the type may trigger load().
    if (!isLoaded())
      load();
    return _type;
  }

  @Override
  public Class<?> getValueClass() {
    // The default label shares the INT branch, so any other type maps to Integer.
    switch (getType()) {
      default:
      case INT:
        return Integer.class;
      case SHORT:
        return Short.class;
      case LONG:
        return Long.class;
      case FLOAT:
        return Float.class;
      case DOUBLE:
        return Double.class;
    }
  }
  
  @Override
  public LyValue buildFieldValue(Object value) {
    // A null value still yields an empty LyNumberValue bound to this field; Number and String
    // inputs use the matching constructors, and any other type is handled by the superclass.
    if (value == null)
      return new LyNumberValue(this);
    else if (value instanceof Number)
      return new LyNumberValue(this, (Number)value);
    else if (value instanceof String)
      return new LyNumberValue(this, (String)value);
    else
      return super.buildFieldValue(value);
  }
  
  @Override
  public Object processValue(Object value) {
    Number number = (Number)super.processValue(value);
    // Wrapping applies only to modulo fields, which check has ensured have both bounds; both
    // bounds count as in range, so a value equal to max is left unchanged.
    if (_modulo && number != null) {
      double d = number.doubleValue();
      double max = _maxValue.doubleValue();
      double min = _minValue.doubleValue();
      if (d < min || d > max) {
        // values not in range
        double modulo = max - min;
        // The ceil step removes whole periods at once and the loop finishes any remainder. With
        // min 0 and max 360, 725 minus ceil(365/360)*360 = 725 - 720 = 5, and -30 plus
        // ceil(30/360)*360 gives 330.
        if (d > max) {
          d -= Math.ceil(Math.abs(d - max) / modulo) * modulo;
          while (d > max) {
            d -= modulo;
          }
        } else {
          d += Math.ceil(Math.abs(d - min) / modulo) * modulo;
          while (d < min) {
            d += modulo;
          }
        }
        // The wrapped double is passed through an LyNumberValue of this field, and that value's
        // getValue() is returned instead of the raw Double.
        LyNumberValue numberValue = new LyNumberValue(this, new Double(d));
        return numberValue.getValue();
      }
    }
    return number;
  }

  @Override
  public Object parse(String s) throws LyFieldInfoFormatException {
    // Null and empty input both parse to null, meaning no value, rather than raising a format
    // error.
    if (s == null || s.length() <= 0)
      return null;
    LyEnvironment environment = getEnvironment();
    try {
      switch (getType()) {
        default:
        case INT:
          return Integer.valueOf(s);
        case SHORT:
          return Short.valueOf(s);
        case LONG:
          return Long.valueOf(s);
        case FLOAT:
          // A comma is accepted as the decimal separator for float and double only, so "3,14"
          // parses to 3.14, while "1,5" for an INT field fails and raises the localized format
          // error.
          s = s.replace(',', '.');
          return Float.valueOf(s);
        case DOUBLE:
          s = s.replace(',', '.');
          return Double.valueOf(s);
      }
    } catch (NumberFormatException e) {
      // The NumberFormatException is replaced by an LyFieldInfoFormatException whose text comes
      // from the environment message LY_ER_NUMBER_FORMAT with the field name.
      String message = environment.getMessage("LY_ER_NUMBER_FORMAT", getName());
      throw new LyFieldInfoFormatException("BF AppEngine : " + message);
    }
  }

  @Override
  public String toName(Object value) {
    if (value == null)
      return null;
    if (value.getClass() != getValueClass())
      throw new IllegalArgumentException("BF AppEngine : invalid value class " + value.getClass() + " expected " + getValueClass());
    String name = getFormattedName(value);
    if (name != null)
      return name;
    // short name
    String shortName = toShortName(value);
    // The unit is appended after one space only when there is a non-empty short name and a unit,
    // so "12.5" with unit kg becomes "12.5 kg".
    if (shortName == null || shortName.length() == 0 || getUnit() == null) {
      return shortName;
    }
    shortName += " ";
    shortName += getUnit();
    return shortName;
  }

  @Override
  public String toShortName(Object value) {
    if (value == null)
      return null;
    if (value.getClass() != getValueClass())
      throw new IllegalArgumentException("BF AppEngine : invalid value class " + value.getClass() + " expected " + getValueClass());
    String name = getFormattedShortName(value);
    if (name != null)
      return name;
    // format
    LyEnvironment environment = getEnvironment();
    NumberFormat format = null;
    // An explicit format takes priority; fields marked MARK_ID get no format at all and fall
    // through to plain toString, so identifiers are shown without grouping.
    if (getFormat() != null)
      format = environment.getNumberFormat(getFormat());
    else if (!hasMark(MARK_ID)){
      int nbDecimal = getDecimals();
      String formatPattern = null;
		  // The pattern is grouped digits plus exactly nbDecimal zeros after the point: 2 gives
		  // "###,###,###,##0.00" and 0 gives "###,###,###,##0".
		  if (nbDecimal >= 0) {
     	  StringBuffer buff = new StringBuffer();
        char decimalSep = '.';
   		  buff.append("###,###,###,##0");
			  if(nbDecimal > 0){
				  buff.append(decimalSep);
			  }
        for (int i = 0; i < nbDecimal; i++){
          buff.append('0');
        }
			  formatPattern = buff.toString();
        format = environment.getNumberFormat(formatPattern);
        if (_allowFormatAutomaticUpdate)
          this.setFormat(formatPattern);
      } else {
        // use locale-dependent format
        format = environment.getNumberFormat(null);
        if (_allowFormatAutomaticUpdate) {
          formatPattern = ((DecimalFormat)format).toPattern();
          this.setFormat(formatPattern);
        }
      }
    }
	 	StringBuffer result = new StringBuffer();
	 	if(format != null){
      switch (getType()) {
        case INT:
          result.append(format.format(((Number)value).intValue()));
          break;
        case SHORT:
          result.append(format.format(((Number)value).shortValue()));
          break;
        case LONG:
          result.append(format.format(((Number)value).longValue()));
          break;
        case FLOAT:
          result.append(format.format(((Number)value).floatValue()));
          break;
        case DOUBLE:
          // NaN, infinities and the two finite extremes set by check or clamping are printed with
          // toString, rather than being run through the pattern, which would produce a digit
          // string of more than 300 characters.
          if (((Double)value).isNaN())
            result.append("NaN");
          else if (((Double)value).isInfinite() ||
                  ((Double)value).doubleValue() == Double.MAX_VALUE || ((Double)value).doubleValue() == LY_DOUBLE_MIN_VALUE)
            result.append(value.toString());
          else
            result.append(format.format(((Number)value).doubleValue()));
          break;
        default:
          result.append(format.format(((Number)value).doubleValue()));
          break;
      }
    } else {
      // Without a format, which is the case for MARK_ID fields, the plain Java text of the value
      // is returned.
      result.append(value.toString());
    }
	 	
	 	return result.toString();
  }

  @Override
  public String toString(Object value) {
    if (value == null)
      return null;
    if (value.getClass() != getValueClass())
      throw new IllegalArgumentException("BF AppEngine : invalid value class " + value.getClass() + " expected " + getValueClass());
    String string = getFormattedString(value);
    if (string != null)
      return string;
    
    String number = null;
    int decimals = getDecimals();
    // Float and double values with positive decimals go through a double taken from the value's
    // decimal text and LyTools.checkDecimals, while the other cases pass the value's string to the
    // String overload of checkDecimals.
    if (decimals > 0) {
      // check decimals
      double d = Double.parseDouble(((Number)value).toString());
      d = LyTools.checkDecimals(d, decimals);
      number = String.valueOf(d);
    } else {
      number = value.toString();
      if (number == null)
        return number;
      number = LyTools.checkDecimals(number, decimals);
    }
    return number;
  }

  
  
  public void allowFormatAutomaticUpdate(boolean update) {
    _allowFormatAutomaticUpdate = update;
  }
  
  //-----------------------------------------------------------------------------------------------

  @Override
  public String checkValue(LyEnvironment environment, Object value) {
    // A null value skips the class and range checks and is left entirely to the superclass.
    if (value == null)
      return super.checkValue(environment, value);
    if (value.getClass() != getValueClass())
      throw new IllegalArgumentException("BF AppEngine : invalid value class " + value.getClass() + " expected " + getValueClass());
    // Falls back to this field's own environment when the caller passes none, so messages can
    // always be looked up.
    if (environment == null)
      environment = getEnvironment();
    // The range check returns a localized message under LY_ER_MIN or LY_ER_MAX instead of
    // throwing; a value within the range is passed on to the superclass check.
    if (_minValue != null && compare(value, _minValue) < 0)
      return environment.getMessage("LY_ER_MIN", getName());
    if (_maxValue != null && compare(value, _maxValue) > 0)
      return environment.getMessage("LY_ER_MAX", getName());
    return super.checkValue(environment, value);
  }

  //------------------------------------------------------------------------------------------------
  
  /**
   * Compares two values; a null value is lower than any non-null value.
   * @param value1 value of this representation class.
   * @param value2 value of this representation class.
   * @param modifiers the modifiers relative to the sort condition.
   * @return a negative integer, zero, or a positive integer as the first argument
   * is less than, equal to, or greater than the second.
   */
  @Override
  public int compare(Object value1, Object value2, BitSet modifiers) {
    // Identity and null handling come before the class checks, so a null paired with a value of
    // the wrong class still returns -1 or 1 without an exception.
    if (value1 == value2)
      return 0;
    if (value1 == null)
      return -1;
    if (value2 == null)
      return 1;  
    Class<?> valueClass = getValueClass();
    if (value1.getClass() != valueClass)
      throw new IllegalArgumentException("BF AppEngine : invalid value class " + value1.getClass() + " expected " + valueClass);
    if (value2.getClass() != valueClass)
      throw new IllegalArgumentException("BF AppEngine : invalid value class " + value2.getClass() + " expected " + valueClass);
    
    double d1, d2;
    
    // Double values with NaN or an infinity are compared with Double.compareTo, which orders NaN
    // above positive infinity and treats two NaNs as equal.
    if (valueClass == Double.class) {
      Double db1 = (Double)value1;
      Double db2 = (Double)value2;
      if (db1.isNaN() || db1.isInfinite() || db2.isNaN() || db2.isInfinite())
        return db1.compareTo(db2);
      d1 = db1.doubleValue();
      d2 = db2.doubleValue();
    } else {
      // Without a precision, integer classes use their own compareTo, which keeps full long
      // accuracy; only Float values fall through to the double comparison.
      if (_precision == null) {
        if (valueClass == Short.class) {
          Short s1 = (Short)value1;
          Short s2 = (Short)value2;
          return s1.compareTo(s2);
        } else if (valueClass == Integer.class) {
          Integer i1 = (Integer)value1;
          Integer i2 = (Integer)value2;
          return i1.compareTo(i2);
        } else if (valueClass == Long.class) {
          Long l1 = (Long)value1;
          Long l2 = (Long)value2;
          return l1.compareTo(l2);
        } else {
          // A float is read through its decimal text, so 0.1f becomes the double 0.1 rather than
          // its binary widening 0.10000000149011612.
          d1 = Double.parseDouble(value1.toString());
          d2 = Double.parseDouble(value2.toString());
        }
      } else {
        d1 = Double.parseDouble(value1.toString());
        d2 = Double.parseDouble(value2.toString());
      }
    }
    if (_precision != null) {
      if (USE_PRECISION) {
        double precision = Double.parseDouble(_precision.toString());
        double d1min = d1 - precision;
        double d1max = d1 + precision;
        // The tolerance window is open on both ends: with precision 0.01 and d1 = 1.00, a d2 of
        // 1.01 is not equal and the method returns -1.
        if (d2 > d1min && d2 < d1max)
          return 0;
      } else {
        // A precision is set but globally disabled, so the values are compared exactly and this
        // warning is logged on every such call.
        getEnvironment().logWarning("Precision not used on field " + getId()
                + ". Set LyNumberFieldInfo.USE_PRECISION=true if you want to use precision.");
        if (d1 == d2)
          return 0;
      }
    } else {
      if (d1 == d2)
        return 0;
    }
    // The method only reaches this point when the values differ or lie outside the tolerance, so
    // the sign follows plain numeric order.
    return d1 > d2 ? 1 : -1;
  }
  
  //---------------------------------------------------------------------------------------------------------

  @Override
  public LyFilterExpression.Condition[] getFilterConditions() {
    // Filters on number fields are limited to equality and the four ordering comparisons; a new
    // array is built on each call.
    return new LyFilterExpression.Condition[] {
      LyFilterExpression.Condition.EQUALS,
      LyFilterExpression.Condition.LOWER_THAN,
      LyFilterExpression.Condition.LOWER_OR_EQUALS,
      LyFilterExpression.Condition.GREATER_THAN,
      LyFilterExpression.Condition.GREATER_OR_EQUALS
    };
  }

  //---------------------------------------------------------------------------------------------------------
  
  @Override
  public Object getValueFromObject(Object value, LyObject object) {
    Object peerValue = value;
    // The raw peer value is kept because the decoded value and the original can differ; both are
    // tested below.
    value = decodePeerValue(value);
    if (value == null) {
      // A missing value is computed from the formula only for fields marked MARK_LOCAL; otherwise
      // it stays null.
      return (_formula != null && hasMark(MARK_LOCAL)) ? _formula.getValue(object) : null;
    }
    // Reached when decoding produced a value from a null peer value; the null original is handed
    // to the superclass.
    if (peerValue == null) {
      return super.getValueFromObject(peerValue, object);
    }
    Class<?> valueClass = getValueClass();
    if (value.getClass() == valueClass) {
      if (value instanceof Double) {
        double v = ((Number)value).doubleValue();
        // Infinities are clamped to the finite extremes that the range defaults use, so a positive
        // infinity is stored as Double.MAX_VALUE.
        if (v == Double.POSITIVE_INFINITY) {
          value = new Double(Double.MAX_VALUE);
        } else if (v == Double.NEGATIVE_INFINITY) {
          value = new Double(LY_DOUBLE_MIN_VALUE);
        }
      } else if (value instanceof Float) {
        float v = ((Number)value).floatValue();
        if (v == Float.POSITIVE_INFINITY) {
          value = new Float(Float.MAX_VALUE);
        } else if (v == Float.NEGATIVE_INFINITY) {
          value = new Float(LY_FLOAT_MIN_VALUE);
        }
      }
      return value;
    }
    if (value instanceof Number) {
      // Numbers of another class are narrowed or widened with the standard Java conversions; for
      // an INT field a Long 3000000000 becomes -1294967296.
      if (valueClass == Integer.class) {
        return new Integer(((Number)value).intValue());
      } else if (valueClass == Short.class) {
        return new Short(((Number)value).shortValue());
      } else if (valueClass == Long.class) {
        return new Long(((Number)value).longValue());
      } else if (valueClass == Double.class) {
        return new Double(((Number)value).doubleValue());
      } else if (valueClass == Float.class) {
        return new Float(((Number)value).floatValue());
      }
    } else if (value instanceof String) {
      try {
        // Strings are parsed without the comma handling that parse uses, and a bad string raises
        // LyUnsupportedFieldBindingException instead of a format error.
        if (valueClass == Integer.class) {
          return Integer.valueOf((String)value);
        } else if (valueClass == Short.class) {
          return Short.valueOf((String)value);
        } else if (valueClass == Long.class) {
          return Long.valueOf((String)value);
        } else if (valueClass == Double.class) {
          return Double.valueOf((String)value);
        } else if (valueClass == Float.class) {
          return Float.valueOf((String)value);
        }
      } catch (NumberFormatException e) {
        throw new LyUnsupportedFieldBindingException("BF AppEngine : " + e.getMessage());
      }
    } else if (value instanceof Character) {
      // A Character gives its character code to INT and SHORT fields, so 'A' becomes 65; other
      // classes are left to the superclass.
      if (valueClass == Integer.class) {
        return new Integer(((Character)value).charValue());
      } else if (valueClass == Short.class) {
        return new Short((short)((Character)value).charValue());
      }
    }
    return super.getValueFromObject(value, object);
  }
  
  @Override
  public Object getPeerValue(Object value, Class<?> returnType, LyObject object) {
    // The value is first encoded for the requested return type; a null result means there is
    // nothing to hand to the peer.
    value = encodePeerValue(value, returnType);
    if (value == null)
      return null;
    // When the class already matches, only infinities are changed, clamped in the same way as in
    // getValueFromObject.
    if (value.getClass() == returnType) {
      if (returnType == Double.class) {
        double v = ((Number)value).doubleValue();
        if (v == Double.POSITIVE_INFINITY) {
          value = new Double(Double.MAX_VALUE);
        } else if (v == Double.NEGATIVE_INFINITY) {
          value = new Double(LY_DOUBLE_MIN_VALUE);
        }
      } else if (returnType == Float.class) {
        float v = ((Number)value).floatValue();
        if (v == Float.POSITIVE_INFINITY) {
          value = new Float(Float.MAX_VALUE);
        } else if (v == Float.NEGATIVE_INFINITY) {
          value = new Float(LY_FLOAT_MIN_VALUE);
        }
      }
      return value;
    }
    // Number and Object targets receive the value unchanged; the primitive TYPE classes share
    // their wrapper branches, since the boxed result is what reflection expects.
    if (returnType == Number.class) {
      return value;
    } else if (returnType == Integer.class || returnType == Integer.TYPE) {
      return new Integer(((Number)value).intValue());
    } else if (returnType == Short.class || returnType == Short.TYPE) {
      return new Short(((Number)value).shortValue());
    } else if (returnType == Long.class || returnType == Long.TYPE) {
      return new Long(((Number)value).longValue());
    } else if (returnType == Double.class || returnType == Double.TYPE) {
      return new Double(((Number)value).doubleValue());
    } else if (returnType == Float.class || returnType == Float.TYPE) {
      return new Float(((Number)value).floatValue());
    } else if (returnType == String.class) {
      return value.toString();
    } else if (returnType == Character.class) {
      // The number is truncated to an int and taken as a character code, so 65 gives 'A'.
      return new Character((char)((Number)value).intValue());
    } else if (returnType == Object.class) {
      return value;
    } else {
      // Any other return type is left to the superclass.
      return super.getPeerValue(value, returnType, object);
    }
  }
  
  //==================================================================
  @Override
  public Object compute(LyObjectList datasource, boolean queryComputeForce) {
    // A null datasource gives null; without queryComputeForce only SUM and AVERAGE fields are
    // computed, while a forced call on a NONE or OTHER field sums.
    if (datasource == null || (!queryComputeForce && (_function == Function.NONE || _function == Function.OTHER)))
      return null;
    // Float and double values are summed as scaled longs, 10^decimals with 3 decimals when none
    // are set, so decimal sums avoid floating-point drift; integer types use a scale of 1.
    int precision = 1;
    if ((getType() == Type.FLOAT) || (getType() == Type.DOUBLE)) {
      int decimals = getDecimals();
      if (decimals <= 0) {
        decimals = 3;
      }
      for (int i = 0; i < decimals; i++){
        precision *= 10;
      }
    }
    long result = 0;
    int size = datasource == null ? 0 : datasource.getSize();
    
    int nr = 0;
    boolean noValue = true;
    for (int i = 0; i < size; i++) {
      LyObject obj = datasource.getObject(i);
      Number value = (Number) obj.getValue(this);
      if (value != null) {
        double dbVal = value.doubleValue();
        if (!Double.isNaN(dbVal)) {
          // Each value is rounded at the scale before adding: with 2 decimals, 1.234 and 2.5 add
          // 123 and 250 to give 373, so SUM returns 3.73.
          result += Math.round((dbVal * precision));
          nr++;
          noValue = false;
        }
      }
    }
    // Null and NaN values are skipped and not counted, so a source holding only those gives null
    // rather than 0.
    if (noValue) {
      return null;
    }
    if (size != 0 && _function == Function.AVERAGE) {
      // This is long division over the counted values only: 373 / 2 = 186, so AVERAGE returns 1.86
      // and the extra fraction is dropped.
      result /= nr;
    }
    // The scaled total is divided back and then narrowed to the field's class; integer types
    // truncate toward zero.
    Number resultToReturn = new Double((double) result / (double) precision);
    switch (getType()) {
      case INT:
        resultToReturn = new Integer(resultToReturn.intValue());
        break;
      case SHORT:
        resultToReturn = new Short(resultToReturn.shortValue());
        break;
      case LONG:
        resultToReturn = new Long(resultToReturn.longValue());
        break;
      case FLOAT:
        resultToReturn = new Float(resultToReturn.floatValue());
        break;
      case DOUBLE:
        break;  // already good
      default:
        resultToReturn = null;
        break;
    }
    return resultToReturn;
  }

  //==================================================================

  @Override
  public Object convertFromFieldUnit(Object value, LyUnit unit) {
    if (value == null) {
      return null;
    }
    LyUnit unitRef = getFieldUnit();
    // The same unit object, including null on both sides, means no conversion is needed.
    if (unit == unitRef) {
      return value;
    }
    Object convert = super.convertFromFieldUnit(value, unit);
    // The identity test detects that the superclass returned the input unchanged, in which case
    // the conversion is done here with factors and offsets.
    if (convert == value && unit != null) { // type incompatible
      Number numberValue = (Number)value;
      double v = numberValue.doubleValue();
      double factor = unit.getFactor();
      double offset = unit.getOffset();
      // The value is first brought to the base unit through the field unit, (v + offset) * factor,
      // and then out to the target unit, v / factor - offset; a factor of zero skips the division.
      if (unitRef != null) {
        v += unitRef.getOffset();
        v *= unitRef.getFactor();
      }
      if (factor != 0.) {
        v /= factor;
      }
      v -= offset;
      // The result is rounded to the field's class: 2500 with a target factor of 1000 and no field
      // unit gives 2.5, which an INT field stores as 3 because Math.round rounds half up.
      switch (getType()) {
        case SHORT:
          return new Short((short)Math.round(v));
        case LONG:
          return new Long(Math.round(v));
        case FLOAT:
          return new Float((float)v);
        case DOUBLE:
          return new Double(v);
        default:
          return new Integer((int)Math.round(v));
      }
    }
    return convert;
  }

  @Override
  public Object convertToFieldUnit(Object value, LyUnit unit) {
    if (value == null) {
      return null;
    }
    LyUnit unitRef = getFieldUnit();
    if (unit == unitRef) {
      return value;
    }
    Object convert = super.convertToFieldUnit(value, unit);
    // The inverse of convertFromFieldUnit: v goes into the base unit through the given unit, (v +
    // offset) * factor, then into the field unit, v / factor - offset.
    if (convert == value && unit != null) {
      Number numberValue = (Number)value;
      double v = Double.parseDouble(numberValue.toString());
      double factor = unit.getFactor();
      double offset = unit.getOffset();
      v += offset;
      v *= factor;
      // Without a field unit, the base-unit value is the result itself.
      if (unitRef != null) {
        factor = unitRef.getFactor();
        offset = unitRef.getOffset();
        if (factor != 0.) {
          v /= factor;
        }
        v -= offset;
      }
      switch (getType()) {
        case SHORT:
          return new Short((short)Math.round(v));
        case LONG:
          return new Long(Math.round(v));
        case FLOAT:
          return new Float((float)v);
        case DOUBLE:
          return new Double(v);
        default:
          return new Integer((int)Math.round(v));
      }
    }
    return convert;
  }
  
  //-----------------------------------------------------------------------------------------------
  
  public Number getMin() {
    return _minValue;
  }

  public Number getMax() {
    return _maxValue;
  }
  
  public boolean isModulo() {
    return _modulo;
  }

  /**
   * Returns the pitch or null if none. 
   * @return the pitch.
   */
  public Number getPitch() {
    return _pitch;
  }
  
  /**
   * Reads _type directly without triggering load, and reports 0 for every integer type whatever
   * _decimals holds.
   */
  public int getDecimals() {
    return (_type == Type.INT || _type == Type.LONG || _type == Type.SHORT) ? 0 : _decimals;
  }

  public Number getPrecision() {
    return _precision;
  }

  public Number getDefault() {
    return (Number)_defaultValue;
  }

  public String getUnit() {
    return (_unit == null) ? null : _unit.getName();
  }
  
  public Function getFunction() {
    return _function;
  }

  //-----------------------------------------------------------------------------------------------
  
  void setDefault(Number value) {
    // The value is converted according to the _type in force at call time, so the type should be
    // set before the default, bounds, pitch or precision.
    setDefaultValue(LyInfoTokens.parseNumber(_type, value));
  }
  
  void setMin(Number value) {
    _minValue = LyInfoTokens.parseNumber(_type, value);
  }

  void setMax(Number value) {
    _maxValue = LyInfoTokens.parseNumber(_type, value);
  }

  void setPitch(Number value) {
    _pitch = LyInfoTokens.parseNumber(_type, value);
  }
  
  @Override
  void setFormat(String format) {
    super.setFormat(format);
  }
  
  /**
   * Integer types always store 0, so the value passed is ignored for them.
   */
  void setDecimals(int value) {
    _decimals = (_type == Type.INT || _type == Type.LONG || _type == Type.SHORT) ? 0 : value;
  }
  
  void setPrecision(Number value) {
    _precision = LyInfoTokens.parseNumber(_type , value);
  }
  
  /**
   * Null maps to NONE, so compute never sees a null function.
   */
  void setFunction(Function function) {
    _function = (function == null) ? Function.NONE : function;
  }

  /**
   * Changing the type does not convert bounds or default already stored; check compares them with
   * values of the new class.
   */
  void setType(Type type) {
    _type = type;
  }
  
  void setModulo(boolean value) {
    _modulo = value;
  }

}
