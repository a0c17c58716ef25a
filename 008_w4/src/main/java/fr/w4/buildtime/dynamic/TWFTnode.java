package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFTnodeRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.search.TWFTnodeSelection;
import fr.w4.search.TWFnodeSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTnode extends TWFTnodeRef implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;

	private transient TWFbuildtimePerformer buildtimePerformer;
	
	protected TWFbuildtimePerformer getPerformer() {
	  // Transient, so it is recreated on demand after deserialization or clear().
	  if (buildtimePerformer == null)
	      buildtimePerformer = TWFbuildtimePerformer.newInstance();
    return buildtimePerformer;
	}
	
	/**
	 * Constructs an empty collection
	 */
	public TWFTnode()
	{
		// Defaults: room for 100 elements, growing by 10.
		this(100, 10);
	}
	
	/**
	 * Constructs an empty collection to hold the specified number of TWFnode
	 * @param initialCapacity Initial capacity
	 */
	public TWFTnode(int initialCapacity)
	{
		this (initialCapacity,	10);
	}

	/**
	 * Contructs an empty list to hold the specified nulber of TWFnode, and with the specified increment value
	 * @param initialCapacity Initial capacity
	 */
	public TWFTnode(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}
	
	/*
	 * METHODES SPECIFIQUES
	 */
	
	/**
	 * Adds a TWFnode instance to the end of the collection
	 * @param someInstance The instance to be added.
	 */
	public void add(TWFnode someInstance)
	{
		// Stores a clone, so later changes to the argument are not seen here.
		this.table.addElement(someInstance.clone());
	}
	
	/**
	 * Removes an TWFnode instance from the collection
	 * @param someInstance The instance to be removed
	 * @return True iff the item is removed
	 */
	public boolean remove(TWFnode someInstance)
	{
		// Since the stored element is a clone, removal works only by equality, not by reference.
		return this.table.removeElement(someInstance);
	}
	
	/**
	 * Returns the TWFnode residing at the given index.
	 * @param index The required index
	 */
	public TWFnode nodeAt(int index)
	{
		return ((TWFnode)this.table.elementAt(index));
	}


	/**
	 * Special Search Method
	 */
	public static TWFTnode wfSearchNode(TWFTnodeSelection selection, TWFnodeSortBy sortBy, TWFsortMode sortMode, short maxItems) throws fr.w4.TWFexception
	{
      // The same performer that produced the result is kept on it, so getPerformer reuses it.
      // sortBy and sortMode must not be null.
      TWFbuildtimePerformer performer = TWFbuildtimePerformer.newInstance();
	  TWFTnode result = performer.searchNode(sortBy.getCritValue(), sortMode.getCritValue(), selection, maxItems);
	  
	  result.buildtimePerformer = performer;
	  
	  return result;
	}

	protected void clear() {
	  super.clear();
	  
	  // Forces getPerformer to create a fresh performer next time.
	  buildtimePerformer=null;
	}


  	/*
	 * Methodes de Externalizable
	 */

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	  // Reads the int count, then that many elements, matching writeExternal. Decoded elements are
	  // cloned again by add and appended to existing contents.
	  int size = in.readInt();
	  for (int i=0; i<size; i++) {
	  	TWFnode procedure = new TWFnode();
	  	procedure.readExternal(in);
	  	add(procedure);
	  }
	}

	
	public void writeExternal(ObjectOutput out) throws IOException{
		// The count precedes the elements and must match how many are written below.
		int count = nbItems();
	  out.writeInt(count);
	  Enumeration e = elements();
	  while (e.hasMoreElements()) {
	  	TWFnode node = (TWFnode)e.nextElement();
	  	node.writeExternal(out);
	  }
	}
	
  	/*
	 * Methodes de TWFserializable
	 */
	public void read(TWFdataInputStream in) throws IOException, fr.w4.TWFexception 
	{
	  // The class is resolved once, then cached. A missing class is reported as
	  // NoClassDefFoundError.
	  this.read(in, false, TWFTnode.nodeClass == null ? (TWFTnode.nodeClass = classForName("fr.w4.buildtime.dynamic.TWFnode")) : TWFTnode.nodeClass);
	}

	public void write(TWFdataOutputStream out, Class asReference) throws IOException, fr.w4.TWFexception
	{
	  // asReference is ignored in favour of the element class.
	  super.write(out, false, TWFTnode.nodeClass == null ? (TWFTnode.nodeClass = classForName("fr.w4.buildtime.dynamic.TWFnode")) : TWFTnode.nodeClass);
	}
	public Object clone()
	{
		TWFTnode copy = null;
		try {
			// Returns null, after printing the trace, if the superclass refuses to clone.
			copy = (TWFTnode)super.clone();
			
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
			if (!(other instanceof TWFTnode))
				res = false;
			else
			{
				TWFTnode otherObject = (TWFTnode)other;
				if (otherObject.nbItems() != this.nbItems())
					res = false;
				else
				{
					Enumeration e1 = elements();
					Enumeration e2 = otherObject.elements();
					Object obj1 = null;
					Object obj2 = null;;
					
					// Element order matters: positions are compared pairwise with equals.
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

	static Class nodeClass = null;
	 
	static Class classForName(String className) 
	{
    try {
      return(Class.forName(className));
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
	}
}
