package eu.w4.ae.tools.generator.doc;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.info.LyProject;
import leon.misc.LyEnvironment;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.texen.util.FileUtil;
import org.apache.velocity.util.StringUtils;
import org.xml.sax.SAXException;

/**
 * Documentation generator: merges the root template of a documentation type with the model of an
 * application, and writes the result in the documentation directory. A "pdf" documentation is
 * written as XSL-FO, then converted to PDF.
 */
public class LyGenerator {

	public static final String __VERSION = "$Id: LyGenerator.java $";

	/** Root template of a documentation, in its template directory */
	public static final String ROOT_TEMPLATE = "template_project.vm";

	protected LySession _session;
	protected String _configFile;
	protected String _applicationId;
	protected String _applicationDir;
	protected String _typeDoc;
	protected String _rootDoc;
	protected String _templateDirectory;
	protected String _docDirectory;
	protected String _language;
	protected String _copyright;
	protected String _javaPackage;
	protected boolean _withSchema;
	protected String _leonDir;
	protected String _imagesDir;
	protected String _templateTool;
	/** Velocity log */
	protected String _logFile;
	protected LyProject _rootProject;
	/** false when the root template gave no text, so that there is no file to show */
	protected boolean _printFile = true;
	/** Variables put in the template context */
	protected Vector<LyGenerationContext> _listeVar = new Vector<LyGenerationContext>();

	/**
	 * Generator out of a session, with its own Velocity log.
	 */
	public LyGenerator(String configFile, String applicationId, String typeDoc, String rootDoc,
			String templateDirectory, String destinationDoc, String language, String copyright,
			String javaPackage, boolean withSchema, String leonDir, String templateTool, String logFile) {
		this(null, configFile, applicationId, typeDoc, rootDoc, templateDirectory, destinationDoc, language,
				copyright, javaPackage, withSchema, leonDir, templateTool);
		_logFile = logFile;
	}

	/**
	 * Loads the environment and the model of the application of the given configuration file.
	 * 
	 * @param session session asking for the documentation, null if none
	 * @param configFile ini file of the application
	 * @param applicationId application id
	 * @param typeDoc documentation type, the extension of the generated file (html, pdf...)
	 * @param rootDoc name of the generated file, without extension
	 * @param templateDirectory directory of the templates
	 * @param destinationDoc directory of the documentation, relative to the application directory
	 *            if not absolute; the application directory if null
	 * @param language language of the documentation, that of the application if empty
	 * @param copyright author of the documentation
	 * @param javaPackage package of the application, taken from a dotted application id if null
	 * @param withSchema whether the documentation shows the schemas
	 * @param leonDir directory of the engine
	 * @param templateTool macro library of the templates, none if empty
	 */
	public LyGenerator(LySession session, String configFile, String applicationId, String typeDoc,
			String rootDoc, String templateDirectory, String destinationDoc, String language,
			String copyright, String javaPackage, boolean withSchema, String leonDir, String templateTool) {
		_session = session;
		_configFile = configFile;
		_applicationId = applicationId;
		_typeDoc = typeDoc;
		_rootDoc = rootDoc;
		_templateDirectory = templateDirectory;
		_language = language;
		_copyright = copyright;
		_javaPackage = javaPackage;
		_withSchema = withSchema;
		_leonDir = leonDir;
		_templateTool = templateTool;

		_applicationDir = new File(configFile).getAbsoluteFile().getParent();
		File docDirectory = destinationDoc == null ? new File(_applicationDir) : new File(destinationDoc);
		if (!docDirectory.isAbsolute()) {
			docDirectory = new File(_applicationDir, destinationDoc);
		}
		_docDirectory = docDirectory.getPath();
		_logFile = _docDirectory + File.separator + "velocity.log";

		// A package is taken from the id only when it holds a dot that is not its first character.
		if (_javaPackage == null && _applicationId.lastIndexOf('.') > 0) {
			_javaPackage = _applicationId;
		}

		// The application is only loaded (environment and model), not started.
		LyApplication application = new LyApplication(_applicationId);
		LyEnvironment environment = application.getEnvironment();
		// the application's class loader reads its project file and the files it names
		ClassLoader classLoader = getClassLoader(session);
		application.setClassLoader(classLoader);
		environment.loadEnv(configFile, classLoader, true);
		if (language != null && language.length() > 0) {
			environment.setLanguage(language);
		}
		application.parse();
		_rootProject = application.getProject();

		_imagesDir = getImagesDir(leonDir, isDevMode(session), isEclipseViewer(session));
		endInit();
	}

	/**
	 * Ends the construction: logs where the documentation goes.
	 */
	protected void endInit() {
		LyEnvironment environment = _rootProject.getEnvironment();
		environment.logInfo("Documentation " + _typeDoc + " of " + _applicationId + " in " + _docDirectory);
	}

	/**
	 * Class loader of the documented application.
	 */
	protected ClassLoader getClassLoader(LySession session) {
		return getClass().getClassLoader();
	}

	/**
	 * Class loader the templates are also looked for in, null for none.
	 */
	protected ClassLoader getSessionClassLoader(LySession session) {
		return session == null ? null : session.getEnvironment().getClassLoader();
	}

	protected boolean isDevMode(LySession session) {
		return false;
	}

	protected boolean isEclipseViewer(LySession session) {
		return false;
	}

	/**
	 * Directory of the engine images the documentation refers to.
	 */
	protected String getImagesDir(String leonDir, boolean isDevMode, boolean isEclipseViewer) {
		return leonDir + "/leon/images";
	}

	/**
	 * Generates the documentation.
	 * 
	 * @return path of the generated file, "" if the root template gave no text
	 */
	public String printTemplate() throws Exception {
		VelocityEngine ve = new VelocityEngine();
		ve.setProperty("resource.loader", "file,class");
		ve.setProperty("file.resource.loader.path", _templateDirectory);
		ve.setProperty("class.resource.loader.class",
				"org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		ve.setProperty("runtime.log", _logFile);
		if (_templateTool != null && _templateTool.length() > 0) {
			ve.setProperty("velocimacro.library", _templateTool);
		}

		VelocityContext context = new VelocityContext();
		context.put("project", _rootProject);
		context.put("javaPackage", _javaPackage);
		context.put("applicationId", _applicationId);
		context.put("applicationDir", _applicationDir);
		context.put("generator", this);
		context.put("leonDir", _leonDir);
		context.put("imagesDir", _imagesDir);
		context.put("copyright", _copyright);
		context.put("language", _language);
		context.put("withSchema", Boolean.valueOf(_withSchema));
		context.put("strings", new StringUtils());
		context.put("files", new FileUtil());
		// Later entries with the same name replace earlier ones.
		for (int i = 0; i < _listeVar.size(); i++) {
			context.put(_listeVar.get(i).get_name(), _listeVar.get(i).get_var());
		}

		// The templates found through the class path come from the session class loader.
		Thread thread = Thread.currentThread();
		ClassLoader threadClassLoader = thread.getContextClassLoader();
		ClassLoader classLoader = getSessionClassLoader(_session);
		StringWriter writer = new StringWriter();
		try {
			if (classLoader != null) {
				thread.setContextClassLoader(classLoader);
			}
			ve.init();
			Template template = ve.getTemplate(ROOT_TEMPLATE);
			template.merge(context, writer);
		} finally {
			thread.setContextClassLoader(threadClassLoader);
			// the application read for the documentation, once merged, is not left registered under the id of the
			// application the studio edits, which its next opening (InfoConnection) would find in place of its own
			LyApplication.removeApplication(_rootProject.getApplication());
		}

		_printFile = writer.getBuffer().length() > 0;
		if (!_printFile) {
			return "";
		}
		File directory = new File(_docDirectory);
		directory.mkdirs();
		boolean pdf = "pdf".equalsIgnoreCase(_typeDoc);
		File out = new File(directory, _rootDoc + "." + (pdf ? "fo" : _typeDoc));
		Writer fileWriter = new OutputStreamWriter(new FileOutputStream(out), "UTF-8");
		try {
			fileWriter.write(writer.toString());
		} finally {
			fileWriter.close();
		}
		if (pdf) {
			File pdfFile = new File(directory, _rootDoc + ".pdf");
			convertFO(out, pdfFile, "application/pdf");
			out = pdfFile;
		}
		return out.getAbsolutePath();
	}

	/**
	 * @return false if the last generation gave no file to show
	 */
	public boolean isPrintFile() {
		return _printFile;
	}

	/**
	 * Renders an XSL-FO file.
	 * 
	 * @param foFile the XSL-FO file; the relative URIs it holds are resolved against its directory
	 * @param outFile the file written
	 * @param mime the output format, e.g. "application/pdf"
	 */
	public static void convertFO(File foFile, File outFile, String mime)
			throws IOException, SAXException, TransformerException {
		FopFactory fopFactory = FopFactory.newInstance(foFile.getAbsoluteFile().getParentFile().toURI());
		OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
		try {
			Fop fop = fopFactory.newFop(mime, out);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(new StreamSource(foFile), new SAXResult(fop.getDefaultHandler()));
		} finally {
			out.close();
		}
	}
}
