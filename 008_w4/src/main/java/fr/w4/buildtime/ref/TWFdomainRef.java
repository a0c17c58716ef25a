package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFdomain;

import java.io.Serializable;

/**
 * Reference to a domain by id and name. Server calls go through a lazily created performer.
 */
public class TWFdomainRef extends TWFname implements Cloneable, Serializable 
{
	private static final long serialVersionUID = 1L;

	// remote method invocation
	private transient TWFbuildtimeRefPerformer refPerformer = null;

	/**
	 * Creates a reference with id 0 and an empty name.
	 */
	public TWFdomainRef()
	{ 
		this(0, ""); 
	}

	/**
	 * Creates a reference from an id, with an empty name.
	 * @param id the id of the domain
	 */
	public TWFdomainRef(int id)
	{
		this(id, "");
	}

	/**
	 * Creates a reference from a name, with id 0.
	 * @param name the name of the domain
	 */
	public TWFdomainRef( String name )
	{
		this( 0, name );
	}

	/**
	 * @param id the id of the domain
	 * @param str the name of the domain
	 */
	public TWFdomainRef(int id, String str)
	{
		super(id, str);
		// init() runs during construction, so an override sees subclass fields unset.
		init();
	}

	/**
	 * Creates a reference with the id and name of the given name.
	 * @param name the name to copy
	 */
	public TWFdomainRef( TWFname name ){ this(name.getId() , name.getStr()); }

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
			// The first call fixes RMI or native for this reference. The transient field makes
			// deserialized copies pick again.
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
		// A cleared reference has id -1, not the 0 of a new one.
		this.id= -1;
		this.str= "";
	}

	/**
	 * wfDeleteDomain (short deleteType)
	 * delete a domain, then clears this reference
	 * parameters	deleteType	: short
	 *							specifies the delete mode
	 */
	 public void wfDeleteDomain( short deleteType ) throws TWFexception
	{
		// If deleteDomain throws, the id and name are kept.
		this.getRefPerformer().deleteDomain( this, deleteType );
		this.clear();
	}

	/**
	 * wfGetDomain (void)
	 * get a domain
	 */
	public TWFdomain wfGetDomain() throws TWFexception
	{
		return this.getRefPerformer().getDomain( this );
	}
	
	/**
	 * Returns a copy of this reference.
	 */
	public Object clone()
	{
		  Object result = null;
		  return (TWFdomainRef) super.clone();
	}
}
