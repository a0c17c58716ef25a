/*
 * A scrollable vertical column of expand items, laid out by a non-wrapping vertical RowLayout on
 * an inner composite that serves as the scrolled content. Items are built through builExpandItem,
 * which re-runs computeMinSize after each addition. That method sets the scrolling minimum size
 * and then widens every item, and the optional top composite, to the widest child so the column
 * shares one width. When minimized, the bar reports a zero size to its parent's layout.
 */
package eu.w4.ae.view.swt.widgets;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LyExpandBar extends ScrolledComposite {
	
	public static final String __VERSION = "$Id: LyExpandBar.java 36232 2012-07-09 14:24:34Z jdoe $";

	/**
	 * These are read only by the constructor, so changing them affects only bars built afterwards.
	 */
	public static int INTERNAL_GAP = 6;
	public static int EXTERNAL_GAP = 3;
    
	
	protected LyEnvironment _environment;
	protected Composite _internalComposite;
	protected Vector<LyExpandItem> _expandItems;
	protected Composite _topComposite;
	protected boolean _minimized;
	
	public LyExpandBar (Composite parent, LyEnvironment environment) {
		super (parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		_environment = environment;
		_topComposite = null;
		_minimized = false;
		setBackground((Color)_environment.getColor("LY_EXPANDBAR_CONTENT_COLOR"));
		// With both expansions on, the content fills the viewport and scroll bars appear only when
		// the viewport is smaller than the minimum size set in computeMinSize.
		setExpandHorizontal(true);
	    setExpandVertical(true);
	    if (getVerticalBar() != null) {
	    	getVerticalBar().setPageIncrement(100);
	    }
		// Layout.
		RowLayout layout = new RowLayout(SWT.VERTICAL);
		layout.wrap = false;
		layout.marginWidth = EXTERNAL_GAP;
		layout.marginHeight = EXTERNAL_GAP;
		layout.spacing = INTERNAL_GAP;
	    _internalComposite = new Composite(this, SWT.NONE);
	    _internalComposite.setBackground(null);
	    _internalComposite.setLayout(layout);
		setContent(_internalComposite);
		setLayout(layout);
	}

	public void computeMinSize() {
		// Passing true for changed makes the inner composite recompute its size rather than reuse
		// cached values.
		Point p = _internalComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		setMinSize(p);
		// Ensure that expand bar has a minimal size : adapt the internal expand items to the maximal determined size.
		if (_expandItems != null) {
			int n = _expandItems.size();
			int width = 0;
			int i;
			for (i = 0; i < n; i++) {
				LyExpandItem item  = _expandItems.elementAt(i);
				p = item.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				width = Math.max(width, p.x);
			}
			// Take the other children of the internal composite into account.
			Control[] controls = _internalComposite.getChildren();
			if (controls != null) {
				for (i = 0; i < controls.length; i++) {
					// Children that are not expand items also count. For example, if the widest
					// item is 150 and a label is 220, the width becomes 220 and every item is then
					// set to 220.
					if (!(controls[i] instanceof LyExpandItem)) {
						Point controlSize = controls[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
						if (width < controlSize.x) {
							width = controlSize.x;
							setMinWidth(width);
						}
					}
				}
			}
			for (i = 0; i < n; i++) {
				LyExpandItem item  = _expandItems.elementAt(i);
				item.setWidth(width);
			}
			// Adapt the width of the top composite.
			if (_topComposite != null) {
				// Only the width is fixed, so the top composite lines up with the items while its
				// height stays at the layout default.
				RowData rowData = new RowData();
				rowData.width = width;
				_topComposite.setLayoutData(rowData);
			}
		}
		_internalComposite.layout();
	}
	
	public boolean isMinimized() {
		return _minimized;
	}
	
	public void setMinimized(boolean minimized) {
		_minimized = minimized;
	}
	
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// The widget stays visible but asks for no space, so a parent layout gives it none.
		if (_minimized)
			return new Point(0, 0);
		return super.computeSize(wHint, hHint, changed);
	}
	
	public void setTopComposite(Composite topComposite) {
		_topComposite = topComposite;
	}
	
	public void setActionListener(LyActionListener listener) {
		// Only items that already exist receive the listener; items built later through
		// builExpandItem do not get it.
		int n = _expandItems == null ? 0 : _expandItems.size();
		for (int i = 0; i < n; i++) {
			LyExpandItem item  = _expandItems.elementAt(i);
			item.setActionListener(listener);
		}
	}
	
	public LyExpandItem builExpandItem(String id, String label, String image) {
		// The item is parented to the inner composite so it joins the vertical row layout. The
		// list is created on the first addition.
		LyExpandItem item = new LyExpandItem(_internalComposite, _environment);
		item.setId(id);
		item.setLabel(label);
		item.setImage(image);
		if (_expandItems == null)
			_expandItems = new Vector<LyExpandItem>();
		_expandItems.addElement(item);
		computeMinSize();
		return item;
	}
	
}
