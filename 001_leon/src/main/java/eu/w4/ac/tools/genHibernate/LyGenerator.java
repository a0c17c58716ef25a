package eu.w4.ac.tools.genHibernate;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyMetaModel;
import leon.info.LyProject;
import leon.misc.LyEnvironment;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.texen.util.FileUtil;
import org.apache.velocity.util.StringUtils;

/**
 * Main class for generation
 * 
 */
public class LyGenerator
{
 
    protected static String SOURCES_DIR_NAME = "src";
    /**
     * These paths use a Windows separator.
     */
    protected static String SOURCES_DIR_NAME_HBM = "src\\hbm";
    protected static String SOURCES_DIR_NAME_Pojo = "src\\pojo";

	protected String _leonDocDir;
	protected String _leonDir;
	protected String _applicationDir;
	protected LyProject _rootProject;
	protected String _typeDoc;
	protected String _rootDoc;
	protected String _templateDirectory;
	protected String _docDirectory;
	protected String _applicationId;
	protected String _copyright;
	protected String _javaPackage;
	protected Vector<LyContext> _listeVar =  new Vector<LyContext>();
	protected boolean _printFile= true;
	protected boolean _withSchema;
	 /** controller*/
	 protected LyController  _controller;
	 LyObject _classBinding;

	 
	/**
	 * Constructor
	 */
	public LyGenerator()
	{


	}
	 
	 
	/**
	 * Stock input values
	 * @param applicationId String applicationId the application id
	 * @param typeDoc documentation type (pdf,html,...)
	 * @param rootDoc documentation file Name
	 * @param templateDirectory path to the template
	 * @param docDirectory directory directory to put the documentation
	 * @param destinationDoc documentation directory
	 * @param copyright author of the documentation
	 * @param withSchema computing parameter
	 */
	public LyGenerator(String configFile, String applicationId, String typeDoc, String rootDoc,
			String templateDirectory, String docDirectory, String destinationDoc, String destination, String copyright, String javaPackage,
			boolean withSchema, String leonDir, LyController controller)
	{


		_rootDoc = rootDoc;
		_copyright = copyright;
		_typeDoc = typeDoc;
		// 1. find the application directory
		int sep = configFile.lastIndexOf(File.separatorChar);

		System.out.println("configfile "+configFile);

		System.out.println("applicationId "+ applicationId);
		// configFile must contain File.separatorChar, or lastIndexOf gives -1 and substring(0, -1)
		// throws. For example "C:\apps\demo\demo.ini" gives "C:\apps\demo".
		_applicationDir = configFile.substring(0, sep);

		System.out.println("applicationDir "+_applicationDir);

		// 2. build the app directory structure
		_templateDirectory = templateDirectory;
		if (destinationDoc == null)
			_docDirectory = docDirectory + File.separator
			+ _typeDoc;
		else
			_docDirectory = docDirectory+File.separator+destinationDoc;

		_applicationId = applicationId;
		_javaPackage = javaPackage;
		_withSchema = withSchema;

		_controller = controller;

		// The skin is reset through a static field before the application is built, so this
		// affects every environment created later in the JVM.
		LyEnvironment.DEFAULT_SKIN = null;
		LyApplication application = new LyApplication(_applicationId);
		LyEnvironment environment = application.getEnvironment();
		System.out.println(configFile);
		environment.loadEnv(configFile);
		_leonDir = leonDir;
		System.out.println("leonDir "+_leonDir);
		_leonDocDir = _leonDir + "/doc";

		// no input javaPackage, check applicationId to extract the package
		// a package could be extracted from the applicationId
		if (_javaPackage == null)
		{
			// A package is taken from the id only when it contains a dot that is not its first
			// character. The whole id is used, so "org.demo.app" becomes package "org.demo.app".
			int pos = _applicationId.lastIndexOf('.');
			if (pos > 0)
				_javaPackage = _applicationId;
		}
		// The model must be loaded before the abstract classinfos are pruned. The pruning edits
		// the same project in place.
		_rootProject = loadModelFromXML(application);
		_rootProject = removeInfoclassProjet(_rootProject);

	}

	/**
	 * Merges the given template and writes the result into the
	 * documentation directory.
	 */
	public void executeTemplate(String inTemplate, String outName,
			String outExtension) throws Exception
			{
		VelocityEngine ve = new VelocityEngine();
		Properties prop = new Properties();
		prop.setProperty("resource.loader", "file");
		prop
		.setProperty("file.resource.loader.path", _templateDirectory);
		prop.setProperty("velocimacro.library", "template_tools.vm");
		ve.setProperty("file.resource.loader.cache", true);
		ve.setProperty("file.resource.loader.class",
		"org.apache.velocity.runtime.resource.loader.FileResourceLoader");
		ve.setProperty("file.resource.loader.modificationCheckInterval", "2");
		ve.setProperty("runtime.log",
		"./WEB-INF/logs/velocity.log");
		ve.setProperty(
				"runtime.log.invalid.references",
				true);
		ve.setProperty("runtime.interpolate.string.literals", true);
		ve.setProperty("directive.foreach.counter.name",
		"velocityCount");
		ve.setProperty("directive.foreach.counter.initial.value", 1);
		ve.setProperty("velocimacro.permissions.allow.inline",
				true);
		ve.setProperty(
				"velocimacro.permissions.allow.inline.to.replace.global", true);
		ve
		.setProperty(
				"velocimacro.permissions.allow.inline.local.scope",
				false);
		ve.setProperty(
				"velocimacro.context.localscope",
				false);
		ve.setProperty("velocimacro.library.autoreload",
				true);
		try
		{
			// Init failures are passed on to the caller with their real cause.
			ve.init(prop);
		}
		catch (Exception e)
		{
			// initialisation errors are passed on
			throw e;
		}

		Template t = ve.getTemplate(inTemplate);

		VelocityContext context = new VelocityContext();

		// Every accumulated variable goes into the context, and a later entry with the same name
		// replaces an earlier one.
		for (int i=0; i<_listeVar.size(); i++){
			String nameVar = _listeVar.get(i).get_name();
			Object obj = _listeVar.get(i).get_var();
			context.put(nameVar, obj);
		}

		StringWriter writer = new StringWriter();
		t.merge(context, writer);

		String directory0ut = _docDirectory;
		String fileOut = outName + "." + outExtension;

		File directory = new File(directory0ut);
		if (!directory.exists())
		{
			try
			{
				// mkdir creates only the last level, so the parent of the output directory must
				// already exist.
				directory.mkdir();
			}
			catch (SecurityException se)
			{
				se.printStackTrace();
			}
		}

		String out = "";

		// When _printFile is false, the merged text is built and then dropped.
		if (_printFile){
			out = directory0ut + File.separator + fileOut;
			BufferedWriter sortie = new BufferedWriter(new FileWriter(out));
			try {
			sortie.write(writer.toString());
			} finally {
			sortie.close();
			}
		}
			}


	public String printTemplate()
	{
		VelocityEngine ve = new VelocityEngine();
		ve.setProperty("velocimacro.library", "template_tools.vm");
		ve.setProperty("file.resource.loader.path", _templateDirectory);

		try
		{
			ve.init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Template t = null;
		try
		{
			t = ve.getTemplate("template_project.vm");
		}
		catch (ResourceNotFoundException e1)
		{
			e1.printStackTrace();
		}
		catch (ParseErrorException e1)
		{
			e1.printStackTrace();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		VelocityContext context = new VelocityContext();

		// add_list appends to the shared list, so each call adds these entries again. Because
		// later puts win, the values set here take effect.
		add_list("project", _rootProject);
		add_list("javaPackage", _javaPackage);
		add_list("applicationId", _applicationId);
		TemplateTools templateTools = new TemplateTools();
		add_list("generator", this);
		add_list("leonDir", _leonDir);
		add_list("leonDocDir", _leonDocDir);
		add_list("applicationDir", _applicationDir);
		add_list("templateTools", templateTools);
		add_list("copyright", _copyright);
		add_list("strings", new StringUtils());
		add_list("files", new FileUtil());

		for (int i=0; i<_listeVar.size(); i++){
			String nameVar = _listeVar.get(i).get_name();
			Object obj = _listeVar.get(i).get_var();
			context.put(nameVar, obj);
		}

		StringWriter writer = new StringWriter();
		try
		{
			// If template_project.vm could not be loaded, nothing is written and null is returned.
			if (t == null)
				return null;
			t.merge(context, writer);
		}
		catch (ResourceNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (ParseErrorException e)
		{
			e.printStackTrace();
		}
		catch (MethodInvocationException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		String directory0ut = _docDirectory;
		// The output name is rootDoc plus the type as extension, for example "project" and "hbm"
		// give "project.hbm".
		String fileOut = _rootDoc + "." + _typeDoc;

		// create the directory
		File directory = new File(directory0ut);
		if (!directory.exists())
		{
			try
			{
				directory.mkdir();
			}
			catch (SecurityException se)
			{
				se.printStackTrace();
				// Null is returned when mkdir is refused, or the template cannot be loaded or the
				// file written. When _printFile is false the result is "", otherwise it is the written path.
				return null;
			}
		}

		String out = "";

		if (_printFile){
			out = directory0ut + File.separator + fileOut;

			try
			{
				BufferedWriter sortie = new BufferedWriter(new FileWriter(out));
				try
				{
					sortie.write(writer.toString());
				}
				finally
				{
					sortie.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return out;
	}

	/**
	 * Retrieve the model from XML files, but name could be used for class
	 * loading (deployment)
	 * 
	 * @param application
	 *            LyApplication
	 * @return LyProject
	 */
	protected LyProject loadModelFromXML(LyApplication application)
	{

		LyEnvironment environment = application.getEnvironment();
		String className = environment.getEnv("LY_PROJECT_CLASS");
		String model = environment.getEnv("LY_PROJECT_FILE");
		LyProject rootProject = null;

		// LY_PROJECT_CLASS takes precedence over LY_PROJECT_FILE. If that class fails to load, the
		// failure is only logged and null is returned.
		if (className != null)
		{
			environment.logInfo("Using a compiled meta-model : " + className);
			try
			{
				Class<?> projectClass = application.loadClass(className);
				LyMetaModel metaModel = (LyMetaModel) projectClass.newInstance();
				metaModel.load(application);
				rootProject = metaModel.getRootProject();
			}
			catch (Exception e)
			{
				environment.logFatal("Error loading class " + className);
				environment.writeException(e);
			}
		}
		else
		{
			environment.logInfo("Using the Leonardi parser..");
			environment.logInfo("Begin of parsing " + new Date());
			LyInfoParser parser = new LyInfoParser(application, model);
			environment.logInfo("End of parsing   " + new Date());
			rootProject = parser.getRootProject();
		}

		return rootProject;
	}

	/*
	 *  supprime les classinfos abstraites sans binding ni super classe
	 */
	protected LyProject removeInfoclassProjet(LyProject project)
	{
		LyProject newProject = null;
		LyInfoList<LyInfo> classInfoList = project.getInfos();
		for (int i=0; i < classInfoList.getSize(); i++)
		{
			LyInfo info = classInfoList.getInfo(i);

			if (info instanceof LyClassInfo)
			{
				LyClassInfo classInfo = (LyClassInfo)info;
				if (classInfo.isAbstract() && classInfo.getBinding() == null && classInfo.getSuperClass()==null)
				{
					project.getInfos().removeInfo(classInfo);
					i--;
				}
			}
		}
		newProject = project;

		return newProject;
	}

	/**
	 * Retrieve the model from Studio objects (classes for the model and
	 * instances for the data).
	 * 
	 * @param session
	 *            LySession
	 * @param application
	 *            LyApplication
	 * @return LyProject
	 */
	protected LyProject loadModelFromStudio(LySession session,
			LyApplication application)
	{

		String rootFile = StudioUtils.getXmlRootFile(session, true);

		LyClassInfo classProject = session.getApplication().getClassInfo(
		"project_cls");
		LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo) classProject
		.getFieldInfo("project_root_project");
		LyFieldInfo fieldId = classProject.getFieldInfo("info_id");

		// This selects root projects whose info_id starts with "_". Only the first match is used.
		LyFilter filtre = new LyFilter(LyFilter.Type.AND);
		filtre.addElement(new LyFilterExpression(fieldRoot, Boolean.TRUE));
		filtre.addElement(new LyFilterExpression(fieldId, true,
				LyFilterExpression.Condition.STARTS_WITH, "_"));

		LyObjectList result = new LyClassWorkSpace(session, classProject, filtre, false);
		LyObject rootProjectObject = result.getObject(0);

		String applicationId = SessionBehavior.getCurrentApplication().toString();
		LyApplication app = new LyApplication(applicationId);

		app.getEnvironment().loadEnv(
				session.getEnvironment().getEnv("LY_INI_FILE"),
				session.getEnvironment().getClassLoader(), true);

		new LyInfoParser(app,
		"leon/conf/xml/LyStandardInclude.xml");
		// The project file is stored in the environment only after the standard include has been
		// parsed.
		app.getEnvironment().putEnv("LY_PROJECT_FILE", rootFile);

		LyProject rootProject = (LyProject) rootProjectObject.getPeer();
		// the application read for the generation only: not left registered under the studio's application's id
		LyApplication.removeApplication(app);

		return rootProject;
	}

	/**
	 * Main method
	 * 
	 * @throws Exception Exception
	 * @param session LySession
	 * 
	 */
	public void runGenerator(LySession session) throws Exception

	{      
		// A separate generator is filled in, so the fields of this instance are left untouched. It
		// starts with an empty variable list.
		LyGenerator tmp = new LyGenerator();
		String userDir = System.getProperty("user.dir");

		LyApplication application = new LyApplication(value("application_id"));
		LyEnvironment.DEFAULT_SKIN = null;

		LyEnvironment environment = application.getEnvironment();

		String destDir = value("application_directory") + File.separatorChar
		+ "src\\hibernate";
		File filesDir = new File(destDir);
		if (!filesDir.exists())
			filesDir.mkdirs();
		tmp.set_docDirectory(destDir);
		

		String templateDir=(userDir+"\\com\\lyria\\studio\\tools\\genHibernate\\templates\\pojo");
		templateDir = selectTemplatedirectory(templateDir,session.getRootContextController());
		tmp.set_templateDirectory(templateDir);
		// With type "hbm" the project template is written as <rootDoc>.hbm in src\hibernate.
		// Because rootDoc is never set on tmp, the name is "null.hbm".
		tmp.set_typeDoc("hbm");

		String directory = value("application_directory") + "\\"
		+ value("application_id") + ".ini";

		// The application's .ini must be loaded before the Studio model is read.
		environment.loadEnv(directory); // Load the current .ini's environment

		LyProject rootProject = this.loadModelFromStudio(session, application);
		tmp.set_rootProject(rootProject);
		tmp.printTemplate();
		LyApplication.removeApplication(application);

		System.out.println("Finished Leon2HBM ......................");
		// dest is the application directory with the package path of the application id cut off.
		// For example, directory "C:\ws\org\demo\app" with id "org.demo.app" gives "C:\ws".
		String dest = File.separatorChar+value("application_id").replace(".", "\\");
		dest=value("application_directory").replace(dest, "");
		boolean test = false;
		// The studio package segment is replaced by a space, slashes are turned forward and the
		// space is trimmed. For example "C:\st\com\lyria\studio" gives "C:/st/", so the build file
		// is "C:/st/buildhi.xml".
		userDir = userDir.replace("com"+File.separator+ "lyria"+File.separator+"studio", " ");
		userDir =userDir.replace("\\", "/").trim();
		String BuildFile = userDir + "buildhi.xml";
		File filDir = new File(dest);
		if (!(filDir.exists()))
			filDir.mkdirs();
		test = AntLancer.Convert(BuildFile, "codegen", destDir, dest);
		if (!test)
			System.out.println("Hbm2Java ---> Error of Parsing   ...");
		else
			System.out.println("Building in Successfull Hbm2Java..");
		
		

		FileListFilter select = new FileListFilter("java");
		File[] contents = filesDir.listFiles(select);

		// listFiles returns null when the directory cannot be listed, and then no objects or
		// bindings are updated.
		if (contents == null)
			return;

		for (File file : contents) {
			//get the object java_cls from logical object
			LyClassInfo javaClass = session.getApplication().getClassInfo(
			"java_cls");
			LyObjectId javaId = new LyObjectId(javaClass, value("application_id")+
			".src.hibernate."
			+ file.getName().replace(".java", ""));
			// A java_cls object is created only when none exists for this id, so reruns add no
			// duplicates. For example "Person.java" gives "<id>.src.hibernate.Person".
			LyObject javaFile = javaId.getLogicalObject();
			//si la classe n'existe pas encore dans Leonardi, la créer
			if (javaFile == null) {

				javaFile = (LyObject) javaClass.newInstance();

				// Initialiser le champ Object ID
				javaFile
				.setValue("java_id", value("application_id")+
				".src.hibernate."
				+ file.getName().replace(".java", ""));

				javaFile.create();
			}

		}

		LyClassInfo classInfoCls = session.getApplication().getClassInfo(
		"classinfo_cls");
		LyClassWorkSpace classInfoList = new LyClassWorkSpace(session, classInfoCls,
				false);

		// on associe chaque fichier genere au binding de la classinfo de meme nom
		for (File file : contents) {
			// Each file goes with the classinfo whose id, in upper case, is its name ("CUSTOMER.java" with
			// customer, as template_project.vm names it); a file of no classinfo is skipped.
			int i=0;
			while (i<classInfoList.getSize() && !classInfoList.getObject(i).getObjectId().toString().toUpperCase().equals(file.getName().replace(".java", "")))
				i++;
			if (i<classInfoList.getSize()) {
				LyObject classInfoObj = classInfoList.getObject(i);
				System.out.println("lecture de la classe : "+classInfoObj.getId());
				// on recupere le binding vers la releation "classe_binding" avant d'editer 
				LyObject bindingObj= classInfoObj.getRelationValue("classinfo_binding").getObject(0);
				if (bindingObj == null) System.out.println("   - binding vide");
				else {

					String value = bindingObj.getTextValue("classbinding_value").getName();
					System.out.println("   - binding trouve : "+value);

					LyObject location = bindingObj.getRelationValue("classbinding_location").getObject(0);
					if(location != null) {
						System.out.println("   - location : "+location.getId()+" est du type "+location.getClassInfo().getId());
						
						LyRelationValue dataList = location.getRelationValue("location_gen_datas");


						for (int j=0; j<dataList.getValueCount(); j++)
						{
							LyObject dataObj = dataList.getObject(j);
							System.out.println(" *** data : "+dataObj.getTextValue("data_name").getName()+" = "+dataObj.getTextValue("data_value").getName());
							
						}
					}
					else System.out.println("   - location vide");
					
					// on modify le nom de la location pour la mettre dans le bon dossier 
					if(value.endsWith("1")) value=value.substring(0, value.length()-1);
					else   value=value+"1";
					bindingObj.setValue("classbinding_value",value("application_id")+".src.hibernate."+file.getName().replace(".java", ""));
					// The location is set to the literal "hibernate", whereas the two-argument
					// overload uses the given location id.
					bindingObj.setValue("classbinding_location", "hibernate");
					bindingObj.set();

				}	
			}
		}	 
	}

	/**
	 * 
	 * Main method
	 * 
	 * @throws Exception Exception
	 * @param session LySession
	 * 
	 */
	public void runGenerator(LySession session,String location_hib_id) throws Exception
	{
		runGenerator(session, location_hib_id, null, null);
	}

	/**
	 * The mappings of the classes bound to the SQL location location_sql_id (all bound classes when null), their tables
	 * and columns quoted as the studio's SQL script for the Hibernate dialect names them.
	 */
	public void runGenerator(LySession session,String location_hib_id, String location_sql_id, String dialect) throws Exception

	{      
		LyGenerator tmp = new LyGenerator();
		String userDir = System.getProperty("user.dir");

		LyApplication application = new LyApplication(value("application_id"));
		LyEnvironment.DEFAULT_SKIN = null;

		LyEnvironment environment = application.getEnvironment();

		String destDir = value("application_directory") + File.separatorChar
		+ "src" + File.separator + "hibernate";
		File filesDir = new File(destDir);
		if (!filesDir.exists())
			filesDir.mkdirs();
		tmp.set_docDirectory(destDir);

		String templateDir=userDir + File.separator + "pojo";
		templateDir = selectTemplatedirectory(templateDir,session.getController(0));
		tmp.set_templateDirectory(templateDir);
		tmp.set_typeDoc("hbm");
		tmp.set_rootDoc(value("application_id"));

		String directory = value("application_directory") + File.separator
		+ value("application_id") + ".ini";

		environment.loadEnv(directory); // Load the current .ini's environment

		LyProject rootProject = this.loadModelFromStudio(session, application);
		rootProject = removeInfoclassProjet(rootProject);
		tmp.set_rootProject(rootProject);
		// the mappings of the classes of the SQL location chosen only (not those of a CSV, LDAP or file location)
		if (location_sql_id != null) tmp.add_list("location", location_sql_id);
		if (dialect != null) tmp.add_list("dialect", dialect);
		tmp.printTemplate();
		LyApplication.removeApplication(application);
		// no class bound to the SQL location (those of an earlier generation are bound to the Hibernate location, their
		// bindings naming their Java classes, no more their tables): no mapping written, the user told why
		if (!tmp.is_printFile())
		{
			SessionBehavior.showError(session.getEnvironment().getMessage("ERR_NO_CLASS_BINDED_TO_LOCATION", rootProject.getId(), location_sql_id));
			return;
		}

		System.out.println("Converting Leon2HBM Successfull ......................");



		String dest = File.separatorChar+value("application_id").replace(".", File.separator);
		dest=value("application_directory").replace(dest, "");
		boolean test = false;
		userDir = userDir.replace("com"+File.separator+ "lyria"+File.separator+"studio", " ");
		userDir =userDir.replace("\\", "/").trim();
		String BuildFile = new File(userDir, "buildhi.xml").getPath();
		File filDir = new File(dest);
		if (!(filDir.exists()))
			filDir.mkdirs();
		test = AntLancer.Convert(BuildFile, "codegen", destDir, dest);
		if (!test)
			System.out.println("Hbm2Java ---> Error of Parsing   ...");
		else
			System.out.println("Building in Successfull Hbm2Java ......................");
		//Filter of only java Format
		FileListFilter select = new FileListFilter("java");
		File[] contents = filesDir.listFiles(select);

		if (contents != null) {
			for (File file : contents) {
				
				LyClassInfo javaClass = session.getApplication().getClassInfo(
				"java_cls");
				LyObjectId javaId = new LyObjectId(javaClass, value("application_id")+
				".src.hibernate."
				+ file.getName().replace(".java", ""));
				LyObject javaFile = javaId.getLogicalObject();
				if (javaFile == null) {

					javaFile = (LyObject) javaClass.newInstance();

					// Initialiser le champ Object ID
					javaFile
					.setValue("java_id", value("application_id")+
					".src.hibernate."
					+ file.getName().replace(".java", ""));

					javaFile.create();
				}
			}
		}
		
		// Binding Synchronisation of Java ID	&  HBM ID
		// 1. Get the class classInfoList from LClassWorkspace		
		LyClassInfo classInfoCls = session.getApplication().getClassInfo(
		"classinfo_cls");
		LyClassWorkSpace classInfoList = new LyClassWorkSpace(session, classInfoCls,
				false);
		for (int i = 0; i < classInfoList.getSize(); i++){
				LyObject classInfoObj = classInfoList.getObject(i);
				LyObjectId classInfoObjId = classInfoObj.getObjectId();
				System.out.println("lecture de la classe : "+classInfoObj.getId());
				LyRelationValue object = classInfoObj.getRelationValue("classinfo_binding");
				// Bindings with an empty relation are skipped before getObject(0) is used.
				if(object.getValue() != null) {
				LyObject bindingObj= classInfoObj.getRelationValue("classinfo_binding").getObject(0);
				LyClassInfo classInfo = bindingObj.getClassInfo();
				// only the classes of the SQL location chosen, whose mappings are written
				LyObject bindingLocation = bindingObj.getRelationValue("classbinding_location").getObject(0);
				if (location_sql_id != null && (bindingLocation == null || !location_sql_id.equals(bindingLocation.getValue("info_id")))) continue;
				// Union bindings are left unchanged.
				if (!classInfo.getId().equals("unionbinding_cls"))	{
				String value = bindingObj.getTextValue("classbinding_value").getName();
				System.out.println("   - Binding Class in : "+value);
				if(value.endsWith("1")) value=value.substring(0, value.length()-1);
				else   value=value+"1";
				// The value is built from the classinfo id in upper case, so "person" gives
				// "<id>.src.hibernate.PERSON".
				bindingObj.setValue("classbinding_value",value("application_id")+
				".src.hibernate."
				+ classInfoObjId.toString().toUpperCase());
				bindingObj.setValue("classbinding_location", location_hib_id);
				bindingObj.set();
				}
				else
					System.out.println("   - Binding not affected in Union Physical Link ...");
				} else 
					System.out.println("   - Null of Binding ...");
				
			}	 
			}

	
	/**
	 * Sélect the template Directory
	 *
	 */
	protected String selectTemplatedirectory(String templatePath,final LyController studio){
		boolean isDevMode = studio.getEnvironment().testEnv("LY_STUDIO_DEV_MODE");
        String userDir = System.getProperty("user.dir");
		if (isDevMode) {
			
			String leonDir = studio.getEnvironment().getEnv("LY_LEON_DIR");
			if(leonDir==null) leonDir="";

			if (leonDir.endsWith("/") || leonDir.endsWith("\\")) // enlever
				// le '/' ou '\\' final
				leonDir = leonDir.substring(0, leonDir.length() - 1);

			File f = new File(leonDir + File.separator + "eu/w4/ac/tools/genHibernate/templates");
			if (!f.exists()) {
				studio.showError("Impossible to open template directory in DEV_MODE : '" + f.getAbsolutePath() + "'\n");
				// Null is returned after the error dialog, and that null becomes the template
				// directory.
				return null;
			}
			// Only the last segment of templatePath is kept and appended to the development
			// template directory.
			int pos = templatePath.lastIndexOf(File.separator);
			
			String directoryName = templatePath.substring(pos+1);
			return f.getAbsolutePath() + File.separator + directoryName;			
		} else {
			String leonJarName = "";

			String envLeonLibDir = studio.getEnvironment().getEnv("LY_LEON_DIR");
			leonJarName = envLeonLibDir + "/lib/studio/studio.jar";

			// LY_VIEWER_TYPE must be set, because a null value throws here.
			boolean eclipseMode = "ECLIPSE".equals(studio.getEnvironment().getEnv("LY_VIEWER_TYPE"));
			if (eclipseMode) {
				envLeonLibDir = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
				// A leading slash is stripped from a Windows drive path, so "/c:/x" becomes
				// "c:/x", for any drive letter.
				if (envLeonLibDir.matches("/[A-Za-z]:/.*"))
					envLeonLibDir = envLeonLibDir.substring(1);
				leonJarName = envLeonLibDir + "/studio.jar";
			}

			// 1. prepare the temporary directory
			
			// Emplacement de extraction de fichier: repertoire systeme de fichier temporaire
			String baseDir = System.getProperty("java.io.tmpdir");
			String destinationname = baseDir + "/";
			String out = "";

			// initialize object for extraction
			try {

				byte[] buf = new byte[1024];
				ZipEntry zipentry;
				JarFile jarFile = new JarFile(new File(leonJarName));
				try {

				// get list of element included in entry and visit one by one
				for (Enumeration<JarEntry> enumeration = jarFile.entries(); enumeration.hasMoreElements();) {
					zipentry = enumeration.nextElement();

					String zipname = zipentry.getName();

					File newfile = new File(destinationname+ zipname);

					// Only entries under tools/genHibernate/templates/pojo are copied, keeping
					// their jar paths below the temp directory. java.io.File turns '/' into the
					// platform separator, so this test matches on Windows.
					if(newfile.getPath().contains(File.separator+"tools"+File.separator+"genHibernate"+File.separator+"templates"+File.separator+"pojo")) {
					// The identity test holds only until out is first set, so out is the path of
					// the first matching entry in jar order. It is the template directory only
					// when the jar lists that directory before its files.
					if (out == "")
						out = newfile.getAbsolutePath();

					if (zipentry.isDirectory()) {
						// if its a directory, create it
						newfile.mkdirs();
						continue;

					} else {
						// The parent directory must already exist; it is created only when its
						// directory entry came earlier in the jar.
						FileOutputStream fileoutputstream = new FileOutputStream(newfile);
						try {
						ZipEntry newEntry = new ZipEntry(zipentry.getName());
						newEntry.setTime(zipentry.getTime());
						InputStream is = jarFile.getInputStream(zipentry);
						try {
						int len;
						while ((len = is.read(buf, 0, buf.length)) != -1)
							fileoutputstream.write(buf, 0, len);
						} finally {
						is.close();
						}
						} finally {
						fileoutputstream.close();
						}
						continue;
					}

				}
				}
				} finally {
				jarFile.close();
				}

				// absolute path of the first extracted template entry
				return out;

			} catch (Exception e) {

				e.printStackTrace();

				return null;

			}
		}
	}
	
	/**
	 * Returns the value of the given attribute of the current application
	 * 
	 */
	public static String value(String value) {
		LyObjectId appliId = SessionBehavior.getCurrentApplication();

		// A current application must be set, and the attribute must hold a String or the cast
		// throws.
		String strAppliId = (String)appliId.getLogicalObject().getValue(value);  
		return strAppliId;
	}

	public boolean is_printFile() {
		return _printFile;
	}

	public void set_printFile(boolean file) {
		_printFile= file;
	}

	public LyProject get_rootProject() {
		return _rootProject;
	}

	public Vector<LyContext> get_listeVar() {
		return _listeVar;
	}

	/**
	 * The given vector is stored by reference, not copied.
	 */
	public void set_listeVar(Vector<LyContext> var) {
		_listeVar = var;
	}
	/**
	 * Entries are appended without a check for duplicate names. The last one put in the context
	 * wins.
	 */
	public void add_list(String name, Object obj){
		_listeVar.add( new LyContext (name, obj));
	}

	public String get_docDirectory() {
		return _docDirectory;
	}

	public boolean is_withSchema() {
		return _withSchema;
	}

	public LyController get_controller() {
		return _controller;
	}

	public String get_leonDocDir() {
		return _leonDocDir;
	}

	public void set_typeDoc(String doc) {
		_typeDoc = doc;
	}

	public void set_rootDoc(String doc) {
		_rootDoc = doc;
	}

	public void set_templateDirectory(String directory) {
		_templateDirectory = directory;
	}

	public void set_docDirectory(String directory) {
		_docDirectory = directory;
	}

	public void set_applicationId(String id) {
		_applicationId = id;
	}

	public void set_rootProject(LyProject project) {
		_rootProject = project;
	}


}
