/*
 * Draws a title bar whose painting, sizing and tooltip hit-testing are all delegated to an inner
 * manager built on LyAbstractTitlePanelManager. The constructor creates that manager, which
 * registers itself as a mouse listener on this panel, then registers the panel with the shared
 * tooltip manager. A right-button press on the left image sends the listener an event with id 201
 * carrying the click position. A double click on the left image or the right label sends an event
 * with id 1.
 */
package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import leon.misc.LyTools;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.getinterface.LyGetManagerInterface;

/**
 * This component is a title panel with a background image, including images and labels on its
 * left, center and right sides.
 */
public class LyJTitlePanel extends JPanel implements LyGetManagerInterface {

  private static final long serialVersionUID = 4300016588576740345L;




  /**
   * CVS version.
   */
  public final static String __VERSION = "$Id: LyJTitlePanel.java 28422 2010-11-03 12:03:38Z devuser1 $";




  /** Painting manager. */
  protected _LyJTitlePanelManager _manager;

  /** Set the max chars to show by tooltip. */
  public static int TIP_MAX_CHARS = 60;
  /**
   * In the manager's getPreferredSize this value is the upper bound of the preferred width, not a
   * lower one.
   */
  public static int DEFAULT_MIN_WIDTH = 400;




  /** Constructor */
  public LyJTitlePanel(Image bgImage, Image image, String imageToolTip, Image rightImage,
      String rightImageToolTip, String leftLabel, String centerLabel, String rightLabel,
      LyActionListener listener) {
    _manager =
        new _LyJTitlePanelManager(bgImage, image, imageToolTip, rightImage, rightImageToolTip,
            leftLabel, centerLabel, rightLabel, this, listener);
    // Swing only asks getToolTipText(MouseEvent) for tooltips on registered components, and no
    // plain tooltip text is ever set here, so without this call no tooltip would appear.
    ToolTipManager.sharedInstance().registerComponent(this);
  }




  /**
   * Paints the panel through its manager.
   */
  public void paintComponent(Graphics g) {

    super.paintComponent(g);

    // The property is read on every paint, so changing it at runtime takes effect on the next
    // repaint; any value other than "true" (case-insensitive) leaves the hint untouched.
    String aaText = System.getProperty("swing.aatext");
    // Only apply text antialiasing on Graphics2D
    if ("true".equalsIgnoreCase(aaText) && (g instanceof Graphics2D)) {
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    } // if

    // Runs after super.paintComponent so the manager draws over the already cleared background.
    _manager.paintCommon(g);

  }// paintComponent




  public Dimension getMinimumSize() {
    return _manager.getMinimumSize();
  }

  public Dimension getPreferredSize() {
    return _manager.getPreferredSize();
  }


  /** Return the attached manager. */
  public Object getManager() {
    return _manager;
  }




  /** Returns the tooltip in HTML . */
  public String getToolTipText(MouseEvent e) {
    Point p = e.getPoint();
    Rectangle rect = _manager.getImageRectangle();
    Rectangle rightRect = _manager.getRightImageRectangle();

    // The left image is tested first, so where both rectangles overlap its tooltip wins; returning
    // null shows no tooltip.
    if (rect.contains(p))
      return (LyTools.formatToHTML(_manager.getImageToolTip(), TIP_MAX_CHARS));
    else if (rightRect.contains(p))
      return (LyTools.formatToHTML(_manager.getRightImageToolTip(), TIP_MAX_CHARS));
    else
      return null;
  }




  /** Not focusable */
  public boolean isFocusable() {
    return false;
  }




  public class _LyJTitlePanelManager extends LyAbstractTitlePanelManager implements MouseListener {

    /**
     * Empty constructor.
     */
    public _LyJTitlePanelManager() {}




    public _LyJTitlePanelManager(Image bgImage, Image image, String imageToolTip, Image rightImage,
        String rightImageToolTip, String leftLabel, String centerLabel, String rightLabel,
        Component comp, LyActionListener listener) {
      super(bgImage, image, imageToolTip, rightImage, rightImageToolTip, leftLabel, centerLabel,
          rightLabel, comp, listener);
      // The manager listens on whatever component it is given, which for this panel is the panel
      // itself.
      comp.addMouseListener(this);
    }




    /** Off Screen Image. */
    public Image getImageOffScreen(Dimension offScreenSize) {
      return null;
    }




    /** Image vertical position offset. */
    protected int getImageVerticalOffset() {
      return -1;
    }




    /**
     * Returns the target graphics.
     */
    public Graphics getTargetGraphics(Image offScreenImage, Graphics defaultGraphics) {
      return defaultGraphics;
    }




    /**
     * Paint the off screen image on the default component Graphics.
     */
    public void paintOnScreen(Image offScreenImage, Graphics onScreenGraphics) {}




    /**
     * Mouse pressed handler.
     */
    public void mousePressed(MouseEvent event) {

      Point point = event.getPoint();

      // Only right-button presses are handled; left and middle presses are ignored here.
      if (event.getButton() != MouseEvent.BUTTON3) return;

      Rectangle rect = getImageRectangle();
      if (rect.contains(point)) {
        // Unlike the double-click events, the source here is the manager rather than the
        // component, and the parameter is the {x, y} press position.
        LyActionEvent ev = new LyActionEvent(this, "leftImage", null, 201);
        int[] position = {point.x, point.y};
        ev.setParameter(position);
        _listener.actionPerformed(ev);
      }

    }// mousePressed




    /**
     * Mouse clicked handler.
     */
    public void mouseClicked(MouseEvent event) {
      Point point = event.getPoint();
      Rectangle rect = getImageRectangle();
      // The two tests are independent, so a double click inside both rectangles fires both events.
      if (rect.contains(point) && (event.getClickCount() == 2)) {
        _listener.actionPerformed(new LyActionEvent(_comp, "leftImage", null, 1));
      } // if

      rect = getRightLabelRectangle();
      if (rect.contains(point) && event.getClickCount() == 2) {
        _listener.actionPerformed(new LyActionEvent(_comp, "rightLabel", null, 1));
      } // if

    }




    /**
     * Mouse exited handler.
     */
    public void mouseExited(MouseEvent event) {}




    /**
     * Mouse released handler.
     */
    public void mouseReleased(MouseEvent event) {}




    /**
     * Mouse entered handler.
     */
    public void mouseEntered(MouseEvent event) {}




    /**
     * Example: a 32x24 image gives w=37, h=28; a 16x16 right image adds 26, so w=63, h=28; a
     * 100-pixel left label adds 105, so w=168; a font height of 15 gives 19, keeping h=28. Each
     * child component then adds its width plus 10.
     */
    public Dimension getPreferredSize() {
      int w = 0;
      int h = 0;
      if (_image != null) {
        w = _image.getWidth(null) + 5;
        h = _image.getHeight(null) + 4;
      }

      if (_rightImage != null) {
        w += (_rightImage.getWidth(null) + 10);
        h = Math.max(h, _rightImage.getHeight(null) + 4);
      }


      FontMetrics fm = _comp.getFontMetrics(_titleFont);
      if (_leftLabel != null) w += fm.stringWidth(_leftLabel) + 5;
      if (_centerLabel != null) w += fm.stringWidth(_centerLabel) + 5;
      if (_rightLabel != null) w += fm.stringWidth(_rightLabel) + 5;
      h = Math.max(h, fm.getHeight() + 4);

      if (_comp instanceof Container) {
        Component[] components = ((Container)_comp).getComponents();
        int n = components == null ? 0 : components.length;
        for (int i = 0; i < n; i++) {
          Dimension dim = components[i].getPreferredSize();
          w += dim.width + 10;
          h = Math.max(h, dim.height + 4);
        }
      }

      // Width is capped at DEFAULT_MIN_WIDTH, so with the default of 400 a computed w of 520
      // becomes 400 while 168 is kept; the height is never capped.
      return (new Dimension(Math.min(w, LyJTitlePanel.DEFAULT_MIN_WIDTH), h));
    }

  } // _LyJTitlePanelManager

}
