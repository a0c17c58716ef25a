package eu.w4.ac.tools.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * LyGenerator is the class that analyzes the java source code of a leonardi interface,
 * and produces the java source code of the class that implements it.
 *
 */
public class LyGenerator {
	/**
	 * Version ID
	 */
	public final static String __VERSION = "$Id: LyGenerator.java 36301 2012-07-16 15:31:23Z devuser $";

	/** @serial Name of the destination directory where files are written. */
	protected String _destination;

	/** @serial Name of the java class that contains the generated code. */
	protected String _className;

	/** @serial Name of the package to which this class belongs. */
	protected String _packageName;

	/** @serial Content of the copyright put at the beginning of generated files. */
	protected String _copyright;

	/** @serial PrintWriter used to write generated files. */
	protected PrintWriter _pw;

	/** @serial Name of the class that contains the leonardi implementation. */
	protected String _leonClassName;

	/** @serial The java class corresponding to <i>_leonClassName</i>. */
	protected Class<?> _leonClass;

	/** @serial Vector of java interfaces implemented by the generated class as a first level : its not necessarily the leonardi interface. */
	protected Vector<Class<?>> _rootInterfaces;

	/** @serial Vector of java interfaces implemented by the generated class. */
	protected Vector<Class<?>> _interfaces;

	/** @serial A Hashtable that associate a java interface with an input stream associated with the java source code. */
	protected Hashtable<Class<?>, InputStream> _sourceStreams;

	/** @serial Boolean that indicates if comments are retrieved from input java source code. */
	protected boolean _comments;

	/**
	 * @serial Boolean that indicates if the full class has to be produced or just overriden methods.
	 * By default, it is set to <i>true</i> and may be tuned with a constructor argument.
	 */
	protected boolean _full;

	/** @serial Is the current Leonardi used an interface or not ? */
	protected boolean _isInterface;

	/** @serial ClassLoader used to retrieve classes (special cases only). */
	protected ClassLoader _classLoader;

	/** The methods written (name and parameter types): a method that two interfaces share is written once. */
	protected java.util.Set<String> _methodsWritten = new java.util.HashSet<>();

	/**
	 * Constructor of the LyGenerator, from the application ID (<i>applicationId</i>)
	 * and the full class name of the Leonardi implementation (<i>leonClassName</i>).
	 * A file containing the corresponding generated class is produced in
	 * <i>destination</i> directory.
     *
     * Comments directly come from the Leonardi java interface.
     *
	 * @param destination destination directory.
	 * @param className name of the generated class.
	 * @param packageName package containing the generated class.
	 * @param copyright content of the copyright.
	 * @param applicationId application id.
	 * @param leonClassName name of the class that implements the java view component.
	 */
	public LyGenerator(String destination, String className, String packageName, String copyright, String applicationId, String leonClassName) {
        // The short constructor retrieves comments and rebuilds the full class, using the default
        // class lookup.
        this(destination, className, packageName, copyright, applicationId, leonClassName, true, true, null);
    }

        /**
         * Resolves the Leonardi class name through the environment of the application.
         * A short name is first converted into a $UPPER_CASE id, which is used if the
         * environment defines it.
         * 
         * @param leonClassName short or full name, or an id prefixed with '$'.
         * @return the resolved class name.
         */
        public static String getLeonClassName(String leonClassName) {
            // The result depends on the environment of the "eu.w4.ac" application, so the same
            // short name can resolve differently there.
            LyApplication application = LyApplication.getApplication("eu.w4.ac");
            // Run from the command line, outside the studio, the name is used as given.
            if (application == null)
                return leonClassName;
            LyEnvironment environment = application.getEnvironment();
            String className;
            // names starting with '$' are environment ids
            if(leonClassName.charAt(0) != '$') {
                // that is the short form
                // retrieve the last component of the class name
                int p = leonClassName.lastIndexOf('.');
                // With no dot, lastIndexOf returns -1 and the whole name is kept.
                String name = leonClassName.substring(p+1);
                // convert it in $UPPER_CASE class name
                String pName = "$";
                int n = name.length();
                // Each uppercase letter after the first gets a '_' before it, and every letter is
                // uppercased: "LyTreeView" becomes "$LY_TREE_VIEW".
                for(int i=0 ; i<n ; i++) {
                    char c = name.charAt(i);
                    if((i>0) && Character.isUpperCase(c)) {
                        pName += "_" + c;
                    }
                    else {
                        pName += Character.toUpperCase(c);
                    }
                }
                // check if this id exists
                String file = environment.getFile(pName);
                // A result that is null or equal to the id itself counts as undefined, and the
                // name as given is looked up instead.
                if((file != null) && ! file.equals(pName)) {
                    className = file;
                } else {
                    className = environment.getFile(leonClassName);
                }
            } else {
                // just replace the $ sign
                className = environment.getFile(leonClassName.substring(1));
            }
            return className;
        }

	/**
	 * Constructor of the LyGenerator, from the application ID (<i>applicationId</i>)
	 * and the full class name of the Leonardi implementation (<i>leonClassName</i>).
	 * A file containing the corresponding generated class is produced in
	 * <i>destination</i> directory.
	 *
     * Comments directly come from the Leonardi java interface.
     *
	 * @param destination destination directory.
	 * @param className name of the generated class.
	 * @param packageName package containing the generated class.
	 * @param copyright content of the copyright.
	 * @param applicationId application id.
	 * @param leonClassName name of the class that implements the java view component.
	 * @param comments indicates if the java comments are retrieved or not from java
     *                 source code.
	 * @param full indicates if rebuild the full class of only overriden methods
	 */
	public LyGenerator(String destination, String className, String packageName, String copyright, String applicationId, String leonClassName, boolean comments, boolean full) {
        this(destination, className, packageName, copyright, applicationId, leonClassName, comments, full, null);
    }

	/**
	 * Constructor of the LyGenerator, from the application ID (<i>applicationId</i>)
	 * and the full class name of the Leonardi implementation (<i>leonClassName</i>).
	 * A file containing the corresponding generated class is produced in
	 * <i>destination</i> directory.
	 *
     * Comments directly come from the Leonardi java interface.
     *
	 * @param destination destination directory.
	 * @param className name of the generated class.
	 * @param packageName package containing the generated class.
	 * @param copyright content of the copyright.
	 * @param applicationId application id.
	 * @param leonClassName name of the class that implements the java view component.
	 * @param comments indicates if the java comments are retrieved or not from java
     *                 source code.
	 * @param full indicates if rebuild the full class of only overriden methods
	 * @param classLoader classLoader to load the Leonardi interface class
	 */
	public LyGenerator(String destination, String className, String packageName, String copyright, String applicationId, String leonClassName, boolean comments, boolean full, ClassLoader classLoader) {
        // The common fields are set first, because the steps below read _classLoader, _full and
        // _isInterface.
        this(destination, className, packageName, copyright, comments);
        
        // fix _leonClassName path if shorten
        _leonClassName = getLeonClassName(leonClassName);

        // Init
        _full = full;
		_classLoader = classLoader;

        // Use this name to find the corresponding leonardi interface
		try {
            if(_classLoader == null) {
                // A failed load is not an error yet, since an interface may still be found under
                // the derived name.
                _leonClass = Class.forName(_leonClassName);
            } else {
                _leonClass = _classLoader.loadClass(_leonClassName);
            }
		}
		catch(Exception e) {
            // do not fail here : maybe the Leonardi interface has been given.
		}
		
		// Try to find the corresponding leonardi interface
		Class<?> interfaceClass = null;
		if((_leonClass != null) && _leonClass.isInterface()) {
			interfaceClass = _leonClass;
			_isInterface = true;
			// When an interface is given, _leonClass is cleared, so writeClass emits an
			// "implements" header and stub bodies instead of "extends" and super calls.
			_leonClass = null;
			
		}
		else {
			// The name of the interface is given by the package of the class + "interface",
			// the class name and the "Interface" suffix
			int p = _leonClassName.lastIndexOf('.');
			// The interface name adds "interface" to the package and "Interface" to the class:
			// "leon.view.LyTree" gives "leon.viewinterface.LyTreeInterface". A name without a dot
			// throws here.
			String interfaceName = _leonClassName.substring(0, p) + "interface" + _leonClassName.substring(p) + "Interface";

			// try to find this interface
			try {
				if(_classLoader == null) {
					interfaceClass = Class.forName(interfaceName);
				} else {
					interfaceClass = _classLoader.loadClass(interfaceName);
				}
			}
			catch(Exception e) {
				if(_leonClass == null) {
					// This fails only when neither the class nor the derived interface can be
					// loaded. If just the class loaded, it is used directly.
					throw new IllegalArgumentException("Leonardi : Can't find interface '" + interfaceName + "'");
				}
			}

			// interfaceClass may be set to null : the class itself is then used
			if(interfaceClass == null) {
				_isInterface = false;
				interfaceClass = _leonClass;
			}
            // interfaceName corresponds to a class and not an interface
			else if(! interfaceClass.isInterface()) {
				throw new IllegalArgumentException("Leonardi : '" + interfaceName + "' is a class, not an interface");
			}
			else {
				_isInterface = true;
			}
		}

		// retrieve all the interfaces implemented
		getInterfaces(interfaceClass);

		// Get className and packageName
		int pos = applicationId.lastIndexOf('.');

		if(_className == null) {
			// The generated class name is the capitalised application id up to its last dot,
			// followed by what comes after ".Ly" in the Leonardi class name: "demo.app" with
			// "leon.view.LyTree" gives "DemoTree". An explicit className or package keeps its
			// value.
			_className = "" + Character.toUpperCase(applicationId.charAt(0)) + applicationId.substring(1, (pos < 0) ? applicationId.length() : pos) +
				_leonClassName.substring(_leonClassName.indexOf(".Ly") + 3);
		}
		if(pos > 0) {
			if(_packageName == null) {
				_packageName = applicationId;
			}
		}

		// write the java source file
		writeJavaFile(interfaceClass);
	}

	/**
	 * Constructor of the LyGenerator.
	 *
	 * @param destination destination directory.
	 * @param className name of the generated class.
	 * @param packageName package containing the generated class.
	 * @param copyright content of the copyright.
	 * @param comments indicates if the java comments are retrieved or not from java
     *                 source code.
	 */
	protected LyGenerator(String destination, String className, String packageName, String copyright, boolean comments) {
		// The resolution of the Leonardi class and the file output are done by the public
		// constructors, not by this one.
		_destination = destination;
		_className = className;
		_packageName = packageName;
		_copyright = copyright;
		_leonClassName = null;
		_leonClass = null;
		_rootInterfaces = new Vector();
		_interfaces = new Vector();
		_sourceStreams = new Hashtable();
		_comments = comments;
		_full = true;
		_isInterface = true;
		_classLoader = null;
	}

	/**
	 * Main method of the LyGenerator.
	 * 
	 * @param argv command line used.
	 */
	public static void main(String[] argv) {
		// Exactly two arguments are required, so both branches below always take the two-argument
		// form. All other settings come from system properties.
		if(argv.length != 2) {
			System.out.println("Usage : java [-D<option>=<value>]* eu.w4.ac.tools.generator.LyGenerator [<application name>] <leonardi full class name>");
			System.err.println("Options :");
			System.out.println("\tdestination : name of the destination directory where files are written");
			System.out.println("\tclassName : name of the java class that contains the generated code");
			System.out.println("\tpackage : name of the package to which this class belongs");
			System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
            System.exit(1);
		}			
		
		String				destination;		// Name of the destination directory where files are written
		String				className;			// Name of the java class that contains the generated code
		String				packageName;		// Name of the package to which this class belongs
		String				copyright;			// Content of the copyright put at the beginning of generated files
		String				applicationId;		// Application ID
		String				leonClassName;		// Name of the class that implements the java view component

		destination = System.getProperty("destination");
		className = System.getProperty("className");
		packageName = System.getProperty("package");
		copyright = System.getProperty("copyright");			
		applicationId = (argv.length > 1) ? argv[0] : null;
		leonClassName = (argv.length > 1) ? argv[1] : argv[0];
	
		new LyGenerator(destination, className, packageName, copyright, applicationId, leonClassName);
	}

	/**
	 * print the text on the current PrintWriter <i>_pw</i>.
	 * 
	 * @param text text to print.
	 */
	protected void print(String text) {
		_pw.print(text);
	}

	/**
	 * println the text on the current PrintWriter <i>_pw</i>.
	 * 
	 * @param text text to println.
	 */
	protected void println(String text) {
		// Output always uses '\n', whatever the platform line separator is.
		_pw.print(text + '\n');
	}

	/**
	 * println an empty line on the current PrintWriter <i>_pw</i>.
	 */
	protected void println() {
		_pw.print('\n');
	}

	/**
	 * Retrieve all java interfaces that have to be implemented by the generated class.
	 * As a first level, it takes java interfaces that are returned by the method getInterfaces()
	 * (see java.lang API).
	 * 
	 * @param interfaceClass java interface.
	 */
	protected void getInterfaces(Class<?> interfaceClass) {
		// Get all the interfaces from the current interface
		getInterfaces(interfaceClass, true);
	}

	/**
	 * Retrieve all java interfaces that have to be implemented by the generated class.
	 * As a first level, it takes java interfaces that are returned by the method getInterfaces()
	 * (see java.lang API).
	 * 
	 * @param interfaceClass java interface.
	 * @param root indicates if the java interface as to be entirely reimplemented or is simply an extension.
	 */
	protected void getInterfaces(Class<?> interfaceClass, boolean root) {
		// Test if not yet done
		if(_interfaces.contains(interfaceClass)) {
			// Each interface is processed at most once, even when it is reached through several
			// super interfaces.
			return;
		}

		// Is this a root interface ?
		if(root) {
			// The interface passed first is always recorded as a root, so _rootInterfaces is never
			// empty when writeClass runs.
			_rootInterfaces.add(interfaceClass);
		}

		// Get the super interfaces if the current one is an interface, and if is not a placeholder
		if((_isInterface) && ((_full) || (interfaceClass.getDeclaredMethods().length == 0))) {
			// Super interfaces are followed only for interfaces, and only in full mode or when the
			// interface declares no methods of its own.
			Class[]			interfacesTable;		// Table of interfaces implemented by the current interface
			int				n;						// Number of interfaces

			// get the super interfaces
			interfacesTable = interfaceClass.getInterfaces();
			n = (interfacesTable == null) ? 0 : interfacesTable.length;
			for(int i=0 ; i<n ; i++) {
				getInterfaces(interfacesTable[i], false);
			}
		}
		// Get the source code of this interface
		LyEnvironment	environment;			// Environment used to look for the java source stream
		String			interfaceName;			// Name of the (java) interface
		InputStream		javaSourceStream;		// InputStream used to get the java source code
		String			javaSourceFile;			// Java source code file
		
		// Use an Environment to get the stream
		environment = new LyEnvironment("eu.w4.ac.tools.generator", null, false);
		interfaceName = interfaceClass.getName();
		javaSourceFile = new StringBuilder(interfaceName.replace('.', '/')).append(".java").toString();
		// Each source stream is opened once and read forward only. getImports, writeClass and
		// writeMethods then continue from wherever the previous reader stopped, so their call
		// order must not change.
		javaSourceStream = environment.getResourceAsStream(javaSourceFile, _classLoader);
		
		// The java source code is not available
		if(javaSourceStream == null) {
			// An interface without source is left out of _interfaces, so its imports and methods
			// are never written.
			System.err.println("[WARNING] Leonardi : Can't find java source file '" + javaSourceFile + "' corresponding to interface " + interfaceName);
			return;
		}

		// Add this interface
		_interfaces.add(interfaceClass);
		// Super interfaces were added before this one, so _interfaces lists ancestors before the
		// interfaces that extend them.
		_sourceStreams.put(interfaceClass, javaSourceStream);
	}

	/**
	 * Write the java source file corresponding to the Leonardi interface.
	 * 
	 * @param interfaceClass java interface.
	 */
	protected void writeJavaFile(Class<?> interfaceClass) {
		// Test if the destination directory is known
		if(_destination != null) {
			File		dir;			// Destination directory

			// Test
			dir = new File(_destination);
			if(dir.exists()) {
				if(! dir.isDirectory()) {
					throw new IllegalArgumentException("Leonardi : '" + _destination + "' is not a directory");
				}
				if(! dir.canWrite()) {
					throw new IllegalArgumentException("Leonardi : '" + _destination + "' is not writable");
				}
			}
			else {
				try {
					// If mkdirs fails or is refused, the failure only shows up when the file is
					// opened below.
					dir.mkdirs();
				}
				catch(SecurityException se) {
					se.printStackTrace();
				}
			}
		}

		// Open the output stream
		String				filename;			// Destination file
		FileOutputStream	output;				// Output stream used to write the generated code

		// Open the file
		filename = _className + ".java";
		if(_destination != null) {
			filename = _destination + '/' + _className + ".java";
		}
		try {
			output = new FileOutputStream(filename);
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
			// If the file cannot be opened, nothing is written and the constructor returns without
			// an exception.
			closeSourceStreams();
			return;
		}
		_pw = new PrintWriter(output);

		try {
			// write the generated class
			writeClass(_sourceStreams.get(interfaceClass));
		}
		finally {
			// Close PrintWriter and the source streams
			_pw.close();
			closeSourceStreams();
		}
	}

	/**
	 * Close all the java source streams.
	 */
	private void closeSourceStreams() {
		for(InputStream in : _sourceStreams.values()) {
			try {
				in.close();
			}
			catch(IOException ioe) {
			}
		}
	}

	/**
	 * Write the java class corresponding to the overriding of a Leonardi interface.
	 * 
	 * @param javaSourceStream InputStream used to access the java source code.
	 */
	protected void writeClass(InputStream javaSourceStream) {
		// write the copyright
		println("/*");
		println(" * " + _className + ".java");
		if(_copyright != null) {
			println(" * " + _copyright);
			println(" * All rights reserved.");
		}
		else {
			println(" * Generated by Leonardi/LyGenerator (c) 2000-2011, Acme.");
		}
		println(" */");

		// write the package name
		if(_packageName != null) {
			println("\npackage " + _packageName + ";\n");
		}

		// write the imports : interfaces used
		int						n;				// Number of interfaces
		int						nr;				// Number of first level interfaces
		Vector<String>			imports;		// List of interfaces (packages) imported

		// Get the number of interfaces
		n = _interfaces.size();
		nr = _rootInterfaces.size();

		// Get all the imports
		imports = new Vector<String>();
		// This must run before the class comment is read, because getImports moves each stream
		// past its import block.
		for(int i=0 ; i<n ; i++) {
			getImports(_interfaces.elementAt(i), imports);
		}

		// Add the Leonardi interface only if the corresponding package is no imported
		if(_leonClassName != null) {
			String importLine = "import " + _leonClassName.substring(0, _leonClassName.lastIndexOf(".")) + ".*;";
			if(! imports.contains(importLine)) {
				imports.add(importLine);
			}
		}

		// Sort them
		int m;
		m = imports.size();
		// This exchange sort puts the imports in ascending String order. Duplicates were already
		// left out when the list was built.
		for(int i=0 ; i<m ; i++) {
			String		current;		// Item considered
			
			current = imports.elementAt(i);
			for(int j=i+1 ; j<m ; j++) {
				String		next;		// Next Item considered
				
				// exchange ?
				next = imports.elementAt(j);
				if(current.compareTo(next) > 0) {
					imports.setElementAt(next, i);
					imports.setElementAt(current, j);
					current = next;
				}
			}
		}
		
		// write them
		for(int i=0 ; i<m ; i++) {
			println(imports.elementAt(i));
		}
		println();

		// write the comments
		if(_comments) {
			String			line;			// Line to write

			line = LyString.getLine(javaSourceStream);
			if((line != null) && line.trim().startsWith("*")) {
				println("/**");
				println(line);
			}
			else if((line != null) && (line.startsWith("/*"))) {
				println(line);
			}
			else if(line != null) {
				// get the comment
				while(((line = LyString.getLine(javaSourceStream)) != null) && (! line.startsWith("/*")));
				if(line != null) {
					println(line);
				}
			}
			while(((line = LyString.getLine(javaSourceStream)) != null) && (line.indexOf("*/") < 0)) {
				println(line);
			}
			if(line != null) {
				println(line);
			}
		}

		// write the header of the class
		if(_leonClass == null) {
			// Is contains at least one interface
			String			interfaceName;		// Name of the current interface

			// The first root interface is always present; see getInterfaces.
			interfaceName = _rootInterfaces.elementAt(0).getName();
			println("public class " + _className);
			print("\timplements " + interfaceName.substring(interfaceName.lastIndexOf(".")+1));
			for(int i=1 ; i<nr ; i++) {
				interfaceName = _rootInterfaces.elementAt(i).getName();
				print(",\n\t\t\t   " + interfaceName.substring(interfaceName.lastIndexOf(".")+1));
			}
			println();
		}
		else {
			println("public class " + _className + " extends " + _leonClassName.substring(_leonClassName.lastIndexOf(".")+1));
		}
		println("{");

		// Write the constructor(s)
		if(_isInterface) {
			Class<?>		viewerInterfaceClass;		// View component interface
			
			// write the constructor for the viewComponent
			if(_comments) {
				println("\t/**");
				println("\t * Default Constructor");
				println("\t */");
			}
			// In the generated text, interface mode always gets a public no-argument constructor.
			println("	public " + _className + "()");
			println("	{");
			println("	}");

			// write an other constructor for SWT components
			viewerInterfaceClass = null;
			try {
                if(_classLoader == null) {
                    viewerInterfaceClass = Class.forName("eu.w4.ae.view.swt.LySwtComponent");
                } else {
                    // If LySwtComponent cannot be loaded, only the SWT constructor is left out.
                    viewerInterfaceClass = _classLoader.loadClass("eu.w4.ae.view.swt.LySwtComponent");
                }
			} catch (Exception e) {
            
            }
			if((viewerInterfaceClass != null) && _interfaces.contains(viewerInterfaceClass)) {
				if(_comments) {
					println("\t/**");
					println("\t * Default Constructor for SWT component");
					println("\t */");
				}
				println("\tpublic " + _className + "(LyComponent viewComponent, org.eclipse.swt.widgets.Composite parent)");
				println("\t{");
				println("\t}");
			}
		}

		// write methods
		for(int i=0 ; i<n ; i++) {
			writeMethods(_interfaces.elementAt(i));
		}
		
		// write the end of the class
		println("}");
	}

	/**
	 * Retrieve the list of all imports needed by the Leonardi interface <i>interfaceClass</i>
	 * to correctly work.
	 * 
	 * @param interfaceClass java interface.
	 * @param imports list of imports put in the resulting java file.
	 */
	protected void getImports(Class<?> interfaceClass, Vector<String> imports) {
		// get the java source file
		InputStream		javaSourceStream;			// Java source stream
		String			line;						// Current line
		String			interfaceName;				// Name of the interface

		interfaceName = interfaceClass.getName();
		line = "import " + interfaceName.substring(0, interfaceName.lastIndexOf(".")) + ".*;";
		// The wildcard import for the interface's own package is always added, even when the
		// source has no imports.
		if(! imports.contains(line)) {
			imports.add(line);
		}
		
		// get all 'import' lines
		javaSourceStream = _sourceStreams.get(interfaceClass);
		// Only lines that start at column 0 with "package" or "import" are recognised.
		while(((line = LyString.getLine(javaSourceStream)) != null) && (! line.startsWith("package")) && (! line.startsWith("import"))) {
		}

		// Not found
		if(line == null) {
			return;
		}

		// Get the last comment
		if(! line.startsWith("import")) {
			while(((line = LyString.getLine(javaSourceStream)) != null) && (! line.startsWith("import")) && (! line.startsWith("/*")));
		}
		if((line == null) || (! line.startsWith("import"))) {
			return;
		}

		// Save them
		do {
			// Imports are stored trimmed so they compare equal to the generated wildcard lines.
			// The first line that is neither an import nor blank is consumed and lost.
			if((! imports.contains(line.trim())) && (! line.trim().equals(""))) {
				imports.add(line.trim());
			}
		} while(((line = LyString.getLine(javaSourceStream)) != null) && (line.startsWith("import") || line.trim().equals("")));
	}

	/**
	 * Write methods defined in the java interface <i>interfaceClass</i>, inside
	 * the java class that overrides the Leonardi interface.
	 * 
	 * @param interfaceClass java interface.
	 */
	protected void writeMethods(Class<?> interfaceClass) {
		// get the java source file
		InputStream		javaSourceStream;			// Java source stream
		String			line;						// Current line
		String			interfaceName;				// Name of the interface
		StringBuffer	header;						// Prefix header
		String			lastHeaderLine;				// Last line of the header
		boolean			first;						// Indicates if the first method

		interfaceName = interfaceClass.getName();
		javaSourceStream = _sourceStreams.get(interfaceClass);
		// The class body opens with '{' at the start of its own line or at the end of the
		// declaration line.
		while(((line = LyString.getLine(javaSourceStream)) != null) && (! line.startsWith("{")) && (! line.trim().endsWith("{"))) {
		}

		// In interface mode a constructor has already been written, so even the first method gets
		// a blank line before it.
		first = ! _isInterface;
		Method[]		methods;					// All the Leonardi methods
		int				nm;							// Number of methods
		
		methods = interfaceClass.getDeclaredMethods();
		nm = methods.length;
		header = null;
		lastHeaderLine = null;
		do {
			String		method;						// Method
			int			m;							// Method considered
			boolean		deprecated;					// Indicates if the current method is deprecated

			deprecated = false;

			// skip up to the next javadoc comment; one-line comments are skipped
			// unless they belong to a public or protected non static line
			while(((line = LyString.getLine(javaSourceStream)) != null) && ((line.indexOf("/**") < 0) || ((line.indexOf("*/") > 0) && ((! line.trim().startsWith("public") && ! line.trim().startsWith("protected")) || (line.indexOf("static") >= 0))))) {
			}
			if(line == null) {
				break;
			}
			if(line.indexOf("/**") < 0) {
				header = null;
			}
			else {
				// get the header (comments before the method definition)
				if(_comments) {
					header = new StringBuffer();
					header.append(line).append('\n');
				}
				// Reading stops one line after "@deprecated". The rest of that method is passed
				// over by the next search for a javadoc comment.
				while(((line = LyString.getLine(javaSourceStream)) != null) && (line.indexOf("*/") < 0) && ! deprecated) {
					if(line.indexOf("@deprecated") >= 0) {
						// Prepare to ignore this method
						deprecated = true;
					}
					else {
						if(_comments) {
							header.append(line).append('\n');
						}
					}
				}
				lastHeaderLine = line;

				// Get the method definition
				line = LyString.getLine(javaSourceStream);
				if(line == null) {
					break;
				}
			}

			// The current method is deprecated : ignore it
			if(deprecated) {
				continue;
			}
			// Lines without '(' are fields and are not copied.
			if(line.indexOf('(') < 0) {
				continue;
			}

			// skip declarations with an initializer
			if(line.indexOf('=') >= 0) {
				continue;
			}

			// method is not to be redefined
			method = line.trim();
			method = method.replace('\t', ' ');
			// For a class, only public or protected non-static methods are redefined.
			if((! _isInterface) && ((! method.startsWith("public") && ! method.startsWith("protected")) || (method.indexOf("static") >= 0))) {
				continue;
			}

			// Get the method name and check if to be GENERATED
			boolean		isVoid;			// Indicates if the method returns void
			boolean		isAbstract;		// Indicates if the method is abstract
			String		methodName;		// Name of the method
			boolean		isConstructor;	// Indicates if the method is the constructor

			// Check if void
			isVoid = (method.indexOf("void") >= 0);
			isAbstract = (method.indexOf("abstract") >= 0);
			methodName = method.substring(0, method.indexOf('(')).trim();
			// The name is the last word before '(': "public int getSize(int a)" gives "getSize".
			methodName = methodName.substring(methodName.lastIndexOf(' ')+1);
			// A name that ends the interface's full name, such as "LyTree" in "leon.view.LyTree",
			// is treated as a constructor.
			isConstructor = interfaceName.endsWith(methodName);

			// check if really a method
			if(! isConstructor) {
				// A name not among the declared methods is skipped, so source text that only looks
				// like a method is not copied.
				for(m=0 ; (m<nm) && (! methods[m].getName().equals(methodName)) ; m++) {
				}				
				if((m) == nm) {
					continue;
				}
			}

			// the method is written aside, then kept unless written already
			PrintWriter out = _pw;
			java.io.StringWriter methodText = new java.io.StringWriter();
			_pw = new PrintWriter(methodText);
			// put a separation line if no at the beginning
			if(! first) {
				println();
			}
			else {
				first = false;
			}

			// Write the method
			// write comments
			if(_comments) {
				if(header == null) {
					println("\t/**");
					println("\t * @see " + interfaceName + '#' + methodName);
					println("\t */");
				}
				else {
					print(header.toString());
					println("\t * @see " + interfaceName + '#' + methodName);
					println(lastHeaderLine);
				}
			}

			// prepare the first line of the method definition
			if(isConstructor) {
				// The constructor name is replaced by _className, keeping the modifiers and the
				// parameter list.
				line = line.substring(0, line.indexOf(methodName)) + _className + line.substring(line.indexOf('('));
			}
			else if(isAbstract) {
				// "abstract " is removed together with its trailing space, so the method gets a
				// body.
				line = line.substring(0, line.indexOf("abstract")) + line.substring(line.indexOf("abstract")+"abstract ".length());
			}

			// write the first line of the method definition
			if(line.indexOf(')') < 0) {
				// Interface members are implicitly public, and a method that implements one must
				// be declared public. The first character of the source line is replaced.
				if(_isInterface && ! method.startsWith("public")) {
					print("	public ");
					println(line.substring(1, line.length()));
				}
				else {
					println(line);
				}
				while(((line = LyString.getLine(javaSourceStream)) != null) && (line.indexOf(')') < 0)) {
					println(line);
					// Continuation lines are added to method, so the parameters below are taken
					// from the full signature.
					method += line.trim();
				}
				if(line != null) {
					method += line.trim();
				}
			}
			else if(_isInterface && ! method.startsWith("public")) {
				print("	public ");
				line = line.trim();
			}
			if(line != null) {
				// Output stops at the first ')', which drops the ';' or '{' that ended the source
				// line.
				println(line.substring(0, line.indexOf(')')+1));
			}
			println("	{");

			// write the code
			if(isAbstract || (_leonClass == null)) {
				if(! isVoid) {
					String		result;		// Return type of the method
					
					if(method.startsWith("public") || method.startsWith("protected")) {
						// The return type is the word after public/protected, or else the first
						// word: "public int size()" gives "int".
						result = method.substring(method.indexOf(' ')+1);
						if(result.startsWith("abstract ")) {
							result = result.substring("abstract ".length()).trim();
						}
						result = result.substring(0, result.indexOf(' '));
					}
					else {
						result = method.substring(0, method.indexOf(' '));
					}
					println("		// WARNING : This method must be implemented");
					if(result.equals("boolean")) {
						// Stub values: true for boolean, 0 for short, int, long, float and double,
						// and null for any other type.
						println("		return true;");
					}
					else if(result.equals("short") || result.equals("int") || result.equals("long") || result.equals("float") || result.equals("double")) {
						println("		return 0;");
					}
					else {
						println("		return null;");
					}
				}
			}
			else {
				if(isConstructor) {
					print("		super(");
				}
				else {
					if(isVoid) {
						print("		super.");
					}
					else {
						print("		return super.");
					}
					print(methodName + "(");
				}
				// Only parameter names are passed on, so super receives the caller's arguments in
				// the same order.
				int p1 = method.indexOf('(');
				int p2 = method.indexOf(')');
				if((p1 + 1) < p2) {
					String[]		parameters;			// Parameters (types and names)
					int				np;					// Number of parameters
					
					parameters = getParameters(method.substring(p1+1, p2));
					np = parameters.length;
					for(int i=0 ; i<np ; i++) {
						print(parameters[i]);
						if((i+1) < np) {
							print(", ");
						}
					}
				}
				println(");");
			}
			println("	}");
			_pw = out;
			String types = method.substring(method.indexOf('(') + 1, method.indexOf(')')).replaceAll("\\s+\\w+\\s*(?=,|$)", "").replaceAll("\\s", "");
			if(_methodsWritten.add(methodName + '(' + types + ')')) {
				print(methodText.toString());
			}

			// jump method code
			if(method.indexOf(';') < 0) {
				int			p;			// Stack folding
				
				// search for the body of the method
				p = 0;
				do {
					if(line.indexOf('{') >= 0) {
						p++;
					}
					// A line with both '{' and '}' raises and lowers the count in one step, so a
					// one-line body ends here.
					if((line.indexOf('}') >= 0) && (--p <= 0)) {
						break;
					}
				} while((line = LyString.getLine(javaSourceStream)) != null);
			}
		} while(true);
	}

	/**
	 * Extract an array of parameters from the list of parameters <i>text</i>.
	 * For ex, in method :
	 *      <math><b>public void setOffsets(char start, char end, Insets offsets)</b></math>
	 * <i>parameters</i> would be :
	 *      <math><b>{"start", "end", "offsets"}</b></math>
	 * 
	 * @param text string corresponding to the parameter list.
	 */
	protected static String[] getParameters(String text) {
		Vector<String>		parameters;			// Vector of parameters

		// init
		if(text == null) {
			// A null text gives null, and an empty text gives an empty array.
			return null;
		}
		
		// parse
		parameters = new Vector();
		for(int i=0, l=0, n=text.length() ; i<n ; i+=l+1) {
			String			param;				// Parameter currently considered
			
			// get the parameter
			int p = text.indexOf(',', i);
			// Each piece keeps its leading space, and the name is taken after the last space:
			// "char start, char end" gives {"start", "end"}.
			param = (p < 0) ? text.substring(i) : text.substring(i, p);
			
			// Get the parameter name and type
			p = param.indexOf('<');
			if(p >= 0) {
				// skip what's between <> since it's a generic
				int		q;			// Index of the '>' character
				
				// Get '>'
				q = param.indexOf('>');
				if(q < 0) {
					q = param.length();
				}
				l = q;
			}
			else {
				l = param.length();
				param = param.substring(param.lastIndexOf(' ') + 1);
				parameters.add(param);
			}
		}

		// return the parameters
		return parameters.toArray(new String[parameters.size()]);
	}

}
