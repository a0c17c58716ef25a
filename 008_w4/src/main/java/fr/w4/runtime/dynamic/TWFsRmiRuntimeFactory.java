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
 * Server-side remote object whose methods all forward to one TWFnativeRuntimeFactory. Extending
 * PortableRemoteObject exports the instance while it is being constructed, so the constructor can
 * fail with RemoteException before nativeFactory is assigned.
 */
public class TWFsRmiRuntimeFactory extends PortableRemoteObject implements TWFiRmiRuntimeFactory {

    /**
     * Created once per remote object and shared by every call it serves. It is never reassigned
     * after construction.
     */
    private TWFnativeRuntimeFactory nativeFactory;

    public TWFsRmiRuntimeFactory() throws RemoteException {

        nativeFactory = new TWFnativeRuntimeFactory();
    }

    /**
     * Packs the scalar arguments into a TWFevent, and the native factory returns the resulting
     * reference. Parameter names do not match the fields they fill: dueTime goes into str,
     * priority into eventClass, varAlias into topic, taskName into relatedObject and ftodate into
     * deadline.
     */
    @Override
    public TWFeventRef wfCreateEvent(int asession, int contextActorId,
            int sessionId, int flags, String dueTime, short priority,
            String varAlias, TWFname taskName, TWFdate ftodate)
            throws TWFexception {

        TWFevent event = new TWFevent();
        // The event is always passed with id -1. wfCreateEventWaitFor sets the same value, so
        // change both together.
        event.setId(-1);
        event.setStr(dueTime);
        event.setEventClass(priority);
        event.setTopic(varAlias);
        event.setRelatedObject(taskName);
        event.setDeadline(ftodate);

        // The creator is the context actor. It is wrapped from the same id that is also passed
        // separately to createEventImpl.
        TWFactorRef refContactActor = new TWFactorRef(contextActorId);
        event.setCreatorRef(refContactActor);

        return this.nativeFactory.createEventImpl(asession,
                contextActorId, sessionId, flags, event);
    }

    /**
     * Builds the event with the same field mapping as wfCreateEvent, then passes caseName,
     * broadcastVariables and isCheckEnd alongside it. Nothing is returned to the caller.
     */
    @Override
    public void wfCreateEventWaitFor(int asession, int contextActorId,
            int sessionId, int flags, String dueTime, short priority,
            String varAlias, TWFname taskName, TWFdate ftodate,
            TWFname caseName, TWFTrawVariable broadcastVariables,
            boolean isCheckEnd) throws TWFexception {

        TWFevent event = new TWFevent();
        event.setId(-1);
        event.setStr(dueTime);
        event.setEventClass(priority);
        event.setTopic(varAlias);
        event.setRelatedObject(taskName);
        event.setDeadline(ftodate);

        // no creator reference is set on this event
        this.nativeFactory.createEventWaitForImpl(asession,
                contextActorId, sessionId, flags, event, caseName,
                broadcastVariables, isCheckEnd);

    }

    /**
     * Arguments are forwarded in the same order they arrive. Several are the same type (TWFname,
     * TWFdate), so reordering either signature still compiles but silently swaps values.
     */
    @Override
    public TWFworkcaseRef wfCreateCase(int asession, int contextActorId,
            int sessionId, int flags, TWFname caseName, boolean dependentCase,
            TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent)
            throws TWFexception {

        return this.nativeFactory.createCaseImpl(asession,
                contextActorId, sessionId, flags, caseName, dependentCase,
                userName, clientName, wdkey, priority, fstartdate, fenddate,
                parentCaseName, howToPopInParent);
    }

    @Override
    public TWFworkcaseRef wfCreateCaseOnDomain(int asession, int contextActorId,
            int sessionId, int flags, TWFname caseName, boolean dependentCase,
            TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent,
            TWFname domain) throws TWFexception {

        return this.nativeFactory.createCaseOnDomainImpl(asession,
                contextActorId, sessionId, flags, caseName, dependentCase,
                userName, clientName, wdkey, priority, fstartdate, fenddate,
                parentCaseName, howToPopInParent, domain);
    }

    @Override
    public TWFworkcaseRef wfStartNewCase(int asession, int contextActorId,
            int sessionId, int flags, TWFname caseName, boolean dependentCase,
            TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent)
            throws TWFexception {

        return this.nativeFactory.startNewCaseImpl(asession,
                contextActorId, sessionId, flags, caseName, dependentCase,
                userName, clientName, wdkey, priority, fstartdate, fenddate,
                parentCaseName, howToPopInParent);
    }

    /**
     * Same argument list as wfStartNewCase, but returns the TWFTtask built by the native side
     * instead of a case reference.
     */
    @Override
    public TWFTtask wfStartNewCaseGetNewTasks(int asession,
            int contextActorId, int sessionId, int flags, TWFname caseName,
            boolean dependentCase, TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent) throws TWFexception {
        return this.nativeFactory.startNewCaseGetNewTasksImpl(asession, contextActorId, sessionId, flags, caseName, dependentCase, userName, clientName, wdkey, priority, fstartdate, fenddate, parentCaseName, howToPopInParent);
    }

    @Override
    public TWFtask wfNewCaseWithInitiator(int asession,
            int contextActorId, int sessionId, int flags, TWFname caseName,
            boolean dependentCase, TWFname userName, TWFname clientName, TWFname wdkey,
            int priority, TWFdate fstartdate, TWFdate fenddate,
            TWFname parentCaseName, TWFname howToPopInParent)
            throws TWFexception {
        return this.nativeFactory.newCaseWithInitiatorImpl(asession,
                contextActorId, sessionId, flags,  caseName,  dependentCase, userName,
         clientName,  wdkey,  priority,  fstartdate,  fenddate,
         parentCaseName,  howToPopInParent);
    }

    /**
     * priority is a short here, while the case-creation methods take an int.
     */
    @Override
    public TWFtaskRef wfCreateTask(int asession,
            int contextActorId, int sessionId, int flags, TWFname caseName, TWFname userName,
            TWFname clientName, TWFname wdkey, short priority,
            TWFdate fstartdate, TWFdate ffinishdate,
            TWFname parentCaseName, TWFname taskName)
            throws TWFexception {

        return this.nativeFactory.createTaskImpl(asession,
                contextActorId, sessionId, flags, caseName, userName, clientName,
                wdkey, priority, fstartdate, ffinishdate,
                parentCaseName, taskName);
    }

    /**
     * contextActoriId fills the same position that contextActorId fills in the other methods.
     */
    @Override
    public TWFdocumentRef wfCreateDoc(int asession, int contextActoriId,
            int sessionId, int flags) throws TWFexception {

        return this.nativeFactory.createDocImpl(asession, contextActoriId,
                sessionId, flags);

    }

    public void wfUpdateLdapConfAdmin(int asession, int contextActoriId,
            int sessionId, int flags) throws TWFexception {

        this.nativeFactory.updateLdapConfAdminImpl(asession, contextActoriId,
                sessionId, flags);

    }

    public void wfUpdateLdapConfSched(int asession, int contextActoriId,
            int sessionId, int flags) throws TWFexception {

        this.nativeFactory.updateLdapConfSchedImpl(asession, contextActoriId,
                sessionId, flags);

    }

    public void wfUpdateLdapConfInfo(int asession, int contextActoriId,
            int sessionId, int flags) throws TWFexception {

        this.nativeFactory.updateLdapConfInfoImpl(asession, contextActoriId,
                sessionId, flags);

    }

    public void wfUpdateCalendar(int asession, int contextActoriId,
            int sessionId, int flags, TWFname userName) throws TWFexception {

        this.nativeFactory.updateCalendarImpl(asession, contextActoriId,
                sessionId, flags, userName);

    }

    public void wfRetrieveLDAPActors(int asession, int contextActoriId,
            int sessionId, int flags, boolean isLVurl2Actor)
            throws TWFexception {

        this.nativeFactory.retrieveLDAPActorsImpl(asession, contextActoriId,
                sessionId, flags, isLVurl2Actor);

    }

    public void wfLdapToW4Actor(int asession, int contextActoriId,
            int sessionId, int flags, String login, String roleQualifier,
            String bd_name, boolean deleteOldAttr, TWFname filterOnActor)
            throws TWFexception {

        this.nativeFactory.ldapToW4ActorImpl(asession, contextActoriId,
                sessionId, flags, login, roleQualifier, bd_name, deleteOldAttr,
                filterOnActor);

    }

    public void wfLdapToW4Role(int asession, int contextActoriId,
            int sessionId, int flags, String login, String roleQualifier,
            String bd_name, boolean deleteOldAttr, TWFname filterOnActor)
            throws TWFexception {

        this.nativeFactory.ldapToW4RoleImpl(asession, contextActoriId,
                sessionId, flags, login, roleQualifier, bd_name, deleteOldAttr,
                filterOnActor);

    }
}
