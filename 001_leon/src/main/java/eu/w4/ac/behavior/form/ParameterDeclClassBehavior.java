/*
 * Manages parameter declarations that belong to an action, which is always taken as the first
 * object in the controller context. When a declaration is renamed, the code checks that the name
 * is unique among the action's declarations and renames the matching parameter. It refuses edits
 * and deletion for declarations inherited through the action's chain of templates. The
 * value-select button builds a temporary Parameter_cls, prefilled from the existing parameter, and
 * opens an editor on it. When the declaration is later created or saved, endParameterCreation
 * copies the typed value into a new real parameter and deletes both the temporary and the previous
 * parameter. The three fields carry this state between calls, so the button handler must run
 * before endCreation or endSet for any transfer to happen.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;

import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyEditTableSetController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyViewController;
import leon.control.form.LyFieldSetController;
import leon.data.LyChoiceValue;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyTextValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;

public class ParameterDeclClassBehavior extends LyClassBehavior {
	
	/**
	 * Last name accepted by checkNewValue for the name field. getParameterFromDecl uses it as a
	 * fallback key when it has no declaration object. endCreation clears it.
	 */
	protected String _oldName;
	
	/**
	 * Parameter built by the select-value button to hold the value the user edits. Each new click
	 * deletes and replaces it. endParameterCreation consumes it and deletes it.
	 */
	protected Parameter_cls _temporaryParameter;
	/**
	 * Parameter already linked to the action for this declaration when the button was pressed.
	 * After the new parameter exists, it is unlinked and deleted.
	 */
	protected Parameter_cls _previousParameter;
	
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		// If the base creation is rejected, the declaration is neither linked nor transferred.
		if (!super.endCreation(create, values))
			return false;
	    LyContext createContext = create.getControllerContext();
	    LyObjectList context = create.getContext();
	    LyObject declaration = create.getObject();
	    Objectinfo_cls parent = (Objectinfo_cls) context.getObject(0);
	    // Links the new declaration to the action through its declaration relation.
	    parent.addToRelation(createContext, "action_base_parameter_decl", new LySimpleObjectList(declaration),true);

	    // Inside an editable table, the transfer runs on the table's behavior rather than this
	    // one. It therefore uses that instance's temporary and previous parameter fields.
	    if (create.getParentAreaController() instanceof LyEditTableSetController) {
			// Dans la Viewtable verticale
			LyEditTableSetController set = (LyEditTableSetController) create.getParentAreaController();
			LyBehaviorInterface behavior = set.getBehavior();
			if (behavior instanceof ParameterDeclClassBehavior) {
				((ParameterDeclClassBehavior) behavior).endParameterCreation(createContext, parent, values, declaration);
			}
		}
		// Reset so that a later lookup without a declaration does not match the name typed for
		// this one.
		_oldName = null;
		return true;
	}
	
	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		// When both pending fields are null, for example because the select button was never used,
		// the call to endParameterCreation changes nothing.
		boolean result = super.endSet(set, values);
		if (result) {
			LyContext setContext = set.getControllerContext();
			LyObjectList context = set.getContext();
			Objectinfo_cls parent = (Objectinfo_cls) context.getObject(0);
			endParameterCreation(setContext, parent, values, set.getObject());
		}
		return result;
	}

	@Override
	public short controlNewValues(LySetController set, LyValueSet newValues) {
		// Any nonzero result from the base check rejects the values. Otherwise zero accepts them,
		// so the result is the base result unchanged.
		short result = super.controlNewValues(set, newValues);
		if (result != 0)
			return result;
		return 0;
	}
	
	@Override
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
		//Si on a changé le nom de la déclaration ...
		if(newValue != null){
			LyFieldInfo field = newValue.getFieldInfo();
			// Only the name field gets the uniqueness check and the rename. Other fields go
			// straight to the base check.
			if(field.getId().equals("parameter_decl_name")){
				LyObjectList context = set.getContext();
				LyObject parent = context.getObject(0);
				String value = (String) newValue.getValue();
				
				LyObject currentObject = set.getObject();
				// Each declaration of the action is compared with the new name. For example, with
				// declarations "a" and "b", changing "b" to "a" shows LY_ER_UNIQUE and returns 1.
				LyObjectId[] declarations = (LyObjectId[]) parent.getValue("action_base_parameter_decl");
				if (declarations != null){
					for(int i=0; i<declarations.length; i++){
						LyObject o = declarations[i].getLogicalObject();
						// The identity test keeps the edited declaration from clashing with
						// itself. A null name skips the comparison entirely.
						if (currentObject != o && (value != null) && value.equals(o.getValue("parameter_decl_name"))) {
							// Erreur
							LyEnvironment environment = set.getEnvironment();
							String message = environment.getMessage("LY_ER_UNIQUE", field.getName());
							set.showError(message);
							return 1;
						}
					}
				}
				
				// Renomme le parametre associé
				LyObject declaration = set.getObject();
				// The declaration still holds its stored name at this point, so the lookup finds
				// the parameter under the old name and renames it to the new value, then saves it.
				LyObject parametre = getParameterFromDecl(set, declaration, parent);
				if (parametre != null) {
					parametre.setValue("parameter_name", value);
					parametre.set();
				}
				// After the rename the parameter carries this value, so the _oldName fallback in
				// getParameterFromDecl can still find it.
				_oldName = value;
			}
		}
		return super.checkNewValue(set, newValue);
	}

	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		LyFieldInfo field = newValue.getFieldInfo();
		if(!newValue.isNull()){
			if(field.getId().equals("parameter_decl_type")){
			}
		}
		super.propagate(set, newValue);
	}
	

	@Override
	public String checkDeletion(LyDeleteController delete, LyObject object) {
		// Returning the message blocks the deletion; returning null allows it.
		String name = (String) object.getValue("parameter_decl_name");
	    // The action is read from the context of the controller that owns the delete.
	    LyObjectList context = ((LyAreaController) delete.getParent()).getContext();
	    LyObject parent = context.getObject(0);
	    if (isDeclaredOnTemplate(name, parent)) {
	    	LyEnvironment env = delete.getEnvironment();
	    	String msg = env.getMessage("ERR_DELETE_PARAM_TEMPLATE", object.getName(), parent.getName());
	    	return msg;
	    }
		return null;
	}
	
	@Override
	public boolean isEditable(LySetController set, LyFieldInfo fieldInfo) {
		// Le sélecteur de valeur est toujours editable
		if (fieldInfo.getId().equals("parameterValueSelector")) {
			return true;
		}
		// Sinon les declarations ne sont pas editables si elles viennent d'une action template (y compris par héritage)
		LyObject declaration = set.getObject();
		if (declaration == null) {
			return super.isEditable(set, fieldInfo);
		}
		String name = (String) declaration.getValue("parameter_decl_name");
		LyAreaController parent = null;
		// When the form sits inside a view controller, one level is skipped to reach the area
		// controller that holds the action.
		if (set.getParent() instanceof LyViewController) {
			parent = (LyAreaController) set.getParent().getParent();
		}	else {
			parent = (LyAreaController) set.getParent();
		}
		if (parent != null) {
			LyObjectList context = parent.getContext();
			// Only a context holding exactly one action is checked. Any other shape leaves the
			// field editable.
			if (context != null && context.getSize() == 1) {
				LyObject action = context.getObject(0);
				return !isDeclaredOnTemplate(name, action);
			}
		}
		return true;
	}

  // Retourne vrai si le paramètre est déclaré par l'action template (ou par ses propres templates)
  public boolean isDeclaredOnTemplate(String parameterName, LyObject action) {
  	// Only an action class with exactly one field marked TEMPLATE can have a template.
  	// Declarations on the action itself are not checked, only those of its template and, through
  	// recursion, of that template's templates. For example, with action A using template T1, which
  	// uses template T2, a name declared only on T2 is found on the second recursive call. The
  	// search ends with false when a class has no single TEMPLATE field or the template value is
  	// null.
  	int markTemplate = LyFieldInfo.getMark("TEMPLATE");
  	LyClassInfo classe = action.getClassInfo();
  	LyInfoList<LyFieldInfo> fields = classe.getFieldInfos(markTemplate);
  	if (fields.getSize() != 1) {
  		return false;
  	}
  	LyFieldInfo fieldTemplate = fields.getInfo(0);
  	LyObjectId templateId = (LyObjectId) action.getValue(fieldTemplate);
  	if (templateId == null) {
  		return false;
  	}
  	LyObject template = templateId.getLogicalObject();
  	LyObjectId[] declarations = (LyObjectId[]) template.getValue("action_base_parameter_decl");
  	if (declarations != null) {
    	for(int i = 0; i < declarations.length; i++){
				Object declName = declarations[i].getLogicalObject().getValue("parameter_decl_name");
				if (declName != null && declName.equals(parameterName)) {
					return true;
				}
      }
  	}
  	return isDeclaredOnTemplate(parameterName, template);
  }

	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
		// For the value selector in a set form, the displayed value is computed from the matching
		// parameter rather than read from the declaration.
		if ((form instanceof LySetController) && fieldInfo.getId().equals("parameterValueSelector")) {
			LySetController set = (LySetController) form;
			LyObject declaration = set.getObject();
			if (declaration != null) {
				LyObject parent = null;
				LyObjectList context = form.getContext();
				// The action is used only when the context holds exactly one object. Otherwise the
				// lookup gets a null action and finds nothing.
				if (context != null && context.getSize() == 1) {
					parent = context.getObject(0);
				}
				LyObject parametre = getParameterFromDecl(set, declaration, parent);
				if (parametre != null) {
					((Parameter_cls) parametre).updateMarks();
					return  ParameterClassBehavior.getParameterDisplayValue(set, parametre.getValues());
				}
				// With a declaration but no matching parameter, the selector shows nothing.
				return null;
			}
		}
		return super.getValue(form, fieldInfo);
	}

	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {
		// Handler du bouton <selectParameterValue>
		if ((demand.getType() == 1) && demand.getSource().equals("_selectParameterValue")) {
			// The demand comes from a control whose parent is the declaration's set form.
			LySetController setController = (LySetController) controller.getParent();
			LyObject declaration = setController.getObject();
			LyObject parent = null;
			LyObjectList context = setController.getContext();
			if (context != null && context.getSize() == 1) {
				parent = context.getObject(0);
			}
			if (parent != null) {
				LySession session = setController.getSession();
				LyClassInfo classe = setController.getClassInfo();
				LyFieldInfo fieldName = classe.getFieldInfo("parameter_decl_name");
				// An invalid name stops the action silently. The field controller already shows
				// its own error.
				if (setController.getFieldController(fieldName) != null && !setController.isValid(fieldName)) {
					return true;
				}
				LyChoiceFieldInfo fieldType = (LyChoiceFieldInfo) classe.getFieldInfo("parameter_decl_type");
				Object type = null;
				// Type and name come from the form while they are editable, otherwise from the
				// stored declaration.
				if (setController.isEditable(fieldType)) {
					type = setController.getValue(fieldType);
				} else if (declaration != null) {
					type = declaration.getValue(fieldType);
				}
				if (type == null) {
					String msg = setController.getEnvironment().getMessage("ERR_SELECT_PARAMETER_TYPE");
					SessionBehavior.showError(msg);
					return true;
				}
				LyFieldInfo domainField = classe.getFieldInfo("parameter_decl_domain");
				// A non-optional domain must be filled before a value can be chosen.
				if (!setController.isOptional(domainField) && setController.getValue(domainField)==null) {
					String msg = setController.getEnvironment().getMessage("ERR_PARAMETER_DOMAIN_REQUIRED");
					SessionBehavior.showError(msg);
					return true;
				}
				String name = null;
				if (setController.isEditable(fieldName)) {
					name = (String) setController.getValue(fieldName);
				} else if (declaration != null) {
					name = (String) declaration.getValue(fieldName);
				}
				if (name == null) {
					name = "";
				}
				// Name, type and required flag are saved on the declaration first. The lookup
				// below then searches for the parameter under the name now in the form.
				if (setController.isEditable(fieldName) && declaration != null) {
					// Forcer le required si le user l'a positionné
					LyFieldInfo fieldReq = classe.getFieldInfo("parameter_decl_required");
					Object required = setController.getValue(fieldReq);
					if(required != null)
						declaration.setValue("parameter_decl_required", required);
					// Stocke la déclaration si elle est editable
					declaration.setValue("parameter_decl_name", name);
					declaration.setValue("parameter_decl_type", type);
					declaration.set();
				}
				LyValueSet newValues = null;
				// Recherche le paramètre associé (s'il y en a un)
				_previousParameter = null;
				LyObject parametre = getParameterFromDecl(controller, declaration, parent);
				if (parametre != null) {
					LyValueSet values = parametre.getValues();
					newValues = new LyValueSet();
					// On ne garde que les valeurs portant la marque 4
					for (int i = values.getSize() - 1; i >= 0; i--) {
						LyFieldInfo fieldInfo = (LyFieldInfo) values.getFieldValue(i).getField();
						if (fieldInfo.hasMark(LyFieldInfo.MARK_SET)) {
							newValues.addValue(fieldInfo, values.getFieldValue(i).getValue());
						}
					}
					// Déclaration avec un paramètre associé en base
					_previousParameter = (Parameter_cls) parametre;
				}
				// A temporary parameter left over from an earlier click is deleted so that only
				// one exists.
				if (_temporaryParameter != null) {
			  	_temporaryParameter.delete();
			  	_temporaryParameter = null;
				}
				_temporaryParameter = new Parameter_cls();
				_temporaryParameter.setValue("parameter_name", name);
				if (newValues != null) {
					_temporaryParameter.setValues(newValues);
				}
				// The temporary parameter is stored before the editor opens on it.
				_temporaryParameter.create();
				//On lance le setController sur le temporaryParameter
				// Affichage de la vue d'edition du parametre
				LyChoiceOption option = fieldType.getChoiceOption(((Short) type).shortValue());
				if (option.getId().equals("parameter_decl_type.chart")) {
					// Cas spécial du Chart : les infos sont stockées dans un objet chartinfo
					LyClassInfo classChartinfo = controller.getClassInfo("chartinfo_cls");
					LyObjectId chartinfoId = parametre != null ? (LyObjectId) parametre.getValue("parameter_chartinfo") : null;
					LyObject chartinfo;
					// With no chartinfo yet, a new one is created with an id of an underscore plus
					// the current time in milliseconds, and parented to the action. It is then
					// attached to the temporary parameter.
					if ((chartinfoId == null)) {
						try {
							chartinfo = (LyObject) classChartinfo.newInstance();
							chartinfo.setValue("info_id", new StringBuilder().append('_').append(System.currentTimeMillis()).toString());
							chartinfo.setValue("info_parent", parent.getObjectId());
							chartinfo.create();
							_temporaryParameter.setValue("parameter_chartinfo", chartinfo.getObjectId());
							_temporaryParameter.set();
						} catch (Exception e) {
							// If creation fails, no editor opens and the demand is still reported
							// as handled.
							return true;
						}
					} else {
						chartinfo = chartinfoId.getLogicalObject();
					}
					chartinfo.set();
					LyAction setCriterions = session.getApplication().getAction("setChartInfo");
			    // For a chart, the new editor works on the chartinfo object, with the temporary
			    // parameter as its context.
			    setController = new LySetController(session, setController, setCriterions, classChartinfo, new LySimpleObjectList(chartinfo));
					setController.setContext(new LySimpleObjectList(_temporaryParameter));
					setController.setObject(chartinfo);
				} else {
					LyAction action = controller.getApplication().getAction("setParameter");
			    setController = new LySetController(session, setController, action, _temporaryParameter.getClassInfo(), new LySimpleObjectList(_temporaryParameter));
				}
				// The new editor is parented to the declaration's form controller.
				setController.showView();
			}
			return true;
		}
		return super.handleDemand(controller, demand);
	}
	
	protected LyObject getParameterFromDecl(LyController controller, LyObject declaration, LyObject action) {
		// The name comes from the declaration if there is one. Otherwise it comes from the current
		// form value, or from the field's own value inside a field set.
		String name = null;
		if (declaration != null) {
			name = (String) declaration.getValue("parameter_decl_name");
		} else if (controller instanceof LySetController) {
			LySetController set = (LySetController) controller;
			name = (String) set.getValue(set.getClassInfo().getFieldInfo("parameter_decl_name"));
		} else if (controller instanceof LyFieldSetController) {
			LyFieldSetController set = (LyFieldSetController) controller;
			name = (String) set.getValue();
		}
		if (name == null) {
			return null;
		}
		
		if (action == null) {
			return null;
		}
		LyObjectId[] parameters = (LyObjectId[]) action.getValue("action_base_parameter");
		if (parameters == null) {
			return null;
		}
		
		// Recherche le parametre de même nom
		for(int i = 0; i < parameters.length; i++){
			LyObject parameter = parameters[i].getLogicalObject();
			if (parameter != null) {
				String paramName = (String) parameter.getValue("parameter_name");
				if (name.equals(paramName)) {
					return parameter;
				}
			}
		}
		// Only without a declaration, a parameter named _oldName matches. When _oldName is null, a
		// parameter without a name matches instead.
		if (declaration == null) {
			// Recherche en fonction d'un ancien nom, ou d'un nom null dans le nom du parametre
			for(int i = 0; i < parameters.length; i++){
				LyObject parameter = parameters[i].getLogicalObject();
				if (parameter != null) {
					String paramName = (String) parameter.getValue("parameter_name");
					if (_oldName != null && _oldName.equals(paramName)) {
						return parameter;
					}
					if (_oldName == null && paramName == null) {
						return parameter;
					}
				}
			}
		}
		return null;
	}

	@Override
	public boolean enableChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option) {
		// The base result is kept for every option except chart.
		boolean result = super.enableChoiceOption(set, choice, option);
		// The chart type can never be chosen in the type field, whatever the base rule says.
		if (choice.getId().equals("parameter_decl_type") && option.getId().equals("parameter_decl_type.chart")) {
			// Interdit le choix du type Chart
			return false;
		}
		return result;
	}
	
	public void endParameterCreation(LyContext context, Objectinfo_cls parent, LyValueSet values, LyObject declaration){
	    // Transfert des paramètres temporaires à la place de la déclaration
	    if (_temporaryParameter != null) {
	    	// Création du vrai paramètre
	    	Parameter_cls param = new Parameter_cls();
	    	// Name and type are taken from the submitted values, with the stored declaration used
	    	// when a field is absent.
	    	LyTextValue nameValue = (LyTextValue) values.getFieldValue("parameter_decl_name");
	    	if(nameValue == null)
	    		nameValue = declaration.getTextValue("parameter_decl_name");
	    	param.setParameter_name(nameValue.getString());
	    	
	    	LyChoiceValue typeValue = (LyChoiceValue) values.getFieldValue("parameter_decl_type");
	    	if(typeValue == null)
	    		typeValue = declaration.getChoiceValue("parameter_decl_type");
	    	String fieldId;
	    	// The type chooses the single field copied from the temporary parameter. For example,
	    	// number copies parameter_number and filter copies parameter_filtre. Any type not
	    	// listed here copies parameter_value.
	    	if (typeValue.isSelected("parameter_decl_type.action")) {
	    		fieldId = "parameter_singleref";
	    	} else if (typeValue.isSelected("parameter_decl_type.amark")) {
	    		fieldId = "parameter_a_marks_generic";
	    	} else if (typeValue.isSelected("parameter_decl_type.boolean")) {
	    		fieldId = "parameter_boolean";
	    	} else if (typeValue.isSelected("parameter_decl_type.chart")) {
	    		fieldId = "parameter_chartinfo";
	    	} else if (typeValue.isSelected("parameter_decl_type.choice")) {
	    		fieldId = "parameter_value";
	    	} else if (typeValue.isSelected("parameter_decl_type.choices")) {
	    		fieldId = "parameter_value";
	    	} else if (typeValue.isSelected("parameter_decl_type.class")) {
	    		fieldId = "parameter_singleref";
	    	} else if (typeValue.isSelected("parameter_decl_type.field")) {
	    		fieldId = "parameter_singleref";
	    	} else if (typeValue.isSelected("parameter_decl_type.file")) {
	    		fieldId = "parameter_file";
	    	} else if (typeValue.isSelected("parameter_decl_type.filter")) {
	    		fieldId = "parameter_filtre";
	    	} else if (typeValue.isSelected("parameter_decl_type.fmark")) {
	    		fieldId = "parameter_f_marks_generic";
	    	} else if (typeValue.isSelected("parameter_decl_type.infos")) {
	    		fieldId = "parameter_singleref";
	    	} else if (typeValue.isSelected("parameter_decl_type.number")) {
	    		fieldId = "parameter_number";
	    	} else if (typeValue.isSelected("parameter_decl_type.sort")) {
	    		fieldId = "parameter_sort";
	    	} else {
	    		// Autres types
	    		fieldId = "parameter_value";
	    	}
	    	param.setValue(fieldId, _temporaryParameter.getValue(fieldId));
	    	// The real parameter is created in the caller's context and linked to the action.
	    	context.createObject(param);
	    	parent.addToRelation(context, "action_base_parameter", new LySimpleObjectList(param), true);
	    	// Le parametre provisoire n'est plus necessaire, on le détruit
				_temporaryParameter.delete();
				_temporaryParameter = null;
	    }
	    // Runs even when no temporary parameter existed, so any previous parameter recorded by the
	    // last click is always unlinked and deleted here.
	    if (_previousParameter != null) {
	    	// Vire le parametre associé pour l'enlever de la base
    		parent.removeFromRelation("action_base_parameter", new LySimpleObjectList(_previousParameter));
				_previousParameter.delete();
				_previousParameter = null;
	    }
	}

}
