/*
 * Holds an engine duration as four int fields for days, hours, minutes and seconds, with no
 * normalisation, so 1 day and 24 hours are different values. equals and hashCode use all four
 * fields. Every serialization path writes them in the fixed order day, hour, minute, second, and
 * every reader must keep that order.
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

/**
 * Length of time of the engine (delays, durations), in days, hours, minutes and seconds.
 */
public class		TWFduration
implements			Cloneable, Serializable, TWFserializable
{
	private static final long serialVersionUID = 1L ;

	/**
	 * No range is enforced; the setters accept any int, including negative values.
	 */
	protected	int	day ;
	protected	int	hour ;
	protected	int	minute ;
	protected	int	second ;

	// Constructeurs
	public TWFduration()
	{
	}

	// Get/Set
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

	// Tests d'Equalites
	public boolean equals(Object p)
	{
		boolean	tbReturn	= false ;
		TWFduration	duration	= null ;

		// instanceof also accepts subclasses, so a subclass instance compares equal whenever these
		// four fields match.
		if (	p != null &&
				p instanceof TWFduration)
		{
			duration = (TWFduration) p ;

			if (	day == duration.day &&
					hour == duration.hour && minute == duration.minute && second == duration.second)
				tbReturn = true ;
		}

		return tbReturn ;
	}

	public int hashCode()
	{
		// Base-31 hash seeded with day over the fields that equals compares. For 0 days, 1 hour, 0
		// minutes and 0 seconds it gives 1, then 31, then 961.
		int	tiReturn	= day ;

		tiReturn = 31 * tiReturn + hour ;
		tiReturn = 31 * tiReturn + minute ;
		tiReturn = 31 * tiReturn + second ;

		return tiReturn ;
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
		day		= poi.readInt() ;
		hour	= poi.readInt() ;
		minute	= poi.readInt() ;
		second	= poi.readInt() ;
	}

	public void writeExternal(ObjectOutput poo) throws IOException
	{
		poo.writeInt(day) ;
		poo.writeInt(hour) ;
		poo.writeInt(minute) ;
		poo.writeInt(second) ;
	}

	// Dépiler depuis un flux de données
	public void read(TWFdataInputStream stream) throws IOException, TWFexception
	{
		// Must read the fields in the same order as write.
		day		= stream.readInt() ;
		hour	= stream.readInt() ;
		minute	= stream.readInt() ;
		second	= stream.readInt() ;
	}

	// Empiler vers un flux de données
	public void write(TWFdataOutputStream stream, Class classDesc) throws IOException, TWFexception
	{
		stream.writeInt(day) ;
		stream.writeInt(hour) ;
		stream.writeInt(minute) ;
		stream.writeInt(second) ;
	}

	// Duplicateur d'objet
	public Object clone()
	{
		TWFduration tduration = null ;

		try
		{
			// A shallow copy is enough because every field is a primitive int.
			tduration = (TWFduration) super.clone() ;
		}
		catch (CloneNotSupportedException e)
		{
			// This cannot happen, since the class implements Cloneable; if it did, the error would
			// be logged and null returned.
			TWFlog.log(e) ;
		}

		return tduration ;
	}
}
