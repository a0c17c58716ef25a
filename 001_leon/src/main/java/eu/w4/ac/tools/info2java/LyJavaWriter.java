/*
 * Generates Java wrapper source files for the visible classes of an application model, plus one
 * class of static constants and lookups for the model's entities. The command-line constructor
 * loads and parses the application, then walks its project tree. Each class goes through
 * writeClass, which first makes sure the static attributes class exists, then chooses the old and
 * new file paths and writes the header, imports, class start, enums and constructor, and
 * accessors, in that order. When a previous version of a wrapper exists, it is read once, front to
 * back, through the shared _input stream while the new file is written. Its extra imports, enums,
 * constructor block and methods are carried over, and quoted entity ids in them are rewritten to
 * static references. _pw, _input, _superClass and _infoIds link these steps, so the order of calls
 * inside writeClass matters.
 */
package eu.w4.ac.tools.info2java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoTokens;
import leon.info.LyObjectInfo;
import leon.info.LyPreference;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.location.LyLocation;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * This class generates the Java wrapper classes corresponding to the classes
 * of a Leonardi application model.
 */
public class LyJavaWriter 
{
	//------------------------------------------------------------------------------
	//
	//	Public Constants
	//
	//------------------------------------------------------------------------------
	
	public static final String 
		__VERSION = "$Id: LyJavaWriter.java 41773 2012-12-14 14:41:33Z devuser $";
		
	/**
	 * Prefixes for the mark constants written into the static attributes class. The upper-case
	 * ones start the String constant that holds the mark, and the lower-case ones start the int
	 * constant that holds its resolved value, as in ACT_MARK_READ_ONLY and actMarkReadOnly.
	 */
	public static String 
		PREFIX_ACTION_MARK = "ACT_MARK_",
		PREFIX_CLASS_MARK = "CLS_MARK_",
		PREFIX_FIELD_MARK = "FLD_MARK_",
			
		PREFIX_ACTION_MARK_ID = "actMark",
		PREFIX_CLASS_MARK_ID = "clsMark",
		PREFIX_FIELD_MARK_ID = "fldMark";
		
	//------------------------------------------------------------------------------
	//
	//	Protected Attributes
	//
	//------------------------------------------------------------------------------
	
	protected String
		_destination,
		_javaPackage,
		_copyright;

	/**
	 * Previous version of the file being regenerated, or null when there is none. writeImports,
	 * writeConstructor and writeMethods each go on reading from where the previous one stopped, so
	 * they must run in that order on the same stream.
	 */
	protected FileInputStream	_input;	
	/**
	 * Output of the file being written. writeStaticAttributes and each writeClass replace it and
	 * close it, so only one file is open for writing at a time.
	 */
	protected PrintWriter		_pw;
	
	/**
	 * The whole generation runs inside the constructor.
	 */
	public static void main(String[] argv) 
	{
		new LyJavaWriter(argv);
	}

	/**
	 * Number of line breaks emitted through println, across all files written by this writer.
	 */
	protected int _nl = 0;
	/**
	 * Application whose project tree is being walked; writeProject swaps in each sub-project's
	 * application while it walks that sub-project.
	 */
	protected LyApplication _application;
	protected String _applicationId;
	/**
	 * Last dot-separated segment of the application id. isHidden compares it with "leon" to choose
	 * which hiding rules apply.
	 */
	protected String _appId;
	/**
	 * Cache from model entity to its constant name, filled by getAttId while the static attributes
	 * class is written. replaceInfoIds walks its keys, so quoted ids are only rewritten once that
	 * class has been written.
	 */
	protected Hashtable<LyInfo, String> _infoIds;
	/**
	 * Set once the static attributes class has been written, so writeClass produces it only for
	 * the first class.
	 */
	protected boolean _staticWritten;
	/**
	 * Superclass the current wrapper actually extends, as chosen by writeClassBegin. writeTypes
	 * and writeMethods read it to skip enums and accessors that wrapper already declares, so
	 * writeClassBegin must run before them.
	 */
	protected LyClassInfo _superClass;
	/**
	 * Simple name of the static attributes class that generated code refers to; when it is null,
	 * getAttFullId falls back to getAppId.
	 */
	protected String _staticAttributesJavaName;
	
	//--------------------------------------------------------------------------
	//
	//	Constructors / Static initializers
	//
	//--------------------------------------------------------------------------
	
	/**
	 * Creates a writer from the command line arguments and generates the Java classes
	 * of the given application.
	 * @param argv The command line arguments.
	 */
	protected LyJavaWriter(String[] argv) 
	{
		// Without an application id, the usage text is printed and the process exits with status 1
		// before anything is created.
		if (argv.length < 1) {
			System.out.println("Usage : java [-D<option>=<value>]* " + getClass().getSimpleName() + " <application id> [<configFile.ini>]");
			System.err.println("Options :");
			System.out.println("\tdestination : name of the destination directory where files are written");
			System.out.println("\tpackage : name of the package to which java classes belong");
			System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
			
			System.exit(1);
		}

		String 
			applicationId = argv[0],
			configFile = (argv.length > 1 ? argv[1] : null),
			destination = System.getProperty("destination"),
			javaPackage = System.getProperty("package"),
			copyright = System.getProperty("copyright");
					
		// Paths and the package are set up before the application exists, so an unusable
		// destination fails here with IllegalArgumentException before any parsing.
		init(applicationId, destination, javaPackage, copyright);
		
		_application = new LyApplication(applicationId, true);			
			
		LyEnvironment environment = _application.getEnvironment();
		// The environment is loaded before parse so that the configuration applies while the model
		// is read; generation needs the parsed model, and close runs only after all files are
		// written.
		if (configFile != null) {
			environment.loadEnv(configFile);
		}

		_application.parse();
		generateJavaFiles();
		_application.close();
	}
	
	/**
	 * Only sets up paths and names and loads no application, so callers drive generation through
	 * writeProject or writeClass with model objects they already have.
	 */
	public LyJavaWriter(String applicationId, String destination, String javaPackage, String copyright)
	{
		init(applicationId, destination, javaPackage, copyright);
	}
	
	/**
	 * Resets per-run state; with _staticWritten false, the next writeClass call writes the static
	 * attributes class again.
	 */
	protected void init(String applicationId, String destination, String javaPackage, String copyright)
	{
		_applicationId = applicationId;
		_copyright = copyright;
		
		_input = null;
		_pw = null;
		_infoIds = null;
		
		_staticWritten = false;
		
		initDestination(destination, applicationId);
		initAppId(applicationId);
		initJavaPackage(javaPackage, applicationId);
	}
	
	/**
	 * A null destination leaves output relative to the working directory. An existing path must be
	 * a writable directory, or IllegalArgumentException is thrown; a missing one is created, and a
	 * SecurityException from mkdirs is only printed.
	 */
	protected void initDestination(String destination, String applicationId)
	{
		_destination = destination;
		if (destination != null) {
			File dir = new File(destination);
			if (dir.exists()) {
				if (!dir.isDirectory()) {
					throw new IllegalArgumentException("Leonardi : '" + destination + "' is not a directory");
				}
				if (!dir.canWrite()) {
					throw new IllegalArgumentException("Leonardi : '" + destination + "' is not writable");
				}
			}
			else {
				try {
					dir.mkdirs();
				}
				catch(SecurityException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Keeps the segment after the last dot, so "a.b.shop" gives "shop"; an id without dots is kept
	 * whole.
	 */
	protected void initAppId(String applicationId)
	{
		_applicationId = applicationId;
		_appId = applicationId;
		if (_appId.indexOf('.') >= 0) {
			_appId = _appId.substring(_appId.lastIndexOf('.') + 1);
		}
	}
	
	/**
	 * When no package is given, the application id itself becomes the package, whether or not it
	 * contains a dot.
	 */
	protected void initJavaPackage(String javaPackage, String applicationId)
	{
		if (javaPackage == null) {
			int pos = applicationId.lastIndexOf('.');
			if (pos > 0) {
				javaPackage = applicationId;
			}
		}
		_javaPackage = (javaPackage != null ? javaPackage : applicationId);
	}
	
	/**
	 * Starts from the root project of the loaded application, so it needs the command-line
	 * constructor or an application set beforehand.
	 */
	public void generateJavaFiles()
	{
		LyProject rootProject = _application.getProject();
		writeProject(rootProject);
	}
	
	public boolean areStaticWritten()
	{
		return _staticWritten;
	}
	
	public String getStaticAttributesJavaName()
	{
		return _staticAttributesJavaName;
	}
	
	public void setStaticAttributesJavaName(String staticAttributesJavaName)
	{
		_staticAttributesJavaName = staticAttributesJavaName;
	}
	
	/**
	 * print and the println overloads write to _pw, so they only work while a file is open.
	 */
	void print(String text)
	{
		_pw.print(text);
	}
	
	/**
	 * Always ends lines with '\n' whatever the platform separator, and counts each line in _nl.
	 */
	void println(String text)
	{
		_pw.print(text + '\n');
		_nl++;
	}
	
	void println()
	{
		_pw.print('\n');
		_nl++;
	}

	/**
	 * Writes wrappers for this project's visible classes, then recurses into sub-projects depth
	 * first. During the walk, _application is the project's own application, so getInfoId and
	 * isHidden see the right model; it is restored on return. A null project writes nothing.
	 */
	public void writeProject(LyProject project) 
	{
		if (project == null) {
			return;
		}
		
		LyApplication previousApplication = _application;
		_application = project.getApplication();
		
		int i = 0, n = project.getClassInfoCount();
		for (; i < n; i++) {
			LyClassInfo classInfo = project.getClassInfo(i);
			if (!isHidden(classInfo)) {
				writeClass(classInfo);
			}
		}
		
		for (i = 0, n = project.getProjectCount(); i < n; i++) {
			LyProject subProject = project.getProject(i);
			writeProject(subProject);
		}
		
		_application = previousApplication;
	}
	
	/**
	 * Uses the class's own Java name, possibly dotted, which then decides the file path.
	 */
	public String writeClass(LyClassInfo classInfo) 
	{
		return writeClass(classInfo, classInfo.getJavaName());
	}
	
	public final String writeClass(LyClassInfo classInfo, String javaName) 
	{
		return writeClass(classInfo, javaName, null);
	}
	
	/**
	 * Capitalizes the part after the last dot: "a.b.order" gives "Order", and "order" gives
	 * "Order". The id must not be empty or end with a dot, since the character after the dot is
	 * read.
	 */
	protected String getJavaName(String classId)
	{
		int pos = classId.lastIndexOf('.');
		String javaName; 
		if (pos < 0) { 
		  javaName = Character.toUpperCase(classId.charAt(0)) + classId.substring(1);
		}
		else {
		  javaName = Character.toUpperCase(classId.charAt(pos + 1)) + classId.substring(pos + 2);
		}	
		return javaName;
	}	
	
	/**
	 * Path of the existing wrapper, taken from the dotted name: "a.b.order" gives a/b/Order.java,
	 * relative to the working directory. A name without dots is placed under the path of
	 * _javaPackage, so "order" with package "x.y" gives x/y/Order.java.
	 */
	protected String getFileName(String classId)
	{
		int pos = classId.lastIndexOf('.');
		String packageName;
		if (pos >= 0) {
			packageName = classId.substring(0, pos);
		}
		else {
			packageName = _javaPackage;
		}
		String javaName = getJavaName(classId);
		String filename = javaName + ".java", packageDir;
		packageDir = LyString.replace(packageName, ".", File.separator); 
		
		filename = packageDir + File.separator + filename;
		return filename;
	}
	
	/**
	 * Path the wrapper is written to: destination/Order.java when a destination is set, otherwise
	 * under the path of _javaPackage, otherwise the bare file name. Unlike getFileName, this
	 * ignores the dotted prefix of the name.
	 */
	protected String getNewFileName(String classId)
	{
		String javaName = getJavaName(classId);
		String filename = javaName + ".java", packageDir;
		if ((_javaPackage != null) && (_destination == null)) {
			packageDir = LyString.replace(_javaPackage, ".", File.separator); 
			filename = packageDir + File.separator + filename;
		}
		else if (_destination != null) {
			filename = _destination + File.separator + filename;
		}
		return filename;
	}
	
	/**
	 * A null class writes nothing and returns null, and a null name falls back to the class id.
	 * The static attributes class is written before this wrapper's own file is opened, because
	 * both use _pw.
	 */
	public String writeClass(LyClassInfo classInfo, String javaName, String staticAttributesClassName) 
	{
		if (classInfo == null) {
			return null;
		}
		
		if (javaName == null) {
			javaName = classInfo.getId();
		}
		
		if (!_staticWritten) {
			_staticAttributesJavaName = writeStaticAttributes(classInfo.getApplication(), _javaPackage, staticAttributesClassName);
		}
		
		// Both paths come from the possibly dotted name, before it is reduced to the simple class
		// name below.
		String fileName = getFileName(javaName);
		String newFileName = getNewFileName(javaName);
				
		// From here on, javaName is the simple class name, for example "Order"; it is used in the
		// class declaration and returned to the caller.
		javaName = getJavaName(javaName);
			
		writeClass(classInfo, javaName, _javaPackage, fileName, newFileName);
		return javaName;
	}	
				
	/**
	 * When the previous file sits at the same path as the new one, it is first renamed to
	 * filename.bak, replacing any older backup, and read from there, so reading and writing never
	 * touch the same file; at another path it is read in place. writeImports, writeConstructor and
	 * writeMethods then read _input further in turn, and the last two use _superClass set by
	 * writeClassBegin, so the write steps must keep this order. Returns null when a stream cannot
	 * be opened.
	 */
	public String writeClass(LyClassInfo classInfo, String javaName, String packageName, String filename, String newFilename) 
	{
		File file = new File(filename);
		if (!file.exists()) {
			file = null;
		}
		else if (filename.equals(newFilename)) { 
			File bakFile = new File(filename + ".bak"); 
			if (bakFile.exists()) {
				bakFile.delete();
			}
			file.renameTo(bakFile);
			file = bakFile;
		}
		
		FileOutputStream output;
		try {
			if (file != null) {
				_input = new FileInputStream(file);
			} 
			else {
				_input = null;
			}
			output = new FileOutputStream(newFilename);
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}
		_pw = new PrintWriter(output);
			
		writeCopyright(javaName);
		writeImports(packageName, classInfo);
		writeClassBegin(classInfo, javaName);
		writeConstructor(classInfo, javaName);
		writeMethods(classInfo);
		writeClassEnd();
		// Closing the writer flushes and closes the new file; the input stream is closed
		// separately, and a failure there is only printed.
		_pw.close();
		if (_input != null) {
			try {
				_input.close();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}
		return javaName;
	}
	
	void writeCopyright(String javaName) 
	{
		println("/*");
		println(" * " + javaName + ".java");
		if (_copyright != null) {
			println(" * " + _copyright);
			println(" * All rights reserved.");
		} 
		else {
			println(" * Generated by Leonardi/LyJavaWriter (c) 2000-2012, ExampleCorp.");
		}
		println(" */");
	}
	
	/**
	 * Reads the previous file up to its package line and reports a changed package on standard
	 * output. Then writes the new package and the imports: LyObject always, the other library
	 * imports only when some field needs them, and then each import line of the previous file that
	 * is not already listed, in its original order.
	 */
	void writeImports(String packageName, LyClassInfo classInfo) 
	{
		String line = null;
		if (_input != null) {
			while ((line = LyString.getLine(_input)) != null) {
				if (line.startsWith("package") || line.startsWith("import")) {
					break;
				}
			}
			// "package " is eight characters long, so the text from there up to the semicolon is
			// the old package name; the line must contain ';'.
			if ((line != null) && line.startsWith("package")) {
				String oldPackageName = line.substring(8, line.indexOf(';'));
				if (packageName == null || !oldPackageName.equals(packageName)) {
					System.out.println("Class package was changed from \"" + oldPackageName + "\" to \"" + packageName + "\"");
				}
			}
		}
		
		if (packageName != null) {
			println();
			println("package " + packageName + ";");
		}
		
		Vector<String> imports = new Vector<String>();
		int 
			nf = classInfo.getFieldInfoCount(), 
			i;
		
		LyFieldInfo fieldInfo;
		
		imports.add("import leon.data.LyObject;");
		for (i = 0; i < nf; i++) {
			fieldInfo = classInfo.getFieldInfo(i);
			// Once the first choice field is found, the scan goes on from it looking for a
			// multiple choice field, whose value is a BitSet, and then stops either way.
			if (fieldInfo instanceof LyChoiceFieldInfo) {
				for (int j = i; j < nf; j++) {
					fieldInfo = classInfo.getFieldInfo(j);
					if (fieldInfo instanceof LyChoiceFieldInfo && fieldInfo.isMultiple()) {
						imports.add("import java.util.BitSet;");
						break;
					}
				}
				break;
			}
		}
		
		for (i = 0; i < nf; i++) {
			fieldInfo = classInfo.getFieldInfo(i);
			if (fieldInfo instanceof LyRelationFieldInfo) {
				imports.add("import leon.data.LyObjectId;");
				break;
			}
		}
		
		// Continues from the first relation field found above, so LyObjectList is imported only if
		// a multiple relation field exists; with no relation field, i already equals nf and
		// nothing is added.
		for (; i < nf; i++) {
			fieldInfo = classInfo.getFieldInfo(i);
			if (fieldInfo instanceof LyRelationFieldInfo && fieldInfo.isMultiple()) {
				imports.add("import leon.data.LyObjectList;");
				break;
			}
		}
		
		for (i = 0; i < nf; i++) {
			fieldInfo = classInfo.getFieldInfo(i);
			if (fieldInfo instanceof LyDateFieldInfo) {
				imports.add("import java.util.Date;");
				break;
			}
		}

		// If the scan above stopped on the package line, the lines up to the first import are
		// skipped. Each consecutive import line is then merged, compared after trimming so that
		// generated imports are not listed twice. The first non-import line is consumed here, and
		// writeConstructor then skips ahead to the class body.
		if (_input != null) {
			while ((line != null) && !line.startsWith("import")) {
				line = LyString.getLine(_input);
			}
			while ((line != null) && line.startsWith("import")) {
				if (imports.contains(line.trim()) == false) {
					imports.add(line.trim());
				}
				line = LyString.getLine(_input);
			}
		}
		
		int n = imports.size();
		println();
		for (i = 0; i < n; i++) {
			println(imports.elementAt(i));
		}	
	}
	
	/**
	 * Writes one enum for each non-boolean choice field, except fields the extended superclass
	 * already holds, directly or through their template, because its wrapper declares that enum.
	 * Constants follow option order, so each constant's ordinal equals the option index used by
	 * the generated check and set methods.
	 */
	void writeTypes(LyClassInfo classInfo) 
	{
		LyClassInfo superClass = _superClass;
		int 
			nf = classInfo.getFieldInfoCount(), 
			i;
		LyFieldInfo fieldInfo;
		for (i = 0; i < nf; i++) {
			fieldInfo = classInfo.getFieldInfo(i);
			if (fieldInfo instanceof LyChoiceFieldInfo) {
				if (((LyChoiceFieldInfo)fieldInfo).getType() == LyChoiceFieldInfo.Type.BOOLEAN) {
					continue;
				}
				
					// do not write the enums of fields redefined from superclass
				if (superClass != null) {
					if (superClass.contains(fieldInfo)) {
						continue;
					}
					LyFieldInfo template = (LyFieldInfo)fieldInfo.getTemplate();
					if (template != null  && superClass.contains(template)) {
						continue;
					}
				}
				
				LyChoiceFieldInfo choice = (LyChoiceFieldInfo)fieldInfo;				
				String fieldName = fieldInfo.getJavaName();
				// The enum name is the field's Java name after the last dot, capitalized:
				// "a.status" gives Status.
				fieldName = fieldName.substring(fieldName.lastIndexOf('.') + 1);
				String id = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
				println("	public enum " + Character.toUpperCase(id.charAt(0)) + id.substring(1));
				println("	{");
				short 
					no = choice.getChoiceOptionCount();

				short j;
				LyChoiceOption option;
				String optionId;
				for (j = 0; j < no; j++) {
					option = choice.getChoiceOption(j);
					optionId = option.getId();
					// The field id is removed from the start of the option id before conversion.
					// Field "status" with option "statusOpenNow" gives "OpenNow", which getJavaId
					// turns into OPEN_NOW; the last constant gets no trailing comma.
					if (optionId.startsWith(fieldInfo.getId())) {
						optionId = optionId.substring(fieldInfo.getId().length());
					}
					optionId = getJavaId(optionId);  
					println("		" + optionId.toUpperCase() + (j < no - 1 ? "," : ""));
				}
				println("	}\n");
			}
		}
	}
	
	/**
	 * Writes the class javadoc and declaration, abstract when the model class is abstract, and
	 * records in _superClass the superclass actually extended.
	 */
	void writeClassBegin(LyClassInfo classInfo, String javaName) 
	{
		LyClassInfo superClass = classInfo.getSuperClass();
		println();
		println("/**");
		println(" * This class corresponds to the \"<B>" + classInfo.getId() + "</B>\" class of the model.");
		println(" * It is a wrapper that offers getters and setters for each field of the corresponding");
		println(" * class of the model.");
		println(" * This allows developers to cast the corresponding instances in a more concrete type");
		println(" * instead of manipulating instances of the generic LyObject class.");
		println(" * @see leon.data.LyObject");
		println(" * @see leon.info.LyClassInfo");
		println(" */");
		if (classInfo.isAbstract()) {
			print("public abstract class " + javaName);
		} else {
			print("public class " + javaName);
		}
		String name = null;
		// Extends the nearest superclass whose wrapper file exists at its getFileName path. If
		// none exists, it extends LyObject, so the result depends on which wrappers are already on
		// disk. The class extended is kept in _superClass, so enums and accessors are written for
		// every field its wrapper lacks.
		while (superClass != null) {
			name = superClass.getJavaName();
			String filename = getFileName(name);
			File file = new File(filename);
			if (!file.exists()) {
				superClass = superClass.getSuperClass();
			} else {
				// Same capitalizing of the last dotted segment as getJavaName, giving the simple
				// name of the superclass wrapper.
				int pos = name.lastIndexOf('.');
				if (pos < 0) {
					name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
				} else {
					name = Character.toUpperCase(name.charAt(pos + 1)) + name.substring(pos + 2);
				}
				break;
			}
		}
		if (superClass != null) {
			println(" extends " + name);
		}
		else {
			println(" extends LyObject");
		}
		_superClass = superClass;
		println("{");
	}
	
	/**
	 * With a previous file, copies what lies between the class's opening brace and the end of its
	 * first non-enum block. Old enums not generated for the current choice fields are kept,
	 * regenerated ones are dropped, and the first block is held back. Then the current enums are
	 * written, followed by the held-back block; when no such block was found, a new default
	 * constructor is written that sets _classInfo from the static attributes class.
	 */
	void writeConstructor(LyClassInfo classInfo, String javaName) 
	{
		Vector<String> lines = null;
		if (_input != null) {
			Vector<String> enums = null;
			int ne = 0;
			String line;
			boolean 
				buffering = false,
				skip = false, 
				skipEmptyLine = false;
			int 
				nf = classInfo.getFieldInfoCount(), 
				i;
			
			LyFieldInfo fieldInfo;
			// Names of the enums this run regenerates, the Java name capitalized, so field
			// "status" gives "Status"; old enums with these names are dropped.
			for (i = 0; i < nf; i++) {
				fieldInfo = classInfo.getFieldInfo(i);
				if (fieldInfo instanceof LyChoiceFieldInfo) {
					String fieldName = fieldInfo.getJavaName();
					String enumName = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
					if (enums == null) {
						enums = new Vector<String>();
					}
					enums.add(enumName);
				}
			}
			while ((line = LyString.getLine(_input)) != null && !line.trim().startsWith("{"));
			// Reading starts after the line beginning with '{', the opening brace of the class
			// body, which the loop just above consumed.
			while ((line = LyString.getLine(_input)) != null) {
				line = replaceInfoIds(line);
				// The enum name is taken five characters after "enum", so "public enum Status"
				// gives "Status"; any trailing text on that line keeps it from matching. ne counts
				// the enums currently open, and an enum line ends any held-back block.
				if (line.contains("enum")) {
					String enumName = line.substring(line.indexOf("enum") + 5);
					if ((enums != null) && enums.contains(enumName)) {
						skip = true;
					}
					ne++;
					if (buffering) {
						buffering = false;
					}
				}
				else if ((ne == 0) && !buffering && (line.trim().length() > 0)) {
					// A non-empty line outside any enum starts the held-back block, which lasts up
					// to the first line ending with '}'.
					buffering = true;
				}
				else if (skipEmptyLine && line.trim().length() == 0) {
					// After a dropped enum, blank lines are skipped for the rest of this section
					// so the removed enum leaves no gap; the flag stays set.
					continue;
				}
				if (!skip && !buffering) {
					println(line);
				}
				else if (buffering) {
					if (lines == null) {
						lines = new Vector<String>();
					}
					lines.add(line);
				}
				// A line ending with '}' closes the held-back block, a dropped enum or an open
				// enum. With no enum open it ends the section, so reading stops here and
				// writeMethods continues from the next line.
				if (line.trim().endsWith("}")) {
					if (buffering) {
						buffering = false;
					}
					else if (skip) {
						skip = false;
						skipEmptyLine = true;
					}
					if (ne == 0) { // end of class declaration
						break;
					}
					else if (ne > 0) { // end of enum
						ne--;
					}
				}
			}
		}
		
		// The current enums go before the held-back block, after any old enums that were kept.
		writeTypes(classInfo);
		
		if (lines != null) {
			int n = lines.size();
			for (int i = 0; i < n; i++) {
				println(lines.elementAt(i));
			}
			return;
		}
		
		println("	/* Constructors */");
		println();
		println("	/**");
		println("	 * Default constructor of an instance of class \"<B>" + classInfo.getId() + "</B>\".");
		println("	 */");
		println("	public " + javaName + "()");
		println("	{");
		// The constructor binds the instance to its class through the static attributes class, for
		// example _classInfo = Shop.clsOrder.
		println("		_classInfo = " + getAttFullId(classInfo) + ";");
		println("	}");
	}
	
	/**
	 * With a previous file, copies the rest of it while recognizing public non-static method
	 * signatures. Get, set, check and clear methods whose names still use a field's old Java name
	 * are renamed to its default Java name, and each recognized name is recorded. Then accessors
	 * are written for each field with no recorded getter that the extended superclass does not
	 * hold, plus forwarding accessors for redefined fields whose names differ from their
	 * templates.
	 */
	void writeMethods(LyClassInfo classInfo) 
	{
		Vector<String>
			methods = null,
			methodNames = null;
		if (_input != null) {
			String 
				line,
				method,
				methodName;
			int 
				start,
				na = 1, // one open accolade for class declaration
				nf = classInfo.getFieldInfoCount();
			LyFieldInfo fieldInfo;

			methods = new Vector<String>();
			methodNames = new Vector<String>();
			while (true) {
				line = LyString.getLine(_input);
				// Lines that do not start a public method, or that are static, are copied with
				// their ids replaced, while na counts open braces. The '}' that would bring the
				// count below one is the class's closing brace; it is dropped because
				// writeClassEnd writes it after the new accessors.
				if (line != null && (!line.trim().startsWith("public") || line.indexOf("static") >= 0)) {
					if (line.indexOf('{') >= 0) {
						na++;
					}
					if (line.indexOf('}') >= 0) {
						if (na > 1) {
							na--;
						}
						else { // closing accolade of class declaration
							continue;
						}
					}
					line = replaceInfoIds(line);
					println(line);
					continue;
				}
				if (line == null) {
					break;
				}
			
				// A public line with '(' and no '=' is treated as a signature; other public lines
				// are copied unchanged.
				if (line.indexOf('(') >= 0 && line.indexOf('=') < 0) {
					method = line.trim();
					method = method.replace('\t', ' ');
					if (method.startsWith("public") && method.indexOf("static") < 0) {
						methodName = method.substring(0, method.indexOf('('));
						// The method name is the last word before '(', so "public Short
						// getStatus()" gives "getStatus".
						methodName = methodName.substring(methodName.lastIndexOf(' ') + 1); 
										
						if (	methodName.startsWith("get") 
								|| 	methodName.startsWith("set")
								||	methodName.startsWith("check")
								|| 	methodName.startsWith("clear")
						)  {
							// get and set are three characters long, check and clear five; check
							// and clear are only matched against choice fields, the only fields
							// they are generated for.
							start = (methodName.startsWith("get") || methodName.startsWith("set") ? 3 : 5);
							String javaName = methodName.substring(start); 
							for (int i = 0; i < nf; i++) {
								fieldInfo = classInfo.getFieldInfo(i);
								if (start != 5 || fieldInfo instanceof LyChoiceFieldInfo) {
									String oldJavaName = fieldInfo.checkJavaName(fieldInfo.getId());
									// A field matches when the rest of the name, ignoring case,
									// equals the name checkJavaName derives from the field id. For
									// a relation it may also be that name plus Id, and for a
									// multiple relation plus Count or Ids. With old name
									// "customer" and default Java name "client", getCustomerIds
									// becomes getClientIds, keeping the suffix after the old name.
									if (javaName.equalsIgnoreCase(oldJavaName) 
											|| 	(fieldInfo instanceof LyRelationFieldInfo && javaName.equalsIgnoreCase(oldJavaName + "Id"))
											|| 	(fieldInfo instanceof LyRelationFieldInfo && fieldInfo.isMultiple()
														&& (	javaName.equalsIgnoreCase(oldJavaName + "Count")
															|| 	javaName.equalsIgnoreCase(oldJavaName + "Ids")
															)
												)
									)  {
										javaName = fieldInfo.getDefaultJavaName();
										String newMethodName = methodName.substring(0, start) 
										 + Character.toUpperCase(javaName.charAt(0)) + javaName.substring(1) 
										 + methodName.substring(start + oldJavaName.length());
										line = line.replace(methodName, newMethodName);
										methodName = newMethodName;
										break;
									}
								}
							}
						}

						// A signature spread over several lines is copied line by line up to the
						// closing parenthesis, and the pieces are joined into method.
						if (line.indexOf(')') < 0) { // skip parameters
							println(line);
							while ((line = LyString.getLine(_input)) != null && line.indexOf(')') < 0) {
								println(line);
								method += line.trim();
							}
							if (line != null) {
								method += line.trim();
							}
						}
						if (line != null) {
							// The closing line of the signature is written whole, and an
							// opening brace left open on it is counted.
							println(line);
							if (line.indexOf('{') >= 0 && line.indexOf('}') < 0) {
								na++;
							}
						}
						
						// The full signature text is kept in methods; only the names in
						// methodNames are looked up below.
						methods.add(method);
						methodNames.add(methodName);
					}
					else {
						println(line);
					}
				}
				else {
					println(line);
				}
			}
		}
		
		// Without a previous file no methods were recorded, so the Methods header is written and
		// every field the superclass does not hold gets accessors.
		int nf = classInfo.getFieldInfoCount();
		if (nf > 0) {
			LyClassInfo superClass = _superClass; 
			LyFieldInfo fieldInfo;
			LyFieldInfo template;
			String fieldName, methodName;
			if (methodNames == null) {
				println();
				println("	/* Methods */");
			}
			for (int i = 0; i < nf; i++) {
				fieldInfo = classInfo.getFieldInfo(i);
				template = (LyFieldInfo)fieldInfo.getTemplate();
				
				// An accessor is kept from the previous file when its getter name matches. For
				// field "customer", a multiple relation looks for getCustomerIds, a single
				// relation for getCustomerId, and other fields for getCustomer.
				if (methodNames != null) {
					fieldName = fieldInfo.getJavaName();
					methodName = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
					if (fieldInfo instanceof LyRelationFieldInfo) {
						methodName +=  (fieldInfo.isMultiple() ? "Ids" : "Id");
					}
					if (methodNames.contains("get" + methodName)) {
						continue;
					}
				}
				
				// Fields inherited unchanged from the superclass extended get no accessors here, since
				// its wrapper already has them.
				if (superClass != null && superClass.contains(fieldInfo)) {
					continue;
				}
				
				writeField(fieldInfo);
				
					// getters/setters for field redefined from superclass use template methods
				if (superClass != null && template != null && superClass.contains(template)) {
					 // When the names are equal, the accessors written above already replace the
					 // template's.
					 if (!fieldInfo.getJavaName().equals(template.getJavaName())) {
					 	writeRedirectField(template, fieldInfo);
					 }
				}
			}
		}
	}

	void writeClassEnd() 
	{
		println("}");
	}
	
	/**
	 * Turns an id into an upper-case constant name. A lower-to-upper boundary gets an underscore,
	 * '.', '-' and ' ' become '_', and no extra underscore follows an underscore. "orderLine"
	 * gives ORDER_LINE and "my.field" gives MY_FIELD; runs of capitals stay together, so "getURL"
	 * gives GET_URL.
	 */
	public static String getJavaId(String id) 
	{
		StringBuffer buffer = new StringBuffer();
		int nc = id.length();
		char c;
		boolean insert = false;
		for (int i = 0; i < nc; i++) {
			c = id.charAt(i);
			if (Character.isUpperCase(c)) {
				if (insert) {
					buffer.append('_');
				}
				insert = false;
			}
			else {
				if (c == '.' || c == '-' || c == ' ') {
					c = '_';
				}
				insert = (c != '_');
			}
			buffer.append(Character.toUpperCase(c));
		}
		return buffer.toString();
	}

	/**
	 * Capitalized last segment of the application id, so "x.y.shop" gives "Shop". It is also the
	 * default name of the static attributes class.
	 */
	String getAppId() 
	{
		int p = _applicationId.lastIndexOf('.');
		String appId = p >= 0 ? _applicationId.substring(p + 1) : _applicationId;
		appId = Character.toUpperCase(appId.charAt(0)) + appId.substring(1);
		return appId;
	}
			
	/**
	 * Reference to an entity's typed static field in the static attributes class, for example
	 * Shop.clsOrder. Generated constructors and accessors and rewritten lines use it.
	 */
	String getAttFullId(LyInfo info) 
	{
		return (_staticAttributesJavaName != null ? _staticAttributesJavaName : getAppId()) + '.' + getInfoId(info);
	}
	
	/**
	 * Lower-case form of getPrefix, for example "cls"; null for types without a prefix.
	 */
	public static String getInfoPrefix(LyInfo info)
	{
		String prefix = getPrefix(info);
		return (prefix == null ? null : prefix.toLowerCase());
	}
	
	/**
	 * The first matching type wins, so subclasses of a listed type, such as choice fields, take
	 * that type's prefix; types not listed give null.
	 */
	public static String getPrefix(LyInfo info)
	{
		if (info instanceof LyProject) {
			return "PRJ";
		}
		if (info instanceof LyClassInfo) {
			return "CLS";
		}
		if (info instanceof LyFieldInfo) {
			return "FLD";
		}
		if (info instanceof LyAction) {
			return "ACT";
		}
		if (info instanceof LyFieldGroup) {
			return "GROUP";
		}
		if (info instanceof LyFieldTab) {
			return "TAB";
		}
		if (info instanceof LyFilter) {
			return "FILTER";
		}
		if (info instanceof LySort) {
			return "SORT";
		}
		if (info instanceof LyChoiceOption) {
			return "OPT";
		}
		if (info instanceof LyLocation) {
			return "LOC";
		}
		if (info instanceof LyUnit) {
			return "UNIT"; 
		}
		if (info instanceof LyUnits) {
			return "UNITS"; 
		}
		if (info instanceof LyChartInfo) {
			return "CHART";
		}
		if (info instanceof LyPreference) {
			return "PREF";
		}
		if (info instanceof LyRoute) {
			return "ROUTE";
		}
		return null;
	}
	
	/**
	 * Turns an id into a camel-case name with a capital first letter by way of getJavaId:
	 * "orderLine" gives ORDER_LINE and then "OrderLine". Leading underscores vanish, and a
	 * one-character last segment stays upper case.
	 */
	public static String normalizeId(String id)
	{
		id = getJavaId(id);
		int p;
		StringBuffer buffer = new StringBuffer();
		for (p = id.indexOf('_'); p >= 0; p = id.indexOf('_')) { 
			if (p > 0) {
				buffer.append(Character.toUpperCase(id.charAt(0)) + id.substring(1, p).toLowerCase());
			}
			id = id.substring(p + 1);
		}
		if (id.length() > 1) {
			id = Character.toUpperCase(id.charAt(0)) + id.substring(1).toLowerCase();
		}
		buffer.append(id);
		return buffer.toString();
	}
	
	/**
	 * Constant-style name of an entity: getJavaId of its id, with the upper-cased application id
	 * plus '_' removed from the front, then the type prefix added unless it is already there. With
	 * application "shop", class "shop.order" gives SHOP_ORDER, then ORDER, then CLS_ORDER.
	 */
	protected String getJavaId(LyInfo info)
	{
		String id = getJavaId(info.getId());
		String appId = _applicationId.toUpperCase() + '_';
		if (id.startsWith(appId)) {
			id = id.substring(appId.length());
		}
		
		String prefix = getPrefix(info);
		if (prefix == null) {
		  return id;
		}	
	  	if (!id.startsWith(prefix + '_')) { 
			id = prefix + '_' + id;
	  	}
		return id;
	}	
	
	/**
	 * Returns the cached name for an entity, computing and caching it on first use, so each entity
	 * keeps one name across all sections and in later id rewriting.
	 */
	String getAttId(LyInfo info)
	{
		String attId = _infoIds == null ? null : _infoIds.get(info);
		if (attId != null) {
			return attId;
		}

		attId = getJavaId(info);
		if (_infoIds == null) {
			_infoIds = new Hashtable<LyInfo, String>();
		}
		if (!_infoIds.containsKey(info))  {
			_infoIds.put(info, attId);
		}
		return attId;
	}

	/**
	 * Name of an entity's typed static field. The application id is removed from the front of the
	 * entity id, the rest is normalized, and the lower-case type prefix goes in front. A trailing
	 * normalized prefix is dropped when no entity has the shorter id. Class "orderCls" gives
	 * "OrderCls", then "Order" and "clsOrder", but stays "clsOrderCls" if an info "order" exists.
	 */
	public String getInfoId(LyInfo info) 
	{
		String infoId = getId(info);
		if (!infoId.equals(_applicationId) && infoId.startsWith(_applicationId)) {
			infoId = infoId.substring(_applicationId.length());
		}
		
		infoId = normalizeId(infoId);
	  
	  	String infoPrefix = getInfoPrefix(info);
	  	if (infoPrefix == null) {
		  return infoId;
	  	}
	  
		if (infoId.endsWith(normalizeId(infoPrefix))) {
			String newInfoId = infoId.substring(0, infoId.length() - infoPrefix.length());
			if (info.getApplication().getInfo(Character.toLowerCase(newInfoId.charAt(0)) + newInfoId.substring(1)) == null) {
				infoId = newInfoId;		
			}
		}
	  	if (!infoId.startsWith(infoPrefix)) {
			infoId = infoPrefix + infoId;
	  	}
		return infoId;
	}
	
	/**
	 * Simple name of the field's value class, with "[]" for arrays: Short stays Short, and an
	 * array of LyObjectId gives LyObjectId[].
	 */
	String getType(LyFieldInfo fieldInfo) 
	{
		Class<?> valueClass = fieldInfo.getValueClass();
		String className;
		if (!valueClass.isArray()) {
			className = valueClass.getName();
		} else {
			className = valueClass.getComponentType().getName();
		}
		
		int pos = className.lastIndexOf('.');
		String type = (pos < 0 ? className : className.substring(pos + 1));
		return !valueClass.isArray() ? type : type + "[]";
	}
	
	/**
	 * Writes a getter that casts get(field) to the value type and a setter that calls set(field,
	 * value), both addressing the field through its static entity; relation getters end in Id or
	 * Ids. Choice and relation fields then get their typed extra methods.
	 */
	void writeField(LyFieldInfo fieldInfo) 
	{
		String
			type = getType(fieldInfo),
			fieldName = fieldInfo.getJavaName(),
			fieldId = getAttFullId(fieldInfo),
			methodName = null,
			getMethodName = null;
		
		methodName = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
		getMethodName = methodName;
		fieldName = Character.toLowerCase(fieldName.charAt(0)) + fieldName.substring(1);
		
		println("\n	/**");
		println("	 * Gets value the \"<B>" + fieldInfo.getId() + "</B>\" field.");
		println("	 * @return The value of this field.");
		println("	 * @see " + fieldInfo.getClass().getName());
		println("	 * @see leon.data.LyObject#getValue");
		println("	 */");

		if (fieldInfo instanceof LyRelationFieldInfo) {
			getMethodName = getMethodName + (fieldInfo.isMultiple() ? "Ids" : "Id");
		}
		println("	public " + type + " get" + getMethodName + "()");
		println("	{");
		println("		return (" + type + ")get(" + fieldId + ");");
		println("	}");
			
		println("\n	/**");
		println("	 * Sets value the \"<B>" + fieldInfo.getId() + "</B>\" field.");
		println("	 * @param " + fieldName + " The new value of this field.");
		println("	 * @see " + fieldInfo.getClass().getName());
		println("	 * @see leon.data.LyObject#setValue");
		println("	 */");
		println("	public void set" + methodName + "(" + type + " " + fieldName + ")");
		println("	{");
		println("		set(" + fieldId + ", " + fieldName + ");");
		println("	}");
				
		if (fieldInfo instanceof LyChoiceFieldInfo) {
			addExtraMethods((LyChoiceFieldInfo)fieldInfo);
		}
		else if (fieldInfo instanceof LyRelationFieldInfo) {
			addExtraMethods((LyRelationFieldInfo)fieldInfo);
		}
	}
	
	/**
	 * Writes accessors under the template's names that forward to the redefined field's own
	 * accessors, using the template's value type; for relation templates, both getter names take
	 * Id or Ids.
	 */
	void writeRedirectField(LyFieldInfo template, LyFieldInfo fieldInfo) 
	{
		String type = getType(template);
		
		String templateFieldName = template.getJavaName();
		String templateMethodName =  Character.toUpperCase(templateFieldName.charAt(0)) + templateFieldName.substring(1);
		String templateGetMethodName = templateMethodName;

		String fieldName = fieldInfo.getJavaName();
		String methodName =  Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
		String getMethodName = methodName;
		
		println("\n	/**");
		println("	 * Gets value the \"<B>" + template.getId() + "</B>\" field.");
		println("	 * @return The value of this field.");
		println("	 * @see " + template.getClass().getName());
		println("	 * @see leon.data.LyObject#getValue");
		println("	 */");

		if (template instanceof LyRelationFieldInfo) {
			templateGetMethodName = templateGetMethodName + (template.isMultiple() ? "Ids" : "Id");
			getMethodName = getMethodName + (template.isMultiple() ? "Ids" : "Id");
		}
		println("	public " + type + " get" + templateGetMethodName + "()");
		println("	{");
		println("		return get" + getMethodName + "();");
		println("	}");
			
		println("\n	/**");
		println("	 * Sets value the \"<B>" + template.getId() + "</B>\" field.");
		println("	 * @param " + templateFieldName + " The new value of this field.");
		println("	 * @see " + template.getClass().getName());
		println("	 * @see leon.data.LyObject#setValue");
		println("	 */");
		println("	public void set" + templateMethodName + "(" + type + " " + templateFieldName + ")");
		println("	{");
		println("		set" + methodName + "(" + templateFieldName + ");");
		println("	}");
	}
	
	/**
	 * Boolean choice fields get no extra methods. The generated code reads a single choice field
	 * as a Short option index and a multiple one as a BitSet of option indexes, converting to and
	 * from the enum through ordinal, which matches the option index because writeTypes emits
	 * options in order.
	 */
	void addExtraMethods(LyChoiceFieldInfo choice) 
	{
		if (choice.getType() == LyChoiceFieldInfo.Type.BOOLEAN) {
			return;
		}
		String fieldName = choice.getJavaName(); 
		String methodName =  Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
		fieldName = Character.toLowerCase(fieldName.charAt(0)) + fieldName.substring(1);
		
		if (!choice.isMultiple()) {
			//--- check option
			println("\n	/**");
			println("	 * Checks whether the given option of the \"<B>" + choice.getId() + "</B>\" choice field");
			println("	 * is selected or not.");
			println("	 * @param " + fieldName + " The enum corresponding to the selected option of the choice field.");
			println("	 * @return The enum corresponding to the selected option if its value is not null, null otherwise.");
			println("	 */");
			println("	public boolean check" + methodName + "(" + methodName + " " + fieldName + ")");
			println("	{");
			println("		Short s = get" + methodName + "();");
			println("		return (s == null ? false : s.shortValue() == " + fieldName + ".ordinal());");
			println("	}");
	
			//--- set option
			println("\n	/**");
			println("	 * Sets value the \"<B>" + choice.getId() + "</B>\" choice field.");
			println("	 * @param " + fieldName + " The enum corresponding to the selected option of the choice field.");
			println("	 */");
			println("	public void set" + methodName + "(" + methodName + " " + fieldName + ")");
			println("	{");
			// A null enum clears the field; otherwise its ordinal, for example 2 for the third
			// option, is passed as a Short to the base setter.
			println("		set" + methodName + "(" + fieldName + " == null ? null : new Short((short)" + fieldName + ".ordinal()));");
			println("	}");
		}
		else {
			//--- check option
			println("\n	/**");
			println("	 * Checks whether the given option of the \"<B>" + choice.getId() + "</B>\" choice field");
			println("	 * is selected or not.");
			println("	 * @param " + fieldName + " Checked option given as en enum.");
			println("	 * @return True if the given option is selected, false otherwise.");
			println("	 */");
			println("	public boolean check" + methodName + "(" + methodName + " " + fieldName + ")");
			println("	{");
			println("		BitSet bs = get" + methodName + "();");
			println("		return (bs == null ? false : bs.get(" + fieldName + ".ordinal()));");
			println("	}");
	
			//--- set option
			println("\n	/**");
			println("	 * Sets the given option of the \"<B>" + choice.getId() + "</B>\" choice field.");
			println("	 * @param " + fieldName + " The enum corresponding to the selected option of the choice field.");
			println("	 */");
			println("	public void set" + methodName + "(" + methodName + " " + fieldName + ")");
			println("	{");
			println("		BitSet bs = get" + methodName + "();");
			// Setting an option on an empty field starts a new BitSet, and the changed BitSet is
			// passed back to the setter.
			println("\t\tif (bs == null)\n\t\t\tbs = new BitSet();");
			println("		bs.set(" + fieldName + ".ordinal());");
			println("		set" + methodName + "(bs);");
			println("	}");

			//--- clear option
			println("\n	/**");
			println("	 * Clears the given option of the \"<B>" + choice.getId() + "</B>\" choice field.");
			println("	 * @param " + fieldName + " The enum corresponding to the cleared option of the choice field.");
			println("	 */");
			println("	public void clear" + methodName + "(" + methodName + " " + fieldName + ")");
			println("	{");
			println("		BitSet bs = get" + methodName + "();");
			// Clearing an option of an empty field does nothing.
			println("\t\tif (bs == null)\n\t\t\treturn;");
			println("		bs.clear(" + fieldName + ".ordinal());");
			println("		set" + methodName + "(bs);");
			println("	}");
		}
	}
	
	/**
	 * A single relation gets a getter and setter typed as the target wrapper, going through the
	 * stored LyObjectId. A multiple relation gets a count, an indexed getter and a setter that
	 * takes an LyObjectList.
	 */
	void addExtraMethods(LyRelationFieldInfo relation) 
	{
		String fieldName = relation.getJavaName();
		String methodName =  Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
		fieldName = Character.toLowerCase(fieldName.charAt(0)) + fieldName.substring(1);

		if (!relation.isMultiple()) {
			String javaName;
			// The target wrapper's name is used only when the relation has exactly one target
			// class and that class's Java name differs from its id, so "a.customer" gives
			// Customer; otherwise LyObject is used.
			String type = "LyObject";
			if (relation.getClassInfoCount() == 1) {
				LyClassInfo classInfo = relation.getClassInfo(0);
				javaName = classInfo.getJavaName();
				if (javaName != null && !javaName.equals(classInfo.getId())) {
					int pos = javaName.lastIndexOf('.');
					if (pos < 0) {
						javaName = Character.toUpperCase(javaName.charAt(0)) + javaName.substring(1); 	
					}
					else {
						javaName = Character.toUpperCase(javaName.charAt(pos + 1)) + javaName.substring(pos + 2); 	
					}	
					int p = javaName.lastIndexOf(".");
					type = (p < 0 ? javaName : javaName.substring(p + 1));
				}
			}
			
			//--- get relation object
			println("\n	/**");
			println("	 * Gets related object corresponding to the \"<B>" + relation.getId() + "</B>\" field.");
			println("	 * @return The related object this field.");
			println("	 * @see leon.data.LyObject");
			println("	 */");
			println("	public " + type + " get" + methodName + "()");
			println("	{");
			println("		LyObjectId " + fieldName + " = (LyObjectId)get" + methodName + "Id();");
			println("		return (" + type + ")(" + fieldName + " == null ? null : " + fieldName +".getObject());");
			println("	}");
			
			//--- set relation object
			println("\n	/**");
			println("	 * Sets value the \"<B>" +  relation.getId() + "</B>\" field.");
			println("	 * @param " + fieldName + " The new value of this field.");
			println("	 * @see leon.data.LyObject#setValue");
			println("	 */");
			println("	public void set" + methodName + "(" + type + " " + fieldName + ")");
			println("	{");
			// The cast to LyObjectId makes the call resolve to the setter that takes an id rather
			// than this overload, including when the argument is null.
			println("		set" + methodName + "((LyObjectId)(" + fieldName + " == null ? null : " + fieldName +".getObjectId()));");
			println("	}");
		}
		else {
			// count method
			println("\n	/**");
			println("	 * Gets the number of relations of the \"<B>" + relation.getId() + "</B>\" relation field.");
			println("	 * @return The number of relations, 0 if none is selected.");
			println("	 */");
			println("	public int get" + methodName + "Count()");
			println("	{");
			println("		LyObjectId[] list = get" + methodName + "Ids();");
			// A field with no ids has a count of 0.
			println("		return (list == null ? 0 : list.length);");
			println("	}");
			
			// get relation methods

			String javaName;
			String type = "LyObject";
			if (relation.getClassInfoCount() == 1) {
				LyClassInfo classInfo = relation.getClassInfo(0);
				javaName = classInfo.getJavaName();
				if (javaName != null && !javaName.equals(classInfo.getId())) {
					int pos = javaName.lastIndexOf('.');
					if (pos < 0) {
						javaName = Character.toUpperCase(javaName.charAt(0)) + javaName.substring(1); 	
					}
					else {
						javaName = Character.toUpperCase(javaName.charAt(pos + 1)) + javaName.substring(pos + 2); 	
					}	
					
					int p = javaName.lastIndexOf(".");
					type = (p < 0 ? javaName : javaName.substring(p + 1));
				}
			}
				
			//--- get indexed relation object
			println("\n	/**");
			println("	 * Gets the relation at the given index of the \"<B>" + relation.getId() + "</B>\" relation field.");
			println("	 * @param index Index of the requested relation.");
			println("	 * @return The object corresponding to the relation at the given index if found, null otherwise.");
			println("	 * @see leon.data.LyObject");
			println("	 */");
			println("	public " + type + " get" + methodName + "(int index)");
			println("	{");
			println("		LyObjectId[] list = (LyObjectId[])get" + methodName + "Ids();");
			// The index must be between 0 and the count minus one; an empty field gives null.
			println("		return (" + type + ")(list == null ? null : list[index].getObject());");
			println("	}");
			
			//--- set relation object
			println("\n	/**");
			println("	 * Sets value the \"<B>" +  relation.getId() + "</B>\" field.");
			println("	 * @param " + fieldName + " The new values of this field.");
			println("	 * @see leon.data.LyObject#setValue");
			println("	 */");
			println("	public void set" + methodName + "(LyObjectList " + fieldName + ")");
			println("	{");
			// The cast to LyObjectId[] likewise makes the call resolve to the setter that takes
			// the id array.
			println("		set" + methodName + "((LyObjectId[])(" + fieldName + " == null ? null : " + fieldName +".toObjectIds()));");
			println("	}");
		} 
	}	
	
	/**
	 * Id used in generated constants and comments; here it is the entity's own id, and subclasses
	 * may override it.
	 */
	protected String getId(LyInfo info)
	{
		return info.getId();
	}
	
	/**
	 * Writes the class holding a String constant and a typed static lookup for each visible class,
	 * field, option, action and other entity, in that order, followed by constants for extra
	 * marks. Returns its name, or null if the file cannot be opened. The names come from getAttId,
	 * which fills the map replaceInfoIds later uses, and from getInfoId.
	 */
	public String writeStaticAttributes(LyApplication application, String packageName, String className)
	{
		if (className == null)
			className = getAppId();
		String filename = className + ".java";
		String fileDir = _destination;
		// With a package, the destination is used only when it already ends with the package path;
		// otherwise the package path, relative to the working directory, is used, so destination
		// "out" with package "x.y" writes to x/y.
		if (packageName != null) {
			String packageDir = LyString.replace(packageName, ".", File.separator);
			if (fileDir == null) {
				fileDir = packageDir;
			}
			else if (!fileDir.endsWith(packageDir)) {
				fileDir = packageDir;
			}
		}
		
		if (fileDir != null) {
			File dir = new File(fileDir);
			try {
				dir.mkdirs();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
   		filename = fileDir + File.separator + filename;
		File file = new File(filename);
		
		File bakFile = null; 

		// An existing file is kept as filename.bak, replacing an older backup; unlike class
		// wrappers, nothing is read back from it.
		if (file.exists()) {
			bakFile = new File(filename + ".bak"); 
			if (bakFile.exists()) {
				bakFile.delete();
			}
			file.renameTo(bakFile);
		}
		FileOutputStream output;
		try {
			output = new FileOutputStream(filename);
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}
		_pw = new PrintWriter(output);
		
		writeCopyright(className);
		
		println();
		println("package " + packageName + ";");
		println();
    	println("import leon.app.LyApplication;");
    	println("import leon.app.LyModelListener;");
		println("import leon.info.*;");
		println("import leon.info.misc.*;");
		println("import leon.info.location.*;");
		println(); 
		println("/**");
		println(" * This class contains static Java accesses to the application model entities.");
		println(" * @author ExampleCorp.");
		println(" */");
		println("public class " + className);
		println("{");
		println("	/** Access to application: <b>" + _applicationId + "</b>. */");
		// A normal application is found at run time by its id. An application whose id contains
		// "include" is found through the project at the root of its first include, and with no
		// include an IllegalStateException is thrown.
		if (!application.getId().contains("include")) {
	        println("	public static final String " + className.toUpperCase() + " = \"" + _applicationId + "\";");

			println("	protected static LyApplication _application;");

			println("\n	static");
			println("	{");
			println("		_application = LyApplication.getApplication(" + className.toUpperCase() + ");");
	        println("		new LyModelListener(" + className + ".class, _application);");
			println("	}");
		} 
		else {
	        LyInfoList<LyInclude> includes = application.getInfoList(LyInclude.class);
	        if (includes == null || includes.getSize() == 0) {
	            throw new IllegalStateException("Can't find root include");
	        }

	        LyInclude include = includes.getInfo(0);
	        LyProject project = (LyProject) include.getRootElement();

	        println("	protected static final LyApplication _application;");

	        println("\n	static");
	        println("	{");
	        println("		_application = LyApplication.getInfoApplication(\"" + project.getId() + "\");");
	        println("		new LyModelListener(" + className + ".class, _application);");
	        println("	}");
	    }

		// Each section lists the infos in the order getInfosById returns them, leaving out hidden
		// ones. Each entry pairs a String constant holding the id, such as CLS_ORDER = "order",
		// with a static found through it, such as clsOrder.
		LyInfoList<?> infos = application.getClassInfos().getInfosById();
		int 
			n = (infos == null ? 0 : infos.getSize()),
			i;

		LyInfo info;
		
		if (n > 0)	{	
			println();
			println();
			println("	/*");
			println("	 * ********************************************************");
			println("	 * 		CLASSES ");
			println("	 * ********************************************************");
			println("	 */");
			println();
		}
		
		String 
			attId,
			infoId,
			infoClassName;
		
		for (i = 0; i < n; i++) {
			info = infos.getInfo(i);
			if (isHidden(info)) {
				continue;
			}
			attId = getAttId(info);
			infoId = getInfoId(info);
			println("	/** Access to class: <b>" + getId(info) + "</b>. */");
			println("	public static final String " + attId + " = \"" + getId(info) + "\";");
			println("	public static LyClassInfo " + infoId + " = _application.getClassInfo(" + attId + ");");
			println();
		}
					
		infos = application.getInfos(LyFieldInfo.class).getInfosById();
		n = (infos == null ? 0 : infos.getSize());

		if (n > 0)	{	
			println();
			println();
			println("	/*");
			println("	 * ********************************************************");
			println("	 * 		FIELDS ");
			println("	 * ********************************************************");
			println("	 */");
			println();
		}

		for (i = 0; i < n; i++) {
			info = infos.getInfo(i);
			if (isHidden(info)) {
				continue;
			}
			attId = getAttId(info);
			infoId = getInfoId(info);
			infoClassName = info.getClass().getSimpleName();
			println("	/** Access to field: <b>" + getId(info) + "</b>. */");
			println("	public static final String " + attId + " = \"" + getId(info) + "\";");
			println("	public static " + infoClassName + " " + infoId + " = (" + infoClassName + ")_application.getInfo(" + attId + ");");
			println();
		}

			// options
			
		infos = application.getInfos(LyChoiceOption.class).getInfosById();
		n = (infos == null ? 0 : infos.getSize());

		if (n > 0)	{	
			println();
			println();
			println("	/*");
			println("	 * ********************************************************");
			println("	 * 		OPTIONS ");
			println("	 * ********************************************************");
			println("	 */");
			println();
		}

		for (i = 0; i < n; i++) {
			info = infos.getInfo(i);
			if (isHidden(info)) {
				continue;
			}
 			attId = getAttId(info);
			infoId = getInfoId(info);
			println("	/** Access to option: <b>" + getId(info) + "</b>. */");
			println("	public static final String " + attId + " = \"" + getId(info) + "\";");
			println("	public static LyChoiceOption " + infoId + " = (LyChoiceOption)_application.getInfo(" + attId + ");");
			println();
		}

			// actions
			
		infos = application.getInfos(LyAction.class).getInfosById();
		n = (infos == null ? 0 : infos.getSize());

		if (n > 0)	{	
			println();
			println();
			println("	/*");
			println("	 * ********************************************************");
			println("	 * 		ACTIONS ");
			println("	 * ********************************************************");
			println("	 */");
			println();
		}

		for (i = 0; i < n; i++) {
			info = infos.getInfo(i);
			if (isHidden(info)) {
				continue;
			}
			attId = getAttId(info);
			infoId = getInfoId(info);
			infoClassName = info.getClass().getSimpleName();
			println("	/** Access to action: <b>" + getId(info) + "</b>. */");
			println("	public static final String " + attId + " = \"" + getId(info) + "\";");
			println("	public static " + infoClassName + " " + infoId + " = (" + infoClassName + ")_application.getInfo(" + attId + ");");
			println();
		}

			// other infos
			
		infos = application.getInfos(LyInfo.class).getInfosById();
		n = (infos == null ? 0 : infos.getSize());

		if (n > 0)	{	
			println();
			println();
			println("	/*");
			println("	 * ********************************************************");
			println("	 * 		OTHERS ");
			println("	 * ********************************************************");
			println("	 */");
			println();
		}

		for (i = 0; i < n; i++) {
			info = infos.getInfo(i);
			if (isHidden(info) || 
					info instanceof LyClassInfo || 
					info instanceof LyFieldInfo || 
					info instanceof LyChoiceOption || 
					info instanceof LyAction) {
				continue;
			}
			attId = getAttId(info);
			infoId = getInfoId(info);
			infoClassName = info.getClass().getSimpleName();
			println("	/** Access to info: <b>" + getId(info) + "</b>. */");
			println("	public static final String " + attId + " = \"" + getId(info) + "\";");
			println("	public static " + infoClassName + " " + infoId + " = (" + infoClassName + ")_application.getInfo(" + attId + ");");
			println();
		}
		
			// write public constants for extra marks, if any.
			
		String [] 
			actionMarks = LyInfoTokens.getExtraActionMarks(),
			classInfoMarks = LyInfoTokens.getExtraClassInfoMarks(),
			fieldInfoMarks = LyInfoTokens.getExtraFieldInfoMarks();
		
		// The marks header is written when any mark list exists, even if every mark in it is
		// internal.
		if (actionMarks != null || classInfoMarks != null || fieldInfoMarks != null) {
			println();
			println();
			println("	/*");
			println("	 * ********************************************************");
			println("	 *       MARKS ");
			println("	 * ********************************************************");
			println("	 */");
			println();
		}
		
		if (actionMarks != null) {
			// Only marks from index LAST_EXTRA_ACTION_MARKS onward are written, and internal ones
			// are skipped. A mark "MARK_READ_ONLY" gives ACT_MARK_READ_ONLY for the string and
			// actMarkReadOnly for its int value.
			for (i = LyInfoTokens.LAST_EXTRA_ACTION_MARKS, n = actionMarks.length; i < n; i++) {
				if (!LyInfo.isInternal(actionMarks[i])) {
					String markName = PREFIX_ACTION_MARK + getMarkName(actionMarks[i]);
					String markId = PREFIX_ACTION_MARK_ID+ normalizeId(getMarkName(actionMarks[i]).toLowerCase());
					println("	/** Constant for mark : <b>" + actionMarks[i] + "</b>. */");
					println("	public static final String " + markName + " = \"" + actionMarks[i] + "\";");
					println("	public static final int " + markId + " = LyAction.getMark(" + markName + ");");
					println();
				}
			}
		}
		
		if (classInfoMarks != null) {
			for (i = LyInfoTokens.LAST_EXTRA_CLASS_MARKS, n = classInfoMarks.length; i < n; i++) {
				if (!LyInfo.isInternal(classInfoMarks[i])) {
					String markName = PREFIX_CLASS_MARK + getMarkName(classInfoMarks[i]);
					String markId = PREFIX_CLASS_MARK_ID + normalizeId(getMarkName(classInfoMarks[i]).toLowerCase());
					println("	/** Constant for mark : <b>" + classInfoMarks[i] + "</b>. */");
					println("	public static final String " + markName + " = \"" + classInfoMarks[i] + "\";");
					println("	public static final int " + markId + " = LyClassInfo.getMark(" + markName + ");");
					println();
				}
			}
		}
		
		if (fieldInfoMarks != null) {
			for (i = LyInfoTokens.LAST_EXTRA_FIELD_MARKS, n = fieldInfoMarks.length; i < n; i++) {
				if (!LyInfo.isInternal(fieldInfoMarks[i])) {
					String markName = PREFIX_FIELD_MARK + getMarkName(fieldInfoMarks[i]);
					String markId = PREFIX_FIELD_MARK_ID + normalizeId(getMarkName(fieldInfoMarks[i]).toLowerCase());
					println("	/** Constant for mark : <b>" + fieldInfoMarks[i] + "</b>. */");
					println("	public static final String " + markName + " = \"" + fieldInfoMarks[i] + "\";");
					println("	public static final int " + markId + " = LyFieldInfo.getMark(" + markName + ");");
					println();
				}
			}
		}
		
		println("}");	
		_pw.close();
		// Set only once the file is complete, so a failed open leaves it false and the next
		// writeClass tries again.
		_staticWritten = true;
		return className;
	}
	
	/**
	 * Removes a leading "MARK_" and converts the rest with getJavaId.
	 */
	protected static String getMarkName(String mark)
	{
		if (mark.startsWith("MARK_")) {
			mark = mark.substring("MARK_".length());
		}
		return getJavaId(mark);
	}
	
	public final String writeStaticAttributes(LyApplication application, String packageName)
	{
		return writeStaticAttributes(application, packageName, null);
	}
	
	/**
	 * In a copied line, replaces each quoted id of a known entity with its static reference, so a
	 * quoted "status" becomes Shop.fldStatus; before the map exists, the line is returned
	 * unchanged.
	 */
	protected String replaceInfoIds(String line)
	{
		if (line == null)
			return null;
		if (_infoIds == null)
			return line;
		String 
			infoId;
		LyInfo 
			info;
		for (Enumeration<LyInfo> infos = _infoIds.keys(); infos.hasMoreElements(); ) {
			info = infos.nextElement();
			infoId = '\"' + info.getId() + '\"';
			if (line.indexOf(infoId) >= 0) {
				line = line.replace(infoId, getAttFullId(info));
			}
		}
		return line;
	}

	/**
	 * An entity is hidden when it belongs to another application, is extern outside an include
	 * application, or has a template with the same id. Outside the "leon" application, internal
	 * entities and those under a parent whose id starts with "_leon" are also hidden; inside it,
	 * isHidden(String) decides.
	 */
	protected boolean isHidden(LyInfo info)
	{
		if (!_applicationId.equals(info.getApplication().getId())) {
			return true;
		}
		if ((!info.getApplication().getId().contains("include")) && info.isExtern()) {
			return(true);
		}
		
		if (!_appId.equals("leon")) {
 			if (info.isInternal()) {
 				return true;
			}
			LyInfo parent = info.getParent();
			while (parent != null) {
				if (parent.getId().startsWith("_leon")) {
					return true;
				}
				parent = parent.getParent();
			}
		}
		else if (_appId.equals("leon") && isHidden(info.getId())) {
			return true;
		}
		if (info instanceof LyObjectInfo) {
			LyObjectInfo objectInfo = (LyObjectInfo)info;
			LyObjectInfo model = objectInfo.getTemplate();  
			if (model != null && objectInfo.getId().equals(model.getId())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Outside the "leon" application, ids starting with "_leon" or "__" are hidden; inside it, ids
	 * that start and end with '_' are hidden; ids starting with "_Preview" are hidden in both
	 * cases.
	 */
	protected final boolean isHidden(String id)
	{
		if (id != null && 
				((!_appId.equals("leon") && (id.startsWith("_leon") || id.startsWith("__")))
						 || 	(_appId.equals("leon") && id.charAt(0) == '_' && id.charAt(id.length() - 1) == '_')
					||  id.startsWith("_Preview"))
		) {
			return true;
		}
		return false;
	}
}
