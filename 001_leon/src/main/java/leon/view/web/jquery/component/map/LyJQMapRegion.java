/*
 * Renders one map region on a jQuery web map canvas, either painted with AWT graphics or, under a
 * treemap layout, written out as absolutely positioned HTML divs. draw and drawHtml walk the
 * region tree recursively. A parent hands drawing to each child's internal view, and only regions
 * without children paint their polygons; a selected parent also gets an outline or four border
 * divs. After that, each call lays out the label and the optional small image inside the region's
 * bounding rectangle. Geometry comes from getPoints, which joins the points of all polygons. The
 * AWT path stores drawn polygons for isAtPosition, and drawHtml sets the flag that makes
 * setSelected queue a client-side selection script.
 */
package leon.view.web.jquery.component.map;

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

/**
 * Wraps one LyMapRegion. The region supplies polygons, children, selection, visibility, labels and
 * images. This view holds only state produced by drawing: the drawn polygons, the small image
 * rectangle, the label frame and the treemap flag.
 */
public class LyJQMapRegion extends LyJQMapObject implements LyGraphicalMapRegion, LyJQMapElement {

    public static final String __VERSION = "$Id: LyJQMapRegion.java 26852 2010-08-17 15:45:39Z jdoe $";

    public static final boolean USE_DIV_FOR_TREEMAP_LAYOUT = true;

    /**
     * Pixel offset, on both axes, of the drop shadow that drawPolygon fills under background
     * regions in normal mode.
     */
    public static final int SHADOW_OFFSET = 3;

    /** List of polygons visible on the view. */
    protected Vector<Polygon> _drawnPolygons;

    /** Associated region. */
    protected LyMapRegion _region;

    /**
     * Frame for a label that should be drawn outside the region.
     */
    protected Rectangle _labelFrame = null;

    /**
     * Font for treemap labels, loaded by setContent from the LY_MAPNODE_FONT setting. It is used
     * both to draw labels and to measure them for truncation.
     */
    protected Font _graphicalFont;

    /**
     * Label colour used by draw, except when a label frame is set; the outside label colour
     * replaces it then.
     */
    protected Color _fontColor;

    /**
     * Starts false and becomes true once drawHtml has rendered this region under a treemap layout.
     * From then on setSelected also queues a client-side selection script.
     */
    protected boolean _isTreemapLayout;

    /** Rectangle of the small image of the treemap. */
    protected Rectangle _smallImageBounds = null;

    /**
     * Creates a new region.
     * 
     * @param region
     *            the associated region.
     */
    public LyJQMapRegion(LyMapRegion region) {
        super(region);
        // Kept with its concrete type, because every later method reads polygons, children and
        // flags through this field.
        _region = region;

        _isTreemapLayout = false;
        // Must run after _region is assigned, because setContent loads the region's polygon file
        // through it.
        setContent();
    }

    /**
     * Gets the HTML to define the region context menu.
     * 
     * @param pw
     *            HtmlPageWriter (the browser type can be needed) (useless
     *            actually)
     * @param map
     *            the parent map.
     * @param extend
     *            if true use the extended interface of Javascript Popup, false
     *            otherwise. The extended interface provides more functionality
     *            but need to load an external JS file.
     * @return the Javascript string for extended Popup or the on_context-menu
     *         action for a legacy popup.
     */
    protected String getContextMenuScript(
            LyWebPageWriter pw,
            LyMap map,
            boolean extend) {
        StringBuffer buffer;

        // Both URLs are fixed relative paths, passed as plain string arguments to the client-side
        // popup function.
        String actionUrl = "/event";
        String selectionUrl = "/selection.htm";
        String regionId = _region.getId();
        String javascriptRegionId = getJSWithoutTranslateString(regionId);

        // Equals the region ID after escaping, because getId returns the region's ID.
        String javascriptDivId = getJSWithoutTranslateString(getId());

        buffer = new StringBuffer();
        // Builds javascript:InvokeMapPopup(regionId, viewId, rootController, 'map_' + idCode,
        // mapId, actionUrl, selectionUrl, event). Each string taken from the model passes through
        // getJSWithoutTranslateString so it can sit inside single quotes.
        buffer.append("javascript:InvokeMapPopup('");
        buffer.append(javascriptRegionId);
        buffer.append("','");
        buffer.append(javascriptDivId);
        buffer.append("','");
        buffer.append(getJSWithoutTranslateString(_region.getRootController()));
        buffer.append("','map_");
        buffer.append(map.getIdCode());
        buffer.append("','");
        buffer.append(getJSWithoutTranslateString(map.getId()));
        buffer.append("','");
        buffer.append(actionUrl);
        buffer.append("','");
        buffer.append(selectionUrl);
        buffer.append("',event)");
        // Returning false from an inline handler cancels the browser's default action, so used as
        // onContextMenu it suppresses the native menu.
        buffer.append(";return false;");

        return buffer.toString();

    }

    /**
     * Sets the region content.
     */
    public void setContent() {
        // Loads the region's polygons before any method reads its geometry. The font and colour
        // are cached here so the drawing passes do not look them up on every call.
        _region.loadPolygonsFile(getEnvironment());
        // TODO: Optimize and compute only when used
        _graphicalFont = getFont("LY_MAPNODE_FONT");
        _fontColor = getColor("LY_MAP_FONT_COLOR");
    }

    /**
     * Writes the canvas in the HTML page.
     * 
     * @param pw
     *            HTMLPageWriter
     */
    public void writeHtml(LyWebPageWriter pw) {
    }

    /**
     * ${inheritDoc}.
     */
    public Image[] getImages() {
        // Supplies no images and returns null rather than an empty array, so callers must handle
        // null.
        return null;
    }

    /**
     * ${inheritDoc}.
     */
    public void drawInViewer(LyJQMapCanvas map, Graphics g) {
    }

    /**
     * Draws the interface in the graphics mode.
     * 
     * @param map
     *            the parent map.
     * @param g
     *            the graphics.
     * @param mode
     *            0 for normal mode, other value for fixed polygon size.
     */
    public void draw(LyJQMapCanvas map, Graphics g, int mode) {

        // Under a treemap layout this entry point draws nothing. Treemap regions are painted only
        // when a parent calls the five-argument overload with forceDraw set.
        LyJQLayoutManager layout = map.getLayoutManager();
        boolean isTreemapLayout = layout instanceof LyJQTreemapLayout;

        // We don't want to display the treemap parent regions.
        if (isTreemapLayout) {
            return;
        }

        // Non-treemap drawing starts at level 0 without forcing, so a region whose parent is
        // itself a region is still skipped here.
        draw(map, g, mode, false, 0);
    }

    /**
     * Draws the interface in the graphics mode.
     * 
     * @param map
     *            the parent map.
     * @param g
     *            the graphics.
     * @param mode
     *            0 for normal mode, other value for fixed polygon size.
     * @param forceDraw
     *            flag to draw the parent region of a treemap (in the treemap
     *            layout, only draw treemap region without child).
     * @param level
     *            the hierarchical level in the tree of regions.
     */
    public void draw(LyJQMapCanvas map, Graphics g, int mode, boolean forceDraw, int level) {
        // In treemap layout, do not repaint parent regions.
        if (!forceDraw && _region.getParent() instanceof LyMapRegion) {
            // A region nested in another region is drawn only when its parent forces it during the
            // recursive walk. This way each child is painted as part of its parent's pass and not
            // also as a top-level element.
            return;
        }

        LyJQLayoutManager layout = map.getLayoutManager();
        boolean isTreemapLayout = layout instanceof LyJQTreemapLayout;

        // Cleared at the start of each pass, so a rectangle from an earlier pass is not reused for
        // tooltips when the image is not placed this time.
        _smallImageBounds = null;

        // Avoid regions with no size.
        if (isTreemapLayout && _region.getWeight() <= 0) {
            // A weight of zero or less gives the region no area in the treemap. This return comes
            // before _drawnPolygons is rebuilt.
            return;
        }

        // Rebuilt on each pass. drawPolygon appends every polygon it draws outside the viewer, and
        // isAtPosition tests points against this list.
        _drawnPolygons = new Vector<Polygon>();
        int n = _region.getPolygonCount();

        // The region is the lock for the whole pass, covering the polygon loop, the child
        // recursion and the label layout.
        synchronized (_region) {
            // Region with no sub-regions.
            if (_region.getMapRegionCount() == 0) {
                // A region with no children paints all of its own polygons in the requested mode.
                for (int i = 0; i < n; i++) {
                    LyPolygon polygon = _region.getPolygon(i);
                    drawPolygon(map, g, polygon, false, mode);
                }
            } else {
                // Only draw regions with no sub-regions.
                n = _region.getMapRegionCount();
                for (int i = 0; i < n; i++) {
                    LyMapRegion region = _region.getMapRegion(i);
                    // The child's internal view is cast to this class; a view of any other type
                    // throws ClassCastException here.
                    LyJQMapRegion winRegion = (LyJQMapRegion) region.getInternalView();
                    // forceDraw lets the child pass the nested-region check. level + 1 lets the
                    // treemap layout pick a label style for each depth.
                    winRegion.draw(map, g, mode, true, level + 1);
                }

                // n was reused for the child count, so it is read again before the parent's own
                // polygons are stroked.
                n = _region.getPolygonCount();

                // Selected region
                if (_region.isSelected()) {
                    // Draw the outline only, without filling
                    for (int i = 0; i < n; i++) {
                        LyPolygon polygon = _region.getPolygon(i);
                        // Mode 1 is not normal mode, so drawPolygon skips the fill and strokes
                        // only the outline. It also samples polygons with 200 points or more. The
                        // children painted just before stay visible under the selection outline.
                        drawPolygon(map, g, polygon, false, 1);
                    }
                }
            }

            // Draw the treemap label.
            if (isTreemapLayout) {
                LyJQTreemapLayout treemapLayout = (LyJQTreemapLayout) layout;
                // Label style for this depth: 0 is bottom centered in the label frame, 1 is top
                // left, 2 is centered and 3 is hidden. Any other value leaves the label at (0,0)
                // and the image at its fallback corner.
                short labelStyle = treemapLayout.getLabelStyle(level);
                // Under a treemap layout getBoundingRectangle uses the stored point coordinates
                // directly as pixels.
                Rectangle bounds = getBoundingRectangle(map);

                String label = getLabel();

                int smallImageWidth = 0;
                int smallImageHeight = 0;
                boolean displaySmallImage = false;

                // Small image
                Image smallImage = getImage(_region.getSmallImage());
                int xImage = -1;
                int yImage = -1;

                if (smallImage != null) {
                    // One pixel of spacing is added to the image width. This widened width also
                    // counts against the space the label must fit into.
                    smallImageWidth = smallImage.getWidth(map) + 1;
                    smallImageHeight = smallImage.getHeight(map);
                    // The image is shown only if it fits with a margin on both axes. For example,
                    // a 16x16 image gives a width of 17, so the region must be wider than 18 and
                    // taller than 17.
                    displaySmallImage =
                            bounds.height > smallImageHeight + 1 && bounds.width > smallImageWidth + 1;
                }

                // An null or empty label skips the whole label layout; the image then falls back
                // to the top-left corner.
                if ((label != null) && (label.length() > 0)) {
                    FontMetrics fm = g.getFontMetrics(_graphicalFont);
                    int xLabel = 0;
                    int yLabel = 0;
                    int labelWidth = fm.stringWidth(label);
                    int l = label.length();
                    // Captured before bounds may be replaced, so truncation always measures
                    // against the region's own width, even when the label goes into an outside
                    // frame.
                    int width = bounds.width;

                    // Label style 0: bottom centered.
                    if (labelStyle == 0) {
                        // Bottom-centered labels are laid out in the label frame set from outside
                        // instead of in the region.
                        bounds = _labelFrame;
                    }

                    if (_labelFrame != null) {
                        // Only the part of the frame that overlaps bounds is filled and outlined.
                        // For style 0, bounds is the frame itself, so the whole frame is painted.
                        Rectangle border =
                                new Rectangle(
                                        _labelFrame.x,
                                        _labelFrame.y,
                                        _labelFrame.width,
                                        _labelFrame.height)
                                        .intersection(bounds);

                        g.setColor(getColor("LY_TREEMAP_OUTSIDE_BACKGROUND_COLOR"));
                        g.fillRect(border.x, border.y, border.width, border.height);
                        g.setColor(getColor("LY_TREEMAP_OUTSIDE_BORDER_COLOR"));
                        g.drawRect(border.x, border.y, border.width, border.height);
                    }

                    // Placement needs a box at least one text line tall; a null bounds from an
                    // unset frame skips the label.
                    if (bounds != null && bounds.height >= fm.getHeight()) {

                        // Cut last letters to get small sentence.
                        if (labelWidth + smallImageWidth > width) {

                            // Drops characters from the end and appends an ellipsis until label
                            // plus image fit the width. For example, a 10-character label tries
                            // its first 9 characters plus "...", then 8 plus "...", and so on, and
                            // becomes empty when l reaches 0. A label that starts with one
                            // character is never shortened.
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

                        // Compute the label and image positions.
                        if (labelStyle == 2) {
                            // Centered
                            xImage =
                                    bounds.x
                                            + (bounds.width - fm.stringWidth(label) - smallImageWidth)
                                            / 2;
                            // Centered style treats image and label as one row centered on both
                            // axes. For example, with bounds x 0 and width 100, text width 40 and
                            // image width 17, xImage is 21 and xLabel is 39.
                            yImage = bounds.y + (bounds.height - smallImageHeight) / 2;

                            xLabel = xImage + smallImageWidth + 1;
                            // The baseline is placed so that a full text line sits at the vertical
                            // center of the box.
                            yLabel = bounds.y + (bounds.height - fm.getHeight()) / 2 + fm.getAscent();

                        } else if (labelStyle == 1) {
                            // Left top
                            xImage = bounds.x + 1;
                            xLabel = xImage + smallImageWidth + 1;

                            // Left-top style: the taller of the image and the text line sets the
                            // row height, and the other is centered against it. For example, a
                            // 20-pixel image with a 14-pixel line puts the image at y + 1 and the
                            // text top at y + 3.
                            if (smallImageHeight > fm.getHeight()) {
                                yImage = bounds.y + 1;
                                yLabel =
                                        bounds.y
                                                + (smallImageHeight + 1 - fm.getHeight()) / 2
                                                + fm.getAscent();
                            } else {
                                yImage = bounds.y + (fm.getHeight() - smallImageHeight) / 2;
                                yLabel = bounds.y + fm.getAscent();
                            }

                        } else if (labelStyle == 0) {
                            // Bottom centered
                            xImage = bounds.x + 1;
                            // Bottom-centered style puts the image in the frame's top-left corner
                            // and the label, horizontally centered, on the frame's bottom text
                            // line.
                            yImage = bounds.y + 1;

                            xLabel = xImage + (bounds.width - fm.stringWidth(label)) / 2;
                            yLabel = bounds.y + bounds.height - fm.getHeight() + fm.getAscent();

                        }

                        // Label style 3: don't display the label.
                        if (labelStyle != 3) {
                            // Style 3 computes positions but writes no text.
                            g.setFont(_graphicalFont);
                            g.setColor(_fontColor);

                            if (_labelFrame != null) {
                                // Whenever a label frame is set, the outside label colour replaces
                                // _fontColor, whatever the style.
                                g.setColor(getColor("LY_TREEMAP_OUTSIDE_LABEL_COLOR"));
                            }

                            g.drawString(label, xLabel, yLabel);

                        }
                    }
                }

                // Draw image.
                if (displaySmallImage) {
                    // Both coordinates are still -1 when no placement ran (no label, a box too
                    // short, or a style outside 0 to 2). The image then goes one pixel inside the
                    // region's top-left corner. bounds can be null at this point only if style 0
                    // swapped in an unset frame.
                    if (xImage < 0 && yImage < 0) {
                        if (bounds == null) bounds = getBoundingRectangle(map);
                        xImage = bounds.x + 1;
                        yImage = bounds.y + 1;
                    }

                    // Set bounding rectangle of image (used to display tooltip)
                    _smallImageBounds =
                            new Rectangle(xImage, yImage, smallImageWidth, smallImageHeight);

                    g.drawImage(smallImage, xImage, yImage, map);
                }

            }
        }
    }

    /**
     * Draws a polygon.
     * 
     * @param map
     *            the parent map.
     * @param g
     *            the graphics.
     * @param polygon
     *            the polygon.
     * @param inViewer
     *            whether the polygon is drawn in the view (small view to
     *            navigate).
     * @param mode
     *            0 for normal drawing, any other value for fixed polygon size
     *            when dragging/resizing.
     */
    protected void drawPolygon(
            LyJQMapCanvas map,
            Graphics g,
            LyPolygon polygon,
            boolean inViewer,
            int mode) {
        Point prevPoint = null;
        Polygon poly = new Polygon();
        int nPoints = polygon.getPointCount();
        LyPoint point3D;
        boolean isNormalMode = mode == 0;
        // A pitch of 1 visits every point; a larger pitch skips points to cut the cost of
        // redrawing.
        int pitch = 1;

        // Do not draw all points of the polygon when not in normal mode.
        if (!isNormalMode) {
            // In non-normal mode only about 100 points are visited. For example, 1050 points give
            // a pitch of 10, so every tenth point is used; fewer than 200 points keep a pitch of
            // 1.
            pitch = Math.max(nPoints / 100, 1);
        }

        for (int j = 0; j < nPoints; j += pitch) {
            point3D = polygon.getPoint(j);

            // Projects the model point into canvas pixels.
            Point point = map.convert(point3D);

            // Consecutive points that land on the same pixel are added once, so the AWT polygon
            // carries no repeated neighbouring vertices.
            if (prevPoint == null || prevPoint.x != point.x || prevPoint.y != point.y) {
                poly.addPoint(point.x, point.y);
            }

            prevPoint = point;
        }

        // drawing normal polygon
        if (isNormalMode) {

            // draw drop-shadow
            if (!inViewer && _region.isBackground()) {
                // The shadow is the same polygon, shifted by SHADOW_OFFSET and filled in the
                // outline colour. Translating it back restores the polygon before the real fill
                // and before it is stored for hit testing.
                poly.translate(SHADOW_OFFSET, SHADOW_OFFSET);

                g.setColor(getColor("LY_MAP_OUTLINE_COLOR"));

                g.fillPolygon(poly);
                poly.translate(-SHADOW_OFFSET, -SHADOW_OFFSET);
            }

            String color = polygon.getColor();

            // coalesce empty color
            Color graphicalColor = null;

            // A null or empty polygon colour falls back to the default region colour setting.
            if (color == null || color.length() == 0) {
                graphicalColor = getColor("LY_DEFAULT_MAP_REGION_COLOR");
            } else {
                graphicalColor = getColor(color);
            }
            g.setColor(graphicalColor);
            g.fillPolygon(poly);
        }

        // not in the viewer
        if (!inViewer) {
            // Only polygons drawn on the main canvas are kept for hit testing. In non-normal mode
            // the stored polygon is the sampled one.
            _drawnPolygons.addElement(poly);
        }

        // not a background and not in the viewer, or not normal drawing
        if (!_region.isBackground() && !inViewer || !isNormalMode) {
            LyJQLayoutManager layout = map.getLayoutManager();
            boolean isTreemapLayout = layout instanceof LyJQTreemapLayout;

            // Under a treemap layout, an unselected region keeps whatever colour the Graphics
            // holds. After a normal-mode fill, that is the fill colour.
            if (_region.isSelected()) {
                g.setColor(getColor("LY_MAP_SELECTED_COLOR"));
            } else if (!isTreemapLayout) {
                g.setColor(getColor("LY_MAP_OUTLINE_COLOR"));
            }

            g.drawPolygon(poly);
            // Draw a big border when the region is selected.
            if (isTreemapLayout && _region.isSelected()
                    && ((LyJQTreemapLayout) layout).getSelectBorderSize() > 1) {
                // Each extra ring moves the first four vertices one pixel inward, treating vertex
                // 0 as top left, 1 as top right, 2 as bottom right and 3 as bottom left. The
                // border size is capped by the region's width and height. For example, a size of 4
                // draws the outline plus 3 inset rings.
                int borderWidth = ((LyJQTreemapLayout) layout).getSelectBorderSize();

                Rectangle bounds = getBoundingRectangle(map);
                borderWidth = Math.min(borderWidth, bounds.width);
                borderWidth = Math.min(borderWidth, bounds.height);

                for (int j1 = 0; j1 < borderWidth - 1; j1++) {
                    poly =
                            new Polygon(new int[] {
                                    poly.xpoints[0] + 1, poly.xpoints[1] - 1, poly.xpoints[2] - 1,
                                    poly.xpoints[3] + 1 }, new int[] {
                                    poly.ypoints[0] + 1, poly.ypoints[1] + 1, poly.ypoints[2] - 1,
                                    poly.ypoints[3] - 1 }, poly.npoints);
                    g.drawPolygon(poly);
                }
            }
        }
    }

    /**
     * Gets the bounding box of the region (in the 3D coordinate system of the
     * graphical map).
     * 
     * @param map
     *            the graphical map.
     * @return the 3D bounding box.
     */
    public Ly3DBox getBoundingBox(LyJQMapCanvas map) {
        Vector<LyPoint> points = getPoints();
        int n = points.size();

        // A region with no points gets an all-zero box.
        if (n == 0) {
            return new Ly3DBox(0, 0, 0, 0, 0, 0);
        }

        // points matching the region's bounding rectangle
        float xmin = Float.MAX_VALUE;
        // -Float.MAX_VALUE starts the maxima, because Float.MIN_VALUE is the smallest positive
        // float, not the most negative.
        float xmax = -Float.MAX_VALUE;
        float ymin = Float.MAX_VALUE;
        float ymax = -Float.MAX_VALUE;
        float zmin = Float.MAX_VALUE;
        float zmax = -Float.MAX_VALUE;
        LyPoint point3D;

        for (int i = 0; i < n; i++) {
            point3D = points.elementAt(i);

            if (point3D.getX() > xmax) {
                xmax = point3D.getX();
            }

            if (point3D.getX() < xmin) {
                xmin = point3D.getX();
            }

            if (point3D.getY() > ymax) {
                ymax = point3D.getY();
            }

            if (point3D.getY() < ymin) {
                ymin = point3D.getY();
            }

            if (point3D.getZ() > zmax) {
                zmax = point3D.getZ();
            }

            if (point3D.getZ() < zmin) {
                zmin = point3D.getZ();
            }
        }

        points = null;

        // The x and y maxima are raised by one to include the last unit, matching
        // getBoundingRectangle; z is not raised.
        return new Ly3DBox(xmin, ymin, zmin, xmax + 1, ymax + 1, zmax);
    }

    /**
     * Gets a polygon approximately delineating the interface. It is not
     * necessarily exactly how the interface is shaped but an approximated size
     * is good enough for most needs.
     * 
     * @param map
     *            the parent map.
     * @return the bounding polygon.
     */
    public Polygon getBoundingShape(LyJQMapCanvas map) {
        Vector<LyPoint> points2D = getPoints();
        int n = points2D.size();
        // delta becomes n / 40 only above 40 points, so regions of up to 79 points are taken
        // whole. For example, 130 points give a delta of 3 and 44 samples. Points of all polygons
        // are joined, so a multi-polygon region yields one shape running across them.
        int delta = n <= 40 ? 1 : n / 40;

        Polygon polygon = new Polygon();
        LyPoint point3D;

        for (int i = 0; i < n; i += delta) {
            point3D = points2D.elementAt(i);

            Point point = map.convert(point3D);
            polygon.addPoint(point.x, point.y);
        }

        points2D = null;
        return polygon;
    }

    /**
     * Gets the bounding rectangle of the interface.
     * 
     * @param map
     *            the parent map.
     * @return the bounding rectangle.
     */
    public Rectangle getBoundingRectangle(LyJQMapCanvas map) {
        LyJQLayoutManager layout = map.getLayoutManager();
        boolean isTreemapLayout = layout instanceof LyJQTreemapLayout;

        Vector<LyPoint> points2D = getPoints();
        int n = points2D.size();

        // points matching the element bounding rectangle
        int xmin = Integer.MAX_VALUE;
        int xmax = Integer.MIN_VALUE;
        int ymin = Integer.MAX_VALUE;
        int ymax = Integer.MIN_VALUE;
        LyPoint point3D;

        for (int i = 0; i < n; i++) {
            point3D = points2D.elementAt(i);
            int x, y;

            // Outside a treemap, points go through the canvas projection. Under a treemap, the
            // stored x and y are used directly as pixels, truncated toward zero.
            if (!isTreemapLayout) {
                Point point = map.convert(point3D);
                x = point.x;
                y = point.y;
            } else {
                x = (int) point3D.getX();
                y = (int) point3D.getY();
            }

            if (x > xmax) {
                xmax = x;
            }

            if (x < xmin) {
                xmin = x;
            }

            if (y > ymax) {
                ymax = y;
            }

            if (y < ymin) {
                ymin = y;
            }
        }

        // Makes the maxima exclusive, so a region covering pixels 10 to 19 gets a width of 10.
        xmax++;
        ymax++;

        points2D = null;

        return new Rectangle(xmin, ymin, xmax - xmin, ymax - ymin);
    }

    /**
     * Gets the clipping area, in the AWT coordinate system.
     * 
     * @param map
     *            the parent map.
     * @param image
     *            the image to draw on, in case the frame is smaller than the
     *            image.
     * @return the clipping area.
     */
    public Shape getClippingArea(LyJQMapCanvas map, Image image) {
        return getBoundingRectangle(map);
    }

    /**
     * Gets the layer at which the interface shall be painted.
     * 
     * @return the layer.
     */
    public int getLayer() {
        // A positive layer set on the region wins. Otherwise background regions get layer 1 and
        // all others layer 2.
        if (_region.getLayer() > 0) {
            return _region.getLayer();
        }

        if (_region.isBackground()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Gets the label associated with the region.
     * 
     * @return the label.
     */
    public String getLabel() {
        LyEnvironment env = getEnvironment();

        String label = _region.getLabel();

        // The raw label passes through the environment's translate before it is measured or
        // displayed.
        return env.translate(label);
    }

    /**
     * Writes the canvas in the HTML page.
     * 
     * @param map
     *            the parent map.
     * @param pw
     *            HTMLPageWriter
     */
    public void drawHtml(LyJQMapCanvas map, LyWebPageWriter pw) {
    }

    /**
     * Converts the regions to HTML code if the layout is treemap.
     * 
     * @param map
     *            the parent map.
     * @param pw
     *            page writer.
     * @param level
     *            hierarchical level.
     */
    public void drawHtml(LyJQMapCanvas map, StringBuffer pw, int level) {
        LyJQLayoutManager layout = map.getLayoutManager();
        boolean isTreemapLayout = layout instanceof LyJQTreemapLayout;

        // Only draw treemap regions
        if (!isTreemapLayout) {
            // This overload writes HTML only for treemap layouts; other layouts render nothing
            // here.
            return;
        }

        // Avoid regions with no size.
        if (isTreemapLayout && _region.getWeight() <= 0) {
            return;
        }

        // Marks the view as rendered in HTML, so later setSelected calls also push the change to
        // the client.
        _isTreemapLayout = true;
        // The polygon that will be drawn.
        int n = _region.getPolygonCount();

        // Computed from the region's own points before the lock, and used for the parent border
        // divs and as the label box.
        Rectangle bounds = getBoundingRectangle(map);

        LyJQTreemapLayout treemapLayout = (LyJQTreemapLayout) layout;

        synchronized (_region) {
            // Avoid parent regions.
            if (_region.getMapRegionCount() == 0) {
                for (int i = 0; i < n; i++) {
                    LyPolygon polygon = _region.getPolygon(i);
                    // Each polygon of a region without children becomes one div carrying the
                    // region's selection state.
                    drawHtmlPolygon(map, pw, polygon, _region.isSelected());
                }
            } else {
                n = _region.getMapRegionCount();
                for (int i = 0; i < n; i++) {
                    LyMapRegion region = _region.getMapRegion(i);
                    LyJQMapRegion winRegion = (LyJQMapRegion) region.getInternalView();
                    // Children append their divs to the buffer first, so the parent's border,
                    // label and tooltip divs follow them in the output.
                    winRegion.drawHtml(map, pw, level + 1);
                }

                if (_region.isSelected()) {
                    // Draw border
                    int borderWidth = treemapLayout.getSelectBorderSize();
                    String selectedColor = getHexColor("LY_MAP_SELECTED_COLOR");
                    pw.append("<div id='_parentRegionTopSelection' style='position:absolute;z-index:2;"
                            + "left:"
                            + (bounds.x)
                            + ";top:"
                            + (bounds.y)
                            + ";width:"
                            + (bounds.width + 1)
                            + ";height:"
                            + borderWidth
                            + ";"
                            + "background-color:"
                            + selectedColor
                            + "'/><div></div></div>\n");
                    pw.append("<div id='_parentRegionRightSelection' style='position:absolute;z-index:2;"
                            + "left:"
                            + (bounds.x + bounds.width - borderWidth + 1)
                            + ";top:"
                            + (bounds.y)
                            + ";width:"
                            + (borderWidth)
                            + ";height:"
                            + (bounds.height + 1)
                            + ";"
                            + "background-color:"
                            + selectedColor
                            + "'/><div></div></div>\n");
                    pw.append("<div id='_parentRegionBottomSelection' style='position:absolute;z-index:2;"
                            + "left:"
                            + (bounds.x)
                            + ";top:"
                            + (bounds.y + bounds.height - borderWidth + 1)
                            + ";width:"
                            + (bounds.width + 1)
                            + ";height:"
                            + borderWidth
                            + ";"
                            + "background-color:"
                            + selectedColor
                            + "'/><div></div></div>\n");
                    pw.append("<div id='_parentRegionLeftSelection' style='position:absolute;z-index:2;"
                            + "left:"
                            + bounds.x
                            + ";top:"
                            + bounds.y
                            + ";width:"
                            + borderWidth
                            + ";height:"
                            + (bounds.height + 1)
                            + ";"
                            + "background-color:"
                            + selectedColor
                            + "'/><div></div></div>\n");
                }
            }

            // Label.
            boolean displaySmallImage = false;
            int smallImageWidth = 0;
            int smallImageHeight = 0;
            Image smallImage = getImage(_region.getSmallImage());
            int xImage = -1;
            int yImage = -1;

            // The label style is chosen per depth, as in draw.
            short labelStyle = treemapLayout.getLabelStyle(level);
            String label = getLabel();

            // Small image
            if (smallImage != null) {
                smallImageWidth = smallImage.getWidth(map) + 1;
                smallImageHeight = smallImage.getHeight(map);
                displaySmallImage =
                        bounds.height > smallImageHeight + 1 && bounds.width > smallImageWidth + 1;
            }

            if ((label != null) && (label.length() > 0)) {
                // Measured with the canvas's metrics for the same font draw uses, so truncation
                // matches the AWT path.
                FontMetrics fm = map.getFontMetrics(_graphicalFont);
                int xLabel = 0;
                int yLabel = 0;
                int labelWidth = fm.stringWidth(label);
                int l = label.length();
                int width = bounds.width;

                // Compute the position of the label in the HTML page.
                // Label style 0: bottom centered.
                if (labelStyle == 0) {
                    // As on the AWT path, bottom-centered labels move into the label frame.
                    bounds = _labelFrame;
                }

                if (_labelFrame != null) {
                    // The frame is written as two z-index 0 divs. The outer one is in the border
                    // colour and one pixel larger than the overlap; the inner one is inset by one
                    // pixel in the background colour. Together they leave a one-pixel border
                    // visible.
                    Rectangle border =
                            new Rectangle(_labelFrame.x, _labelFrame.y, _labelFrame.width,
                                    _labelFrame.height).intersection(bounds);
                    String divTagBegin =
                            "<div style='position:absolute;"
                                    + "z-index:0;"
                                    + "left:"
                                    + border.x
                                    + ";"
                                    + "top:"
                                    + border.y
                                    + ";"
                                    + "width:"
                                    + (border.width + 1)
                                    + ";"
                                    + "height:"
                                    + (border.height + 1)
                                    + ";"
                                    + "background-color:"
                                    + getHexColor("LY_TREEMAP_OUTSIDE_BORDER_COLOR")
                                    + "'/>"
                                    + "<div style='visibility:hidden'></div></div>";

                    pw.append(divTagBegin);
                    divTagBegin =
                            "<div style='position:absolute;"
                                    + "z-index:0;"
                                    + "left:"
                                    + (border.x + 1)
                                    + ";"
                                    + "top:"
                                    + (border.y + 1)
                                    + ";"
                                    + "width:"
                                    + (border.width - 1)
                                    + ";"
                                    + "height:"
                                    + (border.height - 1)
                                    + ";"
                                    + "background-color:"
                                    + getHexColor("LY_TREEMAP_OUTSIDE_BACKGROUND_COLOR")
                                    + "'/>"
                                    + "<div style='visibility:hidden'></div></div>";

                    pw.append(divTagBegin);
                }

                // Placement needs room for one text line, as in draw.
                if (bounds != null && bounds.height >= fm.getHeight()) {

                    // Cut last letters to get small sentence.
                    if (labelWidth + smallImageWidth > width) {

                        // Same truncation as draw: characters are dropped from the end, an
                        // ellipsis is added, and an empty label results when none fit.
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

                    // Treemap in the same position as AWT.
                    if (labelStyle == 2) {
                        // Centered
                        xImage =
                                bounds.x + (bounds.width - fm.stringWidth(label) - smallImageWidth)
                                        / 2;
                        yImage = bounds.y + (bounds.height - smallImageHeight) / 2;
                        xLabel = xImage + smallImageWidth + 1;
                        yLabel = bounds.y + (bounds.height - fm.getHeight()) / 2;

                    } else if (labelStyle == 1) {
                        // Left top
                        xImage = bounds.x + 1;
                        xLabel = xImage + smallImageWidth + 1;

                        if (smallImageHeight > fm.getHeight()) {
                            yImage = bounds.y + 1;
                            yLabel = bounds.y + (smallImageHeight + 1 - fm.getHeight()) / 2;
                        } else {
                            yImage = bounds.y + (fm.getHeight() - smallImageHeight) / 2;
                            yLabel = bounds.y;
                        }

                    } else if (labelStyle == 0) {
                        // Bottom centered
                        xImage = bounds.x + 1;
                        // Unlike the AWT path, style 0 places the image two pixels below the
                        // frame, while the label sits at the frame's top.
                        yImage = bounds.y + bounds.height + 2;

                        xLabel = xImage + (bounds.width - fm.stringWidth(label)) / 2;
                        yLabel = bounds.y;

                    }

                    // Label style 3: don't display the label.
                    if (labelStyle != 3) {
                        // The CSS class tells labels inside the region apart from labels drawn in
                        // an outside frame.
                        String classe = "regionLabel";

                        if (_labelFrame != null) {
                            classe = "regionOutsideLabel";
                        }

                        // z-index 6 keeps labels above region divs (1), parent borders (2) and
                        // images (3).
                        String divTagBegin =
                                "<div style='position:absolute;"
                                        + "z-index:6;"
                                        + "left:"
                                        + xLabel
                                        + "px;"
                                        + "top:"
                                        + yLabel
                                        + "px'>";
                        pw.append(divTagBegin);

                        // nowrap keeps the truncated label on one line, and the text is
                        // HTML-escaped before it goes into the cell.
                        String labelTag =
                                "<table cellspacing='0' cellpadding='0'>"
                                        + "<tr><td nowrap='yes' class='"
                                        + classe
                                        + "'>"
                                        + escapeHtml(label) + "</td></tr></table>";
                        pw.append(labelTag);

                        String divTagEnd = "</div>";
                        pw.append(divTagEnd);
                    }
                }
            }

            // Small image
            if (displaySmallImage) {
                // The same fallback as draw: with no placement, the image goes one pixel inside
                // the region's top-left corner.
                if (xImage < 0 && yImage < 0) {
                    if (bounds == null) bounds = getBoundingRectangle(map);
                    xImage = bounds.x + 1;
                    yImage = bounds.y + 1;
                }

                // Set bounding rectangle of image (used to display tooltip)
                _smallImageBounds =
                        new Rectangle(xImage, yImage, smallImageWidth, smallImageHeight);
                // Reloaded because bounds may have been swapped for the label frame. The image's
                // hover handler must receive the region rectangle, widened by one pixel like the
                // region div.
                bounds = getBoundingRectangle(map);

                String urlSmallImage = getImageUrl(_region.getSmallImage());

                if (smallImage != null) {
                    String divTagBegin =
                            "<div style='position:absolute;"
                                    + "z-index:3;"
                                    + "left:"
                                    + (xImage)
                                    + "px;"
                                    + "top:"
                                    + (yImage)
                                    + "px' onmouseover=\"mouseOverRegion('"
                                    + getJSWithoutTranslateString(getId())
                                    + "',true,true,"
                                    + (bounds.x)
                                    + ","
                                    + (bounds.y)
                                    + ","
                                    + (bounds.width + 1)
                                    + ","
                                    + (bounds.height + 1)
                                    + ")\" onmouseout=\"mouseOverRegion('"
                                    + getJSWithoutTranslateString(getId())
                                    + "',false,true)\">";

                    pw.append(divTagBegin);

                    String imageTag = "<img src='" + urlSmallImage + "'></img>";
                    pw.append(imageTag);
                    String divTagEnd = "</div>";
                    pw.append(divTagEnd);
                }
            } else {
                // Cleared when the image is not shown, so no image tooltip is written below.
                _smallImageBounds = null;
            }

        }

        // The region tooltip is always requested and skipped inside when empty; the image tooltip
        // is written only when the image was placed.
        drawHtmlTooltip(map, pw, false);

        if (_smallImageBounds != null) {
            drawHtmlTooltip(map, pw, true);
        }

    }

    /**
     * Draws a polygon with HTML.
     * 
     * @param mapCanvas
     *            the parent map.
     * @param pw
     *            the buffer writer.
     * @param polygon
     *            the polygon to draw.
     * @param selected
     *            the selected flag.
     */
    public void drawHtmlPolygon(
            LyJQMapCanvas mapCanvas,
            StringBuffer pw,
            LyPolygon polygon,
            boolean selected) {
        LyJQLayoutManager layout = mapCanvas.getLayoutManager();
        String graphicalColor = "";
        String color = polygon.getColor();
        // Fetched up front because the border colour is written for every div, even when the
        // border width is 0.
        String selectedColor = getHexColor("LY_MAP_SELECTED_COLOR");

        polygon.getInternalView();

        // coalesce empty color
        if (color == null || color.length() == 0) {
            // A null or empty polygon colour falls back to the default region colour, as in
            // drawPolygon.
            graphicalColor = getHexColor("LY_DEFAULT_MAP_REGION_COLOR");
        } else {
            graphicalColor = getHexColor(color);
        }

        StringBuffer url = new StringBuffer();
        // In multiple selection mode, a click calls InvokeSelection with the selection item name
        // built from the view ID. A selected region also writes a hidden input of that name, so
        // the current selection goes out with the page. In other modes, a click calls
        // TreemapSelection with the ID.
        if (mapCanvas.getSelectionMode() == LyMapBase.SelectionMode.MULTIPLE) {
            if (selected) {
                pw.append("<input type='hidden' name='"
                        + LyWebConstants.SELECTION_ITEM
                        + getId()
                        + "' value='"
                        + LyWebConstants.SELECTION_ITEM
                        + getId()
                        + "' />");
                url = new StringBuffer();
                url.append("\"javascript:InvokeSelection('" + LyWebConstants.SELECT_ITEM + "'");
                url.append(",'"
                        + (getJSWithoutTranslateString(LyWebConstants.SELECTION_ITEM + getId()))
                        + "'");

                url.append(",'" + LyWebConstants.RELOAD_FRAMES + "'");
                url.append(",false");
                url.append(");\"");
            } else {
                url = new StringBuffer();
                url.append("\"javascript:InvokeSelection('" + LyWebConstants.SELECT_ITEM + "'");
                url.append(",'"
                        + (getJSWithoutTranslateString(LyWebConstants.SELECTION_ITEM + getId()))
                        + "'");
                url.append(",'" + LyWebConstants.RELOAD_FRAMES + "'");
                url.append(",false");
                url.append(");\"");

            }
        } else {
            url.append("\"javascript:TreemapSelection('"
                    + (LyString.getJavascriptString(getId())) + "');\"");
        }

        Rectangle bounds = getBoundingRectangle(mapCanvas);
        // Copied before any shrinking, so mouseOverRegion always receives the full region size.
        Rectangle mouseOverBounds = new Rectangle(bounds);

        // A region with no width or height writes no div.
        if (bounds.width <= 0 || bounds.height <= 0) {
            return;
        }

        // Shrink the box by the border width for Firefox.
        if (selected && getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_FIREFOX) {
            bounds.width -= ((LyJQTreemapLayout) layout).getSelectBorderSize() * 2;
            bounds.height -= ((LyJQTreemapLayout) layout).getSelectBorderSize() * 2;
        }

        // z-index 1 puts region divs below parent borders, images and labels.
        pw.append("<div id='" + getId() + "' "
                + "style='background-color:"
                + graphicalColor
                + ";"
                + "position:absolute;"
                + "z-index:1;"
                + "left:");

        // position
        pw.append(bounds.x
                + "px;"
                + "top:"
                + bounds.y
                + "px;"
                + "width:"
                + (bounds.width + 1)
                + "px;"
                + "height:"
                + (bounds.height + 1)
                + "px");

        // border width
        pw.append(";border-width:"
                + (selected ? ((LyJQTreemapLayout) layout).getSelectBorderSize() : 0)
                + "px;border-style:solid;border-color:" + selectedColor);
        pw.append("' " + "onMouseOver=\"mouseOverRegion('"
                + (LyString.getJavascriptString(getId()))
                + "',true,false,"
                + (mouseOverBounds.x) + ","
                + (mouseOverBounds.y) + ","
                + (mouseOverBounds.width + 1)
                + ","
                + (mouseOverBounds.height + 1)
                + ")\" ");

        pw.append(" onMouseOut=\"mouseOverRegion('" + (LyString.getJavascriptString(getId()))
                + "',false,false)\"" + " onClick=" + url.toString());

        // Popup menu

        LyComponent c;

        // Walks up the parent chain to the nearest LyMap; the update step does all the work, so
        // the body is empty. With no LyMap ancestor, no context menu attribute is written.
        for (c = _region.getParent(); (c != null) && !(c instanceof LyMap); c = c.getParent()) {
        }

        if (c instanceof LyMap) {
            StringBuffer onContextMenu = new StringBuffer();
            onContextMenu.append(" onContextMenu=\"");
            // The legacy, non-extended popup script becomes the onContextMenu handler.
            onContextMenu.append(getContextMenuScript(null, (LyMap) c, false));
            onContextMenu.append("\"");
            pw.append(onContextMenu.toString());
        }

        pw.append("></div><div></div>\n");

    }

    /**
     * Draws the tooltip of the region.
     * 
     * @param mapCanvas
     *            the parent map.
     * @param pw
     *            the buffer writer.
     * @param smallImage
     *            draws the tooltip of the small images.
     */
    public void drawHtmlTooltip(LyJQMapCanvas mapCanvas, StringBuffer pw, boolean smallImage) {
        LyEnvironment env = getEnvironment();
        Font font = getFont("LY_TOOL_TIP_FONT");
        FontMetrics fm = mapCanvas.getFontMetrics(font);
        Rectangle bounds = getBoundingRectangle(mapCanvas);
        // Tooltip placement is clamped to the canvas bounds, with gap pixels kept free at each
        // edge.
        Rectangle mapBounds = mapCanvas.getBounds();

        int gap = 5;
        int x = 0, y = 0;
        int width = 0;
        int height = gap;
        String tooltip = null;
        int compWidth;

        // The tooltip is anchored at the centre of either the small image or the region; compWidth
        // is that target's width.
        if (smallImage) {
            x = _smallImageBounds.x + _smallImageBounds.width / 2;
            y = _smallImageBounds.y + _smallImageBounds.height / 2;
            compWidth = _smallImageBounds.width;

            tooltip = _region.getSmallImageTooltip();
        } else {
            x = bounds.x + bounds.width / 2;
            y = bounds.y + bounds.height / 2;
            compWidth = bounds.width;

            tooltip = _region.getTooltip();
        }

        // A null or empty tooltip writes nothing.
        if (tooltip == null || tooltip.length() <= 0) {
            return;
        }

        tooltip = env.translate(tooltip);
        // Splits on newlines, and StringTokenizer drops empty tokens, so blank lines are lost. The
        // box width is the widest line, and the height grows by the font size plus 2 for each
        // line.
        StringTokenizer t = new StringTokenizer(tooltip, "\n");
        Vector<String> lines = new Vector<String>();
        int n = 0;

        while (t.hasMoreElements()) {
            String line = t.nextToken();
            lines.addElement(line);
            width = Math.max(width, fm.stringWidth(line));
            height += font.getSize() + 2;
            n++;
        }

        t = null;
        width += 2 * gap + 2;
        height += 2 * gap;

        // An anchor in the right half puts the box to the left of the target, otherwise to the
        // right, clamped inside the map. For example, with a map 800 wide, anchor 600, target 100
        // and box 132, x becomes 413.
        if (x > mapBounds.width / 2) {
            x = Math.max(gap, x - compWidth / 2 - width - gap);
        } else {
            x = Math.min(mapBounds.width - width - gap, x + compWidth / 2 + gap);
        }

        // Centres the box vertically on the anchor, then clamps it between gap and the map height.
        y = y - height / 2;
        y = Math.max(gap, y);
        y = Math.min(mapBounds.height - height - gap, y);

        // If the box still overlaps the region, it moves above or below it, whichever side has
        // more room, clamped to the map.
        if (bounds.intersects(x, y, width, height)) {
            int upMargin = bounds.y;
            int bottomMargin = mapBounds.height - (bounds.y + bounds.height);

            if (upMargin >= bottomMargin) {
                y = bounds.y - gap - height;
                y = Math.max(gap, y);
            } else {
                y = bounds.y + bounds.height + gap;
                y = Math.min(mapBounds.height - height - gap, y);
            }
        }

        if (smallImage) {
            // The div ID is the region ID plus a suffix, so the image and region tooltips stay
            // apart. Both start hidden.
            pw.append("<div id='" + _region.getId()
                    + "_smallimage_tooltip"
                    + "'  class='ui-corner-all ui-widget-content ui-state-default'"
                    + " style='font-weight:normal;"
                    + "visibility:hidden;"
                    + "position:absolute;"
                    + "left:"
                    + x
                    + "px;"
                    + "top:"
                    + y
                    + "px;"
                    + "z-index:10'>\n");
        } else {
            pw.append("<div id='"
                    + _region.getId()
                    + "_tooltip"
                    + "' class='ui-corner-all ui-widget-content ui-state-default'"
                    + " style='font-weight:normal;"
                    + "visibility:hidden;"
                    + "position:absolute;"
                    + "left:"
                    + x
                    + "px;"
                    + "top:"
                    + y
                    + "px;"
                    + "z-index:10'>\n");
        }

        // The lines share one table cell, joined by line breaks, and each line is escaped.
        String labelTag =
                "<table><tr><td><table border='0'>" + "<tr><td nowrap='yes'>";
        pw.append(labelTag);

        for (int i = 0; i < n; i++) {
            String line = lines.elementAt(i);

            if (i > 0) {
                pw.append("<br/>");
            }

            pw.append(escapeHtml(line));
        }

        labelTag = "</td></tr></table></td></tr></table>";
        pw.append(labelTag);

        labelTag = "</div>\n";
        pw.append(labelTag);

        lines = null;
    }

    /**
     * Encodes plain text for inclusion in HTML content.
     * 
     * @param text
     *            the text.
     * @return the encoded text.
     */
    private static String escapeHtml(String text) {
        // Replaces the five characters that matter in HTML text and quoted attributes, and copies
        // all others as they are. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. text
        // must not be null.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * ${inheritDoc}.
     */
    public String getTooltip() {
        // Returns null; the HTML tooltip code reads the region's tooltip directly.
        return null;
    }

    /**
     * ${inheritDoc}.
     */
    public String getSmallImageTooltip() {
        return null;
    }

    /**
     * Tells whether the interface is drawn as HTML, i.e. whether the layout is
     * treemap.
     * 
     * @param map
     *            the parent map.
     * @return true if the layout is treemap, false otherwise.
     */
    public boolean isDrawableInterface(LyJQMapCanvas map) {
        LyJQLayoutManager layout = map.getLayoutManager();
        boolean isTreemapLayout = layout instanceof LyJQTreemapLayout;
        // True exactly when drawHtml would write anything for this canvas.
        return isTreemapLayout;
    }

    /**
     * ${inheritDoc}.
     */
    public boolean isAtPosition(LyJQMapCanvas map, Graphics g, int x, int y) {
        // null until the first AWT draw pass. Hit testing always uses the polygons from the most
        // recent pass, in canvas pixels.
        if (_drawnPolygons == null) {
            return false;
        }

        int n = _drawnPolygons.size();

        for (int i = 0; i < n; i++) {
            Polygon polygon = _drawnPolygons.elementAt(i);

            // Polygon.contains applies the even-odd rule. A region with several polygons is hit if
            // any one of them contains the point.
            if (polygon.contains(x, y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the ID of the interface, i.e. the ID of the region.
     * 
     * @return ID of the interface.
     */
    @Override
    public String getId() {
        // The view shares the region's ID, which also serves as the HTML div ID and the key in
        // client scripts.
        return _region.getId();
    }

    /**
     * Sets whether the region is selected.
     * 
     * @param selected
     *            the selected flag.
     */
    public void setSelected(boolean selected) {
        // Background regions ignore selection entirely.
        if (!_region.isBackground()) {
            _region.setSelected(selected);

            // Only regions already rendered as HTML push the change to the client.
            if (_isTreemapLayout) {
                // Update the selection on the client side.
                StringBuffer buffer = new StringBuffer();

                buffer.append("TreemapSelection");
                // Builds TreemapSelection('id', 'true') or the same with 'false'; the boolean is
                // passed as a quoted string.
                buffer.append("('" + getId() + "', '" + selected + "');");
                // Backslashes are doubled before the script is queued on the view manager.
                String innerHtmlStr = LyString.replace(buffer.toString(), "\\", "\\\\");
                _viewManager.addToUpdateScript(innerHtmlStr.toString());
            }
        }
    }

    /**
     * ${inheritDoc}.
     */
    public void setSmallImageTooltip(String tooltip) {
    }

    /**
     * ${inheritDoc}.
     */
    public void setWeight(float weight) {
    }

    /**
     * ${inheritDoc}.
     */
    public void setSmallImage(String smallImage) {
    }

    /**
     * ${inheritDoc}.
     */
    public boolean isSelected() {
        return _region.isSelected();
    }

    /**
     * ${inheritDoc}.
     */
    public void translate(float dx, float dy, float dz) {
    }

    /**
     * ${inheritDoc}.
     */
    public boolean isOverlay() {
        /* to prevent the selection of child when selecting parent */
        return isSelected();
    }

    /**
     * ${inheritDoc}.
     */
    public boolean isHidden() {
        return _region.isHidden();
    }

    /**
     * ${inheritDoc}.
     */
    public void setHidden(boolean hidden) {
        // Only a real change is passed on, so setting the same state again makes no call on the
        // region.
        if (_region.isHidden() != hidden) {
            _region.setHidden(hidden);
        }
    }

    /**
     * ${inheritDoc}.
     */
    public boolean isSensitive() {
        // A region is sensitive only if the model says so and it is not a background.
        if (!_region.isSensitive() || _region.isBackground()) {
            return false;
        }

        return true;
    }

    /**
     * ${inheritDoc}.
     */
    public void addMapRegion(LyMapRegion mapRegion, int pos) {
    }

    /**
     * ${inheritDoc}.
     */
    public void removeMapRegion(LyMapRegion mapRegion) {
    }

    /**
     * ${inheritDoc}.
     */
    public void setLabelFrame(Rectangle rect) {
        // A null frame turns off outside-label drawing. Label style 0 uses this frame as its
        // layout box.
        _labelFrame = rect;
    }

    /**
     * Gets the points of the region.
     * 
     * @return the points of the region.
     */
    public Vector<LyPoint> getPoints() {
        // A new vector on each call, holding the points of all polygons in order; callers may drop
        // it freely.
        Vector<LyPoint> points = new Vector<LyPoint>();

        int n = _region.getPolygonCount();

        for (int i = 0; i < n; i++) {
            LyPolygon polygon = _region.getPolygon(i);
            int nPoints = polygon.getPointCount();
            for (int j = 0; j < nPoints; j++) {
                points.addElement(polygon.getPoint(j));
            }
        }

        return points;
    }

    /**
     * ${inheritDoc}.
     */
    public Rectangle getLabelFrame() {
        // null unless setLabelFrame has set a frame.
        return _labelFrame;
    }

    /**
     * ${inheritDoc}.
     */
    public Rectangle getSmallImageBounds() {
        // null unless the last draw or drawHtml pass placed the small image.
        return _smallImageBounds;
    }

    /**
     * ${inheritDoc}.
     */
    public void resetPosition() {
    }

    /**
     * Converts the region to HTML code if the layout is treemap.
     * 
     * @param map
     *            the parent map.
     * @param pw
     *            HtmlPageWriter.
     */
    public void drawHtml(LyJQMapCanvas map, StringBuffer pw) {
        // Top-level regions start at level 0, which selects the label style for the first depth.
        drawHtml(map, pw, 0);
    }

    /**
     * Gets the script for reloading the element in its parent.
     * 
     * @return the reload script.
     */
    @Override
    public String getReloadScript() {
        // Returns null; there is no reload script for this element.
        return null;
    }

}
