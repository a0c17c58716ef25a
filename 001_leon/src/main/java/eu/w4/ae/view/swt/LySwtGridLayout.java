package eu.w4.ae.view.swt;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Grid layout of the graphical builder mode. It places the children as the SWT GridLayout does
 * (row by row, with spans, grabbing columns and rows, margins and spacings), reading
 * {@link LySwtGridData} layout data, and keeps the bounds of each cell of the last layout so that
 * the builder can draw the grid.
 */
public class LySwtGridLayout extends Layout {
	public static final String __VERSION = "$Id: LySwtGridLayout.java $";

	public int numColumns = 1;
	public boolean makeColumnsEqualWidth = false;
	public int marginWidth = 5;
	public int marginHeight = 5;
	public int marginLeft = 0;
	public int marginTop = 0;
	public int marginRight = 0;
	public int marginBottom = 0;
	public int horizontalSpacing = 5;
	public int verticalSpacing = 5;

	/** bounds of the cells of the last layout, by row then column */
	private Rectangle[][] _cellBounds = new Rectangle[0][0];

	public LySwtGridLayout() {
		super();
	}

	public LySwtGridLayout(int numColumns, boolean makeColumnsEqualWidth) {
		super();
		this.numColumns = numColumns;
		this.makeColumnsEqualWidth = makeColumnsEqualWidth;
	}

	/**
	 * Returns the bounds of the cells of the last layout, indexed [row][column], in the
	 * coordinates of the laid out composite.
	 */
	public Rectangle[][] getCellBounds() {
		return _cellBounds;
	}

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		Point size = layout(composite, false, 0, 0, wHint, hHint);
		if (wHint != SWT.DEFAULT)
			size.x = wHint;
		if (hHint != SWT.DEFAULT)
			size.y = hHint;
		return size;
	}

	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		layout(composite, true, area.x, area.y, area.width, area.height);
	}

	private static LySwtGridData getData(Control control) {
		Object data = control.getLayoutData();
		return data instanceof LySwtGridData ? (LySwtGridData) data : new LySwtGridData();
	}

	/**
	 * Sizes the columns and rows, and when move is set places the children and records the cell
	 * bounds. A width or height of SWT.DEFAULT means the preferred size.
	 * 
	 * @return the size taken by the grid, margins included
	 */
	private Point layout(Composite composite, boolean move, int x, int y, int width, int height) {
		int columnCount = Math.max(1, numColumns);
		Control[] all = composite.getChildren();
		Vector<Control> children = new Vector<Control>();
		for (int i = 0; i < all.length; i++) {
			if (!getData(all[i]).exclude)
				children.addElement(all[i]);
		}
		int count = children.size();

		// place the children in the grid, row by row, skipping the cells taken by spans
		Vector<boolean[]> used = new Vector<boolean[]>();
		int[] rowOf = new int[count];
		int[] columnOf = new int[count];
		int[] hSpanOf = new int[count];
		int[] vSpanOf = new int[count];
		Point[] sizeOf = new Point[count];
		int row = 0;
		int column = 0;
		for (int i = 0; i < count; i++) {
			LySwtGridData data = getData(children.elementAt(i));
			int hSpan = Math.max(1, Math.min(data.horizontalSpan, columnCount));
			int vSpan = Math.max(1, data.verticalSpan);
			while (true) {
				if (column + hSpan > columnCount) {
					row++;
					column = 0;
				}
				boolean free = true;
				for (int r = row; r < row + vSpan && free; r++) {
					for (int c = column; c < column + hSpan && free; c++) {
						free = !(r < used.size() && used.elementAt(r)[c]);
					}
				}
				if (free)
					break;
				column++;
			}
			while (used.size() < row + vSpan)
				used.addElement(new boolean[columnCount]);
			for (int r = row; r < row + vSpan; r++) {
				for (int c = column; c < column + hSpan; c++) {
					used.elementAt(r)[c] = true;
				}
			}
			rowOf[i] = row;
			columnOf[i] = column;
			hSpanOf[i] = hSpan;
			vSpanOf[i] = vSpan;
			column += hSpan;
		}
		int rowCount = used.size();

		// column widths
		int[] widths = new int[columnCount];
		int[] minWidths = new int[columnCount];
		boolean[] grabColumn = new boolean[columnCount];
		for (int i = 0; i < count; i++) {
			LySwtGridData data = getData(children.elementAt(i));
			sizeOf[i] = children.elementAt(i).computeSize(data.widthHint, data.heightHint, true);
			if (data.grabExcessHorizontalSpace)
				grabColumn[columnOf[i] + hSpanOf[i] - 1] = true;
		}
		for (int span = 1; span <= columnCount; span++) {
			for (int i = 0; i < count; i++) {
				if (hSpanOf[i] != span)
					continue;
				LySwtGridData data = getData(children.elementAt(i));
				int w = Math.max(sizeOf[i].x, data.minimumWidth) + data.horizontalIndent;
				int min = (data.grabExcessHorizontalSpace ? data.minimumWidth : w);
				spread(widths, grabColumn, columnOf[i], span, w, horizontalSpacing);
				spread(minWidths, grabColumn, columnOf[i], span, min, horizontalSpacing);
			}
		}
		if (makeColumnsEqualWidth) {
			int max = 0;
			for (int c = 0; c < columnCount; c++)
				max = Math.max(max, widths[c]);
			for (int c = 0; c < columnCount; c++) {
				widths[c] = max;
				minWidths[c] = max;
				grabColumn[c] = true;
			}
		}
		int left = marginLeft + marginWidth;
		int top = marginTop + marginHeight;
		int hMargins = left + marginRight + marginWidth + (columnCount - 1) * horizontalSpacing;
		int vMargins = top + marginBottom + marginHeight + Math.max(0, rowCount - 1) * verticalSpacing;
		if (width != SWT.DEFAULT)
			fit(widths, minWidths, grabColumn, width - hMargins);

		// row heights, with the widths now known for the filling children
		int[] heights = new int[rowCount];
		int[] minHeights = new int[rowCount];
		boolean[] grabRow = new boolean[rowCount];
		for (int i = 0; i < count; i++) {
			LySwtGridData data = getData(children.elementAt(i));
			if (data.horizontalAlignment == GridData.FILL && data.widthHint == SWT.DEFAULT) {
				int cellWidth = cellSize(widths, columnOf[i], hSpanOf[i], horizontalSpacing) - data.horizontalIndent;
				sizeOf[i] = children.elementAt(i).computeSize(Math.max(0, cellWidth), data.heightHint, true);
			}
			if (data.grabExcessVerticalSpace)
				grabRow[rowOf[i] + vSpanOf[i] - 1] = true;
		}
		for (int span = 1; span <= rowCount; span++) {
			for (int i = 0; i < count; i++) {
				if (vSpanOf[i] != span)
					continue;
				LySwtGridData data = getData(children.elementAt(i));
				int h = Math.max(sizeOf[i].y, data.minimumHeight) + data.verticalIndent;
				int min = (data.grabExcessVerticalSpace ? data.minimumHeight : h);
				spread(heights, grabRow, rowOf[i], span, h, verticalSpacing);
				spread(minHeights, grabRow, rowOf[i], span, min, verticalSpacing);
			}
		}
		if (height != SWT.DEFAULT)
			fit(heights, minHeights, grabRow, height - vMargins);

		if (move) {
			int[] xs = new int[columnCount];
			int[] ys = new int[rowCount];
			for (int c = 0, cx = x + left; c < columnCount; c++) {
				xs[c] = cx;
				cx += widths[c] + horizontalSpacing;
			}
			for (int r = 0, cy = y + top; r < rowCount; r++) {
				ys[r] = cy;
				cy += heights[r] + verticalSpacing;
			}
			Rectangle[][] cells = new Rectangle[rowCount][columnCount];
			for (int r = 0; r < rowCount; r++) {
				for (int c = 0; c < columnCount; c++) {
					cells[r][c] = new Rectangle(xs[c], ys[r], widths[c], heights[r]);
				}
			}
			_cellBounds = cells;
			for (int i = 0; i < count; i++) {
				LySwtGridData data = getData(children.elementAt(i));
				int cellWidth = cellSize(widths, columnOf[i], hSpanOf[i], horizontalSpacing) - data.horizontalIndent;
				int cellHeight = cellSize(heights, rowOf[i], vSpanOf[i], verticalSpacing) - data.verticalIndent;
				int w = Math.min(Math.max(sizeOf[i].x, data.minimumWidth), cellWidth);
				int h = Math.min(Math.max(sizeOf[i].y, data.minimumHeight), cellHeight);
				int cx = xs[columnOf[i]] + data.horizontalIndent;
				int cy = ys[rowOf[i]] + data.verticalIndent;
				switch (data.horizontalAlignment) {
				case SWT.CENTER:
					cx += (cellWidth - w) / 2;
					break;
				case SWT.END:
				case SWT.RIGHT:
					cx += cellWidth - w;
					break;
				case SWT.FILL:
					w = cellWidth;
					break;
				}
				switch (data.verticalAlignment) {
				case SWT.CENTER:
					cy += (cellHeight - h) / 2;
					break;
				case SWT.END:
				case SWT.BOTTOM:
					cy += cellHeight - h;
					break;
				case SWT.FILL:
					h = cellHeight;
					break;
				}
				children.elementAt(i).setBounds(cx, cy, Math.max(0, w), Math.max(0, h));
			}
		}
		int totalWidth = hMargins;
		for (int c = 0; c < columnCount; c++)
			totalWidth += widths[c];
		int totalHeight = vMargins;
		for (int r = 0; r < rowCount; r++)
			totalHeight += heights[r];
		return new Point(totalWidth, totalHeight);
	}

	/**
	 * Size of a span of cells, the spacings between them included.
	 */
	private static int cellSize(int[] sizes, int start, int span, int spacing) {
		int size = (span - 1) * spacing;
		for (int k = start; k < start + span && k < sizes.length; k++)
			size += sizes[k];
		return size;
	}

	/**
	 * Makes a span of cells at least the given size: the missing part goes to its grabbing cells
	 * in equal shares, or to its last cell when none grabs.
	 */
	private static void spread(int[] sizes, boolean[] grab, int start, int span, int size, int spacing) {
		int missing = size - cellSize(sizes, start, span, spacing);
		if (missing <= 0)
			return;
		int grabCount = 0;
		for (int k = start; k < start + span; k++) {
			if (grab[k])
				grabCount++;
		}
		if (grabCount == 0) {
			sizes[start + span - 1] += missing;
			return;
		}
		for (int k = start; k < start + span; k++) {
			if (grab[k]) {
				int share = missing / grabCount--;
				sizes[k] += share;
				missing -= share;
			}
		}
	}

	/**
	 * Gives the space left over (or takes the space lacking) to the grabbing cells in equal
	 * shares, no cell going below its minimum size.
	 */
	private static void fit(int[] sizes, int[] minSizes, boolean[] grab, int available) {
		int total = 0;
		int grabCount = 0;
		for (int k = 0; k < sizes.length; k++) {
			total += sizes[k];
			if (grab[k])
				grabCount++;
		}
		int extra = available - total;
		for (int k = 0; k < sizes.length && grabCount > 0 && extra != 0; k++) {
			if (grab[k]) {
				int share = extra / grabCount--;
				int size = Math.max(minSizes[k], sizes[k] + share);
				extra -= size - sizes[k];
				sizes[k] = size;
			}
		}
	}
}
