package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import leon.view.LyPopupMenu;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.getinterface.LyGetLockInterface;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalTree;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetWaitingInterface;
import leon.view.win.swing.component.LyJTreeComponent;
import leon.view.win.swing.component.LyJTreeElement;

/**
 * A class for Tree on Swing
 *
 */
public class LySwingTree extends LySwingPanel
  implements LySwingComponent, LyActionListener, LySelectionListener, LySetWaitingInterface, LyGraphicalTree,
	     LyIsIdleInterface, LySetIdleInterface, LyGetLockInterface {

  public static final String __VERSION = "$Id: LySwingTree.java 35031 2012-03-23 17:14:12Z jdoe $";

  /**
   * Shared by every tree and read on each viewport size request, so changing it affects all
   * instances.
   */
  public static Dimension MINIMUM_SIZE = new Dimension(300, 100);

  // The Tree component on Swing.
  protected LyJTreeComponent _treeComp;

  //The Scroll area
  protected JScrollPane _scrollingArea; 

  // The Root Node
  protected LyTreeNode _rootNode;

  // The Tree to display.
  protected LyTree _tree;

  // The SelectionTransmitter
  protected LySelectionTransmitter _selectionTransmitter;

  protected boolean _idle = false;

  //  Root Node must be updated?
  protected boolean _updateRootNode;

  

  /**
   * The constructor.
   * 
   * @param tree The Tree to create.
   */
  public LySwingTree(LyTree tree) {
    super(tree);
    _tree = tree;
    initialize();
    setContent(); 
  }

  // ============== Initialisation des variables d'instances ===============

  /**
   * Initialise dans les interfaces l'arbre comme Jcomponent
   * 
   */
  public void initialize(){
    boolean dragNDrop = getEnvironment().testResource("LY_DRAG_AND_DROP");

    _rootNode = _tree.getTreeNode();
    if (_rootNode == null) {
      // Idle is forced on while the new root is attached to the tree. _treeComp does not exist
      // yet, so if this reaches setTreeNode, it only sets _updateRootNode. The previous idle value
      // is restored afterwards.
      boolean wasIdle = _idle;
      _idle = true;
      _rootNode = new LyTreeNode();
      _tree.setTreeNode(_rootNode);
      _idle = wasIdle;
    }
    // Assumes the root's internal view is a LySwingTreeNode; any other type fails this cast.
    LySwingTreeNode internal = (LySwingTreeNode) _rootNode.getInternalView();
    // Cleared after the block above, so a deferred update flagged while attaching the default root
    // is dropped; the component below is built from that root directly.
    _updateRootNode = false;

    if (getEnvironment().testResource("LY_TREE_VALIDITY")) internal.computeTreeNodeValidity(_rootNode);
    
    _treeComp = new LyJTreeComponent(internal.getTreeElement(), dragNDrop) {
	/**
	 *  Serial ID
	 */
	private static final long serialVersionUID = -2722099791854814394L;
	/* 
	 *  default dim
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize(){
		Dimension dim=getPreferredSize(); 
		// Each axis is floored at MINIMUM_SIZE separately; a preferred size of 200x400 gives
		// 300x400.
		int width = Math.max(LySwingTree.MINIMUM_SIZE.width, dim.width);
		int height = Math.max(LySwingTree.MINIMUM_SIZE.height, dim.height);
		return new Dimension(width, height);
	}
    };

    ((DefaultTreeCellRenderer) _treeComp.getCellRenderer()).setOpenIcon(new ImageIcon(getImage("LY_DIR_OPEN")));
    ((DefaultTreeCellRenderer) _treeComp.getCellRenderer()).setClosedIcon(new ImageIcon(getImage("LY_DIR_CLOSED")));
    ((DefaultTreeCellRenderer) _treeComp.getCellRenderer()).setLeafIcon(new ImageIcon(getImage("LY_DIR_CLOSED")));

    // Selection support
    TreeSelectionModel selectionModel = _treeComp.getSelectionModel();
    // NONE removes the selection model; the other modes configure the model fetched above.
    // CHECKBOX and SENSITIVE add a component flag on top of multiple and single selection.
    if (_tree.getSelectionMode() == LyTree.SelectionMode.NONE) {
      _treeComp.setSelectionModel(null);
    } else if (_tree.getSelectionMode() == LyTree.SelectionMode.SINGLE) {
      selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    } else if (_tree.getSelectionMode() == LyTree.SelectionMode.MULTIPLE) {
      selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    } else if (_tree.getSelectionMode() == LyTree.SelectionMode.CHECKBOX) {
      selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      _treeComp.setCheckboxMode(true);
    } else if (_tree.getSelectionMode() == LyTree.SelectionMode.SENSITIVE) {
      selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      _treeComp.setSensitive(true);
    }

    if (_tree.getSelectionType() == LyTree.SelectionType.LEAVES_ONLY) {
      _treeComp.setSelectLeavesOnly(true);
    }

    // Setting the color
    Color color = null;
    if (_tree.getColor() != null) {
      color = getColor(_tree.getColor());
    }
    // Background falls back from the tree's own color to LY_TREE_BACKGROUND, then
    // LY_DEFAULT_BACKGROUND; if none resolves, the component keeps its default.
    if (color == null) {
      color = getColor("LY_TREE_BACKGROUND");
    }
    if (color == null) {
      color = getColor("LY_DEFAULT_BACKGROUND");
    }
    if (color != null) {
      _treeComp.setBackground(color);
    }
        
    // Screen properties 
    Color foregroundColor = null;
    if (_tree.getFontColor() != null) {
      foregroundColor = getColor(_tree.getFontColor());
    }
    // The foreground has no fallback; without a font color the component default stays.
    if (foregroundColor != null) {
      _treeComp.setForeground(foregroundColor);
    }
    
    // Setting the font
    Font font = null;
    if (_tree.getFont() != null) {
      font = getFont(_tree.getFont());
    }
    if (font == null) {
      font = getFont("LY_TREENODE_FONT");
    }
    if (font == null) {
      font = getFont("LY_DEFAULT_FONT");
    }
    if (font != null) {
      _treeComp.setFont(font);
    }

    LyActionTransmitter actionTransmitter = _treeComp.getActionTransmitter();
    LySelectionTransmitter selectionTransmitter = _treeComp.getSelectionTransmitter();

    if (actionTransmitter != null) {
      actionTransmitter.addActionListener(this);
    }
    if (selectionTransmitter != null) {
      selectionTransmitter.addSelectionListener(this);
    }

  }

  public void setContent() {}


  public void setLabel(String label) {}

  /**
   * Set The Color for the tree
   * 
   */
  public void setColor(String color) {
  }


  /**
   * Set the Font for this LyTree
   * 
   */
  public void setFont(String font) {
  }

  /**
   * Set the Color of the Text for this LyTree
   * 
   */
  public void setForegroundColor(String color) {
  }

  /**
   * Set the TreeNode
   * @param treeNode The new TreeNode
   */
  public void setTreeNode(LyTreeNode treeNode) {
    // A null node is ignored and the current root kept.
    if (treeNode == null) {
      return;
    }
    _rootNode = treeNode;
    // While idle, only the root reference is stored; the Swing model is rebuilt when
    // setIdle(false) sees _updateRootNode.
    if (_idle == false) {
      LySwingTreeNode internal = (LySwingTreeNode) treeNode.getInternalView();

      ((DefaultTreeModel) _treeComp.getModel()).setRoot(internal.getMutableTreeNode());
      _treeComp.updateTree(internal.getTreeElement());
      if (getEnvironment().testResource("LY_TREE_VALIDITY")) internal.computeTreeNodeValidity(treeNode);
    } else {
      _updateRootNode = true;
    } 
  }
  
  // ================= Gestion des EVENTS ===================================

  /**
   * The Action which is performed. This action should not be null !!
   * @param actionEvent An action descriptor
   */
  public void actionPerformed(LyActionEvent actionEvent) {
    if (_tree.getController() != null) {
      LyDemand demand;
      // 201: menu action
      if (actionEvent.getType() == 201) {
        // Type 201 is a menu action; its parameter must be an int array holding the position.
        demand = new LyMenuDemand(201, _tree.getId());
        ((LyMenuDemand) demand).setItem(actionEvent.getValue());
        ((LyMenuDemand) demand).setPosition((int[]) actionEvent.getParameter());        
      } else if ((501 <= actionEvent.getType()) && (556 >= actionEvent.getType())) {
        // DragDrop actions: transmit to parent element containing the id
        String elementId = actionEvent.getValue();
        // Types 501 to 556 inclusive are drag and drop; the demand is addressed to the element id
        // carried by the event, not to this tree's id.
        demand = new LyDragDropDemand(actionEvent.getType(), elementId);
        ((LyDragDropDemand) demand).setValue(actionEvent.getValue());
      } else{
	demand = new LyActionDemand(actionEvent.getType(), _tree.getId());
	((LyActionDemand) demand).setValue(actionEvent.getValue());
      }
      processDemand(demand);
      // The event is consumed once the controller has it, yet it is still forwarded to any
      // registered action listeners below.
      actionEvent.consume();
    }
    if (_actionTransmitter != null) {
      _actionTransmitter.processActionEvent(actionEvent);
    }
  }

  /**
   * The Selection action. The active map should fit to the selection.
   * This action should not be null!
   */
  public void selectionPerformed(LySelectionEvent selectionEvent) {

    // The item must be a Vector of DefaultMutableTreeNode whose user objects are LyJTreeElement.
    // The cast runs even when no controller is set.
    Vector<?> nodes = (Vector<?>) selectionEvent.getItem();

    // While idle, selections are not sent to the controller but are still forwarded to listeners.
    if (_tree.getController() != null && !isIdle()) {
      // Send the active event to the Controller.
      // 101: tree selection, 102: tree deselection
      int type_sel;
      if (selectionEvent.isSelected()) {
        type_sel = 101;
      } else {
        type_sel = 102;
      }

      LySelectionDemand demand = new LySelectionDemand(type_sel, _tree.getId());
      for (int i = 0; i < nodes.size(); i++) {
	DefaultMutableTreeNode mutableTreeNode = (DefaultMutableTreeNode) nodes.elementAt(i);
        String id = ((LyJTreeElement) mutableTreeNode.getUserObject()).getId();
        // Nodes without an id are left out of the demand, which may then be empty.
        if (id != null) {
          demand.addSelectionId(id);
        }
      }
      processDemand(demand);
      selectionEvent.consume();
    }
    if (_selectionTransmitter != null) {
      _selectionTransmitter.processSelectionEvent(selectionEvent);
    }
  }

  // ============= Gestion des VUES =========================================

  /**
   * Activate/deactivate the waiting mode.
   *
   * @param status The Waiting status of the object 
   *        (true: wait mode / false: default mode).
   */
  public void setWaiting(boolean status) {
    if (_treeComp != null) {
      synchronized (getLock()) {
        if (status) {
          _treeComp.setCursor(LySwingViewManager.WAIT_CURSOR);
        } else {
          _treeComp.setCursor(LySwingViewManager.DEFAULT_CURSOR);
        }
        _treeComp.setEnabled(!status);
      }
    }
  }

  /**
   * Activate/deactivate the idle mode.
   *
   * @param status The new idle mode of the object (true / false).
   */
  public void setIdle(boolean status) {
    // Setting the current idle value again does nothing.
    if (status != _idle) {
      synchronized (getLock()) {
	_idle = status;
	// Assumes the component exists, so this must not run before initialize.
	_treeComp.setIdle(_idle);

	if (!_idle) {
	  // Selection notifications are off while the tree is rebuilt, then restored to their prior
	  // value rather than forced on.
	  boolean oldNotify = _treeComp.isNotifySelections();
	  _treeComp.setNotifySelections(false);
	  if (_updateRootNode) {
	    // _idle is already false here, so setTreeNode takes its immediate branch instead of
	    // deferring again.
	    setTreeNode(_rootNode);
	    _updateRootNode = false;
	  }

	  // Validate the tree node !
	  LySwingTreeNode internal = (LySwingTreeNode) _rootNode.getInternalView();
	  if (internal != null) {
	    _treeComp.updateTree(internal.getTreeElement());
	    if (getEnvironment().testResource("LY_TREE_VALIDITY")) internal.computeTreeNodeValidity(_rootNode);
	  }

	  _treeComp.setNotifySelections(oldNotify);
	}
      }
    }
  }

  public void setPopupMenu(LyPopupMenu popupMenu) {
    super.setPopupMenu(popupMenu);
    if (popupMenu == null) {
      // A null menu detaches any popup from the tree component.
      _treeComp.setPopupMenu(null);
      return;
    }

    LySwingPopupMenu internal = (LySwingPopupMenu) popupMenu.getInternalView();
    JPopupMenu popup =  (JPopupMenu) internal.getMenu();
    _treeComp.setPopupMenu(popup);
  }
  
  /**
   * Get the action Transmitter of the Component should not be null for a
   * Component.
   * @return The ActionTransmitter.
   */
  public LyActionTransmitter getActionTransmitter() {
    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }
    return _actionTransmitter;
  }

  /**
   * Get the selection Transmitter of the Component.
   *
   * @return The SelectionTransmitter.
   */
  public LySelectionTransmitter getSelectionTransmitter() {
    if (_selectionTransmitter == null) {
      _selectionTransmitter = new LySimpleSelectionTransmitter();
    }
    return _selectionTransmitter;
  }

  //============= Gestion des parametres supplementaires =======
  
  
  /**
   * Set the active Node 
   * @param activeNode The ID of the active node
   */
  public void setActiveNode(String activeNode){
    
  }
  
  //======== Fonctions generiques =======
  
  /**
   * Test if the view is in idle mode.
   *
   * @return The idle mode of the object (true / false).
   */
  public boolean isIdle() {
    return _idle;
  }

  /**
   * Get the representative Component associated to this object. This fonction
   * can be call just after the constructor, without any call to draw. It can
   * be use for size measurements.
   *
   * @return The Swing Component.
   */
  public Component getComponent() {
    // The scroll pane is made once. The resize listener is added with it, so it is never
    // registered twice.
    if (_scrollingArea == null) {
      _scrollingArea = new JScrollPane(_treeComp);
      if (_tree.getEnvironment().testResource("LY_CHECK_WINDOW_MINIMUM_SIZE"))
	_treeComp.addComponentListener(new _LyTreeComponentAdapter());
    }
    return _scrollingArea;
  }

  /**
   * Get the parent Component for popup menu.
   */
  protected JComponent getPopupMenuParent() {
    return _treeComp;
  }

  /**
   * Before the tree component exists, the view itself serves as the lock.
   */
  public Object getLock() {
    if (_treeComp != null) {
      return _treeComp.getTreeLock();
    } else {
      Object lock = (Object) this;
      return lock;
    }
  }

  public class _LyTreeComponentAdapter extends ComponentAdapter {

    protected Dimension _last;
    public void componentResized(ComponentEvent event) {
      Dimension d = event.getComponent().getMinimumSize();
      // A zero minimum width or height becomes 100; a minimum of 0x40 is reported as 100x40.
      if (d.width == 0) d = new Dimension(100, d.height);
      if (d.height == 0) d = new Dimension(d.width, 100);
      // An unchanged minimum size is not sent to the parent again.
      if ((_last != null) && 
	  d.equals(_last)) return;
      _last = d;
      // Only a parent whose view is a LySwingContainer is told; the tree must have a parent.
      if (_tree.getParent().getInternalView() instanceof LySwingContainer) {
	((LySwingContainer) _tree.getParent().getInternalView())
	  .updateMinimumSize(_tree, d);
      }
    }
  }
}
