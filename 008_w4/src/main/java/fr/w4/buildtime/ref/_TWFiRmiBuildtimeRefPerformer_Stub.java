/*
 * Acts as the client-side RMI-IIOP stub for the TWFiRmiBuildtimeRefPerformer remote interface:
 * each interface method either marshals its arguments into a CORBA request or, when the target
 * object lives in the same ORB, calls the servant directly. On the remote path, every method
 * writes its four leading int arguments as IDL longs, then its own values, invokes the request,
 * and reads either a result value or an exception reply whose repository id selects TWFexception.
 * On the local path, arguments, results and thrown exceptions are copied through Util so the
 * servant and caller never share objects. Static Class fields, filled on first use through
 * loadClass and its aliases, are shared by all instances, and a RemarshalException or a missing
 * local servant both lead to a recursive retry of the same call.
 */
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
import java.io.Serializable;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.basic.TWFTmapEntry;
import fr.w4.buildtime.dynamic.TWFicn;
import fr.w4.buildtime.dynamic.TWFlanguage;
import fr.w4.buildtime.dynamic.TWFmap;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFprocAttrId;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocAttribute;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.dynamic.TWFserver;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFduration;

/**
 * Extends javax.rmi.CORBA.Stub, which supplies _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb used by every method below; those calls go
 * through the delegate the stub holds, so an instance works only after it has been connected to an
 * ORB, for example by narrowing a reference or by unmarshalling one from a reply.
 */
public class _TWFiRmiBuildtimeRefPerformer_Stub extends Stub implements TWFiRmiBuildtimeRefPerformer {

    /**
     * Sole repository id the stub reports through _ids; the ORB compares it when checking this
     * stub against the remote interface type, so it has to keep matching the id the server side
     * registers for the same interface.
     */
    private static final String[] _type_ids = {"RMI:fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer:0000000000000000"};

    /**
     * Returns the static array itself, shared by every instance of this stub, so callers must
     * treat it as read-only; a write into it would change the id seen by all stubs of this type.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Sends addMapEntry with the four ints followed by a TWFname and a TWFmapEntry; on the remote
     * path the request body is four IDL longs and then two valuetypes in exactly that order, and a
     * normal reply carries nothing to read because the method is void.
     */
    public void addMapEntry(int sessionHandle, int actorId, int loginId, int priority,
            TWFname arg4, TWFmapEntry arg5) throws TWFexception, RemoteException {
        // Util.isLocal asks the ORB whether the servant behind this reference runs in the same
        // process; false takes the marshalling path in the if branch, true takes the direct
        // servant call in the else branch.
        if (!Util.isLocal(this)) {
            try {
                // Stays null unless an ApplicationException hands over a reply stream, so the
                // finally block releases the error reply when there is one and otherwise passes
                // the null it was given.
                InputStream inError = null;
                try {
                    // The second argument true asks for a response, so _invoke waits for the
                    // server's reply or an exception instead of returning at once; the operation
                    // name string must match the name the server dispatches on.
                    OutputStream _out = (OutputStream) _request(
                            "addMapEntry", true);
                    // Each int goes out as a 32-bit IDL long; the server reads sessionHandle,
                    // actorId, loginId and priority back in this same order, so moving any of
                    // these lines would shift every later field of the request.
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // write_value marshals the object as a value type whose expected type is the
                    // given class, here TWFname; the server reads it with the same expected type
                    // at the same position.
                    _out.write_value(arg4, TWFname.class);
                    _out.write_value(arg5, TWFmapEntry.class);
                    // _invoke sends the request and blocks until the reply arrives; its returned
                    // stream is not kept because the method has no result. A declared server error
                    // comes back as ApplicationException, a request to resend as
                    // RemarshalException, and an ORB or transport failure as SystemException.
                    _invoke(_out);
                } catch (ApplicationException _ax) {
                    // The ApplicationException carries the reply stream positioned at the
                    // marshalled exception; storing it in inError lets the finally block release
                    // that stream after the exception value has been read.
                    inError = (InputStream) _ax.getInputStream();
                    // The first item of an exception reply is its repository id string, and it
                    // decides how the rest of the stream is decoded.
                    String _id = inError.read_string();
                    // Only this id maps to TWFexception, which is then read as a value and thrown
                    // as the declared checked exception; any other id means the server raised
                    // something this interface does not declare, and it is reported as an
                    // UnexpectedException carrying that id.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception) inError.read_value(TWFexception.class);
                    } else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    // RemarshalException asks the client to send the request again, for example
                    // after the ORB receives a location forward; the method calls itself with the
                    // untouched arguments, so each remarshal adds a stack frame and the outcome of
                    // the retry becomes the outcome of this call.
                    addMapEntry(sessionHandle, actorId, loginId, priority, arg4, arg5);
                } finally {
                    // Runs after success, after a thrown exception and after a retry, giving the
                    // reply stream back to the ORB so it can reuse the resources tied to that
                    // reply.
                    _releaseReply(inError);
                }
            } catch (SystemException ex) {
                // mapSystemException turns the CORBA SystemException into a RemoteException
                // describing the failure, so callers of this RMI interface see RMI exception types
                // rather than CORBA ones.
                throw Util.mapSystemException(ex);
            }
        } else {
            // _servant_preinvoke asks the ORB for the colocated servant, checked against the
            // remote interface class; whenever it returns non-null it must be matched by the
            // _servant_postinvoke in the finally block below.
            ServantObject so = _servant_preinvoke(
                    "addMapEntry",
                    TWFiRmiBuildtimeRefPerformer.class);
            // A null ServantObject means the ORB could not hand out a local servant for this call,
            // so the method calls itself again; that call repeats the isLocal test and may then
            // take the remote path instead.
            if (so == null) {
                addMapEntry(sessionHandle, actorId, loginId, priority, arg4, arg5);
                return;
            }
            try {
                // copyObjects copies both object arguments in one pass with the ORB's value
                // semantics, so the servant receives its own instances just as it would after
                // unmarshalling, and any reference shared between the two arguments stays shared
                // in the copies. The four ints need no copy since Java passes them by value.
                Object[] args = Util
                        .copyObjects(new Object[] { arg4, arg5 }, _orb());
                // The parameters are overwritten with their copies, so from here on this method
                // hands only the copies to the servant and no longer touches the caller's objects.
                arg4 = (TWFname) args[0];
                arg5 = (TWFmapEntry) args[1];
                ((TWFiRmiBuildtimeRefPerformer) so.servant).addMapEntry(sessionHandle,
                        actorId, loginId, priority, arg4, arg5);
            } catch (Throwable ex) {
                // The caught throwable is copied as well, so whatever the servant threw reaches
                // the caller as an independent object, the same way an unmarshalled exception
                // would arrive from a remote server.
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                // TWFexception is the only checked exception the interface declares besides
                // RemoteException, so it is rethrown as it is; anything else goes through
                // Util.wrapException, which returns the client-side exception that RMI-IIOP would
                // raise for it.
                if (exCopy instanceof TWFexception)
                    throw (TWFexception) exCopy;
                else
                    throw Util.wrapException(exCopy);
            } finally {
                // Releases the servant obtained from _servant_preinvoke; being in finally, it runs
                // on every exit from the try, including after the catch block throws.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same flow as addMapEntry, except that both value arguments are TWFname; the body is four
     * longs then arg4 and arg5, each written with TWFname.class as its expected type, and the
     * local path copies the pair together.
     */
    public void assignRoleToActor(int sessionHandle, int actorId, int loginId, int priority,
            TWFname arg4, TWFname arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignRoleToActor", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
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
                    assignRoleToActor(sessionHandle, actorId, loginId, priority, arg4, arg5);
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
                assignRoleToActor(sessionHandle, actorId, loginId, priority, arg4, arg5);
                return;
            }
            try {
                Object[] args = Util
                        .copyObjects(new Object[] { arg4, arg5 }, _orb());
                arg4 = (TWFname) args[0];
                arg5 = (TWFname) args[1];
                ((TWFiRmiBuildtimeRefPerformer) so.servant)
                        .assignRoleToActor(sessionHandle, actorId, loginId, priority, arg4, arg5);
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
     * Carries three TWFname values after the four longs; both the remarshal retry and the
     * null-servant retry pass arg4, arg5 and arg6 unchanged, and the local path copies all three
     * in a single copyObjects call so aliasing among them is kept.
     */
    public void assignRoleToActorOnDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname arg4, TWFname arg5, TWFname arg6) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignRoleToActorOnDomain", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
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
                    assignRoleToActorOnDomain(sessionHandle, actorId, loginId, priority, arg4,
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
                assignRoleToActorOnDomain(sessionHandle, actorId, loginId, priority, arg4, arg5,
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
                        .assignRoleToActorOnDomain(sessionHandle, actorId, loginId, priority,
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
     * Takes a TWFname array as arg4 and one TWFname as arg5; the whole array is sent as one
     * valuetype typed TWFname[].class, so an array of three names still takes a single write_value
     * call followed by the single name.
     */
    public void assignRoleToTactor(int sessionHandle, int actorId, int loginId, int priority,
            TWFname[] arg4, TWFname arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignRoleToTactor", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // toSerializable only casts, because write_value takes a Serializable and the
                    // parameter is typed as an array; Java arrays implement Serializable, so the
                    // same object is written and nothing is converted.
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
                    assignRoleToTactor(sessionHandle, actorId, loginId, priority, arg4, arg5);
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
                assignRoleToTactor(sessionHandle, actorId, loginId, priority, arg4, arg5);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] { arg4, arg5 },
                        _orb());
                // The array comes back from copyObjects as a copy together with its elements, so
                // the servant may change or reorder what it receives without affecting the array
                // the caller still holds.
                arg4 = (TWFname[]) args[0];
                arg5 = (TWFname) args[1];
                ((TWFiRmiBuildtimeRefPerformer) so.servant)
                        .assignRoleToTactor(sessionHandle, actorId, loginId, priority, arg4, arg5);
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
     * Wire order is four longs, the TWFname array, then the two single TWFname values; the server
     * reads them by position, so swapping the writes of arg5 and arg6 would swap their meaning on
     * the receiving side.
     */
    public void assignRoleToTactorOnDomain(int sessionHandle, int actorId, int loginId,
            int priority, TWFname[] arg4, TWFname arg5, TWFname arg6) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignRoleToTactorOnDomain", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // The array argument goes through toSerializable and is typed with the array
                    // class, matching how assignRoleToTactor writes the same kind of value.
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
                    assignRoleToTactorOnDomain(sessionHandle, actorId, loginId, priority, arg4,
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
                assignRoleToTactorOnDomain(sessionHandle, actorId, loginId, priority, arg4, arg5,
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
                        .assignRoleToTactorOnDomain(sessionHandle, actorId, loginId, priority,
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
     * Mirror of assignRoleToTactor with the positions swapped: the single TWFname comes first and
     * the TWFname array second, both in the request body and in the argument array handed to
     * copyObjects.
     */
    public void assignTroleToActor(int sessionHandle, int actorId, int loginId, int priority,
            TWFname arg4, TWFname[] arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream inError = null;
                try {
                    OutputStream _out = (OutputStream) _request(
                            "assignTroleToActor", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    _out.write_value(arg4, TWFname.class);
                    // The array is the second value here, so on the wire it follows arg4; the copy
                    // below also reads it back from index 1.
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
                    assignTroleToActor(sessionHandle, actorId, loginId, priority, arg4, arg5);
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
                assignTroleToActor(sessionHandle, actorId, loginId, priority, arg4, arg5);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] { arg4, arg5 },
                        _orb());
                arg4 = (TWFname) args[0];
                arg5 = (TWFname[]) args[1];
                ((TWFiRmiBuildtimeRefPerformer) so.servant).assignTroleToActor(
                        sessionHandle, actorId, loginId, priority, arg4, arg5);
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
    * Holds the same single repository id string as _type_ids in a second static array; _ids
    * returns _type_ids, not this one.
    */
   private static final String[] repositoryIds = new String[]{"RMI:fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer:0000000000000000"};

   /**
    * Class caches shared by every stub instance and filled on first use; nameClass is also read by
    * getRole, getServer, getServerFromAddress, hasRole, listProcForNewCase and the modify and set
    * methods, so they all share one lookup of TWFname.
    */
   static Class nameClass;
   /**
    * Holds the TWFexception class once loaded; every method using this cache reads exception
    * replies through it after the repository id check.
    */
   static Class exceptionClass;
   /**
    * Holds the remote interface class that the local paths of the methods using these caches pass
    * to _servant_preinvoke.
    */
   static Class performerClass;
   /**
    * Holds the TWFname array class; only assignTroleToActorOnDomain reads it, to type its array
    * value.
    */
   static Class nameArrayClass;

   /**
    * Sends four longs, then name1, the names array and name2 in that order; unlike the methods
    * above, it types each value through the lazily filled static fields instead of class literals,
    * which resolve to the same classes by name.
    */
   public void assignTroleToActorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname name1, TWFname[] names, TWFname name2) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("assignTroleToActorOnDomain", true);
               out.write_long(sessionHandle);
               out.write_long(actorId);
               out.write_long(loginId);
               out.write_long(priority);
               // The conditional reads nameClass and, while it is still null, loads the class and
               // stores it, so the first call pays for Class.forName and later calls only test the
               // field. Two threads reaching this together may both load; each then stores a Class
               // for that name.
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name1, valueClass);
               // The string uses the Class.forName syntax for array types, where the leading [L
               // and the trailing semicolon wrap the element class name, giving the
               // one-dimensional TWFname array type that write_value needs for the array value.
               valueClass = nameArrayClass != null ? nameArrayClass : (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;"));
               out.write_value(this.toSerializable(names), valueClass);
               valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name2, valueClass);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               // Inverted form of the id test used in the first methods: any id other than the
               // TWFexception one throws UnexpectedException at once, so the read below runs only
               // for the declared exception.
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               // Reads the rest of the reply as a TWFexception value, loading and caching its
               // class the first time an exception reply arrives, and throws it as the declared
               // checked exception.
               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.assignTroleToActorOnDomain(sessionHandle, actorId, loginId, priority, name1, names, name2);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         // The interface class lets the ORB check that the colocated servant implements
         // TWFiRmiBuildtimeRefPerformer before the cast on its servant field below.
         ServantObject servantObject = this._servant_preinvoke("assignTroleToActorOnDomain", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            // Retry when no local servant is available; the if-else layout replaces the early
            // return used in the first methods, and since the method is void nothing follows the
            // call.
            this.assignTroleToActorOnDomain(sessionHandle, actorId, loginId, priority, name1, names, name2);
         } else {
            try {
               // The three object arguments are copied in one call so that, if name1 and name2
               // refer to one object, their copies do too; the copies go into new locals while the
               // parameters keep the caller's objects for a possible retry.
               Object[] copies = Util.copyObjects(new Object[]{name1, names, name2}, this._orb());
               TWFname name1Copy = (TWFname)copies[0];
               TWFname[] namesCopy = (TWFname[])copies[1];
               TWFname name2Copy = (TWFname)copies[2];
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).assignTroleToActorOnDomain(sessionHandle, actorId, loginId, priority, name1Copy, namesCopy, name2Copy);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Casts its argument to Serializable so that arrays can be handed to write_value, whose value
    * parameter is Serializable; every TWFname array argument in this class passes through it, and
    * a null argument casts to null.
    */
   private Serializable toSerializable(Object value) {
      return (Serializable)value;
   }

   /**
    * Sends four longs, three TWFname values and a short option; the TWFname class cache is
    * consulted before each of the three writes, which after the first lookup costs only a null
    * test.
    */
   public void changePassword(int sessionHandle, int actorId, int loginId, int priority, TWFname name1, TWFname name2, TWFname name3, short option) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("changePassword", true);
               out.write_long(sessionHandle);
               out.write_long(actorId);
               out.write_long(loginId);
               out.write_long(priority);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name1, valueClass);
               valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name2, valueClass);
               valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name3, valueClass);
               // write_short puts the option on the wire as a 16-bit IDL short after the three
               // values, and the server reads it last.
               out.write_short(option);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.changePassword(sessionHandle, actorId, loginId, priority, name1, name2, name3, option);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("changePassword", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.changePassword(sessionHandle, actorId, loginId, priority, name1, name2, name3, option);
         } else {
            try {
               Object[] copies = Util.copyObjects(new Object[]{name1, name2, name3}, this._orb());
               TWFname name1Copy = (TWFname)copies[0];
               TWFname name2Copy = (TWFname)copies[1];
               TWFname name3Copy = (TWFname)copies[2];
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).changePassword(sessionHandle, actorId, loginId, priority, name1Copy, name2Copy, name3Copy, option);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Void call sending two TWFname values after the four longs; the caller learns the result only
    * through normal return or a thrown TWFexception, UnexpectedException or mapped system
    * exception.
    */
   public void checkRoleOfActor(int sessionHandle, int actorId, int loginId, int priority, TWFname name1, TWFname name2) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("checkRoleOfActor", true);
               out.write_long(sessionHandle);
               out.write_long(actorId);
               out.write_long(loginId);
               out.write_long(priority);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name1, valueClass);
               valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name2, valueClass);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.checkRoleOfActor(sessionHandle, actorId, loginId, priority, name1, name2);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("checkRoleOfActor", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.checkRoleOfActor(sessionHandle, actorId, loginId, priority, name1, name2);
         } else {
            try {
               Object[] copies = Util.copyObjects(new Object[]{name1, name2}, this._orb());
               TWFname name1Copy = (TWFname)copies[0];
               TWFname name2Copy = (TWFname)copies[1];
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).checkRoleOfActor(sessionHandle, actorId, loginId, priority, name1Copy, name2Copy);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Resolves a class by name through Class.forName, which uses the loader that defined this stub
    * class and initialises the class; each lazy Class field in this file is filled through here,
    * directly or via class$, classForName or lookupClass.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A missing class becomes a NoClassDefFoundError carrying the original message, an
         // unchecked Error, so the lookup can sit inside expressions of methods that do not
         // declare ClassNotFoundException.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Sends four longs, one TWFname and a short option; with only one object argument, the local
    * path uses Util.copyObject instead of copyObjects.
    */
   public void deleteActivity(int sessionHandle, int actorId, int loginId, int priority, TWFname name, short option) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("deleteActivity", true);
               out.write_long(sessionHandle);
               out.write_long(actorId);
               out.write_long(loginId);
               out.write_long(priority);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name, valueClass);
               out.write_short(option);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.deleteActivity(sessionHandle, actorId, loginId, priority, name, option);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("deleteActivity", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.deleteActivity(sessionHandle, actorId, loginId, priority, name, option);
         } else {
            try {
               // The single-object copy gives the servant its own TWFname instance; an array copy
               // would only be needed to keep aliasing among several object arguments, and the
               // short option is passed by value.
               TWFname nameCopy = (TWFname)Util.copyObject(name, this._orb());
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).deleteActivity(sessionHandle, actorId, loginId, priority, nameCopy, option);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Same shape as deleteActivity, differing only in the operation name sent and the servant
    * method called; the short option again follows the name on the wire.
    */
   public void deleteActor(int sessionHandle, int actorId, int loginId, int priority, TWFname name, short option) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("deleteActor", true);
               out.write_long(sessionHandle);
               out.write_long(actorId);
               out.write_long(loginId);
               out.write_long(priority);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name, valueClass);
               out.write_short(option);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.deleteActor(sessionHandle, actorId, loginId, priority, name, option);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("deleteActor", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.deleteActor(sessionHandle, actorId, loginId, priority, name, option);
         } else {
            try {
               TWFname nameCopy = (TWFname)Util.copyObject(name, this._orb());
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).deleteActor(sessionHandle, actorId, loginId, priority, nameCopy, option);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Sends only the four longs and one TWFname; unlike deleteActivity, deleteActor and
    * deleteDomain, it has no trailing short argument, so the request ends right after the name.
    */
   public void deleteBusinessType(int sessionHandle, int actorId, int loginId, int priority, TWFname name) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("deleteBusinessType", true);
               out.write_long(sessionHandle);
               out.write_long(actorId);
               out.write_long(loginId);
               out.write_long(priority);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name, valueClass);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.deleteBusinessType(sessionHandle, actorId, loginId, priority, name);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("deleteBusinessType", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.deleteBusinessType(sessionHandle, actorId, loginId, priority, name);
         } else {
            try {
               TWFname nameCopy = (TWFname)Util.copyObject(name, this._orb());
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).deleteBusinessType(sessionHandle, actorId, loginId, priority, nameCopy);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Four longs, one TWFname, then the short option; both retry paths pass that same option back
    * into the recursive call.
    */
   public void deleteDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname name, short option) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("deleteDomain", true);
               out.write_long(sessionHandle);
               out.write_long(actorId);
               out.write_long(loginId);
               out.write_long(priority);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name, valueClass);
               out.write_short(option);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.deleteDomain(sessionHandle, actorId, loginId, priority, name, option);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("deleteDomain", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.deleteDomain(sessionHandle, actorId, loginId, priority, name, option);
         } else {
            try {
               TWFname nameCopy = (TWFname)Util.copyObject(name, this._orb());
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).deleteDomain(sessionHandle, actorId, loginId, priority, nameCopy, option);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }
    // Class objects, looked up lazily through class$ on first use
    static Class class$fr$w4$basic$TWFname;
    static Class class$fr$w4$TWFexception;
    static Class class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer;
    static Class class$fr$w4$buildtime$basic$TWFprocAttrId;
    static Class class$fr$w4$buildtime$basic$TWFmapEntry;


    /**
     * Uses fully qualified library names instead of the imports but follows the same remote and
     * local flow; its class lookups go through the class$ caches, which are separate fields from
     * nameClass and exceptionClass, so the same class may be loaded once per cache.
     */
    public void deleteMap (int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname pMapName)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteMap", true);
                    _out.write_long (sessionHandle);
                    _out.write_long (actorId);
                    _out.write_long (loginId);
                    _out.write_long (priority);
                    // class$fr$w4$basic$TWFname is shared with deleteMapEntry, the other delete
                    // methods written in this style, and the getActivity family, so whichever of
                    // them runs first fills it for the rest.
                    _out.write_value (pMapName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    // On remarshal the void call simply runs again; control then passes through
                    // the finally block and returns normally, or propagates whatever the retry
                    // threw.
                    deleteMap (sessionHandle, actorId, loginId, priority, pMapName       );
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            // The interface class comes from its own class$ cache here, and the ORB uses it to
            // check the servant's type before the cast below.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteMap", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteMap (sessionHandle, actorId, loginId, priority, pMapName       );
                return;
            }
            try
            {
                // Copies the single map name before handing it to the servant, so changes the
                // servant makes to it stay invisible to the caller.
                fr.w4.basic.TWFname pMapName2       = (fr.w4.basic.TWFname)javax.rmi.CORBA.Util.copyObject (pMapName,  _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteMap (sessionHandle, actorId, loginId, priority, pMapName2        );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Sends the map name and a TWFmapEntry value after the four longs; the entry's type comes from
     * class$fr$w4$buildtime$basic$TWFmapEntry, while modifyMapEntry later uses mapEntryClass for
     * the same type.
     */
    public void deleteMapEntry (int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname pMapName, fr.w4.buildtime.basic.TWFmapEntry pMapEntry)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteMapEntry", true);
                    _out.write_long (sessionHandle);
                    _out.write_long (actorId);
                    _out.write_long (loginId);
                    _out.write_long (priority);
                    _out.write_value (pMapName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    // The TWFmapEntry is written second, after the map name, with its own expected
                    // class so the server can unmarshal it into the right value type.
                    _out.write_value (pMapEntry, ((class$fr$w4$buildtime$basic$TWFmapEntry != null) ? class$fr$w4$buildtime$basic$TWFmapEntry : (class$fr$w4$buildtime$basic$TWFmapEntry = class$ ("fr.w4.buildtime.basic.TWFmapEntry"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    deleteMapEntry (sessionHandle, actorId, loginId, priority, pMapName, pMapEntry );
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteMapEntry", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteMapEntry (sessionHandle, actorId, loginId, priority, pMapName, pMapEntry );
                return;
            }
            try
            {
                // Both objects are copied together into one array; index 0 holds the name copy and
                // index 1 the entry copy, in the same order they were passed in.
                java.lang.Object _obj[] = javax.rmi.CORBA.Util.copyObjects (new java.lang.Object[] {pMapName, pMapEntry}, _orb());
                fr.w4.basic.TWFname pMapName2       = (fr.w4.basic.TWFname)_obj[0];
                fr.w4.buildtime.basic.TWFmapEntry pMapEntry2 = (fr.w4.buildtime.basic.TWFmapEntry)_obj[1];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteMapEntry (sessionHandle, actorId, loginId, priority, pMapName2,  pMapEntry2  );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * The only delete here whose object argument is a TWFprocAttrId rather than a TWFname; it is
     * written with that class as the expected value type and copied alone on the local path.
     */
    public void deleteProcAttribute (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.basic.TWFprocAttrId pProcAttributeId)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteProcAttribute", true);
                    _out.write_long (sessionHandle);
                    _out.write_long (actorId);
                    _out.write_long (loginId);
                    _out.write_long (priority);
                    // The TWFprocAttrId class is cached in its own field, which getProcAttribute
                    // also reads when it sends the same kind of argument.
                    _out.write_value (pProcAttributeId, ((class$fr$w4$buildtime$basic$TWFprocAttrId != null) ? class$fr$w4$buildtime$basic$TWFprocAttrId : (class$fr$w4$buildtime$basic$TWFprocAttrId = class$ ("fr.w4.buildtime.basic.TWFprocAttrId"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    deleteProcAttribute (sessionHandle, actorId, loginId, priority, pProcAttributeId);
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteProcAttribute", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteProcAttribute (sessionHandle, actorId, loginId, priority, pProcAttributeId);
                return;
            }
            try
            {
                fr.w4.buildtime.basic.TWFprocAttrId pProcAttributeId2 = (fr.w4.buildtime.basic.TWFprocAttrId)javax.rmi.CORBA.Util.copyObject (pProcAttributeId,  _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteProcAttribute (sessionHandle, actorId, loginId, priority, pProcAttributeId2        );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Sends the procedure name and a short version type after the four longs; the local path
     * copies only the name, since the short is passed by value.
     */
    public void deleteProcedure (int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname pProcedureName, short pVersionType)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteProcedure", true);
                    _out.write_long (sessionHandle);
                    _out.write_long (actorId);
                    _out.write_long (loginId);
                    _out.write_long (priority);
                    _out.write_value (pProcedureName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    // The version type follows the name as a 16-bit short; the server reads it
                    // after the name value.
                    _out.write_short (pVersionType);
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    deleteProcedure (sessionHandle, actorId, loginId, priority, pProcedureName, pVersionType );
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteProcedure", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteProcedure (sessionHandle, actorId, loginId, priority, pProcedureName, pVersionType );
                return;
            }
            try
            {
                fr.w4.basic.TWFname pProcedureName2 = (fr.w4.basic.TWFname)javax.rmi.CORBA.Util.copyObject (pProcedureName,  _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteProcedure (sessionHandle, actorId, loginId, priority, pProcedureName2, pVersionType         );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Same layout as deleteProcedure: one TWFname, here the role name, then a short version type,
     * with the name alone copied on the local path.
     */
    public void deleteRole (int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname pRoleName, short pVersionType)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteRole", true);
                    _out.write_long (sessionHandle);
                    _out.write_long (actorId);
                    _out.write_long (loginId);
                    _out.write_long (priority);
                    _out.write_value (pRoleName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _out.write_short (pVersionType);
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    deleteRole (sessionHandle, actorId, loginId, priority, pRoleName, pVersionType   );
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteRole", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteRole (sessionHandle, actorId, loginId, priority, pRoleName, pVersionType   );
                return;
            }
            try
            {
                fr.w4.basic.TWFname pRoleName2        = (fr.w4.basic.TWFname)javax.rmi.CORBA.Util.copyObject (pRoleName,  _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteRole (sessionHandle, actorId, loginId, priority, pRoleName2, pVersionType   );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Sends the role name first and the actor name second; the server distinguishes the two only
     * by position, so the write order must stay role then actor.
     */
    public void deleteRoleOfActor (int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname pRoleName, fr.w4.basic.TWFname pActorName)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteRoleOfActor", true);
                    _out.write_long (sessionHandle);
                    _out.write_long (actorId);
                    _out.write_long (loginId);
                    _out.write_long (priority);
                    _out.write_value (pRoleName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _out.write_value (pActorName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    deleteRoleOfActor (sessionHandle, actorId, loginId, priority, pRoleName, pActorName);
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteRoleOfActor", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteRoleOfActor (sessionHandle, actorId, loginId, priority, pRoleName, pActorName);
                return;
            }
            try
            {
                // Copying both names in one call keeps them as one object in the copies when the
                // caller passes the same TWFname for both.
                java.lang.Object _obj[] = javax.rmi.CORBA.Util.copyObjects (new java.lang.Object[] {pRoleName, pActorName}, _orb());
                fr.w4.basic.TWFname pRoleName2        = (fr.w4.basic.TWFname)_obj[0];
                fr.w4.basic.TWFname pActorName2       = (fr.w4.basic.TWFname)_obj[1];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteRoleOfActor (sessionHandle, actorId, loginId, priority, pRoleName2, pActorName2 );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Extends deleteRoleOfActor with a third TWFname for the domain, written last; all three names
     * share the TWFname class cache.
     */
    public void deleteRoleOfActorOnDomain (int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname pRoleName, fr.w4.basic.TWFname pActorName, fr.w4.basic.TWFname pDomainName)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteRoleOfActorOnDomain", true);
                    _out.write_long (sessionHandle);
                    _out.write_long (actorId);
                    _out.write_long (loginId);
                    _out.write_long (priority);
                    _out.write_value (pRoleName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _out.write_value (pActorName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _out.write_value (pDomainName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    deleteRoleOfActorOnDomain (sessionHandle, actorId, loginId, priority, pRoleName, pActorName, pDomainName);
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteRoleOfActorOnDomain", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteRoleOfActorOnDomain (sessionHandle, actorId, loginId, priority, pRoleName, pActorName, pDomainName);
                return;
            }
            try
            {
                // Index order of the copied array follows the order the three names were listed:
                // role, actor, domain.
                java.lang.Object _obj[] = javax.rmi.CORBA.Util.copyObjects (new java.lang.Object[] {pRoleName, pActorName, pDomainName}, _orb());
                fr.w4.basic.TWFname pRoleName2        = (fr.w4.basic.TWFname)_obj[0];
                fr.w4.basic.TWFname pActorName2       = (fr.w4.basic.TWFname)_obj[1];
                fr.w4.basic.TWFname pDomainName2      = (fr.w4.basic.TWFname)_obj[2];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteRoleOfActorOnDomain (sessionHandle, actorId, loginId, priority, pRoleName2, pActorName2, pDomainName2);
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }

    /**
     * Tests Util.isLocal first and handles the colocated case in the if branch, the reverse of the
     * earlier layout, with the same behaviour; class literals replace the lazy caches, and the
     * array argument is copied together with the single name.
     */
    public void deleteRoleOfTactor(int sessionHandle, int actorId, int loginId, int priority, TWFname[] t, TWFname rin) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteRoleOfTactor", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteRoleOfTactor(sessionHandle, actorId, loginId, priority, t, rin);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] {t, rin}, _orb());
                TWFname[] _t_copy = (TWFname[])args[0];
                TWFname _rin_copy = (TWFname)args[1];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteRoleOfTactor(sessionHandle, actorId, loginId, priority, _t_copy, _rin_copy);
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
            // Declared outside the inner try so the finally block can release the error reply
            // stream when an ApplicationException stores one in it.
            InputStream in   = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("deleteRoleOfTactor", true);
                    // Each int goes out as a 32-bit IDL long. The write order is the wire
                    // contract: sessionHandle, actorId, loginId, priority, t, rin, and the server
                    // reads them in that order.
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // The array argument passes through toSerializable and is typed with the array
                    // class; the single name follows it as a plain TWFname value.
                    out.write_value(toSerializable(t), TWFname[].class);
                    out.write_value(rin, TWFname.class);
                    _invoke(out);
                    // The explicit return marks the success path; the finally block still runs
                    // before the method exits, releasing whatever is in the stream variable.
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
                    // A remarshal resends the call with the same arguments; after the recursive
                    // call finishes, the method ends normally.
                    deleteRoleOfTactor(sessionHandle, actorId, loginId, priority, t, rin);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Adds a domain name after the array and the single name; it is written last on the wire and
     * placed at index 2 of the copied argument array.
     */
    public void deleteRoleOfTactorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname[] t, TWFname rin, TWFname domainName) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteRoleOfTactorOnDomain", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteRoleOfTactorOnDomain(sessionHandle, actorId, loginId, priority, t, rin, domainName);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] {t, rin, domainName}, _orb());
                TWFname[] _t_copy = (TWFname[])args[0];
                TWFname _rin_copy = (TWFname)args[1];
                TWFname _domainName_copy = (TWFname)args[2];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteRoleOfTactorOnDomain(sessionHandle, actorId, loginId, priority, _t_copy, _rin_copy, _domainName_copy);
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
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    out.write_value(toSerializable(t), TWFname[].class);
                    out.write_value(rin, TWFname.class);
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
                    deleteRoleOfTactorOnDomain(sessionHandle, actorId, loginId, priority, t, rin, domainName);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Sends varPg as a TWFname followed by num as a 16-bit short; the local path copies varPg
     * only, while num is passed by value.
     */
    public void deleteServer(int sessionHandle, int actorId, int loginId, int priority, TWFname varPg, short num) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteServer", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteServer(sessionHandle, actorId, loginId, priority, varPg, num);
                return;
            }
            try {
                TWFname _varPg_copy = (TWFname)Util.copyObject(varPg, _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteServer(sessionHandle, actorId, loginId, priority, _varPg_copy, num);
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
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    out.write_value(varPg, TWFname.class);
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
                    deleteServer(sessionHandle, actorId, loginId, priority, varPg, num);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Mirror of deleteRoleOfTactor with the single name first and the array second, both on the
     * wire and in the copied argument array.
     */
    public void deleteTroleOfActor(int sessionHandle, int actorId, int loginId, int priority, TWFname rin, TWFname[] t) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteTroleOfActor", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteTroleOfActor(sessionHandle, actorId, loginId, priority, rin, t);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] {rin, t}, _orb());
                TWFname _rin_copy = (TWFname)args[0];
                TWFname[] _t_copy = (TWFname[])args[1];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteTroleOfActor(sessionHandle, actorId, loginId, priority, _rin_copy, _t_copy);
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
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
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
                    deleteTroleOfActor(sessionHandle, actorId, loginId, priority, rin, t);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Sends the single name, the array, then the domain name; the local copies come back in that
     * same index order, with the array at index 1.
     */
    public void deleteTroleOfActorOnDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname rin, TWFname[] t, TWFname domainName) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("deleteTroleOfActorOnDomain", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                deleteTroleOfActorOnDomain(sessionHandle, actorId, loginId, priority, rin, t, domainName);
                return;
            }
            try {
                Object[] args = Util.copyObjects(new Object[] {rin, t, domainName}, _orb());
                TWFname _rin_copy = (TWFname)args[0];
                TWFname[] _t_copy = (TWFname[])args[1];
                TWFname _domainName_copy = (TWFname)args[2];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).deleteTroleOfActorOnDomain(sessionHandle, actorId, loginId, priority, _rin_copy, _t_copy, _domainName_copy);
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
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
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
                    deleteTroleOfActorOnDomain(sessionHandle, actorId, loginId, priority, rin, t, domainName);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Returns a TWFTactivityVariable: the remote path reads it from the reply stream _invoke
     * returns, and the local path copies the servant's result before returning it so the caller
     * cannot change the servant's object.
     */
    public TWFTactivityVariable getActVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname rin) throws fr.w4.TWFexception, RemoteException {
        if(Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("getActVariables", fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer.class);
            if(so == null) {
                // The null-servant retry returns whatever the repeated call produces, which may
                // come from the remote path if isLocal has changed.
                return getActVariables(sessionHandle, actorId, loginId, priority, rin);
            }
            try {
                TWFname _rin_copy = (TWFname)Util.copyObject(rin, _orb());
                // The argument is copied before the call and the result after it; if the servant
                // throws, the result copy never runs and the catch below handles the exception.
                return (TWFTactivityVariable)Util.copyObject(((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)so.servant).getActVariables(sessionHandle, actorId, loginId, priority, _rin_copy), _orb());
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
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    out.write_value(rin, TWFname.class);
                    in = (InputStream)_invoke(out);
                    // The reply stream is held in the variable so finally releases it; Java
                    // evaluates the return expression, including read_value, before the finally
                    // block runs, so the value is fully read first.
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
                    // The retry's result is returned directly, so a remarshalled call yields
                    // whatever the resent request produces.
                    return getActVariables(sessionHandle, actorId, loginId, priority, rin);
                } finally {
                    _releaseReply(in);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }

    /**
     * Returns a TWFactivity for the given name; the whole body sits in a try that catches
     * Throwable and rethrows it unchanged through rethrow$, so callers still see TWFexception,
     * RemoteException or a runtime exception exactly as raised inside.
     */
    public TWFactivity getActivity(int sessionHandle, int actorId, int loginId, int priority, TWFname UID) throws TWFexception, RemoteException {
        try {
            if (! Util.isLocal(this)) {
                try {
                    InputStream _input = null;
                    try {
                        OutputStream _output = (OutputStream)this._request("getActivity", true);
                        _output.write_long(sessionHandle);
                        _output.write_long(actorId);
                        _output.write_long(loginId);
                        _output.write_long(priority);
                        _output.write_value(UID, class$fr$w4$basic$TWFname != null ? class$fr$w4$basic$TWFname
                                : (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")));
                        // _invoke returns the reply stream, kept in _input so the finally block
                        // can release it after the TWFactivity has been read.
                        _input = (InputStream)_invoke(_output);
                        // The result class has its own class$ cache, filled on the first
                        // successful reply.
                        TWFactivity _result = (TWFactivity)_input.read_value(class$fr$w4$buildtime$dynamic$TWFactivity != null
                                ? class$fr$w4$buildtime$dynamic$TWFactivity
                                : (class$fr$w4$buildtime$dynamic$TWFactivity = class$("fr.w4.buildtime.dynamic.TWFactivity")));
                        return _result;
                    } catch (ApplicationException _exception) {
                        _input = (InputStream)_exception.getInputStream();
                        String _exception_id = _input.read_string();
                        if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            throw (TWFexception)_input.read_value(class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception
                                    : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                        }
                        throw new UnexpectedException(_exception_id);
                    } catch (RemarshalException _remarshal) {
                        return this.getActivity(sessionHandle, actorId, loginId, priority, UID);
                    } finally {
                        this._releaseReply(_input);
                    }
                } catch (SystemException _systemException) {
                    throw Util.mapSystemException(_systemException);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getActivity", class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null
                        ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer
                        : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if( _so == null ) {
                    return this.getActivity(sessionHandle, actorId, loginId, priority, UID);
                }
                try {
                    TWFname UIDCopy = (TWFname)Util.copyObject(UID, _orb());
                    // The servant's TWFactivity is copied before it is returned, so the caller
                    // holds an object independent of the servant's own.
                    TWFactivity _result = (TWFactivity)Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getActivity(sessionHandle, actorId, loginId, priority, UIDCopy), _orb());
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof TWFexception) {
                        throw (TWFexception)_exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable thrown) {
            // rethrow$ never returns normally; writing throw in front of it lets the method
            // compile without a return statement after the catch.
            throw rethrow$(thrown);
        }
    }

    /**
     * Same structure as getActivity, reading a TWFactor from the reply instead; the name argument
     * is written with the shared TWFname class$ cache.
     */
    public TWFactor getActor(int sessionHandle, int actorId, int loginId, int priority, TWFname UID) throws TWFexception, RemoteException {
        try {
            if (! Util.isLocal(this)) {
                try {
                    InputStream _input = null;
                    try {
                        OutputStream _output = (OutputStream)this._request("getActor", true);
                        _output.write_long(sessionHandle);
                        _output.write_long(actorId);
                        _output.write_long(loginId);
                        _output.write_long(priority);
                        _output.write_value(UID, class$fr$w4$basic$TWFname != null ? class$fr$w4$basic$TWFname
                                : (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")));
                        _input = (InputStream)_invoke(_output);
                        TWFactor _result = (TWFactor)_input.read_value(class$fr$w4$buildtime$dynamic$TWFactor != null
                                ? class$fr$w4$buildtime$dynamic$TWFactor
                                : (class$fr$w4$buildtime$dynamic$TWFactor = class$("fr.w4.buildtime.dynamic.TWFactor")));
                        return _result;
                    } catch (ApplicationException _exception) {
                        _input = (InputStream)_exception.getInputStream();
                        String _exception_id = _input.read_string();
                        if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            throw (TWFexception)_input.read_value(class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception
                                    : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                        }
                        throw new UnexpectedException(_exception_id);
                    } catch (RemarshalException _remarshal) {
                        return this.getActor(sessionHandle, actorId, loginId, priority, UID);
                    } finally {
                        this._releaseReply(_input);
                    }
                } catch (SystemException _systemException) {
                    throw Util.mapSystemException(_systemException);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getActor", class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null
                        ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer
                        : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if( _so == null ) {
                    return this.getActor(sessionHandle, actorId, loginId, priority, UID);
                }
                try {
                    TWFname UIDCopy = (TWFname)Util.copyObject(UID, _orb());
                    TWFactor _result = (TWFactor)Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getActor(sessionHandle, actorId, loginId, priority, UIDCopy), _orb());
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof TWFexception) {
                        throw (TWFexception)_exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same structure as getActivity, returning a TWFbusinessType read through its own class$
     * cache.
     */
    public TWFbusinessType getBusinessType(int sessionHandle, int actorId, int loginId, int priority, TWFname UID) throws TWFexception, RemoteException {
        try {
            if (! Util.isLocal(this)) {
                try {
                    InputStream _input = null;
                    try {
                        OutputStream _output = (OutputStream)this._request("getBusinessType", true);
                        _output.write_long(sessionHandle);
                        _output.write_long(actorId);
                        _output.write_long(loginId);
                        _output.write_long(priority);
                        _output.write_value(UID, class$fr$w4$basic$TWFname != null ? class$fr$w4$basic$TWFname
                                : (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")));
                        _input = (InputStream)_invoke(_output);
                        TWFbusinessType _result = (TWFbusinessType)_input.read_value(class$fr$w4$buildtime$dynamic$TWFbusinessType != null
                                ? class$fr$w4$buildtime$dynamic$TWFbusinessType
                                : (class$fr$w4$buildtime$dynamic$TWFbusinessType = class$("fr.w4.buildtime.dynamic.TWFbusinessType")));
                        return _result;
                    } catch (ApplicationException _exception) {
                        _input = (InputStream)_exception.getInputStream();
                        String _exception_id = _input.read_string();
                        if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            throw (TWFexception)_input.read_value(class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception
                                    : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                        }
                        throw new UnexpectedException(_exception_id);
                    } catch (RemarshalException _remarshal) {
                        return this.getBusinessType(sessionHandle, actorId, loginId, priority, UID);
                    } finally {
                        this._releaseReply(_input);
                    }
                } catch (SystemException _systemException) {
                    throw Util.mapSystemException(_systemException);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getBusinessType", class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null
                        ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer
                        : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if( _so == null ) {
                    return this.getBusinessType(sessionHandle, actorId, loginId, priority, UID);
                }
                try {
                    TWFname UIDCopy = (TWFname)Util.copyObject(UID, _orb());
                    TWFbusinessType _result = (TWFbusinessType)Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getBusinessType(sessionHandle, actorId, loginId, priority, UIDCopy), _orb());
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof TWFexception) {
                        throw (TWFexception)_exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same structure as getActivity, returning a TWFdomain; on the local path both the name
     * argument and the returned domain are copied.
     */
    public TWFdomain getDomain(int sessionHandle, int actorId, int loginId, int priority, TWFname UID) throws TWFexception, RemoteException {
        try {
            if (! Util.isLocal(this)) {
                try {
                    InputStream _input = null;
                    try {
                        OutputStream _output = (OutputStream)this._request("getDomain", true);
                        _output.write_long(sessionHandle);
                        _output.write_long(actorId);
                        _output.write_long(loginId);
                        _output.write_long(priority);
                        _output.write_value(UID, class$fr$w4$basic$TWFname != null ? class$fr$w4$basic$TWFname
                                : (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")));
                        _input = (InputStream)_invoke(_output);
                        TWFdomain _result = (TWFdomain)_input.read_value(class$fr$w4$buildtime$dynamic$TWFdomain != null
                                ? class$fr$w4$buildtime$dynamic$TWFdomain
                                : (class$fr$w4$buildtime$dynamic$TWFdomain = class$("fr.w4.buildtime.dynamic.TWFdomain")));
                        return _result;
                    } catch (ApplicationException _exception) {
                        _input = (InputStream)_exception.getInputStream();
                        String _exception_id = _input.read_string();
                        if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            throw (TWFexception)_input.read_value(class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception
                                    : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                        }
                        throw new UnexpectedException(_exception_id);
                    } catch (RemarshalException _remarshal) {
                        return this.getDomain(sessionHandle, actorId, loginId, priority, UID);
                    } finally {
                        this._releaseReply(_input);
                    }
                } catch (SystemException _systemException) {
                    throw Util.mapSystemException(_systemException);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getDomain", class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null
                        ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer
                        : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if( _so == null ) {
                    return this.getDomain(sessionHandle, actorId, loginId, priority, UID);
                }
                try {
                    TWFname UIDCopy = (TWFname)Util.copyObject(UID, _orb());
                    TWFdomain _result = (TWFdomain)Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getDomain(sessionHandle, actorId, loginId, priority, UIDCopy), _orb());
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof TWFexception) {
                        throw (TWFexception)_exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    /**
     * class$ caches for the result types read by getActor, getDomain, getBusinessType and
     * getActivity, each filled on the first reply of that type.
     */
    static Class class$fr$w4$buildtime$dynamic$TWFactor;
    static Class class$fr$w4$buildtime$dynamic$TWFdomain;
    static Class class$fr$w4$buildtime$dynamic$TWFbusinessType;
    static Class class$fr$w4$buildtime$dynamic$TWFactivity;
    // Lazily resolved classes used for value marshalling and servant lookup
    static Class classTWFname;
    static Class classTWFexception;
    static Class classTWFiRmiBuildtimeRefPerformer;
    static Class classTWFicn;
    static Class classTWFmap;
    static Class classTWFTmapEntry;
    static Class classTWFlanguage;

    /**
     * Calls getIcn on the remote object, or on the colocated servant when the stub is local.
     */
    @Override
    public TWFicn getIcn(int sessionHandle, int actorId, int loginId, int priority, int fifth) throws TWFexception, RemoteException {
        // The outer Throwable catch passes every exception through rethrowUnchecked unchanged, so
        // the behaviour matches the getActivity family, which uses rethrow$ for the same purpose.
        try {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        // No cast to the CORBA_2_3 stream type here because only write_long is
                        // used, which the base OutputStream already offers; the reply is still
                        // cast to the CORBA_2_3 InputStream for read_value.
                        org.omg.CORBA.portable.OutputStream out = _request("getIcn", true);
                        out.write_long(sessionHandle);
                        out.write_long(actorId);
                        out.write_long(loginId);
                        out.write_long(priority);
                        // fifth goes out as a fifth IDL long; no value types follow, so the
                        // request body is five consecutive 4-byte longs, 20 bytes in all.
                        out.write_long(fifth);
                        in = (InputStream) _invoke(out);
                        // The TWFicn class comes from its own cache, filled through classForName
                        // on the first reply.
                        return (TWFicn) in.read_value(classTWFicn != null ? classTWFicn : (classTWFicn = classForName("fr.w4.buildtime.dynamic.TWFicn")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
                        else throw new UnexpectedException(id);
                    } catch (RemarshalException rm) {
                        return getIcn(sessionHandle, actorId, loginId, priority, fifth);
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getIcn", classTWFiRmiBuildtimeRefPerformer != null ? classTWFiRmiBuildtimeRefPerformer : (classTWFiRmiBuildtimeRefPerformer = classForName("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                // A missing local servant leads to a retry of the whole call, written on one line
                // here.
                if (servantObject == null) return getIcn(sessionHandle, actorId, loginId, priority, fifth);
                try {
                    // With only primitive arguments nothing needs copying before the call; the
                    // TWFicn result is still copied so the caller does not share it with the
                    // servant.
                    return (TWFicn) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getIcn(sessionHandle, actorId, loginId, priority, fifth), _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof TWFexception) throw (TWFexception) exCopy;
                    else throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(servantObject);
                }
            }
        } catch (Throwable undeclared) {
            // Any exception reaching here is thrown again unchanged; the checked TWFexception and
            // RemoteException pass through as the declared types.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Calls getLanguage on the remote object, or on the colocated servant when the stub is local.
     */
    @Override
    public TWFlanguage getLanguage(int sessionHandle, int actorId, int loginId, int priority, TWFname name) throws TWFexception, RemoteException {
        // Sends four longs and one TWFname, and reads back a TWFlanguage; the local path copies
        // the name and the result around the servant call.
        try {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getLanguage", true);
                        out.write_long(sessionHandle);
                        out.write_long(actorId);
                        out.write_long(loginId);
                        out.write_long(priority);
                        out.write_value(name, classTWFname != null ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
                        in = (InputStream) _invoke(out);
                        return (TWFlanguage) in.read_value(classTWFlanguage != null ? classTWFlanguage : (classTWFlanguage = classForName("fr.w4.buildtime.dynamic.TWFlanguage")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
                        else throw new UnexpectedException(id);
                    } catch (RemarshalException rm) {
                        return getLanguage(sessionHandle, actorId, loginId, priority, name);
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getLanguage", classTWFiRmiBuildtimeRefPerformer != null ? classTWFiRmiBuildtimeRefPerformer : (classTWFiRmiBuildtimeRefPerformer = classForName("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if (servantObject == null) return getLanguage(sessionHandle, actorId, loginId, priority, name);
                try {
                    // The name is copied inline as an argument expression, inside the try, so a
                    // failure while copying it is caught and handled like an exception from the
                    // servant.
                    return (TWFlanguage) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getLanguage(sessionHandle, actorId, loginId, priority, (TWFname) Util.copyObject(name, _orb())), _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof TWFexception) throw (TWFexception) exCopy;
                    else throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(servantObject);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Calls getMap on the remote object, or on the colocated servant when the stub is local.
     */
    @Override
    public TWFmap getMap(int sessionHandle, int actorId, int loginId, int priority, TWFname firstName, TWFname secondName, short option) throws TWFexception, RemoteException {
        // Sends two TWFname values and a short option, then reads back a TWFmap; both names use
        // classTWFname as their expected type.
        try {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getMap", true);
                        out.write_long(sessionHandle);
                        out.write_long(actorId);
                        out.write_long(loginId);
                        out.write_long(priority);
                        out.write_value(firstName, classTWFname != null ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
                        out.write_value(secondName, classTWFname != null ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
                        out.write_short(option);
                        in = (InputStream) _invoke(out);
                        return (TWFmap) in.read_value(classTWFmap != null ? classTWFmap : (classTWFmap = classForName("fr.w4.buildtime.dynamic.TWFmap")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
                        else throw new UnexpectedException(id);
                    } catch (RemarshalException rm) {
                        return getMap(sessionHandle, actorId, loginId, priority, firstName, secondName, option);
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getMap", classTWFiRmiBuildtimeRefPerformer != null ? classTWFiRmiBuildtimeRefPerformer : (classTWFiRmiBuildtimeRefPerformer = classForName("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if (servantObject == null) return getMap(sessionHandle, actorId, loginId, priority, firstName, secondName, option);
                try {
                    // Both names are copied together, then the parameters are overwritten with the
                    // copies, as in addMapEntry; a retry after this point never happens because
                    // the recursive call is made before the try.
                    Object tmp[] = Util.copyObjects(
                            new Object[]{firstName, secondName}, _orb());
                    firstName = (TWFname) tmp[0];
                    secondName = (TWFname) tmp[1];
                    // The servant's TWFmap is copied before return, so the caller gets an
                    // independent map object.
                    return (TWFmap) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getMap(sessionHandle, actorId, loginId, priority, firstName, secondName, option), _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof TWFexception) throw (TWFexception) exCopy;
                    else throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(servantObject);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Calls getMapEntry on the remote object, or on the colocated servant when the stub is local.
     */
    @Override
    public TWFTmapEntry getMapEntry(int sessionHandle, int actorId, int loginId, int priority, TWFname name) throws TWFexception, RemoteException {
        // Sends one TWFname and reads back a TWFTmapEntry, whose class has its own cache
        // classTWFTmapEntry.
        try {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getMapEntry", true);
                        out.write_long(sessionHandle);
                        out.write_long(actorId);
                        out.write_long(loginId);
                        out.write_long(priority);
                        out.write_value(name, classTWFname != null ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
                        in = (InputStream) _invoke(out);
                        return (TWFTmapEntry) in.read_value(classTWFTmapEntry != null ? classTWFTmapEntry : (classTWFTmapEntry = classForName("fr.w4.buildtime.basic.TWFTmapEntry")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
                        else throw new UnexpectedException(id);
                    } catch (RemarshalException rm) {
                        return getMapEntry(sessionHandle, actorId, loginId, priority, name);
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getMapEntry", classTWFiRmiBuildtimeRefPerformer != null ? classTWFiRmiBuildtimeRefPerformer : (classTWFiRmiBuildtimeRefPerformer = classForName("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if (servantObject == null) return getMapEntry(sessionHandle, actorId, loginId, priority, name);
                try {
                    // The argument copy and the result copy sit in one expression: the name is
                    // copied, the servant called with the copy, and its result copied before being
                    // returned.
                    return (TWFTmapEntry) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getMapEntry(sessionHandle, actorId, loginId, priority, (TWFname) Util.copyObject(name, _orb())), _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof TWFexception) throw (TWFexception) exCopy;
                    else throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(servantObject);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }
	/**
	 * class$ caches for the result types of getProcAttribute, getNode, getProcedure and
	 * getProcVariables.
	 */
	static Class class$fr$w4$buildtime$dynamic$TWFprocAttribute;
	static Class class$fr$w4$buildtime$dynamic$TWFnode;
	static Class class$fr$w4$buildtime$dynamic$TWFprocedure;
	static Class class$fr$w4$buildtime$basic$TWFTprocVariable;

	/**
	 * Takes only ints, the fifth named level, and returns a TWFnode; the final modifiers have no
	 * effect on what goes on the wire.
	 */
	public TWFnode getNode(final int sessionHandle, final int actorId, final int loginId, final int priority, final int level) throws fr.w4.TWFexception, java.rmi.RemoteException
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
						org.omg.CORBA.portable.OutputStream _os = _request("getNode", true);
						_os.write_long(sessionHandle);
						_os.write_long(actorId);
						_os.write_long(loginId);
						_os.write_long(priority);
						// level goes out after the four common ints as a fifth IDL long, so, as in
						// getIcn, no value type is written.
						_os.write_long(level);
						// The reply stream is stored so the finally block can release it once the
						// TWFnode has been read.
						_is = (InputStream)_invoke(_os);
						TWFnode _result;
						_result = (TWFnode)_is.read_value((class$fr$w4$buildtime$dynamic$TWFnode != null ? class$fr$w4$buildtime$dynamic$TWFnode : (class$fr$w4$buildtime$dynamic$TWFnode = class$("fr.w4.buildtime.dynamic.TWFnode"))));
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
						return getNode(sessionHandle, actorId, loginId, priority, level);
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
				ServantObject _so = _servant_preinvoke("getNode", (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
				if(_so == null)
				{
					return getNode(sessionHandle, actorId, loginId, priority, level);
				}

				try
				{
					TWFnode _result;
					// Nothing is copied before the call since every argument is an int; only the
					// returned TWFnode is copied.
					_result = (TWFnode)javax.rmi.CORBA.Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getNode(sessionHandle, actorId, loginId, priority, level), _orb());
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
	 * Sends a TWFprocAttrId rather than a TWFname and reads back a TWFprocAttribute; it shares the
	 * TWFprocAttrId cache with deleteProcAttribute.
	 */
	public TWFprocAttribute getProcAttribute(final int sessionHandle, final int actorId, final int loginId, final int priority, final TWFprocAttrId attr) throws fr.w4.TWFexception, java.rmi.RemoteException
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
						_os.write_long(sessionHandle);
						_os.write_long(actorId);
						_os.write_long(loginId);
						_os.write_long(priority);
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
						return getProcAttribute(sessionHandle, actorId, loginId, priority, attr);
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
					return getProcAttribute(sessionHandle, actorId, loginId, priority, attr);
				}

				try
				{
					TWFprocAttribute _result;
					// The attribute id is copied before the call so the servant works on its own
					// instance, and the result is copied after.
					TWFprocAttrId attr_copy = (TWFprocAttrId)javax.rmi.CORBA.Util.copyObject(attr, _orb());
					_result = (TWFprocAttribute)javax.rmi.CORBA.Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getProcAttribute(sessionHandle, actorId, loginId, priority, attr_copy), _orb());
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
	 * Sends one TWFname and reads back a TWFTprocVariable through its own class$ cache.
	 */
	public TWFTprocVariable getProcVariables(final int sessionHandle, final int actorId, final int loginId, final int priority, final TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException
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
						_os.write_long(sessionHandle);
						_os.write_long(actorId);
						_os.write_long(loginId);
						_os.write_long(priority);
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
						return getProcVariables(sessionHandle, actorId, loginId, priority, name);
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
					return getProcVariables(sessionHandle, actorId, loginId, priority, name);
				}

				try
				{
					TWFTprocVariable _result;
					// Copies the name before the servant call; the result is then copied before
					// return, giving two copies per local call.
					TWFname name_copy = (TWFname)javax.rmi.CORBA.Util.copyObject(name, _orb());
					_result = (TWFTprocVariable)javax.rmi.CORBA.Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getProcVariables(sessionHandle, actorId, loginId, priority, name_copy), _orb());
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
	 * Sends one TWFname and reads back a TWFprocedure; the layout matches getProcVariables apart
	 * from the result type and operation name.
	 */
	public TWFprocedure getProcedure(final int sessionHandle, final int actorId, final int loginId, final int priority, final TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException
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
						_os.write_long(sessionHandle);
						_os.write_long(actorId);
						_os.write_long(loginId);
						_os.write_long(priority);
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
						return getProcedure(sessionHandle, actorId, loginId, priority, name);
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
					return getProcedure(sessionHandle, actorId, loginId, priority, name);
				}

				try
				{
					TWFprocedure _result;
					TWFname name_copy = (TWFname)javax.rmi.CORBA.Util.copyObject(name, _orb());
					_result = (TWFprocedure)javax.rmi.CORBA.Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getProcedure(sessionHandle, actorId, loginId, priority, name_copy), _orb());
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
	 * Caches for the TWFserver and TWFrole result classes; serverClass is shared by getServer and
	 * getServerFromAddress.
	 */
	static Class serverClass;
	static Class roleClass;

	/**
	 * Sends one TWFname and reads back a TWFrole; the local case is tested first, and the caches
	 * are the shared performerClass, nameClass and exceptionClass filled through class$.
	 */
	@Override
	public TWFrole getRole(int sessionHandle, int actorId, int loginId, int priority, TWFname name) throws TWFexception, RemoteException {
		try {
			// The colocated case comes first here; the remote path in the else branch has the same
			// steps as in the methods above.
			if (Util.isLocal(this)) {
				ServantObject servantObject = _servant_preinvoke("getRole", performerClass != null ? performerClass
						: (performerClass = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
				if (servantObject == null) {
					return this.getRole(sessionHandle, actorId, loginId, priority, name);
				}
				try {
					TWFname nameCopy = (TWFname) Util.copyObject(name, this._orb());
					// The name is copied before the call and the returned TWFrole after it, so
					// neither side shares objects with the other.
					return (TWFrole) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getRole(sessionHandle, actorId, loginId, priority, nameCopy), this._orb());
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
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getRole", true);
						out.write_long(sessionHandle);
						out.write_long(actorId);
						out.write_long(loginId);
						out.write_long(priority);
						out.write_value(name, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
						// The TWFrole class is loaded into roleClass on the first reply and reused
						// afterwards.
						return (TWFrole) in.read_value(roleClass != null ? roleClass : (roleClass = class$("fr.w4.buildtime.dynamic.TWFrole")));
					} catch (ApplicationException appException) {
						in = (org.omg.CORBA_2_3.portable.InputStream) appException.getInputStream();
						String exceptionId = in.read_string();
						if (exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
							throw (TWFexception) in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = class$("fr.w4.TWFexception")));
						}

						throw new UnexpectedException(exceptionId);
					} catch (RemarshalException remarshal) {
						return this.getRole(sessionHandle, actorId, loginId, priority, name);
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

	/**
	 * Same wire shape as getRole: four longs and one TWFname, returning a TWFserver read through
	 * serverClass.
	 */
	@Override
	public TWFserver getServer(int sessionHandle, int actorId, int loginId, int priority, TWFname name) throws TWFexception, RemoteException {
		try {
			if (Util.isLocal(this)) {
				ServantObject servantObject = _servant_preinvoke("getServer", performerClass != null ? performerClass
						: (performerClass = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
				if (servantObject == null) {
					return this.getServer(sessionHandle, actorId, loginId, priority, name);
				}
				try {
					TWFname nameCopy = (TWFname) Util.copyObject(name, this._orb());
					return (TWFserver) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getServer(sessionHandle, actorId, loginId, priority, nameCopy), this._orb());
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
						out.write_long(sessionHandle);
						out.write_long(actorId);
						out.write_long(loginId);
						out.write_long(priority);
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
						return this.getServer(sessionHandle, actorId, loginId, priority, name);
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

	/**
	 * Same wire shape as getServer, four longs and one TWFname, and reads the same TWFserver type
	 * through serverClass; only the operation name and servant method differ.
	 */
	@Override
	public TWFserver getServerFromAddress(int sessionHandle, int actorId, int loginId, int priority, TWFname name) throws TWFexception, RemoteException {
		try {
			if (Util.isLocal(this)) {
				ServantObject servantObject = _servant_preinvoke("getServerFromAddress", performerClass != null ? performerClass
						: (performerClass = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
				if (servantObject == null) {
					return this.getServerFromAddress(sessionHandle, actorId, loginId, priority, name);
				}
				try {
					TWFname nameCopy = (TWFname) Util.copyObject(name, this._orb());
					return (TWFserver) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getServerFromAddress(sessionHandle, actorId, loginId, priority, nameCopy), this._orb());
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
						out.write_long(sessionHandle);
						out.write_long(actorId);
						out.write_long(loginId);
						out.write_long(priority);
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
						return this.getServerFromAddress(sessionHandle, actorId, loginId, priority, name);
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

	/**
	 * Sends three TWFname values and a boolean, and returns a primitive boolean read straight from
	 * the reply, so no result class cache is needed.
	 */
	@Override
	public boolean hasRole(int sessionHandle, int actorId, int loginId, int priority, TWFname group, TWFname server, TWFname realm, boolean applyToInsets) throws TWFexception, RemoteException {
		try {
			if (Util.isLocal(this)) {
				ServantObject servantObject = _servant_preinvoke("hasRole", performerClass != null ? performerClass
						: (performerClass = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
				if (servantObject == null) {
					return this.hasRole(sessionHandle, actorId, loginId, priority, group, server, realm, applyToInsets);
				}
				try {
					Object[] copies = Util.copyObjects(new Object[]{group, server, realm}, this._orb());
					TWFname groupCopy = (TWFname) copies[0];
					TWFname serverCopy = (TWFname) copies[1];
					TWFname realmCopy = (TWFname) copies[2];
					// The boolean result needs no copy, since Java returns primitives by value;
					// only the three names were copied before the call.
					return ((TWFiRmiBuildtimeRefPerformer) servantObject.servant).hasRole(sessionHandle, actorId, loginId, priority, groupCopy, serverCopy, realmCopy, applyToInsets);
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
						out.write_long(sessionHandle);
						out.write_long(actorId);
						out.write_long(loginId);
						out.write_long(priority);
						out.write_value(group, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						out.write_value(server, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						out.write_value(realm, nameClass != null ? nameClass : (nameClass = class$("fr.w4.basic.TWFname")));
						// write_boolean puts applyToInsets on the wire as a single IDL boolean
						// after the three names, and the server reads it last.
						out.write_boolean(applyToInsets);
						in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
						// read_boolean reads the one-value reply body; the finally block then
						// releases the stream.
						return in.read_boolean();
					} catch (ApplicationException appException) {
						in = (org.omg.CORBA_2_3.portable.InputStream) appException.getInputStream();
						String exceptionId = in.read_string();
						if (exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
							throw (TWFexception) in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = class$("fr.w4.TWFexception")));
						}

						throw new UnexpectedException(exceptionId);
					} catch (RemarshalException remarshal) {
						return this.hasRole(sessionHandle, actorId, loginId, priority, group, server, realm, applyToInsets);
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

	/**
	 * Holds the TWFduration class used as the expected type of the delay value in
	 * setActorSuspDelay and setRoleSuspDelay.
	 */
	static Class durationClass;

	/**
	 * Holds the TWFTname class, the result type read by listProcForNewCase.
	 */
	static Class tnameClass;

	/**
	 * Holds the TWFmapEntry class for modifyMapEntry, separate from the class$ cache
	 * deleteMapEntry uses for the same type.
	 */
	static Class mapEntryClass;

	
	/**
	 * Sends one TWFname and reads back a TWFTname; the remote path nests two try blocks, with the
	 * release in the outer finally, so the stream is released after either catch.
	 */
	@Override
	public TWFTname listProcForNewCase(int sessionHandle,int actorId, int loginId, int priority, TWFname mname) throws TWFexception, RemoteException
	{
		OutputStream _out;
		TWFTname _return;
		if (!Util.isLocal(this))
		{
			try
			{
				// The stream variable is declared above both inner try blocks so the outer finally
				// can see whatever the inner code stored in it.
				InputStream _in_ = null;
				try
				{
					try
					{
						_out = (OutputStream) _request("listProcForNewCase", true);
						_out.write_long(sessionHandle);
						_out.write_long(actorId);
						_out.write_long(loginId);
						_out.write_long(priority);
						// The cache test here is reversed, checking for null first, but it has the
						// same effect: load and store on first use, reuse afterwards.
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						_in_ = (InputStream) _invoke(_out);
						// Reads the TWFTname result through tnameClass and returns it; the outer
						// finally releases the reply stream after this read.
						_return = (TWFTname)_in_.read_value(tnameClass == null  ? (tnameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFTname")) : tnameClass);
						return _return;
					}
					catch (ApplicationException _exception1)
					{
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					}
					catch (RemarshalException _exception1)
					{
						// The retried call's TWFTname result is returned directly.
						return listProcForNewCase(sessionHandle, actorId, loginId, priority, mname);
					}
				}
				finally
				{
					_releaseReply(_in_);
				}
			}
			catch (SystemException _exception)
			{
				throw Util.mapSystemException(_exception);
			}
		}
		else
		{
			ServantObject _so = _servant_preinvoke("listProcForNewCase", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null)
				return listProcForNewCase(sessionHandle, actorId, loginId, priority, mname);
			try
			{
				TWFname mname0 = (TWFname) Util.copyObject(mname, _orb());
				_return = (TWFTname) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) _so.servant).listProcForNewCase(sessionHandle, actorId, loginId, priority, mname0), _orb());
				return _return;
			}
			catch (Throwable _exception)
			{
				Throwable _exception1 = (Throwable) Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception) _exception1;
				throw Util.wrapException(_exception1);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Sends a TWFname and a TWFmapEntry; mapEntryClass supplies the entry's expected type, filled
	 * on the first call.
	 */
	@Override
	public void modifyMapEntry(int sessionHandle, int actorId, int loginId, int priority, TWFname mname, TWFmapEntry mentry) throws TWFexception, RemoteException
	{
		OutputStream _out;
		if (!Util.isLocal(this))
		{
			try
			{
				InputStream _in_ = null;
				try
				{
					try
					{
						_out = (OutputStream) _request("modifyMapEntry", true);
						_out.write_long(sessionHandle);
						_out.write_long(actorId);
						_out.write_long(loginId);
						_out.write_long(priority);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						_out.write_value(mentry, mapEntryClass == null  ? (mapEntryClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.basic.TWFmapEntry")) : mapEntryClass);
						_invoke(_out);
						// Explicit return on success; the outer finally still releases the stream
						// variable before the method exits.
						return;
					}
					catch (ApplicationException _exception1)
					{
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					}
					catch (RemarshalException _exception1)
					{
						// Returns right after the retry so that control does not fall through to
						// any code after the catch.
						modifyMapEntry(sessionHandle, actorId, loginId, priority, mname, mentry);
						return;
					}
				}
				finally
				{
					_releaseReply(_in_);
				}
			}
			catch (SystemException _exception)
			{
				throw Util.mapSystemException(_exception);
			}
		}
		else
		{
			ServantObject _so = _servant_preinvoke("modifyMapEntry", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null)
			{
				modifyMapEntry(sessionHandle, actorId, loginId, priority, mname, mentry);
				return;
			}
			try
			{
				Object _argsCopy[] = Util.copyObjects(new Object[] { mname, mentry }, _orb());
				TWFname mname0 = (TWFname) _argsCopy[0];
				TWFmapEntry mentry0 = (TWFmapEntry) _argsCopy[1];
				((TWFiRmiBuildtimeRefPerformer) _so.servant).modifyMapEntry(sessionHandle, actorId, loginId, priority, mname0, mentry0);
			}
			catch (Throwable _exception)
			{
				Throwable _exception1 = (Throwable) Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception) _exception1;
				throw Util.wrapException(_exception1);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Sends one TWFname and a short status; the local path copies only the name, and the short is
	 * passed by value.
	 */
	@Override
	public void modifyProcStatus(int sessionHandle, int actorId, int loginId, int priority, TWFname mname, short status) throws TWFexception, RemoteException
	{
		OutputStream _out;
		if (!Util.isLocal(this))
		{
			try
			{
				InputStream _in_ = null;
				try
				{
					try
					{
						_out = (OutputStream) _request("modifyProcStatus", true);
						_out.write_long(sessionHandle);
						_out.write_long(actorId);
						_out.write_long(loginId);
						_out.write_long(priority);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						// The status follows the name as a 16-bit IDL short, read last by the
						// server.
						_out.write_short(status);
						_invoke(_out);
						return;
					}
					catch (ApplicationException _exception1)
					{
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					}
					catch (RemarshalException _exception1)
					{
						modifyProcStatus(sessionHandle, actorId, loginId, priority, mname, status);
						return;
					}
				}
				finally
				{
					_releaseReply(_in_);
				}
			}
			catch (SystemException _exception)
			{
				throw Util.mapSystemException(_exception);
			}
		}
		else
		{
			ServantObject _so = _servant_preinvoke("modifyProcStatus", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null)
			{
				modifyProcStatus(sessionHandle, actorId, loginId, priority, mname, status);
				return;
			}
			try
			{
				TWFname mname0 = (TWFname) Util.copyObject(mname, _orb());
				((TWFiRmiBuildtimeRefPerformer) _so.servant).modifyProcStatus(sessionHandle, actorId, loginId, priority, mname0, status);
			}
			catch (Throwable _exception)
			{
				Throwable _exception1 = (Throwable) Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception) _exception1;
				throw Util.wrapException(_exception1);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Sends a TWFname and a TWFduration, both as value types, with no result; durationClass
	 * supplies the duration's expected type.
	 */
	@Override
	public void setActorSuspDelay(int sessionHandle, int actorId, int loginId, int priority, TWFname mname, TWFduration suspd) throws TWFexception, RemoteException
	{
		OutputStream _out;
		if (!Util.isLocal(this)) {
			try {
				InputStream _in_ = null;
				try {
					try {
						_out = (OutputStream)_request("setActorSuspDelay", true);
						_out.write_long(sessionHandle);
						_out.write_long(actorId);
						_out.write_long(loginId);
						_out.write_long(priority);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						// The TWFduration is written second, after the name, so the server reads
						// the name first.
						_out.write_value(suspd, durationClass == null  ? (durationClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFduration")) : durationClass);
						_invoke(_out);
						return;
					} catch (ApplicationException _exception1) {
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					} catch (RemarshalException _exception1) {
						setActorSuspDelay(sessionHandle, actorId, loginId, priority, mname, suspd);
						return;
					}
				} finally {
					_releaseReply(_in_);
				}
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			}
		} else {
			ServantObject _so = _servant_preinvoke("setActorSuspDelay", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null) {
				setActorSuspDelay(sessionHandle, actorId, loginId, priority, mname, suspd);
				return;
			}
			try {
				// Both values are copied in one call, so the servant gets its own name and
				// duration instances.
				Object _argsCopy[] = Util.copyObjects(new Object[] { mname, suspd }, _orb());
				TWFname mname0 = (TWFname)_argsCopy[0];
				TWFduration suspd0 = (TWFduration)_argsCopy[1];
				((TWFiRmiBuildtimeRefPerformer)_so.servant).setActorSuspDelay(sessionHandle, actorId, loginId, priority, mname0, suspd0);
			} catch (Throwable _exception) {
				Throwable _exception1 = (Throwable)Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception)_exception1;
				throw Util.wrapException(_exception1);
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Same layout as setActorSuspDelay, sending a TWFname and a TWFduration; only the operation
	 * name and the servant method differ.
	 */
	@Override
	public void setRoleSuspDelay(int sessionHandle, int actorId, int loginId, int priority, TWFname mname, TWFduration suspd) throws TWFexception, RemoteException
	{
		OutputStream _out;
		if (!Util.isLocal(this)) {
			try {
				InputStream _in_ = null;
				try {
					try {
						_out = (OutputStream)_request("setRoleSuspDelay", true);
						_out.write_long(sessionHandle);
						_out.write_long(actorId);
						_out.write_long(loginId);
						_out.write_long(priority);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						_out.write_value(suspd, durationClass == null  ? (durationClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFduration")) : durationClass);
						_invoke(_out);
						return;
					} catch (ApplicationException _exception1) {
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					} catch (RemarshalException _exception1) {
						setRoleSuspDelay(sessionHandle, actorId, loginId, priority, mname, suspd);
						return;
					}
				} finally {
					_releaseReply(_in_);
				}
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			}
		} else {
			ServantObject _so = _servant_preinvoke("setRoleSuspDelay", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null) {
				setRoleSuspDelay(sessionHandle, actorId, loginId, priority, mname, suspd);
				return;
			}
			try {
				// The two copies come back in argument order, index 0 the name and index 1 the
				// duration.
				Object _argsCopy[] = Util.copyObjects(new Object[] { mname, suspd }, _orb());
				TWFname mname0 = (TWFname)_argsCopy[0];
				TWFduration suspd0 = (TWFduration)_argsCopy[1];
				((TWFiRmiBuildtimeRefPerformer)_so.servant).setRoleSuspDelay(sessionHandle, actorId, loginId, priority, mname0, suspd0);
			} catch (Throwable _exception) {
				Throwable _exception1 = (Throwable)Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception)_exception1;
				throw Util.wrapException(_exception1);
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Rethrows any throwable unchanged, bypassing the compiler's checked-exception analysis.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast to T is erased at run time, so the original throwable is thrown as it is; the
		// declared RuntimeException return type only lets callers write throw in front of the
		// call.
		throw (T) thrown;
	}

	/**
	 * Other names under which the methods above look up their classes; all go through loadClass.
	 */
	static Class class$(String className)
	{
		// Kept so the class$ caches in this class resolve through the same loadClass, with its
		// NoClassDefFoundError on a missing class.
		return loadClass(className);
	}

	/**
	 * Alias used by the classTWF caches in getIcn, getLanguage, getMap and getMapEntry.
	 */
	static Class classForName(String className)
	{
		return loadClass(className);
	}

	/**
	 * Alias used by listProcForNewCase and the modify and set methods, which call it through the
	 * fully qualified class name.
	 */
	static Class lookupClass(String className)
	{
		return loadClass(className);
	}

	/**
	 * Other name of rethrowUnchecked used by some methods above.
	 */
	private static RuntimeException rethrow$(Throwable thrown)
	{
		// Lets T be inferred as RuntimeException, so calling methods need not declare the thrown
		// type, while the original throwable still propagates unchanged.
		return rethrowUnchecked(thrown);
	}
}
