/*
 * Adjusts how the objects edit table displays its rows. Cells of fields carrying the
 * STRING_CREATION mark are translated through StudioUtils. Relation cells are rebuilt from the
 * names of the related objects. Option items get no status image. Columns that StudioUtils reports
 * as not visible for the session are removed from the field list.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.src.fields.OptionItem_cls;
import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.behavior.LyEditTableBehavior;
import leon.control.LySimpleTableController;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;

/**
 * The Class ObjectsInfoTableBehavior is the main tableBehavior 
 * for the objectsEditTableForm.
 */
public class ObjectsInfoTableBehavior extends LyEditTableBehavior
{
	/** Creation mark */
	public static int STRING_CREATION_MARK = -1;
	
	/* (non-Javadoc)
	 * @see leon.app.behavior.LyEditTableBehavior#getCellLabel(leon.control.LySimpleTableController, 
	 * leon.data.LyObject, leon.info.LyFieldInfo, java.lang.Object)
	 */
	public String getCellLabel(LySimpleTableController controller, LyObject object, 
			LyFieldInfo fieldInfo, Object v)
	{
		String result = super.getCellLabel(controller, object, fieldInfo, v);
		
		if (result == null)
		{
			return result;
		}
		
		// The mark id is looked up on the first call and cached in the static field; a negative
		// value means it is not yet resolved.
		if (STRING_CREATION_MARK < 0)
		{
			STRING_CREATION_MARK = LyFieldInfo.getMark("STRING_CREATION");
		}
		
		if (fieldInfo.hasMark(STRING_CREATION_MARK))
		{
			result = StudioUtils.translateString(controller.getEnvironment(), result);
		}
		else if (fieldInfo instanceof LyRelationFieldInfo)
		{
			LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
			LyRelationValue value = object.getRelationValue(relation);
			
			if (value == null || value.isNull())
			{
				return result;
			}
			// Each related object's name is followed by the separator, and a null object adds only
			// the separator. The final deleteCharAt drops one trailing character, so names A and B
			// give "A" sep "B".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < value.getValueCount(); i++)
			{
				LyObject o = value.getObject(i);
				if ( o != null)
					sb.append(o.getName()).append(LyApplication.VISIBLE_FIELD_SEP);
				else
					sb.append(LyApplication.VISIBLE_FIELD_SEP);
			}
			
			sb.deleteCharAt(sb.length() - 1);
			result =  sb.toString();
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see leon.app.behavior.LyEditTableBehavior#getStatusImage(leon.control.LySimpleTableController, 
	 * leon.info.LyInfoList, leon.data.LyObject)
	 */
	public String getStatusImage(LySimpleTableController controller, 
			LyInfoList<LyFieldInfo> statusFields, LyObject object)
	{
		// no status image for option items
		if (object instanceof OptionItem_cls)
		{
			return null;
		}
		
		return super.getStatusImage(controller, statusFields, object);
	}
	
	/* (non-Javadoc)
	 * @see leon.app.behavior.LyEditTableBehavior#getFields(leon.control.LySimpleTableController, 
	 * leon.info.LyInfoList)
	 */
	public LyInfoList<LyFieldInfo> getFields(
		LySimpleTableController tableController, LyInfoList<LyFieldInfo> fields)
	{
		LyInfoList<LyFieldInfo> result = super.getFields(tableController, fields);
		int n = result.getSize();
		
		// Walking the list backwards keeps removals from shifting the indices still to be visited.
		for (int i = n - 1; i >= 0; i--)
		{
			LyFieldInfo field = result.getInfo(i);
						
			if (!StudioUtils.isFieldVisible(tableController.getSession(), field))
			{
				result.removeInfo(field);
			}
	 	}
		return result;
	}
}
