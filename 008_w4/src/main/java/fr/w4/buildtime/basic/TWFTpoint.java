/*
 * Keeps an ordered table of TWFpoint items on TWFcollection, storing a clone of each point passed
 * to add. For externalization it writes the item count followed by each point's own external form,
 * and reads points back in that same order. read and write pass the flag false and the TWFpoint
 * class to the inherited routines. That class is looked up by name on first use and cached.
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

public class TWFTpoint extends TWFcollection implements Externalizable, Cloneable, TWFserializable  {
 
    private static final long serialVersionUID = 1L;
	static Class pointClass;
	public TWFTpoint() {
		this (100, 10);
	}
	public TWFTpoint(int initialCapacity) {
		this (initialCapacity, 10);
	}
	public TWFTpoint(int initialCapacity, int capacityIncrement) {
		super (initialCapacity, capacityIncrement);
	}
	public void add(TWFpoint point) {
		// A clone is stored, so later calls on the argument act on a different reference than the
		// one held here.
		table.addElement(point.clone());
	}
	public boolean remove(TWFpoint point){
		return table.removeElement(point);
	}
	public TWFpoint pointAt(int i) {
		// The cast throws ClassCastException if the slot holds something other than a TWFpoint.
		return (TWFpoint) table.elementAt(i);
	}
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	int nb = in.readInt ();
	TWFpoint dupl = null;
	for (int i=0; i < nb; i++) {
		dupl = new TWFpoint ();
		dupl.readExternal(in);
		add (dupl);
	}
}
public void writeExternal(ObjectOutput out) throws IOException {
	// The count must come first, because readExternal uses it to know how many points follow.
	out.writeInt(nbItems ());
	Enumeration en = elements ();
	while (en.hasMoreElements ()) {
		TWFpoint g = (TWFpoint) en.nextElement();
		g.writeExternal(out);
	}
}
public void read (TWFdataInputStream in) throws IOException, TWFexception {
	read (in, false, pointClass == null ? (pointClass = loadClass("fr.w4.buildtime.basic.TWFpoint")) : pointClass);
}
public void write (TWFdataOutputStream out, Class clazz) throws IOException, TWFexception {
	super.write (out, false, pointClass == null ? (pointClass = loadClass("fr.w4.buildtime.basic.TWFpoint")) : pointClass);
}
	public Object clone() {
		TWFTpoint v = null;
		try {
			v = (TWFTpoint) super.clone();
		}
		catch (CloneNotSupportedException ex) {
   			ex.printStackTrace();
		}
		// Whatever TWFcollection's clone produces is returned; if cloning is refused, the trace is
		// printed and null comes back.
		return v;
	}
	
	public boolean equals (Object o) {
		if (o == null)
			return false;
		if (!(o instanceof TWFTpoint))
			return false;
		TWFTpoint anotherTable = (TWFTpoint)o;
		// Equal tables need the same count and pairwise equal points in the same order, so [p, q]
		// differs from [q, p].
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
