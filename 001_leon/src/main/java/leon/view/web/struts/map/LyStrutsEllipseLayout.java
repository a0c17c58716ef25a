package leon.view.web.struts.map;

import java.awt.Dimension;
import java.awt.Rectangle;

import leon.view.LyPoint;

/*****************************************************************************************
 * Layout the map elements on an ellipse (or a circle) around the center of the map,
 * with an optional element placed at the center.
 */
public class LyStrutsEllipseLayout
	implements LyStrutsLayoutManager
{
        /**
         * RCS version
         */
	final static public String
		__VERSION = "$Id: LyStrutsEllipseLayout.java 24563 2010-03-04 08:15:19Z devuser $";

	protected final static String
		CENTER = "Center";

	protected int
                _deltaBorder;

	protected LyStrutsLayElement
		_center;

        protected boolean
                _circle;
        
	protected int
                _width,
                _height;

	/******************************************************************************
	 * Create an ellipse layout manager
	 */
        public LyStrutsEllipseLayout(int deltaBorder, boolean circle)
	{
		init();
		_deltaBorder = deltaBorder;
                _center = null;
                _circle = circle;
	}
	/******************************************************************************
	 * Initialize internal values
	 */
	protected void init()
	{
		_width = 0;
		_height = 0;
	}
	
	/******************************************************************************
	 * Add a map element to the manager
	 */
	public void addLayoutElement(String name, LyStrutsLayElement mapElement)
	{
            // Only the element registered under the name "Center" is kept; all other names are
            // ignored, because layoutMap walks the canvas elements directly. A second "Center"
            // replaces the first.
            if ((name != null) && name.equals(CENTER)) _center = mapElement;
	}

	/******************************************************************************
	 * Remove a map element from the manager
	 */
	public void removeLayoutElement(LyStrutsLayElement mapElement)
	{
            // Only the center reference is tracked, so removing any other element changes nothing
            // here.
            if (mapElement == _center) _center = null;
	}

	/******************************************************************************
	 * Do the layout work
	 */
	public void layoutMap(LyStrutsMapCanvas map)
	{
            if (map == null) return;

            int
                width, maxHeight, maxWidth, nbElements;
            LyStrutsMapElement
                element;
            LyStrutsLayElement
                lastElement;
            Rectangle
                r;
            int
                minx, maxx, miny, maxy, ref_w, ref_h, mapWidth, mapHeight,
                center_x, center_y, x, y, a, b;
            float
                start, angle;
            LyPoint
                point3D;
	
            // Compute the max values of the elements Rectangles
            maxHeight = 0;
            maxWidth = 0;
            nbElements = 0;
            element = null;
            lastElement = null;

            int n  = map.getElementCount();

            for (int i=0; i<n; i++)
            {
                element = map.getElementAt(i);
                if (!(element instanceof LyStrutsLayElement) || element.isHidden()) continue;

                nbElements++;

                lastElement = (LyStrutsLayElement) element;
                r = lastElement.getBoundingRectangle(map);

                if (r.width  > maxWidth)  maxWidth = r.width;
                if (r.height > maxHeight) maxHeight = r.height;
            }

            if (nbElements == 0) return;

            // define the layout region
            Dimension dim = map.getSize();

            minx = 0;
            miny = 0;
            maxx = dim.width;
            maxy = dim.height;
            ref_w = maxx - minx;
            ref_h = maxy - miny;

            // Working region
            mapWidth = ref_w - 2*_deltaBorder - maxWidth;
            // The working region shrinks by the largest element so every element stays inside the
            // borders. Example: canvas 400 wide, border 10, widest element 60 gives mapWidth 320
            // and center_x 10 + 160 + 30 = 200.
            mapHeight = ref_h - 2*_deltaBorder - maxHeight;

            center_x = _deltaBorder + (mapWidth/2) + (maxWidth/2);
            center_y = _deltaBorder + (mapHeight/2) + (maxHeight/2);

            // One element only ?
            if (nbElements == 1)
            {
                // A single element goes to the center. This returns before _width and _height are
                // updated.
                point3D = new LyPoint(center_x+minx, center_y+miny, 0f);
                lastElement.setPosition(point3D);
                return;
            }

            // place a center element ?
            boolean centerPlaced = (nbElements > 2) && (_center != null);
            if (centerPlaced)
            {
                point3D = new LyPoint(center_x+minx, center_y+miny, 0f);
                _center.setPosition(point3D);
                nbElements--;
            }

            b = mapHeight / 2;
            a = mapWidth / 2;
            if (_circle)
            {
                // A circle takes the smaller semi-axis so it fits in both directions.
                if (a > b) a = b; else b = a;
            }
            start = 0f;
            // Equal steps starting at angle 0, the rightmost point. Example: 4 ring elements are
            // 90 degrees apart.
            angle = (float)(2*Math.PI/nbElements);

            // place all elements on the ellipse
            for (int i=0; i<n; i++)
            {
                element = map.getElementAt(i);
                // The center element, when placed above, is matched by reference and skipped here.
                if (!(element instanceof LyStrutsLayElement) ||
                        ((element == _center) && centerPlaced) || element.isHidden()) continue;

                x = Math.round((float)(a * Math.cos(start))) + minx + center_x;
                // With y growing downward as in AWT, increasing the angle runs clockwise on
                // screen.
                y = Math.round((float)(b * Math.sin(start))) + miny + center_y;
                point3D = new LyPoint(x, y, 0f);
                ((LyStrutsLayElement)element).setPosition(point3D);

                start += angle;
            }

            // This always adds back to the full canvas size: 2 * border + mapWidth + maxWidth
            // equals dim.width.
            width = 2*_deltaBorder + mapWidth + maxWidth;
            _width = width;
            _height = 2*_deltaBorder + mapHeight + maxHeight;
	}
	
        /**
         * Return the outside Rectangle of the layout
         */
        public Rectangle getBoundingRectangle(LyStrutsMapCanvas map)
        {
            // Holds the size from the last completed layoutMap, and 0 x 0 before any layout.
            return new Rectangle(_width, _height);
        }

        /*********************************************************************************
         * This Layout manager centers the map components in the map window
         */
        public boolean centerMapContent()
        {
            return true;
        }
}
