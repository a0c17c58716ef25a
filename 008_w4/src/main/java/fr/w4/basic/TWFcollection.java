package fr.w4.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * Base for collections held in a TWFvector. Subclasses add typed add and get methods on top of it.
 */
public abstract class	TWFcollection implements Serializable, Cloneable
{
	/**
	 * La collection est un encapsulage de TWFvector pour le Moteur.
	 * Les méthodes générales sont réutilisées pour obtenir un comportement standard pour tous les héritiers.
	 */

	protected	TWFvector	table ;	// éléments de la collection

	public TWFcollection()
	{
		table = new TWFvector(100, 10) ;
	}

	public TWFcollection(int taille, int incrementation)
	{
		table = new TWFvector(taille, incrementation) ;
	}

	protected void clear()
	{
		// Removes every element by setting the size to zero.
		table.setSize(0) ;
	}

	/**************************************************/
	/** retourne toutes les valeurs de la collection. */
	/**************************************************/
	public Enumeration	elements()
	{
		return table.elements() ;
	}

	/**************************************************/
	/** retourne le nombre d'éléments de la collection. */
	/**************************************************/
	public int	nbItems()
	{
		return table.size() ;
	}

	/**************************************************/
	/** retourne le nombre d'éléments de la collection. */
	/**************************************************/
	public int	getNbItems()
	{
		return nbItems() ;
	}

	/**************************************************/
	/** retourne l'ensemble des ids de cette collection. */
	/**************************************************/
	protected int[] toIdArray()
	{
		// Shrinks the vector's capacity as a side effect of building the array.
		table.trimToSize() ;
		int[] ids = new int[table.size()] ;

		Enumeration e = table.elements() ;
		int i = 0 ;

		while (e.hasMoreElements())
		{
			// Every element must be a TWFname, or ClassCastException is thrown.
			ids[i] = ((TWFname) e.nextElement()).getId() ;
			i++ ;
		}

		return ids ;
	}

	/**************************************************/
	/** retourne l'ensemble des TWFname de la TWFcollection */
	/**************************************************/
	public TWFname[] toNameArray()
	{
		table.trimToSize() ;
		TWFname[] names = new TWFname[table.size()] ;

		Enumeration e = table.elements() ;
		int i = 0 ;

		while (e.hasMoreElements())
		{
			// The array holds the stored elements themselves, not copies.
			names[i] = (TWFname) e.nextElement() ;
			i++ ;
		}

		return names ;
	}

	/**************************************************/
	/** réduit la capacité au nombre d'éléments. */
	/**************************************************/
	public void trimToSize()
	{
		table.trimToSize() ;
	}

	/**************************************************/
	/** retourne l'indice de la valeur dans la collection. */
	/**************************************************/
	public int	indexOf(Object obj)
	{
		return table.indexOf(obj) ;
	}

	/**
	 * Clonage de la collection
	 */
	public Object clone() throws CloneNotSupportedException
	{
		Object				tobjReturn = null ;
		TWFcollection		tRet = null ;

		tRet = (TWFcollection) super.clone() ;

		// Gives the copy its own table, so adding or removing elements in one collection does not
		// affect the other.
		if (table != null)
			tRet.table = (TWFvector) table.clone() ;
			
		return tRet ;
	}
	
	protected void read(TWFdataInputStream stream, boolean isExternalizable, Class elementClassDesc) throws IOException, TWFexception
	{
		TWFvector.read(table, stream, isExternalizable, elementClassDesc) ;
	}

	protected void write(TWFdataOutputStream stream, boolean isExternalizable, Class elementClassDesc) throws IOException, TWFexception
	{
		table.write(stream, isExternalizable, elementClassDesc) ;
	}
}
