/*
 * Places the visible layout elements of a map canvas along one line, top to bottom when the fill
 * is VERTICAL and left to right otherwise, and records the space this takes. layoutMap makes two
 * passes over the canvas elements. The first pass sums the lengths of the top-level elements and
 * finds the largest thickness. The second pass gives each element a center point by moving a
 * running cursor along the line. Nodes that have a parent are instead placed from the parent's
 * center through computeOffset and do not move the cursor. getBoundingRectangle reports the extent
 * stored by the last layoutMap call, so it is meaningful only after a layout.
 */
package leon.view.web.jquery.component.map;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import leon.view.LyLayout.Fill;
import leon.view.LyLayout.HAlign;
import leon.view.LyLayout.VAlign;
import leon.view.LyPoint;

public class LyJQLinearLayout implements LyJQLayoutManager {

	public static final String __VERSION = "$Id: LyJQLinearLayout.java 24563 2010-03-04 08:15:19Z jdoe $";

	protected int _deltaElement;
	protected int _deltaBorder;
	protected Fill _fill;
	/**
	 * Extent along the fill direction stored by the last layoutMap; _thickness is the extent
	 * across it, and getBoundingRectangle reads both.
	 */
	protected int _length;
	protected int _thickness;
	protected HAlign _hAlign;
	protected VAlign _vAlign;

	/**
	 * Build a Linear layout manager
	 * 
	 * @param deltaElement
	 *            distance between two symbols
	 * @param deltaBorder
	 *            distance from borders
	 * @param fill
	 * @param hAlign
	 *            Horizontal alignement
	 * @param vAlign
	 *            Vertical alignement
	 */
	public LyJQLinearLayout(int deltaElement, int deltaBorder, Fill fill,
			HAlign hAlign, VAlign vAlign) {
		init();
		_deltaElement = deltaElement;
		_deltaBorder = deltaBorder;
		_fill = fill;
		_hAlign = hAlign;
		_vAlign = vAlign;

		// Negative spacing is clamped to zero, and zero spacing keeps the even-slot mode of
		// layoutMap available.
		if (_deltaElement < 0)
			_deltaElement = 0;
	}

	/**
	 * Zeroes the stored extent, so getBoundingRectangle returns an empty rectangle before any
	 * layout has run.
	 */
	protected void init() {
		_length = 0;
		_thickness = 0;
	}

	/**
	 * Called when an element is added to the layout; nothing to do here.
	 * 
	 * @param elementName
	 *            name of the one to be added
	 * @param mapElement
	 *            the element corresponding to elementName
	 */
	public void addLayoutElement(String elementName, LyJQLayElement mapElement) {

	}

	/**
	 * Called when an element is removed from the layout; nothing to do here.
	 * 
	 * @param mapElement
	 *            the element to be removed
	 */
	public void removeLayoutElement(LyJQLayElement mapElement) {

	}

	/**
	 * Set the real position for graphical elements
	 * 
	 * @param map
	 *            the map to be layouted
	 */
	public void layoutMap(LyJQMapCanvas map) {
		if (map == null) {
			return;
		}

		int maxThickness = 0;
		int maxLength = 0;
		int nbElements = 0;

		LyJQMapNode parentNode = null;
		int n = map.getElementCount();
		for (int i = 0; i < n; i++) {
			// Cleared for child nodes so that their size is not added to maxLength.
			boolean onePlanCount = true;
			LyJQMapElement mapElement = map.getElementAt(i);
			if ((mapElement instanceof LyJQLayElement)
					&& (!mapElement.isHidden())) {
				if (mapElement instanceof LyJQMapNode) {
					parentNode = ((LyJQMapNode) mapElement).getParentNode();
					if (parentNode == null) {
						// Only parentless LyJQMapNode instances are counted. Other layout elements
						// add to maxLength but not to nbElements, which is the divisor for
						// interval.
						nbElements++;

					} else {
						onePlanCount = false;
					}
				}

				Rectangle r = mapElement.getBoundingRectangle(map);
				int thickness;

				// "Length" runs along the fill direction and "thickness" runs across it, so width
				// and height swap roles between the two fills.
				if (_fill == Fill.VERTICAL) {
					thickness = r.width;
					if (onePlanCount)
						maxLength += r.height;
				} else {
					thickness = r.height;
					if (onePlanCount)
						maxLength += r.width;
				}
				if (thickness > maxThickness) {
					maxThickness = thickness;
				}
			}
		}

		// With no top-level node there is nothing to place, and this return also prevents a
		// division by zero in the interval computation.
		if (nbElements == 0) {
			return;
		}

		int interval;
		int length = _deltaBorder;
		int previousLength = 0;
		int previousThickness = 0;
		int thickPos;
		boolean clampSymb = true;
		int mapThick;
		parentNode = null;

		Dimension dim = map.getSize();

		if (_fill == Fill.VERTICAL) {
			mapThick = dim.width;

			// If the top-level elements plus both borders overflow the map, the even-slot mode is
			// dropped and elements are packed at their own sizes.
			if (maxLength + (2 * _deltaBorder) > dim.height) {
				clampSymb = false;
			}
			// Equal slot per top-level element. Example: height 400, border 20 and 4 elements give
			// (400-40)/4 = 90, so the centers fall at 65, 155, 245 and 335.
			interval = (dim.height - (2 * _deltaBorder)) / nbElements;
		} else {
			mapThick = dim.height;
			if (maxLength + (2 * _deltaBorder) > dim.width) {
				clampSymb = false;
			}
			interval = (dim.width - (2 * _deltaBorder)) / nbElements;
		}

		// Positive spacing always packs elements at their size plus _deltaElement and aligns the
		// whole run. Example: height 400, border 20, maxLength 200, 3 elements and spacing 10 give
		// totalLength 220; BOTTOM starts at 160 and MIDDLE at 90, while TOP keeps 20.
		if (_deltaElement > 0) {
			clampSymb = false;
			int totalLength = maxLength + (_deltaElement * (nbElements - 1));
			if (_fill == Fill.VERTICAL) {
				if (_vAlign == VAlign.BOTTOM) {
					length = dim.height - _deltaBorder - totalLength;
				} else if (_vAlign == VAlign.MIDDLE) {
					length = (dim.height - totalLength) / 2;
				}

				// The run never starts before the border, even when it is longer than the map.
				if (length < _deltaBorder)
					length = _deltaBorder;

			} else {
				if (_hAlign == HAlign.RIGHT) {
					length = dim.width - _deltaBorder - totalLength;
				} else if (_hAlign == HAlign.CENTER) {
					length = (dim.width - totalLength) / 2;
				}
				if (length < _deltaBorder)
					length = _deltaBorder;
			}
		}

		// If the thickest element plus both borders does not fit across the map, alignment is
		// ignored and elements hug the start side.
		if (maxThickness + (2 * _deltaBorder) > mapThick) {
			thickPos = _deltaBorder + (maxThickness / 2);
		} else {
			if (_fill == Fill.VERTICAL) {
				if (_hAlign == HAlign.LEFT) {
					thickPos = _deltaBorder + (maxThickness / 2);
				} else if (_hAlign == HAlign.RIGHT) {
					thickPos = dim.width - _deltaBorder - (maxThickness / 2);
				} else {
					// Any alignment other than LEFT or RIGHT centers across the map.
					thickPos = mapThick / 2;
				}
			} else {
				if (_vAlign == VAlign.BOTTOM) {
					thickPos = dim.height - _deltaBorder - (maxThickness / 2);
				} else if (_vAlign == VAlign.TOP) {
					thickPos = _deltaBorder + (maxThickness / 2);
				} else {
					thickPos = mapThick / 2;
				}
			}
		}

		for (int i = 0; i < n; i++) {
			LyJQMapElement mapElement = map.getElementAt(i);
			if ((mapElement instanceof LyJQLayElement)
					&& (!mapElement.isHidden())) {
				Rectangle r = mapElement.getBoundingRectangle(map);
				if (mapElement instanceof LyJQMapNode) {
					parentNode = ((LyJQMapNode) mapElement).getParentNode();
					if (parentNode != null) {
						String layoutInfo = ((LyJQMapNode) mapElement)
								.getLayoutInfo();
						Point offset = computeOffset((LyJQMapNode) mapElement,
								parentNode, map, layoutInfo);

						// The cursor is saved so that placing a child does not disturb the
						// sequence; it is restored after setPosition.
						previousLength = length;
						previousThickness = thickPos;

						if (_fill == Fill.VERTICAL) {
							length = (int) parentNode.getCenter().getY()
									+ offset.y;
							thickPos = (int) parentNode.getCenter().getX()
									+ offset.x;
						} else {
							length = (int) parentNode.getCenter().getX()
									+ offset.x;
							thickPos = (int) parentNode.getCenter().getY()
									+ offset.y;
						}

					} else {

						// The cursor moves half a slot or half the element before setPosition and
						// the other half after it, so the point is the element's center.
						if (_fill == Fill.VERTICAL) {
							if (clampSymb) {
								length += interval / 2;
							} else {
								length += r.height / 2;
							}
						} else {
							if (clampSymb) {
								length += interval / 2;
							} else {
								length += r.width / 2;
							}
						}
					}
				}

				LyPoint point;

				if (_fill == Fill.VERTICAL) {
					// LyPoint takes x then y, so in vertical fill the cross position is x; z is
					// always 0.
					point = new LyPoint(thickPos, length, 0.0F);
				} else {
					point = new LyPoint(length, thickPos, 0.0F);
				}

				((LyJQLayElement) mapElement).setPosition(point);

				if (parentNode == null) {
					if (_fill == Fill.VERTICAL) {
						if (clampSymb) {
							length += interval / 2;
						} else {
							length += (r.height / 2) + _deltaElement;
						}
					} else {
						if (clampSymb) {
							length += interval / 2;
						} else {
							length += (r.width / 2) + _deltaElement;
						}
					}
				} else {
					length = previousLength;
					thickPos = previousThickness;
					// Cleared so that a following element which is not a node is treated as
					// top-level rather than as a child of this parent.
					parentNode = null;
				}
			}

		}

		// Removes the spacing added after the last element and adds the closing border.
		_length = length - _deltaElement + _deltaBorder;
		_thickness = _deltaBorder + maxThickness + _deltaBorder;
	}

	/**
	 * Returns the child's center offset from the parent's center, matching layoutInfo
	 * case-insensitively; an unknown value gives (0,0). Negative y means north.
	 */
	protected Point computeOffset(LyJQMapNode child, LyJQMapNode parent,
			LyJQMapCanvas map, String layoutInfo) {

		if ((child == null) || (parent == null) || (layoutInfo == null)) {
			return new Point(0, 0);
		}

		int offX = 0;
		int offY = 0;
		Dimension childDim = child.getSymbolSize(map);
		Dimension parentDim = parent.getSymbolSize(map);

		// Plain directions put the child flush against the parent's inner edge, and extern_
		// directions put it just outside. Example: parent 40 wide and child 10 wide give +15 for
		// east and +25 for extern_east.
		int diffX = (parentDim.width - childDim.width) / 2;
		int diffY = (parentDim.height - childDim.height) / 2;

		int externDiffX = (parentDim.width + childDim.width) / 2;
		int externDiffY = (parentDim.height + childDim.height) / 2;

		if (layoutInfo.equalsIgnoreCase("north")) {
			offY -= diffY;
		} else if (layoutInfo.equalsIgnoreCase("south")) {
			offY += diffY;
		} else if (layoutInfo.equalsIgnoreCase("west")) {
			offX -= diffX;
		} else if (layoutInfo.equalsIgnoreCase("east")) {
			offX += diffX;
		} else if (layoutInfo.equalsIgnoreCase("northeast")) {
			offX += diffX;
			offY -= diffY;
		} else if (layoutInfo.equalsIgnoreCase("northwest")) {
			offX -= diffX;
			offY -= diffY;
		} else if (layoutInfo.equalsIgnoreCase("southeast")) {
			offX += diffX;
			offY += diffY;
		} else if (layoutInfo.equalsIgnoreCase("southwest")) {
			offX -= diffX;
			offY += diffY;
		}

		else if (layoutInfo.equalsIgnoreCase("extern_north")) {
			offY -= externDiffY;
		} else if (layoutInfo.equalsIgnoreCase("extern_south")) {
			offY += externDiffY;
		} else if (layoutInfo.equalsIgnoreCase("extern_west")) {
			offX -= externDiffX;
		} else if (layoutInfo.equalsIgnoreCase("extern_east")) {
			offX += externDiffX;
		} else if (layoutInfo.equalsIgnoreCase("extern_northeast")) {
			offX += externDiffX;
			offY -= externDiffY;
		} else if (layoutInfo.equalsIgnoreCase("extern_northwest")) {
			offX -= externDiffX;
			offY -= externDiffY;
		} else if (layoutInfo.equalsIgnoreCase("extern_southeast")) {
			offX += externDiffX;
			offY += externDiffY;
		} else if (layoutInfo.equalsIgnoreCase("extern_southwest")) {
			offX -= externDiffX;
			offY += externDiffY;
		}

		return new Point(offX, offY);

	}

	/**
	 * 
	 * @param map
	 *            the map to be layouted
	 * @return The space needed by the map as computed by the last layout
	 */
	public Rectangle getBoundingRectangle(LyJQMapCanvas map) {
		// Maps length and thickness back to width and height according to the fill.
		if (_fill == Fill.VERTICAL) {
			return new Rectangle(_thickness, _length);
		} else {
			return new Rectangle(_length, _thickness);
		}
	}

	public boolean centerMapContent() {
		return true;
	}
}
