/*
 * Shows application objects as a tree shaped by levels: strings such as "1", "11" and "12", read
 * from the action's class, sort and filter parameters, each bound to a class, with a child level
 * extending its parent's string by one index. clearTreeContent must run first, since it creates
 * the workspace and maps that addTreeNode fills recursively from the behavior's root object and
 * its sons. Node ids chain ancestor ids with SEP_ID, so a node's object is recovered from the last
 * segment through the workspace. As that workspace's listener, the controller patches nodes on
 * object events, falling back to reset() when a patch cannot keep order or parentage.
 */
package leon.control;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyLabelBehaviorInterface;
import leon.app.behaviorinterface.LyPanelBehaviorInterface;
import leon.app.behaviorinterface.LyTreeBehaviorInterface;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyAdvancedWorkSpaceListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyPopupMenu;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Workspace events reach objectAdded, objectRemoved, objectChanged and objectStateChanged only
 * after clearTreeContent has registered this controller on a new workspace.
 */
public class LyTreeController extends LyTreeBaseController implements
		LyAdvancedWorkSpaceListener {
	public static final String __VERSION = "$Id: LyTreeController.java 41017 2012-10-03 13:01:02Z jdoe $";

	/**
	 * Holds every LyObject currently shown in the tree; getObjectFromTreeNodeId resolves node ids
	 * through it, so an object removed from here can no longer be found from its node. Replaced
	 * wholesale by clearTreeContent.
	 */
	protected LySimpleWorkSpace _workSpace = null;

	/**
	 * Object ids, not node ids, of expanded nodes, so expansion survives a rebuild and applies to
	 * every node showing the same object; expandNode appends without checking for an existing
	 * entry and collapsing removes one occurrence.
	 */
	protected Vector<LyObjectId> _openNode = null;

	/**
	 * Node components drawn as selected, kept alongside _selections, which holds the matching
	 * objects; null means no node is tracked as selected.
	 */
	protected Vector<LyComponent> _selectedNodes = null;

	/**
	 * While true, objectAdded, objectRemoved and objectChanged return false at once;
	 * objectStateChanged does not read it.
	 */
	protected boolean _ignoreIdle = false;

	// if true, information used to discover objects will be given only when the
	// node is expanded (via parameter _discoverOnClick)

	public static final String DISCOVER_ON_CLICK = "_discoverOnclick"
			.intern();

	/**
	 * One object can be shown under several parent nodes, so each object id maps to every node
	 * that displays it; an id with no node is removed from the table rather than kept with an
	 * empty vector.
	 */
	protected Hashtable<LyObjectId, Vector<LyComponent>> _objectIdToTreeNode = null;

	/**
	 * Keyed by the chained node id from computeId; addTreeNode uses it to return an existing node
	 * instead of building a second one, and demands from the view are resolved through it.
	 */
	protected Hashtable<String, LyComponent> _treeNodeIdToTreeNode = null;

	/**
	 * Level string recorded for each node when it is built; addNode and objectChanged read it to
	 * pick the filter, sort and child level for that position.
	 */
	protected Hashtable<String, String> _treeNodeIdToLevel = null;

	protected Hashtable<String, _LyTreeElement> _level;
	// table that gives the element of a level

	protected Hashtable<LyClassInfo, Vector<String>> _classes;
	// gives levels of an objectClass

	protected Hashtable<String, LySort> _sorts;

	protected Hashtable<String, LyFilter> _filters;

	/**
	 * Evaluated when the instance is built, right after the superclass constructor;
	 * Boolean.valueOf yields false for a missing parameter or any text other than "true" in any
	 * letter case.
	 */
	protected boolean _discoverOnClick = Boolean
			.valueOf((String) getParameter(DISCOVER_ON_CLICK, true))
			.booleanValue();

	/** Separator for components id */
	public static final String SEP_ID = "¤".intern();

	/**
	 * getExpandedStatusFromNode returns these exact instances, which lets addTreeNode compare them
	 * with == rather than equals.
	 */
	public static final Integer STATUS_NONE = new Integer(0);

	public static final Integer STATUS_OPENED = new Integer(1);

	public LyTreeController(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList context) {
		super(session, parent, action, context);
	}

	/**
	 * getBehavior() is cast to this interface throughout the class, so the configured behavior
	 * must implement it.
	 */
	public Class<?> getBehaviorInterface() {
		return LyTreeBehaviorInterface.class;
	}

	/**
	 * Builds the level hierarchy from action parameters. With a root class, that class sits on
	 * level "1", its sort comes from the sort parameter suffixed "0", its filter from the
	 * unsuffixed filter parameter, and suffix "1" maps to level "11". Without one, the suffixes
	 * equal the levels.
	 */
	protected void initTreeController() {
		_treeBehaviorInterface = (LyTreeBehaviorInterface) getBehavior();
		LyClassInfo rootClass = (LyClassInfo) getParameter(LyAction.PARAM_CLASS, true);
		LyFilter filterRootClass = (LyFilter) getParameter(LyAction.PARAM_FILTER, true);
		LySort sortRootClass = (LySort) getParameter(LyAction.PARAM_SORT + "0", true);
		if (rootClass != null) {
			// Root element has no parent, so isTopLevelClassInfo accepts classes placed only on
			// this level.
			_LyTreeElement root = new _LyTreeElement(rootClass, null, "1");
			addLevel(root);
			addClasses(rootClass, "1");
			if (sortRootClass != null)
				addSort(sortRootClass, "1");
			if (filterRootClass != null)
				addFilter(filterRootClass, "1");
			// Level prefix "1" with empty suffix prefix: parameter class1 becomes level "11",
			// class12 becomes level "112".
			initTreeClassInfo("1", "", root);
		} else {
			// Each numbered class becomes a top level of its own ("1", "2", ...), none with a
			// parent element.
			initTreeClassInfo("", "", null);
			// _classes is still null only when no class parameter was found at all; every class
			// the behavior supplies is then put on level "1" with no tree element behind it.
			if (_classes == null) {
				// create classInfo list automatically (beginning with root
				// level)
				if (_treeBehaviorInterface != null) {
					LyInfoList<LyClassInfo> list = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
							.getClassInfos(this);
					if (list != null)
						for (int i = 0; i < list.getSize(); i++)
							addClasses(list.getInfo(i), "1");
				}
			}
		}
		// Set to -1 after the levels are built; the value is handed to the superclass field
		// unchanged.
		_refreshTime = -1L;
	}

	/**
	 * Walks parameters suffixed depth+1, depth+2, ... and stops at the first index with no class,
	 * so numbering must be contiguous. Each class found becomes element level+i under parent, and
	 * the recursion finishes that branch before the next index. Example with empty prefixes and
	 * classes 1, 11, 2: levels "1", "11" and "2", with "11" a son of "1".
	 */
	protected void initTreeClassInfo(String level, String depth,
			_LyTreeElement parent) {
		boolean next = true;
		int i = 1;
		while (next) {
			String current_level = level + String.valueOf(i);
			String end = depth + String.valueOf(i);
			Object param = getParameter(LyAction.PARAM_CLASS + end, true);
			// Sort and filter are read for every index but are stored only when a class exists at
			// that index.
			LySort sort = (LySort) getParameter(LyAction.PARAM_SORT + end, true);
			LyFilter filter = (LyFilter) getParameter(LyAction.PARAM_FILTER + end, true);
			if (param != null) {
				LyClassInfo classInfo = (LyClassInfo) param;
				_LyTreeElement treeElement = new _LyTreeElement(classInfo,
						parent, current_level);
				addLevel(treeElement);
				addClasses(classInfo, current_level);
				if (sort != null)
					addSort(sort, current_level);
				if (filter != null)
					addFilter(filter, current_level);
				initTreeClassInfo(current_level, end, treeElement);
			} else
				next = false;
			i++;
		}
	}

	/**
	 * A later element with the same level string replaces the earlier one.
	 */
	protected void addLevel(_LyTreeElement element) {
		if (element == null)
			return;
		if (_level == null)
			_level = new Hashtable<String, _LyTreeElement>();
		_level.put(element.getLevel(), element);
	}

	/**
	 * Virtual classes are stored under their real class, and one class may sit on several levels;
	 * a level already listed for the class is not added twice.
	 */
	protected void addClasses(LyClassInfo classInfo, String level) {
		if (_classes == null)
			_classes = new Hashtable<LyClassInfo, Vector<String>>();
		if (classInfo.isVirtual())
			classInfo = classInfo.getRealClass();
		Vector<String> levels;
		if (_classes.containsKey(classInfo))
			levels = _classes.get(classInfo);
		else
			levels = new Vector<String>();
		if (!levels.contains(level))
			levels.addElement(level);
		_classes.put(classInfo, levels);
	}

	protected void addSort(LySort sort, String level) {
		if (_sorts == null)
			_sorts = new Hashtable<String, LySort>();
		_sorts.put(level, sort);
	}

	protected void addFilter(LyFilter filter, String level) {
		if (_filters == null)
			_filters = new Hashtable<String, LyFilter>();
		_filters.put(level, filter);
	}

	/**
	 * Falls back along the superclass chain, so a subclass of a configured class gets its nearest
	 * ancestor's levels. The stored vector itself is returned. The key is used as given, without
	 * the virtual-to-real mapping done in addClasses.
	 */
	public Vector<String> getLevels(LyClassInfo classInfo) {
		if (_classes == null)
			return null;
		Vector<String> result = _classes.get(classInfo);
		if (result == null) {
			if (classInfo.getSuperClass() != null)
				result = getLevels(classInfo.getSuperClass());
		}
		return result;
	}

	/**
	 * Classes configured one level below the given one, in parameter index order; null for an
	 * unknown level or one with no child classes.
	 */
	public LyInfoList<LyClassInfo> getSonsClassInfos(String level) {
		if (_level == null)
			return null;
		_LyTreeElement treeElement = _level.get(level);
		return treeElement == null ? null : treeElement.getSons();
	}

	/**
	 * Levels ending in "*" are not stored in _level; their class is read directly from the class
	 * parameter suffixed with the whole level string.
	 */
	public LyClassInfo getClassInfoFromLevel(String level) {
		_LyTreeElement treeElement = _level == null ? null : _level.get(level);
		if (treeElement != null)
			return treeElement.getClassInfo();
		else if (level.endsWith("*"))
			// virtual level
			return (LyClassInfo) getParameter(LyAction.PARAM_CLASS + level, true);
		else
			return null;
	}

	/**
	 * A sort stored during initialisation wins; otherwise the sort parameter suffixed with the
	 * level string is read.
	 */
	public LySort getSortFromLevel(String level) {
		if (_sorts != null && _sorts.containsKey(level))
			return _sorts.get(level);
		return (LySort) getParameter(LyAction.PARAM_SORT + level, true);
	}

	/**
	 * Same lookup order as getSortFromLevel, for the filter parameters.
	 */
	public LyFilter getFilterFromLevel(String level) {
		if (_filters != null && _filters.containsKey(level))
			return _filters.get(level);
		return (LyFilter) getParameter(LyAction.PARAM_FILTER + level, true);
	}

	public String getLevel(String compId) {
		if (compId == null || _treeNodeIdToLevel == null)
			return null;
		else
			return _treeNodeIdToLevel.get(compId);
	}

	/**
	 * Returns one entry per distinct class key in Hashtable enumeration order, not level order,
	 * and an empty list rather than null when no class was configured.
	 */
	public LyInfoList<LyClassInfo> getClassInfos() {
		LyInfoList<LyClassInfo> list = new LyInfoList<LyClassInfo>();
		if (_classes != null) {
			for (Enumeration<LyClassInfo> e = _classes.keys(); e
					.hasMoreElements();) {
				LyClassInfo classInfo = e.nextElement();
				list.addInfo(classInfo);
			}
			return list;
		} else
			return list;
	}

	/**
	 * return root classInfos according to the levels "1", "2", ... Stops at
	 * the first classInfo already in the list.
	 */

	public LyInfoList<LyClassInfo> getRootClassInfos() {
		// Example: levels "1"→A, "2"→B, "3"→A gives [A, B]; the walk also ends at the first
		// numbered level with no class. Returns null when level "1" has none.
		LyInfoList<LyClassInfo> list = null;
		int i = 1;
		LyClassInfo classInfo;
		do {
			String level = String.valueOf(i);
			classInfo = getClassInfoFromLevel(level);
			if (classInfo != null) {
				if (list == null)
					list = new LyInfoList<LyClassInfo>();
				else if (list.contains(classInfo))
					return list;
				list.addInfo(classInfo);
			}
			i++;
		} while (classInfo != null);
		return list;
	}

	/**
	 * Detaches the root node, releases the old workspace and creates a new one that reports
	 * creations and changes for every class to be shown. The three node tables are recreated empty
	 * and _selections is cleared, while _openNode is kept so updateContent can restore expansion.
	 */
	public void clearTreeContent() {
		if (_component == null)
			return;
		// Stays true when no behavior is set, so the new workspace is sorted by default.
		boolean isSorted = true;
		LyTree tree = getTreeComponent();
		tree.setTreeNode(null);
		if (_workSpace != null)
			_workSpace.free(this);
		LyInfoList<LyClassInfo> classInfos = null;
		if (_treeBehaviorInterface != null) {
			classInfos = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
					.getClassInfos(this);
			isSorted = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
					.isSorted(this);
		}
		// Falls back to the classes collected from the level parameters; getClassInfos never
		// returns null, so the loop below always has a list.
		if (classInfos == null)
			classInfos = getClassInfos(); // used the automatically computed
											// levels
		_workSpace = new LySimpleWorkSpace(_session, true);
		_workSpace.setNotifyCreation(true);
		_workSpace.setNotifyChange(true);
		_workSpace.setSorted(isSorted);
		for (int i = 0, n = classInfos.getSize(); i < n; i++) {
			LyClassInfo classInfo = classInfos.getInfo(i);
			_workSpace.registerClassInfo(classInfo);
		}
		// From here on, this controller receives the events of the new workspace.
		_workSpace.addListener(this);
		_objectIdToTreeNode = new Hashtable<LyObjectId, Vector<LyComponent>>();
		_treeNodeIdToTreeNode = new Hashtable<String, LyComponent>();
		_treeNodeIdToLevel = new Hashtable<String, String>();
		_selections = null;
	}

	/**
	 * Rebuilds the whole tree from the behavior's root object, then restores expansion and
	 * selection. The tree is kept idle during the rebuild and its former idle state is restored at
	 * the end.
	 */
	public void updateContent() {
		if (_component == null)
			return;
		if (_treeBehaviorInterface != null) {
			// Saved first because clearTreeContent sets _selections to null.
			LySimpleObjectList currentSelections = _selections;
			_selectedNodes = null;
			clearTreeContent();
			LyTree tree = getTreeComponent();
			boolean idle = tree.isIdle();
			tree.setIdle(true);
			Object appObject = _treeBehaviorInterface.getTreeRootObject(this);
			// The root is built with the empty level, so its sons are matched to one-character
			// levels such as "1" or "2".
			LyTreeNode treeNode = addTreeNode(null, appObject, "");
			if (treeNode != null)
				tree.setTreeNode(treeNode);
			if (_openNode != null) {
				// Walks backwards so removeElementAt does not shift entries not yet visited; ids
				// whose object no longer has any node are dropped.
				for (int i = _openNode.size() - 1; i >= 0; i--) {
					LyObjectId openNodeId = _openNode.elementAt(i);
					Vector<LyComponent> openNodes = getTreeNodesFromObjectId(openNodeId);
					if (openNodes == null)
						_openNode.removeElementAt(i);
				}
				if (_openNode.size() == 0)
					_openNode = null;
			}
			// With no surviving expansion, the root node is opened when the root is an LyObject.
			if (_openNode == null && appObject instanceof LyObject)
				expandNode(treeNode, true);
			// restore last selections
			if (currentSelections != null && currentSelections.getSize() > 0) {
				// addTreeNode may already have selected objects whose own flag was set; those are
				// merged in before everything is selected again from scratch.
				if (_selections != null)
					currentSelections.addList(_selections);
				_selections = null;
				_selections = new LySimpleObjectList();
				for (int i = 0; i < currentSelections.getSize(); i++) {
					LyObject selectedObject = currentSelections.getObject(i);
					if (selectedObject != null) {
						Vector<LyComponent> treeNodes = getTreeNodesFromObjectId(selectedObject
								.getObjectId());
						if (treeNodes != null)
							for (int j = 0; j < treeNodes.size(); j++) {
								// An object shown under several parents is selected on each of its
								// nodes.
								treeNode = (LyTreeNode) treeNodes.elementAt(j);
								if (treeNode != null)
									selectObject(selectedObject,
											treeNode.getId(), false);
							}
					}
				}
			}
			tree.setIdle(idle);
		}
	}

	/**
	 * Acts only when called by this controller's own parent; any other caller is ignored. Releases
	 * the workspace registration, node tables and tree component before the superclass is freed.
	 */
	public void free(LyController controller) {
		if (_parent != controller)
			return;
		_treeBehaviorInterface = null;
		if (_workSpace != null)
			_workSpace.free(this);
		_selections = null;
		if (_objectIdToTreeNode != null) {
			_objectIdToTreeNode.clear();
			_objectIdToTreeNode = null;
		}
		if (_treeNodeIdToTreeNode != null) {
			_treeNodeIdToTreeNode.clear();
			_treeNodeIdToTreeNode = null;
		}
		if (_treeNodeIdToLevel != null) {
			_treeNodeIdToLevel.clear();
			_treeNodeIdToLevel = null;
		}
		if (_component != null) {
			LyTree tree = getTreeComponent();
			if (tree != null)
				tree.free();
		}
		super.free(controller);
	}

	/**
	 * Context handed to the client area. A non-empty selection is used and marked sorted in place.
	 * With no selection, the client action's minimum decides: 0 gives an empty list, a negative
	 * value gives null, and anything else, or no action, gives the behavior's top-level sons. The
	 * behavior may replace the result in every case.
	 */
	protected LyObjectList getClientContext() {
		LyAreaController contextClient = getContextClient();
		if (contextClient == null)
			return null;
		LyObjectList selection = getSelection();
		LyObjectList clientContext;
		if (selection == null || selection.getSize() == 0) {
			LyAction action = contextClient.getAction();
			if (action != null && action.getMin() == 0)
				clientContext = new LySimpleObjectList(); // if empty context is
															// ok
			else if (action != null && action.getMin() < 0)
				clientContext = null;
			else {
				clientContext = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
						.getSons(null, null, null, this);
				if (clientContext != null)
					clientContext.setSorted(true);
			}
		} else {
			clientContext = selection;
			clientContext.setSorted(true);
		}
		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		clientContext = behavior.getClientContext(this, clientContext);
		return clientContext;
	}

	/**
	 * Returns the node already registered under the same chained id, so a node is built once per
	 * path. The same object under different parents gets separate nodes, because each path yields
	 * a different id. Each new node is attached, registered, refreshed, mapped to its object and
	 * added to the workspace before its sons are built depth-first.
	 */
	public LyTreeNode addTreeNode(LyTreeNode parentNode, Object appObject,
			String level) {
		if (_treeBehaviorInterface == null)
			return null;
		String nodeId = computeId(appObject, parentNode);
		if (nodeId == null)
			return null;
		LyTreeNode treeNode = (LyTreeNode) _treeNodeIdToTreeNode.get(nodeId);
		if (treeNode != null)
			return treeNode;
		treeNode = _treeBehaviorInterface.buildTreeNode(appObject, this);
		if (treeNode == null)
			return null;
		// The id is set before the node is attached or registered, since the id table and later
		// lookups rely on it.
		treeNode.setId(nodeId);
		if (parentNode != null)
			parentNode.addTreeNode(treeNode);
		_treeNodeIdToTreeNode.put(nodeId, treeNode);
		_treeBehaviorInterface.updateTreeNode(appObject, treeNode, this);
		if (level != null)
			_treeNodeIdToLevel.put(nodeId, level);

		if (appObject instanceof LyObject) {
			LyObject object = (LyObject) appObject;
			addTreeNodeFromObjectId(object.getObjectId(), treeNode);
			// An object already flagged as selected is shown selected as soon as its node exists.
			if (object.isSelected())
				selectObject(object, nodeId, false);
			_workSpace.addObject(object);
		}

		if (isDiscoverOnClick() && treeNode != null)
			treeNode.setExpandable(true);

		// The root node is looked up by String.valueOf of the root object, matching the
		// toString-based id computeId gives parentless nodes.
		Object rootId = _treeBehaviorInterface.getTreeRootObject(this);
		LyTreeNode rootTreeNode = (LyTreeNode) _treeNodeIdToTreeNode
				.get(String.valueOf(rootId));

		// we have now to build recursivly sons

		if (!isDiscoverOnClick()
				|| isDiscoverOnClick()
				&& (getExpandedStatusFromNode(treeNode) == STATUS_OPENED || treeNode
						.equals(rootTreeNode))) {
			// with discover on click, only opened nodes and the root node get
			// their sons
			LyObjectList sons = null;
			if (appObject instanceof LyObject)
				sons = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
						.getSons((LyObject) appObject, treeNode, level, this);
			else
				sons = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
						.getSons(null, treeNode, level, this);
			if (sons != null && sons.getSize() > 0) {
				int n = sons.getSize();
				// The root is built with the empty level; a null level is treated the same for
				// matching.
				if (level == null)
					level = "";
				int size = level.length();
				for (int i = 0; i < n; i++) {
					LyObject object = sons.getObject(i);
					String currentLevel = level;
					// Picks the first level of the son's class that is exactly one character
					// longer than the parent level and starts with it. Example: parent level "1"
					// and class levels ["2", "12"] give "12". With no match the son keeps the
					// parent's level.
					Vector<String> levels = getLevels(object.getClassInfo());
					if (levels != null) {
						int nl = levels.size();
						for (int l = 0; l < nl; l++) {
							String temp = levels.elementAt(l);
							if (temp.length() == size + 1
									&& temp.substring(0, size).equals(level)) {
								currentLevel = temp;
								break;
							}
						}
					}
					addTreeNode(treeNode, object, currentLevel);
				}
				return treeNode;
			}
		}
		return treeNode;
	}

	/**
	 * With a parent, the id is the parent's id, SEP_ID and the object's own id: ids R, A, B along
	 * a path give R, SEP_ID, A, SEP_ID, B. Without a parent and with a behavior, the id is the
	 * root object's toString whatever appObject is; "_tree" is used only with no behavior and a
	 * null appObject.
	 */
	protected String computeId(Object appObject, LyTreeNode parentNode) {
		String id;
		if (appObject instanceof LyObject)
			id = ((LyObject) appObject).getId();
		else if (appObject instanceof LyObjectId)
			id = ((LyObjectId) appObject).getFullString();
		else
			id = null;

		if (parentNode != null)
			id = parentNode.getId() + SEP_ID + id;
		else if (_treeBehaviorInterface != null) {
			Object rootObject = _treeBehaviorInterface.getTreeRootObject(this);
			id = (rootObject == null) ? null : rootObject.toString();
		} else if (appObject == null)
			id = ("_tree").intern();

		return id;
	}

	/**
	 * Only demands whose source is this controller's id followed by "_tree" are handled here;
	 * their item is the id of the node that was clicked.
	 */
	public void menuDemand(LyMenuDemand demand) {
		if (demand == null)
			return;
		if (demand.getSource().equals(getId() + "_tree")) {
			String key = demand.getItem();
			LyObject object = getObjectFromTreeNodeId(key);

			LyPopupMenu popupMenu = buildPopupMenu(demand, object);

			// The panel behavior is offered the menu before the null check, so completePopupMenu
			// can receive null.
			LyBehaviorInterface behavior = getBehavior();
			if (behavior instanceof LyPanelBehaviorInterface)
				((LyPanelBehaviorInterface) behavior).completePopupMenu(this,
						popupMenu);

			if (popupMenu == null)
				return;
			LyTree tree = getTreeComponent();
			if (tree == null)
				return;
			popupMenu.setController(getId());
			popupMenu.setEnvironment(tree.getEnvironment());
			tree.setPopupMenu(popupMenu);
		} else
			super.menuDemand(demand);
	}

	/**
	 * Starts from the menu built for the node's class: the object's class, or for nodes without an
	 * object, the class of their level. Creation actions for the node's child classes are then
	 * placed at the top.
	 */
	protected LyPopupMenu buildPopupMenu(LyMenuDemand demand, LyObject object) {
		if (demand == null)
			return null;
		String key = demand.getItem();
		LyAction action = getAction();
		// An action carrying MARK_NO_MENU suppresses the menu entirely.
		if (action.hasMark(LyAction.MARK_NO_MENU))
			return null;
		if (key == null)
			key = "";
		LyPopupMenu popupMenu = null;
		String nodeLevel = _treeNodeIdToLevel.get(key);
		LyClassInfo classInfo = null;
		LySession session = getSession();

		if (object != null)
			classInfo = object.getClassInfo();
		else if (nodeLevel != null)
			classInfo = getClassInfoFromLevel(nodeLevel);

		if (classInfo == null)
			popupMenu = new LyPopupMenu();
		else
			popupMenu = buildPopupMenu(demand, classInfo, true);

		// Add creation actions of sons

		LyInfoList<LyClassInfo> sons = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
				.getSonsClassInfos(classInfo, nodeLevel, this);

		LyInfoDataList<LyAction, LyClassInfo> actions = getExtraPopupMenuActions(
				classInfo, sons);

		if (actions != null) {
			int n = actions.getSize();
			for (int i = 0; i < n; i++) {
				action = actions.getInfo(i);
				LyClassInfo son = actions.getData(i);
				// This id format is split on "::" by actionDemand to recover both the action and
				// the child class.
				String id = action.getId() + "::" + son.getId();

				if (popupMenu == null)
					popupMenu = new LyPopupMenu();
				else {
					// An item with the same id already in the menu is removed, so the inserted one
					// replaces it at index i.
					LyItem item = (LyItem) popupMenu.getComponent(id);
					if (item != null)
						popupMenu.removeItem(item);
				}
				// Enablement is computed against the current selection.
				boolean enabled = session.enableAction(action, this,
						_selections, false);

				// The child class name is appended only when the action belongs to another class,
				// which is typically a superclass.
				String name = (action.getClassInfo() == son) ? action.getName()
						: action.getName() + " : " + son.getName();
				LyItem item = new LyItem(id, name);
				item.setEnabled(enabled);
				item.setController(getId());
				item.setDialog(action.hasMark(LyAction.MARK_DIALOG));
				String image = getMenuItemImage(action);
				item.setImage(image);
				popupMenu.insertItem(item, i);
			}
			// After n inserted items, a separator goes at index n unless the next component is
			// already one or the menu holds nothing else.
			if (popupMenu.getComponentCount() > n
					&& popupMenu.getComponent(n) != null
					&& popupMenu.getComponent(n).getId() != LyComponent.SEP_ID)
				popupMenu.insertSep(n);
		}

		if (popupMenu == null)
			return null;

		int[] position = demand.getPosition();
		popupMenu.setX(position[0]);
		popupMenu.setY(position[1]);
		return popupMenu;
	}

	/**
	 * For each child class, collects its actions rooted at ID_CREATE that take no input object
	 * (min and max 0), are not hidden, belong to a non-abstract class and pass session validation.
	 * Each is paired with that child class. A panel behavior may then replace the whole list.
	 */
	protected LyInfoDataList<LyAction, LyClassInfo> getExtraPopupMenuActions(
			LyClassInfo classInfo, LyInfoList<LyClassInfo> sons) {
		LyInfoDataList<LyAction, LyClassInfo> actions = null;
		LySession session = getSession();
		if (sons != null) {

			// Add creation actions of sons

			for (int i = 0, ni = sons.getSize(); i < ni; i++) {
				LyClassInfo son = sons.getInfo(i);
				for (int j = 0, nj = son.getActionCount(); j < nj; j++) {
					LyAction action = son.getAction(j);
					// The checks are joined with &&, so session.validateAction runs only after the
					// cheaper checks have passed.
					if (action.getRoot().getId().equals(LyAction.ID_CREATE) // weak
							// check
							&& action.getMin() == 0 // creation method
							&& !son.isAbstract() && !action.hasMark(LyAction.MARK_HIDDEN)
							&& session.validateAction(action, this)
							&& action.getMax() == 0) {
						if (actions == null)
							actions = new LyInfoDataList<LyAction, LyClassInfo>(
									true);
						actions.addInfo(action, son);
					}
				}
			}
		}

		LyBehaviorInterface behavior = getBehavior();
		if (behavior instanceof LyPanelBehaviorInterface)
			actions = ((LyTreeBehaviorInterface) behavior)
					.getExtraPopupMenuActions(this, actions, classInfo, sons);
		return actions;
	}

	/**
	 * Dispatches on the demand type. Type 1 runs the default action of a node's object or a menu
	 * action; 7 opens or closes a node; 9 deletes a node's object; 10 passes a node to the
	 * behavior's validityModified; 11 runs creation for the _classInfo parameter.
	 */
	public void actionDemand(LyActionDemand demand) {
		if (_component == null)
			return;
		if (demand.getType() == 1) {
			String source = demand.getSource();
			// For menu items the source is "actionId::classId" (see buildPopupMenu); for the tree
			// itself it is the tree's id and the value carries the node id.
			String[] parameters = LyString.stringToList(source, "::");
			String id = parameters[0].intern();
			if (id.equals(getId() + "_tree")) {
				String key = demand.getValue(); // env call back
				LyObject object = getObjectFromTreeNodeId(key);
				if (object != null) {
					invokeDefaultAction(object);
					// Returns before the context client, tools and messages are refreshed and
					// before the last-modified time is set.
					return;
				}
			} else {
				LyApplication application = getApplication();
				LyInfo info = application.getInfo(id);
				if (info instanceof LyAction) {
					LyAction action = (LyAction) info;
					boolean hasSelection = _selections != null
							&& _selections.getSize() != 0;
					LyClassInfo classInfo = null;
					// Without a class part, the class is left null and invokeAction receives no
					// class.
					if (parameters.length > 1)
						classInfo = application.getClassInfo(parameters[1]);
					// Actions that need a selection, or accept one when present, and deletes of a
					// selection run on it. Others open a controller that receives the selection as
					// context, and that context workspace is freed if the controller registered no
					// listener on it.
					if (action.getMin() > 0
							|| (hasSelection && action.getMax() > 0)
							|| (hasSelection && action.getRoot().getId().equals(LyAction.ID_DELETE)))
						invokeAction(action, demand);
					else {
						LyController controller = invokeAction(action,
								classInfo, null, false);
						if (controller == null)
							return;
						controller.getViewController();
						if (hasSelection
								&& controller instanceof LyContextInterface) {
							LySimpleWorkSpace context = new LySimpleWorkSpace(
									getSession(), _selections, true);
							((LyContextInterface) controller)
									.setContext(context);
							// The temporary workspace built from the selection is released at once
							// if the new controller registered no listener on it.
							if (context.getListenerCount() == 0)
								context.free(null);
						}
						controller.showView();
					}
				} else
					super.actionDemand(demand);
			}
			updateContextClient();
			updateTools();
			updateMessages();
		} else if (demand.getType() == 7) {
			String key = demand.getValue();
			// The value is either "nodeId|true" or "nodeId|false", which sets the state
			// explicitly, or a bare node id, which toggles: open becomes "true" when the node is
			// unknown or closed.
			int i = key.indexOf('|');
			LyTreeNode treeNode;
			LyTree tree = getTreeComponent();
			String open;
			if (i >= 0) {
				open = key.substring(i + 1);
				key = key.substring(0, i);
				treeNode = (LyTreeNode) _treeNodeIdToTreeNode.get(key);
			} else {
				treeNode = ((LyTreeNode) _treeNodeIdToTreeNode.get(key));
				open = String.valueOf(treeNode == null || !treeNode.isOpen());
			}
			// An unknown node id falls back to the tree's root node.
			if (treeNode == null)
				treeNode = getTreeComponent().getTreeNode();
			boolean isOpen = open.equals("true");
			expandNode(treeNode, isOpen);
			tree.setActiveNode(treeNode.getId());

		} else if (demand.getType() == 9) {
			String key = demand.getValue();
			LyObject object = getObjectFromTreeNodeId(key);
			if (object != null) {
				LySimpleObjectList list = new LySimpleObjectList(object);
				invokeDeleteAction(list, object.getClassInfo());
				updateContextClient();
				updateTools();
				updateMessages();
			}

		} else if (demand.getType() == 10) {
			String key = demand.getValue();
			LyTreeNode treeNode = (LyTreeNode) _treeNodeIdToTreeNode.get(key);
			if (_treeBehaviorInterface != null)
				_treeBehaviorInterface.validityModified(treeNode, this);
		} else if (demand.getType() == 11) {

			LyClassInfo classInfo = (LyClassInfo) getParameter("_classInfo",
					true);
			invokeCreateAction(classInfo);

		}
		setLastModified(System.currentTimeMillis());
		return;
	}

	/**
	 * Type 501 reports the dragged node's object, which may be null; 502 reports a drop, with the
	 * dragged object read from the session under DRAGGED_OBJECT and the target resolved from the
	 * node id; 503 passes an integer parsed from the value; 11 creates as actionDemand does.
	 */
	public void dragDropDemand(LyDragDropDemand demand) {
		if (demand.getType() == 501) {
			LyObject draggedObject = null;

			String nodeId = demand.getSource();
			draggedObject = getObjectFromTreeNodeId(nodeId);

			if (_treeBehaviorInterface != null)
				_treeBehaviorInterface.dragStart(this, draggedObject);
		} else if (demand.getType() == 502) {
			LyObject droppedObject = null;
			String nodeId = demand.getSource();
			LySession session = getSession();
			LyObject draggedObject = (LyObject) session
					.getValue(LySession.DRAGGED_OBJECT);
			droppedObject = getObjectFromTreeNodeId(nodeId);
			if (_treeBehaviorInterface != null)
				_treeBehaviorInterface.drop(this, droppedObject, draggedObject);
		} else if (demand.getType() == 503) {
			if (_treeBehaviorInterface != null)
				_treeBehaviorInterface.dragFinished(this,
						Integer.parseInt(demand.getValue()));
		} else if (demand.getType() == 11) {

			LyClassInfo classInfo = (LyClassInfo) getParameter("_classInfo",
					true);
			invokeCreateAction(classInfo);

		}
		setLastModified(System.currentTimeMillis());
		return;
	}

	/**
	 * Expansion is stored by object id, so nodes with no object id, such as a non-object root, are
	 * left untouched: the method returns before setOpen. _openNode is created even in that case.
	 */
	public void expandNode(LyTreeNode treeNode, boolean expand) {
		if (_openNode == null)
			_openNode = new Vector<LyObjectId>();

		LyObjectId objectId = getObjectIdFromTreeNodeId(treeNode.getId());
		if (objectId == null)
			return;
		if (expand) {
			treeNode.setOpen(true);
			_openNode.addElement(objectId);
		} else {
			treeNode.setOpen(false);
			if (_openNode.contains(objectId))
				_openNode.removeElement(objectId);
		}
	}

	public void addTreeNodeFromObjectId(LyObjectId objectId,
			LyTreeNode treeNode) {
		// The vector is put back each time; for a new id this is what stores it, and for an
		// existing id it is a no-op.
		Vector<LyComponent> treeNodes = _objectIdToTreeNode
				.get(objectId);
		if (treeNodes == null)
			treeNodes = new Vector<LyComponent>(1);
		if (!treeNodes.contains(treeNode))
			treeNodes.addElement(treeNode);
		_objectIdToTreeNode.put(objectId, treeNodes);
	}

	/**
	 * A null node removes every node of the object. The table entry is dropped once empty, and the
	 * object is removed from the workspace whenever it had an entry, even if other nodes still
	 * show it.
	 */
	public void removeTreeNodeFromObjectId(LyObject object,
			LyTreeNode treeNode) {
		LyObjectId objectId = object.getObjectId();

		Vector<LyComponent> treeNodes = _objectIdToTreeNode
				.get(objectId);
		if (treeNodes == null)
			return;
		if (treeNode == null)
			treeNodes.removeAllElements();
		else
			treeNodes.removeElement(treeNode);
		if (treeNodes.size() == 0)
			_objectIdToTreeNode.remove(objectId);
		else
			_objectIdToTreeNode.put(objectId, treeNodes);
		_workSpace.removeObject(object);
	}

	/**
	 * Returns the live vector or null; callers that change the tree while walking it copy it
	 * first.
	 */
	public Vector<LyComponent> getTreeNodesFromObjectId(LyObjectId objectId) {
		return _objectIdToTreeNode.get(objectId);
	}

	/**
	 * An id without SEP_ID is the root's: it yields an id only when the root is an LyObject whose
	 * computed id matches. Otherwise the last segment is parsed, so the path R, A, B yields B's
	 * object id. treeNodeId must not be null.
	 */
	public LyObjectId getObjectIdFromTreeNodeId(String treeNodeId) {
		if (treeNodeId.indexOf(SEP_ID) < 0) {
			if (_treeBehaviorInterface != null) {
				Object appObject = _treeBehaviorInterface
						.getTreeRootObject(this);
				if (appObject instanceof LyObject) {
					String nodeId = computeId(appObject, null);
					if (nodeId.equals(treeNodeId))
						return ((LyObject) appObject).getObjectId();
				}
			}
			return null;
		}
		String[] params = LyString.stringToList(treeNodeId, SEP_ID);
		LyObjectId objectId = new LyObjectId(getApplication(),
				params[params.length - 1]);

		return objectId;
	}

	/**
	 * Same parsing as getObjectIdFromTreeNodeId, but the object comes from the workspace, so this
	 * returns null for objects no longer held there.
	 */
	public LyObject getObjectFromTreeNodeId(String treeNodeId) {
		if (treeNodeId == null)
			return null;

		if (treeNodeId.indexOf(SEP_ID) < 0) {
			if (_treeBehaviorInterface != null) {
				Object appObject = _treeBehaviorInterface
						.getTreeRootObject(this);
				if (appObject instanceof LyObject) {
					String nodeId = computeId(appObject, null);
					if (nodeId.equals(treeNodeId))
						return (LyObject) appObject;
				}
			}
			return null;
		}
		String[] params = LyString.stringToList(treeNodeId, SEP_ID);
		LyObjectId objectId = new LyObjectId(getApplication(),
				params[params.length - 1]);
		return _workSpace.getObject(objectId);
	}

	/**
	 * Segments from the root downward, with the node's own object id last; null for the root node,
	 * whose id has no separator.
	 */
	public Vector<String> getBranchFromTreeNode(LyTreeNode treeNode) {
		String id = treeNode.getId();
		if (id.indexOf(SEP_ID) < 0)
			return null;
		String[] params = LyString.stringToList(id, SEP_ID);
		Vector<String> result = new Vector<String>();
		for (int i = 0; i < params.length; i++)
			result.addElement(params[i]);
		return result;
	}

	/**
	 * Builds the new selection from the node ids in the demand. When a single non-root node
	 * resolves to no object, an error is shown and the tree is rebuilt. The previous selection is
	 * then cleared, keeping the flag of objects that stay selected, and every resolved node is
	 * selected anew.
	 */
	public void selectionDemand(LySelectionDemand demand) {
		if (_component == null)
			return;
		String key = null;
		LyTree tree = getTreeComponent();
		boolean idle = tree.isIdle();
		tree.setIdle(true);
		LyObject object;
		LySimpleObjectList selection = new LySimpleObjectList();
		int n = demand.getSelectionSize();
		Vector<String> keyList = new Vector<String>();

		for (int i = 0; i < n; i++) {
			key = demand.getSelectionId(i);
			keyList.add(key);
			object = getObjectFromTreeNodeId(key);
			if (object != null)
				selection.addObject(object);
			else if (n == 1 && key != null && key.indexOf(SEP_ID) > 0) {
				// object not found => reset tree
				LyEnvironment env = getEnvironment();
				String message = env.getMessage("LY_ER_OBJECT_NOT_IN_VIEW", getObjectIdFromTreeNodeId(key).getFullString());
				getViewManager().showError(tree, message);
				updateContent();
				tree.setVisible(true);
				break;
			}
		}

		if (_selectedNodes != null) {
			// Objects still in the new selection keep their selected flag; only their nodes lose
			// the visual mark.
			selectAllObjects(selection, false);
		}

		_selectedNodes = new Vector<LyComponent>();
		_selections = new LySimpleObjectList();
		for (int i = 0, n2 = demand.getSelectionSize(); i < n2; i++) {
			key = demand.getSelectionId(i);
			object = getObjectFromTreeNodeId(key);

			if (object != null && selection.contains(object))
				selectObject(object, key, false);
		}
		// The last id in the demand becomes the active node.
		tree.setActiveNode(key); // reactive selected node
		updateContextClient();
		updateTools();
		updateMessages();
		_session.notifyOutline(this);
		if (_treeBehaviorInterface != null)
			((LyTreeBehaviorInterface) _treeBehaviorInterface)
					.selectionChanged(this);
		tree.setIdle(idle);

		setLastModified(System.currentTimeMillis());
	}

	/**
	 * Applies the state to every node showing the object, then refreshes the context client, tools
	 * and messages once.
	 */
	public void selectObject(LyObject object, boolean select) {
		Vector<LyComponent> v = getTreeNodesFromObjectId(object.getObjectId());
		if (v != null) {
			int n = v.size();
			for (int i = 0; i < n; i++) {
				LyGetIdInterface getIdObject = (LyGetIdInterface) v
						.elementAt(i);
				if (select)
					selectObject(object, getIdObject.getId(), i == n - 1);
				else
					unselectObject(object, getIdObject.getId(), i == n - 1);
			}
		}
		updateContextClient();
		updateTools();
		updateMessages();
	}

	/**
	 * Marks the node, records it in _selectedNodes and records the object in _selections, creating
	 * both lists on first use; updateView is not read. A node selected twice appears twice in
	 * _selectedNodes.
	 */
	protected void selectObject(LyObject object, String nodeId,
			boolean updateView) {
		LySetSelectedInterface setSelectedObject = null;
		LyComponent component = _treeNodeIdToTreeNode.get(nodeId);
		if (component instanceof LySetSelectedInterface)
			setSelectedObject = (LySetSelectedInterface) component;
		if (setSelectedObject != null)
			setSelectedObject.setSelected(true);
		if (component != null) {
			if (_selectedNodes == null)
				_selectedNodes = new Vector<LyComponent>();
			_selectedNodes.addElement(component);
		}
		if (_selections == null)
			_selections = new LySimpleObjectList();
		_selections.addObject(object);
		object.setSelected(true);
	}

	/**
	 * Reverses selectObject for one node; the object's own flag is cleared even if other nodes of
	 * it stay marked.
	 */
	protected void unselectObject(LyObject object, String nodeId,
			boolean updateView) {
		LySetSelectedInterface setSelectedObject = null;
		LyComponent component = _treeNodeIdToTreeNode.get(nodeId);
		if (component instanceof LySetSelectedInterface)
			setSelectedObject = (LySetSelectedInterface) component;
		if (setSelectedObject != null)
			setSelectedObject.setSelected(false);
		if (_selectedNodes != null && component != null)
			_selectedNodes.removeElement(component);
		if (_selections != null)
			_selections.removeObject(object);
		object.setSelected(false);
	}

	/**
	 * Only nodes implementing LySetHiddenInterface change; both timestamps are updated either way.
	 */
	protected void hideObject(LyObject object, String nodeId, boolean hide,
			boolean updateView) {

		LySetHiddenInterface setHiddenObject = null;
		LyComponent component = _treeNodeIdToTreeNode.get(nodeId);
		if (component instanceof LySetHiddenInterface)
			setHiddenObject = (LySetHiddenInterface) component;
		if (setHiddenObject != null)
			setHiddenObject.setHidden(hide);
		setLastModified(System.currentTimeMillis());
		setRefreshTime(System.currentTimeMillis());
	}

	public void selectAllObjects(boolean select) {
		selectAllObjects(null, select);
	}

	/**
	 * all selected objects are save for future computation prior to call.
	 * Otherwise, selections and graphical selections would be reset. So, if you
	 * call this method with select = false, be sure you want to clear any
	 * selection.
	 * 
	 * @param selection
	 * @param select
	 */
	protected void selectAllObjects(LySimpleObjectList selection,
			boolean select) {
		// Iterates over a copy of _selections, so changes to that list during the loop do not
		// affect it. Example: _selections {A, B}, selection {B}, select false: A is unflagged, B
		// keeps its flag. Both tracking fields are nulled in every case, and select true marks no
		// nodes visually.
		if (!select) {
			Vector<LyComponent> selectedNodes = _selectedNodes;
			for (int i = 0, n = (selectedNodes == null) ? 0 : selectedNodes
					.size(); i < n; i++) {
				LyComponent component = selectedNodes
						.elementAt(i);
				if (component instanceof LySetSelectedInterface)
					((LySetSelectedInterface) component).setSelected(false);
			}
		}
		LyObject object;
		LySimpleObjectList objects = null;
		int no;
		if (_selections == null)
			no = 0;
		else {
			objects = new LySimpleObjectList(_selections);
			no = objects.getSize();
		}

		for (int i = 0; i < no; i++) {
			object = objects.getObject(i);
			if (select) {
				if (selection == null || selection.contains(object))
					object.setSelected(true);
			} else {
				if (selection == null || !selection.contains(object))
					object.setSelected(false);
			}
		}
		_selectedNodes = null;
		_selections = null;
	}

	public Vector<LyComponent> getSelectedTreeNodes() {
		return _selectedNodes;
	}

	/**
	 * A root without an object id looks up null, which is not in _openNode, so it reports
	 * STATUS_NONE.
	 */
	public Integer getExpandedStatusFromNode(LyGetIdInterface getIdObject) {
		LyObjectId object = getObjectIdFromTreeNodeId(getIdObject.getId());
		if (_openNode != null && _openNode.contains(object))
			return STATUS_OPENED;
		else
			return STATUS_NONE;
	}

	/**
	 * A fresh list over the workspace objects; null before the first clearTreeContent.
	 */
	public LyObjectList getContent() {
		return (_workSpace == null) ? null : new LySimpleObjectList(_workSpace,
				true);
	}

	/**
	 * Adds newObject under parentNode at the level directly below the parent's, then places it in
	 * order. Example: parent level "1" and class levels ["2", "13"] pick "13"; an empty parent
	 * level takes any one-character level. A class with levels but none that fits is not added; a
	 * class with no levels uses "".
	 */
	protected void addNode(LyTreeNode parentNode, LyObject newObject) {
		if (parentNode == null)
			return;
		if (newObject == null)
			return;
		String parentLevel = _treeNodeIdToLevel
				.get(parentNode.getId());
		String level = null;
		Vector<String> levels = getLevels(newObject.getClassInfo());
		if (levels != null) {
			for (int i = 0, n = (levels == null) ? 0 : levels.size(); i < n; i++) {
				// We want to select the level immediately under parentNode
				level = levels.elementAt(i);
				if (parentLevel == null && level != null
						&& level.length() == 0)
					break;
				if (parentLevel != null && level != null) {
					int ll = level.length();
					int pll = parentLevel.length();
					if ((pll == 0 && ll == 1)
							|| (ll == pll + 1 && level.substring(0, pll).equals(
									parentLevel)))
						break; // level has been set
				}
				// Cleared after every non-matching entry, so the loop leaves level null when
				// nothing fits.
				level = null;
			}
			if (level == null)
				return;
		} else
			level = "";
		// The behavior's filter and sort for the level take precedence over the configured ones.
		LyFilter filter = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
				.getFilter(this, level);
		if (filter == null)
			filter = getFilterFromLevel(level);
		LySort sort = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
				.getSort(this, level);
		if (sort == null)
			sort = getSortFromLevel(level);
		// check if newObject respects filter
		if (filter != null && !filter.match(newObject))
			return;

		LyTreeNode treeNode = addTreeNode(parentNode, newObject, level);
		if (treeNode == null)
			return;

		boolean isSorted = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
				.isSorted(this);

		// place the new tree node at its sorted position under parentNode

		if (sort != null && isSorted) {
			// With an explicit sort the whole tree is rebuilt rather than inserting at a computed
			// position.
			reset();
		} // without an explicit sort, the node is inserted by label order
		else if (isSorted) {
			// The node is detached and reinserted before the first sibling whose label compares
			// greater under String.compareTo, which is case-sensitive. Example: siblings "Alpha"
			// and "Gamma" with new label "Beta" insert at index 1; with no greater sibling the
			// node is appended.
			parentNode.removeTreeNode(treeNode);
			String label = treeNode.getLabel();
			if (_treeBehaviorInterface instanceof LyLabelBehaviorInterface) {
				LyInfoLabel infoLabel = ((LyLabelBehaviorInterface) _treeBehaviorInterface)
						.getInfoLabel(this, newObject.getClassInfo(),
								LyInfoLabel.Type.NAME);
				if (infoLabel != null)
					label = infoLabel.getString(newObject);
			}
			if (label == null)
				label = "";
			boolean inserted = false;
			for (int i = 0, n = parentNode.getTreeNodeCount(); i < n; i++) {
				LyTreeNode currentNode = parentNode.getTreeNode(i);
				if (currentNode != null) {
					String currentLabel = currentNode.getLabel();
					if (currentLabel != null
							&& label.compareTo(currentLabel) < 0) {
						parentNode.insertTreeNode(treeNode, i);
						inserted = true;
						break;
					}
				}
			}
			if (!inserted)
				parentNode.addTreeNode(treeNode);
		} else {
			// No need to bother with the order: rebuilding the content is not
			// useful...
			return;
		}
	}

	/**
	 * Returns false when events are being ignored, the controller is idle or has no behavior.
	 * Without a component it only stamps the times so the view refreshes later. An object already
	 * shown, or whose parents list is empty, is left alone. Otherwise it is added at the root or
	 * under every node of each displayed parent.
	 */
	public boolean objectAdded(LyWorkSpaceEvent event) {
		if (isIgnoreIdle())
			return false;
		if (isIdle())
			return false;
		if (_treeBehaviorInterface == null)
			return false;
		if (_component == null) {
			setLastModified(System.currentTimeMillis());
			setRefreshTime(System.currentTimeMillis());
			return true;
		}
		LyObject addedObject = event.getObject();
		if (_objectIdToTreeNode.containsKey(addedObject.getObjectId()))
			return true;
		LyObjectList parents = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
				.getParents(addedObject, this);
		if (parents != null && parents.getSize() == 0) {
			// object added but parent not yet created
			return true;
		}

		LyTree tree = getTreeComponent();
		boolean wasIdle = tree.isIdle();
		LyTreeNode parentNode = null;

		// check if the oject has to be added on the root node

		if (parents == null || isTopLevelClassInfo(addedObject.getClassInfo())) {
			// we add the object on the root node
			tree.setIdle(true);
			parentNode = tree.getTreeNode();
			addNode(parentNode, addedObject);
			tree.setIdle(wasIdle);
			return true;
		}

		// the object as at least one parent:

		if (parents != null && parents.getSize() > 0) {
			for (int i = 0, n = parents.getSize(); i < n; i++) {
				LyObject currentParent = parents.getObject(i);
				Vector<LyComponent> parentNodes = getTreeNodesFromObjectId(currentParent
						.getObjectId());
				if (parentNodes != null) {
					if (!tree.isIdle())
						tree.setIdle(true);
					// Copied before addNode runs, since addNode can change the tree and its
					// tables.
					parentNodes = new Vector<LyComponent>(parentNodes);
					// maybe we also have to regenerate the branche? (with some
					// parameter combinaison in repository)
					for (int j = 0, m = parentNodes.size(); j < m; j++) {
						parentNode = (LyTreeNode) parentNodes.elementAt(j);
						addNode(parentNode, addedObject);
					}
				}
			}
		}
		tree.setIdle(wasIdle);
		setLastModified(System.currentTimeMillis());
		setRefreshTime(System.currentTimeMillis());
		return true;
	}

	/**
	 * Removes the object from the selection and all of its nodes, then drops its table entry and
	 * its workspace membership. Returns false when no node shows it.
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		if (isIgnoreIdle())
			return false;
		if (isIdle())
			return false;
		if (_treeBehaviorInterface == null)
			return false;
		if (_component == null) {
			setLastModified(System.currentTimeMillis());
			setRefreshTime(System.currentTimeMillis());
			return true;
		}
		LyTree tree = getTreeComponent();

		boolean idle = tree.isIdle();
		tree.setIdle(true);

		LyObject removedObject = event.getObject();
		if (_selections != null) {
			_selections.removeObject(removedObject);
		}
		Vector<LyComponent> treeNodes = getTreeNodesFromObjectId(removedObject
				.getObjectId());
		if (treeNodes == null) {
			tree.setIdle(idle);
			return false;
		}

		for (int i = 0, n = treeNodes.size(); i < n; i++) {
			LyTreeNode treeNode = (LyTreeNode) treeNodes.elementAt(i);
			if (treeNode != null)
				removeTreeNode(treeNode);
		}
		removeTreeNodeFromObjectId(removedObject, null);
		tree.setIdle(idle);
		setLastModified(System.currentTimeMillis());
		setRefreshTime(System.currentTimeMillis());
		updateContextClient();
		updateTools();
		updateMessages();
		return true;
	}

	/**
	 * Clears the node's selection mark, detaches it from its parent node (or empties the tree if
	 * it was the root), unregisters its id, frees it and then calls reset().
	 */
	protected void removeTreeNode(LyTreeNode treeNode) {

		if (treeNode.isSelected()) {
			treeNode.setSelected(false);
			if (_selectedNodes != null)
				_selectedNodes.removeElement(treeNode);
		}
		LyComponent parent = treeNode.getParent();
		if (parent instanceof LyTreeNode) {
			((LyTreeNode) parent).removeTreeNode(treeNode);
		} else if (parent instanceof LyTree)
			((LyTree) parent).setTreeNode(null);
		else
			reset();

		_treeNodeIdToTreeNode.remove(treeNode.getId());
		treeNode.free();
		reset();

	}

	/**
	 * Patches the nodes of a changed object when the behavior says a refresh is needed. A changed
	 * id is tracked through the old id's nodes, an unshown object may be routed to objectAdded,
	 * and each node is filtered, relabelled, re-keyed and reordered. Any mismatch between shown
	 * and current parents or sons sets useUpdateContent, which ends in reset().
	 */
	public boolean objectChanged(LyWorkSpaceEvent event) {

		if (isIgnoreIdle())
			return false;
		if (isIdle())
			return false;
		if (_treeBehaviorInterface == null)
			return false;
		if (_component == null) {
			setLastModified(System.currentTimeMillis());
			setRefreshTime(System.currentTimeMillis());
			return true;
		}
		LyPanelBehaviorInterface behavior = (LyPanelBehaviorInterface) getBehavior();
		LyObject object = event.getObject();
		LyValueSet values = event.getValues();
		if (!behavior.needRefresh(this, object, values))
			return false;

		boolean useUpdateContent = false;

		LyTree tree = getTreeComponent();
		boolean idle = tree.isIdle();
		Vector<LyComponent> treeNodes = getTreeNodesFromObjectId(object
				.getObjectId());

		if (treeNodes == null) {
			// When the id field itself changed, the nodes are still registered under the old
			// object id.
			if (values != null && values.hasMark(LyFieldInfo.MARK_ID)) {
				LyObjectId oldObjectId = object.getObjectId(values);
				if (oldObjectId != null)
					treeNodes = getTreeNodesFromObjectId(oldObjectId);
			}
			if (treeNodes == null) {
				// An object the workspace does not hold is treated as added if it has parents or
				// passes some level's filter; a level without a filter does not count.
				if (!_workSpace.contains(object)) {
					// object added
					LyObjectList parents = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
							.getParents(object, this);
					if (parents != null && parents.getSize() > 0)
						return objectAdded(event);
					Vector<String> levels = getLevels(object.getClassInfo());
					for (int i = 0, n = (levels == null) ? 0 : levels.size(); i < n; i++) {
						String level = levels.elementAt(i);
						LyFilter filter = getFilterFromLevel(level);
						if (filter != null && filter.match(object))
							return objectAdded(event);
					}
					return false;
				} else {
					// When tree is already built, it may use the workspace
					if (_initialized) {
						tree.setIdle(true);
						reset();
						tree.setIdle(idle);
					}
					setLastModified(System.currentTimeMillis());
					setRefreshTime(System.currentTimeMillis());
					return true;
				}
			}
		}
		tree.setIdle(true);
		LyObjectList parents = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
				.getParents(object, this);
		Vector<LyObject> currentParents = new Vector<LyObject>();

		// Copied because removeTreeNodeFromObjectId below can shrink the original vector.
		treeNodes = new Vector<LyComponent>(treeNodes);
		for (int i = 0, ni = treeNodes.size(); i < ni; i++) {
			LyTreeNode treeNode = (LyTreeNode) treeNodes.elementAt(i);
			LyComponent parent = treeNode.getParent();
			String level = _treeNodeIdToLevel.get(treeNode.getId());
			LyTreeNode parentNode = null;
			LyFilter filter = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
					.getFilter(this, level);
			if (filter == null)
				filter = getFilterFromLevel(level);
			// Here we have to check if the node has to be removed
			if (filter != null && !filter.match(object)) {
				removeTreeNode(treeNode);
				removeTreeNodeFromObjectId(object, treeNode);
			} else // node kept
			{
				// This part manage the update of the treeNode
				String previousLabel = treeNode.getLabel();
				if (previousLabel == null)
					previousLabel = "";
				((LyTreeBehaviorInterface) _treeBehaviorInterface)
						.updateTreeNode(object, treeNode, this);
				String label = treeNode.getLabel();
				if (label == null)
					label = "";
				if (parent instanceof LyTreeNode) {
					parentNode = (LyTreeNode) parent;
					LyObject parentObject = getObjectFromTreeNodeId(parentNode
							.getId());
					currentParents.addElement(parentObject);
					// A displayed parent that is not among the object's current parents means the
					// node must move, which only a rebuild handles; the loop stops at the first
					// such case.
					if (parentObject != null
							&& (parents == null
									|| parents.getSize() == 0
									|| !parents.contains(parentObject))) {
						useUpdateContent = true;
						break;
					}
					if (parents == null && parentObject != null) {
						useUpdateContent = true;
						break;
					}
				}

				// On an id change the node gets a new chained id, and all three tables are
				// re-keyed from the old id to the new one.
				if (values != null && values.hasMark(LyFieldInfo.MARK_ID)) {
					LyObjectId oldObjectId = object.getObjectId(values);
					String oldNodeId = computeId(oldObjectId, parentNode);
					String nodeId = computeId(object, parentNode);
					treeNode.setId(nodeId);
					if (oldNodeId != null)
						_treeNodeIdToTreeNode.remove(oldNodeId);
					_treeNodeIdToTreeNode.put(nodeId, treeNode);

					if (level != null) {
						if (oldNodeId != null)
							_treeNodeIdToLevel.remove(oldNodeId);
						_treeNodeIdToLevel.put(nodeId, level);
					}

					if (oldObjectId != null)
						_objectIdToTreeNode.remove(oldObjectId);

					addTreeNodeFromObjectId(object.getObjectId(), treeNode);
				}

				// reorganise elements in the tree
				LySort sort = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
						.getSort(this, level);
				if (sort == null)
					sort = getSortFromLevel(level);
				boolean isSorted = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
						.isSorted(this);
				// With an explicit sort, a rebuild is needed only when a changed field is one of
				// the sort's fields.
				if (sort != null && isSorted) {
					LyInfoList<LyFieldInfo> fieldsInfosSort = sort
							.getFieldInfos();
					for (int k = 0, nk = values.getSize(); k < nk; k++) {
						LyFieldInfo currentFieldInfo = (LyFieldInfo) values
								.getFieldValue(k).getField();
						if (fieldsInfosSort.contains(currentFieldInfo)) {
							useUpdateContent = true;
							break;
						}
					}
				} // here, we've to change the position to the node
				// check in which fields the label is computed
				else if (!label.equals(previousLabel) && isSorted
						&& parent != null && parent instanceof LyTreeNode) {
					label = treeNode.getLabel();
					if (label == null)
						label = "";
					parentNode.removeTreeNode(treeNode);
					boolean inserted = false;
					for (int j = 0, nj = parentNode.getTreeNodeCount(); j < nj; j++) {
						LyTreeNode currentNode = parentNode.getTreeNode(j);
						String currentLabel = currentNode.getLabel();
						if (label.compareTo(currentLabel) < 0) {
							parentNode.insertTreeNode(treeNode, j);
							inserted = true;
							break;
						}
					}
					if (!inserted) {
						parentNode.addTreeNode(treeNode);
					}
				}

				// A one-character level is a top level, so the unsuffixed root-class filter also
				// applies; failing it forces a rebuild.
				if (level != null && level.length() == 1) {
					// used the root class
					LyFilter filterRootClass = (LyFilter) getParameter(
							LyAction.PARAM_FILTER, true);
					if (filterRootClass != null) {
						boolean match = filterRootClass.match(object);
						if (!match)
							useUpdateContent = true;
					}
				}

				LyObjectList sons = ((LyTreeBehaviorInterface) _treeBehaviorInterface)
						.getSons(object, treeNode, level, this);
				if (sons != null) {
					// A displayed son that is not a current son, or whose object is gone, forces a
					// rebuild.
					for (int j = 0, nj = treeNode.getTreeNodeCount(); j < nj; j++) {
						LyTreeNode sonNode = treeNode.getTreeNode(j);
						LyObject sonObject = getObjectFromTreeNodeId(sonNode
								.getId());
						if (sonObject == null || !sons.contains(sonObject))
							useUpdateContent = true;
					}

					// A current son with no node under this node, although it may be shown
					// elsewhere, also forces a rebuild.
					for (int j = 0, nj = sons.getSize(); j < nj; j++) {
						boolean newOne = true;
						LyObject sonObject = sons.getObject(j);
						Vector<LyComponent> sonTreeNodes = getTreeNodesFromObjectId(sonObject
								.getObjectId());
						if (sonTreeNodes == null || sonTreeNodes.size() == 0)
							useUpdateContent = true;
						else {
							for (int k = 0, nk = sonTreeNodes.size(); k < nk; k++) {
								LyTreeNode sonNode = (LyTreeNode) sonTreeNodes
										.elementAt(k);
								if (sonNode.getParent() == treeNode) {
									newOne = false;
									break;
								}
							}
							if (newOne)
								useUpdateContent = true;
						}
					}
				}
			}
		}

		// A current parent under which the object is not yet shown forces a rebuild.
		if (parents != null) {
			for (int i = 0, ni = parents.getSize(); i < ni; i++) {
				LyObject parentObject = parents.getObject(i);
				if (!currentParents.contains(parentObject)) {
					useUpdateContent = true;
					break;
				}
			}
		}

		if (useUpdateContent)
			reset();

		tree.setIdle(idle);
		setLastModified(System.currentTimeMillis());
		setRefreshTime(System.currentTimeMillis());

		return true;
	}

	/**
	 * Gated only by isIdle, not by the ignore flag. Selection changes always return true;
	 * visibility and error changes return true only when the object has nodes, and other event
	 * types return false.
	 */
	public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event) {
		if (isIdle())
			return false;
		LyObject object = event.getObject();
		LyWorkSpaceEvent.Type type = event.getType();
		if (type == LyWorkSpaceEvent.Type.SELECTION_CHANGE) {
			selectObject(object, object.isSelected());
			return true;
		} else if (type == LyWorkSpaceEvent.Type.VISIBILITY_CHANGE) {
			Vector<LyComponent> v = getTreeNodesFromObjectId(object
					.getObjectId());
			if (v != null) {
				for (int i = 0, n = v.size(); i < n; i++) {
					LyGetIdInterface getIdObject = (LyGetIdInterface) v
							.elementAt(i);
					// Hidden objects are unselected on each node before the hidden state is
					// applied.
					if (object.isHidden())
						unselectObject(object, getIdObject.getId(), i == n - 1);
					hideObject(object, getIdObject.getId(), object.isHidden(),
							i == n - 1);
				}
			}
			updateContextClient();
			updateTools();
			updateMessages();
			if (v != null)
				return true;
			else
				return false;
		} else if (type == LyWorkSpaceEvent.Type.ERROR_CHANGE) {
			Vector<LyComponent> v = getTreeNodesFromObjectId(object
					.getObjectId());
			if (v != null && _treeBehaviorInterface != null) {
				for (int i = 0, n = v.size(); i < n; i++) {
					LyTreeNode treeNode = (LyTreeNode) v.elementAt(i);
					_treeBehaviorInterface.updateTreeNode(object, treeNode,
							this);
				}
			}
			if (v != null)
				return true;
			else
				return false;
		} else {
			// for smarter support all other events could additionaly be handled
			return false;
		}
	}

	/**
	 * Union of the child classes of every level the class (or its nearest configured ancestor)
	 * occupies.
	 */
	protected LyInfoList<LyClassInfo> getSonClassInfos(LyClassInfo classInfo) {
		LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
		if (_level != null) {
			Vector<String> levels = getLevels(classInfo);
			for (int i = 0, n = (levels == null) ? 0 : levels.size(); i < n; i++) {
				String level = levels.elementAt(i);
				_LyTreeElement treeElement = _level.get(level);
				result.addList(treeElement.getSons());
			}
			return result;
		} else
			return result;
	}

	/**
	 * Class of the parent element for each level the class occupies; top levels add nothing.
	 */
	public LyInfoList<LyClassInfo> getParentClassInfos(LyClassInfo classInfo) {
		LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
		if (_level != null) {
			Vector<String> levels = getLevels(classInfo);
			for (int i = 0, n = (levels == null) ? 0 : levels.size(); i < n; i++) {
				String level = levels.elementAt(i);
				_LyTreeElement treeElement = _level.get(level);
				if (treeElement.getParent() != null)
					result.addInfo(treeElement.getParent().getClassInfo());
			}
			return result;
		} else
			return result;
	}

	// Return true if the classInfo is one of the top class in the tree (class
	// of the root oject)

	public boolean isTopLevelClassInfo(LyClassInfo classInfo) {
		// True only when the class, or its nearest configured ancestor, sits on exactly one level,
		// "1", and that level has no parent element. Example: levels ["1"] give true, ["1", "21"]
		// give false.
		if (_level != null) {
			Vector<String> levels = getLevels(classInfo);
			if (levels != null) {
				if (levels.size() == 1 && levels.contains("1")) {
					_LyTreeElement treeElement = _level
							.get("1");
					if (treeElement.getParent() == null)
						return true;
				}
			}
		}
		return false;
	}

	public void clearViewCache() {
		// reset the node caches before the parent clears its own
		_objectIdToTreeNode = new Hashtable<LyObjectId, Vector<LyComponent>>();
		_treeNodeIdToTreeNode = new Hashtable<String, LyComponent>();
		_selections = null;
		// _treeNodeIdToLevel and _openNode are kept.
		super.clearViewCache();
	}

	/**
	 * One configured level: its class, its parent element and its level string. Constructing an
	 * element registers its class with the parent's sons, so sons follow creation order, which
	 * initTreeClassInfo makes the parameter index order.
	 */
	protected class _LyTreeElement {
		protected LyClassInfo _classInfo;

		protected _LyTreeElement _elementParent;

		protected String _elementLevel;

		protected leon.info.LyInfoList<LyClassInfo> _sons = null;

		public _LyTreeElement(LyClassInfo classInfo, _LyTreeElement parent,
				String level) {
			_classInfo = classInfo;
			_elementParent = parent;
			_elementLevel = level;
			if (parent != null)
				parent.addSon(classInfo);
		}

		protected LyClassInfo getClassInfo() {
			return _classInfo;
		}

		protected _LyTreeElement getParent() {
			return _elementParent;
		}

		protected String getLevel() {
			return _elementLevel;
		}

		protected void addSon(LyClassInfo son) {
			if (_sons == null)
				_sons = new leon.info.LyInfoList<LyClassInfo>();
			_sons.addInfo(son);
		}

		protected LyInfoList<LyClassInfo> getSons() {
			return _sons;
		}

		public String toString() {
			String result = "Level : " + _elementLevel + " classInfo : "
					+ _classInfo;
			return result;
		}
	}

	/**
	 * False when no tree component exists.
	 */
	public boolean enablesMultiSelection() {
		LyTree tree = getTreeComponent();
		return (tree == null) ? false
				: tree.getSelectionMode() == LyTree.SelectionMode.MULTIPLE;
	}

	public boolean isHorizontal() {
		return false;
	}

	public boolean isIgnoreIdle() {
		return _ignoreIdle;
	}

	/**
	 * While set, add, remove and change events are ignored; selection, visibility and error events
	 * still apply.
	 */
	public void setIgnoreIdle(boolean mode) {
		_ignoreIdle = mode;
	}

	/**
	 * Fixed when the controller is constructed from the _discoverOnclick parameter; while true,
	 * addTreeNode builds the sons only of the root and of opened nodes.
	 */
	public boolean isDiscoverOnClick() {
		return _discoverOnClick;
	}

}
