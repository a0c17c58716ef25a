package leon.view.win.swing.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JToolBar;
import javax.swing.border.Border;

import leon.view.LyViewManager;
import leon.view.win.swing.LySwingUtils;

/**
 * LyJToolBarComponent encapsulates a Swing tool bar as an LY component.
 */
public class LyJToolBarComponent extends JToolBar implements MouseListener {

  /**
   * Toolbar floatability
   */
  public static boolean TOOLBAR_FLOATABILITY = false;

  /**
   * Gap between two component by default.
   */
  public static final int DEFAULT_GAP = 5;

  private static final long serialVersionUID = -3819085758053815967L;

  /**
   * CVS version.
   */
  public final static String __VERSION = "$Id: LyJToolBarComponent.java 31021 2011-05-16 12:24:11Z devuser2 $";

  /**
   * Max width allow for flow layout
   */
  protected int _maxWidth;

  /**
   * Flow layout component must wrap ?
   */
  protected boolean _wrap;

  /**
   * The alignment for flow layout
   */
  protected int _align;

  /**
   * Horizontal/vertical orientation locked ?
   */
  protected boolean _orientationLock;

  /**
   * Background image
   */
  protected Image _bgImage;




  /**
   * Simple constructor.
   */
  public LyJToolBarComponent() {
    // No name, no border, maxWidth 0, no wrapping, alignment 0.
    this(null, null, 0, false);
  }




  /**
   * Creates a new tool bar with the specified name and border.
   */
  public LyJToolBarComponent(String name, Border border, int maxWidth, boolean wrap) {
    this(name, border, maxWidth, wrap, 0);
  }




  /**
   * Creates a new tool bar with the specified name and border.
   */
  public LyJToolBarComponent(String name, Border border, int maxWidth, boolean wrap, int align) {
    super(name);
    _align = align;
    _maxWidth = maxWidth;
    _wrap = wrap;
    _orientationLock = false;
    // Floatability is decided again in addNotify once a parent exists.
    setFloatable(false);
    setBorder(border);
    setDoubleBuffered(true);
    // The tool bar listens to its own presses only to take focus.
    addMouseListener(this);
  }




  /**
   * Locks or not horizontal/vertical orientation for this component. This is useful for LY
   * components that shall not change orientation even if embedding components do.
   *
   * @see #setOrientation(int)
   */
  public void setOrientationLock(boolean status, LyViewManager viewManager) {
    // Update orientation lock
    _orientationLock = status;
    // If locking and current orientation is horizontal, adapt current layout
    if (status && (getOrientation() == JToolBar.HORIZONTAL))
      setLayout(new LyFlowLayout(_align, 0, 0, _maxWidth, _wrap, viewManager));
  }




  /*
   * (non-Javadoc)
   *
   * @see javax.swing.JToolBar#setOrientation(int)
   */
  public void setOrientation(int o) {

    // Do not change orientation if locked
    if (_orientationLock) return;

    // Children are updated before super.setOrientation. Separators get the opposite orientation,
    // so a horizontal bar holds vertical separators. Nested tool bars recurse and keep their own
    // orientation if they are locked.
    Component[] children = getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof LyJSeparator) {
        if (o == JToolBar.HORIZONTAL)
          ((LyJSeparator)children[i]).setOrientation(JToolBar.VERTICAL);
        else
          ((LyJSeparator)children[i]).setOrientation(JToolBar.HORIZONTAL);
      } else if (children[i] instanceof LyJOpenerButton) {
        ((LyJOpenerButton)children[i]).setOrientation(o);
      } else if (children[i] instanceof LyJToolBarComponent) {
        ((LyJToolBarComponent)children[i]).setOrientation(o);
      } // if

    } // for

    super.setOrientation(o);

  }




  /**
   * Sets a bean as separator.
   */
  public Component addSeparator(LyJSeparator sep) {
    // Both gaps default to DEFAULT_GAP (5).
    return addSeparator(sep, DEFAULT_GAP, DEFAULT_GAP);
  } // addSeparator(Component)




  /**
   * Sets a bean as separator. Useful for spacing specification.
   *
   * @param beforeGap the gap before the separator.
   * @param afterGap the gap after the separator.
   */
  public Component addSeparator(LyJSeparator sep, int beforeGap, int afterGap) {

    // Adjust spacings around the component
    sep.setBeforeGap(beforeGap);
    // The gaps must be set before getBeforeGap and getAfterGap are added. Three children are
    // added, in the order gap, separator, gap.
    sep.setAfterGap(afterGap);

    // Add spacings and component
    add(sep.getBeforeGap());
    add(sep);
    add(sep.getAfterGap());

    return sep;

  } // addSeparator(Component, int, int)




  /** To set the background image of the component. */
  public void setImageBackground(Image image) {
    _bgImage = image;
  }




  /**
   * Makes the tool bar floatable only when its parent uses a BorderLayout.
   */
  public void addNotify() {

    super.addNotify();
    // TOOLBAR_FLOATABILITY applies only when the parent uses a BorderLayout. This is re-evaluated
    // each time the tool bar is added to a parent.
    if (getParent().getLayout() instanceof BorderLayout) {
      setFloatable(TOOLBAR_FLOATABILITY);
    } else {
      setFloatable(false);
    }

  }




  /**
   * Sets maximum size of 'this' JToolBarComponent to not be forced to occupy all the available
   * space.
   */
  public Dimension getMaximumSize() {
    // Returning the preferred size keeps layouts from stretching the tool bar over all available
    // space.
    return getPreferredSize();
  }




  /**
   * Sets minimum size of 'this' JToolBarComponent.
   */
  public Dimension getMinimumSize() {

    // A horizontal bar may shrink to zero width; a vertical bar keeps a minimum height of 20.
    if (getOrientation() == JToolBar.HORIZONTAL)
      return new Dimension(0, super.getMinimumSize().height);
    else
      return new Dimension(super.getMinimumSize().width, 20);

  }




  /**
   * Overloaded method for this component to accept a background image
   */
  protected void paintComponent(Graphics g) {
    // The image is drawn after the normal background, over the whole component size.
    super.paintComponent(g);
    if (_bgImage != null) {
      LySwingUtils.fillBackground(g, getWidth(), getHeight(), _bgImage);
    } // if
  }




  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent e) {}




  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e) {
    requestFocus();
  }




  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  public void mouseEntered(MouseEvent e) {}




  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  public void mouseExited(MouseEvent e) {}




  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent e) {}

}
