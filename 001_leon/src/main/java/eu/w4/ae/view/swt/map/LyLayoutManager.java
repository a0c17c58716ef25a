package eu.w4.ae.view.swt.map;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Positions the elements of a map into a canvas.
 */
public interface LyLayoutManager {

    /**
     * The ellipse layout uses add/remove only to track its "Center" element. The base
     * implementation ignores both, and layoutMap reads the elements from the map.
     */
    public static final String __VERSION = "$Id: LyLayoutManager.java 36232 2012-07-09 14:24:34Z jdoe $"; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Add a layout element.
     *
     * @param name name of the layout element
     * @param element the element to layout
     */
    void addLayoutElement(String name, LyLayElement element);

    /**
     * Removes a layout element.
     *
     * @param element the element to remove
     */
    void removeLayoutElement(LyLayElement element);

    /**
     * Layout the given map. The position of the layouted elements are directly modified by this method.
     *
     * @param map
     */
    void layoutMap(LyMapCanvas map);

    /**
     * Gets the bounding rectangle in map units of the view area of the layout. The returned rectangle is the smallest
     * rectangle that includes all the layouted elements. The way the elements are layouted may be subject to several
     * parameters which are taken into consideration in the result of the bounding rectangle (default border, maximum
     * size ...).
     *
     * @param map the map to get layout information from
     * @return The bounding box of the layout.
     */
    Rectangle getBoundingRectangle(LyMapCanvas map);
}
