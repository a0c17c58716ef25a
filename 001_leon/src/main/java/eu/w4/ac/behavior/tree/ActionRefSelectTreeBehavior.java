/*
 * Drives a model tree for picking an action to reference. A type 1 action demand from this tree on
 * a node that resolves to an object sends a validate demand to the "createActionRefForm" area of
 * the same compound area. init sets the display flags and builds the generic project list
 * according to the studio level. getSonsOfNode adds those projects at the root, lists included
 * actions, compounds and tab actions under "include_cls" nodes, and drops action references under
 * "modeltree_action_cls" nodes, removing a node left empty.
 */
package eu.w4.ac.behavior.tree;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Action_base_cls;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LyTreeController;
import leon.data.LyMultiWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyString;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class ActionRefSelectTreeBehavior extends ModelTreeBehavior 
{
	/**
	 * Filled once in init and appended after the regular root children in getSonsOfNode.
	 */
	protected LySimpleObjectList _genericProjects;
	protected LyObject _realContext;

	@Override
	public void selectionChanged(LyTreeController controller)
    {
		//on ne fait rien
		return;	    
    }

	@Override
	public boolean handleDemand(LyController controller, LyDemand demand)
    {
	    if (demand instanceof LyActionDemand)
	    {
	    	if (demand.getType() == 1)
	    	{
	    		LyTreeController treeController = (LyTreeController) controller;
	    		LyActionDemand actionDemand = (LyActionDemand) demand;
	    		String source = actionDemand.getSource();
	    		// The source is split on "::" and its first part must equal this controller's id
	    		// plus "_tree"; e.g. controller id "refs" accepts source "refs_tree::...".
	    		String[] parameters = LyString.stringToList(source, "::"); //$NON-NLS-1$
		        String id = parameters[0].intern();
		        if (id.equals(controller.getId() + "_tree"))
		        {
		        	// The demand value is the tree node id used to find the clicked object.
		        	String key = actionDemand.getValue();
		        	LyObject object = treeController.getObjectFromTreeNodeId(key);
		        	if (object != null)
		        	{
		        		LyAction createActionRefForm = controller.getApplication().getAction("createActionRefForm");
		        		LyCompoundAreaController compoundController = (LyCompoundAreaController)
		        			treeController.getParentAreaController();
		        		// A missing compound area or form gives null, so no validate demand is
		        		// sent.
		        		LyCreateController createController = compoundController == null ? null
		        				: (LyCreateController) compoundController.getAreaController(createActionRefForm);
		        		if (createController != null)
		        		{
		        			LyActionDemand newDemand = new LyActionDemand(1, LyFormController.DEMAND_VALIDATE);
		        			controller.getViewManager().processDemand(createController.getId(), newDemand);
		        		}
		        		// Returns true whenever the node resolves to an object, even if no form
		        		// received the demand; other demands go to the superclass.
		        		return true;
	        	
		        	}
		        }
	    	}    	
	    }
	    
		return super.handleDemand(controller, demand);
	}
	
	@Override
	public void init(LyController controller)
    {
        _hideActions = false;
        _hideFields = true;
        _hideSorts = true;
        _hideFilters = true;
        _expandTreeOnOpening = false;
        
        LyClassInfo class_project = controller.getClassInfo("project_cls"); //$NON-NLS-1$
		_genericProjects = new LySimpleObjectList(); 
		// The standard actions project is always added; advanced and metrics projects are added at
		// the advanced or expert level, and the expert project only at the expert level.
		LyObjectId projectId = new LyObjectId(class_project, "_leonStandardActions"); //$NON-NLS-1$
		_genericProjects.addObject(projectId.getLogicalObject());
		if (SessionBehavior.LEVEL.equals(SessionBehavior.STUDIO_LEVEL.STUDIO_ADVANCED) ||
				SessionBehavior.LEVEL.equals(SessionBehavior.STUDIO_LEVEL.STUDIO_EXPERT))
		{
			projectId = new LyObjectId(class_project, "_leonAdvancedActions"); //$NON-NLS-1$
			_genericProjects.addObject(projectId.getLogicalObject());
			projectId = new LyObjectId(class_project, "_leonMetricsActions"); //$NON-NLS-1$
			_genericProjects.addObject(projectId.getLogicalObject());
			
			if (SessionBehavior.LEVEL.equals(SessionBehavior.STUDIO_LEVEL.STUDIO_EXPERT))
			{
				projectId = new LyObjectId(class_project, "_leonExpertActions"); //$NON-NLS-1$
				_genericProjects.addObject(projectId.getLogicalObject());
			}
		}
    }
	

	@Override
    public LyObjectList getSonsOfNode(LyObject parentNodeObject, LyTreeNode treeNode,
    								  String level, LyTreeController controller)
	{
		// A blank level marks the root, where both lists are merged into one workspace.
		if (level.trim().length() == 0	)
		{
			LySession session = controller.getSession();						
			LyMultiWorkSpace ws = new LyMultiWorkSpace(session, false);
			// Sorting is off so the superclass children come before the generic projects, in the
			// order they were added.
			ws.setSorted(false);
			
			LyObjectList list = super.getSonsOfNode(parentNodeObject, treeNode, level, controller);
			ws.addList(list);
			ws.addList(_genericProjects);
			
			return ws;
			
		} else if (parentNodeObject.getClassInfo().getId().equals("include_cls")) {

			// Stays null if all three relations are null, so such a node returns null instead of
			// an empty list.
			LySimpleObjectList list = null;
			LyRelationValue val = parentNodeObject.getRelationValue("include_actions");

			if (!val.isNull()) {
				list = new LySimpleObjectList();
				list.addList(val.getObjectList());
			}

			val = parentNodeObject.getRelationValue("include_compounds");
			if (!val.isNull()) {
				if (list == null)
					list =  new LySimpleObjectList();
				list.addList(val.getObjectList());
			}

			val = parentNodeObject.getRelationValue("include_tabactions");
			if (!val.isNull()) {
				if (list == null)
					list =  new LySimpleObjectList();
				list.addList(val.getObjectList());
			}

			return list;
		} else {
			LyObjectList result = super.getSonsOfNode(parentNodeObject, treeNode, level, controller);

			if (parentNodeObject.getClassInfo().getId().equals("modeltree_action_cls"))
			{
				result = removeActionsRef(result, parentNodeObject, treeNode, controller);
				// An action group with no children after filtering is removed from its parent tree
				// node.
				if (result == null || result.getSize() == 0)
				{
					LyTreeNode treeNodeParent = (LyTreeNode) treeNode.getParent();
					treeNodeParent.removeTreeNode(treeNode);
				}
			}
			return result;
		}
	}
	
	/**
	 * Permet de supprimer de la liste des actions toutes celles et seule celles
	 * qui correspondent à des références d'actions.
	 * @param list : Liste des actions retournées par le getSonsOfNode
	 * @returns La liste des actions testées.
	 */
	protected LyObjectList removeActionsRef(LyObjectList list, LyObject parentNodeObject, LyTreeNode treeNode, LyTreeController controller)
	{
		// A null input yields an empty list, never null.
		LySimpleObjectList result = new LySimpleObjectList();

		if (list != null)
		{
			for(int i = 0; i < list.getSize(); i++)
			{
				// Assumes every child is an Action_base_cls; any other object fails the cast.
				Action_base_cls action = (Action_base_cls) list.getObject(i);
				if (!isAnActionRef(controller, action, treeNode))
					result.addObject(action);
			}
			return result;		
		} else 
		{
			return result;			
		}
	}
	
	/**
	 * The incoming context is returned as is, so this area adds no client context of its own.
	 */
	public LyObjectList getClientContext(LyAreaController areaController,
	        LyObjectList context) 
	{
		// Rien à faire ici
		return context;
	}
}
