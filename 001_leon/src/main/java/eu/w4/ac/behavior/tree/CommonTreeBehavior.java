package eu.w4.ac.behavior.tree;

import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.util.HRefImageFilter;
import eu.w4.ac.util.StudioUtils;

import java.util.Vector;

import leon.app.LySession;
import leon.app.behavior.LyTreeBehavior;
import leon.control.LyTreeBaseController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyTree;
import leon.view.LyTreeNode;

/**
 * Behavior for model and query tree
 */
public class CommonTreeBehavior extends LyTreeBehavior {


	/**
	 * Cache of prefix fields
	 */
	public static LyInfoList<LyFieldInfo> _prefixField = null;
	
	/**
	 * Detect tree loop
	 */
	private boolean _loop = false ;

	/**
	 * Objects of already expanded nodes, so that each node is expanded
	 * only once on application opening
	 */
	LySimpleWorkSpace _expandedNodesIds = null ;


	/**
	 * expand tree nodes on openning
	 */
	protected boolean _expandTreeOnOpening ;

	/**
	 * expand tree nodes
	 */
	protected boolean _expand ;

	/**
	 * hide actions
	 */
	protected boolean _hideActions ;

	/**
	 * hide fields
	 */
	protected boolean _hideFields ;

	/**
	 * hide sorts
	 */
	protected boolean _hideSorts ;

	/**
	 * hide filters
	 */
	protected boolean _hideFilters ;

	/**
	 * action group type
	 */
	protected short GROUP_TYPE_ACTION = 0 ;

	/**
	 * field group type
	 */
	protected short GROUP_TYPE_FIELD = 1 ;

	/**
	 * filter group type
	 */
	protected short GROUP_TYPE_FILTER = 2 ;

	/**
	 * sort group type
	 */
	protected short GROUP_TYPE_SORT = 3 ;

	protected short GROUP_TYPE_EXTENDS_PARENT = 4 ;

	protected short GROUP_TYPE_EXTENDS_CHILDREN = 5 ;

	/**
	 * modeltree_cls associated to groups
	 */
	protected LyClassWorkSpace _modeltreeGroups ;


	/**
	 * Update the common tree node
	 *
	 * @param paramObject object
	 * @param paramTreeNode tree node
	 * @param paramTreeController abstract tree controller
	 */
	public void updateTreeNode(Object paramObject, LyTreeNode paramTreeNode,
			LyTreeBaseController paramTreeController) {
		if( paramObject == null || paramTreeNode == null ) {
			return ;
		}
		SessionBehavior sb = (SessionBehavior) paramTreeController.getSession().getSessionBehavior() ;
		// While importing, nodes are neither expanded nor updated. The cast requires the session
		// behavior to be a SessionBehavior.
		if( sb.isImport() ) {
			return ;
		}
		if( paramObject instanceof LyObject ) {
			LySimpleObjectList list = new LySimpleObjectList() ;
			// Collects the objects of every ancestor node. If the object being shown already
			// appears among them, the tree has reached a cycle, and _loop makes the next getSons
			// call return no children.
			for( LyComponent node = paramTreeNode.getParent() ; node != null && node instanceof LyTreeNode ; node = node.getParent() ) {
				String id = ((LyTreeNode) node).getId() ;
				LyObject obj = ((LyTreeController) paramTreeController).getObjectFromTreeNodeId( id ) ;
				if( obj != null ) {
					list.addObject( obj ) ;
				}
			}
			if( list.contains( (LyObject) paramObject ) ) {
				_loop = true ;
			}
		}

		if( _expandTreeOnOpening ) {
			expandNodeOnApplicationOpenning( paramObject, paramTreeNode, paramTreeController ) ;
		}
		super.updateTreeNode( paramObject, paramTreeNode, paramTreeController ) ;
	}

	/**
	 * @return true if a loop was detected and reset for this action
	 */
	private boolean loopDetected() {
		// The flag is one-shot: it suppresses exactly one getSons call and is then cleared, so
		// later nodes expand normally.
		if( _loop ) {
			_loop = false ;
			return true ;
		}
		return false ;
	}

	/**
	 * Gets the sons of the treeNode associated to paramObject
	 *
	 * @param paramObject
	 *            object
	 * @param parent
	 *            parent tree node
	 * @param paramLevel
	 * 			    level
	 * @param tc
	 *            tree controller
	 */
	public final LyObjectList getSons( LyObject paramObject, LyTreeNode parent, String paramLevel, LyTreeController tc ) {
		if( paramLevel == null ) {
			paramLevel = "" ;
		}
		SessionBehavior sb = (SessionBehavior) tc.getSession().getSessionBehavior() ;
		if( sb.isImport() ) {
			return null ;
		}
		// Checked in this final method, before the overridable getSonsOfNode, so subclasses cannot
		// skip the loop guard.
		if( loopDetected() ) {
			return null ;
		}
		return getSonsOfNode( paramObject, parent, paramLevel, tc ) ;
	}

	/**
	 * Gets the sons of the treeNode associated to paramObject
	 * The difference between this method and the method <code>getSons(...)</code> is that
	 * the sons of a node are computed by this method without checking if a loop was detected
	 * on this node or not
	 *
	 * @param paramObject
	 *            object
	 * @param parent
	 *            parent tree node
	 * @param paramLevel
	 * 			    level
	 * @param tc
	 *            tree controller
	 */
	public LyObjectList getSonsOfNode( LyObject paramObject, LyTreeNode parent, String paramLevel, LyTreeController tc ) {
		return super.getSons( paramObject, parent, paramLevel, tc ) ;
	}

	/**
	 * expand a tree node on application openning.
	 * Each expanded object is remembered, so that a node
	 * is expanded only once.
	 */
	protected void expandNodeOnApplicationOpenning( Object paramObject, LyTreeNode paramTreeNode, LyTreeBaseController paramTreeController ) {	
		LyTreeController treeController = ( LyTreeController ) paramTreeController ;
		LyObjectId objectId = treeController.getObjectIdFromTreeNodeId( paramTreeNode.getId() ) ;
		LyObject obj = null ;
		if( objectId != null ) {
			obj = objectId.getLogicalObject() ;
		}
		// Created on first use and kept for this behavior's lifetime, so an object expanded once
		// is never expanded again, even when it appears under another node. Nodes with no object
		// id are never expanded.
		if( _expandedNodesIds == null ) {
			_expandedNodesIds = new LySimpleWorkSpace( paramTreeController.getSession() , false ) ;
		}
		if( obj != null && !_expandedNodesIds.contains( obj ) ) {
			_expandedNodesIds.addObject( obj ) ;
			treeController.expandNode( paramTreeNode , true ) ;
		}
	}

	/**
	 * Expand/collapse all nodes of the tree
	 *
	 * @param treeController
	 *            tree controller
	 * @param expandTree
	 *            expand/collapse all nodes if true/false
	 */
	public void expandAllNodes(LyTreeController treeController, boolean expandTree) {
		// Only the first LyTree child of the component is walked, and later trees are left as they
		// are.
		for (int i = 0 ; i < treeController.getComponent().getChildCount() ; i ++) {
			Object component = treeController.getComponent().getChild(i);
			if (component instanceof LyTree) {
				LyTree currentTree = (LyTree) component ;
				LyTreeNode root = currentTree.getTreeNode() ;
				expandChildrenNodes(treeController,root,expandTree) ;
				break;
			}
		}
	}

	/**
	 * Expand/collapse the children nodes of a given node
	 *
	 * @param treeController tree base controller
	 * @param node node of the tree
	 */
	protected void expandChildrenNodes(LyTreeController treeController, LyTreeNode node, boolean expandTree) {
		// Recurses once per tree level, applying the same state to every descendant but not to the
		// given node itself.
		if (node == null) {
			return;
		}
		for(int i = 0 ; i < node.getTreeNodeCount() ; i ++ ){
			LyTreeNode currentNode = node.getTreeNode(i);
			treeController.expandNode(currentNode, expandTree);
			expandChildrenNodes(treeController,currentNode,expandTree);
		}
	}

	/**
	 * get action image
	 */
	public String getActionImage( Object nodeObject, LyTreeNode treeNode, LyTreeBaseController controller ) {
		String image = null ;
		if( nodeObject instanceof Action_base_cls && treeNode != null ) {
			LyObject actionObj = (LyObject) nodeObject ;
			// Static cache, built from the class info of the first action seen and shared by all
			// instances. Later actions must carry the same action_base_prefix field info.
			if( _prefixField == null ) {
				LyInfoList<LyFieldInfo> prefixField = new LyInfoList<LyFieldInfo>() ;
				prefixField.addInfo( actionObj.getClassInfo().getFieldInfo("action_base_prefix") ) ;
				_prefixField = prefixField ;
			}
			image = StudioUtils.getActionImage(controller,_prefixField,actionObj) ;
			// Without a prefix image the node's current image is kept, and a null result leaves no
			// image to decorate.
			if( image == null ) {
				image = treeNode.getImage() ;
			}
			if( image != null ) {
				// Reference actions get the href variant of the image.
				if (isAnActionRef((LyTreeController) controller, (LyObject) nodeObject, treeNode)) {
					LyEnvironment env = controller.getApplication().getEnvironment() ;
					image = StudioUtils.getHRefImage( env , image ) ;
				}
			}
		}
		return image ;
	}

	/**
	 * get field image
	 */
	public String getFieldImage( Object nodeObject, LyTreeNode treeNode, LyTreeBaseController controller ) {
		String image = null ;
		if( nodeObject instanceof Fieldinfo_cls && treeNode != null ) {
			LyObject fieldObj = (LyObject) nodeObject ;
			String filePrefix = fieldObj.getClassInfo().getFilePrefix() ;
			image = controller.getImageFromPrefix( filePrefix ) ;
			if( image == null ) {
				image = treeNode.getImage() ;
			}
			if( image != null ) {
				// Inheritance is checked first and returns at once, so an inherited field never
				// gets the reference or import decoration.
				LyObject parentNodeObject = getParentNodeObject((LyTreeController) controller, treeNode) ;
				if (parentNodeObject != null) {
					LyClassInfo classInfo = parentNodeObject.getClassInfo();
					if (classInfo.getId().equals("classinfo_cls")){
						LyObjectId superclass = (LyObjectId) parentNodeObject.getValue("classinfo_extends");
						// Only the direct superclass's own fields are checked. A class without
						// classinfo_extends falls through to the reference and import checks.
						if( superclass != null ) {
							LyRelationValue value = superclass.getLogicalObject().getRelationValue( "classinfo_fields" ) ;
							if( !value.isNull() && value.getObjectList().contains((LyObject)(nodeObject)) ) {
								LyEnvironment env = controller.getApplication().getEnvironment();
								return StudioUtils.getIncrustedImage( env , image , image , HRefImageFilter.INHERIT_FILTER_NAME) ;
							}
						}
					}
				}
				// A reference takes precedence over an imported field.
				if (isAFieldRef((LyTreeController) controller, (LyObject) nodeObject, treeNode)){
					LyEnvironment env = controller.getApplication().getEnvironment() ;
					return StudioUtils.getHRefImage( env , image ) ;
				} else if ( FieldsClassBehavior.isAnImportedField( controller, (LyObject) nodeObject ) ) {
					LyEnvironment env = controller.getApplication().getEnvironment() ;
					return StudioUtils.getIncrustedImage( env , image , image, HRefImageFilter.IMPORT_FILTER_NAME ) ;
				}
			}
		}
		return image;
	}

	/**
	 * test whether nodeObject is a reference to an action
	 */
public boolean isAnActionRef(LyTreeController controller,
		LyObject nodeObject, LyTreeNode treeNode) {
	// An Action_cls flagged as a reference counts as one wherever it is shown.
	if (nodeObject instanceof Action_cls) {
		Action_cls action = (Action_cls) nodeObject;
		if (action.isAction_is_ref()) {
			return true;
		}
	}
	LyRelationValue nodeObjParentRel = nodeObject
			.getRelationValue( "info_parent");
	LyObjectList infoParentObjectList = nodeObjParentRel.getObjectList();
	LyObject infoParentObject = null;
	// Without exactly one info_parent there is nothing to compare, and the action is not a
	// reference.
	if (infoParentObjectList != null && infoParentObjectList.getSize() == 1) {
		infoParentObject = infoParentObjectList.getObject(0);
	}
	LyObject treeNodeParentObject = getParentNodeObject(controller, treeNode);
	// The action is a reference when the object shown above it is not its own info_parent.
	if (infoParentObject != null && treeNodeParentObject != null) {
		return!infoParentObject.equals(treeNodeParentObject);
	}
	return false;
}

/**
 * test whether nodeObject is a reference to a field
 */

	public boolean isAFieldRef(LyTreeController controller,LyObject nodeObject, LyTreeNode treeNode ) {
		// Same rule as isAnActionRef without the flag: a field is a reference when its single
		// info_parent differs from the object shown above it. Zero or several parents give false.
		LyRelationValue nodeObjParentRel = nodeObject.getRelationValue( "info_parent") ;
		LyObjectList infoParentObjectList = nodeObjParentRel.getObjectList();
		LyObject infoParentObject = null;
		if( infoParentObjectList != null && infoParentObjectList.getSize() == 1 ){
			infoParentObject = infoParentObjectList.getObject( 0 ) ;
			LyObject treeNodeParentObject = getParentNodeObject(controller,treeNode) ;
			if (infoParentObject != null && treeNodeParentObject != null) {
				return ! infoParentObject.equals(treeNodeParentObject);
			}
			return false;			
		}
		return false;
	}

	/**
	 * test whether nodeObject is a field inherited from the superclass
	 * of the class shown as its parent node
	 */
	public boolean isAnInheritedField(LyTreeController controller,LyObject nodeObject, LyTreeNode treeNode ) {
		LyObject parentObject = getParentNodeObject(controller,treeNode);
		// Only a class node can have inherited fields, so any other parent gives false.
		if (parentObject == null || !(parentObject instanceof Classinfo_cls)) return false;
		LyObjectId superclass=(LyObjectId)parentObject.getValue("classinfo_extends");
		if(superclass!=null) {
			LyRelationValue value = superclass.getLogicalObject().getRelationValue( "classinfo_fields" ) ;
			if( !value.isNull() && value.getObjectList().contains(nodeObject)) return true;
			return false;
		}
		return false;
	}

	/**
	 * get object associated to treeNode parent : for a treeNode, logical object
	 * returned by tree controller is not necessarily the one required by role.
	 * For example, Action_cls are grouped in the model tree (LyOrphanedObject
	 * see LyTreeController getSons ): getObjectFromTreeNode returns the
	 * LyOrphaned object, but not the object that the user needs
	 */
	public LyObject getParentNodeObject(LyTreeController controller,	LyTreeNode treeNode) {
		if( treeNode != null ) {
			LyComponent treeNodeParent = treeNode.getParent() ;
			LyObject treeNodeParentObject = null ;
			if (treeNodeParent != null) {
				treeNodeParentObject = controller
				.getObjectFromTreeNodeId(treeNodeParent.getInternalId());
			}
			if (treeNodeParentObject != null) {
				LyClassInfo treeNodeParentObjectClassInfo = treeNodeParentObject.getClassInfo() ;
				String clsInfoId = treeNodeParentObjectClassInfo.getId() ;
				// Group nodes stand between a class and its members. They are replaced by their
				// single modeltree_parent or group_parent, so callers compare against the owning
				// object. With zero or several parents the group object itself is returned.
				if( clsInfoId.equalsIgnoreCase("modeltree_action_cls") 
				 || clsInfoId.equalsIgnoreCase("modeltree_field_cls")  
				 || clsInfoId.equalsIgnoreCase("modeltree_filter_cls")  
				 || clsInfoId.equalsIgnoreCase("modeltree_sort_cls") ) {
					LyRelationValue modeltreeParent = treeNodeParentObject.getRelationValue("modeltree_parent") ;
					if( modeltreeParent != null ) {
						LyObjectList list = modeltreeParent.getObjectList() ;
						if( list != null && list.getSize() == 1 ) {
							treeNodeParentObject = list.getObject( 0 ) ;			
						}
					}
				} else if( clsInfoId.equalsIgnoreCase("group_cls") ){
					LyRelationValue groupParent = treeNodeParentObject.getRelationValue("group_parent") ;
					if( groupParent != null ) {
						LyObjectList list = groupParent.getObjectList() ;
						if( list != null && list.getSize() == 1 ) {
							treeNodeParentObject = list.getObject( 0 ) ;			
						}
					}
				}
			}
			return treeNodeParentObject ;
		} else {
			return null ;
		}
	}

	/**
	 * Returns the _expand.
	 */
	public boolean getExpandAllStatus() {
		return _expand;
	}

	/**
	 *
	 * @param paramExpand The _expand to set.
	 */
	public void setExpandAllStatus(boolean paramExpand) {
		this._expand = paramExpand;
	}


	/**
	 * Returns the _hideActions.
	 */
	public boolean getHideActions() {
		return _hideActions;
	}

	/**
	 *
	 * @param paramHide The _hideActions to set.
	 */
	public void setHideActions(boolean paramHide,LyTreeController treeController) {
		this._hideActions = paramHide;
		hideGroups(GROUP_TYPE_ACTION,treeController,_hideActions) ;
	}

	/**
	 * Returns the _hideFields.
	 */
	public boolean getHideFields() {
		return _hideFields;
	}

	/**
	 *
	 * @param paramHide The _hideFields to set.
	 */
	public void setHideFields(boolean paramHide,LyTreeController treeController) {
		this._hideFields = paramHide;
		hideGroups(GROUP_TYPE_FIELD,treeController,_hideFields) ;
	}


	/**
	 * Returns the _hideFilters.
	 */
	public boolean getHideFilters() {
		return _hideFilters;
	}

	/**
	 *
	 * @param paramHide The _hideFilters to set.
	 */
	public void setHideFilters(boolean paramHide,LyTreeController treeController) {
		this._hideFilters = paramHide;
		hideGroups(GROUP_TYPE_FILTER,treeController,_hideFilters) ;
	}


	/**
	 * Returns the _hideSorts.
	 */
	public boolean getHideSorts() {
		return _hideSorts;
	}

	/**
	 *
	 * @param paramHide The _hideSorts to set.
	 */
	public void setHideSorts(boolean paramHide,LyTreeController treeController) {
		this._hideSorts = paramHide;
		hideGroups(GROUP_TYPE_SORT,treeController,_hideSorts) ;
	}

	/**
	 * hide a group: removes the tree nodes of the groups of the given type
	 */
	protected void hideGroups(short paramGroupType, LyTreeController treeController,boolean paramHide) {
		LySession treeSession = treeController.getSession() ;
		LyObjectList objectList = null ;
		Vector treeNodes = null ;
		LyTreeNode treeNode = null ;
		// Each type maps to one modeltree class whose objects are looked up in _modeltreeGroups,
		// which must be set before this runs. Other type codes, such as the extends ones, leave
		// objectList null and remove nothing.
		if( paramGroupType == GROUP_TYPE_ACTION ) {
			LyClassInfo modeltreeActionCls  = treeController.getClassInfo("modeltree_action_cls") ;
			objectList = _modeltreeGroups.getList(treeSession,modeltreeActionCls) ;
		} else if( paramGroupType == GROUP_TYPE_FIELD) {
			LyClassInfo modeltreeFieldCls  = treeController.getClassInfo("modeltree_field_cls") ;
			objectList = _modeltreeGroups.getList(treeSession,modeltreeFieldCls) ;
		} else if( paramGroupType == GROUP_TYPE_FILTER) {
			LyClassInfo modeltreeFieldCls  = treeController.getClassInfo("modeltree_filter_cls") ;
			objectList = _modeltreeGroups.getList(treeSession,modeltreeFieldCls) ;
		} else if( paramGroupType == GROUP_TYPE_SORT) {
			LyClassInfo modeltreeFieldCls  = treeController.getClassInfo("modeltree_sort_cls") ;
			objectList = _modeltreeGroups.getList(treeSession,modeltreeFieldCls) ;
		}
		if( paramHide && objectList != null ) {
			for( int i = 0 ; i < objectList.getSize() ; ++i ) {
				LyObject nodeObject = objectList.getObject(i) ;
				// One group object can be shown under several tree nodes, and every one of them is
				// removed.
				treeNodes = treeController.getTreeNodesFromObjectId( nodeObject.getObjectId() ) ;
				if( treeNodes != null ) {
					for( int j = 0 ; j < treeNodes.size() ; ++j ) {
						treeNode = (LyTreeNode) treeNodes.get( j ) ;
						treeController.removeTreeNodeFromObjectId(nodeObject,treeNode) ;
					}
				}
			}
		}
	}
}
