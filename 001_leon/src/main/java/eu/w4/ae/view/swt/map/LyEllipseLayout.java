package eu.w4.ae.view.swt.map;

import eu.w4.ae.view.swt.LySwtMapNode;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyPoint;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * This {@link LyLayoutManagerImpl} layouts the map's nodes in a ellipse shape. If
 * there is a {@link LySwtMapNode} called "Center", this element will be positioned in the center of the
 * area defined by ellipse shape.
 */
public class LyEllipseLayout extends LyLayoutManagerImpl {

    public static final String __VERSION = "$Id: LyEllipseLayout.java 36232 2012-07-09 14:24:34Z jdoe $"; //$NON-NLS-1$ //$NON-NLS-2$

    /** name of the {@link LySwtMapNode} which must be positioned in the center of the area defined by ellipse shape **/
    protected final static String CENTER = "Center"; //$NON-NLS-1$
    
    /** border around map to fill  */
    protected int _deltaBorder;
    
    /** center node of the area defined by ellipse shape **/
    protected LyLayElement _center;
    
    /** if true, select the most small diameter to built a circle**/
    protected boolean _circle;
    
    protected int _width;
    protected int _height;
    
    /**
     * Creates a new {@link LyEllipseLayout} using the given border.
     *
     * @param deltaBorder
     * @param circle if true, select the most small diameter to built a circle
     */
    public LyEllipseLayout(int deltaBorder, boolean circle) {
        // Resets the size reported by getBoundingRectangle, which stays 0 x 0 until a layout run
        // finds at least one root node.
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
     * Adds a new {@link LyLayElement} to layout. The layout must be done using the
     * {@link #layoutMap(LyMapCanvas)} method.
     *
     * @param name name of the layout element
     * @param mapElement the element to layout
     */
    @Override
    public void addLayoutElement(String name, LyLayElement mapElement) {
        // Only an element named exactly "Center" is remembered. Other names are ignored because
        // layoutMap reads every element from the map itself. A later "Center" replaces the earlier
        // one.
        if (name != null && name.equals(CENTER)) {
            _center = mapElement;
        }
    }
    
    /**
     * Removes an {@link LyLayElement} that won't be layout any more.
     *
     * @param mapElement the element to remove
     */
    @Override
    public void removeLayoutElement(LyLayElement mapElement) {
        if (mapElement == _center) {
            _center = null;
        }
    }
    

    /**
     * Do the layout.
     *
     * @param map
     */
    @Override
    public void layoutMap(LyMapCanvas map) {
        if (map == null) {
            return;
        }

        // First pass. Only root nodes (nodes without a parent node) are counted, but the largest
        // width and height come from every visible layout element, children included.
        int maxHeight = 0;
        int maxWidth = 0;
        int nbElements = 0;
        LyLayElement lastElement = null;
        int n = map.getElementCount();
        LySwtMapNode parent = null;
        for (int i = 0; i < n; i++) {
            LyMapElement element = map.getElementAt(i);
            if (element instanceof LyLayElement && !element.isHidden()) {
                if(element instanceof LySwtMapNode ) {
                	parent = ((LySwtMapNode)element).getParentNode();
                	if(parent==null) {
                		nbElements += 1;
                	}
                }
                // Ends as the last visible root node in map order. That node is the one
                // centered when there is a single root.
                if (element instanceof LySwtMapNode && parent == null) {
                    lastElement = (LyLayElement)element;
                }
                Rectangle r = ((LyLayElement)element).getBoundingRectangle(map);
                if (r.width > maxWidth) {
                    maxWidth = r.width;
                }
                if (r.height > maxHeight) {
                    maxHeight = r.height;
                }
            }
        }
        // With no root nodes, nothing moves and the stored size keeps its previous value.
        if (nbElements == 0) {
            return;
        }

        Point dim = map.getSize();
        int minx = 0;
        int maxx = dim.x;
        int miny = 0;
        int maxy = dim.y;

        int ref_w = maxx - minx;
        int ref_h = maxy - miny;

        // Positions are element centers, so the usable span loses the border on both sides plus
        // half the largest element on each side. Example: an 800 x 600 map, border 10 and largest
        // element 40 x 20 give 740 x 560 and a center of (400, 300).
        int mapWidth = ref_w - 2 * _deltaBorder - maxWidth;
        int mapHeight = ref_h - 2 * _deltaBorder - maxHeight;

        int center_x = _deltaBorder + mapWidth / 2 + maxWidth / 2;
        int center_y = _deltaBorder + mapHeight / 2 + maxHeight / 2;

        boolean single = nbElements == 1;
        if (single) {
            LyPoint point3D = new LyPoint(center_x + minx, center_y + miny, 0);
            lastElement.setPosition(point3D);
        }

        // The center node is used only when there are three or more roots. It then takes no slot
        // on the ellipse, so the angle is shared by the other nodes.
        boolean centered = nbElements > 2 && _center != null;
        if (centered) {
            LyPoint point3D = new LyPoint(center_x + minx, center_y + miny, 0);
            _center.setPosition(point3D);
            nbElements--;
        }

        int b = mapHeight / 2;
        int a = mapWidth / 2;

        //if circle mode, choose the most little diameter
        if(_circle) {
        	// Circle mode keeps the smaller semi-axis so the circle fits in both directions.
        	if (a > b) {
        		a = b;
        	}
        	else {
        		b = a;
        	}
        }
        
        float start = 0;
        // Angle step in radians. The first node sits at angle 0, on the positive x side of the
        // center.
        float angle = (float)((2 * Math.PI) / (nbElements));
        // Keys are the parent id + "/" + layoutInfo. Each group of siblings sharing a layoutInfo
        // is therefore placed once, from the first child met, and drawChildsNode places the whole
        // group.
        Map<String, String> parentId = new HashMap<String, String>();
        for (int i = 0; i < n; i++) {
            LyMapElement element = map.getElementAt(i);
            if (element instanceof LyLayElement && (element != _center || !centered) && !element.isHidden()) {
            	 if(element instanceof LySwtMapNode ) {
            		 parent = ((LySwtMapNode)element).getParentNode();
            		 if(parent!=null && (parentId.get(parent.getId().concat("/"+((LySwtMapNode)element).getLayoutInfo()))==null)) {
            			 String layoutInfo = ((LySwtMapNode)element).getLayoutInfo();
            			 parentId.put(parent.getId().concat("/"+layoutInfo), "true");
            			 drawChildsNode((LySwtMapNode)element, parent, map, layoutInfo);
            		 }
            		 else if(parent==null && !single) {
            			 int x = Math.round((float)(a * Math.cos(start))) + minx + center_x;
            			 int y = Math.round((float)(b * Math.sin(start))) + miny + center_y;
            			 start += angle;
            			 LyPoint point3D = new LyPoint(x, y, 0);
            			 ((LyLayElement)element).setPosition(point3D);
            		 }
            	}
            }
        }

        // Adds back what was subtracted above, so the stored size equals the map size at layout
        // time.
        _width = 2 * _deltaBorder + mapWidth + maxWidth;
        _height = 2*_deltaBorder + mapHeight + maxHeight;
    }
    
    /**
     * Gets the bounding rectangle in map units of the view area of the layout. The returned rectangle is the smallest
     * rectangle that includes all the layouted elements. The way the elements are layouted may be subject to several
     * parameters which are taken in to consideration in the result of the bounding rectangle (default border, maximum
     * size ...).
     *
     * @param map the map to get layout information from
     * @return The bounding box of the layout. Never return null, if there are no elements to layout returns a null
     *         sized rectangle.
     */
    @Override
    public Rectangle getBoundingRectangle(LyMapCanvas map) {
    		// Returns the size from the last completed layoutMap. The map argument is not read.
    		return new Rectangle(0, 0, _width, _height);
    }
}
