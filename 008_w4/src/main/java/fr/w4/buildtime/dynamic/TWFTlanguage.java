package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFTlanguageRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.search.TWFTlanguageSelection;
import fr.w4.search.TWFlanguageSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTlanguage extends TWFTlanguageRef implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;
	
	private transient TWFbuildtimePerformer buildtimePerformer;
	
	protected TWFbuildtimePerformer getPerformer() {
	  // Not serialized; recreated on first use after deserialization or clear().
	  if (buildtimePerformer == null)
	      buildtimePerformer = TWFbuildtimePerformer.newInstance();
    return buildtimePerformer;
	}
	
	/**
	 * Constructs an empty collection
	 */
	public TWFTlanguage()
	{
		this(100, 10);
	}
	
	/**
	 * Constructs an empty collection to hold the specified number of TWFlanguage
	 * @param initialCapacity Initial capacity
	 */
	public TWFTlanguage(int initialCapacity)
	{
		this (initialCapacity,	10);
	}

	/**
	 * Contructs an empty list to hold the specified nulber of TWFlanguage, and with the specified increment value
	 * @param initialCapacity Initial capacity
	 */
	public TWFTlanguage(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}
	
	/*
	 * METHODES SPECIFIQUES
	 */
	
	/**
	 * Adds a TWFlanguage instance to the end of the collection
	 * @param someInstance The instance to be added.
	 */
	public void add(TWFlanguage someInstance)
	{
		this.table.addElement(someInstance.clone());
	}
	
	/**
	 * Removes an TWFlanguage instance from the collection
	 * @param someInstance The instance to be removed
	 * @return True iff the item is removed
	 */
	public boolean remove(TWFlanguage someInstance)
	{
		// The stored element is a clone of what was added, so removal depends on the table
		// matching by equality.
		return this.table.removeElement(someInstance);
	}
	
	/**
	 * Returns the TWFlanguage residing at the given index.
	 * @param index The required index
	 */
	public TWFlanguage languageAt(int index)
	{
		return ((TWFlanguage)this.table.elementAt(index)) ;
	}

		/**
	 * Special Search
	 */
	public static TWFTlanguage wfSearchLanguage(TWFTlanguageSelection selection, TWFlanguageSortBy sortBy, TWFsortMode sortMode, short maxItems) throws fr.w4.TWFexception
	{
	  // A fresh performer runs the search and is then attached to the result. Later getPerformer
	  // calls on that collection reuse it instead of creating another. sortBy and sortMode must
	  // not be null, since their criteria are read first.
	  TWFbuildtimePerformer performer = TWFbuildtimePerformer.newInstance();
	  TWFTlanguage result = performer.searchLanguage(sortBy.getCritValue(), sortMode.getCritValue(),selection, maxItems);
	  
	  result.buildtimePerformer = performer;
	  
	  return result;
	}



	protected void clear() {
	  super.clear();

	  // Dropping the performer makes the next getPerformer call create a fresh one.
	  buildtimePerformer=null;
	}
	
  	/*
	 * Methodes de Externalizable
	 */

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads an int count, then that many elements, in the order writeExternal emits them.
		// Elements are appended to existing contents.
		int size = in.readInt();
		for (int i=0; i<size; i++) {
		  TWFlanguage language = new TWFlanguage();
		  language.readExternal(in);
		  add(language);
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException{
		int count = nbItems();
	  out.writeInt(count);
	  Enumeration e = elements();
	  while (e.hasMoreElements()) {
		TWFlanguage language = (TWFlanguage)e.nextElement();
		language.writeExternal(out);
	  }
	}
	
	/*
	 * Methodes de TWFserializable
	 */
	public void read(TWFdataInputStream in) throws IOException, fr.w4.TWFexception 
	{
	  // The element class is resolved once and cached. Concurrent first calls may both resolve it,
	  // each storing the same class.
	  this.read(in, false, TWFTlanguage.languageClass==null ? TWFTlanguage.languageClass=classForName("fr.w4.buildtime.dynamic.TWFlanguage") : TWFTlanguage.languageClass);
	}

	public void write(TWFdataOutputStream out, Class asReference) throws IOException, fr.w4.TWFexception
	{
	  // asReference is ignored; the element class is always passed.
	  super.write(out, false, TWFTlanguage.languageClass==null ? TWFTlanguage.languageClass=classForName("fr.w4.buildtime.dynamic.TWFlanguage") : TWFTlanguage.languageClass);
	}
	public Object clone()
	{
		TWFTlanguage copy = null;
		try {
			// If the superclass refuses to clone, the trace is printed and null is returned.
			copy = (TWFTlanguage)super.clone();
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
			if (!(other instanceof TWFTlanguage))
				res = false;
			else
			{
				TWFTlanguage otherObject = (TWFTlanguage)other;
				if (otherObject.nbItems() != this.nbItems())
					res = false;
				else
				{
					Enumeration e1 = elements();
					Enumeration e2 = otherObject.elements();
					Object obj1 = null;
					Object obj2 = null;;
					
					// Order matters: after the size check, elements are compared pairwise by
					// position with their own equals. Two empty collections are equal.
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
	
	
    static Class languageClass=null;
    static Class classForName(String className) {  
      try {
        return(Class.forName (className));
      } catch(ClassNotFoundException cnfe) {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
}
