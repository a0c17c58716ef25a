package fr.w4.runtime.ref;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

// CORBA stub for the remote performer interface. Fetches case, ancillary document, metrics and
// comment data, either through a remote request or through a local servant.
public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements TWFiRmiRuntimeRefPerformer {
  
  /**
   * These Class references are looked up on first use and then shared by every stub instance.
   */
  static Class twfNameClass;
  static Class twfExceptionClass;
  static Class performerClass;
  static Class workcaseClass;
  static Class caseMetricsClass;
  static Class documentClass;
  static Class commentClass;

  /**
   * Fetches a workcase by four integer keys and a name. It goes remote unless the servant lives in
   * the same ORB, where it is called directly.
   */
  public fr.w4.runtime.dynamic.TWFworkcase getCase(int pid, int iid, int rid, int wid, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException {

    if (!Util.isLocal(this)) {
      try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
          // The second argument asks for a reply; false would make this a oneway request with
          // nothing to read.
          final org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getCase", true);
          // Arguments are written as 32-bit IDL longs, in the order the receiving side reads them.
          // Reordering or retyping a write breaks the call.
          out.write_long(pid);
          out.write_long(iid);
          out.write_long(rid);
          out.write_long(wid);
          out.write_value(name, (twfNameClass == null ? twfNameClass = class$("fr.w4.basic.TWFname") : twfNameClass));
          in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);

          // The reply holds a single value of the declared return type.
          return (fr.w4.runtime.dynamic.TWFworkcase) in.read_value((workcaseClass == null ? workcaseClass = class$("fr.w4.runtime.dynamic.TWFworkcase") : workcaseClass));
        } catch (org.omg.CORBA.portable.ApplicationException e) {
          in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
          final String id = in.read_string();
          // The reply's repository ID names the user exception. Only the TWFexception mapping is
          // recognised here; any other ID reaches the caller as an UnexpectedException carrying
          // that ID.
          if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
            throw (fr.w4.TWFexception) in.read_value((twfExceptionClass == null ? twfExceptionClass = class$("fr.w4.TWFexception") : twfExceptionClass));
          }

          throw new java.rmi.UnexpectedException(id);
        } catch (org.omg.CORBA.portable.RemarshalException e) {
          // The ORB raises RemarshalException when the request must be sent again, for example
          // after a location forward. The whole call is rebuilt from the original arguments. The
          // code sets no limit on how many times this repeats.
          return this.getCase(pid, iid, rid, wid, name);
        } finally {
          // This runs on every path, including when no reply was read and in is still null.
          this._releaseReply(in);
        }
      } catch (org.omg.CORBA.SystemException e) {
        // CORBA system exceptions become the matching java.rmi exceptions, so callers only see the
        // exceptions the interface declares.
        throw Util.mapSystemException(e);
      }

    } else {
      final org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("getCase", (performerClass == null ? performerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer") : performerClass));
      // A null servant means the local call cannot be made after all, so the method starts over
      // and takes whichever path Util.isLocal then picks.
      if (so == null) {
        return this.getCase(pid, iid, rid, wid, name);
      }
      try {
        // The argument is copied before the servant sees it, so a local call passes by value just
        // as a remote one does. The servant cannot change the caller's object.
        fr.w4.basic.TWFname name2 = (fr.w4.basic.TWFname) Util.copyObject(name, this._orb());
        final fr.w4.runtime.dynamic.TWFworkcase result = ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).getCase(pid, iid, rid, wid, name2);
        // The result is copied for the same reason: the caller must never share state with the
        // servant.
        return (fr.w4.runtime.dynamic.TWFworkcase) Util.copyObject(result, this._orb());
      } catch (java.lang.Throwable ex) {
        java.lang.Throwable exCopy = null;
        // Thrown exceptions are copied too. Only TWFexception passes through as itself; anything
        // else is turned by Util.wrapException into the client-side exception.
        exCopy = (java.lang.Throwable) Util.copyObject(ex, this._orb());
        if (exCopy instanceof fr.w4.TWFexception)
          throw (fr.w4.TWFexception) exCopy;
        else
          throw Util.wrapException(exCopy);
      } finally {
        // Every successful _servant_preinvoke must be paired with this release, on normal return
        // and on exception alike.
        this._servant_postinvoke(so);
      }
    }
  }
  /**
   * Same protocol as getCase, but the reply is a TWFTdocument under the operation name
   * "getCaseAncillary".
   */
  public fr.w4.runtime.dynamic.TWFTdocument getCaseAncillary(int pid, int iid, int rid, int wid, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException {

    if (!Util.isLocal(this)) {
      try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
          final org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getCaseAncillary", true);
          out.write_long(pid);
          out.write_long(iid);
          out.write_long(rid);
          out.write_long(wid);
          out.write_value(name, (twfNameClass == null ? twfNameClass = class$("fr.w4.basic.TWFname") : twfNameClass));
          in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);

          return (fr.w4.runtime.dynamic.TWFTdocument) in.read_value((documentClass == null ? documentClass = class$("fr.w4.runtime.dynamic.TWFTdocument") : documentClass));
        } catch (org.omg.CORBA.portable.ApplicationException e) {
          in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
          final String id = in.read_string();
          if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
            throw (fr.w4.TWFexception) in.read_value((twfExceptionClass == null ? twfExceptionClass = class$("fr.w4.TWFexception") : twfExceptionClass));
          }

          throw new java.rmi.UnexpectedException(id);
        } catch (org.omg.CORBA.portable.RemarshalException e) {
          return this.getCaseAncillary(pid, iid, rid, wid, name);
        } finally {
          this._releaseReply(in);
        }
      } catch (org.omg.CORBA.SystemException e) {
        throw Util.mapSystemException(e);
      }

    } else {
      final org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("getCaseAncillary", (performerClass == null ? performerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer") : performerClass));
      if (so == null) {
        return this.getCaseAncillary(pid, iid, rid, wid, name);
      }
      try {
        fr.w4.basic.TWFname name2 = (fr.w4.basic.TWFname) Util.copyObject(name, this._orb());
        final fr.w4.runtime.dynamic.TWFTdocument result = ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).getCaseAncillary(pid, iid, rid, wid, name2);
        return (fr.w4.runtime.dynamic.TWFTdocument) Util.copyObject(result, this._orb());
      } catch (java.lang.Throwable ex) {
        java.lang.Throwable exCopy = null;
        exCopy = (java.lang.Throwable) Util.copyObject(ex, this._orb());
        if (exCopy instanceof fr.w4.TWFexception)
          throw (fr.w4.TWFexception) exCopy;
        else
          throw Util.wrapException(exCopy);
      } finally {
        this._servant_postinvoke(so);
      }
    }
  }
  /**
   * Same protocol as getCase, but the reply is a TWFcaseMetrics under the operation name
   * "getCaseMetrics".
   */
  public fr.w4.runtime.dynamic.TWFcaseMetrics getCaseMetrics(int pid, int iid, int rid, int wid, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException {

    if (!Util.isLocal(this)) {
      try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
          final org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getCaseMetrics", true);
          out.write_long(pid);
          out.write_long(iid);
          out.write_long(rid);
          out.write_long(wid);
          out.write_value(name, (twfNameClass == null ? twfNameClass = class$("fr.w4.basic.TWFname") : twfNameClass));
          in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);

          return (fr.w4.runtime.dynamic.TWFcaseMetrics) in.read_value((caseMetricsClass == null ? caseMetricsClass = class$("fr.w4.runtime.dynamic.TWFcaseMetrics") : caseMetricsClass));
        } catch (org.omg.CORBA.portable.ApplicationException e) {
          in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
          final String id = in.read_string();
          if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
            throw (fr.w4.TWFexception) in.read_value((twfExceptionClass == null ? twfExceptionClass = class$("fr.w4.TWFexception") : twfExceptionClass));
          }

          throw new java.rmi.UnexpectedException(id);
        } catch (org.omg.CORBA.portable.RemarshalException e) {
          return this.getCaseMetrics(pid, iid, rid, wid, name);
        } finally {
          this._releaseReply(in);
        }
      } catch (org.omg.CORBA.SystemException e) {
        throw Util.mapSystemException(e);
      }

    } else {
      final org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("getCaseMetrics", (performerClass == null ? performerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer") : performerClass));
      if (so == null) {
        return this.getCaseMetrics(pid, iid, rid, wid, name);
      }
      try {
        fr.w4.basic.TWFname name2 = (fr.w4.basic.TWFname) Util.copyObject(name, this._orb());
        final fr.w4.runtime.dynamic.TWFcaseMetrics result = ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).getCaseMetrics(pid, iid, rid, wid, name2);
        return (fr.w4.runtime.dynamic.TWFcaseMetrics) Util.copyObject(result, this._orb());
      } catch (java.lang.Throwable ex) {
        java.lang.Throwable exCopy = null;
        exCopy = (java.lang.Throwable) Util.copyObject(ex, this._orb());
        if (exCopy instanceof fr.w4.TWFexception)
          throw (fr.w4.TWFexception) exCopy;
        else
          throw Util.wrapException(exCopy);
      } finally {
        this._servant_postinvoke(so);
      }
    }
  }
  /**
   * Same protocol as getCase, but the reply is a TWFTcomment under the operation name
   * "getComments".
   */
  public fr.w4.runtime.dynamic.TWFTcomment getComments(int pid, int iid, int rid, int wid, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException {

    if (!Util.isLocal(this)) {
      try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
          final org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getComments", true);
          out.write_long(pid);
          out.write_long(iid);
          out.write_long(rid);
          out.write_long(wid);
          out.write_value(name, (twfNameClass == null ? twfNameClass = class$("fr.w4.basic.TWFname") : twfNameClass));
          in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);

          return (fr.w4.runtime.dynamic.TWFTcomment) in.read_value((commentClass == null ? commentClass = class$("fr.w4.runtime.dynamic.TWFTcomment") : commentClass));
        } catch (org.omg.CORBA.portable.ApplicationException e) {
          in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
          final String id = in.read_string();
          if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
            throw (fr.w4.TWFexception) in.read_value((twfExceptionClass == null ? twfExceptionClass = class$("fr.w4.TWFexception") : twfExceptionClass));
          }

          throw new java.rmi.UnexpectedException(id);
        } catch (org.omg.CORBA.portable.RemarshalException e) {
          return this.getComments(pid, iid, rid, wid, name);
        } finally {
          this._releaseReply(in);
        }
      } catch (org.omg.CORBA.SystemException e) {
        throw Util.mapSystemException(e);
      }

    } else {
      final org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("getComments", (performerClass == null ? performerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer") : performerClass));
      if (so == null) {
        return this.getComments(pid, iid, rid, wid, name);
      }
      try {
        fr.w4.basic.TWFname name2 = (fr.w4.basic.TWFname) Util.copyObject(name, this._orb());
        final fr.w4.runtime.dynamic.TWFTcomment result = ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).getComments(pid, iid, rid, wid, name2);
        return (fr.w4.runtime.dynamic.TWFTcomment) Util.copyObject(result, this._orb());
      } catch (java.lang.Throwable ex) {
        java.lang.Throwable exCopy = null;
        exCopy = (java.lang.Throwable) Util.copyObject(ex, this._orb());
        if (exCopy instanceof fr.w4.TWFexception)
          throw (fr.w4.TWFexception) exCopy;
        else
          throw Util.wrapException(exCopy);
      } finally {
        this._servant_postinvoke(so);
      }
    }
  }

}
