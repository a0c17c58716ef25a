package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapNode;
import leon.view.graphic.LyGraphicalMap;

/**
 * Mobile map implementation.
 * 
 */
public class LyMobileMap extends LyMobileObject implements LyGraphicalMap{

    /**
     * Map the view refers to.
     */
    protected LyMap _map;

    /**
     * The component identifier (null if no one).
     */
    protected String _id;

    /**
     * The map template of the component the view refers to.
     */
    protected LyMap _template;

    /**
     * The map label.
     */
    protected String _label;

    /**
     * The map controller.
     */
    protected String _controller;

    /**
     * The map selection mode (see LyMapBase.SelectionMode).
     */
    protected LyMapBase.SelectionMode _selectionMode;

    /**
     * The map selection draw (see LyMapBase.SelectionDraw).
     */
    protected LyMapBase.SelectionDraw _selectionDraw;

    /**
     * The viewer flag.
     */
    protected boolean _viewer;

    /**
     * The viewer status.
     */
    protected LyMapBase.ViewerStatus _viewerStatus;

    /**
     * The viewer x size.
     */
    protected int _viewerX;

    /**
     * The viewer y size.
     */
    protected int _viewerY;

    /**
     * The zoom flag.
     */
    protected boolean _zoom;

    /**
     * The zoom status.
     */
    protected LyMapBase.ZoomStatus _zoomStatus;

    /**
     * The zoom step.
     */
    protected float _zoomStep;

    /**
     * The zoom factor.
     */
    protected float _zoomFactor;

    /**
     * The translation flag.
     */
    protected boolean _translation;

    /**
     * The translation step.
     */
    protected int _translationStep;

    /**
     * The translation status.
     */
    protected LyMapBase.TranslationStatus _translationStatus;

    /**
     * If true use spatial coordinates.
     */
    protected boolean _spatial;

    /**
     * The map background color.
     */
    protected String _background;

    /**
     * The title font.
     */
    protected String _titleFont;

    /**
     * The map color.
     */
    protected String _color;

    /**
     * The map forecolor.
     */
    protected String _fontColor;

    /**
     * The map selection color.
     */
    protected String _selectedColor;

    /**
     * The map outline color.
     */
    protected String _outlineColor;

    /**
     * The map width.
     */
    protected int _width;

    /**
     * The map height.
     */
    protected int _height;

    /**
     * Map style (STANDARD, SATELLITE, HYBRID, ROADMAP, TERRAIN).
     */
    protected LyMapBase.Style _style;

    /**
     * The latitude center.
     */
    protected String _latitude;

    /**
     * The longitude center.
     */
    protected String _longitude;

    /**
     * The map component list (never null but empty iff the map is empty).
     */
    protected ArrayList<LyComponent> _components;

    /**
     * The map content.
     */
    protected LyMapContent _mapContent;

    /**
     * The map layout.
     */
    protected LyLayout _layout;

    /**
     * The map constraint.
     */
    protected LyConstraint _constraint;

    /**
     * Create a new mobile map.
     * 
     * @param map Map
     */
    public LyMobileMap(LyMap map) {
        super(map);
        _map = map;
        // The component list is created once and reused. init clears and refills it, so repeated
        // writes never pile up components.
        _components = new ArrayList<LyComponent>();
    }

    /**
     * Write map content as xml.
     * 
     * @param pw Printer writer
     */
    public void writeXml(PrintWriter pw) {
        // The fields are reloaded from the map before writing, so the attributes follow the map's
        // current state.
        init();

        // Each attribute below is written only when it differs from the template. With no
        // template, it is written only when it differs from an implied default: zoom true, zoom
        // status SHOW, style STANDARD, null for the strings, and getFloatValue with 0.0f for zoom
        // step and factor.
        pw.print("<MAP");

        // id
        if (_id != null)
            pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
        // label
        if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
            pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
        // controller
        if (_controller != null)
            pw.print(" controller='"+LyString.getXmlStringStrict(_controller)+"'");
        // zoom
        if ((_template == null && !_zoom) || (_template != null && _zoom != _template.isZoom()))
            pw.print(" zoom='"+_zoom+"'");
        // zoomStatus
        if (_template == null || (_zoomStatus != _template.getZoomStatus())) {
            // SHOW is written only over a template that says otherwise. Without a template SHOW is
            // the default and is left out, while HIDE is always written.
            if (_zoomStatus == LyMapBase.ZoomStatus.SHOW && _template != null)
                pw.print(" zoomStatus='SHOW'");
            else if (_zoomStatus == LyMapBase.ZoomStatus.HIDE)
                pw.print(" zoomStatus='HIDE'");
        }
        // zoomStep
        if ((_template == null && _zoomStep != getFloatValue("MAP.zoomStep", 0.0f))
                || (_template != null && _zoomStep != _template.getZoomStep()))
            pw.print(" zoomStep='"+_zoomStep+"'");
        // zoomFactor
        if ((_template == null && _zoomFactor != getFloatValue("MAP.zoomFactor", 0.0f))
                || (_template != null && _zoomFactor != _template.getZoomFactor()))
            pw.print(" zoomFactor='"+_zoomFactor+"'");
        // style
        if (_template == null || (_style != _template.getStyle())) {
            // STANDARD follows the same rule: it is omitted without a template, since it is the
            // default. Over a differing template it is written explicitly to override it.
            if (_style == LyMapBase.Style.STANDARD) {
                if (_template != null)
                    pw.print(" style='STANDARD'");
            } else if (_style == LyMapBase.Style.HYBRID) {
                pw.print(" style='HYBRID'");
            } else if (_style == LyMapBase.Style.ROADMAP) {
                pw.print(" style='ROADMAP'");
            } else if (_style == LyMapBase.Style.SATELLITE) {
                pw.print(" style='SATELLITE'");
            }else if (_style == LyMapBase.Style.TERRAIN) {
                pw.print(" style='TERRAIN'");
            }
        }
        // latitude
        if ((_template == null && _latitude != null) || (_template != null && _latitude != _template.getLatitude()))
            pw.print(" latitude='"+LyString.getXmlStringStrict(_latitude)+"'");
        // longitude
        if ((_template == null && _longitude != null) || (_template != null && _longitude != _template.getLongitude()))
            pw.print(" longitude='"+LyString.getXmlStringStrict(_longitude)+"'");

        // The element closes itself only when the map has no children and no datas. Having datas
        // alone is enough to write an open and close pair, even if no component follows.
        if (_map.getChildCount() == 0 && _map.getDatas() == null) {
            pw.println("/>");
        } else {
            pw.println(">");

            // component
            for (int i=0,n=_components ==null?0: _components.size(); i<n; i++) {
                LyComponent components = _components.get(i);
                // Only LyMapNode components are written and all others are skipped. A map node's
                // internal view must be a LyMobileMapNode or the cast throws ClassCastException.
                if(components instanceof LyMapNode)
                    ((LyMobileMapNode)components.getInternalView()).writeXml(pw);
            }

            pw.println("</MAP>");
        }
    }

    /**
     * Write map content as json.
     * 
     * @param pw Printer writer
     * @param sessionId Session id
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        // init runs first, so the style test and every attribute below use the map's current
        // values.
        init();

        // Only non-STANDARD styles produce the MAP attribute array. A STANDARD map is written by
        // createWebview instead, so nothing from this branch reaches it.
        if (_map.getStyle() != LyMapBase.Style.STANDARD) {
            boolean isFirstElement = true;

            // Attributes are emitted as one-key objects inside the MAP array. The flag is scoped
            // to this branch because the webview path writes no such array.
            pw.println("{\"MAP\": [");

            // id
            if (_id != null) {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
            }
            // label
            if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel())) {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
            }
            // controller
            if (_controller != null) {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"controller\": \"" + LyString.getJsonString(_controller) + "\"}");
            }
            // zoom
            if ((_template == null && !_zoom) || (_template != null && _zoom != _template.isZoom())) {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"zoom\": \"" + _zoom + "\"}");
            }
            // zoomStatus
            if (_template == null || (_zoomStatus != _template.getZoomStatus())) {
                // The same defaults as in the XML output apply. SHOW needs a differing template,
                // while HIDE is written whenever it differs or there is no template.
                if (_zoomStatus == LyMapBase.ZoomStatus.SHOW && _template != null) {
                    isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                    pw.print("{\"zoomStatus\": \"SHOW\"}");
                }
                else if (_zoomStatus == LyMapBase.ZoomStatus.HIDE) {
                    isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                    pw.print("{\"zoomStatus\": \"HIDE\"}");
                }
            }
            // zoomStep
            if ((_template == null && _zoomStep != getFloatValue("MAP.zoomStep", 0.0f))
                    || (_template != null && _zoomStep != _template.getZoomStep())) {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"zoomStep\": \"" + _zoomStep + "\"}");
            }
            // zoomFactor
            if ((_template == null && _zoomFactor != getFloatValue("MAP.zoomFactor", 0.0f))
                    || (_template != null && _zoomFactor != _template.getZoomFactor())) {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"zoomFactor\": \"" + _zoomFactor + "\"}");
            }
            // style
            if (_template == null || (_style != _template.getStyle())) {
                // The separator is printed before the value is chosen, so any branch reached here
                // must print exactly one entry to keep the array valid.
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                if (_style == LyMapBase.Style.STANDARD) {
                    if (_template != null)
                        pw.print("{\"style\": \"STANDARD\"}");
                } else if (_style == LyMapBase.Style.HYBRID) {
                    pw.print("{\"style\": \"HYBRID\"}");
                } else if (_style == LyMapBase.Style.ROADMAP) {
                    pw.print("{\"style\": \"ROADMAP\"}");
                } else if (_style == LyMapBase.Style.SATELLITE) {
                    pw.print("{\"style\": \"SATELLITE\"}");
                } else if (_style == LyMapBase.Style.TERRAIN) {
                    pw.print("{\"style\": \"TERRAIN\"}");
                }
            }
            // latitude
            if ((_template == null && _latitude != null) || (_template != null && _latitude != _template.getLatitude())) {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"latitude\": \"" + LyString.getJsonString(_latitude) + "\"}");
            }
            // longitude
            if ((_template == null && _longitude != null) || (_template != null && _longitude != _template.getLongitude())) {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"longitude\": \"" + LyString.getJsonString(_longitude) + "\"}");
            }

            // With no children and no datas, the array is closed here and the component loop never
            // runs. This mirrors the self-closing XML element.
            if (_map.getChildCount() == 0 && _map.getDatas() == null) {
                pw.println("]}");
                return;
            }

            // component
            for (int i=0,n=_components ==null?0: _components.size(); i<n; i++) {
                // A separator goes before each component entry, following the attributes already
                // written with the same flag.
                LyComponent components = _components.get(i);
                if(components instanceof LyMapNode) {
                    isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                    ((LyMobileMapNode)components.getInternalView()).writeJson(pw, sessionId);
                }
            }

            // This closes the MAP array opened above. Both exit paths of this branch must end with
            // it.
            pw.println("]}");
        } else
            createWebview(pw, sessionId);
    }

    /**
     * Initialize the map content.
     */
    public void init() {
        // id
        _id = _map.getId();
        // template
        _template = _map.getTemplate();
        // label
        _label = _map.getLabel();
        // controller
        _controller = _map.getController();
        // selectionMode
        _selectionMode = _map.getSelectionMode();
        // selectionDraw
        _selectionDraw = _map.getSelectionDraw();
        // viewer
        _viewer = _map.isViewer();
        // viewerStatus
        _viewerStatus = _map.getViewerStatus();
        // viewerX
        _viewerX = _map.getViewerX();
        // viewerY
        _viewerY = _map.getViewerY();
        // zoom
        _zoom = _map.isZoom();
        // zoomStatus
        _zoomStatus = _map.getZoomStatus();
        // zoomStep
        _zoomStep = _map.getZoomStep();
        // zoomFactor
        _zoomFactor = _map.getZoomFactor();
        // translation
        _translation = _map.isTranslation();
        // translationStep
        _translationStep = _map.getTranslationStep();
        // translationStatus
        _translationStatus = _map.getTranslationStatus();

        // spatial
        _spatial = _map.isSpatial();
        // background
        _background = _map.getBackground();
        // titleFont
        _titleFont = _map.getTitleFont();
        // color
        _color = _map.getColor();
        // fontColor
        _fontColor = _map.getFontColor();
        // selectedColor
        _selectedColor = _map.getSelectedColor();
        // outlineColor
        _outlineColor = _map.getOutlineColor();
        // width
        _width = _map.getWidth();
        // height
        _height = _map.getHeight();

        // style
        _style = _map.getStyle();
        // latitude
        _latitude = _map.getLatitude();
        // longitude
        _longitude = _map.getLongitude();


        // component
        _components.clear();
        // Components are copied in index order, which is the order both writers emit them. The
        // count is read again on each pass.
        for (int i=0; i<_map.getComponentCount();i++)
            _components.add(_map.getComponent(i));

        // mapContent
        _mapContent = _map.getMapContent();
        // layout
        _layout = _map.getLayout();
        // constraint
        _constraint = _map.getConstraint();
    }
    
    /**
     * Set the map label.
     * 
     * @param label Label
     */
    public void setLabel(String label) {}
    
    /**
     * Set the viewer flag.
     * 
     * @param viewer Viewer flag
     */
    public void setViewer(boolean viewer) {}
    
    /**
     * Set the viewer status.
     * 
     * @param viewerStatus Viewer status
     */
    public void setViewerStatus(LyMapBase.ViewerStatus viewerStatus) {}

    /**
     * Set the zoom value.
     * 
     * @param zoom The zoom value.
     */
    public void setZoom(boolean zoom) {}

    /**
     * Set the zoom status.
     * 
     * @param zoomStatus Zoom status
     */
    public void setZoomStatus(LyMapBase.ZoomStatus zoomStatus) {}

    /**
     * Set the zoom factor.
     * 
     * @param zoomFactor Zoom factor
     */
    public void setZoomFactor(float zoomFactor) {}

    /**
     * Set the translation flag.
     * 
     * @param translation Translation flag
     */
    public void setTranslation(boolean translation) {}

    /**
     * Set the translation status.
     * 
     * @param translationStatus Translation Status
     */
    public void setTranslationStatus(LyMapBase.TranslationStatus translationStatus) {}

    /**
     * Set the spatial value.
     * 
     * @param spatial Spatial
     */
    public void setSpatial(boolean spatial) {}

    /**
     * Add a component to the map. Does nothing in this view.
     * 
     * @param components The component to add
     * @param position The insertion position
     */
    public void addComponent(LyComponent components, int position) {}

    /**
     * Remove a component from the map. Does nothing in this view.
     * 
     * @param components The component to delete
     */
    public void removeComponent(LyComponent components) {}
    

    
    /**
     * Set the map content.
     * 
     * @param mapContent The map content
     */
    public void setMapContent(LyMapContent mapContent) {}
    
    /**
     * Set the layout.
     * 
     * @param layout The layout
     */
    public void setLayout(LyLayout layout) {}
}
