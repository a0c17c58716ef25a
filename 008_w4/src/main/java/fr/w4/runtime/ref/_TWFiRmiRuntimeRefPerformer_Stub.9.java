package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFrawVariable;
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
 * Client stub for TWFiRmiRuntimeRefPerformer over RMI-IIOP: each call goes over the wire unless
 * the servant lives in this ORB, in which case it is called directly with copied arguments and
 * results.
 */
@SuppressWarnings("all")
public class _TWFiRmiRuntimeRefPerformer_Stub
  extends Stub
  implements TWFiRmiRuntimeRefPerformer
{
  // repository ids of the remote interface
  private static final String[] typeIds = { "RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000" };
  
  public short getTaskState(int processDID, int caseDID, int workitemDID, int performerDID, int flowableDID)
    throws TWFexception, RemoteException
  {
    // The remote path is taken whenever the target is outside this ORB.
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          // A reply is requested so that exceptions raised by the server reach the caller.
          org.omg.CORBA.portable.OutputStream _out = _request("getTaskState", true);
          
          // Arguments are written in signature order and must be read back in the same order by
          // the server; a CORBA long is 32 bits, matching a Java int.
          _out.write_long(processDID);
          
          _out.write_long(caseDID);
          
          _out.write_long(workitemDID);
          
          _out.write_long(performerDID);
          
          _out.write_long(flowableDID);
          
          _in = (InputStream)_invoke(_out);
          
          short _result = _in.read_short();
          return _result;
        }
        catch (ApplicationException _ex)
        {
          _in = (InputStream)_ex.getInputStream();
          

          String _id = _in.read_string();
          // An application exception's reply stream starts with its repository id; only this id
          // maps to TWFexception, and any other id becomes an UnexpectedException carrying the id.
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          return getTaskState(processDID, caseDID, workitemDID, performerDID, flowableDID);
        }
        finally
        {
          // Runs on every exit so the ORB can reclaim the reply stream.
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        // CORBA system exceptions are mapped to the RMI exceptions callers expect, such as
        // RemoteException.
        throw Util.mapSystemException(_ex);
      }
    }
    // A null servant means it cannot be called in place right now; calling the method again
    // repeats the isLocal check and may take the remote path.
    ServantObject _so = _servant_preinvoke("getTaskState", TWFiRmiRuntimeRefPerformer.class);
    if (_so == null) {
      return getTaskState(processDID, caseDID, workitemDID, performerDID, flowableDID);
    }
    try
    {
      // All arguments and the result are primitives, so nothing needs copying before or after the
      // direct call.
      short _result = ((TWFiRmiRuntimeRefPerformer)_so.servant).getTaskState(processDID, caseDID, workitemDID, performerDID, flowableDID);
      return _result;
    }
    catch (Throwable _ex)
    {
      Throwable _exception = _ex;
      // Copying the exception keeps pass-by-value semantics, so the caller cannot change state
      // held by the servant through it.
      Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
      if ((_exCopy instanceof TWFexception)) {
        throw ((TWFexception)_exCopy);
      }
      // Anything other than the declared TWFexception is turned into a RemoteException by
      // Util.wrapException.
      throw Util.wrapException(_exCopy);
    }
    finally
    {
      // Must run on every exit to release the servant taken by _servant_preinvoke.
      _servant_postinvoke(_so);
    }
  }
  
  public TWFrawVariable getVariable(int caseDID, int workitemDID, int procDID, int procActivitDID, TWFname varName, TWFname fieldName, boolean input)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          // The CORBA 2.3 stream is needed because write_value is used for the TWFname arguments.
          OutputStream _out = (OutputStream)_request("getVariable", true);
          
          _out.write_long(caseDID);
          
          _out.write_long(workitemDID);
          
          _out.write_long(procDID);
          
          _out.write_long(procActivitDID);
          
          // TWFname travels by value, so the server works on its own copy.
          _out.write_value(varName, TWFname.class);
          
          _out.write_value(fieldName, TWFname.class);
          
          _out.write_boolean(input);
          
          _in = (InputStream)_invoke(_out);
          
          TWFrawVariable _result = (TWFrawVariable)_in.read_value(TWFrawVariable.class);
          return _result;
        }
        catch (ApplicationException _ex)
        {
          _in = (InputStream)_ex.getInputStream();
          

          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          return getVariable(caseDID, workitemDID, procDID, procActivitDID, varName, fieldName, input);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        throw Util.mapSystemException(_ex);
      }
    }
    ServantObject _so = _servant_preinvoke("getVariable", TWFiRmiRuntimeRefPerformer.class);
    if (_so == null) {
      return getVariable(caseDID, workitemDID, procDID, procActivitDID, varName, fieldName, input);
    }
    try
    {
      // Both names are copied in one call so that if varName and fieldName are the same object,
      // the two copies are also one object, as they would be after marshalling.
      Object[] _args = (Object[])Util.copyObjects(new Object[] { varName, fieldName }, _orb());
      TWFname varNameCopy = (TWFname)_args[0];
      TWFname fieldNameCopy = (TWFname)_args[1];
      
      // The result is copied too, so the caller never shares an object with the servant, just as
      // with a remote call.
      TWFrawVariable _result = (TWFrawVariable)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getVariable(caseDID, workitemDID, procDID, procActivitDID, varNameCopy, fieldNameCopy, input), _orb());
      return _result;
    }
    catch (Throwable _ex)
    {
      Throwable _exception = _ex;
      Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
      if ((_exCopy instanceof TWFexception)) {
        throw ((TWFexception)_exCopy);
      }
      throw Util.wrapException(_exCopy);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  public TWFTrawVariable getVariables(int caseDID, int workitemDID, int procDID, int procActivitDID, TWFname varName, boolean input)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          OutputStream _out = (OutputStream)_request("getVariables", true);
          
          _out.write_long(caseDID);
          
          _out.write_long(workitemDID);
          
          _out.write_long(procDID);
          
          _out.write_long(procActivitDID);
          
          _out.write_value(varName, TWFname.class);
          
          _out.write_boolean(input);
          
          _in = (InputStream)_invoke(_out);
          
          TWFTrawVariable _result = (TWFTrawVariable)_in.read_value(TWFTrawVariable.class);
          return _result;
        }
        catch (ApplicationException _ex)
        {
          _in = (InputStream)_ex.getInputStream();
          

          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          return getVariables(caseDID, workitemDID, procDID, procActivitDID, varName, input);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        throw Util.mapSystemException(_ex);
      }
    }
    ServantObject _so = _servant_preinvoke("getVariables", TWFiRmiRuntimeRefPerformer.class);
    if (_so == null) {
      return getVariables(caseDID, workitemDID, procDID, procActivitDID, varName, input);
    }
    try
    {
      // The argument is copied before the direct call so the servant cannot change the caller's
      // object.
      TWFname varNameCopy = (TWFname)Util.copyObject(varName, _orb());
      
      TWFTrawVariable _result = (TWFTrawVariable)Util.copyObject(((TWFiRmiRuntimeRefPerformer)_so.servant).getVariables(caseDID, workitemDID, procDID, procActivitDID, varNameCopy, input), _orb());
      return _result;
    }
    catch (Throwable _ex)
    {
      Throwable _exception = _ex;
      Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
      if ((_exCopy instanceof TWFexception)) {
        throw ((TWFexception)_exCopy);
      }
      throw Util.wrapException(_exCopy);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  public void importCase(int caseDID, int workitemDID, int procDID, int procActivitDID, TWFname fileName)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          OutputStream _out = (OutputStream)_request("importCase", true);
          
          _out.write_long(caseDID);
          
          _out.write_long(workitemDID);
          
          _out.write_long(procDID);
          
          _out.write_long(procActivitDID);
          
          _out.write_value(fileName, TWFname.class);
          
          // The method returns void, so the reply carries nothing to read; only exceptions matter.
          _invoke(_out);
        }
        catch (ApplicationException _ex)
        {
          _in = (InputStream)_ex.getInputStream();
          

          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          importCase(caseDID, workitemDID, procDID, procActivitDID, fileName);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        throw Util.mapSystemException(_ex);
      }
    } else {
      ServantObject _so = _servant_preinvoke("importCase", TWFiRmiRuntimeRefPerformer.class);
      if (_so == null) {
        importCase(caseDID, workitemDID, procDID, procActivitDID, fileName);
        return;
      }
      try
      {
        // Copied so the servant cannot change the caller's object.
        TWFname fileNameCopy = (TWFname)Util.copyObject(fileName, _orb());
        ((TWFiRmiRuntimeRefPerformer)_so.servant).importCase(caseDID, workitemDID, procDID, procActivitDID, fileNameCopy);
      }
      catch (Throwable _ex)
      {
        Throwable _exception = _ex;
        Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
        if ((_exCopy instanceof TWFexception)) {
          throw ((TWFexception)_exCopy);
        }
        throw Util.wrapException(_exCopy);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
  
  public void importTcase(int processDID, int caseDID, int workitemDID, int perfromerDID, TWFname[] fileNamesList)
    throws TWFexception, RemoteException
  {
    if (!Util.isLocal(this)) {
      try
      {
        InputStream _in = null;
        try
        {
          OutputStream _out = (OutputStream)_request("importTcase", true);
          
          _out.write_long(processDID);
          
          _out.write_long(caseDID);
          
          _out.write_long(workitemDID);
          
          _out.write_long(perfromerDID);
          
          // The name array is sent as a single value of type TWFname[].
          _out.write_value(toSerializable(fileNamesList), TWFname[].class);
          
          _invoke(_out);
        }
        catch (ApplicationException _ex)
        {
          _in = (InputStream)_ex.getInputStream();
          

          String _id = _in.read_string();
          if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
          {
            throw ((TWFexception)_in.read_value(TWFexception.class));
          }
          throw new UnexpectedException(_id);
        }
        catch (RemarshalException _rm)
        {
          // the request has to be sent again
          importTcase(processDID, caseDID, workitemDID, perfromerDID, fileNamesList);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      catch (SystemException _ex)
      {
        throw Util.mapSystemException(_ex);
      }
    } else {
      ServantObject _so = _servant_preinvoke("importTcase", TWFiRmiRuntimeRefPerformer.class);
      if (_so == null) {
        importTcase(processDID, caseDID, workitemDID, perfromerDID, fileNamesList);
        return;
      }
      try
      {
        // The array is copied before the direct call so the servant cannot change the caller's
        // array.
        TWFname[] fileNamesListCopy = (TWFname[])Util.copyObject(fileNamesList, _orb());
        ((TWFiRmiRuntimeRefPerformer)_so.servant).importTcase(processDID, caseDID, workitemDID, perfromerDID, fileNamesListCopy);
      }
      catch (Throwable _ex)
      {
        Throwable _exception = _ex;
        Throwable _exCopy = (Throwable)Util.copyObject(_exception, _orb());
        if ((_exCopy instanceof TWFexception)) {
          throw ((TWFexception)_exCopy);
        }
        throw Util.wrapException(_exCopy);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
