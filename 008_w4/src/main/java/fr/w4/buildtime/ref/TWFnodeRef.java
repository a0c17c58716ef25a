package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFnode;

import java.io.Serializable;

/**
 * Name of a node.
 * This class identifies a node.
 * @see fr.w4.buildtime.dynamic.TWFnode
 */
public class TWFnodeRef extends TWFname implements Cloneable, Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Performer used to fetch the referenced node.
	 */
	private transient TWFbuildtimeRefPerformer refPerformer;
	

	// *************************************************************************
	//
	// CONSTRUCTORS
	//
	// *************************************************************************

	/**
	 * Create default <code>TWFnodeRef</code> with undefined values.
	 */
	public TWFnodeRef()
	{
		// The default is id 0 with an empty name.
		this(0, "");
	}

	/**
	 * Create a <code>TWFnodeRef</code>.
	 * @param id Id
	 */
	public TWFnodeRef(int id)
	{
		this(id, "");
	}

	/**
	 * Create a <code>TWFnodeRef</code>.
	 * @param s Name
	 */
	public TWFnodeRef(String s)
	{
		this(0, s);
	}

	/**
	 * Create a <code>TWFnodeRef</code>.
	 * @param id Id
	 * @param s Name
	 */
	public TWFnodeRef(int id, String s)
	{
		super(id, s);
		// This runs during construction, before any subclass field initializers. An override
		// therefore must not rely on its own fields.
		init();
	}

	/**
	 * Create a <code>TWFnodeRef</code> with values of a <code>TWFname</code>.
	 * @param name Name value
	 */
	public TWFnodeRef(TWFname name)
	{
		// A null name fails with NullPointerException.
		this(name.getId(), name.getStr());
	}

	/**
	 * Hook for setting initial values; does nothing here.
	 */
	protected void init()
	{
	}

	/**
	 * Return the buildtime reference performer, creating it with
	 * <code>TWFbuildtimeRefPerformer.newInstance()</code> on first use.
	 * @return a reference performer
	 */
	protected TWFbuildtimeRefPerformer getRefPerformer()
	{
		// The field is null on first use and again after deserialization, because it is transient.
		// A new performer is then created.
		if (refPerformer == null)
		{
			refPerformer = TWFbuildtimeRefPerformer.newInstance();
		} // end if

		return refPerformer;
	}

	/**
	 * Fill <code>TWFnodeRef</code> with values.
	 * @param id Id
	 * @param s Name
	 */
	protected void fill(int id, String s)
	{
		// Only the inherited id and name change; the cached performer is kept.
		this.id = id;
		str = s;
	}

	/**
	 * Set <code>TWFnodeRef</code> with a name value.
	 * @param name Name value
	 */
	protected void setName(TWFname name)
	{
		id = name.getId();
		str = name.getStr();
	}

	/**
	 * Clear <code>TWFnodeRef</code> values.
	 */
	protected void clear()
	{
		// Clearing sets id to -1, which differs from the 0 the no-argument constructor uses.
		this.id = -1;
		this.str = "";
	}

	// *************************************************************************
	//
	// OPERATIONS
	//
	// *************************************************************************

	/**
	 * Return the current state of the referenced object.
	 * @return the referenced <code>TWFnode</code> object
	 * @throws TWFexception on error
	 */
	public TWFnode wfGetNode() throws TWFexception
	{
		// Only the numeric id is used for the lookup; the name plays no part in it.
		return getRefPerformer().getNode(id);
	}

	// **************************************************************************
	//
	// OBJECT OVERRIDES
	//
	// ************************************************************************

	/**
	 * Return a copy of this object.
	 * @return the copy of this object
	 */
	public Object clone()
	{
		Object o = null;

		return (TWFnodeRef) super.clone();
	}
}
