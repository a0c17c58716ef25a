package eu.w4.ac.tools.compiler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Stack;

import leon.app.LyApplication;
import leon.info.LyClassInfo;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyTag;
import leon.info.location.LyLocation;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

public class LyCompiler
{
	//	------------------------------------------------------------------------
	//	attributes

	public static final String __VERSION = "$Id: LyCompiler.java 41408 2012-10-30 16:31:37Z jdoe $";

	// Constants used to organize code.
	public static int MAX_LINES		= 100;		// Maximum lines per generated method

	//	------------------------------------------------------------------------
	//	methods (main)

	public static void main( String[] argv )
	{
		// Options are read as system properties; the constructor reads "includes".
		if(argv.length!=2)
		{
			System.out.println("Usage : java [-D<option>=<value>]* eu.w4.ac.tools.compiler.LyCompiler <application name> <configFile.ini>");
			System.err.println("Options :");
			System.out.println("\tdestination : name of the destination directory where files are written");
			System.out.println("\tclassName : name of the java class that contains the generated code");
			System.out.println("\tpackage : name of the package to which this class belongs");
			System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
			System.out.println("\tincludes : add include files if true");
			System.exit(1);
		}
		String		destination		= System.getProperty("destination");
		String		className		= System.getProperty("className");
		String		packageName		= System.getProperty("package");
		String		copyright		= System.getProperty("copyright");
		new LyCompiler(destination,className,packageName,copyright,argv[0],argv[1]);
	}

	//	------------------------------------------------------------------------
	//	methods (protected/static)
	
	protected static String get( String value )
	{
		if(value==null)
			return "null";			
		// Backslashes must be escaped first; done later, they would also double the backslashes
		// added for newlines and quotes. Example: a"b\c becomes "a\"b\\c".
		value = LyString.replace(value, "\\", "\\\\");
		value = LyString.replace(value, "\n", "\\n");
		value = LyString.replace(value, "\"", "\\\"");
		return new StringBuilder().append("\"").append(value).append("\"").toString();
	}

	protected static String get( Object object )
	{
		return object==null?"null":get(object.toString());
	}
			
	protected static String get( Enum<?> type )
	{
		// Returns Java null here, not the text "null" that the other get overloads emit.
		if(type==null)
			return null;			
		String	name = type.getClass().getCanonicalName();
		int		dotIndex = name.lastIndexOf('.');
		// Keeps the last two segments of the canonical name. Constant X of nested enum
		// a.b.Outer.Kind gives Outer.Kind.X, and constant X of top-level a.b.Kind gives b.Kind.X.
		int		previousDotIndex = name.substring(0, dotIndex).lastIndexOf('.');
		return new StringBuilder().append(name.substring(previousDotIndex+1)).append('.').append(type.name()).toString();
	}
	
	protected static String getOId( LyTag tag )
	{
		// A null tag gives Java null, while a null id gives the text "null".
		return tag==null? null : getOId(tag.getId());
	}
	
	protected static String getOId( String id )
	{
		if(id==null)
			return "null";			
		// Colons, dots and dashes become underscores and an underscore is prepended, so ns:a.b-c
		// gives _ns_a_b_c.
		id = id.replace(':', '_');
		id = id.replace('.', '_');
		id = id.replace('-', '_');
		return new StringBuilder().append('_').append(id).toString();
	}

	protected static String getInfo( LyInfo info )
	{
		return info==null?null:new StringBuilder().append("getInfo(\"").append(info.getId()).append("\")").toString();
	}

	protected static String getInfo( LyInfo info, boolean raiseError )
	{
		// Example: getInfo(info, false) yields getInfo("id",false), with the id inserted as it is.
		return info==null?null:new StringBuilder().append("getInfo(\"").append(info.getId()).append("\",").append(raiseError).append(")").toString();
	}
	
	//	------------------------------------------------------------------------
	//	attributes (static)
	
	static String LY_STANDARD_INCLUDE = "_LyStandardInclude".intern();
	static String LEON_STANDARD_INCLUDE = "_leonStandardInclude".intern();
	static String LY_STANDARD_INCLUDE_DATA = "_LyStandardIncludeData".intern();
	static String LEON_STANDARD_INCLUDE_DATA = "_leonStandardIncludeData".intern();
	//	------------------------------------------------------------------------
	//	methods

	protected static boolean isStandard( LyInfo info )
	{
		// Ids are compared by reference, so this matches only when getId returns the same interned
		// instance as these constants; an equal but separate string does not match. Any ancestor
		// carrying one of these ids also makes the info standard.
		if( info.getId()==LY_STANDARD_INCLUDE || info.getId()==LEON_STANDARD_INCLUDE || 
			info.getId()==LY_STANDARD_INCLUDE_DATA || info.getId()==LEON_STANDARD_INCLUDE_DATA )
			return true;
		LyInfo	parent = info.getParent();
		return parent==null? false : isStandard(parent);
	}
	
	protected boolean isExtern( LyInfo info )
	{
		if(_parser.isExtern(info))
			return true;
		// An info counts as extern when the parser says so, or when it sits under another project
		// while its root project is the current one.
		if(getProject(info)==_project || info.getRootProject()!=_project)
			return false;
		return true;
	}

	protected LyProject getProject( LyInfo info )
	{
		// Walks up to the nearest enclosing project. The current project maps to itself, any other
		// project maps to its parent project, and null means there is no project above.
		if(info==_project)
			return _project;
		LyInfo	parent = info.getParent();
		if(parent instanceof LyProject)
			return (LyProject)parent;
		return parent==null?null:getProject(parent);
	}

	//	------------------------------------------------------------------------
	//	attributes (protected)
	
	protected String			_destination;
	protected String			_copyright;
	protected PrintWriter		_pw;
	protected int				_nl;
	protected int				_nm;
	protected LyApplication		_application;
	protected String			_configFile;
	protected ClassLoader		_classLoader;
	protected Hashtable<String,String>	_models;
	protected LyInfoParser		_parser;
	protected Stack<LyInclude>	_includes;
	protected LyProject			_project;
	
	//	------------------------------------------------------------------------
	//	methods (protected)

	protected void beginMethod( String method )
	{
		// Reset before the header is printed, so the header and the opening brace count toward the
		// first part.
		_nl = 0;
		_nm = 0;
		println(new StringBuilder().append("\tprotected void ").append(method).append("()").toString());
		println("\t{");
	}

	/**
	 * Splits a generated method once MAX_LINES lines have been printed. The current body ends with
	 * a call to method+N and a new method+N opens, so init chains to init1 and init1 to init2.
	 * Splits happen only where this is called, so code between two calls is never divided.
	 */
	protected void checkMethod( String method )
	{
		if(_nl<MAX_LINES)
			return;
		_nm++;
		println(new StringBuilder().append("\t\t").append(method).append(_nm).append("();").toString());
		println("\t}");
		println();
		println(new StringBuilder().append("\tprotected void ").append(method).append(_nm).append("()").toString());
		println("\t{");
		_nl = 0;
	}

	protected void endMethod()
	{
		println("\t}");		
		println();
		_nl = 0;
		_nm = 0;		
	}
	
	protected void println( String line )
	{
		_pw.println(line);
		_nl++;
	}
	
	protected void println()
	{
		_pw.println();
		_nl++;
	}

	//	------------------------------------------------------------------------
	//	methods (constructors)

	protected LyCompiler()
	{
	}
	
	public LyCompiler( String destination, String className, String packageName, String copyright, String applicationId, String configFile ) 
	{
		this(destination,className,packageName,copyright,applicationId,configFile,null);
	}

	public LyCompiler( String destination, String className, String packageName, String copyright, String applicationId, String configFile, ClassLoader classLoader ) 
	{
		_destination = destination;
		_copyright = copyright;
		_configFile = configFile;
		_classLoader = classLoader;
		_models = new Hashtable<String,String>();
		_includes = new Stack<LyInclude>();
		// Without a destination, the package path becomes a relative directory, so com.acme
		// becomes com/acme.
		if(_destination==null && packageName!=null)
			_destination = packageName.replace('.', File.separatorChar);
		if(_destination!=null)
		{
			File dir = new File(_destination);
			if(dir.exists())
			{
				if(!dir.isDirectory())
				{
					throw new IllegalArgumentException(new StringBuilder().append("Leonardi : '").append(_destination).append("' is not a directory").toString());
				}
				if(!dir.canWrite())
				{
					throw new IllegalArgumentException(new StringBuilder().append("Leonardi : '").append(_destination).append("' is not writable").toString());
				}
			} else
			{
				try
				{
					dir.mkdirs();
				} catch (SecurityException e)
				{
					e.printStackTrace();
				}
			}
		}
		// With application id com.acme.shop, the default class name is Shop and the default
		// package is the id itself. An id without dots is used whole and capitalized.
		int	pos = applicationId.lastIndexOf('.');
		if(className==null)
			className = new StringBuilder().append(Character.toUpperCase(applicationId.charAt(pos+1))).append(applicationId.substring(pos+2)).toString();
		if(packageName==null)
			packageName = applicationId;
		_application = new LyApplication(applicationId,true);
		if( classLoader!=null )
			_application.setClassLoader(classLoader);
		LyEnvironment	environment = _application.getEnvironment();
		environment.loadEnv( configFile );
		String			path		= environment.getString().expand("$LY_LEON_DIR$/leon/conf/xml/leon.xml");
		File			leonXmlFile	= new File(path);
		path		= environment.getString().expand("$LY_LEON_DIR$/leon/info/LyStandardInclude.java");
		File			standardIncludeFile	= new File(path);
		// lastModified is 0 for a missing file. A missing LyStandardInclude.java is therefore
		// always regenerated, and a missing leon.xml never triggers regeneration. Either branch
		// builds a LyInfoParser on _application for the standard include XML.
		if (leonXmlFile.lastModified() > standardIncludeFile.lastModified()) {
			path		= environment.getString().expand("$LY_LEON_DIR$/leon/conf/xml/LyStandardInclude.xml");
			writeModelFile(path,"leon.info","LyStandardInclude",true);
		} else {
			new LyInfoParser( _application, "leon/conf/xml/LyStandardInclude.xml");
		}
		// Registered so getClassName resolves includes of this XML to the existing class instead
		// of queueing it for generation.
		_models.put("leon/conf/xml/LyStandardInclude.xml", "leon.info.LyStandardInclude");
		
		path		= environment.getString().expand("$LY_LEON_DIR$/leon/conf/xml/leon_data.xml");
		leonXmlFile	= new File(path);
		path		= environment.getString().expand("$LY_LEON_DIR$/leon/info/LyStandardIncludeData.java");
		standardIncludeFile	= new File(path);
		if (leonXmlFile.lastModified() > standardIncludeFile.lastModified()) {
			path		= environment.getString().expand("$LY_LEON_DIR$/leon/conf/xml/LyStandardIncludeData.xml");
			writeModelFile(path,"leon.info","LyStandardIncludeData",true);
		} else {
			new LyInfoParser( _application, "leon/conf/xml/LyStandardIncludeData.xml");
		}
		
		_models.put("leon/conf/xml/LyStandardIncludeData.xml", "leon.info.LyStandardIncludeData");
		
		// Remove the default location
		String	defaultLocationId = _application.getDefaultLocationId();
		LyInfo	defaultLocation = _application.getInfo(defaultLocationId);
		if(defaultLocation!=null)
			_application.removeInfo(defaultLocation);
		String xmlFile = environment.getEnv("LY_PROJECT_FILE");
		// Without LY_PROJECT_FILE, only the standard includes are handled.
		if( xmlFile == null )
			return;
		// Registered before writing, so an include of the project's own XML resolves to this class
		// and is not queued.
		_models.put(xmlFile, className);
		writeModelFile(xmlFile,packageName,className,false);
		String includes =System.getProperty("includes");
		if( includes != null && includes.equalsIgnoreCase("true") )
		{
			// Writing an include can queue further includes through getClassName, so the loop runs
			// until no new ones appear. Each XML file is queued at most once, because getClassName
			// records it in _models when it queues it.
			while(!_includes.empty())
			{
				LyInclude	include = _includes.pop();
				writeIncludeFile(include);
			}
		}
		_application.close();
	}
	
	protected void writeModelFile( String xmlFile, String packageName, String className, boolean leonFile )
	{
		LyInfoParser	parser = new LyInfoParser(_application,xmlFile);
		LyObjectInfo	rootElement = (LyObjectInfo)parser.getRootElement();
		// A model without a root element produces no file and leaves _pw unchanged.
		if(rootElement==null)
			return;
		String	filename = new StringBuilder().append(className).append(".java").toString();
		if (leonFile)
		{
			// Write to $LY_LEON_DIR$/leon/info/
			LyEnvironment environment = _application.getEnvironment();
			// Standard include classes always go under $LY_LEON_DIR$/leon/info, whatever
			// _destination is.
			filename = new StringBuilder().append("$LY_LEON_DIR$/leon/info/").append(filename).toString();
			filename = environment.getString().expand(filename);
		}else if(_destination!=null)
			filename = new StringBuilder().append(_destination).append('/').append(filename).toString();
		File	file = new File(filename);
		File	bakFile = null;
		// An existing file is moved to name.bak, replacing any earlier backup, so only one
		// previous version is kept.
		if(file.exists())
		{
			bakFile = new File(new StringBuilder().append(filename).append(".bak").toString());
			if(bakFile.exists())
				bakFile.delete();
			file.renameTo(bakFile);			
		}
		System.out.println(new StringBuilder().append("LyCompiler is Writing to : ").append(file.getAbsolutePath()).toString());
		FileOutputStream	output;
		try
		{
			output = new FileOutputStream(filename);
		} catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		OutputStreamWriter	output_writer;
		try
		{
			LyEnvironment environment = _application.getEnvironment();
			String charset = environment.getCharset(null, false);
			output_writer = new OutputStreamWriter(output,charset);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return;
		}		
		BufferedWriter		output_buffer = new BufferedWriter(output_writer);
		LyEnvironment environment = _application.getEnvironment();
		environment.logInfo(new StringBuilder().append("Creating java file ").append(filename).append(" corresponding to model file ").append(xmlFile).toString());
		// All later println calls write to this writer; writeModel closes it.
		_pw = new PrintWriter(output_buffer);			
		writeModel(packageName,className,parser,leonFile);
	}
	
	protected void writeIncludeFile( LyInclude include )
	{
		LyApplication	mainApplication = _application;		
		// The choice of standard include follows the main application: a data-only main model gets
		// data-only includes.
		boolean noGui=_application.getInfo(LEON_STANDARD_INCLUDE_DATA)!=null;
		// Each include is parsed into a fresh application so its infos are not mixed with the main
		// model. The main application is restored at the end.
		_application = new LyApplication(mainApplication.getId());
		if(_classLoader!=null)
			_application.setClassLoader(_classLoader);
		LyEnvironment	environment = _application.getEnvironment();
		environment.loadEnv(_configFile);
		// Parse the standard include matching the main application
		if (noGui){
			new LyInfoParser( _application, "leon/conf/xml/LyStandardIncludeData.xml");
		}else{
			new LyInfoParser( _application, "leon/conf/xml/LyStandardInclude.xml");
		}
		
		// Remove the default location
		String	defaultLocationId = _application.getDefaultLocationId();
		LyInfo	defaultLocation = _application.getInfo(defaultLocationId);
		if(defaultLocation!=null)
			_application.removeInfo(defaultLocation);
		
		String xmlFile = include.getXmlFile();
		// getClassName recorded this class name in _models when it queued the include.
		String className = _models.get(xmlFile);
		String packageName = include.getApplicationId();
		writeModelFile(xmlFile,packageName,className,false);
		_application = mainApplication;
	}
	
	protected String getClassName( LyInclude include )
	{
		String	xmlFile = include.getXmlFile();
		// .ini includes are returned unchanged and never queued.
		if ( xmlFile.endsWith(".ini") )
		{
			return xmlFile;
		}
		String	className = _models.get(xmlFile);
		String	packageName = include.getApplicationId();
		if(className!=null)
		{
			className = new StringBuilder().append(packageName).append('.').append(className).toString();
			return className;
		}
		// With package a.b.shop, the class name is Shop. A package with no dot after position 0
		// falls back to the file name: conf/x/info/bar.xml gives class Bar in package conf.x.
		// Without "/info" in the path, the package stays the application id.
		int		pos = packageName.lastIndexOf('.');
		if(pos>0)
			className = new StringBuilder().append(Character.toUpperCase(packageName.charAt(pos+1))).append(packageName.substring(pos+2)).toString();
		else
		{
			pos = xmlFile.lastIndexOf('/');
			className = xmlFile.substring(pos+1);
			if(className.endsWith(".xml"))
				className = className.substring(0, className.length()-4);
			className = new StringBuilder().append(Character.toUpperCase(className.charAt(0))).append(className.substring(1)).toString();
			pos = xmlFile.lastIndexOf("/info");
			if(pos>0)
				packageName = xmlFile.substring(0,pos).replace('/', '.');
		}
		// Records the simple name and queues the include, so each unknown XML file is queued once.
		// The constructor writes queued includes only when includes=true.
		_models.put(xmlFile, className);
		_includes.push(include);
		if(packageName!=null)
			className = new StringBuilder().append(packageName).append('.').append(className).toString();
		return className;
	}

	protected String getClassName( LyProject project )
	{
		String	className = project.getId();
		// Only the first character is upper-cased, so project myShop gives MyShop.
		className = new StringBuilder().append(Character.toUpperCase(className.charAt(0))).append(className.substring(1)).toString();
		return className;
	}

	protected void writeModel( String packageName, String className, LyInfoParser parser, boolean leonFile )
	{
		_parser = parser;
		LyInfoList<LyInfo>		parserInfos = parser.getResults();
		// A model that holds the data standard include has no GUI: the generated class
		// then loads LyStandardIncludeData instead of LyStandardInclude.
		boolean noGui = parserInfos.getInfo(LEON_STANDARD_INCLUDE_DATA)!=null;
		println("/*");
		println(new StringBuilder().append(" * ").append(className).append(".java").toString());
		if(_copyright!=null)
		{
			println(new StringBuilder().append(" * ").append(_copyright).toString());
			println(" * All rights reserved.");
		} else
		{
			println(" * Generated by Leonardi/LyCompiler (c) 2000-2011, Example Corp.");
		}
		println(" */");
		if (leonFile){
			println("\npackage leon.info;\n");
		}
		else if (packageName!=null)
			println(new StringBuilder().append("\npackage ").append(packageName).append(";\n").toString());
		println("import leon.*;");
		println("import leon.info.*;");
		println("import leon.info.binding.*;");
		println("import leon.info.misc.*;");
		println("import leon.info.daemon.*;");
		// Location and notifier imports are emitted only when the model contains such infos. The
		// model import is emitted only when some project has models.
		if(parserInfos.getInfos(LyLocation.class).getSize()>0)
			println("import leon.info.location.*;");
		if(parserInfos.getInfos(LyNotifier.class).getSize()>0)
			println("import leon.info.notifier.*;");
		println("import leon.misc.*;");
		LyInfoList<LyProject>	projects = parserInfos.getInfos(LyProject.class);
		int		np = projects==null?0:projects.getSize();
		boolean	hasModel = false;
		for(int i=0; i<np && !hasModel; i++)
			hasModel = projects.getInfo(i).getModelsCount()>0;
		if(hasModel)
			println("import leon.info.model.*;");
		println("import leon.app.*;");
		println();
		println("@SuppressWarnings(\"unused\")");
		println(new StringBuilder().append("public class ").append(className).append(" extends LyMetaModel").toString());
		println("{");
		if (leonFile){
			println("\tpublic static final String\t\t__VERSION=\"$Id$\";\n");
		}
		println(new StringBuilder().append("\tpublic ").append(className).append("()").toString());
		println("\t{");
		println("\t}");
		println();
		println("\tpublic void load(LyApplication application)");
		println("\t{");
		// The standard include classes do not load themselves, so this guard is left out when
		// generating them.
		if (noGui&&!className.equals("LyStandardIncludeData")){
			println(new StringBuilder().append("\t\tif (application.getInfo(").append(get(LEON_STANDARD_INCLUDE_DATA)).append(")==null)").toString());	
			println("\t\t\t(new LyStandardIncludeData()).load(application);");
		}else if (!noGui&&!className.equals("LyStandardInclude")){
			println(new StringBuilder().append("\t\tif (application.getInfo(").append(get(LEON_STANDARD_INCLUDE)).append(")==null)").toString());
			println("\t\t\t(new LyStandardInclude()).load(application);");
		}
		println("\t\tsuper.load(application);");
		LyObjectInfo	rootElement = (LyObjectInfo)parser.getRootElement();
		println(new StringBuilder().append("\t\tLyObjectInfo rootElement=(LyObjectInfo)getInfo(\"").append(rootElement.getId()).append("\");").toString());
		println("\t\tsetRootElement(rootElement);");
		println("\t\tif (rootElement instanceof LyProject)");
		println("\t\t{");
		if (noGui&&!className.equals("LyStandardIncludeData")){
			println(new StringBuilder().append("\t\t\tLyProject standardInclude = (LyProject)application.getInfo(").append(get(LEON_STANDARD_INCLUDE_DATA)).append(");").toString());
		}else if (!noGui&&!className.equals("LyStandardInclude")){
			println(new StringBuilder().append("\t\t\tLyProject standardInclude = (LyProject)application.getInfo(").append(get(LEON_STANDARD_INCLUDE)).append(");").toString());
		}
		
		println("\t\t\taddProject((LyProject)rootElement, standardInclude);");
		println("\t\t}");
		println("\t}\n");

		// If we are creating LyInclude Java file, do not split file into several files.
		if(leonFile)
		{
			// A standard include is written as one class with no current project, holding every
			// info.
			_project = null;
			writeInfos(parserInfos);
			writeExtraInfos(null);
			completeInfos(parserInfos);
			completeExtraInfos(null);
			checkInfos(null);
			println("}");
			_pw.close();
			parser = null;
			return;
		}
		int		ni = parserInfos.getSize();
		for(int i=0; i<np; i++)
		{
			_project = projects.getInfo(i);
			LyInfoList<LyInfo> projectInfos = new LyInfoList<LyInfo>();
			LyInfoList<LyClassInfo> extraClassInfos = new LyInfoList<LyClassInfo>();
			for(int j=0; j<ni; j++)
			{
				LyInfo	info = parserInfos.getInfo(j);
				// The first project's class also receives every info whose root project is not
				// that project, and it collects class infos from outside that project as extra
				// infos. Each further project gets its own file with only its own infos.
				if(getProject(info)==_project || (i==0 && info.getRootProject()!=_project))
					projectInfos.addInfo(info);
				if(i==0 && info instanceof LyClassInfo && info.getRootProject()!=_project)
					extraClassInfos.addInfo((LyClassInfo)info);
			}
			if(i==0)
			{
				writeInfos(projectInfos);
				writeExtraInfos(extraClassInfos);
				completeInfos(projectInfos);
				completeExtraInfos(extraClassInfos);
				// Only the main class passes the full parser result to checkInfos; standard
				// include and project files pass null.
				checkInfos(parserInfos);
				println("}");
				// Closed before writeProjectFile replaces _pw for the next project.
				_pw.close();
			} else
				writeProjectFile(packageName,_project,projectInfos);
		}
		_parser = null;
	}

	protected String getPackage( LyInclude include )
	{
		return include.getApplicationId();
	}

	protected void writeProjectFile( String packageName, LyProject project, LyInfoList<LyInfo> infos )
	{
		String	className = getClassName(project);
		String	filename = new StringBuilder().append(className).append(".java").toString();
		if(_destination!=null)
			filename = new StringBuilder().append(_destination).append('/').append(filename).toString();
		File	file = new File(filename);
		File	bakFile = null;
		if(file.exists())
		{
			bakFile = new File(new StringBuilder().append(filename).append(".bak").toString());
			if(bakFile.exists())
				bakFile.delete();
			file.renameTo(bakFile);			
		}
		FileOutputStream	output;
		try
		{
			output = new FileOutputStream(filename);
		} catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		OutputStreamWriter	output_writer;
		try
		{
			LyEnvironment environment = _application.getEnvironment();
			String charset = environment.getCharset(null, false);			
			output_writer = new OutputStreamWriter(output,charset);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return;
		}		
		BufferedWriter		output_buffer = new BufferedWriter(output_writer);
		LyEnvironment environment = _application.getEnvironment();
		environment.logInfo(new StringBuilder().append("Creating java file ").append(filename).append(" corresponding to project ").append(project).toString());
		_pw = new PrintWriter(output_buffer);			
		println("/*");
		println(new StringBuilder().append(" * ").append(className).append(".java").toString());
		if(_copyright!=null)
		{
			println(new StringBuilder().append(" * ").append(_copyright).toString());
			println(" * All rights reserved.");
		} else
		{
			println(" * Generated by Leonardi/LyCompiler (c) 2000-2011, Example Corp.");
		}
		println(" */");
		if(packageName!=null)
			println(new StringBuilder().append("\npackage ").append(packageName).append(";\n").toString());
		println("import java.util.*;");
		println("import leon.*;");
		println("import leon.info.*;");
		println("import leon.info.binding.*;");
		println("import leon.info.daemon.*;");
		println("import leon.info.location.*;");
		println("import leon.info.notifier.*;");
		println("import leon.info.misc.*;");
		println("import leon.app.*;");
		println("import leon.misc.*;");
		println();
		println("@SuppressWarnings(\"unused\")");
		println(new StringBuilder().append("public class ").append(className).append(" extends LyMetaModel").toString());
		println("{");
		// Project classes receive the application in their constructor instead of through load.
		println(new StringBuilder().append("\tpublic ").append(className).append("(LyApplication application)").toString());
		println("\t{");
		println("\t\t_application = application;");
		println("\t}");
		println();
		writeInfos(infos);
		writeExtraInfos(null);
		completeInfos(infos);
		completeExtraInfos(null);
		checkInfos(null);		
		println("}");
		_pw.close();
	}

}
