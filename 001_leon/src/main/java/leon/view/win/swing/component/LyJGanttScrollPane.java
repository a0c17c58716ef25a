/*
 * Shows a Gantt panel beside a tree component and hands nearly every call to an inner manager
 * built on LyAbstractGanttPanelManager. The constructor creates the manager with the tree first,
 * then the panel around that manager, then makes the panel the viewport view. The inner manager
 * reads the outer pane's _ganttPanel and size directly, so both share that state. Each bar is
 * placed vertically by its tree row's bounds and horizontally by its dates, and a dragged item
 * also gets the current drag offset. Painting can go through an offscreen image, which
 * paintOnScreen draws shifted by the panel's location and then clears.
 */
package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

import leon.misc.LyTools;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.getinterface.LyGetManagerInterface;

public class LyJGanttScrollPane 
  extends JScrollPane
  implements LyGetManagerInterface, LySplittableCanvas, LyEventTransmitter {

  private static final long serialVersionUID = 4910819097957448812L;
  public static final String __VERSION =
    "$Id: LyJGanttScrollPane.java 28997 2010-12-23 10:17:15Z auser $";

  /**
   * Public static and mutable, so a change affects the tooltips of every instance; it is passed to
   * LyTools.formatToHTML as the character limit.
   */
  public static int TIP_MAX_CHARS = 60;

  protected LyJGanttPanel _ganttPanel;

  _LyJGanttScrollPaneManager _manager;


  /**
   * The manager must exist before LyJGanttPanel is built, because the panel takes it as an
   * argument. Registering with ToolTipManager is what makes Swing query getToolTipText on this
   * pane.
   */
  public LyJGanttScrollPane( LyJTreeComponent treeComponent) {

    _manager= new _LyJGanttScrollPaneManager( this,  treeComponent);
    _ganttPanel= new LyJGanttPanel( _manager);

    setViewportView( _ganttPanel);
    getViewport().setScrollMode( JViewport.SIMPLE_SCROLL_MODE);
    ToolTipManager.sharedInstance().registerComponent( this);
  }


  public Object getManager() {

    return _manager;
  }

  public LyAbstractGanttPanelManager getGanttManager() {

    return _manager;
  }


  public boolean isFocusTraversable() {

    return true;
  }

  public String getToolTipText() {

    return LyTools.formatToHTML( _manager.getToolTipText(), TIP_MAX_CHARS);
  }

  public void setGanttElements( Object treeElement,
                                Vector<LyGanttElement> ganttElements) {

    _manager.setGanttElements( treeElement,  ganttElements);
  }

  public void setScale( short scaleType) {

    _manager.setScale( scaleType);
  }

  public void setBigScale( short scaleType) {

    _manager.setBigScale( scaleType);
  }

  public void setStep( int step) {

    _manager.setStep( step);
  }

  public void setBigStep( int step) {

    _manager.setBigStep( step);
  }

  public LyActionTransmitter getActionTransmitter() {

    return _manager.getActionTransmitter();
  }

  public LySelectionTransmitter getSelectionTransmitter() {

    return _manager.getSelectionTransmitter();
  }


  public void drawInSplitter( Graphics g, int x, int y) {

    _manager.drawInSplitter( g,  x,  y);
  }

  public void setCanvasSplitter( LyAbstractCanvasSplitterManager canvasMgr) {

    _manager.setCanvasSplitter( canvasMgr);
  }

  public Dimension getScrollableSize() {

    return _manager.getScrollableSize();
  }

  public int getTopHeaderHeight() {

    return _manager.getTopHeaderHeight();
  }

  public int getLeftHeaderWidth() {

    return _manager.getLeftHeaderWidth();
  }


  /**
   * With a canvas splitter attached, the cursor is set on the splitter's component rather than on
   * this pane.
   */
  public void setCursor( Cursor cursor) {

    if( _manager.getCanvasSplitter() != null) {
      _manager.getCanvasSplitter().getComponent().setCursor( cursor);
    }
    else {
      super.setCursor( cursor);
    }
  }


  /**
   * As a non-static inner class it reaches the outer pane's _ganttPanel and getSize() directly.
   */
  class _LyJGanttScrollPaneManager extends LyAbstractGanttPanelManager {

    _LyJGanttScrollPaneManager( LyJGanttScrollPane imageObs, Component treeComponent) {

      super( treeComponent, imageObs, null);
    }


    /**
     * The cast chain assumes the tree sits in a viewport whose parent is a JScrollPane; any other
     * parent makes the cast throw ClassCastException.
     */
    protected void init() {

      super.init();

      if( _tree != null) {
        // follow the vertical scrolling of the tree
        JScrollBar treeBar= ( (JScrollPane)( (LyJTreeComponent)_tree).getParent().getParent()).
          getVerticalScrollBar();
        if( treeBar != null) {
          treeBar.addAdjustmentListener( new _LyGanttCanvasTreeAdjustmentListener());
        }
      }
    }


    /**
     * Only without a splitter does the pane move its own panel: it lays the panel out again,
     * scrolls to a rectangle starting at x=scroll, and shifts the panel left. For scroll=120 the
     * location becomes (-120,0); Math.min keeps a negative scroll such as -10 at (0,0).
     */
    public void setScroll( int scroll) {

      super.setScroll( scroll);

      if( _canvasSplitter == null) {
        final Dimension dim= LyJGanttScrollPane.this.getSize();
        Rectangle rect= new Rectangle( scroll, 0, dim.width, dim.height);
        _ganttPanel.layoutPerformed();
        _ganttPanel.scrollRectToVisible( rect);
        _ganttPanel.setLocation( Math.min( 0, -scroll), 0);
      }
    }


    /**
     * Only when both date bounds are known is the width the component width scaled by _zoom, for
     * example 800 * 1.5 = 1200; the height is fixed at 5. Otherwise a 5x5 placeholder is returned.
     */
    public Dimension computeSize() {

      if( _minimumDate != null && _maximumDate != null) {
        Dimension size= getComponentSize();
        return new Dimension( ( int)( size.width * _zoom), 5);
      }
      else {
        return new Dimension( 5, 5);
      }
    }


    /**
     * For a panel that prefers 1200 wide inside an 800x400 component this gives 1200x400.
     */
    protected Dimension getDrawableSize() {

      Dimension panelDim= _ganttPanel.getPreferredSize();
      final Dimension scrollDim= getComponentSize();
      int width= Math.max( panelDim.width, scrollDim.width);
      return new Dimension( width, scrollDim.height);
    }


    /**
     * Only a negative x reaches the base scrollX; a non-negative x just repaints.
     */
    public void scrollX( int x) {

      if( x < 0) {
        super.scrollX( x);
      }
      _comp.repaint();
    }


    protected _LySensitiveItem buildSensitiveItem(
      Rectangle rectangle, LyGanttElement element, short part, Date beginDate, Date endDate) {

      return new _LySensitiveItem( rectangle, element, part, beginDate, endDate);
    }


    /**
     * A non-negative cached _scaleHeight wins. Otherwise the height is the y offsets of the tree's
     * parent and grandparent added together, so the bars line up with the tree rows. Without a
     * tree it is 60.
     */
    protected int getScaleHeight() {

      if( _scaleHeight >= 0) {
        return _scaleHeight;
      }

      int scaleHeight= 60;
      if( _tree != null) {
        scaleHeight= _tree.getParent().getLocation().y;
        scaleHeight+= _tree.getParent().getParent().getLocation().y;
      }
      return scaleHeight;
    }


    /**
     * Returns null when there is no begin date, no tree element is mapped, or the row has no
     * bounds. When heightFactor > 1 the row is split into equal bands chosen by index: row y=40,
     * height 30, scale height 60, factor 3, index 2 gives beginY=100+20=120 and endY=130.
     */
    public Rectangle getElementBounds( LyGanttElement ganttElement) {

      Hashtable<LyJTreeElement, Rectangle> treeNodes= getTreeElementPositions();

      Date beginDate= ganttElement.getBeginDate();
      Date endDate= ganttElement.getEndDate();

      if( beginDate == null) {
        return null;
      }

      int step= getStepWidth( false, true);

      int beginX= getDateAbscisse( beginDate);

      int scaleHeight= getScaleHeight();

      LyJTreeElement treeElement= ( LyJTreeElement) _treeElements.get( ganttElement);
      if( treeElement == null) {
        return null;
      }
      Rectangle treeBound=  new Rectangle( 0, 0, 0, 0);
      int heightFactor= treeElement.getHeightFactor();
      if( treeNodes != null) {
        treeBound= treeNodes.get( treeElement);
      }
      if( treeBound == null) {
        return null;
      }
      int beginY= treeBound.y + scaleHeight;
      int endY= beginY + treeBound.height;
      if( heightFactor > 1) {
        int index= ganttElement.getIndex();
        beginY+= ( treeBound.height * index) / heightFactor;
        endY= beginY + treeBound.height / heightFactor;
      }

      // Without an end date the bar has zero width at beginX.
      int endX;
      if( endDate != null) {
        endX= getDateAbscisse( endDate);
      }
      else {
        endX= beginX;
      }

      // While this element is dragged, the left part moves the begin, the right part moves the
      // end, and the center part moves both.
      if( _movedItem != null &&
          _movedItem.getGanttElement() == ganttElement) {

        if( _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART ||
            _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART) {
          beginX+= _movedItemOffset;
        }
        if( _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART ||
            _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART) {
          endX+= _movedItemOffset;
        }
        // Keeps a dragged interval longer than one step. With beginX=100 and step=10, dragging the
        // right edge to 105 clamps endX to 111.
        if( endDate != null && endX <= beginX+step) {
          if( _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART) {
            endX= beginX+step+1;
          }
          else
          if( _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART) {
            beginX= endX-step-1;
          }
        }
      }

      return new Rectangle( beginX, beginY, endX-beginX, endY-beginY);
    }


    protected int getHeightFactor( Object treeElement) {

      return 1;
    }


    /**
     * Maps each visible row's element to its row bounds, shifted by the tree's y location or, with
     * a splitter, by its negated vertical offset. Rows without an element or bounds are skipped.
     * The cast assumes every node is a _LyMutableTreeNode.
     */
    protected Hashtable<LyJTreeElement, Rectangle> getTreeElementPositions() {
      Hashtable<LyJTreeElement, Rectangle> result= new Hashtable<LyJTreeElement, Rectangle>();
      LyJTreeComponent tree= ( LyJTreeComponent)_tree;
      int rowCount= tree.getRowCount();
      int offset=  _tree.getLocation().y;
      if( _canvasSplitter != null) {
        offset = -_canvasSplitter.getVerticalOffset( false);
      }
      for( int i= 0; i < rowCount; i++) {
        TreePath path= tree.getPathForRow( i);
        LyJTreeElementImpl._LyMutableTreeNode o= ( LyJTreeElementImpl._LyMutableTreeNode)path.getLastPathComponent();
        LyJTreeElement treeElement= o.getTreeElement();
        Rectangle bounds= tree.getRowBounds( i);
        if( bounds != null) {
          bounds.y += offset;
        }
        if( treeElement != null && bounds != null) {
          result.put( treeElement, bounds);
        }
      }
      return result;
    }


    protected void setHeightFactor( Object element, int height) {
    }

    /**
     * Returns null for an empty size. A new image is created only when none is held or the size
     * differs, but paintOnScreen clears the held image after each paint.
     */
    public Image getImageOffScreen( Dimension size) {
      if( size.width <= 0 || size.height <= 0) {
        return null;
      }
      if( _offscreen == null || _offscreenDim.width != size.width || _offscreenDim.height != size.height) {
        _offscreen= null;
        _offscreen= _comp.createImage( size.width, size.height);
        _offscreenDim= size;
      }
      return _offscreen;
    }

    /**
     * With no image the caller draws straight onto g; otherwise it draws into the image.
     */
    public Graphics getTargetGraphics( Image image, Graphics g) {
      if( image == null) {
        return g;
      }
      else {
        return image.getGraphics();
      }
    }

    /**
     * The x of -point.x undoes the negative panel location set by setScroll.
     */
    public void paintOnScreen( Image image, Graphics g) {
      if( image != null) {
        Point point= _ganttPanel.getLocation();
        g.drawImage( image, -point.x, 0, null);
      }
      _offscreen= null;
    }

    public void setTooltipFont( Font font) {

    }
  }

}
