package eu.w4.ae.view.swt.widgets;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * This is an internal class which correspond to the SWT renderer of a boolean
 * notion. Remember: in Leon, the boolean widget doesn't represent a boolean
 * property. The boolean widget is one of the _HeadInterface. This widget is a
 * boolean with 3 values: true (1 in leon), false (2 in leon), and empty.
 *
 */
public class LyBooleanCanvas extends Canvas implements DisposeListener {
	public static final String __VERSION = "$Id: LyBooleanCanvas.java 36232 2012-07-09 14:24:34Z jdoe $";

	public static final int BOOLEAN_EMPTY = 0;
	public static final int BOOLEAN_CHECKED = 1;
	public static final int BOOLEAN_UNCHECKED = 2;

	protected static final int GAP = 2;

	Image _background;
	Image _hoover;
	Image _selectEmpty;
	Image _selectChecked;
	Image _selectUnchecked;
	Image _disabledBackground;
	Image _disabledEmpty;
	Image _disabledChecked;
	Image _disabledUnchecked;

	Image _offscreen;
	/**
	 * Status is tri-state: null is empty, TRUE is checked, FALSE is unchecked. The int constants
	 * above use the same order as the widget's values (1 true, 2 false), with 0 for empty.
	 */
	Boolean _status;
	boolean _isEnabled;
	boolean _isOptional;
	boolean _hooverStatus;
	/** The collection of selection listeners waiting on events, if any. */
	Vector<SelectionListener> _selectionListeners;
	/** The label to display for the empty case. */
	String _emptyLabel;
	/** The label to display for the true case. */
	String _checkedLabel;
	/** The label to display for the false case. */
	String _uncheckedLabel;

	/**
	 * Constructor
	 * 
	 * @param parent  the parent composite
	 * @param style  the widget style
	 */
	public LyBooleanCanvas(Composite parent, int style) {
		super(parent, style);
		// The parent's background is copied once at construction; later changes to the parent are
		// not followed.
		setBackground(parent.getBackground());
		init();
	}


	/**
	 * Initializes the canvas.
	 */
	protected void init() {
		addPaintListener(new _LyBooleanCanvasPaintListener());
		addMouseListener(new _LyBooleanCanvasMouseListener());
		addMouseTrackListener(new _LyBooleanCanvasMouseTrackListener());
		addFocusListener(new _LyBooleanCanvasFocusListener());
		addKeyListener(new _LyBooleanCanvasKeyListener());
		addTraverseListener(new _LyBooleanCanvasTraverseListener());
		addDisposeListener(this);

		// Default values
		_isEnabled = true;
		_hooverStatus = false;
		_background = null;
		_hoover = null;
		_selectEmpty = null;
		_selectChecked = null;
		_selectUnchecked = null;
		_disabledBackground = null;
		_disabledEmpty = null;
		_disabledChecked = null;
		_disabledUnchecked = null;
		_emptyLabel = null;
		_checkedLabel = null;
		_uncheckedLabel = null;
	}


	/**
	 * Initializes the images.
	 * 
	 * @param background  the background image
	 * @param hoover  the hoover image
	 * @param selectEmpty  the selection in empty mode
	 * @param selectFalse  the selection in false mode
	 * @param selectTrue  the selection in tru mode
	 */
	public void setImages(Image background, Image hoover, Image selectEmpty, Image selectFalse, Image selectTrue) {
		_background = background;
		_hoover = hoover;
		_selectEmpty = selectEmpty;
		_selectChecked = selectTrue;
		_selectUnchecked = selectFalse;
		computeDisabledImages();
	}


	/**
	 * Initializes the labels.
	 * 
	 * @param emptyLabel  the label displayed in empty mode
	 * @param checkedLabel  the label displayed in true mode
	 * @param uncheckedLabel  the label displayed in false mode
	 */
	public void setLabels(String emptyLabel, String checkedLabel, String uncheckedLabel) {
		_emptyLabel = emptyLabel;
		_checkedLabel = checkedLabel;
		_uncheckedLabel = uncheckedLabel;
	}


	/**
	 * Computes the images used when the widget is disabled.
	 */
	protected void computeDisabledImages() {
		// Dispose the previous derived images first, so calling setImages repeatedly does not leak
		// native handles. Only these four derived images are owned by this widget.
		if (_disabledBackground != null) {
			_disabledBackground.dispose();
		}
		if (_disabledEmpty != null) {
			_disabledEmpty.dispose();
		}
		if (_disabledChecked != null) {
			_disabledChecked.dispose();
		}
		if (_disabledUnchecked != null) {
			_disabledUnchecked.dispose();
		}

		if (_background != null) {
			// The background uses the disabled effect, while the state images below are only
			// grayed.
			_disabledBackground = new Image(getDisplay(), _background, SWT.IMAGE_DISABLE);
		} else {
			_disabledBackground = null;
		}

		if (_selectEmpty != null) {
			_disabledEmpty = new Image(getDisplay(), _selectEmpty, SWT.IMAGE_GRAY);
		} else {
			_disabledEmpty = null;
		}

		if (_selectChecked != null) {
			_disabledChecked = new Image(getDisplay(), _selectChecked, SWT.IMAGE_GRAY);
		} else {
			_disabledChecked = null;
		}

		if (_selectUnchecked != null) {
			_disabledUnchecked = new Image(getDisplay(), _selectUnchecked, SWT.IMAGE_GRAY);
		} else {
			_disabledUnchecked = null;
		}
	}


	/**
	 * Activates the mouse over mode and does a redraw.
	 */
	protected void drawHoover(boolean status) {
		// Hover changes are ignored while disabled, so the hover flag keeps whatever value it had
		// before.
		if (_isEnabled) {
			_hooverStatus = status;
			redraw();
		}
	}


	/**
	 * Returns the current status.
	 * 
	 * @return a <code>Boolean</code> object.
	 */
	public Boolean getValue() {
		return _status;
	}


	/**
	 * Sets the current status.
	 * 
	 * @param status  a <code>Boolean</code> object.
	 */
	public void setValue(Boolean status) {
		_status = status;
		redraw();
	}


	/**
	 * Indicates if the widget is enabled. See <code>Widget#isEnabled</code>.
	 * 
	 * @return a <code>boolean</code> value.
	 */
	@Override
	public boolean isEnabled() {
		return _isEnabled;
	}


	/**
	 * Indicates if the widget needs a value.
	 * 
	 * @return a <code>boolean</code> value.
	 */
	public boolean isOptional() {
		return _isOptional;
	}


	/**
	 * Sets if the widget is enabled. See <code>Widget#setEnabled</code>.
	 * 
	 * @param enabled  a <code>boolean</code> value.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only the local flag changes; the control itself keeps receiving input. That is why the
		// mouse and key handlers check _isEnabled themselves.
		_isEnabled = enabled;
		redraw();
	}


	/**
	 * Activates the optional mode.
	 * 
	 * @param optional  a <code>boolean</code> value.
	 */
	public void setOptional(boolean optional) {
		_isOptional = optional;
	}


	/** 
	 * Overrides the method.
	 * 
	 * @return the size of the widget.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int finalWidth, finalHeight;
		// Width and height hints are ignored. The base size is the larger of background and hover.
		if (_background != null && _hoover != null) {
			int backgroundHeight = _background.getImageData().height;
			int backgroundWidth = _background.getImageData().width;
			int hooverHeight = _hoover.getImageData().height;
			int hooverWidth = _hoover.getImageData().width;
			finalWidth = Math.max(backgroundWidth, hooverWidth);
			finalHeight = Math.max(backgroundHeight, hooverHeight);
		} else if (_background != null) {
			finalHeight = _background.getImageData().height;
			finalWidth = _background.getImageData().width;
		} else if (_hoover != null) {
			finalHeight = _hoover.getImageData().height;
			finalWidth = _hoover.getImageData().width;
		} else {
			// Fallback when neither background nor hover is set: the largest state image. -1 marks
			// "no image", so any label extent replaces it. The checked and unchecked images must
			// be set whenever the empty image is.
			int emptyWidth = (_selectEmpty == null ? -1 : _selectEmpty.getImageData().width);
			int emptyHeight = (_selectEmpty == null ? -1 : _selectEmpty.getImageData().height);
			int trueWidth = (_selectEmpty == null ? -1 : _selectChecked.getImageData().width);
			int trueHeight = (_selectEmpty == null ? -1 : _selectChecked.getImageData().height);
			int falseWidth = (_selectEmpty == null ? -1 : _selectUnchecked.getImageData().width);
			int falseHeight = (_selectEmpty == null ? -1 : _selectUnchecked.getImageData().height);
			int width = Math.max(emptyWidth, trueWidth);
			finalWidth = Math.max(width, falseWidth);
			int height = Math.max(emptyHeight, trueHeight);
			finalHeight = Math.max(height, falseHeight);
		}
		int emptyLabelWidth = 0;
		int checkedLabelWidth = 0;
		int uncheckedLabelWidth = 0;
		// The GC holds a native resource and is disposed once the text extents are measured.
		GC g = new GC(this);
		if (_emptyLabel != null) {
			emptyLabelWidth = g.textExtent(_emptyLabel).x;
			finalHeight = Math.max(finalHeight, g.textExtent(_emptyLabel).y);
		}
		if (_checkedLabel != null) {
			checkedLabelWidth = g.textExtent(_checkedLabel).x;
			finalHeight = Math.max(finalHeight, g.textExtent(_checkedLabel).y);
		}
		if (_uncheckedLabel != null) {
			uncheckedLabelWidth = g.textExtent(_uncheckedLabel).x;
			finalHeight = Math.max(finalHeight, g.textExtent(_uncheckedLabel).y);
		}
		int maxWidth = Math.max(emptyLabelWidth, checkedLabelWidth);
		maxWidth = Math.max(maxWidth, uncheckedLabelWidth);
		g.dispose();
		// Example: a 16x16 background, widest label 40 px and text height 15 give (16+8+40, 16+4)
		// = (64, 20).
		return new Point(finalWidth + GAP * 4 + maxWidth, finalHeight + GAP * 2);
	}


	/**
	 * Adds a selection listener to this button.
	 * 
	 * @param listener  the listener to add
	 */
	public void addSelectionListener(SelectionListener listener) {
		if (listener == null) {
			return;
		}
		if (_selectionListeners == null) {
			_selectionListeners = new Vector<SelectionListener>();
		}

		// Duplicates are kept, so a listener added twice is notified twice. A null listener is
		// ignored.
		_selectionListeners.addElement(listener);
	}


	/**
	 * Removes a selection listener from this button.
	 * 
	 * @param listener  the listener to remove.
	 */
	public void removeSelectionListener(SelectionListener listener) {
		if (listener == null) {
			return;
		}
		if (_selectionListeners == null) {
			return;
		}

		if (_selectionListeners.contains(listener)) {
			// removeElement drops only the first occurrence of a listener that was added more than
			// once.
			_selectionListeners.removeElement(listener);
		}
	}


	/** 
	 * Sets the current value to the next mode.
	 */
	public void nextStatus() {
		// Cycle order: empty -> false -> true -> (empty if optional, else false). When not
		// optional, empty is left on the first click and never comes back; only setValue can
		// restore it.
		if (_status == null) {
			_status = Boolean.FALSE;
		} else if (_status == true && _isOptional) {
			_status = null;
		} else if (_status == true) {
			_status = Boolean.FALSE;
		} else { // _status == false
			_status = Boolean.TRUE;
		}
		redraw();
		// Listeners are notified only here, after the redraw. User clicks and keys fire events,
		// but setValue does not. All listeners share one event instance.
		if (_selectionListeners != null) {
			// Provide Event details
			Event evt = new Event();
			evt.widget = this;
			SelectionEvent e = new SelectionEvent(evt);
			e.item = this;
			// Notify listeners
			for (int i = 0; i < _selectionListeners.size(); i++) {
				SelectionListener listener = _selectionListeners.elementAt(i);
				listener.widgetSelected(e);
			}
		}
	}


	@Override
	public void widgetDisposed(DisposeEvent e) {
		// Only the derived disabled images are freed here. The images passed to setImages stay
		// owned by the caller.
		if (_disabledBackground != null) {
			_disabledBackground.dispose();
		}
		if (_disabledEmpty != null) {
			_disabledEmpty.dispose();
		}
		if (_disabledChecked != null) {
			_disabledChecked.dispose();
		}
		if (_disabledUnchecked != null) {
			_disabledUnchecked.dispose();
		}
	}


	/**
	 * This inner class is the painter manager.
	 * 
	 *
	 */
	class _LyBooleanCanvasPaintListener implements PaintListener {
		public void paintControl(PaintEvent e) {
			GC g = e.gc;
			Image background = null;
			Image hoover = null;
			Image middleImage = null;
			Image selectEmpty = null;
			Image selectFalse = null;
			Image selectTrue = null;
			String label = null;

			// Layout uses the preferred size, not the actual bounds, so extra space given by the
			// parent is left blank.
			Point dim = computeSize(0, 0);

			if (_isEnabled) {
				background = _background;
				hoover = _hoover;
				selectEmpty = _selectEmpty;
				selectFalse = _selectUnchecked;
				selectTrue = _selectChecked;
			} else {
				background = _disabledBackground;
				hoover = null;
				selectEmpty = _disabledEmpty;
				selectFalse = _disabledUnchecked;
				selectTrue = _disabledChecked;
			}

			int posX, posY;
			if (background != null) {
				posX = 0 + GAP;
				// Vertical centring: with dim.y 20 and an image 16 high, posY = 10 - 8 = 2.
				posY = (dim.y / 2) - (background.getImageData().height / 2);
				g.drawImage(background, posX, posY);
			} else {
				// Without a background image, the preferred area is filled with the parent's
				// colour instead.
				Composite parent = getParent();
				Color bgColor = parent.getBackground();
				g.setBackground(bgColor);
				g.fillRectangle(0, 0, dim.x, dim.y);
			}

			if (_hooverStatus && hoover != null) {
				posX = 0 + GAP;
				posY = (dim.y / 2) - (hoover.getImageData().height / 2);
				if (background != null) {
					int width = hoover.getImageData().width;
					int backgroundWidth = _background.getImageData().width;
					posX += (backgroundWidth / 2) - (width / 2);
				}
				g.drawImage(hoover, posX, posY);
			}

			if (_status == null) {
				middleImage = selectEmpty;
				label = _emptyLabel;
			} else if (_status == true) {
				middleImage = selectTrue;
				label = _checkedLabel;
			} else { // status == false
				middleImage = selectFalse;
				label = _uncheckedLabel;
			}

			// The focus rectangle spans image + 2*GAP + label + GAP and is drawn before the state
			// image.
			if (_isEnabled && isFocusControl()) {
				int max = 0;
				if (_background != null) {
					max = _background.getImageData().width + GAP*2;
				} else if (middleImage != null) {
					max = middleImage.getImageData().width + GAP*2;
				}
				if (label != null) {
					max += g.textExtent(label).x+GAP;
				}
				g.drawFocus(0, 0, max, dim.y);
			}

			// Without an image for the current state, the label is not drawn either.
			if (middleImage == null) {
				return;
			}

			posX = 0 + GAP;
			posY = (dim.y / 2) - (middleImage.getImageData().height / 2);

			// Centres the state image on the background. With a background width of 16 and an
			// image width of 10: posX = 2 + 8 - 5 = 5. The enabled background's width is used even
			// when disabled, and the disabled copy has the same size.
			if (_background != null) {
				int width = middleImage.getImageData().width;
				int backgroundWidth = _background.getImageData().width;
				posX += (backgroundWidth / 2) - (width / 2);
			}

			g.drawImage(middleImage, posX, posY);

			if (label != null) {
				Point labelSize = g.textExtent(label);
				if (_background != null) {
					posX = _background.getImageData().width + GAP * 2;
				} else {
					posX = middleImage.getImageData().width + GAP * 2;
				}
				posY = (dim.y / 2) - (labelSize.y / 2);
				// Transparent drawing lets the background show behind the text.
				g.drawString(label, posX, posY, true);
			}
		}
	}


	/**
	 * This inner class is the mouse click event manager.
	 * 
	 *
	 */
	class _LyBooleanCanvasMouseListener implements MouseListener {
		public void mouseDoubleClick(MouseEvent event) {
		}


		/**
		 * The state changes on press, not release, so each press is one step of the cycle.
		 */
		public void mouseDown(MouseEvent event) {
			if (!_isEnabled) {
				return;
			}
			nextStatus();
		}


		public void mouseUp(MouseEvent event) {
		}
	}


	/**
	 * This inner class is the mouse event manager.
	 * 
	 *
	 */
	class _LyBooleanCanvasMouseTrackListener implements MouseTrackListener {
		public void mouseEnter(MouseEvent event) {
			drawHoover(true);
		}


		public void mouseExit(MouseEvent event) {
			drawHoover(false);
		}


		public void mouseHover(MouseEvent event) {
		}
	}


	/**
	 * This inner class is the re-draw manager.
	 * 
	 *
	 */
	class _LyBooleanCanvasFocusListener implements FocusListener {
		/**
		 * Repaint so the focus rectangle appears or disappears.
		 */
		public void focusGained(FocusEvent e) {
			redraw();
		}


		public void focusLost(FocusEvent e) {
			redraw();
		}
	}


	/**
	 * This inner class is the keyboard manager.
	 * 
	 *
	 */
	class _LyBooleanCanvasKeyListener implements KeyListener {
		public void keyPressed(KeyEvent e) {
			if (!_isEnabled) {
				return;
			}
			// Only the space character advances the state.
			if (e.character == ' ') {
				nextStatus();
			}
		}


		public void keyReleased(KeyEvent e) {
		}
	}


	/**
	 * This inner class manages focus gaining and loosing.
	 * 
	 *
	 */
	class _LyBooleanCanvasTraverseListener implements TraverseListener {
		/**
		 * Accepting traversal lets Tab, Return and Escape move focus out of the canvas instead of
		 * being consumed by it.
		 */
		public void keyTraversed(TraverseEvent event) {
			switch (event.detail) {
				case SWT.TRAVERSE_ESCAPE:
				case SWT.TRAVERSE_RETURN:
				case SWT.TRAVERSE_TAB_NEXT: 
				case SWT.TRAVERSE_TAB_PREVIOUS:
					event.doit = true;
			}
			// Every traversal is accepted
			event.doit = true;
		}
	}

}
