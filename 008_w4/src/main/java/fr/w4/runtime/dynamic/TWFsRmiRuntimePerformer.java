/*
 * Exposes operations that modify, register, search and annotate cases, tasks, documents, events
 * and archived cases to remote callers over RMI, forwarding each call to a
 * TWFnativeRuntimePerformer built in the constructor. Every method passes the session arguments
 * (sessionHandle, actorId, loginId, priority) first and its own parameters after them in the same
 * order, adding no logic of its own. Modify, register and attach calls return nothing; search
 * calls return whatever the native layer produces.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;

import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

/**
 * As a PortableRemoteObject subclass, the instance is exported during construction, so remote
 * stubs can invoke it once the constructor returns.
 */
public class TWFsRmiRuntimePerformer extends PortableRemoteObject implements TWFiRmiRuntimePerformer {

    /**
     * One native performer serves all calls to this object; it is set only in the constructor.
     */
    private TWFnativeRuntimePerformer nativePerformer;

    /**
     * The RemoteException arises from the export in super(); the native performer is created only
     * after export succeeds.
     */
    public TWFsRmiRuntimePerformer() throws RemoteException {

        this.nativePerformer = new TWFnativeRuntimePerformer();
    }

    /**
     * The fourth argument is named priority here but fills the same session slot that the
     * factory's methods call sessionPriority.
     */
    public void modifyCase(int sessionHandle, int actorId,
            int loginId, int priority, TWFworkcase fworkcase)
            throws TWFexception {

        nativePerformer.modifyCaseImpl(sessionHandle, actorId,
                loginId, priority, fworkcase);
    }

    /**
     * searchCase, searchTask, searchDocument, searchEvent and searchArchivedCase share the
     * mandatoryFields, option, selectionFilter and displayMode signature; each forwards to its own
     * native search.
     */
    public TWFTworkcase searchCase(int sessionHandle,
            int actorId, int loginId, int priority, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchCaseImpl(sessionHandle, actorId,
                loginId, priority, mandatoryFields, option, selectionFilter,
                displayMode);
    }

    /**
     * The full search takes a sort, two name-filter arrays, a w4wdjob name and a selection instead
     * of the short flags of searchCase; the arrays are passed on without null checks.
     */
    public TWFTfullWorkcase searchFullCase(int sessionHandle,
            int actorId, int loginId, int priority, TWFTsort fsort,
            TWFname[] filters, TWFname[] filters2, TWFname w4wdjob,
            TWFTselection fselection, short displayMode) throws TWFexception {

        return nativePerformer.searchFullCaseImpl(sessionHandle, actorId,
                loginId, priority, fsort, filters, filters2, w4wdjob, fselection,
                displayMode);
    }

    public void modifyTask(int sessionHandle,
            int actorId, int loginId, int priority, TWFtask ftask)
            throws TWFexception {

        nativePerformer.modifyTaskImpl(sessionHandle, actorId,
                loginId, priority, ftask);
    }

    public TWFTtask searchTask(int sessionHandle,
            int actorId, int loginId, int priority, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchTaskImpl(sessionHandle, actorId,
                loginId, priority, mandatoryFields, option, selectionFilter,
                displayMode);
    }

    /**
     * Differs from searchFullCase only by a third filter array, passed just before w4wdjob.
     */
    public TWFTfullTask searchFullTask(int sessionHandle,
            int actorId, int loginId, int priority, TWFTsort fsort,
            TWFname[] filters, TWFname[] filters2, TWFname[] filters3,
            TWFname w4wdjob, TWFTselection fselection,
            short displayMode) throws TWFexception {

        return nativePerformer.searchFullTaskImpl(sessionHandle, actorId,
                loginId, priority, fsort, filters, filters2, filters3, w4wdjob,
                fselection, displayMode);
    }

    public void registerDoc(int sessionHandle, int actorId,
            int loginId, int priority, TWFdocument fdocument)
            throws TWFexception {

        nativePerformer.registerDocImpl(sessionHandle, actorId, loginId,
                priority, fdocument);
    }

    public TWFTdocument searchDocument(int sessionHandle,
            int actorId, int loginId, int priority, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchDocumentImpl(sessionHandle, actorId,
                loginId, priority, mandatoryFields, option, selectionFilter,
                displayMode);
    }

    public void attachComment(int sessionHandle, int actorId,
            int loginId, int priority, TWFname taskName, TWFcomment fcomment)
            throws TWFexception {

        nativePerformer.attachCommentImpl(sessionHandle, actorId, loginId,
                priority, taskName, fcomment);
    }

    /**
     * Unlike the factory's event creation, the caller supplies an already built TWFevent, which is
     * forwarded as given.
     */
    public void modifyEvent(int sessionHandle,
            int actorId, int loginId, int priority, TWFevent fevent)
            throws TWFexception {

        nativePerformer.modifyEventImpl(sessionHandle, actorId,
                loginId, priority, fevent);

    }

    public TWFTevent searchEvent(int sessionHandle,
            int actorId, int loginId, int priority, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchEventImpl(sessionHandle, actorId,
                loginId, priority, mandatoryFields, option, selectionFilter,
                displayMode);
    }

    public TWFTarchivedCase searchArchivedCase(int sessionHandle,
            int actorId, int loginId, int priority, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchArchivedCaseImpl(sessionHandle, actorId, loginId,
                priority, mandatoryFields, option, selectionFilter, displayMode);
    }
}
