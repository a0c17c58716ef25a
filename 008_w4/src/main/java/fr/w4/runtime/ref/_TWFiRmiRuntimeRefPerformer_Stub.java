/*
 * Forwards each call on the TWFiRmiRuntimeRefPerformer interface over RMI-IIOP, or straight to the
 * servant when that servant is colocated in the same ORB. Every method branches on Util.isLocal.
 * The remote path writes the four leading ints as CORBA longs and then the other arguments in
 * signature order. It invokes the request and reads back either the result or a TWFexception sent
 * as a user exception. The local path wraps the servant call in _servant_preinvoke and
 * _servant_postinvoke and copies object arguments, results and exceptions through the ORB. A
 * RemarshalException resends the request. The methods share only the static Class caches, which
 * are filled through loadClass or its aliases.
 */
package fr.w4.runtime.ref;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.runtime.dynamic.TWFTtask;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;
import fr.w4.runtime.dynamic.TWFcaseData;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.buildtime.basic.TWFdata;

/**
 * Extends javax.rmi.CORBA.Stub, which supplies the ORB delegate behind _request, _invoke,
 * _releaseReply, _orb and the servant pre- and post-invocation hooks that every method here relies
 * on. The class declares no instance fields. Everything its methods share is static: the
 * repository id arrays and the Class caches.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer{

  /**
   * Holds the RMI repository id of the remote interface. _ids hands it to the ORB, which consults
   * it when it checks what type this object reference supports.
   */
  private static final java.lang.String[] _type_ids = {
    "RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"
  };

  /**
   * Returns the single-entry id list above, so this stub advertises exactly one interface type to
   * the ORB.
   */
  public java.lang.String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Sends four ints, two TWFname values and a TWFdata value, in that order, and expects no result.
   * The server reads the request body in the same order it was written, so changing the order of
   * the write calls would change the meaning of every value after the change.
   */
  public void addVariableValue(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname taskName, fr.w4.basic.TWFname token, fr.w4.buildtime.basic.TWFdata data) throws fr.w4.TWFexception, java.rmi.RemoteException
  {
    // This method tests the remote case first. archiveCase and most later methods test the local
    // case first, but both branches do the same work.
    if (!Util.isLocal(this))
    {
      try
      {
        // Stays null unless a user exception arrives, because this void call never reads a normal
        // reply. The finally block still passes it to _releaseReply.
        org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
        try
        {
          // _request opens a request for the operation named by the string. The second argument,
          // true, asks for a reply, so _invoke waits until the server answers or fails.
          org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream) _request("addVariableValue", true);
          // Java ints map to CORBA long, which is 32 bits. Each of the four leading ints therefore
          // takes 4 bytes on the wire: 16 bytes in all, plus any alignment padding CDR needs
          // before the first one.
          _out_stream.write_long(sessionHandle);
          _out_stream.write_long(actorId);
          _out_stream.write_long(loginId);
          _out_stream.write_long(priority);
          // write_value marshals the object as a value type with TWFname as its declared type. The
          // Class comes from the static classTWFname cache, which classForName fills on the first
          // use by any method and which later calls reuse.
          _out_stream.write_value(taskName, ((classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname"))));
          // The second name reuses the same cache, which the line above has already filled.
          _out_stream.write_value(token, ((classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname"))));
          // TWFdata has its own cache field. A null data argument is written as a null value
          // rather than failing here.
          _out_stream.write_value(data, ((classTWFdata != null) ? classTWFdata : (classTWFdata = classForName("fr.w4.buildtime.basic.TWFdata"))));
          // _invoke sends the request. It throws ApplicationException when the servant raised a
          // user exception, and RemarshalException when the ORB wants the request sent again, for
          // instance after a location forward.
          _invoke(_out_stream);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          // The exception carries the reply stream, positioned at the exception body. Keeping it
          // in _in_stream lets the finally block release it.
          _in_stream = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
          // A user-exception body starts with the repository id string, which tells which
          // exception type follows.
          java.lang.String _id = _in_stream.read_string();
          // Only the TWFexception id is recognised. Its body is read back as a value and thrown,
          // so callers see the checked exception the interface declares.
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            // read_value takes the expected Class so the ORB can build a TWFexception from the
            // value in the stream.
            throw (fr.w4.TWFexception) _in_stream.read_value(((classTWFexception != null) ? classTWFexception : (classTWFexception = classForName("fr.w4.TWFexception"))));
          }
          else
          {
            // Any other id names an exception this method does not declare, so it is reported as
            // UnexpectedException with the id as its message.
            throw new java.rmi.UnexpectedException(_id);
          }
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          // Resending calls the whole method again, so the isLocal test runs afresh. If the ORB
          // forwards twice, the method is entered three times and only the last entry talks to the
          // server successfully.
          addVariableValue(sessionHandle, actorId, loginId, priority, taskName, token, data);
        }
        finally
        {
          // Runs after success, user exception or remarshal alike, and hands the reply stream back
          // to the ORB. The stream is null when no reply was read.
          _releaseReply(_in_stream);
        }
      }
      catch (org.omg.CORBA.SystemException _sx)
      {
        // CORBA system exceptions, such as communication failures, can come out of _request,
        // _invoke or the stream reads. mapSystemException turns each into the java.rmi
        // RemoteException form that the interface declares.
        throw Util.mapSystemException(_sx);
      }
    }
    else
    {
      // Asks the ORB for the colocated servant of this operation and checks it against the
      // interface class that is passed in. A null result means the call cannot be served locally.
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("addVariableValue",((classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null)
      {
        // Without a usable servant, calling the method again repeats the isLocal test, so the
        // request can take the remote path instead.
        addVariableValue(sessionHandle, actorId, loginId, priority, taskName, token, data);
        // The return keeps the outer call from using the null ServantObject after the repeated
        // call has finished.
        return;
      }
      try
      {
        // copyObjects copies the three object arguments in one pass and keeps any sharing between
        // them. If taskName and token are the same TWFname object, the servant gets one copy that
        // both parameters point to. The ints need no copy because Java passes them by value.
        java.lang.Object _tmp[] = Util.copyObjects(new java.lang.Object[]{taskName, token, data}, _orb());
        // The casts take the copies by position, and the positions match the order of the array
        // built on the line above.
        fr.w4.basic.TWFname taskName_copy = (fr.w4.basic.TWFname)_tmp[0];
        fr.w4.basic.TWFname token_copy = (fr.w4.basic.TWFname)_tmp[1];
        fr.w4.buildtime.basic.TWFdata data_copy = (fr.w4.buildtime.basic.TWFdata)_tmp[2];
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).addVariableValue(sessionHandle, actorId, loginId, priority, taskName_copy, token_copy, data_copy);
      }
      catch (java.lang.Throwable _ex)
      {
        // The exception is copied through the ORB before it leaves, so the caller gets the same
        // by-value view a remote call would give.
        java.lang.Throwable _ex_copy = (java.lang.Throwable) Util.copyObject(_ex, _orb());
        // TWFexception is rethrown as it is. Any other throwable goes through Util.wrapException,
        // which maps it to the exception a remote caller would see.
        if (_ex_copy instanceof fr.w4.TWFexception) {
          throw (fr.w4.TWFexception)_ex_copy;
        } else
          throw Util.wrapException(_ex_copy);
      }
      finally
      {
        // Every ServantObject obtained from _servant_preinvoke must be handed back, so this call
        // sits in finally and runs whether the servant returned or threw.
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Static cache of the TWFname Class, shared by the first group of methods. It stays null until
   * one of them first marshals a name.
   */
  static Class classTWFname;

  /**
   * Static cache of the TWFexception Class, used when a user exception is read back from a reply.
   */
  static Class classTWFexception;

  /**
   * Static cache of the remote interface Class. _servant_preinvoke receives it so the ORB can
   * check the servant's type.
   */
  static Class classTWFiRmiRuntimeRefPerformer;

  /**
   * Static cache of the TWFname[] Class, loaded by its binary name, for calls that write a whole
   * array of names as a single value.
   */
  static Class arrayTWFname;

  /**
   * Static cache of the TWFTtask Class, read when delegateTtaskGetNewTasks unmarshals its result.
   */
  static Class classTWFTtask;

  /**
   * Static cache of the TWFdata Class, used when addVariableValue writes its data argument.
   */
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

  /**
   * Static cache of the int[] Class, loaded by the binary name "[I", for delegateTtaskGetNewTasks.
   */
  static Class arrayInt;

  /**
   * Static cache of the TWFvector Class, used when delegateTtaskGetNewTasks writes its target
   * vector.
   */
  static Class classTWFvector;

  static Class classTWFtaskMetrics;

  static Class classTWFfullTask;

  /**
   * Static cache of the TWFworkcaseRef Class, used by attachDoc for its case reference argument.
   */
  static Class classTWFworkcaseRef;

  static Class classTWFdocument;

  static Class classTWFevent;

  static Class classTWFarchivedCase;

  /**
   * Sends one TWFname after the four ints and returns nothing. The local branch comes first here
   * and ends with an explicit return.
   */
  public void archiveCase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname resolveToken) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      // The interface Class passed here lets the ORB confirm that the colocated servant implements
      // TWFiRmiRuntimeRefPerformer before the cast below.
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("archiveCase", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      // A null ServantObject means the ORB will not serve this call locally, so the method is
      // entered again to choose a path anew.
      if (_so == null) {
        archiveCase(sessionHandle, actorId, loginId, priority, resolveToken);
        return;
      }
      try {
        // One object argument needs only copyObject, because there is no sharing between arguments
        // to keep.
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)Util.copyObject(resolveToken, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).archiveCase(sessionHandle, actorId, loginId, priority, resolveToken_copy);
      }
      catch (java.lang.Throwable _ex) {
        // The caught throwable is copied before it is inspected, so the caller never holds the
        // servant's own exception object.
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
      // Ends the local branch. The remote code below has no else around it, so without this return
      // a local call would also be sent over the wire.
      return;
    }
    try {
      // Declared outside the inner try so that the finally block can release whatever reply stream
      // the catch stored.
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        // The cast to the CORBA 2.3 OutputStream is what provides write_value with a Class
        // argument, which the name needs.
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("archiveCase", true);
        _out_stream.write_long(sessionHandle);
        _out_stream.write_long(actorId);
        _out_stream.write_long(loginId);
        _out_stream.write_long(priority);
        // resolveToken goes as a value of declared type TWFname, after the four longs.
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        // No reply value is read for this void operation. Reaching the end of the try means the
        // server finished without an exception.
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        // The reply stream of an exception reply is kept so the finally block releases it.
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        // The exception's repository id is read first and decides which exception type is read
        // next.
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
        // The retry passes the same arguments again, so the request is rebuilt from scratch rather
        // than reused.
        archiveCase(sessionHandle, actorId, loginId, priority, resolveToken);
      }
      finally {
        // The stream is null on success and on remarshal, because only the exception branch stores
        // one.
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      // Turns CORBA system exceptions from either the request or the reply into RemoteException.
      throw Util.mapSystemException(_ex);
    }
  }
  
  
  /**
   * The array form of archiveCase. resolveTokens travels as a single value of type TWFname[], and
   * a colocated servant receives a copy of the array made by the ORB.
   */
  public void archiveTcase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname[] resolveTokens) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      // Uses the same interface Class cache as the other methods in this group, so only the first
      // of them pays for the lookup.
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("archiveTcase", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        // With no servant, re-entering the method repeats the isLocal test with the original,
        // uncopied array.
        archiveTcase(sessionHandle, actorId, loginId, priority, resolveTokens);
        return;
      }
      try {
        // The copy keeps changes the servant makes to the array or its elements from reaching the
        // caller's array, which matches what a remote call would give.
        fr.w4.basic.TWFname[] resolveTokens_copy =
          (fr.w4.basic.TWFname[])Util.copyObject(resolveTokens, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).archiveTcase(sessionHandle, actorId, loginId, priority, resolveTokens_copy);
      }
      catch (java.lang.Throwable _ex) {
        // The exception copy is made with the same ORB as the argument copy.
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
      // Stops the local branch before the remote code below.
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("archiveTcase", true);
        // The four context ints are written first in every operation, in this order:
        // sessionHandle, actorId, loginId, priority.
        _out_stream.write_long(sessionHandle);
        _out_stream.write_long(actorId);
        _out_stream.write_long(loginId);
        _out_stream.write_long(priority);
        // toSerializable only casts, since every Java array implements Serializable. A null array
        // passes the cast and is written as a null value.
        _out_stream.write_value
          (toSerializable(resolveTokens), 
           (arrayTWFname != null) ? arrayTWFname : (arrayTWFname = classForName("[Lfr.w4.basic.TWFname;")));
        // Sends the request. An empty array is still one value on the wire, and the server decides
        // what an empty list means.
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        // The reply stream of the exception is kept for the finally block.
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        // Reads the repository id that names the exception type in the body.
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
        // Sends the whole request again with the caller's original array.
        archiveTcase(sessionHandle, actorId, loginId, priority, resolveTokens);
      }
      finally {
        // Releases the reply stream after every outcome of the inner try.
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      // Maps a CORBA system exception raised during the call to RemoteException.
      throw Util.mapSystemException(_ex);
    }
  }
  
  /**
   * Carries a TWFworkcaseRef and a TWFname after the four ints, each as a value with its own
   * cached Class, and returns nothing.
   */
  public void attachDoc(int sessionHandle, int actorId, int loginId, int priority, fr.w4.runtime.ref.TWFworkcaseRef caseRef, fr.w4.basic.TWFname resolveToken) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      // Obtains the colocated servant for attachDoc, or null if the ORB will not allow a local
      // call.
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("attachDoc", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        // Re-enters with the original arguments so that the isLocal test decides the path again.
        attachDoc(sessionHandle, actorId, loginId, priority, caseRef, resolveToken);
        return;
      }
      try {
        // Both object arguments go into one array so that copyObjects can copy them together and
        // keep any reference the two share.
        java.lang.Object[] _args = new java.lang.Object[2];
        // Index 0 holds caseRef and index 1 holds resolveToken. The casts below read the copies
        // back by the same indexes.
        _args[0] = caseRef;
        _args[1] = resolveToken;
        // Copies both arguments in one call. If resolveToken were also reachable from inside
        // caseRef, the copies would keep that link.
        java.lang.Object[] _tmp = Util.copyObjects(_args, _orb());
        // The copy of caseRef, read back from the same position it was stored in.
        fr.w4.runtime.ref.TWFworkcaseRef caseRef_copy =
          (fr.w4.runtime.ref.TWFworkcaseRef)_tmp[0];
        // The copy of resolveToken, read back from index 1.
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)_tmp[1];
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).attachDoc(sessionHandle, actorId, loginId, priority, caseRef_copy, resolveToken_copy);
      }
      catch (java.lang.Throwable _ex) {
        // Copies the exception so that the caller sees a by-value exception, as it would from a
        // remote call.
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          // A TWFexception leaves unchanged in type, which keeps it catchable as the declared
          // checked exception.
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        // Returns the ServantObject to the ORB in every case.
        _servant_postinvoke(_so);
      }
      // Keeps the local branch from falling into the remote request below.
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        // Opens the attachDoc request with a reply expected.
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("attachDoc", true);
        _out_stream.write_long(sessionHandle);
        _out_stream.write_long(actorId);
        _out_stream.write_long(loginId);
        _out_stream.write_long(priority);
        // caseRef is written before resolveToken, in signature order, and the server reads them
        // back in that order.
        _out_stream.write_value
          (caseRef, 
           (classTWFworkcaseRef != null) ? classTWFworkcaseRef : (classTWFworkcaseRef = classForName("fr.w4.runtime.ref.TWFworkcaseRef")));
        // resolveToken shares the TWFname cache with the other methods of this group.
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        // No result is expected. A normal return from _invoke means the server finished.
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        // Keeps the exception's reply stream so that it can be released.
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        // The id decides whether a TWFexception can be read from the body.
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
        // Repeats the whole call when the ORB asks for the request to be sent again.
        attachDoc(sessionHandle, actorId, loginId, priority, caseRef, resolveToken);
      }
      finally {
        // Releases the reply stream, or null if none was read.
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      // Turns a CORBA system exception into RemoteException.
      throw Util.mapSystemException(_ex);
    }
  }   
  
  /**
   * Sends a TWFname and then a boolean after the four ints. The flag goes last, matching its
   * position in the signature.
   */
  public void cancelCase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname resolveToken, boolean isSuspended) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      // Looks up the colocated servant for cancelCase.
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("cancelCase", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        // The boolean needs no copy, so the retry passes every argument exactly as the caller gave
        // it.
        cancelCase(sessionHandle, actorId, loginId, priority, resolveToken, isSuspended);
        return;
      }
      try {
        // Only the name is copied. isSuspended is a primitive and goes to the servant unchanged.
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)Util.copyObject(resolveToken, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).cancelCase(sessionHandle, actorId, loginId, priority, resolveToken_copy, isSuspended);
      }
      catch (java.lang.Throwable _ex) {
        // Copies the servant's exception before deciding how to rethrow it.
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          // Rethrows the copied TWFexception with its own type.
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        // Releases the servant after the call, on success or failure.
        _servant_postinvoke(_so);
      }
      // Prevents the local call from also going over the wire.
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        // Opens the cancelCase request, with a reply expected.
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("cancelCase", true);
        _out_stream.write_long(sessionHandle);
        _out_stream.write_long(actorId);
        _out_stream.write_long(loginId);
        _out_stream.write_long(priority);
        // The name is written as a value after the four longs.
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        // write_boolean puts one octet on the wire: 1 for true, 0 for false.
        _out_stream.write_boolean(isSuspended);
        // Sends the request and waits for the server's answer.
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        // Keeps the exception reply stream for release.
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        // Reads the exception id at the head of the body.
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
        // Sends the request again with the same name and flag.
        cancelCase(sessionHandle, actorId, loginId, priority, resolveToken, isSuspended);
      }
      finally {
        // Releases the reply stream whatever happened above.
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      // Maps system exceptions to RemoteException.
      throw Util.mapSystemException(_ex);
    }
  }       
  
  /**
   * Sends one TWFname after the four ints and returns nothing. It has the same shape as
   * archiveCase and cancelTask under its own operation name.
   */
  public void cancelEvent(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname resolveToken) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      // Obtains the colocated servant for cancelEvent, if there is one.
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("cancelEvent", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        // A null servant sends control back through the isLocal test.
        cancelEvent(sessionHandle, actorId, loginId, priority, resolveToken);
        return;
      }
      try {
        // Copies the single name argument before the servant sees it.
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)Util.copyObject(resolveToken, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).cancelEvent(sessionHandle, actorId, loginId, priority, resolveToken_copy);
      }
      catch (java.lang.Throwable _ex) {
        // The copied exception is the one the caller receives.
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          // TWFexception keeps its type so that callers can catch it directly.
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        // Pairs with the _servant_preinvoke above.
        _servant_postinvoke(_so);
      }
      // Ends the local path here.
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        // Opens the cancelEvent request with a reply expected.
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("cancelEvent", true);
        _out_stream.write_long(sessionHandle);
        _out_stream.write_long(actorId);
        _out_stream.write_long(loginId);
        _out_stream.write_long(priority);
        // Writes resolveToken as a value of declared type TWFname.
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        // Sends the request. No result is read for this void operation.
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        // Stores the reply stream of a user exception.
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        // Reads the repository id of the exception.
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
        // Resends the whole request after a forward.
        cancelEvent(sessionHandle, actorId, loginId, priority, resolveToken);
      }
      finally {
        // Releases the reply stream in every case.
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      // Converts CORBA system exceptions to RemoteException.
      throw Util.mapSystemException(_ex);
    }
  }   
  
  /**
   * Sends one TWFname after the four ints and returns nothing. The operation name cancelTask is
   * the only thing that sets it apart on the wire from cancelEvent.
   */
  public void cancelTask(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname resolveToken) throws fr.w4.TWFexception, java.rmi.RemoteException {
    if (Util.isLocal(this)) {
      // Asks the ORB for a colocated cancelTask servant.
      org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("cancelTask", 
          (classTWFiRmiRuntimeRefPerformer != null) ? classTWFiRmiRuntimeRefPerformer : (classTWFiRmiRuntimeRefPerformer = classForName("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
      if (_so == null) {
        // Re-enters to choose the path again when no servant was given.
        cancelTask(sessionHandle, actorId, loginId, priority, resolveToken);
        return;
      }
      try {
        // The name copy keeps servant changes from reaching the caller's object.
        fr.w4.basic.TWFname resolveToken_copy =
          (fr.w4.basic.TWFname)Util.copyObject(resolveToken, _orb());
        ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer)_so.servant).cancelTask(sessionHandle, actorId, loginId, priority, resolveToken_copy);
      }
      catch (java.lang.Throwable _ex) {
        // The exception is copied before it is tested.
        java.lang.Throwable _ex_copy = (java.lang.Throwable)
          Util.copyObject(_ex, _orb());
        // Check if exception is an expected user exception
        if (_ex_copy instanceof fr.w4.TWFexception) {
          // Rethrows a TWFexception unchanged in type.
          throw (fr.w4.TWFexception)_ex_copy;
        }
        // Otherwise wrap it as a remote exception
        throw Util.wrapException(_ex_copy);
      }
      finally {
        // Always hands the servant back to the ORB.
        _servant_postinvoke(_so);
      }
      // Stops the local branch before the remote request.
      return;
    }
    try {
      org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
      try {
        // Opens the cancelTask request with a reply expected.
        org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)
          _request("cancelTask", true);
        _out_stream.write_long(sessionHandle);
        _out_stream.write_long(actorId);
        _out_stream.write_long(loginId);
        _out_stream.write_long(priority);
        // resolveToken follows the four longs as a value.
        _out_stream.write_value
          (resolveToken, 
           (classTWFname != null) ? classTWFname : (classTWFname = classForName("fr.w4.basic.TWFname")));
        // Sends the request. A normal return means the server completed the operation.
        _invoke(_out_stream);
      }
      // If user exception, read it from the reply and throw it
      catch (org.omg.CORBA.portable.ApplicationException _ax) {
        // Keeps the reply stream that carries the exception.
        _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_ax.getInputStream();
        // Reads which exception the server raised.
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
        // Sends the request again with the caller's original arguments.
        cancelTask(sessionHandle, actorId, loginId, priority, resolveToken);
      }
      finally {
        // Releases the reply stream, null if none was stored.
        _releaseReply(_in_stream);
      }
    }
    catch (org.omg.CORBA.SystemException _ex) {
      // Maps CORBA system exceptions to RemoteException.
      throw Util.mapSystemException(_ex);
    }
  }

  /**
   * Holds the same repository id as _type_ids.
   */
  private static final String[] typeIds = { "RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000" };

  /**
   * Static cache of the TWFname Class for the group from cancelTcase on, filled directly through
   * loadClass.
   */
  static Class nameClass;
  /**
   * Static cache of the TWFexception Class for this group.
   */
  static Class exceptionClass;
  /**
   * Static cache of the remote interface Class that this group passes to _servant_preinvoke.
   */
  static Class performerClass;

  /**
   * Takes a TWFname array and a boolean. The array travels as one TWFname[] value with the flag
   * after it, and nothing is returned.
   */
  public void cancelTcase(int sessionHandle, int actorId, int loginId, int priority, TWFname[] insts, boolean preempt) throws TWFexception, RemoteException {
    // Colocated servant: call it directly with copied arguments
    if (Util.isLocal(this)) {
      // The lookup calls loadClass directly instead of going through one of its aliases.
      ServantObject _so = _servant_preinvoke("cancelTcase", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        // With no servant, re-entering repeats the isLocal test with the original array.
        cancelTcase(sessionHandle, actorId, loginId, priority, insts, preempt);
        return;
      }
      try {
        // The array is copied for the servant, while the boolean goes across unchanged.
        TWFname[] insts_copy = (TWFname[]) Util.copyObject(insts, _orb());
        ((TWFiRmiRuntimeRefPerformer) _so.servant).cancelTcase(sessionHandle, actorId, loginId, priority, insts_copy, preempt);
      } catch (Throwable ex) {
        // Copies the servant's exception before it is rethrown.
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          // Rethrows TWFexception in its declared type.
          throw (TWFexception)exCopy;
        } else {
          // Any other throwable is mapped by wrapException to the exception a remote caller would
          // see.
          throw Util.wrapException(exCopy);
        }
      } finally {
        // Hands the servant back after the call, whether or not it threw.
        _servant_postinvoke(_so);
      }
      // Keeps a local call from reaching the remote code below.
      return;
    }
    try {
      // Declared outside the inner try so that finally can release what the catch stores.
      InputStream $in = null;
      try {
        // The cast to the imported CORBA 2.3 OutputStream is needed for write_value with a Class.
        OutputStream $out = (OutputStream) _request("cancelTcase", true);
        $out.write_long(sessionHandle);
        $out.write_long(actorId);
        $out.write_long(loginId);
        $out.write_long(priority);
        // nameArrayClass caches TWFname[]. The array is cast to Serializable only to match
        // write_value's parameter type.
        $out.write_value(toSerializable(insts),(nameArrayClass != null ? nameArrayClass : (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;"))));
        // The preempt flag is written after the array, as in the signature.
        $out.write_boolean(preempt);
        // Sends the request and waits for the reply.
        _invoke($out);
        // Returns on success. Only the remarshal branch falls through after its retry.
        return;
      } catch (ApplicationException $ex) {
        // The reply stream is the CORBA 2.3 InputStream, which provides read_value with a Class.
        $in = (InputStream) $ex.getInputStream();
        // Reads the exception's repository id.
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          // Reads and throws the TWFexception from the reply body.
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          // Any other id is reported as UnexpectedException.
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // Resends the request after the ORB asks for it.
        cancelTcase(sessionHandle, actorId, loginId, priority, insts, preempt);
      } finally {
        // Releases the reply stream on every exit from the inner try.
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      // Turns CORBA system exceptions into RemoteException.
      throw Util.mapSystemException(ex);
    }
  }

  /**
   * Static cache of the TWFname[] Class, used by cancelTcase.
   */
  static Class nameArrayClass;
  /**
   * Static cache of the TWFTtask Class, read back by completeTaskGetNewTasks and endTask.
   */
  static Class ttaskClass;
  
  /**
   * Static cache of the int[] Class, loaded by the binary name "[I". It is shared by cancelTtask,
   * completeTtask, delegateTtask and processTtask.
   */
  static Class intArrayClass;
  /**
   * Static cache of the TWFvector Class, used when delegateTtask writes its targets.
   */
  static Class vectorClass;

  /**
   * Identifies its items by an int array, which travels as one value of class int[], and returns
   * nothing.
   */
  public void cancelTtask(int sessionHandle, int actorId, int loginId, int priority, int[] ttasks) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      // Looks up the colocated servant for cancelTtask through the performerClass cache.
      ServantObject _so = _servant_preinvoke("cancelTtask", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        // Re-enters with the original array when the ORB gives no servant.
        cancelTtask(sessionHandle, actorId, loginId, priority, ttasks);
        return;
      }
      try {
        // Unlike the four ints, an int[] is an object, so it is copied before the servant can
        // change it.
        int[] ttasks_copy = (int[]) Util.copyObject(ttasks, _orb());
        ((TWFiRmiRuntimeRefPerformer) _so.servant).cancelTtask(sessionHandle, actorId, loginId, priority, ttasks_copy);
      } catch (Throwable ex) {
        // Copies the servant's exception.
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          // Rethrows a TWFexception with its declared type.
          throw (TWFexception)exCopy;
        } else {
          // Maps every other throwable to the client-side form.
          throw Util.wrapException(exCopy);
        }
      } finally {
        // Releases the servant in every case.
        _servant_postinvoke(_so);
      }
      // Ends the local path.
      return;
    }
    try {
      InputStream $in = null;
      try {
        // Opens the cancelTtask request.
        OutputStream $out = (OutputStream) _request("cancelTtask", true);
        $out.write_long(sessionHandle);
        $out.write_long(actorId);
        $out.write_long(loginId);
        $out.write_long(priority);
        // Writes the array as a value. For a 3-element array, the value carries the 3 ints after
        // its header.
        $out.write_value(toSerializable(ttasks),(intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))));
        // Sends the request and waits for completion.
        _invoke($out);
        // A normal return ends the call here.
        return;
      } catch (ApplicationException $ex) {
        // Keeps the exception reply stream.
        $in = (InputStream) $ex.getInputStream();
        // The id decides between TWFexception and UnexpectedException.
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          // Reads the TWFexception from the reply and throws it.
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          // Reports an exception id this method does not declare.
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // Resends cancelTtask after a remarshal request.
        cancelTtask(sessionHandle, actorId, loginId, priority, ttasks);
      } finally {
        // Releases the reply stream.
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      // Converts CORBA system failures to RemoteException.
      throw Util.mapSystemException(ex);
    }
  }

  /**
   * Carries only primitives: five ints and two shorts. The local branch therefore copies no
   * arguments, and the remote branch writes no values.
   */
  public void caseDeadlineDetected(int sessionHandle, int actorId, int loginId, int priority, int inst, short domain, short server) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      // Looks up a colocated servant for caseDeadlineDetected.
      ServantObject _so = _servant_preinvoke("caseDeadlineDetected", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        // Re-enters to choose the path again when no servant is available.
        caseDeadlineDetected(sessionHandle, actorId, loginId, priority, inst, domain, server);
        return;
      }
      // No argument copy is made, because every parameter is a primitive that Java already passes
      // by value.
      try {
        ((TWFiRmiRuntimeRefPerformer) _so.servant).caseDeadlineDetected(sessionHandle, actorId, loginId, priority, inst, domain, server);
      } catch (Throwable ex) {
        // Only the exception needs copying in this method.
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          // Rethrows TWFexception with its own type.
          throw (TWFexception)exCopy;
        } else {
          // Maps any other throwable to the client-side form.
          throw Util.wrapException(exCopy);
        }
      } finally {
        // Returns the ServantObject to the ORB.
        _servant_postinvoke(_so);
      }
      // Stops the local branch.
      return;
    }
    try {
      InputStream $in = null;
      try {
        // Only primitives are written, so the plain org.omg.CORBA OutputStream that _request
        // returns is enough, and no cast is made.
        org.omg.CORBA.portable.OutputStream $out = _request("caseDeadlineDetected", true);
        $out.write_long(sessionHandle);
        $out.write_long(actorId);
        $out.write_long(loginId);
        $out.write_long(priority);
        // inst is the fifth long. The five longs take 20 bytes.
        $out.write_long(inst);
        // Shorts use write_short, which writes 2 bytes each, so domain and server add 4 bytes
        // after the longs.
        $out.write_short(domain);
        $out.write_short(server);
        // Sends the request. No result is read.
        _invoke($out);
        // Returns once the server has answered normally.
        return;
      } catch (ApplicationException $ex) {
        // Keeps the exception reply stream.
        $in = (InputStream) $ex.getInputStream();
        // Reads the exception id.
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          // Rebuilds the TWFexception from the reply body.
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          // Rejects any exception this method does not declare.
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // Resends the request with the same primitive values.
        caseDeadlineDetected(sessionHandle, actorId, loginId, priority, inst, domain, server);
      } finally {
        // Releases the reply stream.
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      // Maps a CORBA system exception to RemoteException.
      throw Util.mapSystemException(ex);
    }
  }

  /**
   * Casts an array parameter to Serializable so that it matches write_value's parameter type. A
   * null argument comes back as null.
   */
  private Serializable toSerializable(Object o) {
    return (Serializable)o;
  }

  /**
   * Resolves a class by binary name with Class.forName, which uses the class loader that defined
   * this stub class. A missing class is rethrown as NoClassDefFoundError with the original
   * message. Because that is an Error, none of the stub methods needs to handle a checked
   * exception for their lookups.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  /**
   * Sends one TWFname, inst, after the four ints and returns nothing.
   */
  public void completeTask(int sessionHandle, int actorId, int loginId, int priority, TWFname inst) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      // Looks up the colocated completeTask servant.
      ServantObject _so = _servant_preinvoke("completeTask", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        // Re-enters when the ORB will not give a servant.
        completeTask(sessionHandle, actorId, loginId, priority, inst);
        return;
      }
      try {
        // Copies inst before the servant call.
        TWFname inst_copy = (TWFname) Util.copyObject(inst, _orb());
        ((TWFiRmiRuntimeRefPerformer) _so.servant).completeTask(sessionHandle, actorId, loginId, priority, inst_copy);
      } catch (Throwable ex) {
        // Copies the exception before rethrowing it.
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          // TWFexception keeps its declared type.
          throw (TWFexception)exCopy;
        } else {
          // Anything else is mapped by wrapException.
          throw Util.wrapException(exCopy);
        }
      } finally {
        // Hands the servant back.
        _servant_postinvoke(_so);
      }
      // Keeps local calls off the remote path.
      return;
    }
    try {
      InputStream $in = null;
      try {
        // Opens the completeTask request.
        OutputStream $out = (OutputStream) _request("completeTask", true);
        $out.write_long(sessionHandle);
        $out.write_long(actorId);
        $out.write_long(loginId);
        $out.write_long(priority);
        // Writes inst through the nameClass cache shared with cancelTcase and endTask.
        $out.write_value(inst,(nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"))));
        // Sends the request.
        _invoke($out);
        // Returns after a normal reply.
        return;
      } catch (ApplicationException $ex) {
        // Stores the exception reply stream.
        $in = (InputStream) $ex.getInputStream();
        // Reads the exception's repository id.
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          // Reads and throws the TWFexception.
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          // Any undeclared exception id becomes UnexpectedException.
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // Repeats the call after a remarshal request.
        completeTask(sessionHandle, actorId, loginId, priority, inst);
      } finally {
        // Releases the reply stream.
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      // Maps system exceptions to RemoteException.
      throw Util.mapSystemException(ex);
    }
  }

  /**
   * Takes the same arguments as completeTask under its own operation name. The server answers with
   * a TWFTtask, which this method returns.
   */
  public TWFTtask completeTaskGetNewTasks(int sessionHandle, int actorId, int loginId, int priority, TWFname inst) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      // Looks up the colocated servant for completeTaskGetNewTasks.
      ServantObject _so = _servant_preinvoke("completeTaskGetNewTasks", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        // Because this method returns a value, the repeated call's result is returned directly.
        return completeTaskGetNewTasks(sessionHandle, actorId, loginId, priority, inst);
      }
      try {
        // Copies inst before the servant sees it.
        TWFname inst_copy = (TWFname) Util.copyObject(inst, _orb());
        // The servant's result is held as Object until it has been copied.
        Object result = ((TWFiRmiRuntimeRefPerformer) _so.servant).completeTaskGetNewTasks(sessionHandle, actorId, loginId, priority, inst_copy);
        // Copying the result before the cast means the caller never holds the servant's own
        // TWFTtask.
        return (TWFTtask) Util.copyObject(result, _orb());
      } catch (Throwable ex) {
        // Copies the exception.
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          // Rethrows TWFexception in its own type.
          throw (TWFexception)exCopy;
        } else {
          // Maps other throwables to the client-side form.
          throw Util.wrapException(exCopy);
        }
      } finally {
        // Releases the servant after the call.
        _servant_postinvoke(_so);
      }
    }
    // There is no else, because the local branch always returns or throws. Control reaches this
    // code only when isLocal was false.
    try {
      InputStream $in = null;
      try {
        // Opens the completeTaskGetNewTasks request.
        OutputStream $out = (OutputStream) _request("completeTaskGetNewTasks", true);
        $out.write_long(sessionHandle);
        $out.write_long(actorId);
        $out.write_long(loginId);
        $out.write_long(priority);
        // Writes inst after the four longs.
        $out.write_value(inst,(nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"))));
        // On success, _invoke returns the reply stream. It is kept in $in so that finally releases
        // it after the result is read.
        $in = (InputStream) _invoke($out);
        // Reads the returned TWFTtask through the ttaskClass cache.
        return (TWFTtask)$in.read_value((ttaskClass != null ? ttaskClass : (ttaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask"))));
      } catch (ApplicationException $ex) {
        // Stores the exception reply stream.
        $in = (InputStream) $ex.getInputStream();
        // Reads the exception id.
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          // Reads and throws the TWFexception.
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          // Reports an undeclared exception id.
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // Resends the request and returns the new call's result.
        return completeTaskGetNewTasks(sessionHandle, actorId, loginId, priority, inst);
      } finally {
        // Releases the reply stream once the result or the exception has been read.
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      // Maps CORBA system exceptions.
      throw Util.mapSystemException(ex);
    }
  }

  /**
   * Sends an int array and returns nothing, in the same layout as cancelTtask under its own
   * operation name.
   */
  public void completeTtask(int sessionHandle, int actorId, int loginId, int priority, int[] ttasks) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      // Looks up a colocated servant for completeTtask.
      ServantObject _so = _servant_preinvoke("completeTtask", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        // Re-enters with the original array.
        completeTtask(sessionHandle, actorId, loginId, priority, ttasks);
        return;
      }
      try {
        // Copies the array so that servant writes stay on its side.
        int[] ttasks_copy = (int[]) Util.copyObject(ttasks, _orb());
        ((TWFiRmiRuntimeRefPerformer) _so.servant).completeTtask(sessionHandle, actorId, loginId, priority, ttasks_copy);
      } catch (Throwable ex) {
        // Copies the exception before inspecting it.
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          // Rethrows TWFexception.
          throw (TWFexception)exCopy;
        } else {
          // Maps every other throwable.
          throw Util.wrapException(exCopy);
        }
      } finally {
        // Hands the servant back.
        _servant_postinvoke(_so);
      }
      // Ends the local branch.
      return;
    }
    try {
      InputStream $in = null;
      try {
        // Opens the completeTtask request.
        OutputStream $out = (OutputStream) _request("completeTtask", true);
        $out.write_long(sessionHandle);
        $out.write_long(actorId);
        $out.write_long(loginId);
        $out.write_long(priority);
        // Writes the int array as a single value through the intArrayClass cache.
        $out.write_value(toSerializable(ttasks),(intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))));
        // Sends the request.
        _invoke($out);
        // Returns after a normal reply.
        return;
      } catch (ApplicationException $ex) {
        // Stores the exception reply stream.
        $in = (InputStream) $ex.getInputStream();
        // Reads the exception id.
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          // Reads and throws the TWFexception.
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          // Reports any other id as UnexpectedException.
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // Repeats the call after a remarshal request.
        completeTtask(sessionHandle, actorId, loginId, priority, ttasks);
      } finally {
        // Releases the reply stream.
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      // Maps system exceptions to RemoteException.
      throw Util.mapSystemException(ex);
    }
  }

  /**
   * Sends an int array, a TWFvector of targets and a commit flag after the four ints, and returns
   * nothing.
   */
  public void delegateTtask(int sessionHandle, int actorId, int loginId, int priority, int[] ttasks, TWFvector targets, boolean commit) throws TWFexception, RemoteException {
    if (Util.isLocal(this)) {
      // Looks up a colocated servant for delegateTtask.
      ServantObject _so = _servant_preinvoke("delegateTtask", (performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
      if (_so == null) {
        // Re-enters to choose the path again when no servant is given.
        delegateTtask(sessionHandle, actorId, loginId, priority, ttasks, targets, commit);
        return;
      }
      try {
        // The array and the vector are copied together, so any object reachable from both reaches
        // the servant as one shared copy.
        Object[] copies = Util.copyObjects(new Object[] {ttasks, targets}, _orb());
        // Reads the copy of the array from index 0.
        int[] ttasks_copy = (int[]) copies[0];
        // Reads the copy of the vector from index 1.
        TWFvector targets_copy = (TWFvector) copies[1];
        ((TWFiRmiRuntimeRefPerformer) _so.servant).delegateTtask(sessionHandle, actorId, loginId, priority, ttasks_copy, targets_copy, commit);
      } catch (Throwable ex) {
        // Copies the servant's exception.
        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
        if (exCopy instanceof TWFexception) {
          // Rethrows TWFexception in its type.
          throw (TWFexception)exCopy;
        } else {
          // Maps other throwables.
          throw Util.wrapException(exCopy);
        }
      } finally {
        // Releases the servant.
        _servant_postinvoke(_so);
      }
      // Prevents a local call from also going remote.
      return;
    }
    try {
      InputStream $in = null;
      try {
        // Opens the delegateTtask request.
        OutputStream $out = (OutputStream) _request("delegateTtask", true);
        $out.write_long(sessionHandle);
        $out.write_long(actorId);
        $out.write_long(loginId);
        $out.write_long(priority);
        // The array comes first among the values, as in the signature.
        $out.write_value(toSerializable(ttasks),(intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))));
        // The vector follows, declared as TWFvector through vectorClass.
        $out.write_value(targets,(vectorClass != null ? vectorClass : (vectorClass = loadClass("fr.w4.basic.TWFvector"))));
        // The commit flag is written last.
        $out.write_boolean(commit);
        // Sends the request.
        _invoke($out);
        // Returns after a normal reply.
        return;
      } catch (ApplicationException $ex) {
        // Stores the exception reply stream.
        $in = (InputStream) $ex.getInputStream();
        // Reads the exception id.
        String _id = $in.read_string();
        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
          // Reads and throws the TWFexception.
          throw (TWFexception)$in.read_value((exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception"))));
        } else {
          // Reports an undeclared id.
          throw new UnexpectedException(_id);
        }
      } catch (RemarshalException $rm) {
        // Resends the request with the original array and vector.
        delegateTtask(sessionHandle, actorId, loginId, priority, ttasks, targets, commit);
      } finally {
        // Releases the reply stream.
        _releaseReply($in);
      }
    } catch (SystemException ex) {
      // Maps system exceptions to RemoteException.
      throw Util.mapSystemException(ex);
    }
  }
    /**
     * Static cache of the remote interface Class, used by delegateTtaskGetNewTasks through
     * deleteTcase.
     */
    static Class classPerformer;

    /**
     * Takes the same arguments as delegateTtask and returns the TWFTtask the server reports. This
     * method checks the remote case first.
     */
    public TWFTtask delegateTtaskGetNewTasks(int sessionHandle, int actorId, int loginId, int priority, int[] __arg5, fr.w4.basic.TWFvector __arg6, boolean __arg7) throws fr.w4.TWFexception, java.rmi.RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    // Opens the request with a reply expected, because a result must come back.
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("delegateTtaskGetNewTasks", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // Writes the int array as a value through the arrayInt cache, filled by
                    // classOf.
                    out.write_value(toSerializable(__arg5), arrayInt != null ? arrayInt : (arrayInt = classOf("[I")));
                    // Writes the vector after the array.
                    out.write_value(__arg6, classTWFvector != null ? classTWFvector : (classTWFvector = classOf(
                        "fr.w4.basic.TWFvector")));
                    // The flag closes the request body.
                    out.write_boolean(__arg7);

                    in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
                    // Reads the TWFTtask from the reply stream that _invoke returned.
                    TWFTtask __result = (TWFTtask) in.read_value(classTWFTtask != null ? classTWFTtask : (classTWFTtask = classOf("fr.w4.runtime.dynamic.TWFTtask")));
                    return __result;
                } catch (ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    // Only the TWFexception id is read back as a declared exception.
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Returns the result of the resent request.
                    return delegateTtaskGetNewTasks(sessionHandle, actorId, loginId, priority, __arg5, __arg6, __arg7);
                } finally {
                    // Releases the reply stream, whether it carried a result or an exception.
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions to RemoteException.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant, using the classPerformer cache.
            ServantObject so = _servant_preinvoke("delegateTtaskGetNewTasks", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            // Re-enters to choose the path again and returns that call's result.
            if (so == null)
                return delegateTtaskGetNewTasks(sessionHandle, actorId, loginId, priority, __arg5, __arg6, __arg7);
            try {
                // Copies the array and the vector together, keeping anything they share.
                Object[] __args = Util.copyObjects(new Object[]{__arg5, __arg6}, _orb());
                // The copied array.
                int[] __arg5copy = (int[]) __args[0];
                // The copied vector.
                fr.w4.basic.TWFvector __arg6copy = (fr.w4.basic.TWFvector) __args[1];
                // The flag goes to the servant unchanged, because it is a primitive.
                TWFTtask __result = ((TWFiRmiRuntimeRefPerformer) so.servant).delegateTtaskGetNewTasks(sessionHandle, actorId, loginId, priority, __arg5copy, __arg6copy, __arg7);

                // Copies the servant's TWFTtask before returning it.
                return (TWFTtask) Util.copyObject(__result, _orb());
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                // Rethrows TWFexception, and maps anything else.
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends one TWFname after the four ints and returns nothing. It tests the remote case first.
     */
    public void deleteArchCase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname __arg5) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    // The cast to the CORBA 2.3 OutputStream gives access to write_value with a
                    // Class.
                    OutputStream out = (OutputStream) this._request("deleteArchCase", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // Writes the name through the classTWFname cache.
                    out.write_value(__arg5, classTWFname != null ? classTWFname : (classTWFname = classOf(
                        "fr.w4.basic.TWFname")));

                    // Sends the request.
                    this._invoke(out);
                    // Returns once the server answers normally.
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    // Only TWFexception is read back as a declared exception.
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Resends after a remarshal request.
                    deleteArchCase(sessionHandle, actorId, loginId, priority, __arg5);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions to RemoteException.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up the colocated deleteArchCase servant.
            ServantObject so = _servant_preinvoke("deleteArchCase", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            // Re-enters to choose the path again.
            if (so == null) {
                deleteArchCase(sessionHandle, actorId, loginId, priority, __arg5);
                // Stops here so that the null ServantObject is not used.
                return;
            }
            try {
                // Copies the name for the servant.
                fr.w4.basic.TWFname __arg5copy = (fr.w4.basic.TWFname) Util.copyObject(__arg5, _orb());
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteArchCase(sessionHandle, actorId, loginId, priority, __arg5copy);
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                // Rethrows TWFexception, and wraps anything else.
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * The array form of deleteArchCase. The TWFname array travels as one TWFname[] value.
     */
    public void deleteArchTcase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname[] __arg5) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    // Opens the deleteArchTcase request.
                    OutputStream out = (OutputStream) this._request("deleteArchTcase", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // Writes the array through the arrayTWFname cache.
                    out.write_value(toSerializable(__arg5), arrayTWFname != null ? arrayTWFname : (arrayTWFname = classOf(
                        "[Lfr.w4.basic.TWFname;")));

                    // Sends the request.
                    this._invoke(out);
                    // Returns after a normal reply.
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    // Reads a TWFexception only when the id matches.
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Resends the request with the same array.
                    deleteArchTcase(sessionHandle, actorId, loginId, priority, __arg5);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant for deleteArchTcase.
            ServantObject so = _servant_preinvoke("deleteArchTcase", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            // Re-enters when no servant is given.
            if (so == null) {
                deleteArchTcase(sessionHandle, actorId, loginId, priority, __arg5);
                // Returns after the repeated call.
                return;
            }
            try {
                // Copies the array for the servant.
                fr.w4.basic.TWFname[] __arg5copy = (fr.w4.basic.TWFname[]) Util.copyObject(__arg5, _orb());
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteArchTcase(sessionHandle, actorId, loginId, priority, __arg5copy);
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                // Rethrows TWFexception, and wraps others.
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends one TWFname after the four ints and returns nothing, under the operation name
     * deleteCase.
     */
    public void deleteCase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname __arg5) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    // Opens the deleteCase request.
                    OutputStream out = (OutputStream) this._request("deleteCase", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // Writes the name as a value.
                    out.write_value(__arg5, classTWFname != null ? classTWFname : (classTWFname = classOf(
                        "fr.w4.basic.TWFname")));

                    // Sends the request.
                    this._invoke(out);
                    // Returns after a normal reply.
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    // Only the TWFexception id is read as a declared exception.
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Resends after a remarshal request.
                    deleteCase(sessionHandle, actorId, loginId, priority, __arg5);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions to RemoteException.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated deleteCase servant.
            ServantObject so = _servant_preinvoke("deleteCase", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            // Re-enters to choose the path again.
            if (so == null) {
                deleteCase(sessionHandle, actorId, loginId, priority, __arg5);
                // Returns after the repeated call.
                return;
            }
            try {
                // Copies the name for the servant.
                fr.w4.basic.TWFname __arg5copy = (fr.w4.basic.TWFname) Util.copyObject(__arg5, _orb());
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteCase(sessionHandle, actorId, loginId, priority, __arg5copy);
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                // Rethrows TWFexception, and wraps others.
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends two TWFname values after the four ints and returns nothing.
     */
    public void deleteDocument(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname __arg5, fr.w4.basic.TWFname __arg6) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    // Opens the deleteDocument request.
                    OutputStream out = (OutputStream) this._request("deleteDocument", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // The first name is written first, as in the signature.
                    out.write_value(__arg5, classTWFname != null ? classTWFname : (classTWFname = classOf(
                        "fr.w4.basic.TWFname")));
                    // The second name reuses the same cache.
                    out.write_value(__arg6, classTWFname != null ? classTWFname : (classTWFname = classOf(
                        "fr.w4.basic.TWFname")));

                    // Sends the request.
                    this._invoke(out);
                    // Returns after a normal reply.
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    // Reads TWFexception only when the id matches.
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Resends with both names.
                    deleteDocument(sessionHandle, actorId, loginId, priority, __arg5, __arg6);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated deleteDocument servant.
            ServantObject so = _servant_preinvoke("deleteDocument", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            // Re-enters when no servant is given.
            if (so == null) {
                deleteDocument(sessionHandle, actorId, loginId, priority, __arg5, __arg6);
                // Returns after the repeated call.
                return;
            }
            try {
                // Copies both names together. If the caller passes the same TWFname twice, the
                // servant also gets one shared copy.
                Object[] __args = Util.copyObjects(new Object[]{__arg5, __arg6}, _orb());
                // The copy of the first name.
                fr.w4.basic.TWFname __arg5copy = (fr.w4.basic.TWFname) __args[0];
                // The copy of the second name.
                fr.w4.basic.TWFname __arg6copy = (fr.w4.basic.TWFname) __args[1];
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteDocument(sessionHandle, actorId, loginId, priority, __arg5copy, __arg6copy);
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                // Rethrows TWFexception, and wraps others.
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * The array form of deleteCase. The TWFname array travels as one TWFname[] value.
     */
    public void deleteTcase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname[] __arg5) throws fr.w4.TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    // Opens the deleteTcase request.
                    OutputStream out = (OutputStream) this._request("deleteTcase", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // Writes the array through the arrayTWFname cache.
                    out.write_value(toSerializable(__arg5), arrayTWFname != null ? arrayTWFname : (arrayTWFname = classOf(
                        "[Lfr.w4.basic.TWFname;")));

                    // Sends the request.
                    this._invoke(out);
                    // Returns after a normal reply.
                    return;
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    // Reads TWFexception only for its id.
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception) in.read_value(classTWFexception != null ? classTWFexception : (classTWFexception = classOf("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Resends with the same array.
                    deleteTcase(sessionHandle, actorId, loginId, priority, __arg5);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated deleteTcase servant.
            ServantObject so = _servant_preinvoke("deleteTcase", classPerformer != null ? classPerformer : (classPerformer = classOf(
                "fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
            // Re-enters when no servant is given.
            if (so == null) {
                deleteTcase(sessionHandle, actorId, loginId, priority, __arg5);
                // Returns after the repeated call.
                return;
            }
            try {
                // Copies the array for the servant.
                fr.w4.basic.TWFname[] __arg5copy = (fr.w4.basic.TWFname[]) Util.copyObject(__arg5, _orb());
                ((TWFiRmiRuntimeRefPerformer) so.servant).deleteTcase(sessionHandle, actorId, loginId, priority, __arg5copy);
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                // Rethrows TWFexception, and wraps others.
                if (ex2 instanceof fr.w4.TWFexception)
                    throw (fr.w4.TWFexception) ex2;
                else
                    throw Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                _servant_postinvoke(so);
            }
        }
    }
    /**
     * Static cache of the TWFTrawVariable Class, used by endTask and endTaskGetNext.
     */
    static Class rawVariableClass;
    /**
     * Static cache of the TWFtask Class, read by endTaskGetNext.
     */
    static Class taskClass;

    /**
     * Sends two names, a TWFTrawVariable and two flags, and returns a TWFTtask. The whole body
     * sits in a try that hands every Throwable to rethrow, which throws the same object again, so
     * callers see exactly the exception raised inside.
     */
    public fr.w4.runtime.dynamic.TWFTtask endTask(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname arg5, fr.w4.basic.TWFname arg6, fr.w4.runtime.dynamic.TWFTrawVariable arg7, boolean arg8, boolean arg9)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        try {
            // Here the remote path comes first, inside the outer try.
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        // Opens the endTask request with a reply expected.
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("endTask", true);
                        out.write_long(sessionHandle);
                        out.write_long(actorId);
                        out.write_long(loginId);
                        out.write_long(priority);
                        // The null test is written first here, but the lazy cache fill works the
                        // same as elsewhere.
                        out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                        // The second name reuses nameClass.
                        out.write_value(arg6, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                        // The variable set follows both names.
                        out.write_value(arg7, rawVariableClass == null ? (rawVariableClass = this.classOf("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass);
                        // The two flags are written last, in signature order.
                        out.write_boolean(arg8);
                        out.write_boolean(arg9);
                        in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
                        // Reads the TWFTtask result from the reply stream.
                        return (fr.w4.runtime.dynamic.TWFTtask) in.read_value(ttaskClass == null ? (ttaskClass = this.classOf("fr.w4.runtime.dynamic.TWFTtask")) : ttaskClass);
                    } catch (org.omg.CORBA.portable.ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        // Reads the exception id.
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            // Reads and throws the TWFexception.
                            throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                        }
                        // Reports any other id as UnexpectedException.
                        throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.portable.RemarshalException ex) {
                        // Returns the result of the resent request.
                        return endTask(sessionHandle, actorId, loginId, priority, arg5, arg6, arg7, arg8, arg9);
                    } finally {
                        // Releases the reply stream.
                        this._releaseReply(in);
                    }
                } catch (org.omg.CORBA.SystemException ex) {
                    // Maps system exceptions to RemoteException.
                    throw javax.rmi.CORBA.Util.mapSystemException(ex);
                }
            } else {
                // Looks up a colocated endTask servant.
                org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("endTask", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
                if (so == null) {
                    // Re-enters to choose the path again and returns that result.
                    return endTask(sessionHandle, actorId, loginId, priority, arg5, arg6, arg7, arg8, arg9);
                }
                try {
                    // Copies the three object arguments together, keeping anything they share.
                    Object[] copy_args = javax.rmi.CORBA.Util.copyObjects(new java.lang.Object[] {
                        arg5, arg6, arg7
                    }, this._orb());
                    // The parameters are overwritten with their copies, so the rest of this branch
                    // sees only the copies.
                    arg5 = (fr.w4.basic.TWFname) copy_args[0];
                    arg6 = (fr.w4.basic.TWFname) copy_args[1];
                    arg7 = (fr.w4.runtime.dynamic.TWFTrawVariable) copy_args[2];
                    // The servant's TWFTtask is copied before it is returned.
                    return (fr.w4.runtime.dynamic.TWFTtask) javax.rmi.CORBA.Util.copyObject(((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).endTask(sessionHandle, actorId, loginId, priority, arg5, arg6, arg7, arg8, arg9), this._orb());
                } catch (java.lang.Throwable ex) {
                    // Copies the exception.
                    java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    // Rethrows TWFexception in its type.
                    if (ex2 instanceof fr.w4.TWFexception) {
                        throw (fr.w4.TWFexception) ex2;
                    }
                    // Maps other throwables with wrapException.
                    throw javax.rmi.CORBA.Util.wrapException(ex2);
                } finally {
                    // Releases the servant.
                    this._servant_postinvoke(so);
                }
            }
        } catch (java.lang.Throwable thrown) {
            // rethrow never returns normally. The throw keyword is there only so that Java accepts
            // that no value follows.
            throw rethrow(thrown);
        }
    }

    /**
     * Sends two names and a TWFTrawVariable and returns a TWFtask. Like endTask, it passes every
     * throwable through rethrow unchanged.
     */
    public fr.w4.runtime.dynamic.TWFtask endTaskGetNext(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname arg5, fr.w4.basic.TWFname arg6, fr.w4.runtime.dynamic.TWFTrawVariable arg7)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        try {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        // Opens the endTaskGetNext request.
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("endTaskGetNext", true);
                        out.write_long(sessionHandle);
                        out.write_long(actorId);
                        out.write_long(loginId);
                        out.write_long(priority);
                        // The first name is written through nameClass.
                        out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                        // The second name uses the same cache.
                        out.write_value(arg6, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                        // The variable set goes last, because this operation has no flags.
                        out.write_value(arg7, rawVariableClass == null ? (rawVariableClass = this.classOf("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass);
                        in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
                        // Reads the TWFtask result through the taskClass cache.
                        return (fr.w4.runtime.dynamic.TWFtask) in.read_value(taskClass == null ? (taskClass = this.classOf("fr.w4.runtime.dynamic.TWFtask")) : taskClass);
                    } catch (org.omg.CORBA.portable.ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        // Reads the exception id.
                        String id = in.read_string();
                        if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                            // Reads and throws the TWFexception.
                            throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                        }
                        // Reports any other id.
                        throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.portable.RemarshalException ex) {
                        // Returns the result of the resent request.
                        return endTaskGetNext(sessionHandle, actorId, loginId, priority, arg5, arg6, arg7);
                    } finally {
                        // Releases the reply stream.
                        this._releaseReply(in);
                    }
                } catch (org.omg.CORBA.SystemException ex) {
                    // Maps system exceptions.
                    throw javax.rmi.CORBA.Util.mapSystemException(ex);
                }
            } else {
                // Looks up a colocated endTaskGetNext servant.
                org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("endTaskGetNext", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
                if (so == null) {
                    // Re-enters to choose the path again.
                    return endTaskGetNext(sessionHandle, actorId, loginId, priority, arg5, arg6, arg7);
                }
                try {
                    // Copies the three object arguments in one pass.
                    Object[] copy_args = javax.rmi.CORBA.Util.copyObjects(new java.lang.Object[] {
                        arg5, arg6, arg7
                    }, this._orb());
                    // Reassigns the parameters to their copies.
                    arg5 = (fr.w4.basic.TWFname) copy_args[0];
                    arg6 = (fr.w4.basic.TWFname) copy_args[1];
                    arg7 = (fr.w4.runtime.dynamic.TWFTrawVariable) copy_args[2];
                    // Copies the servant's TWFtask before returning it.
                    return (fr.w4.runtime.dynamic.TWFtask) javax.rmi.CORBA.Util.copyObject(((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).endTaskGetNext(sessionHandle, actorId, loginId, priority, arg5, arg6, arg7), this._orb());
                } catch (java.lang.Throwable ex) {
                    // Copies the exception.
                    java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    // Rethrows TWFexception.
                    if (ex2 instanceof fr.w4.TWFexception) {
                        throw (fr.w4.TWFexception) ex2;
                    }
                    // Wraps other throwables.
                    throw javax.rmi.CORBA.Util.wrapException(ex2);
                } finally {
                    // Releases the servant.
                    this._servant_postinvoke(so);
                }
            }
        } catch (java.lang.Throwable thrown) {
            // Re-raises whatever was thrown inside, with its type unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Sends one TWFname after the four ints and returns nothing. The remote branch has no return
     * after _invoke, so a normal reply ends the call by leaving the try after finally.
     */
    public void eventDeadlineExpired(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname arg5)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    // Opens the eventDeadlineExpired request.
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("eventDeadlineExpired", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // Writes the name through nameClass.
                    out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                    // Sends the request.
                    this._invoke(out);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        // Reads and throws the TWFexception.
                        throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                    }
                    // Reports any other id.
                    throw new java.rmi.UnexpectedException(id);
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    // Resends after a remarshal request.
                    eventDeadlineExpired(sessionHandle, actorId, loginId, priority, arg5);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                // Maps system exceptions.
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant.
            org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("eventDeadlineExpired", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
            if (so == null) {
                // Re-enters to choose the path again.
                eventDeadlineExpired(sessionHandle, actorId, loginId, priority, arg5);
                // Returns after the repeated call.
                return;
            }
            try {
                // Replaces the parameter with its copy before the servant call.
                arg5 = (fr.w4.basic.TWFname) javax.rmi.CORBA.Util.copyObject(arg5, this._orb());
                ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).eventDeadlineExpired(sessionHandle, actorId, loginId, priority, arg5);
            } catch (java.lang.Throwable ex) {
                // Copies the exception.
                java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                // Rethrows TWFexception.
                if (ex2 instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception) ex2;
                }
                // Wraps other throwables.
                throw javax.rmi.CORBA.Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                this._servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends one TWFname after the four ints and returns nothing, with the same layout as
     * eventDeadlineExpired under the operation name eventOccurred.
     */
    public void eventOccurred(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname arg5)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    // Opens the eventOccurred request.
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("eventOccurred", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // Writes the name as a value.
                    out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                    // Sends the request.
                    this._invoke(out);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        // Reads and throws the TWFexception.
                        throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                    }
                    // Reports any other id.
                    throw new java.rmi.UnexpectedException(id);
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    // Resends after a remarshal request.
                    eventOccurred(sessionHandle, actorId, loginId, priority, arg5);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                // Maps system exceptions.
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant.
            org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("eventOccurred", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
            if (so == null) {
                // Re-enters to choose the path again.
                eventOccurred(sessionHandle, actorId, loginId, priority, arg5);
                // Returns after the repeated call.
                return;
            }
            try {
                // Replaces the parameter with its copy.
                arg5 = (fr.w4.basic.TWFname) javax.rmi.CORBA.Util.copyObject(arg5, this._orb());
                ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).eventOccurred(sessionHandle, actorId, loginId, priority, arg5);
            } catch (java.lang.Throwable ex) {
                // Copies the exception.
                java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                // Rethrows TWFexception.
                if (ex2 instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception) ex2;
                }
                // Wraps other throwables.
                throw javax.rmi.CORBA.Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                this._servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends one TWFname after the four ints and returns nothing, under the operation name
     * exportCase.
     */
    public void exportCase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname arg5)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    // Opens the exportCase request.
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("exportCase", true);
                    out.write_long(sessionHandle);
                    out.write_long(actorId);
                    out.write_long(loginId);
                    out.write_long(priority);
                    // Writes the name as a value.
                    out.write_value(arg5, nameClass == null ? (nameClass = this.classOf("fr.w4.basic.TWFname")) : nameClass);
                    // Sends the request.
                    this._invoke(out);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    // Reads the exception id.
                    String id = in.read_string();
                    if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        // Reads and throws the TWFexception.
                        throw (fr.w4.TWFexception) in.read_value(exceptionClass == null ? (exceptionClass = this.classOf("fr.w4.TWFexception")) : exceptionClass);
                    }
                    // Reports any other id.
                    throw new java.rmi.UnexpectedException(id);
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    // Resends after a remarshal request.
                    exportCase(sessionHandle, actorId, loginId, priority, arg5);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                // Maps system exceptions.
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant.
            org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("exportCase", (performerClass == null ? (performerClass = this.classOf("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")) : performerClass));
            if (so == null) {
                // Re-enters to choose the path again.
                exportCase(sessionHandle, actorId, loginId, priority, arg5);
                // Returns after the repeated call.
                return;
            }
            try {
                // Replaces the parameter with its copy.
                arg5 = (fr.w4.basic.TWFname) javax.rmi.CORBA.Util.copyObject(arg5, this._orb());
                ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).exportCase(sessionHandle, actorId, loginId, priority, arg5);
            } catch (java.lang.Throwable ex) {
                // Copies the exception.
                java.lang.Throwable ex2 = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                // Rethrows TWFexception.
                if (ex2 instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception) ex2;
                }
                // Wraps other throwables.
                throw javax.rmi.CORBA.Util.wrapException(ex2);
            } finally {
                // Releases the servant.
                this._servant_postinvoke(so);
            }
        }
    }
    /**
     * Static cache of the TWFname Class, filled through class$ by exportTcase's group and by
     * setVariable through waitForEvent.
     */
    static Class class$fr$w4$basic$TWFname;
    /**
     * Static cache of the TWFexception Class for the same methods.
     */
    static Class class$fr$w4$TWFexception;
    /**
     * Static cache of the remote interface Class for the same methods.
     */
    static Class class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer;
    /**
     * Static cache of the TWFname[] Class, used by exportTcase.
     */
    static Class array$Lfr$w4$basic$TWFname;
    /**
     * Static cache of the TWFTrawVariable Class, used by getArchivedVariables, suspendTask and
     * waitForEvent.
     */
    static Class class$fr$w4$runtime$dynamic$TWFTrawVariable;
    /**
     * Static cache of the TWFTdocument Class, used by getAncillaryDocs.
     */
    static Class class$fr$w4$runtime$dynamic$TWFTdocument;
    /**
     * Static cache of the TWFarchivedCase Class, used by getArchivedCase.
     */
    static Class class$fr$w4$runtime$dynamic$TWFarchivedCase;

    /**
     * The array form of exportCase. The TWFname array travels as one TWFname[] value, and nothing
     * is returned.
     */
    public void exportTcase(int sessionHandle, int actorId, int loginId, int priority,
                            fr.w4.basic.TWFname[] aSuggestedErrorHandlePgms)
        throws fr.w4.TWFexception, java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _in_$ = null;
                try {
                    // Opens the exportTcase request.
                    org.omg.CORBA_2_3.portable.OutputStream _out_$ = (org.omg.CORBA_2_3.portable.OutputStream)
                            this._request("exportTcase", true);
                    _out_$.write_long(sessionHandle);
                    _out_$.write_long(actorId);
                    _out_$.write_long(loginId);
                    _out_$.write_long(priority);
                    // Writes the array as one value. A null array is written as a null value.
                    _out_$.write_value(toSerializable(aSuggestedErrorHandlePgms),
                            array$Lfr$w4$basic$TWFname != null ?
                            array$Lfr$w4$basic$TWFname :
                            (array$Lfr$w4$basic$TWFname = class$("[Lfr.w4.basic.TWFname;")) );
                    // Sends the request.
                    _invoke(_out_$);
                } catch (org.omg.CORBA.portable.ApplicationException _err_$) {
                    // Stores the exception reply stream.
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_err_$.getInputStream();
                    // Reads the exception id.
                    String _exId_$ = _in_$.read_string();
                    if (_exId_$.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        // Reads and throws the TWFexception.
                        throw (fr.w4.TWFexception)
                            _in_$.read_value(class$fr$w4$TWFexception != null ?
                            class$fr$w4$TWFexception :
                            (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                    } else throw new java.rmi.UnexpectedException(_exId_$);
                } catch (org.omg.CORBA.portable.RemarshalException _err_$) {
                    // Resends with the original array.
                    exportTcase(sessionHandle,actorId,loginId,priority,aSuggestedErrorHandlePgms);
                }
                finally {
                    // Releases the reply stream.
                    this._releaseReply(_in_$);
                }
            } catch (org.omg.CORBA.SystemException _sysEx_$) {
                // Maps system exceptions.
                throw Util.mapSystemException(_sysEx_$);
            }
        } else {
            // Looks up a colocated exportTcase servant.
            org.omg.CORBA.portable.ServantObject _so_$ =
                _servant_preinvoke("exportTcase",
                    class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null ?
                        class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer :
                        (class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));

             // A null servant sends control back through isLocal.
             if (_so_$ == null) {
                 // Re-enters with the caller's array.
                 exportTcase(sessionHandle,actorId,loginId,priority,aSuggestedErrorHandlePgms);
                 // Returns after the repeated call.
                 return;
             }

             try {
                 // Copies the array before the servant call.
                 fr.w4.basic.TWFname[] aSuggestedErrorHandlePgms_copy = (fr.w4.basic.TWFname[])Util.copyObject(aSuggestedErrorHandlePgms, _orb());
                 ((TWFiRmiRuntimeRefPerformer)_so_$.servant).exportTcase(sessionHandle,actorId,loginId,priority,aSuggestedErrorHandlePgms_copy);


             } catch (Throwable _ex_)  {
                 // Copies the exception.
                 Throwable _exCopy_ = (Throwable) Util.copyObject(_ex_, _orb());

                 // Rethrows TWFexception.
                 if (_exCopy_ instanceof fr.w4.TWFexception)
                     throw (fr.w4.TWFexception) _exCopy_;
                  // Wraps other throwables.
                  throw Util.wrapException(_exCopy_);

             }  finally {
                 // Releases the servant.
                 _servant_postinvoke(_so_$);
             } // end of try-catch block
        } // end of if-else
}  // end of exportTcase


    /**
     * Sends one TWFname after the four ints and returns the TWFTdocument the server sends back.
     */
    public fr.w4.runtime.dynamic.TWFTdocument getAncillaryDocs(int sessionHandle, int actorId,
                                                               int loginId, int priority,
                                                               fr.w4.basic.TWFname anAncillaryDocName)
        throws fr.w4.TWFexception, java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _in_$ = null;
                try {
                    // Opens the getAncillaryDocs request with a reply expected.
                    org.omg.CORBA_2_3.portable.OutputStream _out_$ = (org.omg.CORBA_2_3.portable.OutputStream)
                            this._request("getAncillaryDocs", true);
                    _out_$.write_long(sessionHandle);
                    _out_$.write_long(actorId);
                    _out_$.write_long(loginId);
                    _out_$.write_long(priority);
                    // Writes the name as a value.
                    _out_$.write_value(anAncillaryDocName,
                            class$fr$w4$basic$TWFname != null ?
                            class$fr$w4$basic$TWFname :
                            (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")) );
                    // Keeps the reply stream so that the result can be read and the stream
                    // released.
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_$);
                    // Reads the TWFTdocument result.
                    return (fr.w4.runtime.dynamic.TWFTdocument)
                        _in_$.read_value(class$fr$w4$runtime$dynamic$TWFTdocument != null ?
                        class$fr$w4$runtime$dynamic$TWFTdocument :
                        (class$fr$w4$runtime$dynamic$TWFTdocument = class$("fr.w4.runtime.dynamic.TWFTdocument")));
                } catch (org.omg.CORBA.portable.ApplicationException _err_$) {
                    // Stores the exception reply stream.
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_err_$.getInputStream();
                    // Reads the exception id.
                    String _exId_$ = _in_$.read_string();
                    if (_exId_$.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        // Reads and throws the TWFexception.
                        throw (fr.w4.TWFexception)
                            _in_$.read_value(class$fr$w4$TWFexception != null ?
                            class$fr$w4$TWFexception :
                            (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                    } else throw new java.rmi.UnexpectedException(_exId_$);
                } catch (org.omg.CORBA.portable.RemarshalException _err_$) {
                    // Returns the result of the resent request.
                    return getAncillaryDocs(sessionHandle,actorId,loginId,priority,anAncillaryDocName);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(_in_$);
                }
            } catch (org.omg.CORBA.SystemException _sysEx_$) {
                // Maps system exceptions.
                throw Util.mapSystemException(_sysEx_$);
            }
        } else {
            // Looks up a colocated servant.
            org.omg.CORBA.portable.ServantObject _so_$
                = _servant_preinvoke("getAncillaryDocs",
                    class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null ?
                        class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer :
                        (class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));

            // Re-enters to choose the path again.
            if (_so_$ == null) {
             // Returns that call's result.
             return getAncillaryDocs(sessionHandle,actorId,loginId,priority,anAncillaryDocName);
            }

            try {
                // Copies the name for the servant.
                fr.w4.basic.TWFname anAncillaryDocName_copy = (fr.w4.basic.TWFname)Util.copyObject(anAncillaryDocName, _orb());
                // Copies the servant's TWFTdocument so that the caller does not share it.
                fr.w4.runtime.dynamic.TWFTdocument _result = (fr.w4.runtime.dynamic.TWFTdocument)
                        Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so_$.servant)
                        .getAncillaryDocs(sessionHandle,actorId,loginId,priority,anAncillaryDocName_copy), _orb());
                // Returns the copy; finally still releases the servant.
                return _result;
            } catch (Throwable _ex_) {
                // Copies the exception.
                Throwable _exCopy_ = (Throwable) Util.copyObject(_ex_, _orb());
                // Rethrows TWFexception.
                if (_exCopy_ instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception) _exCopy_;
                }
                // Wraps other throwables.
                throw Util.wrapException(_exCopy_);
            } finally {
                // Releases the servant.
                _servant_postinvoke(_so_$);
            }
        }
    }  // end of getAncillaryDocs

    /**
     * Sends one TWFname after the four ints and returns a TWFarchivedCase.
     */
    public fr.w4.runtime.dynamic.TWFarchivedCase getArchivedCase(int sessionHandle, int actorId,
                                                                 int loginId, int priority, 
                                                                 fr.w4.basic.TWFname anArchiverName)
        throws fr.w4.TWFexception, java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _in_$ = null;
                try {
                    // Opens the getArchivedCase request.
                    org.omg.CORBA_2_3.portable.OutputStream _out_$ = (org.omg.CORBA_2_3.portable.OutputStream)
                            this._request("getArchivedCase", true);
                    _out_$.write_long(sessionHandle);
                    _out_$.write_long(actorId);
                    _out_$.write_long(loginId);
                    _out_$.write_long(priority);
                    // Writes the name as a value.
                    _out_$.write_value(anArchiverName,
                            class$fr$w4$basic$TWFname != null ?
                            class$fr$w4$basic$TWFname :
                            (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")) );
                    // Keeps the reply stream for reading and release.
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_$);
                    // Reads the TWFarchivedCase result.
                    return (fr.w4.runtime.dynamic.TWFarchivedCase)
                        _in_$.read_value(class$fr$w4$runtime$dynamic$TWFarchivedCase != null ?
                        class$fr$w4$runtime$dynamic$TWFarchivedCase :
                        (class$fr$w4$runtime$dynamic$TWFarchivedCase = class$("fr.w4.runtime.dynamic.TWFarchivedCase")));
                } catch (org.omg.CORBA.portable.ApplicationException _err_$) {
                    // Stores the exception reply stream.
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_err_$.getInputStream();
                    // Reads the exception id.
                    String _exId_$ = _in_$.read_string();
                    if (_exId_$.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        // Reads and throws the TWFexception.
                        throw (fr.w4.TWFexception)
                            _in_$.read_value(class$fr$w4$TWFexception != null ?
                            class$fr$w4$TWFexception :
                            (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                    } else throw new java.rmi.UnexpectedException(_exId_$);
                } catch (org.omg.CORBA.portable.RemarshalException _err_$) {
                    // Returns the result of the resent request.
                    return getArchivedCase(sessionHandle,actorId,loginId,priority,anArchiverName);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(_in_$);
                }
            } catch (org.omg.CORBA.SystemException _sysEx_$) {
                // Maps system exceptions.
                throw Util.mapSystemException(_sysEx_$);
            }
        } else {
            // Looks up a colocated servant.
            org.omg.CORBA.portable.ServantObject _so_$
                = _servant_preinvoke("getArchivedCase",
                    class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null ?
                        class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer :
                        (class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));

            // Re-enters to choose the path again.
            if (_so_$ == null) {
                // Returns that call's result.
                return getArchivedCase(sessionHandle,actorId,loginId,priority,anArchiverName);
            }

            try {
                // Copies the name for the servant.
                fr.w4.basic.TWFname anArchiverName_copy = (fr.w4.basic.TWFname)Util.copyObject(anArchiverName, _orb());
                // Copies the servant's result before returning it.
                fr.w4.runtime.dynamic.TWFarchivedCase _result = (fr.w4.runtime.dynamic.TWFarchivedCase)
                        Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so_$.servant)
                        .getArchivedCase(sessionHandle,actorId,loginId,priority,anArchiverName_copy), _orb());
                // Returns the copied case.
                return _result;
            } catch (Throwable _ex_) {
                // Copies the exception.
                Throwable _exCopy_ = (Throwable) Util.copyObject(_ex_, _orb());

                // Rethrows TWFexception.
                if (_exCopy_ instanceof fr.w4.TWFexception) {
                    throw (fr.w4.TWFexception)_exCopy_;
                }

                // Wraps other throwables.
                throw Util.wrapException(_exCopy_);
            } finally {
                // Releases the servant.
                _servant_postinvoke(_so_$);
            } // end of try-catch block
        } // end of if
    }  // end of getArchivedCase

    /**
     * Sends a TWFname and the keepArchive flag, and returns a TWFTrawVariable.
     */
    public fr.w4.runtime.dynamic.TWFTrawVariable getArchivedVariables(int sessionHandle, int actorId, 
                                                                      int loginId, int priority,
                                                                      fr.w4.basic.TWFname anArchiverName, 
                                                                      boolean keepArchive)
        throws fr.w4.TWFexception, java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _in_$ = null;
                try {
                    // Opens the getArchivedVariables request.
                    org.omg.CORBA_2_3.portable.OutputStream _out_$ = (org.omg.CORBA_2_3.portable.OutputStream)
                            this._request("getArchivedVariables", true);
                    _out_$.write_long(sessionHandle);
                    _out_$.write_long(actorId);
                    _out_$.write_long(loginId);
                    _out_$.write_long(priority);
                    // Writes the name first.
                    _out_$.write_value(anArchiverName,
                            class$fr$w4$basic$TWFname != null ?
                            class$fr$w4$basic$TWFname :
                            (class$fr$w4$basic$TWFname = class$("fr.w4.basic.TWFname")) );
                    // The flag follows the name, matching the signature.
                    _out_$.write_boolean(keepArchive);
                    // Keeps the reply stream for reading and release.
                    _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_$);
                    // Reads the TWFTrawVariable result.
                    return (fr.w4.runtime.dynamic.TWFTrawVariable)
                        _in_$.read_value(class$fr$w4$runtime$dynamic$TWFTrawVariable != null ?
                        class$fr$w4$runtime$dynamic$TWFTrawVariable :
                        (class$fr$w4$runtime$dynamic$TWFTrawVariable = class$("fr.w4.runtime.dynamic.TWFTrawVariable")));
                } catch (org.omg.CORBA.portable.ApplicationException _err_$) {
                     // Stores the exception reply stream.
                     _in_$ = (org.omg.CORBA_2_3.portable.InputStream)_err_$.getInputStream();
                    // Reads the exception id.
                    String _exId_$ = _in_$.read_string();
                    if (_exId_$.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                        // Reads and throws the TWFexception.
                        throw (fr.w4.TWFexception)
                            _in_$.read_value(class$fr$w4$TWFexception != null ?
                            class$fr$w4$TWFexception :
                            (class$fr$w4$TWFexception = class$("fr.w4.TWFexception")));
                    } else throw new java.rmi.UnexpectedException(_exId_$);
                } catch (org.omg.CORBA.portable.RemarshalException _err_$) {
                    // Returns the result of the resent request.
                    return getArchivedVariables(sessionHandle,actorId,loginId,priority,anArchiverName,keepArchive);
                } finally {
                    // Releases the reply stream.
                    this._releaseReply(_in_$);
                }
            } catch (org.omg.CORBA.SystemException _sysEx_$) {
                // Maps system exceptions.
                throw Util.mapSystemException(_sysEx_$);
            }
        } else {
            // Looks up a colocated servant.
            org.omg.CORBA.portable.ServantObject _so_$ =
                _servant_preinvoke("getArchivedVariables",
                    class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null ?
                        class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer :
                        (class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));

            // Re-enters to choose the path again.
            if (_so_$ == null) {
             // Returns that call's result.
             return getArchivedVariables(sessionHandle,actorId,loginId,priority,anArchiverName,keepArchive);
            }

             try {
                 // Copies the name. The flag goes across unchanged.
                 fr.w4.basic.TWFname anArchiverName_copy = (fr.w4.basic.TWFname) Util.copyObject(anArchiverName, _orb());
                 // Copies the servant's result.
                 fr.w4.runtime.dynamic.TWFTrawVariable _result = (fr.w4.runtime.dynamic.TWFTrawVariable)
                         Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so_$.servant)
                         .getArchivedVariables(sessionHandle,actorId,loginId,priority,anArchiverName_copy,keepArchive), 
                             _orb());
                 // Returns the copy.
                 return _result;
             } catch (Throwable _ex_) {
                 // Copies the exception.
                 Throwable _exCopy_ = (Throwable) Util.copyObject(_ex_, _orb());

                 // TWFexception is rethrown in its own type.
                 if (_exCopy_ instanceof fr.w4.TWFexception)
                 {
                         // Rethrows the copied TWFexception.
                         throw (fr.w4.TWFexception) _exCopy_;
                 }
                 else
                 {
                    // Wraps other throwables.
                    throw Util.wrapException(_exCopy_);
                 }
             }  finally {
                 // Releases the servant.
                 _servant_postinvoke(_so_$);
             }
        }
    }
  
  /**
   * Static cache of the TWFname Class for getCase through getComments.
   */
  static Class twfNameClass;
  /**
   * Static cache of the TWFexception Class for the same four methods.
   */
  static Class twfExceptionClass;
  /**
   * Static cache of the TWFworkcase Class, read by getCase.
   */
  static Class workcaseClass;
  /**
   * Static cache of the TWFcaseMetrics Class, read by getCaseMetrics.
   */
  static Class caseMetricsClass;
  /**
   * Static cache of the TWFTdocument Class, read by getCaseAncillary.
   */
  static Class documentClass;
  /**
   * Static cache of the TWFTcomment Class, read by getComments.
   */
  static Class commentClass;

  /**
   * Sends one TWFname after the four ints and returns the TWFworkcase the server sends back.
   */
  public fr.w4.runtime.dynamic.TWFworkcase getCase(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException {

    // The remote path comes first.
    if (!Util.isLocal(this)) {
      try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
          // Opens the getCase request with a reply expected.
          final org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getCase", true);
          out.write_long(sessionHandle);
          out.write_long(actorId);
          out.write_long(loginId);
          out.write_long(priority);
          // Writes the name through twfNameClass.
          out.write_value(name, (twfNameClass == null ? twfNameClass = class$("fr.w4.basic.TWFname") : twfNameClass));
          in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);

          // Reads the TWFworkcase from the reply stream that _invoke returned.
          return (fr.w4.runtime.dynamic.TWFworkcase) in.read_value((workcaseClass == null ? workcaseClass = class$("fr.w4.runtime.dynamic.TWFworkcase") : workcaseClass));
        } catch (org.omg.CORBA.portable.ApplicationException e) {
          in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
          // Reads the exception id.
          final String id = in.read_string();
          // Only the TWFexception id is read back as a declared exception.
          if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
            // Reads and throws the TWFexception.
            throw (fr.w4.TWFexception) in.read_value((twfExceptionClass == null ? twfExceptionClass = class$("fr.w4.TWFexception") : twfExceptionClass));
          }

          // Reports any other id.
          throw new java.rmi.UnexpectedException(id);
        } catch (org.omg.CORBA.portable.RemarshalException e) {
          // Returns the result of the resent request.
          return this.getCase(sessionHandle, actorId, loginId, priority, name);
        } finally {
          // Releases the reply stream.
          this._releaseReply(in);
        }
      } catch (org.omg.CORBA.SystemException e) {
        // Maps system exceptions.
        throw Util.mapSystemException(e);
      }

    } else {
      // Looks up a colocated servant through the performerClass cache shared with the cancelTcase
      // group.
      final org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("getCase", (performerClass == null ? performerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer") : performerClass));
      if (so == null) {
        // Re-enters to choose the path again.
        return this.getCase(sessionHandle, actorId, loginId, priority, name);
      }
      try {
        // Copies the name for the servant.
        fr.w4.basic.TWFname name2 = (fr.w4.basic.TWFname) Util.copyObject(name, this._orb());
        // Calls the servant with the copy.
        final fr.w4.runtime.dynamic.TWFworkcase result = ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).getCase(sessionHandle, actorId, loginId, priority, name2);
        // Copies the result before returning it.
        return (fr.w4.runtime.dynamic.TWFworkcase) Util.copyObject(result, this._orb());
      } catch (java.lang.Throwable ex) {
        java.lang.Throwable exCopy = null;
        // Copies the exception.
        exCopy = (java.lang.Throwable) Util.copyObject(ex, this._orb());
        // Rethrows TWFexception, and wraps others.
        if (exCopy instanceof fr.w4.TWFexception)
          throw (fr.w4.TWFexception) exCopy;
        else
          throw Util.wrapException(exCopy);
      } finally {
        // Releases the servant.
        this._servant_postinvoke(so);
      }
    }
  }
  /**
   * Sends one TWFname and returns a TWFTdocument, with the same flow as getCase.
   */
  public fr.w4.runtime.dynamic.TWFTdocument getCaseAncillary(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException {

    if (!Util.isLocal(this)) {
      try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
          // Opens the getCaseAncillary request.
          final org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getCaseAncillary", true);
          out.write_long(sessionHandle);
          out.write_long(actorId);
          out.write_long(loginId);
          out.write_long(priority);
          // Writes the name as a value.
          out.write_value(name, (twfNameClass == null ? twfNameClass = class$("fr.w4.basic.TWFname") : twfNameClass));
          in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);

          // Reads the TWFTdocument result through documentClass.
          return (fr.w4.runtime.dynamic.TWFTdocument) in.read_value((documentClass == null ? documentClass = class$("fr.w4.runtime.dynamic.TWFTdocument") : documentClass));
        } catch (org.omg.CORBA.portable.ApplicationException e) {
          in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
          // Reads the exception id.
          final String id = in.read_string();
          if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
            // Reads and throws the TWFexception.
            throw (fr.w4.TWFexception) in.read_value((twfExceptionClass == null ? twfExceptionClass = class$("fr.w4.TWFexception") : twfExceptionClass));
          }

          // Reports any other id.
          throw new java.rmi.UnexpectedException(id);
        } catch (org.omg.CORBA.portable.RemarshalException e) {
          // Returns the result of the resent request.
          return this.getCaseAncillary(sessionHandle, actorId, loginId, priority, name);
        } finally {
          // Releases the reply stream.
          this._releaseReply(in);
        }
      } catch (org.omg.CORBA.SystemException e) {
        // Maps system exceptions.
        throw Util.mapSystemException(e);
      }

    } else {
      // Looks up a colocated servant.
      final org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("getCaseAncillary", (performerClass == null ? performerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer") : performerClass));
      if (so == null) {
        // Re-enters to choose the path again.
        return this.getCaseAncillary(sessionHandle, actorId, loginId, priority, name);
      }
      try {
        // Copies the name.
        fr.w4.basic.TWFname name2 = (fr.w4.basic.TWFname) Util.copyObject(name, this._orb());
        // Calls the servant with the copy.
        final fr.w4.runtime.dynamic.TWFTdocument result = ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).getCaseAncillary(sessionHandle, actorId, loginId, priority, name2);
        // Copies the result before returning it.
        return (fr.w4.runtime.dynamic.TWFTdocument) Util.copyObject(result, this._orb());
      } catch (java.lang.Throwable ex) {
        java.lang.Throwable exCopy = null;
        // Copies the exception.
        exCopy = (java.lang.Throwable) Util.copyObject(ex, this._orb());
        // Rethrows TWFexception, and wraps others.
        if (exCopy instanceof fr.w4.TWFexception)
          throw (fr.w4.TWFexception) exCopy;
        else
          throw Util.wrapException(exCopy);
      } finally {
        // Releases the servant.
        this._servant_postinvoke(so);
      }
    }
  }
  /**
   * Sends one TWFname and returns a TWFcaseMetrics.
   */
  public fr.w4.runtime.dynamic.TWFcaseMetrics getCaseMetrics(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException {

    if (!Util.isLocal(this)) {
      try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
          // Opens the getCaseMetrics request.
          final org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getCaseMetrics", true);
          out.write_long(sessionHandle);
          out.write_long(actorId);
          out.write_long(loginId);
          out.write_long(priority);
          // Writes the name as a value.
          out.write_value(name, (twfNameClass == null ? twfNameClass = class$("fr.w4.basic.TWFname") : twfNameClass));
          in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);

          // Reads the TWFcaseMetrics result.
          return (fr.w4.runtime.dynamic.TWFcaseMetrics) in.read_value((caseMetricsClass == null ? caseMetricsClass = class$("fr.w4.runtime.dynamic.TWFcaseMetrics") : caseMetricsClass));
        } catch (org.omg.CORBA.portable.ApplicationException e) {
          in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
          // Reads the exception id.
          final String id = in.read_string();
          if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
            // Reads and throws the TWFexception.
            throw (fr.w4.TWFexception) in.read_value((twfExceptionClass == null ? twfExceptionClass = class$("fr.w4.TWFexception") : twfExceptionClass));
          }

          // Reports any other id.
          throw new java.rmi.UnexpectedException(id);
        } catch (org.omg.CORBA.portable.RemarshalException e) {
          // Returns the result of the resent request.
          return this.getCaseMetrics(sessionHandle, actorId, loginId, priority, name);
        } finally {
          // Releases the reply stream.
          this._releaseReply(in);
        }
      } catch (org.omg.CORBA.SystemException e) {
        // Maps system exceptions.
        throw Util.mapSystemException(e);
      }

    } else {
      // Looks up a colocated servant.
      final org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("getCaseMetrics", (performerClass == null ? performerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer") : performerClass));
      if (so == null) {
        // Re-enters to choose the path again.
        return this.getCaseMetrics(sessionHandle, actorId, loginId, priority, name);
      }
      try {
        // Copies the name.
        fr.w4.basic.TWFname name2 = (fr.w4.basic.TWFname) Util.copyObject(name, this._orb());
        // Calls the servant with the copy.
        final fr.w4.runtime.dynamic.TWFcaseMetrics result = ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).getCaseMetrics(sessionHandle, actorId, loginId, priority, name2);
        // Copies the result before returning it.
        return (fr.w4.runtime.dynamic.TWFcaseMetrics) Util.copyObject(result, this._orb());
      } catch (java.lang.Throwable ex) {
        java.lang.Throwable exCopy = null;
        // Copies the exception.
        exCopy = (java.lang.Throwable) Util.copyObject(ex, this._orb());
        // Rethrows TWFexception, and wraps others.
        if (exCopy instanceof fr.w4.TWFexception)
          throw (fr.w4.TWFexception) exCopy;
        else
          throw Util.wrapException(exCopy);
      } finally {
        // Releases the servant.
        this._servant_postinvoke(so);
      }
    }
  }
  /**
   * Sends one TWFname and returns a TWFTcomment.
   */
  public fr.w4.runtime.dynamic.TWFTcomment getComments(int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, java.rmi.RemoteException {

    if (!Util.isLocal(this)) {
      try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
          // Opens the getComments request.
          final org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getComments", true);
          out.write_long(sessionHandle);
          out.write_long(actorId);
          out.write_long(loginId);
          out.write_long(priority);
          // Writes the name as a value.
          out.write_value(name, (twfNameClass == null ? twfNameClass = class$("fr.w4.basic.TWFname") : twfNameClass));
          in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);

          // Reads the TWFTcomment result.
          return (fr.w4.runtime.dynamic.TWFTcomment) in.read_value((commentClass == null ? commentClass = class$("fr.w4.runtime.dynamic.TWFTcomment") : commentClass));
        } catch (org.omg.CORBA.portable.ApplicationException e) {
          in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
          // Reads the exception id.
          final String id = in.read_string();
          if (id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
            // Reads and throws the TWFexception.
            throw (fr.w4.TWFexception) in.read_value((twfExceptionClass == null ? twfExceptionClass = class$("fr.w4.TWFexception") : twfExceptionClass));
          }

          // Reports any other id.
          throw new java.rmi.UnexpectedException(id);
        } catch (org.omg.CORBA.portable.RemarshalException e) {
          // Returns the result of the resent request.
          return this.getComments(sessionHandle, actorId, loginId, priority, name);
        } finally {
          // Releases the reply stream.
          this._releaseReply(in);
        }
      } catch (org.omg.CORBA.SystemException e) {
        // Maps system exceptions.
        throw Util.mapSystemException(e);
      }

    } else {
      // Looks up a colocated servant.
      final org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("getComments", (performerClass == null ? performerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer") : performerClass));
      if (so == null) {
        // Re-enters to choose the path again.
        return this.getComments(sessionHandle, actorId, loginId, priority, name);
      }
      try {
        // Copies the name.
        fr.w4.basic.TWFname name2 = (fr.w4.basic.TWFname) Util.copyObject(name, this._orb());
        // Calls the servant with the copy.
        final fr.w4.runtime.dynamic.TWFTcomment result = ((fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer) so.servant).getComments(sessionHandle, actorId, loginId, priority, name2);
        // Copies the result before returning it.
        return (fr.w4.runtime.dynamic.TWFTcomment) Util.copyObject(result, this._orb());
      } catch (java.lang.Throwable ex) {
        java.lang.Throwable exCopy = null;
        // Copies the exception.
        exCopy = (java.lang.Throwable) Util.copyObject(ex, this._orb());
        // Rethrows TWFexception, and wraps others.
        if (exCopy instanceof fr.w4.TWFexception)
          throw (fr.w4.TWFexception) exCopy;
        else
          throw Util.wrapException(exCopy);
      } finally {
        // Releases the servant.
        this._servant_postinvoke(so);
      }
    }
  }

	/**
	 * Identifies the document by an int, so the request holds five longs and no values. The
	 * TWFdocument result is read with a class literal instead of a cache field.
	 */
	public fr.w4.runtime.dynamic.TWFdocument getDocument(	int sessionHandle,
															int actorId, 
															int loginId, 
															int priority, 
															int docNum) 
		throws TWFexception, RemoteException	
	{
		// Declared before the branch, but only the remote branch uses it.
		InputStream $in = null;
		if (!Util.isLocal(this)) {
			try
			{
			// The plain CORBA OutputStream is enough here, because only ints are written.
			org.omg.CORBA.portable.OutputStream $out = null;
				try
				{
					// Opens the getDocument request with a reply expected.
					$out = _request("getDocument", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// docNum is the fifth long, after the four context ints.
					$out.write_long(docNum);
					// Keeps the reply stream for reading and release.
					$in = (InputStream) _invoke($out);
					// The class literal TWFdocument.class is resolved by the JVM, so no loadClass
					// call is involved.
					return (fr.w4.runtime.dynamic.TWFdocument) $in.read_value(TWFdocument.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					// Stores the exception reply stream.
					$in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					// Reads the exception id.
					String _id = $in.read_string();
					// Only the TWFexception id is read back as a declared exception.
					if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception)$in.read_value(TWFexception.class);
					else
						throw new UnexpectedException(_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					// Returns the result of the resent request.
					return getDocument(sessionHandle, actorId, loginId, priority, docNum);
				}
				finally
				{
					// Releases the reply stream.
					_releaseReply($in);
				}
			}
			catch (SystemException ex)
			{
				// Maps system exceptions.
				throw Util.mapSystemException(ex);
			}

		}else{
			// Passes the interface as a class literal instead of a cached lookup.
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke
                ("getDocument", TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given, and returns that result.
            if (so == null) {return getDocument(sessionHandle, actorId, loginId, priority, docNum);}
            try {
                // Only ints go to the servant, so no arguments are copied, but the TWFdocument
                // result is.
                TWFdocument result = (TWFdocument)Util.copyObject(
                    ((TWFiRmiRuntimeRefPerformer)so.servant).getDocument(sessionHandle, actorId, loginId, priority, docNum), _orb());
                // Returns the copied document; finally still releases the servant.
                return result;	
            } catch (Throwable _exception) {
                    // Copies the exception.
                    Throwable exCopy = (Throwable)Util.copyObject(_exception, _orb());
                    // Rethrows a TWFexception in its type.
                    if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                    // Wraps anything else.
                    throw Util.wrapException(exCopy);
            } finally {_servant_postinvoke(so);}
		}
	}

	/**
	 * Fetches an event by evtNum, sending five longs and reading a TWFevent back.
	 */
	public fr.w4.runtime.dynamic.TWFevent getEvent(	int sessionHandle,
														int actorId, 
														int loginId,
														int priority,
														int evtNum) 
		throws TWFexception, RemoteException	
	{
		InputStream $in = null;
		if (!Util.isLocal(this)) {
			try
			{
				// A plain OutputStream is enough because only ints are written.
				org.omg.CORBA.portable.OutputStream $out = null;
				try
				{
					// Opens the getEvent request.
					$out = _request("getEvent", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// evtNum follows the four context ints.
					$out.write_long(evtNum);
					// Keeps the reply stream.
					$in = (InputStream) _invoke($out);
					// Reads the TWFevent result.
					return (fr.w4.runtime.dynamic.TWFevent) $in.read_value(TWFevent.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					// Stores the exception reply stream.
					$in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					// Reads the exception id.
					String _id = $in.read_string();
					// Only the TWFexception id is read back.
					if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception)$in.read_value(TWFexception.class);
					else
						throw new UnexpectedException(_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					// Returns the result of the resent request.
					return getEvent(sessionHandle, actorId, loginId, priority, evtNum);
				}
				finally
				{
					// Releases the reply stream.
					_releaseReply($in);
				}
			}
			catch (SystemException ex)
			{
				// Maps system exceptions.
				throw Util.mapSystemException(ex);
			}

		}else{
				// Looks up a colocated servant with a class literal.
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke
	                ("getEvent", TWFiRmiRuntimeRefPerformer.class);
		            // Re-enters when no servant is given.
		            if (so == null) {return getEvent(sessionHandle, actorId, loginId, priority, evtNum);}
		            try {
		                // No argument needs copying, only the result does.
		                TWFevent result = (TWFevent)Util.copyObject(
		                    ((TWFiRmiRuntimeRefPerformer)so.servant).getEvent(sessionHandle, actorId, loginId, priority, evtNum), _orb());
		                // Returns the copied event.
		                return result;	
		            } catch (Throwable _exception) {
		                    // Copies the exception.
		                    Throwable exCopy = (Throwable)Util.copyObject(_exception, _orb());
		                    // Rethrows TWFexception.
		                    if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
		                    // Wraps other throwables.
		                    throw Util.wrapException(exCopy);
		            } finally {_servant_postinvoke(so);}
		}

	}
	
	/**
	 * Sends a TWFname path and a forInsert flag, and returns a TWFcaseData.
	 */
	public TWFcaseData getData(	int sessionHandle,
			int actorId, 
			int loginId, 
			int priority,
			TWFname path,
			boolean forInsert) 
		throws TWFexception, RemoteException
	{
		InputStream $in = null;
		if (!Util.isLocal(this)) {
			try
			{
				// Declared outside the inner try, with the CORBA 2.3 type needed for write_value.
				OutputStream $out = null;
				try
				{
					// The cast gives access to write_value with a Class.
					$out = (OutputStream) _request("getData", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// Writes the path with the class literal TWFname.class.
					$out.write_value(path, TWFname.class);
					// The flag follows the path.
					$out.write_boolean(forInsert);
					// Keeps the reply stream.
					$in = (InputStream) _invoke($out);
					// Reads the TWFcaseData result.
					return (TWFcaseData) $in.read_value(TWFcaseData.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					// Stores the exception reply stream.
					$in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					// Reads the exception id.
					String _id = $in.read_string();
					// Only the TWFexception id is read back.
					if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception)$in.read_value(TWFexception.class);
					else
						throw new UnexpectedException(_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					// Returns the result of the resent request.
					return getData(sessionHandle, actorId, loginId, priority, path, forInsert);
				}
				finally
				{
					// Releases the reply stream.
					_releaseReply($in);
				}
			}
			catch (SystemException ex)
			{
				// Maps system exceptions.
				throw Util.mapSystemException(ex);
			}

		}else{
					// Looks up a colocated servant.
					org.omg.CORBA.portable.ServantObject so = _servant_preinvoke
		                ("getData", TWFiRmiRuntimeRefPerformer.class);
			            // Re-enters when no servant is given.
			            if (so == null) {return getData(sessionHandle, actorId, loginId, priority, path, forInsert);}
			            try {
			                // The path is copied inside the argument list of the servant call, and
			                // the servant's result is copied before it is returned.
			                TWFcaseData result = (TWFcaseData)Util.copyObject(
			                    ((TWFiRmiRuntimeRefPerformer)so.servant).getData(sessionHandle, actorId, loginId, priority, (TWFname)Util.copyObject(path, _orb()), forInsert), _orb());
			                // Returns the copied case data.
			                return result;	
			            } catch (Throwable _exception) {
			                    // Copies the exception.
			                    Throwable exCopy = (Throwable)Util.copyObject(_exception, _orb());
			                    // Rethrows TWFexception.
			                    if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
			                    // Wraps other throwables.
			                    throw Util.wrapException(exCopy);
			            } finally {_servant_postinvoke(so);}
		}

	}

	/**
	 * Sends one name and two name arrays, and returns a TWFfullWorkcase.
	 */
	public fr.w4.runtime.dynamic.TWFfullWorkcase getFullCase(	int sessionHandle,
			int actorId, 
			int loginId,
			int priority,
			TWFname nextActivityTextID ,
			fr.w4.basic.TWFname[] nonSatisfactoryEndActTextID ,
			fr.w4.basic.TWFname[] showActTextID) 
		throws TWFexception, RemoteException
	{
		InputStream $in = null;
		if(!Util.isLocal(this)){
			try
			{
				// Declared outside the inner try, with the CORBA 2.3 type.
				OutputStream $out = null;
				try
				{
					// Opens the getFullCase request.
					$out = (OutputStream) _request("getFullCase", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// The single name comes first.
					$out.write_value(nextActivityTextID, TWFname.class);
										
					// The first array follows as one TWFname[] value.
					$out.write_value(toSerializable(nonSatisfactoryEndActTextID), TWFname[].class);
					// The second array comes last.
					$out.write_value(toSerializable(showActTextID), TWFname[].class);
					
					// Keeps the reply stream.
					$in = (InputStream) _invoke($out);
					// Reads the TWFfullWorkcase result.
					return (fr.w4.runtime.dynamic.TWFfullWorkcase) $in.read_value(TWFfullWorkcase.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					// Stores the exception reply stream.
					$in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					// Reads the exception id.
					String _id = $in.read_string();
					// Only the TWFexception id is read back.
					if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception)$in.read_value(TWFexception.class);
					else
						throw new UnexpectedException(_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					// Returns the result of the resent request.
					return getFullCase(sessionHandle, actorId, loginId, priority, nextActivityTextID, nonSatisfactoryEndActTextID, showActTextID);
				}
				finally
				{
					// Releases the reply stream.
					_releaseReply($in);
				}
			}
			catch (SystemException ex)
		    {
		            // Maps system exceptions.
		            throw Util.mapSystemException(ex);
		    }
		}else{
			// Looks up a colocated servant.
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke
                ("getFullCase", TWFiRmiRuntimeRefPerformer.class);
	            // Re-enters when no servant is given.
	            if (so == null) {return getFullCase(sessionHandle, actorId, loginId, priority, nextActivityTextID, nonSatisfactoryEndActTextID, showActTextID);}
	            try {
	            	// Copies all three arguments together. If both arrays hold the same TWFname
	            	// object, the copies share one copy of that object.
	            	Object[] args = Util.copyObjects(new Object[]{nextActivityTextID, nonSatisfactoryEndActTextID, showActTextID}, _orb());
	                // The casts read args by index in the order they were packed, and the result
	                // is copied as well.
	                TWFfullWorkcase result = (TWFfullWorkcase)Util.copyObject(
	                    ((TWFiRmiRuntimeRefPerformer)so.servant).getFullCase(sessionHandle, actorId, loginId, priority, (TWFname)args[0], (TWFname[])args[1], (TWFname[])args[2]), _orb());
	                // Returns the copied workcase.
	                return result;	
	            } catch (Throwable _exception) {
	                    // Copies the exception.
	                    Throwable exCopy = (Throwable)Util.copyObject(_exception, _orb());
	                    // A copied TWFexception is rethrown in its own type.
	                    if (exCopy instanceof TWFexception) 
	                    	throw (TWFexception)exCopy;
	                    // Wraps other throwables.
	                    throw Util.wrapException(exCopy);
	            } 
	            finally {_servant_postinvoke(so);}
		}

	}

    /**
     * Sends a procId and three TWFname arrays, and returns a TWFfullTask. The remote branch
     * retries inside a loop instead of calling itself.
     */
    public TWFfullTask getFullTask(int sessionHandle, int actorId, int loginId, int priority, int procId, TWFname[] userList, TWFname[] taskList2, TWFname[] taskList3) throws TWFexception, RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                // Retry the request whenever the ORB asks for remarshalling.
                while (true) {
                    // Declared inside the loop, so each attempt starts with no reply stream and
                    // finally releases only that attempt's stream.
                    InputStream _in = null;
                    try {
                        // Builds a fresh request on every pass of the loop.
                        OutputStream _out = (OutputStream)_request("getFullTask", true);
                        _out.write_long(sessionHandle);
                        _out.write_long(actorId);
                        _out.write_long(loginId);
                        _out.write_long(priority);
                        // procId is the fifth long.
                        _out.write_long(procId);
                        // asSerializable casts each array for write_value.
                        _out.write_value(asSerializable(userList), TWFname[].class);
                        // The second array follows the first.
                        _out.write_value(asSerializable(taskList2), TWFname[].class);
                        // The third array comes last.
                        _out.write_value(asSerializable(taskList3), TWFname[].class);
                        // Keeps the reply stream.
                        _in = (InputStream)_invoke(_out);
                        // Reads the TWFfullTask result and leaves the loop.
                        return ((TWFfullTask)_in.read_value(TWFfullTask.class));
                    } catch (RemarshalException _ex) {
                        // continue runs finally first, then starts the next pass, which writes
                        // every argument again. If the ORB forwards twice, the loop runs three
                        // times.
                        continue;
                    } catch (ApplicationException _ax) {
                        // Stores the exception reply stream.
                        _in = (InputStream)_ax.getInputStream();
                        // Reads the exception id.
                        String _id = _in.read_string();
                        // Throws the TWFexception, or UnexpectedException for any other id. Either
                        // way the loop ends.
                        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception)_in.read_value(TWFexception.class); else throw new UnexpectedException(_id);
                    } finally {
                        // Releases the stream of the current attempt.
                        _releaseReply(_in);
                    }
                }
            } catch (SystemException _sx) {
                // Maps system exceptions, including those from a later pass of the loop.
                throw Util.mapSystemException(_sx);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke("getFullTask", TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given.
            if (_so == null) return getFullTask(sessionHandle, actorId, loginId, priority, procId, userList, taskList2, taskList3);
            try {
                // Copies the three arrays together so that elements they share stay shared.
                Object[] _args = Util.copyObjects(new Object[] { (Object)userList, (Object)taskList2, (Object)taskList3 }, _orb());
                // The parameters are overwritten with their copies.
                userList = (TWFname[])_args[0];
                taskList2 = (TWFname[])_args[1];
                taskList3 = (TWFname[])_args[2];
                // Copies the servant's result before returning it.
                return ((TWFfullTask)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getFullTask(sessionHandle, actorId, loginId, priority, procId, userList, taskList2, taskList3), _orb()));
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // Rethrows TWFexception.
                if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                // Wraps other throwables.
                throw Util.wrapException(exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Here the fourth int is named sessionPriority, and priority is a TWFname. On the wire the
     * order is still four longs, then userName, then priority.
     */
    public TWFtask getNewTask(int sessionHandle, int actorId, int loginId, int sessionPriority, TWFname userName, TWFname priority) throws TWFexception, RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                // Loops until a reply or an exception ends the call.
                while (true) {
                    // A fresh reply variable for each attempt.
                    InputStream _in = null;
                    try {
                        // Builds the getNewTask request.
                        OutputStream _out = (OutputStream)_request("getNewTask", true);
                        _out.write_long(sessionHandle);
                        _out.write_long(actorId);
                        _out.write_long(loginId);
                        // sessionPriority takes the slot the other methods call priority.
                        _out.write_long(sessionPriority);
                        // userName is the first value.
                        _out.write_value(userName, TWFname.class);
                        // The TWFname called priority is the second value.
                        _out.write_value(priority, TWFname.class);
                        // Keeps the reply stream.
                        _in = (InputStream)_invoke(_out);
                        // Reads the TWFtask result.
                        return ((TWFtask)_in.read_value(TWFtask.class));
                    } catch (RemarshalException _ex) {
                        // Restarts the loop after finally has run.
                        continue;
                    } catch (ApplicationException _ax) {
                        // Stores the exception reply stream.
                        _in = (InputStream)_ax.getInputStream();
                        // Reads the exception id.
                        String _id = _in.read_string();
                        // Throws the TWFexception, or UnexpectedException for any other id.
                        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception)_in.read_value(TWFexception.class); else throw new UnexpectedException(_id);
                    } finally {
                        // Releases this attempt's stream.
                        _releaseReply(_in);
                    }
                }
            } catch (SystemException _sx) {
                // Maps system exceptions.
                throw Util.mapSystemException(_sx);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke("getNewTask", TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given.
            if (_so == null) return getNewTask(sessionHandle, actorId, loginId, sessionPriority, userName, priority);
            try {
                // Copies the two names together.
                Object[] _args = Util.copyObjects(new Object[] { (Object)userName, (Object)priority }, _orb());
                // Reassigns userName to its copy.
                userName = (TWFname)_args[0];
                // Reassigns priority to its copy.
                priority = (TWFname)_args[1];
                // Copies the servant's TWFtask before returning it.
                return ((TWFtask)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getNewTask(sessionHandle, actorId, loginId, sessionPriority, userName, priority), _orb()));
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // Rethrows TWFexception.
                if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                // Wraps other throwables.
                throw Util.wrapException(exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Fetches a TWFtask by procId, sending five longs and no values.
     */
    public TWFtask getTask(int sessionHandle, int actorId, int loginId, int priority, int procId) throws TWFexception, RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                // Loops so that a remarshal request resends the call.
                while (true) {
                    InputStream _in = null;
                    try {
                        // The plain OutputStream is enough for ints.
                        org.omg.CORBA.portable.OutputStream _out = _request("getTask", true);
                        _out.write_long(sessionHandle);
                        _out.write_long(actorId);
                        _out.write_long(loginId);
                        _out.write_long(priority);
                        // procId is the fifth long.
                        _out.write_long(procId);
                        // Keeps the reply stream.
                        _in = (InputStream)_invoke(_out);
                        // Reads the TWFtask result.
                        return ((TWFtask)_in.read_value(TWFtask.class));
                    } catch (RemarshalException _ex) {
                        // Starts the next attempt.
                        continue;
                    } catch (ApplicationException _ax) {
                        // Stores the exception reply stream.
                        _in = (InputStream)_ax.getInputStream();
                        // Reads the exception id.
                        String _id = _in.read_string();
                        // Throws the declared or the unexpected exception.
                        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception)_in.read_value(TWFexception.class); else throw new UnexpectedException(_id);
                    } finally {
                        // Releases this attempt's stream.
                        _releaseReply(_in);
                    }
                }
            } catch (SystemException _sx) {
                // Maps system exceptions.
                throw Util.mapSystemException(_sx);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke("getTask", TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given.
            if (_so == null) return getTask(sessionHandle, actorId, loginId, priority, procId);
            try {
                // No arguments are copied; only the result is.
                return ((TWFtask)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getTask(sessionHandle, actorId, loginId, priority, procId), _orb()));
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // Rethrows TWFexception.
                if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                // Wraps other throwables.
                throw Util.wrapException(exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Fetches a TWFtaskMetrics by queueId, sending five longs.
     */
    public TWFtaskMetrics getTaskMetrics(int sessionHandle, int actorId, int loginId, int priority, int queueId) throws TWFexception, RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                // Loops until a reply or an exception ends the call.
                while (true) {
                    InputStream _in = null;
                    try {
                        // The plain OutputStream is enough for ints.
                        org.omg.CORBA.portable.OutputStream _out = _request("getTaskMetrics", true);
                        _out.write_long(sessionHandle);
                        _out.write_long(actorId);
                        _out.write_long(loginId);
                        _out.write_long(priority);
                        // queueId is the fifth long.
                        _out.write_long(queueId);
                        // Keeps the reply stream.
                        _in = (InputStream)_invoke(_out);
                        // Reads the TWFtaskMetrics result.
                        return ((TWFtaskMetrics)_in.read_value(TWFtaskMetrics.class));
                    } catch (RemarshalException _ex) {
                        // Starts the next attempt.
                        continue;
                    } catch (ApplicationException _ax) {
                        // Stores the exception reply stream.
                        _in = (InputStream)_ax.getInputStream();
                        // Reads the exception id.
                        String _id = _in.read_string();
                        // Throws the declared or the unexpected exception.
                        if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) throw (TWFexception)_in.read_value(TWFexception.class); else throw new UnexpectedException(_id);
                    } finally {
                        // Releases this attempt's stream.
                        _releaseReply(_in);
                    }
                }
            } catch (SystemException _sx) {
                // Maps system exceptions.
                throw Util.mapSystemException(_sx);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke("getTaskMetrics", TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given.
            if (_so == null) return getTaskMetrics(sessionHandle, actorId, loginId, priority, queueId);
            try {
                // Copies only the result.
                return ((TWFtaskMetrics)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getTaskMetrics(sessionHandle, actorId, loginId, priority, queueId), _orb()));
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // Rethrows TWFexception.
                if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                // Wraps other throwables.
                throw Util.wrapException(exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke(_so);
            }
        }
    }
  
  /**
   * Returns a short state for flowableDID. Every argument and the result are primitives, so
   * neither branch copies any value.
   */
  public short getTaskState(int sessionHandle, int actorId, int loginId, int priority, int flowableDID)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          // The plain OutputStream is enough because only ints are written.
          org.omg.CORBA.portable.OutputStream _out = _request("getTaskState", true);
          
          _out.write_long(sessionHandle);
          
          _out.write_long(actorId);
          
          _out.write_long(loginId);
          
          _out.write_long(priority);
          
          // flowableDID is the fifth long.
          _out.write_long(flowableDID);
          
          // Keeps the reply stream for the read below.
          _in = (InputStream)_invoke(_out);
          
          // read_short reads the 2-byte CORBA short result.
          short _result = _in.read_short();
          return _result;
        }
        catch (ApplicationException _ex)
        {
          // Stores the exception reply stream.
          _in = (InputStream)_ex.getInputStream();
          

          // Reads the exception id.
          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            // Reads and throws the TWFexception.
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          // Reports any other id.
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          return getTaskState(sessionHandle, actorId, loginId, priority, flowableDID);
        }
        finally
        {
          // Releases the reply stream.
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        // Maps system exceptions.
        throw Util.mapSystemException(_ex);
      }
    }
    // There is no else: the remote branch always returns or throws, so reaching this line means
    // isLocal was true.
    ServantObject _so = _servant_preinvoke("getTaskState", TWFiRmiRuntimeRefPerformer.class);
    if (_so == null) {
      // Re-enters to choose the path again.
      return getTaskState(sessionHandle, actorId, loginId, priority, flowableDID);
    }
    try
    {
      // A short result needs no copy.
      short _result = ((TWFiRmiRuntimeRefPerformer)_so.servant).getTaskState(sessionHandle, actorId, loginId, priority, flowableDID);
      return _result;
    }
    catch (Throwable _ex)
    {
      Throwable _exception = _ex;
      // Copies the exception.
      Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
      // Rethrows TWFexception.
      if ((_exCopy instanceof TWFexception)) {
        throw ((TWFexception)_exCopy);
      }
      // Wraps other throwables.
      throw Util.wrapException(_exCopy);
    }
    finally
    {
      // Releases the servant.
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends two names and an input flag, and returns a TWFrawVariable.
   */
  public TWFrawVariable getVariable(int sessionHandle, int actorId, int loginId, int priority, TWFname varName, TWFname fieldName, boolean input)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          // Opens the getVariable request with the CORBA 2.3 stream.
          OutputStream _out = (OutputStream)_request("getVariable", true);
          
          _out.write_long(sessionHandle);
          
          _out.write_long(actorId);
          
          _out.write_long(loginId);
          
          _out.write_long(priority);
          
          // varName is the first value.
          _out.write_value(varName, TWFname.class);
          
          // fieldName is the second value.
          _out.write_value(fieldName, TWFname.class);
          
          // The flag is written last.
          _out.write_boolean(input);
          
          // Keeps the reply stream.
          _in = (InputStream)_invoke(_out);
          
          // Reads the TWFrawVariable result.
          TWFrawVariable _result = (TWFrawVariable)_in.read_value(TWFrawVariable.class);
          return _result;
        }
        catch (ApplicationException _ex)
        {
          // Stores the exception reply stream.
          _in = (InputStream)_ex.getInputStream();
          

          // Reads the exception id.
          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            // Reads and throws the TWFexception.
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          // Reports any other id.
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          return getVariable(sessionHandle, actorId, loginId, priority, varName, fieldName, input);
        }
        finally
        {
          // Releases the reply stream.
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        // Maps system exceptions.
        throw Util.mapSystemException(_ex);
      }
    }
    // Reached only when isLocal was true.
    ServantObject _so = _servant_preinvoke("getVariable", TWFiRmiRuntimeRefPerformer.class);
    if (_so == null) {
      // Re-enters when no servant is given.
      return getVariable(sessionHandle, actorId, loginId, priority, varName, fieldName, input);
    }
    try
    {
      // Copies both names together.
      Object[] _args = Util.copyObjects(new Object[] { varName, fieldName }, _orb());
      // The copy of varName.
      TWFname varNameCopy = (TWFname)_args[0];
      // The copy of fieldName.
      TWFname fieldNameCopy = (TWFname)_args[1];
      
      // Copies the servant's result before returning it.
      TWFrawVariable _result = (TWFrawVariable)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getVariable(sessionHandle, actorId, loginId, priority, varNameCopy, fieldNameCopy, input), _orb());
      return _result;
    }
    catch (Throwable _ex)
    {
      Throwable _exception = _ex;
      // Copies the exception.
      Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
      // Rethrows TWFexception.
      if ((_exCopy instanceof TWFexception)) {
        throw ((TWFexception)_exCopy);
      }
      // Wraps other throwables.
      throw Util.wrapException(_exCopy);
    }
    finally
    {
      // Releases the servant.
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends one name and an input flag, and returns a TWFTrawVariable.
   */
  public TWFTrawVariable getVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname varName, boolean input)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          // Opens the getVariables request.
          OutputStream _out = (OutputStream)_request("getVariables", true);
          
          _out.write_long(sessionHandle);
          
          _out.write_long(actorId);
          
          _out.write_long(loginId);
          
          _out.write_long(priority);
          
          // Writes the name as a value.
          _out.write_value(varName, TWFname.class);
          
          // The flag follows the name.
          _out.write_boolean(input);
          
          // Keeps the reply stream.
          _in = (InputStream)_invoke(_out);
          
          // Reads the TWFTrawVariable result.
          TWFTrawVariable _result = (TWFTrawVariable)_in.read_value(TWFTrawVariable.class);
          return _result;
        }
        catch (ApplicationException _ex)
        {
          // Stores the exception reply stream.
          _in = (InputStream)_ex.getInputStream();
          

          // Reads the exception id.
          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            // Reads and throws the TWFexception.
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          // Reports any other id.
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          return getVariables(sessionHandle, actorId, loginId, priority, varName, input);
        }
        finally
        {
          // Releases the reply stream.
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        // Maps system exceptions.
        throw Util.mapSystemException(_ex);
      }
    }
    // Reached only when isLocal was true.
    ServantObject _so = _servant_preinvoke("getVariables", TWFiRmiRuntimeRefPerformer.class);
    if (_so == null) {
      // Re-enters when no servant is given.
      return getVariables(sessionHandle, actorId, loginId, priority, varName, input);
    }
    try
    {
      // Copies the name for the servant.
      TWFname varNameCopy = (TWFname)Util.copyObject(varName, _orb());
      
      // Copies the servant's result before returning it.
      TWFTrawVariable _result = (TWFTrawVariable)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getVariables(sessionHandle, actorId, loginId, priority, varNameCopy, input), _orb());
      return _result;
    }
    catch (Throwable _ex)
    {
      Throwable _exception = _ex;
      // Copies the exception.
      Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
      // Rethrows TWFexception.
      if ((_exCopy instanceof TWFexception)) {
        throw ((TWFexception)_exCopy);
      }
      // Wraps other throwables.
      throw Util.wrapException(_exCopy);
    }
    finally
    {
      // Releases the servant.
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends one TWFname, fileName, after the four ints and returns nothing.
   */
  public void importCase(int sessionHandle, int actorId, int loginId, int priority, TWFname fileName)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          // Opens the importCase request.
          OutputStream _out = (OutputStream)_request("importCase", true);
          
          _out.write_long(sessionHandle);
          
          _out.write_long(actorId);
          
          _out.write_long(loginId);
          
          _out.write_long(priority);
          
          // Writes fileName as a value.
          _out.write_value(fileName, TWFname.class);
          
          // Sends the request. No result is read.
          _invoke(_out);
        }
        catch (ApplicationException _ex)
        {
          // Stores the exception reply stream.
          _in = (InputStream)_ex.getInputStream();
          

          // Reads the exception id.
          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            // Reads and throws the TWFexception.
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          // Reports any other id.
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          importCase(sessionHandle, actorId, loginId, priority, fileName);
        }
        finally
        {
          // Releases the reply stream.
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        // Maps system exceptions.
        throw Util.mapSystemException(_ex);
      }
    } else {
      // Looks up a colocated servant.
      ServantObject _so = _servant_preinvoke("importCase", TWFiRmiRuntimeRefPerformer.class);
      if (_so == null) {
        // Re-enters when no servant is given.
        importCase(sessionHandle, actorId, loginId, priority, fileName);
        // Returns after the repeated call.
        return;
      }
      try
      {
        // Copies fileName for the servant.
        TWFname fileNameCopy = (TWFname)Util.copyObject(fileName, _orb());
        ((TWFiRmiRuntimeRefPerformer)_so.servant).importCase(sessionHandle, actorId, loginId, priority, fileNameCopy);
      }
      catch (Throwable _ex)
      {
        Throwable _exception = _ex;
        // Copies the exception.
        Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
        // Rethrows TWFexception.
        if ((_exCopy instanceof TWFexception)) {
          throw ((TWFexception)_exCopy);
        }
        // Wraps other throwables.
        throw Util.wrapException(_exCopy);
      }
      finally
      {
        // Releases the servant.
        _servant_postinvoke(_so);
      }
    }
  }
  
  /**
   * The array form of importCase. fileNamesList travels as one TWFname[] value.
   */
  public void importTcase(int sessionHandle, int actorId, int loginId, int priority, TWFname[] fileNamesList)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          // Opens the importTcase request.
          OutputStream _out = (OutputStream)_request("importTcase", true);
          
          _out.write_long(sessionHandle);
          
          _out.write_long(actorId);
          
          _out.write_long(loginId);
          
          _out.write_long(priority);
          
          // Casts the array for write_value and declares it as TWFname[].
          _out.write_value(toSerializable(fileNamesList), TWFname[].class);
          
          // Sends the request.
          _invoke(_out);
        }
        catch (ApplicationException _ex)
        {
          // Stores the exception reply stream.
          _in = (InputStream)_ex.getInputStream();
          

          // Reads the exception id.
          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            // Reads and throws the TWFexception.
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          // Reports any other id.
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          importTcase(sessionHandle, actorId, loginId, priority, fileNamesList);
        }
        finally
        {
          // Releases the reply stream.
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        // Maps system exceptions.
        throw Util.mapSystemException(_ex);
      }
    } else {
      // Looks up a colocated servant.
      ServantObject _so = _servant_preinvoke("importTcase", TWFiRmiRuntimeRefPerformer.class);
      if (_so == null) {
        // Re-enters when no servant is given.
        importTcase(sessionHandle, actorId, loginId, priority, fileNamesList);
        // Returns after the repeated call.
        return;
      }
      try
      {
        // Copies the array for the servant.
        TWFname[] fileNamesListCopy = (TWFname[])Util.copyObject(fileNamesList, _orb());
        ((TWFiRmiRuntimeRefPerformer)_so.servant).importTcase(sessionHandle, actorId, loginId, priority, fileNamesListCopy);
      }
      catch (Throwable _ex)
      {
        Throwable _exception = _ex;
        // Copies the exception.
        Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
        // Rethrows TWFexception.
        if ((_exCopy instanceof TWFexception)) {
          throw ((TWFexception)_exCopy);
        }
        // Wraps other throwables.
        throw Util.wrapException(_exCopy);
      }
      finally
      {
        // Releases the servant.
        _servant_postinvoke(_so);
      }
    }
  }

   /**
    * Static cache of the TWFname Class for modifyCaseName through reassignTask.
    */
   static Class TWFnameClass;
   /**
    * Static cache of the TWFexception Class for the same methods.
    */
   static Class TWFexceptionClass;
   /**
    * Static cache of the remote interface Class for the same methods.
    */
   static Class TWFiRmiRuntimeRefPerformerClass;
   /**
    * Static cache of the TWFTrawVariable Class, used by onHoldTask.
    */
   static Class TWFTrawVariableClass;

   /**
    * Sends an old and a new TWFname and a flag, and returns the TWFname the server reports.
    */
   public TWFname modifyCaseName(int sessionHandle, int actorId, int loginId, int priority, TWFname mbType_old, TWFname mbType_new, boolean firstLevel) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            // Holds the result of a resent call. Only the RemarshalException branch assigns it.
            TWFname _retried;
            try {
               // Opens the modifyCaseName request.
               OutputStream _out = (OutputStream)this._request("modifyCaseName", true);
               _out.write_long(sessionHandle);
               _out.write_long(actorId);
               _out.write_long(loginId);
               _out.write_long(priority);
               // The old name is written first.
               _out.write_value(mbType_old, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // The new name follows.
               _out.write_value(mbType_new, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // The flag closes the request body.
               _out.write_boolean(firstLevel);
               // Keeps the reply stream.
               _in = (InputStream)this._invoke(_out);
               // Reads the returned TWFname through the same cache used for the arguments.
               TWFname _result = (TWFname)_in.read_value(TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               return _result;
            } catch (ApplicationException e) {
               // Stores the exception reply stream.
               _in = (InputStream)e.getInputStream();
               // Reads the exception id.
               String _id = _in.read_string();
               // The test is negated: any other id becomes UnexpectedException, and only the
               // TWFexception id reaches the read below.
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               // Reads and throws the TWFexception.
               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // Resends the request.
               _retried = this.modifyCaseName(sessionHandle, actorId, loginId, priority, mbType_old, mbType_new, firstLevel);
               // Returns the resent call's result.
               return _retried;
            } finally {
               // Releases the reply stream.
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            // Maps system exceptions.
            throw Util.mapSystemException(e);
         }
      } else {
         // Looks up a colocated servant.
         ServantObject _so = this._servant_preinvoke("modifyCaseName", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         // Holds the value returned by whichever branch below runs.
         TWFname _value;
         if (_so == null) {
            // Re-enters when no servant is given.
            _value = this.modifyCaseName(sessionHandle, actorId, loginId, priority, mbType_old, mbType_new, firstLevel);
            // Returns that result.
            return _value;
         } else {
            try {
               // Copies both names together.
               Object[] _args = Util.copyObjects(new Object[]{mbType_old, mbType_new}, this._orb());
               // The parameters are overwritten with their copies.
               mbType_old = (TWFname)_args[0];
               mbType_new = (TWFname)_args[1];
               // Calls the servant with the copies.
               TWFname _result = ((TWFiRmiRuntimeRefPerformer)_so.servant).modifyCaseName(sessionHandle, actorId, loginId, priority, mbType_old, mbType_new, firstLevel);
               // Copies the servant's TWFname result.
               _value = (TWFname)Util.copyObject(_result, this._orb());
            } catch (Throwable _ex) {
               // Copies the exception.
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               // Rethrows TWFexception.
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               // Wraps other throwables.
               throw Util.wrapException(ex);
            } finally {
               // Releases the servant.
               this._servant_postinvoke(_so);
            }

            // Returned after finally has run, so the servant is released before the value leaves.
            return _value;
         }
      }
   }

   /**
    * Sends a TWFname, a TWFTrawVariable and a flag, and returns nothing.
    */
   public void onHoldTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskType, TWFTrawVariable varInput, boolean firstLevel) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               // Opens the onHoldTask request.
               OutputStream _out = (OutputStream)this._request("onHoldTask", true);
               _out.write_long(sessionHandle);
               _out.write_long(actorId);
               _out.write_long(loginId);
               _out.write_long(priority);
               // Writes the name first.
               _out.write_value(taskType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // The variable set follows the name.
               _out.write_value(varInput, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = class$("fr.w4.runtime.dynamic.TWFTrawVariable")));
               // The flag is written last.
               _out.write_boolean(firstLevel);
               // Sends the request.
               this._invoke(_out);
            } catch (ApplicationException e) {
               // Stores the exception reply stream.
               _in = (InputStream)e.getInputStream();
               // Reads the exception id.
               String _id = _in.read_string();
               // Only the TWFexception id passes this test.
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               // Reads and throws the TWFexception.
               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // Resends after a remarshal request.
               this.onHoldTask(sessionHandle, actorId, loginId, priority, taskType, varInput, firstLevel);
            } finally {
               // Releases the reply stream.
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            // Maps system exceptions.
            throw Util.mapSystemException(e);
         }
      } else {
         // Looks up a colocated servant.
         ServantObject _so = this._servant_preinvoke("onHoldTask", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         // The else branch keeps the repeated call and the servant call apart, so no return is
         // needed here.
         if (_so == null) {
            // Re-enters to choose the path again.
            this.onHoldTask(sessionHandle, actorId, loginId, priority, taskType, varInput, firstLevel);
         } else {
            try {
               // Copies the name and the variable set together.
               Object[] _args = Util.copyObjects(new Object[]{taskType, varInput}, this._orb());
               // The parameters are overwritten with their copies.
               taskType = (TWFname)_args[0];
               varInput = (TWFTrawVariable)_args[1];
               ((TWFiRmiRuntimeRefPerformer)_so.servant).onHoldTask(sessionHandle, actorId, loginId, priority, taskType, varInput, firstLevel);
            } catch (Throwable _ex) {
               // Copies the exception.
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               // Rethrows TWFexception.
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               // Wraps other throwables.
               throw Util.wrapException(ex);
            } finally {
               // Releases the servant.
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * Sends one TWFname after the four ints and returns nothing.
    */
   public void processTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskType) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               // Opens the processTask request.
               OutputStream _out = (OutputStream)this._request("processTask", true);
               _out.write_long(sessionHandle);
               _out.write_long(actorId);
               _out.write_long(loginId);
               _out.write_long(priority);
               // Writes the name as a value.
               _out.write_value(taskType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // Sends the request.
               this._invoke(_out);
            } catch (ApplicationException e) {
               // Stores the exception reply stream.
               _in = (InputStream)e.getInputStream();
               // Reads the exception id.
               String _id = _in.read_string();
               // Only the TWFexception id passes this test.
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               // Reads and throws the TWFexception.
               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // Resends after a remarshal request.
               this.processTask(sessionHandle, actorId, loginId, priority, taskType);
            } finally {
               // Releases the reply stream.
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            // Maps system exceptions.
            throw Util.mapSystemException(e);
         }
      } else {
         // Looks up a colocated servant.
         ServantObject _so = this._servant_preinvoke("processTask", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            // Re-enters when no servant is given.
            this.processTask(sessionHandle, actorId, loginId, priority, taskType);
         } else {
            try {
               // Replaces the parameter with its copy.
               taskType = (TWFname)Util.copyObject(taskType, this._orb());
               ((TWFiRmiRuntimeRefPerformer)_so.servant).processTask(sessionHandle, actorId, loginId, priority, taskType);
            } catch (Throwable _ex) {
               // Copies the exception.
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               // Rethrows TWFexception.
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               // Wraps other throwables.
               throw Util.wrapException(ex);
            } finally {
               // Releases the servant.
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * Sends an int array and returns nothing.
    */
   public void processTtask(int sessionHandle, int actorId, int loginId, int priority, int[] tskList) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               // Opens the processTtask request.
               OutputStream _out = (OutputStream)this._request("processTtask", true);
               _out.write_long(sessionHandle);
               _out.write_long(actorId);
               _out.write_long(loginId);
               _out.write_long(priority);
               // Writes the array through the intArrayClass cache, which cancelTtask and others
               // fill through loadClass, but which class$ fills here if this call comes first.
               _out.write_value(toSerializable(tskList), intArrayClass != null ? intArrayClass : (intArrayClass = class$("[I")));
               // Sends the request.
               this._invoke(_out);
            } catch (ApplicationException e) {
               // Stores the exception reply stream.
               _in = (InputStream)e.getInputStream();
               // Reads the exception id.
               String _id = _in.read_string();
               // Only the TWFexception id passes this test.
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               // Reads and throws the TWFexception.
               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // Resends after a remarshal request.
               this.processTtask(sessionHandle, actorId, loginId, priority, tskList);
            } finally {
               // Releases the reply stream.
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            // Maps system exceptions.
            throw Util.mapSystemException(e);
         }
      } else {
         // Looks up a colocated servant.
         ServantObject _so = this._servant_preinvoke("processTtask", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            // Re-enters when no servant is given.
            this.processTtask(sessionHandle, actorId, loginId, priority, tskList);
         } else {
            try {
               // Replaces the array with its copy.
               tskList = (int[])Util.copyObject(tskList, this._orb());
               ((TWFiRmiRuntimeRefPerformer)_so.servant).processTtask(sessionHandle, actorId, loginId, priority, tskList);
            } catch (Throwable _ex) {
               // Copies the exception.
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               // Rethrows TWFexception.
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               // Wraps other throwables.
               throw Util.wrapException(ex);
            } finally {
               // Releases the servant.
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * Sends one TWFname, caseType, after the four ints and returns nothing.
    */
   public void pushCaseBack(int sessionHandle, int actorId, int loginId, int priority, TWFname caseType) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               // Opens the pushCaseBack request.
               OutputStream _out = (OutputStream)this._request("pushCaseBack", true);
               _out.write_long(sessionHandle);
               _out.write_long(actorId);
               _out.write_long(loginId);
               _out.write_long(priority);
               // Writes caseType as a value.
               _out.write_value(caseType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // Sends the request.
               this._invoke(_out);
            } catch (ApplicationException e) {
               // Stores the exception reply stream.
               _in = (InputStream)e.getInputStream();
               // Reads the exception id.
               String _id = _in.read_string();
               // Only the TWFexception id passes this test.
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               // Reads and throws the TWFexception.
               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // Resends after a remarshal request.
               this.pushCaseBack(sessionHandle, actorId, loginId, priority, caseType);
            } finally {
               // Releases the reply stream.
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            // Maps system exceptions.
            throw Util.mapSystemException(e);
         }
      } else {
         // Looks up a colocated servant.
         ServantObject _so = this._servant_preinvoke("pushCaseBack", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            // Re-enters when no servant is given.
            this.pushCaseBack(sessionHandle, actorId, loginId, priority, caseType);
         } else {
            try {
               // Replaces caseType with its copy.
               caseType = (TWFname)Util.copyObject(caseType, this._orb());
               ((TWFiRmiRuntimeRefPerformer)_so.servant).pushCaseBack(sessionHandle, actorId, loginId, priority, caseType);
            } catch (Throwable _ex) {
               // Copies the exception.
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               // Rethrows TWFexception.
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               // Wraps other throwables.
               throw Util.wrapException(ex);
            } finally {
               // Releases the servant.
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * Has the same signature and layout as pushCaseBack, including a name parameter called
    * caseType, under the operation name pushTaskBack.
    */
   public void pushTaskBack(int sessionHandle, int actorId, int loginId, int priority, TWFname caseType) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               // Opens the pushTaskBack request.
               OutputStream _out = (OutputStream)this._request("pushTaskBack", true);
               _out.write_long(sessionHandle);
               _out.write_long(actorId);
               _out.write_long(loginId);
               _out.write_long(priority);
               // Writes caseType as a value.
               _out.write_value(caseType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // Sends the request.
               this._invoke(_out);
            } catch (ApplicationException e) {
               // Stores the exception reply stream.
               _in = (InputStream)e.getInputStream();
               // Reads the exception id.
               String _id = _in.read_string();
               // Only the TWFexception id passes this test.
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               // Reads and throws the TWFexception.
               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // Resends after a remarshal request.
               this.pushTaskBack(sessionHandle, actorId, loginId, priority, caseType);
            } finally {
               // Releases the reply stream.
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            // Maps system exceptions.
            throw Util.mapSystemException(e);
         }
      } else {
         // Looks up a colocated servant.
         ServantObject _so = this._servant_preinvoke("pushTaskBack", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            // Re-enters when no servant is given.
            this.pushTaskBack(sessionHandle, actorId, loginId, priority, caseType);
         } else {
            try {
               // Replaces caseType with its copy.
               caseType = (TWFname)Util.copyObject(caseType, this._orb());
               ((TWFiRmiRuntimeRefPerformer)_so.servant).pushTaskBack(sessionHandle, actorId, loginId, priority, caseType);
            } catch (Throwable _ex) {
               // Copies the exception.
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               // Rethrows TWFexception.
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               // Wraps other throwables.
               throw Util.wrapException(ex);
            } finally {
               // Releases the servant.
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * Sends three names (taskType, taskFrom, taskTo) and a processOther flag, and returns nothing.
    */
   public void reassignTask(int sessionHandle, int actorId, int loginId, int priority, TWFname taskType, TWFname taskFrom, TWFname taskTo, boolean processOther) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               // Opens the reassignTask request.
               OutputStream _out = (OutputStream)this._request("reassignTask", true);
               _out.write_long(sessionHandle);
               _out.write_long(actorId);
               _out.write_long(loginId);
               _out.write_long(priority);
               // taskType is written first.
               _out.write_value(taskType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // taskFrom follows.
               _out.write_value(taskFrom, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // taskTo comes third.
               _out.write_value(taskTo, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // The flag closes the request body.
               _out.write_boolean(processOther);
               // Sends the request.
               this._invoke(_out);
            } catch (ApplicationException e) {
               // Stores the exception reply stream.
               _in = (InputStream)e.getInputStream();
               // Reads the exception id.
               String _id = _in.read_string();
               // Only the TWFexception id passes this test.
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               // Reads and throws the TWFexception.
               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // Resends after a remarshal request.
               this.reassignTask(sessionHandle, actorId, loginId, priority, taskType, taskFrom, taskTo, processOther);
            } finally {
               // Releases the reply stream.
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            // Maps system exceptions.
            throw Util.mapSystemException(e);
         }
      } else {
         // Looks up a colocated servant.
         ServantObject _so = this._servant_preinvoke("reassignTask", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            // Re-enters when no servant is given.
            this.reassignTask(sessionHandle, actorId, loginId, priority, taskType, taskFrom, taskTo, processOther);
         } else {
            try {
               // Copies the three names together. If taskFrom and taskTo are the same object, they
               // stay one shared copy.
               Object[] _args = Util.copyObjects(new Object[]{taskType, taskFrom, taskTo}, this._orb());
               // The parameters are overwritten with their copies, in packing order.
               taskType = (TWFname)_args[0];
               taskFrom = (TWFname)_args[1];
               taskTo = (TWFname)_args[2];
               ((TWFiRmiRuntimeRefPerformer)_so.servant).reassignTask(sessionHandle, actorId, loginId, priority, taskType, taskFrom, taskTo, processOther);
            } catch (Throwable _ex) {
               // Copies the exception.
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               // Rethrows TWFexception.
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               // Wraps other throwables.
               throw Util.wrapException(ex);
            } finally {
               // Releases the servant.
               this._servant_postinvoke(_so);
            }
         }

      }
   }

    /**
     * Takes the same three names and flag as reassignTask, and returns the TWFTtask the server
     * sends back. Classes are named by literals here.
     */
    public TWFTtask reassignTaskGetNewTasks(int sessionHandle, int actorId, int loginId, int priority, TWFname arg4, TWFname arg5,
            TWFname arg6, boolean arg7) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    // Opens the reassignTaskGetNewTasks request.
                    OutputStream _out = (OutputStream) _request("reassignTaskGetNewTasks", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // The names are written in signature order.
                    _out.write_value(arg4, TWFname.class);
                    _out.write_value(arg5, TWFname.class);
                    _out.write_value(arg6, TWFname.class);
                    // The flag follows the names.
                    _out.write_boolean(arg7);
                    // Keeps the reply stream.
                    _in = (InputStream) _invoke(_out);
                    // Reads the TWFTtask result.
                    TWFTtask _result = (TWFTtask) _in.read_value(TWFTtask.class);
                    return _result;
                } catch (ApplicationException _ex) {
                    // Stores the exception reply stream.
                    _in = (InputStream) _ex.getInputStream();
                    // Reads the exception id.
                    String _id = _in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    // Returns the result of the resent request.
                    return reassignTaskGetNewTasks(sessionHandle, actorId, loginId, priority, arg4, arg5, arg6, arg7);
                } finally {
                    // Releases the reply stream.
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke(
                    "reassignTaskGetNewTasks",
                    TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given.
            if (_so == null)
                return reassignTaskGetNewTasks(sessionHandle, actorId, loginId, priority, arg4, arg5, arg6, arg7);
            try {
                // Copies the three names together.
                Object[] _args = Util.copyObjects(new Object[]{arg4, arg5, arg6}, _orb());
                TWFname arg4_copy = (TWFname) _args[0];
                TWFname arg5_copy = (TWFname) _args[1];
                TWFname arg6_copy = (TWFname) _args[2];
                // Calls the servant with the copies and the unchanged flag.
                TWFTtask _result = ((TWFiRmiRuntimeRefPerformer) _so.servant).reassignTaskGetNewTasks(sessionHandle, actorId, loginId,
                        priority, arg4_copy, arg5_copy, arg6_copy, arg7);
                // Copies the result before returning it.
                return (TWFTtask) Util.copyObject(_result, _orb());
            } catch (Throwable ex) {
                // Copies the exception.
                Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                // Rethrows TWFexception.
                if (_ex instanceof TWFexception) {
                    throw (TWFexception) _ex;
                } else {
                    // Wraps other throwables.
                    throw Util.wrapException(_ex);
                }
            } finally {
                // Releases the servant.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends an int array, two names and a flag, and returns nothing.
     */
    public void reassignTtask(int sessionHandle, int actorId, int loginId, int priority, int[] arg4, TWFname arg5, TWFname arg6,
            boolean arg7) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    // Opens the reassignTtask request.
                    OutputStream _out = (OutputStream) _request("reassignTtask", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // the int array is sent in its serializable form
                    _out.write_value(toSerializable(arg4), int[].class);
                    // The first name follows the array.
                    _out.write_value(arg5, TWFname.class);
                    // The second name follows the first.
                    _out.write_value(arg6, TWFname.class);
                    // The flag closes the request body.
                    _out.write_boolean(arg7);
                    // Sends the request.
                    _invoke(_out);
                } catch (ApplicationException _ex) {
                    // Stores the exception reply stream.
                    _in = (InputStream) _ex.getInputStream();
                    // Reads the exception id.
                    String _id = _in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    // Resends after a remarshal request.
                    reassignTtask(sessionHandle, actorId, loginId, priority, arg4, arg5, arg6, arg7);
                } finally {
                    // Releases the reply stream.
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke("reassignTtask",
                    TWFiRmiRuntimeRefPerformer.class);
            // Without braces, only the repeated call belongs to the if. The else block holds the
            // whole colocated call.
            if (_so == null)
                reassignTtask(sessionHandle, actorId, loginId, priority, arg4, arg5, arg6, arg7);
            else {
                try {
                    // Copies the array and both names together.
                    Object[] _args = Util.copyObjects(new Object[]{arg4, arg5, arg6}, _orb());
                    // The copy of the array.
                    int[] arg4_copy = (int[]) _args[0];
                    // The copy of the first name.
                    TWFname arg5_copy = (TWFname) _args[1];
                    // The copy of the second name.
                    TWFname arg6_copy = (TWFname) _args[2];
                    ((TWFiRmiRuntimeRefPerformer) _so.servant).reassignTtask(sessionHandle, actorId, loginId, priority, arg4_copy,
                            arg5_copy, arg6_copy, arg7);
                } catch (Throwable ex) {
                    // Copies the exception.
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    // Rethrows TWFexception.
                    if (_ex instanceof TWFexception)
                        throw (TWFexception) _ex;
                    else
                        throw Util.wrapException(_ex);
                } finally {
                    // Releases the servant.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Sends two names and a TWFdata, in the same order as addVariableValue, and returns nothing.
     */
    public void removeVariableValue(int sessionHandle, int actorId, int loginId, int priority, TWFname arg4, TWFname arg5,
            TWFdata arg6) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    // Opens the removeVariableValue request.
                    OutputStream _out = (OutputStream) _request("removeVariableValue", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // The first name is written first.
                    _out.write_value(arg4, TWFname.class);
                    // The second name follows.
                    _out.write_value(arg5, TWFname.class);
                    // The data value comes last.
                    _out.write_value(arg6, TWFdata.class);
                    // Sends the request.
                    _invoke(_out);
                } catch (ApplicationException _ex) {
                    // Stores the exception reply stream.
                    _in = (InputStream) _ex.getInputStream();
                    // Reads the exception id.
                    String _id = _in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    // Resends after a remarshal request.
                    removeVariableValue(sessionHandle, actorId, loginId, priority, arg4, arg5, arg6);
                } finally {
                    // Releases the reply stream.
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke("removeVariableValue", TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given.
            if (_so == null)
                removeVariableValue(sessionHandle, actorId, loginId, priority, arg4, arg5, arg6);
            else {
                try {
                    // Copies both names and the data together.
                    Object[] _args = Util.copyObjects(new Object[]{arg4, arg5, arg6}, _orb());
                    // The copy of the first name.
                    TWFname arg4_copy = (TWFname) _args[0];
                    // The copy of the second name.
                    TWFname arg5_copy = (TWFname) _args[1];
                    // The copy of the data.
                    TWFdata arg6_copy = (TWFdata) _args[2];
                    ((TWFiRmiRuntimeRefPerformer) _so.servant).removeVariableValue(sessionHandle, actorId, loginId, priority, arg4_copy,
                            arg5_copy, arg6_copy);
                } catch (Throwable ex) {
                    // Copies the exception.
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    // Rethrows TWFexception.
                    if (_ex instanceof TWFexception)
                        throw (TWFexception) _ex;
                    else
                        throw Util.wrapException(_ex);
                } finally {
                    // Releases the servant.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Sends two names after the four ints and returns nothing.
     */
    public void setCaseResponsible(int sessionHandle, int actorId, int loginId, int priority, TWFname arg4,
            TWFname arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    // Opens the setCaseResponsible request.
                    OutputStream _out = (OutputStream) _request("setCaseResponsible", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // The first name is written first.
                    _out.write_value(arg4, TWFname.class);
                    // The second name follows.
                    _out.write_value(arg5, TWFname.class);
                    // Sends the request.
                    _invoke(_out);
                } catch (ApplicationException _ex) {
                    // Stores the exception reply stream.
                    _in = (InputStream) _ex.getInputStream();
                    // Reads the exception id.
                    String _id = _in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    // Resends after a remarshal request.
                    setCaseResponsible(sessionHandle, actorId, loginId, priority, arg4, arg5);
                } finally {
                    // Releases the reply stream.
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke("setCaseResponsible", TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given.
            if (_so == null)
                setCaseResponsible(sessionHandle, actorId, loginId, priority, arg4, arg5);
            else {
                try {
                    // Copies both names together.
                    Object[] _args = Util.copyObjects(new Object[]{arg4, arg5}, _orb());
                    // The copy of the first name.
                    TWFname arg4_copy = (TWFname) _args[0];
                    // The copy of the second name.
                    TWFname arg5_copy = (TWFname) _args[1];
                    ((TWFiRmiRuntimeRefPerformer) _so.servant).setCaseResponsible(sessionHandle, actorId, loginId, priority, arg4_copy,
                            arg5_copy);
                } catch (Throwable ex) {
                    // Copies the exception.
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    // Rethrows TWFexception.
                    if (_ex instanceof TWFexception)
                        throw (TWFexception) _ex;
                    else
                        throw Util.wrapException(_ex);
                } finally {
                    // Releases the servant.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Sends a name and a TWFTrawVariable, and returns nothing.
     */
    public void setCaseVariables(int sessionHandle, int actorId, int loginId, int priority, TWFname arg4,
            TWFTrawVariable arg5) throws TWFexception, RemoteException {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try {
                    // Opens the setCaseVariables request.
                    OutputStream _out = (OutputStream) _request("setCaseVariables", true);
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // The name is written first.
                    _out.write_value(arg4, TWFname.class);
                    // The variable set follows the name.
                    _out.write_value(arg5, TWFTrawVariable.class);
                    // Sends the request.
                    _invoke(_out);
                } catch (ApplicationException _ex) {
                    // Stores the exception reply stream.
                    _in = (InputStream) _ex.getInputStream();
                    // Reads the exception id.
                    String _id = _in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception) _in.read_value(TWFexception.class);
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    // Resends after a remarshal request.
                    setCaseVariables(sessionHandle, actorId, loginId, priority, arg4, arg5);
                } finally {
                    // Releases the reply stream.
                    _releaseReply(_in);
                }
            } catch (SystemException ex) {
                // Maps system exceptions.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject _so = _servant_preinvoke("setCaseVariables", TWFiRmiRuntimeRefPerformer.class);
            // Re-enters when no servant is given.
            if (_so == null)
                setCaseVariables(sessionHandle, actorId, loginId, priority, arg4, arg5);
            else {
                try {
                    // Copies the name and the variable set together.
                    Object[] _args = Util.copyObjects(new Object[]{arg4, arg5}, _orb());
                    // The copy of the name.
                    TWFname arg4_copy = (TWFname) _args[0];
                    // The copy of the variable set.
                    TWFTrawVariable arg5_copy = (TWFTrawVariable) _args[1];
                    ((TWFiRmiRuntimeRefPerformer) _so.servant).setCaseVariables(sessionHandle, actorId, loginId, priority, arg4_copy,
                            arg5_copy);
                } catch (Throwable ex) {
                    // Copies the exception.
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    // Rethrows TWFexception.
                    if (_ex instanceof TWFexception)
                        throw (TWFexception) _ex;
                    else
                        throw Util.wrapException(_ex);
                } finally {
                    // Releases the servant.
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    /**
     * Static cache of the TWFTtask Class, read by startCaseGetNewTasks.
     */
    static Class class$fr$w4$runtime$dynamic$TWFTtask;
    /**
     * Static cache of the TWFdata Class, used by setVariable.
     */
    static Class class$fr$w4$buildtime$basic$TWFdata;

    /**
     * Sends two names and a TWFdata value, and returns nothing.
     */
    public void       setVariable               (int sessionHandle, int actorId, int loginId, int priority, TWFname pServiceName, TWFname pVariableName, TWFdata pValue)  throws TWFexception,RemoteException
    {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    // Opens the setVariable request.
                    OutputStream $out = (OutputStream)_request("setVariable",true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // pServiceName is written first.
                    $out.write_value(pServiceName,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    // pVariableName follows it.
                    $out.write_value(pVariableName,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    // pValue comes last.
                    $out.write_value(pValue,class$fr$w4$buildtime$basic$TWFdata != null?class$fr$w4$buildtime$basic$TWFdata:(class$fr$w4$buildtime$basic$TWFdata=class$("fr.w4.buildtime.basic.TWFdata")));
                    // Sends the request.
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    // Stores the exception reply stream.
                    $in = (InputStream)$ex.getInputStream();
                    // Reads the exception id.
                    String _id = $in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    // Resends after a remarshal request.
                    setVariable(sessionHandle,actorId,loginId,priority,pServiceName,pVariableName,pValue);
                } finally {
                    // Releases the reply stream.
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                // Maps system exceptions.
                throw Util.mapSystemException($ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject $so = _servant_preinvoke("setVariable",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            // A null servant means the local call cannot go ahead.
            if ($so == null) {
                // Re-enters to choose the path again.
                setVariable(sessionHandle,actorId,loginId,priority,pServiceName,pVariableName,pValue);
                // Returns after the repeated call.
                return;
            }
            try {
                // Copies the three object arguments together.
                Object[] $copy = Util.copyObjects(new Object[] {pServiceName,pVariableName,pValue},_orb());
                // The copy of pServiceName.
                TWFname p1 = (TWFname)$copy[0];
                // The copy of pVariableName.
                TWFname p2 = (TWFname)$copy[1];
                // The copy of pValue.
                TWFdata p3 = (TWFdata)$copy[2];
                // Casts the servant to the interface.
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                // Calls the servant with the copies only.
                $servant.setVariable(sessionHandle,actorId,loginId,priority,p1,p2,p3);
            } catch (Throwable $ex) {
                // Copies the exception.
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                // Rethrows TWFexception.
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                // Wraps other throwables.
                throw Util.wrapException($exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke($so);
            }
        }
    }

    /**
     * Sends one TWFname, pSyncChannel, after the four ints and returns nothing.
     */
    public void startCase(int sessionHandle, int actorId, int loginId, int priority, TWFname pSyncChannel) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    // Opens the startCase request.
                    OutputStream $out = (OutputStream)_request("startCase",true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // Writes pSyncChannel as a value.
                    $out.write_value(pSyncChannel,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    // Sends the request.
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    // Stores the exception reply stream.
                    $in = (InputStream)$ex.getInputStream();
                    // Reads the exception id.
                    String _id = $in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    // Resends after a remarshal request.
                    startCase(sessionHandle,actorId,loginId,priority,pSyncChannel);
                } finally {
                    // Releases the reply stream.
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                // Maps system exceptions.
                throw Util.mapSystemException($ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject $so = _servant_preinvoke("startCase",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            // A null servant sends control back through isLocal.
            if ($so == null) {
                // Re-enters to choose the path again.
                startCase(sessionHandle,actorId,loginId,priority,pSyncChannel);
                // Returns after the repeated call.
                return;
            }
            try {
                // Copies the single argument.
                Object $copy = Util.copyObject(pSyncChannel,_orb());
                // Casts the copy back to TWFname.
                TWFname p1 = (TWFname)$copy;
                // Casts the servant to the interface.
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                // Calls the servant with the copy.
                $servant.startCase(sessionHandle,actorId,loginId,priority,p1);
            } catch (Throwable $ex) {
                // Copies the exception.
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                // Rethrows TWFexception.
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                // Wraps other throwables.
                throw Util.wrapException($exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke($so);
            }
        }
    }

    /**
     * Takes the same argument as startCase and returns the TWFTtask the server sends back.
     */
    public TWFTtask startCaseGetNewTasks(int sessionHandle, int actorId, int loginId, int priority, TWFname pSyncChannel) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    // Opens the startCaseGetNewTasks request.
                    OutputStream $out = (OutputStream)_request("startCaseGetNewTasks",true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // Writes pSyncChannel as a value.
                    $out.write_value(pSyncChannel,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    // Keeps the reply stream.
                    $in = (InputStream)_invoke($out);
                    // Reads the TWFTtask result through its cache.
                    TWFTtask $result = (TWFTtask)$in.read_value(class$fr$w4$runtime$dynamic$TWFTtask != null?class$fr$w4$runtime$dynamic$TWFTtask:(class$fr$w4$runtime$dynamic$TWFTtask=class$("fr.w4.runtime.dynamic.TWFTtask")));
                    // Returns the result; finally still releases the stream.
                    return $result;
                } catch (ApplicationException $ex) {
                    // Stores the exception reply stream.
                    $in = (InputStream)$ex.getInputStream();
                    // Reads the exception id.
                    String _id = $in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    // Returns the result of the resent request.
                    return startCaseGetNewTasks(sessionHandle,actorId,loginId,priority,pSyncChannel);
                } finally {
                    // Releases the reply stream.
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                // Maps system exceptions.
                throw Util.mapSystemException($ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject $so = _servant_preinvoke("startCaseGetNewTasks",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            // A null servant sends control back through isLocal.
            if ($so == null) {
                // Returns the result of the repeated call.
                return startCaseGetNewTasks(sessionHandle,actorId,loginId,priority,pSyncChannel);
            }
            try {
                // Copies the argument.
                Object $copy = Util.copyObject(pSyncChannel,_orb());
                // Casts the copy back to TWFname.
                TWFname p1 = (TWFname)$copy;
                // Casts the servant to the interface.
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                // Calls the servant with the copy.
                TWFTtask $result = $servant.startCaseGetNewTasks(sessionHandle,actorId,loginId,priority,p1);
                // Replaces the servant's result with its copy.
                $result = (TWFTtask)Util.copyObject($result,_orb());
                // Returns the copy.
                return $result;
            } catch (Throwable $ex) {
                // Copies the exception.
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                // Rethrows TWFexception.
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                // Wraps other throwables.
                throw Util.wrapException($exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke($so);
            }
        }
    }

    /**
     * Sends a name, a TWFTrawVariable and a pRecurse flag, and returns nothing.
     */
    public void suspendTask(int sessionHandle, int actorId, int loginId, int priority, TWFname pServiceName, TWFTrawVariable pTaskLocalVar, boolean pRecurse) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    // Opens the suspendTask request.
                    OutputStream $out = (OutputStream)_request("suspendTask",true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // pServiceName is written first.
                    $out.write_value(pServiceName,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    // pTaskLocalVar follows it.
                    $out.write_value(pTaskLocalVar,class$fr$w4$runtime$dynamic$TWFTrawVariable != null?class$fr$w4$runtime$dynamic$TWFTrawVariable:(class$fr$w4$runtime$dynamic$TWFTrawVariable=class$("fr.w4.runtime.dynamic.TWFTrawVariable")));
                    // The flag closes the request body.
                    $out.write_boolean(pRecurse);
                    // Sends the request.
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    // Stores the exception reply stream.
                    $in = (InputStream)$ex.getInputStream();
                    // Reads the exception id.
                    String _id = $in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    // Resends after a remarshal request.
                    suspendTask(sessionHandle,actorId,loginId,priority,pServiceName,pTaskLocalVar,pRecurse);
                } finally {
                    // Releases the reply stream.
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                // Maps system exceptions.
                throw Util.mapSystemException($ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject $so = _servant_preinvoke("suspendTask",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            // A null servant sends control back through isLocal.
            if ($so == null) {
                // Re-enters to choose the path again.
                suspendTask(sessionHandle,actorId,loginId,priority,pServiceName,pTaskLocalVar,pRecurse);
                // Returns after the repeated call.
                return;
            }
            try {
                // Copies the name and the variable set together.
                Object[] $copy = Util.copyObjects(new Object[] {pServiceName,pTaskLocalVar},_orb());
                // The copy of the name.
                TWFname p1 = (TWFname)$copy[0];
                // The copy of the variable set.
                TWFTrawVariable p2 = (TWFTrawVariable)$copy[1];
                // Casts the servant to the interface.
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                // Calls the servant with the copies and the unchanged flag.
                $servant.suspendTask(sessionHandle,actorId,loginId,priority,p1,p2,pRecurse);
            } catch (Throwable $ex) {
                // Copies the exception.
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                // Rethrows TWFexception.
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                // Wraps other throwables.
                throw Util.wrapException($exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke($so);
            }
        }
    }

    /**
     * Like caseDeadlineDetected, carries five ints and two shorts, so nothing but an exception is
     * ever copied.
     */
    public void taskDeadlineDetected(int sessionHandle, int actorId, int loginId, int priority, int pKind, short pM, short pN) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    // The plain OutputStream is enough because only primitives are written.
                    org.omg.CORBA.portable.OutputStream $out = _request("taskDeadlineDetected",true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // pKind is the fifth long.
                    $out.write_long(pKind);
                    // pM and pN use write_short, 2 bytes each.
                    $out.write_short(pM);
                    $out.write_short(pN);
                    // Sends the request.
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    // Stores the exception reply stream.
                    $in = (InputStream)$ex.getInputStream();
                    // Reads the exception id.
                    String _id = $in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    // Resends after a remarshal request.
                    taskDeadlineDetected(sessionHandle,actorId,loginId,priority,pKind,pM,pN);
                } finally {
                    // Releases the reply stream.
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                // Maps system exceptions.
                throw Util.mapSystemException($ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject $so = _servant_preinvoke("taskDeadlineDetected",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            // A null servant sends control back through isLocal.
            if ($so == null) {
                // Re-enters to choose the path again.
                taskDeadlineDetected(sessionHandle,actorId,loginId,priority,pKind,pM,pN);
                // Returns after the repeated call.
                return;
            }
            try {
                // No arguments are copied, because all of them are primitives.
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                // Calls the servant with the caller's values.
                $servant.taskDeadlineDetected(sessionHandle,actorId,loginId,priority,pKind,pM,pN);
            } catch (Throwable $ex) {
                // Copies the exception.
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                // Rethrows TWFexception.
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                // Wraps other throwables.
                throw Util.wrapException($exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke($so);
            }
        }
    }

    /**
     * Sends two names, a TWFTrawVariable and a pRecurse flag, and returns nothing.
     */
    public void waitForEvent(int sessionHandle, int actorId, int loginId, int priority, TWFname pServiceName, TWFname pEventname, TWFTrawVariable pTaskLocalVar, boolean pRecurse) throws TWFexception,RemoteException {
        if (!(Util.isLocal(this))) {
            try {
                InputStream $in = null;
                try {
                    // Opens the waitForEvent request.
                    OutputStream $out = (OutputStream)_request("waitForEvent",true);
                    $out.write_long(sessionHandle);
                    $out.write_long(actorId);
                    $out.write_long(loginId);
                    $out.write_long(priority);
                    // pServiceName is written first.
                    $out.write_value(pServiceName,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    // pEventname follows it.
                    $out.write_value(pEventname,class$fr$w4$basic$TWFname != null?class$fr$w4$basic$TWFname:(class$fr$w4$basic$TWFname=class$("fr.w4.basic.TWFname")));
                    // pTaskLocalVar comes third.
                    $out.write_value(pTaskLocalVar,class$fr$w4$runtime$dynamic$TWFTrawVariable != null?class$fr$w4$runtime$dynamic$TWFTrawVariable:(class$fr$w4$runtime$dynamic$TWFTrawVariable=class$("fr.w4.runtime.dynamic.TWFTrawVariable")));
                    // The flag closes the request body.
                    $out.write_boolean(pRecurse);
                    // Sends the request.
                    _invoke($out);
                } catch (ApplicationException $ex) {
                    // Stores the exception reply stream.
                    $in = (InputStream)$ex.getInputStream();
                    // Reads the exception id.
                    String _id = $in.read_string();
                    // Only the TWFexception id is read back.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (TWFexception)$in.read_value(class$fr$w4$TWFexception != null?class$fr$w4$TWFexception:(class$fr$w4$TWFexception=class$("fr.w4.TWFexception")));
                    else
                        throw new UnexpectedException(_id);
                } catch (RemarshalException $rm) {
                    // Resends after a remarshal request.
                    waitForEvent(sessionHandle,actorId,loginId,priority,pServiceName,pEventname,pTaskLocalVar,pRecurse);
                } finally {
                    // Releases the reply stream.
                    _releaseReply($in);
                }
            } catch (SystemException $ex) {
                // Maps system exceptions.
                throw Util.mapSystemException($ex);
            }
        } else {
            // Looks up a colocated servant.
            ServantObject $so = _servant_preinvoke("waitForEvent",(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer != null?class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer:(class$fr$w4$runtime$ref$TWFiRmiRuntimeRefPerformer=class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer"))));
            // A null servant sends control back through isLocal.
            if ($so == null) {
                // Re-enters to choose the path again.
                waitForEvent(sessionHandle,actorId,loginId,priority,pServiceName,pEventname,pTaskLocalVar,pRecurse);
                // Returns after the repeated call.
                return;
            }
            try {
                // Copies the three object arguments together.
                Object[] $copy = Util.copyObjects(new Object[] {pServiceName,pEventname,pTaskLocalVar},_orb());
                // The copy of pServiceName.
                TWFname p1 = (TWFname)$copy[0];
                // The copy of pEventname.
                TWFname p2 = (TWFname)$copy[1];
                // The copy of pTaskLocalVar.
                TWFTrawVariable p3 = (TWFTrawVariable)$copy[2];
                // Casts the servant to the interface.
                TWFiRmiRuntimeRefPerformer $servant = (TWFiRmiRuntimeRefPerformer)$so.servant;
                // Calls the servant with the copies and the unchanged flag.
                $servant.waitForEvent(sessionHandle,actorId,loginId,priority,p1,p2,p3,pRecurse);
            } catch (Throwable $ex) {
                // Copies the exception.
                Throwable $exCopy = (Throwable)Util.copyObject($ex,_orb());
                // Rethrows TWFexception.
                if ($exCopy instanceof TWFexception)
                    throw (TWFexception)$exCopy;
                // Wraps other throwables.
                throw Util.wrapException($exCopy);
            } finally {
                // Releases the servant.
                _servant_postinvoke($so);
            }
        }
    }

  /**
   * Other names under which the methods above look up their classes; all go through loadClass.
   */
  static Class class$(String className) {
    // Serves exportTcase to getArchivedVariables, getCase to getComments, modifyCaseName to
    // reassignTask, and setVariable to waitForEvent.
    return loadClass(className);
  }

  static Class classForName(String className) {
    // Serves the cached lookups of addVariableValue through cancelTask.
    return loadClass(className);
  }

  static Class classOf(String className) {
    // Serves delegateTtaskGetNewTasks through deleteTcase, and endTask through exportCase.
    return loadClass(className);
  }

  /**
   * Other name of toSerializable used for the name arrays.
   */
  private Serializable asSerializable(TWFname[] names) {
    // getFullTask passes its three TWFname arrays through this before write_value.
    return toSerializable(names);
  }

  /**
   * Rethrows any throwable unchanged, bypassing the compiler's checked-exception analysis. The
   * declared return type only lets callers write "throw rethrow(t)".
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so it cannot fail. The JVM throws the
    // object with its real type, which endTask and endTaskGetNext rely on to let any throwable
    // leave untouched.
    throw (T) thrown;
  }
}
