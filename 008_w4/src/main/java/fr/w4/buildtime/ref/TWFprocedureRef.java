package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.dynamic.TWFprocedure;

import java.io.Serializable;

/**This class is the ident and the reference of a model. It lets you manage this model.
*@see TWFname
*@see fr.w4.buildtime.dynamic.TWFprocedure
*/
public class TWFprocedureRef extends TWFname implements Cloneable, Serializable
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
	public TWFprocedureRef()
	{
		// The default reference has ident 0 and an empty name. A cleared one has -1 instead.
		this(0, "");
	}


	/**Constructor.
	*@param id model ident
	*/
	public TWFprocedureRef(int id)
	{
		this(id, "");
	}


	/**Constructor.
	*@param str model name
	*/
	public TWFprocedureRef(String str)
	{
		this(0, str);
	}


	/**Constructor.
	*@param id model ident
	*@param str model name
	*/
	public TWFprocedureRef(int id, String str)
	{
		super(id, str);
		// Hook for subclasses. Overrides run before the subclass's own field initializers.
		init();
	}


	/**Constructor.
	*@param name model name
	*/
	public TWFprocedureRef(TWFname name)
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
	*@param id model ident
	*@param str model name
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


	/**Clear the object so that it can refer to no model.
	*/
	protected void clear()
	{
		id = -1;
		str = "";
	}


	/**Delete a model.
	*@param mode deletion option
	*@exception TWFexception model deletion error
	*/
	public void wfDeleteProcedure(short mode) throws TWFexception
	{
		// The reference is cleared only when deletion does not throw. A failed delete leaves the
		// ident usable for a retry.
		getRefPerformer().deleteProcedure(this, mode);
		clear();
	}


	/**Modify the status of a model.
	*@param mode model status
	*@exception TWFexception wfx error
	*/
	public void wfModifyProcStatus(short mode) throws TWFexception
	{
		// Changing the status leaves this reference's ident and name as they are.
		getRefPerformer().modifyProcStatus(this, mode);
	}


	/**Read the definition of a model.
	*@return definition of a model
	*@exception TWFexception wfx error
	*/
	public TWFprocedure wfGetProcedure() throws TWFexception
	{
		return getRefPerformer().getProcedure(this);
	}


	/**Read the process variable definition from a model.
	*@return process variables of a model
	*@exception TWFexception wfx error
	*/
	public TWFTprocVariable wfGetProcVariables() throws TWFexception
	{
		return getRefPerformer().getProcVariables(this);
	}


	/**
	*@return copy of the object
	*/
	public Object clone()
	{
		TWFprocedureRef ret;

		ret = null;
		ret = (TWFprocedureRef)super.clone();
		return ret;
	}

}
