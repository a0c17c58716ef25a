/*
 * Wraps a single int identifier. Every serialization path reads or writes just that value as one
 * int. equals compares only the value, and clone yields an independent copy since there is no
 * reference field to share.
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

public class		TWFid
implements			Cloneable, Serializable, TWFserializable
{
	private static final long serialVersionUID = 1L ;

	protected	int	value ;		// valeur du id

	// Constructeurs
	public TWFid()
	{
	}

	// Constructeurs avec arguments
	public TWFid(int value)
	{
		this.value = value ;
	}

	// Get/Set
	public int getValue()
	{
		return value ;
	}

	public void setValue(int p)
	{
		value = p ;
	}

	// Affichage
	public String toString()
	{
		return String.valueOf(value) ;
	}

	// Tests d'Equalites
	public boolean equals(Object p)
	{
		boolean	tbReturn	= false ;
		TWFid	id			= null ;

		if (	p != null &&
				p instanceof TWFid)
		{
			id = (TWFid) p ;

			// instanceof also accepts subclasses, so any TWFid subtype with the same value counts
			// as equal.
			if (value == id.value)
				tbReturn = true ;
		}

		return tbReturn ;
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
		// Reads the single int that writeExternal wrote; the two methods must stay in step.
		value = poi.readInt() ;
	}

	public void writeExternal(ObjectOutput poo) throws IOException
	{
		poo.writeInt(value) ;
	}

	// Dépiler depuis un flux de données
	public void read(TWFdataInputStream stream) throws IOException, TWFexception
	{
		value = stream.readInt() ;
	}

	// Empiler vers un flux de données
	public void write(TWFdataOutputStream stream, Class classDesc) throws IOException, TWFexception
	{
		stream.writeInt(value) ;
	}

	// Duplicateur d'objet
	public Object clone()
	{
		TWFid tid = null ;

		try
		{
			// Object.clone copies the int field. If it throws, the error is logged and the caller
			// gets null.
			tid = (TWFid) super.clone() ;
		}
		catch (CloneNotSupportedException e)
		{
			TWFlog.log(e) ;
		}

		return tid ;
	}
}
