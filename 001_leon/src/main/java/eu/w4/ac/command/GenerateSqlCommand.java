/*
 * Drives SQL generation from the Leon object base. It opens a dialog for the output directory and
 * database type, prefilled from a session-stored LyLastGenerateConfig and limited to builders
 * whose classes load. generateSqlFiles creates the database builder on first use through
 * createBuilder and endInitBuilder. It then sets the per-call options and builds files for the
 * root project's peer classes, optionally restricted to a location. Instance state (_builder,
 * _location, _overrideExistingBindings, _session) is shared between these steps and the binding
 * helpers. endGeneration unloads what endInitBuilder loaded.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.tools.dbbuilder.LyBindingFactory;
import eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder;
import eu.w4.ac.tools.dbbuilder.LyDatabaseBuilderFactory;
import eu.w4.ac.tools.dbbuilder.LyMySQLBuilder;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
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
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyProject;
import leon.misc.LyEnvironment;
import leon.peer.LyPeerClass;
import leon.view.LyComponent;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyView;
import leon.view.event.LyParameterValues;

/**
 * command used to generate sql files from the Leon Object Base
 */
public class GenerateSqlCommand extends LyUserInputBehavior implements Command
{
	/**
	 * Fallback maximum length for binding names, used when no builder exists or the builder
	 * reports a negative length.
	 */
	private static final int MAX_BINDING_LENGTH = 50;
	/**
	 * Classpath resource path, readable through getProperties.
	 */
	public static final String SQL_PROPERTIES_FILE = "eu/w4/ac/properties/database.properties";
	/**
	 * Stays set across generateSqlFiles calls once initialised; it is reset to null when
	 * initialisation fails, so the next call retries.
	 */
	protected LyDatabaseBuilder _builder = null;
	/**
	 * Location handed to the binding factory in generateBinding.
	 */
	protected Location_sql_cls _location;
	/**
	* Information to generate binding.
	*/
	protected boolean _generateBinding = true;
	protected boolean _generateFKConstraint = true;
	protected LyBindingFactory _bindingFactory;
	protected LyObjectId[] _classesToBind;
	/**
	 * When true, endInitBuilder unloads peer classes and data sources before reloading them, and
	 * the binding factory is told to override.
	 */
	protected boolean _overrideExistingBindings;
	protected LyUserInputController _controller;

	/**
	 * Method executeAction.
	 * @param session
	 * @param order
	 * @param action
	 * @param classInfo
	 * @param objects
	 * @param show
	 * @return boolean
	 * @see eu.w4.ac.command.Command#executeAction(LySession,
	 * LyController, LyAction, LyClassInfo, LyObjectList, boolean)
	 */
	public boolean executeAction(
		LySession session,
		LyController order,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects,
		boolean show)
	{
		// The session is kept because generateBinding and createDefaultLocation read it later.
		_session = session;
		_controller = initDirectory(session, order, action);
		_controller.showView();
		return true;
	}
	protected LyUserInputController initDirectory(
		LySession session,
		LyController order,
		LyAction action)
	{
		LyUserInputController controller =
			new LyUserInputController(session, order, action);
		// This instance becomes the controller's behavior, so its demands and validation come back
		// here.
		controller.setBehavior(this);
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		// The default directory is the application's application_directory plus "sql", for example
		// "/apps/shop/sql".
		String favori =
			((String) appliId
				.getLogicalObject()
				.getValue("application_directory"))
				+ File.separator + "sql";
		//Recuperation des deniers valeurs ou par defaut
		LyLastGenerateConfig lastConfig =
			(LyLastGenerateConfig) session.getValue("LyLastGenerateConfig");
		LyView view = controller.getView();
		LyFormField directoryField =
			(LyFormField) view.getComponent("_directory");
		LyFile file = (LyFile) directoryField.getFieldItem();
		// Each remembered value is used only when the session holds a config and that value is not
		// null.
		if (lastConfig != null && lastConfig.directory != null)
		{
			file.setLabel(lastConfig.directory);
		}
		else
		{
			file.setLabel(favori);
		}
		LyFormField databaseField =
			(LyFormField) view.getComponent("_database");
		LyRelation relation = (LyRelation) databaseField.getFieldItem();
		// The "generateSql" action lists every known builder; any other action lists only the
		// builders that can generate a database.
		if (action.getId().equals("generateSql"))
		{
			getAvailableBuilders(relation, false);
		}
		else
		{
			getAvailableBuilders(relation, true);
		}
		if (lastConfig != null && lastConfig.baseType != null)
		{
			relation.selectLink(lastConfig.baseType, true);
		}

		return controller;
	}
	/**
	 * Map keys are database names and values are builder class names. A name becomes a link only
	 * if its class loads through the context class loader. Blank names and unloadable classes are
	 * skipped silently. Positions count only accepted links, so they stay contiguous, and the
	 * first accepted link is selected.
	 */
	protected void getAvailableBuilders(
		LyRelation relation,
		boolean isGenerateDataBase)
	{
		Map databasesMap;
		if (isGenerateDataBase)
		{
			databasesMap = LyDatabaseBuilderFactory.getGenerateBuilders();
		}
		else
		{
			databasesMap = LyDatabaseBuilderFactory.getBuilders();
		}

		int position = 0;
		if (databasesMap != null)
		{
			Set keysSet = databasesMap.keySet();
			if (keysSet != null)
			{
				Iterator keys = keysSet.iterator();
				ClassLoader classLoader =
					Thread.currentThread().getContextClassLoader();
				while (keys.hasNext())
				{
					String databaseName = (String) keys.next();
					if (databaseName == null
						|| databaseName.trim().length() == 0)
					{
						continue;
					}
					String databaseBuilderClass =
						(String) databasesMap.get(databaseName);
					if (classLoader != null)
					{
						try
						{
							//test if the class used to build database is in application's classpath
							classLoader.loadClass(databaseBuilderClass);
							LyLink link =
								new LyLink(databaseName, databaseName);
							if (position == 0)
							{
								link.setSelected(true);
							}
							relation.insertLink(link, position);
							position++;
						}
						catch (ClassNotFoundException cnfe)
						{
							//this builder can't be loaded: be quiet ...
						}
					}
				}
			}
		}
	}

	public void createBuilder(LySession session, String database)
	{
		// Null when the factory knows no builder for the name; the environment is set only on a
		// found builder.
		_builder = LyDatabaseBuilderFactory.getBuilder(database);
		if (_builder != null)
		{
			_builder.setEnvironment(session.getEnvironment());
		}
	}
	/**
	 * 
	 * @param session
	 * @param directory
	 * @param locationId
	 * @return boolean
	 */
	public boolean endInitBuilder(
		LySession session,
		String directory,
		String locationId)
	{
		// The project consistency check runs first; the root project is loaded into the builder
		// only when that check returns no message.
		boolean ok = true;
		StringBuffer errors = new StringBuffer();
		String result = StudioUtils.checkProjectConsistency(session);
		LyController parent = session.getController(0);
		if (result != null)
		{
			errors.append(result);		
		}
		else
		{
			try
			{
				InfoApplication application =
					InfoApplication.getInfoApplication();
				LyProject rootProject = application.getProject();
				_builder.completeInit(rootProject, directory);
				_builder.setApplication(session.getApplication());
				_builder.setGenerateFKConstraint(_generateFKConstraint);

				//we do not want DriverManager to be initialised
				application
					.getEnvironment()
					.putResource("LY_IGNORE_DRIVER", "true");
				// LY_USE_FILES is saved, forced to "false" while peer classes load, and restored
				// in the finally block even when loading throws.
				String useFiles =
					application
						.getEnvironment()
						.getEnv("LY_USE_FILES");
				application.getEnvironment().putEnv(
					"LY_USE_FILES",
					"false");
				try
				{
					if (_overrideExistingBindings)
					{
						application.unloadPeerClass(rootProject);
						application.removeAllDataSource();
					}
					//we need all leon classes to be created
					application.loadPeerClasses(rootProject);
				}
				finally
				{
					application.getEnvironment().putEnv(
						"LY_USE_FILES",
						useFiles);
				}
			}
			catch (Exception ly)
			{
				// Both exceptions and other throwables are collected; a null message is appended
				// as the text "null".
				ly.printStackTrace();
				errors.append(ly.getMessage());
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				errors.append(t.getMessage());
			}
		}
		// Any collected error opens the showErrors dialog with the error text,
		// ERR_WRONG_XML_FOR_SQL and the GENERATESQL title, and the method returns false.
		if (errors.length() > 1)
		{
			LyAction action = session.getApplication().getAction("showErrors");
			LyUserInputController areaController =
				new LyUserInputController(session, parent, action);
			LyView view = areaController.getView();
			LyComponent fieldError = view.getComponent("fieldError");
			LyText text = (LyText) fieldError.getChild(0);
			text.setLabel(errors.toString());
			LyComponent fieldMsg1 = view.getComponent("fieldMSG1");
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
	 * @param session
	 * @param directory
	 * @param dataBase
	 * @param databaseName
	 */
	public boolean generateSqlFiles(
		LySession session,
		String directory,
		String dataBase,
		String databaseName)
	{
		// No location filter, and existing tables are dropped.
		return generateSqlFiles(
			session,
			directory,
			dataBase,
			databaseName,
			null,
			true);
	}
	public boolean generateSqlFiles(
		LySession session,
		String directory,
		String dataBase,
		String databaseName,
		String locationId,
		boolean dropExistingTables)
	{
		// Also creates tables, each in a separate file.
		return generateSqlFiles(
			session,
			directory,
			dataBase,
			databaseName,
			locationId,
			dropExistingTables,
			true,
			true);
	}

	public boolean generateSqlFiles(
		LySession session,
		String directory,
		String dataBase,
		String databaseName,
		String locationId,
		boolean dropExistingTables,
		boolean createTables,
		boolean createInSeparateFiles)
	{
		// The builder is created and initialised until an initialisation succeeds; later calls reuse
		// it with its loaded project.
		if (_builder == null)
		{
			createBuilder(session, dataBase);
			if (_builder == null)
			{
				return false;
			}
			if (!endInitBuilder(session, directory, locationId))
			{
				_builder = null;
				return false;
			}
		}
		// These options are applied on every call, including calls that reuse an existing builder.
		_builder.setDropExistingTables(dropExistingTables);
		_builder.setCreateTables(createTables);
		_builder.setCreateInSeparateFiles(createInSeparateFiles);
		if (_builder instanceof LyMySQLBuilder)
		{
			// Only the MySQL builder receives the database name.
			_builder.setDatabaseName(databaseName);
		}
		LyProject rootProject = _builder.getRootProject();
		//Faire avant les getPeerClasses
		_builder.initLocalFields();
		List<LyPeerClass> peerClasses = _builder.getPeerClasses(rootProject, locationId);

		// Returns true only when the builder returns a non-null file array.
		if (peerClasses != null && peerClasses.size() > 0)
		{
			File[] f = _builder.buildDatabaseFiles(peerClasses);
			if (f != null)
			{
				return true;
			}
			else
			{
				return false;
			}

		}
		else
		{
			LyEnvironment env = session.getEnvironment();
			String message;
			// With no peer classes, the message names the location when one was given, otherwise
			// just the project.
			if(locationId != null) {
				message = env.getMessage("ERR_NO_CLASS_BINDED_TO_LOCATION", rootProject.getId(), locationId);
			} else {
				message = env.getMessage("ERR_NO_CLASS_TO_BIND", rootProject.getId());
			}
			session.getController(0).showError(
				message);
			return false;
		}
	}

	public static String getPropertiesNameSuffix(LyObject appli)
	{
		// Keeps the part of application_id after the last dot and passes it to
		// StudioUtils.removeAccents; for example, "com.acme.shop" gives "shop".
		String appliId = (String) appli.getValue("application_id");
		int index = appliId.lastIndexOf('.');
		if (index >= 0)
		{
			appliId = appliId.substring(index + 1);
		}
		appliId = StudioUtils.removeAccents(appliId);
		return appliId;
	}

	protected static Properties getProperties(String filename)
	{
		ClassLoader cl = GenerateSqlCommand.class.getClassLoader();
		// A missing resource yields a null stream, so load throws and an empty Properties is
		// returned; errors while closing are ignored.
		InputStream stream = cl.getResourceAsStream(filename);
		Properties result = new Properties();
		try
		{
			result.load(stream);
		}
		catch (Exception e)
		{
			result = new Properties();
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return result;
	}
	@Override
	public boolean validate(
		LyController controller,
		LyParameterValues values)
	{
		return true;
	}

	protected boolean generateBinding(
		LyController controller,
		String baseType)
	{
		boolean generationOk = false;
		if (_generateBinding)
		{
			// The name length limit comes from the builder; the fallback of 50 is used when there
			// is no builder or the builder returns a negative value.
			int maxNameSize =
				_builder == null
					? MAX_BINDING_LENGTH
							: _builder.getMaxNameLength();
			if (maxNameSize < 0)
			{
				maxNameSize = MAX_BINDING_LENGTH;
			}
			_bindingFactory =
				new LyBindingFactory(_session.getApplication(), maxNameSize, baseType, _overrideExistingBindings);
			_classesToBind = null;
			// Bindings cover every classinfo_cls object; an empty workspace leaves generationOk
			// false, so the binding error is shown.
			LyClassWorkSpace applicationClasses =
				new LyClassWorkSpace(
					_session,
					controller.getClassInfo("classinfo_cls"),
					false);
			if (applicationClasses != null && applicationClasses.getSize() > 0)
			{
				_classesToBind = applicationClasses.toObjectIds();
				generationOk =
					_bindingFactory.generateBinding(_location, _classesToBind);
			}
		}
		else
		{
			// With binding generation turned off, this step counts as successful.
			generationOk = true;
		}
		if (!generationOk)
		{
			String message =
				controller.getEnvironment().getMessage(
					"ERR_BINDING_GENERATION");
			SessionBehavior.showError(message);
			return false;
		}
		else
		{
			return true;
		}
	}
	protected Location_sql_cls createDefaultLocation(String database)
	{
		Location_sql_cls result = new Location_sql_cls();
		result.setInfo_id("caraco");
		LyObjectId projectId = (LyObjectId) _session.getValue("$PROJECT");
		result.setInfo_parent(projectId);
		result.create();
		LyObject project = projectId.getLogicalObject();
		((Project_cls) project).addToRelation(
			"project_location",
			new LySimpleObjectList(result));
		project.set();
		return result;
	}
	protected void endGeneration()
	{
		InfoApplication application = InfoApplication.getInfoApplication();
		LyProject rootProject = application.getProject();
		application.unloadPeerClass(rootProject);
		application.removeAllDataSource();
	}
	/**
	 * Settings remembered in the session; initDirectory reads only directory and baseType. As a
	 * non-static inner class, each instance needs an enclosing GenerateSqlCommand.
	 */
	public class LyLastGenerateConfig
	{
		public String baseType;
		public String location;
		public String directory;
		public String login;
		public String password;
	}

}
