/*
 * Shows a borderless on-top popup with text from a LyToolTipComponent when the pointer hovers
 * inside rectangles registered on that component's composite. The first addListeningRectangle call
 * builds a Region plus a parallel rectangle list and attaches one mouse-track and one mouse-move
 * listener. A hover records the containing rectangle in _current, fetches the text, sizes and
 * places the shell below the pointer, then shows it. Moves inside _current make the popup follow
 * the pointer, and leaving it hides the popup. clear() drops the rectangles but keeps the
 * listeners, and free() also detaches them and disposes the shell.
 */
package eu.w4.ae.view.swt.widgets;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LyToolTipManager {
  public static final String __VERSION = "$Id: LyToolTipManager.java 36232 2012-07-09 14:24:34Z jdoe $";

  private LyToolTipComponent _tooltipComponent;
  private Shell _tipShell;
  private Region _listeningRegion;
  private Label _tipLabelText;
  private Point _tipPosition;  
  /**
   * Filled alongside _listeningRegion and nulled with it in clear(); the region answers "inside
   * any rectangle", and this list says which one, first added winning on overlap.
   */
  Vector<Rectangle> _rectangles;
  /**
   * Rectangle found by the last hover; while null, mouse moves never reposition the popup.
   */
  Rectangle _current;
  /**
   * A null background or foreground makes every hover apply the display's info colours instead.
   */
  Color _background;
  Color _foreground;
  Font _font;
  
  LyToolTipMouseTrackListener _mouseTrackListener;
  LyToolTipMouseMoveListener _mouseMoveListener;
  
  public LyToolTipManager(LyToolTipComponent component) {
	  _tooltipComponent = component;
	  _rectangles = null;
	  _current = null;
	  _listeningRegion = null;
	  _background = null;
	  _foreground = null;
	  _font = null;
	  
	  // SWT creates shells hidden, so the popup appears only once a hover finds non-blank text.
	  _tipShell = new Shell(_tooltipComponent.getComposite().getShell(), SWT.ON_TOP);
	  GridLayout gridLayout = new GridLayout();
	  gridLayout.numColumns = 1;
	  gridLayout.marginWidth = 2;
	  gridLayout.marginHeight = 2;
	  _tipShell.setLayout(gridLayout);
	  _tipLabelText = new Label(_tipShell, SWT.NONE);    
	  _tipLabelText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER));
  }
  
  public LyToolTipManager(LyToolTipComponent component, Color background, Color foreground, Font font) {
    this(component);
    _background = background;
    _foreground = foreground;
    _font = font;
    _tipShell.setBackground(_background);
    _tipLabelText.setFont(font);
    _tipLabelText.setForeground(_foreground);
    _tipLabelText.setBackground(_background);
  }

  /**
   * clear() runs first so the popup is hidden and the region disposed before the shell goes;
   * nulling shell and label afterwards makes the colour and font setters return early.
   */
  public void free() {
    clear();
    if (_tooltipComponent != null) {
    	if (_mouseTrackListener != null) {
    		_tooltipComponent.getComposite().removeMouseTrackListener(_mouseTrackListener);
    	}
    	if (_mouseMoveListener != null) {
    		_tooltipComponent.getComposite().removeMouseMoveListener(_mouseMoveListener);
    	}
    }
    if (_tipShell != null && !_tipShell.isDisposed()) {
    	_tipShell.dispose();
    }
    _tipShell = null;
    _tipLabelText = null;
  }

  public void setBackgroundColor(Color color) {
    _background = color;
    // Once free() has run, the colour is only stored and no widget changes.
    if (_tipShell == null) {
      return;
    }
    _tipShell.setBackground(_background);
    _tipLabelText.setBackground(_background);
  }
  
  public void setForegroundColor(Color color) {
    _foreground = color;
    if (_tipLabelText == null) {
      return;
    }
    _tipLabelText.setForeground(_foreground);
  }
  
  public void setFont(Font font) {
    _font = font;
    if (_tipLabelText == null) {
      return;
    }
    _tipLabelText.setFont(_font);
  }

  /**
   * Coordinates are those of the composite, since the listeners test e.x and e.y directly; adding
   * the same rectangle twice lists it twice, which changes no lookup result.
   */
  public void addListeningRectangle(Rectangle rectangle) {
    if (_listeningRegion == null) {
    	_listeningRegion = new Region();
    	_rectangles = new Vector<Rectangle>();
    	registerListener();
    }
    _listeningRegion.add(rectangle);
    _rectangles.addElement(rectangle);
  }
  
  /**
   * Listeners stay attached and return early while the region is null, so rectangles can be added
   * again after this without registering them twice.
   */
  public void clear() {
    if (_tipShell != null && !_tipShell.isDisposed() && _tipShell.isVisible()) {
      _tipShell.setVisible(false);
    }
    if (_listeningRegion != null && !_listeningRegion.isDisposed()) {
    	_listeningRegion.dispose();
    }
    _listeningRegion = null;
    _rectangles = null;
    _current = null;
  }

  /**
   * The null checks keep each listener attached to the composite at most once across clear and add
   * cycles.
   */
  private void registerListener() {
	if (_mouseTrackListener == null) {
		_mouseTrackListener = new LyToolTipMouseTrackListener();
	    _tooltipComponent.getComposite().addMouseTrackListener(_mouseTrackListener);
	}
	if (_mouseMoveListener == null) {
		_mouseMoveListener = new LyToolTipMouseMoveListener();
		_tooltipComponent.getComposite().addMouseMoveListener(_mouseMoveListener);
	}
  }
  
  /**
   * Places the shell just below the given display position, kept inside the display bounds.
   */
  private void setHoverLocation(Shell shell, Point position) {
    if (shell.isDisposed())
      return;
    Rectangle displayBounds = shell.getDisplay().getBounds();
    Rectangle shellBounds = shell.getBounds();
    // Worked example: display width 1920, shell width 200, pointer at x 1800 gives min(1800, 1720)
    // = 1720, so the popup's right edge stays on screen; the y value is 16 pixels below the
    // pointer and both are floored at 0.
    shellBounds.x = Math.max(Math.min(position.x, displayBounds.width - shellBounds.width), 0);
    shellBounds.y = Math.max(Math.min(position.y + 16, displayBounds.height - shellBounds.height), 0);
    shell.setBounds(shellBounds);
  }
  
  class LyToolTipMouseTrackListener implements MouseTrackListener {
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(org.eclipse.swt.events.MouseEvent)
     */
    @Override
    public void mouseEnter(MouseEvent e) {
    	
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(org.eclipse.swt.events.MouseEvent)
     */
    @Override
    public void mouseExit(MouseEvent e) {
      if (!_tipShell.isDisposed() && _tipShell.isVisible()) {
        _tipShell.setVisible(false);
      }
      // Clearing _current stops a later move from repositioning a hidden popup.
      _current = null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(org.eclipse.swt.events.MouseEvent)
     */
    @Override
    public void mouseHover(MouseEvent e) {
      if (_listeningRegion == null) {
        return;
      }
      if (_tipShell.isDisposed())
        return;
      Point pt = new Point(e.x, e.y);
      if (!_listeningRegion.contains(pt)) {
        if (_tipShell.isVisible()) {
          _tipShell.setVisible(false);
        }
        _current = null;
        return;
      }
      // Picks the first rectangle in insertion order that holds the point.
      for (int i=0; i< _rectangles.size(); i++) {
        Rectangle temp = _rectangles.elementAt(i);
        if (temp.contains(pt)) {
          _current = temp;
          break;
        }
      }
      _tipPosition = _tooltipComponent.getComposite().toDisplay(pt); 
      String text = _tooltipComponent.getToolTipText(pt);
      // Blank text hides the popup but leaves _current set, so moves inside that rectangle still
      // reposition the hidden shell.
      if (text == null || text.trim().length() == 0) {
        _tipShell.setVisible(false);
        return;
      }
      _tipLabelText.setText((text != null) ? text : ""); //$NON-NLS-1$
      // Packing must come before setHoverLocation, which clamps using the shell's current size.
      _tipShell.pack();
      setHoverLocation(_tipShell, _tipPosition);
      if (_background == null) {
	      // System colours belong to the display and are not disposed here.
	      Color background = _tipShell.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
	      _tipShell.setBackground(background);
	      _tipLabelText.setBackground(background);
      }
      if (_foreground == null) {
	      Color foreground = _tipShell.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
	      _tipShell.setForeground(foreground);
	      _tipLabelText.setForeground(foreground);
      }
      _tipShell.setVisible(true);
    }
  }

  class LyToolTipMouseMoveListener implements MouseMoveListener {
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.MouseMoveListener#mouseMove(org.eclipse.swt.events.MouseEvent)
     */
    @Override
    public void mouseMove(MouseEvent e) {
      Point pt = new Point(e.x, e.y);
      if (_listeningRegion == null) {
        return;
      }
      if (!_listeningRegion.contains(pt)) {
        if (!_tipShell.isDisposed() && _tipShell.isVisible()) {
          _tipShell.setVisible(false);
        }
        _current = null;
        return;
      }
      // Nothing to follow until a hover has picked a rectangle.
      if (_current == null) {
        return;
      }
      if (_current.contains(pt)) {
        _tipPosition = _tooltipComponent.getComposite().toDisplay(pt); 
        setHoverLocation(_tipShell, _tipPosition);
      } else {
        if (_tipShell.isVisible()) {
          _tipShell.setVisible(false);
        }
        _current = null;
      }
    }
  }
}
