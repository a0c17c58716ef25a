/*
 * Exposes workflow creation operations to remote callers over RMI by forwarding each call to a
 * TWFnativeRuntimeFactory held for the life of this server object. Every method passes the same
 * leading session arguments (sessionHandle, actorId, loginId, sessionPriority) through unchanged,
 * followed by its own parameters in the same order. The two event methods differ from the rest:
 * they first assemble a TWFevent from loose parameters and give the native layer that object
 * instead. No exception is caught here, so a TWFexception from the native layer reaches the remote
 * caller as thrown.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

/**
 * Extending PortableRemoteObject means the implicit super() call exports this instance for remote
 * calls during construction, so clients reach these methods through a stub.
 */
public class TWFsRmiRuntimeFactory extends PortableRemoteObject implements TWFiRmiRuntimeFactory {

    /**
     * One native factory serves every request on this object; it is assigned only in the
     * constructor, and concurrent RMI calls share it.
     */
    private TWFnativeRuntimeFactory nativeFactory;

    /**
     * The RemoteException comes from the export in super(); if export fails, no native factory is
     * created.
     */
    public TWFsRmiRuntimeFactory() throws RemoteException {

        nativeFactory = new TWFnativeRuntimeFactory();
    }

    @Override
    public TWFeventRef wfCreateEvent(int sessionHandle, int actorId,
            int loginId, int sessionPriority, String dueTime, short priority,
            String varAlias, TWFname taskName, TWFdate ftodate)
            throws TWFexception {

        // The event is built from loose parameters: dueTime becomes the string field, the short
        // priority the event class, varAlias the topic, taskName the related object and ftodate
        // the deadline. wfCreateEventWaitFor repeats this mapping, so a change to one belongs in
        // the other too.
        TWFevent event = new TWFevent();
        // The id is always -1 here; no caller value reaches it.
        event.setId(-1);
        event.setStr(dueTime);
        event.setEventClass(priority);
        event.setTopic(varAlias);
        event.setRelatedObject(taskName);
        event.setDeadline(ftodate);

        // The calling actor is recorded as creator by wrapping actorId in an actor reference;
        // actorId is also passed separately to the native call.
        TWFactorRef refContactActor = new TWFactorRef(actorId);
        event.setCreatorRef(refContactActor);

        // The event's own class, set from priority above, is distinct from sessionPriority, which
        // travels as a separate argument.
        return this.nativeFactory.createEventImpl(sessionHandle,
                actorId, loginId, sessionPriority, event);
    }

    @Override
    public void wfCreateEventWaitFor(int sessionHandle, int actorId,
            int loginId, int sessionPriority, String dueTime, short priority,
            String varAlias, TWFname taskName, TWFdate ftodate,
            TWFname caseName, TWFTrawVariable broadcastVariables,
            boolean isCheckEnd) throws TWFexception {

        // Same field mapping as wfCreateEvent; caseName, broadcastVariables and isCheckEnd are not
        // stored on the event but passed beside it.
        TWFevent event = new TWFevent();
        event.setId(-1);
        event.setStr(dueTime);
        event.setEventClass(priority);
        event.setTopic(varAlias);
        event.setRelatedObject(taskName);
        event.setDeadline(ftodate);

        // no creator reference is set on this event
        this.nativeFactory.createEventWaitForImpl(sessionHandle,
                actorId, loginId, sessionPriority, event, caseName,
                broadcastVariables, isCheckEnd);

    }

    /**
     * No argument is checked here, so null or empty names reach the native factory exactly as the
     * caller sent them.
     */
    @Override
    public TWFworkcaseRef wfCreateCase(int sessionHandle, int actorId,
            int loginId, int sessionPriority, TWFname caseName, boolean dependentCase,
            TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent)
            throws TWFexception {

        return this.nativeFactory.createCaseImpl(sessionHandle,
                actorId, loginId, sessionPriority, caseName, dependentCase,
                userName, clientName, wdkey, priority, fstartdate, fenddate,
                parentCaseName, howToPopInParent);
    }

    /**
     * Same argument list as wfCreateCase plus a trailing domain, forwarded to the domain-specific
     * native call.
     */
    @Override
    public TWFworkcaseRef wfCreateCaseOnDomain(int sessionHandle, int actorId,
            int loginId, int sessionPriority, TWFname caseName, boolean dependentCase,
            TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent,
            TWFname domain) throws TWFexception {

        return this.nativeFactory.createCaseOnDomainImpl(sessionHandle,
                actorId, loginId, sessionPriority, caseName, dependentCase,
                userName, clientName, wdkey, priority, fstartdate, fenddate,
                parentCaseName, howToPopInParent, domain);
    }

    /**
     * Identical parameters to wfCreateCase; the two differ only in which native operation they
     * invoke.
     */
    @Override
    public TWFworkcaseRef wfStartNewCase(int sessionHandle, int actorId,
            int loginId, int sessionPriority, TWFname caseName, boolean dependentCase,
            TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent)
            throws TWFexception {

        return this.nativeFactory.startNewCaseImpl(sessionHandle,
                actorId, loginId, sessionPriority, caseName, dependentCase,
                userName, clientName, wdkey, priority, fstartdate, fenddate,
                parentCaseName, howToPopInParent);
    }

    /**
     * Same arguments as wfStartNewCase, but the native call returns a TWFTtask instead of a case
     * reference.
     */
    @Override
    public TWFTtask wfStartNewCaseGetNewTasks(int sessionHandle,
            int actorId, int loginId, int sessionPriority, TWFname caseName,
            boolean dependentCase, TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent) throws TWFexception {
        return this.nativeFactory.startNewCaseGetNewTasksImpl(sessionHandle, actorId, loginId, sessionPriority, caseName, dependentCase, userName, clientName, wdkey, priority, fstartdate, fenddate, parentCaseName, howToPopInParent);
    }

    @Override
    public TWFtask wfNewCaseWithInitiator(int sessionHandle,
            int actorId, int loginId, int sessionPriority, TWFname caseName,
            boolean dependentCase, TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent)
            throws TWFexception {
        return this.nativeFactory.newCaseWithInitiatorImpl(sessionHandle,
                actorId, loginId, sessionPriority,  caseName,  dependentCase, userName,
         clientName,  wdkey,  priority,  fstartdate,  fenddate,
         parentCaseName,  howToPopInParent);
    }

    /**
     * Task creation takes a short priority and a finish date, where the case methods take an int
     * priority and an end date; both are forwarded unchanged.
     */
    @Override
    public TWFtaskRef wfCreateTask(int sessionHandle,
            int actorId, int loginId, int sessionPriority, TWFname caseName, TWFname userName,
            TWFname clientName, TWFname wdkey, short priority,
            TWFdate fstartdate, TWFdate ffinishdate,
            TWFname parentCaseName, TWFname taskName)
            throws TWFexception {

        return this.nativeFactory.createTaskImpl(sessionHandle,
                actorId, loginId, sessionPriority, caseName, userName, clientName,
                wdkey, priority, fstartdate, ffinishdate,
                parentCaseName, taskName);
    }

    /**
     * Only the session arguments are forwarded; no document content is supplied at creation.
     */
    @Override
    public TWFdocumentRef wfCreateDoc(int sessionHandle, int actorId,
            int loginId, int sessionPriority) throws TWFexception {

        return this.nativeFactory.createDocImpl(sessionHandle, actorId,
                loginId, sessionPriority);

    }

    /**
     * The three LDAP configuration updates take only the session arguments and return nothing, so
     * a TWFexception is the only sign of failure.
     */
    public void wfUpdateLdapConfAdmin(int sessionHandle, int actorId,
            int loginId, int sessionPriority) throws TWFexception {

        this.nativeFactory.updateLdapConfAdminImpl(sessionHandle, actorId,
                loginId, sessionPriority);

    }

    public void wfUpdateLdapConfSched(int sessionHandle, int actorId,
            int loginId, int sessionPriority) throws TWFexception {

        this.nativeFactory.updateLdapConfSchedImpl(sessionHandle, actorId,
                loginId, sessionPriority);

    }

    public void wfUpdateLdapConfInfo(int sessionHandle, int actorId,
            int loginId, int sessionPriority) throws TWFexception {

        this.nativeFactory.updateLdapConfInfoImpl(sessionHandle, actorId,
                loginId, sessionPriority);

    }

    public void wfUpdateCalendar(int sessionHandle, int actorId,
            int loginId, int sessionPriority, TWFname userName) throws TWFexception {

        this.nativeFactory.updateCalendarImpl(sessionHandle, actorId,
                loginId, sessionPriority, userName);

    }

    public void wfRetrieveLDAPActors(int sessionHandle, int actorId,
            int loginId, int sessionPriority, boolean isLVurl2Actor)
            throws TWFexception {

        this.nativeFactory.retrieveLDAPActorsImpl(sessionHandle, actorId,
                loginId, sessionPriority, isLVurl2Actor);

    }

    /**
     * wfLdapToW4Actor and wfLdapToW4Role share one parameter list and differ only in the native
     * method called, so a signature change must be made in both.
     */
    public void wfLdapToW4Actor(int sessionHandle, int actorId,
            int loginId, int sessionPriority, String login, String roleQualifier,
            String bd_name, boolean deleteOldAttr, TWFname filterOnActor)
            throws TWFexception {

        this.nativeFactory.ldapToW4ActorImpl(sessionHandle, actorId,
                loginId, sessionPriority, login, roleQualifier, bd_name, deleteOldAttr,
                filterOnActor);

    }

    public void wfLdapToW4Role(int sessionHandle, int actorId,
            int loginId, int sessionPriority, String login, String roleQualifier,
            String bd_name, boolean deleteOldAttr, TWFname filterOnActor)
            throws TWFexception {

        this.nativeFactory.ldapToW4RoleImpl(sessionHandle, actorId,
                loginId, sessionPriority, login, roleQualifier, bd_name, deleteOldAttr,
                filterOnActor);

    }
}
