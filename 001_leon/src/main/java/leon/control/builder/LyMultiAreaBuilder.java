/*
 * Merges the menu bars of a multi-area controller's visible sub-controllers into its own menu bar.
 * completeMenuBar collects the sub-controllers, has each one fill a fresh menu bar one level
 * deeper, and passes every menu of those bars through computeMenu into a _Tree keyed by
 * '|'-separated paths. It then rebuilds the menus from that tree with fillMenu before delegating
 * to the superclass. Path segments alternate between a "GROUP_n" marker and a label, so separators
 * in a source menu survive as groups. Entries that land on the same path are merged into one node
 * that keeps each source component together with the name of the sub-controller it came from.
 */
package leon.control.builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyMultiAreaController;
import leon.control.LyTabAreaController;
import leon.info.LyAction;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;

/** Base class for areas made of multiple components, like tab folder, compound area,...
  * Displays only the menus.
  *
  */
public abstract class LyMultiAreaBuilder extends LyAreaBuilder {
    /** Version identifier. */
    public static final String __VERSION = "$Id: LyMultiAreaBuilder.java 35018 2012-03-23 15:17:40Z dev1 $";

    /** Default visible separator between menu names */
    public static char VISIBLE_SEP = '|';
    /** Group symbol for menu ordering */
    public static String GROUP = "GROUP_";

  /*
   * Constructors
   */

    /** Constructs an LyMultiAreaBuilder.
      * @param parentController The controller that created this builder.
      */
    public LyMultiAreaBuilder(LyController parentController) {
	super(parentController);
    }  
    
    /**
     * Walks one menu recursively and registers it and its items in the tree under
     * "parent|GROUP_group|label", storing the component with the sub-controller name. Inside the
     * menu, a null component or an item without a label starts a new group. Nested menus are
     * registered under this menu's path.
     */
    protected void computeMenu(LyMenu menu,_Tree tree,String parentId,int group,String name) {
	if (!parentId.equals(""))
	    parentId = parentId + VISIBLE_SEP;
	// For a root "LY_MENU_FILE" called with parentId "" and group 0, menuPath is
	// "GROUP_0|LY_MENU_FILE".
	String menuPath = parentId + GROUP + group + VISIBLE_SEP + menu.getLabel();
	// A nested menu is always added, so a repeat from another bar marks its node multiple. A root
	// menu is added only once, so the same top-level menu from several bars shares one node.
	if (menu.getParent() instanceof LyMenu)
	    tree.addElement(menuPath,menu,name);
	else{
	    _Node node = tree.findElement(menuPath);
	    if (node==null)
		tree.addElement(menuPath,menu,name);
	}
	// Looked up again because the node is created on either branch above, and the group counts
	// must be recorded on that shared node.
	_Node node = tree.findElement(menuPath);
	int currentGroup = 0;
	for (int i=0;i<menu.getComponentCount();i++){
	    LyComponent comp = menu.getComponent(i);
	    if (comp==null){
		currentGroup++;
		node.setGroupsCount(currentGroup);
	    } else if (comp instanceof LyItem) {
		LyItem item = (LyItem)comp;
		boolean found = false;
		// The highest group number already recorded for this menu node, possibly by an earlier
		// bar, bounds the search for the same item label below.
		int count = node.getGroupsCount();
		String label = item.getLabel();
		if (label!=null){
		    label = menuPath + VISIBLE_SEP + GROUP + currentGroup + VISIBLE_SEP + label;
		    // If an earlier bar already placed an item with this label in any group, the existing
		    // path is reused, so the two entries merge into one multiple node instead of appearing
		    // twice.
		    for (int j=0;j<=count;j++) {
			label = menuPath + VISIBLE_SEP + GROUP + j + VISIBLE_SEP + item.getLabel();
			_Node tempNode = tree.findElement(label);
			if (tempNode!=null){
			    found = true;
			    break;
			}
		    }
		    // When no match is found, the loop has left label pointing at group count, so it is
		    // reset to the current group.
		    if (!found)
			label = menuPath + VISIBLE_SEP + GROUP + currentGroup + VISIBLE_SEP + item.getLabel();
		    tree.addElement(label,item,name);
		}
		else{
		    // An item without a label acts like a separator and is not added to the tree.
		    currentGroup++;
		    node.setGroupsCount(currentGroup);
		}
	    } else if (comp instanceof LyMenu){
		computeMenu((LyMenu)comp,tree,menuPath,currentGroup,name);
	    }
	}
    }
    
    /**
     * Appends the entries of a tree node to a menu. The node's sons are group nodes, and a
     * separator goes between consecutive groups. A menu node that is not multiple is copied and
     * filled recursively.
     */
    protected void fillMenu(LyMenu menu,_Node currentNode){
	for (int i=0;i<currentNode.getSonsCount();i++){
	    if (i>0)
		menu.addSep();
	    _Node group = currentNode.getSonAt(i);
	    for (int j=0;j<group.getSonsCount();j++){
		_Node element = group.getSonAt(j);
		// A label that came from several sources becomes a submenu, and each source entry is
		// relabelled with the sub-controller name stored as its second datum. For example, two
		// "Print" items from areas A and B give a "Print" submenu with entries "A" and "B".
		if (element.isMultiple()){
		    LyMenu subMenu = new LyMenu(element.getLabel());
		    subMenu.setController(_parent.getId());
		    for (int k=0;k<element.getDataSize();k++){
			Object[] datas = element.getDataAt(k);
			String  label = (String)datas[1];
			LyComponent comp = (LyComponent)datas[0];
			if (comp instanceof LyItem){
			    ((LyItem)comp).setLabel(label);
			    subMenu.addItem((LyItem)comp);
			} else if (comp instanceof LyMenu){
			    ((LyMenu)comp).setLabel(label);
			    subMenu.addMenu((LyMenu)comp);
			}
		    }
		    menu.addMenu(subMenu);
		} else{
		    // A single entry has exactly one data pair: the component and the sub-controller name.
		    Object[] datas = element.getDataAt(0);
		    String  label = (String)datas[1];
		    LyComponent comp = (LyComponent)datas[0];
		    if (comp instanceof LyItem)
			menu.addItem((LyItem)comp);
		    else if (comp instanceof LyMenu){
			// A new menu with the source's label, id and controller is filled from this node's
			// groups, so it shows the merged content rather than the source menu's own children.
			LyMenu newMenu = new LyMenu(((LyMenu)comp).getLabel());
			newMenu.setId(((LyMenu)comp).getId());
			newMenu.setController(((LyMenu)comp).getController());
			menu.addMenu(newMenu);
			fillMenu(newMenu,element);
		    }
		}
	    }
	}
    }

  /*
   * For a dashboard controller, only the menus of the displayed page are added.
   */
  /* Methods */

    /** Completes the menu bar with the menus of the sub-controllers.
      */
    @Override
    public void completeMenuBar(LyMenuBar menuBar, int level){
	// It sounds like the menu bar (given by the user) is already partially built.
	// We have to complete it (and not to create a fresh one) whenever possible.
	LyMultiAreaController multiController = (LyMultiAreaController)_parent;

	// With this mark the method returns before the superclass call, so the given menu bar is left
	// untouched.
	LyAction action = multiController.getAction();
	if (action.hasMark(LyAction.MARK_NO_MENUBAR))
	    return;


	HashMap<String, LyMenu> menus = new HashMap<String, LyMenu>();
	HashMap<String, ArrayList<Object>> subMenus = new HashMap<String, ArrayList<Object>>();

	int n = menuBar.getMenuCount();
	int i;

	// add the main menus/submenus, without any item
	for ( i=0; i<n; ++i )	{
	    LyMenu menu = menuBar.getMenu(i);
	    menus.put(menu.getLabel(),menu);
	    subMenus.put(menu.getLabel(),new ArrayList<Object>());
	}

	// 1) First, we get the menu bar of the sub-controllers
	// a) Get the sub-controllers
	LinkedList<LyMultiAreaController> compoundControllers = new LinkedList<LyMultiAreaController>();
	ArrayList<LyAreaController> subControllers = new ArrayList<LyAreaController>();
	// use burning propagation to get all the sub-controllers of this controller
	compoundControllers.addLast(multiController);
	// Breadth-first walk over multi-area controllers. Compound areas contribute every child, a tab
	// area only its selected child, and a dashboard only its displayed child. Leaf areas are
	// collected for their menus.
	while ( !compoundControllers.isEmpty() ) {
	    LyMultiAreaController startingController = compoundControllers.removeFirst();
	    if ( startingController instanceof LyCompoundAreaController ) {
		LyCompoundAreaController compoundAreaController = (LyCompoundAreaController)startingController;
		n = compoundAreaController.getAreaControllersCount();
		for ( i=0; i<n; ++i ) {
		    LyAreaController areaController = compoundAreaController.getAreaController(i);
		    if ( areaController instanceof LyMultiAreaController ) {
			compoundControllers.addLast((LyMultiAreaController)areaController);
			// A dashboard is both queued, to reach its displayed page, and collected, so its own
			// menus are merged too.
			if (areaController instanceof LyDashboardController)
			    subControllers.add(areaController);
		    }
		    else
			subControllers.add(areaController);
		}
	    }
	    else if ( startingController instanceof LyTabAreaController ) {
		// we only take the selected area
		LyTabAreaController tabAreaController = (LyTabAreaController)startingController;
		LyAreaController areaController = tabAreaController.getSelectedAreaController();
		if ( areaController instanceof LyMultiAreaController )
		    compoundControllers.addLast((LyMultiAreaController)areaController);
		else
		    subControllers.add(areaController);
	    }
	    else if ( startingController instanceof LyDashboardController ) {
		// we only take the displayed area
		LyDashboardController dashboardController = (LyDashboardController)startingController;
		LyAreaController areaController = dashboardController.getDisplayedAreaController();
		// A dashboard with no displayed page contributes nothing.
		if (areaController==null)
			continue;
		if ( areaController instanceof LyMultiAreaController )
		    compoundControllers.addLast((LyMultiAreaController)areaController);
		else
		    subControllers.add(areaController);
	    }
	    }

	// b) Get the menu bars of the sub-controllers.
	n = subControllers.size();
	Vector<LyMenuBar> menuBarList = new Vector<LyMenuBar>(n);
	for ( i=0; i<n; ++i ) {
	    LyAreaController areaController = subControllers.get(i);
	    // Each sub-controller fills its own sorted bar, which always holds "LY_MENU_FILE", at
	    // level + 1 before merging.
	    LyMenuBar newMenuBar = new LyMenuBar();
	    newMenuBar.setSorted(true);
	    // A "file" menu is always added first
	    newMenuBar.addMenu(new LyMenu("LY_MENU_FILE"));
	    areaController.completeMenuBar(newMenuBar, level+1);
	    menuBarList.addElement(newMenuBar);
	}

	// c) put the menu bars into a tree
	_Tree menuTree = new _Tree();
	for ( i=0; i<n; ++i )	{
	    LyAreaController areaController = subControllers.get(i);
	    LyMenuBar newMenuBar = menuBarList.elementAt(i);
	    for (int j=0;j<newMenuBar.getMenuCount();j++){
		LyMenu rootMenu = newMenuBar.getMenu(j);
		// Every root menu starts at group 0 with an empty parent path and is tagged with the
		// sub-controller's name.
		computeMenu(rootMenu,menuTree,"",0,areaController.getName());
	    }
	}

	// 2) Now, constructs the menu bar
	_Node root = menuTree.getRootNode();
	if (root.getSonsCount()>0){
	    // Root menus are all registered under group 0, so the root's first son is the "GROUP_0"
	    // node whose sons are the top-level menus.
	    root = root.getSonAt(0);
	    for (i=0;i<root.getSonsCount();i++){
		_Node currentNode = root.getSonAt(i);
		String label = currentNode.getLabel();

		// An existing menu of the given bar with the same label is completed in place. Otherwise a
		// new menu owned by this controller is appended.
		LyMenu menu = (LyMenu)menuBar.getComponentByLabel(label);
		if (menu == null){
		    menu = new LyMenu(label);
		    menu.setId("_menu_"+_parent.getId());
		    menu.setController(_parent.getId());
		    menuBar.addMenu(menu);
		}
		fillMenu(menu,currentNode);
	    }
	}

	// The superclass completes the bar only after the merged menus are in place.
	super.completeMenuBar(menuBar, level);
    }
    
    /**
     * Tree of menu entries addressed by '|'-joined labels, starting from an unlabelled root.
     */
    protected class _Tree {
	protected _Node _rootNode;
	public _Tree(){
	    _rootNode = new _Node("",null,null,null);
	}
	
	/**
	 * Adding an existing path marks that node multiple and appends the new data pair. Otherwise
	 * the path is split at its last '|', and a missing parent path is created recursively with no
	 * data. For example, "GROUP_0|File" first creates "GROUP_0" under the root.
	 */
	public _Node addElement(String multiLabel,Object data1,Object data2){
	    _Node newNode = findElement(multiLabel);
	    if (newNode!=null){
		// detected multiple label
		newNode.setMultiple(true);
		newNode.addData(data1,data2);
		return newNode;
	    }
	    String parentId;
	    _Node parentNode;
	    int lastSep = multiLabel.lastIndexOf(VISIBLE_SEP);
	    // A path without '|' is attached directly to the root.
	    if (lastSep <= 0){
		parentId = "";
		parentNode = _rootNode;
	    } else{
		parentId = multiLabel.substring(0,lastSep);
		parentNode = findElement(parentId);
	    }
	    if (parentNode==null){
		// creates the missing parent path
		parentNode = addElement(parentId,null,null);
	    }
	    String label = multiLabel.substring(lastSep+1);
	    return parentNode.addSon(label,data1,data2);
	}
	
	public _Node getRootNode(){
	    return _rootNode;
	}
	public _Node findElement(String multiLabel){
	    return _rootNode.findElement(multiLabel);
	}
	@Override
	public String toString(){
	    return _rootNode.toString(0);
	}
    }
    
    /**
     * One path segment of the tree. It holds its label, its ordered sons, the data pairs merged
     * into it, and the highest group number seen for a menu node.
     */
    protected class _Node {
	protected String _id;
	protected String _label;
	protected _Node _parent;
	protected _Node[] _sons;
	protected boolean _multiple;
	/**
	 * Each entry is a {component, sub-controller name} pair. The list stays null for path nodes
	 * created without data.
	 */
	protected Vector<Object[]> _datas;
	protected int _groupsCount;
	/**
	 * Data is stored only when at least one of the two values is non-null, so placeholder parents
	 * report a data size of 0.
	 */
	public _Node(String label,_Node parent,Object data1,Object data2){
	    _label = label;
	    _parent = parent;
	    _multiple = false;
	    _groupsCount = 0;
	    if ((data1!=null)||(data2!=null)){
		_datas = new Vector<Object[]>();
		Object[] datas = new Object[2];
		datas[0] = data1;
		datas[1] = data2;
		_datas.addElement(datas);
	    }
	}
	/**
	 * Only ever raises the count, so merging a menu with fewer separators keeps the larger value.
	 */
	public void setGroupsCount(int count){
	    if (count>_groupsCount)
		_groupsCount = count;
	}
	public int getGroupsCount(){
	    return _groupsCount;
	}
	/**
	 * The son array grows by one slot per addition, which keeps the insertion order that fillMenu
	 * uses.
	 */
	public _Node addSon(String label,Object data1,Object data2){
	    _Node son = new _Node(label,this,data1,data2);
	    if (_sons==null){
		_sons = new _Node[1];
		_sons[0] = son;
		return son;
	    }
	    Object[] oldSons = _sons;
	    int n = _sons.length;
	    _sons = new _Node[n+1];
	    System.arraycopy(oldSons,0,_sons,0,n);
	    _sons[n] = son;
	    return son;
	}
	public int getSonsCount(){
	    return (_sons==null)?0:_sons.length;
	}
	public _Node getSonAt(int index){
	    return _sons[index];
	}
	public void addData(Object data1,Object data2){
	    if ((data1!=null)||(data2!=null)){
		if (_datas==null)
		    _datas = new Vector<Object[]>();
		Object[] datas = new Object[2];
		datas[0] = data1;
		datas[1] = data2;
		_datas.addElement(datas);
	    }
	}
	/**
	 * Searches this node's direct sons first, then each son's subtree depth-first, and returns the
	 * first match or null.
	 */
	public _Node findElement(String multiLabel){
	    if (multiLabel==null)
		return null;
	    if (_sons==null)
		return null;
	    int i;
	    int n = _sons.length;
	    // Both the query and the cached ids are interned, so the identity comparison matches equal
	    // strings.
	    String idString = multiLabel.intern();
	    for (i=0;i<n;i++){
		_Node son = _sons[i];
		if (son.getIdString()==idString)
		    return son;
	    }
	    _Node find = null;
	    for (i=0;i<n;i++){
		_Node son = _sons[i];
		find = son.findElement(multiLabel);
		if (find!=null)
		    break;
	    }
	    return find;
	}
	public void setMultiple(boolean multiple){
	    _multiple = multiple;
	}
	public boolean isMultiple(){
	    return _multiple;
	}
	/**
	 * Builds and caches the full path by prefixing the parent's id. The root's empty label yields
	 * "", so its children's ids have no leading separator.
	 */
	protected String getIdString(){
	    if (_id!=null)
		return _id;
	    _id = _label;
	if (_id.length()==0)
	    return _id;
	String parentId = null;
	if (_parent != null)
	    parentId = _parent.getIdString();
	if ((parentId != null)&&(parentId.length()>0))
	    _id = parentId + VISIBLE_SEP + _id;
	_id = _id.intern();
	    return _id;
	}
	public int getDataSize(){
	    return (_datas==null)?0:_datas.size();
	}
	/**
	 * Returns null when the node has no data or the index is out of range.
	 */
	public Object[] getDataAt(int index){
	    Object[] result=(Object[])null;
	    if (_datas!=null){
		if (index < _datas.size())
		    result = _datas.elementAt(index);
	    }
	    return result;
	}
	public String getLabel(){
	    return _label;
	}
	/**
	 * Debug dump with one line per node, indented by depth, showing the multiple flag, son count
	 * and data count.
	 */
	public String toString(int pos){
	    StringBuffer buffer = new StringBuffer();
	    for (int i=0;i<pos;i++)
		buffer.append("\t");
	    String size = (_sons==null)?"0":(_sons.length+"");
	    String dataSize = (_datas==null)?"0":(_datas.size()+"");
	    buffer.append(_label + "( multiple="+_multiple+" ) ( "+size+" , "+dataSize+" )\n");
	    if (_sons!=null){
		int n = _sons.length;
		for (int i=0;i<n;i++){
		    buffer.append(_sons[i].toString(pos+1));
		}
	    }
	    return buffer.toString();
	}
    }
}
