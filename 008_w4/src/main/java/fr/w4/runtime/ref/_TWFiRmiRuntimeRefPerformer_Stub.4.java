package fr.w4.runtime.ref;

// RMI-IIOP stub: remote calls are marshalled through _request/_invoke, co-located calls go
// straight to the servant with copied arguments. A RemarshalException retries the same call.
public class _TWFiRmiRuntimeRefPerformer_Stub
    extends javax.rmi.CORBA.Stub
    implements fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer
{

    /**
     * Class objects resolved by name on first use and then reused; null means not yet resolved.
     * They are static, so all instances and all methods below share them.
     */
    static Class nameClass;
    static Class exceptionClass;
    static Class performerClass;
    static Class ttaskClass;
    static Class rawVariableClass;
    static Class taskClass;

    /**
     * Sends four ints, two TWFname values, a TWFTrawVariable and two booleans, in that order, and
     * returns a TWFTtask.
     */
    public fr.w4.runtime.dynamic.TWFTtask endTask(int arg1, int arg2, int arg3, int arg4, fr.w4.basic.TWFname arg5, fr.w4.basic.TWFname arg6, fr.w4.runtime.dynamic.TWFTrawVariable arg7, boolean arg8, boolean arg9)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        try {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        // Arguments must be written in exactly this order and with these types,
                        // because the receiving side reads them back by position. The true flag
                        // asks for a reply.
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("endTask", true);
                        // write_long carries a 32-bit IDL long, so each Java int goes over
                        // unchanged.
                        out.write_long(arg1);
                        out.write_long(arg2);
                        out.write_long(arg3);
                        out.write_long(arg4);
                        out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                        out.write_value(arg6, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                        out.write_value(arg7, rawVariableClass == null ? (rawVariableClass = this.classOf("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass);
                        out.write_boolean(arg8);
                        out.write_boolean(arg9);
                        in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
                        // The reply is read as a TWFTtask. endTaskGetNext reads a TWFtask at the
                        // same point, which is a different class with its own cache field.
                        return (fr.w4.runtime.dynamic.TWFTtask) in.read_value(ttaskClass == null ? (ttaskClass = this.classOf("fr.w4.runtime.dynamic.TWFTtask")) : ttaskClass);
                    } catch (org.omg.CORBA.portable.ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        // A user exception reply starts with its repository id. Only the
                        // TWFexceptionEx id is turned back into a TWFexception; any other id
                        // becomes an UnexpectedException carrying that id.
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                        }
                        throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.portable.RemarshalException ex) {
                        // The ORB asked for the request to be sent again. The whole call is
                        // repeated with the same arguments, including the local-or-remote
                        // decision.
                        return endTask(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
                    } finally {
                        // Runs on every exit. in holds the reply stream after _invoke or an
                        // ApplicationException, and is still null if the request failed before
                        // either.
                        this._releaseReply(in);
                    }
                } catch (org.omg.CORBA.SystemException ex) {
                    // CORBA system exceptions are mapped to RemoteException subclasses, so callers
                    // see only the declared exception types.
                    throw javax.rmi.CORBA.Util.mapSystemException(ex);
                }
            } else {
                // Asks the ORB for a co-located servant; the class argument names the interface
                // that servant must implement.
                org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("endTask", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
                // null means the servant can't be used in-process for this call. Calling again
                // repeats the isLocal check and may take the remote path.
                if (so == null) {
                    return endTask(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
                }
                try {
                    // Only the object arguments are copied; ints and booleans are passed as they
                    // are. Copying keeps remote-call semantics: the servant can't change the
                    // caller's objects, and the result is copied back for the same reason.
                    Object[] copy_args = javax.rmi.CORBA.Util.copyObjects(new java.lang.Object[] {
                        arg5, arg6, arg7
                    }, this._orb());
                    arg5 = (fr.w4.basic.TWFname) copy_args[0];
                    arg6 = (fr.w4.basic.TWFname) copy_args[1];
                    arg7 = (fr.w4.runtime.dynamic.TWFTrawVariable) copy_args[2];
                    return (fr.w4.runtime.dynamic.TWFTtask) javax.rmi.CORBA.Util.copyObject(((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).endTask(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9), this._orb());
                } catch (java.lang.Throwable ex) {
                    // A thrown exception is copied like a result. TWFexception is then thrown as
                    // declared, and anything else is wrapped by Util.wrapException.
                    java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (ex2 instanceof fr.w4.TWFexception) {
                        throw (fr.w4.TWFexception) ex2;
                    }
                    throw javax.rmi.CORBA.Util.wrapException(ex2);
                } finally {
                    // Must pair with _servant_preinvoke on every exit from the try, including
                    // exceptions.
                    this._servant_postinvoke(so);
                }
            }
        } catch (java.lang.Throwable thrown) {
            // Every Throwable from either path, checked or not, passes through rethrow before it
            // leaves this method.
            throw rethrow(thrown);
        }
    }

    /**
     * Same wire layout as endTask without the two trailing booleans; the result is a TWFtask
     * rather than a TWFTtask.
     */
    public fr.w4.runtime.dynamic.TWFtask endTaskGetNext(int arg1, int arg2, int arg3, int arg4, fr.w4.basic.TWFname arg5, fr.w4.basic.TWFname arg6, fr.w4.runtime.dynamic.TWFTrawVariable arg7)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        try {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("endTaskGetNext", true);
                        out.write_long(arg1);
                        out.write_long(arg2);
                        out.write_long(arg3);
                        out.write_long(arg4);
                        out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                        out.write_value(arg6, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                        out.write_value(arg7, rawVariableClass == null ? (rawVariableClass = this.classOf("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass);
                        in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
                        // Uses taskClass, not ttaskClass; mixing the two cache fields would read
                        // the reply as the wrong class.
                        return (fr.w4.runtime.dynamic.TWFtask) in.read_value(taskClass == null ? (taskClass = this.classOf("fr.w4.runtime.dynamic.TWFtask")) : taskClass);
                    } catch (org.omg.CORBA.portable.ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                        }
                        throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.portable.RemarshalException ex) {
                        return endTaskGetNext(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                    } finally {
                        this._releaseReply(in);
                    }
                } catch (org.omg.CORBA.SystemException ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException(ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("endTaskGetNext", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
                if (so == null) {
                    return endTaskGetNext(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                }
                try {
                    Object[] copy_args = javax.rmi.CORBA.Util.copyObjects(new java.lang.Object[] {
                        arg5, arg6, arg7
                    }, this._orb());
                    arg5 = (fr.w4.basic.TWFname) copy_args[0];
                    arg6 = (fr.w4.basic.TWFname) copy_args[1];
                    arg7 = (fr.w4.runtime.dynamic.TWFTrawVariable) copy_args[2];
                    return (fr.w4.runtime.dynamic.TWFtask) javax.rmi.CORBA.Util.copyObject(((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).endTaskGetNext(arg1, arg2, arg3, arg4, arg5, arg6, arg7), this._orb());
                } catch (java.lang.Throwable ex) {
                    java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (ex2 instanceof fr.w4.TWFexception) {
                        throw (fr.w4.TWFexception) ex2;
                    }
                    throw javax.rmi.CORBA.Util.wrapException(ex2);
                } finally {
                    this._servant_postinvoke(so);
                }
            }
        } catch (java.lang.Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The void calls share one shape: four ints and one TWFname, with no result. Unlike endTask,
     * they have no outer rethrow wrapper, so exceptions leave directly.
     */
    public void eventDeadlineExpired(int arg1, int arg2, int arg3, int arg4, fr.w4.basic.TWFname arg5)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("eventDeadlineExpired", true);
                    out.write_long(arg1);
                    out.write_long(arg2);
                    out.write_long(arg3);
                    out.write_long(arg4);
                    out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                    // The reply stream is discarded, so in stays null after a normal reply and
                    // _releaseReply gets null.
                    this._invoke(out);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                    }
                    throw new java.rmi.UnexpectedException(id);
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    // After the repeated call returns, execution falls through the finally block
                    // and this method returns normally.
                    eventDeadlineExpired(arg1, arg2, arg3, arg4, arg5);
                } finally {
                    this._releaseReply(in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("eventDeadlineExpired", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
            if (so == null) {
                // The return is needed so the local path isn't also run after the repeated call.
                eventDeadlineExpired(arg1, arg2, arg3, arg4, arg5);
                return;
            }
            try {
                // arg5 is the only object argument, so it is the only one copied before the
                // servant sees it.
                arg5 = (fr.w4.basic.TWFname) javax.rmi.CORBA.Util.copyObject(arg5, this._orb());
                ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).eventDeadlineExpired(arg1, arg2, arg3, arg4, arg5);
            } catch (java.lang.Throwable ex) {
                java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                if (ex2 instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception) ex2;
                }
                throw javax.rmi.CORBA.Util.wrapException(ex2);
            } finally {
                this._servant_postinvoke(so);
            }
        }
    }

    public void eventOccurred(int arg1, int arg2, int arg3, int arg4, fr.w4.basic.TWFname arg5)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("eventOccurred", true);
                    out.write_long(arg1);
                    out.write_long(arg2);
                    out.write_long(arg3);
                    out.write_long(arg4);
                    out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                    this._invoke(out);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                    }
                    throw new java.rmi.UnexpectedException(id);
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    eventOccurred(arg1, arg2, arg3, arg4, arg5);
                } finally {
                    this._releaseReply(in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("eventOccurred", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
            if (so == null) {
                eventOccurred(arg1, arg2, arg3, arg4, arg5);
                return;
            }
            try {
                arg5 = (fr.w4.basic.TWFname) javax.rmi.CORBA.Util.copyObject(arg5, this._orb());
                ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).eventOccurred(arg1, arg2, arg3, arg4, arg5);
            } catch (java.lang.Throwable ex) {
                java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                if (ex2 instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception) ex2;
                }
                throw javax.rmi.CORBA.Util.wrapException(ex2);
            } finally {
                this._servant_postinvoke(so);
            }
        }
    }

    public void exportCase(int arg1, int arg2, int arg3, int arg4, fr.w4.basic.TWFname arg5)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("exportCase", true);
                    out.write_long(arg1);
                    out.write_long(arg2);
                    out.write_long(arg3);
                    out.write_long(arg4);
                    out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                    this._invoke(out);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                    }
                    throw new java.rmi.UnexpectedException(id);
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    exportCase(arg1, arg2, arg3, arg4, arg5);
                } finally {
                    this._releaseReply(in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("exportCase", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
            if (so == null) {
                exportCase(arg1, arg2, arg3, arg4, arg5);
                return;
            }
            try {
                arg5 = (fr.w4.basic.TWFname) javax.rmi.CORBA.Util.copyObject(arg5, this._orb());
                ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).exportCase(arg1, arg2, arg3, arg4, arg5);
            } catch (java.lang.Throwable ex) {
                java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                if (ex2 instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception) ex2;
                }
                throw javax.rmi.CORBA.Util.wrapException(ex2);
            } finally {
                this._servant_postinvoke(so);
            }
        }
    }

}
