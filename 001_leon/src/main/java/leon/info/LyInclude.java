package leon.info;

import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.misc.LyEnvironment;

/**
 * Inclusion of an other xml project into the current one.
 * The included xml file can define some infos, but they are owned by its own
 * application and not by the included one.
 * This object is able to load included files on demand and propagate
 * this order to other included files tags (chain reaction).
 * The getInfo called on an application will call the load of infos only
 * if a real access to infos contained in an extern file is performed.
 * <P>
 * For instance :
 * <PRE>
 *   &lt;include application="com.mycompany.extern1" load="true" file="extern1.xml"&gt;&lt;/include&gt;
 *   &lt;include application="com.mycompany.extern2" load="false" file="extern2.xml"&gt;&lt;/include&gt;
 * </PRE>
 * In this second version inclusion :
 * <PRE>
 *   &lt;include file="bundle.leon" /&gt;
 * </PRE>
 */

public class LyInclude extends LyInfo {
	
	private final static String W4_MODEL_ID = "w4Model";
	private final static String CMS_MODEL_ID = "cmsModel";
	
	public final static String W4_APPMODEL_APPLICATION_ID = "eu.w4.leon.appmodel.appdefault";
	public final static String CMS_APPMODEL_APPLICATION_ID = "eu.w4.cms.appmodel.appdefault";

    public final static String __VERSION =
        "$Id: LyInclude.java 41139 2012-10-11 09:50:31Z bangiole $";
    
    /**
     * Global switch for every include: while false, load() returns at once and included infos stay
     * unloaded.
     */
    public static boolean _allowLoad = true;
    
    protected String _applicationId;
    String _version;
    boolean _load;
    Object _rootElement;
    String _xmlFile;
    /**
     * Languages already loaded for this include, so each language is loaded at most once.
     */
    List<String> _loadedLanguage = new ArrayList<String>();
    
    // Special constructor to allow inheritance
    protected LyInclude() {
    }
    
    public LyInclude(
        String id,
        String applicationId,
        String file,
        String version,
        boolean loadedOnStart
    ) {
        // The include starts unloaded. With no id the default is "_Include" followed by the
        // application id, for example "_Includecom.app.x"; a null application id yields
        // "_Includenull".
        super(
            (id == null)
              ? "_Include" + applicationId
              : id,
        	false
        );
        if (applicationId != null)
            _applicationId = applicationId.intern();
        else
        	_applicationId = null;
        setFile(file);
        setXmlFile(file);
        setVersion(version);
        setLoadedOnStart(loadedOnStart);
        
        LyApplication application = null;
        if (applicationId != null)
        	application = LyApplication.getApplication(applicationId);
        // If the target application is already registered, the include counts as loaded and
        // registers itself there unless that id is already taken.
        if (application != null) {
        	// if the application is already loaded, we copy the info
        	_loaded = true;
        	_application = application;
        	if (_application.getInfo(_id) == null)
        		_application.putInfo(this);
        }
        _rootElement = null;
    }
    
    public LyInclude(
        String applicationId,
        String file,
        String version,
        boolean loadedOnStart
    ) {
        this(null, applicationId, file, version, loadedOnStart);
    }

    @Override
    public void setApplication(LyApplication application) {
    	// The first application set is kept. An include flagged for loading on start loads as soon
    	// as it gets one.
    	if (_application == null)
    		super.setApplication(application);
    	if (_load)
    		load(this);
    }
    
    public final String getApplicationId() {
        return _applicationId;
    }
    
    public void setXmlFile(String xmlFile) {
    	_xmlFile = xmlFile;
    }

    /** Try using getFile instead */
    public final String getXmlFile() {
        return _xmlFile;
    }
    
    public String getVersion() {
        return _version;
    }

    public boolean isLoadedOnStart() {
        return _load;
    }

    public Object getRootElement() {
        return _rootElement;
    }

    protected void setVersion(String version) {
        _version = version;
    }

    protected void setLoadedOnStart(boolean loadedOnStart) {
        _load = loadedOnStart;
    }

    protected void setApplicationId(String applicationId) {
        _applicationId = applicationId;
    }
    
    String computeDefaultLocationId() {
    	return LyApplication.buildDefaultLocationId(getApplicationId());
    }

    // loads the included file (ini, xml or compiled meta-model) on demand
    void load(LyInfo info) {
    	// info is the info whose access triggered the load; when it is the include itself,
    	// messages use the application id.
    	if (_loaded)
    		return;
    	if (!_allowLoad)
    		return;
    	String infoId = (info == this)?getApplicationId():info.getId();
        if (_file.endsWith(".ini")) {
            // Marked loaded before the nested application is built, so a re-entrant call during
            // construction returns at once.
            _loaded = true;
            LyApplication iniApplication = new LyApplication(_application, getApplicationId(), _file, null, null);
            if ( !iniApplication.isValid() )
                throw new IllegalStateException("BF AppEngine : included application "+getApplicationId()+" not valid");
            // The requested info must have been defined by the included file; otherwise loading
            // fails.
            if ( !info.isLoaded())
    			throw new IllegalStateException("BF AppEngine : info with "+infoId+" was not found in the specified XML file "+_file);
            _rootElement = iniApplication.getProject();
            ((LyProject)_rootElement)._parent = this;
            checkInfos();
            return;
        }
        LyEnvironment environment = _application.getEnvironment();
        String defaultLocationId = _application.getDefaultLocationId();
        try {
        	// The include's default location id applies only while loading; the finally block
        	// restores the caller's value, even on an exception.
        	_application.setDefaultLocationId(computeDefaultLocationId());
	        if (_applicationId != null) {
	        	// w4Model and cmsModel are mapped to their default application bundles
	        	if (W4_MODEL_ID.equalsIgnoreCase(_applicationId))
	        		environment.load(W4_APPMODEL_APPLICATION_ID, null, false);
	        	else if (CMS_MODEL_ID.equalsIgnoreCase(_applicationId))
	        		environment.load(CMS_APPMODEL_APPLICATION_ID, null, false);
	        	else
	        		environment.load(_applicationId, null, false);
	        }
	        // Set before parsing for the same re-entrancy reason as in the .ini branch.
	        _loaded = true;
	        if (environment.getLanguage() != null)
	        	_loadedLanguage.add(environment.getLanguage());
	        if (_file.endsWith(".xml")) {
		        environment.logInfo(
		            "Loading XML meta-model : "
		              + _file
		              + " when accessing object info "
		              + infoId
		        );
	            LyInfoParser parser = new LyInfoParser(_application, _file);
	            _rootElement = parser.getRootElement();
	            if (_rootElement instanceof LyTag)
					((LyTag)_rootElement)._parent = this;
	        } else {
		        environment.logInfo(
		            "Loading compiled meta-model : "
		              + _file
		              + " when accessing object info "
		              + infoId
		        );
		        // Here _file is a class name. Failures are only logged, which leaves _rootElement
		        // null, and the root-element check below then throws.
		        try {
	                Class<?> infoClass =  _application.loadClass(_file);
	                LyMetaModel metaModel = (LyMetaModel) infoClass.newInstance();
	                metaModel.load(_application);
	                _rootElement = metaModel.getRootElement();
                   ((LyObjectInfo)_rootElement)._parent = this;
                   _loaded = true;
		        } catch (Exception e) {
		            environment.logError("Error loading class " + _file);
                 environment.writeException(e);
		        }
	        }
	        if (_rootElement instanceof LyClassInfo) {
	            // An edited application only keeps the root element; classes and projects are
	            // loaded into it only when it is not edited.
	            if (!_application.isEdited()) {
	                LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
	                classes.addInfo((LyClassInfo)_rootElement);
	                _application.loadClasses(classes);
                }
            } else {
                if (_rootElement instanceof LyProject) {
                    LyProject project = (LyProject)_rootElement;
                    // When a version is required, the project must declare exactly that version; a
                    // missing version also fails.
                    if (_version != null) {
                        String pversion = project.getVersion();
                        if ( (pversion == null) || !_version.equals(pversion) )
                            throw new IllegalStateException("BF AppEngine : invalid version for project " + project.getId() + " (found " + pversion + ", waiting for " + _version + ")");
                    }
                    if (!_application.isEdited())
                    	_application.loadProject(project);
                } else
                    throw new IllegalStateException("BF AppEngine : invalid extern file " + _file + ", it should contain a project or a class info as root element");
            }
            if ( !info.isLoaded())
    			throw new IllegalStateException("BF AppEngine : info with "+infoId+" was not found in the specified XML file "+_file);
            checkInfos();
        } finally {
        	// restore default location id
        	_application.setDefaultLocationId(defaultLocationId);
        }
    }
    
    /**
     * After a load, warns about every info declared under this include that the file did not
     * define.
     */
    protected void checkInfos() {
	    if (!isLoaded())
	    	return;
        LyInfoList<LyInfo> infos = _application.getInfoList((Class)null);
        int n = (infos == null) ? 0 : infos.getSize();
        for (int i=0;i<n;i++) {
            LyInfo info = infos.getInfo(i);
            if (info.getParent() == this){
               if (!info.isLoaded()) {
            	   LyEnvironment environment = getEnvironment();
                   environment.logWarning(
                       "BF AppEngine : info with "
                         + info.getId()
                         + " was not found in the specified XML file "
                         + _file
                   );
               }
            }
        }
    }

    /**
     * Does nothing without a current language or when that language was already loaded for this
     * include in its application's environment (another one, as the studio's labels writer makes,
     * has bundles of its own).
     */
    public void loadExtraLanguage(LyEnvironment environment) {
    	if (environment.getLanguage() == null)
    		return;
    	if (_loadedLanguage.contains(environment.getLanguage()) && environment == _application.getEnvironment())
    		return;
        if (_applicationId != null) {
        	// w4Model and cmsModel are mapped to their default application bundles
        	if (W4_MODEL_ID.equalsIgnoreCase(_applicationId))
        		environment.loadInParentBundles(W4_APPMODEL_APPLICATION_ID, null);
        	else if (CMS_MODEL_ID.equalsIgnoreCase(_applicationId))
        		environment.loadInParentBundles(CMS_APPMODEL_APPLICATION_ID, null);
        	else
        		environment.loadInParentBundles(_applicationId, null);
        }
        if (environment == _application.getEnvironment())
        	_loadedLanguage.add(environment.getLanguage());
    }

}
