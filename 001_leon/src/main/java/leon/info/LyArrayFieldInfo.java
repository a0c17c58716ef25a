/*
 * Describes a multi-valued field whose elements are all described by one element field info, and
 * handles every operation on such a value by turning it into an Object[] with getValues and
 * delegating each element to that element info. Minimum and maximum cardinality come from the
 * constructor or the template, and check later reconciles them with the OPTIONAL mark. Parsing and
 * formatting join elements with ARRAY_SEP for stored strings and VISIBLE_ARRAY_SEP for display
 * strings. When both the element info and a daemon are present, initDaemon builds a hidden class
 * info (owner key, element value, order index and optional id) describing how elements are stored
 * as separate rows; setFieldInfo and setDaemon each call it, so the two setters may run in either
 * order.
 */
package leon.info;

import java.lang.reflect.Array;
import java.util.BitSet;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyArrayValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.binding.LyClassBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

public class LyArrayFieldInfo extends LyFieldInfo
{
	//
	//------------------------------------------------------------------
	//     Initialisation of attributes
	//------------------------------------------------------------------
	//
	
	public static final String __version = "$Id: LyArrayFieldInfo.java 35260 2012-04-18 08:00:53Z jdoe $";
	
    /**
     * Negative values act as "not set" markers: check later resolves a negative _minCard from the
     * OPTIONAL mark, and controlValue only enforces bounds that are positive.
     */
    protected void init()
	{
		super.init();
		_fieldInfo = null;
		_minCard = -1;
		_maxCard = -1;
		_daemon = null;
		_valueClass = null;
		_nRows = -1;
	}

    //
    //------------------------------------------------------------------
    //     Attributes
    //------------------------------------------------------------------
    //
    
    // field info of the elements
    protected LyFieldInfo _fieldInfo;
    
    // min cardinality
	protected short _minCard;
    
    // max cardinality
	protected short _maxCard;
	
    // value class
    protected Class<? extends Object> _valueClass;

    // daemon
    protected LyArrayDaemon _daemon;
    
    // number of rows for display
	int _nRows;
    
    //
    //------------------------------------------------------------------
    //     Constructors
    //------------------------------------------------------------------
    //

    protected LyArrayFieldInfo(String id, String javaName, LyArrayFieldInfo template, short minCard, short maxCard)
    {
    	// Runs the id-only constructor first, then construct, so the template rules below apply to
    	// the given cardinalities.
    	this(id);
        construct(javaName, template, minCard, maxCard);
    }

    // construct from id only
    protected LyArrayFieldInfo(String id)
    {
    	super(id);
    }
    
    // finish construct
    protected void construct(String javaName,
    		                 LyArrayFieldInfo template,
    		                 short minCard,
    		                 short maxCard)
	{
		// Each bound has its own "inherit" marker: a negative minCard or a zero maxCard is taken
		// from the template when there is one, otherwise it is kept as is. For example, minCard -1
		// and maxCard 0 with a template of min 1 and max 5 gives 1 and 5, while maxCard -1 is kept
		// as -1 (unbounded) even with a template.
		super.construct(javaName, template);
		if ( minCard < 0 && template != null )
			_minCard = template._minCard;
		else
			_minCard = minCard;
		if ( maxCard == 0 && template != null )
			_maxCard = template._maxCard;
		else
			_maxCard = maxCard;
	}

    //
    //------------------------------------------------------------------
    //     Initialisation
    //------------------------------------------------------------------
    //
    
    /**
	 * Overrides initFromTemplate method
	 * to initialize from template the values which are inherited.
	 * @parent
	 */
    void initFromTemplate(int parts)
	{
		// module already initialized
		//
		parts  &=  ~_initParts;
		// Parts already initialised are masked out first, so a repeated call does nothing. A
		// request for exactly PART_BIND also binds the element field info, and this happens before
		// the template test, so it runs even without a template.
		if ( parts == 0 )
			return;
        
        // interdependencies
        if (parts == PART_BIND)
            _fieldInfo.initFromTemplate(PART_BIND);
		
		// template explicitly defined ?
		if ( _template == null ) 
			return;
		
		// parent
		super.initFromTemplate(parts);
		// The template is assumed to be an array field info, since the cardinalities and element
		// info are read from it directly.
		LyArrayFieldInfo template = (LyArrayFieldInfo)_template;
		
		// specific parts
		if ( (parts&PART_BIND) > 0 ) {
		    // The daemon reference is shared with the template, not rebuilt, so both fields point
		    // to the same daemon object.
		    _daemon = template._daemon;
		}
		// Element info is inherited only with PART_DATA and row count only with PART_GUI; the
		// bounds were already resolved in construct.
		if ( (parts&PART_DATA) > 0 )
			_fieldInfo = template._fieldInfo;
		if ( (parts&PART_GUI) > 0 )
			_nRows = template._nRows;
	}

    //
    //------------------------------------------------------------------
    //     Static checking
    //------------------------------------------------------------------
    //
    
    /**
     * Perform static checking
	 * @parent
     */
    void check(LyObjectInfo parent, int parts)
    {
        // The base checks run before the array-specific reconciliation below.
        super.check(parent, parts);

        // marks
        if ( (parts&PART_GUI) > 0 ) {

            // mark OPTIONAL (5) added if min cardinality == 0
            // warning if mark OPTIONAL and min cardinality >= 1
            //
            if ( _minCard >= 1 && hasMark(MARK_OPTIONAL) ) {
                // With the GUI part, min cardinality and the OPTIONAL mark are made to agree: min
                // >= 1 with OPTIONAL only warns; min 0 without OPTIONAL adds the mark; an unset
                // min becomes 0 if OPTIONAL is present, otherwise 1.
                getEnvironment().logWarning("BF AppEngine : there is the mark OPTIONAL for fieldInfo "+this+" and min cardinality is " + _minCard);
            }
            else if ( _minCard == 0 && ! hasMark(MARK_OPTIONAL) ) {
                getEnvironment().logWarning("BF AppEngine : add mark OPTIONAL for fieldInfo "+this+" which min cardinality is 0");
                // The marks set is created lazily, so it may still be null at this point.
                if ( _marks == null )
                    _marks = new BitSet();
                _marks.set(MARK_OPTIONAL);
            }
            else if ( _minCard < 0 )
            	_minCard = (short)(hasMark(MARK_OPTIONAL) ? 0 : 1);
            
            // array fieldInfo with CREATE (3) or SET (4) mark implies its field
            // has also the same mark
            //
            if ( hasMark(MARK_CREATE) && _fieldInfo != null && ! _fieldInfo.hasMark(LyFieldInfo.MARK_CREATE) ) {
        		// CREATE flows from the array to its element. getMarks may return null, so a fresh
        		// set is built and written back with setMarks.
        		BitSet marks = _fieldInfo.getMarks();
                if ( marks == null )
                	marks = new BitSet();
                marks.set(MARK_CREATE);
                _fieldInfo.setMarks(marks);
                getEnvironment().logWarning("BF AppEngine : add mark CREATE for fieldInfo "+_fieldInfo+ " because array fieldInfo " + this + " has this mark");
            }
            // SET is passed to the element field in the same way as CREATE above.
            if ( hasMark(MARK_SET) && _fieldInfo != null && ! _fieldInfo.hasMark(LyFieldInfo.MARK_SET) ) {
        		BitSet marks = _fieldInfo.getMarks();
                if ( marks == null )
                	marks = new BitSet();
                marks.set(MARK_SET);
                _fieldInfo.setMarks(marks);
                getEnvironment().logWarning("BF AppEngine : add mark SET for fieldInfo "+_fieldInfo+ " because array fieldInfo " + this + " has this mark");
            }
            // mark 31 inherited from the element field
            if ( ! hasMark(MARK_TRANSLATE) && _fieldInfo != null && _fieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE) ) {
                // TRANSLATE flows the other way, from element to array, and no warning is logged
                // for it.
                if ( _marks == null )
                    _marks = new BitSet();            	
                _marks.set(MARK_TRANSLATE);
            }
        }

        // The DATA part rejects nested arrays and arrays of compositions, then normalises the
        // bounds.
        if ( (parts&PART_DATA) > 0 ) {
        	
        	// FieldInfo is not an Array
        	//
        	if ( _fieldInfo instanceof LyArrayFieldInfo )
				// array of array not supported
				throw new IllegalStateException("BF AppEngine : invalid array " +
												this + ", array of array not supported in this version");

			// only arrays of associations are supported for relations;
			// the array depends on the context and class fields
        	//
			if (_fieldInfo instanceof LyRelationFieldInfo &&
				! (_fieldInfo instanceof LyStructFieldInfo) )
			{
				// Plain relations (not structs) must be associations. The array is added as a
				// dependent of the relation's context and class fields, when those exist.
				LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
				LyRelationFieldInfo.Type type = relation.getType();
    			if (type == LyRelationFieldInfo.Type.COMPOSITION)
    				throw new IllegalStateException("BF AppEngine : invalid array " +
					this + ", only array of associations is supported in this version");
    			if ( relation.getContextField() != null )
    				relation.getContextField().addDepend(this);
    			if ( relation.getClassField() != null )
    				relation.getClassField().addDepend(this);
			}

			// Max cardinality default value is -1
			if ( _maxCard == 0 )
				_maxCard = -1;

 			// Optional mark implied if zero cardinality
 			if ( _minCard == 0 && ! hasMark(MARK_OPTIONAL)) {
 				// The DATA part adds OPTIONAL for a zero minimum just as the GUI part does, so
 				// either part alone gives the mark.
 				getEnvironment().logWarning("BF AppEngine : add mark OPTIONAL for fieldInfo "+this+" which min cardinality is 0");
 				if ( _marks == null )
 					_marks = new BitSet();
 				_marks.set(MARK_OPTIONAL);
 			}
 			
 			// Min / Max cardinality
 			if( _minCard >= 1 && _maxCard > 0 && _minCard > _maxCard )
 			{
 				// Reversed positive bounds are swapped with a warning, e.g. min 5 and max 2 become
 				// min 2 and max 5. An unbounded max (-1) never triggers the swap.
 				getEnvironment().logWarning("BF AppEngine : switch min and max cardinality for fieldInfo "+this+" which min cardinality is " + _minCard +" and max cardinality is " + _maxCard);
 				short minCard = _minCard;
 				_minCard = _maxCard;
 				_maxCard = minCard;
 			}
        }
	}

    //
    //------------------------------------------------------------------
    //     Conversion
    //------------------------------------------------------------------
    //
    
    /**
     * Get the different values of the compound field
     */
    protected Object[] getValues(Object fieldValue)
    {
        // There are three outcomes. A value of exactly the array value class is cast and returned.
        // A single value of exactly the element class is wrapped in a one-element Object[].
        // Anything else throws IllegalArgumentException. For example, with Integer elements the
        // value class is Integer[]: 7 becomes {7}, but an Object[] holding integers throws,
        // because class equality is exact.
        if (fieldValue == null)
            return null;
        if (fieldValue.getClass() != getValueClass()) {
            // simple
            if (fieldValue.getClass() == _fieldInfo.getValueClass()) {
                Object[] value = new Object[1];
                value[0] = fieldValue;
                return value;
            }
            // other class
            throw(
                new IllegalArgumentException(
                    "BF AppEngine : invalid value class " +
                    fieldValue.getClass() +
                    " expected " +
                    getValueClass()));
        }
        return (Object[]) fieldValue;
    }

    /**
     * Get the value per index
     */
    public Object getValue(Object fieldValue, int index)
    {
        // A negative index or an index past the end gives null rather than an exception.
        if (fieldValue == null || index < 0)
            return null;
        Object[] values = getValues(fieldValue);
        return (index >= values.length) ? null : values[index];
    }

    /**
     * Get the number of values of the compound field
     */
    public int getValueCount(Object fieldValue)
    {
        // A null value counts as zero elements; a single element value counts as one.
        Object[] values = getValues(fieldValue);
        return values == null ? 0 : values.length;
    }

    /**
     * Get the value class
     */
    public Class<?> getValueClass()
    {
        // The computed array class is cached only once an element info exists. Before that,
        // Object[].class is returned without caching.
        if (_valueClass != null)
            return _valueClass;
        if (_fieldInfo == null)
            return Object[].class;
        Class<?> fieldClass = _fieldInfo.getValueClass();
        // A zero-length instance is created only to obtain the array class, e.g. String gives
        // String[].
        _valueClass = Array.newInstance(fieldClass, 0).getClass();
        return _valueClass;
    }

    /**
     * Get array
     */
    public Object[] getArray(int length)
    {
        // The result is typed by the element value class, so it matches getValueClass and passes
        // the exact class test in getValues.
        Class<?> fieldClass = (_fieldInfo == null) ? Object.class : _fieldInfo.getValueClass();
        return (Object[]) Array.newInstance(fieldClass, length);
    }

    /**
     * Build a field value from an object value
     * @see leon.info.LyFieldInfo#buildFieldValue(java.lang.Object)
     */
    public LyValue buildFieldValue(Object value)
    {
        // A wrapped LyValue is unwrapped first. Null and any Object[] become an LyArrayValue;
        // other values go to the base implementation.
        if (value instanceof LyValue)
            value = ((LyValue)value).getValue();
        if (value == null || value instanceof Object[] ) 
            return new LyArrayValue(this, (Object[]) value);
        return super.buildFieldValue(value);
    }

    //
    //------------------------------------------------------------------
    //     Input / Output
    //------------------------------------------------------------------
    //
    
    /**
     * Parse string for the field
	 * @parent
	 */
	public Object parse(String stringValue) throws LyFieldInfoFormatException
	{
        // A null string parses to a null array, not an empty one.
        if ( stringValue == null )
            return null;

        // in case of stored value, separator is ARRAY_SEP
        String[] strings;
        // A string containing ARRAY_SEP is treated as the stored form written by toString;
        // otherwise it is split on the visible separator used by toName.
        if (stringValue.indexOf(LyApplication.ARRAY_SEP) >= 0)
            strings = LyString.tokenizer(stringValue, LyApplication.ARRAY_SEP);
        else
            strings = LyString.tokenizer(stringValue, LyApplication.VISIBLE_ARRAY_SEP);
       
        int i = 0;
        int n = strings.length;
        Object[] values = (Object[]) null;
        // One token that parses to null, e.g. a blank input, yields a null array. That first token
        // is parsed again in the loop below when it is not null.
        if (n == 1 && _fieldInfo.parse(strings[0]) == null) {
            return values;
        }
        
        // array of numbers
        if (_fieldInfo instanceof LyNumberFieldInfo) {
            // The array is typed to match the element number type, so the result passes the exact
            // class test in getValues. Any other number type makes parse return null.
            switch (((LyNumberFieldInfo)_fieldInfo).getType()) {
                case INT :
                    values = new Integer[n];
                    break;
                case SHORT :
                    values = new Short[n];
                    break;
                case LONG : 
                    values = new Long[n];
                    break;
                case FLOAT : 
                    values = new Float[n];
                    break;
                case DOUBLE : 
                    values = new Double[n];
                    break;
                default: 
                    return null;
            }
        } 
        // array of String
        else if((_fieldInfo instanceof LyTextFieldInfo) || (_fieldInfo instanceof LyFileFieldInfo)) {
            // Text and file elements both parse to strings.
            values = new String[n];
        }
        // array of Date
        else if(_fieldInfo instanceof LyDateFieldInfo) {
            // Date elements get a Date[] array.
            values = new Date[n];
        }
        // array of LyObjectId
        else if(_fieldInfo instanceof LyRelationFieldInfo) {
            // Relation elements parse to object ids, so the array is typed as LyObjectId[].
            values = new LyObjectId[n];
        }
        // array of Object
        else {
            // Other element kinds fall back to a plain Object[].
            values = new Object[n];
        }

        for (i = 0; i < n; i++) {
            // A format error from any element propagates and aborts the whole parse.
            values[i] = _fieldInfo.parse(strings[i]);
        }
        return values;
	}

    /**
     * Format values to a human readable string
     * @see leon.info.LyFieldInfo#toName(java.lang.Object)
     * @parent
     */
    public String toName(Object fieldValue)
    {
        // Passing null as the separator makes the two-argument form use VISIBLE_ARRAY_SEP.
        return toName(fieldValue, null);
    }

    /**
     * Format values to a human readable string
     */
    public String toName(Object fieldValue, String separator)
    {
        if (fieldValue == null)
            return null;
        // A non-null formatted name replaces the per-element join entirely.
        String name = getFormattedName(fieldValue);
        if (name != null)
            return name;
        Object[] values = getValues(fieldValue);
        int n = values.length;
        StringBuffer buffer = new StringBuffer();
        // A separator goes before every element but the first, e.g. {a,b,c} gives "a", sep, "b",
        // sep, "c". An empty array gives "".
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                if (separator != null)
                    buffer.append(separator);
                else
                    buffer.append(LyApplication.VISIBLE_ARRAY_SEP);
            }
            buffer.append(_fieldInfo.toName(values[i]));
        }
        return buffer.toString();
    }

    /**
     * Format values to a short human readable string
     * @see leon.info.LyFieldInfo#toShortName(java.lang.Object)
     * @parent
     */
    public String toShortName(Object fieldValue)
    {
        if (fieldValue == null)
            return null;
        // As with toName, a formatted short name wins. Otherwise element short names are joined,
        // always with the visible separator.
        String name = getFormattedShortName(fieldValue);
        if (name != null)
            return name;
        Object[] values = getValues(fieldValue);
        int n = values.length;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < n; i++) {
            if (i > 0)
                buffer.append(LyApplication.VISIBLE_ARRAY_SEP);
            buffer.append(_fieldInfo.toShortName(values[i]));
        }
        return buffer.toString();
    }

    /**
     * Format values to a compressed string readable by the parse method
     */
    public String toString(Object fieldValue)
    {
        if (fieldValue == null)
            return null;
        // Elements are joined with ARRAY_SEP, which leads parse to split on it again. A single
        // element is written without any separator.
        String string = getFormattedString(fieldValue);
        if (string != null)
            return string;
        Object[] values = getValues(fieldValue);
        int n = values.length;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < n; i++) {
            if (i > 0)
                buffer.append(LyApplication.ARRAY_SEP);
            buffer.append(_fieldInfo.toString(values[i]));
        }
        return buffer.toString();
    }

	/**
	 * Control value conformity to multiplicity
	 * @param environment might be null
	 * @parent
	 */
	public String controlValue(LyEnvironment environment, Object fieldValue)
	{
		if (fieldValue == null)
			return null;
		Object[] values = getValues(fieldValue);
		int n = values.length;
		String message = null;
		
		// When the caller passes no environment, the application environment supplies the
		// messages.
		if (environment == null)
			environment = _application.getEnvironment();

  		// An empty array is accepted below the minimum only when OPTIONAL is set. For example,
  		// with min 2 and OPTIONAL, zero elements pass but one element fails; without OPTIONAL,
  		// zero also fails. A null value already returned above and is never checked against the
  		// minimum.
  		if (_minCard > 0 && n < _minCard &&
  			(! hasMark(MARK_OPTIONAL) || n != 0 ))
            return environment.getMessage("LY_ER_ARRAY_MIN", getName(), new Integer(_minCard));

		// A non-positive maximum (0 or -1) means unbounded.
		if (_maxCard > 0 && n > _maxCard)
            return environment.getMessage("LY_ER_ARRAY_MAX", getName(), new Integer(_maxCard));

		// Cardinality errors are reported before element errors, and only the first element
		// message is returned.
		for (int i = 0; i < n && message == null; i++) {
			message = _fieldInfo.controlValue(environment, values[i]);
		}
		return message;
	}

    /**
     * Check each value with the element field info
     * @parent
     */
    public String checkValue(LyEnvironment environment, Object fieldValue)
    {
        // Unlike controlValue, this applies no cardinality rule and checks the elements only.
        if (fieldValue == null)
            return null;
        Object[] values = getValues(fieldValue);
        int n = values.length;
        String message = null;
        for (int i = 0; i < n && message == null; i++) {
            message = _fieldInfo.checkValue(environment, values[i]);
        }
        return message;
    }

    /**
     * Test if 2 values are equals
     * @parent
     */
    public boolean equals(Object value1, Object value2, BitSet modifiers)
	{
		// identical
		if ( value1 == value2 )
			return true;
        
        // compound fields
        if (value1 == null || value2 == null)
            return false;
        // A single element value is wrapped by getValues, so 7 equals {7}. Arrays of different
        // length are never equal.
        Object[] values1 = getValues(value1);
        Object[] values2 = getValues(value2);
        int n1 = values1.length;
        int n2 = values2.length;
        if (n1 != n2)
            return false;
        
        // compare values
        for (int i = 0; i < n1; i++) {
            if (! _fieldInfo.equals (values1[i], values2[i], modifiers))
                return false;
        }
        return true;
	}

    /**
     * Compare 2 values 
     * @parent
     */
    public int compare(Object value1, Object value2, BitSet modifiers)
	{
		// identical
		if ( value1 == value2 )
			return 0;
        
        // null
        if (value1 == null)
            return -1;
        if (value2 == null)
            return 1;

        // compound fields
        Object[] values1 = getValues(value1);
        // Ordering is element by element, then by length for a common prefix, e.g. {1,2} < {1,2,3}
        // and {1,3} > {1,2,9}. A null value sorts before any non-null one.
        Object[] values2 = getValues(value2);
        int n1 = values1.length;
        int n2 = values2.length;
        int test = 0;
        
        // compare values
        for (int i = 0; i < n1 && i < n2; i++)
        {
            test = _fieldInfo.compare(values1[i], values2[i], modifiers);
            if (test != 0) 
                return test;
        }
        
        // identical beyond compared size
        if (n1 == n2)
            return 0;
        if (n1 < n2)
            return -1;
        return 1;
	}

    /**
     * Test if the first array contains the second one.
	 * To be used for array comparison and match in filters
	 * with CONTAINS operator.
     * @parent
     */
    public boolean contains(Object value1, Object value2, BitSet modifiers)
	{
        // compound fields
        if (value1 == null || value2 == null)
            return false;
        // Every element of value2 must match at least one element of value1, regardless of order
        // or repeats, so {a} contains {a,a}. An empty value2 is always contained. Text elements
        // match with their own contains; other element kinds require equals.
        Object[] values1 = getValues(value1);
        Object[] values2 = getValues(value2);
        int n1 = values1.length;
        int n2 = values2.length;
            
        boolean test = false;
        // compare values
        for (int j = 0; j < n2; j++)
        {
            test = false;
            for (int i = 0; i < n1 && test == false; i++)
            {
				if ( (_fieldInfo instanceof LyTextFieldInfo) )
					test = _fieldInfo.contains(values1[i], values2[j], modifiers);
				else // use equals method
					test = _fieldInfo.equals(values1[i], values2[j], modifiers);
            }
            if (test == false) 
                return false;
        }
        return true;
    }

    /**
     * Test if the first value starts with the second one
     * @parent
     */
    public boolean startsWith(Object value1, Object value2, BitSet modifiers)
    {
        // compound fields
        if (value1 == null || value2 == null)
            return false;
        // A prefix test: value2 may not be longer than value1, and each of its elements must equal
        // the element at the same index in value1.
        Object[] values1 = getValues(value1);
        Object[] values2 = getValues(value2);
        int n1 = values1.length;
        int n2 = values2.length;

        if (n1 < n2)
            return false;

        // compare values
        for (int i = 0; i < n2; i++)
        {
            if (! _fieldInfo.equals(values1[i], values2[i], modifiers)) 
                return false;
        }
        return true;
    }

    /**
     * Test if the first value ends with the second one
     * @parent
     */
    public boolean endsWith(Object value1, Object value2, BitSet modifiers)
    {
        // compound fields
        if (value1 == null || value2 == null)
            return false;
        // The same test from the end. For example, with n1 = 4 and n2 = 2, values1[3] is compared
        // to values2[1] and values1[2] to values2[0].
        Object[] values1 = getValues(value1);
        Object[] values2 = getValues(value2);
        int n1 = values1.length;
        int n2 = values2.length;

        if (n1 < n2)
            return false;
        
        // compare values
        for (int i = 0; i < n2; i++)
        {
            if (! _fieldInfo.equals(values1[n1 - i - 1], values2[n2 - i - 1], modifiers)) 
                return false;
        }
        return true;
    }

	/**
	 * Get the list of available operation for search
	 */
    public LyFilterExpression.Condition[] getFilterConditions()
	{
        // CONTAINS is the only search condition offered for array fields.
        LyFilterExpression.Condition[] conditions = new LyFilterExpression.Condition[1];
        conditions[0] = LyFilterExpression.Condition.CONTAINS;
		return conditions;
	}

	/**
	 * Get the list of available modifiers for search
	 */
    public short[] getFilterModifiers()
	{
        // Search modifiers come from the element field info.
        return _fieldInfo.getFilterModifiers();
	}

    /**
     * Helper method to get the field value from a raw object value.
     */
    public Object getValueFromObject(Object object, LyObject instance)
    {
        // The raw value is decoded first. A value that is already of the exact array value class
        // is returned untouched.
        Object value = decodePeerValue(object);
        if (value == null)
            return null;
        if (value.getClass() == getValueClass())
            return value;
        
        // array conversion.
        Object[] array = (Object[]) null;
        // A string goes through parse, so both separator forms are accepted; a string that parses
        // to null gives null.
        if (value instanceof String)
            value = parse((String)value);
        if (value == null)
            return null;
        if (value instanceof Vector) {
            // A Vector is copied in order into a plain Object[].
            Vector<?> vector = (Vector<?>)value;
            array = new Object[vector.size()];
            vector.copyInto(array);
        }
        else if (value.getClass().isArray()) {
            // Other arrays, including primitive arrays, are read through reflection, which boxes
            // each primitive element.
            int n = Array.getLength(value);
            array = (Object[])Array.newInstance(Object.class, n);
            for (int i = 0; n > i; i++) {
                array[i] = Array.get(value, i);
            }
        }
        else {
        	// wrap a mono-valued field
            array = new Object[1];
            // A scalar value becomes a one-element array.
            array[0] = value;
        }
        	
        if (array == null)
            return null;
        int n = array.length;
        // An empty source gives null, not an empty array.
        if (n == 0)
            return null;
        
        // array conversion
        Object[] values = getArray(n);
        int nNull = 0;
        int i;
        
        // Each element is converted by the element field info, and nulls are counted so they can
        // be dropped below.
        for (i = 0; i < n; i++) {
            values[i] = _fieldInfo.getValueFromObject(array[i], instance);
            if (values[i] == null)
                nNull ++;
        }
        
        // no null
        if (nNull == 0)
            return values;
        
        // all null
        if (n == nNull)
            return null;
            
        // omit nulls
        Object[] newValues = getArray(n-nNull);
        // Nulls are dropped while order is kept, e.g. {a, null, b} becomes a two-element {a, b}.
        // If every element was null, null was returned above.
        int j = 0;
        for (i = 0; i < n; i++) {
            if (values[i] != null) {
                newValues[j] = values[i];
                j++;
            }
		}
		return newValues;
    }
    
    /**
     * Transformation to a peer value
     * @see leon.info.LyFieldInfo#getPeerValue
     */
    public Object getPeerValue(Object value, Class<?> objectClass, LyObject instance)
    {
        // The encoded value is returned as is when it already fits the requested class.
        value = encodePeerValue(value, objectClass);
        if (value == null)
            return null;
        if (value.getClass() == objectClass)
            return value;
        if (objectClass.isAssignableFrom(value.getClass()))
            return value;
        if (objectClass.isArray())
        {
            // For an array target, each element is converted to the component type, e.g. a
            // String[] target turns every element into a String peer. A value not of the array or
            // element class makes getValues throw.
            Object[] values = getValues(value);
            int n = values.length;
            Class<?> fieldPeerClass = objectClass.getComponentType();
            Object[] array = (Object[]) Array.newInstance(fieldPeerClass, n);
            for (int i = 0; i < n; i++)
            {
                array[i] = _fieldInfo.getPeerValue(values[i], fieldPeerClass, instance);
            }
            return array;
        }
        // A String target receives the stored form from toString, which parse can read back.
        if (objectClass == String.class)
            return toString(value);
        return super.getPeerValue(value, objectClass, instance);
    }

    /**
     * Transformation to an array of peer values
     * @see leon.info.LyFieldInfo#getPeerValues
     */
    public Object[] getPeerValues(Object value, Class<?>[] objectClasses, LyObject instance)
    {
        // Pre-encoded values win. Otherwise an Object[] is mapped position by position onto
        // objectClasses, so it needs at least as many elements as there are classes, and element
        // conversions receive a null instance.
        Object[] values = encodePeerValues(value, objectClasses);
        if (values != null)
            return values;
        if (value == null || objectClasses == null)
            return null;
        if (value instanceof Object[])
        {
            int n = objectClasses.length;
            Object[] result = new Object[n];
            for (int i = 0; i < n; i++)
                result[i] = _fieldInfo.getPeerValue(((Object[]) value)[i], objectClasses[i], null);
            return result;
        }
        return super.getPeerValues(value, objectClasses, instance);
    }

    //
    //------------------------------------------------------------------
    //    Field info specific
    //------------------------------------------------------------------
    //
    
    /**
     * Get the field info of the elements
     */
    public LyFieldInfo getFieldInfo()
    {
        return _fieldInfo;
    }

    /**
     * Get min. cardinality
     */
    public short getMinCardinality()
    {
        // load runs before either cardinality is returned.
        load();
        return _minCard;
    }

    /**
     * Get max. cardinality
     */
    public short getMaxCardinality()
    {
        load();
        return _maxCard;
    }

    /**
     * Get daemon
     */
    public LyArrayDaemon getDaemon()
    {
        return _daemon;
    }

    /**
     * Get number of rows
     */
    public int getNRows() 
    {
    	return _nRows;
    }
    
    /**
     * Set the field info of the elements
     */
    protected void setFieldInfo(LyFieldInfo fieldInfo)
    {
        // Setting the element info rebuilds the daemon class when a daemon is already present.
        _fieldInfo = fieldInfo;
        initDaemon();
    }

    /**
     * Set the daemon
     */
    void setDaemon(LyArrayDaemon daemon)
    {
        // Setting the daemon likewise rebuilds the daemon class if the element info is present.
        _daemon = daemon;
        initDaemon();
    }

    /**
     * Initialize daemon
     */
    void initDaemon()
    {
        // Nothing is built until both the daemon and the element info exist.
        if ( _daemon == null || _fieldInfo == null )
        	return;

    	// With an id binding, a separate id field is the key. Without one, the owner key and order
    	// index are both marked ID and form the key together.
    	boolean hasId = (_daemon.getIdBinding() != null);
        String id = getId();

        // Class
        LyClassInfo classInfo = new LyClassInfo(
            "__" + id + ".arrayClass",
            null,
            null,
            null,
            null,
            false,
            false,
            null);

        // Use the parent location when the daemon binding has no location
        // or the default one.
        LyClassBinding daemonBinding = _daemon.getClassBinding();
        // When the daemon binding has no location or uses the default one, it is replaced by a
        // copy at the parent's location, which itself falls back to the default when the parent is
        // not a class info. The copy is stored back on the daemon.
        LyClassBinding parentBinding = _parent instanceof LyClassInfo ? ((LyClassInfo)_parent).getBinding() : null;
		String currentLocation = daemonBinding.getLocation();
		String defaultLocation = _application.getDefaultLocationId();
		String parentLocation = parentBinding == null ? defaultLocation : parentBinding.getLocation();
		if ( currentLocation == null || currentLocation.equals(defaultLocation) ) {
			daemonBinding =
					new LyClassBinding(
							daemonBinding.getBinding(),
							parentLocation,
							daemonBinding.getFilter());
			_daemon.setClassBinding(daemonBinding);
		}
        classInfo.setBinding(_daemon.getClassBinding());

    	// Class cache management
		classInfo.setCachePolicy(new LyInfoCache(LyInfoCache.CachePolicy.AUTO, null));

        // FkFieldInfo (always)
        LyRelationFieldInfo fkFieldInfo = new LyRelationFieldInfo(
            "__" + id + ".fkField",
            null,
            null,
            null,
            false,
            false,
            LyRelationFieldInfo.Direction.NONE,
            LyRelationFieldInfo.Type.ASSOCIATION,
            null,
            false,
            false,
            LyRelationFieldInfo.ShowAs.DEFAULT);
        // The owner key field is hidden, not null and optional, and is an ID only when there is no
        // id binding.
        BitSet marks = new BitSet();
        marks.set(MARK_HIDDEN);
        marks.set(MARK_NOT_NULL);
        marks.set(MARK_OPTIONAL);
        if (! hasId)
            marks.set(MARK_ID);
        fkFieldInfo.setMarks(marks);
    	LyInfo parent = getParent(); 
    	// The owner class is the first class of an enclosing struct, or otherwise the parent
    	// itself, which is then cast to a class info.
    	if ( parent instanceof LyStructFieldInfo ) {
    		fkFieldInfo.addClassInfo(((LyStructFieldInfo)parent).getClassInfo(0), null, -1);
    	}
    	else {
    		fkFieldInfo.addClassInfo((LyClassInfo) getParent(), null, -1);
    	}
        // The field is attached to the class and given its application, parent and binding.
        classInfo.addFieldInfo(fkFieldInfo, -1);
        fkFieldInfo.setApplication(_application);
        fkFieldInfo.setParent(classInfo);
		fkFieldInfo.setBinding(_daemon.getFkBinding());

        // valueField info
        LyFieldInfo valueFieldInfo = null;
            
        // specific field value class ... reinitialized from template and class with value binding
        if (_fieldInfo instanceof LyChoiceFieldInfo) {
            // The value field is a copy that uses the element info as its template and repeats its
            // type-specific settings. An element kind with no branch here leaves it null, and no
            // value field is added.
            LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_fieldInfo;
            valueFieldInfo = new LyChoiceFieldInfo(
                "__" + id + ".valueField",
                null,
                choice,
				choice.isMultiple(),
				choice.getSortBy(),
				choice.getType(),
				choice.isNot());
        }
        else if (_fieldInfo instanceof LyDateFieldInfo) {
            LyDateFieldInfo date = (LyDateFieldInfo)_fieldInfo;
            valueFieldInfo = new LyDateFieldInfo(
                "__" + id + ".valueField",
                null,
                date,
                date.getType());
        }
        else if (_fieldInfo instanceof LyFileFieldInfo) {
            LyFileFieldInfo file = (LyFileFieldInfo)_fieldInfo;
            valueFieldInfo = new LyFileFieldInfo(
                "__" + id + ".valueField",
                null,
                file,
				file.getMimeTypes(),
				file.getAttachmentHandler(),
				file.getAttachmentDirectory(),
				file.getDirectory(),
				file.getFilter());
        }
        else if (_fieldInfo instanceof LyNumberFieldInfo) {
            LyNumberFieldInfo number = (LyNumberFieldInfo)_fieldInfo;
            valueFieldInfo = new LyNumberFieldInfo(
                "__" + id + ".valueField",
                null,
                number,
				number.getType(),
                number.isModulo());
        }
        else if (_fieldInfo instanceof LyTextFieldInfo) {
            LyTextFieldInfo text = (LyTextFieldInfo)_fieldInfo;
            valueFieldInfo = new LyTextFieldInfo(
                "__" + id + ".valueField",
                null,
                text,
                text.isMultiple());
        }
        else if (_fieldInfo instanceof LyStructFieldInfo) {
            LyStructFieldInfo struct = (LyStructFieldInfo)_fieldInfo;
            valueFieldInfo = new LyStructFieldInfo(
                "__" + id + ".valueField",
                null,
				null,
                struct,
				null,
                struct.isAbstract());
        }
        else if (_fieldInfo instanceof LyRelationFieldInfo) {
            LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
            valueFieldInfo = new LyRelationFieldInfo(
                "__" + id + ".valueField",
                null,
                null,
                relation,
                relation.isMultiple(),
                relation.isOrdered(),
                LyRelationFieldInfo.Direction.NONE,
                relation.getType(),
                null,
                false,
                false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        if (valueFieldInfo != null) {
        	// The value field is initialised from its template before it is attached to the class.
        	valueFieldInfo.initFromTemplate(PART_ALL);
            classInfo.addFieldInfo(valueFieldInfo, -1);
            valueFieldInfo.setApplication(_application);
            valueFieldInfo.setParent(classInfo);
    		valueFieldInfo.setBinding(_daemon.getValueBinding());
        }

        // Initialize classes
        if (_fieldInfo instanceof LyStructFieldInfo) {
            // For structs, the value field's classes are reset and refilled from the element
            // struct's classes. The value field was built by the struct branch above, since the
            // same instanceof test chose it.
            LyStructFieldInfo struct = (LyStructFieldInfo)_fieldInfo;
            LyInfoList<LyClassInfo> classInfos = struct.getClassInfos();
            struct = (LyStructFieldInfo)valueFieldInfo;
            struct.resetClasses();
            for (int i = 0; i < classInfos.getSize(); i++) {
                LyClassInfo structClassInfo = classInfos.getInfo(i);
                struct.addClassInfo(structClassInfo, null, -1);
            }
        }
            
        // order index field info
        LyNumberFieldInfo indexFieldInfo = new LyNumberFieldInfo(
            "__" + id + ".indexField",
            null,
            null,
            LyNumberFieldInfo.Type.INT,
            false);
        // The order index carries the same marks as the owner key. Together they identify a row
        // when there is no id binding.
        marks = new BitSet();
        marks.set(MARK_HIDDEN);
        marks.set(MARK_NOT_NULL);
        marks.set(MARK_OPTIONAL);
        if (! hasId)
            marks.set(MARK_ID);
        indexFieldInfo.setMarks(marks);
        classInfo.addFieldInfo(indexFieldInfo, -1);
        indexFieldInfo.setApplication(_application);
        indexFieldInfo.setParent(classInfo);
		indexFieldInfo.setBinding(_daemon.getIndexBinding());

        // id field info
        if (hasId) {
            // With an id binding, a hidden optional INT field marked ID holds each row's
            // identifier.
            LyFieldInfo idFieldInfo = new LyNumberFieldInfo(
                "__" + id + ".idField",
                null,
                null,
                LyNumberFieldInfo.Type.INT,
                false);
            marks = new BitSet();
            marks.set(MARK_ID);
            marks.set(MARK_HIDDEN);
            marks.set(MARK_OPTIONAL);
            idFieldInfo.setMarks(marks);
            classInfo.addFieldInfo(idFieldInfo, -1);
            idFieldInfo.setApplication(_application);
            idFieldInfo.setParent(classInfo);
            idFieldInfo.setBinding(_daemon.getIdBinding());
        }

        // _consult action
        classInfo.addAction(_application.getAction("_consult"), -1);

        // _create action
        classInfo.addAction(_application.getAction("_create"), -1);

        // _set action
        classInfo.addAction(_application.getAction("_set"), -1);

        // _delete action
        classInfo.addAction(_application.getAction("_delete"), -1);

        // set app and parent
        classInfo.setApplication(_application);
        // The built class has this array field as its parent and is handed to the daemon.
        classInfo.setParent(this);

        _daemon.setArrayClassInfo(classInfo);
    }
      
	/**
	 * Test if 2 arrays are equal, comparing the field values of the
	 * referenced objects
	 */
	public boolean deepEquals(Object value1, Object value2, BitSet modifiers) {
		// This calls the base equals rather than this class's element-wise version, and a match
		// there returns true at once.
		if( super.equals(value1, value2, modifiers) == true )
			return true;
   
		// Only two Object[] values of equal length go on to the per-element comparison.
		if( !(value1 instanceof Object[]) || !(value2 instanceof Object[]) )
			return false;
   
		if( ((Object[])value1).length != ((Object[])value2).length)
			return false ;
            
		for( int j = 0; j < ((Object[])value1).length ; j++ ) {
			Object v1 = ((Object[])value1)[j];
			Object v2 = ((Object[])value2)[j];
    
			LyObject object1 = null;
			LyObject object2 = null;
			// Each element is resolved to a logical object, either directly or through its object
			// id.
			if (v1 instanceof LyObject) object1 = (LyObject)v1;
			else if (v1 instanceof LyObjectId) object1 = ((LyObjectId)v1).getLogicalObject();

			if (v2 instanceof LyObject) object2 = (LyObject)v2;
			else if (v2 instanceof LyObjectId) object2 = ((LyObjectId)v2).getLogicalObject();

			// Two unresolved elements count as equal; exactly one unresolved element makes the
			// arrays differ.
			if( object1 == null || object2 == null ) {
				if( object1 == null && object2 == null )
					continue;
				return false;
			}
        
			LyValueSet valuesObj1 = object1.getValues();
			int n = valuesObj1.getSize();
    	
			// An element whose first object has no field values is treated as equal without
			// looking at the second object.
			if( n <= 0 ) {
				continue;
			}
    	
			// Struct elements use the struct's own deep comparison. Otherwise each field of the
			// first object is compared with the field of the same id in the second.
			if( getFieldInfo() instanceof LyStructFieldInfo ) {
				if( ((LyStructFieldInfo)getFieldInfo()).deepEquals(v1, v2, modifiers) != true ) {
					return false;
				}
			}
			else {
				for( int i = 0; i < n; i++ ) {
					LyValue valueObj1 = valuesObj1.getFieldValue(i);
					LyFieldInfo fieldInfo = (LyFieldInfo)valueObj1.getField();
					LyValue valueObj2 = object2.getFieldValue(fieldInfo.getId());
        
					if( fieldInfo.equals(valueObj1.getValue(), valueObj2.getValue(), modifiers) != true )
						return false;
				}
			}
		}
    	
		return true;
	}
    
    /**
     * Set number of rows
     */
    void setNRows(int nRows)
	{
		// The row count is stored as given.
		_nRows = nRows;
	}
    

    /**
     * Set min. cardinality
     */
    protected void setMinCardinality(short minCard)
    {
        // The value is stored as given, without the template or OPTIONAL rules of construct and
        // check.
        _minCard= minCard;
    }

    /**
     * Set max. cardinality
     */
    protected void setMaxCardinality(short maxCard)
    {
        // The value is stored as given. controlValue treats any non-positive maximum as unbounded,
        // so 0 and -1 behave the same there.
        _maxCard= maxCard;
    }
}
