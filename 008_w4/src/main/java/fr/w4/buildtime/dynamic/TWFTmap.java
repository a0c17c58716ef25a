package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFTmapRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.search.TWFTmapSelection;
import fr.w4.search.TWFmapSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTmap extends TWFTmapRef implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;


	private transient TWFbuildtimePerformer buildtimePerformer;
	
	protected TWFbuildtimePerformer getPerformer() {
	 // Created lazily, because the field is transient and clear() also resets it.
	 if (buildtimePerformer == null)
	     buildtimePerformer = TWFbuildtimePerformer.newInstance();
    return buildtimePerformer;
	}
	
	/**
	 * Constructs an empty collection
	 */
	public TWFTmap()
	{
		// Defaults: capacity 100, increment 10.
		this(100, 10);
	}
	
	/**
	 * Constructs an empty collection to hold the specified number of TWFmap
	 * @param initialCapacity Initial capacity
	 */
	public TWFTmap(int initialCapacity)
	{
		this (initialCapacity,	10);
	}

	/**
	 * Contructs an empty list to hold the specified nulber of TWFmap, and with the specified increment value
	 * @param initialCapacity Initial capacity
	 */
	public TWFTmap(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}
	
	/*
	 * METHODES SPECIFIQUES
	 */
	
	/**
	 * Adds a TWFmap instance to the end of the collection
	 * @param someInstance The instance to be added.
	 */
	public void add(TWFmap someInstance)
	{
		// A clone is stored, so the caller's instance can change without affecting the collection.
		this.table.addElement(someInstance.clone());
	}
	
	/**
	 * Removes an TWFmap instance from the collection
	 * @param someInstance The instance to be removed
	 * @return True iff the item is removed
	 */
	public boolean remove(TWFmap someInstance)
	{
		// Never the stored reference, since add keeps a clone; this relies on the table matching
		// elements by equality.
		return this.table.removeElement(someInstance);
	}
	
	/**
	 * Returns the TWFmap residing at the given index.
	 * @param index The required index
	 */
	public TWFmap mapAt(int index)
	{
		return ((TWFmap)this.table.elementAt(index));
	}


	/**
	 * Special Search Method
	 */
	public static TWFTmap wfSearchMap(TWFTmapSelection selection, TWFmapSortBy sortBy, TWFsortMode sortMode, short maxItems) throws fr.w4.TWFexception
	{
      TWFbuildtimePerformer performer = TWFbuildtimePerformer.newInstance();
	  // The performer that ran the search stays attached to the result for reuse by getPerformer.
	  // sortBy and sortMode must not be null.
	  TWFTmap result = performer.searchMap(sortBy.getCritValue(), sortMode.getCritValue(),selection, maxItems);
	  
	  result.buildtimePerformer = performer;
	  
	  return result;
	}

	protected void clear() {
	  super.clear();
	  
	  // The next getPerformer call will create a new performer.
	  buildtimePerformer=null;
	}
	

  	/*
	 * Methodes de Externalizable
	 */

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	  // Must read in the same order writeExternal writes: the count, then each element. Results
	  // are appended, not substituted, and a non-positive count adds nothing.
	  int size = in.readInt();
	  for (int i=0; i<size; i++) {
	  	TWFmap procedure = new TWFmap();
	  	procedure.readExternal(in);
	  	add(procedure);
	  }
	}

	
	public void writeExternal(ObjectOutput out) throws IOException{
		// Written before the elements so the reader knows how many follow.
		int count = nbItems();
	  out.writeInt(count);
	  Enumeration e = elements();
	  while (e.hasMoreElements()) {
	  	TWFmap map = (TWFmap)e.nextElement();
	  	map.writeExternal(out);
	  }
	}

  	/*
	 * Methodes de TWFserializable
	 */
	public void read(TWFdataInputStream in) throws IOException, fr.w4.TWFexception 
	{
	  // The class is looked up once and cached in the static field; a missing class becomes
	  // NoClassDefFoundError.
	  this.read(in, false, TWFTmap.mapClass == null ? (TWFTmap.mapClass = classForName("fr.w4.buildtime.dynamic.TWFmap")) : TWFTmap.mapClass);
	}

	public void write(TWFdataOutputStream out, Class asReference) throws IOException, fr.w4.TWFexception
	{
	  // asReference is not consulted; the cached element class is always passed.
	  super.write(out, false, TWFTmap.mapClass == null ? (TWFTmap.mapClass = classForName("fr.w4.buildtime.dynamic.TWFmap")) : TWFTmap.mapClass);
	}
	public Object clone()
	{
		TWFTmap copy = null;
		try {
			// On CloneNotSupportedException the trace is printed and null is returned.
			copy = (TWFTmap)super.clone();
			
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
			if (!(other instanceof TWFTmap))
				res = false;
			else
			{
				TWFTmap otherObject = (TWFTmap)other;
				if (otherObject.nbItems() != this.nbItems())
					res = false;
				else
				{
					Enumeration e1 = elements();
					Enumeration e2 = otherObject.elements();
					Object obj1 = null;
					Object obj2 = null;;
					
					// Elements are compared in order with equals, and the first mismatch stops the
					// loop.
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

	static Class mapClass = null;
	 
	static Class classForName(String className) 
	{
    try {
      return(Class.forName(className));
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
	}
}
