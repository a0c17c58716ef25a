package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFrole;

import java.io.Serializable;

/**This class is the ident and the reference of a role. It lets you manage this role.
*@see TWFname
*@see fr.w4.buildtime.dynamic.TWFrole
*/
public class TWFroleRef extends TWFname implements Cloneable, Serializable
{
	/**
	*@serial
	*/
	private static final long serialVersionUID = 1L;


	/**
	 * Transient, so it is not serialized; after deserialization it is null until getRefPerformer
	 * creates a new one.
	 */
	private transient TWFbuildtimeRefPerformer refPerformer;


	/**Constructor.
	*/
	public TWFroleRef()
	{
		// The default reference has ident 0 and an empty name. A cleared one has -1 instead.
		this(0, "");
	}


	/**Constructor.
	*@param id role ident
	*/
	public TWFroleRef(int id)
	{
		this(id, "");
	}


	/**Constructor.
	*@param str role name
	*/
	public TWFroleRef(String str)
	{
		this(0, str);
	}


	/**Constructor.
	*@param id role ident
	*@param str role name
	*/
	public TWFroleRef(int id, String str)
	{
		super(id, str);
		// Hook for subclasses. Overrides run before the subclass's own field initializers.
		init();
	}


	/**Constructor.
	*@param name role name
	*/
	public TWFroleRef(TWFname name)
	{
		this(name.getId(), name.getStr());
	}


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
	*@param id role ident
	*@param str role name
	*/
	protected void fill(int id, String str)
	{
		this.id = id;
		this.str = str;
	}


	/**Modify internal role name of the object.
	*@param name name object
	*/
	protected void setName(TWFname name)
	{
		id = name.getId();
		str = name.getStr();
	}


	/**Clear the object so that it can refer to no role.
	*/
	protected void clear()
	{
		id = -1;
		str = "";
	}


	/**Delete a role.
	*@param option deletion option
	*@exception TWFexception role deletion error
	*/
	public void wfDeleteRole(short option) throws TWFexception
	{
		// The reference is cleared only when deletion does not throw. A failed delete leaves the
		// ident usable for a retry.
		getRefPerformer().deleteRole(this, option);
		clear();
	}


	/**Set the suspension delay of the role.
	* @param time delay
	*@exception TWFexception wfx error
	*/
	public void wfSetRoleSuspDelay(TWFduration time) throws TWFexception
	{
		// The delay is passed through as given. This reference keeps its ident and name.
		getRefPerformer().setRoleSuspDelay(this, time);
	}


	/**Read the definition of a role.
	*@return definition of a role
	*@exception TWFexception wfx error
	*/
	public TWFrole wfGetRole() throws TWFexception
	{
		return getRefPerformer().getRole(this);
	}


	/**
	*@return copy of the object
	*/
	public Object clone()
	{
		TWFroleRef ret;

		ret = null;
		ret = (TWFroleRef)super.clone();
		return ret;
	}
}
