package leon.view.win.swing.map;

import java.awt.Rectangle;

/**
 * Layout contract: elements may be registered by key. layoutMap must run before
 * getBoundingRectangle, whose result is in the coordinate system of the given map.
 */
public interface LyLayoutManager
{
	/**
	 * File Id
	 */
	 public static final String __VERSION = "$Id: LyLayoutManager.java 28422 2010-11-03 12:03:38Z adev $";

	/**
	 * add an element in the layout. 
	 * @param key a user defined key, allows to filter actions of layout.
	 * @param mapElement the element
	 */
	public void addLayoutElement(String key, LyLayElement mapElement);

	/**
	 * remove an element in the layout. 
	 * @param mapElement the element
	 */
	public void removeLayoutElement(LyLayElement mapElement);

	/**
   * layout the elements of the map.<BR>
	 * @param map the map to layout.
	 */
	public void layoutMap(LyAbstractMapComponentManager map);

	/**
	 * return the bounding rectangle in device coordinates system.<BR>
   * The bounding rectangle is in the coordinate system of the igven map.
   * You need to draw the map in order to fill this rectangle. 
	 * @return a Rectangle, the bounding rectangle in the device coordinates system
   * @param map the map for which to get the bounding rectangle.
	 */
	public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map);
}
