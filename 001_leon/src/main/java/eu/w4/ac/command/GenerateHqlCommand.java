/*
 * Base command for SQL generation: executeAction opens a form whose "_database" relation lists the
 * database builders whose classes can be loaded, and generateSqlFile writes database files for the
 * project's peer classes through an LyDatabaseBuilder. createBuilder checks project consistency,
 * gets the builder from LyDatabaseBuilderFactory and loads peer classes, gathering every problem
 * into one error view. _builder is kept once created, and generateSqlFile creates it only while it
 * is null. Static helpers derive a properties name suffix from an application id and load
 * properties files from the classpath.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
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
import leon.data.LyObjectId;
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
 * This class handle parameter choice and then runs configurable command
 * executor.
 */
public class GenerateHqlCommand extends LyUserInputBehavior implements Command {

	public static final String SQL_PROPERTIES_FILE = "eu/w4/ac/properties/database.properties";

	/**
	 * Created by createBuilder and reused by later calls; it stays null when the factory finds no
	 * builder for the chosen database.
	 */
	protected LyDatabaseBuilder _builder = null;

	public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo,
			LyObjectList objects, boolean show) {

		LyUserInputController controller = initDirectory(session, order, action);
		controller.showView();
		return true;
	}

	/**
	 * Creates the input controller and, when the current application has a
	 * directory, fills the list of database builders.
	 */
	protected LyUserInputController initDirectory(LySession session, LyController order, LyAction action) {
		LyUserInputController controller = new LyUserInputController(session, order, action);
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		String favori = (String) appliId.getLogicalObject().getValue("application_directory");
		// Without an application directory the "_database" relation is left empty.
		if (favori != null) {
			LyView view = controller.getView();
			LyFormField databaseField = (LyFormField) view.getComponent("_database");
			LyRelation relation = (LyRelation) databaseField.getFieldItem();
			// The "generateSql" action lists every builder; any other action lists only those from
			// getGenerateBuilders.
			if (action.getId().equals("generateSql")) {
				getAvailableBuilders(relation, false);
			} else {
				getAvailableBuilders(relation, true);
			}

		}
		return controller;
	}

	/**
	 * Fill the relation with the builders
	 * 
	 * @param relation
	 */
	protected void getAvailableBuilders(LyRelation relation, boolean isGenerateDataBase) {
		Map<String, String> databasesMap;
		if (isGenerateDataBase) {
			databasesMap = LyDatabaseBuilderFactory.getGenerateBuilders();
		} else {
			databasesMap = LyDatabaseBuilderFactory.getBuilders();
		}
		// Counts inserted links only, so skipped builders leave no gaps and the first loadable one
		// is the one selected.
		int position = 0;
		if (databasesMap != null) {
			Set<String> keysSet = databasesMap.keySet();
			if (keysSet != null) {
				Iterator<String> keys = keysSet.iterator();
				ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
				while (keys.hasNext()) {
					String databaseName = keys.next();
					// Null or blank names are skipped.
					if (databaseName != null && !(databaseName.trim().length() == 0)) {
						String databaseBuilderClass = databasesMap.get(databaseName);
						// With no context class loader nothing is listed. Otherwise a builder
						// whose class cannot be loaded is left out silently.
						if (classLoader != null) // filters on DB which don't
							// have their jar in classpath
						{
							try {
								classLoader.loadClass(databaseBuilderClass);
								LyLink link = new LyLink(databaseName, databaseName);
								if (position == 0) { // for the first element
									// we select the
									// link
									link.setSelected(true);
								}
								relation.insertLink(link, position);
								position++;
							} catch (ClassNotFoundException e) {
							}
						}
					}
				}
			}
		}
	}

	public boolean createBuilder(LySession session, String directory, String dataBase, String locationId) {
		boolean ok = true;
		StringBuffer errors = new StringBuffer();

		// If the model is not correct, the builder will not work
		String result = StudioUtils.checkProjectConsistency(session);
		LyController parent = session.getController(0);
		if (result != null) {
			errors.append(result);
		} else {
			try {
				InfoApplication application = InfoApplication.getInfoApplication();
				LyProject rootProject = application.getProject();
				_builder = LyDatabaseBuilderFactory.getBuilder(rootProject, directory, dataBase);
				if (_builder == null) {
					LyEnvironment environment = session.getEnvironment();
					String message = environment.getMessage("ERR_DB_BUILDER_NOT_FOUND", dataBase);
					environment.logError(message);
					errors.append(message);
				}
				// Peer classes are loaded even when no builder was found. The info application is the
				// open application's: it stays open (closing it would leave the studio without one).
				application.loadPeerClasses(rootProject);
			} catch (Exception e) {
				e.printStackTrace();
				errors.append(e);
			} catch (Throwable e) {
				e.printStackTrace();
				errors.append(e.getMessage());
			}
		}
		// Display the errors, if there is
		if (errors.length() > 1) {
			LyAction action = session.getApplication().getAction("showErrors");
			LyUserInputController areaController = new LyUserInputController(session, parent, action);
			LyView view = areaController.getView();
			LyComponent fieldError = view.getComponent("fieldError");
			LyText text = (LyText) fieldError.getChild(0);
			text.setLabel(errors.toString());
			LyComponent fieldMsg1 = view.getComponent("fieldMSG1");
			LyLabel msg1 = (LyLabel) fieldMsg1.getChild(0);
			// These labels are passed as message keys for the view to resolve.
			msg1.setLabel("ERR_WRONG_XML_FOR_SQL");
			LyTitleBar titleBar = (LyTitleBar) view.getComponent("_titleBar");
			titleBar.setLeftLabel("GENERATESQL");
			areaController.showView();
			ok = false;
		}

		return ok;
	}

	public boolean generateSqlFile(LySession session, String directory, String dataBase) {
		return generateSqlFile(session, directory, dataBase, null);
	}

	public boolean generateSqlFile(LySession session, String directory, String dataBase, String locationId) {

		// A builder already present is reused even if directory or dataBase differ from those used
		// to create it.
		if (_builder == null) {
			boolean ok = createBuilder(session, directory, dataBase, locationId);
			if (!ok) {
				return false;
			}
		}
		LyProject rootProject = _builder.getRootProject();
		// Peer classes are filtered by locationId; the error message names the location only when
		// one was given.
		List<LyPeerClass> peerClasses = _builder.getPeerClasses(rootProject, locationId);
		if (peerClasses != null && peerClasses.size() > 0) {
			_builder.buildDatabaseFiles(peerClasses);
		} else {
			LyEnvironment env = session.getEnvironment();
			String message;
			if (locationId != null) {
				message = env.getMessage("ERR_NO_CLASS_BINDED_TO_LOCATION", rootProject.getId(), locationId);
			} else {
				message = env.getMessage("ERR_NO_CLASS_TO_BIND", rootProject.getId());
			}
			session.getController(0).showError(message);
			return false;
		}
		return true;
	}

	/**
	 * @param appli
	 * @return the last part of the application id, without accents
	 */
	public static String getPropertiesNameSuffix(LyObject appli) {
		String appliId = (String) appli.getValue("application_id");

		// Keeps the part after the last dot; example: "a.b.c" gives "c", and an id with no dot is
		// kept whole.
		int index = appliId.lastIndexOf('.');
		if (index >= 0) {
			appliId = appliId.substring(index + 1);
		}
		appliId = StudioUtils.removeAccents(appliId); // a property is
		// exported in the
		// propertyFile,
		// accents are not
		// supported
		return appliId;
	}

	protected static Properties getProperties(String filename) {
		// loads the properties file from the classpath; empty properties if
		// it cannot be read
		ClassLoader cl = GenerateHqlCommand.class.getClassLoader();
		// A missing resource gives a null stream; load then throws, the exception is caught and
		// empty properties are returned.
		InputStream stream = cl.getResourceAsStream(filename);
		Properties result = new Properties();
		try {
			result.load(stream);
		} catch (Exception e) {
			result = new Properties();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	@Override
	public boolean validate(LyController controller, LyParameterValues param) {
		// Validation accepts every input; checks happen later, during generation.
		return true;
	}

}
