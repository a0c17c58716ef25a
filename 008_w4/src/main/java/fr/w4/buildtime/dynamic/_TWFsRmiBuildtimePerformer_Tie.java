/*
 * Serves remote calls to a buildtime performer over RMI-IIOP: the ORB hands each incoming request
 * to _invoke by operation name, and _invoke unmarshals the arguments, calls the matching method on
 * the held TWFsRmiBuildtimePerformer and marshals its result or its TWFexception back into the
 * reply. The target is attached through setTarget and the servant is bound to an ORB through
 * orb(ORB); deactivate undoes both. Value types are read and written with explicit Class objects,
 * which are looked up by name on first use and cached in static fields that every instance shares.
 * Operation names that match no case end in a BAD_OPERATION system exception.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.basic.TWFblob;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.ref.TWFprocedureRef;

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
 * Acts as both the CORBA servant (through ObjectImpl, whose delegate the ORB sets on connect) and
 * the javax.rmi Tie that forwards to one Java target. One instance serves one target at a time,
 * and _invoke reads the target field without locking, so setTarget and deactivate should not run
 * while requests are in flight.
 */
public class _TWFsRmiBuildtimePerformer_Tie extends ObjectImpl implements Tie {
  /**
   * The one repository id this servant reports from _ids. The ORB uses it to tell callers which
   * remote interface this object implements, so it has to agree with the id that callers expect
   * for that interface.
   */
  private static final String[]               repositoryIds   = { "RMI:fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer:0000000000000000" };
  /**
   * These static Class fields start null and are filled lazily by the conditional expressions in
   * _invoke, each through loadClass with a fully qualified name. Being static, one lookup serves
   * every instance. If two threads race on the same null field, each calls loadClass and stores
   * its result, and the field ends non-null either way. A name that cannot be found raises
   * NoClassDefFoundError, which _invoke turns into an UnknownException.
   */
  static Class                                procedureClass;
  static Class                                icnClass;
  static Class                                exceptionClass;
  static Class                                procAttributeClass;
  static Class                                procVariableClass;
  static Class                                procedureRefClass;
  static Class                                activityClass;
  static Class                                mapClass;
  static Class                                languageClass;
  static Class                                businessTypeClass;
  static Class                                roleClass;
  static Class                                tprocedureClass;
  static Class                                tmapClass;
  static Class                                selectionClass;
  static Class                                tbusinessTypeClass;
  static Class                                factorClass;
  static Class                                tnodeClass;
  static Class                                troleClass;
  static Class                                tactorClass;
  static Class                                nameClass;
  static Class                                tprocAttributeClass;
  static Class                                tdomainClass;
  static Class                                domainClass;
  static Class                                graphicClass;
  static Class                                blobClass;
  static Class                                tserverClass;
  static Class                                serverClass;
  static Class                                tactivityClass;
  static Class                                tlanguageClass;
  /**
   * The implementation that every operation is forwarded to. It stays null until setTarget runs,
   * and deactivate sets it back to null. A request that arrives while it is null throws
   * NullPointerException at the call, which _invoke reports to the caller as an UnknownException.
   */
  private TWFsRmiBuildtimePerformer target          = null;

  /**
   * Hands back the shared static array itself, not a copy, so a caller that writes into it changes
   * the ids that every instance reports.
   */
  public String[] _ids() {
    return repositoryIds;
  }

  /**
   * Runs one request from start to finish: the switch picks the operation by the hash of its name,
   * and the equals check in each case confirms the exact name. The case then reads the arguments
   * in the order the sender wrote them, calls target, and builds either a normal reply or a
   * user-exception reply through $rh. Trace for "searchRole": its hash selects the case labelled
   * -710523330, equals succeeds, four longs, two shorts, a selection value and a short are read,
   * searchRole runs, and its TWFTrole is written into the reply.
   */
  public OutputStream _invoke(final String $method, final InputStream _in, final ResponseHandler $rh) throws SystemException {
    // Holds the reply stream once a case has created one. It is typed as the CORBA 2.3 stream
    // because write_value(value, Class) exists only on that subtype.
    org.omg.CORBA_2_3.portable.OutputStream out  = null;
    try {
      // The cast is needed because read_value(Class) exists only on the CORBA 2.3 InputStream. If
      // the ORB passes a plain stream, the ClassCastException is caught below and goes back to the
      // caller as an UnknownException.
      final org.omg.CORBA_2_3.portable.InputStream in   = (org.omg.CORBA_2_3.portable.InputStream) _in;
      // dispatch on the operation name: hash first, then exact match
      switch ($method.hashCode()) {
      	  // Each case label is the String.hashCode of the operation name that its equals call
      	  // tests. The hash only narrows the choice, and the equals check rejects any other name
      	  // that happens to share the hash. That name then reaches the break and falls through to
      	  // BAD_OPERATION.
      	  case 1101575392:
      	      if ($method.equals("createDomain")) {
      	          // All operations begin with the same four 32-bit IDL longs in this order:
      	          // session handle, actor id, login id, priority. They are read before any value
      	          // argument because CDR data is read strictly in sequence, so a change in read
      	          // order would misalign every field after it.
      	          final int sessionHandle=in.read_long();
          	      final int actorId=in.read_long();
          	      final int loginId=in.read_long();
          	      final int priority=in.read_long();
          	      // Reads a valuetype. The Class argument tells the stream which Java type to
          	      // build when the encoding does not name one. The ternary fills the static cache
          	      // on the first call only and reuses it afterwards.
          	      final fr.w4.buildtime.dynamic.TWFdomain  i1=(fr.w4.buildtime.dynamic.TWFdomain) in.read_value( domainClass != null ? domainClass : (domainClass = loadClass("fr.w4.buildtime.dynamic.TWFdomain")));
          		try {
          		    // The call happens only after every argument is unmarshalled, so a malformed
          		    // request fails before target is reached.
          		    target.createDomain(sessionHandle,actorId,loginId,priority,i1);
          		    // A void operation sends an empty normal reply. Nothing is written after
          		    // createReply because the caller expects no result body.
          		    return $rh.createReply();
                  } catch (fr.w4.TWFexception ex) {
                      // TWFexception is the only checked failure turned into a user-exception
                      // reply. Any other exception from target escapes this try and is wrapped as
                      // UnknownException at the end of _invoke.
                      out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                      // The exception's repository id has to go first, before the exception value,
                      // because the receiver reads the id to decide which exception type to
                      // unmarshal from the rest of the reply.
                      out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                      // The exception is then written as a valuetype of the TWFexception class,
                      // and the stream is returned so the ORB can send it as the reply body.
                      out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                      return out;
                  }
      	      }
      	      // Reached only when the hash matched and the name did not, and it leads to the
      	      // BAD_OPERATION thrown after the switch.
      	      break;
      
    	  case 628400675:
          	// deleteLanguage names its language by a TWFname value followed by a 16-bit language
          	// type, not by a language object. The short has to be read after the name value to
          	// keep the stream order.
          	if ($method.equals("deleteLanguage")) {
          	      final int sessionHandle=in.read_long();
          	      final int actorId=in.read_long();
          	      final int loginId=in.read_long();
          	      final int priority=in.read_long();
          	      final fr.w4.basic.TWFname langName=(fr.w4.basic.TWFname) in.read_value( nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname")));
          	      // read_short reads a signed 16-bit IDL short, so langType ranges from -32768 to
          	      // 32767.
          	      final short langType=in.read_short();
          		try {
          		    target.deleteLanguage(sessionHandle,actorId,loginId,priority,langName,langType);
          		    return $rh.createReply();
                  } catch (fr.w4.TWFexception ex) {
                      out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                      out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                      out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                      return out;
                  }
          	}
          	break;  	  
      	  
      	  case 1322579442:
      	      // Turns a TWFblob into a TWFgraphic. It is the inverse direction of marshallGraphics
      	      // below and, unlike the create and modify cases, it sends a value back.
      	      if ($method.equals("unMarshallGraphics")) {
        	      final int sessionHandle=in.read_long();
        	      final int actorId=in.read_long();
        	      final int loginId=in.read_long();
        	      final int priority=in.read_long();
        	      
        	      final TWFblob blob=(TWFblob) in.read_value( blobClass != null ? blobClass : (blobClass = loadClass("fr.w4.basic.TWFblob")));
        	      // ret is only assigned inside the try, so the null initialiser is never what
        	      // gets sent: either target returns and ret is written, or the exception branch
        	      // runs.
        	      TWFgraphic ret=null;
        		try {
        		    ret=target.unMarshallGraphics(sessionHandle,actorId,loginId,priority,blob);
          		    // The normal reply is created only after target returns. If target throws, no
          		    // reply has been started, and the exception branch can safely create its own
          		    // exception reply.
          		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
          		    // The result goes out as a TWFgraphic valuetype, and the class given here
          		    // tells the stream what type it is writing.
          		    out.write_value( ret,graphicClass != null ? graphicClass : (graphicClass = loadClass("fr.w4.buildtime.basic.TWFgraphic")));
          		    return out;
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
      	      }
      	      break;      	  
   
      	  case 23524665:
      	      // marshallGraphics takes a TWFgraphic and sends back a TWFblob. It shares the
      	      // graphicClass and blobClass caches with unMarshallGraphics, only with the two roles
      	      // swapped.
      	      if ($method.equals("marshallGraphics")) {
      	      final int sessionHandle=in.read_long();
      	      final int actorId=in.read_long();
      	      final int loginId=in.read_long();
      	      final int priority=in.read_long();
      	      
      	      final TWFgraphic graph=(TWFgraphic) in.read_value( graphicClass != null ? graphicClass : (graphicClass = loadClass("fr.w4.buildtime.basic.TWFgraphic")));
      	      TWFblob ret=null;
      		try {
      		    // A TWFexception from target before this assignment completes leaves ret unset and
      		    // goes straight to the exception reply.
      		    ret=target.marshallGraphics(sessionHandle,actorId,loginId,priority,graph);
      		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
      		    out.write_value( ret,blobClass != null ? blobClass : (blobClass = loadClass("fr.w4.basic.TWFblob")));
      		    return out;
              } catch (fr.w4.TWFexception ex) {
                  out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                  out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                  out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                  return out;
              }
      	      }
      	      break;
      	      
          case 1319255606:
            // createBusinessType reads one TWFbusinessType value after the four common longs.
            // modifyBusinessType reads the same shape and shares the businessTypeClass cache.
            if ($method.equals("createBusinessType")) {
            	
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFbusinessType  i1=(fr.w4.buildtime.dynamic.TWFbusinessType) in.read_value( businessTypeClass != null ? businessTypeClass : (businessTypeClass = loadClass("fr.w4.buildtime.dynamic.TWFbusinessType")));
            	try {
            	    target.createBusinessType(sessionHandle,actorId,loginId,priority,i1);
            	    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
            }
            break;

          case 1369159570:
            // createRole has the same shape as modifyRole: the four longs and then a single
            // TWFrole value, with the roleClass cache shared between them.
            if ($method.equals("createRole")) {
            	
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFrole  i1=(fr.w4.buildtime.dynamic.TWFrole) in.read_value( roleClass != null ? roleClass : (roleClass = loadClass("fr.w4.buildtime.dynamic.TWFrole")));
            	try {
            	    target.createRole(sessionHandle,actorId,loginId,priority,i1);
            	    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
            }
            break;  
           
          case 1329863179:
        	// The search operations share one argument layout: the four longs, then mode and
        	// direction as shorts, then a TWFTselection value, then max as a short. Only the
        	// target method and the result type differ between them.
        	if ($method.equals("searchProcedure")) {
      	      final int sessionHandle=in.read_long();
      	      final int actorId=in.read_long();
      	      final int loginId=in.read_long();
      	      final int priority=in.read_long();
      	      
      	      // mode and direction are read as two separate shorts in this order. Swapping the
      	      // reads would quietly exchange their meanings, because both have the same wire type.
      	      final short mode=in.read_short();
      	      final short direction=in.read_short();
      	      final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
      	      // max comes after the selection value on the wire, so it has to be read after
      	      // read_value has consumed the whole selection.
      	      final short max=in.read_short();
      	      // The result type is a TWFT-prefixed class named after the searched entity. It is
      	      // written back with its own cached Class.
      	      TWFTprocedure ret=null;
      		try {
      		    ret=target.searchProcedure(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
      		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
      		    // Writes the procedure search result as a TWFTprocedure valuetype, filling the
      		    // tprocedureClass cache on first use.
      		    out.write_value( ret,tprocedureClass != null ? tprocedureClass : (tprocedureClass = loadClass("fr.w4.buildtime.dynamic.TWFTprocedure")));
      		    return out;
              } catch (fr.w4.TWFexception ex) {
                  out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                  out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                  out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                  return out;
              }
      	}
      	break;  	  
      	  
          case 1778189972:
        	// Map search, with the same layout as the other searches. It answers with a TWFTmap.
        	if ($method.equals("searchMap")) {
          	      final int sessionHandle=in.read_long();
          	      final int actorId=in.read_long();
          	      final int loginId=in.read_long();
          	      final int priority=in.read_long();
          	      
          	      final short mode=in.read_short();
          	      final short direction=in.read_short();
          	      final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
          	      final short max=in.read_short();
          	      TWFTmap ret=null;
          		try {
          		    ret=target.searchMap(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
          		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
          		    out.write_value( ret,tmapClass != null ? tmapClass : (tmapClass = loadClass("fr.w4.buildtime.dynamic.TWFTmap")));
          		    return out;
                  } catch (fr.w4.TWFexception ex) {
                      out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                      out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                      out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                      return out;
                  }
      	      }
      	      break;  
      	      
          case 542848288:
              // Language search, with the same layout as the other searches. It answers with a
              // TWFTlanguage through the tlanguageClass cache.
              if ($method.equals("searchLanguage")) {
            	  final int sessionHandle=in.read_long();
            	  final int actorId=in.read_long();
            	  final int loginId=in.read_long();
            	  final int priority=in.read_long();
            	  
            	  final short mode=in.read_short();
            	  final short direction=in.read_short();
            	  final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
            	  final short max=in.read_short();
            	  TWFTlanguage ret=null;
            		try {
            		    ret=target.searchLanguage(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
            		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
            		    out.write_value( ret,tlanguageClass != null ? tlanguageClass : (tlanguageClass = loadClass("fr.w4.buildtime.dynamic.TWFTlanguage")));
            		    return out;
                    } catch (fr.w4.TWFexception ex) {
                        out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                        out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                        out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                        return out;
                    }
        	      }
        	      break;      	      
      	      
            case 106472203:
              // Server search, with the same layout as the other searches. It answers with a
              // TWFTserver.
              if ($method.equals("searchServer")) {
            	  final int sessionHandle=in.read_long();
            	  final int actorId=in.read_long();
            	  final int loginId=in.read_long();
            	  final int priority=in.read_long();
            	  
            	  final short mode=in.read_short();
            	  final short direction=in.read_short();
            	  final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
            	  final short max=in.read_short();
            	  TWFTserver ret=null;
            		try {
            		    ret=target.searchServer(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
            		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
            		    out.write_value( ret,tserverClass != null ? tserverClass : (tserverClass = loadClass("fr.w4.buildtime.dynamic.TWFTserver")));
            		    return out;
                    } catch (fr.w4.TWFexception ex) {
                        out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                        out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                        out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                        return out;
                    }
        	      }
        	      break;      

            case 500470999:
                // Activity search, with the same layout as the other searches. It answers with a
                // TWFTactivity.
                if ($method.equals("searchActivity")) {
              	      final int sessionHandle=in.read_long();
              	      final int actorId=in.read_long();
              	      final int loginId=in.read_long();
              	      final int priority=in.read_long();
              	      
              	      final short mode=in.read_short();
              	      final short direction=in.read_short();
              	      final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
              	      final short max=in.read_short();
              	      TWFTactivity ret=null;
              		try {
              		    ret=target.searchActivity(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
              		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
              		    out.write_value( ret,tactivityClass != null ? tactivityClass : (tactivityClass = loadClass("fr.w4.buildtime.dynamic.TWFTactivity")));
              		    return out;
                      } catch (fr.w4.TWFexception ex) {
                          out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                          out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                          out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                          return out;
                      }
          	      }
          	      break;              	      
          case -2069734599:
            // modifyProcedure reads a TWFprocedure and then a TWFicn. It reads no
            // TWFTprocVariable, which is what sets it apart from modifyProcedureEx below.
            if ($method.equals("modifyProcedure")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFprocedure proc=(fr.w4.buildtime.dynamic.TWFprocedure) in.read_value( procedureClass != null ? procedureClass : (procedureClass = loadClass("fr.w4.buildtime.dynamic.TWFprocedure")));
				// The icn value always follows the procedure value in the procedure operations,
				// and the read order has to match.
				final fr.w4.buildtime.dynamic.TWFicn ico=(fr.w4.buildtime.dynamic.TWFicn) in.read_value( icnClass != null ? icnClass : (icnClass = loadClass("fr.w4.buildtime.dynamic.TWFicn")));
                //-------------------------- call the target implementation
                try {
                    target.modifyProcedure(sessionHandle,actorId,loginId,priority,proc,ico);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
            }
            break;

          case -445089332:
            // modifyProcedureEx extends modifyProcedure with a third value, a TWFTprocVariable
            // read after the icn. createProcedure and reviseProcedure read the same three values
            // in the same order.
            if ($method.equals("modifyProcedureEx")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFprocedure proc=(fr.w4.buildtime.dynamic.TWFprocedure) in.read_value( procedureClass != null ? procedureClass : (procedureClass = loadClass("fr.w4.buildtime.dynamic.TWFprocedure")));
				final fr.w4.buildtime.dynamic.TWFicn ico=(fr.w4.buildtime.dynamic.TWFicn) in.read_value( icnClass != null ? icnClass : (icnClass = loadClass("fr.w4.buildtime.dynamic.TWFicn")));
                // The variables travel as one TWFTprocVariable valuetype and not as a count
                // followed by items, so read_value consumes all of it in a single call.
                final fr.w4.buildtime.basic.TWFTprocVariable inVar=(fr.w4.buildtime.basic.TWFTprocVariable) in.read_value( procVariableClass != null ? procVariableClass : (procVariableClass = loadClass("fr.w4.buildtime.basic.TWFTprocVariable")));
                //-------------------------- call the target implementation
                try {
                    target.modifyProcedureEx(sessionHandle,actorId,loginId,priority,proc,ico,inVar);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
            }
            break;
            
          case 1734630711:
            // createProcedure reads the same three values as modifyProcedureEx and returns
            // nothing, so it ends with an empty normal reply.
            if ($method.equals("createProcedure")) {
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFprocedure proc=(fr.w4.buildtime.dynamic.TWFprocedure) in.read_value( procedureClass != null ? procedureClass : (procedureClass = loadClass("fr.w4.buildtime.dynamic.TWFprocedure")));
				final fr.w4.buildtime.dynamic.TWFicn ico=(fr.w4.buildtime.dynamic.TWFicn) in.read_value( icnClass != null ? icnClass : (icnClass = loadClass("fr.w4.buildtime.dynamic.TWFicn")));
                final fr.w4.buildtime.basic.TWFTprocVariable inVar=(fr.w4.buildtime.basic.TWFTprocVariable) in.read_value( procVariableClass != null ? procVariableClass : (procVariableClass = loadClass("fr.w4.buildtime.basic.TWFTprocVariable")));
                //-------------------------- call the target implementation
                try {
                    target.createProcedure(sessionHandle,actorId,loginId,priority,proc,ico,inVar);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
            }
            break;         	
          case -1246159680:
            // addToMap takes a single TWFmap value and shares the mapClass cache with createMap.
            if ($method.equals("addToMap")) {
          	  
              final int sessionHandle=in.read_long();
              final int actorId=in.read_long();
              final int loginId=in.read_long();
              final int priority=in.read_long();
              final fr.w4.buildtime.dynamic.TWFmap i1=(fr.w4.buildtime.dynamic.TWFmap) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("fr.w4.buildtime.dynamic.TWFmap")));
              try {
                  target.addToMap(sessionHandle,actorId,loginId,priority,i1);
                  return $rh.createReply();
              } catch (fr.w4.TWFexception ex) {
                  out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                  out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                  out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                  return out;
              }
            }
            break;

          case -521775527:
            // createActor reads two values, a TWFactor and then a TWFname. modifyActor, by
            // contrast, reads only the actor.
            if ($method.equals("createActor")) {
              final int sessionHandle=in.read_long();
              final int actorId=in.read_long();
              final int loginId=in.read_long();
              final int priority=in.read_long();
              final fr.w4.buildtime.dynamic.TWFactor i1=(fr.w4.buildtime.dynamic.TWFactor) in.read_value( factorClass != null ? factorClass : (factorClass = loadClass("fr.w4.buildtime.dynamic.TWFactor")));
              // The name is read after the actor. nameClass is the same cache that deleteLanguage
              // uses for its language name.
              final fr.w4.basic.TWFname i2=(fr.w4.basic.TWFname) in.read_value( nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname")));
              try {
                  target.createActor(sessionHandle,actorId,loginId,priority,i1,i2);
                  return $rh.createReply();
              } catch (fr.w4.TWFexception ex) {
                  out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                  out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                  out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                  return out;
              }
            }
            break;   		          

          case 1521946463:
            // createServer reads a single TWFserver value. modifyServer has the same shape and
            // shares the serverClass cache.
            if ($method.equals("createServer")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
				final fr.w4.buildtime.dynamic.TWFserver i1=(fr.w4.buildtime.dynamic.TWFserver) in.read_value( serverClass != null ? serverClass : (serverClass = loadClass("fr.w4.buildtime.dynamic.TWFserver")));
                try {
                    target.createServer(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;
          case 598350528:
              // createMap has the same argument shape as addToMap: the four longs and one TWFmap
              // value.
              if ($method.equals("createMap")) {
          	  
              final int sessionHandle=in.read_long();
              final int actorId=in.read_long();
              final int loginId=in.read_long();
              final int priority=in.read_long();
              final fr.w4.buildtime.dynamic.TWFmap i1=(fr.w4.buildtime.dynamic.TWFmap) in.read_value( mapClass != null ? mapClass : (mapClass = loadClass("fr.w4.buildtime.dynamic.TWFmap")));
              try {
                  target.createMap(sessionHandle,actorId,loginId,priority,i1);
                  return $rh.createReply();
              } catch (fr.w4.TWFexception ex) {
                  out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                  out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                  out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                  return out;
              }
            }
            break;

          case -691020684:
            // createLanguage reads a full TWFlanguage value, while deleteLanguage identifies a
            // language only by name and type.
            if ($method.equals("createLanguage")) {
          	  
              final int sessionHandle=in.read_long();
              final int actorId=in.read_long();
              final int loginId=in.read_long();
              final int priority=in.read_long();
              final fr.w4.buildtime.dynamic.TWFlanguage i1=(fr.w4.buildtime.dynamic.TWFlanguage) in.read_value( languageClass != null ? languageClass : (languageClass = loadClass("fr.w4.buildtime.dynamic.TWFlanguage")));
              try {
                  target.createLanguage(sessionHandle,actorId,loginId,priority,i1);
                  return $rh.createReply();
              } catch (fr.w4.TWFexception ex) {
                  out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                  out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                  out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                  return out;
              }
            }
            break;
            
          case 1211334736:
            // modifyRole mirrors createRole: one TWFrole value and an empty reply when it
            // succeeds.
            if ($method.equals("modifyRole")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFrole i1=(fr.w4.buildtime.dynamic.TWFrole) in.read_value(roleClass != null ? roleClass : (roleClass = loadClass("fr.w4.buildtime.dynamic.TWFrole")));
                try {
                    target.modifyRole(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;	  

          case 1069312244:
              // modifyBusinessType mirrors createBusinessType: one TWFbusinessType value and an
              // empty reply.
              if ($method.equals("modifyBusinessType")) {
            	  
                  final int sessionHandle=in.read_long();
                  final int actorId=in.read_long();
                  final int loginId=in.read_long();
                  final int priority=in.read_long();
                  final fr.w4.buildtime.dynamic.TWFbusinessType i1=(fr.w4.buildtime.dynamic.TWFbusinessType) in.read_value(businessTypeClass != null ? businessTypeClass : (businessTypeClass = loadClass("fr.w4.buildtime.dynamic.TWFbusinessType")));
                  try {
                      target.modifyBusinessType(sessionHandle,actorId,loginId,priority,i1);
                      return $rh.createReply();
                  } catch (fr.w4.TWFexception ex) {
                      out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                      out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                      out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                      return out;
                  }
              }
              break;
            
          case -1137090334:
              // Business type search, with the same layout as the other searches. It answers with
              // a TWFTbusinessType.
              if ($method.equals("searchBusinessType")) {
            	  final int sessionHandle=in.read_long();
            	  final int actorId=in.read_long();
            	  final int loginId=in.read_long();
            	  final int priority=in.read_long();
            	  
            	  final short mode=in.read_short();
            	  final short direction=in.read_short();
            	  final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
            	  final short max=in.read_short();
            	  TWFTbusinessType ret=null;
            		try {
            		    ret=target.searchBusinessType(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
            		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
            		    out.write_value( ret,tbusinessTypeClass != null ? tbusinessTypeClass : (tbusinessTypeClass = loadClass("fr.w4.buildtime.dynamic.TWFTbusinessType")));
            		    return out;
                    } catch (fr.w4.TWFexception ex) {
                        out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                        out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                        out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                        return out;
                    }
        	      }
        	      break;
            
          case -1302839109:
            // reviseProcedure reads the same three values as createProcedure. Among the procedure
            // operations that take procedure, icn and variables, it alone sends a value back: a
            // TWFprocedureRef.
            if ($method.equals("reviseProcedure")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFprocedure proc=(fr.w4.buildtime.dynamic.TWFprocedure) in.read_value(procedureClass != null ? procedureClass : (procedureClass = loadClass("fr.w4.buildtime.dynamic.TWFprocedure")));
                final fr.w4.buildtime.dynamic.TWFicn ico=(fr.w4.buildtime.dynamic.TWFicn) in.read_value(icnClass != null ? icnClass : (icnClass = loadClass("fr.w4.buildtime.dynamic.TWFicn")));
                final fr.w4.buildtime.basic.TWFTprocVariable inVar=(fr.w4.buildtime.basic.TWFTprocVariable) in.read_value(procVariableClass != null ? procVariableClass : (procVariableClass = loadClass("fr.w4.buildtime.basic.TWFTprocVariable")));
                //-------------------------- call the target implementation
                TWFprocedureRef ret;
                try {
                    ret = target.reviseProcedure(sessionHandle,actorId,loginId,priority,proc,ico,inVar);
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
                    // The reference is written with the procedureRefClass cache, which only this
                    // case uses.
                    out.write_value( ret, procedureRefClass != null ? procedureRefClass : (procedureRefClass = loadClass("fr.w4.buildtime.ref.TWFprocedureRef")));
                    return out;
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
            }
            break;
            
          case -1271761431:
            // modifyActivity reads one TWFactivity value. createActivity reads the same and shares
            // the activityClass cache.
            if ($method.equals("modifyActivity")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
				final fr.w4.buildtime.dynamic.TWFactivity i1=(fr.w4.buildtime.dynamic.TWFactivity) in.read_value( activityClass != null ? activityClass : (activityClass = loadClass("fr.w4.buildtime.dynamic.TWFactivity")));
                try {
                    target.modifyActivity(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
            }
            break;

          case -733397973:
            // createActivity mirrors modifyActivity's argument shape and answers with an empty
            // reply.
            if ($method.equals("createActivity")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
				final fr.w4.buildtime.dynamic.TWFactivity i1=(fr.w4.buildtime.dynamic.TWFactivity) in.read_value( activityClass != null ? activityClass : (activityClass = loadClass("fr.w4.buildtime.dynamic.TWFactivity")));
                try {
                    target.createActivity(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
            }
            break;
            
          case -1494708150:
            // createProcAttribute reads one TWFprocAttribute value through the procAttributeClass
            // cache.
            if ($method.equals("createProcAttribute")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFprocAttribute i1=(fr.w4.buildtime.dynamic.TWFprocAttribute) in.read_value(procAttributeClass != null ? procAttributeClass : (procAttributeClass = loadClass("fr.w4.buildtime.dynamic.TWFprocAttribute")));
                try {
                    target.createProcAttribute(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;

          case -653017780:
            // modifyProcAttribute has the same shape as createProcAttribute and shares its cache.
            if ($method.equals("modifyProcAttribute")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFprocAttribute i1=(fr.w4.buildtime.dynamic.TWFprocAttribute) in.read_value(procAttributeClass != null ? procAttributeClass : (procAttributeClass = loadClass("fr.w4.buildtime.dynamic.TWFprocAttribute")));
                try {
                    target.modifyProcAttribute(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;
              
          case -1119378085:
            // modifyActor reads only the TWFactor. Unlike createActor, no TWFname follows it on
            // the wire.
            if ($method.equals("modifyActor")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFactor i1=(fr.w4.buildtime.dynamic.TWFactor) in.read_value(factorClass != null ? factorClass : (factorClass = loadClass("fr.w4.buildtime.dynamic.TWFactor")));
                try {
                    target.modifyActor(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
            break;
          
          case 176136349:
            // modifyServer reads one TWFserver value, as createServer does.
            if ($method.equals("modifyServer")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFserver i1=(fr.w4.buildtime.dynamic.TWFserver) in.read_value(serverClass != null ? serverClass : (serverClass = loadClass("fr.w4.buildtime.dynamic.TWFserver")));
                try {
                    target.modifyServer(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;
          
          case -1229384142:
            // modifyLanguage reads one TWFlanguage value, as createLanguage does.
            if ($method.equals("modifyLanguage")) {
          	  
                final int sessionHandle=in.read_long();
                final int actorId=in.read_long();
                final int loginId=in.read_long();
                final int priority=in.read_long();
                final fr.w4.buildtime.dynamic.TWFlanguage i1=(fr.w4.buildtime.dynamic.TWFlanguage) in.read_value(languageClass != null ? languageClass : (languageClass = loadClass("fr.w4.buildtime.dynamic.TWFlanguage")));
                try {
                    target.modifyLanguage(sessionHandle,actorId,loginId,priority,i1);
                    return $rh.createReply();
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;
              
          case -710642742:
            // Node search, with the same layout as the other searches. It answers with a TWFTnode.
            if ($method.equals("searchNode")) {
          	  final int sessionHandle=in.read_long();
          	  final int actorId=in.read_long();
          	  final int loginId=in.read_long();
          	  final int priority=in.read_long();
          	  
          	  final short mode=in.read_short();
          	  final short direction=in.read_short();
          	  final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
          	  final short max=in.read_short();
          	  TWFTnode ret=null;
          		try {
          		    ret=target.searchNode(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
          		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
          		    out.write_value( ret,tnodeClass != null ? tnodeClass : (tnodeClass = loadClass("fr.w4.buildtime.dynamic.TWFTnode")));
          		    return out;
                  } catch (fr.w4.TWFexception ex) {
                      out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                      out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                      out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                      return out;
                  }
      	      }
      	      break;

          case -710523330:
            // Role search, with the same layout as the other searches. It answers with a TWFTrole.
            if ($method.equals("searchRole")) {
            	
          	  final int sessionHandle=in.read_long();
          	  final int actorId=in.read_long();
          	  final int loginId=in.read_long();
          	  final int priority=in.read_long();
          	  
          	  final short mode=in.read_short();
          	  final short direction=in.read_short();
          	  final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
          	  final short max=in.read_short();
          	  TWFTrole ret=null;
          		try {
          		    ret=target.searchRole(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
          		    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
          		    out.write_value( ret,troleClass != null ? troleClass : (troleClass = loadClass("fr.w4.buildtime.dynamic.TWFTrole")));
          		    return out;
                  } catch (fr.w4.TWFexception ex) {
                      out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                      out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                      out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                      return out;
                  }
      	      }
      	      break;
          
          case -332020962:
            // Process attribute search, with the same layout as the other searches. It answers
            // with a TWFTprocAttribute.
            if ($method.equals("searchProcAttribute")) {
              final int sessionHandle=in.read_long();
              final int actorId=in.read_long();
              final int loginId=in.read_long();
              final int priority=in.read_long();
              
              final short mode=in.read_short();
              final short direction=in.read_short();
              final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
              final short max=in.read_short();
              TWFTprocAttribute ret=null;
                try {
                    ret=target.searchProcAttribute(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
                    out.write_value(ret,tprocAttributeClass != null ? tprocAttributeClass : (tprocAttributeClass = loadClass("fr.w4.buildtime.dynamic.TWFTprocAttribute")));
                    return out;
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;  

          case -567435987:
            // Actor search, with the same layout as the other searches. It answers with a
            // TWFTactor.
            if ($method.equals("searchActor")) {
              final int sessionHandle=in.read_long();
              final int actorId=in.read_long();
              final int loginId=in.read_long();
              final int priority=in.read_long();
              
              final short mode=in.read_short();
              final short direction=in.read_short();
              final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
              final short max=in.read_short();
              TWFTactor ret=null;
                try {
                    ret=target.searchActor(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
                    out.write_value( ret,tactorClass != null ? tactorClass : (tactorClass = loadClass("fr.w4.buildtime.dynamic.TWFTactor")));
                    return out;
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;                

          case -313898868:
            // Domain search, with the same layout as the other searches. It answers with a
            // TWFTdomain.
            if ($method.equals("searchDomain")) {
              final int sessionHandle=in.read_long();
              final int actorId=in.read_long();
              final int loginId=in.read_long();
              final int priority=in.read_long();
              
              final short mode=in.read_short();
              final short direction=in.read_short();
              final fr.w4.buildtime.basic.TWFTselection selection=(fr.w4.buildtime.basic.TWFTselection) in.read_value( selectionClass != null ? selectionClass : (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")));
              final short max=in.read_short();
              TWFTdomain ret=null;
                try {
                    ret=target.searchDomain(sessionHandle,actorId,loginId,priority,mode,direction,selection,max);
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createReply();
                    out.write_value( ret,tdomainClass != null ? tdomainClass : (tdomainClass = loadClass("fr.w4.buildtime.dynamic.TWFTdomain")));
                    return out;
                } catch (fr.w4.TWFexception ex) {
                    out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                    out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                    out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                    return out;
                }
              }
              break;      
              
          case -244234722:
        	// modifyDomain reads one TWFdomain value, as createDomain does, and shares the
        	// domainClass cache with it.
        	if ($method.equals("modifyDomain")) {
          	  
              final int sessionHandle=in.read_long();
      		  final int actorId=in.read_long();
      		  final int loginId=in.read_long();
      		  final int priority=in.read_long();
      		  
      		  final fr.w4.buildtime.dynamic.TWFdomain i1=(fr.w4.buildtime.dynamic.TWFdomain) in.read_value( domainClass != null ? domainClass : (domainClass = loadClass("fr.w4.buildtime.dynamic.TWFdomain")));
      		try {
      		    target.modifyDomain(sessionHandle,actorId,loginId,priority,i1);
      		    return $rh.createReply();
              } catch (fr.w4.TWFexception ex) {
                  out = (org.omg.CORBA_2_3.portable.OutputStream) $rh.createExceptionReply();
                  out.write_string("IDL:fr/w4/TWFexceptionEx:1.0");
                  out.write_value(ex, exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
                  return out;
              }
            }
            break;
            
          // A name whose hash matches no case lands here and goes on to BAD_OPERATION.
          default:
            break;
      }
      // This is reached only by breaking out of the switch, meaning no case both matched the hash
      // and equalled the name. Every successful path returns from inside its case.
      throw new BAD_OPERATION();
    } catch (SystemException ex) {
      throw ex;
    } catch (Throwable ex) {
      throw new UnknownException(ex);
    }
  }

  /**
   * Resolves a class by its fully qualified name for the static caches. Class.forName uses the
   * loader of this class, so the value types have to be visible to that loader.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      // The checked ClassNotFoundException is turned into an Error that keeps only the message,
      // which lets the lookups sit inside expressions without a throws clause.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Takes the servant out of service. The order matters: _orb() and disconnect need the delegate,
   * so the delegate can be cleared only after the disconnect.
   */
  public void deactivate() {
    // _orb() goes through the delegate, so calling deactivate on an instance that was never
    // connected, or a second time, fails here.
    _orb().disconnect(this);
    _set_delegate(null);
    // Clearing target releases the implementation. Any request that still reaches _invoke
    // afterwards ends as an UnknownException.
    target = null;
  }

  /**
   * Returns the current target, or null before setTarget or after deactivate.
   */
  public Remote getTarget() {
    return target;
  }

  /**
   * Delegates to _orb(), which works only while this servant is connected to an ORB.
   */
  public ORB orb() {
    return _orb();
  }

  /**
   * Connecting through the given ORB is what gives this servant its delegate. Until that happens,
   * neither _orb() nor deactivate can be used.
   */
  public void orb(ORB orb) {
    orb.connect(this);
  }

  /**
   * The cast rejects any Remote that is not a TWFsRmiBuildtimePerformer with a ClassCastException,
   * and the field keeps its old value in that case. Passing null stores null.
   */
  public void setTarget(Remote target) {
    this.target = (fr.w4.buildtime.dynamic.TWFsRmiBuildtimePerformer) target;
  }

  /**
   * The Tie is itself the CORBA object, so it returns this and not a separate reference.
   */
  public org.omg.CORBA.Object thisObject() {
    return this;
  }

}
