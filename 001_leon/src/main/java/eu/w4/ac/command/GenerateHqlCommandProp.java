package eu.w4.ac.command;

import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder;
import eu.w4.ac.tools.dbbuilder.LyDatabaseBuilderFactory;
import eu.w4.ac.util.StudioUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyProject;
import leon.misc.LyEnvironment;
import leon.peer.LyPeerClass;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyView;
import leon.view.event.LyParameterValues;

/**
 * 
 * The command to generate the Hbn files
 */
public class GenerateHqlCommandProp extends LyUserInputBehavior implements
		Command {

	// InputStream de recherche de properties pour les sql...
	public static final String SQL_PROPERTIES_FILE = "eu/w4/ac/properties/database.properties";

	/**
	 * Le builder de la base de donn?es
	 */
	protected LyDatabaseBuilder _builder = null;

	/**
	 * Creates a GenerateHqlCommandProp class
	 */
	public GenerateHqlCommandProp() {
	}

	/**
	 * 
	 * Main processing function of the hql generation command
	 * 
	 * @param session
	 *            the current session
	 * @param order
	 *            the current view
	 * @param action
	 *            the action
	 * @param classInfo
	 *            the current class
	 * @param objects
	 *            the current object
	 * @param show
	 *            a flag to indicate how to show ?
	 * @return always true
	 * 
	 * 
	 */
	public boolean executeAction(LySession session, LyController order,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {
		// The view must exist before it is shown, so this builds a fresh directory-choice
		// controller on every action call.
		LyUserInputController controller = initDirectory(session, order, action);
		controller.showView();
		return true;
	}

	/**
	 * Creates the LyUserInputController for the directory choice
	 * 
	 * @param session
	 *            the current session
	 * @param controller
	 * @param action
	 * @return a LyUserInputController
	 */
	protected LyUserInputController initDirectory(LySession session,
			LyController controller, LyAction action) {
		LyUserInputController ivc = new LyUserInputController(session,
				controller, action);
		LyFormField databaseField = (LyFormField) ivc.getView().getComponent("_database");
		getAvailableBuilders((LyRelation) databaseField.getFieldItem(), true);
		return ivc;
	}

	/**
	 * Get all the existings database builders with the builder factory
	 * 
	 * @param relation
	 * @param isGenerateDataBase
	 */
	protected void getAvailableBuilders(LyRelation relation,
			boolean isGenerateDataBase) {
		// Which map is used depends on the flag. The generate map is used when building a
		// database, and the plain map otherwise.
		Map<String, String> databasesMap;
		if (isGenerateDataBase) {
			databasesMap = LyDatabaseBuilderFactory.getGenerateBuilders();
		} else {
			databasesMap = LyDatabaseBuilderFactory.getBuilders();
		}

		// Counts only the links actually inserted, so links stay contiguous from 0 whatever
		// entries are skipped.
		int position = 0;
		if (databasesMap != null) {
			Set<String> keysSet = databasesMap.keySet();
			if (keysSet != null) {
				Iterator<String> keys = keysSet.iterator();
				// get the current context class loader to load the class
				ClassLoader classLoader = Thread.currentThread()
						.getContextClassLoader();
				while (keys.hasNext()) {
					String databaseName = keys.next();
					// Null or blank names are skipped and take no position.
					if (databaseName != null
							&& databaseName.trim().length() != 0) {
						String databaseBuilderClass = databasesMap
								.get(databaseName);
						// test if the class exists in the classpath
						if (classLoader != null) {
							try {
								// A builder is offered only if its class can be loaded. Failing
								// entries are dropped silently.
								classLoader.loadClass(databaseBuilderClass);
								// SUCESS create a link
								LyLink link = new LyLink(databaseName,
										databaseName);
								// Only the first loadable builder is preselected, in the map's
								// iteration order.
								if (position == 0) {
									link.setSelected(true);
								}
								relation.insertLink(link, position);
								position++;
							} catch (ClassNotFoundException e) { // The class
																	// doesn't
																	// exist
																	// don't
																	// create a
																	// link
								continue;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * Create the appropriate database builder
	 * 
	 * @param session
	 *            the session
	 * @param directory
	 *            the directory specified by the user
	 * @param dataBase
	 *            the Database builder specified by the user
	 * @return true if the builder was created or false if an error occured
	 */
	public boolean createBuilder(LySession session, String directory,
			String dataBase) {
		boolean ok = true;
		StringBuffer errors = new StringBuffer();
		// A non-null result means the project is inconsistent, and no builder lookup is tried.
		String result = StudioUtils.checkProjectConsistency(session);
		LyController parent = session.getController(0);

		if (result!=null) {
			errors.append(result);
		} else {
			try {
				
				InfoApplication application = InfoApplication.getInfoApplication();
				LyProject rootProject = application.getProject();
				_builder = LyDatabaseBuilderFactory.getBuilder(
						rootProject, directory, dataBase);
				// A null builder is reported but does not stop the peer class loading below.
				if (_builder == null) {
					LyEnvironment environment = session.getEnvironment();
					String message = environment.getMessage(
							"ERR_DB_BUILDER_NOT_FOUND", dataBase);
					environment.logError(message);
					errors.append(message);
				} else {
					_builder.setApplication(session.getApplication());
					_builder.setEnvironment(session.getEnvironment());
				}
				// This runs after the lookup whether or not a builder was found. _builder is left
				// as returned, possibly null.
				// The info application is the open application's: it stays open (closing it would leave the
				// studio without one for the next generation).
				application.loadPeerClasses(rootProject);
			} catch (Exception e) {
				// Both branches add to the error text, so any failure here ends in the error view
				// and a false return.
				e.printStackTrace();
				errors.append(e);
			} catch (Throwable e) {
				e.printStackTrace();
				errors.append(e.getMessage());
			}
		}

		if (errors.length() > 1) {
			// display errors
			LyAction action = session.getApplication().getAction("showErrors");
			// The "showErrors" view must have a "fieldError" component whose first child is an
			// LyText, a "fieldMSG1" component whose first child is an LyLabel, and a "_titleBar".
			// Otherwise the casts or lookups fail.
			LyUserInputController areaController = new LyUserInputController(
					session, parent, action);
			LyView view = areaController.getView();

			LyComponent fieldError = view.getComponent("fieldError"); // ERROR
																		// (input)
																		// field
																		// (xml)
			LyText text = (LyText) fieldError.getChild(0);
			text.setLabel(errors.toString());
			LyComponent fieldMsg1 = view.getComponent("fieldMSG1"); // ERROR
																		// field
																		// (xml)
			LyLabel msg1 = (LyLabel) fieldMsg1.getChild(0);
			msg1.setLabel("ERR_WRONG_XML_FOR_SQL");

			LyTitleBar titleBar = (LyTitleBar) view.getComponent("_titleBar");
			titleBar.setLeftLabel("GENERATESQL");

			areaController.showView();
			ok = false;
		}

		return ok;
	}

	/**
	 * 
	 * Generates the SQL file corresponding to the project
	 * 
	 * @param session
	 *            the session
	 * @param directory
	 *            the directory specified by the user
	 * @param dataBase
	 *            the Database builder specified by the user
	 * @return a flag indicating the result of the operation
	 */
	public boolean generateSqlFile(LySession session, String directory,
			String dataBase) {
		return generateSqlFile(session, directory, dataBase, null);
	}

	public boolean generateSqlFile(LySession session, String directory,
			String dataBase, String locationId) {
		// if no builder is set
		if (_builder == null) {
			boolean ok = createBuilder(session, directory, dataBase);
			if (!ok)
				return false;
		}

		LyProject rootProject = _builder.getRootProject();
		// used to recursively get all the PeerClasses of all the inner rootProject of
		// the application selected
		List<LyPeerClass> peerClasses = _builder.getPeerClasses(rootProject,
				locationId);

		// An empty or null class list shows an error and builds no files.
		if (peerClasses == null || peerClasses.size() <= 0) {

			LyEnvironment env = session.getEnvironment();

			String message;
			// The message depends on whether a location was given. A null locationId uses the
			// project-only message.
			if (locationId != null)
				message = env.getMessage("ERR_NO_CLASS_BINDED_TO_LOCATION",
						rootProject.getId(), locationId);
			else
				message = env.getMessage("ERR_NO_CLASS_TO_BIND", rootProject.getId());

			session.getController(0).showError(message);

			return false;
		}

		_builder.buildDatabaseFiles(peerClasses);

		return true;

	}

	/**
	 * Keeps the text after the last dot of application_id, e.g. "a.b.Sales" gives "Sales", and an
	 * id with no dot is kept whole. application_id must not be null.
	 */
	public static String getPropertiesNameSuffix(LyObject appli) {
		String appliId = (String) appli.getValue("application_id");

		int index = appliId.lastIndexOf('.');
		String suffix;
		if (index >= 0) {
			suffix = appliId.substring(index + 1);
		} else {
			suffix = appliId;
		}

		// remove any accents for a valid java file
		suffix = StudioUtils.removeAccents(suffix);

		return suffix;
	}

	/**
	 * Never returns null. A missing resource makes load() fail, and both that and a read error
	 * produce an empty Properties.
	 */
	protected static Properties getProperties(String filename) {
		ClassLoader cl = GenerateHqlCommandProp.class.getClassLoader();
		// look for the properties file into the classpath
		InputStream stream = cl.getResourceAsStream(filename);
		Properties result = new Properties();

		try {
			result.load(stream);
		} catch (Exception e) {
			// Error while reading the properties
			// no more table creation
			result = new Properties();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}

		return result;
	}

	/**
	 * Need to override the validate method of user input behavior (for ly
	 * controller)
	 */
	@Override
	public boolean validate(LyController controller, LyParameterValues params) {

		// NONE NEEDED
		return true;
	}

}
