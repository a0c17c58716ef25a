package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFprocAttrId;
import fr.w4.buildtime.ref.TWFprocAttributeRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TWFprocAttribute extends TWFprocAttributeRef 
implements Cloneable, Serializable, TWFserializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized; getPerformer() creates it again on first use after deserialization or
	 * clear().
	 */
	private transient TWFbuildtimePerformer performer;
	protected TWFdata attributeValue;
    
    /**
     * lazy initialisation
     * @return the performer
     */
    protected TWFbuildtimePerformer getPerformer()
    {
    	if (performer==null)
    		performer = TWFbuildtimePerformer.newInstance();
    	return performer;
    }
    
    /**
     * empty constructor.
     */
    public TWFprocAttribute()
    {
    	super();
    	init();
    }
    
    public TWFprocAttribute(TWFprocAttrId procAttrId, 
    			TWFdata attrValue)
    {
    	super(procAttrId);
    	attributeValue = attrValue;
    	init();
    }
    
    protected void init()
    {
    	super.init();
    }
    
    protected void fill(TWFprocAttrId procAttrId, 
			TWFdata attrValue)
    {
    	super.setProcAttrId(procAttrId);
    	attributeValue = attrValue;
    }
    
    // ----> getter/setter
    
    public TWFdata getAttributeValue() { return attributeValue; }
    public void setAttributeValue(TWFdata attributeValue) 
    { this.attributeValue = attributeValue; }
  
    
    // ----- service methods 
    
    public void wfCreateProcAttribute() throws TWFexception
    {
    	getPerformer().createProcAttribute(this);
    }
    
    public void wfModifyProcAttribute() throws TWFexception
    {
    	getPerformer().modifyProcAttribute(this);
    }
    
    // ---- protected methods
    
    protected void clear()
    {  
    	super.clear();
    	
    	try {
    		// Only fields declared in this class are reset here; inherited state is reset by
    		// super.clear() above.
    		Field[] fields = TWFprocAttribute.class.getDeclaredFields();

			Class type;
			
		    for(int i = 0; i < fields.length; i++)
		    {
		    	// static fields are not part of the instance state
		    	if (Modifier.isStatic(fields[i].getModifiers()))
		    		continue;
		    	
		    	// Here only performer and attributeValue are non-static, so both become null and
		    	// the next service call obtains a new performer.
		    	if (! (type=fields[i].getType()).isPrimitive())
		    	{
		    		fields[i].set(this, null);
		    		continue;    		
		    	}
		    	
		    	// current field is a primtive type  				
	    		if(type.isAssignableFrom(int.class))
	    		{	
	    			// For primitive types isAssignableFrom is true only for the same type: int,
	    			// short, long and float become -1, char becomes 0, and boolean, byte and
	    			// double keep their values.
	    			fields[i].setInt(this, -1);
	    			continue;
	    		}
		    	
	    		if(type.isAssignableFrom(short.class))
	    		{	
	    			fields[i].setShort(this, (short)-1);
	    			continue;
	    		}
	    		
	    		if(type.isAssignableFrom(long.class))
	    		{	
	    			fields[i].setLong(this, -1L);
	    			continue;
	    		}
	    		
	    		if(type.isAssignableFrom(float.class))
	    		{	
	    			fields[i].setFloat(this, -1F);
	    			continue;
	    		}
	    		
	    		if(type.isAssignableFrom(char.class))
	    		{	
	    			fields[i].setChar(this, (char)0);
	    			continue;
	    		}

	    		// other primitive types --> nothing todo
    		}
			
		} catch (SecurityException e) {
			// Any of these exceptions ends the loop; remaining fields keep their values and the
			// caller is not told.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}	
    }
    
    // ---- SERIALIZATION
    
    /**
     * Specify how the object should be rebuilt
     * @param in the stream from wich the object should be rebuilt
     * @exception IOException Thrown when the underlying input stream 
     * throws an IOException
     */ 
    protected void readObject(ObjectInputStream in) 
    throws IOException, ClassNotFoundException 
    {
		// Java serialization uses the same format as readExternal; init() runs only after all
		// fields are read.
		readExternal(in);
		init();
    }
    
    /**
     * Specify how the object should be saved
     * @param out the stream to wich the object should be saved
     * @exception IOException Thrown when the underlying output stream 
     * throws an IOException
     */ 
    protected void writeObject(ObjectOutputStream out) throws IOException
    {
		writeExternal(out); 
    }
    
    /**
     * Specify how the object should be rebuilt
     * @param in the stream from wich the object should be rebuilt
     * @exception IOException Thrown when the underlying input stream 
     * throws an IOException
     */ 
    public void readExternal(ObjectInput in) 
    throws IOException, ClassNotFoundException 
    {
		super.readExternal(in);
		
		// The presence flag written by writeExternal comes first, so a false flag means a null
		// value.
		if (in.readBoolean())
		{
			// An existing value object is reused and filled in place.
			if (attributeValue == null)
				attributeValue = new TWFdata();
			attributeValue.readExternal(in);
		}
		else
			attributeValue = null;
		
    }
    
    /**
     * Specify how the object should be saved
     * @param out the stream to wich the object should be saved
     * @exception IOException Thrown when the underlying output stream 
     * throws an IOException
     */ 
    public void writeExternal(ObjectOutput out) throws IOException
    {
		super.writeExternal(out);
		
		// The flag and value must stay in the order readExternal reads them.
		if (attributeValue != null)
		{
			out.writeBoolean(true);
			attributeValue.writeExternal(out);
		}
		else
			out.writeBoolean(false);
			
    }

    public void read(TWFdataInputStream is) 
	throws IOException, TWFexception
	{
		super.read(is);	
		
		attributeValue = (TWFdata)is.readObject(false, TWFdata.class);
		
	}
    
	public void write(TWFdataOutputStream os, Class classRef) 
	throws IOException, TWFexception
	{
		super.write(os, classRef);
	
		// The value is written only when classRef is this class or a subclass of it.
		if (TWFprocAttribute.class.isAssignableFrom(classRef))
		{
			os.writeObject(false, TWFdata.class, attributeValue);		
		}
	}
    
    // ----- object overrides

    /**
     * Implements Cloneable interface
     */
    public Object clone() 
    {
		Object obj = null;
		TWFprocAttribute attr = (TWFprocAttribute) super.clone();

		// Deep copy, so the clone and the original never share the value object.
		if (attributeValue != null)
			attr.attributeValue = (TWFdata)attributeValue.clone();
		return attr;
    }
    
    /**
	 * Compares two instances
	 * This method tests if the given object is equal to the current
	 * object.
	 * @param obj The object to compare
	 * @return true if and only if all the fields of the given object
	 * equals to the current object.
	 */
    public boolean equals(Object obj) 
    {
		if (obj == null)
			return false;

		if (! (obj instanceof TWFprocAttribute))
			return false;

		TWFprocAttribute attr = (TWFprocAttribute) obj;

		// id and str are inherited; a null str matches only a null str, and attributeValue follows
		// the same rule below.
		if (id != attr.id)
			return false;
			
		if (str != null)
		{
			if (attr.str == null)
				return false;
			if (! str.equals(attr.str))
				return false;
		}
		else if (attr.str != null)
			return false;

		if (attributeValue != null)
		{
			if (attr.attributeValue == null)
				return false;
			if (! attributeValue.equals(attr.attributeValue))
				return false;
		}
		else if (attr.attributeValue != null)
			return false;
		
		return true;
    }
}
