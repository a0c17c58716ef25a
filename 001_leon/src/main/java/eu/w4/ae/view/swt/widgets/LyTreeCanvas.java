package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.util.Hashtable;
import java.util.Vector;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 *
 * LyTreeTable Canvas, the graphic component
 *
 */
public class LyTreeCanvas extends Canvas implements LyEventTransmitter, DisposeListener, LySplittableCanvas, LyToolTipComponent
{


    public static final String  __VERSION = "$Id: LyTreeCanvas.java 36232 2012-07-09 14:24:34Z devuser $";

    // Selection mode for nodes
    public static final int NO_SELECTION = 1;               // No selection mode allowed
    public static final int SINGLE_SELECTION = 2;           // Only single selection is allowed
    public static final int MULTIPLE_SELECTION = 3;         // Multiple selections are allowed
    public static final int SENSITIVE_SELECTION = 4;        // sensitive selection
    public static final int CHECKBOX_SELECTION = 5;         // checkboxes for selection

    public static final int SELECTION_ALL_ALLOWED = 1;      // Selection of all types of nodes allowed
    public static final int SELECTION_LEAVES_ONLY = 2;      // Selections of leaves only

    /**
     * These sizes are static and not final. Changing one affects every tree canvas and also the
     * geometry of trees already drawn.
     */
    public static int PITCH = 14;                     // horizontal pitch for each level
    public static int LEFT_GAP = 2;                   // LeftGap
    public static int RIGHT_GAP = 6;                  // RightGap
    public static int UPPER_GAP = 2;                  // UpperGap
    public static int BOTTOM_GAP = 6;                 // BottomGap

    public static final int NO_CROSS = 0;
    public static final int OPEN_CROSS = 1;
    public static final int CLOSED_CROSS = 2;
    public static final int CROSS_SIZE = 9;           // Crosswidth and height

    public static final int DEFAULT_WIDTH = 300;      // default width
    public static final int DEFAULT_HEIGHT = 100;     // default height
    public static final int SCROLL_WIDTH = 18;        // width of a scrollbar


    /**
     * Takes the value SCROLL_WIDTH has when the class loads.
     */
    public static int DRAG_SCROLL_MARGIN = SCROLL_WIDTH; // Margin before scrolling for DND.
    public static int DRAG_SCROLL_PIXELS = 4;         // Scrolling step for DND

    protected LyTreeElement      _root;             // the root of the visible tree
    protected int                _scrollx;          // horizontal scrolling for the whole tree
    protected int                _scrolly;          // vertical scrolling for the whole tree
    protected int                _drawX;            // x position of last drawing
    protected int                _drawY;            // y position of last drawing

    protected Image              _offscreen = null; // the offscreenbuffer
    protected Point              _offscreenDim = null; // the dimensions of the _offscreen buffer

    protected Vector<_LySensitiveItem> _sensitiveItems = null;// sensitive area
    protected int                _selectionStyle;   // one of NO_SELECTION, SINGLE_SELECTION, MULTIPLE_SELECTION,
                                                    // SENSITIVE_SELECTION and CHECKBOX_SELECTION
    protected int                _selectionType;    // SELECTION_ALL_ALLOWED, and SELECTION_LEAVES_ONLY

    protected Vector<?>               _actionListeners;// the registered listeners of actionEvents
    protected LyTreeElement          _activeNode;   // the current node that is about to get selected
    protected boolean            _ignoreRightMouseButton; // set to true to ignore the right mouse button
    protected LyTreeElement          _mouseOverNode;// the node over which the mouse is currently floating
    protected boolean            _idle;             // ignoring repaints
    LyActionTransmitter _actionTransmitter;              // action Event Transmorte
    LySelectionTransmitter _selectionTransmitter;        // selection has changed
    Cursor _defaultCursor;
    Cursor _handCursor;

    protected Color              _disabledColor; // color to use when disabled
    protected boolean            _drawBorder;       // Draw border yes/no
    protected boolean            _ensureWidth;      // canvas width
    /**
     * A value of 0 or below means no fixed row count; computeSize then uses the tree height.
     */
    protected int                _nRows;            // the number of rows
    boolean _inPopup;
    boolean _hideRoot;                              //when true the root node is not drawn
    boolean _activated;
    protected LyTreeElement _ensureVisibleNode;
    LyTreeElement _lastValidityChangedElement;
    protected int _xMouseDouwn, _yMouseDouwn;
    protected float _heightFactor;
    protected boolean _openMode; ;

    /**
     * 
     * Exist only when used with a splitter.
     */
    protected LyCanvasSplitter _canvasSplitter;

    // All listeners
    protected MouseMoveListener _mouseMoveListener;
    protected MouseListener _mouseListener;
    protected KeyListener _keyListener;



    // This is the tool tip manager to handle tool tips on cells
    protected LyToolTipManager _toolTipManager;



    /** 
    * Creates an instance of this class in the given composite.
    */
    public LyTreeCanvas (Composite parent, boolean dragNDrop)
    {
        this(parent, 0, dragNDrop);
    }


    public LyTreeCanvas (Composite parent, int style, boolean dragNDrop)
    {

        // NO_BACKGROUND means SWT does not clear the area before painting, so the paint listener
        // must fill every pixel itself.
        super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE | style);

        setBackground(parent.getBackground());
        init(dragNDrop);

    }

    /**
    * Initialize the LyTreeTable Widget
    * @param dragNDrop 
    */
    public void init (boolean dragNDrop)
    {
        _scrollx = 0;
        _scrolly = 0;
        _drawX = 0;
        _drawY = 0;
        _root = null;
        _sensitiveItems = null;
        _selectionStyle = SINGLE_SELECTION;
        _selectionType = SELECTION_ALL_ALLOWED;
        _actionListeners = null;
        _mouseOverNode = null;
        _idle = false;
        _ensureWidth = false;
        _ignoreRightMouseButton = false;
        _nRows = -1;
        _inPopup = false;
        _hideRoot = false;
        _disabledColor = null;
        _drawBorder = false;
        _activated = false;
        _heightFactor = 1f;
        _openMode = true;
        _canvasSplitter = null;

        // The canvas owns these cursors; widgetDisposed releases them.
        _defaultCursor = new Cursor (getShell( ).getDisplay( ), SWT.CURSOR_ARROW);
        _handCursor = new Cursor (getShell( ).getDisplay( ), SWT.CURSOR_HAND);

        // Define the Dragnd drop candler
        if (dragNDrop)
        {
            // constants are from org.eclipse.swt.dnd.*
            int dndOperations = DND.DROP_MOVE | DND.DROP_COPY;
            // Only text is transferred: the data is the dragged node's id.
            DragSource dragSource = new DragSource (this, dndOperations);
            dragSource.setTransfer(new Transfer[]
                            {TextTransfer.getInstance()});
            dragSource.addDragListener(new _LyTreeCanvasDragListener( ));        
            DropTarget dropTarget = new DropTarget(this, dndOperations);
            dropTarget.setTransfer(new Transfer[]
                            {TextTransfer.getInstance()});
            dropTarget.addDropListener(new _LyTreeCanvasDropListener( ));
        }

        // == Base listeners
        addPaintListener(new _LyTreeCanvasPaintListener( ));
        addControlListener(new _LyTreeCanvasControlListener( ));

        // == Event Listeners
        _mouseMoveListener = new _LyTreeCanvasMouseMoveListener( );
        _mouseListener = new _LyTreeCanvasMouseListener( );

        addMouseListener(_mouseListener);
        addMouseMoveListener(_mouseMoveListener);
        addFocusListener(new _LyTreeCanvasFocusListener( ));
        addDisposeListener(this);

        // Scroll bar listeners
        if (getHorizontalBar( ) != null)
        {
            // Both bars end up hidden; checkScrollBars shows them once the tree outgrows the
            // client area.
            getHorizontalBar( ).setVisible(true);
            getHorizontalBar( ).addSelectionListener(new _LyTreeCanvasSelectionListener( ));
            getHorizontalBar( ).setVisible(false);
        }
        if (getVerticalBar( ) != null)
        {
            getVerticalBar( ).setVisible(true);
            getVerticalBar( ).addSelectionListener(new _LyTreeCanvasSelectionListener( ));
            getVerticalBar( ).setVisible(false);
        }

        _lastValidityChangedElement = null;

        // Register listeners depending on the type
        registerSpecificListeners();

        // Create the tool tip manager
        _toolTipManager = new LyToolTipManager(this);

    }

    /**
    * Register specific listeners in functions of kind of splittable canvas is
    * used.
    */
    protected void registerSpecificListeners()
    {
        // Runs from init during construction, before subclass field initializers. An override must
        // not rely on subclass fields.
        _keyListener = new _LyTreeCanvasKeyListener();
        addKeyListener(_keyListener);

    }

    /**
    * Set draw mode
    */
    public void setEnsureWidthMode (boolean ensureMode)
    {
        _ensureWidth = ensureMode;
    }

    /**
    * Set drawing the border or not
    */
    public void setDrawBorder (boolean drawBorder)
    {

        _drawBorder = drawBorder;
    }

    /**
    * Set hiding the root node or not
    */
    public void setHideRoot (boolean hideRoot)
    {

        _hideRoot = hideRoot;
    }

    /**
    * Ignore RIGHT mouse button
    */
    public void ignoreRightMouseButton (boolean ignore)
    {
        _ignoreRightMouseButton = ignore;
    }

    /**
    * Set Row count
    */
    public void setNRows (int nRows)
    {
        _nRows = nRows;
    }

    /**
    * Set Height factor.
    */
    public void setHeightFactor (float heightFactor)
    {
        // A factor of zero or below falls back to 1.
        if (heightFactor <= 0.0f)
        {
            heightFactor = 1.0f;
        }
        _heightFactor = heightFactor;
        if (_root != null)
        {
            _root.setTreeHeightFactor(heightFactor);
        }
        redraw();
    }

    /**
    * Get Height factor.
    */
    public float getHeightFactor ()
    {
        return _heightFactor;
    }

    /** 
    * Check the scrollbars as soon as we become visible and
    * drop the offscreen buffer
    */
    @Override
    public void setVisible (boolean status)
    {
        super.setVisible(status);

        if (status)
        {
            checkScrollBars( );
        }

        // check offscreen buffer
        if (_offscreen != null)
        {
            // Dropping the buffer makes the next paint allocate a fresh one at the current size.
            _offscreen.dispose( );
            _offscreen = null;
        }
    }

    /**
    * Searches for selected nodes in tree starting from the given element
    */
    protected Vector<LyTreeElement> getSelectedNodes (LyTreeElement element)
    {
        // Returns null for a null element and for a subtree with no selection. Callers must check
        // for null.
        if (element == null)
        {
            return null;
        }
        Vector<LyTreeElement> result = null;
        Vector<LyTreeElement> children = element.getChildren( );
        if (children != null)
        {
            int n = children.size( );
            int i;
            for (i = 0; i < n; i++)
            {
                LyTreeElement child = children.elementAt(i);
                Vector<LyTreeElement> subResult = getSelectedNodes(child);
                if (subResult != null)
                {
                    int nc = subResult.size( );
                    if (result == null)
                    {
                        result = new Vector<LyTreeElement> ( );
                    }
                    int j;
                    for (j = 0; j < nc; j++)
                    {
                        LyTreeElement subElement = subResult.elementAt(j);
                        if (subElement.isSelected( ))
                        {
                            result.addElement(subElement);
                        }
                    }
                }
            }
        }

        // Results are post-order: selected descendants come before the element itself. When
        // nothing below is selected the result is null, not empty.
        if (element.isSelected( ))
        {
            if (result == null)
            {
                result = new Vector<LyTreeElement> ( 1);
            }
            result.addElement(element);
        }
        return result;
    }

    /**
    * get the last visible child
    */
    protected LyTreeElement getLastVisibleChild (LyTreeElement element)
    {
        if (element == null)
        {
            return null;
        }

        Vector<LyTreeElement> children = null;
        if (element.isOpen( ))
        {
            children = element.getChildren( );
        }

        if (children == null || children.size( )==0)
        {
            return element;
        }

        LyTreeElement lastChild = null;
        LyTreeElement childTmp = null;
        int n = children.size( );
        int i;
        for (i = 0; i < n; i++)
        {
            childTmp = children.elementAt(i);
            if(!childTmp.isHidden( ))
            {
                lastChild = childTmp;
            }
        }
        // Follows the last non-hidden child down through open nodes. Returns null when an open
        // node's children are all hidden.
        return getLastVisibleChild(lastChild);
    }

    /* =================== Event Management ================================*/
    /**
    * Set idle mode and redraw
    */
    public void setIdle (boolean status)
    {
        // Repaints only when leaving idle mode; entering it just stops further painting.
        if (_idle != status)
        {
            _idle = status;
            if (!_idle)
            {
                repaint( );
            }
        }
    }

    /*==== Interface for scrolling ====*/

    /**
    * Set the disabled color
    */
    public void setDisabledColor (Color color)
    {
        _disabledColor = color;
    }

    /**
    * Clear all (whatever is displayed) and refresh
    */
    public void reset ()
    {
        checkScrollBars( );
        repaint( );
    }

    /**
    * Scroll horizontally
    */
    public void scrollX (int x)
    {
        if (_scrollx != x)
        {
            _scrollx = x;
            repaint( );
        }
    }

    /**
    * Scroll vertically
    */
    public void scrollY (int y)
    {

        // Within a splitter, vertical scrolling belongs to the splitter, which feeds the offset
        // back through drawInSplitter. Horizontal scrolling is always local.
        if( _canvasSplitter == null)
        {
            if (_scrolly != y)
            {
                _scrolly = y;
                repaint( );
            }
        }
        else
        {
            _canvasSplitter.scrollY( y);
        }
    }

    /*======================================================================*/
    /**
    * Get the usable area
    */
    @Override
    public Rectangle getClientArea()
    {
        // Within a splitter the usable area is the current part, not the whole control.
        if( _canvasSplitter == null)
        {
            return super.getClientArea();
        }
        else
        {
            Point pos = _canvasSplitter.getCurrentPartPosition( true);
            Point size = _canvasSplitter.getCurrentPartSize( true);
            return new Rectangle( pos.x, pos.y, size.x, size.y);
        }
    }


    /**
     * ScrollY property accessor.
     * @return yValue int
     * @uml.property name="_scrolly"
     */
    public int getScrollY ()
    {
        return _scrolly;
    }


    /**
     * Check the scroll bars
     * @return None
     */
    protected void checkScrollBars()
    {
        // Check horizontal first
        ScrollBar horizontalBar = getHorizontalBar( );
        ScrollBar verticalBar = getVerticalBar( );
        Point size = computeSize( );
        Rectangle result = getClientArea( );
        boolean stateChange = false;

        // With no root the bar is never shown, even though computeSize reports the default size.
        if (size.x > result.width)
        {
            if (!horizontalBar.isVisible( ) && getRoot( ) != null)
            {
                stateChange = true;
                horizontalBar.setVisible(true);
                horizontalBar.setSelection(0);
                scrollX(0);
            }
        }
        else
        {
            if (horizontalBar.isVisible( ))
            {
                stateChange = true;
                horizontalBar.setVisible(false);
                horizontalBar.setSelection(0);
                scrollX(0);
            }
        }

        // check if state of bar changes, if so, we have to start over
        if (stateChange)
        {
            // Showing or hiding the horizontal bar changes the client height, so the vertical
            // check waits. The next paint or resize calls checkScrollBars again with the new
            // client area. Horizontal goes first for this reason.
            return;
        }

        // get the new client area
        result = getClientArea( );

        // vertical
        if (size.y > result.height)
        {
            if (!verticalBar.isVisible( ) && getRoot( ) != null)
            {
                stateChange = true;
                verticalBar.setVisible(true);
                verticalBar.setSelection(0);
                scrollY(0);
            }
        }
        else
        {
            if (verticalBar.isVisible( ))
            {
                stateChange = true;
                verticalBar.setVisible(false);
                verticalBar.setSelection(0);
                scrollY(0);
            }
        }

        if (stateChange)
        {
            return;
        }

        // Update the internals of the scrollbars
        updateScrollBars( );
    }

    /**
    * Update the scroll bars
    */
    protected void updateScrollBars ()
    {
        Point size = computeSize();
        Rectangle result = getClientArea( );
        ScrollBar horizontalBar = getHorizontalBar( );
        ScrollBar verticalBar = getVerticalBar( );

        if (horizontalBar.getMaximum( ) != size.x)
        {
            horizontalBar.setMaximum(size.x);
        }
        if (horizontalBar.getThumb( ) != result.width)
        {
            horizontalBar.setThumb(result.width);
        }

        if (verticalBar.getMaximum( ) != size.y)
        {
            verticalBar.setMaximum(size.y);
        }

        if (verticalBar.getThumb( ) != result.height)
        {
            verticalBar.setThumb(result.height);
        }

        if (verticalBar.getPageIncrement( ) != result.height)
        {
            verticalBar.setPageIncrement(result.height);
        }
        // The line increment is one root row, or 20 when there is no root.
        Point dim = _root != null ? _root.getSize(this) : new Point(20, 20);
        if (verticalBar.getIncrement( ) != dim.y)
        {
            verticalBar.setIncrement(dim.y);
        }
    }

    /**
    * Scrols to center on the item with the specified node
    */
    public void centerOnElement (String elementId)
    {
        if (elementId==null)
        {
            return;
        }
        LyTreeElement element = getTreeElement(_root, elementId);
        if (element == null)
        {
            return;
        }
        _LySensitiveItem sensitiveItem = getSensitiveItem(element, true);
        if (sensitiveItem != null)
        {
            int y, h;
            y = sensitiveItem.getRectangle( ).y;
            h = sensitiveItem.getRectangle( ).height;
            int height = getClientArea( ).height;
            // Scroll so the item's centre lands at half the client height, never below 0. Example:
            // height 200, y 300, h 20, _scrolly 0 give 0 - (100 - 300 - 10) = 210. The item centre
            // moves from 310 to 100.
            int offset = Math.max(0,_scrolly-(height/2 - y- h/2));
            if( _canvasSplitter != null && getVerticalBar( ).isVisible( ))
            {
                // The bar clamps its selection to its range, so reading it back bounds the scroll
                // by what the bar accepted.
                getVerticalBar( ).setSelection( offset);
                scrollY( Math.min( offset, getVerticalBar( ).getSelection( )));
            }
            else
            {
                scrollY(offset);
            }
        }
    }

    /**
    * get a treeElement of a given id
    */
    protected LyTreeElement getTreeElement (LyTreeElement parent,String id)
    {
        // Depth-first, node before children; the first match wins. parent must not be null.
        if (id.equals(parent.getId()))
        {
            return parent;
        }
        Vector<LyTreeElement> children = parent.getChildren();
        int n = children==null ? 0 : children.size();
        int i;
        for (i=0;i<n;i++)
        {
            LyTreeElement child = children.elementAt(i);
            LyTreeElement subChild = getTreeElement(child, id);
            if (subChild != null)
                return subChild;
        }
        return null;
    }

    /**
    * Request repaint
    */
    public void repaint ()
    {
        if (_idle)
        {
            return;
        }
        redraw( );
    }

    /**
    * Redraw the whole tree
    */
    @Override
    public void redraw ()
    {
        if( _canvasSplitter != null)
        {
            _canvasSplitter.redraw( );
        }
        else
        {
            super.redraw( );
        }
    }

    /**
    * Compute the size of the whole tree
    */
    public Point computeSize ()
    {
        // offset to upper center
        int height = UPPER_GAP, width = LEFT_GAP;

        if (_root == null)
        {
            return new Point(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }

        // Example: a tree of 200 x 300 gives LEFT_GAP + 200 + RIGHT_GAP = 208 wide and UPPER_GAP +
        // 300 + BOTTOM_GAP = 308 high.
        Point nodeSize = getNodeSize(_root);
        height += nodeSize.y;
        width += nodeSize.x;

        height += BOTTOM_GAP;
        width += RIGHT_GAP;

        return new Point(width, height);

    }

    /**
    * Get the size of the node
    */
    public Point getNodeSize (LyTreeElement node)
    {
        // Hidden nodes contribute nothing to width or height.
        if (node.isHidden())
            return new Point(0,0);

        Point dim = node.getSize(this);
        int width = dim.x;
        int height = dim.y;


        Vector<LyTreeElement> children = node.getChildren( );
        boolean isOpen = node.isOpen( );
        boolean hasChildren = false;

        if (children!=null && children.size( )!=0)
        {
            hasChildren = true;
        }

        if (hasChildren &&(isOpen || _ensureWidth))
        {
            int i=0, n=children.size( );
            for (i=0;i<n;i++)
            {
                LyTreeElement child = children.elementAt(i);
                Point childSize = getNodeSize(child);
                // Each level adds PITCH to the width. Example: node width 80 with a child of width
                // 100 gives 114. With _ensureWidth, closed children still widen the node but add
                // no height.
                width = Math.max(width, childSize.x + PITCH);
                if (isOpen)
                {
                    height += childSize.y;
                }
            }

        }
        return new Point(width, height);
    }

    /**
     * Check if a node has any children displayed.
     * @param node LyTreeElem
     * @return boolean
     */
    protected boolean hasChildren (LyTreeElement node)
    {
        // True only when at least one child is not hidden. getNodeSize, in contrast, looks at the
        // raw list.
        Vector<LyTreeElement> children = node.getChildren( );
        if( children!=null && children.size( )!=0)
        {
            int n= children.size( );
            for( int i=0;i<n;i++)
            {
                LyTreeElement child = children.elementAt(i);
                if (!child.isHidden())
                    return true;
            }
            return false;
        }
        return false;
    }



    /**
    * Draw the node and its visible children
    */
    protected void drawNode (LyTreeElement node, GC g, int x, int y)
    {

        if( node==null)
        {
            return;
        }


        Point dim = node.getSize(this);
        if (dim == null || dim.x==0 || dim.y==0)
        {
            return;
        }
        int width = dim.x,height = dim.y;

        Vector<LyTreeElement> children = node.getChildren( );
        boolean isOpen = node.isOpen( );
        boolean isExpandable = node.isExpandable();
        boolean hasChildren = hasChildren(node);

        boolean draw = true;


        // keep maximum x
        _drawX = Math.max(_drawX, x + width);


        // keep maximum y
        _drawY = y + height;

        // compute the crosstype
        int crossType;
        // An expandable node shows a closed cross even when it has no children yet, so the user
        // can still open it.
        if (hasChildren && isOpen)
        {
            crossType = OPEN_CROSS;
        }
        else if ((hasChildren && !isOpen)|| isExpandable)
        {
            crossType = CLOSED_CROSS;
        }
        else
        {
            crossType = NO_CROSS;
        }


        // Off-screen rows are skipped only for drawing. Recursion and sensitive items still cover
        // them, so their rectangles exist with y below zero or beyond the height. ensureVisible,
        // centerOnElement and selectNode read those rectangles to work out how far to scroll.
        if (y < -height || y > getSize( ).y)
        {
            draw = false;
        }
        if( _hideRoot && node==_root)
        {
            draw = false;
            // With the root hidden, pulling _drawY back by the root's height makes the first child
            // start at the root's own y, leaving no blank row.
            _drawY -= height;
        }
        if (draw)
        {
            // Draw the cross for it (if don't have parent don't draw it)
            if (node != _root)
            {
                // The root never gets a cross or cross item; every other node gets one in the
                // column left of its x.
                drawCross(g, x - PITCH, y, PITCH, height, crossType, node);
            }

            // Draw the dotted line for the child
            if( isOpen && hasChildren)
            {
                drawDotLine(g, x + PITCH/2, y + height/2, x + PITCH/2, y + height);
            }

            // Draw the node
            Color bgColor = node.getBackgroundColor( );
            if (bgColor == null)
            {
                bgColor = getBackground( );
            }
            if (_selectionStyle == SENSITIVE_SELECTION && node==_mouseOverNode)
            {
                node.draw(this, g, bgColor, x, y, true);
            }
            else
            {
                node.draw(this, g, bgColor, x, y, false);
            }
        }

        // Prepare the rectangle
        if (!_hideRoot || node!=_root)
        {
            if (_sensitiveItems == null)
            {
                _sensitiveItems = new Vector<_LySensitiveItem> ( );
            }
            // Add the new sensitive item first
            Rectangle rect =  new Rectangle (x, y, width, height);
            // Items are appended in paint order, top row first, and a node's cross item (added by
            // drawCross just before) always comes ahead of the node's own item. Arrow keys and
            // shift-click ranges walk this list by index, so it must stay in on-screen order.
            _sensitiveItems.addElement(new _LySensitiveItem(rect, node, false));

            // Add the info for the ToolTips if any
            if( node.getTooltip()!=null)
            {
                if( _canvasSplitter == null)
                {
                    _toolTipManager.addListeningRectangle( rect);
                }
                else
                {
                    // Tooltip rectangles are stored shifted by the part position, while sensitive
                    // items stay in part coordinates.
                    Point pos = _canvasSplitter.getCurrentPartPosition( true);
                    _toolTipManager.addListeningRectangle( new Rectangle( x + pos.x, y + pos.y, width, height));
                }
            }
        }

        // draw all children or collapsed ones
        if (isOpen && hasChildren)
        {
            int i = 0;
            int n = children.size( );
            int visibleChildren = 0;
            // _drawY always holds the y just below the last row drawn. Each child is placed there
            // and pushes it further down, so rows stack with no gaps.
            int previousChildPos = _drawY;

            for (i = 0; i < n; i++)
            {
                LyTreeElement child =  children.elementAt(i);
                if( !child.isHidden())
                {
                    visibleChildren++;
                }
            }

            for (i = 0; i < n; i++)
            {
                LyTreeElement child =  children.elementAt(i);

                if( !child.isHidden())
                {

                    // Draw the horizontal child bars
                    if (visibleChildren > 1 && i != 0)
                    {
                        // Draw the line
                        int x1 = getOddNumber(x + PITCH/2);
                        int y1 = getOddNumber(previousChildPos + (height / 2+4));
                        int y2 = getOddNumber(_drawY);

                        if( y1 <= getSize( ).y || y2 >= 0)
                        {
                            drawDotLine(g, x1, y1, x1, y2);
                        }

                    }

                    previousChildPos = _drawY;


                    if (child.getChildren( )==null || child.getChildren( ).size( )==0)
                    {
                        previousChildPos -=4;
                    }

                    drawNode(children.elementAt(i), g, x + PITCH, _drawY);
                }
            }
        }
    }

    /**
     * Get the odd number
     * @param n int
     * @return int
     */
    protected int getOddNumber(int n)
    {
        // Snaps a coordinate to an odd pixel so dots from different nodes share one phase and line
        // up. Examples: 6 -> 7, 7 -> 7, -3 -> -1, -4 -> -3. Integer division truncates toward
        // zero, so negative values move up.
        return n/2*2+1;
    }

    /**
    * draw bar from leaf to parent
    * 0 nocross 1 opencross 2 closed-cross
    */
    protected void drawCross (GC g, int x, int y, int width, int height, int crossType, LyTreeElement node)
    {

        // cross type: 0 nocross, 1 opencross, 2 closedcross
        g.setForeground(getDisplay( ).getSystemColor(SWT.COLOR_BLACK));
        if (crossType == NO_CROSS)
        {
            // Only a line no cross
            drawDotLine(g, x + width/2, y, x + width/2, y + height/2);
            drawDotLine(g, x + width/2, y + height/2, x + (width/2 + PITCH), y + height/2);
        }
        else if (crossType == CLOSED_CROSS || crossType ==OPEN_CROSS)
        {

            // Define the new x and y so they are on a odd number
            g.setBackground(getBackground( ));
            // The box is centred in the PITCH column and snapped to odd pixels. Example: x 20,
            // width 14, y 40, height 18 give x1 = 23 and y1 = 45. The minus bar then runs from x
            // 25 to 29 at y 49.
            int x1 = getOddNumber(x + width/2 - CROSS_SIZE/2);
            int y1 = getOddNumber(y + height/2 - CROSS_SIZE/2);

            // drawRectangle covers width + 1 pixels, so CROSS_SIZE - 1 gives a box CROSS_SIZE
            // pixels wide.
            g.fillRectangle(x1, y1, CROSS_SIZE-1, CROSS_SIZE-1);
            g.setForeground(getDisplay( ).getSystemColor(SWT.COLOR_GRAY));
            g.drawRectangle(x1, y1, CROSS_SIZE-1, CROSS_SIZE-1);

            // Line from cross to top
            drawDotLine(g, x1 + CROSS_SIZE/2, y, x1 + CROSS_SIZE/2, y + height/2 - CROSS_SIZE/2);

            // Line from cross to right
            drawDotLine(g, x1 + CROSS_SIZE/2, y + height/2, x1 + CROSS_SIZE/2 + width, y + height/2);

            // size is always odd
            g.setForeground(getDisplay( ).getSystemColor(SWT.COLOR_BLACK));
            g.drawLine(x1+2,y1+CROSS_SIZE/2,x1+CROSS_SIZE-3,y1+CROSS_SIZE/2);
            if (crossType==CLOSED_CROSS)
            {
                g.drawLine(x1+CROSS_SIZE/2,y1+2,x1+CROSS_SIZE/2,y1+CROSS_SIZE-3);
            }

        }

        // Set the special position
        if (node != null)
        {
            // The cross rectangle is the PITCH-wide column left of the node. It is registered as a
            // cross item so a click there toggles the node instead of selecting it.
            if (_sensitiveItems == null)
            {
                _sensitiveItems = new Vector<_LySensitiveItem> ( );
            }
            // Add the new sensitive item first
            Rectangle rect =  new Rectangle (x, y, width, height);
            _sensitiveItems.addElement(new _LySensitiveItem(rect, node, true));
        }
    }

    /**
    * Draw a dot line from x1,y1 to x2,y2
    */
    protected void drawDotLine (GC g, int x1, int y1, int x2, int y2)
    {
        int width = Math.abs(x2-x1);
        int height = Math.abs(y2-y1);
        int maxDim = Math.max(width, height);
        boolean horizontalParsing = (maxDim == width);

        // Use the dotted color
        g.setForeground(getDisplay( ).getSystemColor(SWT.COLOR_GRAY));

        // Draw all dots
        if (horizontalParsing)
        {
            // The loop always runs rightward (or downward below) from the start point whatever the
            // sign of the difference. Callers must pass x1 <= x2 and y1 <= y2.
            for (int i=x1; i<x1+maxDim;i++)
            {
                // maxDim == width means height <= width, so height/width is 0, or 1 only on an
                // exact diagonal. With coord forced odd, the parity test keeps only odd x, which
                // draws every other pixel. When both lengths are 0 the loop body never runs, so
                // the division is never reached.
                int coord = getOddNumber(i*(height/width) + y1);
                if ((i%2)==(coord%2))
                {
                    g.drawLine(i, coord, i, coord);
                }
            }
        }
        else
        {
            for (int i=y1; i<y1+maxDim;i++)
            {
                // Snapping i to odd inside the loop makes it advance two pixels per pass, so only
                // odd rows are drawn. width/height is 0 here because height > width, so the line
                // stays on x1 snapped to odd.
                i = getOddNumber(i);
                int coord = getOddNumber(i*(width/height) + x1);
                if ((i%2)==(coord%2))
                {
                    g.drawLine(coord, i, coord, i);
                }
            }
        }
    }


    /*=====================================================================================*/
    /**
    * Ensure that the specified position is visible
    */
    protected void ensureVisible ()
    {
        if (_ensureVisibleNode == null)
        {
            return;
        }
        LyTreeElement node = _ensureVisibleNode;
        _ensureVisibleNode  = null;


        // opening node ask the later children to become visible
        if (node.isOpen( ))
        {
            LyTreeElement lastChild = getLastVisibleChild(node);
            _LySensitiveItem sensitiveItem = getSensitiveItem(node, true);
            _LySensitiveItem childSensitiveItem = getSensitiveItem(lastChild, true);
            if (sensitiveItem != null && childSensitiveItem != null)
            {
                int yChild = childSensitiveItem.getRectangle( ).y;
                int hChild = childSensitiveItem.getRectangle( ).height;
                int height = getClientArea( ).height;
                // A negative offset means the last visible descendant ends below the client area.
                // The scroll is capped at the node's own y so the opened node itself stays in
                // view. Example: height 200, child y 260 and h 20 give offset -80. With node y 50
                // the cap applies and the view scrolls by 50, which puts the node at the top.
                int offset = height-yChild-hChild;

                int yNode = sensitiveItem.getRectangle( ).y;

                if (offset < 0)
                {
                    if( -offset > yNode)
                    {
                        offset = -yNode;
                    }
                    int newScroll = -offset + _scrolly;
                    scrollY(newScroll);
                    if( getVerticalBar( ).isVisible( ))
                    {
                        getVerticalBar( ).setSelection(newScroll);
                    }
                }
            }
        }
    }

    /**
     * Open or close a node and request autoscroll so that it stays visible
     * @param node LyTreeElem
     * @param open boolean
     * @return None
     */
    protected void openNode (LyTreeElement node, boolean open)
    {
        node.setOpen(open);
        checkScrollBars( );

        // Request a repaint as soon as possible and avoid flickering
        if (open)
        {
            // ensureVisible needs the sensitive items of the new layout. update() forces that
            // paint to run now rather than later, and the paint then calls ensureVisible.
            _ensureVisibleNode = node;
            redraw( );
            update( );
        }
        updateScrollBars( );
    }

    /**
    * Gets all selected elements
    */

    public Vector<LyTreeElement> getSelection ()
    {
        if (_root == null)
        {
            return new Vector<LyTreeElement> ( );
        }
        else
        {
            return getSelectedNodes(_root);
        }
    }


    /**
    * Sets the posted note and selects it.
    * First all other nodes will have been unselected
    */
    protected void selectNode (LyTreeElement node, boolean select, boolean unselectOthers)
    {
        selectNode(node, select, unselectOthers, true);
    }

    /**
    * Sets the posted note and selects it.
    * First all other nodes will have been unselected
    */
    protected void selectNode (LyTreeElement node, boolean select, boolean unselectOthers, boolean notify)
    {
        // Unselect all others first (will contain also this one)
        Vector<LyTreeElement> selectedNodes = getSelection();
        // Clearing happens even when node is null, so selectNode(null, ..., true, false) clears
        // the whole selection without notifying.
        if (selectedNodes != null && unselectOthers)
        {
            int n = selectedNodes.size();
            int i = 0;
            for (i = 0; i < n; i++)
            {
                LyTreeElement selectedNode =  selectedNodes.elementAt(i);
                selectedNode.setSelected(false);
            }
        }
        if (node==null)
        {
            return;
        }
        node.setSelected(select);

        // center on the selected one if not visible
        _LySensitiveItem sensitiveItem = getSensitiveItem(node, true);
        if (sensitiveItem != null)
        {
            int y,h;
            y = sensitiveItem.getRectangle( ).y;
            h = sensitiveItem.getRectangle( ).height;
            int offset = getClientArea( ).height- y - h;

            // A negative offset means the item's bottom lies below the client area, so scroll down
            // by that much.
            if (offset < 0)
            {
                int newScroll = -offset + _scrolly;
                scrollY(newScroll);
                getVerticalBar( ).setSelection(newScroll);
            }
            else if (y < 0)
            {
                int newScroll = y  + _scrolly;
                scrollY(newScroll);
                getVerticalBar( ).setSelection(newScroll);
            }
        }

        // If we change value for a validity, we cannot cancel this validity
        if (_lastValidityChangedElement != null && _lastValidityChangedElement != node)
        {
            // Selecting a different node clears the backup infos of the last validity change, so
            // that change can no longer be undone.
            _lastValidityChangedElement.clearValidityBackupInfos();
            _lastValidityChangedElement = null;
        }


        // In multiple and checkbox modes the event carries the whole selection after the change;
        // in the other modes it carries only this node.
        if( notify)
        {
            // Create a standard selection event (with etransmitter for better use)
            LySelectionEvent event;

            // multiple selection or check  type:
            if( _selectionStyle == MULTIPLE_SELECTION ||
                            _selectionStyle == CHECKBOX_SELECTION)
            {
                // This is a multiple selection, so sent a vector of all selected
                // items
                event = new LySelectionEvent(this, getSelection(), select);

            }
            else
            {
                event = new LySelectionEvent(this, node, select);
            }

            // Send it
            if (_selectionTransmitter !=null)
            {
                // The transmitter is created lazily by getSelectionTransmitter. Until someone has
                // asked for it, selection events are dropped.
                _selectionTransmitter.processSelectionEvent(event);
            }
        }
    }

    /*============ Interface for size determiantion =======*/
    /**
    * Max. rows (<0 means as many as possible)
    */
    @Override
    public Point computeSize (int arg0, int arg1, boolean arg2)
    {


        // get height and width
        Point d1 = computeSize();
        int height = d1.y;
        int width = d1.x;

        // With no root the result is always the default size plus the same margins, here 302 x
        // 117.
        if (_root == null)
        {
            height = DEFAULT_HEIGHT;
            width = DEFAULT_WIDTH;
            // the corresponding point
            Point d2 = new Point(width + 2, height + 17);
            return d2;
        }

        // Define the height
        if (_nRows > 0)
        {
            // Rows are assumed to be as tall as the root row. Example: root height 18 with _nRows
            // 5 gives 90, returned as 107. The size hints passed in are not used.
            Point rootSize = _root.getSize(this);
            height = rootSize.y *_nRows;
        }
        else
        {
            // if it is small use the default height
            if (d1.y < DEFAULT_HEIGHT)
            {
                height = DEFAULT_HEIGHT;
            }
        }

        // Define the width
        if (_ensureWidth)
        {
            // keep room for the vertical scroll bar
            width += SCROLL_WIDTH;
        }
        else
        {
            // if it is small use the default width
            if (d1.x < DEFAULT_WIDTH)
            {
                width = DEFAULT_WIDTH;
            }
        }

        // the corresponding point
        Point d2 = new Point(width + 2, height + 17);
        return d2;
    }


    /* =================== Event Action Management ================================*/
    /**
    * PopupMenu requires these actionEvents
    */
    public void popupMenu (MouseEvent e )
    {
        _LySensitiveItem item = getSensitiveItem(e.x,e.y);
        LyTreeElement node = item==null ? null:item.getNode();
        // The node id is null when the click hit no node. The click position in canvas coordinates
        // travels as an int array.
        LyActionEvent actionEvent = new LyActionEvent(this, null, node==null? null:node.getId(), 201);
        Point pos = new Point(e.x, e.y);
        actionEvent.setParameter(new int[] {pos.x, pos.y});
        if (_actionTransmitter !=null)
        {
            _actionTransmitter.processActionEvent(actionEvent);
        }
    }


    // search the position for the sensititive region
    /*=======================================================================*/
    protected _LySensitiveItem getSensitiveItem (LyTreeElement node, boolean isNode)
    {
        if (_sensitiveItems == null || _sensitiveItems.size( )==0)
        {
            return null;
        }
        int n = _sensitiveItems.size( );
        int i = 0;
        for (i = 0; i < n; i++)
        {
            _LySensitiveItem item = _sensitiveItems.elementAt(i);
            if (item.getNode( ) == node )
            {
                // With isNode true, cross items are skipped. With false, the first match is
                // returned, which is the cross item for any node that has one.
                if( (isNode && !item.isCross( )) || !isNode)
                {
                    return item;
                }
            }
        }
        return null;
    }

    // search the position for the sensitive region
    /*=======================================================================*/
    protected _LySensitiveItem getSensitiveItem (int x, int y)
    {
        if (_sensitiveItems == null)
        {
            return null;
        }
        int n = _sensitiveItems.size( );
        int i = 0;
        for (i = 0; i < n; i++)
        {
            _LySensitiveItem item = _sensitiveItems.elementAt(i);
            Rectangle rect = item.getRectangle( );
            // Both bounds are inclusive, so neighbouring rectangles share a border pixel and the
            // earlier item in the list wins. At column x a node's cross item therefore wins over
            // its label.
            if (x >= rect.x && x <=rect.x+rect.width)
            {
                if (y >= rect.y && y <= rect.y + rect.height)
                {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Method used to get the position of the various elements of the tree.
     * @return a Hashtable containing as keys the elements of the tree and as data
     *         the rectangle representing the screen position of the element.
     */
    public Hashtable<LyTreeElement, Rectangle> getTreeElementPositions( )
    {
        // Returns null when nothing has been painted yet. Cross items are left out, so each node
        // maps to its label rectangle.
        if( _sensitiveItems == null || _sensitiveItems.size( ) == 0)
        {
            return null;
        }
        int n= _sensitiveItems.size( );
        Hashtable<LyTreeElement, Rectangle> nodes = new Hashtable<LyTreeElement, Rectangle>( n);
        for( int i = 0; i < n; i++)
        {
            _LySensitiveItem item = _sensitiveItems.elementAt(i);
            if (!item.isCross())
            {
                nodes.put(item.getNode(), item.getRectangle());
            }
        }
        return nodes;
    }

    /**
    * Get the root of the tree
    */
    public LyTreeElement getRoot ()
    {
        return _root;
    }

    /**
    * Get the tool tip text of the node at the given position
    */
    public String getToolTipText (Point pt)
    {
        int x = pt.x;
        int y = pt.y;
        // Convert to the coordinates of the current part
        if( _canvasSplitter != null)
        {
            // The point arrives in splitter coordinates and is shifted back into part coordinates
            // to match the sensitive items.
            Point pos = _canvasSplitter.getCurrentPartPosition( true);
            x -= pos.x;
            y -= pos.y;
        }
        _LySensitiveItem item = getSensitiveItem(x, y);
        if (item != null && item._node != null)
        {
            return item._node.getTooltip();
        }
        return null;
    }

    /**
    * Get the composite holding this canvas
    */
    public Composite getComposite ()
    {
        if( _canvasSplitter == null)
        {
            return this;
        }
        return _canvasSplitter;
    }

    /**
    * Set the tool tip font
    */
    public void setToolTipFont (Font f)
    {
        if (_toolTipManager != null)
        {
            _toolTipManager.setFont(f);
        }
    }

    /**
    * Set the tool tip background color
    */
    public void setToolTipBackgroundColor (Color color)
    {
        if (_toolTipManager != null)
        {
            _toolTipManager.setBackgroundColor(color);
        }
    }

    /**
    * Set the selection style
    */
    public void setSelectionStyle (int style)
    {
        _selectionStyle = style;
    }

    /**
    * Set the selection type
    */
    public void setSelectionType (int type)
    {
        _selectionType = type;
    }

    /**
    * Set the root of the tree, which becomes the active node
    */
    public void setRoot (LyTreeElement root)
    {
        // Only the new root is marked active. No repaint or scroll bar check happens here, and the
        // factor set earlier is applied to the new tree.
        _root = root;
        _activeNode = root;
        if (root != null)
        {
            _activeNode.setActive(true);
            _root.setTreeHeightFactor(_heightFactor);
        }
    }

    /**
    * Set the activated state and repaint
    */
    public void setActivated (boolean activated)
    {
        if (_activated != activated)
        {
            _activated = activated;
            repaint( );
        }
    }

    /**
    * Check if the canvas is activated
    */
    public boolean isActivated ()
    {
        // Within a splitter, the splitter decides which canvas is activated and the local flag is
        // not consulted.
        if( _canvasSplitter != null)
        {
            if( this == _canvasSplitter.getActivatedCanvas())
            {
                return true;
            }
            return false;
        }
        return _activated;
    }

    /**
    * Draw the tree in the given GC of the splitter
    */
    public void drawInSplitter (GC gc, int xOffset, int yOffset)
    {
        Point size = getSize( );
        if (size.x <= 0 || size.y <= 0)
        {
            return;
        }

        // Clear the tooltips
        _toolTipManager.clear();
        // The splitter supplies the scroll offsets for each draw. This path paints straight into
        // the given GC without the offscreen image.
        _scrollx = xOffset;
        _scrolly = yOffset;

        if (_root != null && isEnabled( ))
        {
            gc.setBackground(getBackground( ));
            gc.fillRectangle(0, 0, size.x, size.y);
            _sensitiveItems = new Vector<_LySensitiveItem> ( );
            _drawX = 0;
            _drawY = 0;

            int startx = -_scrollx + LEFT_GAP;
            int starty = -_scrolly + UPPER_GAP;
            drawNode(_root, gc, startx, starty);

            if (_drawBorder)
            {
                gc.setForeground(getDisplay( ).getSystemColor(SWT.COLOR_DARK_GRAY));
                gc.drawRectangle(0, 0, size.x, size.y);
            }
            return;
        }

        Color oldBackground = getBackground( );
        gc.setBackground(oldBackground);

        if (!isEnabled( ) && _disabledColor != null)
        {
            gc.setBackground(_disabledColor);
        }

        gc.fillRectangle(0, 0, size.x - 1, size.y - 1);

        if (_drawBorder)
        {
            Color foreground = getForeground( );
            gc.setForeground(getDisplay( ).getSystemColor(SWT.COLOR_DARK_GRAY));
            gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
            gc.setForeground(foreground);
        }

        if (!isEnabled( ))
        {
            // Restore the background
            gc.setBackground(oldBackground);
        }
    }

    /**
    * Set the splitter holding this canvas
    */
    public void setCanvasSplitter (LyCanvasSplitter splitter)
    {
        _canvasSplitter = splitter;
    }

    /**
    * Get the scrollable size
    */
    public Point getScrollableSize ()
    {
        return computeSize( );
    }

    /**
    * Get the top header height
    */
    public int getTopHeaderHeight ()
    {
        return 50;
    }

    /**
    * Get the left header width
    */
    public int getLeftHeaderWidth ()
    {
        return 150;
    }

    public MouseMoveListener getMouseMoveListener ()
    {
        return _mouseMoveListener;
    }

    public MouseListener getMouseListener ()
    {
        return _mouseListener;
    }

    public KeyListener getKeyListener ()
    {
        return _keyListener;
    }

    /**
    * Get the size of the canvas or of the current splitter part
    */
    @Override
    public Point getSize ()
    {
        if( _canvasSplitter != null)
        {
            return _canvasSplitter.getCurrentPartSize( false);
        }
        return super.getSize( );
    }



    /**
    * inner class used to handle a position that is sensitive
    */
    class _LySensitiveItem
    {
        protected Rectangle _rectangle;
        protected LyTreeElement _node;
        protected boolean _isCross;

        /**
         * Creates an instance of this class.
         * @param rectangle
         * @param node LyTreeElem
         * @param isCross
         */
        public _LySensitiveItem (Rectangle rectangle, LyTreeElement node, boolean isCross)
        {
            _rectangle = rectangle;
            _node = node;
            _isCross = isCross;
        }

        /**
         * Get the rectangle
         * @return rectangle
         */
        public Rectangle getRectangle ()
        {
            return _rectangle;
        }

        /**
         * Get the getNode
         * @return node LyTreeElem
         */
        public LyTreeElement getNode ()
        {
            return _node;
        }

        /**
         * Get the getCross
         * @return boolean
         */
        public boolean isCross ()
        {
            return _isCross;
        }

        /**
         * Check if a position is within the image area of the node.
         * @param x Position x
         * @param y Position y
         * @return boolean, true if the position is in the image.
         */
        public boolean isInValidityImage(int x,int y)
        {
            // The validity image rectangle is compared directly with mouse coordinates in the
            // canvas. A width of 0 means the node has no image.
            if (_node != null)
            {
                Rectangle validityImagePos = _node.getValidityImageDimension();
                if (validityImagePos != null && validityImagePos.width > 0)
                {
                    if (    x >= validityImagePos.x &&
                                    x <= validityImagePos.x + validityImagePos.width)
                    {
                        if (    y >= validityImagePos.y &&
                                        y <= validityImagePos.y + validityImagePos.height)
                            return true;
                    }
                }
            }
            return false;
        }


        @Override
        public String toString()
        {
            // _node must not be null here.
            StringBuffer result = new StringBuffer();
            result.append("_LySensitiveItem : ");
            result.append('\n');
            result.append(" node = "+_node.getId());
            result.append('\n');
            result.append(" rectangle = "+_rectangle);
            result.append('\n');
            result.append(" isCross = "+_isCross);

            return result.toString();
        }

    }


    /* =======================================================================*/
    /* Events Stuffs                                                          */
    /* =======================================================================*/

    /**
    * Get the ActionTransmitter
    */
    public LyActionTransmitter getActionTransmitter()
    {
        // Created on first request. Until then every action event built in this class is
        // discarded, since each send checks for null.
        if (_actionTransmitter == null)
        {
            _actionTransmitter = new LySimpleActionTransmitter();
        }
        return _actionTransmitter;
    }

    /**
    * Get the SelectionTransmitter
    */
    public LySelectionTransmitter getSelectionTransmitter()
    {
        if (_selectionTransmitter == null)
        {
            _selectionTransmitter = new LySimpleSelectionTransmitter();
        }
        return _selectionTransmitter;
    }


    /* =======================================================================*/
    /* =============== Inner classes implementing the listeners ==============*/
    /* =======================================================================*/

    /**
    * Class that takes control of updating the content of the canvas
    */
    class _LyTreeCanvasPaintListener implements PaintListener
    {
        /**
         * Paint the control
         * PaintEvent e
         * @return None
         */
        public void paintControl (PaintEvent e)
        {
            // While idle the paint does nothing. Because of NO_BACKGROUND the previous image stays
            // on screen.
            if (_idle)
            {
                return;
            }

            //this is a prerequiste
            Point size = getSize( );
            if (size.x <= 0 || size.y <= 0)
            {
                return;
            }

            // Clear the tooltips
            _toolTipManager.clear();

            // draw all dependant on the data for the tree
            if (_root == null || !isEnabled( ))
            {
                Color oldBackground = getBackground( );
                e.gc.setBackground(oldBackground);

                if (!isEnabled( ) && _disabledColor != null)
                {
                    e.gc.setBackground(_disabledColor);
                }

                e.gc.fillRectangle(0, 0, size.x - 1, size.y - 1);


                if (_drawBorder)
                {
                    Color foreground = getForeground( );
                    e.gc.setForeground(getDisplay( ).getSystemColor(SWT.COLOR_DARK_GRAY));
                    e.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
                    e.gc.setForeground(foreground);
                }

                if (!isEnabled( ))
                {
                    // Restore the background
                    e.gc.setBackground(oldBackground);
                }
                return;
            }

            // == Offscreen buffer
            if (_offscreen == null || _offscreenDim.x != size.x || _offscreenDim.y != size.y)
            {
                // the offscreen buffer needs to be recreated
                if (_offscreen != null)
                {
                    // The buffer is rebuilt whenever the size changes, and the old image is
                    // disposed first.
                    _offscreen.dispose( );
                }
                _offscreen = null;
                _offscreen = new Image(getDisplay( ), size.x, size.y);
                _offscreenDim = size;
            }
            _sensitiveItems = new Vector<_LySensitiveItem> ( );

            // draw the tree
            _drawX = 0;
            _drawY = 0;

            GC g= new GC(_offscreen);

            g.setBackground(getBackground( ));
            g.fillRectangle(0, 0,_offscreenDim.x , _offscreenDim.y);

            int startx = -_scrollx + LEFT_GAP;
            int starty = -_scrolly + UPPER_GAP;
            drawNode(_root, g, startx, starty);

            if (_drawBorder)
            {
                g.setForeground(getDisplay( ).getSystemColor(SWT.COLOR_DARK_GRAY));
                g.drawRectangle(0, 0, _offscreenDim.x , _offscreenDim.y);
            }

            // Draw the image
            e.gc.drawImage(_offscreen, 0, 0);
            // The tree is drawn into the offscreen image and copied to the screen in one step. The
            // scroll bar check and ensureVisible run after drawing because both read the sensitive
            // items rebuilt by this paint.
            g.dispose( );

            // Check the scrollbars
            checkScrollBars( );

            // Handle a possible newly opened element whom we need to see
            ensureVisible( );
        }

    }

    /**
    * Catches the resize event to adapt the element dimensions
    */
    class _LyTreeCanvasControlListener implements ControlListener
    {
        /**
         * Control moved
         * @param e ControlEvent
         * @return None
         */
        public void controlMoved (ControlEvent e){}

        /**
         * Control resized
         * @param e ControlEvent
         * @return None
         */
        public void controlResized (ControlEvent e)
        {
            checkScrollBars( );
        }
    }

    /**
    * The MouseListener class for tree canvases
    */
    class _LyTreeCanvasMouseListener implements MouseListener
    {
        /**
         * Mouse DoubleClick event
         * @param e MouseEvent
         * @return None
         */
        public void mouseDoubleClick (MouseEvent e)
        {
            int x = e.x;
            int y = e.y;
            if (_ignoreRightMouseButton && e.button==3)
            {
                return;
            }
            _LySensitiveItem item =  getSensitiveItem(x,y);
            if (item != null)
            {
                LyTreeElement node = item.getNode( );
                boolean isCross = item.isCross( );
                if (!isCross)
                {
                    // If click on validity image. It is like to change the validity
                    if( item.isInValidityImage(x,y))
                    {
                        // If we select an other validity, we cannot cancel this validity
                        if (_lastValidityChangedElement != null && _lastValidityChangedElement != node)
                        {
                            _lastValidityChangedElement.clearValidityBackupInfos();
                        }

                        // Change the validity
                        node.changeValidity();
                        // Remembered so that a later validity change on another node, or selecting
                        // another node, clears this node's backup infos.
                        _lastValidityChangedElement = node;

                        // Send the actionEvent
                        if (_actionTransmitter !=null)
                        {
                            String key = node.getId();
                            LyActionEvent actionEvent = new LyActionEvent(this, null, key, 10);
                            actionEvent.setParameter(node);
                            _actionTransmitter.processActionEvent(actionEvent);
                        }
                    }
                    else
                    {
                        // Check the open mode. If open mode is active, when click on a node,
                        // this node change is state (open or closed)
                        if( _openMode && node.getChildren( )!=null)
                        {
                            boolean isOpen = node.isOpen();
                            openNode(node,!isOpen);

                            // standard
                            String key = node.getId();
                            // The value is the node id, the separator and the new open state, for
                            // example "id" + SEPARATOR + "true".
                            Boolean bool = node.isOpen();
                            LyActionEvent actionEvent = new LyActionEvent(this, null, null, 7);
                            StringBuffer buf = new StringBuffer();
                            buf.append(key).append(LyDemand.SEPARATOR).append(bool.toString());
                            actionEvent.setValue(buf.toString());
                            if (_actionTransmitter !=null)
                            {
                                _actionTransmitter.processActionEvent(actionEvent);
                            }
                            repaint();
                        }
                        else
                        {
                            // standard
                            String key = node.getId();
                            LyActionEvent actionEvent = new LyActionEvent(this);
                            actionEvent.setValue(key);
                            if (_actionTransmitter !=null)
                            {
                                _actionTransmitter.processActionEvent(actionEvent);
                            }
                        }
                    }

                }
            }
        }
        /**
         * Mouse up event
         * @param e MouseEvent
         * @return None
         */
        public void mouseUp (MouseEvent e){}


        /**
         * Mouse down event
         * @param e MouseEvent
         * @return None
         */
        public void mouseDown (MouseEvent e)
        {
            int x = e.x;
            int y = e.y;
            // Stored before any early return. The drag source reads this point to find the dragged
            // node, because drag start and set-data happen after the mouse-down.
            _xMouseDouwn = x;
            _yMouseDouwn = y;
            if (_ignoreRightMouseButton && e.button==3)
            {
                return;
            }
            if (e.button== 3)
            {
                setFocus( );
            }
            // Find the item under the mouse
            _LySensitiveItem item =  getSensitiveItem(x,y);
            LyTreeElement node = null;
            if (item !=null)
            {
                node = item.getNode( );
            }

            // nothing hit
            if (item == null)
            {
                if (e.button == 3)
                {
                    // need to unselect everything
                    if (_selectionStyle != NO_SELECTION)
                    {
                        // A right-click on empty space clears the selection before the popup is
                        // requested.
                        selectNode(_root, false, true);
                    }
                    // Show popup menu, send an actionEvent to the parent
                    popupMenu(e );
                    return;
                }
                return;
            }

            boolean isCross = item.isCross( );
            // something hit and wants popup
            if (!isCross && e.button == 3)
            {
                // indicate the previous node did not have focus any more
                if (_activeNode!=null)
                {
                    _activeNode.setActive(false);
                }
                // set this one to be the new selected element
                node.setActive(true);
                _activeNode = node;

                // unselect everything which is not selected and is not this one
                if (_selectionStyle != NO_SELECTION)
                {
                    if( _selectionType==SELECTION_LEAVES_ONLY)
                    {
                        // Retrieve all children
                        Vector<LyTreeElement> childs = node.getChildren( );
                        if( childs!=null && childs.size( )>0)
                        {
                            repaint();
                        }
                        else
                        {
                            // Unselect all nodes except this one
                            if( _selectionStyle == SINGLE_SELECTION ||
                                            _selectionStyle == SENSITIVE_SELECTION)
                            {
                                // single select so select always
                                selectNode(node, true, true);
                            }
                            else if( _selectionStyle == CHECKBOX_SELECTION)
                            {
                                selectNode(node, !node.isSelected( ), false);
                            }
                            else
                            {
                                // One selected => node selected means unselect others
                                // one unselected => select, unselect others
                                selectNode(node, !node.isSelected( ), true);
                            }
                        }
                    }
                    else
                    {
                        if( _selectionStyle == SINGLE_SELECTION ||
                                        _selectionStyle == SENSITIVE_SELECTION)
                        {
                            // single select so select it if not already selected
                            if( !node.isSelected( ))
                            {
                                selectNode(node, true, true);
                            }
                        }
                        else if( _selectionStyle == MULTIPLE_SELECTION)
                        {
                            boolean control = LySwtUtils.isControlDown(e);
                            // Right-click in multiple mode: with control held the node keeps its
                            // state; otherwise it becomes selected. Others are cleared only when
                            // the node was not already selected, so right-clicking inside a
                            // multi-selection keeps it.
                            boolean selected = control? node.isSelected( ):true;
                            selectNode(node, selected, !control && !node.isSelected( ));
                        }
                        else if( _selectionStyle == CHECKBOX_SELECTION)
                        {
                            selectNode(node, !node.isSelected( ), false);
                        }
                    }
                }

                popupMenu(e );
                return;
            }

            //something hit but not popup
            if (isCross)
            {
                // The cross toggles only open or closed. The event below carries the new state.
                openNode(node, !node.isOpen( ));

                // Unselect all sub-nodes in case we close a selected element
                if( _selectionStyle == SINGLE_SELECTION ||
                                _selectionStyle == SENSITIVE_SELECTION)
                {
                    // Unselect children
                    if( _selectionType != SELECTION_LEAVES_ONLY)
                    {
                        // Some children maybe selected, so check and unselect
                        Vector<LyTreeElement> selection = getSelectedNodes(node);
                        int size = selection==null?0:selection.size( );
                        // getSelectedNodes includes the node itself if it is selected. Closing a
                        // node that holds a selection moves the selection to the closed node and
                        // clears the rest.
                        if( size > 0)
                        {
                            // Only select the parent if it is now closed
                            if( !node.isOpen( ))
                            {
                                // Unselect the leaves first (will also unselect this one)
                                selectNode(node, true, true);
                            }
                        }
                    }
                }

                // standard
                String key = node.getId();
                Boolean bool = node.isOpen();
                LyActionEvent actionEvent = new LyActionEvent(this, null, null, 7);
                StringBuffer buf = new StringBuffer();
                buf.append(key).append(LyDemand.SEPARATOR).append(bool.toString());
                actionEvent.setValue(buf.toString());
                if (_actionTransmitter !=null)
                {
                    _actionTransmitter.processActionEvent(actionEvent);
                }
            }
            else
            {
                // Special case: may just want to change the selection (and still may have open/close action to do)
                boolean shift = LySwtUtils.isShiftDown(e);
                // A shift-click in multiple mode leaves _activeNode unchanged, so it stays the
                // anchor for further shift-clicks.
                boolean multiple = (_selectionStyle == MULTIPLE_SELECTION);
                if( !shift || !multiple)
                {
                    // indicate the previous node did not have focus any more
                    if (_activeNode!=null)
                    {
                        _activeNode.setActive(false);
                    }
                    // set this one to be the new selected element
                    node.setActive(true);
                    _activeNode = node;
                }

                // In leaves-only mode a click on a node with children only moves the active node.
                if( _selectionType==SELECTION_LEAVES_ONLY)
                {
                    // Retrieve all children
                    Vector<LyTreeElement> childs = node.getChildren( );
                    if( childs!=null && childs.size( )>0)
                    {
                        repaint();
                        return;
                    }
                }

                // Check if we can select this node
                if( _selectionStyle ==NO_SELECTION)
                {
                    // nothing to do
                    return;
                }
                else if( _selectionStyle == SINGLE_SELECTION ||
                                _selectionStyle == SENSITIVE_SELECTION)
                {
                    // This is single selection. In a popup always select, otherwise
                    // a selected node gets unselected when control is pressed
                    if( _inPopup)
                    {
                        selectNode(node, true, true);
                    }
                    else
                    {
                        boolean control = LySwtUtils.isControlDown(e);
                        // Outside a popup, control-clicking a selected node unselects it; any
                        // other click selects it.
                        selectNode(node, !node.isSelected( ) || !control, true);
                    }
                }
                else if( _selectionStyle == MULTIPLE_SELECTION)
                {
                    // This is multiple has some rules, so check control and shift
                    boolean control = LySwtUtils.isControlDown(e);
                    if( shift)
                    {

                        // If an element is not already active, set it to the root
                        if (_activeNode==null)
                        {
                            _root.setActive(true);
                            _activeNode = _root;
                        }

                        // Ok now select from active to current node and keep others
                        _LySensitiveItem activeSensitive = getSensitiveItem( _activeNode, true);
                        // Range selection uses list positions from the last paint, so both nodes
                        // must have been drawn there. Crosses inside the range are skipped. All
                        // others are cleared silently first, and only the last node sends a
                        // selection event.
                        _LySensitiveItem clickedSensitive = getSensitiveItem( node, true);

                        // Get the positions of both items in the sensitive list
                        int posActive = _sensitiveItems.indexOf( activeSensitive);
                        int posSelected = _sensitiveItems.indexOf( clickedSensitive);
                        if( posActive < 0)
                        {
                            posActive = posSelected;
                        }

                        // Now select sequentially
                        int pos1 = Math.min( posActive, posSelected);
                        int pos2 = Math.max( posActive, posSelected);

                        // Unselect all without notification, only the last one notifies
                        selectNode( null, true, true, false);
                        for( int i = pos1 ; i <= pos2; i++)
                        {
                            _LySensitiveItem sensitiveTmp = _sensitiveItems.elementAt( i);
                            if( !sensitiveTmp._isCross)
                            {
                                selectNode( sensitiveTmp._node, true, false, i == pos2);
                            }
                        }
                    }
                    else
                    {
                        // Ok now here, select the element if control is not pressed, if
                        // already selected, either unselect if control or nothing if not
                        boolean selected = control? !node.isSelected( ):true;
                        selectNode(node, selected, !control);
                    }
                }
                else if( _selectionStyle == CHECKBOX_SELECTION)
                {
                    // Inverse the selection;
                    boolean selected = node.isSelected( );
                    selectNode(node, !selected, false);
                }

            }

            if( !isDisposed( ))
            {
                repaint( );
            }
        }
    }

    /**
    * Focus lost and gained
    */
    class _LyTreeCanvasFocusListener implements FocusListener
    {
        /**
         * Focus gained
         * @param e
         * @return None
         */
        public void focusGained (FocusEvent e)
        {
            setActivated (true);
        }

        /**
         * Focus lost
         * @param e
         * @return None
         */
        public void focusLost (FocusEvent e)
        {
            setActivated (false);
        }
    }

    /**
    * MouseMoveListener to calculate the cell over which the mouse moved
    * or simply a point of interest which has to be recorded
    */
    class _LyTreeCanvasMouseMoveListener implements MouseMoveListener
    {
        /**
         * Mouse moved
         * @param e mousevent
         * @return None
         */
        public void mouseMove (MouseEvent e)
        {
            int x = e.x;
            int y = e.y;

            // Hover tracking exists only in sensitive mode. The cursor is reset only when the
            // pointer leaves a node.
            if (_selectionStyle != SENSITIVE_SELECTION)
            {
                return;
            }

            _LySensitiveItem item = getSensitiveItem(x, y);
            if (item != null && !item.isCross())
            {
                setCursor(_handCursor);
                LyTreeElement node = item.getNode();
                if (_mouseOverNode != node)
                {
                    _mouseOverNode = node;
                    repaint();
                }
            }
            else
            {
                if (_mouseOverNode != null)
                {
                    setCursor(_defaultCursor);
                    _mouseOverNode = null;
                    repaint();
                }
            }
        }
    }

    /*============================================================================================*/
    /* Keyboard management                                                                        */
    /*============================================================================================*/
    /**
    * Key press
    */
    class _LyTreeCanvasKeyListener implements KeyListener
    {

        /**
         * Key pressed
         * @param e KeyEvent
         * @return None
         */
        public void keyPressed (KeyEvent e)
        {
            // We need to look whether we can select this node, otherwise no need to handle these keys
            if (_selectionStyle == NO_SELECTION)
            {
                // no selection allows
                return;
            }
            int keyCode = e.keyCode;

            // Check for the current selected node ids
            LyTreeElement selectedNode = null;
            Vector<LyTreeElement> selectedNodes = getSelection();
            if (selectedNodes != null && !selectedNodes.isEmpty( ))
            {
                // getSelection is post-order, so this is the last selected node in that order: a
                // selected ancestor comes after its selected descendants. CR and DEL act on this
                // node, not on _activeNode.
                selectedNode = selectedNodes.lastElement( );
            }

            // A node is selected, so handle arrows
            if (keyCode==SWT.ARROW_DOWN)
            {
                // change the current active node
                if (_activeNode==null)
                {
                    _root.setActive(true);
                    _activeNode = _root;
                }
                _LySensitiveItem nextSensitive =  getSensitiveItem(_activeNode,true);
                int pos = _sensitiveItems.indexOf(nextSensitive);
                int n = _sensitiveItems.size();

                // want next position
                int i = pos;
                // Steps through the list from the active node's item, skipping cross items.
                // Reaching either end does nothing.
                while( i ==pos || nextSensitive.isCross())
                {
                    // Check if size
                    if( ++i>=n)
                    {
                        return;
                    }
                    nextSensitive = _sensitiveItems.elementAt(i);
                }

                LyTreeElement nextNode = nextSensitive.getNode();

                // set up a new selected node
                if (_activeNode != null)
                {
                    _activeNode.setActive(false);
                }
                nextNode.setActive(true);
                _activeNode = nextNode;



                // Check if CTRL is pressed in multiple selection
                if( LySwtUtils.isControlDown(e) && _selectionStyle == MULTIPLE_SELECTION)
                {
                    // Control held in multiple mode moves the active node without changing any
                    // selection.
                    selectNode(nextNode, nextNode.isSelected(), false);
                }
                else
                {
                    // Select this one and unselect the others
                    selectNode(nextNode, true, true);
                }

                repaint();


                return;
            }

            else if (keyCode==SWT.ARROW_UP)
            {
                // change the current active node
                if (_activeNode==null)
                {
                    _root.setActive(true);
                    _activeNode = _root;
                }

                _LySensitiveItem previousSensitive =  getSensitiveItem(_activeNode,true);
                int pos = _sensitiveItems.indexOf(previousSensitive);

                // want previous position
                int i = pos;
                while( i ==pos || previousSensitive.isCross())
                {
                    // Check if size
                    if( --i<0)
                    {
                        return;
                    }
                    previousSensitive = _sensitiveItems.elementAt(i);
                }

                LyTreeElement previousNode = previousSensitive.getNode();

                // get the previous object which is at _activeNode - 1
                if (_activeNode != null)
                {
                    _activeNode.setActive(false);
                }
                previousNode.setActive(true);
                _activeNode = previousNode;

                // Check if CTRL is pressed in multiple selection
                if( LySwtUtils.isControlDown(e) && _selectionStyle == MULTIPLE_SELECTION)
                {
                    selectNode(previousNode, previousNode.isSelected(), false);
                }
                else
                {
                    // Select this one and unselect the others
                    selectNode(previousNode, true, true);
                }

                repaint();

                return;
            }

            else if (keyCode == SWT.ARROW_RIGHT || keyCode == SWT.ARROW_LEFT)
            {
                if (_activeNode==null)
                {
                    return;
                }
                Boolean bool = null;
                // Right on a node without children still sends the open event.
                if (keyCode == SWT.ARROW_RIGHT)
                {
                    // open node
                    openNode(_activeNode, true);
                    bool = Boolean.TRUE;
                }
                else if (keyCode ==  SWT.ARROW_LEFT)
                {
                    // close node
                    openNode(_activeNode, false);
                    bool = Boolean.FALSE;
                }
                else
                {
                    bool = Boolean.FALSE;
                }
                // standard
                String key =  _activeNode.getId();
                LyActionEvent actionEvent = new LyActionEvent(this,null,null,7);
                StringBuffer buf = new StringBuffer();
                buf.append(key).append(LyDemand.SEPARATOR).append(bool.toString());
                actionEvent.setValue(buf.toString());
                if (_actionTransmitter != null)
                {
                    _actionTransmitter.processActionEvent(actionEvent);
                }
                repaint();

                return;
            }

            // Trigger for the selected object
            else if (keyCode == SWT.CR)
            {
                // Nothing selected --> NOOP
                if (selectedNode == null)
                    return;
                LyActionEvent actionEvent = new LyActionEvent(this);
                actionEvent.setValue(selectedNode.getId());
                if (_actionTransmitter !=null)
                {
                    _actionTransmitter.processActionEvent(actionEvent);
                }
            }

            // Delete the element if possible
            else if (keyCode == SWT.DEL)
            {
                // Check if we have a selected nodes
                if (selectedNode == null)
                {
                    return;
                }

                // Check if we can delete this node
                LyActionEvent actionEvent = new LyActionEvent(this, null, null,
                                9);
                actionEvent.setValue(selectedNode.getId());
                if (_actionTransmitter !=null)
                {
                    _actionTransmitter.processActionEvent(actionEvent);
                }
            }

            // Handle the check/uncheck (work when selected / multiple selection)
            else if (e.character == ' ' && _selectionStyle != NO_SELECTION)
            {
                // Space toggles the active node. Other selections are kept only in multiple mode
                // with control held.
                boolean unselectOthers = ((! LySwtUtils.isControlDown(e))	|| _selectionStyle != MULTIPLE_SELECTION );

                // Toggle for the current active object
                selectNode(_activeNode, ! _activeNode.isSelected( ), unselectOthers);
                repaint();
            }
        }

        /**
         * Key release ( unused)
         * @param e unused KeyEvent
         * @return None
         */
        public void keyReleased (KeyEvent arg0){}
    }


    /**
    * ScrollBar listener
    */
    class _LyTreeCanvasSelectionListener implements SelectionListener
    {
        /**
         * Widget selected
         * @param e SelectionEvent
         * @return None
         */
        public void widgetSelected (SelectionEvent e)
        {
            ScrollBar bar = null;
            if (e.getSource( ) instanceof ScrollBar)
            {
                bar = (ScrollBar)e.getSource( );
            }
            if (bar== null)
            {
                return;
            }
            // Events from hidden bars are ignored.
            if (!bar.isVisible( ))
            {
                return;
            }


            int selection = 0;

            setFocus();
            selection = bar.getSelection( );


            if (bar==getVerticalBar( ))
            {
                scrollY(selection);
            }
            else
            {
                scrollX(selection);
            }
            redraw( );
        }

        /**
         * Widget default selection (unimplemented)
         * @param e SelectionEvent
         * @return None
         */
        public void widgetDefaultSelected (SelectionEvent e)
        {
        }
    }
    /*=============================================================================*/
    /*  Drag and Drop handling                                                     */
    /*============================================================================*/
    /**
    * inner class to implement the necessary DragListener interface
    */
    class _LyTreeCanvasDragListener implements DragSourceListener
    {

        // Start dragging the node under the last mouse down position
        public void dragStart (DragSourceEvent event)
        {

            // Does init for the draganddrop
            LyTreeElement draggedNode = null;

            _LySensitiveItem item =  getSensitiveItem(_xMouseDouwn, _yMouseDouwn);
            if (item != null)
            {
                draggedNode = item.getNode( );
            }

            if( draggedNode != null)
            {
                // A drag starts only when the last mouse-down hit a node.
                event.doit = true;
                LyActionEvent actionEvent = new LyActionEvent(this,null,draggedNode.getId(),501);
                if (_actionTransmitter !=null)
                {
                    _actionTransmitter.processActionEvent(actionEvent);
                }

            }
            else
            {
                event.doit = false;
            }
        }
        /**
         * Drag set data
         * @param event
         * @return None
         */
        public void dragSetData (DragSourceEvent event)
        {
            // Set the data to the values for the node currently being dragged
            LyTreeElement draggedNode = null;

            _LySensitiveItem item =  getSensitiveItem(_xMouseDouwn, _yMouseDouwn);
            if (item != null)
            {
                draggedNode = item.getNode( );
            }

            if (TextTransfer.getInstance( ).isSupportedType(event.dataType))
            {
                event.data = draggedNode.getId();
            }
        }

        // this method is called when the drag is over
        public void dragFinished (DragSourceEvent event)
        {
            // Put back in orginal state
            // This finished is launched anyway, so use a non null status id
            LyActionEvent actionEvent = new LyActionEvent(this,null,String.valueOf(event.detail),503);
            if (_actionTransmitter !=null)
            {
                _actionTransmitter.processActionEvent(actionEvent);
            }

        }
    }
    /*=============================================================================*/
    /*  Drag and Drop handling                                                     */
    /*============================================================================*/
    /**
    * inner class to implement the drop listener
    */
    class _LyTreeCanvasDropListener implements DropTargetListener
    {

        /**
         * Drag enter
         * @param event DropTargetEvent
         * @return None
         */
        public void dragEnter (DropTargetEvent event)
        {
            // send actionevent about drop
            LyActionEvent actionEvent = new LyActionEvent(this,null,null,553);
            if (_actionTransmitter !=null)
            {
                _actionTransmitter.processActionEvent(actionEvent);
            }
        }

        /**
         * Drap leave
         * @param e DropTargetEvent
         * @return None
         */
        public void dragLeave (DropTargetEvent e)
        {
            // Spread
            LyActionEvent actionEvent = new LyActionEvent(this,null,null,554);
            if (_actionTransmitter !=null)
            {
                _actionTransmitter.processActionEvent(actionEvent);
            }
        }
        /**
         * Drag operation changed
         * @param e DropTargetEvent
         * @return None
         */
        public void dragOperationChanged (DropTargetEvent e)
        {
            // Spread
            LyActionEvent actionEvent = new LyActionEvent(this,null,null,555);
            if (_actionTransmitter !=null)
            {
                _actionTransmitter.processActionEvent(actionEvent);
            }
        }
        /**
         * Drag over
         * @param event DropTargetEvent
         * @return None
         */
        public void dragOver (DropTargetEvent event)
        {
            int x = event.x;
            int y = event.y;
            // DND event coordinates are relative to the display. Subtracting the canvas origin
            // gives the canvas coordinates that the sensitive items use.
            Point origin = toDisplay(0, 0);
            Rectangle dim = getClientArea();
            int position=0;
            boolean vertical=false;
            boolean scroll=false;
            // Auto-scroll while the pointer is within DRAG_SCROLL_MARGIN of an edge. Vertical
            // takes precedence over horizontal. Example: client height 200 with margin 18 scrolls
            // down by DRAG_SCROLL_PIXELS once the pointer passes y 182.
            if (getVerticalBar().isVisible() && y-origin.y > dim.height - DRAG_SCROLL_MARGIN)
            {
                position = (_scrolly + DRAG_SCROLL_PIXELS);
                vertical = true;
                // Scroll down only while the thumb has not reached the maximum. Scrolling up below
                // stops at 0.
                scroll = getVerticalBar().getMaximum() > (getVerticalBar().getSelection( )+  getVerticalBar().getThumb( ));
            }
            else if (getVerticalBar().isVisible() && y-origin.y < DRAG_SCROLL_MARGIN)
            {
                position = (_scrolly - DRAG_SCROLL_PIXELS);
                vertical = true;
                scroll = position >= 0;
            }
            else if (getHorizontalBar().isVisible() && x-origin.x > dim.width - DRAG_SCROLL_MARGIN)
            {
                position = (_scrollx + DRAG_SCROLL_PIXELS);
                vertical = false;
                scroll = getHorizontalBar().getMaximum() > (getHorizontalBar().getSelection( )+  getHorizontalBar().getThumb( ));
            }
            else if (getHorizontalBar().isVisible() && x-origin.x < DRAG_SCROLL_MARGIN)
            {
                position = (_scrollx - DRAG_SCROLL_PIXELS);
                vertical = false;
                scroll = position >= 0;
            }
            if (scroll)
            {
                if (vertical)
                {
                    scrollY(position);
                    getVerticalBar().setSelection(position);
                }
                else
                {
                    scrollX(position);
                    getHorizontalBar().setSelection(position);
                }
            }
            // send actionevent copy
            LyActionEvent actionEvent = new LyActionEvent(this,null,null,556);
            actionEvent.setParameter(event);
            if (_actionTransmitter !=null)
            {
                _actionTransmitter.processActionEvent(actionEvent);
            }
        }

        // this method is called with the node dropped as the attached data
        public void drop (DropTargetEvent event)
        {
            int x = event.x;
            int y = event.y;

            // Get node
            LyTreeElement droppedNode = null;
            Point origin = toDisplay(0, 0);

            // The hit may be a cross item; its node is the same node.
            _LySensitiveItem dropItem =  getSensitiveItem(x - origin.x, y - origin.y);
            if( dropItem != null)
            {
                droppedNode=dropItem.getNode();
            }
            if (dropItem !=null)
            {
                droppedNode = dropItem.getNode( );
            }

            // Fire the event
            if (droppedNode!=null)
            {
                LyActionEvent actionEvent = new LyActionEvent(this,null,droppedNode.getId(),502);
                if (_actionTransmitter !=null)
                {
                    _actionTransmitter.processActionEvent(actionEvent);
                }
            }
        }
        /**
         * Drag accept
         * @param event DropTargetEvent
         * @return None
         */
        public void dropAccept (DropTargetEvent event)
        {
            // Spread right
            LyActionEvent actionEvent = new LyActionEvent(this,null,null,552);
            if (_actionTransmitter !=null)
            {
                _actionTransmitter.processActionEvent(actionEvent);
            }
        }
    }



    /**
     * Widget disposed
     * @param e DisposeEvent
     * @return None
     */
    public void widgetDisposed (DisposeEvent e)
    {
        // Free the resources
        // Free image
        if (_offscreen!=null)
        {
            // Releases the resources this canvas created. The root tree is freed as well, so it
            // must not be reused after disposal.
            _offscreen.dispose( );
            _offscreen = null;
        }

        // Drop the sensitive items and listeners
        _sensitiveItems = null;
        _actionListeners = null;

        // Dispose cursors
        if (_defaultCursor != null)
        {
            _defaultCursor.dispose( );
            _defaultCursor = null;
        }
        if (_handCursor != null)
        {
            _handCursor.dispose( );
            _handCursor = null;
        }

        // Free the tree root
        if( _root != null)
        {
            _root.free();
        }

        // Free the tool tip manager
        _toolTipManager.free();
        // Left null after disposal, so no paint may run afterwards.
        _toolTipManager = null;
    }



    /**
     * Set open mode: a double click on a node opens or closes it
     * @param openMode
     * @return None
     */
    public void setOpenMode(boolean openMode)
    {
        _openMode = openMode;
    }

}
