/*
 * Lines up the visible layout elements of a map canvas along one axis: vertically when the fill is
 * VERTICAL, horizontally otherwise. layoutMap walks the canvas elements twice. The first pass sums
 * lengths and finds the largest thickness; the second assigns positions, either spreading
 * parentless nodes over equal slots or spacing them by their own sizes plus a fixed gap. Map nodes
 * that have a parent stay out of the line and sit around their parent's center, using an offset
 * that computeOffset derives from the node's layout info. getBoundingRectangle reports the size
 * stored by the last layoutMap and is empty before any layout has run.
 */
package leon.view.web.struts.map;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import leon.view.LyLayout;
import leon.view.LyPoint;
import leon.view.web.struts.LyStrutsMapNode;

/*****************************************************************************************
 * Layout a group of elements horizontally or vertically
 */
public class LyStrutsLinearLayout
	implements LyStrutsLayoutManager
{
        /**
         * RCS version
         */
	final static public String
		__VERSION = "$Id: LyStrutsLinearLayout.java 24563 2010-03-04 08:15:19Z devuser $";

	/**
	 * Gap between consecutive elements and margin kept from the map edges; a positive gap switches
	 * layoutMap from equal slots to fixed spacing.
	 */
	protected int
                _deltaElement,
                _deltaBorder;

	/**
	 * VERTICAL makes the map height the length axis and the width the thickness axis; any other
	 * value swaps them.
	 */
	protected LyLayout.Fill
		_fill;

	/**
	 * Extent along and across the line, written at the end of layoutMap and read by
	 * getBoundingRectangle.
	 */
	protected int
		_length,
		_thickness;

	/**
	 * Which alignment is read depends on the fill: hAlign places the line across a vertical layout
	 * or along a horizontal one, and vAlign does the reverse.
	 */
	protected LyLayout.HAlign
		_hAlign;

	protected LyLayout.VAlign
		_vAlign;

	/******************************************************************************
	 * Create a linear layout manager
	 */
        public LyStrutsLinearLayout(int deltaElement, int deltaBorder,
                LyLayout.Fill layFill, LyLayout.HAlign hAlign, LyLayout.VAlign vAlign)
	{
		init();
                _deltaElement = deltaElement;
		_deltaBorder = deltaBorder;
		_fill = layFill;
		_hAlign = hAlign;
		_vAlign = vAlign;
                // Clamped so that a negative gap behaves like zero, which selects the equal-slot
                // mode in layoutMap.
                if (_deltaElement < 0) _deltaElement = 0;
	}
	/******************************************************************************
	 * Initialize internal values
	 */
	protected void init()
	{
		_length = 0;
		_thickness = 0;
	}

	/******************************************************************************
	 * Add a map element to the manager
	 */
	public void addLayoutElement(String name, LyStrutsLayElement mapElement)
        {}

	/******************************************************************************
	 * Remove a map element from the manager
	 */
        public void removeLayoutElement(LyStrutsLayElement mapElement)
        {}

	/******************************************************************************
	 * Do the layout work
	 */
	public void layoutMap(LyStrutsMapCanvas map)
	{
            if (map == null) return;

            int
                elementThickness, maxThickness, maxLength, nbElements,
                length, n, i, mapThick, interval,
                previousLength, previousThickness, thickPos;
            boolean
                add;
            LyStrutsMapNode
                parent;
            LyStrutsMapElement
                element;
            Rectangle
                r;
            LyPoint
                point3D;
            Point
                offset;
            Dimension
                dim;
            String
                layoutInfo;

            // Compute the max values of the elements Rectangles
            maxThickness = 0;
            maxLength = 0;
            nbElements = 0;
            parent = null;

            // Only parentless nodes count toward nbElements and the summed length; child nodes
            // still widen maxThickness; layout elements that are not map nodes add to the length
            // without being counted.
            n = map.getElementCount();
            for (i=0; i<n; i++)
            {
                add = true;
                element = map.getElementAt(i);
                if (!(element instanceof LyStrutsLayElement) || element.isHidden()) continue;

                if (element instanceof LyStrutsMapNode)
                {
                    parent = ((LyStrutsMapNode)element).getParentNode();
                    if (parent == null)  nbElements++; else add = false;
                }

                r = element.getBoundingRectangle(map);

                if (_fill == LyLayout.Fill.VERTICAL)
                {
                    elementThickness = r.width;
                    if (add) maxLength += r.height;
                }
                else
                {
                    elementThickness = r.height;
                    if (add) maxLength += r.width;
                }

                if (elementThickness > maxThickness) maxThickness = elementThickness;
            }

            // With no parentless node there is nothing to slot, so every position is left as it
            // was.
            if (nbElements == 0) return;

            // position to start first element
            dim = map.getSize();
            // length is the running coordinate along the axis, starting after the border;
            // previousLength and previousThickness hold the cursor while a child node is placed.
            length = _deltaBorder;
            previousLength = 0;
            previousThickness = 0;

            // elements extend over the whole map ?
            boolean extend = true;
            parent = null;

            // Equal slots are used only when the summed lengths fit inside the borders. Example:
            // width 500, border 10, four nodes give interval 120, so the centers fall at 70, 190,
            // 310 and 430.
            if (_fill == LyLayout.Fill.VERTICAL)
            {
                mapThick = dim.width;
                if (maxLength + 2 * _deltaBorder > dim.height) extend = false;
                interval = (dim.height - 2 * _deltaBorder) / nbElements;
            }
            else
            {
                mapThick = dim.height;
                if (maxLength + 2 * _deltaBorder > dim.width) extend = false;
                interval = (dim.width - 2 * _deltaBorder) / nbElements;
            }

            // elements use fixed delta between them ?
            if (_deltaElement > 0)
            {
                // Fixed spacing. Example: width 500, border 10, maxLength 300, gap 20 and three
                // nodes give totalLength 340; CENTER starts at 80, RIGHT starts at 150, and any
                // other alignment starts at the border.
                extend = false;
                int totalLength = maxLength + (_deltaElement * (nbElements-1));
                if (_fill == LyLayout.Fill.VERTICAL)
                {
                    if (_vAlign == LyLayout.VAlign.BOTTOM) length = dim.height - _deltaBorder - totalLength;
                    else if (_vAlign == LyLayout.VAlign.MIDDLE) length = (dim.height - totalLength) / 2;
                    // If the line is longer than the map, it starts at the border and runs past
                    // the far edge rather than being cut at the near one.
                    if (length < _deltaBorder) length = _deltaBorder;
                }
                else
                {
                    if (_hAlign == LyLayout.HAlign.RIGHT) length = dim.width - _deltaBorder - totalLength;
                    else if (_hAlign == LyLayout.HAlign.CENTER) length = (dim.width - totalLength) / 2;
                    if (length < _deltaBorder) length = _deltaBorder;
                }
            }


            /*
             * center all elements in thickness if possible - else use an align constraint
             */
            if (maxThickness + 2 * _deltaBorder > mapThick)
            {
                // When the thickest element cannot fit across with its borders, the alignment is
                // ignored and the line hugs the near edge.
                thickPos = _deltaBorder + maxThickness/2;
            }
            else
            {
                // Only LEFT or RIGHT for a vertical line, or TOP or BOTTOM for a horizontal one,
                // moves the line off the middle; any other value centers it.
                if (_fill == LyLayout.Fill.VERTICAL)
                {
                    if (_hAlign == LyLayout.HAlign.LEFT) thickPos = _deltaBorder + maxThickness/2;
                    else if (_hAlign == LyLayout.HAlign.RIGHT) thickPos = dim.width - _deltaBorder - maxThickness/2;
                    else thickPos = mapThick/2;
                }
                else
                {
                    if (_vAlign == LyLayout.VAlign.BOTTOM) thickPos = dim.height - _deltaBorder - maxThickness/2;
                    else if (_vAlign == LyLayout.VAlign.TOP) thickPos = _deltaBorder + maxThickness/2;
                    else thickPos = mapThick/2;
                }
            }

            for (i=0; i<n; i++)
            {
                element = map.getElementAt(i);
                if (!(element instanceof LyStrutsLayElement) || element.isHidden()) continue;

                r = element.getBoundingRectangle(map);

                if (element instanceof LyStrutsMapNode)
                {
                    parent = ((LyStrutsMapNode) element).getParentNode();
                    if (parent != null)
                    {
                        // child nodes are placed relative to their parent
                        layoutInfo = ((LyStrutsMapNode) element).getLayoutInfo();
                        // The parent's center is read as it stands now, so a parent that comes
                        // earlier in the canvas order already has its position from this pass.
                        offset = computeOffset((LyStrutsMapNode)element, parent, map, layoutInfo);
                        // The line cursor is saved here and restored after placement, so child
                        // nodes never advance the line.
                        previousLength = length;
                        previousThickness = thickPos;

                        if (_fill == LyLayout.Fill.VERTICAL)
                        {
                            length = (int) parent.getCenter().getY() + offset.y;
                            thickPos = (int) parent.getCenter().getX() + offset.x;
                        }
                        else
                        {
                            length = (int) parent.getCenter().getX() + offset.x;
                            thickPos = (int) parent.getCenter().getY() + offset.y;
                        }
                    }

                    else if (_fill == LyLayout.Fill.VERTICAL)
                    {
                        // Before placement the cursor advances half a slot (equal slots) or half
                        // the element's own length, so the element's center lands in the middle of
                        // its space.
                        if (extend) length += interval / 2; else length += r.height / 2;
                    }

                    else
                    {
                        if (extend) length += interval / 2; else length += r.width / 2;
                    }
                }

                // LyPoint takes x then y, so the thickness coordinate comes first for a vertical
                // line.
                if (_fill == LyLayout.Fill.VERTICAL)
                {
                    point3D = new LyPoint(thickPos, length, 0f);
                }
		else
                {
                    point3D = new LyPoint(length, thickPos, 0f);
                }

		((LyStrutsLayElement)element).setPosition(point3D);
                if (parent == null)
		{
                    if (_fill == LyLayout.Fill.VERTICAL)
                    {
                        // The second half of the slot, or the second half of the element plus the
                        // fixed gap, moves the cursor to the start of the next element's space.
                        if (extend) length += interval / 2; else length += r.height / 2 + _deltaElement;
                    }
                    else
                    {
                        if (extend) length += interval / 2; else length += r.width / 2 + _deltaElement;
                    }
                }
                else
                {
                    // Restores the cursor and clears parent so the next element is treated as a
                    // line member unless it is itself a child.
                    length = previousLength;
                    thickPos = previousThickness;
                    parent = null;
                }
            }

            // The final advance added a gap that no element follows, so it is removed and the far
            // border is added. In equal-slot mode the gap is zero.
            _length = length - _deltaElement + _deltaBorder;
            // Thickness is the thickest element plus a border on each side, whatever alignment was
            // used.
            _thickness = _deltaBorder + maxThickness + _deltaBorder;
	}

        /**
         * Compute the offset to be applied from the link layout information
         */
        protected Point computeOffset(LyStrutsMapNode child, LyStrutsMapNode parent, LyStrutsMapCanvas map, String layoutInfo)
        {
            // A missing node or layout info, or any unrecognised info string, leaves the child
            // exactly on the parent's center.
            if ((child == null) || (parent == null) || (layoutInfo == null)) return new Point(0, 0);

            Dimension
                childDim, parentDim;
            int
                offX, offY, diffX, diffY, externDiffX, externDiffY;

            // compute minor differences to center the symbols
            offX = 0;
            offY = 0;
            childDim = child.getSymbolSize(map);
            parentDim = parent.getSymbolSize(map);

            // Half the size difference moves the child inside the parent so their edges meet.
            // Example: parent height 60 and child 20 give 20, so "north" puts the child's top edge
            // on the parent's top edge.
            diffX = (parentDim.width - childDim.width) / 2;
            diffY = (parentDim.height - childDim.height) / 2;
            // Half the size sum puts the child just outside the parent. With the same 60 and 20
            // this gives 40, so "extern_north" puts the child's bottom edge on the parent's top
            // edge.
            externDiffX = (parentDim.width + childDim.width) / 2;
            externDiffY = (parentDim.height + childDim.height) / 2;

            // Matching ignores case; north and west subtract, moving toward smaller y and x, while
            // south and east add.
            if (layoutInfo.equalsIgnoreCase("north")) offY -= diffY;
            else if (layoutInfo.equalsIgnoreCase("south")) offY += diffY;
            else if (layoutInfo.equalsIgnoreCase("west")) offX -= diffX;
            else if (layoutInfo.equalsIgnoreCase("east")) offX += diffX;
            else if (layoutInfo.equalsIgnoreCase("northeast"))
            {
                offX += diffX;
                offY -= diffY;
            }
            else if (layoutInfo.equalsIgnoreCase("northwest"))
            {
                offX -= diffX;
                offY -= diffY;
            }
            else if (layoutInfo.equalsIgnoreCase("southeast"))
            {
                offX += diffX;
                offY += diffY;
            }
            else if (layoutInfo.equalsIgnoreCase("southwest"))
            {
                offX -= diffX;
                offY += diffY;
            }

            // compute the differences to use extern corners
            else if (layoutInfo.equalsIgnoreCase("extern_north")) offY -= externDiffY;
            else if (layoutInfo.equalsIgnoreCase("extern_south")) offY += externDiffY;
            else if (layoutInfo.equalsIgnoreCase("extern_west")) offX -= externDiffX;
            else if (layoutInfo.equalsIgnoreCase("extern_east")) offX += externDiffX;
            else if (layoutInfo.equalsIgnoreCase("extern_northeast"))
            {
                offX += externDiffX;
                offY -= externDiffY;
            }
            else if (layoutInfo.equalsIgnoreCase("extern_northwest"))
            {
                offX -= externDiffX;
                offY -= externDiffY;
            }
            else if (layoutInfo.equalsIgnoreCase("extern_southeast"))
            {
                offX += externDiffX;
                offY += externDiffY;
            }
            else if (layoutInfo.equalsIgnoreCase("extern_southwest"))
            {
                offX -= externDiffX;
                offY += externDiffY;
            }

            return new Point(offX, offY);
	}
        /**
         * Return the outside Rectangle of the layout
         */
        public Rectangle getBoundingRectangle(LyStrutsMapCanvas map)
        {
            // The stored length and thickness are mapped back to width and height according to the
            // fill; both are zero until layoutMap has run.
            if (_fill == LyLayout.Fill.VERTICAL)
                return new Rectangle(_thickness, _length);
            else
                return new Rectangle(_length, _thickness);
        }

        /*********************************************************************************
         * This Layout manager centers the map components in the map window
         */
        public boolean centerMapContent()
        {
            return true;
        }

}
