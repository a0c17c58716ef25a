/*
 * Client-side proxy for the TWFiRmiRuntimePerformer remote interface over RMI-IIOP. Each interface
 * method takes one of two paths. When the target is remote, it marshals its arguments into a CORBA
 * request and unmarshals the reply. When the servant lives in the same ORB process, it calls the
 * servant directly on copies of the arguments. Both paths share static Class fields that
 * classForName resolves by name on first use and that are then reused for value marshalling.
 * Remote TWFexceptions come back as application exceptions keyed by repository ID, CORBA system
 * exceptions are converted into the declared RemoteException, and local calls are always bracketed
 * by _servant_preinvoke and _servant_postinvoke.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;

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
 * The javax.rmi.CORBA Stub base supplies _request, _invoke, _releaseReply, _orb and the servant
 * pre/post hooks used throughout. Implementing TWFiRmiRuntimePerformer lets callers hold this
 * object in place of the remote one.
 */
public class _TWFiRmiRuntimePerformer_Stub extends Stub implements TWFiRmiRuntimePerformer
{
    /**
     * The only repository ID this proxy reports through _ids. It names the remote interface type
     * that the object reference is expected to support.
     */
    private static final String[] repositoryIds = { "RMI:fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer:0000000000000000" };

    // Classes resolved lazily by name for value marshalling
    static Class workcaseClass;
    /**
     * Read by the application-exception handler of each interface method, as the type used to
     * rebuild a TWFexception value from the reply stream.
     */
    static Class exceptionClass;
    /**
     * Passed to _servant_preinvoke in each local-call path, as the interface the local servant
     * must implement before a direct call is made.
     */
    static Class performerClass;
    /**
     * Used by all seven search methods to marshal their TWFTselection argument, so whichever
     * search runs first resolves it for the others.
     */
    static Class selectionClass;
    static Class tworkcaseClass;
    static Class sortClass;
    /**
     * One cached array type serves every TWFname[] parameter. On a first searchFullCase call, the
     * workcase write resolves it and the event write reuses it; searchFullTask shares it across
     * three arrays.
     */
    static Class nameArrayClass;
    static Class nameClass;
    static Class fullWorkcaseClass;
    static Class taskClass;
    static Class tTaskClass;
    static Class fullTaskClass;
    static Class documentClass;
    static Class tDocumentClass;
    static Class commentClass;
    static Class eventClass;
    static Class tEventClass;
    /**
     * Read only by searchArchivedCase. It stays null until that method first reads a successful
     * reply, because the read_value argument is evaluated only after _invoke returns.
     */
    static Class archivedCaseClass;
    
    /**
     * Returns the static array itself, not a copy. Changing an element would therefore change the
     * ID reported by every instance of this class.
     */
    public String[] _ids() {
        return repositoryIds;
    }
    
    /**
     * Sends a TWFname and a TWFcomment after the four session integers. Nothing comes back, so
     * success simply means _invoke returned without throwing.
     */
    public void attachComment(int sessionHandle, int actorId, int loginId, int priority, TWFname doc, TWFcomment comment) throws TWFexception, RemoteException {
        // Util.isLocal decides the path. If the servant is not reachable in this ORB process, the
        // call goes over the wire; otherwise it is dispatched directly in the else branch.
        if (!Util.isLocal((Stub)this)) {
            try {
                // Stays null on success, because the void call never keeps _invoke's reply stream.
                // It is set only when an ApplicationException supplies one, and the finally block
                // passes whatever it holds, null included, to _releaseReply.
                InputStream $in = null;
                try {
                    // The true flag requests a two-way call, so _invoke waits for the server's
                    // reply or exception even though this method returns nothing.
                    final OutputStream $out = (OutputStream)this._request("attachComment", true);
                    // Arguments are written in declaration order as IDL longs, which are 32 bits
                    // like Java int. The receiving side reads them in exactly this order, so
                    // reordering them or changing a type here breaks the call.
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // write_value marshals the object as a valuetype described by the given Class.
                    // The conditional loads TWFname once and stores it in nameClass, so later
                    // calls skip the Class.forName lookup.
                    $out.write_value((Serializable)doc, ((_TWFiRmiRuntimePerformer_Stub.nameClass != null) ? _TWFiRmiRuntimePerformer_Stub.nameClass : (_TWFiRmiRuntimePerformer_Stub.nameClass = classForName("fr.w4.basic.TWFname"))));
                    $out.write_value((Serializable)comment, ((_TWFiRmiRuntimePerformer_Stub.commentClass != null) ? _TWFiRmiRuntimePerformer_Stub.commentClass : (_TWFiRmiRuntimePerformer_Stub.commentClass = classForName("fr.w4.runtime.dynamic.TWFcomment"))));
                    // Sends the request and blocks. A declared exception surfaces here as
                    // ApplicationException, an ORB or transport failure as SystemException, and a
                    // request that must be sent again as RemarshalException.
                    this._invoke($out);
                }
                catch (ApplicationException $ex) {
                    // The stream of a failed call begins with the exception's repository ID
                    // string, followed by the exception value itself.
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    // Only this one ID is recognised. Its value is read back as a TWFexception and
                    // rethrown with its checked type, so callers can catch it directly.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    // Any other ID names an exception the interface does not declare. It is
                    // reported as UnexpectedException, with that ID as the message.
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // RemarshalException means the ORB wants the request sent again, for example
                    // after a location forward. The method calls itself with the same arguments,
                    // which rebuilds the request from scratch.
                    this.attachComment(sessionHandle, actorId, loginId, priority, doc, comment);
                }
                finally {
                    // Runs on every exit from the inner try, handing the reply stream back to the
                    // ORB whether the call succeeded, failed or was resent.
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                // CORBA system exceptions are unchecked. Util.mapSystemException converts them
                // into the RemoteException that the interface declares, and that exception is
                // thrown here.
                throw Util.mapSystemException($ex3);
            }
        }
        else {
            // Asks the ORB for a local servant for this operation. The performerClass argument
            // names the interface the servant must implement for the direct call to proceed.
            final ServantObject _so = this._servant_preinvoke("attachComment", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
            // A null ServantObject means no direct call is possible. The method re-enters itself
            // and repeats the locality test, which can then take the remote branch instead.
            if (_so == null) {
                this.attachComment(sessionHandle, actorId, loginId, priority, doc, comment);
                return;
            }
            try {
                // Both arguments are copied in one copyObjects call so that objects shared between
                // doc and comment stay shared in the copies. The servant thus gets pass-by-value
                // behaviour, as in a remote call, and cannot change the caller's objects.
                final Object[] _copies = Util.copyObjects(new Object[] { doc, comment }, this._orb());
                doc = (TWFname)_copies[0];
                comment = (TWFcomment)_copies[1];
                ((TWFiRmiRuntimePerformer)_so.servant).attachComment(sessionHandle, actorId, loginId, priority, doc, comment);
            }
            catch (Throwable $ex4) {
                // The servant's exception is copied as well, so the caller receives its own
                // instance rather than one the servant still references.
                Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
                if ($ex5 instanceof TWFexception) {
                    throw (TWFexception)$ex5;
                }
                // Anything other than a TWFexception goes through Util.wrapException, which yields
                // the client-side exception that a remote call would raise for the same failure;
                // that exception is then thrown.
                throw Util.wrapException($ex5);
            }
            finally {
                // Must follow every non-null _servant_preinvoke. The finally block ensures the
                // ORB's local-call state is released even when the servant or a copy throws.
                this._servant_postinvoke(_so);
            }
        }
    }
    
    /**
     * Casts its argument to Serializable so a TWFname[] can be passed to write_value. Java arrays
     * implement Serializable, so the cast holds for these arrays, and a null passes unchanged.
     */
    private Serializable toSerializable(final Object obj) {
        return (Serializable)obj;
    }
    
    /**
     * Resolves a type by name through Class.forName. Every cached Class field above is filled
     * through this method on first use.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // A missing class becomes NoClassDefFoundError, which is unchecked, so the marshalling
            // expressions that call this need no checked-exception handling; the original message
            // is kept.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Sends one TWFworkcase after the four integers. It returns nothing, and apart from the
     * operation name and the value written it follows the same steps as attachComment.
     */
    public void modifyCase(int sessionHandle, int actorId, int loginId, int priority, TWFworkcase case2) throws TWFexception, RemoteException {
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    // The server dispatches on this operation name string, so it has to stay
                    // identical to the interface method name.
                    final OutputStream $out = (OutputStream)this._request("modifyCase", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // Only modifyCase reads workcaseClass, so the first call of this method is
                    // where TWFworkcase gets loaded.
                    $out.write_value((Serializable)case2, ((_TWFiRmiRuntimePerformer_Stub.workcaseClass != null) ? _TWFiRmiRuntimePerformer_Stub.workcaseClass : (_TWFiRmiRuntimePerformer_Stub.workcaseClass = classForName("fr.w4.runtime.dynamic.TWFworkcase"))));
                    this._invoke($out);
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    // An unrecognised ID ends the call here. The finally block below still
                    // releases the stream taken from the exception.
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // A resend calls the whole method again, so each repeated remarshal adds one
                    // level of recursion before a reply arrives.
                    this.modifyCase(sessionHandle, actorId, loginId, priority, case2);
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                // This handler also covers system exceptions raised while the arguments are being
                // written, since those writes sit inside the same outer try.
                throw Util.mapSystemException($ex3);
            }
        }
        else {
            final ServantObject _so = this._servant_preinvoke("modifyCase", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
            if (_so == null) {
                // As in attachComment, a null servant sends control back through the locality test
                // rather than failing.
                this.modifyCase(sessionHandle, actorId, loginId, priority, case2);
                return;
            }
            try {
                // With a single object argument, copyObject is enough, because there is no sharing
                // between parameters to preserve.
                case2 = (TWFworkcase)Util.copyObject(case2, this._orb());
                ((TWFiRmiRuntimePerformer)_so.servant).modifyCase(sessionHandle, actorId, loginId, priority, case2);
            }
            catch (Throwable $ex4) {
                Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
                if ($ex5 instanceof TWFexception) {
                    throw (TWFexception)$ex5;
                }
                throw Util.wrapException($ex5);
            }
            finally {
                this._servant_postinvoke(_so);
            }
        }
    }
    
    /**
     * Same request shape as modifyCase, with a TWFevent in place of the workcase.
     */
    public void modifyEvent(int sessionHandle, int actorId, int loginId, int priority, TWFevent event) throws TWFexception, RemoteException {
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    // The operation name must match modifyEvent on the server, or the request is
                    // dispatched to the wrong handler or rejected.
                    final OutputStream $out = (OutputStream)this._request("modifyEvent", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // eventClass is resolved here the first time any modifyEvent call marshals its
                    // argument.
                    $out.write_value((Serializable)event, ((_TWFiRmiRuntimePerformer_Stub.eventClass != null) ? _TWFiRmiRuntimePerformer_Stub.eventClass : (_TWFiRmiRuntimePerformer_Stub.eventClass = classForName("fr.w4.runtime.dynamic.TWFevent"))));
                    this._invoke($out);
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    // The caller sees UnexpectedException only for undeclared server exceptions; a
                    // TWFexception is rethrown just above.
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // The retry reuses the original event object, not a copy, because nothing was
                    // changed by the failed attempt.
                    this.modifyEvent(sessionHandle, actorId, loginId, priority, event);
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                // The ORB failure is converted, not swallowed, so callers must still handle
                // RemoteException.
                throw Util.mapSystemException($ex3);
            }
        }
        else {
            final ServantObject _so = this._servant_preinvoke("modifyEvent", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
            if (_so == null) {
                this.modifyEvent(sessionHandle, actorId, loginId, priority, event);
                return;
            }
            try {
                // The servant receives a copy, so changes it makes to the event are not seen by
                // the caller.
                event = (TWFevent)Util.copyObject(event, this._orb());
                ((TWFiRmiRuntimePerformer)_so.servant).modifyEvent(sessionHandle, actorId, loginId, priority, event);
            }
            catch (Throwable $ex4) {
                Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
                if ($ex5 instanceof TWFexception) {
                    throw (TWFexception)$ex5;
                }
                // Errors and runtime failures from the servant also come out through
                // wrapException, after being copied.
                throw Util.wrapException($ex5);
            }
            finally {
                this._servant_postinvoke(_so);
            }
        }
    }
    
    /**
     * Same request shape again, carrying a TWFtask after the four integers.
     */
    public void modifyTask(int sessionHandle, int actorId, int loginId, int priority, TWFtask task) throws TWFexception, RemoteException {
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    // The operation name string ties this request to modifyTask on the server.
                    final OutputStream $out = (OutputStream)this._request("modifyTask", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // taskClass is used here and in the local path only indirectly, through the
                    // copied value.
                    $out.write_value((Serializable)task, ((_TWFiRmiRuntimePerformer_Stub.taskClass != null) ? _TWFiRmiRuntimePerformer_Stub.taskClass : (_TWFiRmiRuntimePerformer_Stub.taskClass = classForName("fr.w4.runtime.dynamic.TWFtask"))));
                    this._invoke($out);
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    // The unknown repository ID is carried as the UnexpectedException message,
                    // which helps identify the undeclared server exception.
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // A resend rebuilds the output stream, so none of the partly written data from
                    // the failed attempt is reused.
                    this.modifyTask(sessionHandle, actorId, loginId, priority, task);
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        else {
            final ServantObject _so = this._servant_preinvoke("modifyTask", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
            if (_so == null) {
                this.modifyTask(sessionHandle, actorId, loginId, priority, task);
                return;
            }
            try {
                // The copy is taken before the servant runs, so the caller's task cannot be
                // changed while the servant works on it.
                task = (TWFtask)Util.copyObject(task, this._orb());
                ((TWFiRmiRuntimePerformer)_so.servant).modifyTask(sessionHandle, actorId, loginId, priority, task);
            }
            catch (Throwable $ex4) {
                Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
                if ($ex5 instanceof TWFexception) {
                    throw (TWFexception)$ex5;
                }
                // wrapException's result is thrown, so local and remote failures reach the caller
                // in the same form.
                throw Util.wrapException($ex5);
            }
            finally {
                this._servant_postinvoke(_so);
            }
        }
    }
    
    /**
     * Sends one TWFdocument after the four integers and returns nothing, like the other modify
     * calls.
     */
    public void registerDoc(int sessionHandle, int actorId, int loginId, int priority, TWFdocument mdoc) throws TWFexception, RemoteException {
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    final OutputStream $out = (OutputStream)this._request("registerDoc", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // documentClass is loaded on the first registerDoc call and stays cached for
                    // the life of the class.
                    $out.write_value((Serializable)mdoc, ((_TWFiRmiRuntimePerformer_Stub.documentClass != null) ? _TWFiRmiRuntimePerformer_Stub.documentClass : (_TWFiRmiRuntimePerformer_Stub.documentClass = classForName("fr.w4.runtime.dynamic.TWFdocument"))));
                    this._invoke($out);
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    // Any exception ID other than the TWFexception one ends here as
                    // UnexpectedException.
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // The retry passes the same mdoc reference, so a repeated remarshal resends
                    // the same data.
                    this.registerDoc(sessionHandle, actorId, loginId, priority, mdoc);
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        else {
            final ServantObject _so = this._servant_preinvoke("registerDoc", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
            if (_so == null) {
                this.registerDoc(sessionHandle, actorId, loginId, priority, mdoc);
                return;
            }
            try {
                // The document is copied so the servant gets pass-by-value semantics, as a remote
                // caller would.
                mdoc = (TWFdocument)Util.copyObject(mdoc, this._orb());
                ((TWFiRmiRuntimePerformer)_so.servant).registerDoc(sessionHandle, actorId, loginId, priority, mdoc);
            }
            catch (Throwable $ex4) {
                Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
                if ($ex5 instanceof TWFexception) {
                    throw (TWFexception)$ex5;
                }
                // Non-TWFexception failures are wrapped before being thrown, matching what the
                // remote path would produce.
                throw Util.wrapException($ex5);
            }
            finally {
                this._servant_postinvoke(_so);
            }
        }
    }
    
    /**
     * Returns a TWFTarchivedCase. On the wire the order is four longs, two shorts, the selection
     * value, then the sort short.
     */
    public TWFTarchivedCase searchArchivedCase(int sessionHandle, int actorId, int loginId, int priority, short mevent, short mdoc, TWFTselection selection, short sort) throws TWFexception, RemoteException {
        // Holds either the result of a remarshal retry or the servant's copied result before it is
        // cast to the return type.
        Object _result = null;
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    final OutputStream $out = (OutputStream)this._request("searchArchivedCase", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    $out.write_short(mevent);
                    $out.write_short(mdoc);
                    $out.write_value((Serializable)selection, ((_TWFiRmiRuntimePerformer_Stub.selectionClass != null) ? _TWFiRmiRuntimePerformer_Stub.selectionClass : (_TWFiRmiRuntimePerformer_Stub.selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection"))));
                    $out.write_short(sort);
                    // Unlike the void methods, this keeps the stream returned by _invoke, both to
                    // read the result and so the finally block releases it.
                    $in = (InputStream)this._invoke($out);
                    // The result is read as a TWFTarchivedCase valuetype. Its Class is cached the
                    // first time a reply is decoded.
                    final TWFTarchivedCase $result = (TWFTarchivedCase)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.archivedCaseClass != null) ? _TWFiRmiRuntimePerformer_Stub.archivedCaseClass : (_TWFiRmiRuntimePerformer_Stub.archivedCaseClass = classForName("fr.w4.runtime.dynamic.TWFTarchivedCase"))));
                    return $result;
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    _result = this.searchArchivedCase(sessionHandle, actorId, loginId, priority, mevent, mdoc, selection, sort);
                    // The retried call's result is returned directly. This attempt's $in is still
                    // null, because _invoke threw before assigning it, and the finally block
                    // passes that null to _releaseReply.
                    return (TWFTarchivedCase)_result;
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        // There is no else branch: every path in the remote block returns or throws, so execution
        // reaches this line only when isLocal was true.
        final ServantObject _so = this._servant_preinvoke("searchArchivedCase", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
        if (_so == null) {
            return this.searchArchivedCase(sessionHandle, actorId, loginId, priority, mevent, mdoc, selection, sort);
        }
        try {
            // selection is the only object argument. The ints and shorts are primitives and need
            // no copying.
            selection = (TWFTselection)Util.copyObject(selection, this._orb());
            _result = ((TWFiRmiRuntimePerformer)_so.servant).searchArchivedCase(sessionHandle, actorId, loginId, priority, mevent, mdoc, selection, sort);
            // The servant's answer is copied before it is returned, so the caller cannot alias
            // objects the servant keeps.
            _result = Util.copyObject(_result, this._orb());
            return (TWFTarchivedCase)_result;
        }
        catch (Throwable $ex4) {
            Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
            if ($ex5 instanceof TWFexception) {
                throw (TWFexception)$ex5;
            }
            throw Util.wrapException($ex5);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Same argument layout as searchArchivedCase, but it decodes a TWFTworkcase through
     * tworkcaseClass.
     */
    public TWFTworkcase searchCase(int sessionHandle, int actorId, int loginId, int priority, short mevent, short mdoc, TWFTselection selection, short sort) throws TWFexception, RemoteException {
        Object _result = null;
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    // The request carries this operation name, which must match searchCase on the
                    // server.
                    final OutputStream $out = (OutputStream)this._request("searchCase", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    $out.write_short(mevent);
                    $out.write_short(mdoc);
                    $out.write_value((Serializable)selection, ((_TWFiRmiRuntimePerformer_Stub.selectionClass != null) ? _TWFiRmiRuntimePerformer_Stub.selectionClass : (_TWFiRmiRuntimePerformer_Stub.selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection"))));
                    $out.write_short(sort);
                    $in = (InputStream)this._invoke($out);
                    // tworkcaseClass is resolved on the first successful searchCase reply.
                    final TWFTworkcase $result = (TWFTworkcase)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.tworkcaseClass != null) ? _TWFiRmiRuntimePerformer_Stub.tworkcaseClass : (_TWFiRmiRuntimePerformer_Stub.tworkcaseClass = classForName("fr.w4.runtime.dynamic.TWFTworkcase"))));
                    return $result;
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // As in the other searches, the value returned by the retry is passed straight
                    // back to the caller.
                    _result = this.searchCase(sessionHandle, actorId, loginId, priority, mevent, mdoc, selection, sort);
                    return (TWFTworkcase)_result;
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        // This is reached only on the local path, because every remote outcome above has already
        // returned or thrown.
        final ServantObject _so = this._servant_preinvoke("searchCase", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
        if (_so == null) {
            return this.searchCase(sessionHandle, actorId, loginId, priority, mevent, mdoc, selection, sort);
        }
        try {
            selection = (TWFTselection)Util.copyObject(selection, this._orb());
            _result = ((TWFiRmiRuntimePerformer)_so.servant).searchCase(sessionHandle, actorId, loginId, priority, mevent, mdoc, selection, sort);
            // The result is copied, so repeated calls give the caller independent objects even
            // when the servant returns a cached one.
            _result = Util.copyObject(_result, this._orb());
            return (TWFTworkcase)_result;
        }
        catch (Throwable $ex4) {
            Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
            if ($ex5 instanceof TWFexception) {
                throw (TWFexception)$ex5;
            }
            throw Util.wrapException($ex5);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * The sixth parameter is named mtask here, but it is still written as the second short, so the
     * wire layout is the same as in searchCase.
     */
    public TWFTdocument searchDocument(int sessionHandle, int actorId, int loginId, int priority, short mevent, short mtask, TWFTselection selection, short sort) throws TWFexception, RemoteException {
        Object _result = null;
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    final OutputStream $out = (OutputStream)this._request("searchDocument", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    $out.write_short(mevent);
                    $out.write_short(mtask);
                    $out.write_value((Serializable)selection, ((_TWFiRmiRuntimePerformer_Stub.selectionClass != null) ? _TWFiRmiRuntimePerformer_Stub.selectionClass : (_TWFiRmiRuntimePerformer_Stub.selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection"))));
                    $out.write_short(sort);
                    $in = (InputStream)this._invoke($out);
                    // tDocumentClass decodes the reply as a TWFTdocument valuetype.
                    final TWFTdocument $result = (TWFTdocument)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.tDocumentClass != null) ? _TWFiRmiRuntimePerformer_Stub.tDocumentClass : (_TWFiRmiRuntimePerformer_Stub.tDocumentClass = classForName("fr.w4.runtime.dynamic.TWFTdocument"))));
                    return $result;
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // A retry returns the fresh call's result, so remarshalled and direct calls
                    // give the caller the same kind of value.
                    _result = this.searchDocument(sessionHandle, actorId, loginId, priority, mevent, mtask, selection, sort);
                    return (TWFTdocument)_result;
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        // Fall-through from the remote block means the call is local, so the servant is requested
        // directly.
        final ServantObject _so = this._servant_preinvoke("searchDocument", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
        if (_so == null) {
            return this.searchDocument(sessionHandle, actorId, loginId, priority, mevent, mtask, selection, sort);
        }
        try {
            // Only the selection is copied; mevent, mtask and sort are primitives passed as they
            // are.
            selection = (TWFTselection)Util.copyObject(selection, this._orb());
            _result = ((TWFiRmiRuntimePerformer)_so.servant).searchDocument(sessionHandle, actorId, loginId, priority, mevent, mtask, selection, sort);
            _result = Util.copyObject(_result, this._orb());
            return (TWFTdocument)_result;
        }
        catch (Throwable $ex4) {
            Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
            if ($ex5 instanceof TWFexception) {
                throw (TWFexception)$ex5;
            }
            throw Util.wrapException($ex5);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * mcase and mdoc fill the two short positions before the selection, in that order.
     */
    public TWFTevent searchEvent(int sessionHandle, int actorId, int loginId, int priority, short mcase, short mdoc, TWFTselection selection, short sort) throws TWFexception, RemoteException {
        Object _result = null;
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    final OutputStream $out = (OutputStream)this._request("searchEvent", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    $out.write_short(mcase);
                    $out.write_short(mdoc);
                    $out.write_value((Serializable)selection, ((_TWFiRmiRuntimePerformer_Stub.selectionClass != null) ? _TWFiRmiRuntimePerformer_Stub.selectionClass : (_TWFiRmiRuntimePerformer_Stub.selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection"))));
                    $out.write_short(sort);
                    $in = (InputStream)this._invoke($out);
                    // tEventClass decodes the reply as a TWFTevent valuetype.
                    final TWFTevent $result = (TWFTevent)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.tEventClass != null) ? _TWFiRmiRuntimePerformer_Stub.tEventClass : (_TWFiRmiRuntimePerformer_Stub.tEventClass = classForName("fr.w4.runtime.dynamic.TWFTevent"))));
                    return $result;
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // The retry's result is cast and returned, skipping this attempt's unread
                    // stream.
                    _result = this.searchEvent(sessionHandle, actorId, loginId, priority, mcase, mdoc, selection, sort);
                    return (TWFTevent)_result;
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        // As in the other searches, this line runs only when the locality test succeeded.
        final ServantObject _so = this._servant_preinvoke("searchEvent", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
        if (_so == null) {
            return this.searchEvent(sessionHandle, actorId, loginId, priority, mcase, mdoc, selection, sort);
        }
        try {
            selection = (TWFTselection)Util.copyObject(selection, this._orb());
            _result = ((TWFiRmiRuntimePerformer)_so.servant).searchEvent(sessionHandle, actorId, loginId, priority, mcase, mdoc, selection, sort);
            // The copied result is cast back to TWFTevent, the declared return type.
            _result = Util.copyObject(_result, this._orb());
            return (TWFTevent)_result;
        }
        catch (Throwable $ex4) {
            Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
            if ($ex5 instanceof TWFexception) {
                throw (TWFexception)$ex5;
            }
            throw Util.wrapException($ex5);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Takes more object parameters than the simple searches: a TWFTsort, two TWFname arrays and a
     * single TWFname state ahead of the selection, and a trailing mtask short. It returns a
     * TWFTfullWorkcase.
     */
    public TWFTfullWorkcase searchFullCase(int sessionHandle, int actorId, int loginId, int priority, TWFTsort sort, TWFname[] workcase, TWFname[] event, TWFname state, TWFTselection selection, short mtask) throws TWFexception, RemoteException {
        Object _result = null;
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    final OutputStream $out = (OutputStream)this._request("searchFullCase", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // Here sort is a TWFTsort value rather than a short, so it is written with
                    // write_value and sortClass.
                    $out.write_value((Serializable)sort, ((_TWFiRmiRuntimePerformer_Stub.sortClass != null) ? _TWFiRmiRuntimePerformer_Stub.sortClass : (_TWFiRmiRuntimePerformer_Stub.sortClass = classForName("fr.w4.buildtime.basic.TWFTsort"))));
                    // toSerializable lets the TWFname[] be passed where write_value expects a
                    // Serializable, with nameArrayClass giving its array type.
                    $out.write_value(this.toSerializable(workcase), ((_TWFiRmiRuntimePerformer_Stub.nameArrayClass != null) ? _TWFiRmiRuntimePerformer_Stub.nameArrayClass : (_TWFiRmiRuntimePerformer_Stub.nameArrayClass = classForName("[Lfr.w4.basic.TWFname;"))));
                    // This reuses nameArrayClass, which the previous line has already resolved on
                    // a first call.
                    $out.write_value(this.toSerializable(event), ((_TWFiRmiRuntimePerformer_Stub.nameArrayClass != null) ? _TWFiRmiRuntimePerformer_Stub.nameArrayClass : (_TWFiRmiRuntimePerformer_Stub.nameArrayClass = classForName("[Lfr.w4.basic.TWFname;"))));
                    // state is a single TWFname, so it uses nameClass rather than the array type.
                    $out.write_value((Serializable)state, ((_TWFiRmiRuntimePerformer_Stub.nameClass != null) ? _TWFiRmiRuntimePerformer_Stub.nameClass : (_TWFiRmiRuntimePerformer_Stub.nameClass = classForName("fr.w4.basic.TWFname"))));
                    $out.write_value((Serializable)selection, ((_TWFiRmiRuntimePerformer_Stub.selectionClass != null) ? _TWFiRmiRuntimePerformer_Stub.selectionClass : (_TWFiRmiRuntimePerformer_Stub.selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection"))));
                    // mtask is the only trailing primitive and is written last, after all the
                    // values.
                    $out.write_short(mtask);
                    $in = (InputStream)this._invoke($out);
                    // fullWorkcaseClass decodes the reply as a TWFTfullWorkcase.
                    final TWFTfullWorkcase $result = (TWFTfullWorkcase)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.fullWorkcaseClass != null) ? _TWFiRmiRuntimePerformer_Stub.fullWorkcaseClass : (_TWFiRmiRuntimePerformer_Stub.fullWorkcaseClass = classForName("fr.w4.runtime.dynamic.TWFTfullWorkcase"))));
                    return $result;
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // The retry passes the original arrays and values unchanged.
                    _result = this.searchFullCase(sessionHandle, actorId, loginId, priority, sort, workcase, event, state, selection, mtask);
                    return (TWFTfullWorkcase)_result;
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        final ServantObject _so = this._servant_preinvoke("searchFullCase", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
        if (_so == null) {
            return this.searchFullCase(sessionHandle, actorId, loginId, priority, sort, workcase, event, state, selection, mtask);
        }
        try {
            // All five object arguments are copied in one call, so sharing among them survives.
            // For example, if workcase and event are the same array, the servant sees one copied
            // array used twice rather than two separate copies.
            final Object[] _copies = Util.copyObjects(new Object[] { sort, workcase, event, state, selection }, this._orb());
            // Indexes 0 to 4 follow the order of the array built above; adding or reordering a
            // parameter means updating both together.
            sort = (TWFTsort)_copies[0];
            workcase = (TWFname[])_copies[1];
            event = (TWFname[])_copies[2];
            state = (TWFname)_copies[3];
            selection = (TWFTselection)_copies[4];
            _result = ((TWFiRmiRuntimePerformer)_so.servant).searchFullCase(sessionHandle, actorId, loginId, priority, sort, workcase, event, state, selection, mtask);
            // The full result is copied before it is returned, so the caller gets an object graph
            // separate from the servant's.
            _result = Util.copyObject(_result, this._orb());
            return (TWFTfullWorkcase)_result;
        }
        catch (Throwable $ex4) {
            Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
            if ($ex5 instanceof TWFexception) {
                throw (TWFexception)$ex5;
            }
            throw Util.wrapException($ex5);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Like searchFullCase, but with a third TWFname array, task, and a trailing mvariable short;
     * it returns a TWFTfullTask.
     */
    public TWFTfullTask searchFullTask(int sessionHandle, int actorId, int loginId, int priority, TWFTsort sort, TWFname[] workcase, TWFname[] event, TWFname[] task, TWFname state, TWFTselection selection, short mvariable) throws TWFexception, RemoteException {
        Object _result = null;
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    final OutputStream $out = (OutputStream)this._request("searchFullTask", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    $out.write_value((Serializable)sort, ((_TWFiRmiRuntimePerformer_Stub.sortClass != null) ? _TWFiRmiRuntimePerformer_Stub.sortClass : (_TWFiRmiRuntimePerformer_Stub.sortClass = classForName("fr.w4.buildtime.basic.TWFTsort"))));
                    $out.write_value(this.toSerializable(workcase), ((_TWFiRmiRuntimePerformer_Stub.nameArrayClass != null) ? _TWFiRmiRuntimePerformer_Stub.nameArrayClass : (_TWFiRmiRuntimePerformer_Stub.nameArrayClass = classForName("[Lfr.w4.basic.TWFname;"))));
                    $out.write_value(this.toSerializable(event), ((_TWFiRmiRuntimePerformer_Stub.nameArrayClass != null) ? _TWFiRmiRuntimePerformer_Stub.nameArrayClass : (_TWFiRmiRuntimePerformer_Stub.nameArrayClass = classForName("[Lfr.w4.basic.TWFname;"))));
                    // The task array is the third value written with nameArrayClass, after
                    // workcase and event.
                    $out.write_value(this.toSerializable(task), ((_TWFiRmiRuntimePerformer_Stub.nameArrayClass != null) ? _TWFiRmiRuntimePerformer_Stub.nameArrayClass : (_TWFiRmiRuntimePerformer_Stub.nameArrayClass = classForName("[Lfr.w4.basic.TWFname;"))));
                    $out.write_value((Serializable)state, ((_TWFiRmiRuntimePerformer_Stub.nameClass != null) ? _TWFiRmiRuntimePerformer_Stub.nameClass : (_TWFiRmiRuntimePerformer_Stub.nameClass = classForName("fr.w4.basic.TWFname"))));
                    $out.write_value((Serializable)selection, ((_TWFiRmiRuntimePerformer_Stub.selectionClass != null) ? _TWFiRmiRuntimePerformer_Stub.selectionClass : (_TWFiRmiRuntimePerformer_Stub.selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection"))));
                    // mvariable is written last, as the only primitive after the object values.
                    $out.write_short(mvariable);
                    $in = (InputStream)this._invoke($out);
                    // fullTaskClass decodes the reply as a TWFTfullTask.
                    final TWFTfullTask $result = (TWFTfullTask)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.fullTaskClass != null) ? _TWFiRmiRuntimePerformer_Stub.fullTaskClass : (_TWFiRmiRuntimePerformer_Stub.fullTaskClass = classForName("fr.w4.runtime.dynamic.TWFTfullTask"))));
                    return $result;
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // The retry forwards all eleven arguments unchanged and returns whatever that
                    // call produces.
                    _result = this.searchFullTask(sessionHandle, actorId, loginId, priority, sort, workcase, event, task, state, selection, mvariable);
                    return (TWFTfullTask)_result;
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        final ServantObject _so = this._servant_preinvoke("searchFullTask", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
        if (_so == null) {
            return this.searchFullTask(sessionHandle, actorId, loginId, priority, sort, workcase, event, task, state, selection, mvariable);
        }
        try {
            // Six object arguments are copied together, so any references shared among the three
            // arrays, state, sort and selection are preserved in the copies.
            final Object[] _copies = Util.copyObjects(new Object[] { sort, workcase, event, task, state, selection }, this._orb());
            sort = (TWFTsort)_copies[0];
            workcase = (TWFname[])_copies[1];
            event = (TWFname[])_copies[2];
            // Index 3 is task, which shifts state and selection to 4 and 5 compared with
            // searchFullCase.
            task = (TWFname[])_copies[3];
            state = (TWFname)_copies[4];
            selection = (TWFTselection)_copies[5];
            _result = ((TWFiRmiRuntimePerformer)_so.servant).searchFullTask(sessionHandle, actorId, loginId, priority, sort, workcase, event, task, state, selection, mvariable);
            // The result is copied, then cast back to TWFTfullTask for the caller.
            _result = Util.copyObject(_result, this._orb());
            return (TWFTfullTask)_result;
        }
        catch (Throwable $ex4) {
            Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
            if ($ex5 instanceof TWFexception) {
                throw (TWFexception)$ex5;
            }
            throw Util.wrapException($ex5);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Same layout as searchEvent, with mcase and mdoc as the two shorts, but it returns a
     * TWFTtask.
     */
    public TWFTtask searchTask(int sessionHandle, int actorId, int loginId, int priority, short mcase, short mdoc, TWFTselection selection, short sort) throws TWFexception, RemoteException {
        Object _result = null;
        if (!Util.isLocal((Stub)this)) {
            try {
                InputStream $in = null;
                try {
                    final OutputStream $out = (OutputStream)this._request("searchTask", true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    $out.write_short(mcase);
                    $out.write_short(mdoc);
                    $out.write_value((Serializable)selection, ((_TWFiRmiRuntimePerformer_Stub.selectionClass != null) ? _TWFiRmiRuntimePerformer_Stub.selectionClass : (_TWFiRmiRuntimePerformer_Stub.selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection"))));
                    $out.write_short(sort);
                    $in = (InputStream)this._invoke($out);
                    // tTaskClass decodes the reply as a TWFTtask valuetype.
                    final TWFTtask $result = (TWFTtask)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.tTaskClass != null) ? _TWFiRmiRuntimePerformer_Stub.tTaskClass : (_TWFiRmiRuntimePerformer_Stub.tTaskClass = classForName("fr.w4.runtime.dynamic.TWFTtask"))));
                    return $result;
                }
                catch (ApplicationException $ex) {
                    $in = (InputStream)$ex.getInputStream();
                    final String _id = $in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (TWFexception)$in.read_value(((_TWFiRmiRuntimePerformer_Stub.exceptionClass != null) ? _TWFiRmiRuntimePerformer_Stub.exceptionClass : (_TWFiRmiRuntimePerformer_Stub.exceptionClass = classForName("fr.w4.TWFexception"))));
                    }
                    throw new UnexpectedException(_id);
                }
                catch (RemarshalException $ex2) {
                    // A remarshal restarts the whole call, and the result of that fresh call is
                    // returned here.
                    _result = this.searchTask(sessionHandle, actorId, loginId, priority, mcase, mdoc, selection, sort);
                    return (TWFTtask)_result;
                }
                finally {
                    this._releaseReply($in);
                }
            }
            catch (SystemException $ex3) {
                throw Util.mapSystemException($ex3);
            }
        }
        final ServantObject _so = this._servant_preinvoke("searchTask", ((_TWFiRmiRuntimePerformer_Stub.performerClass != null) ? _TWFiRmiRuntimePerformer_Stub.performerClass : (_TWFiRmiRuntimePerformer_Stub.performerClass = classForName("fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer"))));
        if (_so == null) {
            // A null servant sends control back through searchTask, which repeats the locality
            // test.
            return this.searchTask(sessionHandle, actorId, loginId, priority, mcase, mdoc, selection, sort);
        }
        try {
            // The selection is copied so the servant cannot change the caller's criteria object.
            selection = (TWFTselection)Util.copyObject(selection, this._orb());
            _result = ((TWFiRmiRuntimePerformer)_so.servant).searchTask(sessionHandle, actorId, loginId, priority, mcase, mdoc, selection, sort);
            // The servant's result is copied before it is returned, matching the pass-by-value
            // behaviour of the remote path.
            _result = Util.copyObject(_result, this._orb());
            return (TWFTtask)_result;
        }
        catch (Throwable $ex4) {
            Throwable $ex5 = (Throwable)Util.copyObject($ex4, this._orb());
            if ($ex5 instanceof TWFexception) {
                throw (TWFexception)$ex5;
            }
            throw Util.wrapException($ex5);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
}
