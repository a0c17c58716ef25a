/*
 * Drives the form behaviour for creating and editing action-base objects, mostly under an
 * ActionWizardController that this behaviour keeps in _parentWizard. endCreation builds a fresh
 * Action_cls from the create form, optionally refreshed from a chosen template, and hands it to
 * the wizard. invokeNextAction validates the set form and sends it an apply demand, which ends in
 * endSet. endSet turns the template's parameter declarations into Parameter_cls objects, then
 * creates or stores the action and commits the context. The _result field carries the outcome of
 * endCreation and endSet back to invokeNextAction and invokeValidateAction, while handleDemand
 * shows, hides and refills dependent fields, opens filter dialogs and keeps per-parameter marks
 * that endAction stores and endSet reads.
 */
package eu.w4.ac.behavior.form.actions;

import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.builder.form.ActionSetBuilder;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.wizard.controller.ActionWizardController;
import eu.w4.ac.wizard.wizardinterface.ActionWizardInterface;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDialogController;
import leon.control.LyFormController;
import leon.control.LyPanelController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.control.form.LyFieldController;
import leon.control.form.LyRelationTableController;
import leon.data.LyArrayValue;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyStructFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyBoolean;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * Behaviour shared by the action set form and the wizard steps. Wizard callbacks (next, previous,
 * validate, close) come from ActionWizardInterface, and form callbacks (endSet, propagate,
 * checkNewValue, handleDemand) override ActionsClassBehavior.
 */
public class ActionBaseClassBehavior extends ActionsClassBehavior implements ActionWizardInterface {
	/**
	 * Action type codes, compared in getSpecifiqueComputeId against the short value of the
	 * action_type field. Any other code, including 0 when the type is empty, falls back to the
	 * base id computation.
	 */
	public static short ACTION_LOGIN = 2;
	public static short ACTION_DASHBOARD = 3;
	public static short ACTION_TABLE = 4;
	public static short ACTION_TREE = 5;
	public static short ACTION_MAP = 6;
	public static short ACTION_OTHER = 7;

	/**
	 * Used both as the id of the marks action and as the prefix of the demand source
	 * "setFMarksParameter::<fieldId>" that handleDemand splits on "::".
	 */
	public static final String SET_PARAMETER_MARKS = "setFMarksParameter";
	/**
	 * Set by registerWizardController. When it is null, endSet stores the action with setObject
	 * instead of creating it under a parent.
	 */
	protected ActionWizardController _parentWizard;
	/**
	 * Outcome of the last endCreation or endSet. invokeNextAction returns it after the apply
	 * demand, so endSet must run inside that demand for the result to be current.
	 */
	protected boolean _result = false;
	/**
	 * Root of the digit tree that checkNewValue rebuilds each time to check the numbering of the
	 * classinfos parameters. The root itself has number 0 and only its children are compared.
	 */
	protected _Node _parentNode = new _Node();
	/**
	 * Form field whose marks editor was opened last. handleDemand records it, and endAction reads
	 * it through the grandparent controller's behaviour to know which parameter the marks belong
	 * to.
	 */
	private LyFormField _marksField;
	/**
	 * Maps a parameter name to a two-element vector: index 0 holds the generic marks and index 1
	 * the specific marks. It is created lazily by putParameterMarkValue and may be null until the
	 * first marks are stored.
	 */
	private Map<String, Vector<Object>> _parameterMarksValues;

	/**
	 * Gets the action corresponding to the area controller
	 * 
	 * @param areaController
	 *            The area controller
	 * @return The action corresponding to the area controller
	 */
	protected LyObject getAction(LyAreaController areaController) {
		// The argument is not consulted: the wizard's current object is returned, so this needs a
		// registered wizard.
		return _parentWizard.getCurrentObject();
	}

	/**
	 * This method is called by LySetController when the creation is completed
	 * (temporaly action creation)
	 * 
	 * @param create
	 *            : the create controller
	 * @param values
	 *            : returned values
	 * @return true if well done; false otherwise
	 */
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		// The create controller's parent is expected to be the ActionWizardController; the cast
		// fails otherwise.
		LyController parent = create.getParent();
		LyObject action = ((ActionWizardController) parent).getCurrentObject();
		// When a template was picked, the values are first rebuilt from the template object with
		// actualizeFromTemplate. The rebuilt set, not the raw form values, is what the new action
		// receives.
		LyValue templateValue = values.getFieldValue("action_template");
		if (templateValue != null) {
			LyObject templateObj = ((LyObjectId) templateValue.getValue()).getLogicalObject();
			values = actualizeFromTemplate(values, templateObj, create.getEnvironment(), false);
		}
		// A new Action_cls always replaces the wizard's current object, so values entered at this
		// step start from scratch and are not merged into a previous object.
		action = new Action_cls();
		action.setValues(values);
		((ActionWizardController) parent).setCurrentObject(action);
		// Class controls returning 0 mean success. The outcome is also kept in _result for
		// invokeNextAction.
		_result = action.callClassControls(values) == 0;
		return _result;
	}

	/**
	 * Stores the marks set on a parameter when the marks action ends.
	 * 
	 * @return : the result of the action
	 */
	@Override
	public boolean endAction(LyAreaController areaController, LyAction action) {
		// Only the marks action is handled here; every other action goes to the parent behaviour.
		if (action.getId().equals(SET_PARAMETER_MARKS)) {
			LySetController set = (LySetController) areaController;
			LyObject object = set.getObject();
			// The marks dialog's set controller sits two levels below the action's set controller,
			// whose behaviour is an ActionBaseClassBehavior that owns _marksField and the marks
			// map.
			LySetController gparent = (LySetController) set.getParent().getParent();
			LyFormField field = ((ActionBaseClassBehavior) gparent.getBehavior())._marksField;
			// A null _marksField means no marks editor was opened through handleDemand, so there
			// is nothing to store; the action still counts as handled.
			if (field != null) {
				LyFieldInfo genMarkfieldInfo = set.getClassInfo().getFieldInfo("action_parameter_fmarks_generic");
				LyFieldInfo specMarkfieldInfo = set.getClassInfo().getFieldInfo("action_parameter_fmarks_specific");
				LyValue genValue = object.getFieldValue(genMarkfieldInfo);
				LyValue specValue = object.getFieldValue(specMarkfieldInfo);
				ActionBaseClassBehavior behavior = (ActionBaseClassBehavior) gparent.getBehavior();
				// Stores the generic and specific marks under the form field id, which is the
				// parameter name later looked up in endSet (type 1 parameters) and in
				// handleDemand.
				behavior.putParameterMarkValue(field.getId(), genValue.getValue(), specValue.getValue());
				// The marks field's item is expected to be a label, which is redrawn to show the
				// new marks.
				LyLabel label = (LyLabel) field.getFieldItem();
				ActionSetBuilder.updateFMarksLabel(label, genValue, specValue);
			}
			return true;
		}
		return super.endAction(areaController, action);
	}

	/**
	 * 
	 * @return : the result of the set action (modification or creation from
	 *         action)
	 */
	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		// Runs as the end of the apply demand sent by invokeNextAction, and also when the marks
		// dialog ends. The order is: copy values, build parameters, set group and prefix, create
		// or store, commit, then fix info parents.
		LyObject action = set.getObject();
		// We call super method in the case of endSet is called by
		// setFmarkParameters action
		boolean calledFromCreate = false;
		// calledFromCreate is true when this set sits two levels below another set controller
		// whose parent is a wizard running createActionBaseWizard.
		LyController c = set.getParent().getParent();
		if (c != null && c instanceof LySetController && c.getParent() != null
				&& c.getParent() instanceof ActionWizardController) {
			LyAction a = ((ActionWizardController) c.getParent()).getAction();
			if (a.getId().equals("createActionBaseWizard")) {
				calledFromCreate = true;
			}
		}
		// A marks-dialog ending outside a creation wizard needs none of the parameter handling
		// below.
		if (set.getAction().getId().equals(SET_PARAMETER_MARKS) && !calledFromCreate) {
			return super.endSet(set, values);
		}
		// The controller context, the session and the form's workspace are taken before any
		// change. The workspace is later used to choose the parent when it holds exactly one
		// object.
		LyContext context = set.getControllerContext();
		LySession session = set.getSession();
		LyWorkSpace list = set.getContext();

		// updates values from set to object
		context.setValues(action, values);

		// Ends creation : no object creation, only set
		if (calledFromCreate) {
			// Inside a creation wizard only the values are copied; the controller is freed and
			// nothing is created or committed here.
			set.free();
			return true;
		}

		// Parameter values
		LyFieldInfo templateFieldInfo = action.getClassInfo().getFieldInfo("action_template", false);
		boolean updateTemplate = false;
		LyObject template = null;
		if (templateFieldInfo != null) {
			if (values.contains(templateFieldInfo)) {
				updateTemplate = true;
			}
			// Only an Action_cls carries a template id; for other objects template stays null and
			// no parameters are rebuilt.
			LyObjectId templateId = (action instanceof Action_cls) ? ((LyObjectId) action.getValue("action_template"))
					: null;
			template = (templateId == null) ? null : templateId.getLogicalObject();

			if (template != null) {
				/**
				 * We keep the generic template to control the stored values
				 */
				LyObject genericTemplate = ((Action_cls) action).getGenericTemplate();
				// Array field ids for the classinfos parameters are suffixed with the generic
				// template id when one exists, else with the action's own template id.
				String genericTemplateId = (genericTemplate == null) ? templateId.toString()
						: genericTemplate.getObjectId().toString();
				// The template's parameter declarations drive the whole rebuild. Each declaration
				// name chooses its branch: names ending in "##", names ending in "#", or plain
				// names.
				LyObjectId[] parameterIds = ((Action_cls) template).getAction_base_parameter_decl();
				if (parameterIds != null) {

					List<Parameter_cls> params = new ArrayList<Parameter_cls>();
					LyValue arrayValue = null;
					LyValue sortArrayValue = null;
					boolean changeFieldInfoName = true;
					int found = 0;
					boolean valueFound = false;
					// First pass: counts _fieldInfo# and _setFieldInfo# and notes _value#.
					// changeFieldInfoName ends up true only when _value# is declared and the two
					// field-info declarations are not both present; for example _fieldInfo# with
					// _value# gives found 1 and the renaming.
					for (int i = 0; i < parameterIds.length; i++) {
						LyObject parameterDecl = parameterIds[i].getLogicalObject();
						String name = (String) parameterDecl.getValue("parameter_decl_name");
						if (name.equals("_fieldInfo#")) {
							found++;
						}
						if (name.equals("_setFieldInfo#")) {
							found++;
						}
						if (name.equals("_value#")) {
							valueFound = true;
						}
					}
					if (!valueFound || found == 2) {
						changeFieldInfoName = false;
					}
					// Second pass: builds one or more Parameter_cls per declaration and collects
					// them in params, in declaration order.
					for (int i = 0; i < parameterIds.length; i++) {
						LyObject parameterDecl = parameterIds[i].getLogicalObject();
						Short type = (Short) parameterDecl.getValue("parameter_decl_type");
						String name = (String) parameterDecl.getValue("parameter_decl_name");
						Parameter_cls param = new Parameter_cls();
						LyClassInfo valueClassinfo = null;
						// The form field has the same id as the declaration name and may be null
						// when the form has no such field.
						LyFormField formField = (LyFormField) set.getComponent().getComponent(name);
						/**
						 * Case of a array of valueClassinfo
						 */
						if (name.endsWith("##")) {
							// "##" must be tested before "#", because both suffixes end with "#".
							// The classinfos array is expanded only once, for the first "##"
							// declaration; later ones find arrayValue set and add nothing.
							if (arrayValue == null) {
								// parameter_classinfos
								arrayValue = values.getFieldValue("action_parameter_classinfos" + genericTemplateId);
								// Each struct in the array carries a number (for example "12")
								// that is appended to each non-null field id to form the parameter
								// name.
								if (arrayValue != null && arrayValue.getValue() != null) {
									LyFieldInfoValue[] fieldInfoValues = ((LyArrayValue) arrayValue).getArrayFieldValue();
									if (fieldInfoValues != null) {
										for (int l = 0; l < fieldInfoValues.length; l++) {
											LyFieldInfoValue structValue = fieldInfoValues[l];
											LyObjectId structId = (LyObjectId) ((LyRelationValue) structValue)
													.getValue();
											LyObject struct = structId.getLogicalObject();
											// parameter_classinfos_number
											String number = struct.getFieldValue("action_parameter_classinfos_number")
													.getValue().toString();
											LyValueSet valueSet = struct.getValues();
											// Starts at index 2, so the first two values of each
											// struct are never turned into parameters.
											for (int k = 2; k < valueSet.getSize(); k++) {
												LyValue fieldValue = valueSet.getFieldValue(k);
												if (fieldValue.getValue() != null) {
													String fieldId = fieldValue.getField().getId();
													// parameter_classinfos
													fieldId = fieldId.replaceFirst("action_parameter_classinfos", "");
													fieldId = fieldId.replaceFirst(genericTemplateId, "");
													fieldId = fieldId.concat(number);
													param = new Parameter_cls();
													param.setParameter_name(fieldId);
													// if the parameter is
													// a filter => parameter_filtre
													// else
													// => parameter_singleref
													if (fieldId.startsWith("_filter")) {
														param.setParameter_filtre((LyObjectId) fieldValue.getValue());
													}
													else {
														param.setParameter_singleref((LyObjectId) fieldValue.getValue());
													}
													context.createObject(param);
													params.add(param);
												}
											}
										}
									}
									// A fresh, unnamed parameter keeps the common tail at the end
									// of the loop from creating and adding the last array element
									// a second time.
									param = new Parameter_cls();
								}
							}
						}
						else if (name.endsWith("#")) {
							// Sort structs use the single action_parameter_sort array and the
							// number field action_parameter_classinfo_number. Every non-null value
							// from index 2 on becomes a sort parameter named after the stripped
							// field id plus the number.
							if (name.equals("_sort#")) {
								sortArrayValue = values.getFieldValue("action_parameter_sort");
								LyFieldInfoValue[] fieldInfoValues = (sortArrayValue == null) ? null
										: ((LyArrayValue) sortArrayValue).getArrayFieldValue();
								// A missing sort array or a null array content gives n = 0, so no
								// sort parameter is built.
								int n = (fieldInfoValues == null) ? 0 : fieldInfoValues.length;
								for (int l = 0; l < n; l++) {
									LyFieldInfoValue structValue = fieldInfoValues[l];
									LyObjectId structId = (LyObjectId) ((LyRelationValue) structValue).getValue();
									LyObject struct = structId.getLogicalObject();
									// parameter_classinfo_number
									String number = struct.getFieldValue("action_parameter_classinfo_number")
											.getValue().toString();
									LyValueSet valueSet = struct.getValues();
									for (int k = 2; k < valueSet.getSize(); k++) {
										LyValue fieldValue = valueSet.getFieldValue(k);
										if (fieldValue.getValue() != null) {
											String fieldId = fieldValue.getField().getId();
											// parameter_classinfo
											fieldId = fieldId.replaceFirst("action_parameter_classinfo", "");
											fieldId = fieldId.concat(number);
											param = new Parameter_cls();
											param.setParameter_name(fieldId);
											param.setParameter_sort((LyObjectId) fieldValue.getValue());
											context.createObject(param);
											params.add(param);
										}
									}
								}
								param = new Parameter_cls();
							}
							else if (sortArrayValue == null) {
								// Runs only while sortArrayValue is null. This branch sets it back
								// to null at its end, but the _sort# branch leaves it set when a
								// sort array exists, so later "#" declarations are then not
								// expanded.
								String parameterId = name;
								parameterId = parameterId.replaceAll("#", "");
								// With changeFieldInfoName the _fieldInfo# declaration reads the
								// action_parameter_setFieldInfo array, and inner field ids ending
								// in _setFieldInfo are renamed back to _fieldInfo.
								if (changeFieldInfoName && parameterId.equals("_fieldInfo")) {
									parameterId = "_setFieldInfo";
								}
								// parameter_array
								sortArrayValue = values.getFieldValue("action_parameter" + parameterId);
								if (sortArrayValue != null) {
									LyFieldInfoValue[] fieldInfoValues = ((LyArrayValue) sortArrayValue)
											.getArrayFieldValue();
									// Unlike the numbered structs above, the parameter number here
									// is the 1-based position in the array.
									int n = (fieldInfoValues != null) ? fieldInfoValues.length : 0;
									for (int l = 0; l < n; l++) {
										LyFieldInfoValue structValue = fieldInfoValues[l];
										LyObjectId structId = (LyObjectId) ((LyRelationValue) structValue).getValue();
										LyObject struct = structId.getLogicalObject();
										// parameter number is the position in the array
										String number = (l + 1) + "";
										LyValueSet valueSet = struct.getValues();
										// Starts at index 1, so only the first struct value is
										// skipped.
										for (int k = 1; k < valueSet.getSize(); k++) {
											LyValue fieldValue = valueSet.getFieldValue(k);
											if (fieldValue.getValue() != null) {
												String fieldId = fieldValue.getField().getId();
												// parameter_xxx
												fieldId = fieldId.replaceFirst("action_parameter" + parameterId, "");
												// Example: the field
												// "action_parameter_setFieldInfo_setFieldInfo" at
												// array position 1 becomes "_setFieldInfo", is
												// renamed to "_fieldInfo" when changeFieldInfoName
												// is set, and ends as "_fieldInfo1".
												if (changeFieldInfoName && fieldId.equals("_setFieldInfo")) {
													fieldId = "_fieldInfo";
												}
												fieldId = fieldId.concat(number);
												param.setParameter_name(fieldId);
												// The stored kind follows the name or the value
												// type: _sort names give a sort reference, relation
												// values a single reference, and anything else the
												// value's string.
												if (fieldId.startsWith("_sort")) {
													param.setParameter_sort((LyObjectId) fieldValue.getValue());
												}
												else if (fieldValue instanceof LyRelationValue) {
													param.setParameter_singleref((LyObjectId) fieldValue.getValue());
												}
												else {
													param.setParameter_value(fieldValue.getString());
												}
												context.createObject(param);
												params.add(param);
												// Each stored element gets its own parameter object;
												// the fresh one left at the end has no name, so the
												// tail check does not re-add it.
												param = new Parameter_cls();
											}
										}
									}
								}
								// Cleared so that the next "#" declaration can read its own array.
								sortArrayValue = null;
							}
						}
						// Case of other parameters
						else {
							// Type 0 declarations are skipped with continue, which also bypasses
							// the mandatory-field check at the end of the loop.
							if (type.shortValue() == 0) {
								continue;
							}
							else if (type.shortValue() == 1) {
								// Type 1 parameters take their marks from the map filled by
								// endAction. Without stored marks, both marks are set to null.
								Vector<Object> paramValues = (_parameterMarksValues == null) ? null
										: _parameterMarksValues.get(name);
								Object genValue = null;
								Object specValue = null;
								if (paramValues != null) {
									genValue = paramValues.get(0);
									specValue = paramValues.get(1);
								}
								// Specific marks are stored as an object id array and generic
								// marks as a BitSet, matching what the marks dialog returns.
								param.setParameter_f_marks_specific((LyObjectId[]) specValue);
								param.setParameter_f_marks_generic((BitSet) genValue);
								param.setParameter_name(name);
							}
							else if ((type.shortValue() == 2)) {
								// Types 2 to 8 only choose the class used to build the selected
								// object id: filtre_cls, sort_cls, classinfo_cls, fieldinfo_cls,
								// action_cls, chartinfo_cls and info_cls in that order.
								valueClassinfo = set.getClassInfo("filtre_cls");
							}
							else if ((type.shortValue() == 3)) {
								valueClassinfo = set.getClassInfo("sort_cls");
							}
							else if ((type.shortValue() == 4)) {
								valueClassinfo = set.getClassInfo("classinfo_cls");
							}
							else if ((type.shortValue() == 5)) {
								valueClassinfo = set.getClassInfo("fieldinfo_cls");
							}
							else if ((type.shortValue() == 6)) {
								valueClassinfo = set.getClassInfo("action_cls");
							}
							else if ((type.shortValue() == 7)) {
								valueClassinfo = set.getClassInfo("chartinfo_cls");
							}
							else if ((type.shortValue() == 8)) {
								valueClassinfo = set.getClassInfo("info_cls");
							}
							else {
								// Any other type code is read as a plain value from the form
								// item's current label, and from nothing when the form has no
								// field of that name.
								if (formField != null) {
									LyFieldItem fieldItem = formField.getFieldItem();
									String label;
									// For a choice, the labels of the checked options are joined
									// with spaces. For a single choice the first checked option
									// ends the scan.
									if (fieldItem instanceof LyChoice) {
										LyChoice choice = (LyChoice) fieldItem;
										int n = choice.getOptionCount();
										label = null;
										for (int j = 0; j < n; j++) {
											LyOption option = choice.getOption(j);
											if (option.isChecked()) {
												// A checked LY_NO_CHOICE option resets the collected
												// label to null.
												label = (label == null) ? option.getLabel() : label + " "
														+ option.getLabel();
												// The test applies to the label collected so far, so
												// LY_NO_CHOICE clears it only when it is the whole
												// label.
												if (label.equals("LY_NO_CHOICE")) {
													label = null;
												}
												if (!choice.isMultiple()) {
													break;
												}
											}
										}
									}
									else if (fieldItem instanceof LyBoolean) {
										// A boolean gives "true" or "false", and any other status
										// gives no value.
										if (((LyBoolean) fieldItem).getStatus() == LyBoolean.Status.CHECKED) {
											label = "true";
										}
										else if (((LyBoolean) fieldItem).getStatus() == LyBoolean.Status.UNCHECKED) {
											label = "false";
										}
										else {
											label = null;
										}
									}
									else {
										// Items exposing LyGetLabelInterface give their label;
										// every other item is expected to be an LyText.
										if (fieldItem instanceof LyGetLabelInterface) {
											label = ((LyGetLabelInterface) fieldItem).getLabel();
										}
										else {
											label = ((LyText) fieldItem).getLabel();
										}
									}

									// A null label leaves the parameter unnamed, so the tail check
									// may report the field as mandatory.
									if (label != null) {
										param.setParameter_name(name);
										param.setParameter_value(label);
									}
								}
							}

							// For relation types, every selected link sets the parameter's name
							// and reference. Several selected links each overwrite the previous
							// one, so the last selected link wins.
							if (valueClassinfo != null && formField != null) {
								LyRelation relation = (LyRelation) formField.getFieldItem();
								for (int l = 0; l < relation.getLinkCount(); l++) {
									if (relation.getLink(l).isSelected()) {
										String selection = relation.getLink(l).getId();
										LyObjectId fieldId = null;
										if (selection != null) {
											// A selection id containing a backslash is resolved
											// against the value class's application, any other
											// against the value class itself. A null id leaves the
											// reference null but still names the parameter.
											if (selection.contains("\\")) {
												fieldId = new LyObjectId(valueClassinfo.getApplication(), selection);
											}
											else {
												fieldId = new LyObjectId(valueClassinfo, selection);
											}
										}
										param.setParameter_name(name);
										// _sort gives a sort reference, _filter and _classFilter a
										// filter reference, and other names a single reference.
										if (name.equals("_sort")) {
											param.setParameter_sort(fieldId);
										}
										else if (name.equals("_filter")
												|| name.equals("_classFilter")) {
											param.setParameter_filtre(fieldId);
										}
										else {
											param.setParameter_singleref(fieldId);
										}
									}
								}
							}
						}

						// Only named parameters whose name does not begin with "parameter" are
						// created and kept. Marks are refreshed with updateMarks only when the
						// parameter has at least one generic or specific mark.
						if (param.getName() != null && !param.getName().startsWith("parameter")) {
							context.createObject(param);
							if (param.getParameter_f_marks_genericCount() > 0
									|| param.getParameter_f_marks_specificCount() > 0) {
								param.updateMarks();
							}
							params.add(param);
						}
						else {
							// An unnamed parameter on a required form field stops the save: the
							// error is shown and false is returned before any commit.
							if (formField != null && !formField.isOptional()) {
								LyViewManager viewManager = set.getViewManager();
								String message = set.getEnvironment().getMessage("LY_ER_FIELD_MANDATORY",
										formField.getCaption().getLabel());
								viewManager.showError(null, message);
								return false;
							}
						}
					}
					// The parameter list of the action is replaced by the ids of the newly created
					// parameters, in the order they were built.
					LyObjectId[] parameters = new LyObjectId[params.size()];
					for (int j = 0; j < params.size(); j++) {
						parameters[j] = params.get(j).getObjectId();
					}
					((Action_base_cls) action).setAction_base_parameter(parameters);
				}
			}
		}

		// Group and prefix are copied from the form values. When the prefix was not edited, it is
		// taken from the object's current value.
		LyValue groupValue = values.getFieldValue("objectinfo_group");
		if (groupValue != null) {
			((Action_base_cls) action).setObjectinfo_group(groupValue.getString());
		}
		LyTextValue prefixValue = (LyTextValue) values.getFieldValue("action_base_prefix");
		if (prefixValue == null) {
			prefixValue = (LyTextValue) action.getFieldValue("action_base_prefix");
		}
		if (prefixValue != null) {
			((Action_base_cls) action).setAction_base_prefix(prefixValue.getString());
		}
		LyObject parent;
		// The parent for a new action is chosen in order: the first object of a table controller
		// two levels above the wizard; then the single object of the form workspace; else the
		// session's $PROJECT.
		if (_parentWizard != null) {
			LyController parentController = _parentWizard.getParent().getParent();
			LyWorkSpace parentContext = null;
			if (parentController instanceof LyTableController) {
				parentContext = ((LyTableController) parentController).getContext();
			}
			// parentContext stays null unless the controller two levels above the wizard is a
			// table controller.
			if ((parentContext != null&&!parentContext.isEmpty())) {
				parent = parentContext.getObject(0);
			}
			else if (list != null && list.getSize() == 1) {
				parent = list.getObject(0);
			}
			else {
				// The $PROJECT session value is expected to be set whenever neither earlier source
				// gives a parent.
				parent = ((LyObjectId) session.getValue("$PROJECT")).getLogicalObject();
			}
			// Création d'un objet
			context.createObject(action);
			// The parent is notified only when this is not a creation started from another action.
			_result = true;
			if (!isCreatingFromAction(set)) {
				ActionsClassBehavior.notifyActionParent(action, parent);
			}
		}
		else {
			context.setObject(action);
			_result = true;
		}

		// When the template field was part of this edit, the action takes the template's generic
		// marks, and is stored again so the commit includes them.
		if (updateTemplate && template != null) {
			((Action_base_cls) action).setAction_base_marks_generic(((Action_base_cls) template)
					.getAction_base_marks_generic());
			context.setObject(action);
		}

		// Everything created above, parameters included, becomes permanent only here. Any status
		// other than COMPLETED makes the save return false.
		LyContext.Status result = context.commit();
		if (result == LyContext.Status.COMPLETED) {
			// Check the relation info_parent on action set
			LyObjectId[] parameters = ((Action_base_cls) action).getAction_base_parameter();
			// After a successful commit, each referenced info (single reference first, then
			// filter, then sort) without a parent is attached to this action and saved.
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					LyObject parameter = (parameters[i].getLogicalObject());
					LyObjectId singleRefId = (LyObjectId) parameter.getValue("parameter_singleref");
					if (singleRefId == null) {
						singleRefId = (LyObjectId) parameter.getValue("parameter_filtre");
					}
					if (singleRefId == null) {
						singleRefId = (LyObjectId) parameter.getValue("parameter_sort");
					}
					if (singleRefId != null) {
						Info_cls info = (Info_cls) singleRefId.getLogicalObject();
						if (info.getInfo_parent() == null) {
							info.setInfo_parent(action.getObjectId());
							info.set();
						}
					}
				}
			}

			_result = true;
		}
		else {
			_result = false;

		}

		// Only on success: sub-actions are completed and, when the name or group changed, the
		// cached translated name is cleared so it is computed again.
		if (_result) {
			completeSubActions(set);

			LyClassInfo objectInfoCls = set.getClassInfo("objectinfo_cls");
			LyFieldInfo nameField = objectInfoCls.getFieldInfo("objectinfo_name");
			LyFieldInfo groupField = objectInfoCls.getFieldInfo("objectinfo_group");

			if (values.contains(nameField) || values.contains(groupField)) {
				// we must reset the cached translated name of the action
				LyObject object = set.getObject();
				((Objectinfo_cls) object).resetTranslatedName();
			}
		}
		return _result;
	}

	/**
	 * Validates through invokeNextAction and, on success inside a wizard, registers the new action
	 * with its parent and adds the libraries of the current application for it.
	 */
	public boolean invokeValidateAction(LyAreaController controller, LyParameterValues values) {
		boolean result = invokeNextAction(controller, values);
		// The wizard is the direct parent of the validated controller.
		if (result && controller != null && controller.getParent() instanceof ActionWizardController) {
			ActionWizardController ctrl = (ActionWizardController) controller.getParent();
			LyObject object = ctrl.getCurrentObject();
			if (object != null) {
				// An action without info_parent is not added to any children list, but libraries
				// are still added.
				LyObjectId parentId = (LyObjectId) object.getValue("info_parent");
				if (parentId != null) {
					LyObject parent = parentId.getLogicalObject();
					addActionToChildren(ctrl.getSession(), parent, object);
					// For a project parent, a tree controller three levels above the validated
					// controller is reset so that the new action appears in it.
					if (parent instanceof Project_cls) {
						LyController pp = controller.getParent();
						if (pp != null) {
							pp = pp.getParent();
						}
						if (pp != null) {
							pp = pp.getParent();
						}
						if (pp instanceof LyTreeController) {
							((LyTreeController) pp).reset();
						}
					}
				}
				// Add libraries
				LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
				// The current application comes from SessionBehavior and is expected to be set.
				LyObject currentApp = currentAppId.getLogicalObject();
				LibrariesUtils.addLibrariesForObject(ctrl.getSession(), object, currentApp, true);
			}
		}
		return result;
	}

	public boolean invokeNextAction(LyAreaController controller, LyParameterValues values) {
		// Creation forms skip startValidate and go straight to the apply demand.
		short result = 0;
		// invokes class controls
		LySetController set = (LySetController) controller;
		if (!set.isCreation()) {
			result = set.startValidate();
		}

		// startValidate results: 1 and -2 stop with false, and -1 means the form was closed, which
		// returns true. Any other value continues to the apply demand.
		if (result == 1 || result == -2) {
			return false;
		}
		else if (result == -1) { // Closed
			return true;
		}
		// The apply demand runs with the form's own context as the application's current context;
		// the old context is restored afterwards so the outer context sees no change.
		LyActionDemand demand = new LyActionDemand(1, LySetController.DEMAND_APPLY);
		LyApplication application = set.getApplication();
		LyContext oldContext = application.getCurrentContext();
		LyContext context = set.getControllerContext();
		if (context != oldContext) {
			application.setCurrentContext(context);
		}
		((LySetController) controller).actionDemand(demand);
		application.setCurrentContext(oldContext);
		// endSet, run by the apply demand, is what sets _result.
		return _result;
	}

	public boolean invokeCloseAction(LyAreaController controller, LyParameterValues values) {
		// Closing drops the wizard's current object and always allows the close.
		_parentWizard.setCurrentObject(null);
		return true;
	}

	public LyAction getNextAction(LyAreaController controller) {
		// The next step is always the set_actionBase action of the session's application.
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		return application.getAction("set_actionBase");
	}

	/**
	 * No previous step: going back is not offered, and invokePreviousAction just accepts the
	 * demand.
	 */
	public LyAction getPreviousAction(LyAreaController controller) {
		return null;
	}

	public boolean invokePreviousAction(LyAreaController controller, LyParameterValues values) {
		return true;
	}

	/**
	 * Only the wizard is kept; the controller argument is not used.
	 */
	public void registerWizardController(LyAreaController controller, ActionWizardController wizard) {
		_parentWizard = wizard;
	}

	/**
	 * Falls back to the selection of a panel two levels above when the form has no context or one
	 * whose size is not 1.
	 */
	protected LyObjectList getContext(LyFormController controller) {
		LyObjectList context = controller.getContext();
		if ((context == null || context.getSize() != 1)
				&& controller.getParent().getParent() instanceof LyPanelController) {
			context = ((LyPanelController) controller.getParent().getParent()).getSelection();
		}
		return context;
	}

	/**
	 * Computes the default action id from the action type
	 */
	public String getSpecifiqueComputeId(LySetController set, short actionType) {
		// Each known type reads its suffix from an environment variable (for example
		// ID_SUFFIX_TABLE) and uses a fixed word when the variable is missing or empty. Example:
		// ACTION_TABLE with no variable gives "Table".
		String suffix = null;
		if (actionType == ACTION_DASHBOARD) {
			suffix = set.getEnvironment().getEnv("ID_SUFFIX_DASHBOARD");
			if (suffix == null || suffix.equals("")) {
				suffix = "Dashboard";
			}
		}
		else if (actionType == ACTION_LOGIN) {
			suffix = set.getEnvironment().getEnv("ID_SUFFIX_LOGIN");
			if (suffix == null || suffix.equals("")) {
				suffix = "Login";
			}
		}
		else if (actionType == ACTION_TABLE) {
			suffix = set.getEnvironment().getEnv("ID_SUFFIX_TABLE");
			if (suffix == null || suffix.equals("")) {
				suffix = "Table";
			}
		}
		else if (actionType == ACTION_TREE) {
			suffix = set.getEnvironment().getEnv("ID_SUFFIX_TREE");
			if (suffix == null || suffix.equals("")) {
				suffix = "Tree";
			}
		}
		else if (actionType == ACTION_MAP) {
			suffix = set.getEnvironment().getEnv("ID_SUFFIX_MAP");
			if (suffix == null || suffix.equals("")) {
				suffix = "Map";
			}
		}
		else {
			// Types without a suffix of their own, including ACTION_OTHER and 0, use the base
			// computation as the suffix.
			suffix = super.getBaseComputeId(set);
		}
		// With exactly one context object, the suffix is turned into a full id through
		// SessionBehavior.getActionId for a parent info; otherwise the bare suffix is returned.
		LyObjectList context = getContext(set);
		if (context != null && context.getSize() == 1) {
			LyObject parent = context.getObject(0);
			// A field info is replaced by its parent info. Any object that is not a class info, or
			// whose class is application_cls, is replaced by the session's $PROJECT.
			if (parent instanceof Fieldinfo_cls) {
				LyObjectId parentId = ((Fieldinfo_cls) parent).getInfo_parent();
				parent = parentId.getLogicalObject();
			}
			else if (!(parent instanceof Classinfo_cls) || (parent.getClassInfo().getId().equals("application_cls"))) {
				// Case of login
				LyObjectId parentId = (LyObjectId) set.getSession().getValue("$PROJECT");
				parent = parentId.getLogicalObject();
			}
			LySession session = set.getSession();
			SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
			String actionId = behavior.getActionId((Info_cls) parent, suffix, true);
			return actionId;
		}
		// Example: no single context object and type ACTION_MAP gives the id "Map" or the
		// ID_SUFFIX_MAP value.
		return suffix;
	}

	/**
	 * A change of action_type sets a new default info_id before the parent behaviour propagates
	 * the value.
	 */
	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		// A new action type computes a new default id
		if (newValue.getFieldInfo().getId().equals("action_type")) {
			// An empty type becomes 0, which takes the base id path.
			Short obj = (Short) newValue.getValue();
			short actionType = 0;
			if (obj != null) {
				actionType = obj;
			}
			String defaultId = getSpecifiqueComputeId(set, actionType);
			SessionBehavior sessionBehavior = (SessionBehavior) set.getSession().getSessionBehavior();
			// The computed id is made unique in the session before it is written into info_id.
			defaultId = sessionBehavior.getUniqueId(defaultId);
			LyClassInfo classInfo = set.getClassInfo();
			LyFieldInfo fieldInfo = classInfo.getFieldInfo("info_id");
			LyValue newIdValue = new LyFieldInfoValue(fieldInfo, defaultId);
			set.setFieldValue(fieldInfo, newIdValue);
		}
		super.propagate(set, newValue);
	}

	// Checks the numbering of the classinfo and fieldinfo parameters
	@Override
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
		// The parent check always runs first. Its result is returned unless one of the numbering
		// checks below decides otherwise.
		short result = super.checkNewValue(set, newValue);
		// Check if the new classinfo parameter is a parameter tree
		// Check if the new classinfos parameters are correct
		if (newValue != null && newValue.getFieldInfo().getId().startsWith("action_parameter_classinfos")) {
			// Multi-entry classinfos arrays are checked as a tree. Each number is read digit by
			// digit, each digit giving one level, so "12" is child 2 of node 1.
			LyFieldInfoValue[] fieldInfoValues = ((LyArrayValue) newValue).getArrayFieldValue();
			if (fieldInfoValues != null) {
				if (fieldInfoValues.length != 1) {
					// The root's children are cleared before each check, so earlier checks leave
					// nothing behind.
					_parentNode.resetChild();
					for (int i = 0; i < fieldInfoValues.length; i++) {
						LyObjectId structId = (LyObjectId) fieldInfoValues[i].getValue();
						LyObject struct = structId.getLogicalObject();
						if (struct != null) {
							Object value = struct.getFieldValue("action_parameter_classinfos_number").getValue();
							if (value != null) {
								String number = value.toString();
								// Every character is parsed as one digit, so a level can hold only
								// the numbers 0 to 9.
								int n = number.length();
								_Node parent = _parentNode;
								for (int j = 0; j < n; j++) {
									char c = number.charAt(j);
									// A non-digit character makes Integer.parseInt throw a
									// NumberFormatException.
									int nodeNumber = Integer.parseInt(String.valueOf(c));
									_Node children = new _Node(nodeNumber);
									ArrayList<Integer> childrenList = parent.getChildrenNumbers();
									// A digit already present under the current node reuses that
									// child, so repeated numbers merge into one path.
									if (childrenList.contains(new Integer(nodeNumber))) {
										ArrayList<_Node> childList = parent.getChild();
										for (int k = 0; k < childList.size(); k++) {
											if (childList.get(k).getNumber() == nodeNumber) {
												parent = childList.get(k);
											}
										}
									}
									else {
										// A new digit adds a child, and the walk continues below
										// it.
										parent.addChild(children);
										parent = children;
									}
								}
							}
						}
					}
					// A valid tree returns 0. Example: "1", "11", "12" and "2" pass; "1" with "13"
					// fails because node 1 has a child 3 but no child 1.
					if (_parentNode.checkChild()) {
						return 0;
					}
					// A failed check raises ERR_PARAMETER_CLASSINFO and returns 1.
					LyEnvironment environment = set.getEnvironment();
					String message = environment.getMessage("ERR_PARAMETER_CLASSINFO");
					environment.raiseError(message);
					return 1;
				}
				// A single-entry array must be numbered "1"; for example "2" raises
				// ERR_FIRST_PARAMETER_CLASSINFO with "2".
				LyObjectId structId = (LyObjectId) fieldInfoValues[0].getValue();
				LyObject struct = structId.getLogicalObject();
				if (struct != null) {
					String number = struct.getFieldValue("action_parameter_classinfos_number").getValue().toString();
					if (!number.equals("1")) {
						LyEnvironment environment = set.getEnvironment();
						String message = environment.getMessage("ERR_FIRST_PARAMETER_CLASSINFO", number);
						environment.raiseError(message);
						return 1;
					}
				}
				// For a tree template (generic template first, then action_template), the sort
				// array field is shown again once a valid first classinfo exists.
				Action_cls targetAction = (Action_cls) set.getObject();
				LyObject genericTemplate = targetAction.getGenericTemplate();
				LyObjectId template = (genericTemplate == null) ? (LyObjectId) targetAction
						.getValue("action_template") : genericTemplate.getObjectId();
				if (template.toString().equals(LyAction.ID_TREE)) {
					LyFieldInfo fieldInfo = set.getClassInfo().getFieldInfo("action_parameter_sort");
					LyFieldController fieldController = set.getFieldController(fieldInfo);
					LyFormField formField = fieldController.getFormField();
					setFormFieldHidden(formField, false);
				}
			}
		}
		// Check if the new classinfo/fieldinfo parameters are correct
		else if (newValue != null
				&& (newValue.getFieldInfo().getId().equals("action_parameter_classinfo") || newValue
						.getFieldInfo().getId().equals("action_parameter_fieldinfo"))) {
			// Classinfo and fieldinfo arrays must be numbered 1, 2, 3, … in array order.
			LyFieldInfoValue[] fieldInfoValues = ((LyArrayValue) newValue).getArrayFieldValue();
			if (fieldInfoValues != null) {
				if (fieldInfoValues.length != 1) {
					// Example: numbers 1 then 3 fail at position 2 and raise
					// ERR_PARAMETER_FIELDINFO with 3.
					ArrayList<Integer> numbers = new ArrayList<Integer>();
					for (int i = 0; i < fieldInfoValues.length; i++) {
						LyObjectId structId = (LyObjectId) fieldInfoValues[i].getValue();
						LyObject struct = structId.getLogicalObject();
						String number = struct.getFieldValue("action_parameter_classinfo_number").getValue()
								.toString();
						numbers.add(new Integer(Integer.parseInt(number)));
					}
					for (int j = 0; j < numbers.size(); j++) {
						if (!numbers.get(j).equals(new Integer(j + 1))) {
							LyEnvironment environment = set.getEnvironment();
							String message = environment.getMessage("ERR_PARAMETER_FIELDINFO", numbers.get(j));
							environment.raiseError(message);
							return 1;
						}
					}
					// A correctly numbered multi-entry array keeps the parent result.
					return result;
				}
				// Check if the fieldinfo or classinfo is correctly numbered
				LyObjectId structId = (LyObjectId) fieldInfoValues[0].getValue();
				// A single entry must be numbered "1".
				LyObject struct = structId.getLogicalObject();
				String number = struct.getFieldValue("action_parameter_classinfo_number").getValue().toString();
				if (!number.equals("1")) {
					LyEnvironment environment = set.getEnvironment();
					String message = environment.getMessage("ERR_FIRST_PARAMETER_FIELDINFO", number);
					environment.raiseError(message);
					return 1;
				}
			}
		}
		return result;
	}

	/**
	 * Refreshes the fields that depend on the selected class: shows or hides parameter arrays and
	 * refills field-info relations with the fields of that class.
	 */
	protected void updateFromClassInfoChange(LyController controller, String template) {
		// Without a given template, it is resolved from the set form's action, preferring the
		// generic template's id over action_template.
		if (template == null) {
			if (!(controller instanceof LySetController)) {
				return;
			}
			LyObject action = ((LyFormController) controller).getObject();
			String actionTemplate = ((LyObjectId) action.getValue("action_template")).toString();
			LyObject genericTemplate = ((Action_cls) action).getGenericTemplate();
			template = genericTemplate != null ? genericTemplate.getObjectId().toString() : actionTemplate;
			if (template == null) {
				return;
			}
		}

		// The class field id depends on the template: login uses _userClassInfo, _mail uses
		// _recipientClassInfo, and all others use _classInfo.
		String classInfoParam = "_classInfo";
		if (template.equals(LyAction.ID_LOGIN)) {
			classInfoParam = "_userClassInfo";
		}
		else if (template.equals("_mail")) {
			classInfoParam = "_recipientClassInfo";
		}
		LyFormField classinfoField = (LyFormField) controller.getComponent().getComponent(classInfoParam);
		// fieldInfoList holds array fields that follow the class field's visibility;
		// contextFieldInfo holds ids of form fields whose links are refilled from the selected
		// class.
		LyInfoList<LyFieldInfo> fieldInfoList = new LyInfoList<LyFieldInfo>();
		ArrayList<String> contextFieldInfo = new ArrayList<String>();

		// tree !
		if (template.equals(LyAction.ID_TREE) || template.equals("_gantt")) {
			// Tree and _gantt templates use the classinfos array suffixed with the template id,
			// the same id format read in endSet.
			fieldInfoList.addInfo(((LySetController) controller).getClassInfo().getFieldInfo(
					"action_parameter_classinfos" + template));
		}
		// map
		else if (template.equals(LyAction.ID_MAP)) {
			fieldInfoList.addInfo(((LySetController) controller).getClassInfo().getFieldInfo(
					"action_parameter_classInfo"));
		}
		else if (template.equals(LyAction.ID_CREATE) || template.equals(LyAction.ID_SET)
				|| template.equals(LyAction.ID_REPORTING)) { // Create (from a fieldinfo in fact) or reporting
			fieldInfoList
					.addInfo(((LySetController) controller).getClassInfo().getFieldInfo("action_parameter_setFieldInfo"));
			fieldInfoList.addInfo(((LySetController) controller).getClassInfo().getFieldInfo("action_parameter_fieldInfo"));
			contextFieldInfo.add("action_parameter_setFieldInfo_setFieldInfo");
			contextFieldInfo.add("action_parameter_fieldInfo_fieldInfo");
			contextFieldInfo.add("_setFieldInfo");
			contextFieldInfo.add("_fieldInfo");
		}
		// modify
		else if (template.equals(LyAction.ID_MODIFY)) {
			fieldInfoList.addInfo(((LySetController) controller).getClassInfo().getFieldInfo(
					"action_parameter_setFieldInfo"));
			contextFieldInfo.add("_setFieldInfo");
			contextFieldInfo.add("_fieldInfo");
		}
		// activate
		else if (template.equals(LyAction.ID_ACTIVATE)) {
			contextFieldInfo.add("_fieldInfo");
		}
		// table
		else if (template.equals(LyAction.ID_TABLE) || template.equals("_export") || template.equals("_import")) {
			fieldInfoList.addInfo(((LySetController) controller).getClassInfo().getFieldInfo(
					"action_parameter_fieldInfo"));
		}
		else if (template.equals(LyAction.ID_LOGIN)) {
			contextFieldInfo.add("_loginFieldInfo");
			contextFieldInfo.add("_passwordFieldInfo");
		}
		else if (template.equals("_mail")) {
			contextFieldInfo.add("_recipientFieldInfo");
		}

		// isEmpty stays true unless some link with a non-null id is selected, and the loop stops
		// at the first one found.
		boolean isEmpty = true;
		if (classinfoField != null) {

			LyRelation relation = (LyRelation) classinfoField.getFieldItem();
			int nl = relation.getLinkCount();
			for (int l = 0; isEmpty && l < nl; l++) {
				LyLink link = relation.getLink(l);
				if (link.getId() != null && link.isSelected()) {
					isEmpty = false;
				}
			}
		}

		// Case of classinfo which is hidden => field info is hidden
		int n = fieldInfoList.getSize();
		// With no class selected, every listed array is hidden. Otherwise it is shown and, for
		// create, modify, set, table and reporting templates, its inner field-info column is
		// refilled.
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = fieldInfoList.getInfo(i);
			LyFieldController fieldController = ((LySetController) controller).getFieldController(fieldInfo);
			LyFormField formField = fieldController.getFormField();
			if (isEmpty) {
				setFormFieldHidden(formField, true);
			}
			else {
				setFormFieldHidden(formField, false);
				if (template.equals(LyAction.ID_CREATE) || template.equals(LyAction.ID_MODIFY)
						|| template.equals(LyAction.ID_SET) || template.equals(LyAction.ID_TABLE)
						|| template.equals(LyAction.ID_REPORTING)) {
					// Example: action_parameter_fieldInfo gives the inner field id
					// action_parameter_fieldInfo_fieldInfo; action_parameter_setFieldInfo gives
					// action_parameter_setFieldInfo_setFieldInfo.
					String id = fieldInfo.getId().endsWith("_setFieldInfo") ? "_setFieldInfo" : "_fieldInfo";
					id = fieldInfo.getId() + id;
					// The array's element is a struct, and the inner field info is looked up in
					// the struct's class.
					fieldInfo = ((LyArrayFieldInfo) fieldInfo).getFieldInfo();
					fieldInfo = ((LyStructFieldInfo) fieldInfo).getClassInfo().getFieldInfo(id);
					LyRelationTableController areaController = (LyRelationTableController) fieldController
							.getAreaController();
					// The inner form field belongs to the set controller of the array's relation
					// table, not to this form.
					LySetController setController = (LySetController) areaController.getSetController(null);
					fieldController = setController.getFieldController(fieldInfo);
					LyFormField fieldinfoFormField = fieldController.getFormField();
					setContextField(controller, classinfoField, fieldinfoFormField);
				}
			}
		}

		// Fill the context fields
		for (int i = 0; i < contextFieldInfo.size(); i++) {
			// Context fields absent from this form are skipped.
			LyFormField fieldInfoField = (LyFormField) controller.getComponent()
					.getComponent(contextFieldInfo.get(i));
			if (fieldInfoField != null) {
				setContextField(controller, classinfoField, fieldInfoField);
			}
		}

	}

	/**
	 * Enables the toolbar tools of a relation field according to its selection. Fields without a
	 * relation item or without a toolbar are left unchanged.
	 */
	private void updateToolbar(LyController controller, String fieldId) {
		LyFormField formField = (LyFormField) controller.getComponent().getComponent(fieldId);
		if (formField == null) {
			return;
		}
		if (!(formField.getFieldItem() instanceof LyRelation)) {
			return;
		}
		LyToolBar toolbar = formField.getToolBar();
		if (toolbar == null) {
			return;
		}
		LyRelation relation = (LyRelation) formField.getFieldItem();
		String selectedId = null;
		// Only the first selected link counts.
		for (int l = 0; l < relation.getLinkCount(); l++) {
			if (relation.getLink(l).isSelected()) {
				selectedId = relation.getLink(l).getId();
				break;
			}
		}

		int nbChild = toolbar.getChildCount();
		for (int i = 0; i < nbChild; i++) {
			LyComponent child = toolbar.getChild(i);
			if (child instanceof LyTool) {
				LyTool tool = (LyTool) child;
				String toolId = tool.getId();
				// A tool id has the form "actionId::…", and the part before the first "::" names
				// the action.
				String[] parameters = LyString.stringToList(toolId, "::");
				String actionId = parameters[0];
				LyAction action = controller.getApplication().getAction(actionId);
				if (action != null) {
					// Only actions with a positive getMax are switched: disabled when nothing is
					// selected and enabled otherwise. The rest keep their state, as do tools whose
					// action is unknown.
					if (action.getMax() > 0 && selectedId == null) {
						tool.setEnabled(false);
					}
					else if (action.getMax() > 0 && selectedId != null) {
						tool.setEnabled(true);
					}
				}
			}
		}
	}
	/**
	 * Handles form demands in a fixed order: toolbar refresh, marks editor, then one branch chosen
	 * by the demand source. Most paths end with the wizard's tool update and the parent handler.
	 */
	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {
		String sourceId = demand.getSource();

		// To disable action toolbar
		if (demand instanceof LyActionDemand && demand.getType() == 2) {
			// Type 2 action demands refresh the toolbar of the source field before any other
			// handling.
			updateToolbar(controller, sourceId);
		}

		/**
		 * last editor field used is stored in the _marksField attribute so
		 * that to be used for setting the parameter value (which are no direct
		 * properties of the object)
		 */
		if (sourceId != null && sourceId.startsWith(SET_PARAMETER_MARKS)) {
			// Example: the source "setFMarksParameter::_p" gives the field id "_p".
			String fieldId = sourceId.substring(sourceId.indexOf("::") + 2);
			_marksField = (LyFormField) controller.getView().getComponent(fieldId);

			LySetController set = (LySetController) controller;
			LyObject action = set.getObject();
			LyFieldInfo genMarkfieldInfo = action.getClassInfo().getFieldInfo("action_parameter_fmarks_generic");
			LyFieldInfo specMarkfieldInfo = action.getClassInfo().getFieldInfo("action_parameter_fmarks_specific");
			// The stored marks of this parameter, or nulls, are loaded into the action's marks
			// fields, so the marks dialog starts from them.
			Vector<Object> values = (_parameterMarksValues == null) ? null : _parameterMarksValues.get(fieldId);
			Object genValue = null;
			Object specValue = null;
			if (values != null) {
				genValue = values.get(0);
				specValue = values.get(1);
			}
			action.setValue(genMarkfieldInfo, genValue);
			action.setValue(specMarkfieldInfo, specValue);
			// Returning false lets the marks action itself proceed.
			return false;
		}

		// Here the template is read from action_base_template and stays null when that value is
		// empty.
		LyObject action = null;
		String template = null;
		if (controller instanceof LySetController) {
			action = ((LyFormController) controller).getObject();
			Object actObj = action.getValue("action_base_template");
			if (actObj != null) {
				String actionTemplate = ((LyObjectId) action.getValue("action_base_template")).toString();
				LyObject genericTemplate = ((Action_cls) action).getGenericTemplate();
				template = genericTemplate != null ? genericTemplate.getObjectId().toString() : actionTemplate;
			}
		}

		// if _classInfo is changed
		if (demand.getSource().equals("_classInfo") || demand.getSource().endsWith("ClassInfo")) {
			// Any source equal to _classInfo or ending in ClassInfo refreshes the dependent
			// fields.
			updateFromClassInfoChange(controller, template);
			// if _fieldInfo is changed
		}
		else if (demand.getSource().equals("_fieldInfo")) {
			// Case of _fieldInfo which is hidden when no _fieldInfo is
			// selected
			LyFieldInfo fieldInfo = ((LySetController) controller).getClassInfo().getFieldInfo(
					"action_parameter_fieldInfo");
			LyFieldController fieldController = ((LySetController) controller).getFieldController(fieldInfo);
			LyFormField formField = fieldController.getFormField();

			// Case of _fieldInfo which is hidden
			LyFormField fieldinfoField = (LyFormField) controller.getComponent().getComponent("_fieldInfo");
			LyRelation relation = (LyRelation) fieldinfoField.getFieldItem();
			// The action_parameter_fieldInfo array is hidden while no _fieldInfo link is selected.
			int isNull = 0;
			for (int l = 0; l < relation.getLinkCount(); l++) {
				if (relation.getLink(l).isSelected()) {
					isNull++;
				}
			}
			if (isNull == 0) {
				setFormFieldHidden(formField, true);
			}
			else {
				setFormFieldHidden(formField, false);
			}

			// if _userClassInfo is changed
		}
		else if (demand.getSource().equals("_userClassInfo")) {

			// Refills the password field, and for the login template also the login field, from
			// the class chosen in _userClassInfo.
			LyFormField classinfoField = (LyFormField) controller.getComponent().getComponent("_userClassInfo");
			LyFormField passwordField = (LyFormField) controller.getComponent().getComponent("_passwordFieldInfo");
			setContextField(controller, classinfoField, passwordField);

			if (template.equals(LyAction.ID_LOGIN)) {
				LyFormField loginField = (LyFormField) controller.getComponent().getComponent("_loginFieldInfo");
				setContextField(controller, classinfoField, loginField);
			}
		}
		// validation of a creation
		else if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE) && controller instanceof LyCreateController) {
			// Validating a create controller runs the wizard validation and frees the controller
			// on success.
			LyAreaController areaController = (controller instanceof LyAreaController) ? (LyAreaController) controller
					: ((LyDialogController) controller).getAreaController();
			boolean result = invokeValidateAction(areaController, demand.getParameterValues());
			if (result) {
				areaController.free();
			}
		}
		// validation of the parameters' step by a list's table, whose Validate is the step's: the wizard's
		else if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE) && controller.getParent() instanceof ActionWizardController) {
			((ActionWizardController) controller.getParent()).actionDemand((LyActionDemand) demand);
			// A validate from a form directly under the wizard is handed to the wizard, and the
			// demand counts as handled.
			return true;
		}
		else if (demand.getSource().startsWith("createSimpleFilter")
				|| demand.getSource().startsWith("createExtendedFilter") || demand.getSource().startsWith("setSimpleFilter")
				|| demand.getSource().startsWith("setExtendedFilter")) {
			// Filter demands first refresh the class parameter of the four filter actions.
			updateFilterClassParameter(controller);

			// if various actions on filters
			String[] params = LyString.stringToList(sourceId, "::");
			// controller id or null
			String actionId = params[0];
			// The source has the form "actionId::fieldId"; the field id is null when no "::" part
			// is present.
			String nameId = (params.length > 1) ? params[1] : null;
			LyApplication application = controller.getApplication();
			LyAction filterAction = application.getAction(actionId);

			String selectedId = null;
			// get filter to modify
			if (demand.getSource().startsWith("setSimpleFilter")
					|| demand.getSource().startsWith("setExtendedFilter")) {
				// Editing a filter needs both the field id and a selected filter link; without
				// either, the demand ends handled without opening anything.
				if (nameId == null) {
					return true;
				}
				LyFormField fieldinfoField = (LyFormField) controller.getComponent().getComponent(nameId);
				LyRelation relation = (LyRelation) fieldinfoField.getFieldItem();
				int n = relation.getLinkCount();
				for (int l = 0; l < n && selectedId == null; l++) {
					if (relation.getLink(l).isSelected()) {
						selectedId = relation.getLink(l).getId();
					}
				}
				if (selectedId == null) {
					return true;
				}
			}
			// For create demands, filter stays null and the dialog opens without a current object.
			LyClassInfo filterCls = application.getClassInfo("filtre_cls");
			LyObjectId filterId = (selectedId == null) ? null : new LyObjectId(filterCls, selectedId);
			LyObject filter = (filterId == null) ? null : filterId.getLogicalObject();
			// initial filter is included you can't modify it
			// so change the create action
			if (filter != null && ((Info_cls) filter).getInfo_isIncluded()) {
				// An included filter is not edited in place: the matching create action opens
				// instead, with the filter passed to it.
				if (demand.getSource().startsWith("setSimpleFilter")) {
					filterAction = application.getAction("createSimpleFilter");
				}
				else if (demand.getSource().startsWith("setExtendedFilter")) {
					filterAction = application.getAction("createExtendedFilter");
				}
			}

			LySession session = controller.getSession();
			LyAreaController filterController = (LyAreaController) session.invokeAction(controller, filterAction,
					filterCls, new LySimpleObjectList(filter), true);
			// The field id is stored as user data on the opened filter controller.
			filterController.setUserData(nameId);
			return true;

		}

		// Reached only by demands not returned above; the wizard updates its tools before the
		// parent handler runs.
		if (_parentWizard != null) {
			_parentWizard.updateActionTools();
		}

		return super.handleDemand(controller, demand);
	}

	/**
	 * Replaces the links of a field-info relation with the fields of the class selected in
	 * classinfoField. With no selection, the relation ends up empty.
	 */
	protected void setContextField(LyController controller, LyFormField classinfoField, LyFormField fieldinfoField) {
		LySession session = controller.getSession();
		// get the classinfo field info
		LyClassInfo classInfo_cls = controller.getClassInfo("classinfo_cls");
		LyClassInfo fieldInfo_cls = controller.getClassInfo("fieldinfo_cls");

		LyRelation fieldInfoRelation = (LyRelation) fieldinfoField.getFieldItem();
		// The relation's domain data narrows the class used to list fields; for example a domain
		// ending in LyDateFieldInfo lists date_cls objects. Without a domain, fieldinfo_cls is
		// used.
		String domain = fieldInfoRelation.getData("domain");
		if (domain != null) {
			if (domain.endsWith("LyChoiceFieldInfo")) {
				fieldInfo_cls = controller.getClassInfo("choice_cls");
			}
			else if (domain.endsWith("LyDateFieldInfo")) {
				fieldInfo_cls = controller.getClassInfo("date_cls");
			}
			else if (domain.endsWith("LyNumberFieldInfo")) {
				fieldInfo_cls = controller.getClassInfo("number_cls");
			}
			else if (domain.endsWith("LyTextFieldInfo")) {
				fieldInfo_cls = controller.getClassInfo("text_cls");
			}
			else if (domain.endsWith("LyFileFieldInfo")) {
				fieldInfo_cls = controller.getClassInfo("file_cls");
			}
			else if (domain.endsWith("LyRelationFieldInfo")) {
				fieldInfo_cls = controller.getClassInfo("relation_cls");
			}
			else if (domain.endsWith("LyStructFieldInfo")) {
				fieldInfo_cls = controller.getClassInfo("struct_cls");
			}
			else if (domain.endsWith("LyArrayFieldInfo")) {
				fieldInfo_cls = controller.getClassInfo("array_cls");
			}
		}

		LySimpleWorkSpace ws = null;
		LyLink selectedLink = null;
		LyRelation relation = (LyRelation) classinfoField.getFieldItem();
		// The loop does not stop, so the last selected link wins.
		for (int l = 0; l < relation.getLinkCount(); l++) {
			if (relation.getLink(l).isSelected()) {
				selectedLink = relation.getLink(l);
			}
		}

		// Fill context field
		if (selectedLink != null && selectedLink.getId() != null) {
			// The selected link id is read as a classinfo id.
			LyObjectId classId = new LyObjectId(classInfo_cls, selectedLink.getId());
			Classinfo_cls classInfo = (Classinfo_cls) classId.getLogicalObject();

			// classinfo_fields
			LyObjectId[] fieldIds = classInfo.getClassinfo_fields();
			int size = (fieldIds == null) ? 0 : fieldIds.length;

			// The workspace starts with every field of the class, and getList with the chosen
			// field class is then applied to it.
			ws = new LySimpleWorkSpace(session, false);
			for (int i = 0; i < size; i++) {
				ws.addObject(fieldIds[i].getLogicalObject());
			}
			ws.getList(session, fieldInfo_cls);
		}
		// Remove all the link for class repeater
		LyRelation fieldRelation = (LyRelation) fieldinfoField.getFieldItem();
		// Links are removed from the end so that removals do not shift the indexes still to visit.
		int n = fieldRelation.getLinkCount() - 1;
		for (int i = n; i >= 0; i--) {
			fieldRelation.removeLink(fieldRelation.getLink(i));
		}
		// One link per workspace object, using the object's id and name.
		if (ws != null) {
			for (int i = 0, n2 = ws.getSize(); i < n2; i++) {
				LyObject classe = ws.getObject(i);
				LyLink link = new LyLink(classe.getId(), classe.getName());
				fieldRelation.addLink(link);
			}
		}
	}

	/**
	 * On reset, every form field's toolbar is refreshed and the wizard tools are updated before
	 * the parent reset.
	 */
	@Override
	public boolean reset(LyAreaController areaController, boolean full) {
		Vector<LyFormField> result = new Vector<LyFormField>();
		areaController.getComponent().getComponents(LyFormField.class, result);
		int nbField = result.size();
		for (int i = 0; i < nbField; i++) {
			updateToolbar(areaController, result.get(i).getId());
		}
		if (_parentWizard != null) {
			_parentWizard.updateActionTools();
		}
		return super.reset(areaController, full);
	}

	/**
	 * Replaces any earlier marks for the same parameter. The pair order (generic first, specific
	 * second) must match the readers in endSet and handleDemand.
	 */
	public void putParameterMarkValue(String parameterName, Object genericMarks, Object specificMarks) {
		if (_parameterMarksValues == null) {
			_parameterMarksValues = new HashMap<String, Vector<Object>>(3);
		}
		Vector<Object> v = new Vector<Object>(2);
		v.add(genericMarks);
		v.add(specificMarks);
		_parameterMarksValues.put(parameterName, v);
	}

	/**
	 * Does nothing when the state is already the requested one; otherwise the parent form,
	 * expected to be an LyForm, rebuilds its content.
	 */
	protected void setFormFieldHidden(LyFormField field, boolean hidden) {
		if (field.isHidden() == hidden) {
			return;
		}
		field.setHidden(hidden);
		LyForm form = (LyForm) field.getParent();
		form.resetContent();
	}

	/**
	 * An Action_cls uses its prefix as its image; the parent behaviour supplies the image when the
	 * object is another class or the prefix is null.
	 */
	@Override
	public String getImage(LyFormController formController, LyObject object) {
		String image = null;
		if (object instanceof Action_cls) {
			image = (String) object.getValue("action_base_prefix");
		}
		if (image == null) {
			image = super.getImage(formController, object);
		}
		return image;
	}

	/**
	 * One node of the digit tree used by checkNewValue. The number is one digit of a parameter
	 * number, and the children are the next digits below it.
	 */
	class _Node {
		private ArrayList<ActionBaseClassBehavior._Node> _child;
		private int _number;

		/**
		 * Used for the root, which keeps number 0 and a null child list until resetChild or
		 * addChild.
		 */
		public _Node() {}

		public _Node(int number) {
			_number = number;
			_child = null;
		}

		public ArrayList<_Node> getChild() {
			return _child;
		}

		public int getNumber() {
			return _number;
		}

		public void setChild(ArrayList<_Node> child) {
			_child = child;
		}

		public void setNumber(short number) {
			_number = number;
		}

		/**
		 * The argument is the new child; the list is created on first use.
		 */
		public void addChild(_Node parent) {
			if (_child == null) {
				_child = new ArrayList<_Node>();
			}
			_child.add(parent);
		}

		/**
		 * Valid when every child is valid and the children's numbers include each of 1 to k for k
		 * children. A node without children is valid. Example: children 2 and 1 pass, and children
		 * 1 and 3 fail.
		 */
		public boolean checkChild() {
			boolean result = false;
			if (_child != null && !_child.isEmpty()) {
				ArrayList<Integer> childNumbers = new ArrayList<Integer>();
				for (int i = 0; i < _child.size(); i++) {
					_Node node = _child.get(i);
					result = node.checkChild();
					if (!result) {
						return result;
					}
					else {
						childNumbers.add(new Integer(node.getNumber()));
					}
				}
				// Duplicates cannot occur here because checkNewValue reuses an existing child for
				// a repeated digit.
				for (int j = 0; j < _child.size(); j++) {
					result = childNumbers.contains(new Integer(j + 1));
					if (!result) {
						return result;
					}
				}
				return result;
			}
			return true;
		}

		/**
		 * Leaves an empty list, so a node reset this way and then left without children passes
		 * checkChild.
		 */
		public void resetChild() {
			_child = new ArrayList<_Node>();
		}

		/**
		 * Returns an empty list when no child list exists yet.
		 */
		public ArrayList<Integer> getChildrenNumbers() {
			ArrayList<Integer> numbers = new ArrayList<Integer>();
			if (_child == null) {
				return numbers;
			}
			for (int i = 0; i < _child.size(); i++) {
				int number = _child.get(i).getNumber();
				numbers.add(new Integer(number));
			}
			return numbers;
		}

		/**
		 * Debug text made of the number and the child list.
		 */
		@Override
		public String toString() {
			return "NUMBER " + _number + " CHILD " + _child;
		}
	}

	/**
	 * Passes the class selected in _classInfo (the first selected link, or null) to the four
	 * filter actions. Forms without a _classInfo field are left unchanged.
	 */
	public void updateFilterClassParameter(LyController controller) {
		if (controller instanceof LySetController) {

			LyComponent component = controller.getComponent();
			LyFormField classinfoField = (LyFormField) component.getComponent("_classInfo");
			if (classinfoField == null) {
				return;
			}
			String selectedLink = null;
			LyRelation relation = (LyRelation) classinfoField.getFieldItem();
			for (int j = 0; j < relation.getLinkCount(); j++) {
				if (relation.getLink(j).isSelected()) {
					selectedLink = relation.getLink(j).getId();
					break;
				}
			}
			LyApplication appli = controller.getApplication();
			// A null selection gives a null class, so the filter actions are updated without a
			// class.
			LyObjectId oid = (selectedLink == null) ? null : new LyObjectId(controller.getClassInfo("classinfo_cls"),
					selectedLink);
			LyObject classe = (oid == null) ? null : oid.getLogicalObject();
			FilterClassBehavior.updateActionClassParameter(controller, (LyAction) appli.getInfo("createSimpleFilter"),
					classe);
			FilterClassBehavior.updateActionClassParameter(controller,
					(LyAction) appli.getInfo("createExtendedFilter"), classe);
			FilterClassBehavior.updateActionClassParameter(controller, (LyAction) appli.getInfo("setSimpleFilter"), classe);
			FilterClassBehavior.updateActionClassParameter(controller, (LyAction) appli.getInfo("setExtendedFilter"),
					classe);

		}

	}

}
