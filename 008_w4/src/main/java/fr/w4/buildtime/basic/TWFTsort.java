/*
 * Holds an ordered table of TWFsort items on TWFcollection, and add stores a clone of each one.
 * Externalization writes the item count and then each sort's own external form in table order.
 * readExternal reads them back in that order and appends them. read and write defer to the
 * inherited routines with the flag false and the TWFsort class, which is loaded once by name and
 * then cached.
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

public class TWFTsort extends TWFcollection implements Externalizable, Cloneable, TWFserializable  {
 
    private static final long serialVersionUID = 1L;
	static Class sortClass;
	public TWFTsort() {
		// Defaults to room for 100 sorts, growing by 10 each time it fills.
		this (100, 10);
	}
	public TWFTsort(int initialCapacity) {
		this (initialCapacity, 10);
	}
	public TWFTsort(int initialCapacity, int capacityIncrement) {
		super (initialCapacity, capacityIncrement);
	}
	public void add(TWFsort sort) {
		table.addElement(sort.clone());
	}
	public boolean remove(TWFsort sort){
		// Stored items are clones, so the argument is only found if the table matches by equality
		// rather than identity.
		return table.removeElement(sort);
	}
	public TWFsort sortAt(int i) {
		return (TWFsort) table.elementAt(i);
	}
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	int nb = in.readInt ();
	TWFsort dupl = null;
	for (int i=0; i < nb; i++) {
		dupl = new TWFsort ();
		// The item fills itself from the stream first, and add then stores a clone of it.
		dupl.readExternal(in);
		add (dupl);
	}
}
public void writeExternal(ObjectOutput out) throws IOException {
	out.writeInt(nbItems ());
	Enumeration en = elements ();
	while (en.hasMoreElements ()) {
		TWFsort g = (TWFsort) en.nextElement();
		g.writeExternal(out);
	}
}
public void read (TWFdataInputStream in) throws IOException, TWFexception {
	read (in, false, sortClass == null ? (sortClass = loadClass("fr.w4.buildtime.basic.TWFsort")) : sortClass);
}
public void write (TWFdataOutputStream out, Class clazz) throws IOException, TWFexception {
	// The cached TWFsort class is what the inherited routine receives.
	super.write (out, false, sortClass == null ? (sortClass = loadClass("fr.w4.buildtime.basic.TWFsort")) : sortClass);
}
	public Object clone() {
		TWFTsort v = null;
		try {
			v = (TWFTsort) super.clone();
		}
		catch (CloneNotSupportedException ex) {
   			ex.printStackTrace();
		}
		return v;
	}
	
	public boolean equals (Object o) {
		if (o == null)
			return false;
		if (!(o instanceof TWFTsort))
			return false;
		TWFTsort anotherTable = (TWFTsort)o;
		// Sizes are compared first, then items pairwise in order, so a reordered table is unequal.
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

			// Callers need not declare ClassNotFoundException, because it becomes
			// NoClassDefFoundError with the same message.
			throw new NoClassDefFoundError(e.getMessage());
		}
		return pclass;
	}

}
