package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.dynamic.TWFserver;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

// Remote lookup methods of the stub: each one marshals its arguments, invokes the remote
// performer or a local servant, and unmarshals the result or exception.
public class _TWFiRmiBuildtimeRefPerformer_Stub extends Stub implements TWFiRmiBuildtimeRefPerformer {
	// Lazily resolved class objects of the types marshalled by this stub.
	static Class nameClass;
	static Class exceptionClass;
	static Class performerClass;
	static Class serverClass;
	static Class roleClass;

	@Override
	public TWFrole getRole(int w4ID, int resourceID, int accessGrant, int contextID, TWFname name) throws TWFexception, RemoteException {
		try {
			// A colocated servant is called directly, but only on copies, so the caller and the
			// servant never share mutable arguments or results.
			if (Util.isLocal(this)) {
				ServantObject servantObject = _servant_preinvoke("getRole", performerClass != null ? performerClass
						: (performerClass = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
				// A null servant means this call cannot be dispatched locally, so the whole method
				// runs again from the locality check.
				if (servantObject == null) {
					return this.getRole(w4ID, resourceID, accessGrant, contextID, name);
				}
				try {
					// The argument is copied before the call so that the servant cannot alter the
					// caller's name object.
					TWFname nameCopy = (TWFname) Util.copyObject(name, this._orb());
					return (TWFrole) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getRole(w4ID, resourceID, accessGrant, contextID, nameCopy), this._orb());
				} catch (Throwable thrown) {
					// The thrown object is copied as well. A TWFexception keeps its declared type,
					// and anything else is wrapped by the ORB utility.
					Throwable thrownCopy = (Throwable) Util.copyObject(thrown, this._orb());
					if (thrownCopy instanceof TWFexception) {
						throw (TWFexception) thrownCopy;
					}

					throw Util.wrapException(thrownCopy);
				} finally {
					// Each successful preinvoke is paired with this postinvoke, including when the
					// servant throws.
					this._servant_postinvoke(servantObject);
				}
			} else {
				try {
					org.omg.CORBA_2_3.portable.InputStream in = null;

					try {
						// The second argument asks for a reply. The operation name and the write
						// order below must match what the receiving side reads.
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getRole", true);
						// Each int is sent as a 32-bit CORBA long.
						out.write_long(w4ID);
						out.write_long(resourceID);
						out.write_long(accessGrant);
						out.write_long(contextID);
						out.write_value(name, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
						return (TWFrole) in.read_value(roleClass != null ? roleClass : (roleClass = class$("fr.w4.buildtime.dynamic.TWFrole")));
					} catch (ApplicationException appException) {
						in = (org.omg.CORBA_2_3.portable.InputStream) appException.getInputStream();
						// The reply stream of a user exception starts with its repository id. Only
						// the TWFexception id is unmarshalled as that type, and any other id
						// becomes an UnexpectedException.
						String exceptionId = in.read_string();
						if (exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
							throw (TWFexception) in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = class$("fr.w4.TWFexception")));
						}

						throw new UnexpectedException(exceptionId);
					} catch (RemarshalException remarshal) {
						// The ORB asks for the request to be sent again, so the call restarts with
						// the original arguments.
						return this.getRole(w4ID, resourceID, accessGrant, contextID, name);
					} finally {
						// in is still null if the request failed before a reply arrived. Either
						// way, the reply stream is handed back to the ORB.
						this._releaseReply(in);
					}
				} catch (SystemException systemException) {
					// A CORBA system exception reaches the caller as the matching RemoteException.
					throw Util.mapSystemException(systemException);
				}
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@Override
	public TWFserver getServer(int w4ID, int resourceID, int accessGrant, int contextID, TWFname name) throws TWFexception, RemoteException {
		try {
			if (Util.isLocal(this)) {
				ServantObject servantObject = _servant_preinvoke("getServer", performerClass != null ? performerClass
						: (performerClass = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
				if (servantObject == null) {
					return this.getServer(w4ID, resourceID, accessGrant, contextID, name);
				}
				try {
					TWFname nameCopy = (TWFname) Util.copyObject(name, this._orb());
					return (TWFserver) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getServer(w4ID, resourceID, accessGrant, contextID, nameCopy), this._orb());
				} catch (Throwable thrown) {
					Throwable thrownCopy = (Throwable) Util.copyObject(thrown, this._orb());
					if (thrownCopy instanceof TWFexception) {
						throw (TWFexception) thrownCopy;
					}

					throw Util.wrapException(thrownCopy);
				} finally {
					this._servant_postinvoke(servantObject);
				}
			} else {
				try {
					org.omg.CORBA_2_3.portable.InputStream in = null;

					try {
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getServer", true);
						out.write_long(w4ID);
						out.write_long(resourceID);
						out.write_long(accessGrant);
						out.write_long(contextID);
						out.write_value(name, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
						return (TWFserver) in.read_value(serverClass != null ? serverClass : (serverClass = class$("fr.w4.buildtime.dynamic.TWFserver")));
					} catch (ApplicationException appException) {
						in = (org.omg.CORBA_2_3.portable.InputStream) appException.getInputStream();
						String exceptionId = in.read_string();
						if (exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
							throw (TWFexception) in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = class$("fr.w4.TWFexception")));
						}

						throw new UnexpectedException(exceptionId);
					} catch (RemarshalException remarshal) {
						return this.getServer(w4ID, resourceID, accessGrant, contextID, name);
					} finally {
						this._releaseReply(in);
					}
				} catch (SystemException systemException) {
					throw Util.mapSystemException(systemException);
				}
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@Override
	public TWFserver getServerFromAddress(int address, int port, int resourceID, int accessGrant, TWFname name) throws TWFexception, RemoteException {
		try {
			if (Util.isLocal(this)) {
				ServantObject servantObject = _servant_preinvoke("getServerFromAddress", performerClass != null ? performerClass
						: (performerClass = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
				if (servantObject == null) {
					return this.getServerFromAddress(address, port, resourceID, accessGrant, name);
				}
				try {
					TWFname nameCopy = (TWFname) Util.copyObject(name, this._orb());
					return (TWFserver) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getServerFromAddress(address, port, resourceID, accessGrant, nameCopy), this._orb());
				} catch (Throwable thrown) {
					Throwable thrownCopy = (Throwable) Util.copyObject(thrown, this._orb());
					if (thrownCopy instanceof TWFexception) {
						throw (TWFexception) thrownCopy;
					}

					throw Util.wrapException(thrownCopy);
				} finally {
					this._servant_postinvoke(servantObject);
				}
			} else {
				try {
					org.omg.CORBA_2_3.portable.InputStream in = null;

					try {
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getServerFromAddress", true);
						out.write_long(address);
						out.write_long(port);
						out.write_long(resourceID);
						out.write_long(accessGrant);
						out.write_value(name, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
						return (TWFserver) in.read_value(serverClass != null ? serverClass : (serverClass = class$("fr.w4.buildtime.dynamic.TWFserver")));
					} catch (ApplicationException appException) {
						in = (org.omg.CORBA_2_3.portable.InputStream) appException.getInputStream();
						String exceptionId = in.read_string();
						if (exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
							throw (TWFexception) in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = class$("fr.w4.TWFexception")));
						}

						throw new UnexpectedException(exceptionId);
					} catch (RemarshalException remarshal) {
						return this.getServerFromAddress(address, port, resourceID, accessGrant, name);
					} finally {
						this._releaseReply(in);
					}
				} catch (SystemException systemException) {
					throw Util.mapSystemException(systemException);
				}
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@Override
	public boolean hasRole(int w4ID, int resourceID, int reserved, int role, TWFname group, TWFname server, TWFname realm, boolean applyToInsets) throws TWFexception, RemoteException {
		try {
			if (Util.isLocal(this)) {
				ServantObject servantObject = _servant_preinvoke("hasRole", performerClass != null ? performerClass
						: (performerClass = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
				// Same local retry as in getRole.
				if (servantObject == null) {
					return this.hasRole(w4ID, resourceID, reserved, role, group, server, realm, applyToInsets);
				}
				try {
					// The three names are copied in one call, so names that are the same object
					// stay shared among the copies. A boolean result needs no copy.
					Object[] copies = Util.copyObjects(new Object[]{group, server, realm}, this._orb());
					TWFname groupCopy = (TWFname) copies[0];
					TWFname serverCopy = (TWFname) copies[1];
					TWFname realmCopy = (TWFname) copies[2];
					return ((TWFiRmiBuildtimeRefPerformer) servantObject.servant).hasRole(w4ID, resourceID, reserved, role, groupCopy, serverCopy, realmCopy, applyToInsets);
				} catch (Throwable thrown) {
					Throwable thrownCopy = (Throwable) Util.copyObject(thrown, this._orb());
					if (thrownCopy instanceof TWFexception) {
						throw (TWFexception) thrownCopy;
					}

					throw Util.wrapException(thrownCopy);
				} finally {
					this._servant_postinvoke(servantObject);
				}
			} else {
				try {
					org.omg.CORBA_2_3.portable.InputStream in = null;

					try {
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("hasRole", true);
						out.write_long(w4ID);
						out.write_long(resourceID);
						// This is sent even though it is named reserved, because the receiving
						// side reads eight arguments in this order.
						out.write_long(reserved);
						out.write_long(role);
						out.write_value(group, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						out.write_value(server, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						out.write_value(realm, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						// The boolean comes last, after the three names, matching the parameter
						// order of hasRole.
						out.write_boolean(applyToInsets);
						in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
						// A plain boolean comes back as a primitive, so it is not read as a value
						// type.
						return in.read_boolean();
					} catch (ApplicationException appException) {
						in = (org.omg.CORBA_2_3.portable.InputStream) appException.getInputStream();
						String exceptionId = in.read_string();
						if (exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
							throw (TWFexception) in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = class$("fr.w4.TWFexception")));
						}

						throw new UnexpectedException(exceptionId);
					} catch (RemarshalException remarshal) {
						return this.hasRole(w4ID, resourceID, reserved, role, group, server, realm, applyToInsets);
					} finally {
						this._releaseReply(in);
					}
				} catch (SystemException systemException) {
					throw Util.mapSystemException(systemException);
				}
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
}
