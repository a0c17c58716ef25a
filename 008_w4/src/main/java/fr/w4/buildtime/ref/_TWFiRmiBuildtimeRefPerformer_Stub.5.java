package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFdomain;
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

/*
 * RMI-IIOP stub for the performer interface: remote calls are marshalled over the ORB,
 * local calls go straight to the servant with copied arguments and results.
 */
public class _TWFiRmiBuildtimeRefPerformer_Stub extends Stub implements TWFiRmiBuildtimeRefPerformer {

    /**
     * Fetches the activity identified by the four ids and UID, either remotely or through the
     * local servant. The argument order here is fixed by the receiving side.
     */
    public TWFactivity getActivity(int tmWId, int acvID, int prcID, int prtID, TWFname UID) throws TWFexception, RemoteException {
        try {
            // A servant hosted in the same ORB is called directly, without marshalling, by the
            // branch below; all other calls go over the wire.
            if (! Util.isLocal(this)) {
                try {
                    InputStream _input = null;
                    try {
                        // The second argument is true because a reply is expected. That reply
                        // carries the result value or an exception.
                        OutputStream _output = (OutputStream)this._request("getActivity", true);
                        // The four ints are written as IDL longs, 32 bits each, followed by UID.
                        // The receiving side reads them in this exact order, so reordering or
                        // inserting parameters breaks the call.
                        _output.write_long(tmWId);
                        _output.write_long(acvID);
                        _output.write_long(prcID);
                        _output.write_long(prtID);
                        _output.write_value(UID, class$fr$w4$basic$TWFname != null ? class$fr$w4$basic$TWFname
                                : (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")));
                        _input = (InputStream)_invoke(_output);
                        TWFactivity _result = (TWFactivity)_input.read_value(class$fr$w4$buildtime$dynamic$TWFactivity != null
                                ? class$fr$w4$buildtime$dynamic$TWFactivity
                                : (class$fr$w4$buildtime$dynamic$TWFactivity = class$("fr.w4.buildtime.dynamic.TWFactivity")));
                        return _result;
                    } catch (ApplicationException _exception) {
                        _input = (InputStream)_exception.getInputStream();
                        // The repository id is read before the exception body because it comes
                        // first in the reply stream; reading the body first would misread the
                        // stream.
                        String _exception_id = _input.read_string();
                        // Only the TWFexception id is mapped back to a Java exception. Any other
                        // id becomes an UnexpectedException that carries the id as its message.
                        if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            throw (TWFexception)_input.read_value(class$fr$w4$TWFexception != null ? class$fr$w4$TWFexception
                                    : (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                        }
                        throw new UnexpectedException(_exception_id);
                    } catch (RemarshalException _remarshal) {
                        // A RemarshalException means the ORB wants the request sent again, so the
                        // whole call is restarted with a fresh request; the arguments are
                        // marshalled anew and the outcome of the retry is returned unchanged.
                        return this.getActivity(tmWId, acvID, prcID, prtID, UID);
                    } finally {
                        // The reply stream is released on every exit. It is still null if _invoke
                        // failed before a reply arrived, and holds the exception stream when an
                        // application exception was read.
                        this._releaseReply(_input);
                    }
                } catch (SystemException _systemException) {
                    // CORBA system exceptions from either the request or the reply are mapped to
                    // their RemoteException counterparts before they leave the stub.
                    throw Util.mapSystemException(_systemException);
                }
            } else {
                // The servant is looked up by operation name and must be of the performer
                // interface type; the cast on the next path relies on this.
                ServantObject _so = _servant_preinvoke("getActivity", class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null
                        ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer
                        : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if( _so == null ) {
                    // A null servant means the in-process path cannot be used for this call, so
                    // the method re-enters itself and Util.isLocal is checked again, which can
                    // route the call down the remote branch.
                    return this.getActivity(tmWId, acvID, prcID, prtID, UID);
                }
                try {
                    // The argument is copied through the ORB so the servant never shares the
                    // caller's TWFname; this keeps the pass-by-value behaviour of a remote call
                    // when both sides run in one process.
                    TWFname UIDCopy = (TWFname)Util.copyObject(UID, _orb());
                    // The result is copied as well, so changes the caller makes to it cannot reach
                    // the servant's objects, and the reverse.
                    TWFactivity _result = (TWFactivity)Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getActivity(tmWId, acvID, prcID, prtID, UIDCopy), _orb());
                    return _result;
                } catch (Throwable _ex) {
                    // Exceptions are copied for the same reason. Only the copy is tested and
                    // thrown, so a declared TWFexception reaches the caller as its own type.
                    Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof TWFexception) {
                        throw (TWFexception)_exCopy;
                    }
                    // Anything other than TWFexception is turned by Util.wrapException into the
                    // client-side form that RMI callers expect.
                    throw Util.wrapException(_exCopy);
                } finally {
                    // The postinvoke call must pair with the preinvoke on every outcome, including
                    // thrown exceptions, or the servant obtained for this call is never released.
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable thrown) {
            // Every throwable from both branches passes through rethrow$ before it leaves the
            // method.
            throw rethrow$(thrown);
        }
    }

    /**
     * Same call protocol as getActivity, but for the "getActor" operation and a TWFactor result.
     */
    public TWFactor getActor(int tmWId, int acvID, int prcID, int prtID, TWFname UID) throws TWFexception, RemoteException {
        try {
            if (! Util.isLocal(this)) {
                try {
                    InputStream _input = null;
                    try {
                        OutputStream _output = (OutputStream)this._request("getActor", true);
                        _output.write_long(tmWId);
                        _output.write_long(acvID);
                        _output.write_long(prcID);
                        _output.write_long(prtID);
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
                        return this.getActor(tmWId, acvID, prcID, prtID, UID);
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
                    return this.getActor(tmWId, acvID, prcID, prtID, UID);
                }
                try {
                    TWFname UIDCopy = (TWFname)Util.copyObject(UID, _orb());
                    TWFactor _result = (TWFactor)Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getActor(tmWId, acvID, prcID, prtID, UIDCopy), _orb());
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
     * Same call protocol as getActivity, but for the "getBusinessType" operation and a
     * TWFbusinessType result.
     */
    public TWFbusinessType getBusinessType(int tmWId, int acvID, int prcID, int prtID, TWFname UID) throws TWFexception, RemoteException {
        try {
            if (! Util.isLocal(this)) {
                try {
                    InputStream _input = null;
                    try {
                        OutputStream _output = (OutputStream)this._request("getBusinessType", true);
                        _output.write_long(tmWId);
                        _output.write_long(acvID);
                        _output.write_long(prcID);
                        _output.write_long(prtID);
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
                        return this.getBusinessType(tmWId, acvID, prcID, prtID, UID);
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
                    return this.getBusinessType(tmWId, acvID, prcID, prtID, UID);
                }
                try {
                    TWFname UIDCopy = (TWFname)Util.copyObject(UID, _orb());
                    TWFbusinessType _result = (TWFbusinessType)Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getBusinessType(tmWId, acvID, prcID, prtID, UIDCopy), _orb());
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
     * Same call protocol as getActivity, but for the "getDomain" operation and a TWFdomain result.
     */
    public TWFdomain getDomain(int tmWId, int acvID, int prcID, int prtID, TWFname UID) throws TWFexception, RemoteException {
        try {
            if (! Util.isLocal(this)) {
                try {
                    InputStream _input = null;
                    try {
                        OutputStream _output = (OutputStream)this._request("getDomain", true);
                        _output.write_long(tmWId);
                        _output.write_long(acvID);
                        _output.write_long(prcID);
                        _output.write_long(prtID);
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
                        return this.getDomain(tmWId, acvID, prcID, prtID, UID);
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
                    return this.getDomain(tmWId, acvID, prcID, prtID, UID);
                }
                try {
                    TWFname UIDCopy = (TWFname)Util.copyObject(UID, _orb());
                    TWFdomain _result = (TWFdomain)Util.copyObject(((TWFiRmiBuildtimeRefPerformer)_so.servant).getDomain(tmWId, acvID, prcID, prtID, UIDCopy), _orb());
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
     * These Class fields are filled lazily by class$ on first use and hold null until then. The
     * conditional expressions above reuse the cached value once it is set.
     */
    static Class class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer;
    static Class class$fr$w4$TWFexception;
    static Class class$fr$w4$buildtime$dynamic$TWFactor;
    static Class class$fr$w4$buildtime$dynamic$TWFdomain;
    static Class class$fr$w4$basic$TWFname;
    static Class class$fr$w4$buildtime$dynamic$TWFbusinessType;
    static Class class$fr$w4$buildtime$dynamic$TWFactivity;
}
