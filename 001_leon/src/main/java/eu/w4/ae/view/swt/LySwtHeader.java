/*
 * Represents one table column header, without a widget of its own. Each setter climbs from the
 * header to its LyHeaders parent and then to the table, and passes the change to the table's
 * LySwtTable view. These calls use the column index cached at construction. getBounds works out
 * the header cell's rectangle from the table canvas's mark width, column widths, scroll offset and
 * header height, in one of three coordinate frames.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.view.LyComponent;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalHeader;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtHeader
	extends LySwtObject
	implements LyGraphicalHeader
{
	public static final String __VERSION = "$Id: LySwtHeader.java 36232 2012-07-09 14:24:34Z pdurand $";
	protected int _index;
	protected LyHeader _header;

	public LySwtHeader(LyHeader header, Composite parent)
	{
		super(header, parent);
		_header = header;
		// The index is found once here, and every setter reuses this cached value.
		_index = getIndex();
	}

	int getIndex()
	{
		// Goes up to the table and back down through table.getHeaders(), then matches by identity;
		// -1 means the header is not in that list.
		LyHeaders headers = (LyHeaders)_header.getParent();
		LyTable table = headers.getParentTable();
		headers = table.getHeaders();
		int n = headers.getHeaderCount();
		for (int i = 0; i < n; i++) {
			LyHeader header = headers.getHeader(i);
			if (header == _header) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Column width changes are ignored by this view.
	 */
	public void setColumnWidth(double columnWidth)
	{
	}

	public void setIncreasing(boolean increasing)
	{
		// Pairs the new direction with the header's current sort; setSort does the reverse,
		// pairing a new sort with the current direction.
		LyHeaders headers = (LyHeaders)_header.getParent();
		LyTable table = headers.getParentTable();
		((LySwtTable)table.getInternalView()).setSort(_index, _header.getSort(), increasing);
	}

	public void setFixed(boolean fixed)
	{
		LyHeaders headers = (LyHeaders)_header.getParent();
		LyTable table = headers.getParentTable();
		((LySwtTable)table.getInternalView()).setFixed(_index);
	}

	public void setSort(int sort)
	{
		LyHeaders headers = (LyHeaders)_header.getParent();
		LyTable table = headers.getParentTable();
		((LySwtTable)table.getInternalView()).setSort(_index, sort, _header.isIncreasing());
	}

	public void setBorderColor(String borderColor)
	{
		LyHeaders headers = (LyHeaders)_header.getParent();
		LyTable table = headers.getParentTable();
		((LySwtTable)table.getInternalView()).setHeaderBorderColor(_index, borderColor);
	}

	public void setBorderWidth(int borderWidth)
	{
		LyHeaders headers = (LyHeaders)_header.getParent();
		LyTable table = headers.getParentTable();
		((LySwtTable)table.getInternalView()).setHeaderBorderWidth(_index, borderWidth);
	}

	public Widget getWidget()
    {
	    return null;
    }

	@Override
	public int[] getBounds(LyComponent parent)
	{
		LyHeaders headers = (LyHeaders)_header.getParent();
		LyTable table = headers.getParentTable();
		LySwtTable swtTable = (LySwtTable)table.getInternalView();
		LyTableCanvas canvas = (LyTableCanvas)swtTable.getWidget();

		//  Get the index of the column.
		int colIndex = 0;
		// The column index is searched again here and defaults to 0, not -1, when the header is
		// missing.
		int n = headers.getHeaderCount();
		for (int i = 0; i < n; i++) {
			if (headers.getHeader(i) == _header) {
				colIndex = i;
				break;
			}
		}

		// The left edge is the mark width plus the width of the columns before this one, minus the
		// horizontal scroll, e.g. 20 + 150 - 30 = 140.
		int x = canvas.getMarkWidth() + canvas.getColumnsWidth(0, colIndex)
			- canvas.getScrollX();
		// The cell is inset by one pixel at the top, at the bottom and on the right.
		int y = 1;
		int width = canvas.getColumnsWidth(colIndex, colIndex+1) - 1;
		int height = canvas.getHeaderHeight() - 2;
		// A null parent means display coordinates; the table or its headers as parent means canvas
		// coordinates; any other parent gets the offset between table and parent screen bounds.
		if (parent == null) {
			// relative to the device origin
			Point tablePos = canvas.toDisplay(0, 0);
			x += tablePos.x;
			y += tablePos.y;
		} else if (parent == headers || parent == table) {
			// relative to canva's origin
			// Do nothing.
		} else {
			// relative to parent's origin.
			// Obtain the bounds of parent.
			int[] tableBounds = swtTable.getBounds(null);
			LySwtObject swtParent = (LySwtObject)parent.getInternalView();
			int[] parentBounds = swtParent.getBounds(null);
			if (tableBounds != null &&
				parentBounds != null) {
				// For example, a table at (300,200) and a parent at (100,50) add (200,150); the
				// offset is skipped if either bounds is null.
				x += (tableBounds[0] - parentBounds[0]);
				y += (tableBounds[1] - parentBounds[1]);
			}
		}
		return new int[]{ x, y, width, height };
	}
}
