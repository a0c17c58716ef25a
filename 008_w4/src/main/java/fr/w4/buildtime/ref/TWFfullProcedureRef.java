package fr.w4.buildtime.ref;

import fr.w4.basic.TWFname;

import java.io.Serializable;

/**
 * Reference to a procedure by id and name. This class adds no server calls of its own beyond the
 * shared helpers.
 */
public class TWFfullProcedureRef extends TWFname implements Cloneable, Serializable 
{
	private static final long serialVersionUID = 1L;

	// remote method invocation
	private transient TWFbuildtimeRefPerformer refPerformer = null;

	/**
	 * Creates a reference with id 0 and an empty name.
	 */
	public TWFfullProcedureRef()
	{
		this(0, "");
	}

	/**
	 * Creates a reference from an id, with an empty name.
	 * @param id the id of the procedure
	 */
	public TWFfullProcedureRef(int id)
	{
		this(id, "");
	}

	/**
	 * Creates a reference from a name, with id 0.
	 * @param str the name of the procedure
	 */
	public TWFfullProcedureRef( String str )
	{
		this( 0, str );
	}

	/**
	 * @param id the id of the procedure
	 * @param str the name of the procedure
	 */
	public TWFfullProcedureRef(int id, String str)
	{
		super(id, str);
		// init() is called during construction, so an override runs before subclass fields are
		// initialized.
		init();
	}

	/**
	 * Creates a reference with the id and name of the given name.
	 * @param name the name to copy
	 */
	public TWFfullProcedureRef( TWFname name ){ this(name.getId() , name.getStr()); }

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
			// The performer is created on first use and kept. It is null again after
			// deserialization.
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
		// A cleared reference has id -1, whereas new references start at 0.
		this.id= -1;
		this.str= "";
	}

	
	/**
	 * Returns a copy of this reference.
	 */
	public Object clone()
	{
		  Object result = null;
		  return (TWFfullProcedureRef) super.clone();
	}
}
