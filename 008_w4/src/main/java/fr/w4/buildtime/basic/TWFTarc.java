/*
 * Keeps TWFarc items in the inherited table, storing a clone of each arc passed to add.
 * Externalization writes the item count and then each arc's externalized form. Reading rebuilds
 * each arc from the stream and adds it. The TWF data streams use the inherited read and write with
 * TWFarc as the element class. Equality compares counts first and then items pairwise in order.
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

public class TWFTarc extends TWFcollection implements Externalizable, Cloneable, TWFserializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the TWFarc Class once loadClass has found it; until then it is null.
	 */
	static Class arcClass;

	public TWFTarc() {
		this(100, 10);
	}

	public TWFTarc(int anInitialSize) {
		this(anInitialSize, 10);
	}

	public TWFTarc(int anInitialSize, int anIncrementSize) {
		super(anInitialSize, anIncrementSize);
	}

	public void add(TWFarc anArc) {
		// The clone is stored, so the caller's arc and the one in the table are separate objects.
		table.addElement(anArc.clone());
	}

	public boolean remove(TWFarc anArc) {
		return table.removeElement(anArc);
	}

	public TWFarc arcAt(int index) {
		return (TWFarc) table.elementAt(index);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// The count comes first, and exactly that many arcs are then read and appended to any
		// existing items.
		int nbItems = in.readInt();
		for (int i = 0; i < nbItems; i++) {
			TWFarc arc = new TWFarc();
			arc.readExternal(in);
			this.add(arc);
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(nbItems());
		Enumeration iterator = elements();
		while (iterator.hasMoreElements()) {
			TWFarc anArc = (TWFarc) iterator.nextElement();
			anArc.writeExternal(out);
		}
	}

	public void read(TWFdataInputStream dis) throws IOException,TWFexception {
		read(dis, false, (arcClass != null ? arcClass :
						(arcClass = loadClass("fr.w4.buildtime.basic.TWFarc"))));
	}

	public void write(TWFdataOutputStream dos, Class theClass)
			throws IOException,TWFexception {
		// Whatever class is passed, arcs are written with TWFarc as their element class.
		super.write(dos, false, (arcClass != null ? arcClass :
			(arcClass = loadClass("fr.w4.buildtime.basic.TWFarc"))));
	}

	/**
	 * Duplicate
	 */
	public Object clone() {
		TWFTarc obj = null;
		try {
			obj = (TWFTarc) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

    public boolean equals(Object otherColl) {
        if (otherColl == null) {
            return false;
        }
		if (!(otherColl instanceof TWFTarc)) {
            return false;
        }
		TWFTarc othColl = (TWFTarc) otherColl;
        // Equal counts mean the pairwise loop ends on both enumerations together; the first
        // unequal pair returns false.
        if (othColl.nbItems() != nbItems()) { // test quicker to prove different...
            return false;
        }
        Enumeration iterator = this.elements();
        Enumeration otherIterator = othColl.elements();
        Object sourceItem = null;
        Object otherItem = null;

        while (iterator.hasMoreElements() && otherIterator.hasMoreElements()) {
            sourceItem = iterator.nextElement();
            otherItem = otherIterator.nextElement();
            if (!sourceItem.equals(otherItem)) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError so the lazy lookups need no
	 * checked handling.
	 */
	static Class loadClass(String className) {
		try {
            return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
