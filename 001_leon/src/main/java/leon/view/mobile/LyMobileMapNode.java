package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyMapNode;
import leon.view.graphic.LyGraphicalMapNode;

/**
 * Mobile Implementation for a map node component.
 *
 */
@SuppressWarnings("all")
public class LyMobileMapNode extends LyMobileObject implements LyGraphicalMapNode {

    /** The map node associated with this interface.
     */
    protected LyMapNode _mapNode;

    /**
     * The id of the map node.
     */
    protected String  _id; 

    /**
     * The Template.
     */
    protected LyMapNode _template;

    /**
     * The node label.
     */
    protected String _label;

    /**
     * X position of the node.
     */
    protected float  _x;  // Position des noeuds (pour les objets)

    /**
     * Y position of the node.
     */
    protected float  _y;  // Position des noeuds (pour les objets)

    /**
     * The z order element.
     */
    protected float  _z;  // Position des noeuds (pour les objets)

    /**
     * The invisible feature of the node.
     */
    protected boolean _hidden;  // Invisibilite des objets

    /**
     * The associated (viewer) image.
     */
    protected String _image;
    /**
     * Root URL prefixed to image links in both the XML and JSON output. It is set only in the
     * constructor.
     */
    protected String _rootUrl;

    /**
     * The "left" label.
     */
    protected String _leftLabel;

    /**
     * The "right" label.
     */
    protected String _rightLabel;

    /**
     * The "top" label.
     */
    protected String _topLabel;

    /**
     * The "bottom" label.
     */
    protected String _bottomLabel;

    /**
     * The bubble help of the node.
     */
    protected String _tooltip;

    /**
     * The overview node.
     */
    protected String _overview;

    /**
     * The parent node
     */
    protected String _parentNode;

    /** The style identifiers of the node.
     */
    protected LyMapNode.Style _style;
    /**
     * Read from the map node by init(). No output in this class writes it.
     */
    protected LyMapNode.Style _viewerStyle;

    /**
     * The alignment of the label relative to the node position.
     */
    protected LyMapNode.LabelAlign _labelAlign;

    /**  The node are sensitive (can receive mouse event).
     */
    protected boolean _sensitive;

    /**  The node can be moved.
     */
    protected boolean _movable;

    /**  The node is currently selected.
     */
    protected boolean _selected;

    /**  The node is currently resizable.
     */
    protected boolean _resizable;

    /**
     * The associated viewer image.
     */
    protected String _viewerImage;

    /** The associated image for mini-map and tracker widget.
     */
    protected String _smallImage;

    /**  The width of the node.
     */
    protected int    _size;

    /**  The height of the node.
     */
    protected int    _height;

    /**  The layer of the node.
     */
    protected int _layer;


    /**
     * The ColorFrameInt.
     */
    protected String _colorFrameInt;

    /**
     * The ColorFrameExt.
     */
    protected String _colorFrameExt;

    /**
     * The ColorCross.
     */
    protected String _colorCross;

    /**
     * The LayoutInfo.
     */
    protected String  _layoutInfo;

    /**
     * Whether the node blinks in the map.
     */
    protected boolean _blink;

    /**
     * Whether the node blinks in the minimap.
     */
    protected boolean _smallImageBlink;

    /**
     * The java name of the node.
     */
    protected String  _javaName;

    /**
     * The name of a font used to draw all the labels
     * if every label uses the same font.
     */
    protected String _font;

    /**
     * The name of a color used to draw the map
     * background if the same color (for all the map)
     * is used.
     */
    protected String _color; // Map background

    /**
     * The color used to draw the label of every MapNodes of a map
     * if the same color (for all the MapNodes) is used.
     */
    protected String _fontColor; // Map node labels

    /**
     * The color used to draw the label of selected MapNodes of a map
     * if the same color (for all the MapNodes) is used.
     */
    protected String _selectedColor; // Map node selected

    /**
     * The color used to draw the label of inactive MapNodes of a sub-map.
     */
    protected String _inactiveSelectedColor; // Sub-map inactive submap frame color

    /**
     * The color used to draw the outline of MapNodes.
     */
    protected String _outlineColor; // Map node outline


    /**
     * Create a new LyMobileMapNode instance.
     * @param mapNode View element.
     */
    public LyMobileMapNode(LyMapNode mapNode) {
        super(mapNode);
        _mapNode = mapNode;
        // The root URL is read once here and reused by every later write. A change to it after
        // construction is not picked up by this node.
        _rootUrl = ((LyMobileViewManager) getViewManager()).getRealRootURL();
    }

    /**
     * Write component in XML.
     * @param pw Output stream.
     */
    public void writeXml(PrintWriter pw) {
        // Refreshes every cached field from the map node first, so each write reflects the node's
        // current state rather than its state at construction.
        init();
        pw.print("<MAP_NODE");
        if (_id != null)
            pw.print(" id='"+LyString.getXmlString(_id)+"'");
        // With a template, only its id is sent. Each attribute below is then written only when it
        // differs from the template's value. Without a template, an attribute is written only when
        // it differs from the default.
        if (_template != null)
            pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
        // Strings are compared by identity here, not with equals. A label with the same text held
        // in a different String object is still written.
        if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
            pw.print(" label='"+LyString.getXmlString(_label)+"'");
        // Without a template, a coordinate is written only if it differs from the resource default
        // "MAP_NODE.x". The default is 0 when the key is missing. For example, x = 0 with no such
        // key is omitted.
        if ((_template == null && _x != getFloatValue("MAP_NODE.x", 0)) ||
            (_template != null && _x != _template.getX()))
            pw.print(" x='"+_x+"'");
        if ((_template == null && _y != getFloatValue("MAP_NODE.y", 0)) ||
            (_template != null && _y != _template.getY()))
            pw.print(" y='"+_y+"'");
        if ((_template == null && _z != getFloatValue("MAP_NODE.z", 0)) ||
            (_template != null && _z != _template.getZ()))
            pw.print(" z='"+_z+"'");
        // Without a template, hidden is written only when true, because false is the implied
        // default.
        if ((_template == null && _hidden) ||
            (_template != null && _hidden != _template.isHidden()))
            pw.print(" hidden='"+_hidden+"'");
        // In XML the root URL is always prepended to the resolved image URL. The JSON form skips
        // the prefix when it is already present.
        if ((_template == null && _image != null) ||
            (_template != null && _image != _template.getImage()))
            pw.print(" image='"+
                     _rootUrl+getImageUrl(_image)+
                     "'");
        pw.println("/>");
    }

    /**
     * Write component in JSON.
     * @param pw Output stream.
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        boolean first = true;
        init();
        // JSON shape: {"MAP_NODE": [ {"id": "..."}, {"x": "12.0"} ]}. Each attribute is a one-key
        // object inside an array, and every value, numbers and booleans included, is a quoted
        // string. Unlike the XML form, no template entry is sent.
        pw.println("{\"MAP_NODE\": ["); 
        if (_id != null) {
            // printJsonAttributeSeparator always returns false. It prints a comma only before the
            // second and later entries.
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"id\": \""+LyString.getJsonString(_id) + "\"}"); 
        }
        if ((_template == null && _label != null) || (_template != null && (_label != null || _label != _template.getLabel()))) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"label\": \""+LyString.getJsonString(_label) + "\"}"); 
        }
        if ((_template == null && _x != getFloatValue("MAP_NODE.x", 0)) ||
            _template != null) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"x\": \""+_x + "\"}"); 
        }
        if ((_template == null && _y != getFloatValue("MAP_NODE.y", 0)) ||
            _template != null) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"y\": \""+_y + "\"}"); 
        }
        if ((_template == null && _z != getFloatValue("MAP_NODE.z", 0)) ||
            _template != null) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"z\": \""+_z + "\"}"); 
        }
        if ((_template == null && _hidden) ||
            _template != null) {
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"hidden\": \""+_hidden + "\"}"); 
        }
        if ((_template == null && _image != null) ||
            (_template != null && (_image != null || _image != _template.getImage()))){
            String imageURL = getImageUrl(_image);
            first = printJsonAttributeSeparator(first, pw); 
            pw.print("{\"image\": \""+
                     (imageURL.startsWith(_rootUrl) ? imageURL : _rootUrl+imageURL ) + "\"}"); 
        }
        pw.println("]}"); 
    }

    /*
     *  Specific component methods.
     */
    /**
     * Read the attributes of the map node.
     */
    public void init() {
        // Copies every attribute, although only id, template, label, x, y, z, hidden and image are
        // used by the writers above.
        _id                     = _mapNode.getId();
        _template               = _mapNode.getTemplate();
        _label                  = _mapNode.getLabel();
        _x                      = _mapNode.getX();
        _y                      = _mapNode.getY();
        _z                      = _mapNode.getZ();
        _hidden                 = _mapNode.isHidden();
        _image                  = _mapNode.getImage();
        _leftLabel              = _mapNode.getLeftLabel();
        _rightLabel             = _mapNode.getRightLabel();
        _topLabel               = _mapNode.getTopLabel();
        _bottomLabel            = _mapNode.getBottomLabel();
        _tooltip                = _mapNode.getTooltip();
        _overview               = _mapNode.getOverview();
        _parentNode             = _mapNode.getParentNode();
        _style                  = _mapNode.getStyle();
        _viewerStyle            = _mapNode.getViewerStyle();
        _labelAlign             = _mapNode.getLabelAlign();
        _sensitive              = _mapNode.isSensitive();
        _movable                = _mapNode.isMovable();
        _selected               = _mapNode.isSelected();
        _resizable              = _mapNode.isResizable();
        _viewerImage            = _mapNode.getViewerImage();
        _smallImage             = _mapNode.getSmallImage();
        _size                   = _mapNode.getSize();
        _height                 = _mapNode.getHeight();
        _layer                  = _mapNode.getLayer();
        _colorFrameInt          = _mapNode.getColorFrameInt();
        _colorFrameExt          = _mapNode.getColorFrameExt();
        _colorCross             = _mapNode.getColorCross();
        _layoutInfo             = _mapNode.getLayoutInfo();
        _blink                  = _mapNode.isBlink();
        _smallImageBlink        = _mapNode.isSmallImageBlink();
        _javaName               = _mapNode.getJavaName();
        _font                   = _mapNode.getFont();
    }

    /*
     *  LyGraphicalMapNode methods.
     */
    /**
     * Set the text of the labelName associated with the map node.
     * @param label Label to display.
     */
    public void setLabel(String label) {
        // TODO
    }

    /**
     * Set the text of the leftLabelName associated with the map node.
     * @param leftLabel Text to display.
     */
    public void setLeftLabel(String leftLabel) {
        // TODO
    }

    /**
     * Set the text of the rightLabelName associated with the map node.
     * @param rightLabel Text to display.
     */
    public void setRightLabel(String rightLabel) {
        // TODO
    }

    /**
     * Set the text of the topLabelName associated with the map node.
     * @param topLabel Text to display.
     */
    public void setTopLabel(String topLabel) {
        // TODO
    }

    /**
     * Set the text of the bottomLabelName associated with the map node.
     * @param bottomLabel Text to display.
     */
    public void setBottomLabel(String bottomLabel) {
        // TODO
    }

    /**
     * Set the X of the map node.
     * @param x New position value.
     */
    public void setX(float x) {
        // TODO
    }

    /**
     * Set the Y of the map node.
     * @param y New position value.
     */
    public void setY(float y) {
        // TODO
    }

    /**
     * Set the Z of the map node.
     * @param z New position value.
     */
    public void setZ(float z) {
        // TODO
    }

    /**
     * Set the layer of the map node.
     * @param layer New layer level.
     */
    public void setLayer(int layer) {
        // TODO
    }

    /**
     * Change the selection state of the component.
     * @param selected True for selection, false otherwise.
     */
    public void setSelected(boolean selected) {
        // Selection is forwarded only for sensitive nodes, and only when the state actually
        // changes. An insensitive node ignores the request, and a same-state call does not reach
        // setSelected.
        if (_mapNode.isSensitive() && _mapNode.isSelected() != selected) {
            _mapNode.setSelected(selected);
        }
    }

    /**
     * Change the visibility of the component.
     * @param hidden True for hidden state, false otherwise.
     */
    public void setHidden(boolean hidden) {
        // TODO
    }

    /**
     * Set the image to display the map node
     * @param image URL of the image to display.
     */
    public void setImage(String image) {
        // TODO
    }

    /**
     * Set the viewer image to display the map node.
     * @param viewerImage URL of the image to display.
     */
    public void setViewerImage(String viewerImage) {
        // TODO
    }

    /**
     * Set the color of the interior of the frame.
     * @param colorFrameInt New color value.
     */
    public void setColorFrameInt(String colorFrameInt) {
        // TODO
    }

    /**
     * Set the color of the exterior of the frame.
     * @param colorFrameExt New color value.
     */
    public void setColorFrameExt(String colorFrameExt) {
        // TODO
    }

    /**
     * Set the font color of the map node
     * @param fontColor New color value.
     */
    public void setFontColor(String fontColor) {
        // TODO
    }

}
