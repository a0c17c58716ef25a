package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import leon.view.event.LyEventTransmitter;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Control;

public class LyTableCanvas extends Canvas implements LyEventTransmitter, DisposeListener, LyToolTipComponent {
	int _columns;
	/** Width of one character in pixels */
	int _charWidth = 0;
	/** Height of one row, minimum */
	int _rowHeight = 0;
	/** How many custom components in the row, minimum of all rows */
	int _componentsCount = 0;
	/** Component size, minimum of all rows */
	int _componentHeight = 0;
	/** Font ascent */
	int _rowAscent = 0;
	/** Header height */
	int _headerHeight = 0;
	/** Footer height */
	int _footerHeight = 0;
	/** Sort icon size */
	int _sortIconSize = 0;
	/** total width of the table, if all columns present */
	int _totalWidth = 0;
	/** Headers containing strings */
	String _headers[];
	/** ids of columns */
	String _ids[];
	/** headers borders width */
	int[] _headerBorderWidths;
	/** header groups */
	Vector<_HeaderGroup> _headerGroups;
	/** headers depth: keys are headers IDs, values are Integers */
	Hashtable<String, Integer> _headersDepth;
	/** maximum header depth: */
	int _maxHeaderDepth;
	/** Calculated column dimensions, 0 = off-screen/hidden */
	int[] _dimensions;
	/** Config specified column dimensions */
	int[] _fixedDimensions;
	/** Row heights including components */
	int[] _rowHeights;
	/** Heights of individual cells below depths (string) for each row (row by index) */
	Hashtable<String, Integer>[] _cellHeights;
	/** how many rows total */
	int _records;
	/** how many visible rows */
	int _visibleRows = -1;
	/** horizontal scroll offset */
	int _scrollx = 0;
	/** vertical scroll offset (row) */
	int _scrollrow = 0;
	/** all list rows */
	Vector<_ListRow> _list_rows;
	/** selection dragging start row */
	int _ldrag_start = -1;
	/** selection dragging/end row */
	int _ldrag_end = -1;
	/** width and height of mark */
	int _mark_width = 0;
	int _mark_height = 0;
	// footer
	_ListRow _footer_row = null;
	// if anything needs recomputing
	boolean _refresh = false;
	/** Header images */
	Image[] _images = null;
	/** Sort icons */
	Image _ascendingSort;
	Image _descendingSort;
	/** Header font */
	Font _headerFont;
	/** Sortable header font */
	Font _sortableHeaderFont;
	/** Sub-table with column by the left border */
	int _fixed_column = -1;
	/** adjust width to contents // no scaling */
	boolean _compactMode = false;
	/** tool tip manager */
	LyToolTipManager _toolTipManager;
	/** hierarchical mode? */
	boolean _hierarchical;
	/** hierarchical only: displayed rows (expanded or at root level) */
	Vector<_ListRow> _displayedRows;
	/** hierarchical only: number of displayed rows (visible or not) */
	int _displayedRecords;
	/** hierarchical only: info about current position in displayedRows of row under mouse */
	int _hoverRow;
	/** locking this widget */
	boolean _activated = false;
	/** remember initial dimensions specified by user in columns specs, e.g. "MSISDN:10*" */
	int[] _initalColumnWidth = null;
	/** flag indicating that now we can only scroll 1 line up/down */
	boolean _lineScrolling = true;
	/** don't emphasize focus border and rectangle. */
	boolean _ignoreFocus = false;
	/** custom color used for drawing strings, overrides default foreground color */
	private Color _fontColor;
	
	/**
	 * cacheHeight must run before the minimum row height loop, which reads _rowHeights. Returns
	 * early when dimensions are cached and no reset is asked, when nothing is flagged for refresh,
	 * or when no font is set.
	 */
	public void cacheDimensions(boolean reset) {
		if ((!reset) && (_dimensions != null)) {
			return;
		}
		if (!_refresh) {
			return;
		}
		Font f = getFont();
		if (f == null) {
			return;
		}
		
		int compHeight = cacheHeight();
		FontMetrics fm = getFontMetrics(f);
		FontMetrics headerFm = fm;
		if (_headerFont != null) {
			headerFm = getFontMetrics(_headerFont);
		}
		
		if (hasStyle(16384)) {
			_headerHeight = headerFm.getHeight() + 6;
		} else {
			_headerHeight = headerFm.getHeight() + 4;
		}
		// The sort icon is 5/12 of the single-line header height, e.g. 24 px gives 10 px. The
		// footer copies that height before images and depth enlarge the header.
		_sortIconSize = 5 * _headerHeight / 12;
		_footerHeight = _headerHeight;
		
		if (_images != null) {
			for (int i = 0; i < _images.length; i++) {
				if (_images[i] != null) {
					_headerHeight = Math.max(_images[i].getImageData().height + 4, _headerHeight);
				}
			}
		}
		
		if (_headersDepth != null) {
			// The header grows by one line per depth level, e.g. max depth 2 triples it.
			_headerHeight *= (_maxHeaderDepth + 1);
		}
		
		_rowHeight = fm.getHeight() + 2;
		_rowAscent = 1;
		_charWidth = LySwtUtils.getCharWidth(this, f, 'X');
		
		
		if (_componentsCount > 0) {
			int minHeight = -1;
			for (int i = 0; i < _records; i++) {
			    if (minHeight < 0 || minHeight > _rowHeights[i]) {
					minHeight = _rowHeights[i];
				}
			}
			if (minHeight > 0) {
				_rowHeight = minHeight;
			}
		}
		
		// Clearing _dimensions makes the next non-reset call retry once components report their
		// size.
		if ((_componentsCount > 0) && (compHeight <= 0)) {
			_dimensions = null;
			return; // don't waste time, waiting for fully initialized...
		}
		
		if (_componentsCount > 0) {
			_componentHeight = compHeight;
		}
		if (compHeight <= 0) {
			compHeight = _rowHeight;
		}
		
		if (!hasStyle(1)) {
			_headerHeight = 0;
		}
		_totalWidth = 0;
		if (hasStyle(16)) {
			// height & width (equal for the picture) of the mark character
			if (_mark_width == 0) {
				_mark_width = _rowHeight + 3;
			}
			if (_mark_height == 0) {
				_mark_height = _rowHeight;
			}
			_totalWidth += _mark_width;
			// update row height
			if (_mark_height > _rowHeight) {
				_rowHeight = _mark_height;
			} else {
				_mark_height = _rowHeight;
			}
		}
		
		// At least one slot, so zero columns still give usable arrays.
		_dimensions = new int[(_columns == 0) ? 1 : _columns];
		if (_fixedDimensions == null) {
			_fixedDimensions = new int[(_columns == 0) ? 1 : _columns];
		}
		// compute dimensions...
		int c;
		if (!hasStyle(131072)) {
			for (c = 0; c < _columns; c++) {
				_dimensions[c] = computeColumnWidth(c, f, false);
			}
		} else {
			// The space left after fixed-width columns is shared in proportion to header text
			// width, at least 10 px each. For example, with 500 px, 100 px fixed and flexible
			// headers of 60 and 140 px, they get 400*60/200 = 120 and 280. Integer division can
			// leave a few pixels unused.
			int tableWidth = this.getClientArea().width - _mark_width;
			int headersFixedWidth = 0; // sum of all headers with fixed width, e.g. "MSISDN:10"
			int headersWidth = 0; // sum of all headers with flexible width, e.g. "MSISDN"
			int minWidth = 10;
			// collect data
			for (c = 0; c < _columns; c++) {
				if ((_initalColumnWidth != null) && (_initalColumnWidth.length > c) && (_initalColumnWidth[c] > 0)) {
					headersFixedWidth += computeColumnWidth(c, f, false);
				} else {
					headersWidth += Math.max(LySwtUtils.getStringWidth(this, _headerFont, _headers[c]), minWidth);
				}
			}
			for (c = 0; c < _columns; c++) {
				// If the fixed columns alone exceed the client width, every column uses its own
				// computed width instead.
				if ((_initalColumnWidth != null) && (_initalColumnWidth.length > c) && (_initalColumnWidth[c] > 0) || (tableWidth < headersFixedWidth)) {
					_dimensions[c] = computeColumnWidth(c, f, false);
				} else if (headersWidth > 0) {
					_dimensions[c] = (tableWidth - headersFixedWidth) * Math.max(LySwtUtils.getStringWidth(this, _headerFont, _headers[c]), minWidth) / headersWidth;
				} else {
					_dimensions[c] = tableWidth / _columns;
				}
			}
		}
		
		// adjust column width, if necessary
		if ((_headerGroups != null) && (_headerGroups.size() > 0)) {
			cache_HeaderGroupsDimensions();
		}
		
		for (c = 0; c < _columns; c++) {
			_totalWidth += _dimensions[c];
		}
	}
	
	/**
	 * Each group spans from its lowest to its highest matching column index. If the label plus 6
	 * px is wider than that span, the shortfall is split evenly and 1 px is added per column. For
	 * example, a 30 px shortfall over 3 columns adds 11 each. Groups run in order, so later groups
	 * see earlier widening.
	 */
	protected void cache_HeaderGroupsDimensions() {
		int indexMin = -1;
		int indexMax = -1;
		int n = _headerGroups.size();
		for (int i = 0; i < n; i++) {
			_HeaderGroup group = _headerGroups.elementAt(i);
			Vector<String> ids = group.getAllChildren();
			indexMin = -1;
			indexMax = -1;
			if (ids != null) {
				int j;
				for(j = 0; j < ids.size(); j++) {
					String subId = ids.elementAt(j);
					for(int k = 0; k < _ids.length; k++) {
						if (subId.equals(_ids[k])) {
							if(indexMin < 0) {
								indexMin = k;
							} else {
								indexMin = Math.min(indexMin, k);
							}
							if(indexMax < 0) {
								indexMax = k;
							} else {
								indexMax = Math.max(indexMax, k);
							}
						}
					}
				}
				// widen the columns if the group label does not fit
				int groupWidth = LySwtUtils.getStringWidth(this, _headerFont, group.getLabel()) + 6;
				int colWidth = 0;
				for(j = indexMin; j <=indexMax; j++) {
					colWidth += _dimensions[j];
				}
				if (groupWidth > colWidth) {
					for (j = indexMin; j <= indexMax; j++) {
						_dimensions[j] += (groupWidth - colWidth) / (indexMax - indexMin + 1) + 1;
					}
				}
			}
		}
	}
	
	/**
	 * @return - height of the tallest cell, or -1 if nothing needs recomputing
	 */
	public int cacheHeight() {
		if (!_refresh) {
			return -1;
		}
		int compHeight = 0;
		int tmpHeight = 0;
		int minHeight = -1;
		Font f = getFont();
		GC gc = new GC(this);
		// rows heights (base on the content of the row)
		_rowHeights = new int[_records];
		Hashtable[] temp = new Hashtable[_records];
		_cellHeights = temp;
		for (int i = 0; i < _records; i++) {
			_ListRow line = _list_rows.elementAt(i);
			_cellHeights[i] = new Hashtable<String, Integer>();
			int rowHeight = line.computeHeight(gc);
			if (rowHeight > 0) {
				_rowHeights[i] = rowHeight;
			}
			for (int c = 0; c < _columns; c++) {
			    LyTableCell cell = line._values[c];
				if (cell != null) {
					cell.computeCellHeights(_cellHeights[i], null, gc, f);
					tmpHeight = cell.computeHeight(gc, f);
					if (tmpHeight > 0) { // negative means not completely initialized
						if (minHeight > 0) {
							minHeight = Math.min(tmpHeight, minHeight);
						} else {
							minHeight = tmpHeight;
						}
					}
					// The column 0 cell replaces the height from line.computeHeight; later columns
					// can only raise it.
					if (c == 0) {
						_rowHeights[i] = tmpHeight;
					} else {
						_rowHeights[i] = Math.max(tmpHeight, _rowHeights[i]);
					}
					// we should compute mark's height
					_rowHeights[i] = Math.max(_mark_height, _rowHeights[i]);
					if ((tmpHeight <= 0) && (_componentsCount > 0) && (cell.getContent() != null)) {
						// cell contains a component, wait for full init
						_dimensions = null;
						gc.dispose();
						return compHeight;
					}
					compHeight = Math.max(compHeight, tmpHeight);
				}
			}
		}
		gc.dispose();
		
		int prevRowHeight = -1;
		// Line scrolling stays on only while every pair of consecutive resolved row heights is
		// equal.
		_lineScrolling = true;
		// now - resolve heights of each row
		for (int i = 0; i < _records; i++) {
			// compute sublevels
			int rowHeight = computeLevelHeight(i, null, true);
			if ((prevRowHeight > 0) && (prevRowHeight != rowHeight)) {
				_lineScrolling = false; // we have different heights
			}
			prevRowHeight = rowHeight;
			_rowHeights[i] = Math.max(_rowHeights[i], rowHeight);
			_ListRow line = _list_rows.elementAt(i);
			// Border height is added after level resolution, so it is never part of the cached
			// level heights.
			if (line._borderHeight > 0) {
				_rowHeights[i] += line._borderHeight;
			}
		}
		return compHeight;
	}
	
	/**
	 * Rows holding components always disable line scrolling.
	 */
	protected boolean hasLineScrolling() {
		if ((!_lineScrolling) || (_componentsCount > 0)) {
			return false;
		}
		return true;
	}

	/**
	 * Heights are keyed by '|'-separated level paths, with "" as the row root. A level's height is
	 * the larger of its own stored height and the sum of its direct sublevels, e.g. "|a"=8,
	 * "|b"=5, ""=10 gives "" = 13. The result is written back into the map. With update false, a
	 * stored value is returned unchanged; a row outside the cached range gives -1.
	 */
	public int computeLevelHeight(int row, String level, boolean update) {
		if ((row < 0) || (row >= _cellHeights.length)) {
			return -1;
		}
		if (level == null) {
			level = "";
		}
		
		int height = 0;
		Hashtable<String, Integer> cellHeights = _cellHeights[row];
		Integer computedHeightValue = cellHeights.get(level);
		
		if ((!update) && (computedHeightValue != null)) {
			return computedHeightValue.intValue();
		}
	
		int computedHeight = 0;
	
		Enumeration<String> levels = cellHeights.keys();
		if (computedHeightValue != null) {
			computedHeight = computedHeightValue.intValue();
		}
		while (levels.hasMoreElements()){
			String subLevel = levels.nextElement();
			int pos = subLevel.lastIndexOf('|');
			if (pos >= 0) {
				String subLevelTmp = subLevel.substring(0, pos);
				if (level.equals(subLevelTmp)) {
					// yes, we have sublevel
				    height += computeLevelHeight(row, subLevel, true);
				}
			}
		}
	
		cellHeights.put(level, new Integer(Math.max(height, computedHeight)));
		
		return Math.max(height, computedHeight);
	}
	
	/** compute column width in pixels */
	private int computeColumnWidth(int c, Font font, boolean useContent) {
		if ((c < 0) || (c >= _columns) || (font == null)) {
			return 0;
		}
		
		if ((_headers[c] != null) && (_headers[c].equals("LY_STATUS_SORT"))) { // hide this column
			return 0;
		}
		
		if ((!useContent) && (_fixedDimensions != null) && (_fixedDimensions.length > c) && (_fixedDimensions[c] > 0)) {
			// use original value
			return _fixedDimensions[c];
		}
		
		if ((!useContent) && (_initalColumnWidth != null) && (_initalColumnWidth.length > c) && (_initalColumnWidth[c] > 0)) {
			GC gc = new GC(this);
			// One extra character is added, e.g. 'A' of 7 px with spec 10 gives 77 px.
			int w = gc.getCharWidth('A') * (_initalColumnWidth[c] + 1);
			gc.dispose();
			// return exactly what is specified in user configuration
			return w;
		}
		
		int max_w = 0;
		// compute cells in the rows...
		int offset = 0;

		for(int i = 0; i < _records; i++) {
			_ListRow line = _list_rows.elementAt(i);
			LyTableCell cell = line._values[c];
			if(cell != null) {
				int offsetColumn = hasStyle(16)?1:0;
				// Hierarchical indent of 12 px plus the row's own offset applies only to the first
				// data column, which is column 1 when style bit 16 adds the mark column.
				offset = _hierarchical && c == offsetColumn ? 12 + line._offset : 0;
				int w = cell.computeWidth(this, font, hasStyle(8)) + offset;
				max_w = Math.max(max_w, w);
			}
		}
		
		if(_footer_row != null) {
			if(_footer_row._values[c] != null) {
				LyTableCell cell = _footer_row._values[c];
				int w = cell.computeWidth(this, _headerFont, hasStyle(8));
				max_w = Math.max(max_w, w);
			}
		}

		// if (no strings in column and compact mode is on) return
		if ((_compactMode) && (max_w == 0)) {
			return 15;
		}

		// ok, compute size of the column header...
		Font headerFont = (_headerFont == null)?getFont():_headerFont;
		if (isSortable(c) && (_sortableHeaderFont != null)) {
			headerFont = _sortableHeaderFont;
		}
		// compute width of the sort icon
		int iconWidth = _sortIconSize;
		if (isSortable(c)) {
			if ((_ascendingSort != null) && (!_ascendingSort.isDisposed()) && (_ascendingSort.getImageData().width > iconWidth)) {
				iconWidth = _ascendingSort.getImageData().width;
			}
			if ((_descendingSort != null) && (!_descendingSort.isDisposed()) && (_descendingSort.getImageData().width > iconWidth)) {
				iconWidth = _descendingSort.getImageData().width;
			}
		}
		
		// Sortable headers reserve the widest sort icon plus 24 px; others reserve 12 px.
		int addedWidth = (isSortable(c)) ? iconWidth + 24 : 12;
		if ((_images != null) && (_images.length > c) && (_images[c] != null)) {
			addedWidth += _images[c].getImageData().width + 2;
		}
		if ((_headerBorderWidths != null) && (_headerBorderWidths.length > c) && (_headerBorderWidths[c] > 0)) {
			addedWidth += _headerBorderWidths[c];
		}
		
		int header_w = LySwtUtils.getStringWidth(this, headerFont, _headers[c]) + addedWidth;
		return Math.max(max_w, header_w);
	}
	
	/** compute content width */
	private int computeWidth(Object o) {
		Font f = getFont();
		if (f != null) {
			return computeWidth(o, f);
		}
		return 0;
	}
	
	/**
	 * Width is 2 px plus either the control's preferred width plus 2 or the text width plus 6,
	 * e.g. 40 px text gives 48. A null object gives 2.
	 */
	private int computeWidth(Object o, Font font) {
		if (font == null) {
			return 0;
		}
		int result = 2;
		if (o == null) {
			return result;
		}
		if (o instanceof Control) {
			result += ((Control) o).computeSize(-1, -1, true).x + 2;
		} else {
			String val;
			if (o instanceof String) {
				val = (String) o;
			} else {
				val = o.toString();
			}
			result += LySwtUtils.getStringWidth(this, font, val) + 6;
		}
		return result;
	}
	
	/** @return - offset, or 0 */
	protected int getHeaderOffset(int column) {
		if ((column < 0) || (column >= _ids.length)) {
			return 0;
		}
		String id = _ids[column];
		int offset = 0;
		if (id != null) {
			Integer depth = _headersDepth.get(id);
			if ((depth != null) && (depth.intValue() > 0)) {
				offset = depth.intValue() * _headerHeight / (_maxHeaderDepth + 1);
			}
		}
		return offset;
	}

	/** @return - bounds of the group, or an empty rectangle if it has no children */
	protected Rectangle get_HeaderGroupBounds(_HeaderGroup group) {
		int offset = 0;
		int childOffset = -1;
		int indexMin = -1;
		int indexMax = -1;
		int left = _mark_width;
		int width = 0;
		String id = group.getId();
		// first check: computing top/bottom
		Integer depth = _headersDepth.get(id);
		if ((depth != null) && (depth.intValue() > 0)) {
			offset = depth.intValue() * _headerHeight / (_maxHeaderDepth + 1);
		}
		Vector<String> ids = group.getAllChildren();
		if (ids == null) {
			return new Rectangle(0, 0, 0, 0);
		}

		int i;
		for(i = 0; i < ids.size(); i++) {
			String subId = ids.elementAt(i);
			Integer childDepth = _headersDepth.get(subId);
			if ((childDepth != null) && (childDepth.intValue() > 0)) {
				int offsetTmp = childDepth.intValue() * _headerHeight / (_maxHeaderDepth + 1);
				if (childOffset < 0) {
					childOffset = offsetTmp;
				} else {
					childOffset = Math.min(childOffset, offsetTmp);
				}
			}
			
			for(int j = 0; j < _ids.length; j++) {
				if (subId.equals(_ids[j])) {
					if(indexMin < 0) {
						indexMin = j;
					} else {
						indexMin = Math.min(indexMin, j);
					}
					if(indexMax < 0) {
						indexMax = j;
					} else {
						indexMax = Math.max(indexMax, j);
					}
				}
			}
		}
		if ((indexMin >= 0) && (indexMax >= 0)) {
			int j;
			// compute left/right
			for(j = 0; j < indexMin; j++) {
				left += _dimensions[j];
			}
			for(j = indexMin; j < indexMax + 1; j++) {
				width += _dimensions[j];
			}
		}
		
		// A group that starts in the fixed-column area keeps its left edge. It shrinks by the
		// scroll offset, but never below the width of its fixed columns. Other groups shift left
		// with the scroll.
		if (indexMin <= _fixed_column) {
			// cut the width up to minimum width (fixed column range)
			int minWidth = 0;
			width -= _scrollx;
			for (i = indexMin; i < _fixed_column + 1; i++) {
				minWidth += _dimensions[i];
			}
			if (width < minWidth) {
				width = minWidth;
			}
		} else {
			left -= _scrollx;
		}
		return new Rectangle(left, offset, width, childOffset - offset);
	}
	
	/**
	 * Draw all header groups.
	 */
	private void draw_HeaderGroups(GC g, Color foreground, Color background) {
		int n = _headerGroups.size();
		boolean flat = hasStyle(16384);
		for (int i = 0; i < n; i++) {
			_HeaderGroup group = _headerGroups.elementAt(i);
			Rectangle bounds = get_HeaderGroupBounds(group);
			// draw a border
			g.setForeground(background);
			g.setBackground(background);
			
			LySwtUtils.fill3DRect(this.getShell(), g, bounds.x, bounds.y, bounds.width - 1, bounds.height, true, false, flat);
			g.setForeground(foreground);
			int charHeight = g.getFontMetrics().getHeight();
			int align = group.getAlign();
			int offset = 3;
			int stringWidth = LySwtUtils.getStringWidth(this, _headerFont, group.getLabel());
			// Align 1 centres, 2 right-aligns, anything else is left-aligned. The text is never
			// placed closer than 3 px to the left edge.
			if (align == 1) {
				offset = (bounds.width - stringWidth) / 2;
			} else if (align == 2) {
				offset = bounds.width - stringWidth - 3;
			}
			// draw a text
			this.drawCell(g, group.getLabel(), bounds.x + Math.max(offset, 3), bounds.y + bounds.height / 2 - charHeight / 2, bounds.width - 2, Integer.MAX_VALUE, 0, true, false);
			if (_toolTipManager != null) {
				_toolTipManager.addListeningRectangle(bounds);
			}
		}
	}
	
	/** Drawing header */
	private void drawHeaders(GC g, int y_origin, int height, String[] values, Color foreground, Color background, boolean isFooter) {
		Point canvas_size = this.getClientSize();
		int usable_width = canvas_size.x;
		int x = 0;
		int hor_offset = 0; // horizontal scroll offset
		// Index -1 is the mark column, and index _columns is a filler cell up to the right edge. A
		// single-column table has no filler; its one column stretches to the full width instead.
		int c = (hasStyle(16)) ? -1 : 0;
		int nc = (_columns == 1) ? 1 : _columns + 1;
		
		boolean flat = hasStyle(16384);
		int left, col_width;
		
		g.setClipping(0, 0, canvas_size.x, canvas_size.y);
		
		while (c < nc) {
			int cellY = y_origin;
			int cellHeight = height;
			// Deeper headers are pushed down and shortened so group headers fit above them;
			// footers are never offset.
			if ((!isFooter) && (_maxHeaderDepth > 0) && (c >= 0) && (c < _ids.length)) {
				int offset = getHeaderOffset(c); 
				cellY += offset;
				cellHeight -= offset; 
			}
			// From the first scrolling column onward, the scroll offset applies and clipping
			// excludes the fixed columns so scrolled headers cannot paint over them.
			if (c == (_fixed_column + 1)) {
				hor_offset = _scrollx;
				if (x > 0) {
					g.setClipping(x, 0, canvas_size.x, canvas_size.y);
				}
			}
			left = x - hor_offset;
			// specify column width
			if ((c == _columns) || (nc == 1)) {
				col_width = usable_width - left;
			} else if (c == -1) {
				col_width = _mark_width;
			} else {
				col_width = _dimensions[c];
			}

			int right = left + col_width - 1;
			int bottom = cellHeight - 1;
			
		    if ((col_width > 0) && (right >= 0) && (left <= usable_width)) {
				if (_headerFont != null) {
					g.setFont(_headerFont);
				}
				if (isSortable(c) && (_sortableHeaderFont != null)) {
					g.setFont(_sortableHeaderFont);
				}
				g.setForeground(background);
				g.setBackground(background);
				LySwtUtils.fill3DRect(this.getShell(), g, left, cellY, right - left, bottom, getSort(c) == 0, isHover(c) && !isFooter, flat);
				g.setForeground(foreground);

				int charHeight = g.getFontMetrics().getHeight();
				if ((c == -1) && (values != null)) {
					drawHeader(g, null, left + 3, cellY + cellHeight / 2 - charHeight / 2, col_width - 2, c);
				} else if ((c != _columns) && (values != null) && (c < values.length)) {
					drawHeader(g, values[c], left + 3, cellY + cellHeight / 2 - charHeight / 2, col_width - 2, c);
					// Only data columns register tooltip areas, not the mark or filler cells.
					if (_toolTipManager != null) {
						_toolTipManager.addListeningRectangle(new Rectangle(left, cellY, right - left, bottom));
					}
				}
			}
			x += col_width;
			c++;
		}
	}
	
	/** redrawing? */
	public void repaint() {
		// Redraws only when a refresh is pending and the widget is visible.
		if ((!_refresh) || (!isVisible())) {
			// not visible?
			return;
		}
		redraw();
	}

	private boolean isRowVisible(int index) {
		// Visible window is [_scrollrow, _scrollrow + _visibleRows).
		if ((index < _scrollrow) || (index >= _visibleRows + _scrollrow)) {
			return false;
		}
		return true;
	}

	/**
	 * The row indexes displayed rows in hierarchical mode and all rows otherwise; it must be valid
	 * before elementAt.
	 */
	private Color getStringForeground(Color orig_color, int row) {
		Color bg = getSelectTextColor();
		Color stringForeground = orig_color;
		if (_fontColor != null) {
			stringForeground = _fontColor;
		}
		int n = (_hierarchical) ? _displayedRecords : _records;
		Vector<_ListRow> list = (_hierarchical) ? _displayedRows : _list_rows;
		
		_ListRow line = list.elementAt(row);

		// ========= selection =========		
		if (((!line._selected) && (_hoverRow != row)) || hasStyle(262144)) {
			if (row >= 0 && row < n) {
				if ((_ldrag_end == _ldrag_start) && (_ldrag_end == row)) {
					// inverting colors, no highlight
					stringForeground = bg;
				} else if ((_ldrag_end > _ldrag_start) && (row >= _ldrag_start) && (row <= _ldrag_end)) {
					// inverting colors
					stringForeground = bg;
				} else if ((_ldrag_end < _ldrag_start) && (row >= _ldrag_end) && (row <= _ldrag_start)) {
					// inverting colors
					stringForeground = bg;
				} else if (line.getFontColor() != null) {
					// text color
					stringForeground = line.getFontColor();
				}
			}
		} else if ((!_ignoreFocus) && (_activated || (_hoverRow == row) || ((super.getStyle() & 0x80000) > 0))) {
			// draw highlight
			stringForeground = bg;
		} else {
			stringForeground = orig_color;
		}
		return stringForeground;
	}
}
