package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.service.TWFrmiService;
import fr.w4.session.TWFnoSessionOpenException;
import fr.w4.session.TWFrmiSession;
import fr.w4.session.TWFsRmiSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.TWFtypeSessionContext;
import fr.w4.utils.log.TWFlog;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Un objet du type TWFruntimeFactory permet d'acceder aux fonctionnalités du
 * toolkit runtime.
 * 
 * Une instance de la classe TWFruntimeFactory est obtenue par la methode
 * {@link fr.w4.runtime.dynamic.TWFruntimeFactory#newInstance()
 * TWFruntimeFactory.newInstance()}.
 */

public abstract class TWFruntimeFactory implements Serializable {

	/** Numéro de série de la classe. */
	private static final long serialVersionUID = 1L;

	/** indique si caractères internes envoyés en UTF-8 */
	protected boolean m_utf8 = false;

	/** Constructeur.
	 */
	public TWFruntimeFactory() {
		super();
	}
	
	/**
	 * Indique le jeu de caractères dans lequel sont envoyés les messages internes.
	 * 
	 * @return la form d'envoi des chaines sous forme d'octets
	 */
	public boolean isUtf8() {
       // This flag belongs to the factory and is distinct from the one in TWFruntimePerformer. It
       // is only updated when newInstance finds an open session outside a server node, and stays
       // false otherwise.
       return m_utf8;
	}


	/**
	 * Créer une instance du gestionnaire
	 * 
	 * @return une instance du gestionnaire (cf.
	 * {@link fr.w4.runtime.dynamic.TWFruntimeFactory TWFruntimeFactory}).
	 */
	public static TWFruntimeFactory newInstance() {
		// Defaults to the native factory. RMI is chosen only on a server node or when the current
		// session is of RMI type.
		boolean rmi = false;
		String rmiServerName = null;
		int rmiServerPort = 0;
		boolean utf8 = false;

		// On a server node the session is not consulted at all, so the UTF-8 flag stays false.
		if (TWFsRmiSession.SERVER) {
			// node de type serveur du package de service
			rmi = true;
			rmiServerName = TWFrmiService.RMI_SERVER_NAME;
			rmiServerPort = TWFrmiService.RMI_SERVER_PORT;
		} else {
			// If no session is open, getSessionContext throws, the exception is swallowed and a
			// native factory is returned.
			try {
				TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
                utf8 = sessionContext.isUtf8();
				// Assumes every RMI-type context is a TWFrmiSession; otherwise the casts below
				// fail with a ClassCastException.
				if (sessionContext.getTypeSessionContext().equals(TWFtypeSessionContext.RMI)) {
					rmi = true;
					rmiServerName = ((TWFrmiSession) sessionContext).getRmiServerName();
					rmiServerPort = ((TWFrmiSession) sessionContext).getRmiServerPort();
				}
			} catch (TWFnoSessionOpenException sone) {
		     }
		}

		TWFruntimeFactory runtimeFactory;
		
		// Each call builds a new factory; nothing is cached here.
		if(rmi) {
	           runtimeFactory = new TWFrmiRuntimeFactory(rmiServerName, rmiServerPort);
		} else {
		       runtimeFactory = new TWFnativeRuntimeFactory();
		} 
		runtimeFactory.m_utf8 = utf8;

		return runtimeFactory;
	}

	/**
	 * Créer une instance de la classe TWFtask.
	 * 
	 * @return une instance de la classe TWFtask (cf.
	 * {@link fr.w4.runtime.dynamic.TWFtask TWFtask}).
	 */
	public TWFtask createTask() {
		return new TWFtask();
	}

	/**
	 * Créer une instance de la classe TWFworkcase.
	 * 
	 * @return une instance de la classe TWFworkcase (cf.
	 * {@link fr.w4.runtime.dynamic.TWFworkcase TWFworkcase}).
	 */
	public TWFworkcase createWorkcase() {
		return new TWFworkcase();
	}

	/**
	 * Crée une instance de la classe TWFcomment.
	 * 
	 * @return une instance de la classe TWFcomment.
	 * 
	 */
	public TWFcomment createComment() {
		return new TWFcomment();
	}

	/**
	 * Crée un événement dans le modèle.
	 * 
	 * @param eventName
	 *            Event Name
	 * @param eventPriority
	 *            Event Priority
	 * @param eventLabel
	 *            Event Label
	 * @param actorName
	 *            Name of the actor who creates the event
	 * @param startDate
	 *            Start date of the event{@link fr.w4.basic.TWFdate TWFdate}
	 * @return un numéro d'événement (cf.
	 *         {@link fr.w4.runtime.ref.TWFeventRef TWFeventRef}).
	 */
	public abstract TWFeventRef wfCreateEvent(String eventName,
			short eventPriority, String eventLabel, TWFname actorName,
			TWFdate startDate) throws TWFexception;

	/**
	 * Attente d'un événement ? pouvant être inhibé
	 * 
	 * @param eventName
	 *            Event Name
	 * @param eventPriority
	 *            Event Priority
	 * @param eventLabel
	 *            Event Label
	 * @param actorName
	 *            Name of the actor who creates the event
	 * @param startDate
	 *            Start date {@link fr.w4.basic.TWFdate TWFdate}
	 * @param taskName
	 *            Task which waits for the event
	 * @param rawVariables
	 *            Syntax : var1name, var1value, ..., varNname, varNvalue
	 */
	public abstract void wfCreateEventWaitFor(
			String eventName,
			short eventPriority,
			String eventLabel,
			TWFname actorName,
			TWFdate startDate,
			TWFname taskName,
			TWFTrawVariable rawVariables,
			boolean toBeInhibitedOnDelete)
			throws TWFexception;


	/**
	 * Attente d'un événement
	 * 
	 * @param eventName
	 *            Event Name
	 * @param eventPriority
	 *            Event Priority
	 * @param eventLabel
	 *            Event Label
	 * @param actorName
	 *            Name of the actor who creates the event
	 * @param startDate
	 *            Start date {@link fr.w4.basic.TWFdate TWFdate}
	 * @param taskName
	 *            Task which waits for the event
	 * @param rawVariables
	 *            Syntax : var1name, var1value, ..., varNname, varNvalue
	 */
	public abstract void wfCreateEventWaitFor(
			String eventName,
			short eventPriority,
			String eventLabel,
			TWFname actorName,
			TWFdate startDate,
			TWFname taskName,
			TWFTrawVariable rawVariables)
			throws TWFexception;

	/**
	 * Crée un dossier
	 * 
	 * <pre>
	 * Le dossier est créé dans l'état &quot;On Entry&quot;.
	 * Les informations sur l'état initial du dossier, à savoir les tâches,
	 * les suites de tâches (ou séquences), les issues (ou outcomes), ...,
	 * ainsi que la complétion des variables du dossier par
	 * &quot;&lt;NO_FILLED&gt;&quot; et la mise à &quot;No Action&quot; ou &quot;Underway&quot; 
	 * des droits d'accès aux informations du dossier,
	 * sont celles décrites dans les définitions
	 * (WORKFLOW_SHAPE_CONTEXTS et FORMULAS) correspondantes.
	 * </pre>
	 * 
	 * @param caseName
	 *            Case Name {@link fr.w4.basic.TWFname TWFname}
	 * @param needTrigger
	 *            Flag indicant si les tâches doivent démarrées automatiquement
	 *            ou pas
	 * @param initiator
	 *            Name of the initiator {@link fr.w4.basic.TWFname TWFname}
	 * @param originator
	 *            Name of the originator {@link fr.w4.basic.TWFname TWFname}
	 * @param caseLabel
	 *            Case Label
	 * @param driving
	 *            Driving Number
	 * @param startDate
	 *            Date de début souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param endDate
	 *            Date de fin souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param extraName1
	 *            Extra Name 1. Permet d'étendre le nom du dossier.
	 * @param extraName2
	 *            Extra Name 2. Permet d'étendre le nom du dossier.
	 * 
	 * @return un numéro de dossier (cf.
	 *         {@link fr.w4.runtime.ref.TWFworkcaseRef TWFworkcaseRef}).
	 */
	public abstract TWFworkcaseRef wfCreateCase(TWFname caseName,
			boolean needTrigger, TWFname initiator, TWFname originator,
			TWFname caseLabel, int driving, TWFdate startDate,
			TWFdate endDate, TWFname extraName1, TWFname extraName2)
			throws TWFexception;

	/**
	 * Crée un dossier sur un domaine particulier
	 * 
	 * <pre>
	 * Le dossier est créé dans l'état &quot;On Entry&quot;.
	 * Les informations sur l'état initial du dossier, à savoir les tâches,
	 * les suites de tâches (ou séquences), les issues (ou outcomes), ...,
	 * ainsi que la complétion des variables du dossier par
	 * &quot;&lt;NO_FILLED&gt;&quot; et la mise à &quot;No Action&quot; ou &quot;Underway&quot; 
	 * des droits d'accès aux informations du dossier,
	 * sont celles décrites dans les définitions
	 * (WORKFLOW_SHAPE_CONTEXTS et FORMULAS) correspondantes.
	 * </pre>
	 * 
	 * @param caseName
	 *            Case Name {@link fr.w4.basic.TWFname TWFname}
	 * @param needTrigger
	 *            Flag indicant si les tâches doivent démarrées automatiquement
	 *            ou pas
	 * @param initiator
	 *            Name of the initiator {@link fr.w4.basic.TWFname TWFname}
	 * @param originator
	 *            Name of the originator {@link fr.w4.basic.TWFname TWFname}
	 * @param caseLabel
	 *            Case Label
	 * @param driving
	 *            Driving Number
	 * @param startDate
	 *            Date de début souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param endDate
	 *            Date de fin souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param extraName1
	 *            Extra Name 1. Permet d'étendre le nom du dossier.
	 * @param extraName2
	 *            Extra Name 2. Permet d'étendre le nom du dossier.
	 * @param domain
	 *            Nom du domaine sur lequelle la tâche va&ecirc;tre exécutée
	 * 
	 * @return un numéro de dossier (cf.
	 *         {@link fr.w4.runtime.ref.TWFworkcaseRef TWFworkcaseRef}).
	 */
	public abstract TWFworkcaseRef wfCreateCaseOnDomain(TWFname caseName,
			boolean needTrigger, TWFname initiator, TWFname originator,
			TWFname caseLabel, int driving, TWFdate startDate,
			TWFdate endDate, TWFname extraName1, TWFname extraName2,
			TWFname domain) throws TWFexception;

	/**
	 * Démarre un dossier
	 * 
	 * Le dossier est créé et démarré et les
	 * tâches démarrent automatiquement. <br>
	 * Les informations sur l'état initial du dossier, à savoir les tâches, les
	 * suites de tâches (ou séquences), les issues (ou outcomes), ..., ainsi que
	 * la complétion des variables du dossier par
	 * &quot;&lt;NO_FILLED&gt;&quot; et la mise à &quot;No Action&quot; ou
	 * &quot;Underway&quot; des droits d'accès aux informations du dossier, sont
	 * celles décrites dans les définitions (WORKFLOW_SHAPE_CONTEXTS et FORMULAS)
	 * correspondantes.
	 * 
	 * @param caseName
	 *            Case Name {@link fr.w4.basic.TWFname TWFname}
	 * @param needTrigger
	 *            Flag indicant si les tâches doivent démarrées automatiquement
	 *            ou pas
	 * @param initiator
	 *            Name of the initiator {@link fr.w4.basic.TWFname TWFname}
	 * @param originator
	 *            Name of the originator {@link fr.w4.basic.TWFname TWFname}
	 * @param caseLabel
	 *            Case Label
	 * @param driving
	 *            Driving Number
	 * @param startDate
	 *            Date de début souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param endDate
	 *            Date de fin souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param extraName1
	 *            Extra Name 1. Permet d'étendre le nom du dossier.
	 * @param extraName2
	 *            Extra Name 2. Permet d'étendre le nom du dossier.
	 * 
	 * @return un numéro de dossier (cf.
	 *         {@link fr.w4.runtime.ref.TWFworkcaseRef TWFworkcaseRef}).
	 */
	public abstract TWFworkcaseRef wfStartNewCase(TWFname caseName,
			boolean needTrigger, TWFname initiator, TWFname originator,
			TWFname caseLabel, int driving, TWFdate startDate,
			TWFdate endDate, TWFname extraName1, TWFname extraName2)
			throws TWFexception;

	/**
	 * Démarre un dossier
	 * 
	 * Le dossier est créé et démarré, avec appel facultatif de traitements
	 * personnalisables avant et/ou après. <br>
	 * Les informations sur l'état initial du dossier, à savoir les tâches, les
	 * suites de tâches (ou séquences), les issues (ou outcomes), ..., ainsi que
	 * la complétion des variables du dossier par
	 * &quot;&lt;NO_FILLED&gt;&quot; et la mise à &quot;No Action&quot; ou
	 * &quot;Underway&quot; des droits d'accès aux informations du dossier, sont
	 * celles décrites dans les définitions (WORKFLOW_SHAPE_CONTEXTS et FORMULAS)
	 * correspondantes.
	 * 
	 * @param caseName
	 *            Case Name {@link fr.w4.basic.TWFname TWFname}
	 * @param needTrigger
	 *            Flag indicant si les tâches doivent démarrées automatiquement
	 *            ou pas
	 * @param initiator
	 *            Name of the initiator {@link fr.w4.basic.TWFname TWFname}
	 * @param originator
	 *            Name of the originator {@link fr.w4.basic.TWFname TWFname}
	 * @param caseLabel
	 *            Case Label
	 * @param driving
	 *            Driving Number
	 * @param startDate
	 *            Date de début souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param endDate
	 *            Date de fin souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param extraName1
	 *            Extra Name 1. Permet d'étendre le nom du dossier.
	 * @param extraName2
	 *            Extra Name 2. Permet d'étendre le nom du dossier.
	 * 
	 * @param preProcessingActionClass
	 *            Classe à exécuter avant l'appel à w4
	 * @param delegationActionClass
	 *            Classe dont la méthode
	 *            {@link TWFdelegation#startNewCaseDelegation} fournit les
	 *            délégations à appliquer aux tâches obtenues.
	 * @param postProcessingActionClass
	 *            Classe à exécuter après l'appel à w4 et les délégations
	 * 
	 * @return Tasks started.
	 */
	public TWFTtask wfStartNewCase(TWFname caseName, boolean needTrigger,
			TWFname initiator, TWFname originator, TWFname caseLabel,
			int driving, TWFdate startDate, TWFdate endDate,
			TWFname extraName1, TWFname extraName2,
			String preProcessingActionClass, String delegationActionClass,
			String postProcessingActionClass) throws TWFexception {

		// The return value is ignored. The call is made so that a missing session stops the method
		// before any action class is loaded or the case is touched.
		TWFsessionPool.getSessionContext();

		// successMessage completes both the warnings and the paramValidation errors, giving for
		// example "Case has NOT been created and started."
		String methodName = "wfStartNewCase";
		String successMessage = "created and started";

		if (TWFlog.getTraceMode()){
			TWFlog.trace("Starting method '" + methodName + "'");
		}

		Object tempObject = null;
		// All action classes are loaded and instantiated before anything runs, so a wrong class
		// name or type aborts the call while the case is not yet created. The instances are new on
		// each call and are never shared.
		Hashtable completeClassList = paramValidation(methodName,
				successMessage, preProcessingActionClass,
				delegationActionClass, postProcessingActionClass);

		// A pre-action failure is reported as happening before creation. Only TWFexception gets
		// the warning; other exceptions pass through without it.
		try {
			if (preProcessingActionClass != null) {
				if (TWFlog.getTraceMode()){
					TWFlog.trace("Executing preAction class '" + preProcessingActionClass + "'.");
				}
				
				// This entry is present whenever the class name was non-null, because
				// paramValidation stores it under the same key. The keys "preAction", "delegation"
				// and "postAction" must match in both methods.
				TWFpreProcessingAction preProcessingAction = (TWFpreProcessingAction) completeClassList
						.get("preAction");

				preProcessingAction.startNewCasePreProcessingAction(caseName,
						needTrigger, initiator, originator, caseLabel, driving,
						startDate, endDate, extraName1, extraName2);
			}
		} catch (TWFexception re) {
			System.err
					.println("WARNING ! An error has occurred during preAction, but case has NOT been "
							+ successMessage + ".");
			throw re;
		}

		// The case is created and started here, outside both try blocks, so a failure at this step
		// prints neither warning message.
		TWFTtask tasks = wfStartNewCaseGetNewTasks(caseName, needTrigger,
				initiator, originator, caseLabel, driving, startDate, endDate,
				extraName1, extraName2);

		try {
			if (delegationActionClass != null) {
				if (TWFlog.getTraceMode()){
					TWFlog.trace("Executing delegation class '" + delegationActionClass + "'.");
				}
				
				TWFdelegation delegationAction = (TWFdelegation) completeClassList
						.get("delegation");

				// The delegation class sees the tasks as returned by case creation, before any
				// delegation is applied.
				TWFvector delegations = delegationAction
						.startNewCaseDelegation(caseName, needTrigger,
								initiator, originator, caseLabel, driving,
								startDate, endDate, extraName1, extraName2,
								tasks);

				// With no tasks, the delegation result is discarded and the empty list is kept.
				if (tasks.getNbItems() != 0) {
					// The result replaces the task list, so the post-action and the caller both
					// receive the tasks produced by delegation, not the original ones.
					tasks = tasks.wfDelegateTtaskGetNewTasks(delegations, false);
				}
			}

			// This runs even when no delegation class is given, and then gets the tasks straight
			// from case creation.
			if (postProcessingActionClass != null) {
				if (TWFlog.getTraceMode()){
					TWFlog.trace("Executing postAction class '" + postProcessingActionClass + "'.");
				}
				
				TWFpostProcessingAction postProcessingAction = (TWFpostProcessingAction) completeClassList
						.get("postAction");

				postProcessingAction.startNewCasePostProcessingAction(caseName,
						needTrigger, initiator, originator, caseLabel, driving,
						startDate, endDate, extraName1, extraName2, tasks);
			}

		} catch (TWFexception re) {
			// At this point the case exists. Rethrowing means the caller gets no task list
			// although the case has been created and started, and nothing shown here undoes it.
			System.err
					.println("WARNING ! An error has occurred during delegation or postAction, but case has ALREADY been "
							+ successMessage + ".");
			throw re;
		}

		if(TWFlog.getTraceMode()){
			TWFlog.trace("Ending method '" + methodName + "'");
		}

		// Without delegation, this is the list from wfStartNewCaseGetNewTasks. With delegation and
		// at least one task, it is the delegated list.
		return tasks;
	}

	/**
	 * Loads each non-null action class by name through its no-argument constructor and checks its
	 * type. The order is pre-action, then delegation, then post-action, and the first failure
	 * stops the loading. Null names are skipped and leave their key absent, so three null names
	 * give an empty table. Every failure is reported as a TWFexception whose message names the
	 * class, the step and the calling method, and states that the case has not been created.
	 */
	protected Hashtable paramValidation(String methodName,
			String successMessage, String preAction, String delegationAction,
			String postAction) throws TWFexception {

		// These are updated before each load so that the catch blocks can name the class and step
		// that failed.
		String currentClass = null;
		String currentProcess = null;
		Hashtable completeClassList = new Hashtable();

		// Class.forName without a loader argument resolves the name through the class loader of
		// this class, so action classes must be visible to that loader.
		try {
			// Chargement des classes a executer.
			if (preAction != null) {
				currentProcess = "preAction";
				currentClass = preAction;
				// The cast runs before the put, so an object of the wrong type is never stored and
				// surfaces as the ClassCastException handled below.
				completeClassList.put(currentProcess,
						(TWFpreProcessingAction) Class.forName(preAction)
								.newInstance());
			}
			if (delegationAction != null) {
				currentProcess = "delegation";
				currentClass = delegationAction;
				completeClassList.put(currentProcess,
						(TWFdelegation) Class.forName(delegationAction)
								.newInstance());
			}
			if (postAction != null) {
				currentProcess = "postAction";
				currentClass = postAction;
				completeClassList.put(currentProcess,
						(TWFpostProcessingAction) Class.forName(postAction)
								.newInstance());
			}

			// Returned only when every requested class has loaded. Keys for null names are
			// missing, so callers must check the name before using get.
			return completeClassList;

		} catch (ClassNotFoundException cnfe) {
			// For example, a missing delegation class "a.B" called from wfStartNewCase gives
			// "Class 'a.B' not found while processing delegation. Aborting 'wfStartNewCase' call.
			// Case has NOT been created and started."
			throw new TWFexception("Class '" + currentClass
					+ "' not found while processing " + currentProcess + "."
					+ " Aborting '" + methodName + "' call." + " Case has NOT been " + successMessage + ".");
		} catch (InstantiationException ie) {
			// Raised for abstract classes, interfaces, or classes without a no-argument
			// constructor. An exception thrown inside the constructor is not caught here and
			// passes through unchanged.
			throw new TWFexception("Couldn't instanciate class '" + currentClass
					+ "' while processing " + currentProcess + "."
					+ " Aborting '" + methodName + "' call." + " Case has NOT been " + successMessage + ".");
		} catch (IllegalAccessException iae) {
			// Raised when the class or its no-argument constructor is not accessible from this
			// package.
			throw new TWFexception(
					"Illegal access while trying to instantiate '" + currentClass
							+ "' while processing " + currentProcess + "."
							+ " Aborting '" + methodName + "' call." + " Case has NOT been " + successMessage
							+ ".");
		} catch (ClassCastException cce) {
			// Reached when the loaded class does not extend or implement the action type expected
			// for its step.
			throw new TWFexception("Unable to cast class '" + currentClass + "'."
					+ " It must extend the class associated with the "
					+ currentProcess + " process." + " Aborting '" + methodName + "' call."
					+ " Case has NOT been " + successMessage + ".");
		}
	}

	/**
	 * Démarre un dossier
	 * 
	 * Le dossier est créé et démarré. <br>
	 * Les informations sur l'état initial du dossier, à savoir les tâches, les
	 * suites de tâches (ou séquences), les issues (ou outcomes), ..., ainsi que
	 * la complétion des variables du dossier par "&lt;NO_FILLED&gt;" et la mise
	 * à "No Action" ou "Underway" des droits d'accès aux informations du
	 * dossier, sont celles décrites dans les définitions (WORKFLOW_SHAPE_CONTEXTS
	 * et FORMULAS) correspondantes.
	 * 
	 * @param caseName
	 *            Case Name {@link fr.w4.basic.TWFname TWFname}
	 * @param needTrigger
	 *            Flag indicant si les tâches doivent démarrées automatiquement
	 *            ou pas
	 * @param initiator
	 *            Name of the initiator {@link fr.w4.basic.TWFname TWFname}
	 * @param originator
	 *            Name of the originator {@link fr.w4.basic.TWFname TWFname}
	 * @param caseLabel
	 *            Case Label
	 * @param driving
	 *            Driving Number
	 * @param startDate
	 *            Date de début souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param endDate
	 *            Date de fin souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param extraName1
	 *            Extra Name 1. Permet d'étendre le nom du dossier.
	 * @param extraName2
	 *            Extra Name 2. Permet d'étendre le nom du dossier.
	 * 
	 * @return the new tasks of the case.
	 */
	public abstract TWFTtask wfStartNewCaseGetNewTasks(TWFname caseName,
			boolean needTrigger, TWFname initiator, TWFname originator,
			TWFname caseLabel, int driving, TWFdate startDate,
			TWFdate endDate, TWFname extraName1, TWFname extraName2)
			throws TWFexception;

	/**
	 * Démarre un dossier
	 * 
	 * Le dossier est créé et démarré. <br>
	 * Les informations sur l'état initial du dossier, à savoir les tâches, les
	 * suites de tâches (ou séquences), les issues (ou outcomes), ..., ainsi que
	 * la complétion des variables du dossier par &quot;&lt;NO_FILLED&gt;&quot;
	 * et la mise à &quot;No Action&quot; ou &quot;Underway&quot; des droits
	 * d'accès aux informations du dossier, sont celles décrites dans les
	 * définitions (WORKFLOW_SHAPE_CONTEXTS et FORMULAS) correspondantes.
	 * 
	 * @param caseName
	 *            Case Name {@link fr.w4.basic.TWFname TWFname}
	 * @param needTrigger
	 *            Flag indicant si les tâches doivent démarrées automatiquement
	 *            ou pas
	 * @param initiator
	 *            Name of the initiator {@link fr.w4.basic.TWFname TWFname}
	 * @param originator
	 *            Name of the originator {@link fr.w4.basic.TWFname TWFname}
	 * @param caseLabel
	 *            Case Label
	 * @param driving
	 *            Driving Number
	 * @param startDate
	 *            Date de début souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param endDate
	 *            Date de fin souhaitée de la tâche
	 *            {@link fr.w4.basic.TWFdate TWFdate}
	 * @param extraName1
	 *            Extra Name 1. Permet d'étendre le nom du dossier.
	 * @param extraName2
	 *            Extra Name 2. Permet d'étendre le nom du dossier.
	 * 
	 * @return une tâche (cf.
	 *         {@link fr.w4.runtime.dynamic.TWFtask TWFtask}).
	 */
	public abstract TWFtask wfNewCaseWithInitiator(TWFname caseName,
			boolean needTrigger, TWFname initiator, TWFname originator,
			TWFname caseLabel, int driving, TWFdate startDate,
			TWFdate endDate, TWFname extraName1, TWFname extraName2)
			throws TWFexception;

	/**
	 * Création d'une tâche transversale.
	 * 
	 * @param taskName
	 *            Task Name
	 * @param actorName
	 *            Actor Name
	 * @param group
	 *            Group name
	 * @param label
	 *            Task Label
	 * @param priority
	 *            Priority
	 * @param startDate
	 *            Start date {@link fr.w4.basic.TWFdate TWFdate}
	 * @param endDate
	 *            End date {@link fr.w4.basic.TWFdate TWFdate}
	 * @param parameter1
	 *            Parameter 1
	 * @param parameter2
	 *            Parameter 2
	 * @return task reference
	 */
	public abstract TWFtaskRef wfCreateTask(TWFname taskName,
			TWFname actorName, TWFname group, TWFname label, short priority,
			TWFdate startDate, TWFdate endDate, TWFname parameter1,
			TWFname parameter2) throws TWFexception;

	/**
	 * Création d'un document
	 * 
	 * <ul>
	 * <li>Immédiatement après insertion, le dossier est dans l?état Disable
	 * Case.</li>
	 * <li>Les informations sur l?état initial du dossier, à savoir les tâches,
	 * les suites de tâches (ou séquences), les issues (ou outcomes), ..., sont
	 * celles décrites dans les définitions (WORKFLOW_SHAPE_CONTEXTS)
	 * correspondantes.</li>
	 * <li>La complétion des variables du dossier est celle décrite dans les
	 * définitions (FORMULAS) correspondantes, et sont mises à
	 * &quot;&lt;NO_FILLED&gt;&quot;.</li>
	 * <li>Les droits d?accès aux informations du dossier sont mis à &quot;No
	 * Action&quot; ou à &quot;Underway&quot; selon la matrice d?accès.</li>
	 * </ul>
	 * 
	 * @return une référence sur un document (cf.
	 *         {@link fr.w4.runtime.ref.TWFdocumentRef TWFdocumentRef}).
	 */
	public abstract TWFdocumentRef wfCreateDoc() throws TWFexception;

	/**
	 * Met à jours les informations du serveur LDAP associées aux administrateurs
	 * Des acteurs / rôles sont créés, mis à jour ou supprimés.
	 */
	public abstract void wfUpdateLdapConfAdmin() throws TWFexception;

	/**
	 * Met à jours les informations du serveur LDAP associées aux utilisateurs
	 * Des acteurs / rôles sont créés, mis à jour ou supprimés.
	 */
	public abstract void wfUpdateLdapConfSched() throws TWFexception;

	/**
	 * Met à jours les paramètres de synchronisation automatique LDAP/Base W4 des
	 * acteurs.
	 */
	public abstract void wfUpdateLdapConfInfo() throws TWFexception;

	/**
	 * Force la mise à jour des calendrier utilisés
	 * 
	 * @param Domain
	 *            Nom du domaine que l'on souhaite utiliser (par défaut utiliser
	 *            &quot;&quot;)
	 */
	public abstract void wfUpdateCalendar(TWFname Domain)
			throws TWFexception;

	/**
	 * retrieveLDAPActors utiliser pour retourver la liste des acteurs
	 * contenu dans le LDAP et l afficher
	 * @param bCreateDeleted
	 *              Type of process requested.
	 *              <pre>
	 *              true : only display the result of the process (no db update)
	 *              false : script creation
	 *              </pre>
	 */
	public abstract void wfRetrieveLDAPActors(boolean bCreateDeleted) throws TWFexception;

	/**
	 * wfLdapToW4Actor copie les acteurs contenus dans le LDAP vers la base W4.
	 * 
	 * @param LDAPUserIdString
	 *            Nom de l'attribut LDAP qui doit servir d'identifiant pour la
	 *            copie des acteurs
	 * @param LDAPUserFilter
	 *            Filtre qui doit s'appliquer pour la lecture des attributs de
	 *            la branche pour la copie des acteurs
	 * @param LDAPW4RoleName
	 *            Nom de la branche LDAP qui contient les rôles qui seront
	 *            associées aux acteurs
	 * @param bCreateDeleted
	 *            Type of process requested.
	 *            <pre>
	 *              true : only display the result of the process (no db update)
	 *              false : script creation
	 *            </pre>
	 * @param defaultActName
	 *            Nom de l'acteur par défaut que l'on associe aux acteurs
	 */
	public abstract void wfLdapToW4Actor(String LDAPUserIdString, String LDAPUserFilter,
			String LDAPW4RoleName, boolean bCreateDeleted, TWFname defaultActName)
		throws TWFexception;

	/**
	 * wfLdapToW4Role copie les rôle contenus dans le LDAP vers la base W4.
	 * 
	 * @param LDAPRoleIdString
	 *            Nom de l'attribut LDAP qui doit servir d'identifiant pour la
	 *            copie des rôle
	 * @param LDAPRoleFilter
	 *            Filtre qui doit s'appliquer pour la lecture des attributs de la
	 *            branche pour la copie des rôle
	 * @param LDAPGroupName
	 *            Nom de la branche LDAP qui contient les groupes qui seront
	 *            associées aux rôles
	 * @param bCreateDeleted
	 *            Type of process requested.
	 *            <pre>
	 *              true : only display the result of the process (no db update)
	 *              false : script creation
	 *            </pre>
	 * @param defaultRoleName
	 *            Nom du rôle par défaut que l'on associe aux rôle
	 */
	public abstract void wfLdapToW4Role(String LDAPRoleIdString, String LDAPRoleFilter,
			String LDAPGroupName, boolean bCreateDeleted, TWFname defaultRoleName)
		throws TWFexception;

}
