/*
 * Client-side proxy for the TWFiRmiBuildtimePerformer interface, which either sends each call over
 * IIOP to a remote object or hands it to a servant in the same ORB. Every operation except _ids
 * first asks Util.isLocal which path to take. On the remote path the stub writes four int
 * arguments, then the operation's value-type and short arguments, into a request stream, invokes
 * it, and reads back a return value or a user exception. On the local path it borrows the servant
 * through _servant_preinvoke and copies arguments in and results and exceptions out, so caller and
 * servant work on separate objects, then releases the servant in a finally block. A TWFexception
 * reaches the caller as a TWFexception on both paths; CORBA system failures, unknown exception ids
 * and other throwables are converted into java.rmi forms. The stub keeps no state of its own
 * beyond its inherited delegate and the static repository-id array.
 */
package fr.w4.buildtime.dynamic;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Extending javax.rmi.CORBA.Stub supplies _request, _invoke, _releaseReply, _orb and the servant
 * pre/post-invoke hooks used by every method below. Implementing the remote interface lets callers
 * hold this object as a TWFiRmiBuildtimePerformer, whichever path a call ends up taking.
 */
public class _TWFiRmiBuildtimePerformer_Stub extends Stub
	implements TWFiRmiBuildtimePerformer {

	/**
	 * Reports the repository ids this stub answers to. ORB type checks and narrowing compare
	 * against this list, so it has to name the same interface the servant side registers.
	 */
	public String[] _ids () {
		return __ids;
	}
	/**
	 * A single RMI-style repository id that names the remote interface by its Java class name. It
	 * is the only entry, so this stub claims exactly one type.
	 */
	private final static String[] __ids = {
		"RMI:fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer:0000000000000000"
		};

	/**
	 * Sends the four int arguments plus a TWFmap to the addToMap operation and returns nothing. A
	 * call ends in one of three ways: a normal return, a TWFexception, or a RemoteException. The
	 * step comments in this method describe the pattern that the later operations share.
	 */
	public void addToMap (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFmap map) throws fr.w4.TWFexception, RemoteException
	{
		// isLocal is true when the reference points at an object in this same ORB. In that case
		// the call skips marshalling entirely and goes to the servant through the else branch.
		if (!Util.isLocal(this)) {
			try {
				// Declared outside the inner try so the finally block can see it. In this void
				// method it stays null on a normal return, because the reply from _invoke is not
				// kept; it is set only when a user exception's stream has to be read.
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// The second argument, true, requests a two-way call. _invoke therefore waits
					// for the reply and can report user exceptions and remarshal requests back to
					// this code.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("addToMap", true);
					// The four ints go out as 32-bit CORBA longs in exactly this order, and the
					// body is read back by position. For example, sessionHandle 7, actorId 3,
					// loginId 12, priority 0 produce those four values in that sequence, followed
					// by the value-encoded map.
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// map is written as a CORBA value type, with TWFmap.class as the declared
					// type, after all the primitive arguments.
					out.write_value (map, fr.w4.buildtime.dynamic.TWFmap.class);
					// The reply is not read because addToMap has no result. A user exception
					// raised by the server comes back as ApplicationException, and a request that
					// must be sent again comes back as RemarshalException.
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// An exception reply stream begins with the exception's repository id, and
					// that string decides how the rest of the stream is decoded.
					String _id = in.read_string ();
					// Only this one id is recognised. Its body is read as a TWFexception value and
					// thrown to the caller. Any other id is reported as UnexpectedException
					// carrying the id text.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The ORB asks for a remarshal when the request has to be resent, for instance
					// after a location forward. The method calls itself with the same arguments,
					// which rechecks locality and builds a fresh request from the start.
					addToMap (sessionHandle, actorId, loginId, priority, map);
				} finally {
					// Runs on every exit from the inner try, including exceptions and the retry,
					// and hands the reply stream back to the ORB.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// A CORBA SystemException from request building, invocation or reading is
				// converted into the matching java.rmi exception, so callers only see the checked
				// types this method declares.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Asks the ORB for the servant and passes the interface class the servant must
			// implement for a direct Java call.
			ServantObject so = _servant_preinvoke ("addToMap", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// A null ServantObject means the servant cannot be used directly right now. Calling
			// the method again re-runs isLocal, which may then route the call over the remote path
			// instead.
			if (so == null) {
				addToMap (sessionHandle, actorId, loginId, priority, map);
				// Returning here keeps the servant code below from running a second time after the
				// retry has already done the work.
				return;
			}
			try {
				// Copies map through the stub's ORB before the servant sees it, which gives
				// pass-by-value behaviour: anything the servant changes in its argument does not
				// show up in the caller's object.
				fr.w4.buildtime.dynamic.TWFmap mapCopy = (fr.w4.buildtime.dynamic.TWFmap) Util.copyObject (map, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).addToMap (sessionHandle, actorId, loginId, priority, mapCopy);
			} catch (Throwable ex) {
				// The exception is copied too, so the caller gets its own instance. This catch
				// also handles failures raised while copying the argument, not only those from the
				// servant itself.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				// TWFexception is the declared application exception, so its copy is rethrown with
				// its type unchanged.
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Any other throwable is passed through Util.wrapException, which produces the
				// client-side exception for what the implementation threw.
				throw Util.wrapException (exCopy);
			} finally {
				// Pairs with _servant_preinvoke on every path, success or failure, so the ORB can
				// release the servant it lent out.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Creates a TWFactivity through the createActivity operation. It has the same single-value
	 * shape as addToMap, so any change to error handling made there needs the same change here to
	 * keep the operations consistent.
	 */
	public void createActivity (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFactivity activity) throws fr.w4.TWFexception, RemoteException
	{
		// Decides per call, not per stub, whether to marshal. A stub that was local can fall back
		// to the remote branch through the null-servant retry below.
		if (!Util.isLocal(this)) {
			try {
				// Stays null on success because this void call discards the reply stream.
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// The operation name string is how the remote side chooses what to run. A
					// mismatch would reach a different or unknown operation even though the local
					// branch, which calls the Java method directly, would still work.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createActivity", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// activity is the only value argument and follows the four longs in the
					// request body.
					out.write_value (activity, fr.w4.buildtime.dynamic.TWFactivity.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception's repository id is read first. Only after matching it can the
					// body be decoded with the right type.
					String _id = in.read_string ();
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The partly built request is abandoned and createActivity starts over with
					// the original arguments.
					createActivity (sessionHandle, actorId, loginId, priority, activity);
				} finally {
					// Releases whichever stream was obtained from an ApplicationException. It is
					// still null if none was.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Translates CORBA system failures into the RemoteException family named in the
				// signature.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Lends out the collocated servant only if it implements TWFiRmiBuildtimePerformer.
			ServantObject so = _servant_preinvoke ("createActivity", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// No servant was granted, so the call is repeated from the top, where isLocal is
			// evaluated again.
			if (so == null) {
				createActivity (sessionHandle, actorId, loginId, priority, activity);
				return;
			}
			try {
				// The servant receives a copy, so changes it makes to the activity do not reach
				// the caller's object.
				fr.w4.buildtime.dynamic.TWFactivity activityCopy = (fr.w4.buildtime.dynamic.TWFactivity) Util.copyObject (activity, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createActivity (sessionHandle, actorId, loginId, priority, activityCopy);
			} catch (Throwable ex) {
				// Copying the thrown exception keeps the caller from holding a reference the
				// servant also holds.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Non-application throwables, including runtime failures in the servant, go
				// through wrapException.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant whatever the outcome of the copy or the call.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * The only create operation here with two value arguments: a TWFactor and a TWFname, sent in
	 * that order after the four ints. Locally, both are copied in one step.
	 */
	public void createActor (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFactor actor, fr.w4.basic.TWFname name) throws fr.w4.TWFexception, RemoteException
	{
		// Collocated objects skip the wire encoding below.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Opens a two-way request for createActor. The reply is not read on success
					// because the method returns void.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createActor", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// actor is written before name; swapping these two writes would make the
					// remote side decode each value as the other's type.
					out.write_value (actor, fr.w4.buildtime.dynamic.TWFactor.class);
					// name is the last item in the request body.
					out.write_value (name, fr.w4.basic.TWFname.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The id string tells a recognised application exception apart from an unknown
					// one.
					String _id = in.read_string ();
					// On a match the payload is a TWFexception value; otherwise the id itself
					// becomes the UnexpectedException message.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Resends with both value arguments marshalled again from the caller's
					// original objects.
					createActor (sessionHandle, actorId, loginId, priority, actor, name);
				} finally {
					// Frees any exception reply stream taken above.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exceptions raised during the retry are already converted inside the
				// nested call, so this line handles the ones from the current attempt.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Requests the local servant for createActor.
			ServantObject so = _servant_preinvoke ("createActor", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// The fallback covers the case where the ORB declines a direct call.
			if (so == null) {
				createActor (sessionHandle, actorId, loginId, priority, actor, name);
				return;
			}
			try {
				// Copies both arguments in one copyObjects call instead of two copyObject calls.
				// This keeps sharing between them: if actor and name refer to a common object,
				// their copies refer to one common copy as well.
				Object[] args_copy = Util.copyObjects (new Object[] {actor, name}, _orb ());
				// Index 0 holds the copy of actor because actor is first in the array built above.
				fr.w4.buildtime.dynamic.TWFactor actorCopy = (fr.w4.buildtime.dynamic.TWFactor) args_copy[0];
				// Index 1 holds the copy of name; changing the array order without changing these
				// indices would make the casts fail.
				fr.w4.basic.TWFname nameCopy = (fr.w4.basic.TWFname) args_copy[1];
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createActor (sessionHandle, actorId, loginId, priority, actorCopy, nameCopy);
			} catch (Throwable ex) {
				// The exception copy is made with the same ORB as the argument copies.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Turns anything other than TWFexception into the client-side exception form.
				throw Util.wrapException (exCopy);
			} finally {
				// Ends the servant borrowing begun by _servant_preinvoke.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFbusinessType to createBusinessType. One value argument means the local branch
	 * needs a single copyObject call.
	 */
	public void createBusinessType (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFbusinessType businessType) throws fr.w4.TWFexception, RemoteException
	{
		// The locality check comes first so that a collocated call never builds a CORBA stream.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way request for createBusinessType; the reply body is ignored because
					// nothing is returned.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createBusinessType", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The business type follows the ints as the last item written.
					out.write_value (businessType, fr.w4.buildtime.dynamic.TWFbusinessType.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The id string is read before anything else in the exception stream.
					String _id = in.read_string ();
					// Exact string comparison: an id that differs in any character is treated as
					// unexpected.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry marshals businessType again from the caller's instance, not from a
					// partial stream.
					createBusinessType (sessionHandle, actorId, loginId, priority, businessType);
				} finally {
					// Runs after the retry as well, releasing this attempt's stream if one was
					// taken.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Keeps CORBA-level failures inside the java.rmi exception hierarchy.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Local servant lookup for createBusinessType.
			ServantObject so = _servant_preinvoke ("createBusinessType", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Null forces a fresh pass through the method so the remote route can be taken.
			if (so == null) {
				createBusinessType (sessionHandle, actorId, loginId, priority, businessType);
				return;
			}
			try {
				// The servant gets a copy of businessType, so the caller's instance cannot be
				// changed through this call.
				fr.w4.buildtime.dynamic.TWFbusinessType businessTypeCopy = (fr.w4.buildtime.dynamic.TWFbusinessType) Util.copyObject (businessType, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createBusinessType (sessionHandle, actorId, loginId, priority, businessTypeCopy);
			} catch (Throwable ex) {
				// A failure while copying the argument is also caught here and reported through
				// the same exception mapping.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wraps non-application exceptions before they reach the caller.
				throw Util.wrapException (exCopy);
			} finally {
				// Returns the servant to the ORB.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFdomain to createDomain. The request body holds the four ints, then the domain
	 * value.
	 */
	public void createDomain (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFdomain domain) throws fr.w4.TWFexception, RemoteException
	{
		// Local references take the servant branch below; remote ones build a GIOP request.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// The operation is named by string, so this text and the Java method name are
					// kept in step by hand.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createDomain", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The domain is written after priority, matching its position in the parameter
					// list.
					out.write_value (domain, fr.w4.buildtime.dynamic.TWFdomain.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception stream's first field is its repository id.
					String _id = in.read_string ();
					// Known application exception: decode it as TWFexception. Anything else:
					// UnexpectedException with the id.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Repeats createDomain in full when the ORB asks for the request to be
					// marshalled again.
					createDomain (sessionHandle, actorId, loginId, priority, domain);
				} finally {
					// Stream cleanup happens whether the attempt succeeded, failed or was retried.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Converts CORBA system exceptions to RemoteException forms.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Obtains the collocated servant for createDomain.
			ServantObject so = _servant_preinvoke ("createDomain", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Without a servant, the call restarts and may go over the wire.
			if (so == null) {
				createDomain (sessionHandle, actorId, loginId, priority, domain);
				return;
			}
			try {
				// By-value copy of domain for the servant, made with this stub's ORB.
				fr.w4.buildtime.dynamic.TWFdomain domainCopy = (fr.w4.buildtime.dynamic.TWFdomain) Util.copyObject (domain, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createDomain (sessionHandle, actorId, loginId, priority, domainCopy);
			} catch (Throwable ex) {
				// The caller receives a copy of whatever the servant threw, not the object itself.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Non-TWFexception throwables are wrapped for the client.
				throw Util.wrapException (exCopy);
			} finally {
				// Always paired with the preinvoke above, even when copying fails.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFlanguage to createLanguage. Its counterpart deleteLanguage identifies the
	 * language by TWFname instead.
	 */
	public void createLanguage (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFlanguage language) throws fr.w4.TWFexception, RemoteException
	{
		// Chooses between marshalling and a direct servant call.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Opens the createLanguage request with a reply expected.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createLanguage", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// language goes last in the body.
					out.write_value (language, fr.w4.buildtime.dynamic.TWFlanguage.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Reads the exception id to decide how to decode the rest.
					String _id = in.read_string ();
					// Only the TWFexception id is mapped to a typed exception.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Remarshal restarts createLanguage with the caller's arguments.
					createLanguage (sessionHandle, actorId, loginId, priority, language);
				} finally {
					// Releases the reply stream, if any, for this attempt.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Maps CORBA failures to java.rmi exceptions.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Requests the servant for createLanguage.
			ServantObject so = _servant_preinvoke ("createLanguage", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Null means no direct call now; recurse to choose again.
			if (so == null) {
				createLanguage (sessionHandle, actorId, loginId, priority, language);
				return;
			}
			try {
				// Copies language so the servant works on its own instance.
				fr.w4.buildtime.dynamic.TWFlanguage languageCopy = (fr.w4.buildtime.dynamic.TWFlanguage) Util.copyObject (language, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createLanguage (sessionHandle, actorId, loginId, priority, languageCopy);
			} catch (Throwable ex) {
				// Copies the thrown exception back for the caller.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wraps throwables other than TWFexception.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the borrowed servant.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFmap to createMap. The request layout is identical to addToMap's and only the
	 * operation name differs, so the two are told apart on the far side by name alone.
	 */
	public void createMap (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFmap map) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check for createMap.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// The operation string is the only thing separating this request from
					// addToMap's.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createMap", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The map value is written after the four longs.
					out.write_value (map, fr.w4.buildtime.dynamic.TWFmap.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// First field of the exception stream: the repository id.
					String _id = in.read_string ();
					// Decodes the declared exception or reports the id as unexpected.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Rebuilds and resends the request when the ORB asks for a remarshal.
					createMap (sessionHandle, actorId, loginId, priority, map);
				} finally {
					// Cleanup for the exception reply stream.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exceptions become RemoteException types.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for createMap.
			ServantObject so = _servant_preinvoke ("createMap", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Falls back to a fresh call when the ORB gives no servant.
			if (so == null) {
				createMap (sessionHandle, actorId, loginId, priority, map);
				return;
			}
			try {
				// The map copy keeps the caller's map untouched by the servant.
				fr.w4.buildtime.dynamic.TWFmap mapCopy = (fr.w4.buildtime.dynamic.TWFmap) Util.copyObject (map, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createMap (sessionHandle, actorId, loginId, priority, mapCopy);
			} catch (Throwable ex) {
				// The exception copy keeps the servant's exception object away from the caller.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Non-application exceptions are wrapped.
				throw Util.wrapException (exCopy);
			} finally {
				// Ends the servant use.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFprocAttribute to createProcAttribute, using the single-value pattern.
	 */
	public void createProcAttribute (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFprocAttribute procAttribute) throws fr.w4.TWFexception, RemoteException
	{
		// Decides between the remote and collocated routes.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way request named createProcAttribute.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createProcAttribute", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The proc attribute value follows the ints.
					out.write_value (procAttribute, fr.w4.buildtime.dynamic.TWFprocAttribute.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id is read as a string before any payload.
					String _id = in.read_string ();
					// Matches only the declared exception id.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Remarshal retry with unchanged arguments.
					createProcAttribute (sessionHandle, actorId, loginId, priority, procAttribute);
				} finally {
					// Releases the stream taken from an ApplicationException, if any.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Converts system exceptions.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Gets the local servant if one is available.
			ServantObject so = _servant_preinvoke ("createProcAttribute", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Null servant leads to a full retry of the call.
			if (so == null) {
				createProcAttribute (sessionHandle, actorId, loginId, priority, procAttribute);
				return;
			}
			try {
				// Copy of procAttribute handed to the servant.
				fr.w4.buildtime.dynamic.TWFprocAttribute procAttributeCopy = (fr.w4.buildtime.dynamic.TWFprocAttribute) Util.copyObject (procAttribute, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createProcAttribute (sessionHandle, actorId, loginId, priority, procAttributeCopy);
			} catch (Throwable ex) {
				// Exception copy for the caller.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap for anything besides TWFexception.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends three value arguments, a TWFprocedure, a TWFicn and a TWFTprocVariable, to
	 * createProcedure. Locally, all three are copied together so any sharing among them is kept.
	 */
	public void createProcedure (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFprocedure procedure, fr.w4.buildtime.dynamic.TWFicn icn, fr.w4.buildtime.basic.TWFTprocVariable procVariable) throws fr.w4.TWFexception, RemoteException
	{
		// Route selection for createProcedure.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way request; the void result means only exceptions are read from
					// replies.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createProcedure", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The three values are written in parameter order: procedure, then icn, then
					// procVariable.
					out.write_value (procedure, fr.w4.buildtime.dynamic.TWFprocedure.class);
					out.write_value (icn, fr.w4.buildtime.dynamic.TWFicn.class);
					// procVariable is declared as a buildtime.basic type while the other two come
					// from buildtime.dynamic; each write names its own class.
					out.write_value (procVariable, fr.w4.buildtime.basic.TWFTprocVariable.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id first.
					String _id = in.read_string ();
					// Only the declared id yields a typed TWFexception.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Retry passes all three value arguments through again, so they are marshalled
					// afresh.
					createProcedure (sessionHandle, actorId, loginId, priority, procedure, icn, procVariable);
				} finally {
					// Releases the reply stream after each attempt.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exceptions become java.rmi exceptions.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Collocated servant request for createProcedure.
			ServantObject so = _servant_preinvoke ("createProcedure", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Without a servant the call starts over.
			if (so == null) {
				createProcedure (sessionHandle, actorId, loginId, priority, procedure, icn, procVariable);
				return;
			}
			try {
				// One copyObjects call over all three arguments keeps any references they share
				// with one another consistent in the copies.
				Object[] args_copy = Util.copyObjects (new Object[] {procedure, icn, procVariable}, _orb ());
				// Slot 0 corresponds to procedure, the first element of the array above.
				fr.w4.buildtime.dynamic.TWFprocedure procedureCopy = (fr.w4.buildtime.dynamic.TWFprocedure) args_copy[0];
				// Slot 1 is the icn copy.
				fr.w4.buildtime.dynamic.TWFicn icnCopy = (fr.w4.buildtime.dynamic.TWFicn) args_copy[1];
				// Slot 2 is the procVariable copy; these three indices must follow the array
				// order.
				fr.w4.buildtime.basic.TWFTprocVariable procVariableCopy = (fr.w4.buildtime.basic.TWFTprocVariable) args_copy[2];
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createProcedure (sessionHandle, actorId, loginId, priority, procedureCopy, icnCopy, procVariableCopy);
			} catch (Throwable ex) {
				// Exception copy back to the caller.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wraps other exceptions.
				throw Util.wrapException (exCopy);
			} finally {
				// Ends the servant use after the copy or the call, even if either fails.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFrole to createRole in the single-value form.
	 */
	public void createRole (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFrole role) throws fr.w4.TWFexception, RemoteException
	{
		// Local calls skip the stream encoding.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for createRole with a reply expected.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createRole", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The role value closes the request body.
					out.write_value (role, fr.w4.buildtime.dynamic.TWFrole.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Reads the repository id of the user exception.
					String _id = in.read_string ();
					// Typed decoding only for the declared exception id.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The ORB asked for a resend, so the method restarts.
					createRole (sessionHandle, actorId, loginId, priority, role);
				} finally {
					// Stream release in all cases.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// CORBA system exceptions are mapped.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for createRole.
			ServantObject so = _servant_preinvoke ("createRole", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Restarts the call if no servant was provided.
			if (so == null) {
				createRole (sessionHandle, actorId, loginId, priority, role);
				return;
			}
			try {
				// The servant receives an independent copy of role.
				fr.w4.buildtime.dynamic.TWFrole roleCopy = (fr.w4.buildtime.dynamic.TWFrole) Util.copyObject (role, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createRole (sessionHandle, actorId, loginId, priority, roleCopy);
			} catch (Throwable ex) {
				// The caller receives an independent copy of the exception.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Client-side wrapping of other exceptions.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFserver to createServer. It mirrors modifyServer except for the operation name.
	 */
	public void createServer (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFserver server) throws fr.w4.TWFexception, RemoteException
	{
		// Chooses the path for createServer.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Operation name createServer on a two-way request.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("createServer", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// server is the only value argument and is written last.
					out.write_value (server, fr.w4.buildtime.dynamic.TWFserver.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id is read before its body.
					String _id = in.read_string ();
					// A match gives TWFexception; no match gives UnexpectedException.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Resends the whole request after a remarshal.
					createServer (sessionHandle, actorId, loginId, priority, server);
				} finally {
					// Releases this attempt's reply stream.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Maps CORBA system exceptions.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Asks for a direct servant.
			ServantObject so = _servant_preinvoke ("createServer", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Null servant triggers a fresh attempt.
			if (so == null) {
				createServer (sessionHandle, actorId, loginId, priority, server);
				return;
			}
			try {
				// By-value copy of server for the servant.
				fr.w4.buildtime.dynamic.TWFserver serverCopy = (fr.w4.buildtime.dynamic.TWFserver) Util.copyObject (server, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).createServer (sessionHandle, actorId, loginId, priority, serverCopy);
			} catch (Throwable ex) {
				// The thrown exception is copied for the caller.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wraps throwables other than TWFexception.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release on every path.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * The only operation here that mixes a value argument with a trailing short: a TWFname
	 * followed by a mode passed as a Java short.
	 */
	public void deleteLanguage (int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFname name, short mode) throws fr.w4.TWFexception, RemoteException
	{
		// Locality check for deleteLanguage.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way deleteLanguage request.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("deleteLanguage", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The name value comes before mode, in parameter order.
					out.write_value (name, fr.w4.basic.TWFname.class);
					// mode goes out as a 16-bit CORBA short, so its full range from -32768 to
					// 32767 passes unchanged.
					out.write_short (mode);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id starts the reply stream.
					String _id = in.read_string ();
					// Only the declared id is decoded as TWFexception.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Retries with the same name and mode.
					deleteLanguage (sessionHandle, actorId, loginId, priority, name, mode);
				} finally {
					// Cleanup of the exception stream.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System-exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant request for deleteLanguage.
			ServantObject so = _servant_preinvoke ("deleteLanguage", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Null leads to another attempt from the top.
			if (so == null) {
				deleteLanguage (sessionHandle, actorId, loginId, priority, name, mode);
				return;
			}
			try {
				// Only name is copied. mode is a primitive, so the servant receives its value
				// directly.
				fr.w4.basic.TWFname nameCopy = (fr.w4.basic.TWFname) Util.copyObject (name, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).deleteLanguage (sessionHandle, actorId, loginId, priority, nameCopy, mode);
			} catch (Throwable ex) {
				// Copies the exception for the caller.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wraps other exceptions.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * The first operation here that returns a value. It sends a TWFgraphic and reads back a
	 * TWFblob; on the local path both the argument and the result are copied.
	 */
	public fr.w4.basic.TWFblob marshallGraphics (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.basic.TWFgraphic graphic) throws fr.w4.TWFexception, RemoteException
	{
		// Path selection for marshallGraphics.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// A reply is expected because the result travels back in it.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("marshallGraphics", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// graphic is the only value argument.
					out.write_value (graphic, fr.w4.buildtime.basic.TWFgraphic.class);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// The blob is read inside the try. Java evaluates the return expression before
					// the finally block runs, so the stream is released only after decoding is
					// done.
					return (fr.w4.basic.TWFblob) in.read_value (fr.w4.basic.TWFblob.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// On an application exception the id is read first.
					String _id = in.read_string ();
					// The declared exception is decoded; any other id becomes UnexpectedException.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retried call's result is returned as this call's result.
					return marshallGraphics (sessionHandle, actorId, loginId, priority, graphic);
				} finally {
					// Releases the reply stream, which on success is the one the result was read
					// from.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Maps system exceptions.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for marshallGraphics.
			ServantObject so = _servant_preinvoke ("marshallGraphics", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Without a servant, whatever the fresh call returns is returned.
				return marshallGraphics (sessionHandle, actorId, loginId, priority, graphic);
			}
			try {
				// The servant works on a copy of graphic.
				fr.w4.buildtime.basic.TWFgraphic graphicCopy = (fr.w4.buildtime.basic.TWFgraphic) Util.copyObject (graphic, _orb ());
				// The servant's result is copied before return, so the caller does not share the
				// blob object with the servant.
				fr.w4.basic.TWFblob _result = (fr.w4.basic.TWFblob) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).marshallGraphics (sessionHandle, actorId, loginId, priority, graphicCopy), _orb ());
				// Returns the copied blob.
				return _result;
			} catch (Throwable ex) {
				// The exception is copied back.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Other throwables are wrapped.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant after the result has been copied.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a changed TWFactivity to modifyActivity. The arguments match createActivity; only the
	 * operation name differs.
	 */
	public void modifyActivity (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFactivity activity) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation test.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request named modifyActivity; the reply body is unused.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyActivity", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The activity value is the last item.
					out.write_value (activity, fr.w4.buildtime.dynamic.TWFactivity.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id leads the stream.
					String _id = in.read_string ();
					// TWFexception for the known id, UnexpectedException otherwise.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Remarshal retry.
					modifyActivity (sessionHandle, actorId, loginId, priority, activity);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exceptions are converted.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for modifyActivity.
			ServantObject so = _servant_preinvoke ("modifyActivity", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// A null servant restarts the call.
			if (so == null) {
				modifyActivity (sessionHandle, actorId, loginId, priority, activity);
				return;
			}
			try {
				// The copy isolates the caller's activity from the servant's changes.
				fr.w4.buildtime.dynamic.TWFactivity activityCopy = (fr.w4.buildtime.dynamic.TWFactivity) Util.copyObject (activity, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyActivity (sessionHandle, actorId, loginId, priority, activityCopy);
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap for other throwables.
				throw Util.wrapException (exCopy);
			} finally {
				// Ends the servant use.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFactor to modifyActor. Unlike createActor, no TWFname is sent, so the body holds a
	 * single value.
	 */
	public void modifyActor (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFactor actor) throws fr.w4.TWFexception, RemoteException
	{
		// Decides between remote and local.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way modifyActor request.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyActor", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The actor value follows the four longs.
					out.write_value (actor, fr.w4.buildtime.dynamic.TWFactor.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception stream begins with the id.
					String _id = in.read_string ();
					// Decodes only the declared exception type.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Restarts with the same actor after a remarshal.
					modifyActor (sessionHandle, actorId, loginId, priority, actor);
				} finally {
					// Releases any stream taken.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// CORBA system exceptions are mapped.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for modifyActor.
			ServantObject so = _servant_preinvoke ("modifyActor", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Falls back to a new attempt when no servant is given.
			if (so == null) {
				modifyActor (sessionHandle, actorId, loginId, priority, actor);
				return;
			}
			try {
				// A single copyObject call is enough here because there is only one value
				// argument.
				fr.w4.buildtime.dynamic.TWFactor actorCopy = (fr.w4.buildtime.dynamic.TWFactor) Util.copyObject (actor, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyActor (sessionHandle, actorId, loginId, priority, actorCopy);
			} catch (Throwable ex) {
				// Copies the thrown exception.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wraps the rest.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFbusinessType to modifyBusinessType, the single-value pattern again.
	 */
	public void modifyBusinessType (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFbusinessType businessType) throws fr.w4.TWFexception, RemoteException
	{
		// Locality check.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for modifyBusinessType.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyBusinessType", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The businessType value goes after priority.
					out.write_value (businessType, fr.w4.buildtime.dynamic.TWFbusinessType.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Reads the exception id.
					String _id = in.read_string ();
					// Matches the declared id only.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Retry on remarshal.
					modifyBusinessType (sessionHandle, actorId, loginId, priority, businessType);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Maps system exceptions.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("modifyBusinessType", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Null servant leads to a retry.
			if (so == null) {
				modifyBusinessType (sessionHandle, actorId, loginId, priority, businessType);
				return;
			}
			try {
				// Copy handed to the servant.
				fr.w4.buildtime.dynamic.TWFbusinessType businessTypeCopy = (fr.w4.buildtime.dynamic.TWFbusinessType) Util.copyObject (businessType, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyBusinessType (sessionHandle, actorId, loginId, priority, businessTypeCopy);
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap for other exceptions.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFdomain to modifyDomain. The request body has the same layout as createDomain's.
	 */
	public void modifyDomain (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFdomain domain) throws fr.w4.TWFexception, RemoteException
	{
		// Route selection.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way modifyDomain request.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyDomain", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The domain value follows the ints.
					out.write_value (domain, fr.w4.buildtime.dynamic.TWFdomain.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id comes first.
					String _id = in.read_string ();
					// Declared exception or unexpected id.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Remarshal restart.
					modifyDomain (sessionHandle, actorId, loginId, priority, domain);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("modifyDomain", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Retry when there is no servant.
			if (so == null) {
				modifyDomain (sessionHandle, actorId, loginId, priority, domain);
				return;
			}
			try {
				// The domain copy goes to the servant.
				fr.w4.buildtime.dynamic.TWFdomain domainCopy = (fr.w4.buildtime.dynamic.TWFdomain) Util.copyObject (domain, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyDomain (sessionHandle, actorId, loginId, priority, domainCopy);
			} catch (Throwable ex) {
				// Copy of the thrown exception.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrapping.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFlanguage to modifyLanguage. Like createLanguage, it carries the whole value
	 * rather than just a name.
	 */
	public void modifyLanguage (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFlanguage language) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request named modifyLanguage.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyLanguage", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The language value ends the body.
					out.write_value (language, fr.w4.buildtime.dynamic.TWFlanguage.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id is read.
					String _id = in.read_string ();
					// Only the declared id gives a typed exception.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Resend on remarshal.
					modifyLanguage (sessionHandle, actorId, loginId, priority, language);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("modifyLanguage", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// A null servant restarts the call.
			if (so == null) {
				modifyLanguage (sessionHandle, actorId, loginId, priority, language);
				return;
			}
			try {
				// By-value copy of language.
				fr.w4.buildtime.dynamic.TWFlanguage languageCopy = (fr.w4.buildtime.dynamic.TWFlanguage) Util.copyObject (language, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyLanguage (sessionHandle, actorId, loginId, priority, languageCopy);
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrapping of other exceptions.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFprocAttribute to modifyProcAttribute.
	 */
	public void modifyProcAttribute (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFprocAttribute procAttribute) throws fr.w4.TWFexception, RemoteException
	{
		// Local or remote choice.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way request for modifyProcAttribute.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyProcAttribute", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The procAttribute value follows the ints.
					out.write_value (procAttribute, fr.w4.buildtime.dynamic.TWFprocAttribute.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Reads the exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Retry after a remarshal.
					modifyProcAttribute (sessionHandle, actorId, loginId, priority, procAttribute);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exceptions are mapped.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("modifyProcAttribute", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Null servant means a new attempt.
			if (so == null) {
				modifyProcAttribute (sessionHandle, actorId, loginId, priority, procAttribute);
				return;
			}
			try {
				// The copy keeps the caller's procAttribute unchanged by the servant.
				fr.w4.buildtime.dynamic.TWFprocAttribute procAttributeCopy = (fr.w4.buildtime.dynamic.TWFprocAttribute) Util.copyObject (procAttribute, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyProcAttribute (sessionHandle, actorId, loginId, priority, procAttributeCopy);
			} catch (Throwable ex) {
				// Copy of the exception.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFprocedure and a TWFicn to modifyProcedure. Compared with createProcedure it has
	 * no TWFTprocVariable, so the body ends after icn.
	 */
	public void modifyProcedure (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFprocedure procedure, fr.w4.buildtime.dynamic.TWFicn icn) throws fr.w4.TWFexception, RemoteException
	{
		// Path selection.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for modifyProcedure.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyProcedure", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// procedure is written first, then icn.
					out.write_value (procedure, fr.w4.buildtime.dynamic.TWFprocedure.class);
					// icn is the final value in this request.
					out.write_value (icn, fr.w4.buildtime.dynamic.TWFicn.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id leads.
					String _id = in.read_string ();
					// Declared exception or UnexpectedException.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Restarts with both values after a remarshal.
					modifyProcedure (sessionHandle, actorId, loginId, priority, procedure, icn);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for modifyProcedure.
			ServantObject so = _servant_preinvoke ("modifyProcedure", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// A null servant restarts the call.
			if (so == null) {
				modifyProcedure (sessionHandle, actorId, loginId, priority, procedure, icn);
				return;
			}
			try {
				// Both values are copied together so any references they share stay shared in the
				// copies.
				Object[] args_copy = Util.copyObjects (new Object[] {procedure, icn}, _orb ());
				// Index 0 corresponds to procedure.
				fr.w4.buildtime.dynamic.TWFprocedure procedureCopy = (fr.w4.buildtime.dynamic.TWFprocedure) args_copy[0];
				// Index 1 corresponds to icn.
				fr.w4.buildtime.dynamic.TWFicn icnCopy = (fr.w4.buildtime.dynamic.TWFicn) args_copy[1];
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyProcedure (sessionHandle, actorId, loginId, priority, procedureCopy, icnCopy);
			} catch (Throwable ex) {
				// Copies the exception.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wraps other throwables.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends the same three values as createProcedure, procedure, icn and procVariable, but to the
	 * modifyProcedureEx operation. In effect it is modifyProcedure with a trailing
	 * TWFTprocVariable added.
	 */
	public void modifyProcedureEx (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFprocedure procedure, fr.w4.buildtime.dynamic.TWFicn icn, fr.w4.buildtime.basic.TWFTprocVariable procVariable) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request named modifyProcedureEx; the suffix is part of the string the remote
					// side dispatches on.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyProcedureEx", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// Value order on the wire: procedure, icn, procVariable.
					out.write_value (procedure, fr.w4.buildtime.dynamic.TWFprocedure.class);
					out.write_value (icn, fr.w4.buildtime.dynamic.TWFicn.class);
					// The extra argument compared with modifyProcedure is written last, so the
					// first two values sit at the same positions as in that request.
					out.write_value (procVariable, fr.w4.buildtime.basic.TWFTprocVariable.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id is read first.
					String _id = in.read_string ();
					// Typed decoding for the declared id only.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// A remarshal resends all three values.
					modifyProcedureEx (sessionHandle, actorId, loginId, priority, procedure, icn, procVariable);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exceptions are mapped.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("modifyProcedureEx", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Retry when the ORB gives no servant.
			if (so == null) {
				modifyProcedureEx (sessionHandle, actorId, loginId, priority, procedure, icn, procVariable);
				return;
			}
			try {
				// One joint copy of all three arguments keeps any sharing among them.
				Object[] args_copy = Util.copyObjects (new Object[] {procedure, icn, procVariable}, _orb ());
				// Slot 0 is the procedure copy.
				fr.w4.buildtime.dynamic.TWFprocedure procedureCopy = (fr.w4.buildtime.dynamic.TWFprocedure) args_copy[0];
				// Slot 1 is the icn copy.
				fr.w4.buildtime.dynamic.TWFicn icnCopy = (fr.w4.buildtime.dynamic.TWFicn) args_copy[1];
				// Slot 2 is the procVariable copy.
				fr.w4.buildtime.basic.TWFTprocVariable procVariableCopy = (fr.w4.buildtime.basic.TWFTprocVariable) args_copy[2];
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyProcedureEx (sessionHandle, actorId, loginId, priority, procedureCopy, icnCopy, procVariableCopy);
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrapping.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFrole to modifyRole.
	 */
	public void modifyRole (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFrole role) throws fr.w4.TWFexception, RemoteException
	{
		// Local or remote.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way modifyRole request.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyRole", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The role value follows the four longs.
					out.write_value (role, fr.w4.buildtime.dynamic.TWFrole.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id match.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Remarshal retry.
					modifyRole (sessionHandle, actorId, loginId, priority, role);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("modifyRole", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Null servant means a retry.
			if (so == null) {
				modifyRole (sessionHandle, actorId, loginId, priority, role);
				return;
			}
			try {
				// The role copy for the servant.
				fr.w4.buildtime.dynamic.TWFrole roleCopy = (fr.w4.buildtime.dynamic.TWFrole) Util.copyObject (role, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyRole (sessionHandle, actorId, loginId, priority, roleCopy);
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Sends a TWFserver to modifyServer.
	 */
	public void modifyServer (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFserver server) throws fr.w4.TWFexception, RemoteException
	{
		// Route selection.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for modifyServer.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("modifyServer", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The server value ends the body.
					out.write_value (server, fr.w4.buildtime.dynamic.TWFserver.class);
					_invoke (out);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id is read.
					String _id = in.read_string ();
					// Only the declared id is decoded as TWFexception.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Resend after a remarshal.
					modifyServer (sessionHandle, actorId, loginId, priority, server);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("modifyServer", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			// Retry with no servant.
			if (so == null) {
				modifyServer (sessionHandle, actorId, loginId, priority, server);
				return;
			}
			try {
				// The copy isolates the caller's server object.
				fr.w4.buildtime.dynamic.TWFserver serverCopy = (fr.w4.buildtime.dynamic.TWFserver) Util.copyObject (server, _orb ());
				((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).modifyServer (sessionHandle, actorId, loginId, priority, serverCopy);
			} catch (Throwable ex) {
				// Copy of the exception.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Takes the same three values as createProcedure but returns a TWFprocedureRef read from the
	 * reply. On the local path the three arguments and the returned reference are all copied.
	 */
	public fr.w4.buildtime.ref.TWFprocedureRef reviseProcedure (int sessionHandle, int actorId, int loginId, int priority, fr.w4.buildtime.dynamic.TWFprocedure procedure, fr.w4.buildtime.dynamic.TWFicn icn, fr.w4.buildtime.basic.TWFTprocVariable procVariable) throws fr.w4.TWFexception, RemoteException
	{
		// Path choice for reviseProcedure.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// A two-way request is needed because the result comes back in the reply.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("reviseProcedure", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// procedure, icn and procVariable are written in parameter order.
					out.write_value (procedure, fr.w4.buildtime.dynamic.TWFprocedure.class);
					out.write_value (icn, fr.w4.buildtime.dynamic.TWFicn.class);
					// procVariable completes the body.
					out.write_value (procVariable, fr.w4.buildtime.basic.TWFTprocVariable.class);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// The reference is decoded before the finally block releases the reply stream.
					return (fr.w4.buildtime.ref.TWFprocedureRef) in.read_value (fr.w4.buildtime.ref.TWFprocedureRef.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id first.
					String _id = in.read_string ();
					// Typed exception only for the declared id.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retried call's return value is passed up to the caller.
					return reviseProcedure (sessionHandle, actorId, loginId, priority, procedure, icn, procVariable);
				} finally {
					// Releases the reply stream after decoding, or after an exception.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// Maps system exceptions.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for reviseProcedure.
			ServantObject so = _servant_preinvoke ("reviseProcedure", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Returns whatever the fresh attempt produces when no servant is available.
				return reviseProcedure (sessionHandle, actorId, loginId, priority, procedure, icn, procVariable);
			}
			try {
				// A joint copy keeps any sharing among the three arguments.
				Object[] args_copy = Util.copyObjects (new Object[] {procedure, icn, procVariable}, _orb ());
				// Slot 0 is procedure.
				fr.w4.buildtime.dynamic.TWFprocedure procedureCopy = (fr.w4.buildtime.dynamic.TWFprocedure) args_copy[0];
				// Slot 1 is icn.
				fr.w4.buildtime.dynamic.TWFicn icnCopy = (fr.w4.buildtime.dynamic.TWFicn) args_copy[1];
				// Slot 2 is procVariable.
				fr.w4.buildtime.basic.TWFTprocVariable procVariableCopy = (fr.w4.buildtime.basic.TWFTprocVariable) args_copy[2];
				// The servant's returned reference is copied, so the caller and the servant hold
				// different objects.
				fr.w4.buildtime.ref.TWFprocedureRef _result = (fr.w4.buildtime.ref.TWFprocedureRef) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).reviseProcedure (sessionHandle, actorId, loginId, priority, procedureCopy, icnCopy, procVariableCopy), _orb ());
				// Returns the copied reference.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap for other throwables.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release after the result copy.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * The first of the search operations, which share one parameter list: four ints, shorts mode
	 * and scope, a TWFTselection, and a short options. searchActivity returns a TWFTactivity
	 * decoded from the reply or, locally, copied from the servant's result.
	 */
	public fr.w4.buildtime.dynamic.TWFTactivity searchActivity (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check for searchActivity.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// A reply is expected because it carries the search result.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchActivity", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// mode and scope go out as 16-bit shorts straight after the ints.
					out.write_short (mode);
					out.write_short (scope);
					// selection is written between scope and options, following the parameter list
					// rather than grouping by type.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options is the last field. For mode 1, scope 2, options 0, the body ends
					// with short 1, short 2, the selection value, then short 0.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// The result value is decoded before the finally block runs.
					return (fr.w4.buildtime.dynamic.TWFTactivity) in.read_value (fr.w4.buildtime.dynamic.TWFTactivity.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// The exception id comes first.
					String _id = in.read_string ();
					// Only the declared id is decoded as TWFexception.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result becomes this call's result.
					return searchActivity (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Releases the reply stream after reading the result or the exception.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exceptions are mapped.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for searchActivity.
			ServantObject so = _servant_preinvoke ("searchActivity", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Returns the outcome of a fresh attempt when no servant is given.
				return searchActivity (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Only selection is copied; the ints and shorts are primitives and reach the
				// servant by value.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// The servant's result is copied before it is returned.
				fr.w4.buildtime.dynamic.TWFTactivity _result = (fr.w4.buildtime.dynamic.TWFTactivity) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchActivity (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant after the result is copied.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTactor.
	 */
	public fr.w4.buildtime.dynamic.TWFTactor searchActor (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Path selection for searchActor.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Two-way searchActor request.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchActor", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// mode, then scope, each as a short.
					out.write_short (mode);
					out.write_short (scope);
					// The selection value sits between scope and options.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options closes the body.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTactor result before the stream is released.
					return (fr.w4.buildtime.dynamic.TWFTactor) in.read_value (fr.w4.buildtime.dynamic.TWFTactor.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retried result is returned.
					return searchActor (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchActor", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt when there is no servant.
				return searchActor (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Only selection needs copying.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the returned TWFTactor for the caller.
				fr.w4.buildtime.dynamic.TWFTactor _result = (fr.w4.buildtime.dynamic.TWFTactor) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchActor (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTbusinessType.
	 */
	public fr.w4.buildtime.dynamic.TWFTbusinessType searchBusinessType (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchBusinessType.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchBusinessType", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The two shorts follow the four longs.
					out.write_short (mode);
					out.write_short (scope);
					// selection value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options short last.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Reads the TWFTbusinessType result.
					return (fr.w4.buildtime.dynamic.TWFTbusinessType) in.read_value (fr.w4.buildtime.dynamic.TWFTbusinessType.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id match.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result is returned.
					return searchBusinessType (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchBusinessType", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt without a servant.
				return searchBusinessType (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copies the selection for the servant.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the result back for the caller.
				fr.w4.buildtime.dynamic.TWFTbusinessType _result = (fr.w4.buildtime.dynamic.TWFTbusinessType) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchBusinessType (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copied result.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTdomain.
	 */
	public fr.w4.buildtime.dynamic.TWFTdomain searchDomain (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Path selection.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchDomain.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchDomain", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// mode and scope as shorts.
					out.write_short (mode);
					out.write_short (scope);
					// selection as a value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options as the final short.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTdomain result.
					return (fr.w4.buildtime.dynamic.TWFTdomain) in.read_value (fr.w4.buildtime.dynamic.TWFTdomain.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// Returns the result of the retry.
					return searchDomain (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchDomain", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt if no servant.
				return searchDomain (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copy of selection only.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copy of the returned TWFTdomain.
				fr.w4.buildtime.dynamic.TWFTdomain _result = (fr.w4.buildtime.dynamic.TWFTdomain) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchDomain (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTlanguage.
	 */
	public fr.w4.buildtime.dynamic.TWFTlanguage searchLanguage (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchLanguage.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchLanguage", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// mode, then scope.
					out.write_short (mode);
					out.write_short (scope);
					// selection value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options last.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTlanguage result.
					return (fr.w4.buildtime.dynamic.TWFTlanguage) in.read_value (fr.w4.buildtime.dynamic.TWFTlanguage.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result is returned.
					return searchLanguage (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchLanguage", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt if no servant.
				return searchLanguage (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copies selection.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the result.
				fr.w4.buildtime.dynamic.TWFTlanguage _result = (fr.w4.buildtime.dynamic.TWFTlanguage) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchLanguage (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTmap.
	 */
	public fr.w4.buildtime.dynamic.TWFTmap searchMap (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Path selection.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchMap.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchMap", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// The shorts mode and scope.
					out.write_short (mode);
					out.write_short (scope);
					// The selection value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// The options short.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTmap result.
					return (fr.w4.buildtime.dynamic.TWFTmap) in.read_value (fr.w4.buildtime.dynamic.TWFTmap.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result is returned.
					return searchMap (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchMap", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt if no servant.
				return searchMap (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copies selection.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the TWFTmap result.
				fr.w4.buildtime.dynamic.TWFTmap _result = (fr.w4.buildtime.dynamic.TWFTmap) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchMap (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTnode. There is no create or modify
	 * operation for this type in the interface as shown.
	 */
	public fr.w4.buildtime.dynamic.TWFTnode searchNode (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchNode.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchNode", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// mode and scope shorts.
					out.write_short (mode);
					out.write_short (scope);
					// selection value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options short.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTnode result.
					return (fr.w4.buildtime.dynamic.TWFTnode) in.read_value (fr.w4.buildtime.dynamic.TWFTnode.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result is returned.
					return searchNode (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchNode", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt if no servant.
				return searchNode (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copies selection.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the TWFTnode result.
				fr.w4.buildtime.dynamic.TWFTnode _result = (fr.w4.buildtime.dynamic.TWFTnode) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchNode (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTprocAttribute.
	 */
	public fr.w4.buildtime.dynamic.TWFTprocAttribute searchProcAttribute (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Path selection.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchProcAttribute.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchProcAttribute", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// mode, then scope.
					out.write_short (mode);
					out.write_short (scope);
					// selection value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options last.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTprocAttribute result.
					return (fr.w4.buildtime.dynamic.TWFTprocAttribute) in.read_value (fr.w4.buildtime.dynamic.TWFTprocAttribute.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result is returned.
					return searchProcAttribute (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchProcAttribute", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt if no servant.
				return searchProcAttribute (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copies selection.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the result.
				fr.w4.buildtime.dynamic.TWFTprocAttribute _result = (fr.w4.buildtime.dynamic.TWFTprocAttribute) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchProcAttribute (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTprocedure.
	 */
	public fr.w4.buildtime.dynamic.TWFTprocedure searchProcedure (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchProcedure.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchProcedure", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// Shorts mode and scope.
					out.write_short (mode);
					out.write_short (scope);
					// selection value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options short.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTprocedure result.
					return (fr.w4.buildtime.dynamic.TWFTprocedure) in.read_value (fr.w4.buildtime.dynamic.TWFTprocedure.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result is returned.
					return searchProcedure (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchProcedure", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt if no servant.
				return searchProcedure (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copies selection.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the TWFTprocedure result.
				fr.w4.buildtime.dynamic.TWFTprocedure _result = (fr.w4.buildtime.dynamic.TWFTprocedure) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchProcedure (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTrole.
	 */
	public fr.w4.buildtime.dynamic.TWFTrole searchRole (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Path selection.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchRole.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchRole", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// mode and scope.
					out.write_short (mode);
					out.write_short (scope);
					// selection value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options last.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTrole result.
					return (fr.w4.buildtime.dynamic.TWFTrole) in.read_value (fr.w4.buildtime.dynamic.TWFTrole.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result is returned.
					return searchRole (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchRole", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt if no servant.
				return searchRole (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copies selection.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the TWFTrole result.
				fr.w4.buildtime.dynamic.TWFTrole _result = (fr.w4.buildtime.dynamic.TWFTrole) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchRole (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * Search with the shared parameter list, returning a TWFTserver; it is the last search
	 * operation in the stub.
	 */
	public fr.w4.buildtime.dynamic.TWFTserver searchServer (int sessionHandle, int actorId, int loginId, int priority, short mode, short scope, fr.w4.buildtime.basic.TWFTselection selection, short options) throws fr.w4.TWFexception, RemoteException
	{
		// Collocation check.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// Request for searchServer.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("searchServer", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// mode and scope shorts.
					out.write_short (mode);
					out.write_short (scope);
					// selection value.
					out.write_value (selection, fr.w4.buildtime.basic.TWFTselection.class);
					// options short.
					out.write_short (options);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFTserver result.
					return (fr.w4.buildtime.dynamic.TWFTserver) in.read_value (fr.w4.buildtime.dynamic.TWFTserver.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retry's result is returned.
					return searchServer (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
				} finally {
					// Stream release.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup.
			ServantObject so = _servant_preinvoke ("searchServer", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Fresh attempt if no servant.
				return searchServer (sessionHandle, actorId, loginId, priority, mode, scope, selection, options);
			}
			try {
				// Copies selection.
				fr.w4.buildtime.basic.TWFTselection selectionCopy = (fr.w4.buildtime.basic.TWFTselection) Util.copyObject (selection, _orb ());
				// Copies the TWFTserver result.
				fr.w4.buildtime.dynamic.TWFTserver _result = (fr.w4.buildtime.dynamic.TWFTserver) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).searchServer (sessionHandle, actorId, loginId, priority, mode, scope, selectionCopy, options), _orb ());
				// Returns the copy.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap.
				throw Util.wrapException (exCopy);
			} finally {
				// Servant release.
				_servant_postinvoke (so);
			}
		}
	}

	/**
	 * The argument and result types are swapped relative to marshallGraphics: it sends a TWFblob
	 * and reads back a TWFgraphic. Locally, both the blob and the returned graphic are copied.
	 */
	public fr.w4.buildtime.basic.TWFgraphic unMarshallGraphics (int sessionHandle, int actorId, int loginId, int priority, fr.w4.basic.TWFblob blob) throws fr.w4.TWFexception, RemoteException
	{
		// Path selection for unMarshallGraphics.
		if (!Util.isLocal(this)) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					// A two-way request, because the graphic comes back in the reply.
					org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request ("unMarshallGraphics", true);
					out.write_long (sessionHandle);
					out.write_long (actorId);
					out.write_long (loginId);
					out.write_long (priority);
					// blob is the only value argument.
					out.write_value (blob, fr.w4.basic.TWFblob.class);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke (out);
					// Decodes the TWFgraphic before the finally block releases the stream.
					return (fr.w4.buildtime.basic.TWFgraphic) in.read_value (fr.w4.buildtime.basic.TWFgraphic.class);
				} catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream ();
					// Exception id.
					String _id = in.read_string ();
					// Declared id check.
					if (_id.equals ("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (fr.w4.TWFexception) in.read_value (fr.w4.TWFexception.class);
					else
						throw new UnexpectedException (_id);
				} catch (RemarshalException _rm) {
					// The retried call's graphic is returned.
					return unMarshallGraphics (sessionHandle, actorId, loginId, priority, blob);
				} finally {
					// Releases the reply stream.
					_releaseReply (in);
				}
			} catch (SystemException ex) {
				// System exception mapping.
				throw Util.mapSystemException (ex);
			}
		} else {
			// Servant lookup for unMarshallGraphics.
			ServantObject so = _servant_preinvoke ("unMarshallGraphics", fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer.class);
			if (so == null) {
				// Returns the outcome of a fresh attempt when no servant is given.
				return unMarshallGraphics (sessionHandle, actorId, loginId, priority, blob);
			}
			try {
				// The servant receives a copy of blob.
				fr.w4.basic.TWFblob blobCopy = (fr.w4.basic.TWFblob) Util.copyObject (blob, _orb ());
				// The returned graphic is copied so the caller does not share it with the servant.
				fr.w4.buildtime.basic.TWFgraphic _result = (fr.w4.buildtime.basic.TWFgraphic) Util.copyObject (((fr.w4.buildtime.dynamic.TWFiRmiBuildtimePerformer)so.servant).unMarshallGraphics (sessionHandle, actorId, loginId, priority, blobCopy), _orb ());
				// Returns the copied graphic.
				return _result;
			} catch (Throwable ex) {
				// Exception copy.
				Throwable exCopy = (Throwable) Util.copyObject (ex, _orb ());
				if (exCopy instanceof fr.w4.TWFexception)
					throw (fr.w4.TWFexception) exCopy;
				// Wrap for anything but TWFexception.
				throw Util.wrapException (exCopy);
			} finally {
				// Releases the servant after the result copy, ending the last operation in the
				// stub.
				_servant_postinvoke (so);
			}
		}
	}

}
