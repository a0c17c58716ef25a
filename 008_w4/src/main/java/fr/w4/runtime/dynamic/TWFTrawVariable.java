/*
 * Maps variable names to either a single value or a value list in a Hashtable, with a separate
 * entry counter. getValue and getValues hide which form was stored and return an empty value or
 * empty list for an absent name. setRaw replaces any existing entry, which keeps the counter equal
 * to the number of names. Java externalization writes the counter and the whole Hashtable behind a
 * presence flag. The read and write pair use a count followed by each variable's name and values,
 * encoded by TWFrawVariable.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFTdata;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;

public class TWFTrawVariable implements Externalizable, Cloneable, TWFserializable 
{
	protected Hashtable table;
	/**
	 * Kept by removeRaw and setRaw, not taken from the Hashtable.
	 */
	protected int nbItems;
	
	public TWFTrawVariable()
	{
		table = new Hashtable();
	}	

	public TWFTrawVariable(int maxFields)
	{
		table = new Hashtable(maxFields);
	}	
    
	public Object clone()
	{
		TWFTrawVariable data = null;
		try {
			// Hashtable.clone is shallow, so the copy gets its own name map while the value
			// objects stay shared.
			data = (TWFTrawVariable)super.clone();
			data.table = 
				(Hashtable)table.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	public Object getObjValue(String varName)
	{
		Object o = null;
		o = table.get(varName);
		return o;
	}

	public Enumeration getRawNames()
	{
		Enumeration rawNames = null;
		rawNames = table.keys();
		return rawNames;
	}

	public Enumeration getRawValues()
	{
		Enumeration rawValues = null;
		rawValues = table.elements();
		return rawValues;
	}
	
	public TWFdata getValue(String fieldName)
	{
		Object o = null;
		o = table.get(fieldName);
		// An absent name yields a new value built from an empty string instead of null.
		if (o == null) o = new TWFdata("");
		// When a list is stored, only its first element is returned.
		return o instanceof TWFdata ? (TWFdata)o : ((TWFTdata)o).dataAt(0);
	}
	
	public TWFTdata getValues(String fieldName)
	{
		Object o1 = null;
		Object o2 = null;
		TWFTdata table = null;
		o1 = this.table.get(fieldName);
		// An absent name returns a new empty list, not null.
		if (o1 == null) return new TWFTdata();
		if (o1 instanceof TWFTdata) {
			table = (TWFTdata) o1; ;
		} else {	
			// A single stored value is wrapped in a new one-element list; the stored entry itself
			// is not changed.
			table = new TWFTdata(1, 10); 
			try {
				table.add((TWFdata)o1);
			} catch (TWFexception e) {
				e.printStackTrace();
			}
		}
		return table;
	}


	public int nbItems()
	{
		return nbItems;
	}
	

	public Object removeRaw(String rawName)
	{
		Object removed = table.remove(rawName);
		// Only a removal that found an entry lowers the count, so an unknown name leaves it
		// unchanged.
		if (removed != null) nbItems --;
		return removed;
	}

	public void setRaw(String rawName, TWFdata data) 
	{
 		// Removing first keeps the count right: replacing an existing name with count 3 gives 2,
 		// then 3 again.
 		if (table.containsKey(rawName)) removeRaw(rawName);
 		table.put(rawName, data);
 		nbItems++;
	}
	
	public void setRaw(String rawName, TWFTdata rawValues) 
	{
 		if (table.containsKey(rawName)) removeRaw(rawName);
 		table.put(rawName, rawValues);
 		nbItems++;
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		nbItems = in.readInt();
		short indCle = in.readShort();
		// Any flag other than 1 leaves the current table, normally the one made by the
		// constructor.
		if (indCle == 1) {
			table = (Hashtable)in.readObject(); 
		}
	}
	
    public void writeExternal(ObjectOutput out) throws IOException 
    {
    	    	
    	out.writeInt(nbItems);
		if (table != null) {			
			out.writeShort(1);
			out.writeObject(table);
		} else {			
			out.writeShort(0);
		}
    }
    

    public void read(TWFdataInputStream stream) throws IOException, TWFexception 
    {
        // The count is read as an unsigned short, 0 to 65535, matching the writeShort in write.
        int nbVars = stream.readUnsignedShort();
        String varName = null;
		TWFTdata variableData = null;   
		for (int i = 0; i < nbVars; i++) {			
			varName = TWFrawVariable.readName(stream);
			variableData = TWFrawVariable.readValues(stream); 
			setRaw(varName, variableData);
        }  
    }
    
    public void write(TWFdataOutputStream stream, Class thisClass) throws IOException, TWFexception
    {
    	String varName = null;
		TWFTdata variableData = null;		  
        int nbVar = nbItems();
        stream.writeShort(nbVar);
        Enumeration e = getRawNames();
        
        // The loop runs nbItems times; if the names run out first, a null name and null values are
        // written for that slot.
        for (int i = 0; i < nbVar; i++) {
        	varName = null;
		    variableData = null;
		    if (e.hasMoreElements()) { 
        		varName = (String)e.nextElement();
        		// getValues turns a single value into a one-element list, so every variable is
        		// written in list form.
        		variableData = (getValues(varName));
        	}
		    TWFrawVariable.write(stream, varName, variableData);
        }    
    }
    
}
