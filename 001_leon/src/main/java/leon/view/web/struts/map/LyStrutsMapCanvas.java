package leon.view.web.struts.map;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.BitSet;
import java.util.Vector;

import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.view.LyMapBase;
import leon.view.LyPoint;
import leon.view.LyViewManager;
import leon.view.common.Ly3DBox;
import leon.view.common.Ly4DMatrix;
import leon.view.setinterface.LyFreeInterface;
import leon.view.web.struts.LyStrutsMap;

/**
 * This class contains all the graphical elements of the map and the view
 * manipulators. All draw requests are send to this component, and it draws the
 * different elements according their position (line, text, icon ?), layer,
 * selection or position to visualize.
 * <p>
 * It knows the complete elements to draw, and give access to part of these
 * elements.
 * 
 */

public class LyStrutsMapCanvas extends Canvas implements LyFreeInterface {
	
	private static final long serialVersionUID = 1259389143470084452L;

	/** Revision number of the class */
    public static final String __VERSION = "$Id: LyStrutsMapCanvas.java 24563 2010-03-04 08:15:19Z devuser $";

    /** PI value */
    public static final float PI = 3.1415927f;

    /** size of the view piece */
    public static int VIEWER_SIZE = 100;

    /** layer of the background */
    public static final int REGION_BACKGROUND_LAYER = 1;

    /** layer of the regions */
    public static final int REGION_LAYER = 2;

    /** layer of the links */
    public static final int LINK_LAYER = 3;

    /** layer of the nodes */
    public static final int NODE_LAYER = 4;

    /** parent component containing this one */
    protected LyStrutsMapBox _parent;

    /** title of the canvas */
    protected String _title;

    /** elements stored */
    protected Vector<LyStrutsMapElement> _elements;

    /** style of the whole map */
    protected BitSet _style;

    /** main conversion matrix */
    protected Ly4DMatrix _convertMatrix;

    /** 3D view conversion matrix */
    protected Ly4DMatrix _viewMatrix;

    /** translation matrix */
    protected Ly4DMatrix _translationMatrix;

    /** zoom matrix */
    protected Ly4DMatrix _zoomMatrix;

    /** zoom factor */
    protected float _zoomFactor;

    /** boxes of the component */
    protected Ly3DBox _boundingBox;

    /**
     * true while the view still has the settings computed by resetView. It is
     * set to false when zoom or translation manipulators are used. When the
     * size of the map is modified while it is true, the view is reset.
     */
    protected boolean _initialSettings;

    /** highest layer of the stored elements */
    protected int _maxLayer;

    /** background */
    protected Image _background;
    
    /** Layout Manager for the map */
    protected LyStrutsLayoutManager _layoutManager;

    /** selection color */
    protected Color _selectionColor;

    /** selection mode (single or multiple selection) */
    protected LyMapBase.SelectionMode _selectionMode;

    /**
     * Scroll offsets in pixels, subtracted from points only by convertToViewer with useScroll
     * true.
     */
    public int _scrollx;
    public int _scrolly;

    /** Constructor */
    public LyStrutsMapCanvas() {
        this(null);
    }

    /** Constructor */
    public LyStrutsMapCanvas(BitSet style) {       
        this(style, LyMapBase.SelectionMode.MULTIPLE);
    }

    /** Constructor */
    public LyStrutsMapCanvas(BitSet style, LyMapBase.SelectionMode selectionMode) {
        init();
        setStyle(style);
        setSelectionMode(selectionMode);
    }

    /** Initialize the component */
	public void init() {
        _elements = new Vector<LyStrutsMapElement>();
        _boundingBox = new Ly3DBox();
        _style = new BitSet();
        _maxLayer = 0;
        _background = null;
        _layoutManager = null;
        _selectionColor = Color.white;
		_title = null;       

        _scrollx = 0;
        _scrolly = 0;
                
		// Needs _elements and _boundingBox created above, because it computes the bounding box
		// from the elements.
		resetView();
		
		_selectionMode = LyMapBase.SelectionMode.MULTIPLE;
    }

    /**
     * Return xx of the convert matrix <BR>
     * Return 0 if determinant is equal to zero
     */
    public float getRevertXX() {
        float xx = _convertMatrix._xx;
        float xy = _convertMatrix._xy;
        float yx = _convertMatrix._yx;
        float yy = _convertMatrix._yy;

        // The getRevert methods give the terms of the inverse of the x/y part of the convert
        // matrix. Example: xx = yy = 2, xy = yx = 0, xw = 10, yw = 20 gives det 4, XX 0.5, XW =
        // (0*20 - 2*10)/4 = -5, so screen x 10 reverts to 0.
        float det = xx * yy - xy * yx;

        if (det == 0) {
            return 0;
        }

        float XX = yy / det;

        return XX;
    }

    /**
     * Return xy of the convert matrix <BR>
     * Return 0 if determinant is equal to zero
     */
    public float getRevertXY() {
        float xx = _convertMatrix._xx;
        float xy = _convertMatrix._xy;
        float yx = _convertMatrix._yx;
        float yy = _convertMatrix._yy;

        float det = xx * yy - xy * yx;

        if (det == 0) {
            return 0;
        }

        float XY = -xy / det;

        return XY;
    }

    /**
     * Return xw of the convert matrix <BR>
     * Return 0 if determinant is equal to zero
     */
    public float getRevertXW() {
        float xx = _convertMatrix._xx;
        float xy = _convertMatrix._xy;
        float xw = _convertMatrix._xw;

        float yx = _convertMatrix._yx;
        float yy = _convertMatrix._yy;
        float yw = _convertMatrix._yw;

        float det = xx * yy - xy * yx;

        if (det == 0) {
            return 0;
        }

        float XW = (xy * yw - yy * xw) / det;

        return XW;
    }

    /**
     * Return yx of the convert matrix <BR>
     * Return 0 if determinant is equal to zero
     */
    public float getRevertYX() {
        float xx = _convertMatrix._xx;
        float xy = _convertMatrix._xy;
        float yx = _convertMatrix._yx;
        float yy = _convertMatrix._yy;

        float det = xx * yy - xy * yx;

        if (det == 0) {
            return 0;
        }

        float YX = -yx / det;

        return YX;
    }

    /**
     * Return yy of the convert matrix <BR>
     * Return 0 if determinant is equal to zero
     */
    public float getRevertYY() {
        float xx = _convertMatrix._xx;
        float xy = _convertMatrix._xy;
        float yx = _convertMatrix._yx;
        float yy = _convertMatrix._yy;

        float det = xx * yy - xy * yx;

        if (det == 0) {
            return 0;
        }

        float YY = xx / det;

        return YY;
    }

    /**
     * Return yw of the convert matrix <BR>
     * Return 0 if determinant is equal to zero
     */
    public float getRevertYW() {
        float xx = _convertMatrix._xx;
        float xy = _convertMatrix._xy;
        float xw = _convertMatrix._xw;

        float yx = _convertMatrix._yx;
        float yy = _convertMatrix._yy;
        float yw = _convertMatrix._yw;

        float det = xx * yy - xy * yx;

        if (det == 0) {
            return 0;
        }

        float YW = (yx * xw - xx * yw) / det;

        return YW;
    }

    /**
     * Is this element needed to be drawn? Base of the background
     * 
     * @param element
     *            element processed
     */
    public boolean needDrawing(LyStrutsMapElement element) {
        // An element is drawn only when it is non-null and not hidden, and is skipped when
        // NO_BACKGROUND is set. A sensitive element with an id that reports a drawable interface
        // for this canvas is also skipped.
        if (element != null) {
            if (element.isSensitive() && (element.getId() != null)) {
                if (element.isDrawableInterface(this)) {
                    return false;
                }
            }
            boolean noBackground = LyStrutsMap.NO_BACKGROUND;
            if (noBackground)
                return false;

        }

        if (element == null) {
            return false;
        }

        if (element.isHidden()) {
            return false;
        }

        return true;
    }

    /** destructor */
    public void free() {
        // After free, _elements and the matrices are null, so no other method that reads or locks
        // them may run on this canvas.
        synchronized (_elements) {
            LyEnvironment env = getEnvironment();
            LyViewManager viewManager = env != null ? (LyViewManager) env.getViewManager() : null;
            if (env != null && viewManager != null && _background != null) {
                // The background image is released only when the environment does not cache it, so
                // shared cached images stay usable.
                if (!env.isImageCached(_background)) {
                    viewManager.freeImage(_background);
                }
            }

            _parent = null;
            _layoutManager = null;
            _convertMatrix = null;
            _viewMatrix = null;
            _translationMatrix = null;
            _zoomMatrix = null;
            _boundingBox = null;

            _background = null;

            _elements = null;
        }
    }

    /** Reset the 3D box of the map. */
    public void updateBoundingBox() {
        Ly3DBox union = null;

        synchronized (_elements) {
            int n = _elements.size();
            LyStrutsMapElement element;
            Ly3DBox elementBox;

            for (int i = 0; i < n; i++) {
                element = _elements.elementAt(i);
                elementBox = element.getBoundingBox(this);

                if (union != null)
                    union = union.union(elementBox);
                else
                    union = elementBox;
            }
        }

        // An empty map gets a new default box, so resetView can always read start and end points.
        if (union == null)
            union = new Ly3DBox();

        setBoundingBox(union);
    }

    /**
     * Reset the view matrix according to the bounding box, and some default
     * parameters
     */
    @SuppressWarnings("unused")
	public void resetView() {

        updateBoundingBox();

        _convertMatrix = new Ly4DMatrix();
        _translationMatrix = new Ly4DMatrix();
        _zoomMatrix = new Ly4DMatrix();
        
        _viewMatrix = new Ly4DMatrix();
        
        if (_layoutManager == null) {            

            LyPoint start = _boundingBox.getStartPoint();
            LyPoint end = _boundingBox.getEndPoint();

            // Moves the centre of the bounding box to the origin; the zoom matrix then puts that
            // origin at the centre of the canvas.
            _viewMatrix = new Ly4DMatrix(1.0f,  0.0f,  0.0f, -( start.getX() + end.getX()) / 2.0f,
                                          0.0f,  1.0f,  0.0f, -(start.getY() + end.getY()) / 2.0f,
                                          0.0f,  0.0f,  1.0f, -( start.getZ() + end.getZ()) / 2.0f,
                                          0.0f,  0.0f,  0.0f, 1.0f);
            

            Dimension dim = getSize();

            // The matrix is rebuilt before start and end are converted, so the fit is measured
            // with the new centring and the current zoom.
            updateMatrix();

            start = _convertMatrix.getMultiplicationBy(start);
            end = _convertMatrix.getMultiplicationBy(end);

            float zoom = 1.0f;
            if ((end.getY() != start.getY()) && (end.getX() != start.getX())) {
                zoom = Math.min(dim.height / (end.getY() - start.getY()), dim.width / (end.getX() - start.getX()));
            } else if (end.getX() != start.getX()) {
                zoom = dim.width / (end.getX() - start.getX());
            } else if (end.getY() != start.getY()) {
                zoom = dim.height / (end.getY() - start.getY());
            }
            // Leaves about 3% margin around the map. Example: box 200 x 100 map units on a 400 x
            // 400 canvas gives min(400/100, 400/200) = 2, then 1.94.
            zoom *= 0.97f;
            setZoom(zoom);
        } else {            
            _layoutManager.layoutMap(this);
        }
        

        // Must stay after setZoom, which always clears this flag; a view reset here counts as the
        // initial settings again, so later size changes keep re-fitting the map.
        _initialSettings = true;
        
    }

    /** Return true if the scale of the matrix is not reseted */
    public boolean isInitialSettings() {
        return _initialSettings;
    }

    /**
     * Add a geometric element at the end of all the other elements, unless it
     * is null or already stored.
     */
    public void addElement(String name, LyStrutsMapElement element) {

        // Null and duplicate elements are ignored; equality is as defined by the element's equals.
        if ((element == null) || _elements.contains(element)) {
            return;
        }

        synchronized (_elements) {
            _elements.addElement(element);
        }
        
		// The layout manager only hears of elements that are LyStrutsLayElement; the name is used
		// only there.
		if ((_layoutManager != null) && (element instanceof LyStrutsLayElement)) {
			_layoutManager.addLayoutElement(name, ((LyStrutsLayElement)element));		          
		}
		
        int layer = element.getLayer();

        // _maxLayer only grows, so the drawing loops always reach the highest layer ever added.
        _maxLayer = layer > _maxLayer ? layer : _maxLayer;
        
       
    }
    
    

    public void addElement(LyStrutsMapElement element) {
        addElement(null, element);
    }

    public void removeElement(LyStrutsMapElement element) {
        if ((element == null) || !_elements.contains(element)) {
            return;
        }

        synchronized (_elements) {
            _elements.removeElement(element);
        }

        if ((_layoutManager != null) && (element instanceof LyStrutsLayElement)) {
            _layoutManager.removeLayoutElement(((LyStrutsLayElement) element));   
        }
             
        
        // _maxLayer is not lowered when an element leaves, so drawing loops may visit layers that
        // have become empty.
        int layer = element.getLayer();
        _maxLayer = layer > _maxLayer ? layer : _maxLayer;
    }

  	/** Replace the stored elements by an empty list */
	protected void resetElements() {
        _elements = new Vector<LyStrutsMapElement>();
    }

    /** Return the number of element */
    public int getElementCount() {
        return _elements.size();
    }

    public LyStrutsMapElement getElementAt(int index) {
        // Indexes outside 0 to size - 1 throw ArrayIndexOutOfBoundsException with the bounds in
        // the message.
        if (index < 0) {
            String error = "BF AppEngine : index out of bounds " + index + " < 0";

            throw new ArrayIndexOutOfBoundsException(error);
        }

        if (index >= _elements.size()) {
            String error = "BF AppEngine : index out of bounds " + index + " > " + _elements.size();

            throw new ArrayIndexOutOfBoundsException(error);
        }

        return _elements.elementAt(index);
    }

    /** Paint all the components in the Graphic context */
    @Override
    public void paint(Graphics g) {        
    	if (g == null) {
            return;
        }

        int mode = 0;

        synchronized (_elements) {
            Dimension size = getSize();

            ((Graphics2D) g).setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            ((Graphics2D) g).setRenderingHint(
            		RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            
            g.setColor(getBackground());
                      
            g.fillRect(0, 0, size.width, size.height);

            if (_background != null) {
                drawBackground(g);
            }

            if ((_title != null) && (_title.length() != 0)) {
                drawTitle(g);
            }
                       
            // Two passes: all non-overlay elements in every layer first, then overlay elements, so
            // overlays are always painted on top whatever their layer.
            drawElements(g, true, false, mode);
            drawElements(g, false, true, mode);
        }          
	}

    /** Draws the elements in the viewer and the rectangle delimiting the displayed part */
    public void paintViewer(Graphics g) {
        if (g == null) {
            return;
        }
        
        synchronized (_elements) {
            ((Graphics2D) g).setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            ((Graphics2D) g).setRenderingHint(
            		RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                      
            g.setColor(getBackground());
            g.fillRect(0, 0, VIEWER_SIZE, VIEWER_SIZE);

            drawElementsInViewer(g);
        }

        Rectangle viewRectangle = getViewRectangle();
        
        g.setColor(LyStrutsMap.VIEWER_DISPLAYED_PART_BORDER_COLOR);
                
        // drawRect covers width + 1 pixels, so clamping to VIEWER_SIZE - 1 keeps the border inside
        // the viewer square.
        g.drawRect(viewRectangle.x, viewRectangle.y, 
        		Math.min(viewRectangle.width, VIEWER_SIZE - 1), Math.min(viewRectangle.height, VIEWER_SIZE - 1));
    }
    
    /** Gets a rectangle with the current displayed image coordinates in the viewer
     * 
     * @return a rectangle with the image coordinates in the viewer, and also its size...
     */
    protected Rectangle getViewRectangle() {
    	Dimension dim = getSize();

        Point p1 = convertToViewer(new Point(0, 0), true);        
        // The canvas corners are converted with the scroll taken into account, so the rectangle
        // follows the part of the map currently displayed.
        Point p2 = convertToViewer(new Point(dim.width, dim.height), true);
                
        Rectangle rect = new Rectangle(p1.x, p1.y, p2.x-p1.x, p2.y-p1.y);
        
        return rect;
    }
    
    
    protected void drawBackground(Graphics g) {
        int width = _background.getWidth(this);
        int height = _background.getHeight(this);
        int mapWidth = getWidth();
        int mapHeight = getHeight();

        float w = (float)Math.ceil((float) mapWidth / width);
        float h = (float)Math.ceil((float) mapHeight / height);

        int i, j;
        int wInt = (int) w;
        int hInt = (int) h;

        for (i = 0; i < wInt; i++) {
            for (j = 0; j < hInt; j++) {
                g.drawImage(_background, i * width, j * height, width, height, this);
            }
        }

        int partialWidth = (int) ((w - wInt) * width);
        int partialHeight = (int) ((h - hInt) * height);

        if (partialHeight != 0) {
            for (i = 0; i < wInt; i++) {
                g.drawImage(_background, i * width, hInt * height, width, partialHeight, this);
            }
        }
        if (partialWidth != 0) {
            for (j = 0; j < hInt; j++) {
                g.drawImage(_background, hInt * width, j * height, partialWidth, height, this);
            }
        }

        if ((partialHeight != 0) && (partialWidth != 0)) {
            g.drawImage(_background, wInt * width, hInt * height, partialWidth, partialHeight, this);
        }
    }

    protected void drawTitle(Graphics g) {
        if (_title != null) {
        	LyEnvironment environment = getEnvironment();
        	 LyFont font = environment.getLyFont("LY_MAP_TITLE_FONT");
        	LyColor color = environment.getLyColor("LY_MAP_FONT_COLOR");
	
        	int style = Font.PLAIN;
        	if (font.isBold()) {
        		style |= Font.BOLD;
        	}
        	if (font.isItalic()) {
        		style |= Font.ITALIC;
        	}
        	
        	g.setFont(new Font(font.getFontName(), style, font.getSize()));
        	g.setColor(new Color(color.getRGB()));

            // The baseline is placed at the font size so the text starts inside the top edge.
            g.drawString(_title, 5, font.getSize());
                        			
        }
    }

    public int getTitleHeight() {
    	
        if ((_title != null) && (_title.length() != 0)) {                        
        	LyEnvironment environment = getEnvironment();
        	LyFont font = environment.getLyFont("LY_MAP_TITLE_FONT");
            
            // Two pixels are added below the title font size; 0 when there is no title.
            return font.getSize()+2;            
        	
        }
        return 0;
    }
    
    /** Draw all the elements stored in the canvas. */
    protected void drawElements(Graphics g, boolean drawNonOverlay, boolean drawOverlay, int mode) {
        synchronized (_elements) {
            int n = _elements.size();

            LyStrutsMapElement element;
           
            boolean treemapLayout = _layoutManager instanceof LyStrutsTreemapLayout;
            // In a treemap layout the area below the title is filled with the outline colour
            // before the elements, only in the non-overlay pass and only when there are elements.
            // Twice the canvas size covers the whole visible area.
            if (treemapLayout && !drawOverlay && n > 0) {
            	LyEnvironment environment = getEnvironment();    	             	
            	LyColor color = environment.getLyColor("LY_MAP_OUTLINE_COLOR");
            	
            	int titleHeight = getTitleHeight();
                
                Dimension size = getSize();
            	
            	g.setColor(new Color(color.getRGB()));
            	
                g.fillRect(0, titleHeight, size.width*2, size.height*2);
            }
                                       
            // Layers 0 to _maxLayer inclusive, lowest first; inside a layer elements are drawn in
            // insertion order, so later ones cover earlier ones.
            for (int layer = 0; layer < _maxLayer + 1; layer++) {
                for (int i = 0; i < n; i++) {
                    element = _elements.elementAt(i);                 
                    if (element.getLayer() == layer && needDrawing(element)) {
                        boolean isOverlay = element.isOverlay();
                        boolean isHidden = element.isHidden();
                        if (((isOverlay && drawOverlay) || (!isOverlay && drawNonOverlay)) && !isHidden) {
                            element.draw(this, g, mode);
                        }
                    }
                }
            }            
        }
    }

    /** draw all the elements in the visualization part included the parts */
    protected void drawElementsInViewer(Graphics g) {
        synchronized (_elements) {
            int n = _elements.size();
            LyStrutsMapElement element;
            for (int layer = 0; layer < _maxLayer + 1; layer++) {
                for (int i = 0; i < n; i++) {
                    element = _elements.elementAt(i);
                    if (element.getLayer() == layer && !element.isHidden()) {
                        element.drawInViewer(this, g);
                    }
                }
            }
        }
    }

    /** convert the point given to the good coordinates */
    public Point convert(LyPoint point3D) {
        LyPoint newPoint = _convertMatrix.getMultiplicationBy(point3D);

        return new Point((int) newPoint.getX(), (int) newPoint.getY());
    }

    /** convert the point to the viewer coordinates */
    public Point convertToViewer(Point point) {
        return convertToViewer(point, false);
    }
    
    /** convert a point to the viewer coordinates. if useScroll is true the scroll will be taken into account */
    public Point convertToViewer(Point point, boolean useScroll) {
    	// Goes through getBoundingRectangle, which runs the layout manager, so every conversion
    	// can lay out the map again.
    	Rectangle scrollRectangle = getScrollRectangle();        
    	
        // One ratio for both axes keeps the aspect of the map. Example: scroll rectangle 400 x 200
        // and VIEWER_SIZE 100 give ratiox 0.25, ratioy 0.5, ratio 0.25, and y is offset by (100 -
        // 50)/2 = 25.
        float ratiox = VIEWER_SIZE/ (float) scrollRectangle.width;
        float ratioy = VIEWER_SIZE/ (float) scrollRectangle.height;
        float ratio = Math.min(ratiox, ratioy);
        
        // The scroll offsets are subtracted only when useScroll is true, so the same point maps to
        // a different viewer position while the map is scrolled.
        int x = (int)(ratio*(point.x - scrollRectangle.x +(useScroll?-_scrollx:0)));
        int y = (int)(ratio*(point.y - scrollRectangle.y +(useScroll?-_scrolly:0)));
        
        // center the map along the axis that does not fill the viewer
        if (ratioy < ratiox) {
        	x += (VIEWER_SIZE - (int)(ratio*scrollRectangle.width))/2;
        } else if (ratiox < ratioy) {
        	y += (VIEWER_SIZE - (int)(ratio*scrollRectangle.height))/2;
        }
        
        return new Point(x, y);
    }

    /** revert the point given to the good coordinates */
    public LyPoint revert(Point point) {
        // Inverts only the 2D affine part (x, y and offsets); z is ignored and returned as 0. A
        // singular matrix gives a default LyPoint instead of dividing by zero.
        float xx = _convertMatrix._xx;
        float xy = _convertMatrix._xy;
        float xw = _convertMatrix._xw;

        float yx = _convertMatrix._yx;
        float yy = _convertMatrix._yy;
        float yw = _convertMatrix._yw;

        float det = xx * yy - xy * yx;

        if (det == 0) {
            return new LyPoint();
        }

        float XX = yy / det;
        float XY = -xy / det;
        float XW = (xy * yw - yy * xw) / det;

        float YX = -yx / det;
        float YY = xx / det;
        float YW = (yx * xw - xx * yw) / det;

        return new LyPoint(XX * point.x + XY * point.y + XW, YX * point.x + YY * point.y + YW, 0);
    }

    /** Translation of x and y pixels. */
    public void translate(int tX, int tY) {
        // Only the last column is filled, so adding it to the view matrix shifts it without
        // touching scale. Dividing by the zoom turns pixels into map units: 10 px at zoom 2 moves
        // 5 units.
        Ly4DMatrix translation = new Ly4DMatrix(
                0, 0, 0, tX / _zoomFactor,
                0, 0, 0, tY / _zoomFactor,
                0, 0, 0, 0,
                0, 0, 0, 0);
        _viewMatrix.add(translation);

        // A zero move keeps the initial settings, so a later resize can still reset the view.
        if ((tX != 0) || (tY != 0)) {
            _initialSettings = false;
        }
        updateMatrix();
    }
    
    public void resetTranslation() {
        updateBoundingBox();
        // With a layout manager the view matrix is left unchanged. Zoom and _initialSettings are
        // never changed here.
        if (_layoutManager == null) {
	   LyPoint start = _boundingBox.getStartPoint();
	   LyPoint end = _boundingBox.getEndPoint();
	
	   _viewMatrix = new Ly4DMatrix(
	           1, 0, 0, -((start.getX() + end.getX()) / 2.0f),
	           0, 1, 0, -((start.getY() + end.getY()) / 2.0f),
	           0, 0, 1, -((start.getZ() + end.getZ()) / 2.0f),
	           0, 0, 0, 1);
	   updateMatrix();
        }
    }

    /** Update the converting matrix */
    protected void updateMatrix() {
        // _convertMatrix is replaced, not edited, from the view, zoom and translation matrices;
        // call this after changing any of them, or convert and revert use stale values.
        _convertMatrix = _viewMatrix;
        _convertMatrix = _zoomMatrix.getMultiplicationBy(_convertMatrix);
        _convertMatrix = _translationMatrix.getMultiplicationBy(_convertMatrix);
    }

    /** update the zoom factor according to the new zoom factor given. */
    public void setZoom(float zoom) {
        // A zero or negative factor is replaced by 1. This happens on a canvas that has no size
        // yet, where resetView computes 0 / span * 0.97 = 0.
        if (zoom <= 0) {
            zoom = 1;
        }

        _zoomFactor = zoom;

        Dimension size = getSize();
        _zoomMatrix = new Ly4DMatrix();

        // Scaling is about the origin of the view and the result is shifted to the canvas centre,
        // so a zoom change keeps the map centred.
        _zoomMatrix.translate(size.width / 2, size.height / 2, 0);
        _zoomMatrix.multiply(
                new Ly4DMatrix(_zoomFactor, 0, 0, 0,
                0, _zoomFactor, 0, 0,
                0, 0, _zoomFactor, 0,
                0, 0, 0, 1));

        // Any zoom change, including the one from resetView, marks the view as changed by the user
        // until resetView sets the flag back.
        _initialSettings = false;
        updateMatrix();
    }


    /**
     * Get the element with the given id. Return null if no element with this id
     * exist.
     */
    public LyStrutsMapElement getElement(String id) {
        if (id == null) {
            return null;
        }
        
        synchronized (_elements) {
            int n = _elements.size();
            LyStrutsMapElement element;

            for (int i = 0; i < n; i++) {
                element = _elements.elementAt(i);

                if (id.equals(element.getId())) {
                    return element;
                }
            }
        }
        return null;
    }

    //
    // manipulators methods
    //
    
    public void setParent(LyStrutsMapBox parent) {
    	this._parent = parent;
    }
    
    /** set the box of the canvas */
    public void setBoundingBox(Ly3DBox box) {
        _boundingBox = box;
    }

    /** @return the bounding box */
    public Ly3DBox getBoundingBox() {
        return _boundingBox;
    }

    /** set the style of the map */
    public void setStyle(BitSet style) {
        // A null style becomes an empty BitSet, so getStyle never returns null.
        if (style == null) {
            style = new BitSet();
        }
        _style = style;
    }

    /** set the title of the canvas */
    public void setTitle(String title) {
        _title = title;
    }

    /** set the background of the canvas */
    public void setBackground(Image background) {
        _background = background;
    }
        
    /** Set the layout manager for the map */
    public void setLayoutManager (LyStrutsLayoutManager layout) {        	
        _layoutManager = layout;    	
    }
        
    /** set the selection color */
    public void setSelectionColor(Color color) {
        _selectionColor = color;
    }

    /** set the size of the component */
    @Override
    public void setSize(int w, int h) {
    	// The old size is read before super.setSize so the change can be detected.
    	Dimension size = getSize();
                
        super.setSize(w, h);

        // The view is reset only while the user has not zoomed or moved it, so user changes
        // survive a resize.
        if (_initialSettings && (size.width != w || size.height != h)) {
            resetView();
        }     
    }

    /** set the selection mode */
    public void setSelectionMode(LyMapBase.SelectionMode selectionMode) {
        _selectionMode = selectionMode;
    }

    //
    // accessors methods
    //

    /** return the current zoom factor */
    public float getZoom() {
        return _zoomFactor;
    }

    /** return the style of the map */
    public BitSet getStyle() {
        return _style;
    }

	/** return the layout manager */
	public LyStrutsLayoutManager getLayoutManager() { 		
		return _layoutManager;
	}
	
	public Rectangle getBoundingRectangle() {				
		// The layout is run first so element rectangles reflect current positions.
		if (_layoutManager != null) {
			_layoutManager.layoutMap(this);			
		}

		// A treemap fills the canvas, so its rectangle is the canvas size and elements and title
		// are not measured.
		if (_layoutManager instanceof LyStrutsTreemapLayout) {
			Dimension dim = getSize();
			return new Rectangle(0, 0, dim.width, dim.height);
		}
		
		Rectangle rectangle = null;
        synchronized (_elements) {            
            int n = _elements.size();
            LyStrutsMapElement element;
            Rectangle elementRect;

            for (int i = 0; i < n; i++) {
                element = _elements.elementAt(i);

                elementRect = element.getBoundingRectangle(this);
                if (rectangle == null) {
                	rectangle = elementRect;
                } else {
                	rectangle = rectangle.union(elementRect);
                }               
            }
        }
        
        // With no elements the result is an empty rectangle at the origin, which the title may
        // then enlarge.
        if (rectangle == null) {
        	rectangle = new Rectangle (0, 0, 0, 0);
        }
        
        if ((_title != null) && (_title.length() != 0)) {        	      			        	
        	Font font = (Font) getEnvironment().getFont("LY_MAP_TITLE_FONT");
            			        	        	
        	Toolkit toolkit = Toolkit.getDefaultToolkit();
        	FontMetrics fm = toolkit.getFontMetrics(font);
        	
        	// Adds 10 px so the title, drawn at x = 5, keeps a 5 px margin on each side.
        	int width = fm.stringWidth(_title) + 10;        	
            
            if (rectangle.height < fm.getHeight()) {
                rectangle.height = fm.getHeight();
            }

            if (rectangle.width < width) {
                rectangle.width = width;
            }
        }
        
        return rectangle;
	}
	
	/** Gets the rectangle defining the whole map. This rectangle is the union of the rectangle that
	 * contains the map and the rectangle that is really displayed.
	 * 
	 * @return the rectangle that defines the whole map.
	 */
	public Rectangle getScrollRectangle() {
		Rectangle boundingRectangle = getBoundingRectangle();
		Dimension mapSize = getSize(); 
		Rectangle mapRectangle = new Rectangle(0, 0, mapSize.width, mapSize.height);
		
		// The union with the canvas area means the result is never smaller than the canvas, even
		// for a small map.
		return boundingRectangle.union(mapRectangle);
	}

    protected Vector<LyStrutsMapElement> getElement(Image image) {
        if (image == null) {
            return null;
        }
        synchronized (_elements) {
            int n = _elements.size();
            LyStrutsMapElement element;
            Image[] images;
            int nImages;

            // An element is added once for each of its image slots holding this image, so it can
            // appear more than once. A null image gives null, not an empty vector.
            Vector<LyStrutsMapElement> elements = new Vector<LyStrutsMapElement>();

            for (int i = 0; i < n; i++) {
                element = _elements.elementAt(i);

                images = element.getImages();
                nImages = images == null ? 0 : images.length;

                for (int j = 0; j < nImages; j++) {
                    if (images[j] == image) {
                        elements.addElement(element);
                    }
                }
            }
            return elements;
        }
    }

    protected void drawElement(Image image) {
        if (image == null) {
            return;
        }
        synchronized (_elements) {
            int n = _elements.size();
            LyStrutsMapElement element;
            Image[] images;
            int nImages;

            Graphics gc = getGraphics();
            if (gc == null) {
                return;
            }
            for (int i = 0; i < n; i++) {
                element = _elements.elementAt(i);

                images = element.getImages();
                nImages = images == null ? 0 : images.length;

                for (int j = 0; j < nImages; j++) {
                    if (images[j] == image) {
                        // Draws with mode 0 straight onto the canvas graphics, outside paint.
                        element.draw(this, gc, 0);
                    }
                }
            }
            gc.dispose();
        }
    }
    

    /** get the selection mode */
    public LyMapBase.SelectionMode getSelectionMode() {
        return _selectionMode;
    }
        
    public LyEnvironment getEnvironment() {
    	// _parent must be set with setParent before titles, outline colours or freeing are used.
    	return _parent.getEnvironment();
    }
}
