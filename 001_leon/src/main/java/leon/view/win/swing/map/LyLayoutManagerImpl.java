package leon.view.win.swing.map;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import leon.view.LyPoint;
import leon.view.win.swing.LySwingMapNode;

/**
 * Base layout whose methods do nothing by default. getBoundingRectangle returns null unless
 * overridden. Subclasses share the child-group placement below.
 */
public abstract class LyLayoutManagerImpl implements LyLayoutManager
{
  
	/**
	 * File Id
	 */
	public static final String __VERSION = "$Id: LyLayoutManagerImpl.java 34975 2012-03-22 15:30:47Z bdev $";
	
	/**
	 * Gap in pixels added between sibling nodes of a group. Not final, so a change affects every
	 * layout.
	 */
	public static int SHIFT_NODE = 3;
	
	/**
	 * put an element in the layout. 
	 * @param key a user defined key, allows to filter actions of layout.
	 * @param mapElement the element
	 */
	public void addLayoutElement(String key, LyLayElement mapElement)
	{
	}

	//-----------------------------------------------------------
	/**
	 * remove an element in the layout. 
	 * @param mapElement the element
	 */
	public void removeLayoutElement(LyLayElement mapElement)
	{
	}

	//-----------------------------------------------------------
	/**
	 * layout the elements of the map.<BR>
	 * @param map the map to layout.
	 */
	public void layoutMap(LyAbstractMapComponentManager map)
	{
	}

	//-----------------------------------------------------------
	/**
	 * return the bounding rectangle in device coordinates system.<BR>
	 * The bounding rectangle is in the coordinate system of the givn map.
	 * You need to draw the map in order to fill this rectangle. 
	 * @return a Rectangle, the bounding rectangle in the device coordinates system
	 * @param map the map for which to get the bounding rectangle.
	 */
	public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map)
	{
		return null;
	}
	
	/**
	 * Compute the layout of a group between children to the 
	 * parent positioning.
	 * @param child
	 * @param parent
	 * @param map
	 * @param layoutInfo
	 */
	public void drawChildrenNode(LySwingMapNode child, LySwingMapNode parent, LyAbstractMapComponentManager map, String layoutInfo)
	{
		// Any null argument leaves the group unplaced.
		if(child == null || parent == null || layoutInfo == null)
			return;
		// Sized for all children, but only the first k entries, those whose layoutInfo matches
		// ignoring case, are filled.
		LySwingMapNode children[] = new LySwingMapNode[parent.getNumberOfChildren()];
		int k = 0;
		for(int j = 0; j < parent.getNumberOfChildren();j++){
			LySwingMapNode aChild = parent.getChildren().elementAt(j);
			if(layoutInfo.equalsIgnoreCase(aChild.getLayoutInfo())){
				children[k] = aChild;
				k++;
			}
		}
		// An even group size means the first node is shifted by half a symbol so the group stays
		// centered on the parent's edge.
		boolean pair = (k%2==0)?true:false;
		
		/*
		 * compute the place of the first son relatively to his parent
		 */
		Point offset = computeOffset(children[0], null, map, layoutInfo, false);
		/* 
		 * recenter the node on the middle of the edge in function
		 * of layout info
		 */
		
		if((pair) && 
				((layoutInfo.equalsIgnoreCase("extern_south") || 
				layoutInfo.equalsIgnoreCase("extern_north")) || 
				layoutInfo.equalsIgnoreCase("north") || 
				layoutInfo.equalsIgnoreCase("south"))){
			// The half-width shift uses the size of the passed child, not of children[0].
			offset.x -= child.getSymbolSize(map.getComponent()).width/2;
			}
		else if((pair) && (layoutInfo.equalsIgnoreCase("extern_east") || 
				layoutInfo.equalsIgnoreCase("extern_west") || 
				layoutInfo.equalsIgnoreCase("west") ||
				layoutInfo.equalsIgnoreCase("east"))){
			offset.y -= child.getSymbolSize(map.getComponent()).height/2;
		}
		// Offsets are pixel sizes, so they are added to the converted parent center, then reverted
		// to a map position.
		Point point = map.convert(parent.getCenter());
		point.x += offset.x;
		point.y += offset.y;
		LyPoint Point3D = map.revert(point);
		children[0].setPosition(Point3D);
		
		/*
		 * layout the rest of the group
		 */
		for(int i = 1; i < k;i++){
			// Here pair means an even index, which flips the side of the reference node.
			pair = (i%2==0)?true:false;
			if(layoutInfo.equalsIgnoreCase("north") ||
					layoutInfo.equalsIgnoreCase("south") ||
					layoutInfo.equalsIgnoreCase("east") ||
					layoutInfo.equalsIgnoreCase("west") ||
					layoutInfo.equalsIgnoreCase("extern_north") ||
					layoutInfo.equalsIgnoreCase("extern_south") ||
					layoutInfo.equalsIgnoreCase("extern_east") ||
					layoutInfo.equalsIgnoreCase("extern_west")){
				// Cardinal groups grow on both sides. Nodes 1 and 2 are placed from node 0, and
				// node i from node i-2, so 1, 3, 5 go one way and 2, 4, 6 the other.
				offset = 
				(((i-2)<0) ? 
						computeOffset(children[0], children[i], map, layoutInfo, pair):
							computeOffset(children[i-2], children[i], map, layoutInfo, pair)
				);
				point = (((i-2)<0)?map.convert(children[0].getCenter()):map.convert(children[i-2].getCenter()));
			}
			else{
				// Every other group, including an unknown layoutInfo, chains each node onto the
				// previous one in one direction.
				offset = computeOffset(children[i-1], children[i], map, layoutInfo, pair);
				point = map.convert(children[i-1].getCenter());
			}
			point.x += offset.x;
			point.y += offset.y;
			Point3D = map.revert(point);
			children[i].setPosition(Point3D);
		}
	}
	
/**
 * compute the place of node2 relatively to node1, or of node1 relatively
 * to its parent when node2 is null.
 * @param node1 : the reference node
 * @param node2 : the node to place, or null
 * @param map : the map that allow the transformation of coordinates.
 * @param layoutInfo : layout position of the group
 * @param pair : position of the node
 * @return the offset relatively to the reference center
 */
public Point computeOffset(LySwingMapNode node1, LySwingMapNode node2, LyAbstractMapComponentManager map, String layoutInfo, boolean pair){
	// Without a reference node or layoutInfo, the offset is zero.
	if (node1 == null || layoutInfo == null){
		return new Point(0,0);}
	int offX = 0;
	int offY = 0;
	Dimension node1Dim = node1.getSymbolSize(map.getComponent());
	// With node2 null, the parent's size is used, so node1 must have a parent in that case.
	Dimension node2Dim = (node2 == null) ? 
						node1.getParentNode().getSymbolSize(map.getComponent()): node2.getSymbolSize(map.getComponent());
	// Integer halves: parent 40 wide and child 20 give diffX 10 and externDiffX 30. The inner
	// positions align the child's edge with the parent's edge, and the extern ones put the child
	// just outside, touching it.
	int diffX = (node2Dim.width - node1Dim.width)/2;
	int diffY = (node2Dim.height - node1Dim.height)/2;
	int externDiffX = (node2Dim.width + node1Dim.width)/2;
	int externDiffY = (node2Dim.height + node1Dim.height)/2;

	// For a sibling, the cardinal cases move along the edge by externDiffX or externDiffY so that
	// the symbols touch. An unknown layoutInfo gives (0,0).
	if( layoutInfo.equalsIgnoreCase("north")) {					// offsets for cardinal directions
		offY = (node2 == null) ? -diffY: 0;
		offX = (node2 == null) ? 0 : externDiffX;}
	else if( layoutInfo.equalsIgnoreCase("south")) {
		offY = (node2 == null) ? diffY: 0;
		offX = (node2 == null) ? 0 : externDiffX;}
	else if( layoutInfo.equalsIgnoreCase("west")) {
		offX = (node2 == null) ? -diffX: 0;
		offY = (node2 == null) ? 0 : externDiffY;}
	else if( layoutInfo.equalsIgnoreCase("east")){
		offX = (node2 == null) ? diffX: 0;
		offY = (node2 == null) ? 0 : externDiffY;}
	
	else if( layoutInfo.equalsIgnoreCase("northeast")) {			// offsets for neighbouring positions
		offX = (node2 == null) ? diffX: - externDiffX;
		offY = (node2 == null) ? - diffY: 0;}
	else if( layoutInfo.equalsIgnoreCase("eastnorth")) {
		offX = (node2 == null) ? diffX: 0;
		offY = (node2 == null) ? - diffY: externDiffY;}
	else if( layoutInfo.equalsIgnoreCase("northwest")) {
		offX = (node2 == null) ? - diffX : externDiffX;
		offY = (node2 == null) ? - diffY : 0;}
	else if( layoutInfo.equalsIgnoreCase("westnorth")) {
		offX = (node2 == null) ? - diffX :0;
		offY = (node2 == null) ? - diffY : externDiffY;}
	
	else if( layoutInfo.equalsIgnoreCase("southeast")) {
		offX = (node2 == null) ? diffX : - externDiffX;
		offY = (node2 == null) ? diffY: 0;}
	else if( layoutInfo.equalsIgnoreCase("eastsouth")) {
		offX = (node2 == null) ? diffX : 0;
		offY = (node2 == null) ? diffY: - externDiffY;}
	else if( layoutInfo.equalsIgnoreCase("southwest")) {
		offX = (node2 == null) ? - diffX : externDiffX;
		offY = (node2 == null) ? diffY: 0;}
	else if( layoutInfo.equalsIgnoreCase("westsouth")) {
		offX = (node2 == null) ? - diffX : 0;
		offY = (node2 == null) ? diffY: - externDiffY;}

	else if( layoutInfo.equalsIgnoreCase("extern_north")) {		// offsets for external cardinal positions
		offY = (node2 == null) ? - externDiffY: 0;
		offX = (node2 == null) ? 0 : externDiffX; }
	else if( layoutInfo.equalsIgnoreCase("extern_south")) {
		offY = (node2 == null) ? externDiffY: 0;
		offX = (node2 == null) ? 0 : externDiffX;}
	else if( layoutInfo.equalsIgnoreCase("extern_west")) {
		offX = (node2 == null) ? -externDiffX: 0;
		offY = (node2 == null) ? 0 : externDiffY; }
	else if( layoutInfo.equalsIgnoreCase("extern_east")){
		offX = (node2 == null) ? externDiffX: 0;
		offY = (node2 == null) ? 0 : externDiffY;}
	
	else if( layoutInfo.equalsIgnoreCase("extern_northeast")) {		// offsets for external neighbouring positions
		offX = (node2 == null) ? diffX: - externDiffX;
		offY = (node2 == null) ? - externDiffY: 0;}
	else if( layoutInfo.equalsIgnoreCase("extern_eastnorth")) {
		offX = (node2 == null) ? externDiffX: 0;
		offY = (node2 == null) ? - diffY: externDiffY;}
	else if( layoutInfo.equalsIgnoreCase("extern_northwest")) {
		offX = (node2 == null) ? - diffX : externDiffX;
		offY = (node2 == null) ? - externDiffY : 0;}
	else if( layoutInfo.equalsIgnoreCase("extern_westnorth")) {
		offX = (node2 == null) ? - externDiffX :0;
		offY = (node2 == null) ? - diffY : externDiffY;}
	
	else if( layoutInfo.equalsIgnoreCase("extern_southeast")) {
		offX = (node2 == null) ? diffX : - externDiffX;
		offY = (node2 == null) ? externDiffY: 0;}
	else if( layoutInfo.equalsIgnoreCase("extern_eastsouth")) {
		offX = (node2 == null) ? externDiffX : 0;
		offY = (node2 == null) ? diffY: - externDiffY;}
	else if( layoutInfo.equalsIgnoreCase("extern_southwest")) {
		offX = (node2 == null) ? - diffX : externDiffX;
		offY = (node2 == null) ? externDiffY: 0;}
	else if( layoutInfo.equalsIgnoreCase("extern_westsouth")) {
		offX = (node2 == null) ? - externDiffX : 0;
		offY = (node2 == null) ? diffY: - externDiffY;}
	
	// Adds SHIFT_NODE between siblings. In the cardinal cases, pair also flips the sign, so with
	// externDiffX 20 an odd index gets +23 and an even one -23. Diagonal cases ignore pair.
	if(node2 != null){
		if(layoutInfo.equalsIgnoreCase("east") || 
				layoutInfo.equalsIgnoreCase("west") ||
				layoutInfo.equalsIgnoreCase("extern_east") || 
				layoutInfo.equalsIgnoreCase("extern_west")){
			offY = (pair) ? - (offY + SHIFT_NODE ) :offY + SHIFT_NODE ;}
		else if(layoutInfo.equalsIgnoreCase("south") || 
				layoutInfo.equalsIgnoreCase("north") ||
				layoutInfo.equalsIgnoreCase("extern_south") || 
				layoutInfo.equalsIgnoreCase("extern_north")){
			offX = (pair) ? - (offX + SHIFT_NODE ) : offX + SHIFT_NODE ;}
		else if(layoutInfo.equalsIgnoreCase("southeast") || 
				layoutInfo.equalsIgnoreCase("northeast") ||
				layoutInfo.equalsIgnoreCase("extern_southeast") || 
				layoutInfo.equalsIgnoreCase("extern_northeast")){
			offX -= SHIFT_NODE ;}
		else if(layoutInfo.equalsIgnoreCase("eastnorth") || 
				layoutInfo.equalsIgnoreCase("westnorth") ||
				layoutInfo.equalsIgnoreCase("extern_eastnorth") || 
				layoutInfo.equalsIgnoreCase("extern_westnorth")){
			offY += SHIFT_NODE ;}
		else if(layoutInfo.equalsIgnoreCase("eastsouth") || 
				layoutInfo.equalsIgnoreCase("westsouth") ||
				layoutInfo.equalsIgnoreCase("extern_eastsouth") || 
				layoutInfo.equalsIgnoreCase("extern_westsouth")){
			offY -= SHIFT_NODE ;}
		else if(layoutInfo.equalsIgnoreCase("southwest") || 
				layoutInfo.equalsIgnoreCase("northwest") ||
				layoutInfo.equalsIgnoreCase("extern_southwest") || 
				layoutInfo.equalsIgnoreCase("extern_northwest")){
			offX += SHIFT_NODE ;}
	}
	return new Point(offX,offY);
	}
}
