/*
 * Receives RMI-over-IIOP requests for the remote interface named in repositoryIds and forwards
 * each one to a TWFsRmiBuildtimeRefPerformer target. The ORB calls _invoke with an operation name,
 * an input stream and a reply handler. _invoke picks a branch by the name's hash and confirms it
 * with an exact equals check, then reads the arguments in wire order and calls the method of the
 * same name on the target. It then writes either the result or a TWFexception into a reply stream.
 * setTarget must supply the target, and orb(ORB) must connect the tie, before requests can be
 * served; deactivate undoes both. The Class objects needed for value marshalling are loaded on
 * first use and kept in static fields that all instances share.
 */
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTmapEntry;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFmapEntry;
import fr.w4.buildtime.basic.TWFprocAttrId;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.dynamic.TWFicn;
import fr.w4.buildtime.dynamic.TWFlanguage;
import fr.w4.buildtime.dynamic.TWFmap;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocAttribute;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.dynamic.TWFserver;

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
 * Extending the CORBA 2.3 ObjectImpl makes the tie itself the CORBA object that the ORB connects
 * and dispatches to, and it gives access to the delegate-based _orb and _set_delegate used below.
 * Implementing Tie lets the RMI-IIOP runtime bind it to a Remote implementation through setTarget
 * and getTarget.
 */
public class _TWFsRmiBuildtimeRefPerformer_Tie extends ObjectImpl implements Tie {

    /**
     * The implementation that receives every dispatched call. It is null until setTarget runs and
     * becomes null again after deactivate. A request dispatched while it is null fails with a
     * NullPointerException at the call site, which the outer catch in _invoke wraps as
     * UnknownException.
     */
    private TWFsRmiBuildtimeRefPerformer performer = null;

    /**
     * The cast happens here, so a Remote that does not implement TWFsRmiBuildtimeRefPerformer
     * fails at binding time with ClassCastException instead of at the first request. Passing null
     * clears the target without connecting or disconnecting anything.
     */
    public void setTarget(Remote p) {
        performer = (TWFsRmiBuildtimeRefPerformer) p;
    }

    /**
     * Returns exactly the object stored by setTarget, or null before binding or after deactivate.
     */
    public Remote getTarget() {
        return performer;
    }

    /**
     * The tie is its own CORBA object because it extends ObjectImpl, so no separate servant object
     * is created.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * The order matters. _orb() reaches the ORB through the delegate, so the disconnect must run
     * while the delegate is still set. Once _set_delegate(null) has run, a later _orb() call
     * throws BAD_OPERATION from ObjectImpl. The target is dropped last, so any request that still
     * arrives afterwards finds a null performer.
     */
    public void deactivate() {
        _orb().disconnect(this);
        _set_delegate(null);
        performer = null;
    }

    /**
     * Goes through ObjectImpl._orb(), which asks the delegate for its ORB. If orb(ORB) has never
     * connected the tie, or deactivate has cleared the delegate, no delegate exists and the call
     * throws BAD_OPERATION.
     */
    public ORB orb() {
        return _orb();
    }

    /**
     * ORB.connect registers this object with the given ORB and sets its delegate. That delegate is
     * what _orb(), deactivate and the ORB's request dispatch rely on afterwards. The method does
     * not store the ORB anywhere else.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * The single repository id this object answers to. The ORB uses it to match incoming
     * references and is_a queries, so it must stay identical to the id the client side uses for
     * the same interface.
     */
    private static final String[] repositoryIds = {
        "RMI:fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer:0000000000000000" };

    /**
     * Returns the shared static array itself, not a fresh one, so the same array object reaches
     * every caller of every instance.
     */
    public String[] _ids() {
        return repositoryIds;
    }

    /**
     * Dispatches one request. On success it returns the reply stream built by the matching branch,
     * whether that reply is normal or a user exception. A name that matches no branch causes
     * BAD_OPERATION. The branches share a fixed shape: read the arguments in order, call the
     * target, then write the reply. The marshalling order inside each branch is the wire format
     * for that operation and must match what the calling side writes.
     */
    public OutputStream _invoke(String method, InputStream in,
                                                       ResponseHandler reply) throws SystemException {
        try {
            // The CORBA 2.3 stream is needed because read_value(Class) exists only there. If the
            // ORB passes a stream of another kind, the cast throws ClassCastException, which the
            // outer catch wraps as UnknownException.
            org.omg.CORBA_2_3.portable.InputStream _in = (org.omg.CORBA_2_3.portable.InputStream) in;
            // Each case label is the String.hashCode of the one operation name tested inside it.
            // The hash only narrows the choice and the equals check confirms it, so a foreign name
            // that happens to share a hash still falls through to BAD_OPERATION. Adding an
            // operation needs both a new label and its matching name test.
            switch (method.hashCode()) {
            // deleteProcAttribute takes four ints followed by one TWFprocAttrId value. The call
            // returns nothing, so a normal outcome produces an empty reply.
            case 873922555:
                if (method.equals("deleteProcAttribute")) {
                    // read_long reads a 32-bit CDR long, which maps to Java int. Every branch in
                    // this switch starts with four such ints, read before any other argument,
                    // because the stream has no field markers and is consumed strictly in order.
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    // The value's class comes from the static cache, and loadClass runs only while
                    // the field is still null. Every value argument and value result below uses
                    // the same pattern with its own field, so each class is looked up once and
                    // then reused by all branches that need it.
                    TWFprocAttrId arg4 = (TWFprocAttrId) _in
                            .read_value((_procAttrIdClass != null ? _procAttrIdClass
                                    : (_procAttrIdClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("fr.w4.buildtime.basic.TWFprocAttrId"))));
                    // Only TWFexception becomes a user-exception reply. Any other exception thrown
                    // by the target leaves this branch and reaches the outer handlers of _invoke.
                    try {
                        performer.deleteProcAttribute(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        // The repository id is written ahead of the exception body so the
                        // receiving side can tell which user exception the reply carries. Every
                        // branch writes this same id for TWFexception, so changing it in one place
                        // and not the others would make those branches disagree on the wire.
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        // createExceptionReply starts a reply that is marked as a user exception
                        // rather than a normal result. The cast is needed because
                        // write_value(Serializable, Class) is declared on the CORBA 2.3
                        // OutputStream.
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        // The id goes in as a plain CDR string, which the receiver reads before
                        // the exception value itself.
                        out.write_string(id);
                        // The exception object is written as a value of class TWFexception right
                        // after the id. The _exceptionClass cache is shared by every branch's
                        // error path.
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        // Returning here ends the request. No normal reply is created on this
                        // path, so the ORB sees exactly one reply per request.
                        return out;
                    }
                    // A void operation has no result to write, so the fresh normal reply goes back
                    // with an empty body.
                    return reply.createReply();
                }
                // Reached only when the hash matched but the name did not. Control leaves the
                // switch, and the method then throws BAD_OPERATION.
                break;
            // deleteActivity reads four ints, then a TWFname value, then a short read with
            // read_short as a 16-bit CDR short. Because the short comes after the value, a caller
            // that writes it before the name would shift every later read.
            case 586023386:
                if (method.equals("deleteActivity")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    short arg5 = _in.read_short();
                    try {
                        performer.deleteActivity(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getServerFromAddress reads four ints and one TWFname. The TWFserver returned by the
            // target goes back as a value in the normal reply. getServer below uses the same
            // layout and result type.
            case 1466364145:
                if (method.equals("getServerFromAddress")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    // Declared outside the try so the result stays in scope after the call. It is
                    // read only when the call returned normally, because the catch path returns
                    // first.
                    TWFserver result;
                    try {
                        result = performer.getServerFromAddress(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    // The normal reply is created only after the call succeeds. For example, if
                    // the target throws TWFexception, only createExceptionReply is called, and
                    // this line is never reached for that request.
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    // The declared class TWFserver tells write_value which value type to encode
                    // the result as. This branch and getServer fill and share _serverClass.
                    out.write_value(result, (_serverClass != null ? _serverClass : (_serverClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.dynamic.TWFserver"))));
                    return out;
                }
                break;
            // addMapEntry reads four ints, a TWFname and then a TWFmapEntry value, in that order.
            // modifyMapEntry and deleteMapEntry use the same three-part layout, so all three share
            // the _nameClass and _mapEntryClass caches.
            case -819390409:
                if (method.equals("addMapEntry")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    // The map entry is the last argument on the wire. Its class, TWFmapEntry, is a
                    // different class from the TWFTmapEntry returned by getMapEntry, and each has
                    // its own cache field.
                    TWFmapEntry arg5 = (TWFmapEntry) _in
                            .read_value((_mapEntryClass != null ? _mapEntryClass
                                    : (_mapEntryClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("fr.w4.buildtime.basic.TWFmapEntry"))));
                    try {
                        performer.addMapEntry(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getProcAttribute takes the same arguments as deleteProcAttribute: four ints and a
            // TWFprocAttrId, read through the same cache. Unlike deleteProcAttribute, it writes a
            // TWFprocAttribute value back in the normal reply.
            case 60310576:
                if (method.equals("getProcAttribute")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFprocAttrId arg4 = (TWFprocAttrId) _in
                            .read_value((_procAttrIdClass != null ? _procAttrIdClass
                                    : (_procAttrIdClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("fr.w4.buildtime.basic.TWFprocAttrId"))));
                    TWFprocAttribute result;
                    try {
                        result = performer.getProcAttribute(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    // As in every branch that returns a value, the normal reply is cast to the
                    // CORBA 2.3 stream so the result can be written with an explicit class.
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_procAttributeClass != null ? _procAttributeClass
                            : (_procAttributeClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.buildtime.dynamic.TWFprocAttribute"))));
                    return out;
                }
                break;
            // deleteBusinessType takes four ints and a TWFname, with no trailing short, unlike
            // deleteActivity, deleteServer, deleteDomain, deleteRole, deleteProcedure and
            // deleteActor. Success yields an empty reply.
            case -1929472923:
                if (method.equals("deleteBusinessType")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.deleteBusinessType(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // modifyProcStatus has the same wire layout as deleteActivity: four ints, a TWFname,
            // then a short. The target gets them as six parameters in that order, and success
            // returns an empty reply.
            case -238404798:
                if (method.equals("modifyProcStatus")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    // The short is read only after the TWFname value has been fully consumed. If
                    // the name value took up more or fewer bytes than the sender wrote, this read
                    // would pick up the wrong data.
                    short arg5 = _in.read_short();
                    try {
                        performer.modifyProcStatus(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteServer reads four ints, a TWFname and a short and returns nothing. A
            // TWFexception from the target becomes the usual user-exception reply with the shared
            // id.
            case -773884722:
                if (method.equals("deleteServer")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    short arg5 = _in.read_short();
                    try {
                        performer.deleteServer(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteDomain has the same argument order as deleteServer: four ints, one TWFname and
            // a trailing short. Nothing comes back on success except the empty reply.
            case -1194255793:
                if (method.equals("deleteDomain")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    short arg5 = _in.read_short();
                    try {
                        performer.deleteDomain(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getActivity reads four ints and a TWFname and sends back a TWFactivity value. Only
            // this branch fills the _activityClass cache.
            case 421933189:
                if (method.equals("getActivity")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFactivity result;
                    try {
                        result = performer.getActivity(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_activityClass != null ? _activityClass
                            : (_activityClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.buildtime.dynamic.TWFactivity"))));
                    return out;
                }
                break;
            // assignRoleToTactor reads an array of TWFname as a single value after the ints,
            // followed by one TWFname. The array arrives as a Java TWFname[] and is handed to the
            // target unchanged.
            case 1916975489:
                if (method.equals("assignRoleToTactor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    // The array has its own cache because Class.forName with the binary name
                    // "[Lfr.w4.basic.TWFname;" gives the class TWFname[] rather than TWFname.
                    // Every branch that carries a name array shares this field.
                    TWFname[] arg4 = (TWFname[]) _in
                            .read_value((_nameArrayClass != null ? _nameArrayClass
                                    : (_nameArrayClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("[Lfr.w4.basic.TWFname;"))));
                    // The single name comes after the array here. Branches such as
                    // assignTroleToActor use the opposite order, so the order on the wire differs
                    // between operations.
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.assignRoleToTactor(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getActor reads four ints and a TWFname and returns a TWFactor value. Only this
            // branch fills _actorClass.
            case 1948471359:
                if (method.equals("getActor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFactor result;
                    try {
                        result = performer.getActor(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_actorClass != null ? _actorClass : (_actorClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.dynamic.TWFactor"))));
                    return out;
                }
                break;
            // assignRoleToActor reads two TWFname values after the ints through the same cached
            // class. Nothing in the stream labels them, so only their order decides which becomes
            // the fifth Java parameter and which the sixth.
            case 1845482101:
                if (method.equals("assignRoleToActor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.assignRoleToActor(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // listProcForNewCase reads four ints and a TWFname. Its result is a TWFTname, a
            // different class from the TWFname argument, written through its own _tnameClass
            // cache.
            case -293770213:
                if (method.equals("listProcForNewCase")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFTname result;
                    try {
                        result = performer.listProcForNewCase(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_tnameClass != null ? _tnameClass : (_tnameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.basic.TWFTname"))));
                    return out;
                }
                break;
            // getRole reads four ints and one TWFname and returns a TWFrole value. A TWFexception
            // from the lookup yields the shared exception reply instead.
            case -75175700:
                if (method.equals("getRole")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFrole result;
                    try {
                        result = performer.getRole(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_roleClass != null ? _roleClass : (_roleClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.dynamic.TWFrole"))));
                    return out;
                }
                break;
            // getActVariables reads four ints and a TWFname and writes back a TWFTactivityVariable
            // from the basic package, cached in _tactivityVariableClass.
            case 58866555:
                if (method.equals("getActVariables")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFTactivityVariable result;
                    try {
                        result = performer.getActVariables(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_tactivityVariableClass != null ? _tactivityVariableClass
                            : (_tactivityVariableClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.buildtime.basic.TWFTactivityVariable"))));
                    return out;
                }
                break;
            // deleteRoleOfActorOnDomain reads three TWFname values in a row after the ints and
            // passes them as the fifth to seventh parameters. No result is returned.
            case -1725997824:
                if (method.equals("deleteRoleOfActorOnDomain")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg6 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.deleteRoleOfActorOnDomain(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteRole reads four ints, a TWFname and a trailing short, the same shape as the
            // other delete branches that carry a short. Success is an empty reply.
            case 1764535489:
                if (method.equals("deleteRole")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    short arg5 = _in.read_short();
                    try {
                        performer.deleteRole(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getMap reads two TWFname values and then a short after the ints. Every other get
            // branch takes at most one value argument. The TWFmap result goes back as a value.
            case -1249356250:
                if (method.equals("getMap")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    // The short follows both names. For example, a sender that wrote name, short,
                    // name would have its second name read as the short's bytes plus part of a
                    // value header.
                    short arg6 = _in.read_short();
                    TWFmap result;
                    try {
                        result = performer.getMap(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_mapClass != null ? _mapClass : (_mapClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.dynamic.TWFmap"))));
                    return out;
                }
                break;
            // changePassword reads eight arguments: four ints, three TWFname values and a short,
            // passed to the target in that order. Success yields an empty reply.
            case 931431019:
                if (method.equals("changePassword")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg6 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    short arg7 = _in.read_short();
                    try {
                        performer.changePassword(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteProcedure reads four ints, a TWFname and a short, and replies with an empty
            // body when the target returns normally.
            case -312980120:
                if (method.equals("deleteProcedure")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    short arg5 = _in.read_short();
                    try {
                        performer.deleteProcedure(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getIcn reads no value arguments at all, only five ints. No class cache is touched
            // until the TWFicn result is written.
            case -1249360034:
                if (method.equals("getIcn")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    // The fifth int is read just like the first four. getNode is the only other
                    // branch that reads five ints before calling the target.
                    int arg4 = _in.read_long();
                    TWFicn result;
                    try {
                        result = performer.getIcn(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_icnClass != null ? _icnClass : (_icnClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.dynamic.TWFicn"))));
                    return out;
                }
                break;
            // deleteMapEntry uses the same layout as addMapEntry and modifyMapEntry: four ints, a
            // TWFname and a TWFmapEntry. It returns nothing.
            case -1898087615:
                if (method.equals("deleteMapEntry")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFmapEntry arg5 = (TWFmapEntry) _in
                            .read_value((_mapEntryClass != null ? _mapEntryClass
                                    : (_mapEntryClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("fr.w4.buildtime.basic.TWFmapEntry"))));
                    try {
                        performer.deleteMapEntry(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteRoleOfTactor reads the TWFname array first and then one TWFname, the same
            // order as assignRoleToTactor. It is the reverse of assignTroleToActor and
            // deleteTroleOfActor, where the single name comes before the array.
            case -160592231:
                if (method.equals("deleteRoleOfTactor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname[] arg4 = (TWFname[]) _in
                            .read_value((_nameArrayClass != null ? _nameArrayClass
                                    : (_nameArrayClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("[Lfr.w4.basic.TWFname;"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.deleteRoleOfTactor(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // assignTroleToActor reads the single TWFname before the TWFname array. A caller must
            // write them in this order for each value to be read as the class cast here.
            case -1458889601:
                if (method.equals("assignTroleToActor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname[] arg5 = (TWFname[]) _in
                            .read_value((_nameArrayClass != null ? _nameArrayClass
                                    : (_nameArrayClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("[Lfr.w4.basic.TWFname;"))));
                    try {
                        performer.assignTroleToActor(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getNode reads five ints, like getIcn, and no value arguments. It answers with a
            // TWFnode value cached in _nodeClass.
            case -75295112:
                if (method.equals("getNode")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    int arg4 = _in.read_long();
                    TWFnode result;
                    try {
                        result = performer.getNode(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_nodeClass != null ? _nodeClass : (_nodeClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.dynamic.TWFnode"))));
                    return out;
                }
                break;
            // getProcedure reads four ints and a TWFname and writes back a TWFprocedure value.
            case -1104808931:
                if (method.equals("getProcedure")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFprocedure result;
                    try {
                        result = performer.getProcedure(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_procedureClass != null ? _procedureClass
                            : (_procedureClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.buildtime.dynamic.TWFprocedure"))));
                    return out;
                }
                break;
            // assignTroleToActorOnDomain reads a TWFname, then a TWFname array, then another
            // TWFname, so the array sits between the two single names. No result is returned.
            case -1142604510:
                if (method.equals("assignTroleToActorOnDomain")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname[] arg5 = (TWFname[]) _in
                            .read_value((_nameArrayClass != null ? _nameArrayClass
                                    : (_nameArrayClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("[Lfr.w4.basic.TWFname;"))));
                    TWFname arg6 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.assignTroleToActorOnDomain(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // checkRoleOfActor reads two TWFname values after the ints. The call's result is not
            // captured, so the caller learns the outcome only from whether the reply is normal or
            // carries a TWFexception.
            case 2007256800:
                if (method.equals("checkRoleOfActor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        // If the target throws TWFexception, the catch below turns it into a
                        // user-exception reply. A normal return leads to the empty reply.
                        performer.checkRoleOfActor(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteRoleOfActor reads two TWFname values after the ints, the same layout as
            // assignRoleToActor, and returns nothing.
            case -853935523:
                if (method.equals("deleteRoleOfActor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.deleteRoleOfActor(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteActor reads four ints, a TWFname and a short. Like the other void branches, it
            // returns createReply() untouched.
            case -1150023926:
                if (method.equals("deleteActor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    short arg5 = _in.read_short();
                    try {
                        performer.deleteActor(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // setRoleSuspDelay reads a TWFduration value after the name. It shares _durationClass
            // with setActorSuspDelay, the only other branch that reads a duration.
            case 547189612:
                if (method.equals("setRoleSuspDelay")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFduration arg5 = (TWFduration) _in
                            .read_value((_durationClass != null ? _durationClass
                                    : (_durationClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("fr.w4.basic.TWFduration"))));
                    try {
                        performer.setRoleSuspDelay(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // modifyMapEntry reads four ints, a TWFname and a TWFmapEntry, the same order as
            // addMapEntry. Success produces an empty reply.
            case 539094864:
                if (method.equals("modifyMapEntry")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFmapEntry arg5 = (TWFmapEntry) _in
                            .read_value((_mapEntryClass != null ? _mapEntryClass
                                    : (_mapEntryClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("fr.w4.buildtime.basic.TWFmapEntry"))));
                    try {
                        performer.modifyMapEntry(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteMap reads only four ints and a TWFname, with no trailing short, and returns an
            // empty reply on success.
            case -358726735:
                if (method.equals("deleteMap")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.deleteMap(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // assignRoleToTactorOnDomain reads the TWFname array first and then two single TWFname
            // values. deleteRoleOfTactorOnDomain uses the same layout.
            case 2126034980:
                if (method.equals("assignRoleToTactorOnDomain")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname[] arg4 = (TWFname[]) _in
                            .read_value((_nameArrayClass != null ? _nameArrayClass
                                    : (_nameArrayClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("[Lfr.w4.basic.TWFname;"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg6 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.assignRoleToTactorOnDomain(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getBusinessType reads four ints and a TWFname and returns a TWFbusinessType value
            // through its own cache field.
            case 953775504:
                if (method.equals("getBusinessType")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFbusinessType result;
                    try {
                        result = performer.getBusinessType(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_businessTypeClass != null ? _businessTypeClass
                            : (_businessTypeClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.buildtime.dynamic.TWFbusinessType"))));
                    return out;
                }
                break;
            // setActorSuspDelay reads four ints, a TWFname and a TWFduration, the same layout as
            // setRoleSuspDelay, and returns nothing.
            case 1865587473:
                if (method.equals("setActorSuspDelay")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFduration arg5 = (TWFduration) _in
                            .read_value((_durationClass != null ? _durationClass
                                    : (_durationClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("fr.w4.basic.TWFduration"))));
                    try {
                        performer.setActorSuspDelay(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getServer has the same layout and result type as getServerFromAddress: four ints and
            // a TWFname in, a TWFserver value out. Whichever branch runs first loads _serverClass
            // for both.
            case 790188601:
                if (method.equals("getServer")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFserver result;
                    try {
                        result = performer.getServer(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_serverClass != null ? _serverClass : (_serverClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.dynamic.TWFserver"))));
                    return out;
                }
                break;
            // assignRoleToActorOnDomain reads three TWFname values after the ints, in the same
            // order as deleteRoleOfActorOnDomain. Success yields an empty reply.
            case 689413400:
                if (method.equals("assignRoleToActorOnDomain")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg6 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.assignRoleToActorOnDomain(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // getProcVariables reads four ints and a TWFname and returns a TWFTprocVariable value
            // cached in _tprocVariableClass.
            case -35252469:
                if (method.equals("getProcVariables")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFTprocVariable result;
                    try {
                        result = performer.getProcVariables(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_tprocVariableClass != null ? _tprocVariableClass
                            : (_tprocVariableClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.buildtime.basic.TWFTprocVariable"))));
                    return out;
                }
                break;
            // getLanguage reads four ints and a TWFname and writes back a TWFlanguage value.
            case 464310478:
                if (method.equals("getLanguage")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFlanguage result;
                    try {
                        result = performer.getLanguage(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_languageClass != null ? _languageClass
                            : (_languageClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.buildtime.dynamic.TWFlanguage"))));
                    return out;
                }
                break;
            // getMapEntry reads four ints and a TWFname and returns a TWFTmapEntry. That class is
            // cached separately from TWFmapEntry, which the add, modify and delete map-entry
            // branches use.
            case -2062177812:
                if (method.equals("getMapEntry")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFTmapEntry result;
                    try {
                        result = performer.getMapEntry(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_tmapEntryClass != null ? _tmapEntryClass : (_tmapEntryClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.basic.TWFTmapEntry"))));
                    return out;
                }
                break;
            // getDomain reads four ints and a TWFname and answers with a TWFdomain value.
            case 369817530:
                if (method.equals("getDomain")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFdomain result;
                    try {
                        result = performer.getDomain(arg0, arg1, arg2, arg3, arg4);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                            .createReply();
                    out.write_value(result, (_domainClass != null ? _domainClass : (_domainClass = _TWFsRmiBuildtimeRefPerformer_Tie
                            .loadClass("fr.w4.buildtime.dynamic.TWFdomain"))));
                    return out;
                }
                break;
            // deleteTroleOfActorOnDomain reads a name, an array and a name, the same order as
            // assignTroleToActorOnDomain. No result is returned.
            case 726688258:
                if (method.equals("deleteTroleOfActorOnDomain")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname[] arg5 = (TWFname[]) _in
                            .read_value((_nameArrayClass != null ? _nameArrayClass
                                    : (_nameArrayClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("[Lfr.w4.basic.TWFname;"))));
                    TWFname arg6 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.deleteTroleOfActorOnDomain(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteRoleOfTactorOnDomain reads the array, then two single names, mirroring
            // assignRoleToTactorOnDomain. Success yields an empty reply.
            case 262731068:
                if (method.equals("deleteRoleOfTactorOnDomain")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname[] arg4 = (TWFname[]) _in
                            .read_value((_nameArrayClass != null ? _nameArrayClass
                                    : (_nameArrayClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("[Lfr.w4.basic.TWFname;"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg6 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    try {
                        performer.deleteRoleOfTactorOnDomain(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // deleteTroleOfActor reads the single TWFname before the TWFname array, as
            // assignTroleToActor does, and returns nothing.
            case -119987873:
                if (method.equals("deleteTroleOfActor")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname[] arg5 = (TWFname[]) _in
                            .read_value((_nameArrayClass != null ? _nameArrayClass
                                    : (_nameArrayClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                            .loadClass("[Lfr.w4.basic.TWFname;"))));
                    try {
                        performer.deleteTroleOfActor(arg0, arg1, arg2, arg3, arg4, arg5);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    return reply.createReply();
                }
                break;
            // hasRole reads three TWFname values and a trailing boolean after the ints. It is the
            // only branch with a primitive result.
            case 696887856:
                if (method.equals("hasRole")) {
                    int arg0 = _in.read_long();
                    int arg1 = _in.read_long();
                    int arg2 = _in.read_long();
                    int arg3 = _in.read_long();
                    TWFname arg4 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg5 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    TWFname arg6 = (TWFname) _in
                            .read_value((_nameClass != null ? _nameClass : (_nameClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                    .loadClass("fr.w4.basic.TWFname"))));
                    // read_boolean consumes one CDR octet. It comes after all three values, so it
                    // is the last item in this request body.
                    boolean arg7 = _in.read_boolean();
                    boolean result;
                    try {
                        result = performer.hasRole(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                    } catch (TWFexception e) {
                        String id = "IDL:fr/w4/TWFexceptionEx:1.0";
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
                                .createExceptionReply();
                        out.write_string(id);
                        out.write_value(e, (_exceptionClass != null ? _exceptionClass
                                : (_exceptionClass = _TWFsRmiBuildtimeRefPerformer_Tie
                                        .loadClass("fr.w4.TWFexception"))));
                        return out;
                    }
                    // A boolean needs no value encoding, so the plain OutputStream from
                    // createReply is used without the CORBA 2.3 cast.
                    OutputStream out = reply.createReply();
                    out.write_boolean(result);
                    return out;
                }
                break;
            }
            // Reached when no case label matches the hash, or when the matching case's equals
            // check failed. BAD_OPERATION is a SystemException, so the handler below passes it
            // through unchanged.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            // CORBA system exceptions, such as BAD_OPERATION from the line above and ones raised
            // by the streams while reading or writing, are rethrown as they are. This lets the ORB
            // report them with their own codes.
            throw ex;
        } catch (Throwable ex) {
            // Everything else is wrapped in UnknownException, which is itself a SystemException,
            // so the ORB can return it to the caller. That includes a runtime exception or error
            // from the target, a failed cast of an unmarshalled value, and the
            // NoClassDefFoundError from loadClass.
            throw new UnknownException(ex);
        }
    }

    /**
     * Resolves a class through Class.forName, which uses the class loader that defined this class.
     * A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so the inline cache
     * expressions in _invoke need no checked-exception handling.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is carried over; the original
            // exception is not attached as a cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Class caches filled lazily by the conditional expressions in _invoke. Each starts null and,
     * once set, holds the class returned by loadClass for the rest of the run. The fields are
     * static, so all tie instances in the same class loader share them.
     */
    static Class _nameClass;
    /**
     * Read on the error path of every branch, since each one can reply with a TWFexception.
     */
    static Class _exceptionClass;
    static Class _tmapEntryClass;
    static Class _mapEntryClass;
    /**
     * Holds TWFname[] rather than TWFname; it is used by every branch that carries a name array.
     */
    static Class _nameArrayClass;
    static Class _icnClass;
    static Class _mapClass;
    static Class _procedureClass;
    static Class _tnameClass;
    static Class _nodeClass;
    static Class _roleClass;
    static Class _tprocVariableClass;
    static Class _tactivityVariableClass;
    static Class _procAttrIdClass;
    static Class _procAttributeClass;
    static Class _domainClass;
    static Class _activityClass;
    static Class _languageClass;
    static Class _durationClass;
    static Class _serverClass;
    static Class _businessTypeClass;
    static Class _actorClass;
}
