/*
 * Wraps a byte array together with a separately stored length lg. readExternal/writeExternal write
 * lg, a presence flag, then the real array length and the bytes, so lg and data.length travel
 * independently. read/write send only lg and have the stream move lg bytes. equals and hashCode
 * both depend on lg and the byte contents.
 */
package fr.w4.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.utils.log.TWFlog;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class		TWFblob
implements			Cloneable, Serializable, TWFserializable
{
	private static final long serialVersionUID = 1L ;

	protected	int		lg ;		// longueur du blob
	protected 	byte[]	data ;		// contenu du blob

	// Constructeurs
	public TWFblob()
	{
	}

	// Constructeurs avec arguments
	public TWFblob(int lg, byte[] data)
	{
		this.lg		= lg ;
		this.data	= data ;
	}

	// Get/Set
	public int getLg()
	{
		return lg ;
	}

	public void setLg(int p)
	{
		lg = p ;
	}

	public byte[] getData()
	{
		return data ;
	}

	public void setData(byte[] p)
	{
		data = p ;
	}

	// Affichage
	public String toString()
	{
		// Decodes the bytes with the platform default charset; a null array gives an empty string.
		return data != null ? new String(data) : "" ;
	}

	// Tests d'Equalites
	public boolean equals(Object p)
	{
		boolean	tbReturn	= false ;
		TWFblob	blob		= null ;

		if (	p != null &&
				p instanceof TWFblob)
		{
			blob = (TWFblob) p ;

			// Equal only when lg matches and either both arrays are null or both have the same
			// length and identical bytes. The loop returns false at the first mismatching byte.
			if (lg == blob.lg)
			{
				if (data == null && blob.data == null)
					tbReturn = true ;
				else
				if (data != null && blob.data != null && data.length == blob.data.length)
				{
					tbReturn = true ;
					int length = data.length;
					for ( int i=0; i<length; i++)
					{
						if ( data[i]==blob.data[i] )
							tbReturn = true;
						else
							return false;
					}
				}
			}
		}

		return tbReturn ;
	}

	public int hashCode()
	{
		// Consistent with equals, since both use lg and the contents. Arrays.hashCode(null) is 0,
		// so lg = 2 with no data hashes to 62.
		return 31 * lg + Arrays.hashCode(data) ;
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
		int nbCar ;

		lg = poi.readInt() ;

		if (poi.readBoolean())
		{
			nbCar = poi.readInt() ;
			// nbCar comes from the stream, so it is checked and read in blocks instead of being
			// allocated up front.
			data	= readBlobBytes(poi, nbCar) ;
		}
		else
			data = null ;
	}

	// Lecture par blocs : la mémoire n'est allouée qu'au fur et à mesure des octets reçus
	private static byte[] readBlobBytes(ObjectInput poi, int nbCar) throws IOException
	{
		// Reads exactly nbCar bytes, holding one block of at most 8192 bytes plus what has arrived
		// so far. For nbCar = 20000 that takes at least three reads: 8192, 8192 and 3616 bytes.
		// nbCar = 0 returns an empty array, a negative value throws IOException, and an early end
		// of stream throws EOFException.
		if (nbCar < 0)
			throw new IOException("Invalid blob length: " + nbCar) ;

		int						blockSize	= Math.min(nbCar, 8192) ;
		ByteArrayOutputStream	buffer		= new ByteArrayOutputStream(blockSize) ;
		byte[]					block		= new byte[blockSize] ;
		int						remaining	= nbCar ;

		while (remaining > 0)
		{
			// read may return fewer bytes than asked, so the loop keeps going until remaining
			// reaches zero.
			int lu = poi.read(block, 0, Math.min(remaining, blockSize)) ;

			if (lu < 0)
				throw new EOFException() ;

			buffer.write(block, 0, lu) ;
			remaining -= lu ;
		}

		return buffer.toByteArray() ;
	}

	public void writeExternal(ObjectOutput poo) throws IOException
	{
		int nbCar ;

		poo.writeInt(lg) ;

		if (data != null)
		{
			poo.writeBoolean(true) ;
			nbCar = data.length ;
			poo.writeInt(nbCar) ;
			poo.write(data, 0, nbCar) ;
		}
		else
			poo.writeBoolean(false) ;
	}

	// Dépiler depuis un flux de données
	public void read(TWFdataInputStream stream) throws IOException, TWFexception
	{
		lg		= stream.readInt() ;
		// Here lg alone sets how many bytes are read, whereas readExternal uses the array length
		// sent on the wire.
		data	= stream.readBytes(lg) ;
	}

	// Empiler vers un flux de données
	public void write(TWFdataOutputStream stream, Class classDesc) throws IOException, TWFexception
	{
		stream.writeInt(lg) ;
		stream.writeBytes(lg, data) ;
	}

	// Duplicateur d'objet
	public Object clone()
	{
		// super.clone copies the array reference, so clone and original share the same bytes.
		// setData on one leaves the other alone, but writing into the array's elements shows in
		// both.
		TWFblob tblob = null ;

		try
		{
			tblob = (TWFblob) super.clone() ;
		}
		catch (CloneNotSupportedException e)
		{
			TWFlog.log(e) ;
		}

		return tblob ;
	}
}
