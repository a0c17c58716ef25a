/*
 * Splits a container into a top header row, a left header column and a main area that the user can
 * divide into up to two columns and two rows, each part showing a scrolled view of one of three
 * LySplittableCanvas objects. paintCommon turns percentage ratios into divider positions, places
 * six Adjustable scrollbars built by a subclass, and draws every part into an offscreen image
 * before copying it to the screen. The inner listeners hit-test the pointer against the dividers
 * to drag them; otherwise they send mouse events, shifted to part coordinates, to the canvas under
 * the pointer, and key events to the activated canvas. Most geometry reads the shared fields
 * _drawnPart and _mouseOverPart, so the part being measured has to be stored there before
 * getCurrentPartSize, getCurrentPartPosition or a canvas draw runs. Any paint with a non-empty
 * size dereferences the main and left header canvases.
 */
package leon.view.win.swing.component;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import leon.view.win.swing.LySwingUtils;

/**
 * Only buildSplitter is abstract. Nothing in this class calls paintCommon, so the parts are drawn
 * only when outside code passes it a Graphics.
 */
public
abstract
class LyAbstractCanvasSplitterManager
{

  public static final String __VERSION = "$Id: LyAbstractCanvasSplitterManager.java 28422 2010-11-03 12:03:38Z jdoe $";

  /**
   * Part codes held in _drawnPart and _mouseOverPart. MAIN parts are the up to four quadrants of
   * the main area, TOP_HEADER parts sit above the left and right columns, and LEFT_HEADER parts
   * sit beside the top and bottom rows. NO_PART means the pointer is over a divider or outside
   * every part, or that no part is being drawn.
   */
  public final static short NO_PART = 0;
  public final static short MAIN_TOP_LEFT_PART = 1;
  public final static short MAIN_TOP_RIGHT_PART = 2;
  public final static short MAIN_BOTTOM_LEFT_PART = 3;
  public final static short MAIN_BOTTOM_RIGHT_PART = 4;
  public final static short TOP_HEADER_LEFT_PART = 5;
  public final static short TOP_HEADER_RIGHT_PART = 6;
  public final static short LEFT_HEADER_TOP_PART = 7;
  public final static short LEFT_HEADER_BOTTOM_PART = 8;

  /**
   * Pixel width of a divider strip. The painted line is one pixel narrower, and half of this value
   * on each side of a stored divider position forms its hit zone.
   */
  public final static int SPLITTER_THICKNESS = 4;
  /**
   * Pixel width of each scrollbar strip, and the side of the gray square filled where two visible
   * scrollbars meet.
   */
  public final static int SCROLLBAR_THICKNESS = 15;

  /**
   * Cursors chosen by mouseMoved: horizontal resize over vertical dividers, vertical resize over
   * the row divider, move where the two dividers cross.
   */
  protected Cursor _defaultCursor;
  protected Cursor _hResizeCursor;
  protected Cursor _vResizeCursor;
  protected Cursor _crossCursor;

  protected LySplittableCanvas _mainCanvas;
  protected LySplittableCanvas _topHeaderCanvas;
  protected LySplittableCanvas _leftHeaderCanvas;
  /**
   * Header sizes are read from the canvases only when they are set; after that, _leftHeaderWidth
   * changes only when the header divider is dragged.
   */
  protected int _topHeaderHeight;
  protected int _leftHeaderWidth;

  /**
   * Part whose size, offset or drawing is currently being asked for. paintCommon and
   * drawMouseOverPart set it before each canvas call, so that getDrawnPart and the false variants
   * of the geometry methods report that part during the call.
   */
  protected short _drawnPart;
  /**
   * Part under the pointer, as classified by mouseMoved; mouse routing, scrollX, scrollY and
   * centerCurrentPart follow it.
   */
  protected short _mouseOverPart;

  /**
   * Left column width and top row height as percentages of the main area. A horizontal value of
   * 100 leaves no right column, and a vertical value of 0 leaves no top row.
   */
  protected int _horizontalSplitterRatio; /* percent */
  protected int _verticalSplitterRatio; /* percent */

  /**
   * Pixel centres of the column and row dividers, recomputed by each paintCommon. Hit tests and
   * coordinate shifts use the values from the last paint.
   */
  protected int _horizontalSplitterPos; /* pixels */
  protected int _verticalSplitterPos; /* pixels */

  /**
   * Drag state for the three dividers: a flag while dragging, plus the pointer coordinate where
   * the shadow line is drawn and the new size is taken on release.
   */
  protected boolean _movingLeftSplitter;
  protected int _movingLeftSplitterX;

  protected boolean _movingHorizontalSplitter;
  protected int _movingHorizontalSplitterX;
  protected boolean _movingVerticalSplitter;
  protected int _movingVerticalSplitterY;

  /**
   * Six scrollbars. left and right scroll the two main columns horizontally, top and bottom scroll
   * the two rows vertically, and leftTop and leftBottom scroll the left header horizontally in
   * each row.
   */
  protected Component _leftSplitter;
  protected Component _rightSplitter;
  protected Component _topSplitter;
  protected Component _bottomSplitter;
  protected Component _leftTopSplitter;
  protected Component _leftBottomSplitter;

  /**
   * Canvas that receives key events; set on each mouse press that reaches a part.
   */
  protected LySplittableCanvas _activatedCanvas;

  /**
   * Full-size back buffer and the size it was created for. _lastOffscreen keeps a copy of the last
   * frame that drew content, and is shown under the shadow line while a divider is dragged.
   */
  protected Image _offscreen = null;
  protected Dimension _offscreenDim = null;
  protected Image _lastOffscreen  = null;
  protected Graphics _lastOffscreenGraphics;

  /**
   * Container that hosts the scrollbars, receives the input events and is repainted on every
   * change.
   */
  protected Container _comp;
  
  public
  LyAbstractCanvasSplitterManager(Container comp)
  {
    _comp = comp;
    _mainCanvas = null;
    // Ratios of 100 and 0 start with one column and with the top row at zero height, so only the
    // bottom row of the main area shows.
    _drawnPart = NO_PART;
    _horizontalSplitterRatio = 100;
    _verticalSplitterRatio = 0;
    _movingLeftSplitter = false;
    _movingHorizontalSplitter = false;
    _movingVerticalSplitter = false;
    _mouseOverPart = NO_PART;
    _activatedCanvas = null;
    // init runs inside this constructor, so a subclass's buildSplitter executes before that
    // subclass's own field initializers and constructor body.
    init();
  }

  protected
  void init()
  {

    // Every pointer and key event on the container goes through these listeners, which either move
    // dividers or forward the event to a canvas.
    _comp.addFocusListener(new _LyCanvasSplitterFocusListener());
    _comp.addMouseMotionListener(new _LyCanvasSplitterMouseMoveListener());
    _comp.addMouseListener(new _LyCanvasSplitterMouseListener());
    _comp.addKeyListener(new _LyCanvasSplitterKeyListener());

    _defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    _hResizeCursor = new Cursor(Cursor.W_RESIZE_CURSOR);
    _vResizeCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
    _crossCursor = new Cursor(Cursor.MOVE_CURSOR);

    // One shared instance of each listener serves all six scrollbars: a value change repaints, and
    // entering a scrollbar restores the default cursor.
    _LyCanvasSplitterScrollbarMouseListener scrollbarMouseListener = new _LyCanvasSplitterScrollbarMouseListener();
    _LyCanvasSplitterSelectionListener selectionListener = new _LyCanvasSplitterSelectionListener();

    // Each scrollbar starts at 0 and moves 20 units per unit step. It is cast to Adjustable, so
    // buildSplitter must return a Component that implements it or a ClassCastException follows.
    // Maximum, visible amount and bounds are set on each paint.
    _leftSplitter = buildSplitter(true);
    ((Adjustable) _leftSplitter).addAdjustmentListener(selectionListener);
    ((Adjustable) _leftSplitter).setMinimum(0);
    ((Adjustable) _leftSplitter).setUnitIncrement(0x14);
    _leftSplitter.addMouseListener(scrollbarMouseListener);
    _comp.add(_leftSplitter);



    _rightSplitter = buildSplitter(true);
    ((Adjustable) _rightSplitter).addAdjustmentListener(selectionListener);
    ((Adjustable) _rightSplitter).setMinimum(0);
    ((Adjustable) _rightSplitter).setUnitIncrement(0x14);
    _rightSplitter.addMouseListener(scrollbarMouseListener);
    _comp.add(_rightSplitter);

    // top and bottom are built vertical; the other four are built horizontal.
    _topSplitter = buildSplitter(false);
    ((Adjustable) _topSplitter).addAdjustmentListener(selectionListener);
    ((Adjustable) _topSplitter).setMinimum(0);
    ((Adjustable) _topSplitter).setUnitIncrement(0x14);
    _topSplitter.addMouseListener(scrollbarMouseListener);
    _comp.add(_topSplitter);

    _bottomSplitter = buildSplitter(false);
    ((Adjustable) _bottomSplitter).addAdjustmentListener(selectionListener);
    ((Adjustable) _bottomSplitter).setMinimum(0);
    ((Adjustable) _bottomSplitter).setUnitIncrement(0x14);
    _bottomSplitter.addMouseListener(scrollbarMouseListener);
    _comp.add(_bottomSplitter);

    _leftTopSplitter = buildSplitter(true);
    ((Adjustable) _leftTopSplitter).addAdjustmentListener(selectionListener);
    ((Adjustable) _leftTopSplitter).setMinimum(0);
    ((Adjustable) _leftTopSplitter).setUnitIncrement(0x14);
    _leftTopSplitter.addMouseListener(scrollbarMouseListener);
    _comp.add(_leftTopSplitter);

    _leftBottomSplitter = buildSplitter(true);
    ((Adjustable) _leftBottomSplitter).addAdjustmentListener(selectionListener);
    ((Adjustable) _leftBottomSplitter).setMinimum(0);
    ((Adjustable) _leftBottomSplitter).setUnitIncrement(0x14);
    _leftBottomSplitter.addMouseListener(scrollbarMouseListener);
    _comp.add(_leftBottomSplitter);

  }

  /**
   * Receives true for the four horizontal scrollbars and false for the two vertical ones.
   */
  public abstract
  Component buildSplitter(boolean horizontal);

  /**
   * Registers this manager with the canvas, so the canvas must not be null.
   */
  public
  void setMainCanvas(LySplittableCanvas canvas)
  {
    _mainCanvas = canvas;
    canvas.setCanvasSplitter(this);
  }

  /**
   * The top header height is copied once here; later changes inside the canvas are not picked up.
   */
  public
  void setTopHeaderCanvas(LySplittableCanvas canvas)
  {
    _topHeaderCanvas = canvas;
    _topHeaderHeight = canvas.getTopHeaderHeight();
    canvas.setCanvasSplitter(this);
  }

  /**
   * The left header width is copied once here; after that, only a drag of the header divider
   * changes it.
   */
  public
  void setLeftHeaderCanvas(LySplittableCanvas canvas)
  {
    _leftHeaderCanvas = canvas;
    _leftHeaderWidth = canvas.getLeftHeaderWidth();
    canvas.setCanvasSplitter(this);
  }

  public
  Container getComponent()
  {
    return _comp;
  }

  public
  void redraw()
  {
    _comp.repaint();
  }

  /**
   * Example: a 800 by 600 container with a 100 pixel left header and a 30 pixel top header gives
   * 700 by 566; the extra 4 pixels are one divider strip.
   */
  public
  Dimension getMainViewSize()
  {
    Dimension size = getSize();
    return new Dimension(size.width - _leftHeaderWidth,
        size.height - _topHeaderHeight - SPLITTER_THICKNESS);
  }

  /**
   * Returns the current value of the vertical scrollbar for the row that holds the chosen part:
   * top for top-row parts, bottom for bottom-row parts. Top header parts and NO_PART get 0.
   */
  public
  int getVerticalOffset(boolean mouseOverPart)
  {
    int offset = 0;
    short part = mouseOverPart ? _mouseOverPart : _drawnPart;
    if (part == MAIN_TOP_LEFT_PART ||
        part == MAIN_TOP_RIGHT_PART ||
        part == LEFT_HEADER_TOP_PART)
    {
      offset = ((Adjustable) _topSplitter).getValue();
    }
    else if (part == MAIN_BOTTOM_LEFT_PART ||
        part == MAIN_BOTTOM_RIGHT_PART ||
        part == LEFT_HEADER_BOTTOM_PART)
    {
      offset = ((Adjustable) _bottomSplitter).getValue();
    }
    return offset;
  }

  /**
   * Computes part sizes from the container size and the two ratios. The true argument measures the
   * part under the pointer, and false measures _drawnPart. NO_PART returns the whole container
   * size, as does any code outside 1 to 8.
   */
  public
  Dimension getCurrentPartSize(boolean mouseOverPart)
  {

    Dimension size = getSize();
    int width = size.width;
    int height = size.height;

    short part = mouseOverPart ? _mouseOverPart : _drawnPart;

    if (part == NO_PART)
    {
      return size;
    }

    // Float division by zero gives infinity rather than an exception, so a ratio of 100 makes
    // mainRight 0 and a ratio of 0 makes mainTop 0. The collapsed column or row therefore measures
    // zero.
    float leftRatio = 100.0f / _horizontalSplitterRatio;
    float rightRatio = 100.0f / (100.0f - _horizontalSplitterRatio);

    float topRatio = 100.0f / _verticalSplitterRatio;
    float bottomRatio = 100.0f / (100.0f - _verticalSplitterRatio);

    // The divider is subtracted from the left column only when a right column exists. Example:
    // width 800, header 100, ratio 50 gives (800 - 100 - 4) / 2 = 348 for both columns; ratio 100
    // gives 700 for the left column.
    int mainLeft = (int) ((width - _leftHeaderWidth -
        (_horizontalSplitterRatio < 100 ? SPLITTER_THICKNESS : 0)) / leftRatio);

    int mainRight = (int) ((width - _leftHeaderWidth - SPLITTER_THICKNESS) / rightRatio);

    int mainTop = (int) ((height - _topHeaderHeight - SPLITTER_THICKNESS) / topRatio);

    // Without a top row, only 1 pixel is subtracted instead of the divider. Example: height 600,
    // header 30, ratio 0 gives mainBottom 569; ratio 50 gives 283 for each row.
    int mainBottom = (int) ((height - _topHeaderHeight -
        (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 1)) / bottomRatio);

    if (part == MAIN_TOP_LEFT_PART)
    {
      return new Dimension(mainLeft, mainTop);
    }
    else if (part == MAIN_TOP_RIGHT_PART)
    {
      return new Dimension(mainRight, mainTop);
    }
    else if (part == MAIN_BOTTOM_LEFT_PART)
    {
      return new Dimension(mainLeft, mainBottom);
    }
    else if (part == MAIN_BOTTOM_RIGHT_PART)
    {
      return new Dimension(mainRight, mainBottom);
    }
    else if (part == LEFT_HEADER_TOP_PART)
    {
      // The left header parts leave out the header divider strip on their right edge.
      return new Dimension(_leftHeaderWidth - SPLITTER_THICKNESS, mainTop);
    }
    else if (part == LEFT_HEADER_BOTTOM_PART)
    {
      return new Dimension(_leftHeaderWidth - (_verticalSplitterRatio > 0 ?
          SPLITTER_THICKNESS : 1), mainBottom);
    }
    else if (part == TOP_HEADER_LEFT_PART)
    {
      return new Dimension(mainLeft, _topHeaderHeight);
    }
    else if (part == TOP_HEADER_RIGHT_PART)
    {
      return new Dimension(mainRight, _topHeaderHeight);
    }
    return getSize();
  }

  /**
   * Returns the top-left corner of a part in container pixels. Right-column parts start one pixel
   * after the stored column divider, and bottom-row parts start at the stored row divider, so
   * these values track the last paint. Example: header 100 by 30 and dividers at 450 and 315 give
   * (451, 315) for MAIN_BOTTOM_RIGHT_PART and (0, 30) for LEFT_HEADER_TOP_PART.
   */
  public
  Point getCurrentPartPosition(boolean mouseOverPart)
  {

    short part = mouseOverPart ? _mouseOverPart : _drawnPart;

    Point result = new Point(0, 0);

    if (part == TOP_HEADER_LEFT_PART ||
        part == MAIN_TOP_LEFT_PART ||
        part == MAIN_BOTTOM_LEFT_PART)
    {
      result.x = _leftHeaderWidth;
    }
    else if (part == TOP_HEADER_RIGHT_PART ||
        part == MAIN_TOP_RIGHT_PART ||
        part == MAIN_BOTTOM_RIGHT_PART)
    {
      result.x = _horizontalSplitterPos + 1;
    }

    if (part == LEFT_HEADER_TOP_PART ||
        part == MAIN_TOP_LEFT_PART ||
        part == MAIN_TOP_RIGHT_PART)
    {
      result.y = _topHeaderHeight;
    }
    else if (part == LEFT_HEADER_BOTTOM_PART ||
        part == MAIN_BOTTOM_LEFT_PART ||
        part == MAIN_BOTTOM_RIGHT_PART)
    {
      result.y = _verticalSplitterPos;
    }

    return result;
  }

  public
  int getLeftHeaderWidth()
  {
    return _leftHeaderWidth;
  }

  public
  int getTopHeaderHeight()
  {
    return _topHeaderHeight;
  }

  public
  Dimension getPreferredSize()
  {
    //Dimension with headers + main canvas sizes
    if (_mainCanvas instanceof Component) {
      // The returned Dimension is changed in place before it is returned.
      Dimension result = ((Component)_mainCanvas).getPreferredSize();
      result.width += _leftHeaderWidth;
      result.height += _topHeaderHeight;
      return result;
    } else {
      return _comp.getPreferredSize();
    }
  }

  public
  short getDrawnPart()
  {
    return _drawnPart;
  }

  /**
   * The event is ignored here. The overload is protected, so a subclass can pick the canvas from
   * the event instead.
   */
  protected
  LySplittableCanvas getCurrentCanvas(MouseEvent e)
  {
    return getCurrentCanvas();
  }

  /**
   * Maps the part under the pointer to its canvas; NO_PART, the pointer over a divider, gives
   * null.
   */
  protected
  LySplittableCanvas getCurrentCanvas()
  {

    if (_mouseOverPart == LEFT_HEADER_TOP_PART ||
        _mouseOverPart == LEFT_HEADER_BOTTOM_PART)
    {
      return _leftHeaderCanvas;
    }
    else if (_mouseOverPart == TOP_HEADER_LEFT_PART ||
        _mouseOverPart == TOP_HEADER_RIGHT_PART)
    {
      return _topHeaderCanvas;
    }
    else if (_mouseOverPart == MAIN_BOTTOM_LEFT_PART ||
        _mouseOverPart == MAIN_BOTTOM_RIGHT_PART ||
        _mouseOverPart == MAIN_TOP_LEFT_PART ||
        _mouseOverPart == MAIN_TOP_RIGHT_PART)
    {
      return _mainCanvas;
    }
    return null;
  }

  // transform mouseEvent to client coordinates
  protected
  MouseEvent transformMouseEvent(MouseEvent e)
  {
    // The offsets match those of getCurrentPartPosition(true). Example: with the dividers at 450
    // and 315, a point at (500, 400) over MAIN_BOTTOM_RIGHT_PART becomes (49, 85).
    int x = e.getX();
    int y = e.getY();

    if (_mouseOverPart == TOP_HEADER_LEFT_PART ||
        _mouseOverPart == MAIN_TOP_LEFT_PART ||
        _mouseOverPart == MAIN_BOTTOM_LEFT_PART)
    {
      x -= _leftHeaderWidth;
    }
    else if (_mouseOverPart == TOP_HEADER_RIGHT_PART ||
        _mouseOverPart == MAIN_TOP_RIGHT_PART ||
        _mouseOverPart == MAIN_BOTTOM_RIGHT_PART)
    {
      x -= _horizontalSplitterPos + 1;
    }

    if (_mouseOverPart == LEFT_HEADER_TOP_PART ||
        _mouseOverPart == MAIN_TOP_LEFT_PART ||
        _mouseOverPart == MAIN_TOP_RIGHT_PART)
    {
      y -= _topHeaderHeight;
    }
    else if (_mouseOverPart == LEFT_HEADER_BOTTOM_PART ||
        _mouseOverPart == MAIN_BOTTOM_LEFT_PART   ||
        _mouseOverPart == MAIN_BOTTOM_RIGHT_PART)
    {
      y -= _verticalSplitterPos;
    }

    // Builds a new event with the same source, id, time, modifiers, click count, popup flag and
    // button, changing only the coordinates.
    return new MouseEvent(e.getComponent(),
        e.getID(),
        e.getWhen(),
        e.getModifiers(),
        x,
        y,
        e.getClickCount(),
        e.isPopupTrigger(),
        e.getButton());
  }

  /**
   * Repaints only when the canvas changes; passing null clears the activation, so key events stop
   * being forwarded.
   */
  public
  void setActivated(LySplittableCanvas canvas)
  {
    if (_activatedCanvas != canvas)
    {
      _activatedCanvas = canvas;

      _comp.repaint();
    }
  }

  public
  LySplittableCanvas getActivatedCanvas()
  {
    return _activatedCanvas;
  }

  /**
   * Sets the horizontal scrollbar of the column under the pointer. Left header parts and NO_PART
   * have no such scrollbar, so the call does nothing there.
   */
  public
  void scrollX(int scrollX)
  {
    Adjustable scrollable = null;
    if (_mouseOverPart == MAIN_TOP_LEFT_PART ||
        _mouseOverPart == MAIN_BOTTOM_LEFT_PART ||
        _mouseOverPart == TOP_HEADER_LEFT_PART)
    {
      scrollable = (Adjustable) _leftSplitter;
    }
    else if (_mouseOverPart == MAIN_TOP_RIGHT_PART ||
        _mouseOverPart == MAIN_BOTTOM_RIGHT_PART ||
        _mouseOverPart == TOP_HEADER_RIGHT_PART)
    {
      scrollable = (Adjustable) _rightSplitter;
    }
    if (scrollable != null)
    {
      scrollable.setValue(scrollX);
    }
  }

  /**
   * Shifts the pointed column's scroll value by half the difference between the full main width
   * and that column's width. Example: width 800 and header 100 give 696; at ratio 50 a column
   * measures 348, so the value grows by 174. At ratio 100 the left column measures 696 and nothing
   * moves. Any part outside the right column counts as left.
   */
  public
  void centerCurrentPart() {
    boolean leftPart = true;
    if (_mouseOverPart == MAIN_TOP_RIGHT_PART ||
        _mouseOverPart == MAIN_BOTTOM_RIGHT_PART ||
        _mouseOverPart == TOP_HEADER_RIGHT_PART)
    {
      leftPart = false;
    }
    Adjustable scrollable = leftPart ? (Adjustable) _leftSplitter :
      (Adjustable) _rightSplitter;
      
    Dimension size = getSize();
    int width = size.width - _leftHeaderWidth - SPLITTER_THICKNESS;
    float leftRatio = 100.0f / _horizontalSplitterRatio;
    float rightRatio = 100.0f / (100.0f - _horizontalSplitterRatio);
    int mouseOverWidth = (int) (width / (leftPart ? leftRatio : rightRatio));
    int pos = scrollable.getValue();
    scrollX(pos + (width - mouseOverWidth) / 2);
  }

  /**
   * Vertical counterpart of scrollX: top-row parts use the top scrollbar, bottom-row parts the
   * bottom one, and other parts leave both unchanged.
   */
  public
  void scrollY(int scrollY)
  {
    Adjustable scrollable = null;
    if (_mouseOverPart == MAIN_TOP_LEFT_PART ||
        _mouseOverPart == MAIN_TOP_RIGHT_PART ||
        _mouseOverPart == LEFT_HEADER_TOP_PART)
    {
      scrollable = (Adjustable) _topSplitter;
    }
    else if (_mouseOverPart == MAIN_BOTTOM_LEFT_PART ||
        _mouseOverPart == MAIN_BOTTOM_RIGHT_PART ||
        _mouseOverPart == LEFT_HEADER_BOTTOM_PART)
    {
      scrollable = (Adjustable) _bottomSplitter;
    }
    if (scrollable != null)
    {
      scrollable.setValue(scrollY);
    }
  }

  /**
   * Draws the part under the pointer, using the current scrollbar values as offsets. For a main
   * part, the left header of the same row is drawn first.
   */
  protected
  void drawMouseOverPart(Graphics gc)
  {
    _drawnPart = _mouseOverPart;
    if (_mouseOverPart == LEFT_HEADER_TOP_PART)
    {
      _leftHeaderCanvas.drawInSplitter(gc, 0,
          ((Adjustable) _topSplitter).getValue());
    }
    else if (_mouseOverPart == LEFT_HEADER_BOTTOM_PART)
    {
      _leftHeaderCanvas.drawInSplitter(gc, 0,
          ((Adjustable) _bottomSplitter).getValue());
    }
    else if (_mouseOverPart == TOP_HEADER_LEFT_PART)
    {
      _topHeaderCanvas.drawInSplitter(gc,
          ((Adjustable) _leftSplitter).getValue(), 0);
    }
    else if (_mouseOverPart == TOP_HEADER_RIGHT_PART)
    {
      _topHeaderCanvas.drawInSplitter(gc,
          ((Adjustable) _rightSplitter).getValue(), 0);
    }
    else if (_mouseOverPart == MAIN_TOP_LEFT_PART)
    {
      // Both state fields are switched to the header part while it draws, then back to the main
      // part, so callbacks during each canvas draw see the part being drawn.
      _drawnPart = LEFT_HEADER_TOP_PART;
      _mouseOverPart = LEFT_HEADER_TOP_PART;
      _leftHeaderCanvas.drawInSplitter(gc, 0,
          ((Adjustable) _topSplitter).getValue());

      _drawnPart = MAIN_TOP_LEFT_PART;
      _mouseOverPart = MAIN_TOP_LEFT_PART;
      _mainCanvas.drawInSplitter(gc,
          ((Adjustable) _leftSplitter).getValue(),
          ((Adjustable) _topSplitter).getValue());
    }
    else if (_mouseOverPart == MAIN_TOP_RIGHT_PART)
    {
      _drawnPart = LEFT_HEADER_TOP_PART;
      _mouseOverPart = LEFT_HEADER_TOP_PART;
      _leftHeaderCanvas.drawInSplitter(gc, 0,
          ((Adjustable) _topSplitter).getValue());

      _drawnPart = MAIN_TOP_RIGHT_PART;
      _mouseOverPart = MAIN_TOP_RIGHT_PART;
      _mainCanvas.drawInSplitter(gc,
          ((Adjustable) _rightSplitter).getValue(),
          ((Adjustable) _topSplitter).getValue());
    }
    else if (_mouseOverPart == MAIN_BOTTOM_LEFT_PART)
    {
      _drawnPart = LEFT_HEADER_BOTTOM_PART;
      _mouseOverPart = LEFT_HEADER_BOTTOM_PART;
      _leftHeaderCanvas.drawInSplitter(gc, 0,
          ((Adjustable) _bottomSplitter).getValue());

      _drawnPart = MAIN_BOTTOM_LEFT_PART;
      _mouseOverPart = MAIN_BOTTOM_LEFT_PART;
      _mainCanvas.drawInSplitter(gc,
          ((Adjustable) _leftSplitter).getValue(),
          ((Adjustable) _bottomSplitter).getValue());
    }
    else if (_mouseOverPart == MAIN_BOTTOM_RIGHT_PART)
    {
      _drawnPart = LEFT_HEADER_BOTTOM_PART;
      _mouseOverPart = LEFT_HEADER_BOTTOM_PART;
      _leftHeaderCanvas.drawInSplitter(gc, 0,
          ((Adjustable) _bottomSplitter).getValue());

      _drawnPart = MAIN_BOTTOM_RIGHT_PART;
      _mouseOverPart = MAIN_BOTTOM_RIGHT_PART;
      _mainCanvas.drawInSplitter(gc,
          ((Adjustable) _rightSplitter).getValue(),
          ((Adjustable) _bottomSplitter).getValue());
    }
    // Restores _mouseOverPart to the last part drawn, which equals its value on entry, and marks
    // that no drawing is in progress.
    _mouseOverPart = _drawnPart;
    _drawnPart = NO_PART;
  }

  public
  Dimension getSize()
  {
    return _comp.getSize();
  }

  /**
   * Draws the whole view. First it sizes the divider layout and the six scrollbars, then it draws
   * each visible part into its own temporary image and copies that into _offscreen. The dividers,
   * and during a drag the last frame plus a shadow line, are painted on top, and the result is
   * copied to g. Nothing happens while the container has zero width or height.
   */
  public
  void paintCommon(Graphics g)
  {
    _drawnPart = 0;

    Dimension size = getSize();

    if ((size.width > 0) && (size.height > 0))
    {
      // The back buffer and snapshot are created again only when the container size changes, so a
      // repaint at the same size reuses them.
      if (_offscreen == null ||
          (_offscreenDim.width != size.width)  ||
          (_offscreenDim.height != size.height))
      {
        _offscreen = null;
        _offscreen = _comp.createImage(size.width, size.height);
        _offscreenDim = size;
        _lastOffscreen = _comp.createImage(size.width, size.height);
      }

      // _drawnPart is set before each call so that getCurrentPartSize(false) and the canvas
      // callbacks measure the intended part. x is the right edge of the left column and y the
      // bottom edge of the top row; for example, 448 and 313 for an 800 by 600 container with
      // headers 100 by 30 and both ratios at 50.
      _drawnPart = TOP_HEADER_LEFT_PART;
      int x = getCurrentPartSize(false).width + _leftHeaderWidth;
      _drawnPart = LEFT_HEADER_TOP_PART;
      int y = getCurrentPartSize(false).height + _topHeaderHeight;
      _drawnPart = MAIN_TOP_LEFT_PART;
      // The main canvas is asked twice and the left header canvas twice, each under a different
      // part code, so each column and row gets its own scrollable extent.
      Dimension leftScrollableSize = _mainCanvas.getScrollableSize();
      _drawnPart = MAIN_TOP_RIGHT_PART;
      Dimension rightScrollableSize = _mainCanvas.getScrollableSize();
      _drawnPart = LEFT_HEADER_TOP_PART;
      Dimension topScrollableSize = _leftHeaderCanvas.getScrollableSize();
      _drawnPart = LEFT_HEADER_BOTTOM_PART;
      Dimension bottomScrollableSize = _leftHeaderCanvas.getScrollableSize();

      // A vertical scrollbar shows when the header content of its row is taller than the row. A
      // row header's horizontal scrollbar shows when the content is wider than the header, less
      // the room a vertical scrollbar takes. A collapsed top or bottom row never shows its
      // scrollbars.
      boolean displayTopSplitter = topScrollableSize.height >
      y - _topHeaderHeight && _verticalSplitterRatio > 0;
      boolean displayLeftTopSplitter = topScrollableSize.width >
      _leftHeaderWidth - (displayTopSplitter ? SCROLLBAR_THICKNESS : 0) &&
      _verticalSplitterRatio > 0;
      boolean displayBottomSplitter = bottomScrollableSize.height >
      size.height - y && _verticalSplitterRatio < 100;
      boolean displayLeftBottomSplitter = bottomScrollableSize.width >
      _leftHeaderWidth - (displayBottomSplitter ? SCROLLBAR_THICKNESS : 0) &&
      _verticalSplitterRatio < 100;
      // A column scrollbar shows when the main content is wider than that column, which is x -
      // header width on the left and the rest after the divider on the right.
      boolean displayLeftSplitter = leftScrollableSize.width > x - _leftHeaderWidth;
      boolean displayRightSplitter = rightScrollableSize.width > size.width - x - SPLITTER_THICKNESS;

      // In a single column with the scrollbar shown, the bar is 7 pixels shorter, which leaves
      // room for the raised divider handle drawn at its right end.
      _leftSplitter.setBounds(_leftHeaderWidth,
          size.height - SCROLLBAR_THICKNESS,
          x - _leftHeaderWidth +
          (displayLeftSplitter && _horizontalSplitterRatio == 100 ?
          1 - SPLITTER_THICKNESS * 2 : 1),
          SCROLLBAR_THICKNESS);
      _leftSplitter.setVisible(displayLeftSplitter);

      ((Adjustable) _leftSplitter).setMaximum(leftScrollableSize.width);
      ((Adjustable) _leftSplitter).setVisibleAmount(x - _leftHeaderWidth - 1);

      // The right column scrollbar starts just past the divider strip and runs to the container
      // edge.
      _rightSplitter.setBounds(x + SPLITTER_THICKNESS,
          size.height - SCROLLBAR_THICKNESS,
          size.width - x - SPLITTER_THICKNESS + 1,
          SCROLLBAR_THICKNESS);
      _rightSplitter.setVisible(displayRightSplitter);
      ((Adjustable) _rightSplitter).setMaximum(rightScrollableSize.width);
      ((Adjustable) _rightSplitter).setVisibleAmount(size.width - x - SPLITTER_THICKNESS - 1);

      // Both vertical scrollbars sit just left of the header divider. When a header scrollbar
      // shares the corner, the vertical one is shortened and its maximum raised by
      // SCROLLBAR_THICKNESS, so the last content rows can still scroll into view.
      _topSplitter.setBounds(_leftHeaderWidth - SCROLLBAR_THICKNESS - SPLITTER_THICKNESS + 1,
          _topHeaderHeight, SCROLLBAR_THICKNESS,
          y - _topHeaderHeight +
          (displayLeftTopSplitter ? 2 - SCROLLBAR_THICKNESS : 2 - 1));
      _topSplitter.setVisible(displayTopSplitter);
      ((Adjustable) _topSplitter).setMaximum(topScrollableSize.height +
          (displayLeftTopSplitter ? SCROLLBAR_THICKNESS : 0));
      ((Adjustable) _topSplitter).setVisibleAmount(y - _topHeaderHeight - 1);

      // With no top row, the bottom scrollbar starts 4 pixels lower, below the raised handle drawn
      // at y + 1.
      _bottomSplitter.setBounds(_leftHeaderWidth - SCROLLBAR_THICKNESS - SPLITTER_THICKNESS + 1,
          y + SPLITTER_THICKNESS +
          (_verticalSplitterRatio == 0 ? SPLITTER_THICKNESS : 0),
          SCROLLBAR_THICKNESS,
          size.height - y - SPLITTER_THICKNESS -
          (displayLeftBottomSplitter ? SCROLLBAR_THICKNESS : 0) -
          (_verticalSplitterRatio == 0 ? SPLITTER_THICKNESS : 0));
      _bottomSplitter.setVisible(displayBottomSplitter);
      ((Adjustable) _bottomSplitter).setMaximum(bottomScrollableSize.height +
          (displayLeftBottomSplitter ? SCROLLBAR_THICKNESS : 0));
      ((Adjustable) _bottomSplitter).setVisibleAmount(size.height - y - 1);

      // The header scrollbars run along the bottom edge of each row and stop before the vertical
      // scrollbar when it is shown.
      _leftTopSplitter.setBounds(0, y - SCROLLBAR_THICKNESS + 1,
          _leftHeaderWidth - SPLITTER_THICKNESS -
          (displayTopSplitter ? SCROLLBAR_THICKNESS - 1 : 0),
          SCROLLBAR_THICKNESS);
      _leftTopSplitter.setVisible(displayLeftTopSplitter);
      ((Adjustable) _leftTopSplitter).setMaximum(topScrollableSize.width +
          (displayTopSplitter ? SCROLLBAR_THICKNESS : 0));
      ((Adjustable) _leftTopSplitter).setVisibleAmount(_leftHeaderWidth - 1);

      _leftBottomSplitter.setBounds(0,  size.height - SCROLLBAR_THICKNESS,
          _leftHeaderWidth - SPLITTER_THICKNESS -
          (displayBottomSplitter ? SCROLLBAR_THICKNESS - 1 : 0),
          SCROLLBAR_THICKNESS);
      _leftBottomSplitter.setVisible(displayLeftBottomSplitter);
      ((Adjustable) _leftBottomSplitter).setMaximum(bottomScrollableSize.width +
          (displayBottomSplitter ? SCROLLBAR_THICKNESS : 0));
      ((Adjustable) _leftBottomSplitter).setVisibleAmount(_leftHeaderWidth - 1);

      // Starts each frame from the background color, so areas that no part covers do not keep old
      // pixels.
      Graphics offscreenGraphics = _offscreen.getGraphics();
      offscreenGraphics.setColor(_comp.getBackground());
      offscreenGraphics.fillRect(0, 0, size.width, size.height);

      // The parts are drawn into full or header-sized temporary images at their scroll offsets and
      // copied into place; each copy includes the whole image, so where areas overlap, later
      // copies overwrite earlier ones.
      Image offscreenLeft = _comp.createImage(_leftHeaderWidth, size.height);
      Graphics offscreenGraphicsLeft = offscreenLeft.getGraphics();
      // While any divider is dragged, no canvas is drawn; the snapshot of the last full frame is
      // shown instead, which keeps dragging cheap.
      boolean drawContent = !_movingLeftSplitter &&
      !_movingHorizontalSplitter &&
      !_movingVerticalSplitter;

      // The top row exists only when the vertical ratio is above 0, and the right column only when
      // the horizontal ratio is below 100; each block below checks the matching condition.
      if (_verticalSplitterRatio > 0 && drawContent)
      {
        _drawnPart = LEFT_HEADER_TOP_PART;
        _leftHeaderCanvas.drawInSplitter(offscreenGraphicsLeft,
            ((Adjustable) _leftTopSplitter).getValue(),
            ((Adjustable) _topSplitter).getValue());
        offscreenGraphics.drawImage(offscreenLeft, 0, _topHeaderHeight, _comp);
      }

      Image offscreenMain = _comp.createImage(size.width, size.height);
      Graphics offscreenGraphicsMain = offscreenMain.getGraphics();
      if (_horizontalSplitterRatio > 0 && _verticalSplitterRatio > 0 && drawContent)
      {
        _drawnPart = MAIN_TOP_LEFT_PART;
        _mainCanvas.drawInSplitter(offscreenGraphicsMain,
            ((Adjustable) _leftSplitter).getValue(),
            ((Adjustable) _topSplitter).getValue());
        offscreenGraphics.drawImage(offscreenMain, _leftHeaderWidth,
            _topHeaderHeight, _comp);
      }

      if (_horizontalSplitterRatio < 100 && _verticalSplitterRatio > 0 && drawContent)
      {
        _drawnPart = MAIN_TOP_RIGHT_PART;
        _mainCanvas.drawInSplitter(offscreenGraphicsMain,
            ((Adjustable) _rightSplitter).getValue(),
            ((Adjustable) _topSplitter).getValue());
        offscreenGraphics.drawImage(offscreenMain, x + SPLITTER_THICKNESS,
            _topHeaderHeight, _comp);
      }

      if (_verticalSplitterRatio < 100 && drawContent)
      {
        _drawnPart = LEFT_HEADER_BOTTOM_PART;
        _leftHeaderCanvas.drawInSplitter(offscreenGraphicsLeft,
            ((Adjustable) _leftBottomSplitter).getValue(),
            ((Adjustable) _bottomSplitter).getValue());
        offscreenGraphics.drawImage(offscreenLeft, 0,
            y + (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 0), _comp);
      }

      if (_horizontalSplitterRatio > 0 && _verticalSplitterRatio < 100 && drawContent)
      {
        _drawnPart = MAIN_BOTTOM_LEFT_PART;
        _mainCanvas.drawInSplitter(offscreenGraphicsMain,
            ((Adjustable) _leftSplitter).getValue(),
            ((Adjustable) _bottomSplitter).getValue());
        offscreenGraphics.drawImage(offscreenMain,
            _leftHeaderWidth, y + (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 0), _comp);
      }

      if (_horizontalSplitterRatio < 100 &&
          _verticalSplitterRatio < 100 && drawContent)
      {
        _drawnPart = MAIN_BOTTOM_RIGHT_PART;
        _mainCanvas.drawInSplitter(offscreenGraphicsMain,
            ((Adjustable) _rightSplitter).getValue(),
            ((Adjustable) _bottomSplitter).getValue());
        offscreenGraphics.drawImage(offscreenMain, x + SPLITTER_THICKNESS,
            y + (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 0), _comp);
      }

      // The top header is drawn last, at y 0, into an image only as tall as the header.
      Image offscreenTop = _comp.createImage(size.width, _topHeaderHeight);
      Graphics offscreenGraphicsTop = offscreenTop.getGraphics();

      if (_horizontalSplitterRatio > 0 && drawContent)
      {
        _drawnPart = TOP_HEADER_LEFT_PART;
        _topHeaderCanvas.drawInSplitter(offscreenGraphicsTop,
            ((Adjustable) _leftSplitter).getValue(), 0);
        offscreenGraphics.drawImage(offscreenTop, _leftHeaderWidth, 0, _comp);
      }

      if (_horizontalSplitterRatio < 100 && drawContent)
      {
        _drawnPart = TOP_HEADER_RIGHT_PART;
        _topHeaderCanvas.drawInSplitter(offscreenGraphicsTop,
            ((Adjustable) _rightSplitter).getValue(), 0);
        offscreenGraphics.drawImage(offscreenTop, x + SPLITTER_THICKNESS, 0, _comp);
      }

      // Fills the corner square where a vertical and a horizontal scrollbar of the same row would
      // meet.
      if (displayLeftTopSplitter && displayTopSplitter && drawContent)
      {
        offscreenGraphics.setColor(Color.LIGHT_GRAY);
        offscreenGraphics.fillRect(_topSplitter.getBounds().x,
            _leftTopSplitter.getBounds().y, SCROLLBAR_THICKNESS,
            SCROLLBAR_THICKNESS);
      }
      if (displayLeftBottomSplitter && displayBottomSplitter && drawContent)
      {
        offscreenGraphics.setColor(Color.LIGHT_GRAY);
        offscreenGraphics.fillRect(_bottomSplitter.getBounds().x,
            _leftBottomSplitter.getBounds().y, SCROLLBAR_THICKNESS,
            SCROLLBAR_THICKNESS);
      }

      offscreenGraphics.setColor(Color.LIGHT_GRAY);

      _horizontalSplitterPos = x + SPLITTER_THICKNESS / 2;
      if (displayLeftSplitter)
      {
        if (_horizontalSplitterRatio == 100)
        {
          offscreenGraphics.fill3DRect(x + 1 - SPLITTER_THICKNESS * 2,
              size.height - SCROLLBAR_THICKNESS,
              SCROLLBAR_THICKNESS / 2,
              SCROLLBAR_THICKNESS, true);
          _horizontalSplitterPos -= SPLITTER_THICKNESS;
        }
        else
        {
          offscreenGraphics.fillRect(x + 1, 0, SPLITTER_THICKNESS - 1,
              size.height);
        }
      }
      // With no top row, the row divider appears as a raised handle above the bottom scrollbar;
      // otherwise a line is drawn across the full width.
      _verticalSplitterPos = y + SPLITTER_THICKNESS / 2;
      if (displayBottomSplitter)
      {
        if (_verticalSplitterRatio == 0)
        {
          offscreenGraphics.fill3DRect(_leftHeaderWidth - SCROLLBAR_THICKNESS -
              SPLITTER_THICKNESS + 1, y + 1,
              SCROLLBAR_THICKNESS, SCROLLBAR_THICKNESS / 2, true);
        }
        else
        {
          offscreenGraphics.fillRect(0, y + 1, size.width, SPLITTER_THICKNESS - 1);
        }
      }

      // The left header divider line is drawn on each paint, 3 pixels wide, ending at the header
      // edge.
      offscreenGraphics.fillRect(_leftHeaderWidth - SPLITTER_THICKNESS + 1,
          0, SPLITTER_THICKNESS - 1, size.height);
      // The snapshot replaces everything drawn so far in this frame, then a shadow line marks
      // where the dragged divider will land.
      if (_movingLeftSplitter)
      {
        offscreenGraphics.drawImage(_lastOffscreen, 0, 0, _comp);
        LySwingUtils.fillShadowRect(offscreenGraphics, _movingLeftSplitterX -
            SPLITTER_THICKNESS,
            0, SPLITTER_THICKNESS - 1, size.height);
      }
      if (_movingHorizontalSplitter || _movingVerticalSplitter)
      {
        offscreenGraphics.drawImage(_lastOffscreen, 0, 0, _comp);
      }
      if (_movingHorizontalSplitter)
      {
        LySwingUtils.fillShadowRect(offscreenGraphics,
            _movingHorizontalSplitterX,
            0, SPLITTER_THICKNESS - 1, size.height);
      }
      if (_movingVerticalSplitter)
      {
        LySwingUtils.fillShadowRect(offscreenGraphics, 0,
            _movingVerticalSplitterY, size.width, SPLITTER_THICKNESS - 1);
      }

      // Copies to the screen before the snapshot is taken and before drawMouseOverPart draws into
      // the same buffer.
      g.drawImage(_offscreen, 0, 0, _comp);

      // The Graphics of the snapshot is kept from the previous content frame and released here.
      // The snapshot is refreshed only when content was drawn, so drag frames do not overwrite it.
      if (_lastOffscreenGraphics != null)
      {
        _lastOffscreenGraphics.dispose();
        _lastOffscreenGraphics = null;
      }

      if (drawContent)
      {
        _lastOffscreenGraphics = _lastOffscreen.getGraphics();
        _lastOffscreenGraphics.drawImage(_offscreen, 0, 0, _comp);
      }

      // Draws the part under the pointer into the back buffer after it has already been copied to
      // g.
      drawMouseOverPart(offscreenGraphics);

      offscreenGraphics.dispose();

      // The temporary part images are created on each paint; their Graphics objects are released
      // here.
      offscreenGraphicsMain.dispose();
      offscreenMain = null;
      offscreenGraphicsTop.dispose();
      offscreenTop = null;
      offscreenGraphicsLeft.dispose();
      offscreenLeft = null;
    }

  }

  //listeners

  class _LyCanvasSplitterMouseMoveListener implements MouseMotionListener
  {
    /**
     * While a divider is dragged, updates its shadow position and repaints without forwarding the
     * event; otherwise sends the shifted drag to the motion listeners of the canvas under the
     * pointer.
     */
    public
    void mouseDragged(MouseEvent e)
    {
      int x = e.getX();
      int y = e.getY();
      Dimension dim = getSize();

      if (_movingLeftSplitter)
      {
        // Keeps the header divider at least 45 pixels from both container edges.
        int margin = 45;

        _movingLeftSplitterX = x;
        if (_movingLeftSplitterX < margin)
        {
          _movingLeftSplitterX = margin;
        }
        else if (_movingLeftSplitterX > dim.width - margin)
        {
          _movingLeftSplitterX = dim.width - margin;
        }
        _comp.repaint();
        return;
      }
      // The column and row dividers are limited only from below, by the header sizes; both can
      // move in one drag when the press hit their crossing.
      if (_movingHorizontalSplitter)
      {

        _movingHorizontalSplitterX = x;
        if (_movingHorizontalSplitterX < _leftHeaderWidth)
        {
          _movingHorizontalSplitterX = _leftHeaderWidth;
        }
      }

      if (_movingVerticalSplitter)
      {
        _movingVerticalSplitterY = y;
        if (_movingVerticalSplitterY < _topHeaderHeight)
        {
          _movingVerticalSplitterY = _topHeaderHeight;
        }
      }

      if (_movingHorizontalSplitter||_movingVerticalSplitter)
      {
        _comp.repaint();
        return;
      }

      LySplittableCanvas canvas = getCurrentCanvas(e);
      MouseEvent e2 = transformMouseEvent(e);

      if (canvas != null)
      {
        MouseMotionListener[] listeners = canvas.getMouseMotionListeners();
        if (listeners != null && listeners.length > 0)
        {
          for (int i = 0, n = listeners.length; i < n; i++)
          {
            listeners[i].mouseDragged(e2);
          }
        }
      }
    }

    /**
     * Classifies the pointer: first the divider zones, which set NO_PART and a resize cursor, then
     * the eight parts. The move is then forwarded to the canvas of the part. The zones use the
     * divider positions from the last paint.
     */
    public
    void mouseMoved(MouseEvent e)
    {
      int x = e.getX();
      int y = e.getY();
      Dimension dim = getSize();


      // Example: with a 100 pixel header, x from 97 to 99 is over the header divider.
      if (x > _leftHeaderWidth - SPLITTER_THICKNESS && x < _leftHeaderWidth)
      {
        _mouseOverPart = NO_PART;
        _comp.setCursor(_hResizeCursor);
        return;
      }

      // The zone spans x from the position - 2 to the position + 2, exclusive. In a single column
      // it reaches 4 pixels further left, over the raised handle. Example: position 450 gives x
      // 449 to 451.
      if (x > _horizontalSplitterPos   -   SPLITTER_THICKNESS / 2 -
          (_horizontalSplitterRatio < 100 ? 0 : SPLITTER_THICKNESS)  &&
          x < _horizontalSplitterPos + SPLITTER_THICKNESS / 2)
      {
        // Where both divider zones overlap, the move cursor offers dragging both dividers at once.
        if (y > _verticalSplitterPos - SPLITTER_THICKNESS / 2
            && y < _verticalSplitterPos + SPLITTER_THICKNESS / 2)
        {
          _mouseOverPart = NO_PART;
          _comp.setCursor(_crossCursor);
          return;
        }
        else if (_horizontalSplitterRatio < 100 ||
            y > dim.height - SCROLLBAR_THICKNESS)
        {
          // In a single column, only the scrollbar strip at the bottom counts as the divider;
          // higher up, the pointer falls through to part classification.
          _mouseOverPart = NO_PART;
          _comp.setCursor(_hResizeCursor);
          return;
        }

      }
      else if (y > _verticalSplitterPos - SPLITTER_THICKNESS / 2  &&
          y < _verticalSplitterPos + SPLITTER_THICKNESS / 2  +
          (_verticalSplitterRatio > 0 ? 0 : SPLITTER_THICKNESS)  &&
          (_verticalSplitterRatio > 0 ||
          (x < _leftHeaderWidth -  SPLITTER_THICKNESS &&
          x > _leftHeaderWidth -  SPLITTER_THICKNESS -  SCROLLBAR_THICKNESS)))
      {

        // With no top row, the row divider is only the raised handle, so x must lie in the
        // vertical scrollbar strip just left of the header divider.
        _mouseOverPart = NO_PART;
        _comp.setCursor(_vResizeCursor);
        return;
      }

      // Comparisons are strict, so a pixel lying exactly on a boundary gets NO_PART and the
      // default cursor.
      short mouseOverPart = NO_PART;
      if (x < _leftHeaderWidth &&
          y > _topHeaderHeight &&
          y < _verticalSplitterPos)
      {
        mouseOverPart = LEFT_HEADER_TOP_PART;
      }
      else if (x < _leftHeaderWidth && y > _verticalSplitterPos)
      {
        mouseOverPart = LEFT_HEADER_BOTTOM_PART;
      }
      else if (x > _leftHeaderWidth && x < _horizontalSplitterPos &&
          y < _topHeaderHeight)
      {
        mouseOverPart = TOP_HEADER_LEFT_PART;
      }
      else if (x > _horizontalSplitterPos && y < _topHeaderHeight)
      {
        mouseOverPart = TOP_HEADER_RIGHT_PART;
      }
      else if (x > _leftHeaderWidth && x < _horizontalSplitterPos &&
          y > _topHeaderHeight && y < _verticalSplitterPos)
      {
        mouseOverPart = MAIN_TOP_LEFT_PART;
      }
      else if (x > _horizontalSplitterPos &&
          y > _topHeaderHeight && y < _verticalSplitterPos)
      {
        mouseOverPart = MAIN_TOP_RIGHT_PART;
      }
      else if (x > _leftHeaderWidth && x < _horizontalSplitterPos && y > _verticalSplitterPos)
      {
        mouseOverPart = MAIN_BOTTOM_LEFT_PART;
      }
      else if (x > _horizontalSplitterPos && y > _verticalSplitterPos)
      {
        mouseOverPart = MAIN_BOTTOM_RIGHT_PART;
      }
      // Draws the newly entered part into the back buffer, but only when the part changes and a
      // buffer exists, that is after the first non-empty paint.
      if (mouseOverPart != NO_PART &&
          mouseOverPart != _mouseOverPart &&
          _offscreen != null)
      {
        Graphics offscreenGraphics = _offscreen.getGraphics();
        _mouseOverPart = mouseOverPart;
        drawMouseOverPart(offscreenGraphics);
        offscreenGraphics.dispose();
        _comp.setCursor(_defaultCursor);
      }
      if (mouseOverPart == NO_PART)
      {
        _comp.setCursor(_defaultCursor);
      }

      // Runs for every move that does not land on a divider; with no part under the pointer,
      // getCurrentCanvas returns null and nothing is forwarded.
      LySplittableCanvas canvas = getCurrentCanvas(e);
      MouseEvent e2 = transformMouseEvent(e);

      if (canvas != null)
      {
        MouseMotionListener[] listeners = canvas.getMouseMotionListeners();
        if (listeners != null && listeners.length > 0)
        {
          for (int i = 0, n = listeners.length; i < n; i++)
          {
            listeners[i].mouseMoved(e2);
          }
        }
      }
    }

  }

  /**
   * Starts divider drags on press and applies them on release; other clicks, presses and releases
   * go to the canvas under the pointer, followed by a redraw if that canvas has listeners.
   */
  class _LyCanvasSplitterMouseListener implements MouseListener
  {

    public
    void mouseEntered(MouseEvent e)
    {
    }

    public
    void mouseExited(MouseEvent e)
    {
    }

    /**
     * Uses the part from the last mouse move, so a click without a prior move is routed by stale
     * state.
     */
    public
    void mouseClicked(MouseEvent e)
    {
      LySplittableCanvas canvas = getCurrentCanvas(e);
      MouseEvent e2 = transformMouseEvent(e);

      if (canvas != null)
      {
        MouseListener[] listeners = canvas.getMouseListeners();

        if (listeners != null && listeners.length > 0)
        {
          for (int i = 0, n = listeners.length; i < n; i++)
          {
            listeners[i].mouseClicked(e2);
          }
          redraw();
        }
      }
    }

    /**
     * Checks the header divider first and returns. The column and row zones are tested separately,
     * so a press on their crossing starts both drags. Each drag starts from the current divider
     * edge, computed again through getCurrentPartSize with _drawnPart forced to a header part.
     */
    public
    void mousePressed(MouseEvent e)
    {

      int x = e.getX();
      int y = e.getY();
      Dimension dim = getSize();

      if (x > _leftHeaderWidth - SPLITTER_THICKNESS && x < _leftHeaderWidth)
      {
        _movingLeftSplitter = true;
        // The drag starts at the current header width.
        _movingLeftSplitterX = _leftHeaderWidth;
        _comp.repaint();
        return;
      }

      // Same zone as in mouseMoved: a single column accepts the press only in the bottom scrollbar
      // strip.
      if (x > _horizontalSplitterPos - SPLITTER_THICKNESS / 2 -
          (_horizontalSplitterRatio < 100 ? 0 : SPLITTER_THICKNESS) &&
          x < _horizontalSplitterPos + SPLITTER_THICKNESS / 2 &&
          (_horizontalSplitterRatio < 100 ||
          y > dim.height - SCROLLBAR_THICKNESS))
      {
        _movingHorizontalSplitter = true;
        _drawnPart = TOP_HEADER_LEFT_PART;
        int x2 = getCurrentPartSize(false).width + _leftHeaderWidth;
        _movingHorizontalSplitterX = x2 + 1;
        // Moves the shadow onto the raised handle, which sits left of x when there is a single
        // column.
        if (_horizontalSplitterRatio == 100)
        {
          _movingHorizontalSplitterX -= SPLITTER_THICKNESS;
        }
      }

      if (y > _verticalSplitterPos - SPLITTER_THICKNESS / 2 &&
          y < _verticalSplitterPos + SPLITTER_THICKNESS / 2 +
          (_verticalSplitterRatio > 0 ? 0 : SPLITTER_THICKNESS) &&
          (_verticalSplitterRatio > 0 ||
          (x < _leftHeaderWidth - SPLITTER_THICKNESS &&
          x > _leftHeaderWidth -  SPLITTER_THICKNESS -  SCROLLBAR_THICKNESS)))
      {
        _movingVerticalSplitter = true;
        _drawnPart = LEFT_HEADER_TOP_PART;
        int y2 = getCurrentPartSize(false).height + _topHeaderHeight;
        _movingVerticalSplitterY = y2 + 1;
      }

      // A press that starts a drag is not forwarded to any canvas.
      if (_movingHorizontalSplitter || _movingVerticalSplitter)
      {
        _comp.repaint();
        return;
      }

      LySplittableCanvas canvas = getCurrentCanvas(e);
      MouseEvent e2 = transformMouseEvent(e);

      if (canvas != null)
      {
        MouseListener[] listeners = canvas.getMouseListeners();

        if (listeners != null && listeners.length > 0)
        {
          for (int i = 0, n  =  listeners.length; i  <  n; i++)
          {
            listeners[i].mousePressed(e2);
          }
          redraw();
        }
      }
      // Runs even when no canvas is under the pointer; the activation then becomes null.
      setActivated(canvas);
    }

    /**
     * Ends any drag and turns the release position into a header width or new ratios, then
     * repaints; otherwise forwards the release to the canvas under the pointer.
     */
    public
    void mouseReleased(MouseEvent e)
    {
      if (_movingLeftSplitter)
      {
        _movingLeftSplitter = false;
        // The header width takes the dragged x directly; mouseDragged has already kept it 45
        // pixels away from both edges.
        _leftHeaderWidth = _movingLeftSplitterX;
        _comp.repaint();
        return;
      }
      boolean movingSplitter = _movingHorizontalSplitter ||
      _movingVerticalSplitter;

      if (_movingHorizontalSplitter)
      {
        Dimension dim = getSize();
        _movingHorizontalSplitter = false;
        // Integer percentage of the main width. Example: width 800, header 100, release at 450
        // gives 350 * 100 / 700 = 50. Dragging to the header edge gives 0, which becomes 100, so
        // the view goes back to a single column; the column ratio ends between 1 and 100.
        _horizontalSplitterRatio = (_movingHorizontalSplitterX - _leftHeaderWidth) * 100 /
        (dim.width - _leftHeaderWidth);
        if (_horizontalSplitterRatio <= 0)
        {
          _horizontalSplitterRatio = 100;
        }
        if (_horizontalSplitterRatio > 100)
        {
          _horizontalSplitterRatio = 100;
        }
      }
      if (_movingVerticalSplitter)
      {
        Dimension dim = getSize();
        _movingVerticalSplitter = false;
        // Example: height 600, header 30, release at 315 gives 285 * 100 / 570 = 50. Reaching 100
        // or more maps to 0, so dragging to the bottom removes the top row; the row ratio ends
        // between 0 and 99.
        _verticalSplitterRatio = (_movingVerticalSplitterY -
            _topHeaderHeight) * 100 / (dim.height - _topHeaderHeight);
        if (_verticalSplitterRatio < 0)
        {
          _verticalSplitterRatio = 0;
        }
        if (_verticalSplitterRatio >= 100)
        {
          _verticalSplitterRatio = 0;
        }
      }

      // The drag flags are cleared above, so this repaint draws content again at the new layout.
      if (movingSplitter)
      {
        _comp.repaint();
        return;
      }

      LySplittableCanvas canvas = getCurrentCanvas(e);
      MouseEvent e2 = transformMouseEvent(e);
      if (canvas != null)
      {
        MouseListener[] listeners = canvas.getMouseListeners();
        if (listeners != null && listeners.length > 0)
        {
          for (int i = 0, n = listeners.length; i < n; i++)
          {
            listeners[i].mouseReleased(e2);
          }
          redraw();
        }
      }
    }
  }

  /**
   * Entering a scrollbar resets the container's cursor, which mouseMoved may have left on a resize
   * cursor; the other mouse events on scrollbars are ignored.
   */
  class _LyCanvasSplitterScrollbarMouseListener implements MouseListener
  {

    public
    void mouseEntered(MouseEvent e)
    {
      _comp.setCursor(_defaultCursor);
    }

    public
    void mouseExited(MouseEvent e)
    {
    }

    public
    void mouseClicked(MouseEvent e)
    {
    }

    public
    void mousePressed(MouseEvent e)
    {
    }

    public
    void mouseReleased(MouseEvent e)
    {
    }
  }

  class _LyCanvasSplitterSelectionListener implements AdjustmentListener
  {

    public
    void adjustmentValueChanged(AdjustmentEvent event)
    {
      // Any scrollbar change repaints, and paintCommon then reads the new values as scroll offsets
      // for the parts.
      _comp.repaint();
    }
  }

  class _LyCanvasSplitterFocusListener implements FocusListener
  {
    public
    void focusGained(FocusEvent e)
    {
      // Both focus changes pass the current activated canvas back to setActivated. setActivated is
      // public and can be overridden; the version here sees no change and does not repaint.
      setActivated(_activatedCanvas);
    }

    public
    void focusLost(FocusEvent e)
    {
      setActivated(_activatedCanvas);
    }
  }

  class _LyCanvasSplitterKeyListener implements KeyListener
  {

    /**
     * Key events go to the canvas activated by the last mouse press, unchanged because they carry
     * no part coordinates, followed by a redraw if it has listeners.
     */
    public
    void keyPressed(KeyEvent e)
    {

      if (_activatedCanvas != null)
      {
        KeyListener[] listeners = _activatedCanvas.getKeyListeners();

        if (listeners != null && listeners.length > 0)
        {
          for (int i = 0, n = listeners.length; i < n; i++)
          {
            listeners[i].keyPressed(e);
          }
          redraw();
        }
      }
    }

    /**
     * Same forwarding as keyPressed, for typed characters.
     */
    public
    void keyTyped(KeyEvent e)
    {

      if (_activatedCanvas != null)
      {
        KeyListener[] listeners = _activatedCanvas.getKeyListeners();

        if (listeners != null && listeners.length > 0)
        {
          for (int i = 0, n = listeners.length; i < n; i++)
          {
            listeners[i].keyTyped(e);
          }
          redraw();
        }
      }

    }

    /**
     * Same forwarding as keyPressed, for key releases.
     */
    public
    void keyReleased(KeyEvent e)
    {

      if (_activatedCanvas != null)
      {
        KeyListener[] listeners = _activatedCanvas.getKeyListeners();

        if (listeners != null && listeners.length > 0)
        {
          for (int i = 0, n = listeners.length; i < n; i++)
          {
            listeners[i].keyReleased(e);
          }
          redraw();
        }
      }
    }
  }



}
