package leon.view.win.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.StringTokenizer;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyMapRegion;
import leon.view.LyPoint;
import leon.view.LyPolygon;
import leon.view.common.Ly3DBox;
import leon.view.graphic.LyGraphicalMapRegion;
import leon.view.win.swing.map.LyAbstractMapComponentManager;
import leon.view.win.swing.map.LyLayoutManager;
import leon.view.win.swing.map.LyMapElement;
import leon.view.win.swing.map.LyTreemapLayout;

/**
 * The LySwingMapRegion class is in charge of managing a graphical region of a map,
 * a LyMapRegion which represents an area in the map.
 * LySwingMapRegion is associated to an LyMapRegion and contains only swing graphics methods
 * used to draw, the corresponding LyMapRegion containing the logic of the object.
 */
public class LySwingMapRegion extends LySwingMapObject implements LyGraphicalMapRegion,LyMapElement {

    /** Class identity */
    public final static String __VERSION = "$Id: LySwingMapRegion.java 28997 2010-12-23 10:17:15Z jdoe $" ;

    /** The corresponding MapRegion */
    protected LyMapRegion          _mapRegion ;
    
    /** The shapes drawn during the last drawing */
    protected Vector<Shape>        _drawedPolygons ;
    
    /** The graphical font for the treemaps */
    protected Font                 _graphicalFont ;

    /** The tooltip font to use */
    protected Font                 _tooltipFont ;

    /** The font color to use to draw labels */
    protected Color                _fontColor ;

    /** The label new coordinates if any */
    protected Rectangle            _labelFrame ;

    /** The coordinates of the small image, if any, for this region */
    protected Rectangle            _smallImageBounds ;

    /** The mouseover flag */
    protected boolean              _mouseOver ;

    /** The x position of the mouse, if mouse over */
    protected int                  _mouseOverX ;

    /** The y position of the mouse, if mouse over */
    protected int                  _mouseOverY ;

    /** The last untranslated label */
    protected String               _labelCache ;

    /** The label we use after translation */
    protected String               _translatedLabelCache ;

    /** The number of pixels used to draw the shadow effect */
    public static final int SHADOW_OFFSET = 3 ;

    /** 
     * Build a LySwingMapRegion region from a MapRegion region
     * @param mapRegion a LyMapRegion region 
     */
    public LySwingMapRegion(LyMapRegion mapRegion) {

        // Call the parent constructor
        //
        super(mapRegion) ;

        // Default values
        _mapRegion        = mapRegion ;
        _labelFrame       = (Rectangle)null ;
        _smallImageBounds = (Rectangle)null ;
        _mouseOver        = false ;
        _mouseOverX       = -1 ;
        // -1 marks that no mouse position is known yet.
        _mouseOverY       = -1 ;
        _labelCache       = (String)null ;
        _translatedLabelCache = (String)null ;

        // Setup the region
        //
        setContent() ;

    }

    /**
     * Load the polygons and the graphical resources of this region
     */
    public void setContent() {

        // Get the current environment
        //
        LyEnvironment environment = getEnvironment() ;
        
        // Load the polygon 
        _mapRegion.loadPolygonsFile(environment) ;

        // Load the font
        //
        _graphicalFont = getFont("LY_MAPNODE_FONT") ;

        // The tooltip font
        _tooltipFont   = getFont("LY_TOOL_TIP_FONT") ;

        // The font color
        _fontColor = getColor("LY_MAP_FONT_COLOR") ;

    }

    /**
     * Notify this region about whether the mouse it over it or not
     * @param mouseOver whether the mouse is over this region
     * @param x the x coordinate of the mouse position, if the mouse is over this region
     * @param y the y coordinate of the mouse position, if the mouse is over this region
     */
    public void setMouseOver(boolean mouseOver,int x,int y) {
        // The coordinates are stored even when mouseOver is false. Callers pass the position that
        // matches the flag.
        _mouseOver = mouseOver ;
        _mouseOverX = x ;
        _mouseOverY = y ;
    }

    /** @return images related to this object, if any*/
    public Image[] getImages() { return (Image[])null ; }

    /**
     * Draw the map region
     *
     * @param map     the map's swing awt component
     * @param g       the Graphics object to draw on
     * @param mode    whether the region must be draw in highlighted or filled mode or not
     */
    public void draw(LyAbstractMapComponentManager map,Graphics g,int mode) {

        // call the internal draw method
        draw(map,g,mode,false,0) ;

    }

    /** For internal recursing calls to draw region
     * @param map the map's swing awt component
     * @param g the Graphics object to draw on
     * @param mode whether the region must be draw in highlighted or filled mode or not
     * @param internalCall whether this is an internal call or not
     * @param level the nesting level of this region
     */
    protected void draw(LyAbstractMapComponentManager map,Graphics g,int mode,boolean internalCall,int level) {

        // Don't draw the region if it has been deleted
        //
        if (isHidden()) return ;

        // Sub regions are drawn by their parent region
        if (!internalCall && (_mapRegion.getParent() instanceof LyMapRegion)) {
            // A top-level call returns for sub regions so they are painted only once, through the
            // internal call from their parent.
            return;
        }

        LyLayoutManager layout = map.getLayoutManager() ;
        boolean isTreemapLayout = layout instanceof LyTreemapLayout ;

        // Default is no small image
        //
        _smallImageBounds = (Rectangle)null ;

        // Don't draw the region if it has a null size
        //
        if (isTreemapLayout && _mapRegion.getWeight() <= 0.0F) return ;

        // Create a vector for drawed polygons
        //
        _drawedPolygons = new Vector<Shape>() ;
        
        // Get the number of polygons of this region
        //
        int n = _mapRegion.getPolygonCount() ;

        LyEnvironment env = (isFreed() ? (LyEnvironment)null : getEnvironment()) ;
        
        // Nothing to draw if the object has been freed
        if (isFreed() || (env == null)) return ;

        // The lock on this region is held while every child is drawn, and each child also locks
        // its own region. The early return below releases it.
        synchronized(_mapRegion) {

            // A leaf region draws its own polygons. A parent draws its children and then draws its
            // own polygons only when it is selected.
            if (_mapRegion.getMapRegionCount() == 0) {

                // draw all polygons
                for (int i = 0;i < n; i++) {

                    LyPolygon polygon = _mapRegion.getPolygon(i) ;
                
                    drawPolygon(map,g,polygon,false,mode) ;

                }

            } else {

                // n is reused for the child count and reloaded with the polygon count below.
                n = _mapRegion.getMapRegionCount() ;

                for (int i = 0; i < n; i++) {

                    LyMapRegion region = _mapRegion.getMapRegion(i) ;
                    
                    // We don't display a deleted region
                    //
                    env = region.getEnvironment() ;

                    // A child whose environment is null is treated as deleted and skipped.
                    if (env != null) {
                        
                        LySwingMapRegion winRegion = (LySwingMapRegion)region.getInternalView() ;

                        // The level grows by one per nesting depth, and getLabelStyle picks the
                        // label style from it.
                        winRegion.draw(map, g, mode, true, level+1) ;

                    }

                }

                n = _mapRegion.getPolygonCount() ;

                if (_mapRegion.isSelected()) {

                    for (int i = 0; i < n; i++) {

                        LyPolygon polygon = _mapRegion.getPolygon(i) ;
                
                        // Mode 1 is not normal mode, so drawPolygon paints only the selection
                        // border over the already drawn children and never refills the parent.
                        drawPolygon(map,g,polygon,false,1) ;

                    }

                }

            }
        
            if (isTreemapLayout) {

                LyTreemapLayout treemapLayout = (LyTreemapLayout)layout ;

                // Get the label style
                short labelStyle = treemapLayout.getLabelStyle(level) ;

                // Get the bounding box
                Rectangle bounds = getBoundingRectangle(map) ;

                // Compute the label 
                String label = getLabel() ;

                // Compute image size, if any
                int smallImageWidth = 0 ;
                int smallImageHeight = 0 ;
                Image smallImage = (Image)null ;
                boolean displaySmallImage = false ;

                if (isFreed()) return;

                // Reference the image if one
                smallImage = getImage(_mapRegion.getSmallImage()) ;

                // The image positions
                int xImage = -1 ;
                int yImage = -1 ;

                // First compute small image bounds, if any
                //
                if (smallImage != null) {
                
                    // The +1 reserves the one-pixel gap between the image and the label.
                    smallImageWidth  = smallImage.getWidth(map.getComponent()) + 1 ;
                    smallImageHeight = smallImage.getHeight(map.getComponent()) ;

                    // Check that there is enough space for small image
                    //
                    displaySmallImage = (bounds.height > smallImageHeight + 1) && (bounds.width > smallImageWidth + 1);

                }

                // If no label skip the label part
                //
                if ((label != null) && (label.length() > 0)) {

                    // The font metrics of the graphical font
                    //
                    FontMetrics fm = g.getFontMetrics(_graphicalFont) ;
                    
                    // The label positions
                    int xLabel = 0 ;
                    int yLabel = 0 ;

                    // The size of the string
                    int labelWidth = fm.stringWidth(label) ;

                    // The length of the label (for cropping)
                    int l = label.length() ;

                    // The width of the rectangle
                    int width = bounds.width ;

                    // In overflow style, the label is placed relative to the label frame
                    //
                    if (labelStyle == 0) {

                        // Compute label positions
                        // 
                        bounds = _labelFrame ;
                        
                    }

                    // If a label frame has been previously declared, draw it and the border
                    //
                    if (_labelFrame != null) {

                        // The label frame restricted to the bounds
                        //
                        Rectangle border = (new Rectangle(_labelFrame.x, _labelFrame.y, _labelFrame.width, _labelFrame.height)).intersection(bounds) ;

                        g.setColor(getColor("LY_TREEMAP_OUTSIDE_BACKGROUND_COLOR")) ;
                    
                        // filling the rectangle
                        g.fillRect(border.x,border.y,border.width,border.height) ;
                        
                        // drawing the border
                        g.setColor(getColor("LY_TREEMAP_OUTSIDE_BORDER_COLOR")) ;
                        
                        // drawing the rectangle
                        g.drawRect(border.x,border.y,border.width,border.height) ;

                    }

                    // If the label does not fit in the region, crop it and add '...'
                    // 
                    if ((bounds != null) && (bounds.height >= fm.getHeight())) {

                        // Style 3 never crops and never draws the label, so the cropping work is
                        // skipped for it.
                        if (((labelWidth + smallImageWidth) > width) && (labelStyle != 3)) {

                            // Each pass cuts one more character from the original prefix and
                            // appends "...". "Network" becomes "Networ...", then "Netwo...", and
                            // so on until it fits. Because the label then always has at least four
                            // characters, the loop only ends when the text fits or when l reaches
                            // 0.
                            while ( ((labelWidth + smallImageWidth) > width) && (label.length() > 1)) {

                                // Once l reaches 0 no prefix is left, so the label is emptied
                                // instead of becoming a bare "...".
                                if (--l == 0) {

                                    label = "" ;

                                    break ;

                                }

                                label = label.substring(0, l) + "..." ;
                            
                                labelWidth = fm.stringWidth(label) ;

                            }

                        } 

                        if (labelStyle == 2) {

                            // Style 2 centres the image and label together horizontally. With
                            // bounds.x 0, width 100, a 40 px label and a 17 px image, xImage is
                            // (100-40-17)/2 = 21.
                            xImage = bounds.x + (bounds.width - fm.stringWidth(label) - smallImageWidth) / 2;

                            yImage = bounds.y + (bounds.height - smallImageHeight) / 2;

                            xLabel = xImage + smallImageWidth + 1 ;

                            // This centres the text box vertically, and the ascent turns its top
                            // into a baseline. With bounds.y 10, height 40, font height 16 and
                            // ascent 12, the result is 10+12+12 = 34.
                            yLabel = bounds.y + (bounds.height - fm.getHeight())/2 + fm.getAscent() ;

                        } else if (labelStyle == 1) {

                            xImage = bounds.x + 1 ;
                            
                            xLabel = xImage + smallImageWidth + 1 ;

                            // When the image is taller than the text, the label is centred on the
                            // image height. Otherwise the image is centred on the text height.
                            if (smallImageHeight > fm.getHeight()) {

                                yImage = bounds.y + 1 ;
                            
                                yLabel = bounds.y + (smallImageHeight + 1 - fm.getHeight())/2 + fm.getAscent() ;

                            } else {

                                yImage = bounds.y + (fm.getHeight() - smallImageHeight)/2  ;
                            
                                yLabel = bounds.y + fm.getAscent() ;

                            }

                        } else if (labelStyle == 0) {

                            xImage = bounds.x + 1 ;

                            // The small image is drawn immediately below
                            //
                            yImage = bounds.y + bounds.height + 2 ;
                            
                            // The label is centered horizontally in the rectangle
                            //
                            xLabel = xImage + (bounds.width - fm.stringWidth(label)) / 2 ;

                            // The label is aligned on the bottom of the rectangle
                            yLabel = bounds.y + bounds.height - fm.getHeight() + fm.getAscent() ;

                        }

                        if (labelStyle != 3) {

                            g.setFont(_graphicalFont);
                            
                            g.setColor(_fontColor);

                            // Labels inside a label frame use the outside label colour instead of
                            // the font colour.
                            if (_labelFrame != null) g.setColor(getColor("LY_TREEMAP_OUTSIDE_LABEL_COLOR"));

                            g.drawString(label,xLabel,yLabel) ;
                            
                        }

                    }

                }

                // Draw the image if any and if there is enough place to display it
                //
                if (displaySmallImage) {

                    // Both positions stay -1 when no label style placed them, for example with an
                    // empty label or style 3. The image then falls back to the top left corner.
                    if ((xImage < 0) && (yImage < 0)) {

                        // No position computed, put the image at the top left corner
                        //
                        if (bounds == null) bounds = getBoundingRectangle(map) ;
                        xImage = bounds.x + 1 ;
                        yImage = bounds.y + 1 ;

                    }

                    // Memorize the image coordinates
                    //
                    _smallImageBounds = new Rectangle(xImage, yImage, smallImageWidth, smallImageHeight) ;

                    // Draw the image
                    //
                    g.drawImage(smallImage,xImage,yImage,map.getComponent()) ;
                    
                }

            }

        }

    }

    /** Paint tooltip information for this region, next to the region or to its small image
     * @param map the map's swing awt component
     * @param g the Graphics object to draw on
     */
    public void drawMouseOverTooltip(LyAbstractMapComponentManager map,Graphics g) {

        LyEnvironment env = getEnvironment() ;

        Color tooltipColor = getColor("LY_TOOLTIP_COLOR") ;

        FontMetrics fm = g.getFontMetrics(_tooltipFont) ;
        
        // Compute corresponding bounding rectangle
        //
        Rectangle bounds = getBoundingRectangle(map) ;

        // The component size
        //
        Rectangle mapBounds = map.getComponent().getBounds() ;
        
        // Position and dimension to draw on the picture
        int x = 0 ;
        int y = 0 ;
        int width = 0 ;
        int height = 0 ;
        int gap = 5 ;

        // The tooltip to draw
        //
        String tooltip = (String)null ;

        // The width taken into account for moving the text out of the zone of the region
        //
        int compWidth ;

        // If the image is defined, and the pointer is inside the image, take the image position as origin
        if ((_smallImageBounds != null) && (_smallImageBounds.contains(_mouseOverX,_mouseOverY))) {
            
            // The position of the mouse is above the small image, so draw on top of it
            //
            x = _smallImageBounds.x + _smallImageBounds.width/2 ;
            y = _smallImageBounds.y + _smallImageBounds.height/2 ;
                    
            // compWidth is the width of whatever the tooltip must avoid: the image or the whole
            // region.
            compWidth = _smallImageBounds.width ;
            
            // Compute the small image tooltip to use
            //
            tooltip = _mapRegion.getSmallImageTooltip() ;

        } else {

            // By default, center the tooltip to be drawn on the center of the region
            //
            x = bounds.x + bounds.width/2 ;
            y = bounds.y + bounds.height/2 ;

            compWidth = bounds.width ;

            tooltip = _mapRegion.getTooltip() ;

        }
        
        if ((tooltip != null) && (tooltip.length() > 0)) {

            // Translate the tooltip
            //
            tooltip = env.translate(tooltip) ;

            // Split the string in several line at the new line
            //
            StringTokenizer t = new StringTokenizer(tooltip,"\n") ;

            Vector<String> lines = new Vector<String>() ;

            // Number of lines
            int n = 0 ;
            
            // StringTokenizer merges consecutive newlines, so empty lines are dropped. "a\n\nb"
            // gives two lines.
            while (t.hasMoreElements()) {
                
                String line = t.nextToken() ;
                
                lines.addElement(line) ;

                width = Math.max(width,fm.stringWidth(line)) ;

                height += fm.getHeight() ;

                n++ ;

            }

            // The width and height of the rectangle including the gap top, bottom, right, left
            //
            width  += 2*gap ;
            height += 2*gap ;

            // Shift the tooltip to the left or the right of the region
            //
            if (x > mapBounds.width/2) {
                
                // Shift to the left
                //
                x = Math.max(gap, x - (compWidth/2) - width  - gap) ;

            } else {

                // Shift to the right
                //
                x = Math.min(mapBounds.width - width - gap, x + (compWidth/2) + gap) ;

            }

            // Don't move the y but take precaution so that the tooltip always remains totally in the visible zone
            //
            y -= height/2 ;

            y = Math.max(gap, y) ;

            // The bottom clamp is applied last, so a tooltip taller than the map ends up aligned
            // from the bottom and can start above the gap.
            y = Math.min(mapBounds.height - height - gap, y) ;

            // If the tooltip intersects with the bounds of the current object,
            // move it above or below the region
            if (bounds.intersects(x,y,width,height)) {

                // Compare the room above and below the region
                //
                int upMargin        = bounds.y ;

                int bottomMargin    = mapBounds.height - (bounds.y + bounds.height) ;

                if (upMargin >= bottomMargin) {

                    // Draw the tooltip upwards
                    //
                    y = bounds.y - gap - height ;

                    y = Math.max(gap, y) ;

                } else {

                    // Draw the tooltip bottomwards
                    //
                    y = bounds.y + bounds.height + gap ;

                    y = Math.min(mapBounds.height - height - gap, y) ;

                }

            }

            // Fill the interior of the rectangle
            g.setColor(tooltipColor) ;
            g.fillRect(x,y,width,height) ;

            // Draw the surrounding rectangle
            g.setColor(Color.BLACK) ;
            g.drawRect(x,y,width,height) ;

            // Draw the tooltip over it
            //
            g.setFont(_tooltipFont) ;
            
            // The first baseline lies one gap plus one ascent below the top of the box.
            x += gap ;
            y += fm.getAscent() + gap ;

            for (int i = 0; i < n; i++) {
                
                String line = lines.elementAt(i) ;
                
                g.drawString(line,x,y) ;

                y+=fm.getHeight() ;

            }

        }
        
    }

    /**
     * Draw the polygon of the region
     *
     * @param map the map layout
     * @param g       the Graphics object to draw on
     * @param polygon the polygon of the region
     * @param inViewer whether the polygon is drawn in the viewer
     * @param mode    whether the region must be draw in highlighted or filled mode or not
     */
    protected void drawPolygon(LyAbstractMapComponentManager map,
                               Graphics g,
                               LyPolygon polygon,
                               boolean inViewer,
                               int mode) {

        LyLayoutManager layout = map.getLayoutManager() ;
        boolean isTreemapLayout = layout instanceof LyTreemapLayout ;

        // Mode 0 is normal mode. Any other mode skips fills and thins out the points of free
        // polygons.
        boolean isNormalMode = mode == 0 ;

        if (isTreemapLayout) {

            // Get the two boundary point of the polygon
            //
            LyPoint p0 = polygon.getPoint(0) ;

            LyPoint p2 = polygon.getPoint(2) ;

            // Create the corresponding Java rectangle
            //
            Rectangle r = new Rectangle((int)p0.getX(), (int)p0.getY(),
                                        ((int)p2.getX() - (int)p0.getX()) + 1,
                                        ((int)p2.getY() - (int)p0.getY()) + 1) ;

            // Fill the rectangle with the corresponding color if in normal mode

            if (isNormalMode) {

                String color = polygon.getColor() ;

			    Color graphicalColor = (Color)null;

                if (color == null || (color.length() == 0)) {
				
				    // Use default theme color
				    graphicalColor = getColor("LY_DEFAULT_MAP_REGION_COLOR");
                
                } else {
				
				    // Try to use given color
				    graphicalColor = getColor(color);
				
            	}

                g.setColor(graphicalColor) ;

                g.fillRect(r.x, r.y, r.width, r.height) ;

            }

            // Add this rectangle to the list of drawed rectangles
            _drawedPolygons.addElement(r) ;
            
            // If the region is selected, or the mouse is over it, draw an overlay selecting border
            // 
            if (_mapRegion.isSelected() || _mouseOver) {
                
                g.setColor(getColor("LY_MAP_SELECTED_COLOR")) ;
                
                // Get the preferred size of the border
                //
                int borderWidth = ((LyTreemapLayout)layout).getSelectBorderSize() ;

                Rectangle bounds = getBoundingRectangle(map) ;

                // Adjust the border's size
                //
                borderWidth = Math.max(borderWidth, 1) ;

                borderWidth = Math.min(borderWidth, bounds.width) ;

                borderWidth = Math.min(borderWidth, bounds.height) ;

                // Draw a rectangle near the surrounding
                //
                for (int j = 0; j < borderWidth; j++) {

                    // Each ring is inset by one more pixel. A 3 px border on a 40 x 20 rectangle
                    // draws rings of 39 x 19, 37 x 17 and 35 x 15.
                    g.drawRect(r.x+j,r.y+j,r.width-2*j-1,r.height-2*j-1) ;
                
                }
                
            }

        } else {

            // Point for filtering.
            Point prevPoint = (Point)null ;
            
            Polygon poly = new Polygon() ;

            int nPoints = polygon.getPointCount() ;

            // By default, pitch is 1, but in small mode, it is more

            int pitch = 1 ;

            if (!isNormalMode) {

                // In small mode, we skip points so that about 100 points at most are drawn
                //
                pitch = Math.max(nPoints/100, 1) ;

            }
            
            for (int j = 0; j < nPoints; j+=pitch) {

                LyPoint point3D = polygon.getPoint(j) ;

                Point point = map.convertForDrawing(point3D) ;

                if (inViewer)
                    point = map.convertToViewer(point) ;
                
                // Consecutive points that land on the same pixel are added only once.
                if ((prevPoint == (Point)null) ||
                    (prevPoint.x != point.x) || (prevPoint.y != point.y))
                    poly.addPoint(point.x,point.y) ;

                prevPoint = point;

            }

            // Compute the polygon color if any, or keep default one
            //	
            if (isNormalMode) {

                String color = polygon.getColor() ;

			    Color graphicalColor = (Color)null;

                if ((color == null) || (color.length() == 0)) {
				
				    // Use default theme color
				    graphicalColor = getColor("LY_DEFAULT_MAP_REGION_COLOR");
                
                } else {
				
				    // Try to use given color
				    graphicalColor = getColor(color);
				
            	}
            
                // Draw the shadow if background

                if (!inViewer && _mapRegion.isBackground()) {

                    // The shadow is a filled copy shifted by SHADOW_OFFSET. The polygon must be
                    // shifted back before the real fill and before it is stored for hit testing.
                    poly.translate(SHADOW_OFFSET, SHADOW_OFFSET) ;

                    g.setColor(getColor("LY_MAP_OUTLINE_COLOR")) ;

                    g.fillPolygon(poly);

                    poly.translate(-SHADOW_OFFSET, -SHADOW_OFFSET) ;

                }

                g.setColor(graphicalColor);

                g.fillPolygon(poly);

            }

            // Viewer polygons are never stored, so hit testing only sees shapes from the main map.
            if (!inViewer) {

                _drawedPolygons.addElement(poly) ;

            }
            
            // Draw the polygon border, except for background or viewer polygons drawn in normal mode
            //
            if ((_mapRegion.isBackground() || inViewer) && isNormalMode && (nPoints > 2)) {

            } else {

                if ( !_mapRegion.isSelected() && !_mouseOver) {
                
                    g.setColor(getColor("LY_MAP_OUTLINE_COLOR")) ;
                    
                } else {

                    // Selected or hovered outlines use a separate colour when the map is not
                    // activated.
                    if (map.isActivated()) {

                        g.setColor(getColor("LY_MAP_SELECTED_COLOR")) ;

                    } else {

                        // The map is not activated, use the inactive selection color
                        
                        g.setColor(getColor("LY_INACTIVE_SELECT_COLOR"));

                    }

                }

                g.drawPolygon(poly);

            }
            
        }
  
    }

    /** Draw the region in the viewer
     * @param map the map layout
     * @param g the Graphics object to draw on
     */
    public void drawInViewer(LyAbstractMapComponentManager  map,
                             Graphics                       g) {

        // Don't draw the region if it has been deleted
        //
        if (isHidden()) return ;

        // Get the number of polygons to draw
        int n = _mapRegion.getPolygonCount() ;

        for (int i = 0; i < n; i++) {

            LyPolygon polygon = _mapRegion.getPolygon(i) ;

            drawPolygon(map,g,polygon,true,0) ;

        }

    }

    /** Get the region bounding box
     * @param map the map layout
     * @return a bounding box
     */
    public Ly3DBox getBoundingBox(LyAbstractMapComponentManager map) {

        Vector<LyPoint> points = getPoints() ;

        int n = points.size() ;

        // A region with no points gets an all-zero box.
        if (n == 0) return new Ly3DBox(0.0F,0.0F,0.0F,0.0F,0.0F,0.0F);

        float xmin = Float.MAX_VALUE ;
        // The maximum starts at -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive
        // float, not the most negative.
        float xmax = -Float.MAX_VALUE ;
        float ymin = Float.MAX_VALUE ;
        float ymax = -Float.MAX_VALUE ;
        float zmin = Float.MAX_VALUE ;
        float zmax = -Float.MAX_VALUE ;

        for (int i= 0; i < n; i++) {

            LyPoint point3D = points.elementAt(i) ;

            if (point3D.getX() > xmax)
                xmax = point3D.getX() ;
            
            if (point3D.getX() < xmin)
                xmin = point3D.getX() ;
            
            if (point3D.getY() > ymax)
                ymax = point3D.getY() ;
            
            if (point3D.getY() < ymin)
                ymin = point3D.getY() ;
            
            if (point3D.getZ() > zmax)
                zmax = point3D.getZ() ;
            
            if (point3D.getZ() < zmin)
                zmin = point3D.getZ() ;
                
        }

        return new Ly3DBox(xmin,ymin,zmin,xmax,ymax,zmax) ;

    }
    
    /** Get the region bounding rectangle
     * @param map the map layout
     * @return a bounding rectangle
     */
    public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map) {

        LyLayoutManager layout = map.getLayoutManager() ;

        boolean isTreemapLayout = layout instanceof LyTreemapLayout ;
        
        Vector<LyPoint> points = getPoints() ;

        int n = points.size() ;

        int xmin = Integer.MAX_VALUE ;
        int xmax = Integer.MIN_VALUE ;
        int ymin = Integer.MAX_VALUE ;
        int ymax = Integer.MIN_VALUE ;

        for (int i= 0; i < n; i++) {

            LyPoint point3D = points.elementAt(i) ;

            int x, y ;

            // Treemap coordinates are already in drawing space. Other layouts go through
            // map.convert.
            if (!isTreemapLayout) {

                Point point = map.convert(point3D) ;
                x = point.x ;
                y = point.y ;

            } else {

                x = (int)point3D.getX() ;
                y = (int)point3D.getY() ;

            }

            if (x > xmax)
                xmax = x ;
            
            if (x < xmin)
                xmin = x ;
            
            if (y > ymax)
                ymax = y ;
            
            if (y < ymin)
                ymin = y ;
            
        }
        
        // Width and height are max minus min, with no +1, unlike the treemap rectangles in
        // drawPolygon.
        return new Rectangle(xmin,ymin,xmax-xmin,ymax-ymin) ;

    }
    
    /** @return the bounding rectangle of the region as clipping area
     */
    public Shape getClippingArea(LyAbstractMapComponentManager map,Image image) { return getBoundingRectangle(map) ;}

    /** @return the layer on which to put this region */
    public int getLayer() { 
        int layer = _mapRegion.getLayer();
        // An explicit positive layer wins. Otherwise background regions go on layer 1 and all
        // others on layer 2.
        if (layer > 0) return layer;
        return (_mapRegion.isBackground()) ? 1 : 2;
    }

    /** @return the Region's label */
    public String getLabel() { 

        // Recompute the label only if needed
        //
        String label = _mapRegion.getLabel() ;

        // The cache key is the untranslated label, so translate runs again only when the source
        // label changes.
        if ((_labelCache == (String)null) || !_labelCache.equals(label)) {

            LyEnvironment env = getEnvironment() ;

            _labelCache            = label ;
            _translatedLabelCache  = env.translate(label) ;

        }

        return _translatedLabelCache ;

    }

    /** @return the Region's tool tip */
    public String getTooltip() {

        // While the mouse is over the region no tooltip string is returned. drawMouseOverTooltip
        // is the method that paints this region's tooltip.
        if (_mouseOver) {
            return null;
        }

        return _mapRegion.getTooltip() ;

    }

    /** Whether the mouse is over that element
     * @return the mouse over flag
     */
    public boolean isMouseOver() { return _mouseOver ;}

    /**
     * Verify if one of the polygon of the region is present at the position (x,y) in current map coordinates
     *
     * @param map the map
     * @param g   the graphics
     * @param x   the x on the scrollpane
     * @param y   the y on the scrollpane
     * @return whether one of the polygons (overlaping shifting pixel) is at this position
     */
    public boolean isAtPosition(LyAbstractMapComponentManager  map,
                                Graphics                        g,
                                int                             x,
                                int                             y) {

        // if the element is deleted then it is not at postition
        if (isHidden() || (_drawedPolygons == null)) return false;

        // The stored shapes use drawing coordinates, so the scroll offset is removed from the
        // position first.
        Rectangle scrollRectangle = map.getScrollRectangle() ;

        // Get the number of polygons
        int n = _drawedPolygons.size() ;

        // Convert the position to drawing coordinates
        x -= scrollRectangle.x ;
        y -= scrollRectangle.y ;
        

        // Shape.contains excludes points on the right and bottom edges. Testing the pixel to the
        // left and above as well accepts a click on those edges.
        for (int i = 0;i < n; i++) {

            Shape polygon = _drawedPolygons.elementAt(i) ;

            // Simply test position
            if (polygon.contains(x,y) ||
                polygon.contains(x-1,y) ||
                polygon.contains(x,y-1) ||
                polygon.contains(x-1,y-1))
                return true;
        }

        // not found
        return false;

    }

    /** Get the id in the map
     * @return the MapRegion id
     */
    public String getId() {

        return _mapRegion.getId() ;

    }

    /** Set the selection status of the region
     * @param flag the new flag
     */
    public void setSelected(boolean flag) { 

        // If the region is the background region, it can not be selected, else, do the usual job
        //
        if (!_mapRegion.isBackground()) {
            // Background regions ignore selection requests, so they are never selected through
            // this method.
            _mapRegion.setSelected(flag) ;
        }

    }

    /** @return whether the region is selected*/
    public boolean isSelected() {

        return _mapRegion.isSelected() ;

    }

    // Methods related to the resource

    /** Set the tooltip attached to that resource */
    public void setSmallImageTooltip(String tooltip) {}

    /** 
     * Set the current resource weight
     *
     * @param weight the resource weight
     */
    public void setWeight(float weight) {}

    /** 
     * Set the small image attached to this node
     *
     * @param smallImage the small image
     */
    public void setSmallImage(String smallImage) {}

    /** @return whether the region is selected*/
    public boolean isOverlay() { return isSelected() ; }

    /**
     * Dynamically add a map region to this region.
     *
     * @param mr a map region.
     * @param pos the position of the map region.
     */
    public void addMapRegion(LyMapRegion mr,int pos)  {}

    /** 
     * Move the object in the 3D dimension
     *
     * @param x x offset
     * @param y y offset
     * @param z z offset
     */
    public void translate(float x,float y,float z) {}
    
    /** @return if the object have been marked as deleted*/
    public boolean isHidden() { return _mapRegion.isHidden();}

    /** 
     * Set whether this object is hidden in the UI or not
     *
     * @param flag whether it should be hidden or not
     */
    public void setHidden(boolean flag) { 
        // setHidden is forwarded only when the flag actually changes.
        if (_mapRegion.isHidden()!=flag) {
            _mapRegion.setHidden(flag);
        }
    }

    /**
     * Dynamically remove a map region from this region.
     *
     * @param mr a map region.
     */
    public void removeMapRegion(LyMapRegion mr) {}

    /** @return whether the region is sensitive (its children should be traversed) */
    public boolean isSensitive() {

        // A background region is never sensitive
        //
        if (_mapRegion.isSensitive() && !_mapRegion.isBackground()) return true ;

        return false ;

    }

    /** Set a label frame with specific coordinates
     * @param rect the new Label Rectangle, in map coordinates
     */
    public void setLabelFrame(Rectangle rect) {

        _labelFrame = rect ;

    }

    /**
     * @return the vector containing all the points of the region for every
     *         polygons
     */
    public Vector<LyPoint> getPoints() {

        // Create a vector for result
        Vector<LyPoint> points = new Vector<LyPoint>();

        // Get the polygon number
        int n = _mapRegion.getPolygonCount();

        for (int i = 0; i < n; i++) {

            // Get the polygon
            LyPolygon polygon = _mapRegion.getPolygon(i);

            // Get its number of points
            int nPoints = polygon.getPointCount();

            // Add all its points to vector
            for (int j = 0; j < nPoints; j++) {
                // Points from all polygons are flattened together, so bounding boxes built from
                // them span every polygon of the region.
                points.addElement(polygon.getPoint(j));
            }

        }

        return points;

    }

}
