package leon.view.web.struts.map;

import java.awt.Dimension;
import java.awt.Rectangle;

import leon.view.LyLayout;
import leon.view.LyPoint;

/**
 * Class implementing a simple matrix layout Shows elements as a matric of icons
 * with constant spacings
 */
public class LyStrutsMatrixLayout implements LyStrutsLayoutManager {

    public static final String __VERSION = "$Id: LyStrutsMatrixLayout.java 24563 2010-03-04 08:15:19Z devuser $";

    /**
     * Specify how elements are distributed in the map, horizontally and vertically.
     */
    protected LyLayout.HAlign _halign;
    protected LyLayout.VAlign _valign;

    /**
     * Space between two icons.
     */
    protected int _deltaElement;

    /**
     * Space between an icon and the map border.
     */
    protected int _deltaBorder;

    /**
     * Size computed by the last complete layoutMap(). It is 0 until then and is returned by
     * getBoundingRectangle().
     */
    protected int _width;

    protected int _height;

    public LyStrutsMatrixLayout(LyLayout.HAlign halign,
            LyLayout.VAlign valign,
            int deltaElement,
            int deltaBorder) {
        init();
        _halign = halign;
        _valign = valign;
        _deltaElement = deltaElement;
        _deltaBorder = deltaBorder;
    }

    protected void init() {
        _width = 0;
        _height = 0;
    }

    /**
     * Add an element at a given position.
     * @param name name of the element
     * @param mapElement The interface wrapper
     */
    public void addLayoutElement(String name, LyStrutsLayElement mapElement) {
        // Do nothing
    }

    /**
     * Remove an element from the layout elements list.
     * @param mapElement The interface wrapper
     */
    public void removeLayoutElement(LyStrutsLayElement mapElement) {
        // Do nothing
    }

    /**
     * Set the coordinates of all elements.
     */
    public void layoutMap(LyStrutsMapCanvas map) {
        if (map == null) {
            return;
        }

        int max_height = 0;
        int max_width = 0;

        // For each element, get the maximum dimensions
        int nbElements = 0;
        int n = map.getElementCount();
        int i;
        for (i = 0; i < n; i++) {
            LyStrutsMapElement element = map.getElementAt(i);
            // Both loops must apply this same filter, or the count used to size the grid would not
            // match the elements placed in it.
            if ((element instanceof LyStrutsLayElement) && !element.isHidden()) {
                nbElements++;
                Rectangle r = element.getBoundingRectangle(map);
                if (r.width > max_width) {
                    max_width = r.width;
                }
                if (r.height > max_height) {
                    max_height = r.height;
                }
            }
        }

        // This return avoids dividing by zero columns later. _width and _height keep the values
        // from the previous layout.
        if (nbElements == 0) {
            return;
        }

        // Find the matrix canvas coordinates, according to the map dimension
        Dimension dim = map.getSize();
        int minx = 0;
        int miny = 0;
        int maxx = dim.width;
        int maxy = dim.height;

        // Width and height of the useful part of the map (in pixels)
        int ref_w = maxx - minx;
        int ref_h = maxy - miny;

        // Number of elements in a line
        int nbWidthElements =
                (ref_w - 2 * _deltaBorder) / (max_width + _deltaElement);
        int delta = (ref_w - 2 * _deltaBorder) % (max_width + _deltaElement);
        // When the map is narrower than both borders the usable width is negative, and Java's
        // remainder is then negative too, so its magnitude is compared.
        if (Math.abs(delta) >= max_width) {
            nbWidthElements++;
        }
        // Number of elements in a column
        int nbHeightElements =
                (ref_h - 2 * _deltaBorder) / (max_height + _deltaElement);
        delta = (ref_h - 2 * _deltaBorder) % (max_height + _deltaElement);
        if (Math.abs(delta) >= max_height) {
            nbHeightElements++;
        }
        nbWidthElements = Math.max(nbWidthElements, 0);
        nbHeightElements = Math.max(nbHeightElements, 0);
        boolean addColumn = true;
        // Columns and rows are added alternately until the grid holds every element, even if it
        // then overflows the map. From a 0x0 grid the first step adds a column, so the later
        // division by nbWidthElements is never by zero.
        while (nbWidthElements * nbHeightElements < nbElements) {
            if (addColumn) {
                nbWidthElements++;
            } else {
                nbHeightElements++;
            }

            addColumn = (!addColumn);
        }

        // The row count is recomputed from the column count, which drops any surplus rows the loop
        // added. Example: 7 elements in 3 columns gives 3 rows. With fewer elements than columns,
        // the grid shrinks to a single row.
        if (nbElements < nbWidthElements) {
            nbWidthElements = nbElements;
            nbHeightElements = 1;
        } else {
            nbHeightElements = nbElements / nbWidthElements;
            if (nbElements % nbWidthElements != 0) {
                nbHeightElements++;
            }
        }

        // Determine the coordinates of the first element
        int x;
        // Only LEFT anchors to the border. Every other HAlign value centers the block. Example:
        // usable width 480 with 9 columns of 40 spaced by 10 gives (480 - 360 - 80) / 2 = 20.
        if (_halign == LyLayout.HAlign.LEFT) {
            x = 0;
        } else {
            x = (ref_w - 2 * _deltaBorder
                    - nbWidthElements * max_width
                    - (nbWidthElements - 1) * _deltaElement)
                    / 2;
        }
        // Half a cell is added, so x is the middle of the first column and not its left edge.
        x += _deltaBorder + max_width / 2;
        int y;
        // Only TOP anchors to the border. Every other VAlign value centers the block vertically.
        if (_valign == LyLayout.VAlign.TOP) {
            y = 0;
        } else {
            y = (ref_h - 2 * _deltaBorder
                    - nbHeightElements * max_height
                    - (nbHeightElements - 1) * _deltaElement)
                    / 2;
        }
        y += _deltaBorder + max_height / 2;

        // Assign each element the appropriate coordinates
        int ind_column = 1;// Indice de la colonne en cours
        // Each new row restarts at the first column's x.
        int origine_x = x;
        for (i = 0; i < n; i++) {
            LyStrutsMapElement element = map.getElementAt(i);

            if ((element instanceof LyStrutsLayElement) && !element.isHidden()) {
                LyPoint point3D = new LyPoint((float) (x + minx),
                        (float) (y + miny),
                        0.0f);
                ((LyStrutsLayElement) element).setPosition(point3D);

                // Elements fill the grid row by row, and ind_column is 1-based.
                ind_column++;
                if (ind_column > nbWidthElements) {
                    ind_column = 1;
                    x = origine_x;
                    // Compute the y value of the next line
                    y = y + max_height + _deltaElement;
                } else {
                    x = x + max_width + _deltaElement;
                }
            }
        }

        // Record the map dimensions
        _width = _deltaBorder
                + nbWidthElements * max_width
                + (nbWidthElements - 1) * _deltaElement
                + _deltaBorder;
        _height = _deltaBorder
                + nbHeightElements * max_height
                + (nbHeightElements - 1) * _deltaElement
                + _deltaBorder;
    }

    /**
     * @return the size of the map.
     */
    public Rectangle getBoundingRectangle(LyStrutsMapCanvas map) {
        return new Rectangle(_width, _height);
    }

    /**
     * @return true if we must center the map in its parent container.
     */
    public boolean centerMapContent() {
        return true;
    }
}
