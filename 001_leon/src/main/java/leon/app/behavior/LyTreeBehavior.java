package leon.app.behavior;

import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyLabelBehaviorInterface;
import leon.app.behaviorinterface.LyTreeBehaviorInterface;
import leon.control.LyController;
import leon.control.LyTreeBaseController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
 * The behavior associated to a tree controller.
 */
public class LyTreeBehavior
	extends LyPanelBehavior
	implements LyTreeBehaviorInterface {
	
	/** The version of the class. */
	public static final String __VERSION = "$Id: LyTreeBehavior.java 35914 2012-06-15 13:44:56Z asmith $";
	
	/**
	 * getSons checks this before it applies any sort and before the final resort. getParents and
	 * the fallback list fetch in getSons pass it on as well.
	 */
	public boolean isSorted(LyTreeController treeController) {
		return true;
	}
	
	/**
	 * @deprecated Same as the method getSons(LyObject, String, LyTreeController),
	 * which handles the levels of the tree. To get the LyObjectList objects
	 * associated to the sons of the tree node, the recommended way is to use
	 * the LyTreeController.getClassInfoFromLevel(String) method.
	 * @see #getSons(LyObject, String, LyTreeController)
	 */
	public LyObjectList getTreeSons(Object nodeObject,
		LyInfoList<LyClassInfo> classInfos, LyTreeController treeController) {
		// A null result makes getSons fall through to its later cases. A non-null result is
		// returned as is, and a warning is logged.
		return null;
	}

	/**
	 * @deprecated Same as the method getSons(LyObject, LyTreeNode, String, LyTreeController),
	 * which handles the levels of the tree. To get the LyObjectList object
	 * associated to the sons of the tree node, the recommended way is to use
	 * the LyTreeController.getClassInfoFromLevel(String) method.
	 * @see #getSons(LyObject, LyTreeNode, String, LyTreeController)
	 */
	public LyObjectList getSons(LyObject parentNodeObject, String level,
			LyTreeController treeController) {
		// A null result makes getSons go on to its default computation. A non-null result is
		// returned as is, and a warning is logged.
		return null;
	}
	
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
	public LyObjectList getSons(LyObject nodeObject, LyTreeNode treeNode, String level,
		LyTreeController treeController) {
		
		LySession session = treeController.getSession();
		LyObjectList context = treeController.getContext();
		LyEnvironment environment = treeController.getEnvironment();
		
		LyInfoList<LyClassInfo> classes = null;
		LyClassInfo classInfo;
		LyFilter filter;
		LySort sort;
		int i=1;
		LyObjectList result = null;
		LyObjectList list = null;
		Vector<LyFilter> filters = null;
		Vector<LySort> sorts = null;
		boolean hasSort = false;

		// In discover-on-click mode the node is first marked expandable. discoverTreeNode turns
		// this off again if no sons are found.
		if (treeController.isDiscoverOnClick()) {
			if (treeNode != null) {
				treeNode.setExpandable(true);
			}
		}
		// build the list of the class infos
		if(level==null) {
			// A null level means the root, so the levels probed become "1", "2", and so on.
			level = "";
		}
		Object nodeObjectForTrees = null;

		// For all levels, fills classes
		do {
			// Sibling levels are probed as the level followed by a counter. For level "2" this
			// gives "21", "22", and so on. A missing numbered level falls back to the "2*"
			// surrogate. The loop ends at the first level that has neither.
			String currentLevel = level+i;
			classInfo = treeController.getClassInfoFromLevel(currentLevel);
			if(classInfo==null) { // looks for *-surrogate level
				currentLevel = level+"*";
				classInfo = treeController.getClassInfoFromLevel(currentLevel);
			}
			// get level-associated (or surrogate) filter
			filter = getFilter(treeController, currentLevel);
			if(filter==null) { // get declared (or not) filter
				filter = treeController.getFilterFromLevel(currentLevel);
			}
			
			// get level-associated (or surrogate) sort
			sort = getSort(treeController, currentLevel);
			if(sort==null) {
				sort = treeController.getSortFromLevel(currentLevel);
			}

			if(classInfo!=null) {
				if(classes==null) {
					classes = new LyInfoList<LyClassInfo>();
				} else
				if(classes.contains(classInfo)) {
					break;
				}
				classes.addInfo(classInfo);
				
				if (filters == null) {
					filters = new Vector<LyFilter>();
				}
				// filters and sorts stay parallel to classes. Null entries are stored too, so that
				// index i refers to the same level in all three.
				filters.add(filter);

				if (sorts == null) {
					sorts = new Vector<LySort>();
				}
				sorts.add(sort);
				
				// hasSort means at least one level has an explicit sort
				if (sort != null) {
					hasSort = true;
				}
			}

			// next sibling level
			i = i + 1;
		} while(classInfo!=null);
		
		// If there is no class for level, return
		// null... the node won't be expandable!
		if(classes==null) {
			return null;
		}

		// Compute the object node for old getTreeSons method
		if (nodeObject != null) {
			nodeObjectForTrees = nodeObject;
		} else {
			// With no node object, the deprecated getTreeSons receives the root object (the
			// translated LY_TREE_ROOT) instead of null.
			nodeObjectForTrees = getTreeRootObject(treeController);
		}

		// 1st possibility: use of getTreeSons, old method but
		// specialized for trees
		// if getTreeSons has a result, return it
		// else, continue to default methods.
		list = getTreeSons(nodeObjectForTrees, classes, treeController);
		if(list!=null) {
			environment.logWarning("Using deprecated method getTreeSons in "+getClass());
			return list;
		}

		// 2nd possibility: use of getSons, old method but
		// not specialized for trees but for various use
		// if getSons has a result, return it
		// else, continue to default methods.
		list = getSons(nodeObject, level, treeController);
		// The deprecated getSons receives the level after a null level has been replaced by the
		// empty string.
		if(list!=null) {
			environment.logWarning("Using deprecated method getSons(LyObject, String, LyTreeController) in "+getClass());
			return list;
		}

		// 3rd possibility: use of the default method
		// Lookup in context or WS:
		// *  nodeObject == null
		//    returns all instances (or instances of their fathers)
		//    matching the level classes, filtered and sorted.
		// *  nodeObject instanceOf a classInfo of the level
		//    (or of their fathers)
		//    matching also the level filter, and sorted.
		// *  otherwise, returns only sons in routes (filtered, sorted).
		
		result = new LySimpleObjectList();
		// The merged list starts unsorted. Whether it counts as sorted is decided only after all
		// classes have been added.
		result.setSorted(false);
		int n = classes.getSize();
		
		// For all levels and all classes
		for(i=0; i<n; ++i) {

			classInfo = classes.getInfo(i);

			filter = filters.elementAt(i);
			sort = sorts.elementAt(i);
			
			if(filter!=null) {
				if(nodeObject==null) {
					// At the top, instances come from the controller context when there is one,
					// else from the workspace of the class.
					if(context==null) {
						list = new LyClassWorkSpace(session, classInfo,
								filter, false);
					} else {
						list = context.getList(session, classInfo,
								filter, false);
					}
				} else {
					// Below a node, the node alone is wrapped in a one-element list and navigated
					// to the class through the filter.
					LyObjectList listSingle =
						new LySimpleObjectList(nodeObject);
					list = listSingle.getList(session, classInfo,
							filter, false);
				}
			} else { // no filter
				if(nodeObject==null) {
					if(context==null) {
						list = new LyClassWorkSpace(session, classInfo, false);
					} else {
						list = context.getList(session, classInfo, false);
					}
				} else
				// nodeObject instanceOf classInfo
				// instancesof are added
				if(nodeObject.instanceOf(classInfo)) {
					// Routes from the class to itself are followed from the node. The lists built
					// for the routes are merged.
					LyInfoList<LyRoute> routes = classInfo.getRoutes(classInfo);
					int nr = routes==null?0:routes.getSize();
					LyObjectList listSingle =
						new LySimpleObjectList(nodeObject);
					list = nr==0 ? null : new LySimpleObjectList();
					for(int r=0; r<nr; ++r) {
						LyRoute route = routes.getInfo(r);
						list.addList(listSingle.getList(session, classInfo, route, false));
					}
				} else {
				// sons as another origin
					list = nodeObject.getList(
						session, classInfo, false, isSorted(treeController));
				}
			}

			// An explicit level sort has priority. A level without one is sorted by name only when
			// some other level declared a sort.
			if(list!=null) {
				if (isSorted(treeController)) {
					if (sort != null) {
						list.setSort(sort);
					} else {
						if (hasSort) {
							list.setSortByName(true);
						}
					}
				}
				
				if(result==null) {
					result = list;
				} else {
					result.addList(list);
				}
			}
		}

		// Resort the list (probably needed since several km can exist)
		if (result != null && isSorted(treeController)) {
			
			// A behavior that also provides labels re-sorts the whole merged list by its NAME
			// label. The class used is the last class in the list. A label found this way counts
			// as an explicit sort.
			if (this instanceof LyLabelBehaviorInterface) {
				LyInfoLabel label = 
					((LyLabelBehaviorInterface) this).getInfoLabel(treeController, classInfo, LyInfoLabel.Type.NAME);
				if (label != null) {
					result = result.getSortedList(label);
					hasSort = true;
				}
			}
			
			// If neither a level sort nor a label applied, the merged list is marked as sorted by
			// name.
			if (!hasSort) {
				result.setSorted(true);
				result.setSortByName(true);
			}
		}
		
		// This can be an empty list rather than null when classes exist but nothing matched.
		// discoverTreeNode then marks the node as not expandable.
		return result;
	}
	
	/**
	 * Gets the available parents of the given object.
	 * @param nodeObject The given object.
	 * @param treeController The tree controller that is controlled.
	 * @return The list of parents.
	 */
	public LyObjectList getParents(Object nodeObject, LyTreeController treeController) {
		LyFilter filter;
		Vector<LyFilter> filters = null;
		
		// Only LyObject nodes have parents. The root object, for example a String, gives null.
		if(!(nodeObject instanceof LyObject)) {
			return null;
		}
		LyObject object = (LyObject) nodeObject;
		LyClassInfo objectClassInfo = object.getClassInfo();
		LyInfoList<LyClassInfo> parentList = treeController.getParentClassInfos(objectClassInfo);

		// Get all levels possible
		Vector<String> levels = treeController.getLevels(objectClassInfo);
		// A null level list is handled as having no levels.
		int n = levels==null?0:levels.size();
		
		for(int i=0; i<n; ++i) {
			if(filters==null) {
				filters = new Vector<LyFilter>();
			}
			String level = levels.elementAt(i);
			
			// get the filter...
			filter = getFilter(treeController, level);
			
			// If no filter, get the default filter
			// and check if OK...
			if(filter==null) {
				filter = treeController.getFilterFromLevel(level);
			}

			// Get the classinfo of the level
			level = level.substring(0, level.length()-1);
			LyClassInfo parentClass =
				treeController.getClassInfoFromLevel(level);

			// When the level has no filter, or the node matches it, the parent class is kept.
			// Otherwise the parent class is removed from the candidates.
			if(filter==null
				|| filter.match(nodeObject)
			) {
			} else {
				// An already empty candidate list is replaced by null, which makes the method
				// return an empty list.
				if(parentList==null || parentList.getSize()<1) {
					parentList = null;
				} else {
					parentList.removeInfo(parentClass);
				}
			}
		}
		
		if(parentList==null) {
			return new LySimpleObjectList();
		}
		
		// Compute parents
		LySession session = treeController.getSession();

		// Return the lists
		LyObjectList result = null;
		LyObjectList list = null;

		// for each associated class info
		// and each object
		// get father
		n = parentList.getSize();
		for(int i=0; i<n; ++i) {
			LyClassInfo parentClassInfo = parentList.getInfo(i);
			// One list of parents is fetched per remaining parent class, and the lists are
			// concatenated. If no parent class remains, the result stays null.
			list = object.getList(
				session, parentClassInfo, false, isSorted(treeController));
			if(result==null) {
				result = list;
			} else {
				result.addList(list);
			}
		}
		
		return result;
	}
	
	/**
	 * Gets the root object of the tree.
	 * By default, the value of the resource LY_TREE_ROOT.
	 * @param treeController The tree controller that is controlled.
	 * @return The root object.
	 */
	public Object getTreeRootObject(LyTreeBaseController treeController) {
		LyEnvironment environment = treeController.getEnvironment();
		String root = environment.translate("LY_TREE_ROOT");
		// Interning gives one shared instance per distinct root text, so the root object is the
		// same object on every call.
		return root.intern();
	}
	
	/** Gets the tree node associated to this object.
	 * It is NOT recommended to override this method. It can be done in case of
	 * a very specific use of this class.
	 * @param nodeObject The object. The object may be null, if so, the tree node
	 * must be associated to the root node, and the related object is the decoration
	 * ( an image or an icon, cut or not...).
	 * @param treeController The tree controller that is controlled.
	 * @return The tree node. The <b>root tree node</b> has always an internal ID equal to "null"
	 * and is not associated to any object.
	 * @see leon.control.LyTreeBaseController#getTreeNodeFromObject
	 * @see #getTreeRootObject
	 * @see #updateTreeNode
	 */
	public LyTreeNode buildTreeNode(Object nodeObject,
		LyTreeBaseController treeController) {
		// A null object gives no node. A new node is left empty, because updateTreeNode fills in
		// its label and image.
		if(nodeObject==null) {
			return null;
		}
		LyTreeNode treeNode = new LyTreeNode();
		return treeNode;
	}
	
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
	public void updateTreeNode(Object nodeObject,
		LyTreeNode treeNode, LyTreeBaseController treeController) {
		
		if(nodeObject==null || treeNode==null) {
			return;
		}

		// A String node, such as the root object, gets a plain label, no image, and is opened.
		if(nodeObject instanceof String) {
			treeNode.setLabel((String) nodeObject);
			treeNode.setImage(null);
			treeNode.setOpen(true);
		}
		else if(nodeObject instanceof LyObject) {
			LyObject object = (LyObject) nodeObject;
			String image = getImage(treeController, object);
			treeNode.setLabel(treeController.getName(object));

			LyViewManager viewManager = treeController.getViewManager();
			// The class image is decorated according to the error level of the object.
			image = viewManager.buildErrorImage(image, object.getErrorLevel());
			treeNode.setImage(image);

			// This cast requires a LyTreeController, even though the parameter type is the base
			// controller.
			Integer status = ((LyTreeController) treeController).getExpandedStatusFromNode(treeNode);
			// A node that was expanded before is opened again when it is rebuilt.
			if (status == LyTreeController.STATUS_OPENED) {
				treeNode.setOpen(true);
			}

			treeNode.setHidden(object.isHidden());
		}
	}
	
	/**
	 * Gets the image or compacted string representation of the fields to
	 * generate the image for the given object. The values of the fields marked
	 * _TREE_IMAGE are joined, separated by the '|' character, and used as an
	 * image prefix.
	 * By default, uses the getImage(LyClassInfo) method of the controller
	 * for the class of the object.
	 * @param treeController The tree controller that is controlled.
	 * @param object The object that will be decorated.
	 * @return The image or the compacted string.
	 */

	protected String getImage(LyTreeBaseController treeController, LyObject object) {
		
		if(object==null) {
			return null;
		}
		LyClassInfo classInfo = object.getClassInfo();

		// Non-null values of the _TREE_IMAGE fields are joined in field order. For example, "A"
		// and "B" give the prefix "A|B". A null value adds no separator.
		int imageMark = LyFieldInfo.getMark("_TREE_IMAGE");
		LyInfoList<LyFieldInfo> fieldInfos = classInfo.getFieldInfos(imageMark);
		if(fieldInfos!=null) {
			StringBuffer treeImage = null;
			LyFieldInfo fieldInfo;
			Object value;
			for (int i = 0, n = fieldInfos.getSize(); i < n; ++i) {

				fieldInfo = fieldInfos.getInfo(i);
				value = object.getValue(fieldInfo);

				if(value!=null) {
					if(treeImage==null) {
						treeImage = new StringBuffer();
					} else {
						treeImage.append('|');
					}
					treeImage.append(fieldInfo.toString(value));
				}
			}
			if(treeImage!=null) {
				return treeController.getImageFromPrefix(treeImage.toString());
			}
		}
		// This is reached when no marked field exists or none has a value.
		return treeController.getImage(classInfo);
	}
	
	/**
	 * Computes the classes that can be children of this node. If you don't want to
	 * use declared classes and levels for this component, this method allows to use
	 * another technique to compute the sons of this node.
	 * @param nodeClassInfo The class associated to this node.
	 * @param nodeLevel The level in the tree. Null if this node is the root node.
	 * @param treeController The {@link leon.control.LyTreeBaseController <code>LyTreeController</code>} that configures the tree.
	 * @return Declared sons children.
	 */
	public LyInfoList<LyClassInfo> getSonsClassInfos(
		LyClassInfo nodeClassInfo,
		String nodeLevel,
		LyTreeController treeController) {

		LyInfoList<LyClassInfo> classInfoList = new LyInfoList<LyClassInfo>();
		LyInfoList<LyClassInfo> tempClassInfoList;
		LyClassInfo son;
		// A null level and an empty level both mean the root.
		if (nodeLevel != null && nodeLevel.length() >= 1) {
			tempClassInfoList = treeController.getSonsClassInfos(nodeLevel);
		}
		else {
			tempClassInfoList = treeController.getRootClassInfos();
		}
		if (tempClassInfoList == null || tempClassInfoList.getSize() < 1) {
			// A null or empty list is returned as it stands, not as the new list.
			return tempClassInfoList;
		}

		for(int i=0, ni=tempClassInfoList.getSize(); i<ni; ++i) {
			son = tempClassInfoList.getInfo(i);
			classInfoList.addInfo(son);
			// Each son class is followed by all of its subclasses.
			classInfoList.addList(son.getSubClasses(true));
		}
		return classInfoList;
	}
	
	/**
	 * Gets the classes that can generate the root nodes.
	 * If for exemple this method is overriden, you must redefine
	 * all levels of the class of instances in the tree.
	 * You can use getSonsClassInfos method to redefine general methods.
	 * @param treeController The tree controller that is controlled.
	 * @return The list of classes.
	 */
	public LyInfoList<LyClassInfo> getClassInfos(LyTreeController treeController) {
		return treeController.getClassInfos();
	}
	
	/**
	 * The selection of the tree has changed.
	 * By default, nothing is done.
	 * @param treeController The tree controller that is controlled.
	 */
	public void selectionChanged(LyTreeController treeController) {
	}

	
	/**
	 * Gets the sort associated to the given local level.
	 * For exemple, the level may be "1" for a first directory,
	 * "2" for a second level, and so on. This LySort is used only when getSons method is used
	 * (and not the getTreeSons).
	 * @param treeController The tree controller that is controlled.
	 * @param level The level to sort the childs. First child in impact start at 1.
	 * @return The sort.
	 */
	public LySort getSort(LyTreeController treeController, String level) {
		return null;
	}
	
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
	public LyFilter getFilter(LyTreeController treeController, String level) {
		return null;
	}
	
	/**
	 * Re-checks the object validity. Called by the errors manager.
	 * By default, nothing is done.
	 * @param treeNode The tree node to update.
	 * @param treeController The tree controller that is controlled.
	 */
	public void validityModified(LyTreeNode treeNode,
		LyTreeBaseController treeController) {
	}

	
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
	
	public LyInfoDataList<LyAction, LyClassInfo> getExtraPopupMenuActions(
		LyTreeController treeController,
		LyInfoDataList<LyAction, LyClassInfo> currentActions,
		LyClassInfo classInfo,
		LyInfoList<LyClassInfo> detailClasses) {
			
		return currentActions;
	}

	
	/**
	 * Method called when a given knot's drag is starting.
	 * By default, the dragged object is stored in the session. Can be redefined.
	 * @param treeController The tree controller that is controlled.
	 * @param draggedObject The LyObject that is being dragged.
	 * @see #drop
	 */
	public void dragStart(LyTreeController treeController, LyObject draggedObject) {
		
		LyEnvironment environment =	treeController.getEnvironment();
		boolean debugTrace = environment.isDebugLevel(LyEnvironment.DEBUG_TRACE);
		
		LySession session =	treeController.getSession();
		// The dragged object is always stored. The debug level only gates the trace.
		session.addValue(LySession.DRAGGED_OBJECT, draggedObject);
		
		if (debugTrace) {
			environment.logTrace("Drag is starting with object: "+draggedObject);
		}
	}
	
	/**
	 * Method called when a given knot's drag is finished.
	 * By default, no action is done. Can be redefined.
	 * @param treeController The tree controller that is controlled.
	 * @param type The target drop action liability.
	 * This method is called only for DnD within the tree, else nothing is done.
	 * @see #drop
	 */
	public void dragFinished(LyTreeController treeController, int type) {
	}
	
	/**
	 * Method called when a given knot's drop is requested (Drag and Drop).
	 * By default, nothing is done. Can be redefined.
	 * @param treeController The tree controller that is controlled.
	 * @param droppedObject The LyObject that is dropped.
	 * @param draggedObject The LyObject that was dragged.
	 * @see #dragStart
	 */
	
	public void drop(LyTreeController treeController, LyObject droppedObject, LyObject draggedObject) {
		
		LyEnvironment environment =	treeController.getEnvironment();
		boolean debugTrace = environment.isDebugLevel(LyEnvironment.DEBUG_TRACE);
	
		if (debugTrace) {
			environment.logTrace("The object : "+droppedObject+" is dropping.");
		}
	}

	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {

		// Only tree controllers in discover-on-click mode do the extra work here. Every other case
		// goes straight to the parent behavior.
		if (! (controller instanceof LyTreeController)) {
			return super.handleDemand(controller, demand);
		}
		
		LyTreeController treeController = (LyTreeController) controller;
		
		if (!treeController.isDiscoverOnClick()) {
			return super.handleDemand(controller, demand);
		}
		
		if ("TYPE_EXPAND".equals(demand.getDemandType())) {
			LyActionDemand actionDemand = (LyActionDemand) demand;
			
			String actionDemandValue = actionDemand.getValue();
			
			String nodeId = null;
			// The value may end with "|true" or "|false", which is cut off to leave the node id.
			// For example, "n12|true" gives "n12".
			if (actionDemandValue.endsWith("|true")) {
				int pos = actionDemandValue.indexOf("|true");
				nodeId = actionDemandValue.substring(0, pos);
			} else if (actionDemandValue.endsWith("|false")) {
				int pos = actionDemandValue.indexOf("|false");
				nodeId = actionDemandValue.substring(0, pos);
			} else {
				nodeId = actionDemandValue;
			}
			
			LyObjectId parentNodeObjectId = treeController.getObjectIdFromTreeNodeId(nodeId);

			// Unknown node ids skip discovery. The demand itself is still passed on.
			if (parentNodeObjectId == null) {
				return super.handleDemand(controller, demand);
			}

			LyTreeNode treeNode = (LyTreeNode) treeController.getView().getComponent(nodeId);

			discoverTreeNode(treeController, treeNode);
		}

		// After discovery, the parent behavior still handles the expand demand.
		return super.handleDemand(controller, demand);
	}

	protected void discoverTreeNode(LyTreeController treeController, LyTreeNode treeNode) {
		// The level is looked up with the internal id of the node, while the object id uses its
		// public id.
		String currentLevel = treeController.getLevel(treeNode.getInternalId());
		LyObjectId parentNodeObjectId = treeController.getObjectIdFromTreeNodeId(treeNode.getId());
		
		if(currentLevel==null) {
			currentLevel = "";
		}
		
		// recuperate the child nodes list of this node :
		treeController.setIgnoreIdle(true);

		LyObjectList sons = null;
		
		// parentNodeObjectId must not be null here. handleDemand checks this before it calls this
		// method.
		sons = getSons(parentNodeObjectId.getLogicalObject(), treeNode, currentLevel, treeController);

		// Ignore-idle is reset before this early return, so the flag is never left set.
		if (sons == null || sons.getSize() == 0) {
			treeNode.setExpandable(false);
			treeController.setIgnoreIdle(false);
			return;
		}
		
		treeNode.setExpandable(true);
		
		LyTree tree = treeController.getTreeComponent();
		// The tree stays idle while the sons are added and is released after the loop.
		tree.setIdle(true);
		
		// add them in the tree
		int nbSons = sons==null?0:sons.getSize();
		LyObject son;
		LyClassInfo sonClass;
		int size = currentLevel.length();
		String temp;
		int nl;
		Vector<String> levels;
		String nextLevel = null;

		for(int i=0;i<nbSons;++i) {

			son = sons.getObject(i);
			sonClass = son.getClassInfo();
			levels = treeController.getLevels(sonClass);
			nextLevel = null;
			if(levels!=null) {
				nl = levels.size();
				
				for(int l=0; l<nl; ++l) {
					temp = levels.elementAt(l);
					// The son level is the one exactly one character longer that starts with the
					// current level. For example, current level "2" with son levels "1", "21" and
					// "3" gives "21". If none fits, nextLevel stays null.
					if(temp.length()==(size+1) && temp.substring(0, size).equals(currentLevel)) {
						nextLevel = temp;
						break;
					}
				}
			} else {
				// A class with no declared levels gets the first sub-level of the current level.
				nextLevel = currentLevel + "1";
			}

			treeController.addTreeNode(treeNode, sons.getObject(i), nextLevel);
		}
		
		tree.setIdle(false);
		
		treeController.setIgnoreIdle(false);
		
	}
}
