package leon.control;

import java.util.Date;

import leon.app.LySession;
import leon.app.behaviorinterface.LyCreateBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyCreateBuilder;
import leon.data.LyContext;
import leon.data.LyError;
import leon.data.LyMetricsTools;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;

/**
 * Lyria Controller class for instance creation screens (creation forms).
 *
 */
public class LyCreateController extends LySetController {
	public static final String __VERSION = "$Id: LyCreateController.java 33237 2011-11-22 10:09:33Z asmith $";

	/**
	 * Model object (used as a sample instance for the form).
	 */
	protected LyObject _model;

	/**
	 * True to create the object only if the form has been modified.
	 */
	protected boolean _createIfModified;

	/**
	 * Work space of the controller, freed with it.
	 */
	protected LySimpleWorkSpace _workSpace;

	/**
	 * True if this is an internal controller (created with an object and a
	 * context).
	 */
	private boolean _internal;

	/**
	 * Object created when validating controller.
	 */
	protected LyObject _lastCreatedObject;

	/**
	 * Guards against reentrant calls of updateObject.
	 */
	boolean _updating = false;

	/**
	 * Create a Lyria Controller for Creation.
	 * 
	 * @param session
	 *            Creator Session.
	 * @param parent
	 *            Parent of the Controller.
	 * @param action
	 *            Action started.
	 * @param classInfo
	 *            Class of the object to create.
	 * @param objects
	 *            Object list context.
	 */
	public LyCreateController(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		// An action with its own class info overrides the given class and starts from an empty
		// object list.
		super(session, parent, action, (action.getClassInfo() != null ? action
				.getClassInfo() : classInfo),
				(action.getClassInfo() != null ? new LySimpleObjectList()
						: objects));

		if (objects != null && action.getClassInfo() != null) {
			LyInfoList<LyClassInfo> classes = objects.getClasses();
			// The given objects are used directly only when they hold exactly the action's class.
			// Otherwise they become the creation context.
			if (classes != null && classes.getSize() == 1
					&& classes.getInfo(0) == action.getClassInfo())
				setObjects(objects);
			else
				setContext(objects);
		} else if (objects == null)
			setObject(null);

		_createIfModified = false;
		_internal = false;
	}

	/**
	 * Create a Lyria internal Controller for Component on set.
	 * 
	 * @param session
	 *            Component Session.
	 * @param parent
	 *            Parent of the Controller.
	 * @param action
	 *            Action started.
	 * @param classInfo
	 *            Component ClassInfo to set in the Component.
	 * @param object
	 *            Object to set into the Component.
	 * @param context
	 *            Context associated with creation form.
	 */
	protected LyCreateController(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObject object,
			LyContext context) {
		// The internal form has no object list; its object and context are set directly.
		super(session, parent, action, classInfo, null);

		_controllerContext = context;
		_object = object;

		_internal = true;
	}

	/**
	 * Get behavior interface for this Controller.
	 * 
	 * @return Interface
	 */
	@Override
	public Class<?> getBehaviorInterface() {
		return LyCreateBehaviorInterface.class;
	}

	/**
	 * Free the controller.
	 * 
	 * @param controller
	 *            Controller that request to free.
	 */
	@Override
	public void free(LyController controller) {
		// Only the parent may free this controller. Calls from any other controller are ignored.
		if (_parent != controller)
			return;

		// clear errors
		clearErrors();

		// free workspace
		if (_workSpace != null) {
			// A failure while freeing the work space is logged, so the rest of the freeing still
			// runs.
			try {
				_workSpace.free(this);
			} catch (Exception e) {
				getEnvironment().writeException(e);
			}
			_workSpace = null;
		}

		_model = null;
		_lastCreatedObject = null;
		super.free(controller);
	}

	/** Clear errors. */
	protected void clearErrors() {
		if (_errors == null)
			return;

		int n = _errors.size();

		LyClassInfo classInfo = getClassInfo();
		LyObjectSource source = classInfo.getObjectSource();

		for (int i = 0; i < n; i++) {
			LyError error = _errors.elementAt(i);
			source.removeError(error, null);
		}

		// Removed errors are dropped, so a second call does nothing.
		_errors = null;
	}

	/**
	 * Get the parent of the component.
	 * 
	 * @return Parent.
	 */
	@Override
	public LyController getParent() {
		// An internal controller reports its direct parent.
		if (_internal)
			return _parent;

		return super.getParent();
	}

	/**
	 * Set object to edit to a LyObject.
	 * 
	 * @param object
	 *            Object to set.
	 * @return True if object has been set.
	 */
	@Override
	public boolean setObject(LyObject object) {
		// Setting the same non-null object again returns false and rebuilds nothing.
		if (object != null && _object == object)
			return false;

		// While ending an unapplied form outside a form controller, the object and model are only
		// recorded and the field values are left as they are.
		if (_ending && !isApplied() && !(_parent instanceof LyFormController)) {
			_object = object;
			_model = object;
			return true;
		}

		// In applied mode, setting an object on a started form ends the current action and starts
		// a new one, so several objects can be created in a row. A null argument reuses the object
		// just created as the model of the next creation.
		if (_started
				&& isApplied()
				&& (!(_parent instanceof LySetController) || ((LySetController) _parent)
						.isCreation())) {
			if (object == null) {
				object = _object;
				_object = null;
			} else
				_object = object;

			if (!endAction())
				return false;
			// If the new action cannot start, the controller is freed and false is returned.
			if (!startAction()) {
				free();
				return false;
			}
		}

		_model = object;

		LyClassInfo classInfo = getClassInfo();
		if (classInfo == null) {
			if (object == null) {
				_object = null;
				return false;
			}

			classInfo = object.getClassInfo();
		}

		LyValueSet values = new LyValueSet();
		int n = classInfo.getFieldInfoCount();
		Object value = null;
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);

			if (!contains(fieldInfo))
				continue;

			// With no model, or for fields with these marks, the field takes its default value
			// instead of the model's value.
			if (_model == null || fieldInfo.hasMark(LyFieldInfo.MARK_PRIVATE)
					|| fieldInfo.hasMark(LyFieldInfo.MARK_SECRET)) {
				value = getDefaultValue(fieldInfo);
			} else
				value = _model.getValue(fieldInfo);

			// Null values are kept only in applied mode, so values from the previous creation are
			// cleared in the form.
			if (value != null || isApplied())
				values.addValue(fieldInfo, value);
		}

		// Clearing _object makes updateObject run only the superclass update; its own comparison
		// loop needs an existing object, and no object exists yet in a creation form.
		_object = null;
		updateObject(values);
		return true;
	}

	/**
	 * Apply values in screen to object.
	 * 
	 * @param oldValues
	 *            Value set containing old values (null to signify the new
	 *            object)
	 */
	@Override
	public void updateObject(LyValueSet oldValues) {
		super.updateObject(oldValues);

		if (_object == null)
			return;
		if (!_initialized)
			return;
		// _updating prevents reentrant runs while values are compared, collected and applied.
		if (_updating)
			return;
		_updating = true;

		LyClassInfo classInfo = getClassInfo();
		LyValueSet values = null;

		int n = oldValues != null ? oldValues.getSize() : classInfo
				.getFieldInfoCount();
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo;

			if (oldValues != null) {
				LyValue fieldValue = oldValues.getFieldValue(i);
				fieldInfo = (LyFieldInfo) fieldValue.getField();
			} else
				fieldInfo = classInfo.getFieldInfo(i);

			if (!contains(fieldInfo))
				continue;

			Object oldValue = _object.getValue(fieldInfo);

			Object newValue = getValue(fieldInfo);

			if (!fieldInfo.equals(newValue, oldValue)) {
				if (values == null)
					values = new LyValueSet();

				values.addValue(fieldInfo, newValue);
			}
		}

		if (values != null)
			getControllerContext().setValues(_object, values);

		_updating = false;
	}

	/**
	 * Update a field item when value changes.
	 * 
	 * @param fieldInfo
	 *            Field information.
	 * @param newValue
	 *            New value
	 * @param oldValue
	 *            Old value
	 * @param propagate
	 *            True to propagate it
	 */
	@Override
	protected void updateFieldItem(LyFieldInfo fieldInfo, Object newValue,
			Object oldValue, boolean propagate) {
		// The field whose value is being changed is not redrawn from here, which avoids updating
		// it again while the change is under way.
		if (_valueChanging == fieldInfo)
			return;

		// when ending action, avoid updating items when value is unchanged
		if (_ending && fieldInfo.equals(newValue, oldValue)) {
			// An unchanged value is still pushed only for fields with this mark whose form value
			// differs.
			if (!fieldInfo.hasMark(LyFieldInfo.MARK_NOT_NULL))
				return;

			Object formValue = getFieldValue(fieldInfo).getValue();
			if (fieldInfo.equals(newValue, formValue))
				return;
		}

		// Before initialization or in applied mode, fields with these marks and no old value show
		// the default instead of a value copied from the model.
		if ((!_initialized || isApplied()) && getModel() != null
				&& (fieldInfo.hasMark(LyFieldInfo.MARK_PRIVATE)
						|| fieldInfo.hasMark(LyFieldInfo.MARK_SECRET))
				&& oldValue == null) {
			newValue = getDefaultValue(fieldInfo);
		}

		super.updateFieldItem(fieldInfo, newValue, oldValue, propagate);
	}

	/**
	 * Start the validation.
	 * 
	 * @return Status code.
	 */
	@Override
	public short startValidate() {
		// -1 stops validation of an unmodified create-if-modified form.
		if (_createIfModified && !checkIfModified())
			return -1;

		return super.startValidate();
	}

	/**
	 * End the validation.
	 * 
	 * @return Status code.
	 */
	@Override
	public short endValidate() {
		if (_createIfModified && !checkIfModified())
			return -1;

		return super.endValidate();
	}

	/**
	 * Check if form data have been modified. Only done when the object is
	 * created only if modified.
	 * 
	 * @return true if values have been modified
	 */
	@Override
	public boolean checkIfModified() {
		// Always false when _createIfModified is off, whatever the form holds.
		if (_createIfModified && super.checkIfModified())
			return true;

		return false;
	}

	/**
	 * Perform end of action actions.
	 * 
	 * @param values
	 *            Update values
	 * @return True if ok.
	 */
	@Override
	protected boolean end(LyValueSet values) {
		LyCreateBehaviorInterface behavior = (LyCreateBehaviorInterface) getBehavior();

		// _ending stays set while endCreation and updateStatus run, so setObject and
		// updateFieldItem take their ending paths.
		_ending = true;
		boolean result = behavior.endCreation(this, values);
		updateStatus();
		_ending = false;

		return result;
	}

	/**
	 * Validate the window.
	 */
	@Override
	public void commit() {
		// An unmodified create-if-modified form is cancelled, so no object is created.
		if (_createIfModified && !checkIfModified()) {
			cancel();
			return;
		}

		super.commit();

		// A rolled back context created nothing, so no creation metric is written.
		if (_controllerContext != null
				&& _controllerContext.getStatus() == LyContext.Status.ROLLBACKED)
			_object = null;

		// for metrics
		if (_object != null) {
			LyMetricsTools.createMetric(getSession(),
					LyMetricsTools.MetricType.DATA_CREATION, new Date(), null,
					null, _action.getId(), _object.getClassInfo().getId(),
					_object.getObjectId().getFullString());
		}
	}

	/** Validate all sub controllers. */
	@Override
	public void subFormsCommit() {
		if (_createIfModified && !checkIfModified()) {
			return;
		}

		super.subFormsCommit();
	}

	/**
	 * Get default builder for super object.
	 * 
	 * @return Default builder
	 */
	@Override
	protected LyBuilder getDefaultBuilder() {
		return new LyCreateBuilder(this);
	}

	/**
	 * Tells if this Controller does a creation or an edition.
	 * 
	 * @return True if creation.
	 */
	@Override
	public boolean isCreation() {
		return true;
	}

	/**
	 * Get object set of from object list in context.
	 * 
	 * @param context
	 *            Context to set.
	 */
	@Override
	protected LyObjectList getObjectsFromContext(LyWorkSpace context) {
		// A creation form takes objects from the context only through a composition relation.
		if (_compositionRelation != null)
			return super.getObjectsFromContext(context);

		return null;
	}

	/**
	 * Retrieve object contained in controller (null if object is not yet
	 * set).
	 * 
	 * @return LyObject contained in controller
	 */
	@Override
	public LyObjectList getObjectList() {
		return (_object == null ? null : new LySimpleObjectList(_object));
	}

	/**
	 * Tells if the object is created only when the form is modified.
	 * 
	 * @return True if created only if modified
	 */
	public boolean isCreateIfModified() {
		return _createIfModified;
	}

	public void setCreateIfModified(boolean createIfModified) {
		_createIfModified = createIfModified;
	}

	/**
	 * Set the context of the controller.
	 * 
	 * @param context
	 *            Context to set.
	 */
	@Override
	public boolean setContext(LyWorkSpace context) {
		// Outside applied mode the context is changed without the superclass handling.
		if (isApplied())
			return super.setContext(context);

		return changeContext(context);
	}

	/**
	 * Get model object used for creation.
	 * 
	 * @return Model object
	 */
	@Override
	public LyObject getModel() {
		return _model;
	}

	/**
	 * Validate form and create object.
	 * 
	 * @param free
	 *            True to free at end due to error.
	 * @return Status code.
	 */
	@Override
	public short validate(boolean free) {
		short status = super.validate(free);

		// The created object must be recorded before setObject(null) replaces _object for the next
		// creation.
		_lastCreatedObject = _object;

		// After a successful applied validation the form restarts for another creation, except
		// inside a tab area.
		if (!free && isApplied() && status == 0
				&& !(_parent instanceof LyTabAreaController)) {
			_changingObject = true;
			setObject(null);
			_changingObject = false;
		}

		return status;
	}

	/** Notification that displayed objects has been removed. */
	@Override
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		if (_update && _object == event.getObject()) {
			free();
		}

		return true;
	}

	/**
	 * Show an error in the application.
	 * 
	 * @param object
	 *            Concerned object (null to store error in LyObjectSource).
	 * @param error
	 *            Error description.
	 */
	@Override
	public void showError(LyObject object, LyError error) {
		// Without its own component, the controller hands errors to its parent.
		if (_component == null && _parent != null) {
			_parent.showError(object, error);
			return;
		}

		super.showError(object, error);

		// store errors with non created object
		if (object == null && _errors != null) {
			LyClassInfo classInfo = getClassInfo();
			LyObjectSource source = classInfo.getObjectSource();

			error.setTransmitter(this);
			source.raiseError(error, null);
		}
	}

	/**
	 * Reset errors that were caused by given field information.
	 * 
	 * @param fieldInfo
	 *            Field information.
	 */
	@Override
	public void resetFieldInfoErrors(LyFieldInfo fieldInfo) {
		// Before the object exists, errors live only on the object source. Those whose origin or
		// causes include the field are removed there, and the superclass is not called.
		if (_object == null && _errors != null) {
			int n = _errors.size();

			LyClassInfo classInfo = getClassInfo();
			LyObjectSource source = classInfo.getObjectSource();

			for (int i = 0; i < n; i++) {
				LyError error = _errors.elementAt(i);

				if (error.getOrigin() == fieldInfo
						|| (error.getFieldInfosCause() != null && error
								.getFieldInfosCause().contains(fieldInfo)))
					source.removeError(error, null);
			}

			return;
		}

		super.resetFieldInfoErrors(fieldInfo);
	}

	/**
	 * Called to control the form data. Nothing is controlled when the form
	 * has not been modified.
	 * 
	 * @return Status code.
	 */
	@Override
	public short control() {
		if (_createIfModified && !checkIfModified())
			return 0;

		return super.control();
	}

	/**
	 * Notification of the end of the context (using context) if it is the
	 * controller context.
	 * 
	 * @param context
	 *            Context.
	 * @param brother
	 *            Brother context.
	 */
	@Override
	public void contextEnded(LyContext context, LyContext brother) {
		if (_controllerContext == context
				&& getParent() instanceof LyViewController) {
			// free controller
			free();
		}
	}

	/**
	 * Reset the controller from an object, then update values.
	 * 
	 * @param object
	 *            Source object.
	 * @param freeOldValue
	 *            True to free old values.
	 * @param createNewValue
	 *            True to create new values.
	 */
	@Override
	public void resetFromObject(LyObject object, boolean freeOldValue,
			boolean createNewValue) {
		super.resetFromObject(object, freeOldValue, createNewValue);

		// update values to reset data from source
		updateObject(null);
	}

	/**
	 * Get last created object.
	 * 
	 * @return Created object
	 */
	public LyObject getLastCreatedObject() {
		return _lastCreatedObject;
	}

	/**
	 * Get list of default fields, when enabled by the
	 * LY_DEFAULT_FIELDS_IN_FORMS_WHEN_EMPTY resource.
	 * 
	 * @return List of fields (null if none)
	 */
	@Override
	protected LyInfoList<LyFieldInfo> getDefaultFields() {
		LyEnvironment environment = getEnvironment();

		// Without this resource, no default fields are offered.
		if (!environment
				.testResource("LY_DEFAULT_FIELDS_IN_FORMS_WHEN_EMPTY"))
			return null;

		// Stays null when no field qualifies.
		LyInfoList<LyFieldInfo> fields = null;

		int n = _classInfo.getFieldInfoCount();

		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = _classInfo.getFieldInfo(i);

			if (hasMark(fieldInfo, 23))
				continue;

			if (hasMark(fieldInfo, 16))
				continue;

			if (hasNotMark(fieldInfo, 3))
				continue;

			// ignore local imported fields
			if (fieldInfo.isLocal() && fieldInfo.getImport() != null)
				continue;

			if (fields == null)
				fields = new LyInfoList<LyFieldInfo>();

			fields.addInfo(fieldInfo);
		}

		return fields;
	}
}
