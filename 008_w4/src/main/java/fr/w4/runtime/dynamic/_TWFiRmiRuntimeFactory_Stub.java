/*
 * A client-side CORBA stub that lets a caller invoke the TWFiRmiRuntimeFactory operations over
 * RMI-IIOP, either on a servant in the same ORB or on a remote object. Each operation method takes
 * one of two paths. When Util.isLocal reports a colocated servant, it gets the servant with
 * _servant_preinvoke, copies reference arguments and the result through the ORB so neither side
 * shares mutable objects, and releases the servant with _servant_postinvoke. Otherwise it writes
 * the arguments in a fixed order into a request, invokes it, and reads the return value from the
 * reply. On either path a TWFexception reaches the caller as itself, and a RemarshalException
 * makes the method send again by calling itself. The only field is the constant list of repository
 * IDs, so calls share no mutable state.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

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
 * Extends javax.rmi.CORBA.Stub, whose ObjectImpl base supplies the delegate-backed helpers used
 * below: _request, _invoke, _releaseReply, _servant_preinvoke, _servant_postinvoke and _orb. A
 * stub with no delegate set cannot run any of them, so an instance must be connected to an ORB
 * before its first call.
 */
public class _TWFiRmiRuntimeFactory_Stub extends Stub implements TWFiRmiRuntimeFactory {
	
    /**
     * The repository ID the ORB compares with the target object's type, for example when narrowing
     * or answering is_a. It names the interface this stub implements.
     */
    private static final String[] repositoryIds = new String[] {"RMI:fr.w4.runtime.dynamic.TWFiRmiRuntimeFactory:0000000000000000"};
	
    /**
     * ObjectImpl calls _ids to learn which types the stub supports. It returns the static array
     * itself rather than a copy.
     */
    public String[] _ids() {
        return repositoryIds;
    }

    /**
     * Forwards the wfCreateCase operation and returns the TWFworkcaseRef it yields. The four
     * leading ints come first in every operation of this stub. On the remote path the write order
     * below is the contract with the receiving side, so adding, removing or reordering a parameter
     * must change the local copy indices, the writes and the receiver together.
     */
    public TWFworkcaseRef wfCreateCase(int sessionHandle, int actorId, int loginId, int priority,
			TWFname arg_initiator, boolean arg_notification, TWFname arg_target_actors, TWFname arg_collaborative_group,
			TWFname arg_creation_group, int arg_priority, TWFdate arg_limitate_date, TWFdate arg_guarantee_date,
			TWFname arg_external_name, TWFname arg_workflow_name) throws TWFexception, RemoteException {
		// Util.isLocal asks the delegate whether the target servant lives in this ORB. If it does,
		// the call skips marshalling entirely and runs the servant method directly on copies of
		// the arguments.
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfCreateCase", TWFiRmiRuntimeFactory.class);
			// A null ServantObject means the ORB gave no local servant for this operation. Calling
			// the method again with the untouched original arguments runs Util.isLocal again, so
			// the choice between the local and remote paths is made afresh.
			if (servantObject == null)
				return wfCreateCase(sessionHandle, actorId, loginId, priority, arg_initiator, arg_notification, arg_target_actors, arg_collaborative_group, arg_creation_group, arg_priority, arg_limitate_date, arg_guarantee_date, arg_external_name, arg_workflow_name);
			try {
				// All eight object arguments are copied in one copyObjects call, so an object
				// passed in two parameters stays a single shared object in the copies, as RMI
				// semantics require. The servant then works on its own instances and cannot change
				// the caller's. The array order fixes the indices read back below, from initiator
				// at 0 to workflow name at 7. The primitive arguments need no copying.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_initiator, arg_target_actors, arg_collaborative_group, arg_creation_group, arg_limitate_date, arg_guarantee_date, arg_external_name, arg_workflow_name}, _orb());
				final TWFname arg_initiator_copy = (TWFname) $copies[0];
				final TWFname arg_target_actors_copy = (TWFname) $copies[1];
				final TWFname arg_collaborative_group_copy = (TWFname) $copies[2];
				final TWFname arg_creation_group_copy = (TWFname) $copies[3];
				final TWFdate arg_limitate_date_copy = (TWFdate) $copies[4];
				final TWFdate arg_guarantee_date_copy = (TWFdate) $copies[5];
				final TWFname arg_external_name_copy = (TWFname) $copies[6];
				final TWFname arg_workflow_name_copy = (TWFname) $copies[7];
				// servantObject.servant is the implementation object the ORB handed out. The cast
				// to the interface matches the TWFiRmiRuntimeFactory.class passed to
				// _servant_preinvoke.
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				// The returned reference is copied through the ORB as well, so the caller and the
				// servant never hold the same result object.
				final TWFworkcaseRef $result = (TWFworkcaseRef) Util.copyObject(servant.wfCreateCase(sessionHandle, actorId, loginId, priority, arg_initiator_copy, arg_notification, arg_target_actors_copy, arg_collaborative_group_copy, arg_creation_group_copy, arg_priority, arg_limitate_date_copy, arg_guarantee_date_copy, arg_external_name_copy, arg_workflow_name_copy), _orb());
				return $result;
			} catch (Throwable $ex) {
				// Any throwable from the copies or from the servant is copied first, so the caller
				// gets an exception instance the servant does not share. A TWFexception is
				// rethrown unchanged as the declared checked exception. Anything else goes through
				// Util.wrapException, which turns it into the form a remote client would see.
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				// postinvoke must pair with every successful preinvoke, so it sits in finally and
				// runs on return and on throw alike. The null-servant branch above returns before
				// this try and never reaches it.
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				// $in is declared outside the inner try so the finally can release whichever reply
				// stream was obtained, whether from a normal reply or from an
				// ApplicationException. It stays null if no reply arrived.
				InputStream $in = null;
				try {
					// The request is opened with responseExpected set to true, so _invoke waits
					// for the reply. The stream is cast to the CORBA_2_3 OutputStream because only
					// that type offers write_value with a class argument, which the object
					// parameters need.
					final OutputStream $out = (OutputStream) _request("wfCreateCase", true);
					// Each Java int is written as an IDL long, which is 32 bits, so all four keep
					// their full range on the wire.
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// Object parameters are written as value types tagged with their declared
					// class. Value encoding also represents null, so a null name or date is sent
					// as null rather than failing here.
					$out.write_value(arg_initiator, TWFname.class);
					// The notification boolean sits between the initiator and the target actors.
					// The receiving side must read it at exactly this position, or every later
					// value is misread.
					$out.write_boolean(arg_notification);
					$out.write_value(arg_target_actors, TWFname.class);
					$out.write_value(arg_collaborative_group, TWFname.class);
					$out.write_value(arg_creation_group, TWFname.class);
					// arg_priority is a separate value from the leading priority int. It is also
					// written as an IDL long, after the three group and actor names.
					$out.write_long(arg_priority);
					$out.write_value(arg_limitate_date, TWFdate.class);
					$out.write_value(arg_guarantee_date, TWFdate.class);
					$out.write_value(arg_external_name, TWFname.class);
					$out.write_value(arg_workflow_name, TWFname.class);
					// _invoke sends the request and returns the reply stream on success. A
					// user-exception reply arrives as ApplicationException, and a request the ORB
					// wants sent again arrives as RemarshalException.
					$in = (InputStream) _invoke($out);
					// read_value returns a Serializable, so the cast to TWFworkcaseRef is needed.
					// The class argument tells the stream which value type to expect.
					final TWFworkcaseRef $result = (TWFworkcaseRef) $in.read_value(TWFworkcaseRef.class);
					return $result;
				} catch (ApplicationException $ex) {
					// For a user exception the reply stream comes from the ApplicationException.
					// It is stored in $in so the finally releases it too.
					$in = (InputStream) $ex.getInputStream();
					// The exception reply starts with the repository ID of the thrown exception.
					// Only the ID that this stub maps to TWFexception is read on as that type and
					// thrown. Any other ID becomes an UnexpectedException whose message is the ID,
					// because the method declares no other checked exception.
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// The ORB asked for the request to be sent again, for example after a location
					// forward. The method calls itself with the original arguments, which builds a
					// new request from scratch and repeats the local or remote choice.
					return wfCreateCase(sessionHandle, actorId, loginId, priority, arg_initiator, arg_notification, arg_target_actors, arg_collaborative_group, arg_creation_group, arg_priority, arg_limitate_date, arg_guarantee_date, arg_external_name, arg_workflow_name);
				} finally {
					// Releases the reply stream to the ORB on every exit from the inner try,
					// including returns and rethrows.
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				// CORBA system exceptions from marshalling, the transport or the server become
				// RemoteException, and this also covers those raised while reading the exception
				// ID or value above. A TWFexception or UnexpectedException thrown from the inner
				// catch is not a SystemException and passes through unchanged.
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Forwards wfCreateCaseOnDomain. It has the same shape as wfCreateCase, with one extra
     * TWFname, arg_domain, appended last in the signature, in the local copy array and in the
     * remote writes.
     */
    public TWFworkcaseRef wfCreateCaseOnDomain(int sessionHandle, int actorId, int loginId,
			int priority, TWFname arg_initiator, boolean arg_notification, TWFname arg_target_actors,
			TWFname arg_collaborative_group, TWFname arg_creation_group, int arg_priority, TWFdate arg_limitate_date,
			TWFdate arg_guarantee_date, TWFname arg_external_name, TWFname arg_workflow_name, TWFname arg_domain)
			throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfCreateCaseOnDomain", TWFiRmiRuntimeFactory.class);
			if (servantObject == null)
				return wfCreateCaseOnDomain(sessionHandle, actorId, loginId, priority, arg_initiator, arg_notification, arg_target_actors, arg_collaborative_group, arg_creation_group, arg_priority, arg_limitate_date, arg_guarantee_date, arg_external_name, arg_workflow_name, arg_domain);
			try {
				// Nine object arguments are copied together, keeping the wfCreateCase layout for
				// indices 0 to 7 and adding arg_domain at index 8.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_initiator, arg_target_actors, arg_collaborative_group, arg_creation_group, arg_limitate_date, arg_guarantee_date, arg_external_name, arg_workflow_name, arg_domain}, _orb());
				final TWFname arg_initiator_copy = (TWFname) $copies[0];
				final TWFname arg_target_actors_copy = (TWFname) $copies[1];
				final TWFname arg_collaborative_group_copy = (TWFname) $copies[2];
				final TWFname arg_creation_group_copy = (TWFname) $copies[3];
				final TWFdate arg_limitate_date_copy = (TWFdate) $copies[4];
				final TWFdate arg_guarantee_date_copy = (TWFdate) $copies[5];
				final TWFname arg_external_name_copy = (TWFname) $copies[6];
				final TWFname arg_workflow_name_copy = (TWFname) $copies[7];
				// Index 8 holds the copied domain name, the last entry of the array built above.
				final TWFname arg_domain_copy = (TWFname) $copies[8];
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				// The servant receives the copies, and the TWFworkcaseRef it returns is copied
				// again before it reaches the caller.
				final TWFworkcaseRef $result = (TWFworkcaseRef) Util.copyObject(servant.wfCreateCaseOnDomain(sessionHandle, actorId, loginId, priority, arg_initiator_copy, arg_notification, arg_target_actors_copy, arg_collaborative_group_copy, arg_creation_group_copy, arg_priority, arg_limitate_date_copy, arg_guarantee_date_copy, arg_external_name_copy, arg_workflow_name_copy, arg_domain_copy), _orb());
				return $result;
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					// The operation name sent on the wire is the only thing besides the trailing
					// domain value that separates this request from wfCreateCase.
					final OutputStream $out = (OutputStream) _request("wfCreateCaseOnDomain", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					$out.write_value(arg_initiator, TWFname.class);
					$out.write_boolean(arg_notification);
					$out.write_value(arg_target_actors, TWFname.class);
					$out.write_value(arg_collaborative_group, TWFname.class);
					$out.write_value(arg_creation_group, TWFname.class);
					$out.write_long(arg_priority);
					$out.write_value(arg_limitate_date, TWFdate.class);
					$out.write_value(arg_guarantee_date, TWFdate.class);
					$out.write_value(arg_external_name, TWFname.class);
					$out.write_value(arg_workflow_name, TWFname.class);
					// arg_domain is written after the workflow name, matching its place in the
					// Java signature.
					$out.write_value(arg_domain, TWFname.class);
					$in = (InputStream) _invoke($out);
					final TWFworkcaseRef $result = (TWFworkcaseRef) $in.read_value(TWFworkcaseRef.class);
					return $result;
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// The retry passes arg_domain as well, so the new request carries all fifteen
					// parameters.
					return wfCreateCaseOnDomain(sessionHandle, actorId, loginId, priority, arg_initiator, arg_notification, arg_target_actors, arg_collaborative_group, arg_creation_group, arg_priority, arg_limitate_date, arg_guarantee_date, arg_external_name, arg_workflow_name, arg_domain);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Forwards wfCreateDoc, which takes only the four leading ints and returns a TWFdocumentRef.
     * With no object arguments, the local path has nothing to copy before the call and copies only
     * the result.
     */
    public TWFdocumentRef wfCreateDoc(int sessionHandle, int actorId, int loginId, int priority) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfCreateDoc", TWFiRmiRuntimeFactory.class);
			if (servantObject == null)
				return wfCreateDoc(sessionHandle, actorId, loginId, priority);
			try {
				// There is no copyObjects step here because ints are already passed by value.
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				final TWFdocumentRef $result = (TWFdocumentRef) Util.copyObject(servant.wfCreateDoc(sessionHandle, actorId, loginId, priority), _orb());
				return $result;
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					// Only primitives are written, so the plain
					// org.omg.CORBA.portable.OutputStream from _request is enough without the
					// CORBA_2_3 cast. The reply is still cast to the CORBA_2_3 InputStream, which
					// offers read_value with a class.
					final org.omg.CORBA.portable.OutputStream $out = _request("wfCreateDoc", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					$in = (InputStream) _invoke($out);
					// The reply holds a single TWFdocumentRef value.
					final TWFdocumentRef $result = (TWFdocumentRef) $in.read_value(TWFdocumentRef.class);
					return $result;
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the same four ints after a remarshal request.
					return wfCreateDoc(sessionHandle, actorId, loginId, priority);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Forwards wfCreateEvent with a name, a short type, a parameter string, target actors and a
     * limit date. The Strings are treated as objects, so they are copied on the local path and
     * written as values on the remote path. The short is passed as is.
     */
    public TWFeventRef wfCreateEvent(int sessionHandle, int actorId, int loginId, int priority,
			String arg_name, short arg_type, String arg_parameter, TWFname arg_target_actors, TWFdate arg_limitate_date)
			throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfCreateEvent", TWFiRmiRuntimeFactory.class);
			if (servantObject == null)
				return wfCreateEvent(sessionHandle, actorId, loginId, priority, arg_name, arg_type, arg_parameter, arg_target_actors, arg_limitate_date);
			try {
				// The String arguments go into the copy array with the others, giving this index
				// order: name 0, parameter 1, target actors 2, limit date 3.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_name, arg_parameter, arg_target_actors, arg_limitate_date}, _orb());
				final String arg_name_copy = (String) $copies[0];
				final String arg_parameter_copy = (String) $copies[1];
				final TWFname arg_target_actors_copy = (TWFname) $copies[2];
				final TWFdate arg_limitate_date_copy = (TWFdate) $copies[3];
				// The servant is taken only after all four copies have been made, so a copy
				// failure never reaches the servant.
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				final TWFeventRef $result = (TWFeventRef) Util.copyObject(servant.wfCreateEvent(sessionHandle, actorId, loginId, priority, arg_name_copy, arg_type, arg_parameter_copy, arg_target_actors_copy, arg_limitate_date_copy), _orb());
				return $result;
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final OutputStream $out = (OutputStream) _request("wfCreateEvent", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// The Strings are written with write_value as value types rather than with
					// write_string, so a null String can also be carried. The receiver must read
					// them in the same way.
					$out.write_value(arg_name, String.class);
					// arg_type is written as an IDL short, which is 16 bits and matches the Java
					// short. It lies between the two String values.
					$out.write_short(arg_type);
					$out.write_value(arg_parameter, String.class);
					$out.write_value(arg_target_actors, TWFname.class);
					$out.write_value(arg_limitate_date, TWFdate.class);
					$in = (InputStream) _invoke($out);
					// The reply holds a single TWFeventRef value.
					final TWFeventRef $result = (TWFeventRef) $in.read_value(TWFeventRef.class);
					return $result;
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with all nine original arguments.
					return wfCreateEvent(sessionHandle, actorId, loginId, priority, arg_name, arg_type, arg_parameter, arg_target_actors, arg_limitate_date);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * A void operation that extends wfCreateEvent's arguments with a sender actor, a
     * TWFTrawVariable and a wait flag. It returns nothing, so on the remote path the stream
     * returned by _invoke is not kept.
     */
    public void wfCreateEventWaitFor(int sessionHandle, int actorId, int loginId,
			int priority, String arg_name, short arg_type, String arg_parameter, TWFname arg_target_actors,
			TWFdate arg_limitate_date, TWFname arg_sender_actor, TWFTrawVariable arg_proc_variables, boolean arg_wait_for)
			throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfCreateEventWaitFor", TWFiRmiRuntimeFactory.class);
			// A void method cannot return the result of the repeated call, so it makes the call
			// and then returns explicitly.
			if (servantObject == null) {
				wfCreateEventWaitFor(sessionHandle, actorId, loginId, priority, arg_name, arg_type, arg_parameter, arg_target_actors, arg_limitate_date, arg_sender_actor, arg_proc_variables, arg_wait_for);
				return;
			}
			try {
				// Six objects are copied, with the TWFTrawVariable at index 5, so the servant
				// cannot change the caller's instance.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_name, arg_parameter, arg_target_actors, arg_limitate_date, arg_sender_actor, arg_proc_variables}, _orb());
				final String arg_name_copy = (String) $copies[0];
				final String arg_parameter_copy = (String) $copies[1];
				final TWFname arg_target_actors_copy = (TWFname) $copies[2];
				final TWFdate arg_limitate_date_copy = (TWFdate) $copies[3];
				final TWFname arg_sender_actor_copy = (TWFname) $copies[4];
				final TWFTrawVariable arg_proc_variables_copy = (TWFTrawVariable) $copies[5];
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				// The servant's void method runs on the copies, and nothing is copied back.
				// Changes the servant makes to those objects are therefore not visible to the
				// caller.
				servant.wfCreateEventWaitFor(sessionHandle, actorId, loginId, priority, arg_name_copy, arg_type, arg_parameter_copy, arg_target_actors_copy, arg_limitate_date_copy, arg_sender_actor_copy, arg_proc_variables_copy, arg_wait_for);
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final OutputStream $out = (OutputStream) _request("wfCreateEventWaitFor", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					$out.write_value(arg_name, String.class);
					$out.write_short(arg_type);
					$out.write_value(arg_parameter, String.class);
					$out.write_value(arg_target_actors, TWFname.class);
					$out.write_value(arg_limitate_date, TWFdate.class);
					$out.write_value(arg_sender_actor, TWFname.class);
					// The TWFTrawVariable is written as a value of that class, after the sender
					// actor and before the closing wait flag.
					$out.write_value(arg_proc_variables, TWFTrawVariable.class);
					$out.write_boolean(arg_wait_for);
					// The stream returned by _invoke is discarded. $in is set only in the
					// ApplicationException branch, so after a normal reply the finally passes null
					// to _releaseReply.
					_invoke($out);
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// After the repeated call returns, control passes through the finally and the
					// void method ends.
					wfCreateEventWaitFor(sessionHandle, actorId, loginId, priority, arg_name, arg_type, arg_parameter, arg_target_actors, arg_limitate_date, arg_sender_actor, arg_proc_variables, arg_wait_for);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Forwards wfCreateTask. Here the fourth leading int is named sessionPriority, and it is
     * separate from arg_priority, a short written later with write_short. Swapping the two would
     * break the wire layout, because their encoded sizes differ.
     */
    public TWFtaskRef wfCreateTask(int sessionHandle, int actorId, int loginId,
			int sessionPriority, TWFname arg_scenario_name, TWFname arg_perf_actor, TWFname arg_admin_actor,
			TWFname arg_othadm_actor, short arg_priority, TWFdate arg_limitate_date, TWFdate arg_guarantee_date,
			TWFname arg_external_task_name, TWFname arg_outfield_info) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfCreateTask", TWFiRmiRuntimeFactory.class);
			if (servantObject == null)
				return wfCreateTask(sessionHandle, actorId, loginId, sessionPriority, arg_scenario_name, arg_perf_actor, arg_admin_actor, arg_othadm_actor, arg_priority, arg_limitate_date, arg_guarantee_date, arg_external_task_name, arg_outfield_info);
			try {
				// Eight objects are copied: arg_scenario_name 0, arg_perf_actor 1, arg_admin_actor
				// 2, arg_othadm_actor 3, limit date 4, guarantee date 5, arg_external_task_name 6,
				// arg_outfield_info 7.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_scenario_name, arg_perf_actor, arg_admin_actor, arg_othadm_actor, arg_limitate_date, arg_guarantee_date, arg_external_task_name, arg_outfield_info}, _orb());
				final TWFname arg_scenario_name_copy = (TWFname) $copies[0];
				final TWFname arg_perf_actor_copy = (TWFname) $copies[1];
				final TWFname arg_admin_actor_copy = (TWFname) $copies[2];
				final TWFname arg_othadm_actor_copy = (TWFname) $copies[3];
				final TWFdate arg_limitate_date_copy = (TWFdate) $copies[4];
				final TWFdate arg_guarantee_date_copy = (TWFdate) $copies[5];
				final TWFname arg_external_task_name_copy = (TWFname) $copies[6];
				final TWFname arg_outfield_info_copy = (TWFname) $copies[7];
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				// The TWFtaskRef from the servant is copied before it is returned.
				final TWFtaskRef $result = (TWFtaskRef) Util.copyObject(servant.wfCreateTask(sessionHandle, actorId, loginId, sessionPriority, arg_scenario_name_copy, arg_perf_actor_copy, arg_admin_actor_copy, arg_othadm_actor_copy, arg_priority, arg_limitate_date_copy, arg_guarantee_date_copy, arg_external_task_name_copy, arg_outfield_info_copy), _orb());
				return $result;
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final OutputStream $out = (OutputStream) _request("wfCreateTask", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(sessionPriority);
					$out.write_value(arg_scenario_name, TWFname.class);
					$out.write_value(arg_perf_actor, TWFname.class);
					$out.write_value(arg_admin_actor, TWFname.class);
					$out.write_value(arg_othadm_actor, TWFname.class);
					// arg_priority is written as an IDL short, between arg_othadm_actor and the
					// limit date.
					$out.write_short(arg_priority);
					$out.write_value(arg_limitate_date, TWFdate.class);
					$out.write_value(arg_guarantee_date, TWFdate.class);
					$out.write_value(arg_external_task_name, TWFname.class);
					$out.write_value(arg_outfield_info, TWFname.class);
					$in = (InputStream) _invoke($out);
					// The reply holds a single TWFtaskRef value.
					final TWFtaskRef $result = (TWFtaskRef) $in.read_value(TWFtaskRef.class);
					return $result;
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the thirteen original arguments.
					return wfCreateTask(sessionHandle, actorId, loginId, sessionPriority, arg_scenario_name, arg_perf_actor, arg_admin_actor, arg_othadm_actor, arg_priority, arg_limitate_date, arg_guarantee_date, arg_external_task_name, arg_outfield_info);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * A void operation that takes three Strings, an overwrite flag and a TWFname group. The stub
     * does not inspect the strings; it only copies them or writes them out.
     */
    public void wfLdapToW4Actor(int sessionHandle, int actorId, int loginId, int priority,
			String arg_root_name, String arg_ldap_name, String arg_filter, boolean arg_overwrite_info, TWFname arg_ldap_group)
			throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfLdapToW4Actor", TWFiRmiRuntimeFactory.class);
			if (servantObject == null) {
				wfLdapToW4Actor(sessionHandle, actorId, loginId, priority, arg_root_name, arg_ldap_name, arg_filter, arg_overwrite_info, arg_ldap_group);
				return;
			}
			try {
				// The three Strings and the group name are copied together in argument order. The
				// boolean and the ints need no copy.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_root_name, arg_ldap_name, arg_filter, arg_ldap_group}, _orb());
				final String arg_root_name_copy = (String) $copies[0];
				final String arg_ldap_name_copy = (String) $copies[1];
				final String arg_filter_copy = (String) $copies[2];
				final TWFname arg_ldap_group_copy = (TWFname) $copies[3];
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				servant.wfLdapToW4Actor(sessionHandle, actorId, loginId, priority, arg_root_name_copy, arg_ldap_name_copy, arg_filter_copy, arg_overwrite_info, arg_ldap_group_copy);
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final OutputStream $out = (OutputStream) _request("wfLdapToW4Actor", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					$out.write_value(arg_root_name, String.class);
					$out.write_value(arg_ldap_name, String.class);
					$out.write_value(arg_filter, String.class);
					// The overwrite flag is written between the filter string and the group name.
					$out.write_boolean(arg_overwrite_info);
					$out.write_value(arg_ldap_group, TWFname.class);
					// Success carries no result, so a reply stream is kept only when a user
					// exception arrives.
					_invoke($out);
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the nine original arguments.
					wfLdapToW4Actor(sessionHandle, actorId, loginId, priority, arg_root_name, arg_ldap_name, arg_filter, arg_overwrite_info, arg_ldap_group);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Takes the same arguments, copies them the same way and writes them in the same order as
     * wfLdapToW4Actor. Only the operation name given to _request and the servant method called are
     * different.
     */
    public void wfLdapToW4Role(int sessionHandle, int actorId, int loginId, int priority,
			String arg_root_name, String arg_ldap_name, String arg_filter, boolean arg_overwrite_info, TWFname arg_ldap_group)
			throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfLdapToW4Role", TWFiRmiRuntimeFactory.class);
			if (servantObject == null) {
				wfLdapToW4Role(sessionHandle, actorId, loginId, priority, arg_root_name, arg_ldap_name, arg_filter, arg_overwrite_info, arg_ldap_group);
				return;
			}
			try {
				// The copy indices are the same as in wfLdapToW4Actor: root name 0, ldap name 1,
				// filter 2, group 3.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_root_name, arg_ldap_name, arg_filter, arg_ldap_group}, _orb());
				final String arg_root_name_copy = (String) $copies[0];
				final String arg_ldap_name_copy = (String) $copies[1];
				final String arg_filter_copy = (String) $copies[2];
				final TWFname arg_ldap_group_copy = (TWFname) $copies[3];
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				servant.wfLdapToW4Role(sessionHandle, actorId, loginId, priority, arg_root_name_copy, arg_ldap_name_copy, arg_filter_copy, arg_overwrite_info, arg_ldap_group_copy);
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					// The values written are identical to wfLdapToW4Actor's, so this operation
					// name is what tells the two requests apart on the wire.
					final OutputStream $out = (OutputStream) _request("wfLdapToW4Role", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					$out.write_value(arg_root_name, String.class);
					$out.write_value(arg_ldap_name, String.class);
					$out.write_value(arg_filter, String.class);
					$out.write_boolean(arg_overwrite_info);
					$out.write_value(arg_ldap_group, TWFname.class);
					_invoke($out);
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the original arguments after a remarshal request.
					wfLdapToW4Role(sessionHandle, actorId, loginId, priority, arg_root_name, arg_ldap_name, arg_filter, arg_overwrite_info, arg_ldap_group);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Forwards wfNewCaseWithInitiator, which returns a TWFtask. Its parameter order differs from
     * wfCreateCase: the creation group comes before the collaborative group, and the guarantee
     * date comes before the limit date. The copy array and the writes follow this method's own
     * order.
     */
    public TWFtask wfNewCaseWithInitiator(int sessionHandle, int actorId, int loginId,
			int priority, TWFname arg_initiator, boolean notification, TWFname arg_target_actors,
			TWFname arg_creation_group, TWFname arg_collaborative_group, int arg_priority, TWFdate arg_guarantee_date,
			TWFdate arg_limitate_date, TWFname arg_external_name, TWFname arg_workflow_name) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfNewCaseWithInitiator", TWFiRmiRuntimeFactory.class);
			if (servantObject == null)
				return wfNewCaseWithInitiator(sessionHandle, actorId, loginId, priority, arg_initiator, notification, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_priority, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name);
			try {
				// The copy indices follow this signature: creation group 2, collaborative group 3,
				// guarantee date 4, limit date 5.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_initiator, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name}, _orb());
				final TWFname arg_initiator_copy = (TWFname) $copies[0];
				final TWFname arg_target_actors_copy = (TWFname) $copies[1];
				final TWFname arg_creation_group_copy = (TWFname) $copies[2];
				final TWFname arg_collaborative_group_copy = (TWFname) $copies[3];
				final TWFdate arg_guarantee_date_copy = (TWFdate) $copies[4];
				final TWFdate arg_limitate_date_copy = (TWFdate) $copies[5];
				final TWFname arg_external_name_copy = (TWFname) $copies[6];
				final TWFname arg_workflow_name_copy = (TWFname) $copies[7];
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				// The TWFtask result is copied, so the caller gets an instance the servant does
				// not hold.
				final TWFtask $result = (TWFtask) Util.copyObject(servant.wfNewCaseWithInitiator(sessionHandle, actorId, loginId, priority, arg_initiator_copy, notification, arg_target_actors_copy, arg_creation_group_copy, arg_collaborative_group_copy, arg_priority, arg_guarantee_date_copy, arg_limitate_date_copy, arg_external_name_copy, arg_workflow_name_copy), _orb());
				return $result;
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final OutputStream $out = (OutputStream) _request("wfNewCaseWithInitiator", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					$out.write_value(arg_initiator, TWFname.class);
					$out.write_boolean(notification);
					$out.write_value(arg_target_actors, TWFname.class);
					// The creation group is written before the collaborative group, the reverse of
					// wfCreateCase. The receiver of this operation reads them in this order.
					$out.write_value(arg_creation_group, TWFname.class);
					$out.write_value(arg_collaborative_group, TWFname.class);
					$out.write_long(arg_priority);
					// The guarantee date is written before the limit date, again following this
					// method's signature.
					$out.write_value(arg_guarantee_date, TWFdate.class);
					$out.write_value(arg_limitate_date, TWFdate.class);
					$out.write_value(arg_external_name, TWFname.class);
					$out.write_value(arg_workflow_name, TWFname.class);
					$in = (InputStream) _invoke($out);
					// The reply is read as a TWFtask value, not as a TWFworkcaseRef as in
					// wfCreateCase.
					final TWFtask $result = (TWFtask) $in.read_value(TWFtask.class);
					return $result;
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the fourteen original arguments.
					return wfNewCaseWithInitiator(sessionHandle, actorId, loginId, priority, arg_initiator, notification, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_priority, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * A void operation with the four leading ints and one boolean. None of these are objects, so
     * the local path passes the caller's values straight to the servant.
     */
    public void wfRetrieveLDAPActors(int sessionHandle, int actorId, int loginId, int priority,
			boolean arg_remove_not_found_actors) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfRetrieveLDAPActors", TWFiRmiRuntimeFactory.class);
			if (servantObject == null) {
				wfRetrieveLDAPActors(sessionHandle, actorId, loginId, priority, arg_remove_not_found_actors);
				return;
			}
			try {
				// There are no arguments to copy, so the servant is used as soon as preinvoke
				// provides it.
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				servant.wfRetrieveLDAPActors(sessionHandle, actorId, loginId, priority, arg_remove_not_found_actors);
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					// Only primitives are written, so the output stream needs no CORBA_2_3 cast.
					final org.omg.CORBA.portable.OutputStream $out = _request("wfRetrieveLDAPActors", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// A single boolean follows the four ints.
					$out.write_boolean(arg_remove_not_found_actors);
					_invoke($out);
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the five original arguments.
					wfRetrieveLDAPActors(sessionHandle, actorId, loginId, priority, arg_remove_not_found_actors);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Forwards wfStartNewCase, which returns a TWFworkcaseRef. It takes the same parameters in the
     * same order as wfNewCaseWithInitiator, so keep its copy indices and writes in line with that
     * order, not with wfCreateCase's.
     */
    public TWFworkcaseRef wfStartNewCase(int sessionHandle, int actorId, int loginId,
			int priority, TWFname arg_initiator, boolean arg_notification, TWFname arg_target_actors,
			TWFname arg_creation_group, TWFname arg_collaborative_group, int arg_priority, TWFdate arg_guarantee_date,
			TWFdate arg_limitate_date, TWFname arg_external_name, TWFname arg_workflow_name) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfStartNewCase", TWFiRmiRuntimeFactory.class);
			if (servantObject == null)
				return wfStartNewCase(sessionHandle, actorId, loginId, priority, arg_initiator, arg_notification, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_priority, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name);
			try {
				// The index layout matches wfNewCaseWithInitiator, with the guarantee date at 4
				// and the limit date at 5.
				final Object[] $copies = Util.copyObjects(new Object[] {arg_initiator, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name}, _orb());
				final TWFname arg_initiator_copy = (TWFname) $copies[0];
				final TWFname arg_target_actors_copy = (TWFname) $copies[1];
				final TWFname arg_creation_group_copy = (TWFname) $copies[2];
				final TWFname arg_collaborative_group_copy = (TWFname) $copies[3];
				final TWFdate arg_guarantee_date_copy = (TWFdate) $copies[4];
				final TWFdate arg_limitate_date_copy = (TWFdate) $copies[5];
				final TWFname arg_external_name_copy = (TWFname) $copies[6];
				final TWFname arg_workflow_name_copy = (TWFname) $copies[7];
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				final TWFworkcaseRef $result = (TWFworkcaseRef) Util.copyObject(servant.wfStartNewCase(sessionHandle, actorId, loginId, priority, arg_initiator_copy, arg_notification, arg_target_actors_copy, arg_creation_group_copy, arg_collaborative_group_copy, arg_priority, arg_guarantee_date_copy, arg_limitate_date_copy, arg_external_name_copy, arg_workflow_name_copy), _orb());
				return $result;
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					// Only the operation name separates this request from wfNewCaseWithInitiator
					// and wfStartNewCaseGetNewTasks, which write the same fourteen parameters.
					final OutputStream $out = (OutputStream) _request("wfStartNewCase", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					$out.write_value(arg_initiator, TWFname.class);
					$out.write_boolean(arg_notification);
					$out.write_value(arg_target_actors, TWFname.class);
					$out.write_value(arg_creation_group, TWFname.class);
					$out.write_value(arg_collaborative_group, TWFname.class);
					$out.write_long(arg_priority);
					$out.write_value(arg_guarantee_date, TWFdate.class);
					$out.write_value(arg_limitate_date, TWFdate.class);
					$out.write_value(arg_external_name, TWFname.class);
					$out.write_value(arg_workflow_name, TWFname.class);
					$in = (InputStream) _invoke($out);
					// The reply holds a single TWFworkcaseRef value.
					final TWFworkcaseRef $result = (TWFworkcaseRef) $in.read_value(TWFworkcaseRef.class);
					return $result;
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the fourteen original arguments.
					return wfStartNewCase(sessionHandle, actorId, loginId, priority, arg_initiator, arg_notification, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_priority, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Takes the same parameters in the same wire order as wfStartNewCase, but yields a TWFTtask,
     * which is copied and read using that class.
     */
    public TWFTtask wfStartNewCaseGetNewTasks(int sessionHandle, int actorId, int loginId,
			int priority, TWFname arg_initiator, boolean notification, TWFname arg_target_actors,
			TWFname arg_creation_group, TWFname arg_collaborative_group, int arg_priority, TWFdate arg_guarantee_date,
			TWFdate arg_limitate_date, TWFname arg_external_name, TWFname arg_workflow_name) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfStartNewCaseGetNewTasks", TWFiRmiRuntimeFactory.class);
			if (servantObject == null)
				return wfStartNewCaseGetNewTasks(sessionHandle, actorId, loginId, priority, arg_initiator, notification, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_priority, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name);
			try {
				final Object[] $copies = Util.copyObjects(new Object[] {arg_initiator, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name}, _orb());
				final TWFname arg_initiator_copy = (TWFname) $copies[0];
				final TWFname arg_target_actors_copy = (TWFname) $copies[1];
				final TWFname arg_creation_group_copy = (TWFname) $copies[2];
				final TWFname arg_collaborative_group_copy = (TWFname) $copies[3];
				final TWFdate arg_guarantee_date_copy = (TWFdate) $copies[4];
				final TWFdate arg_limitate_date_copy = (TWFdate) $copies[5];
				final TWFname arg_external_name_copy = (TWFname) $copies[6];
				final TWFname arg_workflow_name_copy = (TWFname) $copies[7];
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				// The TWFTtask result is copied through the ORB before it is returned.
				final TWFTtask $result = (TWFTtask) Util.copyObject(servant.wfStartNewCaseGetNewTasks(sessionHandle, actorId, loginId, priority, arg_initiator_copy, notification, arg_target_actors_copy, arg_creation_group_copy, arg_collaborative_group_copy, arg_priority, arg_guarantee_date_copy, arg_limitate_date_copy, arg_external_name_copy, arg_workflow_name_copy), _orb());
				return $result;
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final OutputStream $out = (OutputStream) _request("wfStartNewCaseGetNewTasks", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					$out.write_value(arg_initiator, TWFname.class);
					$out.write_boolean(notification);
					$out.write_value(arg_target_actors, TWFname.class);
					$out.write_value(arg_creation_group, TWFname.class);
					$out.write_value(arg_collaborative_group, TWFname.class);
					$out.write_long(arg_priority);
					$out.write_value(arg_guarantee_date, TWFdate.class);
					$out.write_value(arg_limitate_date, TWFdate.class);
					$out.write_value(arg_external_name, TWFname.class);
					$out.write_value(arg_workflow_name, TWFname.class);
					$in = (InputStream) _invoke($out);
					// read_value is given TWFTtask.class, so the reply is read as that value type.
					final TWFTtask $result = (TWFTtask) $in.read_value(TWFTtask.class);
					return $result;
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the fourteen original arguments.
					return wfStartNewCaseGetNewTasks(sessionHandle, actorId, loginId, priority, arg_initiator, notification, arg_target_actors, arg_creation_group, arg_collaborative_group, arg_priority, arg_guarantee_date, arg_limitate_date, arg_external_name, arg_workflow_name);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * A void operation whose only object argument is one TWFname. With a single object, the local
     * path uses Util.copyObject instead of copyObjects.
     */
    public void wfUpdateCalendar(int sessionHandle, int actorId, int loginId, int priority,
			TWFname arg_url) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfUpdateCalendar", TWFiRmiRuntimeFactory.class);
			if (servantObject == null) {
				wfUpdateCalendar(sessionHandle, actorId, loginId, priority, arg_url);
				return;
			}
			try {
				// Copying the single TWFname keeps the servant from sharing the caller's instance.
				// A failed copy lands in the catch below.
				final TWFname arg_url_copy = (TWFname) Util.copyObject(arg_url, _orb());
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				servant.wfUpdateCalendar(sessionHandle, actorId, loginId, priority, arg_url_copy);
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final OutputStream $out = (OutputStream) _request("wfUpdateCalendar", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// arg_url is written as a TWFname value after the four ints.
					$out.write_value(arg_url, TWFname.class);
					_invoke($out);
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the five original arguments.
					wfUpdateCalendar(sessionHandle, actorId, loginId, priority, arg_url);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * A void operation that carries only the four leading ints. Nothing needs copying on the local
     * path, and only four IDL longs are written on the remote path.
     */
    public void wfUpdateLdapConfAdmin(int sessionHandle, int actorId, int loginId, int priority)
			throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfUpdateLdapConfAdmin", TWFiRmiRuntimeFactory.class);
			if (servantObject == null) {
				wfUpdateLdapConfAdmin(sessionHandle, actorId, loginId, priority);
				return;
			}
			try {
				// The servant is called with the caller's ints directly.
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				servant.wfUpdateLdapConfAdmin(sessionHandle, actorId, loginId, priority);
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					// The operation name is the only thing that separates this request from
					// wfUpdateLdapConfInfo and wfUpdateLdapConfSched, which write the same four
					// ints.
					final org.omg.CORBA.portable.OutputStream $out = _request("wfUpdateLdapConfAdmin", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					_invoke($out);
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the four original ints.
					wfUpdateLdapConfAdmin(sessionHandle, actorId, loginId, priority);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * Has the same four-int shape as wfUpdateLdapConfAdmin, and is sent under its own operation
     * name.
     */
    public void wfUpdateLdapConfInfo(int sessionHandle, int actorId, int loginId,
			int priority) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfUpdateLdapConfInfo", TWFiRmiRuntimeFactory.class);
			if (servantObject == null) {
				wfUpdateLdapConfInfo(sessionHandle, actorId, loginId, priority);
				return;
			}
			try {
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				servant.wfUpdateLdapConfInfo(sessionHandle, actorId, loginId, priority);
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final org.omg.CORBA.portable.OutputStream $out = _request("wfUpdateLdapConfInfo", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// Success carries no result, so the reply returned by _invoke is not kept.
					_invoke($out);
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					// Sends again with the four original ints.
					wfUpdateLdapConfInfo(sessionHandle, actorId, loginId, priority);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				throw Util.mapSystemException($ex);
			}
		}
	}

    /**
     * The last of the three void operations that take only the four leading ints. Its local and
     * remote paths are the same as those of wfUpdateLdapConfAdmin.
     */
    public void wfUpdateLdapConfSched(int sessionHandle, int actorId, int loginId,
			int priority) throws TWFexception, RemoteException {
		if (Util.isLocal(this)) {
			// @local
			final ServantObject servantObject = _servant_preinvoke("wfUpdateLdapConfSched", TWFiRmiRuntimeFactory.class);
			if (servantObject == null) {
				wfUpdateLdapConfSched(sessionHandle, actorId, loginId, priority);
				return;
			}
			try {
				final TWFiRmiRuntimeFactory servant = (TWFiRmiRuntimeFactory) servantObject.servant;
				servant.wfUpdateLdapConfSched(sessionHandle, actorId, loginId, priority);
			} catch (Throwable $ex) {
				Throwable $exCopy = (Throwable) Util.copyObject($ex, _orb());
				if ($exCopy instanceof TWFexception)
					throw (TWFexception) $exCopy;
				throw Util.wrapException($exCopy);
			} finally {
				_servant_postinvoke(servantObject);
			}
		} else {
			// @remote
			try {
				InputStream $in = null;
				try {
					final org.omg.CORBA.portable.OutputStream $out = _request("wfUpdateLdapConfSched", true);
					$out.write_long(sessionHandle);
					$out.write_long(actorId);
					$out.write_long(loginId);
					$out.write_long(priority);
					// The four ints are the whole request, written in the same order as in every
					// other operation.
					_invoke($out);
				} catch (ApplicationException $ex) {
					$in = (InputStream) $ex.getInputStream();
					final String $_id = $in.read_string();
					if ($_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception) $in.read_value(TWFexception.class);
					else
						throw new UnexpectedException($_id);
				} catch (RemarshalException $ex) {
					wfUpdateLdapConfSched(sessionHandle, actorId, loginId, priority);
				} finally {
					_releaseReply($in);
				}
			} catch (SystemException $ex) {
				// System exceptions are mapped here just as in the other operations, so callers
				// see RemoteException for ORB and transport failures from any of them.
				throw Util.mapSystemException($ex);
			}
		}
	}

}
