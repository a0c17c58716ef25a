/*
 * Holds a list of full workcases, extending the workcase list and filled from a full-workcase
 * search or from serialized data. wfSearchFullCase converts the optional field and process name
 * lists to arrays and runs the search on a new runtime performer. It passes the sort, attribute
 * name, selection and read limit unchanged and keeps that performer on the result. Elements are
 * stored as copies. The external form is a count followed by each full workcase. The stream
 * routines hand the full-workcase class to the inherited reader and writer.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.search.TWFTfullWorkcaseFieldName;
import fr.w4.search.TWFTfullWorkcaseSort;
import fr.w4.search.TWFTworkcaseSelection;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTfullWorkcase extends TWFTworkcase implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient and separate from any performer kept by TWFTworkcase; getPerformer creates it
	 * lazily when it is null.
	 */
	private transient TWFruntimePerformer performer;
	
    protected TWFruntimePerformer getPerformer()
    {
    	if (performer == null) performer = TWFruntimePerformer.newInstance();
        return performer;
    }

	public TWFTfullWorkcase()
	{
		this(100, 10);
	}
	
	public TWFTfullWorkcase(int maxFields)
	{
		this(maxFields, 10);
	}

	public TWFTfullWorkcase(int maxFields, int increment)
	{
		super(maxFields, increment);
	}

	public void add(TWFfullWorkcase TWFFullWorkcase)
	{
		// Stores a copy, so later changes to the caller's object do not affect the list.
		table.addElement(TWFFullWorkcase.clone()); 
	}

	public boolean remove(TWFfullWorkcase TWFFullWorkcase)
	{
		// Matches by equals, since the stored elements are copies made by add.
		return table.removeElement(TWFFullWorkcase);
	}

	public TWFfullWorkcase fullWorkcaseAt(int index)
	{
		return (TWFfullWorkcase)table.elementAt(index);
	}
	
	
	
	public static TWFTfullWorkcase wfSearchFullCase(TWFTfullWorkcaseSort sort,TWFTfullWorkcaseFieldName fieldNames,
					TWFTname processNames, TWFname attName, 
					TWFTworkcaseSelection criterion, short maxRead) throws TWFexception
    {
        TWFTfullWorkcase result = null;
		TWFruntimePerformer performer = TWFruntimePerformer.newInstance();
		TWFname[] fieldNames1 = null;
		TWFname[] processNames1 = null;
		// A null name list becomes a null array, not an empty one; both lists are optional.
		if (processNames != null) {
		   processNames1 = processNames.toNameArray();	
		}
		if (fieldNames != null) {
	      fieldNames1 = fieldNames.toNameArray();
		}
    	// Unlike the event and task searches, the sort object itself is passed, not its criterion
    	// value.
    	result = performer.searchFullCase(sort, fieldNames1, processNames1, attName, 
                                                 criterion, maxRead);
    	// Later getPerformer calls on the result reuse the performer that ran the search.
    	result.performer = performer;   
        return result;
    }
	
    protected void clear()
    {
        super.clear();
    	// super.clear clears the inherited list; this line drops the performer kept here.
    	performer = null;
    }

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		int nbElements = in.readInt();
		for (int i = 0; i < nbElements; i++) {	
			TWFfullWorkcase elt = new TWFfullWorkcase();
			elt.readExternal(in);
			// add clones elt again, so the stored element is a copy of the one just read.
			add(elt);
		}
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(nbItems());
        Enumeration elts = elements();
        while (elts.hasMoreElements()) {
        	TWFfullWorkcase task = 
                (TWFfullWorkcase)elts.nextElement();
            task.writeExternal(out);
        }
    }    
    
    public void read(TWFdataInputStream stream) throws IOException, TWFexception 
    {
        // The element class is resolved once and cached in the static field for later calls.
        read(stream, false, fullWorkcaseClass == null ? 
        		(fullWorkcaseClass = classForName("fr.w4.runtime.dynamic.TWFfullWorkcase")) :
       		 	fullWorkcaseClass);  
    }
    

	public void write(TWFdataOutputStream stream, Class thisClass) throws IOException, TWFexception
    {
		super.write(stream, false, fullWorkcaseClass == null ? 
				(fullWorkcaseClass = classForName("fr.w4.runtime.dynamic.TWFfullWorkcase")) : 
					fullWorkcaseClass);      
    }
	
	


    
	public Object clone()
	{
		TWFTfullWorkcase workcase = null;
		// Delegates to the inherited clone and narrows the type.
		return (TWFTfullWorkcase)super.clone();
	}	

	
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof TWFTfullWorkcase)) return false;
		TWFTfullWorkcase workcase = (TWFTfullWorkcase)obj;
		
		// With equal counts the loop compares both lists element by element in order.
		if (workcase.nbItems() != nbItems()) return false;
		
		Object elt1 = null;
		Object elt2 = null;
		
		Enumeration e1 = elements();
		Enumeration e2 = workcase.elements();
		while (e1.hasMoreElements() && e2.hasMoreElements()) {
			elt1 = e1.nextElement();
			elt2 = e2.nextElement();
			if (!elt1.equals(elt2)) return false; 
		}
		return true;
	}

    static Class fullWorkcaseClass;
    
    /**
     * Hides the inherited classForName with the same behaviour: a missing class becomes
     * NoClassDefFoundError.
     */
    static Class classForName(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException cnfe) {
    	  throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
	
}
