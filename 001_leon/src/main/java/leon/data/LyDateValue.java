package leon.data;

import java.util.Date;

import leon.info.LyDateFieldInfo;

/**
 * The LyDateValue class provides date value instances. <br>
 * <br>
 */
public final class LyDateValue extends LyFieldInfoValue
{

  /** Internal member */
  // ----------------
  public static final String __VERSION =
  "$Id: LyDateValue.java 28422 2010-11-03 12:03:38Z devuser2 $";

  // =========================================================================
  // Constructors
  // =========================================================================

    /**
	 * DateValue constructor (empty)
	 */
    public LyDateValue(LyDateFieldInfo p_dateFieldInfo)
    {
        super(p_dateFieldInfo);
    }

    /**
	 * DateValue constructor (string)
	 */
    public LyDateValue(LyDateFieldInfo p_dateFieldInfo, String p_stringValue)
    {
        super(p_dateFieldInfo, p_stringValue);
    }

    /**
	 * DateValue constructor (date)
	 */
    public LyDateValue(LyDateFieldInfo p_dateFieldInfo, Date p_dateValue)
    {
        super(p_dateFieldInfo, p_dateValue);
    }

    /**
	 * DateValue constructor (long)
	 */
    public LyDateValue(LyDateFieldInfo p_dateFieldInfo, Long p_longValue)
    {
        // A null Long gives a null Date instead of throwing.
        this(p_dateFieldInfo, (p_longValue == null) ? null : new Date(p_longValue.longValue()));
    }

    /**
	 * DateValue constructor (long)
	 */
    public LyDateValue(LyDateFieldInfo p_dateFieldInfo, long p_longValue)
    {
        // A primitive always gives a non-null Date, counted in milliseconds since the epoch.
        this(p_dateFieldInfo, new Date(p_longValue));
    }


  // =========================================================================
  // Getters/Setters
  // =========================================================================

	/**
	 * Get value (Date instance)
	 * @throws IllegalStateException if the value is not null and not a Date.
	 */
	public Date getDateValue()
	{
        Object value = getValue();

        // A null value passes through the cast unchanged.
        if(value == null || value instanceof Date)
        {
            return((Date)value);
        }

		// Thrown when the stored value is neither null nor a Date.
		throw new IllegalStateException("BF AppEngine : value "+value+" for fieldInfo "+getFieldInfo()+" can't be casted to Date");
	}

	/**
	 * Get value (Long instance)
	 */
	public Long getLongValue()
	{
        Date date = getDateValue();
        // A null date gives null, so callers can tell a missing value apart from any real time.
        return((date == null) ? null : new Long(date.getTime()));
	}

	/**
	 * Get value (long primitive)
	 */
	public long longValue()
	{
        Date date = getDateValue();
        // A null date gives -1, which is the same as a real time one millisecond before the epoch;
        // use getLongValue() to tell the two apart.
        return((date == null) ? -1 : date.getTime());
	}

} // +++++ class LyDateValue +++++
