/*
 * Serves remote calls to a TWFsRmiSession over CORBA. _invoke takes an operation name and an
 * argument stream, reads the arguments in a fixed order, calls the matching method on target and
 * writes either a normal reply with the result or an exception reply carrying the TWFexception as
 * a value. Class objects for value types are loaded on first use and cached in static fields
 * through loadClass. setTarget must be called before any request is dispatched, since every branch
 * calls target; deactivate disconnects the tie and clears target.
 */
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;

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

public class _TWFsRmiSession_Tie extends ObjectImpl implements Tie {
	
	/**
	 * Servant that receives each decoded call; stays null until setTarget and goes back to null in
	 * deactivate.
	 */
	private fr.w4.session.TWFsRmiSession target = null;

	/**
	 * Only repository id this tie reports through _ids.
	 */
	private static final String[] _type_ids = {
		"RMI:fr.w4.session.TWFiRmiSession:0000000000000000"
	};

	public String[] _ids() { return _type_ids; }

	/**
	 * Operations are picked first by name length and then by exact name. For example, "wfCommit"
	 * has 8 characters and lands in case 8. Some lengths hold two operations ("checkLogin" and
	 * "wfRollback" both have 10), so each case tests every name of that length. A name whose
	 * length or text matches nothing ends at the BAD_OPERATION below.
	 */
	public OutputStream _invoke(String method, InputStream _in, ResponseHandler reply) throws SystemException {
		try { 
		// The CORBA_2_3 stream is needed for read_value with a Class argument, which every
		// valuetype argument uses.
		org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
		
		// dispatch on the operation name length first, then on the name itself
		switch (method.length()) {
		case 5: 
			{
			if (method.equals("login")) {

			// Arguments are read in the order the caller writes them; reading one out of order
			// would misalign every value after it.
			int sessionHandle = in.read_long(); // primitif

			int parentHandle = in.read_long(); // primitif

			// The first read loads the TWFname class and stores it in twfNameClass; later calls
			// reuse the cached field.
			TWFname accActor = (TWFname) in.read_value(_TWFsRmiSession_Tie.twfNameClass != null ? _TWFsRmiSession_Tie.twfNameClass : (_TWFsRmiSession_Tie.twfNameClass = _TWFsRmiSession_Tie.loadClass("fr.w4.basic.TWFname")));

			fr.w4.session.TWFrmiSessionContext _result;
			
			java.lang.String prin = null;
		
			// The principal string comes after accActor in the stream, so this read must stay
			// after that one.
			prin = (java.lang.String) in.read_value(_TWFsRmiSession_Tie.stringClass != null ? _TWFsRmiSession_Tie.stringClass : (_TWFsRmiSession_Tie.stringClass = _TWFsRmiSession_Tie.loadClass("java.lang.String")));

		try{
		// A TWFexception from target becomes an exception reply; any other Throwable reaches the
		// outer handlers.
		_result = target.login(sessionHandle, parentHandle, accActor, prin);
		} catch (TWFexception _ex) {
			// The exception reply holds this id string first, then the exception itself written as
			// a value.
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		// Cast so the result can be written as a valuetype with its Class.
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();

	//             Le type retour est un CORBA valuetype.
	//
		out.write_value((java.io.Serializable)_result, _TWFsRmiSession_Tie.rmiSessionContextClass != null ? _TWFsRmiSession_Tie.rmiSessionContextClass : (_TWFsRmiSession_Tie.rmiSessionContextClass = _TWFsRmiSession_Tie.loadClass("fr.w4.session.TWFrmiSessionContext")) );

		return out;
			}
			}
		// Reached only when the length matched but the name did not, leading to BAD_OPERATION.
		break;
		case 6: 
			{
			if (method.equals("logout")) {

			int sessionHandle = in.read_long(); // primitif

			int actorId = in.read_long(); // primitif

			int loginId = in.read_long(); // primitif

			int priority = in.read_long(); // primitif

			TWFname prin = (TWFname) in.read_value(_TWFsRmiSession_Tie.twfNameClass != null ? _TWFsRmiSession_Tie.twfNameClass : (_TWFsRmiSession_Tie.twfNameClass = _TWFsRmiSession_Tie.loadClass("fr.w4.basic.TWFname")));

		try{
		target.logout(sessionHandle, actorId, loginId, priority, prin);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		// A void operation answers with an empty normal reply.
		OutputStream out = reply.createReply();

	//      Le type retour est void.
	//
		return out;
			}
			}
		break;
		// Only one operation name has 8 characters.
		case 8: 
			{
			if (method.equals("wfCommit")) {

			int sessionHandle = in.read_long(); // primitif

			int actorId = in.read_long(); // primitif

			int loginId = in.read_long(); // primitif

			int priority = in.read_long(); // primitif

		try{
		target.wfCommit(sessionHandle, actorId, loginId, priority);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		OutputStream out = reply.createReply();

	//      Le type retour est void.
	//
		return out;
			}
			}
		break;
		// Both 10-character names are tested in turn; when neither matches, control reaches the
		// break.
		case 10: 
			{
			if (method.equals("checkLogin")) {

			int sessionHandle = in.read_long(); // primitif

			int actorId = in.read_long(); // primitif

			int loginId = in.read_long(); // primitif

			int priority = in.read_long(); // primitif

				boolean _result;

		try{
		_result = target.checkLogin(sessionHandle, actorId, loginId, priority);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		// checkLogin answers with a single boolean in the reply body.
		OutputStream out = reply.createReply();

	//      Le type retour est primitif.
	//
        out.write_boolean(_result);

		return out;
			}

			if (method.equals("wfRollback")) {

			int sessionHandle = in.read_long(); // primitif

			int actorId = in.read_long(); // primitif

			int loginId = in.read_long(); // primitif

			int priority = in.read_long(); // primitif

		try{
		target.wfRollback(sessionHandle, actorId, loginId, priority);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		OutputStream out = reply.createReply();

	//      Le type retour est void.
	//
		return out;
			}
			}
		break;
		// The 14-character names are openConnection and wfIsAutoCommit.
		case 14: 
			{
			if (method.equals("openConnection")) {

			// openConnection takes three strings, each read as a valuetype, rather than the four
			// session ints the other operations use.
			java.lang.String host = (java.lang.String) in.read_value(_TWFsRmiSession_Tie.stringClass != null ? _TWFsRmiSession_Tie.stringClass : (_TWFsRmiSession_Tie.stringClass = _TWFsRmiSession_Tie.loadClass("java.lang.String")));

			java.lang.String alias = (java.lang.String) in.read_value(_TWFsRmiSession_Tie.stringClass != null ? _TWFsRmiSession_Tie.stringClass : (_TWFsRmiSession_Tie.stringClass = _TWFsRmiSession_Tie.loadClass("java.lang.String")));

			java.lang.String repository = (java.lang.String) in.read_value(_TWFsRmiSession_Tie.stringClass != null ? _TWFsRmiSession_Tie.stringClass : (_TWFsRmiSession_Tie.stringClass = _TWFsRmiSession_Tie.loadClass("java.lang.String")));

				int _result;

		try{
		_result = target.openConnection(host, alias, repository);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		// The int from openConnection is written with write_long, since a CORBA long is 32 bits
		// like a Java int.
		OutputStream out = reply.createReply();

	//      Le type retour est primitif.
	//
        out.write_long(_result);

		return out;
			}

			if (method.equals("wfIsAutoCommit")) {

			int sessionHandle = in.read_long(); // primitif

			int actorId = in.read_long(); // primitif

			int loginId = in.read_long(); // primitif

			int priority = in.read_long(); // primitif

				boolean _result;

		try{
		_result = target.wfIsAutoCommit(sessionHandle, actorId, loginId, priority);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		OutputStream out = reply.createReply();

	//      Le type retour est primitif.
	//
        out.write_boolean(_result);

		return out;
			}
			}
		break;
		// The 15-character names are wfSetAutoCommit and closeConnection.
		case 15: 
			{
			if (method.equals("wfSetAutoCommit")) {

			int sessionHandle = in.read_long(); // primitif

			int actorId = in.read_long(); // primitif

			int loginId = in.read_long(); // primitif

			int priority = in.read_long(); // primitif

					// The autocommit flag follows the four session ints in the stream.
					boolean isAutoCommit = in.read_boolean();

		try{
		target.wfSetAutoCommit(sessionHandle, actorId, loginId, priority, isAutoCommit);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		OutputStream out = reply.createReply();

	//      Le type retour est void.
	//
		return out;
			}

			if (method.equals("closeConnection")) {

			// closeConnection reads only the session handle.
			int sessionHandle = in.read_long(); // primitif

		try{
		target.closeConnection(sessionHandle);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		OutputStream out = reply.createReply();

	//      Le type retour est void.
	//
		return out;
			}
			}
		break;
		// Only wfGetServerConfig has 17 characters.
		case 17: 
			{
		if (method.equals("wfGetServerConfig")) {

		int sessionHandle = in.read_long(); // primitif

		int actorId = in.read_long(); // primitif

		int loginId = in.read_long(); // primitif

		int priority = in.read_long(); // primitif

		TWFserverConfig _result;

		try{
			_result = target.wfGetServerConfig(sessionHandle, actorId, loginId, priority);
		} catch (TWFexception _ex) {
			String id = "IDL:fr/w4/TWFexceptionEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();  
			out.write_string(id);
			out.write_value((java.io.Serializable)_ex, _TWFsRmiSession_Tie.twfExceptionClass != null ? _TWFsRmiSession_Tie.twfExceptionClass : (_TWFsRmiSession_Tie.twfExceptionClass =  _TWFsRmiSession_Tie.loadClass("fr.w4.TWFexception")) );
			return out;
		}

		// Cast so the TWFserverConfig result can be written as a valuetype.
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();

	// Le type retour est un CORBA valuetype.
	//
		out.write_value((java.io.Serializable)_result, _TWFsRmiSession_Tie.serverConfigClass != null ? _TWFsRmiSession_Tie.serverConfigClass : (_TWFsRmiSession_Tie.serverConfigClass = _TWFsRmiSession_Tie.loadClass("fr.w4.admin.TWFserverConfig")) );

		return out;
			}
			}
		break;
		}
			// Reached when no case or name matched the requested operation.
			throw new BAD_OPERATION();
		}
		catch (SystemException ex) {
			throw ex;
		}
		catch (Throwable ex) {
			throw new UnknownException(ex);
		}
	}

	/**
	 * Cached Class objects, each filled by the first call that needs it through loadClass.
	 */
	static Class twfNameClass;
	static Class stringClass;
	static Class twfExceptionClass;
	static Class rmiSessionContextClass;
	static Class serverConfigClass;

	/**
	 * A missing class becomes a NoClassDefFoundError; inside _invoke that error is caught and
	 * wrapped in UnknownException.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	/**
	 * Disconnects from the ORB first, since _orb() still needs the delegate, then clears the
	 * delegate and the target.
	 */
	public void deactivate() {
	    _orb().disconnect(this);
	    _set_delegate(null);
	    target = null;
	}
	

	/**
	 * Returns the servant given to setTarget, or null before that call or after deactivate.
	 */
	public Remote getTarget() {
		return target;
	}
	    

	public ORB orb() {
	    return _orb();
	}
	    

	/**
	 * Connects this tie to the given ORB so it can receive requests.
	 */
	public void orb(ORB orb) {
	    orb.connect(this);
	}
	    

	/**
	 * A Remote that is not a TWFsRmiSession fails this cast with ClassCastException.
	 */
	public void setTarget(Remote target) {
		this.target = (fr.w4.session.TWFsRmiSession) target;
	}
	

	/**
	 * The tie itself serves as the CORBA object.
	 */
	public org.omg.CORBA.Object thisObject() {
	    return (org.omg.CORBA.Object)this;
	}
	}
