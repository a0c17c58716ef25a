package fr.w4.runtime.ref;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

/**
 ** RMI-IIOP stub for TWFiRmiRuntimeRefPerformer.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements TWFiRmiRuntimeRefPerformer {
    /**
     * Repository id this stub reports for the remote interface; a servant or reference must carry
     * the same id for the stub to be used with it.
     */
    private static final String[] typeIds = {"RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"};
    /**
     * Each of these fields caches a Class object. It is filled by the class$ call on first use and
     * reused afterwards, so the lookup runs at most once per field under normal use.
     */
    static Class class$fr$w4$basic$TWFname;
    static Class class$fr$w4$TWFexception;
    static Class class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer;
    static Class array$Lfr$w4$basic$TWFname;
    static Class class$fr$w4$runtime$dynamic$TWFTrawVariable;
    static Class class$fr$w4$runtime$dynamic$TWFTdocument;
    static Class class$fr$w4$runtime$dynamic$TWFarchivedCase;

    /**
     * Sends a case export request; the remote and local paths must throw the same exceptions so
     * that callers cannot tell which path ran.
     */
    public void exportTcase(int aProcessNumber, int aQueueNumber, int aCMPI, int aNetMsgVersion,
                            fr.w4.basic.TWFname[] aSuggestedErrorHandlePgms)
        throws fr.w4.TWFexception, java.rmi.RemoteException {
        // When the servant lives in this ORB, the else branch calls it directly and skips IIOP
        // marshalling.
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _in_$ = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _out_$ = (org.omg.CORBA_2_3.portable.OutputStream)
                            this._request("exportTcase", true);
                    // The writes must keep this order, because the receiving side reads them in
                    // parameter order; each int goes out as a 32-bit CORBA long.
                    _out_$.write_long(aProcessNumber);
                    _out_$.write_long(aQueueNumber);
                    _out_$.write_long(aCMPI);
                    _out_$.write_long(aNetMsgVersion);
                    _out_$.write_value(toSerializable(aSuggestedErrorHandlePgms),
                            array$Lfr$w4$basic$TWFname != null ?
                            array$Lfr$w4$basic$TWFname :
                            (array$Lfr$w4$basic$TWFname = class$("[Lfr.w4.basic.TWFname;")) );
                    // The reply body is ignored because there is no return value. Only an
                    // exception reply changes the outcome.
                    _invoke(_out_$);
                } catch (org.omg.CORBA.portable.ApplicationException _err_$) {
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_err_$.getInputStream();
                    String _exId_$ = _in_$.read_string();
                    // Only this repository id is turned back into a TWFexception; any other
                    // application exception id becomes an UnexpectedException that carries the id.
                    if (_exId_$.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)
                            _in_$.read_value(class$fr$w4$TWFexception != null ?
                            class$fr$w4$TWFexception :
                            (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                    } else throw new java.rmi.UnexpectedException(_exId_$);
                } catch (org.omg.CORBA.portable.RemarshalException _err_$) {
                    // On a remarshal request the whole call is made again, which also repeats the
                    // local check. The shown code sets no limit on how many times this can happen.
                    exportTcase(aProcessNumber,aQueueNumber,aCMPI,aNetMsgVersion,aSuggestedErrorHandlePgms);
                }
                finally {
                    // Runs on every path, so the reply stream is released even when an exception
                    // was read from it. It is still null if no reply was obtained.
                    this._releaseReply(_in_$);
                }
            } catch (org.omg.CORBA.SystemException _sysEx_$) {
                // Converts CORBA system exceptions into the matching RemoteException that the
                // interface declares.
                throw Util.mapSystemException(_sysEx_$);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so_$ =
                _servant_preinvoke("exportTcase",
                    class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null ?
                        class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer :
                        (class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));

             // A null servant object means the direct call is not possible this time, so the
             // method is called again to go through the normal dispatch.
             if (_so_$ == null) {
                 exportTcase(aProcessNumber,aQueueNumber,aCMPI,aNetMsgVersion,aSuggestedErrorHandlePgms);
                 return;
             }

             try {
                 // The argument is copied before it reaches the servant, which gives pass-by-value
                 // semantics like the remote path; the servant never shares the caller's array.
                 fr.w4.basic.TWFname[] aSuggestedErrorHandlePgms_copy = (fr.w4.basic.TWFname[])Util.copyObject(aSuggestedErrorHandlePgms, _orb());
                 ((TWFiRmiRuntimeRefPerformer)_so_$.servant).exportTcase(aProcessNumber,aQueueNumber,aCMPI,aNetMsgVersion,aSuggestedErrorHandlePgms_copy);


             } catch (Throwable _ex_)  {
                 // The thrown object is copied as well, so the caller and the servant never hold
                 // the same exception instance.
                 Throwable _exCopy_ = (Throwable) Util.copyObject(_ex_, _orb());

                 if (_exCopy_ instanceof fr.w4.TWFexception)
                     throw (fr.w4.TWFexception) _exCopy_;
                  // Every non-TWFexception throwable is mapped to the client-side form the remote
                  // path would produce.
                  throw Util.wrapException(_exCopy_);

             }  finally {
                 // Pairs with _servant_preinvoke and runs whether the call returned or threw.
                 _servant_postinvoke(_so_$);
             } // end of try-catch block
        } // end of if-else
}  // end of exportTcase


    /**
     * Fetches an ancillary document; the marshalling order is the four ints, then the name.
     */
    public fr.w4.runtime.dynamic.TWFTdocument getAncillaryDocs(int aProcessnumber, int aQueueNumber,
                                                               int aCycleNumber, int aCMPI,
                                                               fr.w4.basic.TWFname anAncillaryDocName)
        throws fr.w4.TWFexception, java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _in_$ = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _out_$ = (org.omg.CORBA_2_3.portable.OutputStream)
                            this._request("getAncillaryDocs", true);
                    _out_$.write_long(aProcessnumber);
                    _out_$.write_long(aQueueNumber);
                    _out_$.write_long(aCycleNumber);
                    _out_$.write_long(aCMPI);
                    _out_$.write_value(anAncillaryDocName,
                            class$fr$w4$basic$TWFname != null ?
                            class$fr$w4$basic$TWFname :
                            (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")) );
                    // The reply stream is kept in _in_$ so that the finally block can release it
                    // after the result has been read.
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_$);
                    return (fr.w4.runtime.dynamic.TWFTdocument)
                        _in_$.read_value(class$fr$w4$runtime$dynamic$TWFTdocument != null ?
                        class$fr$w4$runtime$dynamic$TWFTdocument :
                        (class$fr$w4$runtime$dynamic$TWFTdocument = class$("fr.w4.runtime.dynamic.TWFTdocument")));
                } catch (org.omg.CORBA.portable.ApplicationException _err_$) {
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_err_$.getInputStream();
                    String _exId_$ = _in_$.read_string();
                    if (_exId_$.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)
                            _in_$.read_value(class$fr$w4$TWFexception != null ?
                            class$fr$w4$TWFexception :
                            (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                    } else throw new java.rmi.UnexpectedException(_exId_$);
                } catch (org.omg.CORBA.portable.RemarshalException _err_$) {
                    // Retries the whole call and returns its result.
                    return getAncillaryDocs(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anAncillaryDocName);
                } finally {
                    this._releaseReply(_in_$);
                }
            } catch (org.omg.CORBA.SystemException _sysEx_$) {
                throw Util.mapSystemException(_sysEx_$);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so_$
                = _servant_preinvoke("getAncillaryDocs",
                    class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null ?
                        class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer :
                        (class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));

            if (_so_$ == null) {
             return getAncillaryDocs(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anAncillaryDocName);
            }

            try {
                // Only the name needs copying; int arguments are primitives and are passed by
                // value anyway.
                fr.w4.basic.TWFname anAncillaryDocName_copy = (fr.w4.basic.TWFname)Util.copyObject(anAncillaryDocName, _orb());
                // The servant's result is copied before it is returned, so later changes made by
                // the caller cannot reach servant state.
                fr.w4.runtime.dynamic.TWFTdocument _result = (fr.w4.runtime.dynamic.TWFTdocument)
                        Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so_$.servant)
                        .getAncillaryDocs(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anAncillaryDocName_copy), _orb());
                return _result;
            } catch (Throwable _ex_) {
                Throwable _exCopy_ = (Throwable) Util.copyObject(_ex_, _orb());
                if (_exCopy_ instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception) _exCopy_;
                }
                throw Util.wrapException(_exCopy_);
            } finally {
                _servant_postinvoke(_so_$);
            }
        }
    }  // end of getAncillaryDocs

    /**
     * Fetches an archived case; it uses the same wire order and exception mapping as
     * getAncillaryDocs.
     */
    public fr.w4.runtime.dynamic.TWFarchivedCase getArchivedCase(int aProcessnumber, int aQueueNumber,
                                                                 int aCycleNumber, int aCMPI, 
                                                                 fr.w4.basic.TWFname anArchiverName)
        throws fr.w4.TWFexception, java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _in_$ = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _out_$ = (org.omg.CORBA_2_3.portable.OutputStream)
                            this._request("getArchivedCase", true);
                    _out_$.write_long(aProcessnumber);
                    _out_$.write_long(aQueueNumber);
                    _out_$.write_long(aCycleNumber);
                    _out_$.write_long(aCMPI);
                    _out_$.write_value(anArchiverName,
                            class$fr$w4$basic$TWFname != null ?
                            class$fr$w4$basic$TWFname :
                            (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")) );
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_$);
                    return (fr.w4.runtime.dynamic.TWFarchivedCase)
                        _in_$.read_value(class$fr$w4$runtime$dynamic$TWFarchivedCase != null ?
                        class$fr$w4$runtime$dynamic$TWFarchivedCase :
                        (class$fr$w4$runtime$dynamic$TWFarchivedCase = class$("fr.w4.runtime.dynamic.TWFarchivedCase")));
                } catch (org.omg.CORBA.portable.ApplicationException _err_$) {
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_err_$.getInputStream();
                    String _exId_$ = _in_$.read_string();
                    if (_exId_$.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)
                            _in_$.read_value(class$fr$w4$TWFexception != null ?
                            class$fr$w4$TWFexception :
                            (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                    } else throw new java.rmi.UnexpectedException(_exId_$);
                } catch (org.omg.CORBA.portable.RemarshalException _err_$) {
                    return getArchivedCase(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anArchiverName);
                } finally {
                    this._releaseReply(_in_$);
                }
            } catch (org.omg.CORBA.SystemException _sysEx_$) {
                throw Util.mapSystemException(_sysEx_$);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so_$
                = _servant_preinvoke("getArchivedCase",
                    class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null ?
                        class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer :
                        (class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));

            if (_so_$ == null) {
                return getArchivedCase(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anArchiverName);
            }

            try {
                fr.w4.basic.TWFname anArchiverName_copy = (fr.w4.basic.TWFname)Util.copyObject(anArchiverName, _orb());
                fr.w4.runtime.dynamic.TWFarchivedCase _result = (fr.w4.runtime.dynamic.TWFarchivedCase)
                        Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so_$.servant)
                        .getArchivedCase(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anArchiverName_copy), _orb());
                return _result;
            } catch (Throwable _ex_) {
                Throwable _exCopy_ = (Throwable) Util.copyObject(_ex_, _orb());

                if (_exCopy_ instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception)_exCopy_;
                }

                throw Util.wrapException(_exCopy_);
            } finally {
                _servant_postinvoke(_so_$);
            } // end of try-catch block
        } // end of if
    }  // end of getArchivedCase

    /**
     * Fetches archived variables. keepArchive is the only non-int, non-name argument and is
     * written last, after the name.
     */
    public fr.w4.runtime.dynamic.TWFTrawVariable getArchivedVariables(int aProcessnumber, int aQueueNumber, 
                                                                      int aCycleNumber, int aCMPI,
                                                                      fr.w4.basic.TWFname anArchiverName, 
                                                                      boolean keepArchive)
        throws fr.w4.TWFexception, java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _in_$ = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _out_$ = (org.omg.CORBA_2_3.portable.OutputStream)
                            this._request("getArchivedVariables", true);
                    _out_$.write_long(aProcessnumber);
                    _out_$.write_long(aQueueNumber);
                    _out_$.write_long(aCycleNumber);
                    _out_$.write_long(aCMPI);
                    _out_$.write_value(anArchiverName,
                            class$fr$w4$basic$TWFname != null ?
                            class$fr$w4$basic$TWFname :
                            (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")) );
                    // The boolean has to follow the name on the wire to match the receiving side's
                    // read order.
                    _out_$.write_boolean(keepArchive);
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_$);
                    return (fr.w4.runtime.dynamic.TWFTrawVariable)
                        _in_$.read_value(class$fr$w4$runtime$dynamic$TWFTrawVariable != null ?
                        class$fr$w4$runtime$dynamic$TWFTrawVariable :
                        (class$fr$w4$runtime$dynamic$TWFTrawVariable = class$("fr.w4.runtime.dynamic.TWFTrawVariable")));
                } catch (org.omg.CORBA.portable.ApplicationException _err_$) {
                     _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_err_$.getInputStream();
                    String _exId_$ = _in_$.read_string();
                    if (_exId_$.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception)
                            _in_$.read_value(class$fr$w4$TWFexception != null ?
                            class$fr$w4$TWFexception :
                            (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                    } else throw new java.rmi.UnexpectedException(_exId_$);
                } catch (org.omg.CORBA.portable.RemarshalException _err_$) {
                    // Retries with every argument, including keepArchive, so the second attempt
                    // sends the same request.
                    return getArchivedVariables(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anArchiverName,keepArchive);
                } finally {
                    this._releaseReply(_in_$);
                }
            } catch (org.omg.CORBA.SystemException _sysEx_$) {
                throw Util.mapSystemException(_sysEx_$);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so_$ =
                _servant_preinvoke("getArchivedVariables",
                    class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null ?
                        class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer :
                        (class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));

            if (_so_$ == null) {
             return getArchivedVariables(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anArchiverName,keepArchive);
            }

             try {
                 // keepArchive is passed unchanged because it is a primitive; only the name and
                 // the result are copied.
                 fr.w4.basic.TWFname anArchiverName_copy = (fr.w4.basic.TWFname) Util.copyObject(anArchiverName, _orb());
                 fr.w4.runtime.dynamic.TWFTrawVariable _result = (fr.w4.runtime.dynamic.TWFTrawVariable)
                         Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so_$.servant)
                         .getArchivedVariables(aProcessnumber,aQueueNumber,aCycleNumber,aCMPI,anArchiverName_copy,keepArchive), 
                             _orb());
                 return _result;
             } catch (Throwable _ex_) {
                 Throwable _exCopy_ = (Throwable) Util.copyObject(_ex_, _orb());

                 if (_exCopy_ instanceof fr.w4.TWFexception)
                 {
                         throw (fr.w4.TWFexception) _exCopy_;
                 }
                 else
                 {
                    throw Util.wrapException(_exCopy_);
                 }
             }  finally {
                 _servant_postinvoke(_so_$);
             }
        }
    }  // end of getArchivedVariables
}
