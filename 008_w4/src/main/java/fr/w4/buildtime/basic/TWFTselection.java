/*
 * Collects TWFselection entries in a Vector, either directly or built from a criterion, an
 * operator, a type code and a value. read and write hand that vector, the flag false and the
 * TWFselection class to TWFvector's static routines; the class is loaded once by name and then
 * cached. The class is abstract, so only subclasses can be created.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public abstract class TWFTselection implements Serializable, TWFserializable {
	
    protected Vector selVector;
    
    /**
     * Incremented by addSelection only; getNbItems reports the vector's size instead.
     */
    protected int nbItems;
	

	static Class selectionClass;
	
	
	protected TWFTselection() {
		// Defaults to room for 10 selections, growing by 10.
		this (10, 10);
	}
	
	
	protected TWFTselection(int initialCapacity, int capacityIncrement) {
		selVector = new Vector (initialCapacity, capacityIncrement);
		nbItems = 0;
	}
	
	
	public void addSelection(TWFcriterion crit, TWFoperator op, short type, Object value) {
		// Wraps the four parts into one TWFselection and stores it through the single-argument
		// overload.
		addSelection (new TWFselection (crit, op, type, value));
	}
	
	
	public void addSelection(TWFselection sel) {
		selVector.addElement (sel);
		nbItems++;
	}
	
	
	public int getNbItems () {
		return selVector.size ();
	}
	
	
    public void read (TWFdataInputStream in) throws IOException, TWFexception {
		// Entries read here go straight into selVector without touching nbItems.
		TWFvector.read (selVector, in, false, selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFselection")) : selectionClass);					
	}
	
	
    public void write (TWFdataOutputStream out, Class clazz) throws IOException, TWFexception {
		TWFvector.write (selVector, out, false, selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFselection")) : selectionClass);					
	}
	
	
	public Object clone() {
		TWFTselection v = null;
		try {
			v = (TWFTselection) super.clone();
			// Gives the copy its own Vector holding the same selection references, so adding to
			// one object's list does not change the other's.
			v.selVector = (Vector) selVector.clone ();
		}
		catch (CloneNotSupportedException ex) {
   			ex.printStackTrace();
		}
		return v;
	}
	
	
	public TWFselection getSelectionAt (int i) {
		return (TWFselection) selVector.elementAt (i);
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
