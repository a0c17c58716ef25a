/*
 * Receives IIOP requests for a remote runtime factory and turns each one into a Java call on a
 * local target object. _invoke first narrows the operation by the character at index 8 of its
 * name, then matches the full name. It reads the arguments from the request stream in a fixed
 * order and calls the target. It then writes either the result or a TWFexception into a reply
 * obtained from the ResponseHandler. setTarget must run before requests arrive, because each
 * matched branch calls the target, and deactivate later disconnects from the ORB and drops it.
 * Value classes are resolved by name on first use and cached in static fields shared by all
 * instances.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

/**
 * Acts as both the CORBA object the ORB dispatches to, through the ObjectImpl base, and the Tie
 * that forwards to the Java implementation set by setTarget.
 */
public class _TWFsRmiRuntimeFactory_Tie extends ObjectImpl implements Tie {
  /**
   * Implementation that receives every dispatched call; it is null until setTarget runs and again
   * after deactivate, and a request arriving then fails with a NullPointerException, which _invoke
   * wraps as UnknownException.
   */
  private TWFsRmiRuntimeFactory target = null;

  /**
   * Single repository id advertised for this servant; the ORB compares it with the id in client
   * references to match requests to this object.
   */
  private static final String[] _type_ids = {"RMI:fr.w4.runtime.dynamic.TWFiRmiRuntimeFactory:0000000000000000"};

  /**
   * Returns the shared static array itself rather than a copy, so callers must not modify its
   * contents.
   */
  public String[] _ids() {
    return _type_ids;
  }

  /**
   * Dispatches one request: the switch on a single character cuts the candidates to at most three
   * names before any string comparison, and each branch reads its arguments, invokes the target
   * and builds the reply it returns.
   */
  public OutputStream _invoke(String method, InputStream _is, ResponseHandler rh) throws SystemException {
    try {
      // The downcast gives access to read_value with a class argument, which the value-type
      // arguments below need; a stream of another type fails here with ClassCastException, which
      // is wrapped as UnknownException.
      org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _is;
      // Index 8 separates the operation groups, for example wfStartNewCase gives 'e', wfCreateCase
      // gives 'C', wfUpdateCalendar gives 'C' and wfLdapToW4Actor gives 'W'; a name shorter than
      // nine characters throws StringIndexOutOfBoundsException, which ends as UnknownException.
      switch (method.charAt(8)) {
      // All three operations in this group read the same fourteen arguments in the same order and
      // differ only in the target method called and the result type written back.
      case 'e':  /* wfStartNewCaseGetNewTasks, wfStartNewCase, wfNewCaseWithInitiator */
        // Arguments must be read in exactly the order the caller wrote them, since the stream has
        // no field names; one read out of place shifts every later value.
        if (method.equals("wfStartNewCaseGetNewTasks")) {
          // Every operation starts with these four CORBA long values, each read as a 32-bit Java
          // int, before any operation-specific arguments.
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          // The class object is looked up once through loadClass and kept in the static cache;
          // concurrent first calls may each perform the lookup and store the result.
          TWFname arg_TWFname5 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          boolean arg_boolean6 = in.read_boolean();
          TWFname arg_TWFname7 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname8 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname9 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          int arg_int10 = in.read_long();
          TWFdate arg_TWFdate11 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFdate arg_TWFdate12 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFname arg_TWFname13 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname14 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          // Holds the target's result, which is written to the reply only if the call returns
          // normally.
          TWFTtask arg_TWFTtask = null;
          try {
            // The arguments go to the target in the same order they were read from the stream.
            arg_TWFTtask = target.wfStartNewCaseGetNewTasks( sessionHandle, actorId, loginId, priority, arg_TWFname5, arg_boolean6, arg_TWFname7, arg_TWFname8, arg_TWFname9, arg_int10, arg_TWFdate11, arg_TWFdate12, arg_TWFname13, arg_TWFname14 );
          } catch (TWFexception exception) {
            // Only TWFexception is turned into a user exception reply; any other exception thrown
            // by the target falls through to the outer handlers at the end of the method.
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            // An exception reply is created instead of a normal one, so the caller receives this
            // as a raised exception rather than a return value.
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            // The repository id is written before the exception body so the receiving side can
            // tell which exception type follows.
            out.write_string(exName);
            // The exception itself is then marshalled as a value of the cached TWFexception class.
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          // Normal reply for the successful call; the result is its only content.
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
          // The result is written as a value type, so a null result from the target can be sent as
          // well.
          out.write_value(arg_TWFTtask, TWFTtaskClass == null ? (TWFTtaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask")) : TWFTtaskClass);
          return out;
        }
        // Reads the same fourteen arguments as wfStartNewCaseGetNewTasks but returns a workcase
        // reference instead of a task value.
        if (method.equals("wfStartNewCase")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          TWFname arg_TWFname5 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          boolean arg_boolean6 = in.read_boolean();
          TWFname arg_TWFname7 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname8 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname9 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          int arg_int10 = in.read_long();
          TWFdate arg_TWFdate11 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFdate arg_TWFdate12 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFname arg_TWFname13 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname14 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          // Result reference, written back only after a normal return.
          TWFworkcaseRef arg_TWFworkcaseRef = null;
          try {
            arg_TWFworkcaseRef = target.wfStartNewCase( sessionHandle, actorId, loginId, priority, arg_TWFname5, arg_boolean6, arg_TWFname7, arg_TWFname8, arg_TWFname9, arg_int10, arg_TWFdate11, arg_TWFdate12, arg_TWFname13, arg_TWFname14 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
          out.write_value(arg_TWFworkcaseRef, TWFworkcaseRefClass == null ? (TWFworkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef")) : TWFworkcaseRefClass);
          return out;
        }
        // Same argument list as the other two operations in this group; the reply carries a
        // TWFtask value.
        if (method.equals("wfNewCaseWithInitiator")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          TWFname arg_TWFname5 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          boolean arg_boolean6 = in.read_boolean();
          TWFname arg_TWFname7 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname8 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname9 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          int arg_int10 = in.read_long();
          TWFdate arg_TWFdate11 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFdate arg_TWFdate12 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFname arg_TWFname13 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname14 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          // Holds the task returned by the target for the normal reply.
          TWFtask arg_TWFtask = null;
          try {
            arg_TWFtask = target.wfNewCaseWithInitiator( sessionHandle, actorId, loginId, priority, arg_TWFname5, arg_boolean6, arg_TWFname7, arg_TWFname8, arg_TWFname9, arg_int10, arg_TWFdate11, arg_TWFdate12, arg_TWFname13, arg_TWFname14 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
          out.write_value(arg_TWFtask, TWFtaskClass == null ? (TWFtaskClass = loadClass("fr.w4.runtime.dynamic.TWFtask")) : TWFtaskClass);
          return out;
        }
        // A name that starts the same at index 8 but matches none of the three leaves the switch
        // here and ends in BAD_OPERATION.
        break;
      // Groups wfCreateCase and wfCreateCaseOnDomain with wfUpdateCalendar only because all three
      // have 'C' at index 8.
      case 'C':  /* wfCreateCase, wfCreateCaseOnDomain, wfUpdateCalendar */
        // Reads the same fourteen-argument layout as the 'e' group and returns a workcase
        // reference.
        if (method.equals("wfCreateCase")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          TWFname arg_TWFname5 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          boolean arg_boolean6 = in.read_boolean();
          TWFname arg_TWFname7 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname8 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname9 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          int arg_int10 = in.read_long();
          TWFdate arg_TWFdate11 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFdate arg_TWFdate12 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFname arg_TWFname13 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname14 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFworkcaseRef arg_TWFworkcaseRef = null;
          try {
            arg_TWFworkcaseRef = target.wfCreateCase( sessionHandle, actorId, loginId, priority, arg_TWFname5, arg_boolean6, arg_TWFname7, arg_TWFname8, arg_TWFname9, arg_int10, arg_TWFdate11, arg_TWFdate12, arg_TWFname13, arg_TWFname14 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
          out.write_value(arg_TWFworkcaseRef, TWFworkcaseRefClass == null ? (TWFworkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef")) : TWFworkcaseRefClass);
          return out;
        }
        if (method.equals("wfCreateCaseOnDomain")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          TWFname arg_TWFname5 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          boolean arg_boolean6 = in.read_boolean();
          TWFname arg_TWFname7 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname8 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname9 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          int arg_int10 = in.read_long();
          TWFdate arg_TWFdate11 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFdate arg_TWFdate12 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFname arg_TWFname13 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname14 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          // The fifteenth argument is read after the shared fourteen, so callers must append it at
          // the end of the request.
          TWFname arg_TWFname15 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFworkcaseRef arg_TWFworkcaseRef = null;
          try {
            arg_TWFworkcaseRef = target.wfCreateCaseOnDomain( sessionHandle, actorId, loginId, priority, arg_TWFname5, arg_boolean6, arg_TWFname7, arg_TWFname8, arg_TWFname9, arg_int10, arg_TWFdate11, arg_TWFdate12, arg_TWFname13, arg_TWFname14, arg_TWFname15 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
          out.write_value(arg_TWFworkcaseRef, TWFworkcaseRefClass == null ? (TWFworkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef")) : TWFworkcaseRefClass);
          return out;
        }
        // Needs only the four leading ints and one TWFname, and sends no result back.
        if (method.equals("wfUpdateCalendar")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          TWFname arg_TWFname5 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          // A void operation: success is signalled only by an empty normal reply.
          try {
            target.wfUpdateCalendar( sessionHandle, actorId, loginId, priority, arg_TWFname5 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          // The reply has no body because the target method returns nothing.
          return rh.createReply();
        }
        break;
      // Both event operations share their first nine arguments; wfCreateEventWaitFor reads three
      // more after them.
      case 'E':  /* wfCreateEventWaitFor, wfCreateEvent */
        if (method.equals("wfCreateEventWaitFor")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          // Strings travel as value types rather than plain strings, so a null String can arrive
          // here and is passed on unchanged.
          String arg_String5 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          // A 16-bit CORBA short is read here, not a long, so the caller must write exactly two
          // bytes for this position.
          short arg_short6 = in.read_short();
          String arg_String7 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          TWFname arg_TWFname8 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFdate arg_TWFdate9 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFname arg_TWFname10 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          // Value-type argument of the runtime variable class, cached in its own static field like
          // the other value classes.
          TWFTrawVariable arg_TWFTrawVariable11 = (TWFTrawVariable) in.read_value(TWFTrawVariableClass == null ? (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : TWFTrawVariableClass);
          boolean arg_boolean12 = in.read_boolean();
          try {
            target.wfCreateEventWaitFor( sessionHandle, actorId, loginId, priority, arg_String5, arg_short6, arg_String7, arg_TWFname8, arg_TWFdate9, arg_TWFname10, arg_TWFTrawVariable11, arg_boolean12 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          return rh.createReply();
        }
        // Reads the first nine arguments of the wait-for variant and returns an event reference.
        if (method.equals("wfCreateEvent")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          String arg_String5 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          short arg_short6 = in.read_short();
          String arg_String7 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          TWFname arg_TWFname8 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFdate arg_TWFdate9 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          // Event reference returned by the target, sent back only on success.
          TWFeventRef arg_TWFeventRef = null;
          try {
            arg_TWFeventRef = target.wfCreateEvent( sessionHandle, actorId, loginId, priority, arg_String5, arg_short6, arg_String7, arg_TWFname8, arg_TWFdate9 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
          out.write_value(arg_TWFeventRef, TWFeventRefClass == null ? (TWFeventRefClass = loadClass("fr.w4.runtime.ref.TWFeventRef")) : TWFeventRefClass);
          return out;
        }
        break;
      // Only one operation has 'v' at index 8, yet the full name is still compared so that other
      // names land in BAD_OPERATION.
      case 'v':  /* wfRetrieveLDAPActors */
        if (method.equals("wfRetrieveLDAPActors")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          // The only argument after the four leading ints is a single boolean.
          boolean arg_boolean5 = in.read_boolean();
          try {
            target.wfRetrieveLDAPActors( sessionHandle, actorId, loginId, priority, arg_boolean5 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          return rh.createReply();
        }
        break;
      // The argument layout differs from the case operations: four names, a short, two dates, then
      // two names.
      case 'T':  /* wfCreateTask */
        if (method.equals("wfCreateTask")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          TWFname arg_TWFname5 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname6 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname7 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname8 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          // Short value sitting between the names and the dates; reading it as a long would
          // misalign every argument after it.
          short arg_short9 = in.read_short();
          TWFdate arg_TWFdate10 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFdate arg_TWFdate11 = (TWFdate) in.read_value(TWFdateClass == null ? (TWFdateClass = loadClass("fr.w4.basic.TWFdate")) : TWFdateClass);
          TWFname arg_TWFname12 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFname arg_TWFname13 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          TWFtaskRef arg_TWFtaskRef = null;
          try {
            arg_TWFtaskRef = target.wfCreateTask( sessionHandle, actorId, loginId, priority, arg_TWFname5, arg_TWFname6, arg_TWFname7, arg_TWFname8, arg_short9, arg_TWFdate10, arg_TWFdate11, arg_TWFname12, arg_TWFname13 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
          out.write_value(arg_TWFtaskRef, TWFtaskRefClass == null ? (TWFtaskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef")) : TWFtaskRefClass);
          return out;
        }
        break;
      // Both LDAP mapping operations read an identical layout of three Strings, a boolean and a
      // TWFname, and return nothing.
      case 'W':  /* wfLdapToW4Actor, wfLdapToW4Role */
        if (method.equals("wfLdapToW4Actor")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          // Each of these three Strings may be null because of the value-type encoding.
          String arg_String5 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          String arg_String6 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          String arg_String7 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          boolean arg_boolean8 = in.read_boolean();
          TWFname arg_TWFname9 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          try {
            target.wfLdapToW4Actor( sessionHandle, actorId, loginId, priority, arg_String5, arg_String6, arg_String7, arg_boolean8, arg_TWFname9 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          return rh.createReply();
        }
        // Same layout and reply shape as wfLdapToW4Actor; only the target method called differs.
        if (method.equals("wfLdapToW4Role")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          String arg_String5 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          String arg_String6 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          String arg_String7 = (String) in.read_value(StringClass == null ? (StringClass = loadClass("java.lang.String")) : StringClass);
          boolean arg_boolean8 = in.read_boolean();
          TWFname arg_TWFname9 = (TWFname) in.read_value(TWFnameClass == null ? (TWFnameClass = loadClass("fr.w4.basic.TWFname")) : TWFnameClass);
          try {
            target.wfLdapToW4Role( sessionHandle, actorId, loginId, priority, arg_String5, arg_String6, arg_String7, arg_boolean8, arg_TWFname9 );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          return rh.createReply();
        }
        break;
      // These three operations take only the four leading ints and return nothing.
      case 'L':  /* wfUpdateLdapConfAdmin, wfUpdateLdapConfSched, wfUpdateLdapConfInfo */
        if (method.equals("wfUpdateLdapConfAdmin")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          // The target is called with the leading ints alone, with no further arguments read from
          // the stream.
          try {
            target.wfUpdateLdapConfAdmin( sessionHandle, actorId, loginId, priority );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          return rh.createReply();
        }
        if (method.equals("wfUpdateLdapConfSched")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          try {
            target.wfUpdateLdapConfSched( sessionHandle, actorId, loginId, priority );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          return rh.createReply();
        }
        if (method.equals("wfUpdateLdapConfInfo")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          try {
            target.wfUpdateLdapConfInfo( sessionHandle, actorId, loginId, priority );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          return rh.createReply();
        }
        break;
      // Last case of the switch, so it needs no break: an unmatched name falls straight through to
      // the BAD_OPERATION throw.
      case 'D':  /* wfCreateDoc */
        if (method.equals("wfCreateDoc")) {
          int sessionHandle = in.read_long();
          int actorId = in.read_long();
          int loginId = in.read_long();
          int priority = in.read_long();
          // Document reference created by the target for the normal reply.
          TWFdocumentRef arg_TWFdocumentRef = null;
          try {
            arg_TWFdocumentRef = target.wfCreateDoc( sessionHandle, actorId, loginId, priority );
          } catch (TWFexception exception) {
            String exName = "IDL:fr/w4/TWFexceptionEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(exName);
            out.write_value(exception, TWFexceptionClass == null ? (TWFexceptionClass = loadClass("fr.w4.TWFexception")) : TWFexceptionClass);
            return out;
          }
          org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
          // The reference is written with its cached class, which loadClass resolves the first
          // time it is needed.
          out.write_value(arg_TWFdocumentRef, TWFdocumentRefClass == null ? (TWFdocumentRefClass = loadClass("fr.w4.runtime.ref.TWFdocumentRef")) : TWFdocumentRefClass);
          return out;
        }
      }
      // Reached when no full name matches, for example "wfCreateCasX" has 'C' at index 8 but
      // equals none of that group's names.
      throw new BAD_OPERATION();
    } catch (SystemException e) {
      // System exceptions, including the BAD_OPERATION above and any raised while reading the
      // stream, pass out unchanged so the ORB reports them as they are.
      throw e;
    } catch (Throwable e) {
      // Any other throwable is wrapped, so that every failure leaves _invoke as a SystemException:
      // runtime errors from the target, casts, a NoClassDefFoundError from loadClass or an index
      // error on a short name.
      throw new UnknownException(e);
    }
  }
  /**
   * Resolves a class by name for the lazy caches, turning a checked ClassNotFoundException into an
   * Error so the one-line conditional expressions need no try block.
   */
  static Class loadClass(String className)
  {
    try
    {
      // Uses the class loader of this class, so each value class must be visible to it.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Only the message of the original exception is kept, not the exception itself as a cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Takes this servant out of service; the steps run in this order because _orb() needs the
   * delegate, so it must run before the delegate is cleared.
   */
  public void deactivate() {
    // Asks the ORB to stop dispatching requests to this object.
    _orb().disconnect(this);
    // Without a delegate, later calls that need the ORB, such as orb(), throw instead of reaching
    // a disconnected ORB.
    _set_delegate(null);
    // Dropping the target leaves any request that still arrives without an implementation to call.
    target = null;
  }
  /**
   * Returns null before setTarget or after deactivate.
   */
  public Remote getTarget() {
    return target;
  }
  /**
   * Works only while connected, because _orb() goes through the delegate set when connect runs.
   */
  public ORB orb() {
    return _orb();
  }
  /**
   * Registers this servant with the given ORB, which gives it a delegate and lets it receive
   * requests.
   */
  public void orb(ORB orb) {
    orb.connect(this);
  }
  /**
   * The downcast fails with ClassCastException when the object is not a TWFsRmiRuntimeFactory, so
   * only such an object can become the target.
   */
  public void setTarget(Remote remote) {
    target = (TWFsRmiRuntimeFactory) remote;
  }

  /**
   * The Tie itself is the CORBA object, so it returns itself rather than a separate one.
   */
  public org.omg.CORBA.Object thisObject() {
    return this;
  }

  /**
   * Each static cache field below starts null and is filled the first time a branch reads or
   * writes a value of that class.
   */
  static Class TWFnameClass;
  static Class TWFdateClass;
  static Class TWFexceptionClass;
  static Class TWFworkcaseRefClass;
  static Class TWFdocumentRefClass;
  /**
   * Class used for String arguments, which are marshalled as value types.
   */
  static Class StringClass;
  static Class TWFTrawVariableClass;
  static Class TWFeventRefClass;
  static Class TWFtaskRefClass;
  /**
   * Task value class returned by wfStartNewCaseGetNewTasks.
   */
  static Class TWFTtaskClass;
  /**
   * Task value class returned by wfNewCaseWithInitiator; it is kept apart from TWFTtaskClass
   * because it is a different class.
   */
  static Class TWFtaskClass;

}
