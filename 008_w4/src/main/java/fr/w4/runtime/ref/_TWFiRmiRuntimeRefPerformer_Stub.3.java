package fr.w4.runtime.ref;

import fr.w4.runtime.dynamic.TWFTtask;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side RMI-IIOP stub for TWFiRmiRuntimeRefPerformer. Each method either marshals the call
 * over the ORB or, when the target lives in the same ORB, calls the servant directly on copies of
 * the arguments.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub
    extends javax.rmi.CORBA.Stub
    implements TWFiRmiRuntimeRefPerformer {

    // Repository ids of the remote interface
    private static final String[] typeIds = {"RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"};
    /**
     * Class objects are looked up on first use and cached here. They are shared by every instance
     * of this stub.
     */
    static Class classTWFname;
    static Class classTWFexception;
    static Class classPerformer;
    static Class arrayTWFname;
    static Class classTWFTtask;
    static Class arrayInt;
    static Class classTWFvector;

    /**
     * Sends four ints, an int array, a TWFvector and a flag, and returns the TWFTtask the servant
     * produces.
     */
    public TWFTtask delegateTtaskGetNewTasks(int __arg1, int __arg2, int __arg3, int __arg4, int[] __arg5, fr.w4.basic.TWFvector __arg6, boolean __arg7) throws fr.w4.TWFexception, java.rmi.RemoteException {
        // The check runs on every call, so a stub can switch between the remote and local paths
        // during its lifetime.
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    // The true flag asks for a two-way request, so a reply stream is expected.
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("delegateTtaskGetNewTasks", true);
                    // Arguments must be written in the same order and with the same types the
                    // server reads them. Each int is sent as a 32-bit CORBA long.
                    out.write_long(__arg1);
                    out.write_long(__arg2);
                    out.write_long(__arg3);
                    out.write_long(__arg4);
                    // The int array goes as a value whose declared type is the array class "[I".
                    out.write_value(toSerializable(__arg5), arrayInt != null ? arrayInt : (arrayInt = classOf("[I")));
                    out.write_value(__arg6, classTWFvector != null ? classTWFvector : (classTWFvector = classOf(
                        "fr.w4.basic.TWFvector")));
                    out.write_boolean(__arg7);

                    in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
                    // The result arrives as a value and may be null.
                    TWFTtask __result = (TWFTtask) in.read_value(classTWFTtask != null ? classTWFTtask : (classTWFTtask = classOf("fr.w4.runtime.dynamic.TWFTtask")));
                    return __result;
                } catch (ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    // A user exception reply starts with its repository id. Only the TWFexception
                    // id is unmarshalled into that type.
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // The ORB asked for the request to be sent again, so the whole call is rebuilt
                    // from the original arguments.
                    return delegateTtaskGetNewTasks(__arg1, __arg2, __arg3, __arg4, __arg5, __arg6, __arg7);
                } finally {
                    // The reply stream is released on every exit path, whether the call returned,
                    // threw or was retried.
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                // CORBA system exceptions reach the caller as RemoteException subclasses.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Returns null when the servant cannot be used locally after all.
            ServantObject so = _servant_preinvoke("delegateTtaskGetNewTasks", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            // Calling the method again re-runs the isLocal check, which can send the call down the
            // remote path.
            if (so == null)
                return delegateTtaskGetNewTasks(__arg1, __arg2, __arg3, __arg4, __arg5, __arg6, __arg7);
            try {
                // Both objects are copied in one call so that references they share stay shared in
                // the copies. The primitive arguments need no copy.
                Object[] __args = Util.copyObjects(new Object[]{__arg5, __arg6}, _orb());
                int[] __arg5copy = (int[]) __args[0];
                fr.w4.basic.TWFvector __arg6copy = (fr.w4.basic.TWFvector) __args[1];
                TWFTtask __result = ((TWFiRmiRuntimeRefPerformer) so.servant).delegateTtaskGetNewTasks(__arg1, __arg2, __arg3, __arg4, __arg5copy, __arg6copy, __arg7);

                // The result is copied too, so the caller and the servant never hold the same
                // object, as with a remote call.
                return (TWFTtask) Util.copyObject(__result, _orb());
            } catch (Throwable ex) {
                // The thrown object is copied the same way. Anything that is not a TWFexception is
                // wrapped before it is rethrown.
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                // Every successful preinvoke must be matched by this call, even when the servant
                // throws.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Deletes using four ints and a single TWFname.
     */
    public void deleteArchCase(int __arg1, int __arg2, int __arg3, int __arg4, fr.w4.basic.TWFname __arg5) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) this._request("deleteArchCase", true);
                    out.write_long(__arg1);
                    out.write_long(__arg2);
                    out.write_long(__arg3);
                    out.write_long(__arg4);
                    out.write_value(__arg5, classTWFname != null ? classTWFname : (classTWFname = classOf(
                        "fr.w4.basic.TWFname")));

                    // A void operation has no reply body to read. Only an exception reply needs
                    // decoding.
                    this._invoke(out);
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // After the retry returns, control leaves through the finally block and the
                    // method ends normally.
                    deleteArchCase(__arg1, __arg2, __arg3, __arg4, __arg5);
                } finally {
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke("deleteArchCase", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            if (so == null) {
                deleteArchCase(__arg1, __arg2, __arg3, __arg4, __arg5);
                return;
            }
            try {
                // Only the object argument needs copying. The ints are passed by value anyway.
                fr.w4.basic.TWFname __arg5copy = (fr.w4.basic.TWFname) Util.copyObject(__arg5, _orb());
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteArchCase(__arg1, __arg2, __arg3, __arg4, __arg5copy);
            } catch (Throwable ex) {
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same shape as deleteArchCase, but takes an array of names.
     */
    public void deleteArchTcase(int __arg1, int __arg2, int __arg3, int __arg4, fr.w4.basic.TWFname[] __arg5) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) this._request("deleteArchTcase", true);
                    out.write_long(__arg1);
                    out.write_long(__arg2);
                    out.write_long(__arg3);
                    out.write_long(__arg4);
                    // The array is written as a value declared as TWFname[], with the JVM array
                    // class name.
                    out.write_value(toSerializable(__arg5), arrayTWFname != null ? arrayTWFname : (arrayTWFname = classOf(
                        "[Lfr.w4.basic.TWFname;")));

                    this._invoke(out);
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Retries the whole call after a remarshal request.
                    deleteArchTcase(__arg1, __arg2, __arg3, __arg4, __arg5);
                } finally {
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke("deleteArchTcase", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            if (so == null) {
                deleteArchTcase(__arg1, __arg2, __arg3, __arg4, __arg5);
                return;
            }
            try {
                // The array is copied so the servant cannot change the caller's array or its
                // elements.
                fr.w4.basic.TWFname[] __arg5copy = (fr.w4.basic.TWFname[]) Util.copyObject(__arg5, _orb());
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteArchTcase(__arg1, __arg2, __arg3, __arg4, __arg5copy);
            } catch (Throwable ex) {
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Deletes using four ints and a single TWFname.
     */
    public void deleteCase(int __arg1, int __arg2, int __arg3, int __arg4, fr.w4.basic.TWFname __arg5) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) this._request("deleteCase", true);
                    out.write_long(__arg1);
                    out.write_long(__arg2);
                    out.write_long(__arg3);
                    out.write_long(__arg4);
                    // The name argument is written after the four ints, matching the declared
                    // parameter order.
                    out.write_value(__arg5, classTWFname != null ? classTWFname : (classTWFname = classOf(
                        "fr.w4.basic.TWFname")));

                    this._invoke(out);
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Retries the whole call after a remarshal request.
                    deleteCase(__arg1, __arg2, __arg3, __arg4, __arg5);
                } finally {
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke("deleteCase", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            if (so == null) {
                deleteCase(__arg1, __arg2, __arg3, __arg4, __arg5);
                return;
            }
            try {
                fr.w4.basic.TWFname __arg5copy = (fr.w4.basic.TWFname) Util.copyObject(__arg5, _orb());
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteCase(__arg1, __arg2, __arg3, __arg4, __arg5copy);
            } catch (Throwable ex) {
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Takes two names. Both are written as TWFname values in parameter order.
     */
    public void deleteDocument(int __arg1, int __arg2, int __arg3, int __arg4, fr.w4.basic.TWFname __arg5, fr.w4.basic.TWFname __arg6) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) this._request("deleteDocument", true);
                    out.write_long(__arg1);
                    out.write_long(__arg2);
                    out.write_long(__arg3);
                    out.write_long(__arg4);
                    out.write_value(__arg5, classTWFname != null ? classTWFname : (classTWFname = classOf(
                        "fr.w4.basic.TWFname")));
                    // Shares the cached TWFname class with the first name argument.
                    out.write_value(__arg6, classTWFname != null ? classTWFname : (classTWFname = classOf(
                        "fr.w4.basic.TWFname")));

                    this._invoke(out);
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Retries the whole call after a remarshal request.
                    deleteDocument(__arg1, __arg2, __arg3, __arg4, __arg5, __arg6);
                } finally {
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke("deleteDocument", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            if (so == null) {
                deleteDocument(__arg1, __arg2, __arg3, __arg4, __arg5, __arg6);
                return;
            }
            try {
                // The two names are copied together, so if both arguments are the same object, the
                // copies are too.
                Object[] __args = Util.copyObjects(new Object[]{__arg5, __arg6}, _orb());
                fr.w4.basic.TWFname __arg5copy = (fr.w4.basic.TWFname) __args[0];
                fr.w4.basic.TWFname __arg6copy = (fr.w4.basic.TWFname) __args[1];
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteDocument(__arg1, __arg2, __arg3, __arg4, __arg5copy, __arg6copy);
            } catch (Throwable ex) {
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same shape as deleteArchTcase, with its own operation name.
     */
    public void deleteTcase(int __arg1, int __arg2, int __arg3, int __arg4, fr.w4.basic.TWFname[] __arg5) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) this._request("deleteTcase", true);
                    out.write_long(__arg1);
                    out.write_long(__arg2);
                    out.write_long(__arg3);
                    out.write_long(__arg4);
                    // The array is written as a value declared as TWFname[].
                    out.write_value(toSerializable(__arg5), arrayTWFname != null ? arrayTWFname : (arrayTWFname = classOf(
                        "[Lfr.w4.basic.TWFname;")));

                    this._invoke(out);
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Retries the whole call after a remarshal request.
                    deleteTcase(__arg1, __arg2, __arg3, __arg4, __arg5);
                } finally {
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke("deleteTcase", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            if (so == null) {
                deleteTcase(__arg1, __arg2, __arg3, __arg4, __arg5);
                return;
            }
            try {
                // The array is copied before the servant sees it.
                fr.w4.basic.TWFname[] __arg5copy = (fr.w4.basic.TWFname[]) Util.copyObject(__arg5, _orb());
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteTcase(__arg1, __arg2, __arg3, __arg4, __arg5copy);
            } catch (Throwable ex) {
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

}
