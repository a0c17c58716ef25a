package leon.view.win.swing.map;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

import leon.view.common.Ly3DBox;
import leon.view.getinterface.LyGetIdInterface;

/**
 * Interface for LyMapElements. Must be implemented by every element that will be displayed on the map viewer.
 */
public interface LyMapElement extends LyGetIdInterface
{
    /**
     * Implementing classes that declare their own __VERSION hide this one. NORMAL_MODE and
     * REDUCED_MODE are the values meant for the mode argument of draw. getBoundingRectangle may
     * return null by contract, but LyLinearLayout reads the width and height of the rectangle of
     * every visible layout element, so elements placed by that layout must return a rectangle.
     * Hidden elements are skipped by LyLinearLayout and are neither counted nor positioned. A null
     * getTooltip makes LyMapPanel show no tooltip at all, and a non-null one is reformatted to
     * HTML, wrapped at LyMapPanel.TIP_MAX_CHARS characters. translate takes float offsets on all
     * three axes, matching the three-coordinate LyPoint used for positions.
     */
    public static final String  __VERSION = "$Id: LyMapElement.java 28422 2010-11-03 12:03:38Z ehelmste $";

    /**
     * Convenient constants defining a normal drawing mode.
     */
    public static final int NORMAL_MODE = 0;
    
    /**
     * Convenient constants defining a reduced view mode.
     */
    public static final int REDUCED_MODE = 1;
    
    
    /**
     * Draw this element on given graphics.
     * @param map  Reference that can be useful to determine the position to draw.
     * @param g  Graphics to draw on.
     * @param mode  Drawing mode to draw instance.
     */
    public void draw(LyAbstractMapComponentManager map, Graphics g, int mode);

    /**
     * Draw this element on given graphics for MapViewerComponents.
     * @param map  Reference that can be useful to determine the position to draw.
     * @param g  Graphics to draw on.
     */
    public void drawInViewer(LyAbstractMapComponentManager map, Graphics g);
    
    /**
     * Return Bounding box of this instance.
     * Bounding box must be in unitary value.
     * @param map  Map for which we need to compute bounding box.
     * @return Ly3DBox  Bounding box of this instance.
     */
    public Ly3DBox getBoundingBox(LyAbstractMapComponentManager map);
    
    /**
     * Return the Rectangle associated to this map element. Return null if instance doesn't draw anything on screen.
     * @param map  Map for which we need to compute rectangle.
     * @return  Rectangle associated to this map element.
     */
    public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map);
    
    /**
     * The layer represented by this map element.
     */
    public int getLayer();
    
    /**
     * The label to display on the map viewer.
     */
    public String getLabel();

    /**
     * The tooltip that will be displayed when mouse is over this element.
     */
    public String getTooltip();

    
    /**
     * Return if this element contain position.
     * @param map  Map for which we need to compute position.
     * @param g  useful for swing.
     * @param x  horizontal position of interest on screen.
     * @param y  vertical position of interest on screen.
     * @return  true if position is contain in this map element's bounding rectangle, false otherwise.
     */
    public boolean isAtPosition(LyAbstractMapComponentManager map, Graphics g, int x, int y);
    
    /**
     * Call this method in order to select or deselect this map element.
     * @param selected  if true, select this map element, deselect it otherwise.
     */
    public void setSelected(boolean selected);
    
    /**
     * Return true if this instance is selected.
     * @return  true if this instance is selected, false otherwise.
     */
    public boolean isSelected();

    /**
     * Return if this element is an overlay.
     * If true, it is assumed that this element always draw over first element without overlay property.
     * @return is this element is an overlay or not.
     */
    public boolean isOverlay();
    
    /**
     * Return if this element is hidden. If true it must be not displayed on map.
     * @return is this element is hidden or not.
     */
    public boolean isHidden();
    
    /**
     * Return if this element is sensitive. If true, elements such as mouse listener may interact with this element.
     * @return is this element is sensitive or not.
     */
    public boolean isSensitive();

    /**
     * Translate this instance by specified offset delta.
     * This method can be useful whlie drag and drop is performed.
     * @param dx  amount to translate along x axis.
     * @param dy  amount to translate along y axis.
     * @param dz  amount to translate along z axis.
     */
    public void translate(float dx, float dy, float dz);

    /**
     * Return all images associated to this map element.
     * @return all images associated to this map element.
     */
    public Image[] getImages();
    
    /**
     * Return the shape to clip around element
     * @param map  Map for which we need to compute position.
     * @param image  Image for which the clipping area is computed.
     * @return Shape Shape to clip around element
     */
    public Shape getClippingArea(LyAbstractMapComponentManager map, Image image);
}
