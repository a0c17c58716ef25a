/*
 * Swing view of a map model that builds a scroll-pane map container, fills it with the map's own
 * components plus its shared content, and connects link and node views to the node views they
 * refer to. It also turns action and selection events from the container into demands for the
 * controller, and prints the map. The constructor runs initialize, which creates the container,
 * registers listeners and sets the background and title, and then setContent. Rebuilds run under
 * the container's tree lock, with the manager set idle while they run. Printing switches the
 * viewer off and idles the canvas, then puts both back.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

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
import leon.view.getinterface.LyGetLockInterface;
import leon.view.getinterface.LyPrintInterface;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.graphic.LyGraphicalMap;
import leon.view.print.LyPrintManager;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetViewerInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.win.swing.map.LyExternalLayout;
import leon.view.win.swing.map.LyLayoutManager;
import leon.view.win.swing.map.LyMapComponent;
import leon.view.win.swing.map.LyMapContainer;
import leon.view.win.swing.map.LyMapElement;
import leon.view.win.swing.map.LyMapScrollPane;

public class LySwingMap extends LySwingPanel implements LySwingComponent, LyGraphicalMap, LyActionListener, LySelectionListener, LySetIdleInterface, LyResetContentInterface, LyPrintInterface, LySetVisibleInterface, LySetViewerInterface, LyGetLockInterface {

  public static final String __VERSION = "$Id: LySwingMap.java 31811 2011-07-28 12:41:24Z jdoe $";

  public static Class<?> PANEL_CLASS = null;

  public static Class<?> MANAGER_CLASS = null;

  /**
   * Model being displayed; createMapContainer reads it, so it must be set before initialize runs.
   */
  protected LyMap _map;

  /**
   * Container whose manager holds the element views, flags and view state; every delegate below
   * goes through it.
   */
  protected LyMapContainer _mapbox;

  /**
   * Last layout applied; setLayout compares by identity, so passing the same object again does
   * nothing.
   */
  protected LyLayout _layout;

  /**
   * Demand attribute key, filled from the third int parameter of a type 1 action event.
   */
  public static final String IS_SHIFT_KEY_DOWN = "IS_SHIFT_KEY_DOWN";

  /**
   * Demand attribute key, filled from the fourth int parameter, which is read only when there are
   * at least four.
   */
  public static final String IS_CONTROL_KEY_DOWN = "IS_CONTROL_KEY_DOWN";

  public LySwingMap (LyMap map) {
    super(map);
    _map = map;
    initialize();
    setContent();
  }

  /**
   * Listeners are added only for the transmitters the manager returns as non-null. A background
   * image from the model takes precedence. Otherwise LY_MAP_BACKGROUND is used, falling back to
   * LY_DEFAULT_BACKGROUND, and if both are missing the component keeps its current color.
   */
  public void initialize () {
    _mapbox = createMapContainer();
    LyActionTransmitter actTransmitter = _mapbox.getManager().getActionTransmitter();
    LySelectionTransmitter selTransmitter = _mapbox.getManager().getSelectionTransmitter();
    if (actTransmitter != null)
      actTransmitter.addActionListener(this);
    if (selTransmitter != null)
      selTransmitter.addSelectionListener(this);
    // Background
    LyMapComponent canvas = _mapbox.getMapComponent();
    if (_map.getBackground() != null)
      canvas.getManager().setBackground(getImage(_map.getBackground()));
    else { // By default there has to be a background
      Color col = getColor("LY_MAP_BACKGROUND");
      if (col == null)
        col = getColor("LY_DEFAULT_BACKGROUND");
      if (col != null)
        ((Component) canvas).setBackground(col);
    }
    // Title
    if (_map.getLabel() != null)
      canvas.getManager().setTitle(translate(_map.getLabel()));
    // Selection color
    canvas.getManager().setSelectionColor(getColor("LY_MAP_SELECTED_COLOR"));
  }

  public void setMapContent (LyMapContent mapContent) {
    setContent();
  }

  /**
   * Idle is switched only when the manager was not already idle, so a caller that idled the map
   * beforehand keeps it idle. On the first call with a layout, setLayout stores _layout before
   * calling resetContent, so the nested setContent skips this branch; the outer call then rebuilds
   * the elements again.
   */
  public void setContent () {
    synchronized (getLock()) {
      boolean wasIdle = _mapbox.getManager().isIdle();
      if (!wasIdle)
        setIdle(true);
      String center = null;
      if (_map.getLayout() != null) {
        if (_layout == null)
          setLayout(_map.getLayout());
        // The component whose id matches this center id is added under the name "Center".
        center = _map.getLayout().getCenter();
      }
      // Common elements
      _mapbox.getManager().resetElements();
      LyMapContent content = _map.getMapContent();
      // Shared content comes first and the map's own components after it, so with position -1 they
      // are appended in that order.
      Vector components = new Vector();
      if (content != null) {
        int n = content.getComponentCount();
        for (int i = 0; i < n; i++)
          components.addElement(content.getComponent(i));
      }
      int n = _map.getComponentCount();
      for (int i = 0; i < n; i++)
        components.addElement(_map.getComponent(i));
      n = components.size();
      for (int i = 0; i < n; i++) {
        LyComponent component = (LyComponent) components.elementAt(i);
        addComponent(component, -1, center);
      }
      // Reapplied after resetElements so that the image survives the rebuild.
      if (_map.getBackground() != null)
        _mapbox.getMapComponent().getManager().setBackground(getImage(_map.getBackground()));
      if (!wasIdle)
        setIdle(false);
    }
  }

  /**
   * Bit 0 marks a spatial map, bit 1 a map with a viewer, and bit 2 a viewer status of SHOW. For
   * example, a spatial map with a hidden viewer passes bits {0, 1}.
   */
  public LyMapContainer createMapContainer () {

    // As LyMapViewer, this options are set in the constructor
    BitSet bs = new BitSet();
    if (_map.isSpatial())
      bs.set (0);
    if (_map.isViewer())
      bs.set (1);
    if (LyMapBase.ViewerStatus.SHOW.equals(_map.getViewerStatus()))
      bs.set (2);

    LyMapScrollPane mapContainer = new LyMapScrollPane (bs, _map.getSelectionMode(), this);

    if (! _map.hasBorder())
      mapContainer.setBorder (null);

    return mapContainer;
  }

  /**
   * After this call _mapbox and _map are null; of the methods here, only setVisible checks for
   * that.
   */
  public void free () {
    if (_mapbox != null)
      _mapbox.getManager().free();
    _mapbox = null;
    _map = null;
    _layout = null;
  }

  // The elements must have already their internalView.
 
  public void addComponent (LyComponent component, int pos) {
    addComponent(component, pos, null);
  }

  /**
   * The internal view must already be a LyMapElement. Endpoints and parents are looked up by id in
   * the model through getNodeById, not among elements already added, so a link added before its
   * nodes still receives their views. An id that is not found gives a null endpoint or parent.
   */
  protected void addComponent (LyComponent component, int pos, String center) {
    if (component == null)
      return;
    LyMapElement element = (LyMapElement) component.getInternalView();
    String name = null;
    if ((center != null) && (component instanceof LyGetIdInterface)) {
      String id = ((LyGetIdInterface) component).getId();
      if ((id != null) && id.equals(center))
        name = "Center";
    }
    if (element instanceof LySwingMapLink) {
      String nodeId = ((LyMapLink) component).getStartNode();
      LySwingMapNode node = getNodeById(nodeId);
      ((LySwingMapLink) element).setStartNode(node);
      nodeId = ((LyMapLink) component).getEndNode();
      node = getNodeById(nodeId);
      ((LySwingMapLink) element).setEndNode(node);
    } else if (element instanceof LySwingMapNode) {
      String nodeId = ((LyMapNode) component).getParentNode();
      LySwingMapNode node = getNodeById(nodeId);
      ((LySwingMapNode) element).setParentNode(node);
      if (node != null) {
        // The child is registered on the parent view only when the parent id resolved.
        node.setChild((LySwingMapNode) element);
      }
    }
    _mapbox.getManager().addElement(name, element, pos);
  }

  public void removeComponent (LyComponent component) {
    if (component == null)
      return;
    LyMapElement element = (LyMapElement) component.getInternalView();
    _mapbox.getManager().removeElement(element);
  }

  // Map Boxes Options

  public void setSpatial (boolean spatial) {
    _mapbox.getManager().setSpatial(spatial);
  }

  public void setViewer (boolean viewer) {
    _mapbox.getManager().setViewer(viewer);
  }

  public void setViewerStatus (LyMapBase.ViewerStatus viewerStatus) {
    _mapbox.getManager().setViewerStatus(viewerStatus);
  }

  public void setZoom (boolean zoom) {
  }

  public void setZoomStatus (LyMapBase.ZoomStatus zoomStatus) {
  }

  public void setZoomFactor (float zoomFactor) {
  }

  public void setTranslation (boolean translation) {
  }

  public void setTranslationStatus (LyMapBase.TranslationStatus translationStatus) {
  }

  /**
   * Uses the AWT tree lock when the container is a Component, so rebuilds in setContent are
   * serialized with Swing layout and painting; otherwise the view itself is the lock.
   */
  public Object getLock () {
    if (_mapbox instanceof Component)
      return ((Component) _mapbox).getTreeLock();
    Object lock = this; // By default
    return lock;
  }

  /**
   * When a Java class name is given, that class is created through its no-argument constructor as
   * the external layout. Its style is forced to GEOGRAPHIC unless it is COORDINATES, so a LINEAR
   * external layout no longer counts as modelisation. A failure to load is written to the
   * environment, and the internal layout manager is still installed. The method ends with
   * resetContent, which rebuilds the map under the new layout.
   */
  public void setLayout (LyLayout layout) {
    if ((layout != null) && (_layout != layout)) {
      _layout = layout;
      LySwingLayout internal = (LySwingLayout) layout.getInternalView();
      // External Layout ?
      if (layout.getJavaName() != null) {
        try {
          Class<?> beanClass = Class.forName(layout.getJavaName());
          LyExternalLayout externalLayout = (LyExternalLayout) beanClass.newInstance();
          _mapbox.getMapComponent().getManager().setExternalLayout(externalLayout);
          // External geographic layout ?
          if (layout.getStyle() != LyLayout.Style.COORDINATES)
            layout.setStyle(LyLayout.Style.GEOGRAPHIC);
        } catch (Exception e) {
          getEnvironment().writeException(e);
        }
      }
      boolean isModelisation = (layout.getStyle() == LyLayout.Style.LINEAR);
      LyLayoutManager layoutMgr = internal.layoutFactory(this);
      _mapbox.getMapComponent().getManager().setLayoutManager(layoutMgr);
      // When the layout's style = isModelisation
      // the drawing style of selected elements is set to border
      if (isModelisation)
        _map.setSelectionDraw(LyMapBase.SelectionDraw.BORDER);
      resetContent();
    }
  }

  public void setLabel (String label) {
    _mapbox.getManager().setTitle(translate(label));
  }

  /**
   * The event is translated and consumed only when a controller can be found. Type 1 adds the
   * first two int parameters as indexes; for example {3,5,1} gives indexes 3 and 5 and a shift
   * value of 1, with no control value. Type 201 builds a menu demand with the item and position.
   * Types 7, 8 and 9 give plain action demands. Types 501 to 556 give a drag-and-drop demand keyed
   * by the event value.
   */
  public void actionPerformed (LyActionEvent actionEvent) {
    actionEvent.setSourceId(_map.getId());
    String controller = getController();
    if (controller != null) {
      LyDemand demand = null;
      if (actionEvent.getType() == 1) {
        demand = LySwingArea.buildActionDemand(actionEvent);
        int[] params = (int[]) actionEvent.getParameter();
        demand.addIndex(params[0]);
        demand.addIndex(params[1]);
        if (params.length > 2) {
          if (params.length >= 2)
            demand.setAttribute(IS_SHIFT_KEY_DOWN, new Integer(params[2]));
          if (params.length >= 4)
            demand.setAttribute(IS_CONTROL_KEY_DOWN, new Integer(params[3]));
        }
      } else if (actionEvent.getType() == 201) {
        demand = new LyMenuDemand(201, _map.getId());
        ((LyMenuDemand) demand).setItem(actionEvent.getValue());
        ((LyMenuDemand) demand).setPosition((int[]) actionEvent.getParameter());
      } else if (actionEvent.getType() == 8) { 
        demand = new LyActionDemand(8, _map.getId());
      } else if (actionEvent.getType() == 9) {
        demand = new LyActionDemand(9, _map.getId());
      } else if ((actionEvent.getType() >= 501)
                 && (actionEvent.getType() <= 556)) {
        String elementId = actionEvent.getValue();
        demand = new LyDragDropDemand(actionEvent.getType(), elementId);
        ((LyDragDropDemand) demand).setValue(actionEvent.getValue());
        ((LyDragDropDemand) demand).setPosition((int[]) actionEvent.getParameter());
      } else if (actionEvent.getType() == 7) { 
        demand = new LyActionDemand(7, _map.getId());
      }
      processDemand(demand);
      actionEvent.consume();
    }
  }

  /**
   * Builds demand type 101 for a selection and 102 for a deselection. The source id comes from its
   * id interface, or else from toString. The item may be a single id-bearing object or a Vector;
   * Vector entries without an id are skipped.
   */
  public void selectionPerformed (LySelectionEvent selectionEvent) {
    if (getController() != null) {
      int type_sel = selectionEvent.isSelected() ? 101 : 102;
      Object source = selectionEvent.getSource();
      String source_id;
      if (source instanceof LyGetIdInterface)
        source_id = ((LyGetIdInterface) source).getId();
      else
        source_id = source.toString();
      LySelectionDemand demand = new LySelectionDemand(type_sel, source_id);
      Object item = selectionEvent.getItem();
      if (item instanceof LyGetIdInterface)
        demand.addSelectionId(((LyGetIdInterface) item).getId());
      else if (item instanceof Vector) {
        Vector list = (Vector) item;
        for (int i=0; i<list.size(); i++) {
          Object o = list.elementAt(i);
          if (o instanceof LyGetIdInterface)
            demand.addSelectionId(((LyGetIdInterface) o).getId());
        }
      }
      demand.setExtend(selectionEvent.isExtend());
      processDemand(demand);
    }
  }

  public void demandPerformed (LyDemand demand) {
    processDemand(demand);
  }

  public void setIdle (boolean status) {
    _mapbox.getManager().setIdle(status);
  }

  public void setVisible (boolean status) {
    if (_mapbox != null)
      _mapbox.getManager().setVisible(status);
  }

  public void resetContent () {
    resetContent (false);
  }

  /**
   * Re-enables the rotations, reloads the content and resets the view.
   * @param full  not used
   */
  public void resetContent (boolean full) {
    _mapbox.getManager().enableXRotation(true);
    _mapbox.getManager().enableYRotation(true);
    _mapbox.getManager().enableZRotation(true);
    // Rotations are enabled before the rebuild and the view is reset after it, so the reset
    // applies to the new elements.
    setContent();
    _mapbox.getManager().resetView();
  }

  public Component getComponent () {
    return (Component) _mapbox;
  }

  // --------------------------------------------------------------------------
  // Functions for Popup Menu

  protected JComponent getPopupMenuParent () {
    return (JComponent) _mapbox;
  }

  // --------------------------------------------------------------------------

  public LySwingMapNode getNodeById (String nodeId) {
    int n = _map.getComponentCount();
    for (int i=0; i<n; i++) {
      LyComponent element = _map.getComponent(i);
      if (element instanceof LyMapNode) {
        if (((LyMapNode) element).getId().equals(nodeId))
          return (LySwingMapNode) element.getInternalView();
      }
    }
    LyMapContent content = _map.getMapContent();
    if (content == null)
      return (null);
    n = content.getComponentCount();
    for (int i=0; i<n; i++) {
      LyComponent element = content.getComponent(i);
      if (element instanceof LyMapNode) {
        if (((LyMapNode) element).getId().equals(nodeId))
          return (LySwingMapNode) element.getInternalView();
      }
    }
    return (null);
  }

  /**
   * Falls back to the parent's controller when the map has none. A null result makes
   * actionPerformed and selectionPerformed drop their events.
   */
  public String getController () {
    String controller = _map.getController();
    if ((controller == null) && (_map.getParent() instanceof LyGetControllerInterface)) {
      controller = ((LyGetControllerInterface) _map.getParent()).getController();
    }
    return (controller);
  }
  
  // --------------------------------------------------------------------------
   
  public void print (LyPrintListenerInterface listener) {
    PrintJob job = null;
    LyEnvironment environment = getEnvironment();
    LySwingViewManager viewManager = (LySwingViewManager) environment.getViewManager();
    PageAttributes pageAttributes = new PageAttributes();
    pageAttributes.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
    job = viewManager.getPrintJob (null, _map.getLabel(), pageAttributes);
    if (job == null) return;
    printEnd (job, _mapbox.getMapComponent(), listener);
    job.end();
  }

  /**
   * Draws the header and footer, then clips a graphics area at the left margin below the header, w
   * wide and as tall as the space left between header and footer. The title bar's image and first
   * non-empty label (left, then center, then right) replace the map label in the header. The
   * viewer flags are captured here and restored at the end.
   */
  public void printEnd (PrintJob job, LyMapComponent canvas, LyPrintListenerInterface listener) {
    LyEnvironment environment = getEnvironment();
    Graphics g = job.getGraphics();

    // Header & Footer  Parameters
    Dimension jd = job.getPageDimension();
    String title = _map.getLabel();
    String win_logo = null;
    String client_logo = "LY_COMPANY_LOGO";
    String date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, environment.getLocale()).format(new Date());
    int w = jd.width - LyPrintManager.LEFT_MARGIN - LyPrintManager.RIGHT_MARGIN;

    boolean hasViewer = _mapbox.getManager().isViewer();
    boolean isDrawViewer = canvas.getManager().isDrawViewer();
    Dimension oldDim = ((Component) canvas).getSize();

    LyComponent parent = _map.getParent();
    if (parent instanceof LyArea) {
      LyTitleBar titleBar = ((LyArea) parent).getTitleBar();
      if (titleBar != null) {
        win_logo = titleBar.getImage();
        title = titleBar.getLeftLabel();
        if ((title == null) || (title.length() <= 0))
          title = titleBar.getCenterLabel();
        if ((title == null) || (title.length() <= 0))
          title = titleBar.getRightLabel();
        title = translate(title);
      }
    }

    // Header & Footer Attributes

    int hh = LySwingPrintManager.printHeader ((Component) _mapbox, g, jd, win_logo, title, client_logo, environment);
    int fh = LySwingPrintManager.printFooter ((Component) _mapbox, g, jd, date, null, null, environment);
    Graphics pg = g.create (LyPrintManager.LEFT_MARGIN, hh, w, (jd.height - hh - fh));

    // Height available for the map between header and footer.
    float heightMax = new Integer (jd.height - hh - fh).floatValue();

    canvas.getManager().setIdle(true);
    _mapbox.getManager().setViewer(false);
    canvas.getManager().drawViewer(false);

    // Coordinate layouts are painted at full size into an offscreen image, which is then scaled
    // down by the larger ratio when that ratio exceeds 1. For example, bounds of 2000x500 with
    // w=1000 and heightMax=600 give xRate 2, so the image is drawn at 1000x250, 175 pixels down.
    if ((_map.getLayout() != null) && (_map.getLayout().getStyle() == LyLayout.Style.COORDINATES)) {
      Rectangle bounds = canvas.getManager().getBoundingRectangle();
      Image image = canvas.getManager().getComponent().createImage(bounds.width, bounds.height); 
      Graphics gImage = image.getGraphics();
      float xRate = (float) bounds.width / w;
      float yRate = (bounds.height / heightMax);
      if ((xRate > 1) && (xRate > yRate)) {
        bounds.width = (int) (bounds.width / xRate);
        bounds.height = (int) (bounds.height / xRate);
      } else if ((yRate > 1) && (yRate > xRate)) {
        bounds.width = (int) (bounds.width / yRate);
        bounds.height = (int) (bounds.height / yRate);
      }
      canvas.getManager().paint(gImage, true); // Viewer is not drawn
      pg.drawImage(image, (w - bounds.width) / 2, (int) ((heightMax - bounds.height) / 2), bounds.width, bounds.height, canvas.getManager().getComponent());
      gImage.dispose();
    } else {
      // Uses the smaller of the width and height ratios. For example, a 800x600 page with w=700
      // and heightMax=500 gives 0.875 and 0.833, so rate is 0.833 and newHeight is 500. The canvas
      // and view are resized to w by newHeight, painted into pg, then given back their old sizes.
      float height = new Integer(jd.height).floatValue();
      float width = new Integer(jd.width).floatValue();
      float widthMax = new Integer(w).floatValue();
      float rate = 1;
      if ((height != 0) && (width != 0)) {
        if ((heightMax / height > widthMax / width) && (widthMax / width > 0)) {
          rate = widthMax / width;
        } else if ((widthMax / width >= heightMax / height) && (heightMax / height > 0)) {
          rate = heightMax / height;
        }
      }
      int newHeight = ((Float) (height * rate)).intValue();

      Dimension oldViewDim = canvas.getManager().getViewSize();
      ((Component) canvas).setSize(new Dimension(w, newHeight));
      canvas.getManager().setViewSize(new Dimension(w, newHeight));
      canvas.getManager().paint(pg, true); // Viewer is not drawn
      ((Component) canvas).setSize(oldDim);
      canvas.getManager().setViewSize(oldViewDim);
    }
    // Puts back the viewer flags captured before painting; idle is cleared unconditionally.
    _mapbox.getManager().setViewer(hasViewer);
    canvas.getManager().drawViewer(isDrawViewer);
    canvas.getManager().setIdle(false);
    pg.dispose();
    g.dispose();
  }
}
