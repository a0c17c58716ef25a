/*
 * Positions the visible layout elements of a map canvas one after another along a vertical or
 * horizontal line, then records how much space the row used. layoutMap makes two passes over the
 * canvas elements: the first sums the lengths of elements without a parent node and finds the
 * largest thickness, and the second places each of those at its centre and hands each group of
 * child nodes to drawChildsNode once. getBoundingRectangle reports the length and thickness stored
 * by the last layoutMap call.
 */
package eu.w4.ae.view.swt.map;

import eu.w4.ae.view.swt.LySwtMapNode;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyLayout;
import leon.view.LyPoint;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * LyLinearLayout is layout manager that arranges MapElements in a direction
 * (horizontal or vertical) and that takes care to not overlays element that
 * implement LayoutElement interface.
 */
public class LyLinearLayout extends LyLayoutManagerImpl {
    public final static String __VERSION = "$Id: LyLinearLayout.java 36232 2012-07-09 14:24:34Z jdoe $";

    /**
     * Gap between consecutive elements; any positive value switches layoutMap from spreading
     * elements over the map to packing them end to end.
     */
    protected int         _deltaElement;
    protected int         _deltaBorder;
    protected LyLayout.Fill _fill;

    /**
     * Length and thickness of the last layout, borders included; written at the end of layoutMap
     * and read by getBoundingRectangle.
     */
    protected int         _length;
    protected int         _thickness;

    protected LyLayout.HAlign _hAlign;
    protected LyLayout.VAlign _vAlign;


    /**
     * LyLinearLayout constructor.
     * @param deltaElement an idle value between two elements (negative values become 0).
     * @param deltaBorder an idle value left at the border.
     * @param fill a LyLayout.Fill value (VERTICAL, HORIZONTAL)
     * @param hAlign the horizontal alignment.
     * @param vAlign the vertical alignment.
     */
    public LyLinearLayout(int deltaElement, int deltaBorder,
                          LyLayout.Fill fill, LyLayout.HAlign hAlign,
                          LyLayout.VAlign vAlign) {
        super();

        // Zeroing here makes getBoundingRectangle return an empty rectangle until layoutMap has
        // stored real values.
        init();
        _deltaElement = deltaElement;
        _deltaBorder = deltaBorder;
        _fill = fill;
        _hAlign = hAlign;
        _vAlign = vAlign;

        // A negative gap becomes 0, which keeps layoutMap in spread mode because only a positive
        // gap turns that mode off.
        if (_deltaElement < 0)
            _deltaElement = 0;
    }

    /**
     * Resets the stored length and thickness.
     */
    protected void init () {
        _length = 0;
        _thickness = 0;
    }

    /**
     * Elements are not registered here; layoutMap reads them from the canvas on every call.
     */
    public void addLayoutElement (String name, LyLayElement mapElement) {
    }
    public void removeLayoutElement (LyLayElement mapElement) {
    }

    public void layoutMap (LyMapCanvas map) {
        if (map == null) {
            return;
        }

        // Get total length and max thickness.
        int maxThickness = 0;
        int mapThick;
        int maxLength = 0;
        int i;
        int nbElements;
        LySwtMapNode parent = null;
        int n = map.getElementCount();
        LyMapElement element;
        Rectangle r;

        nbElements = 0;
        // Child nodes (with a parent node) add no length and are not counted, but their size still
        // raises maxThickness; only LySwtMapNode instances without a parent raise nbElements.
        for (i = 0; i < n; i++) {
            boolean add = true;
            element = map.getElementAt(i);
            if ((element instanceof LyLayElement) && (! element.isHidden())) {
                if (element instanceof LySwtMapNode) {
                    parent = ((LySwtMapNode )element).getParentNode();
                    if (parent == null) {
                        nbElements += 1;
                    } else {
                        add = false;
                    }
                }
                r = element.getBoundingRectangle(map);
                int elementThickness;
                if (_fill == LyLayout.Fill.VERTICAL) {
                    elementThickness = r.width;
                    if (add) {
                        maxLength += r.height;
                    }
                } else {
                    elementThickness = r.height;
                    if (add) {
                        maxLength += r.width;
                    }
                }

                if (elementThickness > maxThickness)
                    maxThickness = elementThickness;
            }
        }

        // With no parentless nodes nothing is placed, and _length and _thickness keep their
        // previous values.
        if (nbElements == 0) {
            return;
        }

        // Compute interval
        int interval;
        Point dim = map.getSize();
        int length = _deltaBorder;

        // Evaluate if the elements fit the map, if not we extend the map.
        boolean extend = true;
        parent = null;

        if (_fill == LyLayout.Fill.VERTICAL) {
            mapThick = dim.x;
            if (maxLength + 2 * _deltaBorder > dim.y)
                extend = false;
            interval = (dim.y - 2 * _deltaBorder) / nbElements;
        } else {
            mapThick = dim.y;
            if (maxLength + 2 * _deltaBorder > dim.x)
                extend = false;
            interval = (dim.x - 2 * _deltaBorder) / nbElements;
        }
        // Packed mode starts the whole run where the alignment puts it: height 500, border 10, 200
        // of elements and three nodes with gap 20 give a run of 240, starting at 250 for BOTTOM,
        // 130 for MIDDLE and 10 otherwise; a start below the border is raised to it.
        if (_deltaElement > 0) {
            extend = false;
            int totalLength = maxLength + _deltaElement*(nbElements-1);
            if (_fill == LyLayout.Fill.VERTICAL) {
                if (_vAlign == LyLayout.VAlign.BOTTOM) {
                    length = dim.y - _deltaBorder - totalLength;
                } else if (_vAlign == LyLayout.VAlign.MIDDLE) {
                    length = (dim.y - totalLength) / 2;
                }
                if (length < _deltaBorder) {
                    length = _deltaBorder;
                }
            } else {
                if (_hAlign == LyLayout.HAlign.RIGHT) {
                    length = dim.x - _deltaBorder - totalLength;
                } else if (_hAlign == LyLayout.HAlign.CENTER) {
                    length = (dim.x - totalLength) / 2;
                }
                if (length < _deltaBorder) {
                    length = _deltaBorder;
                }
            }
        }

        // Thickness position
        int thickPos;
        // thickPos is the centre line across the fill direction; if the thickest element plus
        // borders exceeds the map it is pinned near the start border, otherwise vertical fill uses
        // hAlign and horizontal fill vAlign, any other value centring it.
        if (maxThickness + 2*_deltaBorder > mapThick) {
            thickPos = _deltaBorder + maxThickness/2;
        } else if (_fill == LyLayout.Fill.VERTICAL) {
            if (_hAlign == LyLayout.HAlign.LEFT) {
                thickPos = _deltaBorder + maxThickness/2;
            } else if (_hAlign == LyLayout.HAlign.RIGHT) {
                thickPos = dim.x - _deltaBorder - maxThickness/2;
            } else {
                thickPos = mapThick/2;
            }
        } else {
            if (_vAlign == LyLayout.VAlign.BOTTOM) {
                thickPos = dim.y - _deltaBorder - maxThickness/2;
            } else if (_vAlign == LyLayout.VAlign.TOP) {
                thickPos = _deltaBorder + maxThickness/2;
            } else {
                thickPos = mapThick/2;
            }
        }

        // Work
        Map<String,String> parentId = new HashMap<String,String>();
        for (i = 0; i < n; i++) {
            element = map.getElementAt(i);
            if ((element instanceof LyLayElement) && (! element.isHidden())) {
                r = element.getBoundingRectangle(map);

                if (element instanceof LySwtMapNode) {
                    parent = ((LySwtMapNode )element).getParentNode();
                    if ((parent != null)
                            && (parentId.get(parent.getId().concat("/"+((LySwtMapNode )element).getLayoutInfo())) == null)) {
                        String layoutInfo = ((LySwtMapNode )element).getLayoutInfo();
                        parentId.put(parent.getId().concat("/"+layoutInfo), "true");
                        drawChildsNode((LySwtMapNode )element, parent, map, layoutInfo);
                    } else if (parent == null) {
                        // Move to the element centre: half a slot when spreading, otherwise half
                        // the element's own size.
                        if (_fill == LyLayout.Fill.VERTICAL) {
                            if (extend) {
                                length += interval/2;
                            } else {
                                length += r.height/2;
                            }
                        } else {
                            if (extend) {
                                length += interval/2;
                            } else {
                                length += r.width/2;
                            }
                        }
                    }
                }

                // Parentless elements are set at their centre, then length moves past their far
                // half plus the gap; for a child, parent is cleared so it is null for the next
                // element.
                if (parent == null) {

                    LyPoint point3D;
                    if (_fill == LyLayout.Fill.VERTICAL) {
                        point3D = new LyPoint(thickPos, length, 0.f);
                        if (extend) {
                            length += interval/2;
                        } else {
                            length += r.height/2+_deltaElement;
                        }
                    } else {
                        point3D = new LyPoint(length, thickPos, 0.f);
                        if (extend) {
                            length += interval/2;
                        } else {
                            length += r.width/2+_deltaElement;
                        }
                    }
                    ((LyLayElement )element).setPosition(point3D);
                } else {
                    parent = null;
                }
            }
        }

        // Store the length & thickness, with borders.
        _length = length - _deltaElement + _deltaBorder;
        _thickness = _deltaBorder+maxThickness+_deltaBorder;
    }

    /**
     * Compute the Rectangle reserved by this Layout in the Map.
     */
    public Rectangle getBoundingRectangle (LyMapCanvas map) {
        // For vertical fill the length runs along y, so the thickness is the width.
        if (_fill == LyLayout.Fill.VERTICAL)
            return new Rectangle(0, 0, _thickness, _length);
        return new Rectangle(0, 0, _length, _thickness);
    }
}
