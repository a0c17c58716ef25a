package leon.view.web.jquery.component.map;

import java.awt.Dimension;
import java.awt.Rectangle;

import leon.view.LyPoint;

/**
 * A layout manager that places the children in an ellipsis shape.
 */
public class LyJQEllipseLayout implements LyJQLayoutManager {

    public static final String __VERSION = "$Id: LyJQEllipseLayout.java 24563 2010-03-04 08:15:19Z developer $";

    /**
     * Center name.
     */
    protected static final String CENTER = "Center";

    /**
     * Delta border. This delta is around the element layout.
     */
    protected int _deltaBorder;

    /**
     * Center map element.
     */
    protected LyJQLayElement _center;

    /**
     * Represents if the layout must be a circle.
     */
    protected boolean _circle;

    /**
     * The map width.
     */
    protected int _width;

    /**
     * The map height.
     */
    protected int _height;

    /**
     * Constructs a ellipse layout. The space between ellipse and border is
     * defined by the delta parameter.
     * 
     * @param deltaBorder the spacing size between ellipse and border.
     * @param circle the circle flag.
     */
    public LyJQEllipseLayout(final int deltaBorder, final boolean circle) {
        // Resets the reported width and height to 0 until the first layout.
        init();
        _deltaBorder = deltaBorder;
        _center = null;
        _circle = circle;
    }

    protected void init() {
        _width = 0;
        _height = 0;
    }

    /**
     * Adds a LyJQLayElement to this layout.
     * 
     * @param name the element name to insert.
     * @param mapElement the LyJQLayElement to add.
     */
    @Override
    public void addLayoutElement(final String name,
            final LyJQLayElement mapElement) {
        // Only the element named "Center" is tracked, and a later one replaces it. Other elements
        // are read from the map at layout time.
        if ((name != null) && (name.equals(CENTER))) {
            _center = mapElement;
        }
    }

    /**
     * Removes a LyJQLayElement from this layout.
     * 
     * @param mapElement the LyJQLayElement to remove.
     */
    @Override
    public void removeLayoutElement(final LyJQLayElement mapElement) {
        if (mapElement == _center) {
            _center = null;
        }
    }

    /**
     * Lays out the map.
     * 
     * @param map the map to lay out.
     */
    @Override
    public void layoutMap(final LyJQMapCanvas map) {
        // For a null map, or one with no visible layout elements, the sizes from the previous
        // layout are kept.
        if (map == null) {
            return;
        }

        int maxHeight = 0;
        int maxWidth = 0;

        int nbElements = 0;
        LyJQLayElement lastElement = null;
        int n = map.getElementCount();

        for (int i = 0; i < n; i++) {
            LyJQMapElement element = map.getElementAt(i);
            // Hidden elements and elements that are not LyJQLayElement are skipped. The largest
            // element width and height are reserved so elements on the ellipse stay inside the
            // border.
            if (element instanceof LyJQLayElement && !element.isHidden()) {
                nbElements++;
                lastElement = (LyJQLayElement)element;
                Rectangle r = lastElement.getBoundingRectangle(map);
                if (r.width > maxWidth) {
                    maxWidth = r.width;
                }
                if (r.height > maxHeight) {
                    maxHeight = r.height;
                }
            }
        }
        if (nbElements == 0) {
            return;
        }

        Dimension dim = map.getSize();
        int minx = 0;
        int miny = 0;
        int maxx = dim.width;
        int maxy = dim.height;
        int ref_w = maxx - minx;
        int ref_h = maxy - miny;
        // For example, a 400x300 map with delta 10 and a largest element of 40x20 gives mapWidth
        // 340, mapHeight 260 and a center of (200, 150).
        int mapWidth = ref_w - 2 * _deltaBorder - maxWidth;
        int mapHeight = ref_h - 2 * _deltaBorder - maxHeight;
        int center_x = _deltaBorder + mapWidth / 2 + maxWidth / 2;
        int center_y = _deltaBorder + mapHeight / 2 + maxHeight / 2;
        // handle the case when only one element is in the map
        if (nbElements == 1) {
            LyPoint point3D = new LyPoint(center_x + minx, center_y + miny, 0);
            lastElement.setPosition(point3D);
            return;
        }

        // nbElements > 1

        boolean centerPlaced = nbElements > 2 && _center != null;
        if (centerPlaced) {
            // Place the central element
            LyPoint point3D = new LyPoint(center_x + minx, center_y + miny, 0);
            _center.setPosition(point3D);
            nbElements--;
        }

        // These are the semi-axes. In circle mode both take the smaller one, so the ring fits in
        // either dimension.
        int b = mapHeight / 2;
        int a = mapWidth / 2;
        if (_circle) {
            if (a > b) {
                a = b;
            } else {
                b = a;
            }
        }
        float start = 0.f;
        // For example, 4 ring elements give a step of π/2, placed at 0, 90, 180 and 270 degrees,
        // starting on the +x side of the center.
        float angle = (float)(2 * Math.PI / nbElements);

        // Now lay out each element
        for (int i = 0; i < n; i++) {
            LyJQMapElement element = map.getElementAt(i);

            if (!(element instanceof LyJQLayElement)) {
                continue;
            }
            if ((element == _center && centerPlaced) || element.isHidden()) {
                continue;
            }

            int x = Math.round((float)(a * Math.cos(start))) + minx + center_x;
            int y = Math.round((float)(b * Math.sin(start))) + miny + center_y;
            LyPoint point3D = new LyPoint(x, y, 0);
            ((LyJQLayElement)element).setPosition(point3D);
            start += angle;
        }

        // These sums equal the map size, since mapWidth plus the reserved border and element width
        // is the full width.
        _width = 2 * _deltaBorder + mapWidth + maxWidth;
        _height = 2 * _deltaBorder + mapHeight + maxHeight;
    }

    /**
     * Returns the bounding rectangle of the layout.
     * 
     * @param map the map that uses this layout manager.
     * 
     * @return the bounding rectangle.
     */
    @Override
    public Rectangle getBoundingRectangle(final LyJQMapCanvas map) {
        return new Rectangle(_width, _height);
    }

    /**
     * Returns whether the map must center its content. It always return
     * <code>true</code>
     * 
     * @return <code>true</code>.
     */
    @Override
    public boolean centerMapContent() {
        return true;
    }

}
