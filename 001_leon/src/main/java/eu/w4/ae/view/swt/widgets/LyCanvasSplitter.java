package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import org.eclipse.swt.SWT;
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
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Splits one widget into a top header, a left header and a main area, each drawn by an
 * LySplittableCanvas. A horizontal and a vertical splitter can cut the main area into up to four
 * parts, and the part-id constants name those parts. Painting is double buffered through
 * _offscreen.
 */
public class LyCanvasSplitter extends Canvas implements DisposeListener {
	
	/**
	 * Version ID
	 */
	public static final String __VERSION = "$Id: LyCanvasSplitter.java 36232 2012-07-09 14:24:34Z bangiole $";
	
	/**
	 * Id used to define the dead area in the Canvas
	 */
	public static final short NO_PART 					= 0;
	/**
	 * Id used to define the canvas located in the main area top left part
	 */
	public static final short MAIN_TOP_LEFT_PART 		= 1;
	/**
	 * Id used to define the canvas located in the main area top right part
	 */
	public static final short MAIN_TOP_RIGHT_PART 		= 2;
	/**
	 * Id used to define the canvas located in the main area bottom left part
	 */
	public static final short MAIN_BOTTOM_LEFT_PART 	= 3;
	/**
	 * Id used to define the canvas located in the main area bottom right part
	 */
	public static final short MAIN_BOTTOM_RIGHT_PART 	= 4;
	/**
	 * Id used to define the canvas located in the top header left part
	 */
	public static final short TOP_HEADER_LEFT_PART 		= 5;
	/**
	 * Id used to define the canvas located in the top header right part
	 */
	public static final short TOP_HEADER_RIGHT_PART 	= 6;
	/**
	 * Id used to define the canvas located in the left header top part
	 */
	public static final short LEFT_HEADER_TOP_PART 		= 7;
	/**
	 * Id used to define the canvas located in the left header bottom part
	 */
	public static final short LEFT_HEADER_BOTTOM_PART 	= 8;
	
	/**
	 * Constant used to paint the horizontal and the vertical splitter
	 */
	public static final int SPLITTER_THICKNESS = 4;
	/**
	 * Scrollbar thickness
	 */
	public static final int SCROLLBAR_THICKNESS = 18;
	
	/**
	 * Default mouse cursor for this canvas
	 */
	protected Cursor _defaultCursor;
	/**
	 * Left splitter mouse cursor for this canvas
	 */
	protected Cursor _hResizeCursor;
	/**
	 * Top splitter mouse cursor for this canvas
	 */
	protected Cursor _vResizeCursor;
	/**
	 * Cross splitter mouse cursor for this canvas
	 */
	protected Cursor _crossCursor;
	

	/**
	 * The main canvas with a scrollable view
	 */
	protected LySplittableCanvas _mainCanvas;
	/**
	 * The top header canvas with a scrollable view
	 */
	protected LySplittableCanvas _topHeaderCanvas;
	/**
	 * The left header canvas with a scrollable view
	 */
	protected LySplittableCanvas _leftHeaderCanvas;
	/**
	 * The top header height
	 */
	protected int _topHeaderHeight;
	/**
	 * The left header width
	 */
	protected int _leftHeaderWidth;
	
	/**
	 * Indicate the part that is currently drawing
	 */
	protected short _drawnPart;
	/**
	 * Indicate the part that is mouse over in the Canvas
	 */
	protected short _mouseOverPart;
	/**
	 * Indicate which part get the mouse event
	 */
	protected short _mouseDraggedPart;
	/**
	 * Indicate the part that is currently activated in the Canvas
	 */
	protected short _activatedPart;
	
	/**
	 * This is the ratio between the width of the left canvas and the right canvas
	 * Example: _horizontalSplitterRatio=100 => left canvas = 100% => right canvas = 0%
	 * Example: _horizontalSplitterRatio=50 => left canvas = 50% => right canvas = 50%
	 */
	protected int _horizontalSplitterRatio;		// always from 0% to 100%
	/**
	 * This is the ratio between the height of the top canvas and the bottom canvas
	 * Example: _verticalSplitterRatio=100 => top canvas = 100% => bottom canvas = 0%
	 * Example: _verticalSplitterRatio=50 => top canvas = 50% => bottom canvas = 50%
	 */
	protected int _verticalSplitterRatio;		// always from 0% to 100%
	/**
	 * This is the x position (in pixel), used to paint the left canvas
	 */
	protected int _horizontalSplitterPos;
	/**
	 * This is the y position (in pixel), used to paint the top canvas
	 */
	protected int _verticalSplitterPos;
	
	/**
	 * True when the mouse is cliked and hover the left splitter
	 */
	protected boolean _movingLeftSplitter;
	/**
	 * The last x mouse position over the left splitter
	 */
	protected int _movingLeftSplitterX;
	/**
	 * True when the mouse is cliked and hover the horizontal splitter
	 */
	protected boolean _movingHorizontalSplitter;
	/**
	 * The last x mouse position over the horizontal splitter
	 */
	protected int _movingHorizontalSplitterX;
	/**
	 * True when the mouse is cliked and hover the vertical splitter
	 */
	protected boolean _movingVerticalSplitter;
	/**
	 * The last y mouse position over the vertical splitter
	 */
	protected int _movingVerticalSplitterY;
	
	/**
	 * This is the scrollbars of the main canvas or the header canvas
	 */
	protected Composite _leftSplitter;
	/**
	 * This is the scrollbars of the main canvas or the header canvas
	 */
	protected Composite _rightSplitter;
	/**
	 * This is the scrollbars of the main canvas or the header canvas
	 */
	protected Composite _topSplitter;
	/**
	 * This is the scrollbars of the main canvas or the header canvas
	 */
	protected Composite _bottomSplitter;
	/**
	 * This is the scrollbars of the main canvas or the header canvas
	 */
	protected Composite _leftTopSplitter;
	/**
	 * This is the scrollbars of the main canvas or the header canvas
	 */
	protected Composite _leftBottomSplitter;
	
	/**
	 * Keep the internal double buffer of image
	 */
	protected Image _offscreen = null;
	/**
	 * Keep the current Dimension of the internal image
	 */
	protected Point _offscreenDim = null;
	protected Image _lastOffscreen = null;
	protected GC _lastOffscreenGraphics;
	
	/**
	 * The Canvas component currently selected
	 */
	protected LySplittableCanvas _activatedCanvas;
	
	
	
	/**
	 * Constructor with initialization
	 * @param parent The parent composite
	 */
	public LyCanvasSplitter(Composite parent) {
		// NO_BACKGROUND, since each paint covers the whole area from the offscreen image.
		super(parent, SWT.NO_BACKGROUND);
		_mainCanvas = null;
		_drawnPart = NO_PART;
		// Starts as a single part: left column at full width, top row at zero height.
		_horizontalSplitterRatio = 100;
		_verticalSplitterRatio = 0;
		_movingLeftSplitter = false;
		_movingHorizontalSplitter = false;
		_movingVerticalSplitter = false;
		_mouseOverPart = NO_PART;
		_mouseDraggedPart = NO_PART;
		_activatedPart = NO_PART;
		_activatedCanvas = null;
		init();
	}
	
	/**
	 * Inits the listeners, the cursors and the scrollbars
	 */
	protected void init() {
		addFocusListener(new _LyCanvasSplitterFocusListener());
		addPaintListener(new _LyCanvasSplitterPaintListener());
		addMouseMoveListener(new _LyCanvasSplitterMouseMoveListener());
		addMouseListener(new _LyCanvasSplitterMouseListener());
		addKeyListener(new _LyCanvasSplitterKeyListener());
		addDisposeListener(this);
		
		// These cursors belong to this widget and are released in widgetDisposed.
		_defaultCursor 	= new Cursor(getShell().getDisplay(), SWT.CURSOR_ARROW);
		_hResizeCursor 	= new Cursor(getShell().getDisplay(), SWT.CURSOR_SIZEWE);
		_vResizeCursor 	= new Cursor(getShell().getDisplay(), SWT.CURSOR_SIZENS);
		_crossCursor 	= new Cursor(getShell().getDisplay(), SWT.CURSOR_SIZEALL);
		
		_LyCanvasSplitterSelectionListener selectionListener = new _LyCanvasSplitterSelectionListener();
		ScrollBar s;
		
		// Each scroll bar lives in its own child composite. Any change to a bar repaints the whole
		// splitter, which then reads the bar selections as scroll offsets.
		_leftSplitter = new Composite(this, SWT.NO_FOCUS | SWT.H_SCROLL);
		s = _leftSplitter.getHorizontalBar();
		s.addSelectionListener(selectionListener);
		s.setMinimum(0);
		s.setIncrement(20);
		
		_rightSplitter = new Composite(this, SWT.NO_FOCUS | SWT.H_SCROLL);
		s = _rightSplitter.getHorizontalBar();
		s.addSelectionListener(selectionListener);
		s.setMinimum(0);
		s.setIncrement(20);

		_topSplitter = new Composite(this, SWT.NO_FOCUS | SWT.V_SCROLL);
		s = _topSplitter.getVerticalBar();
		s.addSelectionListener(selectionListener);
		s.setMinimum(0);
		s.setIncrement(20);
		
		_bottomSplitter = new Composite(this, SWT.NO_FOCUS | SWT.V_SCROLL);
		s = _bottomSplitter.getVerticalBar();
		s.addSelectionListener(selectionListener);
		s.setMinimum(0);
		s.setIncrement(20);
		
		_leftTopSplitter = new Composite(this, SWT.NO_FOCUS | SWT.H_SCROLL);
		s = _leftTopSplitter.getHorizontalBar();
		s.addSelectionListener(selectionListener);
		s.setMinimum(0);
		s.setIncrement(20);
		
		_leftBottomSplitter = new Composite(this, SWT.NO_FOCUS | SWT.H_SCROLL);
		s = _leftBottomSplitter.getHorizontalBar();
		s.addSelectionListener(selectionListener);
		s.setMinimum(0);
		s.setIncrement(20);
	}
	
	/**
	 * Update the main canvas
	 * @param canvas The canvas to set
	 */
	public void setMainCanvas(LySplittableCanvas canvas) {
		_mainCanvas = canvas;
		canvas.setCanvasSplitter(this);
	}
	
	/**
	 * Update the top header canvas
	 * @param canvas The canvas to set
	 */
	public void setTopHeaderCanvas(LySplittableCanvas canvas) {
		_topHeaderCanvas = canvas;
		// The header height is read once here. Later changes in the canvas are not picked up until
		// it is set again.
		_topHeaderHeight = canvas.getTopHeaderHeight();
		canvas.setCanvasSplitter(this);
	}
	
	/**
	 * Update the left header canvas
	 * @param canvas The canvas to set
	 */
	public void setLeftHeaderCanvas(LySplittableCanvas canvas) {
		_leftHeaderCanvas = canvas;
		// Read once here. Dragging the left header splitter later overrides it.
		_leftHeaderWidth = canvas.getLeftHeaderWidth();
		canvas.setCanvasSplitter(this);
	}
	
	/**
	 * Gets the main view size
	 * @return The main view size
	 */
	public Point getMainViewSize() {
		// Width right of the left header. The height leaves out the top header and one splitter
		// thickness.
		Point size = getSize();
		return new Point(size.x - _leftHeaderWidth, size.y - _topHeaderHeight - SPLITTER_THICKNESS);
	}
	
	/**
	 * Gets the size of the current part
	 * @param mouseOverPart Indicate if the returned part have to be the part where there is the mouse over
	 * @return The part size
	 */
	public Point getCurrentPartSize(boolean mouseOverPart) {
		short part = mouseOverPart ? _mouseOverPart : _drawnPart;
		return getPartSize(part);
	}
	
	/**
	 * Gets the size of the given part
	 * @param part The part
	 * @return The part size
	 */
	protected Point getPartSize(short part) {
		Point size = getSize();
		int width = size.x;
		int height = size.y;
		if (part == NO_PART)
			return size;
		
		// Float division: a ratio of 0 or 100 gives an infinite divisor. The matching size then
		// casts to 0, which is how an empty row or column gets zero extent.
		float leftRatio = 100.0f / _horizontalSplitterRatio;
		float rightRatio = 100.0f / (100.0f - _horizontalSplitterRatio);
		float topRatio = 100.0f / _verticalSplitterRatio;
		float bottomRatio = 100.0f / (100.0f - _verticalSplitterRatio);
		// Example: width 1000, left header 200, ratio 50 gives leftRatio 2 and mainLeft (1000 -
		// 200 - 4) / 2 = 398. At ratio 100, no splitter is subtracted and mainLeft is 800.
		int mainLeft = (int)((width - _leftHeaderWidth - (_horizontalSplitterRatio < 100 ? SPLITTER_THICKNESS : 0)) / leftRatio);
		int mainRight = (int)((width - _leftHeaderWidth - SPLITTER_THICKNESS) / rightRatio);
		int mainTop = (int)((height - _topHeaderHeight - 4) / topRatio);
		int mainBottom = (int)((height - _topHeaderHeight - (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 1)) / bottomRatio);
		
		if (part == MAIN_TOP_LEFT_PART)			return new Point(mainLeft, mainTop);
		if (part == MAIN_TOP_RIGHT_PART)		return new Point(mainRight, mainTop);
		if (part == MAIN_BOTTOM_LEFT_PART)		return new Point(mainLeft, mainBottom);
		if (part == MAIN_BOTTOM_RIGHT_PART)		return new Point(mainRight, mainBottom);

		if (part == LEFT_HEADER_TOP_PART)		return new Point(_leftHeaderWidth - SPLITTER_THICKNESS, mainTop);
		if (part == LEFT_HEADER_BOTTOM_PART)	return new Point(_leftHeaderWidth - (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 1), mainBottom);
		if (part == TOP_HEADER_LEFT_PART)		return new Point(mainLeft, _topHeaderHeight);
		if (part == TOP_HEADER_RIGHT_PART)		return new Point(mainRight, _topHeaderHeight);
		return getSize();
	}

	/**
	 * Gets the position of the current part
	 * @param mouseOverPart Indicate if the returned part have to be the part where there is the mouse over
	 * @return The part position
	 */
	public Point getCurrentPartPosition(boolean mouseOverPart) {
		short part = mouseOverPart ? _mouseOverPart : _drawnPart;
		return getPartPosition(part);
	}
	
	/**
	 * Gets the position of the given part
	 * @param part The part
	 * @return The part position
	 */
	protected Point getPartPosition(short part) {
		Point result = new Point(0, 0);
		if (part == TOP_HEADER_LEFT_PART || part == MAIN_TOP_LEFT_PART || part == MAIN_BOTTOM_LEFT_PART)
			result.x = _leftHeaderWidth;
		else
			if (part == TOP_HEADER_RIGHT_PART || part == MAIN_TOP_RIGHT_PART || part == MAIN_BOTTOM_RIGHT_PART)
				result.x = _horizontalSplitterPos + SPLITTER_THICKNESS / 2;
		if (part == LEFT_HEADER_TOP_PART || part == MAIN_TOP_LEFT_PART || part == MAIN_TOP_RIGHT_PART)
			result.y = _topHeaderHeight;
		else
			if (part == LEFT_HEADER_BOTTOM_PART || part == MAIN_BOTTOM_LEFT_PART || part == MAIN_BOTTOM_RIGHT_PART)
				result.y = _verticalSplitterPos + SPLITTER_THICKNESS / 2;
		return result;
	}
	
	public int getLeftHeaderWidth() {
		return _leftHeaderWidth;
	}
	
	public int getTopHeaderHeight() {
		return _topHeaderHeight;
	}
	
	/**
	 * Override method to handle a Composite main canvas
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// Only a Composite main canvas is asked for its preferred size, with the header sizes
		// added to it.
		if (_mainCanvas instanceof Composite) {
			Point result = ((Composite)_mainCanvas).computeSize(wHint, hHint, changed);
			result.x += _leftHeaderWidth;
			result.y += _topHeaderHeight;
			return result; 
		}
		
		return super.computeSize(wHint, hHint, changed);
	}
	
	public short getDrawnPart() {
		return _drawnPart;
	}
	
	/**
	 * Gets the currently Canvas
	 * @param e The MouseEvent
	 * @return The nearest LySplittableCanvas
	 */
	protected LySplittableCanvas getCurrentCanvas(MouseEvent e) {
		// Translates e.x and e.y in place into coordinates local to the hovered part, so an event
		// must pass through here only once. Nothing is subtracted for NO_PART, and null is
		// returned.
		if (_mouseOverPart == TOP_HEADER_LEFT_PART || _mouseOverPart == MAIN_TOP_LEFT_PART || _mouseOverPart == MAIN_BOTTOM_LEFT_PART)
			e.x -= _leftHeaderWidth;
		else
			if (_mouseOverPart == TOP_HEADER_RIGHT_PART || _mouseOverPart == MAIN_TOP_RIGHT_PART || _mouseOverPart == MAIN_BOTTOM_RIGHT_PART)
				e.x -= _horizontalSplitterPos + 1;
		if (_mouseOverPart == LEFT_HEADER_TOP_PART || _mouseOverPart == MAIN_TOP_LEFT_PART || _mouseOverPart == MAIN_TOP_RIGHT_PART)
			e.y -= _topHeaderHeight;
		else
			if (_mouseOverPart == LEFT_HEADER_BOTTOM_PART || _mouseOverPart == MAIN_BOTTOM_LEFT_PART || _mouseOverPart == MAIN_BOTTOM_RIGHT_PART)
				e.y -= _verticalSplitterPos;
		
		if (_mouseOverPart == LEFT_HEADER_TOP_PART || _mouseOverPart == LEFT_HEADER_BOTTOM_PART)
			return _leftHeaderCanvas;
		if (_mouseOverPart == TOP_HEADER_LEFT_PART || _mouseOverPart == TOP_HEADER_RIGHT_PART)
			return _topHeaderCanvas;
		if (_mouseOverPart == MAIN_BOTTOM_LEFT_PART || _mouseOverPart == MAIN_BOTTOM_RIGHT_PART 
				|| _mouseOverPart == MAIN_TOP_LEFT_PART || _mouseOverPart == MAIN_TOP_RIGHT_PART)
			return _mainCanvas;
		return null;
	}
	
	/**
	 * Sets the default focused Canvas
	 * @param canvas The Canvas to activate
	 */
	public void setActivated(LySplittableCanvas canvas) {
		// Repaints only when the active canvas changes.
		if (_activatedCanvas != canvas){
			_activatedCanvas = canvas;
			redraw();
		}
	}
	
	/**
	 * Sets the activated part based on the parameter
	 * @param part The part to set
	 */
	protected void setActivatedPart(short part) {
		// A top header part maps to the main part below it. That is the top row when it has
		// height, otherwise the bottom row. Only the four main parts can become active; left
		// header parts are ignored.
		if (part == TOP_HEADER_LEFT_PART)
			part = _verticalSplitterRatio > 0 ? MAIN_TOP_LEFT_PART : MAIN_BOTTOM_LEFT_PART;
		else
			if (part == TOP_HEADER_RIGHT_PART)
				part = _verticalSplitterRatio > 0 ? MAIN_TOP_RIGHT_PART : MAIN_BOTTOM_RIGHT_PART;
		if (_activatedPart != part) {
			if (part == MAIN_BOTTOM_LEFT_PART || part == MAIN_BOTTOM_RIGHT_PART 
					|| part == MAIN_TOP_LEFT_PART || part == MAIN_TOP_RIGHT_PART) {
				_activatedPart = part;
				redraw();
			}
		}
	}
	
	/**
	 * Gets the default focused Canvas
	 * @return canvas The Canvas to activate
	 */
	public LySplittableCanvas getActivatedCanvas() {
		return _activatedCanvas;
	}
	
	/**
	 * Scroll in the x axis
	 * @param scrollX The new x scroll value
	 */
	public void scrollX(int scrollX) {
		// Follows the activated part, not the mouse. When no left or right part is active, nothing
		// scrolls.
		Composite scrollable = null;
		if (_activatedPart == MAIN_TOP_LEFT_PART || _activatedPart == MAIN_BOTTOM_LEFT_PART ||_activatedPart == TOP_HEADER_LEFT_PART)
			scrollable = _leftSplitter;
		else
			if (_activatedPart == MAIN_TOP_RIGHT_PART || _activatedPart == MAIN_BOTTOM_RIGHT_PART ||_activatedPart == TOP_HEADER_RIGHT_PART)
				scrollable = _rightSplitter;
		
		if (scrollable != null) 
			scrollable.getHorizontalBar().setSelection(scrollX);
	}

	/**
	 * Center the current activaded part in the x axis
	 */
	public void centerCurrentPart() {
		boolean leftPart = true;
		if (_activatedPart == MAIN_TOP_RIGHT_PART || _activatedPart == MAIN_BOTTOM_RIGHT_PART ||_activatedPart == TOP_HEADER_RIGHT_PART)
			leftPart = false;
		Composite scrollable = leftPart ? _leftSplitter : _rightSplitter;
		Point size = getSize();
		int width = size.x - _leftHeaderWidth - SPLITTER_THICKNESS;
		float leftRatio = 100.0f / _horizontalSplitterRatio;
		float rightRatio = 100.0f / (100.0f - _horizontalSplitterRatio);
		// Example: width 796, ratio 50 gives leftRatio 2 and a part width of 398, so the scroll
		// moves by (796 - 398) / 2 = 199. At ratio 100 the left part is the full width and the
		// position stays unchanged.
		int mouseOverWidth = (int)(width / (leftPart ? leftRatio : rightRatio));
		
		int pos = scrollable.getHorizontalBar().getSelection();
		scrollX(pos + (width - mouseOverWidth) / 2);
	}
	
	/**
	 * Scroll in the y axis
	 * @param scrollY The new y scroll value
	 */
	public void scrollY(int scrollY) {
		// Unlike scrollX, this follows the part under the mouse. It does nothing when the mouse is
		// over a splitter or the top header.
		Composite scrollable = null;
		if (_mouseOverPart == MAIN_TOP_LEFT_PART || _mouseOverPart == MAIN_TOP_RIGHT_PART ||_mouseOverPart == LEFT_HEADER_TOP_PART)
			scrollable = _topSplitter;
		else
			if (_mouseOverPart == MAIN_BOTTOM_LEFT_PART || _mouseOverPart == MAIN_BOTTOM_RIGHT_PART ||_mouseOverPart == LEFT_HEADER_BOTTOM_PART)
				scrollable = _bottomSplitter;
		
		if (scrollable != null) 
			scrollable.getVerticalBar().setSelection(scrollY);
	}
	
	/**
	 * Draw the part in which there is the mouse over.
	 * @param gc The GC to draw in
	 */
	protected void drawMouseOverPart(GC gc) {
		_drawnPart = _mouseOverPart;
		
		// Left header
		if (_mouseOverPart == LEFT_HEADER_TOP_PART)
			_leftHeaderCanvas.drawInSplitter(gc, 0, _topSplitter.getVerticalBar().getSelection());
		else
			if (_mouseOverPart == LEFT_HEADER_BOTTOM_PART)
				_leftHeaderCanvas.drawInSplitter(gc, 0, _bottomSplitter.getVerticalBar().getSelection());
		if (_mouseOverPart == TOP_HEADER_LEFT_PART)
			_topHeaderCanvas.drawInSplitter(gc, _leftSplitter.getHorizontalBar().getSelection(), 0);
		else
			if (_mouseOverPart == TOP_HEADER_RIGHT_PART)
				_topHeaderCanvas.drawInSplitter(gc, _rightSplitter.getHorizontalBar().getSelection(), 0);
		// Before each drawInSplitter call, both _drawnPart and _mouseOverPart are switched to the
		// part being drawn. The canvas can then ask getCurrentPartSize or getCurrentPartPosition
		// with either flag and get that part. The left header of the same row is drawn first, then
		// the main part.
		if (_mouseOverPart == MAIN_TOP_LEFT_PART) {
				_drawnPart = LEFT_HEADER_TOP_PART;
				_mouseOverPart = LEFT_HEADER_TOP_PART;
				_leftHeaderCanvas.drawInSplitter(gc, 0, _topSplitter.getVerticalBar().getSelection());
				_drawnPart = MAIN_TOP_LEFT_PART;
				_mouseOverPart = MAIN_TOP_LEFT_PART;
				_mainCanvas.drawInSplitter(gc, _leftSplitter.getHorizontalBar().getSelection(), _topSplitter.getVerticalBar().getSelection());
			}
			else
				if (_mouseOverPart == MAIN_TOP_RIGHT_PART) {
					_drawnPart = LEFT_HEADER_TOP_PART;
					_mouseOverPart = LEFT_HEADER_TOP_PART;
					_leftHeaderCanvas.drawInSplitter(gc, 0, _topSplitter.getVerticalBar().getSelection());
					_drawnPart = MAIN_TOP_RIGHT_PART;
					_mouseOverPart = MAIN_TOP_RIGHT_PART;
					_mainCanvas.drawInSplitter(gc, _rightSplitter.getHorizontalBar().getSelection(), _topSplitter.getVerticalBar().getSelection());
				}
				else
					if (_mouseOverPart == MAIN_BOTTOM_LEFT_PART) {
						_drawnPart = LEFT_HEADER_BOTTOM_PART;
						_mouseOverPart = LEFT_HEADER_BOTTOM_PART;
						_leftHeaderCanvas.drawInSplitter(gc, 0, _bottomSplitter.getVerticalBar().getSelection());
						_drawnPart = MAIN_BOTTOM_LEFT_PART;
						_mouseOverPart = MAIN_BOTTOM_LEFT_PART;
						_mainCanvas.drawInSplitter(gc, _leftSplitter.getHorizontalBar().getSelection(), _bottomSplitter.getVerticalBar().getSelection());
					}
					else
						if (_mouseOverPart == MAIN_BOTTOM_RIGHT_PART) {
							_drawnPart = LEFT_HEADER_BOTTOM_PART;
							_mouseOverPart = LEFT_HEADER_BOTTOM_PART;
							_leftHeaderCanvas.drawInSplitter(gc, 0, _bottomSplitter.getVerticalBar().getSelection());
							_drawnPart = MAIN_BOTTOM_RIGHT_PART;
							_mouseOverPart = MAIN_BOTTOM_RIGHT_PART;
							_mainCanvas.drawInSplitter(gc, _rightSplitter.getHorizontalBar().getSelection(), _bottomSplitter.getVerticalBar().getSelection());
						}

		// By now _drawnPart holds the part the method started with, so this restores
		// _mouseOverPart. _drawnPart goes back to NO_PART, so later size queries fall back to the
		// whole widget.
		_mouseOverPart = _drawnPart;
		_drawnPart = NO_PART;
	}
	
	@Override
	public void widgetDisposed(DisposeEvent e) {
		// Releases the images, the kept GC and the cursors created by this widget.
		if (_offscreen != null) {
			_offscreen.dispose();
			_offscreen = null;
		}
		if (_lastOffscreen != null) {
			_lastOffscreen.dispose();
			_lastOffscreen = null;
		}
		
		if (_lastOffscreenGraphics != null) {
			_lastOffscreenGraphics.dispose();
			_lastOffscreenGraphics = null;
		}
		
		if (_defaultCursor != null) {
			_defaultCursor.dispose();
			_defaultCursor = null;
		}
		
		if (_hResizeCursor != null) {
			_hResizeCursor.dispose();
			_hResizeCursor = null;
		}
		
		if (_vResizeCursor != null) {
			_vResizeCursor.dispose();
			_vResizeCursor = null;
		}
		
		if (_crossCursor != null) {
			_crossCursor.dispose();
			_crossCursor = null;
		}
	}
	
	/**
	 * This class is the main paint implementation
	 * Drawing is here done using a double buffered
	 */
	class _LyCanvasSplitterPaintListener implements PaintListener {
		/**
		 * _mainCanvas, _leftHeaderCanvas and _topHeaderCanvas are used without null checks from
		 * here on, so all three must be set before the first paint.
		 */
		public void paintControl(PaintEvent e) {
			_drawnPart = NO_PART;
			Point size = getSize();
			if (size.x > 0 && size.y > 0) {
				// The buffers are only reallocated when the widget size changes. Both always share
				// that size, so _lastOffscreen can be copied over _offscreen at 0, 0.
				if (_offscreen == null || _offscreenDim.x != size.x || _offscreenDim.y != size.y) {
					if (_offscreen != null)
						_offscreen.dispose();
					if (_lastOffscreen != null)
						_lastOffscreen.dispose();
					_offscreen = null;
					_offscreen = new Image(getDisplay(), size.x, size.y);
					_offscreenDim = size;
					_lastOffscreen = null;
					_lastOffscreen = new Image(getDisplay(), size.x, size.y);
				}
				
				// _drawnPart is set before each query so that getCurrentPartSize and
				// getScrollableSize answer for that part. x is the right edge of the top left area
				// and y the bottom edge of the top area.
				_drawnPart = TOP_HEADER_LEFT_PART;
				int x = getCurrentPartSize(false).x + _leftHeaderWidth;
				_drawnPart = LEFT_HEADER_TOP_PART;
				int y = getCurrentPartSize(false).y + _topHeaderHeight;
				_drawnPart = MAIN_TOP_LEFT_PART;
				Point leftScrollableSize = _mainCanvas.getScrollableSize();
				_drawnPart = MAIN_TOP_RIGHT_PART;
				Point rightScrollableSize = _mainCanvas.getScrollableSize();
				_drawnPart = LEFT_HEADER_TOP_PART;
				Point topScrollableSize = _leftHeaderCanvas.getScrollableSize();
				_drawnPart = LEFT_HEADER_BOTTOM_PART;
				Point bottomScrollableSize = _leftHeaderCanvas.getScrollableSize();
				// A scroll bar is shown only when its content is larger than the visible area.
				// Bars of the top row are hidden at ratio 0, and those of the bottom row at ratio
				// 100.
				boolean displayTopSplitter = topScrollableSize.y > y - _topHeaderHeight && _verticalSplitterRatio > 0;
				boolean displayLeftTopSplitter = topScrollableSize.x > _leftHeaderWidth - (displayTopSplitter ? SCROLLBAR_THICKNESS : 0) && _verticalSplitterRatio > 0;
				boolean displayBottomSplitter = bottomScrollableSize.y > size.y - y && _verticalSplitterRatio < 100;
				boolean displayLeftBottomSplitter = bottomScrollableSize.x > _leftHeaderWidth - (displayBottomSplitter ? SCROLLBAR_THICKNESS : 0) && _verticalSplitterRatio < 100;
				boolean displayLeftSplitter = leftScrollableSize.x > x - _leftHeaderWidth;
				boolean displayRightSplitter = rightScrollableSize.x > size.x - x - SPLITTER_THICKNESS;
				// At ratio 100 the bar is shortened to leave room for the splitter handle drawn at
				// its right end.
				_leftSplitter.setBounds(_leftHeaderWidth, size.y - SCROLLBAR_THICKNESS, x - _leftHeaderWidth + 1 - (displayLeftSplitter && _horizontalSplitterRatio == 100 ? 8 : 0), SCROLLBAR_THICKNESS);
				_leftSplitter.setVisible(displayLeftSplitter);
				_leftSplitter.getHorizontalBar().setMaximum(leftScrollableSize.x);
				_leftSplitter.getHorizontalBar().setThumb(x - _leftHeaderWidth - 1);
				_rightSplitter.setBounds(x + SPLITTER_THICKNESS, size.y - SCROLLBAR_THICKNESS, size.x - x - SPLITTER_THICKNESS + 1, SCROLLBAR_THICKNESS);
				_rightSplitter.setVisible(displayRightSplitter);
				_rightSplitter.getHorizontalBar().setMaximum(rightScrollableSize.x);
				_rightSplitter.getHorizontalBar().setThumb(size.x - x - SPLITTER_THICKNESS - 1);
				_topSplitter.setBounds(_leftHeaderWidth - SCROLLBAR_THICKNESS - SPLITTER_THICKNESS + 1, _topHeaderHeight, SCROLLBAR_THICKNESS, y - _topHeaderHeight + 1 - (displayLeftTopSplitter ? SCROLLBAR_THICKNESS : 0));
				_topSplitter.setVisible(displayTopSplitter);
				// When the crossing bar is shown, the maximum grows by one bar thickness so the
				// last content stays reachable under it.
				_topSplitter.getVerticalBar().setMaximum(topScrollableSize.y + (displayLeftTopSplitter ? SCROLLBAR_THICKNESS : 0));
				_topSplitter.getVerticalBar().setThumb(y - _topHeaderHeight - 1);
				_bottomSplitter.setBounds(_leftHeaderWidth - SCROLLBAR_THICKNESS - SPLITTER_THICKNESS + 1, y + SPLITTER_THICKNESS + (_verticalSplitterRatio == 0 ? SPLITTER_THICKNESS : 0), SCROLLBAR_THICKNESS, size.y - y - SPLITTER_THICKNESS - (displayLeftBottomSplitter ? SCROLLBAR_THICKNESS : 0) - (_verticalSplitterRatio == 0 ? SPLITTER_THICKNESS : 0));
				_bottomSplitter.setVisible(displayBottomSplitter);
				_bottomSplitter.getVerticalBar().setMaximum(bottomScrollableSize.y + (displayLeftBottomSplitter ? SCROLLBAR_THICKNESS : 0));
				_bottomSplitter.getVerticalBar().setThumb(size.y - y - 1);
				_leftTopSplitter.setBounds(0, y - SCROLLBAR_THICKNESS, _leftHeaderWidth - SPLITTER_THICKNESS - (displayTopSplitter ? SCROLLBAR_THICKNESS - 1: 0), SCROLLBAR_THICKNESS);
				_leftTopSplitter.setVisible(displayLeftTopSplitter);
				_leftTopSplitter.getHorizontalBar().setMaximum(topScrollableSize.x + (displayTopSplitter ? SCROLLBAR_THICKNESS : 0));
				_leftTopSplitter.getHorizontalBar().setThumb(_leftHeaderWidth - 1);
				_leftBottomSplitter.setBounds(0, size.y - SCROLLBAR_THICKNESS, _leftHeaderWidth - SPLITTER_THICKNESS - (displayBottomSplitter ? SCROLLBAR_THICKNESS - 1: 0), SCROLLBAR_THICKNESS);
				_leftBottomSplitter.setVisible(displayLeftBottomSplitter);
				_leftBottomSplitter.getHorizontalBar().setMaximum(bottomScrollableSize.x + (displayBottomSplitter ? SCROLLBAR_THICKNESS : 0));
				_leftBottomSplitter.getHorizontalBar().setThumb(_leftHeaderWidth - 1);
				
				GC offscreenGraphics = new GC(_offscreen);
				offscreenGraphics.setBackground(getBackground());
				offscreenGraphics.fillRectangle(0, 0, size.x, size.y);
				
				Image offscreenLeft = new Image(getDisplay(), _leftHeaderWidth, size.y);
				GC offscreenGraphicsLeft = new GC(offscreenLeft);
				// While any splitter is being dragged, no part content is drawn. The last full
				// frame is shown instead, with a shadow line at the drag position.
				boolean drawContent = !_movingLeftSplitter && !_movingHorizontalSplitter && !_movingVerticalSplitter;
				if (_verticalSplitterRatio > 0 && drawContent) {
					_drawnPart = LEFT_HEADER_TOP_PART;
					_leftHeaderCanvas.drawInSplitter(offscreenGraphicsLeft, _leftTopSplitter.getHorizontalBar().getSelection(), _topSplitter.getVerticalBar().getSelection());
					offscreenGraphics.drawImage(offscreenLeft, 0, _topHeaderHeight);
				}

				Image offscreenMain = new Image(getDisplay(), size.x, size.y);
				GC offscreenGraphicsMain = new GC(offscreenMain);
				if (_horizontalSplitterRatio > 0 && _verticalSplitterRatio > 0 && drawContent) {
					_drawnPart = MAIN_TOP_LEFT_PART;
					_mainCanvas.drawInSplitter(offscreenGraphicsMain, _leftSplitter.getHorizontalBar().getSelection(), _topSplitter.getVerticalBar().getSelection());
					offscreenGraphics.drawImage(offscreenMain, _leftHeaderWidth, _topHeaderHeight);
				}
				if (_horizontalSplitterRatio < 100 && _verticalSplitterRatio > 0 && drawContent) {
					_drawnPart = MAIN_TOP_RIGHT_PART;
					_mainCanvas.drawInSplitter(offscreenGraphicsMain, _rightSplitter.getHorizontalBar().getSelection(), _topSplitter.getVerticalBar().getSelection());
					offscreenGraphics.drawImage(offscreenMain, x + SPLITTER_THICKNESS, _topHeaderHeight);
				}
				
				if (_verticalSplitterRatio < 100 && drawContent) {
					_drawnPart = LEFT_HEADER_BOTTOM_PART;
					_leftHeaderCanvas.drawInSplitter(offscreenGraphicsLeft, _leftBottomSplitter.getHorizontalBar().getSelection(), _bottomSplitter.getVerticalBar().getSelection());
					offscreenGraphics.drawImage(offscreenLeft, 0, y + (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 0));
				}
				if (_horizontalSplitterRatio > 0 && _verticalSplitterRatio < 100 && drawContent) {
					_drawnPart = MAIN_BOTTOM_LEFT_PART;
					_mainCanvas.drawInSplitter(offscreenGraphicsMain, _leftSplitter.getHorizontalBar().getSelection(), _bottomSplitter.getVerticalBar().getSelection());
					offscreenGraphics.drawImage(offscreenMain, _leftHeaderWidth, y + (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 0));
				}
				if (_horizontalSplitterRatio < 100 && _verticalSplitterRatio < 100 && drawContent) {
					_drawnPart = MAIN_BOTTOM_RIGHT_PART;
					_mainCanvas.drawInSplitter(offscreenGraphicsMain, _rightSplitter.getHorizontalBar().getSelection(), _bottomSplitter.getVerticalBar().getSelection());
					offscreenGraphics.drawImage(offscreenMain, x + SPLITTER_THICKNESS, y + (_verticalSplitterRatio > 0 ? SPLITTER_THICKNESS : 0));
				}
				
				Image offscreenTop = new Image(getDisplay(), size.x, _topHeaderHeight);
				GC offscreenGraphicsTop = new GC(offscreenTop);
				if (_horizontalSplitterRatio > 0 && drawContent) {
					_drawnPart = TOP_HEADER_LEFT_PART;
					_topHeaderCanvas.drawInSplitter(offscreenGraphicsTop, _leftSplitter.getHorizontalBar().getSelection(), 0);
					offscreenGraphics.drawImage(offscreenTop, _leftHeaderWidth, 0);
				}
				if (_horizontalSplitterRatio < 100 && drawContent) {
					_drawnPart = TOP_HEADER_RIGHT_PART;
					_topHeaderCanvas.drawInSplitter(offscreenGraphicsTop, _rightSplitter.getHorizontalBar().getSelection(), 0);
					offscreenGraphics.drawImage(offscreenTop, x + SPLITTER_THICKNESS, 0);
				}

			
				// Fills the square where two visible scroll bars meet.
				if (displayLeftTopSplitter && displayTopSplitter && drawContent) {
					offscreenGraphics.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
					offscreenGraphics.fillRectangle(_topSplitter.getBounds().x, _leftTopSplitter.getBounds().y, SCROLLBAR_THICKNESS, SCROLLBAR_THICKNESS);
				}
				if (displayLeftBottomSplitter && displayBottomSplitter && drawContent) {
					offscreenGraphics.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
					offscreenGraphics.fillRectangle(_bottomSplitter.getBounds().x, _leftBottomSplitter.getBounds().y, SCROLLBAR_THICKNESS, SCROLLBAR_THICKNESS);
				}
				
				offscreenGraphics.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
				// Midpoint of the vertical splitter bar. At ratio 100 it moves one thickness left,
				// onto the handle drawn beside the scroll bar. Hit tests in the mouse listeners
				// use this value.
				_horizontalSplitterPos = x + SPLITTER_THICKNESS / 2;
				if (displayLeftSplitter) {
					if (_horizontalSplitterRatio == 100) {
						LySwtUtils.fill3DRect(getShell(), offscreenGraphics, x + 1 - SPLITTER_THICKNESS * 2, size.y - SCROLLBAR_THICKNESS, SPLITTER_THICKNESS * 2 - 1, SCROLLBAR_THICKNESS, true, false, false);
						_horizontalSplitterPos -= SPLITTER_THICKNESS;
					}
					else
						offscreenGraphics.fillRectangle(x + 1, 0, SPLITTER_THICKNESS - 1, size.y);
				}
				// Midpoint of the horizontal splitter bar, used the same way by the hit tests.
				_verticalSplitterPos = y + SPLITTER_THICKNESS / 2;
				if (displayBottomSplitter) {
					if (_verticalSplitterRatio == 0)
						LySwtUtils.fill3DRect(getShell(), offscreenGraphics, _leftHeaderWidth - SCROLLBAR_THICKNESS - SPLITTER_THICKNESS + 1, y + 1, SCROLLBAR_THICKNESS, SPLITTER_THICKNESS * 2 - 1, true, false, false);
					else
						offscreenGraphics.fillRectangle(0, y + 1, size.x, SPLITTER_THICKNESS - 1);
				}
				offscreenGraphics.fillRectangle(_leftHeaderWidth - SPLITTER_THICKNESS + 1, 0, SPLITTER_THICKNESS - 1, size.y);
				
				if (_movingLeftSplitter) {
					offscreenGraphics.drawImage(_lastOffscreen, 0, 0);
					LySwtUtils.fillShadowRect(getShell(), offscreenGraphics, _movingLeftSplitterX - SPLITTER_THICKNESS, 0, SPLITTER_THICKNESS - 1, size.y);
				}
				if (_movingHorizontalSplitter || _movingVerticalSplitter)
					offscreenGraphics.drawImage(_lastOffscreen, 0, 0);
				if (_movingHorizontalSplitter)
					LySwtUtils.fillShadowRect(getShell(), offscreenGraphics, _movingHorizontalSplitterX, 0, SPLITTER_THICKNESS - 1, size.y);
				if (_movingVerticalSplitter)
					LySwtUtils.fillShadowRect(getShell(), offscreenGraphics, 0, _movingVerticalSplitterY, size.x, SPLITTER_THICKNESS - 1);
					
				// The focus rectangle is only drawn when the main area is actually split.
				if (drawContent && (_activatedPart != NO_PART) && (_verticalSplitterRatio > 0 || _horizontalSplitterRatio < 100)) {
					Point activatedPos = getPartPosition(_activatedPart);
					Point activatedSize = getPartSize(_activatedPart);
					if (_verticalSplitterRatio == 0)
						activatedPos.y -= SPLITTER_THICKNESS;
					if (_horizontalSplitterRatio == 100)
						activatedSize.x --;
					offscreenGraphics.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
					offscreenGraphics.drawFocus(activatedPos.x + 1, activatedPos.y + 1, activatedSize.x - 1, activatedSize.y - 1);
				}
				
				e.gc.drawImage(_offscreen, 0, 0);
				if (_lastOffscreenGraphics != null) {
					_lastOffscreenGraphics.dispose();
					_lastOffscreenGraphics = null;
				}
				// The snapshot is only taken when content was drawn. During a drag, _lastOffscreen
				// therefore keeps the frame from before the drag started.
				if (drawContent) {
					_lastOffscreenGraphics = new GC(_lastOffscreen);
					_lastOffscreenGraphics.drawImage(_offscreen, 0, 0);
				}
				// Runs after the screen copy and the snapshot, so what it draws only lands in
				// _offscreen.
				drawMouseOverPart(offscreenGraphics);
				
				offscreenGraphics.dispose();
				offscreenGraphicsMain.dispose();
				offscreenMain.dispose();
				offscreenMain = null;
				offscreenGraphicsTop.dispose();
				offscreenTop.dispose();
				offscreenTop = null;
				offscreenGraphicsLeft.dispose();
				offscreenLeft.dispose();
				offscreenLeft = null;
			}
		}
	}
	
	/**
	 * This class manages user interaction 
	 */
	class _LyCanvasSplitterMouseMoveListener implements MouseMoveListener {
		
		public void mouseMove(MouseEvent e) {
			int x = e.x;
			int y = e.y;
			Point dim = getSize();
			
			if (_movingLeftSplitter) {
				// Keeps the dragged left header edge at least margin pixels from both sides of the
				// widget.
				int margin = 54;
				_movingLeftSplitterX = x;
				if (_movingLeftSplitterX < margin)
					_movingLeftSplitterX = margin;
				else
					if (_movingLeftSplitterX > dim.x - margin)
						_movingLeftSplitterX =  dim.x - margin;
				redraw();
				return;
			}
			if (_movingHorizontalSplitter) {
				_movingHorizontalSplitterX = x;
				if (_movingHorizontalSplitterX < _leftHeaderWidth)
					_movingHorizontalSplitterX = _leftHeaderWidth;
			}
			if (_movingVerticalSplitter) {
				_movingVerticalSplitterY = y;
				if (_movingVerticalSplitterY < _topHeaderHeight)
					_movingVerticalSplitterY = _topHeaderHeight;
			}
			if (_movingHorizontalSplitter || _movingVerticalSplitter) {
				redraw();
				return;
			}
			
			// The left header splitter is the strip strictly between _leftHeaderWidth - 4 and
			// _leftHeaderWidth.
			if (x > _leftHeaderWidth - SPLITTER_THICKNESS && x < _leftHeaderWidth) {
				_mouseOverPart = NO_PART;
				setCursor(_hResizeCursor);
				return;
			}
			// The splitter takes a hit within 2 pixels either side of its position. At ratio 100
			// the handle sits beside the horizontal scroll bar, so the zone reaches one thickness
			// further left and only counts in the scroll bar strip.
			if (x > _horizontalSplitterPos - 2 - (_horizontalSplitterRatio < 100 ? 0 : SPLITTER_THICKNESS) && x < _horizontalSplitterPos + 2) {
				if (y > _verticalSplitterPos - 2 && y < _verticalSplitterPos + 2) {
					_mouseOverPart = NO_PART;
					setCursor(_crossCursor);
					return;
				} 
				if (_horizontalSplitterRatio < 100 || y > dim.y - SCROLLBAR_THICKNESS) {
					_mouseOverPart = NO_PART;
					setCursor(_hResizeCursor);
					return;
				}
			} else
				if (y > _verticalSplitterPos - 2 && y < _verticalSplitterPos + 2 + (_verticalSplitterRatio > 0 ? 0 : SPLITTER_THICKNESS) && (_verticalSplitterRatio > 0 || (x < _leftHeaderWidth - SPLITTER_THICKNESS && x > _leftHeaderWidth - SPLITTER_THICKNESS - SCROLLBAR_THICKNESS))){
					_mouseOverPart = NO_PART;
					setCursor(_vResizeCursor);
					return;
				}
			
			short mouseOverPart = NO_PART;
			// While a button is held, the part where it went down stays the target, even when the
			// mouse leaves that part.
			if (_mouseDraggedPart != NO_PART)
				mouseOverPart = _mouseDraggedPart;
			else if (x < _leftHeaderWidth && y > _topHeaderHeight && y < _verticalSplitterPos)
				mouseOverPart = LEFT_HEADER_TOP_PART;
			else if (x < _leftHeaderWidth && y > _verticalSplitterPos)
				mouseOverPart = LEFT_HEADER_BOTTOM_PART;
			else if (x > _leftHeaderWidth && x < _horizontalSplitterPos && y < _topHeaderHeight)
				mouseOverPart = TOP_HEADER_LEFT_PART;
			else if (x > _horizontalSplitterPos && y < _topHeaderHeight)
				mouseOverPart = TOP_HEADER_RIGHT_PART;
			
			else if (x > _leftHeaderWidth && x < _horizontalSplitterPos && y > _topHeaderHeight && y < _verticalSplitterPos)
				mouseOverPart = MAIN_TOP_LEFT_PART;
			else if (x > _horizontalSplitterPos && y > _topHeaderHeight && y < _verticalSplitterPos)
				mouseOverPart = MAIN_TOP_RIGHT_PART;
			else if (x > _leftHeaderWidth && x < _horizontalSplitterPos && y > _verticalSplitterPos)
				mouseOverPart = MAIN_BOTTOM_LEFT_PART;
			else if (x > _horizontalSplitterPos && y > _verticalSplitterPos)
				mouseOverPart = MAIN_BOTTOM_RIGHT_PART;
	
			// The newly hovered part is redrawn into the offscreen buffer only when the hovered
			// part actually changes.
			if (mouseOverPart != NO_PART && mouseOverPart != _mouseOverPart) {
				GC offscreenGraphics = new GC(_offscreen);
				_mouseOverPart = mouseOverPart;
				drawMouseOverPart(offscreenGraphics);
				offscreenGraphics.dispose();
				setCursor(_defaultCursor);
			}
			if (mouseOverPart == NO_PART)
				setCursor(_defaultCursor);
			
			// Forwarded last, because getCurrentCanvas rewrites the event coordinates.
			LySplittableCanvas canvas = getCurrentCanvas(e);
			if (canvas != null && canvas.getMouseMoveListener() != null)
				canvas.getMouseMoveListener().mouseMove(e);
		}
	}

	/**
	 * This class manages user interaction 
	 */
	class _LyCanvasSplitterMouseListener implements MouseListener {

		@Override
		public void mouseDoubleClick(MouseEvent e) {
			LySplittableCanvas canvas = getCurrentCanvas(e);
			if (canvas != null && canvas.getMouseListener() != null)
				canvas.getMouseListener().mouseDoubleClick(e);
		}

		@Override
		public void mouseDown(MouseEvent e) {
			// A right click does not pin the dragged part.
			if (e.button != 3)	// Not mouse right button
				_mouseDraggedPart = _mouseOverPart;
			
			int x = e.x;
			int y = e.y;
			Point dim = getSize();
			
			if (x > _leftHeaderWidth - SPLITTER_THICKNESS && x < _leftHeaderWidth) {
				_movingLeftSplitter = true;
				// The drag shadow starts just right of the current left header edge. On release,
				// _leftHeaderWidth is set to the dragged position.
				_movingLeftSplitterX = _leftHeaderWidth + 1;
				redraw();
				return;
			}
			if (x > _horizontalSplitterPos - 2 - (_horizontalSplitterRatio < 100 ? 0 : SPLITTER_THICKNESS) && x < _horizontalSplitterPos + 2) { 
				if (_horizontalSplitterRatio < 100 || y > dim.y - SCROLLBAR_THICKNESS) {
					_movingHorizontalSplitter = true;
					_drawnPart = TOP_HEADER_LEFT_PART;
					// The shadow starts at the current splitter. At ratio 100 it starts one
					// thickness further left, next to the scroll bar handle.
					int x2 = getCurrentPartSize(false).x + _leftHeaderWidth;
					_movingHorizontalSplitterX = x2 + 1;
					if (_horizontalSplitterRatio == 100)
						_movingHorizontalSplitterX -= SPLITTER_THICKNESS;
				}
			} 
			if (y > _verticalSplitterPos - 2 && y < _verticalSplitterPos + 2 + (_verticalSplitterRatio > 0 ? 0 : SPLITTER_THICKNESS) && (_verticalSplitterRatio > 0 || (x < _leftHeaderWidth - SPLITTER_THICKNESS && x > _leftHeaderWidth - SPLITTER_THICKNESS - SCROLLBAR_THICKNESS))){
				_movingVerticalSplitter = true;
				_drawnPart = LEFT_HEADER_TOP_PART;
				int y2 = getCurrentPartSize(false).y + _topHeaderHeight;
				_movingVerticalSplitterY = y2 + 1;
			}
			
			// Starting a splitter drag takes the event: it is not forwarded, and activation and
			// focus are left as they were.
			if (_movingHorizontalSplitter || _movingVerticalSplitter) {
				redraw();
				return;
			}
			
			LySplittableCanvas canvas = getCurrentCanvas(e);
			if (canvas != null && canvas.getMouseListener() != null)
				canvas.getMouseListener().mouseDown(e);
			
			setActivated(canvas);
			setActivatedPart(_mouseOverPart);
			setFocus();
		}

		@Override
		public void mouseUp(MouseEvent e) {
			_mouseDraggedPart = NO_PART;
			if (_movingLeftSplitter) {
				_movingLeftSplitter = false;
				_leftHeaderWidth = _movingLeftSplitterX;
				redraw();
				return;
			}
			
			// Captured before the flags are cleared, so that a splitter release is not also
			// forwarded to a canvas.
			boolean movingSplitter = _movingHorizontalSplitter || _movingVerticalSplitter;
			
			if (_movingHorizontalSplitter) {
				Point dim = getSize();
				_movingHorizontalSplitter = false;
				// Integer percentage of the area right of the left header. Example: width 1000,
				// header 200, drop at x 600 gives 400 * 100 / 800 = 50. A drop at or left of the
				// header gives 100, a single full-width column.
				_horizontalSplitterRatio = (_movingHorizontalSplitterX - _leftHeaderWidth) * 100 / (dim.x - _leftHeaderWidth);
				if (_horizontalSplitterRatio <= 0)
					_horizontalSplitterRatio = 100;
				if (_horizontalSplitterRatio > 100)
					_horizontalSplitterRatio = 100;
			}
			if (_movingVerticalSplitter) {
				Point dim = getSize();
				_movingVerticalSplitter = false;
				// Example: height 600, top header 100, drop at y 350 gives 250 * 100 / 500 = 50. A
				// drop at or past the bottom gives 0, which removes the top row.
				_verticalSplitterRatio = (_movingVerticalSplitterY - _topHeaderHeight) * 100 / (dim.y - _topHeaderHeight);
				if (_verticalSplitterRatio < 0)
					_verticalSplitterRatio = 0;
				if (_verticalSplitterRatio >= 100)
					_verticalSplitterRatio = 0;
			}
			
			if (movingSplitter) {
				redraw();
				return;
			}
			
			LySplittableCanvas canvas = getCurrentCanvas(e);
			if (canvas != null && canvas.getMouseListener() != null)
				canvas.getMouseListener().mouseUp(e);
			setFocus();
		}
		
	}
	
	/**
	 * Listener class for main, left header and top header scrollbar update
	 */
	class _LyCanvasSplitterSelectionListener implements SelectionListener {
		public void widgetSelected(SelectionEvent event) {
			LyCanvasSplitter.this.redraw();
		}
		
		public void widgetDefaultSelected(SelectionEvent event) {
		}
	}
	
	/**
	 * Listener used to manage focus events
	 */
	class _LyCanvasSplitterFocusListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent e) {
			setActivated(_activatedCanvas);
		}

		@Override
		public void focusLost(FocusEvent e) {
			setActivated(_activatedCanvas);
		}
	}
	
	/**
	 * Listener used to manage keyboard events
	 */
	class _LyCanvasSplitterKeyListener implements KeyListener {

		@Override
		public void keyPressed(KeyEvent e) {
			if (_activatedCanvas != null && _activatedCanvas.getKeyListener() != null)
				_activatedCanvas.getKeyListener().keyPressed(e);
		}

		@Override
		public void keyReleased(KeyEvent e) {
			if (_activatedCanvas != null && _activatedCanvas.getKeyListener() != null)
				_activatedCanvas.getKeyListener().keyReleased(e);
		}
		
	}
}
