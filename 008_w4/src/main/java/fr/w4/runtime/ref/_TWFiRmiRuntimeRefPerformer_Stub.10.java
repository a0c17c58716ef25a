package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFTrawVariable;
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
 * Client-side proxy for TWFiRmiRuntimeRefPerformer. Each method either sends a request over IIOP
 * or, when the target lives in the same ORB, calls the servant directly with copied arguments.
 */
public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements TWFiRmiRuntimeRefPerformer {
   /**
    * Repository id this proxy claims to implement; the ORB matches it against the server object's
    * type.
    */
   private static final String[] typeIds = new String[]{"RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"};

   /**
    * Class objects are looked up on first use and cached here, so each one is resolved at most
    * once per field.
    */
   static Class TWFnameClass;
   static Class TWFexceptionClass;
   static Class TWFiRmiRuntimeRefPerformerClass;
   static Class TWFTrawVariableClass;
   static Class intArrayClass;

   /**
    * Returns the TWFname read back from the reply. Both TWFname arguments are sent by value, so
    * changes the server makes to them are not seen by the caller.
    */
   public TWFname modifyCaseName(int processIn, int objectIn, int maboIn, int caseIn, TWFname mbType_old, TWFname mbType_new, boolean firstLevel) throws TWFexception, RemoteException {
      // isLocal is true only when the servant is in this ORB; the else branch then skips
      // marshalling.
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            TWFname _retried;
            try {
               // The second argument asks for a reply, which is needed both for the return value
               // and for any TWFexception.
               OutputStream _out = (OutputStream)this._request("modifyCaseName", true);
               // Arguments go out in the exact order the server reads them; reordering or dropping
               // a write corrupts every later field. Each int becomes a 32-bit CORBA long, so
               // these four take 16 bytes before the values.
               _out.write_long(processIn);
               _out.write_long(objectIn);
               _out.write_long(maboIn);
               _out.write_long(caseIn);
               // Writing as a value type keeps null and shared references intact, which a plain
               // struct write would not.
               _out.write_value(mbType_old, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               _out.write_value(mbType_new, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               _out.write_boolean(firstLevel);
               // _invoke blocks until the reply arrives; a user exception from the server comes
               // back as ApplicationException, not as a reply stream.
               _in = (InputStream)this._invoke(_out);
               TWFname _result = (TWFname)_in.read_value(TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               return _result;
            } catch (ApplicationException e) {
               _in = (InputStream)e.getInputStream();
               // The repository id is read first; the exception body follows it in the same
               // stream.
               String _id = _in.read_string();
               // Only TWFexception is declared, so any other user exception id is surfaced as
               // UnexpectedException carrying that id.
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               // The value read here is thrown as the checked exception the caller declared.
               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // RemarshalException means the ORB wants the request sent again, often to a
               // forwarded location. The method calls itself, so the arguments are written fresh.
               _retried = this.modifyCaseName(processIn, objectIn, maboIn, caseIn, mbType_old, mbType_new, firstLevel);
               return _retried;
            } finally {
               // Runs on every path, including when no reply stream was read and _in is still
               // null.
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            // CORBA system exceptions are turned into RemoteException subclasses so callers only
            // handle RMI types.
            throw Util.mapSystemException(e);
         }
      } else {
         // Returns null when the servant cannot be used in-process; otherwise the servant must be
         // released in the finally block below.
         ServantObject _so = this._servant_preinvoke("modifyCaseName", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         TWFname _value;
         if (_so == null) {
            // With no local servant the method calls itself, so isLocal is checked again and the
            // call may take the remote path.
            _value = this.modifyCaseName(processIn, objectIn, maboIn, caseIn, mbType_old, mbType_new, firstLevel);
            return _value;
         } else {
            try {
               // Arguments are copied so the servant sees pass-by-value as it would remotely.
               // copyObjects copies the array together, so an object passed in both slots stays
               // one shared instance.
               Object[] _args = Util.copyObjects(new Object[]{mbType_old, mbType_new}, this._orb());
               mbType_old = (TWFname)_args[0];
               mbType_new = (TWFname)_args[1];
               TWFname _result = ((TWFiRmiRuntimeRefPerformer)_so.servant).modifyCaseName(processIn, objectIn, maboIn, caseIn, mbType_old, mbType_new, firstLevel);
               // The result is copied too, so the caller and the servant never hold the same
               // TWFname.
               _value = (TWFname)Util.copyObject(_result, this._orb());
            } catch (Throwable _ex) {
               // The exception is copied before rethrowing so the caller does not get the
               // servant's own instance.
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               // Anything other than TWFexception is wrapped the same way the remote path would
               // report a server-side failure.
               throw Util.wrapException(ex);
            } finally {
               // Must pair with _servant_preinvoke on every exit, including exceptions, or the
               // servant stays held.
               this._servant_postinvoke(_so);
            }

            return _value;
         }
      }
   }

   /**
    * No return value, but a reply is still requested so a TWFexception from the server reaches the
    * caller.
    */
   public void onHoldTask(int processIn, int objectIn, int maboIn, int caseIn, TWFname taskType, TWFTrawVariable varInput, boolean firstLevel) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               OutputStream _out = (OutputStream)this._request("onHoldTask", true);
               _out.write_long(processIn);
               _out.write_long(objectIn);
               _out.write_long(maboIn);
               _out.write_long(caseIn);
               _out.write_value(taskType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               _out.write_value(varInput, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = class$("fr.w4.runtime.dynamic.TWFTrawVariable")));
               _out.write_boolean(firstLevel);
               // The reply stream is not read because there is no result; only the exception path
               // reads from a stream.
               this._invoke(_out);
            } catch (ApplicationException e) {
               _in = (InputStream)e.getInputStream();
               String _id = _in.read_string();
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // Resend on remarshal; nothing is returned because the method is void.
               this.onHoldTask(processIn, objectIn, maboIn, caseIn, taskType, varInput, firstLevel);
            } finally {
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject _so = this._servant_preinvoke("onHoldTask", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            this.onHoldTask(processIn, objectIn, maboIn, caseIn, taskType, varInput, firstLevel);
         } else {
            try {
               // taskType and varInput are copied together, keeping references between them the
               // same as on the wire.
               Object[] _args = Util.copyObjects(new Object[]{taskType, varInput}, this._orb());
               taskType = (TWFname)_args[0];
               varInput = (TWFTrawVariable)_args[1];
               ((TWFiRmiRuntimeRefPerformer)_so.servant).onHoldTask(processIn, objectIn, maboIn, caseIn, taskType, varInput, firstLevel);
            } catch (Throwable _ex) {
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               throw Util.wrapException(ex);
            } finally {
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * Like onHoldTask but with only one object argument, so a single copyObject suffices in the
    * local path.
    */
   public void processTask(int processIn, int objectIn, int maboIn, int currentCase, TWFname taskType) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               OutputStream _out = (OutputStream)this._request("processTask", true);
               _out.write_long(processIn);
               _out.write_long(objectIn);
               _out.write_long(maboIn);
               _out.write_long(currentCase);
               _out.write_value(taskType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               this._invoke(_out);
            } catch (ApplicationException e) {
               _in = (InputStream)e.getInputStream();
               String _id = _in.read_string();
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.processTask(processIn, objectIn, maboIn, currentCase, taskType);
            } finally {
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject _so = this._servant_preinvoke("processTask", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            this.processTask(processIn, objectIn, maboIn, currentCase, taskType);
         } else {
            try {
               // Copied so the servant cannot change the caller's TWFname.
               taskType = (TWFname)Util.copyObject(taskType, this._orb());
               ((TWFiRmiRuntimeRefPerformer)_so.servant).processTask(processIn, objectIn, maboIn, currentCase, taskType);
            } catch (Throwable _ex) {
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               throw Util.wrapException(ex);
            } finally {
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * tskList is the only array argument in this interface; it is sent as a value of class "[I".
    */
   public void processTtask(int processIn, int objectIn, int maboIn, int currentCase, int[] tskList) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               OutputStream _out = (OutputStream)this._request("processTtask", true);
               _out.write_long(processIn);
               _out.write_long(objectIn);
               _out.write_long(maboIn);
               _out.write_long(currentCase);
               // The array travels as one value, so a null tskList is sent as a null value rather
               // than as an empty sequence.
               _out.write_value(toSerializable(tskList), intArrayClass != null ? intArrayClass : (intArrayClass = class$("[I")));
               this._invoke(_out);
            } catch (ApplicationException e) {
               _in = (InputStream)e.getInputStream();
               String _id = _in.read_string();
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.processTtask(processIn, objectIn, maboIn, currentCase, tskList);
            } finally {
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject _so = this._servant_preinvoke("processTtask", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            this.processTtask(processIn, objectIn, maboIn, currentCase, tskList);
         } else {
            try {
               // The array is copied so writes by the servant do not reach the caller's array.
               tskList = (int[])Util.copyObject(tskList, this._orb());
               ((TWFiRmiRuntimeRefPerformer)_so.servant).processTtask(processIn, objectIn, maboIn, currentCase, tskList);
            } catch (Throwable _ex) {
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               throw Util.wrapException(ex);
            } finally {
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * Same wire layout as pushTaskBack: four longs then one TWFname; only the operation name
    * differs.
    */
   public void pushCaseBack(int processIn, int objectIn, int maboIn, int currentCase, TWFname caseType) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               OutputStream _out = (OutputStream)this._request("pushCaseBack", true);
               _out.write_long(processIn);
               _out.write_long(objectIn);
               _out.write_long(maboIn);
               _out.write_long(currentCase);
               _out.write_value(caseType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               this._invoke(_out);
            } catch (ApplicationException e) {
               _in = (InputStream)e.getInputStream();
               String _id = _in.read_string();
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.pushCaseBack(processIn, objectIn, maboIn, currentCase, caseType);
            } finally {
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject _so = this._servant_preinvoke("pushCaseBack", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            this.pushCaseBack(processIn, objectIn, maboIn, currentCase, caseType);
         } else {
            try {
               caseType = (TWFname)Util.copyObject(caseType, this._orb());
               ((TWFiRmiRuntimeRefPerformer)_so.servant).pushCaseBack(processIn, objectIn, maboIn, currentCase, caseType);
            } catch (Throwable _ex) {
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               throw Util.wrapException(ex);
            } finally {
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   /**
    * caseType here is written and copied the same way as in pushCaseBack.
    */
   public void pushTaskBack(int processIn, int objectIn, int maboIn, int currentCase, TWFname caseType) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               OutputStream _out = (OutputStream)this._request("pushTaskBack", true);
               _out.write_long(processIn);
               _out.write_long(objectIn);
               _out.write_long(maboIn);
               _out.write_long(currentCase);
               _out.write_value(caseType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               this._invoke(_out);
            } catch (ApplicationException e) {
               _in = (InputStream)e.getInputStream();
               String _id = _in.read_string();
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.pushTaskBack(processIn, objectIn, maboIn, currentCase, caseType);
            } finally {
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject _so = this._servant_preinvoke("pushTaskBack", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            this.pushTaskBack(processIn, objectIn, maboIn, currentCase, caseType);
         } else {
            try {
               caseType = (TWFname)Util.copyObject(caseType, this._orb());
               ((TWFiRmiRuntimeRefPerformer)_so.servant).pushTaskBack(processIn, objectIn, maboIn, currentCase, caseType);
            } catch (Throwable _ex) {
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               throw Util.wrapException(ex);
            } finally {
               this._servant_postinvoke(_so);
            }
         }

      }
   }

   public void reassignTask(int processIn, int objectIn, int maboIn, int currentCase, TWFname taskType, TWFname taskFrom, TWFname taskTo, boolean processOther) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream _in = null;

            try {
               OutputStream _out = (OutputStream)this._request("reassignTask", true);
               _out.write_long(processIn);
               _out.write_long(objectIn);
               _out.write_long(maboIn);
               _out.write_long(currentCase);
               _out.write_value(taskType, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               _out.write_value(taskFrom, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               _out.write_value(taskTo, TWFnameClass != null ? TWFnameClass : (TWFnameClass = class$("fr.w4.basic.TWFname")));
               // The boolean is written last, after the three names; the server reads it in the
               // same position.
               _out.write_boolean(processOther);
               this._invoke(_out);
            } catch (ApplicationException e) {
               _in = (InputStream)e.getInputStream();
               String _id = _in.read_string();
               if (!_id.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(_id);
               }

               throw (TWFexception)_in.read_value(TWFexceptionClass != null ? TWFexceptionClass : (TWFexceptionClass = class$("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.reassignTask(processIn, objectIn, maboIn, currentCase, taskType, taskFrom, taskTo, processOther);
            } finally {
               this._releaseReply(_in);
            }
         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject _so = this._servant_preinvoke("reassignTask", TWFiRmiRuntimeRefPerformerClass != null ? TWFiRmiRuntimeRefPerformerClass : (TWFiRmiRuntimeRefPerformerClass = class$("fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer")));
         if (_so == null) {
            this.reassignTask(processIn, objectIn, maboIn, currentCase, taskType, taskFrom, taskTo, processOther);
         } else {
            try {
               // All three names are copied in one call, so if taskFrom and taskTo are the same
               // object they remain one object for the servant.
               Object[] _args = Util.copyObjects(new Object[]{taskType, taskFrom, taskTo}, this._orb());
               taskType = (TWFname)_args[0];
               taskFrom = (TWFname)_args[1];
               taskTo = (TWFname)_args[2];
               ((TWFiRmiRuntimeRefPerformer)_so.servant).reassignTask(processIn, objectIn, maboIn, currentCase, taskType, taskFrom, taskTo, processOther);
            } catch (Throwable _ex) {
               Throwable ex = (Throwable)Util.copyObject(_ex, this._orb());
               if (ex instanceof TWFexception) {
                  throw (TWFexception)ex;
               }

               throw Util.wrapException(ex);
            } finally {
               this._servant_postinvoke(_so);
            }
         }

      }
   }
}
