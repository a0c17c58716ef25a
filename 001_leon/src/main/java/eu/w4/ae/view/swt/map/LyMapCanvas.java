/*
 * Paints a map of elements (nodes, links and regions) on an SWT canvas and turns mouse, scroll-bar
 * and drag-and-drop input into view changes, selections and action events. Each element's screen
 * position goes through _convertMatrix, which updateMatrix rebuilds as translation times zoom
 * times rotation times view, and revert inverts its 2D part to map pointer positions back to map
 * space. Painting is double buffered: non-overlay elements go into _offscreen, then overlay
 * elements and the optional viewer go into _offscreenOverlay, which is copied to the widget. The
 * _repaint flag decides how much of this is rebuilt. The _elements vector is the shared state, and
 * many traversals lock on it. Selection changes and user gestures leave through the selection and
 * action transmitters or through the owning LySwtMap.
 */
package eu.w4.ae.view.swt.map;

import eu.w4.ae.view.swt.LySwtMap;
import eu.w4.ae.view.swt.LySwtMapLink;
import eu.w4.ae.view.swt.LySwtMapNode;
import eu.w4.ae.view.swt.LySwtMapRegion;
import eu.w4.ae.view.swt.LySwtUtils;
import eu.w4.ae.view.swt.LySwtView;

import java.util.BitSet;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyMap;
import leon.view.LyMapBase.SelectionMode;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyMapRegion;
import leon.view.LyPoint;
import leon.view.common.Ly3DBox;
import leon.view.common.Ly4DMatrix;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.setinterface.LySetVisibleInterface;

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
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Acts as its own listener for dispose, selection and action events, and holds the view matrices,
 * the offscreen images and the gesture state (previous pointer position, rubber rectangle,
 * elements being moved) shared by the inner listener classes below.
 */
public class LyMapCanvas extends Canvas implements
	LySetVisibleInterface,
	LySelectionListener, LyActionListener,
	LyEventTransmitter, DisposeListener {

	/**
	 * SVN id (static)
	 */
	public static final String __VERSION =
	    "$Id: LyMapCanvas.java 36232 2012-07-09 14:24:34Z builder $";

	/**
	 * Whether map canvas is zoomable with mouse drag and drop.
	 */
	public static boolean ZOOMABLE = true;

	/**
	 * Default width (when auto sizing).
	 */
	public static int DEFAULT_WIDTH = 460;

	/**
	 * Default height (when auto sizing).
	 */
	public static int DEFAULT_HEIGHT = 460;

	/**
	 * Pi constant.
	 */
	public static final float PI = (float) 3.1415927;

	/**
	 * Spatial map style.
	 */
	public static final int SPATIAL = 0;

	/**
	 * Viewer map style.
	 */
	public static final int VIEWER = 1;

	/**
	 * Background layer.
	 */
	public static final int BACKGROUND_LAYER = 0;

	/**
	 * Region background layer.
	 */
	public static final int REGION_BACKGROUND_LAYER = 1;

	/**
	 * Region layer.
	 */
	public static final int REGION_LAYER = 2;

	/**
	 * Link layer.
	 */
	public static final int LINK_LAYER = 3;

	/**
	 * Node layer.
	 */
	public static final int NODE_LAYER = 4;

	/**
	 * Flag : no repaint needed.
	 */
	public static final int NO_REPAINT = 0;

	/**
	 * Flag : redraw elements only.
	 */
	public static final int ELEMENTS_REPAINT = 1;

	/**
	 * Flag : redraw canvas.
	 */
	public static final int FULL_REPAINT = 2;

	/**
	 * Flag : repaint moving elements.
	 */
	public static final int MOVING_REPAINT = 3;

	/**
	 * Default cursor.
	 */
	protected Cursor DEFAULT_CURSOR;

	/**
	 * Hand cursor. Used to rotate and to move the viewer.
	 */
	protected Cursor HAND_CURSOR;

	/**
	 * CrossHair cursor. Used to zoom.
	 */
	protected Cursor CROSSHAIR_CURSOR;

	/**
	 * Move cursor. Used to translate.
	 */
	protected Cursor MOVE_CURSOR;

	/**
	 * Map background color.
	 */
	protected Color MAP_BACKGROUND_COLOR;

	/**
	 * Selection color.
	 */
	protected Color SELECTION_COLOR;

	/**
	 * Map title.
	 */
	protected String _title;

	/**
	 * Elements.
	 */
	protected Vector<LyMapElement> _elements;

	/**
	 * Offscreen image which will be painted.
	 */
	protected Image _offscreen;

	/**
	 * Offscreen overlay image which will be painted.
	 */
	protected Image _offscreenOverlay;

	/**
	 * Background as image.
	 */
	protected Image _backgroundOffscreen;

	/**
	 * Background dimension.
	 */
	protected Point _backgroundDim;

	/**
	 * Offscreen dimension.
	 */
	protected Point _offscreenDim;

	/**
	 * Offscreen overlay image dimension.
	 */
	protected Point _offscreenOverlayDim;

	/**
	 * Current style.
	 */
	protected BitSet _mapStyle;

	/**
	 * Selection mode.
	 */
	protected SelectionMode _selectionMode;

	/**
	 * 4D conversion matrix. This is the current conversion of the previous matrix.
	 */
	protected Ly4DMatrix _convertMatrix;

	/**
	 * 4D rotation matrix.
	 */
	protected Ly4DMatrix _rotationMatrix;

	/**
	 * 4D view matrix.
	 */
	protected Ly4DMatrix _viewMatrix;

	/**
	 * 4D translation matrix.
	 */
	protected Ly4DMatrix _translationMatrix;

	/**
	 * 4D zoom matrix.
	 */
	protected Ly4DMatrix _zoomMatrix;

	/**
	 * Zoom factor.
	 */
	protected float _zoomFactor;

	/**
	 * Bounding box.
	 */
	protected Ly3DBox _boundingBox;

	/**
	 * Previous X position.
	 */
	protected int _prevX;

	/**
	 * Previous Y position.
	 */
	protected int _prevY;

	/**
	 * Start X position.
	 */
	protected int _startX;

	/**
	 * Start Y position.
	 */
	protected int _startY;

	/**
	 * Selection rectangle.
	 */
	protected Rectangle _rubber;

	/**
	 * Scrolled x value.
	 */
	protected int _scrollx;

	/**
	 * Scrolled y value.
	 */
	protected int _scrolly;

	/**
	 * Previous dimension.
	 */
	protected Point _prevDimension;

	/**
	 * Initial map settings.
	 */
	protected boolean _initialSettings;

	/**
	 * Scroll rectangle which contains bounding box and screen rectangle.
	 */
	protected Rectangle _scrollRectangle;

	/**
	 * Autoscroll.
	 */
	protected boolean _autoScroll;

	/**
	 * Mouse pressed ?
	 */
	protected boolean _mousePressed;

	/**
	 * The viewer which is used in viewer mode.
	 */
	protected LyMapCanvasViewer _viewer;

	/**
	 * Previous X position (viewer moving).
	 */
	private int _viewerPrevX;

	/**
	 * Previous Y position (viewer moving).
	 */
	private int _viewerPrevY;

	/**
	 * Viewer moving ?
	 */
	private boolean _viewerMoving;

	/**
	 * Flag which indicates whether viewer should be drawn.
	 */
	protected boolean _drawViewer;

	/**
	 * Maximum layer.
	 */
	protected int _maxLayer;

	/**
	 * How the map should repaint itself.
	 */
	protected int _repaint;

	/**
	 * Background image.
	 */
	protected Image _background;

	/**
	 * Layout manager.
	 */
	protected LyLayoutManager _layoutManager;

	/**
	 * External position manager, which override layout.
	 */
	protected LyExternalLayout _externalLayout;

	/**
	 * Selection color.
	 */
	protected Color _selectionColor;

	/**
	 * Is map idle ? (if idle, map is not rebuild until it is set not idle).
	 */
	protected boolean _idle;

	/**
	 * Enable/Disable X rotation.
	 */
	protected boolean _XRotation;

	/**
	 * Enable/Disable Y rotation.
	 */
	protected boolean _YRotation;

	/**
	 * Enable/Disable Z rotation.
	 */
	protected boolean _ZRotation;

	/**
	 * Translated map elements.
	 */
	protected Vector<LyMapElement> _translatedElements;

	/**
	 * The map which has this canvas.
	 */
	protected LySwtMap _parent;

	/**
	 * Action transmitter.
	 */
	protected LyActionTransmitter _actionTransmitter;

	/**
	 * Selection transmitter.
	 */
	protected LySelectionTransmitter _selectionTransmitter;

	/**
	 * Last selected element.
	 */
	protected Object _lastSelected;

	/**
	 * Current overviewed element.
	 */
	protected LyMapElement _currentOverviewedElement;

	/**
	 * Current overview text.
	 */
	protected String _currentOverview;

	/**
	 * Last selection size.
	 */
	protected int _lastSelectedSize;

	/**
	 * tooltip font override
	 */
	protected Font _toolTipFont = null;
	/**
	 * Is map being dragged ?
	 */
	protected boolean _dragging;

	/**
	 * Is map being rubbered ?
	 */
	protected boolean _rubbering;

	/**
	 * Is map canvas activated ? (ie has the focus)
	 */
	protected boolean _activated;

	/**
	 * Drag and drop ?
	 */
	protected boolean _dragNDrop;

	/**
	 * Internal constructor.
	 *
	 * @param parent Composite parent
	 */
	public LyMapCanvas(Composite parent) {
		// A null style gives a canvas with scroll bars and no spatial or viewer style. No owning
		// map is set, so getEnvironment, which drawTitle and the treemap fill use, has nothing to
		// ask.
		this(parent, null);
	}

	/**
	 * Constructor using a frame and a map style.
	 * @param parent the given parent
	 * @param style Map style which can be <code>SPATIAL</code> and <code>VIEWER</code>
	 */
	public LyMapCanvas(Composite parent, BitSet style) {
	    // Uses multiple selection and no owning map, and passes the possibly null style on, which
	    // setStyle later turns into an empty BitSet.
	    this(parent, style, SelectionMode.MULTIPLE, null);
	}

	 /**
	 * Constructor using a frame and a map style and a selection mode.
	 * @param parent the given parent
	 * @param style  Map style which can be <code>SPATIAL</code> and <code>VIEWER</code>
	 * @param selection_mode Selection mode
	 * @param map_component map this canvas belongs to
	 */
	public LyMapCanvas(Composite parent, BitSet style, SelectionMode selection_mode, LySwtMap map_component) {
		// Drag and drop stays off, so init registers no DragSource or DropTarget.
		this(parent, style, selection_mode, map_component, false);
	}

	/**
	 * Constructor using a frame and a map style and a selection mode.
	 * @param parent the given parent
	 * @param style  Map style which can be <code>SPATIAL</code> and <code>VIEWER</code>
	 * @param selection_mode Selection mode
	 * @param map_component map this canvas belongs to
	 * @param dragNDrop drag and drop displayed ?
	 */
	public LyMapCanvas(Composite parent, BitSet style, SelectionMode selection_mode, LySwtMap map_component, boolean dragNDrop) {
		// Only a style with the VIEWER bit set drops the scroll bars. NO_BACKGROUND stops SWT from
		// clearing the widget before painting, because paint covers the whole area with the
		// offscreen image.
		super(parent,
		       style != null
			   && style.get(VIEWER) ? SWT.NO_BACKGROUND
			   : SWT.V_SCROLL | SWT.H_SCROLL | SWT.NO_BACKGROUND);
		// Must be assigned before init, because init reads it to decide whether to register the
		// drag source and drop target.
		_dragNDrop = dragNDrop;
		init();
		// Comes after init because init replaces _mapStyle with an empty BitSet; doing it the
		// other way round would lose the requested style.
		setStyle(style);
		// Overrides the MULTIPLE default that init has just set.
		_selectionMode = selection_mode;
		// Stored last; nothing in init reads _parent, and getEnvironment and the mouse listeners
		// need it only once events arrive.
		_parent = map_component;
	}

	/**
	 * Init method. The AWT constructor calls a method to init.
	 */
	public void init() {
	    // Resets every piece of view and gesture state, creates the cursors and registers all
	    // listeners. Each call creates new cursors and adds another set of listeners.
	    _scrollx = 0;
		_scrolly = 0;
		_elements = new Vector<LyMapElement>();
		_boundingBox = new Ly3DBox();
		_mapStyle = new BitSet();
		_scrollRectangle = new Rectangle(0, 0, 0, 0);
		_autoScroll = false;
		_viewer = null;
		_viewerMoving = false;
		_drawViewer = true;
		_prevDimension = new Point(0, 0);
		_maxLayer = 0;
		_selectionMode = SelectionMode.MULTIPLE;
		_repaint = FULL_REPAINT;
		_rubber = null;
		_background = null;
		_offscreen = null;
		_offscreenOverlay = null;
		_backgroundOffscreen = null;
		_layoutManager = null;
		_externalLayout = null;
		_currentOverviewedElement = null;
		_currentOverview = null;

		_selectionColor = null;
		// The three cursors created here belong to this canvas and are released in widgetDisposed.
		// DEFAULT_CURSOR stays null, and SWT treats setCursor(null) as a return to the default
		// cursor.
		Display display = getDisplay();
		DEFAULT_CURSOR = null;
		HAND_CURSOR = new Cursor(display, SWT.CURSOR_HAND);
		CROSSHAIR_CURSOR = new Cursor(display, SWT.CURSOR_CROSS);
		MOVE_CURSOR = new Cursor(display, SWT.CURSOR_SIZEALL);
		_idle = false;
		_XRotation = true;
		_YRotation = true;
		_ZRotation = true;
		_mousePressed = false;
 		_title = null;

		_activated = false;
		// While the widget still has zero size this returns at once, leaving the matrices null;
		// paint then calls resetView again once a size is known.
		resetView();

    	// DND
    	if (_dragNDrop) {
    	    // Both sides exchange only plain text, which the drag listener fills with the dragged
    	    // element's id.
    	    int dndOperations = DND.DROP_MOVE | DND.DROP_COPY;
    	    DragSource dragSource = new DragSource(this, dndOperations);
    	    dragSource.setTransfer(new Transfer[]{ TextTransfer.getInstance() });
    	    dragSource.addDragListener(new _LyMapCanvasDragListener());
    	    DropTarget dropTarget = new DropTarget(this, dndOperations);
    	    dropTarget.setTransfer(new Transfer[]{ TextTransfer.getInstance() });
    	    dropTarget.addDropListener(new _LyMapCanvasDropListener());
    	}
    	// Add listeners
		addMouseListener(new _LyMapCanvasMouseListener());
		addMouseMoveListener(new _LyMapCanvasMouseMoveListener());
		addMouseTrackListener(new _LyMapCanvasMouseTrackListener());
		addFocusListener(new _LyMapCanvasFocusListener());
		addPaintListener(new _LyMapCanvasPaintListener());
		addDisposeListener(this);
		// The bar is briefly made visible while its listener is attached and then hidden;
		// updateScrollRectangle shows it again only when the content is wider than the canvas.
		if (getHorizontalBar() != null) {
			getHorizontalBar().setVisible(true);
			getHorizontalBar().addSelectionListener(new _LyMapCanvasSelectionListener());
			getHorizontalBar().setVisible(false);
		}
		if (getVerticalBar() != null) {
			getVerticalBar().setVisible(true);
			getVerticalBar().addSelectionListener(new _LyMapCanvasSelectionListener());
			getVerticalBar().setVisible(false);
		}
		// Subclasses can override this hook to register other input listeners after all the
		// standard ones.
		registerSpecificListeners();
	}

	protected void registerSpecificListeners() {
		// The registered key listener has empty handlers, so key events have no effect unless a
		// subclass changes this hook.
		addKeyListener(new _LyMapCanvasKeyListener());
	}

   	/**
	 * Clear map.
	 */
	public void free()
	{
		// Drops references to elements, matrices, viewer and transmitters under the element lock.
		// The widget is not disposed, and cursors and the background image are left to
		// widgetDisposed and the caller.
		synchronized (_elements)
		{
			// The overridden setVisible does not hide the widget; here it only releases the
			// offscreen images.
			setVisible(false);
			_parent = null;
			_layoutManager = null;
			// The vector object itself survives, so later code that synchronizes on _elements
			// still has a lock to take.
			_elements.clear();
			_convertMatrix = null;
			_rotationMatrix = null;
			_viewMatrix = null;
			_translationMatrix = null;
			_zoomMatrix = null;
			_boundingBox = null;
			_viewer = null;
			_background = null;
			_translatedElements = null;
		}
		// The transmitters are cleared outside the lock, so actionPerformed and selectionPerformed
		// become no-ops after free.
		_actionTransmitter = null;
		_selectionTransmitter = null;
		_parent = null;
		_lastSelected = null;
	}

   	/*
   	 * Widget disposed.
   	 */
	public void widgetDisposed(DisposeEvent e) {
		// Releases the cursors created in init and the offscreen images; _background is only
		// referenced, so it is not disposed here.
		HAND_CURSOR.dispose();
		HAND_CURSOR = null;
		CROSSHAIR_CURSOR.dispose();
		CROSSHAIR_CURSOR = null;
		MOVE_CURSOR.dispose();
		MOVE_CURSOR = null;
		if (_offscreen != null) {
		    _offscreen.dispose();
		    _offscreen = null;
		}
		if (_offscreenOverlay != null) {
		    _offscreenOverlay.dispose();
		    _offscreenOverlay = null;
		}
		// A background tile image left in place by setVisible (when it is the same object as
		// _background) is disposed here.
		if (_backgroundOffscreen != null) {
		    _backgroundOffscreen.dispose();
		    _backgroundOffscreen = null;
		}
	}

	/***************************************************************/
	/**** Action listener part *************************************/
	/***************************************************************/

	/*
	 * Action event.
	 * @param event an action event
	 */
	public void actionPerformed(LyActionEvent event)
	{
		// Forwards only after getActionTransmitter has created the transmitter; before that the
		// event is dropped.
		if (_actionTransmitter != null)
		{
			_actionTransmitter.processActionEvent(event);
		}
	}

	/***************************************************************/
	/**** Selection part *******************************************/
	/***************************************************************/

	/*
	 * Selection performed.
	 * @param selectionEvent a selection event
	 */
	public void selectionPerformed(LySelectionEvent selectionEvent) {
	    // Without a selection transmitter nobody listens, so the whole selected-set scan is
	    // skipped.
	    if (_selectionTransmitter == null) {
	        return;
	    }
		// The outgoing event carries the full current selection, not just the element in the
		// incoming event.
		Vector<LyMapElement> selected = getSelected();
		int n = selected.size();
		LyMapElement element = (LyMapElement) selectionEvent.getItem();
		// Suppresses repeated events: a notice goes out only when the element differs from the
		// last one reported or the number of selected elements changed. For example, re-clicking
		// the only selected element (same element, size 1) sends nothing.
		if (element != _lastSelected || _lastSelectedSize != n) {
      		LySelectionEvent select = new LySelectionEvent(this, selected, selectionEvent.isSelected());
      		select.setSelectionSize(n);
      		_lastSelected = element;
      		_lastSelectedSize = n;
      		_selectionTransmitter.processSelectionEvent(select);
		}
	}

	/**
	 * Returns the internal action transmitter.
	 * @return a LyActionTransmitter
	 */
	public LyActionTransmitter getActionTransmitter()
	{
		// Created lazily on first request; code that wants action events must call this before the
		// events happen.
		if (_actionTransmitter == null)
		{
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		return _actionTransmitter;
	}

	/**
	 * Creates the selection transmitter lazily; until this is first called selectionPerformed
	 * returns at once.
	 */
	public LySelectionTransmitter getSelectionTransmitter()
	{
		if (_selectionTransmitter == null)
		{
			_selectionTransmitter = new LySimpleSelectionTransmitter();
		}
		return _selectionTransmitter;
	}

	/**
	 * Turns on/off the spatial style.
	 * @param spatial whether map canvas has spatial style.
	 *
	 */
	public void setSpatial(boolean spatial) {
		// Changes the shared style set in place without a repaint. The spatial tilt is applied at
		// the next resetView, and the rotate gesture checks the bit on each drag step.
		BitSet style = getMapStyle();
		if (spatial) {
			style.set(SPATIAL);
		} else {
			style.clear(SPATIAL);
		}
	}

	/**
	 * Turns on/off the viewer style.
	 * @param viewer whether map canvas has viewer style.
	 *
	 */
	public void setViewer(boolean viewer) {
    	// Only the drawing of the viewer in paint depends on this bit; whether scroll bars exist
    	// was fixed by the constructor.
    	BitSet style = getMapStyle();
		if (viewer) {
			style.set(VIEWER);
		} else {
    		style.clear(VIEWER);
		}
	}

	/**
	 * Returns whether map canvas has viewer style.
	 * @return whether map has viewer style.
	 */
	public boolean isViewer() {
	    // Reads the same BitSet that setViewer and setSpatial modify.
	    BitSet style = getMapStyle();
	    return style.get(VIEWER);
	}

	/**
	 * Not registered as a listener here; key events go to _LyMapCanvasKeyListener.
	 */
	public void keyPressed(KeyEvent evt)
	{
	}

	public Image getImage()
	{
	    // Returns the composed image from the last paint; it is null before the first paint and
	    // after mouseUp, setVisible or disposal, each of which releases it.
	    return _offscreenOverlay;
	}

	/**
	 * Returns the repaint mode.
	 * @return an integer amongst :
	 *   - <code>NO_REPAINT</code>
	 *   - <code>ELEMENTS_REPAINT</code>
	 *   - <code>FULL_REPAINT</code>
	 *   - <code>MOVING_REPAINT</code>
	 */
	public int getRepaintMode() {
	    // The value stays as the last mode set; paint does not reset it after drawing.
	    return _repaint;
	}

	/**
	 * Releases the offscreen images.
	 * @param status ignored.
	 */
	@Override
	public void setVisible(boolean status) {
	    // The status argument is not used and the inherited setVisible is not called. Only the
	    // offscreen images are released, and the next paint creates them again at the current
	    // size.
	    if (_offscreen != null) {
        	_offscreen.dispose();
        	_offscreen = null;
	    }
	    if (_offscreenOverlay != null) {
        	_offscreenOverlay.dispose();
        	_offscreenOverlay = null;
	    }
	    // A background tile image that is the same object as _background is kept, so the caller's
	    // image is not disposed.
	    if (_backgroundOffscreen != null
	            && _backgroundOffscreen != _background) {
	        _backgroundOffscreen.dispose();
	        _backgroundOffscreen = null;
	    }
	}

	/**
	 * Update the bounding box.
	 */
	public void updateBoundingBox() {
		// Merges each element's 3D box, taken in this canvas' terms, into one box under the
		// element lock.
		Ly3DBox union = null;
		synchronized (_elements) {
    		int n = _elements.size();
    		for (int i = 0; i < n; i++) {
    			LyMapElement element = _elements.elementAt(i);
    			Ly3DBox elementBox = element.getBoundingBox(this);
    			if (union != null) {
    				union = union.union(elementBox);
    			} else {
    				union = elementBox;
    			}
    		}
		}
		// An empty map gets a default Ly3DBox, so _boundingBox is never left null by this method.
		if (union == null) {
			union = new Ly3DBox();
		}
		// The new box is only stored; the matrices take it into account when resetView centres on
		// it.
		setBoundingBox(union);
	}

	/**
	 * Returns the preferred size of this map, according to static preferred size.
	 * @param wHint a width hint
	 * @param hHint a height hint
	 * @param changed changed
	 * @return the preferred size (or dimension)
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
	    // Hints are ignored; the preferred size is the static DEFAULT_WIDTH by DEFAULT_HEIGHT, 460
	    // by 460 unless changed.
	    Point size = new Point(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		return size;
	}

	/**
	 * Resets view.
	 */
	public void resetView() {
	    // Rebuilds all matrices from scratch so the bounding box is centred and fitted to the
	    // canvas, then applies any external layout and the current scroll offsets. Nothing happens
	    // while either canvas dimension is 0.
	    Point temp = getSize();
		if (temp.x == 0 || temp.y == 0) {
			return;
		}

		// Finally reset the view by updating matrix...

		boolean wasIdle = isIdle();
		if (!wasIdle) {
			setIdle(true);
		}

		// The box must be fresh before the view matrix below centres on it.
		updateBoundingBox();
 		_rotationMatrix = new Ly4DMatrix();
		_convertMatrix = new Ly4DMatrix();
		_translationMatrix = new Ly4DMatrix();
		_zoomMatrix = new Ly4DMatrix();
		_viewMatrix = new Ly4DMatrix();

		// Geographic or no layout
		if (_layoutManager instanceof LyGeographicLayout || _layoutManager == null) {
			// Spatial maps start with a small tilt of 0.1 radian about X and then about Y, so
			// depth is visible at once.
			if (_mapStyle.get(SPATIAL)) {
				_rotationMatrix.rotateX(-0.1);
				_rotationMatrix.rotateY(-0.1);
			}

			LyPoint start = _boundingBox.getStartPoint();
			LyPoint end = _boundingBox.getEndPoint();
		   	// Identity except for the last column, which moves the centre of the bounding box to
		   	// the origin; a box from (0,0,0) to (100,50,0) gets a translation of (-50,-25,0).
		   	_viewMatrix = new Ly4DMatrix(
		   			(float) 1.0,
		   			(float) 0.0,
		   			(float) 0.0,
		   			(- (start.getX() + end.getX()) / ((float) 2.0)),
		   			(float) 0.0,
		   			(float) 1.0,
		   			(float) 0.0,
		   			(- (start.getY() + end.getY()) / ((float) 2.0)),
		   			(float) 0.0,
		   			(float) 0.0,
		   			(float) 1.0,
		   			(- (start.getZ() + end.getZ()) / ((float) 2.0)),
		   			(float) 0.0,
		   			(float) 0.0,
		   			(float) 0.0,
		   			(float) 1.0);

			Point dim = getSize();
			// Builds _convertMatrix from the fresh matrices so the box corners can be projected
			// before choosing the zoom.
			updateMatrix();
		    start = _convertMatrix.getMultiplicationBy(start);
			end = _convertMatrix.getMultiplicationBy(end);

			// two point equals
			float zoom = (float) 1.0;
			// Fits the larger projected side to the canvas. With a 460 by 460 canvas and a
			// projected box 200 wide and 100 high, zoom = min(460/100, 460/200) = 2.3. A box flat
			// in one direction uses only the other; a single point keeps 1.0.
			if (end.getY() != start.getY()
					&& end.getX() != start.getX()) {
				zoom = Math.min(
					    (dim.y / (end.getY() - start.getY())),
					    (dim.x / (end.getX() - start.getX()))
					    );
			} else if (end.getY() == start.getY() && end.getX() != start.getX()) {
			    // A negative span can give a negative zoom here; setZoom treats any value at or
			    // below zero as 1.0.
			    zoom = dim.x / (end.getX() - start.getX());
			} else if (end.getX() == start.getX() && end.getY() != start.getY()) {
			    zoom = dim.y / (end.getY() - start.getY());
			}

			// Shrinks the zoom by 5% per pass, at most five passes, until the scroll rectangle
			// fits inside the canvas: 2.3 becomes 2.185 on the first pass and about 1.78 after
			// five.
			int tries = 0;
			int maxTries = 5;
			do {
			    zoom *= (float) 0.95;
				setZoom(zoom);
				dim = getSize();
				// setZoom clears this flag, so it is set again on each pass to mark the view as
				// the untouched initial one.
				_initialSettings = true;
			} while (++tries < maxTries
    			    && (_scrollRectangle.width > dim.x
    			    || _scrollRectangle.height > dim.y));

		} else if (_layoutManager != null) {
		    // Layout managers other than geographic place the elements themselves; the scroll
		    // rectangle then follows their bounding rectangle.
		    _layoutManager.layoutMap(this);
			// Always update scroll rectangle.
			updateScrollRectangle();
		}

		// Layout elements
		int n = getElementCount();
   		// An external layout overrides positions after the main layout: nodes get their returned
   		// point, and links have their intermediate points replaced. A null answer leaves that
   		// element as it was.
   		if (_externalLayout != null) {
            for (int i = 0; i < n; i++) {
                LyMapElement le = getElementAt(i);
                if (le instanceof LySwtMapNode) {
                    LyPoint aPoint = _externalLayout.getPoint(
                            this, (LySwtMapNode) le);
                    if (aPoint != null) {
                        ((LySwtMapNode) le).setPosition(aPoint);
                    }
                }
                if (le instanceof LySwtMapLink) {
                    LyPoint[] aPoint = _externalLayout
                            .getIntermediatePoints(
                                    this, (LySwtMapLink) le);
                    // Points are appended in order with position -1 after all old intermediate
                    // points are removed.
                    if (aPoint != null) {
                        ((LySwtMapLink) le).removeAllPoints();
                        for (int k = 0; k < aPoint.length; k++) {
                            ((LySwtMapLink) le).addNewPoint(aPoint[k], -1);
                        }
                    }
                }
            }
        }

		// Scroll if needed
		if (_scrolly != 0) {
			// Reapplies the stored scroll offsets to the new translation matrix, which otherwise
			// would show the unscrolled origin.
			_translationMatrix.translate(0, -_scrolly, 0);
		}
		if (_scrollx != 0) {
			_translationMatrix.translate(-_scrollx, 0, 0);
		}
		// The convert matrix only needs rebuilding when a scroll offset changed the translation.
		if (_scrollx != 0 || _scrolly != 0) {
			updateMatrix();
		}
		// Set again here because the geographic branch's setZoom calls cleared it; paint uses it
		// to refit on resize instead of only re-centring.
		_initialSettings = true;

		if (!wasIdle) {
			setIdle(false);
		}
 	   	// Forces the next paint to rebuild the background offscreen too, as every matrix has
 	   	// changed.
 	   	_repaint = FULL_REPAINT;
	}

	/**
	 * Add an element.
	 * @param element a LyMapElement to be added
	 * @param name Element name
	 * @param pos Position in Vector. If this parameter is lower than 0, add the element
	 * at the end of the vector of elements.
	 */
	public void addElement(String name, LyMapElement element, int pos) {
		// Null and already-present elements are ignored, so each element is stored at most once.
		// The presence check happens before the lock is taken.
		if ((element == null)
				|| _elements.contains(element)) {
			return;
		}
		// A negative pos appends; otherwise the element is inserted at pos, which must lie between
		// 0 and the current size or Vector throws.
		synchronized (_elements) {
			if (pos < 0) {
				_elements.addElement(element);
			} else {
			    _elements.add(pos, element);
			}
			// Sub-regions are added right after their parent. With a non-negative pos each one is
			// inserted at pos+1, so later sub-regions end up in front of earlier ones; with a
			// negative pos they are appended in order.
			if (element instanceof LySwtMapRegion) {
			    LySwtMapRegion winMapRegion = (LySwtMapRegion) element;
			    LyMapRegion mapRegion = (LyMapRegion) winMapRegion.getViewComponent();
			    int n = mapRegion.getMapRegionCount();
			    for (int i = 0; i < n; i++) {
			        LyMapRegion subMapRegion = mapRegion.getMapRegion(i);
	                LySwtMapRegion subWinRegion = (LySwtMapRegion) subMapRegion.getInternalView();
		            // register sub map region after ...
			        addElement(null, subWinRegion, (pos < 0) ? pos : pos + 1);
			    }
			}
   		}
		// Only elements that are also LyLayElement join the layout manager; the map is laid out
		// again at once unless it is idle.
		if (_layoutManager != null && element instanceof LyLayElement) {
			_layoutManager.addLayoutElement(name, (LyLayElement) element);
			if (!isIdle()) {
  		    	_layoutManager.layoutMap(this);
    			// Always update scroll rectangle.
    			updateScrollRectangle();
			}
		}
		// _maxLayer only grows here, so every element's layer is covered by the draw loops that
		// run from 0 to _maxLayer.
		int layer = element.getLayer();
		_maxLayer = (layer > _maxLayer) ? layer : _maxLayer;
		// While idle, no repaint is requested; setIdle(false) later forces a full one.
		if (!isIdle()) {
		    _repaint = ELEMENTS_REPAINT;
    		redraw();
		}
	}

	/**
	 * Add an element (without name).
	 * Elements are vectorized and the index of it's data can be any integer,
	 * from 0 to the number of elements in the Vector.
	 * However, elements are drawn by their _layer in the Vector. So if the
	 * _layer is 0 (normal Layer) then the element is
	 * drawed first, else, if the layer is NODE_LAYER (see constants) then the
	 * notes are drawed above other elements.
	 * @param element a LyMapElement to add
	 */
	public void addElement(LyMapElement element) {
		// Appends at the end, so within a layer the new element is drawn last and found first by
		// getElementAtPosition.
		addElement(null, element, -1);
	}

	/**
	 * Removes an element.
	 * @param element a LyMapElement to be removed
	 */
	public void removeElement(LyMapElement element) {
		// Unknown or null elements are ignored, which also stops the sub-region recursion once a
		// region is already gone.
		if (element == null
				|| !_elements.contains(element)) {
			return;
		}
		synchronized (_elements) {
   			_elements.removeElement(element);
			// Sub-regions of a removed region are removed too, mirroring addElement.
			if (element instanceof LySwtMapRegion) {
			    LySwtMapRegion winMapRegion = (LySwtMapRegion) element;
			    LyMapRegion mapRegion = (LyMapRegion) winMapRegion.getViewComponent();
			    int n = mapRegion.getMapRegionCount();
			    for (int i = 0; i < n; i++) {
			        LyMapRegion subMapRegion = mapRegion.getMapRegion(i);
	                LySwtMapRegion subWinRegion = (LySwtMapRegion) subMapRegion.getInternalView();
		            // remove sub map regions too
			        removeElement(subWinRegion);
			    }
			}
		}
		if (_layoutManager != null && element instanceof LyLayElement) {
			_layoutManager.removeLayoutElement((LyLayElement) element);
			if (!isIdle()) {
  		    	_layoutManager.layoutMap(this);
    			// Always update scroll rectangle.
    			updateScrollRectangle();
			}
		}
		int layer = element.getLayer();
		// The layer maximum is not lowered on removal; higher layers left empty are simply scanned
		// with no match.
		_maxLayer = (layer > _maxLayer) ? layer : _maxLayer;
		if (!isIdle()) {
		    _repaint = ELEMENTS_REPAINT;
    		redraw();
		}
	}

	/**
	 * Reset the list of elements.
	 */
	public void resetElements()
	{
		// Swaps in a new empty vector instead of clearing the old one. Selection, layer maximum
		// and layout manager entries are left as they were.
		_elements = new Vector<LyMapElement>();
	}

	/**
	 * Returns the number of elements in the map.
	 * @return number of elements
	 */
	public int getElementCount() {
		return _elements.size();
	}

	/**
	 * Return the map element at given index.
	 * @param index element index
	 * @return a LyMapElement
	 */
	public LyMapElement getElementAt(int index) throws ArrayIndexOutOfBoundsException {
		// Both bounds are checked here so the message states which limit was crossed; an index
		// equal to the size is rejected.
		if (index < 0) {
			throw new ArrayIndexOutOfBoundsException("BF AppEngine : index out of bounds "
					+ index + " < 0");
		}
		if (index >= _elements.size()) {
			throw new ArrayIndexOutOfBoundsException("BF AppEngine : index out of bounds "
					+ index + " > " + _elements.size());
		}
		return _elements.elementAt(index);
	}

	/**
	 * Repaints without clearing.
	 */
	public void update(GC g) {
		// Forwards to the painting path with the idle check honoured.
		paint(g);
	}

	/**
	 * Paint.
	 */
	public void paint(GC g) {
		// An idle map paints nothing except a rubber rectangle being dragged.
		paint(g, false);
	}

	/**
	 * Paint.
	 */
	public void paint(GC g, boolean ignoreIdle) {

		// The rubber rectangle is drawn straight onto the widget before the repaint checks, so it
		// still shows during a selection drag, which sets NO_REPAINT.
		if (_rubbering) {
			drawRubber(g);
		}
  	 	// ignoreIdle lets a caller force a paint while the map is idle.
  	 	if (_repaint == NO_REPAINT || g == null
				|| (_idle && !ignoreIdle)) {
 	   		return;
 		}

  		// A null rotation matrix means resetView has not yet run with a real size, so the view is
  		// built now.
  		if (_rotationMatrix == null) {
  			resetView();
  		}

		int mode = LyMapElement.NORMAL_MODE;
		// The lock covers the whole composition so elements cannot be added or removed while the
		// offscreen images are drawn.
		synchronized (_elements) {
			Point size = getSize();
			// A zero size would make a zero-size Image, so nothing is drawn until the canvas is
			// laid out.
			if (size.x == 0 || size.y == 0) {
				// Do not draw if canvas is not sized.
				return;
			}
			// Resized => reset view
		   	if ((size.x != _prevDimension.x
					|| size.y != _prevDimension.y)
					&& (_initialSettings || !(_layoutManager instanceof LyGeographicLayout)
							&& _layoutManager != null)) {
		   		// After a resize, a view the user has not moved is fitted again; so is a map using
		   		// a non-geographic layout manager. The condition groups as _initialSettings ||
		   		// (not geographic && not null).
		   		resetView();
		   	}
		   	if ((size.x != _prevDimension.x
					|| size.y != _prevDimension.y)
					&& !_initialSettings && (_layoutManager instanceof LyGeographicLayout
							|| _layoutManager == null)) {
		   		// A geographic or unlaid map the user has panned, zoomed or rotated keeps its zoom
		   		// factor; setZoom only moves the zoom centre to the new middle of the canvas.
		   		setZoom(getZoom());
			}
			// Only modes that change the view need a new convert matrix; ELEMENTS_REPAINT reuses
			// the current one.
			if (_repaint == FULL_REPAINT || _repaint == MOVING_REPAINT) {
		   	    updateMatrix();
			}
			// Stored after the checks above, so a resize is acted on once only.
			_prevDimension = size;

			// Create a new image
			if (_offscreen == null
					|| _offscreenDim.x != size.x || _offscreenDim.y != size.y) {
				if (_offscreen != null) {
				    _offscreen.dispose();
				}
            	_offscreen = null;
   	            _offscreen = new Image(getDisplay(), size.x, size.y);
            	_offscreenDim = size;
			}
		    GC offscreenGraphics = new GC(_offscreen);
	        offscreenGraphics.setAntialias(SWT.ON);

			// Fill the rectangle
			if (_repaint == FULL_REPAINT || _repaint == MOVING_REPAINT) {
			    offscreenGraphics.setBackground(getBackground());
	        	offscreenGraphics.fillRectangle(0, 0, _offscreenDim.x, _offscreenDim.y);
        		if (_background != null) {
        			drawBackground(offscreenGraphics);
        		}
				if (_title != null && _title.length() != 0) {
					drawTitle(offscreenGraphics);
				}
            	// The background, title and non-overlay elements go only into the cached back
            	// buffer, in that order, so later layers cover earlier ones.
            	drawElements(offscreenGraphics, true, false, mode); // Non-overlay elements
			}

			// The overlay image is rebuilt on demand; mouseUp and setVisible dispose it to free
			// memory.
			if (_offscreenOverlay == null
					|| _offscreenOverlayDim.x != size.x
					|| _offscreenOverlayDim.y != size.y) {
				if (_offscreenOverlay != null) {
				    _offscreenOverlay.dispose();
				}
            	_offscreenOverlay = null;
   	            _offscreenOverlay = new Image(getDisplay(), size.x, size.y);
            	_offscreenOverlayDim = size;
			}
            GC offscreenOverlayGraphics = new GC(_offscreenOverlay);
	        offscreenOverlayGraphics.setAntialias(SWT.ON);

			// Background painted
            offscreenOverlayGraphics.drawImage(_offscreen, 0, 0);

			// Paint overlay elements
 	        drawElements(offscreenOverlayGraphics, false, true, mode);

        	// The viewer is drawn only for viewer-style maps, and last, so it sits above all
        	// elements.
        	if (_mapStyle.get(VIEWER)) {
				drawViewer(offscreenOverlayGraphics);
        	}
			g.drawImage(_offscreenOverlay, 0, 0);
			// Both GCs are created on every paint, so they are released here to free the native
			// handles.
			offscreenGraphics.dispose();
			offscreenOverlayGraphics.dispose();
		}
	}

	/**
	 * Draw background.
	 */
	protected void drawBackground(GC g) {
		// The tile image is built once and kept until setBackground or setVisible discards it.
		if (_backgroundOffscreen == null) {
			ImageData id = _background.getImageData();
		    int width = id.width;
		    int height = id.height;
			int MAX = 300;
			// Small images are repeated into a tile at least 300 pixels each way, so the canvas
			// needs fewer drawImage calls. A 50 by 40 image gives 300/50+1 = 7 by 300/40+1 = 8
			// copies, a tile of 350 by 320.
			if (width * height < MAX * MAX) {
			    int w = (MAX / width) + 1;
			    int h = (MAX / height) + 1;
			    _backgroundOffscreen = new Image(getDisplay(), w * width, h * height);
			    GC offscreenGraphics = new GC(_backgroundOffscreen);
			    for (int i = 0; i < w; i++) {
			        for (int j = 0; j < h; j++) {
				        offscreenGraphics.drawImage(_background,
			                i * width,
			                j * height);
			        }
				}
			    offscreenGraphics.dispose();
			} else {
			    // Images of 300 by 300 pixels or more are copied once without repetition.
			    _backgroundOffscreen = new Image(getDisplay(), width, height);
			    GC offscreenGraphics = new GC(_backgroundOffscreen);
		        offscreenGraphics.drawImage(_background,
		                                 0, 0);
		        offscreenGraphics.dispose();
		    }
			ImageData idb = _backgroundOffscreen.getImageData();
			_backgroundDim = new Point(idb.width,
		            						   idb.height);
		}

		// Draw with offscreen
		Point dim = getSize();
		// Tiles the canvas, always one extra tile per axis to cover the remainder: a 460 by 460
		// canvas with a 350 by 320 tile draws 2 by 2 tiles.
		int w = (dim.x / _backgroundDim.x) + 1;
		int h = (dim.y / _backgroundDim.y) + 1;
		for (int i = 0; i < w; i++) {
		    for (int j = 0; j < h; j++) {
		        g.drawImage(_backgroundOffscreen,
		                       i * _backgroundDim.x,
		                       j * _backgroundDim.y);
            }
		}
    }

	/**
	 * Draws the title on the canvas.
	 * @param g the graphics object
	 */
	protected void drawTitle(GC g)
    {
		if (_title != null)
		{
	    	// The font and colour come from the owning map's environment, so this requires _parent
	    	// to be set.
	    	LyEnvironment environment = getEnvironment();
			Font font = (Font) environment.getFont("LY_MAP_TITLE_FONT");
			Color color = (Color) environment.getColor("LY_MAP_FONT_COLOR");
		    g.setFont(font);
		    g.setForeground(color);
	        // The title moves with the scroll offsets; drawing with the last argument true leaves
	        // the background around the text untouched.
	        g.drawString(_title, 5 - _scrollx, 1 - _scrolly, true);
	    }
    }

	/**
	 * Returns the title height.
	 * @return The title height
	 */
	public int getTitleHeight()
	{
	    // An empty or null title takes no space, so treemap drawing starts at y = 0.
	    if (_title == null || _title.length() == 0) {
	        return 0;
	    }
    	LyEnvironment environment = getEnvironment();
		Font font = (Font) environment.getFont("LY_MAP_TITLE_FONT");
		// A temporary GC on the canvas is needed to measure the font and is disposed before
		// returning; the 2 extra pixels match the title's 1-pixel offset in drawTitle.
		GC gc = new GC(this);
		gc.setFont(font);
		FontMetrics fm = gc.getFontMetrics();
		int height = fm.getHeight();
		gc.dispose();
        return (height + 2);
	}

	/**
	 * Internal method to draw the elements.
	 * @param g the graphics object
	 * @param drawNonOverlay Whether to draw elements that do not overlay
	 * @param drawOverlay Whether to draw overlay elements
	 */
	protected void drawElements(
		GC g,
		boolean drawNonOverlay,
		boolean drawOverlay,
		int mode) {

		// First draw layer by layer
		synchronized (_elements) {
			// Elements are drawn layer by layer, 0 up to _maxLayer, and in vector order within a
			// layer, so later entries cover earlier ones. An element with a negative layer matches
			// no pass.
			int n = _elements.size();
            boolean treemapLayout = (getLayoutManager() instanceof LyTreemapLayout);
            LyMapElement mouseOverElement = null;
            // For treemaps the background pass first fills everything below the title with the
            // outline colour, so any gap between regions shows that colour.
            if (treemapLayout && !drawOverlay && (n > 0)) {
            	LyEnvironment environment = getEnvironment();
                Color color = (Color) environment.getColor("LY_MAP_OUTLINE_COLOR");
                int titleHeight = this.getTitleHeight();
                g.setBackground(color);
                g.fillRectangle(0, titleHeight, _offscreenDim.x, _offscreenDim.y - titleHeight);
            }
			// Each layer pass scans the whole list, so drawing costs layers times elements.
			for (int _layer = 0; _layer < _maxLayer + 1; _layer++) {
				for (int i = 0; i < n; i++) {
					LyMapElement element = _elements.elementAt(i);
					if (element.getLayer() == _layer) {
						boolean isOverlay = element.isOverlay();
						boolean isHidden = element.isHidden();
						if (treemapLayout && (element instanceof LySwtMapRegion)
						        && (((LySwtMapRegion) element).isMouseOver())) {
						    mouseOverElement = element;
						}
						// Each element is drawn in exactly one of the two passes according to its
						// overlay flag; hidden elements are skipped in both.
						if (((isOverlay && drawOverlay)
								|| (!isOverlay && drawNonOverlay))
								&& !isHidden) {
							element.draw(this, g, mode);
						}
					}
				}
			}
			// The hovered treemap region's tooltip is drawn after all layers so nothing covers it;
			// it is only detected in non-overlay passes.
			if (mouseOverElement != null) {
			    ((LySwtMapRegion) mouseOverElement).drawMouseOverTooltip(this, g);
			}
		}
	}

	/**
	 * Draw the viewer.
	 */
	protected void drawViewer(GC g) {
		// drawViewer(false) suppresses this even on viewer-style maps.
		if (!_drawViewer) {
			return;
		}
		// The viewer is created lazily on first draw; mouse handling skips viewer logic while it
		// is still null.
		if (_viewer == null)
			_viewer = new LyMapCanvasViewer(this);
		_viewer.draw(g);
		synchronized (_elements) {
			int n = _elements.size();
			// Elements are painted into the viewer in the same layer order as on the main canvas,
			// hidden ones excluded.
			for (int _layer = 0; _layer < _maxLayer + 1; _layer++) {
				for (int i = 0; i < n; i++) {
					LyMapElement element = _elements.elementAt(i);
					if (element.getLayer() == _layer && !element.isHidden()) {
						element.drawInViewer(this, g);
					}
				}
			}
		}
		// The view rectangle is drawn after the elements so it stays visible on top.
		_viewer.drawViewRectangle(g);
	}

	/**
	 * Convert a point from a 3D point to a 2D point.
	 * This method uses a matrix to do the conversion.
	 * @param point3D the given 3D point to convert
	 * @return an instance of 2D point
	 */
	public Point convert(LyPoint point3D) {
		// Before resetView has built the matrices, each point maps to (0,0).
		if (_convertMatrix == null) {
			return new Point(0, 0);
		}
		LyPoint newPoint = _convertMatrix.getMultiplicationBy(point3D);
		// Fractions are truncated toward zero by the int cast; the z coordinate is discarded.
		return new Point((int)newPoint.getX(), (int)newPoint.getY());
	}

	/**
	 * Revert point.
	 * @param point 2D coordinates of point
	 * @return the corresponding point in 3D
	 */
	public LyPoint revert(Point point) {
		// Inverts only the 2D affine part of the convert matrix, treating it as x' = xx*x + xy*y +
		// xw and y' = yx*x + yy*y + yw; depth is lost and the result has z = 0.
		if (_convertMatrix == null) {
			return new LyPoint();
		}
        // Invert the 2D part of the conversion matrix (z is ignored).

        // calculate the determinant
		float xx = _convertMatrix._xx;
		float xy = _convertMatrix._xy;
		float xw = _convertMatrix._xw;
		float yx = _convertMatrix._yx;
		float yy = _convertMatrix._yy;
		float yw = _convertMatrix._yw;
        // With xx = yy = 2, xy = yx = 0, xw = 10 and yw = 20, det = 4, XX = YY = 0.5, XW = -5 and
        // YW = -10, so screen (30,40) gives map (10,10), which convert maps back to (30,40).
        float det = xx * yy
                    - xy * yx;
        // A degenerate projection, such as a map rotated edge-on, has no inverse, so the origin is
        // returned.
        if (det == 0) {
            return new LyPoint();
        }
        float XX = yy / det;
        float XY = -xy / det;
        float XW = (xy * yw - yy * xw) / det;
        float YX = -yx / det;
        float YY = xx / det;
        float YW = (yx * xw - xx * yw) / det;
        return new LyPoint(XX * point.x + XY * point.y + XW,
                           YX * point.x + YY * point.y + YW, 0);
	}

    /**
     * Done on viewer.
     *
     * @param point The point
     * @return A Point
     */
	public Point convertToViewer(Point point) {
		// Returns null until the viewer has been created by the first drawViewer call.
		if (_viewer != null) {
			return _viewer.convertFromMap(point);
		} else {
			return null;
		}
	}

	// Modify matrix

	/**
	 * Translation on the matrix.
	 */
	public void translate(int tX, int tY) {
		// Only the last column is filled, so adding this matrix to the view matrix shifts without
		// scaling. Dividing by the zoom turns pixels into map units: a 10-pixel drag at zoom 2
		// moves 5 units.
		Ly4DMatrix translation = new Ly4DMatrix ((float) 0,
												   (float) 0,
												   (float) 0,
						  						   tX / _zoomFactor,
						  						   (float) 0,
												   (float) 0,
						  						   (float) 0,
						  						   tY / _zoomFactor,
												   (float) 0,
												   (float) 0,
												   (float) 0,
												   (float) 0,
												   (float) 0,
												   (float) 0,
												   (float) 0,
												   (float) 0);
       	// Multiplying by the transpose of the rotation turns the screen-space offset into map
       	// axes, so a drag to the right moves the map right whatever its rotation.
       	translation = _rotationMatrix.getTransponize().getMultiplicationBy(translation);
       	// Added to the view matrix, which sits innermost in updateMatrix, so the shift is rotated
       	// and zoomed along with the map.
       	_viewMatrix.add(translation);
		// A zero move does not count as leaving the initial view, so a later resize still refits.
		if (tX != 0 || tY != 0) {
			_initialSettings = false;
		}
		_repaint = MOVING_REPAINT;
		updateMatrix();
		// Content may have moved out of or into view, so scroll bar ranges are recomputed.
		updateScrollRectangle();
	}

	/**
	 * Horizontal scroll.
	 */
	public void scrollX(int x) {
	    // The bar selection is relative to the scroll rectangle's origin, so the stored offset
	    // adds the rectangle's x. With x = -100 for the rectangle, a selection of 150 gives
	    // _scrollx = 50 and the map is drawn 50 pixels to the left.
	    if (_scrollx != x) {
            _scrollx = x + _scrollRectangle.x;
            // Writes the translation matrix directly; _convertMatrix is not rebuilt here, so the
            // shift shows once a later call runs updateMatrix.
            _translationMatrix._xw = - _scrollx;
            redraw();
	    }
	}

	/**
	 * Vertical scroll.
	 */
	public void scrollY(int y) {
	    // Vertical counterpart of scrollX, measured from the scroll rectangle's y.
	    if (_scrolly != y) {
	    	_scrolly = y + _scrollRectangle.y;
	    	_translationMatrix._yw = - _scrolly;
	        redraw();
	    }
	}

	/**
	 *  Rotation.
	 *
	 * @param alpha Alpha
	 * @param beta Beta
	 * @param gamma Gamma
	 */
	public void rotate(double alpha, double beta, double gamma) {
		// Each angle is in radians and is applied only when non-zero and its axis is enabled; X, Y
		// and Z are applied in that order.
		if (alpha != 0.0 && _XRotation) {
			_rotationMatrix.rotateX(alpha);
		}
		if (beta != 0.0 && _YRotation) {
			_rotationMatrix.rotateY(beta);
		}
		if (gamma != 0.0 && _ZRotation) {
            _rotationMatrix.rotateZ(gamma);
		}

		// Any rotation request, even a fully disabled one, marks the view as user-changed and asks
		// for a moving repaint.
		_initialSettings = false;
		_repaint = MOVING_REPAINT;
		updateMatrix();
		updateScrollRectangle();
	}

	/*
	 * Update the matrices...
	 */
	protected void updateMatrix() {
	    // Before resetView has run there is nothing to combine.
	    if (_rotationMatrix == null) {
	        return;
	    }
		// The view matrix is applied first and the translation last: convert = translation x zoom
		// x rotation x view, so scroll offsets are in screen pixels and rotation happens about the
		// centred map.
		_convertMatrix = _viewMatrix;
	    _convertMatrix = _rotationMatrix.getMultiplicationBy(_convertMatrix);
	    _convertMatrix = _zoomMatrix.getMultiplicationBy(_convertMatrix);
	    _convertMatrix = _translationMatrix.getMultiplicationBy(_convertMatrix);
	}

	/**
	 * Zoom set to a float (1.0 normal).
	 */
	public void setZoom(float zoom) {
	    // Non-positive factors, which a reversed box span in resetView can produce, fall back to
	    // 1.0.
	    if (zoom <= 0.0F) {
	        zoom = (float) 1.0;
	    }
    	_zoomFactor = zoom;
	    Point size = getSize();
		_zoomMatrix = new Ly4DMatrix();
		// The zoom is centred on the middle of the canvas: the map origin, where resetView placed
		// the box centre, lands at (230,230) on a 460 by 460 canvas at any zoom.
		_zoomMatrix.translate(size.x / 2, size.y / 2, 0.0f);
		// Uniform scale on all three axes, multiplied after the centring translation so the
		// scaling happens before the shift.
		_zoomMatrix.multiply(new Ly4DMatrix (
				_zoomFactor,
				(float) 0,
				(float) 0,
				(float) 0,
				(float) 0,
				_zoomFactor,
				(float) 0,
				(float) 0,
				(float) 0,
				(float) 0,
				_zoomFactor,
				(float) 0,
				(float) 0,
				(float) 0,
				(float) 0,
				(float) 1));
		// Any zoom change marks the view as user-changed; resetView sets the flag again after its
		// own zoom calls.
		_initialSettings = false;
		_repaint = MOVING_REPAINT;
		updateMatrix();
		updateScrollRectangle();
	}

	/**
	 * Enable/Disable X rotation.
	 */
	public void enableXRotation(boolean enable) {
		// The rotate gesture checks these flags on each step; turning one off does not undo
		// rotation already applied.
		_XRotation = enable;
	}

	/**
	 * Enable/Disable Y rotation.
	 */
	public void enableYRotation(boolean enable) {
		_YRotation = enable;
	}

	/**
	 * Enable/Disable Z rotation.
	 */
	public void enableZRotation(boolean enable) {
		_ZRotation = enable;
	}


	/**
	 * Select region.
	 */
	protected void select(int X, int Y) {
		// Records the current corner of the rubber band; the start corner was stored on mouse
		// down. NO_REPAINT is set by the caller, so the next paint only draws the band.
		_rubbering = true;
		_prevX = X;
		_prevY = Y;
		redraw();
	}

	/**
	 * Rubber.
	 */
	protected void drawRubber(GC g)
	{
		// The band is drawn only if at least one element is both sensitive and visible, so maps
		// with nothing to select show no band.
		boolean allowSelection = false;
		synchronized (_elements) {
			int n = _elements.size();
			for (int i = 0; i < n; i++) {
				LyMapElement element = _elements.elementAt(i);
				if (element.isSensitive() && !element.isHidden()) {
					allowSelection = true;
					break;
				}
			}
			if (!allowSelection) {
				return;
			}
		}
 		g.setBackground(this.getBackground());
		// XOR drawing makes a second identical rectangle erase the first, so the previous band is
		// removed by redrawing it before the new one is drawn.
		g.setXORMode(true);
		g.setForeground(this.getSelectionColor());
		int x1 = (_prevX < _startX) ? _prevX : _startX;
		int y1 = (_prevY < _startY) ? _prevY : _startY;
		int w = Math.abs(_startX - _prevX);
		int h = Math.abs(_startY - _prevY);
		// Redraws the last band to erase it under XOR, then draws and remembers the new one.
		if (_rubber != null) {
			g.drawRectangle(_rubber.x,
									_rubber.y,
									_rubber.width,
									_rubber.height);
		}
		g.drawRectangle(x1, y1,
								Math.abs(_startX - _prevX),
								Math.abs(_startY - _prevY));
		// The stored band is normalized to a positive size from the top-left corner, whichever way
		// the mouse was dragged; mouseUp selects against it.
		_rubber = new Rectangle(x1, y1, w, h);
		g.setXORMode(false);
	}

	@Override
	public Rectangle getClientArea() {
		// Returns the inherited client area unchanged.
		Rectangle clientArea = super.getClientArea();
		return clientArea;
	}

	/**
	 * Updates scrolling.
	 */
	protected void updateScrollRectangle() {
        // The scroll rectangle is the union of the content rectangle and the visible canvas, so it
        // always covers the screen. Content spanning x from -100 to 600 on a 460-wide canvas gives
        // x = -100 and width 700.
        Rectangle viewRectangle = getBoundingRectangle();
        Point dim = getSize();
        // The screen rectangle uses dim - 1 so that content exactly filling the canvas does not
        // exceed it.
        Rectangle screenRectangle = new Rectangle(0, 0, dim.x - 1, dim.y - 1);
        _scrollRectangle = viewRectangle.union(screenRectangle);
        ScrollBar horizontalBar = getHorizontalBar();
        ScrollBar verticalBar = getVerticalBar();
        if (horizontalBar != null) {
            // A bar appears only when the content is wider than the canvas; a bar that appears or
            // disappears also resets the scroll offset.
            if (dim.x < _scrollRectangle.width) {
                if (!horizontalBar.isVisible()) {
                    horizontalBar.setVisible(true);
                    horizontalBar.setSelection(0);
                    scrollX(0);
                }
            } else {
                if (horizontalBar.isVisible()) {
                    horizontalBar.setVisible(false);
                    horizontalBar.setSelection(0);
                    scrollX(0);
                }
            }
        }
        if (verticalBar != null) {
            if (dim.y < _scrollRectangle.height) {
                if (!verticalBar.isVisible()) {
                    verticalBar.setVisible(true);
                    verticalBar.setSelection(0);
                    scrollY(0);
                }
            } else {
                if (verticalBar.isVisible()) {
                    verticalBar.setVisible(false);
                    verticalBar.setSelection(0);
                    scrollY(0);
                }
            }
        }
        // Each value is set only when it differs, which avoids needless native updates. For the
        // example above the bar gets maximum 700, thumb 460 and selection 100.
        if (horizontalBar != null) {
            if (horizontalBar.getMaximum() != _scrollRectangle.width) {
                horizontalBar.setMaximum(_scrollRectangle.width);
            }
            if (horizontalBar.getThumb() != dim.x) {
                horizontalBar.setThumb(dim.x);
            }
            // The selection is the distance from the scroll rectangle's left edge to the screen
            // origin.
            if (horizontalBar.getSelection() != - _scrollRectangle.x) {
                horizontalBar.setSelection(- _scrollRectangle.x);
            }
            if (horizontalBar.getIncrement() != 20) {
                horizontalBar.setIncrement(20);
            }
        }
        if (verticalBar != null) {
            if (verticalBar.getMaximum() != _scrollRectangle.height) {
                verticalBar.setMaximum(_scrollRectangle.height);
            }
            if (verticalBar.getThumb() != dim.y) {
                verticalBar.setThumb(dim.y);
            }
            if (verticalBar.getSelection() != - _scrollRectangle.y) {
                verticalBar.setSelection(- _scrollRectangle.y);
            }
            // Page increment is one screen height vertically; the horizontal bar keeps its default
            // page increment.
            if (verticalBar.getPageIncrement() != dim.y) {
                verticalBar.setPageIncrement(dim.y);
            }
            if (verticalBar.getIncrement() != 20) {
                verticalBar.setIncrement(20);
            }
        }
	}

	protected void startViewerMoving(int X, int Y)
	{
		// The pointer position at the start of a viewer move, so mouseDragged can pass relative
		// moves to the viewer.
		_viewerMoving = true;
		_viewerPrevX = X;
		_viewerPrevY = Y;
	}

	protected void endViewerMoving()
	{
		_viewerMoving = false;
	}

	/**
	 * Returns the topmost visible element at the given position.
	 */
	protected LyMapElement getElementAtPosition(int X, int Y, boolean sensitive) {
	    // Searches from the highest layer down and from the end of each layer's order, the reverse
	    // of drawing order, so the element drawn on top is found first.
	    synchronized (_elements) {
      		int n = _elements.size();
   	      	// A GC on the canvas is lent to isAtPosition for hit tests that need it, and disposed
   	      	// on both exit paths.
   	      	GC g = new GC(this);
   	      	for (int _layer = _maxLayer; _layer >= 0; _layer--) {
            	for (int i = n - 1; i >= 0; i--) {
       	       		LyMapElement element =
       	       		    _elements.elementAt(i);
          	        // With sensitive false, non-sensitive elements can be hit too; drag and drop
          	        // relies on that.
          	        if (element.getLayer() == _layer &&
          	                element.isAtPosition(this, g, X, Y) &&
          					!element.isHidden()
          					&& (!sensitive || element.isSensitive())) {
       	       		    g.dispose();
          	            return element;
          	        }
    	    	}
       		}
   	      	g.dispose();
		}
   	   	return null;
	}

	/**
	 * Gets an element by its id parameter.
	 *
	 * @param id An id
	 * @return The wanted element
	 */
	public LyMapElement getElement(String id) {
		// Returns the first element whose id equals the given one; a null id matches nothing.
		if (id == null) {
			return null;
		}
	    synchronized (_elements) {
      		int n = _elements.size();
      		for (int i = 0; i < n; i++) {
      			LyMapElement element = _elements.elementAt(i);
				if (id.equals(element.getId())) {
					return element;
				}
      		}
      		return null;
	    }
	}

	/**
	 * Select or unselect the given element.
	 * @param element a map element
	 * @param select operation to be performed
	 * @param unselectOthers whether to unselect others
	 */
	protected void selectElement(
	        LyMapElement element,
	        boolean select,
	        boolean unselectOthers) {
		// Null means the click hit nothing; no event is sent.
		if (element == null) {
			return;
		}
		// Warning, unselect all first
		if (unselectOthers) {
			// Others are cleared without their own notification, so only the single event below
			// goes out.
			unselectAllElements(false);
		}
		element.setSelected(select);
		redraw();

		LySelectionEvent event =
			new LySelectionEvent(this, element, select);
		// Goes through selectionPerformed, which drops the event if neither the element nor the
		// selection count changed.
		selectionPerformed(event);
	}

	/**
	 * Unselect all elements.
	 * @param notify whether to notify elements
	 */
	protected void unselectAllElements(boolean notify) {
		// Clears the flag on every element; notify decides whether one event with a null item is
		// sent.
		synchronized (_elements) {
      		int n = _elements.size();
      		for (int i = 0; i < n; i++) {
      			LyMapElement currentElement = _elements.elementAt(i);
     			currentElement.setSelected(false);
      		}
		}
		if (notify) {
			LySelectionEvent event =
				new LySelectionEvent(this, null, false);
			selectionPerformed(event);
		}
	}

	/**
	 * Returns the selected elements.
	 * @return a vector of map elements
	 */
	public Vector<LyMapElement> getSelected() {
		// Returns a new vector in list order; changing it does not change the map.
		Vector<LyMapElement> resu = new Vector<LyMapElement>();
		synchronized (_elements) {
      		int n = _elements.size();
      		for (int i = 0; i < n; i++) {
       			LyMapElement currentElement = _elements.elementAt(i);
      			if (currentElement.isSelected()) {
      				resu.addElement(currentElement);
      			}
      		}
     		return resu;
		}
	}

	/**
	 * Main operation on the map.
	 * @param e the Mouse Event
	 */
	public void mouseDragged(MouseEvent e) {
	    // Deltas are relative to the previous pointer position, which mouseDown and each drag step
	    // update.
	    int X = e.x;
	    int Y = e.y;
	    int dX = X - _prevX;
	    int dY = Y - _prevY;

	    // If viewer is moving
		if (_viewer != null) {
			// A viewer drag in progress takes over all drag steps until mouseUp.
			if (_viewerMoving) {
				_viewer.viewerMove(X - _viewerPrevX, Y - _viewerPrevY);
				_viewerPrevX = X;
				_viewerPrevY = Y;
				return;
			} else if (_viewer.isIn(X, Y)) {

	            // Mouse pressed
			   	_viewer.mousePressed(X, Y);

				// Other repaint
				redraw();
				return;

			}
		}

		// Finally test the action to do
	   	if (LySwtUtils.isMetaDown(e)
	   	        && LySwtUtils.isShiftDown(e)
				&& !LySwtUtils.isControlDown(e)
				&& (_layoutManager instanceof LyGeographicLayout
						|| _layoutManager == null)
){
	   	      	// Translation
		   	    _repaint = FULL_REPAINT;
	            // Meta and Shift without Control pans the map, only for geographic or unlaid maps;
	            // other layouts fall through to selection.
	            setCursor(MOVE_CURSOR);
	          	translate(dX, dY);
	          	redraw();
	   	   	} else if (LySwtUtils.isShiftDown(e)
	   	            && !LySwtUtils.isMetaDown(e)
						&& !LySwtUtils.isControlDown(e)
						&& (_layoutManager instanceof LyGeographicLayout
								|| _layoutManager == null)
){

		   	    // Shift alone zooms with vertical drag; dragging 10 pixels down multiplies the
		   	    // zoom by 1 + 0.003 * 10 = 1.03, and dragging up shrinks it.
		   	    _repaint = FULL_REPAINT;

		   	  	// Zoom
		   	   	setCursor(CROSSHAIR_CURSOR);
	          	if (dY != 0) {
	               	setZoom(getZoom() * (float)(1 + 0.003 * dY));
	          	}
          		redraw();
		   	  }  else if (!LySwtUtils.isMetaDown(e)
		   	            && LySwtUtils.isShiftDown(e)
		   	            && LySwtUtils.isControlDown(e)
						&& (_layoutManager instanceof LyGeographicLayout
								|| _layoutManager == null)) {

			  	// Rotation
			   	setCursor(HAND_CURSOR);

		   	    // Shift and Control without Meta rotates.
		   	    _repaint = FULL_REPAINT;
	     		// Spatial maps turn a full canvas width or height of drag into one full turn: a
	     		// 5-pixel vertical move on a 460-wide canvas gives about -0.0683 radian about X.
	     		if (_mapStyle.get(SPATIAL)) {
	           		Point dim = getSize();
	           		double alphaX = -dY * (2 * PI / dim.x);
	           		double alphaY = dX * (2 * PI / dim.y);
	           		rotate(alphaX, alphaY, 0);
	            } else {

	      			// Flat maps rotate about the screen centre of the bounding box by the change
	      			// in angle of the pointer as seen from that centre.
	      			LyPoint start = _boundingBox.getStartPoint();
	    			LyPoint end = _boundingBox.getEndPoint();
			      	Point startPoint = convert(start);
		      		Point endPoint = convert(end);
		      		int X0 = (startPoint.x + endPoint.x) / 2;
		      		int Y0 = (startPoint.y + endPoint.y) / 2;
		      		// A division by zero here yields an infinite or NaN double rather than an
		      		// exception, and the ternaries below replace those cases with pi/2.
		      		double p1 = -(double)(_prevY - Y0) / (_prevX - X0);
		      		double p2 = -(double)(Y - Y0) / (X - X0);
		      		double atan1 = (_prevX == X0)
		      			 ? (PI / 2) : Math.atan(p1);
		      		double atan2 = (X == X0)
		      			 ? (PI / 2) : Math.atan(p2);
		      		double alpha = atan1 - atan2;
		      		// The atan difference is folded into the range -pi/2 to pi/2: atan1 = 1.4 and
		      		// atan2 = -0.4 give 1.8, which becomes 1.8 - pi, about -1.34.
		      		if (alpha > PI / 2) {
		      			alpha -= PI;
		      		} else if (alpha < -PI / 2) {
		      			alpha += PI;
		      		}

		      		// Rotation.
		      		rotate(0, 0, alpha);
		      	}

	      		redraw();

		   	}  else if ((LySwtUtils.isMetaDown(e)
		   	        || LySwtUtils.isMetaDown(e)
					   && LySwtUtils.isControlDown(e))
			   && (_layoutManager instanceof LyGeographicLayout
					|| _layoutManager == null)
){
      			// Translation
		   	  	LyPoint oldPoint = revert(new Point(_prevX, _prevY));
		   	  	// Meta, with or without Control, moves the selected elements by the pointer move
		   	  	// measured in map units, which keeps them under the pointer at any zoom.
		   	  	LyPoint newPoint = revert(new Point(X, Y));
          		float dx = newPoint.getX() - oldPoint.getX();
          		float dy = newPoint.getY() - oldPoint.getY();

				synchronized (_elements) {
					// On later drag steps only the elements collected on the first step move, even
					// if the selection has changed since.
					if (_translatedElements != null) {
                        int n = _translatedElements.size();
                        for (int i = 0; i < n; i++) {
                            LyMapElement element =
                                    _translatedElements.elementAt(i);
                            element.translate(dx, dy, 0);
                        }
                    } else {
                        // The first step gathers the selected elements; mouseUp reports them in
                        // one action event and clears the list.
                        int n = _elements.size();
                        for (int i = 0; i < n; i++) {
                            LyMapElement element =
                                    _elements.elementAt(i);
                            if (element.isSelected()) {
                                if (_translatedElements == null) {
                                    _translatedElements = new Vector<LyMapElement>();
                                }
                                if (!_translatedElements.contains(element)) {
                                    _translatedElements.addElement(element);
                                }
                                element.translate(dx, dy, 0);
                            }
                        }
                    }
				}
              	// Only elements moved, so the cached background buffer is kept.
              	_repaint = ELEMENTS_REPAINT;
          		redraw();
		   	} else {
	            // Selection
		   	    boolean treemapLayout = (getLayoutManager() instanceof LyTreemapLayout);
		   	    if (!treemapLayout) {
                    _repaint = NO_REPAINT;
                    select(X, Y);
		   	    }
	      	}
	    // Stored for every branch so the next step's deltas are relative to this one.
	    _prevX = X;
		_prevY = Y;
	}

	/**
	 * Gives a bounding box.
	 * @param box a Ly3DBox
	 */
	public void setBoundingBox(Ly3DBox box)
	{
		// Stored as given; resetView replaces it through updateBoundingBox.
		_boundingBox = box;
	}

	/**
	 * Set map style.
	 * @param style a BitSet containing style
	 */
	public void setStyle(BitSet style) {
		// A null style becomes an empty set, so no style bit is on; the BitSet is kept by
		// reference, not copied.
		if (style == null) {
			style = new BitSet();
		}
		_mapStyle = style;
	}

	/**
	 * Gives a title.
	 * @param title a title
	 */
	public void setTitle(String title) {
		// Applied at the next full paint; an empty string draws nothing and gives a title height
		// of 0.
		_title = title;
 	}

	/**
	 * Selection mode.
	 * @param selection_mode a SelectionMode
	 */
	public void setSelectionMode(SelectionMode selection_mode) {
		_selectionMode = selection_mode;
	}

	/**
	 * Background set.
	 * @param background an image
	 */
	public void setBackground(Image background) {
		// The old tile image is dropped so drawBackground builds a new one from the new image at
		// the next full paint.
		if (_backgroundOffscreen != null
		        && _backgroundOffscreen != _background) {
		    _backgroundOffscreen.dispose();
		}
		_backgroundOffscreen = null;
		_background = background;
	}

	/**
	 * Set layout manager.
	 * @param layout a layout manager
	 */
	public void setLayoutManager(LyLayoutManager layout)
	{
		// Only stored; the new manager is used at the next resetView, setIdle(false) or element
		// change.
		_layoutManager = layout;
	}

    /**
     * Returns layout manager.
     * @return a Layout manager
     */
    public LyLayoutManager getLayoutManager() {
        return _layoutManager;
    }

	/**
	 * Set external layout.
	 * @param layout an external layout
	 */
	public void setExternalLayout(LyExternalLayout layout)
	{
		// Consulted only during resetView.
		_externalLayout = layout;
	}

	/**
	 * Set selection color.
	 * @param color the given selection color
	 */
	public void setSelectionColor(Color color) {
		_selectionColor = color;
	}

	/**
	 * Returns selection color.
	 * @return a selection color (by default system list selection color)
	 */
	public Color getSelectionColor() {
		// Without an explicit colour the system list selection colour is used; the rubber band
		// draws with it.
		if (_selectionColor != null) {
			return _selectionColor;
		}
		return getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
	}

	/**
	 * Draws viewer.
	 *
	 * @param drawViewer A boolean
	 */
	public void drawViewer(boolean drawViewer) {
		// Only drawing is affected; mouse handling still reacts to an existing viewer.
		_drawViewer = drawViewer;
	}
/**
 * Is viewer drawn ?
 * Returns whether viewer is drawn.
 * @return whether viewer is drawn.
 */
	public boolean isDrawViewer() {
	    return _drawViewer;
	}

/**
 * Returns the current zoom factor.
 * @return The current zoom
 */
	public float getZoom() {
	    // Holds the last value given to setZoom, after the non-positive fallback.
	    return _zoomFactor;
	}

	/**
	 * Returns the map style.
	 * @return a BitSet which contains the style
	 */
	public BitSet getMapStyle() {
		// Returns the live set, so changes made to it alter this canvas' style.
		return _mapStyle;
	}

	/**
	 * Returns scroll rectangle.
	 * @return A map scroll rectangle
	 */
	public Rectangle getScrollRectangle() {
		// The union rectangle computed by the last updateScrollRectangle call.
		return _scrollRectangle;
	}

	/**
	 * Returns a bounding rectangle.
	 * @return A Rectangle
	 */
	public Rectangle getBoundingRectangle() {
    	// Non-geographic layout managers are asked to lay out first, so the rectangle reflects
    	// current positions.
    	if (_layoutManager != null
    			&& !(_layoutManager instanceof LyGeographicLayout)) {
            _layoutManager.layoutMap(this);
            return _layoutManager.getBoundingRectangle(this);
        } else {
            // Otherwise the rectangle starts at (0,0,0,0) and is merged with each element's screen
            // rectangle.
            Rectangle rectangle = new Rectangle(0, 0, 0, 0);
            synchronized (_elements) {
                int n = _elements.size();
                for (int i = 0; i < n; i++) {
                    LyMapElement element = _elements.elementAt(i);
                    Rectangle elementRect = element.getBoundingRectangle(this);
                    rectangle = rectangle.union(elementRect);
                }
                return rectangle;
            }
        }
	}

	/**
	 * Whether map is idle (and should not be rebuilt).
	 * @param status If set to true, set the map idle, else if set to false
	 * rebuild the map and set it not idle.
	 */
	public void setIdle(boolean status) {
		// Only a change of state acts; leaving idle forces a full repaint and a layout pass, while
		// entering idle only stops later rebuilding.
		if (_idle != status) {
			_idle = status;
			if (!_idle) {
			    _repaint = FULL_REPAINT;
		        if (_layoutManager != null) {
		            _layoutManager.layoutMap(this);
		        }
			    redraw();
			}
		}
	}

	/**
	 * Whether map is idle (and should not be rebuilt).
	 * @return whether map is idle.
	 */
	public boolean isIdle() {
		return _idle;
	}

	/**
	 * Collects elements whose image array holds this exact object, compared by identity. An
	 * element that uses it in several slots is added once per slot.
	 */
	protected Vector<LyMapElement> getElement(Image image) {
	    if (image == null) {
	        return null;
	    }
		synchronized (_elements) {
       		int n = _elements.size();
       		Vector<LyMapElement> elements = new Vector<LyMapElement>();
       		for (int i = 0; i < n; i++) {
       	       	LyMapElement element = _elements.elementAt(i);
       	       	Image[] images = element.getImages();
       	       	if (images != null) {
                	int nImages = images.length;
               	    for (int j = 0; j < nImages; j++) {
               	        if (images[j] == image) {
               	            elements.addElement(element);
               	        }
               	    }
          	   	}
        	}
       		return elements;
		}
	}

	/**
	 * Draws matching elements straight onto the widget with mode 0, bypassing the offscreen
	 * buffers, so the next full paint overwrites this.
	 */
	protected void drawElement(Image image) {
	    if (image == null) {
	        return;
	    }
   		int n = _elements.size();
    	GC gc = new GC(this);
   		for (int i = 0; i < n; i++) {
   		   	LyMapElement element = _elements.elementAt(i);
   		   	Image[] images = element.getImages();
   		   	if (images != null) {
            	int nImages = images.length;
           	    for (int j = 0; j < nImages; j++) {
           	        if (images[j] == image) {
           	            element.draw(this, gc, 0);
           	        }
           	    }
      	   	}
   		}
   		gc.dispose();
	}

    /**
     * Gets the environment.
     *
     * @return The environment
     */
	public LyEnvironment getEnvironment()
	{
		// Requires an owning map; canvases built without one have no environment to ask.
		return _parent.getEnvironment();
	}

	/**
	 * Tracks which sensitive element is under the pointer and shows its overview text in the
	 * parent view, only when that text changes.
	 */
	protected void setOverview(MouseEvent event) {
	    LyMapElement element = getElementAtPosition(event.x, event.y, true);
	    if (element == null) {
	        if (_currentOverviewedElement != null) {
	            removeOverview();
	        }
	        return;
	    }

	    String overview = null;
	    if (element instanceof LySwtMapNode) {
		    LyMapNode mapNode = (LyMapNode) ((LySwtMapNode) element).getViewComponent();
		    overview = mapNode.getOverview();
	    } else if (element instanceof LySwtMapLink) {
		    LyMapLink mapLink = (LyMapLink) ((LySwtMapLink) element).getViewComponent();
		    overview = mapLink.getOverview();
	    } else if (element instanceof LySwtMapRegion) {
		    LyMapRegion mapRegion = (LyMapRegion) ((LySwtMapRegion) element).getViewComponent();
		    overview = mapRegion.getOverview();
	    } else {
	        // Elements that are not nodes, links or regions leave the current overview as it is.
	        return;
	    }
	    // The overview is shown by the view that contains the owning map, so this requires _parent
	    // and its parent view.
	    LyMap map = (LyMap) _parent.getViewComponent();
        LySwtView view = (LySwtView) map.getParentView().getInternalView();
        // The display is only updated when the text changes; the comparison ignores case, so texts
        // differing only in case are treated as the same.
        if (overview == null && _currentOverview != null) {
            view.undisplayOverview();
        } else if (overview != null && _currentOverview == null) {
            view.displayOverview(overview);
        } else if (overview != null && _currentOverview != null) {
            if (!overview.equalsIgnoreCase(_currentOverview)) {
                view.undisplayOverview();
                view.displayOverview(overview);
            }
        }
        _currentOverview = overview;
        _currentOverviewedElement = element;
	}

	protected void removeOverview() {
	    // Runs only while an overview is shown, so repeated calls on mouse exit are cheap.
	    if (_currentOverviewedElement != null && _currentOverview != null) {
		    LyMap map = (LyMap) _parent.getViewComponent();
	        LySwtView view = (LySwtView) map.getParentView().getInternalView();
	        view.undisplayOverview();
	        _currentOverview = null;
	        _currentOverviewedElement = null;
	    }
	}

	public void setActivated(boolean activated) {
	    // Redraws only on a change, so repeated focus events do not cause extra repaints.
	    if (_activated != activated) {
	        _activated = activated;
	        redraw();
	    }
	}

	public boolean isActivated() {
	    return _activated;
	}

	/***************************************************************/
	/**** Listener part ********************************************/
	/***************************************************************/

	class _LyMapCanvasPaintListener implements PaintListener {
	    public void paintControl(PaintEvent e) {
	        // Every SWT paint request goes through paint, which honours idle and the repaint mode.
	        paint(e.gc);
	    }
	}

	/**
	 * Handles button 1 (selection, drag start, viewer interaction) and button 3 (selection plus a
	 * popup request); other buttons are ignored.
	 */
	class _LyMapCanvasMouseListener extends MouseAdapter {

	    boolean isButton1(MouseEvent e) {
	        return isButton(e, 1);
	    }

	    boolean isButton3(MouseEvent e) {
	        return isButton(e, 3);
	    }

	    boolean isButton(MouseEvent e, int button) {
	        if (e.button == button) {
	            return true;
	        }
	        return false;
	    }

	    @Override
	    public void mouseDown(MouseEvent e) {

	        // Other buttons leave every gesture field untouched.
	        if (!isButton1(e) && !isButton3(e)) {
	            return;
	        }

            int X = e.x;
            int Y = e.y;
	        _autoScroll = true;
	        _mousePressed = true;

    		// The left button on the viewer's edge or inside it starts a viewer drag and skips
    		// element selection.
    		if (isButton1(e) && _viewer != null) {
    			if (_viewer.isOnLimit(X, Y)) {
    				_dragging = true;
    				return;
    			} else if (_viewer.isIn(X, Y)) {
    				_dragging = true;
    	            // Mouse pressed
    			   	_viewer.mousePressed(X, Y);
    				// Other repaint
    				redraw();
    				return;
    			}
    		}

    		// Selection
    		LyMapElement element = null;

    		// Shift or Meta clicks skip selection here because they start pan, zoom, rotate or
    		// move gestures in mouseDragged.
    		if (!LySwtUtils.isShiftDown(e)
    		        && !LySwtUtils.isMetaDown(e)) {
    	    	element =
    	    	    getElementAtPosition(X, Y, true);
    	    	if (element != null) {
    	    		// In NONE mode a click on an element returns before the start positions are
    	    		// stored.
    	    		if (_selectionMode == SelectionMode.NONE) {
    	    			return;
    	    		} else if (_selectionMode
							== SelectionMode.SINGLE) {
    	    		    // Control toggles the clicked element; without Control it is selected.
    	    		    // Single mode always clears other selections.
    	    		    boolean control = LySwtUtils.isControlDown(e);
                        boolean selected =
                            (control ? (! element.isSelected()) : true);
    	    			selectElement(
    	    			        element,
    	    			        selected,
    	    			        true);
    	    		} else if (_selectionMode
							== SelectionMode.MULTIPLE) {
						// A right click on an unselected element selects it, adding to the
						// selection only with Control, so the popup acts on it; a right click on a
						// selected element keeps the selection.
						if (isButton3(e)) {
                            if (! element.isSelected()) {
                                boolean control = LySwtUtils.isControlDown(e);
                                selectElement(
                                        element,
                                        true,
                                        ! control);
                            }
						} else {
                            // Control adds or toggles; a plain left click replaces the selection
                            // with the clicked element.
                            boolean control = LySwtUtils.isControlDown(e);
                            boolean selected =
                                (control ? (! element.isSelected()) : true);
                            selectElement(
                                    element,
                                    selected,
                                    ! control);
						}
  	    		}
    	    	} else {
    	            // A click on empty space clears the selection unless Control is held, with one
    	            // notification.
    	            if (!LySwtUtils.isControlDown(e)) {
                        unselectAllElements(true);
    	            }
    	    	}
				// A right click sends a popup request to the owning map with the element id, or
				// null, and the canvas pixel position. The gesture flags are reset at once, so no
				// drag follows.
				if (isButton3(e)) {
					// Popup request
					LyActionEvent actionEvent = new LyActionEvent(_parent, null, null, 201);
					if (element == null) {
						actionEvent.setValue(null);
					} else {
						actionEvent.setValue(element.getId());
					}
				    actionEvent.setParameter(new int[]{ X, Y });
					_parent.actionPerformed(actionEvent);
					_autoScroll = false;
					_mousePressed = false;
					redraw();
					return;
				}
   			    redraw();
   			}
    		// Start and previous positions anchor the rubber band and the deltas of the first drag
    		// step.
    		_startX = X;
    		_startY = Y;
    		_prevX = X;
    		_prevY = Y;
    		// Only the left button can drag; mouseMove calls mouseDragged only while this is set.
    		_dragging = isButton1(e);
        }

        public void mouseDoubleClick(MouseEvent event) {
            if (!isButton1(event)) {
                return;
            }
            int X = event.x;
            int Y = event.y;
            // Sends the element under the pointer, or null, with the pointer position in map
            // units, truncated to int, to the owning map.
            LyMapElement element = getElementAtPosition(X, Y, true);
            LyActionEvent actionEvent = new LyActionEvent(_parent);
            if (element == null) {
                actionEvent.setValue(null);
            } else {
                actionEvent.setValue(element.getId());
            }
            LyPoint newPoint = revert(new Point(X, Y));
            float revertX = newPoint.getX();
            float revertY = newPoint.getY();
            actionEvent.setParameter(new int[]{ (int) revertX, (int) revertY });
            _parent.actionPerformed(actionEvent);
        }

        @Override
        public void mouseUp(MouseEvent e) {
		    // Ends any cursor-changing gesture and viewer drag.
		    setCursor(DEFAULT_CURSOR);
			if (_viewerMoving) {
				endViewerMoving();
			}
			_autoScroll = false;

			// The next paint rebuilds everything, covering pan, zoom or element moves made during
			// the drag.
			_repaint = FULL_REPAINT;

			// A rubber band was drawn, so elements whose screen rectangle lies wholly inside it
			// are selected. The test checks that merging the element rectangle into the band
			// leaves the band unchanged.
			if (_rubber != null) {
				if (_selectionMode != SelectionMode.NONE) {
					synchronized (_elements) {
    					int n = _elements.size();
    					for (int i = 0; i < n; i++) {
        					LyMapElement element = _elements.elementAt(i);
       						if (!element.isHidden()) {
           						Rectangle elementRect = element.getBoundingRectangle(LyMapCanvas.this);
           						// Single mode selects the first contained element in list order
           						// and stops; multiple mode adds each one without clearing earlier
           						// selections.
           						if (_rubber.union(elementRect).equals(_rubber)) {
           							if (_selectionMode
													== SelectionMode.SINGLE) {
           							    selectElement(element, true, true);
       	               					break;
       	               				} else {
       	               					selectElement(
       	               					        element, true, false);
       	               				}
              					}
       						}
           				}
					}
				}
				_rubber = null;
				_rubbering = false;
			}
			// Moved elements are reported in one action event to the owning map, then the list is
			// discarded so the next move gathers anew.
			if (_translatedElements != null) {
                int n = _translatedElements.size();
                if (n > 0) {
                    // Notify translated elements
                    LyActionEvent actionEvent = new LyActionEvent(_parent, null, null, 8);
                    actionEvent.setParameter(_translatedElements);
                    _parent.actionPerformed(actionEvent);
                    _translatedElements = null;
                }
            }
			redraw();

			_mousePressed = false;
			_dragging = false;

			// free memory
			if (_offscreenOverlay != null) {
			    // The overlay image is freed after each gesture; paint creates it again on demand.
			    _offscreenOverlay.dispose();
			    _offscreenOverlay = null;
			}
        } // mouse release

    }

	class _LyMapCanvasMouseMoveListener implements MouseMoveListener {
        /**
         * Updates the overview, drives viewer and drag gestures, and refreshes treemap hover
         * highlighting on each move.
         */
        public void mouseMove(MouseEvent e) {
            int X = e.x;
            int Y = e.y;
            setOverview(e);
			if (_viewer != null) {
			    // Once the viewer is being dragged, or the drag started inside it, each move goes
			    // to mouseDragged and the rest is skipped.
			    if (( _viewerMoving || _viewer.isIn(X, Y)) && _dragging) {
			        mouseDragged(e);
			        return;
			    } else if (_viewer.isOnLimit(X, Y)) {
	                setCursor(HAND_CURSOR);
	                startViewerMoving(X, Y);
				} else if (!_viewer.isOnViewLimit(X, Y)) {
		            setCursor(DEFAULT_CURSOR);
		            endViewerMoving();
				}
			}
			// With ZOOMABLE off, button-1 drags do nothing outside the viewer.
			if (_dragging && LyMapCanvas.ZOOMABLE) {
			    mouseDragged(e);
			}
            boolean treemapLayout = (getLayoutManager() instanceof LyTreemapLayout);
            if (treemapLayout) {
                LySwtMapRegion mapRegion = (LySwtMapRegion) getElementAtPosition(X, Y, true);
                // Every region's hover flag is cleared first so at most one region is highlighted;
                // the element under the pointer is cast to a region, so treemaps are expected to
                // hold only regions at sensitive positions.
                int n = _elements.size();
                for (int i = 0; i < n; i++) {
                    LyMapElement element = _elements.elementAt(i);
                    if (element instanceof LySwtMapRegion) {
                        ((LySwtMapRegion) element).setMouseOver(false, -1, -1);
                    }
                }
   				if (mapRegion != null) {
                    mapRegion.setMouseOver(true, X, Y);
                }
                redraw();
            }
			// Updated after any drag step so the next move's deltas start here.
			_prevX = X;
			_prevY = Y;
        }
    }

	class _LyMapCanvasMouseTrackListener implements MouseTrackListener {
        public void mouseHover(MouseEvent e) {
        }
        public void mouseEnter(MouseEvent e) {
        }
        public void mouseExit(MouseEvent e) {
            // Leaving the canvas removes the overview and, for treemaps, clears every hover flag
            // so no highlight or tooltip stays behind.
            removeOverview();
            boolean treemapLayout = (getLayoutManager() instanceof LyTreemapLayout);
            if (treemapLayout) {
                int n = _elements.size();
                for (int i = 0; i < n; i++) {
                    LyMapElement element = _elements.elementAt(i);
                    if (element instanceof LySwtMapRegion) {
                        ((LySwtMapRegion) element).setMouseOver(false, -1, -1);
                    }
                }
                redraw();
            }
        }
    }

	class _LyMapCanvasFocusListener implements FocusListener {
        public void focusGained(FocusEvent e) {
            // Focus changes only flip the activated flag and trigger a redraw.
            setActivated(true);
        }
        public void focusLost(FocusEvent e) {
            setActivated(false);
        }
    }

	class _LyMapCanvasKeyListener implements KeyListener {
        /**
         * Both handlers are empty; subclasses can register other key handling through
         * registerSpecificListeners.
         */
        public void keyPressed(KeyEvent e) {
        }
        public void keyReleased(KeyEvent e) {
        }
    }

	/**
	 * Drag listener.
	 */
	class _LyMapCanvasDragListener implements DragSourceListener {
    	/**
    	 * The drag starts only if an element, sensitive or not, lies under the last pointer
    	 * position; otherwise doit is false and SWT cancels the drag.
    	 */
    	public void dragStart(DragSourceEvent event) {
    	    LyMapElement element =
    	        getElementAtPosition(_prevX, _prevY, false);
            if (element != null) {
                if (_translatedElements == null) {
                    _translatedElements = new Vector<LyMapElement>();
                }
                // The dragged element is remembered so dragOver can move it with the pointer and
                // drop can clear it.
                _translatedElements.addElement(element);
                event.doit = true;
                LyActionEvent actionEvent =
                    new LyActionEvent(this, null, element.getId(),
                            501);
                if (_actionTransmitter != null) {
                    _actionTransmitter.processActionEvent(actionEvent);
                }
            } else {
                event.doit = false;
            }
      	}

        /**
         * Looks up the element under the last pointer position again and sends only its id as
         * text.
         */
        public void dragSetData(DragSourceEvent event) {
    	    LyMapElement element =
                getElementAtPosition(_prevX, _prevY, false);
            // Without an element under the pointer no data is given: SWT refuses null text.
            event.doit = element != null;
            // no need to pass the complete node as a text transfer
            if (event.doit
                    && TextTransfer.getInstance().isSupportedType(event.dataType)) {
                event.data = element.getId();
            }
      	}

        /**
         * The DND result detail is sent as text, and dragging stops so later mouse moves no longer
         * call mouseDragged.
         */
        public void dragFinished(DragSourceEvent event) {
			LyActionEvent actionEvent =
			    new LyActionEvent(this, null, String.valueOf(event.detail),
			            503);
			_dragging = false;
			if (_actionTransmitter != null) {
			    _actionTransmitter.processActionEvent(actionEvent);
			}
      	}
    }

	/**
	 * Drop listener.
	 */
	class _LyMapCanvasDropListener implements DropTargetListener {

        public void dragEnter(DropTargetEvent event) {
			// Drop-target events are only forwarded through the action transmitter, each with its
			// own numeric code.
			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 553);
			if (_actionTransmitter != null) {
			    _actionTransmitter.processActionEvent(actionEvent);
			}
        }

        public void dragLeave(DropTargetEvent e) {
			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 554);
			if (_actionTransmitter != null) {
			    _actionTransmitter.processActionEvent(actionEvent);
			}
        }

        public void dragOperationChanged(DropTargetEvent e) {
			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 555);
			if (_actionTransmitter != null) {
			    _actionTransmitter.processActionEvent(actionEvent);
			}
        }

        /**
         * SWT gives drop positions in display coordinates, so the canvas origin on the display is
         * subtracted first.
         */
        public void dragOver(DropTargetEvent event) {
            int x = event.x;
            int y = event.y;
            Point origin = toDisplay(0, 0);
            LyMapElement element = getElementAtPosition(x - origin.x, y - origin.y, false);
            LyActionEvent actionEvent;
			// Both positions are turned into map units, so the dragged element moves by the map
			// distance between the previous and current pointer positions.
			LyPoint oldPoint = revert(new Point(_prevX, _prevY));
            LyPoint newPoint = revert(new Point(x - origin.x, y - origin.y));
			float revertX = newPoint.getX();
            float revertY = newPoint.getY();
            // Only a single dragged element follows the pointer; with several collected, none is
            // moved here.
            if (_translatedElements != null) {
                if (_translatedElements.size() == 1) {
                    LyMapElement draggedElement = _translatedElements.elementAt(0);
                    float dx = newPoint.getX() - oldPoint.getX();
		            float dy = newPoint.getY() - oldPoint.getY();
		            draggedElement.translate(dx, dy, 0);
                }
            }
            actionEvent = new LyActionEvent(
                    this, null, (element != null ? element.getId() : null),
                    556);
            actionEvent.setParameter(new int[]{ (int) revertX, (int) revertY });
			if (_actionTransmitter != null) {
			    _actionTransmitter.processActionEvent(actionEvent);
			}
			// Stored in canvas coordinates, so the next dragOver and drag listener lookups use the
			// same frame.
			_prevX = x - origin.x;
			_prevY = y - origin.y;
            // Only elements moved, so the cached background buffer is reused.
            _repaint = ELEMENTS_REPAINT;
            redraw();
        }

        /**
         * Reports the element under the drop point, or null, with the drop point in map units,
         * then forgets the dragged elements.
         */
        public void drop(DropTargetEvent event) {
            int x = event.x;
            int y = event.y;
            Point origin = toDisplay(0, 0);
            LyMapElement element = getElementAtPosition(
                    x - origin.x, y - origin.y, false);
            LyActionEvent actionEvent =
                new LyActionEvent(this, null, (element != null ? element.getId() : null),
                    502);
			LyPoint newPoint = revert(new Point(x - origin.x, y - origin.y));
			float revertX = newPoint.getX();
			float revertY = newPoint.getY();
       		actionEvent.setParameter(new int[]{ (int) revertX, (int) revertY });
			if (_actionTransmitter != null) {
			    _actionTransmitter.processActionEvent(actionEvent);
			}
			if (_translatedElements != null) {
                _translatedElements.clear();
                _translatedElements = null;
            }
        }

        /**
         * Only notifies; the drop is not vetoed here.
         */
        public void dropAccept(DropTargetEvent event) {
            LyActionEvent actionEvent = new LyActionEvent(
                    this, null, null, 552);
            if (_actionTransmitter != null) {
                _actionTransmitter.processActionEvent(actionEvent);
            }
        }
    }

	class _LyMapCanvasSelectionListener implements SelectionListener {
        /**
         * Both scroll bars share this handler; it tells them apart by comparing the source with
         * the vertical bar.
         */
        public void widgetSelected(SelectionEvent e) {
            ScrollBar bar = null;
            if (e.getSource() instanceof ScrollBar) {
                bar = (ScrollBar) e.getSource();
            }
            if (bar == null) {
                return;
            }
            // Hidden bars are ignored, which covers the moments when updateScrollRectangle toggles
            // them.
            if (!bar.isVisible()) {
                return;
            }
            // Taking focus marks the canvas active, which also triggers a redraw.
            setFocus();

            // The bar selection is passed to scrollX or scrollY, which shift it by the scroll
            // rectangle origin.
            int selection = bar.getSelection();
            if (bar == getVerticalBar()) {
                scrollY(selection);
            } else {
                scrollX(selection);
            }
            redraw();
        }

        public void widgetDefaultSelected(SelectionEvent e) {
        }

    }
}
