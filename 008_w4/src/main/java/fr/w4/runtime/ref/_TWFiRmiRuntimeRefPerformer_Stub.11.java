package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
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
 * Client stub for TWFiRmiRuntimeRefPerformer over RMI-IIOP. Each method either marshals the call
 * to a remote servant or, when the servant lives in the same ORB, calls it directly on copied
 * arguments so callers still get pass-by-value behaviour.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements TWFiRmiRuntimeRefPerformer {
    /**
     * Repository id of the remote interface this stub stands for.
     */
    private static final String[] typeIds = {"RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"};

    public TWFTtask reassignTaskGetNewTasks(int arg0, int arg1, int arg2, int arg3, TWFname arg4, TWFname arg5,
            TWFname arg6, boolean arg7) throws TWFexception, RemoteException {
        // Util.isLocal picks the path: false means marshal over the wire, true means try a direct
        // call on the colocated servant.
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    // The true flag asks for a reply, so _invoke waits for the result or an
                    // exception.
                    OutputStream _out = (OutputStream) _request("reassignTaskGetNewTasks", true);
                    // Arguments must be written in exactly the order the server side reads them;
                    // ints go out as 32-bit CORBA longs.
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    _out.write_value(arg4, TWFname.class);
                    _out.write_value(arg5, TWFname.class);
                    _out.write_value(arg6, TWFname.class);
                    _out.write_boolean(arg7);
                    _in = (InputStream) _invoke(_out);
                    TWFTtask _result = (TWFTtask) _in.read_value(TWFTtask.class);
                    return _result;
                } catch (ApplicationException _ex) {
                    // A user exception reply starts with its repository id, followed by the
                    // exception value.
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    // Only the TWFexception id is decoded; any other id reaches the caller as
                    // UnexpectedException carrying that id.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    // RemarshalException means the ORB wants the request sent again, so the whole
                    // call is repeated with the same arguments. This code sets no retry limit.
                    return reassignTaskGetNewTasks(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                } finally {
                    // Runs on success and on every exception. _in stays null when no reply stream
                    // was read.
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                // CORBA system exceptions are turned into RemoteException subclasses, which is
                // what the RMI signature declares.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Returns null when the colocated servant cannot be used for this call.
            ServantObject _so = _servant_preinvoke(
                    "reassignTaskGetNewTasks",
                    TWFiRmiRuntimeRefPerformer.class);
            if (_so == null)
                return reassignTaskGetNewTasks(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
            try {
                // All object arguments are copied in one call so that references shared between
                // them are still shared between the copies. The int arguments need no copy.
                Object[] _args = Util.copyObjects(new Object[]{arg4, arg5, arg6}, _orb());
                TWFname arg4_copy = (TWFname) _args[0];
                TWFname arg5_copy = (TWFname) _args[1];
                TWFname arg6_copy = (TWFname) _args[2];
                TWFTtask _result = ((TWFiRmiRuntimeRefPerformer) _so.servant).reassignTaskGetNewTasks(arg0, arg1, arg2,
                        arg3, arg4_copy, arg5_copy, arg6_copy, arg7);
                // The result is copied as well, so the caller never holds an object that the
                // servant still references.
                return (TWFTtask) Util.copyObject(_result, _orb());
            } catch (Throwable ex) {
                // The thrown object is copied before it is examined. TWFexception is rethrown as
                // declared; everything else goes through Util.wrapException.
                Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                if (_ex instanceof TWFexception) {
                    throw (TWFexception) _ex;
                } else {
                    throw Util.wrapException(_ex);
                }
            } finally {
                // Must pair with every non-null _servant_preinvoke, including when the servant
                // throws.
                _servant_postinvoke(_so);
            }
        }
    }

    public void reassignTtask(int arg0, int arg1, int arg2, int arg3, int[] arg4, TWFname arg5, TWFname arg6,
            boolean arg7) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    OutputStream _out = (OutputStream) _request("reassignTtask", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    // the int array is sent in its serializable form
                    _out.write_value(toSerializable(arg4), int[].class);
                    _out.write_value(arg5, TWFname.class);
                    _out.write_value(arg6, TWFname.class);
                    _out.write_boolean(arg7);
                    // No return value, so the reply is not read and _in stays null on success.
                    _invoke(_out);
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    // The repeated call completes the request; control then falls through to the
                    // finally block.
                    reassignTtask(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                } finally {
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("reassignTtask",
                    TWFiRmiRuntimeRefPerformer.class);
            if (_so == null)
                reassignTtask(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
            else {
                try {
                    // The int array is mutable, so it is copied like the object arguments;
                    // otherwise the servant could change the caller's array.
                    Object[] _args = Util.copyObjects(new Object[]{arg4, arg5, arg6}, _orb());
                    int[] arg4_copy = (int[]) _args[0];
                    TWFname arg5_copy = (TWFname) _args[1];
                    TWFname arg6_copy = (TWFname) _args[2];
                    ((TWFiRmiRuntimeRefPerformer) _so.servant).reassignTtask(arg0, arg1, arg2, arg3, arg4_copy,
                            arg5_copy, arg6_copy, arg7);
                } catch (Throwable ex) {
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    if (_ex instanceof TWFexception)
                        throw (TWFexception) _ex;
                    else
                        throw Util.wrapException(_ex);
                } finally {
                    // Must pair with the successful _servant_preinvoke above.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public void removeVariableValue(int arg0, int arg1, int arg2, int arg3, TWFname arg4, TWFname arg5,
            TWFdata arg6) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    OutputStream _out = (OutputStream) _request("removeVariableValue", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    _out.write_value(arg4, TWFname.class);
                    _out.write_value(arg5, TWFname.class);
                    // TWFdata is written as a value type, the same way as the names before it.
                    _out.write_value(arg6, TWFdata.class);
                    _invoke(_out);
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    removeVariableValue(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                } finally {
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("removeVariableValue", TWFiRmiRuntimeRefPerformer.class);
            if (_so == null)
                removeVariableValue(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
            else {
                try {
                    // Same copying rule as in the other local calls: all three object arguments
                    // are copied together to keep shared references shared.
                    Object[] _args = Util.copyObjects(new Object[]{arg4, arg5, arg6}, _orb());
                    TWFname arg4_copy = (TWFname) _args[0];
                    TWFname arg5_copy = (TWFname) _args[1];
                    TWFdata arg6_copy = (TWFdata) _args[2];
                    ((TWFiRmiRuntimeRefPerformer) _so.servant).removeVariableValue(arg0, arg1, arg2, arg3, arg4_copy,
                            arg5_copy, arg6_copy);
                } catch (Throwable ex) {
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    if (_ex instanceof TWFexception)
                        throw (TWFexception) _ex;
                    else
                        throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public void setCaseResponsible(int arg0, int arg1, int arg2, int arg3, TWFname arg4,
            TWFname arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    OutputStream _out = (OutputStream) _request("setCaseResponsible", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    _out.write_value(arg4, TWFname.class);
                    _out.write_value(arg5, TWFname.class);
                    _invoke(_out);
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    setCaseResponsible(arg0, arg1, arg2, arg3, arg4, arg5);
                } finally {
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("setCaseResponsible", TWFiRmiRuntimeRefPerformer.class);
            if (_so == null)
                setCaseResponsible(arg0, arg1, arg2, arg3, arg4, arg5);
            else {
                try {
                    // Only the two name arguments are objects here; the four ints pass unchanged.
                    Object[] _args = Util.copyObjects(new Object[]{arg4, arg5}, _orb());
                    TWFname arg4_copy = (TWFname) _args[0];
                    TWFname arg5_copy = (TWFname) _args[1];
                    ((TWFiRmiRuntimeRefPerformer) _so.servant).setCaseResponsible(arg0, arg1, arg2, arg3, arg4_copy,
                            arg5_copy);
                } catch (Throwable ex) {
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    if (_ex instanceof TWFexception)
                        throw (TWFexception) _ex;
                    else
                        throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public void setCaseVariables(int arg0, int arg1, int arg2, int arg3, TWFname arg4,
            TWFTrawVariable arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    OutputStream _out = (OutputStream) _request("setCaseVariables", true);
                    _out.write_long(arg0);
                    _out.write_long(arg1);
                    _out.write_long(arg2);
                    _out.write_long(arg3);
                    _out.write_value(arg4, TWFname.class);
                    // The raw variable travels as a value type after the name, and the server
                    // reads it in that order.
                    _out.write_value(arg5, TWFTrawVariable.class);
                    _invoke(_out);
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    setCaseVariables(arg0, arg1, arg2, arg3, arg4, arg5);
                } finally {
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("setCaseVariables", TWFiRmiRuntimeRefPerformer.class);
            if (_so == null)
                setCaseVariables(arg0, arg1, arg2, arg3, arg4, arg5);
            else {
                try {
                    // The name and the raw variable are copied together before the servant sees
                    // them.
                    Object[] _args = Util.copyObjects(new Object[]{arg4, arg5}, _orb());
                    TWFname arg4_copy = (TWFname) _args[0];
                    TWFTrawVariable arg5_copy = (TWFTrawVariable) _args[1];
                    ((TWFiRmiRuntimeRefPerformer) _so.servant).setCaseVariables(arg0, arg1, arg2, arg3, arg4_copy,
                            arg5_copy);
                } catch (Throwable ex) {
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    if (_ex instanceof TWFexception)
                        throw (TWFexception) _ex;
                    else
                        throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
}
