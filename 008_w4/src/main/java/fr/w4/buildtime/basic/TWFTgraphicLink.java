/*
 * Holds an ordered table of TWFgraphicLink items on top of TWFcollection, and each item put in
 * through add is stored as a clone. readExternal and writeExternal use a simple format: an int
 * count, then each item's own external form in table order. read and write instead hand the
 * inherited routines the flag true and the element class. That class is loaded by name on first
 * use and then cached in a static field.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTgraphicLink extends TWFcollection implements Externalizable, Cloneable, TWFserializable  {
 
    private static final long serialVersionUID = 1L;
	/**
	 * Stays null until the first read or write call, then is shared by every instance.
	 */
	static Class graphicLinkClass;
	public TWFTgraphicLink() {
		this (100, 10);
	}
	public TWFTgraphicLink(int initialCapacity) {
		this (initialCapacity, 10);
	}
	public TWFTgraphicLink(int initialCapacity, int capacityIncrement) {
		super (initialCapacity, capacityIncrement);
	}
	public void add(TWFgraphicLink graphicLink) {
		// The table receives what graphicLink.clone() returns, not the argument itself, and a null
		// argument throws NullPointerException.
		table.addElement(graphicLink.clone());
	}
	public boolean remove(TWFgraphicLink graphicLink){
		return table.removeElement(graphicLink);
	}
	public TWFgraphicLink graphicLinkAt(int i) {
		return (TWFgraphicLink) table.elementAt(i);
	}
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	int nb = in.readInt ();
	TWFgraphicLink dupl = null;
	for (int i=0; i < nb; i++) {
		dupl = new TWFgraphicLink ();
		// Each new item fills itself from the stream before add stores a clone of it. Items are
		// appended after any already held, in the order writeExternal wrote them.
		dupl.readExternal(in);
		add (dupl);
	}
}
public void writeExternal(ObjectOutput out) throws IOException {
	out.writeInt(nbItems ());
	Enumeration en = elements ();
	while (en.hasMoreElements ()) {
		TWFgraphicLink g = (TWFgraphicLink) en.nextElement();
		g.writeExternal(out);
	}
}
public void read (TWFdataInputStream in) throws IOException, TWFexception {
	read (in, true, graphicLinkClass == null ? (graphicLinkClass = loadClass("fr.w4.buildtime.basic.TWFgraphicLink")) : graphicLinkClass);
}
public void write (TWFdataOutputStream out, Class clazz) throws IOException, TWFexception {
	super.write (out, true, graphicLinkClass == null ? (graphicLinkClass = loadClass("fr.w4.buildtime.basic.TWFgraphicLink")) : graphicLinkClass);
}
	public Object clone() {
		TWFTgraphicLink v = null;
		try {
			v = (TWFTgraphicLink) super.clone();
		}
		catch (CloneNotSupportedException ex) {
   			ex.printStackTrace();
		}
		return v;
	}
	
	/**
	 * Items are compared pairwise in order, so tables holding [a, b] and [b, a] are unequal even
	 * though their sizes match.
	 */
	public boolean equals (Object o) {
		if (o == null)
			return false;
		if (!(o instanceof TWFTgraphicLink))
			return false;
		TWFTgraphicLink anotherTable = (TWFTgraphicLink)o;
		if ( anotherTable.nbItems() != this.nbItems())
			return false;
		Enumeration myEnum = this.elements();
		Enumeration rhsEnum = anotherTable.elements();
		Object item1=null, item2=null;
		while (myEnum.hasMoreElements() && rhsEnum.hasMoreElements()) {
			item1 = myEnum.nextElement();
			item2 = rhsEnum.nextElement();
			if (!item1.equals(item2))
				return false;
		}
		return true;
	}



	static Class loadClass(String className) {
		Class pclass;
		try {
			pclass = Class.forName(className);
		} catch (ClassNotFoundException e) {

			throw new NoClassDefFoundError(e.getMessage());
		}
		return pclass;
	}

}
