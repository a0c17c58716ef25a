/*
 * Holds an engine date and time as six int fields and converts it to a java.util.Date on request.
 * The setters accept any int, and an impossible combination is only detected in toDate, through a
 * non-lenient GregorianCalendar. equals and hashCode use all six fields, so two instances with the
 * same values behave as the same map key, provided neither is changed while stored. The Java
 * serialization methods and the engine data stream methods all write the six ints in one fixed
 * order: year, month, day, hour, minute, second.
 */
package fr.w4.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date and time of the engine, field by field: year, month (1 to 12), day (1 to 31), hour,
 * minute and second. A date whose fields are all 0 but the year (such as the built-in NULL_DATE)
 * is not a valid calendar date.
 */
public class		TWFdate
implements			Cloneable, Serializable, TWFserializable
{
	private static final long serialVersionUID = 1L ;

	protected	int	year ;
	/**
	 * Stored 1-based; toDate subtracts one because Calendar months start at 0.
	 */
	protected	int	month ;		// 1 a 12
	protected	int	day ;
	protected	int	hour ;
	protected	int	minute ;
	protected	int	second ;

	// Constructeurs
	public TWFdate()
	{
	}

	// Constructeurs avec arguments
	public TWFdate(int year, int month, int day, int hour, int minute, int second)
	{
		this.year	= year ;
		this.month	= month ;
		this.day	= day ;
		this.hour	= hour ;
		this.minute	= minute ;
		this.second	= second ;
	}

	// Get/Set
	public int getYear()
	{
		return year ;
	}

	public void setYear(int p)
	{
		year = p ;
	}

	public int getMonth()
	{
		return month ;
	}

	public void setMonth(int p)
	{
		month = p ;
	}

	public int getDay()
	{
		return day ;
	}

	public void setDay(int p)
	{
		day = p ;
	}

	public int getHour()
	{
		return hour ;
	}

	public void setHour(int p)
	{
		hour = p ;
	}

	public int getMinute()
	{
		return minute ;
	}

	public void setMinute(int p)
	{
		minute = p ;
	}

	public int getSecond()
	{
		return second ;
	}

	public void setSecond(int p)
	{
		second = p ;
	}

	// Conversion en date Java (heure locale)
	public Date toDate() throws TWFinvalidDateException
	{
		// The calendar uses the default time zone, so the same fields map to different instants on
		// machines set to different zones.
		GregorianCalendar calendar = new GregorianCalendar() ;

		// In non-lenient mode, out-of-range fields such as month 13 or February 30 are rejected
		// instead of rolling over into the next month or year.
		calendar.setLenient(false) ;
		// clear resets the millisecond field, which set never touches, so converting the same
		// fields twice gives equal Dates.
		calendar.clear() ;
		// For 2020, 2, 29, 14, 5, 0 this sets Calendar month 1, which is February 29 at 14:05:00,
		// a valid date in a leap year.
		calendar.set(year, month - 1, day, hour, minute, second) ;
		try
		{
			// Validation happens here rather than in set; an invalid field makes getTime throw
			// IllegalArgumentException.
			return calendar.getTime() ;
		}
		catch (IllegalArgumentException e)
		{
			throw new TWFinvalidDateException("Invalid date " + year + "/" + month + "/" + day + " "
					+ hour + ":" + minute + ":" + second) ;
		}
	}

	// Tests d'Equalites
	public boolean equals(Object p)
	{
		boolean	tbReturn	= false ;
		TWFdate	date		= null ;

		// instanceof also accepts subclasses, so a subclass instance compares equal whenever these
		// six fields match.
		if (	p != null &&
				p instanceof TWFdate)
		{
			date = (TWFdate) p ;

			if (	year == date.year && month == date.month && day == date.day &&
					hour == date.hour && minute == date.minute && second == date.second)
				tbReturn = true ;
		}

		return tbReturn ;
	}

	public int hashCode()
	{
		// Base-31 hash over the same six fields that equals compares, so equal dates hash alike;
		// int overflow simply wraps around.
		int	tiHash	= year ;

		tiHash = 31 * tiHash + month ;
		tiHash = 31 * tiHash + day ;
		tiHash = 31 * tiHash + hour ;
		tiHash = 31 * tiHash + minute ;
		tiHash = 31 * tiHash + second ;

		return tiHash ;
	}

	// Serialisations classiques
	protected void readObject(ObjectInputStream pois) throws IOException, ClassNotFoundException
	{
		readExternal(pois) ;
	}

	protected void writeObject(ObjectOutputStream poos) throws IOException
	{
		writeExternal(poos) ;
	}

	// Serialisations pour les Externalizables
	public void readExternal(ObjectInput poi) throws IOException, ClassNotFoundException
	{
		// Must read the fields in exactly the order writeExternal writes them.
		year	= poi.readInt() ;
		month	= poi.readInt() ;
		day		= poi.readInt() ;
		hour	= poi.readInt() ;
		minute	= poi.readInt() ;
		second	= poi.readInt() ;
	}

	public void writeExternal(ObjectOutput poo) throws IOException
	{
		poo.writeInt(year) ;
		poo.writeInt(month) ;
		poo.writeInt(day) ;
		poo.writeInt(hour) ;
		poo.writeInt(minute) ;
		poo.writeInt(second) ;
	}

	// Dépiler depuis un flux de données
	public void read(TWFdataInputStream stream) throws IOException, TWFexception
	{
		// Must read the fields in the same order as write.
		year	= stream.readInt() ;
		month	= stream.readInt() ;
		day		= stream.readInt() ;
		hour	= stream.readInt() ;
		minute	= stream.readInt() ;
		second	= stream.readInt() ;
	}

	// Empiler vers un flux de données
	public void write(TWFdataOutputStream stream, Class classDesc) throws IOException, TWFexception
	{
		stream.writeInt(year) ;
		stream.writeInt(month) ;
		stream.writeInt(day) ;
		stream.writeInt(hour) ;
		stream.writeInt(minute) ;
		stream.writeInt(second) ;
	}

	// Duplicateur d'objet
	public Object clone()
	{
		TWFdate tdate = null ;

		try
		{
			// A shallow copy is enough because every field is a primitive int.
			tdate = (TWFdate) super.clone() ;
		}
		catch (CloneNotSupportedException e)
		{
			// This cannot happen, since the class implements Cloneable; if it did, the error would
			// be logged and null returned.
			TWFlog.log(e) ;
		}

		return tdate ;
	}
}
