/*
 * Builds the parameter page of an action wizard: an area with an organisation form (group, prefix
 * and an optional menu) followed by a form with a field for each usable parameter declaration of
 * the edited action, or of its template when the action declares none. build drives the work by
 * calling getOrganisationGroupArea and then buildParameterArea. buildParameterArea reads each
 * declaration's name and numeric type, hands off to a matching build*FormField method, and may
 * wrap a class's instances in a relation. Current values come from getParameterValue and the name
 * lookups, which fall back to the template's parameters held in _templateParameters, so
 * buildParameterArea must set that field before those lookups run. Grouped parameters, whose
 * declaration names end in #, are copied into struct objects on the controller context and set on
 * the action as array field values.
 */
package eu.w4.ac.builder.form;

import eu.w4.ac.behavior.form.actions.ActionBaseClassBehavior;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.actions.Parameter_decl_cls;
import eu.w4.ac.wizard.controller.ActionWizardController;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.StringTokenizer;

import leon.app.LyApplication;
import leon.control.LyController;
import leon.control.LySetController;
import leon.control.builder.LyAreaBuilder;
import leon.control.form.LyFieldController;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyBoolean;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTip;
import leon.view.LyTool;
import leon.view.LyToolBar;

/**
 * Area builder whose parent is a set controller over an action object and whose grandparent is the
 * action wizard controller; several methods cast _parent to LySetController, and build casts that
 * parent's parent to ActionWizardController.
 */
public class ActionSetBuilder extends LyAreaBuilder{

	/**
	 * Parameters of the action's template, stored by buildParameterArea when a template exists.
	 * getParameterValue falls back to them when the action has no parameters or one of its
	 * parameter ids resolves to no object. Stays null until a template has been seen.
	 */
	protected LyObjectId[] _templateParameters;
	
	public ActionSetBuilder(LyController parent) {
		super(parent);
	}
	
	@Override
	public LyComponent build() {
		// The wizard supplies the action being edited; the cast requires this builder's controller
		// to sit directly under an ActionWizardController.
		ActionWizardController wizardController = (ActionWizardController) this._parent.getParent();
		LyArea area = new LyArea();
		area.setBorder(LyAreaBase.Border.IN);
		area.setScrolling(LyAreaBase.Scrolling.AUTO);
		// Filling the wizard's area bounds the scroller to the window, so it scrolls.
		LyConstraint constraint = new LyConstraint();
		constraint.setFill(LyConstraintBase.Fill.BOTH);
		area.setConstraint(constraint);
		
		// Organisation fields are added first, ahead of the parameter area.
		area.addPanel(getOrganisationGroupArea());
		
		LyObject action = wizardController.getCurrentObject();
		//get the area where the parameters are displayed
		LyArea areaParam = buildParameterArea(action);
		areaParam.setLabel("LABEL_ACTION_CHOOSER_PARAMETER");
		area.addPanel(areaParam);
		
		// Storing the area in _component marks the builder as built, which updateView checks
		// before building again.
		_component = area;		
		return (area);	
	}
	
	/**
	 * Works in two passes over the declarations: the first only inspects names to decide whether
	 * _fieldInfo groups are renamed, and the second creates and lays out a form field per
	 * declaration. Without a template, or with no declarations on either the action or the
	 * template, the returned area holds no parameter form.
	 */
	protected LyArea buildParameterArea(LyObject action) {
		LyArea area = new LyArea();
		int c, n, found;
		Short type;
		boolean isRequired;
		String name;
		
		LyEnvironment environment = this._parent.getEnvironment();
		
		area.setBorder(LyAreaBase.Border.IN);
		
		// action_template holds the template's id; its logical object supplies fallback
		// declarations and parameter values.
		LyObjectId templateId = (LyObjectId) action.getValue("action_template");
		
		//without a template no parameters can be displayed
		if (templateId != null) {
			LyObject template =  templateId.getLogicalObject();		
			
			LyObjectId[] parameterDeclIds = ((Action_cls)action).getAction_base_parameter_decl();
			// Stored before any getParameterValue call below, so the template fallback is already
			// in place.
			this._templateParameters = ((Action_cls)template).getAction_base_parameter();
			
			//If there are no parameter declarations on the action
			//use the template parameters declaration
			if (parameterDeclIds==null)
				parameterDeclIds = ((Action_cls)template).getAction_base_parameter_decl();
			
			if (parameterDeclIds!=null) {
				// The action's own parameters; when this is null, getParameterValue searches the
				// template's instead.
				LyObjectId[] parameterIds = ((Action_cls)action).getAction_base_parameter();
				LyObject parameterDecl;
				
				LyForm parameterForm = new LyForm("setaction_parameter");
				parameterForm.setBorder(false);
				
				isRequired = false;
				
				n = parameterDeclIds.length;
				
				// changeFieldInfoName makes the _fieldInfo# group use the _setFieldInfo field.
				// classInfoRequired carries the required state of an earlier class info
				// declaration to later field info groups, so declaration order matters.
				boolean changeFieldInfoName = true;
				boolean valueFound= false;
				boolean classInfoRequired = false;
				
				//browse all the parameter declarations
				for(found=0, c=0;c<n;c++){
					parameterDecl = parameterDeclIds[c].getLogicalObject();			
					name = (String) parameterDecl.getValue("parameter_decl_name");
					if (name.equals("_fieldInfo#"))
						found++;
					if (name.equals("_setFieldInfo#"))
						found++;
					if (name.equals("_value#"))
						valueFound = true;
				}		
				
				// Renaming stays on only when _value# is declared and the two group names are not
				// both declared. For example, declarations _classInfo#, _fieldInfo# and _value#
				// give found 1 and valueFound true, so _fieldInfo# is shown through
				// action_parameter_setFieldInfo.
				if (!valueFound || found == 2)
					changeFieldInfoName = false;
				
				//browse all the parameter declarations
				for(c=0;c<n;c++){
					boolean captionTopAlign = false;
					LyClassInfo classInfo_cls = null;
					parameterDecl = parameterDeclIds[c].getLogicalObject();
					
					//parameter type
					type= (Short)parameterDecl.getValue("parameter_decl_type");
					
					//parameter domain (for pure control, list of possible values)
					String domain = (String)parameterDecl.getValue("parameter_decl_domain");
								
					LyCaption title = new LyCaption();
					
					//parameter name
					name= (String) parameterDecl.getValue("parameter_decl_name");
					
					// Default field, kept for types 4 to 8, which only set classInfo_cls and
					// receive their relation later in the loop.
					LyFormField formField = new LyFormField(name); 
								
					//is this parameter required
					isRequired= (Boolean) parameterDecl.getValue("parameter_decl_required");
					// Tested before the single # case because a ## name also ends in #. Any ##
					// name other than _classInfo## gets no field.
					if ( name.endsWith("##")) {
						//this is a multiple parameter like classInfo or sort
						if (name.equals("_classInfo##")) {
							formField=buildMultipleClassInfoFormField(parameterIds, action, name);
							captionTopAlign = true;
						}
						else
							formField = null;				
					} else if ( name.endsWith("#")) {
						//this is a multiple parameter like classInfo or sort
						if (name.equals("_classInfo#")) {
							// Dropping the # marks maps _classInfo# to action_parameter_classInfo,
							// whose form field comes from the controller's field controller.
							String fieldId = name;
							fieldId = fieldId.replaceAll("#", "");				
							formField=getFormField("action_parameter"+fieldId);
							formField.setHidden(isHidden(parameterIds, name));
							// Recorded for the _fieldInfo# and _setFieldInfo# groups that follow,
							// which stay hidden unless this declaration was required.
							classInfoRequired = isRequired;
						}	
						else if (name.equals("_fieldInfo#") || name.equals("_setFieldInfo#")) {
							formField=buildMultipleFieldInfoFormField(parameterIds, action, name, changeFieldInfoName);
							// Overrides the visibility set inside the builder; it depends on
							// classInfoRequired as left by declarations processed earlier in this
							// loop.
							formField.setHidden(!classInfoRequired);
							captionTopAlign = true;
						}	
						else if (name.equals("_sort#")) {
							formField=buildMultipleSortFormField(parameterIds, action, name);
							captionTopAlign = true;
						}
						else
							formField = null;
					}				
					else if (type.shortValue()==0) {
						continue;
					}	
					else if (type.shortValue()==1) {
						formField=buildFMarkFormField(parameterIds, action, name);											
					}				
					else if (type.shortValue()==2) {
						// Filters get a toolbar field and, through classInfo_cls, a relation
						// listing filtre_cls objects as its item.
						classInfo_cls = this._parent.getClassInfo("filtre_cls");
						formField=buildFilterField(parameterIds, action, name);
					}
					else if (type.shortValue()==3) {
						classInfo_cls = this._parent.getClassInfo("sort_cls");
						formField=buildSimpleSortFormField(name);				
					}
					else  if (type.shortValue()==4)			
						classInfo_cls = this._parent.getClassInfo("classinfo_cls");			
					else  if (type.shortValue()==5) {
						// Field info parameters default to fieldinfo_cls and are narrowed by the
						// domain's suffix; for example, a domain ending in LyDateFieldInfo lists
						// date_cls objects, while an unmatched suffix keeps fieldinfo_cls.
						classInfo_cls = this._parent.getClassInfo("fieldinfo_cls");	
						if (domain != null) {
							if (domain.endsWith("LyChoiceFieldInfo"))
								classInfo_cls = this._parent.getClassInfo("choice_cls");
							else if (domain.endsWith("LyDateFieldInfo"))
								classInfo_cls = this._parent.getClassInfo("date_cls");
							else if (domain.endsWith("LyNumberFieldInfo"))
								classInfo_cls = this._parent.getClassInfo("number_cls");
							else if (domain.endsWith("LyTextFieldInfo"))
								classInfo_cls = this._parent.getClassInfo("text_cls");
							else if (domain.endsWith("LyFileFieldInfo"))
								classInfo_cls = this._parent.getClassInfo("file_cls");
							else if (domain.endsWith("LyRelationFieldInfo"))
								classInfo_cls = this._parent.getClassInfo("relation_cls");
							else if (domain.endsWith("LyStructFieldInfo"))
								classInfo_cls = this._parent.getClassInfo("struct_cls");
							else if (domain.endsWith("LyArrayFieldInfo"))
								classInfo_cls = this._parent.getClassInfo("array_cls");
						}
					}
					else  if (type.shortValue()==6)
						classInfo_cls = this._parent.getClassInfo("action_cls");
					else  if (type.shortValue()==7)			
						classInfo_cls = this._parent.getClassInfo("chartinfo_cls");			
					else  if (type.shortValue()==8)			
						classInfo_cls = this._parent.getClassInfo("info_cls");			
					
					else if	(type.shortValue()==10)
						formField=buildFileFormField(parameterIds, parameterDecl, name);
					
					else if	(type.shortValue()==11)
						formField=buildNumberFormField(parameterIds, parameterDecl, name);
					
					else if	(type.shortValue()==12)
						formField=buildChoiceFormField(parameterIds, parameterDecl, name, isRequired, false);
					
					else if	(type.shortValue()==13)
						formField=buildBooleanFormField(parameterIds, parameterDecl, name);
					
					else if	(type.shortValue()==14)
						formField=buildChoiceFormField(parameterIds, parameterDecl, name, isRequired, true);
					
					else
						formField=buildStringFormField(parameterIds, parameterDecl, name);
							
					// For class-backed types the stored value is read as an object id and marked
					// as the selected link among the chosen class's instances; the domain and the
					// name travel with the relation as data.
					if (classInfo_cls != null) {
						LyObjectId valueId = (LyObjectId) getParameterValue(parameterIds, parameterDecl);
						
						// The workspace is passed as the LyObjectList that buildRelation walks to
						// create one link per object.
						LyClassWorkSpace ws = new LyClassWorkSpace(this._parent.getSession(), classInfo_cls, null, false);
						LyRelation relation = buildRelation(ws, valueId, isRequired);
						
						if (domain != null)
							relation.addData("domain",domain);
						relation.addData("name",name);
						formField.setFieldItem(relation);
					}
					
					
					// Every field that was not skipped receives its optional flag, a caption, an
					// optional tip and a place in the form.
					if (formField != null){
						formField.setOptional(!isRequired);
						// The caption key is ATTR_PARAMETER plus the upper-cased name, so _filter
						// gives ATTR_PARAMETER_FILTER. When translate returns the key unchanged,
						// null or blank, the raw parameter name is shown instead.
						String fieldLabel = "ATTR_PARAMETER"+name.toUpperCase();
						String translatedLabel = environment.translate(fieldLabel);
						if (fieldLabel.equals(translatedLabel) || translatedLabel == null || translatedLabel.trim().length() == 0)
							fieldLabel = name;
						
						title.setLabel(fieldLabel);
						formField.setCaption(title);
						
						// The caption takes one column, right-aligned, without ending the row, so
						// the field follows it; grouped fields spanning several rows align their
						// caption to the top.
						LyConstraint constraint = new LyConstraint();
				    	constraint.setRemainder(false);
				    	constraint.setColSpan(1);
				    	constraint.setHAlign(LyConstraintBase.HAlign.RIGHT);	
				    	if (captionTopAlign)
				    		constraint.setVAlign(LyConstraintBase.VAlign.TOP);
				    	else
				    		constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
				    	title.setConstraint(constraint);
				    	
				    	// A tip is attached only when its key has a non-blank translation; the
				    	// tip's label is the key itself.
				    	String tipMessage = "ATTR_PARAMETER_TIP"+name.toUpperCase();
						String translatedTip = environment.translate(tipMessage);
						
						//add a tip if available
						if (!tipMessage.equals(translatedTip) && translatedTip != null && translatedTip.trim().length() > 0) {
							LyTip tip = new LyTip();
							tip.setLabel(tipMessage);
							formField.setTip(tip);
						}
						
						//special handling as we need the classInfo as first parameter
						if (name.equals("_classInfo") || name.equals("_userClassInfo")) {
							parameterForm.insertFormField(formField, 0);
							LyObjectId valueId = (LyObjectId) getParameterValue(parameterIds, parameterDecl);
							classInfoRequired = isRequired || valueId != null;
						} else
							parameterForm.addFormField(formField);
					}
						
				}	
				
				//parameter form is not empty we add it
				if (parameterForm.getFormFieldCount()!=0)
					area.addPanel(parameterForm);
			}
		}
		   	
    	// Fill both with remainder lets the parameter area take the rest of its row and grow with
    	// the wizard.
    	LyConstraint constraint = new LyConstraint();
    	constraint.setRemainder(true);
    	constraint.setColSpan(1);
    	constraint.setFill(LyConstraintBase.Fill.BOTH);			
    	area.setConstraint(constraint);
		
    	area.setController(this._parent.getId());    		
		return area;		
	}
	
	/**
	 * build a String form field
	 * @param parameterIds
	 * @param parameterDecl
	 * @param name
	 * @return
	 */
	protected LyFormField buildStringFormField(LyObjectId[] parameterIds, LyObject parameterDecl, String name) {
		LyFormField formField = new LyFormField(name);						
		// Serves type 9 and every type without a dedicated builder; the value is cast to String.
		String value = (String) getParameterValue(parameterIds, parameterDecl);
		LyFieldItem fieldItem = new LyText();
		fieldItem.setLabel(value);
		formField.setFieldItem(fieldItem);
		return formField;
	}
	
	/**
	 * build a File form field
	 * @param parameterIds
	 * @param parameterDecl
	 * @param name
	 * @return
	 */
	protected LyFormField buildFileFormField(LyObjectId[] parameterIds, LyObject parameterDecl, String name) {
		LyFormField formField = new LyFormField(name);						
		String value = (String) getParameterValue(parameterIds, parameterDecl);
		// Same pattern as the string field, using an LyFile item.
		LyFieldItem fieldItem = new LyFile();
		fieldItem.setLabel(value);
		formField.setFieldItem(fieldItem);
		return formField;
	}
	
	/**
	 * build a Number form field
	 * @param parameterIds
	 * @param parameterDecl
	 * @param name
	 * @return
	 */
	protected LyFormField buildNumberFormField(LyObjectId[] parameterIds, LyObject parameterDecl, String name) {
		LyFormField formField = new LyFormField(name);						
		String value = (String) getParameterValue(parameterIds, parameterDecl);
		// Whole numbers only: no decimals and a minimum of 0.
		LyNumber fieldItem = new LyNumber();
		fieldItem.setDecimals(0);
		fieldItem.setVMin(0.0);
		fieldItem.setLabel(value);
		formField.setFieldItem(fieldItem);
		return formField;
	}
	
	/**
	 * build a Choice form field, mono or multi value
	 * @param parameterIds
	 * @param parameterDecl
	 * @param name
	 * @return
	 */
	protected LyFormField buildChoiceFormField(LyObjectId[] parameterIds, LyObject parameterDecl, String name, boolean isRequired, boolean multiple) {
		LyFormField formField = new LyFormField(name);						
		String value = (String) getParameterValue(parameterIds, parameterDecl);
		
		// The declaration's domain lists the allowed options separated by spaces; each token
		// becomes an option whose value and label are the token itself.
		String domain = (String)parameterDecl.getValue("parameter_decl_domain");
		StringTokenizer st = new StringTokenizer(domain, " ");
		boolean selected = false;
		
		LyChoice fieldItem = new LyChoice();
	    fieldItem.setMultiple(multiple);
	    String[] values = null;
	    // For multiple choice the stored value is itself a space-separated list, split into
	    // values; a null or blank value leaves values null.
	    if (multiple) {
	    	StringTokenizer st2 = null;
	    	int i, count;
	    	if (value != null)
    			st2 = new StringTokenizer(value, " ");
	    	count = st2==null?0:st2.countTokens();
	    	if (count > 0) {
	    		i = 0;
	    		values = new String[count];
	    		while (st2.hasMoreTokens()) {
	    			values[i] = st2.nextToken(); 
	    			i++;
	    		}
	    	}
	    		
	    }
	    	
	    int valueCount = values != null ? values.length : 0;
	    
	    // Example: with domain "low mid high" and a multiple value "low high", low and high are
	    // checked; as a single choice with value "mid", only mid is checked.
	    while (st.hasMoreElements()) {
	    	String currentElement = st.nextToken();
	    	
		    LyOption option = new LyOption(currentElement, currentElement);
		    if (multiple) {
			    	
			    for (int i=0; i<valueCount; i++)
			    	if (values[i] != null && values[i].equals(currentElement)) {			    		
				    	option.setChecked(true);
				    	selected = true;
			    	}
			    if (!selected)  
			    	option.setChecked(false);			    	
		    } else {		    				
			    	if (value != null && value.equals(currentElement)) { 
				    	option.setChecked(true);
				    	selected = true;
			    	} else
			    		option.setChecked(false);			  		    			    		    	
		    }	    
		    fieldItem.addOption(option);
	    }
	    formField.setFieldItem(fieldItem);
		return formField;
	}
	
	/**
	 * build a boolean form field
	 * @param parameterIds
	 * @param parameterDecl
	 * @param name
	 * @return
	 */
	protected LyFormField buildBooleanFormField(LyObjectId[] parameterIds, LyObject parameterDecl, String name) {
		LyFormField formField = new LyFormField(name);						
		String value = (String) getParameterValue(parameterIds, parameterDecl);
		LyBoolean fieldItem = new LyBoolean();
	    // Only "true" or "false", in any letter case, set a status; any other value, or null,
	    // leaves the LyBoolean at its default.
	    if (value != null && value.equalsIgnoreCase("true")) 
	    	fieldItem.setStatus(LyBoolean.Status.CHECKED);
	    else if (value != null && value.equalsIgnoreCase("false"))
	    	fieldItem.setStatus(LyBoolean.Status.UNCHECKED);
	    formField.setFieldItem(fieldItem);
		return formField;
	}
	
	/**
	 * build a fieldinfo multiple value form field
	 * @param parameterIds
	 * @param action
	 * @param name
	 * @param changeFieldInfoName
	 * @return
	 */
	protected LyFormField buildMultipleFieldInfoFormField(LyObjectId[] parameterIds, LyObject action, String name, boolean changeFieldInfoName) {
		// Copies each grouped parameter into a struct object on the controller context and stores
		// the resulting array on the action.
		LyContext context = ((LySetController)this._parent).getControllerContext();
		// Example: _fieldInfo# trims to _fieldInfo. With renaming on, shortName becomes
		// _setFieldInfo and fieldName becomes action_parameter_setFieldInfo, while realShortName
		// keeps _fieldInfo to derive companion parameter names.
		String shortName = name.replace('#', ' ').trim();
		String realShortName = shortName;
		if (changeFieldInfoName)
			shortName = LyString.replace(shortName, "_fieldInfo", "_setFieldInfo");
		String fieldName = "action_parameter"+shortName;
		LyFormField formField=getFormField(fieldName);
		LyApplication application = action.getApplication();
		
		// Collects parameters named by the prefix plus a suffix, such as _fieldInfo1 and
		// _fieldInfo2; the result is null only when the action has no parameters.
		ArrayList<Parameter_cls> parameters = getMultipleParameterFromName(parameterIds, name);
		if (parameters != null) {																		
			LyFieldInfo fieldInfo = ((LySetController)this._parent).getClassInfo().getFieldInfo(fieldName);												
			// The field must be an array of structs; its struct class is instantiated once per
			// parameter.
			LyStructFieldInfo structInfo = (LyStructFieldInfo) ((LyArrayFieldInfo)fieldInfo).getFieldInfo();																								
			LyClassInfo structClassInfo = structInfo.getStructClassInfo();
			LyObjectId[] ids = new LyObjectId[parameters.size()];
		    // Optional _value column. When the struct class contains it, each entry also carries
		    // the matching _value parameter, so _fieldInfo2 pairs with _value2.
		    LyFieldInfo tempFieldInfo = (LyFieldInfo) application.getInfo(fieldName+"_value") ;
		    LyObject structObj;
		    
			for (int g = 0; g < parameters.size(); g++) {								      
				try {
					Parameter_cls param = parameters.get(g);
					structObj = (LyObject)structClassInfo.newInstance();
					// The reference column is named fieldName plus shortName, for example
					// action_parameter_setFieldInfo_setFieldInfo.
					structObj.setValue(fieldName+shortName, param.getParameter_singleref());
					if (tempFieldInfo != null && structClassInfo.contains(tempFieldInfo)){
						Parameter_cls valueParam=getParameterFromName(parameterIds,param.getName().replaceFirst(realShortName,"_value"));
						if (valueParam != null)
							structObj.setValue(fieldName+"_value", valueParam.getParameter_value());
					}
					// Objects are created in the context before their ids are taken. If
					// instantiation fails, the stack trace is printed and that slot in ids stays
					// null.
					context.createObject(structObj);
					ids[g] = structObj.getObjectId();					
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {									
					e.printStackTrace();
				}																			
			}				
			// Replaces the action's array field with the collected ids.
			LyValue value = fieldInfo.buildFieldValue(ids);		
			action.setFieldValue(value);		
		}
		// buildParameterArea later overrides this with its own hidden state.
		formField.setHidden(isHidden(parameterIds, name));	
		return formField;
	}
	/**
	 * build a classinfo multiple value form field
	 * @param parameterIds
	 * @param action
	 * @param name
	 * @return
	 */
	protected LyFormField buildMultipleClassInfoFormField(LyObjectId[] parameterIds, LyObject action, String name) {
		// The struct field is specific to the generic template: its name ends with the template's
		// object id as a string.
		LyObject genericTemplate = ((Action_cls) action).getGenericTemplate();
		String templateId = genericTemplate.getObjectId().toString();
		LyContext context = ((LySetController)this._parent).getControllerContext();
		String fieldName = "action_parameter_classinfos"+templateId;
		LyFormField formField=getFormField(fieldName);
		
		ArrayList<Parameter_cls> parameters = getMultipleParameterFromName(parameterIds, name);
		if (parameters != null) {
			LyFieldInfo fieldInfo = ((LySetController)this._parent).getClassInfo().getFieldInfo(fieldName);
			LyStructFieldInfo structInfo = (LyStructFieldInfo) ((LyArrayFieldInfo)fieldInfo).getFieldInfo();
			LyClassInfo strucClassInfo = structInfo.getStructClassInfo();
			LyObjectId[] ids = new LyObjectId[parameters.size()];
			for (int g = 0; g < parameters.size(); g++) {
				
			try {
		    LyObject structObj;
					Parameter_cls param = parameters.get(g);
					structObj = (LyObject)strucClassInfo.newInstance();
					// Example: a parameter _classInfo2 stores number 2 and its class reference,
					// plus _filter2, _beginDateFieldInfo2 and _endDateFieldInfo2 where those
					// parameters exist, all in one struct.
					structObj.setValue("action_parameter_classinfos_number", param.getName().replaceFirst("_classInfo", ""));
					structObj.setValue(fieldName+"_classInfo", param.getParameter_singleref());

					Parameter_cls filterParam = getParameterFromName(parameterIds,param.getName().replaceFirst("_classInfo","_filter"));
					if (filterParam != null)
						structObj.setValue(fieldName+"_filter", filterParam.getParameter_filtre());

					Parameter_cls ganttParam = getParameterFromName(parameterIds,param.getName().replaceFirst("_classInfo","_beginDateFieldInfo"));
					if (ganttParam != null)
						structObj.setValue(fieldName+"_beginDateFieldInfo", ganttParam.getParameter_singleref());

					ganttParam = getParameterFromName(parameterIds,param.getName().replaceFirst("_classInfo", "_endDateFieldInfo"));
					if (ganttParam != null)
						structObj.setValue(fieldName+"_endDateFieldInfo", ganttParam.getParameter_singleref());

					// Created in the context before its id is read; a failed instantiation leaves
					// a null id in that slot.
					context.createObject(structObj);		
					ids[g] = structObj.getObjectId();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}	
			}				
			LyValue value = fieldInfo.buildFieldValue(ids);
			action.setFieldValue(value);
		}
		
		formField.setHidden(isHidden(parameterIds, name));	
		return formField;
	}
	
	/**
	 * build a simple sort form field
	 * @param name
	 * @return
	 */
	protected LyFormField buildSimpleSortFormField(String name) {
		// Gives sort parameters a toolbar holding only the createSort2 tool bound to the
		// controller; buildParameterArea adds a sort_cls relation as the field item.
		LyFormField formField = new LyFormField(name);
		LyToolBar sortToolBar = new LyToolBar();
    	LyAction sortAction =  this._parent.getApplication().getAction("createSort2");
    	LyTool sortTool = buildTool(sortAction,true, null, null);
    	sortToolBar.addTool(sortTool);
    	sortToolBar.setController(this._parent.getId());
    	formField.setToolBar(sortToolBar);
		return formField;
	}
	
	/**
	 * build a multiple sort form field
	 * @param parameterIds
	 * @param action
	 * @param name
	 * @return
	 */
	protected LyFormField buildMultipleSortFormField(LyObjectId[] parameterIds, LyObject action, String name) {
		LyContext context = ((LySetController)this._parent).getControllerContext();
		String fieldName = "action_parameter_sort";
		LyFormField formField=getFormField(fieldName);												 
		// Unlike the other grouped builders, this reads the array field info before checking for
		// parameters, so the field is resolved even when the action has none.
		LyFieldInfo fieldInfo = ((LySetController)this._parent).getClassInfo().getFieldInfo(fieldName);
		LyStructFieldInfo structInfo = (LyStructFieldInfo) ((LyArrayFieldInfo)fieldInfo).getFieldInfo();
		LyClassInfo strucClassInfo = structInfo.getStructClassInfo();
		ArrayList<Parameter_cls> parameters = getMultipleParameterFromName(parameterIds, name);
		if (parameters != null) {
			LyObjectId[] ids = new LyObjectId[parameters.size()];
			for (int g = 0; g < parameters.size(); g++) {
				Parameter_cls param = parameters.get(g);
				try {
					LyObject structObj = (LyObject)strucClassInfo.newInstance();
					// _sort3 yields number 3 with its sort value; replaceFirst treats _sort as a
					// regular expression, which here matches literally.
					structObj.setValue("action_parameter_classinfo_number", param.getName().replaceFirst("_sort", ""));
					structObj.setValue("action_parameter_classinfo_sort", param.getParameter_sort());						
					context.createObject(structObj);		
					ids[g] = structObj.getObjectId();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}	
			}				
			LyValue value = fieldInfo.buildFieldValue(ids);
			action.setFieldValue(value);
		}
		formField.setHidden(isHidden(parameterIds, name));
		return formField;
	}
	
	/**
	 * build a form field for F marks
	 * @param parameterIds
	 * @param action
	 * @param name
	 * @return
	 */
	protected LyFormField buildFMarkFormField(LyObjectId[] parameterIds, LyObject action, String name) {
		// Reads the template again from the action; buildParameterArea only calls this when a
		// template exists.
		LyObjectId templateId = (LyObjectId) action.getValue("action_template");
		LyObject template =  templateId.getLogicalObject();
		Parameter_cls param=getParameterFromName(parameterIds, name);
		BitSet genMarks = null;
		LyObjectId[] specMarks = null;
	
		// When the action lacks the parameter, the template's parameters supply the marks; if
		// neither has it, both mark values are built from null.
		if (param == null) {
			LyObjectId[] templateParameters = ((Action_cls)template).getAction_base_parameter();
			param = getParameterFromName(templateParameters,name);
		}
			 
		if (param != null) {
			genMarks = param.getParameter_f_marks_generic();
			specMarks = param.getParameter_f_marks_specific();
		}														
			
		LyFieldInfo genMarkfieldInfo = ((LySetController)this._parent).getClassInfo().getFieldInfo("action_parameter_fmarks_generic");
		LyFieldInfo specMarkfieldInfo = ((LySetController)this._parent).getClassInfo().getFieldInfo("action_parameter_fmarks_specific");
	
		LyValue genValue = genMarkfieldInfo.buildFieldValue(genMarks);
		LyValue specValue = specMarkfieldInfo.buildFieldValue(specMarks);
				
		// Registers the current generic and specific marks with the controller's behavior under
		// the parameter name; the setFMarksParameter tool below is built with that same name.
		ActionBaseClassBehavior behavior = (ActionBaseClassBehavior)this._parent.getBehavior();
		behavior.putParameterMarkValue(name,genValue.getValue(),specValue.getValue());
						
		LyToolBar toolBar = new LyToolBar();
		
		LyAction setFMarksParameter= this._parent.getApplication().getAction("setFMarksParameter");
		LyTool setFMarksParameterTool = buildTool(setFMarksParameter,true, name, null);            	                		                		
		            	
    			
		toolBar.addTool(setFMarksParameterTool);
		toolBar.setController(this._parent.getId());
		
    	LyLabel label = new LyLabel();
   	 	updateFMarksLabel(label, genValue, specValue);
   	 	
		LyFormField formField = new LyFormField(name);
		formField.setFieldItem(label);
		formField.setToolBar(toolBar);		
		formField.setHidden(false);
		return formField;
	}
		
	/**
	 * Builds the label text from the names of the specific mark objects followed by the generic
	 * marks' short name, all joined by commas. Objects A and B with generic short name G give
	 * A,B,G. An object that is not loaded shows its id string, and with neither part the label is
	 * empty.
	 */
	public static void updateFMarksLabel(LyLabel label, LyValue genValue, LyValue specValue) {
    	String specLabel = null;
		if (!specValue.isNull()) {
	        LyRelationValue relval = (LyRelationValue)specValue;
	        for (int i=0; i<relval.getValueCount(); i++) {
	        	LyObject object = relval.getObject(i);
	          	String name = (object == null)? relval.getObjectId(i).toString():object.getName();
	        	if (specLabel == null)
	        		specLabel = name;
	        	else
	        		specLabel = specLabel+(','+name);
	        }
		}
		// toShortName of the generic field renders its value; a null result leaves only the
		// specific names.
		String genLabel = ((LyFieldInfo)genValue.getField()).toShortName(genValue.getValue());

		String stringlabel = "";
    	if (specLabel != null && genLabel != null)
     		stringlabel = specLabel + ',' + genLabel;
     	else if (specLabel != null)
     		stringlabel = specLabel;
     	else if (genLabel != null)
     		stringlabel = genLabel;
        label.setLabel(stringlabel);
	}
	
	/**
	 * build a form field for filters
	 * @param parameterIds
	 * @param action
	 * @param name
	 * @return
	 */
	protected LyFormField buildFilterField(LyObjectId[] parameterIds, LyObject action, String name) {
		// Four tools share the parameter name and are added in the order create simple, set
		// simple, create extended, set extended.
		LyToolBar filterToolBar = new LyToolBar();
		LyFormField formField = new LyFormField(name);
		LyApplication application =  this._parent.getApplication();
		LyAction simpleFilterAction = application.getAction("createSimpleFilter");				
		LyAction extendedFilterAction = application.getAction("createExtendedFilter");	
		LyAction setSimpleFilterAction = application.getAction("setSimpleFilter");				
		LyAction setExtendedFilterAction = application.getAction("setExtendedFilter");		
		LyTool simpleFilterTool = buildTool(simpleFilterAction,true, name, null);
		LyTool extendedFilterTool = buildTool(extendedFilterAction,true, name, null);
		LyTool setSimpleFilterTool = buildTool(setSimpleFilterAction,true, name, null);
		LyTool setExtendedFilterTool = buildTool(setExtendedFilterAction,true, name, null);
    	filterToolBar.addTool(simpleFilterTool);
    	filterToolBar.addTool(setSimpleFilterTool);
    	filterToolBar.addTool(extendedFilterTool);
    	filterToolBar.addTool(setExtendedFilterTool);
    	filterToolBar.setController(this._parent.getId());
    	formField.setToolBar(filterToolBar);
		return formField;
	}
	
	/**
	 * check whether a parameter decl should be hidden in the form
	 * @param parameterIds
	 * @param name
	 * @return
	 */
	protected boolean isHidden(LyObjectId[] parameterIds, String name){
		// Shown only when the action carries class info: for most names, a parameter named exactly
		// _classInfo; for _sort#, any numbered one such as _classInfo1. With no parameters the
		// field stays hidden.
		String paramName;
		boolean hide = true;
		if (parameterIds != null) {
			for (int g=0; g<parameterIds.length; g++) {
				Parameter_cls param=(Parameter_cls)parameterIds[g].getLogicalObject();
				if (param != null) {
					paramName=param.getParameter_name();					
					if (((!name.equals("_sort#")) && paramName.equals("_classInfo")) ||
						(name.equals("_sort#") && !paramName.equals("_classInfo") && paramName.startsWith("_classInfo")))
						hide= false;
				}
			} 
		}	
		return hide;
	}
	
	/**
	 * retrieves a parameter with a given name as it occurs on the action instance
	 * @param parameterIds
	 * @param parameterName
	 * @return
	 */
	protected Parameter_cls getParameterFromName(LyObjectId[] parameterIds, String parameterName){
		// First match or null; for a # name this is the first matching parameter in array order.
		ArrayList<Parameter_cls> result = getMultipleParameterFromName(parameterIds, parameterName);
		if (result == null ||result.size()==0)
			return null;
		else
			return result.get(0);
	}
	/**
	 * retrieves parameters with a given name as it occurs on the action instance
	 * @param parameterIds
	 * @param parameterName
	 * @return
	 */
	protected ArrayList<Parameter_cls> getMultipleParameterFromName(LyObjectId[] parameterIds, String parameterName){
		// Names ending in # return every parameter whose name starts with the name stripped of #,
		// except an exact match, so _sort# matches _sort1 and _sort12 but not _sort; that list may
		// be empty. Other names return a one-element list for the first exact match, or null. Null
		// arguments give null.
		Parameter_cls param;
		String name;
		int i;
		
		//check params
		if (parameterIds==null || parameterName == null)
			return null;						
		
		//values should be put
		//into an array list
		if (parameterName.endsWith("#")) {
			ArrayList<Parameter_cls> params = new ArrayList<Parameter_cls>();
			
			for(i=0;i<parameterIds.length;i++){
				Parameter_cls parameter=(Parameter_cls)parameterIds[i].getLogicalObject();
				
				// Ids whose logical object is null are skipped rather than ending the search.
				if (parameter==null)
					continue;//so that we do not just return from method..
				
				name=parameter.getParameter_name();
				

				if (name.startsWith(parameterName.replaceAll("#","")) && !name.equals(parameterName.replaceAll("#",""))) 						
					params.add(parameter);					
			}
			
			return params;				
		} else	{
			for(i=0;i<parameterIds.length;i++){
				param=(Parameter_cls)parameterIds[i].getLogicalObject();
				if (param==null)
					continue;
				if (parameterName.equals(param.getParameter_name())){
					ArrayList<Parameter_cls> result = new ArrayList<Parameter_cls>();
					result.add(param);
					return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * retrieves a value for a parameter declaration
	 * @param parameterIds
	 * @param parameterDecl
	 * @return
	 */
	protected Object getParameterValue(LyObjectId[] parameterIds, LyObject parameterDecl){
		// Returns the value of the parameter named like the declaration, picking the getter by
		// declared type: 0 gives null, 1 the f marks, 2 the filter, 3 the sort, 7 the chart info,
		// 9 to 14 the plain value, and any other type the single reference.
		int i, type;
		String name;
		
		//if no parameter on the current action return parameter on the template
		if (parameterIds==null) {
			// Without action parameters the template's are searched; with no template parameters
			// either, the result is null.
			if (this._templateParameters != null)
				return getParameterValue(this._templateParameters, parameterDecl);
			else
				return null;
		}
			
		String parameterDeclName = ((Parameter_decl_cls)parameterDecl).getParameter_decl_name();
		
		for(i=0;i<parameterIds.length;i++){
			Parameter_cls parameter=(Parameter_cls)parameterIds[i].getLogicalObject();
			
			// An id with no logical object abandons the action's list and restarts the search in
			// the template's parameters.
			if (parameter==null)
				return getParameterValue(this._templateParameters, parameterDecl);
			
			name=parameter.getParameter_name();
			
			if (parameterDeclName.equals(name)) {
				type= ((Parameter_decl_cls)parameterDecl).getParameter_decl_type().intValue();			
				if (type==0) 
					return null;						
				else if (type==1)
					return parameter.getParameter_f_marks();
				else if (type==2)					
					return parameter.getParameter_filtre();
				else if (type==3)
					return parameter.getParameter_sort();
				else if (type==7)
					return parameter.getParameter_chartinfo();
				else if (type==9 || type==10 || type==11 ||
						 type==12 || type==13 ||
						 type==14)
					return parameter.getParameter_value();
				else
					return parameter.getParameter_singleref();
			}
		}
		// No parameter carries the declaration's name, so null is returned without consulting the
		// template.
		return null;		
	}

	/**
	 * Builds only when nothing has been built yet; an existing component is left unchanged.
	 */
	public void updateView() {
		//the builder has not been called yet
		//so we rebuild
		if (this._component == null) {
			build();
			return;
		}		
	}
	/**
	 * retrieve the form field associated to a fieldInfo with a given name
	 * from the controls
	 * @param fieldName
	 * @return
	 */
	protected LyFormField getFormField(String fieldName) {
		// Resolves the controller's field info by name and returns its field controller's form
		// field, or null when no field controller exists for it.
		LySetController controller = (LySetController)this._parent;
		LyFieldInfo fieldInfo = controller.getClassInfo().getFieldInfo(fieldName);
		LyFieldController fieldController = controller.getFieldController(fieldInfo);
		
		if (fieldController == null)
			return null;
		
		LyFormField formField = fieldController.getFormField();
		return formField;
	}
	
	/**
	 * get the area displaying global info on the action
	 * @return
	 */
	protected LyArea getOrganisationGroupArea(){
		// Organisation form holding group and prefix fields, plus the menu field when the
		// controller has one.
		LyForm form;
		LyArea areaOrg = new LyArea();
		areaOrg.setLabel("GRP_ORG");    		          
		areaOrg.setBorder(LyAreaBase.Border.IN);
		
		form = new LyForm("set_action_base_org");				
		form.setBorder(false);
		
		LyFormField groupFormField = getFormField("objectinfo_group");
		form.addFormField(groupFormField);
		LyFormField prefixFormField = getFormField("action_base_prefix");
		form.addFormField(prefixFormField);
		LyFormField menuFormField = getFormField("action_base_menu");
		LyConstraint constraint;
		// With a menu, the prefix does not end its row (remainder false) while the menu does
		// (remainder true), both vertically centred; without one, only the prefix caption is
		// top-aligned.
		if (menuFormField != null) {
			form.addFormField(menuFormField);
			constraint = new LyConstraint();
			constraint.setRemainder(true);
			constraint.setColSpan(1);
			constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
			menuFormField.setConstraint(constraint);
			constraint = new LyConstraint();
			constraint.setRemainder(false);
			constraint.setColSpan(1);
			constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
			prefixFormField.setConstraint(constraint);
		}
		else {
			constraint = new LyConstraint();
			constraint.setRemainder(false);
			constraint.setColSpan(1);
			constraint.setVAlign(LyConstraintBase.VAlign.TOP);
			prefixFormField.getCaption().setConstraint(constraint);
		}
		areaOrg.addPanel(form);
		
    	constraint = new LyConstraint(); 

    	constraint.setRemainder(true);
    	constraint.setColSpan(1);
    	constraint.setFill(LyConstraintBase.Fill.BOTH);			
    	areaOrg.setConstraint(constraint);
		return areaOrg;
	}
	
	/**
	 * Creates one link per object in values, keyed by its id string and labelled with its name,
	 * selecting the one whose id equals valueId. When the value is optional, a link with null id
	 * and label is inserted first as an empty choice. Maximum width is 600.
	 */
	protected LyRelation buildRelation(LyObjectList values, LyObjectId valueId, boolean isRequired) {
		int k;
		LyRelation relation = new LyRelation();					
        for(k=0;k<values.getSize(); k++){           	
        	LyObject classe = values.getObject(k);
        	LyLink link = new LyLink(classe.getObjectId().toString(), classe.getName());					       						
        	if (classe.getObjectId().equals(valueId)) {
        		link.setSelected(true);
        	}
        	relation.addLink(link);
        }
        
        if (!isRequired) {
    		LyLink link = new LyLink(null, null);
    		relation.insertLink(link, 0);
        }
        
        relation.setMaxWidth(600);
        
        return relation;
	}

	
}
