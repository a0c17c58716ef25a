/*
 * Keeps an ordered table of TWFprocVariable items on TWFcollection, where add stores a clone of
 * each variable. The externalized form is an int count followed by each variable's own external
 * form, and readExternal rebuilds the variables in that order. read and write rely on the
 * inherited routines, passing the flag false and the TWFprocVariable class. That class is loaded
 * once by name and cached in a static field.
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

public class TWFTprocVariable extends TWFcollection implements Externalizable, Cloneable, TWFserializable  {
 
    private static final long serialVersionUID = 1L;
	/**
	 * Null until read or write first needs it; from then on the same class object is used by every
	 * instance.
	 */
	static Class procVariableClass;
	public TWFTprocVariable() {
		this (100, 10);
	}
	public TWFTprocVariable(int initialCapacity) {
		this (initialCapacity, 10);
	}
	public TWFTprocVariable(int initialCapacity, int capacityIncrement) {
		super (initialCapacity, capacityIncrement);
	}
	public void add(TWFprocVariable procVariable) {
		// The table keeps the clone, not the argument; a null argument fails here with
		// NullPointerException.
		table.addElement(procVariable.clone());
	}
	public boolean remove(TWFprocVariable procVariable){
		return table.removeElement(procVariable);
	}
	public TWFprocVariable procVariableAt(int i) {
		return (TWFprocVariable) table.elementAt(i);
	}
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	int nb = in.readInt ();
	TWFprocVariable dupl = null;
	for (int i=0; i < nb; i++) {
		dupl = new TWFprocVariable ();
		// Each variable is created empty and filled from the stream before add clones it.
		// Variables are appended after any already held.
		dupl.readExternal(in);
		add (dupl);
	}
}
public void writeExternal(ObjectOutput out) throws IOException {
	out.writeInt(nbItems ());
	Enumeration en = elements ();
	while (en.hasMoreElements ()) {
		TWFprocVariable g = (TWFprocVariable) en.nextElement();
		g.writeExternal(out);
	}
}
public void read (TWFdataInputStream in) throws IOException, TWFexception {
	// The element class is resolved lazily, so a missing class surfaces only when read or write
	// runs.
	read (in, false, procVariableClass == null ? (procVariableClass = loadClass("fr.w4.buildtime.basic.TWFprocVariable")) : procVariableClass);
}
public void write (TWFdataOutputStream out, Class clazz) throws IOException, TWFexception {
	super.write (out, false, procVariableClass == null ? (procVariableClass = loadClass("fr.w4.buildtime.basic.TWFprocVariable")) : procVariableClass);
}
	public Object clone() {
		TWFTprocVariable v = null;
		try {
			v = (TWFTprocVariable) super.clone();
		}
		catch (CloneNotSupportedException ex) {
   			ex.printStackTrace();
		}
		return v;
	}
	
	/**
	 * Returns true only when both tables have the same size and their variables are equal pairwise
	 * in order.
	 */
	public boolean equals (Object o) {
		if (o == null)
			return false;
		if (!(o instanceof TWFTprocVariable))
			return false;
		TWFTprocVariable anotherTable = (TWFTprocVariable)o;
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



	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, keeping its message.
	 */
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
