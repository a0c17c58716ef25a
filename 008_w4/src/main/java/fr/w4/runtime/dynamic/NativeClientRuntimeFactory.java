/*
 * Implements ClientRuntimeFactory for the JNI path by forwarding each call to the matching native
 * ...Impl method of the TWFnativeRuntimeFactory it was built with. Each method replaces the
 * ClientHandler with the int from its getHandle() and passes every other argument unchanged and in
 * the same order, returning whatever the native method returns. TWFnativeRuntimeFactory creates
 * this class only when TWFnativeSession reports that JNI is used, and calls it while holding the
 * lock on the ClientHandler.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.session.client.ClientHandler;

/**
 * Holds no state besides the owning factory, so one instance serves every wf call that goes
 * through that factory.
 */
class NativeClientRuntimeFactory
implements ClientRuntimeFactory {
	/**
	 * The factory whose native methods do the work; that factory also owns this object, so the two
	 * refer to each other.
	 */
	private final TWFnativeRuntimeFactory factory;
	
	/**
	 * TWFnativeRuntimeFactory's constructor passes itself here when JNI is in use.
	 */
	NativeClientRuntimeFactory (TWFnativeRuntimeFactory factory) {
		this.factory = factory;
	}
	
	public TWFworkcaseRef createCaseCall (ClientHandler clientHandle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
								throws TWFexception {
		
		// The native methods take a plain int handle rather than the ClientHandler object, hence
		// getHandle(). The argument order matches createCaseImpl exactly; several neighbours share
		// a type, such as title and subject, so a reordering here would compile and silently swap
		// values.
		return factory.createCaseImpl(clientHandle.getHandle(), actor, login,
				priority, fullyQualifiedName, createIfUndefined, title,
				subject, application, priorCaseGroup, deadLine, suspendedUntil,
				zoomName, userType);
	}
	
	
	public TWFworkcaseRef createCaseOnDomainCall(ClientHandler clientHandle, int actorId, int loginId,
			int priority, TWFname fullyQualifiedName, boolean createIfUndefined,
			TWFname title, TWFname subject, TWFname application, int priorCaseGroup,
			TWFdate deadLine, TWFdate suspendedUntil, TWFname zoomName, TWFname userType,
			TWFname domain) throws TWFexception{
		
		// Identical to createCaseCall except that domain is appended as the final argument of
		// createCaseOnDomainImpl.
		return factory.createCaseOnDomainImpl(clientHandle.getHandle(), actorId, loginId,
				priority, fullyQualifiedName, createIfUndefined, title,
				subject, application, priorCaseGroup, deadLine, suspendedUntil,
				zoomName, userType, domain);
	}	
	
	public TWFworkcaseRef startNewCaseCall (ClientHandler clientHandle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
								throws TWFexception {
		
		return factory.startNewCaseImpl(clientHandle.getHandle(), actor, login,
				priority, fullyQualifiedName, createIfUndefined, title,
				subject, application, priorCaseGroup, deadLine, suspendedUntil,
				zoomName, userType);
	}
	
	public TWFTtask startNewCaseGetNewTasksCall (ClientHandler clientHandle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
								throws TWFexception {
		
		// The native method's TWFTtask result is returned as is; this path exposes no workcase
		// reference.
		return factory.startNewCaseGetNewTasksImpl(clientHandle.getHandle(), actor, login,
				priority, fullyQualifiedName, createIfUndefined, title,
				subject, application, priorCaseGroup, deadLine, suspendedUntil,
				zoomName, userType);
	}
	
	public TWFtask newCaseWithInitiatorCall (ClientHandler clientHandle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
								throws TWFexception {
		
		return factory.newCaseWithInitiatorImpl(clientHandle.getHandle(), actor, login,
				priority, fullyQualifiedName, createIfUndefined, title,
				subject, application, priorCaseGroup, deadLine, suspendedUntil,
				zoomName, userType);
	}
	
	public TWFtaskRef createTaskCall (ClientHandler clientHandle,
			int actor, int login, int priority, TWFname id, TWFname from,
			TWFname to, TWFname group, short priorTask, TWFdate deadline,
			TWFdate hidden, TWFname location, TWFname zoom)
								throws TWFexception {
		
		// priorTask stays a short all the way to createTaskImpl; the socket implementation
		// likewise writes it with writeShort.
		return factory.createTaskImpl(clientHandle.getHandle(), actor, login, priority, id,
				from, to, group, priorTask, deadline, hidden, location, zoom);
	}
	
	public TWFeventRef createEventCall (ClientHandler clientHandle,
			int actor, int login, int priority, TWFevent evt)
								throws TWFexception {
		
		return factory.createEventImpl(clientHandle.getHandle(), actor, login, priority, evt);
	}
	
	public void createEventWaitForCall (ClientHandler clientHandle,
			int actor, int login, int priority, TWFevent evt, TWFname targetEventName,
			TWFTrawVariable returnedParms, boolean selective) throws TWFexception {
		
		// The selective flag is forwarded as the last native argument, the parameter that
		// createEventWaitForImpl names false_.
		factory.createEventWaitForImpl(clientHandle.getHandle(), actor, login,
				priority, evt, targetEventName, returnedParms, selective);
	}
	
	public TWFdocumentRef createDocCall (ClientHandler clientHandle,
			int actor, int login, int priority)
					throws TWFexception {
		// Any check on whether a document identifier was produced is left to createDocImpl; this
		// method adds none.
		return factory.createDocImpl(clientHandle.getHandle(), actor, login, priority);
	}
	
	public void updateLdapConfAdminCall (ClientHandler clientHandle, int actorId,
			int loginId, int priority) throws TWFexception {
		// The three LDAP configuration updates carry only the caller identity, and each maps one
		// to one onto its own native method.
		factory.updateLdapConfAdminImpl(clientHandle.getHandle(), actorId, loginId, priority);
	}
	
	public void updateLdapConfSchedCall (ClientHandler clientHandle, int actorId,
			int loginId, int priority) throws TWFexception {
		factory.updateLdapConfSchedImpl(clientHandle.getHandle(), actorId, loginId, priority);
	}
	
	public void updateLdapConfInfoCall (ClientHandler clientHandle, int actorId,
			int loginId, int priority) throws TWFexception {
		factory.updateLdapConfInfoImpl(clientHandle.getHandle(), actorId, loginId, priority);
	}
	
	public void updateCalendarCall (ClientHandler clientHandle, int actorId, int loginId,
			int priority, TWFname calendarName) throws TWFexception {
		factory.updateCalendarImpl(clientHandle.getHandle(), actorId, loginId, priority, calendarName);
	}
	
	public void retrieveLDAPActorsCall (ClientHandler clientHandle, int actorId,
			int loginId, int priority, boolean f) throws TWFexception {
		// The boolean f is passed straight through; the socket implementation sends the same value
		// as its only request data.
		factory.retrieveLDAPActorsImpl(clientHandle.getHandle(), actorId, loginId, priority, f);
	}
	
	public void ldapToW4ActorCall (ClientHandler clientHandle,
			int actorId, int loginId, int priority, 
			java.lang.String ldapActorId,
			java.lang.String ldapActorKey,
			java.lang.String ldapActorName,
			boolean force, 
			TWFname subscriber
			) throws TWFexception {
		// The three LDAP values go through as java.lang.String, not TWFname, in the order id, key,
		// name, followed by force and subscriber.
		factory.ldapToW4ActorImpl(clientHandle.getHandle(), actorId, loginId, priority,
			ldapActorId, ldapActorKey, ldapActorName, force, subscriber);
	}
	
	public void ldapToW4RoleCall (ClientHandler clientHandle,
			int actorId, int loginId, int priority, 
			java.lang.String ldapActorId,
			java.lang.String ldapActorKey,
			java.lang.String ldapActorName,
			boolean force, 
			TWFname subscriber
			) throws TWFexception {
		// Same argument list as ldapToW4ActorCall, routed to ldapToW4RoleImpl instead.
		factory.ldapToW4RoleImpl(clientHandle.getHandle(), actorId, loginId, priority,
				ldapActorId, ldapActorKey, ldapActorName, force, subscriber);
	}
}
