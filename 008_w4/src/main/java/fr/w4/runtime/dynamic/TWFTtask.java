/*
 * Holds a list of tasks and changes the locally held tasks after group operations inherited from
 * TWFTtaskRef. After each operation, every held task is given a new state; reassignment also gives
 * each a new actor and role. wfSearchTask builds the list from a runtime performer search and
 * keeps that performer. Otherwise getPerformer creates one lazily, and clear drops it. The
 * external form is a count followed by each task. The stream form hands the task class to the
 * inherited reader and writer.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTtaskRef;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFtaskSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTtask extends TWFTtaskRef implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient; after deserialization or clear it stays null until getPerformer creates a new
	 * one.
	 */
	private transient TWFruntimePerformer performer;
	
    protected TWFruntimePerformer getPerformer()
    {
    	if (performer == null) performer = TWFruntimePerformer.newInstance();
        return performer;
    }

	public TWFTtask()
	{
		this(100, 10);
	}
	
	public TWFTtask(int maxFields)
	{
		this(maxFields, 10);
	}

	public TWFTtask(int maxFields, int increment)
	{
		super(maxFields, increment);
	}

	public void add(TWFtask taskRef)
	{
		// Stores a copy, so the state changes below act on the list's own elements, not on the
		// caller's task.
		table.addElement(taskRef.clone()); 
	}

	public boolean remove(TWFtask taskRef)
	{
		// Matches by equals, since the stored elements are copies made by add.
		return table.removeElement(taskRef);
	}

	public TWFtask taskAt(int index)
	{
		return (TWFtask)table.elementAt(index);
	}
	

	
	public void wfDelegateTtask(TWFvector awareFlags, boolean wait) throws TWFexception
    {
		// The inherited call runs first; if it throws, the local states are left unchanged.
		super.wfDelegateTtask(awareFlags, wait);
    	for(int i=0; i<table.size(); i++) {
    		((TWFtask)table.elementAt(i)).state = 506;
    	}
    }
	
	public TWFTtask wfDelegateTtaskGetNewTasks(TWFvector awareFlags, 
			  				boolean wait) throws TWFexception
    {
    	// Only this list's own elements get the new state; the tasks returned in result are left
    	// as they came back.
    	TWFTtask result = super.wfDelegateTtaskGetNewTasks(awareFlags, wait);	
    	for(int i=0; i<table.size(); i++) {
    		((TWFtask)table.elementAt(i)).state = 506;
    	}
        return result;
    }
    
	public static TWFTtask wfSearchTask(TWFTtaskSelection criteria, TWFtaskSortBy sort,
            TWFsortMode order, short maxRead) throws TWFexception
    {
		TWFTtask result = null;
		TWFruntimePerformer performer = TWFruntimePerformer.newInstance();
    	// Sort key and order are reduced to their criterion values; maxRead is passed through
    	// unchanged.
    	result = performer.searchTask(sort.getCritValue(), order.getCritValue(), 
    									criteria, maxRead);
    	result.performer = performer;    	
        return result;
    }
	
	
	public void wfCancelTtask() throws TWFexception
    {
		super.wfCancelTtask();
		// Each operation sets its own code on every held task: 502 after cancel, 4 after process
		// and 501 after complete.
		updateState((short) 502);
    }
	
	public void wfProcessTtask() throws TWFexception
    {
		super.wfProcessTtask();
		updateState((short) 4);
    }
	
    public void wfReassignTtask(TWFname actorName, TWFname roleName, boolean wait)  throws TWFexception
    {
        // Runs only after the inherited reassignment returns. Each held task then gets state 506
        // and new actor and role references built from the given names.
        super.wfReassignTtask(actorName, roleName, wait);
		TWFtask task = null;
		int countTaskModified = 0;
		Enumeration e = table.elements();
        while (e.hasMoreElements()) {
        	task = (TWFtask)e.nextElement();
        	task.state = 506; 
			task.actor = new TWFactorRef(actorName); 
			task.role = new TWFroleRef(roleName); 
			countTaskModified ++;
        }
    }
	
	public void wfCompleteTtask() throws TWFexception
    {
		super.wfCompleteTtask();
		updateState((short) 501);
    }
	
	/**
	 * Writes the state field directly on every stored element; the counter is never read.
	 */
	protected void updateState(short newState)
    {
		TWFtask task = null;
		int countTaskModified = 0;
		Enumeration e = table.elements();
        while (e.hasMoreElements()) {
        	task = (TWFtask)e.nextElement();
        	task.state = newState;
        	countTaskModified += 1;
        }
    }
	
    protected void clear()
    {
        super.clear();
    	// super.clear clears the inherited list; this line drops the performer so a later
    	// getPerformer creates a new one.
    	performer = null;
    }
    
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		int nbElements = in.readInt();
		for (int i = 0; i < nbElements; i++) {	
			TWFtask elt = new TWFtask();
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
            TWFtask task = (TWFtask)elts.nextElement();
            task.writeExternal(out);
        }
    }    

    
    public void read(TWFdataInputStream stream) throws IOException, TWFexception 
    {
        // The element class is resolved once and cached in the static field for later calls.
        read(stream, false, taskClass == null ? 
        		(taskClass = classForName("fr.w4.runtime.dynamic.TWFtask")) :
       		 	taskClass);  
    }
    

	public void write(TWFdataOutputStream stream, Class thisClass) throws IOException, TWFexception
    {
		super.write(stream, false, taskClass == null ? 
				(taskClass = classForName("fr.w4.runtime.dynamic.TWFtask")) : 
					taskClass);      
    }
	
	


    
	public Object clone()
	{
		TWFTtask task = null;
		try {
			// If cloning fails, the stack trace is printed and null is returned.
			task = (TWFTtask)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return task;
	}	

	
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof TWFTtask)) return false;
		TWFTtask task = (TWFTtask)obj;
		
		// With equal counts the loop compares both lists element by element in order.
		if (task.nbItems() != nbItems()) return false;
		
		Object elt1 = null;
		Object elt2 = null;
		
		Enumeration e1 = elements();
		Enumeration e2 = task.elements();
		while (e1.hasMoreElements() && e2.hasMoreElements()) {
			elt1 = e1.nextElement();
			elt2 = e2.nextElement();
			if (!elt1.equals(elt2)) return false; 
		}
		return true;
	}

    static Class taskClass;
    
    
    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so callers need not declare
     * ClassNotFoundException.
     */
    static Class classForName(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException cnfe) {
    	  throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
	
}
