package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.map.LyExternalLayout;
import eu.w4.ae.view.swt.map.LyLayoutManager;
import eu.w4.ae.view.swt.map.LyMapCanvas;
import eu.w4.ae.view.swt.map.LyMapElement;

import java.text.DateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyTitleBar;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyPrintInterface;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.graphic.LyGraphicalMap;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetVisibleInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * SWT view of an LyMap: owns the LyMapCanvas, rebuilds its elements from the map model, and turns
 * canvas action and selection events into demands for the controller.
 */
public class LySwtMap extends LySwtPanel implements LyGraphicalMap, LyActionListener, LySelectionListener, LySetIdleInterface,
        LyResetContentInterface, LyPrintInterface, LySetVisibleInterface, LySwtComponent {

    /** Software version identification */
    public static final String __VERSION = "$Id: LySwtMap.java 36510 2012-08-17 15:43:06Z jdoe $";

    /** Parent Java object */
    protected LyMap _map;

    /** Map interactive, graphical element */
    protected LyMapCanvas _mapbox;

    /** Current map layout */
    protected LyLayout _layout;

    /**
     * Builds the swt object
     * 
     * @param map
     *            parent object
     * @param parent
     *            parent internal object.
     */
    public LySwtMap(LyMap map, Composite parent) {
        super(map, parent);
        _map = map;
        // The canvas must exist before setContent, which reads and fills it.
        initialize(parent);
        setContent();
    }

    /**
     * setMapContent
     */
    public void setMapContent(LyMapContent mapContent) {
        // The argument is not read; the whole content is rebuilt from the map model.
        setContent();
    }

    /**
     * Creation method
     */
    public void initialize(Composite parent) {
        // creation of widget (parent != null)
        _mapbox = createMapCanvas(parent);

        LyActionTransmitter actTransmitter = _mapbox.getActionTransmitter();

        LySelectionTransmitter selTransmitter = _mapbox.getSelectionTransmitter();

        // Either transmitter may be absent, and this view then gets no events of that kind.
        if (actTransmitter != null) {
            // action listeners
            actTransmitter.addActionListener(this);
        }
        if (selTransmitter != null) {
            // selection listeners
            selTransmitter.addSelectionListener(this);
        }

        // map background
        if (_map.getBackground() != null) {
            // A background image takes precedence over any color.
            _mapbox.setBackground(getImage(_map.getBackground()));
        }
        else {
            // Color fallback order is the map theme color, then the default theme color, then the
            // system widget background.
            Color col = getColor("LY_MAP_BACKGROUND");
            if (col == null) {
                col = getColor("LY_DEFAULT_BACKGROUND");
            }
            if (col == null) {
                col = _mapbox.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
            }
            if (col != null) {
                _mapbox.setBackground(col);
            }
        }

        // label
        if (_map.getLabel() != null) {
            _mapbox.setTitle(translate(_map.getLabel()));
        }

        // selection color from theme
        _mapbox.setSelectionColor(getColor("LY_MAP_SELECTED_COLOR"));
    }

    /*
     * creation of mapCanvas
     */
    public LyMapCanvas createMapCanvas(Composite parent) {
        // Drag and drop facility
        LyEnvironment environment = getEnvironment();
        boolean dragNDrop = environment.testResource("LY_DRAG_AND_DROP");
        // Map modes: bit 0 = spatial, bit 1 = viewer
        BitSet bs = new BitSet();
        // Bit 0 marks spatial mode and bit 1 marks viewer mode in the set handed to the canvas.
        if (_map.isSpatial()) {
            bs.set(LyMapCanvas.SPATIAL);
        }
        if (_map.isViewer()) {
            bs.set(LyMapCanvas.VIEWER);
        }
        // Selection Mode
        LyMapBase.SelectionMode selectionMode = _map.getSelectionMode();
        // mapCanvas
        return new LyMapCanvas(parent, bs, selectionMode, this, dragNDrop);
    }

    /**
     * Sets the content
     */
    public void setContent() {
        // The canvas is held idle while its elements are rebuilt. It is released afterwards only
        // if this call made it idle, so a caller that had already set idle keeps that state.
        boolean wasIdle = _mapbox.isIdle();
        if (!wasIdle) {
            setIdle(true);
        }

        // layout specific handling
        String center = null;
        if (_map.getLayout() != null) {
            // setLayout assigns _layout before calling resetContent, which re-enters setContent.
            // The nested call then skips this branch, so recursion stops after one level, and this
            // outer call still goes on to rebuild.
            if (_layout == null) {
                setLayout(_map.getLayout());
            }
            center = _map.getLayout().getCenter();
        }

        // reset contents
        _mapbox.resetElements();

        // sub-map
        LyMapContent content = _map.getMapContent();
        // Map content components are collected first and the map's own components after, and they
        // are added to the canvas in that order.
        Vector<LyComponent> components = new Vector<LyComponent>();
        if (content != null) {
            int n = content.getComponentCount();
            for (int i = 0; i < n; i++) {
                components.addElement(content.getComponent(i));
            }
        }

        // graphical components
        int n = _map.getComponentCount();
        for (int i = 0; i < n; i++) {
            components.addElement(_map.getComponent(i));
        }

        // adding components
        n = components.size();
        for (int i = 0; i < n; i++) {
            LyComponent component = components.elementAt(i);
            // Each component is appended (-1) and checked against the layout's center id.
            addComponent(component, -1, center);
        }

        // map background
        if (_map.getBackground() != null) {
            // Only the background image is applied again after the rebuild; color backgrounds are
            // set only in initialize.
            _mapbox.setBackground(getImage(_map.getBackground()));
        }

        if (!wasIdle) {
            setIdle(false);
        }
    }

    /**
     * Adds a new Java element
     * 
     * @param component
     *            new Java element
     * @param pos
     *            index of the Java element in the container (-1 = last)
     */
    public void addComponent(LyComponent component, int pos) {
        addComponent(component, pos, null);
    }

    /**
     * Adds a new Java element for inner purpose
     * 
     * @param component
     *            new Java element
     * @param pos
     *            index of the Java element in the container (-1 = last)
     * @param center
     *            identifier for center node
     */
    protected void addComponent(LyComponent component, int pos, String center) {
        if (component == null) {
            return;
        }

        // Every component placed on a map must have an LyMapElement as its internal view,
        // otherwise this cast throws.
        LyMapElement element = (LyMapElement) component.getInternalView();

        // finds if element is center
        String name = null;
        // The only name ever given is "Center", for the element whose id equals the layout center.
        // All other elements are added with a null name.
        if ((center != null) && (component instanceof LyGetIdInterface)) {
            String id = ((LyGetIdInterface) component).getId();
            if ((id != null) && (id.equals(center))) {
                name = "Center";
            }
        }

        // finds parents for links or nodes
        if (element instanceof LySwtMapLink) {
            // Start Node
            String nodeId = ((LyMapLink) component).getStartNode();
            // Link ends are resolved through the model lists, not the canvas, so a node listed
            // after the link still resolves. An unknown or null id gives a null end.
            LySwtMapNode node = getNodeById(nodeId);
            ((LySwtMapLink) element).setStartNode(node);
            // End Node
            nodeId = ((LyMapLink) component).getEndNode();
            node = getNodeById(nodeId);
            ((LySwtMapLink) element).setEndNode(node);
        }
        else if (element instanceof LySwtMapNode) {
            String nodeId = ((LyMapNode) component).getParentNode();
            LySwtMapNode node = getNodeById(nodeId);
            ((LySwtMapNode) element).setParentNode(node);
            // A node whose parent is not found keeps a null parent and is registered as nobody's
            // child.
            if (node != null) {
                node.setChild((LySwtMapNode) element);
            }
        }

        // add element
        _mapbox.addElement(name, element, pos);
    }

    /**
     * Removes a Java element
     * 
     * @param component
     *            Java element
     */
    public void removeComponent(LyComponent component) {
        if (component == null) {
            return;
        }
        LyMapElement element = (LyMapElement) component.getInternalView();
        _mapbox.removeElement(element);
    }

    /**
     * Sets the map in spatial mode
     * 
     * @param spatial
     *            spatial flag
     */
    public void setSpatial(boolean spatial) {
        _mapbox.setSpatial(spatial);
    }

    /**
     * Sets the map in viewer
     * 
     * @param viewer
     *            viewer flag
     */
    public void setViewer(boolean viewer) {
        _mapbox.setViewer(viewer);
    }

    /**
     * Sets the viewer status
     * 
     * @param viewerStatus
     *            viewer status
     */
    public void setViewerStatus(LyMapBase.ViewerStatus viewerStatus) {
        // not implemented yet...
    }

    /**
     * setLayout
     * 
     * @param layout
     *            LyLayout object of the map
     */
    public void setLayout(LyLayout layout) {
        // A null layout, or the one already set, is ignored, so repeated calls do not rebuild the
        // content.
        if ((layout != null) && (_layout != layout)) {
            _layout = layout;
            LySwtLayout internal = (LySwtLayout) layout.getInternalView();

            if (layout.getJavaName() != null) {
                try {
                    // The Java name must denote a class with an accessible no-argument constructor
                    // that implements LyExternalLayout. On success the style is forced to
                    // GEOGRAPHIC. On any failure the exception is logged and the layout keeps its
                    // own style.
                    Class<?> beanClass = Class.forName(layout.getJavaName());
                    LyExternalLayout externalLayout = (LyExternalLayout) beanClass.newInstance();
                    _mapbox.setExternalLayout(externalLayout);
                    layout.setStyle(LyLayout.Style.GEOGRAPHIC);
                } catch (Exception e) {
                    getEnvironment().writeException(e);
                }
            }

            // This is read after the possible style change, so a layout with a working external
            // class is never treated as LINEAR.
            boolean isModelisation = layout.getStyle() == LyLayout.Style.LINEAR;

            // handle layout manager
            LyLayoutManager layoutMgr = internal.layoutFactory(this);
            // The manager is installed before resetContent, so the rebuilt elements are placed by
            // it.
            _mapbox.setLayoutManager(layoutMgr);

            if (isModelisation) {
                // Linear layouts draw the selection as a border.
                _map.setSelectionDraw(LyMapBase.SelectionDraw.BORDER);
            }

            resetContent();
        }
    }

    /**
     * setLabel
     * 
     * @param label
     *            of the map
     */
    public void setLabel(String label) {
        _mapbox.setTitle(translate(label));
    }

    /**
     * Calls controller corresponding to actionEvent Called by Listener
     * 
     * @param actionEvent
     *            action event
     */
    public void actionPerformed(LyActionEvent actionEvent) {
        // id of action source
        actionEvent.setSourceId(_map.getId());
        // The source id is always set. Without a controller, on the map or its parent, no demand
        // is sent and the event is left unconsumed.
        String controller = getController();
        if (controller != null) {
            // makes demand
            LyDemand demand = null;

            // Type 1 carries its position as an int[] of at least two values, and both are copied
            // as indexes.
            if (actionEvent.getType() == 1) {
                demand = LySwtArea.buildActionDemand(actionEvent);
                // add position
                int[] pos = (int[]) actionEvent.getParameter();
                demand.addIndex(pos[0]);
                demand.addIndex(pos[1]);
            }
            else if (actionEvent.getType() == 201) {
                // DynamicMenu action
                demand = new LyMenuDemand(201, _map.getId());
                // Item
                ((LyMenuDemand) demand).setItem(actionEvent.getValue());
                // Position
                ((LyMenuDemand) demand).setPosition((int[]) actionEvent.getParameter());
            }
            else if (actionEvent.getType() == 8) {
                demand = new LyActionDemand(8, _map.getId());
            }
            else if (actionEvent.getType() == 9) {
                demand = new LyActionDemand(9, _map.getId());
            }
            else if ((actionEvent.getType() >= 501) && (actionEvent.getType() <= 556)) {
                // drag and drop events
                String elementId = actionEvent.getValue();
                // Types 501 to 556 inclusive are drag and drop, and the event value serves as both
                // the element id and the value.
                demand = new LyDragDropDemand(actionEvent.getType(), elementId);
                ((LyDragDropDemand) demand).setValue(actionEvent.getValue());
                ((LyDragDropDemand) demand).setPosition((int[]) actionEvent.getParameter());
            }
            processDemand(demand);
            actionEvent.consume();
        }
    }

    /**
     * selectionPerformed
     * 
     * @param selectionEvent
     *            selection event
     */
    public void selectionPerformed(LySelectionEvent selectionEvent) {
        // propagate selection/deselection event to controller
        if (getController() != null) {
            // Selection maps to demand type 101, deselection to 102.
            int type_sel = selectionEvent.isSelected() ? 101 : 102;
            Object source = selectionEvent.getSource();
            String source_id;
            if (source instanceof LyGetIdInterface) {
                source_id = ((LyGetIdInterface) source).getId();
            }
            else {
                // The source must be non-null here. Without an id, its toString() text is used as
                // the id.
                source_id = source.toString();
            }

            LySelectionDemand demand = new LySelectionDemand(type_sel, source_id);

            Object item = selectionEvent.getItem();
            // The item is either one object with an id or a Vector of them. Entries without an id
            // are skipped, so a demand may carry no selection id at all.
            if (item instanceof LyGetIdInterface) {
                demand.addSelectionId(((LyGetIdInterface) item).getId());
            }
            else if (item instanceof Vector) {
                Vector<?> list = (Vector<?>) item;
                for (int i = 0; i < list.size(); i++) {
                    Object o = list.elementAt(i);
                    if (o instanceof LyGetIdInterface) {
                        demand.addSelectionId(((LyGetIdInterface) o).getId());
                    }
                }
            }
            processDemand(demand);
        }
    }

    /**
     * demandPerformed
     * 
     * @param demand
     *            new demand for the view
     */
    public void demandPerformed(LyDemand demand) {
        processDemand(demand);
    }

	/**
     * setIdle
     * 
     * @param status
     *            set idle state
     */
    public void setIdle(boolean status) {
        _mapbox.setIdle(status);
    }

    /**
     * Allows to free the parent object
     */
    @Override
	public void free() {
        // After this call every field is null.
        if (_mapbox != null) {
            _mapbox.free();
        }
        _mapbox = null;
        _map = null;
        _layout = null;
    }

    /**
     * Sets the visibility status of the Java element (inner purpose)
     * 
     * @param status
     *            display status (true = visible)
     */
    public void setVisible(boolean status) {
        if (_mapbox != null) {
            _mapbox.setVisible(status);
        }
    }

    /**
     * resetContent
     */
    public void resetContent() {
        resetContent(false);
    }

    /**
     * resetContent
     */
    public void resetContent(boolean full) {
        // Rotation on all three axes is re-enabled before the rebuild, and the view is reset only
        // after the new elements are in place.
        _mapbox.enableXRotation(true);
        _mapbox.enableYRotation(true);
        _mapbox.enableZRotation(true);
        setContent();
        _mapbox.resetView();
    }

    /**
     * getWidget
     * 
     * @return the swt mapcanvas
     */
    public Widget getWidget() {
        return _mapbox;
    }

    /**
     * getNodeById
     * 
     * @param nodeId
     *            node id to search for
     * @return LyMapNode having given id null if not found.
     */
    public LySwtMapNode getNodeById(String nodeId) {
        // from components
        int n = _map.getComponentCount();
        // The map's own components are searched before the map content, and the first node with an
        // equal id wins. A null nodeId never matches, because only non-null ids are compared with
        // equals.
        for (int i = 0; i < n; i++) {
            LyComponent element = _map.getComponent(i);
            if ((element instanceof LyMapNode)
                    && (((LyMapNode) element).getId() != null && ((LyMapNode) element).getId().equals(nodeId))) {
                return (LySwtMapNode) element.getInternalView();
            }
        }

        // from map content
        LyMapContent content = _map.getMapContent();
        if (content != null) {
            n = content.getComponentCount();
            for (int i = 0; i < n; i++) {
                LyComponent element = content.getComponent(i);
                if ((element instanceof LyMapNode)
                        && (((LyMapNode) element).getId() != null && ((LyMapNode) element).getId().equals(nodeId))) {
                    return (LySwtMapNode) element.getInternalView();
                }
            }

        }
        else {
            return null;
        }

        return null;
    }

    /**
     * getController
     * 
     * @return id of the controller
     */
    @Override
    public String getController() {
        String controller = _map.getController();
        // The parent's controller is used only when the map has none of its own.
        if ((controller == null) && (_map.getParent() instanceof LyGetControllerInterface)) {
            controller = ((LyGetControllerInterface) _map.getParent()).getController();
        }
        return controller;
    }

    /**
     * setTranslation
     * 
     * @param translation
     */
    public void setTranslation(boolean translation) {
        // not implemented yet
    }

    /**
     * setTranslationStatus
     * 
     * @param translationStatus
     */
    public void setTranslationStatus(LyMapBase.TranslationStatus translationStatus) {
        // not implemented yet
    }

    /**
     * setZoom
     * 
     * @param zoom
     */
    public void setZoom(boolean zoom) {
        // not implemented yet
    }

    /**
     * setZoomFactor
     * 
     * @param zoomFactor
     *            zoom factor
     */
    public void setZoomFactor(float zoomFactor) {
        // not implemented yet
    }

    /**
     * setZoomStatus
     * 
     * @param zoomStatus
     */
    public void setZoomStatus(LyMapBase.ZoomStatus zoomStatus) {
        // not implemented yet
    }

    /**
     * print
     * 
     * @param listener
     *            of printing
     */
    public void print(LyPrintListenerInterface listener) {
        // Print Dialog Box
        PrintDialog printDialog = new PrintDialog(_mapbox.getShell());

        // A null result means the dialog was cancelled, and nothing is printed.
        PrinterData printerData = printDialog.open();
        if (printerData == null) {
            return;// dialog is canceled
        }

        // creation of printer
        Printer printer = new Printer(printerData);

        // start of job
        if (!printer.startJob(_map.getLabel())) {
            printer.dispose();
            return;// printing cannot start
        }

        // ***********************************************************************
        // BLOC DE FIN impression
        // ***********************************************************************
        printer.startPage(); // Starting the first page
        // The whole map is printed on a single page.
        printEnd(printer, _mapbox, listener);
        printer.endPage(); // Ending the last page
        // ***********************************************************************

        // terminate the job
        printer.endJob();
        printer.dispose();
    }

    /**
     * printEnd
     * 
     * @param printer
     * @param canvas
     *            is selected for printing
     * @param listener
     */
    public void printEnd(Printer printer, LyMapCanvas canvas, LyPrintListenerInterface listener) {

        LyEnvironment environment = getEnvironment();
        GC gc = new GC(printer);

        Rectangle bounds = printer.getClientArea();
        // jd holds the printable client area of the page, in printer pixels.
        Point jd = new Point(bounds.width, bounds.height);

        // Logo and Title
        String title = _map.getLabel();
        String win_logo = null;
        String client_logo = "LY_COMPANY_LOGO";

        // creation of margins
        int lm = LySwtPrintManager.getMargin(printer, LySwtPrintManager.LEFT_MARGIN);
        int rm = LySwtPrintManager.getMargin(printer, LySwtPrintManager.RIGHT_MARGIN);

        // date
        String date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, environment.getLocale()).format(
                new Date());

        // printing Header
        LyComponent parent = _map.getParent();
        if (parent instanceof LyArea) {
            LyTitleBar titleBar = ((LyArea) parent).getTitleBar();
            if (titleBar != null) {
                win_logo = titleBar.getImage();
                title = titleBar.getLeftLabel();
                // The title falls back from the left label, to the center label, to the right
                // label of the parent area's title bar, and is then translated. Without a title
                // bar, the untranslated map label is used.
                if (title == null || title.length() <= 0) {
                    title = titleBar.getCenterLabel();
                }
                if (title == null || title.length() <= 0) {
                    title = titleBar.getRightLabel();
                }
                title = translate(title);
            }
        }

        // The header and footer heights hh and fh are returned so the image area can leave them
        // out. The footer always shows page "1".
        int hh = LySwtPrintManager.printHeader(printer, gc, jd, win_logo, title, client_logo, environment);

        // printing Footer
        int fh = LySwtPrintManager.printFooter(printer, gc, jd, date, null, "1", environment);

        // image data
        Image image = _mapbox.getImage();
        ImageData imageData = image.getImageData();

        // printing Margin, Header Size H, Footer Size F
        // (jd.x - lm - rm): printed width
        // (jd.y - hh - fh): printed height

        int height = imageData.height;
        int width = imageData.width;
        // reduction Rate
        float rate = 1.0f;
        // The image area is the page minus the header, the footer and the left and right margins.
        float heightMax = jd.y - hh - fh;
        float widthMax = jd.x - lm - rm;
        // An empty image keeps rate 1, so neither ratio has a zero divisor.
        if (height == 0 || width == 0) {
            rate = 1.0f;// no reduction
        }
        else {
            // The smaller ratio is taken so the image fits both ways, enlarging as well as
            // shrinking. For example, an 800x600 image in a 4000x2000 area gives ratios 5 and
            // 3.33, so rate is 3.33 and the printed size is 2666x2000. If the smaller ratio is not
            // positive, rate stays 1.
            if ((heightMax / height) > (widthMax / width) && widthMax / width > 0) {
                rate = widthMax / width;
            }
            else if (widthMax / width >= heightMax / height && heightMax / height > 0) {
                rate = heightMax / height;
            }
        }
        // size printed for image
        int newHeight = new Float(height * rate).intValue();
        int newWidth = new Float(width * rate).intValue();

        float topMin = (float) hh;
        float leftMin = (float) lm;
        // This centers the image in the area. With the example above, top = hh + 0 and left = lm +
        // (4000 - 2666) / 2 = lm + 667.
        int topNew = (int) (topMin + (heightMax - newHeight) / 2.0f);
        int leftNew = (int) (leftMin + (widthMax - newWidth) / 2.0f);

        gc.drawImage(image, 0, 0, width, height, leftNew, topNew, newWidth, newHeight);
        gc.drawRectangle(leftNew, topNew, newWidth, newHeight);

        // release dc
        gc.dispose();
    }

}
