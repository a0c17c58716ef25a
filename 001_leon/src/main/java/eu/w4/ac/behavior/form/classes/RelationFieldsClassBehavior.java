/*
 * Drives the form for relation-field definitions. It decides which fields and choice options are
 * enabled, narrows relation domains and contexts, and pushes edits on one field into the fields
 * that depend on it. It also adjusts values when a relation is created or saved. A save goes
 * through endSet, which may open a confirmation dialog and poll _confirmStatus until messageAnswer
 * sets it. It then calls saveRelation, which rebuilds the relation's class_ref in a child context
 * before handing over to the inherited endSet. After a successful creation, endCreation builds the
 * first class_ref the same way.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.RouteClassBehavior;
import eu.w4.ac.behavior.form.StepClassBehavior;
import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.fields.Relation_cls;

import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.form.LyRelationFieldSetController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyFieldInfoValue;
import leon.data.LyNumberValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyFormField;
import leon.view.LyNumber;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;

public class RelationFieldsClassBehavior extends FieldsClassBehavior implements LyMessageAnswerInterface
{
	/**
	 * States of _confirmStatus: endSet sets CONFIRM_WAITING before showing its dialog, and
	 * messageAnswer moves it to CONFIRM_YES or CONFIRM_NO.
	 */
	protected static int CONFIRM_WAITING 	= 0;
	protected static int CONFIRM_YES 			= 1;
	protected static int CONFIRM_NO 			= 2;
	
	/**
	 * Declared volatile so the value written in messageAnswer is seen by the polling loop in
	 * endSet, even when the answer arrives on another thread.
	 */
	protected volatile int _confirmStatus;
		
	public String getTitle(LyAreaController areaController, LyAction action)
	{
		return super.getTitle(areaController, action);
	}
	
	/**
	 * Returns an empty string for every context.
	 */
	public String getContextTitle(LyAreaController areaController, LyAction action, LyObjectList context)
	{
		return "";
	}
	
	
	/**
	 * relation_extends is enabled only when the first object of the form's context is a
	 * classinfo_cls whose classinfo_extends points to a class with at least one relation_cls. Any
	 * other failed check returns false. All other fields defer to the superclass.
	 */
	public boolean isEnabled(LySetController set, LyFieldInfo fieldInfo)
	{
		if ("relation_extends".equals(fieldInfo.getId())) {
			LyWorkSpace workspace = set.getContext();
			if(workspace != null && !workspace.isEmpty()){
				// Only the first object of the workspace is examined.
				LyObject parent = workspace.getObject(0);
				if ("classinfo_cls".equals(parent.getClassInfo().getId())) {
					LyObjectId oid = (LyObjectId) parent.getValue("classinfo_extends");
					if (oid != null) {
						LyObject extendsClass = oid.getLogicalObject();
						LyClassInfo classRelation = set.getClassInfo("relation_cls");
						LyObjectList domain = extendsClass.getList(set.getSession(), classRelation);
						if (domain != null && !domain.isEmpty()) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return super.isEnabled(set, fieldInfo);
	}	
	
	/**
	 * For relation_classes, the context is the list of class infos carried by the relation chosen
	 * in relation_extends. The result is null when nothing is extended or the extended relation
	 * lists no class infos.
	 */
	public LyObjectList getRelationContext(LySetController set, LyRelationFieldInfo relation)
	{
		if ("relation_classes".equals(relation.getId())) {
			LyFieldInfo fieldExtends = set.getClassInfo().getFieldInfo("relation_extends");
			LyValue value = set.getFieldValue(fieldExtends);
			if (value != null && !value.isNull()) {
				// Only the first relation in the relation_extends value is used.
				Relation_cls relationExtends = (Relation_cls) ((LyRelationValue)value).getObject(0);
				 LyObjectId[] classInfos = relationExtends.getRelation_classinfos();
				 if (classInfos != null) {
					 LySimpleObjectList context = new LySimpleObjectList();
					 for (int i = 0; i < classInfos.length; i++) {
						 context.addObject(classInfos[i].getLogicalObject());
					 }
					 return context;
				 }
			}
			return null;			 
		}
				
		return super.getRelationContext(set, relation);
	}
		
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation)
	{
		// The inherited domain is computed first, but the relation_filter branch ignores it.
		LyObjectList list = super.getRelationDomain(set, relation);
		
		if (relation.getId().equals("relation_filter"))
		{
			return FilterClassBehavior.getRelatedFilters(set, relation);
		}
		else if (relation.getId().equals("relation_route_daemon"))
		{
			// relation_route_daemon keeps only routes whose route_target is among the class infos
			// of the stored relation. It returns null while creating, when the inherited domain is
			// null, or when the relation has no targets.
			if (list == null)
				return null;
			
			if (set.isCreation())
				return null;
			
			LySimpleObjectList result = new LySimpleObjectList();
			// Unsorted, so the result keeps the order of the inherited domain.
			result.setSorted(false);
			
			LyObject currentRelation = set.getObject();
			// Reads the stored object's value, not the one currently being edited in the form.
			LyRelationValue targetsValue = currentRelation.getRelationValue("relation_classinfos");
			if (targetsValue == null || targetsValue.isNull())
				return null;
			
			LyObjectList targets = targetsValue.getObjectList();
			
			for (int i = 0; i < list.getSize(); i++) {
				LyObject route = list.getObject(i);
				LyObjectId routeTargetId= (LyObjectId)route.getValue("route_target");
				if (routeTargetId != null)
				{
					LyObject routeTarget = routeTargetId.getLogicalObject();
					if (targets.contains(routeTarget))
						result.addObject(route);
				}
			}
			
			return result;
		}
		else if (relation.getId().equals("relation_cfield"))
		{
			// relation_cfield keeps a choice only if at least one of its option names equals the
			// objectinfo_name of a class selected in relation_classes. It returns null when no
			// classes are selected.
			if (list == null)
				return null;
			
			LySimpleObjectList result = new LySimpleObjectList();
			result.setSorted(false);
		
			LyRelationValue targetsValue = (LyRelationValue)set.getFieldValue("relation_classes");
			if (targetsValue == null || targetsValue.isNull())
				return null;
				
			LyObjectList classes = targetsValue.getObjectList();
			LyApplication application = set.getApplication();			
			LyClassInfo classInfo = application.getClassInfo("classinfo_cls");							
			// The selected classes are narrowed to classinfo_cls objects; if none remain there is
			// no domain.
			classes = classes.getList(set.getSession(), classInfo);
			
			if (classes == null || classes.getSize() < 1) {
				return null;
			}			
						
			LyFieldInfo fieldInfoName = classInfo.getFieldInfo("objectinfo_name");
			
			for (int i = 0; i < list.getSize(); i++) {
				LyObject choice = list.getObject(i);
				
				LyRelationValue optionsValue = choice.getRelationValue("choice_options");
				if (optionsValue == null || optionsValue.isNull()) {
					continue;
				}
				LyObjectList options = optionsValue.getObjectList();
				// The filter is built lazily, so a choice whose options all have null names is
				// skipped. For example, options named a and b give objectinfo_name = a OR
				// objectinfo_name = b.
				LyFilter filtre = null;
				
				for (int j = 0; j < options.getSize(); j++) {
					Option_cls option = (Option_cls)options.getObject(j);
					String name = option.getOption_name();					
					if (name != null){
						if (filtre == null){
							filtre = new LyFilter(LyFilter.Type.OR);
						}
						filtre.addElement(new LyFilterExpression(fieldInfoName, LyFilterExpression.Condition.EQUALS, name));
					}
				}
				
				if (filtre != null)
				{
					// Loads the classinfo_cls objects matching the filter; the choice is kept when
					// that set shares any object with the selected classes.
					LyObjectList classOptions = new LyClassWorkSpace(set.getSession(), classInfo, filtre, false);
					if (classOptions.intersects(classes))
						result.addObject(choice);
				}					
			}

			return result; 
		}
		else
		{
			return list;
		}
	}

	/**
	 * For the generic marks, a stored composition relation cannot offer private or unique. For
	 * relation_showAs, the options are gated by the current relation_multiple and relation_type
	 * values. Everything else defers to the superclass.
	 */
	public boolean enableChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option)
	{
		if (choice.getId().equals("fieldinfo_marks_generic"))
		{
			String optionId = option.getId();
			Relation_cls relation = (Relation_cls) set.getObject();
			// With no object the type is null, so no generic mark option is disabled here.
			String str = relation == null ? null : relation.getRelation_typeById();
			
			if ("relation_type.composition".equals(str))
			{
				if (optionId.equals("field_marks.private"))
					return false;
				if (optionId.equals("field_marks.unique"))
					return false;
			}
		}
		else if (choice.getId().equals("relation_showAs"))
		{
			String optionId = option.getId();
			LyChoiceValue typeValue = (LyChoiceValue)set.getFieldValue("relation_type");
			String type = typeValue.getString();
			
			LyBooleanValue multipleValue= (LyBooleanValue)set.getFieldValue("relation_multiple");
			
			if (optionId.equals("relation_showas.table")) // table requires multiple
				if (!multipleValue.booleanValue()) // multiple is not set
					return false;
				
			if (optionId.equals("relation_showas.form")) // we don't support multiple for form 
				if (multipleValue.booleanValue()) // multiple is set
					return false;
			
			if (optionId.equals("relation_showas.link")) {// we don't support composition for link
				if ("relation_type.composition".equals(type))
					return false;
			}
		}
		return super.enableChoiceOption(set, choice, option);
	}

	public void propagate(LySetController set, LyFieldInfoValue newValue)
	{
		// A null value returns at once, so the superclass propagation is skipped as well.
		if (newValue == null)
		{
			return;
		}

		super.propagate(set, newValue);
		
		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		String fieldId = fieldInfo.getId();
		LyClassInfo relation_cls = set.getClassInfo();
		
		// A new minimum becomes the lower bound of the relation_max editor. A null value falls
		// back to the field's declared minimum, then to Integer.MIN_VALUE, and anything up to 0 is
		// raised to 1. For example, min 0 gives a bound of 1, and min 3 gives 3.
		if (fieldId.equals("relation_min"))
		{
			LyNumberValue numberValue = (LyNumberValue)newValue;
			Number val = numberValue.getNumberValue();
			if (val == null)
					val = ((LyNumberFieldInfo)fieldInfo).getMin();
			
			double d;
			if (val == null)
				d = Integer.MIN_VALUE;
			else
				d = val.doubleValue();
			
			if (d <= 0) // 0 ou un nombre négatif
				d = 1;
			
			fieldInfo = relation_cls.getFieldInfo("relation_max");
			LyFormField formField = set.getFormField(fieldInfo);
			// When the partner field has no form field on this form, no bound is applied.
			if (formField == null)
				return;
			LyNumber number = (LyNumber)formField.getFieldItem();
			number.setVMin(d);
		}
		else if (fieldId.equals("relation_max"))
		{
			// A new maximum becomes the upper bound of the relation_min editor. A null value falls
			// back to the declared maximum, then to Integer.MAX_VALUE, and no clamping is done.
			LyNumberValue numberValue = (LyNumberValue)newValue;
			Number val = numberValue.getNumberValue();
			if (val == null)
					val = ((LyNumberFieldInfo)fieldInfo).getMax();
			
			double d;
			if (val == null)
				d = Integer.MAX_VALUE;
			else
				d = val.doubleValue();
			
			fieldInfo = relation_cls.getFieldInfo("relation_min");
			LyFormField formField = set.getFormField(fieldInfo);
			if (formField == null)
				return;
			LyNumber number = (LyNumber)formField.getFieldItem();
			
			number.setVMax(d);
		}
		else if (fieldId.equals("relation_classes"))
		{
			// relation_cfield's domain depends on relation_classes. Its current value is captured
			// before the reset and set back afterwards with false as the last argument, so the
			// reset keeps the selection.
			LyFieldInfo fieldInfoClass = set.getClassInfo().getFieldInfo("relation_cfield");
			LyFieldInfoValue value = (LyFieldInfoValue)set.getFieldValue(fieldInfoClass);
			set.reset(fieldInfoClass);
			set.setFieldValue(fieldInfoClass, value == null ? null : value.getValue(), false);
		}
		else if (fieldId.equals("relation_extends"))
		{
			// A template and an extended relation exclude each other: the template is enabled only
			// while extends is empty. relation_classes is reset because its context comes from
			// relation_extends.
			LyFieldInfo fieldTemplate = set.getClassInfo().getFieldInfo("relation_template");
			set.setEnabled(fieldTemplate, newValue.isNull());
			
			LyFieldInfo fieldClasses = set.getClassInfo().getFieldInfo("relation_classes");
			set.reset(fieldClasses);
		}
		else if (fieldId.equals("relation_template"))
		{
			// Extends is toggled only when isEnabled allows it at all, so an extends field that
			// could never be enabled stays disabled.
			LyFieldInfo fieldExtends = set.getClassInfo().getFieldInfo("relation_extends");
			if (isEnabled(set, fieldExtends))
				set.setEnabled(fieldExtends, newValue.isNull());
		}
		else if (fieldId.equals("relation_binding_choice") ||
				   fieldId.equals("relation_daemon") ||
				   fieldId.equals("relation_route_daemon"))
		{
			// Any binding-related change resets the form and then re-evaluates the daemon action
			// tools.
			set.reset(false);
			updateBindingTools(set);
		}
		else if (fieldId.equals("relation_multiple"))
		{
			// The relation_showAs options depend on relation_multiple through enableChoiceOption,
			// so that field is refreshed.
			LyFieldInfo fieldShowAs = set.getClassInfo().getFieldInfo("relation_showAs");
			set.update(fieldShowAs, fieldInfo, true);
		}
		else if (fieldId.equals("relation_class")) { 
			// A new target class is passed to both filter-creation actions, and relation_filter is
			// enabled only when a class is chosen. The filter field is then reset.
			LyObject ciObject = newValue.isNull() ? null : ((LyRelationValue) newValue).getObject(0);
			FilterClassBehavior.updateActionClassParameter(set, (LyAction)set.getApplication().getInfo("createSimpleFilter"), ciObject);
			FilterClassBehavior.updateActionClassParameter(set, (LyAction)set.getApplication().getInfo("createExtendedFilter"), ciObject);
			
			LyFieldInfo relationFilterField = set.getClassInfo().getFieldInfo("relation_filter");
			set.setEnabled(relationFilterField, ciObject != null);
			
			LyRelationFieldSetController fs = (LyRelationFieldSetController) set.getFieldController(relationFilterField);
			fs.reset();
			
			LyObjectId classId = (LyObjectId) newValue.getValue();
			LyObject classInfo = classId == null ? null : classId.getLogicalObject();
			
			LyObjectId filterId = (LyObjectId) set.getValue(relationFilterField);
			LyObject filter = filterId == null ? null : filterId.getLogicalObject();
			
			// The chosen filter is cleared only when both a class and a filter exist and the
			// filter does not belong to that class.
			if (classInfo != null && filter != null && !FilterClassBehavior.isOnClassInfo(filter, classInfo)) 
				fs.clear();
		}
	}
	
	/**
	 * For every toolbar and every DAEMON_ACTION action that has a tool on it, the tool is enabled
	 * only when the action's filter matches the current form values of the fields it references. A
	 * tool is disabled when its action has no filter or none of those fields has a value.
	 */
	protected void updateBindingTools(LySetController set)
	{
		LyArea area = (LyArea)set.getComponent();
		int nbToolbar = area.getToolBarCount();

		// An area without toolbars has no tools to update.
		if (nbToolbar == 0)
			return;
		
		LyClassInfo classInfo = set.getClassInfo();
		int mark = LyAction.getMark("DAEMON_ACTION");
		LyInfoList<LyAction> actions = classInfo.getActions(mark);
		int n = actions.getSize();

		for (int k = 0; k < nbToolbar; k++)
		{
			LyToolBar toolBar = area.getToolBar(k);

			for (int i = 0; i < n; i++)
			{
				LyAction action = actions.getInfo(i);
	
				LyTool tool = (LyTool)toolBar.getComponent(action.getId());
	
				if (tool != null)
				{
					boolean enabled = false;
	
					LyFilter filter = action.getFilter();
					if (filter != null)
					{
						LyInfoList<LyFieldInfo> fieldInfos = filter.getFieldInfos();
						// The value set is created only when some referenced field has a value, so
						// an empty set never reaches filter.match.
						LyValueSet values = null;
	
						for (int j = 0; j < fieldInfos.getSize(); j++)
						{
							LyFieldInfo fieldInfo = fieldInfos.getInfo(j);
							LyValue value = set.getFieldValue(fieldInfo);
	
							if (value != null)
							{
								if (values == null)
									values = new LyValueSet();							
								values.addValue(value);
							}
						}
	
						if (values != null)
							enabled = filter.match(values);
					}
					tool.setEnabled(enabled);
				}
			}
		}
	}
		
	/**
	 * Only when editing, not creating. A composition type forces the private mark on and clears
	 * unique and filter. A stored route daemon or daemon sets the local mark. Each case adds its
	 * marks value before the superclass runs.
	 */
	public void addExtraValues(LySetController set, LyValueSet values)
	{
		LyChoiceValue value = (LyChoiceValue)values.getFieldValue("relation_type");
		
		if (value != null && !set.isCreation()) {					
			String type = value.getString();
	
			if (type.equals("relation_type.composition"))
			{
				LyClassInfo relation_cls = set.getClassInfo();
				LyChoiceFieldInfo fieldMarks = (LyChoiceFieldInfo)relation_cls.getFieldInfo("fieldinfo_marks_generic");
				
				LyObject relation = set.getObject();
				
				value = relation.getChoiceValue(fieldMarks);
				if (value == null)
				{
					value = new LyChoiceValue(fieldMarks);
				}
				
				short index = fieldMarks.getChoiceOptionIndex("field_marks.private");
				value.setOption(index);
				
				index = fieldMarks.getChoiceOptionIndex("field_marks.unique");
				value.clearOption(index);
				
				index = fieldMarks.getChoiceOptionIndex("field_marks.filter");
				value.clearOption(index);
	
				values.addValue(value);
			}
		}
		
		if (!set.isCreation())
		{
			// This block re-reads the marks from the stored relation rather than reusing the value
			// built in the composition block.
			LyObject relation = set.getObject();
			
			LyValue value1 = relation.getFieldValue("relation_route_daemon");
			LyValue value2 = relation.getFieldValue("relation_daemon");
			
			if ((value1 != null && !value1.isNull()) || (value2 != null && !value2.isNull())) {
				LyClassInfo relation_cls = set.getClassInfo();
				LyChoiceFieldInfo fieldMarks = (LyChoiceFieldInfo)relation_cls.getFieldInfo("fieldinfo_marks_generic");
								
				value = relation.getChoiceValue(fieldMarks);
				if (value == null) {
					value = new LyChoiceValue(fieldMarks);
				}
				
				short index = fieldMarks.getChoiceOptionIndex("field_marks.local");
				value.setOption(index);
				
				values.addValue(value);
			}
		}
		
		super.addExtraValues(set, values); 
	}

	/**
	 * Runs only after the superclass creation succeeds. A composition gets the private mark, set
	 * and saved directly on the new object. A class_ref holding relation_class and any
	 * relation_filter is then created and committed in a child context, and linked as
	 * relation_classes.
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values)
	{
		boolean result = super.endCreation(create, values);

		if (result)
		{
			LyChoiceValue value = (LyChoiceValue)values.getFieldValue("relation_type");
			String type = value.getString();

			if (type.equals("relation_type.composition"))
			{
				LyObject relation = create.getObject();
				LyClassInfo relation_cls = relation.getClassInfo();
				LyChoiceFieldInfo fieldMarks = (LyChoiceFieldInfo)relation_cls.getFieldInfo("fieldinfo_marks_generic");

				value = relation.getChoiceValue(fieldMarks);
				if (value == null)
				{
					value = new LyChoiceValue(fieldMarks);
				}

				short index = fieldMarks.getChoiceOptionIndex("field_marks.private");
				value.setOption(index);

				LyValueSet values2 = new LyValueSet();
				
				values2.addValue(value);
				relation.setValues(values2);
				relation.set();
			}

			LyContext cContext = create.getControllerContext();
	    LyContextManager cm = create.getSession().getContextManager();
			// The child context is attached to the controller context, and its commit happens
			// before the parent records relation_classes.
			LyContext subContext = cm.newContext(_session, cContext.getType());
			cContext.addSon(subContext);
			
			Class_ref_cls classref = new Class_ref_cls();
			LyRelationValue targetClass = (LyRelationValue)values.getFieldValue("relation_class");
			subContext.setValue(classref, "class_ref_classes", targetClass.getValue());
			
			LyRelationValue targetFilter = (LyRelationValue)values.getFieldValue("relation_filter");
			
			if (targetFilter != null && !targetFilter.isNull())
				subContext.setValue(classref, "class_ref_filter_ref", targetFilter.getValue());
			
			subContext.createObject(classref);
			subContext.commit();
			
			// relation_classes becomes a one-element list holding the new class_ref.
			cContext.setValue(create.getObject(), "relation_classes", new LySimpleObjectList(classref));
			cContext.setObject(create.getObject());
		}
		
		return result;
	}
	
	/**
	 * Replaces the relation's class_ref with a new one in a committed child context and returns a
	 * relation_classes value pointing to it. A null argument keeps the old class_ref's class or
	 * filter. For example, with targetFilter null and an old filter F, the new class_ref still
	 * refers to F.
	 */
	protected LyRelationValue updateClassRef(LySetController set, LyRelationValue targetClass, LyRelationValue targetFilter)
	{
		// update class_refs
		LyContext cContext = set.getControllerContext();
		    
    LyContextManager cm = set.getSession().getContextManager();
    
		LyContext subContext = cm.newContext(_session, cContext.getType());
		
		Relation_cls relation = (Relation_cls)set.getObject();
    LyRelationFieldInfo classRefField = (LyRelationFieldInfo)relation.getClassInfo().getFieldInfo("relation_classes");			

		Class_ref_cls classref = relation.getClassRef();
		cContext.addSon(subContext);
		
		LyObjectId classId = null;
		LyObjectId filterId = null;
		
		if (targetClass != null)
			classId = (LyObjectId)targetClass.getValue();
		else	
			classId = (classref == null ? null : classref.getClass_ref_classes());
		
		if (targetFilter != null)
			filterId = (LyObjectId)targetFilter.getValue();
		else
			filterId = (classref == null ? null : classref.getClass_ref_filter_ref());
		
		// The old class_ref is deleted in the same child context as the new one is created, so
		// both changes go in one commit.
		if (classref != null)
			subContext.deleteObject(classref);
		
		classref = new Class_ref_cls();
		subContext.setValue(classref, "class_ref_classes", classId);
		subContext.setValue(classref, "class_ref_filter_ref", filterId);
		subContext.createObject(classref);
		subContext.commit();
		
		return new LyRelationValue(classRefField, classref);
	}
	
	@SuppressWarnings("deprecation")
	private boolean saveRelation(LySetController set, LyValueSet values)
	{
		LyRelationValue routeValue = (LyRelationValue)values.getFieldValue("relation_route_daemon");
		
		if (routeValue != null && !routeValue.isNull())
		{
			LyObject relationField = set.getObject();
			LyClassInfo relationClassInfo = relationField.getClassInfo();
			
			LyFieldInfo importField = relationClassInfo.getFieldInfo("fieldinfo_import");
			LyFieldInfo daemonField = relationClassInfo.getFieldInfo("relation_daemon");
			
			LyObjectId oldDaemonId = (LyObjectId)relationField.getValue(daemonField);
			if (oldDaemonId != null)
			{
				LyObject oldDaemon = oldDaemonId.getLogicalObject();
				oldDaemon.delete();
			}
			
			LyObjectId oldImportId = (LyObjectId)relationField.getValue(importField);
			if (oldImportId != null)
			{
				LyObject oldImport = oldImportId.getLogicalObject();
				oldImport.delete();
			}
			
			// Nulling both fields keeps the saved relation from pointing to the deleted objects.
			values.addValue(importField, null);
			values.addValue(daemonField, null);
		}
		
		// The class_ref is rebuilt before each save, so saved values always carry a fresh
		// relation_classes entry.
		LyValue classref = updateClassRef(set, (LyRelationValue)values.getFieldValue("relation_class"), 
																					 (LyRelationValue)values.getFieldValue("relation_filter"));

		// add the ref to the values
		values.add(classref);
		
		return super.endSet(set, values);
	}
	
	@SuppressWarnings("deprecation")
	public boolean endSet(LySetController set, LyValueSet values)
	{
		// reset the binding choice
		values.addValue(set.getClassInfo().getFieldInfo("relation_binding_choice"), null);
		
		LyValue directionValue = values.getFieldValue("relation_direction");
		
		if (directionValue == null || directionValue.isNull())
			return saveRelation(set, values);
		
		// The direction value is read as a Short.
		short direction = ((Short)directionValue.getValue()).shortValue();
		
		if (direction == 2)
			return saveRelation(set, values);
		
		LySession session = set.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo stepClassInfo = application.getClassInfo("step_cls");
		LyObject relation = set.getObject();
		LyObjectList steps = relation.getList(session, stepClassInfo, false);
				
		if (steps == null || steps.getSize() == 0)
			return saveRelation(set, values);

		LySimpleObjectList routes = new LySimpleObjectList();
		
		for (int i = 0; i < steps.getSize(); i++){
			LyObject step = steps.getObject(i);
			// Each step's route is looked up, and only bidirectional routes are kept for the
			// confirmation.
			LyObject route = StepClassBehavior.getRoute(session, step);
			if (RouteClassBehavior.isBidirectional(session, route)){
				routes.addObject(route);
			}
		}
				
		if (routes.getSize() == 0)
			return saveRelation(set, values);
		
		LyEnvironment environment = set.getEnvironment();
		LyViewManager viewManager = set.getViewManager();
		String confirmMessage = environment.getMessage("ML_RELATION_ROUTE_IMPACTED");
		// Bits 2 and 5 select the dialog commands, and messageAnswer treats answer 2 as yes.
		BitSet commands = new BitSet();
		commands.set(2);
		commands.set(5);
		
		// Reset before showing the dialog so an answer left over from an earlier save cannot end
		// the wait.
		_confirmStatus = CONFIRM_WAITING;
		viewManager.showMessage(set.getView(), "LY_ACTION_DELETE", "LY_ACTION_DELETE", confirmMessage, commands, this, null);
			
		// Polls every 100 ms until messageAnswer changes the status. An interrupt is ignored and
		// the loop keeps waiting.
		while (_confirmStatus == CONFIRM_WAITING){			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		
		// On yes the relation is saved first. Only if that succeeds does every bidirectional route
		// reached through its steps get route_bidir set to 0 and get saved on its own.
		if (_confirmStatus == CONFIRM_YES){
			if (!saveRelation(set, values))
				return false;
			
			for (int i = 0; i < routes.getSize(); i++){
				LyObject route = routes.getObject(i);
				route.setValue("route_bidir", new Short((short) 0));
				route.set();
			}
			
			return true;
		}
		
		// On no, neither the relation nor the routes are saved.
		return false;
	}
	
	/**
	 * Answer 2 confirms and any other answer refuses; the write releases the polling loop in
	 * endSet.
	 */
	public void messageAnswer(int result, Object clientData) 
	{		
		if (result == 2)
			_confirmStatus = CONFIRM_YES;
		else
			_confirmStatus = CONFIRM_NO;
	}
	
	/**
	 * Extends rejects relations whose info_parent is the context's first object. Template and
	 * context reject the object whose info_id equals the edited object's id string, so a relation
	 * cannot point to itself. Links already refused by the superclass stay refused.
	 */
	public boolean enableRelationLink(LySetController set, LyRelationFieldInfo relation, LyObject link)
	{
		boolean result = super.enableRelationLink(set, relation, link);
			
		if (result && "relation_extends".equals(relation.getId())) {
			LyObjectId parentId = (LyObjectId) link.getValue("info_parent");
			LyWorkSpace workspace = set.getContext();
			if (workspace != null) {
				LyObject parent = workspace.getObject(0);
				if (parent.getObjectId().equals(parentId)) {
					return false;
				}
			}
		}
		else if (result && ("relation_template".equals(relation.getId()) || "relation_context".equals(relation.getId()))) {
			String objId = (String) link.getValue("info_id");
			LyObject object = set.getObject();
			if (object != null) {
				String id =  object.getObjectId().toString();
				if (id.equals(objId)) {
					return false;
				}
			}
		}

		return result;
	}
	
}
