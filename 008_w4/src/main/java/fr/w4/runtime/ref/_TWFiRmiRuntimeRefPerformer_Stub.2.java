package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.runtime.dynamic.TWFTtask;

import java.io.Serializable;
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
 * Client stub for TWFiRmiRuntimeRefPerformer over RMI-IIOP. Each method either calls a servant in
 * the same ORB directly or marshals the call as a CORBA request, so callers see the same
 * exceptions either way.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements TWFiRmiRuntimeRefPerformer {

  /**
   * Repository ID that names the remote interface in RMI form.
   */
  private static final String[] typeIds = { "RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000" };

  /**
   * Class objects are loaded lazily and cached without locking. Threads that race can at worst
   * load the same class twice and store the same Class.
   */
  static Class nameClass;
  static Class exceptionClass;
  static Class performerClass;

  public void cancelTcase(int nid, int iid, int oid, int cid, TWFname[] insts, boolean preempt) throws TWFexception, RemoteException {
    // Colocated servant: call it directly with copied arguments
    if (Util.isLocal(this)) {
      ServantObject _so = _servant_preinvoke("cancelTcase", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      // A null here means the servant can't be used in-process. Re-entering the method lets
      // Util.isLocal decide again instead of failing the call.
      if (_so == null) {
        cancelTcase(nid, iid, oid, cid, insts, preempt);
        return;
      }
      try {
        // RMI passes arguments by value, so the servant gets its own copy and can't change the
        // caller's array.
        TWFname[] insts_copy = (TWFname[]) Util.copyObject(insts, _orb());
        ((TWFiRmiRuntimeRefPerformer) _so.servant).cancelTcase(nid, iid, oid, cid, insts_copy, preempt);
      } catch (Throwable ex) {
        // The exception is copied so the caller gets a value detached from the servant, as a
        // remote caller would.
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          throw (TWFexception)exCopy;
        } else {
          // Anything other than the declared TWFexception is turned into the matching client-side
          // exception by the RMI-IIOP utility.
          throw Util.wrapException(exCopy);
        }
      } finally {
        // This runs on every path so each _servant_preinvoke is paired with a release, including
        // when the servant throws.
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      InputStream $in = null;
      try {
        // The flag asks for a reply, so the servant's exceptions come back to this caller.
        OutputStream $out = (OutputStream) _request("cancelTcase", true);
        // The servant reads arguments in exactly this order and these types. A Java int goes out
        // as a 32-bit IDL long, so reordering or retyping any write breaks the call.
        $out.write_long(nid);
        $out.write_long(iid);
        $out.write_long(oid);
        $out.write_long(cid);
        // The element class is passed so the receiver can unmarshal the value as a TWFname array.
        $out.write_value(toSerializable(insts),(nameArrayClass != null ? nameArrayClass : (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;"))));
        $out.write_boolean(preempt);
        _invoke($out);
        return;
      } catch (ApplicationException $ex) {
        $in = (InputStream) $ex.getInputStream();
        // An application exception reply starts with the exception's repository ID, which must be
        // read before its value.
        String _id = $in.read_string();
        // Only TWFexception is declared, and it travels under this repository ID. Any other ID
        // ends up as UnexpectedException, so callers never get an unmarshalled value they can't
        // type.
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // The ORB asks for the request to be sent again. Re-entering the method marshals every
        // argument afresh and redoes the local check.
        cancelTcase(nid, iid, oid, cid, insts, preempt);
      } finally {
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      // CORBA system exceptions are mapped to RemoteException subclasses so callers only deal with
      // the declared RMI types.
      throw Util.mapSystemException(ex);
    }
  }

  static Class nameArrayClass;
  static Class ttaskClass;
  
  static Class intArrayClass;
  static Class vectorClass;

  public void cancelTtask(int nid, int iid, int oid, int cid, int[] ttasks) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      ServantObject _so = _servant_preinvoke("cancelTtask", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        cancelTtask(nid, iid, oid, cid, ttasks);
        return;
      }
      try {
        int[] ttasks_copy = (int[]) Util.copyObject(ttasks, _orb());
        ((TWFiRmiRuntimeRefPerformer) _so.servant).cancelTtask(nid, iid, oid, cid, ttasks_copy);
      } catch (Throwable ex) {
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          throw (TWFexception)exCopy;
        } else {
          throw Util.wrapException(exCopy);
        }
      } finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      InputStream $in = null;
      try {
        OutputStream $out = (OutputStream) _request("cancelTtask", true);
        $out.write_long(nid);
        $out.write_long(iid);
        $out.write_long(oid);
        $out.write_long(cid);
        $out.write_value(toSerializable(ttasks),(intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))));
        _invoke($out);
        return;
      } catch (ApplicationException $ex) {
        $in = (InputStream) $ex.getInputStream();
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        cancelTtask(nid, iid, oid, cid, ttasks);
      } finally {
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }
  }

  public void caseDeadlineDetected(int nid, int iid, int oid, int cid, int inst, short domain, short server) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      ServantObject _so = _servant_preinvoke("caseDeadlineDetected", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        caseDeadlineDetected(nid, iid, oid, cid, inst, domain, server);
        return;
      }
      // All arguments are primitives, so there is nothing to copy before the direct call.
      try {
        ((TWFiRmiRuntimeRefPerformer) _so.servant).caseDeadlineDetected(nid, iid, oid, cid, inst, domain, server);
      } catch (Throwable ex) {
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          throw (TWFexception)exCopy;
        } else {
          throw Util.wrapException(exCopy);
        }
      } finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      InputStream $in = null;
      try {
        // Only primitives are written here, so the plain stream type is enough and no valuetype
        // writes are needed.
        org.omg.CORBA.portable.OutputStream $out = _request("caseDeadlineDetected", true);
        $out.write_long(nid);
        $out.write_long(iid);
        $out.write_long(oid);
        $out.write_long(cid);
        $out.write_long(inst);
        $out.write_short(domain);
        $out.write_short(server);
        _invoke($out);
        return;
      } catch (ApplicationException $ex) {
        $in = (InputStream) $ex.getInputStream();
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        caseDeadlineDetected(nid, iid, oid, cid, inst, domain, server);
      } finally {
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }
  }

  /**
   * The cast selects the write_value(Serializable, Class) overload. Java arrays always implement
   * Serializable.
   */
  private Serializable toSerializable(Object o) {
    return (Serializable)o;
  }

  /**
   * ClassNotFoundException is checked, and this helper is used inside expressions. Rethrowing it
   * as NoClassDefFoundError keeps those expressions free of try blocks.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  public void completeTask(int nid, int iid, int oid, int cid, TWFname inst) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      ServantObject _so = _servant_preinvoke("completeTask", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        completeTask(nid, iid, oid, cid, inst);
        return;
      }
      try {
        TWFname inst_copy = (TWFname) Util.copyObject(inst, _orb());
        ((TWFiRmiRuntimeRefPerformer) _so.servant).completeTask(nid, iid, oid, cid, inst_copy);
      } catch (Throwable ex) {
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          throw (TWFexception)exCopy;
        } else {
          throw Util.wrapException(exCopy);
        }
      } finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      InputStream $in = null;
      try {
        OutputStream $out = (OutputStream) _request("completeTask", true);
        $out.write_long(nid);
        $out.write_long(iid);
        $out.write_long(oid);
        $out.write_long(cid);
        $out.write_value(inst,(nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"))));
        _invoke($out);
        return;
      } catch (ApplicationException $ex) {
        $in = (InputStream) $ex.getInputStream();
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        completeTask(nid, iid, oid, cid, inst);
      } finally {
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }
  }

  public TWFTtask completeTaskGetNewTasks(int nid, int iid, int oid, int cid, TWFname inst) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      ServantObject _so = _servant_preinvoke("completeTaskGetNewTasks", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        return completeTaskGetNewTasks(nid, iid, oid, cid, inst);
      }
      try {
        TWFname inst_copy = (TWFname) Util.copyObject(inst, _orb());
        Object result = ((TWFiRmiRuntimeRefPerformer) _so.servant).completeTaskGetNewTasks(nid, iid, oid, cid, inst_copy);
        // The result is copied too, so the caller never holds an object the servant can still
        // change.
        return (TWFTtask) Util.copyObject(result, _orb());
      } catch (Throwable ex) {
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          throw (TWFexception)exCopy;
        } else {
          throw Util.wrapException(exCopy);
        }
      } finally {
        _servant_postinvoke(_so);
      }
    }
    try {
      InputStream $in = null;
      try {
        OutputStream $out = (OutputStream) _request("completeTaskGetNewTasks", true);
        $out.write_long(nid);
        $out.write_long(iid);
        $out.write_long(oid);
        $out.write_long(cid);
        $out.write_value(inst,(nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"))));
        // The reply stream is kept in $in so the finally block releases it after the return value
        // is read.
        $in = (InputStream) _invoke($out);
        return (TWFTtask)$in.read_value((ttaskClass != null ? ttaskClass : (ttaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask"))));
      } catch (ApplicationException $ex) {
        $in = (InputStream) $ex.getInputStream();
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // The retried call's result is returned so the caller gets the value from the resent
        // request.
        return completeTaskGetNewTasks(nid, iid, oid, cid, inst);
      } finally {
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }
  }

  public void completeTtask(int nid, int iid, int oid, int cid, int[] ttasks) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      ServantObject _so = _servant_preinvoke("completeTtask", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        completeTtask(nid, iid, oid, cid, ttasks);
        return;
      }
      try {
        int[] ttasks_copy = (int[]) Util.copyObject(ttasks, _orb());
        ((TWFiRmiRuntimeRefPerformer) _so.servant).completeTtask(nid, iid, oid, cid, ttasks_copy);
      } catch (Throwable ex) {
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          throw (TWFexception)exCopy;
        } else {
          throw Util.wrapException(exCopy);
        }
      } finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      InputStream $in = null;
      try {
        OutputStream $out = (OutputStream) _request("completeTtask", true);
        $out.write_long(nid);
        $out.write_long(iid);
        $out.write_long(oid);
        $out.write_long(cid);
        $out.write_value(toSerializable(ttasks),(intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))));
        _invoke($out);
        return;
      } catch (ApplicationException $ex) {
        $in = (InputStream) $ex.getInputStream();
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        completeTtask(nid, iid, oid, cid, ttasks);
      } finally {
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }
  }

  public void delegateTtask(int nid, int iid, int oid, int cid, int[] ttasks, TWFvector targets, boolean commit) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      ServantObject _so = _servant_preinvoke("delegateTtask", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        delegateTtask(nid, iid, oid, cid, ttasks, targets, commit);
        return;
      }
      try {
        // Both arguments are copied in one call, so any object they share stays shared in the
        // copies, as it would after real marshalling.
        Object[] copies = Util.copyObjects(new Object[] {ttasks, targets}, _orb());
        int[] ttasks_copy = (int[]) copies[0];
        TWFvector targets_copy = (TWFvector) copies[1];
        ((TWFiRmiRuntimeRefPerformer) _so.servant).delegateTtask(nid, iid, oid, cid, ttasks_copy, targets_copy, commit);
      } catch (Throwable ex) {
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          throw (TWFexception)exCopy;
        } else {
          throw Util.wrapException(exCopy);
        }
      } finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      InputStream $in = null;
      try {
        OutputStream $out = (OutputStream) _request("delegateTtask", true);
        $out.write_long(nid);
        $out.write_long(iid);
        $out.write_long(oid);
        $out.write_long(cid);
        $out.write_value(toSerializable(ttasks),(intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))));
        $out.write_value(targets,(vectorClass != null ? vectorClass : (vectorClass = loadClass("fr.w4.basic.TWFvector"))));
        $out.write_boolean(commit);
        _invoke($out);
        return;
      } catch (ApplicationException $ex) {
        $in = (InputStream) $ex.getInputStream();
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        delegateTtask(nid, iid, oid, cid, ttasks, targets, commit);
      } finally {
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }
  }

}
