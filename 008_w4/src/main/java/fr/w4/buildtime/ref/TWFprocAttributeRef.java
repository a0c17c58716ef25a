package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFprocAttrId;
import fr.w4.buildtime.dynamic.TWFprocAttribute;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;

import java.io.IOException;
import java.io.Serializable;

/**This class is the reference of a procedure attribute. It lets you manage this procedure attribute.
*@see TWFname
*@see fr.w4.buildtime.basic.TWFprocAttrId
*@see fr.w4.buildtime.dynamic.TWFprocAttribute
*/
public class TWFprocAttributeRef extends TWFname implements Cloneable, Serializable
{
	/**
	*@serial
	*/
	private static final long serialVersionUID = 1L;

	/**
	*Reference on a key of a procedure attribute.
	*/
	protected TWFprocAttrId procAttrId;

	/**
	 * Transient, so it is not serialized; after deserialization it is null until getRefPerformer
	 * creates a new one.
	 */
	private transient TWFbuildtimeRefPerformer refPerformer;

	/**
	 * Filled lazily by read and write. Two threads may both resolve it at once, which only repeats
	 * the lookup of the same class.
	 */
	static Class procAttrIdClass;


	/**
	*Constructor.
	*/
	public TWFprocAttributeRef()
	{
		this(0, "");
	}


	/**Constructor.
	*@param id ident of the procedure attribute
	*/
	public TWFprocAttributeRef(int id)
	{
		this(id, "");
	}


	/**Constructor.
	*@param str name of the procedure attribute
	*/
	public TWFprocAttributeRef(String str)
	{
		this(0, str);
	}


	/**Constructor.
	*@param id ident of the procedure attribute
	*@param str name of the procedure attribute
	*/
	public TWFprocAttributeRef(int id, String str)
	{
		super(id, str);
		init();
	}


	/**Constructor.
	*@param name name of the procedure attribute
	*/
	public TWFprocAttributeRef(TWFname name)
	{
		this(name.getId(), name.getStr());
	}


	/**Constructor.
	*@param procAttrId reference on a procedure attribute
	*/
	public TWFprocAttributeRef(TWFprocAttrId procAttrId)
	{
		// This constructor does not call init(). Ident and name come from the key, or are -1 and
		// "" when the key is null.
		setProcAttrId(procAttrId);
	}


	/**
	 * Hook run at the end of the (int, String) constructor. An override runs before the subclass's
	 * own field initializers.
	 */
	protected void init()
	{
	}


	/**
	*Returns the performer, creating it on first use.
	*/
	protected TWFbuildtimeRefPerformer getRefPerformer()
	{
		if( refPerformer == null) refPerformer = TWFbuildtimeRefPerformer.newInstance();
		return refPerformer;
	}


	/**Fill up the object with an ident and a name.
	*@param id ident of the object
	*@param str name of the object
	*/
	protected void fill(int id, String str)
	{
		this.id = id;
		this.str = str;
	}


	/**Set internal name reference from a TWFname object.
	*@param name name object
	*/
	protected void setName(TWFname name)
	{
		id = name.getId();
		str = name.getStr();
	}


	public TWFprocAttrId getProcAttrId()
	{
		return procAttrId;
	}


	/**
	*Set the key and take its name; a null key clears the object.
	*/
	public void setProcAttrId(TWFprocAttrId procAttrId)
	{
		this.procAttrId = procAttrId;
		// A null key gives id -1 and an empty name, not the 0 and "" of the default constructor.
		if( procAttrId == null) clear();
		else setName(procAttrId.getName());
	}


	/**Clear the object so that it can refer to no procedure attribute.
	*/
	protected void clear()
	{
		id = -1;
		str = "";
	}


	/**Delete a procedure attribute.
	*@exception TWFexception wfx error
	*/
	public void wfDeleteProcAttribute() throws TWFexception
	{
		// Clearing happens only if deletion does not throw, so a failed delete keeps the ident.
		// The key field itself is left unchanged.
		getRefPerformer().deleteProcAttribute(procAttrId);
		clear();
	}


	/**Read the definition of a procedure attribute.
	*@return definition of a procedure attribute
	*@exception TWFexception wfx error
	*/
	public TWFprocAttribute wfGetProcAttribute() throws TWFexception
	{
		return getRefPerformer().getProcAttribute(procAttrId);
	}


	/**Read the key of the procedure attribute from the stream and take its name.
	*internal
	*/
	public void read(TWFdataInputStream in) throws IOException, TWFexception
	{
		// When the stream yields a null key, id and str keep their previous values.
		procAttrId = (TWFprocAttrId)in.readObject(false, null != procAttrIdClass ? procAttrIdClass : (procAttrIdClass = classForName("fr.w4.buildtime.basic.TWFprocAttrId")));
		if(null != procAttrId)
			setName(procAttrId.getName());
	}


	/**Write the key of the procedure attribute when classCast is this class or a subclass of it,
	*otherwise write the name.
	*@param out output stream
	*@param classCast class by which the data is written
	*@exception IOException I/O error
	*@exception TWFexception wfx error
	*/
	public void write(TWFdataOutputStream out, Class classCast) throws IOException, TWFexception
	{
		// True when classCast is this class or a subclass. A plain TWFname classCast
		// writes only the name.
		if(TWFprocAttributeRef.class.isAssignableFrom(classCast))
			out.writeObject(false, null != procAttrIdClass ? procAttrIdClass : (procAttrIdClass = classForName("fr.w4.buildtime.basic.TWFprocAttrId")), procAttrId);
		else
			super.write(out, classCast);
	}


	/**
	*@return copy of the object
	*/
	public Object clone()
	{
		TWFprocAttributeRef ret;

		ret = null;
		ret = (TWFprocAttributeRef)super.clone();
		return ret;
	}


	/**
	 * The checked ClassNotFoundException is turned into an unchecked Error, so read and write need
	 * not declare it.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
