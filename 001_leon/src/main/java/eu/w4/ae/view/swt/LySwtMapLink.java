package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.map.LyMapCanvas;
import eu.w4.ae.view.swt.map.LyMapElement;
import eu.w4.ae.view.swt.map.LyMapPolygon;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapLink;
import leon.view.LyPoint;
import leon.view.common.Ly3DBox;
import leon.view.graphic.LyGraphicalMapLink;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * The LySwtMapLink class is the SWT implementation of the LyGraphicalMapLink
 * interface.
 * 
 */
public class LySwtMapLink extends LySwtMapObject implements
        LyGraphicalMapLink, LyMapElement {

    public static final String __VERSION = "$Id: LySwtMapLink.java 36232 2012-07-09 14:24:34Z devuser $";

    /** The selection width. */
    public static final int SELECTION_OFFSET = 6;

    /**
     * The LabelAlignment enum is used for fixing the drawn label position on a
     * MapLink.
     */
    private enum LabelAlignment {
        START, CENTER, END
    }

    // data members

    /** The MapLink this implementation is associated with. **/
    protected LyMapLink _mapLink;

    /** Node at the start of this link. */
    protected LySwtMapNode _startNode;

    /** Node at the end of this link. */
    protected LySwtMapNode _endNode;

    /**
     * Image of the start of the link.
     * @see LySwtMapLink#getImages
     */
    protected Image _imageStart;

    /**
     * String Image of the start of the link.
     * @see LySwtMapLink#getImages
     */
    protected String _imageStartString;

    /**
     * Image of the center of the link.
     * @see LySwtMapLink#getImages
     */
    protected Image _imageMiddle;

    /**
     * string Image of the center of the link.
     * @see LySwtMapLink#getImages
     */
    protected String _imageMiddleString;

    /**
     * Image of the end of the link.
     * @see LySwtMapLink#getImages
     */
    protected Image _imageEnd;

    /**
     * String Image of the end of the link.
     * @see LySwtMapLink#getImages
     */
    protected String _imageEndString;

    /** Color of the start of the link. */
    protected Color _colorStart;

    /** String color of the start of the link. */
    protected String _colorStartString;

    /** Color of the link. */
    protected Color _color;

    /** String color of the link. */
    protected String _colorString;

    /** Color of the end of the link. */
    protected Color _colorEnd;

    /** String color of the end of the link. */
    protected String _colorEndString;

    /** Link selection color. */
    protected Color _selectedColor;

    /** Link selection color when the map is not activated. */
    protected Color _inactiveSelectedColor;

    /** Color of the font displayed over the link. */
    protected Color _fontColor;
    
    /** Color of the outline */
    protected Color _outlineColor;

    /** Graphical font of this object. */
    protected Font _graphicalFont;

    /** label cache */
    protected String _labelCache;

    /** label width */
    protected int _labelWidth;

    /** label height */
    protected int _labelHeight;

    /** start labe cache */
    protected String _startLabelCache;

    /** start label width */
    protected int _startLabelWidth;

    /** start label height */
    protected int _startLabelHeight;

    /** end label cache */
    protected String _endLabelCache;

    /** end label width */
    protected int _endLabelWidth;

    /** end label height */
    protected int _endLabelHeight;

    /** image Position [startImage, middleImage, endImage] */
    protected Point[] _imagePos;

    /**
     * Default constructor for the LySwtMapLink class.
     * @param mapLink the MapLink this implementation is associated with.
     * @param parent The parent composite
     */
    public LySwtMapLink(LyMapLink mapLink, Composite parent) {
        super(mapLink, parent);
        // _mapLink must be set before initialize runs, because getImages reads it.
        _mapLink = mapLink;
        initialize();
    }

    /**
     * Initializes the map link by setting every resource to its default value.
     */
    protected void initialize() {
        // Initiilize image strings
        _imageStartString = null;
        _imageMiddleString = null;
        _imageEndString = null;
        // initialize images
        _imageStart = null;
        _imageMiddle = null;
        _imageEnd = null;
        // color start
        _colorStart = null;
        _colorStartString = null;
        // color
        _color = null;
        _colorString = null;
        // color end
        _colorEnd = null;
        _colorEndString = null;
        // selected color
        _selectedColor = null;
        _inactiveSelectedColor = null;
        // Font color
        _fontColor = null;
        // cache
        _labelCache = null;
        _labelWidth = -1;
        _labelHeight = -1;

        // Every image name has just been cleared, so each slot is loaded afresh here.
        getImages();

        // Labels are both measured and drawn with this font.
        _graphicalFont = getFont("LY_MAPNODE_FONT");
    }

    /**
     * Gets the start, middle and end images of the link, and returns them.
     * @return Array of images associated to the link.
     */
    public Image[] getImages() {
        // Each slot is reloaded only when the name in the model differs from the cached name. A
        // slot whose name is null in the model comes back null, and its cached image and name are
        // kept. The array always has three entries: start, middle, end.
        Image imageStart = null;
        Image imageMiddle = null;
        Image imageEnd = null;
        // if image start present
        if (_mapLink.getImageStart() != null) {
            // image start already exists
            if (_imageStartString != null) {
                // image need recalcul
                if (!_imageStartString.equals(_mapLink.getImageStart())) {
                    _imageStartString = _mapLink.getImageStart();
                    _imageStart = getImage(_mapLink.getImageStart());
                    imageStart = _imageStart;
                } else {
                    imageStart = _imageStart;
                }
                // image not exists
            } else {
                _imageStartString = _mapLink.getImageStart();
                _imageStart = getImage(_mapLink.getImageStart());
                imageStart = _imageStart;
            }
        }
        // if image middle present
        if (_mapLink.getImageMiddle() != null) {
            // image middle already exists
            if (_imageMiddleString != null) {
                // image need recalcul
                if (!_imageMiddleString.equals(_mapLink.getImageMiddle())) {
                    _imageMiddleString = _mapLink.getImageMiddle();
                    _imageMiddle = getImage(_mapLink.getImageMiddle());
                    imageMiddle = _imageMiddle;
                } else {
                    imageMiddle = _imageMiddle;
                }
                // image not exists
            } else {
                _imageMiddleString = _mapLink.getImageMiddle();
                _imageMiddle = getImage(_mapLink.getImageMiddle());
                imageMiddle = _imageMiddle;
            }
        }
        // if image end present
        if (_mapLink.getImageEnd() != null) {
            // image end already exists
            if (_imageEndString != null) {
                // image need recalcul
                if (!_imageEndString.equals(_mapLink.getImageEnd())) {
                    _imageEndString = _mapLink.getImageEnd();
                    _imageEnd = getImage(_mapLink.getImageEnd());
                    imageEnd = _imageEnd;
                } else {
                    imageEnd = _imageEnd;
                }
                // image not exists
            } else {
                _imageEndString = _mapLink.getImageEnd();
                _imageEnd = getImage(_mapLink.getImageEnd());
                imageEnd = _imageEnd;
            }
        }
        return new Image[] { imageStart, imageMiddle, imageEnd };
    }

    /**
     * Returns the color of the start of the link.
     * @return The color of the start of the link.
     */
    public Color getColorStart(LyEnvironment environment) {
        // if colorStart present
        if (_mapLink.getColorStart() != null) {
            // _colorStart already exists
            if (_colorStartString != null) {
                // colorStart need recalcul
                if (!_colorStartString.equals(_mapLink.getColorStart())) {
                    _colorStartString = _mapLink.getColorStart();
                    _colorStart = getColor(_mapLink.getColorStart());
                } else {
                    return _colorStart;
                }
                // colorstart not exists
            } else {
                _colorStartString = _mapLink.getColorStart();
                _colorStart = getColor(_mapLink.getColorStart());
            }
            // color start not present
        } else {
            // have already recalculate colorStart from color
            if (_colorStartString != null) {
                return _colorStart;
            } else {
                _colorStart = getColor(environment);
                // getColor always leaves _colorString non-null, so copying it marks the fallback
                // as resolved. After that, the fallback color stays cached for as long as the
                // model has no start color, even if the main color changes.
                _colorStartString = _colorString;
            }
        }
        return _colorStart;
    }

    /**
     * Returns the color of the MapLink.
     * @return The color of the MapLink.
     */
    public Color getColor(LyEnvironment environment) {
        // get new params
        String colorParam = _mapLink.getColor();
        // if color present
        if (colorParam != null) {
            // color already exists
            if (_colorString != null) {
                // color need recalcul
                if (!_colorString.equals(colorParam)) {
                    _colorString = colorParam;
                    _color = getColor(colorParam);
                } else {
                    return _color;
                }
                // Color not exists
            } else {
                _colorString = colorParam;
                _color = getColor(colorParam);
            }
            // Color not present
        } else {
            // test if already calculated default color
            if (_colorString != null) {
                return _color;
            } else {
                _colorString = new String("LY_MAP_DEFAULT_LINK_COLOR");
                _color = getColor("LY_MAP_DEFAULT_LINK_COLOR");
            }
        }
        // If looking up the named color gives null, the default link color is used. _colorString
        // keeps the requested name, so that default is returned until the name changes.
        if (_color == null) {
            _color = getColor("LY_MAP_DEFAULT_LINK_COLOR");
        }
        return _color;
    }

    /**
     * Returns the color of the end of the link.
     * @return The color of the end of the link.
     */
    public Color getColorEnd(LyEnvironment environment) {
        // if colorEnd present
        if (_mapLink.getColorEnd() != null) {
            // colorEnd already exists
            if (_colorEndString != null) {
                // color need recalcul
                if (!_colorEndString.equals(_mapLink.getColorEnd())) {
                    _colorEndString = _mapLink.getColorEnd();
                    _colorEnd = getColor(_mapLink.getColorEnd());
                } else {
                    return _colorEnd;
                }
                // colorEnd not exists
            } else {
                _colorEndString = _mapLink.getColorEnd();
                _colorEnd = getColor(_mapLink.getColorEnd());
            }
            // color end not present
        } else {
            // already calculated colorEnd
            if (_colorEndString != null && getColor(environment) == _colorEnd) {
                return _colorEnd;
            } else {
                _colorEnd = getColor(environment);
                // The end color follows the same fallback rule as the start color.
                _colorEndString = _colorString;
            }
        }
        return _colorEnd;
    }

    /**
     * Get the color the link should have when it's selected.
     * @return the selection color of the MapLink.
     */
    public Color getSelectedColor(LyEnvironment environment) {
        // The color is resolved on the first call and then kept. initialize clears it.
        if (_selectedColor != null) {
            return _selectedColor;
        }
        _selectedColor = getColor("LY_MAP_SELECTED_COLOR");
        return _selectedColor;
    }

    /**
     * Get the color the link should have when it's selected and
     * map is not activated.
     * @return the selection color of the MapLink.
     */
    public Color getInactiveSelectedColor(LyEnvironment environment) {
        if (_inactiveSelectedColor != null) {
            return _inactiveSelectedColor;
        }
        _inactiveSelectedColor = getColor("LY_INACTIVE_SELECT_COLOR");
        return _inactiveSelectedColor;
    }

    /** Gets the font color for the label.
     * @return the font color
     */
    public Color getFontColor(LyEnvironment environment) {
        if (_fontColor != null) {
            return _fontColor;
        }
        _fontColor = getColor("LY_MAP_FONT_COLOR");
        return _fontColor;
    }
    
    /** Gets the color used in outline rendering.
    * @return the outline color
    */
   public Color getOutlineColor(LyEnvironment environment) {
       if (_outlineColor != null) {
           return _outlineColor;
       }
       _outlineColor = getColor("LY_MAP_OUTLINE_COLOR");
       return _outlineColor;
   }
   
    /**
     * Returns the size of the link label.
     * @return The size of the link label.
     */
    public Point getLabelSize(LyMapCanvas map) {
        // The cached size is reused only while the label text is cached and both sizes are at
        // least 0. initialize sets them to -1, and setLabel clears the text, so either forces a
        // new measurement. A null label returns (0,0) without caching anything.
        if ((_labelCache != null) && (_labelWidth >= 0) && (_labelHeight >= 0)) {
            // nothing to do
        } else {
            String label = getLabel();
            if (label == null) {
                return new Point(0, 0);
            }
            Point p = LySwtUtils.getStringSize(map, _graphicalFont, label);
            _labelHeight = p.y;
            _labelWidth = p.x;
        }
        return new Point(_labelWidth, _labelHeight);
    }

    /**
     * Returns the size of the first link label.
     * @param map
     *            the map
     * @return The size of the label(x=width, y=height).
     */
    public Point getStartLabelSize(LyMapCanvas map) {
        // The same rule applies to the start label. setStartLabel clears the text cache to force a
        // new measurement.
        if ((_startLabelCache != null) && (_startLabelWidth >= 0)
                && (_startLabelHeight >= 0)) {
            // nothing to do
        } else {
            String label = getStartLabel();
            if (label == null) {
                return new Point(0, 0);
            }
            Point p = LySwtUtils.getStringSize(map, _graphicalFont, label);
            _startLabelHeight = p.y;
            _startLabelWidth = p.x;
        }
        return new Point(_startLabelWidth, _startLabelHeight);
    }

    /**
     * Returns the size of the second link label.
     * @param map
     *            the map
     * @return The dimension of the label(x=width, y=height).
     */
    public Point getEndLabelSize(LyMapCanvas map) {
        if ((_endLabelCache != null) && (_endLabelWidth >= 0)
                && (_endLabelHeight >= 0)) {
            // nothing to do
        } else {
            String label = getEndLabel();
            if (label == null) {
                return new Point(0, 0);
            }
            Point p = LySwtUtils.getStringSize(map, _graphicalFont, label);
            _endLabelHeight = p.y;
            _endLabelWidth = p.x;
        }
        return new Point(_endLabelWidth, _endLabelHeight);
    }

    /**
     * Draws the map link and its labels in the graphical context passed as a
     * parameter.
     * @param map
     *            the map
     * @param g
     *            The graphical context in which to draw the map link.
     * @param mode
     *            a flag indicating how to render ( normal mode or preview)
     */
    @Override
    public void draw(LyMapCanvas map, GC g, int mode) {
        // The link is drawn first, so the labels and their boxes end up on top of the line.
        drawLink(map, g, mode);
        drawLabels(map, g, mode);
    }

    /**
     * Draw start, centering, end labels for the Map Link.
     * @param map
     *            the map
     * @param g
     *            the SWT GC
     * @param mode
     *            a flag indicating how to render ( normal mode or preview)
     */
    public void drawLabels(LyMapCanvas map, GC g, int mode) {
        Point labelDim = getLabelSize(map);
        Point startLabelDim = getStartLabelSize(map);
        Point endLabelDim = getEndLabelSize(map);
        String label = getLabel();
        String startLabel = getStartLabel();
        String endLabel = getEndLabel();

        LyComponent parent = _mapLink.getParent();
        boolean fill = true;

        // A link held in a LyMapContent is moved up one more level to reach its map. The cast
        // below needs that ancestor to be a LyMap, or it throws ClassCastException.
        if (parent instanceof LyMapContent) {
            parent = parent.getParent();
        }

        if (((LyMap) parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
            fill = false;
        }

        drawLabel(label, labelDim, map, g, mode, fill, LabelAlignment.CENTER);
        drawLabel(startLabel, startLabelDim, map, g, mode, fill,
                LabelAlignment.START);
        drawLabel(endLabel, endLabelDim, map, g, mode, fill, LabelAlignment.END);
    }

    /**
     * Draw a Map Link Label.
     * @param label
     *            The string to draw
     * @param labelDim
     *            The string dimensions
     * @param map
     *            the map
     * @param g
     *            the SWT GC
     * @param mode
     *            a flag indicating how to render ( normal mode or preview)
     * @param fill
     *            if drawing mode is fill
     * @param align
     *            what kind of label to draw
     */
    public void drawLabel(String label, Point labelDim, LyMapCanvas map, GC g,
            int mode, boolean fill, LabelAlignment align) {
        if ((label == null) || (label.length() == 0)
                || (_startNode == null) || (_endNode == null)) {
            return;
        }
        g.setFont(_graphicalFont);
        Point startPoint = map.convert(_startNode.getCenter());
        Point endPoint = map.convert(_endNode.getCenter());
        int x = (startPoint.x + endPoint.x) / 2;
        int y = (startPoint.y + endPoint.y) / 2;
        if ((align == null) || (align.equals(LabelAlignment.CENTER))) {
            // With control points, the label moves to a pair of points whose x range, read left to
            // right, contains middleX, the x of the node-center midpoint. The pair found by the
            // last matching test is the one used. If no test matches, the label stays at the
            // node-center midpoint. The last point to end-node segment is never tested.
            if (_mapLink.getPointCount() >= 1) {
                int np = _mapLink.getPointCount();
                int middleX = (startPoint.x + endPoint.x) / 2;
                Point start = startPoint;
                for (int i = 0; i < np; i++) {
                    Point end = map.convert(_mapLink.getPoint(i));
                    if ((middleX < start.x) || (middleX > end.x)) {
                        start = end;
                    } else {
                        startPoint = start;
                        endPoint = end;
                    }
                }
            }
            // Subtracting half the label width centers the text horizontally on the chosen
            // midpoint.
            x = (startPoint.x + endPoint.x) / 2 - (labelDim.x / 2);
            y = (startPoint.y + endPoint.y) / 2;
        } else if (align.equals(LabelAlignment.START)) {
            Point dimStart = _startNode.getImageSize(false);
            // The start label sits outside a circle of half the start node image's diagonal. It
            // goes on the side facing the end node: to the right of the circle, or ending at its
            // left edge when the end node lies further left.
            double radius = Math.sqrt((dimStart.x * dimStart.x)
                    + (dimStart.y * dimStart.y)) / 2;
            if (startPoint.x < endPoint.x) {
                x = startPoint.x + (int) radius;
            } else {
                x = startPoint.x - labelDim.x - (int) radius;
            }
            y = startPoint.y;
        } else if (align.equals(LabelAlignment.END)) {
            // This mirrors the start label placement around the end node.
            Point dimEnd = _endNode.getImageSize(false);
            double radius = Math.sqrt((dimEnd.x * dimEnd.x) + (dimEnd.y * dimEnd.y)) / 2;
            if (startPoint.x < endPoint.x) {
                x = endPoint.x - labelDim.x - (int) radius;
            } else {
                x = endPoint.x + (int) radius;
            }
            y = endPoint.y;
        }

        // fill rectangle
        LyEnvironment environment = getEnvironment();
        // A selected label gets a box in the selection color, using the inactive variant when the
        // map is not activated.
        if (_mapLink.isSelected()) {
            if (map.isActivated()) {
                g.setBackground(getSelectedColor(environment));
                g.setForeground(getSelectedColor(environment));
            } else {
                g.setBackground(getInactiveSelectedColor(environment));
                g.setForeground(getInactiveSelectedColor(environment));
            }
            // In BORDER mode the box keeps the map background. Only its outline, 4 px wider than
            // the text, is drawn in the selection color.
            if (!fill) {
                g.setBackground(map.getBackground());
            }
        } else {
            // An unselected label gets a box in the map background, so the link line does not run
            // through the text.
            g.setBackground(map.getBackground());
        }

        // The label is placed below the line by half of width plus SELECTION_OFFSET, with odd
        // widths rounded up. Width 3 gives 4 + 1 = 5 px, width 4 gives 5 px and width 5 gives 6
        // px, so the text clears the selection halo.
        int offset = (_mapLink.getWidth() % 2 == 0) ? 0 : 1;

        g.fillRectangle(x, y + ((_mapLink.getWidth() + SELECTION_OFFSET) / 2)
                + offset, labelDim.x, labelDim.y);

        if (!fill && _mapLink.isSelected()) {
            g.drawRectangle(x, y + ((_mapLink.getWidth() + SELECTION_OFFSET) / 2)
                    + offset,
                    labelDim.x + 4,
                    labelDim.y);
        }

        // A font color set on the model link overrides the default label font color.
        String labelColor = _mapLink.getFontColor();
        if (labelColor == null) {
            g.setForeground(getFontColor(environment));
        } else {
            g.setForeground(getColor(labelColor));
        }
        g.setFont(_graphicalFont);
        // The text is drawn transparent because its box is already filled.
        g.drawString(label, x, y + ((_mapLink.getWidth() + SELECTION_OFFSET) / 2)
                + offset, true);
    }

    /**
     * Draws the map link in the graphical context passed as a parameter.
     * @param map
     *            the map
     * @param g
     *            the SWT GC
     * @param mode
     *            a flag indicating how to render ( normal mode or preview)
     */
    public void drawLink(LyMapCanvas map, GC g, int mode) {
        // A link without both end nodes draws nothing.
        if ((_startNode == null) || (_endNode == null)) {
            return;
        }
        // Only mode 0 draws the link. Any other mode returns here, and draw still goes on to draw
        // the labels.
        boolean isNormalMode = mode == 0;
        if (!isNormalMode) {
            return;
        }
        Point tmp = new Point(0, 0);
        LyEnvironment environment = getEnvironment();
        Color colorStart = getColorStart(environment);
        Color colorMiddle = getColor(environment);
        Color colorEnd = getColorEnd(environment);
        Color colorSelect;
        if (map.isActivated()) {
            colorSelect = getSelectedColor(environment);
        } else {
            colorSelect = getInactiveSelectedColor(environment);
        }
        // When the start or end color resolves to null, that part falls back to the main color.
        if (colorStart == null) {
            colorStart = colorMiddle;
        }
        if (colorEnd == null) {
            colorEnd = colorMiddle;
        }

        // get parent node if exists
        if (_startNode.getParentNode() != null) {
            // A node with a parent node keeps a fixed pixel offset from the parent's center. The
            // first draw records the offset. Later draws move the child's center to follow the
            // parent. For example, a parent at (100,100) and a child at (80,120) give an offset of
            // (20,-20). If the parent then moves to (150,100), the child is placed at (130,120).
            // This step has to run before the node centers are converted below, so the link uses
            // the moved center.
            Point parent = map.convert(_startNode.getParentNode().getCenter());
            Point child = map.convert(_startNode.getCenter());
            // no offset, so calcul it
            if (_startNode.getOffset() == null) {
                Point newPoint = new Point(parent.x - child.x, parent.y
                        - child.y);
                _startNode.setOffset(newPoint);
                // already exists offset, store it in nodeCenter
            } else {
                child.x = parent.x - _startNode.getOffset().x;
                child.y = parent.y - _startNode.getOffset().y;
                _startNode._center = map.revert(child);
            }
        }
        // get parent node if exists
        if (_endNode.getParentNode() != null) {
            // The end node gets the same parent-offset treatment as the start node, using its
            // fields directly.
            Point parent = map.convert(_endNode.getParentNode().getCenter());
            Point child = map.convert(_endNode.getCenter());
            // no offset, so calcul it
            if (_endNode._offset == null) {
                Point newPoint = new Point(parent.x - child.x, parent.y
                        - child.y);
                _endNode._offset = newPoint;
                // already exists offset, store it in nodeCenter
            } else {
                child.x = parent.x - _endNode._offset.x;
                child.y = parent.y - _endNode._offset.y;
                _endNode._center = map.revert(child);
            }
        }

        // draw link

        // center
        Point startPoint = map.convert(_startNode.getCenter());
        Point endPoint = map.convert(_endNode.getCenter());
        int x1 = startPoint.x;
        int y1 = startPoint.y;
        int x2 = endPoint.x;
        int y2 = endPoint.y;

        // By default the link is split into thirds between the node centers. For example, (0,0) to
        // (90,30) gives a first section point of (30,10) and a second of (60,20). Control points
        // override this. Point 0 becomes the first section point, and the last point becomes the
        // second. With a single point, the second section point is taken one third of the way from
        // that point to the end node.
        int firstSectionX = (2 * x1 + x2) / 3;
        int firstSectionY = (2 * y1 + y2) / 3;
        int secondSectionX = (x1 + 2 * x2) / 3;
        int secondSectionY = (y1 + 2 * y2) / 3;
        if (_mapLink.getPointCount() >= 1) {
            // starting point = first controle point
            firstSectionX = map.convert(_mapLink.getPoint(0)).x;
            firstSectionY = map.convert(_mapLink.getPoint(0)).y;
            if (_mapLink.getPointCount() >= 2) {
                // ending point = last control point
                int lastPoint = _mapLink.getPointCount() - 1;
                secondSectionX = map.convert(_mapLink.getPoint(lastPoint)).x;
                secondSectionY = map.convert(_mapLink.getPoint(lastPoint)).y;
            } else {
                // ending point = one third of the last section
                secondSectionX = (2 * firstSectionX + x2) / 3;
                secondSectionY = (2 * firstSectionY + y2) / 3;
            }
        }
        // Don't use specific drawing method when the link is simple.
        boolean onlyDrawLastPart = true;
        // A link with no control points, no start or end color and no start arrow is drawn as a
        // single end part. Setting secondSection to the start node center makes that end part span
        // the whole link, and the start and middle parts are skipped.
        onlyDrawLastPart &= _mapLink.getPointCount() == 0;
        onlyDrawLastPart &= _mapLink.getColorStart() == null
                && _mapLink.getColorEnd() == null;
        onlyDrawLastPart &= _mapLink.getArrow() != LyMapLink.Arrow.START
                && _mapLink.getArrow() != LyMapLink.Arrow.BOTH;
        if (onlyDrawLastPart) {
            secondSectionX = x1;
            secondSectionY = y1;
        }
        LyComponent parent = _mapLink.getParent();
        boolean fill = true;
        if (parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        // In BORDER selection mode (fill false), selection halos are drawn with dble set, so they
        // become outlines instead of filled bands.
        if (((LyMap) parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
            fill = false;
        }
        // Motif instead of drawing the link
        if (_mapLink.getMotif() != null) {
            // The motif replaces the link line. When selected, a halo is first drawn along the
            // full path: start node, each control point, end node.
            if (_mapLink.isSelected()) {
                // draw selection
                g.setBackground(colorSelect);
                g.setForeground(colorSelect);

                tmp.x = x1;
                tmp.y = y1;
                for (int i = 0; i < _mapLink.getPointCount(); i++) {
                    Point aPoint = map.convert(_mapLink.getPoint(i));
                    drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y,
                            _mapLink.getWidth() + SELECTION_OFFSET,
                            LyMapLink.Style.LINE, !fill, false);
                    tmp.x = aPoint.x;
                    tmp.y = aPoint.y;
                }
                drawLine(g, tmp.x, tmp.y, x2, y2, _mapLink.getWidth()
                        + SELECTION_OFFSET,
                        LyMapLink.Style.LINE, !fill, false);
            }
            // The motif image is stamped along each segment. drawDashedLine steps by half the
            // image's larger side and stamps on every third step. A 20x12 image gives steps of 10
            // px and one copy every 30 px along the segment's major axis.
            Image image = getImage(_mapLink.getMotif());
            ImageData id = image.getImageData();
            int length = Math.max(id.width, id.height);

            tmp.x = x1;
            tmp.y = y1;
            for (int i = 0; i < _mapLink.getPointCount(); i++) {
                Point aPoint = map.convert(_mapLink.getPoint(i));
                drawDashedLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, length / 2,
                        image);
                tmp.x = aPoint.x;
                tmp.y = aPoint.y;
            }
            drawDashedLine(g, tmp.x, tmp.y, x2, y2, length / 2, image);
        } else {
            // regular drawing
            if (!onlyDrawLastPart) {
                // draw arrow start
                if (_mapLink.getArrow() == LyMapLink.Arrow.START
                        || _mapLink.getArrow() == LyMapLink.Arrow.BOTH) {
                    // get node dimension
                    Point dimStart = _startNode.getImageSize();
                    // The arrow head is filled only in FULL fill mode.
                    boolean fillArrow = _mapLink.getStartArrowFillMode() == LyMapLink.ArrowFill.FULL;
                    double startRadius = Math.sqrt((dimStart.x * dimStart.x)
                            + (dimStart.y * dimStart.y)) / 2;

                    // place the arrow on the border of the start node
                    double distance = Math.sqrt((firstSectionX - x1)
                            * (firstSectionX - x1) + (firstSectionY - y1)
                            * (firstSectionY - y1));
                    // These lines place the arrow tip where the segment from the node center to
                    // the first section point crosses a circle of radius startRadius, which is
                    // half the node image's diagonal. With a 40x30 image the radius is 25. With
                    // the node at (0,0) and the first section at (100,0), the tip lands at (25,0),
                    // just outside the image.
                    int xArrow = (int) (((distance - startRadius) * x1 + (startRadius)
                            * firstSectionX) / distance);
                    int yArrow = (int) (((distance - startRadius) * y1 + (startRadius)
                            * firstSectionY) / distance);

                    // A first section of zero length draws no start arrow, not even a selection
                    // halo.
                    if (distance != 0) {
                        // The halo is drawn first, in the same shape but SELECTION_OFFSET (6 px)
                        // wider and in plain LINE style. The link part is then drawn on top in its
                        // own color. The same order is used for every part below.
                        if (_mapLink.isSelected()) {
                            // draw selection
                            g.setBackground(colorSelect);
                            g.setForeground(colorSelect);

                            if (_mapLink.getStartArrowType() == LyMapLink.ArrowType.CIRCLE) {
                                drawCircle(g, xArrow, yArrow, firstSectionX,
                                        firstSectionY,
                                        _mapLink.getWidth()
                                                + SELECTION_OFFSET,
                                        LyMapLink.Style.LINE, !fill, false, fillArrow);
                            } else if (_mapLink.getStartArrowType() == LyMapLink.ArrowType.SQUARE) {
                                drawSquare(g, xArrow, yArrow, firstSectionX,
                                        firstSectionY,
                                        _mapLink.getWidth()
                                                + SELECTION_OFFSET,
                                        LyMapLink.Style.LINE, !fill, false, fillArrow);
                            } else {
                                drawArrow(g, xArrow, yArrow, firstSectionX,
                                        firstSectionY,
                                        _mapLink.getWidth()
                                                + SELECTION_OFFSET,
                                        LyMapLink.Style.LINE, !fill, false, fillArrow);
                            }
                        }

                        // draw arrow
                        g.setBackground(colorStart);
                        g.setForeground(colorStart);

                        if (_mapLink.getStartArrowType() == LyMapLink.ArrowType.CIRCLE) {
                            drawCircle(g, xArrow, yArrow, firstSectionX,
                                    firstSectionY, _mapLink.getWidth(),
                                    _mapLink.getStyle(), _mapLink.isDoubleLink(),
                                    true, fillArrow);
                        } else if (_mapLink.getStartArrowType() == LyMapLink.ArrowType.SQUARE) {
                            drawSquare(g, xArrow, yArrow, firstSectionX,
                                    firstSectionY, _mapLink.getWidth(),
                                    _mapLink.getStyle(), _mapLink.isDoubleLink(),
                                    true, fillArrow);
                        } else {
                            drawArrow(g, xArrow, yArrow, firstSectionX,
                                    firstSectionY, _mapLink.getWidth(),
                                    _mapLink.getStyle(), _mapLink.isDoubleLink(),
                                    true, fillArrow);
                        }
                    }
                } else { // draw a line at the beginning
                    if (_mapLink.isSelected()) {
                        // draw selection
                        g.setBackground(colorSelect);
                        g.setForeground(colorSelect);
                        drawLine(g, x1, y1, firstSectionX, firstSectionY,
                                _mapLink.getWidth() + SELECTION_OFFSET,
                                LyMapLink.Style.LINE, !fill, false);
                    }
                    // draw line
                    g.setBackground(colorStart);
                    g.setForeground(colorStart);

                    // The TUBE style uses shaded bands for this part, while every other style goes
                    // through drawLine.
                    if (_mapLink.getStyle() == LyMapLink.Style.TUBE) {
                        drawTube(map, g, x1, y1, firstSectionX, firstSectionY,
                                _mapLink.getWidth(), colorStart);
                    } else {
                        drawLine(g, x1, y1, firstSectionX, firstSectionY,
                                _mapLink.getWidth(), _mapLink.getStyle(),
                                _mapLink.isDoubleLink(), true);
                    }
                }
            }
            // draw arrow end
            g.setBackground(colorEnd);
            if (_mapLink.getArrow() == LyMapLink.Arrow.END
                    || _mapLink.getArrow() == LyMapLink.Arrow.BOTH) {
                // get node dimension
                Point dimEnd = _endNode.getImageSize();
                boolean fillArrow = _mapLink.getEndArrowFillMode() == LyMapLink.ArrowFill.FULL;
                double endRadius = Math.sqrt((dimEnd.x * dimEnd.x)
                        + (dimEnd.y * dimEnd.y)) / 2;

                // place the arrow on the border of the end node
                double distance = Math.sqrt((x2 - secondSectionX)
                        * (x2 - secondSectionX) + (y2 - secondSectionY)
                        * (y2 - secondSectionY));
                // This uses the same placement as the start arrow, measured back from the end node
                // center toward secondSection.
                int xArrow = (int) (((distance - endRadius) * x2 + (endRadius)
                        * secondSectionX) / distance);
                int yArrow = (int) (((distance - endRadius) * y2 + (endRadius)
                        * secondSectionY) / distance);

                if (distance != 0) {
                    if (_mapLink.isSelected()) {
                        // draw selection
                        g.setBackground(colorSelect);
                        g.setForeground(colorSelect);

                        if (_mapLink.getEndArrowType() == LyMapLink.ArrowType.CIRCLE) {
                            drawCircle(g, xArrow, yArrow, secondSectionX,
                                    secondSectionY,
                                    _mapLink.getWidth() + SELECTION_OFFSET,
                                    LyMapLink.Style.LINE, !fill, false, fillArrow);
                        } else if (_mapLink.getEndArrowType() == LyMapLink.ArrowType.SQUARE) {
                            drawSquare(g, xArrow, yArrow, secondSectionX,
                                    secondSectionY,
                                    _mapLink.getWidth() + SELECTION_OFFSET,
                                    LyMapLink.Style.LINE, !fill, false, fillArrow);
                        } else {
                            drawArrow(g, xArrow, yArrow, secondSectionX,
                                    secondSectionY,
                                    _mapLink.getWidth() + SELECTION_OFFSET,
                                    LyMapLink.Style.LINE, !fill, false, fillArrow);
                        }
                    }
                    // draw arrow
                    g.setBackground(colorEnd);
                    g.setForeground(colorEnd);

                    if (_mapLink.getEndArrowType() == LyMapLink.ArrowType.CIRCLE) {
                        drawCircle(g, xArrow, yArrow, secondSectionX,
                                secondSectionY, _mapLink.getWidth(),
                                _mapLink.getStyle(), _mapLink.isDoubleLink(),
                                true, fillArrow);
                    } else if (_mapLink.getEndArrowType() == LyMapLink.ArrowType.SQUARE) {
                        drawSquare(g, xArrow, yArrow, secondSectionX,
                                secondSectionY, _mapLink.getWidth(),
                                _mapLink.getStyle(), _mapLink.isDoubleLink(),
                                true, fillArrow);
                    } else {
                        drawArrow(g, xArrow, yArrow, secondSectionX,
                                secondSectionY, _mapLink.getWidth(),
                                _mapLink.getStyle(), _mapLink.isDoubleLink(),
                                true, fillArrow);
                    }
                }
            } else { // draw line
                if (_mapLink.isSelected()) {
                    // draw selection
                    g.setBackground(colorSelect);
                    g.setForeground(colorSelect);
                    drawLine(g, secondSectionX, secondSectionY, x2, y2,
                            _mapLink.getWidth() + SELECTION_OFFSET,
                            LyMapLink.Style.LINE, !fill, false);
                }
                // draw line
                g.setBackground(colorEnd);
                g.setForeground(colorEnd);

                if (_mapLink.getStyle() == LyMapLink.Style.TUBE) {
                    drawTube(map, g, secondSectionX, secondSectionY, x2, y2,
                            _mapLink.getWidth(), colorEnd);
                } else {
                    drawLine(g, secondSectionX, secondSectionY, x2, y2,
                            _mapLink.getWidth(), _mapLink.getStyle(),
                            _mapLink.isDoubleLink(), true);
                }
            }
            if (!onlyDrawLastPart) {
                if (_mapLink.isSelected()) {
                    // draw selection
                    g.setBackground(colorSelect);
                    g.setForeground(colorSelect);

                    tmp.x = firstSectionX;
                    tmp.y = firstSectionY;
                    // Point 0 and the last point already act as firstSection and secondSection, so
                    // only points 1 to n-2 are walked here. With a single point the loop is empty,
                    // and the middle part is one segment from that point to the computed
                    // secondSection.
                    for (int i = 1; i < _mapLink.getPointCount() - 1; i++) {
                        Point aPoint = map.convert(_mapLink.getPoint(i));
                        drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y,
                                _mapLink.getWidth() + SELECTION_OFFSET,
                                LyMapLink.Style.LINE, !fill, false);
                        tmp.x = aPoint.x;
                        tmp.y = aPoint.y;
                    }
                    drawLine(g, tmp.x, tmp.y, secondSectionX, secondSectionY,
                            _mapLink.getWidth() + SELECTION_OFFSET,
                            LyMapLink.Style.LINE, !fill, false);
                }
                // draw line
                g.setBackground(colorMiddle);
                g.setForeground(colorMiddle);

                tmp.x = firstSectionX;
                tmp.y = firstSectionY;
                for (int i = 1; i < _mapLink.getPointCount() - 1; i++) {
                    Point aPoint = map.convert(_mapLink.getPoint(i));
                    drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y,
                            _mapLink.getWidth(), _mapLink.getStyle(),
                            _mapLink.isDoubleLink(), true);
                    tmp.x = aPoint.x;
                    tmp.y = aPoint.y;
                }

                // Only the last middle segment gets the tube look. Earlier middle segments go
                // through drawLine with the link's style.
                if (_mapLink.getStyle() == LyMapLink.Style.TUBE) {
                    drawTube(map, g, tmp.x, tmp.y, secondSectionX,
                            secondSectionY, _mapLink.getWidth(), colorMiddle);
                } else {
                    drawLine(g, tmp.x, tmp.y, secondSectionX, secondSectionY,
                            _mapLink.getWidth(), _mapLink.getStyle(),
                            _mapLink.isDoubleLink(), true);
                }
            }
        }
        // and images
        Image[] images = getImages();
        Point imageStartPos = null;
        Point imageMiddlePos = null;
        Point imageEndPos = null;
        if (images != null) {
            Image imageStart = images[0];
            Image imageMiddle = images[1];
            Image imageEnd = images[2];
            if (imageStart != null) {
                ImageData id = imageStart.getImageData();
                int width = id.width;
                int height = id.height;
                // Each image is centered on the midpoint of its part: node center to firstSection,
                // firstSection to secondSection, and secondSection to end node.
                int xImage = (x1 + firstSectionX) / 2;
                int yImage = (y1 + firstSectionY) / 2;
                imageStartPos = new Point(xImage, yImage);
                g.drawImage(imageStart, xImage - (width / 2),
                        yImage - (height / 2));
            }
            if (imageMiddle != null) {
                ImageData id = imageMiddle.getImageData();
                int width = id.width;
                int height = id.height;
                int xImage = (secondSectionX + firstSectionX) / 2;
                int yImage = (secondSectionY + firstSectionY) / 2;
                imageMiddlePos = new Point(xImage, yImage);
                g.drawImage(imageMiddle, xImage - (width / 2),
                        yImage - (height / 2));
            }
            if (imageEnd != null) {
                ImageData id = imageEnd.getImageData();
                int width = id.width;
                int height = id.height;
                int xImage = (secondSectionX + x2) / 2;
                int yImage = (secondSectionY + y2) / 2;
                imageEndPos = new Point(xImage, yImage);
                g.drawImage(imageEnd, xImage - (width / 2), yImage
                        - (height / 2));
            }
            // The image centers are recorded for getClippingArea. A slot with no image stays null.
            _imagePos = new Point[] { imageStartPos, imageMiddlePos, imageEndPos };
        }
    }

    /**
     * Draws a line in the graphical context passed as a parameter.
     * @param g
     *            The graphical context in which to draw the line.
     * @param x1
     *            the x coordinate of the first point.
     * @param y1
     *            the y coordinate of the first point.
     * @param x2
     *            the x coordinate of the second point.
     * @param y2
     *            the y coordinate of the second point.
     * @param width
     *            the width of the line.
     * @param style
     *            the style of the line.
     * @param dble
     *            is the link double?
     * @param outline
     *            should we draw the outline ?
     */
    protected void drawLine(GC g, int x1, int y1, int x2, int y2, int width,
            LyMapLink.Style style, boolean dble, boolean outline) {
        // The foreground color is saved so it can be put back after it is switched for an outline.
        Color color = g.getForeground();
        if (style == LyMapLink.Style.LINE) {
            // Widths of 1 or less are drawn as a plain 1 px line, and dble and outline are
            // ignored.
            if (width > 1) {
                int[] polygon = getPolygon(x1, y1, x2, y2, width);
                if (dble) {
                    g.drawLine(polygon[0], polygon[1], polygon[2], polygon[3]);
                    g.drawLine(polygon[4], polygon[5], polygon[6], polygon[7]);
                } else {
                    g.fillPolygon(polygon);
                    // draw outline
                    if (outline) {
                        LyEnvironment environment = getEnvironment();
                        g.setForeground(this.getOutlineColor(environment));
                        g.drawLine(polygon[0], polygon[1], polygon[2], polygon[3]);
                        g.drawLine(polygon[4], polygon[5], polygon[6], polygon[7]);
                        g.setForeground(color);
                    }
                }
            } else {
                g.drawLine(x1, y1, x2, y2);
            }
        } else {
            // Any non-LINE style other than DOT or DASHED falls back to a dash length of 1.
            int length = 1;
            if (style == LyMapLink.Style.DOT) {
                length = 1;
            } else if (style == LyMapLink.Style.DASHED) {
                length = 5;
            }
            if (dble) {
                int[] polygon = getPolygon(x1, y1, x2, y2, width);
                drawDashedLine(g, polygon[0], polygon[1], polygon[2],
                        polygon[3], length);
                drawDashedLine(g, polygon[4], polygon[5], polygon[6],
                        polygon[7], length);
            } else {
                drawDashedLine(g, x1, y1, x2, y2, length);
            }
        }
    }

    /**
     * Draws a tube in the graphical context passed as a parameter.
     * @param map
     *            The map
     * @param g
     *            The graphical context in which to draw the line.
     * @param x1
     *            The x coordinate of the first point.
     * @param y1
     *            The y coordinate of the first point.
     * @param x2
     *            The x coordinate of the second point.
     * @param y2
     *            The y coordinate of the second point.
     * @param width
     *            The width of the line.
     * @param color
     *            The color
     */
    protected void drawTube(LyMapCanvas map, GC g, int x1, int y1, int x2,
            int y2, int width, Color color) {
        if (width <= 0) {
            return;
        }
        Color colorTmp = null;
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        // This draws nested bands from the full width down in steps of 2. Each narrower band is
        // lightened by 400/width per channel, capped at 255. Width 8 gives an offset of 50 and
        // bands of width 8, 6, 4 and 2 at +0, +50, +100 and +150, so the center is the lightest. A
        // width of 0 or less returns early, before this division.
        int offset = 400 / width;
        for (int w = width; w > 0; w = w - 2) { // offset
            int[] polygon = getPolygon(x1, y1, x2, y2, w);
            // A Color holds a system resource in SWT, so each band's color is created just for its
            // fill and disposed right after it.
            colorTmp = new Color(map.getDisplay(), red, green, blue);
            g.setBackground(colorTmp);
            g.fillPolygon(polygon);
            colorTmp.dispose();
            red = (red > 255 - offset) ? 255 : red + offset;
            green = (green > 255 - offset) ? 255 : green + offset;
            blue = (blue > 255 - offset) ? 255 : blue + offset;
        }
    }

    /**
     * draw the MapLink when in a Ly3DViewer
     * @param map
     *            the map
     * @param g
     *            the SWT GC
     */
    public void drawInViewer(LyMapCanvas map, GC g) {
        if ((_startNode == null) || (_endNode == null)
                || (_mapLink.getWidth() == 0)) {
            return;
        }
        Point startPoint = map.convert(_startNode.getCenter());
        // There are two conversions: from model to map pixels, then from map pixels to the
        // viewer's space. A width-0 link is skipped.
        startPoint = map.convertToViewer(startPoint);
        Point endPoint = map.convert(_endNode.getCenter());
        endPoint = map.convertToViewer(endPoint);

        // draw line
        LyEnvironment environment = getEnvironment();
        g.setForeground(getColor(environment));
        g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }

    /**
     * find the polygon defined by a full-width line between two points.
     * @param x1
     *            The x coordinate of the first point.
     * @param y1
     *            The y coordinate of the first point.
     * @param x2
     *            The x coordinate of the second point.
     * @param y2
     *            The y coordinate of the second point.
     * @param width
     *            The width of the line drawing.
     * @return the 4 points : X1,Y1,X2,Y2,X3,Y3,X4,Y4
     */
    protected int[] getPolygon(int x1, int y1, int x2, int y2, int width) {
        // Builds the rectangle of a line of the given width around the segment from (x1,y1) to
        // (x2,y2). Corners 0-1 and 2-3 make up one long edge and corners 4-5 and 6-7 the other, so
        // callers draw just those two pairs to get a hollow double line. When y1 equals y2, atan
        // would divide by zero, so a right angle is used instead.
        double i;
        if (y2 == y1) {
            i = Math.PI / 2;
        } else {
            i = Math.atan((float) (x2 - x1) / (y2 - y1));
        }
        // One pixel is added to the requested width before halving. A horizontal segment from
        // (0,0) to (10,0) with width 3 gives a width of 4, dx 0 and dy -2, so the corners are
        // (0,2), (10,2), (10,-2), (0,-2). A vertical segment from (0,0) to (0,10) gives dx 2 and
        // dy 0.
        width = width + 1;
        // The cast to int comes before the division by 2, so the half-width is truncated. For
        // example, 5 * cos(0) / 2 gives 2. A cosine that is only almost zero still truncates to 0.
        int dx = (int) (float) (width * Math.cos(i)) / 2;
        int dy = -(int) (float) (width * Math.sin(i)) / 2;

        return new int[] { x1 - dx, y1 - dy, // first Side
                x2 - dx, y2 - dy, // second Side
                x2 + dx, y2 + dy, // paralel first Side
                x1 + dx, y1 + dy }; // paralel second Side
    }

    /**
     * Draws an arrow in the graphical context passed as a parameter.
     * @param g
     *            The graphical context in which to draw the arrow.
     * @param x1
     *            The x coordinate of the first point.
     * @param y1
     *            The y coordinate of the first point.
     * @param x2
     *            The x coordinate of the second point.
     * @param y2
     *            The y coordinate of the second point.
     * @param width
     *            The width of the line.
     * @param style
     *            The style of the line (LINE, DASHED or DOT).
     * @param dble
     *            is the arrow double ?
     * @param outline
     *            should we draw the outline ?
     * @param fill
     *            is the arrow filled with color ?
     */
    protected void drawArrow(GC g, int x1, int y1, int x2, int y2, int width,
            LyMapLink.Style style, boolean dble, boolean outline, boolean fill) {
        Color color = g.getForeground();
        int[] polygon = getPolygon(x1, y1, x2, y2, width + 5);
        double lineLength = Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1)
                * (y2 - y1)));
        // xc is the base of the arrow head, found by weighting x1 by ratio = length/10. It lies
        // 10*L/(L+10) px from the tip: about 9 px for a 100 px segment and about 7 px for a 20 px
        // one. If L is 0, xc equals the end point.
        double ratio = lineLength / 10;
        int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
        int yc = (int) ((ratio * y1 + y2) / (ratio + 1));
        // The side corners of the head sit at xc, pushed sideways by 1.5 times the half-width of a
        // line 5 px wider than the link. With width 2 that half-width is 4, so the head is about
        // 12 px across. The head is the triangle made by the tip (x1,y1) and these two corners.
        // polygon2 is the shaft from xc to (x2,y2) at the link width.
        int xa = xc + (int) ((polygon[0] - x1) * 1.5);
        int ya = yc + (int) ((polygon[1] - y1) * 1.5);
        int xb = xc + (int) ((polygon[6] - x1) * 1.5);
        int yb = yc + (int) ((polygon[7] - y1) * 1.5);
        int[] polygon2 = getPolygon(xc, yc, x2, y2, width);
        LyEnvironment environment = getEnvironment();
        if (style == LyMapLink.Style.LINE) {
            // A double link draws only the outline of the head and the shaft, with no fill.
            if (dble) {
                g.drawLine(x1, y1, xa, ya);
                g.drawLine(x1, y1, xb, yb);
                g.drawLine(polygon2[0], polygon2[1], xa, ya);
                g.drawLine(polygon2[6], polygon2[7], xb, yb);
                g.drawLine(polygon2[0], polygon2[1], polygon2[2], polygon2[3]);
                g.drawLine(polygon2[4], polygon2[5], polygon2[6], polygon2[7]);
            } else {
                int[] points = new int[] { x1, y1, xa, ya, xb, yb };
                if (fill) {
                    g.fillPolygon(points);
                }
                if (outline) {
                    g.setForeground(this.getOutlineColor(environment));
                    g.drawLine(x1, y1, xa, ya);
                    g.drawLine(x1, y1, xb, yb);
                    g.drawLine(polygon2[0], polygon2[1], xa, ya);
                    g.drawLine(polygon2[6], polygon2[7], xb, yb);
                    g.drawLine(polygon2[0], polygon2[1], polygon2[2], polygon2[3]);
                    g.drawLine(polygon2[4], polygon2[5], polygon2[6], polygon2[7]);
                    g.setForeground(color);
                }
                // A shaft of width 1 or less is drawn as a plain 1 px line from the base of the
                // head to (x2,y2).
                if (width > 1) {
                    if (fill) {
                        g.fillPolygon(polygon2);
                    }
                    // draw outline
                    if (outline) {
                        g.setForeground(this.getOutlineColor(environment));
                        g.drawLine(x1, y1, xa, ya);
                        g.drawLine(x1, y1, xb, yb);
                        g.drawLine(polygon2[0], polygon2[1], xa, ya);
                        g.drawLine(polygon2[6], polygon2[7], xb, yb);
                        g.drawLine(polygon2[0], polygon2[1], polygon2[2], polygon2[3]);
                        g.drawLine(polygon2[4], polygon2[5], polygon2[6], polygon2[7]);
                        g.setForeground(color);
                    }
                } else {
                    g.drawLine(xc, yc, x2, y2);
                }
            }
        } else {
            int length = 1;
            if (style == LyMapLink.Style.DOT) {
                length = 1;
            } else if (style == LyMapLink.Style.DASHED) {
                // Dashed arrows use dashes of 4, while dashed lines in drawLine use 5.
                length = 4;
            }
            if (dble) {
                drawDashedLine(g, x1, y1, xa, ya, length);
                drawDashedLine(g, x1, y1, xb, yb, length);
                drawDashedLine(g, polygon2[0], polygon2[1], xa, ya, length);
                drawDashedLine(g, polygon2[6], polygon2[7], xb, yb, length);
                drawDashedLine(g, polygon2[0], polygon2[1], polygon2[2],
                        polygon2[3], length);
                drawDashedLine(g, polygon2[4], polygon2[5], polygon2[6],
                        polygon2[7], length);
            } else {
                int[] points = new int[] { x1, y1, xa, ya, xb, yb };
                if (fill) {
                    g.fillPolygon(points);
                }
                drawDashedLine(g, xc, yc, x2, y2, length);
            }
        }
    }

    /**
     * Draws a circle in the graphical context passed as a parameter.
     * @param g
     *            The graphical context in which to draw the line.
     * @param x1
     *            The x coordinate of the first point.
     * @param y1
     *            The y coordinate of the first point.
     * @param x2
     *            The x coordinate of the second point.
     * @param y2
     *            The y coordinate of the second point.
     * @param width
     *            The width of the line.
     * @param style
     *            The style of the line (LINE, DASHED or DOT).
     * @param dble
     *            is the link double?
     * @param outline
     *            should we draw the outline ?
     * @param fill
     *            should we fill ?
     */
    protected void drawCircle(GC g, int x1, int y1, int x2, int y2, int width,
            LyMapLink.Style style, boolean dble, boolean outline,
            boolean fill) {
        Color color = g.getForeground();
        double lineLength = Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1)
                * (y2 - y1)));
        double ratio = lineLength / 10;
        int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
        int yc = (int) ((ratio * y1 + y2) / (ratio + 1));
        int[] polygon2 = getPolygon(xc, yc, x2, y2, width);
        LyEnvironment environment = getEnvironment();
        // The circle is centered halfway between the tip and the first corner of the shaft, with a
        // radius of half that distance plus 1. The stem from xc to the end is always a 1 px line.
        int x = (x1 + polygon2[0]) / 2;
        int y = (y1 + polygon2[1]) / 2;
        int xWidth = Math.abs((x1 - polygon2[0]) / 2);
        int yWidth = Math.abs((y1 - polygon2[1]) / 2);
        int rayon = (int) Math.sqrt((xWidth * xWidth) + (yWidth * yWidth)) + 1;
        x = x - rayon;
        y = y - rayon;
        if (fill) {
            g.fillOval(x, y, 2 * rayon, 2 * rayon);
        }
        if (outline) {
            g.setForeground(this.getOutlineColor(environment));
            g.drawOval(x, y, 2 * rayon, 2 * rayon);
            g.setForeground(color);            
        }
        g.drawLine(xc, yc, x2, y2);
    }

    /**
     * Draws a square in the graphical context passed as a parameter.
     * @param g
     *            The graphical context in which to draw the line.
     * @param x1
     *            The x coordinate of the first point.
     * @param y1
     *            The y coordinate of the first point.
     * @param x2
     *            The x coordinate of the second point.
     * @param y2
     *            The y coordinate of the second point.
     * @param width
     *            The width of the line.
     * @param style
     *            The style of the line (LINE, DASHED or DOT).
     * @param dble
     *            Is the link double ?
     * @param outline
     *            should we draw the outline ?
     * @param fill
     *            should we fill the polygon ?
     */
    protected void drawSquare(GC g, int x1, int y1, int x2, int y2, int width,
            LyMapLink.Style style, boolean dble, boolean outline, boolean fill) {
        Color color = g.getForeground();
        int[] polygon = getPolygon(x1, y1, x2, y2, width + 5);
        double lineLength = Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1)
                * (y2 - y1)));
        double ratio = lineLength / 10;
        int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
        int yc = (int) ((ratio * y1 + y2) / (ratio + 1));
        int xa = xc + (int) ((polygon[0] - x1) * 1.5);
        int ya = yc + (int) ((polygon[1] - y1) * 1.5);
        int xb = xc + (int) ((polygon[6] - x1) * 1.5);
        int yb = yc + (int) ((polygon[7] - y1) * 1.5);
        int[] polygon2 = getPolygon(xc, yc, x2, y2, width);
        LyEnvironment environment = getEnvironment();
        int xWidth = (x1 - polygon2[0]) / 2;
        int yWidth = (y1 - polygon2[1]) / 2;
        // The shape runs through the tip, one side corner, the back point (xc,yc) and the other
        // side corner. The side corners are the arrow's xa and xb shifted by half the offset
        // between the tip and the shaft's corner.
        int[] p = new int[] { x1, y1, xa + xWidth, ya + yWidth, xc, yc,
                xb + xWidth, yb + yWidth,
        };
        if (fill) {
            g.fillPolygon(p);
        }
        if (outline) {
            g.setForeground(this.getOutlineColor(environment));
            g.drawPolygon(p);
            g.setForeground(color);
        }
        g.drawLine(xc, yc, x2, y2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPoint(@SuppressWarnings("unused") LyPoint point,
            @SuppressWarnings("unused") int pos) {
        // Nothing to do
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removePoint(@SuppressWarnings("unused") LyPoint point) {
        // Nothing to do
    }

    /**
     * {@inheritDoc}
     */
    public void addNewPoint(LyPoint point, int idx) {
        _mapLink.insertPoint(point, idx);
    }

    /**
     * {@inheritDoc}
     */
    public void removeAllPoints() {
        int n = _mapLink.getPointCount();
        // Points are removed from last to first, so each index still names the right point while
        // earlier ones remain.
        for (int i = n - 1; i >= 0; i--) {
            _mapLink.removePoint(_mapLink.getPoint(i));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return _mapLink.getId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Ly3DBox getBoundingBox(@SuppressWarnings("unused") LyMapCanvas map) {
        LyPoint start3D = new LyPoint();
        LyPoint end3D = new LyPoint();

        if (_startNode != null) {
            start3D = _startNode.getCenter();
        }
        if (_endNode != null) {
            end3D = _endNode.getCenter();
        }

        return new Ly3DBox(start3D, end3D);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getBoundingRectangle(LyMapCanvas map) {
        LyPoint start3D = new LyPoint();
        LyPoint end3D = new LyPoint();

        if (_startNode != null) {
            start3D = _startNode.getCenter();
        }
        if (_endNode != null) {
            end3D = _endNode.getCenter();
        }

        Point start = map.convert(start3D);
        Point end = map.convert(end3D);

        // The rectangle spans only the two node centers. Start (10,40) and end (30,20) give
        // (10,20,20,20). A missing node counts as a default LyPoint.
        int x1 = end.x < start.x ? end.x : start.x;
        int y1 = end.y < start.y ? end.y : start.y;

        return new Rectangle(x1, y1, Math.abs(end.x - start.x),
                Math.abs(end.y - start.y));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getClippingArea(LyMapCanvas map, Image image) {
        Image[] images = getImages();
        Image imageStart;
        Image imageMiddle;
        Image imageEnd;
        Point imageStartPos;
        Point imageMiddlePos;
        Point imageEndPos;
        // no image requested
        if (image == null || images == null) {
            return getBoundingRectangle(map);
        }
        imageStart = images[0];
        imageMiddle = images[1];
        imageEnd = images[2];

        // _imagePos is filled only by drawLink, so the link must have been drawn once before the
        // clipping area of an image is asked for. The area is the image grown by 1 px on each
        // side. A 16x16 image centered at (50,50) gives (41,41,18,18). An image that belongs to no
        // slot yields null.
        imageStartPos = _imagePos[0];
        imageMiddlePos = _imagePos[1];
        imageEndPos = _imagePos[2];
        if (imageStart != null && image == imageStart && imageStartPos != null) {
            ImageData id = imageStart.getImageData();
            int width = id.width;
            int height = id.height;
            int xImage = _imagePos[0].x;
            int yImage = _imagePos[0].y;
            return new Rectangle(xImage - 1 - (width / 2), yImage - 1
                    - (height / 2), width + 2, height + 2);
        } else if (imageMiddle != null && image == imageMiddle
                && imageMiddlePos != null) {
            ImageData id = imageMiddle.getImageData();
            int width = id.width;
            int height = id.height;
            int xImage = _imagePos[1].x;
            int yImage = _imagePos[1].y;
            return new Rectangle(xImage - 1 - (width / 2), yImage - 1
                    - (height / 2), width + 2, height + 2);
        } else if (imageEnd != null && image == imageEnd && imageEndPos != null) {
            ImageData id = imageEnd.getImageData();
            int width = id.width;
            int height = id.height;
            int xImage = _imagePos[2].x;
            int yImage = _imagePos[2].y;
            return new Rectangle(xImage - 1 - (width / 2), yImage - 1
                    - (height / 2), width + 2, height + 2);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayer() {
        int layer = _mapLink.getLayer();
        if (layer < 0) {
            // Negative layers from the model are reported as LyMapCanvas.LINK_LAYER.
            layer = LyMapCanvas.LINK_LAYER;
        }
        return layer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabel() {
        if (_labelCache == null) {
            // The label is translated once and cached until setLabel clears it. The tooltip, by
            // contrast, is translated on every call.
            _labelCache = translate(_mapLink.getLabel());
        }
        return _labelCache;
    }

    /**
     * {@inheritDoc}
     */
    public String getStartLabel() {
        if (_startLabelCache == null) {
            _startLabelCache = translate(_mapLink.getStartLabel());
        }
        return _startLabelCache;
    }

    /**
     * {@inheritDoc}
     */
    public String getEndLabel() {
        if (_endLabelCache == null) {
            _endLabelCache = translate(_mapLink.getEndLabel());
        }
        return _endLabelCache;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLabel(@SuppressWarnings("unused") String label) {
        // label is alreay set in mapLink
        _labelCache = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTooltip() {
        return translate(_mapLink.getTooltip());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAtPosition(LyMapCanvas map, GC g, int x, int y) {
        // A link without both nodes, or with width 0, is never hit.
        if ((_startNode == null) || (_endNode == null)
                || (_mapLink.getWidth() == 0)) {
            return false;
        }

        Point startPoint = map.convert(_startNode.getCenter());
        Point endPoint = map.convert(_endNode.getCenter());

        Point tmp = new Point(0, 0);
        boolean contains = false;
        int x1 = startPoint.x;
        int y1 = startPoint.y;
        int x2 = endPoint.x;
        int y2 = endPoint.y;

        tmp.x = x1;
        tmp.y = y1;
        for (int i = 0; i < _mapLink.getPointCount(); i++) {
            Point aPoint = map.convert(_mapLink.getPoint(i));
            // Each segment is hit-tested as a band of width + 4 (getPolygon adds 1 more), so a 1
            // px link has a 6 px band. The result is true if any segment's band contains the
            // point.
            int[] polygon = getPolygon(tmp.x, tmp.y, aPoint.x, aPoint.y,
                    _mapLink.getWidth() + 4);
            LyMapPolygon poly = new LyMapPolygon(polygon);
            contains = poly.contains(x, y) || contains;
            tmp.x = aPoint.x;
            tmp.y = aPoint.y;
        }
        int[] polygon = getPolygon(tmp.x, tmp.y, x2, y2, _mapLink.getWidth() + 4);
        LyMapPolygon poly = new LyMapPolygon(polygon);
        contains = poly.contains(x, y) || contains;

        String label = getLabel();
        Point labelDim = getLabelSize(map);
        Rectangle rectLabel = new Rectangle(0, 0, 0, 0);
        if (label != null) {
            // The label box used for hits is placed at the straight node-center midpoint, with the
            // same vertical offset as drawLabel but without the extra pixel for odd widths.
            rectLabel = new Rectangle((x1 + x2 - labelDim.x) / 2,
                    (y1 + y2 + _mapLink.getWidth() + SELECTION_OFFSET) / 2, labelDim.x,
                    labelDim.y);
        }
        if (!(contains || rectLabel.contains(x, y))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelected(boolean selected) {
        // Selection changes are ignored on an insensitive link.
        if (_mapLink.isSensitive()) {
            _mapLink.setSelected(selected);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSelected() {
        return _mapLink.isSelected();
    }

    /**
     * Translate this map link.
     * @param dx
     *            Translation along x
     * @param dy
     *            Translation along y
     * @param dz
     *            Translation along z.
     */
    @Override
    public void translate(@SuppressWarnings("unused") float dx,
            @SuppressWarnings("unused") float dy,
            @SuppressWarnings("unused") float dz) {
        // Link geometry comes from the node centers and control points, so translating the link
        // itself does nothing.
        return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOverlay() {
        // Without both nodes the link is never an overlay. Otherwise it is one when it is selected
        // or when either end node is an overlay.
        if ((_startNode == null) || (_endNode == null)) {
            return false;
        }
        if ((_mapLink.isSelected()) || _startNode.isOverlay()
                || _endNode.isOverlay()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isHidden() {
        return _mapLink.isHidden();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHidden(boolean hidden) {
        // The value is passed to the model only when it differs from the current one.
        if (_mapLink.isHidden() != hidden) {
            _mapLink.setHidden(hidden);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSensitive() {
        return _mapLink.isSensitive();
    }

    /**
     * Draws a dashed line, starting from x1;y1 to x2;y2. The width of the dash
     * sections is an integer determined by the length parameter.
     * @param g
     *            The graphical context in which to draw the line.
     * @param x1
     *            The x coordinate of the first point.
     * @param y1
     *            The y coordinate of the first point.
     * @param x2
     *            The x coordinate of the second point.
     * @param y2
     *            The y coordinate of the second point.
     * @param length
     *            The length of each dash section.
     */
    protected void drawDashedLine(GC g, int x1, int y1, int x2, int y2,
            int length) {
        drawDashedLine(g, x1, y1, x2, y2, length, null);
    }

    /**
     * Draws a dashed line, starting from x1;y1 to x2;y2. The width of the dash
     * sections is an integer determined by the length parameter.
     * @param g
     *            The graphical context in which to draw the line.
     * @param x1
     *            The x coordinate of the first point.
     * @param y1
     *            The y coordinate of the first point.
     * @param x2
     *            The x coordinate of the second point.
     * @param y2
     *            The y coordinate of the second point.
     * @param length
     *            The length of each dash section.
     * @param image
     *            The Image to repeat instead of dash
     */
    protected void drawDashedLine(GC g, int x1, int y1, int x2, int y2,
            int length, Image image) {
        // This walks along the major axis, whichever of |dx| and |dy| is larger, in steps of
        // length. The other coordinate is taken from the slope. Only every third step draws a dash
        // of length/2, or stamps the image centered on the step. For DASHED (length 5), that is a
        // 2 px dash every 15 px. For DOT (length 1), length/2 is 0, so each dash is a single point
        // every 3 px.
        int width = x2 - x1;
        int height = y2 - y1;
        int invert = 1;
        int maxDim = Math.max(Math.abs(width), Math.abs(height));
        // A tie between the two axes walks horizontally. A zero-length segment gives maxDim 0, so
        // the loop never runs and the slope is never computed.
        boolean horizontalParsing = maxDim == Math.abs(width);
        int coord;
        int coord2;
        int draw = 0;
        if (horizontalParsing) {
            if (x2 < x1) {
                // invert turns the walk around when the end point lies left of the start point.
                // The step still counts up from 0.
                invert = -1;
            }
            for (int i = 0; i < maxDim; i = i + length) {
                coord = (int) (invert * i * ((height / (float) width)) + y1);
                coord2 = (int) (invert * (i + length / 2)
                        * ((height / (float) width)) + y1);
                if (draw % 3 == 0) {
                    if (image != null) {
                        ImageData id;
                        int imageWidth;
                        int imageHeight;
                        id = image.getImageData();
                        imageWidth = id.width;
                        imageHeight = id.height;
                        g.drawImage(image, x1 + (invert * i) - imageWidth / 2,
                                coord - imageHeight / 2);
                    } else {
                        g.drawLine(x1 + invert * i, coord, x1 + invert
                                * (i + length / 2), coord2);
                    }
                }
                draw++;
            }
        } else {
            if (y2 < y1) {
                invert = -1;
            }
            for (int i = 0; i < maxDim; i = i + length) {
                coord = (int) (invert * i * ((width / (float) height)) + x1);
                coord2 = (int) (invert * (i + length / 2)
                        * ((width / (float) height)) + x1);
                if (draw % 3 == 0) {
                    if (image != null) {
                        ImageData id;
                        int imageWidth;
                        int imageHeight;
                        id = image.getImageData();
                        imageWidth = id.width;
                        imageHeight = id.height;
                        g.drawImage(image, coord - imageWidth / 2, y1 + invert
                                * i - imageHeight / 2);
                    } else {
                        g.drawLine(coord, y1 + (invert * i), coord2, y1 + invert
                                * (i + length / 2));
                    }
                }
                draw++;
            }
        }
    }

    // ---------------------------------
    // Implementation specific methods
    // ---------------------------------

    /**
     * Returns the start node of the map link.
     * @return The start node of the map link.
     */
    public LySwtMapNode getStartNode() {
        return _startNode;
    }

    /**
     * Returns the end node of the map link.
     * @return The end node of the map link.
     */
    public LySwtMapNode getEndNode() {
        return _endNode;
    }

    /**
     * Sets the start node of the map link.
     * @param node
     *            The start node of the map link.
     */
    public void setStartNode(LySwtMapNode node) {
        _startNode = node;
    }

    /**
     * Sets the end node of the map link.
     * @param node
     *            The end node of the map link.
     */
    public void setEndNode(LySwtMapNode node) {
        _endNode = node;
    }

    /**
     * Modifies the color of the start of the link.
     * @param colorStart
     *            The color of the start of the link.
     */
    public void setColorStart(String colorStart) {
        _mapLink.setColorStart(colorStart);
    }

    /**
     * Modifies the color of the map link.
     * @param color
     *            The color of the link.
     */
    public void setColor(String color) {
        _mapLink.setColor(color);
    }

    /**
     * Modifies the color of the end of the link.
     * @param colorEnd
     *            The color of the end of the link.
     */
    public void setColorEnd(String colorEnd) {
        _mapLink.setColorEnd(colorEnd);
    }

    /* Modifies the color of the label font. */
    public void setFontColor(String labelColor) {
        _mapLink.setFontColor(labelColor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Widget getWidget() {
        return null;
    }

    /**
     * Sets the end label. The dimensions are corrected to avoid clipping it.
     * @param label
     *            The end label.
     */
    public void setEndLabel(@SuppressWarnings("unused") String label) {
        // Only the cached text is dropped. The next getEndLabel reads the text from the model
        // again.
        _endLabelCache = null;
        // label is already set in the link
    }

    /**
     * Sets the start label. The dimensions are corrected to avoid clipping it.
     * @param label
     *            The start label.
     */
    public void setStartLabel(@SuppressWarnings("unused") String label) {
        _startLabelCache = null;
        // label is already set in the link.
    }
}
