package eu.w4.ae.view.swt.map;

import leon.view.common.Ly3DBox;
import leon.view.getinterface.LyGetIdInterface;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * An interface implemented by all element of map.
 * It is used by the map to draw (2D or 3D), and manage associated & underlined
 * classes.
 */
public interface LyMapElement extends LyGetIdInterface {
    public final static String __VERSION = "$Id: LyMapElement.java 36232 2012-07-09 14:24:34Z jdoe $";
    
    /**
     * Values for the mode argument of draw.
     */
    static final int NORMAL_MODE = 0;
    static final int REDUCED_MODE = 1;
    
    public void draw (LyMapCanvas map, GC gc, int mode);
    /**
     * Draws the element inside the panner view.
     */
    public void drawInViewer (LyMapCanvas map, GC gc);

    /**
     * Returns the bounding box in 3D.
     */
    public Ly3DBox getBoundingBox (LyMapCanvas map);
    /**
     * Returns the bounding rectangle in 2D, without zoom effects.
     */
    public Rectangle getBoundingRectangle(LyMapCanvas map);
    
    /**
     * Returns the layer of the node (0, etc.).
     */
    public int getLayer();
    
    /**
     * Returns the label of the node.
     */
    public String getLabel ();
    /**
     * Returns the tooltip of the node.
     */
    public String getTooltip ();

    /**
     * Indicates if the point x,y is on the node.
     * @return true if the point lies on the node.
     */
    public boolean isAtPosition (LyMapCanvas map, GC gc, int x, int y);

    /**
     * Sets the element selected (or not).
     * @param selected If true, then select the node.
     */
    public void setSelected (boolean selected);
    /**
     * Returns the selected state of the node.
     * @return The selected state.
     */
    public boolean isSelected ();
    
    /**
     * Returns true if the MapElement should not be taken account in some special
     * treatments (layout, etc.).
     */
    public boolean isOverlay ();

    /**
     * Return the hidden state of the node.
     */
    public boolean isHidden ();

    /**
     * Returns the sensitive state of the node.
     * @return The sensitive state.
     */
    public boolean isSensitive ();

    /**
     * Translates the node by tX, tY, tZ.
     */
    public void translate (float tX, float tY, float tZ);

    /**
     * Images and their clipping areas in the map.
     */
    public Image[] getImages ();
    public Rectangle getClippingArea (LyMapCanvas map, Image img);

}
