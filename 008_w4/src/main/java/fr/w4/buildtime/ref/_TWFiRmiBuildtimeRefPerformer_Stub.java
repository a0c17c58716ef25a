package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFmapEntry;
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

/**
 * Client-side RMI-IIOP stub for TWFiRmiBuildtimeRefPerformer. Every method checks whether the
 * servant is in the same ORB: if not, it marshals the call over IIOP; if so, it calls the servant
 * directly on copied arguments.
 */
public class _TWFiRmiBuildtimeRefPerformer_Stub extends Stub implements TWFiRmiBuildtimeRefPerformer {

    /**
     * Repository ID the ORB uses to identify this remote interface. It must equal the ID
     * advertised by the server-side tie, or narrowing and dispatch to this type will fail.
     */
    private static final String[] _type_ids = {"RMI:fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer:0000000000000000"};

    /**
     * Returned to the ORB for is_a checks. The shared array is handed out as is, so callers must
     * not modify it.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Adds a map entry. The four ints travel as CORBA longs and the two objects as valuetypes,
     * copied by value in both paths.
     */
    public void addMapEntry(int arg0, int arg1, int arg2, int arg3,
            TWFname arg4, TWFmapEntry arg5) throws TWFexception, RemoteException {
        // The local path skips marshalling but still copies the objects, so the semantics match a
        // remote call.
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    // The operation name must match the server's dispatch name exactly. The true
                    // flag requests a reply, so server exceptions come back to this caller.
                    OutputStream _out = (OutputStream) _request(
                            "addMapEntry", true);
                    // The write order is the wire contract. The server reads the arguments in the
                    // same sequence, so reordering these writes silently swaps values.
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    // Passing the declared class lets the ORB marshal a null or a subclass
                    // correctly as a valuetype.
                    _out.write_value(arg4, TWFname.class);
                    _out.write_value(arg5, TWFmapEntry.class);
                    _invoke(_out);
                } catch (ApplicationException _ax) {
                    // A user exception reply starts with its repository ID string, followed by the
                    // marshalled exception body.
                    inError = (InputStream) _ax.getInputStream();
                    String _id = inError.read_string();
                    // Only TWFexception is declared, so any other user exception ID is reported as
                    // an UnexpectedException, which is a RemoteException, rather than being lost.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception) inError.read_value(TWFexception.class);
                    } else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    // The ORB asks for the request to be rebuilt, for example after a location
                    // forward. The whole call is repeated with the original arguments, which none
                    // of the code above has changed.
                    addMapEntry(arg0, arg1, arg2, arg3, arg4, arg5);
                } finally {
                    // This runs on every outcome. inError stays null on success, and it must be
                    // released even when the exception body fails to read.
                    _releaseReply(inError);
                }
            } catch (SystemException ex) {
                // A CORBA system exception, such as a communication failure, is turned into the
                // matching java.rmi.RemoteException subtype.
                throw Util.mapSystemException(ex);
            }
        } else {
            // A null result means the servant cannot be called directly here. The method then
            // calls itself again, and Util.isLocal is evaluated afresh.
            ServantObject so = _servant_preinvoke(
                    "addMapEntry",
                    TWFiRmiBuildtimeRefPerformer.class);
            // The method must return after the retry, otherwise the call would run twice.
            if (so == null) {
                addMapEntry(arg0, arg1, arg2, arg3, arg4, arg5);
                return;
            }
            try {
                // Objects are deep-copied through the ORB as if they had been sent remotely, so
                // the servant cannot alias or mutate the caller's instances. The ints need no copy
                // because they are primitives.
                Object[] args = Util
                        .copyObjects(new Object[] { arg4, arg5 }, _orb());
                arg4 = (TWFname) args[0];
                arg5 = (TWFmapEntry) args[1];
                ((TWFiRmiBuildtimeRefPerformer) so.servant).addMapEntry(arg0,
                        arg1, arg2, arg3, arg4, arg5);
            } catch (Throwable ex) {
                // The exception is copied for the same by-value reason. Only TWFexception is
                // rethrown as declared. Any other throwable is wrapped so it fits the method's
                // throws clause.
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception)
                    throw (TWFexception) exCopy;
                else
                    throw Util.wrapException(exCopy);
            } finally {
                // Always paired with _servant_preinvoke, even when the servant throws, so the
                // ORB's local-call state stays balanced.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same protocol as addMapEntry, with two TWFname values in place of a name and a map entry.
     */
    public void assignRoleToActor(int arg0, int arg1, int arg2, int arg3,
            TWFname arg4, TWFname arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignRoleToActor", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    _out.write_value(arg4, TWFname.class);
                    _out.write_value(arg5, TWFname.class);
                    _invoke(_out);
                } catch (ApplicationException _ax) {
                    inError = (InputStream) _ax.getInputStream();
                    String _id = inError.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception) inError.read_value(TWFexception.class);
                    } else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    assignRoleToActor(arg0, arg1, arg2, arg3, arg4, arg5);
                } finally {
                    _releaseReply(inError);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke(
                    "assignRoleToActor",
                    TWFiRmiBuildtimeRefPerformer.class);
            if (so == null) {
                assignRoleToActor(arg0, arg1, arg2, arg3, arg4, arg5);
                return;
            }
            try {
                Object[] args = Util
                        .copyObjects(new Object[] { arg4, arg5 }, _orb());
                arg4 = (TWFname) args[0];
                arg5 = (TWFname) args[1];
                ((TWFiRmiBuildtimeRefPerformer) so.servant)
                        .assignRoleToActor(arg0, arg1, arg2, arg3, arg4, arg5);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception)
                    throw (TWFexception) exCopy;
                else
                    throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same protocol with a third TWFname. The extra value must be written after the other two to
     * keep the wire order.
     */
    public void assignRoleToActorOnDomain(int arg0, int arg1, int arg2,
            int arg3, TWFname arg4, TWFname arg5, TWFname arg6) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignRoleToActorOnDomain", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    _out.write_value(arg4, TWFname.class);
                    _out.write_value(arg5, TWFname.class);
                    _out.write_value(arg6, TWFname.class);
                    _invoke(_out);
                } catch (ApplicationException _ax) {
                    inError = (InputStream) _ax.getInputStream();
                    String _id = inError.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception) inError.read_value(TWFexception.class);
                    } else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    assignRoleToActorOnDomain(arg0, arg1, arg2, arg3, arg4,
                            arg5, arg6);
                } finally {
                    _releaseReply(inError);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke(
                    "assignRoleToActorOnDomain",
                    TWFiRmiBuildtimeRefPerformer.class);
            if (so == null) {
                assignRoleToActorOnDomain(arg0, arg1, arg2, arg3, arg4, arg5,
                        arg6);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] { arg4, arg5,
                        arg6 }, _orb());
                arg4 = (TWFname) args[0];
                arg5 = (TWFname) args[1];
                arg6 = (TWFname) args[2];
                ((TWFiRmiBuildtimeRefPerformer) so.servant)
                        .assignRoleToActorOnDomain(arg0, arg1, arg2, arg3,
                                arg4, arg5, arg6);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception)
                    throw (TWFexception) exCopy;
                else
                    throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * arg4 is an array of names. It is converted before marshalling and is written as a TWFname[]
     * valuetype.
     */
    public void assignRoleToTactor(int arg0, int arg1, int arg2, int arg3,
            TWFname[] arg4, TWFname arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignRoleToTactor", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    // Writing the array as a value lets the receiver rebuild a TWFname[] of the
                    // same length, including an empty or null array.
                    _out.write_value(toSerializable(arg4), TWFname[].class);
                    _out.write_value(arg5, TWFname.class);
                    _invoke(_out);
                } catch (ApplicationException _ax) {
                    inError = (InputStream) _ax.getInputStream();
                    String _id = inError.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception) inError.read_value(TWFexception.class);
                    } else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    assignRoleToTactor(arg0, arg1, arg2, arg3, arg4, arg5);
                } finally {
                    _releaseReply(inError);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke(
                    "assignRoleToTactor",
                    TWFiRmiBuildtimeRefPerformer.class);
            if (so == null) {
                assignRoleToTactor(arg0, arg1, arg2, arg3, arg4, arg5);
                return;
            }
            try {
                // Util.copyObjects also copies the array, so the servant receives a separate array
                // instance.
                Object[] args = Util.copyObjects(new Object[] { arg4, arg5 },
                        _orb());
                arg4 = (TWFname[]) args[0];
                arg5 = (TWFname) args[1];
                ((TWFiRmiBuildtimeRefPerformer) so.servant)
                        .assignRoleToTactor(arg0, arg1, arg2, arg3, arg4, arg5);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception)
                    throw (TWFexception) exCopy;
                else
                    throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * This is the array variant of assignRoleToActorOnDomain. The array comes first among the
     * objects, followed by two single names.
     */
    public void assignRoleToTactorOnDomain(int arg0, int arg1, int arg2,
            int arg3, TWFname[] arg4, TWFname arg5, TWFname arg6) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignRoleToTactorOnDomain", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    _out.write_value(toSerializable(arg4), TWFname[].class);
                    _out.write_value(arg5, TWFname.class);
                    _out.write_value(arg6, TWFname.class);
                    _invoke(_out);
                } catch (ApplicationException _ax) {
                    inError = (InputStream) _ax.getInputStream();
                    String _id = inError.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception) inError.read_value(TWFexception.class);
                    } else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    assignRoleToTactorOnDomain(arg0, arg1, arg2, arg3, arg4,
                            arg5, arg6);
                } finally {
                    _releaseReply(inError);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke(
                    "assignRoleToTactorOnDomain",
                    TWFiRmiBuildtimeRefPerformer.class);
            if (so == null) {
                assignRoleToTactorOnDomain(arg0, arg1, arg2, arg3, arg4, arg5,
                        arg6);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] { arg4, arg5,
                        arg6 }, _orb());
                arg4 = (TWFname[]) args[0];
                arg5 = (TWFname) args[1];
                arg6 = (TWFname) args[2];
                ((TWFiRmiBuildtimeRefPerformer) so.servant)
                        .assignRoleToTactorOnDomain(arg0, arg1, arg2, arg3,
                                arg4, arg5, arg6);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception)
                    throw (TWFexception) exCopy;
                else
                    throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Here the array is the last argument rather than the first, so its position in the write
     * order differs from assignRoleToTactor.
     */
    public void assignTroleToActor(int arg0, int arg1, int arg2, int arg3,
            TWFname arg4, TWFname[] arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignTroleToActor", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    _out.write_value(arg4, TWFname.class);
                    // The array is converted as in assignRoleToTactor. It must stay after arg4 to
                    // match the server's read order.
                    _out.write_value(toSerializable(arg5), TWFname[].class);
                    _invoke(_out);
                } catch (ApplicationException _ax) {
                    inError = (InputStream) _ax.getInputStream();
                    String _id = inError.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception) inError.read_value(TWFexception.class);
                    } else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    assignTroleToActor(arg0, arg1, arg2, arg3, arg4, arg5);
                } finally {
                    _releaseReply(inError);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke(
                    "assignTroleToActor",
                    TWFiRmiBuildtimeRefPerformer.class);
            if (so == null) {
                assignTroleToActor(arg0, arg1, arg2, arg3, arg4, arg5);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] { arg4, arg5 },
                        _orb());
                arg4 = (TWFname) args[0];
                arg5 = (TWFname[]) args[1];
                ((TWFiRmiBuildtimeRefPerformer) so.servant).assignTroleToActor(
                        arg0, arg1, arg2, arg3, arg4, arg5);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception)
                    throw (TWFexception) exCopy;
                else
                    throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

}
