/*
 * Drives a table that edits an action's parameters against its parameter declarations, with one
 * row per declaration and the action as the single context object. getCellLabel fills the
 * "parameterValueSelector" column by finding the action's parameter whose name matches the row's
 * declaration. endAction deletes parameters whose names match no declaration (except names with
 * reserved prefixes), then calls set() on the action before the superclass runs. reset reads the
 * template action's declarations first, then after a full reset applies a filter built from those
 * names and shows 10 rows.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.form.ParameterClassBehavior;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;

import java.util.ArrayList;

import leon.app.behavior.LyEditTableBehavior;
import leon.control.LyAreaController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.view.LyTable;

public class ParameterEditTableBehavior extends LyEditTableBehavior 
{		
	public String getCellLabel(LySimpleTableController tableController, LyObject object, LyFieldInfo fieldInfo)
	{
		// Only this column gets a custom label; a null row object falls through to the superclass
		// label.
		if (fieldInfo.getId().equals("parameterValueSelector") && object != null) 
		{
			LyObject parent = null;
			LyObjectList context = tableController.getContext();
			// The action is known only when the context holds exactly one object; with zero or
			// several, parent stays null and the lookup below returns null.
			if (context != null && context.getSize() == 1)
				parent = context.getObject(0);
			
			LyObject parametre = getParameterFromExistingDeclaration(object, parent);
			if (parametre != null)
				return ParameterClassBehavior.getParameterDisplayValue(tableController, parametre.getValues());
			// A declaration with no matching parameter shows a null label rather than the
			// superclass value.
			return null;
		}
		return super.getCellLabel(tableController, object, fieldInfo);
	}
	
	public boolean endAction(LyAreaController areaController, LyAction action) 
	{		
		LyObjectList context = areaController.getContext();
		// Assumes a non-empty context whose first object is an Objectinfo_cls; any other type
		// fails the cast.
		Objectinfo_cls parent = (Objectinfo_cls) context.getObject(0);
		LyObjectId[] paramDecls = (LyObjectId[]) parent.getValue("action_base_parameter_decl"); //$NON-NLS-1$
		LyObjectId[] params = (LyObjectId[]) parent.getValue("action_base_parameter"); //$NON-NLS-1$
		
		if (params != null)
		{
			LySimpleObjectList toDelete = new LySimpleObjectList();
			// With no declarations at all, every parameter is scheduled for deletion.
			if (paramDecls == null)
			{
				for (int i=0; i<params.length; i++)
					toDelete.addObject(params[i].getLogicalObject());
			}
			else
			{
				// Holds only names of declarations whose logical object resolves; unresolved
				// declarations add nothing.
				ArrayList<Object> names = new ArrayList<Object>();
				for (int i=0; i<paramDecls.length; i++)
				{
					LyObject object = paramDecls[i].getLogicalObject();
					if (object != null)
						names.add(object.getValue("parameter_decl_name")); //$NON-NLS-1$
				}
				for (int i=0; i<params.length; i++)
				{
					LyObject param = params[i].getLogicalObject();
					if (param != null)
					{
						String name = (String) param.getValue("parameter_name"); //$NON-NLS-1$
						// A parameter is kept if a declaration has its name or it starts with a
						// reserved prefix; e.g. with declarations {"a"}, parameters "a" and
						// "_filter2" stay while "b" is deleted.
						if (!names.contains(name) && 
								!name.startsWith("_classInfo") && //$NON-NLS-1$
								!name.startsWith("_filter") && //$NON-NLS-1$
								!name.startsWith("_sort") && //$NON-NLS-1$
								!name.startsWith("_value") && //$NON-NLS-1$
								!name.startsWith("_fieldInfo") && //$NON-NLS-1$
								!name.startsWith("_beginDateFieldInfo") && //$NON-NLS-1$
								!name.startsWith("_endDateFieldInfo")) //$NON-NLS-1$
							toDelete.addObject(param);
					}
				}
			}
			// Parameters are removed from the relation before they are deleted, and nothing is
			// touched when the list is empty.
			if (toDelete.getSize() > 0)
			{
				parent.removeFromRelation("action_base_parameter", toDelete); //$NON-NLS-1$
				toDelete.delete();
			}
		}
		// Réaffecte l'identifiant pour marquer l'objet comme modifié
		parent.setValue("info_id", parent.getValue("info_id")); //$NON-NLS-1$ //$NON-NLS-2$
		// Runs even when nothing was deleted, so the action is always set before the superclass
		// endAction.
		parent.set();
		return super.endAction(areaController, action);
	}
	
	public boolean reset(LyAreaController areaController, boolean full)
	{
		LyObjectList context = areaController.getContext();
		Objectinfo_cls editAction = (Objectinfo_cls) context.getObject(0);
		LyObjectId templateId = null;
		// Only an Action_cls carries a template; other Objectinfo_cls contexts get no template
		// filter.
		if (editAction instanceof Action_cls)
			templateId = (LyObjectId) editAction.getValue("action_template"); //$NON-NLS-1$
		LyObjectId[] templateParamDecls = null;
		if (templateId != null)
		{
			LyObject templateAction = templateId.getLogicalObject();
			templateParamDecls = (LyObjectId[]) templateAction.getValue("action_base_parameter_decl"); //$NON-NLS-1$
		}
		
		// The template is read before the superclass reset, and the filter and row count are
		// applied only if that reset succeeds and is full.
		boolean result = super.reset(areaController, full);
		if (result && full)
		{
			LyTable table = ((LySimpleTableController) areaController).getTableComponent();
			LyClassInfo parameter_decl_cls = areaController.getClassInfo("parameter_decl_cls"); //$NON-NLS-1$
			// Without template declarations no filter is set, but the table is still limited to 10
			// rows.
			if (templateParamDecls != null)
			{
				// AND filter whose first term is "name ends with #", followed by one EQUALS term
				// per template declaration name.
				LyFilter filter = new LyFilter(LyFilter.Type.AND);
				LyFieldInfo nameFieldInfo = parameter_decl_cls.getFieldInfo("parameter_decl_name"); //$NON-NLS-1$
				LyFilterExpression exp1 = new LyFilterExpression(nameFieldInfo, true, LyFilterExpression.Condition.ENDS_WITH, "#"); //$NON-NLS-1$
				filter.addElement(exp1);
				for (int j=0; j<templateParamDecls.length; j++)
				{
					String templateName = (String) templateParamDecls[j].getLogicalObject().getValue("parameter_decl_name"); //$NON-NLS-1$
					LyFilterExpression exp2 = new LyFilterExpression(nameFieldInfo, true, LyFilterExpression.Condition.EQUALS, templateName);
					filter.addElement(exp2);
				}
				((LyTableController) areaController).setFilter(filter);
			}
			table.setNRows(10);
		}
		return result;
	}
	
	/**
	 * Matches by name, returning the first parameter of the action whose "parameter_name" equals
	 * the declaration's "parameter_decl_name"; any null input, name or parameter list gives null.
	 */
	protected LyObject getParameterFromExistingDeclaration(LyObject declaration, LyObject action)
	{
		if (declaration == null || action == null)
			return null;
		String name = (String) declaration.getValue("parameter_decl_name"); //$NON-NLS-1$
		if (name == null)
			return null;
		LyObjectId[] parameters = (LyObjectId[]) action.getValue("action_base_parameter"); //$NON-NLS-1$
		if (parameters == null)
			return null;
		for (int i=0; i<parameters.length; i++)
		{
			LyObject parameter = parameters[i].getLogicalObject();
			// Parameter ids that do not resolve to an object are skipped.
			if (parameter != null)
			{
				String paramName = (String) parameter.getValue("parameter_name"); //$NON-NLS-1$
				if (name.equals(paramName))
					return parameter;
			}
		}
		return null;
	}	
}
