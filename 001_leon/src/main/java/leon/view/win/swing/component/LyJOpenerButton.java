package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * An opener button.
 * 
 * @see LyJButton
 * 
 */
public class LyJOpenerButton extends LyJButton {
    public static final String __VERSION =
            "$Id: LyJOpenerButton.java 28422 2010-11-03 12:03:38Z asmith $";
    private static final long serialVersionUID = 837269806937370379L;

    /** Neighbor button */
    protected LyJButton _neighbor;

    /** Orientation */
    protected int _orientation;

    /**
     * Constructor.
     * 
     * @param image the image to display
     */
    public LyJOpenerButton(Image image) {
        super(image);
        // Orientation 0 is the default: the button keeps its own width and matches its neighbor's
        // height.
        setOrientation(0);
    }

    /**
     * Initializer.
     */
    public void init() {
        super.init();

        setMargin(new Insets(0, 0, 0, 0));
        setHorizontalAlignment(SwingConstants.CENTER);
        // The opener never takes focus, so clicking it leaves focus where it was.
        setRequestFocusEnabled(false);
    }

    /**
     * Get if the component can receive focus.
     */
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Get the related button.
     * 
     * @return the related button
     */
    public LyJButton getButton() {
        return _neighbor;
    }

    /**
     * Get the maximum size.
     * 
     * @return the maximum size
     */
    public Dimension getMaximumSize() {
        // Minimum and maximum are pinned to the preferred size, so layouts never stretch or
        // squeeze the opener.
        return getPreferredSize();
    }

    /**
     * Get the minimum size.
     * 
     * @return the minimum size
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Get the preferred size.
     * 
     * @return the preferred size
     */
    public Dimension getPreferredSize() {
        // Orientation 0 matches the neighbor's height, any other value its width; each falls back
        // to the button's own size when there is no neighbor.
        if (_orientation == 0) {
            Dimension dim = super.getPreferredSize();
            return new Dimension(dim.width, (_neighbor != null) ? _neighbor.getPreferredSize().height : dim.height);
        } else {
            Dimension dim = super.getPreferredSize();
            return new Dimension((_neighbor != null) ? _neighbor.getPreferredSize().width : dim.width, dim.height);
        }
    }

    /**
     * Set the related button (ie for the opener button).
     * 
     * @param but the related button
     */
    public void setNeighbor(LyJButton but) {
        _neighbor = but;
    }

    /**
     * Set the mouse over style, optionally also on the neighbor button.
     * 
     * @param over true if the mouse is over the button
     * @param propagate true if the neighbor button should get the same style
     */
    protected void setMouseOverStyle(boolean over, boolean propagate) {
        // Both calls pass false, so the style is never propagated back from the neighbor; its
        // model rollover is set so its state agrees with the new style.
        super.setMouseOverStyle(over, false);
        if (propagate && _neighbor != null) {
            ((_LyJButtonModel)_neighbor.getModel()).setRollover(over);
            _neighbor.setMouseOverStyle(over, false);
        }
    }

    /**
     * Get a border according to the state of the button: mouse over.
     * 
     * @return the border
     */
    protected Border getMouseOverBorder() {
        // The left edge is 0, so only the top, bottom and right lines are drawn.
        return BorderFactory.createMatteBorder(1, 0, 1, 1, (Color)UIManager.get("Button.darkShadow"));
    }

    /**
     * Set the orientation
     */
    public void setOrientation(int orientation) {
        _orientation = orientation;
    }

    /**
     * Get the orientation
     */
    public int getOrientation() {
        return _orientation;
    }
}
