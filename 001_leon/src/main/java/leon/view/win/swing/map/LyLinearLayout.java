package leon.view.win.swing.map;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import leon.view.LyLayout;
import leon.view.LyPoint;
import leon.view.win.swing.LySwingMapNode;

/**
 *
 * Linear Layout
 * Linear Layout is used to align all components in a row or a column. Only nodes without a parent node are placed
 * along the line; child nodes are placed through drawChildrenNode.
 *
 */
public class LyLinearLayout extends LyLayoutManagerImpl
{
    /**
     * Revision identifier string; nothing in this class reads it.
     */
    public static final String	__VERSION = "$Id: LyLinearLayout.java 28422 2010-11-03 12:03:38Z ehelmste $";

    //=== STRUCTURE ========================================================
    protected int _deltaElement;                            //space between two elements
    protected int _deltaBorder;                             //space between the elements and the map border
    protected LyLayout.Fill _fill;                            //fill vertical or horizontal
    protected int _length, _thickness;                      //total length and thickness of the map layout
    protected LyLayout.HAlign _hAlign;                        //horizontal alignment : left, center or right
    protected LyLayout.VAlign _vAlign;                        //vertical alignment : bottom, middle or top

    //=== CONSTRUCTOR ====================================================================================================
    /**
     * Create a linear layout with the given arguments.
     * @param deltaElement ; space between two elements (negative values are set to 0).
     * @param deltaBorder ; space between the elements and the map border.
     * @param fill : fills vertically or horizontally
     * @param hAlign : align all elements on the left, on the center or on the right in the map component.
     * @param vAlign : align all elements on the bottom, on the center or on the top in the map component.
     */
    public LyLinearLayout(int deltaElement, int deltaBorder, LyLayout.Fill fill, LyLayout.HAlign hAlign, LyLayout.VAlign vAlign)
    {
    	// init runs first so _length and _thickness start at 0, and getBoundingRectangle reports
    	// an empty rectangle until layoutMap has run.
    	init();
        _deltaElement = deltaElement;
        _deltaBorder = deltaBorder;
        _fill = fill;
        _hAlign = hAlign;
        _vAlign = vAlign;
        // Only the element gap is clamped; a negative _deltaBorder is kept as given.
        if (_deltaElement < 0)
            _deltaElement = 0;
    }

	/**
	 * Resets the total length and thickness of the layout.
	 */
	protected void init() {
		_length = 0;
        _thickness = 0;
	}

    //======================================================================
    //=== MANAGEMENT  =========================== ============================
    //======================================================================
    @Override
    public void addLayoutElement(String fs, LyLayElement c){}

    /**
     * Like addLayoutElement, this does nothing: layoutMap reads the elements from the map on every
     * call, so no list is kept here.
     */
    @Override
    public void removeLayoutElement(LyLayElement c){}

    //======================================================================
    //=== LAYOUT ==================================== ======================
    //======================================================================
    /**
     * Set the position of all visible layout elements so that they are aligned in a row or a column
     * of the map component.
     */
    @Override
    public void layoutMap(LyAbstractMapComponentManager map)
    {
        if (map == null) return;

        // First pass. maxThickness covers every visible layout element, children included;
        // maxLength sums only elements that are not child nodes, and nbElements counts only
        // parentless LySwingMapNodes.
        int maxThickness = 0, maxLength=0;
        int elementThickness, nbElements=0;
        LySwingMapNode parentNode=null;
        int n = map.getElementCount();
        int i = 0;
        for (i=0 ; i < n ; i++)
        {
        	boolean test = true;
            LyMapElement element = map.getElementAt(i);
            if (!(element instanceof LyLayElement) || element.isHidden()) continue;
        	if (element instanceof LySwingMapNode)
        	{
	            parentNode = ((LySwingMapNode) element).getParentNode();
	            if (parentNode == null)
	            	nbElements ++;
	            else
	            	test = false;
        	}
            Rectangle r = element.getBoundingRectangle(map);
            if (_fill == LyLayout.Fill.VERTICAL)
            {
                elementThickness = r.width;
                if (test)
                	maxLength += r.height;
            }
            else
            {
                elementThickness = r.height;
                if (test)
                	maxLength += r.width;
            }
            if (elementThickness > maxThickness)
                maxThickness = elementThickness;
        }
        // With no parentless node there is nothing to place; returning here also avoids dividing
        // by zero in interval and leaves _length and _thickness from the previous layout.
        if (nbElements == 0) return;

        Dimension dim = map.getComponent().getSize();
        int mapThick, interval, length = _deltaBorder;
        int thickPos;
        boolean extend = true; parentNode = null;
        if (_fill == LyLayout.Fill.VERTICAL)
        {
            mapThick = dim.width;
            // extend stays true only when the line elements fit between both borders. Each root
            // node then gets an equal slot and sits at its center, e.g. height 400, border 10, 3
            // nodes: interval 126, centers 73, 199, 325.
            if (maxLength + 2*_deltaBorder > (dim.height))
                extend = false;
            interval = (dim.height - 2*_deltaBorder) / nbElements;        // intervalle entre chaque feuille
        }
        else
        {
            mapThick = dim.height;
            if (maxLength + 2*_deltaBorder > (dim.width))
            	extend = false;
            interval = (dim.width - 2*_deltaBorder) / nbElements;
        }
        //with a fixed space between elements, the elements are not stretched over the map but aligned as a block
        if (_deltaElement > 0)
        {
        	// A positive gap always turns stretching off and places the elements as a block. Its
        	// start follows the alignment, e.g. width 500, border 10, total 200: RIGHT starts at
        	// 290, CENTER at 150; TOP and LEFT keep _deltaBorder.
        	extend = false;
            int totalLength = maxLength +  _deltaElement * (nbElements-1);
            if (_fill == LyLayout.Fill.VERTICAL)
            {
            	if (_vAlign == LyLayout.VAlign.BOTTOM)
            		length = (dim.height - _deltaBorder) - totalLength;
            	else if (_vAlign == LyLayout.VAlign.MIDDLE)
            		length = (dim.height - totalLength) / 2;
            	// The block never starts before the border, even when it is longer than the map.
            	if (length < _deltaBorder) length = _deltaBorder;
            }
            else
            {
            	if (_hAlign == LyLayout.HAlign.RIGHT)
            		length = (dim.width - _deltaBorder) - totalLength;
            	else if (_hAlign == LyLayout.HAlign.CENTER)
            		length = (dim.width - totalLength) / 2;
            	if (length < _deltaBorder) length = _deltaBorder;
            }
        }


        // Cross-axis center line. When the thickest element plus both borders does not fit, it is
        // pinned to the start side whatever the alignment.
        if (maxThickness + 2*_deltaBorder > mapThick)
            thickPos = _deltaBorder +maxThickness/2;
        else
        {
            if (_fill == LyLayout.Fill.VERTICAL)
            {
            	if (_hAlign == LyLayout.HAlign.LEFT)
            		thickPos = _deltaBorder + maxThickness/2;
            	else if (_hAlign == LyLayout.HAlign.RIGHT)
            		thickPos = (dim.width - _deltaBorder) - maxThickness/2;
            	else
            		thickPos = mapThick/2;
            }
            else
            {
            	if (_vAlign == LyLayout.VAlign.BOTTOM)
            		thickPos = (dim.height - _deltaBorder) - maxThickness/2;
            	else if (_vAlign == LyLayout.VAlign.TOP)
            		thickPos = _deltaBorder + maxThickness/2;
            	else
            		thickPos = mapThick/2;
            }
        }
        // Key is parent id, "/" and layout info, so drawChildrenNode runs once per parent and
        // layout-info pair, on its first visible child. Child nodes never get setPosition here.
        Map<String, String> parentId = new HashMap<String, String>();
        for (i=0 ; i < n ; i++)
        {
        	LyMapElement element = map.getElementAt(i);
            if (!(element instanceof LyLayElement) || element.isHidden()) continue;
            Rectangle r = element.getBoundingRectangle(map);
            LyPoint point3D;
        	if (element instanceof LySwingMapNode)
            {
	            parentNode = ((LySwingMapNode) element).getParentNode();
	            if (parentNode != null && parentId.get(parentNode.getId().concat("/" + ((LySwingMapNode) element).getLayoutInfo())) == null)
	            {
	            	String layoutInfo = ((LySwingMapNode) element).getLayoutInfo();
                	parentId.put(parentNode.getId().concat("/" + layoutInfo), "true");
                	drawChildrenNode((LySwingMapNode) element, parentNode, map, layoutInfo);
	            }
	            else if (parentNode == null)
            	{
		            // Positions are centers: length advances half a slot (or half the element)
		            // before the point is set, and the other half plus _deltaElement after it.
		            if (_fill == LyLayout.Fill.VERTICAL)
		            {
		                if (extend)
		                	length += interval/2;
		                else
		                	length += r.height/2;
		            }
		            else
		            {
		            	if (extend)
		                	length += interval/2;
		                else
		                	length += r.width/2;
		            }
            	}
	        }
	        // Reached for root nodes and also for layout elements that are not LySwingMapNode; the
	        // latter are placed at the current length without the first half step.
	        if (parentNode == null)
	        {
	        	if (_fill == LyLayout.Fill.VERTICAL)
	            {
	                point3D = new LyPoint(thickPos, length, 0.0F);
	                if (extend)
	                	length += interval/2;
	                else
	                	length += r.height/2 + _deltaElement;
	            }
	            else
	            {
	                point3D = new LyPoint(length, thickPos, 0.0F);
	                if (extend)
	                	length += interval/2;
	                else
	                	length += r.width/2 + _deltaElement;
	            }
	            ((LyLayElement) element).setPosition(point3D);
	        }
	        else
	        	parentNode = null;
        }
        // length ends one _deltaElement past the last element, so that gap is taken back and the
        // far border added.
        _length = length - _deltaElement + _deltaBorder;
        _thickness = _deltaBorder + maxThickness + _deltaBorder;
    }

    @Override
    public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map)
    {
        // Sizes come from the last layoutMap and are swapped by orientation; the rectangle is
        // always at origin 0,0.
        if (_fill == LyLayout.Fill.VERTICAL)
            return (new Rectangle(_thickness, _length));
        else
            return (new Rectangle(_length, _thickness));
    }
}
