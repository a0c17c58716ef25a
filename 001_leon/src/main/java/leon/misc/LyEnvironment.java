/*
 * Keeps a tree of configuration environments. Each instance holds its own properties, debug bits,
 * language, skin and resource bundles, and falls back to its parent, or to a shared root built on
 * first use, when a value is missing locally. A typical start calls loadEnv, which reads a
 * properties file, parses debug levels and expands paths in parseEnv. endInitialize then fills
 * convention defaults, redirects output streams, applies language and skin, and pushes
 * "class.field" properties into static fields. Most lookups (strings, messages, images, files,
 * fonts, colors, resources, view manager, class loader, date formats) climb the parent chain the
 * same way. A per-thread current environment and several statics (root, separators, OS name, test
 * flags) are shared by every instance.
 */
package leon.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;

import leon.ProductProperties;

//------------------------------------------------------------------------------
// classe LyEnvironment
//------------------------------------------------------------------------------

public final class LyEnvironment {

	public final static String __VERSION = "$Id: LyEnvironment.java 41344 2012-10-25 15:45:02Z jdoe $";

	//---- Debug levels ----

	public final static int DEBUG_NONE        = 0;
	/**
	 * Debug levels are bit indexes in _debugLevel. Turning on DEBUG_ALL sets only indexes 1
	 * through MAX_DEBUG, so PERF and the higher levels must be named one by one.
	 */
	public final static int DEBUG_ALL         = 1;
	public final static int DEBUG_ERROR       = 2;
	public final static int DEBUG_WARNING     = 3;
	public final static int DEBUG_INFO        = 4;
	/**
	 * DEBUG_INFO and DEBUG_LOG share bit 4, so parseEnv and setDebugLevel treat the two names as
	 * the same switch.
	 */
	public final static int DEBUG_LOG         = 4;
	public final static int DEBUG_TRACE       = 5;
	public final static int DEBUG_DBMS        = 6;
	public final static int DEBUG_BUS         = 7;
	public final static int DEBUG_XML         = 8;
	/**
	 * Upper bound of the range that DEBUG_ALL expands to in setDebugLevel.
	 */
	final static int MAX_DEBUG                = 8;
	/**
	 * From here on, levels are never implied by DEBUG_ALL; each must appear in LY_DEBUG_LEVEL or
	 * be set explicitly.
	 */
	public final static int DEBUG_PERF        = 9;
	public final static int DEBUG_GRAPHICS    = 10;
	public final static int DEBUG_PEER        = 11;
	public final static int DEBUG_DUMP_HTML   = 12;
	public final static int DEBUG_HELP_FILES  = 13;
	public final static int DEBUG_TRANSACTION = 14;
	public final static int DEBUG_PRINT_PDF   = 15;
	public final static int DEBUG_LOCKS       = 16;

	//---- List of operating systems ----

	public final static short OS_WINDOWS = 1;
	/**
	 * isOperatingSystem treats OS_UNIX as the union of Solaris, Linux, HP-UX and AIX; OS_MACOS is
	 * not counted as Unix.
	 */
	public final static short OS_UNIX    = 2;
	public final static short OS_SOLARIS = 3;
	public final static short OS_LINUX   = 4;
	public final static short OS_HPUX    = 5;
	public final static short OS_AIX     = 6;
	public final static short OS_MACOS   = 7;

	/**
	 * When not null at endInitialize, it is passed to LyDateFormatter. Being static, non-private
	 * and non-final, it can also be filled from a "leon.misc.LyEnvironment.INTERNAL_DATE_FORMAT"
	 * property by initStaticAttributes.
	 */
	public static String INTERNAL_DATE_FORMAT = null;

	//---- Number of log backup files ----

	final static int BAK_LOG_FILES_COUNT = 1;

	//---- Operating system ----

	static String _operatingSystem;
	/**
	 * Shared fallback parent for every environment built without one. init creates it lazily, and
	 * freeRootEnvironment drops it so the next construction builds a fresh one.
	 */
	static LyEnvironment _rootEnvironment = null;
	/**
	 * JVM-wide override of the locale's decimal symbol used by getNumberFormat; null keeps the
	 * locale's own character.
	 */
	static Character _decimalSeparator;
	static Character _groupingSeparator;

	//---- Multithreading management ----

	public static synchronized LyEnvironment getCurrentEnvironment() {
		// The calling thread's binding wins. When the thread has none, or the thread map was never
		// created, the root is returned, and the root is null before any environment exists.
		LyEnvironment environment = null;
		if (_currentEnvironments != null) {
			environment = _currentEnvironments.getData(CURRENT_ENVIRONMENT);
		}
		if (environment == null) {
			environment = _rootEnvironment;
		}
		return environment;
	}

	/**
	 * A null argument unbinds the calling thread and returns what was bound. Otherwise the
	 * environment is bound and the previous binding from putData is returned. The thread map is
	 * only created on the first non-null binding.
	 */
	public static synchronized LyEnvironment setCurrentEnvironment(LyEnvironment environment) {
		if (environment == null) {
			if (_currentEnvironments != null) {
				return _currentEnvironments.removeData(CURRENT_ENVIRONMENT);
			}
			else {
				return null;
			}
		}
		else {
			if (_currentEnvironments == null) {
				_currentEnvironments = new LyThreadData<>();
			}
			return _currentEnvironments.putData(CURRENT_ENVIRONMENT, environment);
		}
	}

	//---- Constructor ----

	public LyEnvironment( String id, LyEnvironment parent, boolean hasViewManager ) {
		// init must run first: it may build the root and resets most fields and out/err, so every
		// assignment below would be lost if it ran later.
		init();
		// A child given no id inherits its parent's id.
		if (id == null && parent != null) {
			id = parent.getId();
		}
		_id = id;
		// Without a parent the root becomes the parent. With a parent, out and err are shared by
		// reference, not copied; free and setOutputStream compare against the parent's streams so
		// they never close them.
		if (parent == null) {
			_environment = _rootEnvironment;
		}
		else {
			_environment = parent;
			out = parent.out;
			err = parent.err;
		}
		_hasViewManager = hasViewManager;
		// Properties and debug bits are cloned so later putEnv or setDebugLevel calls on the child
		// leave the parent unchanged.
		Properties prop = _environment.getProperties();
		if (prop != null) {
			_properties = (Properties) prop.clone();
		}
		BitSet debug = _environment.getDebugLevel();
		if (debug != null) {
			_debugLevel = (BitSet) debug.clone();
		}
		// The image handler is loaded reflectively for environments that own a view manager,
		// except one specific id. Any failure, such as a missing class or wrong type, leaves it
		// null, and getMessage then skips its checkMessage hook.
		if (hasViewManager && id != null && !id.equals("eu.w4.ac")) {
			try {
				Class<?> c = Class.forName( "leon.misc.LyImageHandler" );
				_imageHandler = (LyImageHandlerInterface) c.newInstance();
			}
			catch (Exception e) {
				_imageHandler = null;
			}
		}
		// Skin and language are copied from the parent at construction. Later changes on the
		// parent do not reach these fields, although getLanguage still falls back to the parent
		// while this one is null.
		_skin = _environment._skin;
		_language = _environment._language;
	}

	/**
	 * After the three-argument form, it records the mobile flag. Note that every later
	 * getViewManager(boolean) call overwrites this flag.
	 */
	public LyEnvironment( String id, LyEnvironment parent, boolean hasViewManager, boolean isMobile ) {
		this(id, parent, hasViewManager);
		_isMobile = isMobile;
	}

	/**
	 * Child with the parent's id and no view manager of its own.
	 */
	public LyEnvironment( LyEnvironment parent ) {
		this( null, parent, false );
	}

	/**
	 * Builds the root environment; init calls it when no root exists yet.
	 */
	protected LyEnvironment() {
		this( null, null );
	}

	protected LyEnvironment( String skin, String language ) {
		// The id is set before init so init's check sees "leon" and does not try to build another
		// root, which would recurse into this constructor.
		_id = "leon";
		init();
		initResources();
	}

	//---- Free ----

	public static synchronized void freeRootEnvironment() {
		// Besides freeing the root, it removes bundles registered without an owner. The next
		// environment constructed builds a new root through init.
		if (_rootEnvironment != null) {
			_rootEnvironment.free();
			_rootEnvironment = null;
			LyResourceBundle.removeBundles( null );
		}
	}

	//---- Operating system ----

	public static boolean isOperatingSystem( short osType ) {
		// os.name is read once and cached in a static. Matching is by substring; for example "Mac
		// OS X" contains "Mac OS" and so matches OS_MACOS.
		if (_operatingSystem == null) {
			_operatingSystem = System.getProperty( "os.name" );
		}
		if (osType == OS_WINDOWS) {
			if (_operatingSystem.indexOf( "Windows" ) >= 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (osType == OS_UNIX) {
			// OS_UNIX answers by recursing into the four Unix flavours.
			if (isOperatingSystem( OS_SOLARIS ) || isOperatingSystem( OS_LINUX ) || isOperatingSystem( OS_HPUX ) || isOperatingSystem( OS_AIX )) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (osType == OS_SOLARIS) {
			if (_operatingSystem.indexOf( "Solaris" ) >= 0 || _operatingSystem.indexOf( "SunOS" ) >= 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (osType == OS_LINUX) {
			if (_operatingSystem.indexOf( "Linux" ) >= 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (osType == OS_HPUX) {
			if (_operatingSystem.indexOf( "HP-UX" ) >= 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (osType == OS_AIX) {
			if (_operatingSystem.indexOf( "AIX" ) >= 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (osType == OS_MACOS) {
			if (_operatingSystem.indexOf( "Mac OS" ) >= 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			// Unknown codes give false.
			return false;
		}
	}

	//---- Static members ----

	public static void setDecimalSeparator( Character decimalSeparator ) {
		// Static and unsynchronized. Only formats built afterwards see the new symbol; instances
		// already cached in _decimalFormatTable keep the old one.
		_decimalSeparator = decimalSeparator;
	}

	public static void setGroupingSeparator( Character groupingSeparator ) {
		// Same rule as the decimal separator: it applies only to number formats built after the
		// call.
		_groupingSeparator = groupingSeparator;
	}

	public static Character getDecimalSeparator() {
		return _decimalSeparator;
	}

	public static Character getGroupingSeparator() {
		return _groupingSeparator;
	}

	//---- Initializations ----

	protected void init() {

		// Locked on the class so two threads building their first environments create one root.
		// The id check keeps the root's own constructor from recursing.
		synchronized (LyEnvironment.class) {
			if (_rootEnvironment == null && (_id == null || !_id.equals("leon"))) {
				_rootEnvironment = new LyEnvironment();
			}
		}

		// Resets the per-instance state. The constructors then overwrite parent-derived fields
		// such as properties, debug bits, skin and streams.
		_environment = null;
		_properties = null;
		_debugLevel = null;
		_language = null;
		// The skin starts at DEFAULT_SKIN rather than null. A child constructor replaces it with
		// its parent's skin.
		_skin = DEFAULT_SKIN;
		_dateLanguage = null;
		_strings = null;
		_images = null;
		_colors = null;
		_fonts = null;
		_files = null;
		_messages = null;
		_resources = null;
		_viewAttValues = null;
		// Records putResource calls flagged persistent. setSkinAndLanguage replays them after
		// initResources has discarded every bundle.
		_dynamicResources = new Vector<_LyResource>(1);
		_hasViewManager = false;
		_viewManager = null;
		_string = null;
		_calendar = null;
		// Help lookups use this object before asking the parent, so getHelpFile rarely climbs the
		// chain.
		_help = new LyHelpFiles( this );
		_displayDateFormatTable = null;
		_decimalFormatTable = null;
		_classLoader = null;
		_logger = null;
		_extraModels = null;

		// Streams default to the JVM streams; a child constructor then swaps in its parent's.
		out = System.out;
		err = System.err;

	}

	//---- Get properties ----

	protected Properties getProperties() {
		// Returns the live object, not a copy, so callers that modify it change this environment
		// directly.
		return _properties;
	}

	//---- Set pre-defined properties ----

	protected String getHomePath() {
		// Protected so a subclass can change where LY_TEMP_DIR points.
		return System.getProperty( "user.home" );
	}

	/**
	 * Fills convention defaults only where a key is unset. Two keys are always rewritten:
	 * LY_TEMP_DIR, set to the home path, and LY_DATA_DIR, re-expanded. Order matters: LY_APP_DIR
	 * must exist before the keys that expand $LY_APP_DIR$, and LY_LEON_DOC and LY_APP_DOC before
	 * their _DIR forms. Example: with user.dir "/opt/app" and no ini keys, LY_PROJECT_FILE becomes
	 * "/opt/app/info/project.xml".
	 */
	protected void setDefaultProperties() {

		//---- Some cuts by convention to avoid explicit property setting

		putEnv( "LY_TEMP_DIR", getHomePath() );

		// getEnv also consults ancestors and, at the root, JVM system properties, so a
		// -DLY_LEON_DIR option counts as already set.
		if (getEnv( "LY_LEON_DIR" ) == null) {
			putEnv( "LY_LEON_DIR", System.getProperty( "user.dir" ) );
		}

		if (getEnv( "LY_APP_DIR" ) == null) {
			putEnv( "LY_APP_DIR", System.getProperty( "user.dir" ) );
		}

		if (getEnv( "LY_PROJECT_FILE" ) == null) {
			// Expanded immediately, so LY_APP_DIR from the step above is resolved into the stored
			// value.
			putEnv("LY_PROJECT_FILE", getString().expand("$LY_APP_DIR$/info/project.xml") );
		}

		if (getEnv( "LY_DATA_DIR" ) == null) {
			putEnv( "LY_DATA_DIR", getString().expand( "$LY_APP_DIR$/data" ) );
		}
		else {
			// An existing value is expanded in place so later readers get a resolved path.
			putEnv( "LY_DATA_DIR", getString().expand( getEnv( "LY_DATA_DIR" ) ) );
		}

		if (getEnv( "LY_LEON_DOC" ) == null) {
			putEnv( "LY_LEON_DOC", getString().expand( "$LY_LEON_DIR$" ) );
		}

		if (getEnv( "LY_APP_DOC" ) == null) {
			putEnv( "LY_APP_DOC", getString().expand( "$LY_APP_DIR$" ) );
		}

		if (getEnv( "LY_LEON_DOC_DIR" ) == null) {
			putEnv( "LY_LEON_DOC_DIR", getString().expand( "$LY_LEON_DOC$" ) );
		}

		if (getEnv( "LY_APP_DOC_DIR" ) == null) {
			putEnv( "LY_APP_DOC_DIR", getString().expand( "$LY_APP_DOC$" ) );
		}

		// Defaults to the JVM locale's language code. putEnv on LY_LANGUAGE also calls
		// setLanguage, which reloads resources and clears the date format tables.
		if (getEnv( "LY_LANGUAGE" ) == null) {
			putEnv( "LY_LANGUAGE", Locale.getDefault().getLanguage() );
		}

		if (getEnv( "LY_DATE_LANGUAGE" ) == null) {
			// The date language follows LY_LANGUAGE unless given separately.
			putEnv( "LY_DATE_LANGUAGE", getEnv( "LY_LANGUAGE" ) );
		}

		if (getEnv( "LY_TEST_DIR" ) == null) {
			putEnv( "LY_TEST_DIR", getString().expand( "$LY_APP_DIR$/test" ) );
		}

		// Recording, replaying, or a preset TEST_MODE_AUTO switches the static TEST_MODE on;
		// nothing here switches it off.
		if (testEnv( "LY_RECORD" ) || testEnv( "LY_REPLAY" ) || TEST_MODE_AUTO) {
			TEST_MODE = true;
		}

		if (getEnv( "LY_SKIN" ) == null) {
			// putEnv on LY_SKIN also calls setSkin, which may reload every bundle.
			putEnv( "LY_SKIN", DEFAULT_SKIN );
		}

	}

	//---- Finalize an initialization ----

	protected void endInitialize() {

		//---- Finallize the other initialization steps

		setDefaultProperties();

		//---- Redirect outputs

		initOutFiles();

		//---- Set the language and skin

		String lang = getEnv( "LY_LANGUAGE" );
		// setDefaultProperties and initOutFiles run before this point, so the defaults exist when
		// language and skin are read.
		String skin = getEnv( "LY_SKIN" );
		// setSkinAndLanguage reloads resources only when one of the two actually differs from the
		// current value.
		if ((skin != null && skin.length() > 0) || (lang != null && lang.length() > 0)) {
			setSkinAndLanguage( skin, lang );
		}

		// The date language falls back to LY_LANGUAGE. setDateLanguage clears the cached date
		// pattern and DateFormat tables.
		String dateLang = getEnv( "LY_DATE_LANGUAGE" );
		if (dateLang != null) {
			setDateLanguage( dateLang );
		}
		else if (lang != null) {
			setDateLanguage( lang );
		}

		// Applied only when the static was set beforehand, either by code or by a property through
		// an earlier initStaticAttributes.
		if (INTERNAL_DATE_FORMAT != null) {
			LyDateFormatter.setInternalDateFormat( INTERNAL_DATE_FORMAT );
		}

		// The string "true" is stored only when no ancestor or system property defines the key.
		if (getEnv( "_LY_SAVE_DATA" ) == null) {
			putEnv( "_LY_SAVE_DATA", "true" );
		}

		//---- Initialize the performances monitor

		if (isDebugLevel( DEBUG_PERF )) {
			// A perf logger is built only when the DEBUG_PERF bit is on and a file is named; the
			// path is expanded first.
			String perfFile = getEnv( "LY_PERF_FILE" );
			if (perfFile != null) {
				_perfLogger = new LyPerfLogger( getString().expand( perfFile ) );
			}
		}

		//---- Initialize a JNDI context, if specified

		String contextKey = getEnv( NAMING_CONTEXT );
		// JNDI runs only when the property holds something other than its own key name. Setting
		// NAMING_CONTEXT=NAMING_CONTEXT disables it, and an empty value reaches
		// initializeFromJNDI, which then uses the plain initial context.
		if (!NAMING_CONTEXT.equals( contextKey ) && contextKey != null) {
			initializeFromJNDI( contextKey );
		}

		//--- Initialize the static attributes

		initStaticAttributes();

	}

	/**
	 * Redirects out, err, System.out and System.err to files named by properties. The literal
	 * "NULL" opts out, and an error file equal to the output file makes err share the out stream.
	 * Before opening, the existing log is rotated to ".bak".
	 */
	protected void initOutFiles() {

		//LY_OUTPUT_FILE
		//LY_ERROR_FILE
		//_LY_SYSTEM_OUTPUT_FILE
		//_LY_SYSTEM_ERROR_FILE

		//---- Redirect the out stream

		String outputFile = getEnv( "LY_OUTPUT_FILE" );
		PrintStream outPrint = null;
		// With the current count of 1, the loop runs once and the live file becomes "name.bak".
		int nBakLogFiles = BAK_LOG_FILES_COUNT;
		if (outputFile != null) {
			outputFile = getString().expand( outputFile );
		}
		// The literal "NULL" disables file output but still takes part in the name comparisons
		// below.
		if (outputFile != null && !outputFile.equals( "NULL" )) {
			try {
				// Rotation runs from the oldest slot down so each file moves up before the slot
				// below it is vacated. With a count of 3: name.bak2 goes to name.bak3, name.bak to
				// name.bak2, and name to name.bak. The target is deleted first because
				// File.renameTo may refuse an existing target, and read-only files are not moved.
				for (int i=nBakLogFiles-1; i >= 0; i--) {
					File file;
					if (i == 0) {
						file = new File( outputFile );
					}
					else if (i == 1) {
						file = new File( new StringBuilder( outputFile ).append( ".bak" ).toString() );
					}
					else {
						file = new File( new StringBuilder( outputFile ).append( ".bak" ).append( i ).toString() );
					}
					if (file.exists()) {
						File bakFile;
						if (i == 0) {
							bakFile = new File( new StringBuilder( outputFile ).append( ".bak" ).toString() );
						}
						else {
							bakFile = new File( new StringBuilder( outputFile ).append( ".bak" ).append( i+1 ).toString() );
						}
						if (bakFile.exists()) {
							bakFile.delete();
						}
						if (file.canWrite()) {
							file.renameTo( bakFile );
						}
					}
				}
				// Opened in append mode, so if the rename did not happen, new output follows the
				// old contents.
				FileOutputStream outFile = new FileOutputStream( outputFile, true );
				outPrint = new PrintStream( outFile );
				// setOutputStream closes the previous stream only if this environment owns it, and
				// may rebuild the logger so it writes to the new file.
				setOutputStream( outPrint );
			}
			catch (IOException e) {
				// writeException reports only when DEBUG_ERROR is on; out stays as it was before
				// the failure.
				writeException( e );
			}
		}

		//---- Redirect the err stream

		String errorFile = getEnv( "LY_ERROR_FILE" );
		PrintStream errPrint = null;
		if (errorFile != null) {
			errorFile = getString().expand( errorFile );
		}
		// A separate error file is opened only when its expanded name differs textually from the
		// output file. Two different spellings of the same path would open two streams.
		if (errorFile != null && (outputFile == null || !errorFile.equals( outputFile )) && !errorFile.equals( "NULL" )) {
			try {
				for (int i=nBakLogFiles-1; i >= 0; i--) {
					File file;
					if (i == 0) {
						file = new File( errorFile );
					}
					else if (i == 1) {
						file = new File( new StringBuilder( errorFile ).append( ".bak" ).toString() );
					}
					else {
						file = new File( new StringBuilder( errorFile ).append( ".bak" ).append( i ).toString() );
					}
					if (file.exists()) {
						File bakFile;
						if (i == 0) {
							bakFile = new File( new StringBuilder( errorFile ).append( ".bak" ).toString() );
						}
						else {
							bakFile = new File( new StringBuilder( errorFile ).append( ".bak" ).append( i+1 ).toString() );
						}
						if (bakFile.exists()) {
							bakFile.delete();
						}
						if (file.canWrite()) {
							file.renameTo( bakFile );
						}
					}
				}
				FileOutputStream errFile = new FileOutputStream( errorFile, true );
				errPrint = new PrintStream( errFile );
				setErrorStream( errPrint );
			}
			catch (IOException e) {
				writeException( e );
			}
		}
		else if (outPrint != null && (errorFile == null || errorFile.equals( outputFile ))) {
			// When no separate error file applies, err shares the out stream. free therefore
			// avoids closing it twice.
			setErrorStream( outPrint );
		}

		//---- Redirect the System.out and System.err streams

		try {
			// getEnv falls back from these underscore keys to LY_SYSTEM_OUTPUT_FILE and
			// LY_SYSTEM_ERROR_FILE when they are unset.
			String systemOutFile = getEnv( "_LY_SYSTEM_OUTPUT_FILE" );
			String systemErrFile = getEnv( "_LY_SYSTEM_ERROR_FILE" );
			if (systemOutFile != null) {
				systemOutFile = getString().expand( systemOutFile );
			}
			if (systemErrFile != null) {
				systemErrFile = getString().expand( systemErrFile );
			}
			// Same rule as for err: a distinct, non-NULL name gets its own appended file.
			if (systemOutFile != null && (outputFile == null || !systemOutFile.equals( outputFile )) && !systemOutFile.equals( "NULL" )) {
				FileOutputStream systemOutStream = new FileOutputStream( systemOutFile, true );
				PrintStream systemOutPrint = null;
				systemOutPrint = new PrintStream( systemOutStream );
				// setSystemOut with restore false saves and replaces System.out only if no
				// environment has done so yet in this JVM.
				setSystemOut( systemOutPrint, false );
			}
			else if (outPrint != null && (systemOutFile == null || systemOutFile.equals( outputFile ))) {
				// With no separate file, System.out follows the output file.
				setSystemOut( outPrint, false );
			}
			if (systemErrFile != null && (outputFile == null || !systemErrFile.equals( outputFile )) && !systemErrFile.equals( "NULL" ) ) {
				FileOutputStream systemErrStream = new FileOutputStream( systemErrFile, true );
				PrintStream systemErrPrint = new PrintStream( systemErrStream );
				setSystemErr( systemErrPrint, false );
			}
			else if (outPrint != null && (systemErrFile == null || systemErrFile.equals( outputFile ))) {
				setSystemErr( outPrint, false );
			}
		}
		catch (IOException e) {
			writeException( e );
		}

	}

	//---- JNDI initializations ----

	protected void initializeFromJNDI( String contextName ) {
		// A non-empty name is looked up as a sub-context; otherwise the initial context itself is
		// used. Any failure, such as no naming provider or a non-Context entry, is only logged as
		// a warning, which needs DEBUG_WARNING.
		try {
			Context context;
			if (contextName != null && contextName.length() > 0) {
				context = (Context) (new InitialContext()).lookup( contextName );
			}
			else {
				context = new InitialContext();
			}
			String tempspace = getEnv( HOSTING_TEMPSPACE );
			// HOSTING_TEMPSPACE names a JNDI entry whose String value is the temp directory. It is
			// registered under two file resource keys.
			String rootTempDirectory = (tempspace == null ? null : (String) context.lookup( tempspace ));
			if (rootTempDirectory != null) {
				putFile( "LY_TEMP_DOC_DIR", rootTempDirectory );
				putFile( "LY_TEMP_DOC", rootTempDirectory );
			}
		}
		catch (Exception e) {
			logWarning( e.getMessage() );
		}
	}

	//---- Set static attributes ----

	protected void initStaticAttributes() {

		// Every key containing a dot is split at the last dot into a class and a field name. For
		// example, "leon.misc.LyEnvironment.TEST_MODE=true" sets that static boolean. Keys without
		// a dot, or starting with one, are skipped. Each failure (unknown class, unknown field,
		// wrong type) is logged and the loop moves to the next key.
		Enumeration<Object> keys = _properties.keys();
		Class<?> lyClass = null;
		// Uses this environment's loader or an ancestor's; null means Class.forName with this
		// class's own loader.
		ClassLoader classLoader = getClassLoader();

		while (keys.hasMoreElements()) {

			String key = (String) keys.nextElement();
			int p = key.lastIndexOf('.');

			if (p > 0) {

				String className = key.substring( 0, p );
				String varName = key.substring( p+1 );
				try {

					if (classLoader == null) {
						lyClass = Class.forName( className );
					}
					else {
						lyClass = classLoader.loadClass( className );
					}

					// getDeclaredField throws NoSuchFieldException instead of returning null, so
					// missing fields end in the catch.
					Field field = lyClass.getDeclaredField( varName );

					// Only static, non-private, non-final fields are written; anything else is
					// left alone silently.
					if (field != null && Modifier.isStatic( field.getModifiers() ) && !Modifier.isPrivate( field.getModifiers() ) && !Modifier.isFinal( field.getModifiers() )) {

						// Access is opened for non-public fields and closed again after the write.
						boolean accessible = field.isAccessible();
						if (!accessible) {
							field.setAccessible( true );
						}

						String value = _properties.getProperty( key );

						// Object-typed fields receive the raw String. A field of another reference
						// type makes Field.set throw, and that failure is logged.
						if (!field.getType().isPrimitive()) {
							field.set( null, value );
						}
						else if (field.getType() == boolean.class) {
							field.setBoolean( null, LyTools.booleanFromString( value ) );
						}
						else if (field.getType() == int.class) {
							field.setInt( null, LyTools.intFromString( value ) );
						}
						else if (field.getType() == short.class) {
							field.setShort( null, LyTools.shortFromString( value ) );
						}
						else if (field.getType() == long.class) {
							field.setLong( null, LyTools.longFromString( value ) );
						}
						else if (field.getType() == double.class) {
							field.setDouble( null, LyTools.doubleFromString( value ) );
						}
						else if (field.getType() == float.class) {
							field.setFloat( null, LyTools.floatFromString( value ) );
						}
						else if (field.getType() == char.class && value != null) {
							field.setChar( null, value.charAt( 0 ) );
						}

						if (!accessible) {
							field.setAccessible( false );
						}

					}

				}
				catch (Exception e) {
					writeException( e );
				}
			}
		}
	}

	//---- Free ----

	public void free() {

		// Unregisters bundles, drops references, closes the perf logger, restores JVM streams and
		// closes the streams this environment owns. Streams inherited from the parent stay open.
		LyResourceBundle.removeBundles( this );

		_id = null;
		_properties = null;
		_debugLevel = null;
		_language = null;
		_dateLanguage = null;
		_strings = null;
		_images = null;
		_colors = null;
		_fonts = null;
		_files = null;
		_messages = null;
		_resources = null;
		_viewAttValues = null;
		_dynamicResources = null;
		// Must run while _hasViewManager and _environment are still set, because setViewManager
		// uses both to decide whether to free the manager.
		setViewManager( null );
		_hasViewManager = false;
		_string = null;
		_calendar = null;
		_help = null;
		_displayDateFormatTable = null;
		_decimalFormatTable = null;
		_classLoader = null;
		_logger = null;
		_extraModels = null;

		// The perf logger is closed only when this environment built it; getPerfLogger otherwise
		// borrows the parent's.
		if (_perfLogger != null) {
			_perfLogger.close();
			_perfLogger = null;
		}

		try {
			// out is handled only if it was not inherited from the parent.
			if ((_environment == null || out != _environment.out) && out != null) {
				// If this environment made out the JVM System.out, the saved original is put back
				// before anything is closed.
				if (out == System.out && _oldSystemOut != null) {
					setSystemOut( _oldSystemOut, true );
				}
				// A stream shared with err is skipped here and closed once in the err block below.
				if (out != System.out && out != err) {
					out.close();
				}
			}
		}
		catch (Exception e) {
			writeException( e );
		}
		out = null;
		_oldSystemOut = null;

		try {
			// err is closed unless it is System.err. When it was shared with out, this is the
			// single close of that stream.
			if ((_environment == null || err != _environment.err) && err != null) {
				if (err == System.err && _oldSystemErr != null) {
					setSystemErr( _oldSystemErr, true );
				}
				if (err != System.err) {
					err.close();
				}
			}
		}
		catch (Exception e) {
			writeException( e );
		}
		err = null;
		_oldSystemErr = null;

		// The parent link is cleared last because the checks above compare against the parent's
		// streams.
		_environment = null;

	}

	//---- Root environment ----

	public boolean isRoot() {
		// True for the root and also for any environment after free, since both have no parent.
		if (_environment == null) {
			return true;
		}
		else {
			return false;
		}
	}

	//---- Output files ----

	public void setOutputStream( PrintStream output ) {
		// null is ignored. The old stream is closed only when owned: not the parent's, not a JVM
		// stream, and not shared with err. The logger is rebuilt when absent or borrowed from the
		// parent, so logging follows the new stream; a logger set explicitly is kept.
		if (output == null) {
			return;
		}
		if ((_environment == null || out != _environment.out) && out != System.out && out != System.err && out != err) {
			out.close();
		}
		out = output;
		if (_logger == null || (_environment != null && _logger == _environment.getLogger())) {
			_logger = buildLogger( true );
		}
	}

	public void setErrorStream( PrintStream error ) {
		if (error == null) {
			return;
		}
		// Mirror of setOutputStream for err, with the same ownership checks against out.
		if ((_environment == null || err != _environment.err) && err != System.out && err != System.err && err != out) {
			err.close();
		}
		err = error;
		if (_logger == null || (_environment != null && _logger == _environment.getLogger())) {
			_logger = buildLogger( true );
		}
	}

	//---- Put any resource ----

	public void putResource( ResourceType type, String key, String value, boolean persistent ) {
		// Dispatches to the typed put. The persistent flag records the entry so setSkinAndLanguage
		// can re-apply it after initResources discards every bundle.
		switch (type) {
			case STRING:
				putString( key, value );
				break;
			case MESSAGE:
				putMessage( key, value );
				break;
			case FILE:
				putFile( key, value );
				break;
			case IMAGE:
				putImage( key, value );
				break;
			case FONT:
				putFont( key, value );
				break;
			case COLOR:
				putColor( key, value );
				break;
			case RESOURCE:
				putResource( key, value );
				break;
			default:
				throw new IllegalArgumentException( new StringBuilder( "BF AppEngine : unknown resource type, " ).append( type ).toString() );
		}
		// During replay setSkinAndLanguage calls this with persistent true into a fresh vector, so
		// entries are carried over rather than duplicated.
		if (persistent) {
			_dynamicResources.addElement( new _LyResource( type , key, value ) );
		}
	}

	/**
	 * Non-persistent form: the value disappears at the next language or skin change.
	 */
	public final void putResource( ResourceType type, String key, String value ) {
		putResource( type, key, value, false );
	}

	//---- Remove any resource ----

	public void removeResource( ResourceType type, String key ) {
		// Acts only on this environment's bundle. When that bundle was never created, the call
		// does nothing.
		switch (type) {
			case STRING:
				if (_strings != null) {
					_strings.remove( key );
				}
				break;
			case MESSAGE:
				if (_messages != null) {
					_messages.remove( key );
				}
				break;
			case FILE:
				if (_files != null) {
					_files.remove( key );
				}
				break;
			case IMAGE:
				if (_images != null) {
					_images.remove( key );
				}
				break;
			case FONT:
				if (_fonts != null) {
					_fonts.remove( key );
				}
				break;
			case COLOR:
				if (_colors != null) {
					_colors.remove( key );
				}
				break;
			case RESOURCE:
				if (_resources != null) {
					_resources.remove( key );
				}
				break;
			default:
				throw new IllegalArgumentException( new StringBuilder( "BF AppEngine : unknown resource type, " ).append( type ).toString() );
		}
	}

	//---- Check containers ----

	public boolean checkResource( ResourceType type, String key, boolean checkAll ) {
		// When a local bundle exists, its checkKey answers alone. Otherwise the chain is climbed.
		// With checkAll false, the root is never consulted. Example for C under B under the root,
		// with no bundles: C asks B, and B stops with false because its parent is the root.
		switch (type) {
			case STRING:
				if (_strings != null) {
					return _strings.checkKey( key, checkAll );
				}
				break;
			case MESSAGE:
				if (_messages != null) {
					return _messages.checkKey( key, checkAll );
				}
				break;
			case FILE:
				if (_files != null) {
					return _files.checkKey( key, checkAll );
				}
				break;
			case IMAGE:
				if (_images != null) {
					return _images.checkKey( key, checkAll );
				}
				break;
			case FONT:
				if (_fonts != null) {
					return _fonts.checkKey( key, checkAll );
				}
				break;
			case COLOR:
				if (_colors != null) {
					return _colors.checkKey( key, checkAll );
				}
				break;
			case RESOURCE:
				if (_resources != null) {
					return _resources.checkKey( key, checkAll );
				}
				break;
			default:
				throw new IllegalArgumentException( new StringBuilder( "BF AppEngine : unknown resource type, " ).append( type ).toString() );
		}
		boolean goUp = true;
		if (!checkAll) {
			if (_environment == null) {
				goUp = false;
			}
			else if (_environment._environment == null) {
				goUp = false;
			}
		}
		if (goUp && _environment != null) {
			return _environment.checkResource( type, key, checkAll );
		}
		else {
			return false;
		}
	}

	//---- Get any resource ----

	public String getResource( ResourceType type, String key ) {
		// The first environment in the chain that has a bundle of this type answers, even if that
		// bundle lacks the key; parents further up are not asked.
		switch (type) {
			case STRING:
				if (_strings != null) {
					return _strings.get( key );
				}
				break;
			case MESSAGE:
				if (_messages != null) {
					return _messages.get( key );
				}
				break;
			case FILE:
				if (_files != null) {
					return _files.get( key );
				}
				break;
			case IMAGE:
				if (_images != null) {
					return _images.get( key );
				}
				break;
			case FONT:
				if (_fonts != null) {
					return _fonts.get( key );
				}
				break;
			case COLOR:
				if (_colors != null) {
					return _colors.get( key );
				}
				break;
			case RESOURCE:
				if (_resources != null) {
					return _resources.get( key );
				}
				break;
			default:
				throw new IllegalArgumentException( new StringBuilder( "BF AppEngine : unknown resource type, " ).append( type ).toString() );
		}
		if (_environment != null) {
			return _environment.getResource( type, key );
		}
		return null;
	}


	//---- Get any resources ----
	public HashMap<String, String> getResources( ResourceType type ) {
		// Returns a snapshot map from the first environment owning a bundle of this type, or null
		// when none in the chain has one.
		switch (type) {
			case STRING:
				if (_strings != null) {
					return getResourceElements( _strings );
				}
				break;
			case MESSAGE:
				if (_messages != null) {
					return getResourceElements( _messages );
				}
				break;
			case FILE:
				if (_files != null) {
					return getResourceElements( _files );
				}
				break;
			case IMAGE:
				if (_images != null) {
					return getResourceElements( _images );
				}
				break;
			case FONT:
				if (_fonts != null) {
					return getResourceElements( _fonts );
				}
				break;
			case COLOR:
				if (_colors != null) {
					return getResourceElements( _colors );
				}
				break;
			case RESOURCE:
				if (_resources != null) {
					return getResourceElements( _resources );
				}
				break;
			default:
				throw new IllegalArgumentException( new StringBuilder( "BF AppEngine : unknown resource type, " ).append( type ).toString() );
		}
		if (_environment != null) {
			return _environment.getResources( type );
		}
		return null;
	}

	/**
		Recuperer dans une {@code Map} toutes les ressources d'un type de ressource {@code type}
	**/
	private HashMap<String, String> getResourceElements (LyResourceBundle source) {
		// The result is a copy, so later puts to the bundle do not show in it.
		HashMap<String, String> result = new HashMap<>();
		Vector<String> keys	= source.getKeyList( false );
		String key	= null;
		String value = null;
		for (int i = 0; i < keys.size(); i++) {
			key = keys.get( i );
			value = source.get( key );
			result.put( key, value );
		}
		return result;
	}

	//---- Double translate function ----

	public String translate( String key ) {
		// Public entry point with sub-key splitting enabled.
		return translate( key, true );
	}

	/**
	 * Steps in order. A null key gives null. A "$$" prefix returns the rest literally. Otherwise
	 * the whole key is tried as a string, then as a message. Failing that, it is split on
	 * DELIMITERS and each piece translated once more without splitting. Example: "OK/CANCEL", with
	 * OK and CANCEL defined, gives both translations joined by "/", and a piece "$$OK" stays "OK".
	 */
	protected String translate( String key, boolean subKeys ) {

		if (key == null) {
			return null;
		}
		if (key.startsWith("$$")) {
			return key.substring( 2 );
		}

		// With the upper-case-only rule on, mixed-case keys skip the whole-key lookup and go
		// straight to splitting.
		if (!LyResourceBundle.UPPER_CASE_KEYS_ONLY || key.toUpperCase().equals( key )) {
			String result = getString( key );
			// The comparison is by identity: getString hands back the very key object on a miss,
			// so any other object counts as a translation.
			if (result != key) {
				return result;
			}
			result = getMessage( key );
			if (result != key) {
				return result;
			}
		}

		if (subKeys) {
			StringBuffer buffer = new StringBuffer();
			int l = key.length();
			int idx = 0;
			for (int i=0; i < l; i++) {
				char c = key.charAt( i );
				// Each delimiter is copied through unchanged. Consecutive delimiters add nothing
				// between them.
				if (DELIMITERS.indexOf( c ) >= 0) {
					if (idx < i) {
						String subKey = key.substring( idx, i );
						if (subKey.startsWith("$$")) {
							buffer.append( subKey.substring( 2 ) );
						}
						else {
							buffer.append( translate( subKey, false ) );
						}
					}
					buffer.append( c );
					idx = i + 1;
				}
			}
			// idx above zero means at least one delimiter was found, so the assembled text is
			// returned; otherwise the key falls through unchanged.
			if (idx > 0) {
				if (idx < l) {
					String subKey = key.substring( idx, l );
					if (subKey.startsWith("$$")) {
						buffer.append( subKey.substring( 2 ) );
					}
					else {
						buffer.append( translate( subKey, false ) );
					}
				}
				return buffer.toString();
			}
		}

		if (key.startsWith("$$")) {
			return key.substring( 2 );
		}
		else {
			return key;
		}

	}

	//---- Get user strings ----

	public String getString( String key ) {
		// Calls the array form with no arguments.
		return getString( key, (Object[]) null );
	}

	public String getString( String key, Object argument ) {
		// A single argument is wrapped in a one-element array, even when the argument is null.
		Object[] arguments = new Object[1];
		arguments[0] = argument;
		return getString( key, arguments );
	}

	/**
	 * The first environment with a strings bundle answers. A missing key returns the key object
	 * itself, which translate relies on. With no bundle anywhere in the chain, the result is null.
	 */
	public String getString( String key, Object[] arguments ) {
		String result = null;
		if (_strings != null) {
			result = _strings.getString( key, arguments );
			if (result == null) {
				result = key;
			}
		}
		else if (_environment != null) {
			result = _environment.getString( key, arguments );
		}
		return result;
	}

	/**
	 * Same lookup rule as getString: the first strings bundle up the chain decides.
	 */
	public Character getMnemonic( String key ) {
		Character result = null;
		if (_strings != null) {
			result = _strings.getMnemonic( key );
		}
		else if (_environment != null) {
			result = _environment.getMnemonic( key );
		}
		return result;
	}

	/**
	 * Creating the bundle here means that from now on getString in this environment stops
	 * delegating to the parent.
	 */
	public void putString( String key, String string ) {
		if (_strings == null) {
			_strings = new LyStrings( this );
		}
		_strings.put( key, string );
	}

	//---- Get user messages ----

	public String getMessage( String key ) {
		return getMessage( key, (Object[]) null );
	}

	public String getMessage( String key, Object argument ) {
		Object[] arguments = new Object[1];
		arguments[0] = argument;
		return getMessage( key, arguments );
	}

	public String getMessage( String key, Object argument1, Object argument2 ) {
		Object[] arguments = new Object[2];
		arguments[0] = argument1;
		arguments[1] = argument2;
		return getMessage( key, arguments );
	}

	public String getMessage( String key, Object argument1, Object argument2, Object argument3 ) {
		Object[] arguments = new Object[3];
		arguments[0] = argument1;
		arguments[1] = argument2;
		arguments[2] = argument3;
		return getMessage( key, arguments );
	}

	/**
	 * String arguments are translated first, and this writes into the caller's array. The message
	 * is then formatted; a missing key yields the key itself, and the image handler may rewrite
	 * the result. Without a local messages bundle, the parent does all the work, including
	 * translating the arguments.
	 */
	public String getMessage( String key, Object[] arguments ) {
		String result = null;
		if (_messages != null) {
			if (arguments != null) {
				int n = arguments.length;
				for (int i=0; i < n; i++) {
					if (arguments[i] instanceof String) {
						arguments[i] = translate( (String) arguments[i] );
					}
				}
			}
			result = _messages.getString( key, arguments );
			if (result == null) {
				result = key;
			}
			if (_imageHandler != null) {
				result = _imageHandler.checkMessage( this, key, arguments, result );
			}
		}
		else if (_environment != null) {
			result = _environment.getMessage( key, arguments );
		}
		return result;
	}

	/**
	 * As with putString, creating the bundle ends delegation of getMessage to the parent.
	 */
	public void putMessage( String key, String string ) {
		if (_messages == null) {
			_messages = new LyStrings( this, "messages" );
		}
		_messages.put( key, string );
	}

	// ---- Get image file name ----

	public String getImageFileName( String key ) {
		// Image lookups below follow one rule: the first environment owning an images bundle
		// answers, and parents above it are not asked.
		String result = null;
		if (_images != null) {
			result = _images.getImageFileName( key );
		}
		else if (_environment != null) {
			result = _environment.getImageFileName( key );
		}
		return result;
	}

	//---- Get image path ----

	public String getImagePath( String key ) {
		String result = null;
		if (_images != null) {
			result = _images.getImagePath( key );
		}
		else if (_environment != null) {
			result = _environment.getImagePath( key );
		}
		return result;
	}

	//---- Get image URL ----

	public final String getImageUrl( String key ) {
		return getImageUrl( key, false, true );
	}

	public final String getDisabledImageUrl( String key ) {
		return getImageUrl( key, true, true );
	}

	/**
	 * A result starting with "$" is an alias. For example "$SAVE" is looked up again as key "SAVE"
	 * with the same disabled and default flags, until a plain value comes back.
	 */
	public String getImageUrl( String key, boolean disabled, boolean defaultImage ) {
		String result = null;
		if (_images != null) {
			result = _images.getImageUrl( key, disabled, defaultImage );
		}
		else if (_environment != null) {
			result = _environment.getImageUrl( key, disabled, defaultImage );
		}
		if (result != null && result.charAt( 0 ) == '$') {
			return getImageUrl( result.substring( 1 ), disabled, defaultImage );
		}
		else 
		   return result;
	}

	//---- Get image image ----

	public Object getImage( String key ) {
		return getImage( key, null, true );
	}

	public Object getImage( String key, String sizeCode ) {
		return getImage( key, sizeCode, true );
	}

	/**
	 * sizeCode and defaultImage are passed straight to the images bundle of the first environment
	 * that has one.
	 */
	public Object getImage( String key, String sizeCode, boolean defaultImage ) {
		Object result = null;
		if (_images != null){
			result = _images.getImage( key, sizeCode, defaultImage );
		}
		else if (_environment != null){
			result = _environment.getImage( key, sizeCode, defaultImage );
		}
		return result;
	}

	//---- Check image existence ----

	public boolean checkImage( String key ) {
		boolean result = false;
		if (_images != null) {
			result = _images.checkImage( key );
		}
		else if (_environment != null){
			result = _environment.checkImage( key );
		}
		return result;
	}

	/**
	 * Asks the images bundle whether this exact image object sits in its cache.
	 */
	public boolean isImageCached( Object image ) {
		boolean result = false;
		if (_images != null) {
			result = _images.isInCache( image );
		}
		else if (_environment != null){
			result = _environment.isImageCached( image );
		}
		return result;
	}

	/**
	 * The path is resolved through the whole chain first. A local bundle checks that path, while a
	 * parent receives the key and resolves it itself.
	 */
	public boolean isImageAnimated( String key ){

		if( key == null ){
			return false; 
		}
		
		String path = getImagePath( key ); 
		if (_images != null){
			return _images.isImageAnimated( path );
		}
		else if (_environment != null){
			return _environment.isImageAnimated( key );
		}

		return false;

	}

	//---- Get image size suffic for direct identification ----

	public String getImageSizeInfo( int width, int height ) {
		String result = null;
		if (_images != null) {
			result = _images.getImageSizeInfo( width, height );
		}
		else if (_environment != null) {
			result = _environment.getImageSizeInfo( width, height );
		}
		return result;
	}

	//---- Get image size ----

	public int[] getImageSize( String path ) {
		return getImageSize( path, false );
	}

	/**
	 * enableLoadImage is handed to the bundle, which decides whether the image may be loaded to
	 * learn its size.
	 */
	public int[] getImageSize( String path, boolean enableLoadImage ) {
		int[] result = (int[]) null;
		if (_images != null){
			result = _images.getImageSize( path, enableLoadImage );
		}
		else if (_environment != null){
			result = _environment.getImageSize( path, enableLoadImage );
		}
		return result;
	}

	//---- Get path without size suffix ----

	public String getPathWithoutSize( String path ) {
		String result = null;
		if (_images != null){
			result = _images.getPathWithoutSize( path );
		}
		else if (_environment != null){
			result = _environment.getPathWithoutSize( path );
		}
		return result;
	}

	//---- Ajout d'une image ----

	public void putImage( String key, String string ) {
		// Creating the images bundle ends delegation of every image lookup to the parent.
		if (_images == null) {
			_images = new LyImages( this );
		}
		_images.put( key, string );
	}

	//---- Acces a la doc WEB Leon

	public String getLeonDocExternalUrl() {
		// Falls back to LY_LEON_DOC, which setDefaultProperties derives from LY_LEON_DIR.
		String baseUrl = getEnv( "LY_LEON_DOC_EXTERNAL" );
		if (baseUrl == null) {
			baseUrl = getEnv( "LY_LEON_DOC" );
		}
		return baseUrl;
	}

	//---- Get font ----

	public LyFont getLyFont( String key ) {
		LyFont font = null;
		if (_fonts != null) {
			font = _fonts.getFont( key );
		}
		else if (_environment != null) {
			font = _environment.getLyFont( key );
		}
		return font;
	}

	/**
	 * The view manager turns the LyFont into a toolkit object. With no view manager, the result is
	 * null. Calling getViewManager here also resets the mobile flag.
	 */
	public Object getFont( String key ) {
		LyFont font = getLyFont( key );
		LyViewManagerInterface viewManager = getViewManager();
		return (viewManager == null ? null : viewManager.getFont( font ));
	}

	//---- Add a font ----

	public void putFont( String key, String string ) {
		if (_fonts == null) {
			_fonts = new LyFonts( this );
		}
		_fonts.put( key, string );
	}

	//---- Get color ----

	public LyColor getLyColor( String key ) {
		// The LyColor.NO_COLOR marker is reported as null, the same as an undefined key.
		LyColor color = null;
		if (_colors != null) {
			color = _colors.getColor( key );
			if (color == LyColor.NO_COLOR) {
				return null;
			}
		}
		else if (_environment != null) {
			color = _environment.getLyColor( key );
		}
		return color;
	}

	/**
	 * A color marked to use the system color yields null, the same as a missing one.
	 */
	public Object getColor( String key ) {
		LyColor color = getLyColor( key );
		if (color != null && color.useSystemColor()) {
			return null;
		}
		else {
			LyViewManagerInterface viewManager = getViewManager();
			return (viewManager == null ? null : viewManager.getColor( color ));
		}
	}

	//---- Get color codes ----

	public Vector<String> getColorCodes() {
		// Returns the codes from the first colors bundle up the chain, or null when there is none.
		if (_colors != null) {
			return _colors.getColorCodes();
		}
		else if (_environment != null) {
			return _environment.getColorCodes();
		}
		return null;
	}

	//---- Add color ----

	public void putColor( String key, String string ) {
		if (_colors == null) {
			_colors = new LyColors( this );
		}
		_colors.put( key, string );
	}

	//---- File ----

	public String getFile( String key ) {
		// getFile returns the bundle's path form and getUrl its URL form of the same entry.
		String result = null;
		if (_files != null) {
			result = _files.getPath( key );
		}
		else if (_environment != null) {
			result = _environment.getFile( key );
		}
		return result;
	}

	public String getUrl( String key ) {
		String result = null;
		if (_files != null) {
			result = _files.getUrl( key );
		}
		else if (_environment != null) {
			result = _environment.getUrl( key );
		}
		return result;
	}

	public void putFile( String key, String string ) {
		if (_files == null) {
			_files = new LyFiles( this );
		}
		_files.put( key, string );
	}

	//---- Get any resource ----

	public boolean isResourceDefined( String key ) {
		// Local bundle first. Only when this environment has no resources bundle is the parent
		// asked.
		boolean result = false;
		if (_resources != null) {
			result = _resources.hasKey( key );
		}
		else if (_environment != null) {
			result = _environment.isResourceDefined( key );
		}
		return result;
	}

	public String getResource( String key ) {
		String result = null;
		if (_resources != null) {
			result = _resources.get( key );
		}
		else if (_environment != null) {
			result = _environment.getResource( key );
		}
		return result;
	}


	/**
	 * Unlike checkResource, this looks only at this environment's bundle. It never climbs, and it
	 * gives false when the bundle is absent.
	 */
	public boolean hasResource( ResourceType type, String key ) {
		switch (type) {
			case STRING:
				if (_strings != null) {
					return _strings.hasKey( key );
				}
				break;
			case MESSAGE:
				if (_messages != null) {
					return _messages.hasKey( key );
				}
				break;
			case FILE:
				if (_files != null) {
					return _files.hasKey( key );
				}
				break;
			case IMAGE:
				if (_images != null) {
					return _images.hasKey( key );
				}
				break;
			case FONT:
				if (_fonts != null) {
					return _fonts.hasKey( key );
				}
				break;
			case COLOR:
				if (_colors != null) {
					return _colors.hasKey( key );
				}
				break;
			case RESOURCE:
				if (_resources != null) {
					return _resources.hasKey( key );
				}
				break;
			default:
				throw new IllegalArgumentException( new StringBuilder( "BF AppEngine : unknown resource type, " ).append( type ).toString() );
		}
        return false;
    }

	/**
	 * Only "true" in any case, or "1", after trimming counts as set. For example " TRUE " gives
	 * true and "yes" gives false.
	 */
	public boolean testResource( String key ) {
		String value = getResource( key );
		if (value == null) {
			return false;
		}
		value = value.trim();
		if (value.equalsIgnoreCase( "true" ) || value.equals( "1" )) {
			return true;
		}
		else {
			return false;
		}
	}

	public void putResource( String key, String string ) {
		if (_resources == null) {
			_resources = new LyResources( this );
		}
		_resources.put( key, string );
	}

	/**
	 * Gives -1 for an undefined key; otherwise the text is parsed by LyTools.intFromString.
	 */
	public int getIntResource( String key ) {
		String str = getResource( key );
		return (str == null ? -1 : LyTools.intFromString( str ));
	}

	//---- Get environment variable ----

	public String getEnv( String key ) {
		// An empty or null key gives null. Resolution order: the local properties, then the parent
		// chain, then JVM system properties at the root.
		if (key == null || key.length() == 0) {
			return null;
		}
		// "$LY_APP_DIR" first tries "LY_APP_DIR". If that is unset, the literal key with the
		// dollar sign is looked up as well.
		if (key.charAt( 0 ) == '$') {
			String value = getEnv( key.substring( 1 ) );
			if (value != null) {
				return value;
			}
		}
		// get is used rather than getProperty, so non-String values stored by putEnv come back
		// through toString.
		if (_properties != null) {
			Object value = _properties.get( key );
			if (value != null) {
				return value.toString();
			}
		}
		String value;
		// Only the environment without a parent reaches System.getProperty, so -D options act as
		// the last fallback for the whole tree.
		if (_environment != null) {
			value = _environment.getEnv( key );
		}
		else {
			value = System.getProperty( key );
		}
		// An unset "_LY_X" falls back to "LY_X". For example, _LY_SYSTEM_ERROR_FILE falls back to
		// LY_SYSTEM_ERROR_FILE.
		if (value == null && key.startsWith("_LY_")) {
			value = getEnv( key.substring( 1 ) );
		}
		return value;
	}

	//---- Set environment variable ----

	public Object putEnv( String key, Object value ) {
		// A null key does nothing. A null value removes only the local entry, so a parent's value
		// becomes visible again. LY_SKIN and LY_LANGUAGE values must be Strings: they trigger
		// setSkin or setLanguage before being stored. The previous local value is returned.
		if (key == null) {
			return null;
		}
		if (value == null) {
			if (_properties != null) {
				_properties.remove( key );
			}
			return null;
		}
		if (_properties == null) {
			_properties = new Properties();
		}
		if (key.equals("LY_SKIN")) {
			setSkin( (String) value );
		}
		else if (key.equals( "LY_LANGUAGE" )) {
			setLanguage( (String) value );
		}
		return _properties.put( key, value );
	}

	//---- Test environment variable ----

	public boolean testEnv( String key ) {
		// Same truth rule as testResource, applied to environment variables resolved through
		// getEnv.
		String value = getEnv( key );
		if (value == null) {
			return false;
		}
		value = value.trim();
		if (value.equalsIgnoreCase( "true" ) || value.equals( "1" )) {
			return true;
		}
		else {
			return false;
		}
	}

	//---- Get view attribute value ----

	public String getViewAttValue( String key ) {
		// With a local bundle, a missing or empty value returns the key itself. The parent is used
		// only when this environment has no such bundle.
		String result = null;
		if (_viewAttValues != null) {
			result = _viewAttValues.get( key );
			if (result == null || result.length() == 0) {
				return key;
			}
		}
		else if (_environment != null) {
			result = _environment.getViewAttValue( key );
		}
		return result;
	}

	//---- Initialize resources ----

	public void initResources() {

		// Rebuilds every bundle of this environment from scratch, then recursively rebuilds the
		// child environments registered with LyResourceBundle, so a language or skin change
		// reaches them. Values added at runtime are lost, which is why setSkinAndLanguage replays
		// them afterwards.
		ArrayList<LyEnvironment> sonList = LyResourceBundle.getSonEnvironments( this );

		if (_strings != null) {
			_strings.free();
		}
		if (_images != null) {
			_images.free();
		}
		if (_colors != null) {
			_colors.free();
		}
		if (_fonts != null) {
			_fonts.free();
		}
		if (_files != null) {
			_files.free();
		}
		if (_messages != null) {
			_messages.free();
		}
		if (_resources != null) {
			_resources.free();
		}
		if (_viewAttValues != null) {
			_viewAttValues.free();
		}

		// The string expander is recreated along with the bundles; the help files object is kept.
		_strings = new LyStrings( this );
		_images = new LyImages( this );
		_colors = new LyColors( this );
		_fonts = new LyFonts( this );
		_files = new LyFiles( this );
		_messages = new LyStrings( this, "messages" );
		_string = new LyString( this );
		_resources = new LyResources( this );
		_viewAttValues = new LyResources( this, "views_values" );

		int n = (sonList == null ? 0 : sonList.size());
		// Children are rebuilt after this environment so their bundles are made against the new
		// parent ones.
		for (int i=0; i < n; i++) {
			LyEnvironment son = sonList.get( i );
			son.initResources();
		}

		// The new files bundle starts empty, so the project file path is registered again.
		if (getEnv( "LY_PROJECT_FILE" ) != null) {
			putFile( "LY_PROJECT_FILE", getEnv( "LY_PROJECT_FILE" ) );
		}

	}

	//---- Charge un fichier d'environnement ----

	public boolean loadEnv( String path ) {
		// The path may be null; the four-argument form then reads LY_INI_FILE.
		return loadEnv( path, null, true );
	}

	public boolean loadEnv( String path, ClassLoader classLoader ) {
		return loadEnv( path, classLoader, true );
	}

	public boolean loadEnv( String path, ClassLoader classLoader, boolean initialize ) {
		return loadEnv( path, classLoader, initialize, null );
	}

	/**
	 * The path comes from the argument or LY_INI_FILE. It is expanded and read from the file
	 * system, or else from the class path. The loaded keys overlay the existing properties, then
	 * parseEnv runs. It returns false only when the file could not be found or read. Even then
	 * endInitialize still runs when requested. With no path at all, parseEnv runs on the current
	 * properties.
	 */
	public boolean loadEnv( String path, ClassLoader classLoader, boolean initialize, String lyAppDir ) {

		if (path == null) {
			path = getEnv( "LY_INI_FILE" );
		}
		if (classLoader == null) {
			classLoader = getClassLoader();
		}

		boolean initialized = false;

		if (path != null) {

			path = getString().expand( path );

			File f = new File( path );
			InputStream istream = null;
			try {

				if (f.exists()) {
					istream = new FileInputStream( f );
				}
				else {
					// getResourceAsStream turns backslashes into slashes before asking the class
					// loader.
					istream = getResourceAsStream( path, classLoader );
				}

				if (istream != null) {

					if (_properties == null) {
						_properties = new Properties();
					}

					// Properties.load overwrites keys that are already present and leaves the
					// others in place.
					_properties.load( istream );

					//---- Conserver les proprietes du root environment si la surcharge n'existe pas

					if (_environment != null && _environment != _rootEnvironment) {
						// Copying through putEnv means an LY_LANGUAGE or LY_SKIN found here also
						// switches the parent's language or skin.
						Enumeration<Object> properties = _properties.keys();
						while (properties.hasMoreElements()) {
							String key = (String) properties.nextElement();
							if (_environment.getEnv( key ) == null) {
								Object value = _properties.get( key );
								_environment.putEnv( key, value );
							}
						}
					}

					//---- Valeurs forcees (particulierement LY_APP_DIR)
					if (lyAppDir != null) {
						// Written directly, bypassing putEnv side effects, and after the copy to
						// the parent, so the forced value stays local.
						_properties.put( "LY_APP_DIR", lyAppDir );
					}

					//---- Enregistrer le nom du fichier charge ----

					putEnv( "_LY_ACTUAL_INI_FILE", path );

					// parseEnv may itself call loadEnv again for an external resources file.
					parseEnv();
					initialized = true;

				}
				else {
					// Printed on out rather than through the logger, so it shows whatever the
					// debug level.
					out.println(new StringBuilder("BF AppEngine : .ini file \"").append(path).append("\" not found.").toString());
				}
			}
			catch (IOException e) {
				writeException( e );
			}
			finally {
				// The stream is closed whether or not loading succeeded.
				if (istream != null) {
					try {
						istream.close();
					}
					catch (IOException e) {
						writeException( e );
					}
				}
			}
		}
		else {
			parseEnv();
			initialized = true;
		}

		if (initialize) {
			endInitialize();
		}

		return initialized;

	}

	//---- Verifie l'environnement ----

	public synchronized boolean checkEnv() {
		// Web viewer types add the documentation directory checks; other types check the external
		// viewer file instead. Missing required directories make checkPath throw; when it returns
		// at all, it returns true.
		String viewerType = getEnv( "LY_VIEWER_TYPE" );
		boolean web = "HTML".equals( viewerType ) || "DHTML".equals( viewerType ) || "WEB".equals( viewerType ) || "WEB2".equals( viewerType ) || "JQUERY".equals( viewerType ) || "STRUTS".equals( viewerType );
		checkPath( "LY_LEON_DIR", null, true, true );
		checkPath( "LY_APP_DIR", null, true, true );
		if (web) {
			checkPath( "LY_LEON_DOC_DIR", null, true, true );
			checkPath( "LY_APP_DOC_DIR", null, true, true );
			// Optional: a missing directory only logs a warning.
			checkPath( "LY_APP_DOC_DIR", "/images", false, false );	// optionnel
			checkPath( "LY_LEON_DOC_DIR", "/images", true, true );
			checkPath( "LY_LEON_DOC_DIR", "/scripts", true, true );
		}
		checkPath( "LY_DATA_DIR", null, false, false );
		if (!web) {
			checkFile( "LY_EXTERNAL_VIEWER", false, false );
		}
		return true;
	}

	//---- Verifier l'existence d'un repertoire ----

	public boolean checkPath( String key, String extraPath, boolean fatalError, boolean required ) {
		// An unset key passes when not required and fails when required. The extra path is
		// appended before expansion. For example, LY_LEON_DOC_DIR="/srv/doc" with "/images" checks
		// "/srv/doc/images". A fatal failure throws IllegalStateException; otherwise a warning is
		// logged and false returned.
		File f = null;
		String path = getEnv( key );
		if (path == null) {
			if (!required) {
				return true;
			}
		}
		else {
			if (extraPath != null) {
				path = new StringBuilder(path).append(extraPath).toString();
			}
			path = getString().expand( path );
			f = new File( path );
		}
		if (f != null && f.exists() && f.isDirectory()) {
			return true;
		}
		if (fatalError) {
			throw new IllegalStateException(new StringBuilder("BF AppEngine : ").append(getMessage("LY_ER_CHECK_PATH", key, f)).toString());
		}
		else {
			logWarning(new StringBuilder("BF AppEngine : ").append(getMessage("LY_ER_CHECK_PATH", key, f)).toString());
			return false;
		}

	}

	//---- Vérifier l'existence d'un fichier ----

	public boolean checkFile( String key, boolean fatalError, boolean required ) {
		// Reads the path from the file resources, not from environment variables. A path equal to
		// the key itself is treated like an undefined one.
		File f = null;
		String path = getFile( key );
		if ((path == null || path.equals( key )) && !required) {
			return true;
		}
		if (path != null) {
			f = new File( path );
		}
		if (f != null && f.exists() && f.isFile()) {
			return true;
		}
		if (fatalError) {
			throw new IllegalStateException(new StringBuilder("BF AppEngine : ").append(getMessage("LY_ER_CHECK_FILE", key, f)).toString());
		}
		else {
			logWarning(getMessage("LY_ER_CHECK_FILE", key, f));
			return false;
		}
	}

	//---- Get time zone identifier ----

	public TimeZone getTimeZone() {
		// "user.timezone" goes through getEnv, so at the root the JVM system property usually
		// answers before LY_TIMEZONE is tried. TimeZone.getTimeZone gives GMT for an unknown id.
		String timeZone = getEnv( "user.timezone" );
		if (timeZone == null) {
			timeZone = getEnv( "LY_TIMEZONE" );
		}
		if (timeZone != null) {
			return TimeZone.getTimeZone( timeZone );
		}
		else {
			return TimeZone.getDefault();
		}
	}

	//---- Get properties stream ----

	public InputStream getResourceAsStream( String name, ClassLoader classLoader ) {
		// The loader is chosen in order: the argument, this environment's chain, this class's
		// loader, then the system loader. Lookup errors are swallowed and give null.
		InputStream istream = null;
		if (classLoader == null) {
			classLoader = getClassLoader();
		}
		if (classLoader == null) {
			try {
				classLoader = this.getClass().getClassLoader();
			}
			catch (Exception e) {
				writeException( e );
			}
		}
		if (classLoader == null) {
			classLoader = ClassLoader.getSystemClassLoader();
		}
		name = LyString.replace( name, "\\", "/" );
		try {
			istream = classLoader.getResourceAsStream( name );
		}
		catch (Exception e) {}
		return istream;
	}

	//---- Si fichier, le lire ----

	public InputStream getInputStream( String path ) {
		return getInputStream( path, true );
	}

	/**
	 * The path is expanded with this environment's LyString, created lazily only when an id is
	 * set. On failure the error may be logged and shown through the view manager. The parent then
	 * retries with the original unexpanded path, so its own expansion applies. null means every
	 * level failed.
	 */
	public InputStream getInputStream( String path, boolean showError ) {
		InputStream stream = null;
		if (_string == null && getId() != null) {
			_string = new LyString( this );
		}
		if (_string != null) {
			String expandedPath = _string.expand( path );
			try {
				stream = new FileInputStream( expandedPath );
			}
			catch (Exception e) {
				if (showError) {
					writeException( e );
					String error = getMessage( "LY_ER_FILE", expandedPath );
					if (getViewManager() != null) {
						getViewManager().raiseError( error );
					}
				}
				stream = null;
			}
		}
		if (stream == null && _environment != null) {
			stream = _environment.getInputStream( path, showError );
		}
		return stream;
	}

	/**
	 * Same flow as getInputStream. FileOutputStream truncates an existing file, so the first level
	 * that can open the path overwrites it.
	 */
	public OutputStream getOutputStream( String path, boolean showError ) {
		OutputStream stream = null;
		if (_string == null && getId() != null) {
			_string = new LyString( this );
		}
		if (_string != null) {
			String expandedPath = _string.expand( path );
			try {
				stream = new FileOutputStream( expandedPath );
			}
			catch (Exception e) {
				if (showError) {
					writeException( e );
					String error = getMessage( "LY_ER_FILE", expandedPath );
					if (getViewManager() != null) {
						getViewManager().raiseError( error );
					}
				}
				stream = null;
			}
		}
		if (stream == null && _environment != null) {
			stream = _environment.getOutputStream( path, showError );
		}
		return stream;
	}

	//---- Parse environment properties ----

	public void parseEnv() {

		//---- Parse debug level ----

		String debugLevel = getEnv( "LY_DEBUG_LEVEL" );
		// Matching is by substring on the upper-cased value. For example "debug_error,debug_perf"
		// sets ERROR and PERF. Bits are only added here, never cleared, so repeated calls
		// accumulate.
		if (debugLevel != null) {
			debugLevel = debugLevel.toUpperCase();
			if (debugLevel.indexOf( "DEBUG_ALL" ) >= 0) {         setDebugLevel( LyEnvironment.DEBUG_ALL ); }
			if (debugLevel.indexOf( "DEBUG_ERROR" ) >= 0) {       setDebugLevel( LyEnvironment.DEBUG_ERROR ); }
			if (debugLevel.indexOf( "DEBUG_WARNING" ) >= 0) {     setDebugLevel( LyEnvironment.DEBUG_WARNING ); }
			if (debugLevel.indexOf( "DEBUG_INFO" ) >= 0 ||
			    debugLevel.indexOf( "DEBUG_LOG" ) >= 0) {         setDebugLevel( LyEnvironment.DEBUG_LOG ); }
			if (debugLevel.indexOf( "DEBUG_TRACE" ) >= 0) {       setDebugLevel( LyEnvironment.DEBUG_TRACE ); }
			if (debugLevel.indexOf( "DEBUG_DBMS" ) >= 0) {        setDebugLevel( LyEnvironment.DEBUG_DBMS ); }
			if (debugLevel.indexOf( "DEBUG_BUS" ) >= 0) {         setDebugLevel( LyEnvironment.DEBUG_BUS ); }
			if (debugLevel.indexOf( "DEBUG_PERF" ) >= 0) {        setDebugLevel( LyEnvironment.DEBUG_PERF ); }
			if (debugLevel.indexOf( "DEBUG_XML" ) >= 0) {         setDebugLevel( LyEnvironment.DEBUG_XML ); }
			if (debugLevel.indexOf( "DEBUG_GRAPHICS" ) >= 0) {    setDebugLevel( LyEnvironment.DEBUG_GRAPHICS ); }
			if (debugLevel.indexOf( "DEBUG_PEER" ) >= 0) {        setDebugLevel( LyEnvironment.DEBUG_PEER ); }
			if (debugLevel.indexOf( "DEBUG_DUMP_HTML" ) >= 0) {   setDebugLevel( LyEnvironment.DEBUG_DUMP_HTML ); }
			if (debugLevel.indexOf( "DEBUG_HELP_FILES" ) >= 0) {  setDebugLevel( LyEnvironment.DEBUG_HELP_FILES ); }
			if (debugLevel.indexOf( "DEBUG_TRANSACTION" ) >= 0) { setDebugLevel( LyEnvironment.DEBUG_TRANSACTION ); }
			if (debugLevel.indexOf( "DEBUG_PRINT_PDF" ) >= 0) {   setDebugLevel( LyEnvironment.DEBUG_PRINT_PDF ); }
			if (debugLevel.indexOf( "DEBUG_LOCKS" ) >= 0) {       setDebugLevel( LyEnvironment.DEBUG_LOCKS ); }
		}

		//---- Correctifs application ----

		if (getEnv( "LY_APP_DIR" ) != null) {
			// Application paths are re-expanded and stored locally so later readers get resolved
			// values.
			putEnv( "LY_APP_DIR", getString().expand( getEnv( "LY_APP_DIR" ) ) );
		}
		if (getEnv( "LY_PROJECT_FILE" ) != null) {
			putEnv( "LY_PROJECT_FILE", getString().expand( getEnv( "LY_PROJECT_FILE" ) ) );
		}
		if (getEnv( "LY_DATA_DIR" ) != null) {
			String dataDir = getEnv( "LY_DATA_DIR" );
			// Left raw when it refers to $LY_APP_DIR$ while LY_APP_DIR is still unset;
			// setDefaultProperties expands it later.
			if ((getEnv( "LY_APP_DIR" ) != null || dataDir.indexOf( "$LY_APP_DIR$" ) < 0)) {
				putEnv( "LY_DATA_DIR", getString().expand( getEnv( "LY_DATA_DIR" ) ) );
			}
		}
		if (getEnv( "LY_LEON_DOC_DIR" ) != null) {
			putEnv( "LY_LEON_DOC_DIR", getString().expand( getEnv( "LY_LEON_DOC_DIR" ) ) );
		}
		if (getEnv( "LY_APP_DOC_DIR" ) != null) {
			putEnv( "LY_APP_DOC_DIR", getString().expand( getEnv( "LY_APP_DOC_DIR" ) ) );
		}

		//---- Charger un fichier de ressources externe ----

		if (getEnv( "_LY_EXTERNAL_RESOURCES_FILE" ) != null && !"true".equals( getEnv( "_LY_EXTERNAL_RESOURCES_FILE_LOADED" ) )) {
			// A relative name that is not found is retried under LY_APP_DIR. If still missing, it
			// is only reported, and the nested loadEnv also tries the class path. The nested call
			// skips endInitialize, and the recorded ini file name is saved and restored around it.
			String path = getEnv( "_LY_EXTERNAL_RESOURCES_FILE" );
			File f = new File( path );
			if (!f.exists() && getEnv( "LY_APP_DIR" ) != null) {
				path = new StringBuilder( getEnv( "LY_APP_DIR" ) ).append( File.separator ).append( path ).toString();
				f = new File( path );
				if (!f.exists()) {
					out.println( new StringBuilder( "BF AppEngine : _LY_EXTERNAL_RESOURCES_FILE file \"" ).append( path ).append( "\" not found." ).toString() );
				}
			}
			// Set before the nested loadEnv, whose own parseEnv would otherwise load the same file
			// again without end.
			putEnv( "_LY_EXTERNAL_RESOURCES_FILE_LOADED", "true" );
			String actualIniFile = getEnv( "_LY_ACTUAL_INI_FILE" );
			loadEnv( path, null, false );
			putEnv( "_LY_ACTUAL_INI_FILE", actualIniFile );
		}

	}

	//---- Calendar & related instances factories ----

	public Calendar calendarFactory() {
		// When the configured zone is not the same object as the default, it becomes the JVM-wide
		// default, which affects every thread and environment.
		TimeZone tz = getTimeZone();
		if (tz != TimeZone.getDefault()) {
			TimeZone.setDefault( tz );
		}
		Calendar calendar = Calendar.getInstance( tz );
		return calendar;
	}

	/**
	 * A child whose date locale equals its parent's shares the parent's table. Otherwise five
	 * patterns are built once, from the legacy JDK bundles when present, else from DateFormat. The
	 * short date is padded to four-digit year and two-digit month and day. The fixed fallbacks
	 * apply when neither source gives anything. type must be one of the TYPE_* values 0 to 4.
	 */
	public String getStringDateFormat( int type ) {

		//---- Multi-environment specificities ----

		if (_stringDateFormatTable == null && _environment != null) {
			Locale locale = getDateLocale();
			Locale parentLocale = _environment.getDateLocale();
			if (locale.equals( parentLocale )) {
				return _environment.getStringDateFormat( type );
			}
		}

		if (_stringDateFormatTable == null) {

			//---- Load format table from the JDK resources ----

			ResourceBundle rb = null;
			String dateFormat = "dd/MM/yyyy";
			String timeFormat = "HH:mm:ss";
			String hourMinFormat = "HH:mm";

			try {
				// On newer JDKs these bundle names are missing; getBundle then throws, which is
				// ignored so the next source is tried.
				rb = ResourceBundle.getBundle( "java.text.resources.LocaleElements", getDateLocale() );
			}
			catch (Exception e) {}

			if (rb == null) {
				try {
					rb = ResourceBundle.getBundle( "sun.text.resources.LocaleElements", getDateLocale() );
				}
				catch (Exception e) {}
			}

			String[] dateTimePatterns = null;
			if (rb == null) {
				// The JDK's own format bundles are closed since Java 9: the same patterns come from
				// its public DateFormat, at the indexes of the bundle's DateTimePatterns.
				dateTimePatterns = new String[8];
				dateTimePatterns[2] = ((SimpleDateFormat) DateFormat.getTimeInstance( DateFormat.MEDIUM, getDateLocale() )).toPattern();
				dateTimePatterns[3] = ((SimpleDateFormat) DateFormat.getTimeInstance( DateFormat.SHORT, getDateLocale() )).toPattern();
				dateTimePatterns[7] = ((SimpleDateFormat) DateFormat.getDateInstance( DateFormat.SHORT, getDateLocale() )).toPattern();
			}

			if (rb != null || dateTimePatterns != null) {

				if (rb != null) dateTimePatterns = rb.getStringArray( "DateTimePatterns" );

				if (dateTimePatterns != null) {

					String datePattern = dateTimePatterns[7];

					if (datePattern != null) {
						// Order y, M, d. Tracing "M/d/yy": y gets two extra letters ("M/d/yyyy"),
						// M one ("MM/d/yyyy"), d one, giving "MM/dd/yyyy".
						datePattern = completeStringDateFormat( datePattern, 'y', 4 );
						datePattern = completeStringDateFormat( datePattern, 'M', 2 );
						datePattern = completeStringDateFormat( datePattern, 'd', 2 );

						dateFormat = datePattern;
					}

					timeFormat = dateTimePatterns[2];
					hourMinFormat = dateTimePatterns[3];

				}
			}

			//---- Construct format table ----

			_stringDateFormatTable = new String[5];

			// Combined forms are the date pattern, a space, then the time pattern; for example
			// "dd/MM/yyyy HH:mm:ss" with the fallbacks.
			_stringDateFormatTable[TYPE_DATE_TIME]     = new StringBuilder(dateFormat).append(" ").append(timeFormat).toString();
			_stringDateFormatTable[TYPE_DATE_HOUR_MIN] = new StringBuilder(dateFormat).append(" ").append(hourMinFormat).toString();
			_stringDateFormatTable[TYPE_DATE]          = dateFormat;
			_stringDateFormatTable[TYPE_TIME]          = timeFormat;
			_stringDateFormatTable[TYPE_HOUR_MIN]      = hourMinFormat;

		}

		return _stringDateFormatTable[type];

	}

	/**
	 * Treats the letter as one contiguous run from its first to last position and inserts copies
	 * at the front of the run until it is occurences long. The count pos1-pos2+occurences-1 equals
	 * the target length minus the run length. "yy" gives 4-2=2 insertions, and a run already long
	 * enough gets none.
	 */
	private String completeStringDateFormat( String dateFormat, char formatChar, int occurences ) {

		String datePattern = dateFormat;

		int pos1 = datePattern.indexOf( formatChar );
		int pos2 = datePattern.lastIndexOf( formatChar );

		if (pos1 < 0) {
			return datePattern;
		}

		for (int i=0; i < (pos1-pos2+occurences-1); i++) {
			datePattern = new StringBuilder(datePattern.substring(0,pos1)).append(formatChar).append(datePattern.substring(pos1)).toString();
		}

		return datePattern;

	}

	/**
	 * Shares the parent's formats when the date locales match; otherwise all five SimpleDateFormat
	 * instances are built on first call from getStringDateFormat.
	 */
	public DateFormat dateFormatFactory( int type ) {

		//---- Multi-environment specificities ----

		if (_dateFormatTable == null && _environment != null) {
			Locale locale = getDateLocale();
			Locale parentLocale = _environment.getDateLocale();
			if (locale.equals( parentLocale )) {
				return _environment.dateFormatFactory( type );
			}
		}

		if (_dateFormatTable == null) {
			// TYPE_HOUR_MIN is the last index (4), so the table has five entries indexed by the
			// TYPE_* values.
			int n = TYPE_HOUR_MIN;
			_dateFormatTable = new DateFormat[n+1];

			for (int t=0; t < n+1; t++) {
				String format = getStringDateFormat( t );
				_dateFormatTable[t] = new SimpleDateFormat( format, getDateLocale() );
			}
		}

		return _dateFormatTable[type];

	}

	/**
	 * The pattern is first passed through getString, so a key can name a language-specific
	 * pattern, and an unknown key is used as the pattern text itself. Results are cached per
	 * translated pattern. The parent receives the already translated text and translates it again.
	 */
	public DateFormat getDisplayDateFormat( String pattern ) {

		pattern = getString( pattern );

		//---- Multi-environment specificities ----

		if (_displayDateFormatTable == null && _environment != null) {
			Locale locale = getDateLocale();
			Locale parentLocale = _environment.getDateLocale();
			if (locale.equals( parentLocale )) {
				return _environment.getDisplayDateFormat( pattern );
			}
		}

		if (_displayDateFormatTable == null) {
			_displayDateFormatTable = new Hashtable<>();
		}

		DateFormat result = null;

		result = _displayDateFormatTable.get( pattern );
		if (result == null) {
			result = new SimpleDateFormat( pattern, getDateLocale() );
			_displayDateFormatTable.put( pattern, result );
		}

		return result;

	}

	/**
	 * Same sharing and caching rules as getDisplayDateFormat, keyed on the number locale. The
	 * static separators are applied to each format when it is built.
	 */
	public NumberFormat getNumberFormat( String pattern ) {

		pattern = getString( pattern );

		//---- Multi-environment specificities ----

		if (_decimalFormatTable == null && _environment != null) {
			Locale locale = getLocale();
			Locale parentLocale = _environment.getLocale();
			if (locale.equals( parentLocale )) {
				return _environment.getNumberFormat( pattern );
			}
		}

		if (_decimalFormatTable == null) {
			_decimalFormatTable = new Hashtable<>();
		}

		NumberFormat result = null;
		if (pattern != null) {
			result = _decimalFormatTable.get( pattern );
		}

		if (result == null) {
			if (pattern == null) {
				result = NumberFormat.getInstance( getLocale() );
				pattern = ((DecimalFormat) result).toPattern();
				// The locale default is cached under its own pattern text, such as "#,##0.###". A
				// later explicit request for that same text gets this instance.
				if (_decimalSeparator != null || _groupingSeparator != null) {
					DecimalFormatSymbols symbols = new DecimalFormatSymbols( getLocale() );
					if (_decimalSeparator != null) {
						symbols.setDecimalSeparator( _decimalSeparator.charValue() );
					}
					if (_groupingSeparator != null) {
						symbols.setGroupingSeparator( _groupingSeparator.charValue() );
					}
					((DecimalFormat) result).setDecimalFormatSymbols( symbols );
				}
			}
			else {
				DecimalFormatSymbols symbols = new DecimalFormatSymbols( getLocale() );
				if (_decimalSeparator != null) {
					symbols.setDecimalSeparator( _decimalSeparator.charValue() );
				}
				if (_groupingSeparator != null) {
					symbols.setGroupingSeparator( _groupingSeparator.charValue() );
				}
				result = new DecimalFormat( pattern, symbols );
			}
			// Cached per pattern, so a later change of the static separators does not reach
			// formats already built.
			_decimalFormatTable.put( pattern, result );
		}

		return result;

	}

	//---- Help files ----

	public String getHelpFile( String actionId, String rootActionId, String classId ) {
		// _help is created in init, so the parent is asked only after free or if it was cleared.
		String result = null;
		if (_help != null) {
			result = _help.getHelpFile( actionId, rootActionId, classId );
		}
		else if (_environment != null) {
			result = _environment.getHelpFile( actionId, rootActionId, classId );
		}
		return result;
	}

	//---- Get screen dimensions ----

	public int[] getScreenSize( Object component ) {
		// Both screen queries return null without a view manager. Calling getViewManager here also
		// resets the mobile flag.
		LyViewManagerInterface viewManager = getViewManager();
		return (viewManager == null ? null : viewManager.getScreenSize( component ));
	}

	public int[] getMaxScreenSize() {
		LyViewManagerInterface viewManager = getViewManager();
		return (viewManager == null ? null : viewManager.getMaxScreenSize());
	}

	//---- Environment identifier ----

	public String getId() {
		return _id;
	}

	//---- Parent environment ----

	protected LyEnvironment getParent() {
		return _environment;
	}

	//---- Language management ----

	public String getLanguage() {
		// The first non-null language up the chain; null at the root when none was set.
		if (_language != null) {
			return _language;
		}
		else if (_environment != null) {
			return _environment.getLanguage();
		}
		else {
			return null;
		}
	}

	//---- Skin ----

	public String getSkin() {
		// The first non-null skin up the chain; DEFAULT_SKIN when even the root has none.
		if (_skin != null) {
			return _skin;
		}
		else if (_environment != null) {
			return _environment.getSkin();
		}
		else {
			return DEFAULT_SKIN;
		}
	}

	//---- Date language management ----

	public String getDateLanguage() {
		if (_dateLanguage != null) {
			return _dateLanguage;
		}
		else if (_environment != null) {
			return _environment.getDateLanguage();
		}
		else {
			return null;
		}
	}

	//---- Debug level management ----

	protected BitSet getDebugLevel() {
		return _debugLevel;
	}

	/**
	 * A DEBUG_NONE query is true only when no bit is set, and a negative level gives false. There
	 * is no parent fallback: each environment has its own bits, cloned at construction.
	 */
	public boolean isDebugLevel( int level ) {
		if (level < 0) {
			return false;
		}
		if (level == DEBUG_NONE && (_debugLevel == null || _debugLevel.isEmpty())) {
			return true;
		}
		if (_debugLevel != null) {
			return _debugLevel.get( level );
		}
		return false;
	}

	//---- View manager ----

	public LyViewManagerInterface getViewManager() {
		// Passes false, so this call also resets the mobile flag.
		return getViewManager( false );
	}

	/**
	 * Only an environment built with hasViewManager creates one, and only on the first call; other
	 * environments borrow their parent's. The class follows LY_VIEWER_TYPE by substring, and
	 * _LY_VIEWMANAGER_CLASS overrides that choice. The mobile flag overrides both. The class needs
	 * a constructor taking LyEnvironment, and any failure becomes IllegalArgumentException after
	 * logging.
	 */
	public LyViewManagerInterface getViewManager( boolean isMobile ) {
		// Written on every call, so the last caller's choice is what the next creation sees.
		_isMobile = isMobile;
		if (_viewManager != null) {
			return _viewManager;
		}
		else {

			if (_hasViewManager) {

				// Moves LY_DATA_DIR under LY_TEMP_DIR, which setDefaultProperties sets to the home
				// path.
				if (testEnv( "_LY_DATA_IN_TEMP_FILE" )) {
					String tempDir = getString().expand("$LY_TEMP_DIR$");
					if (tempDir != null && !tempDir.equals("")) {
						putEnv( "LY_DATA_DIR", getString().expand( "$LY_TEMP_DIR$/data" ));
					}
				}

				String viewManagerClassname;
				String viewerClassName;

				String viewer = getEnv( "LY_VIEWER_TYPE" );

				if (viewer == null) {
					viewer = "SWING";
				}
				else if (viewer.equals( "NONE" )) {
					// "NONE" clears the flag, so later calls skip creation for good.
					_hasViewManager = false;
					return null;
				}

				viewManagerClassname = getEnv("_LY_VIEWMANAGER_CLASS");

				if( viewer.indexOf( "DHTML" ) >= 0) {
					out.println( "Use LY_VIEWER_TYPE=STRUTS in .ini file instead of LY_VIEWER_TYPE=DHTML. (deprecated)" );
					viewer = "STRUTS";
				}

				// WEB2 is tested before WEB because "WEB2" also contains "WEB". Likewise SWT is
				// tested before ECLIPSE, so a value holding both picks SWT.
				if (viewer.indexOf( "WEB2" ) >= 0 || viewer.indexOf( "JQUERY" ) >= 0) {
					viewerClassName = "leon.view.web.jquery.LyJQViewManager";
				}
				else  {
					if( viewer.indexOf( "WEB" ) >= 0 || viewer.indexOf( "STRUTS" ) >= 0 ) {
						viewerClassName = "leon.view.web.struts.LyStrutsViewManager";
					}
					else if (viewer.indexOf( "SWT" ) >= 0) {
						viewerClassName = "eu.w4.ae.view.swt.LySwtViewManager";
					}
					else if (viewer.indexOf( "ECLIPSE" ) >= 0) {
						viewerClassName = "eu.w4.ae.view.swt.eclipse.LyEclipseViewManager";
					}
					else {
						viewerClassName = "leon.view.win.swing.LySwingViewManager";
					}
				}
				if( viewManagerClassname!= null && viewManagerClassname.length() != 0){
					viewerClassName = viewManagerClassname;
				}
				if( _isMobile ){
					viewerClassName = "leon.view.mobile.LyMobileViewManager";
				}
				Class[] types = new Class[1];
				Object[] parameters = new Object[1];
				types[0] = LyEnvironment.class;
				parameters[0] = this;

				try {
					ClassLoader classLoader = getClassLoader();
					Class<?> viewerClass = (classLoader != null ? classLoader.loadClass( viewerClassName ) : Class.forName( viewerClassName ));
					Constructor<?> constructor = viewerClass.getConstructor( types );
					// setViewManager also hands the new manager to a parent that has none.
					setViewManager((LyViewManagerInterface) constructor.newInstance( parameters ));
				}
				catch (Exception e) {
					writeException( e );
					throw new IllegalArgumentException(new StringBuilder("BF AppEngine : can't instantiate view manager ") .append(viewerClassName).append(" (specified viewer type : ").append(viewer).append(").").toString());
				}

			}
			else if (_environment != null) {
				// ajout condition à l'appel du viewManager
				String viewer = getEnv( "LY_VIEWER_TYPE" );
				// The parent's manager is cached locally, so it is fetched once.
				if( viewer == null || !viewer.equals( "NONE" ) ){
					_viewManager = _environment.getViewManager();
				}
			}

		}

		return _viewManager;
	}

	/**
	 * Setting the same object does nothing, and replacing one manager with another throws. The
	 * first manager set is propagated to ancestors that lack one. Clearing frees the manager only
	 * when this environment owns it and does not share it with the parent.
	 */
	public void setViewManager(LyViewManagerInterface viewManager) {

		if (_viewManager == viewManager) {
			return;
		}

		if (viewManager != null && _viewManager != null) {
			throw new IllegalStateException(new StringBuilder("BF AppEngine : environment ").append(getId()).append(" has already a view manager").toString());
		}

		if (viewManager != null && _environment != null && _environment.getViewManager() == null) {
			_environment.setViewManager( viewManager );
		}

		if (viewManager == null && _hasViewManager && (_environment == null || _environment.getViewManager() != _viewManager)) {
			_viewManager.free();
		}

		_viewManager = viewManager;

	}

	//---- Locale ----

	public Locale getLocale() {
		return getLocale( getLanguage() );
	}

	public Locale getDateLocale() {
		return getLocale( getDateLanguage() );
	}

	/**
	 * Other lengths are looked up as Locale constant names after upper-casing, so "french" gives
	 * Locale.FRENCH. Unknown names fall back to the JVM default locale.
	 */
	protected Locale getLocale( String lang ) {
		if (lang != null) {
			Locale locale;
			try {
				lang = lang.toUpperCase();
				if (lang.length() == 2) {			// "fr" -> Locale( "FR", "FR" )
					// The country copies the language code, so "en" gives language en with country
					// EN.
					locale = new Locale( lang, lang );
				}
				else if (lang.length() == 5) {		// "fr_FR" -> Locale( "FR", "FR" )
					locale = new Locale( lang.substring( 0, 2 ), lang.substring( 3, 5 ));
				}
				else {								// "French" -> Locale.FRENCH
					Field field = Locale.class.getField( lang );
					locale = (Locale) field.get( null );
				}
			}
			catch (Exception e) {
				if( isDebugLevel( DEBUG_ERROR ) ){
					// The message shows getLanguage() even when the failing value came from the
					// date language.
					out.println( new StringBuilder( "[ERROR] Locale :" ).append(getLanguage()).append(" was not found.").toString() );
				}
				locale = Locale.getDefault();
			}
			return locale;
		}
		else {
			return Locale.getDefault();
		}
	}

	//---- Get current character set ----

	public String getCharset( String lang, boolean nullIfNotFound ) {

		// For lang "fr" it tries CHARSET_ENCODING_FR first, then CHARSET_ENCODING. It then returns
		// null or LyString.DEFAULT_CHARSET depending on the flag.
		String charset = null;
		String langSuffix = null;

		// If looking for the charset corresponding to a particular language, try "CHARSET_ENCODING_{LANG}" property:

		if (lang != null) {
			langSuffix = new StringBuilder("_").append(lang.toUpperCase()).toString();
			String envVarKey = new StringBuilder("CHARSET_ENCODING").append(langSuffix).toString();
			charset = getEnv(envVarKey);
			if (charset!=null) {
				return charset;
			}
		}

		// Try simple "CHARSET_ENCODING" property:

		String envVarKey = "CHARSET_ENCODING";
		charset = getEnv(envVarKey);
		if (charset!=null) {
			return charset;
		}

		// Nothing found:

		if (nullIfNotFound) {
			return null;
		}
		else {
			return LyString.DEFAULT_CHARSET;
		}

	}

	//---- Items ----

	public LyString getString() {
		// Created on first use and reused; initResources replaces it.
		if (_string == null) {
			_string = new LyString( this );
		}
		return _string;
	}

	public void beep() {
		LyViewManagerInterface viewManager = getViewManager();
		if (viewManager != null) {
			viewManager.beep();
		}
	}

	/**
	 * Unlike getImageUrl and the others, this builds a local bundle on demand instead of returning
	 * the parent's.
	 */
	public LyImages getImages() {
		if (_images == null) {
			_images = new LyImages( this );
		}
		return _images;
	}

	/**
	 * Clears only this environment's bundle caches; parents and children keep theirs.
	 */
	public void clearResourceBundleCaches() {
		if (_strings != null) {
			_strings.clearCache();
		}
		if (_colors != null) {
			_colors.clearCache();
		}
		if (_images != null) {
			_images.clearCache();
		}
		if (_fonts != null) {
			_fonts.clearCache();
		}
		if (_files != null) {
			_files.clearCache();
		}
		if (_messages != null) {
			_messages.clearCache();
		}
		if (_resources != null) {
			_resources.clearCache();
		}
		if (_viewAttValues != null) {
			_viewAttValues.clearCache();
		}
	}

	public LyPlayer getPlayer() {
		return _player;
	}

	/**
	 * Replacing one non-null player with another frees the old one. The new player is pushed to
	 * every ancestor, so the whole chain shares it. Setting null clears the ancestors without
	 * freeing anything.
	 */
	public void setPlayer( LyPlayer player ) {
		if (player == _player) {
			return;
		}
		if (player != null && _player != null) {
			_player.free();
		}
		_player = player;
		if (_environment != null) {
			_environment.setPlayer( player );
		}
	}

	/**
	 * The first non-null loader up the chain; null when none is set anywhere.
	 */
	public ClassLoader getClassLoader() {
		if (_classLoader == null && _environment != null) {
			return _environment.getClassLoader();
		}
		return _classLoader;
	}

	/**
	 * Resolution order: a cached logger, a configured logger class, the parent's logger when both
	 * streams are the same objects, then a default LyLogger. Whatever is found is cached.
	 */
	public LyLogger getLogger() {
		if (_logger != null) {
			return _logger;
		}
		_logger = buildLogger( false );
		if (_logger != null) {
			return _logger;
		}
		else if (_environment != null && _environment.out == out && _environment.err == err) {
			_logger = _environment.getLogger();
			return _logger;
		}
		else {
			_logger = new LyLogger( this );
			return _logger;
		}
	}

	/**
	 * The first perf logger up the chain; null when none was built.
	 */
	public LyPerfLogger getPerfLogger() {
		if (_perfLogger != null) {
			return _perfLogger;
		}
		else if (_environment != null) {
			return _environment.getPerfLogger();
		}
		else {
			return null;
		}
	}

	/**
	 * Loads _LY_LOGGER_CLASS through a constructor taking LyEnvironment. Failures are printed to
	 * err directly rather than logged. useDefault falls back to LyLogger. Each built logger starts
	 * with a banner of versions, the Java version, the OS and the ini file.
	 */
	private LyLogger buildLogger(boolean useDefault){
		LyLogger logger = null;
		String loggerClassName = getEnv( "_LY_LOGGER_CLASS" );
		if (loggerClassName != null) {
			try {
				ClassLoader classLoader = getClassLoader();
				Class<?> loggerClass = (classLoader != null ? classLoader.loadClass( loggerClassName ) : Class.forName( loggerClassName ));
				Class[] types = new Class[1];
				Object[] parameters = new Object[1];
				types[0] = LyEnvironment.class;
				parameters[0] = this;
				Constructor<?> constructor = loggerClass.getConstructor( types );
				logger = (LyLogger) constructor.newInstance( parameters );
			}
			catch (InvocationTargetException e) { e.getTargetException().printStackTrace( err ); }
			catch (Exception e) { e.printStackTrace( err ); }
		}
		if (logger == null && useDefault) {
			logger = new LyLogger( this );
		}
		if (logger != null) {
			//---- Log initialisation (app and LEON versions)
			String rootVersion = getString( "LY_ROOT_VERSION" );
			// The application version line is written only when LY_ROOT_VERSION is set and differs
			// from the product version text.
			String leonVersion = new StringBuilder(ProductProperties.getFullName()).append("\nV").append(getString("LY_PRODUCT_VERSION")).toString();
			if (rootVersion != null && !rootVersion.equals( leonVersion )) {
				logger.info( new StringBuilder("Application Version : ").append( getString(rootVersion) ).toString() );
			}
			logger.info( new StringBuilder(ProductProperties.getFullName()).append(" Version : ").append( getString(leonVersion) ).toString() );
			logger.info( new StringBuilder("Java Version : ").append( System.getProperty("java.version") ).toString() );
			logger.info( new StringBuilder("Operating system : ").append( System.getProperty("os.name") ).toString() );
			logger.info( new StringBuilder("Ini. file : ").append( getEnv("_LY_ACTUAL_INI_FILE") ).toString() );
		}
        return logger;
	}

	//---- Containers ----

	public void setClassLoader( ClassLoader loader ) {
		// Affects class loading for the view manager, logger, static attributes and loadEnv, in
		// this environment and in descendants without their own loader.
		_classLoader = loader;
	}

	public void setLogger( LyLogger logger ) {
		_logger = logger;
	}

	//---- Change language ----

	public void setSkinAndLanguage( String skin, String language ) {

		// Values are lower-cased and interned, so the != tests below can compare by identity. For
		// example "FR" and "fr" both become the same "fr", so no reload happens.
		String newLanguage = null;
		if (language != null) {
			newLanguage = language.toLowerCase().intern();
		}

		boolean needChange = false;

		// A null language keeps the current one. An empty skin is ignored, while an empty language
		// is accepted.
		if (newLanguage != null && _language != newLanguage) {
			needChange = true;
			_language = newLanguage;
		}

		String newSkin = null;
		if (skin != null) {
			newSkin = skin.toLowerCase().intern();
		}

		if (newSkin != null && newSkin.length() > 0 && _skin != newSkin) {
			needChange = true;
			_skin = newSkin;
		}

		if (!needChange) {
			return;
		}

		// initResources discards every bundle, including values put at runtime, which is why
		// persistent resources and loaded models are replayed next.
		initResources();

		//---- Replaying dynamic entries ----

		if (_dynamicResources != null && _dynamicResources.size() > 0) {
			// A fresh vector is installed before replay because putResource with persistent true
			// appends to _dynamicResources; appending to the list being read would duplicate
			// entries.
			Vector<_LyResource> dynamicResources = _dynamicResources;
			int n = dynamicResources.size();
			_dynamicResources = new Vector<_LyResource>( n );
			for (int i=0; i < n; i++) {
				_LyResource resource = dynamicResources.elementAt( i );
				putResource( resource._type , resource._key, resource._value, true );
			}
		}

		//---- Replaying models ----

		if (_extraModels != null) {
			// Models are reloaded without checking the parent, and load appends each id to the
			// fresh _extraModels again.
			Vector<String> extraModels = _extraModels;
			int n = extraModels.size();
			_extraModels = new Vector<String>( n );
			for (int i=0; i < n; i++) {
				String model = extraModels.elementAt( i );
				load( model, null, false );
			}
		}

	}

	/**
	 * The date language gets the raw argument, not the lower-cased form stored in _language.
	 */
	public void setLanguage( String language ) {
		setSkinAndLanguage( _skin, language );
		setDateLanguage( language );
	}

	public void setSkin( String skin ) {
		setSkinAndLanguage( skin, _language );
	}

	/**
	 * Clears the pattern and DateFormat tables so the next request rebuilds them for the new
	 * locale; the display-format and number-format caches are kept.
	 */
	public void setDateLanguage( String language ) {
		_dateLanguage = language;
		_stringDateFormatTable = null;
		_dateFormatTable = null;
	}

	//---- Debug level management ----

	public void setDebugLevel( int level ) {
		setDebugLevel( level, true );
	}

	/**
	 * DEBUG_NONE drops every bit, whatever the status. Switching a level on adds its lower levels:
	 * WARNING adds ERROR; LOG or INFO adds ERROR and WARNING; TRACE adds all three; ALL sets 1
	 * through 8. Switching off clears only that one bit. The logger is updated only when it
	 * belongs to this environment.
	 */
	public void setDebugLevel( int level, boolean status ) {

		if (level < DEBUG_NONE) {
			return;
		}
		if (level == DEBUG_NONE) {
			_debugLevel = null;
		}
		else {
			if (_debugLevel == null) {
				_debugLevel = new BitSet();
			}
			if (status) {
				_debugLevel.set( level );
			}
			else {
				_debugLevel.clear( level );
			}
			if (status) {
				if (level == DEBUG_ALL) {
					for (int i=DEBUG_ALL; i <= MAX_DEBUG; i++) {
						_debugLevel.set( i );
					}
				}
				else if (level == DEBUG_WARNING) {
					_debugLevel.set( DEBUG_ERROR );
				}
				else if (level == DEBUG_LOG) {
					_debugLevel.set( DEBUG_ERROR );
					_debugLevel.set( DEBUG_WARNING );
				}
				else if (level == DEBUG_TRACE) {
					_debugLevel.set( DEBUG_ERROR );
					_debugLevel.set( DEBUG_WARNING );
					_debugLevel.set( DEBUG_LOG );
				}
			}
		}

		if (_logger != null && _logger.getEnvironment() == this) {
			_logger.setDebugLevel( _debugLevel );
		}

	}

	//---- Launch an external command ----

	public void executeCommand( String command, boolean waiting ) {
		// The work happens in LyProcessViewer's constructor; the object is not kept.
		new LyProcessViewer( this, command, waiting );
	}

	public void executeCommand( String[] command, boolean waiting ) {
		new LyProcessViewer( this, command, waiting );
	}

	//---- Log management ----

	public void logFatal( String message ) {
		// Fatal messages are always written; the gated log methods below write only when their bit
		// is set.
		getLogger().fatal( message );
	}

	public void logError( String message ) {
		if (isDebugLevel( LyEnvironment.DEBUG_ERROR )) {
			getLogger().error( message );
		}
	}

	public void logWarning( String message ) {
		if (isDebugLevel( LyEnvironment.DEBUG_WARNING )) {
			getLogger().warning( message );
		}
	}

	public void logInfo( String message ) {
		if (isDebugLevel( LyEnvironment.DEBUG_INFO )) {
			getLogger().info( message );
		}
	}

	public void logTrace( String message ) {
		if (isDebugLevel( LyEnvironment.DEBUG_TRACE )) {
			getLogger().trace( message );
		}
	}

	public void logErr( String message ) {
		getLogger().logErr( message );
	}

	public void logOut( String message ) {
		getLogger().logOut( message );
	}

	/**
	 * Reported only with DEBUG_ERROR on, so with no debug bits exceptions passed here leave no
	 * trace.
	 */
	public void writeException( Throwable t ) {
		if (isDebugLevel( LyEnvironment.DEBUG_ERROR )) {
			getLogger().writeException( t );
		}
	}

	//---- Load composite ----

	public void load( String applicationId ) {
		load( applicationId, null, true );
	}

	public void load( String applicationId, ClassLoader classLoader ) {
		load( applicationId, classLoader, true );
	}

	/**
	 * Builds a temporary child for applicationId with the same language and skin, and rebuilds its
	 * bundles. Each key this environment does not already resolve (climbing the whole chain only
	 * when checkParentForBundle is true) is copied in as a non-persistent resource. The id is
	 * recorded for replay after a language change, and the temporary environment is freed. View
	 * attribute values are not merged.
	 */
	public void load( String applicationId, ClassLoader classLoader, boolean checkParentForBundle ) {

		LyEnvironment env = new LyEnvironment( applicationId, this, false );

		Hashtable<ResourceType, LyResourceBundle> bundles = new Hashtable<>();

		if (classLoader != null) {
			env.setClassLoader( classLoader );
		}

		if (_language != null) {
			env._language = _language;
		}

		if (_skin != null) {
			env._skin = _skin;
		}

		// The temporary environment's bundles are built here, after its language and skin are
		// fixed.
		env.initResources();

		bundles.put( ResourceType.STRING, env._strings );
		bundles.put( ResourceType.MESSAGE, env._messages );
		bundles.put( ResourceType.FILE, env._files );
		bundles.put( ResourceType.IMAGE, env._images );
		bundles.put( ResourceType.FONT, env._fonts );
		bundles.put( ResourceType.COLOR, env._colors );
		bundles.put( ResourceType.RESOURCE, env._resources );

		Enumeration<ResourceType> types = bundles.keys();
		while (types.hasMoreElements()) {
			ResourceType t = types.nextElement();
			LyResourceBundle bundle = bundles.get( t );
			if (bundle == null) {
				continue;
			}
			Enumeration<String> keys = bundle.getKeys( false );
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				// Existing definitions win: a key defined both here and in the model keeps this
				// environment's value.
				if (!checkResource( t, key, checkParentForBundle )) {
					String value = env.getResource( t, key );
					if (value != null) {
						// Non-persistent, so a language or skin change drops it until
						// setSkinAndLanguage replays the model list.
						putResource( t, key, value );
					}
				}
			}
		}

		//---- Store model applications

		if (_extraModels == null) {
			_extraModels = new Vector<String>( 1 );
		}
		_extraModels.add( applicationId );

		env.free();

	}

	/**
	 * Same flow as load, except that missing keys go into the bundle held in each local bundle's
	 * _parent field. Nothing is written for a type whose bundle or _parent is absent, and the
	 * check never climbs to the root.
	 */
	public void loadInParentBundles( String applicationId, ClassLoader classLoader ) {

		LyEnvironment env = new LyEnvironment( applicationId, this, false );

		Hashtable<ResourceType, LyResourceBundle> bundles = new Hashtable<>();

		if (classLoader != null) {
			env.setClassLoader( classLoader );
		}

		if (_language != null) {
			env._language = _language;
		}

		if (_skin != null) {
			env._skin = _skin;
		}

		env.initResources();

		bundles.put( ResourceType.STRING, env._strings );
		bundles.put( ResourceType.MESSAGE, env._messages );
		bundles.put( ResourceType.FILE, env._files );
		bundles.put( ResourceType.IMAGE, env._images );
		bundles.put( ResourceType.FONT, env._fonts );
		bundles.put( ResourceType.COLOR, env._colors );
		bundles.put( ResourceType.RESOURCE, env._resources );

		Enumeration<ResourceType> types = bundles.keys();

		while (types.hasMoreElements()) {
			ResourceType t = types.nextElement();
			LyResourceBundle bundle = bundles.get( t );
			if (bundle == null) {
				continue;
			}
			Enumeration<String> keys = bundle.getKeys( false );
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				if (!checkResource( t, key, false )) {
					String value = env.getResource( t, key );
					if (value != null) {
						switch (t) {
							case STRING:
								if (_strings != null && _strings._parent != null) {
									_strings._parent.put( key, value );
								}
								break;
							case MESSAGE:
								if (_messages != null && _messages._parent != null) {
									_messages._parent.put( key, value );
								}
								break;
							case FILE:
								if (_files != null && _files._parent != null) {
									_files._parent.put( key, value );
								}
								break;
							case IMAGE:
								if (_images != null && _images._parent != null) {
									_images._parent.put( key, value );
								}
								break;
							case FONT:
								if (_fonts != null && _fonts._parent != null) {
									_fonts._parent.put( key, value );
								}
								break;
							case COLOR:
								if (_colors != null && _colors._parent != null) {
									_colors._parent.put( key, value );
								}
								break;
							case RESOURCE:
								if (_resources != null && _resources._parent != null) {
									_resources._parent.put( key, value );
								}
								break;
							default:
								throw new IllegalArgumentException(new StringBuilder("BF AppEngine : unknown resource type, ").append(t).toString());
						}
					}
				}
			}
		}

		//---- Store model applications

		if (_extraModels == null) {
			_extraModels = new Vector<String>( 1 );
		}
		_extraModels.add( applicationId );

		env.free();

	}

	//---- Get GUI events from the queue ----

	public boolean repostGuiEvents() {
		// false when there is no view manager.
		LyViewManagerInterface viewManager = getViewManager();
		return (viewManager == null ? false : viewManager.repostGuiEvents());
	}

	//---- Raise an error message (without effective exception) ----

	public void raiseError( String message ) {
		// Without a view manager, the message goes to the logger unconditionally.
		if (getViewManager() != null) {
			getViewManager().raiseError( message );
		}
		else {
			getLogger().error( message );
		}
	}

	//---- Launch a GUI task ----

	public void execGui( Runnable runnable ) {
		execGui( runnable, false );
	}

	/**
	 * Reads the field, not getViewManager, so no manager is created here. Without one, the task
	 * runs on the calling thread, whatever synchronous says.
	 */
	public void execGui( Runnable runnable, boolean synchronous ) {
		if (_viewManager != null) {
			_viewManager.execGui( runnable, synchronous );
		}
		else {
			runnable.run();
		}
	}

	//---- Replace System.out and System.err ----

	protected void setSystemOut( PrintStream outStream, boolean restore ) {
		// A JVM-wide system property marks System.out as redirected, so only the first redirect
		// saves the original. Later redirects are skipped until a restore clears the mark.
		if (restore || !"true".equals( System.getProperty( "leon.system.out.modified" ) )) {
			if (!restore) {
				_oldSystemOut = System.out;
				System.setProperty( "leon.system.out.modified", "true" );
			}
			else {
				System.setProperty( "leon.system.out.modified", "false" );
			}
			System.setOut( outStream );
		}
	}

	protected void setSystemErr( PrintStream errStream, boolean restore ) {
		// Same marking scheme as setSystemOut, under its own property for System.err.
		if (restore || !"true".equals( System.getProperty( "leon.system.err.modified" ) )) {
			if (!restore) {
				_oldSystemErr = System.err;
				System.setProperty( "leon.system.err.modified", "true" );
			}
			else {
				System.setProperty( "leon.system.err.modified", "false" );
			}
			System.setErr( errStream );
		}
	}

	//---- Get properties from current context ----

	public Properties getPropertiesFromContext( String prefix ) {
		// null when no view manager exists.
		LyViewManagerInterface viewManager = getViewManager();
		return (viewManager == null ? null : viewManager.getPropertiesFromContext( prefix ));
	}

	//---- Image handler  ----

	protected LyImageHandlerInterface getImageHandler() {
		// The first image handler up the chain, or null.
		if (_imageHandler != null) {
			return _imageHandler;
		}
		else if (_environment != null) {
			return _environment.getImageHandler();
		}
		else {
			return null;
		}
	}

	//---- Mobile view manager ----
	public void setMobile( boolean isMobile ){
		_isMobile = isMobile;
	}

	///////////////////////////////////////////////////////////////////////////
	//---- Nested classes -------------------------------------------------
	///////////////////////////////////////////////////////////////////////////

	// LyEnvironment::_LyResource

	class _LyResource {

		/**
		 * One persistent putResource call, kept so setSkinAndLanguage can replay it. As an inner
		 * class, each entry also holds its environment.
		 */
		ResourceType _type;
		String _key;
		String _value;

		//---- Constructor ----

		_LyResource( ResourceType type, String key, String value ) {
			_type = type;
			_key = key;
			_value = value;
		}

	}

	/**
	 * Selects which bundle putResource, getResource, checkResource and the rest act on.
	 */
	public enum ResourceType {
		STRING,
		MESSAGE,
		FILE,
		IMAGE,
		FONT,
		COLOR,
		RESOURCE;
	}

	/**
	 * Sub-key separators for translate: space, comma, semicolon, colon, equals, slash, backslash,
	 * newline and braces.
	 */
	public static final String DELIMITERS = " ,;:=/\\\n{}";
	/**
	 * Set by setDefaultProperties. As a public static non-final field, it can also be set from a
	 * property key through initStaticAttributes.
	 */
	public static boolean TEST_MODE = false;
	public static boolean TEST_MODE_AUTO = false;

	/**
	 * Indexes into _stringDateFormatTable and _dateFormatTable, and valid values for the type
	 * argument.
	 */
	public final static short TYPE_DATE_TIME	= 0;
	public final static short TYPE_DATE_HOUR_MIN = 1;
	public final static short TYPE_DATE	= 2;
	public final static short TYPE_TIME	= 3;
	public final static short TYPE_HOUR_MIN = 4;

	/**
	 * Property key whose value names the JNDI context; a value equal to the key itself disables
	 * JNDI.
	 */
	public static final String NAMING_CONTEXT = "NAMING_CONTEXT";
	public static final String HOSTING_TEMPSPACE = "HOSTING_TEMPSPACE";

	/**
	 * Mutable static, used by init, setDefaultProperties and getSkin; initStaticAttributes can
	 * overwrite it from a property.
	 */
	public static String DEFAULT_SKIN = "aqualight";

	//---- Multithreading management ----

	protected final static String CURRENT_ENVIRONMENT = "_currentEnvironment";

	/**
	 * Created lazily by setCurrentEnvironment; the two static accessors use it under the class
	 * lock.
	 */
	protected static LyThreadData<LyEnvironment> _currentEnvironments;

	/**
	 * Shared by reference with the parent when constructed; only streams this environment opened
	 * itself are closed.
	 */
	public PrintStream out;
	public PrintStream err;

	/**
	 * Parent link: null for the root and after free.
	 */
	protected LyEnvironment _environment;
	protected String        _id;
	/**
	 * Local variables read first by getEnv; a child starts from a clone of its parent's.
	 */
	protected Properties _properties;
	/**
	 * One bit per DEBUG_* index; null or empty means no debug output.
	 */
	protected BitSet _debugLevel;
	/**
	 * Interned lower-case value, so setSkinAndLanguage can compare it by identity.
	 */
	protected String _language;
	protected String _dateLanguage;
	protected LyStrings _strings;
	protected LyImages  _images;
	protected LyColors  _colors;
	protected LyFonts   _fonts;
	protected LyFiles   _files;
	protected LyStrings _messages;
	protected LyResources _resources;
	protected LyResources _viewAttValues;
	/**
	 * Persistent resource calls to replay after bundles are rebuilt.
	 */
	protected Vector<_LyResource> _dynamicResources;
	/**
	 * True only for environments that may create their own view manager.
	 */
	protected boolean  _hasViewManager;
	protected LyViewManagerInterface _viewManager;
	protected LyString _string;
	protected Calendar _calendar;
	protected LyHelpFiles _help;
	/**
	 * Display DateFormat instances cached by translated pattern.
	 */
	protected Hashtable<String, DateFormat> _displayDateFormatTable;
	protected Hashtable<String, NumberFormat> _decimalFormatTable;
	protected ClassLoader _classLoader;
	protected LyLogger _logger;
	/**
	 * Model application ids merged by load or loadInParentBundles, replayed after a language or
	 * skin change.
	 */
	protected Vector<String> _extraModels;
	protected LyPlayer _player;
	protected String _skin;
	protected LyPerfLogger _perfLogger;
	/**
	 * Built lazily for the date locale and reset by setDateLanguage.
	 */
	public String[] _stringDateFormatTable;
	public DateFormat[] _dateFormatTable;
	/**
	 * JVM stream saved when this environment redirected System.out; free puts it back.
	 */
	public PrintStream _oldSystemOut;
	public PrintStream _oldSystemErr;
	private LyImageHandlerInterface _imageHandler;
	public Throwable _throwable;
	/**
	 * Overwritten by every getViewManager call, so it mostly reflects the last caller's choice.
	 */
	private Boolean _isMobile = false;


}
