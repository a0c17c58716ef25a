package leon.app.behaviorinterface;

import leon.control.LyTreeBaseController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.view.LyTreeNode;

/**
 * Interface for the trees: the root object and the nodes.
 */
public interface LyTreeBaseBehaviorInterface {

	public static final String __VERSION = "$Id: LyTreeBaseBehaviorInterface.java $";

	/**
	 * Gets the root object of the tree.
	 * By default, the value of the resource LY_TREE_ROOT.
	 * @param treeController The tree controller that is controlled.
	 * @return The root object.
	 */
	public Object getTreeRootObject(LyTreeBaseController treeController);

	/** Gets the tree node associated to this object.
	 * It is NOT recommended to override this method. It can be done in case of
	 * a very specific use of this class.
	 * @param nodeObject The object. The object may be null, if so, the tree node
	 * must be associated to the root node, and the related object is the decoration
	 * ( an image or an icon, cut or not...).
	 * @param treeController The tree controller that is controlled.
	 * @return The tree node. The <b>root tree node</b> has always an internal ID equal to "null"
	 * and is not associated to any object.
	 * @see leon.control.LyTreeController#getTreeNodesFromObjectId
	 * @see #getTreeRootObject
	 * @see #updateTreeNode
	 */
	public LyTreeNode buildTreeNode(Object nodeObject, LyTreeBaseController treeController);

	/**
	 * Updates the tree node associated to this object.
	 * Here is an example:
	 * <pre>
	if(nodeObject instanceof String) {
		treeNode.setLabel((String) nodeObject);
		treeNode.setImage(null);
		treeNode.setOpen(true);
	} else
	if(nodeObject instanceof LyObject) {
		// With the getImage method described below
		String image = getImage(treeController, (LyObject) nodeObject);
		((LyObject) nodeObject).computeImageWithErrorLevel(image);
	}
	</pre>
	 * @param nodeObject The object. The object may be null, if so, the tree node
	 * must be associated to the root node, and the related object is the decoration
	 * ( an image or an icon, cut or not ...).
	 * @param treeNode The node tree to be updated.
	 * @param treeController The tree controller that is controlled.
	 * @see #getTreeRootObject
	 * @see #buildTreeNode
	 * @see #getImage
	 */
	public void updateTreeNode(Object nodeObject, LyTreeNode treeNode, LyTreeBaseController treeController);

	/**
	 * Re-checks the object validity. Called by the errors manager.
	 * By default, nothing is done.
	 * @param treeNode The tree node to update.
	 * @param treeController The tree controller that is controlled.
	 */
	public void validityModified(LyTreeNode treeNode, LyTreeBaseController treeController);

	/**
	 * Method called when a given knot's drag is starting.
	 * By default, the dragged object is stored in the session. Can be redefined.
	 * @param treeController The tree controller that is controlled.
	 * @param draggedObject The LyObject that is being dragged.
	 * @see #drop
	 */
	public void dragStart(LyTreeController treeController, LyObject draggedObject);

	/**
	 * Method called when a given knot's drop is requested (Drag and Drop).
	 * By default, nothing is done. Can be redefined.
	 * @param treeController The tree controller that is controlled.
	 * @param droppedObject The LyObject that is dropped.
	 * @param draggedObject The LyObject that was dragged.
	 * @see #dragStart
	 */
	public void drop(LyTreeController treeController, LyObject droppedObject, LyObject draggedObject);

	/**
	 * Method called when a given knot's drag is finished.
	 * @param treeController The tree controller that is controlled.
	 * @param type The target drop action liability.
	 */
	public void dragFinished(LyTreeController treeController, int type);
}
