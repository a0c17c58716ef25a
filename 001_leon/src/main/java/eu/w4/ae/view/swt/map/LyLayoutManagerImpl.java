package eu.w4.ae.view.swt.map;

import eu.w4.ae.view.swt.LySwtMapNode;

import leon.view.LyPoint;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Implements methods to layout the elements into the canvas.
 *
 */
public abstract class LyLayoutManagerImpl implements LyLayoutManager {

    public static final String __VERSION = "$Id: LyLayoutManagerImpl.java 36232 2012-07-09 14:24:34Z jdoe $"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /** shift applied between neighbouring child nodes */
    public static int SHIFT_NODE = 3;

    /**
     * Add a layout element.
     *
     * @param name name of the layout element
     * @param element the element to layout
     */
    public void addLayoutElement(String name, LyLayElement element) {
        // nothing to do
    }

    /**
     * Removes a layout element.
     *
     * @param element the element to remove
     */
    public void removeLayoutElement(LyLayElement element) {
        // nothing to do
    }


    /**
     * Layout the given map. The position of the layouted elements are directly modified by this method.
     *
     * @param map
     */
    public void layoutMap(LyMapCanvas map) {
        // nothing to do
    }

    /**
     * Gets the bounding rectangle in map units of the view area of the layout. The returned rectangle is the smallest
     * rectangle that includes all the layouted elements. The way the elements are layouted may be subject to several
     * parameters which is taken into consideration in the result of the bounding rectangle (default border, maximum
     * size ...).
     *
     * @param map the map to get layout information from
     * @return null, subclasses provide the bounding box of their layout.
     */
    public Rectangle getBoundingRectangle(LyMapCanvas map) {
        // LyGeographicLayout does not override this method, so callers get null for it.
        return null;
    }
    
    /**
	 * Layout relatives nodes (cluster or other) into canvas
	 *
	 * @param child child node
	 * @param parent parent node
	 * @param map
	 * @param layoutInfo type of layout
	 */
    public void drawChildsNode(LySwtMapNode child, LySwtMapNode parent, LyMapCanvas map, String layoutInfo) {
		// If any argument is null, nothing is placed.
		if(child==null || parent==null || layoutInfo==null) return;
		//collect the children of the parent sharing the given layout
		LySwtMapNode[] childs =  new LySwtMapNode[parent.getNumberOfChilds()];
		// The array is sized for all children, but only the first numberChildWithLayout entries
		// are filled. Matching ignores case.
		int numberChildWithLayout = 0;
		for(int i=0;i<parent.getNumberOfChilds();i++) {
			LySwtMapNode aChild = parent.getChilds().elementAt(i);
			if(layoutInfo.equalsIgnoreCase(aChild.getLayoutInfo())) {
				childs[numberChildWithLayout] = aChild;
				numberChildWithLayout++;
			}
		}
		// For an even count along an axis layout, the first child is moved back by half its own
		// size so the group straddles the parent's axis. Example: two children 20 wide under
		// "north" land at x offsets -10 and +13 from the parent center.
		boolean pair = (numberChildWithLayout%2)==0; 
		Point offset = computeOffset(childs[0], null, map, layoutInfo, false);
		
		if(pair&&(layoutInfo.equalsIgnoreCase("extern_south")||layoutInfo.equalsIgnoreCase("extern_north")||layoutInfo.equalsIgnoreCase("north")||layoutInfo.equalsIgnoreCase("south"))) {
			 offset.x=offset.x-childs[0].getSymbolSize().x/2;
		}
		else if(pair&&(layoutInfo.equalsIgnoreCase("extern_east")||layoutInfo.equalsIgnoreCase("extern_west")||layoutInfo.equalsIgnoreCase("west")||layoutInfo.equalsIgnoreCase("east"))) {
			offset.y=offset.y-childs[0].getSymbolSize().y/2;
		}
		// Offsets are added in canvas coordinates, then converted back to map coordinates.
		Point point = map.convert(parent.getCenter());
		point.x+=offset.x;
		point.y+=offset.y;
		LyPoint Point3D = map.revert(point);
		childs[0].setPosition(Point3D);
		for(int i=1;i<numberChildWithLayout;i++) {
			// From here on, pair means an even index. Even indices go to the opposite side from
			// odd ones.
			pair = (i%2)==0;
			if(layoutInfo.equalsIgnoreCase("north")||layoutInfo.equalsIgnoreCase("south")||layoutInfo.equalsIgnoreCase("east")||layoutInfo.equalsIgnoreCase("west")
					||layoutInfo.equalsIgnoreCase("extern_north")||layoutInfo.equalsIgnoreCase("extern_south")||layoutInfo.equalsIgnoreCase("extern_east")||layoutInfo.equalsIgnoreCase("extern_west")) {
				// Axis layouts alternate sides, so each child is placed beside the one two steps
				// back on the same side. Child 1 uses child 0 as its reference.
				if((i-2)<0) {
					offset = computeOffset(childs[0], childs[i], map, layoutInfo, pair);
					point = map.convert(childs[0].getCenter());
					}
				else {
					offset = computeOffset(childs[i-2], childs[i], map, layoutInfo, pair);
					point = map.convert(childs[i-2].getCenter());
					}
				point.x+=offset.x;
				point.y+=offset.y;
				Point3D = map.revert(point);
				childs[i].setPosition(Point3D);
			}
			else {
				// Corner layouts chain each child off the previous one. For a layoutInfo with no
				// match, computeOffset returns (0, 0), so all children stack on the first one.
				offset = computeOffset(childs[i-1], childs[i], map, layoutInfo, pair);
				point = map.convert(childs[i-1].getCenter());
				point.x+=offset.x;
				point.y+=offset.y;
				Point3D = map.revert(point);
				childs[i].setPosition(Point3D);
			}
		}
	}

	/**
	 * Compute theorical offset needed for drawing node around his parent
	 *
	 * @param node1 reference node
	 * @param node2 node to place, or null to place node1 relative to its parent
	 * @param map
	 * @param layoutInfo type of layout
	 * @param pair
	 * @return offset needed to draw node compared to reference
	 */
	public Point computeOffset(LySwtMapNode node1, LySwtMapNode node2, LyMapCanvas map, String layoutInfo, boolean pair) {
		// A null reference node or layoutInfo gives a zero offset.
		if(node1==null || layoutInfo==null) return new Point(0, 0);
		int offX=0;
		int offY=0;
		Point node1Dim = node1.getSymbolSize();
		Point node2Dim = null;
			// Without node2, node1 is placed against its parent's symbol. With node2, node2 is
			// placed beside node1.
			if(node2==null) {
				node2Dim = node1.getParentNode().getSymbolSize();
			}
			else {
				node2Dim = node2.getSymbolSize();	
			}
		// The half difference puts a node inside the reference, flush with one edge. The half sum
		// puts it outside, just touching. Example: parent 40 x 40 and child 10 x 10 give diffY 15
		// and externDiffY 25. Integer division truncates odd sizes.
		int diffX = (node2Dim.x - node1Dim.x)/2;
		int diffY = (node2Dim.y- node1Dim.y)/2;
		int externDiffX = (node2Dim.x + node1Dim.x)/2;
		int externDiffY = (node2Dim.y + node1Dim.y)/2;
		// Negative y is the "north" side and negative x the "west" side.
		if(layoutInfo.equalsIgnoreCase("north")){
			offY=node2==null?-diffY:0; 
			offX=node2==null?0:externDiffX;}
		else if(layoutInfo.equalsIgnoreCase("south")){
			offY=node2==null?diffY:0; 
			offX=node2==null?0:externDiffX;}
		else if(layoutInfo.equalsIgnoreCase("west")){
			offX=node2==null?-diffX:0; 
			offY=node2==null?0:externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("east")){
			offX=node2==null?diffX:0; 
			offY=node2==null?0:externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("northeast")){
			offX=node2==null?diffX:-externDiffX; 
			offY=node2==null?-diffY:0;}
		else if(layoutInfo.equalsIgnoreCase("eastnorth")){
			offX=node2==null?diffX:0; 
			offY=node2==null?-diffY:externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("northwest")){
			offX=node2==null?-diffX:externDiffX; 
			offY=node2==null?-diffY:0;}
		else if(layoutInfo.equalsIgnoreCase("westnorth")){
			offX=node2==null?-diffX:0;
			offY=node2==null?-diffY:externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("southeast")){
			offX=node2==null?diffX:-externDiffX; 
			offY=node2==null?diffY:0;}
		else if(layoutInfo.equalsIgnoreCase("eastsouth")){
			offX=node2==null?diffX:0; 
			offY=node2==null?diffY:-externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("southwest")){
			offX=node2==null?-diffX:externDiffX; 
			offY=node2==null?diffY:0;}
		else if(layoutInfo.equalsIgnoreCase("westsouth")){
			offX=node2==null?-diffX:0; 
			offY=node2==null?diffY:-externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("extern_north")){
			offY=node2==null?-externDiffY:0; 
			offX=node2==null?0:externDiffX;}
		else if(layoutInfo.equalsIgnoreCase("extern_south")){
			offY=node2==null?externDiffY:0; 
			offX=node2==null?0:externDiffX;}
		else if(layoutInfo.equalsIgnoreCase("extern_west")){
			offX=node2==null?-externDiffX:0; 
			offY=node2==null?0:externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("extern_east")){
			offX=node2==null?externDiffX:0; 
			offY=node2==null?0:externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("extern_northeast")){
			offX=node2==null?diffX:-externDiffX; 
			offY=node2==null?-externDiffY:0;}
		else if(layoutInfo.equalsIgnoreCase("extern_eastnorth")){
			offX=node2==null?externDiffX:0; 
			offY=node2==null?-diffY:externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("extern_northwest")){
			offX=node2==null?-diffX:externDiffX; 
			offY=node2==null?-externDiffY:0;}
		else if(layoutInfo.equalsIgnoreCase("extern_westnorth")){
			offX=node2==null?-externDiffX:0;
			offY=node2==null?-diffY:externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("extern_southeast")){
			offX=node2==null?diffX:-externDiffX; 
			offY=node2==null?externDiffY:0;}
		else if(layoutInfo.equalsIgnoreCase("extern_eastsouth")){
			offX=node2==null?externDiffX:0; 
			offY=node2==null?diffY:-externDiffY;}
		else if(layoutInfo.equalsIgnoreCase("extern_southwest")){
			offX=node2==null?-diffX:externDiffX; 
			offY=node2==null?externDiffY:0;}
		else if(layoutInfo.equalsIgnoreCase("extern_westsouth")){
			offX=node2==null?-externDiffX:0; 
			offY=node2==null?diffY:-externDiffY;}
		// Adds a gap of SHIFT_NODE between siblings. For axis layouts, pair mirrors the offset to
		// the other side.
		if(node2!=null) {
			if(layoutInfo.equalsIgnoreCase("east")||layoutInfo.equalsIgnoreCase("west")||layoutInfo.equalsIgnoreCase("extern_east")||layoutInfo.equalsIgnoreCase("extern_west")) offY=pair?-(offY+SHIFT_NODE):offY+SHIFT_NODE;
			else if(layoutInfo.equalsIgnoreCase("south")||layoutInfo.equalsIgnoreCase("north")
					||layoutInfo.equalsIgnoreCase("extern_south")||layoutInfo.equalsIgnoreCase("extern_north")) offX=pair?-(offX+SHIFT_NODE):offX+SHIFT_NODE;
			else if(layoutInfo.equalsIgnoreCase("southeast")||layoutInfo.equalsIgnoreCase("northeast")||layoutInfo.equalsIgnoreCase("extern_southeast") || layoutInfo.equalsIgnoreCase("extern_northeast")) offX-=SHIFT_NODE;
			else if(layoutInfo.equalsIgnoreCase("eastnorth")||layoutInfo.equalsIgnoreCase("westnorth")
					||layoutInfo.equalsIgnoreCase("extern_eastnorth")||layoutInfo.equalsIgnoreCase("extern_westnorth")) offY+=SHIFT_NODE;
			else if(layoutInfo.equalsIgnoreCase("eastsouth")||layoutInfo.equalsIgnoreCase("westsouth")
					||layoutInfo.equalsIgnoreCase("extern_eastsouth")||layoutInfo.equalsIgnoreCase("extern_westsouth")) offY-=SHIFT_NODE;
			else if(layoutInfo.equalsIgnoreCase("southwest")||layoutInfo.equalsIgnoreCase("northwest")||layoutInfo.equalsIgnoreCase("extern_southwest")||layoutInfo.equalsIgnoreCase("extern_northwest")) offX+=SHIFT_NODE;
		}
		return new Point(offX, offY);
	}
}
