package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFcaseData;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _TWFiRmiRuntimeRefPerformer_Stub extends Stub implements TWFiRmiRuntimeRefPerformer 
{
	private static final java.lang.String _type_ids[] = {
			"RMI:fr.w4.runtime.ref.TWFiRmiRuntimeRefPerformer:0000000000000000"
	};

	/**
	 * Each remote method has two paths: marshal through the ORB when the target is remote, or call
	 * the servant directly in the same process while copying values to keep pass-by-value
	 * semantics.
	 */
	public fr.w4.runtime.dynamic.TWFdocument getDocument(	int componentId,
															int componentPtr, 
															int perfId, 
															int caseId, 
															int docNum) 
		throws TWFexception, RemoteException	
	{
		InputStream $in = null;
		if (!Util.isLocal(this)) {
			try
			{
			org.omg.CORBA.portable.OutputStream $out = null;
				try
				{
					$out = (org.omg.CORBA.portable.OutputStream) _request("getDocument", true);
					// Arguments are written in the order the receiving side reads them, so
					// reordering these writes breaks the call. write_long carries a 32-bit int.
					$out.write_long(componentId);
					$out.write_long(componentPtr);
					$out.write_long(perfId);
					$out.write_long(caseId);
					$out.write_long(docNum);
					$in = (InputStream) _invoke($out);
					// The reply body holds only the returned valuetype, which is read back as its
					// declared class.
					return (fr.w4.runtime.dynamic.TWFdocument) $in.read_value(TWFdocument.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					// The exception stream begins with the repository id. Only the TWFexceptionEx
					// id becomes a TWFexception; any other id surfaces as UnexpectedException.
					$in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					String _id = $in.read_string();
					if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception)$in.read_value(TWFexception.class);
					else
						throw new UnexpectedException(_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					// The ORB asked for the request to be sent again, so the call restarts with
					// the same arguments. Nothing limits how many times this repeats.
					return getDocument(componentId, componentPtr, perfId, caseId, docNum);
				}
				finally
				{
					// The reply is released on every exit, including when _invoke failed and $in
					// is still null.
					_releaseReply($in);
				}
			}
			catch (SystemException ex)
			{
				// CORBA system exceptions are turned into the matching RemoteException for RMI
				// callers.
				throw Util.mapSystemException(ex);
			}

		}else{
			// A null result means the servant cannot be used locally right now. The recursive call
			// re-checks locality and may take the remote path.
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke
                ("getDocument", TWFiRmiRuntimeRefPerformer.class);
            if (so == null) {return getDocument(componentId, componentPtr, perfId, caseId, docNum);}
            try {
                // The result is copied so the caller never shares the servant's object, just as it
                // would not across the wire.
                TWFdocument result = (TWFdocument)Util.copyObject(
                    ((TWFiRmiRuntimeRefPerformer)so.servant).getDocument(componentId, componentPtr, perfId, caseId, docNum), _orb());
                return (TWFdocument)result;	
            } catch (Throwable _exception) {
                    // The exception is copied for the same reason. A TWFexception is rethrown as
                    // declared, and anything else is converted by wrapException into its
                    // client-side form.
                    Throwable exCopy = (Throwable)Util.copyObject(_exception, _orb());
                    if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
                    throw Util.wrapException(exCopy);
            } finally {_servant_postinvoke(so);}
		}
	}

	public fr.w4.runtime.dynamic.TWFevent getEvent(	int componentId,
														int componentPtr, 
														int perfId,
														int caseId,
														int evtNum) 
		throws TWFexception, RemoteException	
	{
		InputStream $in = null;
		if (!Util.isLocal(this)) {
			try
			{
				org.omg.CORBA.portable.OutputStream $out = null;
				try
				{
					$out = (org.omg.CORBA.portable.OutputStream) _request("getEvent", true);
					$out.write_long(componentId);
					$out.write_long(componentPtr);
					$out.write_long(perfId);
					$out.write_long(caseId);
					$out.write_long(evtNum);
					$in = (InputStream) _invoke($out);
					return (fr.w4.runtime.dynamic.TWFevent) $in.read_value(TWFevent.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					$in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					String _id = $in.read_string();
					if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception)$in.read_value(TWFexception.class);
					else
						throw new UnexpectedException(_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					return getEvent(componentId, componentPtr, perfId, caseId, evtNum);
				}
				finally
				{
					_releaseReply($in);
				}
			}
			catch (SystemException ex)
			{
				throw Util.mapSystemException(ex);
			}

		}else{
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke
	                ("getEvent", TWFiRmiRuntimeRefPerformer.class);
		            if (so == null) {return getEvent(componentId, componentPtr, perfId, caseId, evtNum);}
		            try {
		                TWFevent result = (TWFevent)Util.copyObject(
		                    ((TWFiRmiRuntimeRefPerformer)so.servant).getEvent(componentId, componentPtr, perfId, caseId, evtNum), _orb());
		                return (TWFevent)result;	
		            } catch (Throwable _exception) {
		                    Throwable exCopy = (Throwable)Util.copyObject(_exception, _orb());
		                    if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
		                    throw Util.wrapException(exCopy);
		            } finally {_servant_postinvoke(so);}
		}

	}
	
	public TWFcaseData getData(	int componentId,
			int componentPtr, 
			int perfId, 
			int caseId,
			TWFname path,
			boolean forInsert) 
		throws TWFexception, RemoteException
	{
		InputStream $in = null;
		if (!Util.isLocal(this)) {
			try
			{
				OutputStream $out = null;
				try
				{
					$out = (OutputStream) _request("getData", true);
					$out.write_long(componentId);
					$out.write_long(componentPtr);
					$out.write_long(perfId);
					$out.write_long(caseId);
					// path travels as a valuetype, so the receiver gets its own copy.
					$out.write_value(path, TWFname.class);
					$out.write_boolean(forInsert);
					$in = (InputStream) _invoke($out);
					return (TWFcaseData) $in.read_value(TWFcaseData.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					$in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					String _id = $in.read_string();
					if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception)$in.read_value(TWFexception.class);
					else
						throw new UnexpectedException(_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					return getData(componentId, componentPtr, perfId, caseId, path, forInsert);
				}
				finally
				{
					_releaseReply($in);
				}
			}
			catch (SystemException ex)
			{
				throw Util.mapSystemException(ex);
			}

		}else{
					org.omg.CORBA.portable.ServantObject so = _servant_preinvoke
		                ("getData", TWFiRmiRuntimeRefPerformer.class);
			            if (so == null) {return getData(componentId, componentPtr, perfId, caseId, path, forInsert);}
			            try {
			                // path is copied before the servant sees it, so the servant cannot
			                // change the caller's instance.
			                TWFcaseData result = (TWFcaseData)Util.copyObject(
			                    ((TWFiRmiRuntimeRefPerformer)so.servant).getData(componentId, componentPtr, perfId, caseId, (TWFname)Util.copyObject(path, _orb()), forInsert), _orb());
			                return (TWFcaseData)result;	
			            } catch (Throwable _exception) {
			                    Throwable exCopy = (Throwable)Util.copyObject(_exception, _orb());
			                    if (exCopy instanceof TWFexception) throw (TWFexception)exCopy;
			                    throw Util.wrapException(exCopy);
			            } finally {_servant_postinvoke(so);}
		}

	}

	public fr.w4.runtime.dynamic.TWFfullWorkcase getFullCase(	int componentId,
			int componentPtr, 
			int perfId,
			int caseId,
			TWFname nextActivityTextID ,
			fr.w4.basic.TWFname[] nonSatisfactoryEndActTextID ,
			fr.w4.basic.TWFname[] showActTextID) 
		throws TWFexception, RemoteException
	{
		InputStream $in = null;
		if(!Util.isLocal(this)){
			try
			{
				OutputStream $out = null;
				try
				{
					$out = (OutputStream) _request("getFullCase", true);
					$out.write_long(componentId);
					$out.write_long(componentPtr);
					$out.write_long(perfId);
					$out.write_long(caseId);
					$out.write_value(nextActivityTextID, TWFname.class);
										
					// Both name arrays are written as TWFname[] valuetypes, in the same order as
					// the parameters.
					$out.write_value(toSerializable(nonSatisfactoryEndActTextID), TWFname[].class);
					$out.write_value(toSerializable(showActTextID), TWFname[].class);
					
					$in = (InputStream) _invoke($out);
					return (fr.w4.runtime.dynamic.TWFfullWorkcase) $in.read_value(TWFfullWorkcase.class);
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					$in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					String _id = $in.read_string();
					if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
						throw (TWFexception)$in.read_value(TWFexception.class);
					else
						throw new UnexpectedException(_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					// Remarshal retry, as in getDocument. It resends the original, unconverted
					// arrays.
					return getFullCase(componentId, componentPtr, perfId, caseId, nextActivityTextID, nonSatisfactoryEndActTextID, showActTextID);
				}
				finally
				{
					_releaseReply($in);
				}
			}
			catch (SystemException ex)
		    {
		            throw Util.mapSystemException(ex);
		    }
		}else{
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke
                ("getFullCase", TWFiRmiRuntimeRefPerformer.class);
	            if (so == null) {return getFullCase(componentId, componentPtr, perfId, caseId, nextActivityTextID, nonSatisfactoryEndActTextID, showActTextID);}
	            try {
	            	// The three arguments are copied in one call so that aliasing between them is
	            	// kept. If the same array is passed twice, the servant still receives one
	            	// shared copy.
	            	Object[] args = Util.copyObjects(new Object[]{nextActivityTextID, nonSatisfactoryEndActTextID, showActTextID}, _orb());
	                TWFfullWorkcase result = (TWFfullWorkcase)Util.copyObject(
	                    ((TWFiRmiRuntimeRefPerformer)so.servant).getFullCase(componentId, componentPtr, perfId, caseId, (TWFname)args[0], (TWFname[])args[1], (TWFname[])args[2]), _orb());
	                return (TWFfullWorkcase)result;	
	            } catch (Throwable _exception) {
	                    Throwable exCopy = (Throwable)Util.copyObject(_exception, _orb());
	                    // Only the declared checked exception passes through unchanged.
	                    if (exCopy instanceof TWFexception) 
	                    	throw (TWFexception)exCopy;
	                    throw Util.wrapException(exCopy);
	            } 
	            finally {_servant_postinvoke(so);}
		}

	}

			

}
