/*
 * Forwards workcase, task, document, comment, event and archived-case operations to a remote
 * performer reached over RMI-IIOP. The first construction looks the remote object up through a
 * JNDI CosNaming context built from the given host and port, and keeps the stub in a static field
 * that every later instance reuses. Each operation takes the current session context from
 * TWFsessionPool, passes its identity values with the call, and turns a RemoteException into a
 * TWFexception. A constructor must have succeeded at least once before any operation runs, because
 * every operation calls the shared stub.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;

import java.io.Serializable;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/* 
 * Proxy RMI vers l'instance distante du TWFruntimePerformer.
 */
class TWFrmiRuntimePerformer extends TWFruntimePerformer implements Serializable {

	/** Instance distante du TWFruntimePerformer. */
	private static TWFiRmiRuntimePerformer remotePerformer = null;

	/**
	 * Constructeur.
	 * 
	 * Initialise, si ce n'est pas déjà fait, la référence vers l'instance
	 * distante obtenue par JNDI (IIOP).
	 * 
	 * @param host
	 *            nom du serveur RMI
	 * @param port
	 *            port du serveur RMI
	 */
	protected TWFrmiRuntimePerformer(String host, int port) {
		super();
		// Once the stub is set, later constructions skip the lookup entirely, so a host or port
		// passed to them is ignored and the first server found stays in use.
		if (remotePerformer == null) {
			try {
				Properties pro = new Properties();
				// The initial context factory is given by class name, so that class must be on the
				// classpath when InitialContext is created.
				pro.put("java.naming.factory.initial",
						"org.glassfish.jndi.cosnaming.CNCtxFactory");
				pro.put("java.naming.provider.url", "iiop://" + host + ":"
						+ port);

				InitialContext initialContext = new InitialContext(pro);
				// The object must be bound on the server under exactly this name; any other name
				// makes the lookup throw a NamingException.
				Object obj = initialContext
						.lookup("TWFrmiRuntimePerformer");
				// Over IIOP the looked-up object cannot simply be cast, so narrow converts it to
				// the TWFiRmiRuntimePerformer interface type first.
				remotePerformer = (TWFiRmiRuntimePerformer) PortableRemoteObject
						.narrow(obj, TWFiRmiRuntimePerformer.class);
			} catch (NamingException ne) {
				// The checked NamingException becomes unchecked here, so callers of the
				// constructor see a RuntimeException. Because the field is assigned only after a
				// successful lookup, it stays null and the next construction tries the lookup
				// again.
				throw new RuntimeException("Naming Exception raised\n"
						+ ne.getMessage());
			}
		}
	}

	/**
	 * Every method here follows the same pattern. It reads the caller's session context and copies
	 * its UTF-8 flag into this performer's flag. It then forwards the call with
	 * the session handle, actor id, login id and priority ahead of the operation's own arguments.
	 */
	protected void modifyCase(TWFworkcase workcase) throws TWFexception {
		// The context is fetched on every call rather than kept, so each call uses the identity
		// and priority of whichever session is current at that moment.
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		// The flag is copied before the remote call, so it reflects the session even when the call
		// then fails.
		m_utf8 = sessionContext.isUtf8();
		try {
			remotePerformer.modifyCase(sessionContext.getSessionHandle(),
					sessionContext.getActorId(), sessionContext.getLoginId(),
					sessionContext.getPriority(), workcase);
		} catch (java.rmi.RemoteException re) {
			// The new TWFexception carries only the message text of the remote exception, not the
			// exception object itself.
			throw new TWFexception("remote exception : " + re.getMessage());
		}
	}

	protected TWFTworkcase searchCase(short criteria, short duration,
			TWFTselection selection, short criteriaCount) throws TWFexception {
		TWFTworkcase result;
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// Criteria, duration, selection and criteria count are passed through unchanged, after
			// the four session values.
			result = remotePerformer.searchCase(sessionContext
					.getSessionHandle(), sessionContext.getActorId(),
					sessionContext.getLoginId(), sessionContext.getPriority(),
					criteria, duration, selection, criteriaCount);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
		// The result is the object returned by the remote call, handed back without further
		// processing.
		return result;
	}

	protected TWFTfullWorkcase searchFullCase(TWFTsort sorts,
			TWFname sortedFields[], TWFname keysValues[], TWFname group,
			TWFTselection criterias, short criteriaCount) throws TWFexception {
		TWFTfullWorkcase result;
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// The sort description, field arrays, group and selection are sent in the same order
			// as this method's parameters.
			result = remotePerformer
					.searchFullCase(sessionContext.getSessionHandle(),
							sessionContext.getActorId(), sessionContext
									.getLoginId(), sessionContext
									.getPriority(), sorts, sortedFields,
							keysValues, group, criterias, criteriaCount);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
		return result;
	}

	protected void modifyTask(TWFtask task) throws TWFexception {
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			remotePerformer.modifyTask(sessionContext.getSessionHandle(),
					sessionContext.getActorId(), sessionContext.getLoginId(),
					sessionContext.getPriority(), task);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
	}

	protected TWFTtask searchTask(short criteria, short duration,
			TWFTselection selection, short criteriaCount) throws TWFexception {
		TWFTtask result;
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			result = remotePerformer.searchTask(sessionContext
					.getSessionHandle(), sessionContext.getActorId(),
					sessionContext.getLoginId(), sessionContext.getPriority(),
					criteria, duration, selection, criteriaCount);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
		return result;
	}

	protected TWFTfullTask searchFullTask(TWFTsort sorts, TWFname sortedFields[],
			TWFname keysValues[], TWFname strings[], TWFname group,
			TWFTselection criterias, short criteriaCount) throws TWFexception {
		TWFTfullTask result;
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// Unlike searchFullCase, this call sends an extra strings array between the key values
			// and the group.
			result = remotePerformer.searchFullTask(
					sessionContext.getSessionHandle(), sessionContext
							.getActorId(), sessionContext.getLoginId(),
					sessionContext.getPriority(), sorts, sortedFields,
					keysValues, strings, group, criterias, criteriaCount);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
		return result;
	}

	protected void registerDoc(TWFdocument document) throws TWFexception {
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// The document is sent as the last argument; this method returns nothing, so any
			// outcome comes back only as an exception.
			remotePerformer.registerDoc(sessionContext.getSessionHandle(),
					sessionContext.getActorId(), sessionContext.getLoginId(),
					sessionContext.getPriority(), document);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
	}

	protected TWFTdocument searchDocument(short criteria, short duration,
			TWFTselection selection, short criteriaCount) throws TWFexception {
		TWFTdocument result;
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// The arguments follow the same criteria, duration, selection and count order as
			// searchCase and searchTask.
			result = remotePerformer
					.searchDocument(sessionContext.getSessionHandle(),
							sessionContext.getActorId(), sessionContext
									.getLoginId(), sessionContext
									.getPriority(), criteria, duration,
							selection, criteriaCount);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
		return result;
	}

	protected void attachComment(TWFname comParty, TWFcomment comment)
			throws TWFexception {
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// The comment party name goes before the comment, matching this method's parameter
			// order.
			remotePerformer.attachComment(sessionContext.getSessionHandle(),
					sessionContext.getActorId(), sessionContext.getLoginId(),
					sessionContext.getPriority(), comParty, comment);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
	}

	protected void modifyEvent(TWFevent event) throws TWFexception {
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// As in modifyCase and modifyTask, the single object to modify is the only argument
			// after the session values.
			remotePerformer.modifyEvent(sessionContext.getSessionHandle(),
					sessionContext.getActorId(), sessionContext.getLoginId(),
					sessionContext.getPriority(), event);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
	}

	protected TWFTevent searchEvent(short criteria, short duration,
			TWFTselection selection, short criteriaCount) throws TWFexception {
		TWFTevent result;
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// Event searches use the same four-argument criteria shape as the other short-criteria
			// searches in this class.
			result = remotePerformer.searchEvent(sessionContext
					.getSessionHandle(), sessionContext.getActorId(),
					sessionContext.getLoginId(), sessionContext.getPriority(),
					criteria, duration, selection, criteriaCount);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
		return result;
	}

	protected TWFTarchivedCase searchArchivedCase(short criteria, short duration,
			TWFTselection criterias, short criteriaCount) throws TWFexception {
		TWFTarchivedCase result;
		TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		m_utf8 = sessionContext.isUtf8();
		try {
			// The selection parameter here is named criterias but fills the same argument slot as
			// selection in the other searches.
			result = remotePerformer.searchArchivedCase(
					sessionContext.getSessionHandle(), sessionContext
							.getActorId(), sessionContext.getLoginId(),
					sessionContext.getPriority(), criteria, duration,
					criterias, criteriaCount);
		} catch (java.rmi.RemoteException re) {
			throw new TWFexception("remote exception : " + re.getMessage());
		}
		// The archived cases come back exactly as the remote call returned them; a RemoteException
		// instead ends the method through the TWFexception above.
		return result;
	}

}
