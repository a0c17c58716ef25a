/*
 * Wraps a vertical stack of components in a scroll pane and sizes it so a set number of lines
 * shows without scrolling. The components live in an inner ScrollablePanel laid out by
 * VFlowLayout, and add, remove and the getters all go through that panel. Because the panel tracks
 * the viewport width, the content is stretched to the visible width and only scrolls vertically.
 * The line count comes from the LY_MULTIPLE_RELATION_CONSULT_HEIGHT resource in init, and
 * getPreferredSize turns it into pixels from the preferred heights of the first components.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;

public class LyJHRefContainer extends JScrollPane {

	
	private static final long serialVersionUID = -4561020500260193908L;

	public static final String __VERSION = 
		"$Id: LyJHRefContainer.java 28422 2010-11-03 12:03:38Z jdoe $";
	
	/**
	 * Public mutable statics shared by every instance: they floor the preferred size and are
	 * returned as the exact minimum size.
	 */
	public static int MIN_WIDTH = 80;
	public static int MIN_HEIGHT = 75;
	
	
	/**
	 * Null until init runs; getPreferredSize falls back to the scroll pane's own size while it is
	 * null.
	 */
	protected JPanel    _internalPanel;
	/**
	 * Number of lines the preferred height is sized for.
	 */
	protected int       _contentHeight;  

	
	public LyJHRefContainer (LyEnvironment environment) {

		super (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
			   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		init (environment);

	}


	/**
	 * Calling init again replaces the inner panel, so any components already added leave the view.
	 */
	public void init (LyEnvironment environment) {
		
	
		_internalPanel = new ScrollablePanel();
		_internalPanel.setLayout (new VFlowLayout (0, 0, 0, true));
		_internalPanel.setBorder (null);

		// number of visible lines, 3 when the resource is missing or invalid
		String s = environment.getResource ("LY_MULTIPLE_RELATION_CONSULT_HEIGHT");
		_contentHeight = LyTools.intFromString (s);
		if (_contentHeight <= 0)
			_contentHeight = 3;

		setViewportView(_internalPanel);
		
	}

	/**
	 * The scroll pane, its viewport and the inner panel each paint their own background, so all
	 * three are set to get one uniform color.
	 */
	public void setBackgroundColor (Color color) {
		super.setBackground (color);
		getViewport().setBackground (color);
		_internalPanel.setBackground (color);
	}

	/**
	 * Does not revalidate; the new line count only affects the next layout pass. With 0 and some
	 * components, the height adds up no lines and falls back to MIN_HEIGHT.
	 */
	public void setContentHeight (int height) {
		_contentHeight = height;
	}

	public Dimension getPreferredSize () {
		
		
		Dimension d;
		
		
		if (_internalPanel == null) {
			Dimension dm = super.getPreferredSize();
			d = dm;
		}
		else {
		
			
			
			// Example: 3 lines and 5 components each 100x24 give width 100+15 and height 72, then
			// 119x76 after the margin and floors; with only 2 components of height 20 the last one
			// is counted again, giving 60+4, raised to 75.
			int n = _internalPanel.getComponentCount();
			if (n != 0) {
				
				int w = 0, h = 0, i;
            
				// height covers _contentHeight lines, repeating the last component if there are fewer
				for (i = 0; i < _contentHeight; i++) {
					Component c = _internalPanel.getComponent 
						(Math.min (i, n - 1));
					Dimension dc = c.getPreferredSize();
					w = Math.max (w, dc.width);
					h += dc.height;
				}

				// remaining components only contribute to the width
				for (i = _contentHeight; i < n; i++) {
					Component c = _internalPanel.getComponent 
						(Math.min (i, n - 1));
					Dimension dc = c.getPreferredSize();
					w = Math.max (w, dc.width);
				}

				// room for the vertical scrollbar
				w += 15;
            
				
				d = new Dimension (w, h);
			}
			else {
				
				// With no components the height is estimated at 22 pixels per line, so 3 lines
				// give 66, plus 4 is 70, raised to MIN_HEIGHT 75.
				if (_contentHeight <= 0)
					d = _internalPanel.getPreferredSize();
				else d = new Dimension (_internalPanel.getPreferredSize().width, 22 * _contentHeight);

			}
		}

		// Adds 4 pixels to each dimension, then applies the minimums, so the result is never
		// smaller than getMinimumSize.
		d = new Dimension (Math.max (MIN_WIDTH, d.width + 4), Math.max (MIN_HEIGHT, d.height + 4));
		
		return d;
	}

	public Dimension getMinimumSize () {
		return new Dimension (MIN_WIDTH, MIN_HEIGHT);
	}

	/**
	 * Any pos outside 0..count-1 (for example -1, or exactly the count) appends at the end;
	 * validate re-lays out the panel at once.
	 */
	public void add (LyJHRefComponent hRefComp, int pos) {
		
		if (pos < 0 || pos >= getHRefComponentCount()) {
			_internalPanel.add (hRefComp);
		} else {
			_internalPanel.add (hRefComp, pos);
		}
		validate();
		
	}

	public void remove (LyJHRefComponent hRefComp) {
		
		_internalPanel.remove(hRefComp);
		validate();
			
	}

	/**
	 * The cast assumes every child of the inner panel was added through add; another component
	 * type at that index throws ClassCastException.
	 */
	public LyJHRefComponent getHRefComponent (int index) {
		return (LyJHRefComponent)_internalPanel.getComponent (index);
	}

	public int getHRefComponentCount () {
		return _internalPanel.getComponentCount();
	}
	
	/**
	 * Height is not tracked, so a panel taller than the viewport brings up the vertical scrollbar,
	 * while its width always follows the viewport.
	 */
	public class ScrollablePanel extends JPanel implements Scrollable {

		private static final long serialVersionUID = -5491121826829183036L;

		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		/**
		 * A block scroll moves by one full visible page in the given direction.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			if (orientation == SwingConstants.HORIZONTAL) {
				return visibleRect.width;
			} else {
				return visibleRect.height;
			}
		}

		public boolean getScrollableTracksViewportHeight() {
			return false;
		}

		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			if (orientation == SwingConstants.HORIZONTAL) {
				// Horizontal unit scrolling is a fixed 20 pixels.
				return 20;
			} else {
				// scroll vertically by the height of one line
				int nComp = getComponentCount();
				if (nComp > 0) {
					// Uses the first component's current laid-out height, not its preferred
					// height, so it is 0 before layout and assumes all lines are equally tall.
					Component lineComp = getComponent(0);
					return lineComp.getSize().height;
				} else {
					return 0;
				}
			}
		}
	}
}
