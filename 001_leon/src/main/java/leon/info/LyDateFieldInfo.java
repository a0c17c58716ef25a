package leon.info;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import leon.data.LyDateValue;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;

/**
 * Class that describes a date field.
 */
public
final class LyDateFieldInfo
	extends LyFieldInfo
{ 
    /**
     * The version of the class
     */
    public static final String __version = 
        "$Id: LyDateFieldInfo.java 41407 2012-10-30 16:17:49Z jdoe $" ;


    /**
     * Type of a date field which can be a date , a date with a day and an hour,a time or date time
     */
    public enum Type
    {
    	/** Date and time */
    	DATE_TIME,
    	
    	/** Date with hours and minutes */
    	DATE_HOUR_MIN,
    	
    	/** The date field  */
    	DATE,
    	
    	/** The time field  */
    	TIME ,
    	
    	/** The date formatted only by hour and minutes */
    	HOUR_MIN
    }

    /**
     * The value "_now" for a date field
     */
    public static String VALUE_NOW = "_now";
    
    /**
     * The value "_today" for a date field
     */
    public static String VALUE_TODAY = "_today";
    
    /**
     * The value "_day" for a date field
     */
    public static String VALUE_DAY = "_day";

	Type _type;
    String _displayDateFormat = null;
    boolean _withTimeZone;

    /**
     * Default format for the Date field
     */
    static DateFormat _defaultFormat = new SimpleDateFormat( );
    /**
     * Shared by every instance and thread. Each use (checkDate, getRightDate) holds its lock
     * because fields are set and then read back.
     */
    static GregorianCalendar _calendar = new GregorianCalendar();

    /**
     * Date format of the string peer values
     */
    public static String DEFAULT_PEER_FORMAT = "yyyy-MM-dd hh:mm:ss.SSS+ZZ";
    
    /**
     * Default values when parts are not initialised from template.
     * @see LyFieldInfo#init()
     * @see LyFieldInfo#initFromTemplate(int)
     */
    @Override
	protected void init()
	{
		super.init() ;
		_type = Type.DATE_TIME ;
	    _displayDateFormat = null ;
	    _withTimeZone = false ;	    	
	}
    
	/**
	 * Use template to build really completely this field description
	 */
	@Override
	void initFromTemplate(int parts)
	{
		// Parts already initialised are masked out. Nothing happens when none remain or there is
		// no template.
		parts = parts & ~_initParts;
		if (parts == 0)
			return ;
		if (_template == null)
			return ;
		//
		super.initFromTemplate(parts);
		// Part flag 4 copies the template's display format; the template must be a LyDateFieldInfo
		// or the cast fails.
		if ((parts&PART_GUI) > 0)
		{
			LyDateFieldInfo t = (LyDateFieldInfo) _template ;
			_displayDateFormat = t._displayDateFormat ;
	 	}
	}	
    
    /**
     * Constructor with the name, the templates name and the type 
     * @param id LyDateFieldInfo the name
     * @param javaName LyDateFieldInfo the java name
     * @param template LyDateFieldInfo the template name
     * @param type Type the type
     */
   	LyDateFieldInfo(String id, String javaName, LyDateFieldInfo template, Type type)
    {
        this(id) ;
        construct(javaName,template,type,false) ;
    }	
	
	LyDateFieldInfo(String id, String javaName, LyDateFieldInfo template, 
    		Type type, boolean withTimeZone)
    {
        this(id) ;
        construct(javaName,template,type,withTimeZone) ;
    }

   	LyDateFieldInfo(String id)
    {
        super(id) ;
    }
   	
   	protected void construct(String javaName,LyDateFieldInfo template,Type type, boolean withTimeZone )
    {
    	super.construct(javaName,template) ;
		// A null type falls back to DATE_TIME, the same default init sets.
		_type = (type == null) ? Type.DATE_TIME : type ;
		setWithTimeZone(withTimeZone);
	}

   	//
    // @see LyFieldInfo
    public Class< ? > getValueClass()
    {
        return java.util.Date.class ;
    }

    /**
     * Construct a LyFieldValue associated to id Field
     */
    //
    // @see LyFieldInfo
    @Override
	public LyValue buildFieldValue(Object obj)
    {
        	if (obj == null)
            return new LyDateValue(this) ;
        
        if (obj instanceof java.util.Date)
        {        	
        	java.util.Date d = (java.util.Date) obj ;
        	// Dates and Longs (epoch milliseconds) are normalised to the field's type before
        	// wrapping; Strings are passed on unconverted.
        	d = getRightDate(d);
            return new LyDateValue(this,d) ;
        }
        if (obj instanceof Long)
        {        	
        	Date d = new java.util.Date(((Long) obj).longValue());
        	d = getRightDate(d);
            return new LyDateValue(this,d) ;
        }
        //
        if (obj instanceof String)
        {
            return new LyDateValue(this,(String) obj) ;
        }
        //
        return super.buildFieldValue(obj) ;
    }
    
    /**
     * Get Today's Date
     * @return Date the today date
     */
    public static Date[] getTodayDate(){
    	// Returns the current day's bounds in the default zone, 00:00:00.000 and 23:59:59.000. The
    	// end covers the last second only when compared at second resolution, as compare does. The
    	// locale only affects week rules, not the year, month and day read here.
    	Date[] tab = new Date[2] ;
    	Calendar today = GregorianCalendar.getInstance(Locale.FRANCE);
        Calendar cal = new GregorianCalendar(today.get(Calendar.YEAR), 
        		today.get(Calendar.MONTH), 
        		today.get(Calendar.DATE),
        		0,0,0);
        tab[0] = new Date(cal.getTimeInMillis());
    	cal = new GregorianCalendar(today.get(Calendar.YEAR), 
        		today.get(Calendar.MONTH), 
        		today.get(Calendar.DATE),
        		23,59,59);
    	tab[1] = new Date(cal.getTimeInMillis());
    	return tab;
    }
    
    /**
     * Get the date of the requested day
     * @param fieldInfo LyDateFieldInfo the fieldInfo we want to get the day
     * @param value String the value requested
     * @return Date the result date of the day
     */
    public static Date[] getDay(LyDateFieldInfo fieldInfo, String value){
    	// Expects "_day_" followed by the date with '_' for '/', e.g. "_day_30_10_2012" is parsed
    	// as "30/10/2012". A null value, or a remainder that does not parse to a Date, ends in an
    	// exception.
    	String date = value;
    	date = date.replace("_day_", "");
    	date = date.replace("_", "/");
    	Date realDate =(java.util.Date) fieldInfo.parse(date);
    	Date[] tab = new Date[2] ;
        Calendar cal = new GregorianCalendar();
        cal.setTime(realDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Bounds are 00:00:00 and 23:59:59 of that day in the default time zone.
        tab[0] = new Date(cal.getTimeInMillis());
        cal = new GregorianCalendar();
        cal.setTime(realDate);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        tab[1] = new Date(cal.getTimeInMillis());
    	return tab;
    }

    /**
     * Parse a date from a string with the given time zone. 
     * @param s String the string value
     * @param originTimeZone String the origin time zone (null mean default)
     * @return Object
     * @throws LyFieldInfoFormatException the format exception
     */
    public Object parse(String s, String originTimeZone)
        throws LyFieldInfoFormatException 
    {        	
    	if (s == null)
    		return null;     	
    	DateFormat f ;
    	LyEnvironment env = getEnvironment();    
    	// Attempts run in a fixed order: the type's environment format with originTimeZone, then
    	// the field's display format, then the shared default format. The first success
    	// wins. Only the first attempt honours originTimeZone; later ones fall back to
    	// LY_TIMEZONE.
    	f = dateFormatFactory();
    	//    	
    	if (s.equals(VALUE_NOW))
    	{
    		// "_now" is formatted and parsed back, so the result keeps only the precision of the
    		// type's format.
    		s = f.format(new Date());
    	}
		else if (s.equals(VALUE_TODAY))
		{
			// Special values come back as Strings, not Dates, so callers must expect either type.
			return VALUE_TODAY;
		}
		else if (s.startsWith(VALUE_DAY))
		{
			// Any value beginning with "_day" is returned unparsed; getDay converts it.
			return s;
		}
    	//
    	Date date = null ;
    	LyFieldInfoFormatException e1 = null;
    	try
    	{
    		date = parseDate(s,f, originTimeZone);
    	}
    	catch (LyFieldInfoFormatException e)
    	{
    		e1 = e;
    	}
    	//
    	if ((date == null) && (_displayDateFormat != null))
    	{
    		f = env.getDisplayDateFormat(_displayDateFormat);
    		try
    		{
    			date = parseDate(s,f);
    		}
    		catch (LyFieldInfoFormatException e)
    		{
    			e1 = e;
    		}    		
    	}    		
    	//
        if (date == null)
        {
        	try
        	{
        		synchronized (_defaultFormat)
        		{
        			date = parseDate(s,_defaultFormat);
        		}
        	}
        	catch (LyFieldInfoFormatException e)
			{
    			e1 = e;
    		}        	
        }
        //
        if (date == null)
        {
        	// The last failure is rethrown only when every attempt failed. Blank input fails no
        	// attempt and returns null.
        	if (e1 != null)
        		throw e1;
        }
        return date;
    }

    /**
     * Parse a date from a string with the default time zone. 
     * @param s String the string value
     * @return Object
     * @throws LyFieldInfoFormatException the format exception
     */
    //
    // @see LyFieldInfo
    public Object parse(String s)
        throws LyFieldInfoFormatException 
    {        	
    	return parse(s,null);
    }

    /**
     * Compare two date objects
     * @param o1 Object the first date object
     * @param o2 Object the second date object
     * @param modifiers BitSet
     * @return int 0 if they are equal
     */
    //
    // @see LyFieldInfo
    public int compare(Object o1, Object o2, BitSet modifiers)
    {
        if (o1 == o2)
            return 0 ;
        
        // null sorts before any date; two nulls already returned 0 above.
        if (o1 == null)
            return -1 ;
        if (o2 == null)
            return 1 ;
        
        // Dates comparison
        Date d1 = (java.util.Date) o1 ;
        Date d2 = (java.util.Date) o2 ;
        
        // Both sides are normalised by type first, so for a DATE field any two times on the same
        // day compare equal. Non-Date arguments raise ClassCastException.
        d1 = getRightDate(d1);
        d2 = getRightDate(d2);
                
        long ms1 = d1.getTime() ;
        long ms2 = d2.getTime() ;
        
        // Milliseconds are already zero after getRightDate, so this division is exact.
        ms1 /= 1000; // Compare in seconds 
        ms2 /= 1000;
        
        if (ms1 == ms2)
            return 0 ;
        //
        return (ms1 > ms2) ? 1 : -1 ;    		
    }
    
    /**
     * Retourne les conditions de filtrage possibles
     */
    public LyFilterExpression.Condition[] getFilterConditions()
    {        	
    	LyFilterExpression.Condition[] condition = new LyFilterExpression.Condition[5];
    	condition[0] = LyFilterExpression.Condition.EQUALS;
    	condition[1] = LyFilterExpression.Condition.LOWER_THAN;
    	condition[2] = LyFilterExpression.Condition.LOWER_OR_EQUALS;
    	condition[3] = LyFilterExpression.Condition.GREATER_THAN;
    	condition[4] = LyFilterExpression.Condition.GREATER_OR_EQUALS;
    	
    	return condition;
    }
    
	/**
	 * Get the same name of the object in string
	 * @param o Object the object
	 * @return String the object in short name
	 */
	//
	// @see LyFieldInfo
    	@Override
	public String toShortName(Object o)
    {        	
    	if (o == null)
    		return null ;
    	if (! getValueClass().isAssignableFrom(o.getClass()))
		{
    		return super.toShortName(o) ;
		}
    	Date date = (Date) o;
    	return super.toShortName(date) ;
    }
    
    
    /**
     * Get the object in string
     * @param o Object the object
     * @return String the object in string
     */
    	//  @see LyFieldInfo
    	@Override
	public String toName(Object o)
    {
		if (o == null)
			return null ;
        if (o instanceof String)
        {
	    	if (o.equals(VALUE_NOW))
	    	{
	    		return "LY_FILTER_NOW" ;
	    	}
			else if (o.equals(VALUE_TODAY))
			{
				return "LY_FILTER_TODAY" ;
			}
			else if (((String) o).startsWith(VALUE_DAY))
			{
				// Strips VALUE_DAY plus one separator, e.g. "_day_30_10_2012" shows as
				// "30/10/2012".
				return ((String)o).substring(VALUE_DAY.length()+1).replace('_', '/');
			}
        }

	    if (o != null)
	    {
	        // Any other String ends here and throws, since String is not a Date.
	        if (! getValueClass().isAssignableFrom(o.getClass()))
	        {
	        	throw new IllegalArgumentException("BF AppEngine : invalid value class " +
	                o.getClass() + " expected " + getValueClass()) ;
	        }
	    }
        
        // Formated with valued
        String representation ;
        // Precedence: formatted name, then the field's display format, then the environment string
        // format for the type.
        representation = getFormattedName(o) ;
        if (representation != null)
            return representation ;
        
        LyEnvironment env = getEnvironment() ;
        if (_displayDateFormat != null)
        {
        	DateFormat dFormat = env.getDisplayDateFormat(_displayDateFormat);
        	return dFormat.format((Date)o) ;
        }

        String sFormat = env.getStringDateFormat(getType().ordinal());
		return LyDateFormatter.format((Date)o,sFormat,env) ;       
	}
    
    /**
     * Get the object value in string
     * @param o Object the object
     * @return String the object in string
     */
    	@Override
	public String toString(Object o)
    {      	
    	return toString(o,false);
    }
    
    public String toString(Object o, boolean ignoreFormat)
    {
    	return toString(o,ignoreFormat,null);    				
    }
    	
    /**
     * Get the date formatted in the given time zone
     * @param o Object the date value
     * @param ignoreFormat if the format is ignored
     * @param timeZone String the time zone
     * @return the date formatted
     */
    public String toString(Object o, boolean ignoreFormat,String timeZone)
    {
    	if (o == null)
    		return null ;
        if (o instanceof String)
        {
	    	// Special values are returned verbatim so they survive a toString/parse round trip.
	    	if ((o.equals(VALUE_NOW)) || 
	    	        (o.equals(VALUE_TODAY)) ||
                ((String) o).startsWith(VALUE_DAY))
	    	{
	    		return ((String) o);
	    	}
        }
        
        if (! getValueClass().isAssignableFrom(o.getClass()))
        {
        	throw new IllegalArgumentException("BF AppEngine : invalid value class " +
                o.getClass() + " expected " + getValueClass()) ;
        }
        
    	if (! ignoreFormat)
    	{
    		// Formated with value
    		String s = getFormattedString(o) ;
    		if (s != null)
    			return s ;
    	}
    	LyEnvironment env = getEnvironment() ;
    	// Fallback chain: type format, then display format, then the shared default, each applying
    	// timeZone. ignoreFormat only skips getFormattedString.
    	DateFormat dFormat = dateFormatFactory();
    		
    	String s = LyDateFormatter.format((Date)o,dFormat, getEnvironment(), timeZone) ;
    	if (s == null)
    	{
    		if (_displayDateFormat != null)
        	{
        		DateFormat displayFormat = env.getDisplayDateFormat(_displayDateFormat);
        		s = LyDateFormatter.format((Date)o,displayFormat, getEnvironment(), timeZone) ;
        	}
    	}
    	if (s == null)
    	{
	  	  // SimpleDateFormat is not thread-safe and this instance is shared by all fields, hence
	  	  // the lock.
	  	  synchronized (_defaultFormat)
	  	  {
	  		s =  LyDateFormatter.format((Date)o,_defaultFormat, getEnvironment(), timeZone) ;
	  	  }
    	}  
	  	return s ;
    }
         
    	// @see LyField
    	@Override
	public Object getValueFromObject(Object o, LyObject p)
    {       	    
    	// Decoding runs first so the checks see the decoded value. Dates are returned as they are,
    	// without type normalisation; Longs are epoch milliseconds.
    	o = decodePeerValue(o);
    	//
    	if (o == null)
    		return null;
    	//
        Class< ? > c = getValueClass();
        if (c.isAssignableFrom(o.getClass()))
			return o;
        if (o instanceof Long) 
        {
        	return new java.util.Date(((Long)o).longValue());
        }
        if (o instanceof String)
        {
	    	String s = (String) o ;
	    	// Blank strings mean no value. Strings starting with '_' go through parse and may come
	    	// back as the special String; all others are parsed with DEFAULT_PEER_FORMAT.
	    	if (s.trim().length() == 0)
	    		return null;
	    	/* 
	    	 * Special values (_now, _today, _day...)
	    	 */
            if (s.charAt(0) == '_')
                return parse(s) ;

           	return LyDateFormatter.parse(
           			s, // dateFormat
           			DEFAULT_PEER_FORMAT
           			) ;
        }
		return super.getValueFromObject(o,p);		
	}


    /**
     * Get the the peer value of the object if this object is not null
     * @param o Object the object
     * @param cls Class the class of the object
     * @param loContext the intern ly object 
     * @return Object the peer value of the object
     */
    //
    // @see LyFieldInfo
    @Override
	public Object getPeerValue(Object o,Class< ? > cls, LyObject loContext)
    {                
        o = encodePeerValue(o,cls);
    	if (o == null)
        	return null;
        // Encoding runs first, and a value already of the peer class is returned unchanged.
        if (o.getClass() == cls)
            return o ;
        
        // Long peers hold epoch milliseconds; String peers use toString with the field's formats.
        if (cls == Long.class)
        {
        	// Date is stored as long
            return new Long(((Date)o).getTime()) ;
        }
        if (cls == String.class)
        {
            return toString(o) ;
        }
       
        return super.getPeerValue(
        	o,
        	cls,
        	loContext) ;
    }
    
    /**
     * Parse a date in an object
     * @param s String the string to be parsed
     * @param  format the format of the string
     * @return Object the parsed object 
     */
    protected Date parseDate( String s, DateFormat format)
    {
    	return parseDate(s, format, null);
    }
    /**
     * Parse a date in an object in the given time zone
     * @param s String the string to be parsed
     * @param  format the format of the string
     * @param originTimeZone String the origin time zone (use default if null)
     * @return Object the parsed object 
     */
    protected Date parseDate(String s, DateFormat format, String originTimeZone)
    {       	
	    // Blank input or a null format gives null without an error, and parse treats that as no
	    // date.
	    if ((s == null) || (s.trim().length() == 0))
	    	return null ;

	    if (format == null)
	    	return null ;
	    	    	 
	    Date d = null ;
	    boolean error = false ;
	    
	    try
	    {
	    	// Identity test. Only the exact instance the environment gives for this type goes
	    	// through LyDateFormatter with the pattern and originTimeZone; any other DateFormat is
	    	// parsed directly.
	    	if (format == dateFormatFactory())
	    	{	    	
	    		d = LyDateFormatter.parse(
	    			s,
	    			getStringDateFormat(),
	    			getEnvironment(),
	    			originTimeZone);
	    	}
	    	else
	    	{
	    		/*
	    		 * Assume that format has not set any time zone
	    		 */
	    		if (originTimeZone == null)
	    			originTimeZone = getEnvironment().getEnv("LY_TIMEZONE");
	    		// Without an explicit zone, the LY_TIMEZONE setting is used; if that is absent
	    		// too, the format keeps its current zone. setTimeZone changes the passed instance
	    		// itself, so the zone stays on it for later users, including the shared
	    		// _defaultFormat.
	    		if (originTimeZone != null)
	    			format.setTimeZone(TimeZone.getTimeZone(originTimeZone));
	    	    d = format.parse(s) ;
	    	}
		    // checkDate rejects strings a lenient parse would roll over. Example: "31/02/2012"
		    // with "dd/MM/yyyy" fails because February 2012 has 29 days, so a format error is
		    // raised instead of a March date.
		    if (format instanceof SimpleDateFormat)
		    {
		        if (checkDate(s,(SimpleDateFormat)format) == null)
		        {
		            error = true ;
		            d = null ;
		        }
		    }
	    }
	    catch (Exception e)
	    {
	    	error = true ;
	    }
	    finally
	    {
	        // Throwing here replaces any exception caught above. The caller sees only
	        // LyFieldInfoFormatException, carrying the localized LY_ER_MATCH_FORMAT message with
	        // the input and the field name.
	        if (error)
	        {
	            String localized = _application.getEnvironment()
	            	.getMessage("LY_ER_MATCH_FORMAT",new String[] {s,getName()})  ;
	            throw new LyFieldInfoFormatException(
        			"BF AppEngine : " +
	                localized) ;
	        }

	        // Cuts to whole seconds, e.g. 1351613869123 becomes 1351613869000, matching the
	        // second-level compare. The Date is changed in place.
	        if (d != null)
	        {
	        	long l = d.getTime() ;
	        	// Retirer les millisecondes
	        	l /= 1000 ;
	        	l *= 1000 ;
	        	d.setTime(l) ;
	        }
	    }	
	    return d ;	    
    }    
    /**
     * Get the data base type of the date field
     * @return Type
     */
    public Type getType()
    {
        return _type ;        
    }
    @Override
	public Object getDefaultValue()
    {
		if ((_defaultValue != null) && (_defaultValue instanceof String))
		{
			try
			{
				// Parsed on every call, so "_now" yields the current time each time, while
				// "_today" and "_day..." stay Strings. A parse failure is logged and treated as no
				// default.
				return parse((String)_defaultValue);
			}
			catch (Exception e)
			{
		        // Convertion error, ignore default value
		        LyEnvironment env = getEnvironment() ;
		        env.writeException(e) ;
			}
			return null;
		}
        return super.getDefaultValue();
    }
    public String getInternalDefaultValue()
    {
		if (_defaultValue == null)
			return null;
    	
        if (_defaultValue instanceof String)
        	return (String)_defaultValue ;
        
        return toString(_defaultValue) ;
    }
    public String getDisplayFormat()
    { 	
        return _displayDateFormat ;
    }   
    /**
     * Get the format field
     * @return String the format locale
     */
    @Override
	public String getFormat()
    {
    	DateFormat ddf = dateFormatFactory();
        // Assumes the environment returns a SimpleDateFormat; any other DateFormat raises
        // ClassCastException.
        return ((SimpleDateFormat)ddf).toPattern() ;
    }
    public boolean isWithTimeZone()
    {
    	return _withTimeZone;
    }
    void setDisplayFormat(String s)
    {
        // null is ignored and keeps the current display format; the pattern is interned.
        if (s != null)
        	_displayDateFormat = s.intern();
    }    
    void setWithTimeZone( boolean b)
    { 	
    	_withTimeZone = b;
    }
    void setType(Type t)
    {
        _type = t;     	
    }
        
    /**
     * Checks a date
     * @param v String the date to be checked
     * @param s the simple date
     * @return String the string value of the checked date
     */
    public static String checkDate(String v, SimpleDateFormat s)
    {
        // Returns v when the date is accepted or cannot be checked, and null when it is
        // impossible. Only patterns starting with 'd' (day first) or 'M' (month first) are
        // checked, and only inputs with two '/'. The year ends at the first space after the second
        // slash, where a time may follow.
        String sFormat ;
        
        {
            boolean bFrenchFormat ; 
            sFormat = s.toPattern() ;
            if ('d' == sFormat.charAt(0))
                bFrenchFormat = true ;
            else if ('M' == sFormat.charAt(0))
                bFrenchFormat = false ;
            else return v ;

            int iIndexJM = v.indexOf('/') ;
            int iIndexMA ;
            int iIndexAT ;
            if (iIndexJM != -1)
            {
                iIndexMA = v.indexOf('/',iIndexJM+1) ;
                if (iIndexMA != -1)
                    iIndexAT = v.indexOf(' ',iIndexMA+1) ;
                else
                    return v ;

                String sJour ;
                String sMois ;
                String sAnnee ;

                if (bFrenchFormat)
                {
                    sJour = v.substring(0,iIndexJM) ;
                    sMois = v.substring(iIndexJM+1,iIndexMA) ;
                }
                else
                {
                    sMois = v.substring(0,iIndexJM) ;
                    sJour = v.substring(iIndexJM+1,iIndexMA) ;
                }
                if (iIndexAT > 0)
                    sAnnee = v.substring(iIndexMA+1,iIndexAT) ;
                else
                    sAnnee = v.substring(iIndexMA+1) ;
    
                if (sJour.length() == 0)
                    return null ;
                if (sMois.length() == 0)
                    return null ;
                if (sAnnee.length() == 0)
                    return null ;

                int iJour ;
                int iMois ;
                int iAnnee ;
                int iMaxTemps ;

                try
                {
                    iJour = Integer.parseInt(sJour) ;
                    iMois = Integer.parseInt(sMois) ;
                    iAnnee = Integer.parseInt(sAnnee) ;
                }
                catch (NumberFormatException e)
                {
                    return null ;
                }

                // Month must be 1 to 12; the switch gives each month its length.
                if ((iMois <= 12) && (iMois > 0))
                {
	                switch (iMois)
	                {
	                case 2 :
                        // Leap-year test on the shared calendar, hence the lock; e.g. 2012 gives
                        // 29, 2011 gives 28.
                        synchronized(_calendar)
                        {
                        	if (_calendar.isLeapYear(iAnnee))
                                iMaxTemps = 29 ;
                            else
                                iMaxTemps = 28 ;
                        } 
	                    break ;
	                case 1 :
	                case 3 :
	                case 5 :
	                case 7 :
	                case 8 :
	                case 10 :
	                case 12 :
	                    iMaxTemps = 31 ;
	                    break ;
	               	default :
	                    iMaxTemps = 30 ;
	                    break ;
	                }
	                if (iJour > iMaxTemps)
	                    return null ;
	                
	                // Years below 1 are rejected unless written with two digits, and years over
	                // four digits are rejected. Example: "5/3/12" passes, "01/01/0000" fails.
	                if ((sAnnee.length() != 2) && (iAnnee < 1)) // Annees sur 2 chiffres autorisees
	                    return null ;

	                if (sAnnee.length() > 4)
	                    return null ;

	                return v ;
                }
                return null ;
            }
            else
                return v ;

        }
    }
    
    /**
     * Get the Date format factory of the current locale
     * @return DateFormat the date format 
     */
    public DateFormat dateFormatFactory()
    {
    	LyEnvironment environment = getEnvironment();
    	// The type's ordinal indexes the environment's format tables, so reordering or inserting
    	// Type constants changes the format every field gets.
    	return environment.dateFormatFactory(_type.ordinal());
    }
    
    /**
     * Get the string date format of the current local
     * @return String the string date format
     */
    public String getStringDateFormat()
    {
    	LyEnvironment environment = getEnvironment();
    	return environment.getStringDateFormat(_type.ordinal());
    }
    
    /**
     * Get the date depends on the date format
     * @param dateSource Date the date source
     * @return Date the expected date
     */
	protected Date getRightDate(Date dateSource)
    {
    	if (dateSource == null)
    		return null;
    	Date date;
    	// The shared calendar is set, adjusted and read as one step under its lock, because
    	// another thread setting it in between would leak its date into this result. The result is
    	// a new Date and the source is left unchanged.
    	synchronized(_calendar)
        {
    		_calendar.setTime(dateSource);
    		_calendar.set(Calendar.MILLISECOND, 0);
    		// Every type drops milliseconds. DATE_HOUR_MIN also drops seconds, DATE resets to
    		// midnight, and TIME and HOUR_MIN fix year, month and day so only the time of day
    		// differs. Fields are read in the calendar's zone, the default when the class loaded.
    		// Example: for DATE, 30 Oct 2012 16:17:49.123 becomes 30 Oct 2012 00:00:00.000.
    		if (_type == Type.DATE_HOUR_MIN)
    		{
    			_calendar.set(Calendar.SECOND, 0);
    		}
    		else if (_type == Type.DATE)
    		{
	    		_calendar.set(Calendar.HOUR_OF_DAY, 0);
	    		_calendar.set(Calendar.MINUTE, 0);
	    		_calendar.set(Calendar.SECOND, 0);
    		}
    		else if (_type == Type.TIME)
    		{
    			_calendar.set(Calendar.YEAR, 1970);
    			_calendar.set(Calendar.MONTH, 0);
    			_calendar.set(Calendar.DAY_OF_MONTH, 0);
    		}
    		else if (_type == Type.HOUR_MIN)
    		{
    			_calendar.set(Calendar.YEAR, 1970);
    			_calendar.set(Calendar.MONTH, 0);
    			_calendar.set(Calendar.DAY_OF_MONTH, 0);
    			_calendar.set(Calendar.SECOND, 0);
    		}
    		date = _calendar.getTime();
        }
    	return date;
    }
    
    /**
     * Set the default value of a date
     * @param defaultValue String the default value
     */
    protected void setInternalDefaultValue(String defaultValue)
    {
    	_defaultValue =  defaultValue;
    }
    
    @Override
    public Object convertToFieldUnit(Object value, LyUnit unit)
    {
    	if (value == null)
    		return null;
    	//
    	LyUnit unitRef = getFieldUnit();
    	// The same unit, including both null, returns the value unchanged.
    	if (unit == unitRef)
    		return value;
    	Object oRes = super.convertToFieldUnit(value, unit);
    	// The offset shift runs only when the superclass left the value unchanged and a unit is
    	// given.
    	if (oRes == value)
    	{
    		if (unit != null)
    		{
        		Date date = (Date)value;
        		long time = date.getTime();
        		//
        		double offset = unit.getOffset();
        		// time + unit offset − field unit offset, e.g. offsets 3600000 and 0 add one hour.
        		// Compound assignment drops the double's fraction.
        		time += offset;
        		if (unitRef != null)
        			time -= unitRef.getOffset();
        		date = new Date(time);
        		date = getRightDate(date);
        		return date;    			
    		}
    	}
    	return oRes;
    }
    @Override
	public Object convertFromFieldUnit(Object value, LyUnit unit)
    {
    	if (value == null)
    		return null;
    	//
    	LyUnit unitRef = getFieldUnit();
    	if (unit == unitRef)
    		return value;
    	Object oRes = super.convertFromFieldUnit(value, unit);
    	if (oRes == value)
    	{
    		if (unit != null)
    		{
        		Date date = (Date)value;   			
        		long time = date.getTime();
        		//
        		double offset = unit.getOffset();
        		// Inverse shift: time + field unit offset − unit offset, before normalisation by
        		// getRightDate.
        		if (unitRef != null)
        			time += unitRef.getOffset();
        		time -= offset;
        		date = new Date(time);
        		date = getRightDate(date);
        		return date;
    		}
    	}
    	return oRes;
    }    

}
