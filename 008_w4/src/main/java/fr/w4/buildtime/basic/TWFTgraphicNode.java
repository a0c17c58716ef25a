/*
 * Keeps an ordered table of TWFgraphicNode items on top of TWFcollection, and add stores each one
 * as a clone. Two stream formats share that table. writeExternal and readExternal write and read
 * an int count followed by each node's own external form. read and write call the inherited
 * routines with the flag true and the TWFgraphicNode class, which is looked up by name once and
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

public class TWFTgraphicNode extends TWFcollection implements Externalizable, Cloneable, TWFserializable  {
 
    private static final long serialVersionUID = 1L;
	static Class graphicNodeClass;
	public TWFTgraphicNode() {
		// Defaults to room for 100 nodes, growing by 10 at a time.
		this (100, 10);
	}
	public TWFTgraphicNode(int initialCapacity) {
		this (initialCapacity, 10);
	}
	public TWFTgraphicNode(int initialCapacity, int capacityIncrement) {
		super (initialCapacity, capacityIncrement);
	}
	public void add(TWFgraphicNode graphicNode) {
		table.addElement(graphicNode.clone());
	}
	public boolean remove(TWFgraphicNode graphicNode){
		// add stored a clone, so passing the object originally given to add only removes something
		// if the table matches by equality rather than identity.
		return table.removeElement(graphicNode);
	}
	public TWFgraphicNode graphicNodeAt(int i) {
		return (TWFgraphicNode) table.elementAt(i);
	}
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	int nb = in.readInt ();
	TWFgraphicNode dupl = null;
	for (int i=0; i < nb; i++) {
		dupl = new TWFgraphicNode ();
		// The count read first must match what writeExternal wrote. A zero or negative count adds
		// nothing.
		dupl.readExternal(in);
		add (dupl);
	}
}
public void writeExternal(ObjectOutput out) throws IOException {
	out.writeInt(nbItems ());
	Enumeration en = elements ();
	while (en.hasMoreElements ()) {
		TWFgraphicNode g = (TWFgraphicNode) en.nextElement();
		g.writeExternal(out);
	}
}
public void read (TWFdataInputStream in) throws IOException, TWFexception {
	read (in, true, graphicNodeClass == null ? (graphicNodeClass = loadClass("fr.w4.buildtime.basic.TWFgraphicNode")) : graphicNodeClass);
}
public void write (TWFdataOutputStream out, Class clazz) throws IOException, TWFexception {
	super.write (out, true, graphicNodeClass == null ? (graphicNodeClass = loadClass("fr.w4.buildtime.basic.TWFgraphicNode")) : graphicNodeClass);
}
	public Object clone() {
		TWFTgraphicNode v = null;
		try {
			v = (TWFTgraphicNode) super.clone();
		}
		catch (CloneNotSupportedException ex) {
   			// On failure this prints the trace and returns null rather than throwing.
   			ex.printStackTrace();
		}
		return v;
	}
	
	public boolean equals (Object o) {
		if (o == null)
			return false;
		if (!(o instanceof TWFTgraphicNode))
			return false;
		TWFTgraphicNode anotherTable = (TWFTgraphicNode)o;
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

			// The checked ClassNotFoundException becomes NoClassDefFoundError with the same
			// message, so read and write need not declare it.
			throw new NoClassDefFoundError(e.getMessage());
		}
		return pclass;
	}

}
