/*
 * Paints one map region on an SWT canvas and answers the bounds, hit-test and tooltip queries the
 * map makes about it. The constructor runs setContent, which loads the region's polygons and
 * resolves fonts and colour before any paint. draw() either fills the region's own polygons or,
 * when it has sub regions, recurses into their views; every polygon it paints is recorded in
 * _drawedPolygons, which isAtPosition later tests. Under a treemap layout each polygon is treated
 * as an axis-aligned rectangle, and draw also places a truncated label and a small image. The
 * image's recorded bounds, with the mouse state from setMouseOver, decide which tooltip
 * drawMouseOverTooltip shows.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.map.LyLayoutManager;
import eu.w4.ae.view.swt.map.LyMapCanvas;
import eu.w4.ae.view.swt.map.LyMapElement;
import eu.w4.ae.view.swt.map.LyMapPolygon;
import eu.w4.ae.view.swt.map.LyTreemapLayout;

import java.util.StringTokenizer;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyMapRegion;
import leon.view.LyPoint;
import leon.view.LyPolygon;
import leon.view.common.Ly3DBox;
import leon.view.graphic.LyGraphicalMapRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtMapRegion extends LySwtMapObject implements LyGraphicalMapRegion, LyMapElement
{
  public static final String __VERSION = "$Id: LySwtMapRegion.java 36232 2012-07-09 14:24:34Z jdoe $";
  
  /**
   * Pixels by which the shadow of a background region is shifted right and down in drawPolygon; a
   * vertex at (10,20) casts its shadow vertex at (13,23).
   */
  public static final int SHADOW_OFFSET = 3;
  
  protected LyMapRegion   _mapRegion;

  
  /** Filled by draw(), used by isAtPosition()
   */
  protected Vector<LyMapPolygon> _drawedPolygons;

  protected Font _graphicalFont;
  protected Font _tooltipFont;
  protected Color _fontColor;

  /**
   * Set by setLabelFrame. Under LABEL_OUTSIDE it replaces the region bounds for label placement,
   * and whenever it is non-null draw paints a filled, bordered box and switches the label colour.
   */
  protected Rectangle _labelFrame;

  /**
   * Where the small image was last painted. draw clears it once the hidden and parent checks pass,
   * so a region painted without an image never offers the image tooltip.
   */
  protected Rectangle _smallImageBounds;
  protected boolean _mouseOver;
  /**
   * Last mouse position from setMouseOver, -1 until first set; compared with _smallImageBounds to
   * choose the tooltip.
   */
  protected int _mouseOverX;
  protected int _mouseOverY;

  /**
   * Untranslated label whose translation sits in _translatedLabelCache; getLabel retranslates only
   * when the region's label text changes.
   */
  protected String _labelCache;
  protected String _translatedLabelCache;
  // /////////////////////////////////

  /** Creates a new map region view for the given region.
   * @param mapRegion map region to display
   * @param parent parent composite
   */
  public LySwtMapRegion(LyMapRegion mapRegion, Composite parent)
  {
    super(mapRegion, parent);
    _mapRegion     = mapRegion;
    _labelFrame    = null;

    _smallImageBounds = null;
    _mouseOver = false;
    _mouseOverX = -1;
    _mouseOverY = -1;

    _labelCache = null;
    _translatedLabelCache = null;

    // Runs after both fields are set because it reads _mapRegion and the environment from the
    // superclass, and it must load the polygons before any draw or bounds query reads them.
    setContent();
  }

  // ///////////////////////////////////////////////////////////////

  public void setContent()
  {

    LyEnvironment environment = getEnvironment();

    // load the polygons file of the region
    _mapRegion.loadPolygonsFile(environment);

    // Fonts and colour are looked up by key once here; draw and drawMouseOverTooltip use these
    // fields instead of resolving them on each paint.
    _graphicalFont = getFont("LY_MAPNODE_FONT");
    _tooltipFont = getFont("LY_TOOL_TIP_FONT");
    _fontColor = getColor("LY_MAP_FONT_COLOR");
  }

  // ///////////////////////////////////////////////////////////////

  public void setMouseOver(boolean mouseOver, int x, int y)
  {
    // The flag drives the treemap selection border in drawPolygon and makes getTooltip return
    // null; the coordinates pick between the image and region tooltip.
    _mouseOver  = mouseOver;
    _mouseOverX = x;
    _mouseOverY = y;
  }

  public Image[] getImages()
  {
    return null;
  }

  // ///////////////////////////////////////////////////////////

  public void draw(LyMapCanvas map, GC g, int mode)
  {
    // Public entry point: forceDraw is false so a child region defers to its parent, and level 0
    // marks a top-level region for the treemap label style.
    draw(map, g, mode, false, 0);
  }

  /**
   * level is the depth in the region tree and selects the treemap label style; forceDraw is true
   * only in the recursive call from a parent, so each child is painted once, by its parent.
   */
  protected void draw(LyMapCanvas map, GC g, int mode, boolean forceDraw, int level)
  {
    if (isHidden())
    {
      return;
    }

    LyEnvironment env;

    if (!forceDraw)
    {
      // a region with a parent region is drawn by its parent
      if (_mapRegion.getParent() instanceof LyMapRegion)
      {
        return;
      }
    }
    LyLayoutManager layout = map.getLayoutManager();
    boolean isTreemapLayout = layout instanceof LyTreemapLayout;

    _smallImageBounds = null;

    // Under a treemap a region whose weight is zero or negative is not painted at all.
    if (isTreemapLayout && _mapRegion.getWeight() <= 0)
    {
      return;
    }
    // A fresh list on every paint; drawPolygon appends each canvas polygon, so hit tests reflect
    // only the most recent paint.
    _drawedPolygons = new Vector<LyMapPolygon>();
    int n = _mapRegion.getPolygonCount();

    env = (isFreed() ? null : getEnvironment());

    if (!isFreed() && env != null) 
    {

      // lock the region while drawing it
      synchronized(_mapRegion)
      {
        // if there is no sub region, draw all the polygons
        if (_mapRegion.getMapRegionCount() == 0)
        {
          // Leaf region: each polygon is painted in the caller's mode.
          for (int i = 0; i < n; i++)
          {
            LyPolygon polygon = _mapRegion.getPolygon(i);
            drawPolygon(map, g, polygon, false, mode);
          }
        }
        else
        {
          // otherwise draw only the sub regions
          n = _mapRegion.getMapRegionCount();
          for (int i = 0; i < n; i++)
          {
            LyMapRegion region = _mapRegion.getMapRegion(i);
            // A child whose environment is null is skipped; the others are painted through their
            // own view, one level deeper, with forceDraw set.
            env = region.getEnvironment();
            if (env != null) 
            {
              LySwtMapRegion winRegion = (LySwtMapRegion) region.getInternalView();
              winRegion.draw(map, g, mode, true, level + 1);
            }
          }

          // draw the selected polygons
          n = _mapRegion.getPolygonCount();
          // A selected parent paints its polygons again in mode 1. Mode 1 is not the normal mode,
          // so drawPolygon skips the fill and only draws borders, leaving the already painted
          // children visible under the selection outline.
          if (_mapRegion.isSelected())
          {
            for (int i = 0; i < n; i++)
            {
              LyPolygon polygon = _mapRegion.getPolygon(i);
              drawPolygon(map, g, polygon, false, 1);
            }
          }
        }

        if (isTreemapLayout)
        {
          LyTreemapLayout treemapLayout = (LyTreemapLayout) layout;
          // label styles: LABEL_OUTSIDE outside the region, LABEL_TOPLEFT top, LABEL_CENTER centered, LABEL_NONE hidden
          short labelStyle = treemapLayout.getLabelStyle(level);

          // draw the label and the small image

          Rectangle bounds = getBoundingRectangle(map);

          String label = getLabel();

          int smallImageWidth = 0;
          int smallImageHeight = 0;
          boolean displaySmallImage = false;

          if (isFreed()) return;
          Image smallImage = getImage(_mapRegion.getSmallImage());

          int xImage = -1;
          int yImage = -1;

          if (smallImage != null)
          {
            smallImageWidth  = smallImage.getImageData().width;
            smallImageHeight = smallImage.getImageData().height;
            // The image is shown only if the region is at least 2 pixels larger in both
            // directions; a 16x16 image needs bounds wider and taller than 17.
            displaySmallImage = bounds.height > smallImageHeight + 1 && bounds.width > smallImageWidth + 1;
          }

          if (label != null && label.length() > 0)
          {
            g.setFont(_graphicalFont);
            FontMetrics fm = g.getFontMetrics();

            int xLabel = 0;
            int yLabel = 0;

            int labelWidth = LySwtUtils.getStringWidth(map, _graphicalFont, label);

            int l = label.length();

            // The region width is taken before bounds may be swapped for the label frame, and it
            // is the width used for truncation.
            int width = bounds.width;

            // LABEL_OUTSIDE places the label in the frame set by setLabelFrame, which may be null; the
            // null check below then skips the label. The truncation width stays the region width
            // taken just above.
            if (labelStyle == LyTreemapLayout.LABEL_OUTSIDE)
            {
              bounds = _labelFrame;
            }

            if (_labelFrame != null)
            {
              // The box is the frame clipped to the current bounds; under LABEL_OUTSIDE bounds is
              // the frame itself, so the whole frame is painted.
              Rectangle border = new Rectangle(_labelFrame.x, _labelFrame.y, _labelFrame.width, _labelFrame.height).intersection(bounds);

              g.setBackground(getColor("LY_TREEMAP_OUTSIDE_BACKGROUND_COLOR"));
              g.fillRectangle(border.x, border.y, border.width, border.height);
              g.setForeground(getColor("LY_TREEMAP_OUTSIDE_BORDER_COLOR"));
              g.drawRectangle(border.x, border.y, border.width, border.height);
            }

            // Nothing is placed unless the area is at least one text line tall.
            if (bounds != null && bounds.height >= fm.getHeight())
            {
              // shorten the label until it fits
              if (labelWidth + smallImageWidth > width && labelStyle != LyTreemapLayout.LABEL_NONE)
              {
                // Each pass keeps one fewer original character and appends "...": "Paris" becomes
                // "Pari...", then "Par...", until the text plus image width fits, or the label
                // becomes empty when no characters remain.
                while(labelWidth + smallImageWidth > width && label.length() > 1)
                {
                  if(--l == 0)
                  {
                    label = "";
                    break;
                  }
                  label = label.substring(0, l) + "...";
                  labelWidth = LySwtUtils.getStringWidth(map, _graphicalFont, label);
                }
              }

              if (labelStyle == LyTreemapLayout.LABEL_CENTER)
              {
                // Image and label are centred together; with bounds x=0, width 100, label 40 and
                // image 16, the image lands at (100-40-16)/2 = 22 and the label at 22+16+1 = 39.
                xImage = bounds.x + (bounds.width - LySwtUtils.getStringWidth(map, _graphicalFont, label) - smallImageWidth) / 2;
                yImage = bounds.y + (bounds.height - smallImageHeight) / 2;

                xLabel = xImage + smallImageWidth + 1;
                yLabel = bounds.y + (bounds.height - fm.getHeight()) / 2;
              }
              else if (labelStyle == LyTreemapLayout.LABEL_TOPLEFT)
              {
                xImage = bounds.x + 1;
                xLabel = xImage + smallImageWidth + 1;

                if (smallImageHeight > fm.getHeight())
                {
                  yImage = bounds.y + 1;
                  yLabel = bounds.y + (smallImageHeight + 1 - fm.getHeight()) / 2;
                }
                else
                {
                  yImage = bounds.y + (fm.getHeight() - smallImageHeight) / 2;
                  yLabel = bounds.y;
                }
              }
              else if (labelStyle == LyTreemapLayout.LABEL_OUTSIDE)
              {
                // With frame x=10, width 100 and label width 40, xImage is 11 and the label starts
                // at 11+(100-40)/2 = 41, on the last text line inside the frame.
                xImage = bounds.x + 1;
                // With LABEL_OUTSIDE the image goes 2 pixels below the frame.
                yImage = bounds.y + bounds.height + 2;

                // center the label
                xLabel = xImage + (bounds.width - LySwtUtils.getStringWidth(map, _graphicalFont, label)) / 2;
                yLabel = bounds.y + bounds.height - fm.getHeight();

              }
              // draw label
              if (labelStyle != LyTreemapLayout.LABEL_NONE)
              {
                g.setFont(_graphicalFont);
                g.setForeground(_fontColor);
                // With a label frame its own label colour overrides _fontColor.
                if (_labelFrame != null)
                  g.setForeground(getColor("LY_TREEMAP_OUTSIDE_LABEL_COLOR"));
                // The transparent flag draws the text without filling its background, so the
                // region colour shows through.
                g.drawString(label, xLabel, yLabel, true);
              }

            }
          }

          // draw small image
          if (displaySmallImage)
          {
            // Both still -1 means no label placed it (empty label, LABEL_NONE or bounds too short),
            // so the image falls back to the top-left corner with a 1-pixel inset.
            if (xImage < 0 && yImage < 0)
            {
              // bounds can only be null here under LABEL_OUTSIDE without a frame, so the region
              // bounds are taken again.
              if (bounds == null)
              {
                bounds = getBoundingRectangle(map);
              }
              xImage = bounds.x + 1;
              yImage = bounds.y + 1;
            }
            // Recorded so drawMouseOverTooltip can tell whether the mouse is over the image.
            _smallImageBounds = new Rectangle(xImage, yImage, smallImageWidth, smallImageHeight);
            g.drawImage(smallImage, xImage, yImage);
          }
        }
      }
    }
  }

  // /////////////////////////////////////////////////

  /** Draws the mouseover tooltip of the region. If the mouse is over the small image, draws the small image tooltip instead of the region tooltip.
   * @param g graphical context where the region must be drawn
   */
  public void drawMouseOverTooltip(LyMapCanvas map, GC g)
  {
    LyEnvironment env = getEnvironment();

    Color tooltipColor = getColor("LY_TOOLTIP_COLOR");

    g.setFont(_tooltipFont);
    FontMetrics fm = g.getFontMetrics();

    Rectangle bounds = getBoundingRectangle(map);
    Rectangle mapBounds = map.getBounds();

    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    int gap = 5;
    String tooltip = null;
    int compWidth;

    // Over the image, the tooltip is anchored at the image centre and uses the image tooltip text;
    // otherwise it is anchored at the region centre with the region tooltip.
    if (_smallImageBounds != null && _smallImageBounds.contains(_mouseOverX, _mouseOverY))
    {
      x = _smallImageBounds.x + _smallImageBounds.width / 2;
      y = _smallImageBounds.y + _smallImageBounds.height / 2;
      compWidth = _smallImageBounds.width;

      tooltip = _mapRegion.getSmallImageTooltip();
    }
    else
    {
      x = bounds.x + bounds.width / 2;
      y = bounds.y + bounds.height / 2;
      compWidth = bounds.width;

      tooltip = _mapRegion.getTooltip();
    }

    if (tooltip == null || tooltip.length() <= 0)
    {
      return;
    }
    tooltip = env.translate(tooltip);

    // Lines split on newline; StringTokenizer returns no empty tokens, so blank lines are dropped.
    StringTokenizer t = new StringTokenizer(tooltip, "\n");

    Vector<String> lines = new Vector<String>();
    int n = 0;

    while (t.hasMoreElements())
    {
      String line = t.nextToken();
      lines.addElement(line);

      width = Math.max(width, LySwtUtils.getStringWidth(map, _tooltipFont, line));
      height += fm.getHeight();
      n++;
    }

    // The box is the widest line plus a gap on each side and the line count times the font height
    // plus two gaps: three 14-pixel lines give 42+10 = 52.
    width += 2 * gap;
    height += 2 * gap;

    // An anchor in the right half puts the box left of the component, otherwise right of it,
    // clamped to the map. With map width 800, x 600, component 100 and box 150: max(5,
    // 600-50-150-5) = 395.
    if (x > mapBounds.width / 2)
    {
      x = Math.max(gap, x - compWidth / 2 - width - gap);
    }
    else
    {
      x = Math.min(mapBounds.width - width - gap, x + compWidth / 2 + gap);
    }

    // The box is centred vertically on the anchor, then kept inside the map with a gap margin.
    y = y - height / 2;
    y = Math.max(gap, y);
    y = Math.min(mapBounds.height - height - gap, y);

    // if the bounds intersect the map region, put the bounds under or over it
    if (bounds.intersects(x, y, width, height))
    {
      // If the box still covers the region it moves above the region when the space above is at
      // least the space below, else below it.
      int upMargin = bounds.y;
      int bottomMargin = mapBounds.height - (bounds.y + bounds.height);

      if (upMargin >= bottomMargin)
      {
        y = bounds.y - gap - height;
        y = Math.max(gap, y);
      }
      else
      {
        y = bounds.y + bounds.height + gap;
        y = Math.min(mapBounds.height - height - gap, y);
      }
    }

    g.setBackground(tooltipColor);
    g.fillRectangle(x, y, width, height);
    g.setForeground(map.getDisplay().getSystemColor(SWT.COLOR_BLACK));
    g.drawRectangle(x, y, width, height);

    g.setFont(_tooltipFont);
    // Text starts one gap inside the box, each line one font height lower.
    x += gap;
    y += gap;
    for (int i = 0; i < n; i++)
    {
      String line = lines.elementAt(i);

      g.drawString(line, x, y, true);
      y += fm.getHeight();
    }

  }

  // ///////////////////////////////////////////////////////////

  protected void drawPolygon(LyMapCanvas map, GC g, LyPolygon polygon, boolean inViewer, int mode)
  {

    LyLayoutManager layout = map.getLayoutManager();

    boolean isTreemapLayout = layout instanceof LyTreemapLayout;
    // Mode 0 fills polygons; any other mode only draws borders and, outside a treemap, thins the
    // points.
    boolean isNormalMode = (mode == 0);

    if (isTreemapLayout)
    {
      LyPoint point1 = polygon.getPoint(0);
      LyPoint point2 = polygon.getPoint(1);
      LyPoint point3 = polygon.getPoint(2);
      LyPoint point4 = polygon.getPoint(3);

      // The rectangle spans point 0 to point 2 inclusive, hence the +1: corners (10,10) and
      // (49,29) give 40x20.
      Rectangle r = new Rectangle((int) point1.getX(), (int) point1.getY(), (int) point3.getX() - (int) point1.getX() + 1, (int) point3.getY() - (int) point1.getY() + 1);

      if (isNormalMode)
      {
        // set the background color is necessary
        String color = polygon.getColor();
        Color graphicalColor = null;

        if (color != null && color.length() != 0)
        {
          graphicalColor = getColor(color);
        }
        else
        {
          graphicalColor = getColor("LY_DEFAULT_MAP_REGION_COLOR");
        }
        
        // now fill the polygon
        g.setBackground(graphicalColor);

        g.fillRectangle(r.x, r.y, r.width, r.height);
      }

      // All four corners are recorded for hit tests in every mode, filled or not.
      _drawedPolygons.addElement(new LyMapPolygon(new int[] { (int) point1.getX(), (int) point1.getY(), (int) point2.getX(), (int) point2.getY(),
        (int) point3.getX(), (int) point3.getY(), (int) point4.getX(), (int) point4.getY(), }));

      // draw the border
      if (_mapRegion.isSelected() || _mouseOver)
      {
        g.setForeground(getColor("LY_MAP_SELECTED_COLOR"));

        // The border width is at least 1 and at most the region's bounding width and height. It is
        // drawn as nested rectangles each inset by 1: size 3 on a 40x20 cell draws 39x19, 37x17
        // and 35x15 at offsets 0, 1 and 2.
        int borderWidth = ((LyTreemapLayout) layout).getSelectBorderSize();
        Rectangle bounds = getBoundingRectangle(map);
        borderWidth = Math.max(borderWidth, 1);
        borderWidth = Math.min(borderWidth, bounds.width);
        borderWidth = Math.min(borderWidth, bounds.height);

        for (int j = 0; j < borderWidth; j++)
        {
          g.drawRectangle(r.x + j, r.y + j, r.width - 2 * j - 1, r.height - 2 * j - 1);
        }
      }
    }
    else
    {
      Point prevPoint = null;
      LyMapPolygon poly = new LyMapPolygon();
      int nPoints = polygon.getPointCount();

      // define the reduction factor for the generated polygon (to improve the drawing speed)
      int pitch = 1;
      if (!isNormalMode)
      {
        // Outside normal mode about 100 points are kept: 1050 points give pitch 10, so indices 0,
        // 10 up to 1040, 105 points; below 200 points the pitch stays 1.
        pitch = Math.max(nPoints / 100, 1);
      }
      // apply the reduction factor and create the polygon
      for (int j = 0; j < nPoints; j += pitch)
      {
        LyPoint point3D = polygon.getPoint(j);
        Point point = map.convert(point3D);

        if (inViewer)
        {
          // Viewer coordinates are derived from the canvas point, so conversion runs in that
          // order.
          point = map.convertToViewer(point);
        }

        // eliminate points with the same value
        if (prevPoint == null || (prevPoint.x != point.x || prevPoint.y != point.y))
        {
          poly.addPoint(point);
        }

        prevPoint = point;

      }
      // convert the polygon
      int[] points = poly.getPointsAsArray();

      // draw the shadow (shifted by SHADOW_OFFSET in the two dimensions), then fill the polygon
      if (isNormalMode)
      {
        // set the background color is necessary
        if (!inViewer && _mapRegion.isBackground())
        {
          int[] tpoints = new int[points.length];
          for (int i = 0; i < points.length; i++)
          {
            tpoints[i] = points[i] + SHADOW_OFFSET;
          }

          g.setBackground(getColor("LY_MAP_OUTLINE_COLOR"));
          g.fillPolygon(tpoints);
        }

        String color = polygon.getColor();
        Color graphicalColor = null;

        if (color != null && color.length() != 0)
        {
          graphicalColor = getColor(color);
        }
        else
        {
          graphicalColor = getColor("LY_DEFAULT_MAP_REGION_COLOR");
        }
        // now fill the polygon
        g.setBackground(graphicalColor);

        g.fillPolygon(points);
      }

      // Viewer polygons are not recorded, so hit tests use canvas coordinates only.
      if (!inViewer)
      {
        _drawedPolygons.addElement(poly);
      }

      // draw the border of the polygon
      if ((!_mapRegion.isBackground() && !inViewer) || !isNormalMode || nPoints <= 2)
      {
        if (_mapRegion.isSelected())
        {
          // A selected region is outlined in a different colour when the canvas is not activated.
          if (map.isActivated()) 
          {
            g.setForeground(getColor("LY_MAP_SELECTED_COLOR"));
          } 
          else 
          {
            g.setForeground(getColor("LY_INACTIVE_SELECT_COLOR"));
          }
        }
        else if (!isTreemapLayout)
        {
          g.setForeground(getColor("LY_MAP_OUTLINE_COLOR"));
        }
        g.drawPolygon(points);
      }
    }
  }

  // ////////////////////////////////////////////////////

  /** Draws the polygons of the region in the viewer.
   * @param g graphical context where the region  must be drawn
   */
  public void drawInViewer(LyMapCanvas map, GC g)
  {
    // Only the region's own polygons are painted here, in normal mode with viewer coordinates; sub
    // regions are not visited.
    if (isHidden())
    {
      return;
    }

    int n = _mapRegion.getPolygonCount();

    for (int i = 0; i < n; i++)
    {
      LyPolygon polygon = _mapRegion.getPolygon(i);
      drawPolygon(map, g, polygon, true, 0);
    }
  }

  // ///////////////////////////////////////////////////////

  public Ly3DBox getBoundingBox(LyMapCanvas map)
  {
    Vector<LyPoint> points = getPoints();
    int n = points.size();
    if (n == 0)
    {
      // A region with no points yields an all-zero box.
      return new Ly3DBox(0, 0, 0, 0, 0, 0);
    }

    float xmin = Float.MAX_VALUE;
    // -Float.MAX_VALUE is the lowest float; Float.MIN_VALUE is the smallest positive value and
    // would be wrong as a start.
    float xmax = -Float.MAX_VALUE;
    float ymin = Float.MAX_VALUE;
    float ymax = -Float.MAX_VALUE;
    float zmin = Float.MAX_VALUE;
    float zmax = -Float.MAX_VALUE;

    for (int i = 0; i < n; i++)
    {
      LyPoint point3D = points.elementAt(i);

      if (point3D.getX() > xmax)
      {
        xmax = point3D.getX();
      }
      if (point3D.getX() < xmin)
      {
        xmin = point3D.getX();
      }

      if (point3D.getY() > ymax)
      {
        ymax = point3D.getY();
      }
      if (point3D.getY() < ymin)
      {
        ymin = point3D.getY();
      }

      if (point3D.getZ() > zmax)
      {
        zmax = point3D.getZ();
      }
      if (point3D.getZ() < zmin)
      {
        zmin = point3D.getZ();
      }
    }
    return new Ly3DBox(xmin, ymin, zmin, xmax, ymax, zmax);
  }

  // ///////////////////////////////////////////////////////

  public Rectangle getBoundingRectangle(LyMapCanvas map)
  {
    LyLayoutManager layout = map.getLayoutManager();

    boolean isTreemapLayout = layout instanceof LyTreemapLayout;

    Vector<LyPoint> points = getPoints();
    int n = points.size();

    int xmin = Integer.MAX_VALUE;
    int xmax = Integer.MIN_VALUE;
    int ymin = Integer.MAX_VALUE;
    int ymax = Integer.MIN_VALUE;

    for (int i = 0; i < n; i++)
    {
      LyPoint point3D = points.elementAt(i);

      int x;
      int y;
      // Outside a treemap model points are converted to canvas pixels; under a treemap the
      // coordinates already are pixels.
      if (!isTreemapLayout)
      {
        Point point = map.convert(point3D);
        x = point.x;
        y = point.y;
      }
      else
      {
        x = (int) point3D.getX();
        y = (int) point3D.getY();
      }

      if (x > xmax)
      {
        xmax = x;
      }
      if (x < xmin)
      {
        xmin = x;
      }

      if (y > ymax)
      {
        ymax = y;
      }
      if (y < ymin)
      {
        ymin = y;
      }
    }

    // Width and height are the spans without +1, so points at x 10 and 49 give width 39, one less
    // than drawPolygon's treemap rectangle.
    return new Rectangle(xmin, ymin, xmax - xmin, ymax - ymin);
  }

  // ///////////////////////////////////////////////////

  public Rectangle getClippingArea(LyMapCanvas map, Image image)
  {
    return getBoundingRectangle(map);
  }

  // ///////////////////////////////////////////////////

  public int getLayer()
  {
    // An explicit positive layer wins; otherwise background regions go to REGION_BACKGROUND_LAYER and all others
    // to REGION_LAYER.
    if (_mapRegion.getLayer() > 0)
    {
      return _mapRegion.getLayer();
    }
    if (_mapRegion.isBackground())
    {
      return LyMapCanvas.REGION_BACKGROUND_LAYER;
    }
    return LyMapCanvas.REGION_LAYER;
  }

  public String getLabel()
  {
    String label = _mapRegion.getLabel();

    // A null label is never cached, so it is passed to translate on every call.
    if (_labelCache == null || !_labelCache.equals(label))
    {
      LyEnvironment env = getEnvironment();
      
      _labelCache = label;
      _translatedLabelCache = env.translate(label);
    }
    return _translatedLabelCache;

  }


  public String getTooltip()
  {
    // While the mouse is over the region no tooltip text is returned.
    if (_mouseOver)
    {
      return null;
    }
    return _mapRegion.getTooltip();
  }

  public boolean isMouseOver()
  {
    return _mouseOver;
  }

  // ////////////////////////////////////

  public boolean isAtPosition(LyMapCanvas map, GC g, int x, int y)
  {
    // Null until the first paint, so nothing is hit before the region is drawn.
    if (_drawedPolygons == null)
    {
      return false;
    }
    int n = _drawedPolygons.size();

    for (int i = 0; i < n; i++)
    {
      LyMapPolygon polygon = _drawedPolygons.elementAt(i);
      // Testing the point and its left, upper and upper-left neighbours widens the hit area by one
      // pixel towards the right and bottom edges.
      if (polygon.contains(x, y)|| polygon.contains(x - 1, y) || polygon.contains(x, y - 1) || polygon.contains(x -  1, y - 1))
      {
        return true;
      }
    }
    return false;
  }

  public String getId()
  {
    return _mapRegion.getId();
  }

  public void setSelected(boolean selected)
  {
    // Background regions cannot be selected; the call is ignored for them.
    if (!_mapRegion.isBackground())
    {
      _mapRegion.setSelected(selected);
    }
  }

  public boolean isSelected()
  {
    return _mapRegion.isSelected();
  }

  // ////////////////////////////////////

  public void setSmallImageTooltip(String tooltip)
  {
  }

  public void setWeight(float weight)
  {
  }

  public void setSmallImage(String smallImage)
  {
  }

  public void translate(float dx, float dy, float dz)
  {
  }

  public boolean isOverlay()
  {
    // A region is reported as an overlay exactly while it is selected.
    return isSelected();
  }

  public void addMapRegion(LyMapRegion mapRegion, int pos)
  {
  }

  public void removeMapRegion(LyMapRegion mapRegion)
  {
  }

  public boolean isHidden()
  {
    return _mapRegion.isHidden();
  }

  public void setHidden(boolean hidden)
  {
    // The model is written only when the value actually changes.
    if (_mapRegion.isHidden() != hidden)
    {
      _mapRegion.setHidden(hidden);
    }
  }

  /** Tells whether the region is sensitive or not.
   * @return true if the region is sensitive, false else
   */
  public boolean isSensitive()
  {
    // Background regions are never sensitive, whatever the model says.
    if (_mapRegion.isSensitive() && !_mapRegion.isBackground())
    {
      return true;
    }
    return false;
  }

  public void setLabelFrame(Rectangle rect)
  {
    _labelFrame = rect;
  }

  public Vector<LyPoint> getPoints()
  {
    // All polygons' points are flattened in polygon order into a new list, which getBoundingBox
    // and getBoundingRectangle scan.
    Vector<LyPoint> points = new Vector<LyPoint>();
    int n = _mapRegion.getPolygonCount();

    for (int i = 0; i < n; i++)
    {
      LyPolygon polygon = _mapRegion.getPolygon(i);
      int nPoints = polygon.getPointCount();
      for (int j = 0; j < nPoints; j++)
      {
        points.addElement(polygon.getPoint(j));
      }
    }
    return points;
  }

  public Widget getWidget()
  {
    return null;
  }

}
