/*
 * Form behaviour for rule objects, which changes the rule's fields depending on whether the rule
 * is edited as a class rule or in another context. A rule counts as a class rule when a relation
 * table controller for classinfo_rule sits above its set controller. isClassRule finds this by
 * walking up the controller chain. On its first match it caches the object of the enclosing set
 * controller in _targetClassRule and points both filter-creation actions at it. For other rules,
 * getRelationDomain finds the owning class through an enclosing choice_cls controller. It offers
 * that class's fields, minus those already targeted by sibling rules with the same operation.
 * endSet and endCreation run the inherited save first, and only on success set info_parent on the
 * rule's filter and labels and register them in the controller context.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.form.filters.FilterClassBehavior;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyRelationFieldInfo;

public class RuleClassBehavior extends InfoBehavior
{
	/**
	 * Object of the nearest set controller above the classinfo_rule table. It is filled on the
	 * first positive isClassRule call and never cleared in this class, so one behaviour instance
	 * keeps the first class it saw.
	 */
	protected LyObject _targetClassRule;
	
	/** {@inheritDoc} */
	@Override
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation)
	{
		// Both target relations share one domain computation; any other relation, or an empty
		// context, falls through to the inherited domain.
		if ((relation.getId().equals("rule_target")) ||
			(relation.getId().equals("rule_targets")))
		{
			LyObjectList context = set.getContext();
			
			if ((context != null) && (context.getSize() > 0))
			{
				// A class rule takes its candidate fields directly from the fieldinfo_cls objects
				// listed under the context objects.
				if (isClassRule(set))
					return context.getList(set.getSession(), set.getClassInfo("fieldinfo_cls"), false);
				
				// The first context object becomes the owner used later to look up the sibling
				// rules.
				LyObject option = context.getObject(0);
				
				LyController controller = set.getParent();
				LyObject choice = null;
				LyObjectList ownerList = null;
				
				// The loop steps up before testing, so the search starts at the grandparent. It
				// stops at the first set controller whose class is choice_cls; if none is found,
				// controller ends as null.
				while (controller != null)
				{
					controller = controller.getParent();
					
					if (controller instanceof LySetController)
					{
						if (((LySetController)controller).getClassInfo().getId().equals("choice_cls"))
							break;
					}
				}
				
				LySetController choiceSetController = null;
				
				if (controller != null)
				{
					choiceSetController = (LySetController)controller;
					choice = ((LySetController)controller).getObject();
				}
				
				LyObject parentClass = null;
				
				// The choice's own info_parent is used first, but only when it points to a
				// classinfo_cls object.
				if (choice != null)
				{
					LyObjectId parentId = (LyObjectId)choice.getValue("info_parent");
					
					LyObject parent = parentId == null ? null : parentId.getLogicalObject();
					
					if ((parent != null) && (parent.getClassInfo().getId().equals("classinfo_cls")))
						parentClass = parent;
				}
				
				// Otherwise the first object in the choice controller's context is used, again
				// only when it is a classinfo_cls.
				if ((parentClass == null) && (choiceSetController != null))
				{
					// Contexte du controlleur du choix
					LyWorkSpace choiceContext = choiceSetController.getContext();
					
					if ((choiceContext != null) && (choiceContext.getSize() > 0))
					{
						// Le premier objet du contexte (normalement la classe en cours)
						LyObject choiceContextObj = choiceContext.getObject(0);
						
						if (choiceContextObj.getClassInfo().getId().equals("classinfo_cls"))
							parentClass = choiceContextObj;
					}
				}
				
				// Without an owning class there is no field domain at all, so null is returned
				// rather than the inherited domain.
				if (parentClass == null)
					return null;
				
				ownerList = new LySimpleObjectList(parentClass);
				LyObjectList relations = ownerList.getList(set.getSession(), set.getClassInfo("fieldinfo_cls"), false);
				
				if ((relations == null) || (relations.getSize() == 0))
					return null;
				
				LyObjectList options = new LySimpleObjectList(option);
				
				// Sibling rules of the owner are filtered by the rule_operation value currently in
				// the form. Only rules with the same operation take part in the exclusion below.
				LyFieldInfo operField = set.getClassInfo().getFieldInfo("rule_operation");
				LyFieldInfoValue value = (LyFieldInfoValue)set.getFieldValue(operField);
				LyFilter filter = new LyFilter();
				filter.addElement(new LyFilterExpression(operField, value));
				
				LyObjectList rules = options.getList(set.getSession(), set.getClassInfo(), filter);
				
				if ((rules != null) && (rules.getSize() > 0))
				{
					LySimpleObjectList rules2 = new LySimpleObjectList(rules);
					
					// When an existing rule is edited, it is removed from its siblings so that its
					// own targets stay selectable.
					if (!set.isCreation() && rules2.contains(set.getObject()))
						rules2.removeObject(set.getObject());
					
					LyObjectList fields = rules2.getList(set.getSession(), set.getClassInfo("fieldinfo_cls"), false);
					
					// Fields already targeted by another rule are taken out of the domain. For
					// example, relations {a,b,c} and fields {b} give the intersection {b}, and the
					// result is {a,c}.
					if ((fields != null) && (fields.getSize() > 0) && fields.intersects(relations))
					{
						LySimpleObjectList relations2 = new LySimpleObjectList(relations);
						
						relations = relations2.getIntersection(fields);
						
						for (int i=0; i<relations.getSize(); i++)
							relations2.removeObject(relations.getObject(i));
						
						relations = relations2;
					}
				}
				
				return relations;
			}
		}
		
		return super.getRelationDomain(set, relation);
	}
	
	/** {@inheritDoc} */
	@Override
	public LyObjectList getRelationContext(LySetController set, LyRelationFieldInfo relation)
	{  
		// For a class rule, the filter relation's context is the rule object itself; otherwise, or
		// while no object is set, the inherited context is used.
		if (relation.getId().equals("rule_filter"))
		{
			if (isClassRule(set))
			{
				LyObject rule = set.getObject();
				
				if (rule != null)
					return new LySimpleObjectList(rule);
			}
		}
		
		return super.getRelationContext(set, relation);
	}
	
	/** {@inheritDoc} */
	@Override
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController set, LyRelationFieldInfo relation)
	{
		// A class rule's filter offers the simple and extended filter-creation actions, both bound
		// to filtre_cls.
		if (relation.getId().equals("rule_filter"))
		{
			if (isClassRule(set))
			{
				LyApplication application = set.getApplication();
				LyClassInfo classFilter = set.getClassInfo("filtre_cls");
				LyInfoDataList<LyAction, LyClassInfo> list = new LyInfoDataList<LyAction, LyClassInfo>();
				
				list.addInfo(application.getAction("createSimpleFilter"), classFilter);
				list.addInfo(application.getAction("createExtendedFilter"), classFilter);
				
				return list;
			}
		}
		else if (relation.getId().equals("rule_label"))
		{
			// Only non-class rules get the inherited actions on rule_label. Class rules, and every
			// other relation, get null.
			if (!isClassRule(set))
				return super.getTransverseActions(set, relation);
		}
		
		return null;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isEnabled(LySetController set, LyFieldInfo fieldInfo)
	{
		// rule_filter is enabled and mandatory only for class rules, while rule_onCheck is
		// editable only for other rules.
		if (fieldInfo.getId().equals("rule_filter"))
			return isClassRule(set);
		
		return super.isEnabled(set, fieldInfo);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isEditable(LySetController set, LyFieldInfo fieldInfo)
	{
		if (fieldInfo.getId().equals("rule_onCheck"))
			return !isClassRule(set);
		
		return super.isEditable(set, fieldInfo);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isOptional(LySetController set, LyFieldInfo fieldInfo)
	{
		if (fieldInfo.getId().equals("rule_filter"))
			return !isClassRule(set);
		
		return super.isOptional(set, fieldInfo);
	}
	
	/** {@inheritDoc} */
	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue)
	{
		super.propagate(set, newValue);
		
		// Assigning a non-null operation re-sets each present target field to its current value,
		// because the target domain above depends on rule_operation.
		if ((newValue != null) && (newValue.getFieldInfo().getId().equals("rule_operation")) && !newValue.isNull())
		{
			LyClassInfo ruleClassInfo = set.getClassInfo();
			LyFieldInfo targets = ruleClassInfo.getFieldInfo("rule_targets");
			
			if (set.contains(targets))
				set.setFieldValue(targets, set.getFieldValue(targets));
			
			targets = ruleClassInfo.getFieldInfo("rule_target");
			
			if (set.contains(targets))
				set.setFieldValue(targets, set.getFieldValue(targets));
		}
	}
	
	/**
	 * Returns true when the nearest relation table controller above set is for classinfo_rule.
	 * This call also performs the one-time caching of the target class and the update of the
	 * filter actions.
	 */
	protected boolean isClassRule(LySetController set)
	{
		// Is the set controller in a relation table controller for "classinfo_rule" ?
		LyController parent = set.getParent();
		
		while ((parent != null) && !(parent instanceof LyRelationTableController))
			parent = parent.getParent();
		
		if (parent != null)
		{
			LyRelationFieldInfo field = ((LyRelationTableController)parent).getRelation();
			
			if ((field != null) && field.getId().equals("classinfo_rule"))
			{
				if (_targetClassRule == null)
				{
					// The search continues upward from the relation table itself to the first set
					// controller, whose object is the class that owns the rule.
					while ((parent != null) && !(parent instanceof LySetController))
						parent = parent.getParent();
					
					if (parent != null)
						_targetClassRule = ((LySetController)parent).getObject();
					
					setClassInfoForFilters(set);
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean endSet(LySetController set, LyValueSet values)
	{
		// The filter is read from the submitted values before the inherited save runs, and only
		// for class rules; it is re-parented only if that save succeeds.
		LyObject filter = null;
		
		if (isClassRule(set))
		{
			LyRelationValue filterValue = (LyRelationValue)values.getFieldValue("rule_filter");
			
			if (filterValue != null)
				filter = filterValue.getObject(0);
		}
		
		boolean result = super.endSet(set, values);
		
		if (result)
		{
			LyObject object = set.getObject();
			LyContext context = set.getControllerContext();
			
			LyRelationValue labelRelValue = (LyRelationValue)values.getFieldValue("rule_label");
			
			if ((labelRelValue != null) && !labelRelValue.isNull())
			{
				for (int i=0; i<labelRelValue.getValueCount(); i++)
				{
					LyObject labelObj = labelRelValue.getObject(i);
					
					// Each label is attached to the saved rule and put in the controller context
					// so that it is stored along with the rule.
					labelObj.setValue("info_parent", object.getObjectId());
					context.setObject(labelObj);
				}
			}
			
			if (filter != null)
			{
				filter.setValue("info_parent", object.getObjectId());
				
				set.getControllerContext().setObject(filter);
			}
		}
		
		return result;
	}
	
	@Override
	public void addExtraValues(LySetController set, LyValueSet values)
	{
		super.addExtraValues(set, values);
		
		LyFieldInfo infoParent = set.getClassInfo().getFieldInfo("info_parent");
		LyWorkSpace context = set.getContext();
		
		// The rule is parented to the context object only when there is exactly one; with zero or
		// several context objects, no info_parent value is added.
		if ((context != null) && (context.getSize() == 1))
			values.addValue(infoParent, context.getObject(0).getObjectId());
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values)
	{
		LyObject filter = null;
		
		if (isClassRule(create))
		{
			LyRelationValue filterValue = (LyRelationValue)values.getFieldValue("rule_filter");
			
			filter = filterValue.getObject(0);
		}
		
		boolean result = super.endCreation(create, values);
		
		if (result && (filter != null))
		{
			filter.setValue("info_parent", create.getObject().getObjectId());
			
			// Unlike endSet, the creation path also calls set() on the filter before registering
			// it in the context.
			filter.set();
			
			create.getControllerContext().setObject(filter);
		}
		
		if (result)
		{
			LyObject object = create.getObject();
			LyContext context = create.getControllerContext();
			
			LyRelationValue labelRelValue = (LyRelationValue)values.getFieldValue("rule_label");
			
			if ((labelRelValue != null) && !labelRelValue.isNull())
			{
				for (int i=0; i<labelRelValue.getValueCount(); i++)
				{
					LyObject labelObj = labelRelValue.getObject(i);
					
					labelObj.setValue("info_parent", object.getObjectId());
					context.setObject(labelObj);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Does nothing until a target class has been cached. It then makes both filter-creation
	 * actions use that class as their class parameter.
	 */
	protected void setClassInfoForFilters(LyController controller)
	{
		if (_targetClassRule != null)
		{
			LySession session = controller.getSession();
			LyApplication application = session.getApplication();
			
			FilterClassBehavior.updateActionClassParameter(controller, application.getAction("createSimpleFilter"), _targetClassRule);
			FilterClassBehavior.updateActionClassParameter(controller, application.getAction("createExtendedFilter"), _targetClassRule);
		}
	}
}
