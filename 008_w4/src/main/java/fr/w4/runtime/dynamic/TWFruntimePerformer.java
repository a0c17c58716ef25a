package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;
import fr.w4.service.TWFrmiService;
import fr.w4.session.TWFnoSessionOpenException;
import fr.w4.session.TWFrmiSession;
import fr.w4.session.TWFsRmiSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.TWFtypeSessionContext;

import java.io.Serializable;

/**
 * Runtime execution class. Depending on the User's configuration, the
 * corresponding TWFrmiRuntimePerformer or the
 * TWFnativeRuntimePerformer will be used.
 */
abstract class TWFruntimePerformer implements Serializable {

    /** Numéro de série de la classe. */
    private static final long serialVersionUID = 1L;

    /** indique si caractères internes envoyés en UTF-8 */
    protected boolean m_utf8 = false;
    
    /**
     * Returns this performer's flag, taken from the session context by newInstance or by its
     * last call, and false until then.
     */
    public boolean isUtf8() {
        return m_utf8;
    }

    /**
     * Obtain the performer used for managing the runtime objects.
     * The performer returned might be either the native runtime performer or the
     * RMI runtime performer, depending on your session type.
     * 
     */

    protected static TWFruntimePerformer newInstance() {

	boolean rmi = false;
	String rmiServerName = null;
	int rmiServerPort = 0;
	boolean utf8 = false;

	// A server node of the service package always forwards over RMI to the service's configured
	// name and port, whatever the current session.
	if (TWFsRmiSession.SERVER) {
	    // node de type serveur du package de service
	    rmi = true;
	    rmiServerName = TWFrmiService.RMI_SERVER_NAME;
	    rmiServerPort = TWFrmiService.RMI_SERVER_PORT;
	} else {
	    // With no open session, the exception is swallowed and the native performer is returned.
	    // The flag stays false.
	    try {
		TWFsessionContext sessionContext = TWFsessionPool
			.getSessionContext();
		utf8 = sessionContext.isUtf8();
		if (sessionContext.getTypeSessionContext().equals(
			TWFtypeSessionContext.RMI)) {

		    rmi = true;
		    // Only reached for RMI-type contexts, which must be TWFrmiSession instances or this
		    // cast fails.
		    rmiServerName = ((TWFrmiSession) sessionContext)
			    .getRmiServerName();

		    rmiServerPort = ((TWFrmiSession) sessionContext)
			    .getRmiServerPort();
		}
	    } catch (TWFnoSessionOpenException sone) {
	    }
	}

	TWFruntimePerformer runtimePerformer;

	if (rmi) {
	    runtimePerformer = new TWFrmiRuntimePerformer(rmiServerName,
		    rmiServerPort);
	} else {
	    runtimePerformer = new TWFnativeRuntimePerformer();
	}
	runtimePerformer.m_utf8 = utf8;

	return runtimePerformer;
    }

    /**
     * Both subclasses implement each operation; the RMI one forwards it together with the
     * session's identity.
     */
    protected abstract void modifyCase(TWFworkcase workcase)
	    throws TWFexception;

    protected abstract TWFTworkcase searchCase(short criteria, short duration,
	    TWFTselection criterias, short criteriaCount) throws TWFexception;

    protected abstract TWFTfullWorkcase searchFullCase(TWFTsort sorts,
	    TWFname sortedFields[], TWFname keysValues[], TWFname group,
	    TWFTselection criterias, short criteriaCount) throws TWFexception;

    protected abstract void modifyTask(TWFtask task) throws TWFexception;

    protected abstract TWFTtask searchTask(short criteria, short duration,
	    TWFTselection criterias, short criteriaCount) throws TWFexception;

    protected abstract TWFTfullTask searchFullTask(TWFTsort sorts,
	    TWFname sortedFields[], TWFname keysValues[], TWFname strings[],
	    TWFname group, TWFTselection criterias, short criteriaCount)
	    throws TWFexception;

    protected abstract void registerDoc(TWFdocument document)
	    throws TWFexception;

    protected abstract TWFTdocument searchDocument(short criteria,
	    short duration, TWFTselection criterias, short criteriaCount)
	    throws TWFexception;

    protected abstract void attachComment(TWFname name, TWFcomment comment)
	    throws TWFexception;

    protected abstract void modifyEvent(TWFevent event) throws TWFexception;

    protected abstract TWFTevent searchEvent(short criteria, short duration,
	    TWFTselection criterias, short criteriaCount) throws TWFexception;

    protected abstract TWFTarchivedCase searchArchivedCase(short criteria,
	    short duration, TWFTselection criterias, short criteriaCount)
	    throws TWFexception;

}
