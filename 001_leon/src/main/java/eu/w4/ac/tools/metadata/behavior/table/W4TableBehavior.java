/*
 * Fills a table with the nodes or variables of the W4 procedure that the navigation tree's single
 * selection points to, and picks each row's icon through W4ElementClassBehavior. The procedure is
 * either the selected object itself or, for a tree group node, the object its
 * w4discovery_tree_group_parent value refers to. The table's own class then chooses between the
 * procedure's node ids and its variable ids.
 */
package eu.w4.ac.tools.metadata.behavior.table;

import eu.w4.ac.tools.metadata.behavior.form.W4ElementClassBehavior;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

/**
 * Class for displaying a list of elements from the selected branch in the navigation tree.
 */
public class W4TableBehavior extends LyTableBehavior {
	
	// Tree nodes types
	protected static final short GROUP_NODES = 0;
	protected static final short GROUP_PROC_VAR = 1;
	protected static final short GROUP_ACT_VAR = 2;

	/**
	 * Constructor.
	 */
	public W4TableBehavior() {
	}

	@Override
	public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
		String image = W4ElementClassBehavior.getImage(object);
		return image;
	}
	
	@Override
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {
		
		LySession session = tableController.getSession();
		LyTreeController treeController = (LyTreeController) session.getController("_database_metadata_tree");
		LyObjectList selections = treeController.getSelection();
		
		// Check to get unique selection
		if (selections.getSize() != 1) {
			return null;
		}
		
		// Get selected object
		LyObject selectedObject = selections.getObject(0);
		LyClassInfo targetClass = tableController.getClassInfo();
		
		W4procedure_cls parentProcedure = null;
		// Get parent procedure object according to selected object class
		if (selectedObject.getClassInfo().getId().equals("w4discovery_tree_group_cls")) {
			LyObjectId grandParentId = (LyObjectId) selectedObject.getValue("w4discovery_tree_group_parent");
			if (grandParentId == null) {
				return null;
			}
			LyObject grandParent = grandParentId.getLogicalObject();
			if (grandParent == null) {
				return null;
			}
			if (grandParent instanceof W4procedure_cls) {
				parentProcedure = (W4procedure_cls) grandParent;
			}
		} else if (selectedObject instanceof W4procedure_cls) {
			parentProcedure = (W4procedure_cls) selectedObject;
		}
		
		// Check if parent procedure is not null
		if (parentProcedure == null) {
			return super.getContent(tableController, context);
		}
		
		LyObjectId[] objIdList = (LyObjectId[]) null;
		// For example, a w4node_cls table over a selected procedure lists its nodes. A table of
		// any class other than w4node_cls or w4variable_cls gets an empty list, not the default
		// content.
		if ("w4node_cls".equals(targetClass.getId())) {
			objIdList = parentProcedure.getW4procedure_nodesIds();
		} else if ("w4variable_cls".equals(targetClass.getId())) {
			objIdList = parentProcedure.getW4procedure_variablesIds();
		}
		LySimpleWorkSpace list = new LySimpleWorkSpace(session, true);
		
	    // Ids whose logical object is null are skipped, so the row count can be lower than the
	    // number of ids.
	    int size = objIdList == null ? 0 : objIdList.length;
	    for (int i = 0; i < size; i++) {
	      if ( objIdList[i].getLogicalObject() != null ) {
	        list.addObject(objIdList[i].getLogicalObject());
	      }
	    }
	    return list;
		
	}
	
	
}
