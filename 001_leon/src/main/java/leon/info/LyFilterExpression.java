package leon.info;

import java.io.PrintWriter;
import java.util.BitSet;
import java.util.Date;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * A filter expression is a condition on one field.
 * The object is defined by a field, a <i>not</i> flag, a condition,
 * a value and modifiers.
 * 
 * <li>A field can be any field object (<i>License field info</i>,
 * <i>user expression</i>).
 * <li>The <i>not</i> flag indicates if the condition is to reverse.
 * <li>A condition can be EQUALS, GREATER_THAN, LOWER_THAN,
 * LOWER_OR_EQUALS or GREATER_OR_EQUALS, CONTAINS, STARTS_WITH or ENDS_WITH.
 * <li>A value can be null, a Java Object, an <i>LyValue</i> or a
 * <i>LyValueSet</i>.
 * <li>The modifiers is a set of boolean (case sensitive, by name,
 * one language only, peer filter only).
 * 
 * @see		LyValueSet
 * @see		LyComplexExpression
 * @see		LyFilter
 */

public final class LyFilterExpression extends LyInfo
	implements LyFilterElement {

	public static final String __VERSION =
		"$Id: LyFilterExpression.java 36600 2012-08-28 07:00:42Z devuser $";




	/**
	 * Condition enum.
	 *
     */
	public enum Condition {
		EQUALS,
		LOWER_THAN,
		LOWER_OR_EQUALS,
		GREATER_THAN,
		GREATER_OR_EQUALS,
		CONTAINS,
		STARTS_WITH,
		ENDS_WITH
	}

	/**
	 * Indexed by Condition.ordinal(), so entries must stay in enum order. A new constant needs a
	 * name here and in notConditionNames at the same position.
	 */
	static String[] conditionNames = {
		"LY_COND_EQUALS",
		"LY_COND_LOWER_THAN",
		"LY_COND_LOWER_OR_EQUALS",
		"LY_COND_GREATER_THAN",
		"LY_COND_GREATER_OR_EQUALS",
		"LY_COND_CONTAINS",
		"LY_COND_STARTS_WITH",
		"LY_COND_ENDS_WITH"
	};

	/**
	 * Each entry names the negation of the condition at the same ordinal. For example, LOWER_THAN
	 * negated is GREATER_OR_EQUALS.
	 */
	static String[] notConditionNames = {
		"LY_COND_NOT_EQUALS",
		"LY_COND_GREATER_OR_EQUALS",
		"LY_COND_GREATER_THAN",
		"LY_COND_LOWER_OR_EQUALS",
		"LY_COND_LOWER",
		"LY_COND_NOT_CONTAINS",
		"LY_COND_NOT_STARTS_WITH",
		"LY_COND_NOT_ENDS_WITH"
	};

	/**
	 * Return the string name of a condition.
	 *
	 * @param condition		The condition.
	 *
	 * @return				The string name, equivalent to
	 *						<i>conditionNames[condition]</i>.
	 *
	 * @see		conditionNames
	 */
	public static String getCondition(Condition condition) {
		return conditionNames[condition.ordinal()];
	}

	/**
	 * Return the opposite string name of a condition.
	 *
	 * @param condition		The condition.
	 *
	 * @return				The opposite string name, equivalent to
	 *						<i>notConditionNames[condition]</i>.
	 *
	 * @see		notConditionNames
	 */
	public static String getNotCondition(Condition condition) {
		return notConditionNames[condition.ordinal()];
	}

	/**
	 * Return the condition corresponding to a string name.
	 *
	 * @param conditionName	The condition name, can be
	 *						EQUALS, GREATER_THAN, LOWER_THAN,
	 *						LOWER_OR_EQUALS, GREATER_OR_EQUALS, CONTAINS,
	 *				 		STARTS_WITH or ENDS_WITH.
	 *
	 * @return				The corresponding condition (<i>null</i> if
	 *						<i>conditionName</i> is not valid).
	 *
	 * @see		getCondition
	 */
	public static Condition getCondition(String conditionName) {
	    // Accepts enum constant names such as "EQUALS", not "LY_COND_EQUALS". A null name throws
	    // NullPointerException, which is not caught here.
	    try {
            return Condition.valueOf(conditionName);

        } catch (IllegalArgumentException e) {
            return null;
        }
	}

	/**
	 * Modifier name: <i>LY_MOD_CASE_SENSITIVE</i>.
	 */
	public static final short MOD_CASE_SENSITIVE = 0;

	/**
	 * Raw modifier.
	 */
	public static final short MOD_RAW = 1;

	/**
	 * Not by name modifier.
	 */
	public static final short MOD_NOT_BY_NAME = 2;

	/**
	 * Peer filter only modifier.
	 */
	public static final short MOD_PEER_FILTER_ONLY = 3;

	/**
	 * Modifier name: <i>LY_MOD_MULTILINGUAL</i>.
	 */
	public static final short MOD_MULTILINGUAL = 4;

	/**
	 * Indexed by the MOD_ constants. Null entries are modifiers with no name, so
	 * getModifier(String) never returns 1, 2 or 3.
	 */
	static String modifierNames[] = { 
		"LY_MOD_CASE_SENSITIVE",
		null,
		null,
		null,
		"LY_MOD_MULTILINGUAL",
	};


	/**
	 * Return the string name of a modifier.
	 *
	 * @param modifier		A modifier value.
	 *
	 * @return				If [<i>modifier</i> is a valid value]
	 *						<i>modifierNames[modifier]</i>, else <i>null</i>.
	 *
	 * @see		modifierNames
	 */
	public static String getModifier(short modifier) {
		// Also returns null for in-range modifiers that have no name.
		if (modifier >= 0 && modifier < modifierNames.length)
			return modifierNames[modifier];
		return null;
	}

	/**
	 * Return the modifier corresponding to a string name.
	 *
	 * @param modifierName	The modifier string name.
	 *
	 * @return				If [<i>modifierName</i> is a valid name]
	 *						the index value of this modifier in the
	 *						<i>modifierNames</i> array, else <i>-1</i>.
	 *
	 * @see		modifierNames
	 */
	public static short getModifier(String modifierName) {
		if (modifierName == null)
			return -1;
		short n = (short) modifierNames.length;
		for (short i = 0 ; i < n ; i++)
			if (modifierName.equals(modifierNames[i]))
				return i;
		return -1;
	}


	/**
	 * The field information.
	 */
	LyFieldInfo _fieldInfo;

	/**
	 * Inverse condition.
	 */
	boolean _not;

	/**
	 * Condition.
	 */
	Condition _condition;

	/**
	 * The value (can be different from <i>_initValue</i> in case of
	 * <i>$</i> value or dynamic date field info).
	 */
	Object _value;

	/**
	 * List of modifiers.
	 */
	BitSet _modifiers;


	/**
	 * The initial value.
	 */
	Object _initValue;

	/**
	 * Date when the value was recompute.
	 */
	long _recomputeDate;

	/**
	 * Value after which the value will be recompute.
	 */
	long _recomputeDateDelay;

	/**
	 * Default value is true : need a first check.
	 */
	boolean _checkedPeerFilterOnly = true;

	/**
	 * Initialize a new default object.
	 */
	@Override
    protected void init() {
		_fieldInfo = null;
		_modifiers = new BitSet();
		_condition = Condition.EQUALS;
		_initValue = null;
		_value = null;
		_recomputeDate = 0;
	}

	
	public static int RECOMPUTE_DATE_DELAY = -1;

	/**
	 * Construct a new filter expression.
	 *
	 * @param fieldInfo		The fieldInfo.
	 * @param not			The not flag.
	 * @param condition		The condition (default value is <i>EQUALS</i).
	 * @param value			The value. Can be null, a String (format is
	 *						defined by
	 *						<i>LyDateFieldInfo.DEFAULT_INTERNAL_FORMAT</i>
	 *						for date field info), an <i>LyValueSet</i> or an
	 *						<i>LyValue</i>.
	 * @param modifiers		The modifier (<i>MOD_...</i> bit value -
	 *						default set is 'none').
	 *
	 * @see		LyDateFieldInfo#DEFAULT_INTERNAL_FORMAT
	 * @see		LyValueSet#LyValueSet(LyFilterElement, LyValue)
	 */
	public LyFilterExpression(String id,
							  LyFieldInfo fieldInfo,
							  boolean not,
							  Condition condition,
						  	  Object value,
						  	  BitSet modifiers) {
		super(id);
		init();
		_fieldInfo = fieldInfo;
		_not = not;
		setCondition(condition);
		// Copied so later changes to the caller's BitSet do not affect this expression.
		if (modifiers != null)
			_modifiers = (BitSet) modifiers.clone();
		
		if (fieldInfo != null) {
			// _application must be set before getValue runs, since getValue reads it directly.
			_application = fieldInfo.getApplication();
			// RECOMPUTE_DATE_DELAY is in seconds and is read once here, so later changes to it do
			// not affect this expression. For example, 30 gives 30000 ms; any negative value means
			// never recompute. Without a field info the delay stays 0, and the cached value is
			// then rebuilt on every call.
			_recomputeDateDelay = RECOMPUTE_DATE_DELAY;
			if (_recomputeDateDelay < 0)
				_recomputeDateDelay = -1;
			else
				_recomputeDateDelay = _recomputeDateDelay * 1000;
		}
		setInitValue(value);
	}
	public LyFilterExpression(LyFieldInfo fieldInfo,
	        				  boolean not,
	        				  Condition condition,
	        				  Object value,
	        				  BitSet modifiers) {
	    this(null, fieldInfo, not, condition, value, modifiers);
	}
	/**
	 * Does not call init, so _modifiers and _condition stay null. The modifier methods handle a
	 * null _modifiers.
	 */
	protected LyFilterExpression() {
	}
	/**
	 * Construct a new filter expression.
	 *
	 * @param fieldInfo		The fieldInfo.
	 * @param not			The not flag.
	 * @param condition		The condition (default value is <i>EQUALS</i).
	 * @param value			The value. Can be null, a String (format is
	 *						defined by
	 *						<i>LyDateFieldInfo.DEFAULT_INTERNAL_FORMAT</i>
	 *						for date field info), an <i>LyValueSet</i> or an
	 *						<i>LyValue</i>.
	 *
	 * @see		LyDateFieldInfo#DEFAULT_INTERNAL_FORMAT
	 * @see		LyValueSet#LyValueSet(LyFilterElement, LyValue)
	 */
	public LyFilterExpression(LyFieldInfo fieldInfo,
	        				  boolean not,
	        				  Condition condition,
	        				  Object value) {
	    this(null, fieldInfo, not, condition, value, null);
	}

	/**
	 * Construct a new filter expression.
	 *
	 * @param fieldInfo		The fieldInfo.
	 * @param condition		The condition (default value is <i>EQUALS</i).
	 * @param value			The value.
	 *
	 * @see		LyFilterExpression#LyFilterExpression(LyFieldInfo, boolean, Condition, Object, BitSet)
	 */
	public LyFilterExpression(LyFieldInfo fieldInfo,
	        				  Condition condition,
	        				  Object value) {
	    this(null, fieldInfo, false, condition, value, null);
	}

	/**
	 * Construct a new filter expression.
	 *
	 * @param fieldInfo		The fieldInfo.
	 * @param value			The value.
	 *
	 * @see		LyFilterExpression#LyFilterExpression(LyFieldInfo, boolean, Condition, Object, BitSet)
	 */
	public LyFilterExpression(LyFieldInfo fieldInfo, Object value) {
	    this(null, fieldInfo, false, Condition.EQUALS, value, null);
	}


	/**
	 * Clone the filter expression. If a session is given and the initial
	 * value is a dynamic value ($value format), use the session to get
	 * the value.
	 *
	 * @see		LyDataSession
	 */
	public LyFilterExpression cloneFilterExpression() {
		return cloneFilterExpression(null);
	}
	protected LyFilterExpression cloneFilterExpression(LyDataSession session) {
		LyFilterExpression exp = (LyFilterExpression) clone();
		Object value = getInitValue();
		if (session != null &&
			value instanceof String && ((String)value).length() > 0 &&
			((String)value).charAt(0) == '$') {
			// A '$' value is resolved through the session at clone time, so the clone holds the
			// concrete value.
			value = session.getValue(value);
		}
		exp.setInitValue(value);
		// Clears any cached value so the clone recomputes it from its own initial value.
		exp._value = null;
		return exp;
	}


	/**
	 * Return true if the object match the expression.
	 *
	 * @param object		The object to be checked.
	 *
	 * @return				True if the object match the expression.
	 *
	 * @see		LyValue
	 */
	public boolean match(Object object) {
		// A null object never matches, even when _not is set, because inversion happens only in
		// matchValue.
		if (object == null) 
			return false;
		
		LyObject lyObject = (LyObject) object;
		Object value = lyObject.getValue(_fieldInfo);
		return matchValue(value);
	}

	/**
	 * Return true if the value set match the expression.
	 *
	 * @param values        The value set to be checked.
	 *
	 * @return                True if the object match the expression.
	 *
	 * @see        LyValue
	 */
	public boolean match(LyValueSet values) {
	    if (values == null) 
	        return false;
	    LyValue lyValue = values.getFieldValue(_fieldInfo);
	    // A missing field value is compared as null rather than rejected.
	    Object value = lyValue == null ? null : lyValue.getValue();
	    return matchValue(value);
	}
	
	/**
	 * expValue[0] is the start and expValue[1] the end of the day range. EQUALS means inside
	 * [start, end], LOWER_THAN means before start and GREATER_THAN means after end. Text
	 * conditions leave match false.
	 */
	boolean matchDateValue(Date value, Date[] expValue) {
		boolean match = false;
		switch (_condition) {
		case EQUALS:
			match = (
				_fieldInfo.compare(value, expValue[0], _modifiers) >= 0 &&
				_fieldInfo.compare(value, expValue[1], _modifiers) <= 0
			);
			break;
		case LOWER_THAN:
			match = _fieldInfo.compare(value, expValue[0], _modifiers) < 0;
			break;
		case LOWER_OR_EQUALS:
			match = _fieldInfo.compare(value, expValue[1], _modifiers) <= 0;
			break;
		case GREATER_THAN:
			match = _fieldInfo.compare(value, expValue[1], _modifiers) > 0;
			break;
		case GREATER_OR_EQUALS:
			match = _fieldInfo.compare(value, expValue[0], _modifiers) >= 0;
			break;
		}
		return match;
	}
	
	boolean matchOtherValue(Object value, Object expValue) {
		boolean match = false;
		switch (_condition) {
		case EQUALS:
			match = _fieldInfo.equals(value, expValue, _modifiers);
			break;
		case LOWER_THAN:
			match = _fieldInfo.compare(value, expValue, _modifiers) < 0;
			break;
		case LOWER_OR_EQUALS:
			match = _fieldInfo.compare(value, expValue, _modifiers) <= 0;
			break;
		case GREATER_THAN:
			match = _fieldInfo.compare(value, expValue, _modifiers) > 0;
			break;
		case GREATER_OR_EQUALS:
			match = _fieldInfo.compare(value, expValue, _modifiers) >= 0;
			break;
		case CONTAINS:
			match = _fieldInfo.contains(value, expValue, _modifiers);
			break;
		case STARTS_WITH:
			match = _fieldInfo.startsWith(value, expValue, _modifiers);
			break;
		case ENDS_WITH:
			match = _fieldInfo.endsWith(value, expValue, _modifiers);
			break;
		}
		return match;
	}

	boolean matchValue(Object value) {
		// peer filter only expressions always match locally
		if (hasModifier(LyFilterExpression.MOD_PEER_FILTER_ONLY))
			return true;

		boolean match = false;
		Object expValue = getValue();
		if (expValue != null && expValue.equals(LyDateFieldInfo.VALUE_TODAY)) {
			Date[] dates = LyDateFieldInfo.getTodayDate();
			// The object's value must be a Date (or null) here, or the cast throws
			// ClassCastException.
			match = matchDateValue((Date)value, dates);
			
		} else if (expValue != null &&
				   expValue.toString().startsWith(LyDateFieldInfo.VALUE_DAY)) {
			Date[] dates = LyDateFieldInfo.getDay(
				(LyDateFieldInfo) _fieldInfo, expValue.toString());			
			match = matchDateValue((Date)value, dates);

		} else {
			match = matchOtherValue(value, expValue);
		}
		
		return (_not ? !match : match);
	}

	/**
	 * Return a string representation of the expression.
	 *
	 * @see		toString
	 */
	public String dump() {
		return toString(false);
	}

	/**
	 * Return a string representation of the expression, opposite to a condition
	 * string name if <i>_not</i> is set. The string representation is either a
	 * human readable format (field display label / field display value) if
	 * <i>name</i> is set to true or a generic format otherwise (field info id
	 * / field info generic format value - date format, field value
	 * define <i>-1=unselected</i> or join list of id separated by
	 * <i>LyApplication.VALUE_SEP</i> value).
	 *
	 * @param name			Name mode is used to generate English string
	 *						representation - else technical string
	 *						representation is computed.
	 *
	 * @return				A string representation of the filter expression.
	 *
	 * @see		Object#toString
	 * @see		LyFieldInfo#toName
	 * @see		LyFieldInfo#toString
	 */
	public String toString(boolean name) {
		StringBuffer result = new StringBuffer();
		result.append(_fieldInfo == null ? "null" : _fieldInfo.getName());
		result.append(" ");
		if (_not)
			result.append(getNotCondition(_condition));
		else
			result.append(getCondition(_condition));
		result.append(" ");
		if (_fieldInfo instanceof LyDateFieldInfo &&
			_initValue instanceof String &&
			(_initValue.equals("_now") || _initValue.equals("_today") ||
			((String)_initValue).startsWith("_day"))) {
			if (name)
				result.append(_fieldInfo.toName(_initValue));
			else
				result.append(_fieldInfo.toString(_initValue));

		} else {
			Object value;
			// Conversion errors are swallowed so that a string can still be produced for display.
			// The fallback is the cached value as text.
			try {
				value = getValue();
			} catch (Exception e) {
				value = _value != null ? _value.toString() : null;
			}
			if (value == null)
				result.append("LY_FILTER_EMPTY_VALUE");
			
			else if (_fieldInfo == null)
				result.append(value.toString());
			
			else if (name)
				result.append(_fieldInfo.toName(value));
			
			// relation values and '$' values are written as is
			else if (_fieldInfo instanceof LyRelationFieldInfo ||
					 (value != null &&
					  value.toString().length() > 0 &&
					  value.toString().charAt(0) == '$'))
				result.append(value.toString());
			
			else
				result.append(_fieldInfo.toString(value));
		}
		return result.toString();
	}

	/**
	 * Write the filter expression in XML format.
	 *
	 * @param pw			The writer.
	 */
	public void writeXml(PrintWriter pw) {
		pw.print("<EXP");
		// The field info must be non-null here.
		String fieldId = getFieldInfo().getId();
		pw.print(" idref='" + LyString.getXmlString(fieldId) + "'");
		if (_not)
			pw.print(" not='true'");
		if (hasModifier(LyFilterExpression.MOD_CASE_SENSITIVE))
			pw.print(" caseSensitive='true'");
		String condition = getCondition(_condition);
		// Drops the 8-character "LY_COND_" prefix, so "LY_COND_GREATER_THAN" becomes
		// "GREATER_THAN". Every conditionNames entry must keep that prefix. The plain condition is
		// written even when inverted, because inversion goes in the separate not attribute.
		condition = condition.substring(8);			// -LY_COND_
		pw.print(" condition='" + condition + "'");
		String stringValue;
		// Date keywords are written verbatim so they are re-evaluated when read back, not frozen
		// to a date.
		if (_initValue instanceof String &&
			(LyDateFieldInfo.VALUE_NOW.equals(_initValue) ||
			 LyDateFieldInfo.VALUE_TODAY.equals(_initValue) ||
			 _initValue != null &&
			 _initValue.toString().startsWith(LyDateFieldInfo.VALUE_DAY))) {
			stringValue = (String) _initValue;
		} else {
			Object value = getValue();
			if (_fieldInfo instanceof LyDateFieldInfo && value instanceof Date) {
				// Date values use the peer format rather than the field's own string form.
				stringValue = LyDateFormatter.format(
					(Date) value, LyDateFieldInfo.DEFAULT_PEER_FORMAT);
			} else {
				stringValue = (value == null ? "" :
						LyString.getXmlString(_fieldInfo.toString(value)));
			}
			// Separators are swapped for visible forms after XML escaping, so the attribute has no
			// raw separator characters.
			stringValue = LyString.replace(
				stringValue, "" + _fieldInfo.getApplication().VALUE_SEP,
					   "" + LyApplication.VISIBLE_VALUE_SEP);
			stringValue = LyString.replace(
				stringValue, "\03", LyApplication.VISIBLE_VECTOR_SEP);
		}

		pw.println(" value='" + stringValue + "'/>");
	}


	/**
	 * Return the name of this filter element (i.e. the string
	 * representation of the boolean expression).
	 *
	 * @see		toString
	 */
	@Override
	public String getName() {
		return toString();
	}

	/**
	 * Return a pointer to the field information.
	 *
	 * @return		A pointer to the field information.
	 */
	public LyFieldInfo getFieldInfo() {
		return _fieldInfo;
	}

	/**
	 * Return the condition.
	 *
	 * @return		The condition.
	 *
	 * @see		conditionNames
	 */
	public Condition getCondition() {
		return _condition;
	}

	/**
	 * Return the not flag.
	 *
	 * @return		The not flag.
	 */
	public boolean isInverted() {
		return _not;
	}

	/**
	 * Return true is the field info is case sensitive.
	 *
	 * @return		True is the field info is case sensitive.
	 *
	 * @see		LyFilterExpression#hasModifier
	 */
	public boolean isCaseSensitive() {
		return hasModifier(MOD_CASE_SENSITIVE);
	}

	/**
	 * Return true if the modifier is set.
	 *
	 * @param modifier		The modifier (<i>MOD_...</i> bit value).
	 *
	 * @return				The modifier is set.
	 */
	public boolean hasModifier(short modifier) {
		// Even this getter can change state: the first call after a field is set may add
		// MOD_PEER_FILTER_ONLY from the field's marks.
		checkPeerOnlyFilter();
		
		if (_modifiers != null)
			if (_modifiers.get(modifier))
				return true;
		return false;
	}

	/**
	 * Return a clone of the list of modifiers.
	 *
	 * @return				Clone of the list of modifiers (null if there
	 *						is no list).
	 */
	public BitSet getModifiers() {
		// A copy, so callers cannot change this expression's modifiers.
		return (_modifiers == null ? null : (BitSet) _modifiers.clone());
	}


	/**
	 * Return the value. 
	 *
	 * @return		Can be null, a String (format is defined by
	 *				<i>LyDateFieldInfo.DEFAULT_INTERNAL_FORMAT</i>
	 *				for date value), an <i>LyValueSet</i> or an <i>LyValue</i>.
	 *
	 * @see		_value
	 * @see		LyDateFieldInfo#DEFAULT_INTERNAL_FORMAT
	 * @see		LyValueSet
	 * @see		LyValue
	 */
	synchronized public Object getValue() {
		// Synchronized because this call updates the cached value and the recompute time.
		if (_value == null) {
			if (_initValue == null)
				return null;
			_value = _initValue;
		}
		
		else {
			// The first call leaves _recomputeDate at 0, so with a delay of 0 or more the second
			// call always recomputes. For example, with a delay of 60000 ms the value is rebuilt
			// on the second call and then reused for 60 s.
			if (_recomputeDateDelay < 0 ||
				System.currentTimeMillis() - _recomputeDate < _recomputeDateDelay)
				return _value;
			
			// Only date keywords and '$' values are restored from the initial value and worked out
			// again. Any other value sets the delay to -1, so it is cached for good after the
			// first recompute.
			if (_initValue instanceof String &&
				  (_initValue.equals(LyDateFieldInfo.VALUE_NOW) ||
				  ((String)_initValue).contains(LyDateFieldInfo.VALUE_TODAY) ||
			      ((String)_initValue).contains(LyDateFieldInfo.VALUE_DAY)))
				_value = _initValue;
				
			else if (_initValue instanceof String &&
					  ((String)_initValue).length() > 0 &&
					  ((String)_initValue).charAt(0) == '$')
				_value = _initValue;
			
			else
				_recomputeDateDelay = -1;
			_recomputeDate = System.currentTimeMillis();
		}
		// A '$' value is resolved through the current session only while the application is not
		// being edited. During editing the literal '$' string is kept.
		if (!_application.isEdited() &&
		      (_value instanceof String &&
		      ((String)_value).length() > 0 &&
		      ((String)_value).charAt(0) == '$')) {
			LyApplication application = getApplication();
			if (application != null) {
				LyDataSession session = application.getCurrentSession();
				if (session != null)
					_value = session.getValue(_value);
			}
		}
		// The value is converted to the field's value class. If conversion fails, the exception is
		// logged and _value becomes null, so the next call starts again from _initValue.
		if (_fieldInfo != null && _value != null &&
			_value.getClass() != _fieldInfo.getValueClass()) {
			try {
				_value = _fieldInfo.getValueFromObject(_value, null);
			} catch (Exception e) {
				LyApplication application = getApplication();
				LyEnvironment environment = application.getEnvironment();
				environment.writeException(e);
				_value = null;
			}
		}
		return _value;
	}


	/**
	 * Return the initial value.
	 *
	 * @return		Can be null, a String (format is defined by
	 *				<i>LyDateFieldInfo.DEFAULT_INTERNAL_FORMAT</i>
	 *				for date value), an <i>LyValueSet</i> or an <i>LyValue</i>.
	 *
	 * @see		_initValue
	 * @see		LyDateFieldInfo#DEFAULT_INTERNAL_FORMAT
	 * @see		LyValueSet
	 * @see		LyValue
	 */
	public Object getInitValue() {
		return _initValue;
	}

	/**
	 * Return the value as a field value.
	 *
	 * @return		A LyValue built by the field info from the value.
	 *
	 * @see		getValue
	 * @see		LyValue
	 */
	public LyValue getFieldValue() {
		return (_fieldInfo.buildFieldValue(getValue()));
	}


	/**
	 * Set a modifier. The list of modifiers is created if needed.
	 *
	 * @param modifier		The modifier (<i>MOD_...</i> bit value).
	 */
	public void setModifier(short modifier) {
		if (_modifiers == null)
			_modifiers = new BitSet();
		_modifiers.set(modifier);
	}

	/**
	 * Unset a modifier. This method do nothing if there is no list
	 * of modifiers.
	 *
	 * @param modifier		The modifier (<i>MOD_...</i> bit value).
	 */
	public void unsetModifier(short modifier) {
		if (_modifiers != null) 
			_modifiers.clear(modifier);
	}

	/**
	 * Set the case sensitive flag.
	 *
	 * @param caseSensitive	The case sensitive flag.
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		if (caseSensitive)
			setModifier(MOD_CASE_SENSITIVE);
		else
			unsetModifier(MOD_CASE_SENSITIVE);
	}
	
	/**
	 * Set the field associated to this filter expression.
	 *
	 * @param fieldInfo
	 *
	 * @see		LyFieldInfo
	 */
	public void setFieldInfo(LyFieldInfo fieldInfo) {
		if (isLocked())
			throw new IllegalStateException("BF AppEngine : filter expression " +
				this + " was locked and thus can't be modified anymore");
		_fieldInfo = fieldInfo;
		// Forces the peer-only mark to be checked again for the new field.
		_checkedPeerFilterOnly = true;
	}
	
	protected void checkPeerOnlyFilter() {
		if (_fieldInfo != null && _checkedPeerFilterOnly) {
			int mark = LyFieldInfo.getMark("PEER_FILTER_ONLY");
			// A non-positive mark is ignored. The mark is checked once per field until
			// setFieldInfo clears the flag again.
			if (mark > 0 && _fieldInfo.hasMark(mark))
				setModifier(MOD_PEER_FILTER_ONLY);		// mark as peer filter only
			_checkedPeerFilterOnly = false;
		}
	}

	/**
	 * Set the not flag.
	 *
	 * @param not			The not flag.
	 */
	public void setInverted(boolean not) {
		if (isLocked())
			throw new IllegalStateException("BF AppEngine : filter expression " +
				this + " was locked and thus can't be modified anymore");
		_not = not;
	}


	/**
	 * Return true if the object is dynamic, i.e. the initial
	 * value contains a '$value' data.
	 *
	 * @return				True is the object is dynamic.
	 *
	 * @see		getInitValue
	 */
	public boolean isDynamic() {
		Object value = getInitValue();
		if (value instanceof String &&
			((String)value).length() > 0 &&
			((String)value).charAt(0) == '$')
			return true;
		return false;
	}


	/**
	 * Set the condition.
	 *
	 * @param condition	The condition.
	 *
	 * @see		conditionNames
	 */
	protected void setCondition(Condition condition) {
		// A null condition falls back to EQUALS.
		_condition = (condition == null ? Condition.EQUALS : condition);
	}

	/**
	 * Set the initial value.
	 *
	 * @param value			Can be null, a String (format is defined by
	 *						<i>LyDateFieldInfo.DEFAULT_INTERNAL_FORMAT</i>
	 *						for date value), an <i>LyValueSet</i> or an
	 *						<i>LyValue</i>.
	 *
	 * @see		_initValue
	 * @see		LyDateFieldInfo#DEFAULT_INTERNAL_FORMAT
	 * @see		LyValueSet
	 * @see		LyValue
	 */
	protected void setInitValue(Object value) {
		// An LyValue is unwrapped, so _initValue holds only the raw value.
		if (value instanceof LyValue)
			_initValue = ((LyValue)value).getValue();
		else
			_initValue = value;
	}

	/**
	 * Return list of peer filter expression to do a filter with a peer
	 *
	 * @return				An Array of filter expressions
	 */
	public LyFilterExpression[] getPeerExpression() {
		LyFilterExpression [] filterExpr = (LyFilterExpression[]) null;
		Date [] dates;
		// This reads the cached _value, not getValue(). If the value was never computed, the
		// expression is returned unchanged.
		if (LyDateFieldInfo.VALUE_TODAY.equals(_value)) {
			// today
			dates = LyDateFieldInfo.getTodayDate();					
		}
		else if (!(_value instanceof String) ||
				   !((String) _value).startsWith(LyDateFieldInfo.VALUE_DAY))
			// nothing to do
			return new LyFilterExpression[] {this};
		
		else 
			// day		
			dates = LyDateFieldInfo.getDay(
				(LyDateFieldInfo) _fieldInfo, (String) _value);

		switch (_condition) {
			
		case EQUALS:
			filterExpr = new LyFilterExpression[2];
			// Not-equals becomes "after end" and "before start"; the new expressions themselves
			// are not inverted.
			if (_not) {
				filterExpr[0] = new LyFilterExpression(_fieldInfo, 
					Condition.GREATER_THAN, dates[1]);
				filterExpr[1] = new LyFilterExpression(_fieldInfo,
					Condition.LOWER_THAN, dates[0]);
				
			} else {
				filterExpr[0] = new LyFilterExpression(_fieldInfo, 
					Condition.GREATER_OR_EQUALS, dates[0]);
				filterExpr[1] = new LyFilterExpression(_fieldInfo,
					Condition.LOWER_OR_EQUALS, dates[1]);
			}
			break;
			
		// For single-bound conditions _not and the modifiers are not carried over to the new
		// expression.
		case LOWER_THAN:
			filterExpr = new LyFilterExpression[1];
			filterExpr[0] = new LyFilterExpression(_fieldInfo, 
				Condition.LOWER_THAN, dates[0]);
			break;
			
		case LOWER_OR_EQUALS:
			filterExpr = new LyFilterExpression[1];
			filterExpr[0] = new LyFilterExpression(_fieldInfo,
				Condition.LOWER_OR_EQUALS, dates[1]);
			break;
			
		case GREATER_THAN:
			filterExpr = new LyFilterExpression[1];
			filterExpr[0] = new LyFilterExpression(_fieldInfo, 
				Condition.GREATER_THAN, dates[1]);
			break;
			
		case GREATER_OR_EQUALS:
			filterExpr = new LyFilterExpression[1];
			filterExpr[0] = new LyFilterExpression(_fieldInfo, 
				Condition.GREATER_OR_EQUALS, dates[0]);
			break;
		}
		// Text conditions leave filterExpr null, so null is returned for them.
		return filterExpr;	
	}

}
