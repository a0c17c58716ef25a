package leon.info;

import java.util.Vector;

import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.location.LyLocation;
import leon.info.misc.LyJavaName;
import leon.info.model.LyModel;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;

/**
 *	Top most information class of a set of LyClassInfos, LyFilters, LyActions, LySorts it's a description of a data model
 *  Also contains LyLocations and LyNotifiers extensions to the core layer
 *  Represents the top level data model contained in an LyApplication
 */
public final class LyProject extends LyObjectInfo {
    /**
     * Returns the version of Leon.
     */
    public static final String	__VERSION = "$Id: LyProject.java 34882 2012-03-20 16:51:09Z devuser1 $";

    String			_version;
    LyInfoList<LyInfo>		_contents;
    LyAction			_rootAction;
    LyJavaName			_applicationBehavior;
    LyJavaName			_sessionBehavior;
    Vector<LyModel>		_models;

    /**
     * The contents list is created empty here, so content accessors work before any template is
     * applied. _models stays null until the first addModel.
     */
    @Override
    protected void init() {
        super.init();
        _version = null;
        _contents = new LyInfoList<LyInfo>(false);
        _rootAction = null;
        _models = null;
    }

    @Override
    void initFromTemplate() {
        // Returns early when any of the low four bits of _initParts is set, or when there is no
        // template. Otherwise the superclass copies its share first.
        if ((_initParts&0xf) > 0) {
            return;
        }
        if (_template == null) {
            return;
        }

        super.initFromTemplate();

        LyProject template = (LyProject) _template;

        // A behavior already set on this project takes precedence. Only a missing one is taken
        // from the template.
        if (_applicationBehavior == null) {
            _applicationBehavior = template._applicationBehavior;
        }
        if (_sessionBehavior == null) {
            _sessionBehavior = template._sessionBehavior;
        }
        // Any contents this project already held are replaced by a list built from the template's
        // contents, not merged with them.
        if (template._contents != null) {
            _contents = new LyInfoList<LyInfo>(template._contents);
        }
        // Unlike the behaviors, the root action always comes from the template, even if one was
        // set before.
        _rootAction = template._rootAction;
    }

    /**
     * Creates an LyProject to be built in a second pass
     *	@param id identifier of the project
     */
    LyProject(String id) {
        // The project is built in a second pass, so fields keep their init values until the
        // construction methods fill them.
        super(id);
    }

    /**
     * Creates and manages an LyProject description of an application data model 
     *	@param id identifier of the project
     *	@param template parent project
     *	@param version version of the project
     *	@param applicationBehaviorClassName the name of the class implementing the behavior of the application
     *	@param sessionBehaviorClassName the name of the class implementing the behavior of the session
     */
    LyProject(String id, LyProject template, String version, String applicationBehaviorClassName,
              String sessionBehaviorClassName) {
        super(id, template);

        _version = version;
        // A null class name leaves the matching behavior null.
        setApplicationBehaviorClassName(applicationBehaviorClassName);
        setSessionBehaviorClassName(sessionBehaviorClassName);
    }

    @Override
    protected LyTag[] getExtraTags() {
        // The array always has two entries, and either may be null when no behavior name was
        // given.
        return new LyTag[] {
            _applicationBehavior,
            _sessionBehavior };
    }

    /**
     *	Internal use : check the contience of the project
     *	@param parent parent object tree element of the project or null if root project
     */
    @Override
    public void check(LyObjectInfo parent) {
        check(parent, PART_ALL);
    }

    /**
     *	locks the description of the project
     *  internal use only
     */
    @Override
    public void lock() {
        super.lock();
        // The shared contents list is locked along with the project. Models and the root action
        // are not touched here.
        _contents.lock();
    }

    /**
     *	Returns the name of the class implementing the behavior of the application 
     *	@return name of the Behavior class
     */
    public final String getApplicationBehaviorClassName() {
        // Null when no application behavior name was configured.
        return _applicationBehavior == null ? null : _applicationBehavior.getJavaName();
    }

    /**
     *	Returns the class implementing the behavior of the application
     *	@return class of the Behavior
     */
    public Class<?> getApplicationBehaviorClass() {
        /* return null if edition mode is set */
        if (_applicationBehavior == null || _application.isEdited()) {
            return null;
        }

        // A name that cannot be resolved to a class is logged as an error on every call. Null is
        // returned, just as in edit mode, so callers must handle null.
        Class<?> applicationBehaviorClass = _applicationBehavior.getJavaClass();

        if (applicationBehaviorClass != null) {
            return applicationBehaviorClass;
        }

        LyEnvironment	environment = getEnvironment();

        environment.logError("BF AppEngine : unknown application behavior class " + _applicationBehavior +
                         " on project " + _id);

        return null;
    }

    /**
     *	Returns the name of the class implementing the behavior of the session
     *	@return name of the Behavior class
     */
    public final String getSessionBehaviorClassName() {
        // Null when no session behavior name was configured.
        return _sessionBehavior == null ? null : _sessionBehavior.getJavaName();
    }

    /**
     *	Returns the class implementing the behavior of the session
     *	@return class of the Behavior
     */
    public Class<?> getSessionBehaviorClass() {
        /* return null if edition mode is set */
        if (_sessionBehavior == null || _application.isEdited()) {
            return null;
        }

        // Same rule as the application behavior: an unresolved name is logged on every call and
        // yields null.
        Class<?> sessionBehaviorClass = _sessionBehavior.getJavaClass();

        if (sessionBehaviorClass != null) {
            return sessionBehaviorClass;
        }

        LyEnvironment	environment = getEnvironment();

        environment.logError("BF AppEngine : unknown session behavior class " + _sessionBehavior +
                         " on project " + _id);

        return null;
    }

    /**
     *	Returns the version of the project
     *	@return version of the project
     */
    public String getVersion() {
        return _version;
    }

    /**
     *	Returns a sub-project of the project
     *	@param index index of the sub-project
     *	@return nested sub-project
     */
    public LyProject getProject(int index) {
        // The index counts only the direct sub-projects. Nested projects are not reached by index.
        LyInfoList<LyProject>	projects = getProjects();

        return projects.getInfo(index);
    }

    /**
     *	Returns the number of sub-project of the project
     *	@return number of sub-project
     */
    public int getProjectCount() {
        return getInfoCount(LyProject.class);
    }

    /**
     *	Returns sub-projects of the project
     *	@return sub-projects of the project
     */
    public LyInfoList<LyProject> getProjects() {
        return getInfos(LyProject.class);
    }

    /**
     *	Returns the specified sub-project of the project
     *	@param projectId name of the sub-project
     *	@return sub-project of the project with the specified name
     */
    public LyProject getProject(String projectId) {
        // Depth-first search. This project is tested first, then each sub-project recursively in
        // list order, and the first match wins. Returns null for a null id or when nothing
        // matches.
        if (projectId == null) {
            return null;
        }
        if (projectId.equals(getId())) {
            return this;
        }

        LyInfoList<LyProject>	projects = getProjects();
        LyProject	subProject, resultProject;
        int		i, np;

        for (np=projects.getSize(),i=0; i<np; i++) {
            subProject = projects.getInfo(i);
            resultProject = subProject.getProject(projectId);
            if (resultProject != null) {
                return resultProject;
            }
        }

        return null;
    }

    /**
     *	Returns the specified LyClassInfo description object.
     *	@param index index of the description
     *	@return nested LyClassInfo specified by index
     */
    public LyClassInfo getClassInfo(int index) {
        LyInfoList<LyClassInfo>	classes = getClasses();

        return classes.getInfo(index);
    }

    /**
     *	Returns the number of LyClassInfo objects in the project
     *	@return number of LyClassInfo objects
     */
    public int getClassInfoCount() {
        return getInfoCount(LyClassInfo.class);
    }

    /**
     *	Returns the LyClassInfo objects in the project
     *	@return LyClassInfo objects
     */
    public LyInfoList<LyClassInfo> getClasses() {
        return getInfos(LyClassInfo.class);
    }

    /**
     * Returns all classes that have been loaded : the main classes plus all filled in fields
     * @return collection of loaded LyClassInfo objects
     */
    public LyInfoList<LyClassInfo> getLoadedClasses() {
        // The result starts with each loaded top-level class followed by the classes owned beneath
        // its loaded fields. Then come classes owned by loaded project-level fields, then the
        // result of each loaded sub-project. An unloaded class, field or sub-project is skipped
        // along with everything under it.
        LyInfoList<LyClassInfo>	loadedClasses = new LyInfoList<LyClassInfo>(false);
        LyInfoList<LyClassInfo>	classes = getClasses();
        LyClassInfo		classInfo;
        LyInfoList<LyClassInfo>	subClasses;
        int			i, nc;

        for (nc=classes.getSize(),i=0; i<nc; i++) {
            classInfo = classes.getInfo(i);
            if (classInfo.isLoaded()) {
                loadedClasses.addInfo(classInfo);
                loadedClasses.addList(getSubClasses(classInfo));
            }
        }

        LyInfoList<LyFieldInfo>	fields = getFields();
        LyFieldInfo		fieldInfo;
        int			nf;

        // getFieldInfoCount filters the contents by the same class as getFields, so the count
        // matches the list size.
        nf = getFieldInfoCount();
        for (i=0; i<nf; i++) {
            fieldInfo = fields.getInfo(i);
            if (fieldInfo.isLoaded()) {
                loadedClasses.addList(getSubClasses(fieldInfo));
            }
        }

        LyInfoList<LyProject>	projects = getProjects();
        LyProject		subProject;
        int			np;

        // With no sub-projects the result is already complete.
        if ((np=projects.getSize()) == 0) {
            return loadedClasses;
        }
        for (i=0; i<np; i++) {
            subProject = projects.getInfo(i);
            if (subProject.isLoaded()) {
                subClasses = subProject.getLoadedClasses();
                loadedClasses.addList(subClasses);
            }
        }

        return loadedClasses;
    }

    /**
     * Returns null, not an empty list, when no loaded field contributes a class. The first
     * non-null list from a field becomes the accumulator for the later ones.
     */
    LyInfoList<LyClassInfo> getSubClasses(LyClassInfo classInfo) {
        LyInfoList<LyClassInfo>	subClasses = null;
        LyFieldInfo		fieldInfo;
        int			j, nf;

        for (nf=classInfo.getFieldInfoCount(),j=0; j<nf; j++) {
            fieldInfo = classInfo.getFieldInfo(j);
            if (fieldInfo.isLoaded()) {
                if (subClasses == null) {
                    subClasses = getSubClasses(fieldInfo);
                } else {
                    subClasses.addList(getSubClasses(fieldInfo));
                }
            }
        }

        return subClasses;
    }

    /**
     * A class is collected only when its parent is this very field (identity comparison), so
     * classes that the field merely references are left out. Field kinds other than relation and
     * array yield null.
     */
    LyInfoList<LyClassInfo> getSubClasses(LyFieldInfo fieldInfo) {
        LyInfoList<LyClassInfo>	subClasses = null;

        if (fieldInfo instanceof LyRelationFieldInfo) {
            // Only the first class of the relation, at index 0, is examined.
            LyClassInfo relationClassInfo = ((LyRelationFieldInfo) fieldInfo).getClassInfo(0);

            if (relationClassInfo.getParent() == fieldInfo) {
                subClasses = new LyInfoList<LyClassInfo>();
                subClasses.addInfo(relationClassInfo);
                subClasses.addList(getSubClasses(relationClassInfo));
            } else {
                // When the relation target is not owned by the field, a join daemon's join class
                // may be owned instead.
                LyInfoDaemon daemon = ((LyRelationFieldInfo) fieldInfo).getDaemon();

                if (daemon instanceof LyJoinDaemon) {
                    relationClassInfo = ((LyJoinDaemon) daemon).getJoinClass();
                    // The join class may be null.
                    if (relationClassInfo != null && relationClassInfo.getParent() == fieldInfo) {
                        subClasses = new LyInfoList<LyClassInfo>();
                        subClasses.addInfo(relationClassInfo);
                        subClasses.addList(getSubClasses(relationClassInfo));
                    }
                }
            }
        } else if (fieldInfo instanceof LyArrayFieldInfo) {
            LyArrayDaemon daemon = ((LyArrayFieldInfo) fieldInfo).getDaemon();

            if (daemon != null) {
                // Classes owned by the array field are taken only when the array has a daemon.
                LyClassInfo arrayClassInfo = daemon.getArrayClassInfo();

                if (arrayClassInfo.getParent() == fieldInfo) {
                    subClasses = new LyInfoList<LyClassInfo>();
                    subClasses.addInfo(arrayClassInfo);
                    subClasses.addList(getSubClasses(arrayClassInfo));
                }
            }
            // The nested field is searched whether or not the daemon exists or owns its class. In
            // that case the nested results alone make up the list.
            LyFieldInfo arrayFieldInfo = ((LyArrayFieldInfo) fieldInfo).getFieldInfo();
            LyInfoList<LyClassInfo> subSubClasses = getSubClasses(arrayFieldInfo);

            if (subSubClasses != null) {
                // The list is created only when there is something to add, which keeps null
                // meaning "nothing found".
                if (subClasses == null) {
                    subClasses = new LyInfoList<LyClassInfo>();
                }
                subClasses.addList(subSubClasses);
            }
        }

        return subClasses;
    }

    /**
     *	Returns the specified LyAction description object.
     *	@param index index of the description
     *	@return nested LyAction specified by index
     */
    public LyAction getAction(int index) {
        LyInfoList<LyAction>	actions = getActions();

        return actions.getInfo(index);
    }

    /**
     *	Returns the number of LyAction objects in the parent object
     *	@return number of LyAction objects
     */
    public int getActionCount() {
        return getInfoCount(LyAction.class);
    }

    /**
     *	Returns the LyAction objects in the parent object
     *	@return LyAction objects
     */
    public LyInfoList<LyAction> getActions() {
        return getInfos(LyAction.class);
    }

    /**
     *	Returns the specified LyFieldInfo description object.
     *	@param index index of the description
     *	@return nested LyFieldInfo specified by index
     */
    public LyFieldInfo getFieldInfo(int index) {
        LyInfoList<LyFieldInfo>	fields = getFields();

        return fields.getInfo(index);
    }

    /**
     *	Returns the number of LyFieldInfo objects in the parent object
     *	@return number of LyFieldInfo objects
     */
    public int getFieldInfoCount() {
        return getInfoCount(LyFieldInfo.class);
    }

    /**
     *	Returns the LyFieldInfo objects in the parent object
     *	@return LyFieldInfo objects
     */
    public LyInfoList<LyFieldInfo> getFields() {
        return getInfos(LyFieldInfo.class);
    }

    /**
     *	Returns the specified LyFilter description object.
     *	@param index index of the description
     *	@return nested LyFilter specified by index
     */
    public LyFilter getFilter(int index) {
        LyInfoList<LyFilter>	filters = getFilters();

        return filters.getInfo(index);
    }

    /**
     *	Returns the number of LyFilter objects in the parent object
     *	@return number of LyFilter objects
     */
    public int getFilterCount() {
        return getInfoCount(LyFilter.class);
    }

    /**
     *	Returns the LyFilter objects in the parent object
     *	@return LyFilter objects
     */
    public LyInfoList<LyFilter> getFilters() {
        return getInfos(LyFilter.class);
    }

    /**
     *	Returns the specified LySort description object.
     *	@param index index of the description
     *	@return nested LySort specified by index
     */
    public LySort getSort(int index) {
        LyInfoList<LySort>	sorts = getSorts();

        return sorts.getInfo(index);
    }

    /**
     *	Returns the number of LySort objects in the parent object
     *	@return number of LySort objects
     */
    public int getSortCount()  {
        return getInfoCount(LySort.class);
    }

    /**
     *	Returns the LySort objects in the parent object
     *	@return LySort objects
     */
    public LyInfoList<LySort> getSorts() {
        return getInfos(LySort.class);
    }

    /**
     *	Returns the specified LyLocation description object.
     *	@param index index of the description
     *	@return nested LyLocation specified by index
     */
    public LyLocation getLocation(int index) {
        LyInfoList<LyLocation>	locations = getLocations();

        return locations.getInfo(index);
    }

    /**
     *	Returns the number of LyLocation objects in the parent object
     *	@return number of LyLocation objects
     */
    public int getLocationCount()  {
        return getInfoCount(LyLocation.class);
    }

    /**
     *	Returns the LyLocation objects in the parent object
     *	@return LyLocation objects
     */
    public LyInfoList<LyLocation> getLocations() {
        return getInfos(LyLocation.class);
    }

    /**
     *	Returns the specified LyNotifier description object.
     *	@param index index of the description
     *	@return nested LyNotifier specified by index
     */
    public LyNotifier getNotifier(int index) {
        LyInfoList<LyNotifier>	notifiers = getNotifiers();

        return notifiers.getInfo(index);
    }

    /**
     *	Returns the number of LyNotifier objects in the parent object
     *	@return number of LyNotifier objects
     */
    public int getNotifierCount()  {
        return getInfoCount(LyNotifier.class);
    }

    /**
     *	Returns the LyNotifier objects in the parent object
     *	@return LyNotifier objects
     */
    public LyInfoList<LyNotifier> getNotifiers()  {
        return getInfos(LyNotifier.class);
    }

    /**
     *	Returns the objects in the parent object
     *	@return objects
     */
    public LyInfoList<LyInfo> getInfos() {
        return _contents;
    }

    /**
     *	Returns the specified object description.
     *	@param index index of the description
     *	@return nested LyInfo specified by index
     */
    public LyInfo getInfo(int index) {
        return _contents.getInfo(index);
    }

    /**
     *	Returns the number of object in the parent object
     *	@return number of object
     */
    public int getInfoCount() {
        return _contents.getSize();
    }

    /**
     *	Tells if the parent object contains a specified object
     *	@param info object to test
     *	@return true if the parent object contains the object
     */
    public boolean hasInfo(LyInfo info) {
        return _contents.contains(info);
    }

    /**
     * Returns the infos of the given class.
     * @param infoClass class of the infos to return
     */
    public <T extends LyInfo>
	LyInfoList<T> getInfos(Class<T> infoClass) {
        return _contents.getInfos(infoClass);
    }

    /**
     * Returns the number of infos of the given class.
     * @param infoClass class of the infos to return
     */
    public int getInfoCount(Class<? extends LyInfo> infoClass) {
        LyInfoList<? extends LyInfo> list = getInfos(infoClass);
        // A null list from the contents is counted as zero.
        return (list == null) ? 0 : list.getSize();
    }

    /**
     *	Returns the root action
     *	@return root action
     */
    public LyAction getRootAction() {
        return _rootAction;
    }

    /**
     *	Tells whether the project is the root of its file (no parent project)
     *	@return true for a root project
     */
    public boolean isRootProject() {
        return getRootProject() == this;
    }

    /**
     *	The setter of isRootProject (the studio sets it): whether a project is a root follows its parent (the
     *	studio sets that parent next), so there is nothing to keep here.
     *	@param rootProject ignored
     */
    public void setRootProject(boolean rootProject) {
    }

    /**
     *	Returns the LyModel described by the type contained in the project
     *	@param type type of model
     *	@return LyModel if any
     */
    public LyModel getModel(String type) {
        // Linear scan that returns the first model whose type equals the argument. Null when no
        // type is given or no model was ever added.
        if (type == null || _models == null) {
            return null;
        }

        LyModel		model;
        int		i, n;

        for (n=_models.size(),i=0; i<n; i++) {
            model = _models.elementAt(i);
            if (type.equals(model.getType())) {
                return model;
            }
        }
        return null;
    }

    /**
     *	Returns the number of LyModel in the parent object
     *	@return number of LyModel objects
     */
    public int getModelsCount() {
        // Zero when _models was never created.
        return _models == null ? 0 : _models.size();
    }

    /**
     *	Returns the collection of LyModel in the parent object
     *	@return LyModels object collection
     */
    public Vector<LyModel> getModels() {
        // The caller gets a new Vector, so adding to or removing from it does not change the
        // project's models. Null when none were added.
        return _models == null ? null : new Vector<LyModel>(_models);
    }

    /*
     * Construction methods
     */

    /**
     *	Internal use : add a sub-project
     *	@param project sub project to add
     */
    void addProject(LyProject project) {
        // Every add method appends to the single shared contents list. The typed getters such as
        // getClasses and getActions filter that list by class.
        _contents.addInfo(project);
    }

    /**
     *	Internal use : add a class info
     *	@param classInfo classInfo to add
     */
    void addClassInfo(LyClassInfo classInfo) {
        _contents.addInfo(classInfo);
    }

    /**
     *	Internal use : add a field info
     *	@param fieldInfo fieldInfo to add
     */
    void addFieldInfo(LyFieldInfo fieldInfo) {
        _contents.addInfo(fieldInfo);
    }

    /**
     *	Internal use : add an action
     *	@param action action to add
     */
    void addAction(LyAction action) {
        _contents.addInfo(action);
    }

    /**
     *	Internal use : add a filter
     *	@param filter filter to add
     */
    void addFilter(LyFilter filter) {
        _contents.addInfo(filter);
    }

    /**
     *	Internal use : add a sort
     *	@param sort sort to add
     */
    void addSort(LySort sort) {
        _contents.addInfo(sort);
    }

    /**
     *	Internal use : add a location
     *	@param location location to add
     */
    void addLocation(LyLocation location) {
        _contents.addInfo(location);
    }

    /**
     *	Internal use : add a notifier
     *	@param notifier notifier to add
     */
    void addNotifier(LyNotifier notifier) {
        _contents.addInfo(notifier);
    }

    void addInfo(LyInfo info) {
        _contents.addInfo(info);
    }

    void setRootAction(LyAction action) {
        _rootAction = action;
    }

    void setApplicationBehaviorClassName(String applicationBehaviorClassName) {
        _applicationBehavior = applicationBehaviorClassName == null
            ? null
            : new LyJavaName(this, applicationBehaviorClassName);
    }

    void setSessionBehaviorClassName(String sessionBehaviorClassName) {
        _sessionBehavior = sessionBehaviorClassName == null
            ? null
            : new LyJavaName(this, sessionBehaviorClassName);
    }

    void addModel(LyModel model) {
        if (_models == null) {
            // The vector is created lazily, sized for a single model.
            _models = new Vector<LyModel>(1);
        }

        _models.addElement(model);
    }

    /*
     * Setters
     */

    protected void setVersion(String version) {
        _version = version;
    }

    protected void setLocations(LyInfoList<LyInfo> locations) {
        // Only the location entries are replaced, and contents of every other kind are kept. The
        // setters below follow the same pattern for their own kind.
        _contents.removeInfos(LyLocation.class);
        _contents.addList(locations);
    }

    protected void setProjects(LyInfoList<LyInfo> projects) {
        _contents.removeInfos(LyProject.class);
        _contents.addList(projects);
    }

    protected void setClasses(LyInfoList<LyInfo> classes) {
        _contents.removeInfos(LyClassInfo.class);
        _contents.addList(classes);
    }

    protected void setFields(LyInfoList<LyInfo> fields) {
        _contents.removeInfos(LyFieldInfo.class);
        _contents.addList(fields);
    }

    protected void setActions(LyInfoList<LyInfo> actions) {
        _contents.removeInfos(LyAction.class);
        _contents.addList(actions);
    }

    protected void setFilters(LyInfoList<LyInfo> filters) {
        _contents.removeInfos(LyFilter.class);
        _contents.addList(filters);
    }

    protected void setSorts(LyInfoList<LyInfo> sorts) {
        _contents.removeInfos(LySort.class);
        _contents.addList(sorts);
    }

    protected void setInfos(LyInfoList<LyInfo> infos) {
        // Unlike the typed setters, this replaces the whole contents list and drops entries of
        // every kind.
        _contents = new LyInfoList<LyInfo>(infos);
    }

    protected void setModels(Vector<LyModel> models) {
        int n = models == null ? 0 : models.size();

        // The vector is reset and refilled through addModel, so null or empty input leaves _models
        // null. getModels then returns null and getModelsCount returns zero.
        _models = null;
        for (int i = 0; i < n; i++) {
            addModel(models.elementAt(i));
        }
    }
}
