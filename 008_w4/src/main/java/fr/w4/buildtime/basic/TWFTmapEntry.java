/*
 * Stores an ordered table of TWFmapEntry items, adding a clone of each entry passed to add.
 * writeExternal writes an int count and then each entry's external form in table order, and
 * readExternal reads them back in that same order. read and write go through the inherited
 * TWFcollection routines with the flag false and the TWFmapEntry class. That class reference is
 * resolved by name on the first such call and cached in a static field.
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

public class TWFTmapEntry extends TWFcollection implements Externalizable, Cloneable, TWFserializable  {
 
    private static final long serialVersionUID = 1L;
	static Class mapEntryClass;
	public TWFTmapEntry() {
		this (100, 10);
	}
	public TWFTmapEntry(int initialCapacity) {
		this (initialCapacity, 10);
	}
	public TWFTmapEntry(int initialCapacity, int capacityIncrement) {
		super (initialCapacity, capacityIncrement);
	}
	public void add(TWFmapEntry mapEntry) {
		// The stored element is whatever mapEntry.clone() returns, so the table does not hold the
		// caller's reference.
		table.addElement(mapEntry.clone());
	}
	public boolean remove(TWFmapEntry mapEntry){
		return table.removeElement(mapEntry);
	}
	public TWFmapEntry mapEntryAt(int i) {
		return (TWFmapEntry) table.elementAt(i);
	}
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	int nb = in.readInt ();
	TWFmapEntry dupl = null;
	for (int i=0; i < nb; i++) {
		dupl = new TWFmapEntry ();
		// Each entry is built empty, filled from the stream, and then cloned again by add. Entries
		// append after any already present.
		dupl.readExternal(in);
		add (dupl);
	}
}
public void writeExternal(ObjectOutput out) throws IOException {
	out.writeInt(nbItems ());
	Enumeration en = elements ();
	while (en.hasMoreElements ()) {
		TWFmapEntry g = (TWFmapEntry) en.nextElement();
		g.writeExternal(out);
	}
}
public void read (TWFdataInputStream in) throws IOException, TWFexception {
	// The first call to read or write loads the class, and later calls reuse the cached value.
	read (in, false, mapEntryClass == null ? (mapEntryClass = loadClass("fr.w4.buildtime.basic.TWFmapEntry")) : mapEntryClass);
}
public void write (TWFdataOutputStream out, Class clazz) throws IOException, TWFexception {
	super.write (out, false, mapEntryClass == null ? (mapEntryClass = loadClass("fr.w4.buildtime.basic.TWFmapEntry")) : mapEntryClass);
}
	public Object clone() {
		TWFTmapEntry v = null;
		try {
			v = (TWFTmapEntry) super.clone();
		}
		catch (CloneNotSupportedException ex) {
   			ex.printStackTrace();
		}
		return v;
	}
	
	public boolean equals (Object o) {
		if (o == null)
			return false;
		if (!(o instanceof TWFTmapEntry))
			return false;
		TWFTmapEntry anotherTable = (TWFTmapEntry)o;
		// Different sizes fail at once; otherwise entries must match pairwise in order, with
		// equality decided by each entry's equals.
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
