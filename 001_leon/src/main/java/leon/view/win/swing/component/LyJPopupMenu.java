package leon.view.win.swing.component;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import leon.misc.LyEnvironment;

/**
 * A popup menu that stays on the screen and may be painted half transparent.
 * 
 */
public class LyJPopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1055954314874689997L;
    public static final String __VERSION =
            "$Id: LyJPopupMenu.java 33062 2011-11-04 08:36:25Z bmartin $";

    /** the environment */
    protected LyEnvironment _environment;

    /** half transparent painting? */
    protected boolean _lightMode;

    /**
     * Constructor.
     */
    public LyJPopupMenu() {
        _lightMode = false;
    }

    /**
     * Constructor for menu with environment.
     * 
     * @param environment the environment
     */
    public LyJPopupMenu(LyEnvironment environment) {
        _environment = environment;
        _lightMode = false;
    }

    /**
     * Constructor for menu with environment.
     * 
     * @param environment the environment
     * @param lightMode true if the menu should be painted half transparent
     */
    public LyJPopupMenu(LyEnvironment environment, boolean lightMode) {
        this(environment);
        _lightMode = lightMode;
    }

    /**
     * Constructor.
     * 
     * @param label element display by the menu
     */
    public LyJPopupMenu(String label) {
        super(label);
        _lightMode = false;
    }

    // --------------------------------------------------------------------------
    // Public
    // --------------------------------------------------------------------------

    /**
     * Paint this popup.
     * 
     * @param g the graphics context
     */
    public void paint(Graphics g) {

        if (_lightMode) {
            // The composite is set on a copy, so the caller's Graphics is left unchanged; the copy
            // is disposed afterwards.
            Graphics2D g2 = (Graphics2D)g.create();
            // Rule 3 is AlphaComposite.SRC_OVER, drawn at 50% opacity.
            g2.setComposite(AlphaComposite.getInstance(3, 0.5f));
            super.paint(g2);
            g2.dispose();
        } else {
            super.paint(g);
        }
    }

    /**
     * Show the menu. If the menu is drawn outside the screen because the location requested is too
     * close to the right or bottom borders, the menu is changed. It is automatically drawn at a
     * different location.
     * 
     * @param invoker the component on which the popup menu is drawn
     * @param x x coordinate (popup's top-left corner will be here)
     * @param y y coordinate (popup's top-left corner will be here)
     */
    public void show(Component invoker, int x, int y) {
        Point origin = new Point(x, y);
        Point temp = new Point(x, y);
        Dimension menuSize = getPreferredSize();
        Rectangle screenRect = null;
        Container root = getTopLevelAncestor();
        if (_environment != null) {
            // The array holds width, height, x and y, mapped here to Rectangle(x, y, width,
            // height).
            int[] screenSize = _environment.getScreenSize(root);
            // get the actual screen size
            screenRect =
                    new Rectangle(screenSize[2], screenSize[3], screenSize[0], screenSize[1]);
        } else {
            // Without an environment, the primary screen is assumed to start at 0,0.
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            screenRect = new Rectangle(0, 0, screenDim.width, screenDim.height);
        }

        // will the menu fit when its preferred location is requested ?
        SwingUtilities.convertPointToScreen(temp, invoker);

        // These test whether the bottom-left, bottom-right and top-right corners fit on screen.
        // The menu only moves when the bottom-right corner falls off: on a 1920 px wide screen, a
        // 200 px menu asked for at x 1800 flips left to x 1600.
        boolean pld = screenRect.contains(temp.x, temp.y + menuSize.height);
        boolean prd = screenRect.contains(temp.x + menuSize.width, temp.y + menuSize.height);
        boolean pru = screenRect.contains(temp.x + menuSize.width, temp.y);

        if (!prd) {
            if (pld) {
                // show on the left under the requested point
                origin.x -= menuSize.width;
            } else if (pru) {
                // show on the right above the requested point
                origin.y -= menuSize.height;
            } else {
                // When no other corner fits, the menu opens up and to the left of the point.
                origin.x -= menuSize.width;
                origin.y -= menuSize.height;
            }
        }
        super.show(invoker, origin.x, origin.y);
    }

}
