/*
 * Wraps a single int document identifier. Both serialization paths carry just that int:
 * readExternal/writeExternal through ObjectInput/ObjectOutput, and read/write through
 * TWFdataInputStream/TWFdataOutputStream. equals and hashCode both use only the value, so two
 * instances with the same number act as the same hash key.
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

public class		TWFdocId
implements			Cloneable, Serializable, TWFserializable
{
	private static final long serialVersionUID = 1L ;

	protected	int	value ;		// valeur du docId

	// Constructeurs
	public TWFdocId()
	{
	}

	// Constructeurs avec arguments
	public TWFdocId(int value)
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
		TWFdocId	docId	= null ;

		if (	p != null &&
				p instanceof TWFdocId)
		{
			docId = (TWFdocId) p ;

			// Only the int value counts. Because the test is instanceof, a subclass instance with
			// the same value also compares equal.
			if (value == docId.value)
				tbReturn = true ;
		}

		return tbReturn ;
	}

	public int hashCode()
	{
		// Returning the value itself gives equal ids equal hash codes; for example, 42 hashes to
		// 42.
		return value ;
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
		TWFdocId tdocId = null ;

		try
		{
			// A shallow copy is complete here because the only field is an int. On failure the
			// exception is logged and null is returned.
			tdocId = (TWFdocId) super.clone() ;
		}
		catch (CloneNotSupportedException e)
		{
			TWFlog.log(e) ;
		}

		return tdocId ;
	}
}
