/*
 * Renders one map link (a connection between two map nodes) onto an AWT Graphics for the Struts
 * web map, and answers hit-testing, bounding and clipping queries about it. Style data comes from
 * the wrapped LyMapLink model, while colors, images, font and label sizes are resolved lazily and
 * cached in fields keyed by the model's strings. draw runs drawLink and then drawLabels. drawLink
 * splits the path into start, middle and end parts with separate colors, adds arrows, tubes,
 * motifs and part images, and records the image positions that getClippingArea reads later.
 * Nothing is drawn or hit until setStartNode and setEndNode have both supplied nodes, and the
 * setters forward to the model and call refresh, which rebuilds the enclosing map's images.
 */
package leon.view.web.struts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapLink;
import leon.view.LyPoint;
import leon.view.LyViewManager;
import leon.view.common.Ly3DBox;
import leon.view.graphic.LyGraphicalMapLink;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.map.LyStrutsMapCanvas;
import leon.view.web.struts.map.LyStrutsMapElement;
import leon.view.win.swing.LySwingUtils;

public class LyStrutsMapLink extends LyStrutsMapObject implements LyGraphicalMapLink, LyStrutsMapElement {
    public final static String __VERSION = "$Id: LyStrutsMapLink.java 24563 2010-03-04 08:15:19Z devuser $";

    //
    // Constants
    //
    public static final int SELECTION_OFFSET = 6;
    /**
     * End nodes whose centers give the link's endpoints; set only through setStartNode and
     * setEndNode, and the drawing and hit methods return early while either is null.
     */
    protected LyStrutsMapNode _startNode;
    protected LyStrutsMapNode _endNode;
    protected LyMapLink _mapLink;
    /**
     * Images for the start, middle and end parts, cached together with the model strings they were
     * loaded from, so getImages reloads one only when its name changes.
     */
    protected Image _imageStart, _imageMiddle, _imageEnd;
    protected String _imageStartString, _imageMiddleString, _imageEndString;
    /**
     * Resolved colors with the string each was resolved from; a cached Color is reused while the
     * model string still equals its string.
     */
    protected Color _colorStart, _color, _colorEnd;
    protected String _colorStartString, _colorString, _colorEndString;
    protected Color _selectedColor, _fontColor, _outlineColor;
    protected Font _graphicalFont;
    /**
     * Translated labels and their measured pixel sizes; initialize sets the main label's size to
     * -1 to mark it as not yet measured.
     */
    protected String _labelCache, _endLabelCache, _startLabelCache;
    protected int _labelWidth, _labelHeight, _startLabelWidth, _startLabelHeight, _endLabelWidth, _endLabelHeight;
    /**
     * Centers of the start, middle and end images as last drawn by drawLink, with null entries for
     * absent images; read by getClippingArea.
     */
    protected Point _imagePos[];

    private enum LabelAlignment {START, CENTER, END};
    
    /**
     * Clears the color, image and main-label caches, then loads the images and the font from the
     * "LY_MAPNODE_FONT" key. It reads _mapLink, so it must run only after that field is assigned.
     */
    protected void initialize() {
	_imageStartString = null;
	_imageMiddleString = null;
	_imageEndString = null;
	_imageStart = null;
	_imageMiddle = null;
	_imageEnd = null;

	_colorStart = null;
	_colorStartString = null;
	_color = null;
	_colorString = null;
	_colorEnd = null;
	_colorEndString = null;

	_selectedColor = null;
	_fontColor = null;

	_labelCache = null;
	_labelWidth  = -1;
	_labelHeight = -1;
        
        LyComponent parent = _mapLink.getParent();
        if (parent instanceof LyMapContent) {
            parent = parent.getParent();
        }

	// Init images
	getImages();
	_graphicalFont = getFont("LY_MAPNODE_FONT");
    }

    public LyStrutsMapLink(LyMapLink mapLink) {
	super(mapLink);
	// Assigned before initialize runs, because initialize reads the model to load images.
	_mapLink = mapLink;

	initialize();
    }


    public void free() {
        // Images that the environment reports as cached are shared and left alone; only the others
        // are released, and the inherited free runs last.
        LyEnvironment env           = getEnvironment();
        LyViewManager viewManager   = getViewManager();
       
        if (env != null && viewManager != null) {
            if (_imageStart != null && !env.isImageCached(_imageStart)) {
                viewManager.freeImage(_imageStart);
            }
            if(_imageMiddle != null && !env.isImageCached(_imageMiddle)) {
                viewManager.freeImage(_imageMiddle);
            }
            if(_imageEnd != null && !env.isImageCached(_imageEnd)) {
                viewManager.freeImage(_imageEnd);
            }
        }
        super.free();
    }

    public void drawHtml(LyStrutsMapCanvas map, LyWebPageWriter pw) {
    }

   
    public void writeHtml(LyWebPageWriter pw) {
    }

    /**
     * Always returns three entries, start, middle and end, each null when the model names no
     * image. A name that differs from the cached string triggers one reload through the inherited
     * getImage; an unchanged name reuses the cached Image.
     */
    public Image[] getImages() {
	Image imageStart = null;
	Image imageMiddle = null;
	Image imageEnd = null;
	if (_mapLink.getImageStart() != null) {
	    if ((_imageStartString == null) || (! _imageStartString.equals(_mapLink.getImageStart()))) {
		_imageStartString = _mapLink.getImageStart();
		_imageStart = getImage(_mapLink.getImageStart());
	    }
	    imageStart = _imageStart;
	}
	if (_mapLink.getImageMiddle() != null) {
	    if ((_imageMiddleString == null) || (! _imageMiddleString.equals(_mapLink.getImageMiddle()))) {
		_imageMiddleString = _mapLink.getImageMiddle();
		_imageMiddle = getImage(_mapLink.getImageMiddle());
	    }
	    imageMiddle = _imageMiddle;
	}
	if (_mapLink.getImageEnd() != null) {
	    if ((_imageEndString == null) || (! _imageEndString.equals(_mapLink.getImageEnd()))) {
		_imageEndString = _mapLink.getImageEnd();
		_imageEnd = getImage(_mapLink.getImageEnd());
	    }
	    imageEnd = _imageEnd;
	}
	return new Image[] {imageStart, imageMiddle, imageEnd};
    }

    /**
     * Uses the model's start color when set. Otherwise it takes the middle color from getColor,
     * but only while no start color string is cached yet, copying the middle color's string so
     * later calls keep returning the cached value.
     */
    public Color getColorStart() {
	if (_mapLink.getColorStart() != null) {
	    if ((_colorStartString == null) || (! _colorStartString.equals(_mapLink.getColorStart()))) {
		_colorStartString = _mapLink.getColorStart();
		_colorStart = getColor(_mapLink.getColorStart());
	    }
	} else {
	    if (_colorStartString == null) {
		_colorStart = getColor();
		_colorStartString = _colorString;
	    }
	}
	return _colorStart;
    }

    /**
     * Returns the cached color while the model string is unchanged. With no model color it falls
     * back to the "LY_MAP_DEFAULT_LINK_COLOR" key, and it also falls back to that key when a model
     * color string resolves to null.
     */
    public Color getColor() {
	if (_mapLink.getColor() != null) {
	    if ((_colorString != null) && (_colorString.equals(_mapLink.getColor()))) {
		return _color;
	    }
	    _colorString = _mapLink.getColor();
	    _color = getColor(_mapLink.getColor());
	} else {
	    if (_colorString != null) {
		return _color;
	    }
	    // The key itself becomes the cached string, so the non-null check above returns the cached
	    // default on the next call.
	    _colorString = new String("LY_MAP_DEFAULT_LINK_COLOR");
	    _color = getColor("LY_MAP_DEFAULT_LINK_COLOR");
	}
        if (_color == null) {
            _color = getColor("LY_MAP_DEFAULT_LINK_COLOR");
        }
	return _color;
    }

    /**
     * Like getColorStart, but with no model end color it re-reads the middle color on every call
     * and replaces the cached end color whenever it is a different Color object, so the end part
     * follows changes to the middle color.
     */
    public Color getColorEnd() {
	if (_mapLink.getColorEnd() != null) {
	    if ((_colorEndString == null) || (! _colorEndString.equals(_mapLink.getColorEnd()))) {
		_colorEndString = _mapLink.getColorEnd();
		_colorEnd = getColor(_mapLink.getColorEnd());
	    }
	} else {
	    if (_colorEndString == null || getColor() != _colorEnd) {
		_colorEnd = getColor();
		_colorEndString = _colorString;
	    }
	}
	return _colorEnd;
    }

    /**
     * Looked up once and cached; a null lookup result is retried on the next call. The font and
     * outline colors below follow the same pattern.
     */
    public Color getSelectedColor() {
	if (_selectedColor != null) {
	    return _selectedColor;
	}

	_selectedColor = getColor("LY_MAP_SELECTED_COLOR");
	return _selectedColor;
    }

    public Color getFontColor() {
	if (_fontColor != null) {
	    return _fontColor;
	}

	_fontColor = getColor("LY_MAP_FONT_COLOR");
	return _fontColor;
    }

    public Color getOutlineColor() {
        if (_outlineColor != null) {
            return _outlineColor;
        }

        _outlineColor = getColor("LY_MAP_OUTLINE_COLOR");
        return _outlineColor;
    }
    
    // Get the rendered-label size
    public Dimension getLabelSize(Graphics g) {
	// The size is reused while the label is cached and both dimensions are non-negative. getLabel
	// fills _labelCache as a side effect, so after the first measurement later calls take this
	// early return until setLabel clears the cache. A null label gives 0×0 and stores nothing.
	if ((_labelCache != null) && (_labelWidth >= 0) && (_labelHeight >= 0)) {
	    return new Dimension(_labelWidth, _labelHeight);
	}

	String label = getLabel();
	if (label == null) {
	    return new Dimension(0, 0);
	}

	FontMetrics fmCanvas = null;
	// Without a Graphics, the default toolkit's metrics for the same font are used, so sizes can
	// be measured before any painting.
	if (g == null) {
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    fmCanvas = toolkit.getFontMetrics(_graphicalFont);
	} else {
	    fmCanvas = g.getFontMetrics(_graphicalFont);
	}

	_labelHeight = fmCanvas.getHeight();
	_labelWidth  = fmCanvas.stringWidth(label);
	return new Dimension(_labelWidth, _labelHeight);
    }

    /**
     * Measures and caches the start label the same way as getLabelSize. Its cached width and
     * height start at 0 rather than -1, so the cache check depends on _startLabelCache alone.
     */
    public Dimension getStartLabelSize(Graphics g) {
	if ((_startLabelCache != null) && (_startLabelWidth >= 0) && (_startLabelHeight >= 0)) {
	    return new Dimension(_startLabelWidth, _startLabelHeight);
	}

	String label = getStartLabel();
	if (label == null) {
	    return new Dimension(0, 0);
	}

	FontMetrics fmCanvas = null;
	if (g == null) {
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    fmCanvas = toolkit.getFontMetrics(_graphicalFont);
	} else {
	    fmCanvas = g.getFontMetrics(_graphicalFont);
	}

	_startLabelHeight = fmCanvas.getHeight();
	_startLabelWidth  = fmCanvas.stringWidth(label);
	return new Dimension(_startLabelWidth, _startLabelHeight);
    }
    
    /**
     * End-label counterpart of getStartLabelSize, with the same cache rule.
     */
    public Dimension getEndLabelSize(Graphics g) {
	if ((_endLabelCache != null) && (_endLabelWidth >= 0) && (_endLabelHeight >= 0)) {
	    return new Dimension(_endLabelWidth, _endLabelHeight);
	}

	String label = getEndLabel();
	if (label == null) {
	    return new Dimension(0, 0);
	}

	FontMetrics fmCanvas = null;
	if (g == null) {
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    fmCanvas = toolkit.getFontMetrics(_graphicalFont);
	} else {
	    fmCanvas = g.getFontMetrics(_graphicalFont);
	}

	_endLabelHeight = fmCanvas.getHeight();
	_endLabelWidth  = fmCanvas.stringWidth(label);
	return new Dimension(_endLabelWidth, _endLabelHeight);
    }
    
    /**
     * The link is drawn before its labels so the label backgrounds cover the line.
     */
    public void draw(LyStrutsMapCanvas map, Graphics g, int mode) {

	// Nothing to draw without both end nodes
	if ((_startNode == null) || (_endNode == null)) {
	    return;
	}

	drawLink(map, g, mode);
	drawLabels(map, g, mode);
    }

    /**
     * Draws a plain one-pixel line between the two node centers in the middle color, converting
     * map coordinates to canvas points and then to viewer coordinates; path points, arrows and
     * labels are left out.
     */
    public void drawInViewer(LyStrutsMapCanvas map, Graphics g) {
	// Nothing to draw without both end nodes
	if ((_startNode == null) || (_endNode == null)) {
	    return;
	}

	LyPoint start = _startNode.getCenter();
	LyPoint end = _endNode.getCenter();
	Point startPoint = map.convert(start);
	Point endPoint = map.convert(end);

	Color color = getColor();
	startPoint = map.convertToViewer(startPoint);
	endPoint = map.convertToViewer(endPoint);
	g.setColor(color);
	g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }
   
	/**
	 * Measures and draws the center, start and end labels; the labels get a filled background
	 * unless the owning map draws selection as a border.
	 */
	public void drawLabels(LyStrutsMapCanvas map, Graphics g, int mode) {
		Dimension labelDim = getLabelSize(g);
		Dimension startLabelDim = getStartLabelSize(g);
		Dimension endLabelDim = getEndLabelSize(g);

		String label = getLabel();
		String startLabel = getStartLabel();
		String endLabel = getEndLabel();

		boolean fill = true;
		// A link held in a LyMapContent reaches its LyMap one level further up; the cast below
		// assumes the resulting parent is a LyMap.
		LyComponent parent = _mapLink.getParent();
		if (parent instanceof LyMapContent) {
			parent = parent.getParent();
		}

		if (((LyMap)parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
			fill = false;
		}

		// Draw the link labels on the canvas
		drawLabel(label, labelDim, map, g, mode, fill, LabelAlignment.CENTER);
		drawLabel(startLabel, startLabelDim, map, g, mode, fill, LabelAlignment.START);
		drawLabel(endLabel, endLabelDim, map, g, mode, fill, LabelAlignment.END);
	}

    /**
     * Null or blank labels are skipped. CENTER places the label over the middle of the link or of
     * one of its segments; START and END place it beside their node, just outside the node image.
     */
    private void drawLabel(String label, Dimension labelDim, LyStrutsMapCanvas map, Graphics g, int mode, boolean fill, LabelAlignment align){
	    if ((label == null) || (label.trim().length() == 0)) {
			return;
		}

		FontMetrics fmCanvas = g.getFontMetrics(_graphicalFont);
		Point startPoint = map.convert(_startNode.getCenter());
		Point endPoint = map.convert(_endNode.getCenter());

		int labelX = 0, labelY = 0;
		if(align == null || align.equals(LabelAlignment.CENTER)){
			//Center label will be displayed on a path point, or if there's none, over the center of
			//the link

			if(_mapLink.getPointCount() >= 1){
				//There is some segment points
				//To determine on which point/segment we should put the labels
				//we simulate a x=middleX line and take from startPoint/endPoint the coordinates x,y where the line crosses a segment
				int np = _mapLink.getPointCount();
				// Example: start (0,0), points (40,50) and (100,50), end (120,0) give middleX 60.
				// The segment (0,0)-(40,50) does not span 60, but (40,50)-(100,50) does, so the
				// label is centered at x 70, y 50. Only segments whose x increases can match, and
				// the last segment to the end node is not tested; when nothing matches, the node
				// centers are kept.
				int middleX = (startPoint.x+endPoint.x) /2;
				Point start = startPoint;
				for(int i=0; i< np; i++){
					Point end = map.convert(_mapLink.getPoint(i));
					if(middleX >= start.x && middleX <= end.x){
						startPoint = start;
						endPoint = end;
						break;
					} else {
						start = end;
					}
				}
			}
			//The label will be displayed over the middle of the chosen segment
			labelX = (startPoint.x + endPoint.x)/2 - labelDim.width/2;
			labelY = (startPoint.y + endPoint.y)/2;
		}else if(align.equals(LabelAlignment.START)){
			Dimension dimStart = _startNode.getImageSize(map);
			// Half the diagonal of the node image serves as the node's radius. A 40×30 image gives
			// radius 25, so on a rightward link the label starts 25 pixels right of the start
			// center, and on a leftward link it ends 25 pixels left of it.
			double radius = Math.sqrt(dimStart.width*dimStart.width + dimStart.height*dimStart.height)/2;
			if(startPoint.x < endPoint.x){
				labelX = (startPoint.x + (int)radius) ;
			}else{
				labelX = (startPoint.x -labelDim.width - (int)radius);
			}
			labelY = startPoint.y;
		}else if(align.equals(LabelAlignment.END)){
			Dimension dimEnd = _endNode.getImageSize(map);
			// Mirrors START: on a rightward link the label ends radius pixels before the end
			// center, and on a leftward link it starts radius pixels past it.
			double radius = Math.sqrt(dimEnd.width*dimEnd.width + dimEnd.height*dimEnd.height)/2;
			if(startPoint.x < endPoint.x){
				labelX = (endPoint.x -labelDim.width - (int)radius);
			}else{
				labelX = (endPoint.x + (int)radius) ;
			}
			labelY = endPoint.y;
		}

		// Cleans the background
		if (_mapLink.isSelected()) {
			g.setColor(getSelectedColor());
		} else {
			g.setColor(map.getBackground());
		}

		// Odd widths get one extra pixel. With width 3 the background starts (3 + 6) / 2 + 1 = 5
		// pixels below the anchor point, clearing the selection halo; the text baseline is that
		// top plus the font ascent.
		int offset = (_mapLink.getWidth() % 2 == 0)?0:1;
		if (fill) {
			g.fillRect(labelX, labelY + (_mapLink.getWidth() + SELECTION_OFFSET) / 2 + offset , labelDim.width, labelDim.height);
		} else if (_mapLink.isSelected()) {
			g.drawRect(labelX-2, labelY + (_mapLink.getWidth() + SELECTION_OFFSET) / 2 + offset, labelDim.width + 4, labelDim.height);
		}

		// A model font color overrides the map-wide default font color.
		String labelColor = _mapLink.getFontColor();
		if (labelColor == null) {
			g.setColor(getFontColor());
		} else {
			g.setColor(getColor(labelColor));
		}

		g.setFont(_graphicalFont);
		g.drawString(label, labelX, labelY  + fmCanvas.getAscent() + (_mapLink.getWidth() + SELECTION_OFFSET) / 2 + offset);
    }

		/**
		 * Paints the path as a start part (x1,y1)-(x3,y3), a middle part through the path points
		 * to (x4,y4), and an end part to (x2,y2), each in its own color. Only mode 0 is drawn.
		 */
		public void drawLink(LyStrutsMapCanvas map, Graphics g, int mode) {
		// Nothing to draw without both end nodes
		if ((_startNode == null) || (_endNode == null)) {
			return;
		}

		// Only the normal mode (0) is drawn
		boolean isNormalMode = (mode == 0);
		if (! isNormalMode) {
			return;
		}

		Color colorStart 	= getColorStart();
		Color colorMiddle 	= getColor();
		Color colorEnd 		= getColorEnd();
		Point startPoint 	= map.convert(_startNode.getCenter());
		Point endPoint		= map.convert(_endNode.getCenter());
		int x1 = startPoint.x, y1 = startPoint.y;
		int x2 = endPoint.x, y2 = endPoint.y;
		// Without path points the parts are thirds of the straight line: (0,0)-(90,30) gives
		// (x3,y3) = (30,10) and (x4,y4) = (60,20).
		int x3 = (2*x1+x2)/3, y3 = (2*y1+y2)/3;
		int x4 = (x1+2*x2)/3, y4 = (y1+2*y2)/3;


		// With points, the first point ends the start part. The last point starts the end part,
		// or, with a single point, the end part begins one third of the way from that point to the
		// end node.
		if (_mapLink.getPointCount() >= 1) {
			x3 = map.convert(_mapLink.getPoint(0)).x;
			y3 = map.convert(_mapLink.getPoint(0)).y;

			if (_mapLink.getPointCount() >= 2) {
				int endId = _mapLink.getPointCount() - 1;
				x4 = map.convert(_mapLink.getPoint(endId)).x;
				y4 = map.convert(_mapLink.getPoint(endId)).y;
			} else {
				x4 = (2*x3+x2)/3;
				y4 = (2*y3+y2)/3;
			}
		}

		// A link with no points, no start or end color and no start arrow is drawn as one end
		// part: moving (x4,y4) onto the start makes the end part cover the whole line, and the
		// start and middle parts are skipped below.
		boolean onlyDrawLastPart = true;
		onlyDrawLastPart &= _mapLink.getPointCount() == 0;
		onlyDrawLastPart &= _mapLink.getColorStart() == null && _mapLink.getColorEnd() == null;
		onlyDrawLastPart &= _mapLink.getArrow() != LyMapLink.Arrow.START && _mapLink.getArrow() != LyMapLink.Arrow.BOTH;

		if (onlyDrawLastPart) {
			x4 = x1;
			y4 = y1;
		}

		boolean fill = true;
		LyComponent parent = _mapLink.getParent();
		if (parent instanceof LyMapContent) {
			parent = parent.getParent();
		}

		// As in drawLabels, border-mode selection turns fill off, which makes the halo below draw
		// only its two edges.
		if (((LyMap)parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
			fill = false;
		}

		// Draw a wider line to signal selection
		if (_mapLink.isSelected()) {
			// The halo follows every path point to the end node in plain LINE style, widened by
			// SELECTION_OFFSET and without outline. It is painted first so the link itself covers
			// its middle.
			g.setColor(getSelectedColor());

			Point tmp = new Point();
			tmp.x = x1;
			tmp.y = y1;
			for (int i = 0; i < _mapLink.getPointCount(); i++) {
				Point aPoint = map.convert(_mapLink.getPoint(i));
				drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, _mapLink.getWidth() + SELECTION_OFFSET, LyMapLink.Style.LINE, !fill, false);
				tmp.x = aPoint.x;
				tmp.y = aPoint.y;
			}
			drawLine(g, tmp.x, tmp.y, x2, y2, _mapLink.getWidth() + SELECTION_OFFSET, LyMapLink.Style.LINE, !fill, false);
		}

		// A motif replaces all line, tube and arrow drawing. The image is stamped along each
		// segment with a step of half its larger side, on every third step; a 16×12 image gives
		// step 8, so one stamp every 24 pixels.
		if (_mapLink.getMotif() != null) {
			Image image = getImage(_mapLink.getMotif());
			int length = Math.max(image.getWidth(null), image.getHeight(null));

			Point tmp = new Point();
			tmp.x = x1;
			tmp.y = y1;
			for (int i = 0; i < _mapLink.getPointCount(); i++) {
				Point aPoint = map.convert(_mapLink.getPoint(i));
				drawDashedLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, length/2, image);
				tmp.x = aPoint.x;
				tmp.y = aPoint.y;
			}
			drawDashedLine(g, tmp.x, tmp.y, x2, y2, length/2, image);
		} else {
			if (!onlyDrawLastPart) {
				// The arrow tip sits on the start node's border rather than its center. The start
				// part is then re-cut to one third of the way from the tip to the end node, which
				// replaces any first-point value of (x3,y3).
				if (_mapLink.getArrow() == LyMapLink.Arrow.START || _mapLink.getArrow() == LyMapLink.Arrow.BOTH) {
					boolean fillArrow = _mapLink.getStartArrowFillMode() == LyMapLink.ArrowFill.FULL;

					// get the size of the bounding rectangle
					Dimension dimStart = _startNode.getImageSize(map);
					double startRadius = Math.sqrt(dimStart.width * dimStart.width
							+ dimStart.height * dimStart.height) / 2;

					// move the arrow tip to the border of the start node
					double distance = Math.sqrt((x2 - x1) * (x2 - x1)
							+ (y2 - y1) * (y2 - y1));
					// Point at distance startRadius from the start center toward the end center.
					// With start (0,0), end (100,0) and a 40×30 image, the radius is 25, the
					// distance 100 and the tip (25,0). The distance is measured between node
					// centers even when path points exist.
					int xArrow = (int) (((distance - startRadius) * x1 + startRadius * x2) / distance);
					int yArrow = (int) (((distance - startRadius) * y1 + startRadius * y2) / distance);

					x3 = (2 * xArrow + x2) / 3;
					y3 = (2 * yArrow + y2) / 3;

					// The tip formula divides by distance, so for coincident node centers
					// (distance 0) the arrow is not drawn.
					if (distance != 0) {
						g.setColor(colorStart);
						if (_mapLink.getStartArrowType() == LyMapLink.ArrowType.CIRCLE) {
							drawCircle(g, xArrow, yArrow, x3, y3, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true, fillArrow);
						} else if (_mapLink.getStartArrowType() == LyMapLink.ArrowType.SQUARE) {
							drawSquare(g, xArrow, yArrow, x3, y3, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true, fillArrow);
						} else {
							drawArrow(g, xArrow, yArrow, x3, y3, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true, fillArrow);
						}
					}
				} else {
					g.setColor(colorStart);
					// A TUBE link gets a shaded band; the other styles go through drawLine with
					// outline.
					if (_mapLink.getStyle() == LyMapLink.Style.TUBE ) {
						drawTube(g, x1, y1, x3, y3, _mapLink.getWidth(), colorStart);
					} else {
						drawLine(g, x1, y1, x3, y3, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true);
					}
				}
			}

			// At this point the end part is always drawn, either as an arrow or as a plain part.
			g.setColor(colorEnd);
			if (_mapLink.getArrow() == LyMapLink.Arrow.END || _mapLink.getArrow() == LyMapLink.Arrow.BOTH) {
				boolean fillArrow = _mapLink.getEndArrowFillMode() == LyMapLink.ArrowFill.FULL;

				// get the size of the bounding rectangle
				Dimension dimEnd = _endNode.getImageSize(map);
				double endRadius = Math.sqrt(dimEnd.width * dimEnd.width
						+ dimEnd.height * dimEnd.height) / 2;

				// move the arrow tip to the border of the end node
				double distance = Math.sqrt((x2 - x1) * (x2 - x1)
						+ (y2 - y1) * (y2 - y1));
				// Mirrors the start tip, endRadius pixels from the end center toward the start
				// center. The shaft runs back to (x4,y4), which spans the whole link when only the
				// last part is drawn.
				int xArrow = (int) (((distance - endRadius) * x2 + endRadius * x1) / distance);
				int yArrow = (int) (((distance - endRadius) * y2 + endRadius * y1) / distance);

				if (distance != 0) {
					g.setColor(colorEnd);
					if (_mapLink.getEndArrowType() == LyMapLink.ArrowType.CIRCLE) {
						drawCircle(g, xArrow, yArrow, x4, y4, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true, fillArrow);
					} else if (_mapLink.getEndArrowType() == LyMapLink.ArrowType.SQUARE) {
						drawSquare(g, xArrow, yArrow, x4, y4, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true, fillArrow);
					} else {
						drawArrow(g, xArrow, yArrow, x4, y4, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true, fillArrow);
					}
				}
			} else {
				g.setColor(colorEnd);
				if (_mapLink.getStyle() == LyMapLink.Style.TUBE ) {
					drawTube(g, x4, y4, x2, y2, _mapLink.getWidth(), colorEnd);
				} else {
					drawLine(g, x4, y4, x2, y2, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true);
					
				}
			}
			// The middle part starts at (x3,y3), runs through points 1 to count-2, and ends at
			// (x4,y4), which is the last point, so every path point is joined. With a single
			// point, only the short piece to (x4,y4) is drawn.
			if(!onlyDrawLastPart){
				g.setColor(colorMiddle);
				Point tmp = new Point();
				tmp.x = x3;
				tmp.y = y3;
				for (int i = 1; i < _mapLink.getPointCount()-1; i++) {
					Point aPoint = map.convert(_mapLink.getPoint(i));
					drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true);
					tmp.x = aPoint.x;
					tmp.y = aPoint.y;
				}
				if (_mapLink.getStyle() == LyMapLink.Style.TUBE) {
					drawTube(g, tmp.x, tmp.y, x4, y4, _mapLink.getWidth(), colorMiddle);
				} else {
					drawLine(g, tmp.x, tmp.y, x4, y4, _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true);
				}
			}
		}

		// Each part image is centered on the midpoint of its part, and the centers are saved in
		// _imagePos for getClippingArea.
		Image[] images = getImages();
		Point imageStartPos = null, imageMiddlePos = null, imageEndPos = null;

		if (images != null) {
			Image imageStart = images[0];
			Image imageMiddle = images[1];
			Image imageEnd = images[2];

			if (imageStart != null) {
				int width = imageStart.getWidth(map);
				int height = imageStart.getHeight(map);
				int xImage = (x1 + x3)/2;
				int yImage = (y1 + y3)/2;
				imageStartPos = new Point(xImage, yImage);

				g.drawImage(imageStart, xImage - width/2, yImage - height/2, width, height, map);
			}
			if (imageMiddle != null) {
				int width = imageMiddle.getWidth(map);
				int height = imageMiddle.getHeight(map);
				int xImage = (x4 + x3)/2;
				int yImage = (y4 + y3)/2;
				imageMiddlePos = new Point(xImage, yImage);

				g.drawImage(imageMiddle, xImage - width /2, yImage - height/2, width, height, map);
			}
			if (imageEnd != null) {
				int width = imageEnd.getWidth(map);
				int height = imageEnd.getHeight(map);
				int xImage = (x4 + x2)/2;
				int yImage = (y4 + y2)/2;
				imageEndPos = new Point(xImage, yImage);

				g.drawImage(imageEnd, xImage - width/2, yImage - height/2, width, height, map);
			}

			_imagePos = new Point[] { imageStartPos, imageMiddlePos, imageEndPos };
		}
	}
	
    // Get the position of the check box drawn next to the link middle
    protected Point getCheckBoxPosition(LyStrutsMapCanvas map, int width, int height) {
	// Returns null until both nodes are set.
	if ((_startNode == null) || (_endNode == null)) {
	    return null;
	}

	Point startPoint	= map.convert(_startNode.getCenter());
	Point endPoint		= map.convert(_endNode.getCenter());
	int x1 = startPoint.x, y1 = startPoint.y;
	int x2 = endPoint.x, y2 = endPoint.y;

	int middleX = (x1 + x2) / 2;
	int middleY = (y1 + y2) / 2;

	Image[] images = getImages();
	// With a middle image, the box goes to the image's left with a 3-pixel gap, vertically
	// centered on the midpoint of the node centers.
	if ((images != null) && (images[1] != null)) {
	    Image imageMiddle = images[1];
	    int imageWidth = imageMiddle.getWidth(map);

	    int x = middleX - (imageWidth /2) - width -3;
	    return new Point(x, middleY - height / 2);
	}

	// The vector which is perpendicular to the line
	int linkVectorY = -x2 + x1;
	int linkVectorX = y2 - y1;

	// The perpendicular is scaled to the link width. For start (0,0), end (100,0) and width 2 the
	// vector is (0,-100), its length 100 and the offset (0,-2), so the box is centered 2 pixels
	// above the midpoint.
	double length = Math.sqrt(linkVectorX * linkVectorX + linkVectorY * linkVectorY);
	double normVectorX = _mapLink.getWidth() * linkVectorX  / length;
	double normVectorY = _mapLink.getWidth() * linkVectorY  / length;

	int x = (int) (middleX + normVectorX - width / 2);
	int y = (int) (middleY + normVectorY - height / 2);

	return new Point(x, y);
    }

    /**
     * Draws one straight segment in the current color. LINE style wider than one pixel becomes the
     * band from getPolygon: it is filled and, when outline is set, its two long edges are redrawn
     * in the outline color; with dble only those two edges are drawn. Other styles are dashed with
     * step 5 for DASHED and 1 otherwise, and dble dashes both long edges.
     */
    protected void drawLine(Graphics g, int x1, int y1, int x2, int y2, int width, LyMapLink.Style style, boolean dble, boolean outline) {
        Color color = g.getColor();
        
	if (style == LyMapLink.Style.LINE) {
	    if (width > 1) {
		Point[] polygon = getPolygon(x1, y1, x2, y2, width);

		if (dble) {
		    g.drawLine(polygon[0].x, polygon[0].y, polygon[1].x, polygon[1].y);
		    g.drawLine(polygon[2].x, polygon[2].y, polygon[3].x, polygon[3].y);
		} else {
		    int xPoints[] = new int[] {polygon[0].x, polygon[1].x, polygon[2].x, polygon[3].x};
		    int yPoints[] = new int[] {polygon[0].y, polygon[1].y, polygon[2].y, polygon[3].y};

		    g.fillPolygon(xPoints, yPoints, 4);
                    
                    if (outline) {
                        g.setColor(getOutlineColor());
                        g.drawLine(polygon[0].x, polygon[0].y, polygon[1].x, polygon[1].y);
                        g.drawLine(polygon[2].x, polygon[2].y, polygon[3].x, polygon[3].y);
                        // Restores the caller's color so later parts are not drawn in the outline
                        // color.
                        g.setColor(color);
                    }
		}
	    } else {
		g.drawLine(x1, y1, x2, y2);
	    }
	} else {
	    int length = 1;
	    if (style == LyMapLink.Style.DASHED) {
		length = 5;
	    }

	    if (dble) {
		Point[] polygon = getPolygon(x1, y1, x2, y2, width);

		drawDashedLine(g, polygon[0].x, polygon[0].y, polygon[1].x, polygon[1].y, length);
		drawDashedLine(g, polygon[2].x, polygon[2].y, polygon[3].x, polygon[3].y, length);
	    } else {
		drawDashedLine(g, x1, y1, x2, y2, length);
	    }
	}
    }

    /**
     * Fills nested bands from the full width down in steps of 2, each lighter than the last by 400
     * / width per channel, capped at 255. Width 8 gives offset 50 and bands 8, 6, 4 and 2 pixels
     * wide, at the base color plus 0, 50, 100 and 150. Widths of 0 or less draw nothing, which
     * also keeps the division defined.
     */
    protected void drawTube(Graphics g, int x1, int y1, int x2, int y2, int width, Color color) {
	if (width <= 0) {
	    return;
	}

	int red = color.getRed(), green = color.getGreen(), blue = color.getBlue();
	int offset = 400 / width;

	for(int w = width ; w > 0 ; w -= 2){
	    Point[] polygon = getPolygon(x1, y1, x2, y2, w);
	    int xPoints[] = new int[] { polygon[0].x, polygon[1].x, polygon[2].x, polygon[3].x };
	    int yPoints[] = new int[] { polygon[0].y, polygon[1].y, polygon[2].y, polygon[3].y };

	    g.setColor(color);
	    g.fillPolygon(xPoints, yPoints, 4);

	    red = (red > 255 - offset)? 255: red + offset;
	    green = (green > 255 - offset)? 255: green +  offset;
	    blue = (blue > 255 - offset)? 255: blue + offset;
	    color = new Color(red, green, blue);
	}
    }

    /**
     * Returns the corners of a band about width + 1 pixels wide around the segment: corners 0-1
     * form one long edge and 2-3 the other. The endpoints are first ordered by x, and the offset
     * sign is set so that dy is never positive.
     */
    protected Point[] getPolygon(int x1, int y1, int x2, int y2, int width) {
	if (x2 < x1) {
	    int tmp;

	    tmp = x2;
	    x2 = x1;
	    x1 = tmp;

	    tmp = y2;
	    y2 = y1;
	    y1 = tmp;
	}

	double alpha;
	// avoid a division by 0
	if (y2==y1)
	    alpha = Math.PI/2;
	else
	    alpha = Math.atan((float) (x2 - x1) / (y2 - y1));
	// Example: (0,0)-(10,0) with width 3 gives alpha π/2, width 4, dx 0 and dy -2, so the corners
	// are (0,2), (10,2), (10,-2) and (0,-2). A vertical segment gets alpha 0, which moves the
	// offset to x.
	width++;

	int dx = (int) ((float) (width * Math.cos(alpha))) / 2;
	int dy = -(int) ((float) (width * Math.sin(alpha))) / 2;

	if (dy > 0) {
	    dx = -dx;
	    dy = -dy;
	}

	Point point1 = new Point(x1 - dx, y1 - dy);
	Point point2 = new Point(x2 - dx, y2 - dy);
	Point point3 = new Point(x2 + dx, y2 + dy);
	Point point4 = new Point(x1 + dx, y1 + dy);

	return new Point[] {point1, point2, point3, point4};
    }

    /**
     * Draws an arrowhead whose tip is (x1,y1) and a shaft from the head's base to (x2,y2).
     */
    protected void drawArrow(Graphics g, int x1, int y1, int x2, int y2, int width, LyMapLink.Style style, boolean dble, boolean outline, boolean fill) {
        Color color = g.getColor();
        
	Point[] polygon = getPolygon(x1, y1, x2, y2, width + 5);

	double lineLength = Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));

	double ratio = lineLength / 10;
	// The base (xc,yc) lies 10·L/(L+10) pixels from the tip, where L is the segment length, so it
	// approaches 10 pixels on long segments; L 90 gives ratio 9 and a base 9 pixels from the tip.
	int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
	int yc = (int) ((ratio * y1 + y2) / (ratio + 1));

	// The two wing points are the base moved by 1.5 times the offsets of corners 0 and 3 of a band
	// five pixels wider than the link.
	int xa = xc + (int) ((polygon[0].x - x1)*1.5);
	int ya = yc + (int) ((polygon[0].y - y1)*1.5);
	int xb = xc + (int) ((polygon[3].x - x1)*1.5);
	int yb = yc + (int) ((polygon[3].y - y1)*1.5);

	Point[] polygon2 = getPolygon(xc, yc, x2, y2, width);

	if (style == LyMapLink.Style.LINE) {
	    if (dble) {
		g.drawLine(x1, y1, xa, ya);
		g.drawLine(x1, y1, xb, yb);

		g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);
		g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);
		g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);
		g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);
	    } else {
		int xPoints[] = new int[] {x1, xa, xb};
		int yPoints[] = new int[] {y1, ya, yb};

                if (fill) {
                    g.fillPolygon(xPoints, yPoints, 3);
                }
                if (outline) {
                    g.setColor(getOutlineColor());
                    g.drawLine(x1, y1, xa, ya);
                    g.drawLine(x1, y1, xb, yb);
                    g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);
                    g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);
                    g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);
                    g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);                  
                    g.setColor(color);
                }

		// Links wider than one pixel get a band as the shaft; thinner ones get a single line from
		// the base.
		if (width > 1) {
		    xPoints = new int[] {polygon2[0].x, polygon2[1].x, polygon2[2].x, polygon2[3].x};
		    yPoints = new int[] {polygon2[0].y, polygon2[1].y, polygon2[2].y, polygon2[3].y};

                    if (fill) {
                        g.fillPolygon(xPoints, yPoints, 4);
                    }
                    if (outline) {
                        g.setColor(getOutlineColor());
                        g.drawLine(x1, y1, xa, ya);
                        g.drawLine(x1, y1, xb, yb);
                        g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);
                        g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);
                        g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);
                        g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);                  
                        g.setColor(color);
                    }
		} else {
		    g.drawLine(xc, yc, x2, y2);
		}
	    }
	} else {
	    // Non-LINE styles dash the outline, with step 4 for DASHED and 1 otherwise; when fill is
	    // set, the head is still a solid triangle.
	    int length = 1;
	    if (style == LyMapLink.Style.DASHED) {
		length = 4;
	    }

	    if (dble) {
		drawDashedLine(g, x1, y1, xa, ya, length);
		drawDashedLine(g, x1, y1, xb, yb, length);

		drawDashedLine(g, polygon2[0].x, polygon2[0].y, xa, ya, length);
		drawDashedLine(g, polygon2[3].x, polygon2[3].y, xb, yb, length);
		drawDashedLine(g, polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y, length);
		drawDashedLine(g, polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y, length);
	    } else {
		int xPoints[] = new int[] {x1, xa, xb};
		int yPoints[] = new int[] {y1, ya, yb};

                if (fill) {
                    g.fillPolygon(xPoints, yPoints, 3);
                }

		drawDashedLine(g, xc, yc, x2, y2, length);
	    }
	}
    }

    /**
     * Circular end marker centered midway between the tip (x1,y1) and the first corner of the
     * shaft band, with a radius of half that distance plus one pixel; a one-pixel shaft then runs
     * from the base to (x2,y2).
     */
    protected void drawCircle(Graphics g, int x1, int y1, int x2, int y2, int width, LyMapLink.Style style, boolean dble, boolean outline, boolean fill) {
        Color color = g.getColor();

	double lineLength = Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));

	double ratio = lineLength / 10;
	int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
	int yc = (int) ((ratio * y1 + y2) / (ratio + 1));

	Point[] polygon2 = LySwingUtils.getPolygon(xc, yc, x2, y2, width);

	int x = (x1 + polygon2[0].x)/2;
	int y = (y1 + polygon2[0].y)/2;
	int xWidth = Math.abs((x1 - polygon2[0].x)/2);
	int yWidth = Math.abs((y1 - polygon2[0].y)/2);
	int rayon = (int) (Math.sqrt(xWidth * xWidth + yWidth * yWidth)) + 1;

	x -= rayon;
	y -= rayon;

        if (fill) {
            g.fillOval(x, y, 2*rayon, 2*rayon);
        }
        if (outline) {
            g.setColor(getOutlineColor());
            g.drawOval(x, y, 2*rayon, 2*rayon);
            g.setColor(color);
        }

	g.drawLine(xc, yc, x2, y2);
    }

    /**
     * Diamond end marker whose points are the tip, one wing, the base and the other wing, in that
     * order. Each wing is shifted by half the offset between the tip and the shaft band's first
     * corner, and a one-pixel shaft follows.
     */
    protected void drawSquare(Graphics g, int x1, int y1, int x2, int y2, int width, LyMapLink.Style style, boolean dble, boolean outline, boolean fill) {
        Color color = g.getColor();
        
	Point[] polygon = LySwingUtils.getPolygon(x1, y1, x2, y2, width + 5);

	double lineLength = Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));

	double ratio = lineLength / 10;
	int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
	int yc = (int) ((ratio * y1 + y2) / (ratio + 1));

	int xa = xc + (int) ((polygon[0].x - x1)*1.5);
	int ya = yc + (int) ((polygon[0].y - y1)*1.5);
	int xb = xc + (int) ((polygon[3].x - x1)*1.5);
	int yb = yc + (int) ((polygon[3].y - y1)*1.5);

	Point[] polygon2 = LySwingUtils.getPolygon(xc, yc, x2, y2, width);

	int xWidth = (x1 - polygon2[0].x)/2;
	int yWidth = (y1 - polygon2[0].y)/2;

	Polygon p = new Polygon();
	p.addPoint(x1, y1);
	p.addPoint(xa + xWidth, ya + yWidth);
	p.addPoint(xc, yc);
	p.addPoint(xb + xWidth, yb + yWidth);

        if (fill) {
            g.fillPolygon(p);
        }
        if (outline) {
            g.setColor(getOutlineColor());
            g.drawPolygon(p);
            g.setColor(color);            
        }            

	g.drawLine(xc, yc, x2, y2);
    }

    public String getId() {
	return _mapLink.getId();
    }

    /**
     * 3D box spanned by the two node centers; a missing node contributes a default-constructed
     * LyPoint.
     */
    public Ly3DBox getBoundingBox(LyStrutsMapCanvas map) {
	LyPoint start3D = new LyPoint();
	LyPoint end3D = new LyPoint();

	if (_startNode != null) {
	    start3D =  _startNode.getCenter();
	}
	if (_endNode != null) {
	    end3D =  _endNode.getCenter();
	}

	return new Ly3DBox(start3D, end3D);
    }

    /**
     * Screen rectangle between the converted node centers. Path points and line width are not
     * included, so a horizontal link yields height 0.
     */
    public Rectangle getBoundingRectangle(LyStrutsMapCanvas map) {
	LyPoint start3D = new LyPoint();
	LyPoint end3D = new LyPoint();

	if (_startNode != null) {
	    start3D =  _startNode.getCenter();
	}
	if (_endNode != null) {
	    end3D =  _endNode.getCenter();
	}

	Point start = map.convert(start3D);
	Point end = map.convert(end3D);

	int x1 = (end.x < start.x)?end.x:start.x;
	int y1 = (end.y < start.y)?end.y:start.y;

	return new Rectangle(x1, y1, Math.abs(end.x - start.x), Math.abs(end.y - start.y));
    }

    /**
     * Closed outline of the whole path, widened by 4 pixels, in coordinates relative to the map's
     * bounding rectangle. With points, it walks forward along one edge of each segment band, wraps
     * around the last segment's end, and walks back along the other edges in reverse order.
     * Without points, it is the four corners of a single band.
     */
    public Polygon getBoundingShape(LyStrutsMapCanvas map) {
	LyPoint start3D = new LyPoint();
	LyPoint end3D = new LyPoint();

	if (_startNode != null) {
	    start3D =  _startNode.getCenter();
	}

	if (_endNode != null) {
	    end3D =  _endNode.getCenter();
	}

	Point start = map.convert(start3D);
	Point end = map.convert(end3D);
	Point poly[];

	Polygon polygon = new Polygon();
	Rectangle boundingRect = map.getBoundingRectangle();

	if (_mapLink.getPointCount() > 0) {
	    poly = getPolygon(start.x, start.y, map.convert(_mapLink.getPoint(0)).x, map.convert(_mapLink.getPoint(0)).y, _mapLink.getWidth() + 4);

	    polygon.addPoint(poly[3].x - boundingRect.x, poly[3].y - boundingRect.y);
	    polygon.addPoint(poly[0].x - boundingRect.x, poly[0].y - boundingRect.y);

	    for (int i = 0; i < _mapLink.getPointCount() - 1; i++) {
		poly = getPolygon(map.convert(_mapLink.getPoint(i)).x, map.convert(_mapLink.getPoint(i)).y, map.convert(_mapLink.getPoint(i+1)).x, map.convert(_mapLink.getPoint(i+1)).y, _mapLink.getWidth() + 4);
		polygon.addPoint(poly[0].x - boundingRect.x, poly[0].y - boundingRect.y);
		polygon.addPoint(poly[1].x - boundingRect.x, poly[1].y - boundingRect.y);
	}

	    poly = getPolygon(map.convert(_mapLink.getPoint(_mapLink.getPointCount() - 1)).x, map.convert(_mapLink.getPoint(_mapLink.getPointCount() - 1)).y, end.x, end.y, _mapLink.getWidth() + 4);
	    polygon.addPoint(poly[0].x - boundingRect.x, poly[0].y - boundingRect.y);
	    polygon.addPoint(poly[1].x - boundingRect.x, poly[1].y - boundingRect.y);

	    polygon.addPoint(poly[2].x - boundingRect.x, poly[2].y - boundingRect.y);
	    polygon.addPoint(poly[3].x - boundingRect.x, poly[3].y - boundingRect.y);

	    for (int i = _mapLink.getPointCount() - 2; i >= 0; i--) {
		poly = getPolygon(map.convert(_mapLink.getPoint(i)).x, map.convert(_mapLink.getPoint(i)).y, map.convert(_mapLink.getPoint(i+1)).x, map.convert(_mapLink.getPoint(i+1)).y, _mapLink.getWidth() + 4);
		polygon.addPoint(poly[2].x - boundingRect.x, poly[2].y - boundingRect.y);
		polygon.addPoint(poly[3].x - boundingRect.x, poly[3].y - boundingRect.y);
	    }

	    return polygon;
	} else {
	    poly = getPolygon(start.x, start.y, end.x, end.y, _mapLink.getWidth() + 4);
	    int n = poly.length;

	    for (int i = 0; i < n ; i++) {
		polygon.addPoint(poly[i].x - boundingRect.x, poly[i].y - boundingRect.y);
	    }

	    return polygon;
	}
    }

    /**
     * Area to repaint for one of this link's images, matched by reference: the image's drawn
     * rectangle grown by one pixel on each side. It relies on _imagePos filled by an earlier
     * drawLink. A null image gives the link's bounding rectangle, and an image that matches none
     * gives null.
     */
    public Shape getClippingArea(LyStrutsMapCanvas map, Image image ) {
	Image[] images = getImages();

	if ((image == null) || (images == null)) {
	    return getBoundingRectangle(map);
	}

	Image imageStart = images[0];
	Image imageMiddle = images[1];
	Image imageEnd = images[2];

	Point imageStartPos 	= _imagePos[0];
	Point imageMiddlePos 	= _imagePos[1];
	Point imageEndPos 	= _imagePos[2];

	if ((imageStart != null) && (image == imageStart) && (imageStartPos != null)) {
	    int width = imageStart.getWidth(map);
	    int height = imageStart.getHeight(map);
	    int xImage = _imagePos[0].x;
	    int yImage = _imagePos[0].y;

	    return new Rectangle(xImage - 1 - width/2, yImage - 1 - height/2, width + 2, height + 2);
	}

	if ((imageMiddle != null) && (image == imageMiddle) && (imageMiddlePos != null)) {
	    int width = imageMiddle.getWidth(map);
	    int height = imageMiddle.getHeight(map);
	    int xImage = _imagePos[1].x;
	    int yImage = _imagePos[1].y;

	    return new Rectangle(xImage - 1 - width/2, yImage - 1 - height/2, width + 2, height + 2);
	}

	if ((imageEnd != null) && (image == imageEnd) && (imageEndPos != null)) {
	    int width = imageEnd.getWidth(map);
	    int height = imageEnd.getHeight(map);
	    int xImage = _imagePos[2].x;
	    int yImage = _imagePos[2].y;

	    return new Rectangle(xImage - 1 - width/2, yImage - 1 - height/2, width + 2, height + 2);
	}

	return null;
    }
  
    /**
     * Negative model layers map to layer 3.
     */
    public int getLayer() {
	int layer = _mapLink.getLayer();
	return layer<0?3:layer;
    }

    public String getLabel() {
	// Translated once and cached until setLabel clears the cache; a null translation is not
	// cached, so it is retried on the next call.
	if (_labelCache == null) {
	    _labelCache	= translate(_mapLink.getLabel());
	}

	return _labelCache;
    }

    public String getStartLabel() {
	if (_startLabelCache == null) {
	    _startLabelCache	= translate(_mapLink.getStartLabel());
	}

	return _startLabelCache;
    }

    public String getEndLabel() {
	if (_endLabelCache == null) {
	    _endLabelCache	= translate(_mapLink.getEndLabel());
	}

	return _endLabelCache;
    }
    
    /**
     * Clears the label cache, so the next getLabel re-reads the model label and getLabelSize
     * measures again; the argument itself is not stored here.
     */
    public void setLabel(String label) {
	_labelCache = null;
	refresh();
    }

    public String getTooltip() {
	return translate(_mapLink.getTooltip());
    }

    /**
     * Hit-tests the straight band between the node centers, widened by 4 pixels and ignoring path
     * points, then the center label's rectangle just below the midpoint. Start and end labels are
     * not tested.
     */
    public boolean isAtPosition(LyStrutsMapCanvas map, Graphics g, int x, int y) {
	if ((_startNode == null) || (_endNode == null)) {
	    return false;
	}

	Point startPoint	= map.convert(_startNode.getCenter());
	Point endPoint		= map.convert(_endNode.getCenter());

	int x1 = startPoint.x, y1 = startPoint.y;
	int x2 = endPoint.x, y2 = endPoint.y;

	Point[] polygon = getPolygon(x1, y1, x2, y2, _mapLink.getWidth() + 4);

	int xPoints[] = new int[] {polygon[0].x, polygon[1].x, polygon[2].x, polygon[3].x};
	int yPoints[] = new int[] {polygon[0].y, polygon[1].y, polygon[2].y, polygon[3].y};

	Polygon poly = new Polygon(xPoints, yPoints, 4);

	if (poly.contains(x, y)) {
	    return true;
	}

	// Compute if the rendered-label contains the point
	String label = getLabel();
	if (label == null) {
	    return false;
	}

	Dimension labelDim = getLabelSize(g);
	// The rectangle's top sits (width + SELECTION_OFFSET) / 2 pixels below the midpoint of the
	// node centers, close to where drawLabel puts the center label of a straight link.
	Rectangle rectLabel = new Rectangle((x1+x2-labelDim.width)/2, (y1+y2+ _mapLink.getWidth() + SELECTION_OFFSET)/2, labelDim.width, labelDim.height);
	if (rectLabel.contains(x, y)) {
	    return true;
	}

	return false;
    }

    public void setSelected(boolean selected) {
	// Insensitive links keep their selection state, but the map images are refreshed in every
	// case.
	if ((_mapLink.isSensitive()) && (_mapLink.isSelected() != selected)) {
	    _mapLink.setSelected(selected);
	}
	refresh();
    }

    public boolean isSelected() {
	return _mapLink.isSelected();
    }

    /**
     * Only requests a refresh; isHidden reads the hidden state from the model.
     */
    public void setHidden(boolean hidden) {
	refresh();
    }

    public void translate(float dx, float dy, float dz) {}

    /**
     * A link counts as an overlay when it is selected or when it touches an overlay node.
     */
    public boolean isOverlay() {
	if ((_startNode == null) || (_endNode == null)) {
	    return false;
	}

	if ((_mapLink.isSelected()) || (_startNode.isOverlay()) || (_endNode.isOverlay())) {
	    return true;
	} else {
	    return false;
	}
    }

    public boolean isHidden() {
	return _mapLink.isHidden();
    }

    public boolean isSensitive() {
	return _mapLink.isSensitive();
    }

    protected void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, int length) {
	drawDashedLine(g, x1, y1, x2, y2, length, null);
    }

    /**
     * Walks the longer axis in steps of length. On every third step it draws a dash length / 2
     * long or, with an image, stamps the image centered on the step point. For example,
     * (0,0)-(30,0) with length 5 draws dashes 0-2 and 15-17, and length 1 gives zero-length
     * dashes, one dot per three pixels. The loop ends only if length is positive.
     */
    protected void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, int length, Image image) {
	int width = x2 - x1;
	int height = y2 - y1;
	int invert=1, i, draw = 0;

	int maxDim = Math.max(Math.abs(width), Math.abs(height));
	// Walking the longer axis means the slope division below never has a zero denominator once the
	// segment has any length.
	boolean horizontalParsing = (maxDim == Math.abs(width));

	if (horizontalParsing) {
	    if (x2 < x1) {
		invert = -1;
	    }
	    for (i = 0; i < maxDim; i += length) {
		int coord = (int) (invert * i * ((float) height / width) + y1);
		int coord2 = (int) (invert * (i + length / 2) * ((float) height / width) + y1);

		if (draw % 3 == 0) {
		    if (image != null) {
			int imageWidth = image.getWidth(null);
			int imageHeight = image.getHeight(null);
			g.drawImage(image, x1 + invert * i - imageWidth / 2, coord - imageHeight / 2, imageWidth, imageHeight, null);
		    } else {
			g.drawLine(x1 + invert * i, coord, x1 + invert * (i + length / 2), coord2);
		    }
		}

		draw++;
	    }
	} else {
	    if (y2 < y1) {
		invert = -1;
	    }

	    for (i = 0; i < maxDim; i += length) {
		int coord = (int) (invert * i * ((float) width / height) + x1);
		int coord2 = (int) (invert * (i + length / 2) * ((float) width / height) + x1);

		if (draw % 3 == 0) {
		    if (image != null) {
			int imageWidth = image.getWidth(null);
			int imageHeight = image.getHeight(null);

			g.drawImage(image, coord - imageWidth / 2, y1 + invert * i - imageHeight / 2, imageWidth, imageHeight, null);
		    } else {
			g.drawLine(coord, y1 + invert * i, coord2, y1 + invert * (i + length / 2));
		    }
		}

		draw++;
	    }
	}
    }

    public void setStartNode(LyStrutsMapNode node) {
	_startNode = node;
    }

    public void setEndNode(LyStrutsMapNode node) {
	_endNode = node;
    }

	@Override
	public void addPoint(LyPoint point, int pos) {
	}

	@Override
	public void removePoint(LyPoint point) {
	}

    public void setColorStart(String colorStart) {
	_mapLink.setColorStart(colorStart);
	refresh();
    }

    public void setColor(String color) {
	_mapLink.setColor(color);
	refresh();
    }

    public void setColorEnd(String colorEnd) {
	_mapLink.setColorEnd(colorEnd);
	refresh();
    }

    public void setFontColor(String labelColor) {
	_mapLink.setFontColor(labelColor);
	refresh();
    }

    /**
     * Walks up the parents to the first LyMap and has its Struts view rebuild both the map image
     * and the viewer image; without such an ancestor, the inherited refresh runs. The cast assumes
     * the map's internal view is a LyStrutsMap.
     */
    public void refresh() {
	LyComponent parent = _mapLink.getParent();
	while ((parent != null) && (! (parent instanceof LyMap))) {
	    parent = parent.getParent();
	}
	if (parent instanceof LyMap) {
	    LyMap map = (LyMap)parent;
	    LyStrutsMap webMap = (LyStrutsMap)(map.getInternalView());
	    webMap.refreshMapImage();
	    webMap.refreshViewerImage();
	} else {
	    super.refresh();
	}
    }

    @Override
    public boolean isDrawableInterface(LyStrutsMapCanvas map) {
        return false;
    }

    /**
     * Clears the cached end label so the next getEndLabel re-reads the model; unlike setLabel, no
     * refresh is requested.
     */
    public void setEndLabel(String leftLabel) {
        _endLabelCache = null;
    }

    /**
     * Clears the cached start label so the next getStartLabel re-reads the model, again without a
     * refresh.
     */
    public void setStartLabel(String rightLabel) {
        _startLabelCache = null;
    }
    
    @Override
    public void resetPosition() {
    }
    
}
