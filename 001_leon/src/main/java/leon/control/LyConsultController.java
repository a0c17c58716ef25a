/*
 * Builds a consult form for objects of a class: it picks a field controller for each field and
 * gives the consult behavior the object each time the object is refreshed. It also applies class
 * rules that hide fields or change labels whenever a field value propagates. The constructor takes
 * the workspace context from the nearest ancestor that implements LyContextInterface. For an
 * action that accepts any number of objects and was given none, it builds an empty class
 * workspace. In propagate, filter values are collected and passed to execRule, which acts on its
 * own fields through setHidden and setLabel or forwards the rule to nested consult controllers.
 * setHidden also hides group containers and disables tabs whose fields are all hidden.
 */
package leon.control;

import java.util.Enumeration;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyConsultBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyConsultBuilder;
import leon.control.form.LyArrayFieldConsultController;
import leon.control.form.LyChoiceFieldConsultController;
import leon.control.form.LyCompositionArrayFieldConsultController;
import leon.control.form.LyCompositionFieldConsultController;
import leon.control.form.LyCompositionFieldUnitConsultController;
import leon.control.form.LyFieldConsultController;
import leon.control.form.LyFieldController;
import leon.control.form.LyFieldSetController;
import leon.control.form.LyFileFieldConsultController;
import leon.control.form.LyMultiCompositionFieldConsultController;
import leon.control.form.LyRelationFieldConsultController;
import leon.control.form.LyTextFieldConsultController;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRule;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.event.LyMenuDemand;

/**
 * Generic Consult Controller
 */
public class LyConsultController extends LyFormController implements LyContextInterface, LyControllerContextInterface {

	public static final String __VERSION =
		"$Id: LyConsultController.java 41807 2012-12-18 17:54:46Z dev1 $";

	public LyConsultController(
		LySession session,
		LyController parent,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects) {

		super(session, parent, action, classInfo, objects);

		/*
		 * take the context of the nearest ancestor that is a LyContextInterface,
		 * unless that context is our own object list.
		 */
		while (parent != null) {
			// The search stops at the first ancestor that implements LyContextInterface, and the
			// break below ends the loop there. initContext is called for that ancestor even when
			// its context is null.
			if (parent instanceof LyContextInterface) {
				LyWorkSpace context =
					((LyContextInterface) parent).getContext();

				// An ancestor context equal to our own object list is dropped, so initContext
				// receives null instead of the list that is already shown.
				if (context != null && context.equals(_objects)) {
					context = null;
				}

				initContext(context);

			} else {
				// Ancestors without a context are skipped. If none is found, parent ends as null
				// and the workspace fallback below is skipped.
				parent = parent.getParent();
				continue;
			}
			break;
		}

		// The fallback workspace is built only when all of these hold: the superclass left
		// _objects unset, a context ancestor was found, no list was passed, and the action has min
		// 0 and max -1.
		if (_objects == null &&
			parent != null &&
			objects == null &&
			action.getMin() == 0 &&
			action.getMax() == -1) {
			
			// Without class info no workspace can be built, so the constructor ends with the
			// objects still unset.
			if(_classInfo == null){
			    return;
			}

			// The new workspace gets an empty field list and the class's own sort order.
			objects =
					new LyClassWorkSpace(
						session,
						_classInfo,
						new LyInfoList<LyFieldInfo>(),
						null,
						_classInfo.getSort(),
						true,
						true);

			setObjects(objects);

		}
	}

	/**
	 * Consult forms are laid out by a LyConsultBuilder bound to this controller.
	 */
	protected LyBuilder getDefaultBuilder() {
		return new LyConsultBuilder(this);
	}

	/**
	 * Picks the field controller from the runtime type of fieldInfo, testing text, file, choice,
	 * struct, relation and array infos in that order; any other type gets a plain
	 * LyFieldConsultController. Returns null for a field that is not displayed, unless
	 * forceConsult is set.
	 */
	public LyFieldController fieldControllerFactory(LyFieldInfo fieldInfo,
													boolean forceConsult) {
		if (!isDisplayed(fieldInfo) && !forceConsult) {
			return null;
		}
		if (fieldInfo instanceof LyTextFieldInfo)
			return new LyTextFieldConsultController(this,
				(LyTextFieldInfo) fieldInfo);

		else if (fieldInfo instanceof LyFileFieldInfo)
			return new LyFileFieldConsultController(this,
				(LyFileFieldInfo) fieldInfo);

		else if (fieldInfo instanceof LyChoiceFieldInfo)
			return new LyChoiceFieldConsultController(this,
				(LyChoiceFieldInfo) fieldInfo);
		
		else if (fieldInfo instanceof LyStructFieldInfo) {
			LyStructFieldInfo struct = (LyStructFieldInfo) fieldInfo;
			// A single-valued tagged struct with several candidate classes uses the unit-aware
			// composition controller if any candidate's owning struct has units. Otherwise it uses
			// the plain composition controller.
			if (struct.getClassInfoCount() > 1 && struct.fromFieldTag() && 
				!struct.isMultiple()) {
				for (int i = 0; i < struct.getClassInfoCount(); i++) {
					LyClassInfo subStructClass = struct.getClassInfo(i);
					LyStructFieldInfo subStructFieldInfo = (LyStructFieldInfo)
						subStructClass.getParent();
					// Check if there is Units
					LyUnits units = subStructFieldInfo.getUnits();
					if(units != null) {
						return new LyCompositionFieldUnitConsultController(this,
							struct);
					}
				}
				return new LyCompositionFieldConsultController(this,
					struct);
			}
			// Gestion Unit et label
			LyUnit unit = getDefaultFieldUnit(fieldInfo);	
			LyInfoLabel label = fieldInfo.getLabel(LyInfoLabel.Type.VALUE);
			// For a single-valued tagged struct, the unit and label come from the struct that owns
			// the concrete class. When the current object holds a value for this field, the first
			// related object's class replaces the declared class, so the choice follows the stored
			// subtype.
			if(struct.fromFieldTag() && !struct.isMultiple()) {
				LyClassInfo subStructClass = struct.getClassInfo();
				// search actual value for updating subStructClass
				if(_object != null && _object.getClassInfo().contains(struct)) {
					LyRelationValue relationValue = 
						_object.getRelationValue(struct);
					if(relationValue.getValueCount() > 0) {
						LyObject object = relationValue.getObject(0);
						if(object != null) {
							subStructClass = object.getClassInfo();
						}
					}
				}
				LyStructFieldInfo subStruct = (LyStructFieldInfo) subStructClass
					.getParent();
				unit = getDefaultFieldUnit(subStruct);
				label = subStruct.getLabel(LyInfoLabel.Type.VALUE);
				// This needs both a unit and a label. With only one of them, control falls through
				// and the test below returns a LyFieldConsultController.
				if(unit != null && label != null) {
					return new LyCompositionFieldUnitConsultController(this,
						(LyStructFieldInfo) fieldInfo);
				}
			}
			if (unit != null  || label != null) {
				return new LyFieldConsultController(this, fieldInfo);
			} else {
				return new LyCompositionFieldConsultController(this,
					(LyStructFieldInfo) fieldInfo);
			}
		} else if (fieldInfo instanceof LyRelationFieldInfo) {
			LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
			LyRelationFieldInfo.Type type = relation.getType();

			switch (type) {
			// Compositions always get a composition controller, either the multi or the single
			// kind depending on isMultiple.
			case COMPOSITION:
				if (fieldInfo.isMultiple()) {
					return new LyMultiCompositionFieldConsultController(this,
						(LyRelationFieldInfo) fieldInfo);
				}
				return new LyCompositionFieldConsultController(this,
						(LyRelationFieldInfo) fieldInfo);
			// Other relation types become compositions only when the display mode matches the
			// cardinality: TABLE for multiple, FORM for single. Every other combination gets a
			// relation controller.
			default:
				if (fieldInfo.isMultiple() &&
						relation.getShowAs() ==
					LyRelationFieldInfo.ShowAs.TABLE) {
					return new LyMultiCompositionFieldConsultController(this,
						(LyRelationFieldInfo) fieldInfo);
				} else if(!fieldInfo.isMultiple() &&
						relation.getShowAs() ==
						  LyRelationFieldInfo.ShowAs.FORM) {
					return new LyCompositionFieldConsultController(this,
						(LyRelationFieldInfo) fieldInfo);
				}
				return new LyRelationFieldConsultController(this,
					(LyRelationFieldInfo) fieldInfo);
			}

		} else if (fieldInfo instanceof LyArrayFieldInfo) {
			LyFieldInfo subFieldInfo =
				((LyArrayFieldInfo) fieldInfo).getFieldInfo();
			// An array of structs shows as one field when the struct has a default unit or the
			// array has a value label. Otherwise the array is shown as a composition array over
			// the struct.
			if (subFieldInfo instanceof LyStructFieldInfo) {
				//Gestion Unit et label.
				LyUnit unit = getDefaultFieldUnit(subFieldInfo);				
				LyInfoLabel label = fieldInfo.getLabel(LyInfoLabel.Type.VALUE);				
				if (unit != null || label != null) {
					return new LyArrayFieldConsultController(this,
						(LyArrayFieldInfo) fieldInfo);
				} else {
					return new LyCompositionArrayFieldConsultController(this,
						(LyArrayFieldInfo) fieldInfo,
						(LyStructFieldInfo)subFieldInfo);
				}
			} else if (isComposition(subFieldInfo)) {
				return new LyCompositionArrayFieldConsultController(this,
					(LyArrayFieldInfo) fieldInfo,
					(LyRelationFieldInfo)subFieldInfo);
			} else {
				return new LyArrayFieldConsultController(this,
					(LyArrayFieldInfo) fieldInfo);
			}
		}
		return new LyFieldConsultController(this, fieldInfo);
	}
	
	/**
	 * Updates the object and passes it on to the consult behavior.
	 */
	protected void updateObject(LyValueSet oldValues) {
		// The base update runs first, so the behavior receives the refreshed object.
		super.updateObject(oldValues);
		LyConsultBehaviorInterface behavior =
			this.getConsultBehavior();
		behavior.setObject(this, this.getObject());
	}
	
	/**
	 * The behavior is cast unchecked, so a behavior that is not a LyConsultBehaviorInterface
	 * raises ClassCastException.
	 */
	public LyConsultBehaviorInterface getConsultBehavior(){
		return (LyConsultBehaviorInterface)this.getBehavior();
	}

	public void updateObjectFromCompositionRelation(LyRelationFieldInfo relationField) {
		// Only the relation this controller was opened for triggers a refresh. It is compared by
		// identity, and other relations are ignored.
		if (relationField != _compositionRelation) {
			return;
		}
		updateObject(null);
	}

	/**
	 * Process a menu demand.
	 * We interpret a click on a field caption as a fast edition request.
	 */
	public void menuDemand(LyMenuDemand demand) {
		String demandCode = demand.getSource().intern();
		// Fast edition needs a type 201 or 202 demand, a source starting with _caption_, and the
		// LY_FAST_EDITION resource. Every other demand goes to the inherited menu handling.
		if ( (demand.getType() == 201 ||
				demand.getType() == 202) &&
			demandCode.startsWith("_caption_") &&
			allowFastEdition()
			) {

			// The field name is whatever follows the first ".."; for a source
			// "_caption_x..amount", indexOf gives 10, so the substring starts at 12 and yields
			// "amount".
			demandCode = demandCode.substring(demandCode.indexOf("..") + "..".length());

			LyClassInfo classInfo = getClassInfo();
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(demandCode);
			int[] p = demand.getPosition();
			invokeFastEdition(getObject(), fieldInfo, p[0], p[1]);
		} else {
			super.menuDemand(demand);
		}
	}

	/**
	 * test the resource "LY_FAST_EDITION"
	 *
	 * @return whether fast edition is allowed
	 */
	protected boolean allowFastEdition() {
		LyEnvironment environment = getEnvironment();
		return environment.testResource("LY_FAST_EDITION");
	}

	/**
	 * Only a _set action, or an action templated on _set, invoked on this controller's own object
	 * under a view controller is handled here. It opens the edit controller under the view
	 * controller's parent, copies the selected tab and frees this controller. Any other action
	 * goes to the base class.
	 */
	protected LyController invokeAction(LyAction action, LyObject object) {
		if (object == _object &&
			_parent instanceof LyViewController) {

			LyApplication application = getApplication();
			LyAction setAction = application.getAction("_set");

			if (action != setAction && !action.hasTemplate(setAction))
				return super.invokeAction(action, object);

			LyClassInfo classInfo = object.getClassInfo();
			LySession session = getSession();

			// A virtual class on the action replaces the object's class for the invoked
			// controller.
			if (action.getClassInfo() != null &&
				action.getClassInfo().isVirtual()) {

				classInfo = action.getClassInfo();
			}
			// Begin edition action is invoked on a selected object
			// find the parent
			LyController parent = getViewController().getParent();
			LyController controller =
				session.invokeAction(parent, action, classInfo,
									 new LySimpleObjectList(object), false);

			// An area controller is opened as a sub-area only when this controller has an area
			// stack.
			if (controller instanceof LyAreaController &&
				_areaStackController != null) {

				openSubAreaController((LyAreaController) controller, true);
			}

			controller.showView();

			// If the origin controller has a displayed tab, remember it to the new one.
			LyTabs tabs = getTabs();

			// The selected tab label is copied only when the new controller is a form that already
			// has a component and tabs. A null selection is not copied.
			if ((tabs != null) &&			
				(controller instanceof LyFormController)) {
				
				LyComponent component = controller.getComponent();
				if (component != null) {
					LyTabs controllerTabs = ((LyFormController) controller).
						getTabs();
					if (controllerTabs != null) {
						String tab = tabs.getSelectedTab();
						if (tab != null)
							controllerTabs.setSelectedTab(tab);
					}
				}
			}

			// free runs last because the selected tab is read from this controller's tabs.
			free();
			return controller;
		}
		return super.invokeAction(action, object);
	}

	/**
	 * Skips one dialog or field-set parent and falls back to the session's root context controller
	 * when the parent offers no context. The parent is then asked for the context, with this
	 * controller passed when the parent implements LyControllerContextInterface2. Returns null
	 * when even the root does not implement LyControllerContextInterface.
	 */
	public LyContext getControllerContext() {
		LyController parent = _parent;
		if (parent instanceof LyDialogController) {
			parent = parent.getParent();
		} else if(parent instanceof LyFieldSetController) {			
			parent = parent.getParent();
		}
		if (!(parent instanceof LyControllerContextInterface)) {
			parent = getSession().getRootContextController();
		}

		LyContext context = null;
		if (parent instanceof LyControllerContextInterface) {
			if (parent instanceof LyControllerContextInterface2) {
				context =
						((LyControllerContextInterface2) parent).
						getControllerContext(this);

			} else {
				context =
						((LyControllerContextInterface) parent).
						getControllerContext();
			}
		}
		return context;
	}

	protected void propagate(LyFieldInfo fieldInfo, Object value) {
		LyClassInfo classInfo = getClassInfo();
		short nr = classInfo.getRuleCount();

		LyApplication application = getApplication();
		// Rules apply only when their priority is at or below the application's priority level for
		// the current object.
		int priority = application.getPriorityLevel(_object);

		if (nr > 0) {
			LyValueSet values = null;

			for (short j = 0; j < nr; j++) {
				LyRule rule = classInfo.getRule(j);
				if (rule.getPriority() <= priority) {
					LyFilter filter = rule.getFilter();

					// A rule runs only if its filter mentions the changed field and its target is
					// a field.
					if (filter != null && filter.contains(fieldInfo)) {
						LyObjectInfo objectInfo = rule.getObjectInfo();
						if (objectInfo instanceof LyFieldInfo) {
							// One value set is created lazily and shared by all rules applied in
							// this call.
							if (values == null) {
								values = new LyValueSet(classInfo);
							}

							LyInfoList<LyFieldInfo> filterFields =
								filter.getFieldInfos(false);
							int n = filterFields.getSize();
							// fill value containers for all fields appearing in filter
							for (int i = 0; i < n; i++) {
								LyFieldInfo field =
									filterFields.getInfo(i);
								// The controller's current value wins. The stored object value is
								// used when the controller has none, and null is used when there
								// is no object.
								LyValue fieldValue = this.getFieldValue(field);
								if (fieldValue == null) {
									if (_object != null) {
										values.addValue(field,
											_object.getFieldValue(field));

									} else {
										values.addValue(field, null);
									}
								} else {
									values.addValue(fieldValue);
								}
							}

							// Check filter and exec rule
							boolean checked = filter.match(values);
							this.execRule(rule, checked);
							// got to replace the dependant in the value set with
							// it's current (nullified?) value
							LyFieldInfo depend =
								(LyFieldInfo) objectInfo;
							LyValue fieldValue = this.getFieldValue(depend);
							values.addValue(depend, fieldValue);
						}
					}
				}
			}
		}

		// The field controller is told of the new value only after all rules have run.
		LyFieldController fieldController = this.getFieldController(fieldInfo);
		if (fieldController != null) {
			fieldController.propagate(value);
		}
	}

	public void execRule(LyRule rule, boolean checked) {
		execRule(rule, checked, false);
	}

	/**
	 * Resolves the rule's target to the class's real field info. When this form holds that field,
	 * SET_VISIBLE hides it if onCheck differs from checked, and SET_LABEL applies the label if
	 * they are equal. For example, onCheck true and a matched filter give hidden false and the
	 * label set.
	 */
	protected void execRule(LyRule rule, boolean checked, boolean valueChange) {
		
		LyFieldInfo depend =
				(LyFieldInfo) rule.getObjectInfo();

		depend = _classInfo.getRealFieldInfo(depend);

		if(this.contains(depend)){
			boolean onCheck = rule.isOnCheck();
			LyRule.Operation operation = rule.getOperation();

			if (operation == LyRule.Operation.SET_VISIBLE) {
				this.setHidden(depend, onCheck ^ checked);
			} else if (operation == LyRule.Operation.SET_LABEL) {
				this.setLabel(depend, rule.getLabel(), onCheck == checked);
			}
		} else {
			// looking for virtual fields in compositions
			if (_fieldControllers != null) {
				Enumeration<LyFieldController> elements = _fieldControllers.
					elements();
				while (elements.hasMoreElements()) {
					LyFieldController fieldController = elements.nextElement();
					LyAreaController areaController =
						fieldController.getAreaController();
					if (areaController instanceof LyConsultController) {
						LyClassInfo classInfo =
							((LyConsultController) areaController).
							getClassInfo();
						if (classInfo.contains(depend)) {
							((LyConsultController) areaController).
								execRule(rule, checked, valueChange);
						}
					}
				}
			}

		}

	}

	/**
	 * Hides the field's controller, then works out again whether the field's group container and
	 * tab should show.
	 */
	public void setHidden(LyFieldInfo fieldInfo, boolean hidden) {
	        LyFieldController fieldController = this.getFieldController(fieldInfo);
	        if (fieldController instanceof LyFieldConsultController) {
	                ((LyFieldConsultController) fieldController).setHidden(hidden);
	        }

	        String group = fieldInfo.getGroup();

	        // The group's parent container is shown while at least one field of the form is not
	        // hidden. The scan stops at the first visible field.
	        if (group != null && group.length() > 0) {
					LyFormField formField = this.getFormField(fieldInfo);
				
					LyForm form = (LyForm) formField.getParent();
	                int n = form == null ? 0 : form.getFormFieldCount();
	                boolean visible = false;

	                for (int i = 0; i < n && !visible; i++) {
	                        LyFormField field = form.getFormField(i);
	                        visible = !field.isHidden();
	                }
	                if (form != null && form.getParent() != null) {
	                        if (form.getParent() instanceof LyArea) {
	                                ((LyArea) form.getParent()).setHidden(!visible);
	                        }
                			form.getParent().setVisible(visible);

	                }
	        }

	        String tabLabel = fieldInfo.getTab();

	        // A tab stays enabled while any displayed field with that tab label is not hidden. The
	        // scan also records the first displayed field on another tab, to be selected instead.
	        if (tabLabel != null && tabLabel.length() != 0) {
	        		LyFieldInfo firstVisibleField = null;	
	                boolean visible = false;
	                int n = _classInfo.getFieldInfoCount();
	                for (int i = 0; i < n && !visible; i++) {
	                        LyFieldInfo field = _classInfo.getFieldInfo(i);
			        if (isDisplayed(field)) {
			        	if(field.getTab() != null && field.getTab().equals(tabLabel)) {
			        		visible = !isHidden(field);
			        	} else {
				        	if(firstVisibleField == null && field.getTab() != null) {
				        		firstVisibleField = field;
				        	}
				        }
			        }
	                }

			LyFormField formField = this.getFormField(fieldInfo);
			LyComponent component = this.getComponent();

			LyTabs tabs =
					formField.getParentTabs(component);

			if (tabs != null) {
		                n = tabs.getTabCount();
		                for (int i = 0; i < n; i++) {
		                        LyTab tab = tabs.getTab(i);
		                        if (tab.getLabel() != null && tab.getLabel().equals(tabLabel)) {
		                        		tab.setEnabled(visible);
								// When the disabled tab is the selected one, selection moves to
								// the recorded field's tab. The method returns after the first tab
								// whose label matches.
								if(!visible && tabs.getSelectedTab() != null && tabs.getSelectedTab().equals(tabLabel) && 
									firstVisibleField != null) {	
									tabs.setSelectedTab(firstVisibleField.getTab());
								}
		                                return;
		                        }
		                }
	         	}
	        }
	}

	public boolean isHidden(LyFieldInfo fieldInfo) {
        	LyFieldController fieldController = this.getFieldController(fieldInfo);
        	// Only consult field controllers can report hidden; a missing or other controller
        	// counts as visible.
        	if (fieldController instanceof LyFieldConsultController &&
        			((LyFieldConsultController) fieldController).isHidden()) {
				return true;                
        	}
		return false;		
	}

    public void setIdle(boolean idle) {
        // Leaving the idle state refreshes the object before the base class is told, except in a
        // LySetController.
        if(!idle && !(this instanceof LySetController)) {
			updateObject(null);
		}
        super.setIdle(idle);
    }

  /**
   * Set the label of a field
   * @param fieldInfo
	 * @param label
	 * @param set
   */
	public void setLabel(
		LyFieldInfo fieldInfo, LyInfoLabel label, boolean set) {
		// Only consult field controllers take labels; set is passed on unchanged, and other
		// controllers are ignored.
		LyFieldController fieldController = this.getFieldController(fieldInfo);
		if (fieldController instanceof LyFieldConsultController) {
			((LyFieldConsultController) fieldController).setLabel(label, set);
		}
	}

}
