/*
 * Forwards runtime case, task, document and event operations from the client to a remote workflow
 * engine over RMI-IIOP. The constructor looks up the engine's stub in a CORBA naming service once
 * per JVM and keeps it in a static field that every instance shares. Each operation then reads the
 * current session context from TWFsessionPool and copies its UTF-8 flag into the inherited m_utf8
 * field. It then calls the matching stub method, putting the session handle, actor id, login id
 * and priority ahead of its own arguments. A java.rmi.RemoteException from the stub is rethrown as
 * a TWFexception, and results reach the caller exactly as the stub returns them.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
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
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;

import java.io.Serializable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
* This class forwards the <STRONG> RuntimeRefPerformer </STRONG> requests through 
* an RMI interface to the remote engine, which executes them.
*/

class TWFrmiRuntimeRefPerformer extends TWFruntimeRefPerformer implements Serializable
{
	/**
	 * Stub for the remote engine, shared by all instances. Because it is static it is not part of
	 * any serialized instance state, and it stays null until a constructor's lookup succeeds.
	 * Every operation below dereferences it without a check, so a call made before any successful
	 * construction in this JVM throws NullPointerException.
	 */
	private static TWFiRmiRuntimeRefPerformer remotePerformer = null;

/**
* This method is the constructor of the class, its call the <EM> javax.naming </EM> library and get a handle on the remote <EM> TWFrmiRuntimeRefPerformer </EM> interface.
* It throws a RuntimeException when the naming lookup fails. 
*/

protected TWFrmiRuntimeRefPerformer (String host, int port)
	{	
		// Holds the naming context only for the duration of the lookup; it is not kept once the
		// stub has been obtained.
		Context nc ;
		String url;
		Properties prop = new Properties();
		// The lookup runs only while the static stub is still null. Once one lookup has succeeded,
		// the host and port passed to later constructions are ignored. After a failed lookup the
		// field stays null, so the next construction tries again.
		if (this.remotePerformer==null)
		{
			try
			{
				// The CosNaming context factory makes the InitialContext talk to a CORBA naming
				// service rather than to another JNDI provider, which matches the iiop URL built
				// next.
				prop.put(Context.INITIAL_CONTEXT_FACTORY, "org.glassfish.jndi.cosnaming.CNCtxFactory");
	    	
				url = "iiop://"+  host  + ":"+ port;
				prop.put(Context.PROVIDER_URL, url);
	    	
				// Creating the context can already throw NamingException, for instance when no
				// naming service answers at the URL. That case is handled by the same catch as a
				// failed lookup.
				nc = new InitialContext(prop);
				// The name must match the one the engine bound in the naming service. Only
				// NamingException is converted below; if the bound object is of another type, the
				// narrowing throws a ClassCastException that is not caught here.
				remotePerformer =(TWFiRmiRuntimeRefPerformer ) javax.rmi.PortableRemoteObject.narrow(nc.lookup("TWFrmiRuntimeRefPerformer"), TWFiRmiRuntimeRefPerformer.class);
			}
			catch ( NamingException ex )
			{
				// Only the message text of the NamingException is kept, on a second line after a
				// fixed prefix, and the exception is not attached as the cause. Being unchecked,
				// it does not appear in the constructor's signature.
				throw new RuntimeException("Naming Exception raised" + '\n' + ex.getMessage());
			}
		}
	}	
	
	/**
	 * Sends a single-case archive request for name. Every operation below repeats the same
	 * pattern: read the session, record its UTF-8 flag, forward the call, then translate a
	 * RemoteException.
	 */
	protected void archiveCase(TWFname name) throws  TWFexception
	{
		// The context is fetched on each call rather than cached in this object, so credentials
		// and priority always reflect the session current when the call is made.
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 // Set before the remote call, so m_utf8 matches this session even when the call then
		 // fails. As an instance field it holds the flag of whichever operation ran last on this
		 // performer.
		 m_utf8 = s.isUtf8();
		try
		{
			 // The four session values come first and in this order, ahead of the operation's own
			 // arguments. Every forwarding call below keeps the same positional order that the
			 // remote interface expects.
			 remotePerformer.archiveCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			// Only the remote message text survives, prefixed with "remote exception : ".
			// Exceptions other than RemoteException raised by the stub are not caught here and
			// pass through unchanged.
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}
	/**
	 * Forwards an export of the single case name, using the same session values and exception
	 * translation as archiveCase.
	 */
	protected void exportCase(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.exportCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}
	/**
	 * Forwards the deletion of the archived case name to the engine; nothing is removed or checked
	 * on the client side.
	 */
	protected void deleteArchCase(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.deleteArchCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}
	/**
	 * Batch form of archiveCase: the whole array goes in one remote call, so the engine handles
	 * each element. An empty array is sent as it is.
	 */
	protected void archiveTcase(TWFname[] name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try
		{
			 remotePerformer.archiveTcase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}
	/**
	 * Batch form of exportCase, sending every name of the array in one round trip.
	 */
	protected void exportTcase(TWFname[] name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.exportTcase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}
	/**
	 * Batch form of deleteArchCase; the array is forwarded unchanged in a single remote call.
	 */
	protected void deleteArchTcase(TWFname[] name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.deleteArchTcase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}

	/**
	 * Starts the case name on the engine and returns nothing. Use startCaseGetNewTasks when the
	 * resulting tasks are needed, to avoid a second round trip.
	 */
	protected void startCase(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.startCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);	
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Same request as startCase, but it returns the TWFTtask the engine builds in the same remote
	 * call, as the stub returns it.
	 */
	protected TWFTtask startCaseGetNewTasks(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return (  remotePerformer.startCaseGetNewTasks(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name));
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * The returned TWFname is the one computed by the engine, not postname echoed back. The
	 * boolean br is forwarded unchanged.
	 */
	protected TWFname modifyCaseName(TWFname oldname, TWFname postname, boolean br)  throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return(  remotePerformer.modifyCaseName(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(),  oldname, postname, br));	
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Forwards both names to the engine, which makes the assignment; no lookup of either name
	 * happens locally.
	 */
	protected void setCaseResponsible(TWFname caseName, TWFname userName) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{ 
			 remotePerformer.setCaseResponsible(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, userName);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
		

	}
	/**
	 * Deletes one running case through the engine, with the same translation of RemoteException as
	 * the other operations.
	 */
	protected void deleteCase(TWFname name) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.deleteCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}

	/**
	 * Batch form of deleteCase; the array travels in one remote call.
	 */
	protected void deleteTcase(TWFname[]  name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.deleteTcase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}

	/**
	 * Forwards pushCaseBack for name; the engine's reply carries no result.
	 */
	protected void pushCaseBack(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try
		{
			 remotePerformer.pushCaseBack(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * The notify flag is passed through to the engine without interpretation here.
	 */
	protected void cancelCase(TWFname name, boolean notify) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try
		{
			 remotePerformer.cancelCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name, notify); 
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}


	}

	/**
	 * Batch form of cancelCase; the same notify flag applies to every name in the array.
	 */
	protected void cancelTcase(TWFname[] name, boolean notify) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try{
	 	 remotePerformer.cancelTcase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name, notify);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * clientId, type and period are forwarded as they are, with no range check on this side.
	 */
	protected void caseDeadlineDetected(int clientId, short type, short period) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try
		{
			 remotePerformer.caseDeadlineDetected(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), clientId, type, period);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}

	/**
	 * Sends the TWFdata value for variableName of caseName; the value object is marshalled to the
	 * engine by RMI.
	 */
	protected void setVariable(TWFname caseName, TWFname variableName, TWFdata value) throws  TWFexception 
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
	
		try
		{
			 remotePerformer.setVariable(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, variableName, value );
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Same arguments as setVariable, forwarded to the engine's addVariableValue operation.
	 */
	protected void addVariableValue(TWFname caseName, TWFname variableName, TWFdata value) throws  TWFexception 
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
	
		try
		{
			 remotePerformer.addVariableValue(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, variableName, value );
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}	
	/**
	 * Counterpart of addVariableValue with identical argument order; the engine performs the
	 * removal.
	 */
	protected void removeVariableValue(TWFname caseName, TWFname variableName,TWFdata value)  throws  TWFexception 
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try	
		{
			 remotePerformer.removeVariableValue(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, variableName, value );
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}
	/**
	 * Returns the TWFworkcase the engine sends back for name. It is a value received through RMI,
	 * not a live link to the engine.
	 */
	protected	TWFworkcase getCase(TWFname name) throws  TWFexception 
	{
		TWFsessionContext  s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try	
		{
			return (	 remotePerformer.getCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name ));	
		}
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}
	
	/**
	 * Returns the engine's TWFTrawVariable for the case. The boolean br is passed on unchanged.
	 */
	protected TWFTrawVariable getVariables(TWFname name, boolean br) throws  TWFexception
	{
			
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return(		 remotePerformer.getVariables(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(),  name, br));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	 
	}
		
	/**
	 * The all flag is forwarded as given; the TWFcaseData returned is whatever the engine
	 * produces.
	 */
	protected TWFcaseData getData(TWFname name, boolean all) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return(		 remotePerformer.getData(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(),  name, all));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	
	}
	/**
	 * Fetches the TWFcaseMetrics of the case name in one remote call.
	 */
	protected  TWFcaseMetrics getCaseMetrics(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return(		 remotePerformer.getCaseMetrics(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(),  name));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	
	}
	/**
	 * Reads one variable of a case; record is forwarded to the engine without interpretation.
	 */
	protected TWFrawVariable getVariable(TWFname caseName, TWFname variableName, boolean record)  throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
	
		try
		{
			return(remotePerformer.getVariable(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, variableName, record));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	
	}
	/**
	 * Returns a TWFTdocument from the engine's getCaseAncillary operation for name.
	 */
	protected TWFTdocument getCaseAncillary(TWFname name) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
	
		try
		{
			return(		 remotePerformer.getCaseAncillary(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(),  name));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	
	}
	/**
	 * Also returns a TWFTdocument, but from the engine's separate getAncillaryDocs operation; the
	 * two calls are not interchangeable here.
	 */
	protected TWFTdocument getAncillaryDocs(TWFname name) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
	
		try
		{
			return(		 remotePerformer.getAncillaryDocs(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(),  name));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	
	}
	/**
	 * Returns the TWFTcomment collection for name as received from the engine.
	 */
	protected TWFTcomment getComments(TWFname name)  throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
	
		try
		{
			return(		 remotePerformer.getComments(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(),  name));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	
	}

	/**
	 * Sends the whole TWFTrawVariable collection in one call, rather than one setVariable call per
	 * variable.
	 */
	protected void setCaseVariables(TWFname name, TWFTrawVariable variables) throws  TWFexception 
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		
		try
		{
			remotePerformer.setCaseVariables(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name, variables);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	
	}

	/**
	 * Both name arrays are forwarded as they are, in this order, together with caseName. The
	 * combined result comes back as a single TWFfullWorkcase.
	 */
	protected TWFfullWorkcase getFullCase(TWFname caseName, TWFname[] names, TWFname[] other) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		
		try
		{
			return (	 remotePerformer.getFullCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, names, other));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}

	/**
	 * Ends task with the given variables. Both booleans are forwarded in the same order as the
	 * parameters, and the TWFTtask result comes from the engine.
	 */
	protected TWFTtask endTask(TWFname task, TWFname caseName, TWFTrawVariable variables, boolean completedExpected, boolean getVariables) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		
		try
		{
			return (remotePerformer.endTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task, caseName, variables, completedExpected, getVariables));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Like endTask without its two flags; the engine returns a single TWFtask instead of a
	 * collection.
	 */
	protected TWFtask endTaskGetNext(TWFname task, TWFname caseName, TWFTrawVariable variables)  throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		
		try
		{
			return (	 remotePerformer.endTaskGetNext(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task, caseName, variables));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Completes one task by name and returns nothing.
	 */
	protected void completeTask(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.completeTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}

	/**
	 * Same request as completeTask, also returning the TWFTtask the engine produces in that call.
	 */
	protected TWFTtask completeTaskGetNewTasks(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try
		{
			return (	 remotePerformer.completeTaskGetNewTasks(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}

	/**
	 * Tasks are identified here by int ids rather than names, and the whole array is sent in a
	 * single remote call.
	 */
	protected void completeTtask(int[] tasks) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.completeTtask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), tasks);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}


	}
	/**
	 * Forwards pushTaskBack for the named task to the engine.
	 */
	protected void pushTaskBack(TWFname task) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.pushTaskBack(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}

	/**
	 * Forwards processTask for the named task; a failure on the engine side reaches the caller as
	 * a TWFexception or as the exception thrown by the stub.
	 */
	protected void processTask(TWFname task) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try
		{
			 remotePerformer.processTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}
	/**
	 * Batch form of processTask taking int ids; the array is forwarded unchanged.
	 */
	protected void processTtask(int[] tasks) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.processTtask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), tasks);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}


	}
	/**
	 * Passes the task, its variables and br to the engine's onHoldTask in that order.
	 */
	protected void onHoldTask(TWFname task, TWFTrawVariable variable, boolean br) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try
		{
			 remotePerformer.onHoldTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task, variable, br );
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}



	}
	/**
	 * Cancels one task by name through the engine.
	 */
	protected void cancelTask(TWFname task) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();

		try
		{
			 remotePerformer.cancelTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Same argument shape as onHoldTask, forwarded to the engine's suspendTask operation.
	 */
	protected void suspendTask(TWFname task, TWFTrawVariable  variables, boolean br) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.suspendTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task, variables, br);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Batch cancellation by int ids, sent in a single remote call.
	 */
	protected void cancelTtask(int[] id) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.cancelTtask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), id);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}



	}
	/**
	 * localName and globalName are both forwarded, and the engine decides how to use them. The
	 * expected flag follows them unchanged.
	 */
	protected void reassignTask(TWFname task, TWFname localName, TWFname globalName, boolean expected) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
		 remotePerformer.reassignTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task, localName, globalName, expected);
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}



	}
	/**
	 * Same arguments as reassignTask, also returning the TWFTtask the engine produces in that
	 * call.
	 */
	protected TWFTtask reassignTaskGetNewTasks(TWFname task, TWFname localName, TWFname globalName, boolean expected) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 return(	remotePerformer.reassignTaskGetNewTasks(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), task, localName, globalName, expected));
		}
	
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}



	}
	/**
	 * Batch reassignment by int ids; the same names and forced flag apply to every id in the
	 * array.
	 */
	protected void reassignTtask(int[] ids, TWFname localName, TWFname globalName, boolean forced) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.reassignTtask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), ids, localName, globalName, forced);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}



	}
	/**
	 * The TWFvector of assignees is marshalled to the engine as a whole together with the ids.
	 */
	protected void delegateTtask(int[] ids, TWFvector assigned, boolean forced) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.delegateTtask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), ids, assigned, forced);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}


	}
	/**
	 * Same request as delegateTtask, also returning the TWFTtask result from the same round trip.
	 */
	protected TWFTtask delegateTtaskGetNewTasks(int[] ids, TWFvector assigned, boolean forced) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return (	 remotePerformer.delegateTtaskGetNewTasks(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), ids, assigned, forced));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}

	/**
	 * id, type and expected are forwarded without validation to the engine's taskDeadlineDetected.
	 */
	protected void taskDeadlineDetected(int id, short type, short expected) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.taskDeadlineDetected(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), id, type, expected);
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}


	}

	/**
	 * Looks up a task by its int identifier and returns the engine's TWFtask.
	 */
	protected TWFtask getTask(int identifier) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 return(	remotePerformer.getTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), identifier));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}



	}
	/**
	 * Unlike getTask, this looks a task up by case name and task name rather than by int id.
	 */
	protected TWFtask getNewTask(TWFname caseName, TWFname taskName) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return (	 remotePerformer.getNewTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, taskName));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * The short state code is returned exactly as the engine sends it; no mapping is done here.
	 */
	protected short getTaskState(int id) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return(	 remotePerformer.getTaskState(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), id));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}



	}
	/**
	 * Fetches the TWFtaskMetrics for the task id in one remote call.
	 */
	protected TWFtaskMetrics getTaskMetrics(int id)  throws  TWFexception
	{	TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return(	 remotePerformer.getTaskMetrics(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), id));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * The three name arrays are forwarded in parameter order with id, and the result is one
	 * TWFfullTask.
	 */
	protected TWFfullTask getFullTask(int id, TWFname[] names, TWFname[] other, TWFname[] more) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return(	 remotePerformer.getFullTask(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), id, names, other, more));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

		
	}

	/**
	 * Removes documentName from caseName through the engine.
	 */
	protected void deleteDocument(TWFname caseName, TWFname documentName) throws  TWFexception
	{
        TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
		 remotePerformer.deleteDocument(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, documentName);
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * The TWFworkcaseRef object itself is passed, not a case name, so RMI has to be able to
	 * marshal it to the engine.
	 */
	protected void attachDoc(TWFworkcaseRef wcRef, TWFname attachmentName) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
		 remotePerformer.attachDoc(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), wcRef, attachmentName);	
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Returns the TWFdocument with the int id as delivered by the engine.
	 */
	protected TWFdocument getDocument(int id) throws  TWFexception 
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
		 return(	remotePerformer.getDocument(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), id));
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Signals eventName to the engine; the call returns nothing.
	 */
	protected void eventOccurred(TWFname eventName) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.eventOccurred(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), eventName);
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Forwards the event name, case name, variables and stopAtCompleted in that order to the
	 * engine's waitForEvent.
	 */
	protected void waitForEvent(TWFname eventName, TWFname caseName, TWFTrawVariable variables, boolean stopAtCompleted) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.waitForEvent(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), eventName, caseName, variables, stopAtCompleted);
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	
	/**
	 * Cancels eventName on the engine side.
	 */
	protected void cancelEvent(TWFname eventName) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.cancelEvent(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), eventName);
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	
	}
	/**
	 * Forwards eventDeadlineExpired for name; the handling takes place on the engine.
	 */
	protected void eventDeadlineExpired(TWFname name) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			 remotePerformer.eventDeadlineExpired(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name);
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	
	}
	/**
	 * Returns the engine's TWFevent for the int id.
	 */
	protected TWFevent getEvent(int id) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		try
		{
			return(	 remotePerformer.getEvent(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), id));
		}	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	}
	/**
	 * Imports the single case name through the engine, the counterpart of exportCase.
	 */
	protected void importCase(TWFname name)  throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		
		try
		{
			 remotePerformer.importCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name );
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	}

	/**
	 * Batch form of importCase; the array is sent whole in one remote call.
	 */
	protected void importTcase(TWFname[] name)  throws  TWFexception
	{
	
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		
		try
		{
			 remotePerformer.importTcase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), name );
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}
	
	
	}
	
	
	/**
	 * Reads the variables of an archived case; the all flag is forwarded unchanged.
	 */
	protected 	TWFTrawVariable getArchivedVariables(TWFname caseName, boolean all) throws  TWFexception
	{
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
		
		try
		{
			return(	 remotePerformer.getArchivedVariables(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName, all ));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

		
	}
	
	/**
	 * Returns the TWFarchivedCase the engine holds for caseName. It is a value received through
	 * RMI, like the other query results.
	 */
	protected TWFarchivedCase getArchivedCase(TWFname caseName) throws  TWFexception
	{
		
		TWFsessionContext s =  TWFsessionPool.getSessionContext();
		 m_utf8 = s.isUtf8();
	
		try
		{
			return(	remotePerformer.getArchivedCase(s.getSessionHandle(), s.getActorId(), s.getLoginId(), s.getPriority(), caseName));
		}
	
		catch(java.rmi.RemoteException ex)
		{
			throw new TWFexception("remote exception : " + ex.getMessage());
		}

	 
	}
	
}
