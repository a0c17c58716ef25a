package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFserver;

import java.io.Serializable;

/**This class is the ident and a reference which can manage a server.
*@see TWFname
*@see fr.w4.buildtime.dynamic.TWFserver
*/

public class TWFserverRef extends TWFname implements Cloneable, Serializable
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
	public TWFserverRef()
	{
		// The default reference has ident 0 and an empty address. A cleared one has -1 instead.
		this(0, "");
	}


	/**Constructor.
	*@param id server ident
	*/
	public TWFserverRef(int id)
	{
		this(id, "");
	}


	/**Constructor.
	*@param str server address
	*/
	public TWFserverRef(String str)
	{
		// The string is the server address. wfGetServerFromAddress looks the server up through
		// this reference.
		this(0, str);
	}


	/**Constructor.
	*@param id server ident
	*@param str server address
	*/
	public TWFserverRef(int id, String str)
	{
		super(id, str);
		init();
	}


	/**Constructor.
	*@param name server name
	*/
	public TWFserverRef(TWFname name)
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
	*@param id server ident
	*@param str server address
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


	/**Clear the object so that it can refer to no server.
	*/
	protected void clear()
	{
		id = -1;
		str = "";
	}


	/**Delete a server.
	*@param mode server deletion option
	*@exception TWFexception wfx error
	*/
	public void wfDeleteServer(short mode) throws TWFexception
	{
		// The reference is cleared only when deletion does not throw. A failed delete leaves the
		// ident usable for a retry.
		getRefPerformer().deleteServer(this, mode);
		clear();
	}


	/**Reading a server definition.
	*@return server data
	*@exception TWFexception wfx error
	*/
	public TWFserver wfGetServer() throws TWFexception
	{
		return getRefPerformer().getServer(this);
	}


	/**
	*@return server from address
	*/
	public TWFserver wfGetServerFromAddress() throws TWFexception
	{
		// This whole reference is passed as the address, so str must hold the server address for
		// the lookup.
		return getRefPerformer().getServerFromAddress(this);
	}


	/**
	*@return copy of the object
	*/
	public Object clone()
	{
		TWFserverRef ret;

		ret = null;
		ret = (TWFserverRef)super.clone();
		return ret;
	}

}
