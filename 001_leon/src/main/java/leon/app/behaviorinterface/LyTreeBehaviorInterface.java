package leon.app.behaviorinterface;

import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.view.LyTreeNode;
import leon.view.event.LyDemand;

/**
 * Interface for tree behavior.
 */
public interface LyTreeBehaviorInterface extends LyPanelBehaviorInterface, LyTreeBaseBehaviorInterface {

	public static final String __VERSION = "$Id: LyTreeBehaviorInterface.java $";

	/**
	 * getSons checks this before it applies any sort and before the final resort. getParents and
	 * the fallback list fetch in getSons pass it on as well.
	 */
	public boolean isSorted(LyTreeController treeController);

	/**
	 * @deprecated Same as the method getSons(LyObject, String, LyTreeController),
	 * which handles the levels of the tree. To get the LyObjectList objects
	 * associated to the sons of the tree node, the recommended way is to use
	 * the LyTreeController.getClassInfoFromLevel(String) method.
	 * @see #getSons(LyObject, String, LyTreeController)
	 */
	public LyObjectList getTreeSons(Object nodeObject, LyInfoList<LyClassInfo> classInfos, LyTreeController treeController);

	/**
	 * @deprecated Same as the method getSons(LyObject, LyTreeNode, String, LyTreeController),
	 * which handles the levels of the tree. To get the LyObjectList object
	 * associated to the sons of the tree node, the recommended way is to use
	 * the LyTreeController.getClassInfoFromLevel(String) method.
	 * @see #getSons(LyObject, LyTreeNode, String, LyTreeController)
	 */
	public LyObjectList getSons(LyObject parentNodeObject, String level, LyTreeController treeController);

	/**
	 * Gets the sons of the given object, i.e. creates a list.
	 * <p>There are four possible cases:
	 *   <ol>
	 *   <li><code>nodeObject</code> is null and <code>level</code> is null:
	 *       The sons of the root node are computed.</li>
	 *   <li><code>nodeObject</code> is null and <code>level</code> is not null:
	 *       The list of sons may be taken in the context, or constructed as the list of
	 *       all instances corresponding to the class of the level, filtered and
	 *       sorted according to declarations associated to this level in the
	 *       treeController (or to default ones if the level itself is not declared).
	 *       The top-most instances are used.</li>
	 *   <li><code>nodeObject</code> is not null and <code>level</code> is null:
	 *       The list of sons may be taken in the context, or constructed as the
	 *       lists of sons of the node Object in all the possible classes associated to
	 *       this object (i.e. its class and all its super-classes except objects' one).
	 *       </li>
	 *   <li><code>nodeObject</code> is not null and <code>level</code> is not null:
	 *       The list of sons of the node Object of classes associated to
	 *       this level, filtered and sorted according to declarations associated to
	 *       this level in the treeController (or to default ones if the level
	 *       itself is not declared). Default is same as if nodeObject was null.</li>
	 *   </ol>
	 * @param nodeObject The related object, or null. If the node is directly
	 * associated to an instance, it is given, else null.
	 * When the method is called to get the root sons, it is null.
	 * @param treeNode The node tree, or null.
	 * @param level The level of the node in the TreeController, or null.
	 * @param treeController The tree controller that is controlled.
	 * @return The list of sons.
	 */
	public LyObjectList getSons(LyObject nodeObject, LyTreeNode treeNode, String level, LyTreeController treeController);

	/**
	 * Gets the available parents of the given object.
	 * @param nodeObject The given object.
	 * @param treeController The tree controller that is controlled.
	 * @return The list of parents.
	 */
	public LyObjectList getParents(Object nodeObject, LyTreeController treeController);

	/**
	 * Computes the classes that can be children of this node. If you don't want to
	 * use declared classes and levels for this component, this method allows to use
	 * another technique to compute the sons of this node.
	 * @param nodeClassInfo The class associated to this node.
	 * @param nodeLevel The level in the tree. Null if this node is the root node.
	 * @param treeController The {@link leon.control.LyTreeBaseController <code>LyTreeController</code>} that configures the tree.
	 * @return Declared sons children.
	 */
	public LyInfoList<LyClassInfo> getSonsClassInfos( LyClassInfo nodeClassInfo, String nodeLevel, LyTreeController treeController);

	/**
	 * Gets the classes that can generate the root nodes.
	 * If for exemple this method is overriden, you must redefine
	 * all levels of the class of instances in the tree.
	 * You can use getSonsClassInfos method to redefine general methods.
	 * @param treeController The tree controller that is controlled.
	 * @return The list of classes.
	 */
	public LyInfoList<LyClassInfo> getClassInfos(LyTreeController treeController);

	/**
	 * The selection of the tree has changed.
	 * By default, nothing is done.
	 * @param treeController The tree controller that is controlled.
	 */
	public void selectionChanged(LyTreeController treeController);

	/**
	 * Gets the sort associated to the given local level.
	 * For exemple, the level may be "1" for a first directory,
	 * "2" for a second level, and so on. This LySort is used only when getSons method is used
	 * (and not the getTreeSons).
	 * @param treeController The tree controller that is controlled.
	 * @param level The level to sort the childs. First child in impact start at 1.
	 * @return The sort.
	 */
	public LySort getSort(LyTreeController treeController, String level);

	/**
	 * Gets the filter associated to the given local level.
	 * If no filter is associated, the one of the tree is used. For exemple,
	 * the level may be "1" for a first directory, "2" for a second level.
	 * This LyFilter is used only when getSons method is used (and not the
	 * getTreeSons).
	 * @param treeController The tree controller that is controlled.
	 * @param level The level to filter the childs.
	 * @return The filter.
	 */
	public LyFilter getFilter(LyTreeController treeController, String level);

	/**
	 * Gets additional actions in a popup menu when the nodes' type is LyObject.
	 * By default, nothing is done.
	 * If several instances of the same class are selected in the tree, then the same
	 * actions are proposed for all of them. This method is called only once in this
	 * case.
	 * @param treeController The tree controller that is controlled.
	 * @param currentActions The current list of actions.
	 * @param classInfo The class according to the selected object.
	 * @param detailClasses The possible classes for detail.
	 * @return The new current list of actions.
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getExtraPopupMenuActions( LyTreeController treeController, LyInfoDataList<LyAction, LyClassInfo> currentActions, LyClassInfo classInfo, LyInfoList<LyClassInfo> detailClasses);

	public boolean handleDemand(LyController controller, LyDemand demand);

}
