/*
 * Turns an XML model into Java source that rebuilds the same metadata when the generated class is
 * loaded. LyInfoParser reads the model into an LyApplication, and println writes statements
 * through _pw that recreate each parsed info. The constructor first refreshes the two standard
 * include classes, then writes the class for the file named by LY_PROJECT_FILE through
 * writeModelFile and writeModel, and can then drain _includes to generate one class per referenced
 * include. Each generated class gets three passes: createInfos, built by the write* methods, which
 * only construct objects; completeInfos, built by the complete* methods, which wires references by
 * id; and checkInfos. _pw, _parser, _project and _application are reassigned for each output file.
 */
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
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyControl;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoCharType;
import leon.info.LyInfoLabel;
import leon.info.LyPath;
import leon.info.LyPreference;
import leon.info.LyRegExp;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.location.LyFileLocation;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLdapLocation;
import leon.info.location.LySqlLocation;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import java.util.Enumeration;
import leon.info.LyArrayFieldInfo;
import leon.info.LyCompoundAction;
import leon.info.LyDateFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilterCriterion;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySortCriterion;
import leon.info.LyTabAction;
import leon.info.LyTextFieldInfo;
import leon.info.misc.LyData;
import java.util.BitSet;
import java.util.Vector;
import leon.data.LyFieldInfoValue;
import leon.info.LyBitSet;
import leon.info.LyInfoCache;
import leon.info.LyInfoTokens;
import leon.info.LyRule;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyClassInfoBinding;
import leon.info.binding.LyLdapClassBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.model.LyModel;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfoImport;
import leon.info.LyInfoDataList;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.misc.LyFieldBean;
import leon.info.LyChoiceItem;
import leon.info.binding.LyFieldInfoBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyLdapFieldBinding;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.misc.LyActionResource;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameter;
import leon.info.misc.LyParameterDecl;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyStep;
import leon.info.misc.LyArgument;
import leon.info.misc.LyFormat;
import leon.info.misc.LyFormula;

/**
 * Generation runs entirely inside the constructor, so creating an instance writes the files. Every
 * step is a protected method, so a subclass can change how one kind of info is printed without
 * rewriting the pass order.
 */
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
		// Exactly two positional arguments are accepted: the application id and the configuration
		// file. Every other setting comes from -D system properties, and the includes property is
		// read later by the constructor, not here.
		if(argv.length!=2)
		{
			System.out.println("Usage : java [-D<option>=<value>]* eu.w4.ac.tools.compiler.LyCompiler <application name> <configFile.ini>");
			System.err.println("Options :");
			System.out.println("\tdestination : name of the destination directory where files are written");
			System.out.println("\tclassName : name of the java class that contains the generated code");
			System.out.println("\tpackage : name of the package to which this class belongs");
			System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
			System.out.println("\tincludes : add include files if true");
			// Exit status 1 means wrong usage. The option lines above are split between stdout and
			// stderr.
			System.exit(1);
		}
		// Each property may be absent. The constructor derives the destination from the package,
		// and derives the class name and package from the application id.
		String		destination		= System.getProperty("destination");
		String		className		= System.getProperty("className");
		String		packageName		= System.getProperty("package");
		String		copyright		= System.getProperty("copyright");
		// The instance is not kept, because construction already performs the whole generation.
		new LyCompiler(destination,className,packageName,copyright,argv[0],argv[1]);
	}

	//	------------------------------------------------------------------------
	//	methods (protected/static)
	
	protected static String get( String value )
	{
		// Turns a value into a quoted Java string literal for the generated source. A null value
		// becomes the bare word null, so it can stand directly as a constructor or setter
		// argument.
		if(value==null)
			return "null";			
		// Backslashes are escaped before newlines and quotes. Doing it later would double the
		// backslashes those two replacements insert. Example: the text a"b\c becomes "a\"b\\c"
		// with surrounding quotes. Only backslash, newline and double quote are escaped.
		value = LyString.replace(value, "\\", "\\\\");
		value = LyString.replace(value, "\n", "\\n");
		value = LyString.replace(value, "\"", "\\\"");
		return new StringBuilder().append("\"").append(value).append("\"").toString();
	}

	/**
	 * Any other object is quoted through its toString. Numbers and flags passed here therefore
	 * appear in the generated code as string literals, not as typed constants.
	 */
	protected static String get( Object object )
	{
		return object==null?"null":get(object.toString());
	}
			
	/**
	 * Renders an enum constant as source text qualified by its enclosing class. A constant X of
	 * the nested enum leon.info.LyFilter.Type is written as LyFilter.Type.X.
	 */
	protected static String get( Enum<?> type )
	{
		// Unlike get(String), this returns Java null. Once concatenated into a generated line it
		// still prints as null, so callers get the same text either way.
		if(type==null)
			return null;			
		// dotIndex is the last dot, in front of the enum's simple name. previousDotIndex is the
		// one before it, in front of the outer class. The substring therefore keeps only
		// Outer.Enum, which compiles only because the generated files import the leon packages
		// these enums live in.
		String	name = type.getClass().getCanonicalName();
		int		dotIndex = name.lastIndexOf('.');
		int		previousDotIndex = name.substring(0, dotIndex).lastIndexOf('.');
		return new StringBuilder().append(name.substring(previousDotIndex+1)).append('.').append(type.name()).toString();
	}
	
	/**
	 * Local variable name used in generated code for a tag. A null tag gives Java null.
	 */
	protected static String getOId( LyTag tag )
	{
		return tag==null? null : getOId(tag.getId());
	}
	
	/**
	 * Makes an id usable as a Java identifier: colon, dot and hyphen become underscores, and a
	 * leading underscore is added, which also keeps ids that start with a digit legal. Example:
	 * crm.client-list becomes _crm_client_list. Other characters are kept as they are.
	 */
	protected static String getOId( String id )
	{
		// A null id yields the text null rather than an identifier.
		if(id==null)
			return "null";			
		id = id.replace(':', '_');
		id = id.replace('.', '_');
		id = id.replace('-', '_');
		return new StringBuilder().append('_').append(id).toString();
	}

	/**
	 * Produces the source expression getInfo("id"). Generated code uses it to find an info by id
	 * at load time, so references between infos do not depend on a local variable being in scope.
	 * The id is inserted without escaping, and a null info gives Java null, which prints as null.
	 */
	protected static String getInfo( LyInfo info )
	{
		return info==null?null:new StringBuilder().append("getInfo(\"").append(info.getId()).append("\")").toString();
	}

	/**
	 * Same lookup with an explicit raiseError argument. Writers pass false where the info may not
	 * exist yet, for example in writeLocation and writeNotifier, which create the object when the
	 * lookup returns null.
	 */
	protected static String getInfo( LyInfo info, boolean raiseError )
	{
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
		// The four standard include ids were interned, so == works here. It still holds only for
		// ids that are themselves interned strings.
		if( info.getId()==LY_STANDARD_INCLUDE || info.getId()==LEON_STANDARD_INCLUDE || 
			info.getId()==LY_STANDARD_INCLUDE_DATA || info.getId()==LEON_STANDARD_INCLUDE_DATA )
			return true;
		// Walks up the parent chain. An info counts as standard when any ancestor is one of the
		// standard include roots.
		LyInfo	parent = info.getParent();
		return parent==null? false : isStandard(parent);
	}
	
	/**
	 * Decides whether the class being generated only references an info instead of defining it.
	 * Write methods then print a placeholder or nothing at all, and complete methods stop after
	 * the naming attributes.
	 */
	protected boolean isExtern( LyInfo info )
	{
		// The parser's own extern flag takes precedence over the project test below.
		if(_parser.isExtern(info))
			return true;
		// An info that belongs to the current project, or whose root project is some other
		// project, is defined here. What remains is an info inside a project nested below the
		// current one, which that project's own class defines. With _project null, only the parser
		// flag can make an info extern.
		if(getProject(info)==_project || info.getRootProject()!=_project)
			return false;
		return true;
	}

	/**
	 * Returns _project when given it. Otherwise returns the nearest ancestor that is an LyProject,
	 * or null when no ancestor is a project.
	 */
	protected LyProject getProject( LyInfo info )
	{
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
	/**
	 * Writer of the file currently being generated. writeModelFile and writeProjectFile replace
	 * it, and it is closed when the class body is finished.
	 */
	protected PrintWriter		_pw;
	/**
	 * Number of lines printed into the current generated method, compared with MAX_LINES by
	 * checkMethod.
	 */
	protected int				_nl;
	/**
	 * Suffix of the latest continuation method. createInfos is followed by createInfos1,
	 * createInfos2 and so on.
	 */
	protected int				_nm;
	/**
	 * Application that receives the parsed infos. writeIncludeFile swaps it for a fresh one while
	 * an include is generated.
	 */
	protected LyApplication		_application;
	/**
	 * Configuration path, kept so writeIncludeFile can load the same environment into its fresh
	 * application.
	 */
	protected String			_configFile;
	/**
	 * Optional class loader given to every LyApplication created here. When null, the
	 * application's own default is kept.
	 */
	protected ClassLoader		_classLoader;
	/**
	 * Maps a model XML path to the simple class name generated for it. The constructor and
	 * getClassName fill it, and writeIncludeFile reads it.
	 */
	protected Hashtable<String,String>	_models;
	/**
	 * Parser of the model being written. Complete methods use its result list to tell whether an
	 * info was defined by this model or only reached through references.
	 */
	protected LyInfoParser		_parser;
	/**
	 * Includes met while writing a model whose classes still need generating. getClassName pushes
	 * onto it and the constructor pops from it.
	 */
	protected Stack<LyInclude>	_includes;
	/**
	 * Project whose class is being written. Infos of other projects are delegated to their own
	 * generated classes, and null means every info goes into one class.
	 */
	protected LyProject			_project;
	
	//	------------------------------------------------------------------------
	//	methods (protected)

	protected void beginMethod( String method )
	{
		// Starts a generated protected no-argument method. Both counters restart, so its first
		// continuation is numbered 1.
		_nl = 0;
		_nm = 0;
		println(new StringBuilder().append("\tprotected void ").append(method).append("()").toString());
		println("\t{");
	}

	protected void checkMethod( String method )
	{
		// No split happens until the budget is reached. This runs only before each info, so the
		// lines for one info, which declare and use their own locals, always stay inside one
		// generated method.
		if(_nl<MAX_LINES)
			return;
		// Ends the current piece with a call to the next piece and opens that piece. Example: with
		// MAX_LINES at 100, createInfos ends with createInfos1(); once createInfos1 fills up, it
		// ends with createInfos2(). Each piece calls the next as its last statement, so the pieces
		// run in their original order.
		_nm++;
		println(new StringBuilder().append("\t\t").append(method).append(_nm).append("();").toString());
		println("\t}");
		println();
		println(new StringBuilder().append("\tprotected void ").append(method).append(_nm).append("()").toString());
		println("\t{");
		// The closing and opening lines just printed were counted by println, so the count is
		// reset only after them.
		_nl = 0;
	}

	protected void endMethod()
	{
		// Closes the method and resets both counters for the next beginMethod.
		println("\t}");		
		println();
		_nl = 0;
		_nm = 0;		
	}
	
	protected void println( String line )
	{
		// Every counted generated line must go through these two methods so _nl stays accurate.
		// Direct _pw.print calls elsewhere only add indentation and are not counted.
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
		// Delegates with a null class loader.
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
		// Without an explicit destination, files go to a directory path built from the package.
		// Example: com.acme becomes com/acme relative to the working directory.
		if(_destination==null && packageName!=null)
			_destination = packageName.replace('.', File.separatorChar);
		// An existing destination must be a writable directory, otherwise an
		// IllegalArgumentException is thrown. A missing one is created, and a SecurityException
		// from that is only printed.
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
		// pos is -1 when the application id has no dot, so the class name below then comes from
		// the whole id.
		int	pos = applicationId.lastIndexOf('.');
		if(className==null)
			className = new StringBuilder().append(Character.toUpperCase(applicationId.charAt(pos+1))).append(applicationId.substring(pos+2)).toString();
		if(packageName==null)
			packageName = applicationId;
		_application = new LyApplication(applicationId,true);
		if( classLoader!=null )
			_application.setClassLoader(classLoader);
		// The configuration is loaded before any path is built, because expand() substitutes
		// variables such as LY_LEON_DIR from it.
		LyEnvironment	environment = _application.getEnvironment();
		environment.loadEnv( configFile );
		String			path		= environment.getString().expand("$LY_LEON_DIR$/leon/conf/xml/leon.xml");
		File			leonXmlFile	= new File(path);
		path		= environment.getString().expand("$LY_LEON_DIR$/leon/info/LyStandardInclude.java");
		File			standardIncludeFile	= new File(path);
		// The standard include class is regenerated only when leon.xml is newer than its Java
		// file. A missing Java file reports lastModified 0 and is therefore regenerated. Otherwise
		// the XML is only parsed, so the standard infos are still in the application before the
		// project model is read.
		if (leonXmlFile.lastModified() > standardIncludeFile.lastModified()) {
			path		= environment.getString().expand("$LY_LEON_DIR$/leon/conf/xml/LyStandardInclude.xml");
			// The true flag makes writeModelFile write into the leon/info directory, and
			// writeModel use package leon.info and a single class.
			writeModelFile(path,"leon.info","LyStandardInclude",true);
		} else {
			new LyInfoParser( _application, "leon/conf/xml/LyStandardInclude.xml");
		}
		// Registering the class name lets an include of this XML resolve to the existing class
		// instead of being queued for generation.
		_models.put("leon/conf/xml/LyStandardInclude.xml", "leon.info.LyStandardInclude");
		
		path		= environment.getString().expand("$LY_LEON_DIR$/leon/conf/xml/leon_data.xml");
		leonXmlFile	= new File(path);
		path		= environment.getString().expand("$LY_LEON_DIR$/leon/info/LyStandardIncludeData.java");
		standardIncludeFile	= new File(path);
		// Same refresh rule for the data-only standard include, which the generated classes load
		// when a model has no GUI part.
		if (leonXmlFile.lastModified() > standardIncludeFile.lastModified()) {
			path		= environment.getString().expand("$LY_LEON_DIR$/leon/conf/xml/LyStandardIncludeData.xml");
			writeModelFile(path,"leon.info","LyStandardIncludeData",true);
		} else {
			new LyInfoParser( _application, "leon/conf/xml/LyStandardIncludeData.xml");
		}
		
		_models.put("leon/conf/xml/LyStandardIncludeData.xml", "leon.info.LyStandardIncludeData");
		
		// Remove the default location
		String	defaultLocationId = _application.getDefaultLocationId();
		// Whatever the default location id refers to is dropped before the project model is
		// parsed; if nothing is registered under that id, this step is skipped. completeProject
		// later writes the default location only when the model itself defined it.
		LyInfo	defaultLocation = _application.getInfo(defaultLocationId);
		if(defaultLocation!=null)
			_application.removeInfo(defaultLocation);
		String xmlFile = environment.getEnv("LY_PROJECT_FILE");
		// Without LY_PROJECT_FILE only the standard includes are handled, and the application is
		// left open.
		if( xmlFile == null )
			return;
		// Registered before writing, so an include that points back to this file resolves to this
		// class instead of being queued.
		_models.put(xmlFile, className);
		// Writing the model can push includes onto _includes, through writeInclude and
		// getClassName.
		writeModelFile(xmlFile,packageName,className,false);
		String includes =System.getProperty("includes");
		// Include classes are generated only when -Dincludes=true is given, compared without
		// regard to case.
		if( includes != null && includes.equalsIgnoreCase("true") )
		{
			// Writing an include can push further includes, so the loop runs until the stack stays
			// empty. getClassName pushes an XML path only if it is not yet in _models, so each
			// file is queued at most once and cycles end.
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
		// Parsing registers the model's infos in the current _application as a side effect.
		LyInfoParser	parser = new LyInfoParser(_application,xmlFile);
		LyObjectInfo	rootElement = (LyObjectInfo)parser.getRootElement();
		// A model without a root element produces no file.
		if(rootElement==null)
			return;
		String	filename = new StringBuilder().append(className).append(".java").toString();
		// Standard include classes go to leon/info under LY_LEON_DIR. Other classes go to the
		// destination directory, or to the working directory when none is set.
		if (leonFile)
		{
			// Write to $LY_LEON_DIR$/leon/info/
			LyEnvironment environment = _application.getEnvironment();
			filename = new StringBuilder().append("$LY_LEON_DIR$/leon/info/").append(filename).toString();
			filename = environment.getString().expand(filename);
		}else if(_destination!=null)
			filename = new StringBuilder().append(_destination).append('/').append(filename).toString();
		File	file = new File(filename);
		File	bakFile = null;
		// An existing file is renamed to name.java.bak, replacing any older backup. The result of
		// renameTo is not checked.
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
			// If the file cannot be opened, the error is printed and this model is skipped without
			// an exception, so the caller carries on.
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
			// The output charset comes from the environment, so generated sources use the
			// configured encoding.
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
		// From here on println writes into this file, and writeModel closes it when the class body
		// is done.
		_pw = new PrintWriter(output_buffer);			
		writeModel(packageName,className,parser,leonFile);
	}
	
	protected void writeIncludeFile( LyInclude include )
	{
		// The main application is kept aside and restored at the end. The include is parsed into a
		// fresh application with the same id, so its infos do not mix with the main model's.
		LyApplication	mainApplication = _application;		
		// The include class gets the same standard include variant as the main model: the
		// data-only one when the main application holds it.
		boolean noGui=_application.getInfo(LEON_STANDARD_INCLUDE_DATA)!=null;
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
		// As in the constructor, the default location is removed from the fresh application before
		// the include model is parsed.
		LyInfo	defaultLocation = _application.getInfo(defaultLocationId);
		if(defaultLocation!=null)
			_application.removeInfo(defaultLocation);
		
		String xmlFile = include.getXmlFile();
		// The class name was registered by getClassName when writeInclude met this include. The
		// include's application id becomes the package.
		String className = _models.get(xmlFile);
		String packageName = include.getApplicationId();
		writeModelFile(xmlFile,packageName,className,false);
		_application = mainApplication;
	}
	
	protected String getClassName( LyInclude include )
	{
		String	xmlFile = include.getXmlFile();
		// An include pointing to a .ini file is referenced by its path as is; no class is
		// generated or queued for it.
		if ( xmlFile.endsWith(".ini") )
		{
			return xmlFile;
		}
		String	className = _models.get(xmlFile);
		String	packageName = include.getApplicationId();
		// An XML file already known needs no queueing. The result is the package and simple class
		// name joined by a dot.
		if(className!=null)
		{
			className = new StringBuilder().append(packageName).append('.').append(className).toString();
			return className;
		}
		// When the application id contains a dot past its first character, the class name is its
		// capitalized last segment. Example: org.demo.crm gives org.demo.crm.Crm.
		int		pos = packageName.lastIndexOf('.');
		if(pos>0)
			className = new StringBuilder().append(Character.toUpperCase(packageName.charAt(pos+1))).append(packageName.substring(pos+2)).toString();
		else
		{
			// Otherwise the file name without .xml is capitalized. The path before /info, with
			// slashes turned into dots, becomes the package. Example: apps/crm/info/contacts.xml
			// with id crm gives apps.crm.Contacts.
			pos = xmlFile.lastIndexOf('/');
			className = xmlFile.substring(pos+1);
			if(className.endsWith(".xml"))
				className = className.substring(0, className.length()-4);
			className = new StringBuilder().append(Character.toUpperCase(className.charAt(0))).append(className.substring(1)).toString();
			pos = xmlFile.lastIndexOf("/info");
			// If the path has no /info segment, the application id stays the package.
			if(pos>0)
				packageName = xmlFile.substring(0,pos).replace('/', '.');
		}
		// Registering the name and then pushing the include means each new XML file is queued
		// exactly once for the constructor to generate.
		_models.put(xmlFile, className);
		_includes.push(include);
		if(packageName!=null)
			className = new StringBuilder().append(packageName).append('.').append(className).toString();
		return className;
	}

	protected String getClassName( LyProject project )
	{
		// Capitalizes the project id, so sales becomes Sales. The same name is used for the
		// project's file and for the delegating calls in the main class.
		String	className = project.getId();
		className = new StringBuilder().append(Character.toUpperCase(className.charAt(0))).append(className.substring(1)).toString();
		return className;
	}

	/**
	 * Writes the whole class for one parsed model into _pw. The class gets a header, imports and a
	 * load method, then the passes. Infos are routed to the main class or to per-project classes
	 * according to their project.
	 */
	protected void writeModel( String packageName, String className, LyInfoParser parser, boolean leonFile )
	{
		_parser = parser;
		// Results are in parser order. Each pass keeps that order within one info type.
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
		// Standard include classes are always in leon.info. Other classes get a package line only
		// when a package is known.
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
		// The location and notifier imports are printed only when the model has such infos. The
		// model import is printed only when some project declares models.
		if(parserInfos.getInfos(LyLocation.class).getSize()>0)
			println("import leon.info.location.*;");
		if(parserInfos.getInfos(LyNotifier.class).getSize()>0)
			println("import leon.info.notifier.*;");
		println("import leon.misc.*;");
		LyInfoList<LyProject>	projects = parserInfos.getInfos(LyProject.class);
		int		np = projects==null?0:projects.getSize();
		boolean	hasModel = false;
		// The loop stops at the first project that has models.
		for(int i=0; i<np && !hasModel; i++)
			hasModel = projects.getInfo(i).getModelsCount()>0;
		if(hasModel)
			println("import leon.info.model.*;");
		println("import leon.app.*;");
		println();
		// Generated methods declare locals for every info even when they are never read, hence the
		// annotation.
		println("@SuppressWarnings(\"unused\")");
		// The generated class extends LyMetaModel. The printed statements call unqualified helpers
		// such as newClassInfo, setParent and getInfo, which must come from that base class.
		println(new StringBuilder().append("public class ").append(className).append(" extends LyMetaModel").toString());
		println("{");
		if (leonFile){
			println("\tpublic static final String\t\t__VERSION=\"$Id$\";\n");
		}
		println(new StringBuilder().append("\tpublic ").append(className).append("()").toString());
		println("\t{");
		println("\t}");
		println();
		// The generated load first makes sure the matching standard include is in the application,
		// loading it only if its id is missing. It then calls super.load, looks up the root
		// element by id, and adds a project root together with the standard include project.
		println("\tpublic void load(LyApplication application)");
		println("\t{");
		// The data-only include is chosen when this model itself contains it. The branch is
		// skipped inside the standard include classes themselves, which would otherwise load
		// themselves.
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
			// With _project null, isExtern falls back to the parser flag and no project is
			// delegated, so every info lands in this single class.
			_project = null;
			// Pass order is fixed: construct all infos, write the empty extra method, wire
			// references, then checks. The generated createInfos and completeInfos call
			// writeExtraInfos, completeExtraInfos and checkInfos, so all of them must be written.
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
			// The first project forms the main class, and each later project gets its own class.
			_project = projects.getInfo(i);
			LyInfoList<LyInfo> projectInfos = new LyInfoList<LyInfo>();
			LyInfoList<LyClassInfo> extraClassInfos = new LyInfoList<LyClassInfo>();
			for(int j=0; j<ni; j++)
			{
				LyInfo	info = parserInfos.getInfo(j);
				// An info goes into a project's class when that project is its nearest enclosing
				// project. The main class also takes every info whose root project is not the
				// first project.
				if(getProject(info)==_project || (i==0 && info.getRootProject()!=_project))
					projectInfos.addInfo(info);
				// Class infos from other root projects are collected, so the main class can attach
				// the actions this model adds to them.
				if(i==0 && info instanceof LyClassInfo && info.getRootProject()!=_project)
					extraClassInfos.addInfo((LyClassInfo)info);
			}
			if(i==0)
			{
				writeInfos(projectInfos);
				writeExtraInfos(extraClassInfos);
				completeInfos(projectInfos);
				completeExtraInfos(extraClassInfos);
				// Only the main class receives route checks, and they cover every parsed info.
				checkInfos(parserInfos);
				println("}");
				// The main file is closed while i is 0, before writeProjectFile assigns a new _pw
				// for the next project.
				_pw.close();
			} else
				writeProjectFile(packageName,_project,projectInfos);
		}
		if(np==0)
		{
			// Without any project, every info is written into the main class.
			_project = null;
			// Without any project, the passes and route checks run over all parsed infos in the
			// main class.
			writeInfos(parserInfos);
			writeExtraInfos(null);
			completeInfos(parserInfos);
			completeExtraInfos(null);
			checkInfos(parserInfos);
			println("}");
			_pw.close();
		}
		_parser = null;
	}

	protected String getPackage( LyInclude include )
	{
		// Package of an include's class: the include's application id, the same value
		// writeIncludeFile uses.
		return include.getApplicationId();
	}

	/**
	 * Writes the class for one non-main project. It follows writeModelFile's file handling but
	 * uses a constructor taking the application and has no load method, because the main class
	 * creates it with new Name(_application).
	 */
	protected void writeProjectFile( String packageName, LyProject project, LyInfoList<LyInfo> infos )
	{
		// The file name follows the project id through getClassName(LyProject).
		String	className = getClassName(project);
		String	filename = new StringBuilder().append(className).append(".java").toString();
		if(_destination!=null)
			filename = new StringBuilder().append(_destination).append('/').append(filename).toString();
		File	file = new File(filename);
		File	bakFile = null;
		// Same backup rule as writeModelFile: an existing file moves to .bak.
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
		println(new StringBuilder().append("\tpublic ").append(className).append("(LyApplication application)").toString());
		println("\t{");
		// The stored application is what the generated getInfo lookups and setApplication calls
		// use inside this class.
		println("\t\t_application = application;");
		println("\t}");
		println();
		// Same pass order as the main class. The extra and check methods get no infos, so
		// writeExtraInfos, completeExtraInfos and checkInfos produce empty methods here.
		writeInfos(infos);
		writeExtraInfos(null);
		completeInfos(infos);
		completeExtraInfos(null);
		checkInfos(null);		
		println("}");
		_pw.close();
	}

	/**
	 * Builds the generated createInfos chain. Each info's construction statements are printed in
	 * list order, and checkMethod splits the chain before any info once the line budget is
	 * reached.
	 */
	protected void writeInfos(LyInfoList<? extends LyInfo> infos) {
		int n = infos.getSize();

		beginMethod("createInfos");

		for (int i = 0; i < n; i++) {
			checkMethod("createInfos");
			LyInfo info = infos.getInfo(i);

			// Dispatch uses the runtime type. LyPath is tested before LyRoute, so paths, which are
			// also routes (see completeRoutes), reach writePath. An info of a type not listed
			// produces no statement.
			if (info instanceof LyAction)
				writeAction((LyAction) info);
			else if (info instanceof LyChartInfo)
				writeChartInfo((LyChartInfo) info);
			else if (info instanceof LyInfoCharType)
				writeCharType((LyInfoCharType) info);
			else if (info instanceof LyChoiceOption)
				writeChoiceOption((LyChoiceOption) info);
			else if (info instanceof LyChoiceOptionGroup)
				writeChoiceOptionGroup((LyChoiceOptionGroup) info);
			else if (info instanceof LyClassInfo)
				writeClassInfo((LyClassInfo) info);
			else if (info instanceof LyControl)
				writeControl((LyControl) info);
			else if (info instanceof LyFieldInfo)
				writeFieldInfo((LyFieldInfo) info);
			else if (info instanceof LyFieldGroup)
				writeFieldGroup((LyFieldGroup) info);
			else if (info instanceof LyFieldTab)
				writeFieldTab((LyFieldTab) info);
			else if (info instanceof LyFilter)
				writeFilter((LyFilter) info);
			else if (info instanceof LyInclude)
				writeInclude((LyInclude) info);
			else if (info instanceof LyInfoLabel)
				writeLabel((LyInfoLabel) info);
			else if (info instanceof LyLocation)
				writeLocation((LyLocation) info);
			else if (info instanceof LyNotifier)
				writeNotifier((LyNotifier) info);
			else if (info instanceof LyPath)
				writePath((LyPath) info);
			else if (info instanceof LyProject)
				writeProject((LyProject) info);
			else if (info instanceof LyRegExp)
				writeRegExp((LyRegExp) info);
			else if (info instanceof LyRoute)
				writeRoute((LyRoute) info);
			else if (info instanceof LySort)
				writeSort((LySort) info);
			else if (info instanceof LyUnit)
				writeUnit((LyUnit) info);
			else if (info instanceof LyUnits)
				writeUnits((LyUnits) info);
			else if (info instanceof LyPreference)
				writePreference((LyPreference) info);
		}
		// The last piece of the createInfos chain calls writeExtraInfos, so that method must be
		// generated in the same class.
		println("\t\twriteExtraInfos();");
		endMethod();
	}

	protected void writeExtraInfos(LyInfoList<?> infos) {
		// Emits an empty writeExtraInfos method whatever list is passed. It exists so the call at
		// the end of createInfos resolves.
		beginMethod("writeExtraInfos");
		endMethod();
	}

	protected void completeInfos(LyInfoList<LyInfo> infos) {
		// Only the project list is needed to decide which project classes to delegate to.
		LyInfoList<LyProject> infoProject = infos.getInfos(LyProject.class);

		beginMethod("completeInfos");

		int n = infoProject.getSize();
		for (int i = 0; i < n; i++) {
			// In a split model, each other project's class completes its own infos first. Nothing
			// is delegated when _project is null.
			if (_project != null && infoProject.getInfo(i) != _project) {
				String projectClassName = getClassName(infoProject.getInfo(i));
				println("\t\t(new " + projectClassName
						+ "(_application)).completeInfos();");
			}
		}
		// These calls run in the listed order at load time: units and unit lists before field
		// infos, preferences after extra infos, and checkInfos last. The generation order below
		// differs, but that only changes where each method appears in the file.
		println("\t\tcompleteActions();");
		println("\t\tcompleteChartInfos();");
		println("\t\tcompleteChartTypes();");
		println("\t\tcompleteChoiceOptions();");
		println("\t\tcompleteChoiceOptionGroups();");
		println("\t\tcompleteClassInfos();");
		println("\t\tcompleteControls();");
		println("\t\tcompleteUnits();");
		println("\t\tcompleteUnitsList();");
		println("\t\tcompleteFieldInfos();");
		println("\t\tcompleteFieldGroups();");
		println("\t\tcompleteFieldTabs();");
		println("\t\tcompleteFilters();");
		println("\t\tcompleteLabels();");
		println("\t\tcompleteLocations();");
		println("\t\tcompleteNotifiers();");
		println("\t\tcompleteProjects();");
		println("\t\tcompleteRegExps();");
		println("\t\tcompleteRoutes();");
		println("\t\tcompleteSorts();");
		println("\t\tcompleteExtraInfos();");
		println("\t\tcompletePreferences();");
		println("\t\tcheckInfos();");

		endMethod();

		// Each call generates exactly one method chain named in the list above. Every name called
		// must be generated, or the class does not compile.
		completeActions(infos.getInfos(LyAction.class));
		completeChartInfos(infos.getInfos(LyChartInfo.class));
		completeChartTypes(infos.getInfos(LyInfoCharType.class));
		completeChoiceOptions(infos.getInfos(LyChoiceOption.class));
		completeChoiceOptionGroups(infos.getInfos(LyChoiceOptionGroup.class));
		completeClassInfos(infos.getInfos(LyClassInfo.class));
		completeControls(infos.getInfos(LyControl.class));
		completeFieldInfos(infos.getInfos(LyFieldInfo.class));
		completeFieldGroups(infos.getInfos(LyFieldGroup.class));
		completeFieldTabs(infos.getInfos(LyFieldTab.class));
		completeFilters(infos.getInfos(LyFilter.class));
		completeLabels(infos.getInfos(LyInfoLabel.class));
		completeLocations(infos.getInfos(LyLocation.class));
		completeNotifiers(infos.getInfos(LyNotifier.class));
		completeProjects(infos.getInfos(LyProject.class));
		completeRegExps(infos.getInfos(LyRegExp.class));
		completeRoutes(infos.getInfos(LyRoute.class));
		completeSorts(infos.getInfos(LySort.class));
		completeUnits(infos.getInfos(LyUnit.class));
		completeUnitsList(infos.getInfos(LyUnits.class));
		completePreferences(infos.getInfos(LyPreference.class));
	}

	/**
	 * Every list-level complete method below has the same shape: one generated method named after
	 * the list, split before each info as needed, holding the wiring for every info of that type.
	 */
	protected void completeActions(LyInfoList<LyAction> infos) {
		int n = infos.getSize();

		beginMethod("completeActions");

		for (int i = 0; i < n; i++) {
			checkMethod("completeActions");
			LyAction info = infos.getInfo(i);
			completeAction(info);
		}

		endMethod();
	}

	protected void completeChartInfos(LyInfoList<LyChartInfo> infos) {
		int n = infos.getSize();

		beginMethod("completeChartInfos");

		for (int i = 0; i < n; i++) {
			checkMethod("completeChartInfos");
			LyChartInfo info = infos.getInfo(i);
			completeChartInfo(info);
		}

		endMethod();
	}

	protected void completeChartTypes(LyInfoList<LyInfoCharType> infos) {
		int n = infos.getSize();

		beginMethod("completeChartTypes");

		for (int i = 0; i < n; i++) {
			checkMethod("completeChartTypes");
			LyInfoCharType info = infos.getInfo(i);
			completeCharType(info);
		}

		endMethod();
	}

	protected void completeChoiceOptions(LyInfoList<LyChoiceOption> infos) {
		int n = infos.getSize();

		beginMethod("completeChoiceOptions");

		for (int i = 0; i < n; i++) {
			checkMethod("completeChoiceOptions");
			LyChoiceOption info = infos.getInfo(i);
			completeChoiceOption(info);
		}

		endMethod();
	}

	protected void completeChoiceOptionGroups(
			LyInfoList<LyChoiceOptionGroup> infos) {
		int n = infos.getSize();

		beginMethod("completeChoiceOptionGroups");

		for (int i = 0; i < n; i++) {
			checkMethod("completeChoiceOptionGroups");
			LyChoiceOptionGroup info = infos.getInfo(i);
			completeChoiceOptionGroup(info);
		}

		endMethod();
	}

	protected void completeClassInfos(LyInfoList<LyClassInfo> infos) {
		int n = infos.getSize();

		beginMethod("completeClassInfos");

		for (int i = 0; i < n; i++) {
			checkMethod("completeClassInfos");
			LyClassInfo info = infos.getInfo(i);
			completeClassInfo(info);
		}

		endMethod();
	}

	protected void completeExtraInfos(LyInfoList<LyClassInfo> infos) {
		// A null list, as passed for project and standard include classes, yields an empty
		// completeExtraInfos method.
		int n = infos == null ? 0 : infos.getSize();

		beginMethod("completeExtraInfos");

		for (int i = 0; i < n; i++) {
			checkMethod("completeExtraInfos");
			LyClassInfo info = infos.getInfo(i);
			completeExtraClassInfo(info);
		}

		endMethod();
	}

	protected void completeControls(LyInfoList<LyControl> infos) {
		int n = infos.getSize();

		beginMethod("completeControls");

		for (int i = 0; i < n; i++) {
			checkMethod("completeControls");
			LyControl info = infos.getInfo(i);
			completeControl(info);
		}

		endMethod();
	}

	protected void completeFieldInfos(LyInfoList<LyFieldInfo> infos) {
		int n = infos.getSize();
		int i;

		beginMethod("completeFieldInfos");

		for (i = 0; i < n; i++) {
			checkMethod("completeFieldInfos");
			LyFieldInfo info = infos.getInfo(i);
			completeFieldInfo(info);
		}

		// The last piece of completeFieldInfos calls checkFieldInfos, so the checks run only after
		// every field has been wired.
		println("\t\tcheckFieldInfos();");
		endMethod();

		// checkFieldInfos has no split check, so it stays one method however many fields it holds.
		// Only choice and struct fields get a check call.
		beginMethod("checkFieldInfos");

		for (i = 0; i < n; i++) {
			LyFieldInfo info = infos.getInfo(i);

			if (info instanceof LyChoiceFieldInfo) {
				println("\t\tcheck((LyChoiceFieldInfo)" + getInfo(info) + ",null);");
			} else if (info instanceof LyStructFieldInfo) {
				println("\t\tcheck((LyStructFieldInfo)" + getInfo(info) + ",null);");
			}
		}

		endMethod();
	}

	protected void completeFieldGroups(LyInfoList<LyFieldGroup> infos) {
		int n = infos.getSize();

		beginMethod("completeFieldGroups");

		for (int i = 0; i < n; i++) {
			checkMethod("completeFieldGroups");
			LyFieldGroup info = infos.getInfo(i);
			completeFieldGroup(info);
		}

		endMethod();
	}

	protected void completeFieldTabs(LyInfoList<LyFieldTab> infos) {
		int n = infos.getSize();

		beginMethod("completeFieldTabs");

		for (int i = 0; i < n; i++) {
			checkMethod("completeFieldTabs");
			LyFieldTab info = infos.getInfo(i);
			completeFieldTab(info);
		}

		endMethod();
	}

	protected void completeFilters(LyInfoList<LyFilter> infos) {
		int n = infos.getSize();

		beginMethod("completeFilters");

		for (int i = 0; i < n; i++) {
			checkMethod("completeFilters");
			LyFilter info = infos.getInfo(i);
			completeFilter(info);
		}

		endMethod();
	}

	protected void completeLabels(LyInfoList<LyInfoLabel> infos) {
		int n = infos.getSize();

		beginMethod("completeLabels");

		for (int i = 0; i < n; i++) {
			checkMethod("completeLabels");
			LyInfoLabel info = infos.getInfo(i);
			completeLabel(info);
		}

		endMethod();
	}

	protected void completeLocations(LyInfoList<LyLocation> infos) {
		int n = infos.getSize();

		beginMethod("completeLocations");

		for (int i = 0; i < n; i++) {
			checkMethod("completeLocations");
			LyLocation info = infos.getInfo(i);
			completeLocation(info);
		}

		endMethod();
	}

	protected void completeNotifiers(LyInfoList<LyNotifier> infos) {
		int n = infos.getSize();

		beginMethod("completeNotifiers");

		for (int i = 0; i < n; i++) {
			checkMethod("completeNotifiers");
			LyNotifier info = infos.getInfo(i);
			completeNotifier(info);
		}

		endMethod();

	}

	protected void completeProjects(LyInfoList<LyProject> infos) {
		int n = infos.getSize();

		beginMethod("completeProjects");

		for (int i = 0; i < n; i++) {
			checkMethod("completeProjects");
			LyProject info = infos.getInfo(i);
			completeProject(info);
		}

		endMethod();
	}

	protected void completeRegExps(LyInfoList<LyRegExp> infos) {
		int n = infos.getSize();

		beginMethod("completeRegExps");

		for (int i = 0; i < n; i++) {
			checkMethod("completeRegExps");
			LyRegExp info = infos.getInfo(i);
			completeRegExp(info);
		}

		endMethod();
	}

	protected void completeRoutes(LyInfoList<LyRoute> infos) {
		int n = infos.getSize();

		beginMethod("completeRoutes");

		for (int i = 0; i < n; i++) {
			checkMethod("completeRoutes");
			LyRoute info = infos.getInfo(i);

			// A path is completed by completePath, which does the route wiring itself plus the
			// path-only references.
			if (info instanceof LyPath) {
				completePath((LyPath) info);
			} else {
				completeRoute(info);
			}
		}

		endMethod();
	}

	protected void completeSorts(LyInfoList<LySort> infos) {
		int n = infos.getSize();

		beginMethod("completeSorts");

		for (int i = 0; i < n; i++) {
			checkMethod("completeSorts");
			LySort info = infos.getInfo(i);
			completeSort(info);
		}

		endMethod();
	}

	protected void completeUnits(LyInfoList<LyUnit> infos) {
		int n = infos.getSize();

		beginMethod("completeUnits");

		for (int i = 0; i < n; i++) {
			checkMethod("completeUnits");
			LyUnit info = infos.getInfo(i);
			completeUnit(info);
		}

		endMethod();
	}

	protected void completePreferences(LyInfoList<LyPreference> infos) {
		int n = infos.getSize();

		beginMethod("completePreferences");

		for (int i = 0; i < n; i++) {
			checkMethod("completePreferences");
			LyPreference info = infos.getInfo(i);
			completePreference(info);
		}

		endMethod();
	}

	/**
	 * The generated method is called completeUnitsList because completeUnits already names the
	 * generated method for single units.
	 */
	protected void completeUnitsList(LyInfoList<LyUnits> infos) {
		int n = infos.getSize();

		beginMethod("completeUnitsList");

		for (int i = 0; i < n; i++) {
			checkMethod("completeUnitsList");
			LyUnits info = infos.getInfo(i);
			completeUnits(info);
		}

		endMethod();
	}

	protected void setApplication(LyInfo info) {
		// Emits a guarded attach: the object is bound to the application only when no info with
		// its id is registered yet. The generated if covers only the next line.
		println("\t\tif (_application.getInfo(\"" + info.getId() + "\")==null)");
		println("\t\t\tsetApplication(" + getOId(info) + ",_application);");
	}

	/**
	 * Nothing is emitted for a tag without a parent. The parent is looked up without raising an
	 * error.
	 */
	protected void setParent(LyTag tag) {
		LyInfo parent = tag.getParent();
		if (parent != null) {
			println("\t\tsetParent(" + getOId(tag) + ","
					+ getInfo(parent, false) + ");");
		}
	}

	protected void writeProject(LyProject project) {
		// In a split model, another project becomes a single call to its own class's createInfos.
		if (_project != null && project != _project) {
			String projectClassName = getClassName(project);
			println("\t\t(new " + projectClassName
					+ "(_application)).createInfos();");
			return;
		}
		String id = project.getId();
		String modelOId = null;
		// A template project is referenced by an id lookup, cast back to LyProject.
		LyProject model = (LyProject) project.getTemplate();
		if (model != null) {
			modelOId = "(LyProject)" + getInfo(model);
		}
		String version = project.getVersion();
		String appBehaviorName = project.getApplicationBehaviorClassName();
		String sessionBehaviorName = project.getSessionBehaviorClassName();

		// Version and behaviour class names are written as string literals, or as null when
		// absent.
		println("\t\tnewProject(" + get(id) + "," + modelOId + "," + get(version)
				+ "," + get(appBehaviorName) + "," + get(sessionBehaviorName)
				+ ");");
	}
	
	/**
	 * A location already registered under its id is reused and only created otherwise. The
	 * generated if guards just the one constructor line that follows.
	 */
	protected void writeLocation(LyLocation location) {
		String id = location.getId();
		String oid = getOId(location);
		String url = location.getUrl();

		println("\t\tLyLocation " + oid + "=(LyLocation)"
				+ getInfo(location, false) + ";");
		println("\t\tif (" + oid + "==null)");

		if (location instanceof LyFileLocation) {
			LyFileLocation fileLocation = (LyFileLocation) location;
			LyFileLocation.Type type = fileLocation.getType();
			String fieldSep = fileLocation.getFieldSep();
			String valueSep = fileLocation.getValueSep();

			println("\t\t\t" + oid + "=new LyFileLocation(" + get(id) + "," + get(url) + ","
					+ get(type) + "," + get(fieldSep) + "," + get(valueSep) + ");");
		} else if (location instanceof LyGenLocation) {
			LyGenLocation genLocation = (LyGenLocation) location;
			String javaName = genLocation.getJavaName();

			println("\t\t\t" + oid + "=new LyGenLocation(" + get(id) + "," + get(javaName) + ","
					+ genLocation.isPersistent() + ");");
		} else if (location instanceof LyLdapLocation) {
			LyLdapLocation ldapLocation = (LyLdapLocation) location;
			String baseObjectName = ldapLocation.getBaseObjectName();
			String user = ldapLocation.getUser();
			String password = ldapLocation.getPassword();
			String securityType = ldapLocation.getSecurityType();

			println("\t\t\t" + oid + "=new LyLdapLocation(" + get(id) + "," + get(url) + "," + get(baseObjectName) + ","
					+ get(user) + "," + get(password) + "," + get(securityType) + ");");
		} else if (location instanceof LySqlLocation) {
			LySqlLocation sqlLocation = (LySqlLocation) location;
			String javaName = sqlLocation.getJavaName();
			String driver = sqlLocation.getDriver();
			String user = sqlLocation.getUser();
			String password = sqlLocation.getPassword();
			String dbName = sqlLocation.getDbName();
			String nbConnection = sqlLocation.getNbConnection();
			String valueSep = sqlLocation.getValueSep();
			// isTrim and useMetadata return strings here and are passed on as string literals.
			String trim = sqlLocation.isTrim();
			String metadata = sqlLocation.useMetadata();

			println("\t\t\t" + oid + "=new LySqlLocation(" + get(id) + "," + get(javaName) + "," + get(url) + ","
					+ get(driver) + "," + get(user) + "," + get(password) + "," + get(dbName) + "," + get(nbConnection) + ","
					+ get(valueSep) + "," + get(trim) + "," + get(metadata) + ");");
		}

		setApplication(location);
		setParent(location);
	}
	
	protected void writeClassInfo(LyClassInfo classInfo) {
		String id = classInfo.getId();

		// An extern class info becomes a placeholder holding only its id.
		if (isExtern(classInfo)) {
			println("\t\tnewClassInfo(" + get(id) + ");");
			return;
		}

		String javaName = classInfo.getJavaName();
		LyClassInfo superClass = classInfo.getSuperClass();
		String superClassOId = null;
		if (superClass != null) {
			superClassOId = "(LyClassInfo)" + getInfo(superClass);
		}
		String modelOId = null;
		LyClassInfo model = (LyClassInfo) classInfo.getTemplate();
		if (model != null) {
			modelOId = "(LyClassInfo)" + getInfo(model);
		}
		String behaviorName = classInfo.getBehaviorClassName();
		boolean abstractClass = classInfo.isAbstract();
		boolean virtual = classInfo.isVirtual();
		Object userData = classInfo.getUserData();

		// A Java name equal to the id is written as null, so the default applies.
		if (javaName.equals(id)) {
			javaName = null;
		}

		// Superclass and template are written as casted id lookups. The flags are written as
		// boolean literals, and user data is quoted through toString.
		println("\t\tnewClassInfo(" + get(id) + "," + superClassOId + ","
				+ modelOId + "," + get(javaName) + "," + get(behaviorName)
				+ "," + abstractClass + "," + virtual + "," + get(userData)
				+ ");");
	}

	/**
	 * <p>Writes declaration for a given chart info.</p>
	 * @param chartInfo source chart
	 */
	protected void writeChartInfo(LyChartInfo chartInfo) {
		// Extern charts produce no statement at all.
		if(isExtern(chartInfo)) return;
		String oid=getOId(chartInfo);
		String[] strings=chartInfo.getXAxis();
		// Each axis or interval array is copied into a generated local named after the chart, for
		// example _sales_chartXAxis. Exactly the first three entries are copied.
		if(strings!=null) {
			println("\t\tString[] "+oid+"XAxis=new String[3];");
			for(int i=0;i<3;i++) {
				final String str=strings[i];
				println("\t\t"+oid+"XAxis["+i+"]="+get(str)+";");
			}
		}
		strings=chartInfo.getYAxis();
		if(strings!=null) {
			println("\t\tString[] "+oid+"YAxis=new String[3];");
			for(int i=0;i<3;i++) {
				final String str=strings[i];
				println("\t\t"+oid+"YAxis["+i+"]="+get(str)+";");
			}
		}
		strings=chartInfo.getXIntervals();
		if(strings!=null) {
			println("\t\tString[] "+oid+"XIntervals=new String[3];");
			for(int i=0;i<3;i++) {
				final String str=strings[i];
				println("\t\t"+oid+"XIntervals["+i+"]="+get(str)+";");
			}
		}
		strings=chartInfo.getYIntervals();
		if(strings!=null) {
			println("\t\tString[] "+oid+"YIntervals=new String[3];");
			for(int i=0;i<3;i++) {
				final String str=strings[i];
				println("\t\t"+oid+"YIntervals["+i+"]="+get(str)+";");
			}
		}
		// Array arguments name those locals when the arrays exist and pass null otherwise,
		// matching the declarations printed above.
		println("\t\tnewChartInfo("+get(chartInfo.getId())+","
								 	+get(chartInfo.getName())+","
								 	+get(chartInfo.getClassInfoId())+","
								 	+get(chartInfo.getSelectedXFieldInfo())+","
								 	+get(chartInfo.getSelectedGroupFieldInfo())+","
								 	+get(chartInfo.getTypeVarY())+","
								 	+get(chartInfo.getTypeVarX())+","
								 	+get(chartInfo.getSelectedGraphType())+","
								 	+get(chartInfo.getXVal())+","
								 	+(chartInfo.getXIntervals()==null?"null,":oid+"XIntervals,")
								 	+get(chartInfo.getYVal())+","
								 	+(chartInfo.getYIntervals()==null?"null,":oid+"YIntervals,")
								 	+chartInfo.getPieBy()+","
								 	+get(chartInfo.getTitle())+","
								 	+get(chartInfo.getXTitle())+","
								 	+get(chartInfo.getYTitle())+","
								 	+(chartInfo.getXAxis()==null?"null,":oid+"XAxis,")
								 	+(chartInfo.getYAxis()==null?"null,":oid+"YAxis,")
								 	+chartInfo.getXVerticalLabels()+","
								 	+chartInfo.getXGrid()+","
								 	+chartInfo.getYGrid()+","
								 	+chartInfo.get3dEffect()+","
								 	+chartInfo.getShowLegend()+","
								 	+chartInfo.getShowTips()+","
								 	+chartInfo.getRatios()+");");
	}

	/**
	 * <p>Writes declaration for a given field info.</p>
	 * @param fieldInfo source field
	 */
	protected void writeFieldInfo(LyFieldInfo fieldInfo) {
		String id=fieldInfo.getId();
		// An extern field becomes a placeholder constructor chosen by its subtype, holding only
		// the id. A field of none of these subtypes gets no statement.
		if(isExtern(fieldInfo)) {
			if(fieldInfo instanceof LyArrayFieldInfo) {
				println("\t\tnewArrayFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyChoiceFieldInfo) {
				println("\t\tnewChoiceFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyDateFieldInfo) {
				println("\t\tnewDateFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyFileFieldInfo) {
				println("\t\tnewFileFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyNumberFieldInfo) {
				println("\t\tnewNumberFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyStructFieldInfo) {
				println("\t\tnewStructFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyRelationFieldInfo) {
				println("\t\tnewRelationFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyTextFieldInfo) {
				println("\t\tnewTextFieldInfo("+get(id)+");");
			}
			return;
		}
		String javaName=fieldInfo.getJavaName();
		LyFieldInfo model=(LyFieldInfo) fieldInfo.getTemplate();
		boolean multiple=fieldInfo.isMultiple();
		// A Java name equal to the field's default Java name is written as null.
		if(javaName.equals(fieldInfo.getDefaultJavaName())) javaName=null;
		if(fieldInfo instanceof LyArrayFieldInfo) {
			// Each branch casts the template to its own subtype, because the generated constructor
			// helpers are typed per subtype.
			String modelOId=model==null?null:"(LyArrayFieldInfo)"+getInfo(model);
			LyArrayFieldInfo arrayFieldInfo=(LyArrayFieldInfo) fieldInfo;
			short cMax=arrayFieldInfo.getMaxCardinality();
			short cMin=arrayFieldInfo.getMinCardinality();
			println("\t\tnewArrayFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+cMin+", "+cMax+");");
		}
		else if(fieldInfo instanceof LyChoiceFieldInfo) {
			String modelOId=model==null?null:"(LyChoiceFieldInfo)"+getInfo(model);
			LyChoiceFieldInfo choiceFieldInfo=(LyChoiceFieldInfo) fieldInfo;
			LyChoiceFieldInfo.SortBy sortBy=choiceFieldInfo.getSortBy();
			boolean not=choiceFieldInfo.isNot();
			LyChoiceFieldInfo.Type type=choiceFieldInfo.getType();
			println("\t\tnewChoiceFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+multiple+","+get(sortBy)+","+get(type)+","+not+");");
		}
		else if(fieldInfo instanceof LyDateFieldInfo) {
			String modelOId=model==null?null:"(LyDateFieldInfo)"+getInfo(model);
			LyDateFieldInfo dateFieldInfo=(LyDateFieldInfo) fieldInfo;
			LyDateFieldInfo.Type type=dateFieldInfo.getType();
			boolean withTimeZone=dateFieldInfo.isWithTimeZone();
			println("\t\tnewDateFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+get(type)+","+withTimeZone+");");
		}
		else if(fieldInfo instanceof LyFileFieldInfo) {
			String modelOId=model==null?null:"(LyFileFieldInfo)"+getInfo(model);
			LyFileFieldInfo fileFieldInfo=(LyFileFieldInfo) fieldInfo;
			String mimeTypes=fileFieldInfo.getMimeTypes();
			String attachmentHandler=fileFieldInfo.getAttachmentHandler();
			String attachmentDirectory=fileFieldInfo.getAttachmentDirectory();
			String directory=fileFieldInfo.getDirectory();
			String filter=fileFieldInfo.getFilter();
			println("\t\tnewFileFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+get(mimeTypes)+","+get(attachmentHandler)+","+get(attachmentDirectory)+","+get(directory)+","+get(filter)+");");
		}
		else if(fieldInfo instanceof LyNumberFieldInfo) {
			String modelOId=model==null?null:"(LyNumberFieldInfo)"+getInfo(model);
			LyNumberFieldInfo numberFieldInfo=(LyNumberFieldInfo) fieldInfo;
			boolean modulo=numberFieldInfo.isModulo();
			LyNumberFieldInfo.Type type=numberFieldInfo.getType();
			println("\t\tnewNumberFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+get(type)+","+modulo+");");
		}
		else if(fieldInfo instanceof LyStructFieldInfo) {
			String modelOId=model==null?null:"(LyStructFieldInfo)"+getInfo(model);
			LyStructFieldInfo structFieldInfo=(LyStructFieldInfo) fieldInfo;
			boolean fieldTag=structFieldInfo.fromFieldTag();
			// A struct declared through a field tag never gets an extended struct written, even if
			// one is set.
			LyStructFieldInfo extendedStruct=fieldTag?null:structFieldInfo.getExtendedStruct();
			String extendedStructOId=extendedStruct==null?null:"(LyStructFieldInfo)"+getInfo(extendedStruct);
			String className=structFieldInfo.getClassName();
			String classId=structFieldInfo.getClassInfo().getId();
			boolean abstractClass=structFieldInfo.isAbstract();
			// A class name equal to the class id is written as null, leaving the default.
			if(classId.equals(className)) className=null;
			println("\t\tnewStructFieldInfo("+get(id)+","+get(javaName)+","+extendedStructOId+","+modelOId+","+get(className)+","+abstractClass+","+fieldTag+");");
		}
		else if(fieldInfo instanceof LyRelationFieldInfo) {
			String modelOId=model==null?null:"(LyRelationFieldInfo)"+getInfo(model);
			LyRelationFieldInfo relationFieldInfo=(LyRelationFieldInfo) fieldInfo;
			boolean fieldTag=relationFieldInfo.fromFieldTag();
			// Relations follow the same rule: a field-tag relation is written without an extended
			// relation.
			LyRelationFieldInfo extendedRelation=fieldTag?null:relationFieldInfo.getExtendedRelation();
			String extendedRelationOId=extendedRelation==null?null:"(LyRelationFieldInfo)"+getInfo(extendedRelation);
			boolean ordered=relationFieldInfo.isOrdered();
			LyRelationFieldInfo.Direction direction=relationFieldInfo.getDirection();
			Object userData=relationFieldInfo.getUserData();
			boolean noContext=relationFieldInfo.ignoresContext();
			boolean noToolbar=relationFieldInfo.isToolbarDisabled();
			LyRelationFieldInfo.ShowAs showAs=relationFieldInfo.getShowAs();
			LyRelationFieldInfo.Type type=relationFieldInfo.getType();
			println("\t\tnewRelationFieldInfo("+get(id)+","+get(javaName)+","+extendedRelationOId+","+modelOId+","+multiple+","+ordered+","+get(direction)+","+get(type)+","+get(userData)+","+noContext+","+noToolbar+","+get(showAs)+");");
		}
		else if(fieldInfo instanceof LyTextFieldInfo) {
			String modelOId=model==null?null:"(LyTextFieldInfo)"+getInfo(model);
			LyTextFieldInfo textFieldInfo=(LyTextFieldInfo) fieldInfo;
			LyTextFieldInfo.Type type=textFieldInfo.getType();
			println("\t\tnewTextFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+multiple+","+get(type)+");");
		}
	}

	/**
	 * <p>Writes declaration for a given action.</p>
	 * @param action source action
	 */
	protected void writeAction(LyAction action) {
		String id=action.getId();
		// An extern action becomes a placeholder of its own kind, holding only the id.
		if(isExtern(action)) {
			if(action instanceof LyCompoundAction) {
				println("\t\tnewCompoundAction("+get(id)+");");
			}
			else if(action instanceof LyTabAction) {
				println("\t\tnewTabAction("+get(id)+");");
			}
			else {
				println("\t\tnewAction("+get(id)+");");
			}
			return;
		}
		LyAction model=(LyAction) action.getTemplate();
		String modelOId=model==null?null:"(LyAction)"+getInfo(model);
		String controllerName=action.getControllerClassName();
		String behaviorName=action.getBehaviorClassName();
		String builderName=action.getBuilderClassName();
		String view=action.getView();
		String target=action.getTarget();
		if(action instanceof LyCompoundAction) {
			LyCompoundAction compoundAction=(LyCompoundAction) action;
			LyCompoundAction.Style style=compoundAction.getStyle();
			String sizes=compoundAction.getSizes();
			LyCompoundAction.Context context=compoundAction.getContext();
			LyCompoundAction.ClientContext clientContext=compoundAction.getClientContext();
			println("\t\tnewCompoundAction("+get(id)+","+modelOId+","+get(controllerName)+","+get(behaviorName)+","+get(builderName)+","+get(style)+","+get(sizes)+","+get(context)+","+get(clientContext)+","+get(target)+");");
		}
		else if(action instanceof LyTabAction) {
			LyTabAction tabAction=(LyTabAction) action;
			// Tab actions take the client context as a short index instead of an enum.
			short clientContext=tabAction.getClientContextIndex();
			LyTabAction.Type type=tabAction.getType();
			println("\t\tnewTabAction("+get(id)+","+modelOId+","+get(controllerName)+","+get(behaviorName)+","+get(builderName)+","+clientContext+","+get(target)+","+get(type)+");");
		}
		else {
			println("\t\tnewAction("+get(id)+","+modelOId+","+get(controllerName)+","+get(behaviorName)+","+get(builderName)+","+get(view)+","+get(target)+");");
		}
	}

	/**
	 * <p>Writes declaration for a given filter.</p>
	 * @param filter source filter
	 */
	protected void writeFilter(LyFilter filter) {
		String id=filter.getId();
		if(isExtern(filter)) {
			// An extern filter keeps its model type in the placeholder.
			println("\t\tnewFilter("+get(id)+","+get(filter.getModelType())+");");
			return;
		}
		String oid=getOId(filter.getId());
		LyFilter model=(LyFilter) filter.getTemplate();
		String modelOId=model==null?null:"(LyFilter)"+getInfo(model);
		LyFilter.Type type=filter.getType();
		// The local declared here is the variable that setApplication and setParent refer to by
		// the same getOId name.
		println("\t\tLyFilter "+oid+"=newFilter("+get(id)+","+modelOId+","+get(type)+","+get(filter.getModelType())+");");
		setApplication(filter);
		setParent(filter);
	}

	/**
	 * <p>Writes declaration for a given filter criterion.</p>
	 * @param criterion source criterion
	 */
	protected void writeFilterCriterion(LyFilterCriterion criterion) {
		// completeFilter calls this only for criteria owned by the filter. The local declared here
		// is what completeFilter then adds by name.
		String id=criterion.getId();
		String oid=getOId(criterion);
		String javaName=criterion.getJavaName();
		println("\t\tLyFilterCriterion "+oid+"=new LyFilterCriterion("+get(id)+","+get(javaName)+");");
		setApplication(criterion);
		setParent(criterion);
	}

	/**
	 * <p>Writes declaration for a given sort.</p>
	 * @param sort source sort
	 */
	protected void writeSort(LySort sort) {
		// Extern sorts produce no statement, unlike most types, which print a placeholder.
		if(isExtern(sort)) {
			return;
		}
		String id=sort.getId();
		String oid=getOId(sort.getId());
		LySort model=(LySort) sort.getTemplate();
		String modelOId=model==null?null:"(LySort)"+getInfo(model);
		println("\t\tLySort "+oid+"=new LySort("+get(id)+","+modelOId+");");
		setApplication(sort);
		setParent(sort);
	}

	/**
	 * <p>Writes declaration for a given sort criterion.</p>
	 * @param criterion source criterion
	 */
	protected void writeSortCriterion(LySortCriterion criterion) {
		String id=criterion.getId();
		String oid=getOId(criterion);
		LyFieldInfo fieldInfo=criterion.getFieldInfo();
		boolean increasing=criterion.isIncreasing();
		boolean groupBy=criterion.isGroupBy();
		String javaName=criterion.getJavaName();
		println("\t\tLySortCriterion "+oid+"=new LySortCriterion("+get(id)+",(LyFieldInfo)"+getInfo(fieldInfo)+","+increasing+","+get(javaName)+");");
		// The group-by flag is written only when set.
		if(groupBy) {
			println("\t\t"+oid+".setGroupBy(true);");
		}
		setApplication(criterion);
		setParent(criterion);
	}

	/**
	 * <p>Writes declaration for a given notifier.</p>
	 * @param notifier source notifier
	 */
	protected void writeNotifier(LyNotifier notifier) {
		// A notifier is reused or created like a location, but no setApplication or setParent is
		// printed here. completeNotifier sets the parent later.
		String id=notifier.getId();
		String oid=getOId(notifier);
		String javaName=notifier.getJavaName();
		String properties=notifier.getProperties();
		println("\t\tLyNotifier "+oid+"=(LyNotifier)"+getInfo(notifier,false)+";");
		println("\t\tif ("+oid+"==null)");
		println("\t\t\tnewNotifier("+get(id)+","+get(javaName)+","+get(properties)+");");
	}

	/**
	 * <p>Sets the parent of a given tag and adds any commentaries to it.</p>
	 * @param tag tag to complete
	 */
	protected void completeTag(LyTag tag) {
		// The parent is set first. Then the comments stored before and after the tag are written,
		// each only when present.
		setParent(tag);
		String oid=getOId(tag);
		String commentsStart=tag.getCommentsStart();
		String commentsEnd=tag.getCommentsEnd();
		if(commentsStart!=null) {
			println("\t\t"+oid+".setCommentsStart("+get(commentsStart)+");");
		}
		if(commentsEnd!=null) {
			println("\t\t"+oid+".setCommentsEnd("+get(commentsEnd)+");");
		}
	}

	/**
	 * <p>Adds any commentaries to a given info.</p>
	 * @param info info to complete
	 */
	protected void completeInfo(LyInfo info) {
		// Every complete method that handles a single info goes through here, so tag-level wiring
		// happens in one place.
		completeTag(info);
	}

	/**
	 * <p>Adds any commentaries to a given object info and assigns its attributes (name, alias, 
	 * group, prefix, tip, marks and data).</p>
	 * @param objectInfo object to complete
	 */
	protected void completeObjectInfo(LyObjectInfo objectInfo) {
		completeInfo(objectInfo);
		// For a defined info whose template is extern, the generated code calls load() on that
		// template.
		if(!isExtern(objectInfo)) {
			LyObjectInfo model=objectInfo.getTemplate();
			if(model!=null) {
				if(isExtern(model)) {
					println("\t\t((LyObjectInfo)"+getInfo(model)+").load();");
				}
			}
		}
		String oid=getOId(objectInfo);
		String id=objectInfo.getId();
		String name=objectInfo.getName();
		String alias=objectInfo.getInternalAlias();
		String group=objectInfo.getGroup();
		String prefix=objectInfo.getFilePrefix();
		String tip=objectInfo.getTip();
		// The name is written only when it differs from the id. The file prefix follows the same
		// rule below.
		if(name!=null&&!name.equals(id)) {
			println("\t\tsetName("+oid+","+get(name)+");");
		}
		if(alias!=null) {
			println("\t\tsetAlias("+oid+","+get(alias)+");");
		}
		if(group!=null) {
			println("\t\tsetGroup("+oid+","+get(group)+");");
		}
		if(prefix!=null&&!prefix.equals(objectInfo.getId())) {
			println("\t\tsetFilePrefix("+oid+","+get(prefix)+");");
		}
		// Extern infos stop after the naming attributes. Tip, marks and data are left to the class
		// that defines them.
		if(isExtern(objectInfo)) {
			return;
		}
		if(tip!=null) {
			println("\t\tsetTip("+oid+","+get(tip)+");");
		}
		writeMarks(objectInfo);
		// Each data entry becomes a putData call with the key, the value's string form and the
		// model type, in the table's enumeration order.
		Hashtable<Object,LyData> datas=objectInfo.getDatas();
		if(datas!=null) {
			Enumeration<Object> keys=datas.keys();
			while(keys.hasMoreElements()) {
				final Object key=keys.nextElement();
				Object value=datas.get(key);
				LyData data=datas.get(key);
				value=data.getValue();
				LyTag.Model modelType=data.getModelType();
				println("\t\t"+oid+".putData("+get(key.toString())+","+get(value.toString())+","+get(modelType)+");");
			}
			return;
		}
	}


    protected void writeMarks(LyObjectInfo info)
    {
        // BitSet.size() is the capacity, not the number of set bits, so a set with capacity but no
        // set bits reaches getMarks. getMarks then returns null and nothing is printed.
        BitSet marks = info.getMarks();
        int size = marks == null ? 0 : marks.size();
        if (size == 0)
            return;

        String id = getOId(info);
        // The bit set type follows the info kind, so getMarks knows which built-in mark list
        // applies. Actions and every other kind use action marks.
        LyBitSet lbs = new LyBitSet(LyBitSet.Type.A_MARKS, marks);
        if (info instanceof LyAction)
            lbs = new LyBitSet(LyBitSet.Type.A_MARKS, marks);
        else if (info instanceof LyClassInfo)
            lbs = new LyBitSet(LyBitSet.Type.C_MARKS, marks);
        else if (info instanceof LyFieldInfo)
            lbs = new LyBitSet(LyBitSet.Type.F_MARKS, marks);
        String markstr = getMarks(lbs);
        if (markstr != null)
            println("\t\tsetMarks(" + id + "," + markstr + ");");
    }

    /**
     * Builds an int array literal of the set bit indices. Example: bits 1 and 4 give new int[]
     * {1,4}. The result is null when no bit is set.
     */
    protected String getMarks(LyBitSet marks)
    {
        StringBuffer buffer = null;

        int size = marks.getSize();
        LyBitSet.Type type = marks.getType();

        for (int i = 0; i < size; i++)
            if (marks.get(i))
            {
                if (buffer == null)
                {
                    buffer = new StringBuffer();
                    buffer.append("new int[] {");
                }
                else
                    buffer.append(',');

                // An index at or beyond the built-in token list of its kind is written as a lookup
                // by mark name, so its number is computed again at load time instead of copied.
                if (type == LyBitSet.Type.A_MARKS && i >= LyInfoTokens.actionMarks.length)
                {
                    String markname = LyAction.getMarkName(i);
                    buffer.append("LyAction.getMark(" + get(markname) + ", true)");
                }
                else if (type == LyBitSet.Type.C_MARKS && i >= LyInfoTokens.classInfoMarks.length)
                {
                    String markname = LyClassInfo.getMarkName(i);
                    buffer.append("LyClassInfo.getMark(" + get(markname) + ", true)");
                }
                else if (type == LyBitSet.Type.F_MARKS && i >= LyInfoTokens.fieldInfoMarks.length)
                {
                    String markname = LyFieldInfo.getMarkName(i);
                    buffer.append("LyFieldInfo.getMark(" + get(markname) + ", true)");
                }
                else
                    buffer.append(i);
            }

        if (buffer == null)
            return null;

        buffer.append('}');
        return buffer.toString();
    }

    protected void completeProject(LyProject project)
    {
        // In a split model, only the current project is completed here. Other projects are
        // completed by their own classes, which the generated completeInfos calls.
        if (_project != null && project != _project)
            return;

        String id = getOId(project);

        println("\t\tLyProject " + id + "=(LyProject)" + getInfo(project) + ";");

        completeObjectInfo(project);

        // LyInfo
        LyApplication app = project.getApplication();
        String defaultLocId = app.getDefaultLocationId();
        LyInfoList<LyInfo> list = _parser.getResults();

        for (int i = 0, n = project.getInfoCount(); i < n; i++)
        {
            LyInfo info = project.getInfo(i);
            if (info instanceof LyLocation)
            {
                LyLocation location = (LyLocation)info;
                // The default location is skipped unless this model's parser produced it, because
                // the constructor removed the application's own default location.
                if (location.getId().equals(defaultLocId) && !list.contains(location))
                    continue;

                // For a location owned by this project, the generated if makes the addInfo on the
                // next line run only while the location's parent at load time is still this
                // project.
                if (location.getParent() == project)
                    println("\t\tif (" + getInfo(location) + ".getParent()==" + id + ")");
            }
            println("\t\taddInfo(" + id + "," + getInfo(info) + ");");
        }
        // :LyInfo

        // RootAction
        LyAction action = project.getRootAction();
        if (action != null)
            println("\t\tsetRootAction(" + id + ",(LyAction)" + getInfo(action) + ");");
        // :RootAction

        // Model
        Vector<LyModel> modelList = project.getModels();
        int size = modelList == null? 0 : modelList.size();

        for (int i = 0; i < size; i++ )
        {
            LyModel model = modelList.elementAt(i);

            // Each declared model gets the local name <project oid>Model<i>, for example
            // _salesModel0, built before it is added.
            String  key = id + "Model" + i;

            writeModel( key, model );

            println( "\t\taddModel(" + id + "," + key + ");");
        }
    }

    /**
     * Overload of writeModel that prints one LyModel constructor into the named local. It writes
     * no file.
     */
    protected void writeModel( String id, LyModel model )
    {
            String type             = model.getType();
            String xmlFile          = model.getXmlFile();
            String version          = model.getVersion();
            String schemaLocation   = model.getSchema();
            println("\t\tLyModel " + id + "=new LyModel(" +
                get(type) + "," + get(xmlFile) + "," + get(version) + "," +
                get(schemaLocation) + ");");

    }

    protected void completeLabel(LyInfoLabel label)
    {
        if (isExtern(label))
            return;

        // Each label part pairs a path with an optional unit. The unit is looked up without
        // raising, so a missing unit gives null.
        int n = label.getPartsCount();
        String id = getOId(label);
        println("\t\tLyInfoLabel " + id + "=(LyInfoLabel)" + getInfo(label) + ";");
        setParent(label);

        for (int i = 0; i < n; i++)
        {
            LyPath path = label.getPath(i);
            LyUnit unit = label.getUnit(i);
            println("\t\taddPart(" + id + ",(LyPath)" + getInfo(path) + "," + getInfo(unit, false) + ");");
        }
    }

    protected void completeLocation(LyLocation location)
    {
        String oid = getOId(location);
        if (location instanceof LyGenLocation)
            println("\t\tLyGenLocation " + oid + "=(LyGenLocation)" + getInfo(location) + ";");
        else
            println("\t\tLyLocation " + oid + "=(LyLocation)" + getInfo(location) + ";");
        // The wiring is wrapped in a block that runs only when the location has no parent yet at
        // load time, so an already attached location is left untouched.
        println("\t\tif (" + oid + ".getParent()==" + null + ")");
        println("\t\t{");
        // The extra tab indents only the first line completeInfo prints. It goes straight to _pw,
        // so _nl does not advance.
        _pw.print("\t");
        completeInfo(location);
        LyNotifier notifier = location.getNotifier();
        if (notifier != null)
            println("\t\t\t" + oid + ".setNotifier((LyNotifier)" + getInfo(notifier) + ");");
        if (location instanceof LyGenLocation)
        {
            LyGenLocation genLoc = (LyGenLocation)location;
            // Data of a generated location is put without a model type, unlike completeObjectInfo.
            // LyData entries are unwrapped to their value first.
            if (genLoc.getDatas()!=null)
            {
                Hashtable<Object, LyData> datas = genLoc.getDatas();
                Enumeration<Object> enu = datas.keys();
                while (enu.hasMoreElements())
                {
                    Object key = enu.nextElement();
                    Object value = datas.get(key);
                    if (value instanceof LyData)
                        value = ((LyData)value).getValue();
                    println("\t\t\t" + oid + ".putData(" + get(key.toString()) + "," + get(value.toString()) + ");");
                }
            }
        }

        println("\t\t}");
    }

    protected void completeNotifier(LyNotifier notifier)
    {
        // Only notifiers whose parent is defined here are wired. The generated if covers just the
        // next statement, which is completeInfo's setParent, always printed because the parent is
        // not null; the comment setters after it are unconditional.
        if (notifier.getParent() != null && !isExtern(notifier.getParent()))
        {
            String id = getOId(notifier);
            println("\t\tLyNotifier " + id + "=(LyNotifier)" + getInfo(notifier) + ";");
            println("\t\tif (" + id + ".getParent()==" + null + ")");
            _pw.print("\t");
            completeInfo(notifier);
        }
    }

    protected void completeClassInfo(LyClassInfo classInfo)
    {
        String id = getOId(classInfo);

        println("\t\tLyClassInfo " + id + "=(LyClassInfo)" + getInfo(classInfo) + ";");

        completeObjectInfo(classInfo);

        // Extern class infos stop after the naming attributes.
        if (isExtern(classInfo))
            return;

        String behavior = classInfo.getBehaviorClassName();
        // The behaviour is always written, even when it is null.
        println("\t\tsetBehavior(" + id + "," + get(behavior) + ");");

        LyInfoCache cachePolicy = classInfo.getCachePolicy();
        LySort sort = classInfo.getSort();
        LyClassBinding binding = classInfo.getBinding();

        // LyAction
        short i = 0;
        int n = classInfo.getActionCount();
        for (; i < n; i++)
        {
            LyAction action = classInfo.getAction(i);
            println("\t\taddAction(" + id + ",(LyAction)" + getInfo(action) + ");");
        }
        // :LyAction

        // LyFieldInfo
        i = 0;
        n = classInfo.getFieldInfoCount();
        for (; i < n; i++)
        {
            LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
            println("\t\taddFieldInfo(" + id + ",(LyFieldInfo)" + getInfo(fieldInfo) + ");");
        }
        // :LyFieldInfo

        // LyRoute
        i = 0;
        n = classInfo.getRoutesCount();
        for (; i < n; i++)
        {
            LyRoute route = classInfo.getRoute(i);
            // Routes whose id starts with two underscores are not re-added to the class.
            if ( !(route.getId().charAt(0)=='_' && route.getId().charAt(1)=='_'))
                println("\t\taddRoute(" + id + ",(LyRoute)" + getInfo(route) + ");");
        }
        // :LyRoute

        if (binding!=null )
        {
            // Default bindings are left as the runtime sets them. Any other binding is printed
            // into the local <oid>Binding and then assigned.
            if (!binding.isDefaultBinding())
            {
                writeBinding( id + "Binding", binding );
                println("\t\tsetBinding(" + id + "," + id + "Binding);");
            }
        }
        
        if (cachePolicy != null)
        {
            // Without a policy type, the cache policy is rebuilt from its name. Otherwise it is
            // rebuilt from the enum constant; user data is passed in both cases.
            LyInfoCache.CachePolicy policy = cachePolicy.getType();
            if (policy == null)
                println("\t\tsetCachePolicy(" + id + ", new LyInfoCache(" + get(cachePolicy.getCachePolicyName()) + "," + get(cachePolicy.getUserData()) + "));");
            else 
                println("\t\tsetCachePolicy(" + id + ", new LyInfoCache(" + get(policy) + "," + get(cachePolicy.getUserData()) + "));");
        }

        if (sort != null)
            println("\t\tsetSort(" + id + ",(LySort)" + getInfo(sort) + ");");

        // LyControl
        i = 0;
        n = classInfo.getControlCount();
        for (; i < n; i++)
        {
            LyControl control = classInfo.getControl(i);
            println("\t\taddControl(" + id + ",(LyControl)" + getInfo(control) + ");");
        }
        // :LyControl

        // LyLabel
        i = 0;
        n = classInfo.getLabelCount();
        for (; i < n; i++)
        {
            LyInfoLabel label = classInfo.getLabel(i);
            // Null slots in the label list are skipped. User labels below are added through the
            // same addLabel call.
            if ( label != null )
                 println("\t\taddLabel(" + id + ",(LyInfoLabel)" + getInfo(label) + ");");
        }
        i = 0;
        n = classInfo.getUserLabelCount();
        for (; i < n; i++)
        {
            LyInfoLabel label = classInfo.getUserLabel(i);
            if ( label != null )
                 println("\t\taddLabel(" + id + ",(LyInfoLabel)" + getInfo(label) + ");");
        }

        // LyRule
        writeRules(id, classInfo);
    }

    /**
     * For a class info from another root project, only actions produced by this model's parser are
     * added. The class local is declared lazily before the first such action, so a class with none
     * gets no statement.
     */
    protected void completeExtraClassInfo(LyClassInfo classInfo)
    {
        String id = getOId(classInfo);

        LyInfoList<LyInfo> list = _parser.getResults();

        // LyAction
        int na = classInfo.getActionCount();
        boolean first = true;
        for (int i = 0; i < na; i++)
        {
            LyAction action = classInfo.getAction(i);

            if ( list.contains(action) )
            {
                if (first)
                {
                    println("\t\tLyClassInfo " + id + "=(LyClassInfo)" + getInfo(classInfo) + ";");
                    first = false;
                }
                println("\t\taddAction(" + id + ",(LyAction)" + getInfo(action) + ");");
            }
        }
        // :LyAction
    }

    /**
     * Rules owned by another info are only referenced by lookup. Rules owned by this class are
     * rebuilt with newRule and then re-parented to the class.
     */
    protected void writeRules(String id, LyClassInfo classInfo)
    {
        short n = classInfo.getRuleCount();

        n = classInfo.getRuleCount();
        for (short i = 0; i < n; i++)
        {
            LyRule rule = classInfo.getRule(i);
            if (rule.getParent() != classInfo)
            {
                println("\t\taddRule(" + id + ",(LyRule)" + getInfo(rule) + ");");
                continue;
            }
            String ruleId = rule.getId();
            LyObjectInfo objectInfo = rule.getObjectInfo();
            int prio = rule.getPriority();
            LyRule.Operation op = rule.getOperation();
            boolean oncheck = rule.isOnCheck();
            Object value = rule.getValue();
            LyFieldInfoValue val;
            // The rule value is turned into its string form through LyFieldInfoValue only when the
            // rule targets a field. Otherwise null is written.
            if (objectInfo instanceof LyFieldInfo)
                val = new LyFieldInfoValue((LyFieldInfo)objectInfo, value);
            else
                val = null;
            LyFilter filter = rule.getFilter();
            LyInfoLabel label = rule.getLabel();
            LyTag.Model modelType   = rule.getModelType();
            String  formula         = rule.getFormula();

            // id is the generated local of the owner. From completeFieldInfo it is the struct
            // field's variable, so its class's rules are attached through that field.
            println("\t\taddRule(" + id + ",newRule(" + get(ruleId) + ",(LyObjectInfo)" + getInfo(objectInfo)
                + "," + prio + "," + get(op) + "," + oncheck + "," + get(val == null? null : val.getString())
                + ",(LyFilter)" + getInfo(filter) + ",(LyInfoLabel)" + getInfo(label) + "," + get(formula) + "," + get(modelType) + "));");
            println("\t\tsetParent(" + getInfo(rule) + "," + getInfo(classInfo) + ");");
        }
    }

    /**
     * Prints a class binding into the local named id. A union binding recurses with suffixes _1
     * and _2, so a union nested in the first half yields names such as xBinding_1_2.
     */
    protected void writeBinding( String id, LyClassBinding cb )
    {
        String binding = cb.getBinding();
        if ( cb instanceof LyClassInfoBinding )
        {
            println("\t\tLyClassBinding "+id+"=new LyClassInfoBinding("+get(binding)+");");
        }
        else
            if ( cb instanceof LyUnionBinding )
            {
                LyUnionBinding ub = (LyUnionBinding)cb;
                LyClassBinding cb1 = ub.getClassBinding1();
                LyClassBinding cb2 = ub.getClassBinding2();
                Vector<String> v1 = ub.getValues1();
                Vector<String> v2 = ub.getValues2();
                int n = ub.getValueCount();
                boolean strict = ub.isStrict();
                println("\t\tLyUnionBinding "+id+"=new LyUnionBinding("+strict+");");
                writeBinding(id+"_1",cb1);
                writeBinding(id+"_2",cb2);
                println("\t\t"+id+".addClassBinding("+id+"_1);");
                println("\t\t"+id+".addClassBinding("+id+"_2);");
                // Value pairs are written by index. Both value vectors are read up to
                // getValueCount.
                for (int i=0;i<n;i++)
                    println("\t\t"+id+".setValues("+get(v1.elementAt(i))+","+get(v2.elementAt(i))+");");
            }
            else
                if ( cb instanceof LyLdapClassBinding )
                {
                    String location = cb.getLocation();
                    LyFilter filter = cb.getFilter();
                    String fdnFormat = ((LyLdapClassBinding)cb).getFdnFormat();
                    println("\t\tLyLdapClassBinding "+id+"=new LyLdapClassBinding("+get(binding)+"," +
                            get(location)+",(LyFilter)" + getInfo(filter)+");");
                    // The FDN format is written only when set.
                    if (fdnFormat!=null)
                        println("\t\t"+id+".setFdnFormat("+get(fdnFormat)+");");
                }
                else
                {
                    // Any other binding kind is written as a plain LyClassBinding with its
                    // location and filter.
                    String location = cb.getLocation();
                    LyFilter filter = cb.getFilter();
                    println("\t\tLyClassBinding "+id+"=new LyClassBinding("+get(binding)+"," +
                            get(location)+",(LyFilter)" + getInfo(filter)+");");
                }
    }

    protected void writeLabel(LyInfoLabel label)
    {
        if (isExtern(label))
            return;

        String id = label.getId();
        // A label is written with its value, type, subtype and model type. Extern labels produce
        // nothing.
        println("\t\tnewLabel(" + get(id) + "," + get(label.getValue()) + "," + get(label.getType()) + "," + get(label.getSubType()) + "," + get(label.getModelType()) + ");");
    }

    protected void writePath(LyPath path)
    {
        if (isExtern(path))
            return;

        String id = path.getId();
        // Only the id and model type are written here. The source class, target field and label
        // are set by completePath once every info exists.
        println("\t\tnewPath(" + get(id) + ",null,null,null,null"
            + "," + get(path.getModelType()) + ");");
    }

    protected void writeRoute(LyRoute route)
    {
        if (isExtern(route))
            return;

        String id = route.getId();
        boolean reverse = route.isReverse();
        boolean bidir = route.isBidirectional();
        boolean hidden = route.isHidden();
        // Source and target are left null here and filled in by completeRoute.
        println("\t\tnewRoute(" + get(id) + ",null,null," + reverse + "," + bidir + "," + hidden + ");");
    }

    /**
     * Builds a String array literal of ids, for example new String[] {"a","b"}. The result is null
     * for a null or empty list, and ids are quoted without escaping.
     */
    protected String getInfoList(LyInfoList<? extends LyInfo> list)
    {
        if (list == null)
            return null;

        StringBuffer buffer = null;

        int size = list.getSize();
        for (int i = 0; i < size; i++)
        {
            LyInfo info = list.getInfo(i);
            if (buffer == null)
            {
                buffer = new StringBuffer();
                buffer.append("new String[] {");
            }
            else
                buffer.append(',');
            buffer.append("\"" + info.getId() + "\"");
        }
        if (buffer == null)
            return null;

        buffer.append('}');
        return buffer.toString();
    }

  
  /**
   * Declares a typed local for the field and applies the shared object attributes. For a field
   * defined here it then writes common wiring and subtype settings, and finally units,
   * constraints, beans, controls, labels and dependencies.
   */
  protected void completeFieldInfo(LyFieldInfo finfo)
  {
    String fid=getOId(finfo);
    
    // The cast chain matches writeFieldInfo. A field of none of these subtypes gets no local
    // declared.
    if(finfo instanceof LyArrayFieldInfo)
    {
      println("\t\tLyArrayFieldInfo "+fid+"=(LyArrayFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyChoiceFieldInfo)
    {
      println("\t\tLyChoiceFieldInfo "+fid+"=(LyChoiceFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyDateFieldInfo)
    {
      println("\t\tLyDateFieldInfo "+fid+"=(LyDateFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyFileFieldInfo)
    {
      println("\t\tLyFileFieldInfo "+fid+"=(LyFileFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyNumberFieldInfo)
    {
      println("\t\tLyNumberFieldInfo "+fid+"=(LyNumberFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyStructFieldInfo)
    {
      println("\t\tLyStructFieldInfo "+fid+"=(LyStructFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyRelationFieldInfo)
    {
      println("\t\tLyRelationFieldInfo "+fid+"=(LyRelationFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyTextFieldInfo)
    {
      println("\t\tLyTextFieldInfo "+fid+"=(LyTextFieldInfo)"+getInfo(finfo)+";");
    }
    
    completeObjectInfo(finfo);
    
    // Extern fields stop after the naming attributes.
    if(isExtern(finfo)) return;
    
    boolean fromFieldTag=finfo.fromFieldTag();
    
    if(fromFieldTag)
    {
      println("\t\tsetFieldTag("+fid+",true);");
    }
    
    String behaviorClassName=finfo.getBehaviorClassName();
    
    println("\t\tsetBehavior("+fid+","+get(behaviorClassName)+");");

    LyFieldBinding binding=finfo.getBinding();
    
    // Only non-default bindings are printed, into the local <fid>Binding.
    if(binding!=null&&!binding.isDefaultBinding())
    {
      writeBinding(fid+"Binding",binding);
      println("\t\tsetBinding("+fid+","+fid+"Binding"+");");
    }
    
    LyFieldInfoImport import_=finfo.getImport();
    
    if(import_!=null)
    {
      // The import is printed into the local <fid>Import before it is assigned.
      writeImport(fid+"Import",import_);
      println("\t\tsetImport("+fid+","+fid+"Import"+");");
    }
    
    LyPath path=finfo.getPath();

    if(path!=null)
    {
      println("\t\tsetPath("+fid+",(LyPath)"+getInfo(path)+");");
    }
    
    LyFieldTab fieldTab=finfo.getFieldTab();
    
    // A field tab object is referenced only when it is not internal. Otherwise the plain tab name,
    // if any, is written.
    if(fieldTab!=null&&!fieldTab.isInternal())
    {
      println("\t\tsetFieldTab("+fid+",(LyFieldTab)"+getInfo(fieldTab)+");");
    }
    else
    {
      String tab=finfo.getTab();
      if(tab!=null)
      {
        println("\t\tsetTab("+fid+","+get(tab)+");");
      }
    }
    
    LyFieldGroup group=finfo.getFieldGroup();
    
    // Internal field groups are not written.
    if(group!=null&&!group.isInternal())
    {
      println("\t\tsetFieldGroup("+fid+",(LyFieldGroup)"+getInfo(group)+");");
    }

    boolean calculated=finfo.isCalculated();
    
    // The calculated flag is written only when true.
    if(calculated)
    {
      println("\t\tsetCalculated("+fid+","+calculated+");");
    }
    
    String formula=finfo.getFormula();
    
    if(formula!=null)
    {
      println("\t\tsetFormula("+fid+","+get(formula)+");");
    }

    if(finfo instanceof LyArrayFieldInfo)
    {
      LyArrayFieldInfo arrayFieldInfo=(LyArrayFieldInfo)finfo;
      LyFieldInfo fieldInfo=arrayFieldInfo.getFieldInfo();
      LyArrayDaemon daemon=arrayFieldInfo.getDaemon();
      int nRows=arrayFieldInfo.getNRows();
      println("\t\tsetFieldInfo("+fid+",(LyFieldInfo)"+getInfo(fieldInfo)+");");
      if(daemon!=null)
      {
        String did=fid+"Daemon";
        writeDaemon(did,daemon);
        println("\t\tsetDaemon("+fid+","+did+");");
      }
      // Sizes and counts below use negative values for unset. They are written only when zero or
      // greater.
      if(nRows>=0)
      {
        println("\t\tsetNRows("+fid+","+nRows+");");
      }
    }
    else if(finfo instanceof LyChoiceFieldInfo)
    {
      LyChoiceFieldInfo choiceFieldInfo=(LyChoiceFieldInfo)finfo;
      short i=0;
      short n=choiceFieldInfo.getChoiceOptionCount();
      int nCols=choiceFieldInfo.getNCols();
      LyInfoList<LyChoiceOptionGroup> optionGroups=choiceFieldInfo.getChoiceOptionGroups(false);
      LyChoiceFieldInfo contextField=choiceFieldInfo.getContextField();
      LyChoiceFieldInfo.SortBy sortBy=choiceFieldInfo.getSortBy();
      boolean not=choiceFieldInfo.isNot();
      for(;i<n;i++)
      {
        LyChoiceOption option=choiceFieldInfo.getChoiceOption(i);
        println("\t\taddChoiceOption("+fid+",(LyChoiceOption)"+getInfo(option)+");");
      }
      i=0;
      // The group count is narrowed to short to match the loop counter.
      n=(short)optionGroups.getSize();
      for(;i<n;i++)
      {
        LyChoiceOptionGroup optionGroup=optionGroups.getInfo(i);
        println("\t\taddChoiceOptionGroup("+fid+",(LyChoiceOptionGroup)"+getInfo(optionGroup)+");");
      }
      if(nCols>=0)
      {
        println("\t\tsetNCols("+fid+","+nCols+");");
      }
      if(contextField!=null)
      {
        println("\t\tsetContextField("+fid+",(LyChoiceFieldInfo)"+getInfo(contextField)+");");
      }
      // The sort order is written as its ordinal, not as an enum constant as elsewhere.
      println("\t\tsetSortBy("+fid+","+sortBy.ordinal()+");");
      if(not)
      {
        println("\t\tsetNot("+fid+",true);");
      }
    }
    else if(finfo instanceof LyDateFieldInfo)
    {
      LyDateFieldInfo dateFieldInfo=(LyDateFieldInfo)finfo;
      String displayFormat=dateFieldInfo.getDisplayFormat();
      // The internal default value is written, not a computed one.
      String defaultValue=dateFieldInfo.getInternalDefaultValue();
      if(displayFormat!=null)
      {
        println("\t\tsetDisplayFormat("+fid+","+get(displayFormat)+");");
      }
      if(defaultValue!=null)
      {
        println("\t\tsetDefaultValue("+fid+","+get(defaultValue)+");");
      }
    }
    else if(finfo instanceof LyFileFieldInfo)
    {
      LyFileFieldInfo fileFieldInfo=(LyFileFieldInfo)finfo;
      String defaultValue=(String)fileFieldInfo.getDefaultValue();
      int nRows=fileFieldInfo.getNRows();
      int nCols=fileFieldInfo.getNCols();
      String attachmentHandler=fileFieldInfo.getAttachmentHandler();
      String attachmentDirectory=fileFieldInfo.getAttachmentDirectory();

      if(nRows>=0)
      {
        println("\t\tsetNRows("+fid+","+nRows+");");
      }
      
      if(nCols>=0)
      {
        println("\t\tsetNCols("+fid+","+nCols+");");
      }
      
      if(defaultValue!=null)
      {
        println("\t\tsetDefault("+fid+","+get(defaultValue)+");");
      }
      
      if(attachmentHandler!=null)
      {
        println("\t\tsetAttachmentHandler("+fid+","+get(attachmentHandler)+");");
      }
      
      if(attachmentDirectory!=null)
      {
        println("\t\tsetAttachmentDirectory("+fid+","+get(attachmentDirectory)+");");
      }

    }
    else if(finfo instanceof LyNumberFieldInfo)
    {
      LyNumberFieldInfo numberFieldInfo=(LyNumberFieldInfo)finfo;
      Number defaultValue=(Number)numberFieldInfo.getDefaultValue();
      String format=numberFieldInfo.getFormat();
      Number min=numberFieldInfo.getMin();
      Number max=numberFieldInfo.getMax();
      Number pitch=numberFieldInfo.getPitch();
      int decimals=numberFieldInfo.getDecimals();
      LyNumberFieldInfo.Function function=numberFieldInfo.getFunction();
      Number precision=numberFieldInfo.getPrecision();
      LyNumberFieldInfo.Type type=numberFieldInfo.getType();
      
      if(defaultValue!=null)
      {
        // Number values are written as strings and parsed by the field at load time, so they
        // follow the field's number type. Example: a default of 2.5 becomes
        // setDefault(f,(Number)f.parse("2.5")).
        println("\t\tsetDefault("+fid+",(Number)"+fid+".parse("+get(defaultValue.toString())+"));");
      }
      if(format!=null)
      {
        println("\t\tsetFormat("+fid+","+get(format)+");");
      }
      // A minimum equal to the lowest value of the field's type counts as unbounded and is not
      // written. Example: an INT field with min Integer.MIN_VALUE gets no setMin. For DOUBLE and
      // FLOAT the lowest value is minus MAX_VALUE.
      if(min!=null
      &&!(type==LyNumberFieldInfo.Type.INT&&min.intValue()==Integer.MIN_VALUE)
      &&!(type==LyNumberFieldInfo.Type.SHORT&&min.shortValue()==Short.MIN_VALUE)
      &&!(type==LyNumberFieldInfo.Type.LONG&&min.longValue()==Long.MIN_VALUE)
      &&!(type==LyNumberFieldInfo.Type.DOUBLE&&min.doubleValue()==-Double.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.FLOAT&&min.floatValue()==-Float.MAX_VALUE))
      {
        println("\t\tsetMin("+fid+",(Number)"+fid+".parse("+get(min.toString())+"));");
      }
      // Same rule for the maximum: a value equal to the type's largest value is not written.
      if(max!=null
      &&!(type==LyNumberFieldInfo.Type.INT&&max.intValue()==Integer.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.SHORT&&max.shortValue()==Short.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.LONG&&max.longValue()==Long.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.DOUBLE&&max.doubleValue()==Double.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.FLOAT&&max.floatValue()==Float.MAX_VALUE))
      {
        println("\t\tsetMax("+fid+",(Number)"+fid+".parse("+get(max.toString())+"));");
      }
      if(pitch!=null)
      {
        println("\t\tsetPitch("+fid+",(Number)"+fid+".parse("+get(pitch.toString())+"));");
      }
      if(decimals>=0)
      {
        println("\t\tsetDecimals("+fid+","+decimals+");");
      }
      // A function of NONE is not written.
      if(function!=LyNumberFieldInfo.Function.NONE)
      {
        println("\t\tsetFunction("+fid+","+get(function)+");");
      }
      if(precision!=null)
      {
        println("\t\tsetPrecision("+fid+",(Number)"+fid+".parse("+get(precision.toString())+"));");
      }
    }
    else if(finfo instanceof LyStructFieldInfo)
    {
      LyStructFieldInfo structFieldInfo=(LyStructFieldInfo)finfo;
      // Only the struct's first class info is read.
      LyClassInfo classInfo=structFieldInfo.getClassInfo(0);
      LyClassBinding classBinding=classInfo.getBinding();
      LyInfoCache cachePolicy=classInfo.getCachePolicy();
      int i=0;
      int n=classInfo.getFieldInfoCount();
      LyInfoList<LyRelationFieldInfo> subTypes=structFieldInfo.getSubTypes();
      String classBehavior=structFieldInfo.getClassBehaviorClassName();
      // A struct from a field tag just links its class with a null filter. Otherwise the struct
      // carries the class's binding, cache policy, the fields this model defined, the class
      // behaviour and the class rules.
      if(!fromFieldTag)
      {
        if(classBinding!=null)
        {
          String bid=fid+"ClassBinding";
          writeBinding(bid,classBinding);
          println("\t\tsetBinding("+fid+","+bid+");");
        }
        if(cachePolicy!=null)
        {
          LyInfoCache.CachePolicy policyType=cachePolicy.getType();
          if(policyType==null)
          {
            println("\t\tsetCachePolicy("+fid+", new LyInfoCache("+get(cachePolicy.getCachePolicyName())+","+get(cachePolicy.getUserData())+"));");
          }
          else
          {
            println("\t\tsetCachePolicy("+fid+", new LyInfoCache("+get(policyType)+","+get(cachePolicy.getUserData())+"));");
          }
        }
        LyInfoList<LyInfo> parserInfos=_parser.getResults();
        for(;i<n;i++)
        {
          LyFieldInfo fieldInfo=classInfo.getFieldInfo(i);
          // Only fields the parser produced for this model are added, so fields defined elsewhere
          // are not added again.
          if(parserInfos.contains(fieldInfo))
          {
            println("\t\taddFieldInfo("+fid+",(LyFieldInfo)"+getInfo(fieldInfo)+");");
          }
        }
        println("\t\tsetClassBehavior("+fid+","+get(classBehavior)+");");
        writeRules(fid,classInfo);
      }
      else
      {
        println("\t\taddClassInfo("+fid+",(LyClassInfo)"+getInfo(classInfo)+",null);");
      }
      if(subTypes!=null)
      {
        n=subTypes.getSize();
        for(i=0;i<n;i++)
        {
          LyRelationFieldInfo subType=subTypes.getInfo(i);
          println("\t\taddSubType("+fid+",(LyRelationFieldInfo)"+getInfo(subType)+");");
        }
      }
      // Each parent class is paired with the field that holds the struct in that class.
      LyInfoDataList<LyClassInfo,LyFieldInfo> parentClasses=structFieldInfo.getParentClasses();
      if(parentClasses!=null)
      {
        n=parentClasses.getSize();
        for(i=0;i<n;i++)
        {
          LyClassInfo parentClass=parentClasses.getInfo(i);
          LyFieldInfo parentField=parentClasses.getData(i);
          println("\t\taddParentClass("+fid+",(LyClassInfo)"+getInfo(parentClass)+",(LyFieldInfo)"+getInfo(parentField)+");");
        }
      }
    }
    else if(finfo instanceof LyRelationFieldInfo)
    {
      LyRelationFieldInfo relationFieldInfo=(LyRelationFieldInfo)finfo;
      LyFieldInfo classField=relationFieldInfo.getClassField();
      LyFieldInfo contextField=relationFieldInfo.getContextField();
      String defaultValue=relationFieldInfo.getDefault();
      LyInfoDaemon daemon=relationFieldInfo.getDaemon();
      int nRows=relationFieldInfo.getNRows();
      int nCols=relationFieldInfo.getNCols();
      int min=relationFieldInfo.getMin();
      int max=relationFieldInfo.getMax();
      LyInfoList<LyRelationFieldInfo> subTypes=relationFieldInfo.getSubTypes();
      
      if(classField!=null)
      {
        println("\t\tsetClassField("+fid+",(LyFieldInfo)"+getInfo(classField)+");");
      }
      if(contextField!=null)
      {
        println("\t\tsetContextField("+fid+",(LyRelationFieldInfo)"+getInfo(contextField)+");");
      }
      if(defaultValue!=null)
      {
        println("\t\tsetDefault("+fid+","+get(defaultValue)+");");
      }
      int i=0;
      // Each class of the relation is added with its own filter, which may be null.
      int n=relationFieldInfo.getClassInfoCount();
      for(;i<n;i++)
      {
        LyClassInfo classInfo=relationFieldInfo.getClassInfo(i);
        LyFilter filter=relationFieldInfo.getFilter(classInfo);
        println("\t\taddClassInfo("+fid+",(LyClassInfo)"+getInfo(classInfo)+",(LyFilter)"+getInfo(filter)+");");
      }
      i=0;
      n=relationFieldInfo.getRoutesCount();
      for(;i<n;i++)
      {
        LyRoute route=relationFieldInfo.getRoute(i);
        println("\t\taddRoute("+fid+",(LyRoute)"+getInfo(route)+");");
      }
      if(daemon!=null)
      {
        String did=fid+"Daemon";
        writeDaemon(did,daemon);
        println("\t\tsetDaemon("+fid+","+did+");");
      }
      if(nRows>=0)
      {
        println("\t\tsetNRows("+fid+","+nRows+");");
      }
      if(nCols>=0)
      {
        println("\t\tsetNCols("+fid+","+nCols+");");
      }
      // Cardinality bounds are written only when zero or greater.
      if(min>=0)
      {
        println("\t\tsetMin("+fid+","+min+");");
      }
      if(max>=0)
      {
        println("\t\tsetMax("+fid+","+max+");");
      }
      // The abstract flag and the three display settings below are always written, even at their
      // defaults.
      println("\t\tsetAbstract("+fid+","+relationFieldInfo.isAbstract()+");");
      if(subTypes!=null)
      {
        i=0;
        n=subTypes.getSize();
        for(;i<n;i++)
        {
          LyRelationFieldInfo subType=subTypes.getInfo(i);
          println("\t\taddSubType("+fid+",(LyRelationFieldInfo)"+getInfo(subType)+");");
        }
      }
      boolean noContext=relationFieldInfo.ignoresContext();
      boolean noToolbar=relationFieldInfo.isToolbarDisabled();
      LyRelationFieldInfo.ShowAs showAs=relationFieldInfo.getShowAs();
      println("\t\tsetIgnoresContext("+fid+","+noContext+");");
      println("\t\tsetToolbarDisabled("+fid+","+noToolbar+");");
      println("\t\tsetShowAs("+fid+","+get(showAs)+");");
    }
    else if(finfo instanceof LyTextFieldInfo)
    {
      LyTextFieldInfo textFieldInfo=(LyTextFieldInfo)finfo;
      String defaultValue=(String)textFieldInfo.getDefaultValue();
      String format=textFieldInfo.getFormat();
      LyRegExp regExp=textFieldInfo.getRegExp();
      int nRows=textFieldInfo.getNRows();
      int nCols=textFieldInfo.getNCols();
      int minChars=textFieldInfo.getMinChars();
      int maxChars=textFieldInfo.getMaxChars();
      int nc=textFieldInfo.getCharTypesCount();
      String encoding=textFieldInfo.getEncoding();

      if(nRows>=0)
      {
        println("\t\tsetNRows("+fid+","+nRows+");");
      }
      
      if(nCols>=0)
      {
        println("\t\tsetNCols("+fid+","+nCols+");");
      }
      
      if(minChars>=0)
      {
        println("\t\tsetMinChars("+fid+","+minChars+");");
      }
      
      if(maxChars>=0)
      {
        println("\t\tsetMaxChars("+fid+","+maxChars+");");
      }
      
      if(defaultValue!=null)
      {
        println("\t\tsetDefault("+fid+","+get(defaultValue)+");");
      }
      
      if(format!=null)
      {
        println("\t\tsetFormat("+fid+","+get(format)+");");
      }
      
      if(encoding!=null)
      {
        println("\t\tsetEncoding("+fid+","+get(encoding)+");");
      }
      
      if(regExp!=null)
      {
        println("\t\tsetRegExp("+fid+",(LyRegExp)"+getInfo(regExp)+");");
      }
      
      // Character types are added in their stored order.
      if(nc>0)
      {
        for(int i=0;i<nc;i++)
        {
          LyInfoCharType ct=textFieldInfo.getCharType(i);
          println("\t\taddCharType("+fid+",(LyInfoCharType)"+getInfo(ct)+");");
        }
      }

    }
    
    LyUnits units=finfo.getUnits();
    LyUnit unit=finfo.getFieldUnit();
    
    if(units!=null)
    {
      println("\t\tsetUnits("+fid+",(LyUnits)"+getInfo(units)+");");
    }
    
    if(unit!=null)
    {
      println("\t\tsetUnit("+fid+",(LyUnit)"+getInfo(unit)+");");
    }
    
    Vector<LyFieldConstraint> constraints=finfo.getConstraints();

    if(constraints!=null)
    {
      int i=0;
      int n=constraints.size();
      for(;i<n;i++)
      {
        LyFieldConstraint fieldConstraint=constraints.elementAt(i);
        // Each constraint gets the local <fid>Constraint<i>. Beans below get <fid>Bean<i>, and
        // their data is put after the bean is added.
        String cid=fid+"Constraint"+i;
        writeConstraint(cid,fieldConstraint);
        println("\t\taddConstraint("+fid+","+cid+");");
      }
    }

    Vector<LyFieldBean> beans=finfo.getBeans();

    if(beans!=null)
    {
      int i=0;
      int n=beans.size();
      for(;i<n;i++)
      {
        LyFieldBean fieldBean=beans.elementAt(i);
        String bid=fid+"Bean"+i;
        writeBean(bid,fieldBean);
        println("\t\taddBean("+fid+","+bid+");");
        completeBean(bid,fieldBean);
      }
    }
    
    int i=0;
    int n=finfo.getControlCount();
    
    for(;i<n;i++)
    {
      LyControl control=finfo.getControl(i);
      println("\t\taddControl("+fid+",(LyControl)"+getInfo(control)+");");
    }
    
    i=0;
    n=finfo.getLabelCount();
    
    for(;i<n;i++)
    {
      LyInfoLabel label=finfo.getLabel(i);
      if(label!=null)
      {
        println("\t\taddLabel("+fid+",(LyInfoLabel)"+getInfo(label)+");");
      }
    }
    
    i=0;
    n=finfo.getUserLabelCount();
    
    for(;i<n;i++)
    {
      LyInfoLabel label=finfo.getUserLabel(i);
      if(label!=null)
      {
        println("\t\taddLabel("+fid+",(LyInfoLabel)"+getInfo(label)+");");
      }
    }
    
    LyInfoDataList<LyFieldInfo,Boolean> depends=finfo.getDepends();
    
    if(depends!=null)
    {
      i=0;
      n=depends.getSize();
      for(;i<n;i++)
      {
        LyFieldInfo dependField=depends.getInfo(i);
        Boolean dataImpact=depends.getData(i);
        // Each dependency carries its data-impact flag as a boolean literal.
        println("\t\taddDepend("+fid+",(LyFieldInfo)"+getInfo(dependField)+","+dataImpact.booleanValue()+");");
      }
    }
  }

	
	 protected void writeChoiceOption(LyChoiceOption choiceOption)
	    {
	        // Extern choice options produce no statement.
	        if (isExtern(choiceOption)) return;
	        String id = choiceOption.getId();
	        String name = choiceOption.getName();
	        String alias = choiceOption.getAlias();
	        Object value = choiceOption.getValue();
	        boolean def = choiceOption.isDefault();
	        boolean dis = choiceOption.isDisable();
	        boolean unknown = choiceOption.isUnknown();
	        boolean table = choiceOption.hasTableMark();
	        // The alias is dropped only when it is the very same string object as the name. An
	        // equal but distinct string is kept.
	        if (alias ==name) 
	        	alias = null;
	        // The option value is written through toString as a string literal.
	        println("\t\tnewChoiceOption("+get(id)+","+get(name)+","+get(alias)+","+get(value.toString())+","+def+","+dis+","+unknown+","+table+");");
	    }
		
		protected void writeChoiceOptionGroup(LyChoiceOptionGroup coptGroupe) 
	    {
	        if (isExtern(coptGroupe)) return ;
	        String id = coptGroupe.getId();
	        String name = coptGroupe.getName();
	        String alias = coptGroupe.getAlias();
	        Object value = coptGroupe.getValue();
	        if (alias ==name) 
	        	alias = null;
	        println("\t\tnewChoiceOptionGroup("+get(id)+","+get(name)+","+get(alias)+","+get(value)+");");
	    }
	
		
		protected void completeChoiceOption(LyChoiceOption choiceOption)
	    {
	        if (isExtern(choiceOption)) return;
	        String oid = getOId(choiceOption.getId());
            println("\t\tLyChoiceOption "+oid+"=(LyChoiceOption)"+getInfo(choiceOption)+";");
            completeInfo(choiceOption);
	        // Rules are handled as in writeRules, except that the target is cast to LyFieldInfo
	        // and the filter argument is always null.
	        short n=choiceOption.getRuleCount(),i;
	        for (i = 0; i < n; i++)
	        {
	            LyRule rule = choiceOption.getRule(i);
	            if (rule.getParent()!=choiceOption)
	            	println("\t\taddRule("+oid+",(LyRule)"+getInfo(rule)+");");
	            else
                {
	                String id = rule.getId();
	                LyObjectInfo originTag = rule.getObjectInfo();
	                int priority = rule.getPriority();
	                LyRule.Operation operation = rule.getOperation();
	                boolean isOnCheck = rule.isOnCheck();
	                Object value = rule.getValue();
	                LyFieldInfoValue lfid  = null;
                    if (originTag instanceof LyFieldInfo) 
                        lfid = new LyFieldInfoValue((LyFieldInfo)originTag,value);
	                LyInfoLabel label = rule.getLabel();
	                LyTag.Model modelType = rule.getModelType();
	                String formula = rule.getFormula();
	                println("\t\taddRule("+oid+",newRule("+get(id)+",(LyFieldInfo)"+getInfo(originTag)+","+priority+","+get(operation)+","+isOnCheck+","+get(lfid==null?null:lfid.getString())+",null,(LyInfoLabel)"+getInfo(label)+","+get(formula)+","+get(modelType)+"));");
	                println("\t\tsetParent("+getInfo(rule)+","+getInfo(choiceOption)+");");
	            }

            }
	        // Null slots in the label list are skipped.
	        int nl = choiceOption.getLabelCount();
	        for (i=0;i<nl;i++)
            {
	            LyInfoLabel label = choiceOption.getLabel(i);
	            if (label!=null)
	            	println("\t\taddLabel("+oid+",(LyInfoLabel)"+getInfo(label)+");");
            }
	    }
	
		protected void completeChoiceOptionGroup(LyChoiceOptionGroup choiceOptionGroup)
	    {
	        if (isExtern(choiceOptionGroup)) return;
	        String oid = getOId(choiceOptionGroup.getId());
	        String name = choiceOptionGroup.getName();
	        String alias = choiceOptionGroup.getAlias();
	        if (alias ==name)
	        	alias = null;
	        println("\t\tLyChoiceOptionGroup "+oid+"=(LyChoiceOptionGroup)"+getInfo(choiceOptionGroup)+";");
	        // Name and alias are always written. The alias is null when it is the same object as
	        // the name.
	        println("\t\tsetName("+oid+","+get(name)+");");
	        println("\t\tsetAlias("+oid+","+get(alias)+");");
            completeInfo(choiceOptionGroup);
            short n=(short)choiceOptionGroup.getLabelCount(),i;
            for (i=0;i<n;i++)
            {
                LyInfoLabel label = choiceOptionGroup.getLabel(i);
                if (label!=null)
                	println("\t\taddLabel("+oid+",(LyInfoLabel)"+getInfo(label)+");");
            }
            n=choiceOptionGroup.getChoiceItemCount();
            for (i=0;i<n;i++)
            {
                LyChoiceItem ci = choiceOptionGroup.getChoiceItem(i);
                // Each choice item is cast to LyInfo so it can be referenced by id.
                println("\t\taddChoiceItem("+oid+",(LyChoiceItem)"+getInfo((LyInfo)ci)+");");
            }
            LyChoiceOption option = choiceOptionGroup.getOption();
            if (option!=null) 
            	println("\t\tsetOption("+oid+",(LyChoiceOption)"+getInfo(option)+");");
	    }
	
		
		/**
		 * Prints a layout constraint into the local named by the first argument. The action
		 * argument is the literal null when no action is set.
		 */
		protected void writeConstraint(String fid, LyFieldConstraint constraint) 
		{
		    LyFieldConstraint.Type type = constraint.getType();
		    int colSpan = constraint.getColSpan();
		    int rowSpan = constraint.getRowSpan();
		    boolean remainder = constraint.isRemainder();
		    int colWeight = constraint.getColWeight();
		    int rowWeight = constraint.getRowWeight();
		    LyFieldConstraint.Fill fill = constraint.getFill();
		    LyFieldConstraint.HAlign halign = constraint.getHAlign();
		    LyFieldConstraint.VAlign valign = constraint.getVAlign();
		    LyAction action = constraint.getAction();
		    String actionStr = "null";
		    if (action!=null) 
		    	actionStr = "(LyAction)"+getInfo(action);
		    println("\t\tLyFieldConstraint "+fid+"=newFieldConstraint("+get(type)+","+colSpan+","+rowSpan+","+remainder+","+colWeight+","+rowWeight+","+get(fill)+","+get(halign)+","+get(valign)+","+actionStr+");");
		}

		protected void writeBinding(String oid, LyFieldBinding binding)
	    {
	        // A null binding prints nothing.
	        if (binding==null) 
	        	return;
	        String where = binding.getBinding();
	        if (binding instanceof LyFieldInfoBinding) 
	        	println("\t\tLyFieldBinding "+oid+"=new LyFieldInfoBinding("+get(where)+");");
	        else if (binding instanceof LyFieldsBinding)
	        {
	            LyFieldsBinding lfb = (LyFieldsBinding)binding;
	            int n = lfb.getFieldBindingCount();
	            // Component bindings are printed recursively into <oid>_<i> and added in order.
	            // The return skips the shared tail of the other branches.
	            println("\t\tLyFieldsBinding "+oid+"=new LyFieldsBinding();");
	            for (int i=0;i<n;i++)
	            {
	                LyFieldBinding b = lfb.getFieldBinding(i);
	                writeBinding(oid+"_"+i,b);
	                println("\t\taddFieldBinding("+oid+","+oid+"_"+i+");");
	            }
	            return;
	        }
	        else if (binding instanceof LyLdapFieldBinding)
	        {
	            LyLdapFieldBinding b = (LyLdapFieldBinding)binding;
	            boolean isParent = b.isParent();
	            boolean isBinary = b.isBinary();
	            println("\t\tLyFieldBinding "+oid+"=new LyLdapFieldBinding("+get(where)+","+isParent+","+isBinary+");");
	        }
	        else
            {
                // Other field bindings carry their default value, C binding, id flag, Java type,
                // encoder and peer type.
                String def = binding.getDefault();
	            String cbind = binding.getCBind();
	            boolean isId = binding.isId();
	            String javaType = binding.getJavaType();
                String encoder = binding.getJavaEncoder();
                String peerType = binding.getPeerType();
	            println("\t\tLyFieldBinding "+oid+"=new LyFieldBinding("+get(where)+","+get(def)+","+get(cbind)+","+isId+","+get(javaType)+","+get(encoder)+","+get(peerType)+");");
            }
	    }

	    protected void writeImport(String fid,LyFieldInfoImport imp)
	    {
	       LyRelationFieldInfo relation = imp.getRelation();
	       LyClassInfo classInfo = imp.getClassInfo();
	       LyFilter filter = imp.getFilter();
	       LyFieldInfo fieldInfo = imp.getFieldInfo();
	       // The import links relation, class, filter and field by id lookups, each of which may
	       // print as null.
	       println("\t\tLyFieldInfoImport "+fid+"=newFieldInfoImport((LyRelationFieldInfo)"+getInfo(relation)+",(LyClassInfo)"+getInfo(classInfo)+",(LyFilter)"+getInfo(filter)+",(LyFieldInfo)"+getInfo(fieldInfo)+");");
	    }
	    
	    protected void writeBean(String fid,LyFieldBean fieldBean)
	    {
	       String javaName = fieldBean.getJavaName();
	       LyFieldBean.Type type = fieldBean.getActionType();
           // The Java name is placed inside quotes directly, without get(), so it is not escaped.
           println("\t\tLyFieldBean "+fid+"=new LyFieldBean(\""+javaName+"\","+get(type)+");");
        }

	    protected void completeBean(String cid,LyFieldBean fieldBean)
	    {
	        // Each bean data entry becomes a putData call on the bean's local, in the table's
	        // enumeration order.
	        Hashtable<String,String>  actionDatas = fieldBean.getDatas();
	        if (actionDatas!=null)
	        {
	            Enumeration<String> e = actionDatas.keys();
	            while (e.hasMoreElements())
	            {
	                Object key = e.nextElement();
	                Object value = actionDatas.get(key);
	                println("\t\t"+cid+".putData("+get(key.toString())+","+get(value.toString())+");");
	            }
	        }
	    }


		protected void writeDaemon(String oid,LyInfoDaemon binder) 
        {
            if (binder instanceof LyJoinDaemon)
            {
                LyJoinDaemon b = (LyJoinDaemon)binder;
                LyClassInfo joinClass = b.getJoinClass();
                LyRelationFieldInfo srcRel = b.getSourceRelation();
                LyRelationFieldInfo inputRel = b.getTargetRelation();
                // A join class whose parent is a relation field is rebuilt from the daemon's three
                // bindings, which are printed before the setters that use them. Otherwise the
                // daemon refers to the existing join class and relations by lookup.
                if (joinClass.getParent() instanceof LyRelationFieldInfo)
                {
                	println("\t\tLyJoinDaemon "+oid+"=new LyJoinDaemon();");
                    writeBinding(oid+"ClassBinding",b.getClassBinding());
                    writeBinding(oid+"SourceBinding",b.getSourceBinding());
                    writeBinding(oid+"TargetBinding",b.getTargetBinding());
                    println(oid+".setClassBinding("+oid+"ClassBinding);");
                    println(oid+".setSourceBinding("+oid+"SourceBinding);");
                    println(oid+".setTargetBinding("+oid+"TargetBinding);");
                }
                else
                	println("\t\tLyJoinDaemon "+oid+"=new LyJoinDaemon("+"(LyClassInfo)"+getInfo(joinClass)+",(LyRelationFieldInfo)"+getInfo(srcRel)+",(LyRelationFieldInfo)"+getInfo(inputRel)+");");
            }
            else if (binder instanceof LyReverseDaemon)
            {
                LyReverseDaemon b = (LyReverseDaemon)binder;
                LyRelationFieldInfo input = b.getReverseRelation();
                println("\t\tLyReverseDaemon "+oid+"=new LyReverseDaemon((LyRelationFieldInfo)"+getInfo(input)+");");
            }
            else if (binder instanceof LyArrayDaemon)
            {
                LyArrayDaemon b = (LyArrayDaemon)binder;
                // The array daemon's bindings are printed before its constructor, because the
                // constructor names their locals. The id binding is optional and passed as null
                // when absent.
                writeBinding(oid+"ClassBinding",b.getClassBinding());
                writeBinding(oid+"FkBinding",b.getFkBinding());
                writeBinding(oid+"ValueBinding",b.getValueBinding());
                writeBinding(oid+"IndexBinding",b.getIndexBinding());
                if (b.getIdBinding()!=null)
                {
                    writeBinding(oid+"IdBinding",b.getIdBinding());
                    println("\t\tLyArrayDaemon "+oid+"=new LyArrayDaemon("+oid+"ClassBinding,"+oid+"FkBinding,"+oid+"ValueBinding,"+oid+"IndexBinding,"+oid+"IdBinding);");
                }
                else
                	println("\t\tLyArrayDaemon "+oid+"=new LyArrayDaemon("+oid+"ClassBinding,"+oid+"FkBinding,"+oid+"ValueBinding,"+oid+"IndexBinding,null);");
            }
        }
		

		protected void writeInclude(LyInclude include) 
		{
		    String pid = include.getApplicationId();
		    String id = include.getId();
		    String oid = getOId(include);
		    String xmlFile = include.getXmlFile();
		    // getClassName both resolves the class name and, the first time an XML file is seen,
		    // registers and queues it for generation.
		    String className = getClassName(include);
		    String version = include.getVersion();
		    boolean loadOnStart = include.isLoadedOnStart();
			// The class name goes inside quotes directly as a plain literal, and the XML file is
			// set separately.
			println("\t\tLyInclude "+oid+"=new LyInclude("+get(id)+","+get(pid)+",\""+className+"\","+get(version)+","+loadOnStart+");");
		    println("\t\t"+oid+".setXmlFile("+get(xmlFile)+");");
		    setApplication(include);
		    setParent(include);
		}
		
		protected void completeAction(LyAction action)
	    {
	        String oid = getOId(action);
	        if (action instanceof LyCompoundAction)
            	println("\t\tLyCompoundAction "+oid+"=(LyCompoundAction)"+getInfo(action)+";");
	        else if (action instanceof LyTabAction)
            	println("\t\tLyTabAction "+oid+"=(LyTabAction)"+getInfo(action)+";");
	        else
            	println("\t\tLyAction "+oid+"=(LyAction)"+getInfo(action)+";");
	        completeObjectInfo(action);
	        // Extern actions stop after the naming attributes.
	        if (isExtern(action)) return;
	        
	        String menu = action.getMenu();
	        int min = action.getMin();
	        int max = action.getMax();
	        LyFilter filter = action.getFilter();
	        String shortcut = action.getShortcut();
	        boolean isAbstract = action.isAbstract();
	        if (isAbstract) println("\t\tsetAbstract("+oid+",true);");
	        
	        if (menu!=null) 
	        	println("\t\tsetMenu("+oid+","+get(menu)+");");
	        // Minimum and maximum are written only when zero or greater.
	        if (min>=0) 
	        	println("\t\tsetMin("+oid+","+min+");");
	        if (max>=0) 
	        	println("\t\tsetMax("+oid+","+max+");");
	        if (filter!=null) 
	        	println("\t\tsetFilter("+oid+",(LyFilter)"+getInfo(filter)+");");
	        if (shortcut!=null) 
	        	println("\t\tsetShortcut("+oid+","+get(shortcut)+");");
	        LyGeometry gt = action.getGeometry();
	        // Geometry is written only when at least one component is zero or greater. All six
	        // values are then copied, including negative ones.
	        if (gt!=null &&
	                (gt.getX()>=0 ||
	                gt.getY()>=0 ||
	                gt.getWidth()>=0 ||
	                gt.getHeight()>=0 ||
	                gt.getMinWidth()>=0 ||
	                gt.getMinHeight()>=0))
	        {
	        	println("\t\tLyGeometry "+oid+"Geom=new LyGeometry("+gt.getX()+","+gt.getY()+","+gt.getWidth()+","+gt.getHeight()+","+gt.getMinWidth()+","+gt.getMinHeight()+");");
	        	println("\t\tsetGeometry("+oid+","+oid+"Geom);");
	        }
	        int i=0, n=action.getActionCount();
	        while (i<n)
	        {
	            LyAction a = action.getAction(i);
	            println("\t\taddAction("+oid+",(LyAction)"+getInfo(a)+");");
	            i++;
	        }
            LyAction defaultAction = action.getDefaultAction();
            if (defaultAction!=null) 
            	println("\t\tsetDefaultAction("+oid+",(LyAction)"+getInfo(defaultAction)+");");

	        Vector<LyParameterDecl> params = action.getParametersDecl();
	        if (params!=null)
	        {
	            i=0; n=params.size();
    	        while (i<n)
    	        {
    	            LyParameterDecl dp = params.elementAt(i);
    	            String name = dp.getName();
    	            LyParameterDecl.Type type = dp.getType();
    	            String domain = dp.getDomain();
    	            println("\t\taddParameterDecl("+oid+","+get(name)+","+get(type)+","+dp.isRequired()+","+get(domain)+");");
	                i++;
    	        }
	        }
	        Vector<LyParameter> parameters = action.getParameters();
	        if (parameters!=null)
	        {
	            i=0; n=parameters.size();
    	        while (i<n)
    	        {
    	            LyParameter dp = parameters.elementAt(i);
    	            String name = dp.getName();
    	            Object value = dp.getValue();
    	            // Parameter values are written according to their type: null, string literal,
    	            // info lookup, info list of ids, or bit set through getMarks. Any other type
    	            // throws IllegalStateException and stops generation.
    	            if (value==null)
    	            	println("\t\taddParameter("+oid+","+get(name)+",null);");
    	            else if (value instanceof String)
    	            	println("\t\taddParameter("+oid+","+get(name)+","+get((String)value)+");");
    	            else if (value instanceof LyInfo)
    	            	println("\t\taddParameter("+oid+","+get(name)+","+getInfo(((LyInfo)value))+");");
    	            else if (value instanceof LyInfoList<?>)
    	            	println("\t\taddParameter("+oid+","+get(name)+",newInfoList("+getInfoList(((LyInfoList)value))+"));");
    	            else if (value instanceof LyBitSet)
    	            	println("\t\taddParameter("+oid+","+get(name)+",newLyBitSet("+get(((LyBitSet)value).getType())+","+getMarks((LyBitSet)value)+"));");
    	            else
    	            	throw new IllegalStateException("Leonardi : unknown parameter type "+value.getClass());
    	            i++;
    	        }
	        }
	        Vector<LyActionResource> resources = action.getResources();
	        if (resources!=null)
	        {
	            for (i=0,n=resources.size();i<n;i++)
    	        {
    	            LyActionResource resource = resources.elementAt(i);
    	            String id  = resource.getKey();
    	            String file  = resource.getValue();
    	            LyEnvironment.ResourceType type = resource.getType();
    	            // Each resource is written with its type, key and file value.
    	            println("\t\taddResource("+oid+","+get(type)+","+get(id)+","+get(file)+");");
    	        }
	        }
	        if (action instanceof LyCompoundAction)
            {
	            LyCompoundAction ca = (LyCompoundAction)action;
	            i=0; n=ca.getSubActionCount();
    	        while (i<n)
    	        {
    	            LyAction a = ca.getSubAction(i);
	                println("\t\taddSubAction("+oid+",(LyAction)"+getInfo(a)+");");
	                i++;
    	        }
            }
            else if (action instanceof LyTabAction)
            {
                LyTabAction ta = (LyTabAction)action;
                i=0; n=ta.getTabActionCount();
                while (i<n)
                {
                    LyAction a = ta.getTabAction(i);
	                println("\t\taddTabAction("+oid+",(LyAction)"+getInfo(a)+");");
	                i++;
                }
            }
	        // The action-ref flag is written only when set.
	        if (action.isActionRef())
	        	println("\t\tsetActionRef("+oid+", true);");
	    }

	protected void completeFilter(LyFilter filter) {
		String oid = getOId(filter);
		// After the filter's local is declared, each element is added again in order. Nested
		// filters go in by lookup. Relations, criteria and expressions owned by this filter are
		// created inline, then added through their local name. Formulas go in through addFormula.
		println("\t\tLyFilter " + oid + "=(LyFilter)" + getInfo(filter) + ";");
		completeObjectInfo(filter);
		if (isExtern(filter))
			return;
		int n = filter.getSize();
		for (int i = 0; i < n; i++) {
			LyFilterElement element = filter.getElement(i);
			if (element instanceof LyFilter) {
				println("\t\t" + oid + ".addElement((LyFilter)" + getInfo((LyFilter) element) + ");");
				continue;
			}
			if (element instanceof LyFilterRelation) {
				// Only elements whose parent is this filter are created here. Others are only
				// added by name.
				if ((((LyInfo) element).getParent()) == filter)
					writeFilterRelation((LyFilterRelation) element);
				println("\t\t" + oid + ".addElement(" + getOId((LyFilterRelation) element) + ");");
				continue;
			}
			if (element instanceof LyFilterCriterion) {
				if ((((LyInfo) element).getParent()) == filter)
					writeFilterCriterion((LyFilterCriterion) element);
				println("\t\t" + oid + ".addElement(" + getOId((LyFilterCriterion) element) + ");");
				continue;
			}
			if (element instanceof LyFilterExpression) {
				if ((((LyInfo) element).getParent()) == filter)
					writeFilterExpression((LyFilterExpression) element);

				println("\t\t" + oid + ".addElement(" + getOId((LyFilterExpression) element) + ");");
				continue;
			}
			if (element instanceof LyFormula) {
				String formula = ((LyFormula) element).getExpression();

				println("\t\taddFormula(" + oid + "," + get(formula) + ");");
				continue;
			}
		}

	}

	protected void writeFilterRelation(LyFilterRelation filterRelation) {
		String oid = getOId(filterRelation);
		String id = filterRelation.getId();
		LyRelationFieldInfo relation = filterRelation.getRelationFieldInfo();
		LyFilter filter = filterRelation.getFilter();
		println("\t\tLyFilterRelation " + oid + "=new LyFilterRelation(" + get(id) + ",(LyRelationFieldInfo)" + getInfo(relation) + ",(LyFilter)"
				+ getInfo(filter) + ");");
		setApplication(filterRelation);
		setParent(filterRelation);
	}

	protected void writeFilterExpression(LyFilterExpression expression) {
		String oid = getOId(expression);
		LyFieldInfo fieldInfo = expression.getFieldInfo();
		boolean not = expression.isInverted();
		boolean caseSensitive = expression.isCaseSensitive();
		LyFilterExpression.Condition condition = expression.getCondition();
		LyFieldInfoValue value = (LyFieldInfoValue) expression.getFieldValue();
		Object val = expression.getInitValue();
		String strVal = null;
		// A String initial value starting with $ or _ is written verbatim. Any other value is
		// written from the field value's string form.
		if (val instanceof String && (((((String) val).startsWith("$")) || ((String) val).startsWith("_"))))
			strVal = (String) val;
		else
			strVal = value.getString();
		println("\t\tLyFilterExpression " + oid + "=new LyFilterExpression((LyFieldInfo)" + getInfo(fieldInfo) + "," + not + "," + get(condition) + ","
				+ get(strVal) + ");");
		// Case sensitivity is written as a modifier only when set.
		if (caseSensitive)
			println("\t\t" + oid + ".setModifier(LyFilterExpression.MOD_CASE_SENSITIVE);");
		setApplication(expression);
		setParent(expression);
	}

	protected void completeRoute(LyRoute route) {
		if (isExtern(route))
			return;
		String oid = getOId(route);
		// The local is declared as LyRoute. completePath relies on this and casts it to LyPath.
		println("\t\tLyRoute " + oid + "=(LyRoute)" + getInfo(route) + ";");
		completeInfo(route);
		LyClassInfo target = route.getTarget();
		Vector<LyStep> steps = route.getSteps();
		int n = steps == null ? 0 : steps.size();
		if (target != null)
			println("\t\tsetTarget(" + oid + ",(LyClassInfo)" + getInfo(target) + ");");
		for (int i = 0; i < n; i++) {
			LyStep step = steps.elementAt(i);
			String id = step.getId();
			LyClassInfo stepTarget = step.getTarget();
			LyInfoList<LyFieldInfo> relations = step.getRelations();
			LyFilter filter = step.getFilter();
			boolean reverse = step.isReverse();
			// Each step is rebuilt with its target, relation ids, filter and reverse flag, then
			// re-parented to the step's own parent by lookup.
			println("\t\taddStep(" + oid + ",newStep(" + get(id) + ", (LyClassInfo)" + getInfo(stepTarget) + ",newInfoList(" + getInfoList(relations)
					+ "),(LyFilter)" + getInfo(filter) + "," + reverse + "));");
			println("\t\tsetParent(" + getInfo(step) + "," + getInfo(step.getParent()) + ");");

		}

	}

	protected void completePath(LyPath path) {
		if (isExtern(path))
			return;
		String oid = getOId(path);
		LyClassInfo sourceClassInfo = path.getSourceClassInfo();
		LyFieldInfo targetFieldInfo = path.getTargetFieldInfo();
		LyInfoLabel fieldLabel = path.getFieldLabel();
		// The route part runs first and declares the local as LyRoute, hence the (LyPath) casts on
		// the setters below.
		completeRoute(path);
		if (sourceClassInfo != null)
			println("\t\tsetSourceClassInfo((LyPath)" + oid + ",(LyClassInfo)" + getInfo(sourceClassInfo) + ");");
		if (targetFieldInfo != null)
			println("\t\tsetTargetFieldInfo((LyPath)" + oid + ",(LyFieldInfo)" + getInfo(targetFieldInfo) + ");");
		if (fieldLabel != null)
			println("\t\tsetFieldLabel((LyPath)" + oid + ",(LyInfoLabel)" + getInfo(fieldLabel) + ");");
	}

	protected void completeSort(LySort sort) {
		if (isExtern(sort))
			return;
		String oid = getOId(sort);
		println("\t\tLySort " + oid + "=(LySort)" + getInfo(sort) + ";");
		completeObjectInfo(sort);
		// Criteria are rebuilt inline, attached to the application and parent, then added to the
		// sort by lookup.
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			String id = criterion.getId();
			String objectid = getOId(criterion);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			boolean increasing = criterion.isIncreasing();
			String javaName = criterion.getJavaName();
			println("\t\tLySortCriterion " + objectid + "=new LySortCriterion(" + get(id) + ",(LyFieldInfo)" + getInfo(fieldInfo) + "," + increasing + ","
					+ get(javaName) + ");");
			setApplication(criterion);
			setParent(criterion);
			println("\t\t" + oid + ".addCriterion((LySortCriterion)" + getInfo(criterion) + ");");
		}

	}

	protected void completeChartInfo(LyChartInfo chartInfo) {
		if (isExtern(chartInfo))
			return;
		String oid = getOId(chartInfo);
		println("\t\tLyChartInfo " + oid + "=(LyChartInfo)" + getInfo(chartInfo) + ";");
		completeInfo(chartInfo);
		// Each selected Y field id is added as a string. A null vector adds nothing.
		Vector<String> yfields = chartInfo.getSelectedYFieldsInfo();
		int n = yfields == null ? 0 : yfields.size();
		for (int i = 0; i < n; i++) {
			String yField = yfields.elementAt(i);
			println("\t\t" + oid + ".addYField(" + get(yField) + ");");
		}
	}

	protected void writeRegExp(LyRegExp regExp) {
		String id = regExp.getId();

		// An extern regular expression becomes a placeholder holding only its id.
		if (isExtern(regExp)) {
			println("\t\tnewRegExp(" + get(id) + ");");
			return;
		}

		String value = regExp.getValue();

		println("\t\tnewRegExp(" + get(id) + "," + get(value) + ");");
	}

	protected void writeCharType(LyInfoCharType charType) {
		String id = charType.getId();

		// An extern character type becomes a placeholder holding only its id.
		if (isExtern(charType)) {
			println("\t\tnewCharType(" + get(id) + ");");
			return;
		}

		String value = charType.getValue();

		println("\t\tnewCharType(" + get(id) + "," + get(value) + ");");
	}

	protected void writeUnits(LyUnits units) {
		String id = units.getId();
		// Extern unit lists become placeholders holding only their id.
		if (isExtern(units)) {
			println("\t\tnewUnits(" + get(id) + ");");
			return;
		}
		String javaName = units.getJavaName();
		String name = units.getName();
		boolean convert = units.isConvert();
		println("\t\tnewUnits(" + get(id) + "," + get(javaName) + "," + get(name) + "," + convert + ");");
	}

	protected void writePreference(LyPreference preference) {
		// Preferences are not tested for extern status. The mobile-default and read-only flags are
		// written only when true.
		String id = preference.getId();
		String objectInfoId = preference.getObjectInfoId();
		String name = preference.getName();
		LyFieldInfo fixedColumn = preference.getFixedColumn();
		String fixedColumnOid = fixedColumn == null ? null : ("(LyFieldInfo)" + getInfo(fixedColumn));
		int nbObject = preference.getNbObjects();
		String user = preference.getUser();
		boolean defaultPref = preference.isDefault();
		boolean defaultForMobilePref = preference.isDefaultForMobile();
		boolean readOnly = preference.isReadOnly();
		String columnSizes = preference.getColumnSizes();
		String oid = getOId(preference);

		println("\t\tLyPreference " + oid + "= newPreference(" + get(id) + "," + get(objectInfoId) + "," + get(name) + "," + fixedColumnOid + ","
				+ nbObject + "," + get(user) + "," + defaultPref + "," + get(columnSizes) + ");");
		if (defaultForMobilePref)
			println("\t\t" + oid + ".setDefaultForMobile(true);");
		if (readOnly)
			println("\t\t" + oid + ".setReadOnly(true);");
	}

	protected void writeUnit(LyUnit unit) {
		String id = unit.getId();
		if (isExtern(unit)) {
			println("\t\tnewUnit(" + get(id) + ");");
			return;
		}
		// Factor and offset are written as double literals through Java's default number
		// formatting.
		double factor = unit.getFactor();
		double offset = unit.getOffset();
		String javaName = unit.getJavaName();
		String value = unit.getValue();
		String name = unit.getName();
		String alias = unit.getAlias();
		boolean print = unit.isPrint();
		println("\t\tnewUnit(" + get(id) + "," + factor + "," + offset + "," + get(javaName) + "," + get(value) + "," + get(name) + "," + get(alias)
				+ "," + print + ");");
	}

	protected void completeUnit(LyUnit unit) {
		String oid = getOId(unit.getId());
		LyFormat format = unit.getFormat();
		println("\t\tLyUnit " + oid + "=(LyUnit)" + getInfo(unit) + ";");
		completeInfo(unit);
		// The format is rebuilt with its value, editable flag, column count and Java name.
		if (format != null) {
			println("\t\tsetFormat(" + oid + ",new LyFormat(" + get(format.getValue()) + "," + format.isEditable() + "," + format.getNCols() + ","
					+ get(format.getJavaName()) + "));");
		}
		String value = unit.getValue();
		String name = unit.getName();
		String alias = unit.getAlias();
		boolean print = unit.isPrint();
		println("\t\tcompleteUnit(" + oid + "," + get(value) + "," + get(name) + "," + get(alias) + "," + print + ");");
	}

	protected void completePreference(LyPreference preference) {
		String oid = getOId(preference.getId());
		LyFilter filter = preference.getFilter();
		LySort sort = preference.getSort();
		LyInfoList<LyFieldInfo> fields = preference.getFieldInfos();
		println("\t\tLyPreference " + oid + "=(LyPreference)" + getInfo(preference) + ";");
		completeInfo(preference);
		if (filter != null) {
			println("\t\t" + oid + ".setFilter((LyFilter)" + getInfo(filter) + ");");
		}
		if (sort != null)
			println("\t\t" + oid + ".setSort((LySort)" + getInfo(sort) + ");");
		if (fields != null) {
			// Field lists are written only when non-empty. A null list and an empty list both
			// write nothing.
			if (fields.getSize() > 0)
				println("\t\t" + oid + ".setFieldInfos(newInfoList(" + getInfoList(fields) + "));");
		}
	}

	protected void completeUnits(LyUnits units) {
		String oid = getOId(units.getId());
		println("\t\tLyUnits " + oid + "=(LyUnits)" + getInfo(units) + ";");
		completeInfo(units);
		int n = units.getUnitCount();
		for (int i = 0; i < n; i++) {
			LyUnit unit = units.getUnit(i);
			println("\t\taddUnit(" + oid + ",(LyUnit)" + getInfo(unit) + ");");
		}
		String name = units.getName();
		// The name is always written, even when null.
		println("\t\tsetName(" + oid + "," + get(name) + ");");
	}

	protected void completeCharType(LyInfoCharType charType) {
		String oid = getOId(charType.getId());
		println("\t\tLyInfoCharType " + oid + "=(LyInfoCharType)" + getInfo(charType) + ";");
		completeInfo(charType);
	}

	protected void completeRegExp(LyRegExp regExp) {
		String oid = getOId(regExp.getId());
		println("\t\tLyRegExp " + oid + "=(LyRegExp)" + getInfo(regExp) + ";");
		completeInfo(regExp);
	}

	protected void writeControl(LyControl control) {
		String id = control.getId();
		if (isExtern(control)) {
			println("\t\tnewControl(" + get(id) + ");");
			return;
		}
		int priority = control.getPriority();
		String javaName = control.getJavaName();
		LyTag.Model type = control.getModelType();
		LyControl.Level level = control.getLevel();
		String formula = control.getFormula();
		String message = control.getMessage();

		println("\t\tnewControl(" + get(id) + "," + get(javaName) + "," + get(level) + "," + priority + "," + get(formula) + "," + get(message) + ","
				+ get(type) + ");");
	}

	protected void completeControl(LyControl control) {
		String oid = getOId(control.getId());
		println("\t\tLyControl " + oid + "=(LyControl)" + getInfo(control) + ";");
		completeInfo(control);
		LyArgument[] args = control.getArguments();
		int n = args == null ? 0 : args.length;
		for (int i = 0; i < n; i++) {
			String name = args[i].getName();
			Object value = args[i].getValue();
			// An argument whose value is an info is passed by its id to addInfoArgument. Other
			// values become string literals of their toString.
			if (value instanceof LyInfo)
				println("\t\taddInfoArgument(" + oid + "," + get(name) + "," + get(((LyInfo) value).getId()) + ");");
			else
				println("\t\taddArgument(" + oid + "," + get(name) + "," + (value == null ? "null" : ("" + get(value))) + ");");
		}
	}

	protected void writeFieldTab(LyFieldTab tab) {
		String id = tab.getId();
		String name = tab.getName();
		// Tabs and groups are never tested for extern status, so every one is constructed here.
		println("\t\tnewFieldTab(" + get(id) + "," + get(name) + ");");
	}

	protected void completeFieldTab(LyFieldTab tab) {
		String oid = getOId(tab.getId());
		String prefix = tab.getPrefix();
		println("\t\tLyFieldTab " + oid + "=(LyFieldTab)" + getInfo(tab) + ";");
		if (prefix != null)
			println("\t\t" + oid + ".setPrefix(" + get(prefix) + ");");
		completeInfo(tab);
	}

	protected void writeFieldGroup(LyFieldGroup group) {
		String id = group.getId();
		String name = group.getName();
		LyFieldGroup.State state = group.getState();
		println("\t\tnewFieldGroup(" + get(id) + "," + get(name) + "," + get(state) + ");");
	}

	protected void completeFieldGroup(LyFieldGroup group) {
		String oid = getOId(group.getId());
		String prefix = group.getPrefix();
		LyFieldConstraint constraint = group.getConstraint();
		println("\t\tLyFieldGroup " + oid + "=(LyFieldGroup)" + getInfo(group) + ";");
		if (prefix != null) {
			// The prefix is placed inside quotes without escaping.
			println("\t\t" + oid + ".setPrefix(\"" + prefix + "\");");
		}
		if (constraint != null) {
			writeConstraint(oid + "Constraint", constraint);
			println("\t\t" + oid + ".setConstraint(" + oid + "Constraint" + ");");
		}
		completeInfo(group);
	}

	protected void checkInfos(LyInfoList<LyInfo> infos) {
		beginMethod("checkInfos");

		// With null infos, as for project and standard include classes, the generated checkInfos
		// is empty.
		if (infos == null) {
			endMethod();
		} else {
			// First call checkRoutes
			println("\t\tcheckRoutes();");
			endMethod();

			// Write the route checks
			LyInfoList<LyRoute> routes = infos.getInfos(LyRoute.class);
			checkRoutes(routes);
		}

	}

	protected void checkRoutes(LyInfoList<LyRoute> infos) {
		int n = infos.getSize();
		beginMethod("checkRoutes");

		for (int i = 0; i < n; i++) {
			checkMethod("checkRoutes");

			LyInfo info = infos.getInfo(i);

			// Only bidirectional routes owned directly by a class info get a check against that
			// class.
			if (((LyRoute) info).isBidirectional() && (info.getParent() instanceof LyClassInfo)) {
				println("\t\tcheck((LyRoute)" + getInfo(info) + ",(LyClassInfo)" + getInfo(info.getParent()) + ");");
			}
		}
		endMethod();
	}
}
