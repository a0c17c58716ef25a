/*
 * Generates an application's documentation on a background thread: executeAction stores the
 * session, controller and action and starts a thread whose run saves the project, then calls
 * generateApplicationDoc while a wait dialog shows progress. generateApplicationDoc opens an index
 * HTML page in the application's doc folder and runs the model, views and Java parts in turn. Each
 * part adds either a link or its error text to that index, and on failure it writes a placeholder
 * page in the place of its own index. The methods share state through fields: _session,
 * _controller and _environment are set before the work starts and cleared at the end of run, and
 * _outDir must be set by generateApplicationDoc before any page, placeholder or stylesheet is
 * written. GUI calls from the worker thread go through the view manager's execGui.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.tools.gendoc.LyInfoDocWriter;
import eu.w4.ac.tools.gendoc.LyViewDocWriter;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyController;
import leon.control.LyWaitController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;
import leon.view.LyViewManager;
import leon.view.event.LyParameterValues;

/**
 * This command generates the documentation for application (not for project).
 * The documentation includes :
 * <ul>
 * <li>LEONARDI XML documentation
 * <li>Views documentation
 * <li>Java classes documentation (java doc)
 * </ul>
 * The documentation is stored in : application_directory\doc
 */

public class GenerateDocApplicationCommand extends LyUserInputBehavior implements Command, Runnable
{
    /**
     * Folder name appended to application_directory by getApplicationDocDir; every generated file
     * of the application lives under it.
     */
    public static final String APPLICATION_DOC_DIR = "doc";
    public static final String TYPE_INFO = "info";
    public static final String TYPE_VIEW = "view";
    public static final String TYPE_JAVA = "JAVA";
    public static final String TYPE_LEON_DTD = "LEON_DTD";
    public static final String TYPE_LEON_XML = "LEON_XML";
    public static final String TYPE_LEON_VIEWS = "LEON_VIEW_DTD";
    public static final String TYPE_LEON_JAVA = "LEON_JAVA";
    public static final String INDEX_FILE = "index.html";
    /**
     * The application index paths are relative to _outDir: the model goes in info/, the views in
     * view/, and the javadoc index sits at the doc root. The LEON paths below are relative to the
     * LEONARDI doc directory URL instead.
     */
    public static final String DOC_INDEX_INFO = TYPE_INFO + File.separator + INDEX_FILE;
    public static final String DOC_INDEX_JAVA = INDEX_FILE;
    public static final String DOC_INDEX_VIEW = TYPE_VIEW + File.separator + INDEX_FILE;
    public static final String DOC_INDEX_LEON_DTD = "leon/conf/dtd/leon_dtd.html";
    public static final String DOC_INDEX_LEON_XML = "leon/conf/xml" + File.separator + "index.html";
    public static final String DOC_INDEX_LEON_VIEWS = "leon/conf/dtd/views_dtd.html";
    public static final String DOC_INDEX_LEON_JAVA = "index.html";
    /**
     * Set at the start of run and cleared at its end, so it is only valid while the worker thread
     * runs.
     */
    protected LyEnvironment _environment;
    /**
     * Documentation output folder, set by generateApplicationDoc; writeDocLink,
     * writeDefaultDocFile and writeStyleSheet all resolve their files against it.
     */
    protected String _outDir;
    /**
     * Application name, set by generateApplicationDoc; the main index is named from it.
     */
    protected String _appliName;
    protected LyAction _action;
    protected LyController _controller;
    /**
     * Created in run; generateApplicationDoc reads its behavior to move the progress bar.
     */
    protected LyWaitController _waitController;

    /**
     * Only session, order and action are kept in fields; the controller is the parent of order, or
     * the session's first controller when order is null. The method returns true at once, and the
     * outcome is shown later by the thread through the wait dialog and an error or doc view.
     */
    public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show)
    {
        _session = session;
        if (order != null) {
            _controller = order.getParent();
        } else {
            _controller = session.getController(0);
        }
        _action = action;

        // The new thread runs this object's run method, so the caller's (GUI) thread is not
        // blocked during save and generation.
        Thread t = new Thread(this);
        t.start();

        return true;
    }

    /**
     * Takes an int, so it overloads rather than replaces Object.wait(long), and the call
     * wait(1000) in run resolves here. An interruption is ignored and the caller simply continues.
     */
    protected void wait(int time)
    {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    public void run()
    {
        _environment = _session.getEnvironment();
        // The wait dialog is built from the application action "_startWebWaiting" under the stored
        // controller.
        LyAction action = _session.getApplication().getAction("_startWebWaiting");
        _waitController = new LyWaitController(_session, _controller, action, 0, 100, 40, -1);
        LyViewManager viewManager = _session.getViewManager();
        // showView is posted to the GUI thread, because run executes on the worker thread.
        viewManager.execGui(new Runnable() {
            public void run()
            {
                _waitController.showView();
            }
        });
        LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();
        behavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_SAVE_DATA"));
        // The project is saved first, and documentation is generated only when the save returns
        // true, so the docs are built from the saved state.
        GenerateApplicationCommand saveCommand = new GenerateApplicationCommand();
        boolean ok = saveCommand.save(_session, false, false);
        String message = null;

        // Progress goes to 10 even when the save failed; in that case the bar then jumps straight
        // to 100.
        behavior.setWaitValue(_waitController, 10);
        if (ok) {
            try {
                // An exception escaping generateApplicationDoc is only logged. message then stays
                // null and ok is true, so the doc view is still shown afterwards.
                message = generateApplicationDoc(_session);
            } catch (Exception e) {
                _environment.writeException(e);
            }
        }

        // The bar is set to 100 and held for one second before the dialog is freed, so the user
        // sees it complete.
        behavior.setWaitValue(_waitController, 100);
        wait(1000);

        viewManager.execGui(new Runnable() {
            public void run()
            {
                _waitController.free();
            }
        });
        // There are three outcomes: a summary message shows an error; a successful save with no
        // message shows the docs; a failed save shows nothing more here.
        if (message != null) {
            SessionBehavior.showError(message);
        } else {
            if (ok) {
                showDoc();
            }
        }
        // These fields are cleared only after showDoc, which still needs _session and _controller;
        // clearing them earlier would break showDoc.
        _session = null;
        _controller = null;
        _environment = null;
    }

    protected void showDoc()
    {
        // Runs the application action "show_doc_info" under the controller taken in executeAction.
        LyAction showDoc = _session.getApplication().getAction("show_doc_info");
        _session.invokeExtraAction(_controller, showDoc, null, null, true);
    }

    // generates the documentation of information structure (information : class project and descendants classes)
    /**
     * Generates the documentation for the model (information structure).
     *
     * @param controller
     *            the controller
     * @param leonDir
     *            directory for leonardi. Example :
     *            C:\ProjectLeon\leonardi\eclipse\plugins
     * @param leonDocDir
     *            directory where the ldoc files are. ("ly_leon_doc_dir"). Ex:
     *            leonardi/doc or file:C:/projet
     * @param applicationDir
     *            application directory. Example : file:C:/src/leon/jobs
     * @param applicationId
     *            Example : consult_jobs
     * @param configFile
     *            config file for application. Example : consult_jobs.ini
     * @param destination
     *            Example : D:\DocLeonardi\Appli\Leonardi_internet
     * @param copyright
     *            Copyright message to put in generated files
     * @param infoDir
     *            directory name for documentation of model. Example "info"
     * @param withSchema
     *            example : false
     */
    protected String generateInfoDoc(LyController controller, String leonDir, String leonDocDir, String applicationDir, String applicationId, String configFile, String destination, String copyright, String infoDir, boolean withSchema)
    {
        String message = null;
        try {
            // A fresh LyApplication is built for this id, distinct from the running studio's, so
            // the class loader and environment changes below stay on it.
            LyApplication application = new LyApplication(applicationId);
            // the project names its standard declarations and class files by external entities, as for the info connection
            application.getEnvironment().putEnv("_LY_XML_ENTITIES", "true");
            // set application class loader on objects connections
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            // The application's own loader is kept so it can be restored in the finally block.
            ClassLoader appliClassLoader = application.getClassLoader();
            // Create a class loader with the classpath of project
            // and the application's base folder, where its project file (<id path>/info/<prefix>.xml) is
            String classpath = LibrariesUtils.getClassPath(controller.getSession()) + File.pathSeparator
                + SessionBehavior.getCurrentApplication().getLogicalObject().getValue("application_base_directory");
            // The classpath is split on the platform path separator (';' on Windows, ':'
            // elsewhere). For example "lib/a.jar;C:\app" on Windows gives two file URLs, the
            // second being the application's base folder.
            String[] classpathes = LyString.tokenizer(classpath, File.pathSeparatorChar);
            URL[] urls = new URL[classpathes.length];
            for (int i = 0; i < classpathes.length; i++) {
                urls[i] = new File(classpathes[i]).toURI().toURL();
            }
            // Its parent is the current context loader, so classes not found in the project still
            // resolve as before. It is installed both on the thread and on the application while
            // the writer runs.
            URLClassLoader newClassLoader = new URLClassLoader(urls, classLoader);
            Thread.currentThread().setContextClassLoader(newClassLoader);
            application.setClassLoader(newClassLoader);
            try {
                LyInfoDocWriter generator = new LyInfoDocWriter(leonDir, leonDocDir, application, destination, copyright, infoDir, withSchema);
                // The writer's returned string is used as the part's error; null means the model
                // part succeeded.
                message = generator.generateDoc(applicationDir, configFile, controller);
            } finally {
                // reset the original class loader
                Thread.currentThread().setContextClassLoader(classLoader);
                // The original loader is restored only when there was one; otherwise the temporary
                // loader stays set on the application, which is closed just below anyway.
                if (appliClassLoader != null) {
                    application.setClassLoader(appliClassLoader);
                }
                // closed, as the studio's other readers of the model close theirs (registered under the application's id, it
                // was found by the next opening of that id instead of its InfoApplication: a ClassCastException)
                application.close();
                // The URL loader is closed after the application, releasing the jar files it
                // opened.
                newClassLoader.close();
            }
            return message;
        } catch (Exception e) {
            // Covers bad classpath URLs as well as writer failures. The error is logged, and a
            // placeholder is written at info/index.html that holds the same message the caller
            // shows in the index.
            _environment.writeException(e);
            message = _environment.getMessage("ERR_DOC_GEN_INFO");
            message += "\n" + _environment.getMessage("ERR_DOC_GEN_SEE_LOG");
            writeDefaultDocFile(TYPE_INFO, message);
            return message;
        }
    }

    /**
     * Returns the directory which contains the DTD html for the XML files.
     *
     * @param env
     *            LyEnvironment
     * @return Returns the doc directory under the leon directory :
     *         LY_LEON_DIR/doc in dev mode, else LY_LEON_DIR/api.
     */
    public static String getLeonDocDir(LyEnvironment env)
    {
        // The path is built with '/' on every platform. For example, a leon directory "/opt/leon"
        // gives "/opt/leon/doc" in dev mode and "/opt/leon/api" otherwise.
        String leonDir = getLeonDir(env);
        boolean devMode = env.testEnv("LY_STUDIO_DEV_MODE");
        String leonDocDir;
        if (devMode) {
            leonDocDir = leonDir + "/doc";
        } else {
            leonDocDir = leonDir + "/api";
        }
        return leonDocDir;
    };

    /**
     * Returns the leon directory (ly_leon_dir)
     */
    public static String getLeonDir(LyEnvironment env)
    {
        String leonDirectory;
        // LY_VIEWER_TYPE must be set: a null value makes equals throw NullPointerException. In
        // Eclipse mode the directory is the install location of the "eu.w4.ac" plugin.
        boolean eclipseMode = env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE");
        if (eclipseMode) {
            leonDirectory = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
        } else {
            leonDirectory = env.getEnv("LY_LEON_DIR");
        }
        return leonDirectory;
    }

    /**
     * Returns the doc directory, the directory where to generate the
     * documentation : the doc directory in the application directory.
     *
     * @param application
     *            A logical application object
     */
    public static String getApplicationDocDir(LyObject application)
    {
        // Get documentation directory :
        String appDir = (String) application.getValue("application_directory");
        // For example, an application_directory of "C:\apps\jobs" gives "C:\apps\jobs\doc" on
        // Windows.
        String docDir = appDir + File.separator + APPLICATION_DOC_DIR;
        return docDir;
    }

    /**
     * Runs the model, views and Java parts in that order. A failure in one part is recorded in the
     * index and the summary, and the next part still runs. Progress goes 20, 40, 60, 80, 90.
     * Returns a per-part summary string when a part fails, else null.
     */
    protected String generateApplicationDoc(LySession session)
    {
        LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();
        behavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_GENERATE_DOC"));
        behavior.setWaitValue(_waitController, 20);
        // get parameters :
        LyObjectId applicationObjectId = SessionBehavior.getCurrentApplication();
        String applicationId = applicationObjectId.toString();

        String leonDirUrl = GenerateDocApplicationCommand.getLeonDir(_environment);
        // Get the URLs of the leon directories
        File tmp = new File(leonDirUrl);
        // The leon directory is turned into a file URI; File.toURI adds a trailing '/' when the
        // path is an existing directory, and leonDirUrl keeps it.
        leonDirUrl = tmp.toURI().toString();
        String leonDocDirUrl = GenerateDocApplicationCommand.getLeonDocDir(_environment);
        tmp = new File(leonDocDirUrl);
        leonDocDirUrl = tmp.toURI().toString();
        // The trailing separator is stripped from the doc URL only, so later "leonDocDirUrl +
        // \"/\" + path" joins give a single slash. For example "file:/opt/leon/api/" becomes
        // "file:/opt/leon/api".
        if (leonDocDirUrl.endsWith("/") || leonDocDirUrl.endsWith("\\")) {
            leonDocDirUrl = leonDocDirUrl.substring(0, leonDocDirUrl.length() - 1);
        }
        String message = null;

        // The project ini file is written out, and the string returned is passed to the model
        // writer as its config file.
        String appliIniFile = eu.w4.ac.peer.iniFile.IniFileConnection.writeProjectIniFile(session, true);
        String copyright = _environment.getEnv("LY_DEFAULT_COPYRIGHT");
        LyObject application = applicationObjectId.getLogicalObject();
        // Get documentation directory :
        String appDir = (String) application.getValue("application_directory");
        // _outDir must be set here, before any part runs, because every placeholder page a part
        // writes on failure is resolved against it.
        _outDir = getApplicationDocDir(application);
        _appliName = application.getName();
        // The main index file is named "<application name>-documentation" and is written into
        // _outDir.
        String mainDocFile = _appliName + "-documentation";
        // Start writting index html of documentation
        LyXmlPrintWriter pw = writeMainDocFileBegin(mainDocFile, leonDocDirUrl, applicationId);
        behavior.setWaitLabel(_waitController, _environment.translate("WAIT_GENERATE_DOC_INFO"));
        behavior.setWaitValue(_waitController, 40);
        // The summary grows part by part, for example "Info doc generation: Complete\nViews doc
        // generation: <error>\nJava doc generation: Complete". It is returned only when at least
        // one part failed.
        message = "Info doc generation: ";
        // The model docs go to _outDir/info, without schema.
        String infoError = generateInfoDoc(_controller, leonDirUrl, leonDocDirUrl, appDir, applicationId, appliIniFile, _outDir + File.separator + TYPE_INFO, copyright, TYPE_INFO, false);
        // not a error if the value is null
        if (infoError != null) {
            message += infoError;
            writeDocLink(pw, mainDocFile, leonDocDirUrl, TYPE_INFO, infoError);
            _environment.logErr(infoError);
        } else {
            message += "Complete";
            writeDocLink(pw, mainDocFile, leonDocDirUrl, TYPE_INFO, null);
        }
        behavior.setWaitLabel(_waitController, _environment.translate("WAIT_GENERATE_DOC_VIEW"));
        behavior.setWaitValue(_waitController, 60);
        message += "\nViews doc generation: ";
        // The view docs go to _outDir/view.
        String viewError = generateViewDoc(session, leonDirUrl, leonDocDirUrl, applicationId, _outDir + File.separator + TYPE_VIEW);
        // not a error if the value is null
        if (viewError != null) {
            message += viewError;
            writeDocLink(pw, mainDocFile, leonDocDirUrl, TYPE_VIEW, viewError);
            _environment.logErr(viewError);
        } else {
            message += "Complete";
            writeDocLink(pw, mainDocFile, leonDocDirUrl, TYPE_VIEW, null);
        }
        behavior.setWaitLabel(_waitController, _environment.translate("WAIT_GENERATE_JAVADOC"));
        behavior.setWaitValue(_waitController, 80);
        message += "\nJava doc generation: ";
        // The javadoc is written straight into _outDir, so its index.html sits at the doc root,
        // matching DOC_INDEX_JAVA.
        String javadocError = generateJavaDoc(session, leonDocDirUrl);
        // not a error if the value is null
        if (javadocError != null) {
            message += javadocError;
            writeDocLink(pw, mainDocFile, leonDocDirUrl, TYPE_JAVA, javadocError);
            _environment.logErr(javadocError);
        } else {
            message += "Complete";
            writeDocLink(pw, mainDocFile, leonDocDirUrl, TYPE_JAVA, null);
        }
        // Close index html of documentation
        writeMainDocFileEnd(pw);
        writeStyleSheet();
        behavior.setWaitValue(_waitController, 90);
        if (infoError == null && viewError == null && javadocError == null) {
            return null;
        }
        return message;
    }

	/**
	 * Closes the PRE, BODY and HTML tags opened by writeMainDocFileBegin, then closes the writer.
	 * It must come after the last writeDocLink call on the same writer.
	 */
	protected void writeMainDocFileEnd(LyXmlPrintWriter pw)
	{
		pw.println("</PRE>");
		pw.println("</BODY>");
		pw.println("</HTML>");
		pw.close();
	}

	/**
	 * Opens the main index and writes links to the LEONARDI reference pages (leon.dtd, leon.xml,
	 * views.dtd, javadoc index) under leonDocDirUrl, then the application heading. The writer is
	 * returned still open, for writeDocLink and then writeMainDocFileEnd.
	 */
	protected LyXmlPrintWriter writeMainDocFileBegin(String mainDocFile, String leonDocDirUrl, String applicationId)
	{
		LyXmlPrintWriter pw = LyXmlPrintWriter.getPrintWriter_2(mainDocFile, _outDir, ".html");
		pw.println("<HTML>");
		pw.println("<HEAD>");
		pw.println("<TITLE>" + mainDocFile + "</TITLE>");
		pw.println("<LINK rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");
		pw.println("</HEAD>");
		pw.println("<BODY>");
		pw.println("<PRE>");
		pw.println("<B>LEONARDI</B>");
		pw.println("&nbsp;&nbsp;&nbsp;<B>Model</B>");
		// leonDocDirUrl has no trailing separator
		String href = _environment.getString().expandUrl(leonDocDirUrl + "/" + DOC_INDEX_LEON_DTD, ".");
		pw.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<A target='_blank' class='Schema' href='" + href + "'>leon.dtd</A>");
		href = _environment.getString().expandUrl(leonDocDirUrl + "/" + "leon/conf/xml/leon.html", ".");
		pw.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<A target='_blank' class='Schema' href='" + href + "'>leon.xml</A>");
		pw.println("&nbsp;&nbsp;&nbsp;<B>Views</B>");
		href = _environment.getString().expandUrl(leonDocDirUrl + "/" + DOC_INDEX_LEON_VIEWS, ".");
		pw.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<A target='_blank' class='Schema' href='" + href + "'>views.dtd</A>");
		pw.println("&nbsp;&nbsp;&nbsp;<B>Javadoc</B>");
		// INDEX_FILE has the same value as DOC_INDEX_LEON_JAVA, so this links the LEONARDI javadoc
		// root.
		href = _environment.getString().expandUrl(leonDocDirUrl + "/" + INDEX_FILE, ".");
		pw.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<A target='_blank' class='Schema' href='" + href + "'>javadoc index</A>");
		pw.println();
		pw.println("<B>" + applicationId + "</B>");
		return pw;
	}

    /**
     * Maps the part type to its index path and title; an unknown type writes nothing. On failure
     * the error text is written in place of a link. On success a link is written only if the index
     * file exists, using its file URI.
     */
    protected void writeDocLink(LyXmlPrintWriter pw, String mainDocFile, String leonDocDirUrl, String docType, String generationLog)
    {
        String docIndex;
        String docTitle;
        if (docType.equals(TYPE_INFO)) {
            docIndex = DOC_INDEX_INFO;
            docTitle = "Model documentation";
        } else {
            if (docType.equals(TYPE_VIEW)) {
                docIndex = DOC_INDEX_VIEW;
                docTitle = "Views documentation";
            } else {
                if (docType.equals(TYPE_JAVA)) {
                    docIndex = DOC_INDEX_JAVA;
                    docTitle = "Javadoc documentation";
                } else {
                    docType = null;
                    docIndex = null;
                    docTitle = null;
                }
            }
        }
        if (docType != null) {
            if (generationLog != null) {
                pw.println("&nbsp;&nbsp;&nbsp;" + docTitle + ": " + generationLog);
            } else {
                String href = _environment.getString().expandUrl(_outDir + File.separator + docIndex);
                // for link, use the file not the URL (insert %20 for spaces, but not for classpath)
                File docFile = new File(href);
                // An existing index gives a link; a missing one gives a "does not exist" line,
                // even though generation reported success.
                if (docFile != null && docFile.exists()) {
                    pw.println("&nbsp;&nbsp;&nbsp;<A target='_blank' class='projectIndexFrame' href='" + docFile.toURI().toString() + "'>" + docTitle + "</A>");
                } else {
                    pw.println("&nbsp;&nbsp;&nbsp;" + docTitle + " does not exists.</A>");
                }
            }
        }
    }

    /**
     * Writes a placeholder page at the part's index path, so the part's index still exists after a
     * failure. An unknown type writes to the root index.html with an empty title.
     */
    protected void writeDefaultDocFile(String docType, String message)
    {
        String docFile = "";
        if (docType.equals(TYPE_INFO)) {
            docFile = DOC_INDEX_INFO;
        } else {
            if (docType.equals(TYPE_VIEW)) {
                docFile = DOC_INDEX_VIEW;
            } else {
                if (docType.equals(TYPE_JAVA)) {
                    docFile = DOC_INDEX_JAVA;
                } else {
                    docFile = INDEX_FILE;
                }
            }
        }
        String title = "";
        if (docType.equals(TYPE_INFO)) {
            title = "No model documentation";
        } else {
            if (docType.equals(TYPE_VIEW)) {
                title = "No views documentation";
            } else {
                if (docType.equals(TYPE_JAVA)) {
                    title = "No Javadoc";
                }
            }
        }
        // the page's folder (view/, info/) under the documentation folder
        new File(_outDir, docFile).getParentFile().mkdirs();
        LyXmlPrintWriter pw = LyXmlPrintWriter.getPrintWriter_2(docFile, _outDir, ".html");
        pw.println("<HTML>");
        pw.println("<HEAD>");
        pw.println("<TITLE>" + title + "</TITLE>");
        pw.println("<style type='text/css'>");
        // The style is inlined, so the page in info/ or view/ is styled without depending on the
        // root style.css, which is only written after all parts have run.
        writeStyle(pw);
        pw.println("</style>");
        pw.println("</HEAD>");
        pw.println("<BODY>");
        pw.println("<PRE>");
        pw.println("<p>");
        // The message is written as given, inside PRE, so its "\n" line breaks show on the page.
        pw.println(message);
        pw.println("</p>");
        pw.println("</PRE>");
        pw.println("</BODY>");
        pw.println("</HTML>");
        pw.close();
    }

	/**
	 * Writes style.css into _outDir with the same rules that writeDefaultDocFile inlines; the main
	 * index links it.
	 */
	protected void writeStyleSheet()
	{
		LyXmlPrintWriter pw = LyXmlPrintWriter.getPrintWriter_2("style", _outDir, ".css");
		writeStyle(pw);
		pw.close();

	}

	/**
	 * These rules are shared by the stylesheet and by the placeholder pages; the index's reference
	 * links use the Schema class.
	 */
	protected void writeStyle(LyXmlPrintWriter pw)
	{
		pw.println("BODY {bgcolor:#FFFFFF; color:#000000}");
		pw.println(".Entity {color:#0000FF}");
		pw.println(".Tag {text-decoration: none; font-weight: bold; color:#008080}");
		pw.println(".Attribute {text-decoration: none; color:#008080}");
		pw.println(".Schema {font-weight: bold; color:#008080}");
		pw.println(".Include {color:#000000}");
		pw.println(".Id {font-weight: bold;color:#FF00FF}");
		pw.println(".IdRef {color:#0000FF}");
		pw.println(".Java {color:#000000;color:#0000FF}");
	}

	protected String checkDocAvailable(String docType)
	{
		String message = null;
		if (docType.equals(TYPE_INFO)) {

		} else if (docType.equals(TYPE_VIEW)) {

		} else if (docType.equals(TYPE_JAVA)) {
			LyClassInfo javaCls = _controller.getClassInfo("java_cls");
			LyClassWorkSpace ws = new LyClassWorkSpace(_session, javaCls, false);
			int size = 0;
			if (ws != null) {
				size = ws.getSize();
			}
		}
		return message;
	}

    // generates the javadoc
    protected String generateJavaDoc(LySession session, String leonDocDirUrl)
    {
        // Returns null on success. Each failure (no files, compile error, javadoc error,
        // exception) writes the Java placeholder and returns its message.
        String message = null;
        try {
            String[] java_files = null;
            String classpath = LibrariesUtils.getClassPath(session);
            // Get the java files
            LyClassInfo javaCls = _controller.getClassInfo("java_cls");
            LyClassWorkSpace ws = new LyClassWorkSpace(session, javaCls, false);
            String[] java_classes = null;
            Vector<String> java_filesTmp = new Vector<String>();
            Vector<String> java_classesTmp = new Vector<String>();
            // Each java_cls object in the workspace is mapped to its behavior source file; classes
            // with no file are skipped, and only the files found go on.
            int size = ws.getSize();
            for (int i = 0; i < size; i++) {
                Java_cls javaClass = (Java_cls) ws.getObject(i);
                File javaFile = StudioUtils.getBehaviorFile(javaClass.getName(), true);
                if (javaFile != null) {
                    java_filesTmp.add(javaFile.toString());
                    java_classesTmp.add(javaClass.getName());
                }
            }
            int size1 = java_filesTmp.size();
            java_files = new String[size1];
            for (int i = 0; i < size1; i++) {
                java_files[i] = java_filesTmp.get(i);
            }
            size1 = java_classesTmp.size();
            java_classes = new String[size1];
            for (int i = 0; i < size1; i++) {
                java_classes[i] = java_classesTmp.get(i);
            }
            // end of get java files
            int javaFilesLength = java_files.length;
            // When no class has a source file, the part fails with
            // ERR_JAVADOC_GEN_NO_JAVA_CLASSES; for example, three classes that all lack files give
            // zero files here.
            if (java_files == null || javaFilesLength <= 0) {
                message = _environment.getMessage("ERR_JAVADOC_GEN_NO_JAVA_CLASSES");
                writeDefaultDocFile(TYPE_JAVA, message);
                return message;
            }

            // Compile the java files
            boolean compilation = StudioUtils.compile(_environment, java_files, classpath);
            if (!compilation) {
                // Error during compilation
                message = _environment.getMessage("ERR_DOC_GEN_JAVA");
                message += "\n" + _environment.getString("ERR_COMPILE");
                writeDefaultDocFile(TYPE_JAVA, message);
                return message;
            }
            // The javadoc is written into _outDir, with the LEONARDI doc URL also passed to the
            // javadoc step.
            boolean javadoc = StudioUtils.createJavadoc(session, java_files, _outDir, leonDocDirUrl);
            if (!javadoc) {
                // Error during javadoc generation
                message = _environment.getMessage("ERR_DOC_GEN_JAVA");
                message += "\n";
                writeDefaultDocFile(TYPE_JAVA, message);
                return message;
            }
            // Reached only after both steps succeed, so message is still null here.
            return message;
        } catch (Exception e) {
            // The exception is logged, and the reader is pointed to the log through
            // ERR_DOC_GEN_SEE_LOG.
            _environment.writeException(e);
            message = _environment.getMessage("ERR_DOC_GEN_JAVA");
            message += "\n" + _environment.getMessage("ERR_DOC_GEN_SEE_LOG");
            writeDefaultDocFile(TYPE_JAVA, message);
            return message;
        }
    }

    protected String generateViewDoc(LySession session, String leonDir, String leonDocDir, String applicationId, String destination)
    {
        // Returns null on success. Each failure (no views, writer error, exception) writes the
        // view placeholder and returns its message.
        String message = null;
        try {
            // get the views class paths
            Vector<String> viewFiles = new Vector<String>();
            // get the actions which have a view
            LyClassInfo actionCls = _controller.getClassInfo("action_base_cls");
            LyFieldInfo viewField = actionCls.getFieldInfo("action_base_view");
            LyFilter filter = new LyFilter();
            filter.addElement(new LyFilterExpression(viewField, true, LyFilterExpression.Condition.EQUALS, null));
            // The workspace holds the actions matched by the filter on action_base_view; the view
            // path of each one is collected in order, and duplicates are kept.
            LyClassWorkSpace ws = new LyClassWorkSpace(session, actionCls, filter, false);
            for (int i = 0; i < ws.getSize(); i++) {
                Action_base_cls action = (Action_base_cls) ws.getObject(i);
                String viewPath = action.getAction_base_view();
                viewFiles.add(viewPath);
            }
            // When no view path was found, the part fails with ERR_VIEWDOC_GEN_NO_VIEWS, and the
            // viewer environment is never created.
            if (viewFiles == null || viewFiles.size() <= 0) {
                message = _environment.getMessage("ERR_VIEWDOC_GEN_NO_VIEWS");
                writeDefaultDocFile(TYPE_VIEW, message);
                return message;
            }
            // A separate "leon.tools.viewer" environment is built for the writer, so loading
            // settings and setting a class loader do not touch the studio's _environment. Unlike
            // the model part, only the project classpath is used here.
            LyEnvironment environment = new LyEnvironment("leon.tools.viewer", null, true);
            String classpath = LibrariesUtils.getClassPath(session);
            // Create a class loader with the classpath of project
            String[] classpathes = LyString.tokenizer(classpath, File.pathSeparatorChar);
            URL[] urls = new URL[classpathes.length];
            for (int i = 0; i < classpathes.length; i++) {
                urls[i] = new File(classpathes[i]).toURI().toURL();
            }
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            URLClassLoader newClassLoader = new URLClassLoader(urls, classLoader);
            // -- set the environment for the view writer
            environment.setDebugLevel(5);
            environment.loadEnv(null);
            environment.setClassLoader(newClassLoader);
            try {
                LyViewDocWriter writer = new LyViewDocWriter(leonDir, leonDocDir, applicationId, environment, destination);
                message = writer.generateViewsDoc(viewFiles);
            } finally {
                environment.free();
                newClassLoader.close();
            }
            // The writer's returned string becomes the part's error; null means success.
            return message;
        } catch (Exception e) {
            _environment.writeException(e);
            message = _environment.getMessage("ERR_DOC_GEN_VIEW");
            message += "\n" + _environment.getMessage("ERR_DOC_GEN_SEE_LOG");
            writeDefaultDocFile(TYPE_VIEW, message);
            return message;
        }
    }

    @Override
    public boolean validate(LyController controller, LyParameterValues values)
    {
         return true;

    }
}
