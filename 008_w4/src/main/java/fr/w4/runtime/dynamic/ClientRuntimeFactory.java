/*
 * Declares the client-side workflow operations that TWFnativeRuntimeFactory carries out through
 * one of two implementations: NativeClientRuntimeFactory forwards to native methods, and the
 * socket-based _NetClientRuntimeFactory encodes each call as a network request. Every operation
 * takes the calling session's ClientHandler first, then the actor, login and priority ints read
 * from the session context, then its own arguments, and may throw TWFexception.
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
 * Package-private, so only code in this package can supply or call an implementation; the factory
 * picks one in its constructor and keeps it in a final field for its lifetime.
 */
interface ClientRuntimeFactory {
	public TWFworkcaseRef createCaseCall(ClientHandler clientHandle, int actor, int login,
			int priority, TWFname fullyQualifiedName, boolean createIfUndefined,
			TWFname title, TWFname subject, TWFname application,
			int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
			TWFname zoomName, TWFname userType) throws TWFexception;
	
	public TWFworkcaseRef createCaseOnDomainCall (ClientHandler clientHandle, int actorId, int loginId,
			int priority, TWFname fullyQualifiedName, boolean createIfUndefined,
			TWFname title, TWFname subject, TWFname application, int priorCaseGroup,
			TWFdate deadLine, TWFdate suspendedUntil, TWFname zoomName, TWFname userType,
			TWFname domain) throws TWFexception;
	
	public TWFworkcaseRef startNewCaseCall(ClientHandler clientHandle, int actor, int login, int priority,
			TWFname fullyQualifiedName, boolean createIfUndefined,
			TWFname title, TWFname subject, TWFname application,
			int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
			TWFname zoomName, TWFname userType) throws TWFexception;
	
	/**
	 * Returns the tasks of the started case, not the case reference; the socket implementation
	 * reads the reference from the answer first and returns only the tasks.
	 */
	public TWFTtask startNewCaseGetNewTasksCall(ClientHandler clientHandle, int actor, int login, int priority,
			TWFname fullyQualifiedName, boolean createIfUndefined,
			TWFname title, TWFname subject, TWFname application,
			int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
			TWFname zoomName, TWFname userType) throws TWFexception;
	
	public TWFtask newCaseWithInitiatorCall(ClientHandler clientHandle, int actor, int login, int priority,
			TWFname fullyQualifiedName, boolean createIfUndefined,
			TWFname title, TWFname subject, TWFname application,
			int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
			TWFname zoomName, TWFname userType) throws TWFexception;
	
	public TWFtaskRef createTaskCall(ClientHandler clientHandle, int actor, int login, int priority,
			TWFname id, TWFname from, TWFname to, TWFname group, short priorTask,
			TWFdate deadline, TWFdate hidden, TWFname location, TWFname zoom)
	throws TWFexception;
	
	public TWFeventRef createEventCall(ClientHandler clientHandle, int actor, int login, int priority, TWFevent evt)
	throws TWFexception;
	
	/**
	 * Returns nothing. The selective flag decides which request code the socket implementation
	 * sends, and the native implementation passes it through unchanged.
	 */
	public void createEventWaitForCall(ClientHandler clientHandle,
			int actor, int login, int priority, TWFevent evt,
			TWFname targetEventName, TWFTrawVariable returnedParms,
			boolean selective) throws TWFexception;
	
	/**
	 * Takes nothing beyond the caller identity; the socket implementation throws a TWFexception
	 * when the answer carries no document identifier.
	 */
	public TWFdocumentRef createDocCall(ClientHandler clientHandle, int actor, int login, int priority)
			throws TWFexception;
	
	public void updateLdapConfAdminCall (ClientHandler clientHandle, int actorId,
			int loginId, int priority) throws TWFexception;
	
	public void updateLdapConfSchedCall (ClientHandler clientHandle, int actorId,
			int loginId, int priority) throws TWFexception;
	
	public void updateLdapConfInfoCall (ClientHandler clientHandle, int actorId,
			int loginId, int priority) throws TWFexception;
	
	public void updateCalendarCall (ClientHandler clientHandle, int actorId, int loginId,
			int priority, TWFname calendarName) throws TWFexception;
	
	public void retrieveLDAPActorsCall (ClientHandler clientHandle, int actorId,
			int loginId, int priority, boolean f) throws TWFexception;
	
	/**
	 * ldapToW4ActorCall and ldapToW4RoleCall share one parameter list; the implementations differ
	 * only in the request they send or the native method they call.
	 */
	public void ldapToW4ActorCall (ClientHandler clientHandle,
			int actorId, int loginId, int priority, 
			java.lang.String ldapActorId,
			java.lang.String ldapActorKey,
			java.lang.String ldapActorName,
			boolean force, 
			TWFname subscriber
			) throws TWFexception;
	
	public void ldapToW4RoleCall (ClientHandler clientHandle,
			int actorId, int loginId, int priority, 
			java.lang.String ldapActorId,
			java.lang.String ldapActorKey,
			java.lang.String ldapActorName,
			boolean force, 
			TWFname subscriber
			) throws TWFexception;
}
