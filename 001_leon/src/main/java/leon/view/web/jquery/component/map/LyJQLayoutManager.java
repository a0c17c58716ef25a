package leon.view.web.jquery.component.map;

import java.awt.Rectangle;

/**
 * This interface is implemented by objects that layout maps.
 */
public interface LyJQLayoutManager {

    public final static String __VERSION = "$Id: LyJQLayoutManager.java 24563 2010-03-04 08:15:19Z developer $";

    /**
     * Adds a LyJQMapElement with specified name to the layout.
     *
     * @param name the element name to insert.
     * @param mapElement the LyJQMapElement to add.
     */
    public void addLayoutElement(String name, LyJQLayElement mapElement);

    /**
     * Removes a LyJQMapElement from the layout.
     *
     * @param mapElement the LyJQMapElement to remove.
     */
    public void removeLayoutElement(LyJQLayElement mapElement);

    /**
     * Lays out the map.
     *
     * @param map the map to lay out.
     */
    public void layoutMap(LyJQMapCanvas map);

    /**
     * Returns the bounding rectangle of the layout.
     *
     * @param map the map that uses this layout manager.
     *
     * @return the bounding rectangle.
     */
    public Rectangle getBoundingRectangle(LyJQMapCanvas map);

    /**
     * Returns whether the map must center its content.
     *
     * @return <code>true</code> if the map is autocentered, <code>false</code> otherwise.
     */
    public boolean centerMapContent();
}
