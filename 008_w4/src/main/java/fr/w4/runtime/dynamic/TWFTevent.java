/*
 * Holds a list of events in the inherited table, filled either by a server search or from one of
 * two serialized forms. wfSearchEvent runs the search on a new runtime performer and keeps that
 * performer on the result. Otherwise getPerformer creates one on first use, and clear drops it
 * along with the inherited contents. The external form is a count followed by each event's own
 * external form. read and write hand the event class to the inherited stream routines.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTeventRef;
import fr.w4.search.TWFTeventSelection;
import fr.w4.search.TWFeventSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTevent extends TWFTeventRef implements Externalizable, Cloneable, TWFserializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient, so it is not serialized; after deserialization or clear it stays null until
	 * getPerformer creates a new one.
	 */
	private transient TWFruntimePerformer performer;
	
    protected TWFruntimePerformer getPerformer()
    {
    	if (performer == null) performer = TWFruntimePerformer.newInstance();
        return performer;
    }

	public TWFTevent()
	{
		this(100, 10);
	}
	
	public TWFTevent(int maxFields)
	{
		this(maxFields, 10);
	}

	public TWFTevent(int maxFields, int increment)
	{
		super(maxFields, increment);
	}

	public void add(TWFevent event)
	{
		// The list keeps a copy, so later changes to the caller's event do not reach the stored
		// element.
		table.addElement(event.clone()); 
	}

	public boolean remove(TWFevent event)
	{
		// Stored elements are copies, so this relies on the event's equals rather than identity.
		return table.removeElement(event);
	}

	public TWFevent eventAt(int index)
	{
		return (TWFevent)table.elementAt(index);
	}
	
	public static TWFTevent wfSearchEvent(TWFTeventSelection criteria, TWFeventSortBy sort,
            TWFsortMode order, short maxRead) throws TWFexception
    {
		TWFTevent result = null;
		TWFruntimePerformer performer = TWFruntimePerformer.newInstance();
    	// Sort key and order are reduced to their criterion values; maxRead is passed through
    	// unchanged.
    	result = performer.searchEvent(sort.getCritValue(), order.getCritValue(), 
    									criteria, maxRead);
    	// Keeping the search's performer means later getPerformer calls on this result reuse it
    	// instead of creating another.
    	result.performer = performer;    	
        return result;
    }
	
    protected void clear()
    {
        super.clear();
    	performer = null;
    }
    
    
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		int nbElements = in.readInt();
		for (int i = 0; i < nbElements; i++) {	
			TWFevent elt = new TWFevent();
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
            TWFevent task = (TWFevent)elts.nextElement();
            task.writeExternal(out);
        }
    }    

    public void read(TWFdataInputStream stream) throws IOException, TWFexception 
    {
        // The element class is resolved once and cached in the static field; later calls on any
        // instance reuse it.
        read(stream, false, eventClass == null ? 
        		(eventClass = classForName("fr.w4.runtime.dynamic.TWFevent")) :
       		 	eventClass);  
    }
    

	public void write(TWFdataOutputStream stream, Class thisClass) throws IOException, TWFexception
    {
		super.write(stream, false, eventClass == null ? 
				(eventClass = classForName("fr.w4.runtime.dynamic.TWFevent")) : 
					eventClass);      
    }
	
	
    
    
	public Object clone()
	{
		TWFTevent event = null;
		try {
			event = (TWFTevent)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return event;
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof TWFTevent)) return false;
		TWFTevent event = (TWFTevent)obj;
		
		// With equal counts the loop walks both lists in step, so equality means same elements in
		// the same order.
		if (event.nbItems() != nbItems()) return false;
		
		Object elt1 = null;
		Object elt2 = null;
		
		Enumeration e1 = elements();
		Enumeration e2 = event.elements();
		while (e1.hasMoreElements() && e2.hasMoreElements()) {
			elt1 = e1.nextElement();
			elt2 = e2.nextElement();
			if (!elt1.equals(elt2)) return false; 
		}
		return true;
    }

    static Class eventClass;
    
    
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
