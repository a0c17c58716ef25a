package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFTprocAttributeRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.search.TWFTprocattributeSelection;
import fr.w4.search.TWFprocattributeSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTprocAttribute extends TWFTprocAttributeRef implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;

	private transient TWFbuildtimePerformer buildtimePerformer;
	
	protected TWFbuildtimePerformer getPerformer() {
	  // Lazily created: the field is transient and cleared by clear(), so it may be null here.
	  if (buildtimePerformer == null)
	      buildtimePerformer = TWFbuildtimePerformer.newInstance();
	  
    return buildtimePerformer;
	}
	
	/**
	 * Constructs an empty collection
	 */
	public TWFTprocAttribute()
	{
		// Defaults: capacity 100, increment 10.
		this(100, 10);
	}
	
	/**
	 * Constructs an empty collection to hold the specified number of TWFprocAttribute
	 * @param initialCapacity Initial capacity
	 */
	public TWFTprocAttribute(int initialCapacity)
	{
		this (initialCapacity,	10);
	}

	/**
	 * Contructs an empty list to hold the specified nulber of TWFprocAttribute, and with the specified increment value
	 * @param initialCapacity Initial capacity
	 */
	public TWFTprocAttribute(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}
	
	/*
	 * METHODES SPECIFIQUES
	 */
	
	/**
	 * Adds a TWFprocAttribute instance to the end of the collection
	 * @param someInstance The instance to be added.
	 */
	public void add(TWFprocAttribute someInstance)
	{
		// Keeps a clone, so the caller's instance stays independent of the collection.
		this.table.addElement(someInstance.clone());
	}
	
	/**
	 * Removes an TWFprocAttribute instance from the collection
	 * @param someInstance The instance to be removed
	 * @return True iff the item is removed
	 */
	public boolean remove(TWFprocAttribute someInstance)
	{
		// The stored object is a clone, so removal succeeds only if the table compares by
		// equality.
		return this.table.removeElement(someInstance);
	}
	
	/**
	 * Returns the TWFprocAttribute residing at the given index.
	 * @param index The required index
	 */
	public TWFprocAttribute procAttributeAt(int index)
	{
		return ((TWFprocAttribute)this.table.elementAt(index));
	}

	/**
	 * Special search method
	 */
	public static TWFTprocAttribute wfSearchProcAttribute(TWFTprocattributeSelection selection, TWFprocattributeSortBy sortBy, TWFsortMode sortMode, short maxItems) throws fr.w4.TWFexception
	{
	  // A new performer runs the search and is then attached to the returned collection, so its
	  // getPerformer reuses that performer. sortBy and sortMode must not be null, as their
	  // criteria are read first.
	  TWFbuildtimePerformer performer = TWFbuildtimePerformer.newInstance();
	  TWFTprocAttribute result = performer.searchProcAttribute(sortBy.getCritValue(), sortMode.getCritValue(), selection, maxItems);
	  
	  result.buildtimePerformer = performer;
	  
	  return result;
	}


	protected void clear() {
	  super.clear();
	  
	  // Drops the performer; getPerformer will create a new one on next use.
	  buildtimePerformer=null;
	}
	
  	/*
	 * Methodes de Externalizable
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	  // Layout: an int count, then each element in order, as written by writeExternal. Elements
	  // are appended, and a count of zero or less reads nothing.
	  int size = in.readInt();
	  for (int i=0; i<size; i++) {
	  	TWFprocAttribute procAtribute = new TWFprocAttribute();
	  	procAtribute.readExternal(in);
	  	add(procAtribute);
	  }
	}

	
	public void writeExternal(ObjectOutput out) throws IOException{
		// Written before the elements so readExternal knows how many to read; must equal the
		// number enumerated below.
		int count = nbItems();
	  out.writeInt(count);
	  Enumeration e = elements();
	  while (e.hasMoreElements()) {
	  	TWFprocAttribute procAtribute = (TWFprocAttribute)e.nextElement();
	  	procAtribute.writeExternal(out);
	  }
	}
	
  	/*
	 * Methodes de TWFserializable
	 */
	public void read(TWFdataInputStream in) throws IOException, fr.w4.TWFexception 
	{
	  // The element class is resolved once and cached in the static field. A missing class becomes
	  // NoClassDefFoundError, an unchecked error.
	  this.read(in, false, TWFTprocAttribute.procAttributeClass == null ? (TWFTprocAttribute.procAttributeClass = classForName("fr.w4.buildtime.dynamic.TWFprocAttribute")) : TWFTprocAttribute.procAttributeClass);
	}

	public void write(TWFdataOutputStream out, Class asReference) throws IOException, fr.w4.TWFexception
	{
	  // asReference is not used; the element class is always passed.
	  super.write(out, false, TWFTprocAttribute.procAttributeClass == null ? (TWFTprocAttribute.procAttributeClass = classForName("fr.w4.buildtime.dynamic.TWFprocAttribute")) : TWFTprocAttribute.procAttributeClass);
	}
	public Object clone()
	{
		TWFTprocAttribute copy = null;
		try {
			// If this throws, the trace is printed and null is returned.
			copy = (TWFTprocAttribute)super.clone();
			
		} catch(CloneNotSupportedException e) {
			// on ne fait rien => impossible
			e.printStackTrace();
		}
		
		return copy;
	}

	/*
	 * Equals
	 */
	public boolean equals(Object other)
	{
		boolean res = true;
		
		if (other == null) 
			res = false;
		else
		{
			if (!(other instanceof TWFTprocAttribute))
				res = false;
			else
			{
				TWFTprocAttribute otherObject = (TWFTprocAttribute)other;
				if (otherObject.nbItems() != this.nbItems())
					res = false;
				else
				{
					Enumeration e1 = elements();
					Enumeration e2 = otherObject.elements();
					Object obj1 = null;
					Object obj2 = null;;
					
					// After the size check, elements are compared position by position with
					// equals. Two empty collections compare equal.
					while (e1.hasMoreElements() && e2.hasMoreElements() && res)
					{
						obj1 = e1.nextElement();
						obj2 = e2.nextElement();
						
						if (! (obj1.equals(obj2)) )
							res = false;
					}
				}
			}
		}
		
		return res;
	}

	static Class procAttributeClass = null;
	 
	static Class classForName(String className) 
	{
    try {
      return(Class.forName(className));
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
	}
}
