/*
 * SWT view for one footer cell of a table, with no widget of its own. Its parent chain is taken as
 * footer, then LyFooters, then LyTable. The constructor stores the cell's position among its
 * sibling footers. setLabel forwards text to the table view at that stored position. getBounds
 * works out the cell rectangle from the table canvas geometry.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.view.LyComponent;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalFooter;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtFooter extends LySwtObject implements LyGraphicalFooter {

	// pseudo CVS pour version
	public static final String __VERSION = "$Id: LySwtFooter.java 36232 2012-07-09 14:24:34Z jdoe $";

	protected int _index;

	protected LyFooter _footer;

	public LySwtFooter(LyFooter footer, Composite parent) {
		super(footer, parent);
		_footer = footer;
		_index = getIndex();
	}

	/**
	 * Looks up this footer by identity among its siblings and returns -1 if it is absent; the
	 * result is only read once, by the constructor.
	 */
	int getIndex() {
		LyFooters footers = (LyFooters) _footer.getParent();
		int n = footers.getFooterCount();
		for (int i = 0; i < n; i++) {
			LyFooter footer = footers.getFooter(i);
			if (footer == _footer) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Uses the index stored at construction, so it is not recomputed here.
	 */
	public void setLabel(String label) {
		LyTable table = (LyTable) _footer.getParent().getParent();
		((LySwtTable) table.getInternalView()).setFooter(_index, label);
	}

	public Widget getWidget() {
		return null;
	}

	public int[] getBounds(LyComponent parent) {
		LyFooters footers = (LyFooters) _footer.getParent();
		LyTable table = (LyTable) footers.getParent();
		LySwtTable swtTable = (LySwtTable) table.getInternalView();
		LyTableCanvas canvas =  (LyTableCanvas) swtTable.getWidget();
		
		// Recomputed on each call; if the footer is not found it stays 0, where getIndex would
		// give -1.
		int colIndex = 0;
		for( int i = 0, n = footers.getFooterCount( ) ; i < n ; i++ ) {
			if (footers.getFooter(i) == _footer) {
				colIndex = i;
				break;
			}
		}
		
		// Example: mark width 20, columns 0 and 1 of widths 50 and 60, scroll 30 gives x = 20 +
		// 110 - 30 = 100.
		int x = canvas.getMarkWidth() + canvas.getColumnsWidth(0, colIndex) - canvas.getScrollX();
		// The footer strip is the bottom footer-height band of the canvas.
		int y = canvas.getBounds().height - canvas.getFooterHeight( ) ;
		int width = canvas.getColumnsWidth(colIndex,colIndex+1);
		int height = canvas.getFooterHeight( ) ;
		
		
		// A null parent gives display coordinates, and the footers parent gives y 0. Any other
		// parent except the table shifts by the table-to-parent display offset; for the table,
		// canvas coordinates are kept.
		if (parent == null) {
			Point tablePos = canvas.toDisplay(0,0);
			x += tablePos.x;
			y += tablePos.y;
		} 
		else if(parent == footers) {
			y = 0;
		}
		else if(parent != table) {
			int[] tableBounds = swtTable.getBounds(null);
			LySwtObject swtParent = (LySwtObject) parent.getInternalView();
			int[] parentBounds = swtParent.getBounds(null);
			if(tableBounds != null && parentBounds != null) {
				x += tableBounds[0] - parentBounds[0];
				y += tableBounds[1] - parentBounds[1];
			}
		}
				
		return new int[] { x, y, width, height };
	}

}
