package leon.control.form;

import leon.app.LyApplication;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyFormBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyViewController;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFileBuilder;
import leon.control.builder.LyFormBuilder;
import leon.control.form.builder.LyFormFieldBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyInfo;
import leon.info.LyInfoLabel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.misc.LyFormat;
import leon.info.save.LyFieldSave;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyMenuDemand;

/**
 * Base implementation controlling a field of a form.
 */
public class LyFieldController extends LyController {
	public static final String __VERSION =
		"$Id: LyFieldController.java 34664 2012-03-15 07:28:54Z devuser $";

	/**
	 * Separator between master and detail names.
	 */
	public static final String FORM_FIELD_SEP = "..";

	/**
	 * Old separator between master and detail names. 
	 */
	public static final String OLD_FORM_FIELD_SEP = ".";

	/**
	 * Parent form controller.
	 */
	protected LyFormController _formController;

	/**
	 * Field information.
	 */
	protected LyFieldInfo _fieldInfo;

	/**
	 * FormField created.
	 */
	protected LyFormField _formField;

	/**
	 * Field type.
	 */
	protected LyClassInfo _fieldType;

	/************************************************************************
	 * Free methods.
	 ************************************************************************/

	/**
	 * Constructor.
	 *
	 * @param parent Parent controller.
	 * @param fieldInfo Field information.
	 */
	public LyFieldController(LyAreaController parent, LyFieldInfo fieldInfo) {
		// The id joins the parent id and the field id, so parent "form1" and field 7 give
		// "form1_field_7".
		super(parent.getSession(), parent,
			  parent.getId() + '_' + "field_" + fieldInfo.getId());
		// The parent must be a LyFormController; any other area controller fails here with a
		// ClassCastException.
		_formController = (LyFormController)parent;
		_fieldInfo = fieldInfo;
		_formField = null;
		_fieldType = null;
	} // LyFieldController

	/**
	 * Free resources allocated by this controller.
	 */
	public void free() {
		// After free, getEnvironment returns null, while the other delegating accessors
		// dereference the cleared form controller.
		super.free();
		_formController = null;
		_fieldInfo = null;
		_formField = null;
		_fieldType = null;
	} // free


	/************************************************************************
	 * View methods.
	 ************************************************************************/

	/**
	 * Clear the controller's view.
	 */
	public void clearViewCache() {
		super.clearViewCache();
		_formField = null;
	} // clearViewCache


	/************************************************************************
	 * Accessors and mutators.
	 ************************************************************************/

	/**
	 * Return the default builder for this controller.
	 *
	 * @return The builder.
	 */
	protected LyBuilder getDefaultBuilder() {
		return _parent.getBuilder();
	} // getDefaultBuilder

	/**
	 * Return the behavior interface associated with the parent (area
	 * controller) of this controller.
	 *
	 * @return The behavior interface.
	 */
	public LyBehaviorInterface getBehavior() {
		return _parent.getBehavior();
	} // getBehavior

	/**
	 * Return the view controller attached to this field controller's
	 * parent controller.
	 *
	 * @return The view controller.
	 */
	public LyViewController getViewController() {
		return _parent.getViewController();
	} // getViewController

	/**
	 * Return the field information.
	 *
	 * @return The field information.
	 */
	public LyFieldInfo getFieldInfo() {
		return _fieldInfo;
	} // getFieldInfo

	/**
	 * Return the class information attached to this area controller.
	 *
	 * @return The class information.
	 */
	public LyClassInfo getClassInfo() {
		return _formController.getClassInfo();
	} // getClassInfo

	/**
	 * Return the object attached to this field controller.
	 *
	 * @return The object.
	 */
	public LyObject getObject() {
		return _formController.getObject();
	} // getObject

	/**
	 * Return the action attached to this controller's parent area
	 * controller.
	 *
	 * @return The action.
	 */
	public LyAction getAction() {
		return _formController.getAction();
	} // getAction

	/**
	 * Return the context attached to this controller's parent area
	 * controller.
	 *
	 * @return The context.
	 */
	protected LyObjectList getContext() {
		return _formController.getContext();
	} // getContext

	/**
	 * Return the environment.
	 */
	public final LyEnvironment getEnvironment() {
		return (_formController == null) ? null : _formController.getEnvironment();
	} // getEnvironment

	/**
	 * Return the associate form controller.
	 */
	public LyFormController getFormController() {
		return _formController;
	} // getFormController

	/**
	 * Return the display label of an object.
	 *
	 * @param object An object.
	 * @return The image.
	 */
	public String getImage(LyObject object) {
		return _formController.getImage(object);
	} // getImage

	/**
	 * Return the form controller label.
	 *
	 * @param classInfo A class information value.
	 * @param type A label type.
	 * @return A label.
	 */
	public LyInfoLabel getInfoLabel(LyClassInfo classInfo, LyInfoLabel.Type type) {
		return _formController.getInfoLabel(classInfo, type);
	} // getInfoLabel

	/**
	 * Return the form controller label.
	 *
	 * @param fieldInfo A field information value.
	 * @param type A label type.
	 * @return A label.
	 */
	public LyInfoLabel getInfoLabel(LyFieldInfo fieldInfo, LyInfoLabel.Type type) {
		return _formController.getInfoLabel(fieldInfo, type);
	} // getInfoLabel

	/**
	 * Return the display label of a field for an object.
	 *
	 * @param object An object.
	 * @param fieldInfo A field information value.
	 * @param fieldValue A field value.
	 * @return The label.
	 */
	public String getLabel(LyObject object, LyFieldInfo fieldInfo, Object fieldValue) {
		return _formController.getLabel(object, fieldInfo, fieldValue);
	} // getLabel


	/************************************************************************
	 * Event methods.
	 ************************************************************************/

	/**
	 * Handle an "action" demand event.
	 *
	 * @param demand A demand event.
	 */
	public void actionDemand(LyActionDemand demand) {
		// Type 1 demands are checked first. Their source is split on "::"; the first part is
		// looked up as an action and the second names the class information.
		if (demand.getType() == 1) {
			String sourceId = demand.getSource().intern();
			String[] parameters = LyString.stringToList(sourceId, "::");
			LyApplication application = getApplication();
			LyInfo info = application.getInfo(parameters[0]);
			if (info instanceof LyAction) {
				LyAction action = (LyAction)info;
				String classInfoId = null;
				// The class part is read when the source has at least two "::" parts. With only
				// the action, the demand is consumed without invoking the action and is not
				// forwarded to the form.
				if (parameters.length > 1) {
					classInfoId = parameters[1];
				}
				if (classInfoId != null) {
					LyClassInfo classInfo = application.getClassInfo(classInfoId);
					invokeTransverseAction(action, classInfo);
				}
				return;
			}
		}
		// Other demand types, and sources whose first part is not an action, are handled by the
		// form controller.
		_formController.actionDemand(demand);
	} // actionDemand

	/**
	 * Handle a "menu" demand event.
	 *
	 * @param demand A demand event.
	 */
	public void menuDemand(LyMenuDemand demand) {
		_formController.menuDemand(demand);
	} // menuDemand


	/************************************************************************
	 * Commands.
	 ************************************************************************/

	/**
	 * Invoke a "transverse" action.
	 *
	 * @param action Action to invoke.
	 * @param classInfo Class information used to compute the context of the
	 *                  action to invoke.
	 */
	public void invokeTransverseAction(LyAction action, LyClassInfo classInfo) {
		LyAreaController controller =
			(LyAreaController)invokeAction(action, classInfo, null, false);
		// A null result means no area was opened. Otherwise the new controller is attached as a
		// sub-area of the form before its view is shown.
		if (controller != null) {
			_formController.openSubAreaController(controller, true);
			controller.showView();
		}
	} // invokeTransverseAction


	/************************************************************************
	 * Access methods.
	 ************************************************************************/

	/**
	 * Get the computed field value.
	 *
	 * @return Field value.
	 */
	protected Object getFormValue() {
		// The parent's behavior must be a LyFormBehaviorInterface, or this cast fails.
		LyFormBehaviorInterface behavior =
			(LyFormBehaviorInterface)getBehavior();
		return behavior.getValue(_formController, _fieldInfo);
	} // getFormValue


	/************************************************************************
	 * Compute methods.
	 ************************************************************************/

	/**
	 * Propagate field value to linked forms.
	 *
	 * @param value A new value.
	 */
	public void propagate(Object value) {
	} // propagate


	/************************************************************************
	 * Update methods.
	 ************************************************************************/

	/**
	 * Return the current value of the field.
	 *
	 * @return The current value of the field.
	 */
	public LyValue getFieldValue() {
		LyObject object = _formController.getObject();
		// This is null while the form has no object.
		return (object == null) ? null : object.getFieldValue(_fieldInfo);
	} // getFieldValue

	/**
	 * Update the field item with a new value.
	 *
	 * @param newValue The new value.
	 * @param oldValue The old value (optional).
	 * @param propagate If true, propagate the value.
	 */
	public void updateFieldItem(Object newValue, Object oldValue, boolean propagate) {
		updateValue(newValue, oldValue);
	} // updateFieldItem


	/**
	 * Update component with a new value.
	 *
	 * @param newValue New value (optional).
	 * @param oldValue Old value (optional).
	 */
	protected void updateValue(Object newValue, Object oldValue) {
		// Nothing is updated while no form field can be built.
		LyFormField formField = getFormField();
		if (formField == null) {
			return;
		} // if
		LyFieldItem fieldItem = formField.getFieldItem();
		LyObject object = getObject();
		String label;
		// The label comes from the form when an object is attached, and from the field information
		// alone otherwise.
		if (object != null) {
			label = getLabel(object, _fieldInfo, newValue);
		} else {
			label = _fieldInfo.toName(newValue);
		} // if
		// For multiple fields with mark 31, the label is split on VISIBLE_FIELD_SEP, each part is
		// translated, and the results are rejoined with ", ". For example, two parts become "A,
		// B", where A and B are their translations.
		if ((label != null) && _fieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE) &&
			_fieldInfo.isMultiple()) {
			LyEnvironment environment = getEnvironment();
			String[] labels = LyString.stringToList(label, LyApplication.VISIBLE_FIELD_SEP);
			int count = labels.length;
			label = "";
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					label += ", ";
				} // if
				label += environment.translate(labels[i]);
			} // for
		} // if
		// The raw value is set before the label. A null label clears any label left from a
		// previous value.
		fieldItem.setFieldValue(newValue);
		if (label != null) {
			// The "$$" prefix is added only for single-valued fields without mark 31, a bean or a
			// unit. It is never added for rich or multilingual text fields.
			boolean add =
				!_fieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE) &&
				(fieldItem.getBean() == null) &&
				!_fieldInfo.isMultiple() &&
				(_fieldInfo.getFieldUnit() == null);
			if ((_fieldInfo instanceof LyTextFieldInfo) &&
				(((((LyTextFieldInfo)_fieldInfo).getType() == LyTextFieldInfo.Type.RICH) ||
					(((LyTextFieldInfo)_fieldInfo).isMultilingual())))) {
				add = false;
			} // if
			if (add) {
				fieldItem.setLabel("$$" + label);
			} else {
				fieldItem.setLabel(label);
			} // if
		} else {
			fieldItem.setLabel(null);
		} // if
		setLastModified(System.currentTimeMillis());
	} // updateValue


	/************************************************************************
	 * FormField management.
	 ************************************************************************/

	/**
	 * Return the FormField of this controller. This may be a composite
	 * component (or even a form, in case of a composite form); so, to
	 * get the field item of this controller, use getFieldItem().
	 *
	 * @return The FormField of this controller.
	 */
	public LyFormField getFormField() {
		return (_fieldInfo == null) ? null : getFormField(_fieldInfo);
	} // getFormField

	/**
	 * Return the corresponding FormField.
	 *
	 * @param fieldInfo Information about the field.
	 * @return The corresponding FormField.
	 */
	public LyFormField getFormField(LyFieldInfo fieldInfo) {
		// The form field is built lazily and cached. clearViewCache drops it so the next call
		// rebuilds it. A null build result stays uncached, because setFormField returns early when
		// both values are null.
		if (_formField == null) {
			setFormField(buildFormField(fieldInfo));
		} // if
		return _formField;
	} // getFormField

	/**
	 * Attach a new FormField to this controller.
	 *
	 * @param formField The FormField.
	 */
	public void setFormField(LyFormField formField) {
		// Attaching the same field again does nothing. Attaching a different field while one is
		// set throws, so clearViewCache must run before a new field is attached.
		if (_formField == formField) {
			return;
		} // if
		if (_formField == null) {
			_formField = formField;
			LyViewManager viewManager = getViewManager();
			// Removing before adding keeps this controller registered only once as a demand
			// listener, even if it was already listening.
			viewManager.removeDemandListener(this);
			viewManager.addDemandListener(this);
			formField.setController(getId());
		} else {
			throw new IllegalStateException(
				"BF AppEngine : formField already set on field controller " + this);
		} // if
	} // setFormField

	/**
	 * Build a new FormField.
	 *
	 * @param fieldInfo Information about the field.
	 * @return The corresponding FormField.
	 */
	protected LyFormField buildFormField(LyFieldInfo fieldInfo) {
		LyBuilder builder = getBuilder();
		LyFormField formField = null;
		if (_formController.getBuilder() instanceof LyFileBuilder) {
			LyComponent root = _formController.getBuilder().getComponent();
			if (root != null) {
				LyComponent component;
				// Components from a file builder are looked up first by class id, the new
				// separator and field id, such as "Order..total", and only then with the old
				// separator, as "Order.total", so layouts using either naming resolve.
				String id = _formController.getClassInfo().getId() +
							LyFieldController.FORM_FIELD_SEP +
							fieldInfo.getId();
				component = root.getComponent(id);
				if (component == null) {
					id = _formController.getClassInfo().getId() +
							LyFieldController.OLD_FORM_FIELD_SEP +
							fieldInfo.getId();
					component = root.getComponent(id);
				} // if
				if (component instanceof LyFormField) {
					formField = (LyFormField)component;
					// The matched component is kept as this controller's component, so
					// getComponent returns it instead of building another one.
					_component = component;
				} // if
			} // if
		} // if
		// Without a match in the file layout, a form-field builder supplies this controller's own
		// component and a form builder builds a new field. Any other builder yields null, which
		// getFormField does not cache, so the next call tries again.
		if (formField == null) {
			if (builder instanceof LyFormFieldBuilder) {
				formField = (LyFormField)getComponent();
			} else if (builder instanceof LyFormBuilder) {
				formField = ((LyFormBuilder)builder).buildFormField(fieldInfo, false);
			} else {
				return null;
			} // if
		} // if
		if (formField != null) {
			formField.setController(getId());
		} // if
		// Hide the form field in case the field is not visible on the form
		if (_formController.hasMark(fieldInfo, 23) &&
			!fieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN)) {
			// The field is hidden only when the form controller reports mark 23 for it and the
			// field information itself lacks that mark.
			formField.setHidden(true);
		} // if
		return formField;
	} // buildFormField

	/**
	 * Return the field item associated to the form field.
	 *
	 * @return The field item.
	 */
	protected LyFieldItem getFieldItem() {
		// When the default unit has a format, the item comes from the nested component named class
		// id, separator and field id. If that lookup finds nothing, the outer form field's item is
		// kept.
		LyFormField formField = getFormField();
		LyFieldItem fieldItem = (formField == null) ? null : formField.getFieldItem();
		LyUnit unit = getDefaultFieldUnit();
		if (unit != null) {
			LyFormat format = unit.getFormat();
			if ((format != null) && (formField != null)) {
				LyClassInfo classInfo = getClassInfo();
				formField = (LyFormField)formField.getComponent(
					classInfo.getId() + LyFieldController.FORM_FIELD_SEP + _fieldInfo.getId(), true);
				if (formField != null) {
					fieldItem = formField.getFieldItem();
				} // if
			} // if
		} // if
		return fieldItem;
	} // getFieldItem

	/**
	 * Return the child area controller.
	 *
	 * @return The child area controller.
	 */
	public LyAreaController getAreaController() {
		return null;
	} // getAreaController


	/************************************************************************
	 * Component management.
	 ************************************************************************/

	/**
	 * Build a new component defined by the builder.
	 *
	 * @return The corresponding LyComponent.
	 */
	public LyComponent getComponent() {
		if (_component != null) {
			// The component is built once per controller. buildFormField may already have set it
			// from a file layout.
			return _component;
		} // if
		_component = getBuilder().buildComponent();
		return _component;
	} // getComponent

	/**
	 * Add a Scroll.NO constraint on an area component.
	 * May do nothing if the component is not an area.
	 *
	 * @param component Component to handle.
	 */
	public void setAreaNoScroll(LyComponent component) {
		// Areas get no scrolling. Tab sets are walked recursively through the first child of each
		// tab. Any other component is left unchanged.
		if (component == null) {
			return;
		} // if
		if (component instanceof LyArea) {
			((LyArea)component).setScrolling(LyAreaBase.Scrolling.NO);
			return;
		} // if
		if (component instanceof LyTabs) {
			int count = ((LyTabs)component).getTabCount();
			for (int i = 0; i < count; i++) {
				LyTab tab = ((LyTabs)component).getTab(i);
				setAreaNoScroll(tab.getChild(0));
			} // for
			return;
		} // if
	} // setAreaNoScroll

	/**
	 * Return the field controller for the given Id.
	 *
	 * @param id Id of field to return.
	 * @return The computed value.
	 */
	public LyFieldController getFieldController(int id) {
		return null;
	} // getFieldController


	/************************************************************************
	 * Printing methods.
	 ************************************************************************/

	/**
	 * Return a string representation of a field controller.
	 *
	 * @return A string representation.
	 */
	public String toString() {
		// This text also appears in the exception thrown by setFormField.
		return super.getClass() + " : " + _fieldInfo;
	} // toString


	/************************************************************************
	 * Field state methods.
	 ************************************************************************/

	/**
	 * Set the field state.
	 *
	 * @param state New state.
	 */
	public void setState(short state) {
		// The call is ignored until the form field exists, or when the state is unchanged. State 1
		// also makes this field the form's active field.
		if ((_formField != null) && (_formField.getState() != state)) {
			_formField.setState(state);
			if (state == 1) {
				_formController.setActiveField(_fieldInfo);
			} // if
		} // if
	} // setState

	/**
	 * Return the field state.
	 *
	 * @return Field state.
	 */
	public short getState() {
		// -1 means no form field has been built yet.
		return (_formField == null) ? (short)-1 : _formField.getState();
	} // getState


	/************************************************************************
	 * Update methods
	 ************************************************************************/

	/**
	 * Reset FormField
	 *
	 * @param fromValue FromValue to reset.
	 * @param removeAll If true, remove all sub-field values.
	 * @param createFromValue If true, create a new FromValue.
	 */
	public void resetFromValue(Object fromValue, boolean removeAll, boolean createFromValue) {
		// Resetting redisplays the given value with no old value and without propagation.
		updateFieldItem(fromValue, null, false);
	} // resetFromValue


	/************************************************************************
	 * Execution methods.
	 ************************************************************************/

	/**
	 * Return true if this controller is idle.
	 *
	 * @return True if this controller is idle.
	 */
	public boolean isIdle() {
		if (!super.isIdle() && !_formController.isIdle()) {
			return false;
		} // if
		return true;
	} // isIdle


	/************************************************************************
	 * UpdateFieldValue methods.
	 ************************************************************************/

	/**
	 * Propagate a change on the field value, and update the view.
	 *
	 * @param fieldValue The new field value.
	 * @param noDemand If true, propagate the value.
	 */
	public void setFieldValue(Object fieldValue, boolean noDemand) {
		LyValue value = null;
		// A LyValue is used as given. Any other non-null value is wrapped by the field
		// information, and null stays null.
		if (fieldValue instanceof LyValue) {
			value = (LyValue)fieldValue;
		} else if (fieldValue != null) {
			value = _fieldInfo.buildFieldValue(fieldValue);
		} // if
		setFieldValue(value, noDemand);
	} // setFieldValue

	/**
	 * Propagate a change on the field value, and update the view.
	 *
	 * @param newFieldValue The new field value.
	 * @param noDemand If true, propagate the value.
	 */
	public void setFieldValue(LyValue newFieldValue, boolean noDemand) {
		// The old value is read from the object before the item is updated. noDemand is passed on
		// as the propagate flag.
		LyValue oldFieldValue = getFieldValue();
		Object oldValue = (oldFieldValue == null) ? null : oldFieldValue.getValue();
		Object newValue = (newFieldValue == null) ? null : newFieldValue.getValue();
		updateFieldItem(newValue, oldValue, noDemand);
	} // setFieldValue


	/************************************************************************
	 * Init methods.
	 ************************************************************************/

	/**
	 * Compute the imported value of the field.
	 *
	 * @return The new value of the field.
	 */
	protected LyValue computeImportValue() {
		// The field must have import information. The current value of the import relation on the
		// form is converted into this field's value.
		LyFieldInfoImport fieldImport = _fieldInfo.getImport();
		LyRelationFieldInfo importRelation = fieldImport.getRelation();
		LyRelationValue fieldValue =
			(LyRelationValue)_formController.getFieldValue(importRelation);
		Object newValue = fieldImport.getImportValue(_fieldInfo, fieldValue);
		return _fieldInfo.buildFieldValue(newValue);
	} // computeImportValue


	/************************************************************************
	 * Property methods.
	 ************************************************************************/

	/**
	 * Return true if the given field has the given mark.
	 *
	 * @param field A field information value.
	 * @param mark A mark.
	 * @return True if the given field has the given mark.
	 */
	public boolean hasMark(LyFieldInfo field, int mark) {
		return _formController.hasMark(field, mark);
	} // hasMark


	/************************************************************************
	 * Persistence methods.
	 ************************************************************************/

	/**
	 * Save the information associated with this controller.
	 *
	 * @param server True If the server value must be saved.
	 * @return The save data.
	 */
	public LyFieldSave save(boolean server) {
		return null;
	} // save

	/**
	 * Restore information associated with this controller.
	 *
	 * @param fieldSave Information to restore.
	 * @return True if the information has been restored.
	 */
	public boolean restore(LyFieldSave fieldSave) {
		return false;
	} // restore

	/**
	 * Return the default unit of the field of the area controller.
	 * Used for fields with a default unit.
	 *
	 * @return The unit.
	 */
	public LyUnit getDefaultFieldUnit() {
		return getDefaultFieldUnit(getFieldInfo());
	} // getDefaultFieldUnit

	/**
	 * Return the default unit of the field of the area controller.
	 * Used for fields with a default unit.
	 *
	 * @param fieldInfo A field in the context of the area controller.
	 * @return The unit.
	 */
	public LyUnit getDefaultFieldUnit(LyFieldInfo fieldInfo) {
		return _formController.getDefaultFieldUnit(fieldInfo);
	} // getDefaultFieldUnit

} // LyFieldController
