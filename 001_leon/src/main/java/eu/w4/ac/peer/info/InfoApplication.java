/*
 * Tracks unsaved changes for a project through four flags, registers the first initialized
 * instance as a process-wide singleton until that same instance closes, and builds the data
 * providers behind its info spaces. A project must be assigned with setProject before start, which
 * creates behavior, loads the project and only then marks the application valid. The parent
 * connection must be set before any modified flag is raised to true or the class loader is reset,
 * since both dereference it.
 */
package eu.w4.ac.peer.info;

import java.lang.reflect.Method;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.peer.LyDataProviderFactory;
import leon.peer.LyPeerDataProvider;
import leon.peer.extend.LyExtendDataProvider;
import leon.peer.info.LyInfoProvider;
import leon.peer.local.LyLocalDataProvider;
import leon.peer.union.LyUnionDataProvider;

public class InfoApplication extends LyApplication {
	
	/**
	 * Set by the first instance whose init runs, and cleared by close only when that same instance
	 * closes, so later instances never replace it while it is open.
	 */
	protected static InfoApplication _infoApplication = null;
	protected InfoConnection _parentConnection;
	public boolean _infoModified;
	public boolean _propertiesModified;
	public boolean _temporary;
	public boolean _envModified;
	
	public static final InfoApplication getInfoApplication() {
		return _infoApplication;
	}
	
	/**
	 * Constructor of InfoApplication.
	 * @param id
	 */
	public InfoApplication(String id) {
		super(id);
	}
	
	/**
	 * Constructor of InfoApplication
	 * @param parentApplication
	 * @param id
	 */
	public InfoApplication(InfoApplication parentApplication, String id) {
		super(parentApplication, id);
	}
	
	/**
	 * [cmd] impl
	 */
	@Override
	protected void init() {
		super.init();
		_infoModified = false;
		_propertiesModified = false;
		_envModified = false;
		_edited = true;
		_temporary = false;
		
		if(_infoApplication == null) {
			_infoApplication = this;
		}
	}
	
	@Override
	protected synchronized void close(LyApplication parent) {
		super.close(parent);
		if(_infoApplication == this) {
			_infoApplication = null;
		}
	}
	
	public final InfoConnection getParentConnection() {
		return _parentConnection;
	}
	public final void setParentConnection(InfoConnection parentConnection) {
		_parentConnection = parentConnection;
	}
	
	/**
	 * [cmd] impl
	 */
	public void setProject(LyProject project) {
		// Assigning a project clears every flag, temporary included, so a newly set project starts
		// unmodified; unlike the setters below, this does not notify the data composer.
		_project = project;
		_infoModified = false;
		_propertiesModified = false;
		_envModified = false;
		_temporary = false;
	}
	
	public boolean isModified() {
		// When this application's own environment enables DATA_COMPOSER, the flags are ignored and
		// false is returned.
		if(getEnvironment().testEnv("DATA_COMPOSER") == true) {
			return false;
		}
		// Any one of the four flags is enough, so a temporary project counts as modified even with
		// no edits.
		if((_infoModified == true) ||
		   (_propertiesModified == true) ||
		   (_envModified == true) ||
		   (_temporary == true)) {
			return true;
		} else {
			return false;
		}
	}
	public void setInfoModified(boolean modified) {
		_infoModified = modified;
		// Only raising a flag notifies; clearing it to false never does.
		if(modified == true) {
			setDataComposerModified();
		}
	}
	public void setPropertiesModified(boolean modified) {
		_propertiesModified = modified;
		if(modified == true) {
			setDataComposerModified();
		}
	}
	public void setEnvModified(boolean modified) {
		_envModified = modified;
		if(modified == true) {
			setDataComposerModified();
		}
	}
	protected void setDataComposerModified() {
		// A null parent connection throws a NullPointerException here; a null studio application
		// or environment just skips the notification.
		LyApplication studio = _parentConnection.getApplication();
		LyEnvironment env = studio != null ? studio.getEnvironment() : null;
		if(env != null) {
			if(env.testEnv("DATA_COMPOSER") == true) {
				try {
					// The core class and its getter name come from environment settings; the
					// getter is invoked with a null target, so it must be static and take no
					// arguments, and the returned object must have a public no-argument
					// setApplicationChanged.
					String leonCoreClassName = env.getEnv("DATA_COMPOSER_LEON_CORE_CLASS");
					String getNotifierMethodName = env.getEnv("DATA_COMPOSER_GET_NOTIFIER_METHOD");
		    		Class<?> coreClass = Class.forName(leonCoreClassName);
					Method getNotifierMethod = coreClass.getMethod(getNotifierMethodName);
					Object notifier = getNotifierMethod.invoke(null);
					Class<?> notifierClass = notifier.getClass();
					Method notifyChangedMethod = notifierClass.getMethod("setApplicationChanged");
					notifyChangedMethod.invoke(notifier);
				} catch(Exception e) {
					// Any reflection failure, including a missing setting or a null notifier, is
					// written to the environment instead of propagating, so the flag setter still
					// completes.
					env.writeException(e);
				}
			}
		}
	}
	
	public void setTemporary(boolean temporary) {
		_temporary = temporary;
	}
	public boolean isTemporary() {
		return _temporary;
	}
	
	/**
	 * [cmd] impl
	 */
	public synchronized void start() {
		
		// Without a project, start returns silently and the application stays invalid.
		if(_project == null) {
			return;
		}
		try {
			// create behavior
			createBehavior();
			
			// load LyProject using setProject() before start
			loadProject(_project);
			
			// activate
			_valid = true;
			
		} catch(Throwable e) {
			// Any Throwable, errors included, is rethrown as IllegalStateException carrying only
			// the original message, and _valid stays unchanged.
			throw new IllegalStateException("BF AppEngine : "
					+"Application can't start, "+e.getMessage());
		}
	}
	
	/**
	 * [cmd] override : use InfoProvider
	 */
	@Override
	protected boolean createProviders(LyProject project) {
		// Only a root application allocates the four shared providers; each is created once and
		// reused on later calls, and only the local one is registered through addDataProvider
		// here.
		if(_parent == null) {
			// allocate InfoProvider as provider of Info InfoSpace
			if(_infoProvider == null) {
				_infoProvider = new LyInfoProvider(this, new LyLocation(LyLocation.ID_L_INFO, null));
			}
			
			// allocate UnionProvider as provider of Union InfoSpace
			if(_unionProvider == null) {
				_unionProvider = new LyUnionDataProvider(this, new LyLocation(LyLocation.ID_L_UNION, null));
			}
			
			// allocate ExtendProvider as provider of Extend InfoSpace
			if(_extendProvider == null) {
				_extendProvider = new LyExtendDataProvider(this, new LyLocation(LyLocation.ID_L_EXTEND, null));
			}
			
			// allocate LocalDataProvider as provider of local in-memory InfoSpace
			if(_localProvider == null) {
				_localProvider = new LyLocalDataProvider(this, new LyLocation("_local", null));
				addDataProvider(_localProvider);
			}
		}
		
		// create default DataProvider
		String defaultLocationId = getDefaultLocationId();
		LyApplication rootApplication = getRootApplication();
		// The default location gets a file provider based on LY_DATA_DIR only when no info exists
		// under its id; every provider is built against the root application.
		if(getInfo(defaultLocationId) == null) {
			LyLocation location = new LyFileLocation(defaultLocationId, "LY_DATA_DIR", LyFileLocation.Type.INFO, null, null);
			location.setApplication(rootApplication);
			LyDataProvider provider = LyDataProviderFactory.getProvider(rootApplication, location);
			addDataProvider(provider);
		}
		
		// create DataProvider
		LyInfoList<LyLocation> locations = getInfoList(LyLocation.class);
		for(int i = 0, n = locations.getSize(); i < n; i++) {
			LyLocation location = locations.getInfo(i);
			// The default id is skipped even when info already existed for it, so this loop never
			// registers a second provider for it.
			if(location.getId().equals(defaultLocationId) == false) {
				LyDataProvider provider = LyDataProviderFactory.getProvider(rootApplication, location);
				addDataProvider(provider);
			}
		}
		
		return true;
	}
	
	/**
	 * [cmd] additional
	 * @param project
	 */
	public void loadPeerClasses(LyProject project) {
		// create DataProvider if not exist
		createProviders(project);
		
		LyInfoList<LyClassInfo> classes = project.getLoadedClasses();
		// Virtual classes are filtered out, so only real classes reach validateClasses.
		LyInfoList<LyClassInfo> realClasses = new LyInfoList<LyClassInfo>();
		for(int i = 0, nc = classes.getSize(); i < nc; i++) {
			LyClassInfo classInfo = classes.getInfo(i);
			// Do not load\recompile virtual class
			if(classInfo.isVirtual() == false) {
				realClasses.addInfo(classInfo);
			}
		}
		
		// LyClassInfo <=> class
		validateClasses(realClasses);
	}
	
	/**
	 * [cmd] additional
	 * @param classInfos
	 */
	@Override
	protected void createDaemons(LyInfoList<LyClassInfo> classInfos) {
		// do nothing
	}
	
	public final void resetClassLoader() {
		_parentConnection.resetAppClassLoader();
	}
	
	/**
	 * [cmd] additional
	 * @param project
	 */
	public void unloadPeerClass(LyProject project) {
		
		// create DataProvider if not exist
		createProviders(project);
		
		// reset Peerclasses for each Provider
		for(int i = 0, n = _providers.length; i < n; i++) {
			// Providers of other types are left untouched; only peer providers drop their peer
			// classes.
			if(_providers[i] instanceof LyPeerDataProvider) {
				((LyPeerDataProvider)_providers[i]).resetPeerClasses();
			}
		}
	}
	
	/**
	 * [cmd] additional
	 */
	public void removeAllDataSource() {
		// Replaces the map with a new empty one rather than clearing it, so any code still holding
		// the old map keeps its entries.
		_dataSources = new Hashtable<>();
	}
}
