/*
 * Handles the import chooser's Validate command. It collects the content objects whose rows are
 * selected and appends their "baseChooseTable_name" values to the base_table_prefixes field held
 * by a set controller three levels up. After that it hides and frees its own view. Any other
 * demand, or a validate whose parameters do not carry a component, goes straight to the inherited
 * handling.
 */
package eu.w4.ac.tools.metadata.controller.table;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;
import leon.view.event.LySimpleParameterValues;

public class ChooseTableToImportController extends LyTableController
{
	public ChooseTableToImportController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context)
	{
		super(session, parent, action, classInfo, context);
	}

	/* (non-Javadoc)
	 * @see leon.control.LyController#actionDemand(leon.view.event.LyActionDemand)
	 */
	public void actionDemand(LyActionDemand demand)
	{
		String source = demand.getSource();
		// Demand type 1: command
		if(demand.getType() == 1)
		{
			// The source is split on "::", and the first part is the demand id; an empty or
			// unparsable source is ignored.
			String[] parameters = LyString.stringToList(source, "::");
			if(parameters == null
					|| parameters.length == 0
					|| parameters[0] == null)
				return;

			String id = parameters[0].intern();

			if(!id.equals(DEMAND_VALIDATE))
			{
				super.actionDemand(demand);
				return;
			}

			LyParameterValues values = demand.getParameterValues();
			if(!(values instanceof LySimpleParameterValues))
			{
				super.actionDemand(demand);
				return;
			}

			LyArea area = (LyArea)((LySimpleParameterValues)values).getComponent();
			// The table is assumed to be the first child of the submitted area.
			LyTable table = (LyTable)area.getChild(0);

			LyRows rows = table.getRows();
			// Row i is matched to content object i, so the rows must be in the same order as the
			// content list.
			LyObjectList rowValues = getContent();

			LySimpleObjectList result = new LySimpleObjectList();

			if(rows != null)
			{
				for(int i = 0 ; i < rows.getChildCount() ; i++)
				{
					LyRow child = (LyRow)rows.getChild(i);
					if(child.isSelected())
					{
						result.addObject(rowValues.getObject(i));
					}
				}
			}

			// add all selected tables to the base_table_prefixes field of the baseSql_cls
			if(result.getSize() > 0)
			{
				// The set controller is taken to be the great-grandparent; any other ancestry
				// throws on the cast.
				LySetController parentSetController = (LySetController)getParent().getParent().getParent();
				LyClassInfo cls = _session.getApplication().getClassInfo("baseSql_cls");
				LyFieldInfo fld = cls.getFieldInfo("base_table_prefixes");
				String[] base_table_prefixes = (String[])parentSetController.getFieldValue(fld).getValue();
				String[] result_btp;
				// A null field value is treated as an empty array. For example, existing {"A","B"}
				// plus 2 selected rows gives an array of length 4.
				if(base_table_prefixes != null)
					result_btp = new String[base_table_prefixes.length + result.getSize()];
				else
				{
					base_table_prefixes = new String[0];
					result_btp = new String[result.getSize()];
				}
				int i;
				for(i = 0 ; i < base_table_prefixes.length ; i++)
				{
					result_btp[i] = base_table_prefixes[i];
				}
				for(int j = 0 ; j < result.getSize() ; j++)
				{
					// i continues from the end of the copied prefixes, so the new names are
					// appended after them. Names already present are not filtered out and can
					// appear twice.
					result_btp[i++] = result.getObject(j).getValue("baseChooseTable_name").toString();
				}
				// The field is set once with the merged array; when no row is selected, it is left
				// untouched.
				parentSetController.setFieldValue(fld, result_btp, true);
			}
			hideView();
			free();
		}

		super.actionDemand(demand);
	}

}
