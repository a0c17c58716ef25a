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
 * Client-side RMI-IIOP stub for TWFiRmiRuntimeRefPerformer. Each method either marshals the call
 * over IIOP when the target is remote, or calls the servant in this JVM directly while keeping
 * pass-by-value semantics.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements TWFiRmiRuntimeRefPerformer {

    /**
     * Class objects are cached in these fields on first use, so each lookup happens at most once
     * per field. A concurrent first use only repeats the lookup.
     */
    static Class class$fr$w4$basic$TWFname;
    static Class class$fr$w4$TWFexception;
    static Class class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer;
    static Class class$fr$w4$runtime$dynamic$TWFTtask;
    static Class class$fr$w4$buildtime$basic$TWFdata;
    static Class class$fr$w4$runtime$dynamic$TWFTrawVariable;

    /**
     * The operation name and argument order below must match what the server side reads.
     * Reordering or retyping any write would corrupt the call.
     */
    public void       setVariable               (int pTaskID, int pVarID, int pSourceSliceID, int pCaseID, TWFname pServiceName, TWFname pVariableName, TWFdata pValue)  throws TWFexception,RemoteException
    {
        // A remote reference marshals over the wire. A colocated one takes the servant branch
        // below.
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    // The second argument asks for a reply, so the call blocks until the server
                    // answers or throws.
                    OutputStream $out = (OutputStream)_request("setVariable",true);
                    // Java ints go out as 32-bit IDL longs, in declaration order.
                    $out.write_long(pTaskID);
                    $out.write_long(pVarID);
                    $out.write_long(pSourceSliceID);
                    $out.write_long(pCaseID);
                    // Object arguments are written as value types, so the server receives copies.
                    // A later change to the caller's objects is not seen remotely.
                    $out.write_value(pServiceName,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    $out.write_value(pVariableName,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    $out.write_value(pValue,class$fr$w4$buildtime$basic$TWFdata != null?class$fr$w4$buildtime$basic$TWFdata:(class$fr$w4$buildtime$basic$TWFdata=class$("fr.w4.buildtime.basic.TWFdata")));
                    // The reply stream of a void operation is not read, so $in stays null here on
                    // success.
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    // A declared exception arrives as a reply whose stream starts with its
                    // repository id.
                    $in = (InputStream)$ex.getInputStream();
                    String _id = $in.read_string();
                    // Only this id maps to TWFexception. Any other id is raised as
                    // UnexpectedException carrying that id.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    // The ORB asked for the request to be sent again. The whole method is
                    // re-entered with the same arguments, which also rechecks locality.
                    setVariable(pTaskID,pVarID,pSourceSliceID,pCaseID,pServiceName,pVariableName,pValue);
                } finally {
                    // Runs on every path so the reply stream goes back to the ORB. It is handed
                    // null when no reply was read.
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                // CORBA system exceptions are turned into the RemoteException family declared by
                // the interface.
                throw Util.mapSystemException($ex);
            }
        } else {
            // Returns null when the servant cannot be used in-process for this operation.
            ServantObject $so = _servant_preinvoke("setVariable",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            if ($so == null) {
                // Falls back to calling again, which re-evaluates isLocal and may take the remote
                // branch.
                setVariable(pTaskID,pVarID,pSourceSliceID,pCaseID,pServiceName,pVariableName,pValue);
                return;
            }
            try {
                // Object arguments are copied together through the ORB. Identity shared between
                // them is kept in the copies, and the servant cannot change the caller's objects.
                Object[] $copy = Util.copyObjects(new Object[] {pServiceName,pVariableName,pValue},_orb());
                TWFname p1 = (TWFname)$copy[0];
                TWFname p2 = (TWFname)$copy[1];
                TWFdata p3 = (TWFdata)$copy[2];
                // Primitive arguments need no copy and go to the servant unchanged.
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                $servant.setVariable(pTaskID,pVarID,pSourceSliceID,pCaseID,p1,p2,p3);
            } catch (Throwable $ex) {
                // The thrown exception is copied as well, so the caller gets no object that the
                // servant still references.
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                // TWFexception is the only checked application exception declared, so it is
                // rethrown as is.
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                // Everything else is wrapped into a RemoteException or a runtime exception by
                // Util.
                throw Util.wrapException($exCopy);
            } finally {
                // Must pair with _servant_preinvoke on every path, including when the servant
                // throws.
                _servant_postinvoke($so);
            }
        }
    }

    public void startCase(int pSlice, int pParent, int pSourceSlice, int pCaseID, TWFname pSyncChannel) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    OutputStream $out = (OutputStream)_request("startCase",true);
                    $out.write_long(pSlice);
                    $out.write_long(pParent);
                    $out.write_long(pSourceSlice);
                    $out.write_long(pCaseID);
                    $out.write_value(pSyncChannel,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    startCase(pSlice,pParent,pSourceSlice,pCaseID,pSyncChannel);
                } finally {
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                throw Util.mapSystemException($ex);
            }
        } else {
            ServantObject $so = _servant_preinvoke("startCase",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            if ($so == null) {
                startCase(pSlice,pParent,pSourceSlice,pCaseID,pSyncChannel);
                return;
            }
            try {
                // A single object argument is copied alone rather than through the array form.
                Object $copy = Util.copyObject(pSyncChannel,_orb());
                TWFname p1 = (TWFname)$copy;
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                $servant.startCase(pSlice,pParent,pSourceSlice,pCaseID,p1);
            } catch (Throwable $ex) {
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                throw Util.wrapException($exCopy);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

    public TWFTtask startCaseGetNewTasks(int pSlice, int pParent, int pSourceSlice, int pCaseID, TWFname pSyncChannel) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    OutputStream $out = (OutputStream)_request("startCaseGetNewTasks",true);
                    $out.write_long(pSlice);
                    $out.write_long(pParent);
                    $out.write_long(pSourceSlice);
                    $out.write_long(pCaseID);
                    $out.write_value(pSyncChannel,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    // Here the reply is kept so the result can be read from it. The finally block
                    // still releases it after the return value is taken.
                    $in = (InputStream)_invoke($out);
                    // The returned task is read as a value type, so the caller owns an independent
                    // copy.
                    TWFTtask $result = (TWFTtask)$in.read_value(class$fr$w4$runtime$dynamic$TWFTtask != null?class$fr$w4$runtime$dynamic$TWFTtask:(class$fr$w4$runtime$dynamic$TWFTtask=class$("fr.w4.runtime.dynamic.TWFTtask")));
                    return $result;
                } catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    // Returns the result of the resent call, so the caller sees the outcome of the
                    // retry only.
                    return startCaseGetNewTasks(pSlice,pParent,pSourceSlice,pCaseID,pSyncChannel);
                } finally {
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                throw Util.mapSystemException($ex);
            }
        } else {
            ServantObject $so = _servant_preinvoke("startCaseGetNewTasks",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            if ($so == null) {
                // Same fallback as the void methods, but the retried call's result must be passed
                // back.
                return startCaseGetNewTasks(pSlice,pParent,pSourceSlice,pCaseID,pSyncChannel);
            }
            try {
                Object $copy = Util.copyObject(pSyncChannel,_orb());
                TWFname p1 = (TWFname)$copy;
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                TWFTtask $result = (TWFTtask)$servant.startCaseGetNewTasks(pSlice,pParent,pSourceSlice,pCaseID,p1);
                // The result is copied too, so in the colocated case the caller and the servant
                // hold separate objects, as they would remotely.
                $result = (TWFTtask)Util.copyObject($result,_orb());
                return $result;
            } catch (Throwable $ex) {
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                throw Util.wrapException($exCopy);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

    public void suspendTask(int pTaskID, int pVarID, int pSourceSliceID, int pCaseID, TWFname pServiceName, TWFTrawVariable pTaskLocalVar, boolean pRecurse) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    OutputStream $out = (OutputStream)_request("suspendTask",true);
                    $out.write_long(pTaskID);
                    $out.write_long(pVarID);
                    $out.write_long(pSourceSliceID);
                    $out.write_long(pCaseID);
                    $out.write_value(pServiceName,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    $out.write_value(pTaskLocalVar,class$fr$w4$runtime$dynamic$TWFTrawVariable != null?class$fr$w4$runtime$dynamic$TWFTrawVariable:(class$fr$w4$runtime$dynamic$TWFTrawVariable=class$("fr.w4.runtime.dynamic.TWFTrawVariable")));
                    // The boolean is written last, after the value-typed arguments, matching the
                    // parameter order.
                    $out.write_boolean(pRecurse);
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    suspendTask(pTaskID,pVarID,pSourceSliceID,pCaseID,pServiceName,pTaskLocalVar,pRecurse);
                } finally {
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                throw Util.mapSystemException($ex);
            }
        } else {
            ServantObject $so = _servant_preinvoke("suspendTask",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            if ($so == null) {
                suspendTask(pTaskID,pVarID,pSourceSliceID,pCaseID,pServiceName,pTaskLocalVar,pRecurse);
                return;
            }
            try {
                Object[] $copy = Util.copyObjects(new Object[] {pServiceName,pTaskLocalVar},_orb());
                TWFname p1 = (TWFname)$copy[0];
                TWFTrawVariable p2 = (TWFTrawVariable)$copy[1];
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                $servant.suspendTask(pTaskID,pVarID,pSourceSliceID,pCaseID,p1,p2,pRecurse);
            } catch (Throwable $ex) {
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                throw Util.wrapException($exCopy);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

    /**
     * All arguments are primitives, so no value type is written and nothing is copied on the local
     * path.
     */
    public void taskDeadlineDetected(int pTaskID, int pVarID, int pSourceSliceID, int pCaseID, int pKind, short pM, short pN) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    // The base OutputStream type is enough here because no write_value call is
                    // made.
                    org.omg.CORBA.portable.OutputStream $out = _request("taskDeadlineDetected",true);
                    $out.write_long(pTaskID);
                    $out.write_long(pVarID);
                    $out.write_long(pSourceSliceID);
                    $out.write_long(pCaseID);
                    // pKind goes out as a 32-bit long and pM, pN as 16-bit shorts. Changing their
                    // Java types changes the wire format.
                    $out.write_long(pKind);
                    $out.write_short(pM);
                    $out.write_short(pN);
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    taskDeadlineDetected(pTaskID,pVarID,pSourceSliceID,pCaseID,pKind,pM,pN);
                } finally {
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                throw Util.mapSystemException($ex);
            }
        } else {
            ServantObject $so = _servant_preinvoke("taskDeadlineDetected",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            if ($so == null) {
                taskDeadlineDetected(pTaskID,pVarID,pSourceSliceID,pCaseID,pKind,pM,pN);
                return;
            }
            try {
                // With only primitive arguments, the servant is called directly without a copy
                // step.
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                $servant.taskDeadlineDetected(pTaskID,pVarID,pSourceSliceID,pCaseID,pKind,pM,pN);
            } catch (Throwable $ex) {
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                throw Util.wrapException($exCopy);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

    public void waitForEvent(int pTaskID, int pVarID, int pSourceSliceID, int pCaseID, TWFname pServiceName, TWFname pEventname, TWFTrawVariable pTaskLocalVar, boolean pRecurse) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    OutputStream $out = (OutputStream)_request("waitForEvent",true);
                    $out.write_long(pTaskID);
                    $out.write_long(pVarID);
                    $out.write_long(pSourceSliceID);
                    $out.write_long(pCaseID);
                    // The two TWFname arguments are written separately, each in its own position.
                    $out.write_value(pServiceName,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    $out.write_value(pEventname,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    $out.write_value(pTaskLocalVar,class$fr$w4$runtime$dynamic$TWFTrawVariable != null?class$fr$w4$runtime$dynamic$TWFTrawVariable:(class$fr$w4$runtime$dynamic$TWFTrawVariable=class$("fr.w4.runtime.dynamic.TWFTrawVariable")));
                    $out.write_boolean(pRecurse);
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    waitForEvent(pTaskID,pVarID,pSourceSliceID,pCaseID,pServiceName,pEventname,pTaskLocalVar,pRecurse);
                } finally {
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                throw Util.mapSystemException($ex);
            }
        } else {
            ServantObject $so = _servant_preinvoke("waitForEvent",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            if ($so == null) {
                waitForEvent(pTaskID,pVarID,pSourceSliceID,pCaseID,pServiceName,pEventname,pTaskLocalVar,pRecurse);
                return;
            }
            try {
                // Copying all three together keeps any sharing between them, for example the same
                // name object passed twice.
                Object[] $copy = Util.copyObjects(new Object[] {pServiceName,pEventname,pTaskLocalVar},_orb());
                TWFname p1 = (TWFname)$copy[0];
                TWFname p2 = (TWFname)$copy[1];
                TWFTrawVariable p3 = (TWFTrawVariable)$copy[2];
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                $servant.waitForEvent(pTaskID,pVarID,pSourceSliceID,pCaseID,p1,p2,p3,pRecurse);
            } catch (Throwable $ex) {
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                throw Util.wrapException($exCopy);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

}
