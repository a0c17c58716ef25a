package leon.view.web.struts;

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
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapRegion;
import leon.view.LyPoint;
import leon.view.LyPolygon;
import leon.view.common.Ly3DBox;
import leon.view.graphic.LyGraphicalMapRegion;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.map.LyStrutsLayoutManager;
import leon.view.web.struts.map.LyStrutsMapCanvas;
import leon.view.web.struts.map.LyStrutsMapElement;
import leon.view.web.struts.map.LyStrutsTreemapLayout;

/**
 * This class is the web-based implementation of a MapRegion element for
 * the 2D maps
 */
public class LyStrutsMapRegion extends LyStrutsMapObject implements LyGraphicalMapRegion, LyStrutsMapElement {
    /** SVN version for this class */
    public static final String __VERSION = "$Id: LyStrutsMapRegion.java 36510 2012-08-17 15:43:06Z devuser $";
    
    /** Constant that enable treemap to be drawn using div instead of smaller gif */
    public static final boolean USE_DIV_FOR_TREEMAP_LAYOUT = true;
    
    /** Shadow offset */
    public static final int SHADOW_OFFSET = 3;
    
    /** Drawn polygons */
    protected Vector<Polygon> _drawnPolygons;
    /** Map region of the map */
    protected LyMapRegion _region;
    /** Frame for the label, used in the treemap layout */
    protected Rectangle _labelFrame = null;
    /** Bounds of the small image, defined only if the small image is painted */
    protected Rectangle _smallImageBounds = null; 
    /** Font used to write the labels */
    protected Font _graphicalFont;
    /** Color of the labels */
    protected Color _fontColor;
    /** If the treemap display is set */
    protected boolean _isTreemapLayout;

    /**
     * Constructor
     * Create the map region that is the display item for the
     * map region datamodel object
     * @param region The map region data model
     */
    public LyStrutsMapRegion(LyMapRegion region) {
        super(region);

        _region = region;
        _isTreemapLayout = false;
        setContent();
    }

	/**
	 * A function for constructing a web-based context menu for the region when it is
	 * inside a map.
	 * @param pw Pagewriter for writing the script
	 * @param map Map to which this region belongs
	 * @param extend If it will be possible to multiselect
	 */
	protected String getContextMenuScript(LyWebPageWriter pw, LyMap map, boolean extend) {
	    LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
	    
		String actionUrl = viewManager.getActionURL("/event");
		String selectionUrl = viewManager.getActionURL("/selection");

		String regionId = _region.getId();
		String javascriptRegionId = LyString.getJavascriptString(regionId);
		String javascriptDivId = LyString.getJavascriptString(getId());
	    
		StringBuffer buffer = new StringBuffer();
		buffer.append("javascript:InvokeMapPopup('");
		buffer.append(javascriptRegionId);
		buffer.append("','");
		buffer.append(javascriptDivId);
		buffer.append("','");
		buffer.append(LyString.getJavascriptString(_region.getRootController()));
		buffer.append("','map_");
		buffer.append(map.getIdCode());
		buffer.append("','");
		buffer.append(LyString.getJavascriptString(map.getId()));
		buffer.append("','");
		buffer.append(actionUrl);
		buffer.append("','");
		buffer.append(selectionUrl);
		buffer.append("',event);return false;");
		return(buffer.toString());
	}
	
	/**
	 * Set the content of the object. This method makes 
	 * the object real scene content.
	 */
	public void setContent() {
		_region.loadPolygonsFile(getEnvironment());
    	_graphicalFont = getFont("LY_MAPNODE_FONT");
    	_fontColor = getColor("LY_MAP_FONT_COLOR");
	}

	/**
	 * Write the HTML string defining this item on a pagewriter
	 * @param pw Pagewriter in which writting the HTML string
	 */
	public void writeHtml(LyWebPageWriter pw) { }
		
	
    /**
     * This method generates Image objects representing a map item
     * provided by a display module object.
     * @return The list of images
     */
    public Image[] getImages() {
        return(null);
    }

    /**
     * Draw the item in the graphical viewer
     */
    public void drawInViewer(LyStrutsMapCanvas map, Graphics g) { }

	/**
	 * Draw the region in a graphical object
	 * @param map The graphical map object in which we actually draw
	 * @param g The graphical object used for drawing
	 * @param mode Mode of rendering: 0 for the normal mode, otherwise the shadow mode
	 */
    public void draw(LyStrutsMapCanvas map, Graphics g, int mode) {
        LyStrutsLayoutManager layout = map.getLayoutManager();
        boolean isTreemapLayout = layout instanceof LyStrutsTreemapLayout;

        if (isTreemapLayout) {
            return;
        }
        
        draw(map, g, mode, false, 0);
    }

	/**
	 * Draw the region in a graphical object
	 * @param map The graphical map object in which we actually draw
	 * @param g The graphical object used for drawing
	 * @param mode Mode of rendering: 0 for the normal mode, otherwise the shadow mode
	 * @param forceDraw Force the drawing of the element
	 * @param level Level of this map region in the map hierarchy (0 for first level). If another level has to be drawn
	 * (may be the case if the parent map region is hidden) then the level has to be already decreased.
	 */
    public void draw(LyStrutsMapCanvas map, Graphics g, int mode, boolean forceDraw, int level) {
        // Don't draw if the parent is still a region and if we don't want to force the draw
        if (!forceDraw && _region.getParent() instanceof LyMapRegion) {
            return;
        }

        LyStrutsLayoutManager layout = map.getLayoutManager();
        boolean isTreemapLayout = layout instanceof LyStrutsTreemapLayout;
        
        _smallImageBounds = null;
        
        if (isTreemapLayout && _region.getWeight() <= 0f) {
            return;
        }
        
        _drawnPolygons = new Vector<Polygon>();
        
        int n = _region.getPolygonCount();
        synchronized(_region) {
	        if (_region.getMapRegionCount() == 0) {
	            for (int i = 0; i < n; i++) {
	                LyPolygon polygon = _region.getPolygon(i);
	                drawPolygon(map, g, polygon, false, mode);
	            }
	        }
	        else {
	            // We draw inside regions first
	            n = _region.getMapRegionCount();
	            for (int i = 0; i < n; i++) {
	                LyMapRegion region = _region.getMapRegion(i);
	                LyStrutsMapRegion winRegion = (LyStrutsMapRegion) region.getInternalView();
	                winRegion.draw(map, g, mode, true, level + 1);
	            }
	
	            // Draw the polygons last in case of brushing
	            n = _region.getPolygonCount();
	            if (_region.isSelected()) {
	                for (int i = 0; i < n; i++) {
	                    LyPolygon polygon = _region.getPolygon(i);
	                    drawPolygon(map, g, polygon, false, 1);
	                }
	            }
	        }
	        
	        if (isTreemapLayout) {
	            LyStrutsTreemapLayout treemapLayout = (LyStrutsTreemapLayout) layout;
	            short labelStyle = treemapLayout.getLabelStyle(level);
	            Rectangle bounds = getBoundingRectangle(map);
		        
		        String label = getLabel();
	            int smallImageWidth = 0;
	            int smallImageHeight = 0;
	            boolean displaySmallImage = false;
	            Image smallImage = getImage(_region.getSmallImage());
	            int xImage = -1;
	            int yImage = -1;
	            
		        if (smallImage != null) {
		            smallImageWidth = smallImage.getWidth(map) + 1;
		            smallImageHeight = smallImage.getHeight(map);
		            displaySmallImage = bounds.height > smallImageHeight + 1 && bounds.width > smallImageWidth + 1;
		        }
		        
		        if (label != null && label.length() > 0) {
		            FontMetrics fm = g.getFontMetrics(_graphicalFont);
		            int xLabel = 0, yLabel = 0;
		            int labelWidth = fm.stringWidth(label);
		            int l = label.length();
		            int width = bounds.width;
		            
			        if (labelStyle == 0){
			            bounds = _labelFrame;
			        }
			        
			        if (_labelFrame != null) {
			            Rectangle border = new Rectangle(_labelFrame.x, _labelFrame.y, _labelFrame.width, _labelFrame.height).intersection(bounds);
			            g.setColor(getColor("LY_TREEMAP_OUTSIDE_BACKGROUND_COLOR"));
			            g.fillRect(border.x, border.y, border.width, border.height);
			            g.setColor(getColor("LY_TREEMAP_OUTSIDE_BORDER_COLOR"));
			            g.drawRect(border.x, border.y, border.width, border.height);
			        }
			        
			        if (bounds != null && bounds.height >= fm.getHeight()) {
			        	// When the label is too big, we simply cut it
			            if ( labelWidth + smallImageWidth > width) {
			                while (labelWidth + smallImageWidth > width && label.length() > 1) {
			                    l--;
			                    if (l == 0) {
			                        label = "";
			                        break;
			                    }
			                    label = label.substring(0, l) + "...";
			                    labelWidth = fm.stringWidth(label);
			                }
			            }
			            
			            // Draw the small image and the label
			            if (labelStyle == 2) { // Centered: small image then label
                            xImage = bounds.x + (bounds.width - fm.stringWidth(label) - smallImageWidth ) / 2; 
                            yImage = bounds.y + (bounds.height - smallImageHeight) / 2;
                            xLabel = xImage + smallImageWidth + 1;
                            yLabel = bounds.y + (bounds.height - fm.getHeight()) / 2 + fm.getAscent();
			            } else if (labelStyle == 1){ // Top-facing: small image then label
			                xImage = bounds.x + 1; 
			                xLabel = xImage + smallImageWidth + 1;
			                if (smallImageHeight > fm.getHeight()) {
			                    yImage = bounds.y + 1;
			                    yLabel = bounds.y + (smallImageHeight + 1 - fm.getHeight()) / 2 + fm.getAscent();
			                } else {
			                    yImage = bounds.y + (fm.getHeight() -  smallImageHeight) / 2;
			                    yLabel = bounds.y + fm.getAscent();
			                }
			            } else if (labelStyle == 0) { // Outside label
			                xImage = bounds.x + 1;
			                yImage = bounds.y + 1; 
			                xLabel = xImage + (bounds.width - fm.stringWidth(label)) / 2;
			                yLabel = bounds.y + bounds.height - fm.getHeight() + fm.getAscent();
			            } 
			            
			            // Style 3: no label
			            if (labelStyle != 3) {
			                g.setFont(_graphicalFont);
			                g.setColor(_fontColor);
			                if (_labelFrame != null) {
			                    g.setColor(getColor("LY_TREEMAP_OUTSIDE_LABEL_COLOR"));
			                }
			                g.drawString(label, xLabel, yLabel);
			            }
			        }
		        }
	            if (displaySmallImage) {
	                if (xImage < 0 && yImage < 0) {
		                if (bounds == null) bounds = getBoundingRectangle(map);
		                xImage = bounds.x + 1; 
		                yImage = bounds.y + 1;
	                }
	                _smallImageBounds = new Rectangle(xImage, yImage, smallImageWidth, smallImageHeight);
	                g.drawImage(smallImage, xImage, yImage, map);
	            }
	        }
        }
    }

    /**
     * Draw a polygon for a given map component
     * @param g Graphics object in which the polygon will be drawn
     * @param map Map inside which we want to draw the region
     * @param polygon Polygon object we want to draw
     * @param inViewer Draw the polygon in the item viewer
     * @param mode Mode of rendering: 0 for the normal mode, otherwise the shadow mode
     */
    protected void drawPolygon(LyStrutsMapCanvas map, Graphics g, LyPolygon polygon, boolean inViewer, int mode) {
        Point prevPoint = null;
        Polygon poly = new Polygon();
        int nPoints = polygon.getPointCount();

        boolean isNormalMode = mode == 0;
        // During the drawing of the shadow we have to reduce the number of points otherwise it takes too much time. At lease 100 points otherwise we can see a gap in the shadow
        int pitch = 1;
        if (! isNormalMode){
            pitch = Math.max(nPoints / 100, 1);
        }
        
        for (int j = 0; j < nPoints; j+= pitch) {
            LyPoint point3D = polygon.getPoint(j);
            Point point = map.convert(point3D);
            // When removing sequential points that are identical, it slightly increases the performance (25%)
            if (prevPoint == null || prevPoint.x != point.x || prevPoint.y != point.y) {
                poly.addPoint(point.x, point.y);
            }
            prevPoint = point; 
        }

        if (isNormalMode){
            // Background regions get an offset shadow
            if (! inViewer && _region.isBackground()){
                poly.translate(SHADOW_OFFSET, SHADOW_OFFSET);
                g.setColor(getColor("LY_MAP_OUTLINE_COLOR"));
                g.fillPolygon(poly);
                poly.translate(-SHADOW_OFFSET, -SHADOW_OFFSET);
            }
	        String color = polygon.getColor();
	        Color graphicalColor = null;
	        if (color == null || color.length() == 0) {
	            graphicalColor = getColor("LY_DEFAULT_MAP_REGION_COLOR");
	        }
	        else {
                graphicalColor = getColor(color);
	        }
            g.setColor(graphicalColor);
            g.fillPolygon(poly);
        }
        if (!inViewer){
            _drawnPolygons.addElement(poly);
        }
        if (! _region.isBackground() && ! inViewer || ! isNormalMode) {
            LyStrutsLayoutManager layout = map.getLayoutManager();
            boolean isTreemapLayout = layout instanceof LyStrutsTreemapLayout;

            if (_region.isSelected()) {
                g.setColor(getColor("LY_MAP_SELECTED_COLOR"));
            } else if (!isTreemapLayout){
                g.setColor(getColor("LY_MAP_OUTLINE_COLOR"));
            }
            g.drawPolygon(poly);

            if (isTreemapLayout && _region.isSelected() && ((LyStrutsTreemapLayout) layout).getSelectBorderSize() > 1){ 
                int borderWidth = ((LyStrutsTreemapLayout) layout).getSelectBorderSize();
                Rectangle bounds = getBoundingRectangle(map);
                borderWidth = Math.min(borderWidth, bounds.width);
                borderWidth = Math.min(borderWidth, bounds.height);
    	                
	            for (int j = 0; j < borderWidth - 1; j ++) {
		            poly = new Polygon(new int[] {poly.xpoints[0] + 1, poly.xpoints[1] - 1, 
		                    poly.xpoints[2] - 1, poly.xpoints[3] + 1}, 
		                    new int[] {poly.ypoints[0] + 1, poly.ypoints[1] + 1, 
		                    poly.ypoints[2] - 1, poly.ypoints[3] - 1}, poly.npoints);
		            g.drawPolygon(poly);
	            }
            }
        }
    }

	/**
	 * Computes the bounding box of the item in the 3D space
	 * @return The bounding box of the item, an empty box if the item has no points
	 */
	public Ly3DBox getBoundingBox(LyStrutsMapCanvas map) {
	    Vector<LyPoint> points = getPoints();
	    int n = points.size();
	    if (n == 0) return(new Ly3DBox(0, 0, 0, 0, 0, 0));
	    
	    float xmin = Float.MAX_VALUE, xmax = -Float.MAX_VALUE, ymin = Float.MAX_VALUE, ymax = -Float.MAX_VALUE, zmin = Float.MAX_VALUE, zmax = -Float.MAX_VALUE;
	    for (int i = 0; i < n; i++) {
	        LyPoint point3D = points.elementAt(i);
	        if (point3D.getX() > xmax) { xmax = point3D.getX(); }
	        if (point3D.getX() < xmin) { xmin = point3D.getX(); }
	        if (point3D.getY() > ymax) { ymax = point3D.getY(); }
	        if (point3D.getY() < ymin) { ymin = point3D.getY(); }
	        if (point3D.getZ() > zmax) { zmax = point3D.getZ(); }
	        if (point3D.getZ() < zmin) { zmin = point3D.getZ(); }
	    }
	
	    return(new Ly3DBox(xmin, ymin, zmin, xmax, ymax, zmax));
	}

	/**
	 * Computes the bounding shape of the item in the 2D space
	 * @return A polygon built from a sample of the points of the item
	 */
	public Polygon getBoundingShape(LyStrutsMapCanvas map) {
	    Vector<LyPoint> points = getPoints();
	    int n = points.size();
	    int delta = n <= 40 ? 1 : n / 40;
	    
	    Polygon polygon = new Polygon();
	    for (int i = 0; i < n; i += delta) {
	        LyPoint point3D = points.elementAt(i);
	        Point point = map.convert(point3D);

	        polygon.addPoint(point.x, point.y);
        }
	
	    return(polygon);
	}

	/**
	 * Computes the bounding box of the item in the 2D space
	 * @return The bounding box of the item
	 */
	public Rectangle getBoundingRectangle(LyStrutsMapCanvas map) {
	    LyStrutsLayoutManager layout = map.getLayoutManager();
	    boolean isTreemapLayout = layout instanceof LyStrutsTreemapLayout;
	    
	    Vector<LyPoint> points = getPoints();
	    int n = points.size();
	    
	    int xmin = Integer.MAX_VALUE, xmax = Integer.MIN_VALUE, ymin = Integer.MAX_VALUE, ymax = Integer.MIN_VALUE;
	    for (int i = 0; i < n; i++) {
	        LyPoint point3D = points.elementAt(i);
            int x;
            int y;
            if (!isTreemapLayout ){
	            Point point = map.convert(point3D);
	            x = point.x;
	            y = point.y;
            } else {
                x = (int) point3D.getX();
                y = (int) point3D.getY();
            }
	
	        if (x > xmax) { xmax = x; }
	        if (x < xmin) { xmin = x; }
	        if (y > ymax) { ymax = y; }
	        if (y < ymin) { ymin = y; }
	    }
	
	    return(new Rectangle(xmin, ymin, xmax - xmin, ymax - ymin));
	}

	/**
	 * Get a bounding rectangle of the element. This rectangle is used
	 * as reference while looking fo overlapping. 
	 * @return Bounding rectangle in which the element lies.
	 */
	public Shape getClippingArea(LyStrutsMapCanvas map, Image image) {
	    return(getBoundingRectangle(map));
	}
	
	/**
	 * Get the layer of the map object. The layer of the region is used if set,
	 * otherwise background regions are on layer 1 and the others on layer 2.
	 * @return The layer of the object
	 */
	public int getLayer() {
	    if (_region.getLayer() > 0) {
	        return(_region.getLayer());
	    }

	    if (_region.isBackground()) return(1);
	    return(2);
	}

	/**
	 * Get the label of the map object that will be displayed on the map.
	 * @return Label that must be displayed on the map
	 */
	public String getLabel() {
	    LyEnvironment env = getEnvironment();	    
	    String label = _region.getLabel();
	    return(env.translate(label));
	}

	/**
	 * Draw the component in a web page
	 */
    public void drawHtml(LyStrutsMapCanvas map, LyWebPageWriter pw) {
        drawHtml(map, pw, 0);
    }

    /**
     * Draw the component in a web page, with the given level (only for an treemap layout)
     * @param level Level of the HTML element
     */
    public void drawHtml(LyStrutsMapCanvas map, LyWebPageWriter pw, int level) {
        updateRefreshInfo(pw);
        
	    LyStrutsLayoutManager layout = map.getLayoutManager();
	    boolean isTreemapLayout = layout instanceof LyStrutsTreemapLayout;
	    
        if (!isTreemapLayout) {
            return;
        }
        
        if (isTreemapLayout && _region.getWeight() <= 0f) {
            return;
        }

        _isTreemapLayout = true;
        int n = _region.getPolygonCount();

        Rectangle bounds = getBoundingRectangle(map);
        
        LyStrutsTreemapLayout treemapLayout = (LyStrutsTreemapLayout) layout;

        synchronized (_region){
		        
	        if (isTreemapLayout) {
		        if (_region.getMapRegionCount() == 0) {
		            for (int i = 0; i < n; i++) {
		                LyPolygon polygon = _region.getPolygon(i);
		                drawHtmlPolygon(map, pw, polygon, _region.isSelected());
		            }
		        } else {
		            // We draw inside regions first
		            n = _region.getMapRegionCount();
		            for (int i = 0; i < n; i++) {
		                LyMapRegion region = _region.getMapRegion(i);
		                LyStrutsMapRegion winRegion = (LyStrutsMapRegion) region.getInternalView();
		                winRegion.drawHtml(map, pw, level + 1);
		            }
	
		        // Draw the polygons last in case of brushing
		            if (_region.isSelected()) {
						int borderWidth = treemapLayout.getSelectBorderSize();
	                	String selectedColor = getHexColor("LY_MAP_SELECTED_COLOR");

						pw.append("<div id='_parentRegionTopSelection' style='position:absolute;z-index:2;left:" + bounds.x + ";top:" + bounds.y + ";width:" + (bounds.width + 1) + ";height:" + borderWidth + ";background-color:" + selectedColor + "'/><div></div></div>\n");
						pw.append("<div id='_parentRegionRightSelection' style='position:absolute;z-index:2;left:" + (bounds.x + bounds.width - borderWidth + 1) + ";top:" + bounds.y + ";width:" + (borderWidth) + ";height:" + (bounds.height + 1) + ";background-color:" + selectedColor + "'/><div></div></div>\n");
						pw.append("<div id='_parentRegionBottomSelection' style='position:absolute;z-index:2;left:" + bounds.x + ";top:" + (bounds.y + bounds.height - borderWidth + 1) + ";width:" + (bounds.width + 1) + ";height:" + (borderWidth) + ";background-color:" + selectedColor + "'/><div></div></div>\n");
						pw.append("<div id='_parentRegionLeftSelection' style='position:absolute;z-index:2;left:" + bounds.x + ";top:" + bounds.y + ";width:" + borderWidth + ";height:" + (bounds.height + 1) + ";background-color:" + selectedColor + "'/><div></div></div>\n");
		            }
		        }

	            boolean displaySmallImage = false;
	            int smallImageWidth = 0;
	            int smallImageHeight = 0;
	            Image smallImage = getImage(_region.getSmallImage());
	            int xImage = -1;
	            int yImage = -1;
	            short labelStyle = treemapLayout.getLabelStyle(level);
		        String label = getLabel();
		        if (smallImage != null) {
		            smallImageWidth = smallImage.getWidth(map) + 1;
		            smallImageHeight = smallImage.getHeight(map);
		            displaySmallImage = bounds.height > smallImageHeight + 1 && bounds.width > smallImageWidth + 1;
		        }
		        
		        if (label != null && label.length() > 0) {
		            FontMetrics fm = map.getFontMetrics(_graphicalFont);
		            int xLabel = 0, yLabel = 0;
		            int labelWidth = fm.stringWidth(label);
		            int l = label.length();
		            int width = bounds.width;
		            
			        if (labelStyle == 0){
			            bounds = _labelFrame;
			        }
			        
			        if (_labelFrame != null) {
			            Rectangle border = new Rectangle(_labelFrame.x, _labelFrame.y, _labelFrame.width, _labelFrame.height).intersection(bounds);
			            pw.append("<div style='position:absolute;z-index:0;left:" + border.x + ";top:" + border.y + ";width:" + (border.width + 1) + ";height:" + (border.height + 1) + ";background-color:" + getHexColor("LY_TREEMAP_OUTSIDE_BORDER_COLOR") + "'/><div style='visibility:hidden'></div></div>");
			            pw.append("<div style='position:absolute;z-index:0;left:" + (border.x + 1) + ";top:" + (border.y + 1) + ";width:" + (border.width - 1) + ";height:" + (border.height - 1) + ";background-color:" + getHexColor("LY_TREEMAP_OUTSIDE_BACKGROUND_COLOR") + "'/><div style='visibility:hidden'></div></div>");
			        }
			        if (bounds != null && bounds.height >= fm.getHeight()) {
	                    // When the label is too big, we simply cut it
	                    if ( labelWidth + smallImageWidth > width) {
	                        while (labelWidth + smallImageWidth > width && label.length() > 1) {
	                            l--;
	                            if (l == 0) {
	                                label = "";
	                                break;
	                            }
	                            label = label.substring(0, l) + "...";
	                            labelWidth = fm.stringWidth(label);
	                        }
	                    }
	                    // Draw the small image and the label
		                if (labelStyle == 2) { // Centered: small image then label
	                        xImage = bounds.x + (bounds.width - fm.stringWidth(label) - smallImageWidth ) / 2; 
	                        yImage = bounds.y + (bounds.height - smallImageHeight) / 2;
	                        xLabel = xImage + smallImageWidth + 1; 
		                    yLabel = bounds.y + (bounds.height - fm.getHeight()) / 2;
		                } else if (labelStyle == 1){ // Top-facing: small image then label
		                    xImage = bounds.x + 1; 
		                    xLabel = xImage + smallImageWidth + 1;
		                    if (smallImageHeight > fm.getHeight()) {
		                        yImage = bounds.y + 1;
		                        yLabel = bounds.y + (smallImageHeight + 1 - fm.getHeight()) / 2;
		                    } else {
		                        yImage = bounds.y + (fm.getHeight() -  smallImageHeight) / 2;
		                        yLabel = bounds.y;
		                    }
		                } else if (labelStyle == 0) { // Outside, below small image
			                xImage = bounds.x + 1;
			                yImage = bounds.y + bounds.height + 2; 
			                xLabel = xImage + (bounds.width - fm.stringWidth(label)) / 2;
                            yLabel = bounds.y;
                        } 
		                
		                // Style 3: no label
		                if (labelStyle != 3) {
				            String color = "LY_MAP_FONT_COLOR";
				            String classe = "regionLabel";
				            if (_labelFrame != null){
				                color = "LY_TREEMAP_OUTSIDE_LABEL_COLOR";
				                classe = "regionOutsideLabel";
				            }
			                String fontColor = "color:" + getHexColor(color) + ";";
			                pw.addCssScript("td." + classe + "{" + fontColor + getFontString("LY_MAPNODE_FONT") + "}", false);
	
				            pw.append("<div style='position:absolute;z-index:6;left:" + xLabel + ";top:" + yLabel + "'>");
				            pw.append("<table cellspacing='0' cellpadding='0'><tr><td nowrap='yes' class='" + classe + "'>" + LyString.getXmlString(label) + "</td></tr></table>");
				            pw.append("</div>");
		                }
		            }
		        }
		        if (displaySmallImage) {
	                if (xImage < 0 && yImage < 0) {
		                if (bounds == null) bounds = getBoundingRectangle(map);
		                xImage = bounds.x + 1; 
		                yImage = bounds.y + 1;
	                }
	                _smallImageBounds = new Rectangle(xImage, yImage, smallImageWidth, smallImageHeight);
	                bounds = getBoundingRectangle(map);

	                String urlSmallImage = getImageUrl(_region.getSmallImage());
	                if (smallImage != null) {
	                    pw.append("<div style='position:absolute;z-index:3;left:" + (xImage) + ";top:" + (yImage) + "'"
	                    		+ " onmouseover=\"mouseOverRegion('" + LyString.getJavascriptString(getId()) + "',true,true," + (bounds.x) + "," + bounds.y + "," + (bounds.width + 1) + "," + (bounds.height + 1) + ")\"" 
	                			+ " onmouseout=\"mouseOverRegion('" + LyString.getJavascriptString(getId()) + "',false,true)\">");
		                pw.append("<img src='" + urlSmallImage + "'></img>");
		                pw.append("</div>");
	                }
	            }
		        else {
		            _smallImageBounds = null;
		        }
			        
	        }
        }
        drawHtmlTooltip(map, pw, false);
        if (_smallImageBounds != null){
        	drawHtmlTooltip(map, pw, true);
        }
    }
    
    /**
     * Draw a polygon for a given map component in an HTML page
     * @param mapCanvas Canvas inside which we want to draw the region
     * @param polygon Polygon object we want to draw
     * @param selected If the region is selected
     */
    public void drawHtmlPolygon(LyStrutsMapCanvas mapCanvas, LyWebPageWriter pw, LyPolygon polygon, boolean selected) {
	    LyStrutsLayoutManager layout = mapCanvas.getLayoutManager();
	    String graphicalColor = "";
	    String color = polygon.getColor();
        String selectedColor = getHexColor("LY_MAP_SELECTED_COLOR");
	    polygon.getInternalView();
	    if (color == null || color.length() == 0) {
            graphicalColor = getHexColor("LY_DEFAULT_MAP_REGION_COLOR");
	    }
	    else {
            graphicalColor = getHexColor(color);
	    }

	    StringBuffer url = new StringBuffer();
	    
	    if (mapCanvas.getSelectionMode() == LyMapBase.SelectionMode.MULTIPLE) {     
	        if (selected) {
			    pw.append("<input type='hidden' name='" + LyWebConstants.SELECTION_ITEM + getId() + "' value='" + LyWebConstants.SELECTION_ITEM + getId() + "' />");
			    url = new StringBuffer();
			    url.append("\"javascript:InvokeSelection('" + LyWebConstants.SELECT_ITEM + "'");
			    url.append(",'" + LyString.getJavascriptString(LyWebConstants.SELECTION_ITEM + getId()) + "'");
			    url.append(",'" + LyWebConstants.RELOAD_FRAMES + "'");
			    url.append(",false");
			    url.append(");\"");
	        } else {
			    url = new StringBuffer();
			    url.append("\"javascript:InvokeSelection('" + LyWebConstants.SELECT_ITEM + "'");
			    url.append(",'" + LyString.getJavascriptString(LyWebConstants.SELECTION_ITEM + getId()) + "'");
			    url.append(",'" + LyWebConstants.RELOAD_FRAMES + "'");
			    url.append(",false");
			    url.append(");\"");
	        }
	    } else {
		    url = new StringBuffer();
		    url.append("\"javascript:TreemapSelection('" + LyString.getJavascriptString(getId()) + "');\"");
	    }


        Rectangle bounds = getBoundingRectangle(mapCanvas);
		Rectangle mouseOverBounds = new Rectangle(bounds);
        
        if (bounds.width > 0 && bounds.height > 0){
            	if (selected && getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_FIREFOX) {
            		bounds.width -= ((LyStrutsTreemapLayout) layout).getSelectBorderSize() * 2;
            		bounds.height -= ((LyStrutsTreemapLayout) layout).getSelectBorderSize() * 2;
            	}
			    pw.append("<div id='" + getId() + "' style='background-color:" + graphicalColor + ";position:absolute;z-index:1;left:");
			    pw.append(bounds.x + "px;" + "top:" + bounds.y + "px;" + "width:" + (bounds.width + 1) + ";height:" + (bounds.height + 1));
			    pw.append(";border-width:" + (selected ? (((LyStrutsTreemapLayout) layout).getSelectBorderSize()) : "0") + "px;border-style:solid;border-color:" + selectedColor);
			    pw.append("' onMouseOver=\"mouseOverRegion('" + LyString.getJavascriptString(getId()) + "',true,false," + mouseOverBounds.x + "," + mouseOverBounds.y + "," + (mouseOverBounds.width + 1) + "," + (mouseOverBounds.height + 1) + ")\" ");
			    pw.append(" onMouseOut=\"mouseOverRegion('" + LyString.getJavascriptString(getId()) + "',false,false)\" onClick=" + url.toString());
			    
			    boolean extend = true;
			    LyComponent parent;
				for(parent = _region.getParent(); parent != null && !(parent instanceof LyMap); parent = parent.getParent()){
				    ;
				}
				
				if (parent instanceof LyMap){
				    LyMap parentMap = (LyMap) parent;
				    if (parentMap.getSelectionMode() != LyMapBase.SelectionMode.NONE
				            && parentMap.getSelectionMode() == LyMapBase.SelectionMode.SINGLE) {
				        extend = false;
				    }
					StringBuffer onContextMenu = new StringBuffer();
					onContextMenu.append(" onContextMenu=\"");
					onContextMenu.append(getContextMenuScript(pw, (LyMap) parent, extend));
					onContextMenu.append("\"");
    				pw.append(onContextMenu.toString());
				}
			    
			    pw.append("/><div></div></div>\n");
        }
    }
    
    /**
     * Draw the tooltip for a given map component in an HTML page
     * @param mapCanvas Canvas inside which we want to draw the region
     * @param pw the page writer
     * @param smallImage True to draw the tooltip of the small image instead of the region's one
     */
    public void drawHtmlTooltip(LyStrutsMapCanvas mapCanvas, LyWebPageWriter pw, boolean smallImage) {
		LyEnvironment env = getEnvironment();
		
        String tooltipColor = getHexColor("LY_TOOLTIP_COLOR");
	    Font font = getFont("LY_TOOL_TIP_FONT");
	    FontMetrics fm = mapCanvas.getFontMetrics(font);
	    Rectangle bounds = getBoundingRectangle(mapCanvas);
	    Rectangle mapBounds = mapCanvas.getBounds();
		int gap = 5;
		int x = 0, y = 0;
		int width = 0;
		int height = gap;
		String tooltip = null;
		int compWidth;
		if (smallImage){
			x = _smallImageBounds.x + _smallImageBounds.width / 2;
			y = _smallImageBounds.y + _smallImageBounds.height / 2;
			compWidth = _smallImageBounds.width;
			tooltip = _region.getSmallImageTooltip();
		} else{
			x = bounds.x + bounds.width / 2;
			y = bounds.y + bounds.height / 2;
			compWidth = bounds.width;
			tooltip = _region.getTooltip();
		}
		if (tooltip  == null || tooltip.length() <= 0) {
		    return;
		}
		
		tooltip = env.translate(tooltip);
		StringTokenizer t = new StringTokenizer(tooltip, "\n");
		Vector<String> lines = new Vector<String>();
		int n = 0;
		while (t.hasMoreElements()) {
		    String line = t.nextToken();
		    lines.addElement(line);
		    width = Math.max(width, fm.stringWidth(line));
		    height += (font.getSize() + 2);
		    n++;
		}
		width += 2 * gap + 2;
		height += 2 * gap;
		
		if (x > mapBounds.width / 2) {
		    x = Math.max(gap, x - compWidth / 2 - width - gap); 
		}
		else {
		    x = Math.min(mapBounds.width - width - gap, x + compWidth / 2 + gap); 
		}
		
		y -= height / 2;
		y = Math.max(gap, y); 
		y = Math.min(mapBounds.height - height - gap, y); 
		
		if (bounds.intersects(x, y, width, height)) {
		    int upMargin = bounds.y;
		    int bottomMargin = mapBounds.height - (bounds.y + bounds.height);
		    if (upMargin >= bottomMargin) {
			    y = bounds.y - gap - height;
			    y = Math.max(gap, y); 
		    }
		    else {
			    y = bounds.y + bounds.height + gap;
			    y = Math.min(mapBounds.height - height - gap, y); 
		    }
		}
 
	    if (smallImage){	    
	        pw.append("<div id='" + _region.getId() + "_smallimage_tooltip' style='visibility:hidden;position:absolute;left:" + x + "px;top:" + y + "px;z-index:10'>\n");
	    } else{
	        pw.append("<div id='" + _region.getId() + "_tooltip' style='visibility:hidden;position:absolute;left:" + x + "px;top:" + y + "px;z-index:10'>\n");
	    }
	    pw.append("<table><tr><td bgColor='#000000'><table border='0' bgColor='" + tooltipColor + "'><tr><td class='tooltip' nowrap='yes'>");
	    for (int i = 0; i < n; i++) {
	        String line = lines.elementAt(i);
	        if (i > 0) {
	            pw.append("<br/>");
	        }
	        pw.append(LyString.getXmlString(line));
	    }
	    pw.append("</td></tr></table></td></tr></table></div>\n");
    }
    
	/**
	 * Get the tooltip of the region.
	 * @return The tooltip of the region
	 */
	public String getTooltip(){
	    return null;
	}

	/**
	 * Get the tooltip of the small image.
	 * @return The tooltip of the small image
	 */
	public String getSmallImageTooltip(){
	    return null;
	}

	
	
	/**
     * This method gives information about the item interface usage
     * It will be possible to know if significant actions can be performed on the interface
     * @return True if actions can be performed on the item
     */
    public boolean isDrawableInterface(LyStrutsMapCanvas map) {
        LyStrutsLayoutManager layout = map.getLayoutManager();
        boolean isTreemapLayout = layout instanceof LyStrutsTreemapLayout;
        return(isTreemapLayout);
    }

	/**
	 * Indicates if the point of given coordinates is at the position of the component
	 * @param map Graphical map containing this component
	 * @param gc Graphical context that is to be used for drawing
	 * @param x X coordinate of the position
	 * @param y Y coordinate of the position
	 * @return True if the point of given coordinates lies at the position of the component
	 */
	public boolean isAtPosition(LyStrutsMapCanvas map, Graphics gc, int x, int y) {
	    if (_drawnPolygons == null) return(false);
	    
	    int n = _drawnPolygons.size();
	    for (int i = 0; i < n; i ++) {
	        Polygon polygon = _drawnPolygons.elementAt(i);
	        if (polygon.contains(x, y)) {
	            return(true);
	        }
	    }
	    
	    return(false);
	}

	/**
	 * Get the value of the id attribute
	 * @return The id of the data model object
	 */
	public String getId(){
	   return(_region.getId());
	}
	
	/**	
	 * Indicates if the region should be selected
	 * @param selected True if the region should be selected
	 */
	public void setSelected(boolean selected) {
	    if (!_region.isBackground()) {
	        _region.setSelected(selected);

	        if (_isTreemapLayout) {
		        LyWebViewManager viewManager = getWebViewManager();
		        
				StringBuffer buffer = new StringBuffer();
				buffer.append("<script type='text/javascript'>\n");
				buffer.append("//<![CDATA[\n");
				// the map's frame, in the page of the frame of the views (an answer's scripts run in the map's or that page)
				buffer.append("var mapFrame = getLeonardiTargetFrame().frames['" + _lastFrameName + "'] || findTarget(null, '" + _lastFrameName + "');\n");
				buffer.append("if (mapFrame != null) {\n");
				buffer.append("mapFrame.TreemapSelection('" + getId() + "', '" + selected + "');\n");
				buffer.append("}\n");
				buffer.append("//]]>\n");
				buffer.append("</script>");
				
				String innerHtmlStr = LyString.replace(buffer.toString(), "\\", "\\\\");
				viewManager.addAdditionalRefreshScripts(innerHtmlStr.toString());
	        }
	    }
	}

    /**
     * Specify the tooltip of the small graphical item that would be displayed for a region.
     * The tooltip will be displayed only if the small image is set up for the region. 
     * @param tooltip The tooltip of the small image
     */
    public void setSmallImageTooltip(String tooltip){
    }
    
	/**
	 * Specify the weight of the region. This parameter makes sense only for the treemap view
	 * @param weight The weight of the region
	 */
	public void setWeight(float weight){
	}

    /**
     * Specift the small graphical item that would be displayed for a region
     * @param smallImage The image name/url
     */
    public void setSmallImage(String smallImage) {
    }

	/**
	 * Knowing if the map region is selected
	 * @return True if the map region is selected
	 */
	public boolean isSelected(){
	   return(_region.isSelected());
	}
	
	/**
	 * Moving the node on the map. This function is mainly used for the treemap
	 */
	public void translate(float dx, float dy, float dz) {
	}
	
	/**
	 * Specify if the object is overlay. If it is the case, then it is not taken into 
	 * account by other object during overlapping computations. Instead of that, every 
	 * observer has then to create a proxy observer that contains the overlay element.
	 * @return True if the object is an overlay.
	 */
	public boolean isOverlay(){
	   return(isSelected());
	}

	/**
	 * Specifies if the item is hidden
	 * @return If hidden
	 */
	public boolean isHidden(){
	    return(_region.isHidden());
	}
	
	/**
	 * Hide the current item
	 * @param hidden If the node should be hidden or not
	 */
	public void setHidden(boolean hidden){
	    if(_region.isHidden() != hidden){
	        _region.setHidden(hidden);
	    }
    }
	
	/**
	 * Return if the region can be brushed (selectinon or popup menu)
	 * @return If the region can be brushed
	 */
	public boolean isSensitive() {
	    if(_region.isSensitive() && !_region.isBackground()){
	        return(true);
	    } else{
	        return(false);
	    }
	}
		
	/**
	 * Method for adding a map region child to this region
	 * @param mapRegion Map region to be added
	 * @param pos Position of the added map region
	 */
	public void addMapRegion(LyMapRegion mapRegion, int pos){
	}

	/**
	 * Method for removing a map region child from this region
	 * @param mapRegion Map region to be removed
	 */
	public void removeMapRegion(LyMapRegion mapRegion){
	}

    /**
     * Set the frame in which the region label will be displayed. Note that the label
     * may be reduced within this frame. If null, the label will be displayed
     * inside the polygons that compose the region.
     */
    public void setLabelFrame(Rectangle rect) {
        _labelFrame = rect;
    }
    
    /**
     * Get the points of the map region
     * @return The points of the map region
     */
    public Vector<LyPoint> getPoints() {
	    Vector<LyPoint> points = new Vector<LyPoint>();
	    
	    int n = _region.getPolygonCount();
        for (int i = 0; i < n; i++) {
            LyPolygon polygon = _region.getPolygon(i);
            int nPoints = polygon.getPointCount();
            for (int j = 0; j < nPoints; j ++) {
                points.addElement(polygon.getPoint(j));
            }
        }
        return(points);
    }

    /**
     * Get the rectangle in which the label is displayed. If null, 
     * the label is displayed within the polygons that compose the region.
     * @return The rectangle in which the label is displayed 
     */
    public Rectangle getLabelFrame() {
        return(_labelFrame);
    }
    
    /**
     * Get the bounds encompassing the small image.
     * Indeed, if there is little space, the small image cannot be displayed
     * and as a consequence it does not have bounds or a null bounds 
     * @return The bounds of the small image or null if the small image is not displayed
     */
    public Rectangle getSmallImageBounds(){
        return(_smallImageBounds);
    }
    
    /**
     * Resetting a view to its original position
     */
    public void resetPosition(){
    }
}
