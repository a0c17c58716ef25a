/*
 * Customizes a tree of metadata objects. It picks each node's image from the object's state field,
 * inserts grouping nodes under procedures, lists a content folder's subfolders and types together,
 * and runs discovery on a content folder the first time it is expanded. Grouping nodes are cached
 * in _groups, keyed by parent id and group kind, so repeated getSons calls reuse the same objects.
 * Listing a grouping node's children reads the stored parent and kind back to fetch the
 * procedure's nodes or variables. When the selection changes, the second area of the enclosing
 * compound controller is switched to an action chosen from the selected object's class, then its
 * superclass, then an empty-canvas fallback.
 */
package eu.w4.ac.tools.metadata.behavior.tree;

import eu.w4.ac.tools.metadata.behavior.form.W4ElementClassBehavior;
import eu.w4.ac.tools.metadata.discover.cms.CMSModelDiscoverer;
import eu.w4.ac.tools.metadata.src.Cms_folder_cls;
import eu.w4.ac.tools.metadata.src.Cms_type_cls;
import eu.w4.ac.tools.metadata.src.W4element_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;
import eu.w4.ac.tools.metadata.src.W4variable_cls;

import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyTreeBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyTreeBaseController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LySort;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
* Tree behaviors are invoked when the end-user
* does something on the Tree.
*/
public class TreeBehavior extends LyTreeBehavior {

	/**
	 * Group kinds stored in each grouping object's w4discovery_tree_group_type field and compared
	 * again in getSons and selectionChanged to decide what the group lists and which table it
	 * opens.
	 */
	protected static final short GROUP_NODES = 0;
	protected static final short GROUP_PROC_VAR = 1;
	protected static final short GROUP_ACT_VAR = 2;
	/**
	 * Cache of grouping objects keyed by parent id plus a kind suffix, so procedure id "P1" gives
	 * "P1_w4nodesGroup" and "P1_w4procVarGroup". It is created lazily, kept across reset and
	 * dropped by free.
	 */
	protected Hashtable<String, LyObject> _groups;
	/**
	 * Captured from the tree controller's parent on the first selection change and reused
	 * afterwards; area index 1 of it is the panel whose action is swapped.
	 */
	protected LyCompoundAreaController _compound;
	
	public void updateTreeNode(
						Object nodeObject
						,LyTreeNode treeNode
						,LyTreeBaseController controller
						) {
		// The base behavior runs first, so everything below only overrides the image or label it
		// already set.
		super.updateTreeNode(nodeObject, treeNode, controller);
		    if (nodeObject instanceof LyObject) {
		   LyObject object = (LyObject)nodeObject;
		   LyClassInfo classInfo = object.getClassInfo();

		   // a content folder not yet discovered can be opened: its opening discovers its types
		   if (nodeObject instanceof Cms_folder_cls && !((Cms_folder_cls) nodeObject).getCms_folder_has_been_discovered_hidden()) {
		    treeNode.setExpandable(true);
		   }

		   // ==== FOR W4ELEMENT_CLS ====
		   if (nodeObject instanceof W4element_cls) {
		    // A null image leaves the image chosen by the base behavior in place.
		    String image = W4ElementClassBehavior.getImage(object);
		    if (image != null)
		     treeNode.setImage(image);
		   }

		   // Exactly one of the following class branches applies. For example, a baseSql_cls
		   // object whose base_state is DISCONNECTED gets "baseSql_dec", while a state outside the
		   // three listed values keeps the current image.
		   if (classInfo.getId().equals("baseSql_cls")) {

		    // we're going to determine if the image will be a "modified" one,
		    // an "up_to_date" one, or even a "Disconnected" one.

		    String objectValue = object.getChoiceValue("base_state").getName();
		    if ("DISCONNECTED".equals(objectValue)) {
		     treeNode.setImage("baseSql_dec");
		    } else if ("UP_TO_DATE".equals(objectValue)) {
		     treeNode.setImage("baseSql");
		    } else if ("MODIFIED".equals(objectValue)) {
		     treeNode.setImage("baseSql_modif");
		    }
		   } else if (classInfo.getId().equals("baseJava_cls")) {

		    // we're going to determine if the image will be a "modified" one,
		    // an "up_to_date" one, or even a "Disconnected" one.

		    String objectValue = object.getChoiceValue("base_state").getName();
		    if ("DISCONNECTED".equals(objectValue)) {
		     treeNode.setImage("baseJava_dec");
		    } else if ("UP_TO_DATE".equals(objectValue)) {
		     treeNode.setImage("baseJava");
		    } else if ("MODIFIED".equals(objectValue)) {
		     treeNode.setImage("baseJava_modif");
		    }
		   } else if (classInfo.getId().equals("table_cls")) {
		    // Here we're going to determine if the image will be a "modified" one,
		    // an "up_to_date" one, a "deleted" one or a "created" one.

		    String objectValue = object.getChoiceValue("table_state").getName();
		    if ("UP_TO_DATE".equals(objectValue)) {
		     treeNode.setImage("table");
		    } else if ("MODIFIED".equals(objectValue)) {
		     treeNode.setImage("table_modified");
		    } else if ("DELETED".equals(objectValue)) {
		     treeNode.setImage("table_deleted");
		    } else if ("CREATED".equals(objectValue)) {
		     treeNode.setImage("table_created");
		    }
		   } else if (
		    (classInfo.getSuperClass() != null) && (classInfo.getSuperClass().getId().equals("column_cls"))) {

		    // Here we're going to determine if the image will be a "modified" one,
		    // an "up_to_date" one, a "deleted" one or a "created" one.

		    String objectValue = object.getChoiceValue("column_state").getName();
		    // Only the direct superclass is checked, so a class two levels below column_cls does
		    // not enter this branch.
		    if ("UP_TO_DATE".equals(objectValue)) {
		     treeNode.setImage("column");
		    } else if ("MODIFIED".equals(objectValue)) {
		     treeNode.setImage("column_modified");
		    } else if ("DELETED".equals(objectValue)) {
		     treeNode.setImage("column_deleted");
		    } else if ("CREATED".equals(objectValue)) {
		     treeNode.setImage("column_created");
		    }
		   } else if (classInfo.getId().equals("cms_type_cls")) {
		    // The cast relies on the class id check above; non-folder types keep their current
		    // image.
		    Cms_type_cls type = (Cms_type_cls) nodeObject;
		    if (type.isFolder()) {
		     treeNode.setImage("CMS_TYPE_FOLDER");
		    }
		   } else if (
		    (classInfo.getSuperClass() != null) && (classInfo.getSuperClass().getId().equals("w4variable_cls"))) {

		    // Matches classes whose direct superclass is w4variable_cls. Document and signature
		    // variables get a marker appended to their label, so "invoice" becomes "invoice
		    // NAME_VAR_UNSUPPORTED".
		    W4variable_cls var = (W4variable_cls) nodeObject;
		    W4variable_cls.W4variable_type type = var.getW4variable_typeEnum();

		    if (type == W4variable_cls.W4variable_type.VTYPE_DOCUMENT
		     || type == W4variable_cls.W4variable_type.VTYPE_SIGNATURE) {
		     String label = treeNode.getLabel();
		     label += " NAME_VAR_UNSUPPORTED";
		     treeNode.setLabel(label);
		    }
		   }
		  }
		}
		
	/**
	 * Supplies child lists for four special parent kinds: tables, procedures, grouping nodes and
	 * discoverable content folders. Every other parent, or a grouping node whose parent is not a
	 * procedure, falls through to the base behavior.
	 */
	public LyObjectList getSons(
							LyObject parentNodeObject
							,LyTreeNode treeNode
							,String level
							,LyTreeController controller
							) {
		if (parentNodeObject != null) {
			if (parentNodeObject.getClassInfo().getId().equals("table_cls")) {
				// A table's children come from the base behavior and are then ordered by the
				// column_position field, so columns show in their position order rather than by
				// name.
				LyObjectList sons = super.getSons(parentNodeObject, treeNode, level, controller);
				LySort sort = new LySort();
				LyFieldInfo fieldInfo = (LyFieldInfo)controller.getApplication().getInfo("column_position");
				sort.addCriterion(fieldInfo, true);
				sons.setSort(sort);
				return sons;
			} 
			else if (parentNodeObject instanceof W4procedure_cls) {
				W4procedure_cls parentProcedure = (W4procedure_cls) parentNodeObject;
				LyObject w4nodes = null, w4procVar = null;
				// A group is only built when the procedure has at least one item of that kind, so
				// a procedure with no variables shows no empty variables group.
				if (parentProcedure.getW4procedure_nodesCount() > 0) {
					w4nodes = createGroupFromParentAndType(controller, parentNodeObject, GROUP_NODES);
				}
				if (parentProcedure.getW4procedure_variablesCount() > 0) {
					w4procVar = createGroupFromParentAndType(controller, parentNodeObject, GROUP_PROC_VAR);
				}
				
				LySimpleWorkSpace result = new LySimpleWorkSpace(controller.getSession(), false);
				result.setSortByName(true);
				if (w4procVar != null)
					result.addObject(w4procVar);
				if (w4nodes != null)
					result.addObject(w4nodes);
				return result;
			}
			else if (parentNodeObject.getClassInfo().getId().equals("w4discovery_tree_group_cls")) {
				// The parent was stored as an object in createGroupFromParentAndType and is read
				// back here as an id that must be resolved.
				Short type = (Short)parentNodeObject.getValue("w4discovery_tree_group_type"); 
				LyObjectId grandParentId = (LyObjectId) parentNodeObject.getValue("w4discovery_tree_group_parent");
				// A missing or unresolvable parent yields null children instead of falling back to
				// the base behavior.
				if (grandParentId == null) return null;
				LyObject grandParent = grandParentId.getLogicalObject();
				if (grandParent == null) return null;
				if (grandParent instanceof W4procedure_cls) {
					W4procedure_cls parentProcedure = (W4procedure_cls) grandParent;
					LyObjectId[] objIdList = null;
					// Any kind other than nodes or procedure variables leaves objIdList null,
					// which produces an empty list through the size check below.
					if (type.shortValue() == GROUP_NODES) {
						objIdList = parentProcedure.getW4procedure_nodesIds();
					} else if (type.shortValue() == GROUP_PROC_VAR) {
						objIdList = parentProcedure.getW4procedure_variablesIds();
					} 
					
					LySimpleObjectList list = new LySimpleObjectList();
					// Unsorted, so children keep the order of the procedure's id array.
					list.setSorted(false);
					int size = objIdList == null? 0 : objIdList.length;
					for (int i = 0 ; i < size ; ++i) {
						// Ids that no longer resolve to an object are skipped rather than added as
						// null.
						if (objIdList[i].getLogicalObject() != null)
							list.addObject(objIdList[i].getLogicalObject());
					}
					
					return list;
				}
			}
			
			else if (parentNodeObject.getClassInfo().getId().equals("cms_folder_discover_cls")) {
				// create filter
				LyFilter parentFilter = new LyFilter();
				// Selects objects of the folder's own class whose cms_folder_parent is this
				// folder, that is, its subfolders.
				LyFilterExpression exp = new LyFilterExpression(
						parentNodeObject.getClassInfo().getFieldInfo("cms_folder_parent"), parentNodeObject.getObjectId());
				parentFilter.addElement(exp);
				LyClassWorkSpace ws = new LyClassWorkSpace(null, parentNodeObject.getClassInfo(), parentFilter, false);
				
				LyClassInfo cmsTypesCls = controller.getClassInfo("cms_type_cls");
				// Types attached directly to the folder, gathered separately from the subfolders.
				LyObjectList folderTypesList = parentNodeObject.getList(controller.getSession(), cmsTypesCls, false);
				
				ws.setSortByName(true);
				folderTypesList.setSortByName(true);
				
				// When one list is empty, the other is returned as is. Otherwise subfolders come
				// first and types second, each sorted by name, and the merged list is left
				// unsorted so the two blocks stay apart.
				if (ws.getSize() == 0) return folderTypesList;
				else if (folderTypesList.getSize() == 0) return ws;
				
				LySimpleObjectList result = new LySimpleObjectList();
				result.setSorted(false);
				result.addList(ws);
				result.addList(folderTypesList);
				return result;
			}
		}
		
		return super.getSons(parentNodeObject, treeNode, level, controller);
		}
	
	
	/**
	 * Returns the cached group node of the given type for the parent,
	 * creating it when it does not exist yet.
	 */
	protected LyObject createGroupFromParentAndType(LyTreeController controller, LyObject parentNodeObject, short type) {
		// An unknown kind returns null before any cache access, so no grouping object is created
		// for it.
		String classinfoName = "w4discovery_tree_group_cls";
		String infoIdSuffix;
		if (type == GROUP_NODES) infoIdSuffix = "_w4nodesGroup";
		else if (type == GROUP_PROC_VAR) infoIdSuffix = "_w4procVarGroup";
		else return null;
		String key = parentNodeObject.getId() + infoIdSuffix;
		LyClassInfo groupTreeClass = controller.getClassInfo(classinfoName);
		
		// Initialized here as well because getSons can run before reset.
		if (_groups == null) _groups = new Hashtable<String, LyObject>();
		
		LyObject groupTreeObject = _groups.get(key);
		// A grouping object is created and registered only once per key; later calls for the same
		// parent and kind return the cached instance.
		if (groupTreeObject == null) {
			groupTreeObject = new LyObject(groupTreeClass);
			groupTreeObject.setValue("w4discovery_tree_group_parent", parentNodeObject);
			groupTreeObject.setValue("w4discovery_tree_group_type", type);
			groupTreeObject.create();
			_groups.put(key, groupTreeObject);
		}
		return groupTreeObject;
	}
	
	/** {@inheritDoc}
	 *  Initializes the _groups hashtable.
	 * @see leon.app.behavior.LyTreeBehavior#reset(leon.control.LyAreaController, boolean)
	 */
	public boolean reset(LyAreaController areaController, boolean full) {
		// Only creates the cache when absent; an existing cache and its grouping objects survive a
		// reset.
		if (_groups == null) _groups = new Hashtable<String, LyObject>();
		return super.reset(areaController, full);
	}
	
	/** {@inheritDoc}
	 * Frees the _groups hashtable.
	 * @see leon.app.LyBehavior#free()
	 */
	public void free() {
		// Dropping the cache means the next getSons builds fresh grouping objects.
		if (_groups != null)
			_groups = null;
		super.free();
	}
	/** {@inheritDoc}
	 * 
	 * This method allows to open a table when we select a bdd, a tb or a col
	 * tree nodes depending the type and super type of the selected class.
	 * 
	 * @see leon.app.behavior.LyTreeBehavior#selectionChanged(leon.control.LyTreeController)
	 */
	public void selectionChanged(LyTreeController controller) {
		// The base behavior handles the selection before the right-hand panel is updated.
		super.selectionChanged(controller);
		
		// Get selected objects
		LyObjectList selections = controller.getSelection();

		String rightActionId = null; //this action will be responsible of populating the canvas panel

		// get the LyApplication
		LyApplication application = controller.getApplication();

		// If the selection is monovalued
		if (selections.getSize() == 1) {
			// get the info
			LyObject selectedObject = selections.getObject(0);
			LyClassInfo selectedClassInfo = selectedObject.getClassInfo();

			String id = selectedClassInfo.getId();

			// get the tree action
			LyAction treeAction = controller.getAction();
			
			// Grouping nodes open the node table or the variable table according to their stored
			// kind.
			if ("w4discovery_tree_group_cls".equals(id)) {
				Short type = (Short) selectedObject.getValue("w4discovery_tree_group_type");
				if (type.shortValue() == GROUP_NODES) {
					rightActionId = "_w4nodeTable";
				} else if (type.shortValue() == GROUP_PROC_VAR) {
					rightActionId = "_w4variableTable";
				}
			} else if ("cms_type_fields".equals(id)) {
				rightActionId = "_cmsAttributeTable";
			}else  {
				// we search in the action data, the action should be associate with this class
				rightActionId = (String) treeAction.getData(id);
				if (rightActionId == null) {
					// we get the super_class tree related action
					selectedClassInfo = selectedClassInfo.getSuperClass();
					if (selectedClassInfo != null) {
						id = selectedClassInfo.getId();
						// retreive table action on the data
						rightActionId = (String) treeAction.getData(id);
					}
				}
			}
		}

		// if no table action defined or if there is not one unic selection, we use
		// the empty canvas action.
		if (rightActionId == null)
			rightActionId = "_metadataEmptyCanvas";

		// retreive the related action
		LyAction rightAction = application.getAction(rightActionId);

		// Assumes the tree sits inside a compound area controller; the cast result is kept for
		// every later selection.
		if (_compound == null)
			_compound = (LyCompoundAreaController) controller.getParentAreaController();
		LyAreaController current = _compound.getAreaController(1);

		// change the right compound with the related action if necessary
		if (current.getAction() != rightAction){
			// The action is only replaced when it differs, so reselecting an object of the same
			// kind does not reload the panel.
			_compound.setAction(rightAction, (short) 1, true);
	}
	}
	
	/**
	 * For lazy discovering.
	 * 
	 * {@inheritDoc}
	 * @see leon.app.behavior.LyTreeBehavior#handleDemand(leon.control.LyController, leon.view.event.LyDemand)
	 */
	public boolean handleDemand(LyController controller, LyDemand demand) {
		// An expand demand carries the node id, optionally followed by "|true" or "|false". For
		// example, "n42|true" yields node id "n42", and a value with neither suffix is used whole.
		if ("TYPE_EXPAND".equals(demand.getDemandType())) {
			LyTreeController treeController = (LyTreeController) controller;
			LyActionDemand actionDemand = (LyActionDemand) demand;
			String actionDemandValue = actionDemand.getValue();
			String nodeId = null;
			if (actionDemandValue.endsWith("|true")) {
				// The endsWith check guarantees the suffix is present, so pos is never -1 here.
				// indexOf returns the first occurrence of the suffix.
				int pos = actionDemandValue.indexOf("|true");
				if (pos != -1)
					nodeId = actionDemandValue.substring(0, pos);
			} else if (actionDemandValue.endsWith("|false")) {
				int pos = actionDemandValue.indexOf("|false");
				if (pos != -1)
					nodeId = actionDemandValue.substring(0, actionDemandValue.indexOf("|false"));
			} else {
				nodeId = actionDemandValue;
			}

			LyObject node = treeController.getObjectFromTreeNodeId(nodeId);
			
			// Discovery runs only while the folder's hidden discovered flag is false, so each
			// folder is discovered at most once.
			if (node instanceof Cms_folder_cls) {
				Cms_folder_cls folder = (Cms_folder_cls) node;
				if (!folder.getCms_folder_has_been_discovered_hidden()) {
					CMSModelDiscoverer discover = new CMSModelDiscoverer(controller.getSession());
					
					try {
						// The tree is put into its idle state before the discovery call starts.
						treeController.setIdle(true);
						discover.setNbDiscoveryToAccomplish(1);
						discover.createCmsFolders(folder, true);
						
					} catch (Exception e) {
						// A failure is printed, logged and shown as an application error whose
						// text starts with the folder name, for example "Docs : " followed by the
						// exception message.
						e.printStackTrace();
						String errorMessage = folder != null ? folder.getName() + " : " + e.getMessage() : e.getMessage();
						LySession session = (LySession)folder.getApplication().getCurrentSession();
						String message = session.getEnvironment().getMessage("ERR_CMS_FOLDER_DISCOVERY_FAILED", errorMessage);
						session.getEnvironment().logError(message);
						session.getEnvironment().writeException(e);
						session.getApplication().setError(message);
					}
					// The flag is set even when discovery threw, so a later expand does not try
					// again.
					folder.setCms_folder_has_been_discovered_hidden(Boolean.TRUE);
				}
			}
		}
		
		// Always delegates afterwards, so the expansion proceeds and the children discovered above
		// can be listed.
		return super.handleDemand(controller, demand);
	}
	
	/**
	 * A content folder's parent is read from its own cms_folder_parent field. A folder without a
	 * parent, or any other object, gets the base behavior's parents.
	 */
	public LyObjectList getParents(Object nodeObject, LyTreeController controller) {
		if (nodeObject instanceof Cms_folder_cls) {
			Cms_folder_cls folder = (Cms_folder_cls) nodeObject;
			if (folder.getCms_folder_parent() != null) {
				return new LySimpleObjectList(folder.getCms_folder_parent());
			}
		}
		
		return super.getParents(nodeObject, controller);
	}
}
