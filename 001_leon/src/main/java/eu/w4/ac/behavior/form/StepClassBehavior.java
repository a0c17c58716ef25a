/*
 * Supplies form behavior for step objects that belong to a route (Route_cls) or a path (an object
 * whose class id is path_cls), each step leading to a target class info through relations.
 * getPreviousClassInfo and getLastClassInfo find the class a step starts from, reading the owning
 * route or path from the form context or, failing that, from parent controllers. getTargetClasses
 * and getRelationDomain turn that class into the choices for step_target and step_fields, going
 * forward or backward as step_direction says. propagate clears dependent fields when target or
 * direction change, and the creation and deletion hooks keep a route's ordered route_steps in line
 * with the steps created or deleted.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.form.filters.FilteredClassBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.routes.Route_cls;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;

public class StepClassBehavior extends FilteredClassBehavior
{
	/**
	 * Finds the class info the current step starts from: the step_target of the step just before
	 * it, or the route or path source when the step is first or there are no steps. A form
	 * creating a step has no place in the list yet, so it is handed to getLastClassInfo, which
	 * uses the end of the chain. Returns null when the form has no context object.
	 */
	protected LyObject getPreviousClassInfo(LyFormController set)
	{
	if(set instanceof LyCreateController) return getLastClassInfo(set);
	LyObjectList context = set.getContext();
	LyObject route = null;
	if(context != null)
		route = context.getObject(0);
	if(route == null) return null;
	// Routes keep their steps in route_steps and their source in route_src; any other context
	// object is read as a path through path_steps and path_source.
	if(route instanceof Route_cls)
		{
		LyRelationValue stepsValue = route.getRelationValue("route_steps");
		if(stepsValue == null || stepsValue.getValueCount() == 0)
			{
			LyObjectId lastClassInfoId = (LyObjectId) route.getValue("route_src");
			return lastClassInfoId.getLogicalObject();
			}
		else
			{
			LyObjectList steps = stepsValue.getObjectList();
			LyObject currentStep = set.getObject();
			LyObject step = null;
			// i is declared outside the loop because its final value picks the branch below.
			int i;
			for(i=0; i<steps.getSize(); i++)
				{
				step = steps.getObject(i);
				if(step == currentStep) { if(i > 0) step = steps.getObject(i-1); break; }
				}
			// Matching is by identity. With steps [A, B, C]: current B stops at i = 1 and takes
			// A's step_target; current A stops at i = 0 and falls to the source; a current step
			// not in the list ends with i = 3 and step = C, so C's target is used.
			if(i > 0)
				{
				LyObjectId lastClassInfoId = (LyObjectId) step.getValue("step_target");
				return lastClassInfoId.getLogicalObject();				
				}
			else
				{
				LyObjectId lastClassInfoId = (LyObjectId) route.getValue("route_src");
				return lastClassInfoId.getLogicalObject();
				}
			}
		}
	else
		{
		LyRelationValue stepsValue = route.getRelationValue("path_steps");
		if(stepsValue == null || stepsValue.getValueCount() == 0)
			{
			LyObjectId lastClassInfoId = (LyObjectId) route.getValue("path_source");
			return lastClassInfoId.getLogicalObject();
			}
		else
			{
			LyObjectList steps = stepsValue.getObjectList();
			LyObject currentStep = set.getObject();
			LyObject step = null;
			int i;
			for(i=0; i<steps.getSize(); i++)
				{
				step = steps.getObject(i);
				if(step == currentStep)
					{
					if(i > 0) step = steps.getObject(i-1);
					break;
					}
				}
			if(i > 0)
				{
				LyObjectId lastClassInfoId = (LyObjectId) step.getValue("step_target");
				return lastClassInfoId.getLogicalObject();				
				}
			else
				{
				// Same selection as for routes; here a missing path_source gives null.
				LyObjectId lastClassInfoId = (LyObjectId) route.getValue("path_source");
				return lastClassInfoId == null?null:lastClassInfoId.getLogicalObject();
				}
			}
		}
	}
	
	/**
	 * Finds the class info at the end of the chain, where a new step would start. A route or path
	 * context gives its last step's step_target, or its source when it has no steps; a context
	 * object of another class gives null. Without a context object the parent controllers are
	 * searched instead.
	 */
	protected LyObject getLastClassInfo(LyFormController set)
	{
	LyObjectList context = set.getContext();
	LyObject route = null;
	LyController parent = set.getParent();
	if(context != null) route = context.getObject(0);
	if(route == null)
		{
		// Climbs toward the enclosing set controller; the first relation table on the way that has
		// rows is taken as the step list being edited, and its last row's step_target is returned.
		while(parent != null && ! (parent instanceof LySetController))
			{
			parent = parent.getParent();
			if(parent instanceof LyRelationTableController && ((LyRelationTableController) parent).getContent() != null)
				{
				int size = ((LyRelationTableController) parent).getContent().getSize();
				if(size != 0)
					{
					LyObject step = ((LyRelationTableController) parent).getContent().getObject(size-1);
					return ((LyObjectId) step.getValue("step_target")).getLogicalObject();
					}
				}
			}
		// A set controller was reached: from there upward, the nearest area controller with a
		// context supplies an object, and info_parent links are followed until a Classinfo_cls is
		// met; null if no object is found.
		if(parent != null)
			{
			LyObject object = null;
			while(parent != null)
				{
				if(parent instanceof LyAreaController && ((LyAreaController) parent).getContext() != null)
					{
					object = ((LyAreaController) parent).getContext().getObject(0);
					break;
					}
				parent = parent.getParent();
				}
			while(object != null && ! (object instanceof Classinfo_cls))
				{
				LyObjectId objectId = (LyObjectId) object.getValue("info_parent");
				object = objectId.getLogicalObject();
				}
			if(object instanceof Classinfo_cls) return object;
			else return null;
			}
		else return null;
		}
	else
		if(route instanceof Route_cls)
			{
			LyRelationValue stepsValue = route.getRelationValue("route_steps");
			if(stepsValue == null || stepsValue.getValueCount() == 0)
				{
				LyObjectId lastClassInfoId = (LyObjectId) route.getValue("route_src");
				return lastClassInfoId.getLogicalObject();
				}
			else
				{
				// The last entry of route_steps is the end of the route; a null entry falls back
				// to route_src.
				LyObject step = stepsValue.getObject(stepsValue.getValueCount() - 1);
				if(step != null)
					{
					LyObjectId lastClassInfoId = (LyObjectId) step.getValue("step_target");
					return lastClassInfoId.getLogicalObject();
					}
				else
					{
					LyObjectId lastClassInfoId = (LyObjectId) route.getValue("route_src");
					return lastClassInfoId.getLogicalObject();
					}
				}
			}
		else
			if(route.getClassInfo().getId().equals("path_cls"))
				{
				LyRelationValue stepsValue = route.getRelationValue("path_steps");
				if(stepsValue == null || stepsValue.getValueCount() == 0)
					{
					LyObjectId lastClassInfoId = (LyObjectId) route.getValue("path_source");
					if(lastClassInfoId != null)
						return lastClassInfoId.getLogicalObject();
					else
						{
						// Without path_source, the class info is taken two info_parent levels up:
						// from the path to its parent, then to that parent's parent.
						LyObject label = ((LyObjectId) route.getValue("info_parent")).getLogicalObject();
						lastClassInfoId = (LyObjectId) label.getValue("info_parent");
						return lastClassInfoId.getLogicalObject();
						}
					}
				else
					{
					LyObject step = stepsValue.getObject(stepsValue.getValueCount() - 1);
					LyObjectId lastClassInfoId = (LyObjectId) step.getValue("step_target");
					return lastClassInfoId.getLogicalObject();
					}
				}
			else return null;
	}
	
	/**
	 * Builds the classes a step may target from its start class, forward being the normal
	 * direction. The start class comes from getPreviousClassInfo, or getLastClassInfo when that
	 * finds none. The result list is created lazily, so the result is null both without a start
	 * class and when nothing matches; contains keeps entries unique.
	 */
	protected LyObjectList getTargetClasses(LySetController set, boolean forward)
	{
	LySession session = set.getSession();
	LyApplication application = session.getApplication();
	LyClassInfo relationClass = application.getClassInfo("relation_cls");
	LyClassInfo classinfoClass = application.getClassInfo("classinfo_cls");
	LyClassInfo structinfoClass = application.getClassInfo("structClassinfo_cls");
	LyFieldInfo relationClassInfosField = relationClass.getFieldInfo("relation_classinfos");
	LyObject lastClassInfo = getPreviousClassInfo(set);
	if(lastClassInfo == null) lastClassInfo = getLastClassInfo(set);
	if(lastClassInfo == null) return null;
	LySimpleObjectList result = null;

	if(forward)
		{
		// Forward: relation objects listed from the start class that pass
		// forward_and_both_relation give their relation_classinfos as targets.
		LyFilter directionFilter = (LyFilter) application.getInfo("forward_and_both_relation");
		LyObjectList relationFields = lastClassInfo.getList(session, relationClass, false);
		for(int i=0; i<relationFields.getSize(); i++)
			{
			LyObject relationObject = relationFields.getObject(i);
			if (directionFilter.match(relationObject))
				{
				LyRelationValue classes = relationObject.getRelationValue("relation_classinfos");
				if(classes != null)
					{
					LyObjectList classinfos = classes.getObjectList();
					if(classinfos != null)
						{
						for(int j = 0; j < classinfos.getSize(); j++)
							{
							LyObject classinfo = classinfos.getObject(j);
							if(result == null) result = new LySimpleObjectList();
							if(!result.contains(classinfo))
								result.addObject(classinfo);
							}
						}
					}
				}
			}
		// A structure start class offers only its relation targets; other classes also add the
		// structure class infos that getList returns for them.
		if(lastClassInfo instanceof Struct_cls) return result;
		
		// --- Cas des "class information" de structure ---
		// Retourne toutes les "class information" de structure associees.
		LyObjectList structs = lastClassInfo.getList(session, structinfoClass, true);
		for(int i = 0; i < structs.getSize(); i++)
			{
			LyObject structinfo = structs.getObject(i);
			if(result == null) result = new LySimpleObjectList();
			if(!result.contains(structinfo))
			result.addObject(structinfo);
			}
		return result;
		}
	else
		{
		// Backward from a structure: the choices are the classinfo_cls objects whose
		// classinfo_fields contain the structure's object id.
		if(lastClassInfo instanceof Struct_cls)
			{
			LyFilter filter = new LyFilter();
			LyClassInfo c = set.getClassInfo("classinfo_cls");
			filter.addElement(new LyFilterExpression(c.getFieldInfo("classinfo_fields"), LyFilterExpression.Condition.CONTAINS, lastClassInfo.getObjectId()));
			return new LyClassWorkSpace(session, c, filter, false);
			}
		
		LyObjectList classinfos = new LyClassWorkSpace(session, classinfoClass, false);
		LyFilter relationFilter = new LyFilter();
		LyFilter directionFilter = (LyFilter) application.getInfo("backward_and_both_relation");
		// Backward otherwise: each classinfo_cls object, and below each structClassinfo_cls
		// object, is kept when it has at least one relation passing backward_and_both_relation
		// whose relation_classinfos contains the start class id. Every class is queried
		// separately.
		LyFilterExpression exp = new LyFilterExpression(relationClassInfosField, false, LyFilterExpression.Condition.CONTAINS, lastClassInfo.getId());
		relationFilter.addElement(directionFilter);
		relationFilter.addElement(exp);
		for(int i = 0; i < classinfos.getSize(); i++)
			{
			LyObject classinfo = classinfos.getObject(i);
			LyObjectList list = new LySimpleObjectList(classinfo);
			LyObjectList relationFields = list.getList(session, relationClass, relationFilter);
			if(relationFields != null && relationFields.getSize() != 0)
				{
				if(result == null) result = new LySimpleObjectList();
				if(!result.contains(classinfo))
				result.addObject(classinfo);
				}
			}

		// --- Cas des "class information" de structure ---
		// Retourne les "class information" de structure ayant une relation vers la derniere classe.
		LyObjectList structinfos = new LyClassWorkSpace(session, structinfoClass, false);
		for(int i = 0; i < structinfos.getSize(); i++)
			{
			LyObject structinfo = structinfos.getObject(i);
			LyObjectList list = new LySimpleObjectList(structinfo);
			LyObjectList relationFields = list.getList(session, relationClass, relationFilter);
			if(relationFields != null && relationFields.getSize() != 0)
				{
				if(result == null) result = new LySimpleObjectList();
				if(!result.contains(structinfo))
				result.addObject(structinfo);
				}
			}
		return result;
		}
	}
	
	/**
	 * Clears the fields that depend on the changed one before the inherited propagation: a new
	 * target invalidates the relations in step_fields, and a new direction invalidates both target
	 * and relations, as both domains are computed from the direction. A null value goes straight
	 * to the inherited propagation.
	 */
	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue)
	{
	if(newValue != null) 
		{
		LyClassInfo stepClassInfo = set.getClassInfo();
		LyFieldInfo targetField = stepClassInfo.getFieldInfo("step_target");
		LyFieldInfo fieldsField = stepClassInfo.getFieldInfo("step_fields");
		LyFieldInfo directionField = stepClassInfo.getFieldInfo("step_direction");
		if(newValue.getFieldInfo() == targetField) set.reset(fieldsField);
		if(newValue.getFieldInfo() == directionField)
			{
			set.reset(targetField);
			set.reset(fieldsField);
			}
		}
	super.propagate(set, newValue);
	}

	/**
	 * Offers the simple and extended filter creation actions of the first related class for
	 * step_filtre; returns null for every other relation.
	 */
	@Override
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController set, LyRelationFieldInfo relation)
	{
	LyClassInfo stepClassInfo = set.getClassInfo();
	LyFieldInfo filtreField = stepClassInfo.getFieldInfo("step_filtre");
	if(relation == filtreField)
		{
		LyClassInfo classInfo = relation.getClassInfo(0);
		LyInfoDataList<LyAction, LyClassInfo> list = new LyInfoDataList<LyAction, LyClassInfo>();
		list.addInfo(classInfo.getAction("createSimpleFilter"), classInfo);
		list.addInfo(classInfo.getAction("createExtendedFilter"), classInfo);
		return list;
		}
	return null;
	}
	
	/**
	 * Supplies defaults: step_src is the id of the previous class info, and step_fields becomes a
	 * one-element id array when its domain holds exactly one relation, so a lone choice is
	 * preselected. Other fields, or these fields when the cases do not apply, get the inherited
	 * value.
	 */
	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo)
	{
	LyClassInfo stepClassInfo = form.getClassInfo();
	LyFieldInfo srcField = stepClassInfo.getFieldInfo("step_src");
	LyFieldInfo relationField = stepClassInfo.getFieldInfo("step_fields");
	
	if(fieldInfo == srcField)
		{
		LyObject lastClassInfo = getPreviousClassInfo(form);
		if(lastClassInfo != null) return lastClassInfo.getObjectId();
		}
	if(fieldInfo == relationField && form instanceof LySetController)
		{
		LyObjectList values = getRelationDomain((LySetController) form, (LyRelationFieldInfo) fieldInfo);
		if(values != null && values.getSize() == 1)
			{
			LyObjectId[] result = new LyObjectId[1];
			result[0] = values.getObject(0).getObjectId();
			return result;
			}
		}
	return super.getValue(form, fieldInfo);
	}

	/**
	 * Domains for step_target and step_fields depend on step_direction; step_filtre and any other
	 * field use the inherited domain. The previous class info is read up front for the step_fields
	 * case.
	 */
	@Override
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation)
	{
	LySession session = set.getSession();
	LyApplication application = session.getApplication();
	LyClassInfo stepClassInfo = set.getClassInfo();
	LyClassInfo relationClassInfo = application.getClassInfo("relation_cls");
	LyFieldInfo targetField = stepClassInfo.getFieldInfo("step_target");
	LyFieldInfo fieldsField = stepClassInfo.getFieldInfo("step_fields");
	LyFieldInfo filtreField = stepClassInfo.getFieldInfo("step_filtre");
	LyFieldInfo directionField = stepClassInfo.getFieldInfo("step_direction");
	LyFieldInfo classinfosField = relationClassInfo.getFieldInfo("relation_classinfos");
	LyObject lastClassInfo = getPreviousClassInfo(set);
	// Filtre
	if(relation == filtreField)	return super.getRelationDomain(set, relation);

	// Cible
	if(relation == targetField)
	{
	boolean forward = false;
	LyChoiceValue direction = (LyChoiceValue) set.getFieldValue(directionField);
	Short s = null;
	if(direction != null) s = direction.getShortValue();
	// A missing direction counts as 0. Only 0 means forward; any other value, for example 1, means
	// backward.
	short dir = s == null ? 0:s.shortValue();
	if(dir == 0) forward = true;	// par defaut, on traite dans le sens classique
	return getTargetClasses(set, forward);
	}
	
	// Relation
	if(relation == fieldsField)
		{
		boolean forward = false;
		LyChoiceValue direction = (LyChoiceValue) set.getFieldValue(directionField);
		Short s = null;
		if(direction != null) s = direction.getShortValue();
		short dir = s == null? 0: s.shortValue();
		if(dir == 0) forward = true;	//	par defaut, on traite dans le sens classique
		LyRelationValue targetValue = (LyRelationValue) set.getFieldValue(targetField);
		// Relations can only be listed once a target is chosen; without one the domain is null.
		if(targetValue == null || targetValue.getValueCount() == 0) return null;

		LyObject targetClassInfo = targetValue.getObject(0);
		LyFilter directionFilter = null;
		LyFilter relationFilter = new LyFilter();
		LyFilterExpression exp = null;
		LyObjectList source = null;
		
		// Forward lists relations of the start class that reach the target; backward lists
		// relations of the target that reach the start class. When the target (forward) or the
		// start class (backward) is a structure, that structure itself is the only choice.
		if(forward)
			{
			if(targetClassInfo instanceof Struct_cls)
				return new LySimpleObjectList(targetClassInfo);
			directionFilter = (LyFilter) application.getInfo("forward_and_both_relation");
			exp = new LyFilterExpression(classinfosField, false, LyFilterExpression.Condition.CONTAINS, targetClassInfo.getId());
			source = new LySimpleObjectList(lastClassInfo);
			}
		else
			{
			if(lastClassInfo instanceof Struct_cls)
				return new LySimpleObjectList(lastClassInfo);
			directionFilter = (LyFilter) application.getInfo("backward_and_both_relation");
			exp = new LyFilterExpression(classinfosField, false, LyFilterExpression.Condition.CONTAINS, lastClassInfo.getId());
			source = new LySimpleObjectList(targetClassInfo);
			}

		relationFilter.addElement(directionFilter);
		relationFilter.addElement(exp);
		return source.getList(session, relationClassInfo, relationFilter);
		}
	
	return super.getRelationDomain(set, relation);
	}
	
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values)
	{
	return super.endCreation(create, values);
	}

	/**
	 * Returns the first route_cls object that getList finds for the step, or null when none is
	 * found.
	 */
	public static LyObject getRoute(LySession session, LyObject step)
	{
	LyApplication application = session.getApplication();
	LyClassInfo routeClassInfo = application.getClassInfo("route_cls");
	LyObjectList routes = step.getList(session, routeClassInfo, false);
	if(routes != null && routes.getSize() != 0)
		{
		LyObject route = routes.getObject(0);
		return route;
		}
	return null;
	}

	/**
	 * Asks for an explicit confirmation only when the step's route is bidirectional, naming route
	 * and step in the message; otherwise returns null.
	 */
	@Override
	public String getConfirmDeletionMessage(LyDeleteController delete, LyObject object)
	{
	LySession session = delete.getSession();
	LyObject route = getRoute(session, object);
	if(RouteClassBehavior.isBidirectional(session, route))
		{
		LyEnvironment environment = delete.getEnvironment();
		String message = environment.getMessage("ML_CONFIRM_STEP_DELETION", route.getName(), object.getName());
		return message;
		}
	return null;
	}

	@Override
	public boolean endDeletion(LyDeleteController delete)
	{
	LySession session = delete.getSession();
	LyApplication application = session.getApplication();
	LyClassInfo routeClassInfo = application.getClassInfo("route_cls");
	LyFieldInfo stepsFieldInfo = routeClassInfo.getFieldInfo("route_steps");
	LyObjectList objects = delete.getObjects();
	// Only the route of the first deleted object is updated; every deleted step is dropped from
	// its route_steps.
	LyObject route = getRoute(session, objects.getObject(0));

	if(route != null)
		{
		LyRelationValue value = route.getRelationValue((LyRelationFieldInfo) stepsFieldInfo);
		if(!value.isNull())
			{
			LyObjectList currentList = value.getObjectList();
			LySimpleObjectList resultList = new LySimpleObjectList();
			// Unsorted keeps the remaining steps in their route order.
			resultList.setSorted(false);
			for(int j = 0; j < currentList.getSize(); j++)
				{
				LyObject ref = currentList.getObject(j);
				if(!objects.contains(ref)) resultList.addObject(ref);
				}
			route.setFieldValue(new LyRelationValue((LyRelationFieldInfo) stepsFieldInfo, resultList));
			// Removing steps clears the bidirectional flag by setting route_bidir to 0 before
			// saving.
			if(RouteClassBehavior.isBidirectional(session, route))
				route.setValue("route_bidir", new Short((short)0));
			route.set();
			}
		}
	return super.endDeletion(delete);
	}

	/**
	 * After a step is created in a set controller whose single context object is a route, appends
	 * the new step to the end of route_steps and saves the route.
	 */
	@Override
	public boolean endAction(LyAreaController areaController, LyAction action)
	{
	if(areaController instanceof LySetController)
		{
		LySetController set = (LySetController) areaController;
		if(set.isCreation())
			{
			LyObjectList context = set.getContext();
			if(context != null && context.getSize() == 1)
				{
				LyObject object = set.getObject();
				LyObject parent = context.getObject(0);
				if(object != null && parent instanceof Route_cls)
					{
					LyRelationFieldInfo field = (LyRelationFieldInfo) parent.getClassInfo().getFieldInfo("route_steps");
					LyRelationValue value = parent.getRelationValue(field);
					LySimpleObjectList resultList = new LySimpleObjectList();
					// Unsorted so existing steps keep their order and the new one stays last.
					resultList.setSorted(false);
					if(!value.isNull()) resultList.addList(value.getObjectList());
					resultList.addObject(object);
					parent.setFieldValue(new LyRelationValue(field, resultList));
					parent.set();
					}
				}
			}
		}
	return super.endAction(areaController, action);
	}
}
