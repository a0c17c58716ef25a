package fr.w4.runtime.ref;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

/**
 * Client-side RMI-IIOP stub for TWFiRmiRuntimeRefPerformer. Each method either calls a servant in
 * the same ORB directly or marshals a request to a remote one. Both paths give the caller the same
 * copy-by-value argument behaviour and the same exception types.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer
{

  /**
   * Repository ID that the ORB uses to match this stub to the remote interface. It must match the
   * ID the server side declares, or narrowing and dispatch will not find the object.
   */
  private static final java.lang.String[] _type_ids = {
    "RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"
  };

  /**
   * Returns the shared array itself, so callers must not modify it.
   */
  public java.lang.String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Unlike the methods below, this one tests for the remote case first. Both branches behave the
   * same way as theirs.
   */
  public void addVariableValue(int caseId, int taskId, int rawId, int oldId, fr.w4.basic.TWFname taskName, fr.w4.basic.TWFname token, fr.w4.buildtime.basic.TWFdata data) throws fr.w4.TWFexception, java.rmi.RemoteException
  {
    if (!Util.isLocal(this))
    {
      try
      {
        org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
        try
        {
          // The true flag means a reply is expected. The arguments must be written in exactly this
          // order and with these types, because the receiving side reads them back in the same
          // sequence.
          org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream) _request("addVariableValue", true);
          // Each int goes on the wire as a 32-bit CORBA long.
          _out_stream.write_long(caseId);
          _out_stream.write_long(taskId);
          _out_stream.write_long(rawId);
          _out_stream.write_long(oldId);
          // The Class is looked up on first use and kept in the static field. A concurrent first
          // call only repeats the lookup.
          _out_stream.write_value(taskName, (java.lang.Class) ((classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname"))));
          // token is written with the same TWFname class as taskName.
          _out_stream.write_value(token, (java.lang.Class) ((classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname"))));
          _out_stream.write_value(data, (java.lang.Class) ((classTWFdata != null) ? classTWFdata : (classTWFdata = classForName("fr.w4.buildtime.basic.TWFdata"))));
          // Sends the request and blocks for the reply. A declared user exception comes back as
          // ApplicationException, and a forwarded target comes back as RemarshalException.
          _invoke(_out_stream);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          // The reply stream is kept in _in_stream so the finally block can release it after the
          // exception has been read.
          _in_stream = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
          // The exception's repository ID comes first on the stream, and its value follows. They
          // must be read in that order.
          java.lang.String _id = _in_stream.read_string();
          // Only this ID is turned back into a TWFexception. Any other ID becomes an
          // UnexpectedException whose message is that ID.
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            throw (fr.w4.TWFexception) _in_stream.read_value((java.lang.Class) ((classTWFexception != null) ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception"))));
          }
          else
          {
            throw new java.rmi.UnexpectedException(_id);
          }
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          // Builds the whole request again from the original arguments against the new target.
          // Each forward adds one stack frame.
          addVariableValue(caseId, taskId, rawId, oldId, taskName, token, data);
        }
        finally
        {
          // Runs on every path, including a normal return with no reply stream held, when
          // _in_stream is still null.
          _releaseReply(_in_stream);
        }
      }
      catch (org.omg.CORBA.SystemException _sx)
      {
        // ORB system exceptions are converted to their RemoteException mapping, so callers only
        // see the exceptions the interface declares.
        throw Util.mapSystemException(_sx);
      }
    }
    else
    {
      // Asks the ORB for the co-located servant, checked against the interface class. A null
      // result means the direct call cannot be made.
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("addVariableValue",((classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null)
      {
        // Calls this method again so the local-or-remote decision is made afresh. No servant call
        // has happened at this point.
        addVariableValue(caseId, taskId, rawId, oldId, taskName, token, data);
        return;
      }
      try
      {
        // All object arguments are copied in one call, so references shared between them stay
        // shared in the copies. The servant therefore cannot alter the caller's objects. The int
        // arguments need no copy.
        java.lang.Object _tmp[] = Util.copyObjects(new java.lang.Object[]{taskName, token, data}, _orb());
        fr.w4.basic.TWFname taskName_copy = (fr.w4.basic.TWFname)_tmp[0];
        fr.w4.basic.TWFname token_copy = (fr.w4.basic.TWFname)_tmp[1];
        fr.w4.buildtime.basic.TWFdata data_copy = (fr.w4.buildtime.basic.TWFdata)_tmp[2];
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).addVariableValue(caseId, taskId, rawId, oldId, taskName_copy, token_copy, data_copy);
      }
      catch (java.lang.Throwable _ex)
      {
        // The thrown exception is copied as well, so the caller does not share state with the
        // servant. Only TWFexception keeps its type. Anything else is wrapped the way the remote
        // path would report it.
        java.lang.Throwable _ex_copy = (java.lang.Throwable) Util.copyObject(_ex, _orb());
        if (_ex_copy instanceof fr.w4.TWFexception) {
          throw (fr.w4.TWFexception)_ex_copy;
        } else
          throw Util.wrapException(_ex_copy);
      }
      finally
      {
        // Must pair with every successful _servant_preinvoke, whether the call returned or threw.
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Lazily filled Class caches shared by all stub instances. A null field means the class has not
   * been looked up yet.
   */
  static Class classTWFname;

  static Class classTWFexception;

  static Class classTWFiRmiRuntimeRefPerformer;

  /**
   * Holds the TWFname array class, looked up by its array form "[Lfr.w4.basic.TWFname;".
   */
  static Class arrayTWFname;

  static Class classTWFTtask;

  static Class classTWFdata;

  static Class classTWFworkcase;

  static Class classTWFTrawVariable;

  static Class classTWFcaseData;

  static Class classTWFcaseMetrics;

  static Class classTWFrawVariable;

  static Class classTWFTdocument;

  static Class classTWFTcomment;

  static Class classTWFfullWorkcase;

  static Class classTWFtask;

  static Class arrayInt;

  static Class classTWFvector;

  static Class classTWFtaskMetrics;

  static Class classTWFfullTask;

  static Class classTWFworkcaseRef;

  static Class classTWFdocument;

  static Class classTWFevent;

  static Class classTWFarchivedCase;

  /**
   * Local path first, then remote. The four ints go out in parameter order, and resolveToken
   * follows them.
   */
  public void archiveCase(int caseId0, int caseId1, int caseId2, int caseId3, fr.w4.basic.TWFname resolveToken) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("archiveCase", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        // A null servant sends control back through this method to retry the local-or-remote
        // choice. The return keeps the code below from running a second time.
        archiveCase(caseId0, caseId1, caseId2, caseId3, resolveToken);
        return;
      }
      try {
        // resolveToken is copied before the servant sees it, so changes the servant makes do not
        // reach the caller's object.
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)Util.copyObject(resolveToken, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).archiveCase(caseId0, caseId1, caseId2, caseId3, resolveToken_copy);
      }
      catch (java.lang.Throwable _ex) {
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        _servant_postinvoke(_so);
      }
      // Stops the remote code below from also running after a local call.
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("archiveCase", true);
        _out_stream.write_long(caseId0);
        _out_stream.write_long(caseId1);
        _out_stream.write_long(caseId2);
        _out_stream.write_long(caseId3);
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        java.lang.String _id = _in_stream.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          throw (fr.w4.TWFexception)
            _in_stream.read_value
            ((classTWFexception != null) ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
        else
          throw new java.rmi.UnexpectedException(_id);     
      }
      // Retry because the target ORB has forwarded this request
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
        archiveCase(caseId0, caseId1, caseId2, caseId3, resolveToken);
      }
      finally {
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      throw Util.mapSystemException(_ex);
    }
  }
  
  
  /**
   * Like archiveCase, except that the token argument is an array.
   */
  public void archiveTcase(int caseId0, int caseId1, int caseId2, int caseId3, fr.w4.basic.TWFname[] resolveTokens) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("archiveTcase", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        archiveTcase(caseId0, caseId1, caseId2, caseId3, resolveTokens);
        return;
      }
      try {
        // The array is copied as a whole, elements included, before the servant receives it.
        fr.w4.basic.TWFname[] resolveTokens_copy =
          (fr.w4.basic.TWFname[])Util.copyObject(resolveTokens, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).archiveTcase(caseId0, caseId1, caseId2, caseId3, resolveTokens_copy);
      }
      catch (java.lang.Throwable _ex) {
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("archiveTcase", true);
        _out_stream.write_long(caseId0);
        _out_stream.write_long(caseId1);
        _out_stream.write_long(caseId2);
        _out_stream.write_long(caseId3);
        // The array goes through toSerializable and is written with the array class rather than
        // the element class.
        _out_stream.write_value
          (toSerializable(resolveTokens), 
           (arrayTWFname != null) ? arrayTWFname : (arrayTWFname = classForName("[Lfr.w4.basic.TWFname;")));
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        java.lang.String _id = _in_stream.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          throw (fr.w4.TWFexception)
            _in_stream.read_value
            ((classTWFexception != null) ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
        else
          throw new java.rmi.UnexpectedException(_id);     
      }
      // Retry because the target ORB has forwarded this request
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
        archiveTcase(caseId0, caseId1, caseId2, caseId3, resolveTokens);
      }
      finally {
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      throw Util.mapSystemException(_ex);
    }
  }
  
  /**
   * Two object arguments here, so the local path copies them together.
   */
  public void attachDoc(int caseId0, int caseId1, int caseId2, int caseId3, fr.w4.runtime.ref.TWFworkcaseRef caseRef, fr.w4.basic.TWFname resolveToken) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("attachDoc", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        attachDoc(caseId0, caseId1, caseId2, caseId3, caseRef, resolveToken);
        return;
      }
      try {
        // Putting both arguments in one array lets copyObjects keep any shared references between
        // caseRef and resolveToken.
        java.lang.Object[] _args = new java.lang.Object[2];
        _args[0] = caseRef;
        _args[1] = resolveToken;
        java.lang.Object[] _tmp = Util.copyObjects(_args, _orb());
        fr.w4.runtime.ref.TWFworkcaseRef caseRef_copy =
          (fr.w4.runtime.ref.TWFworkcaseRef)_tmp[0];
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)_tmp[1];
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).attachDoc(caseId0, caseId1, caseId2, caseId3, caseRef_copy, resolveToken_copy);
      }
      catch (java.lang.Throwable _ex) {
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("attachDoc", true);
        _out_stream.write_long(caseId0);
        _out_stream.write_long(caseId1);
        _out_stream.write_long(caseId2);
        _out_stream.write_long(caseId3);
        // caseRef is written before resolveToken. The receiving side reads them in this order.
        _out_stream.write_value
          (caseRef, 
           (classTWFworkcaseRef != null) ? classTWFworkcaseRef : (classTWFworkcaseRef = classForName("fr.w4.runtime.ref.TWFworkcaseRef")));
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        java.lang.String _id = _in_stream.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          throw (fr.w4.TWFexception)
            _in_stream.read_value
            ((classTWFexception != null) ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
        else
          throw new java.rmi.UnexpectedException(_id);     
      }
      // Retry because the target ORB has forwarded this request
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
        attachDoc(caseId0, caseId1, caseId2, caseId3, caseRef, resolveToken);
      }
      finally {
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      throw Util.mapSystemException(_ex);
    }
  }   
  
  /**
   * isSuspended is a primitive, so the local call passes it unchanged and the remote call writes
   * it last.
   */
  public void cancelCase(int caseId0, int caseId1, int caseId2, int caseId3, fr.w4.basic.TWFname resolveToken, boolean isSuspended) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("cancelCase", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        cancelCase(caseId0, caseId1, caseId2, caseId3, resolveToken, isSuspended);
        return;
      }
      try {
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)Util.copyObject(resolveToken, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).cancelCase(caseId0, caseId1, caseId2, caseId3, resolveToken_copy, isSuspended);
      }
      catch (java.lang.Throwable _ex) {
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("cancelCase", true);
        _out_stream.write_long(caseId0);
        _out_stream.write_long(caseId1);
        _out_stream.write_long(caseId2);
        _out_stream.write_long(caseId3);
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        // Written after the token. Moving it would shift what the receiving side reads.
        _out_stream.write_boolean(isSuspended);
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        java.lang.String _id = _in_stream.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          throw (fr.w4.TWFexception)
            _in_stream.read_value
            ((classTWFexception != null) ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
        else
          throw new java.rmi.UnexpectedException(_id);     
      }
      // Retry because the target ORB has forwarded this request
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
        cancelCase(caseId0, caseId1, caseId2, caseId3, resolveToken, isSuspended);
      }
      finally {
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      throw Util.mapSystemException(_ex);
    }
  }       
  
  /**
   * Same shape as archiveCase, dispatched under the operation name "cancelEvent".
   */
  public void cancelEvent(int caseId0, int caseId1, int caseId2, int caseId3, fr.w4.basic.TWFname resolveToken) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("cancelEvent", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        cancelEvent(caseId0, caseId1, caseId2, caseId3, resolveToken);
        return;
      }
      try {
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)Util.copyObject(resolveToken, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).cancelEvent(caseId0, caseId1, caseId2, caseId3, resolveToken_copy);
      }
      catch (java.lang.Throwable _ex) {
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("cancelEvent", true);
        _out_stream.write_long(caseId0);
        _out_stream.write_long(caseId1);
        _out_stream.write_long(caseId2);
        _out_stream.write_long(caseId3);
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        java.lang.String _id = _in_stream.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          throw (fr.w4.TWFexception)
            _in_stream.read_value
            ((classTWFexception != null) ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
        else
          throw new java.rmi.UnexpectedException(_id);     
      }
      // Retry because the target ORB has forwarded this request
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
        cancelEvent(caseId0, caseId1, caseId2, caseId3, resolveToken);
      }
      finally {
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      throw Util.mapSystemException(_ex);
    }
  }   
  
  /**
   * Same shape as archiveCase, dispatched under the operation name "cancelTask".
   */
  public void cancelTask(int caseId0, int caseId1, int caseId2, int caseId3, fr.w4.basic.TWFname resolveToken) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("cancelTask", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        cancelTask(caseId0, caseId1, caseId2, caseId3, resolveToken);
        return;
      }
      try {
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)Util.copyObject(resolveToken, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).cancelTask(caseId0, caseId1, caseId2, caseId3, resolveToken_copy);
      }
      catch (java.lang.Throwable _ex) {
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        _servant_postinvoke(_so);
      }
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("cancelTask", true);
        _out_stream.write_long(caseId0);
        _out_stream.write_long(caseId1);
        _out_stream.write_long(caseId2);
        _out_stream.write_long(caseId3);
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        java.lang.String _id = _in_stream.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          throw (fr.w4.TWFexception)
            _in_stream.read_value
            ((classTWFexception != null) ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception")));
        else
          throw new java.rmi.UnexpectedException(_id);     
      }
      // Retry because the target ORB has forwarded this request
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
        cancelTask(caseId0, caseId1, caseId2, caseId3, resolveToken);
      }
      finally {
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      throw Util.mapSystemException(_ex);
    }
  }        



}
