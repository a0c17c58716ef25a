package leon.view.win.swing.component;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * Gantt bar panel.
 */
public class LyJGanttPanel extends JPanel implements Scrollable,ComponentListener {

	public static final String	__VERSION	= "$Id: LyJGanttPanel.java 28422 2010-11-03 12:03:38Z dev1 $";
	
	/** Serial UID */                                                
	private static final long serialVersionUID = 764848545357557834L;

	/** gantt panel manager */
	protected LyAbstractGanttPanelManager _manager;
	
	/** scrollable behavior */
	protected boolean _hTracks = true;
	protected boolean _wTracks =  true;

	protected boolean _added = false;
	
	protected boolean _componentResized = false;
	
	/**
	 * Constructor
	 * @param manager gantt panel manager
	 */
	public LyJGanttPanel(LyAbstractGanttPanelManager manager) {
		super();
		_manager=manager;
	}

	public void addNotify() {
		if (!_added) {
			// The grandparent, cast below to the scroll pane, is watched for resizes. _added keeps
			// the listener from being registered twice when addNotify runs again.
			getParent().getParent().addComponentListener(this);
			_added = true;
		}
		super.addNotify();
	}
	
	/**
	 * This class common implementation of paint methods.
	 * @see javax.swing.JComponent#paintComponent(Graphics)
	 */
	public void paintComponent(Graphics g) {
		synchronized (getTreeLock()) {
		super.paintComponent(g);
		// A negative x means the viewport has scrolled the panel; the manager gets the scroll
		// offset as a positive value.
		if (getLocation().x<0) {
			_manager.setScroll(-getLocation().x);
		}
		_manager.paintCommon(g);
		}
	}

	/**
	 * Calculates the size of the gantt image.
	 */
	public Dimension getPreferredSize() {
		Dimension dim;
		synchronized (getTreeLock()) {
		dim=getManager().computeSize();
		dim.width-=3;
		}
		return dim;
	}
	
	
	/**
	 * Gets the manager of the panel.
	 * @return GanttPanelManager manager.
	 */
	public LyAbstractGanttPanelManager getManager() {
		return _manager ;
	}
	
	/**
	 * Gives access to the inherited imageUpdate implementation.
	 */
	public boolean superImageUpdate(Image img,
            int infoflags,
            int x,
            int y,
            int width,
            int height) {
		return super.imageUpdate(img,infoflags,x,y,width,height);
	}

	/**
	 * @see Scrollable#getPreferredScrollableViewportSize()
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return _manager.getPreferredSize();
	}

	/**
	 * @see Scrollable#getScrollableBlockIncrement(Rectangle, int, int)
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// Scroll steps are in pixels: 50 per block, 10 per unit at line 735.
		return 50;
	}

	/**
	 * @see Scrollable#getScrollableTracksViewportHeight()
	 */
	public boolean getScrollableTracksViewportHeight() {
		// Right after a resize the panel tracks the viewport until layoutPerformed recomputes the
		// flag.
		boolean hTracks=_componentResized?true:_hTracks;
		return hTracks;
	}

	/**
	 * @see Scrollable#getScrollableTracksViewportWidth()
	 */
	public boolean getScrollableTracksViewportWidth() {
		boolean wTracks=_componentResized?true:_wTracks;
		return wTracks;
	}

	/**
	 * @see Scrollable#getScrollableUnitIncrement(Rectangle, int, int)
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return 10;
	}
	
	/**
	 * Tooltips can not be set on LyJGanttPanel.
	 */
	public void setToolTipText(String toolTip) {
		// supress this feature.
	}
	/**
	 * Always null, so no tooltip is shown for the panel.
	 */
	public String getToolTipText() {
		// supress this feature.
		return null;
	}
	public Point getToolTipLocation(MouseEvent event) {
		// supress this feature.
		return new Point(0,0);
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		_componentResized=true;
		layoutPerformed();
	}

	public void componentShown(ComponentEvent e) {
	}

	public void layoutPerformed() {
		synchronized (getTreeLock()) {
			Dimension viewPortSize=getParent().getParent().getSize();
			Dimension ganttSize  =_manager.computeSize();
			// The panel tracks the viewport only in directions where the viewport is larger than
			// the gantt. Otherwise it keeps its size and scrolls.
			_hTracks=viewPortSize.height>ganttSize.height;
			_wTracks=viewPortSize.width>ganttSize.width;
			JScrollPane scroll =(JScrollPane)getParent().getParent();
			scroll.doLayout();
			revalidate();
			// The resize flag is cleared only after the layout, so the tracking queries issued
			// during doLayout still return true.
			_componentResized=false;
		}
	}
}
