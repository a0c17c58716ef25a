package leon.view.web.struts.map;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

import leon.view.common.Ly3DBox;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.web.LyWebPageWriter;

/**
 * Interface for all drawable map elements.
 */
public interface LyStrutsMapElement extends LyGetIdInterface {

    /**
     * The layouts in this package depend on part of this contract. LyStrutsMatrixLayout positions
     * only elements that also implement LyStrutsLayElement and are not hidden. It reads the width
     * and height of getBoundingRectangle(map) for each of them, so that call must return a
     * non-null rectangle for every visible layout element.
     */
    public static final String __VERSION = "$Id: LyStrutsMapElement.java 17841 2009-10-02 11:57:43Z devuser $";

    /**
     * Defines how this element should be drawn onscreen.
     * 0 means normal mode, 1 means reduced mode.
     */
    public static final int DRAW_MODE_NORMAL = 0;
    /**
     * These are the values for the mode argument of draw(). drawInViewer() takes no mode, so only
     * callers of draw() choose reduced drawing.
     */
    public static final int DRAW_MODE_REDUCED = 1;

    /**
     * Draw the element in an HTML page.
     * @param map A refernce to the map being drawn
     * @param out The writer used to write HTML code in the page
     */
    public void drawHtml(LyStrutsMapCanvas map, LyWebPageWriter out);

    /**
     * Draw the element
     * @param map A refernce to the map being drawn
     * @param g The output device
     * @param mode Drawing mode
     */
    public void draw(LyStrutsMapCanvas map, Graphics g, int mode);

    /**
     * Draw the element at the current zoomed rotated position, using the corresponding
     * drawing function.
     * @param map A refernce to the map being drawn
     * @param g The output device
     */
    public void drawInViewer(LyStrutsMapCanvas map, Graphics g);

    /**
     * Return the element bounding box
     * @param map A refernce to the map being drawn
     * @return The bounding border
     */
    public Ly3DBox getBoundingBox(LyStrutsMapCanvas map);

    /**
     * Return the element bounding rectangle
     * @param map A refernce to the map being drawn
     * @return The bounding rectangle
     */
    public Rectangle getBoundingRectangle(LyStrutsMapCanvas map);

    /**
     * Return the map layer index, supposing that the layers are ascending
     * (top = highest layer)
     * @return The layer index
     */
    public int getLayer();

    /**
     * Return the element label
     */
    public String getLabel();

    /**
     * Return a tooltip descrbing the element
     */
    public String getTooltip();

    /**
     * Return true if the provided point is inside the element
     * @param map A refernce to the map being drawn
     * @param g The output device
     * @param x The point abscissa
     * @param y The point ordinate
     * @return true if (x,y) is in the element
     */
    public boolean isAtPosition(LyStrutsMapCanvas map, Graphics g, int x, int y);

    /**
     * Set the selection flag value
     * @param selection true if the element is selected
     */
    public void setSelected(boolean selection);

    /**
     * Return true if the element is actually selected
     * @return true if the element is selected
     */
    public boolean isSelected();

    /**
     * Return true if the element is an overlay,
     * meaning that it is drawn above all other elements
     * @return true if this is an overlay
     */
    public boolean isOverlay();

    /**
     * Return true if the element must not be drawn
     * @return hidden status
     */
    public boolean isHidden();

    /**
     * Return true if the element must be considered when refreshing information nodes at
     * the mouse position (mouseover)
     * @return true if element is sensitive
     */
    public boolean isSensitive();

    /**
     * Apply a translation to the element
     * @param dx Translation along the X axis
     * @param dy Translation along the Y axis
     * @param dz Translation along the Z axis
     */
    public void translate(float dx, float dy, float dz);

    /**
     * Return images used for this element
     * @return images used for this element
     */
    public Image[] getImages();

    /**
     * Used to return the clipping area of a given clipped image,
     * if any.
     * @param map A refernce to the map being drawn
     * @param img The image to which we associate a clipping area
     * @return the clipping shape
     **/
    public Shape getClippingArea(LyStrutsMapCanvas map, Image img);

    /**
     * return true if contained view is instance of LyDrawableInterface
     **/
    public boolean isDrawableInterface(LyStrutsMapCanvas map);

    /**
     * Reset current position.
     */
    public void resetPosition();
}
