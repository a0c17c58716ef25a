/*
 * Keeps a process-wide registry of application instances keyed by id, each holding an environment,
 * a table of tags and infos, data providers, object sources and daemons. A constructor registers
 * the instance and builds its environment, inheriting from a parent when one is given; start()
 * then parses or accepts a root project, creates the behavior, and loadProject/loadClasses create
 * providers, validate classes, build caches and daemons and load data. Sub-applications forward
 * most lookups and registrations to their parent, so the shared tables live on the root
 * application. Removing the last session starts a close that a timer can delay and that ends in
 * sleep() or close(). close() then closes sessions, sub-applications and providers in turn,
 * unloads data and unregisters the instance.
 */
package leon.app;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import leon.app.behavior.LyDataApplicationBehavior;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.app.behaviorinterface.LySessionListenerInterface;
import leon.data.LyClass;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyDataSource;
import leon.data.LyEventManager;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
import leon.data.LyTemporaryObjectSource;
import leon.data.cache.LyFullCache;
import leon.data.daemon.LyArrayFieldInfoDaemon;
import leon.data.daemon.LyDaemon;
import leon.data.daemon.LyFieldInfoDaemon;
import leon.data.daemon.LyJoinRelationDaemon;
import leon.data.daemon.LyLabelDaemon;
import leon.data.daemon.LyPathDaemon;
import leon.data.daemon.LyReverseRelationDaemon;
import leon.data.daemon.LyRoutedRelationDaemon;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyInfoTokens;
import leon.info.LyMetaModel;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.infointerface.LyXmlWriterInterface;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.info.misc.LyEvaluator;
import leon.misc.LyEnvironment;
import leon.misc.LyThreadData;
import leon.misc.LyTimer;
import leon.misc.LyTimerClientInterface;
import leon.misc.LyViewManagerInterface;
import leon.peer.LyDataProvider;
import leon.peer.LyDataProviderFactory;
import leon.peer.LyTransactionManager;
import leon.peer.extend.LyExtendDataProvider;
import leon.peer.info.LyInfoProvider;
import leon.peer.local.LyLocalDataProvider;
import leon.peer.sql.LySqlDataProvider;
import leon.peer.union.LyUnionDataProvider;

/**
 * LyApplication is the root class for the applications. It contains all the
 * needed IInfo and the LyEnvironment object.
 */
public class LyApplication implements LyTimerClientInterface
{
    public static final String __VERSION = "$Id: LyApplication.java 41739 2012-12-07 10:41:26Z devuser $";

    /**
     * Maps an application id to every instance registered under it, in registration order. The
     * same object is the lock for the registry, the listener list and the validity flag, so all of
     * them share one monitor.
     */
    static Hashtable<String, Vector<LyApplication>> _applications = new Hashtable<String, Vector<LyApplication>>();
    /**
     * Listeners told when applications are added, started or removed and when an object source is
     * registered; the list is read and changed only while the _applications lock is held.
     */
    static List<LyApplicationListener> _listeners = new ArrayList<LyApplicationListener>();

    /** Field separator. */
    public static char FIELD_SEP = ',';
    /** Field separator displayed the user */
    public static char VISIBLE_FIELD_SEP = FIELD_SEP;
    /** Class separator. */
    public static char CLASS_SEP = '\\';
    /** Label sepatator */
    public static String LABEL_SEP = " : ";

    /**
     * Unlike the other separators this one is an instance field, so each application can hold its
     * own value; VISIBLE_VALUE_SEP is the static printable form shown to users.
     */
    public char VALUE_SEP = (char) 0x4;
    public static char VISIBLE_VALUE_SEP = '|';

    /** Virtual name separator. */
    public char NAME_SEP = ' ';

    /** Array separator. */
    public static char ARRAY_SEP = (char) 0x5;
    /** Array separator displayed the user */
    public static char VISIBLE_ARRAY_SEP = '\n';

    public static String VISIBLE_VECTOR_SEP = ";";

    /** Current session. */
    static final String CURRENT_DATA_SESSION = "_currentDataSession";
    /** Current context. */
    static final String CURRENT_CONTEXT = "_currentContext";
    /** Current evaluator. */
    static final String CURRENT_EVALUATOR = "_currentEvaluator";

    /** Register an application and notify the listeners. */
    public static void putApplication(LyApplication application)
    {
        // Registration and listener notification run under the registry lock, so no thread sees
        // the instance in the table before listeners have been told; a listener that calls back
        // into the registry on the same thread does not block, because the monitor is reentrant.
        synchronized (_applications)
        {
            String id = application.getId();
            Vector<LyApplication> applications = _applications.get(id);
            if (applications == null)
            {
                // Capacity 1 because an id usually has a single instance; further instances make
                // the vector grow.
                applications = new Vector<LyApplication>(1);
            }
            applications.addElement(application);
            // Putting back an existing vector is harmless; the put is needed only when a new
            // vector was just created.
            _applications.put(id, applications);

            Iterator<LyApplicationListener> it = _listeners.iterator();
            while (it.hasNext())
            {
                LyApplicationListener listener = it.next();
                listener.applicationAdded(application);
            }
        }
    }

    /**
     * Returns the first instance registered under the id, or null when the id has none or its
     * vector is empty.
     */
    public static LyApplication getApplication(String id)
    {
        synchronized (_applications)
        {
            Vector<LyApplication> applications = _applications.get(id);
            if (applications != null && applications.size() > 0)
            {
                // The earliest registration wins; closeAll uses this to decide which instance
                // counts as the current one for an id.
                return applications.elementAt(0);
            }
            return null;
        }
    }

    /**
     * The LyApplication that contains an IInfo with the given id string.
     */
    public static LyApplication getInfoApplication(String infoId)
    {
        // Works on a snapshot from getApplications, so the loop holds no registry lock; the first
        // application whose tag table resolves infoId to an LyInfo is returned, and a
        // sub-application resolves through its root.
        Vector<LyApplication> applications = getApplications();
        for (int i = 0, n = applications.size(); i < n; i++)
        {
            LyApplication application = applications.get(i);
            LyInfo info = application.getInfo(infoId);
            if (info != null)
            {
                return application;
            }
        }
        return null;
    }

    public static Vector<LyApplication> getApplications()
    {
        synchronized (_applications)
        {
            // Flattens every per-id vector into a new vector; order across ids follows Hashtable
            // enumeration, not registration time, while order inside one id is kept.
            Enumeration<Vector<LyApplication>> elements = _applications.elements();
            Vector<LyApplication> result = new Vector<LyApplication>();
            while (elements.hasMoreElements())
            {
                Vector<LyApplication> applications = elements.nextElement();
                int n = applications == null ? 0 : applications.size();
                for (int i = 0; i < n; i++)
                {
                    result.add(applications.elementAt(i));
                }
            }
            return result;
        }
    }
    
    /**
     * Guarded by the registry lock so that notification loops elsewhere never see the list change
     * while they iterate.
     */
    public static void addListener(LyApplicationListener listener)
    {
    	synchronized (_applications)
    	{
    		_listeners.add(listener);
    	}
    }
    
    public static void removeListener(LyApplicationListener listener)
    {
    	synchronized (_applications)
    	{
    		// remove drops only the first equal entry, so a listener added twice stays registered
    		// once after a single call.
    		if (_listeners.contains(listener))
    			_listeners.remove(listener);
    	}
    }

	/**
	 * Build the default location id from an application id
	 */
	public static String buildDefaultLocationId(String applicationId)
	{
		// A null id still gives a usable id: "_" followed by LyLocation.DEFAULT_LOCATION.
		if (applicationId == null)
			return "_" + LyLocation.DEFAULT_LOCATION;
		String id = applicationId;
		// Only the part after the last dot is kept; for "a.b.Sales" the result is "_Sales" +
		// LyLocation.DEFAULT_LOCATION, and an id without a dot is used whole.
		int i = id.lastIndexOf(".");
		if (i >= 0)
			id = id.substring(i + 1);
		return "_" + id + LyLocation.DEFAULT_LOCATION;
	}

    protected LyEnvironment _environment;

    /**
     * When set, most table and provider calls are forwarded here, so the root application owns the
     * shared state and the sub-application's own tables stay unused.
     */
    protected LyApplication _parent;
    protected String _id;
    protected String _defaultLocationId;
    /**
     * Created lazily by addSession; null means no session has ever been added.
     */
    protected Vector<LyDataSession> _sessions;

    protected LyProject _project;

    /**
     * Grown by one slot per accepted provider in addDataProvider; it is filled only on the root,
     * because sub-applications forward their providers to it.
     */
    protected LyDataProvider[] _providers;
    /**
     * Id to tag table read by getTag and getInfo; only the root's table is consulted.
     */
    protected Hashtable<String, LyTag> _tagTable;
    /**
     * Every info registered through putInfo, in registration order; _classInfos below holds the
     * class infos among them.
     */
    protected LyInfoList<LyInfo> _infoList;
    protected LyInfoList<LyClassInfo> _classInfos;
    protected LyInfoProvider _infoProvider;
    protected LyUnionDataProvider _unionProvider;
    protected LyExtendDataProvider _extendProvider;
    protected LyLocalDataProvider _localProvider;
    /**
     * Set by sleep and cleared by wakeUp; isSleeping also reports true while a delayed close is
     * pending.
     */
    protected boolean _isAsleep;
    protected LyApplicationBehaviorInterface _behavior;
    /**
     * Becomes true only at the very end of a start that did not throw or get vetoed, so any
     * failure leaves it false.
     */
    protected boolean _valid;

    /**
     * Daemons keyed by the info they serve, a field info or a label, so one map holds both kinds.
     */
    protected Hashtable<LyInfo, LyDaemon> _daemons;
    protected String _error;
    /**
     * Data sources keyed by class id; a virtual class id may be cached here pointing at its real
     * class's source.
     */
    protected Hashtable<String, LyDataSource> _dataSources;
    /**
     * Per-thread values such as the current session, context and evaluator, created on the first
     * non-null set.
     */
    protected LyThreadData<Object> _threadInstances;

    protected LyTransactionManager _transactionManager;
    protected LyEventManager _eventManager;

    Vector<LyApplication> _subApplications;
    /**
     * Non-null exactly while a delayed close is pending; stopping it cancels the close.
     */
    protected LyTimer _closeTimer;
    /**
     * True while loadData is loading classes; isIdle reports it.
     */
    protected boolean _idle;
    /**
     * Set at the start of close(parent) so that sessions closing one by one do not trigger another
     * close from removeSession.
     */
    protected boolean _closing;
    protected HashMap<Object, Object> _values;
    protected boolean _edited;

    protected Vector<LySessionListenerInterface> _sessionListeners;

    /**
     * Lightweight constructor: registers the instance and creates its environment but neither
     * parses nor starts, so _valid stays false; listeners told by putApplication see the instance
     * before its environment exists.
     */
    public LyApplication(String id)
    {
        synchronized (_applications)
        {
            // init() must come first because it resets _id and the tables that the following lines
            // fill.
            init();
            _id = id;
            putApplication(this);
            _environment = new LyEnvironment(_id, null, true);
        }
    }

    /** Constructor for an application that may be edited. */
    public LyApplication(String id, boolean edited)
    {
        this(id);
        // The flag is set after registration; getApplicationBehavior reads it to create a data
        // behavior on demand when none was created by start.
        _edited = edited;
    }

    public LyApplication(String id, String configFile)
    {
        this(id, configFile, null, null);
    }

    public LyApplication(String id, String configFile, ClassLoader classLoader)
    {
        this(id, configFile, null, classLoader);
    }

    public LyApplication(String id, String configFile, String path, ClassLoader classLoader)
    {
        this(null, id, configFile, path, classLoader);
    }

    public LyApplication(LyApplication parent, String id, String configFile, String path, ClassLoader classLoader)
    {
        this(parent, null, id, configFile, path, classLoader);
    }

    /**
     * Delegating constructors pass null for the omitted parent, root project, path and class
     * loader, and false for the mobile flag, down to the full constructor.
     */
    public LyApplication(LyApplication parent, LyProject rootProject, String id, String configFile, String path, ClassLoader classLoader)
    {
        this(parent, rootProject, id, configFile, path, classLoader, false);
    }

    public LyApplication(LyApplication parent, LyProject rootProject, String id, String configFile, String path, ClassLoader classLoader, boolean isMobile)
    {
        // Recorded before registration so the performance log below covers environment loading,
        // parsing and start.
        Date startDate = new Date();

        // Environment loading, parsing and start all run under the registry lock, so other threads
        // registering or looking up applications wait until this one has started or failed.
        synchronized (_applications)
        {
            init();
            _parent = parent;
            _id = id;
            putApplication(this);
            if (parent != null)
            {
                // The parent link is set before the environment is built, so the new environment
                // can inherit from the parent's.
                parent.addSubApplication(this);
            }

            LyEnvironment parentEnv = _parent == null ? null : _parent.getEnvironment();
            // create environment and read all resources
            _environment = new LyEnvironment(_id, parentEnv, true, isMobile);
            // The class loader is set before any loading below, because loadEnv, load and
            // loadClass all use getClassLoader.
            _environment.setClassLoader(classLoader);
            if (path != null)
            {
                // The application directory is published as LY_APP_DIR so resources and
                // configuration can refer to it.
                _environment.putEnv("LY_APP_DIR", path);
            }

            //------- override parent resources & environment
            if (parentEnv != null)
            {
                // Walks every ancestor up to the root and has each ancestor's environment load
                // again for this application's id before this environment initialises its
                // resources.
                LyApplication appParent = parent;
                while (appParent != null)
                {
                    parentEnv = appParent.getEnvironment();
                    appParent = appParent.getParent();
                    if (parentEnv != null)
                    {
                        parentEnv.load(_id, getClassLoader());
                    }
                }
                _environment.initResources();
                
                // These two entries are emptied before the sub-application's own configuration
                // loads, so values inherited from the parent do not make parse() read the parent's
                // model; the configuration may set them again.
                _environment.putEnv("LY_PROJECT_FILE", "");
                _environment.putEnv("LY_PROJECT_CLASS", "");
                _environment.loadEnv(configFile, getClassLoader(), false);
            }
            else
            {
                // A root application loads its configuration with the final flag true, a
                // sub-application with false.
                _environment.loadEnv(configFile, getClassLoader(), true);
            }
            if (_environment.isDebugLevel(LyEnvironment.DEBUG_TRACE))
            {
                if (path != null)
                {
                    _environment.logTrace("LY_APP_DIR=" + _environment.getEnv("LY_APP_DIR"));
                }
            }

            // Subclasses override isSplashScreenAllowed; when it returns false the splash screen
            // is turned off by setting LY_SPLASH_SCREEN to "_no".
            if (!isSplashScreenAllowed())
            {
                _environment.putEnv("LY_SPLASH_SCREEN", "_no");
            }
            
            // Create a view manager if needed
            if (_parent == null)
            {
                // Only a root application prepares the GUI; sub-applications use the view manager
                // their environment already has.
                LyViewManagerInterface viewManager = _environment.getViewManager(isMobile);
                if (viewManager != null)
                {
                    viewManager.prepareGui();
                }
            }

            // start the application
            if (rootProject == null)
            {
                // getInfo forwards to the parent for a sub-application, so a sub whose id names a
                // project known to its ancestors reuses that project instead of parsing a new one.
                LyInfo info = getInfo(_id);
                if (info instanceof LyProject)
                {
                    rootProject = (LyProject) info;
                }
            }
            start(rootProject);
        }

        // The timing is logged only when start succeeded and performance debugging is on; it runs
        // outside the registry lock.
        if (this.isValid() && _environment.isDebugLevel(LyEnvironment.DEBUG_PERF))
        {
            Date endDate = new Date();
            System.gc();
            _environment.logOut("BF AppEngine : application " + this + " started in " + (endDate.getTime() - startDate.getTime()) + " ms." + "\n\tCurrent number of LyObject = " + LyObject._nbObjects);
        }
    }

    /**
     * Constructor of a sub application sharing the environment of its parent.
     */
    public LyApplication(LyApplication parent, String id)
    {
        // Sub-application constructor sharing its parent's environment; it never calls start, so
        // the instance stays invalid until start is called by other code.
        synchronized (_applications)
        {
            init();
            _id = id;
            _parent = parent;
            if (parent != null)
            {
                // Here the parent link is made before registration, so listeners told by
                // putApplication can already find this instance among the parent's
                // sub-applications.
                parent.addSubApplication(this);
            }
            putApplication(this);

            // create environment and read all resources
            LyEnvironment parentEnv = _parent == null ? null : _parent.getEnvironment();
            _environment = new LyEnvironment(_id, parentEnv, true);
        }
    }

    public boolean isValid()
    {
        // Also guards calls made after the static table has gone, returning false rather than
        // failing.
        if (_applications == null) return false;
        synchronized (_applications)
        {
            return _valid;
        }
    }

    public LyProject getProject()
    {
        return _project;
    }

    public String getId()
    {
        return _id;
    }

    public boolean isSleeping()
    {
        if (!_isAsleep && !isWaitingForClosing()) return false;
        return true;
    }

    public String getError()
    {
        String error = _error;
        // A missing error falls back to the parent chain, so the first error set on this
        // application or any ancestor is reported.
        if (error == null && _parent != null)
        {
            error = _parent.getError();
        }
        return error;
    }

    public ClassLoader getClassLoader()
    {
        return _environment.getClassLoader();
    }

    public LyApplicationBehaviorInterface getApplicationBehavior()
    {
        // A behavior made by createBehavior always wins; otherwise only an edited application gets
        // a default data behavior on demand, and it is then kept.
        if (_behavior != null) return _behavior;
    	if(isEdited())
    	{
    		_behavior = new LyDataApplicationBehavior();
    		return _behavior;
    	}
        return null;
    }
    
    public void setError(String message)
    {
    	_error = message;
    }
    
    public void setClassLoader(ClassLoader loader)
    {
    	_environment.setClassLoader(loader);
    }

    /**
     * Start sequence: check the environment, obtain the project, tell listeners, create the
     * behavior, clear temporary GUI resources, load the project and extra infos, let the behavior
     * veto, then log project versions; any throwable is logged and closes the application.
     */
    public synchronized void start(LyProject rootProject)
    {
        try
        {
            // check validity of start info (resources & environment)
            if (!_environment.checkEnv()) throw new IllegalStateException("environment is not valid.");

            // parse
            if (rootProject == null)
            {
                // parse() sets _project from a compiled meta-model class or the info parser, and
                // throws rather than returns false when no root project results.
                if (!parse()) throw new IllegalStateException("parsing failed.");
            }
            else
            {
                // A supplied project is loaded only when needed and becomes the root project
                // without parsing.
                if (!rootProject.isLoaded()) rootProject.load();
                _project = rootProject;
            }
            synchronized (_applications)
            {
                // Listeners hear applicationStarted before the behavior exists and before any data
                // is loaded.
                for (Iterator<LyApplicationListener> i = _listeners.iterator(); i.hasNext(); )
                {
                    LyApplicationListener listener = i.next();
                    listener.applicationStarted(this);
                }
            }

            // The behavior must be created and started before projects load, because loadClasses,
            // createDaemons and loadData call into it.
            if (!createBehavior())
            {
                throw new IllegalStateException("application behavior not ready.");
            }

            // prepare the gui
            LyViewManagerInterface viewManager = _environment.getViewManager();
            if (viewManager != null)
            {
                viewManager.clearTemporaryResources();
            }

            // Only a parsed project goes through loadProject here; a supplied root project is not
            // passed to it by start.
            if (rootProject == null) loadProject(_project);
            // The returned list is not used here; whatever loading the behavior does happens
            // inside loadPreferences and loadExtraInfos.
            loadExtraInfos();

            // start it (application initialization);
            if (_behavior != null && !_behavior.started(this))
            {
                close();
                return;
            }
            
            // Each registered project with a version gets one info log line.
            LyInfoList<LyProject> projects = getInfoList(LyProject.class);
            
            for(int i=0; i < projects.getSize(); i++)
            {
            	LyProject project = projects.getInfo(i);
            	if (project.getVersion() != null)
            	{
            		getEnvironment().logInfo("Version of "+project.getId()+": "+project.getVersion());
            	}
            }
        }
        catch (Throwable e)
        {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            // An exception with no message is logged with its full stack trace; with a message,
            // only deliberate IllegalStateExceptions omit the trace.
            if (e.getMessage() == null)
            {
                e.printStackTrace(pw);
            }
            else
            {
                pw.println("BF AppEngine : Application can't start, " + e.getMessage());
                if (!(e instanceof IllegalStateException))
                {
                    e.printStackTrace(pw);
                }
            }

            // An error already set on this application or an ancestor is appended to the log;
            // otherwise the exception message is stored so that getError reports it.
            String error = getError();
            if (error != null)
            {
                pw.println("Error Message : " + error);
            }
            else
            {
                _error = e.getMessage();
            }
            pw.flush();
            _environment.logFatal(writer.toString());
            if (error == null)
            {
                error = writer.toString();
            }
            // Every failure closes the application, which unregisters it, and returns before
            // _valid is set.
            close();
            return;
        }
        // Reached only when every step above succeeded and the behavior accepted the start.
        _valid = true;
    }

    /**
     * Projects that loadProject deferred, waiting for the next validateClasses call to load their
     * classes along with the current batch.
     */
    LyInfoList<LyProject> _subProjects = null;
    /**
     * One-shot permission: set by loadClasses after validation, so the next loadProject call on
     * this instance loads at once instead of deferring.
     */
    boolean _acceptLoadingOfSubProjects = false;

    /**
     * Providers are created by the owning application first; a sub-application whose parent does
     * not accept loading hands the project to the parent; otherwise a project other than the root
     * project is deferred unless the one-shot flag is set, which is then consumed.
     */
    public void loadProject(LyProject project)
    {
        // Create a dataProvider for this project
        if (project.getApplication() == this)
        {
            // Only the application that owns the project creates its providers, and it does so
            // before any forwarding.
            createProviders(project);
        }

        // Loading or no parent
        if (_parent != null && !_parent._acceptLoadingOfSubProjects)
        {
            // Forwarded to the parent, which applies the same defer-or-load rule with its own
            // flags.
            _parent.loadProject(project);
            return;
        }

        // keep "sub project must be loaded later" status
        if (_acceptLoadingOfSubProjects)
        {
            // Consumes the permission, so at most one project loads immediately per grant.
            _acceptLoadingOfSubProjects = false;
        }
        else
        {
            if (project != _project)
            {
                // Deferred projects are picked up, and the list cleared, by the next
                // validateClasses.
                if (_subProjects == null)
                {
                    _subProjects = new LyInfoList<LyProject>();
                }
                _subProjects.addInfo(project);
                return;
            }
        }

        LyInfoList<LyClassInfo> classes = project.getLoadedClasses();
        // Loads the classes the project reports as loaded, through the same path as any other
        // batch.
        this.loadClasses(classes);
    }

    /**
     * Order matters: validate and absorb deferred sub-projects, build caches, create daemons, add
     * encoders, validate notifiers, load data, then tell the object sources of earlier classes
     * about the new ones. Nothing happens before the root project exists.
     */
    public void loadClasses(LyInfoList<LyClassInfo> classes)
    {
        if (_project == null) return;
        if (classes == null) return;

        // Validate data sources
        validateClasses(classes);

        // do not add sub-project during following creations
        _acceptLoadingOfSubProjects = true;

        // create caches
        LyInfoList<LyClassInfo> realClasses = new LyInfoList<LyClassInfo>();
        // Virtual classes get no cache, notifier check or data load of their own; daemons below
        // are still created for them from the full list.
        for (int i = 0, nc = classes.getSize(); i < nc; i++)
        {
            LyClassInfo classInfo = classes.getInfo(i);
            if (classInfo.isVirtual()) continue;
            realClasses.addInfo(classInfo);
        }

        createCaches(realClasses);

        // Create path and join delegates
        createDaemons(classes);

        // add specific encoders for this data provider if any
        if (_behavior != null)
        {
            // Each provider in this instance's array gets its behavior-specific encoders; on a
            // sub-application the array is normally empty, because providers are stored on the
            // root.
            for (int i = 0, np = _providers == null ? 0 : _providers.length; i < np; i++)
                _behavior.addSpecificEncoders(this, _providers[i]);
        }

        // Validate notifiers
        this.validateNotifiers(realClasses);

        // create sources and load them
        loadData(realClasses, null);

        // notify object source for future classes loading
        LyInfoList<LyClassInfo> classInfos = getClassInfos();
        // Walks backwards because removeInfo shifts later entries; what remains are earlier
        // loaded, non-virtual classes that are not in this batch. getClassInfos returns a copy, so
        // the registry is untouched.
        for (int j = classInfos.getSize() - 1; j >= 0; j--)
        {
            LyClassInfo classInfo = classInfos.getInfo(j);
            if (classInfo.isVirtual() || !classInfo.isLoaded() || // only loaded ones
                    realClasses.contains(classInfo)) // ignore new ones
            {
                classInfos.removeInfo(classInfo);
            }
        }

        // Every new class is validated and then announced to the object source of every earlier
        // class; with 2 new and 3 earlier classes that makes 6 notifyClassLoading calls.
        for (int i = 0, nc = classInfos.getSize(), n = realClasses.getSize(); i < n; i++)
        {
            LyClassInfo classInfo = realClasses.getInfo(i);
            // Assumed non-null: validateClasses has already thrown for any non-virtual class
            // without an object source.
            LyObjectSource objectSource = getObjectSource(classInfo);
            objectSource.validate();
            for (int j = 0; j < nc; j++)
            {
                LyClassInfo classInfo2 = classInfos.getInfo(j);
                LyObjectSource objectSource2 = getObjectSource(classInfo2);
                if (objectSource2 != null)
                {
                    objectSource2.notifyClassLoading(classInfo);
                }
            }
        }
    }

    /**
     * Resets state before an id is assigned; constructors call it first, and it is the only place
     * the tag, info and data source tables are created.
     */
    protected void init()
    {
        _parent = null;
        _id = null;
        _defaultLocationId = null;

        _sessions = null;
        _environment = null;
        _project = null;
        _providers = null;
        _values = null;

        _tagTable = new Hashtable<String, LyTag>();
        _infoList = new LyInfoList<LyInfo>(true);
        _classInfos = new LyInfoList<LyClassInfo>(true);

        _dataSources = new Hashtable<String, LyDataSource>();
        _infoProvider = null;
        _unionProvider = null;
        _extendProvider = null;

        _isAsleep = false;
        _valid = false;
        _daemons = null;
        _error = null;
        _transactionManager = null;
        _eventManager = null;
        _threadInstances = null;
        _idle = false;
        _closing = false;
    }

    /**
     * This application is no more in use;
     */
    protected synchronized void free()
    {
        if (_parent != null)
        {
            // Removes this instance from its parent's vector so the parent does not free it a
            // second time.
            _parent.removeSubApplication(this);
        }
        if (_subApplications != null)
        {
            // Reverse order keeps indices valid, because each child's free removes the child from
            // this vector.
            for (int i = _subApplications.size() - 1; i >= 0; i--)
            {
                LyApplication application = _subApplications.elementAt(i);
                application.free();
            }
            _subApplications = null;
        }

        // Captured before _environment is freed and nulled, because it is needed for the final
        // exit call.
        LyViewManagerInterface viewManager = _environment.getViewManager();

        // Free all items
        _parent = null;
        _id = null;
        _sessions = null;
        _environment.free();
        _environment = null;
        _project = null;
        _providers = null;
        _tagTable = null;
        _infoList = null;
        _dataSources = null;
        _infoProvider = null;
        _unionProvider = null;
        _extendProvider = null;
        _isAsleep = false;
        _valid = false;
        _daemons = null;
        _transactionManager = null;
        _eventManager = null;
        _threadInstances = null;
        _values = null;

        if (_closeTimer != null)
        {
            _closeTimer.stop();
            _closeTimer = null;
        }

        // An empty registry means no application remains, since close unregisters before calling
        // free; the whole process is then ended with exit code 0.
        if (_applications.size() == 0)
        {
            LyEnvironment.freeRootEnvironment();
            if (viewManager != null)
            {
                viewManager.exit(0);
            }
        }
    }

    /**
     * Tries the compiled meta-model named by LY_PROJECT_CLASS first and falls back to parsing
     * LY_PROJECT_FILE; the root project is locked on success. Calling it when a project already
     * exists throws.
     */
    public boolean parse()
    {
        if (_project != null) throw new IllegalStateException("Project is already loaded");

        String className = _environment.getEnv("LY_PROJECT_CLASS");
        String model = _environment.getEnv("LY_PROJECT_FILE");

        if (className != null && className.length() > 0)
        {
            _environment.logInfo("Using a compiled meta-model : " + className);
            try
            {
                // Any failure here, including a null class when unknown classes are ignored, is
                // logged and falls through to the parser below.
                Class<LyMetaModel> projectClass = (Class<LyMetaModel>) loadClass(className);
                LyMetaModel metaModel = projectClass.newInstance();
                metaModel.load(this);
                _project = metaModel.getRootProject();
            }
            catch (Exception e)
            {
                _environment.logFatal("Error loading class " + className);
                _environment.writeException(e);
            }
        }

        if (_project == null)
        {
            _environment.logInfo("Using the Leonardi parser...");
            _environment.logInfo("Begin of parsing " + new Date());
            // The parser works from its constructor, as the log lines on either side that time it
            // show; getRootProject then reads the result.
            LyInfoParser infoParser = new LyInfoParser(this, model);
            _environment.logInfo("End of parsing   " + new Date());
            _project = infoParser.getRootProject();
        }

        if (_project == null) throw new IllegalStateException("no root project on application");

        // The root project is locked once it is built, before start tells listeners or creates the
        // behavior.
        _project.lock();
        return true;
    }

    /** Parse extra files. */
    public LyInfoList<LyInfo> parseExtraFiles(String prefix, String dirName, String userId)
    {
        if (dirName == null) return null;

        // Variables in the directory name are expanded; a name that cannot be expanded gives null.
        dirName = _environment.getString().expand(dirName);
        if (dirName == null) return null;

        File directory = new File(_environment.getFile(dirName));
        String[] fileList = directory.list();
        if (fileList == null || fileList.length == 0) return null;

        LyInfoList<LyInfo> infos = null;
        int n = fileList.length;
        // The info count is taken once, so the duplicate check compares only against infos
        // registered before this call.
        int ni = _infoList.getSize();

        LyDataSession session = getCurrentSession();
        LyObject user = session == null ? null : session.getUser();
        String sessionUserId = user == null ? null : user.getObjectId().toString();

        for (int i = 0; i < n; i++)
        {
            // With prefix "pref" and userId "42", "pref_42_a.xml" passes and "pref_7_a.xml" is
            // skipped; with no userId, files carrying the current session user's id are skipped.
            if (!fileList[i].startsWith(prefix)) continue;
            if (userId != null && !fileList[i].contains("_" + userId + "_")) continue;
            if (userId == null && sessionUserId != null && fileList[i].contains("_" + sessionUserId + "_")) continue;

            // The full path is what later calls compare against info.getFile() to avoid parsing a
            // file twice.
            String filePath = directory + "/" + fileList[i];
            // Check that this file has not already been loaded
            boolean loaded = false;
            for (int j = 0; j < ni && !loaded; j++)
            {
                LyInfo info = _infoList.getInfo(j);
                if (info.getFile() != null && info.getFile().equals(filePath))
                {
                    loaded = true;
                }
            }

            if (loaded) continue;

            // Parse extra file
            try
            {
                LyInfoParser infoParser = new LyInfoParser(this, filePath);
                LyInfo info = (LyInfo) infoParser.getRootElement();

                if (info != null)
                {
                    if (info instanceof LyExtraInfoInterface)
                    {
                        // Check that a extra info for a user is used only by this user
                        String infoUserId = ((LyExtraInfoInterface) info).getUser();

                        // A stored user id such as class, separator, id keeps only the part after
                        // LyObjectId.CLASS_SEP, so it can be compared with the bare userId.
                        if (infoUserId != null)
                        {
                            int p = infoUserId.indexOf(LyObjectId.CLASS_SEP);
                            if (p >= 0)
                            {
                                // keep only the id part after the class separator
                                infoUserId = infoUserId.substring(p + 1);
                            }
                        }
                        // An extra info is kept only when its user and the requested user are both
                        // null or equal; in every other case it is freed and dropped.
                        if (infoUserId == null && userId != null || infoUserId != null && userId == null || (infoUserId != null && userId != null && !infoUserId.equals(userId)))
                        {
                            ((LyExtraInfoInterface) info).free();
                            continue;
                        }
                    }

                    if (infos == null)
                        infos = new LyInfoList<LyInfo>();
                    infos.addInfo(info);
                    // Recording the path lets a later call skip this file once the info has been
                    // registered in _infoList.
                    info.setFile(filePath);
                }
            }
            catch (Exception e)
            {
                // A failing file is logged and skipped; the rest of the directory is still parsed.
                _environment.writeException(e);
            }
        }

        return infos;
    }

    /**
     * Uses the project's behavior class when it has one and checks its type; otherwise picks a GUI
     * behavior when a view manager exists, or the data behavior. Any lookup error falls back to
     * the data behavior. Only instantiation failure or a false start() returns false.
     */
    protected boolean createBehavior()
    {
        // Create behavior
        Class<?> behaviorClass;
        try
        {
            // get behavior class
            behaviorClass = _project.getApplicationBehaviorClass();
            if (behaviorClass == null)
            {
                LyEnvironment environment = getEnvironment();
                // The GUI behavior is loaded by name through loadClass, so a REPLACE-CLASS
                // resource can substitute another class.
                if (environment.getViewManager() != null)
                    behaviorClass = loadClass("leon.app.behavior.LyApplicationBehavior");
                else
                    behaviorClass = LyDataApplicationBehavior.class;
            }
            else
            {
                // check behavior class
                if (!LyApplicationBehaviorInterface.class.isAssignableFrom(behaviorClass))
                    throw new IllegalStateException("BF AppEngine : invalid application behavior " + behaviorClass + ", it must implement " + LyApplicationBehaviorInterface.class);
            }
        }
        catch (Exception e)
        {
            // A bad or unloadable behavior class is logged and replaced by the data behavior, so a
            // start never fails for that reason alone.
            _environment.writeException(e);
            behaviorClass = LyDataApplicationBehavior.class;
        }

        try
        {
            _behavior = (LyApplicationBehaviorInterface) behaviorClass.newInstance();
        }
        catch (Exception e)
        {
            _environment.writeException(e);
            return false;
        }
        
        // The behavior is registered as a session listener before its start, so it hears every
        // session added afterwards.
        addSessionListener(_behavior);
        return _behavior.start(this);
    }

    /**
     * Create providers for all locations of project, must be called parent to
     * child.
     *
     * @return true
     */
    protected boolean createProviders(LyProject project)
    {
        // Create a few providers at application level
        if (_parent == null)
        {
            if (_infoProvider == null)
            {
                _infoProvider = new LyInfoProvider(this, new LyLocation(LyLocation.ID_L_INFO, null));
            }

            if (_unionProvider == null)
            {
                _unionProvider = new LyUnionDataProvider(this, new LyLocation(LyLocation.ID_L_UNION, null));
            }

            if (_extendProvider == null)
            {
                _extendProvider = new LyExtendDataProvider(this, new LyLocation(LyLocation.ID_L_EXTEND, null));
            }

            // Of the shared providers only the local one goes into the _providers array; the info,
            // union and extend providers are held in their own fields.
            if (_localProvider == null)
            {
                _localProvider = new LyLocalDataProvider(this, new LyLocation("_local", null));
                addDataProvider(_localProvider);
            }
        }

        // check the default location exists.
        String defaultLocationId = getDefaultLocationId();
        // The default location is owned by the root application even when a sub-application
        // creates it.
        LyApplication rootApplication = getRootApplication();
        // When no info has the default location id, a file location under LY_DATA_DIR is made for
        // it and given a provider.
        if (getInfo(defaultLocationId) == null)
        {
            LyLocation location = new LyFileLocation(defaultLocationId, "LY_DATA_DIR", LyFileLocation.Type.INFO, null, null);
            location.setApplication(rootApplication);
            LyDataProvider provider = LyDataProviderFactory.getProvider(this, location);
            addDataProvider(provider);
        }

        // create all providers
        int n = project.getLocationCount();
        for (int i = 0; i < n; i++)
        {
            LyLocation location = project.getLocation(i);
            // The factory picks the provider type for each location; addDataProvider ignores a
            // null result and any location id already present.
            LyDataProvider provider = LyDataProviderFactory.getProvider(this, location);
            addDataProvider(provider);
        }

        // Create connections of the project's subprojects
        for (int i = 0, n2 = project.getProjectCount(); i < n2; i++)
        {
            LyProject subProject = project.getProject(i);
            // Recursion covers nested sub-projects at every depth.
            createProviders(subProject);
        }

        return true;
    }

    /**
     * Forwards to the root, ignores null, keeps the first provider for a given location id, and
     * appends by copying into an array one slot longer, so 3 providers become 4.
     */
    public void addDataProvider(LyDataProvider provider)
    {
        if (provider == null) return;

        if (_parent != null)
        {
            _parent.addDataProvider(provider);
            return;
        }
        int np = (_providers == null ? 0 : _providers.length);

        // Check that a provider with the same value is not already in the array
        LyLocation location = provider.getLocation();
        String providerId = location.getId();
        // A second provider with an existing location id is dropped without notice; the first
        // keeps its place.
        for (int i = 0; i < np; i++)
        {
            LyLocation oldLocation = _providers[i].getLocation();
            if (providerId.equals(oldLocation.getId()))
                return;
        }

        LyDataProvider[] newArray = new LyDataProvider[np + 1];
        for (int i = 0; i < np; i++)
        {
            newArray[i] = _providers[i];
        }
        _providers = newArray;
        _providers[np] = provider;
    }

    /**
     * Providers validate the batch, then every non-virtual class must have an object source;
     * deferred sub-projects are then validated recursively, and their new classes are appended to
     * the caller's list so the later cache, daemon and load steps include them.
     */
    public boolean validateClasses(LyInfoList<LyClassInfo> classes)
    {
        validateProviders(classes);

        for (int i = 0, n = classes.getSize(); i < n; i++)
        {
            LyClassInfo classInfo = classes.getInfo(i);
            if (classInfo.isVirtual()) continue;

            LyObjectSource objectSource = getObjectSource(classInfo);
            if (objectSource == null) throw new IllegalStateException("BF AppEngine : classInfo " + classInfo + " has no data provider.");
        }

        if (_subProjects != null)
        {
            // The queue is copied and cleared before the loop, so projects deferred during
            // recursion go into a fresh queue.
            LyInfoList<LyProject> subProjects = new LyInfoList<LyProject>(_subProjects);
            _subProjects = null;
            for (int i = 0, n = subProjects.getSize(); i < n; i++)
            {
                LyProject subProject = subProjects.getInfo(i);

                LyInfoList<LyClassInfo> subClasses = subProject.getLoadedClasses();

                // ignore already validated classes.
                for (int j = subClasses.getSize() - 1; j >= 0; j--)
                {
                    LyClassInfo classInfo = subClasses.getInfo(j);
                    // Classes already in the batch are dropped so they are neither validated nor
                    // added twice.
                    if (classes.contains(classInfo))
                    {
                        subClasses.removeInfo(classInfo);
                    }
                }

                if (subClasses.getSize() > 0)
                {
                    validateClasses(subClasses);
                    // addList changes the list the caller passed in; loadClasses depends on this
                    // to load sub-project classes in the same pass.
                    classes.addList(subClasses);
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Runs on the root only: the first provider in the array that rejects the batch makes it throw
     * with the stored error appended; the union, info and extend providers validate afterwards and
     * their results are not checked.
     */
    protected void validateProviders(LyInfoList<LyClassInfo> classes)
    {
        if (_parent != null)
        {
            _parent.validateProviders(classes);
            return;
        }
        // Relies on the root having created its providers: createProviders always adds the local
        // provider, so the array is non-null after it has run on the root.
        for (int i = 0, n = _providers.length; i < n; i++)
        {
            if (!_providers[i].validate(classes))
            {
                String error = getError();
                throw new IllegalStateException("BF AppEngine : validation of data provider \"" + _providers[i].getLocation().getId() + "\" failed." + (error != null ? "\n" + error : ""));
            }
        }
        _unionProvider.validate(classes);
        _infoProvider.validate(classes);
        _extendProvider.validate(classes);
    }

    /**
     * Creates the field and label daemons of every class in the batch, virtual ones included, then
     * lets the behavior add its own daemons.
     */
    protected void createDaemons(LyInfoList<LyClassInfo> classInfos)
    {
        for (int i = 0, n = classInfos.getSize(); i < n; i++)
        {
            LyClassInfo classInfo = classInfos.getInfo(i);
            createDaemon(classInfo);
        }
        if (_behavior != null)
        {
            _behavior.createDaemons(this);
        }
    }

    /**
     * For each field: a local, non-derived relation gets a routed daemon when it has routes, else
     * a join or reverse daemon when its daemon info is one of those; a local, non-derived array
     * gets an array daemon; any other field with a path gets a path daemon. The new instances are
     * not assigned here.
     */
    protected void createDaemon(LyClassInfo classInfo)
    {
        for (int i = 0, n = classInfo.getFieldInfoCount(); i < n; i++)
        {
            LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
            // Derived fields are excluded, so only the class declaring the field builds its
            // relation daemon.
            if (fieldInfo.isLocal() && fieldInfo instanceof LyRelationFieldInfo && !classInfo.isDerivated(fieldInfo))
            {
                LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
                if (relation.getRoutes() != null)
                {
                    new LyRoutedRelationDaemon(classInfo, relation, false);
                }
                else if (relation.getDaemon() != null)
                {
                    LyInfoDaemon daemon = relation.getDaemon();
                    if (daemon instanceof LyJoinDaemon)
                    {
                        new LyJoinRelationDaemon(classInfo, relation, ((LyJoinDaemon) daemon).getJoinClass(),
                                ((LyJoinDaemon) daemon).getSourceRelation(), ((LyJoinDaemon) daemon).getTargetRelation());
                    }
                    else if (daemon instanceof LyReverseDaemon)
                    {
                        new LyReverseRelationDaemon(classInfo, relation, ((LyReverseDaemon) daemon).getReverseRelation());
                    }
                }
            }
            else if (fieldInfo.isLocal() && fieldInfo instanceof LyArrayFieldInfo && !classInfo.isDerivated(fieldInfo))
            {
                LyArrayFieldInfo array = (LyArrayFieldInfo) fieldInfo;
                LyInfoDaemon daemon = array.getDaemon();
                if (daemon instanceof LyArrayDaemon)
                {
                    new LyArrayFieldInfoDaemon(classInfo, array, ((LyArrayDaemon) daemon).getArrayClassInfo());
                }
                // The element field of an array also gets label daemons, in addition to the ones
                // created for the array field itself below.
                createLabelDaemons(classInfo, array.getFieldInfo());
            }
            else if (fieldInfo.getPath() != null)
            {
                // A path daemon is made only for fields not handled by the two branches above,
                // which includes derived relations and arrays that have a path.
                new LyPathDaemon(classInfo, fieldInfo);
            }
            // Label daemons are made only for fields the class does not derive, so a derived field
            // does not get a second set.
            if (!classInfo.isDerivated(fieldInfo))
            {
                createLabelDaemons(classInfo, fieldInfo);
            }
        }
        // The class's name label gets its own daemon, once per class.
        LyInfoLabel label = classInfo.getLabel(LyInfoLabel.Type.NAME);
        if (label != null)
        {
            new LyLabelDaemon(classInfo, label);
        }
    }

    /**
     * Checks four label types on the field, value, short value, grammatical and semantic, and
     * creates a daemon for each one present.
     */
    protected void createLabelDaemons(LyClassInfo classInfo, LyFieldInfo fieldInfo)
    {
        LyInfoLabel label = fieldInfo.getLabel(LyInfoLabel.Type.VALUE);
        if (label != null)
        {
            new LyLabelDaemon(classInfo, label);
        }
        label = fieldInfo.getLabel(LyInfoLabel.Type.SHORT_VALUE);
        if (label != null)
        {
            new LyLabelDaemon(classInfo, label);
        }
        label = fieldInfo.getLabel(LyInfoLabel.Type.GRAMMATICAL);
        if (label != null)
        {
            new LyLabelDaemon(classInfo, label);
        }
        label = fieldInfo.getLabel(LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
            new LyLabelDaemon(classInfo, label);
        }
    }
    
    /**
     * Root only; unlike validateProviders, a provider whose notifier fails is logged and does not
     * stop the start.
     */
    protected void validateNotifiers(LyInfoList<LyClassInfo> classes)
    {
    	if (_parent != null)
    	{
    		_parent.validateNotifiers(classes);
    		return;
    	}
    	int n = _providers.length;
    	for (int i = 0; i < n; i++)
    	{
    		if (!_providers[i].validateNotifier(classes))
    		{
    			_environment.logError("BF AppEngine : validation of notifier for provider \"" + _providers[i].getLocation().getId() + "\" failed.");
    		}
    	}
    }

    /**
     * Root only; sets a cache on each class's object source, then lets the union provider finish
     * the caches of the whole batch.
     */
    protected void createCaches(LyInfoList<LyClassInfo> classes)
    {
        if (_parent != null)
        {
            _parent.createCaches(classes);
            return;
        }

        for (int i = 0, n = classes.getSize(); i < n; i++)
        {
            LyClassInfo classInfo = classes.getInfo(i);
            createCache(classInfo);
        }
        _unionProvider.completeCaches(classes);
    }

    /**
     * Abstract and union-bound classes get no cache here. An LY_CACHE_POLICY value overrides the
     * class's policy; a policy that is not full cache is forced to FULL when the bound location is
     * not persistent or LY_USE_FILES is set.
     */
    public void createCache(LyClassInfo classInfo)
    {
        if (classInfo.isAbstract()) return;

        LyClassBinding classBinding = classInfo.getBinding();
        if (classBinding instanceof LyUnionBinding) return;

        // If a cache policy is provided via the environment use it,
        // else use the cache policy of the ClassInfo.
        // Anyway, if the data source is not persistent or files are used, use FullCache.
        String forcedCachePolicy = getEnvironment().getEnv("LY_CACHE_POLICY");
        LyInfoCache cachePolicy = classInfo.getCachePolicy();
        if (forcedCachePolicy != null)
        {
            // A forced policy is built from the environment string only, so every class gets the
            // same policy type.
            cachePolicy = new LyInfoCache(LyInfoTokens.getClassInfoCachePolicy(forcedCachePolicy), null);
        }

        LyObjectSource objectSource = getObjectSource(classInfo);
        if (cachePolicy == null || cachePolicy.getCachePolicy() != LyFullCache.class)
        {
            // Unbound classes, or bindings without a location, fall back to the default location
            // id.
            String locationId = classBinding == null ? null : classBinding.getLocation();
            if (locationId == null)
            {
                locationId = getDefaultLocationId();
            }

            LyLocation location = (LyLocation) getInfo(locationId);
            // Precedence is (known location and not persistent) or LY_USE_FILES; an unknown
            // location id alone does not force FULL.
            if (location != null && location.isPersistent() == false || getEnvironment().testEnv("LY_USE_FILES"))
            {
                cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.FULL, null);
                // Internal classes are forced silently; only other classes log the warning.
                if (!classInfo.isInternal())
                {
                    _environment.logWarning("Forcing cache type to FULL for classInfo " + classInfo
                            + " because the data provider is not persistent");
                }
            }
        }
        // The object source is assumed to exist, since validateClasses has checked every
        // non-virtual class.
        objectSource.setCache(cachePolicy);
    }

    /**
     * Adds a session, notifies session listeners in order, and with a view manager first passes on
     * the session's plugin id and cancels any pending delayed close. Null and duplicate sessions
     * throw.
     */
    protected void addSession(LyDataSession session)
    {
        if (session == null) throw new IllegalArgumentException("BF AppEngine : attemps to add a null session to an application");
        if (_sessions == null) _sessions = new Vector<LyDataSession>();

        LyViewManagerInterface viewManager = _environment.getViewManager();
        if (viewManager != null)
        {
            viewManager.setPluginId(session.getPluginId());
            // Passing cancel true stops a running close timer and returns, so a new session keeps
            // the application open.
            applicationClosing(this, true);
        }
        if (_sessions.contains(session)) throw new IllegalStateException("BF AppEngine : attemps to add an existent session to an application");
        synchronized (_sessions)
        {
            _sessions.addElement(session);
        }
        if (_sessionListeners != null)
        {
        	// The count is read once, so listeners added while this loop runs are not called for
        	// this session.
        	for(int i=0, n=_sessionListeners.size(); i < n; )
        	{
        		_sessionListeners.get(i).sessionAdded(this, session);
        		i++;
        	}
        }
    }

    /**
     * Removes a session that must exist, drops its per-thread values, notifies listeners, and
     * closes the application when the last session leaves, unless it is already closing or
     * LY_APP_SERVER_MODE is set.
     */
    protected void removeSession(LyDataSession session)
    {
        if (session == null)
            throw new IllegalArgumentException("BF AppEngine : attemps to remove a null session to an application");
        if (_sessions == null || !_sessions.contains(session))
            throw new IllegalStateException("BF AppEngine : attemps to remove a non existent session to an application");

        if (_threadInstances != null)
        {
            // Per-thread entries tied to the session are removed first, so no thread keeps it as
            // its current session.
            _threadInstances.removeKeys(session);
        }

        synchronized (_sessions)
        {
            _sessions.removeElement(session);
        }
        if (_sessionListeners != null)
        {
        	for(int i=0, n=_sessionListeners.size(); i < n; )
        	{
        		_sessionListeners.get(i).sessionRemoved(this, session);
        		i++;
        	}
        }
        // an application closing its sessions is not closed again by the last one
        if (_sessions.size() == 0 && !_closing && !_environment.testResource("LY_APP_SERVER_MODE"))
        {
            LyViewManagerInterface viewManager = _environment.getViewManager();
            if (viewManager != null)
            {
                viewManager.setPluginId(session.getPluginId());
            }

            // Starts the possibly delayed close; without a delay it ends in endTimer at once.
            applicationClosing(this, false);
        }
    }

    public int getSessionCount()
    {
        return _sessions == null ? 0 : _sessions.size();
    }

    public LyDataSession getSession(int index)
    {
        // Throws for an out-of-range index when sessions exist; returns null only when no session
        // was ever added.
        return _sessions == null ? null : _sessions.elementAt(index);
    }

    public LyDataSession getSession(String sessionId)
    {
        if (_sessions == null) return null;

        synchronized (_sessions)
        {
            for (int i = 0, n = _sessions.size(); i < n; )
            {
                LyDataSession session = _sessions.elementAt(i);
                // The identity test also matches when both ids are null; otherwise ids are
                // compared with equals.
                if (sessionId == session.getId() || (sessionId != null && sessionId.equals(session.getId())))
                {
                    return session;
                }
                i++;
            }
            return null;
        }
    }
    
    public Vector<LyDataSession> getSessions()
    {
        if (_sessions == null) return new Vector<LyDataSession>();
        // A copy, so callers can iterate while sessions are added or removed.
        return new Vector<LyDataSession>(_sessions);
    }

    /**
     * Cached after the first call: the LY_DEFAULT_LOCATION resource if non-empty, else one derived
     * from the application id; setting null makes the next call compute it again.
     */
    public String getDefaultLocationId()
    {
        if (_defaultLocationId == null)
        {
            _defaultLocationId = _environment.getResource("LY_DEFAULT_LOCATION");
            if (_defaultLocationId == null || _defaultLocationId.length() == 0)
            {
                _defaultLocationId = buildDefaultLocationId(getId());
            }
        }
        return _defaultLocationId;
    }

    public void setDefaultLocationId(String defaultLocationId)
    {
        _defaultLocationId = defaultLocationId;
    }

    /**
     * The behavior, or a temporary data behavior when none exists yet, answers first; with no
     * answer the result is one pair of the environment locale's language code and its country
     * name, the name given in the JVM default locale.
     */
    public String[][] getSupportedLanguages()
    {
        String[][] result = (String[][]) null;

        // Ask to the behavior
        LyApplicationBehaviorInterface behavior = _behavior;
        if (behavior == null) behavior = new LyDataApplicationBehavior();
        result = behavior.getSupportedLanguages(this);

        // No answer define only locale language
        if (result == null)
        {
            String[] language = new String[2];
            LyEnvironment environment = getEnvironment();
            Locale locale = environment.getLocale();
            result = new String[1][2];
            language[0] = locale.getLanguage();
            language[1] = locale.getDisplayCountry();
            result[0] = language;
        }
        return result;
    }
    
    /**
     * The behavior answers first; otherwise 25 fixed offsets are built from both ends toward the
     * middle: i=12 fills index 0 with "GMT-12:00" and index 24 with "GMT+12:00", i=1 fills 11 and
     * 13, and index 12 ends as "GMT".
     */
    public String[] getSupportedTimeZones()
    {
        String[] result = (String[]) null;

        // Ask to the behavior
        LyApplicationBehaviorInterface behavior = _behavior;
        if (behavior == null) behavior = new LyDataApplicationBehavior();
        result = behavior.getSupportedTimeZones(this);

        // No answer: build the default GMT offsets
        if (result != null) return result;
        // Define the time zone
         result = new String[25];
        int index = 0;
        for(int i=12; i>0; i--)
        {
            result[index] = "GMT-"+i+":00";
            result[24-index] = "GMT+"+i+":00";
            index++;
        }
        result[index] = "GMT";
        return result;
    }

    public final void loadData()
    {
        loadData(null, null);
    }

    /**
     * Defaults to the project's loaded classes and, unless _LY_LOAD_DATA is set, to those marked
     * MARK_LOAD; an explicit marks set or null under _LY_LOAD_DATA selects differently. The
     * behavior can exclude classes and receives the selected list afterwards.
     */
    public void loadData(LyInfoList<LyClassInfo> classInfos, BitSet marks)
    {
        if (classInfos == null)
        {
            classInfos = _project.getLoadedClasses();
        }
        // When loading mode is not eager load class marked outside mode
        if (marks == null && !_environment.testEnv("_LY_LOAD_DATA"))
        {
            marks = new BitSet();
            marks.set(LyClassInfo.MARK_LOAD);
        }

        // Get marked classes
        LyInfoList<LyClassInfo> classes = marks == null ? classInfos : classInfos.getInfos(marks);
        // Nothing marked means no idle toggle and no behavior call.
        int n = classes == null ? 0 : classes.getSize();
        if (n == 0)
        {
            return;
        }

        // isIdle reports true while classes load.
        _idle = true;

        // Load classes
        for (int i = 0; i < n; i++)
        {
            LyClassInfo classInfo = classes.getInfo(i);
            if (_behavior == null || _behavior.enableLoadUnloadData(classInfo))
            {
                _environment.logInfo("Loading " + classInfo);
                LyObjectSource objectSource = getObjectSource(classInfo);
                objectSource.load();
                _environment.logInfo("Done");
            }
        }
        _idle = false;

        if (_behavior != null)
        {
            _behavior.loadData(this, classes);
        }
    }

    /**
     * Root only: the behavior unloads first, then object sources in reverse registration order,
     * then every daemon, and finally the sub-applications and sessions are told.
     */
    public void unloadData()
    {
        // do it only for root context.
        if (_parent != null) return;

        if (_behavior != null)
        {
            _behavior.unloadData(this);
        }

        // unload object sources in reverse order
        LyInfoList<LyClassInfo> classes = getClassInfos();
        int n = classes == null ? 0 : classes.getSize();

        // Reverse order unloads later classes before the earlier ones they were loaded after.
        for (int i = n - 1; i >= 0; i--)
        {
            LyClassInfo classInfo = classes.getInfo(i);
            if (_behavior == null || _behavior.enableLoadUnloadData(classInfo))
            {
                LyObjectSource objectSource = getObjectSource(classInfo);
                if (objectSource != null)
                {
                    objectSource.unload(false);
                }
            }
        }

        // unload daemon
        if (_daemons != null)
        {
            Enumeration<LyDaemon> daemons = _daemons.elements();
            while (daemons.hasMoreElements())
            {
                LyDaemon daemon = daemons.nextElement();
                daemon.unload();
            }
        }

        dataUnloaded();
    }

    /**
     * Depth first: sub-applications are told before this application's own sessions.
     */
    void dataUnloaded()
    {
        // Advert sub applications.
        int n = _subApplications == null ? 0 : _subApplications.size();
        for (int i = 0; i < n; i++)
        {
            LyApplication subApplication = _subApplications.elementAt(i);
            subApplication.dataUnloaded();
        }

        // Advert sessions.
        if (_sessions != null)
        {
            for (int i = 0, n2 = _sessions.size(); i < n2; ++i)
            {
                LyDataSession session = _sessions.elementAt(i);
                session.dataUnloaded();
            }
        }
    }

    /**
     * Whatever instance it is called on, the root tells its whole tree that data was unloaded,
     * with no actual unload.
     */
    public void freeDialogSessions()
    {
        if (_parent != null)
        {
            _parent.freeDialogSessions();
        }
        else
        {
            dataUnloaded();
        }
    }

    /**
     * The unload, a no-op on sub-applications, runs on this instance only; sub-applications are
     * called with false, and every session of this instance is then reset.
     */
    public void reloadData(boolean unload)
    {
        if (unload)
        {
            unloadData();
        }

        int n = _subApplications == null ? 0 : _subApplications.size();
        for (int i = 0; i < n; i++)
        {
            LyApplication subApplication = _subApplications.elementAt(i);
            subApplication.reloadData(false);
        }

        // Reset session.
        if (_sessions != null)
        {
            for (int i = 0, n2 = _sessions.size(); i < n2; ++i)
            {
                LyDataSession session = _sessions.elementAt(i);
                session.reset();
            }
        }
    }

    /**
     * Root only: the behavior saves before the providers, which then save in array order; the
     * info, union and extend providers are not in the array and are not saved here.
     */
    public void saveData()
    {
        // do it only for root context.
        if (_parent != null) return;

        // ask the behavior before the locations
        if (_behavior != null)
        {
            _behavior.saveData(this);
        }

        for (int i = 0, n = _providers == null ? 0 : _providers.length; i < n; i++)
        {
            _providers[i].save();
        }
    }

    /**
     * Root only; keyed by the daemon's info, so a later daemon for the same info replaces the
     * earlier one.
     */
    public void addDaemon(LyDaemon daemon)
    {
        if (_parent != null)
        {
            _parent.addDaemon(daemon);
            return;
        }

        if (_daemons == null)
        {
            _daemons = new Hashtable<LyInfo, LyDaemon>(1);
        }

        _daemons.put(daemon.getInfo(), daemon);
    }

    public LyFieldInfoDaemon getDaemon(LyFieldInfo fieldInfo)
    {
        if (fieldInfo == null) return null;
        if (_parent != null) return _parent.getDaemon(fieldInfo);

        if (_daemons == null) return null;

        // Field and label daemons share one map, keyed by different info objects, so each getter
        // casts to its own type.
        return (LyFieldInfoDaemon) _daemons.get(fieldInfo);
    }

    public LyLabelDaemon getDaemon(LyInfoLabel label)
    {
        if (label == null) return null;
        if (_parent != null) return _parent.getDaemon(label);

        if (_daemons == null) return null;

        return (LyLabelDaemon) _daemons.get(label);
    }

    /**
     * Called when the frame is about to close or for quit the application.
     */
    public void close()
    {
        if (_parent != null) return;

        close(null);
    }

    /**
     * Closes the behavior, then sessions and sub-applications in reverse order, then every
     * provider, then unloads data, unregisters and, for a root, frees. The guard ignores calls not
     * made by the application's own parent, or by close() for a root.
     */
    protected synchronized void close(LyApplication parent)
    {
        if (_parent != parent) return;

        // Close all sessions
        _closing = true;
        // The environment is checked here because a close after free finds it null.
        if (_environment != null)
            _environment.logTrace("BF AppEngine : Closing application " + this);
        Date startDate = new Date();
        if (_behavior != null)
        {
            // The behavior closes before any session, so it can still reach them.
            _behavior.close(this);
        }

        if (_sessions != null)
        {
            int n = _sessions.size();
            LyEnvironment environment = getEnvironment();
            LyViewManagerInterface vm = environment.getViewManager();
            // Reverse order because each closing session leaves _sessions through removeSession;
            // with a view manager the close is handed to execGui as a runnable.
            for (int i = n - 1; i >= 0; i--)
            {
                LyDataSession session = _sessions.elementAt(i);
                if (vm != null)
                {
                    _LyCloseSession runnable = new _LyCloseSession(session);
                    vm.execGui(runnable, true);
                }
                else
                {
                    session.close();
                }
            }
        }

        // close all sub-applications
        if (_subApplications != null)
        {
            int n = _subApplications.size();
            // Each child runs the same sequence with this application as the expected parent.
            for (int i = n - 1; i >= 0; i--)
            {
                LyApplication application = _subApplications.elementAt(i);
                application.close(this);
            }
        }

        synchronized (this)
        {
            if (_providers != null)
            {
                for (int i = 0, n = _providers.length; i < n; i++)
                {
                    // Null entries are skipped; the shared info, extend and union providers are
                    // closed after the array.
                    if (_providers[i] != null)
                    {
                        _providers[i].close();
                    }
                }
            }
            if (_infoProvider != null)
            {
                _infoProvider.close();
            }
            if (_extendProvider != null)
            {
                _extendProvider.close();
            }
            if (_unionProvider != null)
            {
                _unionProvider.close();
            }

            if (_environment != null && _environment.isDebugLevel(LyEnvironment.DEBUG_PERF))
            {
                Date endDate = new Date();
                System.gc();
                _environment.logOut("BF AppEngine : application " + this + " closed in "
                        + (endDate.getTime() - startDate.getTime()) + " ms."
                        + "\n\tCurrent number of LyDataSession = " + LyDataSession._nbSessions
                        + "\n\tCurrent number of LyObject = " + LyObject._nbObjects);
            }

            // Unloads data after the providers are closed; on a sub-application unloadData returns
            // at once.
            unloadData();

            if (_environment != null)
            {
                LyViewManagerInterface viewManager = _environment.getViewManager();
                if (viewManager != null)
                {
                    viewManager.clearTemporaryResources();
                }
            }

            // A null id means the instance was already freed; only a root frees here, and its free
            // also frees the sub-applications that have just unregistered.
            if (getId() != null)
            {
                removeApplication(this);
                if (_parent == null)
                {
                    free();
                }
            }
        }
    }

    /**
     * Does nothing when already asleep; otherwise the behavior sleeps, the root's providers sleep,
     * data unloads and the view manager is detached from the environment, so the application holds
     * no GUI until it wakes.
     */
    public synchronized void sleep()
    {
        if (_isAsleep) return;

        _environment.logTrace("BF AppEngine : Trying to asleep application " + this);
        if (_behavior != null)
        {
            _behavior.sleep(this);
        }

        // Sleep providers
        if (_parent == null)
        {
            for (int i = 0; i < _providers.length; i++)
            {
                _providers[i].sleep();
            }
        }
        unloadData();

        // Free view manager from environment
        LyViewManagerInterface viewManager = _environment.getViewManager();
        if (viewManager != null)
        {
            viewManager.clearTemporaryResources();
            _environment.setViewManager(null);
        }

        _isAsleep = true;
        _environment.logTrace("BF AppEngine : Application " + this + " is now asleep.");

        if (_environment.isDebugLevel(LyEnvironment.DEBUG_PERF))
        {
            System.gc();
            _environment.logOut("BF AppEngine : application " + this + " is asleep"
                    + "\n\tCurrent number of LyDataSession = " + LyDataSession._nbSessions
                    + "\n\tCurrent number of LyObject = " + LyObject._nbObjects);
        }
    }

    /**
     * When not asleep this only cancels a pending delayed close. Otherwise the behavior wakes, the
     * root's providers wake in order, data reloads; a failing behavior or provider returns false
     * and the application stays asleep, with earlier providers already awake.
     */
    public synchronized boolean wakeUp()
    {
        if (!_isAsleep)
        {
            abortClosing();
            return true;
        }

        _environment.logTrace("BF AppEngine : Starting to awake application " + this);
        if (_behavior != null)
        {
        	try {
        		_behavior.wakeUp(this);
        	} catch (Exception e) {
				_environment.logError("BF AppEngine : Wake up of application " + this  + " failed when calling behavior.");
				return false;
        	}
        }
        if (_parent == null)
        {
            for (int i = 0; i < _providers.length; i++)
            {
                if (!_providers[i].wakeUp())
                    return false;
            }
        }
        _isAsleep = false;
        // Data reloads only after _isAsleep is cleared, with the default marks.
        loadData();
        _environment.logTrace("BF AppEngine : Application " + this + " is now awake.");

        if (_environment.isDebugLevel(LyEnvironment.DEBUG_PERF))
        {
            System.gc();
            _environment.logOut("BF AppEngine : application " + this + " is awake"
                    + "\n\tCurrent number of LyDataSession = " + LyDataSession._nbSessions
                    + "\n\tCurrent number of LyObject = " + LyObject._nbObjects);
        }
        return true;
    }

    /** Returns the Tag whose key is this id. */
    public LyTag getTag(String id)
    {
        if (_parent != null) return _parent.getTag(id);
        if (id == null || id.length() == 0) return null;

        LyTag tag = _tagTable.get(id);
        return tag;
    }

    /** Returns the Info whose key is this id. */
    public LyInfo getInfo(String id)
    {
        // A tag that is not an LyInfo yields null, so callers do not need to check the type.
        LyTag tag = getTag(id);
        return tag instanceof LyInfo ? (LyInfo) tag : null;
    }

    /**
     * Unlike putInfo, this replaces any tag already under the same id, with no check.
     */
    public void putTag(LyTag tag)
    {
        if (_parent != null)
        {
            _parent.putTag(tag);
            return;
        }

        _tagTable.put(tag.getId(), tag);
    }

    /**
     * Registering the same object twice is ignored; a different info under an id already taken
     * throws. Class infos are also added to _classInfos.
     */
    public void putInfo(LyInfo info)
    {
        if (_parent != null)
        {
            _parent.putInfo(info);
            return;
        }

        String id = info.getId();
        LyInfo oldInfo = getInfo(id);

        // Already registered
        if (info == oldInfo) return;

        if (oldInfo != null)
            throw new IllegalStateException("BF AppEngine : an info with id " + id + " is already registered on application " + this);

        // Register the info
        putTag(info);

        _infoList.addInfo(info);
        if (info instanceof LyClassInfo)
        {
            _classInfos.addInfo((LyClassInfo) info);
        }
    }

    public void removeTag(LyTag tag)
    {
        if (_parent != null)
        {
            _parent.removeTag(tag);
            return;
        }
        _tagTable.remove(tag.getId());
    }

    /**
     * Removes the tag and both list entries, on the root.
     */
    public void removeInfo(LyInfo info)
    {
        if (_parent != null)
        {
            _parent.removeInfo(info);
            return;
        }

        removeTag(info);
        _infoList.removeInfo(info);
        if (info instanceof LyClassInfo)
        {
            _classInfos.removeInfo((LyClassInfo) info);
        }
    }

    /** Returns the Class Info whose key is this id and return null otherwise */
    public LyClassInfo getClassInfo(String id)
    {
        if (_parent != null) return _parent.getClassInfo(id);

        LyInfo info = getInfo(id);
        if (info instanceof LyClassInfo)
            return (LyClassInfo) info;
        return null;
    }

    /**
     * Get classInfos with given binding
     *
     * @param binding
     * @return classInfos with given binding
     */
    public LyInfoList<LyClassInfo> getClassInfosFromBinding(String binding)
    {
        if (binding == null) return null;
        LyInfoList<LyClassInfo> classInfoList = getClassInfos();

        // get all classInfo from this binding
        LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
        for (int i = 0; classInfoList != null && i < classInfoList.getSize(); i++)
        {
            LyClassInfo classInfo = classInfoList.getInfo(i);
            LyClassBinding classBinding = classInfo.getBinding();
            if (classBinding == null) continue;

            if (classBinding instanceof LyUnionBinding)
            {
                List<String> bindings = ((LyUnionBinding) classBinding).getAllBindings();
                if (bindings != null && bindings.contains(binding))
                {
                    result.addInfo(classInfo);
                }
            }
            else if (binding.equals(classBinding.getBinding()))
            {
                result.addInfo(classInfo);
            }
        }
        return result;
    }

    /** Returns the Action from the given id. */
    public LyAction getAction(String id)
    {
        if (_parent != null) return _parent.getAction(id);

        LyInfo info = getInfo(id);
        if (info instanceof LyAction)
            return (LyAction) info;

        return null;
    }

    /** Returns an instance of Action from the given id and the class info. */
    public LyAction getActionWithId(String id, LyClassInfo classInfo)
    {
        if (_parent != null) return _parent.getActionWithId(id, classInfo);

        // Class instance
        if (classInfo != null)
        {
            LyAction action = classInfo.getActionWithId(id);
            if (action != null) return action;
        }

        // Template instance
        LyAction template = getAction(id);
        if (template == null) return null;
        LyProject project = getProject();
        // Only the root project's actions are searched here; getActionWithTemplate searches every
        // registered action instead.
        LyInfoList<LyAction> actions = project.getActions();
        int n = actions == null ? 0 : actions.getSize();
        for (int i = 0; i < n; i++)
        {
            LyAction action = actions.getInfo(i);
            if (action.hasTemplate(template))
            {
                return action;
            }
        }

        return template;
    }

    public LyAction getActionWithTemplate(String id, LyClassInfo classInfo)
    {
        if (_parent != null) return _parent.getActionWithTemplate(id, classInfo);

        // Class instance
        if (classInfo != null)
        {
            LyAction action = classInfo.getActionWithId(id);
            if (action != null) return action;
        }

        // Template instance
        LyAction template = getAction(id);
        if (template == null) return null;

        // Searches every registered action, not just the root project's, for one built on the
        // template.
        LyInfoList<LyAction> actions = getActions();
        int n = actions == null ? 0 : actions.getSize();

        for (int i = 0; i < n; i++)
        {
            LyAction action = actions.getInfo(i);
            if (action.hasTemplate(template))
            {
                return action;
            }
        }

        return template;
    }

    /**
     * A null class returns every tag; the order follows Hashtable enumeration.
     */
    public <T extends LyTag> ArrayList<T> getTags(Class<T> c)
    {
        if (_parent != null) return _parent.getTags(c);
        if (_tagTable == null) return null;

        ArrayList<T> result = new ArrayList<T>();
        Enumeration<LyTag> tags = _tagTable.elements();
        while (tags.hasMoreElements())
        {
            LyTag tag = tags.nextElement();
            if (c == null || c.isAssignableFrom(tag.getClass()))
            {
                T temp = (T) tag;
                result.add(temp);
            }
        }

        return result;
    }

    /**
     * Get infos of a certain class.
     */
    public <T extends LyInfo> LyInfoList<T> getInfos(Class<T> c)
    {
        return getInfoList(c);
    }

    /**
     * Get infos of a certain class.
     */
    public <T extends LyInfo> LyInfoList<T> getInfoList(Class<T> c)
    {
        // Both getInfos and getInfoList read the root's list filtered by type.
        if (_parent != null) return _parent.getInfoList(c);
        if (_infoList == null) return null;

        return _infoList.getInfos(c);
    }

    /**
     * All class infos.
     *
     * @return <code>LyInfoList</code> of class infos.
     */
    public LyInfoList<LyClassInfo> getClassInfos()
    {
        if (_parent != null) return _parent.getClassInfos();
        if (_classInfos == null) return null;
        // A copy, so callers may remove entries; loadClasses does.
        return new LyInfoList<LyClassInfo>(_classInfos);
    }

    /** Get all actions. */
    public LyInfoList<LyAction> getActions()
    {
        if (_parent != null) return _parent.getActions();
        return getInfos(LyAction.class);
    }

    /** Get environment of application. */
    public LyEnvironment getEnvironment()
    {
        return _environment;
    }

    /** Get data source. */
    public LyDataSource getDataSource(String classId)
    {
        if (_parent != null) return _parent.getDataSource(classId);

        if (_dataSources.size() == 0) return null;

        // Look at cache
        LyDataSource dataSource = _dataSources.get(classId);
        if (dataSource != null) return dataSource;

        // Be sure that class is loaded
        LyClassInfo classInfo = getClassInfo(classId);
        if (classInfo != null)
        {
            if (classInfo.isVirtual())
            {
                // Get parent source and add it to cache
                dataSource = getDataSource(classInfo.getRealClass());
                if (dataSource != null)
                {
                    _dataSources.put(classId, dataSource);
                    return dataSource;
                }
            }

            if (!classInfo.isLoaded())
            {
                // Loading the class may register its source through putDataSource; success returns
                // the class's own object source.
                classInfo.load(); // Try to load class if not loaded
                if (classInfo.isLoaded())
                    return classInfo.getObjectSource();
            }
        }
        if (getClassInfo(classId) != null)
            throw new IllegalStateException("BF AppEngine : no data source found for given id " + classId);
        return null;
    }

    /** Get data source. */
    public LyDataSource getDataSource(LyClass lyClass)
    {
        if (_parent != null) return _parent.getDataSource(lyClass);
        if (_dataSources == null) return null;
        // Virtual classes are mapped to their real class before the lookup by id.
        if (lyClass instanceof LyClassInfo && ((LyClassInfo) lyClass).isVirtual())
        {
            lyClass = ((LyClassInfo) lyClass).getRealClass();
        }
        return _dataSources.get(lyClass.getId());
    }

    /** Put data source. */
    public void putDataSource(LyDataSource dataSource)
    {
        if (_parent != null)
        {
            _parent.putDataSource(dataSource);
            return;
        }

        LyClass lyClass = dataSource.getDataClass();
        if (!(dataSource instanceof LyTemporaryObjectSource) && getDataSource(lyClass) != null)
            throw new IllegalStateException("BF AppEngine : a data source for class " + lyClass + " is already registered on application " + getId());

        _dataSources.put(lyClass.getId(), dataSource);
        if (dataSource instanceof LyObjectSource)
        {
            LyObjectSource objectSource = (LyObjectSource) dataSource;
            
            synchronized (_applications)
            {
            	for (Iterator<LyApplicationListener> i = _listeners.iterator(); i.hasNext(); )
            	{
            		LyApplicationListener listener = i.next();
            		listener.objectSourceAdded(this, objectSource);
            	}
            }
        }
    }

    /**
     * Remove data source.
     */
    public void removeDataSource(LyDataSource dataSource)
    {
        if (_parent != null)
        {
            _parent.removeDataSource(dataSource);
            return;
        }

        LyClass lyClass = dataSource.getDataClass();

        if (getDataSource(lyClass) == null)
            throw new IllegalStateException("BF AppEngine : a data source for class " + lyClass + " was not registered on application " + getId());

        _dataSources.remove(lyClass.getId());
    }

    /** Get object source. */
    public LyObjectSource getObjectSource(LyClassInfo classInfo)
    {
        if (_parent != null) return _parent.getObjectSource(classInfo);

        // The same virtual-to-real mapping as getDataSource; the result is null when no source is
        // registered.
        if (classInfo.isVirtual())
            classInfo = classInfo.getRealClass();

        return (LyObjectSource) getDataSource(classInfo);
    }

    public LyInfoProvider getInfoProvider()
    {
        if (_parent != null) return _parent.getInfoProvider();
        return _infoProvider;
    }

    public Class<?> loadClass(String className)
    {
        return loadClass(className, null);
    }

    /**
     * A REPLACE-CLASS#name resource redirects to another class, followed recursively; if the
     * replacement cannot be loaded, the original name is tried. A missing class throws unless
     * _LY_IGNORE_UNKNOWN_CLASSES is set, in which case it is logged and null returned.
     */
    public Class<?> loadClass(String className, String errorMessage)
    {
        String appClassName = _environment.getResource("REPLACE-CLASS#" + className);
        if (appClassName != null)
        {
            Class<?> appClass = loadClass(appClassName, null);
            if (appClass != null) return appClass;
        }

        Class<?> classe = null;
        ClassLoader classLoader = getClassLoader();
        try
        {
            // Without an environment class loader, Class.forName uses the loader of this class.
            if (classLoader == null)
            {
                classe = Class.forName(className);
            }
            else
            {
                classe = classLoader.loadClass(className);
            }
        }
        catch (ClassNotFoundException e)
        {
            if (errorMessage == null) errorMessage = "BF AppEngine : class not found " + className;
            if (_environment.testEnv("_LY_IGNORE_UNKNOWN_CLASSES"))
            {
                _environment.logError(errorMessage);
            }
            else
                throw new IllegalStateException(errorMessage);
        }

        return classe;
    }

    /** Current session. */
    public LyDataSession getCurrentSession()
    {
        LyDataSession currentSession = (LyDataSession) getCurrentInstance(CURRENT_DATA_SESSION);
        if (currentSession == null)
        {
            LyViewManagerInterface viewManager = _environment.getViewManager();
            if (viewManager == null || !viewManager.isMultiSession())
            {
                if (_sessions != null && _sessions.size() == 1)
                    currentSession = _sessions.elementAt(0);
            }
        }
        return currentSession;
    }

    public LyDataSession setCurrentSession(LyDataSession session)
    {
        // Returns the previous value for the thread; passing null clears it.
        return (LyDataSession) setCurrentInstance(CURRENT_DATA_SESSION, session);
    }

    /** Get transaction manager. */
    public LyTransactionManager getTransactionManager()
    {
        // Created lazily on the root, so every sub-application shares one manager.
        if (_parent != null) return _parent.getTransactionManager();

        if (_transactionManager == null)
        {
            _transactionManager = new LyTransactionManager(this);
        }
        return _transactionManager;
    }

    /** Returns <tt>true</tt> if a transaction is set for current session. */
    public boolean hasTransaction(LyDataSession session)
    {
        LyTransactionManager tm = getTransactionManager();
        if (tm.getTransaction(session) != null) return true;

        return false;
    }

    /**
     * The behavior may supply the event manager; otherwise a default one is created. It is cached
     * on the root.
     */
    public LyEventManager getEventManager()
    {
        if (_parent != null) return _parent.getEventManager();

        if (_eventManager == null)
        {
            LyApplicationBehaviorInterface behavior = getApplicationBehavior();
            if (behavior != null)
            {
                _eventManager = behavior.getEventManager(this);
            }
        }
        if (_eventManager == null)
            _eventManager = new LyEventManager(this);

        return _eventManager;
    }

    /**
     * Get the local data provider.
     */
    public LyDataProvider getLocalDataProvider()
    {
        if (_parent != null) return _parent.getLocalDataProvider();
        return _localProvider;
    }

    /**
     * Get number of providers.
     */
    public int getDataProviderCount()
    {
        // Not forwarded: sub-applications send their providers to the root, so their own count is
        // normally 0.
        return _providers == null ? 0 : _providers.length;
    }

    /**
     * Get provider at given index.
     */
    public LyDataProvider getDataProvider(int index)
    {
        return _providers == null ? null : _providers[index];
    }

    /**
     * -1 from the behavior means no opinion, so a sub-application asks its parent; a root with no
     * opinion returns Integer.MAX_VALUE.
     */
    public int getPriorityLevel(LyObject object)
    {
        int level = _behavior == null ? -1 : _behavior.getPriorityLevel(this, object);
        if (_parent != null && level == -1)
        {
            level = _parent.getPriorityLevel(object);
        }
        else if (level == -1)
        {
            level = Integer.MAX_VALUE;
        }
        return level;
    }

    /** get the parent. */
    public LyApplication getParent()
    {
        return _parent;
    }

    /** Return <tt>true</tt> if application is a sub application of the given one. */
    public boolean hasParent(LyApplication application)
    {
        // True for any ancestor, checked up the chain.
        if (_parent == null) return false;
        if (_parent == application) return true;
        return _parent.hasParent(application);
    }

    public LyContextManager getContextManager()
    {
        // The context manager belongs to the root's current session; with no current session the
        // result is null.
        if (_parent != null) return _parent.getContextManager();
        LyDataSession session = this.getCurrentSession();
        if (session != null)
        {
            return session.getContextManager();
        }
        return null;
    }

    public LyContext getCurrentContext()
    {
        return (LyContext) getCurrentInstance(CURRENT_CONTEXT);
    }

    public LyContext setCurrentContext(LyContext context)
    {
        return (LyContext) setCurrentInstance(CURRENT_CONTEXT, context);
    }

    /** get the root application. */
    public LyApplication getRootApplication()
    {
        // Follows parent links until an instance has no parent.
        LyApplication application = this;
        LyApplication parent;
        while ((parent = application.getParent()) != null)
        {
            application = parent;
        }
        return application;
    }

    public int getSubApplicationCount()
    {
        return _subApplications == null ? 0 : _subApplications.size();
    }

    public LyApplication getSubApplication(int index)
    {
        return _subApplications == null ? null : _subApplications.elementAt(index);
    }

    public Vector<LyApplication> getSubApplications()
    {
        // A copy, or null when no sub-application was ever added.
        return _subApplications == null ? null : new Vector<LyApplication>(_subApplications);
    }

    protected void addSubApplication(LyApplication application)
    {
        if (_subApplications == null)
        {
            _subApplications = new Vector<LyApplication>();
        }
        _subApplications.add(application);
    }

    protected void removeSubApplication(LyApplication application)
    {
        _subApplications.remove(application);
    }

    /**
     * Root only. The provider is found by id, and the new location must be of exactly the same
     * class. Contexts are cancelled and transactions aborted; when the location object differs,
     * data is saved and unloaded, the location set, and data reloaded whether or not setting it
     * succeeds.
     */
    public boolean setDataProviderLocation(String providerId, LyLocation newLocation)
    {
        if (providerId == null || newLocation == null) return false;

        if (_parent != null) return _parent.setDataProviderLocation(providerId, newLocation);

        LyDataProvider provider = null;
        for (int i = 0, np = _providers == null ? 0 : _providers.length; i < np && provider == null; i++)
        {
            if (_providers[i].getId().equals(providerId))
            {
                provider = _providers[i];
            }
        }

        if (provider == null)
            throw new IllegalArgumentException("BF AppEngine : the given provider id " + providerId
                    + " doesn't correspond to an existing provider");

        if (provider.getLocation().getClass() != newLocation.getClass())
            throw new IllegalArgumentException("BF AppEngine : the given location type " + newLocation.getClass()
                    + " isn't not compatible with the existing one " + provider.getLocation().getClass());

        // Stop all sessions and transaction
        LyViewManagerInterface viewManager = _environment.getViewManager();
        LyLocation location = provider.getLocation();

        if (viewManager != null)
        {
            // location != newLocation compares identity; passing the current location object
            // cancels and aborts but skips unload and reload.
            viewManager.execGui(new _LyCancelAbortUnload(provider, location != newLocation), true);
        }
        else
        {
            internalCancelAbortUnload(provider, location != newLocation);
        }

        // Try to restart
        try
        {
            provider.setLocation(newLocation);
        }
        catch (Exception e)
        {
            _environment.logTrace("BF AppEngine : Failed to restart application " + this + " with location "
                    + newLocation + " on provider " + providerId);
            _environment.writeException(e);

            // Reload data
            if (location != newLocation)
            {
                if (viewManager != null)
                {
                    viewManager.execGui(new _LyReloadData(true), true);
                }
                else
                {
                    reloadData(true);
                }
            }

            return false;
        }

        if (location != newLocation)
        {
            if (viewManager != null)
            {
                viewManager.execGui(new _LyReloadData(true), true);
            }
            else
            {
                reloadData(true);
            }
        }

        return true;
    }

    /**
     * Cancel and abort all which locks a data provider. Also call saveData and
     * unloadData if unload parameter is <tt>true</tt>.
     */
    void internalCancelAbortUnload(LyDataProvider provider, boolean unload)
    {
        // Cancel all contexts of the sessions (for free locks if needed)
        Vector<LyDataSession> sessions = getSessions();
        for (int i = 0, n = sessions.size(); i < n; i++)
        {
            LyDataSession session = sessions.elementAt(i);
            LyContextManager cm = session.getContextManager();
            cm.cancelAll();
            cm.clearUndoRedo();
        }

        // Abort if needed
        LyTransactionManager tm = getTransactionManager();
        tm.abort(provider);

        // Unload if needed
        if (unload)
        {
            saveData();
            unloadData();
        }
    }

    /**
     * Wraps internalCancelAbortUnload so it can be run through the view manager's execGui.
     */
    class _LyCancelAbortUnload implements Runnable
    {
        LyDataProvider _provider;
        boolean _unload;

        _LyCancelAbortUnload(LyDataProvider provider, boolean unload)
        {
            _provider = provider;
            _unload = unload;
        }

        public void run()
        {
            internalCancelAbortUnload(_provider, _unload);
        }
    }

    /**
     * Hook for subclasses; returning false makes the full constructor turn off the splash screen.
     */
    protected boolean isSplashScreenAllowed()
    {
        return true;
    }

    /**
     * Root only; false as soon as any provider in the array reports a lost connection.
     */
    public boolean checkProviders()
    {
        if (_parent != null) return _parent.checkProviders();

        for (int i = 0, np = _providers == null ? 0 : _providers.length; i < np; i++)
        {
            if (_providers[i].hasLostConnection())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps reloadData so it can be run through execGui.
     */
    class _LyReloadData implements Runnable
    {
        boolean _unload;

        _LyReloadData(boolean unload)
        {
            _unload = unload;
        }

        public void run()
        {
            reloadData(_unload);
        }
    }

    /**
     * Closes one session through execGui and exposes that session through LyGetSessionInterface.
     */
    class _LyCloseSession implements Runnable, LyGetSessionInterface
    {
        LyDataSession _session;

        _LyCloseSession(LyDataSession session)
        {
            _session = session;
        }

        public void run()
        {
            _session.close();
        }

        public final LyDataSession getSession()
        {
            return _session;
        }
    }

    /**
     * Remove the given application.
     */
    public static void removeApplication(LyApplication application)
    {
        if (_applications == null) return;
        synchronized (_applications)
        {
            String id = application.getId();
            if (id == null) return;
            Vector<LyApplication> applications = _applications.get(id);
            if (applications != null && applications.contains(application))
            {
                applications.remove(application);
                if (applications.size() == 0)
                {
                    _applications.remove(id);
                }
                
                Iterator<LyApplicationListener> it = _listeners.iterator();
                while (it.hasNext())
                {
                	LyApplicationListener listener = it.next();
                	listener.applicationRemoved(application);
                }
            }
        }
    }

    /**
     * Remove all applications.
     */
    public static void removeAll()
    {
        synchronized (_applications)
        {
            _applications.clear();
        }
    }

    /**
     * Close all applications.
     */
    public static void closeAll()
    {
        synchronized (_applications)
        {
            if (_applications.size() == 0) return;

            Enumeration<Vector<LyApplication>> enumeration = _applications.elements();
            while (enumeration.hasMoreElements())
            {
                Vector<LyApplication> applications = enumeration.nextElement();
                applications = new Vector<LyApplication>(applications);
                int n = applications == null ? 0 : applications.size();

                for (int i = 0; i < n; i++)
                {
                    try
                    {
                        LyApplication application = applications.elementAt(i);
                        if (getApplication(application.getId()) == application)
                        {
                            application.close();
                        }
                    }
                    catch (Exception e)
                    {}
                }
            }
            // clear hashtable.
            _applications.clear();
        }
    }

    /**
     * Timer has ended : we can unload the application.
     */
    public void endTimer(LyTimer timer)
    {
        if (_environment.testEnv("LY_SLEEPING_APP"))
            sleep();
        else
            close();
    }

    /**
     * Any running timer is stopped first. With cancel true nothing else happens; otherwise, when
     * the view manager has DELAYED_CLOSING and LY_SLEEPING_APP_DURATION is a positive number of
     * seconds, a timer is started ("30" gives 30000 ms); in every other case the close runs at
     * once.
     */
    protected void applicationClosing(LyApplication application, boolean cancel)
    {
        // Stop currently existing timer
        if (_closeTimer != null)
        {
            _closeTimer.stop();
            _closeTimer = null;
        }

        // Are we just reopening the frame ?
        if (cancel) return;

        LyViewManagerInterface viewManager = _environment.getViewManager();
        if (viewManager != null && viewManager.hasProperty("DELAYED_CLOSING"))
        {
            String durationStr = _environment.getResource("LY_SLEEPING_APP_DURATION");
            if (durationStr != null)
            {
                try
                {
                    long duration = Long.parseLong(durationStr);
                    if (duration > 0)
                    {
                        _environment.logTrace("BF AppEngine : waiting " + duration + " sec. before closing application.");
                        _closeTimer = new LyTimer(this, duration * 1000, "BF AppEngine : application sleeping duration timer");
                        _closeTimer.setClientData(application);
                        _closeTimer.start();
                    }
                }
                catch (NumberFormatException e)
                {
                    // A malformed duration is logged and leaves no timer, so the close runs at
                    // once.
                    _environment.writeException(e);
                }
            }
        }

        if (_closeTimer == null) endTimer(null);
    }

    /**
     * Is application idle.
     */
    public boolean isIdle()
    {
        // False only for a started application that is not loading data; an application that never
        // started counts as idle.
        if (_valid && !_idle) return false;
        return true;
    }

    public void setIdle(boolean idle)
    {
        _idle = idle;
    }

    /**
     * Add a value associated with given key.
     */
    public void addValue(Object key, Object value)
    {
        // Values are kept on the root, so every sub-application shares one map.
        if (_parent != null)
        {
            _parent.addValue(key, value);
            return;
        }

        if (_values == null)
        {
            _values = new HashMap<Object, Object>();
        }
        _values.put(key, value);
    }

    /**
     * Get Value associated with given key.
     */
    public Object getValue(Object key)
    {
        if (_parent != null)
        {
            return _parent.getValue(key);
        }
        // A null key returns null without a lookup.
        if (_values == null || key == null) return null;

        return _values.get(key);
    }

    /**
     * Is application closing.
     */
    public boolean isClosing()
    {
        return _closing;
    }

    /**
     * Is application waiting for closing.
     */
    public boolean isWaitingForClosing()
    {
        if (_closeTimer != null) return true;

        return false;
    }

    /**
     * Abort closing of application.
     */
    public void abortClosing()
    {
        if (_closeTimer == null) return;

        _environment.logTrace("BF AppEngine : aborting diferred closing " + this);
        _closeTimer.stop();
        _closeTimer = null;
    }

    /**
     * Save an extra info
     */
    public final boolean saveExtraInfo(LyExtraInfoInterface info)
    {
        return saveExtraInfo(info, null);
    }

    /**
     * Only when the behavior saves the info is it registered through putInfo, which throws if a
     * different info already holds the id.
     */
    public boolean saveExtraInfo(LyExtraInfoInterface info, LyXmlWriterInterface writer)
    {
        if (_behavior != null && _behavior.saveExtraInfo(this, info, writer))
        {
            putInfo((LyInfo) info);
            return true;
        }
        return false;
    }

    /** Load all the extra infos (preferences) */
    public LyInfoList<LyInfo> loadExtraInfos()
    {
        LyApplicationBehaviorInterface behavior = getApplicationBehavior();
        if (behavior != null)
        {
        	LyInfoList<LyInfo> preferenceList = behavior.loadPreferences(this);
        	LyInfoList<LyInfo> extraInfoList = behavior.loadExtraInfos(this);
        	LyInfoList<LyInfo> result = null;
        	if (preferenceList != null)
        		result = preferenceList;
         	if (extraInfoList != null)
        	{
        		if (result == null)
         			result = extraInfoList;
         		else
         			result.addList(extraInfoList);
        	}
            return result;
        }
        return null;
    }

    /** Load all the extra infos in the database for Edited Application. */
    public Vector<LyExtraInfoInterface> loadExtraInfosFromDB(String extraInfoId, String userId)
    {
        if (_behavior == null) return null;
        return _behavior.loadExtraInfosFromDB(this, extraInfoId, userId);
    }

    /**Delete an extra info in the database for Edited Application*/
    public boolean deleteExtraInfo(LyExtraInfoInterface info)
    {
        // The info is freed only after the behavior has deleted it.
        if (_behavior.deleteExtraInfo(this, info))
        {
            info.free();
            return true;
        }
        return false;
    }

    public Object getCurrentInstance(String name)
    {
        // Per-thread values live on the root, so a sub-application sees the same current session,
        // context and evaluator.
        if (_parent != null)
            return _parent.getCurrentInstance(name);

        if (_threadInstances == null) return null;
        return _threadInstances.getData(name);
    }

    public Object setCurrentInstance(String name, Object instance)
    {
        if (_parent != null)
            return _parent.setCurrentInstance(name, instance);

        // Null removes the entry; a first non-null value creates the per-thread store. The
        // previous value is returned either way.
        if (instance == null)
        {
            if (_threadInstances != null)
                return _threadInstances.removeData(name);
            else
                return null;
        }
        else if (_threadInstances == null)
        {
            _threadInstances = new LyThreadData<Object>();
        }
        return _threadInstances.putData(name, instance);
    }

    public LyEvaluator getCurrentEvaluator()
    {
        LyEvaluator evaluator = (LyEvaluator) getCurrentInstance(CURRENT_EVALUATOR);
        // With no evaluator set for the thread, the current session serves as the evaluator.
        return evaluator != null ? evaluator : getCurrentSession();
    }

    public LyEvaluator setCurrentEvaluator(LyEvaluator evaluator)
    {
        return (LyEvaluator) setCurrentInstance(CURRENT_EVALUATOR, evaluator);
    }

    /** Return true if application can be modified at the run-Time */
    public boolean isEdited()
    {
        return _edited;
    }
    
    /**
     * Session listeners are per instance and not forwarded, unlike most registrations.
     */
    public void addSessionListener(LySessionListenerInterface sessionListener)
    {
    	if (_sessionListeners == null)
    		_sessionListeners = new Vector<LySessionListenerInterface>(1);
    	_sessionListeners.add(sessionListener);
    }
    
    public void removeSessionListener(LySessionListenerInterface sessionListener)
    {
    	if (_sessionListeners != null)
     		_sessionListeners.remove(sessionListener);
    }
    
    protected void userLoggedIn(LyDataSession session, LyObject user)
    {
    	if (_sessionListeners != null)
    	{
    		// The count is read once, so listeners added during notification are skipped for this
    		// login.
    		for(int i=0, n=_sessionListeners.size(); i < n;)
    		{
    			LySessionListenerInterface listener = _sessionListeners.get(i);
    			listener.sessionLoggedIn(this, session, user);
    			i++;
    		}
    	}
    }
    
    public LySqlDataProvider getPrefDataProvider()
	{
		// The provider id comes from LY_PREFERENCES_LOCATION_ID; the lookup below returns null
		// when it is missing or blank.
		String providerId = getEnvironment().getResource("LY_PREFERENCES_LOCATION_ID");
		return getSQLDataProvider(providerId);
	}

    /**
     * Searches this instance's own array for an SQL provider owned by this application whose id
     * matches, or the first such provider when the id is "any"; blank ids return null.
     */
    public LySqlDataProvider getSQLDataProvider(String providerId)
	{
		LySqlDataProvider dataProvider = null;

		if (providerId == null || providerId.trim().length() == 0) return null;

		int n = getDataProviderCount();

		for (int i = 0; i < n ; i++)
		{
			LyDataProvider provider = getDataProvider(i);
			if (provider.getApplication() == this && (providerId.equals(provider.getId()) || providerId.equals("any")) && provider instanceof LySqlDataProvider)
			{
				dataProvider = (LySqlDataProvider) provider;
				break;
			}
		}

		return dataProvider;
	}
    
}
