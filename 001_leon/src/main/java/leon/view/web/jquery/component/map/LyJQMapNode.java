/*
 * Renders one map node for the web map in two ways. drawHtml writes absolutely positioned div
 * markup whose click, double-click, context-menu and drag handlers are JavaScript calls, and draw,
 * drawImage and the label drawers paint the same node onto an AWT Graphics. Setters such as setX,
 * setLabel, setImage and setSelected do not rebuild the page; they queue JavaScript snippets
 * through the view manager's update script, so they depend on _map having been stored by an
 * earlier drawHtml and on the inherited _lastFrameName. Sizes, label offsets, translated labels,
 * images and colors are cached in fields, where -1 or null means "not computed yet", and the label
 * setters reset these before measuring again. Generated shape and cross images are written as GIF
 * files to the view manager's temporary directory and reused by file name.
 */
package leon.view.web.jquery.component.map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapNode;
import leon.view.LyPoint;
import leon.view.LyViewManager;
import leon.view.common.Ly3DBox;
import leon.view.filters.LyReplaceColorImageFilter;
import leon.view.graphic.LyGraphicalMapNode;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * Web view of a single model node (_mapNode) whose position is mirrored in _center. Each label,
 * color and image getter reads the model first and recomputes its cached field only when the cache
 * is empty or the model value differs from the cached source string.
 */
public class LyJQMapNode extends LyJQMapObject
        implements LyGraphicalMapNode, LyJQLayElement , LyJQMapElement {

    //--------------------------------
    // Constants definition
    //--------------------------------

    /** Last Alter Hash Code */
    public static final String __VERSION =
            "$Id: LyJQMapNode.java 26595 2010-07-28 09:16:55Z devuser $";

    /**
     * Symbol size in pixels used when the model gives none. getSymbolSize substitutes it for any
     * size that is not positive, but getImageSize substitutes it only for negative sizes, so a
     * model size of 0 gives a 15-pixel symbol in one and a 0-pixel one in the other. The field is
     * public and not final, so changing it affects every later computation of every node.
     */
    public static int DEFAULT_SIZE = 15;

    //------------------------------
    // Attribute Definition
    //------------------------------

    //--- image font
    protected LyPoint           _center;
    /**
     * AWT font resolved from the model font in initialize; every FontMetrics measurement and every
     * drawString in this class uses it.
     */
    protected Font              _graphicalFont;
    /**
     * Bitmap size, -1 until getImageSize() resolves it; setImage resets both values to -1 to force
     * a new lookup.
     */
    protected int               _imageWidth;
    protected int               _imageHeight;
    /**
     * Pixel size of the main label, -1 until getLabelSize measures it. getBoundingRectangle adds a
     * label rectangle to its union only when the cached width and height are both non-negative.
     */
    protected int               _labelWidth;
    protected int               _labelHeight;
    /**
     * The left, right, top and bottom label sizes follow the same -1 convention, and each side
     * label is measured as a single line.
     */
    protected int               _leftLabelWidth;
    protected int               _leftLabelHeight;
    protected int               _rightLabelWidth;
    protected int               _rightLabelHeight;
    protected int               _topLabelWidth;
    protected int               _topLabelHeight;
    protected int               _bottomLabelWidth;
    protected int               _bottomLabelHeight;
    /**
     * Offset of the main label's top-left corner from the node's projected center. It is null
     * until computed and is rebuilt on every call for resizable nodes or when a recalculation is
     * forced.
     */
    protected Point             _labelOffset;
    /**
     * Cached offsets of the four side labels, each reset to null by its own label setter.
     */
    protected Point             _leftLabelOffset;
    protected Point             _rightLabelOffset;
    protected Point             _topLabelOffset;
    protected Point             _bottomLabelOffset;
    /**
     * Model node this view renders; every getter and setter reads or writes it.
     */
    protected LyMapNode         _mapNode;
    /**
     * Optional parent view node. When it is set, drawHtml emits setParentMapNode so the browser
     * links the two global divs.
     */
    protected LyJQMapNode     _parentNode;
    /**
     * Translated main label. Null means getLabel translates the model text again on its next call.
     * The four side-label caches below follow the same rule.
     */
    protected String            _labelCache;
    protected String            _leftLabelCache;
    protected String            _rightLabelCache;
    protected String            _topLabelCache;
    protected String            _bottomLabelCache;
    protected Image             _image;              // bitmap image
    /**
     * Image name the cached _image was loaded from. getImage reloads the bitmap when this differs
     * from the model's image name.
     */
    protected String            _imageString;
    protected Image             _smallImage;         // small bitmap image
    /**
     * Small-image name that _smallImage was loaded from; it is cleared together with the image
     * when the model has no small image.
     */
    protected String            _smallImageString;
    /**
     * Checkbox or radio images for sensitive nodes on selectable maps. drawCheckbox and
     * getSelectBoundingRectangle return early when the image for the current selection state is
     * null.
     */
    protected Image             _checkboxImage;
    protected Image             _selectedCheckboxImage;
    //--- node colors
    protected Color             _nodeColor;
    /**
     * Model color string that _nodeColor was resolved from; getNodeColor uses it as a cache key.
     */
    protected String            _nodeColorString;
    //--- outside frame colors
    protected Color             _internalFrameColor;
    /**
     * Cache key for _internalFrameColor. The external frame and cross colors below pair a resolved
     * Color with its source string in the same way.
     */
    protected String            _internalFrameColorString;
    protected Color             _externalFrameColor;
    protected String            _externalFrameColorString;
    //--- cross colors
    protected Color             _crossColor;
    protected String            _crossColorString;
    //--- outline color
    protected Color             _outlineColor;

    /**
     * Canvas last passed to drawHtml. It stays null until then, and setLabel, the side-label
     * setters, setImage and the frame-color setters fall back to refresh() while it is null.
     */
    protected LyJQMapCanvas _map;

    //------------------------------
    // Constructor
    //------------------------------

    public LyJQMapNode(LyMapNode mapNode) {

        super(mapNode);

        //--- init
        _mapNode = mapNode;
        // initialize reads _mapNode, so the field must be assigned before this call.
        initialize();
    }

    /**
     * Releases the node bitmap and the small bitmap through the view manager, except those the
     * environment reports as cached. The superclass then frees its own resources. Nothing is
     * released here when either the environment or the view manager is null.
     */
    @Override
    public void free() {

        //------ retrieve environment settings
        LyEnvironment env = getEnvironment();
        LyViewManager viewManager = getViewManager();
        if (env != null && viewManager != null) {
            if (_image != null && !env.isImageCached(_image)) {
                viewManager.freeImage(_image);
            }
            if (_smallImage != null && !env.isImageCached(_smallImage)) {
                viewManager.freeImage(_smallImage);
            }
        }

        //------ call inherited method
        super.free();
    }


    /**
     * Appends the node's HTML to pw: an outer div at the node position, an inner div holding the
     * symbol markup from writeHtml, one div for each non-empty label, and inline scripts that
     * register the selection and the parent link. It also stores map in _map, which writeHtml and
     * every update-script setter read afterwards.
     */
    public void drawHtml(LyJQMapCanvas map, StringBuffer pw) {
        _map = map;
        // A node inside a LyMapContent has the map one level higher. The cast to LyMap assumes the
        // parent chain has one of these two shapes.
        LyComponent parent = _mapNode.getParent();
        if(parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        LyMap parentMap = (LyMap)parent;
        Dimension dim = getImageSize(map);
        float zoom = map.getZoom();
        Color internalFrameColor = getInternalFrameColor();
        Color externalFrameColor = getExternalFrameColor();
        // Only resizable nodes follow the map zoom. Fixed nodes keep their pixel size at every
        // zoom level.
        if(_mapNode.isResizable()) {
            dim = new Dimension((int)(dim.width * zoom),
                (int)(dim.height * zoom));
        }
        // Sensitive nodes get 8 extra pixels in each dimension, and framed nodes get a further 16
        // or 8. Example: a sensitive shape node with default size and an external frame gets
        // 15+16=31 from getImageSize, then 39 here, then 55 after the frame step.
        if(_mapNode.isSensitive()) {
            dim = new Dimension(dim.width+8, dim.height+8);
        }
        if(externalFrameColor != null) {
            dim = new Dimension(dim.width + 16, dim.height + 16);
        } else if(internalFrameColor != null) {
            dim = new Dimension(dim.width + 8, dim.height + 8);
        }
        int maxWidth = dim.width;
        int maxHeight = dim.height;

        StringBuffer onDblClick = new StringBuffer();
        StringBuffer onClick = new StringBuffer();
        StringBuffer onContextMenu = new StringBuffer();
        // Event attributes exist only for sensitive nodes. extend stays true for MULTIPLE and NONE
        // selection and becomes false only for SINGLE. With NONE, no onClick is written and only
        // the context menu receives the flag.
        if(_mapNode.isSensitive()) {
            boolean extend = true;
            onDblClick.append(" onDblClick=\"");
            onDblClick.append(getDoubleClickScript(pw));
            onDblClick.append("\"");
            if(parentMap.getSelectionMode() != LyMapBase.SelectionMode.NONE) {
                if(parentMap.getSelectionMode() == LyMapBase.SelectionMode.SINGLE) extend = false;
                onClick.append(" onClick=\"");
                onClick.append(getClickScript(pw, extend));
                onClick.append("\"");
            }
            onContextMenu.append(" onContextMenu=\"");
            onContextMenu.append(getContextMenuScript(pw, extend));
            onContextMenu.append("\"");
        }


        // The position is computed after the canvas translation is reset and is then made relative
        // to the map's bounding rectangle. The div's left and top are therefore offsets inside the
        // map content, not raw canvas coordinates.
        map.resetTranslation();
        Rectangle boundingRect = map.getBoundingRectangle();
        //calculate position
        Point point = map.convert(_center);
        int x = point.x-boundingRect.x;
        int y = point.y-boundingRect.y;

        // The z-index is the model layer plus 2. setLayer and the label setters use the same +2
        // rule, so all paths agree.
        int layer = _mapNode.getLayer()+2;

        String display = "block";

        // The id 'mapnode_<idCode>_global' is the handle that moveDiv, addDiv, SetDivZIndex and
        // setParentMapNode use later to find this node in the page.
        pw.append("<div id='mapnode_"+_mapNode.getIdCode()+"_global' style='position:absolute;left:"+x+"px;top:"+y+"px;display:"+display+";z-index:"+layer+";'");
        // process tooltip
        if(_mapNode.getTooltip() != null) {
            // The tooltip goes through getHtmlString before it is placed inside the single-quoted
            // title attribute.
            pw.append(" title='"+getHtmlString(_mapNode.getTooltip())+"'");
        }
        pw.append(">");


        // The relative wrapper lets the absolute children position themselves around the node
        // center. The node div is shifted by minus half its size, so a 55-pixel box starts at left
        // -27 (integer division rounds toward zero).
        pw.append("<div style='position:relative;'>");
        // The nodeId attribute carries the model id. The outer id carries the id code, which is a
        // different value.
        pw.append("<div id='mapnode_"+_mapNode.getIdCode()+"_node' nodeId='"+getId()+"'");
        // The CSS class follows the selection state. setSelected later swaps the same two classes
        // through ChangeObjectClass.
        if(isSelected()) {
            pw.append(" class='nodeSelectedImage'");
        } else {
            pw.append(" class='nodeImage'");
        }
        pw.append(" style='position:absolute;left:"+(-maxWidth/2)+"px;top:"+(-maxHeight/2)+"px;width:"+maxWidth+"px;height:"+maxHeight+"px;'");
        LyLayout mapLayout = parentMap.getLayout();
        // Dragging is offered only for sensitive, movable nodes whose map layout is COORDINATES or
        // GEOGRAPHIC. For any other layout, or with no layout, the node div gets no onmousedown
        // handler.
        boolean movable = _mapNode.isSensitive() && _mapNode.isMovable() && mapLayout != null &&
            (mapLayout.getStyle() == LyLayout.Style.COORDINATES || mapLayout.getStyle() == LyLayout.Style.GEOGRAPHIC);
        if(movable) {
            pw.append(" onmousedown=\"");
            pw.append(getDragStartScript(pw));
            pw.append("\"");
        }
        pw.append(onDblClick.toString());
        pw.append(onClick.toString());
        pw.append(onContextMenu.toString());
        pw.append(">\n");

        // writeHtml reads _map for size and zoom, so it depends on the assignment at the start of
        // this method.
        writeHtml(pw);
        pw.append("</div>\n");
        // Each label div is null when its text is null or blank. A node with only a main label
        // therefore produces just one label div, and a node without labels produces none.
        String labelDiv = getLabelDivContent(map, "", layer, x, y);
        if(labelDiv != null) {
            pw.append(labelDiv);
        }
        String leftLabelDiv = getLabelDivContent(map, "left", layer, x, y);
        if(leftLabelDiv != null) {
            pw.append(leftLabelDiv);
        }
        String rightLabelDiv = getLabelDivContent(map, "right", layer, x, y);
        if(rightLabelDiv != null) {
            pw.append(rightLabelDiv);
        }
        String topLabelDiv = getLabelDivContent(map, "top", layer, x, y);
        if(topLabelDiv != null) {
            pw.append(topLabelDiv);
        }
        String bottomLabelDiv = getLabelDivContent(map, "bottom", layer, x, y);
        if(bottomLabelDiv != null) {
            pw.append(bottomLabelDiv);
        }
        pw.append("</div>\n");
        pw.append("</div>\n");
        // A selected node is registered twice with the same addSelectionId call: once in an inline
        // script within the emitted markup and once in the view manager's update script.
        if(isSelected()) {
            // add item to selection
            if(parent instanceof LyMapContent) {
                parent = parent.getParent();
            }

            StringBuffer script = new StringBuffer();
            String rowId = _mapNode.getId();
            // The model id is converted for use inside the single-quoted JavaScript literal built
            // below.
            String javascriptRowId = this.getJSWithoutTranslateString(rowId);
            script.append("<script type='text/javascript'>\n//<![CDATA[\n");
            script.append("addSelectionId('map_"+parentMap.getIdCode()+"', '"+javascriptRowId+"');");
            script.append("\n//]]>\n</script>\n");
            pw.append(script.toString());
            _viewManager.addToUpdateScript("addSelectionId('map_"+parentMap.getIdCode()+"', '"+javascriptRowId+"');");
        }

        
        // link child to parent only if exists parent
        if(_parentNode != null) {
            StringBuffer script = new StringBuffer();
            // Both ids use the URL-encoded id code inside the '_global' pattern of the outer divs,
            // so the browser function can find both divs.
            String javascriptNodeId = this.getJSWithoutTranslateString("mapnode_"+LyWebObject.encodeUrl(_mapNode.getIdCode())+"_global");
            String javascriptParentId = this.getJSWithoutTranslateString("mapnode_"+LyWebObject.encodeUrl(_parentNode.getViewComponent().getIdCode())+"_global");
            script.append("<script type='text/javascript'>\n//<![CDATA[\n");
            script.append("setParentMapNode('"+javascriptNodeId+"','"+javascriptParentId+"');");
            script.append("\n//]]>\n</script>\n");
            pw.append(script.toString());
            _viewManager.addToUpdateScript("setParentMapNode('"+javascriptNodeId+"','"+javascriptParentId+"');");
        }
    }


    //------------------------------
    // "setX" method
    // Set  x position of the component on the map.
    // @param  x  the new x position
    //------------------------------
    public void setX(float x) {
        // Only a real change moves the div and refreshes the viewer, so repeated calls with the
        // same value queue no scripts. Only _center changes here; translate and setPosition are
        // the methods that also write the coordinate into the model.
        if(_center.getX() != x) {
            _center.setX(x);
            resetPosition();
            refreshViewerImage();
        }
    }

    //------------------------------
    // "setY" method
    // Set  y position of the component on the map.
    // @param  y  the new y position
    //------------------------------
    public void setY(float y) {
        // Same guard and steps as setX, applied to the vertical coordinate.
        if(_center.getY() != y) {
            _center.setY(y);
            resetPosition();
            refreshViewerImage();
        }
    }

    //------------------------------
    // "setZ" method
    // Set  z position of the component on the map.
    // @param  z  the new z position
    //------------------------------
    public void setZ(float z) {
        // Same guard and steps as setX, applied to the depth coordinate. The 2D position comes
        // from map.convert, which receives the full point.
        if(_center.getZ() != z) {
            _center.setZ(z);
            resetPosition();
            refreshViewerImage();
        }
    }

    /**
     * Queues SetDivZIndex on the global div using the model's current layer plus 2, the same value
     * drawHtml writes into the div's z-index.
     */
    public void setLayer(int layer) {
        int realLayer = _mapNode.getLayer()+2;
        StringBuffer script = new StringBuffer();
        script.append("SetDivZIndex(\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_global\",");
        script.append(realLayer);
        script.append(");");
        _viewManager.addToUpdateScript(script.toString());
    }

    /**
     * Recomputes the div offset exactly as drawHtml does and queues moveDiv for the global div in
     * the frame named _lastFrameName. Before the first drawHtml, _map is null and nothing is
     * queued.
     */
    public void resetPosition() {
        if(_map == null) {
            return;
        }
        _map.resetTranslation();
        Rectangle boundingRect = _map.getBoundingRectangle();
        Point point = _map.convert(_center);
        int x = point.x-boundingRect.x;
        int y = point.y-boundingRect.y;

        StringBuffer script = new StringBuffer();
        script.append("moveDiv(\"");
        script.append(_lastFrameName);
        script.append("\",");
        script.append("\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_global\",");
        script.append(x);
        script.append(",");
        script.append(y);
        script.append(");");
        _viewManager.addToUpdateScript(script.toString());
    }

    /**
     * Replaces _center with the given point object itself and writes its coordinates into the
     * model. It then re-applies the model image and label so that sizes and offsets are measured
     * again, with scripts queued or a refresh triggered by those setters.
     */
    public void setPosition(LyPoint point3D) {
        _center = point3D;
        _mapNode.setX(_center.getX());
        _mapNode.setY(_center.getY());
        _mapNode.setZ(_center.getZ());
        setImage(_mapNode.getImage());
        setLabel(_mapNode.getLabel());
        refreshViewerImage();
    }

    /**
     * Builds a javascript: URL that calls InvokeMapClick with the escaped node id, the root
     * controller, the 'map_<idCode>' element id, the selection action path and the browser event.
     */
    protected String getClickScript(StringBuffer pw, boolean extend) {
        LyComponent parent = _mapNode.getParent();
        if(parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        LyMap parentMap = (LyMap)parent;

        String actionUrl = "/selection.html";
        String nodeId = _mapNode.getId();
        String javascriptNodeId = this.getJSWithoutTranslateString(nodeId);
        StringBuffer buffer = new StringBuffer();
        buffer.append("javascript:InvokeMapClick('");
        buffer.append(javascriptNodeId);
        buffer.append("','");
        buffer.append(_mapNode.getRootController());
        buffer.append("','map_");
        buffer.append(parentMap.getIdCode());
        buffer.append("','");
        buffer.append(actionUrl);
        buffer.append("',event);");
        return buffer.toString();
    }

    /**
     * Double-click variant. It passes the map's model id instead of the 'map_' element id, uses
     * the '/event' action path, and does not pass the event object.
     */
    protected String getDoubleClickScript(StringBuffer pw) {
        LyComponent parent = _mapNode.getParent();
        if(parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        LyMap parentMap = (LyMap)parent;

        String actionUrl = "/event";
        String nodeId = _mapNode.getId();
        String javascriptNodeId = this.getJSWithoutTranslateString(nodeId);
        StringBuffer buffer = new StringBuffer();
        buffer.append("javascript:InvokeMapDblClick('");
        buffer.append(javascriptNodeId);
        buffer.append("','");
        buffer.append(_mapNode.getRootController());
        buffer.append("','");
        buffer.append(parentMap.getId());
        buffer.append("','");
        buffer.append(actionUrl);
        buffer.append("');");
        return buffer.toString();
    }

    /**
     * Context-menu handler that calls InvokeMapPopup with both the map element id and the map
     * model id plus the event and selection paths. The trailing 'return false;' stops the
     * browser's own context menu when the handler runs.
     */
    protected String getContextMenuScript(StringBuffer pw, boolean extend) {
        LyComponent parent = _mapNode.getParent();
        if(parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        LyMap parentMap = (LyMap)parent;

        String actionUrl = "/event";
        String selectionUrl = "/selection.htm";
        String nodeId = _mapNode.getId();
        String javascriptNodeId = this.getJSWithoutTranslateString(nodeId);
        StringBuffer buffer = new StringBuffer();
        buffer.append("javascript:InvokeMapPopup('");
        buffer.append(javascriptNodeId);
        buffer.append("','");
        buffer.append("");
        buffer.append("','");
        buffer.append(_mapNode.getRootController());
        buffer.append("','map_");
        buffer.append(parentMap.getIdCode());
        buffer.append("','");
        buffer.append(parentMap.getId());
        buffer.append("','");
        buffer.append(actionUrl);
        buffer.append("','");
        buffer.append(selectionUrl);
        buffer.append("',event);");
        buffer.append("return false;");
        return buffer.toString();
    }

    /**
     * Drag start script. It casts the map's internal view to LyJQMap, so it requires the jQuery
     * web view. The node id code and node id are URL-encoded, and the map, map-div and map-content
     * element ids all derive from the map id code.
     */
    protected String getDragStartScript(StringBuffer pw) {
        LyComponent parent = _mapNode.getParent();
        if(parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        LyMap parentMap = (LyMap)parent;

        LyJQMap jqMap = (LyJQMap)parentMap.getInternalView();
        String actionUrl = "/event";
        String selectionUrl = "/selection.htm";
        StringBuffer buffer = new StringBuffer();
        buffer.append("javascript:dragStart(event,'mapnode_");
        buffer.append(LyWebObject.encodeUrl(_mapNode.getIdCode()+""));
        buffer.append("_global','");
        buffer.append(LyWebObject.encodeUrl(getId()));
        buffer.append("','");
        buffer.append(jqMap.getId());
        buffer.append("','map_");
        buffer.append(parentMap.getIdCode());
        buffer.append("','");
        buffer.append("mapDiv_"+parentMap.getIdCode());
        buffer.append("','");
        buffer.append("mapContent_"+parentMap.getIdCode());
        buffer.append("','");
        buffer.append(_mapNode.getRootController());
        buffer.append("','");
        buffer.append(actionUrl);
        buffer.append("','");
        buffer.append(selectionUrl);
        buffer.append("');");
        return buffer.toString();
    }



    //------------------------------
    // Initialization method.
    //------------------------------
    protected void initialize() {

        // Resets every cache to its "unknown" value (null or -1) so that each getter computes on
        // first use instead of trusting stale state.
        _parentNode = null;
        _image = null;
        _imageString = null;
        _smallImage = null;
        _smallImageString = null;
        _nodeColor = null;
        _nodeColorString = null;
        _internalFrameColor = null;
        _internalFrameColorString = null;
        _externalFrameColor = null;
        _externalFrameColorString = null;
        _crossColor = null;
        _crossColorString = null;
        _outlineColor = null;
        _checkboxImage = null;
        _selectedCheckboxImage = null;

        //------ position
        _center = new LyPoint(_mapNode.getX(),
                          _mapNode.getY(),
                          _mapNode.getZ());
        // The font is resolved once here. Later changes to the model font affect HTML labels
        // through getFontString but do not change AWT measurements.
        _graphicalFont = getFont(_mapNode.getFont());
        // The selection mode of the enclosing map picks checkbox images for MULTIPLE selection and
        // radio images for SINGLE selection. With NONE, neither branch runs.
        LyComponent parent = _mapNode.getParent();
        if(parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        if(((LyMap)parent).getSelectionMode() == LyMapBase.SelectionMode.MULTIPLE) {
            _selectedCheckboxImage = getImage("LY_NODE_CHECKBOX_SELECTED");
            _checkboxImage = getImage("LY_NODE_CHECKBOX");
        } else if(((LyMap)parent).getSelectionMode() == LyMapBase.SelectionMode.SINGLE) {
            _selectedCheckboxImage = getImage("LY_NODE_RADIO_SELECTED");
            _checkboxImage = getImage("LY_NODE_RADIO");
        }

        // A value of -1 marks the image and label sizes as unmeasured. getBoundingRectangle relies
        // on this to skip labels that were never measured.
        _imageWidth = _imageHeight = -1;
        _labelWidth = _labelHeight = -1;
        _leftLabelWidth = _leftLabelHeight = -1;
        _rightLabelWidth = _rightLabelHeight = -1;
        _topLabelWidth = _topLabelHeight = -1;
        _bottomLabelWidth = _bottomLabelHeight = -1;
        _labelOffset = null;
        _leftLabelOffset = null;
        _rightLabelOffset = null;
        _topLabelOffset = null;
        _bottomLabelOffset = null;

        // Only logs a warning for conflicting label settings; construction continues either way.
        checkLabels();
        _checkboxImage = null;
        _selectedCheckboxImage = null;
    }

    /**
     * Returns the HTML of one label div, or null for a null or blank label. labelPosition selects
     * the text and the offset/size pair, and any value other than top, left, right or bottom
     * selects the main label. The div id becomes 'mapnode_<idCode>_<position>Label', for example
     * '_Label' for the main label and '_leftLabel' for the left one.
     */
    protected String getLabelDivContent(LyJQMapCanvas map, String labelPosition, int layer, int x, int y) {
        String label = null;
        if("top".equals(labelPosition)) {
            label = getTopLabel();
        } else if("left".equals(labelPosition)) {
            label = getLeftLabel();
        } else if("right".equals(labelPosition)) {
            label = getRightLabel();
        } else if("bottom".equals(labelPosition)) {
            label = getBottomLabel();
        } else {
            label = getLabel();
        }
        if (label == null || label.trim().length() <= 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        // The left label's offset and size are computed first as defaults, which also refreshes
        // the left label cache, and are then replaced by the matching branch below. Every call
        // recalculates because recalculate is passed as true.
        Point pos = getLeftLabelOffset(map, map.getGraphics(), true);
        Dimension labelDim = getLeftLabelSize(map.getGraphics());
        boolean isCenterLabel = false;
        if("top".equals(labelPosition)) {
            pos = getTopLabelOffset(map, map.getGraphics(), true);
            labelDim = getTopLabelSize(map.getGraphics());
        } else if("left".equals(labelPosition)) {
            pos = getLeftLabelOffset(map, map.getGraphics(), true);
            labelDim = getLeftLabelSize(map.getGraphics());
        } else if("right".equals(labelPosition)) {
            pos = getRightLabelOffset(map, map.getGraphics(), true);
            labelDim = getRightLabelSize(map.getGraphics());
        } else if("bottom".equals(labelPosition)) {
            pos = getBottomLabelOffset(map, map.getGraphics(), true);
            labelDim = getBottomLabelSize(map.getGraphics());
        } else {
            // Only the main label uses x and y, because its EXTERN alignment depends on where the
            // node lies relative to the map center.
            pos = getLabelOffset(map, map.getGraphics(), x, y, true);
            labelDim = getLabelSize(map.getGraphics());
            LyMapNode.LabelAlign lAlign = _mapNode.getLabelAlign();
            // A centered main label sits over the symbol (offset -width/2, -height/2). Only that
            // case receives the node's own handlers and a pointer cursor, so clicks on it act like
            // clicks on the node.
            isCenterLabel = lAlign == LyMapNode.LabelAlign.CENTER;
        }

        buffer.append("<div");
        if(isSelected()) {
            buffer.append(" class='nodeSelectedLabel'");
        } else {
            buffer.append(" class='nodeLabel'");
        }
        // left and top are relative to the node's relative wrapper, which is the node center, and
        // the width is the measured text width.
        buffer.append(" id='mapnode_"+_mapNode.getIdCode()+"_"+labelPosition+"Label' style='position:absolute;left:"+pos.x+"px;top:"+pos.y+"px;width:"+labelDim.width+"px;");
        // The label background is transparent unless the resource LY_FILL_MAP_NODE_LABEL is set.
        // draw uses the same resource to decide whether to fill the label area.
        if(!testResource("LY_FILL_MAP_NODE_LABEL")) {
            buffer.append("background-color:transparent;");
        }
        // An inline font style is added only for a non-default model font. Otherwise the label
        // keeps the font from its CSS class.
        if(!_mapNode.isDefaultFont()) {
            String font = getFontString(_mapNode.getFont());
            buffer.append(font);
        }
        if(isCenterLabel && _mapNode.isSensitive()) {
            buffer.append("cursor:hand;cursor:pointer;");
        }
        buffer.append("'");

        if(isCenterLabel && _mapNode.isSensitive()) {

            LyComponent parent = _mapNode.getParent();
            if(parent instanceof LyMapContent) {
                parent = parent.getParent();
            }
            LyMap parentMap = (LyMap)parent;


            boolean extend = true;
            buffer.append(" onDblClick=\"");
            buffer.append(getDoubleClickScript(buffer));
            buffer.append("\"");
            if(parentMap.getSelectionMode() != LyMapBase.SelectionMode.NONE) {
                if(parentMap.getSelectionMode() == LyMapBase.SelectionMode.SINGLE) extend = false;
                buffer.append(" onClick=\"");
                buffer.append(getClickScript(buffer, extend));
                buffer.append("\"");
            }
            buffer.append(" onContextMenu=\"");
            buffer.append(getContextMenuScript(buffer, extend));
            buffer.append("\"");

            LyLayout mapLayout = parentMap.getLayout();
            boolean movable = _mapNode.isSensitive() && _mapNode.isMovable() && mapLayout != null &&
                (mapLayout.getStyle() == LyLayout.Style.COORDINATES || mapLayout.getStyle() == LyLayout.Style.GEOGRAPHIC);
            if(movable) {
                buffer.append(" onmousedown=\"");
                buffer.append(getDragStartScript(buffer));
                buffer.append("\"");
            }
        }

        buffer.append(">");
        // The label text is inserted as it is, so a '<br/>' in it breaks the line in the browser,
        // which matches getLabelSize splitting on '<br/>' for the height.
        buffer.append(label);
        buffer.append("</div>");
        return buffer.toString();
    }

    /**
     * Right-label variant that adds x and y to the offset and writes an explicit z-index.
     * getLabelDivContent instead places labels relative to the node wrapper and sets no z-index.
     */
    protected String getRightLabelDivContent(LyJQMapCanvas map, int layer, int x, int y) {

        String rightLabel = getRightLabel();
        if (rightLabel == null || rightLabel.trim().length() <= 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        Point pos = getRightLabelOffset(map, map.getGraphics(), true);
        Dimension labelDim = getRightLabelSize(map.getGraphics());

        buffer.append("<div");
        if(isSelected()) {
            buffer.append(" class='nodeSelectedLabel'");
        } else {
            buffer.append(" class='nodeLabel'");
        }
        buffer.append(" id='mapnode_"+_mapNode.getIdCode()+"_"+"rightLabel' style='position:absolute;left:"+(x+pos.x)+"px;top:"+(y+pos.y)+"px;width:"+labelDim.width+"px;z-index:"+layer+";");
        if(!testResource("LY_FILL_MAP_NODE_LABEL")) {
            buffer.append("background-color:transparent;");
        }
        buffer.append("'>");
        buffer.append(rightLabel);
        buffer.append("</div>");
        return buffer.toString();
    }


    //------------------------------
    // "draw" method
    // Draw the object on the map.
    // @graphics  buffered graphic data
    // @mode   draw mode (NORMAL, XOR, etc.)
    //------------------------------
    public void draw(LyJQMapCanvas map, Graphics g, int mode) {

        //--- sensitive nodes are not drawn
        if (_mapNode.isSensitive())
            return;

        //--- Calculate image position in the graph window
        java.awt.Point point = map.convert(_center);
        // Unlike drawHtml, the projected point is used here without subtracting the
        // bounding-rectangle origin.
        int x = point.x;
        int y = point.y;

        //--- draw the image
        drawImage(map, g, x, y, mode);

        //--- draw the label
        drawLabel(map, g, x, y);
        // The side labels are drawn after the main label. Each drawer returns early for a null or
        // empty text.
        drawLeftLabel(map, g, x, y);
        drawRightLabel(map, g, x, y);
        drawTopLabel(map, g, x, y);
        drawBottomLabel(map, g, x, y);
    }


    //------------------------------
    // "drawInViewer" method
    // Draw the object in the viewer.
    // @graphics  buffered graphic data
    //------------------------------
    public void drawInViewer(LyJQMapCanvas map, Graphics g) {

        //--- Calculate image position in the graph window
        java.awt.Point point = map.convert(_center);
        // The node color is fetched before the switch. Every shape case draws in it, and for the
        // IMAGE case the color set on the Graphics does not affect drawImage.
        java.awt.Color color = getNodeColor();

        //--- Calculate image position in the camera view
        point = map.convertToViewer(point);

        //--- Draw the node
        g.setColor(color);

        // For IMAGE, the viewer image is drawn, or the node image as a fallback, scaled to the
        // node's box when the node is resizable and as a 6x6 thumbnail otherwise. Other styles
        // draw a small filled shape in the node color. Example: a square at viewer point (100,50)
        // fills a 4x4 area from (98,48).
        switch(_mapNode.getViewerStyle()) {
            case IMAGE :
                java.awt.Image graphicalImage = getImage(_mapNode.getViewerImage());

                //--- Use default bitmap image
                if (graphicalImage == null)
                    graphicalImage = getImage();

                //--- Draw image
                if (graphicalImage != null)
                if(_mapNode.isResizable()) {

                    // calculate image size
                    Dimension dim = getImageSize(map);
                    int width = dim.width;
                    int height = dim.height;

                    // calculate image bounding box
                    LyPoint point3D1 = new LyPoint(_center.getX()-width/2, _center.getY()-height/2, _center.getZ());
                    LyPoint point3D2 = new LyPoint(_center.getX()+width/2, _center.getY()+height/2, _center.getZ());
                    java.awt.Point point1 = map.convert(point3D1);
                    java.awt.Point point2 = map.convert(point3D2);
                    point1 = map.convertToViewer(point1);
                    point2 = map.convertToViewer(point2);
                    g.drawImage(graphicalImage, point1.x, point1.y, point2.x-point1.x, point2.y-point1.y, map);
                } else {
                    // A fixed-size node image becomes a 6x6 mark centered on the point, whatever
                    // the bitmap's real size.
                    g.drawImage(graphicalImage, point.x-3, point.y-3, 6, 6, map);
                }
                break;
            case CIRCLE :
                    g.fillOval(point.x-2, point.y-2, 4, 4);
                break;
            case SQUARE :
                    g.fillRect(point.x-2, point.y-2, 4, 4);
                break;
            case TRIANGLE :
                    // The triangle points upward: the apex is at (x, y-3) and the base runs from
                    // (x-3, y+3) to (x+3, y+3).
                    g.fillPolygon(new int[]{point.x-3, point.x, point.x+3},
                                  new int[]{point.y+3, point.y-3, point.y+3}, 3);
                break;
            case ELLIPSE :
                    // The ellipse is flattened to 4 by 2 pixels, and its top-left corner sits 2
                    // pixels up and left of the point like the circle's.
                    g.fillOval(point.x-2, point.y-2, 4, 2);
                break;
        }
    }

    /**
     * Places the small image with its top-left corner at the center of the node div (maxWidth/2,
     * maxHeight/2), above the symbol at z-index 3, using the image's own pixel size. Returns null
     * when the model has no small image.
     */
    protected String getSmallImageTag(LyJQMapCanvas map, int maxWidth, int maxHeight) {
        Image smallImage = getSmallImage();
        if(smallImage == null) {
            return null;
        }
        String tag = null;
        int widthSmall = smallImage.getWidth(map);
        int heightSmall = smallImage.getHeight(map);
        String imageUrl = getImageUrl(_smallImageString);
        tag = "<img src='"+imageUrl+"' width='"+widthSmall+"' height='"+heightSmall+"'"+" style='position:absolute;left:"+(maxWidth/2)+"px;top:"+(maxHeight/2)+"px;z-index:3'/>\n";
        return tag;
    }

    /**
     * Returns an img tag centered in the node div. For IMAGE style the source is the node image
     * mapped to a web path, and for shape styles it is the GIF from generateNodeImage. When no
     * path is found, the result is an empty string rather than null, so writeHtml appends nothing.
     */
    protected String getNodeTag(LyJQMapCanvas map, int maxWidth, int maxHeight) {
        Dimension symbolSize = getSymbolSize(map);
        float zoom = map.getZoom();
        if(_mapNode.isResizable()) {
            symbolSize = new Dimension((int)(symbolSize.width * zoom),
                (int)(symbolSize.height * zoom));
        }
        String imagePath = "";
        int width = 0;
        int height = 0;
        leon.view.LyMapNode.Style style = _mapNode.getStyle();
        if(style == leon.view.LyMapNode.Style.IMAGE) {
            int[] dim = getImageSize();
            width = dim[0];
            height = dim[1];
            String image = _imageString;
            String docRoot = expandUrl(getEnv("LY_APP_DOC"));
            image = expandUrl(image);
            String docDir = expandUrl(getEnv("LY_APP_DOC_DIR"));
            // A file path under the application doc directory is rewritten to the same relative
            // path under the LY_APP_DOC web root. Otherwise the framework doc directory is tried
            // and mapped to LY_LEON_DOC. Example: docDir '/app/doc' and image '/app/doc/img/a.gif'
            // give LY_APP_DOC + '/img/a.gif'.
            if(image.startsWith(docDir)) {
                image = image.substring(docDir.length());
                image = getEnv("LY_APP_DOC")+image;
            } else {
                docDir = expandUrl(getEnv("LY_LEON_DOC_DIR"));
                if(image.startsWith(docDir)) {
                    image = image.substring(docDir.length());
                    image = getEnv("LY_LEON_DOC")+image;
                }
            }
            // For images under the web root, the size is derived again. The file is loaded from
            // the doc directory, and if the environment reports a size for _imageString, one value
            // sets the height and scales the width to keep the aspect ratio, while two values set
            // both. Example: a 40x20 file with size [10] becomes 20x10.
            if(image.startsWith(docRoot)) {
                image = getEnvironment().getPathWithoutSize(image);
                String test = expandUrl(getEnv("LY_APP_DOC_DIR"))+image.substring(docRoot.length());
                Image im = this.getImage(test);
                if(im != null) {
                    int[] dimTest = getEnvironment().getImageSize(_imageString, false);
                    width = im.getWidth(null);
                    height = im.getHeight(null);
                    if(dimTest != null) {
                        if(dimTest.length == 1) {
                            width = width*dimTest[0]/height;
                            height = dimTest[0];
                        } else if(dimTest.length > 1) {
                            width = dimTest[0];
                            height = dimTest[1];
                        }
                    }
                }
                imagePath = expandUrl(image);
            } else if(image.startsWith("file")) {
                imagePath = LyString.encodeFileURL(image);
            } else if(image.startsWith("http") || image.startsWith("ftp")) {
                imagePath = image;
            } else {
                imagePath = getImageUrl(image);
            }
            // The final path always passes through getPathWithoutSize, as it does in getImagePath.
            imagePath = getEnvironment().getPathWithoutSize(imagePath);

        } else {
            // Shape styles get a generated image. The size is the symbol size, already multiplied
            // by the zoom above for resizable nodes.
            imagePath = generateNodeImage(map, maxWidth, maxHeight);
            width = symbolSize.width;
            height = symbolSize.height;
        }
        StringBuffer tag = new StringBuffer();
        if(imagePath != null) {
            tag.append("<img src='"+imagePath+"' width='"+width+"' height='"+height+"'");
            // The image is centered in the node box. Example: a 39-pixel box and a 15-pixel symbol
            // give left (39-15)/2 = 12.
            tag.append(" style='position:absolute;left:"+((maxWidth-width)/2)+"px;top:"+((maxHeight-height)/2)+"px;");
            if(_mapNode.isSensitive()) {
                tag.append("cursor:hand;cursor:pointer;");
            }
            tag.append("' />\n");
        }

        return tag.toString();
    }

    /**
     * Uses the same path mapping as getNodeTag's IMAGE branch but reads the model image directly
     * and skips the size re-derivation. The returned path never keeps a size suffix handled by
     * getPathWithoutSize.
     */
    public String getImagePath() {
        String imagePath = "";
        String image = _mapNode.getImage();
        String docRoot = expandUrl(getEnv("LY_APP_DOC"));
        image = expandUrl(image);
        String docDir = expandUrl(getEnv("LY_APP_DOC_DIR"));

        if(image.startsWith(docDir)) {
            image = image.substring(docDir.length());
            image = getEnv("LY_APP_DOC")+image;
        } else {
            docDir = expandUrl(getEnv("LY_LEON_DOC_DIR"));
            if(image.startsWith(docDir)) {
                image = image.substring(docDir.length());
                image = getEnv("LY_LEON_DOC")+image;
            }
        }
        if(image.startsWith(docRoot)) {

            image = getEnvironment().getPathWithoutSize(image);
            imagePath = expandUrl(image);
        } else if(image.startsWith("file")) {
            imagePath = LyString.encodeFileURL(image);
        } else if(image.startsWith("http") || image.startsWith("ftp")) {
            imagePath = image;
        } else {
            imagePath = getImageUrl(image);
        }
        imagePath = getEnvironment().getPathWithoutSize(imagePath);
        return imagePath;
    }

    /**
     * Draws the node shape into an image of the symbol size and saves it as a GIF in the temporary
     * directory. The file name is built from the shape letter, the width and the color's hex
     * string (for example 'C15_' plus the hex for a 15-pixel circle). Nodes with the same key
     * share one file, and later calls return the existing path without drawing.
     */
    protected String generateNodeImage(LyJQMapCanvas map, int maxWidth, int maxHeight) {
        if(_mapNode.getStyle() == leon.view.LyMapNode.Style.IMAGE) return null;
        
        Dimension symbolSize = getSymbolSize(map);
        float zoom = map.getZoom();
        String nodeId = "";
        if(_mapNode.isResizable()) {
            symbolSize = new Dimension((int)(symbolSize.width * zoom),
                (int)(symbolSize.height * zoom));
        }
        Color color = getNodeColor();

        leon.view.LyMapNode.Style style = _mapNode.getStyle();
        if(style == leon.view.LyMapNode.Style.CIRCLE) {
            nodeId = "C";
        } else if(style == leon.view.LyMapNode.Style.SQUARE) {
            nodeId = "S";
        } else if(style == leon.view.LyMapNode.Style.TRIANGLE) {
            nodeId = "T";
        } else if(style == leon.view.LyMapNode.Style.ELLIPSE) {
            nodeId = "E";
        }
        nodeId = nodeId+symbolSize.width+"_"+getHexString(color);

        String imageId = nodeId;
        // saveImage with a null image acts as a lookup. It returns the path if the file already
        // exists and null otherwise, and only then is the shape drawn.
        String imagePath = saveImage(null,imageId);
        if(imagePath != null) return imagePath;

        // When the canvas cannot create an image, no file is written and the node tag gets no src
        // path.
        Image image = map.createImage(symbolSize.width, symbolSize.height);
        if(image == null) {
            return null;
        }
        Graphics g = image.getGraphics();

        // The area around the shape starts magenta. After drawing, that color is handed to
        // LyReplaceColorImageFilter with null as the replacement before saving, which is the same
        // step the cross image uses.
        g.setColor(Color.magenta);
        g.fillRect(0,0,symbolSize.width,symbolSize.height);

        if(style == leon.view.LyMapNode.Style.IMAGE) {
            return null;
        } else if(style == leon.view.LyMapNode.Style.CIRCLE) {
            g.setColor(color);
            g.fillOval(0,0,symbolSize.width,symbolSize.height);
            g.setColor(getOutlineColor());
            g.drawOval(0,0,symbolSize.width,symbolSize.height);
            nodeId = "C";
        } else if(style == leon.view.LyMapNode.Style.SQUARE) {
            g.setColor(color);
            g.fillRect(0,0,symbolSize.width,symbolSize.height);
            g.setColor(getOutlineColor());
            g.drawRect(0,0,symbolSize.width,symbolSize.height);
            nodeId = "S";
        } else if(style == leon.view.LyMapNode.Style.TRIANGLE) {
            g.setColor(color);
            g.fillPolygon(new int[]{0, symbolSize.width/2, symbolSize.width},
                          new int[]{symbolSize.height, 0, symbolSize.height}, 3);
            g.setColor(getOutlineColor());
            g.drawPolygon(new int[]{0, symbolSize.width/2, symbolSize.width},
                          new int[]{symbolSize.height, 0, symbolSize.height}, 3);
            nodeId = "T";
        } else if(style == leon.view.LyMapNode.Style.ELLIPSE) {
            g.setColor(color);
            g.fillOval(0,0,symbolSize.width,symbolSize.height);
            g.setColor(getOutlineColor());
            g.drawOval(0,0,symbolSize.width,symbolSize.height);
            nodeId = "E";
        }
        // The filtered image is saved under the key computed before drawing and is then flushed,
        // because only the file path is kept.
        image = LyReplaceColorImageFilter.getFilteredImage(image, Color.magenta, null);
        imagePath = saveImage(image, imageId);
        if(image != null) {
            image.flush();
            image = null;
        }
        return imagePath;
    }

    /**
     * Returns an img tag for a thick X in the cross color, or null when the node has no cross
     * color. The image is cached under 'CR<width>_<height>_<hex>', is 2 pixels smaller than the
     * symbol, and is centered in the node div at z-index 4, above the symbol and the small image.
     */
    protected String generateCrossImage(LyJQMapCanvas map, int maxWidth, int maxHeight) {
        Dimension symbolSize = getSymbolSize(map);
        float zoom = map.getZoom();
        if(_mapNode.isResizable()) {
            symbolSize = new Dimension((int)(symbolSize.width * zoom),
                (int)(symbolSize.height * zoom));
        }
        Color crossColor = getCrossColor();
        String crossId = "CR"+symbolSize.width+"_"+symbolSize.height+"_"+getHexString(crossColor);
        String imagePath = "";
        if(crossColor == null) {
            return null;
        }
        // Lookup first. The cross is drawn only when no file with this key exists yet.
        imagePath = saveImage(null, crossId);
        Dimension crossDim = new Dimension(symbolSize.width-2,symbolSize.height-2);
        if(imagePath == null || imagePath.length() == 0) {

            Image image = map.createImage(crossDim.width+1,crossDim.height+1);
            Graphics g = image.getGraphics();

            g.setColor(Color.magenta);
            g.fillRect(0,0,crossDim.width,crossDim.height);
            g.setColor(crossColor);
            // Each diagonal is drawn as five parallel lines shifted by 0, 1 and 2 pixels along
            // either axis, which gives a stroke about 3 pixels thick. drawImage paints the same
            // pattern directly on the canvas.
            g.drawLine(0,0,crossDim.width,crossDim.height);
            g.drawLine(1,0,crossDim.width,crossDim.height-1);
            g.drawLine(2,0,crossDim.width,crossDim.height-2);
            g.drawLine(0,1,crossDim.width-1,crossDim.height);
            g.drawLine(0,2,crossDim.width-2,crossDim.height);
            g.drawLine(0,crossDim.height,crossDim.width,0);
            g.drawLine(1,crossDim.height,crossDim.width,1);
            g.drawLine(2,crossDim.height,crossDim.width,2);
            g.drawLine(0,crossDim.height-1,crossDim.width-1,0);
            g.drawLine(0,crossDim.height-2,crossDim.width-2,0);

            image = LyReplaceColorImageFilter.getFilteredImage(image, Color.magenta, null);
            imagePath = saveImage(image, crossId);
            if(image != null) {
                image.flush();
                image = null;
            }
        }
        if(imagePath == null) return null;
        int width = crossDim.width;
        int height = crossDim.height;
        StringBuffer tag = new StringBuffer();
        tag.append("<img src='"+imagePath+"' width='"+width+"' height='"+height+"'");
        tag.append(" style='position:absolute;left:"+((maxWidth-width)/2)+"px;top:"+((maxHeight-height)/2)+"px;z-index:4'");
        tag.append(" />\n");
        return tag.toString();
    }

    /**
     * Returns one or two bordered divs behind the symbol at z-index 1, or null when neither frame
     * color is set. With an external color, the outer div is inset 4 pixels and the inner one 8.
     * With only an internal color, a single div is inset 4. Example: a 55-pixel box with both
     * colors gives a 47-pixel outer div at 4 and a 39-pixel inner div at 8.
     */
    protected String generateFrameImage(LyJQMapCanvas map, int maxWidth, int maxHeight) {
        //------ retrieve colors
        Color internalFrameColor = getInternalFrameColor();
        Color externalFrameColor = getExternalFrameColor();
        int externalGap = 0;
        int internalGap = 0;
        if(externalFrameColor == null && internalFrameColor == null) {
            return null;
        } else if(externalFrameColor != null) {
            externalGap = 4;
            internalGap = 8;
        } else if(internalFrameColor != null) {
            internalGap = 4;
        }
        StringBuffer tag = new StringBuffer();
        // Both frame borders use the LY_MAP_OUTLINE_COLOR resource, not a per-node color.
        Color outlineColor = getColor("LY_MAP_OUTLINE_COLOR");

        if(externalFrameColor != null) {
            // draw external frame
            tag.append("<div id='"+getId()+"_external_frame' style='position:absolute;left:"+externalGap+"px;top:"+externalGap+"px;z-index:1;width:"+(maxWidth-2*externalGap)+"px;height:"+(maxHeight-2*externalGap)+"px;");
            tag.append("background-color:#"+getHexString(externalFrameColor)+";");
            tag.append("border:1px solid;border-color:#"+getHexString(outlineColor)+";'>&nbsp;</div>");
        }
        if(internalFrameColor != null) {
            // draw internal frame
            tag.append("<div id='"+getId()+"_internal_frame' style='position:absolute;left:"+internalGap+"px;top:"+internalGap+"px;z-index:1;width:"+(maxWidth-2*internalGap)+"px;height:"+(maxHeight-2*internalGap)+"px;");
            tag.append("background-color:#"+getHexString(internalFrameColor)+";");
            tag.append("border:1px solid;border-color:#"+getHexString(outlineColor)+";'>&nbsp;</div>");

        }
        return tag.toString();
    }

    /**
     * Also serves as a lookup. If '<tempDir>/<filename>.gif' exists, its web path
     * '<tempLocation>/<filename>.gif' is returned without writing, and any passed image is
     * ignored. With no file and a null image, the result is null. Otherwise the image is copied
     * into an ARGB BufferedImage and written with the first GIF writer ImageIO offers, and any
     * exception is printed and turned into null.
     */
    public String saveImage(Image image, String filename) {
        String tmpDir = _viewManager.getTemporaryDir();
        String tmpRoot = _viewManager.getTemporaryLocation();
        String imageFile = "";
        String imagePath = "";
        imageFile = tmpDir+"/"+filename+".gif";
        imagePath = tmpRoot+"/"+filename+".gif";

        File file = new File(imageFile);
        if (file.exists()) {
            return imagePath;
        }

        if (image == null) {
            return null;
        }

        OutputStream fileOut = null;
        ImageOutputStream imageOut = null;
        try {
            fileOut = new FileOutputStream(imageFile);

            // Image.getWidth(null) returns -1 while the size is still unknown. The BufferedImage
            // constructor then throws, and the catch block turns that into a null path.
            BufferedImage buffImage =
                new BufferedImage(image.getWidth(null),
                image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);

            Graphics g = buffImage.getGraphics();
            g.drawImage(image,0,0,null);

            // If ImageIO has no GIF writer, next() throws, and the catch block also handles that
            // case.
            ImageWriter encoder = ImageIO.getImageWritersByFormatName("gif").next();
            ImageWriteParam encodeParam = encoder.getDefaultWriteParam();
            imageOut = ImageIO.createImageOutputStream(fileOut);
            encoder.setOutput(imageOut);
            encoder.write(null, new IIOImage(buffImage, null, null), encodeParam);
            imageOut.flush();

            fileOut.flush();
            fileOut.close();

            return imagePath;
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            // The finally block closes both streams again whatever happened. Errors from closing
            // an already closed stream are swallowed.
            try { if (imageOut != null) imageOut.close(); } catch (Exception e) {}
            try { if (fileOut != null) fileOut.close(); } catch (Exception e) {}
        }
    }



    //------------------------------
    // USED BY "draw" METHOD
    // Draw standard node image (not viewer node).
    // @graphics  buffered graphic data
    // @mode   draw mode (NORMAL, XOR, etc.)
    //------------------------------
    protected void drawImage(LyJQMapCanvas map, Graphics g, int x, int y, int mode) {

        //--- initializations
        boolean isNormalMode = mode == 0;
        // Only mode 0 paints. Any other draw mode returns before the Graphics is touched.
        if (!isNormalMode)
            return;

        //--- retrieve image dimensions
        Dimension dim = getImageSize(map);
        // dim includes the frame allowance from getImageSize(map), while symbolSize is the bare
        // shape. Frames fill dim, and shapes and the cross use symbolSize.
        Dimension symbolSize = getSymbolSize(map);
        float zoom = map.getZoom();
        if(_mapNode.isResizable()) {
            dim = new Dimension((int)(dim.width * zoom),
                (int)(dim.height * zoom));
            symbolSize = new Dimension((int)(symbolSize.width * zoom),
                (int)(symbolSize.height * zoom));
        }
        
        //------ retrieve colors
        Color internalFrameColor = getInternalFrameColor();
        Color externalFrameColor = getExternalFrameColor();
        Color color = getNodeColor();

        //--- Draw the outfit colors
        if (externalFrameColor != null || internalFrameColor != null) {
            Color outLineColor = getOutlineColor();

            if (externalFrameColor != null) {
                g.setColor(externalFrameColor);
                g.fillRect(x-dim.width / 2, y-dim.height / 2, dim.width, dim.height);
                g.setColor(outLineColor);
                g.drawRect(x-dim.width / 2, y-dim.height / 2, dim.width, dim.height);

                if(internalFrameColor != null) {
                    g.setColor(internalFrameColor);
                    g.fillRect(x-dim.width / 2 + 4, y-dim.height / 2 + 4, dim.width-8, dim.height-8);
                    g.setColor(outLineColor);
                    g.drawRect(x-dim.width / 2 + 4, y-dim.height / 2 + 4, dim.width-8, dim.height-8);
                }
            } else if (internalFrameColor != null) {
                g.setColor(internalFrameColor);
                g.fillRect(x-dim.width / 2, y-dim.height / 2, dim.width, dim.height);
                g.setColor(outLineColor);
                g.drawRect(x-dim.width / 2, y-dim.height / 2, dim.width, dim.height);
            }
        }

        //--- retrieve image
        leon.view.LyMapNode.Style style = _mapNode.getStyle();
        if(style == leon.view.LyMapNode.Style.IMAGE) {

            java.awt.Image graphicalImage = getImage();
            // When the model has a color, the bitmap is recolored by replacing its black pixels
            // with the node color before drawing.
            if(_mapNode.getColor() != null) {
            graphicalImage = LyReplaceColorImageFilter.getFilteredImage(graphicalImage, java.awt.Color.black, color);
            }
            // The bitmap is drawn at its own size, multiplied by the zoom when resizable and
            // centered on (x, y), and the frame allowance in dim does not enlarge it.
            int[] size = getImageSize();
            int width = size[0];
            int height = size[1];
            if (_mapNode.isResizable()) {
                width = (int)(width * zoom);
                height = (int)(height * zoom);
            }

            g.drawImage(graphicalImage, x-width/2, y-height/2, width, height, map);
        } else if(style == leon.view.LyMapNode.Style.CIRCLE) {

            //--- Draw the outfit colors
            g.setColor(color);
            g.fillOval(x-symbolSize.width/2, y-symbolSize.height/2, symbolSize.width, symbolSize.height);
            g.setColor(getOutlineColor());
            // drawOval covers width+1 by height+1 pixels, so the outline uses width-1 and height-1
            // to stay on the filled area. The square and ellipse outlines below do the same.
            g.drawOval(x-symbolSize.width/2, y-symbolSize.height/2, symbolSize.width-1, symbolSize.height-1);
        } else if(style == leon.view.LyMapNode.Style.SQUARE) {

            //--- Draw the outfit colors
            g.setColor(color);
            g.fillRect(x-symbolSize.width/2, y-symbolSize.height/2, symbolSize.width, symbolSize.height);
            g.setColor(getOutlineColor());
            g.drawRect(x-symbolSize.width/2, y-symbolSize.height/2, symbolSize.width-1, symbolSize.height-1);
        } else if(style == leon.view.LyMapNode.Style.TRIANGLE) {

            g.setColor(color);
            g.fillPolygon(new int[]{x-symbolSize.width/2, x, x+symbolSize.width/2},
                          new int[]{y+symbolSize.height/2, y-symbolSize.height/2, y+symbolSize.height/2}, 3);
            g.setColor(getOutlineColor());
            // The triangle outline is pulled in by one pixel on each vertex so it stays inside the
            // filled triangle.
            g.drawPolygon(new int[]{x-symbolSize.width/2+1, x, x+symbolSize.width/2-1},
                          new int[]{y+symbolSize.height/2-1, y-symbolSize.height/2+1, y+symbolSize.height/2-1}, 3);
        } else if(style == leon.view.LyMapNode.Style.ELLIPSE) {

            //--- Draw the outfit colors
            g.setColor(color);
            g.fillOval(x-symbolSize.width/2, y-symbolSize.height/2, symbolSize.width, symbolSize.height);
            g.setColor(getOutlineColor());
            g.drawOval(x-symbolSize.width/2, y-symbolSize.height/2, symbolSize.width-1, symbolSize.height-1);
        }

        LyComponent parent = _mapNode.getParent();
        if(parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        // A checkbox is drawn only on maps that allow selection and only for sensitive nodes.
        if(((LyMap)parent).getSelectionMode() != LyMapBase.SelectionMode.NONE &&
            _mapNode.isSensitive()) {
            drawCheckbox(map, g);
        }

        // The cross spans the symbol minus 2 pixels. Example: a 15-pixel symbol gives a 13-pixel
        // cross whose lines run from x-6 to x+6.
        Color crossColor = getCrossColor();
        if(crossColor != null) {
            g.setColor(crossColor);
            Dimension crossDim = new Dimension(symbolSize.width-2,symbolSize.height-2);
            g.drawLine(x-crossDim.width/2, y-crossDim.height/2, x+crossDim.width/2, y+crossDim.height/2);
            g.drawLine(x-crossDim.width/2+1, y-crossDim.height/2, x+crossDim.width/2, y+crossDim.height/2-1);
            g.drawLine(x-crossDim.width/2+2, y-crossDim.height/2, x+crossDim.width/2, y+crossDim.height/2-2);
            g.drawLine(x-crossDim.width/2, y-crossDim.height/2+1, x+crossDim.width/2-1, y+crossDim.height/2);
            g.drawLine(x-crossDim.width/2, y-crossDim.height/2+2, x+crossDim.width/2-2, y+crossDim.height/2);
            g.drawLine(x-crossDim.width/2, y+crossDim.height/2, x+crossDim.width/2, y-crossDim.height/2);
            g.drawLine(x-crossDim.width/2+1, y+crossDim.height/2, x+crossDim.width/2, y-crossDim.height/2+1);
            g.drawLine(x-crossDim.width/2+2, y+crossDim.height/2, x+crossDim.width/2, y-crossDim.height/2+2);
            g.drawLine(x-crossDim.width/2, y+crossDim.height/2-1, x+crossDim.width/2-1, y-crossDim.height/2);
            g.drawLine(x-crossDim.width/2, y+crossDim.height/2-2, x+crossDim.width/2-2, y-crossDim.height/2);
        }

        Image smallImage = getSmallImage();
        if(smallImage != null) {
            int width = smallImage.getWidth(map);
            int height = smallImage.getHeight(map);
            // The small image is anchored to the bottom-right corner of the padded box, so its
            // lower-right pixel meets that corner.
            g.drawImage(smallImage, x+dim.width/2-width, y+dim.height/2-height, map);
        }
    }

    /**
     * Picks the selected or unselected image from the model's selection state and draws it at the
     * position computed by getCheckBoxPosition. Nothing is drawn when that image is null.
     */
    protected void drawCheckbox(LyJQMapCanvas map, Graphics g) {
        Image checkBox;
        if(_mapNode.isSelected()) {
            checkBox = _selectedCheckboxImage;
        } else {
            checkBox = _checkboxImage;
        }
        if(checkBox == null) return;
        int width = checkBox.getWidth(null);
        int height = checkBox.getHeight(null);

        Point position = getCheckBoxPosition(map, width, height);
        g.drawImage(checkBox, position.x, position.y, width, height, map);
    }

    /**
     * Places the checkbox 2 pixels from the symbol rectangle on the side away from the label. By
     * default it sits left of the symbol and bottom-aligned. A LEFT label moves it to the right of
     * the symbol, and a CENTER label centers it below. For EXTERN, it goes right when the label
     * rectangle reaches into the band left of the symbol, and left otherwise.
     */
    protected Point getCheckBoxPosition(LyJQMapCanvas map, int imageWidth, int imageHeight) {
        Rectangle imageRect = getNodeBoundingRectangle(map);
        int x, y;
        // getLabel may fill _labelCache. The previous value is restored at the end so this
        // position query leaves the translation cache as it found it.
        String oldCache = _labelCache;
        String label = getLabel();

        x=0; y=0;
        if(label == null || label.length() == 0) {
            x = imageRect.x-imageWidth-2;
            y = imageRect.y+imageRect.height-imageHeight;
        } else {
            LyMapNode.LabelAlign lAlign = _mapNode.getLabelAlign();
            if(lAlign == LyMapNode.LabelAlign.LEFT) {
                x = imageRect.x+imageRect.width+2;
                y = imageRect.y+imageRect.height-imageHeight;
            } else if(lAlign == LyMapNode.LabelAlign.CENTER) {
                x = imageRect.x+imageRect.width/2-imageWidth/2;
                y = imageRect.y+imageRect.height+2;
            } else if(lAlign == LyMapNode.LabelAlign.EXTERN) {
                Point center = map.convert(_center);
                if(_labelOffset == null) {
                    // With a null Graphics, both calls take font metrics from the default Toolkit.
                    // This fills _labelOffset so the rectangle below can be built.
                    getLabelSize(null, true);
                    getLabelOffset(map, null, center.x, center.y, true);
                }

                Rectangle labelRect = new Rectangle(center.x+_labelOffset.x, center.y+_labelOffset.y, _labelWidth, _labelHeight);
                // This zone is the horizontal band from x = 0 to the symbol's left edge, with the
                // symbol's vertical extent.
                Rectangle excludeZone = new Rectangle(0, imageRect.y, imageRect.x, imageRect.height);
                if(labelRect.intersects(excludeZone)) {
                    x = imageRect.x+imageRect.width+2;
                    y = imageRect.y+imageRect.height-imageHeight;
                } else {
                    x = imageRect.x-imageWidth-2;
                    y = imageRect.y+imageRect.height-imageHeight;
                }
            } else {
                x = imageRect.x-imageWidth-2;
                y = imageRect.y+imageRect.height-imageHeight;
            }
        }
        _labelCache = oldCache;
        return new Point(x, y);
    }

    //------------------------------
    // USED BY "drawLabel" METHOD
    // Returns node's label position offset
    //------------------------------
    protected Point getLabelOffset(LyJQMapCanvas map, Graphics g, int x, int y) {
        // Uses the cached offset unless the node is resizable or nothing is cached yet.
        return getLabelOffset(map, g, x, y, false);
    }

    /**
     * Computes where the main label's top-left corner sits relative to the node center for the
     * model's alignment and caches it in _labelOffset. Resizable nodes recompute on every call
     * because the zoom changes the symbol size. Without a Graphics, font metrics come from the
     * default Toolkit. x and y matter only for EXTERN alignment.
     */
    protected Point getLabelOffset(LyJQMapCanvas map, Graphics g, int x, int y, boolean recalculate) {
        //--- Node's label is already in cache
        if (_labelOffset == null || recalculate || _mapNode.isResizable()) {

            //--- retrieve graphics if parameter not set
            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);

            Dimension labelDim = getLabelSize(g);
            Dimension imageDim = getImageSize(map);
            int offx=0, offy=0;
            Color internalFrameColor = getInternalFrameColor();
            Color externalFrameColor = getExternalFrameColor();

            if(_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int)(imageDim.width * zoom),
                    (int)(imageDim.height * zoom));
            }
            // Frame padding is added on top of getImageSize's own frame allowance. This gives the
            // same box drawHtml uses, without the sensitive margin.
            if(externalFrameColor != null) {
                imageDim = new Dimension(imageDim.width+16, imageDim.height+16);
            } else if(internalFrameColor != null) {
                imageDim = new Dimension(imageDim.width+8, imageDim.height+8);
            }

            //--- retrieve node Alignment
            LyMapNode.LabelAlign lAlign = _mapNode.getLabelAlign();
            // BOTTOM centers the label under the box 3 pixels below it. Example: a 15-pixel box
            // and a 40-pixel label give offx -20 and offy 7+3 = 10.
            if (lAlign == LyMapNode.LabelAlign.BOTTOM) {
                offx = -labelDim.width/2;
                offy = imageDim.height/2+3;
            } else if (lAlign == LyMapNode.LabelAlign.TOP) {
                offx = -labelDim.width/2;
                offy = -imageDim.height/2-fm.getHeight();
            } else if (lAlign == LyMapNode.LabelAlign.LEFT) {
                // LEFT ends the label one pixel before the box and centers it vertically on one
                // font line. Example: a 15-pixel box and a 40-pixel label give offx -7-40-1 = -48.
                offx = -imageDim.width/2-labelDim.width-1;
                offy = -fm.getHeight()/2;
            } else if (lAlign == LyMapNode.LabelAlign.RIGHT) {
                offx = imageDim.width/2+4;
                offy = -fm.getHeight()/2;
            } else if (lAlign == LyMapNode.LabelAlign.CENTER) {
                offx = -labelDim.width/2;
                offy = -labelDim.height/2;
            }
            //--- label is displayed outside the image
            else if (lAlign == LyMapNode.LabelAlign.EXTERN) {
                // alpha is the node's direction seen from the map center, with screen y growing
                // downward, so points above the center get positive angles. The band chooses the
                // side: right within 45 degrees of horizontal, top from 45 to 135, left beyond
                // 135, bottom otherwise. The tangent then slides the label along that side.
                // Example: center (200,150) and node (100,50) give -atan(1) + pi = 3pi/4, so the
                // label goes left.
                Dimension dim = map.getSize();
                Point mapCenter = new Point(dim.width/2, dim.height/2);
                double alpha;
                if(mapCenter.x == x) {
                    if(y > mapCenter.y) {
                        alpha = -Math.PI/2;
                    } else {
                        alpha = Math.PI/2;
                    }
                } else {
                    // The float cast keeps the slope fractional. A node directly above or below
                    // the center is handled separately to avoid dividing by zero.
                    alpha = -Math.atan((float)(y-mapCenter.y) / (x-mapCenter.x));
                }
                // atan only covers -90 to 90 degrees. Nodes left of the center are shifted by pi,
                // up or down according to their vertical side, so alpha stays within -pi to pi.
                if(x < mapCenter.x) {
                    if(y > mapCenter.y) {
                        alpha = alpha - Math.PI;
                    } else {
                        alpha = alpha + Math.PI;
                    }
                }
                if(alpha >= -Math.PI/4 && alpha < Math.PI/4) {
                    offx = imageDim.width/2 + 4;
                    offy = (int)(-fm.getHeight()/2 - (fm.getHeight()+imageDim.height) * Math.tan(alpha)/2);
                } else if(alpha >= Math.PI/4 && alpha < 3*Math.PI/4) {
                    offx = (int)(-labelDim.width/2 - (labelDim.width+imageDim.width) * Math.tan(alpha +Math.PI/2)/2);
                    offy = -imageDim.height/2 - fm.getHeight();
                } else if(alpha >= 3*Math.PI/4 && alpha <= Math.PI || alpha >= -Math.PI && alpha < -3*Math.PI/4) {
                    offx = -imageDim.width/2 - labelDim.width - 3;
                    offy = (int)(-fm.getHeight()/2 + (fm.getHeight()+imageDim.height) * Math.tan(alpha)/2);
                } else {
                    offx = (int)(-labelDim.width/2 + (labelDim.width+imageDim.width) * Math.tan(alpha +Math.PI/2)/2);
                    offy = imageDim.height/2 + 1 + 3;
                }
            }

            // The result is stored even for an alignment no branch handles, in which case the
            // offset stays (0,0).
            _labelOffset = new Point(offx, offy);
        }
        return _labelOffset;
    }

    protected Point getLeftLabelOffset(LyJQMapCanvas map, Graphics g) {
        return getLeftLabelOffset(map, g, false);
    }

    /**
     * The left label's right edge sits 2 pixels left of the box, and frames push it a further 8
     * pixels (external) or 4 (internal). Example: a 15-pixel shape and a 40-pixel label give
     * -7-40-2 = -49. With an external frame, getImageSize reports 31, giving -15-40-2-8 = -65.
     */
    protected Point getLeftLabelOffset(LyJQMapCanvas map, Graphics g, boolean recalculate) {
        if (_leftLabelOffset == null || recalculate || _mapNode.isResizable()) {

            //--- retrieve graphics if parameter not set
            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);
            Dimension labelDim = getLeftLabelSize(g);
            Dimension imageDim = getImageSize(map);
            int offx=0, offy=0;
            if(_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int)(imageDim.width * zoom),
                    (int)(imageDim.height * zoom));
            }
            offx = -imageDim.width/2-labelDim.width-2;
            offy = -fm.getHeight()/2;
            if(_mapNode.getColorFrameExt() != null) {
                offx = offx-8;
            } else if(_mapNode.getColorFrameInt() != null) {
                offx = offx-4;
            }
            _leftLabelOffset = new Point(offx, offy);
        }
        return _leftLabelOffset;
    }

    protected Point getRightLabelOffset(LyJQMapCanvas map, Graphics g) {
        return getRightLabelOffset(map, g, false);
    }

    /**
     * The right label starts 2 pixels right of the box, plus 8 or 4 pixels for frames. Its own
     * width is not needed, so it is not measured here.
     */
    protected Point getRightLabelOffset(LyJQMapCanvas map, Graphics g, boolean recalculate) {
        if (_rightLabelOffset == null || recalculate || _mapNode.isResizable()) {

            //--- retrieve graphics if parameter not set
            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);
            Dimension imageDim = getImageSize(map);
            int offx=0, offy=0;
            if(_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int)(imageDim.width * zoom),
                    (int)(imageDim.height * zoom));
            }
            offx = imageDim.width/2+2;
            offy = -fm.getHeight()/2;
            if(_mapNode.getColorFrameExt() != null) {
                offx = offx+8;
            } else if(_mapNode.getColorFrameInt() != null) {
                offx = offx+4;
            }
            _rightLabelOffset = new Point(offx, offy);
        }
        return _rightLabelOffset;
    }


    protected Point getTopLabelOffset(LyJQMapCanvas map, Graphics g) {
        return getTopLabelOffset(map, g, false);
    }

    /**
     * The top label is centered above the box, one font height plus 2 pixels above its top edge,
     * moved a further 8 or 4 pixels up for frames.
     */
    protected Point getTopLabelOffset(LyJQMapCanvas map, Graphics g, boolean recalculate) {
        if (_topLabelOffset == null || recalculate || _mapNode.isResizable()) {

            //--- retrieve graphics if parameter not set
            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);
            Dimension labelDim = getTopLabelSize(g);
            Dimension imageDim = getImageSize(map);
            int offx=0, offy=0;
            if(_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int)(imageDim.width * zoom),
                    (int)(imageDim.height * zoom));
            }
            offx = -labelDim.width/2;
            offy = -imageDim.height/2-fm.getHeight()-2;
            if(_mapNode.getColorFrameExt() != null) {
                offy = offy-8;
            } else if(_mapNode.getColorFrameInt() != null) {
                offy = offy-4;
            }
            _topLabelOffset = new Point(offx, offy);
        }
        return _topLabelOffset;
    }

    protected Point getBottomLabelOffset(LyJQMapCanvas map, Graphics g) {
        return getBottomLabelOffset(map, g, false);
    }

    /**
     * Pads the box like getLabelOffset and also adds 8 or 4 pixels to offy for frames, then starts
     * the label 3 pixels below the padded box. No font metrics are needed for a bottom label.
     */
    protected Point getBottomLabelOffset(LyJQMapCanvas map, Graphics g, boolean recalculate) {
        if (_bottomLabelOffset == null || recalculate || _mapNode.isResizable()) {

            Dimension labelDim = getBottomLabelSize(g);
            Dimension imageDim = getImageSize(map);
            int offx=0, offy=0;
            Color internalFrameColor = getInternalFrameColor();
            Color externalFrameColor = getExternalFrameColor();
            if(_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int)(imageDim.width * zoom),
                    (int)(imageDim.height * zoom));
            }
            if(externalFrameColor != null) {
                imageDim = new Dimension(imageDim.width+16, imageDim.height+16);
            } else if(internalFrameColor != null) {
                imageDim = new Dimension(imageDim.width+8, imageDim.height+8);
            }
            offx = -labelDim.width/2;
            offy = imageDim.height/2+3;
            if(_mapNode.getColorFrameExt() != null) {
                offy = offy+8;
            } else if(_mapNode.getColorFrameInt() != null) {
                offy = offy+4;
            }
            _bottomLabelOffset = new Point(offx, offy);
        }
        return _bottomLabelOffset;
    }


    //------------------------------
    // USED BY "draw" METHOD
    // Draw the label of the object on the map.
    // @graphics  buffered graphic data
    //------------------------------
    protected void drawLabel(LyJQMapCanvas map, Graphics g, int x, int y) {
        // EXTERN labels always recalculate because their offset depends on where the node lies
        // relative to the map center. Other alignments recalculate only while the translated text
        // is not cached yet.
        boolean recalculate = _mapNode.getLabelAlign() == LyMapNode.LabelAlign.EXTERN;
        if(_labelCache == null) recalculate = true;

        //--- retrieve label
        String label = getLabel();

        //--- no label to be drawn
        if (label == null || label.length() == 0)
            return;

        //--- retrieve label dimensions
        Dimension labelDim = getLabelSize(g, recalculate);

        Point labelOffset = getLabelOffset(map, g, x, y, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        // xstart and ystart are the label's top-left corner, which drawLabelAtPosition turns into
        // a baseline.
        drawLabelAtPosition(map, g, label , xstart, ystart, labelDim);
    }

    protected void drawLeftLabel(LyJQMapCanvas map, Graphics g, int x, int y) {
        // The flag is taken before getLeftLabel fills the cache, so the first draw measures the
        // text and later draws reuse the cached size and offset. The right, top and bottom drawers
        // below follow the same order.
        boolean recalculate = _leftLabelCache == null;

        //--- retrieve label
        String label = getLeftLabel();

        //--- no label to be drawn
        if (label == null || label.length() == 0)
            return;

        //--- retrieve label dimensions
        Dimension labelDim = getLeftLabelSize(g, recalculate);

        Point labelOffset = getLeftLabelOffset(map, g, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label , xstart, ystart, labelDim);
    }

    protected void drawRightLabel(LyJQMapCanvas map, Graphics g, int x, int y) {
        boolean recalculate =  _rightLabelCache == null;

        //--- retrieve label
        String label = getRightLabel();

        //--- no label to be drawn
        if (label == null || label.length() == 0)
            return;

        //--- retrieve label dimensions
        Dimension labelDim = getRightLabelSize(g, recalculate);

        Point labelOffset = getRightLabelOffset(map, g, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label , xstart, ystart, labelDim);
    }

    protected void drawTopLabel(LyJQMapCanvas map, Graphics g, int x, int y) {
        boolean recalculate = _topLabelCache == null;

        //--- retrieve label
        String label = getTopLabel();

        //--- no label to be drawn
        if (label == null || label.length() == 0)
            return;

        //--- retrieve label dimensions
        Dimension labelDim = getTopLabelSize(g, recalculate);

        Point labelOffset = getTopLabelOffset(map, g, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label , xstart, ystart, labelDim);
    }

    protected void drawBottomLabel(LyJQMapCanvas map, Graphics g, int x, int y) {
        boolean recalculate = _bottomLabelCache == null;

        //--- retrieve label
        String label = getBottomLabel();

        //--- no label to be drawn
        if (label == null || label.length() == 0)
            return;

        //--- retrieve label dimensions
        Dimension labelDim = getBottomLabelSize(g, recalculate);

        Point labelOffset = getBottomLabelOffset(map, g, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label , xstart, ystart, labelDim);
    }

    /**
     * Fills the label rectangle with the map background when LY_FILL_MAP_NODE_LABEL is set. It
     * then draws the text in the model font color, or in the LY_MAP_FONT_COLOR resource when the
     * model has none. ystart is the top of the box, so the ascent is added to reach the baseline.
     */
    protected void drawLabelAtPosition(LyJQMapCanvas map, Graphics g, String label, int xstart, int ystart, Dimension labelDim) {
        boolean fillLabel = testResource("LY_FILL_MAP_NODE_LABEL");
        if(fillLabel) {
            g.setColor(map.getBackground());
            g.fillRect(xstart, ystart, labelDim.width, labelDim.height);
        }

        FontMetrics fm = g.getFontMetrics(_graphicalFont);

        String labelColor = _mapNode.getFontColor();
        if(labelColor == null) {
            g.setColor(getColor("LY_MAP_FONT_COLOR"));
        } else {
            g.setColor(getColor(labelColor));
        }
        g.setFont(_graphicalFont);
        g.drawString(label, xstart, ystart+fm.getAscent());
    }

    //------------------------------
    // "getBoundingBox" method
    // Returns the 3D clipping point of the map.
    // @return the clipping box
    //------------------------------
    public Ly3DBox getBoundingBox(LyJQMapCanvas map) {

        //--- Create the box from the image size
        Dimension dim = getImageSize(map);
        // Builds a 3D box in map units around _center at its depth from getImageSize, with the
        // frame allowance included and the zoom not applied. Integer halves round toward zero, so
        // a width of 15 spans plus or minus 7.
        int width = dim.width;
        int height = dim.height;

        return new Ly3DBox(_center.getX() - width/2,
                              _center.getY() - height/2,
                              _center.getZ(),
                              _center.getX() + width/2,
                              _center.getY() + height/2,
                              _center.getZ());
    }


    //------------------------------
    // USED BY "getClippingArea" METHOD
    // Returns the rectangle clipping area (2D point of view) of the node and its labels.
    // @return the painting clipping rectangle
    //------------------------------
    public Rectangle getBoundingRectangle(LyJQMapCanvas map) {

        // Returns the union, in canvas pixels, of the symbol box, every measured label rectangle
        // and the checkbox rectangle. getClippingArea returns it as the node's repaint area.
        Point center = map.convert(_center);
        Dimension dimImage = getImageSize(map);
        // These calls reuse cached offsets, except for resizable nodes, whose offset methods
        // recompute every time.
        Point labelOffset = getLabelOffset(map, null, center.x, center.y);
        Dimension labelSize = getLabelSize(map.getGraphics());
        Point leftLabelOffset = getLeftLabelOffset(map, null);
        Dimension leftLabelSize = getLeftLabelSize(map.getGraphics());
        Point rightLabelOffset = getRightLabelOffset(map, null);
        Dimension rightLabelSize = getRightLabelSize(map.getGraphics());
        Point topLabelOffset = getTopLabelOffset(map, null);
        Dimension topLabelSize = getTopLabelSize(map.getGraphics());
        Point bottomLabelOffset = getBottomLabelOffset(map, null);
        Dimension bottomLabelSize = getBottomLabelSize(map.getGraphics());

        float zoom = map.getZoom();
        if(_mapNode.isResizable()) {
            dimImage = new Dimension((int)(dimImage.width * zoom),
                (int)(dimImage.height * zoom));
        }

        int xLabelOffset = labelOffset == null ? 0 : labelOffset.x;
        int yLabelOffset = labelOffset == null ? 0 : labelOffset.y;
        int labelWidth = labelSize == null ? 0 : labelSize.width;
        int labelHeight = labelSize == null ? 0 : labelSize.height;


        int xLeftLabelOffset = leftLabelOffset == null ? 0 : leftLabelOffset.x;
        int yLeftLabelOffset = leftLabelOffset == null ? 0 : leftLabelOffset.y;
        int leftLabelWidth = leftLabelSize == null ? 0 : leftLabelSize.width;
        int leftLabelHeight = leftLabelSize == null ? 0 : leftLabelSize.height;


        int xRightLabelOffset = rightLabelOffset == null ? 0 : rightLabelOffset.x;
        int yRightLabelOffset = rightLabelOffset == null ? 0 : rightLabelOffset.y;
        int rightLabelWidth = rightLabelSize == null ? 0 : rightLabelSize.width;
        int rightLabelHeight = rightLabelSize == null ? 0 : rightLabelSize.height;


        int xTopLabelOffset = topLabelOffset == null ? 0 : topLabelOffset.x;
        int yTopLabelOffset = topLabelOffset == null ? 0 : topLabelOffset.y;
        int topLabelWidth = topLabelSize == null ? 0 : topLabelSize.width;
        int topLabelHeight = topLabelSize == null ? 0 : topLabelSize.height;


        int xBottomLabelOffset = bottomLabelOffset == null ? 0 : bottomLabelOffset.x;
        int yBottomLabelOffset = bottomLabelOffset == null ? 0 : bottomLabelOffset.y;
        int bottomLabelWidth = bottomLabelSize == null ? 0 : bottomLabelSize.width;
        int bottomLabelHeight = bottomLabelSize == null ? 0 : bottomLabelSize.height;
    
        Rectangle imageRect = new Rectangle(center.x-dimImage.width/2, center.y-dimImage.height/2, dimImage.width, dimImage.height);
        Rectangle labelRect = new Rectangle(center.x+xLabelOffset, center.y+yLabelOffset, labelWidth, labelHeight);
        Rectangle leftLabelRect = new Rectangle(center.x+xLeftLabelOffset, center.y+yLeftLabelOffset, leftLabelWidth, leftLabelHeight);
        Rectangle rightLabelRect = new Rectangle(center.x+xRightLabelOffset, center.y+yRightLabelOffset, rightLabelWidth, rightLabelHeight);
        Rectangle topLabelRect = new Rectangle(center.x+xTopLabelOffset, center.y+yTopLabelOffset, topLabelWidth, topLabelHeight);
        Rectangle bottomLabelRect = new Rectangle(center.x+xBottomLabelOffset, center.y+yBottomLabelOffset, bottomLabelWidth, bottomLabelHeight);

        Rectangle checkboxRect = getSelectBoundingRectangle(map);

        Rectangle result = imageRect;
        // A label whose cached size is still -1 was never measured and is left out. getLabelSize
        // returns 0x0 for a null label without caching, so those fields stay -1 as well.
        if(_labelWidth >= 0 && _labelHeight >= 0) {
            result = result.union(labelRect);
        }
        if(_leftLabelWidth >= 0 && _leftLabelHeight >= 0) {
            result = result.union(leftLabelRect);
        }
        if(_rightLabelWidth >= 0 && _rightLabelHeight >= 0) {
            result = result.union(rightLabelRect);
        }
        if(_topLabelWidth >= 0 && _topLabelHeight >= 0) {
            result = result.union(topLabelRect);
        }
        if(_bottomLabelWidth >= 0 && _bottomLabelHeight >= 0) {
            result = result.union(bottomLabelRect);
        }
        if(checkboxRect != null) {
            result = result.union(checkboxRect);
        }
        return result;
    }

    /**
     * Returns the symbol box with the frame allowance included and the zoom not applied, centered
     * on the projected center. getCheckBoxPosition places the checkbox against it.
     */
    public Rectangle getNodeBoundingRectangle(LyJQMapCanvas map) {
        Point center = map.convert(_center);
        Dimension dimImage = getImageSize(map);
        Rectangle imageRect = new Rectangle(center.x-dimImage.width/2, center.y-dimImage.height/2, dimImage.width, dimImage.height);
        return imageRect;
    }

    /**
     * Returns the same rectangle drawCheckbox paints into, or null when there is no image for the
     * current selection state.
     */
    public Rectangle getSelectBoundingRectangle(LyJQMapCanvas map) {
        Image checkBox;
        if(_mapNode.isSelected()) {
            checkBox = _selectedCheckboxImage;
        } else {
            checkBox = _checkboxImage;
        }
        if(checkBox == null) return null;
        int width = checkBox.getWidth(null);
        int height = checkBox.getHeight(null);

        Point position = getCheckBoxPosition(map, width, height);
        return new Rectangle(position.x, position.y, width, height);
    }

    //------------------------------
    // USED BY "paint" METHOD
    // Return the clipping area (2D point of view) of the map node:
    // its bounding rectangle.
    //------------------------------
    public Shape getClippingArea(LyJQMapCanvas map, Image image) {
        return getBoundingRectangle(map);
    }




    //------------------------------
    // "getLayer" method
    // @return  the layer of the component
    //------------------------------
    public int getLayer() {
        // A negative model layer maps to layer 4, so -1 reports 4.
        int layer = _mapNode.getLayer();
        if(layer < 0) {
            layer = 4;
        }
        return layer;
    }

    //------------------------------
    // "getLabel" method
    // Returns the label of object image.
    // @return  the label string
    //------------------------------
    public String getLabel() {
        // The model text is translated once. Later calls return the cached result until setLabel
        // clears it.
        if(_labelCache == null) {
            _labelCache = translate(_mapNode.getLabel());
        }
        return _labelCache;
    }

    //------------------------------
    // "getLeftLabel" method
    // Returns the left label of object image.
    // @return  the label string
    //------------------------------
    public String getLeftLabel() {
        if(_leftLabelCache == null) {
            _leftLabelCache = translate(_mapNode.getLeftLabel());
        }
        return _leftLabelCache;
    }

    public String getRightLabel() {
        if(_rightLabelCache == null) {
            _rightLabelCache = translate(_mapNode.getRightLabel());
        }
        return _rightLabelCache;
    }

    public String getTopLabel() {
        if(_topLabelCache == null) {
            _topLabelCache = translate(_mapNode.getTopLabel());
        }
        return _topLabelCache;
    }

    public String getBottomLabel() {
        if(_bottomLabelCache == null) {
            _bottomLabelCache = translate(_mapNode.getBottomLabel());
        }
        return _bottomLabelCache;
    }

    public String getTooltip() {
        return translate(_mapNode.getTooltip());
    }

    public void setTooltip(String tooltip) {
    }

    //------------------------------
    // "isAtPosition" method
    // Tests whether the given position is on the node image
    // or on its label.
    // @param  x  the horizontal position
    // @param  y  the vertical position
    // @return  true if the position matches this object
    //------------------------------
    public boolean isAtPosition(LyJQMapCanvas map, Graphics g,
                                         int x, int y) {

        //--- retrieve image and label dimensions
        Dimension dimImage = getImageSize(map);
        // Hit test in canvas pixels against the zoomed symbol box and the main label rectangle,
        // with edges included. Side labels are not tested. Example: a 15-pixel box centered at
        // (100,100) matches x from 93 to 107.
        if(_mapNode.isResizable()) {
            float zoom = map.getZoom();
            dimImage = new Dimension((int)(dimImage.width * zoom),
                (int)(dimImage.height * zoom));
        }
        Dimension dimLabel = getLabelSize(g);

        //--- calculate image and label top side corner position
        Point point = map.convert(_center);
        Point labelOffset = getLabelOffset(map, g, point.x, point.y);
        int xnode = point.x;
        int ynode = point.y;
        int xlabel = point.x + labelOffset.x;
        int ylabel = point.y + labelOffset.y;

        //--- test if position is in image area
        if (x >= xnode - dimImage.width/2 && x <= xnode + dimImage.width/2 &&
            y >= ynode - dimImage.height/2 && y <= ynode + dimImage.height/2)
            return true;

        //--- test if position is in label area
        if (x >= xlabel && x <= xlabel + dimLabel.width &&
            y >= ylabel && y <= ylabel + dimLabel.height)
            return true;

        //--- Current location in map does not match this object
        return false;
    }

    @Override
    public String getId() {
        return _mapNode.getId();
    }

    /**
     * Hiding removes the model node from the jQuery map view and showing adds it back, rather than
     * toggling a style. Nothing happens unless the parent, or the parent of a LyMapContent, is a
     * LyMap.
     */
    public void setHidden(boolean hidden) {
        LyComponent parent = _mapNode.getParent();
        if(parent instanceof LyMapContent) {
            parent = parent.getParent();
        }
        if(parent instanceof LyMap) {
            LyMap map = (LyMap)parent;
            LyJQMap webMap = (LyJQMap)map.getInternalView();

            // a hidden node is removed from the map, a shown node is added again
            if (!hidden)
                webMap.addComponent(_mapNode, null);
            else
                webMap.removeComponent(_mapNode);
        }
    }

    public boolean isSelected() {
        return _mapNode.isSelected();
    }

    /**
     * Moves _center by the deltas and writes the result into the model. No move script is queued
     * here.
     */
    public void translate(float dx, float dy, float dz) {
        _center.translate(dx, dy, dz);
        _mapNode.setX(_center.getX());
        _mapNode.setY(_center.getY());
        _mapNode.setZ(_center.getZ());
    }

    /**
     * @return LyJQMapNode is an overlay
     */
    public boolean isOverlay() {
        return true;
    }

    public boolean isHidden() {
        return _mapNode.isHidden();
    }

    public boolean isSensitive() {
        // A hidden node counts as insensitive even when the model marks it sensitive.
        if(_mapNode.isSensitive() && !_mapNode.isHidden()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * @param node The node to set.
     */
    public void setParentNode(LyJQMapNode node) {
        this._parentNode = node;
    }

    public LyPoint getCenter() {
        return _center;
    }

    /**
     * @return Returns the node.
     */
    public LyJQMapNode getParentNode() {
        return _parentNode;
    }

    public String getLayoutInfo() {
        return _mapNode.getLayoutInfo();
    }

    /**
     * Writes the inner HTML of the node div in this order: a hidden selection input when selected,
     * the frame divs, the symbol img, the small image and the cross. It reads _map, so drawHtml or
     * setImage must have set it. The box size follows the same steps as drawHtml.
     */
    public void writeHtml(StringBuffer pw) {
        Dimension dim = getImageSize(_map);
        float zoom = _map.getZoom();
        Color internalFrameColor = getInternalFrameColor();
        Color externalFrameColor = getExternalFrameColor();
        if(_mapNode.isResizable()) {
            dim = new Dimension((int)(dim.width * zoom),
                (int)(dim.height * zoom));
        }

        if(_mapNode.isSensitive()) {
            dim = new Dimension(dim.width+8, dim.height+8);
        }
        if(externalFrameColor != null) {
            dim = new Dimension(dim.width + 16, dim.height + 16);
        } else if(internalFrameColor != null) {
            dim = new Dimension(dim.width + 8, dim.height + 8);
        }


        int maxWidth = dim.width;
        int maxHeight = dim.height;


        String frameTag = generateFrameImage(_map, maxWidth, maxHeight);
        String crossTag = generateCrossImage(_map, maxWidth, maxHeight);

        String nodeTag = getNodeTag(_map, maxWidth, maxHeight);
        String smallImageTag = getSmallImageTag(_map, maxWidth, maxHeight);

        if(isSelected()) {
            // The hidden input's name and value are both the selection prefix plus the node id. A
            // form posted from the page therefore carries the selected node.
            pw.append("<input type='hidden' name='"+LyWebConstants.SELECTION_ITEM+getId()+"' value='"+LyWebConstants.SELECTION_ITEM+getId()+"' />");
        }

        if(frameTag != null) {
            pw.append(frameTag);
        }
        if(nodeTag != null) {
            pw.append(nodeTag);
        }
        if(smallImageTag != null) {
            pw.append(smallImageTag); 
        }
        if(crossTag != null) {
            pw.append(crossTag);
        }
    }

    public void writeHtml(LyWebPageWriter pw) {
    }

    /**
     * @return Returns the image.
     */
    public Image[] getImages() {
        // Loads fresh images without touching the caches. The first entry is null for non-image
        // styles, and the second is null without a small image.
        Image image = null;
        Image smallImage = null;
        if(_mapNode.getStyle() == leon.view.LyMapNode.Style.IMAGE) {
            if (_mapNode.getImage() != null) {
                image = getImage(_mapNode.getImage());
            }
            else
                image = getImage("LY_DEFAULT_MAP_NODE");
        }

        if (_mapNode.getSmallImage() != null) {
            smallImage = getImage(_mapNode.getSmallImage());
        }
        else
            smallImage = null;

        return new Image[] {image, smallImage};
    }

    /**
     * @return Returns the image.
     */
    public Image getImage() {
        // For IMAGE style, it reloads only when the model image name changed or nothing is loaded.
        // A null model image falls back to the LY_DEFAULT_MAP_NODE resource on each call. For
        // other styles it returns whatever _image already holds.
        if(_mapNode.getStyle() == leon.view.LyMapNode.Style.IMAGE) {
            if (_mapNode.getImage() != null)  {
                if (_imageString == null || !_imageString.equals(_mapNode.getImage()) || _image == null) {
                    _imageString = _mapNode.getImage();
                    _image = getImage(_mapNode.getImage());
                }
            }
            else {
                _imageString = new String("LY_DEFAULT_MAP_NODE");
                _image = getImage("LY_DEFAULT_MAP_NODE");
            }
        }
        return _image;
    }

    /**
     * @return Returns the smallImage.
     */
    public Image getSmallImage() {
        // Reloads only when the model's small-image name differs from the cached one, and clears
        // both fields when the model has none.
        if (_mapNode.getSmallImage() != null) {
            if (_smallImageString == null || !_smallImageString.equals(_mapNode.getSmallImage())) {
                _smallImageString = _mapNode.getSmallImage();
                _smallImage = getImage(_smallImageString);
            }
        }
        else {
            _smallImageString = null;
            _smallImage = null;
        }
        return _smallImage;
    }

    /**
     * A model color takes precedence and is cached by its string. Without one, the
     * LY_MAP_NODE_COLOR resource is used, but only if _nodeColor is still null, so a color
     * resolved earlier from the model keeps being returned after the model color is cleared.
     */
    public Color getNodeColor() {
        if(_mapNode.getColor() != null) {
            if(_nodeColorString != null && _nodeColorString.equals(_mapNode.getColor())) {
                return _nodeColor;
            }
            _nodeColorString = _mapNode.getColor();
            this._nodeColor = getColor(_nodeColorString);
        } else {
            if(this._nodeColor == null) {
                this._nodeColor = getColor("LY_MAP_NODE_COLOR");
            }
        }
        return _nodeColor;
    }

    /**
     * Returns null when the model has no cross color. Otherwise it returns the Color resolved from
     * the model string, which is reused until that string changes.
     */
    public Color getCrossColor() {
        if(_mapNode.getColorCross() != null) {
            if(_crossColorString == null || !_crossColorString.equals(_mapNode.getColorCross())) {
                _crossColorString = _mapNode.getColorCross();
                _crossColor = getColor(_crossColorString);
            }
            return _crossColor;
        } else {
            return null;
        }
    }

    /**
     * Same caching as getCrossColor, applied to the internal frame color.
     */
    public Color getInternalFrameColor() {
        if(_mapNode.getColorFrameInt() != null) {
            if(_internalFrameColorString == null || !_internalFrameColorString.equals(_mapNode.getColorFrameInt())) {
                _internalFrameColorString = _mapNode.getColorFrameInt();
                _internalFrameColor = getColor(_internalFrameColorString);
            }
            return _internalFrameColor;
        } else {
            return null;
        }
    }

    /**
     * Same caching as getCrossColor, applied to the external frame color.
     */
    public Color getExternalFrameColor() {
        if(_mapNode.getColorFrameExt() != null) {
            if(_externalFrameColorString == null || !_externalFrameColorString.equals(_mapNode.getColorFrameExt())) {
                _externalFrameColorString = _mapNode.getColorFrameExt();
                _externalFrameColor = getColor(_externalFrameColorString);
            }
            return _externalFrameColor;
        } else {
            return null;
        }
    }

    /**
     * Resolved once from LY_MAP_OUTLINE_COLOR and kept for the node's lifetime.
     */
    public Color getOutlineColor() {
        if(_outlineColor == null) {
            _outlineColor = getColor("LY_MAP_OUTLINE_COLOR");
        }
        return _outlineColor;
    }

    /**
     * @return the image width and height
     */
    public int[] getImageSize() {
        // Returns the bitmap size cached in _imageWidth and _imageHeight. The environment's size
        // data for _imageString is tried first, where a single value means a square ([24] gives
        // 24x24). Otherwise the loaded image is measured. The size stays -1 when neither source
        // provides one.
        if (_imageString == null) {
            _imageString = _mapNode.getImage();
        }

        if(_imageWidth < 0 || _imageHeight < 0) {
            LyEnvironment environment = getEnvironment();
            int[] dim = environment.getImageSize(_imageString, false);
            if(dim == null) {
                Image graphicalImage = getImage();
                if(graphicalImage != null) {
                    _imageWidth = graphicalImage.getWidth(null);
                    _imageHeight = graphicalImage.getHeight(null);
                }
            } else {
                _imageWidth = dim[0];
                _imageHeight = dim.length > 1 ? dim[1] : dim[0];
            }
        }
        return new int[]{_imageWidth, _imageHeight};
    }

    /**
     * Maps a web-root image path to the doc directory and measures the loaded file. Returns null
     * for paths outside the web root or when loading fails.
     */
    public int[] getRealImageSize() {
        String docRoot = expandUrl(getEnv("LY_APP_DOC"));
        String docDir = expandUrl(getEnv("LY_APP_DOC_DIR"));
        String path = _mapNode.getImage();
        if(path.startsWith(docRoot)) {
            path = path.substring(docRoot.length());
            path = docDir+path;
            Image graphicalImage = getImage(path);
            if(graphicalImage != null) {
                return new int[]{graphicalImage.getWidth(null), graphicalImage.getHeight(null)};
            }
        }
        return null;
    }

    public Dimension getImageSize(Component comp) {
        return getImageSize(comp, false);
    }

    /**
     * Returns the unpadded symbol size. The width is the model size, or DEFAULT_SIZE when that is
     * not positive, and the height is the model height, or the width when that is not positive.
     * IMAGE style uses the bitmap size instead. Example: size 20 and height 0 give 20x20.
     */
    public Dimension getSymbolSize(Component comp) {
        int sizeParam = _mapNode.getSize();
        int heightParam = _mapNode.getHeight();

        int width = sizeParam > 0 ? sizeParam : DEFAULT_SIZE;
        int height = heightParam > 0 ? heightParam : width;

        leon.view.LyMapNode.Style style = _mapNode.getStyle();
        if(style == leon.view.LyMapNode.Style.IMAGE) {
            int[] dim = getImageSize();
            width = dim[0];
            height = dim[1];
        }

        Dimension frameSize = new Dimension(width, height);
        return frameSize;
    }

    /**
     * Returns the symbol box with the frame allowance, which adds 16 pixels per dimension for an
     * external frame and 10 for an internal one. Shape styles are square from the model size, and
     * the model height is not used. Example: size -1 with an internal frame gives 15+10 = 25.
     */
    public Dimension getImageSize(Component comp, boolean recalculate) {
        int width, height;
        {
            int dx = 0, dy = 0;
            if(_mapNode.getColorFrameExt() != null) {
                dx = 16;
                dy = 16;
            } else if(_mapNode.getColorFrameInt() != null) {
                dx = 10;
                dy = 10;
            }

            leon.view.LyMapNode.Style style = _mapNode.getStyle();
            if(style == leon.view.LyMapNode.Style.IMAGE) {
                int[] dim = getImageSize();
                width = dim[0];
                height = dim[1];
            } else {
                width = _mapNode.getSize();
                if(width < 0) width = DEFAULT_SIZE;
                height = width;
            }

            width = width+dx;
            height = height+dy;
        }
        return new Dimension(width, height);
    }


    //------------------------------
    // Returns the standard node label size
    //------------------------------
    public Dimension getLabelSize(Graphics g) {
        return getLabelSize(g, false);
    }

    /**
     * Measures the main label as lines split at '<br/>'. The width is the widest line and the
     * height is one font height per line. Example: 'A<br/>Bcd' gives twice the font height and the
     * width of 'Bcd'. A null label returns 0x0 without caching, so it is measured again next time.
     */
    public Dimension getLabelSize(Graphics g, boolean recalculate) {
        if (recalculate || _labelWidth < 0 || _labelHeight < 0 || _labelCache == null) {

            //--- retrieve text container width
            String label = getLabel();

            if (label == null)
                return new Dimension(0, 0);

            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);

            _labelHeight = fm.getHeight();
            _labelWidth = 0;


            //--- label container width is equal to
            //--- the string pixel length (cf FontMetrics.stringWidth)
            String s = label;
            for(int idx=s.indexOf("<br/>"); idx >= 0; idx=s.indexOf("<br/>")) {
                int w = fm.stringWidth(s.substring(0,idx));
                if (_labelWidth < w) {
                    _labelWidth = w;
                }
                _labelHeight += fm.getHeight();
                // Skips the five characters of '<br/>' and continues with the rest of the text.
                s = s.substring(idx+5);
            }
            int w = fm.stringWidth(s);
            if (_labelWidth < w) {
                _labelWidth = w;
            }
        }

        return new Dimension(_labelWidth, _labelHeight);
    }

    public Dimension getLeftLabelSize(Graphics g) {
        return getLeftLabelSize(g, false);
    }

    /**
     * Side labels are measured as one line of text, with no '<br/>' splitting.
     */
    public Dimension getLeftLabelSize(Graphics g, boolean recalculate) {
        if (recalculate || _leftLabelWidth < 0 || _leftLabelHeight < 0 || _leftLabelCache == null) {
            String label = getLeftLabel();

            if (label == null)
                return new Dimension(0, 0);

            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);

            _leftLabelHeight = fm.getHeight();
            _leftLabelWidth = fm.stringWidth(label);
        }
        return new Dimension(_leftLabelWidth, _leftLabelHeight);
    }

    public Dimension getRightLabelSize(Graphics g) {
        return getRightLabelSize(g, false);
    }

    /**
     * Same single-line measurement as the left label, cached in the right-label fields.
     */
    public Dimension getRightLabelSize(Graphics g, boolean recalculate) {
        if (recalculate || _rightLabelWidth < 0 || _rightLabelHeight < 0 || _rightLabelCache == null) {
            String label = getRightLabel();

            if (label == null)
                return new Dimension(0, 0);

            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);

            _rightLabelHeight = fm.getHeight();
            _rightLabelWidth = fm.stringWidth(label);
        }
        return new Dimension(_rightLabelWidth, _rightLabelHeight);
    }


    public Dimension getTopLabelSize(Graphics g) {
        return getTopLabelSize(g, false);
    }

    /**
     * Same single-line measurement as the left label, cached in the top-label fields.
     */
    public Dimension getTopLabelSize(Graphics g, boolean recalculate) {
        if (recalculate || _topLabelWidth < 0 || _topLabelHeight < 0 || _topLabelCache == null) {

            //--- retrieve text container width
            String label = getTopLabel();

            if (label == null)
                return new Dimension(0, 0);

            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);

            _topLabelHeight = fm.getHeight();
            _topLabelWidth = fm.stringWidth(label);
        }
        return new Dimension(_topLabelWidth, _topLabelHeight);
    }

    public Dimension getBottomLabelSize(Graphics g) {
        return getBottomLabelSize(g, false);
    }

    /**
     * Same single-line measurement as the left label, cached in the bottom-label fields.
     */
    public Dimension getBottomLabelSize(Graphics g, boolean recalculate) {
        if (recalculate || _bottomLabelWidth < 0 || _bottomLabelHeight < 0 || _bottomLabelCache == null) {
            String label = getBottomLabel();

            if (label == null)
                return new Dimension(0, 0);

            java.awt.FontMetrics fm;

            if (g == null) {
                java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
                fm = toolkit.getFontMetrics(_graphicalFont);
            }
            else
                fm = g.getFontMetrics(_graphicalFont);


            _bottomLabelHeight = fm.getHeight();
            _bottomLabelWidth = fm.stringWidth(label);
        }
        return new Dimension(_bottomLabelWidth, _bottomLabelHeight);

    }


    public boolean isDrawableInterface(LyJQMapCanvas map) {
        return true;
    }

    /**
     * Updates the model only for sensitive nodes and only on a real change. It still always queues
     * class changes for the node div and all five label divs, using the ids getLabelDivContent
     * produces ('_Label', '_leftLabel' and so on), including labels that were never rendered.
     */
    public void setSelected(boolean selected) {
        if(_mapNode.isSensitive() && _mapNode.isSelected() != selected) {
            _mapNode.setSelected(selected);
        }

        StringBuffer script = new StringBuffer();
        String cssClass = "nodeSelectedImage";
        if(!selected) {
            cssClass = "nodeImage";
        }
        script.append("ChangeObjectClass(\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_node\",\"");
        script.append(cssClass);
        script.append("\");");

        cssClass = "nodeSelectedLabel";
        if(!selected) {
            cssClass = "nodeLabel";
        }
        script.append("ChangeObjectClass(\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_Label\",\"");
        script.append(cssClass);
        script.append("\");");

        script.append("ChangeObjectClass(\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_leftLabel\",\"");
        script.append(cssClass);
        script.append("\");");

        script.append("ChangeObjectClass(\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_rightLabel\",\"");
        script.append(cssClass);
        script.append("\");");

        script.append("ChangeObjectClass(\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_topLabel\",\"");
        script.append(cssClass);
        script.append("\");");

        script.append("ChangeObjectClass(\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_bottomLabel\",\"");
        script.append(cssClass);
        script.append("\");");
        
        _viewManager.addToUpdateScript(script.toString());
    }

    /**
     * Before the node has a frame name, refreshing regenerates the map image and viewer of the
     * enclosing LyMap, found by walking up the parent chain. Once a frame name exists, the
     * inherited refresh is used.
     */
    @Override
    public void refresh() {
        if(_lastFrameName == null) {
            LyComponent parent = _mapNode.getParent();
            while(parent != null && !(parent instanceof LyMap)) {
                parent = parent.getParent();
            }

            if(parent instanceof LyMap) {
                LyMap map = (LyMap)parent;
                LyJQMap webMap = (LyJQMap)map.getInternalView();
                webMap.refreshMapImage();
                webMap.refreshViewerImage();
            }
        } else {
            super.refresh();
        }
    }

    /**
     * Clears every cached part of the main label and translates it again. Once the node has been
     * rendered, it queues a script that adds the label div if needed, replaces its text, resizes
     * and moves it, and then resets its class and positioning style.
     */
    public void setLabel(String label) {
        _labelCache = null;
        _labelWidth = -1;
        _labelHeight = -1;
        _labelOffset = null;
        label = getLabel();

        if(_map == null) {
            refresh();
            return;
        }

        Point point = _map.convert(this._center);
        int x = point.x;
        int y = point.y;
        // x and y are replaced by the label offset relative to the node center, the coordinate
        // system the label divs use inside the node wrapper.
        Point pos = getLabelOffset(_map, _map.getGraphics(),x,y,true);
        x = pos.x;
        y = pos.y;
        
        StringBuffer script = new StringBuffer();
        int layer = _mapNode.getLayer()+2;
        String labelDiv = getLabelDivContent(_map, "", layer, x, y);
        if(labelDiv != null) {
            LyComponent parent = _mapNode.getParent();
            if(parent instanceof LyMapContent) {
                parent = parent.getParent();
            }
            // Escapes the div markup for a double-quoted JavaScript string. Backslashes are
            // doubled, a doubled '\n' is turned back into one escape, double quotes are escaped,
            // and escaped single quotes get another backslash.
            labelDiv = LyString.replace(labelDiv, "\\", "\\\\");
            labelDiv = LyString.replace(labelDiv, "\\\\n", "\\n");
            labelDiv = LyString.replace(labelDiv, "\"", "\\\"");
            labelDiv = LyString.replace(labelDiv, "\\'", "\\\\'");
            script.append("addDiv(\"");
            script.append(_lastFrameName).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_global\",\"");
            script.append(labelDiv).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_Label\");");
        }
        script.append("replaceDivInnerHtml(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_Label\",\"");
        script.append(label);
        script.append("\");");
        script.append("SetDivSize(\"mapnode_");
        // The size values are those just measured while getLabelDivContent ran.
        script.append(_mapNode.getIdCode()).append("_Label\",").append(_labelWidth);
        script.append(",").append(_labelHeight).append(");");
        script.append("moveDiv(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_Label\",").append(x);
        script.append(",").append(y).append(");");

        String cssClass = "nodeSelectedLabel";
        if(!_mapNode.isSelected()) {
            cssClass = "nodeLabel";
        }
        script.append("ChangeObjectClass(\"mapnode_");
        script.append(_mapNode.getIdCode());
        script.append("_Label\",\"");
        script.append(cssClass);
        script.append("\");\n");

        script.append("ChangeObjectPositionStyle(\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_Label\",");
        script.append("\"absolute\");\n");
        _viewManager.addToUpdateScript(script.toString());

        // checkLabels runs after every label change, so a newly created conflict between alignment
        // and a side label is logged immediately.
        checkLabels();
    }

    /**
     * Follows the same steps as setLabel for the left label but queues no class or position-style
     * reset.
     */
    public void setLeftLabel(String label) {
        _leftLabelCache = null;
        _leftLabelWidth = -1;
        _leftLabelHeight = -1;
        _leftLabelOffset = null;
        label = getLeftLabel();

        if(_map == null) {
            refresh();
            return;
        }

        Point point = _map.convert(this._center);
        int x = point.x;
        int y = point.y;
        Point pos = getLeftLabelOffset(_map, _map.getGraphics(), true);
        x = pos.x;
        y = pos.y;

        StringBuffer script = new StringBuffer();
        int layer = _mapNode.getLayer()+2;
        String leftLabelDiv = getLabelDivContent(_map, "left", layer, x, y);
        if(leftLabelDiv != null) {
            LyComponent parent = _mapNode.getParent();
            if(parent instanceof LyMapContent) {
                parent = parent.getParent();
            }
            leftLabelDiv = LyString.replace(leftLabelDiv, "\\", "\\\\");
            leftLabelDiv = LyString.replace(leftLabelDiv, "\\\\n", "\\n");
            leftLabelDiv = LyString.replace(leftLabelDiv, "\"", "\\\"");
            leftLabelDiv = LyString.replace(leftLabelDiv, "\\'", "\\\\'");
            script.append("addDiv(\"");
            script.append(_lastFrameName).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_global\",\"");
            script.append(leftLabelDiv).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_leftLabel\");");
        }
        script.append("replaceDivInnerHtml(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_leftLabel\",\"");
        script.append(label);
        script.append("\");");
        script.append("SetDivSize(\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_leftLabel\",").append(_leftLabelWidth);
        script.append(",").append(_leftLabelHeight).append(");");
        script.append("moveDiv(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_leftLabel\",").append(x);
        script.append(",").append(y).append(");");

        _viewManager.addToUpdateScript(script.toString());

        checkLabels();
    }

    /**
     * Same steps as setLeftLabel, applied to the right label and its '_rightLabel' div.
     */
    public void setRightLabel(String label) {
        _rightLabelCache = null;
        _rightLabelWidth = -1;
        _rightLabelHeight = -1;
        _rightLabelOffset = null;
        label = getRightLabel();

        if(_map == null) {
            refresh();
            return;
        }
        Point point = _map.convert(this._center);
        int x = point.x;
        int y = point.y;
        Point pos = getRightLabelOffset(_map, _map.getGraphics(), true);
        x = pos.x;
        y = pos.y;

        StringBuffer script = new StringBuffer();
        int layer = _mapNode.getLayer()+2;
        String rightLabelDiv = getLabelDivContent(_map, "right", layer, x, y);
        if(rightLabelDiv != null) {
            LyComponent parent = _mapNode.getParent();
            if(parent instanceof LyMapContent) {
                parent = parent.getParent();
            }
            rightLabelDiv = LyString.replace(rightLabelDiv, "\\", "\\\\");
            rightLabelDiv = LyString.replace(rightLabelDiv, "\\\\n", "\\n");
            rightLabelDiv = LyString.replace(rightLabelDiv, "\"", "\\\"");
            rightLabelDiv = LyString.replace(rightLabelDiv, "\\'", "\\\\'");
            script.append("addDiv(\"");
            script.append(_lastFrameName).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_global\",\"");
            script.append(rightLabelDiv).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_rightLabel\");");
        }
        script.append("replaceDivInnerHtml(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_rightLabel\",\"");
        script.append(label);
        script.append("\");");
        script.append("SetDivSize(\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_rightLabel\",").append(_rightLabelWidth);
        script.append(",").append(_rightLabelHeight).append(");");
        script.append("moveDiv(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_rightLabel\",").append(x);
        script.append(",").append(y).append(");");

        _viewManager.addToUpdateScript(script.toString());

        checkLabels();
    }

    /**
     * Same steps as setLeftLabel, applied to the top label and its '_topLabel' div.
     */
    public void setTopLabel(String label) {
        _topLabelCache = null;
        _topLabelWidth = -1;
        _topLabelHeight = -1;
        _topLabelOffset = null;
        label = getTopLabel();

        if(_map == null) {
            refresh();
            return;
        }
        Point point = _map.convert(this._center);
        int x = point.x;
        int y = point.y;
        Point pos = getTopLabelOffset(_map, _map.getGraphics(), true);
        x = pos.x;
        y = pos.y;
        
        StringBuffer script = new StringBuffer();
        int layer = _mapNode.getLayer()+2;
        String topLabelDiv = getLabelDivContent(_map, "top", layer, x, y);
        if(topLabelDiv != null) {
            LyComponent parent = _mapNode.getParent();
            if(parent instanceof LyMapContent) {
                parent = parent.getParent();
            }
            topLabelDiv = LyString.replace(topLabelDiv, "\\", "\\\\");
            topLabelDiv = LyString.replace(topLabelDiv, "\\\\n", "\\n");
            topLabelDiv = LyString.replace(topLabelDiv, "\"", "\\\"");
            topLabelDiv = LyString.replace(topLabelDiv, "\\'", "\\\\'");
            script.append("addDiv(\"");
            script.append(_lastFrameName).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_global\",\"");
            script.append(topLabelDiv).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_topLabel\");");
        }
        script.append("replaceDivInnerHtml(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_topLabel\",\"");
        script.append(label);
        script.append("\");");
        script.append("SetDivSize(\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_topLabel\",").append(_topLabelWidth);
        script.append(",").append(_topLabelHeight).append(");");
        script.append("moveDiv(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_topLabel\",").append(x);
        script.append(",").append(y).append(");");

        _viewManager.addToUpdateScript(script.toString());

        checkLabels();
    }

    /**
     * Same steps as setLeftLabel, applied to the bottom label and its '_bottomLabel' div.
     */
    public void setBottomLabel(String label) {
        _bottomLabelCache = null;
        _bottomLabelWidth = -1;
        _bottomLabelHeight = -1;
        _bottomLabelOffset = null;
        label = getBottomLabel();

        if(_map == null) {
            refresh();
            return;
        }
        Point point = _map.convert(this._center);
        int x = point.x;
        int y = point.y;
        Point pos = getBottomLabelOffset(_map, _map.getGraphics(), true);
        x = pos.x;
        y = pos.y;

        StringBuffer script = new StringBuffer();
        int layer = _mapNode.getLayer()+2;
        String bottomLabelDiv = getLabelDivContent(_map, "bottom", layer, x, y);
        if(bottomLabelDiv != null) {
            LyComponent parent = _mapNode.getParent();
            if(parent instanceof LyMapContent) {
                parent = parent.getParent();
            }
            bottomLabelDiv = LyString.replace(bottomLabelDiv, "\\", "\\\\");
            bottomLabelDiv = LyString.replace(bottomLabelDiv, "\\\\n", "\\n");
            bottomLabelDiv = LyString.replace(bottomLabelDiv, "\"", "\\\"");
            bottomLabelDiv = LyString.replace(bottomLabelDiv, "\\'", "\\\\'");
            script.append("addDiv(\"");
            script.append(_lastFrameName).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_global\",\"");
            script.append(bottomLabelDiv).append("\",\"mapnode_").append(_mapNode.getIdCode()).append("_bottomLabel\");");
        }
        script.append("replaceDivInnerHtml(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_bottomLabel\",\"");
        script.append(label);
        script.append("\");");
        script.append("SetDivSize(\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_bottomLabel\",").append(_bottomLabelWidth);
        script.append(",").append(_bottomLabelHeight).append(");");
        script.append("moveDiv(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_bottomLabel\",").append(x);
        script.append(",").append(y).append(");");

        _viewManager.addToUpdateScript(script.toString());

        checkLabels();
    }

    /**
     * Warns when the main label is aligned to a side that also has its own side label, because
     * both would target the same side. Only the first matching side is reported, and the check
     * only logs.
     */
    protected void checkLabels() {
        String warning = null;
        if(_mapNode.getLabel() != null && _mapNode.getLabelAlign() == LyMapNode.LabelAlign.LEFT &&
            _mapNode.getLeftLabel() != null) {
            warning = "Both left label and label with left align are set on map node "+_mapNode.getId();
        } else if(_mapNode.getLabel() != null && _mapNode.getLabelAlign() == LyMapNode.LabelAlign.RIGHT &&
            _mapNode.getRightLabel() != null) {
            warning = "Both right label and label with right align are set on map node "+_mapNode.getId();
        } else if(_mapNode.getLabel() != null && _mapNode.getLabelAlign() == LyMapNode.LabelAlign.TOP &&
            _mapNode.getTopLabel() != null) {
            warning = "Both top label and label with top align are set on map node "+_mapNode.getId();
        } else if(_mapNode.getLabel() != null && _mapNode.getLabelAlign() == LyMapNode.LabelAlign.BOTTOM &&
            _mapNode.getBottomLabel() != null) {
            warning = "Both bottom label and label with bottom align are set on map node "+_mapNode.getId();
        }
        if(warning != null) {
            LyEnvironment environment = getEnvironment();
            environment.logWarning("[LyJQMapNode] "+warning+". Label will not be displayed correctly.");
        }
    }

    /**
     * Resets the bitmap cache and size for the new name and reads the size again. Once the node
     * has been rendered, it rebuilds the node div's inner HTML through writeHtml, escapes it for a
     * JavaScript string, and queues replace, move and resize calls so the div stays centered on
     * the node.
     */
    public void setImage(String image) {
        _image = null;
        _imageString = image;
        _imageHeight = -1;
        _imageWidth = -1;

        getImageSize();

        if(_map == null) {
            refresh();
            return;
        }

        StringBuffer script = new StringBuffer();
        StringBuffer pw = new StringBuffer();
        writeHtml(pw);
        StringBuffer innerHtml = new StringBuffer(pw.toString());

        // Real newlines become '\n' escapes first. The backslash doubling that follows would turn
        // them into '\\n', which the next step turns back into '\n'.
        String innerHtmlStr = LyString.replace(innerHtml.toString(), "\n", "\\n");
        innerHtmlStr = LyString.replace(innerHtmlStr, "\\", "\\\\");
        innerHtmlStr = LyString.replace(innerHtmlStr, "\\\\n", "\\n");
        innerHtmlStr = LyString.replace(innerHtmlStr, "\"", "\\\"");
        innerHtmlStr = LyString.replace(innerHtmlStr, "\\'", "\\\\'");

        script.append("replaceDivInnerHtml(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_node\",\"");
        script.append(innerHtmlStr);
        script.append("\");");


        // The div size here adds the sensitive margin but, unlike drawHtml and writeHtml, no frame
        // padding.
        Dimension dimMap = getImageSize(_map, true);
        float zoom = _map.getZoom();
        if(_mapNode.isResizable()) {
            dimMap = new Dimension((int)(dimMap.width * zoom),
                (int)(dimMap.height * zoom));
        }
        if(_mapNode.isSensitive()) {
            dimMap = new Dimension(dimMap.width+8, dimMap.height+8);
        }
        int maxWidth = dimMap.width;
        int maxHeight = dimMap.height;

        script.append("moveDiv(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        // Moving by minus half the size keeps the resized div centered on the node.
        script.append(_mapNode.getIdCode()).append("_node\",").append(-maxWidth/2);
        script.append(",").append(-maxHeight/2).append(");");

        script.append("resizeDiv(\"");
        script.append(_lastFrameName).append("\",\"mapnode_");
        script.append(_mapNode.getIdCode()).append("_node\",").append(maxWidth);
        script.append(",").append(maxHeight).append(");");
        
        _viewManager.addToUpdateScript(script.toString());

        refreshViewerImage();
    }

    /**
     * Walks up to the enclosing LyMap and asks its jQuery view to redraw the viewer image. Nothing
     * happens if no LyMap is found.
     */
    protected void refreshViewerImage() {
        LyComponent parent = _mapNode.getParent();
        while(parent != null && !(parent instanceof LyMap)) {
            parent = parent.getParent();
        }

        if(parent instanceof LyMap) {
            LyMap map = (LyMap)parent;
            LyJQMap webMap = (LyJQMap)map.getInternalView();
            webMap.refreshViewerImage();
        }
    }

    /**
     * Hides the '<id>_internal_frame' div for a null color. Otherwise it recolors and shows that
     * div. Backslashes in the script are doubled before it is queued.
     */
    public void setColorFrameInt(String colorFrameInt) {
        if(_map == null) {
            refresh();
            return;
        }
        StringBuffer script = new StringBuffer();
        if(colorFrameInt == null) {
            script.append("SetDivVisibility('").append(getId()).append("_internal_frame', false);");
        } else {
            script.append("SetObjectColor('").append(_lastFrameName).append("', '").append(getId())
            .append("_internal_frame', '").append(getHexColor(colorFrameInt)).append("');");
            script.append("SetDivVisibility('").append(getId()).append("_internal_frame', true);");
        }

        String innerHtmlStr = LyString.replace(script.toString(), "\\", "\\\\");

        _viewManager.addToUpdateScript(innerHtmlStr.toString());
    }

    /**
     * Same steps as setColorFrameInt, applied to the '<id>_external_frame' div.
     */
    public void setColorFrameExt(String colorFrameExt) {
        if(_map == null) {
            refresh();
            return;
        }
        StringBuffer script = new StringBuffer();
        if(colorFrameExt == null) {
            script.append("SetDivVisibility('").append(getId()).append("_external_frame', false);");
        } else {
            script.append("SetObjectColor('").append(_lastFrameName).append("', '").append(getId())
            .append("_external_frame', '").append(getHexColor(colorFrameExt)).append("');");
            script.append("SetDivVisibility('").append(getId()).append("_external_frame', true);");
        }

        String innerHtmlStr = LyString.replace(script.toString(), "\\", "\\\\");

        _viewManager.addToUpdateScript(innerHtmlStr.toString());
    }

    /**
     * Only the model is updated; no script is queued, so drawn labels keep their color until they
     * are drawn again.
     */
    public void setFontColor(String labelColor) {
        _mapNode.setFontColor(labelColor);
    }

    public void setViewerImage(String viewerImage) {
    }

    @Override
    public String getReloadScript() {
        return null;
    }

    /**
     * Doubles backslashes in the model id so it can sit inside a JavaScript string literal.
     */
    public String getFmkId() {
        return LyString.replace(_mapNode.getId(), "\\", "\\\\");
    }

    /**
     * Returns an empty string for a null label. Otherwise it translates the model label on each
     * call, without using _labelCache, and escapes double quotes.
     */
    public String getJSLabel() {
        String label = _mapNode.getLabel();
        if (label == null) {
            return "";
        }
        label = translate(label);
        return LyString.replace(label, "\"", "\\\"");
    }

    /**
     * Same steps as getJSLabel, applied to the tooltip.
     */
    public String getJSTooltip() {
        String tooltip = _mapNode.getTooltip();
        if (tooltip == null) {
            return "";
        }
        tooltip = translate(tooltip);
        return LyString.replace(tooltip, "\"", "\\\"");
    }

}
