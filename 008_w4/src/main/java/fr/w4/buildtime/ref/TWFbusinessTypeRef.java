package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFbusinessType;

import java.io.Serializable;

/**
 * Reference to a business type by id and name. Server calls go through a lazily created performer.
 */
public class TWFbusinessTypeRef extends TWFname implements Cloneable, Serializable 
{
	private static final long serialVersionUID = 1L;

	// remote method invocation
	private transient TWFbuildtimeRefPerformer refPerformer = null;

	
	/**
	 * Creates a reference with id 0 and an empty name.
	 */
	public TWFbusinessTypeRef()
	{
		this(0, "");
	}

	/**
	 * Creates a reference from an id, with an empty name.
	 * @param id the id of the business type
	 */
	public TWFbusinessTypeRef(int id)
	{
		this(id, "");
	}

	/**
	 * Creates a reference from a name, with id 0.
	 * @param str the name of the business type
	 */
	public TWFbusinessTypeRef( String str )
	{
		this( 0, str );
	}

	/**
	 * @param id the id of the business type
	 * @param str the name of the business type
	 */
	public TWFbusinessTypeRef(int id, String str)
	{
		super(id, str);
		// init() runs from the constructor, before subclass field initializers.
		init();
	}

	/**
	 * Creates a reference with the id and name of the given name.
	 * @param name the name to copy
	 */
	public TWFbusinessTypeRef( TWFname name ){ this(name.getId()	, name.getStr()); }

	/**
	* method called by the constructor to define the object
	**/
	protected void init(){}

	/**
	 * Returns the performer, creating it on first use.
	 */
	protected TWFbuildtimeRefPerformer getRefPerformer()
	{ 
		if (refPerformer == null)
		{
			// The field is transient, so it is null after deserialization. It is rebuilt here from
			// the current session.
			refPerformer = TWFbuildtimeRefPerformer.newInstance();
		} 
		return refPerformer; 
	}

	/**
	 * Sets the id and the name of this object.<BR>
	 * @param id
	 * @param str
	 */
	protected void fill( int id, String str )
	{
		this.id= id;
		this.str= str;
	}
	
	protected void setName( TWFname name )
	{
		this.id= name.getId();
		this.str= name.getStr();
	}

	protected void clear()
	{
		// id -1 marks a cleared reference. New references start at 0.
		this.id= -1;
		this.str= "";
	}

	/**
	 * wfDeleteBusinessType (void)
	 * delete a business type, then clears this reference
	 */
	public void wfDeleteBusinessType() throws TWFexception
	{
		// clear() follows only if the delete returns normally.
		this.getRefPerformer().deleteBusinessType( this );
		this.clear();
	}

	/**
	 * wfGetBusinessType (void)
	 * get a business type
	 */
	public TWFbusinessType wfGetBusinessType() throws TWFexception
	{
		return this.getRefPerformer().getBusinessType( this );
	}
	
	/**
	 * Returns a copy of this reference.
	 */
	public Object clone()
	{
		  Object result = null;
		  return (TWFbusinessTypeRef) super.clone();
	}
}
