package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFmapEntry;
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
 * Client stub for TWFiRmiBuildtimeRefPerformer. Every method either marshals the call over IIOP
 * or, when the target is in the same ORB, calls the servant directly on copies of the arguments.
 */
public class _TWFiRmiBuildtimeRefPerformer_Stub extends Stub implements TWFiRmiBuildtimeRefPerformer
{

	/**
	 * The Class fields below are filled on first use and reused afterwards; they are never
	 * cleared.
	 */
	static Class nameClass;

	static Class exceptionClass;

	static Class performerClass;

	static Class durationClass;

	static Class tnameClass;

	static Class mapEntryClass;

	
	@Override
	public TWFTname listProcForNewCase(int mapv,int cncv, int locv, int procv, TWFname mname) throws TWFexception, RemoteException
	{
		OutputStream _out;
		TWFTname _return;
		// Remote path when the delegate is not local; otherwise the servant is invoked in-process
		// below.
		if (!Util.isLocal(this))
		{
			try
			{
				// Stays null until a reply stream exists, and _releaseReply accepts null, so the
				// finally block runs on every exit.
				InputStream _in_ = null;
				try
				{
					try
					{
						// The true flag means a reply is expected, which is needed to read the
						// return value or a user exception.
						_out = (OutputStream) _request("listProcForNewCase", true);
						// The four ints go out as 32-bit CORBA longs. The write order must match
						// the order the server reads them in, or every later field is misread.
						_out.write_long(mapv);
						_out.write_long(cncv);
						_out.write_long(locv);
						_out.write_long(procv);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						_in_ = (InputStream) _invoke(_out);
						// The reply is read before the finally block releases the stream.
						_return = (TWFTname)_in_.read_value(tnameClass == null  ? (tnameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFTname")) : tnameClass);
						return _return;
					}
					catch (ApplicationException _exception1)
					{
						// A user exception arrives as a stream that starts with its repository id.
						// Only the id that the Java-to-IDL mapping gives TWFexception is
						// unmarshalled back into that type.
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						// Any other id is a type this interface does not declare.
						throw new UnexpectedException(_exception);
					}
					catch (RemarshalException _exception1)
					{
						// The ORB asked for the request to be sent again, so the whole call is
						// redone from the start, including the local check.
						return listProcForNewCase(mapv, cncv, locv, procv, mname);
					}
				}
				finally
				{
					_releaseReply(_in_);
				}
			}
			catch (SystemException _exception)
			{
				// CORBA system exceptions are turned into their RemoteException form, so callers
				// only see the declared types.
				throw Util.mapSystemException(_exception);
			}
		}
		else
		{
			// A null result means the servant can no longer be used in-process. The recursive call
			// then re-checks Util.isLocal and may take the remote path.
			ServantObject _so = _servant_preinvoke("listProcForNewCase", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null)
				return listProcForNewCase(mapv, cncv, locv, procv, mname);
			try
			{
				// The argument is copied so the local call keeps pass-by-value semantics, and the
				// servant cannot change the caller's object.
				TWFname mname0 = (TWFname) Util.copyObject(mname, _orb());
				// The result is copied for the same reason before it reaches the caller.
				_return = (TWFTname) Util.copyObject(((TWFiRmiBuildtimeRefPerformer) _so.servant).listProcForNewCase(mapv, cncv, locv, procv, mname0), _orb());
				return _return;
			}
			catch (Throwable _exception)
			{
				// The exception is copied as well, so the caller never holds an object shared with
				// the servant.
				Throwable _exception1 = (Throwable) Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception) _exception1;
				// Everything other than TWFexception goes through Util.wrapException, so only
				// declared or unchecked exceptions escape.
				throw Util.wrapException(_exception1);
			}
			finally
			{
				// Every successful _servant_preinvoke must be paired with this call, whatever the
				// outcome.
				_servant_postinvoke(_so);
			}
		}
	}

	@Override
	public void modifyMapEntry(int mapv, int cncv, int locv, int procv, TWFname mname, TWFmapEntry mentry) throws TWFexception, RemoteException
	{
		OutputStream _out;
		if (!Util.isLocal(this))
		{
			try
			{
				InputStream _in_ = null;
				try
				{
					try
					{
						_out = (OutputStream) _request("modifyMapEntry", true);
						_out.write_long(mapv);
						_out.write_long(cncv);
						_out.write_long(locv);
						_out.write_long(procv);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						_out.write_value(mentry, mapEntryClass == null  ? (mapEntryClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.basic.TWFmapEntry")) : mapEntryClass);
						// Nothing is read from a normal reply because the method is void.
						// Exceptions still come back through the catch blocks below.
						_invoke(_out);
						return;
					}
					catch (ApplicationException _exception1)
					{
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					}
					catch (RemarshalException _exception1)
					{
						// The retry returns nothing, so control returns right after it.
						modifyMapEntry(mapv, cncv, locv, procv, mname, mentry);
						return;
					}
				}
				finally
				{
					_releaseReply(_in_);
				}
			}
			catch (SystemException _exception)
			{
				throw Util.mapSystemException(_exception);
			}
		}
		else
		{
			ServantObject _so = _servant_preinvoke("modifyMapEntry", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null)
			{
				modifyMapEntry(mapv, cncv, locv, procv, mname, mentry);
				return;
			}
			try
			{
				// Both arguments are copied in one call, so any object they share stays shared in
				// the copies.
				Object _argsCopy[] = Util.copyObjects(new Object[] { mname, mentry }, _orb());
				TWFname mname0 = (TWFname) _argsCopy[0];
				TWFmapEntry mentry0 = (TWFmapEntry) _argsCopy[1];
				((TWFiRmiBuildtimeRefPerformer) _so.servant).modifyMapEntry(mapv, cncv, locv, procv, mname0, mentry0);
			}
			catch (Throwable _exception)
			{
				Throwable _exception1 = (Throwable) Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception) _exception1;
				throw Util.wrapException(_exception1);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}
	}

	@Override
	public void modifyProcStatus(int mapv, int cncv, int locv, int procv, TWFname mname, short status) throws TWFexception, RemoteException
	{
		OutputStream _out;
		if (!Util.isLocal(this))
		{
			try
			{
				InputStream _in_ = null;
				try
				{
					try
					{
						_out = (OutputStream) _request("modifyProcStatus", true);
						_out.write_long(mapv);
						_out.write_long(cncv);
						_out.write_long(locv);
						_out.write_long(procv);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						// The status is written as a 16-bit CORBA short after the name, matching
						// the parameter order.
						_out.write_short(status);
						_invoke(_out);
						return;
					}
					catch (ApplicationException _exception1)
					{
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					}
					catch (RemarshalException _exception1)
					{
						modifyProcStatus(mapv, cncv, locv, procv, mname, status);
						return;
					}
				}
				finally
				{
					_releaseReply(_in_);
				}
			}
			catch (SystemException _exception)
			{
				throw Util.mapSystemException(_exception);
			}
		}
		else
		{
			ServantObject _so = _servant_preinvoke("modifyProcStatus", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null)
			{
				modifyProcStatus(mapv, cncv, locv, procv, mname, status);
				return;
			}
			try
			{
				TWFname mname0 = (TWFname) Util.copyObject(mname, _orb());
				((TWFiRmiBuildtimeRefPerformer) _so.servant).modifyProcStatus(mapv, cncv, locv, procv, mname0, status);
			}
			catch (Throwable _exception)
			{
				Throwable _exception1 = (Throwable) Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception) _exception1;
				throw Util.wrapException(_exception1);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}
	}

	@Override
	public void setActorSuspDelay(int mapv, int cncv, int locv, int procv, TWFname mname, TWFduration suspd) throws TWFexception, RemoteException
	{
		OutputStream _out;
		if (!Util.isLocal(this)) {
			try {
				InputStream _in_ = null;
				try {
					try {
						_out = (OutputStream)_request("setActorSuspDelay", true);
						_out.write_long(mapv);
						_out.write_long(cncv);
						_out.write_long(locv);
						_out.write_long(procv);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						// The duration is written after the name. The server reads the values in
						// this same order.
						_out.write_value(suspd, durationClass == null  ? (durationClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFduration")) : durationClass);
						_invoke(_out);
						return;
					} catch (ApplicationException _exception1) {
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					} catch (RemarshalException _exception1) {
						setActorSuspDelay(mapv, cncv, locv, procv, mname, suspd);
						return;
					}
				} finally {
					_releaseReply(_in_);
				}
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			}
		} else {
			ServantObject _so = _servant_preinvoke("setActorSuspDelay", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null) {
				setActorSuspDelay(mapv, cncv, locv, procv, mname, suspd);
				return;
			}
			try {
				// The name and duration are copied together so references between them survive the
				// copy.
				Object _argsCopy[] = Util.copyObjects(new Object[] { mname, suspd }, _orb());
				TWFname mname0 = (TWFname)_argsCopy[0];
				TWFduration suspd0 = (TWFduration)_argsCopy[1];
				((TWFiRmiBuildtimeRefPerformer)_so.servant).setActorSuspDelay(mapv, cncv, locv, procv, mname0, suspd0);
			} catch (Throwable _exception) {
				Throwable _exception1 = (Throwable)Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception)_exception1;
				throw Util.wrapException(_exception1);
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	@Override
	public void setRoleSuspDelay(int mapv, int cncv, int locv, int procv, TWFname mname, TWFduration suspd) throws TWFexception, RemoteException
	{
		OutputStream _out;
		if (!Util.isLocal(this)) {
			try {
				InputStream _in_ = null;
				try {
					try {
						_out = (OutputStream)_request("setRoleSuspDelay", true);
						_out.write_long(mapv);
						_out.write_long(cncv);
						_out.write_long(locv);
						_out.write_long(procv);
						_out.write_value(mname, nameClass == null  ? (nameClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFname")) : nameClass);
						_out.write_value(suspd, durationClass == null  ? (durationClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.basic.TWFduration")) : durationClass);
						_invoke(_out);
						return;
					} catch (ApplicationException _exception1) {
						_in_ = (InputStream)_exception1.getInputStream();
						String _exception = _in_.read_string();
						if (_exception.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
							throw (TWFexception)_in_.read_value(exceptionClass == null  ? (exceptionClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.TWFexception")) : exceptionClass);
						throw new UnexpectedException(_exception);
					} catch (RemarshalException _exception1) {
						setRoleSuspDelay(mapv, cncv, locv, procv, mname, suspd);
						return;
					}
				} finally {
					_releaseReply(_in_);
				}
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			}
		} else {
			ServantObject _so = _servant_preinvoke("setRoleSuspDelay", performerClass == null  ? (performerClass = fr.w4.buildtime.ref._TWFiRmiBuildtimeRefPerformer_Stub.lookupClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")) : performerClass);
			if (_so == null) {
				setRoleSuspDelay(mapv, cncv, locv, procv, mname, suspd);
				return;
			}
			try {
				// The name and duration are copied together so references between them survive the
				// copy.
				Object _argsCopy[] = Util.copyObjects(new Object[] { mname, suspd }, _orb());
				TWFname mname0 = (TWFname)_argsCopy[0];
				TWFduration suspd0 = (TWFduration)_argsCopy[1];
				((TWFiRmiBuildtimeRefPerformer)_so.servant).setRoleSuspDelay(mapv, cncv, locv, procv, mname0, suspd0);
			} catch (Throwable _exception) {
				Throwable _exception1 = (Throwable)Util.copyObject(_exception, _orb());
				if (_exception1 instanceof TWFexception)
					throw (TWFexception)_exception1;
				throw Util.wrapException(_exception1);
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Rethrows any throwable unchanged, bypassing the compiler's checked-exception analysis.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast is unchecked, so any Throwable passes through it unchanged at run time.
		throw (T) thrown;
	}

}
