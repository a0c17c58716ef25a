package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.dynamic.TWFactivity;

import java.io.Serializable;

/**
 * Reference to an activity by id and name. Calls to the server go through a performer that is
 * chosen on first use and then kept.
 */
public class TWFactivityRef extends TWFname implements Cloneable, Serializable 
{
	private static final long serialVersionUID = 1L;

	// remote method invocation
	private transient TWFbuildtimeRefPerformer refPerformer = null;

	/**
	 * Creates a reference with id 0 and an empty name.
	 */
	public TWFactivityRef()
	{
		this(0, "");
	}

	/**
	 * Creates a reference from an id, with an empty name.
	 * @param id the id of the activity
	 */
	public TWFactivityRef(int id)
	{
		this(id, "");
	}

	/**
	 * Creates a reference from a name, with id 0.
	 * @param str the name of the activity
	 */
	public TWFactivityRef( String str )
	{
		this( 0, str );
	}

	/**
	 * @param id the id of the activity
	 * @param str the name of the activity
	 */
	public TWFactivityRef(int id, String str)
	{
		super(id, str);
		// init() runs from the constructor, so an override runs before the fields of its own
		// subclass are initialized.
		init();
	}

	/**
	 * Creates a reference with the id and name of the given name.
	 * @param name the name to copy
	 */
	public TWFactivityRef( TWFname name ){ this(name.getId()	, name.getStr()); }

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
			// The performer is built lazily because the field is transient. After deserialization
			// it is null and gets recreated here for the session current at that moment.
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
		// A cleared reference has id -1. A reference built without an id has id 0, so a cleared
		// one never equals a new one.
		this.id= -1;
		this.str= "";
	}

	/**
	 * wfDeleteActivity (short deleteType)
	 * delete an activity, then clears this reference
	 * parameters	deleteType			short
	 *								specifies the delete mode.
	 */
	public void wfDeleteActivity(short deleteType) throws TWFexception
	{
		// The reference is cleared only if the delete returns normally. If it throws, the id and
		// name stay for a retry.
		this.getRefPerformer().deleteActivity(this,deleteType);
		this.clear();
	
	}

	/**
	 * wfGetActivity (void)
	 * get an activity
	 */
	public TWFactivity wfGetActivity() throws TWFexception
	{
		return getRefPerformer().getActivity(this);

	}

	/**
	 * wfGetActVariables (void)
	 * get variables of an activity
	 */
	public TWFTactivityVariable wfGetActVariables() throws TWFexception
	{
		return getRefPerformer().getActVariables(this);
	}
	/**
	 * Returns a copy of this reference.
	 */
	public Object clone()
	{
		  Object result = null;
		  return (TWFactivityRef) super.clone();
	}

}
