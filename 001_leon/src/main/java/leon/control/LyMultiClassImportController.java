/*
 * Imports objects of several classes from one exported XML file or buffer by running the parent's
 * single-class import once per class. loadClassInfos reads the class names from the source into
 * _classInfos. loadData then sets the shared _classInfo and _fields to each class in turn, calls
 * the inherited loadData and merges each _realImportedObjects into one list. importObjects and
 * isSameObject switch the same shared state before delegating, so these inherited fields describe
 * one class at a time. While loadData is looping, cancel and free return without doing anything.
 */
package leon.control;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.peer.xml.LyXmlExportRequestEncoder;

/**
 * Specialisation of LyImportTableController, dealing with the import of multiple
 * classes. Such an import session contains the data related to two (or more)
 * classes.
 */
public class LyMultiClassImportController extends LyImportTableController {
	public static final String __VERSION = "$Id: LyMultiClassImportController.java 28997 2010-12-23 10:17:15Z jsmith $";

	/**
	 * Is the process of import of all classinfos is running?
	 */
	protected boolean _running = false;

	/**
	 * Classes found in the import source, in the order their names were read. loadData fills it
	 * only when it is null or empty, so a list set through setClassInfos is used as given.
	 */
	protected LyInfoList<LyClassInfo> _classInfos = null;

	/**
	 * Map from a class to its import class, consulted by importObjects only when OLD_IMPORT is
	 * set. loadData replaces it with a new empty table on each run.
	 */
	protected Hashtable<LyClassInfo, LyClassInfo> _importClassInfos = null;

	/**
	 * Constructor
	 */
	public LyMultiClassImportController(final LySession session, final LyAction action) {
		this(session, null, action, null, null);
	}

	/**
	 * Constructor
	 */
	public LyMultiClassImportController(final LySession session, final LyController parent,
			final LyAction action, final LyClassInfo classInfo,
			final LyObjectList objects) {
		super(session, parent, action, classInfo, true);
	}

	/**
	 * Initialisation
	 */
	@Override
	protected void init() {
		init(true);
	}

	/**
	 * Nothing to do at the end of the initialisation.
	 */
	protected void endInit() {
	}

	/**
	 * Load classinfos to be imported
	 * 
	 * @return always true
	 */
	public boolean loadClassInfos() {
		_classInfos = new LyInfoList<LyClassInfo>();
		Vector<String> classInfosNames = null;
		// A buffer in memory takes precedence over _file; either way LyXmlExportRequestEncoder
		// extracts the class names stored in the export.
		if (_buffer != null) {
			classInfosNames = LyXmlExportRequestEncoder
					.getClassInfosNamesFromBuffer(_buffer);
		} else {
			classInfosNames = LyXmlExportRequestEncoder.getClassInfosNames(_file);
		}
		if (classInfosNames != null && classInfosNames.size() > 0) {
			int n = classInfosNames.size();
			for (int i = 0; i < n; i++) {
				String classInfoName = classInfosNames.elementAt(i);
				// Each name is resolved through getClassInfo and added as returned, so the list
				// keeps the export's order.
				LyClassInfo classInfo = getClassInfo(classInfoName);
				_classInfos.addInfo(classInfo);
			}
		} else {
			return true;
		}
		return true;
	}

	@Override
	public boolean loadData() {
		if (_classInfos == null || _classInfos.getSize() == 0) {
			boolean resu = loadClassInfos();
			if (!resu) {
				return false;
			}
		}
		// Import classInfos
		_importClassInfos = new Hashtable<LyClassInfo, LyClassInfo>();
		int n = _classInfos.getSize();
		// The type is forced to XML and OLD_IMPORT is cleared before the loop; importObjects reads
		// OLD_IMPORT later to decide whether to look up _importClassInfos.
		_importType = LyImportController.SELECT_IMPORT_TYPE_XML;
		_running = true;
		OLD_IMPORT = false;
		LySimpleObjectList importedObjectsFull = new LySimpleObjectList();
		LyEnvironment environment = getEnvironment();
		environment.logTrace(new StringBuilder(
				"## Loading ").append(n).append(
				" classinfos in multiclass import.").toString());
		String errorMsg = null;
		// The caller's field selection is saved so each class gets only the part of it that
		// belongs to that class; it is restored after the loop.
		LyInfoList<LyFieldInfo> globalFieldList = _fields;
		for (int i = 0; i < n; i++) {
			_classInfo = _classInfos.getInfo(i);
			LyInfoList<LyFieldInfo> fieldList = _classInfo.getFieldInfos();
			// Example: with selected fields A and B and class fields B and C, _fields becomes just
			// B. If no selected field belongs to the class, all of the class's fields are used
			// instead of an empty list.
			if (globalFieldList != null) {
				_fields = null;
				for (int j = 0; j < globalFieldList.getSize(); j++) {
					if (fieldList.contains(globalFieldList.getInfo(j))) {
						if (_fields == null) {
							_fields = new LyInfoList<LyFieldInfo>();
						}
						_fields.addInfo(globalFieldList.getInfo(j));
					}
				}
				if (_fields == null) {
					_fields = fieldList;
				}
			} else {
				_fields = fieldList;
			}
			environment.logTrace(new StringBuilder(
					"##   -Loading classInfo in IMPORT (multiClass) ").append(
					_classInfo.getId()).toString());
			// The inherited load works on the current _classInfo and _fields and leaves its result
			// in _realImportedObjects, which is collected below.
			super.loadData();
			// Only the first error message across all classes is kept and set again after the
			// loop, because later per-class loads can replace the last error.
			if (errorMsg == null) {
				errorMsg = getLastErrorMessage();
			}
			if (_realImportedObjects != null) {
				importedObjectsFull.addList(_realImportedObjects);
				environment.logTrace(new StringBuilder(
						"##   - Import found ").append(
								_realImportedObjects.getSize()).append(
								" . Cumulative found so far ").append(
								importedObjectsFull.getSize()).toString());
			}
		}
		_fields = globalFieldList;
		if (errorMsg != null) {
			setLastErrorMessage(errorMsg);
		}
		// The combined list of all classes replaces the last class's result, so callers see every
		// imported object.
		_realImportedObjects = importedObjectsFull;
		_running = false;
		environment.logTrace(" ############### End of LOAD ##############");
		environment.logTrace(new StringBuilder("##   - Imported objects ").append(
				importedObjectsFull.getSize()).toString());

		return true;
	}

	/**
	 * Import objects
	 * 
	 * @param allClassInfos :
	 *            import one classinfo or all classInfos
	 */
	public void importObjects(final LyObjectList objects,
			final boolean importErrors, final boolean allClassInfos) {
		// true runs the import for each class in _classInfos; false imports only for the class
		// currently held in _classInfo.
		if (allClassInfos) {
			importObjects(objects, importErrors);
		} else {
			super.importObjects(objects, importErrors);
		}
	}

	/**
	 * Import the given objects for each classinfo
	 */
	public void importObjects(final LyObjectList objects,
			final boolean importErrors) {
		int n = _classInfos.getSize();
		for (int i = 0; i < n; i++) {
			_classInfo = _classInfos.getInfo(i);
			// Here each class uses all of its fields, not the selection narrowed in loadData.
			_fields = _classInfo.getFieldInfos();
			// In the old import mode, a class with no entry in _importClassInfos is skipped with a
			// warning.
			if (OLD_IMPORT) {
				_importClassInfo = _importClassInfos.get(_classInfo);
				if (_importClassInfo == null) {
					getEnvironment()
					.logWarning("[LyMultiClassInportController]ClassInfo ignored in import : no virtual class.");
					continue;
				}
			}
			initImportFields();
			super.importObjects(objects, importErrors);
		}
	}

	public LyInfoList<LyFieldInfo> isSameObject(final LyObject importObject) {
		if (importObject == null) {
			return new LyInfoList<LyFieldInfo>();
		}
		// The stored object that matches the imported one decides which class's fields are
		// compared. A null input or no match returns an empty list and leaves _classInfo
		// unchanged.
		LyObject realObject = getRealObject(importObject);
		if (realObject == null) {
			return new LyInfoList<LyFieldInfo>();
		}
		// compare with the fields of the real object's class
		_classInfo = realObject.getClassInfo();
		// _classInfo and _fields stay set to this class after the call returns.
		_fields = _classInfo.getFieldInfos();
		return super.isSameObject(importObject);
	}

	/**
	 * Setter for import classInfos list
	 */
	public void setClassInfos(final LyInfoList<LyClassInfo> classInfos) {
		_classInfos = classInfos;
	}

	/**
	 * @return the importclassInfos list
	 */
	public LyInfoList<LyClassInfo> getClassInfos() {
		return _classInfos;
	}

	public void reset(boolean full) {
		if (_withoutGui) {
			return;
		}
	}

	public void hideView(boolean free) {
		if (_withoutGui) {
			return;
		}
	}

	public LyViewController getViewController() {
		if (_withoutGui) {
			return null;
		}
		return null;
	}

	protected void cancel() {
		// This guard, and the one in free, keeps the shared per-class state in place while
		// loadData is still looping over the classes.
		if (_running) {
			return;
		}
		super.cancel();
	}

	public void free() {
		if (_running) {
			return;
		}
		free(_parent);
	}

	public void showView() {
		// Showing the view starts this controller's action through the behavior, but only when the
		// behavior is an action behavior; otherwise nothing happens.
		LyBehaviorInterface behavior = getBehavior();
		if (behavior instanceof LyActionBehaviorInterface) {
			((LyActionBehaviorInterface) behavior).startAction(this,
					getAction());
		}
	}

}
