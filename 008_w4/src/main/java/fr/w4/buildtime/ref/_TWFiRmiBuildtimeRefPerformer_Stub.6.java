package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTmapEntry;
import fr.w4.buildtime.dynamic.TWFicn;
import fr.w4.buildtime.dynamic.TWFlanguage;
import fr.w4.buildtime.dynamic.TWFmap;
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
 * RMI-IIOP client stub for TWFiRmiBuildtimeRefPerformer. Each method does one of two things. It
 * either marshals the call over IIOP, or, when the target is in the same ORB, calls the servant
 * directly and copies the arguments, results and exceptions.
 */
public class _TWFiRmiBuildtimeRefPerformer_Stub extends Stub implements TWFiRmiBuildtimeRefPerformer {
    // Lazily resolved classes used for value marshalling and servant lookup
    static Class classTWFname;
    /**
     * Each Class field is filled on first use and reused after that.
     */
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
    public TWFicn getIcn(int first, int second, int third, int fourth, int fifth) throws TWFexception, RemoteException {
        try {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        // Passing true asks for a reply, which carries the return value or the
                        // exception.
                        org.omg.CORBA.portable.OutputStream out = _request("getIcn", true);
                        // Arguments are written in declaration order as 32-bit IDL longs. The
                        // receiving side reads them in this exact order, so reordering them or
                        // changing a type breaks the call.
                        out.write_long(first);
                        out.write_long(second);
                        out.write_long(third);
                        out.write_long(fourth);
                        out.write_long(fifth);
                        in = (InputStream) _invoke(out);
                        return (TWFicn) in.read_value(classTWFicn != null ? classTWFicn : (classTWFicn = classForName("fr.w4.buildtime.dynamic.TWFicn")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        // The error reply holds the repository id first and the exception value
                        // after it. Only this id maps to the declared exception; any other id
                        // becomes an UnexpectedException.
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
                        else throw new UnexpectedException(id);
                    } catch (RemarshalException rm) {
                        // The ORB asked for the request to be sent again, for example after a
                        // location forward. The whole call is repeated with the same arguments.
                        return getIcn(first, second, third, fourth, fifth);
                    } finally {
                        // This runs on every path, including the error reply. If _invoke failed,
                        // in is still null, and _releaseReply accepts null.
                        _releaseReply(in);
                    }
                } catch (SystemException sysEx) {
                    // CORBA system exceptions are mapped to RemoteException types, so callers only
                    // see the exceptions declared on the interface.
                    throw Util.mapSystemException(sysEx);
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getIcn", classTWFiRmiBuildtimeRefPerformer != null ? classTWFiRmiBuildtimeRefPerformer : (classTWFiRmiBuildtimeRefPerformer = classForName("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                // A null servant means the call cannot be served locally after all. Calling again
                // re-checks isLocal and can take the remote path.
                if (servantObject == null) return getIcn(first, second, third, fourth, fifth);
                try {
                    // The result is copied so the caller gets the same value semantics as over the
                    // wire and never shares state with the servant's object.
                    return (TWFicn) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getIcn(first, second, third, fourth, fifth), _orb());
                } catch (Throwable ex) {
                    // Exceptions are copied for the same reason. Only TWFexception is declared, so
                    // any other throwable goes through wrapException to become the matching
                    // client-side exception.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof TWFexception) throw (TWFexception) exCopy;
                    else throw Util.wrapException(exCopy);
                } finally {
                    // This always pairs with the preinvoke call, even when the servant throws.
                    _servant_postinvoke(servantObject);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Calls getLanguage on the remote object, or on the colocated servant when the stub is local.
     */
    @Override
    public TWFlanguage getLanguage(int first, int second, int third, int fourth, TWFname name) throws TWFexception, RemoteException {
        try {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getLanguage", true);
                        out.write_long(first);
                        out.write_long(second);
                        out.write_long(third);
                        out.write_long(fourth);
                        // The name is sent as a value type, so a null name goes over as a null
                        // value instead of failing here.
                        out.write_value(name, classTWFname != null ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
                        in = (InputStream) _invoke(out);
                        return (TWFlanguage) in.read_value(classTWFlanguage != null ? classTWFlanguage : (classTWFlanguage = classForName("fr.w4.buildtime.dynamic.TWFlanguage")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
                        else throw new UnexpectedException(id);
                    } catch (RemarshalException rm) {
                        return getLanguage(first, second, third, fourth, name);
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getLanguage", classTWFiRmiBuildtimeRefPerformer != null ? classTWFiRmiBuildtimeRefPerformer : (classTWFiRmiBuildtimeRefPerformer = classForName("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if (servantObject == null) return getLanguage(first, second, third, fourth, name);
                try {
                    // The argument is copied before the servant sees it, so changes the servant
                    // makes to it do not reach the caller's object.
                    return (TWFlanguage) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getLanguage(first, second, third, fourth, (TWFname) Util.copyObject(name, _orb())), _orb());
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
    public TWFmap getMap(int first, int second, int third, int fourth, TWFname firstName, TWFname secondName, short option) throws TWFexception, RemoteException {
        try {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getMap", true);
                        out.write_long(first);
                        out.write_long(second);
                        out.write_long(third);
                        out.write_long(fourth);
                        out.write_value(firstName, classTWFname != null ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
                        out.write_value(secondName, classTWFname != null ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
                        // The option comes after both names and is written as a 16-bit IDL short.
                        // Its position must match the order in which getMap's receiver reads it.
                        out.write_short(option);
                        in = (InputStream) _invoke(out);
                        return (TWFmap) in.read_value(classTWFmap != null ? classTWFmap : (classTWFmap = classForName("fr.w4.buildtime.dynamic.TWFmap")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
                        else throw new UnexpectedException(id);
                    } catch (RemarshalException rm) {
                        return getMap(first, second, third, fourth, firstName, secondName, option);
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getMap", classTWFiRmiBuildtimeRefPerformer != null ? classTWFiRmiBuildtimeRefPerformer : (classTWFiRmiBuildtimeRefPerformer = classForName("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if (servantObject == null) return getMap(first, second, third, fourth, firstName, secondName, option);
                try {
                    // copyObjects copies both names in one pass. If the caller passes the same
                    // TWFname twice, the servant also gets one shared copy, as it would after
                    // remote unmarshalling.
                    Object tmp[] = Util.copyObjects(
                            new Object[]{firstName, secondName}, _orb());
                    firstName = (TWFname) tmp[0];
                    secondName = (TWFname) tmp[1];
                    return (TWFmap) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getMap(first, second, third, fourth, firstName, secondName, option), _orb());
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
    public TWFTmapEntry getMapEntry(int first, int second, int third, int fourth, TWFname name) throws TWFexception, RemoteException {
        try {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getMapEntry", true);
                        out.write_long(first);
                        out.write_long(second);
                        out.write_long(third);
                        out.write_long(fourth);
                        out.write_value(name, classTWFname != null ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
                        in = (InputStream) _invoke(out);
                        return (TWFTmapEntry) in.read_value(classTWFTmapEntry != null ? classTWFTmapEntry : (classTWFTmapEntry = classForName("fr.w4.buildtime.basic.TWFTmapEntry")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
                        else throw new UnexpectedException(id);
                    } catch (RemarshalException rm) {
                        return getMapEntry(first, second, third, fourth, name);
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getMapEntry", classTWFiRmiBuildtimeRefPerformer != null ? classTWFiRmiBuildtimeRefPerformer : (classTWFiRmiBuildtimeRefPerformer = classForName("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
                if (servantObject == null) return getMapEntry(first, second, third, fourth, name);
                try {
                    return (TWFTmapEntry) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) servantObject.servant).getMapEntry(first, second, third, fourth, (TWFname) Util.copyObject(name, _orb())), _orb());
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

}
