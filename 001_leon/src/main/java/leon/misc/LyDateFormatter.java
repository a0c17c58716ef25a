package leon.misc;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static class to apply display formats to dates.
 */
public final class LyDateFormatter {
	
	/**
	 * Header version.
	 */
	final public static String __VERSION = "$Id: LyDateFormatter.java 41407 2012-10-30 16:17:49Z jdoe $";
	
	/**
	 * Shared calendar used for date computations (access is synchronized on it).
	 */
	private static Calendar _calendar = new GregorianCalendar();
	static {
		// Milliseconds are cleared once at load. The Gregorian change is set to the earliest
		// possible instant, so this calendar applies Gregorian rules to every date, including
		// dates before 1582, with no Julian switch.
		_calendar.set(Calendar.MILLISECOND, 0);
		((GregorianCalendar)_calendar).setGregorianChange(new Date(Long.MIN_VALUE));
	}
	
    //
    // Formatting methods
    //

    /**
     * Format a date using the passed instance of DateFormat (useful with a SimpleDateFormat
     * constructor)<br>
     * This method will use the value in environment 'LY_TIMEZONE' to determine the TimeZone and apply to
     * created date (using the default timezone if not already setup in the order environment)
     */
    public static String format( Date date, DateFormat format, LyEnvironment env, String timeZone ) 
    {
        if ( format == null ) 
        	return null;

        // Zone priority is: the explicit timeZone, then env LY_TIMEZONE, then the JVM default.
        String tzId = timeZone;
        if ( tzId == null )
            tzId = ( env == null ? null : env.getEnv( "LY_TIMEZONE" ) );

        TimeZone tz = ( tzId == null ? TimeZone.getDefault() : TimeZone.getTimeZone( tzId ) );
        // This sets the zone on the caller's DateFormat, and the zone stays set after return.
        format.setTimeZone( tz );
        return format.format( date );
    }

    /**
     * Format a date using the passed instance of DateFormat (useful with a SimpleDateFormat
     * constructor)<br>
     * This method will use the value in environment 'LY_TIMEZONE' to determine the TimeZone and apply to
     * created date (using the default timezone if not already setup in the order environment)
     */
    public static String format( Date date, DateFormat format, LyEnvironment env ) 
    {
    	return format( date, format, env, null );
    }

    /**
     * Format a date using the passed instance of SimpleDateFormat<br>
     * This method will use the default Timezone
     */
    public static String format( Date date, String format ) 
    {
        return format( date, format, null );
    }

    /**
     * Format a date using the passed instance of SimpleDateFormat<br>
     * This method will use the value in environment 'LY_TIMEZONE' to determine the TimeZone and apply to
     * created date (using the default timezone if not already setup in the order environment)
     */
    public static String format( Date date, String format, LyEnvironment env ) 
    {
        if ( format == null ) 
        	return null;

        // A new SimpleDateFormat is built on each call, so no formatter state is shared between
        // calls. The locale comes from env when it is given.
        Locale locale = ( env == null ? Locale.getDefault() : env.getDateLocale() );
        String tzId = ( env == null ? null : env.getEnv( "LY_TIMEZONE" ) );
        TimeZone tz = ( tzId == null ? TimeZone.getDefault() : TimeZone.getTimeZone( tzId ) );
        SimpleDateFormat sdf = new SimpleDateFormat( format, locale );
        sdf.setTimeZone( tz );
        return sdf.format( date );
    }

    //
    // String to Date conversion methods
    //

    /**
     * Converts a String to a date using the specified SimpleDateFormat and the default TimeZone
     */
    public static Date parse( String dateString, String format ) {
        return parse( dateString, format, null, null );
    }

    /**
     * Converts a String to a date using the specified SimpleDateFormat and environment settings
     */
    public static Date parse( String dateString, String format, LyEnvironment env ) {
    	return parse( dateString, format, env, null );
    }

    /**
     * Converts a String to a date using the specified SimpleDateFormat and environment settings
     */
    public static Date parse( String dateString, String format, LyEnvironment env, String timeZone ) {
        // A blank or whitespace-only string yields null instead of a parse error.
        if ( dateString == null || dateString.trim().length() == 0 ) return null;
        if ( format == null ) return null;

        if ( timeZone == null ) timeZone = ( env == null ? null : env.getEnv( "LY_TIMEZONE" ) );
        // The locale comes from env when it is given, as in format.
        SimpleDateFormat sdf = new SimpleDateFormat( format, ( env == null ? Locale.getDefault() : env.getDateLocale() ) );
        TimeZone tz = ( timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone( timeZone ) );
        Date result = null;
        sdf.setTimeZone( tz );
        try {
            // The position-based fallback below is only tried when this parse throws.
            result = sdf.parse( dateString );
        }
        catch( ParseException e ) {
            // If the date could not be parsed using the format that was passed,
            // retry using a clean scan
            int pos;

            int length = dateString.length();

            // The calendar is shared, so its zone is swapped in and restored inside the lock.
            // Fields missing from the format default to day 1, January, 1970 and midnight.
            synchronized(_calendar)
            {
	            TimeZone oldTz = _calendar.getTimeZone();
	            _calendar.setTimeZone( tz );
	
	            // The fallback reads each field by position: the index of a pattern letter in the
	            // format is used as the same index in the input. This only works with fixed-width,
	            // zero-padded fields. For example, "dd/MM/yyyy" with "05/03/2012" reads the day at
	            // 0, the month at 3 and the year at 6. A slice that is not numeric throws
	            // NumberFormatException out of this method.
	            if ( ( pos = format.indexOf( "dd" ) ) >= 0 && length > pos+1 ) {
	                String str = dateString.substring( pos, pos+2 );
	                _calendar.set( Calendar.DATE, Integer.parseInt( str ) );
	            }
	            else
	                _calendar.set( Calendar.DATE, 1 );
	
	            if ( ( pos = format.indexOf( "MM" ) ) >= 0 && length > pos+1 ) {
	                String str = dateString.substring( pos, pos+2 );
	                _calendar.set( Calendar.MONTH, Integer.parseInt( str ) - 1 );
	            }
	            else
	                _calendar.set( Calendar.MONTH, 0 );
	
	            // "yyyy" is tested before "yy" because "yy" also matches inside "yyyy".
	            if ( ( pos = format.indexOf( "yyyy" ) ) >= 0 && length > pos+3 ) {
	                String str = dateString.substring( pos, pos+4 );
	                _calendar.set( Calendar.YEAR, Integer.parseInt( str ) );
	            }
	            else
	            if ( ( pos = format.indexOf( "yy" ) ) >= 0 && length > pos+1 ) {
	                String str = dateString.substring( pos, pos+2 );
	                int year = Integer.parseInt( str );
	                // Two-digit years pivot at 70: "69" gives 2069 and "70" gives 1970.
	                year += year < 70 ? 2000 : 1900;
	                _calendar.set( Calendar.YEAR, year );
	            }
	            else
	                _calendar.set( Calendar.YEAR, 1970 );
	
	            if ( ( pos = format.indexOf( "HH" ) ) >= 0 && length > pos+1 ) {
	                String str = dateString.substring( pos, pos+2 );
	                _calendar.set( Calendar.HOUR_OF_DAY, Integer.parseInt( str ) );
	            }
	            else
	            if ( ( pos = format.indexOf( "hh" ) ) >= 0 && length > pos+1 ) {
	                String str = dateString.substring( pos, pos+2 );
	                int hour = Integer.parseInt( str );
	
	                // The labels default to "AM"/"PM", or come from the env date locale. The hour
	                // is only adjusted when one of them appears in the input, for example "03 PM"
	                // gives 15.
	                String amLabel = "AM";
	                String pmLabel = "PM";
	                if ( env != null ) {
	                    Locale locale = env.getDateLocale();
	                    DateFormatSymbols dfs = new DateFormatSymbols( locale );
	                    String[] amPmStrings = dfs.getAmPmStrings();
	                    amLabel = amPmStrings[ 0 ];
	                    pmLabel = amPmStrings[ 1 ];
	                }
	
	                if ( dateString.indexOf( amLabel ) >= 0 || dateString.indexOf( pmLabel ) >= 0 ) {
	                    if ( hour == 12 ) hour = 0;
	                    if ( dateString.indexOf( pmLabel ) >= 0 ) hour += 12;
	                }
	                _calendar.set( Calendar.HOUR_OF_DAY, hour );
	            }
	            else
	                _calendar.set( Calendar.HOUR_OF_DAY, 0 );
	
	            // The lowercase "mm" (minutes) is distinct from "MM" (month) because indexOf is
	            // case-sensitive.
	            if ( ( pos = format.indexOf( "mm" ) ) >= 0 && length > pos+1 ) {
	                String str = dateString.substring( pos, pos+2 );
	                _calendar.set( Calendar.MINUTE, Integer.parseInt( str ) );
	            }
	            else
	                _calendar.set( Calendar.MINUTE, 0 );
	
	            if ( ( pos = format.indexOf( "ss" ) ) >= 0 && length > pos+1 ) {
	                String str = dateString.substring( pos, pos+2 );
	                _calendar.set( Calendar.SECOND, Integer.parseInt( str ) );
	            }
	            else
	                _calendar.set( Calendar.SECOND, 0 );
	
	            if ( ( pos = format.indexOf( "SSS" ) ) >= 0 && length > pos+2 ) {
	                String str = dateString.substring( pos, pos+3 );
	                _calendar.set( Calendar.MILLISECOND, Integer.parseInt( str ) );
	            }
	            else
	                _calendar.set( Calendar.MILLISECOND, 0 );
	
	            if ( ( pos = format.indexOf( "ZZ" ) ) >= 0 && length > pos+3 ) {
	                String str = dateString.substring( pos, pos+2 );
	                int hour = Integer.parseInt( str );
	                str = dateString.substring( pos+2, pos+4 );
	                int min = Integer.parseInt( str );
	                // Four digits after the position are read as hhmm: "0130" gives 1*3600000 +
	                // 30*60000 = 5,400,000 ms.
	                int ms = hour * 3600 * 1000 + min * 60 * 1000;
	                _calendar.set( Calendar.ZONE_OFFSET, ms );
	            }
	
	            // The time is computed before the old zone is restored, so the fields are
	            // interpreted in tz.
	            Date parsedDate = _calendar.getTime();
	            _calendar.clear( Calendar.ZONE_OFFSET );
	            _calendar.setTimeZone( oldTz );
	            return parsedDate;
            }
        }

        return result;
    }

    //
    // Serialization methods
    //

    /**
     * Converts a String to a Date object by using the internal default date format
     */
    public static Date fromString( String dateString ) {
        Date date = null;
        try {
            // A parse failure returns null instead of throwing.
            DateFormat df = getInternalDateFormat();
            synchronized ( df ) {
                date = df.parse( dateString );
            }
        }
        catch( ParseException e ) {
            return null;
        }
        return date;
    }

    /**
     * Converts a Date object to a String by using the internal serialization date format
     */
    public static String toString( Date date ) {
        if ( date == null ) return null;
        DateFormat df = getInternalDateFormat();
        synchronized ( df ) {
            return df.format( date );
        }
    }

    /**
     * get the day
     *
     * @param date
     * @return date
     */
    public static int getDate( Date date ) 
    {
    	synchronized(_calendar)
    	{
	        // Every accessor locks the shared calendar because setTime followed by get mutates it.
	        _calendar.setTime( date );
	        return _calendar.get( Calendar.DATE );
    	}
    }

    /**
     * get the day
     *
     * @param date
     * @return day
     */
    public static int getDay( Date date ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        // Calendar.DAY_OF_WEEK numbering starts with Sunday as 1.
	        return _calendar.get( Calendar.DAY_OF_WEEK );
    	}
    }

    /**
     * get the hours
     *
     * @param date
     * @return hour
     */
    public static int getHours( Date date ) 
    {
    	synchronized(_calendar)
    	{
            _calendar.setTime( date );
            return _calendar.get( Calendar.HOUR_OF_DAY );
    	}
    }

    /**
     * get the minutes
     *
     * @param date
     * @return minutes
     */
    public static int getMinutes( Date date ) 
    {
    	synchronized(_calendar)
    	{
            _calendar.setTime( date );
            return _calendar.get( Calendar.MINUTE );
    	}
    }

    /**
     * get the month
     *
     * @param date
     * @return month
     */
    public static int getMonth( Date date ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        // Months are zero-based: January is 0.
	        return _calendar.get( Calendar.MONTH );
    	}
    }

    /**
     * get the seconds
     *
     * @param date
     * @return seconds
     */
    public static int getSeconds( Date date ) 
    {
    	synchronized(_calendar)
    	{
            _calendar.setTime( date );
            return _calendar.get( Calendar.SECOND );
    	}
    }

    /**
     * get the year
     *
     * @param date
     * @return year
     */
    public static int getYear( Date date ) 
    {
    	synchronized(_calendar)
    	{
            _calendar.setTime( date );
            return _calendar.get( Calendar.YEAR );
    	}
    }

    /**
     * set the day
     *
     * @param date
     * @param int day
     * @return day
     */
    public static Date setDate( Date date, int day ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        // Fields not set here keep the values from date. Out-of-range values roll over because
	        // the calendar is lenient by default: Jan 31 with day 32 gives Feb 1.
	        _calendar.set( Calendar.DATE, day );
	        return _calendar.getTime();
    	}
    }

    /**
     * set the hours
     *
     * @param date
     * @param int hour
     * @return date
     */
    public static Date setHours( Date date, int hour ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        _calendar.set( Calendar.HOUR_OF_DAY, hour );
	        return _calendar.getTime();
    	}    
    }

    /**
     * set the minutes
     *
     * @param date
     * @param int minute
     * @return date
     */
    public static Date setMinutes( Date date, int minute ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        _calendar.set( Calendar.MINUTE, minute );
	        return _calendar.getTime();
    	}
    }

    /**
     * set the month
     *
     * @param date
     * @param int month
     * @return date
     */
    public static Date setMonth( Date date, int month ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        _calendar.set( Calendar.MONTH, month );
	        return _calendar.getTime();
    	}
    }

    /**
     * set the second
     *
     * @param date
     * @param int second
     * @return date
     */
    public static Date setSeconds( Date date, int second ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        _calendar.set( Calendar.SECOND, second );
	        return _calendar.getTime();
    	}
    }

    /**
     * set the year
     *
     * @param date
     * @param int year
     * @return date
     */
    public static Date setYear( Date date, int year ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        _calendar.set( Calendar.YEAR, year );
	        return _calendar.getTime();
    	}
    }

    /**
     * Builds a date from milliseconds, resetting the fields that do not appear in the format
     */
    public static Date buildDate( long dateInMillis, String format )
    {
    	synchronized(_calendar)
    	{
	    	_calendar.setTimeInMillis( dateInMillis );
	    	_calendar.set( Calendar.MILLISECOND, 0 );
	
	    	// A null format only clears the milliseconds.
	    	if ( format == null ) return _calendar.getTime();

	    	// Every field whose pattern letters are missing from format is reset. "yy" also covers
	    	// "yyyy". For example, "HH:mm" keeps the hour and minute but moves the date to 1 Jan
	    	// 1970 with seconds at 0.
	    	if ( format.indexOf( "dd" ) < 0 )
	    		_calendar.set( Calendar.DATE, 1 );
	
	    	if ( format.indexOf( "MM" ) < 0 )
	    		_calendar.set( Calendar.MONTH, 0 );
	
	    	if ( format.indexOf( "yy" ) < 0 )
	    		_calendar.set( Calendar.YEAR, 1970 );
	
	    	if ( format.indexOf( "HH" ) < 0 && format.indexOf( "hh" ) < 0 )
	    		_calendar.set( Calendar.HOUR_OF_DAY, 0 );
	
	    	if ( format.indexOf( "mm" ) < 0 )
	    		_calendar.set( Calendar.MINUTE, 0 );
	
	    	if ( format.indexOf( "ss" ) < 0 )
	    		_calendar.set( Calendar.SECOND, 0 );
	
	    	return _calendar.getTime();
    	}
    }
    
    /**
     * Builds a date from its fields; the year is an offset from 1900
     */
    public static Date buildDate( int year, int month, int date, int hrs, int min, int sec )
    {
    	synchronized(_calendar)
    	{
	    	// The year is an offset from 1900 and the month is zero-based: (112, 0, 1, ...) is 1
	    	// Jan 2012. This set does not touch milliseconds, which is why the next line clears
	    	// them.
	    	_calendar.set( year+1900, month, date, hrs, min, sec );
	    	_calendar.set( Calendar.MILLISECOND, 0 );
	    	return _calendar.getTime();
    	}
    }


	/**
	 * Control a date value given by user entry. If it's a valid date, return
	 * the date formated according to the given format, if not return null.
	 */
	public static String checkDate(String val, DateFormat dateFormat) {
		boolean bFrenchFormat = true;
		int indexDM = 0;
		int indexMY = 0;
		String dayString;
		String monthString;
		String yearString;
		int day;
		int month;
		int year;
		int maxDayOfMonth;
		GregorianCalendar calendar = new GregorianCalendar();
		SimpleDateFormat currentDateFormat = (SimpleDateFormat) dateFormat;
		String formatPattern = currentDateFormat.toPattern();
		// The first pattern character picks the field order: 'd' means day/month/year, 'M' means
		// month/day/year, and anything else returns val unchanged. The cast throws
		// ClassCastException unless dateFormat is a SimpleDateFormat.
		if ('d' == formatPattern.charAt(0)) {
			bFrenchFormat = true;
		} else {
			if ('M' == formatPattern.charAt(0)) {
				bFrenchFormat = false;
			} else {
				return val;
			}
		}

		// Fetch the two '/'
		indexDM = val.indexOf('/');
		if (indexDM == -1) return null;
		indexMY = val.indexOf('/', indexDM + 1);
		if (indexMY == -1) return null;
		// Extracts day month year
		if (bFrenchFormat) {
			dayString = val.substring(0, indexDM);
			monthString = val.substring(indexDM + 1, indexMY);
		} else {
			monthString = val.substring(0, indexDM);
			dayString = val.substring(indexDM + 1, indexMY);
		}
		// Everything after the second '/' is taken as the year.
		yearString = val.substring(indexMY + 1);
		// Check if they are not empty
		if (0 == dayString.length()) return null;
		if (0 == monthString.length()) return null;
		if (0 == yearString.length()) return null;
		try {
			day = Integer.parseInt(dayString);
			month = Integer.parseInt(monthString);
			year = Integer.parseInt(yearString);
		} catch (NumberFormatException e) {
			return null;
		}
		// Check month
		if (month > 12 || month <= 0) return null;
		// Get max days in month according to the month and the year if month = 2
		switch (month) {
		case 2:
			if (calendar.isLeapYear(year)) {
				maxDayOfMonth = 29;
			} else {
				maxDayOfMonth = 28;
			}
			break;
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			maxDayOfMonth = 31;
			break;
		default:
			maxDayOfMonth = 30;
			break;
		}
		// Check day
		if (day > maxDayOfMonth || day <= 0) return null;
		// Check year
		if (yearString.length() != 2 && year < 1) return null;
		if (yearString.length() > 4) return null;
		
		// Here two-digit years pivot at 50, not at 70 as in parse: "49" gives 2049 and "50" gives
		// 1950.
		if (2 == yearString.length()) {
			if (year < 50) {
				year += 2000;
			} else {
				year += 1900;
			}
		}
		
		// The time of day stays at the current time, so a format with hours shows it.
		calendar.set(year, month - 1, day);

		return dateFormat.format(calendar.getTime());
	}

    /**
     * Return the day of the year for this date
     * 1 to 366
     * @param date The date to analyse
     * @return The day of the year number
     */
    public static int getDayOfYear( Date date ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        return _calendar.get( Calendar.DAY_OF_YEAR );
    	}
    }

    /**
     * Return the date at the requested day of the year (0, 366).
     * This method assume that the date is a normalized date (at midnight)
     *
     * @param date The current date
     * @param day The day of the year you want to set
     * @return The newly computed date
     */
    public static Date setDayOfYear( Date date, int day ) 
    {
    	synchronized(_calendar)
    	{
	        _calendar.setTime( date );
	        // The lenient calendar rolls day 0 back to the last day of the previous year.
	        _calendar.set( Calendar.DAY_OF_YEAR, day );
	        return _calendar.getTime();
    	}
    }


	public static DateFormat _internalDateFormat = null;

    public static synchronized void setInternalDateFormat( String format ) {
        // This only takes effect before any format exists, including the one getInternalDateFormat
        // creates lazily. It must therefore run before the first toString or fromString call.
        if ( _internalDateFormat == null )
            _internalDateFormat = new SimpleDateFormat( format );
    }
    public static synchronized DateFormat getInternalDateFormat() {
        // Locale.US keeps day and month names in English whatever the default locale is. The
        // pattern follows the Date.toString layout.
        if ( _internalDateFormat == null )
            _internalDateFormat = new SimpleDateFormat( "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US );
        return _internalDateFormat;
    }

    public static int getAge(Date date)
    {
    	if ( date == null ) return 0;
    	Calendar currentCal = Calendar.getInstance();
    	Calendar dateCal = Calendar.getInstance();
    	dateCal.setTime(date);
    	
    	int yearDiff = currentCal.get(Calendar.YEAR) - dateCal.get(Calendar.YEAR);
    	// Moves "now" back by the year difference. If the date is still later than that, the
    	// anniversary has not been reached yet. For example, born 2000-06-15 and now 2024-03-01:
    	// 24 becomes 23.
    	currentCal.add(Calendar.YEAR, -yearDiff);
    	
    	if (dateCal.after(currentCal)) yearDiff--;
    	return yearDiff;
    }
    
    public static double getRealAge( Date date )
    {
    	if ( date == null ) return 0;
    	Calendar currentCal = Calendar.getInstance();
    	Calendar dateCal = Calendar.getInstance();
    	dateCal.setTime(date);
    	
    	long timeDiff = currentCal.getTimeInMillis() - dateCal.getTimeInMillis();
    	// Elapsed milliseconds are divided down to whole days, then by 365, so leap days are not
    	// counted.
    	double dayDiff = timeDiff/(24*3600*1000);
    	double yearDiff = dayDiff/365;
    	return yearDiff;
    }
}
