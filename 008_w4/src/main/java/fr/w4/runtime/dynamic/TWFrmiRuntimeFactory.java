/*
 * Runs the runtime-factory operations (creating events, cases, tasks and documents, refreshing
 * LDAP and calendar settings, copying LDAP actors and roles) on a remote TWFiRmiRuntimeFactory
 * reached over IIOP. The first constructor call looks the remote object up by name and stores it
 * in a static field shared by all instances. Each method then reads the caller's TWFsessionContext
 * from TWFsessionPool, passes its session handle, actor id, login id and priority ahead of its own
 * arguments, and returns what the remote call returns. A RemoteException becomes a TWFexception
 * holding only its message, while a TWFexception from the remote side passes through unchanged.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;


public class TWFrmiRuntimeFactory extends TWFruntimeFactory implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Static and set only once: after the first successful lookup, later instances reuse this stub
	 * whatever host and port they are given. It stays null until a constructor succeeds, and every
	 * method dereferences it, so a constructor must have run first.
	 */
	private static TWFiRmiRuntimeFactory remoteRuntime = null;

	/**
	 * If the naming lookup fails, the field stays null and a later construction tries again.
	 */
	protected TWFrmiRuntimeFactory(String host, int port) {
		if (remoteRuntime == null) {
			try {
				java.util.Properties props = new java.util.Properties();
				// Selects the CosNaming JNDI context factory, which is what makes the iiop URL
				// below resolvable.
				props.put("java.naming.factory.initial", "org.glassfish.jndi.cosnaming.CNCtxFactory");
				props.put("java.naming.provider.url", new StringBuffer("iiop://").append(host).append(":").append(port)
						.toString());
				javax.naming.Context initial = new javax.naming.InitialContext(props);
				// Looks up the object bound under the fixed name "TWFrmiRuntimeFactory" in that
				// naming service.
				java.lang.Object objref = initial.lookup("TWFrmiRuntimeFactory");
				// The stub is narrowed, so an object of another type throws ClassCastException
				// here rather than NamingException.
				remoteRuntime = (TWFiRmiRuntimeFactory) javax.rmi.PortableRemoteObject.narrow(objref,
						TWFiRmiRuntimeFactory.class);
			} catch (javax.naming.NamingException e) {
				// Only the NamingException message is kept, after "Naming Exception raised" and a
				// newline, and the error is unchecked, so callers of the constructor are not
				// forced to handle it.
				throw new RuntimeException(new StringBuffer("Naming Exception raised\n").append(e.getMessage())
						.toString());
			}
		}
	}

	/**
	 * Two priorities travel here: the session priority from the context and the short priority
	 * argument for the event itself.
	 */
	public TWFeventRef wfCreateEvent(String evtname, short priority, String label, TWFname actor, TWFdate startDate)
			throws TWFexception {
		TWFeventRef event = null;
		// The session context is read from the pool on each call, so the four session values
		// reflect the current caller's session at call time.
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			event = remoteRuntime.wfCreateEvent(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority(), evtname, priority, label, actor, startDate);
		} catch (java.rmi.RemoteException e) {
			// A remote message "Connection refused" becomes "RemoteException Connection refused";
			// the RemoteException is not attached as a cause, so its stack trace is not kept.
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

		return event;

	}

	/**
	 * onError is forwarded unchanged.
	 */
	public void wfCreateEventWaitFor(String evtname, short priority, String label, TWFname actor, TWFdate startDate,
			TWFname data, TWFTrawVariable dataValue, boolean onError) throws TWFexception {
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			remoteRuntime.wfCreateEventWaitFor(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority(), evtname, priority, label, actor, startDate, data, dataValue, onError);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

	}

	/**
	 * Shorter overload that passes onError as false.
	 */
	public void wfCreateEventWaitFor(String evtname, short priority, String label, TWFname actor, TWFdate startDate,
			TWFname data, TWFTrawVariable dataValue) throws TWFexception {
		this.wfCreateEventWaitFor(evtname, priority, label, actor, startDate, data, dataValue, false);
	}

	/**
	 * dbId is passed through unchanged between roleName and startDate.
	 */
	public TWFworkcaseRef wfCreateCase(TWFname wfMasterPlan, boolean suspended, TWFname wfInitTask, TWFname actor,
			TWFname roleName, int dbId, TWFdate startDate, TWFdate dueDate, TWFname fields, TWFname values)
			throws TWFexception {
		TWFworkcaseRef wfCaseRef = null;
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			wfCaseRef = remoteRuntime.wfCreateCase(context.getSessionHandle(), context.getActorId(),
					context.getLoginId(), context.getPriority(), wfMasterPlan, suspended, wfInitTask, actor, roleName,
					dbId, startDate, dueDate, fields, values);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

		return wfCaseRef;
	}

	/**
	 * Same call as wfCreateCase with teamRef appended as the last remote argument.
	 */
	public TWFworkcaseRef wfCreateCaseOnDomain(TWFname wfMasterPlan, boolean suspended, TWFname wfInitTask,
			TWFname actor, TWFname roleName, int dbId, TWFdate startDate, TWFdate dueDate, TWFname fields,
			TWFname values, TWFname teamRef) throws TWFexception {
		TWFworkcaseRef wfCaseRef = null;
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			wfCaseRef = remoteRuntime.wfCreateCaseOnDomain(context.getSessionHandle(), context.getActorId(),
					context.getLoginId(), context.getPriority(), wfMasterPlan, suspended, wfInitTask, actor, roleName,
					dbId, startDate, dueDate, fields, values, teamRef);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

		return wfCaseRef;
	}

	/**
	 * Returns the reference to the new case; the two variants below take the same arguments but
	 * ask the remote side for the created tasks or a single task instead.
	 */
	public TWFworkcaseRef wfStartNewCase(TWFname wfMasterPlan, boolean suspended, TWFname wfInitTask, TWFname caseOwner,
			TWFname caseTeam, int featureId, TWFdate startDate, TWFdate dueDate, TWFname fields, TWFname values)
			throws TWFexception {
		TWFworkcaseRef wfCaseRef = null;
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			wfCaseRef = remoteRuntime.wfStartNewCase(context.getSessionHandle(), context.getActorId(),
					context.getLoginId(), context.getPriority(), wfMasterPlan, suspended, wfInitTask, caseOwner,
					caseTeam, featureId, startDate, dueDate, fields, values);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

		return wfCaseRef;
	}

	/**
	 * Returns the task table given by the remote call, which may be null if the remote side
	 * returns none.
	 */
	public TWFTtask wfStartNewCaseGetNewTasks(TWFname wfMasterPlan, boolean suspended, TWFname wfInitTask,
			TWFname caseOwner, TWFname caseTeam, int featureId, TWFdate startDate, TWFdate dueDate, TWFname fields,
			TWFname values) throws TWFexception {
		TWFTtask wfStartedTasks = null;

		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			wfStartedTasks = remoteRuntime.wfStartNewCaseGetNewTasks(context.getSessionHandle(), context.getActorId(),
					context.getLoginId(), context.getPriority(), wfMasterPlan, suspended, wfInitTask, caseOwner,
					caseTeam, featureId, startDate, dueDate, fields, values);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

		return (wfStartedTasks);
	}

	/**
	 * Returns the single TWFtask given by the remote wfNewCaseWithInitiator.
	 */
	public TWFtask wfNewCaseWithInitiator(TWFname wfMasterPlan, boolean suspended, TWFname wfInitTask, TWFname caseOwner,
			TWFname caseTeam, int featureId, TWFdate startDate, TWFdate dueDate, TWFname fields, TWFname values)
			throws TWFexception {
		TWFtask firstTask = null;
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			firstTask = remoteRuntime.wfNewCaseWithInitiator(context.getSessionHandle(), context.getActorId(),
					context.getLoginId(), context.getPriority(), wfMasterPlan, suspended, wfInitTask, caseOwner,
					caseTeam, featureId, startDate, dueDate, fields, values);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

		return firstTask;
	}

	/**
	 * wfPriority is the task's own short priority, forwarded separately from the session priority.
	 */
	public TWFtaskRef wfCreateTask(TWFname actor, TWFname accountingSheet, TWFname procName, TWFname wfDocName,
			short wfPriority, TWFdate wfStartDate, TWFdate wfDueDate, TWFname fields, TWFname values)
			throws TWFexception {
		TWFtaskRef task = null;
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			task = remoteRuntime.wfCreateTask(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority(), actor, accountingSheet, procName, wfDocName, wfPriority, wfStartDate,
					wfDueDate, fields, values);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

		return (task);
	}


	/**
	 * Takes no arguments of its own; only the four session values are sent.
	 */
	public TWFdocumentRef wfCreateDoc() throws TWFexception {
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		TWFdocumentRef document = null;

		try {
			document = remoteRuntime.wfCreateDoc(context.getSessionHandle(), context.getActorId(),
					context.getLoginId(), context.getPriority());
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}

		return (document);
	}


	/**
	 * This method and the two that follow differ only in which remote LDAP configuration call they
	 * make.
	 */
	public void wfUpdateLdapConfAdmin() throws TWFexception {
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			remoteRuntime.wfUpdateLdapConfAdmin(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority());
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}
	}

	public void wfUpdateLdapConfSched() throws TWFexception {
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			remoteRuntime.wfUpdateLdapConfSched(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority());
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}
	}

	public void wfUpdateLdapConfInfo() throws TWFexception {
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			remoteRuntime.wfUpdateLdapConfInfo(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority());
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}
	}

	/**
	 * The calendar name is forwarded as given.
	 */
	public void wfUpdateCalendar(TWFname wfCalendarName) throws TWFexception {
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			remoteRuntime.wfUpdateCalendar(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority(), wfCalendarName);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}
	}

	/**
	 * createIfNotExist is forwarded to the remote call as given.
	 */
	public void wfRetrieveLDAPActors(boolean createIfNotExist) throws TWFexception {
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			remoteRuntime.wfRetrieveLDAPActors(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority(), createIfNotExist);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}
	}

	/**
	 * The arguments are forwarded as given; actorName is the default actor name that the remote
	 * call gives the copied actors.
	 */
	public void wfLdapToW4Actor(String attReference,
			String userLogin,
			String userPassword,
			boolean createIfNotExist,
			TWFname actorName
	) throws TWFexception {
		// Login and password are passed as plain Strings into the remote call.
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			remoteRuntime.wfLdapToW4Actor(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority(), attReference, userLogin, userPassword, createIfNotExist, actorName);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}
	}

	/**
	 * The arguments are forwarded as given; roleName is the default role name that the remote
	 * call gives the copied roles.
	 */
	public void wfLdapToW4Role(String attReference,
			String userLogin,
			String userPassword,
			boolean createIfNotExist,
			TWFname roleName) throws TWFexception {
		// Same session handling and error translation as wfLdapToW4Actor, with roleName as the
		// last argument.
		TWFsessionContext context = TWFsessionPool.getSessionContext();
		try {
			remoteRuntime.wfLdapToW4Role(context.getSessionHandle(), context.getActorId(), context.getLoginId(),
					context.getPriority(), attReference, userLogin, userPassword, createIfNotExist, roleName);
		} catch (java.rmi.RemoteException e) {
			throw new TWFexception(new StringBuffer("RemoteException ").append(e.getMessage()).toString());
		}
	}

}
