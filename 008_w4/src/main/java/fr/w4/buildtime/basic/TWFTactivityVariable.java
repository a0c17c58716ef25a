/*
 * Keeps TWFactivityVariable items in the inherited table, storing a clone of each added item so
 * later changes to the caller's object do not reach the collection. Java externalization writes
 * the item count followed by each item's own externalized form, and reads them back the same way.
 * The TWF data streams go through the inherited read and write, with TWFactivityVariable always
 * given as the element class. Two collections are equal when they hold the same number of items
 * and each pair at the same position is equal.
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

public class TWFTactivityVariable extends TWFcollection implements Externalizable, Cloneable,
		TWFserializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Caches the element Class after its first lookup by loadClass, so later reads and writes skip
	 * Class.forName.
	 */
	static Class activityVariableClass;

	public TWFTactivityVariable() {
		this(100, 10);
	}

	public TWFTactivityVariable(int anInitialSize) {
		this(anInitialSize, 10);
	}

	public TWFTactivityVariable(int anInitialSize, int anIncrementSize) {
		super(anInitialSize, anIncrementSize);
	}

	public void add(TWFactivityVariable anActivityVariable) {
		table.addElement(anActivityVariable.clone());
	}

	public boolean remove(TWFactivityVariable anActivityVariable) {
		// removeElement drops only the first stored item equal to the argument and reports whether
		// one was found.
		return table.removeElement(anActivityVariable);
	}

	public TWFactivityVariable activityVariableAt(int index) {
		return (TWFactivityVariable) table.elementAt(index);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Each item is read into a fresh object and passed to add, which stores a clone of it.
		// Items are appended after whatever the collection already holds.
		int nbItems = in.readInt();
		for (int i = 0; i < nbItems; i++) {
			TWFactivityVariable actVar = new TWFactivityVariable();
			actVar.readExternal(in);
			this.add(actVar);
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(nbItems());
		Enumeration iterator = elements();
		while (iterator.hasMoreElements()) {
			TWFactivityVariable actVar = (TWFactivityVariable) iterator
					.nextElement();
			actVar.writeExternal(out);
		}
	}

	public void read(TWFdataInputStream dis) throws IOException,TWFexception {
		read(dis, false, (activityVariableClass != null ? activityVariableClass :
			(activityVariableClass = loadClass("fr.w4.buildtime.basic.TWFactivityVariable"))));
	}

	public void write(TWFdataOutputStream dos, Class theClass)
			throws IOException,TWFexception {
		// The class argument is ignored; the element class is always TWFactivityVariable.
		super.write(dos, false, (activityVariableClass != null ? activityVariableClass :
			(activityVariableClass = loadClass("fr.w4.buildtime.basic.TWFactivityVariable"))));
	}

	/**
	 * Duplicate
	 */
	public Object clone() {
		TWFTactivityVariable obj = null;
		try {
			obj = (TWFTactivityVariable) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

    public boolean equals(Object otherColl) {
        if (otherColl == null) {
            return false;
        }
		if (!(otherColl instanceof TWFTactivityVariable)) {
            return false;
        }
		TWFTactivityVariable othColl = (TWFTactivityVariable) otherColl;
        // Once the counts match, both enumerations have the same length, so the loop only has to
        // compare items position by position.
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
	 * A missing class is turned into NoClassDefFoundError, an unchecked error, so callers never
	 * handle ClassNotFoundException.
	 */
	static Class loadClass(String className) {
		try {
            return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
