/*
 * Renders one map link on a canvas with AWT Graphics, and answers geometry queries about it: hit
 * testing, bounding box, bounding shape, clipping areas and check-box placement. The link model
 * supplies the style, colours, images, labels and intermediate points, and the two node views set
 * through setStartNode and setEndNode supply the end positions. Colours, images, label text and
 * label sizes are resolved once and cached in fields. A cache is rebuilt only when the model's
 * string value changes or when a setter clears it. draw runs drawLink and then drawLabels.
 * drawLink records the image centres that getClippingArea later reads, so drawing must come first.
 */
package leon.view.web.jquery.component.map;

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
import leon.view.win.swing.LySwingUtils;

/**
  * A link to be drawn on a map.
  *
  * @see leon.view.LyMapLink
  */
public class LyJQMapLink extends LyJQMapObject implements
		                                        LyGraphicalMapLink,
		                                        LyJQMapElement {

	public static final String __VERSION = "$Id: LyJQMapLink.java 24563 2010-03-04 08:15:19Z devuser $"; //$NON-NLS-1$

	/**
	 * Extra pixels added to the link width for the selection halo, and used to push labels below
	 * the line.
	 */
	public final static int		   SELECTION_OFFSET = 6;
	
	/**
	 * Node at the start of the link, set by setStartNode; while either end is null, drawing and
	 * hit testing do nothing.
	 */
	protected LyJQMapNode _startNode;
	
	protected LyJQMapNode _endNode;
	
	/**
	 * Model of the link; every style, colour, label and point is read from it on demand.
	 */
	protected LyMapLink _mapLink;
	
	// Optimization 
	protected Image _imageStart;
	/**
	 * Each ...String field holds the model path the matching image was loaded from; getImages
	 * compares it with the model's current path and reloads only when they differ.
	 */
	protected String _imageStartString;
	protected Image _imageMiddle;
	protected String _imageMiddleString;
	protected Image _imageEnd;
	protected String _imageEndString;
	// end optimization
	protected Color _colorStart;
	/**
	 * As with the images, each colour string records which model colour string the cached Color
	 * came from, so a getter can tell when to resolve it again.
	 */
	protected String _colorStartString;
	protected Color _color;
	protected String _colorString;
	protected Color _colorEnd;
	protected String _colorEndString;
	/**
	 * Resolved on first use and then kept; initialize resets it to null.
	 */
	protected Color _selectedColor;

	// Optimisation
	protected Color _fontColor;
	protected Color _outlineColor;
	protected Font _graphicalFont;
	// End Optimisation
	protected String _labelCache;
	
	/**
	 * A width or height of -1 marks the label as not measured yet; getLabelSize measures it again
	 * whenever the value is negative or the label cache is null.
	 */
	protected int _labelWidth;
	protected int _labelHeight;
	/**
	 * The start and end label sizes are not set to -1 in initialize, so their re-measuring depends
	 * only on the label cache being null.
	 */
	protected String _endLabelCache;
	
	protected int _endLabelWidth;
	protected int _endLabelHeight;
	protected String _startLabelCache;
	
	protected int _startLabelWidth;
	protected int _startLabelHeight;
	
	/**
	 * Centre of the start, middle and end images as last placed by drawLink, with null for an
	 * absent image; getClippingArea reads it.
	 */
	protected Point[] _imagePos;
	
	/**
	 * Where drawLabel places a label: near the start node, at the middle of the link, or near the
	 * end node.
	 */
	private enum LabelAlignment {
		START, CENTER, END
	}
	
	/**
	 * _mapLink must be assigned before initialize runs, because initialize and getImages read the
	 * model.
	 */
	public LyJQMapLink (LyMapLink mapLink) {
		super (mapLink);
		_mapLink = mapLink;
		initialize() ;
	}
	
    /** 
	  * Initializes fields that cannot be (re)computed
	  * during graphical state changes 
	  */
	protected void initialize() {
	    // Clearing every cache makes the first call to each getter resolve its value from the
	    // model.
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
		_labelWidth = -1;
        _labelHeight = -1;
        
        LyComponent parent = _mapLink.getParent();
        if (parent instanceof LyMapContent) {
          parent = parent.getParent();
        }
		// Called here to preload the three images and fill the path caches, so that later draws
		// reuse them.
		getImages();

		// This single font is used both to measure and to draw all three labels.
		_graphicalFont = getFont("LY_MAPNODE_FONT");
	}
	
	/**
     * Free this map object.
     */
    public void free() {
        LyEnvironment env = getEnvironment();
        LyViewManager viewManager = getViewManager();

        // Images are released only when both the environment and the view manager exist. An image
        // the environment reports as cached is left alone, since it may be shared.
        if ((env != null) && (viewManager != null)) {
            if ((_imageStart != null) && !env.isImageCached(_imageStart)) {
                viewManager.freeImage(_imageStart);
            }
            if ((_imageMiddle != null) && !env.isImageCached(_imageMiddle)) {
                viewManager.freeImage(_imageMiddle);
            }
            if ((_imageEnd != null) && !env.isImageCached(_imageEnd)) {
                viewManager.freeImage(_imageEnd);
            }
        }

        // Runs after the images are released, so the subclass resources go first.
        super.free();
    }
    
	public void drawHtml(LyJQMapCanvas map, LyWebPageWriter pw) {
		
	}
	
	
	@Override
	public void writeHtml(LyWebPageWriter pw) {
		
	}
	
	/**
      * Gets this link images.
      *
      * @return the images <code>Array</code> of <code>Image</code>.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#getImages
      */
    public Image[] getImages() {

        // Locals start as null so that a slot whose model path is null stays null in the returned
        // array. The cached field image is kept in that case.
        Image imageStart = null;
        Image imageMiddle = null;
        Image imageEnd = null;

        if (_mapLink.getImageStart() != null) {

            // The image is reloaded only on the first use or when the model path has changed.
            if ((_imageStartString == null) || !_imageStartString.equals(_mapLink.getImageStart())) {
                _imageStartString = _mapLink.getImageStart();
                _imageStart = getImage(_mapLink.getImageStart());
            }

            imageStart = _imageStart;
        }

        if (_mapLink.getImageMiddle() != null) {

            if ((_imageMiddleString == null) || !_imageMiddleString.equals(_mapLink.
                        getImageMiddle())) {
                _imageMiddleString = _mapLink.getImageMiddle();
                _imageMiddle = getImage(_mapLink.getImageMiddle());
            }

            imageMiddle = _imageMiddle;
        }

        if (_mapLink.getImageEnd() != null) {

            if ((_imageEndString == null) || !_imageEndString.equals(_mapLink.getImageEnd())) {
                _imageEndString = _mapLink.getImageEnd();
                _imageEnd = getImage(_mapLink.getImageEnd());
            }

            imageEnd = _imageEnd;
        }

        // Always a new three-element array in the order start, middle, end. drawLink,
        // getCheckBoxPosition and getClippingArea index it as 0, 1 and 2.
        return new Image[] { imageStart, imageMiddle, imageEnd };
    }

    /**
      * Gets the color of the start part of this link.
      *
      * @return the color of the start part of this link.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#getColorStart
      */
    public Color getColorStart() {

		// When the model has its own start colour, it is resolved once per distinct string. When
		// it has none, the main colour from getColor is copied in and _colorString is stored as a
		// marker. While that marker is set, later calls return the copied colour as it is.
		if (_mapLink.getColorStart() != null){
			if (_colorStartString == null || !_colorStartString.equals(_mapLink.getColorStart())){
				_colorStartString = _mapLink.getColorStart();
				_colorStart = getColor(_mapLink.getColorStart ());
			}
			else
				return _colorStart;
		}
		else
			if (_colorStartString != null)
				return _colorStart;
			else{
				// Do cache
				_colorStart = getColor();
				// Cache
				_colorStartString = _colorString;
			}
		return _colorStart;
    }
	
    /**
      * Gets the color of this link.
      * it may be overriden to use an internal color
      *
      * @return the color of this link.
      * 
      */
     public Color getColor() {

		// The same rule applies to the main colour. With no model colour, the
		// LY_MAP_DEFAULT_LINK_COLOR key is resolved and its name is stored as the marker.
		if (_mapLink.getColor() != null){
			if (_colorString == null || !_colorString.equals(_mapLink.getColor())){
				_colorString = _mapLink.getColor();
				_color = getColor(_mapLink.getColor ());
			}
			else
				return _color;
		}
		else
			if (_colorString != null)
				return _color;
			else
				{
				_colorString = new String("LY_MAP_DEFAULT_LINK_COLOR");
				_color = getColor("LY_MAP_DEFAULT_LINK_COLOR");
			}
		// If the model's colour string resolves to null, the default link colour key is used
		// instead, so drawing always has a colour.
		if (_color == null)
			_color = getColor("LY_MAP_DEFAULT_LINK_COLOR");
		return _color;
     }

    /**
      * Gets the color of the end part of this link.
      *
      * @return the color of the end part of this link.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#getColorEnd
      */
    public Color getColorEnd() {

		// Same caching rule as getColorStart, applied to the end colour, except that the cached
		// fallback is taken again when the main colour changes.
		if (_mapLink.getColorEnd() != null){
			if (_colorEndString == null || !_colorEndString.equals(_mapLink.getColorEnd())){
				_colorEndString = _mapLink.getColorEnd();
				_colorEnd = getColor(_mapLink.getColorEnd ());
			}
			else
				return _colorEnd;
		}
		else
			if (_colorEndString != null && getColor() == _colorEnd)
				return _colorEnd;
			else{
				// Do cache
				_colorEnd = getColor();
				// Cache
				_colorEndString = _colorString;
			}
		return _colorEnd;
    }

    
    public Color getSelectedColor() {
	  // Resolved lazily from the LY_MAP_SELECTED_COLOR key and then reused.
	  if (_selectedColor != null)
		return _selectedColor;
	  
	  _selectedColor = getColor("LY_MAP_SELECTED_COLOR");
	  return _selectedColor;
	}
	
	
	/**
      * Gets the color of the font.
      *
      * @return the color of the font of link's label.
      *
      */
    public Color getFontColor() {
	  // Default label colour, used by drawLabel only when the model gives no font colour of its
	  // own.
	  if (_fontColor != null)
		return _fontColor;
	  
	  _fontColor = getColor("LY_MAP_FONT_COLOR");
	  return _fontColor;
	}
    
    /**
     * Colour for the edges that drawLine, drawArrow, drawCircle and drawSquare stroke around
     * filled shapes. It is resolved lazily and never reset.
     */
    public Color getOutlineColor() {
    	if (_outlineColor != null)
    		return _outlineColor;
    	_outlineColor = getColor("LY_MAP_OUTLINE_COLOR");
    	return _outlineColor;
    }
    
    
    public Dimension getLabelSize(Graphics g) {
	  
	  // Measures only when the label cache is empty or the size is unmeasured. setLabel clears the
	  // cache, which forces a new measurement on the next call.
	  if (_labelCache == null  || _labelWidth < 0 || _labelHeight < 0) {
        String label = getLabel();
        // A null translated label yields 0 by 0 and leaves both caches unset, so the next call
        // tries again.
        if (label == null)
          return new Dimension(0, 0);
	 	  
	  FontMetrics fm;
	  // Without a Graphics, such as during hit testing, the metrics come from the default AWT
	  // toolkit for the same font.
	  if(g == null){
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    fm = toolkit.getFontMetrics(_graphicalFont);
	  }
	  else{
	    fm = g.getFontMetrics(_graphicalFont);
	  }
	  _labelHeight = fm.getHeight();
	  _labelWidth = fm.stringWidth(label);
	  }

	  return new Dimension(_labelWidth, _labelHeight);
	}
    
    public Dimension getStartLabelSize(Graphics g) {
	  
	  // Same measuring and caching rule as getLabelSize, applied to the start label and its own
	  // fields.
	  if (_startLabelCache == null  || _startLabelWidth < 0 || _startLabelHeight < 0) {
        String label = getStartLabel();
        if (label == null)
          return new Dimension(0, 0);
	 	  
	  FontMetrics fm;
	  if(g == null){
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    fm = toolkit.getFontMetrics(_graphicalFont);
	  }
	  else{
	    fm = g.getFontMetrics(_graphicalFont);
	  }
	  _startLabelHeight = fm.getHeight();
	  _startLabelWidth = fm.stringWidth(label);
	  }

	  return new Dimension(_startLabelWidth, _startLabelHeight);
	}
    
    public Dimension getEndLabelSize(Graphics g) {
	  
	  // Same measuring and caching rule as getLabelSize, applied to the end label.
	  if (_endLabelCache == null  || _endLabelWidth < 0 || _endLabelHeight < 0) {
        String label = getEndLabel();
        if (label == null)
          return new Dimension(0, 0);
	 	  
	  FontMetrics fm;
	  if(g == null){
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    fm = toolkit.getFontMetrics(_graphicalFont);
	  }
	  else{
	    fm = g.getFontMetrics(_graphicalFont);
	  }
	  _endLabelHeight = fm.getHeight();
	  _endLabelWidth = fm.stringWidth(label);
	  }

	  return new Dimension(_endLabelWidth, _endLabelHeight);
	}
    
    
    
    
    /**
      * Draws the map object.
      *
      */
    public void draw(LyJQMapCanvas map, Graphics g, int mode) {
    
	    // Both nodes are needed because every position is derived from their centres.
	    if (_startNode == null || _endNode == null)
		    return;
		
		// The link goes first so that the label background and text are painted over the line.
		drawLink(map, g, mode);

		drawLabels(map, g, mode);
		
	}
	
	
	/**
	  * Display the link into the viewer panel
	  *
	  */
	public void drawInViewer(LyJQMapCanvas map, Graphics g){
		
		if (_startNode == null || _endNode == null)
		  return;
	  
		// Draws only the straight line between the two node centres in the main colour.
		// Intermediate points, width, arrows and images are ignored.
		LyPoint start = _startNode.getCenter();
		LyPoint end = _endNode.getCenter();
		Point startPoint = map.convert(start);
		Point endPoint = map.convert(end);
	  
		Color color = getColor();
		// Change to global referential 
		startPoint = map.convertToViewer(startPoint);
	
		endPoint = map.convertToViewer(endPoint);
	  
		// write line
		g.setColor(color);
		g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
	}

	
	public void drawLabels(LyJQMapCanvas map, Graphics g, final int mode) {
		
	    // Sizes are measured before drawing so that the horizontal centring and the background
	    // rectangles use cached pixel sizes.
	    Dimension labelDim = getLabelSize(g);
	    Dimension startLabelDim = getStartLabelSize(g);
	    Dimension endLabelDim = getEndLabelSize(g);
	    
        String label = getLabel();
        String startLabel = getStartLabel();
        String endLabel = getEndLabel();

        // A link inside an LyMapContent has the map one level higher. The cast assumes that the
        // parent, or that parent's parent, is an LyMap.
        LyComponent parent = _mapLink.getParent();
        boolean fill = true;
        if (parent instanceof LyMapContent) {
          parent = parent.getParent();
        }
        // In BORDER selection mode, label backgrounds are not filled; only a frame is drawn, and
        // only around a selected link.
        if (((LyMap)parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
        	fill = false;
        }
        
        drawLabel(label, labelDim, map, g, mode, fill, LabelAlignment.CENTER);
        drawLabel(startLabel, startLabelDim, map, g, mode, fill, LabelAlignment.START);
        drawLabel(endLabel, endLabelDim, map, g, mode, fill, LabelAlignment.END);
	}
	
	private void drawLabel(String label, Dimension labelDim, LyJQMapCanvas map, Graphics g, final int mode, boolean fill, LabelAlignment align) {
	    // Empty and all-blank labels are skipped entirely, so no background rectangle is drawn for
	    // them.
	    if (label == null || label.trim().length() == 0)
	        return;
	    
	    FontMetrics fm = g.getFontMetrics(_graphicalFont);

	    Point startPoint = map.convert(_startNode.getCenter());
		Point endPoint = map.convert(_endNode.getCenter());

		int labelX = 0;
		int labelY = 0;
		
		// A null alignment is treated as CENTER.
		if (align == null || align.equals(LabelAlignment.CENTER)) {
		    
		    // Search for the segment on which to draw the label
		    if (_mapLink.getPointCount() >= 1){
				int np = _mapLink.getPointCount ();		
				
				int middleX = (startPoint.x + endPoint.x)/2;
				Point start = startPoint;
				for (int i = 0; i < np; i++){
					Point end = map.convert(_mapLink.getPoint(i));
					if (middleX >= start.x && middleX <= end.x) {
					    // Label must be drawn in between
					    startPoint = start;
					    endPoint = end;
					    break;
					} else {
					    start = end;
					}
				}
			}
		    
			// The label is centred horizontally on the chosen segment's midpoint. Its top is then
			// pushed down below the line further on.
			labelX = (startPoint.x + endPoint.x) / 2 - labelDim.width / 2;
			labelY = (startPoint.y + endPoint.y) / 2;
		} else if (align.equals(LabelAlignment.START)) {
		    // The label is moved out of the node's image by half the image diagonal. A 30 by 40
		    // image gives 25 px. The label goes on the side facing the other node.
		    Dimension dimStart = _startNode.getImageSize(map);
		    double radius = Math.sqrt(dimStart.width * dimStart.width + dimStart.height*dimStart.height)/2;
		    if (startPoint.x < endPoint.x) {
			    labelX = startPoint.x + (int)radius;
		    } else {
			    labelX = startPoint.x - labelDim.width - (int)radius;
		    }
		    labelY = startPoint.y;
		} else if (align.equals(LabelAlignment.END)) {
		    // Mirrors the START case: the label sits inside the link just before the end node's
		    // image, or just after it when the link runs right to left.
		    Dimension dimEnd = _endNode.getImageSize(map);
		    double radius = Math.sqrt(dimEnd.width * dimEnd.width + dimEnd.height*dimEnd.height)/2;
		    if (startPoint.x < endPoint.x) {
			    labelX = endPoint.x - labelDim.width - (int)radius;
		    } else {
			    labelX = endPoint.x + (int)radius;
		    }
		    labelY = endPoint.y;
		}
		
		// A selected link gets a background in the selection colour; otherwise the map background
		// is painted, which hides the line under the text.
		if (_mapLink.isSelected()) {
			g.setColor(getSelectedColor());
		} else {
			g.setColor(map.getBackground());
		}
		
		// Odd widths get one extra pixel so that the gap matches the next even width. Width 3
		// gives (3+6)/2+1 = 5, and width 4 gives (4+6)/2 = 5.
		int offset = _mapLink.getWidth()%2 == 0 ? 0 : 1;
			if (fill) {
		g.fillRect(labelX, labelY+(_mapLink.getWidth() + SELECTION_OFFSET) / 2 + offset, labelDim.width, labelDim.height);
			} else{
				if (_mapLink.isSelected())
		g.drawRect(labelX-2, labelY+(_mapLink.getWidth() + SELECTION_OFFSET) / 2 + offset, labelDim.width+4, labelDim.height);
			}

		String labelColor = _mapLink.getFontColor();
		if (labelColor == null)
			g.setColor(getFontColor());
		else
			g.setColor(getColor(labelColor));

		g.setFont(_graphicalFont);
		
		// Adding the ascent turns the rectangle's top into the text baseline, so the text sits
		// inside the background.
		g.drawString(label, labelX, labelY+fm.getAscent()+(_mapLink.getWidth() + SELECTION_OFFSET) / 2 + offset);
	    
	    
	}
    
	/**
	  * Draw the map link 
	  *
	  */
	public void drawLink(LyJQMapCanvas map, Graphics g, final int mode) {
	    
	    if ((_startNode == null) || (_endNode == null)) {
	        return;
	    }


	    // Get graphical elements
	    final boolean isNormalMode = (mode == 0);
	    
	    // Only mode 0 is drawn; any other mode returns without painting anything.
	    if (!isNormalMode) {
	        // Do not know how to draw link
	        return;
	    }
	    
	    Color colorStart = getColorStart();
	    Color colorMiddle = getColor();
	    Color colorEnd = getColorEnd();

	    Point startPoint = map.convert(_startNode.getCenter());
	    Point endPoint = map.convert(_endNode.getCenter());

	    int x1 = startPoint.x;
	    int y1 = startPoint.y;
	    int x2 = endPoint.x;
	    int y2 = endPoint.y;
	    // By default the link is split into thirds. For start (0,0) and end (300,0), the first
	    // section ends at (100,0) and the second section starts at (200,0).
	    int firstSectionX = (2*x1+x2)/3;
	    int firstSectionY = (2*y1+y2)/3;
	    int secondSectionX = (x1+2*x2)/3;
	    int secondSectionY = (y1+2*y2)/3;
	    
	    // With intermediate points, the first section ends at the first point. The second section
	    // starts at the last point, or with one point only, one third of the way from that point
	    // to the end. For the point (90,60) and end (300,0), that is (160,40).
	    if (_mapLink.getPointCount() >= 1){
		    // Create first and last point according to these ones
		    firstSectionX = (map.convert(_mapLink.getPoint(0))).x;	// Do convert position		
		    firstSectionY = (map.convert(_mapLink.getPoint(0))).y;		// Do convert postion
		    if (_mapLink.getPointCount() >= 2) {
		        final int lastPoint = _mapLink.getPointCount() - 1; 
     		    secondSectionX = (map.convert(_mapLink.getPoint(lastPoint))).x;	// Do convert position		
     		    secondSectionY = (map.convert(_mapLink.getPoint(lastPoint))).y;		// Do convert position
		    } else {
			  secondSectionX = (2*firstSectionX + x2)/3;
			  secondSectionY = (2*firstSectionY + y2)/3;
		    }
		}
	    
	    // A plain straight link, with no points, no start or end colour and no start arrow, is
	    // drawn as a single end section. Moving the second section back to the start makes that
	    // section cover the whole link.
	    boolean onlyDrawLastPart = true;
	    onlyDrawLastPart &= (_mapLink.getPointCount() == 0);
	    onlyDrawLastPart &= ((_mapLink.getColorStart() == null) && (_mapLink.getColorEnd() == null));
	    onlyDrawLastPart &= ((_mapLink.getArrow() != LyMapLink.Arrow.START) && (_mapLink.getArrow() != LyMapLink.Arrow.BOTH));
	    if (onlyDrawLastPart) {
	        // This last part must be drawn all from start to end of link
	        secondSectionX = x1;
	        secondSectionY = y1;
	    }

        LyComponent parent = _mapLink.getParent();
        boolean fill = true;
        if (parent instanceof LyMapContent) {
          parent = parent.getParent();
        }
        if (((LyMap)parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
        	fill = false;
        }
        
	    // The selection halo is drawn first, SELECTION_OFFSET px wider, along every segment so
	    // that the link is painted over it. In BORDER mode, !fill is passed as the double flag, so
	    // only the two band edges are stroked.
	    if (_mapLink.isSelected()) {
			g.setColor(getSelectedColor());
			Point tmp = new Point();
			tmp.x = x1;
			tmp.y = y1;
			for (int i=0; i<_mapLink.getPointCount(); i++) {
				Point aPoint = map.convert(_mapLink.getPoint(i));
				drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y,
						  _mapLink.getWidth() + SELECTION_OFFSET, LyMapLink.Style.LINE, !fill, false);
				tmp.x = aPoint.x;
				tmp.y = aPoint.y;
			}
			drawLine(g, tmp.x, tmp.y, x2, y2,
					 _mapLink.getWidth() + SELECTION_OFFSET, LyMapLink.Style.LINE, !fill, false);
	    }

	    // A motif image replaces every line style. The image is stamped along each segment by
	    // drawDashedLine, with a step of half its larger side.
	    if (_mapLink.getMotif() != null) {

			Image image = getImage(_mapLink.getMotif());
			int length = Math.max(image.getWidth(null), image.getHeight(null));

			Point tmp = new Point();
			tmp.x = x1;
			tmp.y = y1;
			for (int i=0; i<_mapLink.getPointCount (); i++){
				Point aPoint = map.convert(_mapLink.getPoint(i));
				drawDashedLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, length / 2, image);
				tmp.x = aPoint.x;
				tmp.y = aPoint.y;
			}
			drawDashedLine(g, tmp.x, tmp.y, x2, y2, length / 2, image);
        } else {

            // Draw start part
	        if (!onlyDrawLastPart) {
	            if ((_mapLink.getArrow() == LyMapLink.Arrow.START) || (_mapLink.getArrow() == LyMapLink.Arrow.BOTH)) {
	            
	                boolean fillArrow = _mapLink.getStartArrowFillMode() == LyMapLink.ArrowFill.FULL;
	            
	                // calc position to draw arrow // will not do if link is of length 0
	                Dimension dimStart = _startNode.getImageSize(map);
	                // The arrow tip is pulled back from the start centre by half the node image's
	                // diagonal, along the straight start-to-end line. For x1=0, x2=300 and a
	                // radius of 25, xArrow is 25.
	                double startRadius = Math.sqrt(dimStart.width * dimStart.width + dimStart.height*dimStart.height)/2;
	                
				    double distance = Math.sqrt((x2-x1)*(x2-x1)+ (y2-y1)*(y2-y1) );
				   
				    int xArrow = (int)(((distance - startRadius)*x1 + startRadius*x2)/distance);
				    int yArrow = (int)(((distance - startRadius)*y1 + startRadius*y2)/distance);
			
				    // Determine the next part of the link
				    firstSectionX = (2*xArrow+x2)/3;
				    firstSectionY = (2*yArrow+y2)/3;
				    
				    // Draw the start arrow
				    if (distance != 0) {
						g.setColor(colorStart);
		
				        // The arrow shape is drawn from its tip at (xArrow, yArrow) back to the
				        // first section point.
				        if (_mapLink.getStartArrowType() == LyMapLink.ArrowType.CIRCLE) {
				            drawCircle(g, xArrow, yArrow, firstSectionX, firstSectionY, _mapLink.getWidth() , _mapLink.getStyle(),
								  _mapLink.isDoubleLink(), true, fillArrow);
				        } else if (_mapLink.getStartArrowType() == LyMapLink.ArrowType.SQUARE) {
				            drawSquare(g, xArrow, yArrow, firstSectionX, firstSectionY, _mapLink.getWidth() , _mapLink.getStyle(),
								  _mapLink.isDoubleLink(), true, fillArrow);
				        } else {
	    	  	            drawArrow(g, xArrow, yArrow, firstSectionX, firstSectionY, _mapLink.getWidth() , _mapLink.getStyle(),
								  _mapLink.isDoubleLink(), true, fillArrow);
				        }
				    }
					
	    		} else {
		
					// set default width
					g.setColor(colorStart);
	    		
					if (_mapLink.getStyle() == LyMapLink.Style.TUBE) {
						
						drawTube(g, x1, y1, firstSectionX, firstSectionY, _mapLink.getWidth() , colorStart);
					}
					else{
						drawLine(g, x1, y1, firstSectionX, firstSectionY, _mapLink.getWidth() , _mapLink.getStyle(), _mapLink.isDoubleLink(), true);	    			
					}
				}
			}
	    
	    	// Draw final section
	    	g.setColor(colorEnd);
	    	// Same construction as the start arrow, mirrored: the tip is pulled back from the end
	    	// centre by half the end node's image diagonal, and the shape runs back to the second
	    	// section point.
	    	if ((_mapLink.getArrow() == LyMapLink.Arrow.END) || (_mapLink.getArrow() == LyMapLink.Arrow.BOTH)){
			        boolean fillArrow = _mapLink.getEndArrowFillMode() == LyMapLink.ArrowFill.FULL;
				    // Mapnode size, need to access Canvas
				    Dimension dimEnd = _endNode.getImageSize(map);
				    double endRadius = Math.sqrt(dimEnd.width * dimEnd.width + dimEnd.height*dimEnd.height)/2;

				    double distance = Math.sqrt((x2-x1)*(x2-x1)+ (y2-y1)*(y2-y1) );
				    
				    int xArrow = (int)(((distance - endRadius)*x2 + endRadius*x1)/distance);
				    int yArrow = (int)(((distance - endRadius)*y2 + endRadius*y1)/distance);
				    // Draw final arrow
				    if ( distance != 0){
						g.setColor(colorEnd);
						if (_mapLink.getEndArrowType() == LyMapLink.ArrowType.CIRCLE)
							drawCircle(g, xArrow, yArrow, secondSectionX, secondSectionY, _mapLink.getWidth() , _mapLink.getStyle(),
									   _mapLink.isDoubleLink(), true,  fillArrow);
						else if (_mapLink.getEndArrowType() == LyMapLink.ArrowType.SQUARE)
							drawSquare(g, xArrow, yArrow, secondSectionX, secondSectionY, _mapLink.getWidth() , _mapLink.getStyle(),
									   _mapLink.isDoubleLink(), true, fillArrow);
						else
							drawArrow(g, xArrow, yArrow, secondSectionX, secondSectionY, _mapLink.getWidth() , _mapLink.getStyle(),
								   _mapLink.isDoubleLink(), true, fillArrow);
				    } 
				}
			else {
	    	  	g.setColor(colorEnd);		    	
				if (_mapLink.getStyle() == LyMapLink.Style.TUBE) {
					drawTube(g, secondSectionX, secondSectionY, x2, y2, _mapLink.getWidth() , colorEnd);
					}
				else{
					drawLine(g, secondSectionX, secondSectionY, x2, y2, _mapLink.getWidth() , _mapLink.getStyle(), _mapLink.isDoubleLink (), true);	    			
				}	    	 
	    	}
	    
	    	// Draw middle part
	    	if (!onlyDrawLastPart) {
				g.setColor(colorMiddle);
				Point tmp = new Point();
				tmp.x = firstSectionX;
				tmp.y = firstSectionY;
				for (int i=1; i < _mapLink.getPointCount () - 1; i++){
					Point aPoint = map.convert(_mapLink.getPoint(i));
					drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y,
							 _mapLink.getWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(), true);
					tmp.x = aPoint.x;
					tmp.y = aPoint.y;
				}
				
				if (_mapLink.getStyle() == LyMapLink.Style.TUBE) {
					drawTube(g, tmp.x, tmp.y, secondSectionX, secondSectionY, _mapLink.getWidth() , colorMiddle);
				}
				else{
					drawLine(g, tmp.x, tmp.y, secondSectionX, secondSectionY, _mapLink.getWidth() , _mapLink.getStyle (), _mapLink.isDoubleLink (), true);
				}
			}
		}
	    
 	    // Each image is centred on the midpoint of its section: start centre to first section,
 	    // first to second section, and second section to end centre.
 	    Image[] images = getImages();
	    
	    Point imageStartPos = null, imageMiddlePos = null, imageEndPos = null;
	    
	    if (images != null) {
	        Image imageStart = images[0];
	        Image imageMiddle = images[1];
	        Image imageEnd = images[2];
		    
		    if (imageStart != null){		    	
			    
			    int width = imageStart.getWidth(map);
			    int height = imageStart.getHeight(map);
	
			    int xImage = (x1 + firstSectionX) / 2;
			    int yImage = (y1 + firstSectionY) / 2;
		  	    
			    imageStartPos = new Point(xImage, yImage);
			    
			    g.drawImage(imageStart, xImage - width / 2, yImage - height / 2, width, height, map);  
		    }

		    if (imageMiddle != null) {		    	
			    int width = imageMiddle.getWidth(map);
			    int height = imageMiddle.getHeight(map);
	
			    int xImage = (secondSectionX + firstSectionX) / 2;
			    int yImage = (secondSectionY + firstSectionY) / 2;
		  	    
			    imageMiddlePos = new Point(xImage, yImage);
			    
			    g.drawImage(imageMiddle, xImage - width / 2, yImage - height / 2, width, height, map);    			    
	    	}
	    	
		    if (imageEnd != null) {
			    int width = imageEnd.getWidth(map);
			    int height = imageEnd.getHeight(map);
	
			    int xImage = (secondSectionX + x2) / 2;
			    int yImage = (secondSectionY + y2) / 2;
		  	    
			    imageEndPos = new Point(xImage, yImage);
			    
			    g.drawImage(imageEnd, xImage - width / 2, yImage - height / 2, width, height, map);
		    }
	    
		    // Stored for getClippingArea, which needs the exact centres used in this draw.
		    _imagePos = new Point[] {imageStartPos, imageMiddlePos, imageEndPos};
	    }
	}
	
	/**
	 * Returns the top-left corner for a check box of the given size, or null when a node is
	 * missing.
	 */
	protected Point getCheckBoxPosition(LyJQMapCanvas map, int width, int height) {
	    if ((_startNode == null) || (_endNode == null)) {
	        return null;
	    }
	    
	    Point startPoint = map.convert(_startNode.getCenter());
	    Point endPoint = map.convert(_endNode.getCenter());

	    int x1 = startPoint.x;
	    int y1 = startPoint.y;
	    int x2 = endPoint.x;
	    int y2 = endPoint.y;
	    int middleX = (x1+x2)/2;
	    int middleY = (y1+y2)/2;
	    
	    Image[] images = getImages();

	    // Measured from the straight midpoint between the node centres: the box's right edge sits
	    // 3 px left of the middle image.
	    if (images != null && images[1] != null) {
	        // If draw mode includes image in middle of link, we place the check-box near this image
	        final Image imageMiddle = images[1]; 
	        final int imageWidth = imageMiddle.getWidth(map);
	        int x = middleX - imageWidth/2 - width - 3; // left to the check-box
	        int y = middleY - height/2;
	        return new Point(x, y);
	    }
	    
	    // The normal vector to v=x2-x1,y2-y1 is n=y2-y1,-(x2-x1)
	    int vx = y2 - y1;
	    int vy = -x2 + x1;
        double length = Math.sqrt(vx*vx + vy*vy);
        // Vector of length _mapLink.width and same direction as n
        double nx = _mapLink.getWidth() * vx / length;
        double ny = _mapLink.getWidth() * vy / length;
        
        int x = (int)(middleX + nx - width/2);
        int y = (int)(middleY + ny - height/2);
	    return new Point(x, y);
	}
	
	/**
	 * Draws one segment in the current Graphics colour. The colour is saved so that it can be
	 * restored after outlining.
	 */
	protected void drawLine(Graphics g, int x1, int y1, int x2, int y2, int width, LyMapLink.Style style, boolean dble, boolean outline) {
	    
	    Color color = g.getColor();

	    if (style == LyMapLink.Style.LINE) {

	        // Lines wider than 1 px become a four-corner band from getPolygon. The double flag
	        // strokes the two long edges only; otherwise the band is filled and may be edged in
	        // the outline colour.
	        if (width > 1){
		    	Point[] polygon= getPolygon(x1, y1, x2, y2, width);
		    	if (dble) {
		    		g.drawLine(polygon[0].x, polygon[0].y,polygon[1].x, polygon[1].y);
		    		g.drawLine(polygon[2].x, polygon[2].y,polygon[3].x, polygon[3].y);
		    	}
		    	else {
			    	int[] xPoints = { polygon[0].x, polygon[1].x, polygon[2].x, polygon[3].x };
			    	int[] yPoints = { polygon[0].y, polygon[1].y, polygon[2].y, polygon[3].y };

			    	g.fillPolygon (xPoints, yPoints, 4);
			    	
                    if (outline) {
                        g.setColor(getOutlineColor());
                        
                        g.drawLine(polygon[0].x, polygon[0].y,polygon[1].x, polygon[1].y);
                        g.drawLine(polygon[2].x, polygon[2].y,polygon[3].x, polygon[3].y);
				    
                        g.setColor(color);
                    }
				}
		    	}
	        else
		    	g.drawLine(x1, y1, x2, y2);
	    } else {

	        // Non-LINE styles go through drawDashedLine, with a step of 5 px for DASHED and 1 px
	        // otherwise, which gives dots.
	        int length = 1;
	    	
	    	if (style == LyMapLink.Style.DASHED) {
		  		length = 5;
			}

		 	if (dble) {

		    	Point[] polygon= getPolygon(x1, y1, x2, y2, width);
		    	drawDashedLine(g, polygon[0].x, polygon[0].y, polygon[1].x, polygon[1].y, length);
		    	drawDashedLine(g, polygon[2].x, polygon[2].y, polygon[3].x, polygon[3].y, length);
			}
			else {
		  		drawDashedLine(g, x1, y1, x2, y2, length);
			}
	    }
	}

	/**
	 * Builds a shaded tube from nested bands. Each pass is 2 px narrower and lighter by 400/width
	 * in each channel, capped at 255. Width 8 gives an offset of 50 and passes at widths 8, 6, 4
	 * and 2. Above 400 px the offset is 0 and the colour stays flat.
	 */
	protected void drawTube(Graphics g, int x1, int y1, int x2, int y2, int width, Color color) {
	    

	    // A zero or negative width would make 400 / width fail or draw nothing, so the method
	    // returns first.
	    if (width <= 0)
		    return;
	    
	    int red = color.getRed();
	    int green = color.getGreen();
	    int blue = color.getBlue();
	    int offset = 400 / width;

	    for (int w = width; w > 0; w-= 2) {
	    	
	    	Point[] polygon = getPolygon(x1, y1, x2, y2, w);
	    	int[] xPoints = { polygon[0].x, polygon[1].x, polygon[2].x, polygon[3].x };
	    	int[] yPoints = { polygon[0].y, polygon[1].y, polygon[2].y, polygon[3].y };
	    	
	    	// The caller's colour is overwritten, so after this call the Graphics holds the
	    	// lightest shade.
	    	g.setColor(color);
	    	
	    	g.fillPolygon(xPoints, yPoints, 4);

	    	red = (red > 255 - offset ? 255 : red + offset);
	    	green = (green > 255 - offset ? 255 : green + offset);
	    	blue = (blue > 255 - offset ? 255 : blue + offset);

	    	color = new Color(red, green, blue);
	    	}
		}

	//////////////////////
	// Computing new draw Primitives
	//////////////////////
	protected Point[] getPolygon(int x1, int y1, int x2, int y2, int width) {

	  	Point point1, point2, point3, point4;
	  	double alpha;
	  	
	  	// The endpoints are swapped so that x1 is the leftmost. Corner 0 therefore always sits at
	  	// the left end, whatever the argument order.
	  	if (x2 < x1) {
	  		int xTmp = x2;
	  		int yTmp = y2;
	  		
	  		x2 = x1;
	  		x1 = xTmp;
	  		
	  		y2 = y1;
	  		y1 = yTmp;
	  	}
	  	
	  	// calcul of lines angle allow computing points position
	  	
	  	if( y2 == y1)
	  		alpha = Math.PI/2;
	  	else
	  		alpha = Math.atan( (float) (x2 - x1) / (y2 - y1) );
	  	
	  	width++;
	  	
	  	// The casts happen before the division by 2. For a horizontal segment of width 3, the
	  	// incremented width 4 gives dx = 0 and dy = -2, so the band spans y-2 to y+2.
	  	int dx = (int) (float) (width * Math.cos(alpha)) / 2;
	  	int dy = -(int) (float) (width * Math.sin(alpha)) / 2;
	  	
	  	// Flipping the sign keeps dy negative or zero. This fixes which side of the line corners 0
	  	// and 1 fall on, whatever the slope.
	  	if (dy > 0) {
	  		dx = -dx;
	  		dy = -dy;
	  	}
	  	
	  	// Calc polygon to be drawn
	  	point1 = new Point(x1 - dx, y1 - dy);
	  	point2 = new Point(x2 - dx, y2 - dy);
	  	point3 = new Point(x2 + dx, y2 + dy);
	  	point4 = new Point(x1 + dx, y1 + dy);
	  	
	  	return new Point[] { point1, point2, point3, point4 };
	  
	  }  

	/**
	 * Draws an arrowhead with its point at (x1, y1) and a shaft running from the head's base to
	 * (x2, y2).
	 */
	protected void drawArrow(Graphics g, int x1, int y1, int x2, int y2, int width, LyMapLink.Style style, boolean dble, boolean outline, boolean fill) {
	    
	    Color color = g.getColor();
		
		// Get arrowhead's configuration
		
		Point[] polygon = getPolygon(x1, y1, x2, y2, width +  5);
		
		// Looking for (xc,yc) point in segment delimiting arrowhead
		
		double lineLength = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		// (xc, yc) is the base of the head, about 10 px from the tip. For a length of 100, the
		// ratio is 10, so the base is (x2-x1)/11, about 9 px, from (x1, y1).
		double ratio = lineLength / 10;
	
		int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
		int yc = (int) ((ratio * y1 + y2) / (ratio + 1));
		
		
		// Looking for position of arrowheads external points (xa, ya) and (xb,yb)
		
		int xa = xc + (int) ((double) (polygon[0].x - x1) * 1.5);
		int ya = yc + (int) ((double) (polygon[0].y - y1) * 1.5);
		int xb = xc + (int) ((double) (polygon[3].x - x1) * 1.5);
		int yb = yc + (int) ((double) (polygon[3].y - y1) * 1.5);
		
		// The shaft band starts at the head's base, so it does not overlap the tip triangle.
		Point[] polygon2 = getPolygon(xc, yc, x2, y2, width);
		
		if (style == LyMapLink.Style.LINE) {
	
			if (dble) {
		
				// L'arrowhead
				g.drawLine(x1, y1, xa, ya);
				g.drawLine(x1, y1, xb, yb);
				g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);// segment vertical entre la pointe et le premier trait
				g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);// segment vertical entre la pointe et le premier trait
				// La corps de la ligne fleche
				g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);// trace le premier segment
				g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);// trace le second segment
			}
			else {
				
				// Tracing of the arrow and line's body
				int[] xPoints = { x1, xa, xb};
				int[] yPoints = { y1, ya, yb};
				// With fill false the triangle is left hollow, and only an outline, if requested,
				// marks it.
				if (fill)
				    g.fillPolygon(xPoints, yPoints, 3);
				
                if (outline) {
                    g.setColor(getOutlineColor());
                    
                    g.drawLine(x1, y1, xa, ya);
                    g.drawLine(x1, y1, xb, yb);
                    g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);// segment vertical entre la pointe et le premier trait
                    g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);// segment vertical entre la pointe et le premier trait
                    // La corps de la ligne fleche
                    g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);// trace le premier segment
                    g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);// trace le second segment
                    
                    g.setColor(color);
                }
				
				// A shaft wider than 1 px is filled as a band; a thinner shaft is a single line
				// from the base to (x2, y2).
				if (width > 1) {

					xPoints = new int[] {polygon2[0].x, polygon2[1].x, polygon2[2].x, polygon2[3].x};
					yPoints = new int[] {polygon2[0].y, polygon2[1].y, polygon2[2].y, polygon2[3].y};

					if (fill)
					    g.fillPolygon(xPoints, yPoints, 4);
					
                    if (outline) {
                        g.setColor(getOutlineColor());
                        
                        g.drawLine(x1, y1, xa, ya);
                        g.drawLine(x1, y1, xb, yb);
                        g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);// segment vertical entre la pointe et le premier trait
                        g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);// segment vertical entre la pointe et le premier trait
                        // La corps de la ligne fleche
                        g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);// trace le premier segment
                        g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);// trace le second segment
                        
                        g.setColor(color);
                    }

				}
				else
				    g.drawLine(xc, yc, x2, y2);
			}
	    }
	    else {

			// In dashed or dotted styles, the double flag strokes the head and both shaft edges;
			// otherwise the head is filled if requested and the shaft is dashed.
			int length = 1;
			
			if (style == LyMapLink.Style.DASHED)
			    length = 4;

			if (dble) {
				drawDashedLine(g, x1, y1, xa, ya, length);
				drawDashedLine(g, x1, y1, xb, yb, length);
				drawDashedLine(g, polygon2[0].x, polygon2[0].y, xa, ya, length);
				drawDashedLine(g, polygon2[3].x, polygon2[3].y, xb, yb, length);
				drawDashedLine(g, polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y, length);
				drawDashedLine(g, polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y, length);
			}
			else {
				int[] xPoints = { x1, xa, xb};
				int[] yPoints = { y1, ya, yb};
				if (fill)
				    g.fillPolygon(xPoints, yPoints, 3);
				drawDashedLine(g, xc, yc, x2, y2, length);
			}
		}
	}

	/**
	 * Draws a circle marker at (x1, y1) instead of an arrowhead, followed by a plain shaft line
	 * from the base point to (x2, y2). The base point is found as in drawArrow.
	 */
	protected void drawCircle(Graphics g, int x1, int y1, int x2, int y2, int width, LyMapLink.Style style,
			  boolean dble, boolean outline, boolean fill) {

        Color color = g.getColor();
        
        double lineLength = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	    
        final double ratio = lineLength / 10;
    
        int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
        int yc = (int) ((ratio * y1 + y2) / (ratio + 1));
        
        Point[] polygon2 = LySwingUtils.getPolygon(xc, yc, x2, y2, width);

        // The centre is halfway between the tip and the first point returned by
        // LySwingUtils.getPolygon. The radius is the distance to it from half the x and y gaps,
        // plus 1 px so that the circle never collapses to nothing.
        int x = (x1 + polygon2[0].x)/2;
        int y = (y1 + polygon2[0].y)/2;
        int xWidth = Math.abs((x1 - polygon2[0].x)/2);
        int yWidth = Math.abs((y1 - polygon2[0].y)/2);
        int rayon = (int)Math.sqrt(xWidth*xWidth + yWidth*yWidth) + 1;
        
        x -= rayon;
        y -= rayon;
        
        if (fill)
            g.fillOval(x, y, 2*rayon, 2*rayon);
        
        if (outline) {
            g.setColor(getOutlineColor());
	
            g.drawOval(x, y, 2*rayon, 2*rayon);
	    
            g.setColor(color);
        }
        
        g.drawLine(xc, yc, x2, y2);
    }

	/**
	 * Draws a four-sided marker whose corners are the tip, the two side points shifted by half the
	 * tip-to-shaft offset, and the base point. A plain shaft line then runs from the base to (x2,
	 * y2).
	 */
	protected void drawSquare(Graphics g, int x1, int y1, int x2, int y2, int width, LyMapLink.Style style,
			  boolean dble, boolean outline, boolean fill) {

        Color color = g.getColor();
        
	    Point[] polygon = LySwingUtils.getPolygon(x1, y1, x2, y2, width +  5);
	    
	    double lineLength = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	    final double ratio = lineLength / 10;
	
	    int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
	    int yc = (int) ((ratio * y1 + y2) / (ratio + 1));
	
	    int xa = xc + (int) ((double) (polygon[0].x - x1) * 1.5);
	    int ya = yc + (int) ((double) (polygon[0].y - y1) * 1.5);
	    int xb = xc + (int) ((double) (polygon[3].x - x1) * 1.5);
	    int yb = yc + (int) ((double) (polygon[3].y - y1) * 1.5);
	
	    Point[] polygon2 = LySwingUtils.getPolygon(xc, yc, x2, y2, width);
	    
        int xWidth = (x1 - polygon2[0].x)/2;
	    int yWidth = (y1 - polygon2[0].y)/2;
        
        java.awt.Polygon p = new java.awt.Polygon();
        p.addPoint(x1, y1);
        p.addPoint(xa + xWidth, ya + yWidth);
        p.addPoint(xc, yc);
        p.addPoint(xb + xWidth, yb + yWidth);

        if (fill)
            g.fillPolygon(p);
        
        if (outline) {
            g.setColor(getOutlineColor());
            
            g.drawPolygon(p);
            
            g.setColor(color);
        }
        
        g.drawLine(xc, yc, x2, y2);
	}
	
//////////////////////
// Geometry
//////////////////////

	/**
	  * Gets the map link identifier.
	  *
	  * @return the map link identifier.
	  */
	public String getId() {
		return _mapLink.getId();
	}
	
    /**
      * Gets the bounding box.
      *
      * @return the bounding box <code>leon.view.common.Ly3DBox</code>.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#getBoundingBox
      */
    public Ly3DBox getBoundingBox(LyJQMapCanvas map) {

        // A missing node falls back to a new LyPoint, so the box is always built from two points.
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
     * Axis-aligned rectangle in canvas pixels between the two node centres. Intermediate points
     * and width are ignored, so a horizontal link has zero height.
     */
    public Rectangle getBoundingRectangle(LyJQMapCanvas map) {
	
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
        
        int x1 = end.x<start.x?end.x:start.x;
        int y1 = end.y<start.y?end.y:start.y;
        
        return new Rectangle(x1, y1, Math.abs(end.x - start.x), Math.abs(end.y - start.y));
    } 
	
    /**
     * Outlines the whole link with bands 4 px wider than it. The coordinates are relative to the
     * map's bounding rectangle origin.
     */
    public Polygon getBoundingShape(LyJQMapCanvas map) {
                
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
        
        Polygon polygon = new Polygon();
        
        Rectangle boundingRect = map.getBoundingRectangle();
        
        if (_mapLink.getPointCount() > 0) {
            // The outline goes forward along one side, adding corners 0 and 1 of each segment
            // band. The last band adds all four corners, and the walk then returns through corners
            // 2 and 3 in reverse order, closing the loop around every segment.
            Point[] poly = getPolygon(start.x, start.y, map.convert(_mapLink.getPoint(0)).x, map.convert(_mapLink.getPoint(0)).y, _mapLink.getWidth() + 4);
            polygon.addPoint(poly[3].x-boundingRect.x, poly[3].y-boundingRect.y);
            polygon.addPoint(poly[0].x-boundingRect.x, poly[0].y-boundingRect.y);
            
            for (int i=0; i<_mapLink.getPointCount()-1; i++) {
                poly = getPolygon(map.convert(_mapLink.getPoint(i)).x, map.convert(_mapLink.getPoint(i)).y, map.convert(_mapLink.getPoint(i+1)).x, map.convert(_mapLink.getPoint(i+1)).y, _mapLink.getWidth() + 4);            
                polygon.addPoint(poly[0].x-boundingRect.x, poly[0].y-boundingRect.y);
                polygon.addPoint(poly[1].x-boundingRect.x, poly[1].y-boundingRect.y);
            }
            
            poly = getPolygon(map.convert(_mapLink.getPoint(_mapLink.getPointCount()-1)).x, map.convert(_mapLink.getPoint(_mapLink.getPointCount()-1)).y, end.x, end.y, _mapLink.getWidth()+4);
            polygon.addPoint(poly[0].x-boundingRect.x, poly[0].y-boundingRect.y);
            polygon.addPoint(poly[1].x-boundingRect.x, poly[1].y-boundingRect.y);
            polygon.addPoint(poly[2].x-boundingRect.x, poly[2].y-boundingRect.y);
            polygon.addPoint(poly[3].x-boundingRect.x, poly[3].y-boundingRect.y);                            

            for (int i=_mapLink.getPointCount()-2; i>=0; i--) {
                poly = getPolygon(map.convert(_mapLink.getPoint(i)).x, map.convert(_mapLink.getPoint(i)).y, map.convert(_mapLink.getPoint(i+1)).x, map.convert(_mapLink.getPoint(i+1)).y, _mapLink.getWidth() + 4);            
                polygon.addPoint(poly[2].x-boundingRect.x, poly[2].y-boundingRect.y);
                polygon.addPoint(poly[3].x-boundingRect.x, poly[3].y-boundingRect.y);
            }
            
            return polygon;
        } 

        // With no intermediate points the shape is just the four corners of one band.
        Point[] poly = getPolygon(start.x, start.y, end.x, end.y, _mapLink.getWidth()+4);
        int n = poly.length;
        for (int i=0; i<n; i++) {
            polygon.addPoint(poly[i].x-boundingRect.x, poly[i].y-boundingRect.y);
        }        
        return polygon;
    }
   
	
    /**
     * Returns a rectangle around one of this link's images, the straight bounding rectangle when
     * image is null, or null for an image that is not the link's.
     */
    public Shape getClippingArea(LyJQMapCanvas map, Image image) {

        final Image[] images = getImages();
        
        if (image == null || images == null) {
            return getBoundingRectangle(map);
        } 
        
        Image imageStart = images[0];
        Image imageMiddle = images[1];
        Image imageEnd = images[2];
        
        // _imagePos is written by drawLink, so this method needs the link to have been drawn at
        // least once.
        Point imageStartPos = _imagePos[0];
        Point imageMiddlePos = _imagePos[1];
        Point imageEndPos = _imagePos[2];
        
		// Images are matched by identity. A 16 by 16 image centred at (100,50) gives
		// Rectangle(91,41,18,18), one pixel bigger on every side.
		if (imageStart != null && image == imageStart && imageStartPos != null){
		    // return the clippting area for imageStart
		    int width = imageStart.getWidth(map);
		    int height = imageStart.getHeight(map);
		    int xImage = _imagePos[0].x;
		    int yImage = _imagePos[0].y;
	        // one pixel more in each direction for surrounding rectangle
		    return new Rectangle(xImage - 1 - width/2, yImage - 1 - height/2, width + 2,  height + 2);
		}
		if (imageMiddle != null && image == imageMiddle && imageMiddlePos != null){
		    // return the clippting area for imageMiddle
     	    int width = imageMiddle.getWidth(map);
		    int height = imageMiddle.getHeight(map);
		    int xImage = _imagePos[1].x;
		    int yImage = _imagePos[1].y;
	        // one pixel more in each direction for surrounding rectangle
		    return new Rectangle(xImage - 1 - width/2, yImage - 1 - height/2, width + 2,  height + 2);
		}
		if (imageEnd != null && image == imageEnd && imageEndPos != null){
		    // return the clippting area for imageEnd
		    int width = imageEnd.getWidth(map);
		    int height = imageEnd.getHeight(map);
		    int xImage = _imagePos[2].x;
		    int yImage = _imagePos[2].y;
	        // one pixel more in each direction for surrounding rectangle
		    return new Rectangle(xImage - 1 - width/2, yImage - 1 - height/2, width + 2,  height + 2);
		}
		return null;
    }
	

    public int getLayer() {
        int layer = _mapLink.getLayer();
		// A negative model layer means none is set, and layer 3 is used.
		return (layer < 0) ? 3 : layer;
	}
	
    /**
      * Gets the label.
      *
      * @return the label of this link.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#getLabel
      */
    public String getLabel() {
        // Translated once and cached; setLabel clears the cache so that the next call reads the
        // model again.
        if (_labelCache == null) {
        	    _labelCache = translate(_mapLink.getLabel());
        }
        	
		return _labelCache;
    }

    /**
      * Gets the StartLabel.
      *
      * @return the StartLabel of this link.
      *
      * 
      */
    public String getStartLabel() {
        // Same caching as getLabel. setStartLabel clears this cache but does not refresh the map.
        if (_startLabelCache == null) {
    	    _startLabelCache = translate(_mapLink.getStartLabel());
        }
    	
        return _startLabelCache;
    }
    
    /**
      * Gets the EndLabel.
      *
      * @return the EndLabel of this link.
      *
      * 
      */
    public String getEndLabel() {
        if (_endLabelCache == null) {
    	    _endLabelCache = translate(_mapLink.getEndLabel());
        }
  	
        return _endLabelCache;
    }
    
    /**
      * Sets the link label.
      *
      * @param label the link label.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#setLabel
      */
    public void setLabel(String label) {
        // Only the cache is cleared here; the label text itself comes from the model the next time
        // getLabel runs.
        _labelCache = null;
        refresh();
    }

	/**
	  * Gets the tooltip of this map link.
	  *
	  * @return get the tooltip as a <code>String</code>.
	  *
	  */
	public String getTooltip() {
		// Unlike the labels, the tooltip is translated again on every call.
		return translate(_mapLink.getTooltip());
	}
	
    /**
      * Determines if a point is on this link.
      *
      * @param map the map canvas.
      * @param g the graphical context.
      * @param x the x coordinate of the point.
      * @param y the y coordinate of the point.
      *
      * @return true if this point is inside this link.
      */
    public boolean isAtPosition(LyJQMapCanvas map, Graphics g, int x, int y) {
        
	    if ((_startNode == null) || (_endNode == null)) {
	        return false;
	    }
        Point startPoint = map.convert(_startNode.getCenter());
	    Point endPoint = map.convert(_endNode.getCenter());

	    int x1 = startPoint.x;
	    int y1 = startPoint.y;
	    int x2 = endPoint.x;
	    int y2 = endPoint.y;
	    
	    // The hit band is 4 px wider than the link and follows only the straight line between the
	    // node centres, so intermediate points are not tested.
	    Point[] polygon= getPolygon(x1, y1, x2, y2, _mapLink.getWidth() + 4);
	    int[] xPoints = { polygon[0].x, polygon[1].x, polygon[2].x, polygon[3].x };
	    int[] yPoints = { polygon[0].y, polygon[1].y, polygon[2].y, polygon[3].y };
	    Polygon poly = new Polygon(xPoints, yPoints, 4);
	    if (poly.contains(x, y)) {
	        return true;
	    }
	    
	    // Not on the link but maybe on the label of the link...
	    
	    String label = getLabel();
	    if (label == null)
	        return false;
	    
	    Dimension labelDim = getLabelSize(g);
	    
	    // The label's hit box is centred at the straight midpoint and pushed down by (width +
	    // SELECTION_OFFSET)/2.
	    Rectangle rectLabel = new Rectangle((x1+x2-labelDim.width)/2, (y1+y2+_mapLink.getWidth() + SELECTION_OFFSET)/2, labelDim.width, labelDim.height);
	    if (rectLabel.contains(x, y)) {
	        return true;
	    }
	    
	    return false;
    }

    /**
      * Sets the selected flag.
      *
      * @param selected the selected flag.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#setSelected
      */
    public void setSelected(boolean selected) {
        // The model changes only for a sensitive link whose state actually differs, but the map is
        // refreshed in every case.
        if (_mapLink.isSensitive() && (_mapLink.isSelected() != selected)) {
            _mapLink.setSelected(selected);
        }
        refresh();
    }
	
    /**
      * Is this map link selected ?
      *
      * @return true if this map link is selected, otherwise false.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#isSelected
      */
    public boolean isSelected() {
        return _mapLink.isSelected();
    }
    
    /**
      * Sets this map link hidden.
      *
      * @param hidden the hidden flag.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#setHidden
      */
    public void setHidden(boolean hidden) {
        refresh();
    }
    
    /**
      * Translates this map link.
      *
      * @param dx the dx translation.
      * @param dy the dy translation.
      * @param dz the dz translation.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#translate(float, float, float)
      */
    public void translate(float dx, float dy, float dz) {}

    /**
      * Is this map link overlay (e.g. selected or begin/end node...) ?
      *
      * @return true if this link is overlaid, false otherwise.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#isOverlay
      */
    public boolean isOverlay() {
        // A link counts as overlay when it is selected or when either of its nodes is; without
        // both nodes it never does.
        if ((_startNode == null) || (_endNode == null)) {
            return false;
        }

        if (!_mapLink.isSelected() 
            && !_startNode.isOverlay()
            && !_endNode.isOverlay()) {
                return false;
            } 
        return true;
    }
    
    /**
      * Is this map link hidden ?
      *
      * @return true if this map link is hidden, otherwise false.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#isHidden
      */
    public boolean isHidden() {
        return _mapLink.isHidden();
    }
    
    /**
      * Is this map link sensitive ?
      *
      * @return true if this map link is sensitive, otherwise false.
      *
      * @see leon.view.graphic.LyGraphicalMapLink#isSensitive
      */
    public boolean isSensitive() {
        return _mapLink.isSensitive();
    }
    
//////////////////////
// Private //
//////////////////////
	
//// Small geometry functions
	protected void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, int length) {
	 drawDashedLine(g, x1, y1, x2, y2, length, null);
	}
	
	/**
	 * Steps along the longer axis in increments of length and draws only every third step. For a
	 * horizontal 60 px line with length 5, the steps are i=0,5,...,55, and dashes start at 0, 15,
	 * 30 and 45, each length/2 = 2 px long. length must be positive, or i never advances.
	 */
	protected void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, int length, Image image) {
	    
	    //TODO find a faster method
	
	    int width;
	    int height;
	    int invert = 1;
	
	    width = x2 - x1;
	    height = y2 - y1;
	
	    int maxDim = Math.max (Math.abs(width), Math.abs(height));
	    // Walking the dominant axis keeps the slope division bounded. A zero-length segment gives
	    // maxDim 0 and draws nothing.
	    boolean horizontalParsing = (maxDim == Math.abs(width));
	    
	    // One dash out of three is drawn
	    int draw = 0;	    
	    if (horizontalParsing) {
	        if (x2 < x1) 
		    invert = -1;
	        for (int i = 0, coord, coord2; i < maxDim; i += length) {
		    // x between x1 and x2
		    coord = (int) (((float) invert * (float) i) * ((float) height / width) + (float) y1);
		    coord2 = (int) (((float) invert * (float) (i + length / 2)) * ((float) height / width) + (float) y1);
		    
			if (draw % 3 == 0) {
				// With an image, each drawn step stamps the image centred on the line instead of
				// drawing a dash. For a motif 20 px wide, length 10 gives a stamp every 30 px.
				if (image != null) {
					int imageWidth = image.getWidth(null);
					int imageHeight = image.getHeight(null);
					g.drawImage(image, x1 + invert * i - imageWidth / 2, coord - imageHeight / 2, imageWidth, imageHeight, null);
				}
				else
					g.drawLine(x1 + invert * i, coord, x1 + invert * (i + length / 2), coord2);
			}
			draw++;
	        }
	    } else {
	        if (y2 < y1) 
		    invert = -1;
	        for (int i = 0, coord, coord2; i < maxDim; i += length) {
		    // y between y1 and y2
		    coord = (int) (((float) invert * i) * ((float) width / height) + (float) x1);
		    coord2 = (int) (((float) invert * (float) (i + length / 2)) * ((float) width / height) + (float) x1);
			if (draw % 3 == 0) {
				if (image != null) {
					int imageWidth = image.getWidth(null);
					int imageHeight = image.getHeight(null);
					g.drawImage(image, coord - imageWidth / 2, y1 + invert * i - imageHeight / 2, imageWidth, imageHeight, null);
				}
		  	  	else
		   	 	  g.drawLine(coord, y1 + invert * i, coord2, y1 + invert * (i + length / 2));
			}
			draw++;
	        }
		}
			
	}

	/**
	 * Drawing, hit testing and geometry return early until both node views are set.
	 */
	public void setStartNode(LyJQMapNode node) {
	    _startNode = node;
	}

	public void setEndNode(LyJQMapNode node) {
	    _endNode = node;
	}

	public void addPoint(LyPoint point, int pos) {}
	public void removePoint(LyPoint point) {}

	public void setColorStart(String colorStart) {
	  // The model is updated first, so that the getter detects the changed string on the next
	  // draw.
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
	 * Refresh self and all dependances
	 * 
	 */
	public void refresh() {
		// Walks up the ancestors to the enclosing LyMap. The cast assumes that its internal view
		// is an LyJQMap, whose map and viewer images are then both rebuilt.
		LyComponent parent = _mapLink.getParent();
		while ((parent != null) && !(parent instanceof LyMap)) {
			parent = parent.getParent();
		}
		if (parent instanceof LyMap) {
			LyMap map = (LyMap)parent;
			LyJQMap webMap = (LyJQMap)map.getInternalView();
			webMap.refreshMapImage();
			webMap.refreshViewerImage();
		} else {
			// With no enclosing map, the inherited refresh is used instead.
			super.refresh();
		}
	}

	public boolean isDrawableInterface(LyJQMapCanvas map) {
		return false;
	}

	public void setEndLabel(String leftLabel) {
	  // Clears only the cached end label; neither the model nor the display is updated here.
	  _endLabelCache = null;
	}

	public void setStartLabel(String rightLabel) {
	  _startLabelCache = null;
	}

	@Override
	public void drawHtml(LyJQMapCanvas map, StringBuffer pw) {
		
	}

	@Override
	public void resetPosition() {
		
	}
	
	@Override
	public String getReloadScript () {
		return null;
	}
}
