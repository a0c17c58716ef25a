/*
 * Behaviour for structure-field forms. It supplies a display default of 1 for struct_unit_choice
 * when struct_units is filled, and offers the filter-creation actions on the classinfo tree-filter
 * relation.
 */
package eu.w4.ac.behavior.form.classes;

import leon.app.LyApplication;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyRelationFieldInfo;

public class StructFieldBehavior extends LyClassBehavior
{
	/*
	 *  Valeur par défaut de struct_unit_choice lorsque struct_units est renseigné.
	 */
	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo)
	{
		LyObject object = form.getObject();

		if (object != null)
		{
			// The 1 is returned without being stored; a stored value, or an empty struct_units,
			// leaves the value to super.
			if (fieldInfo.getId().equals("struct_unit_choice") && 
				 object.getValue(fieldInfo) == null && object.getValue("struct_units") != null)
				return new Short((short)1);
		}
		
		return super.getValue(form, fieldInfo);
	}

	@Override
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController set, LyRelationFieldInfo relation)
	{
		if (relation.getId().equals("action_parameter_classinfos_tree_filter"))
		{
			LyApplication appli = set.getApplication();
			LyInfoDataList<LyAction, LyClassInfo> dataList = new LyInfoDataList<LyAction, LyClassInfo>();
			
			// Both actions are bound to the relation's first class info.
			dataList.addInfo(appli.getAction("createSimpleFilter"), relation.getClassInfo(0));
			dataList.addInfo(appli.getAction("createExtendedFilter"), relation.getClassInfo(0));
			
			return dataList;
		}
			
		return super.getTransverseActions(set, relation);
	}
}
