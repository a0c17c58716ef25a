package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.ref.TWFTfullProcedureRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTfullProcedure extends TWFTfullProcedureRef implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;

	private transient TWFbuildtimePerformer buildtimePerformer;
	
	protected TWFbuildtimePerformer getPerformer() {
	  // Not serialized, so after deserialization or clear() a performer is created here on first
	  // use.
	  if (buildtimePerformer == null)
	      buildtimePerformer = TWFbuildtimePerformer.newInstance();
    return buildtimePerformer;
	}
	
	/**
	 * Constructs an empty collection
	 */
	public TWFTfullProcedure()
	{
		// Defaults: room for 100 elements, growing by 10 at a time.
		this(100, 10);
	}
	
	/**
	 * Constructs an empty collection to hold the specified number of TWFfullProcedure
	 * @param initialCapacity Initial capacity
	 */
	public TWFTfullProcedure(int initialCapacity)
	{
		this (initialCapacity,	10);
	}

	/**
	 * Contructs an empty list to hold the specified nulber of TWFfullProcedure, and with the specified increment value
	 * @param initialCapacity Initial capacity
	 */
	public TWFTfullProcedure(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}
	
	/*
	 * METHODES SPECIFIQUES
	 */
	
	/**
	 * Adds a TWFfullProcedure instance to the end of the collection
	 * @param someInstance The instance to be added.
	 */
	public void add(TWFfullProcedure someInstance)
	{
		// Stores a clone, so later changes to the caller's instance do not reach the collection.
		this.table.addElement(someInstance.clone());
	}
	
	/**
	 * Removes an TWFfullProcedure instance from the collection
	 * @param someInstance The instance to be removed
	 * @return True iff the item is removed
	 */
	public boolean remove(TWFfullProcedure someInstance)
	{
		// The stored element is a clone, never the caller's reference, so this succeeds only if
		// the table matches elements by equality rather than identity.
		return this.table.removeElement(someInstance);
	}
	
	/**
	 * Returns the TWFfullProcedure residing at the given index.
	 * @param index The required index
	 */
	public TWFfullProcedure fullProcedureAt(int index)
	{
		return ((TWFfullProcedure)this.table.elementAt(index));
	}

	protected void clear() {
	  super.clear();
	  
	  buildtimePerformer=null;
	}


  	/*
	 * Methodes de Externalizable
	 */

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	  // The layout mirrors writeExternal: an int count, then each element in order. Elements are
	  // appended to the current contents. A count of zero or less reads nothing.
	  int size = in.readInt();
	  for (int i=0; i<size; i++) {
	  	TWFfullProcedure procedure = new TWFfullProcedure();
	  	procedure.readExternal(in);
	  	// add clones again, so each decoded element is copied once more before it is stored.
	  	add(procedure);
	  }
	}

	
	public void writeExternal(ObjectOutput out) throws IOException{
		// The count goes first so readExternal knows how many elements follow. It must equal the
		// number enumerated below.
		int count = nbItems();
	  out.writeInt(count);
	  Enumeration e = elements();
	  while (e.hasMoreElements()) {
	  	TWFfullProcedure procedure = (TWFfullProcedure)e.nextElement();
	  	procedure.writeExternal(out);
	  }
	}

	
  	/*
	 * Methodes de TWFserializable
	 */

	public void read(TWFdataInputStream in) throws IOException, fr.w4.TWFexception 
	{
	  // The element class is looked up once and cached in the static field. A missing class
	  // surfaces as NoClassDefFoundError rather than a checked exception.
	  this.read(in, false, TWFTfullProcedure.fullProcedureClass == null ? (TWFTfullProcedure.fullProcedureClass = classForName("fr.w4.buildtime.dynamic.TWFfullProcedure")) : TWFTfullProcedure.fullProcedureClass);
	}

	public void write(TWFdataOutputStream out, Class toClass) throws IOException, fr.w4.TWFexception 
	{
	  // The toClass argument is not used; the element class is always passed instead.
	  super.write(out, false, TWFTfullProcedure.fullProcedureClass == null ? (TWFTfullProcedure.fullProcedureClass = classForName("fr.w4.buildtime.dynamic.TWFfullProcedure")) : TWFTfullProcedure.fullProcedureClass);
	}

	/*
	 * Cloneable
	 */
	public Object clone()
	{
		TWFTfullProcedure copy = null;
		try {
			copy = (TWFTfullProcedure)super.clone();
			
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
			if (!(other instanceof TWFTfullProcedure))
				res = false;
			else
			{
				TWFTfullProcedure otherObject = (TWFTfullProcedure)other;
				if (otherObject.nbItems() != this.nbItems())
					res = false;
				else
				{
					Enumeration e1 = elements();
					Enumeration e2 = otherObject.elements();
					Object obj1 = null;
					Object obj2 = null;;
					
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

	static Class fullProcedureClass = null;
	 
	static Class classForName(String className) 
	{
    try {
      return(Class.forName(className));
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
	}
}
