package fr.w4.buildtime.ref;

import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFprocAttrId;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocAttribute;
import fr.w4.buildtime.dynamic.TWFprocedure;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client stub for TWFiRmiBuildtimeRefPerformer over RMI-IIOP. Each method sends its call over IIOP
 * when the target is remote, or calls the servant in the same process when it is local.
 */
public class _TWFiRmiBuildtimeRefPerformer_Stub extends Stub implements TWFiRmiBuildtimeRefPerformer
{
	/**
	 * These Class handles are resolved through class$ on first use and reused afterwards. A null
	 * field only means the class has not been looked up yet.
	 */
	static Class class$fr$w4$basic$TWFname;
	static Class class$fr$w4$TWFexception;
	static Class class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer;
	static Class class$fr$w4$buildtime$basic$TWFprocAttrId;
	static Class class$fr$w4$buildtime$dynamic$TWFprocAttribute;
	static Class class$fr$w4$buildtime$dynamic$TWFnode;
	static Class class$fr$w4$buildtime$dynamic$TWFprocedure;
	static Class class$fr$w4$buildtime$basic$TWFTprocVariable;

	/**
	 * Fetches a TWFnode. All five ids go by value, so the local path has no argument to copy.
	 */
	public TWFnode getNode(final int pid, final int iid, final int nodeMS, final int nodeId, final int level) throws fr.w4.TWFexception, java.rmi.RemoteException
	{
		try
		{
			// The remote path marshals the call, and the local path calls the servant directly.
			// Both throw the same exceptions to the caller.
			if(!javax.rmi.CORBA.Util.isLocal(this))
			{
				try
				{
					InputStream _is = null;
					try
					{
						org.omg.CORBA.portable.OutputStream _os = _request("getNode", true);
						// The five ids are written as 32-bit CORBA longs. The order must match
						// what the server reads, so reordering the parameters breaks the call.
						_os.write_long(pid);
						_os.write_long(iid);
						_os.write_long(nodeMS);
						_os.write_long(nodeId);
						_os.write_long(level);
						_is = (InputStream)_invoke(_os);
						TWFnode _result;
						// The reply body holds only the result value, read back as a TWFnode.
						_result = (TWFnode)_is.read_value((class$fr$w4$buildtime$dynamic$TWFnode != null ? class$fr$w4$buildtime$dynamic$TWFnode : (class$fr$w4$buildtime$dynamic$TWFnode = class$("fr.w4.buildtime.dynamic.TWFnode"))));
						return _result;
					}
					catch(ApplicationException _ax)
					{
						_is = (InputStream)_ax.getInputStream();
						// A user exception reply starts with its repository id. Only the
						// TWFexceptionEx id becomes a typed TWFexception.
						String _id = _is.read_string();
						if(_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						{
							throw (fr.w4.TWFexception)_is.read_value((class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception"))));
						}
						else
						{
							// Any other user exception id reaches the caller as an
							// UnexpectedException carrying that id.
							throw new UnexpectedException(_id);
						}
					}
					catch(RemarshalException _rm)
					{
						// The ORB asked for the request to be sent again, so the call is repeated
						// with the same arguments. This code puts no limit on how many times it
						// retries.
						return getNode(pid, iid, nodeMS, nodeId, level);
					}
					finally
					{
						// This runs on every exit, including the error paths. _is is still null if
						// the call failed before a reply came back.
						_releaseReply(_is);
					}
				}
				catch(SystemException ex)
				{
					// CORBA system exceptions are turned into RemoteException subclasses, as the
					// interface declares.
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("getNode", (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
				// A null means the servant cannot be used in-process for this call, so the whole
				// call is repeated from the start.
				if(_so == null)
				{
					return getNode(pid, iid, nodeMS, nodeId, level);
				}

				try
				{
					TWFnode _result;
					// The result is copied through the ORB so the caller never shares a mutable
					// object with the servant, just as if it had been marshalled.
					_result = (TWFnode)javax.rmi.CORBA.Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getNode(pid, iid, nodeMS, nodeId, level), _orb());
					return _result;
				}
				catch(Throwable _ex)
				{
					// The thrown exception is copied for the same reason. A TWFexception keeps its
					// type, and anything else is wrapped by wrapException.
					Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
					if(_exCopy instanceof fr.w4.TWFexception)
					{
						throw (fr.w4.TWFexception)_exCopy;
					}
					else
					{
						throw javax.rmi.CORBA.Util.wrapException(_exCopy);
					}
				}
				finally
				{
					// This pairs with _servant_preinvoke and runs whether the servant returns or
					// throws.
					_servant_postinvoke(_so);
				}
			}
		}
		catch(Throwable thrown)
		{
			// passes on any throwable unchanged
			throw rethrow$(thrown);
		}
	}

	/**
	 * Fetches one process attribute. Same flow as getNode, except attr is sent as a value type
	 * after the four ids.
	 */
	public TWFprocAttribute getProcAttribute(final int pid, final int iid, final int nodeMS, final int nodeId, final TWFprocAttrId attr) throws fr.w4.TWFexception, java.rmi.RemoteException
	{
		try
		{
			if(!javax.rmi.CORBA.Util.isLocal(this))
			{
				try
				{
					InputStream _is = null;
					try
					{
						OutputStream _os = (OutputStream)_request("getProcAttribute", true);
						_os.write_long(pid);
						_os.write_long(iid);
						_os.write_long(nodeMS);
						_os.write_long(nodeId);
						// attr is written as a TWFprocAttrId value type. This must match the
						// server's read order and type.
						_os.write_value(attr, (class$fr$w4$buildtime$basic$TWFprocAttrId != null ? class$fr$w4$buildtime$basic$TWFprocAttrId : (class$fr$w4$buildtime$basic$TWFprocAttrId = class$("fr.w4.buildtime.basic.TWFprocAttrId"))));
						_is = (InputStream)_invoke(_os);
						TWFprocAttribute _result;
						_result = (TWFprocAttribute)_is.read_value((class$fr$w4$buildtime$dynamic$TWFprocAttribute != null ? class$fr$w4$buildtime$dynamic$TWFprocAttribute : (class$fr$w4$buildtime$dynamic$TWFprocAttribute = class$("fr.w4.buildtime.dynamic.TWFprocAttribute"))));
						return _result;
					}
					catch(ApplicationException _ax)
					{
						_is = (InputStream)_ax.getInputStream();
						String _id = _is.read_string();
						if(_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						{
							throw (fr.w4.TWFexception)_is.read_value((class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception"))));
						}
						else
						{
							throw new UnexpectedException(_id);
						}
					}
					catch(RemarshalException _rm)
					{
						return getProcAttribute(pid, iid, nodeMS, nodeId, attr);
					}
					finally
					{
						_releaseReply(_is);
					}
				}
				catch(SystemException ex)
				{
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("getProcAttribute", (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
				if(_so == null)
				{
					return getProcAttribute(pid, iid, nodeMS, nodeId, attr);
				}

				try
				{
					TWFprocAttribute _result;
					// The argument is copied before the servant sees it, so changes the servant
					// makes do not reach the caller's object.
					TWFprocAttrId attr_copy = (TWFprocAttrId)javax.rmi.CORBA.Util.copyObject(attr, _orb());
					_result = (TWFprocAttribute)javax.rmi.CORBA.Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getProcAttribute(pid, iid, nodeMS, nodeId, attr_copy), _orb());
					return _result;
				}
				catch(Throwable _ex)
				{
					Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
					if(_exCopy instanceof fr.w4.TWFexception)
					{
						throw (fr.w4.TWFexception)_exCopy;
					}
					else
					{
						throw javax.rmi.CORBA.Util.wrapException(_exCopy);
					}
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
		catch(Throwable thrown)
		{
			// passes on any throwable unchanged
			throw rethrow$(thrown);
		}
	}

	/**
	 * Fetches the variable named by name. The protocol is the same as getProcAttribute, with a
	 * TWFname as the fifth argument.
	 */
	public TWFTprocVariable getProcVariables(final int pid, final int iid, final int nodeMS, final int nodeId, final TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException
	{
		try
		{
			if(!javax.rmi.CORBA.Util.isLocal(this))
			{
				try
				{
					InputStream _is = null;
					try
					{
						OutputStream _os = (OutputStream)_request("getProcVariables", true);
						_os.write_long(pid);
						_os.write_long(iid);
						_os.write_long(nodeMS);
						_os.write_long(nodeId);
						_os.write_value(name, (class$fr$w4$basic$TWFname != null ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname"))));
						_is = (InputStream)_invoke(_os);
						TWFTprocVariable _result;
						_result = (TWFTprocVariable)_is.read_value((class$fr$w4$buildtime$basic$TWFTprocVariable != null ? class$fr$w4$buildtime$basic$TWFTprocVariable : (class$fr$w4$buildtime$basic$TWFTprocVariable = class$("fr.w4.buildtime.basic.TWFTprocVariable"))));
						return _result;
					}
					catch(ApplicationException _ax)
					{
						_is = (InputStream)_ax.getInputStream();
						String _id = _is.read_string();
						if(_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						{
							throw (fr.w4.TWFexception)_is.read_value((class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception"))));
						}
						else
						{
							throw new UnexpectedException(_id);
						}
					}
					catch(RemarshalException _rm)
					{
						return getProcVariables(pid, iid, nodeMS, nodeId, name);
					}
					finally
					{
						_releaseReply(_is);
					}
				}
				catch(SystemException ex)
				{
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("getProcVariables", (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
				if(_so == null)
				{
					return getProcVariables(pid, iid, nodeMS, nodeId, name);
				}

				try
				{
					TWFTprocVariable _result;
					// The name is copied so the local servant cannot change the caller's TWFname.
					TWFname name_copy = (TWFname)javax.rmi.CORBA.Util.copyObject(name, _orb());
					_result = (TWFTprocVariable)javax.rmi.CORBA.Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getProcVariables(pid, iid, nodeMS, nodeId, name_copy), _orb());
					return _result;
				}
				catch(Throwable _ex)
				{
					Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
					if(_exCopy instanceof fr.w4.TWFexception)
					{
						throw (fr.w4.TWFexception)_exCopy;
					}
					else
					{
						throw javax.rmi.CORBA.Util.wrapException(_exCopy);
					}
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
		catch(Throwable thrown)
		{
			// passes on any throwable unchanged
			throw rethrow$(thrown);
		}
	}

	/**
	 * Fetches the procedure identified by name. The flow is the same as getProcVariables, but the
	 * reply is a TWFprocedure.
	 */
	public TWFprocedure getProcedure(final int pid, final int iid, final int nodeMS, final int nodeId, final TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException
	{
		try
		{
			if(!javax.rmi.CORBA.Util.isLocal(this))
			{
				try
				{
					InputStream _is = null;
					try
					{
						OutputStream _os = (OutputStream)_request("getProcedure", true);
						_os.write_long(pid);
						_os.write_long(iid);
						_os.write_long(nodeMS);
						_os.write_long(nodeId);
						_os.write_value(name, (class$fr$w4$basic$TWFname != null ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname"))));
						_is = (InputStream)_invoke(_os);
						TWFprocedure _result;
						_result = (TWFprocedure)_is.read_value((class$fr$w4$buildtime$dynamic$TWFprocedure != null ? class$fr$w4$buildtime$dynamic$TWFprocedure : (class$fr$w4$buildtime$dynamic$TWFprocedure = class$("fr.w4.buildtime.dynamic.TWFprocedure"))));
						return _result;
					}
					catch(ApplicationException _ax)
					{
						_is = (InputStream)_ax.getInputStream();
						String _id = _is.read_string();
						if(_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						{
							throw (fr.w4.TWFexception)_is.read_value((class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception"))));
						}
						else
						{
							throw new UnexpectedException(_id);
						}
					}
					catch(RemarshalException _rm)
					{
						return getProcedure(pid, iid, nodeMS, nodeId, name);
					}
					finally
					{
						_releaseReply(_is);
					}
				}
				catch(SystemException ex)
				{
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
			}
			else
			{
				ServantObject _so = _servant_preinvoke("getProcedure", (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
				if(_so == null)
				{
					return getProcedure(pid, iid, nodeMS, nodeId, name);
				}

				try
				{
					TWFprocedure _result;
					TWFname name_copy = (TWFname)javax.rmi.CORBA.Util.copyObject(name, _orb());
					_result = (TWFprocedure)javax.rmi.CORBA.Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getProcedure(pid, iid, nodeMS, nodeId, name_copy), _orb());
					return _result;
				}
				catch(Throwable _ex)
				{
					Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
					if(_exCopy instanceof fr.w4.TWFexception)
					{
						throw (fr.w4.TWFexception)_exCopy;
					}
					else
					{
						throw javax.rmi.CORBA.Util.wrapException(_exCopy);
					}
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
		catch(Throwable thrown)
		{
			// passes on any throwable unchanged
			throw rethrow$(thrown);
		}
	}

}
