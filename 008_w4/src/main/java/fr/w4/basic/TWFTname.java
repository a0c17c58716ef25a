/*
 * Keeps an ordered collection of TWFname entries in TWFcollection's table. add stores a clone of
 * each name, and readExternal rebuilds entries through add. The two serialization paths use
 * different layouts: readExternal/writeExternal write a count followed by each name. read/write
 * instead hand the table to TWFcollection with TWFname as the element class and isExternalizable
 * set to false.
 */
package fr.w4.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class		TWFTname
extends				TWFcollection
implements			Externalizable, TWFserializable
{
	private static final long serialVersionUID = 1L ;

	/**
	 * Defaults to taille 100 and incrementation 10, which are passed on to TWFcollection.
	 */
	public TWFTname()
	{
		this(100, 10) ;
	}

	public TWFTname(int taille)
	{
		this(taille, 10) ;
	}

	public TWFTname(int taille, int incrementation)
	{
		super(taille, incrementation) ;
	}

	/*******************************************/
	/** ajoute un TWFname en fin de collection. */
	/*******************************************/
	public void add(TWFname name)
	{
		// The stored element is name.clone(), not name itself. A null argument fails here with
		// NullPointerException.
		table.addElement(name.clone()) ;
	}

	/***************************************************************/
	/** supprime le TWFname pointé par name et retourne le succès. */
	/***************************************************************/
	public boolean remove(TWFname name)
	{
		return (table.removeElement(name)) ;
	}

	/*****************************************************/
	/** retourne le TWFname si la position est correcte. */
	/*****************************************************/
	public TWFname nameAt(int i)
	{
		return (TWFname) (table.elementAt(i)) ;
	}

	/** Cette méthode permet de charger un objet à partir d'un stream. */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		TWFname nom ;
		// Entries are appended after any already present. For nb = 3, three names are read and
		// each is cloned again by add.
		int nb = in.readInt() ;

		for (int i = 0 ; i < nb ; i++)
		{
			nom = new TWFname() ;
			nom.readExternal(in) ;
			add(nom) ;
		}
	}

	/** Cette méthode permet de sauvegarder un objet dans un stream. */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The count goes first so readExternal knows how many names follow.
		out.writeInt(nbItems()) ;

		Enumeration e = elements() ;

		while (e.hasMoreElements())
			((TWFname)e.nextElement()).writeExternal(out) ;
	}

	public void read(TWFdataInputStream stream) throws IOException, TWFexception
	{
		super.read(stream, false, nameClass == null ? (nameClass = classForName("fr.w4.basic.TWFname")) : nameClass) ;
	}

	public void write(TWFdataOutputStream stream, Class classDesc) throws IOException, TWFexception
	{
		super.write(stream, false, nameClass == null ? (nameClass = classForName("fr.w4.basic.TWFname")) : nameClass) ;
	}

	private static Class nameClass = null ;
	private static Class classForName(String name)
	{
		try { return Class.forName(name) ; } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()) ; }
	}
}
