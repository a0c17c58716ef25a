package leon.view.win.swing.map;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.BitSet;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.ToolTipManager;

import leon.misc.LyTools;
import leon.view.LyMapBase;
import leon.view.LyPoint;
import leon.view.win.swing.LySwingMap;

/**
 * This implementation of a LyMapComponent. You can use it as a JPanel component.
 */
public class LyMapPanel extends JPanel implements LyMapComponent, Scrollable, ComponentListener
{
  /**
   * Fixed so the serialized form stays compatible across recompiles of this class.
   */
  private static final long serialVersionUID = -7543036931455812267L;
  public static final String __VERSION = "$Id: LyMapPanel.java 34904 2012-03-21 15:55:41Z bangiole $";
  
  /**
   * Maximum string length for a LyMapPanel tooltip (stop cropping by inserting HTML format).
   * (equals 60 by default).
   */
  public static int TIP_MAX_CHARS = 60;
  
  
  /** Internal class to manage this LyMapPanel */
  protected _LyMapPanelManager _manager;

  //-=== ATTRIBUTES ===================================
  protected boolean _hTracks = true;
  /**
   * Both track flags are recomputed in layoutPerformed: true when the viewport is larger than the
   * map in that direction, so no scroll bar is shown there.
   */
  protected boolean _wTracks = true;
  protected boolean _added = false;
  /**
   * While set, both getScrollableTracks methods report true; layoutPerformed clears it and skips
   * its scrolling step once.
   */
  protected boolean _componentResized = false;
  
  //-=== CONSTRUCTOR ===================================
  /**
   * Default constructor. Instantiate a new map panel with no drag and drop functionality.
   */
  public LyMapPanel()
  {
      this(false);
  }
  
  /**
   * Map panel constructor. Instantiate a new map panel with the drag and drop functionality, if provided.
   * 
   * @param dragNDrop Specifies if the drag and drop functionality should be instantiated or not.
   */
  public LyMapPanel(boolean dragNDrop)
  {
      this(null, dragNDrop);
  }

  /**
   * Map panel constructor. Instantiate a new map panel with the specified style and the drag and drop functionality,
   * if provided. 
   * 
   * @param style The style properties of this panel.
   * @param dragNDrop Specifies if the drag and drop functionality should be instantiated or not.
   */
  public LyMapPanel(BitSet style, boolean dragNDrop)
  {
	  this(style, LyMapBase.SelectionMode.MULTIPLE, dragNDrop);
  }
  
  /**
   * Map panel constructor. Instantiate a new map panel with the specified style, the specified selection mode and the 
   * drag and drop functionality, if provided. The manager class configured in LySwingMap is used when available.
   * 
   * @param style The style properties of this panel.
   * @param selection_mode The selection mode for this panel (see {@link LyMapBase.SelectionMode}).
   * @param dragNDrop Specifies if the drag and drop functionality should be instantiated or not.
   */
  public LyMapPanel(BitSet style, LyMapBase.SelectionMode selection_mode, boolean dragNDrop)
  {
	  // Reflection path. MANAGER_CLASS must be a _LyMapPanelManager subclass with a public
	  // constructor taking (PANEL_CLASS, BitSet, SelectionMode, Component, boolean). The leading
	  // PANEL_CLASS parameter is the enclosing instance of an inner class, hence this is passed
	  // first. Any failure prints the trace and falls back to the default manager.
	  if (LySwingMap.PANEL_CLASS != null && LySwingMap.MANAGER_CLASS != null)
	  {
		  try
		  {
		  Class<?>[] classes = {LySwingMap.PANEL_CLASS, BitSet.class, LyMapBase.SelectionMode.class, Component.class, Boolean.TYPE};
		  Constructor<?> constructor = LySwingMap.MANAGER_CLASS.getConstructor(classes);
		  _manager = (_LyMapPanelManager) constructor.newInstance(new Object[]{this, style, selection_mode, this, dragNDrop});
		  return;
		  }
		  catch (Exception e)
		  {
			  e.printStackTrace();
		  }
	  }
	  _manager = new _LyMapPanelManager(style, selection_mode, this, dragNDrop);
  }

  /**
   * Registers this panel as a component listener of its scroll pane the first time it is added.
   */
  public void addNotify()
  {
	  // Expects the panel to be the viewport view of a scroll pane, so the grandparent is the
	  // scroll pane. addNotify runs again on each re-add; the flag keeps the listener from being
	  // registered twice, and it is never reset.
	  if (!_added)
	  {
		  getParent().getParent().addComponentListener(this);
		  _added = true;
	  }
	  super.addNotify();
  }
  
  /**
   * Paints this JComponent
   * 
   * @param g the Graphics context in which to paint
   * @see #isOptimizedDrawingEnabled
   */
  public void paint(Graphics g)
  {
	  // With REPAINT_NO nothing is painted at all, not even children or border. The tree lock
	  // serializes painting with free, which takes the same lock.
	  synchronized (getTreeLock())
	  {
		  if (_manager.getRepaintMode() != LyAbstractMapComponentManager.REPAINT_NO)
			  super.paint(g);
	  }
  }

  /**
   * Paints this JComponent
   * 
   * @param g the Graphics context in which to paint
   * @see #isOptimizedDrawingEnabled
   */
  public void paintComponent(Graphics g)
  {
	  synchronized (getTreeLock())
	  {
		  super.paintComponent(g);
		  // super.paintComponent runs first so the background is cleared before the manager draws
		  // the map over it.
		  _manager.paint(g);
	  }
  }

  /**
   * Returns the preferred size of this panel, computed by its manager.
   */
  public Dimension getPreferredSize()
  {
	  synchronized (getTreeLock())
	  {
		  return ((_LyMapPanelManager) getManager()).getScrollableDim();
	  }
  }

  /**
   * Return the associated manager of this map component.
   * @return the only manager common for each map component.
   */
  public LyAbstractMapComponentManager getManager()
  {
	  return _manager;
  }

  /**
   * Used to signal this component when image update finished.
   */
  public boolean superImageUpdate(Image img, int infoflags, int x, int y, int w, int h)
  {
    return super.imageUpdate(img, infoflags, x, y, w, h);
  }

  //=== SCROLLABLE =======================
  /**
   * Returns the preferred size of the viewport.
   *
   * @return the preferred size of the viewport
   */
  public Dimension getPreferredScrollableViewportSize()
  {
	  synchronized (getTreeLock())
	  {
		  return _manager.getPreferredSize(); 
	  }
  }

  /**
   * Returns the block increment.
   *
   * @param visibleRect the visible rect
   * @param orientation the orientation
   * @param direction the direction
   * @return the block increment
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    // Fixed pixel steps, the same for both orientations and directions.
    return 50;
  }

  /**
   * Returns whether this panel tracks the viewport height.
   *
   * @return true if the viewport height is tracked
   */
  public boolean getScrollableTracksViewportHeight()
  {
    // True makes the viewport force the panel to its own height, so no vertical scroll bar
    // appears.
    boolean hTracks = _componentResized ? true : _hTracks;
    return hTracks ;
  }

  /**
   * Returns whether this panel tracks the viewport width.
   *
   * @return true if the viewport width is tracked
   */
  public boolean getScrollableTracksViewportWidth()
  {
    boolean wTracks = _componentResized ? true : _wTracks;
    return wTracks;
  }

  /**
   * Returns the unit increment.
   *
   * @param visibleRect the visible rect
   * @param orientation the orientation
   * @param direction the direction
   * @return the unit increment
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    return 10;
  }


  //=== TOOLTIP =======================
  /**
   * Passes the tool tip text to the manager.
   *
   * @param tooltip the string to display.
   */
  public void setToolTipText(String tooltip)
  {
	  // The manager ignores this value; the tooltip is always taken from the element under the
	  // mouse.
	  _manager.setToolTipText(tooltip);
  }

  /**
   * Returns the tool tip string computed by the manager.
   * 
   * @return The tool tip string for this component.
   */
  public String getToolTipText()
  {
	  return _manager.getToolTipText();
  }
  
  /**
   * Returns the tool tip location.
   * 
   * @param event Current MouseEvent.
   * @return The tool tip location as a Point instance.
   */
  public Point getToolTipLocation(MouseEvent event)
  {
	  return _manager.getToolTipLocation(event);
  }

  //=== COMPONENT =======================
  /*
   * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
   */
  public void componentHidden(ComponentEvent e)
  {
  }

  /*
   * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
   */
  public void componentMoved(ComponentEvent e)
  {
  }

  /*
   * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
   */
  public void componentResized(ComponentEvent e)
  {
	  // Follows the viewport size, and recomputes non-geographic layouts, since layouts such as
	  // LyLinearLayout place elements from the component size. LyGeographicLayout is left as is.
	  setSize(getParent().getSize());
	  _LyMapPanelManager manager = (_LyMapPanelManager) getManager();
	  if (manager.getLayoutManager() != null && !(manager.getLayoutManager() instanceof LyGeographicLayout))
	  {
		  _componentResized = true;
		  manager.resetView();
	  }
  }

  /*
   * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
   */
  public void componentShown(ComponentEvent e)
  {
  }
  
  //=== METHODS =======================
  /**
   * A layout has been performed
   */
  public void layoutPerformed()
  {
	  if (getParent() == null) return;
	  Dimension viewportSize = getParent().getParent().getSize();
	  Rectangle scrollRectangle = ((_LyMapPanelManager) getManager()).getScrollRectangle();
	  Dimension mapSize = scrollRectangle.getSize();
	  _hTracks = viewportSize.height > mapSize.height;
	  _wTracks = viewportSize.width > mapSize.width;
	  JScrollPane scroll = (JScrollPane) getParent().getParent();
	  // Lays out the scroll pane now so the scroll bars match the new track flags before scrolling
	  // below.
	  scroll.doLayout();
	  boolean resized = _componentResized;
	  _componentResized = false;
	  if (!resized)
	  {
		  int dx = -getBounds().x;
		  int dy = -getBounds().y;
		  // A negative scroll-rectangle origin means the map extends past the top or left; e.g. x
		  // = -40 scrolls 40 pixels right. The scroll happens only at zoom exactly 1.0.
		  if (scrollRectangle.x < 0) dx = -scrollRectangle.x;
		  if (scrollRectangle.y < 0) dy = -scrollRectangle.y;
		  if (_manager.getZoom() == 1.0f)
			  scrollRectToVisible(new Rectangle(dx, dy, viewportSize.width, viewportSize.height));
	  }
	  setPreferredSize(mapSize);
	  revalidate();
	  repaint();
  }
  
  /** 
   * Internal class to manage a LyMapPanel.
   * @see LyAbstractMapComponentManager
   */
  public class _LyMapPanelManager extends LyAbstractMapComponentManager
  {
    public _LyMapPanelManager(BitSet style, LyMapBase.SelectionMode selectionMode, Component comp)
    {
    	super(style, selectionMode, comp);
    }
    public _LyMapPanelManager(BitSet style, LyMapBase.SelectionMode selectionMode, Component comp, boolean dragNDrop)
    {
    	super(style, selectionMode, comp, dragNDrop);
    }

    /**
     * Initialize this manager.
     */
    public void init()
    {
    	super.init();
    	_activated = true;
    	ToolTipManager ttm = ToolTipManager.sharedInstance();
    	// Registration is done here because setToolTipText is overridden and never reaches
    	// JComponent, which would otherwise register the component.
    	ttm.registerComponent((JComponent) _comp);
    }
    
    /**
     * Free this manager.
     */
    public void free()
    {
    	// Under the tree lock so no paint runs while the manager is being freed.
    	synchronized (LyMapPanel.this.getTreeLock())
    	{
    		super.free();
    		ToolTipManager ttm = ToolTipManager.sharedInstance();
    		ttm.unregisterComponent((JComponent) _comp);
    	}
    }
    
    /**
     * Returns the layout used with this component.
     */
    public LyLayoutManager getLayoutManager()
    {
    	return _layoutManager;
    }

    /**
     * Handles scrollable view.
     */
    public void updateScrollRectangle()
    {
    	super.updateScrollRectangle();
    	// Style bit 1 means the scroll is managed by the manager (see manageScroll); only
    	// otherwise does the panel relayout itself.
    	if (!_style.get(1) && LyMapPanel.this != null)
    		LyMapPanel.this.layoutPerformed();
    }

    /*
     * @see leon.view.win.swing.map.LyAbstractMapComponentManager#convertForDrawing(leon.view.LyPoint)
     */
    public Point convertForDrawing(LyPoint point3D)
    {
		if (_style.get(1))
			return super.convertForDrawing(point3D);
		else
		{
			// Shifts into panel coordinates by the scroll-rectangle origin, e.g. point (120, 80)
			// with origin (-40, 10) draws at (160, 70).
			Point r1 = convert(point3D);
			Rectangle r2 = getScrollRectangle();
			int x = r1.x - r2.x;
			int y = r1.y - r2.y;
			return new Point(x, y);
		}
    }
    
    /**
     * Returns true if the scroll is managed, false otherwise.
     * 
     * @return True if the scroll is managed, false otherwise.
     */
    protected boolean manageScroll()
    {
    	return _style.get(1);
    }
  
    /**
     * Returns the dimension of the scrollable area.
     */
    public Dimension getScrollableDim()
    {
    	if (_style.get(1))
    	{
    		// The scroll pane is the viewport !
    		Component parent = getComponent().getParent();
    		return new Dimension(parent.getWidth(), parent.getHeight());
    	}
    	else
    	{
    		Dimension dim = super.getScrollRectangle().getSize();
    		// An empty scroll rectangle means no layout has been computed yet; the parent size is
    		// used until it has.
    		if (dim.width == 0 && dim.height == 0)
    		{
    			// Depend of the paint order between map and corresponding layout !
    			Component parent = getComponent().getParent();
    			dim.width = parent.getWidth();
    			dim.height = parent.getHeight();
    		}
    		return dim;
    	}		
    }

    /**
     * @return Dimension view dimension
     */
    public Dimension getViewSize()
    {
    	// Size of the scroll pane holding the viewport, or 0 by 0 while the panel is not inside
    	// one.
    	if (_comp.getParent() == null || _comp.getParent().getParent() == null)
    		return new Dimension(0, 0);
    	return _comp.getParent().getParent().getSize();
    }

    /**
     * sets view dimension, and not preferred size
     */
    public void setViewSize(Dimension dim)
    {
    	if (_comp.getParent() != null && _comp.getParent().getParent() != null)
    		_comp.getParent().getParent().setSize(dim);
    }
    
    /**
     * Scrolls the view when the position gets near a border, then selects.
     * @see leon.view.win.swing.map.LyAbstractMapComponentManager#select(int, int)
     */
    protected void select(int X, int Y)
    {
    	// Assumes the container is a LyMapScrollPane. Within 20 pixels of a view edge the view
    	// scrolls by a fifth of the distance past that threshold, capped at 30, e.g. width 500,
    	// scrollX 495: 3 pixels. Auto-scroll stops once a viewer exists.
    	JScrollBar hsb = ((LyMapScrollPane) _parent).getHorizontalScrollBar();
    	JScrollBar vsb = ((LyMapScrollPane) _parent).getVerticalScrollBar();
    	// Compute relative mouse position.
    	int scrollX = X - hsb.getValue();
    	int scrollY = Y - vsb.getValue();
    	if (_viewer == null && scrollX > getViewSize().width - 20)
    	{
    		int diff = Math.min(30, (scrollX - (getViewSize().width - 20)) / 5);
    		hsb.setValue(hsb.getValue() + diff);
    	}
    	else if (_viewer == null && scrollX < 20)
    	{
    		int diff = Math.min(30, (20 - scrollX) / 5);
    		hsb.setValue(hsb.getValue() - diff);
    	}
    	if (_viewer == null && scrollY > getViewSize().height - 20)
    	{
    		int diff = Math.min(30, (scrollY - (getViewSize().height - 20)) / 5);
    		vsb.setValue(vsb.getValue() + diff);
    	}
    	else if (_viewer == null && scrollY < 20)
    	{
    		int diff = Math.min(30, (20 - scrollY) / 5);
    		vsb.setValue(vsb.getValue() - diff);
    	}
    	super.select(X, Y);
    }
    
    /*
     * @see leon.view.win.swing.map.LyAbstractMapComponentManager#drawViewer(java.awt.Graphics)
     */
    public void drawViewer(Graphics g)
    {
    	if (!_drawViewer) return;
    	// The viewer is created lazily, once, and from then on select no longer auto-scrolls.
    	if (_viewer == null)
    		_viewer = new LyMapPanelViewer((LyMapPanel) getComponent());
    	super.drawViewer(g);
    }

    //=== TOOLTIP =======================
    /**
     * Does nothing: the tool tip text is computed from the element under the mouse.
     *
     * @param tooltip ignored.
     */
    public void setToolTipText(String tooltip)
    {
    }

    /**
     * Returns the tool tip of the element under the mouse, formatted as HTML.
     * 
     * @return The tool tip string for this component.
     */
    public String getToolTipText()
    {
    	LyMapElement element;
        if (_style.get(1))
        {
            element = getElementAtPosition(_prevX, _prevY, false);
        }
        else
        {
            Rectangle r2 = getScrollRectangle();
            // _prevX and _prevY are panel coordinates; the scroll-rectangle origin is added to
            // reach map coordinates when the scroll is not managed.
            element = getElementAtPosition(_prevX + r2.x, _prevY + r2.y, false);
        }
        if (element == null) return null;
        String tooltip = element.getTooltip();
        if (tooltip == null)
        	return null;
        return LyTools.formatToHTML(tooltip, LyMapPanel.TIP_MAX_CHARS);
    }
    
    /**
     * Returns the tool tip location.
     * 
     * @return The tool tip location as a Point instance.
     */
    public Point getToolTipLocation(MouseEvent event)
    {
    	String string = getToolTipText();
    	// Returning null lets Swing use its default tooltip location; otherwise the tip appears 20
    	// pixels below the last mouse position.
    	if (string == null)
    		return null;
        return new Point(_prevX, _prevY + 20);
    }
  }

}
