package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// RMI-IIOP stub for TWFiRmiBuildtimeRefPerformer: calls the servant directly when it is local,
// otherwise marshals the call over the ORB.
public class _TWFiRmiBuildtimeRefPerformer_Stub
    extends Stub
    implements fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer
{

    private static final String[] _type_ids = {
        "RMI:fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer:0000000000000000"
    };

    /**
     * Sends deleteRoleOfTactor to an in-process servant when one is available, otherwise over
     * IIOP. On both paths t and rin travel by value, so the servant never works on the caller's
     * own objects.
     */
    public void deleteRoleOfTactor(int actorId, int activityId, int instanceId, int idPede, TWFname[] t, TWFname rin) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            // A null ServantObject means the local shortcut cannot be used now. The method calls
            // itself so Util.isLocal is checked again and the call may go remote instead.
            ServantObject so = _servant_preinvoke("deleteRoleOfTactor", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteRoleOfTactor(actorId, activityId, instanceId, idPede, t, rin);
                return;
            }
            try {
                // t and rin are copied in one call so an object reachable from both stays shared
                // in the copies, as it would after marshalling.
                Object[] args = Util.copyObjects(new Object[] {t, rin}, _orb());
                TWFname[] _t_copy = (TWFname[])args[0];
                TWFname _rin_copy = (TWFname)args[1];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteRoleOfTactor(actorId, activityId, instanceId, idPede, _t_copy, _rin_copy);
            } catch(java.lang.Throwable ex) {
                // The exception is copied as well, so the caller never holds an object built by
                // the servant.
                java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                // TWFexception is the only checked exception the method declares, so it is
                // rethrown as is.
                if(exCopy instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception)exCopy;
                }
                // Every other throwable goes through Util.wrapException, so callers get the same
                // kinds of exceptions as on the remote path.
                throw Util.wrapException(exCopy);
            } finally {
                // This runs even when the servant throws, so every successful _servant_preinvoke
                // is paired with a release.
                _servant_postinvoke(so);
            }
        } else {
            InputStream in   = null;
            try {
                try {
                    // true asks for a reply. Without it, a TWFexception raised on the server could
                    // not come back to the caller.
                    OutputStream out = (OutputStream)_request("deleteRoleOfTactor", true);
                    // Each int goes out as a 32-bit IDL long. The write order is the wire
                    // contract: actorId, activityId, instanceId, idPede, t, rin, and the server
                    // reads them in that order.
                    out.write_long(actorId);
                    out.write_long(activityId);
                    out.write_long(instanceId);
                    out.write_long(idPede);
                    out.write_value(toSerializable(t), TWFname[].class);
                    out.write_value(rin, TWFname.class);
                    _invoke(out);
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    // An exception reply starts with the repository id. The exception value
                    // follows, and it is read only for the id this method knows.
                    String id = in.read_string();
                    if(id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)in.read_value(fr.w4.TWFexception.class);
                    } else {
                        // Any other id is not declared by the method, so it surfaces as
                        // UnexpectedException carrying that id.
                        throw new UnexpectedException(id);
                    }
                } catch(RemarshalException ex) {
                    // The ORB has asked for the request to be sent again. Calling the method anew
                    // redoes all the marshalling, including the isLocal check.
                    deleteRoleOfTactor(actorId, activityId, instanceId, idPede, t, rin);
                } finally {
                    // This runs on every exit. in stays null unless an exception reply was read.
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                // CORBA system exceptions are mapped to RemoteException subclasses for RMI
                // callers.
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Same as deleteRoleOfTactor, with domainName as an extra by-value argument after rin.
     */
    public void deleteRoleOfTactorOnDomain(int actorId, int activityId, int instanceId, int idPede, TWFname[] t, TWFname rin, TWFname domainName) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteRoleOfTactorOnDomain", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteRoleOfTactorOnDomain(actorId, activityId, instanceId, idPede, t, rin, domainName);
                return;
            }
            try {
                // All three object arguments are copied together so any sharing between them is
                // kept.
                Object[] args = Util.copyObjects(new Object[] {t, rin, domainName}, _orb());
                TWFname[] _t_copy = (TWFname[])args[0];
                TWFname _rin_copy = (TWFname)args[1];
                TWFname _domainName_copy = (TWFname)args[2];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteRoleOfTactorOnDomain(actorId, activityId, instanceId, idPede, _t_copy, _rin_copy, _domainName_copy);
            } catch(java.lang.Throwable ex) {
                java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception)exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            InputStream in   = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("deleteRoleOfTactorOnDomain", true);
                    out.write_long(actorId);
                    out.write_long(activityId);
                    out.write_long(instanceId);
                    out.write_long(idPede);
                    out.write_value(toSerializable(t), TWFname[].class);
                    out.write_value(rin, TWFname.class);
                    // domainName is written last. Moving it would break the order the server reads
                    // in.
                    out.write_value(domainName, TWFname.class);
                    _invoke(out);
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if(id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)in.read_value(fr.w4.TWFexception.class);
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch(RemarshalException ex) {
                    deleteRoleOfTactorOnDomain(actorId, activityId, instanceId, idPede, t, rin, domainName);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Sends deleteServer. varPg is the only object argument, so a single copyObject is enough on
     * the local path.
     */
    public void deleteServer(int dbId, int appliId, int actId, int rolId, TWFname varPg, short num) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteServer", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteServer(dbId, appliId, actId, rolId, varPg, num);
                return;
            }
            try {
                TWFname _varPg_copy = (TWFname)Util.copyObject(varPg, _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteServer(dbId, appliId, actId, rolId, _varPg_copy, num);
            } catch(java.lang.Throwable ex) {
                java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception)exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            InputStream in   = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("deleteServer", true);
                    out.write_long(dbId);
                    out.write_long(appliId);
                    out.write_long(actId);
                    out.write_long(rolId);
                    out.write_value(varPg, TWFname.class);
                    // num is written as a 16-bit IDL short after varPg, matching its Java short
                    // type.
                    out.write_short(num);
                    _invoke(out);
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if(id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)in.read_value(fr.w4.TWFexception.class);
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch(RemarshalException ex) {
                    deleteServer(dbId, appliId, actId, rolId, varPg, num);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * rin comes before t here, the reverse of deleteRoleOfTactor. Swapping them would hand the
     * server arguments in the wrong slots.
     */
    public void deleteTroleOfActor(int actorId, int activityId, int instanceId, int idPede, TWFname rin, TWFname[] t) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteTroleOfActor", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteTroleOfActor(actorId, activityId, instanceId, idPede, rin, t);
                return;
            }
            try {
                // The copy order follows the parameter order, so args[0] is rin and args[1] is t.
                Object[] args = Util.copyObjects(new Object[] {rin, t}, _orb());
                TWFname _rin_copy = (TWFname)args[0];
                TWFname[] _t_copy = (TWFname[])args[1];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteTroleOfActor(actorId, activityId, instanceId, idPede, _rin_copy, _t_copy);
            } catch(java.lang.Throwable ex) {
                java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception)exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            InputStream in   = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("deleteTroleOfActor", true);
                    out.write_long(actorId);
                    out.write_long(activityId);
                    out.write_long(instanceId);
                    out.write_long(idPede);
                    // rin goes on the wire before t, matching this method's parameter order.
                    out.write_value(rin, TWFname.class);
                    out.write_value(toSerializable(t), TWFname[].class);
                    _invoke(out);
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if(id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)in.read_value(fr.w4.TWFexception.class);
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch(RemarshalException ex) {
                    deleteTroleOfActor(actorId, activityId, instanceId, idPede, rin, t);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * The domain form of deleteTroleOfActor. The order is rin, t, then domainName, both locally
     * and on the wire.
     */
    public void deleteTroleOfActorOnDomain(int actorId, int activityId, int instanceId, int idPede, TWFname rin, TWFname[] t, TWFname domainName) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteTroleOfActorOnDomain", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteTroleOfActorOnDomain(actorId, activityId, instanceId, idPede, rin, t, domainName);
                return;
            }
            try {
                // The three arguments are copied in one call, keeping any object they share shared
                // in the copies.
                Object[] args = Util.copyObjects(new Object[] {rin, t, domainName}, _orb());
                TWFname _rin_copy = (TWFname)args[0];
                TWFname[] _t_copy = (TWFname[])args[1];
                TWFname _domainName_copy = (TWFname)args[2];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteTroleOfActorOnDomain(actorId, activityId, instanceId, idPede, _rin_copy, _t_copy, _domainName_copy);
            } catch(java.lang.Throwable ex) {
                java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception)exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            InputStream in   = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("deleteTroleOfActorOnDomain", true);
                    out.write_long(actorId);
                    out.write_long(activityId);
                    out.write_long(instanceId);
                    out.write_long(idPede);
                    out.write_value(rin, TWFname.class);
                    out.write_value(toSerializable(t), TWFname[].class);
                    out.write_value(domainName, TWFname.class);
                    _invoke(out);
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if(id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)in.read_value(fr.w4.TWFexception.class);
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch(RemarshalException ex) {
                    deleteTroleOfActorOnDomain(actorId, activityId, instanceId, idPede, rin, t, domainName);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Returns the activity variables. The result is copied or unmarshalled, so the caller never
     * shares the servant's instance.
     */
    public TWFTactivityVariable getActVariables(int actorId, int activityId, int instanceId, int idPede, TWFname rin) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("getActVariables", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                // With no usable local servant, the call starts over and its result is returned.
                return getActVariables(actorId, activityId, instanceId, idPede, rin);
            }
            try {
                TWFname _rin_copy = (TWFname)Util.copyObject(rin, _orb());
                // The servant's result is copied before it is returned, just as the argument rin
                // was copied on the way in.
                return (TWFTactivityVariable)Util.copyObject(((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).getActVariables(actorId, activityId, instanceId, idPede, _rin_copy), _orb());
            } catch(java.lang.Throwable ex) {
                java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception)exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            InputStream in   = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("getActVariables", true);
                    out.write_long(actorId);
                    out.write_long(activityId);
                    out.write_long(instanceId);
                    out.write_long(idPede);
                    out.write_value(rin, TWFname.class);
                    in = (InputStream)_invoke(out);
                    // The value must be read here, before the finally block calls _releaseReply on
                    // the same stream.
                    return (TWFTactivityVariable)in.read_value(TWFTactivityVariable.class);
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if(id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)in.read_value(fr.w4.TWFexception.class);
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch(RemarshalException ex) {
                    // The retried call's result becomes the result of this call.
                    return getActVariables(actorId, activityId, instanceId, idPede, rin);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }
}
