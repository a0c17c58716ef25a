/*
 * Builds and maintains the tree of actions for the project stored in the session under $PROJECT.
 * The project's root action is the tree root, and each action's sub-actions are shown either
 * directly or under group nodes, which are looked up or created by name on demand. Two workspaces,
 * opened on the first getTreeRootObject call that finds a project, report changes so the tree can
 * reset itself, and free releases them. Selection changes publish the parent context in the
 * session values $CONTEXT_INDEX and $PARENT_ACTION_IN_TREE and refresh the toolbar. For drag and
 * drop, handleDemand records the source node ids of drag (501) and drop (502) demands, and drop
 * then uses them to reject invalid moves before moving or reordering the action.
 */
package eu.w4.ac.behavior.tree;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.table.ActionsTableBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.actions.Tabaction_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.infos.Group_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyPanelController;
import leon.control.LyTreeBaseController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.view.LyComponent;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyTreeNode;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LySelectionDemand;

/**
 * Behavior for actions tree.
 *
 * @see CommonTreeBehavior
 */
public class ActionTreeBehavior extends CommonTreeBehavior 
								implements LyWorkSpaceListener {
	/**
	 * Static, so it is shared by every instance and never reset; each group created by
	 * getGroupFromParentAction takes its current value as group_id and increments it.
	 */
	public static int GROUP_COUNTER=0;
	/**
	 * Workspace over the project object; it is created together with _actionWS and _controller in
	 * getTreeRootObject, has this as listener, and is released in free.
	 */
	protected LyWorkSpace _projectWS;
	/**
	 * Workspace over all action_base_cls objects, so changes to any action reach objectChanged.
	 */
	protected LyWorkSpace _actionWS;
	/**
	 * Kept for the workspace callbacks, which receive no controller; set to null in free.
	 */
	protected LyTreeBaseController _controller;
	/**
	 * Tree node id taken from the last drag demand (type 501) in handleDemand and checked in drop.
	 */
	protected String _draggedNode;
	/**
	 * Tree node id taken from the last drop demand (type 502) in handleDemand; for a group target
	 * it is cut at its last separator in drop.
	 */
	protected String _droppedNode;
	/**
	 * @see CommonTreeBehavior#init(LyController)
	 */
	public void init(LyController controller) {
		super.init(controller);
		// Makes the tree open fully expanded.
		_expandTreeOnOpening = true;
	}
	/**
	 * @see CommonTreeBehavior#getClassInfos(LyTreeController)
	 */
	public LyInfoList<LyClassInfo> getClassInfos(LyTreeController controller) {
		// The same four classes are allowed at root level as under any node (see
		// getSonsClassInfos).
		LyInfoList<LyClassInfo> list = new LyInfoList<LyClassInfo>();
		list.addInfo( controller.getClassInfo("action_cls") );
		list.addInfo( controller.getClassInfo("group_cls") );
		list.addInfo( 	controller.getClassInfo("compound_cls") );
		list.addInfo( 	controller.getClassInfo("tabaction_cls") );
		return list;
	}
	/**
	 * @see CommonTreeBehavior#getSonsClassInfos(LyClassInfo, String, LyTreeController)
	 */
	public LyInfoList<LyClassInfo> getSonsClassInfos(LyClassInfo parentClassInfo, String parentLevel, LyTreeController controller) {
		// The parent class and level are ignored, so any node may hold actions, groups, compounds
		// and tab actions.
		LyInfoList<LyClassInfo> list = new LyInfoList<LyClassInfo>();
		list.addInfo( controller.getClassInfo("action_cls") );
		list.addInfo( controller.getClassInfo("group_cls") );
		list.addInfo( 	controller.getClassInfo("compound_cls") );
		list.addInfo( 	controller.getClassInfo("tabaction_cls") );
		return list;
	}
	/**
	 * @see CommonTreeBehavior#getTreeRootObject(LyTreeBaseController)
	 */
	public Object getTreeRootObject(LyTreeBaseController controller) {
		// Returns the localized ML_CREATE_ROOT_ACTION message instead of an object when there is
		// no project or no root action; callers tell the cases apart with instanceof LyObject, as
		// reset does.
		LyObjectId projectId=(LyObjectId)controller.getSession().getValue("$PROJECT");
		if (projectId!=null && projectId.getLogicalObject()!=null) {
			Project_cls projectRoot=(Project_cls)projectId.getLogicalObject();
			LyObjectId rootId=projectRoot.getProject_roota();
			// The null check limits workspace creation to a single time, so later calls with
			// another controller keep the first controller in _controller.
			if (_projectWS==null) {
				_projectWS=new LySimpleWorkSpace(controller.getSession(), projectRoot,true);
				_projectWS.addListener(this);
				_actionWS=new LyClassWorkSpace(controller.getSession(),controller.getClassInfo("action_base_cls"), true);
				_actionWS.addListener(this);
				_controller=controller;
			}
			if (rootId!=null && rootId.getLogicalObject()!=null) {
				return rootId.getLogicalObject();
			} else {
				return controller.getEnvironment().getMessage("ML_CREATE_ROOT_ACTION");
			}
		} else {
			return controller.getEnvironment().getMessage("ML_CREATE_ROOT_ACTION");
		}
	}
	/**
	 * @see CommonTreeBehavior#getSonsOfNode(LyObject, LyTreeNode, String, LyTreeController)
	 */
	public LyObjectList getSonsOfNode(LyObject parentNodeObject, LyTreeNode treeNode, String level, LyTreeController controller) {
		// Plain action: a sub-action with no group is listed directly, while a grouped one is
		// replaced by the group node of that name under this action, found or created by
		// getGroupFromParentAction.
		if (parentNodeObject instanceof Action_cls) {
			LySimpleObjectList resu = new LySimpleObjectList();
			// Unsorted, so children keep the order of the stored relation.
			resu.setSorted(false);
			LyObjectId[] values=((Action_base_cls)parentNodeObject).getAction_base_actions();
				if ( (values!=null) && (values.length>0)) {
				for(int i=0;i<values.length;i++) {
					LyObject subAction=values[i].getLogicalObject();
					if (subAction!=null) {
						String group=subAction.getTextValue("objectinfo_group").getString();
						if (group!=null && group.length()>0) {
							LyObject groupObj=getGroupFromParentAction(controller.getSession(), parentNodeObject, group);
							if (groupObj!=null) resu.addObject(groupObj);
						} else {
							resu.addObject(subAction);
						}
					}
				}
				return resu;
			}
			return resu;
		}
		 // if the action is a compound_cls
		if (parentNodeObject instanceof Compound_cls) {
			LySimpleObjectList resu = new LySimpleObjectList();
			resu.setSorted(false);
			LyObjectId[] values=((Action_base_cls)parentNodeObject).getAction_base_actions();
			// Standard sub actions
				if ( (values!=null) && (values.length>0)) {
					for(int i=0;i<values.length;i++) {
					LyObject subAction=values[i].getLogicalObject();
					if (subAction!=null) {
						String group=subAction.getTextValue("objectinfo_group").getString();
						if (group==null || group.length()==0){
							group = controller.getEnvironment().translate("GROUP_ACTION_SUBTOOLBAR");
						}
						LyObject groupObj=getGroupFromParentAction(controller.getSession(), parentNodeObject, group);
						if (groupObj!=null) resu.addObject(groupObj);
					}
				}
			}
			// Compound sub actions
			LyObjectId[] compoundActions=((Compound_cls)parentNodeObject).getCompound_actionsIds();
			if ((compoundActions!=null) && (compoundActions.length>0) ) {
				for (int i=0;i<compoundActions.length;i++) {
					if (compoundActions[i].getLogicalObject()!=null) resu.addObject(compoundActions[i].getLogicalObject());
				}
				return resu;
			}
			return resu;
		}
		 // if the action is a tab_action_cls
		if (parentNodeObject instanceof Tabaction_cls) {
			LySimpleObjectList resu = new LySimpleObjectList();
			resu.setSorted(false);
			LyObjectId[] values=((Action_base_cls)parentNodeObject).getAction_base_actions();
			
			// Standard sub actions
			if ( (values!=null) && (values.length>0)) {
				for(int i=0;i<values.length;i++) {
					LyObject subAction=values[i].getLogicalObject();
					if (subAction!=null) {
						String group=subAction.getTextValue("objectinfo_group").getString();
						if (group==null || group.length()==0){
							group = controller.getEnvironment().translate("GROUP_ACTION_SUBTOOLBAR");
						}
						LyObject groupObj=getGroupFromParentAction(controller.getSession(), parentNodeObject, group);
						if (groupObj!=null) resu.addObject(groupObj);
					}
				}
			}
			
			// Tab sub actions
			LyObjectId[] tabActions=((Tabaction_cls)parentNodeObject).getTabaction_actions();
			if ( (tabActions!=null) && (tabActions.length>0)) {
				for (int i=0;i<tabActions.length;i++) {
					if (tabActions[i].getLogicalObject()!=null) resu.addObject(tabActions[i].getLogicalObject());
				}
				return resu;
			}
			return resu;
		}
		// Group node: its children are the sub-actions of its group_parent action whose group
		// equals this group's name. For tab and compound parents, ungrouped sub-actions also
		// belong to the group named by the translated GROUP_ACTION_SUBTOOLBAR, matching how those
		// parents list them.
		if (parentNodeObject!=null && parentNodeObject.getClassInfo().getId().equals("group_cls"))  {
			LySimpleObjectList resu = new LySimpleObjectList();
			resu.setSorted(false);
			String groupCurrent=parentNodeObject.getTextValue("group_name").getString();
			LyObject parentAction=parentNodeObject.getRelationValue("group_parent").getObject(0);
			LyObjectId[] values=((Action_base_cls)parentAction).getAction_base_actions();
			if ( (values!=null) && (values.length>0)) {
				for(int i=0;i<values.length;i++) {
					LyObject subAction=values[i].getLogicalObject();
					if (subAction!=null) {
						String group=subAction.getTextValue("objectinfo_group").getString();
						if (group!=null && group.equals(groupCurrent)) {
							resu.addObject(subAction);
						} else if ((group==null || group.length()==0) && 
								    (parentAction instanceof Tabaction_cls || parentAction instanceof Compound_cls) &&
								    controller.getEnvironment().translate("GROUP_ACTION_SUBTOOLBAR").equals(groupCurrent)) {
								resu.addObject(subAction);
						}
					}
				}
				return resu;
			}
			return resu;
		} 
		// Any other object has no children here.
		return null;
	}
	/**
	 * @see CommonTreeBehavior#getParents(Object, LyTreeController)
	 */
	public LyObjectList getParents(Object nodeObject, LyTreeController controller) {
		// Non-object nodes, such as the message string used as root, have no parents, and no
		// parents are reported while the session behavior is importing.
		if ( !(nodeObject instanceof LyObject) ) return null;
		if (((SessionBehavior) controller.getSession().getSessionBehavior()).isImport()) return null;
		LyObject current=(LyObject)nodeObject;
		if (current instanceof Action_base_cls) {
			// An action with no parent found gets an empty list rather than the superclass lookup.
			LyObjectList resu=findActionParents(current, controller.getSession(), true);
			if (resu!=null) return resu;
			return new LySimpleObjectList();
		}
		if (current!=null && current.getClassInfo().getId().equals("group_cls")) {
			// A group's only parent is its group_parent action.
			LyObject parentAction=current.getRelationValue("group_parent").getObject(0);
			return new LySimpleObjectList(parentAction);
		}
		return super.getParents(nodeObject, controller);
	}
	/**
	 * Gets the parents of an action.
	 */
	public static LyObjectList findActionParents(LyObject action, LySession session, boolean checkGroup) {
		// Searches three relations in order and stops at the first that yields results:
		// action_base_actions (CONTAINS), then compound_actions and tabaction_actions (EQUALS).
		LyClassInfo classInfo_cls=session.getApplication().getClassInfo("action_base_cls");
		LyFieldInfo fieldInfo=classInfo_cls.getFieldInfo("action_base_actions");
		LyFilter filter=new LyFilter();
		filter.addElement(new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.CONTAINS,action.getObjectId()));
		LyClassWorkSpace ws=new LyClassWorkSpace(session,classInfo_cls,filter, false);
		if (ws.getSize()<=0) {
			classInfo_cls=session.getApplication().getClassInfo("compound_cls");
			fieldInfo=classInfo_cls.getFieldInfo("compound_actions");
			filter=new LyFilter();
			filter.addElement(new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.EQUALS,action.getObjectId()));
			ws=new LyClassWorkSpace(session,classInfo_cls,filter, false);
		}
		if (ws.getSize()<=0) {
			classInfo_cls=session.getApplication().getClassInfo("tabaction_cls");
			fieldInfo=classInfo_cls.getFieldInfo("tabaction_actions");
			filter=new LyFilter();
			filter.addElement(new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.EQUALS,action.getObjectId()));
			ws=new LyClassWorkSpace(session,classInfo_cls,filter, false);
		}
		// With checkGroup, a grouped action, or an ungrouped one whose first parent is a tab or
		// compound action (defaulting to GROUP_ACTION_SUBTOOLBAR), reports only its group node
		// under that first parent. For example an action in group "Edit" under action A yields a
		// one-element list holding A's "Edit" group. Otherwise the workspace of parents itself is
		// returned, or null when none is found.
		if (ws.getSize()>0) {
			if (checkGroup) {
				String group=action.getTextValue("objectinfo_group").getString();
				if (group==null || group.length()==0) {
					LyObject parent=ws.getObject(0);
					if (parent instanceof Tabaction_cls || parent instanceof Compound_cls) {
						group=session.getEnvironment().translate("GROUP_ACTION_SUBTOOLBAR");											
					}
				}
				if (group!=null && group.length()>0) {
					LyObject parent=ws.getObject(0);
					LyObject groupObj=getGroupFromParentAction(session,parent,group);
					if (groupObj!=null) return new LySimpleObjectList(groupObj);
				}
			}
			return ws;
		} 
		return null;
	}
	/**
	 * Gets the group corresponding to the group name of an action parent.
	 */
	public static LyObject getGroupFromParentAction(LySession session, LyObject action, String groupName)  {
		LyObject group=null;
		// Scans the group_cls objects listed for the action; group is reset to null after each
		// mismatch, so it ends null unless a name matches exactly.
		LyObjectList groups=action.getList(session,session.getApplication().getClassInfo("group_cls"),false);
		if (groups!=null) {
			for (int i=0;i<groups.getSize();i++) {
				group=groups.getObject(i);
				if (group.getTextValue("group_name").getString().equals(groupName) ) {
					break;
				}
				group=null;
			}
		}
		// No match: a new group is created. If GROUP_COUNTER is 5, the group gets id "5" and the
		// counter becomes 6.
		if (group==null) {
			group=(LyObject)new Group_cls();
			String id=""+GROUP_COUNTER++;
			group.setValue("group_id",id);
			group.setValue("group_name",groupName);
			group.setValue("group_parent",action);
			group.create();
		}
		return group;
	}
	/**
	 * @see CommonTreeBehavior#selectionChanged(LyTreeController)
	 */
	public void selectionChanged(LyTreeController controller) {
		// Ignored during an import. Only a single selected action sets context; its parent is the
		// object of its tree node's parent node, or null at the root or when the selected node
		// count is not exactly one.
		if (((SessionBehavior) controller.getSession().getSessionBehavior()).isImport()) return;
		LyObjectList selection = controller.getSelection();
		if (selection != null && (selection.getSize() == 1)) {
			LyObject parent = null;
			LyObject currentAction=selection.getObject(0);
			if (currentAction instanceof Action_base_cls) {
				Vector<LyComponent> selectedTreeNodes = controller.getSelectedTreeNodes();
				if (selectedTreeNodes!=null && selectedTreeNodes.size()==1) {
					LyTreeNode treeNode = (LyTreeNode) selectedTreeNodes.elementAt(0);
					// search the parent
					if (treeNode.getParent() instanceof LyTreeNode) {
						LyTreeNode parentNode = (LyTreeNode) treeNode.getParent();
						parent = controller.getObjectFromTreeNodeId(parentNode.getId());
					} else {
						parent = null;
					}
				}
				// Identity comparison with the stored context avoids repeating tool updates when
				// the parent is unchanged.
				if (controller.getSession().getValue("$CONTEXT_INDEX")==parent) return;
				controller.getSession().addValue("$CONTEXT_INDEX",parent);
				LyObject parentAction;
				// A group parent is resolved to its owning action before being published as
				// $PARENT_ACTION_IN_TREE.
				if (parent instanceof Group_cls) {
					parentAction=parent.getRelationValue("group_parent").getObject(0);
				} else {
					parentAction=parent;
				}
				controller.getSession().addValue("$PARENT_ACTION_IN_TREE",(parentAction));
				// Update the tools with the new context
				if (parent!=null) {
					updateTools(controller);
				}
				controller.getSession().addValue("$PARENT_ACTION_IN_TREE",(parentAction));
			} else {
				// A single non-action selection clears the context.
				controller.getSession().addValue("$CONTEXT_INDEX",null);
			}
		} else {
			// Zero or several selected objects: the context is cleared unless it is already null.
			if (controller.getSession().getValue("$CONTEXT_INDEX")==null) return;
			controller.getSession().addValue("$CONTEXT_INDEX",null);
		}
	}
	/**
	 * Re-evaluates, through session.enableAction and the current selection, each sub-action of the
	 * controller's action and enables or disables the matching tool in the "_toolBar" component;
	 * actions without a tool are skipped, and nothing happens without a component or toolbar.
	 */
	protected void updateTools(LyPanelController controller) {
		LyComponent component=controller.getComponent();
		if (component==null) return;
		LyToolBar toolBar=(LyToolBar)component.getComponent("_toolBar");
		if (toolBar==null) return;
		LySession session = controller.getSession();
		LyAction action=controller.getAction();
		LyInfoList<LyAction> actions=action.getActions();
		LyTool tool=null;
		int n=actions == null ? 0 : actions.getSize();
		for (int i = 0; i < n; i++) {
			action = actions.getInfo(i);
			boolean enabled=session.enableAction(action, controller, controller.getSelection(), false);
			LyComponent comp=toolBar.getComponent(action.getId());
			if (comp instanceof LyTool) {
				tool=(LyTool)comp;
				tool.setEnabled(enabled);
			}
		}
	}
	/**
	 * @see CommonTreeBehavior#updateTreeNode(Object, LyTreeNode, LyTreeBaseController)
	 */
	public void updateTreeNode(Object nodeObject, LyTreeNode treeNode, LyTreeBaseController controller) {
		// A selected node whose parent node is closed makes that parent expand, so the selection
		// stays visible after an update.
		super.updateTreeNode(nodeObject, treeNode, controller);
		if ( nodeObject instanceof LyObject) {
			LyComponent parent=treeNode.getParent();
			LyObjectList selection=controller.getSelection();
			if (selection!=null && selection.contains((LyObject)nodeObject) &&
				parent instanceof LyTreeNode) {
				if (!((LyTreeNode)parent).isOpen()) ((LyTreeController)controller).expandNode((LyTreeNode)parent, true);
			} 
		}
		updateActionIcon(nodeObject, treeNode, controller);
	}
	/**
	 * Updates icon of a tree node.
	 */
	public static void updateActionIcon(Object nodeObject, LyTreeNode treeNode, LyTreeBaseController controller) {
		// _prefixField is static and is filled once from the class info of the first action seen,
		// then reused for all nodes.
		if ( nodeObject instanceof Action_base_cls) {
			if (treeNode != null) {
				LyObject actionObj = (LyObject)nodeObject;
				if (_prefixField == null) {
					LyInfoList<LyFieldInfo> prefixField = new LyInfoList<LyFieldInfo>();
					prefixField.addInfo(actionObj.getClassInfo().getFieldInfo("action_base_prefix"));
					_prefixField = prefixField;
				}
				LyObject parent = null;
				LyComponent parentNode = treeNode.getParent();
				// The parent action is taken from the node's position in the tree, with a group
				// resolved to its action, so an action shown under several parents can get a
				// different image in each place.
				if (parentNode != null && parentNode instanceof LyTreeNode) {
					parent = ((LyTreeController) controller).getObjectFromTreeNodeId(((LyTreeNode) parentNode).getId());
				}
				if (parent instanceof Group_cls) {
					parent = parent.getRelationValue("group_parent").getObject(0);
				}
				// $PARENT_ACTION_IN_TREE is set only while the image is computed and then
				// restored, so the selection context from selectionChanged is left unchanged.
				Object oldParent= controller.getSession().getValue("$PARENT_ACTION_IN_TREE");
				controller.getSession().addValue("$PARENT_ACTION_IN_TREE",parent);				
				String image = StudioUtils.getActionImage(controller, _prefixField, actionObj);
				// When no action image is found, the node's current image is kept and still passed
				// through checkHRefImage.
				if (image == null)
					image = treeNode.getImage();
				if (image != null) {
					image = ActionsTableBehavior.checkHRefImage(controller, image, actionObj);
					treeNode.setImage(image);
				}
				controller.getSession().addValue("$PARENT_ACTION_IN_TREE",oldParent);				
			}
		}
	}
	/**
	 * @see LyWorkSpaceListener#objectAdded(LyWorkSpaceEvent)
	 */
	public boolean objectAdded(LyWorkSpaceEvent event) {
		// Additions are not acted on here.
		return false;
	}
	/**
	 * @see LyWorkSpaceListener#objectRemoved(LyWorkSpaceEvent)
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		// Removals are not acted on here.
		return false;
	}
	/**
	 * @see LyWorkSpaceListener#objectChanged(LyWorkSpaceEvent)
	 */
	public boolean objectChanged(LyWorkSpaceEvent event) {
		// Nothing is done while the controller reports idle.
		if (_controller.isIdle()) return false;
		
		LyObject object = event.getObject();
		
		// A change of the project's root action field rebuilds the whole tree.
		if (object instanceof Project_cls) {
			LyValueSet values = event.getValues();
			int n = values == null ? 0 : values.getSize();
			for (int i = 0; i < n; i++) {
				if (values.getFieldValue(i).getField().getId().equals("project_roota")) {
					_controller.reset( true );
				}
			}
			return false;
		} else if  (object instanceof Action_base_cls) {
			LyValueSet values = event.getValues();
			int n = values == null ? 0 : values.getSize();
			boolean reset=false;
			boolean groupChanged=false;
			for (int i = 0; i < n; i++) {
				String fieldId= values.getFieldValue(i).getField().getId();
				// A change to any of the three sub-action relations needs a rebuild, while a group
				// change only needs the selection context refreshed.
				if (fieldId.equals("action_base_actions") || fieldId.equals("compound_actions") || fieldId.equals("tabaction_actions")) {
					reset=true;
				}else if (fieldId.equals("objectinfo_group")){
					groupChanged=true;
				}
			}
			if (reset) {
				// Reset the control through the view manager
				LyViewManager viewManager = _controller.getViewManager();
				// The reset runs through the view manager's execGui rather than directly in the
				// listener.
				viewManager.execGui(new Runnable() {
							public void run() {
								_controller.reset( true );
							}
						}, true);
			}
			if (groupChanged) {
				// Recomputes the context and tools, since a regrouped action can now sit under a
				// different group node.
				selectionChanged((LyTreeController)_controller);
			}
			return false;
		}
		return false;
	}
	/**
	 * @see CommonTreeBehavior#reset(LyAreaController, boolean)
	 */
	public boolean reset(LyAreaController areaController, boolean full) {
		// With nothing selected, the root action node is selected through a selection demand of
		// type 101 before the superclass reset; a message-string root is skipped.
		if (areaController.getSelection()==null || areaController.getSelection().getSize()==0) {
			LyTreeController treeCtrl = (LyTreeController)areaController;
			Object root=getTreeRootObject(treeCtrl);
			if (root instanceof LyObject) {
				Vector<LyComponent> treeNodes=treeCtrl.getTreeNodesFromObjectId(((LyObject)root).getObjectId());
				if (treeNodes.size()>0) {
					LyTreeNode node=(LyTreeNode)treeNodes.elementAt(0);
					LySelectionDemand demand = new LySelectionDemand(101,treeCtrl.getId());
					demand.addSelectionId(node.getId());
					treeCtrl.selectionDemand(demand);
				}
			}
		}
		return super.reset(areaController, full);
	}
	/**
	 * @see CommonTreeBehavior#free()
	 */
	public void free() {
		// Both workspaces are created together, so checking _projectWS covers both before this
		// listener is detached from each.
		if (_projectWS!=null) {
			_projectWS.free(this);
			_projectWS=null;
			_actionWS.free(this);
			_actionWS=null;
		}
		_controller=null;
		super.free();
	}
	/**
	 * Returns true when the node is shown under an action (group resolved) other than the one
	 * stored as the action's info_parent, meaning the node is a reference rather than the owning
	 * place; returns false when the node, its tree parent or its parent object is missing.
	 */
	protected boolean isActionRef(LyTreeController treeController, String node, Action_base_cls action) {
		LyComponent component=treeController.getComponent().getComponent(node);
		if (component!=null && component instanceof LyTreeNode) {
			LyTreeNode treeNode=(LyTreeNode)component;
			LyComponent parentNode = treeNode.getParent();
			if (parentNode != null && parentNode instanceof LyTreeNode) {
				String nodeId=((LyTreeNode)parentNode).getId();
				LyObject parent = treeController.getObjectFromTreeNodeId(nodeId);
				if (parent instanceof Group_cls)  parent=parent.getRelationValue("group_parent").getObject(0);
				LyObjectId oid=action.getInfo_parent();
				if (parent !=null && !parent.getObjectId().equals(oid)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * @see CommonTreeBehavior#drop(LyTreeController, LyObject, LyObject)
	 */
	public void drop(LyTreeController treeController, LyObject droppedObject, LyObject draggedObject) {
		// Drops involving a null object are ignored, and even the superclass is not told.
		if (droppedObject == null || draggedObject == null) return;
		Action_base_cls draggedAction = draggedObject instanceof Action_base_cls ? (Action_base_cls) draggedObject : null;
		String message = null;
		Action_base_cls droppedAction = null;
		Group_cls droppedGroup = null;
		// A group target is resolved to its group_parent action, and the group is kept so its name
		// can be applied later.
		if (droppedObject instanceof Action_base_cls) {
			droppedAction = (Action_base_cls) droppedObject;
		} else if (droppedObject instanceof Group_cls) {
			droppedGroup = (Group_cls) droppedObject;
			LyObjectId oid = droppedGroup.getGroup_parent();
			if (oid != null) {
				droppedAction = (Action_base_cls) oid.getLogicalObject();
			}
		}
		LyObject parent = null;
		boolean parentChanged = true;
		//check if the drop is valid
		if (draggedAction == null || droppedAction == null) {
			message = "ERR_CAN_NOT_DROP_HERE";
		} else if (_draggedNode != null && isActionRef(treeController, _draggedNode, draggedAction)) {
			message = "ERR_CAN_NOT_DROP_HERE";
		} else if (_droppedNode != null && droppedGroup == null && isActionRef(treeController, _droppedNode, droppedAction)) {
			message = "ERR_CAN_NOT_DROP_HERE";
		} else if (_droppedNode != null && droppedGroup != null && isActionRef(treeController, _droppedNode.substring(0,_droppedNode.lastIndexOf(LyTreeController.SEP_ID)), droppedAction)) {
			message = "ERR_CAN_NOT_DROP_HERE";
		} else {
			// Dropping an action onto itself does nothing and also skips the superclass drop.
			if (draggedAction.equals(droppedAction)) {
				return;
			}
			// Rejects dropping an action onto one of its own descendants.
			if (droppedAction.isAncestor(draggedAction)) {
				message = "ERR_CAN_NOT_DROP_HERE";
			} else {
				LyObjectId oid = draggedAction.getInfo_parent();
				parent = oid == null ? null : oid.getLogicalObject();
				// Same parent: the relations are not moved. droppedGroup is set only for group
				// targets, so the move is refused only when the target is the group the action
				// already belongs to.
				if (parent != null && parent.equals(droppedAction)) {
					parentChanged = false;
					if (droppedGroup != null && (!(droppedObject instanceof Group_cls) || droppedGroup.getGroup_name().equals(draggedAction.getObjectinfo_group()))) {
						message = "ERR_CAN_NOT_DROP_HERE";
					} else {
						message = null;
					}
				}
			}
		}
		// to apply the dragged object if the drop is valid
		if (message != null) {
			treeController.showError(message);
		} else {
			// Transfers the object
			LyObjectList list = new LySimpleObjectList(draggedAction);
			// The action is removed from its old parent's action_base_actions and also from
			// tabaction_actions or compound_actions, depending on that parent's class.
			if (parentChanged) {
				if (parent != null && parent instanceof Action_base_cls) {
					Action_base_cls parentAction = (Action_base_cls) parent;
					parentAction.removeFromRelation("action_base_actions", list);
					if (parentAction instanceof Tabaction_cls) {
						parentAction.removeFromRelation("tabaction_actions", list);
					}
					if (parentAction instanceof Compound_cls) {
						parentAction.removeFromRelation("compound_actions", list);
					}
				}
			}
			if (parentChanged) {
				draggedAction.setInfo_parent(droppedAction.getObjectId());
			}
			// Dropping directly on an action clears the group, and dropping on a group takes that
			// group's name.
			if (droppedGroup != null) {
				draggedAction.setObjectinfo_group((droppedGroup).getGroup_name());
			} else {
				draggedAction.setObjectinfo_group("");
			}
			draggedAction.set();	
			if (parentChanged) {
				// Tab and compound targets receive the action in their own relation; every other
				// action receives it in action_base_actions.
				if (droppedAction instanceof Tabaction_cls) {
					droppedAction.addToRelation("tabaction_actions", list);
				} else if (droppedAction instanceof Compound_cls) {
					droppedAction.addToRelation("compound_actions", list);
				} else {
					droppedAction.addToRelation("action_base_actions", list);
				}
			} else if (droppedObject instanceof Group_cls) {
				// in this case we enter for a change of position of the action in the action_base_actions relation
				LyRelationFieldInfo relation = (LyRelationFieldInfo)droppedAction.getClassInfo().getFieldInfo("action_base_actions");
				// Puts the dragged action in front of the first other sub-action of its new group.
				// For [X(g2), Y(g1), A(g1)] with A dropped on g2, oldIndex is 2 and newIndex is 0,
				// which gives [A, X, Y].
				LyObjectId[] actions = (LyObjectId[])droppedAction.getValue(relation);
				if (actions!=null && actions.length>1) {
					int oldIndex = -1;
					int newIndex = -1;
					for (int i = 0; i < actions.length; i++) {
						if (draggedAction.getObjectId().equals(actions[i])) {
							oldIndex = i;
						} else if (newIndex==-1) {
							Action_base_cls action = (Action_base_cls) actions[i].getLogicalObject();
							String group = action.getObjectinfo_group();
							if (draggedAction.getObjectinfo_group().equals(group)) {
								newIndex = i;
							}
						}
					}
					// if we move an object to the end of a group, there will be an index shift of 1. We correct the value here.
					if (oldIndex>-1) { if (oldIndex < newIndex) newIndex -= 1 ; }
					// we reorganise the relation if it is necessary
					if (newIndex>-1 && newIndex!=oldIndex) {
						LySimpleObjectList newList = new LySimpleObjectList();
						newList.setSorted(false);
						for (int i=0; i<actions.length; i++) {
							if (i!=oldIndex) {
								if (newList.getSize()==newIndex) {
									newList.addObject(draggedObject);
								}
								newList.addObject(actions[i].getLogicalObject());
							}
						}
						droppedAction.setFieldValue(new LyRelationValue(relation, newList));
						droppedAction.set();
					}
				}
			}
			// Expands the target action's node and the node of the dragged action's group so the
			// moved action is visible.
			Vector<LyComponent> v = treeController.getTreeNodesFromObjectId(droppedAction.getObjectId());
			if (v != null && !v.isEmpty()) {
				treeController.expandNode( (LyTreeNode) v.get(0), true);
			}
			String groupName = draggedAction.getObjectinfo_group();
			if (groupName != null){
				LyObject group = getGroupFromParentAction(treeController.getSession(), droppedAction, groupName);
				if (group != null) {
					v = treeController.getTreeNodesFromObjectId(group.getObjectId());
					if (v != null && !v.isEmpty()) {
						treeController.expandNode( (LyTreeNode) v.get(0), true);
					}
				}
			}
		}
		// Reached after both successful and rejected drops.
		super.drop(treeController, droppedObject, draggedObject);
	}
	/**
	 * @see CommonTreeBehavior#handleDemand(LyController, LyDemand)
	 */
	public boolean handleDemand(LyController controller,LyDemand demand) {
		// Drop (502) and drag (501) demands only record their source node id here; all demands
		// still go to the superclass.
		if (demand.getType()==502) {
			_droppedNode=demand.getSource();
		}
		if (demand.getType()==501) {
			_draggedNode=demand.getSource();
		}
		return super.handleDemand(controller, demand);
	}
	/**
	 * @see CommonTreeBehavior#getExtraPopupMenuActions(LyTreeController, LyInfoDataList, LyClassInfo, LyInfoList)
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getExtraPopupMenuActions(LyTreeController treeController,
			LyInfoDataList<LyAction, LyClassInfo> actions, LyClassInfo classInfo, LyInfoList<LyClassInfo> sons) {
		// Puts createActionBaseWizard first and createActionRef last in the popup menu, each only
		// when it is missing and the session validates it; a null list is returned unchanged.
		if (actions != null) {
			LyApplication application = treeController.getApplication();
			LyClassInfo actionClassInfo = application.getClassInfo("action_cls");
			LyAction createAction = actionClassInfo.getAction("createActionBaseWizard");
			LySession session = treeController.getSession();
			if (!actions.contains(createAction) && session.validateAction(createAction, treeController)) {
				actions.addInfo(createAction, actionClassInfo, 0);
			}
			createAction = actionClassInfo.getAction("createActionRef");
			if (!actions.contains(createAction) && session.validateAction(createAction, treeController)) {
				actions.addInfo(createAction, actionClassInfo);
			}
		}
		return actions;
	}
}
