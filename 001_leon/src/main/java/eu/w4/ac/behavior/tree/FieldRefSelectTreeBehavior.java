package eu.w4.ac.behavior.tree;

import eu.w4.ac.src.fields.Fieldinfo_cls;

import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.view.LyTreeNode;

/**
 * Behavior for model tree view of fields
 */
public class FieldRefSelectTreeBehavior extends ModelTreeBehavior {

	protected LyObject _realContext ;

	/**
	 * Initialization of the controller
	 *
	 * @param paramController controller
	 */
	public void init(LyController paramController) {
		// This selection tree shows only field groups, never auto-expands on opening, and
		// recomputes the real context lazily on the first getSonsOfNode.
		this._hideActions = true ;
		this._hideFields = false ;
		this._hideSorts = true ;
		this._hideFilters = true ;
		this._expandTreeOnOpening = false ;		
		_realContext = null ;
	}
	
	/**
	 * get the real context of the FieldRefSelectTreeBehavior
	 * In other words, get the object that was initially displayed in the first tree at the start
	 * of the application, i.e. in project_area
	 * @param controller tree controller
	 * @return the real context
	 */
	protected LyObject getRealContext(LyTreeController controller) {
		LyObject realContext = null;
		
		// Here we get the context of the path area controller
		LyController pathAreaController = controller.getParent().getParent().getParent();
		LyObjectList list = null;		
		if (pathAreaController instanceof LyTableController) {
			LyTableController pac = (LyTableController) pathAreaController;
			list = pac.getContext();
		} else {
			LyCompoundAreaController cac = (LyCompoundAreaController) controller.getParent();
			list = cac.getAreaController(0).getContext();			
		}
		if (list != null && list.getSize() == 1) {
			realContext = list.getObject(0);
		}
		return realContext;
	}

	/**
	 * Selection change on the Model tree event on the controller;
	 * selection changes are ignored
	 *
	 * @param controller current controller
	 */
	public void selectionChanged(LyTreeController controller) {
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
		LyObjectList result = super.getSonsOfNode( paramObject, parent, paramLevel, tc ) ;
		
		// Computed once, then kept until init clears it.
		if (_realContext == null)
			_realContext = getRealContext(tc);
		
		// Fields are leaves in this tree.
		if (paramObject instanceof Fieldinfo_cls) {
			return null;
		}
		
		// We don't display the _realContext object, to avoid a loop in the tree
		if (paramObject != null && paramObject.getClassInfo().getId().equals("project_cls")) {
			if (_realContext != null && result.contains(_realContext)) {
				// Copied so the list returned by the superclass is not changed.
				result = new LySimpleObjectList(result);
				((LySimpleObjectList)result).removeObject(_realContext);				
			}
			
			// Under the _realContext, only display classes
			if (paramObject == _realContext) {
				LySimpleObjectList finalList = new LySimpleObjectList(result);
				
				int n = result.getSize();
				// Iterates over result while removing from the copy, so the indexes stay valid.
				for (int i = 0; i < n; i++) {
					LyObject object = result.getObject(i);
					if (!object.getClassInfo().getId().equals("classinfo_cls")) {
						finalList.removeObject(object);
					}
				}
				result = finalList;
			}
		}
		
		// To avoid loops on fields: keep only the fields belonging to the group's parent
		if (paramObject != null && paramObject.getClassInfo().getId().equals("modeltree_field_cls")) {
			LySimpleObjectList finalList = new LySimpleObjectList(result);
			int n = result.getSize();
			
			LyObjectId infoParentId = (LyObjectId) paramObject.getValue("modeltree_parent");
			
			for (int i = 0; i < n; i++) {
				LyObject object = result.getObject(i);
				LyObjectId currentParentId = (LyObjectId) object.getValue("info_parent");
				// Fields with no info_parent are kept.
				if (currentParentId != null && !currentParentId.equals(infoParentId)) {
					finalList.removeObject(object);
				}
			}
			result = finalList;

			return result;
		}
		
		return result;
	}
	
	/**
	 * Gets the client context of the treeNode associated to paramObject
	 * Because the context of the first tree could be computed in order to be the client context 
	 * of all tables, this method returns directly the current context, for all trees displayed on
	 * a path area
	 * 
	 * @param areaController
     * @param context current context of the path area
     * @return the given context
	 */
	public LyObjectList getClientContext( LyAreaController areaController, LyObjectList context ) {
	
			// The context is passed through unchanged, whatever the area controller.
			return context;
		
	}
}
