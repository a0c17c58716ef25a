/*
 * Shows the rows of an import as a table, compares each row with the existing object of the target
 * class and, on demand, creates, updates or deletes the real objects, holding the changes in a
 * cancellable context until they are validated. loadData picks one of two modes each time it runs.
 * When the import behavior supplies a content controller, that controller loads real-class objects
 * whose pending changes sit in sub-contexts of the controller context (OLD_IMPORT false).
 * Otherwise rows are read into a clone of the class, backed by temporary object sources, and
 * paired with real objects through _realObjects and _realStructObjects (OLD_IMPORT true). Callers
 * set the file or buffer, fields, separators, import type, operations and import behavior before
 * loadData; actionDemand then routes user commands to importObjects, commit, cancel or a partial
 * reload, and free rolls back whatever is still pending. With _withoutGui set, the view hooks
 * return early so the same steps can run with no view.
 */
package leon.control;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyImportBehavior;
import leon.app.behaviorinterface.LyClassBehaviorInterface;
import leon.app.behaviorinterface.LyImportTableBehaviorInterface;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyImportTableBuilder;
import leon.control.content.LyImportContentController;
import leon.control.content.LyImportContentXmlController;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyArrayValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyDataSource;
import leon.data.LyError;
import leon.data.LyFilteredObjectSource;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyOperation;
import leon.data.LyRelationValue;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyTemporaryObjectSource;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoList;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.file.LyImportFileDataProvider;
import leon.view.LyCell;
import leon.view.LyChoice;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyOption;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyRow;
import leon.view.LyTable;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;

/**
 * this class allows to import objects from the spreadsheet.
 */
public class LyImportTableController extends LyMultiPageTableController implements LyControllerContextInterface2 {

    public final static String __VERSION =
        "$Id: LyImportTableController.java 40621 2012-08-31 12:55:37Z builder $";

    public static int DEFAULT_ROW_IMAGE_SIZE = 15;

    // true for the file based import, false when an import content controller is used
    public boolean OLD_IMPORT = true;

    /**
     * The clone of _classInfo built by createClassInfo. In file mode every imported row is an
     * instance of it, getClassInfo returns it, and free removes its struct fields from the
     * application. In content mode createClassInfo hands back _classInfo itself.
     */
    protected LyClassInfo _importClassInfo;
    /**
     * Temporary object source of the clone, given a full cache in loadData; it is freed and set to
     * null on each failed load and freed again in free.
     */
    protected LyTemporaryObjectSource _importObjectSource;
    /**
     * The columns of the import. In file mode initImportFields copies _fields and swaps each
     * struct field for the clone's field named "__" plus its id. In content mode it is _fields, or
     * the table's fields when _fields is null.
     */
    protected LyInfoList<LyFieldInfo> _importFields;
    /**
     * Each set bit enables one row rule in loadData: 0 shows rows without a real object, 1 shows
     * rows whose values differ from the real object, 2 adds real objects missing from the import
     * as deletions, 3 shows rows equal to their real object. The constructor sets 0 and 1;
     * setOperations and the operations form field replace the bits.
     */
    protected BitSet _operations;
    /**
     * Read by the data provider or the content controller; in content mode a non-null _buffer is
     * loaded instead of this file.
     */
    protected String _file;
    protected String _buffer;
    /**
     * Field and value separators handed to the LyFileLocation of the data provider.
     */
    protected String _fieldSep;
    protected String _valueSep;
    protected boolean _allowOperations;
    /**
     * Compared with == against the LyImportController import type constants, so callers must pass
     * those constants themselves; an equal string held in another instance matches neither the XML
     * nor the spreadsheet branch.
     */
    protected String _importType;
    /**
     * Passed to the data provider only for spreadsheet imports.
     */
    protected int _startLine;

    // structures ...
    protected LyInfoList<LyClassInfo> _structClassInfos;
    /**
     * With _structClassInfos, forms a pair of parallel lists filled together by createClassInfo
     * and completeCreation: entry i here is the clone of entry i there. loadData relies on this
     * when it pairs struct objects by index.
     */
    protected LyInfoList<LyClassInfo> _importStructClassInfos;
    /**
     * One temporary source per cloned struct class, collected in loadData so a failed row check
     * can free them all.
     */
    protected Vector<LyObjectSource> _structObjectSource;
    /**
     * Maps each import struct object to the existing real struct object with the same id, rebuilt
     * on every file-mode load; createRealStructValue consults it to choose between create and
     * update.
     */
    protected Hashtable<LyObject,LyObject> _realStructObjects;
    
    

    /**
     * Maps a row to its error text; a non-null entry gives the row the error icon and the text as
     * tooltip. loadData starts a new table, so errors of an earlier load never show.
     */
    protected Hashtable<LyObject,String> _importErrors;

    /**
     * In file mode, the rows read from the file; in content mode getTemporaryImportedObjects
     * answers with the real imported list instead.
     */
    protected LyObjectList _temporaryImportedObjects;
    /**
     * File mode: the real objects touched by importObjects and created by createRealObject, listed
     * for the view-imported command. Content mode: the list of rows shown after loadData.
     */
    protected LySimpleObjectList _realImportedObjects;

    /**
     * Built only on a full load. It first holds every real object of the class, loses each one an
     * imported row matches, and then has each survivor replaced by an import-class copy, so
     * isDeletedObject tests the row objects that the table shows.
     */
    protected LySimpleObjectList _objectsToDelete;

    /**
     * Filled by loadData for matched rows and for deletion copies, and by createRealObject for new
     * objects; importObjects drops an entry whose real object was deleted meanwhile.
     */
    protected Hashtable<LyObject,LyObject> _realObjects;//Matching beetwen import object and the new or existing real object

    /**
     * Created on demand by getControllerContext and attached to the parent's context; commit drops
     * it after a status other than ROLLBACKED or ERROR, and rollback drops it after rolling it
     * back.
     */
    protected LyContext _controllerContext;

    /**
     * Maps each computed relation of the real class to the local relation createClassInfo added to
     * the clone; getLocalFieldInfo reads it forward and checkRealFieldInfo searches its values to
     * go back.
     */
    protected Hashtable<LyFieldInfo,LyFieldInfo> _localImportedFields;

    /**
     * Once true, updateTools enables the validate command in content mode. It is set by the first
     * committed sub-context in importObjects or the first change event in objectChanged.
     */
    protected boolean _somethingWasImported; //has something been imported ?

    /**
     * Set from the content controller after loading; a non-null value selects the
     * LY_ER_IMPORT_MESSAGE text when nothing was loaded.
     */
    protected String _lastErrorMessage;

    /**
     * Content mode only: objects that received change events with values.
     * rollbackNonImportedObjects keeps every sub-context that touches one of them.
     */
    protected LySimpleObjectList _modifiedObjects;

    /**
     * When true, every view hook in this class returns early with null, -1 or nothing, and init
     * skips the superclass setup.
     */
    protected boolean _withoutGui;

    /**
     * Supplies the content controller that selects content mode, plus the started, terminated and
     * committed callbacks of an import.
     */
    protected LyImportBehavior _importBehavior;

    /**
     * Its action holds the _importFileProvider parameter read by getImportFileDataProvider.
     */
    protected LyImportController _importControllerParent;

    /**
     * The four command ids are interned so actionDemand can compare them with == against the
     * interned first part of a demand source.
     */
    public static final String DEMAND_IMPORT_SELECT_ALL =
        "__importSelectAll".intern();

    public static final String DEMAND_IMPORT_SELECTION =
        "__importImportSelection".intern();

    public static final String DEMAND_IMPORT_ALL =
        "__importImportAll".intern();

    public static final String DEMAND_VIEW_IMPORTED =
        "__importViewImported".intern();

    /**
     * Meta-model with empty createInfos and completeInfos, so it defines nothing of its own.
     * createClassInfo uses it only to call the meta-model operations below on the clone and on the
     * local relations it adds.
     */
    protected class LyImportMetaModel extends LyMetaModel {

        /**
         * Stores the application in the inherited field, the only state this meta-model holds.
         */
        public LyImportMetaModel(LyApplication application) {
            _application = application;
        }

        protected void createInfos() {
        }

        protected void completeInfos() {
        }

        /**
         * Passes every argument unchanged to LyMetaModel, as do setDaemon, setMarks, addFieldInfo
         * and setBehavior below.
         */
        public LyRelationFieldInfo newRelationFieldInfo(String id,
                                                        String javaName,
                                                        LyRelationFieldInfo extendedRelation,
                                                        LyRelationFieldInfo model,
                                                        boolean multiple,
                                                        boolean ordered,
                                                        LyRelationFieldInfo.Direction direction,
                                                        LyRelationFieldInfo.Type type,
                                                        Object userData,
                                                        boolean noContext,
                                                        boolean noToolbar,
                                                        LyRelationFieldInfo.ShowAs showAs) {

            return super.newRelationFieldInfo(id,
                                              javaName,
                                              extendedRelation,
                                              model,
                                              multiple,
                                              ordered,
                                              direction,
                                              type,
                                              userData,
                                              noContext,
                                              noToolbar,
                                              showAs);
        }

        public void setDaemon(LyRelationFieldInfo relation, LyInfoDaemon daemon) {
            super.setDaemon(relation, daemon);
        }

        public void setMarks(LyObjectInfo objectInfo, BitSet marks) {
            super.setMarks(objectInfo, marks);
        }

        protected void addFieldInfo(LyClassInfo classInfo, LyFieldInfo fieldInfo) {
            super.addFieldInfo(classInfo, fieldInfo);
        }

        /**
         * Copies onto relation each class that extendedRelation targets, together with the filter
         * that relation applies to it, and then takes over its name and alias. The new relation
         * therefore targets and labels like the one it was modeled on. With no target classes,
         * only the name and alias are copied.
         */
        public void updateClassInfosFromParent(LyRelationFieldInfo relation, LyRelationFieldInfo extendedRelation) {
            int n = extendedRelation.getClassInfoCount();
            for (int i = 0; i < n; i++) {
                LyClassInfo classInfo = extendedRelation.getClassInfo(i);
                addClassInfo(relation, classInfo, extendedRelation.getFilter(classInfo));
            }
            setName(relation, extendedRelation.getName());
            setAlias(relation, extendedRelation.getAlias());
        }

        public void setBehavior(LyClassInfo classInfo, String behavior) {
            super.setBehavior(classInfo, behavior);
        }

    }

    /**
     * Builds a controller with the view enabled.
     */
    public LyImportTableController(LySession session,
                                   LyController parent,
                                   LyAction action,
                                   LyClassInfo classInfo) {
        this(session, parent, action, classInfo, false);
    }

    /**
     * Resets the import state to empty values, enables operations 0 and 1, and checks that the
     * action's behavior class implements the interface from getBehaviorInterface.
     */
    public LyImportTableController(LySession session,
                                   LyController parent,
                                   LyAction action,
                                   LyClassInfo classInfo,
                                   boolean withoutGui) {

        // The superclass receives null as its last argument; the fields set after it are then
        // overwritten with known empty values.
        super(session, parent, action, classInfo, null);
        _structObjectSource = new Vector<LyObjectSource>();
        _withoutGui = withoutGui;
        _classInfo = classInfo;
        _file = null;
        _buffer = null;
        _fieldSep = null;
        _valueSep = null;
        _workSpace = null;
        _selections = null;
        _realObjects = null;
        _objectsToDelete = null;
        _importType = null;
        _startLine = 0;
        // Bits 0 and 1 by default: rows without a real object and rows with different values are
        // shown, and unchanged rows are hidden.
        _operations = new BitSet();
        _operations.set(0);
        _operations.set(1);
        _allowOperations = true;
        _currentStatusSort = 0;
        _temporaryImportedObjects = null;
        _somethingWasImported = false;
        _modifiedObjects = null;

        // Without an action nothing is checked. A missing behavior class, or one that does not
        // implement the import table interface, is logged when there is a session. The action is
        // then replaced by the application's import table action for the same class.
        if (_action != null) {
            //check if action behavior respects the behavior interface
            Class<?> behaviorClass = _action.getBehaviorClass();
            Class<?> behaviorInterface = getBehaviorInterface();
            if (behaviorClass == null ||
                !behaviorInterface.isAssignableFrom(behaviorClass)) {
                if (session != null) {
                    session.getEnvironment().
                        logTrace("BF AppEngine : invalid behavior " +
                                 behaviorClass + 
                                 " for controller " + getClass() +
                                 ", because it doesn't implement " +
                                 behaviorInterface +
                                 (_action == null ? "" :
                                  ". Check the behavior attribute of your action " +
                                  _action.getId()));
                }
                _action = getApplication().getActionWithId(LyAction.ID_IMPORT_TABLE, _classInfo);
            }
        }
    }

    /**
     * Releases everything only when called by the parent controller; calls from other controllers
     * are ignored. In file mode, pending context work is first rolled back, then the clone's
     * struct fields and the cloned struct classes are removed from the application and freed.
     * After that the superclass is freed and the temporary source goes. The file-mode branch
     * relies on createClassInfo having built _importClassInfo and _importStructClassInfos.
     */
    public void free(LyController controller) {
        if (controller != _parent) {
            return;
        }

        rollback();

        if (OLD_IMPORT) {

            // free structure infos : delete them from the app
            LyInfoList<LyFieldInfo> importFields = _importClassInfo.getFieldInfos();
            // Only struct fields are removed from the application here; the clone itself is freed
            // right after.
            for (int i = 0; i < importFields.getSize(); i++) {
                LyFieldInfo fieldInfo = importFields.getInfo(i);
                if (fieldInfo instanceof LyStructFieldInfo) {
                    getApplication().removeInfo(fieldInfo);
                }
            }
            _importClassInfo.free();

            for (int i = 0; i < _importStructClassInfos.getSize(); i++) {
                LyClassInfo classInfo = _importStructClassInfos.getInfo(i);
                importFields = classInfo.getFieldInfos();
                for (int j = 0; j < importFields.getSize(); j++) {
                    LyFieldInfo fieldInfo = importFields.getInfo(j);
                    if (fieldInfo instanceof LyStructFieldInfo) {
                        getApplication().removeInfo(fieldInfo);
                    }
                }
                classInfo.free();
            }

            _temporaryImportedObjects = null;
            _realImportedObjects = null;
            _realObjects = null;
        }

        super.free(controller);

        if (_importObjectSource != null) {
            _importObjectSource.free();
        }
        _localImportedFields = null;
        _modifiedObjects = null;
    }

    /**
     * This and the other view hooks below first test _withoutGui and then return null, -1 or
     * nothing, so an import can run with no view; otherwise they defer to the superclass.
     */
    public LyBuilder getBuilder() {
        if (_withoutGui) {
            return null;
        }

        return super.getBuilder();
    }

    public LyComponent getComponent() {
        if (_withoutGui) {
            return null;
        }

        return super.getComponent();
    }

    public LyView getView() {
        if (_withoutGui) {
            return null;
        }

        return super.getView();
    }

    /**
     * The full argument is not passed on: the superclass always receives false.
     */
    public void reset(boolean full) {
        if (_withoutGui) {
            return;
        }

        super.reset(false);
    }

    public LyViewController getViewController() {
        if (_withoutGui) {
            return null;
        }

        return super.getViewController();
    }

    public void hideView(boolean free) {
        if (_withoutGui) {
            return;
        }

        super.hideView(free);
    }

    protected void init() {
        init(false);
    }

    /**
     * Without a view the superclass init is skipped, but the filter parameter is still read and
     * _localImportedFields is created, which createClassInfo, setFields and checkRealFieldInfo
     * need.
     */
    protected void init(boolean withoutGui) {

        if (!withoutGui) {
            super.init();
        }
        
        _filter = (LyFilter)getParameter("_filter", true);
        _filterActive = false;
        _currentStatusSort = 0;

        _localImportedFields = new Hashtable<LyFieldInfo,LyFieldInfo>();
    }

    /**
     * In file mode an action asked for on the real class runs against the clone instead, since the
     * rows in the table are clone instances.
     */
    protected LyController invokeAction(LyAction action,
                                        LyClassInfo classInfo,
                                        LyObjectList objects,
                                        boolean show) {

        if (OLD_IMPORT) {

            if( classInfo == _classInfo ) {
                classInfo = _importClassInfo;
            }
        }

        return super.invokeAction(action, classInfo, objects, show);
    }

    /**
     * Rebuilds _importFields and clears _importErrors. Example: a struct field with id addr is
     * replaced by the clone field __addr, while other fields keep their place and object. With
     * _fields null the list stays empty.
     */
    protected void initImportFields() {

        if (OLD_IMPORT) {

            _importFields = new LyInfoList<LyFieldInfo>();
            _importErrors = new Hashtable<LyObject,String>();

            if(_fields != null) {
                for(int i = 0; i < _fields.getSize(); i++) {
                    LyFieldInfo fieldInfo = _fields.getInfo(i);
                    if (fieldInfo instanceof LyStructFieldInfo) {
                        fieldInfo = _importClassInfo.getFieldInfo("__" + fieldInfo.getId());
                    }
                    _importFields.addInfo(fieldInfo);
                }
            }
        }
    }
    
    /**
     * Creates a new XML content controller for the given session, parent and action.
     */
    public LyImportContentXmlController importContentXmlFactory(LySession session,LyController parent, LyAction action) {
        return new LyImportContentXmlController(session,parent, action);
    }
    
    protected void setImportControllerParent(LyImportController importController) {
        _importControllerParent = importController;
    }    
    public LyImportController getImportControllerParent () {
        return _importControllerParent;
    }
    /**
     * Null when no import controller parent was set.
     */
    public LyAction getImportAction() {
        return _importControllerParent == null ? null : _importControllerParent.getAction();
    }

    /*
     * Return the import file data provider 
     */
    protected LyImportFileDataProvider getImportFileDataProvider() {
        
        // XML imports use no file provider. For the others, a file location is built on the
        // clone's id with the field and value separators. The action's _importFileProvider
        // parameter may name a provider class with a (LyApplication, LyLocation) constructor; any
        // failure to load or build it is logged and the default provider is used.
        if (_importType == LyImportController.SELECT_IMPORT_TYPE_XML) {
            return null;
        }

        LyFileLocation location =
            new LyFileLocation(_importClassInfo.getId(),
                               null,
                               LyFileLocation.Type.INFO,
                               _fieldSep,
                               _valueSep);
            
        LyImportFileDataProvider ifdp = null;
        LyApplication application = getApplication();
        LyAction action = getImportAction();
        String clazz = action == null ? null : (String)action.getParameter("_importFileProvider");
        if (clazz != null) {
            try {
                Class<?> c = application.loadClass(clazz);
                Constructor<?> constructor = c.getConstructor(new Class[]{LyApplication.class,LyLocation.class});
                ifdp = (LyImportFileDataProvider)constructor.newInstance(new Object[]{application,location});
            } catch (Exception ex) {
                getEnvironment().writeException(ex);
            }
        }
        if (ifdp == null) {
            ifdp = new LyImportFileDataProvider(application,location);
        }

        // The path is set and validated before the spreadsheet options below.
        ifdp.setFilePath(_file);
        ifdp.validate();
            
        // For spreadsheets the provider receives the ids of _importFields in order, so column i
        // maps to field i; it also gets the real class and the first line to read.
        if (_importType == LyImportController.SELECT_IMPORT_TYPE_SPREADSHEET) {
            ifdp.setDecodingType(3);
            
            int n = _importFields == null ? 0 : _importFields.getSize();
            Vector<String> fieldIds = new Vector<String>(n);
            for (int i = 0; i < n; i++) {
                LyInfo info = _importFields.getInfo(i);
                fieldIds.addElement(info.getId());
            }
            ifdp.setFileFieldIds(fieldIds);

            ifdp.setLogicalClass(_classInfo);
            ifdp.setStartLine(_startLine);
        }
        return ifdp;
    }

    /**
     * A full load, which also rebuilds the deletion list.
     */
    public boolean loadData() {
        return loadData(true);
    }
        
    /**
     * Returns true when rows are on display. The rows come from the content controller when the
     * import behavior supplies one, or else from the file through the clone and its temporary
     * sources. Each row is then paired with the real object of the same id, hidden or shown by the
     * _operations rules, and, on a full load, joined by copies of real objects to delete. A read
     * failure, an empty result or a failed row check shows an error and returns false.
     */
    public boolean loadData(boolean full) {

        LyApplication application = getApplication();
        String errorMessage = null;
        LyObjectList importedObjects;
        // A new error table per load; updateErrors and the later import steps fill it.
        _importErrors = new Hashtable<LyObject,String>();

        LyImportContentController ctrl = null;
        // A non-null content controller from the behavior selects content mode; without a behavior
        // or a controller the file mode runs.
        if (_importBehavior != null) {
            ctrl = 
                _importBehavior.importContentFactory(getSession(),this,_action,_importType);
        }
        if (ctrl == null) {

            if (_environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
                _environment.logOut(">>> Import start : ");
                if (_environment.isDebugLevel(LyEnvironment.DEBUG_ALL)) {
                    _environment.writeException(new Throwable());//stack
                }
            }
            Date date = new Date();

            // Pairings are rebuilt from scratch for each file-mode load.
            _realObjects = new Hashtable<LyObject,LyObject>();

            OLD_IMPORT = true;

            // The clone is made on the first load only; later loads, such as the partial reload
            // after an operations change, reuse it with its local relations.
            if (_importClassInfo == null) {
                _importClassInfo = createClassInfo(_classInfo);
            }
            initImportFields();

            LyImportFileDataProvider ifdp = getImportFileDataProvider();

            _temporaryImportedObjects = new LySimpleObjectList();
            _realImportedObjects = new LySimpleObjectList();

            // The application's source for the clone is used as a temporary source, with error
            // events turned off and a full cache that later code reads through getCache.
            _importObjectSource = 
                (LyTemporaryObjectSource)application.getObjectSource(_importClassInfo);
            _importObjectSource.setHandleErrorEvents(false);
            _importObjectSource.setCache(new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

            // Each cloned struct class gets the same full cache; its source is kept in
            // _structObjectSource.
            for (int i = 0; i < _importStructClassInfos.getSize(); i++) {

                LyClassInfo importStructClassInfo = _importStructClassInfos.getInfo(i);

                LyTemporaryObjectSource objectSource =
                    (LyTemporaryObjectSource)getApplication().getObjectSource(importStructClassInfo);
                _structObjectSource.add(objectSource);

                objectSource.setCache(new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

            }

            try {

                // The class workspace over the clone and _importFields gives the imported rows.
                // Any exception is logged and shown as LY_ER_IMPORT_FILE on the grandparent when
                // there is one, and the temporary source is freed.
                importedObjects = 
                        new LyClassWorkSpace(getSession(),
                                             _importClassInfo,
                                             _importFields,
                                             null, null,
                                             false, true);

            } catch (Exception e) {

                getEnvironment().writeException(e);
                String message = getEnvironment().getMessage("LY_ER_IMPORT_FILE",_file);
                LyController messageController = this;
                if (getParent() != null && getParent().getParent() != null) {
                    messageController = getParent().getParent();
                }
                messageController.showError(message);

                _importObjectSource.free();
                _importObjectSource = null;

                return false;
            }

            finally {
                // Runs on both paths, so the elapsed milliseconds are logged even for a failed
                // read.
                if (_environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
                    _environment.logOut("<<< End of Import (" + ((new Date()).getTime()-date.getTime()) +" ms)");
                }
            }

            _temporaryImportedObjects = importedObjects;

            LyImportTableBehaviorInterface behavior = 
                (LyImportTableBehaviorInterface)getBehavior();
            // The behavior turns the provider's error lines into one message, or null; a non-null
            // message is shown below, before the empty check.
            errorMessage = behavior.getErrorLinesMessage(this, ifdp.getErrorLines());

        } else {

            if (_environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
                _environment.logOut(">>> Xml Import start : ");
                if (_environment.isDebugLevel(LyEnvironment.DEBUG_ALL)) {
                    _environment.writeException(new Throwable());//stack
                }
            }
            Date date = new Date();

            OLD_IMPORT = false;

            // Content mode uses the declared fields directly, or the table's fields when none were
            // set.
            _importFields = _fields;
            if (_importFields == null) {
                _importFields = super.getFields();
            }

            ctrl.setClassInfo(_classInfo);
            ctrl.setFields(_fields);
            
            // A buffer set through setBuffer is loaded in preference to the file.
            if (_buffer != null) {
                importedObjects = ctrl.loadData(_buffer);
            } else {
                importedObjects = ctrl.loadDataFile(_file);
            }
            setLastErrorMessage(ctrl.getLastErrorMessage());

            // Records the error text of each row at error level; the content controller is then
            // freed.
            updateErrors(importedObjects);
            
            ctrl.free();

            if (_environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
                _environment.logOut("<<< End of Xml Import (" + ((new Date()).getTime()-date.getTime()) +" ms)");
            }
        }

        if (errorMessage != null) {
            showError(errorMessage);
        }

        // No rows: unless an error-lines message was already shown, LY_ER_IMPORT_CLASSINFO is
        // shown when the content controller left no message, and LY_ER_IMPORT_MESSAGE with that
        // message otherwise.
        if (importedObjects == null || importedObjects.getSize() == 0) {

            if (errorMessage == null) {
               String message;
               if (this.getLastErrorMessage() == null) {
                  message = getEnvironment().getMessage("LY_ER_IMPORT_CLASSINFO",_file,_classInfo.getName());
               } else {
                  message = getEnvironment().getMessage("LY_ER_IMPORT_MESSAGE",_file,this.getLastErrorMessage());
               }
               LyController messageController = this;
               if (getParent() != null && getParent().getParent() != null) {
                   messageController = getParent().getParent();
               }
               messageController.showError(message);
            }

            if (OLD_IMPORT) {

                _importObjectSource.free();
                _importObjectSource = null;
            }

            return false;
        }

        // Counts rows whose real object exists but is not visible through the session's filtered
        // source.
        int nHiddenObjects = 0 ;

        LyDataSource realDataSource = getSession().getDataSource(_classInfo);
        LySimpleObjectList context = new LySimpleObjectList();

        if (OLD_IMPORT) {

            // Pairs struct rows by index: each object in the cache of cloned struct class i is
            // looked up by id in real struct class i and normalized by checkImportObject. Only
            // rows with an existing real object enter _realStructObjects.
            _realStructObjects = new Hashtable<LyObject,LyObject>();

            for (int i = 0; i < _importStructClassInfos.getSize(); i++) {

                LyClassInfo importStructClass = _importStructClassInfos.getInfo(i);
                LyClassInfo structClass = _structClassInfos.getInfo(i);
                Vector<Object> importStructObjects = importStructClass.getDataSource().getCache().getObjects();

                for (int j = 0; j < importStructObjects.size(); j++) {

                    LyObject importStructObject = (LyObject)importStructObjects.get(j);
                    LyObjectId realObjectId = new LyObjectId(structClass, importStructObject.getObjectId());
                    LyObject realObject = realObjectId.getLogicalObject();
                    checkImportObject(importStructObject, importStructClass);
                    if (realObject != null) {
                        _realStructObjects.put(importStructObject, realObject);
                    }
                }
            }
        }

        int n = importedObjects.getSize();

        //Set  the list of  the looking for objects which take part of the deletion
        if (full) {

            // The deletion list is rebuilt only on a full load; a partial reload keeps the list of
            // copies from the last full load. When bit 2 is clear the new list stays empty.
            _objectsToDelete = new LySimpleObjectList();
            if (_operations.get(2)) {// Check if Delete operation is checked

                // Loads every real object of the class over _fields; each one an imported row
                // matches is removed further down.
                LyClassWorkSpace realObjectsWs = 
                    new LyClassWorkSpace(getSession(), _classInfo, _fields, null, null, false, false);

                int m = realObjectsWs.getSize();
                for (int j = 0; j < m; j++) {
                    _objectsToDelete.addObject(realObjectsWs.getObject(j));
                }
            }
        }

        for (int i = 0; i < n; i++) {

            LyObject importObject = importedObjects.getObject(i);
            // The row's id is applied to the real class; getLogicalObject gives the existing real
            // object or null.
            LyObjectId realObjectId = new LyObjectId(_classInfo, importObject.getObjectId());
            LyObject realObject = realObjectId.getLogicalObject();
            getEnvironment().logTrace("## Try to find realObject : classInfo " + _classInfo.getId() + " import : " + importObject.getObjectId() + " in " + realObjectId.getFullString() + " --> " + realObject);
            boolean isHidden = false ;//object is not filtered
            
            LyObject realSessionObject = realObject;
            // With a filtered data source, an object that exists but is not returned for the
            // session is counted as hidden, treated as missing and kept out of the table. Example:
            // 3 such rows give one warning with the count 3.
            if (realDataSource instanceof LyFilteredObjectSource) {
                //Retrieving realObjects from the session cache
                realSessionObject = (LyObject)realDataSource.getObject(realObjectId);
                if (realObject != null && realSessionObject == null) {
                    //An object is filtered
                    nHiddenObjects++;
                    realObject = null ;
                    isHidden = true ;
                }
            }

            // A matched real object is not a deletion candidate.
            if (_objectsToDelete != null &&
                realObject != null &&
                _objectsToDelete.contains(realObject)) {
                _objectsToDelete.removeObject(realObject);
            }

            if (OLD_IMPORT) {

                // A non-null message from the row check aborts the whole load: the error is shown,
                // all temporary sources and pairings are dropped and false is returned.
                String message = checkImportObject(importObject);
                if (message != null) {
                    LyController messageController = this;
                    if (getParent() != null && getParent().getParent() != null) {
                        messageController = getParent().getParent();
                    }
                    messageController.showError(message);

                    _importObjectSource.free();
                    _importObjectSource = null;
                    for (int j = 0; j < _structObjectSource.size(); j++) {
                        LyTemporaryObjectSource objectSource = (LyTemporaryObjectSource)_structObjectSource.get(j);
                        objectSource.free();
                    }
                    _structObjectSource = null;
                    _realStructObjects = null;

                    _realObjects = null;

                    return false;
                }
            }

            // File mode: a row is hidden when any rule hides it. With the default bits 0 and 1,
            // new and changed rows are shown, while a row equal to its real object is hidden by
            // the bit 3 rule.
            if (OLD_IMPORT) {

                //INDEPENDENT VALIDATION
                if (!_operations.get(0) && realObject == null) {
                    // What to do with the inexisting object?
                    isHidden = true ;//the object is not displayed
                }
                if (!_operations.get(1) && realObject != null) {
                    // What to do with the existing object?
                    LyInfoList<LyFieldInfo> differentValues = getDifferences(importObject, realObject);
                    if (differentValues != null && differentValues.getSize() > 0) {
                        isHidden = true;//values are different
                    }
                }
                if (!_operations.get(3) && realObject != null) {
                    // What to do with the not updated object?
                    LyInfoList<LyFieldInfo> differentValues = getDifferences(importObject, realObject);
                    if (differentValues == null || differentValues.getSize() == 0) {
                        isHidden = true;//values are the same
                    }
                }
            }
            else {
               // Content mode starts from hidden and shows the row when its case is enabled. A row
               // with a CREATE operation needs bit 0; otherwise a row with pending changes in a
               // live sub-context needs bit 1, and one without needs bit 3.
               isHidden =  true ;

               if(isNewObject(importObject)) {
                  if(_operations.get(0))
                     isHidden = false ;
               }
               else {
                  LyInfoList<LyFieldInfo> differentValues = isSameObject(importObject);
                  if (differentValues != null  && _operations.get(1))
                      isHidden = false;
                  if(differentValues == null && _operations.get(3))
                     isHidden = false ;
               }
            }

            if( ! isHidden )
               context.addObject(importObject);

            // The pairing is kept even for hidden rows, but not for rows whose real object was
            // filtered out, since realObject was cleared for them.
            if (OLD_IMPORT) {
               if (realObject != null) {
                   //Matching beetwen import object and the real object
                   _realObjects.put(importObject, realObject);
               }
            }
        }

        // Each real object left on the deletion list is copied value by value into a new instance
        // of _importClassInfo, created, and added to the table list. It then takes the real
        // object's place at the same position on the deletion list. In content mode
        // _importClassInfo is the real class itself, since createClassInfo returns its argument
        // there.
        if (full && _objectsToDelete != null && _objectsToDelete.getSize() > 0) {

            if (_importClassInfo == null) {
                _importClassInfo = createClassInfo(_classInfo);
            }

            // Creation of objects from real objects not impacted
            try {
                for (int i = _objectsToDelete.getSize()-1 ; i >= 0 ; i--) {

                    LyObject deletedImportObject = _importClassInfo.createInstance();
                    LyObject objectToDelete = _objectsToDelete.getObject(i);

                    //Copy real values into import values
                    LyValueSet values = objectToDelete.getValues();
                    for (int j = 0; j < values.getSize(); j++) {
                        LyValue value = values.getFieldValue(j);
                        deletedImportObject.setValue(value.getField().getId(), value.getValue());
                    }

                    deletedImportObject.create();
                    context.addObject(deletedImportObject);

                    // Replace  the real object by the virtual created object
                    _objectsToDelete.removeObject(objectToDelete);
                    _objectsToDelete.addObject(deletedImportObject,i);

                    if (OLD_IMPORT) {
                        _realObjects.put(deletedImportObject, objectToDelete);
                    }
                }
            } catch (Exception e) {
                LyController messageController = this;
                if (getParent() != null && getParent().getParent() != null) {
                    messageController = getParent().getParent();
                }
                getEnvironment().writeException(e);
                String message = getEnvironment().getMessage("LY_ER_IMPORT_FILE",_file);
                messageController.showError(message);

                _importObjectSource.free();
                _importObjectSource = null;

                return false;
            }
        }

        // Brings the table list in line with bit 2: clear removes the deletion rows from it, set
        // adds any that are missing. This runs on partial reloads too, where the list holds the
        // copies made by the last full load, so a full load must have run first.
        for (int i = _objectsToDelete.getSize()-1 ; i >= 0 ; i--) {
           LyObject objectToDelete = _objectsToDelete.getObject(i);
           if(!_operations.get(2) && context.contains(objectToDelete))
              context.removeObject(objectToDelete);

           else if( _operations.get(2) && !context.contains(objectToDelete))
              context.addObject(objectToDelete);
        }

        // In content mode the shown rows are the real objects, so they also serve as the imported
        // list.
        if (!OLD_IMPORT) {
           _realImportedObjects = context ;
        }

        // The table workspace wraps the list and reports its events to this controller; a partial
        // reload keeps the current sort, a full one resets to the default sort.
        _workSpace = new LySimpleWorkSpace(getSession(), context, true);
        _workSpace.addListener(this);
        if ((!full) && (getSort() != null)) {
            _workSpace.setSort(getSort());
        } else {
            _workSpace.setSort(getDefaultSort());
        }

        // One warning names the file, the hidden count and the class.
        if (nHiddenObjects>0) {
            LyEnvironment environment = getEnvironment();
            String message = environment.getMessage("LY_ER_IMPORT_HIDDEN_OBJECTS",
                                                    new Object[]{_file, new Integer(nHiddenObjects), _classInfo.getName()});
            showWarning(message);
        }

        return true;
    }

    /**
     * Only objects at error level are visited. Their error-level messages are joined with
     * newlines, starting from the last error, and stored for the row; the entry is removed when
     * none has that level. Entries of other objects are left as they are. Example: errors A
     * (error), B (warning), C (error) give the text C then A.
     */
    protected void updateErrors(LyObjectList list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getSize(); i++) {
            LyObject object = list.getObject(i);
            if (object.getErrorLevel() == LyObject.LEVEL_ERROR) {
                StringBuffer sb = new StringBuffer();
                int n1 = object.getErrorsCount();
                for (int i1 = n1 - 1; i1 >= 0; i1--) {
                    LyError error = object.getError(i1);
                    if (error.getLevel() == LyObject.LEVEL_ERROR) {
                        if (sb.length() > 0) {
                            sb.append('\n');
                        }
                        sb.append(error.getMessage(getEnvironment()));
                    }
                }
                if (sb.length() > 0) {
                    _importErrors.put(object, sb.toString());
                } else {
                    _importErrors.remove(object);
                }
            }
        }
    }

    /**
     * File mode only; content mode returns null at once. Fields of the clone that are not imported
     * get their default when it is not null, and the row is marked set. Imported relation fields
     * whose related objects are not all found through the session are reset to their default,
     * which may be null.
     */
    protected String checkImportObject(LyObject importObject) {

        if (OLD_IMPORT) {

            String error = null;

            int nFields = _importClassInfo.getFieldInfoCount();
            for (int i = 0; i < nFields; i++) {

                boolean deleteFieldValue = false;

                LyFieldInfo fieldInfo = _importClassInfo.getFieldInfo(i);
                if (!_importFields.contains(fieldInfo)) {
                    //new value may be set:
                    //- for not local field.
                    //- relation field insufficiently visible
                    Object defaultValue = getDefaultValue(fieldInfo);
                    if (defaultValue != null) {
                        importObject.setValue(fieldInfo, defaultValue);
                        importObject.set();
                    }

                    // Makes sure the controller context exists, creating it and attaching it to
                    // the parent's when needed.
                    getControllerContext();
                } else {

                    Object lyValue = importObject.getValue(fieldInfo);
                    if (lyValue != null) {
                        importObject.setValue(fieldInfo, lyValue);
                    }

                    if (fieldInfo instanceof LyRelationFieldInfo) {
                        //delete relation object if not owned
                        LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
                        LySimpleObjectList relatedObjects = relation.getObjects(importObject);
                        Object defaultValue = getDefaultValue(relation); // may be set to null
                        // One related object missing from the session's data source is enough to
                        // reset the whole relation value.
                        if (relatedObjects != null && relatedObjects.getSize() != 0) {

                            int nObjects = relatedObjects.getSize();
                            for (int j = 0; j < nObjects; j++) {
                                LyObject relatedObject = relatedObjects.getObject(j);
                                LyDataSource realDataSource = getSession().getDataSource(relatedObject.getClassInfo());
                                LyObjectId realObjectId = relatedObject.getObjectId();

                                //The related object is found in the cache
                                LyObject realSessionObject = (LyObject)realDataSource.getObject(realObjectId);
                                if(realSessionObject == null) {
                                    deleteFieldValue = true;
                                    break;
                                }
                            }

                            if( deleteFieldValue ) {
                                importObject.setValue(relation, defaultValue);
                                importObject.set();
                            }
                        }
                    }
                }
            }

            return error;
        }

         return null;
    }

    /**
     * Variant for struct rows: every field of the given cloned struct class is parsed again into
     * its typed value, then relation fields are pruned as in the row check above. Choice fields
     * are parsed from their string form, dates are written back as they are, and other non-null
     * values are parsed from toString.
     */
    protected void checkImportObject(LyObject importObject, LyClassInfo classInfo) {
        if (OLD_IMPORT) {

            int nFields = classInfo.getFieldInfoCount();
            for (int i = 0; i < nFields; i++) {

                boolean deleteFieldValue = false;

                LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);

                if( fieldInfo instanceof LyChoiceFieldInfo ) {
                    LyChoiceValue v = importObject.getChoiceValue((LyChoiceFieldInfo)fieldInfo);
                    String value = v.getString();
                    importObject.setValue(fieldInfo, fieldInfo.parse(value));
                }
                else
                if( fieldInfo instanceof  LyDateFieldInfo) {
                    Date date = (Date)importObject.getValue(fieldInfo);
                    importObject.setValue(fieldInfo, date);
                }
                else {
                    Object rawValue = importObject.getValue(fieldInfo);
                    if (rawValue != null) {
                        importObject.setValue(fieldInfo, fieldInfo.parse(rawValue.toString()));
                    }
                }

                if (fieldInfo instanceof LyRelationFieldInfo) {
                    //delete relation object if not owned
                    LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
                    LySimpleObjectList relatedObjects = relation.getObjects(importObject);
                    Object defaultValue = getDefaultValue(relation); // may be set to null
                    if (relatedObjects != null && relatedObjects.getSize() != 0) {

                        int nObjects = relatedObjects.getSize();
                        for (int j = 0; j < nObjects; j++) {
                            LyObject relatedObject = relatedObjects.getObject(j);
                            LyDataSource realDataSource = getSession().getDataSource(relatedObject.getClassInfo());
                            LyObjectId realObjectId = relatedObject.getObjectId();

                            LyObject realSessionObject = (LyObject)realDataSource.getObject(realObjectId);
                            if(realSessionObject == null) {
                                deleteFieldValue = true;
                                break;
                            }
                        }

                        if( deleteFieldValue ) {
                            importObject.setValue(relation, defaultValue);
                            importObject.set();
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 1 demands carry a command id as the first "::" part of their source, type 10 names one
     * row by its object id, and type 2 reports a change of the _importOperations field; anything
     * else goes to the superclass.
     */
    public void actionDemand(LyActionDemand demand) {

        String message = null;

        int type = demand.getType();

        switch(type) {
            case 1:

                String source = demand.getSource();
                // The interned first part lets the == tests below match the interned command
                // constants.
                String[] parameters = LyString.stringToList(source, "::");

                String id = parameters[0].intern();
                // Toggle: when every row is already selected the selection is cleared, otherwise
                // all rows are selected. Example: 5 of 5 selected clears it, 4 of 5 selects all.
                if (id == DEMAND_IMPORT_SELECT_ALL) {

                    if(_selections != null && _selections.getSize() == _workSpace.getSize()) {
                        selectObjects(null, false);
                    }
                    else
                        selectObjects(null, true);

                    return;
                }

                // The behavior's field check can block the import; an erroneous context only
                // causes the errors to be shown, and the import still runs. Passing false keeps
                // rows with recorded errors out of content-mode commits.
                if (id == DEMAND_IMPORT_SELECTION) {// Import of  the selection of the spreadsheet

                    // Check if some fields are non-null
                    message = checkFields(_selections);
                    if (message != null) {
                        showError(message);
                        return;
                    }

                    if(!_withoutGui && _controllerContext != null &&
                       (_controllerContext.getStatus() == LyContext.Status.ERROR ||
                        _controllerContext.getErrorLevel()==LyObject.LEVEL_ERROR)) {

                        showErrors();
                    }

                    importObjects(_selections, false);

                    return;
                }

                // Same steps as the selection import, over every row of the workspace.
                if (id == DEMAND_IMPORT_ALL) {// Import of the spreadsheet

                    // Check if some fields are non-null
                    message = checkFields(_workSpace);

                    if (message != null) {
                        showError(message);
                        return;
                    }

                    if(!_withoutGui && _controllerContext != null &&
                       (_controllerContext.getStatus() == LyContext.Status.ERROR ||
                        _controllerContext.getErrorLevel()==LyObject.LEVEL_ERROR)) {

                        showErrors();
                    }

                    importObjects(_workSpace, false);

                    return;
                }

                // With no imported real objects, LY_NO_IMPORTED_OBJECT is shown. Otherwise one
                // _table view opens per class of those objects, each with the objects that are
                // instances of that class.
                if (id == DEMAND_VIEW_IMPORTED) {// view the result of the import

                    if (getRealImportedObjects() == null ||
                        getRealImportedObjects().getSize() == 0) {

                        message = "LY_NO_IMPORTED_OBJECT";
                        showError(message);
                        return;
                    }
                    LyAction tableAction = getApplication().getAction("_table");
                    LyObjectList list = getRealImportedObjects();

                    LyInfoList<LyClassInfo> classInfos = list.getClasses();
                    for (int i = 0; i < classInfos.getSize(); i++) {
                        LyClassInfo classInfo = classInfos.getInfo(i);
                        LySimpleObjectList subList = new LySimpleObjectList();
                        for (int j = 0; j < list.getSize(); j++) {
                            LyObject object = list.getObject(j);
                            if (object.instanceOf(classInfo)) {
                                subList.addObject(object);
                            }
                        }
                        getSession().invokeAction(this, tableAction, classInfo, subList, true);
                    }
                    return;
                }

                // Deletes the rows, rolls back and frees the controller.
                if (id == LyFormController.DEMAND_CANCEL) {//cancel the import and free the import controller
                    cancel();
                    return;
                }

                else if (id == LyFormController.DEMAND_VALIDATE) {// Commit import

                    // Validation: in content mode, sub-contexts the user never changed are rolled
                    // back first, and an erroneous context stops here with the errors shown. The
                    // distinct objects of the context's operations are counted before commit,
                    // since commit may drop the context. After commit and hiding the view, a
                    // context left in error or rolled back shows its errors and stops. Otherwise
                    // the behavior hears the count and the controller is freed.
                    rollbackNonImportedObjects();

                    if(!_withoutGui && _controllerContext != null &&
                       (_controllerContext.getStatus() == LyContext.Status.ERROR ||
                        _controllerContext.getErrorLevel()==LyObject.LEVEL_ERROR)) {

                        showErrors();
                        return;
                    }
                    int nop = _controllerContext == null ? 0 : _controllerContext.getOperations().size();
                    Vector<LyObject> updatedObjects = new Vector<LyObject>();
                    for (int k = 0; k < nop; k++) {
                        LyObject updatedObject = _controllerContext.getOperations().get(k).getObject();
                        if(!updatedObjects.contains(updatedObject))
                           updatedObjects.addElement(updatedObject);
                    }
                    commit();
                    hideView();

                    if ( _controllerContext != null &&
                         (_controllerContext.getStatus() == LyContext.Status.ERROR ||
                          _controllerContext.getStatus() == LyContext.Status.ROLLBACKED ||
                          _controllerContext.getErrorLevel()==LyObject.LEVEL_ERROR)) {

                        showErrors();
                        return;
                    }

                    // The count passed is the number of distinct objects gathered before the
                    // commit.
                    _importBehavior.importObjectsCommitted(this, updatedObjects.size());
                    free();
                    return;
                }
                else {
                    super.actionDemand(demand);
                }
                break;

            // The demand value is turned into an object id; a known object is checked and imported
            // alone, with a row carrying errors excluded in content mode.
            case 10:

                String demandId = demand.getValue();
                LyObjectId oid = getObjectId(demandId);
                
                LyObject object = (LyObject)oid.getObject();
                if( object != null) {
                    LySimpleObjectList objectList = new LySimpleObjectList(object);

                    // Check if some fields are non-null
                    message = checkFields(objectList);
                    if (message != null) {
                        showError(message);
                        return;
                    }

                    importObjects(objectList, false);
                }
                break;

            case 2 : 

                // The case label already fixes the type, so only the source decides here. Without
                // the form field, the behavior's default operations are taken as they are.
                if( demand.getType() == 2 &&
                    demand.getSource().intern() == "_importOperations" ) {
    
                    LyFormField field = (LyFormField)getComponent().getComponent("_importOperations");
                    if( field == null ) {

                        LyImportBehavior behavior = (LyImportBehavior)getBehavior();
                        _operations = behavior.getDefaultOperations();
                        return;
                    }
    
                    // Each checked option's id is parsed as a decimal bit index, so the option ids
                    // must be integers. Example: options 0 and 2 checked give bits {0, 2}. The set
                    // is cleared in place, which also changes a BitSet handed in through
                    // setOperations.
                    LyChoice choice = (LyChoice)field.getFieldItem();
                    int n = choice.getOptionCount();
    
                    _operations.clear();
                    for (int i = 0; i < n; i++) {
                        LyOption option = choice.getOption(i);
                        if (option.isChecked()) {
                            _operations.set(Integer.parseInt(option.getId()));
                        }
                    }
                    // A partial reload while idle: the deletion list and current sort stay, and
                    // reset redraws the table.
                    setIdle(true);
                    loadData(false);
                    reset(true);
                    setIdle(false);
                    
                    break;

                } else {
                    super.actionDemand(demand);
                }
                break;

            default :
                super.actionDemand(demand);

        }
    }

    /**
     * Imports including rows with recorded errors.
     */
    public void importObjects(LyObjectList objects) {
        importObjects(objects, true);
    }
    /**
     * For the whole run, marks this controller and every busy LyPanelController ancestor idle and
     * shows the waiting state; afterwards each one gets back its earlier idle state. File mode
     * turns each row into a create, update or delete on its real object. Content mode commits the
     * sub-contexts that hold the rows' changes.
     */
    public void importObjects(LyObjectList objects, boolean importErrors) {

        boolean wasIdle = isIdle();
        LyController parent = getParent();
        Map<LyController,Boolean> wasParentIdle = new HashMap<LyController,Boolean>();
        while (parent != null) {
            if (parent instanceof LyPanelController) {
                if (!parent.isIdle()) {
                    wasParentIdle.put(parent,Boolean.valueOf(parent.isIdle()));
                    parent.setIdle(true);
                }
            }
            parent = parent.getParent();
        }
        setIdle(true);
        getViewManager().setWaiting(true);
        
        if (OLD_IMPORT) {
            int n = objects.getSize();
            // The behavior is told the row count before and after the loop.
            _importBehavior.importObjectsStarted(this, n);
            if (_realImportedObjects == null) {
                _realImportedObjects = new LySimpleObjectList();
            }
            for (int i = n - 1; i >= 0; i--) {
    
                LyObject importObject = objects.getObject(i);
    
                LyObject realObject;
                // Rows are visited from last to first, and only rows whose class template is
                // _classInfo are handled.
                if (importObject.getClassInfo().getTemplate() == _classInfo) {//Only the Objects of  the right class
                    realObject = getRealObject(importObject);
                    // A real object deleted since the pairing is unpaired and treated as missing,
                    // so the row creates it again.
                    if (realObject != null && realObject.isDeleted()) {
                        // The real Object might have been deleted
                        _realObjects.remove(importObject);
                        realObject = null;
                    }
    
                    // Starts true, so a row with nothing to do, equal to its real object, is also
                    // removed from the table.
                    boolean deleteObject = true;
    
                    // The action is chosen in this order: delete for a deletion row with a real
                    // object, create when there is no real object, update when isSameObject
                    // reports differences. Each returns true only on a completed response.
                    if (isDeletedObject(importObject) && realObject != null) {
                        deleteObject = deleteRealObject(importObject);
                    } else if (realObject == null) {
                        deleteObject = createRealObject(importObject);
                    } else if (isSameObject(importObject) != null) {
                        deleteObject = setRealObject(realObject, importObject);
                    }
    
                    // A newly created object is listed by createRealObject itself, since
                    // realObject stays null here.
                    if (realObject != null) {
                        _realImportedObjects.addObject(realObject);
                    }
    
                    // A real object left at error level keeps its row: its error-level messages,
                    // last first, become the row's error text and the row is redrawn.
                    if (deleteObject && realObject != null && realObject.getErrorLevel() == LyObject.LEVEL_ERROR) {
                        deleteObject = false;
                        StringBuffer sb = new StringBuffer();
                        int n1 = realObject.getErrorsCount();
                        for (int i1 = n1 - 1; i1 >= 0; i1--) {
                            LyError error = realObject.getError(i1);
                            if (error.getLevel() == LyObject.LEVEL_ERROR) {
                                if (sb.length() > 0) {
                                    sb.append('\n');
                                }
                                sb.append(error.getMessage(getEnvironment()));
                            }
                        }
                        if (sb.length() > 0) {
                            _importErrors.put(importObject, sb.toString());
                        } else {
                            _importErrors.remove(importObject);
                        }
                        updateRow(importObject, -1, null);
    
                    }
    
                    // A successful row leaves the table; on failure the new values left on the
                    // real object are removed.
                    if (deleteObject) {
                        deleteImportObject(importObject);
                    } else if (realObject != null) {
                        realObject.removeNewValues(null);
                    }
                }
            }
            _importBehavior.importObjectsTerminated(this, n);
        } else {
            // Content mode: after recording errors, each internal sub-context still STARTED or
            // RUNNING is committed for every operation on one of the given objects. When
            // importErrors is false, an object with a recorded error is skipped. The first commit
            // enables the tools, and each affected row is redrawn.
            updateErrors(objects);
            LyContext context = getControllerContext();
            if (context != null && context.getInternalSons() != null) {
                Iterator<LyContext> iter = context.getInternalSons().iterator();
                while (iter.hasNext()) {
                    LyContext subcontext = iter.next();
                    ArrayList<LyOperation> operations = subcontext.getOperations();
                    for (int i = 0; i < operations.size(); i++) {
                        if (subcontext.getStatus() != LyContext.Status.STARTED && //subcontext ROLLBACKED
                            subcontext.getStatus() != LyContext.Status.RUNNING  ) {// subcontext ERROR
                            break ;
                        }
                        LyOperation operation = operations.get(i);
                        if( objects.contains(operation.getObject()) &&
                            (importErrors || _importErrors.get(operation.getObject()) == null) ) {
                            subcontext.commit();
                            if (!_somethingWasImported) {
                                _somethingWasImported = true;
                                updateTools();
                            }
                            updateRow(operation.getObject(), -1, null);
                        }
                    }
                }
            }
        }
        // The waiting state and every idle flag changed above are restored.
        setIdle(wasIdle);
        getViewManager().setWaiting(false);
        Iterator<LyController> parentIter = wasParentIdle.keySet().iterator();
        while (parentIter.hasNext()) {
            parent = parentIter.next();
            parent.setIdle(wasParentIdle.get(parent));
        }
    }

    /**
     * Content mode only. Every internal sub-context is rolled back unless one of its operations is
     * on an object in _modifiedObjects; with no change events recorded, all of them are rolled
     * back.
     */
    protected void rollbackNonImportedObjects() {

        if (OLD_IMPORT) {
            return;
        }

        LyContext context = getControllerContext();
        if (context != null && context.getInternalSons() != null) {

            Iterator<LyContext> iter = context.getInternalSons().iterator();

            while (iter.hasNext()) {

                LyContext subcontext = iter.next();
                boolean rollback = true;

                if (_modifiedObjects != null) {

                    ArrayList<LyOperation> operations = subcontext.getOperations();

                    for (int i = 0; i < operations.size() && rollback; i++) {

                        LyOperation operation = operations.get(i);
                        if( _modifiedObjects.contains(operation.getObject()) ) {
                            rollback = false;
                        }
                    }
                }

                if (rollback) {
                    subcontext.rollback();
                }
            }
        }
    }

    /**
     * File mode only: composition relation values are cleared first, recursing into struct values,
     * and then the row object is deleted; the real object is left alone.
     */
    protected void deleteImportObject(LyObject object) {

        if (OLD_IMPORT) {

            removeCompositionRelationValues(object);
            object.delete();
             //Nothing on  the  real object
        }
    }

    /**
     * Finds the real object from the row id again and deletes it through the controller context.
     * An ERROR response gives the row the LY_ER_DELETE text with the real class name and shows it.
     * Returns true only for a COMPLETED response, and false in content mode.
     */
    protected boolean deleteRealObject(LyObject importObject) {
        if (OLD_IMPORT) {

            LyObjectId realObjectId = new LyObjectId(_classInfo, importObject.getObjectId());
            LyObject realObject = realObjectId.getLogicalObject();
            LyContext context = getControllerContext();

            getEnvironment().logTrace("## Import object is DELETED : retrieve real object : " + realObject);
            LyResponse response =
                context.deleteObject(realObject);

            LyResponse.Status status = response.getStatus();
            if (status == LyResponse.Status.ERROR) {
                LyClassInfo classInfo = getRealClassInfo();
                LyEnvironment environment = getEnvironment();
                String message = environment.getMessage("LY_ER_DELETE",
                                                        classInfo.getName(),
                                                        response.getError());
                _importErrors.put(importObject, message);
                updateRow(importObject, -1, null);
                showError(message);
            }

            if (status == LyResponse.Status.COMPLETED) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Builds the real object from the row and creates it through the controller context; an ERROR
     * response becomes the row's LY_ER_CREATE text. The new object is listed and paired with the
     * row whatever the response, and true is returned only for COMPLETED.
     */
    protected boolean createRealObject(LyObject object) {
        if (OLD_IMPORT) {

            LyObject realObject = createObjectFromImportedObject(object);
            getEnvironment().logTrace("## Import object is NEW : create real object : " + realObject);
            LyContext context = getControllerContext();

            LyResponse response = context.createObject(realObject);
            LyResponse.Status status = response.getStatus();
            if (status == LyResponse.Status.ERROR) {
                LyClassInfo classInfo = getRealClassInfo();
                LyEnvironment environment = getEnvironment();
                String message = environment.getMessage("LY_ER_CREATE",
                                                        classInfo.getName(),
                                                        response.getError());
                _importErrors.put(object, message);
                updateRow(object, -1, null);
                showError(message);
            }
            if (_realImportedObjects == null) {
                _realImportedObjects = new LySimpleObjectList();
            }
            _realImportedObjects.addObject(realObject);

             //Matching beetwen import object and the new real object
            if (_realObjects == null) {
                _realObjects = new Hashtable<LyObject,LyObject>();
            }
            _realObjects.put(object, realObject);

            if (status == LyResponse.Status.COMPLETED) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }
    
    public LyImportBehavior getImportBehavior() {
        return _importBehavior;
    }
    
    public void setImportBehavior(LyImportBehavior importBehavior) {
        _importBehavior = importBehavior;
    }
    
    /**
     * File mode: a new instance of the real class gets the row's values for _importFields plus the
     * clone's id fields. Struct values become relations to real struct objects, and arrays of
     * structs or arrays are converted element by element. Local relation values are rebuilt on
     * their real computed relation. Values are set with encoding skipped, then not-null fields get
     * defaults. Content mode returns the row itself, which is already real.
     */
    public LyObject createObjectFromImportedObject(LyObject object) {
        if (OLD_IMPORT) {

            LyClassInfo classInfo = getRealClassInfo();
            LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>(_importFields);
            LyInfoList<LyFieldInfo> idFields = _importClassInfo.getIdFieldInfos();

            fields.addList(idFields);

            LyObject realObject = classInfo.createInstance();
            LyValueSet realValues = new LyValueSet();
            LyValueSet values = object.getValues(fields);

            for (int i = 0; i < values.getSize(); i++) {

                LyValue value = values.getFieldValue(i);
                if (value.getField() instanceof LyStructFieldInfo) {
                    value = createRealStructValue(value, _fields, fields);
                } else {
                    if (value.getField() instanceof LyArrayFieldInfo) {
                        value = createRealArrayValue(value, _fields, fields);
                    }
                }
                if(_localImportedFields.containsValue(value.getField())) {
                   LyFieldInfo realFieldInfo = checkRealFieldInfo((LyFieldInfo)value.getField());
                   value = realFieldInfo.buildFieldValue(value.getValue());
                }
                realValues.addValue(value);

                // For spreadsheets this block runs once per value. A new behavior of the real
                // class is built with its no-argument constructor, initialised with this
                // controller and asked to add extra values to those gathered so far. A failure to
                // build it logs the exception and returns null.
                if( _importType == LyImportController.SELECT_IMPORT_TYPE_SPREADSHEET) {

                    Class<?> classBehavior = classInfo.getBehaviorClass();
                    LyClassBehaviorInterface behavior = null;
                    if( classBehavior != null ) {
                        try {
                            behavior = (LyClassBehaviorInterface)classBehavior.newInstance();
                        }catch(Exception e) {
                           _environment.writeException(e);
                           return null;
                        }
                        behavior.init(this);
                        behavior.addExtraValues(null,realValues);
                    }

                }
            }

            realObject.skipEncoding(true);
            realObject.setValues(realValues);
            realObject.skipEncoding(false);
            completeValues(realObject);

            return realObject;
        }
        else {
           return object ;
        }
    }

    /**
     * Builds a real struct object from a cloned struct row, taking the clone's parent as the real
     * struct class. Nested struct values are converted recursively, not-null fields get defaults,
     * and the object is created directly rather than through the controller context. An ERROR
     * response is shown but not stored in _importErrors; returns true only for COMPLETED.
     */
    protected boolean createRealStructObject(LyObject importStructObject) {

        if (OLD_IMPORT) {

            LyClassInfo importStructClassInfo = importStructObject.getClassInfo();
            LyClassInfo structClassInfo = (LyClassInfo)importStructClassInfo.getParent();
            LyInfoList<LyFieldInfo> fields = structClassInfo.getFieldInfos();
            LyInfoList<LyFieldInfo> importFields = importStructClassInfo.getFieldInfos();

            LyValueSet realValues = new LyValueSet();
            LyObject realStructObject = structClassInfo.createInstance();
            LyValueSet values = importStructObject.getValues(importFields);

            for (int i = 0; i < values.getSize(); i++) {
                LyValue value = values.getFieldValue(i);
                if (value.getField() instanceof LyStructFieldInfo) {
                    value = createRealStructValue(value, fields, importFields);
                }
                realValues.addValue(value);
            }

            realStructObject.skipEncoding(true);
            realStructObject.setValues(realValues);
            realStructObject.skipEncoding(false);
            completeStructValues(realStructObject);

            LyResponse response = realStructObject.create();
            LyResponse.Status status = response.getStatus();
            if (status == LyResponse.Status.ERROR) {
                LyEnvironment environment = getEnvironment();
                String message = environment.getMessage("LY_ER_CREATE",
                                                        structClassInfo.getName(),
                                                        response.getError());
                showError(message);
            }

            if (status == LyResponse.Status.COMPLETED) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Updates an existing real object from its row through the controller context. The values come
     * from the clone's fields, with local relations swapped back to their real computed relations;
     * only imported fields are kept, and structs and arrays are converted. Encoding is skipped
     * while the values are set, and not-null fields are then defaulted. An ERROR response becomes
     * the row's LY_ER_SET text; returns true only for COMPLETED.
     */
    protected boolean setRealObject(LyObject realObject, LyObject importObject) {

        if (OLD_IMPORT) {

            LyInfoList<LyFieldInfo> importFields = _importClassInfo.getFieldInfos();
            // drop the fields carrying mark 14 from the import fields
            int n = importFields == null ? 0 : importFields.getSize();
            boolean resetClassIndexes = false;
            // Removes every field with MARK_LOCAL from the list returned by getFieldInfos; if any
            // went, the clone's field indexes are reset.
            for (int i = n - 1; i >= 0; i--) {
                if (importFields.getInfo(i).hasMark(LyFieldInfo.MARK_LOCAL)) {
                    importFields.removeInfo(importFields.getInfo(i));
                    resetClassIndexes = true;
                }
            }
            if(resetClassIndexes)
               _importClassInfo.resetFieldIndexes();

            LyValueSet values = importObject.getValues(importFields);
            LyValueSet realValues = new LyValueSet();
            n = values.getSize();

            // replace the values of local imported fields by values of the real fields
            for (int i = n - 1; i >= 0; i--) {
                // Each value on a local imported relation is rebuilt on the real relation; the
                // local and any real value are both removed first, so only the rebuilt one stays.
                LyFieldInfo field = (LyFieldInfo)values.getFieldValue(i).getField();
                if(_localImportedFields.containsValue(field)) {
                   LyFieldInfo realFieldInfo = checkRealFieldInfo(field);
                   LyValue value = realFieldInfo.buildFieldValue(values.getFieldValue(i).getValue());
                   values.removeValue(field);
                   values.removeValue(realFieldInfo);
                   values.addValue(value);
                }
            }

            // Drops values whose field is not imported, except a real computed relation whose
            // local counterpart is imported, as rebuilt just above. Example: real relation R whose
            // local L is in _importFields is kept.
            n = values.getSize();
            for (int i = n - 1; i >= 0; i--) {
                LyFieldInfo field = (LyFieldInfo)values.getFieldValue(i).getField();
                if(!_importFields.contains(field)) {
                   if(_localImportedFields.get(field) == null ||
                      !_importFields.contains(_localImportedFields.get(field))) {
                         values.removeValue(field);
                      }
                }
            }
            for (int i = 0; i < values.getSize(); i++) {
                LyValue value = values.getFieldValue(i);
                if (value.getField() instanceof LyStructFieldInfo) {
                    value = createRealStructValue(value, _fields, _importFields);
                } else {
                    if (value.getField() instanceof LyArrayFieldInfo) {
                        value = createRealArrayValue(value, _fields, _importFields);
                    }
                }
                realValues.addValue(value);
            }

            // The values and the set operation both go through the same controller context, so
            // they stay part of its pending work.
            LyContext context = getControllerContext();

            realObject.skipEncoding(true);
            context.setValues(realObject, realValues);
            realObject.skipEncoding(false);
            completeValues(realObject);

            LyResponse response = context.setObject(realObject);
            LyResponse.Status status = response.getStatus();
            if (status == LyResponse.Status.ERROR) {
                LyClassInfo classInfo = getRealClassInfo();
                LyEnvironment environment = getEnvironment();
                String message = environment.getMessage("LY_ER_SET",
                                                        classInfo.getName(),
                                                        response.getError());
                _importErrors.put(importObject, message);
                updateRow(importObject, -1, null);
                showError(message);
            }

            if (status == LyResponse.Status.COMPLETED) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Updates a real struct object with every value of its cloned row, converting nested structs,
     * and sets it through the controller context. An ERROR response shows LY_ER_SET with the name
     * from getRealClassInfo; returns true only for COMPLETED.
     */
    protected boolean setRealStructObject(LyObject realStructObject, LyObject importStructObject) {
        if (OLD_IMPORT) {

            LyValueSet values = importStructObject.getValues();
            LyValueSet realValues = new LyValueSet();
            int n = values.getSize();

            LyInfoList<LyFieldInfo> importFields = importStructObject.getClassInfo().getFieldInfos();
            LyInfoList<LyFieldInfo> fields = realStructObject.getClassInfo().getFieldInfos();

            for (int i = 0; i < n; i++) {
                LyValue value = values.getFieldValue(i);
                if (value.getField() instanceof LyStructFieldInfo) {
                    value = createRealStructValue(value, fields, importFields);
                }
                realValues.addValue(value);
            }

            realStructObject.skipEncoding(true);
            realStructObject.setValues(realValues);
            realStructObject.skipEncoding(false);
            completeStructValues(realStructObject);

            LyContext context = getControllerContext();
            LyResponse response = context.setObject(realStructObject);
            LyResponse.Status status = response.getStatus();
            if (status == LyResponse.Status.ERROR) {
                LyClassInfo classInfo = getRealClassInfo();
                LyEnvironment environment = getEnvironment();
                String message = environment.getMessage("LY_ER_SET",
                                                        classInfo.getName(),
                                                        response.getError());
                showError(message);
            }

            if (status == LyResponse.Status.COMPLETED) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Turns a value on a cloned struct field into a relation value on the real struct field. The
     * real field is found by dropping the first two characters of the id (__addr gives addr), or
     * else the field itself is used. A non-null value is redirected to the real struct class with
     * the same id strings, and the matching row in the clone's cache is created, used for an
     * update or deleted. A null value gives a relation with a null id.
     */
    protected LyValue createRealStructValue(LyValue value, LyInfoList<LyFieldInfo> realFields, LyInfoList<LyFieldInfo> importFields) {
        if (OLD_IMPORT) {

            LyObjectId objectId = null;
            String fieldId = ((LyFieldInfo)value.getField()).getId().substring(2);
            LyStructFieldInfo structFieldInfo = (LyStructFieldInfo)realFields.getInfo(fieldId);
            if (structFieldInfo == null) {
                structFieldInfo = (LyStructFieldInfo)value.getField();
            }

            if (value.getValue() != null) {

                objectId = ((LyRelationValue)value).getObjectId(0);
                LyClassInfo clonedClassInfo = objectId.getClassInfo();
                LyClassInfo realStructClassInfo = (LyClassInfo)clonedClassInfo.getParent();
                LyObjectId realStructObjectId = new LyObjectId(realStructClassInfo, objectId.toStrings());
                value = new LyRelationValue(structFieldInfo, realStructObjectId);
                LyDataSource dataSource = clonedClassInfo.getDataSource();

                Vector<Object> importStructObjects = dataSource.getCache().getObjects();

                for (int j = 0; j < importStructObjects.size(); j++) {

                    LyObject importStructObject = (LyObject)importStructObjects.get(j);
                    // Rows are matched by the string form of their ids.
                    if (((LyRelationValue)value).getObjectId(0).toString().
                        equals(importStructObject.getObjectId().toString())) {

                        LyObject realStructObject = _realStructObjects.get(importStructObject);
                        // No real object, or a deleted one, means create; a non-null isSameObject
                        // result means update; anything else deletes the import struct row.
                        if (realStructObject == null || realStructObject.isDeleted()) {
                            createRealStructObject(importStructObject);
                        } else if (isSameObject(importStructObject) != null) {
                            setRealStructObject(realStructObject, importStructObject);
                        } else {
                            importStructObject.delete();
                        }

                        break;
                    }
                }
            } else {
                value = new LyRelationValue(structFieldInfo, objectId);
            }

            return value;
        }

        return null;
    }

    /**
     * Arrays whose elements are structs or arrays are rebuilt element by element through the
     * struct and array conversions, always against _fields and _importFields; other arrays are
     * returned unchanged. A null array gives an empty array value. Example: two struct elements
     * give an array holding the raw values of the two converted relation values. Content mode
     * returns null.
     */
    protected LyValue createRealArrayValue(LyValue value, LyInfoList<LyFieldInfo> realFields, LyInfoList<LyFieldInfo> importFields) {
        if (OLD_IMPORT) {

            LyArrayFieldInfo arrayFieldInfo = (LyArrayFieldInfo)value.getField();
            LyFieldInfo fieldInfo = arrayFieldInfo.getFieldInfo();
            if (fieldInfo instanceof LyStructFieldInfo || fieldInfo instanceof LyArrayFieldInfo) {

                Object[] importValues = (Object[])value.getValue();
                if (importValues == null) {
                    importValues = new Object[0];
                }

                Object[] realValues = new Object[importValues.length];
                LyValue realValue;

                for (int i = 0; i < importValues.length; i++) {

                    LyValue importValue = fieldInfo.buildFieldValue(importValues[i]);

                    if (importValue.getField() instanceof LyStructFieldInfo) {

                        realValue = createRealStructValue(importValue, _fields, _importFields);
                    } else if (importValue.getField() instanceof LyArrayFieldInfo) {

                        realValue = createRealArrayValue(importValue, _fields, _importFields);
                    } else {
                        realValue = importValue;
                    }

                    realValues[i] = realValue.getValue();
                }

                value = new LyArrayValue(arrayFieldInfo, realValues);

                return value;
            }

            return value;
        }

        return null;
    }

    /**
     * Fills every null field in the group returned by getFieldInfos(LyFieldInfo.MARK_NOT_NULL) with its default value. The
     * field list comes from the real class, not from the object's own class.
     */
    protected void completeValues(LyObject realObject) {
        // File mode only. getDefaultValue resolves session references, and a null default writes
        // null back, leaving the field empty.
        if (OLD_IMPORT) {

          LyClassInfo classInfo = getRealClassInfo();

           LyInfoList<LyFieldInfo> fieldsList = classInfo.getFieldInfos(LyFieldInfo.MARK_NOT_NULL);

           for (int i=0; i<fieldsList.getSize(); i++)
           {
               LyFieldInfo currentfield = fieldsList.getInfo(i);
               Object currentValue = realObject.getValue(currentfield);

               if (currentValue == null) {

                   Object defaultValue = getDefaultValue(currentfield);
                   realObject.setValue(currentfield, defaultValue);//defaultValue, null or object-value.
               }

           }
        }
    }

    /**
     * Same as completeValues, but the not-null fields come from the object's own class, which
     * suits the real struct classes.
     */
    protected void completeStructValues(LyObject realObject) {
       if (OLD_IMPORT) {

          LyClassInfo classInfo = realObject.getClassInfo();

          LyInfoList<LyFieldInfo> fieldsList = classInfo.getFieldInfos(LyFieldInfo.MARK_NOT_NULL);

          for (int i=0; i<fieldsList.getSize(); i++) {
             LyFieldInfo currentfield = fieldsList.getInfo(i);
             Object currentValue = realObject.getValue(currentfield);
             if (currentValue == null) {
             Object defaultValue = getDefaultValue(currentfield);
             realObject.setValue(currentfield, defaultValue);//defaultValue, null or object-value.
             }
          }
       }
    }

    /**
     * Non-string defaults and strings not starting with $ are returned as they are. A $ string is
     * resolved as a session value, and a null result becomes the default. For a multiple field, a
     * resolved value is wrapped in a one-element array of its runtime class. Example: "$name"
     * resolving to the String x on a multiple field gives String[]{x}.
     */
    protected Object getDefaultValue(LyFieldInfo fieldInfo) {

            Object defaultValue = fieldInfo.getDefaultValue();
            if (defaultValue instanceof String) {
                if (((String)defaultValue).startsWith("$")) {
                   LySession session = getSession();
                   defaultValue = session.getValue(defaultValue);
                   if (defaultValue != null) {
                       // values manag as one dim arrays.
                       if(fieldInfo.isMultiple()) {
                          //convert scalar to array of length=1
                          //defaultValue as scalar but must be array.
                          try {                                              
                              Object valTmp = Array.newInstance(defaultValue.getClass(),1);                            
                              ((Object[])valTmp)[0] = defaultValue; 
                              defaultValue = valTmp; 
                          }                       
                          catch(NegativeArraySizeException e){
                          }
                       }
                    }
                }
            }
        return defaultValue;
    }

    /**
     * While idle and under the workspace lock, every row is passed to deleteImportObject, which
     * deletes it only in file mode; then pending context work is rolled back and the controller
     * freed.
     */
    protected void cancel() {

        setIdle(true);
        if (_workSpace != null) {
            synchronized(_workSpace) {
                Vector<LyObject> list = _workSpace.getObjects();
                int n = list == null ? 0 : list.size();
                for (int i = 0; i < n; i++) {
                    LyObject object = list.elementAt(i);
                    deleteImportObject(object);
                }
            }
        }
        rollback();
        setIdle(false);
        free();
    }

    /**
     * Commits the controller context, if there is one, while showing the waiting state. A
     * ROLLBACKED result shows LY_ER_COMMIT_CONTEXT on the grandparent with the context's error
     * message or else the application's error. Any result but ROLLBACKED or ERROR drops the
     * context, so a fresh one is made next time. COMPLETED is returned on every path, so callers
     * read the outcome from the context.
     */
    public LyContext.Status commit() {

        boolean wasIdle = isIdle();
        setIdle(true);
        getViewManager().setWaiting(true);
        LyContext.Status result = LyContext.Status.COMPLETED;
        if( _controllerContext != null) {
            LyApplication application = getApplication();
            LyEnvironment environment = getEnvironment();
            LyController grandParent = getParent().getParent();
            LyContext.Status status = _controllerContext.commit();

            if(status == LyContext.Status.ROLLBACKED )  {
               String cause = _controllerContext.getErrorMessage();

               if(cause == null)
                  cause = application.getError();

               String message = environment.getMessage("LY_ER_COMMIT_CONTEXT",cause);
               grandParent.showError(message);
            }
            else
            if(status != LyContext.Status.ERROR )  {
               _controllerContext = null;
            }
        }
        getViewManager().setWaiting(false);
        setIdle(wasIdle);
        return result;
    }

    /**
     * Every son and internal son is committed first, and then the controller context itself is
     * rolled back and dropped.
     */
    public void rollback() {
        if (_controllerContext != null) {
            Collection<LyContext> sons1 = _controllerContext.getSons();
            Collection<LyContext> sonsInternal = _controllerContext.getInternalSons();
            Collection<LyContext> sons = new ArrayList<LyContext>();
            if(sons1!=null){
               sons.addAll(sons1);
            }
            if(sonsInternal!=null){
                sons.addAll(sonsInternal);
            }
            if(sons != null && !sons.isEmpty()) {
                Iterator<LyContext> iter = sons.iterator();
                while (iter.hasNext()) {
                    LyContext subContext = iter.next();
                    subContext.commit();
                }
            }
            _controllerContext.rollback();
            _controllerContext = null;
        }
    }

    /**
     * File mode looks up the pairing and gives null before any load; in content mode the row is
     * the real object and comes back as is.
     */
    public LyObject getRealObject(LyObject importObject) {
        if (OLD_IMPORT) {

            if (_realObjects == null) {
                getEnvironment().logTrace(" NULL car _realObjects est null");
                return null;
            }
            return _realObjects.get(importObject);
        }
        return importObject;
    }

    /**
     * Returns the fields that differ, or null when the row has nothing to change. File mode: an
     * empty list when there is no pairing or no real object, otherwise getDifferences. Content
     * mode: when the row has new or pending values and an operation on it sits in a live internal
     * sub-context, the fields of its new then pending values; null otherwise.
     */
    public LyInfoList<LyFieldInfo> isSameObject(LyObject importObject) {

        LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();

        if (OLD_IMPORT) {

            if (_realObjects == null) {
                return result;
            }

            LyObject realObject = getRealObject(importObject);

            if (realObject == null) {
                return result;
            }
            return getDifferences(importObject, realObject);
        }
        else {

           if((importObject.getNewValues() != null &&
               importObject.getNewValues().getSize() > 0) ||
              (importObject.getPendingValues() != null &&
               importObject.getPendingValues().getSize() > 0)) {

               LyContext context = getControllerContext();

               if (context != null && context.getInternalSons() != null) {

                   Iterator<LyContext> iter = context.getInternalSons().iterator();

                   while (iter.hasNext()) {

                       LyContext subcontext = iter.next();
                       ArrayList<LyOperation> operations = subcontext.getOperations();

                       for (int i = 0; i < operations.size(); i++) {

                           // A sub-context that is no longer STARTED or RUNNING is left at its
                           // first operation.
                           if (subcontext.getStatus() != LyContext.Status.STARTED && //subcontext ROLLBACKED
                               subcontext.getStatus() != LyContext.Status.RUNNING  ) {// subcontext ERROR
                               break ;
                           }

                           LyOperation operation = operations.get(i);
                           if(importObject.equals(operation.getObject())) {
                              LyValueSet values = importObject.getNewValues();
                              if (values != null) {
                                 for (int j = 0; j < values.getSize(); j++)
                                    result.addInfo((LyFieldInfo)values.get(j).getField());
                              }

                              values = importObject.getPendingValues();
                              if (values != null) {
                                 for (int j = 0; j < values.getSize(); j++)
                                    result.addInfo((LyFieldInfo)values.get(j).getField());
                              }
                              return result;
                            }
                       }
                   }
               }
               return null;
           }
       }
       return null;
    }

    /**
     * Compares the row with its real object over _fields, using the local relation where there is
     * one, the clone's __ field for struct values, and the real field when reading the real
     * object. Struct and array fields use deepEquals. Returns the differing fields, or null when
     * none differ. Example: fields a and b with only b changed give [b].
     */
    protected LyInfoList<LyFieldInfo> getDifferences(LyObject importObject, LyObject realObject) {
        LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();

        int n = _fields.getSize();

        boolean hasDifference = false;

        for (int i = 0; i < n; i++) {
            LyFieldInfo fieldInfo = _fields.getInfo(i);
            if( getLocalFieldInfo(fieldInfo) != null) {
                fieldInfo = getLocalFieldInfo(fieldInfo);
            }

            Object importValue;
            Object realValue;
            if (fieldInfo instanceof LyStructFieldInfo) {
                LyFieldInfo importFieldInfo =
                    _importFields.getInfo("__" + fieldInfo.getId());

                importValue = importObject.getValue(importFieldInfo);
            } else {
                importValue = importObject.getValue(fieldInfo);
            }

            LyFieldInfo realFieldInfo = checkRealFieldInfo(fieldInfo);

            realValue = realObject.getValue(realFieldInfo);
            if (fieldInfo instanceof LyStructFieldInfo) {
                LyStructFieldInfo structFieldInfo = (LyStructFieldInfo)fieldInfo;
                if (!(structFieldInfo.deepEquals(importValue, realValue, null))) {
                    hasDifference = true;
                    result.addInfo(fieldInfo);
                }
            } else if (fieldInfo instanceof LyArrayFieldInfo) {
                LyArrayFieldInfo arrayFieldInfo = (LyArrayFieldInfo)fieldInfo;
                if (!(arrayFieldInfo.deepEquals(importValue, realValue, null))) {
                    hasDifference = true;
                    result.addInfo(fieldInfo);
                }
            } else if (!(fieldInfo.equals(importValue, realValue))) {
                hasDifference = true;
                result.addInfo(fieldInfo);
            }
        }

        if (!hasDifference) {
            return null;
        }

        return result;
    }

    /**
     * A row is a deletion when it is on the deletion list, which holds the import-class copies
     * after a full load.
     */
    public boolean isDeletedObject(LyObject importObject) {

        if (_objectsToDelete == null) {
            return false;
        }

        return _objectsToDelete.contains(importObject);
    }

    /**
     * File mode: a row without a real object. Content mode: a row with a CREATE operation, matched
     * by identity, in any internal sub-context; false when the context has no internal sons.
     */
    public boolean isNewObject(LyObject importObject) {
        if (OLD_IMPORT) {

            if (getRealObject(importObject) == null) {
                return true;
            } else {
                return false;
            }
        }
        else {
           LyContext context = getControllerContext();

           if (context != null && context.getInternalSons() != null) {

               Iterator<LyContext> iter = context.getInternalSons().iterator();

               while (iter.hasNext()) {

                   LyContext subcontext = iter.next();
                   ArrayList<LyOperation> operations = subcontext.getOperations();

                   for (int i = 0; i < operations.size(); i++) {

                      LyOperation operation = operations.get(i);
                      if( operation.getObject() == importObject &&
                          operation.getType() == LyOperation.Type.CREATE)
                          return true ;
                   }
               }
               return false;
           }
       }
       return false;
   }

    /**
     * Sorting on a local relation sorts on its real relation; a null field is ignored.
     */
    protected void sort(LyFieldInfo fieldInfo, boolean extend) {


        if(fieldInfo != null)
           super.sort(checkRealFieldInfo(fieldInfo), extend);
    }

    /**
     * Reverse lookup: a local relation created for the import gives back the computed relation it
     * was modeled on, matched by identity; any other field is returned unchanged.
     */
    public LyFieldInfo checkRealFieldInfo(LyFieldInfo fieldInfo) {
        if (OLD_IMPORT) {

            if(!_localImportedFields.containsValue(fieldInfo)) {
                return fieldInfo;
            }
            else {
                Enumeration<LyFieldInfo> keys = _localImportedFields.keys();
                LyFieldInfo realFieldInfo = null;
                while (realFieldInfo == null && keys.hasMoreElements()) {
                    Object key = keys.nextElement();
                    if(_localImportedFields.get(key) == fieldInfo) {
                        realFieldInfo = (LyFieldInfo)key;
                    }
                }
                if (realFieldInfo == null) {
                    realFieldInfo = fieldInfo;
                }
                return realFieldInfo;
            }

        }
        return fieldInfo;
    }

    /**
     * Null in file mode for fields with no local relation; content mode returns the field itself.
     */
    public LyFieldInfo getLocalFieldInfo(LyFieldInfo fieldInfo) {
        if (OLD_IMPORT) {

            return _localImportedFields.get(fieldInfo);
        }
        return fieldInfo;
    }

    /**
     * Enables each sub-action tool on the toolbar from the session with the current selection. The
     * import-selection command is enabled only while rows are selected, and in content mode the
     * validate command only once something was imported. A missing toolbar or command set ends the
     * update early, skipping the superclass.
     */
    protected void updateTools() {

        if(!_withoutGui && _component != null) {

           LyToolBar toolBar = (LyToolBar)_component.getComponent("_toolBar");
           if (toolBar == null) {
               return;
           }

           LySession session = getSession();

           LyInfoList<LyAction> actions = _action.getActions();
           LyTool tool = null;
           // An import table action with no sub-actions has no tools to update.
           int n = actions == null ? 0 : actions.getSize();
           for (int i = 0; i < n; i++) {
               LyAction action = actions.getInfo(i);
               boolean enabled = session.enableAction(action, this, _selections, false);
               LyComponent comp = toolBar.getComponent(action.getId());
               if (comp instanceof LyTool) {
                   tool = (LyTool)comp;
                   tool.setEnabled(enabled);
               }
           }

           LyCommands commands = (LyCommands)_component.getComponent("_commands");
           if(commands == null) {
              return;
           }

           //Gestion des commandes
           LyComponent comp = commands.getComponent(DEMAND_IMPORT_SELECTION);
           if( comp instanceof LyCommand ) {

               LyCommand command = (LyCommand)comp;
               if(_selections != null && _selections.getSize() != 0)
                  command.setEnabled(true);
              else
                  command.setEnabled(false);
           }

           if (!OLD_IMPORT) {
               comp = commands.getComponent(DEMAND_VALIDATE);
               if( comp instanceof LyCommand ) {

                   LyCommand command = (LyCommand)comp;
                   if( _somethingWasImported)
                      command.setEnabled(true);
                   else
                      command.setEnabled(false);
               }
           }

           super.updateTools();
        }
    }


    /**
     * The import table behavior decides: a null result lets the import go on, and any text is
     * shown as the error.
     */
    public String checkFields(LyObjectList objects) {

        LyImportTableBehaviorInterface behavior = (LyImportTableBehaviorInterface)getBehavior();
        return behavior.checkFields(this, objects);
    }

    /**
     * The constructor checks the action's behavior class against this interface.
     */
    public Class<?> getBehaviorInterface() {
        return LyImportTableBehaviorInterface.class;
    }

    protected LyBuilder getDefaultBuilder() {
        if (_withoutGui) {
            return null;
        }

        return new LyImportTableBuilder(this);
    }

    public LyClassInfo getRealClassInfo() {
        return _classInfo;
    }

    public void setFile(String file) {
        _file = file;
    }

    public void setBuffer(String buffer) {
        _buffer = buffer;
    }

    /**
     * Without import fields, returns the real class fields. File mode returns the import columns;
     * content mode keeps the import fields the table also shows, in import order.
     */
    public LyInfoList<LyFieldInfo> getFields() {
        if(_importFields == null)
           return _classInfo.getFieldInfos();

        if (OLD_IMPORT) {

            return _importFields; // get  the fields of  the spreadsheet
        }
        LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();
        LyInfoList<LyFieldInfo> tableFields = super.getFields();
        for( int i = 0 ; i < _importFields.getSize() ; i++) {
           LyFieldInfo field = _importFields.getInfo(i);
           if(tableFields.contains(field)) {
              result.addInfo(field);
           }
        }
        return result;
    }

    /**
     * File mode answers with the clone, which is the class of the rows.
     */
    public LyClassInfo getClassInfo() {
       if (OLD_IMPORT) {
           return _importClassInfo;
       }

       return super.getClassInfo();
    }

    /**
     * When local relations exist, each field that has one is replaced by it, keeping the order;
     * this needs init to have created the map.
     */
    public void setFields(LyInfoList<LyFieldInfo> fields) {

        if( _localImportedFields.size() > 0 ) {
            LyInfoList<LyFieldInfo> newFields = new LyInfoList<LyFieldInfo>();

            for(int i = 0 ; i < fields.getSize() ; i++) {
                LyFieldInfo info = fields.getInfo(i);
                if(_localImportedFields.get(info) == null)
                   newFields.addInfo(info);
                else
                   newFields.addInfo(_localImportedFields.get(info));
            }
            fields = newFields;
        }
        _fields = fields;
    }

    public void setFieldSep(String fieldSep) {
        _fieldSep = fieldSep;
    }

    public void setValueSep(String valueSep) {
        _valueSep = valueSep;
    }

    public void setImportType(String importType) {
        _importType = importType;
    }

    /**
     * Keeps the caller's BitSet itself, so a later operations change clears and refills that same
     * object.
     */
    public void setOperations(BitSet operations) {
        _operations = operations;
    }

    public void setAllowOperations( boolean allowOperations ) {
        _allowOperations = allowOperations;
    }

    public boolean allowOperations() {
        return _allowOperations;
    }

    public void setStartLine(int startLine) {
        _startLine = startLine;
    }

    /**
     * The rows read in file mode, the real imported objects in content mode.
     */
    public LyObjectList getImportedObjects() {
        if (OLD_IMPORT) {
            return getTemporaryImportedObjects();
        }

        return getRealImportedObjects();
    }

    public LyObjectList getTemporaryImportedObjects() {
        if (OLD_IMPORT) {

            return _temporaryImportedObjects;
        }

        return getRealImportedObjects();
    }

    /**
     * Created empty on first use, so callers never get null.
     */
    public LyObjectList getRealImportedObjects() {
        if (_realImportedObjects == null) {
            _realImportedObjects = new LySimpleObjectList();
        }

        return _realImportedObjects;
    }

    public LyObjectList getObjectsToDelete() {
        return _objectsToDelete;
    }

    /**
     * Builds a row with a blank first cell and one cell per field. The status icon and tooltip
     * follow this order: recorded error, deletion, new object, unchanged, updated. Cells of
     * differing fields get the difference color and, when a real object is paired, a tooltip with
     * its current value. Returns null without a view or fields.
     */
    public LyRow buildRow(LyObject object,
                          LyInfoList<LyFieldInfo> fields,
                          LyInfoList<LyFieldInfo> statusFields) {

        if(!_withoutGui && fields != null) {

           LyRow row = new LyRow();
           int n = fields.getSize();

           LyInfoList<LyFieldInfo> differentValues = isSameObject(object);
           LyObject realObject = getRealObject(object);

           row.setId(object.getId());

           LyCell cell = new LyCell();
           cell.setLabel("");
           row.addCell(cell);

           if (_importErrors.get(object) != null) {
               row.setTooltip(_importErrors.get(object));
               row.setImage("LY_IMPORT_ERROR");
           } else if (isDeletedObject(object)) {
               row.setImage("LY_IMPORT_DELETE");
               row.setTooltip("LY_IMPORT_DELETE_OBJECT");
           } else if(isNewObject(object) ) {
               row.setImage("LY_IMPORT_NEW");
               row.setTooltip("LY_IMPORT_NEW_OBJECT");
           } else
           if(differentValues == null) {
               row.setImage("LY_IMPORT_SAME");
               row.setTooltip("LY_IMPORT_SAME_OBJECT");
           } else {   //UpDate
               row.setImage("LY_IMPORT_UPDATE");
               row.setTooltip("LY_IMPORT_UPDATE_OBJECT");
           }

           LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
           for (int i = 0; i < n; i++) {
               LyFieldInfo fieldInfo = fields.getInfo(i);
               cell = new LyCell();
               behavior.updateCell(this, cell, object, fieldInfo);//sets information in  the cell
               if (differentValues != null && differentValues.contains(fieldInfo)) {
                   //Modification values are differents
                   cell.setColor("LY_IMPORT_TABLE_DIFFERENCE_COLOR");
                   if (realObject != null) {
                       cell.setTooltip(getEnvironment().getMessage("LY_IMPORT_TABLE_ACTUAL_VALUE",
                                                                   fieldInfo.toName(realObject.getValue(fieldInfo))));
                   }
               }
                 row.addCell(cell);
            }
            return row;
        }

        return null;
    }

    protected LyComponent buildRowItem(LyObject object, LyFieldInfo fieldInfo) {
        if (_withoutGui) {
            return null;
        }

        return super.buildRowItem(object, fieldInfo);
    }

    /**
     * Every import table has a status column, whatever the status fields.
     */
    public boolean isStatusColumn(LyInfoList<LyFieldInfo> statusFields) {
        return true;
    }

    public void completeMessages(LyMessages messages, int level) {
        if (_withoutGui) {
            return;
        }

        super.completeMessages(messages, level);
    }

    public void completeMenuBar(LyMenuBar menuBar, int level) {
        if (_withoutGui) {
            return;
        }

        super.completeMenuBar(menuBar, level);
    }

    protected void initArea() {
        if (_withoutGui) {
            return;
        }

        super.initArea();
    }

    public void setViewController(LyViewController viewController) {
        if (_withoutGui) {
            return;
        }

        super.setViewController(viewController);
    }

    protected void updateTitleBar() {
        if (_withoutGui) {
            return;
        }

        super.updateTitleBar();
    }

    public LyTitleBar updateTitleBar(String image, String title, String contextTitle) {
        if (_withoutGui) {
            return null;
        }

        return super.updateTitleBar(image, title, contextTitle);
    }

    public void fixColumn(int column) {
        if (_withoutGui) {
            return;
        }

        super.fixColumn(column);
    }

    /**
     * The panel of this controller is its table component.
     */
    public LyPanel getPanelComponent() {
        if (_withoutGui) {
            return null;
        }

        return getTableComponent();
    }

    protected LyRow getRow(LyObject object, int index) {
        if (_withoutGui) {
            return null;
        }

        return super.getRow(object, index);
    }

    public LyTable getTableComponent() {
        if (_withoutGui) {
            return null;
        }

        return super.getTableComponent();
    }

    protected void hideTableRow(LyObject object, boolean hide) {
        if (_withoutGui) {
            return;
        }

        super.hideTableRow(object, hide);
    }

    protected void insertRow(LyObject object, int index, boolean selected) {
        if (_withoutGui) {
            return;
        }

        super.insertRow(object, index, selected);
    }

    public void menuDemand(LyMenuDemand demand) {
        if (_withoutGui) {
            return;
        }

        super.menuDemand(demand);
    }

    protected LyRow removeRow(LyObject object, int index) {
        if (_withoutGui) {
            return null;
        }

        return super.removeRow(object, index);
    }

    public void selectionDemand(LySelectionDemand demand) {
        if (_withoutGui) {
            return;
        }

        super.selectionDemand(demand);
    }

    public void selectObject(LyObject object,
                             boolean select,
                             boolean updateView,
                             boolean showSelected) {

        if (_withoutGui) {
            return;
        }

        super.selectObject(object, select, updateView, showSelected);
    }

    public int selectRow(LyFieldInfo fieldInfo,
                         String pattern,
                         int from,
                         boolean next,
                         boolean substring,
                         boolean caseSensitive) {

        if (_withoutGui) {
            return -1;
        }

        return super.selectRow(fieldInfo, pattern, from, next, substring, caseSensitive);
    }

    protected void selectTableRow(LyObject object, boolean select, boolean showSelected) {
        if (_withoutGui) {
            return;
        }

        super.selectTableRow(object, select, showSelected);
    }

    protected void showObjectNotInViewError(String id) {
        if (_withoutGui) {
            return;
        }

        super.showObjectNotInViewError(id);
    }

    protected void swapRows(int index, int oldIndex) {
        if (_withoutGui) {
            return;
        }

        super.swapRows(index, oldIndex);
    }

    protected void updateContent() {
        if (_withoutGui) {
            return;
        }

        super.updateContent();
    }

    protected void updateFilterMenu() {
        if (_withoutGui) {
            return;
        }

        super.updateFilterMenu();
    }

    protected void updateFooters() {
        if (_withoutGui) {
            return;
        }

        super.updateFooters();
    }

    protected void updateHeaders() {
        if (_withoutGui) {
            return;
        }

        super.updateHeaders();
    }

    protected void updateMenuBar() {
        if (_withoutGui) {
            return;
        }

        super.updateMenuBar();
    }

    protected void updateMessages() {
        if (_withoutGui) {
            return;
        }

        super.updateMessages();
    }

    public void updatePreferencesMenu() {
        if (_withoutGui) {
            return;
        }

        super.updatePreferencesMenu();
    }

    protected void updateSortMenu() {
        if (_withoutGui) {
            return;
        }

        super.updateSortMenu();
    }

    /**
     * Builds the popup from the action's sub-actions rather than through the superclass. With a
     * row index of zero or more, actions whose maximum is 0 are left out; with a negative index,
     * actions whose minimum is above 0 are left out. The rest appear if the session validates
     * them.
     */
    protected LyPopupMenu buildPopupMenu(LyMenuDemand demand, LyClassInfo classInfo) {

        if (_withoutGui) {
            return null;
        }

        LySession session = getSession();
        LyInfoList<LyAction> actionsList = _action.getActions();

        int index = demand.getIndex(0);
        int n = actionsList.getSize();
        Vector<LyAction> actions = new Vector<LyAction>(n);

        for (int i = 0; i < n; i++) {

            LyAction action = actionsList.getInfo(i);

            if (index >= 0 && action.getMax() == 0 ||
                index < 0 && action.getMin() > 0) {

                continue;
            }

            if( session.validateAction(action, this) ) {
               actions.addElement(action);
            }
        }

        LyPopupMenu popupMenu = new LyPopupMenu();
        completePopupMenu(popupMenu, actions);

        return popupMenu;
    }

    protected void buildPopupMenuItem(LyMenuDemand demand, LyClassInfo classInfo) {
        if (_withoutGui) {
            return;
        }

        super.buildPopupMenuItem(demand, classInfo);
    }

    protected void completePopupMenu(LyPopupMenu popupMenu, Vector<LyAction> actions) {
        if (_withoutGui) {
            return;
        }

        super.completePopupMenu(popupMenu, actions);
    }

    /**
     * Content mode: a change event with values records its object in _modifiedObjects, which keeps
     * its sub-context from rollback at validation, and the first such event enables the tools. The
     * superclass handles the event in every case.
     */
    public boolean objectChanged(LyWorkSpaceEvent event) {
        if (!OLD_IMPORT) {
            LyObject object = event.getObject();

            if((event.getType() == LyWorkSpaceEvent.Type.CHANGE) &&
               ((object != null) && (event.getValues() != null))) {

                // The first change creates the list with the object already in it; the contains
                // check then keeps it from being added twice.
                if (_modifiedObjects == null) {
                    _modifiedObjects = new LySimpleObjectList(object);
                }

                if (!_modifiedObjects.contains(object))
                  _modifiedObjects.addObject(object);

                if (!_somethingWasImported) {
                    _somethingWasImported = true;
                    updateTools();
                }
            }
        }
        return super.objectChanged(event);
    }

    /**
     * Redraws an existing row: cell i+1 shows field i, since cell 0 is the status cell. Differing
     * fields get the difference color and real-value tooltip, and the status icon follows the same
     * order as buildRow. Returns null without a view, a row or a table behavior.
     */
    protected LyRow updateRow(LyObject object,
                              int index,
                              LyInfoList<LyFieldInfo> statusFields) {

        if (_withoutGui) {
            return null;
        }

        LyRow row = getRow(object, index);
        if( row != null && getBehavior() instanceof LyTableBehaviorInterface) {
            LyInfoList<LyFieldInfo> fields = getFields();
            LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
            int n = fields.getSize();
            
            LyInfoList<LyFieldInfo> differentValues = isSameObject(object);
            LyObject realObject = getRealObject(object);
        
            for(int i = 0; i <n ; i++) {
                int pos = i+1;
                LyFieldInfo fieldInfo = fields.getInfo(i);
                LyComponent comp = row.getChild(pos);
                if (comp instanceof LyCell) {
                    behavior.updateCell(this, (LyCell)comp, object, fieldInfo);
                
                    if (differentValues != null && differentValues.contains(fieldInfo)) {
                       //Modification values are differents 
                       ((LyCell)comp).setColor("LY_IMPORT_TABLE_DIFFERENCE_COLOR");
                       if (realObject != null) {
                           ((LyCell)comp).setTooltip(getEnvironment().getMessage("LY_IMPORT_TABLE_ACTUAL_VALUE",
                                                            fieldInfo.toName(realObject.getValue(fieldInfo))));
                       }
                    }
                }
            }    

            if (_importErrors.get(object) != null) {
                row.setTooltip(_importErrors.get(object));
                row.setImage("LY_IMPORT_ERROR");
            } else if (isDeletedObject(object)) {
                row.setImage("LY_IMPORT_DELETE");
                row.setTooltip("LY_IMPORT_DELETE_OBJECT");
            } else if(isNewObject(object) ) {
                row.setImage("LY_IMPORT_NEW");
                row.setTooltip("LY_IMPORT_NEW_OBJECT");
            } else
            if(differentValues == null) {
                row.setImage("LY_IMPORT_SAME");
                row.setTooltip("LY_IMPORT_SAME_OBJECT");
            } else {   //UpDate
                row.setImage("LY_IMPORT_UPDATE");
                row.setTooltip("LY_IMPORT_UPDATE_OBJECT");
            }

           // The row color is set only when it changes: a new color over none, or any value
           // different from the old one, including null over a color.
           String rowColor = behavior.getRowColor(this, object);
           String oldColor = row.getColor();
           if((rowColor != null && oldColor == null)
              || (oldColor!=null && !oldColor.equals(rowColor))) {
              row.setColor(rowColor);
           }
           return row;
        }
        return null;
    }

    /**
     * File mode: clones the class for the rows and gives it the import class behavior. For each
     * struct field, the real struct classes and their clones, found on the clone's field at the
     * same index, are recorded in matching order, recursively. Each local relation computed by a
     * reverse or join daemon gets a local multiple relation with the same target classes, mapped
     * in _localImportedFields and added to the clone. Content mode returns the class unchanged.
     */
    protected LyClassInfo createClassInfo(LyClassInfo classInfo) {
        if (OLD_IMPORT) {

            if(classInfo == null)
               return null;

            LyClassInfo clonedClassInfo = new LyClassInfo(classInfo, null, null, false, true, false, false, 5);
            LyInfoList<LyFieldInfo> fieldInfos = classInfo.getFieldInfos();
            LyInfoList<LyFieldInfo> importFieldInfos = clonedClassInfo.getFieldInfos();

            LyImportMetaModel metaModel = new LyImportMetaModel(getApplication());
            metaModel.setBehavior(clonedClassInfo, LyImportClassBehavior.class.getName());

            if (_structClassInfos == null) {

                _structClassInfos = new LyInfoList<LyClassInfo>();
                _importStructClassInfos = new LyInfoList<LyClassInfo>();
            }

            for (int i = 0; i < fieldInfos.getSize(); i++) {
                LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
                if (fieldInfo instanceof LyStructFieldInfo) {
                    LyStructFieldInfo structFieldInfo = (LyStructFieldInfo)fieldInfo;
                    for (int j = 0; j < structFieldInfo.getClassInfoCount(); j++) {
                        LyClassInfo structClassInfo = structFieldInfo.getClassInfo(j);
                        _structClassInfos.addInfo(structClassInfo);
                        LyClassInfo clonedStructClassInfo = ((LyStructFieldInfo)importFieldInfos.getInfo(i)).getClassInfo(j);
                        _importStructClassInfos.addInfo(clonedStructClassInfo);
                        completeCreation(clonedStructClassInfo, structClassInfo);
                    }
                }

                if( fieldInfo.isLocal() && fieldInfo instanceof LyRelationFieldInfo &&
                    (((LyRelationFieldInfo)fieldInfo).getDaemon() instanceof LyReverseDaemon ||
                     ((LyRelationFieldInfo)fieldInfo).getDaemon() instanceof LyJoinDaemon)) {

                    LyRelationFieldInfo computedRelation = (LyRelationFieldInfo)fieldInfo;
                    // Example: a relation with id owners gives the key owners_import_local_. An
                    // info the application already has under that key is reused, so targets and
                    // marks are set only when the relation is new.
                    String key = fieldInfo.getId() + "_import_local_";
                    LyRelationFieldInfo newRelation =  (LyRelationFieldInfo)getApplication().getInfo(key);

                    if (newRelation == null) {
                        newRelation = metaModel.newRelationFieldInfo(key,
                                                                     null,
                                                                     null,
                                                                     computedRelation,
                                                                     true,
                                                                     false,
                                                                     computedRelation.getDirection(),
                                                                     computedRelation.getType(),
                                                                     null,
                                                                     true,
                                                                     true,
                                                                     LyRelationFieldInfo.ShowAs.DEFAULT);

                        metaModel.updateClassInfosFromParent(newRelation, computedRelation );

                        BitSet bs = new BitSet();
                        bs.set(9);
                        bs.set(15);
                        bs.set(14);
                        metaModel.setMarks(newRelation, bs);
                    }

                    _localImportedFields.put(computedRelation, newRelation);
                    metaModel.addFieldInfo(clonedClassInfo, newRelation);
                }
            }
            return clonedClassInfo;
        }
        return classInfo;
    }

    /**
     * Recursion step for nested structs: the first argument is the cloned class and the second the
     * class it came from, as createClassInfo passes them. The clone's field at the same index
     * gives the cloned struct classes.
     */
    protected void completeCreation(LyClassInfo classInfo, LyClassInfo importClassInfo) {

        LyInfoList<LyFieldInfo> fieldInfos = importClassInfo.getFieldInfos();
        for (int i = 0; i < fieldInfos.getSize(); i++) {

            LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
            if (fieldInfo instanceof LyStructFieldInfo) {

                LyStructFieldInfo structFieldInfo = (LyStructFieldInfo)fieldInfo;
                for (int j = 0; j < structFieldInfo.getClassInfoCount(); j++) {

                    LyClassInfo structClassInfo = structFieldInfo.getClassInfo(j);
                    _structClassInfos.addInfo(structClassInfo);

                    LyClassInfo clonedStructClassInfo = ((LyStructFieldInfo)classInfo.getFieldInfo(i)).getClassInfo(j);
                    _importStructClassInfos.addInfo(clonedStructClassInfo);
                    completeCreation(clonedStructClassInfo, structClassInfo);
                }
            }
        }
    }

    /**
     * Walks the row's imported values from the last. A non-null struct value recurses into its
     * first related object, and a composition relation value is removed and set to null on the
     * object. A null object does nothing.
     */
    protected void removeCompositionRelationValues(LyObject object) {
        if (object == null) {
            return;
        }

        LyValueSet values = object.getValues(_importFields);
        for (int j = values.getSize()-1; j >= 0; j--) {
            LyValue value = values.getFieldValue(j);
            if (value instanceof LyRelationValue) {
                LyRelationValue relationValue = (LyRelationValue)value;
                LyRelationFieldInfo relationField = (LyRelationFieldInfo)relationValue.getFieldInfo();
                if (relationField instanceof LyStructFieldInfo && relationValue.getValue() != null) {
                    removeCompositionRelationValues(relationValue.getObject(0));
                } else if (relationField.getType() == LyRelationFieldInfo.Type.COMPOSITION) {
                    values.removeValue(relationField);
                    object.setValue(relationField, null);
                }
            }
        }
    }

    /**
     * A new user-cancellable context is made when none exists or the last one has ended, and it is
     * added as a son of the parent's context when the parent offers one.
     */
    public LyContext getControllerContext() {

        if (_controllerContext == null || _controllerContext.isEnded()) {
            LySession session = getSession();
            LyContextManager contextManager = session.getContextManager();
            _controllerContext = contextManager.newContext(session, LyContext.Type.USER_CANCELLABLE);
            if( _parent instanceof LyControllerContextInterface) {
                LyContext context = ((LyControllerContextInterface)_parent).getControllerContext();
                context.addSon(_controllerContext);
            }
        }
        return _controllerContext;
    }

    /**
     * For a set controller editing an object, returns the internal sub-context holding an
     * operation on that object; otherwise returns the controller context itself.
     */
    public LyContext getControllerContext(LyController controller) {

        LyContext context = getControllerContext();

        if (context != null && context.getInternalSons() != null &&
            controller instanceof LySetController) {

            LyObject currentObject = ((LySetController)controller).getObject();

            if (currentObject != null) {

                Iterator<LyContext> iter = context.getInternalSons().iterator();

                while (iter.hasNext()) {

                    LyContext subcontext = iter.next();
                    ArrayList<LyOperation> operations = subcontext.getOperations();

                    for (int i = 0; i < operations.size(); i++) {
                        LyOperation operation = operations.get(i);
                        if (currentObject.equals(operation.getObject())) {
                            return subcontext;
                        }
                    }
                }

                return context;
            }
        }
        return context;
    }

    public void showError(String message) {
        if (_withoutGui) {
            return;
        }

        super.showError(message);
    }

    protected void showErrors() {
        if (_withoutGui) {
            return;
        }

        super.showErrors();
    }

    public void showView() {
        if (_withoutGui) {
            return;
        }

        super.showView();
    }

    public void showWarning(String message) {
        if (_withoutGui) {
            return;
        }

        super.showWarning(message);
    }

    public void updateViewFromValues(LyDemand demand) {
        if (_withoutGui) {
            return;
        }

        super.updateViewFromValues(demand);
    }

    /**
     * The message left by the content controller on the last content-mode load.
     */
    public String getLastErrorMessage() {
       return _lastErrorMessage;
    }

    protected void setLastErrorMessage(String msg) {
       _lastErrorMessage = msg ;
    }

    /**
     * Dispatches each grouped event to its handler by type, casting selection, visibility and user
     * events to the advanced event type; other types are ignored. Returns true if any handler used
     * its event.
     */
    public boolean workSpaceEventsGrouped(ArrayList<LyWorkSpaceEvent> events) {
        LyWorkSpaceEvent.Type type;
        LyWorkSpaceEvent event;
        boolean used = false;
        int n = events.size();
        for (int i = 0; i < n; i++) {
            event = events.get(i);
            type = event.getType();
            switch (type) {
                case ADD:
                    used |= objectAdded(event);
                    break;
                case CHANGE:
                    used |= objectChanged(event);
                    break;
                case REMOVE:
                    used |= objectRemoved(event);
                    break;
                case SELECTION_CHANGE:
                case VISIBILITY_CHANGE:
                    used |= objectStateChanged((LyAdvancedWorkSpaceEvent)event);
                    break;
                case USER_EVENT:
                    used |= objectUserEvent((LyAdvancedWorkSpaceEvent)event);
                    break;
                default:
                    break;
            }
        }
        return used;

    }

}
