package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import leon.view.filters.LyDisableImageFilter;
import leon.view.win.swing.LySwingUtils;

/**
 * The canvas used in a leon boolean associated with images instead of
 * radiobuttons, checkbox or OK/Cancel.
 */
public abstract class LyAbstractBooleanPanelManager  {

    public static final String __VERSION =
	"$Id: LyAbstractBooleanPanelManager.java 34538 2012-03-13 13:19:02Z asmith $";

    public final static int BOOLEAN_EMPTY		= 0;
    public final static int BOOLEAN_CHECKED		= 1;
    public final static int BOOLEAN_UNCHECKED	= 2;

    /**
     * The gap between the background and selection image.
     */
    static protected final int GAP = 2;

    // The different images.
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

    // boolean value.
    Boolean _status;

    // enabled or not
    boolean	_isEnabled;

    // optional or not.
    boolean	_isOptional;

    // drawing hoover.
    boolean _hooverStatus;

    // action listeners
    Vector <ActionListener> _actionListeners;

    // Associated labels (can be null)
    String _emptyLabel;
    String _checkedLabel;
    String _uncheckedLabel;
    
    /**
     * Every listener, font metric and repaint goes through this component; init() dereferences it
     * in the constructor.
     */
    protected Component _comp;
    
    /**
     * Constructor.
     */
    public LyAbstractBooleanPanelManager(Component comp) {
    	_comp = comp;
	// init() runs inside the constructor, so an override sees subclass fields that are not yet
	// initialized.
	init();
    }

    /**
     * Initialization.
     */
    protected void init() {
    	_comp.addMouseListener(new _LyBooleanCanvasMouseListener());
    	_comp.addKeyListener(new _LyBooleanCanvasKeyListener());
    	_comp.addFocusListener(new _LyBooleanCanvasFocusListener());

	_isEnabled = true;

	_hooverStatus	= false;
	_background	= null;
	_hoover		= null;
	_selectEmpty	= null;
	_selectChecked   = null;
	_selectUnchecked = null;

	_disabledBackground = null;
	_disabledEmpty   = null;
	_disabledChecked   = null;
	_disabledUnchecked = null;

	_emptyLabel     = null;
	_checkedLabel   = null;
	_uncheckedLabel = null;
    }

    /**
     * Set the different images.
     */
    public void setImages(Image background,
			  Image hoover,
			  Image selectEmpty,
			  Image selectFalse,
			  Image selectTrue) {

	_background	 = background;
	_hoover		 = hoover;
	_selectEmpty	 = selectEmpty;
	_selectChecked  = selectTrue;
	_selectUnchecked = selectFalse;

	// The disabled images are derived again on every call, so they always match the current
	// images.
	computeDisabledImages();
    }

    /**
     * Set the texts associated to images (optional).
     *
     * @param emptyLabel Text associated to the empty state.
     * @param checkedLabel Text associated to the checked state.
     * @param uncheckedLabel Text associated to the unchecked state.
     */
    public void setLabels(String emptyLabel,
			  String checkedLabel,
			  String uncheckedLabel)
    {
	_emptyLabel     = emptyLabel;
	_checkedLabel   = checkedLabel;
	_uncheckedLabel = uncheckedLabel;
    }


    /**
     * Computed disabled images from true images.
     */
    protected void computeDisabledImages() {
	// The previous disabled images are flushed before being replaced.
	if (_disabledBackground != null) {
	    _disabledBackground.flush();
	}
	if (_disabledEmpty != null) {
	    _disabledEmpty.flush();
	}
	if (_disabledChecked != null) {
	    _disabledChecked.flush();
	}
	if (_disabledUnchecked != null) {
	    _disabledUnchecked.flush();
	}

	if (_background != null) {
	    _disabledBackground= LyDisableImageFilter.getFilteredImage(_background);
	} else {
	    _disabledBackground= null;
	}

	if (_selectEmpty != null) {
	    _disabledEmpty = LyDisableImageFilter.getFilteredImage(_selectEmpty);
	} else {
	    _disabledEmpty= null;
	}

	if (_selectChecked != null) {
	    _disabledChecked = LyDisableImageFilter.getFilteredImage(_selectChecked);
	} else {
	    _disabledChecked= null;
	}

	if (_selectUnchecked != null) {
	    _disabledUnchecked = LyDisableImageFilter.getFilteredImage(_selectUnchecked);
	} else {
	    _disabledUnchecked= null;
	}

    }

    /**
     * redraw the component.
     */
    public void redraw() {
    	_comp.repaint();
    }

    /**
     * Draw or remove the hoover according to the argument.
     *
     * @param status If true, draw the hoover.
     */
    protected void drawHoover(boolean status) {
	// While disabled, the hover flag can only be cleared; painting ignores it because no hover
	// image is chosen then.
	if (_isEnabled == false && status) {
	    return;
	}
	_hooverStatus= status;
	redraw();
    }

    /**
     * @return the current Boolean Object value.
     */
    public Boolean getValue() {
	return _status;
    }

    /**
     * Set the Boolean Object value.
     *
     * @param status New value.
     */
    public void setValue(Boolean status) {
	// Listeners are not notified here; only nextStatus() notifies them.
	_status=status;
	redraw();
    }

    /**
     * Accessor.
     */
    public boolean isEnabled() {
	return _isEnabled;
    }

     /**
     * Accessor.
     */
    public boolean isOptional() {
	return _isOptional;
    }

    /**
     * Set the canvas enabled or disabled.
     */
    public void setEnabled(boolean enabled) {
	_isEnabled = enabled;
	redraw();
    }

    /**
     * Set the Object optional.
     */
    public void setOptional(boolean optional) {
	_isOptional = optional;
    }


    /**
     * @return the size of the drawn object.
     */
    public Dimension getPreferredSize() {
	int finalWidth, finalHeight;

	// background and hoover images have the same dimensions.
	if (_background != null && _hoover != null) {
	    int backgroundHeight = _background.getHeight(null);
	    int backgroundWidth = _background.getWidth(null);

	    int hooverHeight = _hoover.getHeight(null);
	    int hooverWidth = _hoover.getWidth(null);

	    finalWidth = Math.max(backgroundWidth, hooverWidth);
	    finalHeight = Math.max(backgroundHeight, hooverHeight);

	}
	// only background available.
	else if (_background != null) {
	    finalHeight = _background.getHeight(null);
	    finalWidth = _background.getWidth(null);
	}
	// only hoover available.
	else if (_hoover != null) {
	    finalHeight = _hoover.getHeight(null);
	    finalWidth = _hoover.getWidth(null);
	} else {
	    // Get the sizes of the three possible selection images.
	    int emptyWidth= _selectEmpty == null ? -1: _selectEmpty.getWidth(null);
	    // A missing selection image counts as -1, so it never wins the maximum over a real one.
	    int emptyHeight= _selectEmpty == null ? -1: _selectEmpty.getHeight(null);

	    int trueWidth= _selectChecked == null ? -1: _selectChecked.getWidth(null);
	    int trueHeight= _selectChecked == null ? -1: _selectChecked.getHeight(null);

	    int falseWidth= _selectUnchecked == null ? -1: _selectUnchecked.getWidth(null);
	    int falseHeight= _selectUnchecked == null ? -1: _selectUnchecked.getHeight(null);

	    int width= Math.max(emptyWidth, trueWidth);
	    finalWidth= Math.max(width, falseWidth);

	    int height= Math.max(emptyHeight, trueHeight);
	    finalHeight= Math.max(height, falseHeight);
	}

	// add the labels to the size requirement (if available)
	int emptyLabelWidth= 0;
	int checkedLabelWidth= 0;
	int uncheckedLabelWidth= 0; 

	// Get font metrics
	FontMetrics fm= _comp.getFontMetrics(_comp.getFont());

	// Compute size and height
	if (_emptyLabel != null) {
	    // The font height only counts when at least one label is set.
	    emptyLabelWidth= fm.stringWidth(_emptyLabel);
	    finalHeight= Math.max(finalHeight, fm.getHeight());
	}
	if (_checkedLabel != null) {
	    checkedLabelWidth= fm.stringWidth(_checkedLabel);
	    finalHeight= Math.max(finalHeight, fm.getHeight());
	}
	if (_uncheckedLabel != null) {
	    uncheckedLabelWidth= fm.stringWidth(_uncheckedLabel); 
	    finalHeight= Math.max(finalHeight, fm.getHeight());
	}

	// Width is the image plus 4 * GAP plus the widest label; height is the taller of image and
	// font plus 2 * GAP. For a 16x16 image, a 40-pixel label and a 15-pixel font height, the
	// result is 64x20.
	int maxWidth= Math.max(emptyLabelWidth, checkedLabelWidth);
	maxWidth= Math.max(maxWidth, uncheckedLabelWidth);


	// add the gaps around the image and the widest label.
	return new Dimension(finalWidth + 4 * GAP + maxWidth,
			     finalHeight + 2 * GAP);
    }




    /**
     * Add an action listener.
     *
     * @param listener Action listener.
     */
    public void addActionListener(ActionListener listener) {
        // Null is ignored. Adding the same listener twice makes it fire twice.
        if (listener == null) {
	    return;
        }
        if (_actionListeners == null) {
	    _actionListeners = new Vector <ActionListener>();
	}
	_actionListeners.addElement(listener);
	return;
    }

    /**
     * Remove an action listener.
     *
     * @param listener Action listener.
     */
  public void removeActionListener(ActionListener listener) {
    if (listener == null) {
          return;
    }
    if (_actionListeners == null) {
      return;
    }
    // Only one occurrence is removed per call.
    if (_actionListeners.contains(listener)) {
      _actionListeners.removeElement(listener);
    }
  }


    /**
     * Changes the Boolean status and notify the listeners.
     */
    public void nextStatus() {
	ActionListener listener;

	// Cycle: null, FALSE, TRUE, FALSE, and so on. When optional, TRUE goes back to null, so null
	// is reached again only through this path or setValue().
	if (_status == null) {
	    _status=Boolean.FALSE;
	}
	else if (_status && _isOptional == true) {
	    _status=null;
	}
	else if (_status) {
	    _status=Boolean.FALSE;
	}
	else {
	    _status=Boolean.TRUE;
	}

	redraw();

	if (_actionListeners != null) {
	    for (int i = 0; i < _actionListeners.size(); i++) {
		listener = _actionListeners.elementAt(i);
		// Listeners receive a null event and must not read it.
		listener.actionPerformed(null);
	    }
	}
    }

    /**
     * @return the managed component.
     */
    public Component getComponent() {
	return _comp;
    }
    
    public abstract Image getImageOffScreen(Dimension dim);
    public abstract Graphics getTargetGraphics(Image offScreenImage, Graphics g);
    public abstract void paintOnScreen(Image offscreen, Graphics g);
    
    /**
     * Paint.
     */
    public void paintCommon(Graphics g) {
		Image background= null, hoover= null;
		Image selectEmpty= null, selectFalse= null, selectTrue= null;
		Image middleImage= null;
	
		// label of the current state.
		String label = null;
	
		// Layout uses the preferred size, not the component's actual size. The erase fills only
		// that area.
		Dimension dim = getPreferredSize();
	
		// select corresponding images
		if (_isEnabled) {
		    background= _background;
		    hoover= _hoover;
		    selectEmpty= _selectEmpty;
		    selectFalse= _selectUnchecked;
		    selectTrue= _selectChecked;
		} else {
		    background= _disabledBackground;
		    // No hover is drawn while disabled.
		    hoover= null;
		    selectEmpty= _disabledEmpty;
		    selectFalse= _disabledUnchecked;
		    selectTrue= _disabledChecked;
		}
	
		// save the color to restore it later.
		Color c = g.getColor();
	
		// Erase widget if it is opaque.
		if (_comp.isOpaque()) {
		    g.setColor(_comp.getBackground());
		    g.fillRect(0, 0, dim.width, dim.height);
		}
	
		// draw background if it is defined.
		if (background != null) {
	
		    // center the background vertically
		    int posY = dim.height / 2 - background.getHeight(_comp) / 2;
		    // Halves are integer; with a height of 20 and a 16-pixel image, the image goes at y =
		    // 2.
		    g.drawImage(background, GAP, posY,
			background.getWidth(_comp), background.getHeight(_comp), _comp);
		}
	
		if (_hooverStatus && hoover != null) {
	
		    // If no background, set the hoover at the very left.
		    int posX = GAP;
	
		    // center the hoover vertically
		    int posY = dim.height / 2 - hoover.getHeight(_comp) / 2;
	
		    // If a background is defined, center the hoover considering
		    // the background
		    if (background != null) {
				int width = hoover.getWidth(_comp);
				// The enabled background's width positions the hover, so enabled and disabled
				// layouts line up. A 32-pixel background and a 16-pixel hover give x = 2 + 16 - 8
				// = 10.
				int backgroundWidth = _background.getWidth(_comp);
				posX += backgroundWidth / 2 - width / 2;
		    }
		    g.drawImage(hoover, posX, posY,
				hoover.getWidth(_comp), hoover.getHeight(_comp), _comp);
		}
	
		// depending on the boolean status, draw the middle image.
		if (_status == null) {
		    middleImage= selectEmpty;
		    label= _emptyLabel;
		}
		else if (_status) {
		    middleImage= selectTrue;
		    label= _checkedLabel;
		} else {
		    middleImage= selectFalse;
		    label= _uncheckedLabel;
		}
	
		// get fontmetric of component's font
		FontMetrics fm= _comp.getFontMetrics(_comp.getFont());
	
		// measure string size 
		Point labelSize;
		if (label != null) {
		    labelSize= new Point(fm.stringWidth(label), fm.getHeight());
		} else {
		    labelSize= new Point(0, 0);
		}
	
		// paint focus border if the component has keyboard focus.
		if (_isEnabled && _comp.hasFocus()) {
		    // The focus box spans the background, or else the current image, plus the label; with
		    // neither it has no width.
		    int max= 0;
	
		    if (_background != null) {
				max= _background.getWidth(_comp) + 2 * GAP;
		    } else {
				if (middleImage != null) {
				    max= middleImage.getWidth(_comp) + 2 * GAP;
				}
		    }
	
		    if (label != null) {
				max += labelSize.x + GAP;
		    }
	
		    LySwingUtils.drawFocus(g, 0, 0, max - GAP, _comp.getHeight() - GAP);
		}
	
		// Restore color
		g.setColor(c);
	
		// No middleImage is defined.
		if (middleImage == null) {
		    // With no image for the current state, the label is not drawn either.
		    return;
		}
	
		// If no background, set to the very left.
		int posX = GAP;
	
		// center vertically
		int posY = dim.height / 2 - middleImage.getHeight(_comp) / 2;
	
		// center horizontally if a background is defined
		if (_background != null) {
	
		    int width= middleImage.getWidth(_comp);
		    int backgroundWidth= _background.getWidth(_comp);
		    // Same centering on the background as the hover, so both sit at the same x.
		    posX += backgroundWidth / 2 - width / 2;
		}
		g.drawImage(middleImage, posX, posY,
			    middleImage.getWidth(_comp), middleImage.getHeight(_comp), _comp);
	
		// if a label is associated to the current image, draw it.
		if (label != null) {
	
		    // draw the string to the right of the image.
		    if (_background != null) {
				posX= _background.getWidth(_comp) + 2 * GAP;
		    } else {
				posX= middleImage.getWidth(_comp) + 2 * GAP;
		    }
	
		    // draw the string centered vertically.
		    posY= dim.height / 2 - labelSize.y / 2 + fm.getAscent();
		    // drawString() takes a baseline, hence the ascent. With a height of 20, a font height
		    // of 15 and an ascent of 12, y = 10 - 7 + 12 = 15.
		    g.drawString(label, posX, posY);
		}
    }
    
    
    /**
     * Mouse Listener
     */
    class _LyBooleanCanvasMouseListener implements MouseListener {
	
	/**
	 * Do nothing.
	 *
	 * @param e Mouse event.
	 */
	public void mouseClicked(MouseEvent e) {}

	/**
	 * Change the current boolean status of the component
	 * and notify the updated value to all registered action
	 * listener (if any).
	 *
	 * @param e Mouse event.
	 */
	public void mousePressed(MouseEvent e) {
	    if (!_isEnabled) {
	    	// do nothing if disabled.
	    	return;
	    }
	    // The state changes on press, not on click, so one press is one step.
	    nextStatus();
	}

	/**
	 * Do nothing.
	 *
	 * @param e Mouse event.
	 */
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Draw the hoover (if any) when the mouse enters the component.
	 *
	 * @param e Mouse event.
	 */
	public void mouseEntered(MouseEvent e) {
	    drawHoover(true);
	}

	/**
	 * Stop drawing the hoover when the mouse leaves the component.
	 *
	 * @param e Mouse event.
	 */
	public void mouseExited(MouseEvent e) {
	    drawHoover(false);
	}
    }

    /**
     * Keyboard listener
     */
    class _LyBooleanCanvasKeyListener implements KeyListener {

	/**
	 * Invoked when a key has been pressed.
	 */
	public void keyPressed(KeyEvent e) {
	    if (!_isEnabled) {
		// do nothing if disabled.
		return;
	    }
	    // Only the space character steps the state; other keys are ignored.
	    if (e.getKeyChar() == ' ') {
		nextStatus();
	    }
	}


	/**
	 * Invoked when a key has been typed.
	 */
	public void keyTyped(KeyEvent e) {}


	/**
	 * Invoked when a key has been released.
	 */
	public void keyReleased(KeyEvent e) {}
    }

    /**
     * Focus Listener
     */
    class _LyBooleanCanvasFocusListener implements FocusListener {

	/**
	 * Invoked when the component gains the focus.
	 * Redraw the widget to display the focus rectangle (if any)
	 */
	public void focusGained(FocusEvent e) {
	    // Repainting on each focus change adds or removes the focus box.
	    redraw();
	}

	/**
	 * Invoked when the component loses the focus.
	 * Redraw the widget to remove the focus rectangle (if any)
	 */
	public void focusLost(FocusEvent e) {
	    redraw();
	}
    }
}
