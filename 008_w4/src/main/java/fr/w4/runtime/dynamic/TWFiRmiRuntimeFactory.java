/*
 * Declares the remote operations a runtime factory exposes over Java RMI: creating events,
 * workcases, tasks and documents, refreshing LDAP configuration and calendars, and importing LDAP
 * actors and roles. Every method declares RemoteException, as RMI requires of remote interface
 * methods, plus TWFexception. Arguments and results that are not remote objects are passed by
 * serialization.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TWFiRmiRuntimeFactory extends Remote
{
	/**
	 * Each method starts with the same four ints (session handle, actor id, login id, session
	 * priority), in that order.
	 */
	public TWFeventRef wfCreateEvent(int sessionHandle, int actorId, int loginId, int sessionPriority, String darId, 
					short priority, String groupName, TWFname actName, TWFdate evtDate)
			throws TWFexception, RemoteException;

	/**
	 * Takes the same leading arguments as wfCreateEvent plus icn, rawVar and isVar, and returns
	 * nothing instead of an event reference.
	 */
	public void wfCreateEventWaitFor(int sessionHandle, int actorId, int loginId, int sessionPriority, String darId, 
					short priority, String groupName, TWFname actName, TWFdate evtDate,
					TWFname icn, TWFTrawVariable rawVar, boolean isVar) throws TWFexception, RemoteException;

	public TWFworkcaseRef wfCreateCase(int sessionHandle, int actorId, int loginId,int sessionPriority,
						TWFname actname, boolean resp, TWFname commnt, TWFname evtName,
						TWFname owner, int col, TWFdate date, TWFdate div, TWFname k2, TWFname err) throws TWFexception, RemoteException;
	/**
	 * Same parameters as wfCreateCase, with a domain name added at the end.
	 */
	public TWFworkcaseRef wfCreateCaseOnDomain(int sessionHandle, int actorId, int loginId,int sessionPriority,
						TWFname actname, boolean resp, TWFname commnt, TWFname evtName,
						TWFname owner, int col, TWFdate date, TWFdate div, TWFname k2, TWFname err, TWFname domName) 
						throws TWFexception, RemoteException;
	
	/**
	 * Same parameter list as wfCreateCase. wfStartNewCaseGetNewTasks and wfNewCaseWithInitiator
	 * repeat it and differ only in what they return: a workcase reference, a TWFTtask or a
	 * TWFtask.
	 */
	public TWFworkcaseRef wfStartNewCase(int sessionHandle, int actorId, int loginId,int sessionPriority,
			TWFname actname, boolean resp, TWFname commnt, TWFname evtName,
			TWFname owner, int col, TWFdate date, TWFdate div, TWFname k2, TWFname err)
			throws TWFexception, RemoteException;
	
	/**
	 * final on interface parameters is not part of the signature, so it binds neither callers nor
	 * implementations.
	 */
	public TWFTtask wfStartNewCaseGetNewTasks(final int sessionHandle, final int actorId, final int loginId,final int sessionPriority,
			final TWFname actname, final boolean resp, final TWFname commnt,  final TWFname evtName,
			final TWFname owner, final int col, final TWFdate date, final TWFdate div, final TWFname k2, final TWFname err)
	throws TWFexception, RemoteException;

	public TWFtask wfNewCaseWithInitiator(final int sessionHandle, final int actorId, final int loginId,final int sessionPriority,
			final TWFname actname, final boolean resp, final TWFname commnt,  final TWFname evtName,
			final TWFname owner, final int col, final TWFdate date, final TWFdate div, final TWFname k2, final TWFname err)
			throws TWFexception, RemoteException;

	public TWFtaskRef wfCreateTask(int sessionHandle, int actorId, int loginId,int sessionPriority,
						TWFname tskname, TWFname perfname, TWFname caseowner,
						TWFname checkr, short priority, TWFdate beg, TWFdate dead, TWFname k2, TWFname err)
						throws TWFexception, RemoteException;

	/**
	 * Takes only the four session ints and returns a reference to the new document.
	 */
	public TWFdocumentRef wfCreateDoc(int sessionHandle, int actorId, int loginId,int sessionPriority)  throws TWFexception, RemoteException;

	/**
	 * The three LDAP configuration updates take only the four session ints and return nothing.
	 */
	public  void wfUpdateLdapConfAdmin(int sessionHandle, int actorId, int loginId,int sessionPriority) throws TWFexception, RemoteException;

	public  void wfUpdateLdapConfSched(int sessionHandle, int actorId, int loginId,int sessionPriority) throws TWFexception, RemoteException;

	public  void wfUpdateLdapConfInfo(int sessionHandle, int actorId, int loginId,int sessionPriority) throws TWFexception, RemoteException;

 	public  void wfUpdateCalendar(int sessionHandle, int actorId, int loginId,int sessionPriority, TWFname ldapOpt) throws TWFexception,RemoteException;

	public  void wfRetrieveLDAPActors(int sessionHandle, int actorId, int loginId, int sessionPriority, boolean update) 
			throws TWFexception, RemoteException;
			
	/**
	 * wfLdapToW4Role below has the identical parameter list; the two methods differ only in name.
	 */
	public void wfLdapToW4Actor(int sessionHandle, int actorId, int loginId,int sessionPriority, 
		String serverName, String ldapDomain, String objectClass, boolean overwrite, 
		TWFname ldapOpt)
		throws TWFexception, RemoteException;
		
	public void wfLdapToW4Role(int sessionHandle, int actorId, int loginId,int sessionPriority, 
		String serverName, String ldapDomain, String objectClass, boolean overwrite, 
		TWFname ldapOpt)
		throws TWFexception, RemoteException;

}
