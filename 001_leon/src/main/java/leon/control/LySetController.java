/*
 * Drives an edit form for one object of a class: it picks a set field controller for each editable
 * field, gathers their values, runs field, behavior and object controls, then commits through a
 * context owned by this controller. Validation runs in order through startValidate (mandatory
 * fields, value set, class controls), endValidate (optional fields, compositions, the behavior's
 * endSet) and commit, and validate chains all three. Errors are collected in _errors while
 * validating and are then shown per field, shown in a banner on the outermost set form, or handed
 * to the parent form when this form is a composition sub form. Locking, rules, temporary files and
 * the saving and restoring of form state share the same field controller map and flags.
 */
package leon.control;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyFormBehaviorInterface;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LySetBuilder;
import leon.control.form.LyArrayFieldSetController;
import leon.control.form.LyArrayTableFieldSetController;
import leon.control.form.LyArrayTableStructFieldSetController;
import leon.control.form.LyChoiceFieldSetController;
import leon.control.form.LyCompositionFieldSetController;
import leon.control.form.LyCompositionFieldUnitSetController;
import leon.control.form.LyDateFieldSetController;
import leon.control.form.LyFieldConsultController;
import leon.control.form.LyFieldController;
import leon.control.form.LyFieldSetController;
import leon.control.form.LyFileFieldSetController;
import leon.control.form.LyMultiCompositionArrayFieldSetController;
import leon.control.form.LyMultiCompositionFieldSetController;
import leon.control.form.LyNumberFieldSetController;
import leon.control.form.LyRelationAsLinkFieldSetController;
import leon.control.form.LyRelationFieldSetController;
import leon.control.form.LyRelationTableController;
import leon.control.form.LyStructFieldSetController;
import leon.control.form.LyStructInArraySetController;
import leon.control.form.LyTextFieldSetController;
import leon.data.LyContext;
import leon.data.LyContextListener;
import leon.data.LyContextManager;
import leon.data.LyError;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRule;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyFormula;
import leon.info.save.LyFieldSave;
import leon.info.save.LyFormSave;
import leon.info.save.LyFormSaveFile;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.getinterface.LySubmitTab;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Edit counterpart of the consult controller. It is also the target of its own confirmation
 * questions and the listener of its controller context.
 */
public class LySetController extends LyConsultController implements
		LyQuestionAnswerInterface, LyContextInterface,
		LyFormInterface, LyFormResultInterface,
		LySubmitTab, LyContextListener, LyTransverseInterface {

	public static final String __VERSION = "$Id: LySetController.java 41448 2012-11-07 10:37:47Z jsmith $";

	/**
	 * Whether the form accepts input. It is forced to true in the constructor for creation forms,
	 * and is otherwise set by setObject after the lock attempt and by questionAnswer.
	 */
	protected boolean _editable;

	/**
	 * True only while end() runs. It makes updateObject ignore updates unless an apply is running,
	 * and it lets canClose pass.
	 */
	protected boolean _ending;

	/**
	 * Set only for the duration of apply(). isApplied() reads it here and on every set controller
	 * up the parent chain.
	 */
	protected boolean _apply;

	/**
	 * Values gathered by startValidate. endValidate adds validated composition values to it and
	 * clears it on success; it is null when startValidate stopped at a field error.
	 */
	protected LyValueSet _setValues;

	/**
	 * True while a change is being propagated or a workspace event is handled. It is passed on as
	 * the notify flag of rules and field updates, and it suppresses default values in
	 * getFormValue.
	 */
	public boolean _valueChange;

	/**
	 * Last-modified time remembered by objectChanged. A tab area demand seen at that same time is
	 * taken as an echo, so its parameter values are not pushed back to the view.
	 */
	protected long _last_object_changed;

	/**
	 * When false, updateObject and objectChanged ignore changes. commit, subFormsCancel and free
	 * clear it; commit and questionAnswer set it back.
	 */
	protected boolean _update;

	/**
	 * Created lazily by getControllerContext. It is dropped after a clean commit or a cancel, so
	 * the next call creates a fresh one.
	 */
	protected LyContext _controllerContext;

	/**
	 * Reentrancy guard. It is set while view values are applied, so nested updateViewFromValues
	 * calls are skipped and valueChanged does not propagate.
	 */
	protected boolean _inProcess;

	/**
	 * Points at the changed field only while valueChanged calls getObject.
	 */
	protected LyFieldInfo _valueChanging;

	/**
	 * Time in milliseconds when the behavior last rejected a changed value; -1 means none.
	 * validate refuses to run within 500 ms of that time.
	 */
	protected long _errorInValueChanged;

	/**
	 * One-field list set by setFastEditedField. While it is non-null, getFields returns it and
	 * checkFieldController may add fields to the fast-edition form.
	 */
	protected LyInfoList<LyFieldInfo> _fastEditedFields;

	/**
	 * Receives the resulting object after a successful validate. It is set together with
	 * _relationParent by setRelationParent.
	 */
	protected LyFormResultInterface _formResultClient;

	/**
	 * Relation through which a client opened this form. When it is non-null, commit releases the
	 * context even on an ERROR status, and validate leaves the error display to the caller.
	 */
	protected LyRelationFieldInfo _relationParent;

	/**
	 * Errors being collected. While it is non-null, showError(obj, error) appends here instead of
	 * displaying; null means errors are shown at once.
	 */
	protected Vector<LyError> _errors;

	/**
	 * Temporary file paths that no parent set controller or field controller took over. They are
	 * deleted by free.
	 */
	protected List<String> _tempFilesPath;

	/**
	 * Pending saved state. getFormSave caches it here, and restore(fSave) parks it here until the
	 * controller is initialized.
	 */
	protected LyFormSave _formSave;

	/**
	 * _editable is only forced here, for creation forms. isCreation() is called during
	 * superclass-to-subclass construction, so a subclass override runs before that subclass's own
	 * field initializers.
	 */
	public LySetController(LySession session, LyController parent, LyAction action,
			LyClassInfo classInfo, LyObjectList objects) {
		super(session, parent, action, classInfo, objects);

		if (isCreation())
			_editable = true;
		_ending = false;
		_apply = false;
		_valueChange = false;
		_update = true;
		_fastEditedFields = null;
		// -1 keeps validate's 500 ms test false, because the current time minus -1 is far above
		// 500.
		_errorInValueChanged = -1L;
		_relationParent = null;
		_compositionRelation = null;
	}

	@Override
	public Class<?> getBehaviorInterface() {
		return LySetBehaviorInterface.class;
	}

	@Override
	public LyFieldController fieldControllerFactory(LyFieldInfo fi,
			boolean forConsult) {
		// A set controller is built only when not asked for consult and the field is either not
		// consult-only, or a non-relation field that has a formula. Every other case uses the
		// consult factory.
		if (!forConsult
				&& (!isConsult(fi) || (!(fi instanceof LyRelationFieldInfo) && fi
						.getFormula() != null))) {
			if (fi instanceof LyFileFieldInfo)
				return new LyFileFieldSetController(this,
						(LyFileFieldInfo) fi);
			if (fi instanceof LyChoiceFieldInfo)
				return new LyChoiceFieldSetController(this,
						(LyChoiceFieldInfo) fi);
			if (fi instanceof LyStructFieldInfo) {
				LyStructFieldInfo sfi = (LyStructFieldInfo) fi;
				LyInfo parent = fi.getParent();
				LySetBehaviorInterface behavior = getSetBehavior();
				// A tag-based struct with several possible class types and a single value. If any
				// candidate type's parent struct defines units, the first one found selects the
				// unit-aware composition controller.
				if (sfi.getClassInfoCount() > 1 && sfi.fromFieldTag()
						&& ! sfi.isMultiple()) {
					int n = sfi.getClassInfoCount();
					for (int i = 0; i < n; i++) {
						LyClassInfo classInfo = sfi.getClassInfo(i);
						LyStructFieldInfo subStructFieldInfo = (LyStructFieldInfo) classInfo.getParent();
						LyUnits units = subStructFieldInfo.getUnits();
						if (units != null)
							return new LyCompositionFieldUnitSetController(this, sfi);
					}
					// Otherwise an element of an array that is not edited as a table gets a
					// struct-in-array controller, and anything else gets a composition controller.
					if (parent instanceof LyArrayFieldInfo
							&& !behavior.useEditTable(this,
									(LyArrayFieldInfo) parent))
						return new LyStructInArraySetController(this,
								(LyArrayFieldInfo) parent, sfi);
					return new LyCompositionFieldSetController(this, sfi);
				}				
				// Other structs are edited as a single value when they have a default unit or a
				// value label. These start from the declared field's own unit and label.
				LyUnit unit = getDefaultFieldUnit(fi);
				LyInfoLabel label = fi.getLabel(LyInfoLabel.Type.VALUE);
				// Single-valued tag structs outside arrays take the unit and label from the struct
				// of the class actually held by the object's first relation value. They fall back
				// to the declared class when there is no such value.
				if (sfi.fromFieldTag() && ! sfi.isMultiple()
						&& ! (parent instanceof LyArrayFieldInfo)) {
					LyClassInfo classInfo = sfi.getClassInfo();
					if (_object != null && _object.getClassInfo().contains(sfi)) {
						LyRelationValue relVal = _object.getRelationValue(sfi);
						if (relVal.getValueCount() > 0) {
							LyObject o = relVal.getObject(0);
							if (o != null)
								classInfo = o.getClassInfo();
						}
					}
					LyStructFieldInfo stfi = (LyStructFieldInfo) classInfo.getParent();
					unit = getDefaultFieldUnit(stfi);
					label = stfi.getLabel(LyInfoLabel.Type.VALUE);
					if (unit != null)
						return new LyCompositionFieldUnitSetController(this, (LyStructFieldInfo) fi);
				}
				if (unit != null || label != null)
					return new LyStructFieldSetController(this, (LyStructFieldInfo) fi);
				if (parent instanceof LyArrayFieldInfo
						&& !behavior.useEditTable(this,
								(LyArrayFieldInfo) parent))
					return new LyStructInArraySetController(this,
							(LyArrayFieldInfo) parent, (LyStructFieldInfo) fi);
				return new LyCompositionFieldSetController(this,
						(LyStructFieldInfo) fi);
			}
			if (fi instanceof LyRelationFieldInfo) {
				LyRelationFieldInfo rfi = (LyRelationFieldInfo) fi;
				LyRelationFieldInfo.Type rt = rfi.getType();
				switch (rt) {
				// A composition is edited inline: a multiple one as a table of compositions, a
				// single one as a sub form unless it is shown as a link.
				case COMPOSITION:
					if (fi.isMultiple())
						return new LyMultiCompositionFieldSetController(this,
								rfi);
					if (rfi.getShowAs() == LyRelationFieldInfo.ShowAs.LINK)
						return new LyRelationAsLinkFieldSetController(this, rfi);
					return new LyCompositionFieldSetController(this, rfi);
				// Other relations follow their ShowAs setting. A multiple TABLE or a single FORM
				// reuses the composition controllers, LINK gives a link controller, and anything
				// else a plain relation controller.
				default:
					if (fi.isMultiple()
							&& rfi.getShowAs() == LyRelationFieldInfo.ShowAs.TABLE)
						return new LyMultiCompositionFieldSetController(this,
								rfi);
					if (!fi.isMultiple()
							&& rfi.getShowAs() == LyRelationFieldInfo.ShowAs.FORM)
						return new LyCompositionFieldSetController(this, rfi);
					if (rfi.getShowAs() == LyRelationFieldInfo.ShowAs.LINK)
						return new LyRelationAsLinkFieldSetController(this, rfi);
					return new LyRelationFieldSetController(this, rfi);
				}
			}
			if (fi instanceof LyArrayFieldInfo) {
				LyArrayFieldInfo afi = (LyArrayFieldInfo) fi;
				LySetBehaviorInterface sb = getSetBehavior();
				// Tables are used only when the behavior asks for them. The element type then
				// chooses between a table of compositions, a table of struct values (a struct with
				// a unit or label) and a plain value table.
				if (sb.useEditTable(this, afi)) {
					LyFieldInfo vfi = afi.getFieldInfo();
					if (vfi instanceof LyStructFieldInfo) {
						LyUnit unit = getDefaultFieldUnit(vfi);
						LyInfoLabel label = vfi.getLabel(LyInfoLabel.Type.VALUE);
						if (unit == null && label == null)
							return new LyMultiCompositionArrayFieldSetController(this, (LyArrayFieldInfo) fi, (LyRelationFieldInfo) vfi);
						else
							return new LyArrayTableStructFieldSetController(this, afi);
					}
					if (isComposition(vfi))
						return new LyMultiCompositionArrayFieldSetController(
								this, (LyArrayFieldInfo) fi,
								(LyRelationFieldInfo) vfi);
					return new LyArrayTableFieldSetController(this,
							(LyArrayFieldInfo) fi);
				}
				return new LyArrayFieldSetController(this,
						(LyArrayFieldInfo) fi);
			}
			// The remaining scalar kinds are tested in this order, and anything else gets the
			// generic set controller.
			if (fi instanceof LyDateFieldInfo)
				return new LyDateFieldSetController(this, fi);
			if (fi instanceof LyTextFieldInfo)
				return new LyTextFieldSetController(this, fi);
			if (fi instanceof LyNumberFieldInfo)
				return new LyNumberFieldSetController(this,
						(LyNumberFieldInfo) fi);
			return new LyFieldSetController(this, fi);
		}
		return super.fieldControllerFactory(fi, forConsult);
	}

	@Override
	public void updateViewFromValues(LyDemand d) {
		// Skipped while already in process or after free. Because of this guard, old is always
		// false here and the flag is cleared again afterwards.
		if ((!_inProcess) && !isFreed()) {
			boolean old = _inProcess;
			_inProcess = true;
			super.updateViewFromValues(d);
			_inProcess = old;
		}
	}

	@Override
	public void actionDemand(LyActionDemand ad) {
		LyParameterValues pvs = ad.getParameterValues();
		// Interned because the source is compared below with == against the DEMAND_ constants.
		String source = ad.getSource().intern();

		if (source.equals("_tabs")) {
			super.actionDemand(ad);
		}

		if (pvs != null) {
			// An unchanged last-modified time equal to the one objectChanged recorded, coming from
			// a tab area, means the view is already current. The marker is reset to 0, so only one
			// such demand is skipped.
			if (_last_object_changed == getLastModified()
					&& getSession().getController(source) instanceof LyTabAreaController) {
				_last_object_changed = 0L;
			} else {
				setLastModified(System.currentTimeMillis());
				// Type 2 demands only bump the modification time. Other types push the values into
				// the view, refreshing it only at the outermost level (!old).
				if (ad.getType() != 2) {
					boolean old = _inProcess;
					_inProcess = true;
					pvs.updateViewFromValues(getView(), !old);
					_inProcess = old;
				}
			}
		}
		// Tab demands stop here once their values are applied.
		if (source.equals("_tabs"))
			return;

		if (ad.getType() == 1) {
			if (source == DEMAND_VALIDATE) {
				// the value typed in an array's value field is one more value of the array (Enter there validates the form)
				if (_fieldControllers != null) {
					for (LyFieldController field : new ArrayList<LyFieldController>(_fieldControllers.values())) {
						if (field instanceof LyArrayFieldSetController) ((LyArrayFieldSetController) field).addTypedValue();
					}
				}
				// The panel stays idle during validation. setIdle(false) is skipped when validate
				// freed the controller, which an aborting validate does on success.
				setIdle(true);
				validate(true);
				if (!isFreed()) {
					setIdle(false);
				}

				return;
			}

			if (source == DEMAND_APPLY) {
				apply();
				return;
			}

			if (source == DEMAND_SAVE) {
				// The save file is written and then, with true, the form is freed.
				saveForm(true);
				return;
			}
		}
		super.actionDemand(ad);
	}

	public void setFieldValue(LyFieldInfo fi, LyValue v, boolean updateView) {
		LyFieldController field = getFieldController(fi);
		// Does nothing when the field has no controller in this form.
		if (field != null)
			field.setFieldValue(v, updateView);
	}

	public LyValue computeFieldValue(LyFieldInfo fi) {
		return computeFieldValue(fi, null);
	}

	/**
	 * Evaluates either the field's own formula or the given expression over the current form
	 * values. Fields outside the form, or with no expression and either disabled or without a
	 * formula, return their current form value. An expression that references no field is built as
	 * a literal value.
	 */
	protected LyValue computeFieldValue(LyFieldInfo fi, String expr) {
		if (!contains(fi)
				|| (expr == null && (!isEnabled(fi) || fi.getFormula() == null)))
			return getFieldValue(fi);

		LyFormula computation = null;
		LyInfoList<LyFieldInfo> dFis;
		if (expr != null) {
			computation = LyFormula.formulaFactory(fi, expr);
			dFis = computation.getFormulaFields();
			if (dFis.getSize() == 0)
				return fi.buildFieldValue(expr);
		} else
			dFis = fi.getFormulaFields();

		int n = dFis != null ? dFis.getSize() : 0;
		LyClassInfo ci = getClassInfo();
		LyValueSet vs = new LyValueSet(ci);
		// Each referenced field adds its form value. Consult fields that are computed are
		// evaluated recursively, so formula chains resolve depth first, and null values are left
		// out of the set.
		for (int i = 0; i < n; i++) {
			LyFieldInfo dFi = dFis.getInfo(i);
			LyValue dFv;
			if ((!isConsult(dFi)) || (!dFi.isComputed()))
				dFv = getFieldValue(dFi);
			else
				dFv = computeFieldValue(dFi);
			if (dFv != null)
				vs.addValue(dFv);
		}

		Object v;
		if (expr == null)
			v = fi.compute(vs);
		else
			v = computation.getValue(vs);
		// An optional field whose numeric result is zero becomes empty. For example, a computed
		// total of 0.0 on an optional field yields a value built from null.
		if (isOptional(fi) && v instanceof Number)
			if (((Number) v).doubleValue() == 0.0D)
				v = null;

		return fi.buildFieldValue(v);
	}

	public void setFieldValue(LyFieldInfo fi, Object obj) {
		setFieldValue(fi, obj, true);
	}

	public void setFieldValue(LyFieldInfo fi, Object obj, boolean updateView) {
		LyValue v = null;
		// A raw object is converted through the field info, and null is passed on as a null value.
		if (obj instanceof LyValue)
			v = (LyValue) obj;
		else if (obj != null)
			v = fi.buildFieldValue(obj);
		setFieldValue(fi, v, updateView);
	}

	@Override
	public LyValue getFieldValue(LyFieldInfo fi) {
		// Returns null before the fields are built or when the field has no controller.
		if (_fields == null)
			return null;
		LyFieldController fsc = getFieldController(fi);
		return fsc == null ? null : fsc
				.getFieldValue();
	}

	protected final LyValue getFieldValue(LyFormField formField,
			LyFieldInfo fi, LyUnit unit) {
		if (_fields == null)
			return null;
		LyFieldController fsc = getFieldController(fi);
		// Only set controllers can return a value in a given unit; other controllers yield null.
		if (fsc instanceof LyFieldSetController)
			return ((LyFieldSetController) fsc).getFieldValue(unit);
		return null;
	}

	/**
	 * Collects the final values of the given fields, or of all class fields when null, through
	 * addValue. Returns null on any field error or when a control freed the controller. With
	 * LY_FORM_SHOW_ALL_ERRORS on, errors are collected instead of stopping at the first one.
	 */
	protected LyValueSet getValueSet(LyInfoList<LyFieldInfo> fis) {
		LyEnvironment env = getEnvironment();
		boolean stopOnFirstError = !env.testResource("LY_FORM_SHOW_ALL_ERRORS");
		Vector<LyError> vEl = null;
		if (!stopOnFirstError) {
			if (_errors != null) {
				// Errors that single-valued composition sub forms sent up earlier are set aside
				// here. They are re-added after the fields are checked, so restarting the list
				// does not lose them.
				for (int i = 0, n = _errors.size(); i < n; i++) {
					LyError error = _errors.elementAt(i);
					Object sC = error.getTransmitter();
					if (sC instanceof LySetController) {
						LyFieldInfo cRFi = ((LySetController) sC)
								.getCompositionRelation();
						if (cRFi instanceof LyRelationFieldInfo
								&& !cRFi.isMultiple()) {
							if (vEl == null)
								vEl = new Vector<LyError>(1);
							vEl.add(_errors.get(i));
						}
					}
				}
			}

			// A non-null list makes showError(obj, error) collect the errors raised during the
			// field loop.
			_errors = new Vector<LyError>(1);
		}

		if (_component instanceof LyPanel)
			((LyPanel) _component).setIdle(true);

		LyClassInfo ci = getClassInfo();
		LyValueSet vs = new LyValueSet(ci);

		boolean error = false;
		if (fis == null)
			fis = ci.getFieldInfos();
		for (int i = 0, n = fis.getSize(); i < n; i++) {
			LyFieldInfo fi = fis.getInfo(i);
			// addValue codes: -1 skipped, 0 or 2 added, 1 error, -2 the value was withdrawn, which
			// frees this controller.
			short rc = addValue(vs, fi);
			if (rc == -1) {
				continue;
			} else if (rc == 1) {
				error = true;
				if (stopOnFirstError)
					break;
			} else if (rc == -2) {
				free();
				return null;
			}
		}

		if (_component instanceof LyPanel)
			((LyPanel) _component).setIdle(false);

		if (vEl != null) {
			if (_errors == null)
				_errors = new Vector<LyError>(1);
			_errors.addAll(vEl);
		}

		// Displays or forwards the collected errors and resets _errors to null.
		if (_errors != null) {
			showSetErrors();
		}

		if (error)
			return null;
		return vs;
	}

	/**
	 * Removes the banner that showError(String) put in the north border and, in per-field mode,
	 * clears each field message. Nulling _errors then ends error collection.
	 */
	protected void resetErrors() {
		LyEnvironment env = getEnvironment();
		String errorsInForm = env.getResource("LY_FORM_SHOW_ERRORS_IN_FORM");
		boolean showOnField = "field".equals(errorsInForm);
		if (_component != null) {
			LyArea area = (LyArea) _component;
			LyPanel panel = area.getBorderPanel(LyArea.NORTH);
			if (panel != null) {
				panel.setVisible(false);
				area.setBorderPanel(null, LyArea.NORTH);
				panel.free();
			}
		}
		if (showOnField) {
			LyClassInfo ci = getClassInfo();
			for (int i = 0, n = ci.getFieldInfoCount(); i < n; i++) {
				LyFieldInfo fi = ci.getFieldInfo(i);
				LyFormField ff = getFormField(fi);
				if (ff != null)
					ff.setMessage(null);
			}
		}
		_errors = null;
	}

	/**
	 * Empties the collected list. A sub form reached through a composition relation appends its
	 * errors to the parent set controller's list. Otherwise each message goes on its origin field
	 * when the resource is "field", or all messages are joined by new lines, so errors "A" and "B"
	 * show as "A\nB".
	 */
	protected void showSetErrors() {
		if (_errors == null)
			return;
		if (_errors.size() == 0) {
			_errors = null;
			return;
		}
		if (_compositionRelation != null && _parent instanceof LySetController) {
			LySetController sC = (LySetController) _parent;
			if (sC._errors == null)
				sC._errors = new Vector<LyError>(_errors);
			else
				sC._errors.addAll(_errors);
		} else {
			LyEnvironment env = getEnvironment();
			StringBuffer sb = new StringBuffer();
			String errorsInForm = env
					.getResource("LY_FORM_SHOW_ERRORS_IN_FORM");
			boolean showOnField = "field".equals(errorsInForm);

			for (int i = 0, n = _errors.size(); i < n; i++) {
				LyError error = _errors.elementAt(i);
				String m = error.getMessage();
				Object[] ag = error.getArgs();
				if (showOnField) {
					LyFieldInfo fi = error.getOrigin();
					LyFormField ff = getFormField(fi);
					if (ff != null) {
						ff.setMessage(env.getMessage(m, ag));
					}
				} else {
					if (i > 0)
						sb.append('\n');
					sb.append(env.getMessage(m, ag));
				}
			}
			if (!showOnField)
				showError(sb.toString());
		}
		_errors = null;
	}

	@Override
	public void showError(LyObject obj, LyError error) {
		// While errors are being collected the error is queued instead of shown.
		if (_errors == null)
			super.showError(obj, error);
		else
			_errors.add(error);
	}

	/**
	 * With LY_FORM_SHOW_ERRORS_IN_FORM off, the default display is used. Otherwise the message is
	 * passed up to the outermost set controller, which places a bordered area with one four-column
	 * caption in the north border of its own area.
	 */
	public void showError(String m) {
		LyEnvironment env = getEnvironment();
		if (!env.testResource("LY_FORM_SHOW_ERRORS_IN_FORM")) {
			super.showError(m);
			return;
		}
		LyController rSC = getParent();
		LyController parent = rSC;
		// rSC ends as the last set controller going up from the direct parent. If the direct
		// parent is not a set controller, the banner is built on this form.
		while (parent instanceof LySetController) {
			rSC = parent;
			parent = parent.getParent();
		}
		if (rSC instanceof LySetController) {
			((LySetController) rSC).showError(m);
			return;
		}

		LyArea area = (LyArea) _component;

		LyArea eA = new LyArea();
		LyForm f = new LyForm("_errorForm");
		LyFormField fF = new LyFormField("_errorField");
		LyCaption cI = new LyCaption();
		LyConstraint eC = new LyConstraint();

		LyLabel eFI = new LyLabel();

		eC.setHAlign(LyConstraintBase.HAlign.LEFT);
		eC.setRemainder(false);
		eC.setColSpan(4);

		cI.setLabel(m);
		cI.setColon(false);
		cI.setConstraint(eC);

		fF.setState((short) 1);
		fF.setCaption(cI);
		fF.setFieldItem(eFI);

		f.addFormField(fF);

		eA.setBorder(LyAreaBase.Border.IN);
		eA.addPanel(f);

		// A second constraint makes the area and the form fill the remaining width.
		eC = new LyConstraint();
		eC.setHAlign(LyConstraintBase.HAlign.LEFT);
		eC.setRemainder(true);
		eC.setFill(LyConstraintBase.Fill.HORIZONTAL);

		eA.setConstraint(eC);
		f.setConstraint(eC);

		area.setBorderPanel(eA, LyArea.NORTH);

		f.resetContent();
	}

	/**
	 * Checks one field and adds its final value to vs. Codes: -1 skipped (not a set field,
	 * consult-only, no value, or skipped by the behavior), 1 error, -2 withdrawn from _setValues,
	 * 0 or 2 accepted. Earlier errors are cleared and the state reset before the final value is
	 * read, since reading it may itself flag state 1.
	 */
	protected short addValue(LyValueSet vs, LyFieldInfo fi) {
		LyFieldController fc = getFieldController(fi);
		if (!(fc instanceof LyFieldSetController) || isConsult(fi))
			return -1;
		LyFieldSetController fsc = (LyFieldSetController) fc;
		LySetBehaviorInterface sb = getSetBehavior();
		resetFieldInfoErrors(fi);
		fsc.setState((short) 0);
		LyFieldInfoValue fiV = (LyFieldInfoValue) fsc.getFinalValue();

		if (fsc.getState() == 1) {
			return 1;
		}
		if (fiV == null)
			return -1;

		short rc;
		LyFormField formField = fc.getFormField();
		if (formField != null) {
			LyFieldItem fieldItem = formField.getFieldItem();
			// The view item's validateInput runs first, and a rejection shows the item's message.
			// The behavior's controlNewValue is consulted only when the input passed.
			rc = fieldItem.validateInput();
			if (rc == 1) {
				String errorMessage = fieldItem.getErrorMessage();
				if (errorMessage != null && errorMessage.length() > 0)
					showError(errorMessage);
			}
		} else
			rc = 0;
		if (rc == 0)
			rc = sb.controlNewValue(this, fiV);
		if (rc == -1)
			return rc;
		if (rc == -2) {
			if (_setValues != null)
				_setValues.removeValue(fi);
			return rc;
		}
		// Object field controls run only when the behavior returned 0 and an object is being
		// edited. Their code becomes the field state.
		if (rc == 0 && _object != null)
			rc = _object.callFieldControls(fi, fiV.getValue());
		fsc.setState(rc);
		if (rc == 0 || rc == 2)
			vs.addValue(fiV);
		else if (rc == 1)
			checkFieldController(fc);
		return rc;
	}

	@Override
	public void updateObject(LyValueSet vs) {
		// Ignores updates while _update is off, and during end() unless an apply is running.
		if (!_update)
			return;
		if (_ending && !isApplied())
			return;
		super.updateObject(vs);
	}

	@Override
	protected void updateFieldItem(LyFieldInfo fi, Object nV, Object oV,
			boolean updateView) {
		super.updateFieldItem(fi, nV, oV, updateView);
		// Any field item update counts as a modification for actionDemand's echo test.
		setLastModified(System.currentTimeMillis());
	}

	@Override
	public void execRule(LyRule r, boolean value) {
		// Rules fired from outside use the current _valueChange as their notify flag.
		execRule(r, value, _valueChange);
	}

	/**
	 * Applies one rule to its field. SET_ENABLED, SET_EDITABLE, SET_OPTIONAL and SET_LABEL use the
	 * match (ruleValue == value) as their flag, and SET_VISIBLE hides on a mismatch. SHOW, CLEAR,
	 * RESET and SET_VALUE act only on a match, and a match also calls valueChanged. A rule whose
	 * field is not in this form is passed to each sub set controller.
	 */
	@Override
	protected void execRule(LyRule r, boolean value, boolean notify) {
		LyFieldInfo fi = (LyFieldInfo) r.getObjectInfo();
		fi = _classInfo.getRealFieldInfo(fi);
		if (contains(fi)) {
			boolean ruleValue = r.isOnCheck();
			LyRule.Operation op = r.getOperation();
			Object oV = null;
			boolean redoValue = false;

			String formula = r.getFormula();
			if (_object != null)
				oV = _object.getValue(fi);
			if (op == LyRule.Operation.SET_ENABLED)
				setEnabled(fi, ruleValue == value);
			else if (op == LyRule.Operation.SET_EDITABLE)
				setEditable(fi, ruleValue == value);
			else if (op == LyRule.Operation.SET_OPTIONAL) {
				setOptional(fi, ruleValue == value);
				redoValue = true;
			} else if (op == LyRule.Operation.SET_VISIBLE) {
				// XOR: a rule expecting true while the condition is false hides the field, and
				// equal values show it.
				setHidden(fi, ruleValue ^ value);
			} else if (op == LyRule.Operation.SHOW && ruleValue == value) {
				setActiveField(fi);
			} else if (op == LyRule.Operation.SET_LABEL) {
				setLabel(fi, r.getLabel(), ruleValue == value);
			} else if (ruleValue == value) {
				if (op == LyRule.Operation.CLEAR)
					clear(fi);
				else if (op == LyRule.Operation.RESET)
					reset(fi);
				else if (op == LyRule.Operation.SET_VALUE) {
					// SET_VALUE uses the rule's fixed value, or evaluates the rule's formula over
					// the form values.
					if (formula == null)
						setFieldValue(fi, r.getValue());
					else
						setFieldValue(fi, 
							      computeFieldValue(fi, r.getFormula()));
				}
				valueChanged(fi);
			}
			// The object's field controls run again when the value now differs from the object's
			// old value, or always after SET_OPTIONAL. The field state then takes the object's
			// error level.
			if ((_object != null) && isEnabled(fi)) {
				LyValue fv = getFieldValue(fi);
				Object nV = fv == null ? null : fv.getValue();
				if (redoValue || (!fi.equals(nV, oV))) {
					_object.callFieldControls(fi, nV);
					setState(fi, _object.getErrorLevel(fi));
				}
			}
		} else if (_fieldControllers != null) {
			Enumeration<LyFieldController> fCs = _fieldControllers
					.elements();
			while (fCs.hasMoreElements()) {
				LyFieldController fC = fCs.nextElement();
				LyAreaController aC = fC.getAreaController();
				if (aC instanceof LySetController)
					((LySetController) aC).execRule(r, value, notify);
			}
		}
	}

	/**
	 * Reacts to a change of one field. The behavior's checkNewValue gives rc, where 1 is an error
	 * whose time validate remembers. With an object, its field controls run when the value
	 * differs, then either the first object error for the field is shown or the change is
	 * propagated. The field keeps its most severe non-zero state, and a struct sub form finally
	 * reports the change to its parent.
	 */
	public void valueChanged(LyFieldInfo realFi) {
		LySetBehaviorInterface sb = getSetBehavior();
		LyFieldInfoValue fiV = (LyFieldInfoValue) getFieldValue(realFi);
		if (fiV == null)
			return;
		_valueChanging = realFi;
		LyObject o = getObject();
		_valueChanging = null;
		resetFieldInfoErrors(realFi);
		short rc = sb.checkNewValue(this, fiV);
		if (rc == 1)
			_errorInValueChanged = System.currentTimeMillis();
		// Without a live object, the change is propagated unless rejected or already in process,
		// and the state is set to rc.
		if ((o == null) || o.isDeleted()) {
			if ((rc != 1) && (!_inProcess)) {
				boolean old = _valueChange;
				_valueChange = true;
				propagate(realFi, fiV == null ? null : fiV.getValue());
				_valueChange = old;
			}
			setState(realFi, rc);
			return;
		}
		LyValue fv = o.getFieldValue(realFi);
		if (!realFi.equals(fv.getValue(), fiV.getValue())) {
			o.callFieldControls(realFi, fiV.getValue());
			// Field controls can free this controller, and then nothing more is done.
			if (isFreed())
				return;
		}
		if (rc != 1) {
			if (o.getErrorLevel(realFi) != 0) {
				for (int i = 0, n = o.getErrorsCount(); i < n; i++) {
					LyError error = o.getError(i);
					if (error.getOrigin() == realFi) {
						showError(null, error);
						break;
					}
				}
			} else if (!_inProcess) {
				boolean old = _valueChange;
				_valueChange = true;
				propagate(realFi, fiV == null ? null : fiV.getValue());
				_valueChange = old;
			}
		}
		updateStatus();

		// The lowest non-zero code wins: state 2 with rc 1 gives 1, state 0 with rc 2 gives 2, and
		// state 1 with rc 2 stays 1.
		if (rc != 0) {
			short estate = getState(realFi);
			if (estate == 0 || rc < estate)
				setState(realFi, rc);
		}
		// A struct sub form reports the change to its parent form as a change of its composition
		// field, with link undo on in the parent's context.
		if (_compositionRelation != null
				&& _compositionRelation instanceof LyStructFieldInfo
				&& _parent instanceof LySetController) {
			LyContext bC = ((LySetController) _parent)
					.getControllerContext();
			bC.setLinkUndo(true);
			((LySetController) _parent).valueChanged(_compositionRelation);
			bC.setLinkUndo(false);
		}
	}

	protected void unitChanged(LyFieldInfo fi, String unit) {
		LyFieldController fc = getFieldController(fi);
		if (fc instanceof LyFieldSetController)
			((LyFieldSetController) fc).unitChanged(unit, null);
	}

	/**
	 * Validates without closing the form. _apply lets isApplied() and updateObject accept updates
	 * during end().
	 */
	public short apply() {
		_apply = true;
		short rc = validate(false);
		_apply = false;
		return rc;
	}

	/**
	 * Runs the full validation. Codes: 1 error shown, -2 freed, -1 nothing to change (aborting
	 * frees the form, otherwise non-creation forms move to the next object), 0 success. An error
	 * from a value change less than 500 ms earlier returns 1 at once and clears the marker; for
	 * example, an error at t and a validate at t+300 ms.
	 */
	public short validate(boolean aborting) {
		if (System.currentTimeMillis() - _errorInValueChanged < 500L) {
			_errorInValueChanged = -1L;
			return 1;
		}
		short rc = startValidate();

		if (rc == 1) {
			showErrors();
			return 1;
		}

		if (rc == -2)
			return -2;

		if (rc == -1) {
			if (aborting)
				free();
			else if (!isCreation())
				nextObject(true);
			return -1;
		}

		rc = endValidate();
		if (rc == 1) {
			showErrors();
			return 1;
		}

		if (rc == -2)
			return -2;

		if (_action == null)
			return 0;
		LyObject o = getObject();
		// The object's new values are taken before commit so they can be put back into the context
		// if commit fails.
		LyValueSet vs = o == null ? null : o.getNewValues();
		LyApplication application = getApplication();
		// The controller context becomes current only when no context is current, and it is
		// removed afterwards even if commit throws.
		LyContext bC = application.getCurrentContext();
		try {
			if (bC == null)
				application.setCurrentContext(_controllerContext);
			commit();
		} finally {
			if (bC == null)
				application.setCurrentContext(null);
		}
		// Failure means status ERROR or ROLLBACKED, or an error level of LEVEL_ERROR. Unless the
		// context was rolled back, the kept values are written back into it and the view, and
		// errors are shown only when there is no relation parent.
		if (_controllerContext != null
				&& (_controllerContext.getStatus() == LyContext.Status.ERROR
						|| _controllerContext.getStatus() == LyContext.Status.ROLLBACKED || _controllerContext
						.getErrorLevel() == LyObject.LEVEL_ERROR)) {
			// Restore the new values in the context unless it was rolled back
			if (vs != null
					&& _controllerContext.getStatus() != LyContext.Status.ROLLBACKED) {
				o = getObject();
				if (o != null) {
					_controllerContext.setValues(o, vs);
					updateObject(vs);
				}
			}
			if (_relationParent == null)
				showErrors();
			return 1;
		}

		// On success the client gets the object: always for transverse actions, otherwise only for
		// struct, composition-unit or relation-table clients. An aborting validate first turns
		// updates off.
		if (_formResultClient != null && o != null) {
			if (aborting)
				_update = false;
			if (_action.hasMark(LyAction.MARK_TRANSVERSE))
				_formResultClient.notifyFormResult(o, _relationParent);
			else if (_formResultClient instanceof LyStructFieldSetController
					|| _formResultClient instanceof LyCompositionFieldUnitSetController
					|| _formResultClient instanceof LyRelationTableController)
				_formResultClient.notifyFormResult(o, _relationParent);
		}
		if (aborting) {
			if (!isFreed())
				free();
		} else if (!isCreation())
			nextObject(true);
		return 0;
	}

	/**
	 * Each set field controller commits its own sub form; commit calls this before the context is
	 * committed.
	 */
	public void subFormsCommit() {
		if (_fieldControllers != null) {
			Enumeration<LyFieldController> fCs = _fieldControllers
					.elements();
			while (fCs.hasMoreElements()) {
				LyFieldController fC = fCs.nextElement();
				if (fC instanceof LyFieldSetController)
					((LyFieldSetController) fC).commit();
			}
		}
	}

	/**
	 * Updates stay off afterwards until commit or questionAnswer turns them back on.
	 */
	public void subFormsCancel() {
		_update = false;
		if (_fieldControllers != null) {
			Enumeration<LyFieldController> fCs = _fieldControllers
					.elements();
			while (fCs.hasMoreElements()) {
				LyFieldController fC = fCs.nextElement();
				if (fC instanceof LyFieldSetController)
					((LyFieldSetController) fC).cancel();
			}
		}
	}

	/**
	 * Runs getValueSet over all fields for its side effects (field states, error display, freeing
	 * on -2) and drops the value set.
	 */
	public void updateValues() {
		getValueSet(null);
	}

	/**
	 * First pass. Each set field runs startValidate, and a field returning 0 that is mandatory
	 * also runs endValidate now, while optional fields wait for endValidate. Unless an error
	 * stopped the loop, all values are gathered, extended with the behavior's extras and checked
	 * by class controls. Returns -1 when no field failed and the controls report -1, 1 on any
	 * error, -2 if freed, and 0 otherwise.
	 */
	public short startValidate() {
		LyObject o = getObject();
		if ((o == null) && !isCreation())
			return -1;
		LyClassInfo ci = getClassInfo();
		int fIc = ci.getFieldInfoCount();

		// sfRC only ever holds -1, or 1 once any field reports an error.
		short sfRC = -1;
		boolean stopOnFirstError;
		LyEnvironment environment = getEnvironment();
		stopOnFirstError = !environment.testResource("LY_FORM_SHOW_ALL_ERRORS");

		resetErrors();
		int i;
		for (i = 0; i < fIc; i++) {
			LyFieldInfo fi = ci.getFieldInfo(i);
			LyFieldController fC = getFieldController(fi);
			short rc;
			if (fC instanceof LyFieldSetController) {
				rc = ((LyFieldSetController) fC).startValidate();
				if (rc == 1) {
					sfRC = 1;
					if (stopOnFirstError)
						break;
				} else if (rc == 0) {
					if (!isOptional(fi))
						rc = ((LyFieldSetController) fC).endValidate();
					if (rc == 1)
						sfRC = 1;
				}
			}
		}
		// i < fIc only when the loop broke at the first error; values are not gathered then.
		boolean stopped = i < fIc;
		if (stopped)
			_setValues = null;
		else
			_setValues = getValueSet(null);

		// getValueSet may have freed the controller.
		if (isFreed())
			return -2;

		short rc;
		if (_setValues == null)
			rc = 1;
		else {
			LySetBehaviorInterface sb = getSetBehavior();
			sb.addExtraValues(this, _setValues);
			rc = controlNewValues(_setValues);
			// A -1 from the controls defers to the field result. No field error and controls at -1
			// give -1, while controls at 2 map to 0 and give 0.
			if (rc == -1)
				rc = sfRC;
		}
		if ((sfRC != 1) && (rc != 1)) {
			if ((sfRC == -1) && (rc == -1))
				return -1;
			return 0;
		}
		return 1;
	}

	/**
	 * Clears every error of each object the context holds in error, and the class errors of the
	 * edited object, before the behavior's class controls run. Maps 2 to 0, passes 1 and -1
	 * through, and returns 0 for any other code.
	 */
	protected short controlNewValues(LyValueSet vs) {
		resetClassErrors();
		LySetBehaviorInterface sb = getSetBehavior();
		short rc = sb.controlNewValues(this, vs);
		updateStatus();
		if (rc == 1)
			return 1;
		else if (rc == 2)
			return 0;
		else if (rc == -1)
			return -1;
		return 0;
	}

	/**
	 * Second pass over optional fields only. It stops at the first error and activates that field.
	 * Composition relations that validated are gathered again, merged into _setValues and
	 * re-checked by class controls before end() lets the behavior finish. Returns 1 on error, -2
	 * if freed or the object is gone, -1 when an existing object has nothing to change, 0
	 * otherwise.
	 */
	public short endValidate() {
		if ((_object == null) && !isCreation())
			return -1;
		LyClassInfo ci = getClassInfo();
		int fIc = ci.getFieldInfoCount();
		LyInfoList<LyFieldInfo> fis = new LyInfoList<LyFieldInfo>();

		int i;
		for (i = 0; i < fIc; i++) {
			LyFieldInfo fi = ci.getFieldInfo(i);
			if (isOptional(fi)) {
				LyFieldController fC = getFieldController(fi);
				if (fC instanceof LyFieldSetController) {
					short rc = ((LyFieldSetController) fC).endValidate();
					if (rc == 1) {
						setActiveField(fi);
						return 1;
					}
					if ((rc == 0)
							&& (fi instanceof LyRelationFieldInfo)
							&& ((LyRelationFieldInfo) fi).getType().equals(
									LyRelationFieldInfo.Type.COMPOSITION))
						fis.addInfo(fi);
				}
			}
		}
		// The object is checked again after the optional fields ran; its absence now yields -2.
		if ((_object == null) && !isCreation())
			return -2;
		LyValueSet vs;
		if (fis.getSize() > 0) {
			vs = getValueSet(fis);
			if (isFreed())
				return -2;
			if (vs == null)
				return 1;
			for (i = 0; i < vs.getSize(); i++) {
				// _setValues is created on demand so the merged values have a set to go into.
				if (_setValues == null)
					_setValues = new LyValueSet();
				_setValues.addValue(vs.getFieldValue(i));
			}
			short rc = controlNewValues(_setValues);
			if (rc == 1)
				return 1;
		}
		if (!end(_setValues)) {
			return 1;
		}
		// For an existing object with no gathered values there is nothing to commit, which
		// validate reads as -1.
		if (!isCreation() && (_setValues == null || _setValues.getSize() == 0))
			return -1;
		_setValues = null;
		return 0;
	}

	/**
	 * Commits sub forms and then the controller context, with updates off and the behavior's
	 * startCommit and endCommit around it. If a top-level form's context already holds errors,
	 * nothing is committed; when no error entry exists, the application error is reported through
	 * the parent's parent. Otherwise a rollback shows LY_ER_COMMIT_CONTEXT, and a clean result, or
	 * any result under a relation parent, releases the context.
	 */
	public void commit() {
		if (isFreed())
			return;
		_update = false; // No update while the composition fields of the set are
		// updated
		LySetBehaviorInterface sb = getSetBehavior();

		sb.startCommit(this);

		subFormsCommit();
		if (_controllerContext != null) {
			LyApplication application = getApplication();
			LyEnvironment environment = getEnvironment();
			String cause;
			String m;
			if ((_relationParent == null)
					&& _controllerContext.getErrorLevel() == LyObject.LEVEL_ERROR) {
				cause = _controllerContext.getErrorMessage();
				m = null;
				if (cause == null) {
					Vector<LyError> errors = _controllerContext
							.getErrors(LyObject.LEVEL_ERROR);
					if (errors != null && errors.size() > 0) {
						LyError error = errors.elementAt(0);
						Object[] params = error.getArgs();
						LyObject obj = error.getObjectCause();
						cause = environment.getMessage(
								error.getMessage(), params);
						if (_relationParent != null && obj != null
								&& obj != _object)
							showError(obj, error);
					} else {
						LyController controller = getParent()
								.getParent();
						cause = application.getError();
						m = environment.getMessage("LY_ER_COMMIT_CONTEXT",
								cause);
						controller.showError(m);
					}
				}
			} else {
				LyContext.Status storeStatus = _controllerContext.commit();
				if (storeStatus == LyContext.Status.ROLLBACKED) {
					cause = _controllerContext.getErrorMessage();
					if (cause == null)
						cause = application.getError();
					m = environment.getMessage("LY_ER_COMMIT_CONTEXT", cause);
					showError(m);
				} else if (_relationParent != null
						|| (storeStatus != LyContext.Status.ERROR && _controllerContext
								.getErrorLevel() != LyObject.LEVEL_ERROR)) {
					// The listener is detached before the reference is dropped, and the next
					// getControllerContext creates a new context.
					_controllerContext.setListener(null);
					_controllerContext = null;
				}
			}
		}
		sb.endCommit(this);
		_update = true; // The update of the object is activated again
	}

	/**
	 * Cancels sub forms, which also turns updates off, then rolls back and forgets the context.
	 */
	public void cancel() {
		subFormsCancel();
		if (_controllerContext != null) {
			_controllerContext.rollback();
			_controllerContext = null;
		}
	}

	/**
	 * _ending is true only while the behavior's endSet runs; the result says whether the behavior
	 * accepted the values.
	 */
	protected boolean end(LyValueSet vs) {
		LySetBehaviorInterface sb = getSetBehavior();
		_ending = true;
		boolean validated = sb.endSet(this, vs);
		updateStatus();
		_ending = false;
		return validated;
	}

	/**
	 * A sub form's result goes to the field controller of rfi when it accepts results, and is then
	 * handled as a change of that field.
	 */
	public void notifyFormResult(LyObject obj, LyRelationFieldInfo rfi) {
		LyFieldController fsc = getFieldController(rfi);
		if (fsc instanceof LyFormResultInterface)
			((LyFormResultInterface) fsc).notifyFormResult(obj, rfi);
		valueChanged(rfi);
	}

	@Override
	protected LyBuilder getDefaultBuilder() {
		return new LySetBuilder(this);
	}

	public LySetBehaviorInterface getSetBehavior() {
		return (LySetBehaviorInterface) getBehavior();
	}

	/**
	 * Once initialized, setting the current value again does nothing. A field becomes editable
	 * only when the form is editable and the behavior allows that field. Validate and apply are
	 * enabled only when editable and there is an object or the action's minimum is 0 or less; for
	 * example, min 1 with no object keeps both disabled.
	 */
	public void setEditable(boolean editable) {
		if (_initialized && editable == _editable)
			return;
		_editable = editable;
		if (_component == null)
			return;
		boolean enable = (editable)
				&& ((_object != null) || (_action.getMin() <= 0));
		LyClassInfo ci = getClassInfo();
		int fIc = ci.getFieldInfoCount();
		LySetBehaviorInterface sb = getSetBehavior();
		for (int i = 0; i < fIc; i++) {
			LyFieldInfo fi = ci.getFieldInfo(i);
			LyFieldController fC = getFieldController(fi);
			if (fC instanceof LyFieldSetController) {
				if ((editable) && (sb.isEditable(this, fi)))
					((LyFieldSetController) fC).setEditable(editable);
				else
					((LyFieldSetController) fC).setEditable(false);
			}
		}

		LyComponent panel = getComponent();
		LyCommand vC = (LyCommand) panel
				.getComponent(DEMAND_VALIDATE);
		LyCommand aC = (LyCommand) panel
				.getComponent(DEMAND_APPLY);
		if (vC != null)
			vC.setEnabled(enable);
		if (aC != null)
			aC.setEnabled(enable);
		reset(false);
	}

	public void setEnabled(boolean enabled) {
		setEditable(enabled);
	}

	public boolean isEditable() {
		return _editable;
	}

	/**
	 * Limits the form to one field when it is displayed, editable and enabled, and returns true.
	 * The view is initialized before the editability test; in other cases the limit is cleared and
	 * false is returned.
	 */
	public boolean setFastEditedField(LyFieldInfo fi) {
		LyClassInfo ci = getClassInfo();
		fi = ci.getRealFieldInfo(fi, false);
		if (!isDisplayed(fi))
			return false;
		getViewController().initView();
		if (isEditable(fi) && isEnabled(fi)) {
			LyInfoList<LyFieldInfo> fis = new LyInfoList<LyFieldInfo>();
			fis.addInfo(fi);
			_fastEditedFields = fis;
			return true;
		}
		_fastEditedFields = null;
		return false;
	}

	@Override
	protected boolean allowFastEdition() {
		return false;
	}

	@Override
	public LyInfoList<LyFieldInfo> getFields() {
		// A fast-edition field list replaces the configured fields.
		if (_fastEditedFields != null)
			return _fastEditedFields;
		return super.getFields();
	}

	public Object getValue(LyFieldInfo fi) {
		LyValue v = getFieldValue(fi);
		return v == null ? null : v.getValue();
	}

	/**
	 * An object already being edited returns false. An initialized form with changes asks for
	 * confirmation through allowChange unless applying, and returns false. Creation forms switch
	 * directly. Otherwise an unlocked object is locked, the previous one unlocked and editing
	 * enabled. A locked object is still shown read-only, with its lock message as an error or,
	 * with the _unlockByUser parameter, a question.
	 */
	@Override
	public boolean setObject(LyObject obj) {
		if (obj != null) {
			if (obj == _object)
				return false;
			if (_initialized) {
				// allowChange with request true asks a question carrying the object and context;
				// questionAnswer switches to it on a yes.
				if ((!isApplied()) && (!allowChange(obj, true)))
					return false;
			}
		}
		if (isCreation())
			return super.setObject(obj);

		LyObject previousObject = _object;

		LySetBehaviorInterface sb = getSetBehavior();
		String msg = sb.isLocked(this, obj);
		if (msg == null) {
			if (!super.setObject(obj))
				return false;

			// A failed lock leaves the new object shown but read-only, and returns false.
			if (!lockObject(obj, true)) {
				// An error appears when trying to put a lock
				// so we don't want the user to edit the set
				setEditable(false);
				return false;
			}
			if (previousObject != null)
				lockObject(previousObject, false);
			setEditable(true);
			return true;
		}

		if (!super.setObject(obj))
			return false;

		setEditable(false);

		boolean unlock = testParameter("_unlockByUser");

		if (!unlock) {
			showError(msg);
		} else {
			LyViewManager viewManager = getViewManager();
			LyEnvironment environment = getEnvironment();
			msg = new StringBuilder(msg).append("\n")
					.append(environment.getMessage("LY_CONFIRM_UNLOCK"))
					.toString();
			// The data is the previous object when there is one, otherwise the new one;
			// questionAnswer reads any LyObject as an unlock request.
			viewManager.askQuestion(this.getView(), msg, this, previousObject != null ? previousObject : obj);
		}

		return true;
	}

	/**
	 * Handles this controller's questions, told apart by their data. An LyObject is an unlock
	 * request. On a yes, null frees this form, a controller is freed, and a vector of object and
	 * workspace from allowChange cancels the changes and loads that object. A no to the last three
	 * does nothing.
	 */
	public void questionAnswer(boolean answer, Object data) {
		if (data instanceof LyObject) { // An unlock of an object is requested by the user
			if (!answer)
				setEditable(false);
			else if (!lockObject(_object, true))
				setEditable(false);
			else {
				LyObject prevObj = (LyObject) data;
				if (prevObj != _object)
					lockObject(prevObj, false);
				setEditable(true);
			}
			return;
		}
		if (answer) {
			if (data == null)
				free();
			else if (data instanceof LyController)
				((LyController) data).free();
			else {
				cancel();
				// Turned back on because cancel cleared it through subFormsCancel; super.setObject
				// skips this class's lock and confirmation steps.
				_update = true;
				Vector v = (Vector) data;
				LyObject obj = (LyObject) v.get(0);
				LyWorkSpace context = (LyWorkSpace) v.get(1);
				super.setObject(obj);
				if (context != getContext())
					setContext(context);
			}
		}
	}

	/**
	 * A field of this class is displayed when no list restricts the form, the list contains it, or
	 * it is consult-only. The form behavior can still veto it.
	 */
	public boolean isDisplayed(LyFieldInfo fi) {
		LyClassInfo ci = getClassInfo();
		if (!ci.contains(fi))
			return false;
		boolean consultation = isConsult(fi);
		LyInfoList<LyFieldInfo> fields = getFields();
		boolean displayed = fields == null || fields.contains(fi) || consultation;
		if (displayed) {
			LyFormBehaviorInterface behavior = (LyFormBehaviorInterface) getBehavior();
			if (behavior != null)
				displayed &= behavior.isDisplayed(this, fi);
		}
		return displayed;
	}

	/**
	 * Never consult-only when the consult controller displays the field. Otherwise the
	 * _consultMarks parameter decides. The general consult mark stands for the create or set
	 * consult mark, which counts only when the field carries it; that mark is then cleared before
	 * the remaining marks are tested with hasMarks.
	 */
	public boolean isConsult(LyFieldInfo fi) {
		boolean isSet = super.isDisplayed(fi);
		if (!isSet) {
			BitSet consultationMarks = getParameterMarks("_consultMarks",
					LyBitSet.Type.F_MARKS);
			int mark = isCreation() ? LyFieldInfo.MARK_CREATE_CONSULT : LyFieldInfo.MARK_SET_CONSULT;
			if (consultationMarks != null) {
				if (consultationMarks.get(LyFieldInfo.MARK_CONSULT))
					consultationMarks.set(mark);
				if (consultationMarks.get(mark)) {
					if (hasMark(fi, mark))
						return true;
					consultationMarks.clear(mark);
				}
				
				if (consultationMarks.size() > 0) {
					if (fi.hasMarks(consultationMarks, false))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Always false here. The constructor, setObject, setEditable and validate branch on it.
	 */
	public boolean isCreation() {
		return false;
	}

	/**
	 * True while apply runs here or on any set controller up the parent chain.
	 */
	public boolean isApplied() {
		if (_apply)
			return true;
		if (_parent instanceof LySetController)
			return ((LySetController) _parent).isApplied();
		return false;
	}

	/**
	 * Only set field controllers are cleared; clear and reset also write a trace line.
	 */
	public void clear(LyFieldInfo realFi) {
		getEnvironment().logTrace("\tclear " + realFi);
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldSetController)
			((LyFieldSetController) fc).clear();
	}

	public void reset(LyFieldInfo realFi) {
		getEnvironment().logTrace("\treset " + realFi);
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldSetController)
			((LyFieldSetController) fc).reset();
	}

	/**
	 * The update carries the current _valueChange flag.
	 */
	public void update(LyFieldInfo realFi, LyFieldInfo uFi, boolean fromView) {
		getEnvironment().logTrace("\tupdate " + realFi);
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldConsultController) {
			((LyFieldConsultController) fc).update(uFi, fromView, _valueChange);
		}
	}

	/**
	 * Making an empty field mandatory first pulls it into the fast-edition form.
	 */
	public void setOptional(LyFieldInfo realFi, boolean optional) {
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldSetController) {
			if (!(optional) && getValue(realFi) == null) {
				checkFieldController(fc);
			}
			((LyFieldSetController) fc).setOptional(optional);
		}
	}

	/**
	 * The field controller's flag wins; a field without a set controller asks the behavior.
	 * isEnabled works the same way.
	 */
	public boolean isOptional(LyFieldInfo realFi) {
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldSetController)
			return ((LyFieldSetController) fc).isOptional();
		LySetBehaviorInterface sb = getSetBehavior();
		return sb.isOptional(this, realFi);
	}

	public void setEditable(LyFieldInfo realFi, boolean editable) {
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldSetController)
			((LyFieldSetController) fc).setEditable(editable);
	}

	public boolean isEditable(LyFieldInfo realFi) {
		LyFieldController fc = getFieldController(realFi);
		if ((fc instanceof LyFieldSetController)
				&& (((LyFieldSetController) fc).isEditable()))
			return true;
		return false;
	}

	public void setEnabled(LyFieldInfo realFi, boolean enable) {
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldSetController)
			((LyFieldSetController) fc).setEnabled(enable);
	}

	public boolean isEnabled(LyFieldInfo realFi) {
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldSetController)
			return ((LyFieldSetController) fc).isEnabled();
		LySetBehaviorInterface sb = getSetBehavior();
		return sb.isEnabled(this, realFi);
	}

	/**
	 * Hides the field and updates its containers. For a grouped field, the area holding its form
	 * is hidden when every form field there is hidden. For a field on a tab, the tab is disabled
	 * when no displayed field of that tab is visible, and a selected disabled tab hands the
	 * selection to another tab.
	 */
	public void setHidden(LyFieldInfo realFi, boolean hidden) {
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldConsultController)
			((LyFieldConsultController) fc).setHidden(hidden);
		String groupName = realFi.getGroup();
		if (groupName != null && groupName.length() > 0) {
			LyFormField formField = getFormField(realFi);
			LyForm form = (LyForm) formField.getParent();
			LyFormField field;
			int n = form == null ? 0 : form.getFormFieldCount();
			boolean visible = false;
			for (int i = 0; i < n && !visible; i++) {
				field = form.getFormField(i);
				visible = !field.isHidden();
			}
			if (form != null && form.getParent() != null) {
				if (form.getParent() instanceof LyArea) {
					((LyArea) form.getParent()).setHidden(!visible);
				}
				form.getParent().setVisible(visible);
			}
		}
		String tabName = realFi.getTab();
		if (tabName != null && tabName.length() != 0) {
			boolean visible = false;
			LyFieldInfo firstVisibleFi = null;
			int no = _classInfo.getFieldInfoCount();
			// When the tab has no visible field the loop scans every field, so firstVisibleFi is
			// the first displayed field on some other tab.
			for (int i = 0; i < no && !visible; i++) {
				LyFieldInfo fi = _classInfo.getFieldInfo(i);
				if (isDisplayed(fi)) {
					if (fi.getTab() != null && fi.getTab().equals(tabName)) {
						visible = !isHidden(fi);
					} else if (firstVisibleFi == null && fi.getTab() != null) {
						firstVisibleFi = fi;
					}
				}
			}

			LyFormField formField = getFormField(realFi);
			LyComponent root = getComponent();
			LyTabs tabs = formField.getParentTabs(root);
			if (tabs != null) {
				for (int i = 0, n = tabs.getTabCount(); i < n; i++) {
					LyTab tab = tabs.getTab(i);
					if (tab.getLabel() != null
							&& tab.getLabel().equals(tabName)) {
						tab.setEnabled(visible);
						// Tabs are matched and selected by their label.
						if (!visible
								&& (tabs.getSelectedTab() != null && tabs
										.getSelectedTab().equals(tabName))
								&& firstVisibleFi != null) {
							tabs.setSelectedTab(firstVisibleFi.getTab());
						}
						break;
					}
				}
			}
		}
	}

	public boolean isHidden(LyFieldInfo realFi) {
		LyFieldController fc = getFieldController(realFi);
		if ((fc instanceof LyFieldSetController)
				&& (((LyFieldSetController) fc).isHidden()))
			return true;
		return false;
	}

	public void setLabel(LyFieldInfo realFi, LyInfoLabel label,
			boolean silent) {
		LyFieldController fc = getFieldController(realFi);
		if (fc instanceof LyFieldSetController)
			((LyFieldSetController) fc).setLabel(label, silent);
	}

	/**
	 * Valid maps to state 0 and invalid to 1. isValid is false only for state 1, so a state of 2
	 * still counts as valid.
	 */
	public void setValid(LyFieldInfo realFi, boolean valid) {
		short state = valid ? (short) 0 : (short) 1;
		setState(realFi, state);
	}

	public boolean isValid(LyFieldInfo realFi) {
		if (getState(realFi) == 1)
			return false;
		return true;
	}

	/**
	 * Uses the consult value, or, when it is null and no change is propagating, the behavior's
	 * default (only for enabled mandatory fields). With a form field and a unit, the value is
	 * converted into that unit. A multi-type tag struct converts with the struct of the type
	 * chosen in its unit controller.
	 */
	@Override
	protected Object getFormValue(LyFieldInfo fi) {
		Object obj = super.getFormValue(fi);
		if (obj == null && !_valueChange)
			obj = getDefaultValue(fi);
		LyFieldController fieldController = getFieldController(fi);
		LyUnit unit = null;
		if (fieldController != null
				&& (fieldController instanceof LyFieldSetController)) {
			LyFormField formField = fieldController.getFormField();
			if (formField != null)
				unit = ((LyFieldSetController) fieldController).getUnit();
			if (unit != null) {
				if ((fi instanceof LyStructFieldInfo)
						&& ((LyStructFieldInfo) fi).fromFieldTag() 
						&& ((LyStructFieldInfo) fi).getClassInfoCount() > 1
						&& ! ((LyStructFieldInfo) fi).isMultiple()) {
					LyClassInfo classInfo = ((LyCompositionFieldUnitSetController) fieldController).getFieldType();
					LyStructFieldInfo afi = (LyStructFieldInfo) classInfo.getParent();
					obj = afi.convertToFieldUnit(obj, unit);
				} else
					obj = fi.convertToFieldUnit(obj, unit);
			}
		}
		return obj;
	}

	protected Object getDefaultValue(LyFieldInfo fi) {
		if ((!isEnabled(fi)) || (isOptional(fi)))
			return null;
		LySetBehaviorInterface setBehavior = (LySetBehaviorInterface) getBehavior();
		return setBehavior.getDefaultValue(this, fi);
	}

	@Override
	public void clearViewCache() {
		// Field controllers clear their caches before the consult controller clears its own.
		if (_fieldControllers != null) {
			Enumeration<LyFieldController> fCs = _fieldControllers
					.elements();
			while (fCs.hasMoreElements()) {
				LyFieldController fC = fCs.nextElement();
				fC.clearViewCache();
			}
		}
		super.clearViewCache();
	}

	/**
	 * Only the owning parent can free this controller. Teardown order: idle the view, stop
	 * updates, cancel sub forms and the context, release the object lock, drop relations, errors
	 * and the pending save, delete temporary files, then the consult teardown.
	 */
	public void free(LyController parent) {
		if (_parent != parent)
			return;
		_valueChanging = null;
		setIdle(true);
		_update = false;
		cancel();
		lockObject(_object, false);

		_relationParent = null;
		_compositionRelation = null;

		_errors = null;
		_formSave = null;
		deleteTempFiles();

		super.free(parent);
	}

	@Override
	protected void resetObjects() {
		if (!_initialized)
			return;
		setEditable(_editable);
		super.resetObjects();
	}

	/**
	 * Reported as modified and otherwise ignored while updates are off. Otherwise the consult
	 * handling runs with _valueChange on, and the resulting modification time is kept for
	 * actionDemand.
	 */
	@Override
	public boolean objectChanged(LyWorkSpaceEvent event) {
		if (!_update)
			return true;
		boolean value = _valueChange;
		_valueChange = true;
		boolean modified = super.objectChanged(event);
		_valueChange = value;
		_last_object_changed = getLastModified();
		return modified;
	}

	/**
	 * Most severe state of the set fields: the lowest non-zero code, or 0 when all are clear.
	 * States 0, 2 and 1 give 1. The field controllers must exist.
	 */
	public short getState() {
		Enumeration<LyFieldController> fCs = _fieldControllers
				.elements();
		short state = 0;
		while (fCs.hasMoreElements()) {
			LyFieldController fC = fCs.nextElement();
			if (fC instanceof LyFieldSetController) {
				short fCState = ((LyFieldSetController) fC).getState();
				if (fCState != 0
						&& (state == 0 || fCState < state))
					state = fCState;
			}
		}
		return state;
	}

	/**
	 * A result id with no class variable, or with Relation_Class, names a relation field. The
	 * class is the first one the behavior offers for that relation, or null when it offers none,
	 * and an unknown id falls back to the default lookup without an id.
	 */
	@Override
	protected LyClassInfo getClassInfo(
			String classInfoVariable, String idResult) {
		if (idResult == null
				|| !(classInfoVariable == null || classInfoVariable
						.equals("Relation_Class")))
			return super.getClassInfo(classInfoVariable, idResult);

		LyApplication application = getApplication();
		LyRelationFieldInfo rfi = (LyRelationFieldInfo) application.getInfo(idResult);
		if (rfi == null)
			return super.getClassInfo(classInfoVariable, null);

		LySetBehaviorInterface behavior = getSetBehavior();
		LyInfoList<LyClassInfo> classInfos = behavior.getRelationClasses(this,
				rfi);

		if (classInfos == null || classInfos.getSize() == 0)
			return null;
		return classInfos.getInfo(0);
	}

	public LyUnit getUnit(LyFieldInfo fi) {
		LyFieldController fControler = getFieldController(fi);
		if (fControler instanceof LyFieldSetController) {
			return ((LyFieldSetController) fControler).getUnit();
		}
		return null;
	}

	/**
	 * Clears both the form state and the object's errors for the field.
	 */
	public void resetFieldInfoErrors(LyFieldInfo fi) {
		setState(fi, (short) 0);
		if (_object != null)
			_object.resetFieldInfoErrors(fi);
	}

	protected void resetClassErrors() {
		if (_controllerContext != null) {
			Vector<LyObject> objectsError = _controllerContext.getObjectsInError();
			if (objectsError != null) {
				for (int i = 0, n = objectsError.size(); i < n; i++) {
					LyObject object = objectsError.elementAt(i);

					// Errors are removed from the last index down, so each removal leaves the
					// remaining indexes in place.
					for (int j = object.getErrorsCount() - 1; j >= 0; j--) {
						object.removeError(j);
					}
				}
			}
		}

		if (_object != null)
			_object.resetClassErrors();
	}

	/**
	 * Creates a user-cancellable context when none exists or the last one ended. Dialog parents
	 * are skipped, and a field set parent makes the context internal and is skipped too; a parent
	 * that gives no contexts is replaced by the session's root context controller.
	 */
	public LyContext getControllerContext() {
		if ((_controllerContext == null) || _controllerContext.isEnded()) {
			LySession session = getSession();
			LyContextManager contextManager = session.getContextManager();
			_controllerContext = contextManager
					.newContext(session, LyContext.Type.USER_CANCELLABLE);
			_controllerContext.setListener(this);
			LyController parent = _parent;
			if (parent instanceof LyDialogController)
				parent = parent.getParent();
			else if (parent instanceof LyFieldSetController) {
			    _controllerContext.setInternal(); 
				parent = parent.getParent();
			}

			if (!(parent instanceof LyControllerContextInterface))
				parent = getSession().getRootContextController();

			LySetBehaviorInterface behavior = getSetBehavior();
			LyRelationFieldInfo rFi = _compositionRelation != null ? _compositionRelation
					: _relationParent;

			// The context becomes a son of the parent's context only when the behavior allows
			// several contexts and this form is a composition sub form. That covers a composition
			// relation, a composition relation parent, or a relation table, composition field or
			// tab area parent.
			if (parent instanceof LyControllerContextInterface
					&& !behavior.useSingleContext(this, rFi)) {
				boolean parentContext = _compositionRelation == null
						&& (_relationParent == null || _relationParent.getType()
								!= LyRelationFieldInfo.Type.COMPOSITION)
						&& !(_parent instanceof LyRelationTableController)
						&& !(_parent instanceof LyCompositionFieldSetController)
						&& !(_parent instanceof LyTabAreaController);

				if (!parentContext) {
					LyContext contextParent;
					if (parent instanceof LyControllerContextInterface2) {
						contextParent = ((LyControllerContextInterface2) parent)
								.getControllerContext(this);
					} else {
						contextParent = ((LyControllerContextInterface) parent)
								.getControllerContext();
					}
					if (contextParent != null)
						contextParent.addSon(_controllerContext);
				}
			}
			_controllerContext.setName(getTitle());
		}
		return _controllerContext;
	}

	public LyObject getModel() {
		return _object;
	}

	public void setContextInternal() {
		LyContext controllerContext = getControllerContext();
		controllerContext.setInternal();
	}

	String getContextName() {
		return getTitle();
	}

	/**
	 * Checks the form without committing. It gathers values, adds the behavior's extras and runs
	 * class controls (-1 counts as 0), then re-runs control on each modified set field. Errors are
	 * shown when the result is not 0.
	 */
	public short control() {
		LyValueSet vs = getValueSet(null);
		if (isFreed())
			return -2;
		short rc = 0;
		if (vs == null)
			rc = 1;
		else {
			LySetBehaviorInterface sb = getSetBehavior();
			sb.addExtraValues(this, vs);
			rc = controlNewValues(vs);
			if (rc == -1)
				rc = 0;
		}
		LyClassInfo classInfo = getClassInfo();
		for (int i = 0, n = classInfo.getFieldInfoCount(); i < n; i++) {
			LyFieldInfo fi = classInfo.getFieldInfo(i);
			LyFieldController fieldController = getFieldController(fi);
			if ((fieldController instanceof LyFieldSetController)
					&& ((LyFieldSetController) fieldController).checkIfModified()) {
				short fieldRC = ((LyFieldSetController) fieldController).control();
				// A result of 0 takes any field code, and otherwise a lower non-zero code wins: 2
				// with a field code of 1 gives 1.
				if ((rc == 0)
						|| (fieldRC != 0 && fieldRC < rc))
					rc = fieldRC;
			}
		}
		if (rc != 0) {
			showErrors();
		}
		return rc;
	}

	public void contextEnded(LyContext context, LyContext brotherContext) {
	}

	/**
	 * Refreshes each set field's view content. valueChanged fires when the refresh changed the
	 * value or when the value differs from the object's, so a field can fire twice. A null on
	 * either side skips that comparison.
	 */
	public void updateViewContent() {
		LyClassInfo classInfo = getClassInfo();
		for (int i = 0, n = classInfo.getFieldInfoCount(); i < n; i++) {
			LyFieldInfo fi = classInfo.getFieldInfo(i);
			LyFieldController fieldController = getFieldController(fi);
			if (fieldController instanceof LyFieldSetController) {
				LyValue fvBefore = getFieldValue(fi);
				((LyFieldSetController) fieldController).updateViewContent();
				LyValue fvAfter = getFieldValue(fi);
				if ((fvAfter != null) && (fvBefore != null)) {
					if (!fvAfter.equals(fvBefore)) {
						valueChanged(fi);
					}
				}
				if (_object != null) {
					if (_object.getClassInfo().contains(fi)) {
						LyValue objectValue = _object.getFieldValue(fi);
						if ((fvAfter != null) && (objectValue != null)) {
							if (!fvAfter.equals(objectValue)) {
								valueChanged(fi);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Only with LY_DEFAULT_FIELDS_IN_FORMS_WHEN_EMPTY. It lists every field except id fields,
	 * fields with mark 23 or 17, fields for which hasNotMark(fi, 4) holds, and local imported
	 * fields, and returns null when none qualify.
	 */
	@Override
	protected leon.info.LyInfoList<LyFieldInfo> getDefaultFields() {
		LyEnvironment environment = getEnvironment();
		if (!environment.testResource("LY_DEFAULT_FIELDS_IN_FORMS_WHEN_EMPTY"))
			return null;
		leon.info.LyInfoList<LyFieldInfo> result = null;
		for (int i = 0, n = _classInfo.getFieldInfoCount(); i < n; i++) {
			LyFieldInfo fi = _classInfo.getFieldInfo(i);
			if (hasMark(fi, 23))
				continue;
			if (fi.hasMark(LyFieldInfo.MARK_ID))
				continue;
			if (hasMark(fi, 17))
				continue;
			if (hasNotMark(fi, 4))
				continue;
			if (fi.isLocal() && fi.getImport() != null)
				continue;
			if (result == null)
				result = new LyInfoList<LyFieldInfo>();
			result.addInfo(fi);
		}
		return result;
	}

	@Override
	protected LyController invokeAction(LyAction action,
			LyObject object) {
		// The object is wrapped in a one-element list.
		return invokeAction(action, object.getClassInfo(),
				new LySimpleObjectList(object), true);
	}

	/**
	 * Works only in fast-edition mode. A form field with no view yet is added to the
	 * _fastEditionForm form, which is then rebuilt.
	 */
	protected void checkFieldController(LyFieldController fC) {
		if (_fastEditedFields == null)
			return;
		LyFormField formField = fC.getFormField();
		if ((formField != null) && formField.getInternalView(false) == null) {
			LyComponent root = getComponent();
			LyComponent form = root == null ? null : root.getComponent(
					"_fastEditionForm", true);
			if (form instanceof LyForm) {
				((LyForm) form).addFormField(formField);
				((LyForm) form).resetContent();
			}
		}
	}

	/**
	 * Read-only forms, or forms with confirmation off, can be freed at once. With sub areas the
	 * consult check runs as not busy. When it refuses while busy, a question is asked with the
	 * view controller as data, which questionAnswer frees on a yes.
	 */
	@Override
	public boolean canFree(boolean busy) {
		if (!isEditable())
			return true;
		LyEnvironment environment = getEnvironment();
		if (!environment.testResource("LY_CONFIRM_FORM_FREE"))
			return true;
		boolean subForm = _areaStackController != null
				|| (_areaControllers != null && _areaControllers.size() > 0);
		if (super.canFree(busy && !subForm)) {
			return true;
		}
		if (busy && subForm) {			
			LyViewManager viewManager = getViewManager();
			String confirmation = environment.getMessage("LY_CONFIRM_COMPLETE_ABORT");
			viewManager.askQuestion(getView(), confirmation, this, getViewController());
		}
		return false;
	}

	@Override
	public boolean canClose(boolean busy) {
		LyEnvironment environment = getEnvironment();
		if (!environment.testResource("LY_CONFIRM_FORM_FREE"))
			return true;
		// Closing also needs the form to be in end() or to have no changes; when busy, allowChange
		// asks the question itself.
		if (super.canClose(busy) && (_ending || allowChange(null, busy)))
			return true;
		return false;
	}

	public boolean checkIfModified() {
		return !allowChange(null, false);
	}

	/**
	 * Looks for modified set fields. With request, modified fields that are still valid get state
	 * 2, a create-abort or set-abort question is asked and false is returned. The question data is
	 * null (free this form on a yes), or the object and workspace when an object is given. Without
	 * request it returns whether nothing was modified.
	 */
	protected boolean allowChange(LyObject object, boolean request) {
		LyClassInfo ci = getClassInfo();
		int fIc = ci.getFieldInfoCount();
		boolean modified = false;
		int i;
		for (i = 0; i < fIc; i++) {
			LyFieldInfo fi = ci.getFieldInfo(i);
			LyFieldController fC = getFieldController(fi);
			if ((fC instanceof LyFieldSetController)) {
				if (((LyFieldSetController) fC).checkIfModified()) {
					modified = true;
					if (request && isValid(fi))
						((LyFieldSetController) fC).setState((short) 2);
				}
			}
		}
		if (modified && request) {
			LyEnvironment environment = getEnvironment();
			LyViewManager viewManager = getViewManager();
			String msg;
			Vector<Object> clientData = null;
			if (isCreation())
				msg = environment.getMessage("LY_CONFIRM_CREATE_ABORT",
						_classInfo.getName());
			else
				msg = environment.getMessage("LY_CONFIRM_SET_ABORT",
						getName(_object));
			if (object != null) {
				clientData = new Vector<Object>();
				clientData.add(object);
				clientData.add(getContext());
			}
			viewManager.askQuestion(this.getView(), msg, this, clientData);
			return false;
		}
		return !modified;
	}

	public void setRelationParent(LyFormResultInterface client,
			LyRelationFieldInfo relation) {
		_formResultClient = client;
		_relationParent = relation;
	}

	public boolean needUpdate() {
		return _update;
	}

	@Override
	public boolean update() {
		return false;
	}

	public void setObjectInternal(LyObject object) {
		// Assigns the object directly, without setObject's lock and confirmation steps.
		_object = object;
	}

	/**
	 * The path goes to the nearest owner: the parent set controller, a field set client, or the
	 * set or field controller above a controller client. It is kept here only when none of these
	 * applies, and null paths are ignored.
	 */
	public void addTempFilePath(String tmpPath) {
		if (_parent instanceof LySetController) {
			((LySetController) _parent).addTempFilePath(tmpPath);
		} else if (_formResultClient != null) {
			if (_formResultClient instanceof LyFieldSetController) {
				((LyFieldSetController) _formResultClient).addTempFilePath(tmpPath);
			} else if (_formResultClient instanceof LyController) {
				LyController parent = ((LyController)_formResultClient).getParent();
				if (parent instanceof LyFieldSetController) {
					((LyFieldSetController)parent).addTempFilePath(tmpPath);
				} else if (parent instanceof LySetController) {
					((LySetController) parent).addTempFilePath(tmpPath);
				} else {
					if (tmpPath != null) {
						if (_tempFilesPath == null) _tempFilesPath = new ArrayList<String>();
						_tempFilesPath.add(tmpPath);
					}
				}			
			} else {
				if (tmpPath != null) {
					if (_tempFilesPath == null) _tempFilesPath = new ArrayList<String>();
					_tempFilesPath.add(tmpPath);
				}
			}
		} else {		
			if (tmpPath != null) {
				if (_tempFilesPath == null) _tempFilesPath = new ArrayList<String>();
				_tempFilesPath.add(tmpPath);
			}
		}
	}
	
	/**
	 * Each existing file is deleted, a runtime failure is logged without stopping the loop, and
	 * the list is dropped afterwards.
	 */
	protected void deleteTempFiles() {		
		int tmpSize = _tempFilesPath==null?0:_tempFilesPath.size();
		for (int i=0; i<tmpSize; i++) {
			String path = _tempFilesPath.get(i);
			try {
				File f = new File(path);
				if (f.exists()) {
					f.delete();
				}
			} catch (RuntimeException e) {
				if (getEnvironment() != null) {
					getEnvironment().writeException(e);
				}
			}
		}
		_tempFilesPath = null;
	}

	/**
	 * Writes the form state for the action and the user to the application's extra-info store. An
	 * id with CLASS_SEP after position 0 keeps only the part after it. With validate true the form
	 * is then freed.
	 */
	protected LyFormSaveFile saveForm(boolean validate) {
		LyFormSave fSave = save(false);
		LyFormSaveFile fSaveFile = null;

		if (fSave != null) {
			LySession session = getSession();
			LyObject user = session.getUser();
			String userID = user == null ? null : user.getId();
			if (userID != null && userID.indexOf(LyObjectId.CLASS_SEP) > 0) 
				userID = userID.substring(userID.indexOf(LyObjectId.CLASS_SEP) + 1);
			fSaveFile = new LyFormSaveFile(_action, userID, fSave);
			LyApplication application = getApplication();
			application.saveExtraInfo(fSaveFile);
		}
		if (validate)
			free();

		return fSaveFile;
	}
	
	/**
	 * Collects one save per field. A field with no controller, or consult-only, that has a new or
	 * pending value on the object is saved from the object: a composition through a temporary
	 * composition controller whose area is built and initialized, any other field as its raw
	 * value. Other controllers save themselves, and the behavior is told of the result.
	 */
	public LyFormSave save(boolean forRestore) {
		LyClassInfo ci = getClassInfo();
		int fIc = ci.getFieldInfoCount();
		Vector<LyFieldSave> fSs = null;
		LyObject object = getObject();
		for (int i = 0; i < fIc; i++) {
			LyFieldInfo fi = ci.getFieldInfo(i);
			LyFieldController fC = getFieldController(fi);
			LyFieldSave fS;
			if ((fC == null || isConsult(fi)) && object != null && (object.hasNewValue(fi) || object.hasPendingValue(fi))) {
				if (fi instanceof LyRelationFieldInfo
							&& ((LyRelationFieldInfo)fi).getType() == LyRelationFieldInfo.Type.COMPOSITION) {
					if (fi.isMultiple())
						fC = new LyMultiCompositionFieldSetController(
								this, (LyRelationFieldInfo) fi);
					else
						fC = new LyCompositionFieldSetController(this,
								(LyRelationFieldInfo) fi);
					LyAreaController aC = fC.getAreaController();
					aC.getComponent();
					aC.initialize();
					fS = fC.save(true);
				} else {
					LyValue newValue = object.getFieldValue(fi);
					fS = new LyFieldSave(fi, newValue.getValue());
				}
			} else if (fC != null)
				fS = fC.save(forRestore);
			else
				fS = null;
			if (fS != null) {
				if (fSs == null)
					fSs = new Vector<LyFieldSave>(1);
				fSs.add(fS);
			}
		}
		LyFormSave fSave;
		if (_object == null)
			fSave = new LyFormSave(_classInfo, fSs);
		else
			fSave = new LyFormSave(_object, fSs);
		LySetBehaviorInterface sb = getSetBehavior();
		if (sb != null)
			sb.formSaved(this, fSave);

		return fSave;
	}

	/**
	 * Restores the pending or stored save and shows the errors gathered meanwhile. A file-based
	 * save is deleted, so it is applied once.
	 */
	@Override
	protected boolean restore() {
		LyFormSave fSave = getFormSave();
		if (fSave == null)
			return false;
		restore(fSave);
		showSetErrors();
		if (fSave instanceof LyFormSaveFile) {
			LyApplication application = getApplication();
			application.deleteExtraInfo((LyFormSaveFile) fSave);
		}
		_formSave = null;
		return true;
	}

	/**
	 * A save of another class is refused, and before initialization it is parked in _formSave.
	 * Consult or controller-less compositions first restore through a temporary controller. For
	 * such fields the saved value goes into the context only when the object has no new or pending
	 * value, and the object is registered with the context once at the end.
	 */
	public boolean restore(LyFormSave fSave) {
		if (fSave == null)
			return false;
		if (fSave._classInfo != _classInfo)
			return false;
		if (!_initialized) {
			_formSave = fSave;
			return true;
		}
		Vector<LyFieldSave> fieldSaves = fSave._fieldSaves;
		int n = fieldSaves == null ? 0 : fieldSaves.size();
		if (n == 0)
			return true;

		if (_component instanceof LyPanel)
			((LyPanel) _component).setIdle(true);
		LyObject object = getObject();
		LyContext bC = getControllerContext();
		boolean objectChanged = false;
		for (int i = 0; i < n; i++) {
			LyFieldSave fS = fieldSaves.get(i);
			LyFieldInfo fi = fS._fieldInfo;
			LyFieldController fC = getFieldController(fi);
			if (fC == null || isConsult(fi)) {
				if (fi instanceof LyRelationFieldInfo
						&& ((LyRelationFieldInfo) fi).getType() == LyRelationFieldInfo.Type.COMPOSITION) {
					if (fi.isMultiple())
						fC = new LyMultiCompositionFieldSetController(
								this, (LyRelationFieldInfo) fi);
					else
						fC = new LyCompositionFieldSetController(this,
								(LyRelationFieldInfo) fi);
					fC.restore(fS);
				}
				if (object == null
						|| (object.hasNewValue(fi) || object.hasPendingValue(fi)))
					continue;
				bC.setValue(object, fi, fS._newValue);
				objectChanged = true;
			} else
				fC.restore(fS);
		}
		if (objectChanged)
			bC.setObject(object);

		LySetBehaviorInterface behavior = getSetBehavior();
		if (behavior != null)
			behavior.formRestored(this, fSave);

		if (_component instanceof LyPanel)
			((LyPanel) _component).setIdle(false);
		return true;
	}

	/**
	 * Cached after the first load. It loads by action, class, object and the user id, stripped as
	 * in saveForm.
	 */
	public LyFormSave getFormSave() {
		if (_formSave != null)
			return _formSave;
		LySession session = getSession();
		LyObject user = session.getUser();
		String userID = user == null ? null : user.getId();
		if (userID != null && userID.indexOf(LyObjectId.CLASS_SEP) > 0) 
			userID = userID.substring(userID.indexOf(LyObjectId.CLASS_SEP) + 1);
		_formSave = LyFormSaveFile.loadSave(_action, _classInfo, _object, userID);
		return _formSave;
	}

	/**
	 * A refused lock or unlock shows LY_ER_LOCK_FAILED or LY_ER_UNLOCK_FAILED with the object's
	 * name, and returns false.
	 */
	protected boolean lockObject(LyObject object, boolean lock) {
		LySetBehaviorInterface behavior = (LySetBehaviorInterface) getBehavior();
		if (behavior.lockObject(this, object, lock))
			return true;
		LyEnvironment environment = getEnvironment();
		String msg = environment.getMessage(
				lock ? "LY_ER_LOCK_FAILED" : "LY_ER_UNLOCK_FAILED",
				object.getName());
		showError(msg);
		return false;
	}
	
	/**
	 * Resets each set field controller; the controller context is left as it is.
	 */
	public void cancelChanges() {
		LyClassInfo ci = getClassInfo();
		int fIc = ci.getFieldInfoCount();
		for (int i = 0; i < fIc; i++) {
			LyFieldInfo fi = ci.getFieldInfo(i);
			LyFieldController fC = getFieldController(fi);
			if ((fC instanceof LyFieldSetController)) {
				((LyFieldSetController) fC).reset();
			}
		}
	}

}
