/*
 * Server-side RMI-IIOP skeleton that turns incoming CORBA requests into calls on a
 * TWFsRmiRuntimeRefPerformer. The ORB hands _invoke the operation name, an input stream positioned
 * at the arguments and a reply handler. _invoke picks the branch for that name, unmarshals the
 * arguments in a fixed order, calls the target, and marshals either a normal reply or an exception
 * reply. The target is installed through setTarget and the ORB link through orb(ORB), so both must
 * be in place before requests arrive; deactivate undoes both. Class objects needed for valuetype
 * marshalling are loaded lazily into static fields shared by all instances.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFarchivedCase;
import fr.w4.runtime.dynamic.TWFcaseData;
import fr.w4.runtime.dynamic.TWFcaseMetrics;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.dynamic.TWFworkcase;

import java.rmi.Remote;

/**
 * Extends ObjectImpl so the ORB can hold the Tie as a servant with its own delegate, and
 * implements Tie so RMI-IIOP code can attach both a Remote target and an ORB to it.
 */
public class _TWFsRmiRuntimeRefPerformer_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {
  /**
   * Remote object that every operation is forwarded to. It stays null until setTarget runs and is
   * reset to null by deactivate. A request arriving outside that window fails with a
   * NullPointerException at the target call, and _invoke passes it to the ORB wrapped in an
   * UnknownException.
   */
  private TWFsRmiRuntimeRefPerformer target = null;
  /**
   * Single repository id that this servant reports. It is compared as a whole string against the
   * id the client side expects, so it has to match character for character.
   */
  private static final java.lang.String[] _types = {"RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"};
  /**
   * Returns the same shared array on every call rather than a copy; the ORB relies on it to answer
   * type queries about this object.
   */
  public String[] _ids() {
    return _types;
  }

  /**
   * Dispatches one request. The switch selects the operation, and each branch reads arguments from
   * in, calls target, and returns the OutputStream the ORB sends back. A checked TWFexception
   * becomes an exception reply and SystemException passes through unchanged. Any other Throwable,
   * including class-loading errors and a null target, is wrapped in UnknownException. An operation
   * name with no branch ends in BAD_OPERATION.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler reply)
                                              throws org.omg.CORBA.SystemException
  {
    try {
      // The cast to the CORBA 2.3 stream is needed because only that subtype offers read_value
      // with a Class argument for valuetype unmarshalling. If an ORB passed a plain stream, the
      // resulting ClassCastException would reach the client as UnknownException.
      org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
      // Holds the reply only for operations with no return value. Branches that return data build
      // and return their own stream and leave this null.
      java.lang.Object __result = null;
      // the hash only narrows the candidates, the name itself is compared in each case
      switch(method.hashCode()) {
        // deleteDocument: after the four common ints come two TWFname valuetypes, task name then
        // document name, both decoded with the same cached TWFname class. The target method
        // returns nothing, so the success reply carries no body.
        case -1191256090: 
          if (method.equals("deleteDocument")) {
            // Every branch starts by reading these four 32-bit ints in this order: session handle,
            // actor, login, priority. IDL long maps to Java int. The stream carries no field
            // names, so swapping any two reads would silently hand the target wrong values.
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            // The ternary loads the Class once through loadClass and caches it in the static
            // field, and later calls reuse it. Two threads racing here both store the Class that
            // Class.forName returns for the same name and loader, so the cache ends up with that
            // one value either way.
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname Tdocument_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              // If the target throws a TWFexception, execution jumps to the catch before
              // createReply, so a failed call never starts a normal reply.
              target.deleteDocument( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  Tdocument_6);
              // createReply marks the reply as a normal completion. With no return value nothing
              // is written to it, and the stream is held in __result and returned after the
              // try/catch.
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                // This repository id goes first on the exception reply. The client side reads it
                // to decide which exception to rebuild, so it must stay identical to the id the
                // client expects.
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              // createExceptionReply flags the reply as a user exception rather than a normal
              // result; the cast gives access to write_value for the exception object.
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              // The exception itself follows the id as a valuetype of class TWFexception, so the
              // state it carries is serialized to the client.
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              // Returning here ends the request with the exception reply; the normal-path return
              // below is not reached for this call.
              return out;
            }
            
            // The cast only narrows the Object held in __result back to the OutputStream that
            // createReply produced.
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          // Reached only when the hash matched but the name did not; the switch is left and the
          // request ends in BAD_OPERATION.
          break;
        // cancelTcase reads, after the four ints, an array of TWFname and then a boolean root. A
        // null array sent by the client arrives as null and is passed to the target as such, and
        // an empty array is passed as an empty array.
        case -1582301366: 
          if (method.equals("cancelTcase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            // The array class is requested by its JVM binary name, the descriptor form for
            // TWFname[], and cached separately from the single TWFname class in arrayTWFname.
            TWFname[] TtskNames_5 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            boolean root = in.read_boolean();
            try {
              target.cancelTcase( sessionHandle,  actorId,  loginId,  priority,  TtskNames_5, root);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // startCaseGetNewTasks takes one TWFname and returns a TWFTtask. Unlike the void branches,
        // the normal reply is created, filled and returned inside the try right after the target
        // returns. Once the name has matched, both the try and the catch return, so control never
        // falls out of this if-block.
        case 1410127154: 
          if (method.equals("startCaseGetNewTasks")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            // The null start only satisfies definite assignment; the value written to the reply is
            // always the one the target returned.
            TWFTtask __result_1 = null;
            try {
              __result_1 = target.startCaseGetNewTasks( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5);
              // The reply is opened only after the call succeeds. If the target throws, the catch
              // opens an exception reply instead, so the two reply kinds are never both started
              // for one request.
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              // The result goes out as a valuetype of class TWFTtask. A null result is marshalled
              // as a null value, which the client receives as null.
              out.write_value(
                __result_1
                , 
                (classTWFTtask != null ? classTWFTtask : (classTWFTtask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTtask")))
              );
              // Returning the filled stream hands it to the ORB, which sends it as the reply body.
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          // Only a hash match with a different operation name reaches this break.
          break;
        // exportTcase reads a TWFname array after the four ints and replies with an empty body. It
        // shares arrayTWFname with the other array-taking branches, so whichever of them runs
        // first triggers the class load.
        case -2105455024: 
          if (method.equals("exportTcase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname[] TtaskNames_5 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            try {
              target.exportTcase( sessionHandle,  actorId,  loginId,  priority,  TtaskNames_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // delegateTtaskGetNewTasks reads three arguments in order: an int array of task ids, a
        // TWFvector valuetype and a boolean root. It replies with the TWFTtask the target returns.
        // The int array is read as a valuetype, not as an IDL sequence, so the client must send it
        // in valuetype form as well.
        case 1357078832: 
          if (method.equals("delegateTtaskGetNewTasks")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int[] idTasks_5 = (int[]) in.read_value(arrayInt != null ? arrayInt : (arrayInt = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[I")));
            TWFvector Tresponsible_6 = (TWFvector) in.read_value(classTWFvector != null ? classTWFvector : (classTWFvector = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFvector")));
            boolean root = in.read_boolean();
            TWFTtask __result_1 = null;
            try {
              __result_1 = target.delegateTtaskGetNewTasks( sessionHandle,  actorId,  loginId,  priority,  idTasks_5,  Tresponsible_6, root);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTtask != null ? classTWFTtask : (classTWFTtask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTtask")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // cancelEvent reads a single TWFname, held locally as TcaseName_5, and forwards it; the
        // reply has no body. The local name is only a label, since the target receives the value
        // by position.
        case -1595584448: 
          if (method.equals("cancelEvent")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.cancelEvent( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getVariable reads two TWFname values, task name then variable name, then a boolean
        // consult_7, and returns a TWFrawVariable. The two names share one cached Class, so
        // swapping their order on either side of the wire would not fail any type check; it would
        // silently swap the names.
        case 828313586: 
          if (method.equals("getVariable")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname Tvariable_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            // A CDR boolean is a single octet, read here after the two valuetypes; it must be the
            // last item the client writes for this operation.
            boolean consult_7 = in.read_boolean();
            TWFrawVariable __result_1 = null;
            try {
              __result_1 = target.getVariable( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  Tvariable_6, consult_7);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFrawVariable != null ? classTWFrawVariable : (classTWFrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFrawVariable")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // caseDeadlineDetected carries only primitives: a fifth int, idroot_5, then two 16-bit
        // shorts, index then offset. No valuetype is read on the way in, so on success this branch
        // needs no class cache at all.
        case -908272566: 
          if (method.equals("caseDeadlineDetected")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int idroot_5 = in.read_long();
            // Each IDL short occupies two bytes, so index and offset can only carry values from
            // -32768 to 32767.
            short index_6 = in.read_short();
            short offset_7 = in.read_short();
            try {
              target.caseDeadlineDetected( sessionHandle,  actorId,  loginId,  priority,  idroot_5, index_6, offset_7);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // reassignTaskGetNewTasks reads three TWFname values (task, previous responsible, new
        // responsible) and a boolean keepPreviousResponsible_8, and returns a TWFTtask. The three
        // names look the same on the wire, so their order here and on the client side must agree
        // exactly.
        case -222061763: 
          if (method.equals("reassignTaskGetNewTasks")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname TpreviousResponsible_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname TnewResponsible_7 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            boolean keepPreviousResponsible_8 = in.read_boolean();
            TWFTtask __result_1 = null;
            try {
              __result_1 = target.reassignTaskGetNewTasks( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  TpreviousResponsible_6,  TnewResponsible_7, keepPreviousResponsible_8);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTtask != null ? classTWFTtask : (classTWFTtask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTtask")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // completeTask takes one task TWFname and returns nothing. Like every void branch, its
        // reply is built inside the try but returned only after the try/catch.
        case -410020258: 
          if (method.equals("completeTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.completeTask( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getCaseMetrics takes a case TWFname and answers with a TWFcaseMetrics valuetype, whose
        // Class is loaded on first use and then kept in classTWFcaseMetrics.
        case 820063805: 
          if (method.equals("getCaseMetrics")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFcaseMetrics __result_1 = null;
            try {
              __result_1 = target.getCaseMetrics( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFcaseMetrics != null ? classTWFcaseMetrics : (classTWFcaseMetrics = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFcaseMetrics")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // getTaskMetrics identifies the task by a plain int, idTask_5, rather than a name, so no
        // valuetype is read on the way in. The TWFtaskMetrics result is the only valuetype in a
        // successful reply.
        case -2091378104: 
          if (method.equals("getTaskMetrics")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int idTask_5 = in.read_long();
            TWFtaskMetrics __result_1 = null;
            try {
              __result_1 = target.getTaskMetrics( sessionHandle,  actorId,  loginId,  priority,  idTask_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFtaskMetrics != null ? classTWFtaskMetrics : (classTWFtaskMetrics = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFtaskMetrics")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // suspendTask reads the task TWFname, a TWFTrawVariable valuetype Tvariables_6 and a
        // boolean commit_7, and replies with an empty body.
        case 901893089: 
          if (method.equals("suspendTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            // The variables object is rebuilt on this side from the stream, so the target works on
            // a freshly deserialized object, not on the client's instance; changes it makes are
            // not seen by the caller.
            TWFTrawVariable Tvariables_6 = (TWFTrawVariable) in.read_value(classTWFTrawVariable != null ? classTWFTrawVariable : (classTWFTrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")));
            boolean commit_7 = in.read_boolean();
            try {
              target.suspendTask( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  Tvariables_6, commit_7);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getDocument takes one int, idCtc_5, and returns a TWFdocument valuetype. If the target
        // throws a TWFexception, the exception reply is sent instead of the document.
        case -1355346287: 
          if (method.equals("getDocument")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int idCtc_5 = in.read_long();
            TWFdocument __result_1 = null;
            try {
              __result_1 = target.getDocument( sessionHandle,  actorId,  loginId,  priority,  idCtc_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFdocument != null ? classTWFdocument : (classTWFdocument = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFdocument")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // removeVariableValue reads task and variable TWFname values and then a TWFdata valuetype,
        // and replies with no body. addVariableValue and setVariable use the same wire layout, so
        // only the operation name tells the three apart.
        case 1349790257: 
          if (method.equals("removeVariableValue")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname Tvariable_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            // TWFdata comes from the buildtime.basic package, unlike the runtime.dynamic types the
            // other branches read, and is cached in classTWFdata.
            TWFdata Taddition_7 = (TWFdata) in.read_value(classTWFdata != null ? classTWFdata : (classTWFdata = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.buildtime.basic.TWFdata")));
            try {
              target.removeVariableValue( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  Tvariable_6,  Taddition_7);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getTask reads one int, idTask_5, and returns a TWFtask. getNewTask returns the same
        // class but takes two names instead of an id.
        case -75129349: 
          if (method.equals("getTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int idTask_5 = in.read_long();
            TWFtask __result_1 = null;
            try {
              __result_1 = target.getTask( sessionHandle,  actorId,  loginId,  priority,  idTask_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFtask != null ? classTWFtask : (classTWFtask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFtask")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // getNewTask reads task name then case name as two TWFname values and returns a TWFtask. A
        // TWFexception from the target is sent back under the same repository id as in every other
        // branch.
        case -1412907249: 
          if (method.equals("getNewTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname TcaseName_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFtask __result_1 = null;
            try {
              __result_1 = target.getNewTask( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  TcaseName_6);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFtask != null ? classTWFtask : (classTWFtask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFtask")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // reassignTtask reads an int array of task ids followed by previous and new responsible
        // names and the keep flag. The layout matches reassignTask except that the int array takes
        // the place of the single task name, and nothing is returned, unlike
        // reassignTaskGetNewTasks.
        case -1503998921: 
          if (method.equals("reassignTtask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int[] idTasks_5 = (int[]) in.read_value(arrayInt != null ? arrayInt : (arrayInt = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[I")));
            TWFname TpreviousResponsible_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname TnewResponsible_7 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            boolean keepPreviousResponsible_8 = in.read_boolean();
            try {
              target.reassignTtask( sessionHandle,  actorId,  loginId,  priority,  idTasks_5,  TpreviousResponsible_6,  TnewResponsible_7, keepPreviousResponsible_8);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // delegateTtask reads an int array of ids, a TWFvector and a boolean
        // keepPreviousResponsible_7. delegateTtaskGetNewTasks reads the same three items, calls
        // its boolean root and returns a TWFTtask; this branch replies with no body.
        case 320256372: 
          if (method.equals("delegateTtask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int[] idTasks_5 = (int[]) in.read_value(arrayInt != null ? arrayInt : (arrayInt = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[I")));
            TWFvector Tresponsible_6 = (TWFvector) in.read_value(classTWFvector != null ? classTWFvector : (classTWFvector = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFvector")));
            boolean keepPreviousResponsible_7 = in.read_boolean();
            try {
              target.delegateTtask( sessionHandle,  actorId,  loginId,  priority,  idTasks_5,  Tresponsible_6, keepPreviousResponsible_7);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // processTask forwards one task TWFname and answers with an empty normal reply;
        // processTtask further down takes an int array of ids instead.
        case 202504340: 
          if (method.equals("processTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.processTask( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getCase takes a case TWFname and returns a TWFworkcase valuetype, whose Class is kept in
        // classTWFworkcase after first use.
        case -75635802: 
          if (method.equals("getCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFworkcase __result_1 = null;
            try {
              __result_1 = target.getCase( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFworkcase != null ? classTWFworkcase : (classTWFworkcase = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFworkcase")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // getFullCase reads one TWFname followed by two TWFname arrays, TdataNames_6 then
        // TVNames_7, and returns a TWFfullWorkcase. Both arrays use the same array Class, so the
        // client's write order alone decides which list lands in which target parameter.
        case -886542379: 
          if (method.equals("getFullCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TdocName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname[] TdataNames_6 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            TWFname[] TVNames_7 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            TWFfullWorkcase __result_1 = null;
            try {
              __result_1 = target.getFullCase( sessionHandle,  actorId,  loginId,  priority,  TdocName_5,  TdataNames_6, TVNames_7);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFfullWorkcase != null ? classTWFfullWorkcase : (classTWFfullWorkcase = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFfullWorkcase")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // getArchivedVariables has the same request layout as getVariables, a task TWFname plus a
        // boolean consult flag, and likewise returns a TWFTrawVariable valuetype.
        case -712201473: 
          if (method.equals("getArchivedVariables")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            boolean consult_6 = in.read_boolean();
            TWFTrawVariable __result_1 = null;
            try {
              __result_1 = target.getArchivedVariables( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5, consult_6);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTrawVariable != null ? classTWFTrawVariable : (classTWFTrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        case 174822976: 
          if (method.equals("completeTtask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int[] TtaskNames_5 = (int[]) in.read_value(arrayInt != null ? arrayInt : (arrayInt = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[I")));
            try {
              target.completeTtask( sessionHandle,  actorId,  loginId,  priority,  TtaskNames_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // completeTaskGetNewTasks has completeTask's request layout, a single task TWFname, but
        // returns a TWFTtask from the target, so its reply carries a valuetype body.
        case 870985222: 
          if (method.equals("completeTaskGetNewTasks")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTtask __result_1 = null;
            try {
              __result_1 = target.completeTaskGetNewTasks( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTtask != null ? classTWFTtask : (classTWFTtask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTtask")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // onHoldTask reads the same three items as suspendTask (task TWFname, TWFTrawVariable,
        // boolean commit_7) in the same order and likewise sends an empty reply.
        case -2040772125: 
          if (method.equals("onHoldTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTrawVariable Tvariables_6 = (TWFTrawVariable) in.read_value(classTWFTrawVariable != null ? classTWFTrawVariable : (classTWFTrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")));
            boolean commit_7 = in.read_boolean();
            try {
              target.onHoldTask( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  Tvariables_6, commit_7);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getArchivedCase takes a case TWFname and returns a TWFarchivedCase valuetype; it is the
        // only branch that uses classTWFarchivedCase.
        case -54331224: 
          if (method.equals("getArchivedCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFarchivedCase __result_1 = null;
            try {
              __result_1 = target.getArchivedCase( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFarchivedCase != null ? classTWFarchivedCase : (classTWFarchivedCase = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFarchivedCase")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // reassignTask reads the same four values as reassignTaskGetNewTasks, three TWFname values
        // then a boolean, but replies with no body.
        case 1752581511: 
          if (method.equals("reassignTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname TpreviousResponsible_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname TnewResponsible_7 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            boolean keepPreviousResponsible_8 = in.read_boolean();
            try {
              target.reassignTask( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  TpreviousResponsible_6,  TnewResponsible_7, keepPreviousResponsible_8);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // cancelCase reads one TWFname, held as TseName_5, and a boolean root. cancelTcase has the
        // same shape with an array of names in place of the single name.
        case 1888112842: 
          if (method.equals("cancelCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            boolean root = in.read_boolean();
            try {
              target.cancelCase( sessionHandle,  actorId,  loginId,  priority,  TseName_5, root);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // addVariableValue reads task name, variable name and a TWFdata value, in that order, then
        // forwards them; success produces an empty reply.
        case 1265467700: 
          if (method.equals("addVariableValue")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname Tvariable_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFdata Taddition_7 = (TWFdata) in.read_value(classTWFdata != null ? classTWFdata : (classTWFdata = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.buildtime.basic.TWFdata")));
            try {
              target.addVariableValue( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  Tvariable_6,  Taddition_7);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // waitForEvent reads four arguments after the common ints: task name, event name, a
        // TWFTrawVariable and a boolean commit_8. The two TWFname reads come before the variables
        // object, and the client must write them in that same order.
        case 2102344678: 
          if (method.equals("waitForEvent")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname TeventName_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTrawVariable Tvariables_7 = (TWFTrawVariable) in.read_value(classTWFTrawVariable != null ? classTWFTrawVariable : (classTWFTrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")));
            boolean commit_8 = in.read_boolean();
            try {
              target.waitForEvent( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  TeventName_6,  Tvariables_7, commit_8);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // endTask reads task name, endStep_6, a TWFTrawVariable and then two booleans, and returns
        // a TWFTtask. It is the only branch that takes two trailing flags.
        case -1607250688: 
          if (method.equals("endTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname endStep_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTrawVariable Tvariables_7 = (TWFTrawVariable) in.read_value(classTWFTrawVariable != null ? classTWFTrawVariable : (classTWFTrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")));
            // arrayType_8 is read before commit_9. Each is one octet with no tag, so swapping the
            // order on either side would hand the values to the wrong parameters without any
            // error.
            boolean arrayType_8 = in.read_boolean();
            boolean commit_9 = in.read_boolean();
            TWFTtask __result_1 = null;
            try {
              __result_1 = target.endTask( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  endStep_6,  Tvariables_7, arrayType_8, commit_9);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTtask != null ? classTWFTtask : (classTWFTtask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTtask")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // archiveCase forwards one case TWFname and replies with no body; archiveTcase takes an
        // array of names instead.
        case 1053204242: 
          if (method.equals("archiveCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.archiveCase( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // setVariable reads task and variable TWFname values and a TWFdata value. The TWFdata
        // Class is shared with addVariableValue and removeVariableValue through classTWFdata.
        case 739733758: 
          if (method.equals("setVariable")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname Tvariable_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFdata Taddition_7 = (TWFdata) in.read_value(classTWFdata != null ? classTWFdata : (classTWFdata = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.buildtime.basic.TWFdata")));
            try {
              target.setVariable( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  Tvariable_6,  Taddition_7);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // modifyCaseName reads the current case name, the new case name and a boolean
        // responsible_7, and returns the TWFname the target produces. It is the only branch whose
        // result is marshalled with classTWFname, the same Class used elsewhere for reading names.
        case 405329077: 
          if (method.equals("modifyCaseName")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname TnewCaseName_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            // This boolean comes after both names; it is the last item the client writes for this
            // operation.
            boolean responsible_7 = in.read_boolean();
            TWFname __result_1 = null;
            try {
              __result_1 = target.modifyCaseName( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5,  TnewCaseName_6, responsible_7);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // pushCaseBack reads a single TWFname, not an array, held as TVPnames_5, and sends an
        // empty reply on success.
        case 1746941297: 
          if (method.equals("pushCaseBack")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TVPnames_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.pushCaseBack( sessionHandle,  actorId,  loginId,  priority,  TVPnames_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getComments takes a task TWFname and returns a TWFTcomment valuetype; it is the only
        // branch that uses classTWFTcomment.
        case 1475484522: 
          if (method.equals("getComments")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTcomment __result_1 = null;
            try {
              __result_1 = target.getComments( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTcomment != null ? classTWFTcomment : (classTWFTcomment = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTcomment")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // setCaseVariables reads a TWFname held as TdocName_5 and a TWFTrawVariable. Unlike
        // suspendTask and onHoldTask it takes no trailing boolean, and it returns nothing.
        case 762239717: 
          if (method.equals("setCaseVariables")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TdocName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTrawVariable Tvariables_6 = (TWFTrawVariable) in.read_value(classTWFTrawVariable != null ? classTWFTrawVariable : (classTWFTrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")));
            try {
              target.setCaseVariables( sessionHandle,  actorId,  loginId,  priority,  TdocName_5,  Tvariables_6);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // deleteCase forwards one case TWFname with an empty reply. deleteArchCase has the
        // identical layout, so the two differ on the wire only in operation name.
        case 1764075387: 
          if (method.equals("deleteCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.deleteCase( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // deleteArchCase reads one case TWFname and sends an empty reply; deleteArchTcase is its
        // array form.
        case 524530545: 
          if (method.equals("deleteArchCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.deleteArchCase( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // setCaseResponsible reads two TWFname values, TNames_5 then Tnewresponsible_6, and
        // forwards them in that order with no reply body.
        case 1872298212: 
          if (method.equals("setCaseResponsible")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TNames_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname Tnewresponsible_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.setCaseResponsible( sessionHandle,  actorId,  loginId,  priority,  TNames_5,  Tnewresponsible_6);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getTaskState is the only branch whose result is a primitive. The short from the target
        // is written with write_short, so the plain OutputStream from createReply suffices and no
        // cast or Class lookup is needed.
        case 160217942: 
          if (method.equals("getTaskState")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int idTask_5 = in.read_long();
            // The 0 start only satisfies definite assignment; the value written is always the
            // target's return value.
            short __result_1 = 0;
            try {
              __result_1 = target.getTaskState( sessionHandle,  actorId,  loginId,  priority,  idTask_5);
              org.omg.CORBA.portable.OutputStream out = reply.createReply();
              out.write_short(
                __result_1
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // eventDeadlineExpired forwards a single TWFname, held as TeventName_5, and answers with
        // an empty reply.
        case -1058926669: 
          if (method.equals("eventDeadlineExpired")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TeventName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.eventDeadlineExpired( sessionHandle,  actorId,  loginId,  priority,  TeventName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // importCase reads one TWFname and returns nothing; importTcase further down is the array
        // form.
        case 2124744821: 
          if (method.equals("importCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname Tname_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.importCase( sessionHandle,  actorId,  loginId,  priority,  Tname_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // eventOccurred takes one TWFname held as TcaseName_5 and has the same layout as
        // cancelEvent, so on the wire the two differ only by operation name.
        case -1116010017: 
          if (method.equals("eventOccurred")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.eventOccurred( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getVariables reads a task TWFname and a boolean consult_6 and returns a TWFTrawVariable.
        // getVariable also takes a variable name and returns a TWFrawVariable instead.
        case -92082495: 
          if (method.equals("getVariables")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            boolean consult_6 = in.read_boolean();
            TWFTrawVariable __result_1 = null;
            try {
              __result_1 = target.getVariables( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5, consult_6);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTrawVariable != null ? classTWFTrawVariable : (classTWFTrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // taskDeadlineDetected has the same layout as caseDeadlineDetected: an int id followed by
        // two shorts, index then offset, all primitives, with an empty reply.
        case 261573791: 
          if (method.equals("taskDeadlineDetected")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int idTask_5 = in.read_long();
            short index_6 = in.read_short();
            short offset_7 = in.read_short();
            try {
              target.taskDeadlineDetected( sessionHandle,  actorId,  loginId,  priority,  idTask_5, index_6, offset_7);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getEvent reads one int, idCtl_5, and returns a TWFevent valuetype; it is the only branch
        // that uses classTWFevent.
        case 1952717028: 
          if (method.equals("getEvent")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int idCtl_5 = in.read_long();
            TWFevent __result_1 = null;
            try {
              __result_1 = target.getEvent( sessionHandle,  actorId,  loginId,  priority,  idCtl_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFevent != null ? classTWFevent : (classTWFevent = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFevent")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // startCase forwards one case TWFname and replies with no body, whereas
        // startCaseGetNewTasks returns a TWFTtask for a TWFname argument.
        case -2129808718: 
          if (method.equals("startCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.startCase( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // archiveTcase reads an array of case names through arrayTWFname and passes the whole
        // array to the target in one call, with no reply body.
        case -1694664190: 
          if (method.equals("archiveTcase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname[] TcaseNames_5 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            try {
              target.archiveTcase( sessionHandle,  actorId,  loginId,  priority,  TcaseNames_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getCaseAncillary takes a case TWFname and returns a TWFTdocument. getAncillaryDocs
        // returns the same class but receives a task name.
        case -1634955665: 
          if (method.equals("getCaseAncillary")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTdocument __result_1 = null;
            try {
              __result_1 = target.getCaseAncillary( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTdocument != null ? classTWFTdocument : (classTWFTdocument = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTdocument")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // cancelTtask reads an int array of ids through arrayInt and sends an empty reply; unlike
        // cancelTcase it takes no boolean root.
        case -1581794913: 
          if (method.equals("cancelTtask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int[] idTasks_5 = (int[]) in.read_value(arrayInt != null ? arrayInt : (arrayInt = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[I")));
            try {
              target.cancelTtask( sessionHandle,  actorId,  loginId,  priority,  idTasks_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // deleteTcase reads a TWFname array and has the same wire layout as deleteArchTcase,
        // archiveTcase, exportTcase and importTcase, so only the operation name selects among
        // them.
        case -1132495175: 
          if (method.equals("deleteTcase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname[] TcaseNames_5 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            try {
              target.deleteTcase( sessionHandle,  actorId,  loginId,  priority,  TcaseNames_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // deleteArchTcase hands the whole array of case names to the target in a single call
        // rather than one request per name, and replies with no body.
        case -903679613: 
          if (method.equals("deleteArchTcase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname[] TcaseNames_5 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            try {
              target.deleteArchTcase( sessionHandle,  actorId,  loginId,  priority,  TcaseNames_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getFullTask reads an int task id and then three TWFname arrays, TdocNames_6,
        // TdataNames_7 and TVNames_8, and returns a TWFfullTask.
        case -886035926: 
          if (method.equals("getFullTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int idTask_5 = in.read_long();
            // The three array reads share arrayTWFname, so after the first read the later two
            // reuse the cached Class; only their order distinguishes them.
            TWFname[] TdocNames_6 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            TWFname[] TdataNames_7 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            TWFname[] TVNames_8 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            TWFfullTask __result_1 = null;
            try {
              __result_1 = target.getFullTask( sessionHandle,  actorId,  loginId,  priority,  idTask_5,  TdocNames_6,  TdataNames_7, TVNames_8);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFfullTask != null ? classTWFfullTask : (classTWFfullTask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFfullTask")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // attachDoc is the only branch that reads a TWFworkcaseRef valuetype, loaded through its
        // own cache field before the document TWFname is read.
        case -479019853: 
          if (method.equals("attachDoc")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            // TWFworkcaseRef is resolved from this same package, so it must be loadable by the
            // class loader that loaded this Tie.
            TWFworkcaseRef caseRef_5 = (TWFworkcaseRef) in.read_value(classTWFworkcaseRef != null ? classTWFworkcaseRef : (classTWFworkcaseRef = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.ref.TWFworkcaseRef")));
            TWFname TdocName_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.attachDoc( sessionHandle,  actorId,  loginId,  priority,  caseRef_5,  TdocName_6);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getData reads a case TWFname and a boolean consult_6 and returns a TWFcaseData
        // valuetype; it is the only branch that uses classTWFcaseData.
        case -75605984: 
          if (method.equals("getData")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            boolean consult_6 = in.read_boolean();
            TWFcaseData __result_1 = null;
            try {
              __result_1 = target.getData( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5, consult_6);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFcaseData != null ? classTWFcaseData : (classTWFcaseData = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFcaseData")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // exportCase forwards one case TWFname with an empty reply; exportTcase near the top of
        // the switch is its array form.
        case 208668932: 
          if (method.equals("exportCase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TcaseName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.exportCase( sessionHandle,  actorId,  loginId,  priority,  TcaseName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // pushTaskBack reads one task TWFname and forwards it. Success yields an empty reply and a
        // TWFexception yields the usual exception reply.
        case 1315487046: 
          if (method.equals("pushTaskBack")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.pushTaskBack( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // importTcase reads the names as a TWFname array, held as Tnames_5, and calls the target
        // once with the whole array.
        case 1458322687: 
          if (method.equals("importTcase")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname[] Tnames_5 = (TWFname[]) in.read_value(arrayTWFname != null ? arrayTWFname : (arrayTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[Lfr.w4.basic.TWFname;")));
            try {
              target.importTcase( sessionHandle,  actorId,  loginId,  priority,  Tnames_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // getAncillaryDocs takes a task TWFname and returns the TWFTdocument valuetype built by
        // the target.
        case 1716987802: 
          if (method.equals("getAncillaryDocs")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTdocument __result_1 = null;
            try {
              __result_1 = target.getAncillaryDocs( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFTdocument != null ? classTWFTdocument : (classTWFTdocument = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTdocument")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // endTaskGetNext reads the same three valuetypes as endTask (task name, endStep_6,
        // variables) but no booleans, and returns a single TWFtask rather than a TWFTtask.
        case 1772592713: 
          if (method.equals("endTaskGetNext")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFname endStep_6 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            TWFTrawVariable Tvariables_7 = (TWFTrawVariable) in.read_value(classTWFTrawVariable != null ? classTWFTrawVariable : (classTWFTrawVariable = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")));
            TWFtask __result_1 = null;
            try {
              __result_1 = target.endTaskGetNext( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5,  endStep_6,  Tvariables_7);
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
              out.write_value(
                __result_1
                , 
                (classTWFtask != null ? classTWFtask : (classTWFtask = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.runtime.dynamic.TWFtask")))
              );
              return out;
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
          }
          break;
        // cancelTask forwards one task TWFname with an empty reply; cancelTtask is the form that
        // takes int ids.
        case 1888619295: 
          if (method.equals("cancelTask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            TWFname TtaskName_5 = (TWFname) in.read_value(classTWFname != null ? classTWFname : (classTWFname = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.basic.TWFname")));
            try {
              target.cancelTask( sessionHandle,  actorId,  loginId,  priority,  TtaskName_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
        // processTtask reads an int array of ids and forwards it with an empty reply. Like every
        // other break, the one closing this case leads to the BAD_OPERATION below.
        case 1983216330: 
          if (method.equals("processTtask")) {
            int sessionHandle = in.read_long();
            int actorId = in.read_long();
            int loginId = in.read_long();
            int priority = in.read_long();
            int[] idTasks_5 = (int[]) in.read_value(arrayInt != null ? arrayInt : (arrayInt = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("[I")));
            try {
              target.processTtask( sessionHandle,  actorId,  loginId,  priority,  idTasks_5);
              __result = reply.createReply();
            }
            catch (fr.w4.TWFexception ex) {
                java.lang.String idEx = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              out.write_string(idEx);
              out.write_value(
                ex
                , 
                (classTWFexception != null ? classTWFexception : (classTWFexception = _TWFsRmiRuntimeRefPerformer_Tie.loadClass("fr.w4.TWFexception")))
              );
              return out;
            }
            
            return (org.omg.CORBA.portable.OutputStream)__result;
          }
          break;
      }
      // Reached for any name with no case, and for a hash match whose name differs. BAD_OPERATION
      // is a SystemException, so the handler below rethrows it unchanged to the ORB.
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    catch (org.omg.CORBA.SystemException ex) {
      // System exceptions go back as they are, whether raised by the streams during unmarshalling
      // or by the target, so the client sees their exact type.
      throw ex;
    }
    catch (java.lang.Throwable ex) {
      // Every other Throwable is wrapped in UnknownException, which the ORB reports to the client
      // as an UNKNOWN system exception. This covers runtime exceptions from the target, a
      // ClassCastException from a stream cast and the NoClassDefFoundError from loadClass.
      throw new org.omg.CORBA.portable.UnknownException(ex);
    }
  }

  /**
   * Lazily filled Class caches, one per type this Tie marshals. They start null, are set by the
   * first branch that needs them, and, being static, are shared by every instance.
   */
  static java.lang.Class arrayInt;
  static java.lang.Class classTWFTrawVariable;
  /**
   * classTWFname is used by most branches, for reading names and for the result of modifyCaseName.
   */
  static java.lang.Class classTWFname;
  /**
   * classTWFexception is used by the catch block of every branch, so it is loaded on the first
   * failed call whatever the operation.
   */
  static java.lang.Class classTWFexception;
  static java.lang.Class classTWFTdocument;
  static java.lang.Class classTWFarchivedCase;
  static java.lang.Class arrayTWFname;
  static java.lang.Class classTWFrawVariable;
  static java.lang.Class classTWFdocument;
  static java.lang.Class classTWFTtask;
  static java.lang.Class classTWFfullWorkcase;
  static java.lang.Class classTWFtaskMetrics;
  static java.lang.Class classTWFdata;
  static java.lang.Class classTWFTcomment;
  static java.lang.Class classTWFworkcase;
  static java.lang.Class classTWFfullTask;
  static java.lang.Class classTWFevent;
  static java.lang.Class classTWFcaseData;
  static java.lang.Class classTWFcaseMetrics;
  static java.lang.Class classTWFworkcaseRef;
  static java.lang.Class classTWFvector;
  static java.lang.Class classTWFtask;

  static java.lang.Class loadClass(java.lang.String className) {
  try {
    return java.lang.Class.forName(className);
  }
  catch (java.lang.ClassNotFoundException ex) {
    throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
}
  /**
   * Detaches the servant. disconnect must run first because _orb() goes through the delegate that
   * _set_delegate(null) clears; after the clear, _orb() and orb() throw BAD_OPERATION. Setting
   * target to null drops this Tie's reference to the performer.
   */
  public void deactivate() {
    _orb().disconnect(this);
    _set_delegate(null);
    target = null;
  }

  /**
   * Returns the performer set by setTarget, or null before that call or after deactivate.
   */
  public Remote getTarget() {
    return target;
  }

  /**
   * Goes through the delegate, so it only works after orb(ORB) has connected this object and
   * before deactivate.
   */
  public org.omg.CORBA.ORB orb() {
    return _orb();
  }

  /**
   * connect registers this object with the given ORB and gives it a delegate; until then orb() has
   * no ORB to return.
   */
  public void orb(org.omg.CORBA.ORB orb) {
    orb.connect(this);
  }

  /**
   * The cast restricts targets to TWFsRmiRuntimeRefPerformer, so any other Remote fails here with
   * ClassCastException. A null argument passes the cast and leaves the Tie without a target.
   */
  public void setTarget(Remote target) {
    this.target = (TWFsRmiRuntimeRefPerformer)target;
  }

  /**
   * The Tie is its own CORBA object, so this instance is the reference used for the target.
   */
  public org.omg.CORBA.Object thisObject() {
    return this;
  }
}
