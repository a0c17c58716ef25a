package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.ComputeIdBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.controller.table.DictionnayTableController;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.OptionGroup_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.util.StudioUtils;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyEditTableSetController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.form.LyMultiCompositionFieldSetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyChoiceValue;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * Behavior for the form fieldinfo
 */
public class ChoiceFieldsClassBehavior extends FieldsClassBehavior{
	
	/**
	 * Root option group of the choice. It is resolved or created in init, and getValue reads it
	 * without a null check.
	 */
	private OptionGroup_cls _rootGroup;
	
	LyObjectList _options;
	
    /**
     * Loads the root option group of the choice, creating it if missing
     */
	@Override
    public void init(LyController controller){
    	// Only set controllers carry a choice object; for other controllers _rootGroup is left as
    	// it is.
    	if (controller instanceof LySetController){
    		LySetController form = (LySetController)controller;
    		LyObject choice = form.getObject();
    		if(choice != null){
    			LyObjectId oid = (LyObjectId)choice.getValue("choice_optionGroup");
    			if(oid != null){
    				_rootGroup = (OptionGroup_cls)oid.getLogicalObject();
    			}
    		}
    		// Reached when the choice has no stored group or there is no object yet. The new group
    		// is persisted at once, but it is linked to the choice here only if the choice exists;
    		// during creation the link is added in addExtraValues.
    		if(_rootGroup == null){
    			_rootGroup = new OptionGroup_cls();
    			// Random suffix so each new root group gets its own info_id.
    			String id = "option_group_"+LyString.getRandomId();
        		_rootGroup.setInfo_id(id);
        		_rootGroup.setRoot(true);
        		_rootGroup.create();
        		if(choice != null){
        			choice.setValue("choice_optionGroup", _rootGroup);
        			choice.set();
        		}
    		}
    	}
        super.init(controller);
    }
	
    /**
     * Add the built option group
     * @param set
     * @param values
     */
    @Override
    public void addExtraValues(LySetController set, LyValueSet values){
    	super.addExtraValues(set, values);
    	//we add the option group 
    	if(_rootGroup!=null && set.isCreation())
    		values.addValue(set.getClassInfo().getFieldInfo("choice_optionGroup"), _rootGroup.getObjectId());
    	if(!set.isCreation()) updateOptionsParent(set.getControllerContext(),set.getObject());
    }
    
    /**
     * This methods is called when a create operation has ended
     *
     * @param create the create operation
     * @param values the created values
     * @return true if the operation is done or false is operation
     */
    @Override
    public boolean endCreation(LyCreateController create, LyValueSet values) {
    	boolean result =  super.endCreation(create, values);
    	if(result){
    		//get mode
			Choice_cls choice = (Choice_cls)create.getObject();
    		LyChoiceValue mode = choice.getChoiceValue("choice_mode");
    		// Dictionary mode is read from the first selected option string; a null mode counts as
    		// not dictionary.
    		boolean isDico = mode!=null && "choice_mode_dictionnary".equals(mode.getString(0));
    		//manage rootoptiongroup:
    		if(_rootGroup!=null){
    			// The choice becomes the group's parent only after super.endCreation. The group is
    			// then registered with the controller context so it is handled with this
    			// operation.
    			_rootGroup.setInfo_parent(choice.getObjectId());
    			create.getControllerContext().setObject(_rootGroup);
    		}
    		//manage options and dico
    		if(isDico){
    			// In dictionary mode the root group goes into choice_optionGroups, and every row
    			// of the choice_options relation table is added to choice_options. The area
    			// controller must be a LyRelationTableController or the cast fails.
    			choice.addToRelation(create.getControllerContext(), "choice_optionGroups", new LySimpleObjectList(_rootGroup), false);
    			LyRelationFieldInfo fieldOptions = (LyRelationFieldInfo) create.getClassInfo().getFieldInfo("choice_options");
    			LyRelationTableController rt = (LyRelationTableController) (create.getAreaController(fieldOptions));
    			LyObjectList content = rt.getContent();
    			choice.addToRelation(create.getControllerContext(), "choice_options", content , false);
    		}
    		//manage parent option:
    		updateOptionsParent(create.getControllerContext(),choice);
			LyContext context = create.getControllerContext();
			LyRelationValue relValue = (LyRelationValue) values.getFieldValue("choice_options");
			if(relValue!=null && !relValue.isNull()){
				for(int i=0;i<relValue.getValueCount();i++){
					LyObject optionObj = relValue.getObject(i);
					// Outside dictionary mode every submitted option is reparented to the choice.
					// In dictionary mode only options with no parent are, so existing parents are
					// kept.
					if(optionObj.getValue("info_parent")==null || !isDico){
						optionObj.setValue("info_parent", choice.getObjectId());
						context.setObject(optionObj);
					}
				}
				return result;
			}
    	}	
    	return result;
    }
    
    /**
     * Sets the choice as parent of the options that have none
     * @param context
     * @param choiceFieldObj
     */
    public void updateOptionsParent(LyContext context, LyObject choiceFieldObj){
    	if(choiceFieldObj == null)return;
    	// The relation value is used without a null check, so choice_options must always be
    	// readable on the object.
    	LyRelationValue value = choiceFieldObj.getRelationValue("choice_options");
    	for(int i=0;i<value.getValueCount();i++){
    		LyObject option = value.getObject(i);
    		if(option != null){
    			LyRelationValue optionParent = option.getRelationValue("info_parent");
    			// An option counts as unparented when the relation is null or its first entry is
    			// null.
    			if(optionParent.isNull() || optionParent.getObject(0) == null){
    				option.setValue("info_parent", choiceFieldObj.getId());
    				context.setObject(option);
    			}
    		}
    	}
    }
       
    /**
     * <code>propagate</code> is called when a value has changed.
     * when the info id changes it recomputes the id of the option being created.
     *
     * @param set      the set controller
     * @param newValue the new value that was changed
     */
    @Override
	public void propagate(LySetController set, LyFieldInfoValue newValue){
    	// Returns before super.propagate, so the parent never receives a null value.
    	if (newValue == null) {
    		return;
    	}
    	super.propagate(set, newValue);
        LyFieldInfo fieldInfo = newValue.getFieldInfo();
        // When the choice's info_id changes, the option row being created in the options table
        // gets its info_id recomputed. If no row is being created, getSetController(null) gives
        // null and nothing happens.
        if(fieldInfo.getId().equals("info_id")){
        	LyClassInfo classInfo = set.getClassInfo();
        	LyFieldInfo options = classInfo.getFieldInfo("choice_options"); 
        	LyAreaController area = set.getAreaController(options);
        	if(area != null){
        		LyRelationTableController tableC = (LyRelationTableController) area;
        		LyEditTableSetController createTable = tableC.getSetController(null);
        		if(createTable != null){
        			LyFieldInfoValue fieldValue = (LyFieldInfoValue) createTable.getFieldValue("info_id");
        		    LyFieldInfo info = fieldValue.getFieldInfo();        		    
        		    // The row's behavior must be a ComputeIdBehavior or this cast fails.
        		    ComputeIdBehavior behavior = (ComputeIdBehavior) createTable.getBehavior();
        		    createTable.setFieldValue(info, behavior.getDefaultValue(createTable,info));
        		}
        	}
        }
    }
    
    /**
     *
     * @param form      the form controller
     * @param fieldInfo the field info
     * @return the default object list
     */
    @Override
    public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
    	// In set forms choice_optionItems shows only the root group. This needs _rootGroup to be
    	// non-null, i.e. init ran with a set controller.
    	if(form instanceof LySetController && fieldInfo.getId().equals("choice_optionItems")){
    		return new LyObjectId[]{_rootGroup.getObjectId()};
    	}
        return super.getValue(form, fieldInfo);

    }
    
    
    /**
     * Provide a default that generate two options
     * @param set
     * @param fieldInfo
     * @return
     */
    public Object getDefaultValue(LySetController set, LyFieldInfo fieldInfo){
    	Object value = super.getDefaultValue(set, fieldInfo);
    	// Side effect: asking for the info_id default on a create controller also builds the
    	// starter options, using that id as prefix. Each call adds another pair.
    	if(fieldInfo.getId().equals("info_id")){
    		if(set instanceof LyCreateController){
	    		String id = (String)value;
	    		buildOptions((LyCreateController)set, id);
    		}
    	}
    	
    	return value;
    }
    
    /**
     * Manage dynamique properties display.
     * @param form     the form controller
     * @param fieldInfo the field info
     * @return false if not to be displayed in consultation
     */
    public boolean isDisplayed(LyFormController form, LyFieldInfo fieldInfo) {
    	// Only in consultation: choice_options shows only for mode 0 and choice_optionItems only
    	// for mode 1. getMode() must be non-null here.
    	if(form.getAction().getRoot().getId().equals(LyAction.ID_CONSULT)){
    		Choice_cls choiceField = (Choice_cls) form.getObject();
    		if(fieldInfo.getId().equals("choice_options") && choiceField.getMode().shortValue()!=0) return false;
    		if(fieldInfo.getId().equals("choice_optionItems") &&  choiceField.getMode().shortValue()!=1) return false;
      	}
    	return super.isDisplayed(form,  fieldInfo);
    }
    
    /**
     * This method is called when a set operation has ended
     *
     * @param set the set operation
     * @param values the created values
     * @return true if the modify is done
     */
    @Override
    public boolean endSet(LySetController set, LyValueSet values) {
    	boolean result =  super.endSet(set, values);
    	if(result){
    		//get mode
    		LyObject choice = set.getObject();
    		LyChoiceValue mode = choice.getChoiceValue("choice_mode");
    		boolean isDico = mode!=null && "choice_mode_dictionnary".equals(mode.getString(0));
    		//manage parent option:
			LyContext context = set.getControllerContext();
			LyRelationValue relValue = (LyRelationValue) values.getFieldValue("choice_options");
			if(relValue!=null && !relValue.isNull()){
				for(int i=0;i<relValue.getValueCount();i++){
					LyObject optionObj = relValue.getObject(i);
					// Same reparenting rule as in endCreation.
					if(optionObj.getValue("info_parent")==null || !isDico){
						optionObj.setValue("info_parent", choice.getObjectId());
						context.setObject(optionObj);
					}
				}
			}
			//manage Dico
    		if(isDico){
    			DictionnayTableController dicoTable = (DictionnayTableController)set.getAreaController(set.getClassInfo().getFieldInfo("choice_optionItems"));
    			LySimpleWorkSpace ws = dicoTable.getDictionnary();
    			LyObjectList optionList = ws.getList(dicoTable.getSession(), dicoTable.getClassInfo("option_cls"));
    			((Choice_cls)choice).addToRelation(set.getControllerContext(), "choice_options", optionList, false);
    		}
    	}
    	return result;
    }

    /**
     * Refuses links that would point the choice at itself: a template whose info_id equals this
     * choice's object id string, or a context field that is this choice.
     */
    public boolean enableRelationLink(LySetController set, LyRelationFieldInfo relation, LyObject link){
    	boolean result = super.enableRelationLink(set, relation, link);
    	if(result && relation.getId().equals("choice_template")){
    		String objId = (String) link.getValue("info_id");
    		LyObject object = set.getObject();
    		if(object != null){
    			String id = object.getObjectId().toString();
    			if(id.equals(objId)) return false;
    		}
    	}else if(result && relation.getId().equals("choice_context_field") && link instanceof Choice_cls){ 
    		LyObject object = set.getObject();
    		if(object != null && object.equals(link)){
    				return false;
    			}
    		}
    	return result;
    }
    
    /**
     * This method is called when a new value has to be validated
     *
     * @param set      the set controller
     * @param newValue the new value to check
     * @return a status code
     */
    public short checkNewValue(LySetController set, LyFieldInfoValue newValue){
    	LyFieldInfo fieldInfo = newValue.getFieldInfo();
    	// A boolean choice allows at most two options. The rule is checked both when the type
    	// changes and when the options change, e.g. 3 options with type boolean shows the error
    	// and returns 1.
    	if(fieldInfo.getId().equals("choice_type") && newValue instanceof LyChoiceValue && ((LyChoiceValue)newValue).getString(0).equals("choice_type.boolean")){
            LyRelationValue options = (LyRelationValue) set.getFieldValue("choice_options");
            if(options.getValueCount()>2){
            	 set.showError("ERR_CHOICE_BOOLEAN_TWO_OPTIONS");
            	 return 1;
            }
         }else if (fieldInfo.getId().equals("choice_options") && newValue instanceof LyRelationValue && ((LyRelationValue)newValue).getValueCount()>2 ){
        	 LyChoiceValue type = (LyChoiceValue) set.getFieldValue("choice_type");
        	 // the type is not among the fields of every form of the choice (its Edit... form)
        	 if(type != null && "choice_type.boolean".equals(type.getString(0))){
        		 set.showError("ERR_CHOICE_BOOLEAN_TWO_OPTIONS");
             	 return 1;
        	 }
         }
    	// Any other value is left to the parent check.
    	return super.checkNewValue(set, newValue);
    }
    
    /**
     * The options, shown as lists of the options available and selected, offer the creation of an option (before, no
     * tool: a new choice, having no option to select, could not get one)
     */
    @Override
    public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController set, LyRelationFieldInfo relation) {
    	if ("choice_options".equals(relation.getId())) {
    		LyInfoDataList<LyAction, LyClassInfo> list = new LyInfoDataList<LyAction, LyClassInfo>();
    		list.addInfo(set.getApplication().getAction("createOption"), relation.getClassInfo(0));
    		return list;
    	}
    	return super.getTransverseActions(set, relation);
    }

    public boolean isEditable(LySetController set, LyFieldInfo fieldInfo){
    	// choice_optionItems is never editable, whatever the parent says.
    	if("choice_optionItems".equals(fieldInfo.getId())) return false;
    	return super.isEditable(set, fieldInfo);
    }

    
    public void buildOptions(LyCreateController create, String id){
    	//only generate options in lite mode
    	if(!SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE)) return;
    	
    	LyClassInfo choiceCls = create.getClassInfo();
    	LyFieldInfo rel = choiceCls.getFieldInfo("choice_options");
    	LyMultiCompositionFieldSetController  multi = (LyMultiCompositionFieldSetController)create.getFieldController(rel);
    	LyRelationTableController relTableCtrl = (LyRelationTableController)multi.getAreaController();
    	// Two options, indices 0 and 1, are pushed into the relation table as if returned from an
    	// option form.
    	Option_cls option = buildOption(create, id, 0);
    	relTableCtrl.notifyFormResult(option, ((LyRelationFieldInfo)rel));
    	option = buildOption(create, id, 1);
    	relTableCtrl.notifyFormResult(option, ((LyRelationFieldInfo)rel));
    }
    
    /**
     * Builds and persists one option. Its id is the valid id of fieldId plus the suffix, made
     * unique by the session behavior. Its value is the index as text, "0" or "1".
     */
    protected Option_cls buildOption(LyCreateController create, String fieldId, int index){
    	LyEnvironment environment = create.getEnvironment();
    	Option_cls option = new Option_cls();
    	SessionBehavior behavior = (SessionBehavior)_session.getSessionBehavior();
    	String suffix = _session.getEnvironment().getEnv("ID_SUFFIX_OPTION");
    	LyClassInfo optionCls = option.getClassInfo();
    	LyFieldInfo fieldName = optionCls.getFieldInfo("option_name");
    	// A null or empty ID_SUFFIX_OPTION falls back to "Option", e.g. fieldId "color" gives
    	// "colorOption" before validation.
    	if(suffix == null || suffix.equals("")) suffix = "Option";
    	String id = StudioUtils.getValidId(fieldId+suffix);
        id = behavior.getUniqueId(id);
        String xmlname = (String)fieldName.getData("xmlname");
        String nameKey = ObjectInfoClassBehavior.getStringKey(optionCls, xmlname, id);
        String value = ""+index;
        String name = environment.translate("BUILDER_CHOICE_OPTION")+" "+index;
        // option_name stores the string key; the translated label plus index is stored under that
        // key.
        SessionBehavior.putString(nameKey ,name, null);
        option.setInfo_id(id);
        option.setOption_name(nameKey);
        option.setOption_value(value);
        
        option.create();
    	return option;
    }
    
	
}
