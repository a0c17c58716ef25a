package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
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
 * Stub for the remote performer interface. Calls to a remote object go through the ORB; calls to a
 * co-located object go straight to the servant, with arguments, result and exceptions copied to
 * keep pass-by-value semantics.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub
    extends Stub
    implements TWFiRmiRuntimeRefPerformer
{
    /**
     * Repository ID of the remote interface this stub represents.
     */
    private static final String _type_ids[] = {
        "RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"
    };

    public TWFfullTask getFullTask(int procInstanceId, int activityId, int mode, int timeout, int procId, TWFname[] userList, TWFname[] taskList2, TWFname[] taskList3) throws TWFexception, RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                // Retry the request whenever the ORB asks for remarshalling.
                while (true) {
                    InputStream _in = null;
                    try {
                        // The second argument asks for a reply, so _invoke blocks until the server
                        // answers or fails.
                        OutputStream _out = (OutputStream)_request("getFullTask", true);
                        // Arguments must be written in the order the server side reads them; each
                        // int goes out as a 32-bit CORBA long.
                        _out.write_long(procInstanceId);
                        _out.write_long(activityId);
                        _out.write_long(mode);
                        _out.write_long(timeout);
                        _out.write_long(procId);
                        // The arrays travel as value types declared as TWFname[], so a null array
                        // is sent as a null value rather than failing here.
                        _out.write_value(asSerializable(userList), TWFname[].class);
                        _out.write_value(asSerializable(taskList2), TWFname[].class);
                        _out.write_value(asSerializable(taskList3), TWFname[].class);
                        _in = (InputStream)_invoke(_out);
                        return ((TWFfullTask)_in.read_value(TWFfullTask.class));
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (ApplicationException _ax) {
                        _in = (InputStream)_ax.getInputStream();
                        // A user exception reply starts with its repository ID. Only the
                        // TWFexception ID is turned back into that type; any other ID surfaces as
                        // UnexpectedException carrying the ID.
                        String _id = _in.read_string();
                        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception)_in.read_value(TWFexception.class); else throw new UnexpectedException(_id);
                    } finally {
                        // Runs on every path, including a remarshal retry; _in is still null when
                        // no reply stream was obtained.
                        _releaseReply(_in);
                    }
                }
            } catch (SystemException _sx) {
                // Turns CORBA system exceptions into the matching RemoteException or unchecked
                // Java exception, so callers see only RMI types.
                throw Util.mapSystemException(_sx);
            }
        } else {
            // Co-located path. A null ServantObject means the servant cannot be called in place,
            // and the whole call is repeated, which checks isLocal again.
            ServantObject _so = _servant_preinvoke("getFullTask", TWFiRmiRuntimeRefPerformer.class);
            if (_so == null) return getFullTask(procInstanceId, activityId, mode, timeout, procId, userList, taskList2, taskList3);
            try {
                // The arguments are copied in one call so that sharing between them is kept, while
                // the servant cannot change the caller's arrays.
                Object[] _args = Util.copyObjects(new Object[] { (Object)userList, (Object)taskList2, (Object)taskList3 }, _orb());
                userList = (TWFname[])_args[0];
                taskList2 = (TWFname[])_args[1];
                taskList3 = (TWFname[])_args[2];
                // The result is copied too, so the caller never holds an object the servant still
                // references.
                return ((TWFfullTask)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getFullTask(procInstanceId, activityId, mode, timeout, procId, userList, taskList2, taskList3), _orb()));
            } catch (Throwable ex) {
                // The exception is copied before it is rethrown. TWFexception keeps its declared
                // type; anything else goes through wrapException, which yields a RemoteException
                // or rethrows an unchecked one.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                // Must pair with every successful _servant_preinvoke, whatever the outcome of the
                // call.
                _servant_postinvoke(_so);
            }
        }
    }

    public TWFtask getNewTask(int procInstanceId, int activityId, int procId, int callBoardId, TWFname userName, TWFname priority) throws TWFexception, RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                while (true) {
                    InputStream _in = null;
                    try {
                        OutputStream _out = (OutputStream)_request("getNewTask", true);
                        _out.write_long(procInstanceId);
                        _out.write_long(activityId);
                        _out.write_long(procId);
                        _out.write_long(callBoardId);
                        // Each name is sent as a value of declared type TWFname; the order matches
                        // the parameter list.
                        _out.write_value(userName, TWFname.class);
                        _out.write_value(priority, TWFname.class);
                        _in = (InputStream)_invoke(_out);
                        return ((TWFtask)_in.read_value(TWFtask.class));
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (ApplicationException _ax) {
                        _in = (InputStream)_ax.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception)_in.read_value(TWFexception.class); else throw new UnexpectedException(_id);
                    } finally {
                        _releaseReply(_in);
                    }
                }
            } catch (SystemException _sx) {
                throw Util.mapSystemException(_sx);
            }
        } else {
            ServantObject _so = _servant_preinvoke("getNewTask", TWFiRmiRuntimeRefPerformer.class);
            if (_so == null) return getNewTask(procInstanceId, activityId, procId, callBoardId, userName, priority);
            try {
                // Only the object arguments need copying; the ints are already passed by value.
                Object[] _args = Util.copyObjects(new Object[] { (Object)userName, (Object)priority }, _orb());
                userName = (TWFname)_args[0];
                priority = (TWFname)_args[1];
                return ((TWFtask)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getNewTask(procInstanceId, activityId, procId, callBoardId, userName, priority), _orb()));
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public TWFtask getTask(int procInstanceId, int activityId, int mode, int timeout, int procId) throws TWFexception, RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                while (true) {
                    InputStream _in = null;
                    try {
                        // Only primitives are written, so the plain portable OutputStream is
                        // enough here.
                        org.omg.CORBA.portable.OutputStream _out = _request("getTask", true);
                        _out.write_long(procInstanceId);
                        _out.write_long(activityId);
                        _out.write_long(mode);
                        _out.write_long(timeout);
                        _out.write_long(procId);
                        _in = (InputStream)_invoke(_out);
                        return ((TWFtask)_in.read_value(TWFtask.class));
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (ApplicationException _ax) {
                        _in = (InputStream)_ax.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception)_in.read_value(TWFexception.class); else throw new UnexpectedException(_id);
                    } finally {
                        _releaseReply(_in);
                    }
                }
            } catch (SystemException _sx) {
                throw Util.mapSystemException(_sx);
            }
        } else {
            ServantObject _so = _servant_preinvoke("getTask", TWFiRmiRuntimeRefPerformer.class);
            if (_so == null) return getTask(procInstanceId, activityId, mode, timeout, procId);
            try {
                // No argument copy is needed because every parameter is an int; only the returned
                // task is copied.
                return ((TWFtask)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getTask(procInstanceId, activityId, mode, timeout, procId), _orb()));
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public TWFtaskMetrics getTaskMetrics(int procInstanceId, int activityId, int procId, int callBoardId, int queueId) throws TWFexception, RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                while (true) {
                    InputStream _in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream _out = _request("getTaskMetrics", true);
                        _out.write_long(procInstanceId);
                        _out.write_long(activityId);
                        _out.write_long(procId);
                        _out.write_long(callBoardId);
                        _out.write_long(queueId);
                        _in = (InputStream)_invoke(_out);
                        return ((TWFtaskMetrics)_in.read_value(TWFtaskMetrics.class));
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (ApplicationException _ax) {
                        _in = (InputStream)_ax.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception)_in.read_value(TWFexception.class); else throw new UnexpectedException(_id);
                    } finally {
                        _releaseReply(_in);
                    }
                }
            } catch (SystemException _sx) {
                throw Util.mapSystemException(_sx);
            }
        } else {
            ServantObject _so = _servant_preinvoke("getTaskMetrics", TWFiRmiRuntimeRefPerformer.class);
            if (_so == null) return getTaskMetrics(procInstanceId, activityId, procId, callBoardId, queueId);
            try {
                // As in getTask, only the returned metrics object is copied.
                return ((TWFtaskMetrics)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getTaskMetrics(procInstanceId, activityId, procId, callBoardId, queueId), _orb()));
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

}
