package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;

import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

/**
 * Remote entry point for modifying and searching cases, tasks, documents, events and comments.
 * Each method forwards unchanged to one TWFnativeRuntimePerformer created with the object.
 * Construction exports the object, which is why the constructor declares RemoteException.
 */
public class TWFsRmiRuntimePerformer extends PortableRemoteObject implements TWFiRmiRuntimePerformer {

    private TWFnativeRuntimePerformer nativePerformer;

    public TWFsRmiRuntimePerformer() throws RemoteException {

        this.nativePerformer = new TWFnativeRuntimePerformer();
    }

    /**
     * The third argument is apiFeature, in the slot where the other methods pass sessionId.
     */
    public void modifyCase(int asession, int contextActorId,
            int apiFeature, int flags, TWFworkcase fworkcase)
            throws TWFexception {

        nativePerformer.modifyCaseImpl(asession, contextActorId,
                apiFeature, flags, fworkcase);
    }

    /**
     * mandatoryFields, option and displayMode are passed through as shorts with no checks here.
     * The result is whatever the native side builds.
     */
    public TWFTworkcase searchCase(int asession,
            int contextActorId, int sessionId, int flags, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchCaseImpl(asession, contextActorId,
                sessionId, flags, mandatoryFields, option, selectionFilter,
                displayMode);
    }

    /**
     * filters and filters2 share a type, so swapping them still compiles. Keep the order matching
     * searchFullCaseImpl.
     */
    public TWFTfullWorkcase searchFullCase(int asession,
            int contextActorId, int sessionId, int flags, TWFTsort fsort,
            TWFname[] filters, TWFname[] filters2, TWFname w4wdjob,
            TWFTselection fselection, short displayMode) throws TWFexception {

        return nativePerformer.searchFullCaseImpl(asession, contextActorId,
                sessionId, flags, fsort, filters, filters2, w4wdjob, fselection,
                displayMode);
    }

    public void modifyTask(int asession,
            int contextActorId, int sessionId, int flags, TWFtask ftask)
            throws TWFexception {

        nativePerformer.modifyTaskImpl(asession, contextActorId,
                sessionId, flags, ftask);
    }

    public TWFTtask searchTask(int asession,
            int contextActorId, int sessionId, int flags, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchTaskImpl(asession, contextActorId,
                sessionId, flags, mandatoryFields, option, selectionFilter,
                displayMode);
    }

    /**
     * Three same-typed filter arrays are passed by position. A swap between them is not caught at
     * compile time.
     */
    public TWFTfullTask searchFullTask(int asession,
            int contextActorId, int sessionId, int flags, TWFTsort fsort,
            TWFname[] filters, TWFname[] filters2, TWFname[] filters3,
            TWFname w4wdjob, TWFTselection fselection,
            short displayMode) throws TWFexception {

        return nativePerformer.searchFullTaskImpl(asession, contextActorId,
                sessionId, flags, fsort, filters, filters2, filters3, w4wdjob,
                fselection, displayMode);
    }

    public void registerDoc(int asession, int contextActorId,
            int sessionId, int flags, TWFdocument fdocument)
            throws TWFexception {

        nativePerformer.registerDocImpl(asession, contextActorId, sessionId,
                flags, fdocument);
    }

    public TWFTdocument searchDocument(int asession,
            int contextActorId, int sessionId, int flags, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchDocumentImpl(asession, contextActorId,
                sessionId, flags, mandatoryFields, option, selectionFilter,
                displayMode);
    }

    public void attachComment(int asession, int contextActorId,
            int sessionId, int flags, TWFname taskName, TWFcomment fcomment)
            throws TWFexception {

        nativePerformer.attachCommentImpl(asession, contextActorId, sessionId,
                flags, taskName, fcomment);
    }

    public void modifyEvent(int asession,
            int contextActorId, int sessionId, int flags, TWFevent fevent)
            throws TWFexception {

        nativePerformer.modifyEventImpl(asession, contextActorId,
                sessionId, flags, fevent);

    }

    public TWFTevent searchEvent(int asession,
            int contextActorId, int sessionId, int flags, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchEventImpl(asession, contextActorId,
                sessionId, flags, mandatoryFields, option, selectionFilter,
                displayMode);
    }

    /**
     * The second argument is named id, in the slot the other methods use for contextActorId. It is
     * forwarded in that same position.
     */
    public TWFTarchivedCase searchArchivedCase(int asession,
            int id, int sessionId, int flags, short mandatoryFields, short option,
            TWFTselection selectionFilter, short displayMode)
            throws TWFexception {

        return nativePerformer.searchArchivedCaseImpl(asession, id, sessionId,
                flags, mandatoryFields, option, selectionFilter, displayMode);
    }
}
