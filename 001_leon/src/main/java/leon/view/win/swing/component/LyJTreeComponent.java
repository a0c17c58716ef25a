package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalObject;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.win.swing.LySwingTree;

/**
 * 
 * Extension de JTree.
 * <ul>
 * <li>Ajout d'un Listener, transformation en EventTransmitter.
 * <li>Fournir un renderer
 * </ul>
 * Utilise un model LyJTreeElement pour dessiner
 */
public class LyJTreeComponent extends JTree
implements MouseMotionListener, MouseListener, KeyListener,
		TreeSelectionListener, TreeExpansionListener,
		LySelectionListener, LyActionListener,
		LyEventTransmitter, LySetIdleInterface, LyIsIdleInterface,
		LySplittableCanvas {

	private static final long serialVersionUID = 3550319682133087502L;

	public static final String __VERSION = "$Id: LyJTreeComponent.java 35659 2012-05-31 14:42:25Z devuser $"; //$NON-NLS-1$
	
	// Curseurs necessaires.
	public static Cursor LY_OVER_CURSOR = new Cursor(Cursor.HAND_CURSOR);
	
	protected LyActionTransmitter _actionTransmitter;
	protected LySelectionTransmitter _selectionTransmitter;
	
	protected boolean _isSensitive;
	protected int _highLightRow;
	protected String _highLightText;
	protected int _textOffset;
	protected FontMetrics _fm;
	
	protected boolean _idle;
	
	protected Vector<Object> _selectedPath;
	protected boolean _selectLeavesOnly;
	protected boolean _displayDefaultIcons;
	protected boolean _inPopup;
	protected int _minWidth;
	/** nombre de lignes de l'afficheur */
	protected int _nRows;
	protected float _heightFactor;
	protected Font _initialFont;
	protected int _initialRowHeight;
	protected LyAbstractCanvasSplitterManager _canvasSplitter;
	protected DragSource _dragSource;
	protected boolean _checkboxMode;
	/** Si _fixedWidth est positif ou nul, la largeur est alors fixee par cette taille */
	protected int _fixedWidth;
	protected boolean _forceOpen;
	protected boolean _notifySelections;

	protected JPopupMenu _popupMenu;

	
	public LyJTreeComponent(LyJTreeElement root) {
		this(root, false);
	}

	public LyJTreeComponent(LyJTreeElement root, boolean dragNDrop) {
		this(root, dragNDrop, false);
	}

	public LyJTreeComponent(LyJTreeElement root, boolean dragNDrop, boolean forceOpen) {
		super(root.getMutableTreeNode());
		
		_forceOpen = forceOpen;
		
		// Ajoute une bordure vide
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$
		setToggleClickCount(2);
		
		if (dragNDrop) {
			_dragSource = new DragSource();
			_dragSource.createDefaultDragGestureRecognizer(this, 
					DnDConstants.ACTION_COPY_OR_MOVE, new _LyTreeCanvasDragListener());
			new DropTarget(this, new _LyTreeCanvasDropListener());
		}
		
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);

		addTreeSelectionListener(this);
		addTreeExpansionListener(this);
		
		LyJTreeComponent._LyJTreeCellRenderer cr = new LyJTreeComponent._LyJTreeCellRenderer();
		setCellRenderer(cr);
		// A row height of 0 lets every row take its height from the renderer's preferred size.
		setRowHeight(0);
		
		updateTree(root);
		
		setDoubleBuffered(true);
		
		// Reactif?
		_isSensitive = false;
		_highLightRow = -1;
		// _fm is only set in setFont, and paintComponent needs it, so it is initialised here.
		setFont(getFont());
		_highLightText = ""; //$NON-NLS-1$
		_textOffset = -1;

		_idle = false;
		_selectLeavesOnly = false;
		_displayDefaultIcons = true;
		_inPopup = false;
		_minWidth = 0;
		_nRows = -1;
		_heightFactor = 1;
		_initialFont = getFont();
		// Because the row height was just set to 0, this stores 0, and setHeightFactor then
		// measures a real row instead.
		_initialRowHeight = getRowHeight();
		_notifySelections = true;
		_popupMenu = null;
		// The renderer's tooltips are only shown for components registered with the manager.
		ToolTipManager.sharedInstance().registerComponent(this);
		_checkboxMode = false;
		_fixedWidth = -1;
	}

	/**
	 * Purpose : Separation du mode selection et du mode double-clic pour
	 * l'ouverture du noeud.
	 * 
	 * Parameters : checkboxMode : true pour activer le mode checkbox
	 */
	public void setCheckboxMode(boolean checkboxMode) {
		_checkboxMode = checkboxMode;
		if (_checkboxMode) {
			// A negative count means no click count ever toggles a node. Turning checkbox mode off
			// does not restore the previous count.
			setToggleClickCount(-1);
		}
	}
	
	/**
	 * Purpose : Indicate if the tree handles mouse move events
	 * 
	 * Parameters :
	 * @param sensitive 
	 */
	public void setSensitive(boolean sensitive) {
		_isSensitive = sensitive;
	}

	public void setPopupMode(boolean popup) {
		_inPopup = popup;
	}

	/**
	 * Permet de forcer l'ouverture de touts les noeuds
	 * 
	 * @param forceOpen
	 *            la valeur de forceOpen a initialiser
	 */
	public void setForceOpen(boolean forceOpen) {
		_forceOpen = forceOpen;
	}

	/**
	 * Largeur minimum
	 * 
	 * @param minWidth
	 */
	public void setMinWidth(int minWidth) {
		this._minWidth = minWidth;
	}

	/**
	 * Nombre de ligne de l'afficheur
	 * 
	 * @param nRows
	 */
	public void setNRows(int nRows) {
		this._nRows = nRows;
	}

	public void setHeightFactor(float factor) {
		LyJTreeComponent._LyJTreeCellRenderer renderer = (LyJTreeComponent._LyJTreeCellRenderer) getCellRenderer();
		_heightFactor = factor;
		if (_initialRowHeight <= 0) {
			// This measures the last visible row, so the tree needs at least one visible row here.
			Rectangle r = getRowBounds(getRowCount() - 1);
			_initialRowHeight = r.height;
		}
		// Below factor 1 the font and row height are scaled and images are hidden. Example: size
		// 12 with factor 0.5 gives 6. At 1 or above the original font and variable row heights
		// come back.
		if (factor < 1) {
			Font f = getFont();
			f = new Font(_initialFont.getName(), _initialFont.getStyle(),
					(int) (_initialFont.getSize() * factor));
			setFont(f);
			renderer.setDisplayImages(false);
			setRowHeight((int) (_initialRowHeight * factor));
		} else {
			setFont(_initialFont);
			renderer.setDisplayImages(true);
			setRowHeight(0);
		}
	}
	
	public float getHeightFactor() {
		return _heightFactor;
	}

	/**
	 * Place l'element designe par le chemin au milieu de la fenetre
	 * 
	 * @param path
	 */
	public void centerOnElement(TreePath path) {
		Rectangle r = getPathBounds(path);
		Rectangle visible = getVisibleRect();

		// Scrolling to the origin first means the next scroll always approaches from above.
		// Example: r.y 400 and view height 200 target y 500, so the view ends near 500 and shows
		// about 300 to 500, with the element in the middle. The path must be visible, since
		// getPathBounds is used as is.
		scrollRectToVisible(new Rectangle(0, 0, 0, 0));
		scrollRectToVisible(new Rectangle(0, r.y + visible.height / 2, 0,
				r.height / 2));
	}

	public void setFixedWidth(int fixedWidth) {
		_fixedWidth = fixedWidth;
	}
	
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension size = super.getPreferredSize();
		// With force-open the plain JTree size is used, and min width, row count and fixed width
		// are ignored.
		if (_forceOpen) {
			return super.getPreferredScrollableViewportSize();
		}
		if (size.width < _minWidth) {
			size.width = _minWidth;
		}
		if (_nRows > 0) {
			if (getRowCount() > 0) {
				size.height = getRowBounds(0).y + getRowBounds(0).height
				* _nRows;
			} else {
				// This uses 15 pixels per row when there are no rows to measure.
				size.height = 15 * _nRows;
			}
		} else {
			size.height = Math.max(LySwingTree.MINIMUM_SIZE.height, size.height);
		}
		// A negative _fixedWidth means unfixed. A value of zero or more overrides both _minWidth
		// and the minimum size.
		if (_fixedWidth < 0) {
			size.width = Math.max(LySwingTree.MINIMUM_SIZE.width, size.width);
		} else {
			size.width = _fixedWidth;
		}
		
		return size;
	}

	/* --------------------------------------------------------- */

	/**
	 * Purpose : Mise a jour du JTree a partir d'un noeud principal
	 * 
	 * Parameters : mainNode : le noeud principal a mettre a jour
	 */
	public void updateTree(LyJTreeElement mainNode) {
		// Listeners are detached while the model state is replayed. Otherwise addSelectionPath,
		// expandPath and collapsePath would send selection and open/close events back to the
		// transmitters.
		removeTreeSelectionListener(this);
		removeTreeExpansionListener(this);
		updateTreeSlave(mainNode);
		addTreeSelectionListener(this);
		addTreeExpansionListener(this);
	}
	
	/* --------------------------------------------------------- */
	
	/**
	 * Purpose : Modification de la police de caracteres
	 * 
	 * Parameters : f : la nouvelle police de caractere
	 */
	public void setFont(Font f) {
		super.setFont(f);
		_fm = getFontMetrics(f);
	}
  
	/**
	 * Purpose : Affichage du arbre
	 * 
	 * Parameters : gc : le contexte graphique ou dessiner
	 */
	public void paintComponent(Graphics gc) {
		synchronized (getTreeLock()) {
			if (gc == null)
				return;

			super.paintComponent(gc);

			// super.paintComponent runs the renderer first, and its highlight call sets
			// _highLightText and _textOffset for the underline drawn below. Row -1 has no bounds,
			// so nothing is drawn.
			Rectangle lRect = getRowBounds(_highLightRow);
			if (lRect == null)
				return;

			int l_alt = _fm.getHeight();
			int l_len = _fm.stringWidth(_highLightText);

			gc.setColor(Color.blue);
			// The underline sits half a font height below the row centre. Example: row height 20
			// and font height 14 give y offset (20+14)/2-1 = 16.
			gc.drawLine(lRect.x + _textOffset, lRect.y + (lRect.height + l_alt)
					/ 2 - 1, lRect.x + _textOffset + l_len - 1, lRect.y
					+ (lRect.height + l_alt) / 2 - 1);
		}
	}
	
	/* --------------------------------------------------------- */

	/**
	 * Purpose : Update tree elements
	 * 
	 * Parameters : mainNode : the parent node
	 */
	protected void updateTreeSlave(LyJTreeElement mainNode) {
		TreePath treePath = mainNode.getTreePath();
		LyJTreeElementImpl._LyNodeContent content = mainNode.getContent();
		mainNode.setTree(this);
		
		if (content == null) {
			return;
		}
		
		if (content.isSelected()) {
			addSelectionPath(treePath);
		}
		
		int nChilds = mainNode.getMutableTreeNode().getChildCount();
		
		for (int i = 0; i < nChilds; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) mainNode.getMutableTreeNode().getChildAt(i);
			updateTreeSlave((LyJTreeElement) child.getUserObject());
		}
		
		// This runs after the children have been visited. A child's expandPath also opens its
		// ancestors, so the parent's own open flag must be applied last to have the final say.
		if (!content.isOpen() && !_forceOpen) {
			collapsePath(treePath);
		} else {
			expandPath(treePath);
		}
	}
	
	/**
	 * Purpose : Set the select leaves only mode
	 * 
	 * Parameters : leavesOnly : true if only leaves can be selected
	 *              false if any node can be selected
	 */
	public void setSelectLeavesOnly(boolean leavesOnly) {
		_selectLeavesOnly = leavesOnly;
	}
	
	public boolean isNotifySelections() {
		return _notifySelections;
	}

	public void setNotifySelections(boolean notifySelections) {
		this._notifySelections = notifySelections;
	}

	/**
	 * Purpose : Display default push buttons icons
	 * 
	 * Parameters : displayDefaultIcons
	 */
	public void setDisplayDefaultIcons(boolean displayDefaultIcons) {
		_displayDefaultIcons = displayDefaultIcons;
	}
	
	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (_checkboxMode) {
			int eId = e.getID();
			int eClic = e.getClickCount();
			
			switch (eId) {

			case MouseEvent.MOUSE_PRESSED:
				if (eClic == 1) {
					int modifiers = e.getModifiers();
					
					// Adding CTRL makes the UI toggle the clicked row in or out of the selection
					// instead of replacing it, which gives checkbox behaviour.
					modifiers = modifiers | InputEvent.CTRL_MASK;
					e = new MouseEvent((Component) e.getSource(), eId, e.getWhen(), modifiers, e.getX(), e.getY(),
							e.getClickCount(), e.isPopupTrigger());
				} else if (eClic >= 2) {
				    // en mode checkbox le double clic ne fait rien
					return;
				}
				break;

			}
		}
		super.processMouseEvent(e);
	}

	/* --------------------------------------------------------- */
	/* Evenements du JTree */
	/* --------------------------------------------------------- */
	/**
	 * Purpose : Management of tree selection events
	 * 
	 * Parameters : event : the tree selection event to manage
	 */
	public void valueChanged(TreeSelectionEvent event) {
		TreePath[] treePaths = event.getPaths();
		
		// _selectedPath keeps nodes across events. Leaves-only filtering applies when nodes are
		// added, while removals are applied to every node.
		if (_selectedPath == null) {
			_selectedPath = new Vector<Object>();
		}
		
		for (int i = 0; i < treePaths.length; i++) {
			TreePath treePath = treePaths[i];
			
			if (event.isAddedPath(treePath)) {
				Object object = treePath.getLastPathComponent();
				boolean addNode = true;
				
				if (object instanceof DefaultMutableTreeNode) {
					if (_selectLeavesOnly) {
						DefaultMutableTreeNode noeud = (DefaultMutableTreeNode) object;
						if (noeud.getChildCount() > 0) {
							addNode = false;
						}
					}
				}
				
				if (addNode) {
					_selectedPath.add(treePath.getLastPathComponent());
				}

			} else {
				_selectedPath.remove(treePath.getLastPathComponent());
			}
		}
		
		if (_notifySelections) {
			LySelectionEvent selectionEvent = new LySelectionEvent(event
					.getSource(), _selectedPath, true);
			selectionPerformed(selectionEvent);

			// In a single-selection popup any selection change, including a removal, hides the
			// hosting window.
			if (_inPopup && getSelectionModel().getSelectionMode() == TreeSelectionModel.SINGLE_TREE_SELECTION) {
				Window parentWindow = getParentWindow();
				if (parentWindow != null) {
					parentWindow.setVisible(false);
				}
			}
		}
	}

	/**
	 * @return la fenetre contenant l'arbre, ou null
	 */
	protected Window getParentWindow() {
		Component ret = getParent();
		while (!(ret instanceof Window) && ret != null) {
			ret = ret.getParent();
		}
		return (Window) ret;
	}
	
	/**
	 * Overload of the JTree method : the result must not
	 * contain nodes with children if selectLeavesOnly mode in on
	 */
	public TreePath[] getSelectionPaths() {
		TreePath[] treePaths = super.getSelectionPaths();
		Vector<TreePath> selectedPaths = new Vector<TreePath>();

		if (treePaths != null && treePaths.length > 0) {
			for (int i = 0; i < treePaths.length; i++) {
				TreePath treePath = treePaths[i];
				Object object = treePath.getLastPathComponent();
				boolean addNode = true;

				if (object instanceof DefaultMutableTreeNode) {
					if (_selectLeavesOnly) {
						DefaultMutableTreeNode noeud = (DefaultMutableTreeNode) object;
						if (noeud.getChildCount() > 0) {
							addNode = false;
						}
					}
				}

				if (addNode) {
					selectedPaths.addElement(treePath);
				}
			}
		}
		
		treePaths = new TreePath[selectedPaths.size()];
		
		for (int i = 0; i < selectedPaths.size(); i++) {
			treePaths[i] = selectedPaths.elementAt(i);
		}
		
		return treePaths;
	}
	
	/**
	 * Purpose : Management of mouse events
	 * 
	 * Parameters : event : the mouse event to manage
	 */
	public void mouseMoved(MouseEvent event) {
		if (!_isSensitive) {
			return;
		}
		
		// Only the old and new highlighted rows are repainted, by clipping a direct paint to their
		// bounds instead of calling repaint.
		int oldRow = _highLightRow;
		_highLightRow = getRowForLocation(event.getX(), event.getY());
		
		if (oldRow != _highLightRow) {
			Graphics gc = getGraphics();
			Polygon polygon = null;
			Rectangle rec = null;

			Rectangle popupBounds = null;
			// The popup position is converted to tree coordinates so that the clipped repaint can
			// leave out the area the popup covers.
			if (_popupMenu != null && _popupMenu.isVisible()) {
				Point popupPoint = _popupMenu.getLocationOnScreen();
				Point treeLoc = getLocationOnScreen();
				Point loc = new Point(popupPoint.x - treeLoc.x, popupPoint.y - treeLoc.y);
				popupBounds = new Rectangle(loc.x, loc.y, _popupMenu.getWidth(), _popupMenu.getHeight());
			}
			// When the pointer leaves every row, only the old row is repainted, to clear its
			// highlight. When it enters from no row, oldRow is -1, rec is null and setClip(null)
			// removes the clip, so the whole tree is painted.
			if (_highLightRow == -1) {
				rec = getRowBounds(oldRow);
				if (popupBounds != null) {
					polygon = getRepaintPolygon(rec, popupBounds);
				}
				setCursor(Cursor.getDefaultCursor());
			} else {
				rec = getRowBounds(_highLightRow);
				if (popupBounds != null) {
					polygon = getRepaintPolygon(rec, popupBounds);
					gc.setClip(polygon);
				} else {
					gc.setClip(rec);
				}
				paint(gc);

				rec = getRowBounds(oldRow);
				if (popupBounds != null) {
					polygon = getRepaintPolygon(rec, popupBounds);
				}
				setCursor(LY_OVER_CURSOR);
			}
			if (polygon != null) {
				gc.setClip(polygon);
				paint(gc);
			} else {
				gc.setClip(rec);
				paint(gc);
			}
			// The popup is repainted afterwards in case the direct paint reached under it.
			if (_popupMenu != null && _popupMenu.isVisible()) {
				_popupMenu.repaint();
			}
			gc.dispose();
		}
	}

	/**
	 * Zone de la ligne a repeindre, privee de sa partie recouverte par le popup
	 * 
	 * @param rec
	 * @param popupBounds
	 * @return le polygone a repeindre, ou null
	 */
	protected Polygon getRepaintPolygon(Rectangle rec, Rectangle popupBounds) {
		// This returns the row rectangle minus its overlap with the popup, as a six-point L shape,
		// and assumes the popup covers one corner of the row. Example: row (0,0,100,20) and
		// overlap (60,10,40,10) fall in the bottom-right case and give points (100,10) (60,10)
		// (60,20) (0,20) (0,0) (100,0).
		if ((rec == null) || (popupBounds == null)) {
			return null;
		}

		Polygon polygon;
		Rectangle intersection = rec.intersection(popupBounds);
		int[] xPoints;
		int[] yPoints;

		if (intersection.x == rec.x && intersection.y == rec.y) {
			// On est a peu pres en haut a gauche
			xPoints = new int[] { intersection.x + intersection.width, rec.x + rec.width, rec.x + rec.width, rec.x,
					rec.x, intersection.x + intersection.width };
			yPoints = new int[] { intersection.y, intersection.y, rec.y + rec.height, rec.y + rec.height,
					intersection.y + intersection.height, intersection.y + intersection.height };
		} else if (intersection.x + intersection.width == rec.x + rec.width && intersection.y == rec.y) {
			// On est a peu pres en haut a droite
			xPoints = new int[] { intersection.x, intersection.x, intersection.x + intersection.width,
					intersection.x + intersection.width, rec.x, rec.x };
			yPoints = new int[] { intersection.y, intersection.y + intersection.height, intersection.y
					+ intersection.height, rec.y + rec.height, rec.y + rec.height, rec.y };
		} else if (intersection.x + intersection.width == rec.x + rec.width
				&& intersection.y + intersection.height == rec.y + rec.height) {
			// On est a peu pres en bas a droite
			xPoints = new int[] { intersection.x + intersection.width, intersection.x, intersection.x, rec.x, rec.x,
					rec.x + rec.width };
			yPoints = new int[] { intersection.y, intersection.y, intersection.y + intersection.height,
					rec.y + rec.height, rec.y, rec.y };
		} else {
			// On est a peu pres en bas a gauche
			xPoints = new int[] { rec.x, rec.x + rec.width, rec.x + rec.width, intersection.x + intersection.width,
					intersection.x + intersection.width, rec.x };
			yPoints = new int[] { rec.y, rec.y, rec.y + rec.height, rec.y + rec.height, intersection.y, intersection.y };
		}

		polygon = new Polygon(xPoints, yPoints, xPoints.length);
		return polygon;
	}
	
	/**
	 * Positionne le menu popup de facon a ce que la zone de ce popup soit
	 * repeinte lors d'un mouvement de la souris
	 * 
	 * @param menu
	 */
	public void setPopupMenu(JPopupMenu menu) {
		_popupMenu = menu;
	}

	/**
	 * Purpose : Management of mouse events
	 * 
	 * Parameters : event : the mouse event to manage
	 */
	public void mouseDragged(MouseEvent event) {
		
	}
	
	/**
	 * Purpose : Management of mouse events
	 * 
	 * Parameters : event : the mouse event to manage
	 */
	public void mouseEntered(MouseEvent event) {
		
	}
	
	/**
	 * Purpose : Management of mouse events
	 * 
	 * Parameters : event : the mouse event to manage
	 */
	public void mouseExited(MouseEvent event) {
		
	}
	
	/**
	 * Purpose : Management of mouse events
	 * 
	 * Parameters : event : the mouse event to manage
	 */
	public void mousePressed(MouseEvent event) {
		
	}
	
	/**
	 * Purpose : Management of mouse events
	 * 
	 * Parameters : event : the mouse event to manage
	 */
	public void mouseReleased(MouseEvent event) {
		
	}
	
	/**
	 * Purpose : Management of mouse events
	 * 
	 * Parameters : event : the mouse event to manage
	 */
	public void mouseClicked(MouseEvent event) {
		TreePath treePath = getPathForLocation(event.getX(), event.getY());
		Object select = ((treePath != null) ? treePath.getLastPathComponent() : null);

		if (select instanceof DefaultMutableTreeNode) {
			select = ((DefaultMutableTreeNode) select).getUserObject();
		}

		// Evenement clic droit de la souris
		if (event.getModifiers() == MouseEvent.BUTTON3_MASK) {
			if (!isPathSelected(treePath)) {
				// On ne selectionne rien si on ne clic pas sur un noeud...
				if (treePath != null) {
					// A right click on an unselected node adds it in checkbox mode and replaces
					// the selection otherwise. A click on empty space changes nothing.
					if (_checkboxMode) {
						addSelectionPath(treePath);
					} else {
						setSelectionPath(treePath);
					}    
				}
			}
			
			if (select != null && select instanceof LyJTreeElement) {
				LyActionEvent actionEvent = new LyActionEvent(this,
						null, ((LyJTreeElement) select).getId(), 201);

				Point p = event.getPoint();
				// The click point goes with code 201 as an {x, y} array in tree coordinates.
				actionEvent.setParameter(new int[] { (int) p.getX(), (int) p.getY() });
				
				actionPerformed(actionEvent);
			}
		}
		
		// Evenement double clic gauche de la souris
		if (event.getClickCount() == 2
				&& (event.getModifiers() == InputEvent.BUTTON1_MASK)) {
			if (select != null && select instanceof LyJTreeElement) {
				LyJTreeElement jtreeElement = (LyJTreeElement) select;
				// The validity rectangle is recorded by the renderer's last paint, relative to the
				// cell, so it is shifted by the path bounds before testing the click.
				Rectangle rc = jtreeElement.getValidityRectangle();
				Rectangle pathBounds = getPathBounds(treePath);

				if (rc != null && pathBounds != null) {
					Rectangle r = new Rectangle(pathBounds.x + rc.x, pathBounds.y
							+ rc.y, rc.width, rc.height);
					if (r.contains(event.getPoint())) {
						jtreeElement.changeValidity();
						event.consume();
						repaint();
						return;
					}
				}

				// Evenement d'execution d'un noeud
				
				if (jtreeElement.getMutableTreeNode().isLeaf() || getToggleClickCount() < 0) {
					LyActionEvent actionEvent = new LyActionEvent(this);
					String value = ((LyJTreeElement) select).getId();

					actionEvent.setValue(value);
					actionPerformed(actionEvent);
				}
			}
		}
	}
	
	/**
	 * Purpose : Management of the tree expansion events
	 * 
	 * Parameters : event : the expansion event to manage
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
		TreePath treePath = event.getPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
		LyJTreeElement ody = (LyJTreeElement) node.getUserObject();
		ody.treeCollapsed(event);
		String id = ody.getId();
		Boolean open = Boolean.FALSE;
		
		LyActionEvent actionEvent = new LyActionEvent(this,
				null, null, 7);
		StringBuffer sb = new StringBuffer();
		// The value is the id, the separator and "true" or "false". The element is informed before
		// the code 7 event is sent.
		sb.append(id).append(LyDemand.SEPARATOR).append(open.toString());
		actionEvent.setValue(sb.toString());
		
		actionPerformed(actionEvent);
	}
	
	/**
	 * Purpose : Management of the tree expansion events
	 * 
	 * Parameters : event : the expansion event to manage
	 */
	public void treeExpanded(TreeExpansionEvent event) {
		TreePath treePath = event.getPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
		LyJTreeElement ody = (LyJTreeElement) node.getUserObject();
		ody.treeExpanded(event);
		String id = ody.getId();
		Boolean open = Boolean.TRUE;
		
		LyActionEvent actionEvent = new LyActionEvent(this,
				null, null, 7);
		StringBuffer sb = new StringBuffer();
		sb.append(id).append(LyDemand.SEPARATOR).append(open.toString());
		actionEvent.setValue(sb.toString());
		
		actionPerformed(actionEvent);
	}
	
	/* --------------------------------------------------------- */

	/**
	 * Purpose : Action management
	 * 
	 * Parameters : event : the action event to manage
	 */
	public void actionPerformed(LyActionEvent event) {
		// Events are dropped until a transmitter exists, and getActionTransmitter creates it on
		// first call.
		if (_actionTransmitter != null) {
			_actionTransmitter.processActionEvent(event);
		}
	}
	
	/**
	 * Purpose : Gestion des interactions
	 * 
	 * Parameters : event : l'evenement d'interaction a gerer
	 */
	public void selectionPerformed(LySelectionEvent event) {
		if (_selectionTransmitter != null) {
			_selectionTransmitter.processSelectionEvent(event);
		}
	}
	
	/**
	 * Purpose : Returns the attached action transmitter
	 * 
	 * Return : LyActionTransmitter the attached action transmitter
	 */
	public LyActionTransmitter getActionTransmitter() {
		if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		
		return _actionTransmitter;
	}
	
	/**
	 * Purpose : returns the attached selection transmitter
	 * 
	 * Return : LySelectionTransmitter
	 */
	public LySelectionTransmitter getSelectionTransmitter() {
		if (_selectionTransmitter == null) {
			_selectionTransmitter = new LySimpleSelectionTransmitter();
		}
		
		return _selectionTransmitter;
	}
	
	/**
	 * Purpose : change the idle status of the object
	 * 
	 * Parameters : status : the new idle status for the object
	 */
	public void setIdle(boolean status) {
		_idle = status;
	}
	
	/**
	 * Purpose : indicate if the table is on idle state
	 * 
	 * Return : boolean true if object is on idle state
	 */
	public boolean isIdle() {
		return _idle;
	}
	
	/**
	 * Tracage du canvas dans une zone definie du splitter.
	 * 
	 * @param gc
	 *            Le contexte graphique
	 * @param xOffset
	 *            l'offset horizontal du canvas dans le splitter
	 * @param yOffset
	 *            l'offset vertical du canvas dans le splitter
	 */
	public void drawInSplitter(Graphics gc, int xOffset, int yOffset) {
		// This needs a splitter to be set. The whole tree is painted off screen, then the part
		// starting at the offset is copied. Example: offset (100,50) with part 200x150 copies
		// source 100..300 by 50..200 onto 0..200 by 0..150.
		Dimension dim = _canvasSplitter.getCurrentPartSize(false);
		Rectangle rc = gc.getClipBounds();

		Dimension scrollableSize = getScrollableSize();
		Dimension maxDim = new Dimension(Math.max(dim.width, scrollableSize.width), Math.max(dim.height,
				scrollableSize.height));

		Image i = _canvasSplitter.getComponent().createImage(
				scrollableSize.width, scrollableSize.height);
		Graphics g = i.getGraphics();
		g.setClip(0, 0, maxDim.width, maxDim.height);
		g.setColor(getBackground());
		g.fillRect(0, 0, maxDim.width, maxDim.height);
		paintComponent(g);
		g.dispose();

		gc.setClip(0, 0, dim.width, dim.height);
		gc.setColor(getBackground());
		gc.fillRect(0, 0, maxDim.width, maxDim.height);
		gc.drawImage(i, 0, 0, dim.width, dim.height, xOffset, yOffset, xOffset
				+ dim.width, yOffset + dim.height, this);

		gc.setClip(rc);
	}

	/**
	 * Largeur du canvas
	 */
	@Override
	public int getWidth() {
		// While a splitter is attached, every caller, Swing layout included, sees the part size
		// rather than the real width. getHeight does the same.
		if (_canvasSplitter != null) {
			Dimension dim = _canvasSplitter.getCurrentPartSize(false);
			return dim.width;
		}
		return super.getWidth();
	}

	/**
	 * Hauteur du canvas
	 */
	@Override
	public int getHeight() {
		if (_canvasSplitter != null) {
			Dimension dim = _canvasSplitter.getCurrentPartSize(false);
			return dim.height;
		}
		return super.getHeight();
	}

	/**
	 * ajoute le splitter a ce canvas
	 * 
	 * @param splitter
	 *            le splitter a associer
	 */
	public void setCanvasSplitter(LyAbstractCanvasSplitterManager splitter) {
		_canvasSplitter = splitter;
	}

	/**
	 * Recherche de la <b>veritable</b> grandeur du canvas (combien
	 * hauteur et largeur occupe r&eacute;ellement le canvas).
	 * 
	 * @return La dimension occupee par le canvas.
	 */
	public Dimension getScrollableSize() {
		// Width is the largest row right edge and height is the bottom of the last row. With no
		// rows this gives 0x0.
		int nRows = getRowCount();
		int x = 0;
		Rectangle r = new Rectangle(0, 0);

		for (int i = 0; i < nRows; i++) {
			r = getRowBounds(i);
			if (x < r.x + r.width) {
				x = r.x + r.width;
			}
		}

		return new Dimension(x, r.y + r.height);
	}

	public int getTopHeaderHeight() {
		return getPreferredSize().height;
	}

	public int getLeftHeaderWidth() {
		return getPreferredSize().width;
	}
	
	/* --------------------------------------------------------- */

	public void keyTyped(KeyEvent evt) {
		
	}
	
	public void keyReleased(KeyEvent evt) {
	
	}
	
	public void keyPressed(KeyEvent evt) {
		int key = evt.getKeyCode();
		// getSelectionPath is not filtered like getSelectionPaths, so a selected branch can be
		// acted on even in leaves-only mode.
		TreePath treePath = getSelectionPath();

		if (treePath != null) {
			Object select = treePath.getLastPathComponent();
			LyActionEvent lae = null;

			if (select instanceof DefaultMutableTreeNode) {
				select = ((DefaultMutableTreeNode) select).getUserObject();
			}

			if (select != null && select instanceof LyJTreeElement) {
				// Selon la touche frappee
				switch (key) {
				// Enter sends code 1 and Delete sends code 9, both with the first selected node's
				// id.
				case KeyEvent.VK_ENTER:
					lae = new LyActionEvent(this, null, null, 1);
					break;
				case KeyEvent.VK_DELETE:
					lae = new LyActionEvent(this, null, null, 9);
				}

				if (lae != null) {
					lae.setValue(((LyJTreeElement) select).getId());
					actionPerformed(lae);					
				}
			}
		}
	}
	
	/* --------------------------------------------------------- */

	/**
	 * For debug purpose
	 * Purpose : Display the tree sheet on screen
	 */
	protected void printOnScreenTreeState() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		LyJTreeElement ody = (LyJTreeElement) root.getUserObject();
		Enumeration<?> enumList = ody.getMutableTreeNode().breadthFirstEnumeration();
		
		while (enumList.hasMoreElements()) {
			ody = (LyJTreeElement) ((DefaultMutableTreeNode) enumList.nextElement()).getUserObject();
			System.out.println(ody.getContent().getLabel() + " " +  //$NON-NLS-1$
					ody.getContent().isSelected() + " " + //$NON-NLS-1$
					ody.getContent().isOpen() + " " + //$NON-NLS-1$
					" ***** " + //$NON-NLS-1$
					ody.getLabel() + " " + ody.isSelected() + " " + ody.isOpen()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		  }
		
		System.out.println("\n\n"); //$NON-NLS-1$
	}

	/* --------------------------------------------------------- */
	/**
	 * Classe utilisee pour le rendu graphique des divers elements du panneau.
	 * <p>
	 * Cette classe encapsule les cells renderers utilises pour le rendu des
	 * elements propres a cet arbre (Label, images, etc.).
	 * </p>
	 */
	public class _LyJTreeCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = -2197120734755756764L;
		public static final int IMAGE_GAP = 2;
		
		protected Image[] _images = null;
		protected int _validityImageIndex = -1;
		protected LyJTreeElement _treeElement = null;
		protected boolean _displayImages = true;

		/**
		 * The tree's constructor creates this renderer before it assigns _displayDefaultIcons. At
		 * that moment the field still holds its default false, so the first renderer always starts
		 * with the default icons cleared. Later setDisplayDefaultIcons calls do not reach a
		 * renderer that already exists.
		 */
		public _LyJTreeCellRenderer() {
			// Si jamais on doit enlever toutes les icones par defaut
			if (!_displayDefaultIcons) {
				setIcon(null);
				setLeafIcon(null);
				setOpenIcon(null);
				setClosedIcon(null);
			}
		}
		
		/**
		 * Fonction heritee de la classe DefaultTreeCellRenderer pour la
		 * visualisation des cellules.
		 * 
		 * @param tree
		 *            Le JTreeComponent contenant la cellule.
		 * @param value
		 *            La valeur a associer a la cellule.
		 * @param sel
		 *            Check si la cellule est selectionnee.
		 * @param expanded
		 *            Check si la cellule est etendue.
		 * @param leaf
		 *            Check si la cellule est feuille de l'arbre.
		 * @param row
		 *            Num&eacute;ro de la ligne.
		 * @param hasFocus
		 *            Check si le curseur est en face de la l'objet.
		 * @return Le JComponent associe a la cellule.
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			JLabel comp = (JLabel) super.getTreeCellRendererComponent(tree,
					value, sel, expanded, leaf, row, hasFocus);
			Image image;
			String label;
			String toolTip;
			
			// cas tolérant - mettre le isFreed 
			if (value instanceof DefaultMutableTreeNode) {
				value = ((DefaultMutableTreeNode) value).getUserObject();
			}
			if (value instanceof LyJTreeElement) {
				if (value instanceof LyGraphicalObject && ((LyGraphicalObject) value).isFreed()) {
					return null;
				}
				
				_treeElement = (LyJTreeElement) value;
				LyJTreeElementImpl._LyNodeContent node = (_treeElement.getContent());
				if (node == null)
					return comp;

				image = node.getImage();
				label = node.getLabel();
				toolTip = node.getTooltip();
				
				LyEnvironment environment = _treeElement.getEnvironment();
				Vector<Image> images = new Vector<Image>();

				// Couleurs
				if (_treeElement.getColor() != null) {
					setBackgroundNonSelectionColor(_treeElement.getColor());
				} else {
					setBackgroundNonSelectionColor(tree.getBackground());
				}

				// selected is the renderer field that the super call set from sel.
				if (selected && _treeElement.getSelectedFontColor() != null) {
					setForeground(_treeElement.getSelectedFontColor());
				} else {
					if (_treeElement.getFontColor() != null) {
						setForeground(_treeElement.getFontColor());
					}
				}

				if (_treeElement.getSelectedColor() != null) {
					setBackgroundSelectionColor(_treeElement.getSelectedColor());    	
				}

				if (_treeElement.getFont() != null) {
					Font f = _treeElement.getFont();
					// Element fonts follow the tree's height factor.
					f = new Font(f.getName(), f.getStyle(), (int) (f.getSize() * _heightFactor));
					comp.setFont(f);
				} else {
					comp.setFont(tree.getFont());
				}
				
				// Checkbox images are collected first so that one of them becomes the icon.
				if (_treeElement.getSelectedCheckboxImage() != null ||
						_treeElement.getEmptyCheckboxImage() != null) {
					// Si on veut utiliser le renderer en mode check box
					// on ne met aucune couleur en fond
					setBackgroundSelectionColor(tree.getBackground());
					setForeground(_treeElement.getFontColor());
					
					if (sel) {
						images.addElement(_treeElement.getSelectedCheckboxImage());
					} else {
						images.addElement(_treeElement.getEmptyCheckboxImage());
					}
				}

				// Traduction du label si environnement utilisateur
				if (environment != null) {
					label = environment.translate(label);
					toolTip = environment.translate(toolTip);
				}

				setToolTipText(toolTip);
				
				if (image != null) {
					images.addElement(image);
				}

				Vector<Image> additIm = _treeElement.getAdditionalImages();
				_validityImageIndex = _treeElement.getValidityImageIndex();
				if (_validityImageIndex >= 0) {
					// Il ne faut plus pouvoir ouvrir un noeud en double-cliquant dessus.
					setToggleClickCount(-1);
				}
				// The first collected image is later turned into the label icon, so the element's
				// index is shifted to point into _images after that removal. Example: a checkbox
				// image plus a node image give size 2, so validity index 0 becomes 1, which is the
				// first additional image.
				if (_validityImageIndex >= 0) {
					_validityImageIndex = _validityImageIndex + images.size() - 1;
				}
				if (additIm != null) {
					images.addAll(additIm);
				}

				// The first image becomes the icon, and the rest are drawn after it by
				// paintComponent.
				if (images.size() > 0 && _displayImages) {
					setIcon(new ImageIcon(images.elementAt(0)));
					images.removeElementAt(0);
				}

				_images = new Image[images.size()];
				images.toArray(_images);

				comp.setText(label);

				if (_isSensitive && _highLightRow == row) {
					highlight(comp);
				}
			}

			Dimension d = getImagesSize();
			// The gap covers the extra images plus 4 pixels so the text starts after them.
			setIconTextGap(d.width + 4);

			return comp;
		}

		/**
		 * Force ou non le renderer a afficher les images.
		 * 
		 * @param displayImages
		 */
		public void setDisplayImages(boolean displayImages) {
			_displayImages = displayImages;
		}

		@Override
		public Dimension getPreferredSize() {
			if (getIcon() == null && (_images == null || _images.length == 0)
					&& getText() == null) {
				// This 11x11 size matches the 9x9 black square drawn at (1,1) for an empty cell.
				return new Dimension(11, 11);
			}
			Dimension iconDim = getImagesSize();
			int textWith = super.getPreferredSize().width;
			int textHeight = super.getPreferredSize().height;

			return new Dimension(textWith, Math.max(textHeight, iconDim.height) + 3);
		}

		@Override
		public void paintComponent(Graphics gc) {
			super.paintComponent(gc);

			Dimension d = getSize();
			
			// dessin d'un point noir par defaut
			if (getIcon() == null && (_images == null || _images.length == 0)
					&& getText() == null) {
				gc.setColor(Color.black);
				gc.fillRect(1, 1, 9, 9);
			}
			
			if (_images != null && _displayImages) {
				int nimages = _images.length;
				// les images suivent l'icone
				int width = (getIcon() == null) ? 0 : getIcon().getIconWidth() + IMAGE_GAP;

				for (int i = 0; i < nimages; i++) {
					if (_treeElement != null && _validityImageIndex == i) {
						// This records where the validity image is drawn, for mouseClicked.
						_treeElement.setValidityRectangle(new Rectangle(width,
								(d.height - _images[i].getHeight(this)) / 2, _images[i].getWidth(this), _images[i]
										.getHeight(this)));
					}
					gc.drawImage(_images[i], width,
							(d.height - _images[i].getHeight(this)) / 2, this);
					width += _images[i].getWidth(this) + IMAGE_GAP;
				}
			}
		}

		protected Dimension getImagesSize() {
			if (_images == null) {
				return new Dimension(0, 0);
			}
			int nImages = _images.length;

			int iWidth = 0;
			int iHeight = 0;
			for (int i = 0; i < nImages; i++) {
				Image image = _images[i];
				// Each image adds its width plus the gap. Example: widths 16 and 10 with heights
				// 16 and 12 give (30, 16).
				iWidth += IMAGE_GAP + image.getWidth(this);
				iHeight = Math.max(iHeight, image.getHeight(this));
			}

			return new Dimension(iWidth, iHeight);
		}

		/**
		 * Modification de la couleur du texte pour le mettre en surbrillance.
		 * 
		 * @param comp
		 *            Le composant a highlighter.
		 */
		public void highlight(JLabel comp) {
			comp.setForeground(Color.blue);
			_highLightText = comp.getText();
			// Without an icon the text starts at the left edge. The offset places the underline
			// under the text.
			_textOffset = (comp.getIcon() == null) ? 0 : comp.getIcon().getIconWidth() + comp.getIconTextGap();
		}

	}
	
	class _LyTreeCanvasDragListener implements
	DragGestureListener, DragSourceListener {

		public void dragDropEnd(DragSourceDropEvent dsde) {
	  		// Notify the action transmitter of drop
	  		LyActionEvent lyevt = new LyActionEvent(this,
	  				null, String.valueOf(dsde.getDropAction()), 503);
	  		actionPerformed(lyevt);
	  	}

		public void dragEnter(DragSourceDragEvent dsde) { }
		
		public void dragExit(DragSourceEvent dse) { }
		
		public void dragOver(DragSourceDragEvent dsde) { }

		public void dropActionChanged(DragSourceDragEvent dsde) { }

		public void dragGestureRecognized(DragGestureEvent evt) {
			TreePath treePath = getPathForLocation(evt.getDragOrigin().x, evt.getDragOrigin().y);
			Object select = (treePath != null) ? treePath.getLastPathComponent() : null;

			if (select instanceof DefaultMutableTreeNode) {
				select = ((DefaultMutableTreeNode) select).getUserObject();
			}

			if (select != null && select instanceof LyJTreeElement) {
				Transferable t = new StringSelection(((LyJTreeElement) select).getId());

				// The id is transferred as a string. Code 501 follows the start of the drag.
				_dragSource.startDrag(evt, DragSource.DefaultCopyDrop, t, this);

				// Notify the action transmitter of 1st click
				LyActionEvent lyevt = new LyActionEvent(this,
						null, ((LyJTreeElement) select).getId(),
						501);

				actionPerformed(lyevt);
			}
		}
	}

	class _LyTreeCanvasDropListener implements DropTargetListener {

		public void dragEnter(DropTargetDragEvent dtde) {
			// Notify the action transmitter of enter
			LyActionEvent lyevt = new LyActionEvent(this,
					null, null, 553);

			actionPerformed(lyevt);
		}

		public void dragExit(DropTargetEvent dte) {
			// Notify the action transmitter of exit
			LyActionEvent lyevt = new LyActionEvent(this,
					null, null, 554);

			actionPerformed(lyevt);
		}

		public void dragOver(DropTargetDragEvent dtde) {
			// Notify the action transmitter of over
			LyActionEvent lyevt = new LyActionEvent(this,
					null, null, 556);
			// The raw drop event is passed as the parameter on every drag-over.
			lyevt.setParameter(dtde);

			actionPerformed(lyevt);
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
			// Notify the action transmitter of drop action changed
			LyActionEvent lyevt = new LyActionEvent(this,
					null, null, 555);

			actionPerformed(lyevt);
		}

		public void drop(DropTargetDropEvent dtde) {
	  		TreePath treePath = getPathForLocation(dtde.getLocation().x, dtde.getLocation().y);
	  		Object select = (treePath != null) ? treePath.getLastPathComponent() : null;

	  		if (select instanceof DefaultMutableTreeNode) {
	  			select = ((DefaultMutableTreeNode) select).getUserObject();
	  		}

	  		if (select != null && select instanceof LyJTreeElement) {
	  			// The drop is accepted and completed before notifying. The transferred data is not
	  			// read, and only the target id is sent with code 502.
	  			dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	  			dtde.getDropTargetContext().dropComplete(true);

	  			// Notify the action transmitter of drop
	  			LyActionEvent lyevt = new LyActionEvent(this,
	  					null, ((LyJTreeElement) select).getId(),
	  					502);
	  			actionPerformed(lyevt);
	  		} else {
	  			dtde.rejectDrop();
	  		}
		}
	}
}// Fin de classe LyJTreeComponent
