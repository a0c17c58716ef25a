/*
 * Renders a map of nodes, links and regions as HTML and keeps an open page in step with later
 * changes by queuing JavaScript refresh scripts on the view manager. writeHtml either writes the
 * map in place through writeMapFrame or, for treemap layouts shown in frames, writes an iframe
 * whose page is produced later by writeHtml(Writer, String), using the size encoded in the frame
 * name. writeMapFrame tiles the map into JPEG images painted by the shared map canvas, overlays a
 * transparent image bound to an HTML area map built by getUseMapContent, and adds the viewer,
 * translation and zoom widgets. Later changes (zoom, added or removed components, widget states)
 * become refresh scripts, and setIdle lets callers batch image regeneration. The canvas is shared
 * state: each user sets its size, zoom and translation before reading or painting it, and the
 * larger writers synchronize on this instance while doing so.
 */
package leon.view.web.struts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.BitSet;
import java.util.Vector;

import leon.misc.LyColors;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyMapRegion;
import leon.view.LyMessages;
import leon.view.LyPopupMenu;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.common.Ly3DBox;
import leon.view.common.LyImageUtils;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalMap;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetPopupMenuInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.map.LyStrutsLayoutManager;
import leon.view.web.struts.map.LyStrutsMapBox;
import leon.view.web.struts.map.LyStrutsMapCanvas;
import leon.view.web.struts.map.LyStrutsMapElement;
import leon.view.web.struts.map.LyStrutsTreemapLayout;

/**
 * The map view is its own page writer: getPageWriters returns only this instance, and its buffers
 * hold the map frame and the hidden resize script.
 */
public class LyStrutsMap
  extends LyWebPageWriter
  implements LyGraphicalMap, LySetVisibleInterface, LyResetContentInterface, LySetIdleInterface, LySetPopupMenuInterface
{
  public static final String __VERSION = "$Id: LyStrutsMap.java 36510 2012-08-17 15:43:06Z devuser $";

  /**
   * Default frame.
   */
  protected static Frame _frame;

  /**
   * Suffix put after the root controller id to name the hidden buffer that preparePage clears and
   * activates before writing the resize script.
   */
  protected static final String HIDDEN = "hidden".intern();
  /**
   * Prefix of the iframe name written by writeHtml and of the frame name parsed by
   * writeHtml(Writer, String), where it comes before the controller id; writeBeginPage and
   * writeHiddenFrame put it after the controller id instead.
   */
  protected static final String MAP_COMPONENT = "map_component".intern();

  /**
   * Border color of the viewer image, written as a hex CSS color by generateViewerWidget.
   */
  public static Color VIEWER_BORDER_COLOR = Color.RED;
  public static Color VIEWER_DISPLAYED_PART_BORDER_COLOR = Color.GREEN;
 
  /**
   * Zoom scale steps on each side of zero: getMapZoomScale clamps the scale to -6..6 with this
   * default, and generateZoomWidget writes one stripe per scale, 13 stripes in all.
   */
  public static int ZOOM_STEPS_NB = 6;
  
  /**
   * Default map size in pixels, used by getMapDimension when the map has no positive width or
   * height of its own; MAP_HEIGHT is also the starting height in getScrollHeightForSplitter.
   */
  public static int MAP_WIDTH = 600;
  public static int MAP_HEIGHT = 550;
  
  //! Maximum number of temporary files (JPEG images).
  public static int MAX_TEMP_FILES = 20; 
   
  //! Whether to skip the background images (only the clickable areas are then written).
  public static boolean NO_BACKGROUND = false;

  //! Whether the map images should be cleared up.
  public static boolean CLEAR_MAP_FILES = false;
  
  /**
   * The actual map canvas box.
   */
  protected LyStrutsMapBox _mapbox;

  /**
   * LyMap itself.
   */
  protected LyMap _map;

  /**
   * Server file paths of the tile images written by generateMapImage for the main map;
   * clearMapFiles(false) deletes and forgets them when CLEAR_MAP_FILES is set. The vector is
   * created in init.
   */
  protected Vector<String> _lastFileNames;
  
  /**
   * Map size read from the frame name in writeHtml(Writer, String), raised to at least 20; -1
   * until then. getMapDimension uses these only for treemap layouts and only when they are
   * positive.
   */
  protected int _mapWidth;
  protected int _mapHeight;

  /**
   * Set when an image refresh is requested while idle or through refreshMapImage; setIdle(false)
   * consumes it by calling updateBackgroundImage and clearing it.
   */
  protected boolean _refreshBackgroundImage;
  
  /**
   * @return the default frame
   */
  public static Frame getDefaultFrame()
  {
    return _frame;
  }

  /**
   * Gets the hex string to be used for color
   * @param color
   *         the color
   * @return the hex string
   */
  public static String getHexString(Color color)
  {
    // A null color is written as black, so callers can always prefix '#' and get a valid CSS
    // color.
    if (color == null)
    {
      return "000000";
    }
    return LyColors.getHexString(color.getRed(), color.getGreen(), color.getBlue());
  }

  /**
   * @param map the map controller
   */
  public LyStrutsMap(LyMap map)
  {
    super(map);
    _map = map;
    _mapWidth = -1;
    _mapHeight = -1;
    _refreshBackgroundImage = false;
    // init must run before setContent: it creates the map box and the file name vectors that
    // setContent and the image generators rely on.
    init();
    // setContent adds every component with generate set to false, so building the view queues no
    // add-node scripts.
    setContent();
    // The map starts non-idle, so changes such as setZoomFactor regenerate images at once until a
    // caller switches idle on.
    _idle = false;
    _refreshViewerImage = false;
    _mapImagesCounter = 0;
  }

  /**
   * Suffix of the mapImages div ids; updateBackgroundImage increments it so the new image div gets
   * a fresh id while the previous two ids can still be found and removed.
   */
  protected int _mapImagesCounter;
  
  /**
   * Writes the html code into the associated PageWriter. If
   * <code>isFrameSet()</code> returns false, the map itself is written but if
   * <code>isFrameSet()</code> returns true, then a frame is written instead
   * of the map and will include the map when loaded.
   * 
   * @param pw
   *          the LyWebPageWriter
   */
  public void writeHtml(LyWebPageWriter pw)
  {
    // startComponent and endComponent bracket all output of this view, both in the framed and the
    // direct branch.
    pw.startComponent(this);
    updateRefreshInfo(pw);

    String controllerId = _map.getRootController();

    // Only treemap maps with frames enabled take this branch, as decided by isFrameSet.
    if (isFrameSet())
    {
      LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
      String pageUrl = viewManager.getActionURL("/page");

      StringBuffer script = new StringBuffer();
      LyView view = _map.getParentView();
      // The messages id is passed only when the parent view is a frame; otherwise an empty string
      // is written in its place.
      LyMessages messages = view instanceof LyFrame ? ((LyFrame)view).getMessages() : null;

      // The actual map is inside an iframe which resizes it when loaded
      script.append("getLeonardiTargetFrame().InitResizeMap('");
      // The onLoad script gets the iframe name, this writer's id, the messages id and the page
      // URL; the iframe first loads blank.html and InitResizeMap then loads the map page at the
      // frame's size.
      script.append(MAP_COMPONENT).append(controllerId).append("', '");   
      script.append(getId()).append("','");
      script.append(messages == null ? "" : "messages_" + messages.getIdCode()).append("','");  
      script.append(pageUrl).append("','false');");
    
      pw.append("<iframe frameborder='0' scrolling='no'");
      pw.append(" name='" + MAP_COMPONENT + controllerId + "'");
      pw.append(" onLoad=\"" + script.toString() + "\"");
    
      pw.append(" src='");
      pw.append(getWebViewManager().getScriptsDir()+"/blank.html");
      pw.append("'");
      pw.append(" style='width:100%;height:100%;'>");
      pw.append("</iframe>");
      // ReinitMap is queued among the refresh scripts so the framed map is reinitialized whenever
      // the page is refreshed later.
      getWebViewManager().addAdditionalRefreshScripts("<script type='text/javascript'>\n//<![CDATA[\ngetLeonardiTargetFrame().ReinitMap();\n//]]>\n</script>");
    }
    else
    {
      // write the actual map.
      writeMapFrame(pw);
    }
    pw.endComponent(this);
  }

  /**
   * Creates the html page of the map frame, reading the map size from the
   * frame name, and writes the map frame into it.
   * 
   * @param pw Writer object use to write its content
   * @param frame frame name to write
   */
  public synchronized void writeHtml(Writer pw, String frame) throws IOException
  {
    String controllerId = _map.getRootController();
    String prefix = MAP_COMPONENT + controllerId;
    // The frame name must be MAP_COMPONENT, then the controller id, then width '*' height: with
    // controller id C7, "map_componentC7640*480" gives 640x480 and "map_componentC75*300" gives
    // 20x300 after the minimum. Other names produce no output; a missing '*' makes substring throw
    // and non-digits make parseInt throw.
    if (frame != null && frame.indexOf(prefix) >= 0)
    {
      int pos = frame.indexOf(prefix);
      int pos2 = frame.indexOf("*");
      String width = frame.substring(pos+prefix.length(), pos2);
      String height = frame.substring(pos2+1, frame.length());
      _mapWidth = Math.max(20, Integer.parseInt(width));
      _mapHeight = Math.max(20, Integer.parseInt(height));

      // The size suffix is stripped so the buffer and frame name equal the plain prefix used as
      // the iframe name in writeHtml.
      frame = frame.substring(0, pos+prefix.length());      

      // A temporary page writer collects the map markup in a buffer named after the frame; it is
      // freed once the page is written.
      LyStrutsPage page = new LyStrutsPage(_map, true);
      page.setActiveBuffer(frame);
      page.setWriteDivOnly(false);
      page.setFrameName(frame);
      page.setWindowName(getWindowName());
      page.setFormId(_map.getRootController());
      
      // writeMapFrame runs before the head is written because it registers the CSS rules and
      // begin/end scripts that writeCssScripts, writeBeginScripts and writeEndScripts output
      // below.
      writeMapFrame(page);
      StringBuffer buffer = page.getBuffer(frame);
      LyWebViewManager manager = getWebViewManager();
      String scripts = manager.generateScriptsInclusion();
      pw.write("<html><head>\n");
      page.writeCssScripts(pw, frame);
      pw.write("</head>\n");
      
      LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
      String pageUrl = viewManager.getActionURL("/page");
      StringBuffer script = new StringBuffer();
      LyView view = _map.getParentView();
      LyMessages messages = view instanceof LyFrame ? ((LyFrame)view).getMessages() : null;

      // The body's onresize calls ResizeMap with the same arguments as InitResizeMap in writeHtml,
      // so a resized frame reloads the map at its new size.
      script.append("getLeonardiTargetFrame().ResizeMap('");
      script.append(MAP_COMPONENT).append(controllerId).append("', '");
      script.append(getId()).append("','");
      script.append(messages == null ? "" : "messages_" + messages.getIdCode()).append("','");  
      script.append(pageUrl).append("','false');");
      
      pw.write("<body scroll='no' topmargin='0' leftmargin='0' onresize=\"");
      pw.write(script.toString());
      pw.write("\">\n");
      pw.write(scripts);
      page.writeBeginScripts(pw, frame);
      // The map markup sits inside the page's form, followed by the end scripts and the closing
      // html tag, in that order.
      pw.write(page.getOpenFormContent(frame)); 
      pw.write(buffer.toString());
      pw.write("</form>\n");
      pw.write("</body>\n");
      page.writeEndScripts(pw, frame);

      pw.write("</html>\n");
      page.free();
	  }
  }

  /**
   * Writes the map in the frame.
   * 
   * @param pw
   *          the LyWebPageWriter
   */
  public void writeMapFrame(LyWebPageWriter pw)
  {
    // The refresh info is updated outside the lock; everything that reads or changes the shared
    // canvas happens inside it.
    updateRefreshInfo(pw);
    synchronized(this)
    {
      LyStrutsMapCanvas mapCanvas = _mapbox.getMapCanvas();
      LyLayout mapLayout = _map.getLayout();
      // The layout's internal view is cast to the Struts layout so its refresh info can be
      // synchronized below.
      LyStrutsLayout webLayout = (mapLayout == null) ? null :
        (LyStrutsLayout) mapLayout.getInternalView();
      boolean useTreemapLayout = mapLayout != null && mapLayout.getStyle() == LyLayout.Style.TREEMAP;
      LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
      // A map with no layout counts as geographic; this choice enables the zoom scripts, the
      // mouse-wheel handler and the map widgets.
      boolean useGeographicalLayout = mapLayout == null
        || mapLayout.getStyle() == LyLayout.Style.GEOGRAPHIC
        || mapLayout.getStyle() == LyLayout.Style.COORDINATES;
  
      // synchronize css script for layout :
      if (webLayout != null)
      {
        webLayout.updateRefreshInfo(pw);
      }
      
      // The canvas background color becomes the background of the active buffer, with the same
      // black fallback for null as getHexString.
      String hexColor = "#" + getHexString(mapCanvas.getBackground());
      pw.setBackgroundColor(hexColor, pw.getActiveName());
      // The size exported to JavaScript is the canvas size at this point, before the canvas is
      // resized to getMapDimension below.
      Dimension imageSize = mapCanvas.getSize();
      int mapWidth = imageSize.width;
      int mapHeight = imageSize.height;
      pw.addCssScript(".tooltip{" + getFontString("LY_TOOL_TIP_FONT") + "}", false);
      String controllerId = _map.getRootController();
  
      // Synchronize scripts :
      StringBuffer url = null;
      pw.addBeginScript("<script type='text/javascript'>\n//<![CDATA[\n" + 
        "var _rootUrl='" + getRootUrl() + "';\n//]]>\n</script>", false);
      pw.addBeginScript("<script type='text/javascript'>var _controllerId='" + controllerId + "';</script>", false);  
      pw.addBeginScript("<script type='text/javascript'>var mapWidth = " + mapWidth + ";</script>", false);
      // mapWidth and mapHeight are written both as begin scripts for a full page and as refresh
      // scripts, so partial refreshes see the same values.
      viewManager.addAdditionalRefreshScripts("<script type='text/javascript'>var mapWidth = " + mapWidth + ";</script>");
      pw.addBeginScript("<script type='text/javascript'>var mapHeight = " + mapHeight + ";</script>", false);
      viewManager.addAdditionalRefreshScripts("<script type='text/javascript'>var mapHeight = " + mapHeight + ";</script>");
      // The selection helper is defined only when selection is enabled; selectionSingle tells the
      // page script to keep at most one selection.
      if (_map.getSelectionMode() != LyMapBase.SelectionMode.NONE)
      {
        String selectionUrl = viewManager.getActionURL("/selection");
        if (_map.getSelectionMode() == LyMapBase.SelectionMode.SINGLE)
        {
          pw.addBeginScript("<script type='text/javascript'>var selectionSingle=true;</script>", false);
        }
        url = new StringBuffer(); 
        url.append("<script type='text/javascript'>\n//<![CDATA[\n");
        url.append("var selectedMapRegion;\n");
        url.append("function InvokeMapSelection(source, elementId, controllerId)\n");
        url.append("{\n");
        url.append("InvokeSelection(source, elementId, controllerId, 'false', '").append(selectionUrl).
          append("');").append("}\n");
        url.append("\n//]]>\n</script>\n");
        pw.addBeginScript(url.toString(), false);
      }
      // Treemap maps get a page function that toggles a region's selection border and keeps
      // selectedRegions holding the one region currently selected.
      if (useTreemapLayout)
      {
        LyStrutsTreemapLayout treemapLayout = (LyStrutsTreemapLayout)
          mapCanvas.getLayoutManager();
    
        url = new StringBuffer();
        url.append("<script>\n");
        url.append("var selectedRegions = new Array();\n");
        url.append("function TreemapSelection(regionId, select)\n");
        url.append("{\n");
        url.append("var doc = window.document;\n");
        url.append("var region = doc.getElementById(regionId);\n");
        // A region counts as selected when the first character of its border width is not '0', so
        // "0px" and "0" both mean unselected.
        url.append("var wasSelected = (region.style.borderWidth.substring(0, 1) != '0');\n");
        url.append("var newSelect = !wasSelected;\n");
        url.append("if (select == 'true')\nnewSelect = true;\n");
        url.append("if (select == 'false')\nnewSelect = false;\n");
        url.append("var selectString = (newSelect ? '").append(LyWebConstants.SELECT_ITEM);
        url.append("' : '").append(LyWebConstants.UNSELECT_ITEM).append("');\n");
        url.append("if (selectedRegions.length > 0)\n");
        url.append("{\n");
        url.append("for (var i = 0; i < selectedRegions.length; i++)\n");
        url.append("{");
        url.append("if (regionId == selectedRegions[i].id && select == 'true')\n");
        url.append("continue;");
        url.append("if (regionId != selectedRegions[i].id && select == 'false')\n");
        url.append("continue;");
        url.append("selectedRegions[i].style.borderWidth = 0;\n");
        // In Firefox the border adds to the box size, so the script grows deselected regions back
        // by twice the border size; subtracting a negative number makes JavaScript add
        // numerically, where '+' would join the width string and the number.
        if (viewManager.getBrowser() == LyWebViewManager.BROWSER_FIREFOX)
        {
          url.append("var oldWidth = selectedRegions[i].style.width;\n");
          url.append("var oldHeight = selectedRegions[i].style.height;\n");
          url.append("oldWidth = oldWidth.substring(i, oldWidth.length - 2);\n");
          url.append("oldHeight = oldHeight.substring(0, oldHeight.length - 2);\n");
          url.append("selectedRegions[i].style.width = oldWidth - (-").append(2 * treemapLayout.getSelectBorderSize()).append(");\n");
          url.append("selectedRegions[i].style.height = oldHeight - (-").append(2 * treemapLayout.getSelectBorderSize()).append(");\n");
        }
        url.append("}\n");
        url.append("}\n");
  
        // Reset the background color of the parent region selection borders
        url.append("var elt = doc.getElementById('_parentRegionTopSelection');\n");
        url.append("if (elt != null)\n");
        url.append("elt.style.backgroundColor = '';\n");
        url.append("elt = doc.getElementById('_parentRegionRihtSelection');\n");
        url.append("if (elt != null)\n");
        url.append("elt.style.backgroundColor = '';\n");
        url.append("elt = doc.getElementById('_parentRegionBottomSelection');\n");
        url.append("if (elt != null)\n");
        url.append("elt.style.backgroundColor = '';\n");
        url.append("elt = doc.getElementById('_parentRegionLeftSelection');\n");
        url.append("if (elt != null)\n");
        url.append("elt.style.backgroundColor = '';\n");
        
        url.append("if (newSelect)\n");
        url.append("{\n");
        // Selecting shrinks the region by twice the border size in Firefox before the border is
        // set, so its outer size stays the same.
        if (viewManager.getBrowser() == LyWebViewManager.BROWSER_FIREFOX)
        {
          url.append("if (!wasSelected)\n");
          url.append("{\n");
          url.append("var oldWidth = region.style.width;\n");
          url.append("var oldHeight = region.style.height;\n");
          url.append("oldWidth = oldWidth.substring(0, oldWidth.length - 2);\n");
          url.append("oldHeight = oldHeight.substring(0, oldHeight.length - 2);\n");
          url.append("region.style.width = oldWidth - ").append(2 * treemapLayout.getSelectBorderSize()).append(";\n");
          url.append("region.style.height = oldHeight - ").append(2 * treemapLayout.getSelectBorderSize()).append(";\n");
          url.append("}\n");
        }
        url.append("region.style.borderWidth = ").append(treemapLayout.getSelectBorderSize()).append(";\n");
        // selectedRegions is reset before the push, so only the newly selected region is recorded.
        url.append("selectedRegions = new Array();\n");
        url.append("selectedRegions.push(region);\n");
        url.append("}\n");
        url.append("else\n");
        url.append("{\n");
        if (viewManager.getBrowser() == LyWebViewManager.BROWSER_FIREFOX)
        {
          url.append("if (region.style.borderWidth.substring(0, 1) != '0')\n");
          url.append("{\n");
          url.append("var oldWidth = region.style.width;\n");
          url.append("var oldHeight = region.style.height;\n");
          url.append("if (endsWith(oldWidth, 'px')) oldWidth = oldWidth.substring(0, oldWidth.length - 2);\n");
          url.append("if (endsWith(oldHeight, 'px')) oldHeight = oldHeight.substring(0, oldHeight.length - 2);\n");
          url.append("region.style.width = oldWidth - (-").append(2 * treemapLayout.getSelectBorderSize()).append(");\n");
          url.append("region.style.height = oldHeight - (-").append(2 * treemapLayout.getSelectBorderSize()).append(");\n");
          url.append("}\n");
        }
        url.append("region.style.borderWidth = 0;\n");
        url.append("selectedRegions = new Array();\n");
        url.append("}\n");
        // Only a call whose select argument is neither 'true' nor 'false', as a user click, sends
        // the selection to the server; the other two values update the page only.
        url.append("if ((select != 'true') && (select != 'false')) InvokeMapSelection(selectString, regionId, '").
          append(_map.getRootController()).append("');\n");
  
        url.append("}\n");
        url.append("</script>\n");
        pw.addBeginScript(url.toString(), false);
      }
  
      // URLs of the Struts actions for selection, double-click events and map operations such as
      // zoom and translation.
      String selectionUrl = viewManager.getActionURL("/selection");
      String actionUrl = viewManager.getActionURL("/event");
      String mapUrl = viewManager.getActionURL("/map");
      Dimension dimension = getMapDimension();
     
      // The 1px outline is drawn only when an outline color is configured, background images are
      // drawn and the layout is not a treemap.
      boolean addBorder = getColor("LY_MAP_OUTLINE_COLOR") != null && !NO_BACKGROUND && !useTreemapLayout;
      
      // The outer table, the map divs and the area map are skipped when the writer writes only the
      // div of this map; the closing tags are written under the same condition further down.
      if (!pw.writeDivOnly() || pw.getViewComponent() != _map)
      {
        String color = getHexColor("LY_MAP_BACKGROUND");
        pw.append("<center>\n");
        pw.append("<table ");
        if (color != null && !NO_BACKGROUND)
        {
          pw.append("bgColor='" + color + "' ");
        }
        pw.append("border='0' id='map_" + _map.getIdCode() + "' cellpadding='0' cellspacing='0'>\n");
        pw.append("<tr valign='middle'>\n");
        pw.append("<td valign='top' align='center'><table cellpadding='0' cellspacing='0'><tr><td>\n\n");
  
        pw.append("<div id='mapDiv_" + _map.getIdCode() + "' style='overflow:hidden;position:relative;z-index:0;");
  
        // With a border the div grows by 2 pixels, one per side: a 600x550 map gives a 602x552
        // div.
        pw.append("width:" + (dimension.width + (addBorder ? 2 : 0)) + "px;height:" + (dimension.height + (addBorder ? 2 : 0)) + "px;");
        if (addBorder)
        {
          pw.append("border:1px solid " + getHexColor("LY_MAP_OUTLINE_COLOR") + ";");
        }
        
        pw.append("'>");
        
        // Multiple selection adds a rubber band div and a transparent div that covers the map
        // while it is moving.
        if (_map.getSelectionMode() == LyMapBase.SelectionMode.MULTIPLE && !useTreemapLayout)
        {
          pw.append("<div id='rubberband" + _map.getIdCode() + "' class='mapRubber'></div>\n");
          // Transparent div used while the map is moving
          pw.append("<div id='rubberband" + _map.getIdCode() + "_moving' " +
             "style='position:absolute;visibility:hidden;z-index:500;");
          pw.append("background-color:#FFFFFF;filter:alpha(opacity=0);opacity:0;'></div>\n\n");
        }
  
        // The zoom state scripts are written only for geographic or coordinate maps that allow
        // zoom.
        if (useGeographicalLayout && _map.isZoom())
        {
          StringBuffer endScripts = new StringBuffer();
          float zoomStep = _map.getZoomStep();
          // A step of 1 or less is replaced by 2, because the scale is the logarithm of the factor
          // in base step and log(1) is zero.
          if (zoomStep <= 1)
          {
            zoomStep = 2;
          }
          
          float zoomFactor = _map.getZoomFactor();
          boolean rebuild = false;
          if (zoomFactor <= 0)
          {
            zoomFactor = getMapCanvas().getZoom();
            rebuild = true;
          }
  
          // The factor is snapped to a whole power of the step: with factor 3 and step 2 the scale
          // is 1 and the factor becomes 2. The snapped value is stored on the map only when the
          // map's factor was not positive.
          int scale = getMapZoomScale();
          zoomFactor = (float)Math.pow(zoomStep, scale);
          if (rebuild)
          {
            _map.setZoomFactor(zoomFactor);
          }
  
          endScripts.append("<script type='text/javascript'>\n//<![CDATA[\n");
          // The scale is stored for the page first, and the slider is set 500 ms later from the
          // stored value, giving the zoom widget time to appear.
          endScripts.append("setCurrentScaleValue('").append(_lastFrameName).append("','").append(getId()).append("',").append(scale).append(");\n");
          endScripts.append("setTimeout(\"setMapZoomScale(getCurrentScaleValue('").append(_lastFrameName);
          endScripts.append("','").append(getId()).append("'), '', '', 'map_zoom").append(_map.getIdCode()).
            append("')\", 500);\n");
          // Firefox gets its wheel listener from a script, since it does not use the onmousewheel
          // attribute written on the content div.
          if (viewManager.getBrowser() == LyWebViewManager.BROWSER_FIREFOX)
          {
            endScripts.append("setTimeout(\"addFirefoxWheelEvent('").append(mapUrl).append("', 'mapDiv_");
            endScripts.append(_map.getIdCode()).append("', 'mapContent_").append(_map.getIdCode()).append("', 'map_zoom").append(_map.getIdCode());
            endScripts.append("', '").append(getId()).append("', '").append(controllerId).append("')\", 100);");
          }
          endScripts.append("\n//]]>\n</script>\n");
          pw.addEndScript(endScripts.toString(), false);
          // The same scripts are queued for refresh so a partial refresh restores the zoom state.
          viewManager.addAdditionalRefreshScripts(endScripts.toString());
        }
  
        // Size, zoom and translation are set before the bounding rectangle is read, since the
        // rectangle is computed from them.
        mapCanvas.setSize(dimension.width, dimension.height);
        mapCanvas.setZoom(_map.getZoomFactor());
        mapCanvas.resetTranslation();
        LyStrutsLayoutManager layoutManager = mapCanvas.getLayoutManager();
  
        Rectangle boundingRect = mapCanvas.getBoundingRectangle();
        int left = boundingRect.x + mapCanvas._scrollx;
        int top = boundingRect.y + mapCanvas._scrolly;
        int width = boundingRect.width;
        int height = boundingRect.height;
        // Layouts that center their content place the content div in the middle: a 400x300 content
        // in a 600x550 map gets left 100 and top 125. An empty rectangle is replaced by the full
        // map size, giving 0,0.
        if (layoutManager != null && layoutManager.centerMapContent())
        {
          if (width <= 0 || height <= 0)
          {
            width = dimension.width;
            height = dimension.height;
          }
          left = (dimension.width-width) / 2;
          top = (dimension.height-height) / 2;
        }
  
        pw.append("<div id='mapContent_" + _map.getIdCode() + "' style='position:absolute;left:" + left +
          "px;top:" + top + "px;width:" + width + "px;height:" + height + "px;'");
        if (_map.getSelectionMode() == LyMapBase.SelectionMode.MULTIPLE && !useTreemapLayout)
        {
          pw.append(" onMouseOver=\"javascript:setRubberBandListener('rubberband" + _map.getIdCode() + "', true, 'map_" +
            _map.getIdCode() + "', 'mapDiv_" + _map.getIdCode() + "', 'mapContent_" + _map.getIdCode() +
            "', '" + _map.getRootController() + "', '" + getId() + "', '" +
            mapUrl + "', '" + selectionUrl + "');SetSelectionStartMode(false);\"");
          pw.append(" onMouseOut=\"javascript:setRubberBandListener('rubberband" + _map.getIdCode() + "', false);" +
            "SetSelectionStartMode(true);\"");
        }
        
        // With translation the move cursors are set and the mouse mode depends on
        // isRubberDefaultMouseAction; without it the mouse always draws a rubber band.
        if (_map.isTranslation())
        {
          String moveCursorString = "<script type='text/javascript'>setUseRubber('" + _lastFrameName + "', '" + getId() + "', " +
            isRubberDefaultMouseAction() + ");setMoveMapCursors('" + _lastFrameName + "','url(" + getImageUrl("LY_MAP_MOVE_CURSOR") +
            "), default','url(" + getImageUrl("LY_MAP_MOVING_CURSOR") + "), default');</script>";
          pw.addEndScript(moveCursorString, false);
          getWebViewManager().addAdditionalRefreshScripts(moveCursorString);
        }
        else
        {
          pw.addEndScript("<script type='text/javascript'>setUseRubber('" + _lastFrameName + "', '" + getId() + "', true);" +
                  "</script>", false);
        }
        if (useGeographicalLayout && _map.isZoom())
        {
          pw.append(" onmousewheel=\"javascript:wheelMoved(event, '" + mapUrl + "', 'mapDiv_" +
            _map.getIdCode() + "', 'mapContent_" + _map.getIdCode() + "', 'map_zoom" + _map.getIdCode() +
            "', '" + getId() + "', '" + controllerId + "');\"");
        }
        // A click on the background is sent to the selection action only when selection is enabled
        // and the layout is not a treemap.
        if (_map.getSelectionMode() != LyMapBase.SelectionMode.NONE && !useTreemapLayout)
        {
          pw.append(" onClick='javascript:InvokeBackgroundClick(\"" + "map_" + _map.getIdCode() +
            "\", \"" + _map.getRootController() + "\", \"" + selectionUrl + "\");'");
        }
        // The double-click handler is always written, and its trailing '>' closes the opening tag
        // of the content div.
        pw.append(" ondblClick='javascript:InvokeBackgroundDblCLick(\"" + _map.getId() +
          "\", \"" + _map.getRootController() + "\", \"" + actionUrl + "\");' >\n\n");
      }
  
      // With NO_BACKGROUND no tiles and no overlay are written, so only the HTML elements and the
      // area map remain.
      if (!NO_BACKGROUND)
      {
        // Map images are put in a separate div so that mouse positions are computed on the map content div
        String mieCSS = ".MIE {position:absolute;}";
        String miCSS = ".MI {position:absolute;}";
        pw.addCssScript(mieCSS, false);
        pw.addCssScript(miCSS, false);
        // The MI and MIE rules are also written inline, so the tile divs are positioned even when
        // this markup is inserted into an already loaded page.
        pw.append("<style type=\"text/css\">\n<!--\n" + mieCSS + "\n" + miCSS + "\n-->\n</style>\n");
        pw.append("\n\n<div style='position:absolute;left:0px;top:0px;z-index:0;' id='mapImages_");
        // The div id ends with the current image counter, which updateBackgroundImage uses to find
        // and remove it later.
        pw.append(_map.getIdCode() + "_" + _mapImagesCounter + "'>\n");
  
        // generateMapImages writes one div per tile, with images for the visible tiles only.
        pw.append(generateMapImages() + "\n");
        
        pw.append("</div>\n\n");
        // Transparent image holding the area elements of the map (an empty GIF: a browser fails to load about:blank as an image)
        pw.append("<img src='data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7' border='0' usemap=\"#" + _map.getId() + "\" id=\"" +
          _map.getId() + "_background_overlay\"");
        pw.append(" style='position:absolute;left:0px;top:0px;width:100%;height:100%;");
        pw.append("filter:alpha(opacity=0);opacity:0;z-index:1;'/>");
      }
  
      // Elements come in layer order, so elements of higher layers are written later in the
      // markup.
      Vector<LyComponent> elements = getMapElements();
      int count = elements.size();
      for (int i = 0; i < count; i++)
      {
        LyComponent mapElement = elements.elementAt(i);
        LyStrutsMapElement internal = (LyStrutsMapElement)mapElement.getInternalView();
        // Elements for which the canvas reports needDrawing, and hidden elements, are not written
        // as HTML here.
        if (!mapCanvas.needDrawing(internal) && !internal.isHidden())
        {
          internal.drawHtml(mapCanvas, pw);
        }
      }
  
      // Treemap maps get four hidden bar divs in the selected color; the page shows them around a
      // selected parent region, with the width given by selectBorderWidth.
      if (useTreemapLayout)
      {
        LyStrutsTreemapLayout treemapLayout = (LyStrutsTreemapLayout)
          mapCanvas.getLayoutManager();
        int borderWidth = treemapLayout.getSelectBorderSize();
        String selectedColor = getHexColor("LY_MAP_SELECTED_COLOR");
  
        pw.append("<div id='_select_border_up' " +
          "style='visibility:hidden;position:absolute;z-index:2;;background-color:");
        pw.append(selectedColor + "'/>\n");
        pw.append("<div id='_select_border_right' " +
          "style='visibility:hidden;position:absolute;z-index:2;;background-color:");
        pw.append(selectedColor + "'/>\n");
        pw.append("<div id='_select_border_down' " +
          "style='visibility:hidden;position:absolute;z-index:2;;background-color:");
        pw.append(selectedColor + "'/>\n");
        pw.append("<div id='_select_border_left' " +
          "style='visibility:hidden;position:absolute;z-index:2;;background-color:");
        pw.append(selectedColor + "'/>\n");      
        pw.append("<div/>\n");
        pw.addBeginScript("<script type='text/javascript'>var selectBorderWidth = " + borderWidth + ";</script>", false);
      }
  
      // Closes the content div and the outer div opened under the matching condition above, then
      // adds the widgets and the area map.
      if (!pw.writeDivOnly() || pw.getViewComponent() != _map)
      {
        pw.append("</div>\n");
  
        // Widgets (viewer, translation, zoom) are only written for geographic or coordinate maps.
        if (useGeographicalLayout)
        {
          generateMapWidgets(pw);
        }
  
        pw.append("</div>\n\n");
  
        // The map tag is named by the map id, which the transparent overlay image references
        // through its usemap attribute.
        pw.append("<map name='" + _map.getId() + "' id='" + _map.getId() + "'>\n");
        pw.append(getUseMapContent());
        pw.append("</map>\n");
  
        pw.append("</td></tr></table></td></tr>");
        pw.append("</table>\n");
        pw.append("</center>\n");
      }
    }
  }

  /**
   * @return true if the default mouse action is rubber-band selection, false
   *  if it is map translation.
   */
  protected boolean isRubberDefaultMouseAction()
  {
    // The default mouse action is map translation; it selects which mode button is pressed and is
    // passed to setUseRubber.
    return false;
  }

  /**
   * Returns a vector containing all the <code>LyComponent</code>s of this <code>LyMap</code>
   * and of its underlying <code>LyMapContent</code> in the good z order (depending of the layer
   * of each element, from bottom to top, and order of elements depending to the natural order
   * they are added in the map elements collection).
   * 
   * @return the map elements.
   */
  protected Vector<LyComponent> getMapElements()
  {
    // Gets all the elements of the map :
    int count = _map.getComponentCount();
    // The map's own components come first, then those of its map content; the layer sort below
    // keeps this order inside each layer.
    Vector<LyComponent> elements = new Vector<LyComponent>(count);
    LyMapContent mapContent = _map.getMapContent();
    int i;
    for (i = 0; i < count; i++)
    {
      LyComponent mapElement = _map.getComponent(i);
      elements.addElement(mapElement);          
    }

    if (mapContent != null)
    {
      int nContent = mapContent.getComponentCount();
      for (i = 0; i < nContent; i++)
      {
        LyComponent mapElement = mapContent.getComponent(i);
        elements.addElement(mapElement);          
      }
    }
    
    int layer = 0;
    Vector<LyComponent> sortedElements = new Vector<LyComponent>(count);
    BitSet existingLayers = new BitSet();
    // Layer 0 is always marked, so elements with a layer of 0 or less are taken in the first pass.
    existingLayers.set(0);
    
    // Go through all elements to get all existing layers :
    count = elements.size();
    for (i = 0; i < count; i++)
    {
      LyComponent mapElement = elements.get(i);
      LyStrutsMapElement internal = (LyStrutsMapElement) mapElement.getInternalView();
      if (internal.getLayer() > 0)
      {
        existingLayers.set(internal.getLayer());
      }
    }

    // Sort elements by layer level :
    if (elements.size() != 1)
    {
      // The loop ends once every element is taken: each positive layer in use is marked, and each
      // pass takes all remaining elements with a layer up to the current one. Layers 2, 0, 1, 2
      // give the order 0, 1, then both layer-2 elements in their original order.
      layer = 0;
      while (elements.size() > 0)
      {
        if (existingLayers.get(layer))
        {
          Vector<LyComponent> toRemove = new Vector<LyComponent>();
          count = elements.size();
          for (i = 0; i < count; i++)
          {
            LyComponent mapElement = elements.get(i);
            LyStrutsMapElement internal = (LyStrutsMapElement) mapElement.getInternalView();
            if (internal.getLayer() <= layer)
            {
              sortedElements.add(mapElement);
              toRemove.add(mapElement);
            }
          }
    
          for (i = 0; i < toRemove.size(); i++)
          {
            elements.remove(toRemove.get(i));
          }
        }
        
        layer++;
      }
      elements = sortedElements;
      count = elements.size();
      return elements;
    }

    // A single element is returned as it is; no sorting is needed.
    return elements;
  }

  /**
   * Returns the content for the HTML map tag to use on the map.
   * 
   * @return the map html content
   */
  protected String getUseMapContent()
  {
    // The canvas gets the same size, zoom and reset translation as in writeMapFrame, so area
    // coordinates are in the same space as the content div.
    LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
    String selectionUrl = viewManager.getActionURL("/selection");
    String actionUrl = viewManager.getActionURL("/event");
    LyStrutsMapCanvas mapCanvas = _mapbox.getMapCanvas();
    mapCanvas.setSize(getMapDimension()); 
    mapCanvas.setZoom(_map.getZoomFactor());
    mapCanvas.resetTranslation();

    Vector<LyComponent> elements = getMapElements();
    int count = elements.size();
    Rectangle rect = null;
    StringBuffer pw = new StringBuffer();
    for (int i = 0; i < count; i++)
    {
      LyComponent mapElement = elements.elementAt(i);
      LyStrutsMapElement internal = (LyStrutsMapElement)mapElement.getInternalView();
      // Only sensitive elements with an id, other than nodes, get an area
      if (internal.isSensitive() && internal.getId() != null && !(internal instanceof LyStrutsMapNode))
      {
        // Nodes are left out because they are written as their own HTML elements; links, regions
        // and other sensitive elements with an id each get one area.
        StringBuffer url = new StringBuffer();
        url.append("&#38;");
        url.append(LyWebConstants.VALUE);
        url.append("=");
        url.append(internal.getId());
        // Element ids are escaped for JavaScript before being put into the quoted handler
        // arguments.
        pw.append("<area ondblclick=\"javascript:AreaDblClick('").append(LyString.getJavascriptString(internal.getId())).append("','").append(_map.getId()).
          append("','").append(_map.getRootController()).append("','").append(actionUrl).append("');\"");
        if (internal.getTooltip() != null)
        {
          pw.append(" title='").append(internal.getTooltip()).append("'");
        }

        // Links use the polygon of their shape on the zoomed canvas, so the clickable area follows
        // the link rather than its bounding box.
        if (internal instanceof LyStrutsMapLink)
        {
          // The area follows the shape of the link on the zoomed map
          Polygon poly = ((LyStrutsMapLink)internal).getBoundingShape(mapCanvas);
       
          // With selection enabled a link click is sent through InvokeMapClick; the mouse down and
          // up handlers pause the rubber band listener so the click does not start a band.
          if (_map.getSelectionMode() != LyMapBase.SelectionMode.NONE)
          {
            url = new StringBuffer();
            url.append("\"javascript:InvokeMapClick('");
            url.append(LyString.getJavascriptString(internal.getId()));
            url.append("','");
            url.append(_map.getRootController());
            url.append("','");
            url.append("map_").append(_map.getIdCode());
            url.append("','");
            url.append(selectionUrl);
            url.append("',event);\"");
            
            pw.append(" onclick=").append(url.toString()).
               append(" onmousedown=\"setRubberBandListener('rubberband").
               append(_map.getIdCode()).
               append("',false);\"").
               append(" onmouseup=\"setRubberBandListener('rubberband").
               append(_map.getIdCode()).append("',true);\"'");    
          }
          // Coordinates are written as a flat list: points (1,2) and (3,4) give "1,2,3,4".
          pw.append(" shape='poly' coords='");
          int[] xpoints = poly.xpoints;
          int[] ypoints = poly.ypoints;
          for (int j = 0; j < poly.npoints; j++)
          {
            if (j != 0)
            {
              pw.append(",");
            }
            pw.append(xpoints[j]).append(",").append(ypoints[j]);
          } 
        }
        else if (internal instanceof LyStrutsMapRegion)
        {
          // The area follows the shape of the region on the zoomed map
          Polygon poly = ((LyStrutsMapRegion)internal).getBoundingShape(mapCanvas);
          if (internal.isSensitive())
          {
            boolean extend = true;
            
            if (_map.getSelectionMode() != LyMapBase.SelectionMode.NONE)
            {
              // Single selection sends extend=false so a click replaces the selection; other modes
              // send extend=true and add to it.
              if (_map.getSelectionMode() == LyMapBase.SelectionMode.SINGLE)
              {
                extend = false;
              }
              // The select and unselect query fragments are both passed so the page script can
              // choose one from the region's current state; the id is URL-encoded here. "&#38;" is
              // the HTML character reference for '&'.
              pw.append(" onClick=\"javascript:InvokeMapClick(this,'");
              pw.append(new StringBuffer().append("&#38;").append(LyWebConstants.SOURCE).
                append("=").append(LyWebConstants.SELECT_ITEM).toString());
              pw.append("','");
              pw.append(new StringBuffer().append("&#38;").append(LyWebConstants.SOURCE).
                append("=").append(LyWebConstants.UNSELECT_ITEM).toString());
              pw.append("','");
              pw.append(new StringBuffer().append("&#38;").append(LyWebConstants.EXTEND).
                append("=").append(extend).toString());
              pw.append("','");
              pw.append(new StringBuffer().append("&#38;").append(LyWebConstants.VALUE).
                append("=").append(LyWebObject.encodeUrl(internal.getId())).toString());
              pw.append("');\"");
            }
          }
          pw.append(" shape='poly' coords='");
          int[] xpoints = poly.xpoints;
          int[] ypoints = poly.ypoints;
          for (int j = 0; j < poly.npoints; j++)
          {
            if (j != 0)
            {
              pw.append(",");
            }
            pw.append(xpoints[j]).append(",").append(ypoints[j]);
          } 
        }
        else
        {
          // Other elements use their bounding rectangle
          rect = internal.getBoundingRectangle(mapCanvas);
          // A rectangle is written as its corners: x 10, y 20, width 30, height 40 gives
          // "10,20,40,60".
          pw.append(" shape='rect' coords='").append(rect.x).append(",").append(rect.y).append(",").
            append(rect.x + rect.width).append(",").append(rect.y + rect.height);
        }
        pw.append("'/>\n");
      }
    }    
    return pw.toString();
  }
  
  protected boolean _refreshViewerImage;
  protected boolean _idle;
  protected Vector<String> _lastViewerFileNames;
   
  /**
   * Paints one JPEG into the temporary directory and returns its URL. With viewer false it paints
   * the tile at the given offset and size on the zoomed map; with viewer true the offsets and size
   * are ignored and the whole map is painted into a VIEWER_SIZE square.
   */
  public String generateMapImage(int xoffset, int yoffset, int width, int height, boolean viewer)
  {
    String subImagePath;
    synchronized(this)
    {
      //Paint the map using the mapCanvas
      LyStrutsMapCanvas mapCanvas = _mapbox.getMapCanvas();
      Ly3DBox boundingBox = mapCanvas.getBoundingBox();
      // The bounding box size at zoom 1 sizes the canvas before the tile or viewer translation is
      // applied.
      int bbWidth = (int) (boundingBox.getEndPoint().getX() - boundingBox.getStartPoint().getX());
      int bbHeight = (int) (boundingBox.getEndPoint().getY() - boundingBox.getStartPoint().getY());
     
      LyLayout mapLayout = _map.getLayout();
      boolean useTreemapLayout = mapLayout != null && mapLayout.getStyle() == LyLayout.Style.TREEMAP;
        
      // Treemap maps are sized to their bounding rectangle, other maps to their bounding box
      if (useTreemapLayout)
      {
        Rectangle r = mapCanvas.getBoundingRectangle();
        mapCanvas.setSize(r.width, r.height);
      }
      else
      {
        mapCanvas.setSize(bbWidth, bbHeight);
      }
      mapCanvas.setZoom(1f);
      mapCanvas.resetTranslation();
      // The canvas is first shifted by half the bounding box, so the box center sits at the
      // origin.
      mapCanvas.translate(-bbWidth / 2, -bbHeight / 2);
     
      float zoom = _map.getZoomFactor();
  
      int subImageWidth = viewer ? LyStrutsMapCanvas.VIEWER_SIZE : width;
      int subImageHeight = viewer ? LyStrutsMapCanvas.VIEWER_SIZE : height;
      
      // Names carry the map id, the tile offset (or "_viewer_") and the current time in
      // milliseconds, e.g. map_M1_600_0_<time>.jpg, so each regeneration writes a new file and
      // browsers do not reuse a cached image.
      String fileName = "map_" + _map.getId() + (viewer ? "_viewer_" : ("_" + xoffset + "_" + yoffset + "_")) +
        System.currentTimeMillis() + ".jpg";
       
      BufferedImage image = new BufferedImage(subImageWidth, 
                                              subImageHeight, BufferedImage.TYPE_INT_BGR);
      Graphics g = image.getGraphics();
     
      if (!viewer)
      {
        mapCanvas.setZoom(zoom);
        float newZoom = (float) (zoom - 0.5);
        float tx = bbWidth * newZoom;
        float ty = bbHeight * newZoom;
        Rectangle boundingRectangle = mapCanvas.getBoundingRectangle();
        // The translation moves the bounding rectangle's origin to 0,0, then the tile offset is
        // subtracted, so the tile at offset 600,0 shows the content from 600 pixels to the right.
        tx = -boundingRectangle.x;
        ty = -boundingRectangle.y;
        mapCanvas.translate((int)tx, (int)ty);
        mapCanvas.setSize(subImageWidth, subImageHeight);
        mapCanvas.translate(-xoffset, -yoffset);
        mapCanvas.paint(g);
      }
      else
      {
        // The viewer uses the display size and zoom of the map, and paintViewer draws the overview
        // into the square image.
        mapCanvas.setSize(getMapDimension());
        mapCanvas.setZoom(_map.getZoomFactor());
        mapCanvas.resetTranslation();        
        mapCanvas.paintViewer(image.getGraphics());
      }
       
      LyViewManager viewManager = getViewManager();
      String tmpDir = viewManager.getTemporaryDir();
      String tmpRoot = viewManager.getTemporaryLocation();

      String subImageFile = tmpDir + "/" + fileName;
      subImagePath = tmpRoot + "/" + fileName;
      // The file path is recorded before encoding, so clearMapFiles can find it later; the viewer
      // and tile lists are kept apart so each can be cleared alone.
      if (viewer)
        _lastViewerFileNames.add(subImageFile);
      else
        _lastFileNames.add(subImageFile);
      LyImageUtils.encodeImage(image, tmpDir, subImageFile); 
      image.flush();
      image = null;
      // Written files are also marked for deletion when the JVM exits.
      File temp = new File(subImageFile);
      if (temp.exists())
      {
        temp.deleteOnExit();
      }
    }
    return subImagePath;
  }
  
  /**
   * Generate the map images content to paint on the div
   * @return a String containing generated html
   */
  protected String generateMapImages()
  {
    synchronized(this)
    {
      // Old tile files are removed before new ones are written; viewer images are left alone.
      clearMapFiles(false);
   
      StringBuffer result = new StringBuffer();
      
      int x = 0, y = 0;
      
      LyStrutsMapCanvas mapCanvas = getMapCanvas();
      Rectangle boundingRect = mapCanvas.getBoundingRectangle();
      Dimension dimension = getMapDimension();
      int boundingRectWidth = boundingRect.width;
      int boundingRectHeight = boundingRect.height;
      // The translation step gives the tile size; a step of 0 or less makes each tile the size of
      // the visible map.
      int step = _map.getTranslationStep();
      
      int defaultImageWidth = step;
      int defaultImageHeight = step;
      
      if (step <= 0)
      {
        defaultImageWidth = dimension.width;
        defaultImageHeight = dimension.height;
      }
      
      // Tiles cover the bounding rectangle row by row: with 600x550 tiles and a 1000x700
      // rectangle, tiles start at x 0 and 600 and y 0 and 550, and the last column and row are cut
      // to 400 wide and 150 high.
      for (y = 0; y < boundingRectHeight; y += defaultImageHeight)
      {
        for (x = 0; x < boundingRectWidth; x += defaultImageWidth)
        {
          int imageWidth = defaultImageWidth;
          int imageHeight = defaultImageHeight;
          boolean generateImage = true;
          
          if (x + imageWidth > boundingRectWidth)
          {
            imageWidth = boundingRectWidth - x;
          }
          if (y + imageHeight > boundingRectHeight)
          {
            imageHeight = boundingRectHeight - y;
          }

          // Only generate images for tiles that are visible
          if (x + imageWidth < -boundingRect.x-mapCanvas._scrollx || x > -boundingRect.x-mapCanvas._scrollx + dimension.width)
          {
            // A tile gets an image only when it overlaps the visible window, which starts at minus
            // the rectangle origin minus the scroll offset and spans the map dimension; other
            // tiles get an empty MIE div.
            generateImage = false;
          }
          // The same visibility test is applied vertically.
          if (y + imageHeight < -boundingRect.y-mapCanvas._scrolly || y > -boundingRect.y-mapCanvas._scrolly + dimension.height)
          {
            generateImage = false;
          }
          
          // The div id carries the image counter, offset and size, e.g. MI3_600_0_400_550.
          result.append("<div id='MI").append(_mapImagesCounter).append("_").append(x).append("_").append(y).append("_").append(imageWidth).
            append("_").append(imageHeight).append("' class='").append(generateImage ? "MI" : "MIE").append("' style='left:").append(x).append("px;top:").append(y).append("px;");
          result.append("width:").append(imageWidth).append("px;");
          result.append("height:").append(imageHeight).append("px;");
          result.append("'>");
          if (generateImage)
          {
            String mapImage = generateMapImage(x, y, imageWidth, imageHeight, false);
            result.append("<img src='").append(mapImage).append("' />");
          }
          result.append("</div>");
        }
      }
      
      return result.toString();
    }
  }

  /**
   * Removes both the viewer images and the tile images.
   */
  protected void clearMapFiles()
  {
    clearMapFiles(true);
    clearMapFiles(false);    
  }
  
  protected void clearMapFiles(boolean viewer)
  {
    // With CLEAR_MAP_FILES off, nothing is deleted and the recorded names stay in the lists.
    if (!CLEAR_MAP_FILES)
    {
      return;
    }
    Vector<String> fileNames = viewer ? _lastViewerFileNames : _lastFileNames;
    int n = fileNames.size();
    // Files are deleted from the last to the first, and the list is emptied afterwards.
    for (int i = n-1; i >= 0; i--)
    {
      String path = fileNames.elementAt(i);
      File temp = new File(path);
      if (temp.exists())
      {
        temp.delete();
      }
    }
    fileNames.clear();
  }

  public synchronized void free()
  {
    // The image files are removed after the page writer's own resources are freed.
    super.free();

    clearMapFiles();
  }
  
  /**
   * Generate the widgets used to manipulate the map
   * 
   * @param pw
   *          the LyWebPageWriter to use to write the widgets (viewer, translation, zoom)
   */
  protected void generateMapWidgets(LyWebPageWriter pw)
  {
    String collapseImage = getImageUrl("LY_MAP_COLLAPSE_WIDGET");
    String expandImage = getImageUrl("LY_MAP_EXPAND_WIDGET");
    String controllerId = _map.getRootController();
    String actionUrl = ((LyStrutsViewManager) getWebViewManager()).getActionURL("/map");
    
    // With displaySwitchImages false the offsets are 0 and no expand or collapse switch divs are
    // written.
    boolean displaySwitchImages = false;
    int widgetLeftOffset = displaySwitchImages ? 5 : 0;
    int widgetTopOffset = displaySwitchImages ? 5 : 0;
    
    // The default position decides where a viewer without stored coordinates goes and whether the
    // widgets below must leave room for it.
    ViewerPosition viewerDefaultPosition = getViewerDefaultPosition();
    
    if (_map.isViewer())
    {
      int viewerX = _map.getViewerX();
      int viewerY = _map.getViewerY();
      
      // A negative coordinate means the map has no stored viewer position, so the default corner
      // is used.
      if (viewerX < 0)
      {
        switch (viewerDefaultPosition)
        {
          case NORTH_EAST:
          case SOUTH_EAST:
            Dimension dimension = getMapDimension();
            // East placements keep a 2 pixel margin from the right edge: a 600 pixel map puts the
            // viewer at 600 - VIEWER_SIZE - 2.
            viewerX = dimension.width-LyStrutsMapCanvas.VIEWER_SIZE-2;
            break;
          default:
            viewerX = 2;
        }
      }
      if (viewerY < 0)
      {
        switch (viewerDefaultPosition)
        {
          case SOUTH_EAST:
          case SOUTH_WEST:
            Dimension dimension = getMapDimension();
            // South placements use the same 2 pixel margin from the bottom edge.
            viewerY = dimension.height-LyStrutsMapCanvas.VIEWER_SIZE-2;
            break;
          default:
            viewerY = 2;
        }
      }
      String expandViewer = translate("LY_MAP_EXPAND_VIEWER");
      String collapseViewer = translate("LY_MAP_COLLAPSE_VIEWER");
      
      // The viewer is shown only on LyMapBase.ViewerStatus.SHOW state
      boolean viewerVisible = _map.getViewerStatus() == LyMapBase.ViewerStatus.SHOW;      
      // The switch image and tooltip show the action the switch would perform: collapse when
      // visible, expand when hidden.
      String viewerSwitchImage = viewerVisible ? collapseImage : expandImage;
      String viewerSwitchTooltip = viewerVisible ? collapseViewer : expandViewer;
      
      // Clear the previous viewer images before generating a new one :
      clearMapFiles(true);
      
      // The viewer div holds the image and two transparent layers: one for dragging the viewer and
      // one for clicking to move the map.
      pw.append("<div id='map_viewer" + _map.getIdCode() + "' " +
        "style='position:absolute;left:" + viewerX + "px;top:");
      pw.append(viewerY + "px;z-index:50;'\n");
      
      pw.append(" onMouseOver=\"javascript:prepareMovingViewer('mapDiv_" + _map.getIdCode() +
        "', 'map_viewer" + _map.getIdCode() + "', 'map_viewer_translate" + _map.getIdCode() +
        "', 'map_viewer_moving" + _map.getIdCode() + "');\">\n");
      
      if (displaySwitchImages)
      {
        pw.append("<div id='map_viewer_switch" + _map.getIdCode() + "' " +
          "style='position:absolute;left:" + (viewerX + 2) + "px;top:");
        pw.append((viewerY + 2) + "px;z-index:100;'>");
        pw.append("<a href=\"javascript:switchMapWidgetState('displayViewer', '" +
          actionUrl + "', '" + getId() + "', 'map_viewer_img" +
          _map.getIdCode() + "', '" + controllerId + "');\">");
        pw.append("<img id='map_viewer_switch_img' src='" + viewerSwitchImage +
          "' border='0' title=\"" + viewerSwitchTooltip + "\"/></a></div>\n");
      }
    
      pw.append("<div id='map_viewer_img" + _map.getIdCode() + "' " +
        "style='position:relative;left:0px;top:0px;z-index:1;");
      if (!viewerVisible)
        pw.append("display:none;");
      pw.append("'>");
      // A new viewer image file is generated on each write, after the old viewer files are
      // cleared.
      generateViewerWidget(pw);      
      pw.append("</div>\n");
      
      //Create div for moving viewer with cursor move
      pw.append("<div id='map_viewer_moving" + _map.getIdCode() + "'\n");
      // The drag layer is transparent (opacity 0 for each browser's property) and hidden with the
      // viewer when it is collapsed.
      pw.append("\tstyle='cursor:move;z-index:50;background-color:#000000;filter:alpha(opacity=0);opacity:0;-moz-opacity:0;position:absolute;");
      if (!viewerVisible)
        pw.append("display:none;");

      pw.append("'\n onMouseDown=\"startMovingViewer('mapDiv_" + _map.getIdCode() +
        "', 'map_viewer_translate" + _map.getIdCode() + "', 'map_viewer_moving" +
        _map.getIdCode() + "');\"\n");
      
      pw.append("\tonMouseUp=\"endMovingViewer('mapDiv_" + _map.getIdCode() +
        "', 'map_viewer" + _map.getIdCode() + "', 'map_viewer_translate" +
        _map.getIdCode() + "', 'map_viewer_moving" + _map.getIdCode() +
        "', '" + actionUrl + "', '" + getId() + "', '" +
        controllerId + "')\"\n");

      pw.append("\tonMouseMove=\"moveViewer(event, 'mapDiv_" + _map.getIdCode() +
        "', 'map_viewer" + _map.getIdCode() + "', 'map_viewer_img" +
        _map.getIdCode() + "', 'map_viewer_switch" + _map.getIdCode() + "')\"\n");
      
      pw.append("\tonMouseOut=\"endMovingViewer('mapDiv_" + _map.getIdCode() +
        "', 'map_viewer" + _map.getIdCode() + "', 'map_viewer_translate" +
        _map.getIdCode() + "', 'map_viewer_moving" + _map.getIdCode() +
        "', '" + actionUrl + "', '" + getId() + "', '" +
        controllerId + "');\"></div>\n"); 

      //Create div for translate map with cursor hand pointer
      pw.append("<div id='map_viewer_translate" + _map.getIdCode() + "'\n");
      // The translate layer sits above the drag layer (z-index 60 against 50), so clicks reach
      // translateViewer.
      pw.append("\tstyle='cursor:hand;cursor:pointer;z-index:60;background-color:#000000;");
      pw.append("filter:alpha(opacity=0);opacity:0;-moz-opacity:0;position:absolute;");
      
      if (!viewerVisible)
        pw.append("display:none;");
      pw.append("'\n onMouseDown=\"translateViewer(event, '" + actionUrl + "', '" +
        getId() + "', 'map_viewer" + _map.getIdCode() + "', '" +
        controllerId + "');\"></div>\n");
    }

    if (_map.isTranslation())
    {
      String expandTranslation = translate("LY_MAP_EXPAND_TRANSLATION");
      String collapseTranslation = translate("LY_MAP_COLLAPSE_TRANSLATION");
      
      // The translation tool is shown only on LyMapBase.TranslationStatus.SHOW state
      boolean translationVisible = _map.getTranslationStatus() == LyMapBase.TranslationStatus.SHOW;      
      String translationSwitchImage = translationVisible ? collapseImage : expandImage;
      String translationSwitchTooltip = translationVisible ? collapseTranslation : expandTranslation;
      
      // The translation widget moves down by VIEWER_SIZE + 3 only when a viewer occupies the
      // north-west corner.
      int top = (_map.isViewer() && viewerDefaultPosition == ViewerPosition.NORTH_WEST) ?
        LyStrutsMapCanvas.VIEWER_SIZE+3 : 0;
      top += widgetTopOffset;

      if (displaySwitchImages)
      {
        pw.append("<div id='map_translation_switch" + _map.getIdCode() +
          "' style='position:absolute;left:5px;top:" + top +
          "px;z-index:100;'>\n");
        pw.append("<a href=\"javascript:switchMapWidgetState('displayTranslation', '" +
          actionUrl + "', '" + getId() + "', 'map_translation" +
          _map.getIdCode() + "', '" + controllerId + "');\">");
        pw.append("<img id='map_translation_switch_img" + _map.getIdCode() +
          "' src='" + translationSwitchImage + "' border='0' title=\"" +
          translationSwitchTooltip + "\"/></a>\n");
        pw.append("</div>\n");          
      }
         
      // The widget is placed 2 pixels below the computed top.
      pw.append("<div id='map_translation" + _map.getIdCode() +
        "' style='position:absolute;left:" + widgetLeftOffset + "px;top:" +
        (top+2) + "px;z-index:50;");
      
      if (!translationVisible)
        pw.append("display:none;");
      pw.append("'>\n");
      generateTranslationWidget(pw);
      pw.append("</div>\n");     

      // Generates the widget to use for mouse mode (selection / translation) :
      if (_map.getSelectionMode() == LyMapBase.SelectionMode.MULTIPLE)
      {
        // The mouse mode widget sits 50 pixels below the translation widget top and is hidden
        // together with it.
        pw.append("<div id='map_selection_mode" + _map.getIdCode() +
          "' style='position:absolute;left:" + widgetLeftOffset + "px;top:");
        pw.append((top + 50) + "px;z-index:50;");
        
        if (!translationVisible)
          pw.append("display:none;");
        pw.append("'>\n");
        generateMouseModeWidget(pw);
        pw.append("</div>\n");     
      }
    }
    if (_map.isZoom())
    {
      String expandZoom = translate("LY_MAP_EXPAND_ZOOM");
      String collapseZoom = translate("LY_MAP_COLLAPSE_ZOOM");
      
      // The zoom tool is shown only on LyMapBase.ZoomStatus.SHOW state
      boolean zoomVisible = _map.getZoomStatus() == LyMapBase.ZoomStatus.SHOW;      
      String zoomSwitchImage = zoomVisible ? collapseImage : expandImage;
      String zoomSwitchTooltip  = zoomVisible ? collapseZoom : expandZoom;
      
      // The zoom widget starts below every widget above it: 45 for translation and 28 more for the
      // mouse mode widget; with no viewer, translation and multiple selection, top is 73 and the
      // div is at 80.
      int top = (_map.isViewer() && viewerDefaultPosition == ViewerPosition.NORTH_WEST) ?
        LyStrutsMapCanvas.VIEWER_SIZE+3 : 0;
      top += _map.isTranslation() ? 45 : 0;
      top += (_map.isTranslation() && _map.getSelectionMode() == LyMapBase.SelectionMode.MULTIPLE) ? 28 : 0;
      top += widgetTopOffset * 2;

      if (displaySwitchImages)
      {
        pw.append("<div id='map_zoom" + _map.getIdCode() + "_switch' " +
          "style='position:absolute;left:5px;top:" + top +
          "px;z-index:100;'>\n");
        pw.append("<a href=\"javascript:switchMapWidgetState('displayZoom', '" +
          actionUrl + "', '" + getId() + "', 'map_zoom" +
          _map.getIdCode() + "', '" + controllerId + "');");
        pw.append("setMapZoomScale(currentScale['" + getId() +
          "'], '', '', 'map_zoom" + _map.getIdCode() + "');\">\n");
        pw.append("<img id='map_zoom_switch_img" + _map.getIdCode() + "' src='" +
          zoomSwitchImage + "' border='0' title=\"" + zoomSwitchTooltip +
          "\"/></a>\n");
        pw.append("</div>\n"); 
      }
      
      pw.append("<div id='map_zoom" + _map.getIdCode() + "' " +
        "style='position:absolute;left:" + widgetLeftOffset + "px;top:" +
        (top+7) + "px;z-index:50;");
      if (!zoomVisible)
        pw.append("display:none;");
      pw.append("'>\n");
      generateZoomWidget(pw);
      pw.append("</div>\n");

      // A hidden transparent div catches the mouse while the zoom cursor is dragged; moveZoom and
      // endMovingZoom use it to set the new scale.
      pw.append("<div id='map_zoom" + _map.getIdCode() + "_cursor_moving'\n");
      pw.append("style='cursor:hand;cursor:pointer;z-index:100;background-color:#000000");
      pw.append(";filter:alpha(opacity=0);opacity:0;-moz-opacity:0;visibility:hidden;position:absolute;'\n");

      pw.append("onMouseDown=\"startMovingZoom('mapDiv_" + _map.getIdCode() +
        "', 'map_zoom" + _map.getIdCode() + "');\"\n");

      // The lowest scale, -ZOOM_STEPS_NB, is passed so the page script can turn a cursor position
      // into a scale.
      pw.append("onMouseUp=\"endMovingZoom('" + actionUrl + "', '" +
        getId() + "', 'map_zoom" + _map.getIdCode() +
        "', " + (-ZOOM_STEPS_NB) + ", '" + controllerId + "')\"\n");
      pw.append("onMouseMove=\"moveZoom(event, 'mapDiv_" + _map.getIdCode() +
        "', 'map_zoom" + _map.getIdCode() + "')\">\n");
      pw.append("<table><tr><td></td></tr></table></div>\n");
    }
  }
  
  protected void generateViewerWidget(LyWebPageWriter pw)
  {
    // The -1 arguments are ignored because viewer is true.
    String viewerImagePath = generateMapImage(-1, -1, -1, -1, true);
    pw.append("<img id='" + _map.getId() + "_viewer_image' src='" + viewerImagePath +
      "' style='z-index:1;border:1px solid #" + getHexString(VIEWER_BORDER_COLOR) +
      ";'/></div>\n");        
  }
  
  /**
   * Subclasses can override this to move the viewer; the default is the north-west corner.
   */
  protected ViewerPosition getViewerDefaultPosition()
  {
    return ViewerPosition.NORTH_WEST;
  }
    
  /**
   * Generates the widget which manages the map translation.
   * 
   * @param pw
   *          the LyWebPageWriter to use to write the widgets
   */
  protected void generateTranslationWidget(LyWebPageWriter pw)
  {
    String controllerId = _map.getRootController();
    String actionUrl = ((LyStrutsViewManager) getWebViewManager()).getActionURL("/map");
  
    String translationUp = translate("LY_MAP_TRANSLATION_UP");
    String translationDown = translate("LY_MAP_TRANSLATION_DOWN");
    String translationLeft = translate("LY_MAP_TRANSLATION_LEFT");
    String translationRight = translate("LY_MAP_TRANSLATION_RIGHT");
    String translationCenter = translate("LY_MAP_TRANSLATION_CENTER");

    String translateUpImage = getImageUrl("LY_MAP_TRANSLATE_UP");
    String translateDownImage = getImageUrl("LY_MAP_TRANSLATE_DOWN");
    String translateLeftImage = getImageUrl("LY_MAP_TRANSLATE_LEFT");
    String translateRightImage = getImageUrl("LY_MAP_TRANSLATE_RIGHT");
    String emptyImage = getImageUrl("LY_EMPTY_IMAGE");
    String resetImage = getImageUrl("LY_MAP_RESET_WIDGET");
              
    // A 3x3 grid: arrows for north, west, east and south around a center button that resets the
    // translation.
    pw.append("<table border='0' cellspacing='0' cellpadding='0' align='center'>\n");
    pw.append("<tr>\n");
    pw.append("<td></td>\n");
    pw.append("<td align='center'><a href=\"javascript:translateMap('" + actionUrl +
      "', '" + TranslationDirection.NORTH + "', '" + getId());
    pw.append("', 'mapDiv_" + _map.getIdCode() + "', 'mapContent_" + _map.getIdCode());
    pw.append("', '" + _map.getId() + "', '" + emptyImage + "', '");
    pw.append(controllerId + "');\">");
    pw.append("<img src='" + translateUpImage + "' border='0' title=\"" +
      translationUp + "\"/></a></td>\n");
    pw.append("<td></td>\n");
    pw.append("</tr>\n");
    pw.append("<tr>\n");
    pw.append("<td align='center'><a href=\"javascript:translateMap('" + actionUrl +
      "', '" + TranslationDirection.WEST + "', '" + getId());
    pw.append("', 'mapDiv_" + _map.getIdCode() + "', 'mapContent_" + _map.getIdCode());
    pw.append("', '" + _map.getId() + "', '" + emptyImage + "', '");
    pw.append(controllerId + "');\">");
    pw.append("<img src='" + translateLeftImage + "' border='0'/ title=\"" +
      translationLeft + "\"/></a></td>\n");
    pw.append("<td><a href=\"javascript:translateMap('" + actionUrl +
      "', '" + TranslationDirection.CENTER + "', '" + getId() +
      "', 'mapDiv_" + _map.getIdCode() + "', 'mapContent_" + _map.getIdCode());
    pw.append("', '" + _map.getId() + "', '" + emptyImage + "', '");
    pw.append(controllerId);
    pw.append("');\">");
    pw.append("<img src='" + resetImage + "' border='0' title=\"" +
      translationCenter + "\"/></a></td>\n");
    pw.append("<td align='center'><a href=\"javascript:translateMap('" + actionUrl +
      "', '" + TranslationDirection.EAST + "', '" + getId() +
      "', 'mapDiv_" + _map.getIdCode() + "', 'mapContent_" + _map.getIdCode());
    pw.append("', '" + _map.getId() + "', '" + emptyImage + "', '");
    pw.append(controllerId + "');\">");
    pw.append("<img src='" + translateRightImage + "' border='0' title=\"" +
      translationRight + "\"/></a></td>\n");
    pw.append("</tr>\n");
    pw.append("<tr>\n");
    pw.append("<td></td>\n");
    pw.append("<td align='center'><a href=\"javascript:translateMap('" + actionUrl +
      "', '" + TranslationDirection.SOUTH + "', '" + getId());
    pw.append("', 'mapDiv_" + _map.getIdCode() + "', 'mapContent_" + _map.getIdCode());
    pw.append("', '" + _map.getId() + "', '" + emptyImage + "', '");
    pw.append(controllerId + "');\">");
    pw.append("<img src='" + translateDownImage + "' border='0' title=\"" +
      translationDown + "\"/></a></td>\n");
    pw.append("<td></td>\n");
    pw.append("</tr>\n");
    pw.append("</table>\n");
  }

  /**
   * Generates the widget which manages the map mouse mode (translation / selection)
   * 
   * @param pw
   *          the LyWebPageWriter to use to write the widgets
   */
  protected void generateMouseModeWidget(LyWebPageWriter pw)
  {
    // The button of the current default mouse action is written with the pressedTool class.
    boolean isRubber = isRubberDefaultMouseAction();
    
    pw.append("<table border='0' cellspacing='3' cellpadding='1' align='center'>\n");
    pw.append("<tr>\n");
    pw.append("<td id='map_selection_mode_select" + _map.getIdCode() + "'");

    if (isRubber)
    {
      pw.append(" class='pressedTool'");
    }
    pw.append(">\n");
    pw.append("<img src='" + getImageUrl("LY_MAP_SELECT_ICON"));
    pw.append("' onclick=\"javascript:setMapRubberMode('" + _lastFrameName + "', '" + getId());
    pw.append("', true, 'map_selection_mode_select" + _map.getIdCode());
    pw.append("', 'map_selection_mode_move" + _map.getIdCode() + "');\"/>");
    pw.append("</td>\n");
    pw.append("<td id='map_selection_mode_move" + _map.getIdCode() + "'");
    if (!isRubber)
    {
      pw.append(" class='pressedTool'");
    }
    pw.append(">\n");
    pw.append("<img src='" + getImageUrl("LY_MAP_MOVE_ICON") + "' ");
    pw.append("onclick=\"javascript:setMapRubberMode('" + _lastFrameName + "', '" + getId());
    pw.append("', false, 'map_selection_mode_select" + _map.getIdCode());
    pw.append("', 'map_selection_mode_move" + _map.getIdCode() + "');\"/>");
    pw.append("</td>\n");
    pw.append("</tr>\n");
    pw.append("</table>\n");
  }

  /**
   * Generates the widget which manages the map zoom.
   * 
   * @param pw
   *          the LyWebPageWriter to use to write the widgets
   */
  protected void generateZoomWidget(LyWebPageWriter pw)
  {
    String controllerId = _map.getRootController();
    String actionUrl = ((LyStrutsViewManager) getWebViewManager()).getActionURL("/map");

    String zoomIn = translate("LY_MAP_ZOOM_IN");
    String zoomOut = translate("LY_MAP_ZOOM_OUT");
    String zoomReset = translate("LY_MAP_ZOOM_RESET");
    
    String zoomInImage = getImageUrl("LY_MAP_ZOOM_IN");
    String zoomOutImage = getImageUrl("LY_MAP_ZOOM_OUT");
    String zoomCursorImage = getImageUrl("LY_MAP_ZOOM_CURSOR");
    String zoomScaleImage = getImageUrl("LY_MAP_ZOOM_SCALE");
    String resetImage = getImageUrl("LY_MAP_RESET_WIDGET");
      
    pw.append("<table border='0' cellspacing='0' cellpadding='0' align='center'>\n");
    pw.append("<tr>\n");
    pw.append("<td align='center' width='16'><font class='label'>&nbsp;</font></td>\n");
    // Zoom in and out add or subtract one from the current scale kept by the page in currentScale
    // for this writer id.
    pw.append("<td align='center' valign='bottom'><a href=\"javascript:setMapZoomScale(currentScale['");
    pw.append(getId() + "'] + 1, '" + actionUrl + "', '" + getId());
    pw.append("', 'map_zoom" + _map.getIdCode() + "', null, null, '");
    pw.append(controllerId + "');\">");
    pw.append("<img src='" + zoomInImage + "' border='0' title=\"" + zoomIn + "\"/></a></td>\n");
    pw.append("<td align='center' width='16'><font class='label'>&nbsp;</font></td>\n"); 
    pw.append("</tr>\n");
    pw.append("<tr>\n");
    pw.append("<td align='center' width='16'><font class='label'>&nbsp;</font></td>\n");
    pw.append("<td align='center'>\n");
    // Here generate all stripes with zoom scale :
    pw.append("<div id='map_zoom" + _map.getIdCode() + "_scale'>\n");
    // Stripes run from the highest scale at the top to the lowest at the bottom; each one sets its
    // scale directly.
    for (int scale = ZOOM_STEPS_NB; scale >= -ZOOM_STEPS_NB; scale--)
    {
      pw.append("<div id='map_zoom" + _map.getIdCode() + "_scale" + scale + "'>");
      pw.append("<a href=\"javascript:setMapZoomScale(" +
        scale + ", '" + actionUrl + "', '" + getId());
      pw.append("', 'map_zoom" + _map.getIdCode() + "', null, null, '");
      pw.append(controllerId + "');\">");
      pw.append("<img src='" + zoomScaleImage + "' border='0'/></a></div>\n");    
    }
    pw.append("</div>\n");
    pw.append("</td>\n");
    // The reset button sets scale 0, which stands for zoom factor 1.
    pw.append("<td align='center' width='16' valign='middle'><a href=\"javascript:setMapZoomScale(0, '");
    pw.append(actionUrl + "', '" + getId() + "', 'map_zoom" + _map.getIdCode());
    pw.append("', null, null, '" + controllerId + "')\">\n");
    pw.append("<img src='" + resetImage + "' border='0' title=\"" + zoomReset + "\"/></a></td>\n");
    pw.append("</tr>\n");
    
    pw.append("<tr>\n");
    pw.append("<td align='center' width='16'><font class='label'>&nbsp;</font></td>\n");
    pw.append("<td align='center' valign='top'><a href=\"javascript:setMapZoomScale(currentScale['");
    pw.append(getId() + "'] - 1, '" + actionUrl + "', '" + getId());
    pw.append("', 'map_zoom" + _map.getIdCode() + "', null, null, '");
    pw.append(controllerId + "');\">\n");
    pw.append("<img src='" + zoomOutImage + "' border='0' title=\"" +
      zoomOut + "\"/></a></td>\n");
    pw.append("<td align='center' width='16'><font class='label'>&nbsp;</font></td>\n");
    pw.append("</tr>\n");
    pw.append("</table>\n");
    
    // for cursors drag :
    pw.append("<div id='map_zoom" + _map.getIdCode() + "_cursor' " +
      "style='position:absolute;left:0px;top:0px;z-index:10;visibility:hidden;'\n");
    // The cursor image is shown by the page script over the scale stripes and starts a drag on
    // mouse over.
    pw.append("onMouseOver=\"javascript:prepareMovingZoom(event, 'mapDiv_");
    pw.append(_map.getIdCode() + "', 'map_zoom" + _map.getIdCode() + "');\">\n");
    pw.append("<img src='" + zoomCursorImage + "'/></div>\n");  
  }  
  
  /**
   * @return the current zoom scale according to the current map zoom factor.
   */
  protected int getMapZoomScale()
  {
    float zoomFactor = _map.getZoomFactor();

    float zoomStep = _map.getZoomStep();
    if (zoomStep <= 1)
    {
      zoomStep = 2;
    }
  
    // The scale is the logarithm of the factor in base step, plus 0.001 so that a quotient a
    // little below a whole number due to rounding still floors to it: factor 4 with step 2 gives 2
    // and factor 0.5 gives -1.
    int scale = (int) Math.floor(Math.log(zoomFactor) / Math.log(zoomStep) + 0.001);

    // Results outside -ZOOM_STEPS_NB..ZOOM_STEPS_NB are clamped to the nearest bound.
    if (scale > ZOOM_STEPS_NB)
    {
      scale = ZOOM_STEPS_NB;
    }
    else if (scale < -ZOOM_STEPS_NB)
    {
      scale = -ZOOM_STEPS_NB;
    }
    return scale;
  }
    
  /**
   * Only marks the viewer image as out of date; setIdle(false) regenerates it.
   */
  public void refreshViewerImage()
  {
    _refreshViewerImage = true;
  }
  
  /**
   * Sets map idle state. If idle state is switched off and background image has
   * already been invalidated through a call to zoom, map content or layout
   * changed, then we update the image. This method's role is to prevent
   * unecessary updates of the map image : setIdle should be called to set idle
   * state to true at the begining of a sequence and then to set it off at the
   * end of the sequence.
   * 
   * @param status
   *          true to set on map idle state, false to set it off for calling
   *          serveral times updateBackgroundImage for instance in a sequence.
   */
  public void setIdle(boolean status)
  {
    _idle = status;

    // Each deferred refresh runs once and its flag is cleared after it is done.
    if (!status && _refreshBackgroundImage)
    {
      updateBackgroundImage();
      _refreshBackgroundImage = false;
    }
    if (!status && _refreshViewerImage)
    {
      updateViewerImage();
      _refreshViewerImage = false;
    }
  }

  /**
   * Regenerates the map images and the area map, and adds the scripts that
   * replace the old images in the page.
   */
  public void updateBackgroundImage()
  {
    // The canvas gets the display size, current zoom and reset translation before the bounding
    // rectangle and the tiles are computed.
    LyStrutsMapCanvas mapCanvas = getMapCanvas();
    Dimension dimension = getMapDimension();
    mapCanvas.setSize(dimension.width, dimension.height);
    mapCanvas.setZoom(_map.getZoomFactor());
    mapCanvas.resetTranslation();
    Rectangle boundingRect = mapCanvas.getBoundingRectangle();
  
    String mapContentId = "mapContent_" + _map.getIdCode();
    
    StringBuffer script = new StringBuffer();
    
    LyWebViewManager viewManager = getWebViewManager();
    // The tiles are generated before the counter is incremented, so the ids of their divs still
    // carry the old counter value.
    String images = generateMapImages();
    String mapImagesPrefix = "mapImages_" + _map.getIdCode() + "_";
    // Three ids are involved: the older div (counter - 1) is removed at once, the old div
    // (counter) after the timer, and the new div takes counter + 1.
    String mapImagesIdOlder = mapImagesPrefix +(_mapImagesCounter-1);
    String mapImagesIdOld = mapImagesPrefix +_mapImagesCounter;
    _mapImagesCounter++;
    String mapImagesId = mapImagesPrefix +_mapImagesCounter;
    
    script.append("<script type='text/javascript'>\n//<![CDATA[\n");
    script.append("var frame = findTarget(null, '").append(_lastFrameName).append("', null);\n");
    script.append("if (frame != null)\n");
    script.append("{\n");
    script.append("var parentDiv = frame.document.getElementById('").append(mapContentId).append("');\n");
    script.append("var imagesDiv = frame.document.getElementById('").append(mapImagesIdOld).append("');\n");
    // When the content starts at or above and left of the origin the old images stay 500 ms before
    // removal; otherwise they are removed at once.
    if (boundingRect.x <= 0 && boundingRect.y <= 0)
    {
      script.append("var timer = 500;\n");
    }
    else
    {
      script.append("var timer = 0;\n");
    }
    
    // The content position is computed as in writeMapFrame, including the centering for layouts
    // that center their content.
    int left = boundingRect.x + mapCanvas._scrollx;
    int top = boundingRect.y + mapCanvas._scrolly;
    LyStrutsLayoutManager layoutManager = mapCanvas.getLayoutManager();
    if (layoutManager != null && layoutManager.centerMapContent())
    {
      left = (dimension.width-boundingRect.width) / 2;
      top = (dimension.height-boundingRect.height) / 2;
    }
    // Fix actual imagesDiv left and top by the sum of left and top of parent Div
    // minus new postion (boundingRect x/y and scrollx/y)
    script.append("if (imagesDiv != null)\n");
    script.append("{\n");
    // The old images div is moved by the content div's current offset minus the new one, so the
    // old images stay where they were on screen until they are removed.
    script.append("var newLeft = parseInt(imagesDiv.style.left) + parseInt(parentDiv.style.left) - ").
      append(boundingRect.x+mapCanvas._scrollx).append(";\n");
    script.append("var newTop = parseInt(imagesDiv.style.top) + parseInt(parentDiv.style.top) - ").
      append(boundingRect.y+mapCanvas._scrolly).append(";\n");
    script.append("imagesDiv.style.left = newLeft;\n");
    script.append("imagesDiv.style.top = newTop;\n");
    script.append("}\n");
    script.append("}\n");

    // Resize the map container div and put it to the right position
    script.append("SetDivSize('").append(mapContentId).
      append("', ").append(boundingRect.width).append(", ").append(boundingRect.height).append(");");
    // The content div is resized to the new bounding rectangle and moved to its new position.
    script.append("SetDivPosition('").append(mapContentId).append("', ").
      append(left).append(", ").append(top).append(");");
      
    // Remove the older div :
    script.append("removeDiv('").append(_lastFrameName).append("', '").append(mapImagesIdOlder).append("');");
    // Remove the old div after the timer delay :
    script.append("setTimeout(\"removeDiv('").append(_lastFrameName).append("', '").append(mapImagesIdOld).append("')\", timer);");
    // Add the new div with the new map images :
    script.append("var newDiv = addDiv('").append(_lastFrameName).append("', '").append(mapContentId).append("', \"").
      append(images).append("\", '").append(mapImagesId).append("');");

    script.append("if ((newDiv != null) && (typeof newDiv != 'undefined')) {");
    script.append("newDiv.style.position = 'absolute';");
    script.append("newDiv.style.left = '0px';");
    script.append("newDiv.style.top = '0px';");
    script.append("}");

    // The area map is rebuilt and placed in a double-quoted JavaScript string: backslashes are
    // doubled first, so the backslashes added before quotes stay single, and newlines are removed.
    String useMapContent = getUseMapContent();
    useMapContent = LyString.replace(useMapContent, "\\", "\\\\");
    useMapContent = LyString.replace(useMapContent, "\"", "\\\"");
    useMapContent = LyString.replace(useMapContent, "\n", "");
    script.append("replaceDivInnerHtml('").append(_lastFrameName).append("', '").append(_map.getId()).append("', \"").
      append(useMapContent).append("\");");
    
    script.append("//]]>\n</script>");
    viewManager.addAdditionalRefreshScripts(script.toString());
  }

  /**
   * Generates the image of the whole map shown in the viewer widget.
   */
  public void updateViewerImage()
  {
    // Nothing is generated or queued when the map has no viewer.
    if (_map.isViewer())
    {
      // Clear the previous viewer images before generating a new one :
      clearMapFiles(true);
      
      // A new file name is used for each image, so SetImageSrc makes the browser load the new
      // image.
      String viewerImagePath = generateMapImage(-1, -1, -1, -1, true);
      
      LyWebViewManager viewManager = getWebViewManager();
      StringBuffer script = new StringBuffer();
      script.append("<script type='text/javascript'>\n//<![CDATA[\n");
      script.append("SetImageSrc('").append(_map.getId()).append("_viewer_image', '").append(viewerImagePath).append("');\n");
      script.append("//]]>\n</script>");
      viewManager.addAdditionalRefreshScripts(script.toString());
    }
  }
      
  /**
   * Adds the component and queues the script that draws it on the page.
   */
  protected void addComponent(LyComponent component, String center)
  {
    addComponent(component, center, true);
  }

  /**
   * Adds the component's element to the map box.
   * 
   * @param component
   *          the object to add
   * @param center
   *          id of the component to use as center, or null
   * @param generate
   *          whether to generate the scripts drawing a new node in the page
   */
  protected void addComponent(LyComponent component, String center, boolean generate)
  {
    // A null component is ignored.
    if (component == null)
    {
      return;
    }
    // Check if the map use coordinates to place elements
    LyLayout mapLayout = _map.getLayout();
    // No layout counts as a coordinate layout, as in writeMapFrame.
    boolean useCoordinates = mapLayout == null || mapLayout.getStyle() == LyLayout.Style.GEOGRAPHIC
      || mapLayout.getStyle() == LyLayout.Style.COORDINATES;

    // On coordinate maps a new node is drawn as its own HTML and added by script; every other case
    // refreshes the whole view.
    if ((component instanceof LyMapNode) && useCoordinates)
    {
      synchronized(this)
      {
        LyMapNode mapNode = (LyMapNode) component;
        LyStrutsMapElement element = (LyStrutsMapElement) component.getInternalView();
        String name = null;
        // The element whose id equals the layout center is added under the name "Center".
        if (center != null && component instanceof LyGetIdInterface)
        {
          String id = ((LyGetIdInterface)component).getId();
          if (id != null && id.equals(center))
          {
            name = "Center";
          }
        }
    
        LyStrutsMapCanvas mapCanvas = _mapbox.getMapCanvas();
        
        // Get the parent node component :
        String nodeId = mapNode.getParentNode();
        // The parent node is looked up by id; a missing parent gives null.
        LyStrutsMapNode node = getNodeById(nodeId);
        ((LyStrutsMapNode)element).setParentNode(node);
        
        _mapbox.addElement(name, element);
    
        // Draw the generated html for new node :
        if (generate && !mapCanvas.needDrawing(element) && !element.isHidden())
        {
          // Visible elements that are not drawn by the canvas are written into a temporary page
          // writer and inserted into the content div by addDiv.
          LyWebViewManager viewManager = getWebViewManager();
    
          StringBuffer buffer = new StringBuffer();
          LyWebPageWriter pw = new LyStrutsPage(_map, true);
          pw.setActiveBuffer(_activeName);
          pw.setWindowName(_lastFrameName);
          ((LyStrutsMapNode)element).drawHtml(mapCanvas, pw);
          StringBuffer innerHtml = pw.getBuffer(pw.getActiveName());
          
          // Make the html code suitable for javascript :
          String innerHtmlStr = LyString.replace(innerHtml.toString(), "\n", "\\n");
          // A newline first becomes backslash-n; doubling backslashes turns that into two
          // backslashes and n, and the next replacement brings it back to one, so only the other
          // backslashes stay doubled.
          innerHtmlStr = LyString.replace(innerHtmlStr, "\\", "\\\\");
          innerHtmlStr = LyString.replace(innerHtmlStr, "\\\\n", "\\n");
          // Double quotes are escaped because the markup goes into a double-quoted JavaScript
          // string.
          innerHtmlStr = LyString.replace(innerHtmlStr, "\"", "\\\"");
          innerHtmlStr = LyString.replace(innerHtmlStr, "\\'", "\\\\'");
          
          buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
          buffer.append("addDiv('").append(_lastFrameName).append("','mapContent_").append(_map.getIdCode()).append("',\"").
            append(innerHtmlStr).append("\");\n");
          
          buffer.append("//]]>\n</script>");
          viewManager.addAdditionalRefreshScripts(buffer.toString());
          pw.free();
        }
    
        // The viewer overview now misses the new node, so it is marked for regeneration.
        refreshViewerImage();
      }
    }
    else
    {
      synchronized(this)
      {
        LyStrutsMapElement element = (LyStrutsMapElement) component.getInternalView();
        String name = null;
        if (center != null && component instanceof LyGetIdInterface)
        {
          String id = ((LyGetIdInterface)component).getId();
          if (id != null && id.equals(center))
          {
            name = "Center";
          }
        }
    
        // A link is connected to its start and end nodes by id; a node to its parent.
        if (element instanceof LyStrutsMapLink)
        {
          String nodeId = ((LyMapLink)component).getStartNode();
          LyStrutsMapNode node = getNodeById(nodeId);
          ((LyStrutsMapLink)element).setStartNode(node);
          
          nodeId = ((LyMapLink)component).getEndNode();
          node = getNodeById(nodeId);
          ((LyStrutsMapLink)element).setEndNode(node);
        }
        else if (element instanceof LyStrutsMapNode)
        {
          String nodeId = ((LyMapNode)component).getParentNode();
          LyStrutsMapNode node = getNodeById(nodeId);
          ((LyStrutsMapNode)element).setParentNode(node);
        }
        
        _mapbox.addElement(name, element);
    
        // Non-coordinate layouts lay out all elements again, so a full refresh follows.
        refresh();
    
        // In treemap mode the map frames have to be reinitialized
        if (mapLayout != null && mapLayout.getStyle() == LyLayout.Style.TREEMAP)
        {
          getWebViewManager().addAdditionalRefreshScripts("<script type='text/javascript'>\n//<![CDATA[\ngetLeonardiTargetFrame().ReinitMap();\n//]]>\n</script>");
        }
      }
    }
  }
    
  /**
   * Removes the component's element from the map box.
   * 
   * @param component
   *          the object to remove
   */
  public void removeComponent(LyComponent component)
  {
    // A null component is ignored.
    if (component == null)
    {
      return;
    }

    LyLayout mapLayout = _map.getLayout();
    // Check if the map use coordinates to place elements
    boolean useCoordinates = mapLayout == null
      || mapLayout.getStyle() == LyLayout.Style.GEOGRAPHIC
      || mapLayout.getStyle() == LyLayout.Style.COORDINATES;

    // On coordinate maps a removed node's node and label divs are removed by script; other
    // removals refresh the view.
    if ((component instanceof LyMapNode) && useCoordinates)
    {
      LyMapNode mapNode = (LyMapNode) component;
      LyStrutsMapElement element = (LyStrutsMapElement) component.getInternalView();
  
      _mapbox.removeElement(element);
  
      // Now remove the generated html code :
      LyWebViewManager viewManager = getWebViewManager();
      StringBuffer script = new StringBuffer();
      script.append("<script type='text/javascript'>\n//<![CDATA[\n");
      // The ids mapnode_<idcode>_node and mapnode_<idcode>_Label are the divs removed here.
      script.append("removeDiv(\"").append(_lastFrameName).append("\",\"mapnode_").append(mapNode.getIdCode()).append("_node\");\n");
      script.append("removeDiv(\"").append(_lastFrameName).append("\",\"mapnode_").append(mapNode.getIdCode()).append("_Label\");\n");
      script.append("//]]>\n</script>");
      viewManager.addAdditionalRefreshScripts(script.toString());
      refreshViewerImage();
    }
    else
    {
      // The element is removed from the map box, then the whole view is refreshed.
      LyStrutsMapElement element = (LyStrutsMapElement) component.getInternalView();
      
      _mapbox.removeElement(element);
      
      refresh();
    }
  }
    
  /**
   * @see leon.view.LyView#getScrollHeightForSplitter(leon.view.web.LyWebPageWriter)
   */
  public int getScrollHeightForSplitter(LyWebPageWriter pw)
  {
    // Matrix and linear maps are laid out to measure their height; treemap maps keep 0 and other
    // maps use MAP_HEIGHT.
    LyStrutsMapCanvas mapCanvas = _mapbox.getMapCanvas();
    LyLayout mapLayout = _map.getLayout();
    boolean useTreemapLayout = mapLayout != null && mapLayout.getStyle() == LyLayout.Style.TREEMAP;
   
    int mapHeight = 0;
    // Special treatment if map is using treemap layout : map is bound to parent dimensions :
    if (!useTreemapLayout)
    {
      mapHeight = MAP_HEIGHT;
      // Here we have to compute bounds :
      if (mapLayout != null && (mapLayout.getStyle() == LyLayout.Style.MATRIX
        || mapLayout.getStyle() == LyLayout.Style.LINEAR))
      {
        mapCanvas.resetView();
        LyStrutsLayoutManager htmlLayout =
          mapCanvas.getLayoutManager();
        if (htmlLayout != null)
        {
          htmlLayout.layoutMap(mapCanvas);
          Rectangle bb = htmlLayout.getBoundingRectangle(mapCanvas);
          mapHeight = bb.height;
        }
      }
    }
    
    // The splitter gets its maximum height only when the map reaches it; any smaller height gives
    // -1.
    return (mapHeight >= LyStrutsSplitter.MAXIMUM_COMPONENT_HEIGHT ? LyStrutsSplitter.MAXIMUM_COMPONENT_HEIGHT : -1);
  }
  
  /**
   * @return the LyStrutsMapCanvas used to draw images of map content.
   */
  public LyStrutsMapCanvas getMapCanvas()
  {
    return _mapbox.getMapCanvas();
  }

  /**
   * Iterates over the elements and reset their position. This method is useful
   * when the zoom factor is updated.
   */
  public void resetElementsPositions()
  {
    // Each element on the canvas recomputes its position, for example after a zoom change.
    LyStrutsMapElement element;
    int n = _mapbox.getMapCanvas().getElementCount();
    for (int i = 0; i < n; i++)
    {
      element = _mapbox.getMapCanvas().getElementAt(i);
      element.resetPosition();
    }
  }

  /**
   * @return true if map is idle, false when it is not.
   */
  public boolean isIdle()
  {
    return _idle;
  }

  /**
   * Sets new zoom factor for map, reset positions of all map elements and update
   * generated map image accordingly.
   * 
   * @param zoomFactor
   *          the zoom factor value.
   */
  public void setZoomFactor(float zoomFactor)
  {
    // The new factor is set on the canvas; the scale sent to the page is computed from the map's
    // factor.
    _mapbox.getMapCanvas().setZoom(zoomFactor);

    StringBuffer script = new StringBuffer();
    int scale = getMapZoomScale();
    script.append("<script type='text/javascript'>\n//<![CDATA[\n");
    script.append("setMapZoomScale(").append(scale).append(", '', '', 'map_zoom").
      append(_map.getIdCode()).append("');\n");
    script.append("\n//]]>\n</script>\n");
    getWebViewManager().addAdditionalRefreshScripts(script.toString());
    // Element positions are reset before any image is regenerated, so the new images use the new
    // zoom.
    resetElementsPositions();
    // When idle, both images are only marked and are regenerated when setIdle(false) is called.
    if (!isIdle())
    {
      updateBackgroundImage();
      updateViewerImage();
    }
    else
    {
      _refreshBackgroundImage = true;
      _refreshViewerImage = true;
    }
  }

  /**
   * Sets translation status.
   * 
   * @param translationStatus
   *          translation status
   */
  public void setTranslationStatus(LyMapBase.TranslationStatus translationStatus)
  {
    // The switch shows collapse when the widget is open and expand when it is closed.
    boolean open = (translationStatus == LyMapBase.TranslationStatus.SHOW);
    StringBuffer script = new StringBuffer();
    String image = getImageUrl(open ? "LY_MAP_COLLAPSE_WIDGET" : "LY_MAP_EXPAND_WIDGET");
    String translationJS = translate(open ? "LY_MAP_COLLAPSE_TRANSLATION" : "LY_MAP_EXPAND_TRANSLATION");
    // Replace ' in translation with \' since we are in javascript
    translationJS = LyString.replace(translationJS, "'", "\\'");
    
    script.append("<script type='text/javascript'>\n//<![CDATA[\n");
    // The translation widget and the mouse mode widget are shown or hidden together.
    script.append("setMapWidgetState(").append(open).append(", 'map_translation").
      append(_map.getIdCode()).append("', 'map_translation_switch_img").
      append(_map.getIdCode()).append("', '").append(image).append("', '").append(translationJS).append("');");
    // Set state on mouse mode widget :
    script.append("setMapWidgetState(").append(open).append(", 'map_selection_mode").
      append(_map.getIdCode()).append("');");
    script.append("\n//]]>\n</script>\n");
    getWebViewManager().addAdditionalRefreshScripts(script.toString());
  }
  
  /**
   * Sets zoom status.
   * 
   * @param zoomStatus
   *          zoom status
   */
  public void setZoomStatus(LyMapBase.ZoomStatus zoomStatus)
  {
    boolean open = (zoomStatus == LyMapBase.ZoomStatus.SHOW);
    StringBuffer script = new StringBuffer();
    String image = getImageUrl(open ? "LY_MAP_COLLAPSE_WIDGET" : "LY_MAP_EXPAND_WIDGET");
    String translationJS = translate(open ? "LY_MAP_COLLAPSE_ZOOM" : "LY_MAP_EXPAND_ZOOM");
    // Replace ' in translation with \' since we are in javascript
    translationJS = LyString.replace(translationJS, "'", "\\'");
    
    script.append("<script type='text/javascript'>\n//<![CDATA[\n");
    script.append("setMapWidgetState(").append(open).append(", 'map_zoom").
      append(_map.getIdCode()).append("', 'map_zoom_switch_img").append(_map.getIdCode()).append("', '").
      append(image).append("', '").append(translationJS).append("');");
    // The slider is set again from the page's current scale after the zoom widget state changes.
    script.append("setMapZoomScale(currentScale['").append(getId()).append("'], '', '', 'map_zoom").
      append(_map.getIdCode()).append("');");
    script.append("\n//]]>\n</script>\n");
    getWebViewManager().addAdditionalRefreshScripts(script.toString());
  }
  
  /**
   * Sets viewer status.
   * 
   * @param viewerStatus
   *          viewer status
   */
  public void setViewerStatus(LyMapBase.ViewerStatus viewerStatus)
  {
    boolean open = (viewerStatus == LyMapBase.ViewerStatus.SHOW);
    StringBuffer script = new StringBuffer();
    String image = getImageUrl(open ? "LY_MAP_COLLAPSE_WIDGET" : "LY_MAP_EXPAND_WIDGET");
    String translationJS = translate(open ? "LY_MAP_COLLAPSE_VIEWER" : "LY_MAP_EXPAND_VIEWER");
    // Replace ' in translation with \' since we are in javascript
    translationJS = LyString.replace(translationJS, "'", "\\'");
    
    script.append("<script type='text/javascript'>\n//<![CDATA[\n");
    // The viewer image, drag layer and translate layer are shown or hidden together.
    script.append("setMapWidgetState(").append(open).append(", 'map_viewer_img").
      append(_map.getIdCode()).append("', 'map_viewer_switch_img', '").
      append(image).append("', '").append(translationJS).append("');");
    script.append("setMapWidgetState(").append(open).append(", 'map_viewer_moving").
      append(_map.getIdCode()).append("', '');");
    script.append("setMapWidgetState(").append(open).append(", 'map_viewer_translate").
      append(_map.getIdCode()).append("', '');");
    script.append("\n//]]>\n</script>\n");
    getWebViewManager().addAdditionalRefreshScripts(script.toString());
  }
  
  /**
   * Writes the beginning of the page; the frame holding the map gets its own
   * page header.
   * 
   * @see leon.view.web.LyWebPageWriter#writeBeginPage(java.io.Writer, java.lang.String)
   */
  @Override
  public void writeBeginPage(Writer pw, String frame) throws IOException
  {
    // The frame named controller id plus MAP_COMPONENT gets its own page head and a body without
    // scrollbars; other frames use the default page start.
    String controllerId = _map.getRootController();

    // this is the Name of the frame that will hold the map
    if ((controllerId + MAP_COMPONENT).equals(frame))
    {
      pw.write("<!-- Generated by Leonardi (Examplesoft) -->\n");
      pw.write("<html><head>\n");
      pw.write("<meta name=\"AUTHOR\" content=\"Examplesoft\"/>\n");
      pw.write("<meta name=\"GENERATOR\" content=\"Leonardi\"/>\n");
      pw.write("<meta name=\"Content-Type\" content=\"text/html;charset=" + LyString.DEFAULT_CHARSET + "\"/>\n");
      pw.write("<title>");
      pw.write((_title == null) ? "" : translate(_title));
      pw.write("</title>\n");
      writeCssScripts(pw, frame);     
      pw.write("</head>\n");
      pw.write("<body scroll='no' topmargin='0' leftmargin='0' style='height:100%;width:100%;'>\n");
      pw.write("<script>var pageWriterId='" + getId() + "';</script>\n");
    }
    else
    {
      super.writeBeginPage(pw, frame);
    }
  }

  /**
   * Also prepares the hidden buffer of the map and writes the resize script
   * into it.
   * @param frame
   *         frame to be updated
   * @param targetWindow
   *         window of the LyPageFrame
   */
  public void preparePage(String frame, String targetWindow)
  {
    // Preparing the page also resets the hidden buffer, which then holds only the resize script
    // written below.
    super.preparePage(frame, targetWindow);

    String controllerId = _map.getRootController();

    // Clear the form's previous content :
    clearBuffer(controllerId + HIDDEN);
    setActiveBuffer(controllerId + HIDDEN);

    // writeHiddenFrame writes into the active buffer, so it must follow setActiveBuffer.
    writeHiddenFrame(this);
  }

  public void init()
  {
    super.init();
    // An empty bit set is passed to the map box factory.
    BitSet bs = new BitSet();
    _lastFileNames = new Vector<String>();
    _lastViewerFileNames = new Vector<String>();

    LyMapBase.SelectionMode selectionMode = _map.getSelectionMode();
    // The map box and its canvas are rebuilt each time init runs, so canvas settings are applied
    // again below.
    _mapbox = createMapBox(bs, selectionMode);

    // Set map's properties on the new canvas element :
    LyStrutsMapCanvas canvas = _mapbox.getMapCanvas();
    // A background image, when set on the map, is applied first; the color lookup below sets the
    // background color separately.
    if (_map.getBackground() != null)
    {
      canvas.setBackground(getImage(_map.getBackground()));
    }
    // The map background color falls back to the default background color; with neither, no color
    // is set.
    Color col = getColor("LY_MAP_BACKGROUND");
    if (col == null)
    {
      col = getColor("LY_DEFAULT_BACKGROUND");
    }
    if (col != null)
    {
      canvas.setBackground(col);
    }
    if (_map.getLabel() != null)
    {
      canvas.setTitle(translate(_map.getLabel()));
    }
    // The selection color comes from the environment and may be null.
    canvas.setSelectionColor(getColor("LY_MAP_SELECTED_COLOR"));
  }
  
  /**
   * Creates the map box.
   * 
   * @param bs
   *          bit set describing the properties of the map canvas
   * @param selectionMode
   *          the selection mode
   * @return a new LyStrutsMapBox object
   */
  protected LyStrutsMapBox createMapBox(BitSet bs, LyMapBase.SelectionMode selectionMode)
  {
    // Subclasses can override this to supply another map box.
    return new LyStrutsMapBox(bs, selectionMode, this);
  }

  /**
   * Sets the actual popup menu for this view.
   * 
   * @param popup
   *          the popup to display
   */
  public void setPopupMenu(LyPopupMenu popup)
  {
    LyStrutsViewManager viewManager = (LyStrutsViewManager) getWebViewManager();
    LyView view = _viewComponent.getParentView();
    // The popup source is POPUP_MENU followed by the parent view's id code.
    String source = new StringBuilder().append(LyWebConstants.POPUP_MENU)
      .append(view.getIdCode())
      .toString();
    viewManager.setPopupMenu(popup, source);
  }

  /**
   * Rebuilds the map box elements from the map and its content.
   */
  public void setContent()
  {
    synchronized(this)
    {
      String center = null;
      if (_map.getLayout() != null)
      {
        // A linear layout forces selection to be drawn as a border.
        boolean isModelisation = _map.getLayout().getStyle() == LyLayout.Style.LINEAR;
        LyStrutsLayout internal = (LyStrutsLayout) _map.getLayout().getInternalView();
        LyStrutsLayoutManager layout = internal.layoutFactory();
        center = _map.getLayout().getCenter();
        _mapbox.getMapCanvas().setLayoutManager(layout);
        if (isModelisation)
        {
          _map.setSelectionDraw(LyMapBase.SelectionDraw.BORDER);
        }
      }
      
      // Existing elements are dropped before every component is added again.
      _mapbox.resetElements();
      LyMapContent content = _map.getMapContent();
      // Map content components come first, then the map's own components.
      Vector<LyComponent> components = new Vector<LyComponent>();
      if (content != null)
      {
        int n = content.getComponentCount();
        for (int i = 0; i < n; i++)
        {
          components.addElement(content.getComponent(i));
        }
      }
      int n = _map.getComponentCount();
      int i;
      for (i = 0; i < n; i++)
      {
        components.addElement(_map.getComponent(i));
      }
      n = components.size();
      for (i = 0; i < n; i++)
      {
        LyComponent component = components.elementAt(i);
        // generate is false, so components are added without add-node scripts.
        addComponent(component, center, false);
      }
      
      // The background image is set again after all components are added.
      if (_map.getBackground() != null)
      {
        _mapbox.getMapCanvas().setBackground(getImage(_map.getBackground()));
      }
    }
  }

  /**
   * Adds a new component to this <code>LyMap</code>.
   * 
   * @param component
   *          the component to be added.
   * @param pos
   *          not used in this class.
   */
  public void addComponent(LyComponent component, int pos)
  {
    // The position is not used; the component is added without a center.
    addComponent(component, null);
  }

  /**
   * Adds a new component to this <code>LyMap</code>; <code>pos</code> is not used.
   */
  protected void addComponent(LyComponent component, int pos, String center)
  {
    // The position is not used; only the center is passed on.
    addComponent(component, center);
  }

  /**
   * Adds the script that resizes the map frame.
   * @param pw
   *         page writer used to write
   */
  public void writeHiddenFrame(LyWebPageWriter pw)
  {
    String forceReload = "";
    String targetWindow = pw.getWindowName();
    // A pending force reload stores the current time and clears the flag; the stored time stays
    // and is added to every later URL.
    if (getForceReloadState())
    {
      _lastReloadTime = System.currentTimeMillis();
      setForceReloadState(false);
    }
    String targetWindowStr = null;
    // Without a target window no target parameter is added.
    if (targetWindow == null)
    {
      targetWindowStr = ""; 
    }
    else
    {
      targetWindowStr = new StringBuffer().append("&#38;").append(LyWebConstants.TARGET_WINDOW).
        append("=").append(targetWindow).toString();
    }
    if (_lastReloadTime > 0)
    {
      forceReload = new StringBuffer().append("&#38;reload=").append(_lastReloadTime).toString();
    }

    String controllerId = _map.getRootController();
    // The URL is the root URL with this writer's id as page, then the reload and target
    // parameters, written with "&#38;" in place of '&'.
    String url = getRootUrl() + "?" + LyWebConstants.PAGE + "=" + getId() + forceReload + targetWindowStr;
    pw.addEndScript("<script type='text/javascript'>ResizeMap('" + controllerId + MAP_COMPONENT +
                    "', '" + url + "');</script>", false);
  }

  protected void computeDisplayedMapRegions(LyMapRegion region, Vector<LyComponent> elements)
  {
    // Children come before their parent: the recursion adds leaf regions, then a parent region
    // only when its internal view has a label frame.
    int n = region.getMapRegionCount();
    if (n != 0)
    {
      // go recursively fetch every sub map region below this one
      for (int i = 0; i < n; i++)
      {
        computeDisplayedMapRegions(region.getMapRegion(i), elements);
      }

      // a region with sub regions is kept only if it has a label frame
      LyStrutsMapRegion htmlMapRegion = (LyStrutsMapRegion)region.getInternalView();
      if (htmlMapRegion.getLabelFrame() != null)
      {
        elements.addElement(region);
      }
    }
    else
    {
      // no childrens it can be drawn
      elements.addElement(region);
    }
  }

  /**
   * Reimplements <code>setVisible</code> of <code>LyView</code>.
   * 
   * @param status
   *          the visibility to assign
   */
  public void setVisible(boolean status)
  {
    // Only making the map visible is handled; the parent with the set-visible interface is shown
    // too. Hiding does nothing here.
    if (status)
    {
      LySetVisibleInterface visible = _map.getSetVisibleParent();
      if (visible != null)
      {
        visible.setVisible(true);
      }
    }
  }

  /**
   * Rebuilds the map content and refreshes the map.
   * 
   * @param mapContent
   *          the new data of the map
   */
  public void setMapContent(LyMapContent mapContent)
  {
    // The content argument is not used; setContent reads the content from the map.
    setContent();
    refresh();
  }

  /**
   * Resets the view of the map canvas.
   */
  public void resetContent()
  {
    resetContent(false);
  }

  /**
   * Resets the view of the map canvas.
   * 
   * @param full
   *          not used in this class
   */
  public void resetContent(boolean full)
  {
    // Resets the canvas view under the lock; the full flag is not used.
    synchronized(this)
    {
      LyStrutsMapCanvas mapCanvas = _mapbox.getMapCanvas();
      mapCanvas.resetView();
    }
  }

  /**
   * Returns the dimension of the map.
   * 
   * @return the 2D dimensions
   */
  public Dimension getMapDimension()
  {
    LyLayout mapLayout = _map.getLayout();
    LyStrutsMapCanvas mapCanvas = _mapbox.getMapCanvas();
    // Map width or height of 0 or less keep the defaults.
    int mapWidth = MAP_WIDTH;
    int mapHeight = MAP_HEIGHT;
    
    // Apply width and height if they are set to map :
    if (_map.getWidth() > 0)
    {
      mapWidth = _map.getWidth();
    }
    if (_map.getHeight() > 0)
    {
      mapHeight = _map.getHeight();
    }
    
    // Fix dimension depending of layout used :
    if (mapLayout != null && (mapLayout.getStyle() == LyLayout.Style.MATRIX ||
       mapLayout.getStyle() == LyLayout.Style.LINEAR))
    {
      // have to layout map to set dimensions correctly :
      LyStrutsLayoutManager htmlLayout =
        mapCanvas.getLayoutManager();
      if (htmlLayout != null)
      {
        // Matrix and linear maps are laid out and sized to their bounding rectangle, replacing the
        // map width and height.
        htmlLayout.layoutMap(mapCanvas);
        Rectangle bb = htmlLayout.getBoundingRectangle(mapCanvas);
        mapWidth = bb.width;
        mapHeight = bb.height;
      }
    }
    else if (mapLayout != null && mapLayout.getStyle() == LyLayout.Style.TREEMAP)
    {
      // Treemap maps use the frame size once writeHtml(Writer, String) has set it.
      if (_mapWidth > 0)
      {
        mapWidth = _mapWidth;
      }
      if (_mapHeight > 0)
      {
        mapHeight = _mapHeight;
      }
    }    
    
    // Set minimal bounds to 20x20 :
    mapWidth = Math.max(mapWidth, 20);
    mapHeight = Math.max(mapHeight, 20);
    
    return new Dimension(mapWidth, mapHeight);
  }

  /*
   * Writes the Map Image to a JPEG file and returns its path.
   */
  protected String generateMapImage()
  {
    BufferedImage image = null;
    String mapId = _map.getId();
    String dateStamp = "";
    
    dateStamp = "_" + System.currentTimeMillis();
    
    LyStrutsMapCanvas mapCanvas = _mapbox.getMapCanvas();

    // Check if map canvas has been initialized yet :
    if (mapCanvas.isInitialSettings())
    {
      // A canvas still in its initial settings has its view reset before painting.
      mapCanvas.resetView();
    }

    Dimension dimension = getMapDimension();
    int mapWidth = dimension.width;
    int mapHeight = dimension.height;
    mapCanvas.setSize(mapWidth, mapHeight);
    
    String imageFile = null;
    String imagePath = null;
    // Paint the map only if the option NO_BACKGROUND is set to false (default value) :
    if (!NO_BACKGROUND)
    {
      // The whole map is painted into one image of the display size and written under a
      // time-stamped name.
      image = new BufferedImage(mapWidth, mapHeight, BufferedImage.TYPE_INT_BGR);
      mapCanvas.paint(image.getGraphics());

      LyViewManager viewManager = getViewManager();
      String tmpDir = viewManager.getTemporaryDir();
      String tmpRoot = viewManager.getTemporaryLocation();

      imageFile = tmpDir + "/map_" + mapId + dateStamp + ".jpg";
      imagePath = tmpRoot + "/map_" + mapId + dateStamp + ".jpg";

      LyImageUtils.encodeImage(image, tmpDir, imageFile); 
    }

    if (image != null)
    {
      image.flush();
      image = null;
    }

    // With NO_BACKGROUND no image is written and null is returned.
    return imagePath;
  }

  /**
   * Gets the component object.
   * 
   * @return the map box
   */
  public Component getComponent()
  {
    // Returns the map box, which holds the canvas.
    return _mapbox;
  }

  public LyStrutsMapNode getNodeById(String nodeId)
  {
    // Searches the map's own components first, then its content, and returns the first node whose
    // id equals nodeId, or null if none does.
    int n = _map.getComponentCount();
    int i;
    // First search in elements added to the map :
    for (i = 0; i < n; i++)
    {
      LyComponent element = _map.getComponent(i);
      if ((element instanceof LyMapNode) && 
        ((LyMapNode)element).getId().equals(nodeId))
      {
        return (LyStrutsMapNode) element.getInternalView();
      }
    }
    
    // Then search in its map content :
    LyMapContent content = _map.getMapContent();
    if (content != null)
    {
      n = content.getComponentCount();
      for (i = 0; i < n; i++)
      {
        LyComponent element = content.getComponent(i);
        if ((element instanceof LyMapNode) && 
          ((LyMapNode)element).getId().equals(nodeId))
        {
          return (LyStrutsMapNode) element.getInternalView();
        }
      }
    }
    else
    {
      return null;
    }
    
    return null;
  }
  
  /**
   * Reimplements <code>setLabel</code> of <code>LyView</code>.
   * 
   * @param label
   *          the new label of the map
   */
  public void setLabel(String label)
  {
    // The label is translated before it is set as title, then the view is refreshed.
    LyEnvironment env = getEnvironment();
    label = env.translate(label);
    _mapbox.setTitle(label);
    refresh();
  }

  /**
   * Reimplements <code>setSpatial</code> of <code>LyMap</code>.
   * 
   * @param spatial
   *          the spatial flag
   */
  public void setSpatial(boolean spatial)
  {
    // The map state is read when the page is written again, so a refresh is enough.
    refresh();
  }

  /**
   * Reimplements <code>setViewer</code> of <code>LyMap</code>.
   * 
   * @param viewer
   *          viewer
   */
  public void setViewer(boolean viewer)
  {
    refresh();
  }

  /**
   * Reimplements <code>setLayout</code> of <code>LyMap</code>.
   * 
   * @param layout
   *          the layout to set
   */
  public void setLayout(LyLayout layout)
  {
    refresh();
  }

  /**
   * Reimplements <code>refreshMapImage</code> of <code>LyMap</code>.
   * 
   */
  public void refreshMapImage()
  {
    // Only marks the images as out of date; updateBackgroundImage runs when setIdle(false) is
    // called.
    _refreshBackgroundImage = true;
  }

  public Vector<LyWebPageWriter> getPageWriters()
  {
    // The map writes its own page, so it is the only page writer.
    Vector<LyWebPageWriter> v = new Vector<LyWebPageWriter>(1);
    v.addElement(this);
    return v;
  }
    
  /**
   * A map has no redirect.
   */
  public String getRedirect(String wndName)
  {
    return null;
  }

  /**
   * Receives a key name and returns the corresponding Color.
   * 
   * @param key
   *          the key to look for
   * @return a Color value
   */
  public final Color getColor(String key)
  {
    // The environment value is cast to Color, so the key must hold a Color or null.
    return (Color) getEnvironment().getColor(key);
  }

  /**
   * Receives a key name and returns the corresponding Font.
   * 
   * @param key
   *          the key to look for
   * @return a Font value
   */
  public final Font getFont(String key)
  {
    return (Font) getEnvironment().getFont(key);
  }

  /**
   * Receives a key name and returns the corresponding Image.
   * 
   * @param key
   *          the key to look for
   * @return a Image value
   */
  public final Image getImage(String key)
  {
    return (Image) getEnvironment().getImage(key);
  }

  /**
   * Only treemap maps are written inside a frame, unless frames are disabled.
   */
  public boolean isFrameSet()
  {
    LyLayout mapLayout = _map.getLayout();
    boolean useTreemapLayout = mapLayout != null && mapLayout.getStyle() == LyLayout.Style.TREEMAP;

    // Treemap maps are framed unless frames are disabled; other layouts are written in place.
    if (useTreemapLayout)
    {
      return !_noFrames;
    }
    return false;
  }
  
  /**
   * @see leon.view.LyMap#setTranslation(boolean)
   */
  public void setTranslation(boolean translation)
  {
    refresh();
  }

  /**
   * @see leon.view.LyMap#setZoom(boolean)
   */
  public void setZoom(boolean zoom)
  {
    refresh();
  }
  
  /**
   * Enumeration for translation directions.
   */ 
  public static enum TranslationDirection
  {
    /**
     * Direction names written into the translateMap calls of the translation widget.
     */
    CENTER, NORTH, EAST, SOUTH, WEST
  }
  
  /**
   * Enumeration for viewer position.
   */ 
  public static enum ViewerPosition
  {
    /**
     * Corners for the viewer widget, used by generateMapWidgets for its default position.
     */
    NORTH_WEST, NORTH_EAST, SOUTH_EAST, SOUTH_WEST
  }
}
