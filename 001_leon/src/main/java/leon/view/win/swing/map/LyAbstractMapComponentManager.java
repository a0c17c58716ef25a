/*
 * Drives an interactive map on an AWT component: keeps an ordered list of map elements, projects
 * their 3D world positions to screen pixels through a chain of 4x4 matrices, and paints them
 * double-buffered by layer, with overlays, a rubber rectangle or line and an optional viewer on
 * top. Mouse, wheel and drag-and-drop input becomes panning, zooming, rotation, rubber selection,
 * element moves and action or selection events sent to the parent container's manager. All access
 * to the element list synchronizes on that list. The repaint mode field tells paint how much to
 * rebuild. The constructor must set the component before init runs, and setParent must supply an
 * LyMapContainer before input arrives, because most handlers cast the parent to that type.
 */
package leon.view.win.swing.map;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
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
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.image.ImageObserver;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.SwingConstants;

import leon.misc.LyEnvironment;
import leon.view.LyMapBase;
import leon.view.LyMapRegion;
import leon.view.LyPoint;
import leon.view.common.Ly3DBox;
import leon.view.common.Ly4DMatrix;
import leon.view.event.LyActionEvent;
import leon.view.event.LySelectionEvent;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalMapNode;
import leon.view.setinterface.LyFreeInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.win.swing.LySwingMapLink;
import leon.view.win.swing.LySwingMapNode;
import leon.view.win.swing.LySwingMapRegion;

/**
 * The instance registers itself as mouse, motion and wheel listener on the peer component in init
 * and removes itself in free; the key callbacks only forward to the parent container.
 */
abstract public class LyAbstractMapComponentManager implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener,
    LySetIdleInterface, LyFreeInterface, LySetVisibleInterface, LyIsIdleInterface{
  
  public static final String __version = "$Id: LyAbstractMapComponentManager.java 34983 2012-03-23 08:02:53Z builder $";
  
 /* -------------------------------------------------------------------------------
  * GLOBAL PARAMETERS
  * -------------------------------------------------------------------------------*/
  
  // zoom allowed or not
  public static boolean ZOOMABLE = true;  
  
  // default snapshot size
  public static int DEFAULT_WIDTH = 460;
  /**
   * Together with DEFAULT_WIDTH this is returned by getPreferredSize; being static and non-final,
   * a change affects every manager.
   */
  public static int DEFAULT_HEIGHT = 460;
  
  // pi
  public static final float PI = 3.1415926535897932384626433832795f;
  
  // possible 3D styles
  public static final int SPATIAL = 0;    // spatial gl
  /**
   * VIEWER and VIEWER_STATUS are bit indexes into the style BitSet; paint draws the viewer only
   * when both bits are set, and mouseWheelMoved zooms only when VIEWER is set.
   */
  public static final int VIEWER = 1;     // with viewer
  public static final int VIEWER_STATUS = 2;  // is the viewer displayed ?
  
  // available cursors
  public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
  public static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
  public static final Cursor CROSSHAIR_CURSOR = new Cursor(Cursor.CROSSHAIR_CURSOR);
  public static final Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
  
  // layers

  public static final int BACKGROUND_LAYER =        0;
  /**
   * Layer numbers are matched against element.getLayer(); drawing walks layers upward from 0 so
   * higher layers paint on top, and hit-testing walks them downward so the topmost element is
   * found first.
   */
  public static final int REGION_BACKGROUND_LAYER = 1;
  public static final int REGION_LAYER =            2;
  public static final int LINK_LAYER =              3;
  public static final int NODE_LAYER =              4;
  
 /*-------------------------------------------------------------------------------
  * STATIC MEMBERS
  *-------------------------------------------------------------------------------
  */ 

  // repaint modes
  public static final int REPAINT_NO = 0;               // no repaint
  /**
   * REPAINT_NO makes paint return at once; REPAINT_FULL and REPAINT_MOVING recompute the matrix
   * chain and redraw the base offscreen; REPAINT_ELEMENTS keeps the previous base image and only
   * redraws overlays on top of it.
   */
  public static final int REPAINT_ELEMENTS = 1;         // paint elements
  public static final int REPAINT_FULL = 2;             // paint elements and layout
  public static final int REPAINT_MOVING = 3;           // auto-draggging
  
  
 /*-------------------------------------------------------------------------------
  * MEMBERS
  *-------------------------------------------------------------------------------
  */
  // colors
  protected Color MAP_BACKGROUND_COLOR;           // background color
  protected Color SELECTION_COLOR;                // default selection color 
  
  // graphical members
  protected Component _parent;                    // the container instance
  protected String _title;                        // global map title

  /**
   * Paint order within a layer is list order, and the vector is also the monitor every reader and
   * writer synchronizes on.
   */
  protected Vector<LyMapElement> _elements;       // the top level elements
  /**
   * Holds the filled background, tiled background image, title and non-overlay elements; it is
   * only redrawn in full or moving repaint mode.
   */
  protected Image _offscreen;                     // offscreen for drawing elements
  /**
   * Rebuilt on every paint as a copy of the base offscreen plus overlay elements, rubber and
   * viewer, then drawn onto the real graphics in one call.
   */
  protected Image _offscreenOverlay;              // offscreen for drawing elements + overlays
  
  /**
   * Either the background image itself or, for small images, a larger tile built from it; the
   * flush guards elsewhere compare it with the background so the caller's image is not flushed.
   */
  protected Image _backgroundOffscreen;           // off screen for background image
  protected Dimension _backgroundDim;             // size for background image

  /**
   * Size of the component when the offscreen was created; a mismatch with the current component
   * size makes paint recreate the image.
   */
  protected Dimension _offscreenDim;
  protected Dimension _offscreenOverlayDim;
  
  /**
   * Bits are addressed by the SPATIAL, VIEWER and VIEWER_STATUS indexes.
   */
  protected BitSet _style;                        // the global map style flags (3D...)
  protected LyMapBase.SelectionMode _selectionMode;          // the map selection mode (none, single or multiple selection)
  
  // transformation matrixes
  protected Ly4DMatrix _convertMatrix;
  /**
   * updateMatrix composes the screen conversion as translation x zoom x rotation x view, so a
   * world point is first centred by the view matrix, then rotated, scaled about the view centre
   * and finally shifted.
   */
  protected Ly4DMatrix _rotationMatrix;
  protected Ly4DMatrix _viewMatrix;                 // translation - rotation - view
  protected Ly4DMatrix _translationMatrix;          // scrolling
  protected Ly4DMatrix _zoomMatrix;                 // zoom
  /**
   * Current scale set by setZoom, which replaces any value at or below zero with 1, so dividing by
   * it in translate does not divide by zero.
   */
  protected float _zoomFactor;
  /**
   * Accumulated pan in world units, summed from truncated per-call amounts; resetView sets it to
   * null.
   */
  protected Point _translation;
  
  protected Ly3DBox _boundingBox;
  
  // viewer
  protected LyMapViewerComponent _viewer;     // 3D only
  /**
   * Pointer position at the previous viewer-move step, so each drag step moves the viewer by the
   * difference only.
   */
  private int _viewerPrevX;             // Previous mouse coordinates...
  private int _viewerPrevY;             // ...used just to move the viewer
  /**
   * Armed by mouseMoved when the pointer is on the viewer border; while true, drags move the
   * viewer instead of the map.
   */
  private boolean _viewerMoving;
  /**
   * Overwritten by every paint from the style bits, so the input handlers follow what was last
   * painted.
   */
  protected boolean _drawViewer;              // Should we display the viewer?

  /**
   * Highest layer value seen; the draw and hit-test loops run from 0 through this value inclusive.
   */
  protected int _maxLayer;                    // the max map layers used
  protected int _repaint;                     // the repaint mode
  
  protected Image _background;                // background image

  /**
   * A non-geographic layout manager positions elements itself; when it is null or geographic, the
   * view is fitted from the bounding box instead.
   */
  protected LyLayoutManager _layoutManager;   // the associated layout manager
  /**
   * When set, its positions for nodes and link bends override the layout after every fit or reset.
   */
  protected LyExternalLayout _externalLayout;   // the associated external layout (positions of nodes and links)
  
  protected Color _selectionColor;            // the selection color
  /**
   * Same RGB as the selection colour with alpha 50, so the rubber fill is translucent while its
   * outline uses the opaque colour.
   */
  protected Color _rubberColor;               // the rubber color (selection color + alpha)

  /**
   * While true, paint returns early unless forced, and add or remove skip layout and repaint.
   */
  protected boolean _idle;                    // is the map in idle mode (no more updates even automatic)
  
  /**
   * Each flag gates the matching axis in rotate; a disabled axis silently ignores its angle.
   */
  protected boolean _XRotation;               // Flag for X axis Rotation
  protected boolean _YRotation;               // Flag for Y axis Rotation
  protected boolean _ZRotation;               // Flag for Z axis Rotation
  
  /**
   * Elements moved by the current drag; null when no move is in progress, and handed to the parent
   * as a parameter on release or cleared on drop.
   */
  protected Vector<LyMapElement> _translatedElements;  // vector used for translating several elements
  
  // the mouse masks for each action
  protected BitSet _translationMask;
  /**
   * Each mask is compared with equals against a BitSet built from the drag's Alt, Shift and Ctrl
   * state, so a mask matches only that exact combination.
   */
  protected BitSet _zoomMask;
  protected BitSet _rotationMask;
  protected BitSet _movingMask;
  protected BitSet _otherMovingMask;
  protected BitSet _selectionMask;
  
  /**
   * The AWT component being drawn on and listened to; it supplies sizes, graphics, images and
   * cursors.
   */
  protected Component _comp;        // the peer instance
  
  protected boolean _activated;     // flag to indicate if the viewssm mode is activated or not
  /*---------------------------------------------
   * Auto-scroll
   *---------------------------------------------*/
  
  protected int _scrollx;
  /**
   * Scroll offsets subtracted from the title position and turned into a negative translation at
   * the end of resetView.
   */
  protected int _scrolly;
  protected Dimension _prevDimension;
  /**
   * True while the view is still the automatic fit; a resize then triggers a full resetView, and
   * any pan, rotation or zoom clears it.
   */
  protected boolean _initialSettings;
  /**
   * Union of the content's bounding rectangle and the visible screen rectangle, so it is never
   * smaller than the view.
   */
  protected Rectangle _scrollRectangle;
  /**
   * Set on press and cleared on release.
   */
  protected boolean _autoScroll; 
  /**
   * While true, imageUpdate returns without repainting so animated images do not disturb an
   * ongoing drag.
   */
  protected boolean _mousePressed;

  /*----------------------------------------------
   * Rubber/selection
   *---------------------------------------------*/  
  protected int _prevX;
  /**
   * Last pointer position, used to derive drag deltas; it includes the scroll offset when
   * manageScroll returns false.
   */
  protected int _prevY;
  /**
   * Press position in raw component coordinates; it anchors the selection rubber and decides
   * whether a drag started on a node.
   */
  protected int _startX;
  protected int _startY;
  
  /**
   * Selection or zoom rectangle in component coordinates, drawn by paint and consumed on mouse
   * release.
   */
  protected Rectangle _rubber;                // current rubber if any  
  /**
   * Line from the first clicked node's centre to the pointer; paint also synchronizes on it while
   * reading its coordinates.
   */
  protected Line2D.Double _rubberLine;
  protected int _startRubberX;
  protected int _startRubberY;
  /**
   * Enables the two-click node linking protocol handled in processRubberMode.
   */
  protected boolean _rubberMode;
  /**
   * When true, a released rubber rectangle zooms into its area instead of selecting.
   */
  protected boolean _rubberZoom;
  /**
   * True between the first click on a node and the next click in rubber mode.
   */
  protected boolean _rubberModeClicked;
  
  /*----------------------------------------------
   * DnD
   *---------------------------------------------*/  
  protected boolean _dragNDrop;               // dnd enabled or not
  /**
   * Only created when drag-and-drop is enabled, so it stays null otherwise.
   */
  protected DragSource _dragSource;           // drag source
  /**
   * Graphical node the pointer was last over; when the pointer leaves it, handlers send a leave
   * action and reset it.
   */
  protected LyMapElement _lastElement;          // last clicked element 

  // mouse cursors
  private Cursor _defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  /**
   * Cursor restored on every mouse move and release; setCurrentCursor only changes what is applied
   * next time.
   */
  private Cursor _currentCursor = _defaultCursor;
  
  /**
   * The creator Call the main initializer Init the associate graphic
   * component
   */
  public LyAbstractMapComponentManager(BitSet style, LyMapBase.SelectionMode selection_mode, Component comp) {
    // Same as the four-argument constructor with drag-and-drop disabled.
    this(style, selection_mode, comp, false);
  }
  
  public LyAbstractMapComponentManager(BitSet style, LyMapBase.SelectionMode selection_mode, Component comp, boolean dragNDrop) {
    // The component and the DnD flag must be set before init, which registers listeners on the
    // component and reads the flag.
    _comp = comp;
    _dragNDrop = dragNDrop;
    init();
    // init has already reset style to an empty set and selection mode to multiple; these two calls
    // replace them with the caller's values.
    setStyle(style);
    setSelectionMode(selection_mode);
  }
  
  /**
   * DOWN.
   * Initialize the cannvas component
   */
  public void init() {
    // Sets every field to its starting state; calling it again on a live manager also adds the
    // listeners and, with DnD on, new recognizers a second time.
    _scrollx = 0;
    _scrolly = 0;
    _elements = new Vector<LyMapElement>();
    _boundingBox = new Ly3DBox();
    _style = new BitSet();
    _scrollRectangle = new Rectangle();
    _autoScroll= false;
    _viewer = null;
    _viewerMoving = false;
    _drawViewer = true;
    _prevDimension = new Dimension(0,0);
    _maxLayer = 0;
    _selectionMode = LyMapBase.SelectionMode.MULTIPLE;
    _repaint = REPAINT_FULL;
    _rubber = null;
    _rubberLine = null;
    _rubberMode = false;
    _rubberZoom = false;
    _rubberModeClicked = false;
    _background = null;
    _offscreen = null;
    _offscreenOverlay = null;
    _backgroundOffscreen = null;
    _layoutManager = null;
    _externalLayout = null;
    _selectionColor = Color.white;
    // Derives the translucent rubber colour from the default white selection colour, as
    // setSelectionColor does later.
    _rubberColor = new Color(_selectionColor.getRed(), _selectionColor.getGreen(), _selectionColor.getBlue(), 50);
    _idle = false;
    _XRotation = true;
    _YRotation = true;
    _ZRotation = true;
    _mousePressed = false;
    _title = null;
    _activated = false;
    _lastElement = null;
    
    // Must follow the creation of the element list, bounding box and style set, which resetView
    // reads; at construction the component usually has zero size, so resetView only marks the view
    // for fitting on the first sized paint.
    resetView();
    
    // only if DnD enabled
    if (_dragNDrop){
      _dragSource = new DragSource();
      // The recognizer reports drag gestures on the component to the inner drag listener, which
      // also serves as the source listener once startDrag is called.
      _dragSource.createDefaultDragGestureRecognizer(_comp,
            DnDConstants.ACTION_COPY_OR_MOVE,
            new _LyMapCanvasDragListener());
      // Constructing the DropTarget attaches it to the component, so the reference need not be
      // kept.
      new DropTarget(_comp, new _LyMapCanvasDropListener());
    }
    
    // mouse listeners
    _comp.addMouseListener(this);
    _comp.addMouseMotionListener(this);
    _comp.addMouseWheelListener(this);
    
    // masks
    BitSet translationMask = new BitSet();
    BitSet zoomMask = new BitSet();
    BitSet rotationMask = new BitSet();
    BitSet movingMask = new BitSet();
    BitSet otherMovingMask = new BitSet();
    BitSet selectionMask = new BitSet();
    translationMask.set(InputEvent.ALT_MASK);
    translationMask.set(InputEvent.SHIFT_MASK);
    zoomMask.set(InputEvent.SHIFT_MASK);
    rotationMask.set(InputEvent.SHIFT_MASK);
    rotationMask.set(InputEvent.CTRL_MASK);
    movingMask.set(InputEvent.ALT_MASK);
    otherMovingMask.set(InputEvent.ALT_MASK);
    otherMovingMask.set(InputEvent.CTRL_MASK);
    setTranslationMask(translationMask);
    setZoomMask(zoomMask);
    setRotationMask(rotationMask);
    setMovingMask(movingMask);
    setOtherMovingMask(otherMovingMask);
    setSelectionMask(selectionMask);
  }
  
  /**
   * DOWN
   * Free the manager
   */  
  public void free() {
    // Runs under the element lock so no paint or hit-test sees a half-freed state; the matrices,
    // box and background are set to null and the listeners removed, so the instance receives no
    // further mouse events.
    synchronized(_elements) {
      setVisible(false);
      _parent = null;
      _layoutManager = null;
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
      
      // remove mouse listeners
      _comp.removeMouseListener(this);
      _comp.removeMouseMotionListener(this);
      _comp.removeMouseWheelListener(this);
    }
  }
  
  /**
   * DOWN
   * Retrieve the associated component
   */  
  public Component getComponent() {
    return _comp;
  }
  
  /**
   * DOWN
   * Retrieve the manager repaint mode
   */  
  public int getRepaintMode() {
    return _repaint;
  }
  
  /**
   * DOWN
   */  
  public void setVisible(boolean status) {
    // The status is not used: every call frees both offscreens and any derived background tile,
    // and the next paint recreates them at the current size.
    if (_offscreen != null){
    	_offscreen.flush();
      _offscreen = null;
    }
    
    if (_offscreenOverlay != null){
    	_offscreenOverlay.flush();
      _offscreenOverlay = null;
    }
    
    // When no tiling was needed the background offscreen is the caller's own image, so it is only
    // flushed when it is a separate tile.
    if (_backgroundOffscreen != null && _backgroundOffscreen != _background){
    	_backgroundOffscreen.flush();
      _backgroundOffscreen = null;
    }
  } 
  
  /**
   * DOWN
   * Update the global map bounding box with elements one
   */
  public void updateBoundingBox() {
    // Unions the world-space boxes of all elements; an empty list yields a default Ly3DBox rather
    // than null.
    Ly3DBox union = null;
    synchronized(_elements) {
      int n = _elements.size();
      for(int i = 0; i < n; i++) {
        LyMapElement element = _elements.elementAt(i);
        Ly3DBox elementBox = element.getBoundingBox(this);
        if (union != null)
          union = union.union(elementBox);
        else
          union = elementBox;
      }
    }
    if (union == null) union = new Ly3DBox();
    setBoundingBox(union);
  }
  
  /**
   * DOWN
   * Retrieve the preferred size
   */
  public Dimension getPreferredSize(){
    // Always the static defaults, regardless of content.
    return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
  }
  
  /**
   * DOWN
   */
  public void fitToContent() {
    // Like resetView but keeps the rotation and translation matrices and measures the box in world
    // units instead of converting it first; it returns at once for a zero-sized view, before
    // touching the idle state.
    Dimension d = getViewSize();
    if ((d.width == 0)||(d.height == 0)) return;     
        
    // Don't relayout if the component is idle
    boolean wasIdle = isIdle();
    // Entering idle keeps paint from running mid-fit; the later setIdle(false) triggers one layout
    // pass and a repaint.
    if (!wasIdle) setIdle(true);
      
    updateBoundingBox();
    
    // reset matrix
    _viewMatrix = new Ly4DMatrix();
    _convertMatrix = new Ly4DMatrix();
    _zoomMatrix = new Ly4DMatrix();
    if (_layoutManager instanceof LyGeographicLayout || _layoutManager == null)
    {
    	LyPoint start = _boundingBox.getStartPoint();
      LyPoint end = _boundingBox.getEndPoint();
      // Translation matrix that moves the bounding box centre to the world origin, so the zoom
      // matrix's scaling about the view centre frames the content.
      _viewMatrix = new Ly4DMatrix(1.0f,0.0f,0.0f, -(start.getX()+end.getX())/2.0f,
                                 0.0f,1.0f,0.0f, -(start.getY()+end.getY())/2.0f,
                                 0.0f,0.0f,1.0f, -(start.getZ()+end.getZ())/2.0f,
                                 0.0f, 0.0f, 0.0f, 1.0f);
                        
      // compute size
      Dimension dim = getViewSize();
      updateMatrix();
      float zoomFactor = 1.0f;
      // Picks the scale that fits the tighter axis, for example a 400x300 view and a 200x100 box
      // give min(300/100, 400/200) = 2; a flat box uses its one non-zero extent, and a single
      // point keeps 1.
      if ((end.getY() != start.getY()) && (end.getX() != start.getX()))
      	zoomFactor = Math.min( (dim.height/(end.getY()-start.getY())),
                        (dim.width/(end.getX()-start.getX())) );
      else if ((end.getY() == start.getY()) && (end.getX() != start.getX()))
      	zoomFactor = (dim.width/(end.getX()-start.getX()));
      else if ((end.getX() == start.getX()) && (end.getY() != start.getY()))
      	zoomFactor = (dim.height/(end.getY()-start.getY()));

      // Shrinks the zoom by 5% per try, up to five tries, until the scroll rectangle fits the
      // view; setZoom clears the initial-settings flag, so its saved value is restored on each
      // pass.
      int tries = 0;
      int maxTries = 5;
      boolean initialSettings = _initialSettings;
      do{
      	zoomFactor *= 0.95f;
      	setZoom(zoomFactor);
        dim = getViewSize(); 
        _initialSettings = initialSettings;
      }
      while (++tries < maxTries && (this._scrollRectangle.width > dim.width || this._scrollRectangle.height > dim.height));      
    }
    else if (_layoutManager != null){
      // layout the map
      _layoutManager.layoutMap(this);
      updateScrollRectangle();
    }
    
    // for each node, links,... correct the positions if required
    int n = getElementCount();
    // Overrides computed positions: a node takes the returned point, a link's bends are replaced
    // by the returned list, and a null result leaves the element as it was.
    if (_externalLayout != null){
            
      for (int i=0; i<n; i++){
        LyMapElement element = getElementAt(i);    
        if (element instanceof LySwingMapNode){
          LyPoint aPoint = _externalLayout.getPoint(this, (LySwingMapNode)element);
          if (aPoint != null)
            ((LySwingMapNode)element).setPosition(aPoint);
        }
        if (element instanceof LySwingMapLink){
          LyPoint aPoint[] = _externalLayout.getIntermediatePoints(this, (LySwingMapLink)element);
          if (aPoint != null){
            ((LySwingMapLink)element).removeAllPoints();
            for (int k=0; k<aPoint.length; k++)
            	((LySwingMapLink)element).addNewPoint(aPoint[k], -1);
          }
        }
      }
    }
    
    // Restore the Idle state to its previous value
    if (!wasIdle) setIdle(false);
    
    // repaint
    _repaint = REPAINT_FULL;
      
  }  
  
  /**
   * DOWN
   * Reset the view point
   */
  public void resetView() {
    // Don't relayout if the component is idle
    boolean wasIdle = isIdle();
    // Rebuilds all five matrices from identity, refits the content to the view and reapplies the
    // scroll offsets; idle is entered for the duration so nested changes do not repaint.
    if (!wasIdle) setIdle(true);
      
    updateBoundingBox();

    // reset matrix
    _rotationMatrix = new Ly4DMatrix();
    _convertMatrix = new Ly4DMatrix();
    _translationMatrix = new Ly4DMatrix();
    _zoomMatrix = new Ly4DMatrix();
    _viewMatrix = new Ly4DMatrix();
    _translation = null;
    
    Dimension d = getViewSize();
    // With no size a zoom cannot be computed, so the view is only flagged as initial; paint calls
    // resetView again once the size differs from the previous one.
    if ((d.width == 0)||(d.height == 0)){
      _initialSettings = true;
      if (!wasIdle) setIdle(false);     
      return;     
    }
        
    if (_layoutManager instanceof LyGeographicLayout || _layoutManager == null)
    {
      // In 3D style the view starts slightly tilted about X and Y so depth is visible.
      if (_style.get(SPATIAL)){   // 3d view
      	_rotationMatrix.rotateX(-0.1);
      	_rotationMatrix.rotateY(-0.1);
      }

      LyPoint start = _boundingBox.getStartPoint();
      LyPoint end = _boundingBox.getEndPoint();
      _viewMatrix = new Ly4DMatrix(1.0f,0.0f,0.0f, -(start.getX()+end.getX())/2.0f,
                                 0.0f,1.0f,0.0f, -(start.getY()+end.getY())/2.0f,
                                 0.0f,0.0f,1.0f, -(start.getZ()+end.getZ())/2.0f,
                                 0.0f, 0.0f, 0.0f, 1.0f);
                        
      // compute size
      Dimension dim = getViewSize();
      updateMatrix();
      // Unlike fitToContent, the box corners pass through the current conversion, so the fit is
      // measured after rotation; a negative extent gives a negative factor, which setZoom replaces
      // by 1.
      start = _convertMatrix.getMultiplicationBy(start);
      end = _convertMatrix.getMultiplicationBy(end);
      float zoom = 1.0f;
            
      if ((end.getY() != start.getY()) && (end.getX() != start.getX()))
      	zoom = Math.min( (dim.height/(end.getY()-start.getY())),
                       (dim.width/(end.getX()-start.getX())) );
      else if ((end.getY() == start.getY()) && (end.getX() != start.getX()))
      	zoom = (dim.width/(end.getX()-start.getX()));
      else if((end.getX() == start.getX()) && (end.getY() != start.getY()))
      	zoom = (dim.height/(end.getY()-start.getY()));

      int tries = 0;
      int maxTries = 5;
      do{
      	zoom *= 0.95f;
        setZoom(zoom);
        dim = getViewSize(); 
        // setZoom clears the flag on every pass; forcing it back to true keeps the result marked
        // as an automatic fit.
        _initialSettings = true;
      }
      while (++tries < maxTries && (this._scrollRectangle.width > dim.width || this._scrollRectangle.height > dim.height));      
    }
    else if (_layoutManager != null){
      // layout the map
      _layoutManager.layoutMap(this);
      updateScrollRectangle();
    }
    
    // for each node, links,... correct the positions if required
    int n = getElementCount();
    if (_externalLayout != null){
            
      for (int i=0; i<n; i++){
        LyMapElement element = getElementAt(i);    
        if (element instanceof LySwingMapNode){
          LyPoint aPoint = _externalLayout.getPoint(this, (LySwingMapNode)element);
          if (aPoint != null)
            ((LySwingMapNode)element).setPosition(aPoint);
        }
        if (element instanceof LySwingMapLink){
          LyPoint aPoint[] = _externalLayout.getIntermediatePoints(this, (LySwingMapLink)element);
          if (aPoint != null){
            ((LySwingMapLink)element).removeAllPoints();
            for (int k=0; k<aPoint.length; k++)
              ((LySwingMapLink)element).addNewPoint(aPoint[k], -1);
          }
        }
      }
    }
    
    // Scroll offsets shift the view by the negative of their values after the fit, then the chain
    // is recomposed only when a shift was applied.
    if (_scrolly != 0)
      _translationMatrix.translate(0,-_scrolly,0);
    if (_scrollx != 0)
      _translationMatrix.translate(-_scrollx,0,0);
    if ((_scrollx != 0) || (_scrolly != 0))
      updateMatrix();
    // Set again because the layout and external-layout steps may follow a zoom that cleared it.
    _initialSettings = true;
    
    // Restore the Idle state to its previous value
    if (!wasIdle) setIdle(false);
    
    // repaint
    _repaint = REPAINT_FULL;
  }
  
  /**
   * DOWN
   * Add a new element into the map
   * @param id If not null, the element should be retrieved with this identifier
   * by calling getElement(id).
   * @param element The map element to add
   * @param pos The addition position. If the element should be added at the end
   * of the list, set this value to -1
   */
  public void addElement(String id, LyMapElement element, int pos){
    // Null and already present elements are ignored. A region's subregions are inserted
    // recursively right after it: with pos 3 and two subregions, each is inserted at 4, so they
    // end up in reverse order; with pos -1 they are appended in order. The lock is reentrant, so
    // the recursion does not block.
    if ((element == null) || (_elements.contains(element))) return;
    synchronized(_elements) {
      if (pos < 0) _elements.addElement(element);
      else _elements.add(pos, element);
      
      if (element instanceof LySwingMapRegion){
      	LySwingMapRegion winMapRegion = (LySwingMapRegion)element;
        LyMapRegion mapRegion = (LyMapRegion)winMapRegion.getViewComponent();
        int n = mapRegion.getMapRegionCount();
        
        for (int i=0; i<n; i++){
          LyMapRegion subMapRegion = mapRegion.getMapRegion(i);
          LySwingMapRegion subWinRegion = (LySwingMapRegion)subMapRegion.getInternalView();
          addElement(null, subWinRegion, pos < 0 ? pos: pos+1);
        }
      }
    }
    // Only layout-aware elements are registered with the layout manager, and each addition
    // relayouts the whole map unless idle, subregions included.
    if (_layoutManager != null){
      if (element instanceof LyLayElement){
        _layoutManager.addLayoutElement(id, (LyLayElement)element);
        
        if (!isIdle()){
          _layoutManager.layoutMap(this);
          updateScrollRectangle();
        }
      }
    }      
      
      // update the max layer value
    int layer = element.getLayer();
    // Keeps the highest layer so drawing and hit-testing loops reach the new element.
    _maxLayer = layer > _maxLayer ? layer : _maxLayer;
      
    if (!isIdle()){
      // Element mode repaints overlays over the previous base image; the base image is rebuilt on
      // the next full or moving repaint.
      _repaint = REPAINT_ELEMENTS;
      _comp.repaint();
    }
  }
  
  /**
   * DOWN
   * Add a new element to the map at the end of elements queue
   */
  public void addElement(LyMapElement element) {
    addElement(null, element, -1);
  }
  
  /**
   * DOWN
   * Remove el
   * @param element
   */
  public void removeElement(LyMapElement element){
    // Absent elements are ignored; removing a region also removes each of its subregions
    // recursively under the same reentrant lock.
    if ((element == null) || (!_elements.contains(element))) return;
    
    synchronized(_elements) {
      _elements.removeElement(element);
      if (element instanceof LySwingMapRegion){
      	LySwingMapRegion winMapRegion = (LySwingMapRegion)element;
        LyMapRegion mapRegion = (LyMapRegion)winMapRegion.getViewComponent();
        int n = mapRegion.getMapRegionCount();
        
        for (int i=0; i<n; i++){
          LyMapRegion subMapRegion = mapRegion.getMapRegion(i);
          LySwingMapRegion subWinRegion = (LySwingMapRegion)subMapRegion.getInternalView();
          removeElement(subWinRegion);
        }
      }
    }
      // Mirrors addElement: the layout manager forgets the element and relayouts unless idle.
      if (_layoutManager != null){
        if (element instanceof LyLayElement){
          _layoutManager.removeLayoutElement((LyLayElement)element);
          if (!isIdle()){
            _layoutManager.layoutMap(this);
            updateScrollRectangle();
          }
        }
      }      
      // update the max layer value
      int layer = element.getLayer();
      _maxLayer = layer > _maxLayer ? layer : _maxLayer;      
      if (!isIdle()){
      	_repaint = REPAINT_ELEMENTS;
      	_comp.repaint();
      }
  }

   /**
   * DOWN
   * Clear the elements list
   */
  protected void resetElements() {    
    // Installs a new vector instead of clearing, so the layout manager and the max layer keep
    // their previous state.
    _elements = new Vector<LyMapElement>();
  }
  
  /**
   * DOWN
   * Retrieve the number of top level element
   */
  public int getElementCount(){
    return _elements.size();
  }

  /**
   * DOWN
   * Retrieve at index the element
   * @param index The index where the element should be retrieved
   */ 
  public LyMapElement getElementAt(int index){
    // Both bounds are checked explicitly so the message reports the offending index and the
    // current size.
    if (index < 0) throw new ArrayIndexOutOfBoundsException("BF AppEngine : index out of bounds "+index+" < 0");
    if (index >= _elements.size()) throw new ArrayIndexOutOfBoundsException("BF AppEngine : index out of bounds "+index+" > "+_elements.size());
    return _elements.elementAt(index);
  }
 
  /**
   * DOWN
   * Retrieve the view size
   */  
  public Dimension getViewSize(){
    // The view size drives fitting, zoom centring and the scroll rectangle, while getComponentSize
    // drives offscreen sizes; both read the component here, and subclasses can override them
    // separately.
    return _comp.getSize();
  }
  
  /**
   * DOWN
   * Set the view size
   * @param dim The dimension to set
   */  
  public void setViewSize(Dimension dim){
    _comp.setSize(dim);
  }
  
  /**
   * DOWN
   * Retrieve the peer size
   */  
  protected Dimension getComponentSize() {
    return _comp.getSize();
  }

  /**
   * DOWN
   * Called when a peer must be updated
   */  
  public void update(Graphics g){
    // Skips the default clear-then-paint step, since the double buffer already covers the whole
    // area.
    paint(g);
  }
  
  /**
   * DOWN
   * Paint the map
   */  
  public void paint(Graphics g){
    paint(g, false);
  }
  
  /**
   * DOWN
   * Paint the map
   */  
  public void paint(Graphics g, boolean ignoreIdle){
    // Nothing is drawn without graphics, in no-repaint mode, or while idle unless the caller
    // forces it.
    if ((this._repaint == REPAINT_NO) || (g == null)) return;
    if (this._idle && !ignoreIdle) return;
    // After free or before any reset the rotation matrix is null, so the view is rebuilt before
    // drawing.
    if (this._rotationMatrix == null) resetView();
    int mode = SwingConstants.CENTER;
    synchronized(_elements) {
            
      // Has the size of the component changed?
      Dimension size = getViewSize();
      
      // On a resize, an untouched automatic fit or a non-geographic layout is fully refitted.
      if (((size.width != this._prevDimension.width) ||
           (size.height != this._prevDimension.height)) &&
          (this._initialSettings||(!(this._layoutManager instanceof LyGeographicLayout) && this._layoutManager != null))){
        resetView();
      }
      
      // Has the size of the component changed?
      if (((size.width != this._prevDimension.width) ||
           (size.height != this._prevDimension.height)) &&
          (!this._initialSettings && (this._layoutManager instanceof LyGeographicLayout || this._layoutManager == null))){
        // A view the user has moved or zoomed keeps its zoom; setZoom rebuilds the zoom matrix
        // around the new view centre.
        setZoom(getZoom());
      }
      
      if ((_repaint == REPAINT_FULL) || (_repaint == REPAINT_MOVING)) updateMatrix();

      // Stored after both resize checks so each size change is handled once.
      this._prevDimension = size;
      
      // offscreen not null ?      
      Dimension compSize = getComponentSize();
      // createImage can return null when the component is not displayable, in which case base
      // drawing is skipped until a later paint.
      if ((this._offscreen == null) || (this._offscreenDim.width != compSize.width) || (this._offscreenDim.height != compSize.height)) {
        if (this._offscreen != null) {
        	this._offscreen.flush();  // Helps to avoid a crash
        }
        this._offscreen = null;

        this._offscreen = this._comp.createImage(compSize.width, compSize.height);
        this._offscreenDim = compSize;
      }

      if (this._offscreen != null) {
        // drawing the offscreen
        Graphics offscreenGraphics = this._offscreen.getGraphics();
        ((Graphics2D)offscreenGraphics).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        ((Graphics2D)offscreenGraphics).setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        // The base image is only redrawn in full or moving mode; in element mode the previous
        // picture is reused under freshly drawn overlays.
        if ((this._repaint == REPAINT_FULL) || (this._repaint == REPAINT_MOVING)) {
          offscreenGraphics.setColor(this._comp.getBackground());
          offscreenGraphics.fillRect(0, 0, this._offscreenDim.width, this._offscreenDim.height);
          
          // background
          if (this._background != null){
            drawBackground(offscreenGraphics);
          }
          
          // title
          if (_title != null && _title.length()!=0){
            // Drawn after the background and before elements, so elements cover the title where
            // they overlap.
            drawTitle(offscreenGraphics); 
          }
          
          // drawing all elements on _offscreen (except overlays)
          drawElements(offscreenGraphics, true, false, mode);
        }
        offscreenGraphics.dispose();
      }
      
          
      // offscreen for overlays
      if ((this._offscreenOverlay == null) || (this._offscreenOverlayDim.width != compSize.width) || (this._offscreenOverlayDim.height != compSize.height)) {
        if (this._offscreenOverlay != null) {
        	this._offscreenOverlay.flush();  // Helps to avoid a crash
        }
        this._offscreenOverlay = null;

        this._offscreenOverlay = this._comp.createImage(compSize.width, compSize.height);
        this._offscreenOverlayDim = compSize;
      }

      Graphics offscreenOverlayGraphics = null;
      if (this._offscreenOverlay != null) {
        // drawing the offscreen
        offscreenOverlayGraphics = this._offscreenOverlay.getGraphics();
        ((Graphics2D)offscreenOverlayGraphics).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        ((Graphics2D)offscreenOverlayGraphics).setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // draw non overlay elements
        offscreenOverlayGraphics.drawImage(this._offscreen,0,0,_comp);
        // draw overlay elements (postit, cmenu...)
        drawElements(offscreenOverlayGraphics, false, true, mode);
        
        // Translucent fill first, then an opaque outline in the selection colour.
        if (_rubber != null) {
          // in the case of rubber selection, we add a rectangle to select several objects 
          offscreenOverlayGraphics.setColor(_rubberColor);
          offscreenOverlayGraphics.fillRect(_rubber.x, _rubber.y, _rubber.width, _rubber.height);
          offscreenOverlayGraphics.setColor(_selectionColor);   
          offscreenOverlayGraphics.drawRect(_rubber.x, _rubber.y, _rubber.width, _rubber.height);
        }
        
        // in rubber mode, we add a the rubber line if any
        if (_rubberLine != null && _rubberMode){
          // The line is drawn only while its start point still lies over a sensitive element.
          synchronized(_rubberLine){
            // WARN : It should be better to have an element instanceof LyEdge(?)
          	LyMapElement element = getElementAtPosition((int)_rubberLine.x1, (int)_rubberLine.y1, true);
            if (element != null){
            	offscreenOverlayGraphics.drawLine((int)_rubberLine.x1, (int)_rubberLine.y1, (int)(_rubberLine.x2), (int)(_rubberLine.y2));
            }
          }
        }
        
        // Recomputes the draw-viewer flag from the two style bits on every paint.
        if ((this._style.get(VIEWER)) && (_style.get(VIEWER_STATUS))){
          // draw the viewer            
        	this._drawViewer = true;
          drawViewer(offscreenOverlayGraphics);
        }
        else this._drawViewer = false;
      
        
        // draw the content offscreen
        g.drawImage(this._offscreenOverlay,0,0,_comp);
        // The overlay graphics is disposed after the image is copied to the target; the image
        // itself is kept for the next paint.
        offscreenOverlayGraphics.dispose();
      }
    }
  }
  
  /**
   * DOWN
   * Draw the background
   */ 
  protected void drawBackground(Graphics g){
    // Images under 50x50 pixels of area are pre-tiled into a larger image: a 10x20 image gives
    // 50/10+1 = 6 by 50/20+1 = 3 copies, a 60x60 tile, so far fewer drawImage calls are needed
    // later.
    if (this._backgroundOffscreen == null){
      int width = this._background.getWidth(_comp);
      int height = this._background.getHeight(_comp);
      final int MAX = 50;
      if (width*height < MAX*MAX){
        int w = MAX/width+1;
        int h = MAX/height+1;
        
        if (_backgroundOffscreen != null) _backgroundOffscreen.flush();
        this._backgroundOffscreen = this._comp.createImage(w*width, h*height);
        Graphics offscreenGraphics = this._backgroundOffscreen.getGraphics();
        
        for (int i=0; i<w; i++)
          for (int j=0; j<h; j++)
            offscreenGraphics.drawImage(this._background, i*width, j*height, width, height, _comp);
      }
      else this._backgroundOffscreen = this._background;
      // Cached size of the tile, reused on every paint until setBackground resets the tile.
      this._backgroundDim = new Dimension(this._backgroundOffscreen.getWidth(_comp),
                                          this._backgroundOffscreen.getHeight(_comp));
    }
    // Tiles cover the scroll rectangle's size from the offscreen origin: a 500x300 area with a
    // 60x60 tile needs 9 by 6 tiles.
    Dimension dim = getScrollRectangle().getSize();
    int w = dim.width / this._backgroundDim.width+1;
    int h = dim.height/ this._backgroundDim.height+1;
    
    for (int i=0; i<w; i++)
      for (int j=0; j<h; j++)
        g.drawImage(this._backgroundOffscreen, i*this._backgroundDim.width, j*this._backgroundDim.height, this._backgroundDim.width, this._backgroundDim.height, _comp);
  }

  /**
   * DOWN
   * Draw the title
   */  
  protected void drawTitle(Graphics g){
    // Font and colour come from the parent's environment by key; the title sits 5 pixels from the
    // left with its baseline one ascent down, both shifted by the scroll offsets.
    if (_title != null){
      LyEnvironment environment = getEnvironment();
      Font font = (Font)environment.getFont("LY_MAP_TITLE_FONT");
      Color color = (Color)environment.getColor("LY_MAP_FONT_COLOR");
      FontMetrics fm = g.getFontMetrics(font);
      g.setFont(font);
      g.setColor(color);
      g.drawString(_title, 5-_scrollx,fm.getAscent()-_scrolly);
    }
  }

  /**
   * DOWN
   * Retrieve the title height
   */  
  public int getTitleHeight(){
    // Zero for a missing or empty title, otherwise the title font's line height plus 2 pixels,
    // which the treemap fill uses to leave room above it.
    if (_title == null || _title.length()==0) return 0;
    LyEnvironment environment = getEnvironment();
    Font font = (Font)environment.getFont("LY_MAP_TITLE_FONT");
    Component comp = getComponent();
    FontMetrics fm = comp.getFontMetrics(font);
    return fm.getHeight()+2;
  }
  
  /**
   * DOWN
   * Draw map elements
   * @param g The current graphic context
   * @param drawNonOverlay If true, non overlay elements are drawn
   * @param drawOverlay If true, overlay elements are drawn
   * @param mode The regions title alignment
   */  
  protected void drawElements(Graphics g, boolean drawNonOverlay, boolean drawOverlay, int mode){
    // Called once per paint for non-overlays into the base image and once for overlays into the
    // overlay image, so the flags choose which elements this pass draws.
    synchronized(_elements) {
      int n = _elements.size();
      boolean treemapLayout = getLayoutManager() instanceof LyTreemapLayout;
      LyMapElement mouseOverElement = null;
      
      // Under a treemap layout the base pass first fills the area below the title with the outline
      // colour, which shows through the gaps between regions.
      if (treemapLayout && !drawOverlay && n>0){
        LyEnvironment environment = getEnvironment();
        Color color = (Color)environment.getColor("LY_MAP_OUTLINE_COLOR");
        int titleHeight = getTitleHeight();
        g.setColor(color);
      	g.fillRect(0, titleHeight, this._offscreenDim.width, this._offscreenDim.height-titleHeight);        
      }
      
      for(int layer = 0; layer < _maxLayer+1; layer++)
        for(int i = 0; i < n; i++) {
          LyMapElement element = _elements.elementAt(i);
          if (element.getLayer() == layer){
            boolean isOverlay = element.isOverlay();
            // The hovered region is tracked regardless of the overlay flags, so its tooltip is
            // drawn on both passes and always ends up above every element.
            if (treemapLayout && ( element instanceof LySwingMapRegion)){
              if (((LySwingMapRegion)element).isMouseOver()) mouseOverElement = element;
            }
            if ( (isOverlay && drawOverlay) || (!isOverlay && drawNonOverlay)){
              element.draw(this, g, mode);
            }
          }
        }
        // special case of treemap layout ==> draw always the mouse over element at the end
        if (mouseOverElement != null){
          ((LySwingMapRegion)mouseOverElement).drawMouseOverTooltip(this, g);
        }
    }
  }
  
  /**
   * DOWN
   * Draw the viewer
   * @param g The current graphic context
   */
  protected void drawViewer(Graphics g){
    // Draw the viewer's frame.
    Graphics2D g2d = (Graphics2D)g;
    // Fixes a one-pixel stroke for the viewer frame and thumbnail.
    g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));
    if (_viewer != null) _viewer.getManager().draw(g);
    
    synchronized(_elements) {
      int n = _elements.size();
      
      if (_viewer != null){
        // drawing all elements in the viewer    
        for(int layer = 0; layer < _maxLayer+1; layer++)
          for(int i = 0; i < n; i++) {
            LyMapElement element = _elements.elementAt(i);
            // Hidden elements are left out of the viewer, but layer order matches the main
            // drawing.
            if ((element.getLayer() == layer) && (!element.isHidden())){
              element.drawInViewer(this, g);
            }
          }
        // The visible-area rectangle is drawn last so it sits on top of the thumbnails.
        _viewer.getManager().drawViewRectangle(g);
      }
    }
  }
  
  /**
   * Convert a point from the virtual world into the view
   */  
  public Point convert(LyPoint point3D){
    // Before the first reset, or after free, every point maps to the origin.
    if (_convertMatrix == null) return new Point();
   
    // A coordinates layout stores screen positions directly, so the matrix is bypassed and only
    // truncated.
    if (_layoutManager instanceof LyCoordinatesLayout)
    	return new Point((int)point3D.getX(), (int)point3D.getY());
    
    LyPoint newPoint = _convertMatrix.getMultiplicationBy(point3D);
    return new Point((int)newPoint.getX(), (int)newPoint.getY());
  }
  
  /**
   * DOWN
   * Convert a point from the virtual world into the view : useful for drawings
   * for points having float coordinates
   */  
  public Point convertForDrawing(LyPoint point3D){
    return convert(point3D);
  }

   /**
   * DOWN
   * Convert a point from the view into the virtual world
   */  
  public LyPoint revert(Point point){
    // Inverts only the 2D affine part (xx, xy, yx, yy and the xw, yw offsets) and returns z = 0; a
    // singular matrix yields the origin. Example: xx = yy = 2, xw = 100, yw = 50 gives det 4, XX =
    // YY = 0.5, XW = -50, YW = -25, so screen (300,150) returns (100,50).
    if (_convertMatrix == null) return new LyPoint();
    
    if (_layoutManager instanceof LyCoordinatesLayout)
    	return new LyPoint(point.x,point.y,0f);
    
    // Inverse the matrix
    float xx = _convertMatrix._xx;
    float xy = _convertMatrix._xy;
    float xw = _convertMatrix._xw;
    float yx = _convertMatrix._yx;
    float yy = _convertMatrix._yy;
    float yw = _convertMatrix._yw;
    float det = xx * yy - xy * yx;
    if (det == 0) return new LyPoint();
    float XX = yy / det;
    float XY  = - xy / det;
    float XW = (xy * yw - yy * xw) / det;
    float YX = - yx / det;
    float YY = xx / det;
    float YW = (yx * xw - xx * yw) / det;
    
    return new LyPoint(XX * point.x + XY * point.y
                       + XW, YX * point.x + YY * point.y
                       + YW,0f);
  }

  /**
   * DOWN
   * Convert a point from the view into the viewer
   */  
  public Point convertToViewer(Point point){
    // Null without a viewer, so callers must check the result.
    if (_viewer != null){
       return _viewer.getManager().convertFromMap(point);
    }
    return null;
  }
  
  /**
   * DOWN
   * Translate the view
   * @param tX The x-axis translation factor expressed in pixels
   * @param tY The y-axis translation factor expressed in pixels
   */  
  public void translate(int tX, int tY) {
    // Pixels become world units by dividing by the zoom (10 px at zoom 2 moves 5 units); the
    // matrix holds only a translation column so adding it to the view matrix shifts without
    // rescaling.
    Ly4DMatrix translation = new Ly4DMatrix(0f, 0f, 0f, tX/_zoomFactor,
                                           0f, 0f, 0f, tY/_zoomFactor,
                                           0f, 0f, 0f, 0f,
                                           0f, 0f, 0f, 0f);
    // For a pure rotation the transpose is the inverse, so a screen-axis drag maps onto the world
    // axes even when the view is rotated.
    translation = _rotationMatrix.getTransponize().getMultiplicationBy(translation);
    _viewMatrix.add(translation);
        
    // A zero translation leaves an automatic fit marked as such, so a resize can still refit it.
    if ((tX != 0)||(tY != 0)) _initialSettings = false;
    this._repaint = REPAINT_MOVING; 
    updateMatrix();
    updateScrollRectangle();
    
    // Each call's share is truncated separately before summing, so many small pans can round to
    // less than their total.
    if (_translation == null) _translation = new Point((int)(tX/_zoomFactor), (int)(tY/_zoomFactor));
    else _translation = new Point(((int)(tX/_zoomFactor))+_translation.x, ((int)(tY/_zoomFactor))+_translation.y);
  }
      
  /**
   * DOWN
   * Rotate the view
   * @param alpha The x-axis rotation factor expressed in radians
   * @param beta The y-axis rotation factor expressed in radians
   * @param gamma The z-axis (depth) rotation factor expressed in radians
   */    
  public void rotate(double alpha, double beta, double gamma){
    // Angles are applied in X, Y, Z order onto the existing rotation, so rotations accumulate
    // rather than replace.
    if ((alpha != 0.0) && (_XRotation))
      _rotationMatrix.rotateX(alpha);
    if ((beta != 0.0) && (_YRotation))
      _rotationMatrix.rotateY(beta);
    if ((gamma != 0.0) && (_ZRotation))
      _rotationMatrix.rotateZ(gamma);
        
    _initialSettings = false;
    _repaint = REPAINT_MOVING; 
    updateMatrix();
    updateScrollRectangle();
  }
  
  /**
   * DOWN
   */
  protected void updateMatrix(){
    // Does nothing before the first reset; otherwise the conversion is rebuilt from scratch so no
    // stale product survives.
    if (this._rotationMatrix == null) return;
    
    _convertMatrix = _viewMatrix;
    _convertMatrix = _rotationMatrix.getMultiplicationBy(_convertMatrix);
    _convertMatrix = _zoomMatrix.getMultiplicationBy(_convertMatrix);
    _convertMatrix = _translationMatrix.getMultiplicationBy(_convertMatrix);    
  }
  
  /**
   * DOWN
   * Set the zoom factor
   */  
  public void setZoom(float zoom) {
        
    // Builds scaling about the view centre: translate to the centre, then scale; with content
    // centred at the world origin by the view matrix, its centre stays at the screen centre.
    if (zoom <= 0) zoom = 1;
    _zoomFactor = zoom;
    Dimension size = getViewSize();
    _zoomMatrix = new Ly4DMatrix();
    // Integer halves of the size, so odd sizes centre on the lower pixel.
    _zoomMatrix.translate(size.width/2, size.height/2, 0f);
    _zoomMatrix.multiply(new Ly4DMatrix(_zoomFactor, 0f, 0f, 0f,
                                 0f, _zoomFactor, 0f, 0f,
                                 0f, 0f, _zoomFactor, 0f,
                                 0f, 0f, 0f,1f) );
    
    _initialSettings = false;
    _repaint = REPAINT_MOVING; 
    updateMatrix();
    updateScrollRectangle();
  }
  
  /**
   * DOWN
   */
  public void enableXRotation(boolean enable) {
    _XRotation = enable;
  }

  /**
   * DOWN
   */
  public void enableYRotation(boolean enable) {
    _YRotation = enable;
  }

  /**
   * DOWN
   */
  public void enableZRotation(boolean enable) {
    _ZRotation = enable;
  }
 
  /**
   * DOWN
   * Manage the rubber drawing in selection mode
   * @param X The x-axis position
   * @param Y The y-axis position
   */  
  protected void select(int X, int Y){
    // No rubber is drawn unless at least one visible, sensitive element exists to select.
    boolean allowSelection = false;
    synchronized(_elements) {
      int n = _elements.size();
        for(int i = 0; i < n; i++) {
        LyMapElement element = _elements.elementAt(i);
        if ((element.isSensitive()) && (!element.isHidden())){
          allowSelection = true;
          break;
        }
      }
      if (!allowSelection) return;
    }
    // Normalizes the corners: a start of (50,80) and a pointer at (20,100) give x 20, y 80, width
    // 30, height 20.
    int x1 = X < this._startX ? X : this._startX;
    int y1 = Y < this._startY ? Y : this._startY;
    int w = Math.abs(_startX- X);
    int h = Math.abs(_startY- Y);
    _rubber = new Rectangle(x1,y1,w,h); 
    _comp.repaint();
  }

  /**
   * DOWN
   */
   private void updateRubberLine(int X, int Y){
    // Works only in rubber mode and only when some visible, sensitive element exists.
    if (!_rubberMode) return;
    
    // First, we looking for the sensitive or shown elements
    boolean allowRubber = false;
    synchronized(_elements) {
      int n = _elements.size();
      for(int i = 0; i < n; i++) {
        LyMapElement element = _elements.elementAt(i);
        if ((element.isSensitive()) && (!element.isHidden())){
          allowRubber = true;
          break;
        }
      }
      if (!allowRubber) return;
    }
    // The line is created once, starting at the node centre stored on the first click; later moves
    // only change its end point.
    if (_rubberLine == null) _rubberLine = new Line2D.Double((double)_startRubberX, (double)_startRubberY, (double)X, (double)Y);
    else {
      _rubberLine.x2 = X;
      _rubberLine.y2 = Y;
    }
    
    _comp.repaint();
   }

  /**
   * DOWN
   * Compute the bounding scrolling rectangle
   */
  protected void updateScrollRectangle(){
    // For non-geographic layouts getBoundingRectangle runs a layout pass, so this call can
    // reposition elements.
    Rectangle viewRectangle = getBoundingRectangle();

    Dimension dim = getViewSize();
    // Width and height minus one make the rectangle end on the last visible pixel.
    Rectangle screenRectangle = new  Rectangle(0,0, dim.width-1, dim.height-1);
    _scrollRectangle = viewRectangle.union(screenRectangle);  
  }
  
  /**
   * DOWN
   * Allow to start the Viewer Moving when the mouse is on the viewer border
   * @param X The x-axis position
   * @param Y The y-axis position
   */
  protected void startViewerMoving(int X, int Y) { 
    // Records the start position so the first viewer drag step moves by the pointer offset only.
    _viewerMoving = true;
    _viewerPrevX = X;
    _viewerPrevY = Y;
  }

  /**
   * DOWN
   * Allow to stop the Viewer Moving
   */
  protected void endViewerMoving() {
    _viewerMoving = false;
  } 
  
  /**
   * DOWN
   * Retrieve the topmost visible element at the given position
   */
  protected LyMapElement getElementAtPosition(int X, int Y, boolean sensitive){
    // Scans from the highest layer down and from the end of the list backwards, matching paint
    // order, so the element drawn on top is returned; the component graphics passed to hit-tests
    // may be null and is disposed in all cases.
    synchronized(_elements) {
      int n = _elements.size();
      Graphics g = _comp.getGraphics();
      try {
      for(int layer = _maxLayer; layer >= 0; layer--)
          for(int i = n-1; i >= 0 ; i--) {
          LyMapElement element = _elements.elementAt(i);
          if ((element.getLayer() == layer) && 
              (!element.isHidden()) && 
              (element.isAtPosition(this, g, X, Y)) &&
              ((!sensitive) || (element.isSensitive()))){
              return element;
          }
      }
      } finally {
        if (g != null) g.dispose();
      }
    }
    return null;
  } 

  /**
   * DOWN
   * Retrieve the element associated with id
   */  
  public LyMapElement getElement(String id) {
    // The first element with this id in list order is returned. An element with a null id is
    // passed over.
    if (id == null) return null;
    // List order is searched, so the first match wins and subregions, added with null ids, are
    // never found here.
    synchronized(_elements) {
      int n = _elements.size();
      for(int i = 0; i < n; i++) {
        LyMapElement element = _elements.elementAt(i);
        if (id.equals(element.getId()))
          return element;
      }
    }
    return null;
  }

  /**
   * DOWN
   * Flag to indicate if a translation has to be managed
   * In the case false is returned, no translation will applied on x or y coordinates
   */
  protected boolean manageScroll(){
    // True means event coordinates are used as they are; subclasses returning false have the
    // scroll rectangle origin added to every pointer position.
    return true;
  }
      
  /**
   * DOWN
   * Function called when the mouse wheel is moved
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    // Wheel zoom needs the VIEWER style, the global ZOOMABLE flag and a geographic or absent
    // layout.
    if (_style.get(VIEWER) && ZOOMABLE){
      if ((_layoutManager instanceof LyGeographicLayout || _layoutManager == null)){
        _repaint = REPAINT_FULL;
        
        Dimension dim = getViewSize();
        // Zooms about the pointer: pan the pointer to the centre, scale there, pan back; since
        // translate divides by the current zoom, the back pan uses the new scale and the world
        // point under the pointer stays put. One notch forward multiplies the zoom by 0.9, one
        // back by 1.1.
        int x = dim.width/2 - e.getX();
        int y = dim.height/2 - e.getY();
        translate(x,y);
        setZoom(this.getZoom()*(1-(float)e.getWheelRotation()/10.0f));
        translate(-x,-y);
        _comp.repaint();       
      }
    }
  }
  
  /**
   * DOWN
   * Function called when mouse is pressed on the canvas
   */
  public void mousePressed(MouseEvent e) {
    
    // Hit-testing uses content coordinates, while the start position stored at the end stays in
    // raw component coordinates.
    boolean manageScroll = manageScroll();
    Rectangle scrollRect = getScrollRectangle();
    Point location = _comp.getLocation();
    int X = e.getX()+(manageScroll ? 0 : scrollRect.x);
    int Y = e.getY()+(manageScroll ? 0 : scrollRect.y);  
    int mod = e.getModifiers();
    this._autoScroll = true;
    this._mousePressed = true;
    // viewer case 
    if ((this._viewer != null) && (_drawViewer)){
      if (_viewer.getManager().isIn(X, Y)){
        _viewer.getManager().mousePressed(X, Y);
        e.consume();
        _comp.repaint();
        return;
      }
    }

    LyMapElement element = null;
    
    // If the shift or alt modifier is pushed, no selection
    if (!((mod&InputEvent.SHIFT_MASK) != 0) && !((mod&InputEvent.ALT_MASK) != 0)) {
      element = getElementAtPosition(X, Y, true);
      if (element != null){
        // check if we are in selection mode        
        if (_selectionMode == LyMapBase.SelectionMode.NONE) return;
        // Single mode: plain click selects the element alone; Ctrl toggles it, still clearing
        // others.
        if (_selectionMode == LyMapBase.SelectionMode.SINGLE){
          boolean control = e.isControlDown();
          boolean selected = control ? !element.isSelected() : true;
          selectElement(element, selected, true);
        } else if (_selectionMode == LyMapBase.SelectionMode.MULTIPLE){
          // A right-click on an unselected element selects it (alone unless Ctrl is down); on a
          // selected one the selection is kept so the popup acts on it.
          if ((mod&InputEvent.BUTTON3_MASK) != 0){
            if (!element.isSelected()){
              boolean control = e.isControlDown();
              selectElement(element, true, !control);
            }
          }
          else{
        	  // Ctrl toggles without touching others; a plain press on an unselected element
        	  // selects it alone, while a plain press on an already selected one keeps the group
        	  // for dragging and mouseClicked narrows it later.
        	  boolean control = e.isControlDown();
            boolean selected = control ? !element.isSelected() : true;
            boolean unselectOthers = control ? false : !element.isSelected();
        	  selectElement(element, selected, unselectOthers);
          }
        }
      } 
      else if (!((mod&InputEvent.CTRL_MASK) != 0)){
        // In other modes if we click on nothing, no selection
        unselectAllElements(true);
      } 
      
      // if meta : popup
      // need to restore over region
      if ((mod&InputEvent.BUTTON3_MASK) != 0) { 
    	// Under a treemap the hovered region's tooltip is cleared and the map repainted
    	// synchronously before the popup event is sent.
    	if (getLayoutManager() instanceof LyTreemapLayout){
          if ((element != null) && ( element instanceof LySwingMapRegion)){
        	((LySwingMapRegion)element).setMouseOver(false, -1, -1); 
          }
      	  Graphics g = _comp.getGraphics();
      	  paint(g);
      	  if (g != null) g.dispose();
      	}
        
        // The popup event carries the hit element's id or null and the press point offset by the
        // component's location in its parent.
        LyActionEvent actionEvent = new LyActionEvent(_parent,null, null, 201);
        Point pos = e.getPoint();
        if (element==null) actionEvent.setValue(null);
        else actionEvent.setValue(element.getId());
        actionEvent.setParameter(new int[] {pos.x+location.x, pos.y+location.y});
        ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
        
      	// The press ends here for a popup, so the flags are cleared without waiting for release.
      	this._autoScroll = false;      
      	this._mousePressed = false;
        _comp.repaint();        
        return;
      }
      
      // Rubber linking runs only when no element drag is in progress.
      if (_translatedElements == null && _rubberMode){
        processRubberMode(X, Y, element);       
      }
      
      _comp.repaint();
    }
        
    // The start is kept raw for the rubber rectangle, and the previous position includes any
    // scroll offset for drag deltas.
    _startX = e.getX();
    _startY = e.getY();
    _prevX = X;
    _prevY = Y;
    
    e.consume();
  }

  /**
   * DOWN
   */
  private void processRubberMode(int X, int Y, LyMapElement element){
      // rubberMode : check if the mouse is on a node... 
      // If the first click is on a node ==> start line
      // The second one is on a node...
    if (_rubberMode){
      // Second click: a selected target is reselected alone, then the finish event carries its id
      // (or null) and the pending line is dropped.
      if (_rubberModeClicked){
        
        if (element != null && element.isSelected()) {
        	selectElement(element, false, true);
          selectElement(element, true, true);
        }
        LyActionEvent actionEvent = new LyActionEvent(this, null, element == null ? null : element.getId(), 503);
        ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent); 
        _rubberModeClicked = false;
        _rubberLine = null;
      }
      else if ((element != null) && (element instanceof LySwingMapNode)){
        // First click on a node sends the start event and anchors the rubber line at the node
        // centre in screen coordinates.
        LyActionEvent actionEvent = new LyActionEvent(this, null, element.getId(), 501);
        ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent); 
        _rubberModeClicked = true;
        
        Point point = this.convertForDrawing(((LySwingMapNode)element).getCenter());
        
        _startRubberX = (int)(point.getX());
        _startRubberY = (int)(point.getY());
      }
      else if (element == null) {
    	  // A first click on empty space sends the finish event with a null id; a first click on a
    	  // non-node element does nothing.
    	  LyActionEvent actionEvent = new LyActionEvent(this, null, element == null ? null : element.getId(), 503);
        ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent); 
        _rubberModeClicked = false;
        _rubberLine = null;
      }
    }    
  }

  /**
   * DOWN
   * Function called when mouse is clicked on a node
   */
  public void mouseClicked(MouseEvent event) {
    // Events already consumed by another listener are ignored.
    if (event.isConsumed()) return;
        
    _comp.requestFocus();
    
    boolean manageScroll = manageScroll();
    Rectangle scrollRect = getScrollRectangle();
    int X  = event.getX()+(manageScroll ? 0 : scrollRect.x);
    int Y  = event.getY()+(manageScroll ? 0 : scrollRect.y);
    // A double-click reports the world position, truncated, plus 1 or 0 flags for Shift and Ctrl,
    // with the hit element's id or null.
    if(event.getClickCount() == 2){
      LyPoint newPoint = revert(new Point(X,Y));
      float revertX = newPoint.getX();
      float revertY = newPoint.getY();
      LyMapElement element = getElementAtPosition(X, Y, true);
      LyActionEvent actionEvent = new LyActionEvent(this._parent);
      if (element==null) actionEvent.setValue(null);
      else     actionEvent.setValue(element.getId());
      int shiftDown = event.isShiftDown() ? 1 : 0;
      int ctrlDown = event.isControlDown() ? 1 : 0;
      actionEvent.setParameter(new int[] {(int)revertX, (int)revertY, shiftDown, ctrlDown});
      ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
    }
    else{
      int mod = event.getModifiers();
      LyMapElement element = null;
      
      // If the shift, alt or ctrl modifiers are pushed, no selection
      if (!((mod & InputEvent.SHIFT_MASK) != 0) && !((mod & InputEvent.ALT_MASK) != 0)
          && !((mod & InputEvent.CTRL_MASK) != 0)) {
        element = getElementAtPosition(X, Y, true);
        if (element != null){
          if (_selectionMode == LyMapBase.SelectionMode.MULTIPLE && ((mod & InputEvent.BUTTON3_MASK) == 0)) {
            if (element.isSelected()) {
              selectElement(element, true, true);
            }
          }         
        }
        _comp.repaint();
      }
    }
  }
  
  /**
   * DOWN
   * Function called when mouse is released on a node
   */
  public void mouseReleased(MouseEvent e) {
    // Each release restores the current cursor and forces a full repaint with a fresh overlay
    // buffer.
    _comp.requestFocus();
    _comp.setCursor(_currentCursor);
    
    if (_viewerMoving) endViewerMoving();
    this._autoScroll = false;
    _repaint=REPAINT_FULL;
    _offscreenOverlay = null;
    
    if (_rubber != null) {
    	// Rubber zoom: centre the rectangle, then scale by the tighter ratio times the current
    	// zoom; a 400x400 view and a 100x50 rectangle at the origin give translate(150,175) and a
    	// factor of 4 times the zoom. A zero-width or zero-height rectangle is simply discarded.
    	if (_rubberZoom){
        // perform zoom...
        Dimension dim = getViewSize();
        LyPoint start = new LyPoint((float)(_rubber.getX()), (float)_rubber.getY(), 0f);
        LyPoint end = new LyPoint((float)(_rubber.getX()+_rubber.getWidth()), (float)(_rubber.getY()+_rubber.getHeight()), 0f);
        if ((end.getY() != start.getY()) && (end.getX() != start.getX())){
        	// move at the center + zoom!
          translate((int)(dim.getWidth()/2.0-_rubber.getCenterX()),(int)(dim.getHeight()/2.0-_rubber.getCenterY())); 
          float zoomFactor = Math.min( (float)(dim.getHeight()/(end.getY()-start.getY())),
                            (float)(dim.getWidth()/(end.getX()-start.getX())) );
          zoomFactor *= _zoomFactor;
          setZoom(zoomFactor);
          LyActionEvent actionEvent = new LyActionEvent(this, null, null, 7);
          ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);          
          
          _comp.repaint();
        }
      }
      else{
        // we get all the selected elements
        if (_selectionMode != LyMapBase.SelectionMode.NONE){
          // The rubber is in component coordinates, so it is shifted by the scroll origin to match
          // element rectangles when scrolling is not managed.
          if (!manageScroll()) {
            Rectangle scrollRect = getScrollRectangle();
            _rubber.translate(scrollRect.x, scrollRect.y);
          }
          synchronized(_elements) {
            int n = _elements.size();
            Vector<LyMapElement> elements = new Vector<LyMapElement>();
            for (int i = 0; i < n; i++) {
              LyMapElement element = _elements.elementAt(i);
              Rectangle elementRect = element.getBoundingRectangle(this);
              // An element counts only if its bounding rectangle lies wholly inside the rubber,
              // which the union-equals test checks.
              if ((!element.isHidden()) && (_rubber.union(elementRect).equals(_rubber))) {
                // Single mode selects the first enclosed element in list order alone and stops;
                // the trailing event then carries an empty vector.
                if (_selectionMode == LyMapBase.SelectionMode.SINGLE) {
                  selectElement(element, true, true);
                  break;
                }
                else{
                  // Multiple mode adds enclosed elements to any existing selection without
                  // clearing it, and reports them all in one extending event.
                  element.setSelected(true);
                  elements.addElement(element);
                }
              }
            }
            LySelectionEvent event = new LySelectionEvent(this, elements, true);
            event.setExtend(true);
            ((LyMapContainer) _parent).getManager().selectionPerformed(event);        
            _comp.repaint();
          }
        }
      }
      _rubber = null;
    }

    // After translating all the translatedNodes nodes, we send the message to inform the location change  
    if (_translatedElements != null) {
      int n = _translatedElements.size();
      if (n > 0) {
        LyActionEvent actionEvent = new LyActionEvent(_parent,null, null, 8);
        actionEvent.setParameter(_translatedElements);
        LyMapContainer parent = (LyMapContainer)_parent;
        parent.getManager().actionPerformed(actionEvent);
        _translatedElements = null;
        updateScrollRectangle();
      }
    }
    
    // Has the viewer been released?
    if (_viewer != null && _viewer.getManager().isPressedIntoViewerRectangle())
      _viewer.getManager().setMousePressedIntoViewer(false);
    
    _comp.repaint();

    // Cleared last, so imageUpdate keeps skipping repaints until release handling is complete.
    this._mousePressed = false;
    this._lastElement = null;
    
  }
  
  /**
   * DOWN
   * Function called when mouse enters in a node
   */
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * DOWN
   * Function called when mouse exits a node
   */
  public void mouseExited(MouseEvent e){
    // Leaving the component clears every treemap hover so no tooltip is left behind.
    if (getLayoutManager() instanceof LyTreemapLayout){
      synchronized(_elements) {
        int n = _elements.size();
        for (int i = 0; i < n; i++) {
          LyMapElement element = _elements.elementAt(i);
          if ( element instanceof LySwingMapRegion){
            ((LySwingMapRegion)element).setMouseOver(false, -1, -1);
          }
        }
      }  
      _comp.repaint();
    }
  }

  /**
   * DOWN
   * Selects the current node - sends the corresponding event to the listeners
   */
  public void selectElement(LyMapElement element, boolean select, boolean unselectOthers) {
    // Others are cleared without their own notification, so listeners get exactly one event,
    // marked as extending when others were kept.
    if (element == null) return;
    if (unselectOthers) unselectAllElements(false);
    element.setSelected(select);
    _comp.repaint();
    LySelectionEvent event = new LySelectionEvent(this, element, select);
    event.setExtend(!unselectOthers);
    ((LyMapContainer) _parent).getManager().selectionPerformed(event);
  }

  /**
   * DOWN
   * Unselect all the elements 
   */
  public void unselectAllElements(boolean notify) {
    // When notify is true, a single event with a null element and false state reports the cleared
    // selection.
    synchronized(_elements) {
      int n = _elements.size();
    
      for (int i=0; i<n; i++){
        LyMapElement currentElement = _elements.elementAt(i);
        currentElement.setSelected(false);
      }
    }
    _comp.repaint();
    if (notify){
      LySelectionEvent event = new LySelectionEvent(this, null, false);
      ((LyMapContainer) _parent).getManager().selectionPerformed(event);
    }
  }
  
  /**
   * DOWN
   * Retrieve all selected elements
   */
  public Vector<LyMapElement> getSelected() {
    // A new vector in list order; the caller can change it without affecting the map.
    Vector<LyMapElement> resu = new Vector<LyMapElement>();
    synchronized(_elements) {
      int n = _elements.size();
      for (int i=0; i<n; i++){
        LyMapElement currentElement = _elements.elementAt(i);
        if (currentElement.isSelected()) resu.addElement(currentElement);
      }
      return resu;
    }
  }
  
  /**
   * DOWN
   */
  public void setTranslationMask(BitSet mask){
    // Stored by reference, so later changes to the caller's BitSet change drag behaviour.
    _translationMask = mask;
  }
  
  /**
   * DOWN
   * Get the translation mask
   */
  public BitSet getTranslationMask(){
    return _translationMask;
  }
  
  /**
   * DOWN
   */
  public void setZoomMask(BitSet mask){
    _zoomMask = mask;
  }
  
  /**
   * DOWN
   */
  public void setRotationMask(BitSet mask){
    _rotationMask = mask;
  }
  
  /**
   * DOWN
   */
  public void setMovingMask(BitSet mask){
    _movingMask = mask;
  }
    
  /**
   * DOWN
   */
  public void setOtherMovingMask(BitSet mask){
    _otherMovingMask = mask;
  }
    
  /**
   * DOWN
   */
  public void setSelectionMask(BitSet mask){
    _selectionMask = mask;
  }
  
  /**
   * DOWN
   */
  public BitSet getSelectionMask(){
    return _selectionMask;
  }
  
  /**
   * DOWN
   * Function called when the mouse is dragged
   */
  public void mouseDragged(MouseEvent e) {
    // Deltas are measured in the same coordinate space as the stored previous position.
    boolean manageScroll = manageScroll();
    Rectangle scrollRect = getScrollRectangle();
    int X = e.getX()+(manageScroll ? 0 : scrollRect.x);
    int Y = e.getY()+(manageScroll ? 0 : scrollRect.y);
    int dX = X - _prevX;
    int dY = Y - _prevY;

    int mod = e.getModifiers();
    BitSet bs = new BitSet();

    // Only Alt, Shift and Ctrl are copied, so mouse-button and Meta bits never affect mask
    // matching.
    if ((mod & InputEvent.ALT_MASK) != 0) {
      bs.set(InputEvent.ALT_MASK);
    }
    
    if ((mod & InputEvent.SHIFT_MASK) != 0) {
      bs.set(InputEvent.SHIFT_MASK);
    }
    
    if ((mod & InputEvent.CTRL_MASK) != 0) {
      bs.set(InputEvent.CTRL_MASK);
    }

    // if the viewer is activated & displayed
    if ((_viewer != null) && (_drawViewer)){
      // A viewer drag moves the viewer and ends handling, without updating the map's previous
      // position.
      if (_viewerMoving) {
        _viewer.getManager().viewerMove(X - _viewerPrevX, Y - _viewerPrevY);
        _viewerPrevX = X;
        _viewerPrevY = Y;
        return;
      }
      // Map scrolling by clicking on the viewer
      else if(_viewer.getManager().isPressedIntoViewerRectangle()){
        // A press that started in the viewer rectangle keeps scrolling the map while the pointer
        // stays in the viewer.
        if (_viewer.getManager().isIn(X, Y)) {
          _viewer.getManager().mousePressed(X, Y);
          e.consume();
          _comp.repaint();
        }
        return;
      }
    }
    if (_rubberMode && _rubberModeClicked)      
      updateRubberLine(X,Y);

    // Panning applies screen deltas directly; translate converts them to world units.
    if (bs.equals(_translationMask) && (_layoutManager instanceof LyGeographicLayout || _layoutManager == null)) {
      _repaint = REPAINT_FULL;
      _comp.setCursor(MOVE_CURSOR);

      translate(dX, dY);
      
      _comp.repaint();
    }
    else if (ZOOMABLE && bs.equals(_zoomMask) && (_layoutManager instanceof LyGeographicLayout || _layoutManager == null)) {
      _repaint = REPAINT_FULL;
      _comp.setCursor(CROSSHAIR_CURSOR);
    
      // Vertical movement scales the zoom: 10 pixels down multiply it by 1.03, moving up shrinks
      // it.
      if (dY != 0) setZoom(getZoom()*(float)(1.0+0.003*dY));
      
      _comp.repaint();
    } 
    else if (bs.equals(_rotationMask) && (_layoutManager instanceof LyGeographicLayout || _layoutManager == null)) {
      _comp.setCursor(HAND_CURSOR);
      _repaint = REPAINT_FULL;
      
      // Is the viewing mode 3D?
      if (_style.get(SPATIAL)) {
        // In 3D, a full-width vertical drag turns 2 pi about X and a full-height horizontal drag 2
        // pi about Y; with width 400, dY = 20 gives about -0.314 radians.
        Dimension dim = getViewSize();
        double alphaX = - dY * (PI*2f/dim.width);
        double alphaY = dX * (PI*2f/dim.height);
        rotate(alphaX, alphaY, 0.);
      }
      // Else if the viewing mode is 2D
      else{
        // In 2D the angle swept around the content centre is the difference of the pointer's slope
        // angles. A result beyond pi/2 in either direction is folded by pi, because atan cannot
        // tell opposite quadrants apart.
        LyPoint start = _boundingBox.getStartPoint();
        LyPoint end = _boundingBox.getEndPoint();
        Point startPoint = convert(start);
        Point endPoint = convert(end);
        int X0 = (startPoint.x + endPoint.x) / 2;
        int Y0 = (startPoint.y + endPoint.y) / 2;
        // A vertical line through the centre divides by zero in double arithmetic, giving infinity
        // rather than an exception, and the next lines substitute pi/2 for that case.
        double p1 = -(double) (_prevY - Y0) / (_prevX - X0);
        double p2 = -(double) (Y - Y0) / (X - X0);
        double atan1 =  _prevX == X0 ? (PI / 2.) : Math.atan(p1);
        double atan2 =  X == X0 ? (PI / 2.) : Math.atan(p2);
        double alpha = atan1 - atan2;
        if (alpha > PI / 2.) alpha -= PI;
        else if (alpha < - PI / 2.) alpha += PI;
        rotate(0., 0., alpha); 
      }
      
      _comp.repaint();
    } 
       
    else if (bs.equals(_movingMask) || bs.equals(_otherMovingMask) && (_layoutManager instanceof LyGeographicLayout || _layoutManager == null)) {
      X = e.getX()+(manageScroll ? 0 : scrollRect.x);
      Y = e.getY()+(manageScroll ? 0 : scrollRect.y);  
      // The pointer step is converted to world units through revert, so elements follow the
      // pointer at any zoom: at zoom 2 a 10-pixel drag moves them 5 units.
      LyPoint oldPoint = revert(new Point(_prevX, _prevY));
      LyPoint newPoint = revert(new Point(X, Y));
      float dx = newPoint.getX() - oldPoint.getX();
      float dy = newPoint.getY() - oldPoint.getY();
      
      synchronized(_elements) {
        
        // If some translations happen, we drag the selection
        if ((_translatedElements != null) && (_translatedElements.size() > 0)){
          int n = _translatedElements.size();
          for (int i = 0; i < n; i++){
          	LyMapElement element = _translatedElements.elementAt(i);
            element.translate(dx, dy, 0f);
          }
        }
        // On the first translation, we memorize all the selected elements
        else{
          int n = _elements.size();
          for (int i = 0; i < n; i++){
            LyMapElement element = _elements.elementAt(i);
            if (element.isSelected()){
              if (_translatedElements == null) _translatedElements = new Vector<LyMapElement>();
              if (!_translatedElements.contains(element))
                _translatedElements.addElement(element);
              element.translate(dx, dy, 0f);
            }
          }
        }
        
        // Moved elements are hidden for the hit-test so the element beneath them, such as a drop
        // target, is found.
        if (_translatedElements != null){
          // the moved elements are hidden so that the element under them can be found
          for (LyMapElement el : _translatedElements){
            if (el instanceof LySetHiddenInterface){
              ((LySetHiddenInterface)el).setHidden(true);
            }
          }
        }
        LyMapElement element = getElementAtPosition(X, Y, true);
        
        if (_translatedElements != null){
          // we show the previously moved elements
          for (LyMapElement el : _translatedElements){
            if (el instanceof LySetHiddenInterface){
              ((LySetHiddenInterface)el).setHidden(false);
            }
          }
        }
                
        // Leaving a previously entered node sends action 554 for it; entering a new graphical node
        // sends 553 and remembers it.
        if (_lastElement != null && (! _lastElement.equals(element))){
          LyActionEvent actionEvent = new LyActionEvent(this, null, _lastElement.getId(), 554);
          actionEvent.setParameter(new int[] {X, Y});
          ((LyMapContainer)_parent).getManager().actionPerformed(actionEvent);
          _lastElement = null;
        }
        
        if (element instanceof LyGraphicalMapNode){
          if (! element.equals(_lastElement)){
          	LyActionEvent actionEvent = new LyActionEvent(this, null, element.getId(), 553);
            actionEvent.setParameter(new int[] {X, Y});
            ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
          }
          _lastElement = element;
        }
        
        // Every move step reports the element under the pointer (or null) with action 556 and the
        // pointer position.
        LyActionEvent actionEvent = new LyActionEvent(this, null, element == null ? null : element.getId(), 556);
        actionEvent.setParameter(new int[] {X, Y});
        ((LyMapContainer)_parent).getManager().actionPerformed(actionEvent);
      }

      if (_translatedElements != null) {
        _repaint = REPAINT_ELEMENTS;
        _comp.repaint();
      }
    }
        
    // Is the first click onto a "draggable" node?
    LyMapElement element = getElementAtPosition(_startX, _startY, true);
    if ((element == null) || (!(element instanceof LySwingMapNode)) ) {
      // If we have not dragged a node and if the mask corresponds to the selection mode
      if ((_translatedElements == null) && (bs.equals(_selectionMask)) && (!_rubberMode)) {
        // We draw a selection rectangle
        X = e.getX();
        Y = e.getY();
        
        boolean treemapLayout = getLayoutManager() instanceof LyTreemapLayout;
        if (!treemapLayout) select(X, Y);
      }
    }
    
    _prevX = X;
    _prevY = Y;
    
    e.consume();
  }

  /**
   * DOWN
   */
  public void mouseMoved(MouseEvent e){
    
    // Raw component coordinates are used here, without any scroll offset.
    int X = e.getX();
    int Y = e.getY();
    
    _comp.setCursor(_currentCursor);
    
    // if the viewer is activated & displayed
    if ((this._viewer != null) && (_drawViewer)){
      // On the viewer border the hand cursor shows and viewer moving is armed for the next drag;
      // pointers on the view rectangle border leave the state unchanged.
      if (_viewer.getManager().isOnLimit(X, Y)){
        _comp.setCursor(HAND_CURSOR);
        if (!_viewerMoving) startViewerMoving(X, Y);
      }
      else if (_viewer.getManager().isOnViewLimit(X, Y)){
      }
      else if (_viewer.getManager().isOnLimit(X, Y)){
      }
      else if (_comp.getCursor() == null){
        _comp.setCursor(_currentCursor);
        endViewerMoving();
      }
      else if (_viewer.getManager().isIn(X, Y)){
        _comp.setCursor(_defaultCursor);
        endViewerMoving();
      }
      else if (!_viewer.getManager().isIn(X, Y)){
        if (_viewerMoving){
        	_comp.setCursor(_currentCursor);
          endViewerMoving();
        }
      }
    }
    
    if (getLayoutManager() instanceof LyTreemapLayout){
      
      // Every region's hover is cleared before the one under the pointer is set, so at most one
      // region shows a tooltip.
      LySwingMapRegion mapRegion = (LySwingMapRegion)getElementAtPosition(X, Y, true);
      
      synchronized(_elements) {
        int n = _elements.size();
        for (int i = 0; i < n; i++) {
          LyMapElement element = _elements.elementAt(i);
          if ( element instanceof LySwingMapRegion){
            ((LySwingMapRegion)element).setMouseOver(false, -1, -1);
          }
        }
      }
      
      if (mapRegion != null) mapRegion.setMouseOver(true, X, Y);
      _comp.repaint();
    }
    
    // Rubber line tracking while the button is up; dragging is handled in mouseDragged.
    if (_translatedElements == null && _rubberMode && _rubberModeClicked){
      // rubber mode : we prevent the case where the mouse is dragged
      updateRubberLine(X,Y);
    }
    
    // notify when the mouse leaves or enters a graphical node
    LyMapElement element = getElementAtPosition(X, Y, true);
    // Enter and leave are tracked as in mouseDragged, but repaints are skipped while a rubber line
    // is pending.
    if (_lastElement != null && (! _lastElement.equals(element))){
    	LyActionEvent actionEvent = new LyActionEvent(this, null, _lastElement.getId(), 554);
      actionEvent.setParameter(new int[] {X, Y});
      ((LyMapContainer)_parent).getManager().actionPerformed(actionEvent);
      _lastElement = null;
      if (!_rubberModeClicked) _comp.repaint();
    }
    
    if (element instanceof LyGraphicalMapNode){
      if (! element.equals(_lastElement)){
      	LyActionEvent actionEvent = new LyActionEvent(this, null, element.getId(), 553);
        actionEvent.setParameter(new int[] {X, Y});
        ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
      }
      _lastElement = element;
      if (!_rubberModeClicked) _comp.repaint();
    }
    
    _prevX = X;
    _prevY = Y;    
  }
  
  /**
   * DOWN
   */
  public void keyPressed(KeyEvent e) {
    ((LyMapContainer)_parent).keyPressed(e);
  }

  /**
   * DOWN
   */
  public void keyReleased(KeyEvent e) {
    ((LyMapContainer)_parent).keyReleased(e);
  }

  /**
   * DOWN
   */
  public void keyTyped(KeyEvent e) {
    ((LyMapContainer)_parent).keyTyped(e);
  }
  
  /**
   * DOWN
   */
  public void setParent(Component parent) {
    // Must be an LyMapContainer: the event handlers cast it to reach its manager.
    this._parent = parent;
  }
  
  /**
   * DOWN
   */
  public void setBoundingBox(Ly3DBox box){
    _boundingBox = box;
  }
  
  /**
   * DOWN
   */
  public void setStyle(BitSet style){
    // A null style becomes an empty set, so later style tests never see null.
    if (style == null) style = new BitSet();
    this._style = style;    
  }
  
  /**
   * DOWN
   */
  public void setTitle(String title){
	  this._title = title;
  }
  
  /**
   * DOWN
   */
  public void setSelectionMode(LyMapBase.SelectionMode selection_mode){
    this._selectionMode = selection_mode;
  }

  /**
   * DOWN
   */
  public void setBackground(Image background){
    // The derived tile is flushed and dropped; drawBackground rebuilds it from the new image on
    // next use.
    if (_backgroundOffscreen != null && _backgroundOffscreen != _background) _backgroundOffscreen.flush();
    _backgroundOffscreen = null;
    this._background = background;
  }
  
  /**
   * DOWN
   */
  public void setLayoutManager(LyLayoutManager layout) {
    _layoutManager = layout;
  }

  /**
   * DOWN
   */
  public LyLayoutManager getLayoutManager() {
    return _layoutManager;
  }

  /**
   * DOWN
   */
  public void setExternalLayout(LyExternalLayout layout) {
    _externalLayout = layout;
  }
  
  /**
   * DOWN
   */
  public void setSelectionColor(Color color){
    this._selectionColor = color;
    // Keeps the rubber fill in step with the new colour at alpha 50.
    this._rubberColor = new Color(_selectionColor.getRed(), _selectionColor.getGreen(), _selectionColor.getBlue(), 50);
  }
  
  /**
   * DOWN
   */
  public void drawViewer(boolean drawViewer){
    // Takes effect only until the next paint, which recomputes the flag from the style bits.
    _drawViewer = drawViewer;
  }

  /**
   * DOWN
   */
  public boolean isDrawViewer(){
    return _drawViewer;
  }
  
  /**
   * DOWN
   */
  public float getZoom(){
    return _zoomFactor;
  }
  
  /**
   * DOWN
   */
  public Point getTranslation(){
    // Null until the first pan after a reset.
    return _translation;
  }

  /**
   * DOWN
   */
  public BitSet getStyle(){
    return _style;
  }
  
  /**
   * DOWN
   * Retrieve the scroll rectangle.
   */
  public Rectangle getScrollRectangle() {
    return _scrollRectangle;
  }

   /**
   * DOWN
   * Retrieve the bounding rectangle
   */
  public Rectangle getBoundingRectangle(){
    
    // If a layoutManager has been set, we call layoutMap() in order to dispatch the map elements
    if ((this._layoutManager != null) && (!(_layoutManager instanceof LyGeographicLayout))){
      // Non-geographic layouts relayout on each call and answer from their own bounds; otherwise
      // the element rectangles are unioned, and an empty map gives an empty rectangle at the
      // origin.
      _layoutManager.layoutMap(this);
      
        // we calculate the bounding rectangle according to the current layout
      return this._layoutManager.getBoundingRectangle(this);
    }

    // For each element...
    Rectangle rectangle = null;
    synchronized(_elements) {
      int n = _elements.size();
      if (n == 0){
        return new Rectangle(0,0, 0, 0);
      }
      for (int i=0; i<n; i++) {
      LyMapElement element = _elements.elementAt(i);
      
        // Calculate the elementary rectangle
      Rectangle elementRect = element.getBoundingRectangle(this);

        // Merge with the other elementary rectangles
      if (rectangle == null) rectangle = elementRect;
      else rectangle = rectangle.union(elementRect);
      }
      
      return rectangle;
    }
  }
  
  /**
   * DOWN
   */
  public void setIdle(boolean status) {
    // Only a change of state acts: leaving idle forces a full repaint and one layout pass;
    // entering idle just stops later updates.
    if (_idle != status) {
      _idle = status;
      if (!_idle) {
        _repaint = REPAINT_FULL;
        
        if ((_layoutManager != null))
          _layoutManager.layoutMap(this);
        
        // redraw
        _comp.repaint();
      }
    }
  }
  
  /**
   * DOWN
   * Am I in idle mode ?
   */
  public boolean isIdle() {
    return _idle;
  }
  
  /**
   * DOWN
   * Image loaded handler
   */
  public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
    // Follows the ImageObserver contract, where true asks for more updates; while the mouse is
    // pressed updates are ignored but still requested, and a null image stops them.
    Rectangle clipRegion = null;

    Dimension WindowSize = getViewSize();
    Rectangle WindowRect = new Rectangle(0, 0, WindowSize.width, WindowSize.height);
    
    // did the manager press the mousePressed button ?
    if (_mousePressed)
        return true;

    if (img == null) 
    	return false;
    
    // use the usual method unless a new frame is available
    if ((flags & ImageObserver.FRAMEBITS) == 0){
    	// Updates other than a new animation frame are handed to the component's default handling;
    	// this requires the component to be an LyMapComponent.
    	return ((LyMapComponent)_comp).superImageUpdate(img, flags, x, y, w, h);
    }
    
    // Intercept the top level asynchronous callback
    // to resolve the image type.

    synchronized(_elements) {
      Graphics g = _comp.getGraphics();
      Vector<LyMapElement> elements = getElement(img);
      // Are there elements handling this image?
      if ((elements != null) && (g != null)){
      	int i;
      	for (i = 0; i<elements.size(); i++){
          LyMapElement element = elements.elementAt(i);
          // Each element showing the image whose clip area meets the window is repainted through
          // that clip, in element mode for overlays and full mode otherwise; the mode is reset to
          // full afterwards.
          clipRegion = (Rectangle)element.getClippingArea(this, img);
          if (clipRegion.intersects(WindowRect)){
            g.setClip(clipRegion);
            if (element.isOverlay()) this._repaint = REPAINT_ELEMENTS;
            else this._repaint = REPAINT_FULL; 
            paint(g);
          }
        }
      }
      if (g != null) g.dispose();
    }
    this._repaint = REPAINT_FULL;
	return true;
  }

  /**
   * DOWN
   */
  protected Vector<LyMapElement> getElement(Image image) {
    // Matches by identity; an element appears once per matching slot, so an image listed twice in
    // one element adds that element twice.
    if (image == null) return null;
    synchronized(_elements) {
      int n = _elements.size();
      Vector<LyMapElement> elements = new Vector<LyMapElement>();
      
      for(int i = 0; i < n; i++) {
        LyMapElement element = _elements.elementAt(i);
        Image[] images = element.getImages();
        
        if (images != null){
          int nImages = images.length;
          for(int j = 0; j < nImages; j++) {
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
   * DOWN
   */
  protected void drawElement(Image image) {
    // Draws straight onto the component's graphics, bypassing both offscreens, for every element
    // showing the given image.
    if (image == null) return;

    synchronized(_elements) {
      int n = _elements.size();
      Graphics gc = _comp.getGraphics();
      for (int i=0; i<n; i++){
        LyMapElement element = _elements.elementAt(i);
        
        Image[] images = element.getImages();
        
        if (images != null){
          int nImages = images.length;
        
          for(int j = 0; j < nImages; j++) {
            if (images[j] == image) {
              element.draw(this, gc, SwingConstants.CENTER);
            }
          }
        }
      }
      if (gc != null) gc.dispose();
    }
  }
  
   /**
   * DOWN
   */
  public LyEnvironment getEnvironment(){
    // Resolved through the parent container's manager on each call, so it needs the parent set.
    return ((LyMapContainer)_parent).getManager().getEnvironment();
  }
  
  /**
   * DOWN
   */
  public boolean isActivated(){
    return _activated;
  }
  
  /**
   * DOWN
   */
  public void setActivated(boolean activated){
    // Repaints only when the state actually changes.
    if (_activated != activated){
      _activated = activated;
      _comp.repaint();
    }
  }
  
  /**
   * DOWN
   */
  public void setRubberMode(boolean rubberMode){
    this._rubberMode = rubberMode;
    // Switching rubber mode off drops any half-drawn line and clears the selection with
    // notification.
    if (!this._rubberMode) resetRubberMode();
  }
  
  /**
   * DOWN
   */
  public void resetRubberMode(){
    _rubberModeClicked = false;
    _rubberLine = null;
    unselectAllElements(true);
  }
  
  /**
   * DOWN
   */
  public boolean isRubberMode(){
    return this._rubberMode;
  }
  
  /**
   * DOWN
   */
  public void setRubberZoom(boolean rubberZoom){
    this._rubberZoom = rubberZoom;
  }
  
  /**
   * DOWN
   */
  public boolean isRubberZoom(){
    return this._rubberZoom;
  }

  /*-----------------
   * DragNDrop
   *----------------*/
  /**
   * DOWN
   */
  public void updateTranslatedElements() {
    // Rebuilds the moved-element list from the current selection in list order.
    _translatedElements = new Vector<LyMapElement>();
    synchronized(_elements) {
      for (LyMapElement element : _elements){
        if (element.isSelected()){
          if (!_translatedElements.contains(element))
            _translatedElements.addElement(element);
        }
      }
    }
  }

  /**
   * Starts drags from elements under the gesture origin and reports when the drag ends; the other
   * source callbacks are unused.
   */
  class _LyMapCanvasDragListener
    implements DragGestureListener,DragSourceListener{
    public void dragDropEnd(DragSourceDropEvent dsde){
      // The finish event carries the drop action value as a string in the id slot and this
      // listener as source.
      LyActionEvent actionEvent = new LyActionEvent(this, null, String.valueOf(dsde.getDropAction()), 503);
      ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
      
      _rubber = null;
      _rubberLine = null;
      _comp.repaint();
    }
    
    public void dragEnter(DragSourceDragEvent dsde){
    }
    
    public void dragExit(DragSourceEvent dse){
    }
    
    public void dragOver(DragSourceDragEvent dsde){
    }
    
    public void dropActionChanged(DragSourceDragEvent dsde){
    }
    
    /**
     * Any element counts here, sensitive or not; it is appended to the moved-element list, the
     * drag carries its id as text, and the start event reports the world position.
     */
    public void dragGestureRecognized(DragGestureEvent dge){
      
      boolean manageScroll = manageScroll();
      Rectangle scrollRect = getScrollRectangle();
      int x = dge.getDragOrigin().x+(manageScroll ? 0 : scrollRect.x);
      int y = dge.getDragOrigin().y+(manageScroll ? 0 : scrollRect.y);      
      
      LyMapElement element = getElementAtPosition(x,y, false);
      
      if (element != null){
        if (_translatedElements == null) _translatedElements = new Vector<LyMapElement>();
        _translatedElements.addElement(element);
        LyPoint newPoint = revert(new Point(x, y));
        float revertX = newPoint.getX();
        float revertY = newPoint.getY();
        Transferable t = new StringSelection(element.getId());
        _dragSource.startDrag(dge,DragSource.DefaultCopyDrop,
  			                   t, _LyMapCanvasDragListener.this);
        
        LyActionEvent actionEvent = new LyActionEvent(this, null, element.getId(), 501);
        actionEvent.setParameter(new int[] {(int)revertX, (int)revertY});
        ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent); 
        
        _rubber = null;
        _rubberLine = null;
        _comp.repaint();
      }
    }
  }
  
  /**
   * Reports drag entry, exit, motion, drop and action changes over the map to the parent's
   * manager.
   */
  public class _LyMapCanvasDropListener
    implements DropTargetListener{
    
    public void dragEnter(DropTargetDragEvent dtde){
      LyActionEvent actionEvent = new LyActionEvent(this, null, null, 553);
      ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
    }
    
    public void dragExit(DropTargetEvent dte){
      LyActionEvent actionEvent = new LyActionEvent(this, null, null, 554);
      ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
    }
    
    /**
     * Each motion reports the element under the pointer (or null) and the world position, and
     * keeps the previous position current.
     */
    public void dragOver(DropTargetDragEvent dtde){
      
      boolean manageScroll = manageScroll();
      Rectangle scrollRect = getScrollRectangle();
      int x = dtde.getLocation().x+(manageScroll ? 0 : scrollRect.x);
      int y = dtde.getLocation().y+(manageScroll ? 0 : scrollRect.y);
      
      LyMapElement element = getElementAtPosition(x,y, false);
      
      LyPoint newPoint = revert(new Point(x, y));
      float revertX = newPoint.getX();
      float revertY = newPoint.getY();
      LyActionEvent actionEvent = new LyActionEvent(this, null, element == null ? null : element.getId(), 556);
      actionEvent.setParameter(new int[] {(int)revertX, (int)revertY});
      ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
      
      _prevX = x;
      _prevY = y;

      _repaint = REPAINT_ELEMENTS;
      _comp.repaint();
    }
    
    /**
     * The drop is accepted and completed before the parent is notified, and the moved-element list
     * is emptied and released.
     */
    public void drop(DropTargetDropEvent dtde){
      boolean manageScroll = manageScroll();
      Rectangle scrollRect = getScrollRectangle();
      int x = dtde.getLocation().x+(manageScroll ? 0 : scrollRect.x);
      int y = dtde.getLocation().y+(manageScroll ? 0 : scrollRect.y);
      
      LyMapElement element = getElementAtPosition(x,y, false);
      
      dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      dtde.getDropTargetContext().dropComplete(true);
      
      LyActionEvent actionEvent = new LyActionEvent(this, null, element != null ? element.getId() : null, 502);
      LyPoint newPoint = revert(new Point(x, y));
      float revertX = newPoint.getX();
      float revertY = newPoint.getY();
      actionEvent.setParameter(new int[] {(int)revertX, (int)revertY});
      ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
      if (_translatedElements != null){
        _translatedElements.clear();
        _translatedElements = null;
      }
    }

    public void dropActionChanged(DropTargetDragEvent dtde){
      LyActionEvent actionEvent = new LyActionEvent(this, null, null, 555);
      ((LyMapContainer) _parent).getManager().actionPerformed(actionEvent);
    }
  }

  /**
   * Returns the default cursor used in this map component
   * 
   * @return Cursor 
   * the default cursor used in this map component
   */
  public Cursor getDefaultCursor() {
    return _defaultCursor;
  }

  /**
   * Returns the current cursor setted for this component
   * 
   * @return Cursor 
   * the current cursor setted for this component
   */
  public Cursor getCurrentCursor() {
    return _currentCursor;
  }

  /**
   * Sets the cursor of this component
   * 
   * @param cursor
   * the cursor to use for this component
   */
  public void setCurrentCursor(Cursor cursor) {
    // The new cursor is applied on the next mouse move or release, not immediately.
    _currentCursor = cursor;
  }  
}
