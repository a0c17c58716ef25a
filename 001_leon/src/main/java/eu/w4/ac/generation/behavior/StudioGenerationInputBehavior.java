/*
 * Drives the documentation-generation dialog: it checks the form, records the target document, can
 * capture application screenshots, and fills templates into the output document. userInputDemand
 * reads the form and the chosen documentation type into inherited fields and registers an
 * existingDocumentation record. It then either starts this object's run on a new thread, or, in
 * Eclipse mode with screenshots, starts a thread that polls an Eclipse launch. run and the polling
 * threads each wait for screenshots, build a StudioGenerator from those shared fields, call
 * printTemplate and free the wait window through execGui. createFields must run first, because it
 * fills the type and language relations the form later posts, and invokeSet and invokeDelete
 * refuse to act on default documentation types.
 */
package eu.w4.ac.generation.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.GenerateApplicationCommand;
import eu.w4.ac.command.GenerateDocApplicationCommand;
import eu.w4.ac.command.ProcessLauncher;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.generation.StudioGenerator;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.tools.generator.doc.LyGenerator;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;
import eu.w4.documentation.generation.behavior.GenerationInputBehavior;

import java.io.File;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyWaitController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Fields used here but not declared here (_applicationId, _configFile, _session, _controller,
 * _waitController, _waitBehavior, _environment and the other underscore names) are inherited from
 * GenerationInputBehavior.
 */
public class StudioGenerationInputBehavior extends GenerationInputBehavior
{
		/**
	 * To launch process when useInputDemand is invoked by runnable. 
	 */
	protected ProcessLauncher _process;
	/**
	 * Set together with _command just before the SWT screenshot launcher is created through
	 * execGui.
	 */
	protected boolean _launchProcess;
	/**
	 * Screenshot command line, kept in a field so the anonymous Runnable that builds the
	 * ProcessLauncher can read it later.
	 */
	protected String[] _command;
	/**
	 * Cached by userInputDemand only on the screenshot path; run takes it from the session when it
	 * is still null.
	 */
	protected LyViewManager _viewManager;
	/**
	 * True only after the screenshot branch of a validation; run checks it to pick the branch that
	 * generates inside execGui.
	 */
	protected boolean _screenShots;
	/**
	 * Language objects of the current application, loaded by createFields; may be null, which
	 * leaves the language list empty.
	 */
	protected LyObjectList _languages;
	/**
	 * Choice relation of the language form field; createFields adds one link per language of the
	 * application.
	 */
	protected LyRelation _languagesRelation;

	/**
	 * Dispatches on the demand: a type-1 DEMAND_VALIDATE runs the whole generation, a type-1
	 * DEMAND_CANCEL frees the controller, and the sources newDocumentation, setDocumentation and
	 * deleteDocumentation forward to the create, set and delete actions. Any other demand is
	 * ignored.
	 */
	@Override
	public void userInputDemand(LyController controller, LyDemand demand)
	{
		// A null demand is ignored before any controller lookup.
		if (demand == null)
		{
			return;
		}

		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyView view = controller.getView();
		LyObjectId objectId = null;
		LyEnvironment environment = controller.getEnvironment();
		LyViewManager viewManager = controller.getViewManager();

		if (demand.getType() == 1 && demand.getSource().equals(LyFormController.DEMAND_VALIDATE))
		{
			LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
			// The application id comes from the current application object; an empty id stops
			// validation with ERR_APPLICATION_ID before any form field is read.
			_applicationId = (String) appli.getValue("application_id");
			if (_applicationId.equals(""))
			{
				String message = environment.getMessage("ERR_APPLICATION_ID");
				viewManager.showError(null, message);
				return;
			}
			// get configuration file
			LyFormField fieldConfig = (LyFormField) view.getComponent("config_file");
			_configFile = fieldConfig.getFieldItem().getValue();
			// A null or empty path aborts with ERR_CONFIG_FILE; the directory of this path later
			// becomes the root of the output.
			if (_configFile == null || _configFile.equals(""))
			{
				String message = environment.getMessage("ERR_CONFIG_FILE");
				viewManager.showError(null, message);
				return;
			}

			_leonDir = GenerateDocApplicationCommand.getLeonDir(environment);
			_copyright = System.getProperty("copyright");
			_javaPackage = System.getProperty("package");

			// get language to use
			LyFormField fieldLanguage = (LyFormField) view.getComponent("language");

			_language = fieldLanguage.getFieldItem().getValue();

			LyParameterValues param = demand.getParameterValues();
			// The selected type arrives as the type_generation parameter; a missing value is
			// treated as the LY_NO_CHOICE placeholder that createFields puts first, and both abort
			// with ERR_SELECT_DOCUMENTATION.
			String typeDocumentation = param.getParameter("type_generation");
			if (typeDocumentation == null) typeDocumentation = "LY_NO_CHOICE";
			if (typeDocumentation.equals("LY_NO_CHOICE"))
			{
				String message = environment.getMessage("ERR_SELECT_DOCUMENTATION");
				viewManager.showError(null, message);
				return;
			}

			// The parameter is the id of a type_document object, whose fields supply the
			// extension, root file name, template directory, description key, destination
			// sub-directory and template tool.
			objectId = new LyObjectId(application, typeDocumentation);
			LyObject object = objectId.getLogicalObject();
			_typeDoc = (String) object.getValue("extension_document");
			_rootDoc = (String) object.getValue("racine_document");
			_templateDirectory = (String) object.getValue("repertoire_template");
			String descriptionGeneration = (String) object.getValue("comment_doc");
			_destinationDoc = (String) object.getValue("destination_directory");
			_templateTool = (String) object.getValue("template_tool");
			// The value is unboxed directly, so every type_document object needs a non-null
			// Boolean here.
			boolean defaultGeneration = (Boolean) object.getValue("default_generation");
			// For default types the stored template directory is replaced by one resolved by
			// selectDefaultTemplatedirectory; a null result aborts with
			// ERR_GENERATE_DOCUMENTATION.
			if (defaultGeneration)
			{
				_templateDirectory = selectDefaultTemplatedirectory(_templateDirectory, controller);
				if (_templateDirectory == null)
				{
					String message = environment.getMessage("ERR_GENERATE_DOCUMENTATION");
					viewManager.showError(null, message);
					return;
				}
			}
			// A missing template tool becomes an empty string before it reaches the generator.
			if (_templateTool == null) _templateTool = "";
			// register the documentation that is about to be generated
			LyClassInfo documentationClass = session.getApplication().getClassInfo("existingDocumentation");
			// The output root is the configuration file's directory, e.g. work/demo/app.ini gives
			// work/demo; the path needs at least one File.separator for this substring.
			int n = _configFile.lastIndexOf(File.separator);
			String applicationDir = _configFile.substring(0, n);
			// The sub-directory is destination_directory when set, otherwise the extension, and a
			// language adds one more level, e.g. work/demo + userPdf + fr gives
			// work/demo/userPdf/fr.
			if (_destinationDoc == null)
			{
				_docDirectory = applicationDir + File.separator + _typeDoc;
			}
			else
			{
				_docDirectory = applicationDir + File.separator + _destinationDoc;
			}
			if (_language != null)
			{
				_docDirectory = _docDirectory + File.separator + _language;
			}
			// The LY_APPLICATION root is replaced by the application id after its last dot, with
			// accents removed, e.g. org.sample.Invoice gives Invoice.
			if (_rootDoc.equals("LY_APPLICATION"))
			{
				LyObjectId appliId = SessionBehavior.getCurrentApplication();
				String applicationId = (String) appliId.getLogicalObject().getValue("application_id");
				int index = _applicationId.lastIndexOf('.');
				if (index >= 0)
				{
					_rootDoc = applicationId.substring(index + 1);
				}
				else
				{
					_rootDoc = applicationId;
				}
				_rootDoc = StudioUtils.removeAccents(_rootDoc);
			}
			// The full path names the main file, e.g. work/demo/userPdf/fr/Invoice.pdf, and is
			// also the key of the existingDocumentation record.
			_docDirectory = _docDirectory + File.separator + _rootDoc + "." + _typeDoc;
			LyObjectId existingDocId = new LyObjectId(documentationClass, _docDirectory);
			LyObject existingDoc = existingDocId.getLogicalObject();
			// The record is created when absent, otherwise its description and language are
			// updated, so validating twice for the same path keeps a single record.
			if (existingDoc == null)
			{
				existingDoc = documentationClass.createInstance();
				existingDoc.setValue("url_documentation", _docDirectory);
				existingDoc.setValue("description_documentation", environment.getString(descriptionGeneration));
				existingDoc.setValue("lang_documentation", _language);
				existingDoc.create();
			}
			else
			{
				existingDoc.setValue("description_documentation", environment.getString(descriptionGeneration));
				existingDoc.setValue("lang_documentation", _language);
				existingDoc.set();
			}
			LyFormField fieldGenerateScreenShot = (LyFormField) view.getComponent("generate_screenShots");
			String screenShots = fieldGenerateScreenShot.getFieldItem().getValue();
			// State read later by run and the worker threads: the session and the dialog's parent
			// controller, and screenshot flags reset so a launcher from an earlier validation is
			// not waited on.
			_session = session;
			_controller = controller.getParent();
			_process = null;
			_screenShots = false;
			LyEnvironment env = _session.getEnvironment();
			// A copy of the session environment overlaid with the configuration file, giving the
			// generated application's settings.
			LyEnvironment envAppli = new LyEnvironment(env);
			envAppli.loadEnv(_configFile);
			// eclipseMode reflects how the studio itself runs, while the envAppli viewer type
			// reflects how the generated application runs.
			boolean eclipseMode = "ECLIPSE".equals(session.getEnvironment().getEnv("LY_VIEWER_TYPE"));
			if ("CHECKED".equals(screenShots))
			{
				String directory = (String) appli.getValue("application_directory");
				// generate properties documentation file if necessary
				String propDirName = directory + File.separator + StudioUtils.DOCUMENTATION_PROPERTIES_DIR_NAME;
				// check that documentation properties file is existing
				// && properties files are existing
				File propDir = new File(propDirName);
				LyClassInfo documentationClass1 = session.getApplication().getClassInfo("documentation_cls");

				// get objects which are already in database to determine if
				// property files are already generated
				LyFilter filter = new LyFilter(LyFilter.Type.OR);

				LyFieldInfo fieldId = documentationClass1.getFieldInfo("type_documentation");

				LyFilterExpression element = new LyFilterExpression(fieldId, "screenshot");
				filter.addElement(element);

				element = new LyFilterExpression(fieldId, "description");
				filter.addElement(element);

				LyClassWorkSpace documentationObjects = new LyClassWorkSpace(session, documentationClass1, filter, false);

				// Properties are generated when the database holds no screenshot or description
				// records and the directory is missing or empty; in every other case the existing
				// properties are kept.
				if (!propDir.exists() && (documentationObjects == null || documentationObjects.getSize() == 0))
				{
					propDir.mkdirs();
					SessionBehavior.initDocumentationProperties(session, appli);
					GenerateApplicationCommand.generateDocumentationProperties(session, !eclipseMode);
				}
				else
				{
					File[] propertiesList = propDir.listFiles();
					if ((propertiesList == null || propertiesList.length < 1) && (documentationObjects == null || documentationObjects.getSize() == 0))
					{
						// resync the dir with the database
						SessionBehavior.initDocumentationProperties(session, appli);
						GenerateApplicationCommand.generateDocumentationProperties(session, !eclipseMode);
					}
				}
				// Reloaded after the properties step, before the viewer type and screenshot
				// command are read from it.
				envAppli.loadEnv(_configFile);
				_screenShots = true;
				String viewerMode = envAppli.getEnv("LY_VIEWER_TYPE");
				String[] command = StudioUtils.createExecuteScreenShotCommand(_session, _configFile, _language, true, viewerMode);
				_viewManager = session.getViewManager();
				// Screenshots are taken three ways: an SWT application outside Eclipse is launched
				// through execGui, Eclipse mode uses an Eclipse launch, and any other case starts
				// the process directly on this thread.
				if (viewerMode.equals("SWT") && !eclipseMode)
				{
					_session = session;
					_command = command;
					_launchProcess = true;
					// The launcher is created inside the execGui runnable and stored in _process,
					// which run later polls.
					_viewManager.execGui(new Runnable()
					{
						public void run()
						{
							_process = new ProcessLauncher(_session.getEnvironment(), _command, null, null, false);
							_process.setNotifyDashboard(true);
						}
					});
				}
				else
				{
					if (eclipseMode)
					{
						LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
						LyObject currentAppli = currentAppliId.getLogicalObject();
						// The first step runs before the build state is checked; a non-null
						// project name means the user is asked through _QuestionAnswer whether to
						// go on.
						EclipseUtils.executeApplicationFirstStep(currentAppli);
						String javaProjectName = EclipseUtils.hasBuildState(EclipseUtils.getCurrentJavaProject(currentAppli));
						if (javaProjectName != null)
						{
							// The Vector order (application, configuration file, session) is the
							// order _QuestionAnswer reads back.
							Vector v = new Vector();
							v.add(currentAppli);
							v.add(_configFile);
							v.add(session);
							String message = session.getEnvironment().getMessage("MSG_PROJECT_ECLIPSE_ERROR", javaProjectName);
							session.getViewManager().askQuestion(null, message, new _QuestionAnswer(), v);
						}
						else
						{
							// Without a build problem the screenshot launch starts at once and a
							// separate thread polls it every two seconds, then generates the
							// document the same way run does and closes the dialog.
							final Object launch = EclipseUtils.executeApplicationScreenShotLastStep(appli, _configFile, session, _language);
							Thread t = new Thread(new Runnable()
							{
								public void run()
								{
									// An interrupt only prints its trace; the loop keeps polling
									// until the launch reports termination.
									while (!EclipseUtils.isTerminated(launch))
									{
										try
										{
											Thread.sleep(2000);
										}
										catch (InterruptedException e)
										{
											e.printStackTrace();
										}
									}
									// The finished launch is removed before the wait window is
									// created for the parent controller.
									EclipseUtils.deleteLaunch(launch);
									LyView view = _controller.getView();
									LyAction action = _session.getApplication().getAction("startWaiting");
									_waitController = new LyWaitController(_session, _controller, action, 0, 100, 40, -1);
									_waitBehavior = (LyWaitBehavior) _waitController.getBehavior();
									_waitBehavior.setWaitValue(_waitController, 0);
									// View changes such as showing and freeing the wait window go
									// through execGui, as everywhere else in this class.
									_viewManager.execGui(new Runnable()
									{
										public void run()
										{
											_waitController.showView();
										}
									});
									_environment = _session.getEnvironment();
									_waitBehavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_GENERATE_DOC"));
									_waitBehavior.setWaitValue(_waitController, 50);
									LyGenerator generator = null;
									String url;
									// Construction and printTemplate fail separately; each failure
									// frees the wait window, shows ERR_GENERATE_DOCUMENTATION and
									// ends the thread, and only a construction failure is also
									// written with writeException.
									try
									{
										generator = new StudioGenerator(_session, _configFile, _applicationId, _typeDoc, _rootDoc, _templateDirectory, _destinationDoc, _language, _copyright, _javaPackage, false, _leonDir, _templateTool);
										url = "";
									}
									catch (Exception e)
									{
										_environment.writeException(e);
										String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
										_viewManager.execGui(new Runnable()
										{
											public void run()
											{
												_waitController.free();
											}
										});
										_viewManager.showError(null, message);
										e.printStackTrace();
										return;
									}

									try
									{
										// printTemplate returns the location of the generated
										// output, which is shown only when isPrintFile is true.
										url = generator.printTemplate();
									}
									catch (Exception e)
									{
										String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
										_viewManager.execGui(new Runnable()
										{
											public void run()
											{
												_waitController.free();
											}
										});
										_viewManager.showError(null, message);
										e.printStackTrace();
										return;
									}
									_waitBehavior.setWaitValue(_waitController, 100);
									_viewManager.execGui(new Runnable()
									{
										public void run()
										{
											_waitController.free();
										}
									});
									if (generator.isPrintFile())
									{
										_viewManager.showFile(view, url);
									}
									_viewManager.execGui(new Runnable()
									{
										public void run()
										{
											// The parent controller saved during validation is
											// closed last, through execGui.
											close(_controller);
										}
									});
								}
							});
							t.start();
						}
					}
					else
					{
						// A non-SWT application outside Eclipse: the screenshot process starts
						// here with the application environment, and run later waits for it.
						_process = new ProcessLauncher(envAppli, command, null, null, false);
						_process.setNotifyDashboard(true);
					}
				}
			}
			// The background run and the immediate validation are skipped only for Eclipse mode
			// with screenshots, where the polling thread already generates and closes.
			if (!eclipseMode || !("CHECKED".equals(screenShots)))
			{
				// run executes on its own thread while the inherited validate runs here; the
				// dialog closes when validate returns true.
				Thread t = new Thread(this);
				t.start();
				LyParameterValues parameterValues = demand.getParameterValues();
				if (validate(controller, parameterValues))
				{
					close(controller);
				}
			}
		}
		else if (demand.getType() == 1 && demand.getSource().equals(LyFormController.DEMAND_CANCEL))
		{
			// Cancel frees the dialog's controller without touching any document.
			controller.free();
			return;
		}
		else if (demand.getSource().equals("newDocumentation"))
		{
			invokeCreate(controller);
		}
		else if (demand.getSource().equals("setDocumentation"))
		{
			invokeSet(controller);
		}
		else if (demand.getSource().equals("deleteDocumentation"))
		{
			invokeDelete(controller);
		}
	}

	/**
	 * Prepares the dialog: keeps the validate command, fills type_generation with LY_NO_CHOICE
	 * followed by each type_document object, and fills the language field with the current
	 * application's languages. userInputDemand relies on these link ids.
	 */
	@Override
	public void createFields(LyAreaController controller)
	{
		LyView view = controller.getViewController().getView();

		_validateCommand = (LyCommand) view.getComponent("_validate");
		LyFormField formField = (LyFormField) view.getComponent("type_generation");
		_relation = (LyRelation) formField.getFieldItem();
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo typeGenClassInfo = application.getClassInfo("type_document");

		_documentations = new LyClassWorkSpace(session, typeGenClassInfo, true);
		// An empty type_document class is seeded with three default types, ids 1 to 3: a PDF user
		// guide rooted at the application name, and HTML user and developer guides rooted at
		// index, all with default_generation set so invokeSet and invokeDelete refuse them.
		if (_documentations == null || _documentations.getSize() == 0)
		{
			// no documentation type yet: create the default ones
			try
			{
				LyObject typeGen = (LyObject) typeGenClassInfo.newInstance();
				typeGen.setValue("id_document", "1");
				typeGen.setValue("extension_document", "pdf");
				typeGen.setValue("racine_document", "LY_APPLICATION");
				typeGen.setValue("repertoire_template", "userPdf");
				typeGen.setValue("destination_directory", "userPdf");
				typeGen.setValue("comment_doc", "NAME_USER_DOCUMENTATION_PDF");
				typeGen.setValue("template_tool", "template_tools.vm");
				Boolean defaultTemplate = Boolean.TRUE;
				typeGen.setValue("default_generation", defaultTemplate);
				typeGen.create();

				typeGen = (LyObject) typeGenClassInfo.newInstance();
				typeGen.setValue("id_document", "2");
				typeGen.setValue("extension_document", "html");
				typeGen.setValue("racine_document", "index");
				typeGen.setValue("repertoire_template", "userHtml");
				typeGen.setValue("destination_directory", "userHtml");
				typeGen.setValue("comment_doc", "NAME_USER_DOCUMENTATION_HTML");
				typeGen.setValue("template_tool", "template_tools.vm");
				defaultTemplate = Boolean.TRUE;
				typeGen.setValue("default_generation", defaultTemplate);
				typeGen.create();
				
				typeGen = (LyObject) typeGenClassInfo.newInstance();
				typeGen.setValue("id_document", "3");
				typeGen.setValue("extension_document", "html");
				typeGen.setValue("racine_document", "index");
				typeGen.setValue("repertoire_template", "developerHtml");
				typeGen.setValue("destination_directory", "developerHtml");
				typeGen.setValue("comment_doc", "NAME_DEVELOPER_DOCUMENTATION");
				typeGen.setValue("template_tool", "template_tools.vm");
				defaultTemplate = Boolean.TRUE;
				typeGen.setValue("default_generation", defaultTemplate);
				typeGen.create();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		// The class sort is applied to the workspace before the links are built from it.
		_documentations.addListener(this);
		LySort sort = typeGenClassInfo.getSort();
		_documentations.setSort(sort);
		// The placeholder link comes first; userInputDemand rejects it as no selection.
		_relation.addLink(new LyLink("LY_NO_CHOICE", null));
		for (int i = 0; i < _documentations.getSize(); i++)
		{
			LyObject doc = _documentations.getObject(i);
			// Each link id is an object id, which userInputDemand turns back into a LyObjectId.
			_relation.addLink(new LyLink(doc.getId(), doc.getName()));
		}

		formField = (LyFormField) view.getComponent("language");
		_languagesRelation = (LyRelation) formField.getFieldItem();
		LyClassInfo lang_cls = session.getApplication().getClassInfo("lang_cls");
		LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls.getFieldInfo("lang_name");
		LyChoiceFieldInfo langName = (LyChoiceFieldInfo) lang_cls.getFieldInfo("lang_name");
		LyChoiceValue commonVal = new LyChoiceValue(langName, "_commonLang");
		LyObject commonLang = new LyObject(lang_cls);
		commonLang.setValue(langName, commonVal);
		LyObjectId applicationId = SessionBehavior.getCurrentApplication();
		LyObject currentApp = applicationId.getLogicalObject();
		_languages = currentApp.getList(session, lang_cls);
		if (_languages != null)
		{
			for (int i = 0; i < _languages.getSize(); i++)
			{
				LyObject language = _languages.getObject(i);
				// Each language's stored choice gives an index whose option supplies the link id
				// and label, so the language field posts the option id.
				LyChoiceValue choiceValue = language.getChoiceValue(fieldLang);
				short idx = choiceValue.shortValue();
				LyChoiceOption option = fieldLang.getChoiceOption(idx);
				LyLink link = new LyLink(option.getId(), option.getName());
				_languagesRelation.addLink(link);
			}
		}

	}

	/**
	 * Resolves the directory of a default template set from the last element of templatePath, e.g.
	 * userPdf. In dev mode it points into the LY_LEON_DIR tree; otherwise the templates are taken
	 * from the studio's own copy or extracted from the jars into the studio temp directory.
	 * Returns null when the directory is missing or extraction fails.
	 */
	protected String selectDefaultTemplatedirectory(String templatePath, LyController studio)
	{
		boolean isDevMode = studio.getEnvironment().testEnv("LY_STUDIO_DEV_MODE");
		if (isDevMode)
		{
			String leonDir = studio.getEnvironment().getEnv("LY_LEON_DIR");
			if (leonDir == null)
				leonDir = "";
			// A trailing slash or backslash is dropped so the join below does not double the
			// separator, e.g. src/ becomes src.
			if (leonDir.endsWith("/") || leonDir.endsWith("\\"))
				leonDir = leonDir.substring(0, leonDir.length()-1);
			File f = new File(leonDir + File.separator + "eu/w4/ae/tools/generator/doc/templates");
			if (!f.exists())
			{
				studio.showError("Impossible to open template directory in DEV_MODE : '" + f.getAbsolutePath() + "'\n");
				return null;
			}
			// Only the last element is kept, e.g. templates/userPdf gives userPdf; with no
			// separator pos is -1 and the whole string is used.
			int pos = templatePath.lastIndexOf(File.separator);
			String directoryName =  templatePath.substring(pos + 1);
			return f.getAbsolutePath() + File.separator + directoryName;
		}else
		{
			// Outside dev mode the jars are looked for under LY_LEON_DIR/lib.
			String envLeonLibDir = studio.getEnvironment().getEnv("LY_LEON_DIR");
			String leonJarName = envLeonLibDir + "/" + "lib/leon.jar";
			String addsOnLeonJarName = envLeonLibDir + "/" + "lib/addsOnLeon.jar";
			
			boolean eclipseMode = "ECLIPSE".equals(studio.getEnvironment().getEnv("LY_VIEWER_TYPE"));
			if (eclipseMode)
			{
				// In Eclipse mode the plugin location replaces LY_LEON_DIR and the jars sit
				// directly inside it.
				envLeonLibDir = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
				// A slash before a drive letter is stripped, e.g. /C:/plugins/x becomes
				// C:/plugins/x.
				if(envLeonLibDir.matches("/[a-zA-Z]:/.*"))
					envLeonLibDir = envLeonLibDir.substring(1);
				leonJarName = envLeonLibDir + "/" + "leon.jar";
				addsOnLeonJarName = envLeonLibDir + "/" + "addsOnLeon.jar";
			}
			String baseDir = StudioUtils.getStudioTempDirectory(_environment);
			// on extrait les fichiers du repertoire templateDir dans le
			// repertoire destination
			String destinationname = baseDir + "/";
			// Backslashes become slashes so lastIndexOf("/") works with either separator, and
			// templateDir matches jar entry names, which use '/'.
			templatePath = templatePath.replace("\\", "/");
			int pos = templatePath.lastIndexOf("/");
			String directoryName = templatePath.substring(pos + 1);
			String templateDir = "eu/w4/ae/tools/generator/doc/templates" + File.separator + directoryName;
			templateDir = templateDir.replace("\\", "/");
			// no installed studio's leon.jar (this build): the templates beside the studio's own classes
			File own = new File(leonJarName).exists() ? null : eu.w4.ac.generation.StudioGenerator.getOwnCopy(templateDir);
			// A directory copy is returned as is; a file copy replaces leon.jar as the extraction
			// source.
			if (own != null && own.isDirectory())
				return own.getAbsolutePath();
			else if (own != null)
				leonJarName = own.getPath();
			// Both jars must extract successfully (the add-ons' jar when there is one). A failure returns null.
			boolean ok = StudioUtils.extractFiles(leonJarName, destinationname, templateDir);
			if (!ok)
				return null;
			// When the add-ons jar does not exist, ok stays true and only leon.jar's templates are
			// used.
			ok = !new File(addsOnLeonJarName).exists() || StudioUtils.extractFiles(addsOnLeonJarName, destinationname, templateDir);
			if (ok)
			{
				// The result is the extracted tree under the temp directory, e.g.
				// temp/eu/w4/ae/tools/generator/doc/templates/userPdf.
				return new File(destinationname + templateDir).getAbsolutePath();
			}else
				return null;
		}
	}

	/**
	 * Handles the answer to the Eclipse build-state question: a yes unpacks the application,
	 * configuration file and session in the order userInputDemand stored them, starts the
	 * screenshot launch and runs the same polling and generation thread; a no does nothing
	 * further.
	 */
	class _QuestionAnswer implements LyQuestionAnswerInterface
	{

		public void questionAnswer(boolean result, Object clientData)
		{
			if (result)
			{
				Vector v = (Vector) clientData;
				final LyObject appli = (LyObject) v.get(0);
				final String iniFile = (String) v.get(1);
				final LySession session = (LySession) v.get(2);
				// _language is read from the enclosing behavior when the answer arrives, not from
				// the Vector.
				final Object launch = EclipseUtils.executeApplicationScreenShotLastStep(appli, iniFile, session, _language);
				Thread t = new Thread(new Runnable()
				{
					public void run()
					{
						while (!EclipseUtils.isTerminated(launch))
						{
							try
							{
								Thread.sleep(2000);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						EclipseUtils.deleteLaunch(launch);
						// From here on the sequence matches the polling thread in userInputDemand:
						// open the wait window, build and print, free it, show the file, close the
						// dialog.
						LyView view = _controller.getView();
						LyAction action = _session.getApplication().getAction("startWaiting");
						_waitController = new LyWaitController(_session, _controller, action, 0, 100, 40, -1);
						_waitBehavior = (LyWaitBehavior) _waitController.getBehavior();
						_waitBehavior.setWaitValue(_waitController, 0);
						_viewManager.execGui(new Runnable()
						{
							public void run()
							{
								_waitController.showView();
							}
						});
						_environment = _session.getEnvironment();
						_waitBehavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_GENERATE_DOC"));
						_waitBehavior.setWaitValue(_waitController, 50);
						LyGenerator generator = null;
						String url;
						try
						{
							generator = new StudioGenerator(_session, _configFile, _applicationId, _typeDoc, _rootDoc, _templateDirectory, _destinationDoc, _language, _copyright, _javaPackage, false, _leonDir, _templateTool);
							url = "";
						}
						catch (Exception e)
						{
							_environment.writeException(e);
							String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
							_viewManager.execGui(new Runnable()
							{
								public void run()
								{
									_waitController.free();
								}
							});
							_viewManager.showError(null, message);
							e.printStackTrace();
							return;
						}

						try
						{
							url = generator.printTemplate();
						}
						catch (Exception e)
						{
							String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
							_viewManager.execGui(new Runnable()
							{
								public void run()
								{
									_waitController.free();
								}
							});
							_viewManager.showError(null, message);
							e.printStackTrace();
							return;
						}
						_waitBehavior.setWaitValue(_waitController, 100);
						_viewManager.execGui(new Runnable()
						{
							public void run()
							{
								_waitController.free();
							}
						});
						if (generator.isPrintFile())
						{
							_viewManager.showFile(view, url);
						}
						_viewManager.execGui(new Runnable()
						{
							public void run()
							{
								close(_controller);
							}
						});
					}
				});
				t.start();
			}
		}

	}

	/**
	 * Opens the setDocument action on the type selected in type_generation, wrapped in a
	 * one-object list; default types are refused with ERR_SET_DEFAULT_DOCUMENTATION. The
	 * controller must be a LyAreaController for the cast.
	 */
	@Override
	protected void invokeSet(final LyController controller)
	{
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyComponent comp = ((LyAreaController) controller).getComponent();
		LyFormField field = (LyFormField) comp.getComponent("type_generation");
		LyRelation rel = (LyRelation) field.getFieldItem();
		String id = rel.getValue();
		LyObjectId objId = new LyObjectId(controller.getApplication(), id);
		LyObject obj = objId.getLogicalObject();
		LyObjectList objList = new LySimpleObjectList(obj);
		// Unboxed directly, so the selected type needs a non-null default_generation.
		boolean defaultGeneration = (Boolean) obj.getValue("default_generation");
		LyAction action = (LyAction) application.getInfo("setDocument");
		LyClassInfo applicationClassInfo = application.getClassInfo("type_document");
		if (!defaultGeneration)
		{
			session.invokeAction(controller, action, applicationClassInfo, objList, true);
		}
		else
		{
			LyViewManager viewManager = controller.getViewManager();
			LyEnvironment environment = controller.getEnvironment();

			String message = environment.getMessage("ERR_SET_DEFAULT_DOCUMENTATION");
			viewManager.showError(null, message);

		}
	}

	/**
	 * Opens the deleteDocument action on the selected type, wrapped in a one-object list; default
	 * types are refused with ERR_DELETE_DEFAULT_DOCUMENTATION, so the three seeded defaults cannot
	 * be removed here.
	 */
	@Override
	protected void invokeDelete(final LyController controller)
	{
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyComponent comp = ((LyAreaController) controller).getComponent();
		LyFormField field = (LyFormField) comp.getComponent("type_generation");
		LyRelation rel = (LyRelation) field.getFieldItem();
		String id = rel.getValue();
		LyObjectId objId = new LyObjectId(controller.getApplication(), id);
		LyObject obj = objId.getLogicalObject();
		boolean defaultGeneration = (Boolean) obj.getValue("default_generation");

		LyObjectList objList = new LySimpleObjectList(obj);
		LyAction action = (LyAction) application.getInfo("deleteDocument");
		LyClassInfo applicationClassInfo = application.getClassInfo("type_document");
		if (!defaultGeneration)
		{
			session.invokeAction(controller, action, applicationClassInfo, objList, true);
		}
		else
		{
			LyViewManager viewManager = controller.getViewManager();
			LyEnvironment environment = controller.getEnvironment();

			String message = environment.getMessage("ERR_DELETE_DEFAULT_DOCUMENTATION");
			viewManager.showError(null, message);

		}
	}

	/**
	 * Runs on the thread started by userInputDemand: opens the wait window, waits for any
	 * screenshot process, then builds a StudioGenerator from the fields set during validation and
	 * prints its template.
	 */
	@Override
	public void run()
	{
		_environment = _session.getEnvironment();
		LyView view = _controller.getView();
		// _viewManager is only set on the screenshot path of userInputDemand.
		if (_viewManager == null)
		{
			_viewManager = _session.getViewManager();
		}
		LyAction action = _session.getApplication().getAction("startWaiting");
		_waitController = new LyWaitController(_session, _controller, action, 0, 100, 40, -1);
		_waitBehavior = (LyWaitBehavior) _waitController.getBehavior();
		_waitBehavior.setWaitValue(_waitController, 0);
		_viewManager.execGui(new Runnable()
		{
			public void run()
			{
				_waitController.showView();
			}
		});
		LyEnvironment env = _session.getEnvironment();
		LyEnvironment envAppli = new LyEnvironment(env);
		// The configuration file is reloaded to learn the generated application's viewer type,
		// which may differ from the studio's own.
		envAppli.loadEnv(_configFile);
		String viewerMode = envAppli.getEnv("LY_VIEWER_TYPE");
		// For SWT screenshots outside Eclipse the wait and generation run inside execGui, the same
		// route that created the launcher; otherwise they run on this thread.
		if (viewerMode.equals("SWT") && !"ECLIPSE".equals(_session.getEnvironment().getEnv("LY_VIEWER_TYPE")) && _screenShots)
		{
			_viewManager.execGui(new Runnable()
			{
				public void run()
				{
					// blocking loop if process is running
					if (_process != null)
					{
						_waitBehavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_SCREENSHOT"));
						// The screenshot label stays up and this loop returns only once isRunning
						// is false.
						while (_process.isRunning())
						{
						}
					}
					// Progress goes to 50 when generation starts and to 100 once printTemplate
					// returns.
					_waitBehavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_GENERATE_DOC"));
					_waitBehavior.setWaitValue(_waitController, 50);
					LyGenerator generator = null;
					String url;
					try
					{
						generator = new StudioGenerator(_session, _configFile, _applicationId, _typeDoc, _rootDoc, _templateDirectory, _destinationDoc, _language, _copyright, _javaPackage, false, _leonDir, _templateTool);
						url = "";
					}
					catch (Exception e)
					{
						_environment.writeException(e);
						String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
						_viewManager.execGui(new Runnable()
						{
							public void run()
							{
								_waitController.free();
							}
						});
						_viewManager.showError(null, message);
						e.printStackTrace();
						return;
					}

					try
					{
						url = generator.printTemplate();
					}
					catch (Exception e)
					{
						String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
						_viewManager.execGui(new Runnable()
						{
							public void run()
							{
								_waitController.free();
							}
						});
						_viewManager.showError(null, message);
						e.printStackTrace();
						return;
					}
					_waitBehavior.setWaitValue(_waitController, 100);
					_viewManager.execGui(new Runnable()
					{
						public void run()
						{
							_waitController.free();
						}
					});
					// This branch does not close the dialog; closing is left to the validate step
					// in userInputDemand.
					if (generator.isPrintFile())
					{
						_viewManager.showFile(view, url);
					}
				}
			});
		}
		else
		{
			// blocking loop if process is running
			if (_process != null)
			{
				_waitBehavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_SCREENSHOT"));
				while (_process.isRunning())
				{
				}
			}
			_waitBehavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_GENERATE_DOC"));
			_waitBehavior.setWaitValue(_waitController, 50);
			LyGenerator generator = null;
			String url;
			try
			{
				generator = new StudioGenerator(_session, _configFile, _applicationId, _typeDoc, _rootDoc, _templateDirectory, _destinationDoc, _language, _copyright, _javaPackage, false, _leonDir, _templateTool);
				url = "";
			}
			catch (Exception e)
			{
				_environment.writeException(e);
				String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
				_viewManager.execGui(new Runnable()
				{
					public void run()
					{
						_waitController.free();
					}
				});
				_viewManager.showError(null, message);
				e.printStackTrace();
				return;
			}

			try
			{
				url = generator.printTemplate();
			}
			catch (Exception e)
			{
				String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
				_viewManager.execGui(new Runnable()
				{
					public void run()
					{
						_waitController.free();
					}
				});
				_viewManager.showError(null, message);
				e.printStackTrace();
				return;
			}
			_waitBehavior.setWaitValue(_waitController, 100);
			wait(1000);
			// Copied into finals so the execGui runnable can read them.
			final String file = url;
			final boolean printFile = generator.isPrintFile();
			// the wait window freed and the file shown in the user interface's thread
			_viewManager.execGui(new Runnable()
			{
				public void run()
				{
					_waitController.free();
					if (printFile)
					{
						_viewManager.showFile(view, file);
					}
				}
			});
		}
	}

}
