/*
 * Holds a list of full tasks, extending the task list and filled from a full-task search or from
 * serialized data. wfSearchFullTask converts each optional name list to an array and runs the
 * search on a new runtime performer. It passes the sort, attribute name, selection and read limit
 * unchanged and keeps that performer on the result. Elements are stored as copies. The external
 * form is a count followed by each full task. The stream routines hand the full-task class to the
 * inherited reader and writer.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.search.TWFTfullTaskFieldName;
import fr.w4.search.TWFTfullTaskSort;
import fr.w4.search.TWFTtaskSelection;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTfullTask extends TWFTtask implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * TWFTtask keeps its own private performer; this field is separate, and getPerformer here
	 * overrides that class's method to return this one.
	 */
	private transient TWFruntimePerformer performer;
	
    protected TWFruntimePerformer getPerformer()
    {
    	if (performer == null) performer = TWFruntimePerformer.newInstance();
        return performer;
    }

	public TWFTfullTask()
	{
		this(100, 10);
	}
	
	public TWFTfullTask(int maxFields)
	{
		this(maxFields, 10);
	}

	public TWFTfullTask(int maxFields, int increment)
	{
		super(maxFields, increment);
	}

	public void add(TWFfullTask TWFFullTask)
	{
		// Stores a copy, so later changes to the caller's object do not affect the list.
		table.addElement(TWFFullTask.clone()); 
	}

	public boolean remove(TWFfullTask TWFFullTask)
	{
		// Matches by equals, since the stored elements are copies made by add.
		return table.removeElement(TWFFullTask);
	}

	public TWFfullTask fullTaskAt(int index)
	{
		return (TWFfullTask)table.elementAt(index);
	}
	
	public static TWFTfullTask wfSearchFullTask(TWFTfullTaskSort sortNums,TWFTfullTaskFieldName varNames,
					TWFTname actNames, TWFTname procNames, TWFname attName, 
					TWFTtaskSelection criterion, short maxReads) throws TWFexception
    {
        TWFTfullTask result = null;
		TWFruntimePerformer performer = TWFruntimePerformer.newInstance();
    	TWFname[] variableNames = null;
		TWFname[] activityNames = null;
		TWFname[] processNames = null;
		// Each name list is optional; a null list is passed on as a null array, not as an empty
		// one.
		if (actNames != null) {
        	activityNames = actNames.toNameArray();
		}
		if (procNames != null) {
		   processNames = procNames.toNameArray();	
		}
		if (varNames != null) {
	      variableNames = varNames.toNameArray();
		}
    	result = performer.searchFullTask(sortNums, variableNames, 
											  activityNames,
											processNames, attName, 
                                                 criterion, maxReads);
    	// Later getPerformer calls on the result reuse the performer that ran the search.
    	result.performer = performer;   
        return result;
    }
	
	
    protected void clear()
    {
        super.clear();
    	// super.clear runs TWFTtask.clear, which drops that class's performer; this line drops the
    	// one kept here.
    	performer = null;
    }
    
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		int nbElements = in.readInt();
		for (int i = 0; i < nbElements; i++) {	
			TWFfullTask elt = new TWFfullTask();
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
            TWFfullTask task = (TWFfullTask)elts.nextElement();
            task.writeExternal(out);
        }
    }    
    
    
    public void read(TWFdataInputStream stream) throws IOException, TWFexception 
    {
        // The element class is resolved once and cached in the static field for later calls.
        read(stream, false, fullTaskClass == null ? 
        		(fullTaskClass = classForName("fr.w4.runtime.dynamic.TWFfullTask")) :
       		 		fullTaskClass);  
    }
    

	public void write(TWFdataOutputStream stream, Class thisClass) throws IOException, TWFexception
    {
		super.write(stream, false, fullTaskClass == null ? 
				(fullTaskClass = classForName("fr.w4.runtime.dynamic.TWFfullTask")) : 
					fullTaskClass);      
    }
	
	

	
    
	public Object clone()
	{
		TWFTfullTask fulltask = null;
		// TWFTtask.clone catches CloneNotSupportedException itself, so no try block is needed
		// here.
		return (TWFTfullTask)super.clone();
	}	

	
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof TWFTfullTask)) return false;
		TWFTfullTask fulltask = (TWFTfullTask)obj;
		
		// With equal counts the loop compares both lists element by element in order.
		if (fulltask.nbItems() != nbItems()) return false;
		
		Object elt1 = null;
		Object elt2 = null;
		
		Enumeration e1 = elements();
		Enumeration e2 = fulltask.elements();
		while (e1.hasMoreElements() && e2.hasMoreElements()) {
			elt1 = e1.nextElement();
			elt2 = e2.nextElement();
			if (!elt1.equals(elt2)) return false; 
		}
		return true;
	}
    static Class fullTaskClass;
    
    /**
     * Hides TWFTtask.classForName with the same behaviour: a missing class becomes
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
