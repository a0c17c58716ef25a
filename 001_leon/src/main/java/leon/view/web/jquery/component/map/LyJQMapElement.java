package leon.view.web.jquery.component.map;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

import leon.view.common.Ly3DBox;
import leon.view.getinterface.LyGetIdInterface;

/**
 * Contract for anything placed on a LyJQMapCanvas: HTML output, AWT drawing, bounds, hit-testing,
 * selection and visibility. Geometry queries take the canvas as an argument.
 */
public interface LyJQMapElement
   extends LyGetIdInterface
{
   // Revision: numero de revision (date de derniere modification)
   public static final String __VERSION = "$Id: LyJQMapElement.java 17841 2009-10-02 11:57:43Z adev $";

   /**
    * Accepted values for the drawMode argument of draw(). Normal is 0 and reduced is 1; no other
    * mode is defined here.
    */
   public static final int DRAW_MODE_NORMAL  = 0;
   public static final int DRAW_MODE_REDUCED = 1;

   /**
    * Writing the HTML code
    * @param map reference to the web page above which the code is drawn
    * @param html to get the HTML output
    */
   public void drawHtml(LyJQMapCanvas map, StringBuffer html);

   /**
    * Draw the map element:
    * @param map reference to the map on which the element si drawn
    * @param g   graphic context
    * @param drawMode in order to draw in different modes (normal, reduced, ...)
    */
   public void draw(LyJQMapCanvas map, Graphics g, int drawMode);

   /**
    * Draw the map element in the map viewer:
    * @param map reference to the map on which the element is drawn
    * @param g   graphic context
    */
   public void drawInViewer(LyJQMapCanvas map, Graphics g);

   /**
    * Get the bounding box in 3D of the map element:
    * @param map reference to the map whose element belongs
    * @return the bounding box in 3D of the map element
    */
   public Ly3DBox getBoundingBox(LyJQMapCanvas map);

   /**
    * Get the bounding rectangle in 2D of the map element:
    * @param map reference to the map whose element belongs
    * @return the bounding rectangle in 2D of the map element
    */
   public Rectangle getBoundingRectangle(LyJQMapCanvas map);

   /**
    * Returns the layer of the element:
    * @return the layer of the element
    */
   public int getLayer();

   /**
    * Returns the label of the element
    * @return the label of the element
    */
   public String getLabel();

   /**
    * Returns the tooltip of the element:
    * @return the tooltip of the element
    */
   public String getTooltip();

   /**
    * Say if the given 2D point (x, y) is situated "above" the map element:
    * @param map  reference to the map whose element belongs
    * @param g    graphic context
    * @param x    x-coordinate of the point
    * @param y	  y-coordinate of the point
    * @return {@code true}  if the given point is situated "above" the map element,
    *         {@code false} otherwise
    */
   public boolean isAtPosition(LyJQMapCanvas map, Graphics g, int x, int y);

   /**
    * Indicates to the map element that it is selected (or not...):
    * @param selected indicates if the map element is selected
    */
   public void setSelected(boolean selected);

   /**
    * Returns true if the map element is selected:
    * @return true if the map element is selected
    */
   public boolean isSelected();

   /**
    * Returns true if the map element is an overlay element:
    * @return true if the map element is an overlay element
    */
   public boolean isOverlay();

   /**
    * Tells if the map element shall be displayed or not (hidden):
    * @return true if the map element is hidden, false otherwise
    */
   public boolean isHidden();

   /**
    * Says if the map element is sensitive/active or not:
    * @return true if the map element is sensitive/active, false otherwise
    */
   public boolean isSensitive();

   /**
    * Translate the element, defined by the 3D vector which gives the displacement:
    * @param dx x-coordinate value of the 3D vector
    * @param dy y-coordinate value of the 3D vector
    * @param dz z-coordinate value of the 3D vector
    */
   public void translate(float dx, float dy, float dz);

   /**
    * Returns the images used for drawing the element on the map canvas:
    * @return the images used for drawing the element on the map canvas
    */
   public Image[] getImages();

   /**
    * Returns the clipping area (or pattern): usually null, except if the element
    * has a texture which must be drawn...
    * @param map  reference to the map whose element belongs
    * @param image texture image
    * @return the clipping area or null if the element doesn't use a texture
    */
   public Shape getClippingArea(LyJQMapCanvas map, Image image);

   /**
    * Says if the map element provides the drawable interface:
    * @param map  reference to the map whose element belongs
    * @return true if the map element is drawable, false otherwise
    */
   public boolean isDrawableInterface(LyJQMapCanvas map);

   public void resetPosition();
}
