package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;
import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.event.LyEventTransmitter;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

public class LyTableCanvas extends Canvas
                             implements LyEventTransmitter,
                                        DisposeListener,
                                        LyToolTipComponent {

	int _columns;
	int _componentsCount = 0;
	int _headerHeight = 0;
	int _footerHeight = 0;
	int _sortIconSize = 0;
	int _totalWidth = 0;
	String[] _headers;
	int[] _dimensions;
	int[] _fixedDimensions;
	int[] _rowHeights;
	Hashtable<String, Integer>[] _cellHeights;
	int _records;
	Color _headerForeground;
	Vector<_ListRow> _list_rows;
	int _style = 4614;
	int _mark_width = 0;
	int _mark_height = 0;
	int[] _positions = null;
	boolean _refresh = false;
	int[] _sorts = null;
	Image[] _images = null;
	Image _ascendingSort;
	Image _descendingSort;
	Font _headerFont;
	Font _sortableHeaderFont;
	int _fixed_column = -1;
	ScrollBar _vBar;
	ScrollBar _hBar;
	int[] _initalColumnWidth = null;
	boolean _enableAutoScrolling = true;

	public void addItem(LyTableCell[] list, String id, Image mark_icon,
	        String label, String tooltip, Color color, int idx, int parentIndex,
	        Font font, Color fontColor) {

		if (list == null)
			return;

		int pos;
		if (idx < 0 || idx >= getCount()) {
			addItem(list, id);
			pos = getCount() - 1;
		} else {
			insertItem(list, id, idx);
			pos = idx;
		}

		setItemLabel(pos, label);

		if (mark_icon != null)
			setItemImage(pos, mark_icon, tooltip);

		if (color != null)
			setItemColor(pos, color);

		if (font != null)
			setItemFont(pos, font);

		if (fontColor != null)
			setItemFontColor(pos, fontColor);

		if (parentIndex >= 0)
			setItemParentId(pos, parentIndex);

		if (_refresh)
			refresh(true);

	}

	/**
	 * Widens the table to at least the given column count and never narrows it. Rows are saved by
	 * id, all rows are deleted, the per-column arrays are reset, and then the rows are added again
	 * with empty text cells filling the new columns. Rows with a null id are lost. With a
	 * duplicate id the map holds only the last row's cells, so that row is added once for each
	 * occurrence.
	 */
	private void createFakeHeaders(int columns) {
		if (_columns != 0 && _columns >= columns)
			return;

		// One slot more than the column count, matching the extra value that rows keep at index
		// _columns.
		String headers[] = new String[columns + 1];
		for (int i = 0; i < columns + 1; i++)
			headers[i] = new String("");

		Hashtable<String, LyTableCell[]> map_items = new Hashtable<String, LyTableCell[]>(
		        _records);
		Vector<String> ids_order = new Vector<String>(_records);
		if (_records > 0) {
			for (int i = 0; i < _records; i++) {
				LyTableCell[] items = getItem(i);
				String id = getItemId(i);
				if (id != null) {
					map_items.put(id, items);
					ids_order.addElement(id);
				}
			}
		}
		delItems();
		_list_rows = new Vector<_ListRow>();
		_dimensions = null;
		_fixedDimensions = null;
		_rowHeights = null;
		_cellHeights = null;
		// Must be set before the rows are added again: the nested addItem calls this method again
		// and returns at the first check instead of recursing.
		_columns = columns;
		_headers = headers;
		_sorts = new int[_columns];
		_initalColumnWidth = new int[_columns];

		if (!ids_order.isEmpty()) {
			// Restore the values
			for (int i = 0; i < ids_order.size(); i++) {
				String id = (String) ids_order.elementAt(i);
				LyTableCell[] values = map_items.get(id);
				if (values != null) {
					LyTableCell[] new_values = new LyTableCell[columns];
					for (int j = 0; j < values.length; j++) {
						new_values[j] = values[j];
					}
					for (int j = values.length; j < columns; j++) {
						new_values[j] = new LyTableCell();
						new_values[j].setContent(new String(""));
					}

					addItem(new_values, id);
				}
			}
		}

	}

	private synchronized void addItem(LyTableCell[] values, String id) {
		addItem(values, id, _records);
	}

	/*
	 * Set the values of the given row, adding rows if needed
	 */
	private synchronized void addItem(LyTableCell[] values, String id, int row) {
		boolean new_width = false; // Do we need to update columns width ?
		if (values != null)
			createFakeHeaders(values.length);
		// Grows the row list until the target index exists, so a row far past the end also creates
		// the empty rows before it.
		while (row >= _list_rows.size()) {
			add_more_labels();
			_records++;
		}
		cacheDimensions(false);
		_ListRow line = (_ListRow) _list_rows.elementAt(row);
		int w = 0;

		int max_w = 0;
		Font f = getFont();
		int line_height = 0;
		// The GC holds a native resource and is disposed once all cells are measured.
		GC gc = new GC(this);
		for (int c = 0; c < _columns; c++) {
			if (values.length <= c) {
				line._values[c] = null;
			} else {
				line._values[c] = values[c];
				if (line._values[c] != null) {
					if (_dimensions != null)
						max_w = _dimensions[c] - 2;
					LyTableCell cell = line._values[c];
					if (cell.isEditable()) {
						// 0x80 is the same bit as hasStyle(128). Once any cell is editable, later
						// rows no longer grow column widths.
						_style |= 0x80;
					}
					if (cell.getContent() instanceof Control) {
						_componentsCount++;
						((Control) cell.getContent()).setVisible(false);
					} else if (!hasStyle(128)) {
						String val = null;
						if (cell.getContent() instanceof String)
							val = (String) cell.getContent();
						else
							val = cell.toString();
						if (f != null) {
							w = LySwtUtils.getStringWidth(this, f, val);
						} else {
							// Estimate used without a font: 10 per character plus 6, so "abc"
							// counts as 36.
							w = (val.length() * 10 + 6);
						}
						if (w > max_w) {
							_totalWidth += w - max_w;
							if (_dimensions != null)
								_dimensions[c] += w - max_w;
							new_width = true;
						}
					}

					line_height = Math.max(line_height, cell.computeHeight(gc,
					        f));
				}
			}
		}
		gc.dispose();

		// The value past the last column is kept in the extra slot at index _columns.
		if (values != null && values.length > _columns)
			line._values[_columns] = values[_columns];
		else
			line._values[_columns] = null;
		line._color = null;
		line._id = id;

		if (row >= _records)
			_records++;

		boolean new_height = true;
		int orig_array_length = _rowHeights == null ? 0 : _rowHeights.length;
		// Fast path: when every cached row height equals the new row's height, the array is only
		// extended. Any difference recomputes all heights.
		if (_rowHeights != null && orig_array_length > 0 && line_height > 0) {
			new_height = false;
			for (int i = 0; i < orig_array_length; i++) {
				if (line_height != _rowHeights[i]) {
					// If the new line has a different height in respect to
					// one of the other lines, recompute the total height
					new_height = true;
					break;
				}
			}
		}
		if (!new_height) {
			_rowHeights = new int[orig_array_length + 1];
			for (int i = 0; i < orig_array_length; i++)
				_rowHeights[i] = line_height;
		} else
			cacheHeight();

		checkScrollBar();
		if (_refresh) {
			if (new_width)
				repaint();
		}
	}

	public void addItems(String str, String[] ids, Image[] mark_icons,
	        String[] tooltips, char separator, char group_separator) {
		// A null string empties the table.
		if (str == null) {
			clear();
			return;
		}
		// Repainting is switched off during the bulk add and restored afterwards. When ids, icons
		// or tooltips are given, they need at least one entry per segment of str.
		boolean refresh = _refresh;
		String[] values = LyString.stringToList(str, separator);
		int length = values.length;
		refresh(false);
		clear();
		for (int i = 0; i < length; i++) {
			String[] mystring = LyString.stringToList(values[i],
			        group_separator);
			LyTableCell[] itemLabels = new LyTableCell[mystring.length];
			for (int cur = 0; cur < mystring.length; cur++) {
				itemLabels[cur] = new LyTableCell(mystring[cur]);
			}
			addItem(itemLabels, ids == null ? null : ids[i], mark_icons == null
			        ? null
			        : mark_icons[i], tooltips == null ? null : tooltips[i],
			        null, -1);
		}
		refresh(refresh);
		checkScrollBar();
	}

	/*
	 * Remove an item
	 */
	public int removeItem(String id) {
		int idx = getIndex(id);
		removeItem(idx);
		return idx;
	}

	/*
	 * Remove the item corresponding to the given index
	 */
	public void removeItem(int row) {
		// Negative indexes are ignored, so a removal whose index is below zero does nothing.
		if (row >= 0) {
			delItems(row, row);
		}
	}

	/*
	 * Delete all records
	 */
	private synchronized void delItems() {
		delItems(0, _records - 1);
	}

	/*
	 * Delete all items between the start and end indices (start and end
	 * included)
	 */
	public synchronized void delItems(int start, int end) {
		// A start outside the rows does nothing. An end past the last row is clamped, so deleting
		// 2..100 with 5 rows removes rows 2 to 4.
		if (start < 0 || start >= _records)
			return;
		if (end < start)
			return;
		if (end >= _records)
			end = _records - 1;
		int r, c;
		boolean to_resize = false;
		LyTableCell cell;
		int w = 0;
		int line_height = 0;
		GC gc = new GC(this);
		// Walks backwards so removing a row never shifts the rows still to be visited.
		for (r = end; r >= start; r--) {
			_ListRow line = _list_rows.elementAt(r);
			if (line._checkbox != null)
				line._checkbox.dispose();

			_list_rows.removeElementAt(r);

			_records--;
			for (c = 0; c < _columns; c++) {
				cell = line._values[c];
				if (cell != null) {
					if (cell.getContent() instanceof Composite) {
						Composite component = (Composite) cell.getContent();
						component.setVisible(false);
						_componentsCount--;
					}
					// A removed cell at least as wide as its column means the widths must be
					// recomputed. This is checked only while refresh is on.
					if (!to_resize && _refresh) {
						w = computeWidth(cell);
						if (_dimensions != null && w >= _dimensions[c])
							to_resize = true;
					}
					line_height = Math.max(line_height, cell.computeHeight(gc,
					        getFont()));
				}
			}
		}
		gc.dispose();
		checkScrollBar();
		if (_records == 0)
			_mark_height = 0;
		// With refresh off, the height and width caches are left as they are.
		if (!_refresh)
			return;
		boolean new_height = true;
		int orig_array_length = _rowHeights == null ? 0 : _rowHeights.length;
		// Only a single-row removal can skip the height recompute, and only when no cached height
		// equals the removed row's height.
		if (start == end && _rowHeights != null && orig_array_length > 0
		        && line_height > 0) {
			new_height = false;
			for (int i = 0; i < orig_array_length; i++) {
				if (line_height == _rowHeights[i]) {
					new_height = true;
					break;
				}
			}
		}

		if (new_height)
			cacheHeight();

		if (to_resize
		        && !hasStyle(128))
			cacheDimensions(true);
		repaint();
	}

	/*
	 * Swap two items of given indexes
	 */
	public boolean swapItems(int from_row, int to_row) {
		if (from_row > _records || from_row < 0 || to_row > _records
		        || to_row < 0)
			return false;
		// Equal indexes report success without repainting.
		if (from_row == to_row)
			return true;
		_ListRow from_line = (_ListRow) _list_rows.elementAt(from_row);
		_ListRow to_line = (_ListRow) _list_rows.elementAt(to_row);
		_list_rows.setElementAt(to_line, from_row);
		_list_rows.setElementAt(from_line, to_row);
		repaint();
		return true;
	}

	public void showItem(int row) {
		if (!_refresh)
			return;

		// an index out of range shows the last row
		if (row < 0 || row >= getCount())
			row = getCount() - 1;
		makeVisible(row);
	}

	/*
	 * Make the row (of given position) visible given the current internal
	 * settings
	 */
	private void makeVisible(int row) {
		if (!isVisible())
			return;
		makeVisible(row, false);
	}

	/*
	 * Make the row (of given position) visible
	 */
	private void makeVisible(int row, boolean center) {
		// Nothing scrolls while the vertical bar is disabled, for row -1 (an empty table), or when
		// auto-scrolling is off.
		if (!_vBar.isEnabled())
			return;

		if (row == -1)
			return;

		if (!_enableAutoScrolling) {
			return;
		}

		Point view_size = viewSize();

		int line_height = getRowsHeight(row, row + 1);
		int item_height = getRowsHeight(0, row);
		int scrolly = _vBar.getSelection();

		if (scrolly < 0)
			scrolly = 0;

		view_size.y += 1;

		if (hasFooter())
			view_size.y = view_size.y - _footerHeight - 1;

		// Centers the row. For example, a view of 200 and a row of 20 scroll to 90 above the row's
		// top.
		if (center)
			item_height -= (view_size.y - line_height) / 2;
		else if (item_height >= scrolly) {
			if (item_height + _headerHeight + line_height <= scrolly
			        + view_size.y)
				return;
			item_height = item_height + _headerHeight - view_size.y
			        + line_height;
			if (hasLineScrolling()) {
				// Rounds up to a whole number of rows. For example, 45 with rows of 20 becomes 60.
				item_height = (line_height) * (item_height / line_height + 1);
			}
		}
		_vBar.setSelection(item_height);
		scrollY(item_height);
	}

	/*
	 * column-selection
	 */
	public void makeColumnVisible(int column) {
		if (!_hBar.isEnabled())
			return;

		if (column == -1)
			return;

		if (!_enableAutoScrolling) {
			return;
		}

		// Fixed columns never scroll, and their total width is subtracted from the left edge when
		// scrolling left.
		if (column <= _fixed_column)
			return;

		int x = 0;
		int x_end = 0;
		int fix_x_end = 0;
		if (_fixed_column >= 0) {
			for (int c = 0; c <= _fixed_column; c++)
				fix_x_end += _dimensions[c];
		}
		// With style bit 16, column 0 is left out of the offsets, and _mark_width is added when
		// scrolling right.
		for (int c = hasStyle(16) ? 1 : 0; c <= column; c++) {
			if (c != column)
				x += _dimensions[c];
			x_end += _dimensions[c];
		}
		Point view_size = viewSize();

		int scrollx = _hBar.getSelection();
		int next_value = 0;
		if (x - fix_x_end < scrollx) {
			// Scroll towards the left
			next_value = x - fix_x_end;
		} else if (x_end > scrollx + view_size.x) {
			// Scroll towards the right
			next_value = x_end - view_size.x
			        + (hasStyle(16) ? _mark_width : 0);
		} else {
			// Visible part, we can leave here
			return;
		}

		_hBar.setSelection(next_value);
		scrollX(next_value);
	}

	/**
	 * Returns true only when the text was shortened with an ellipsis.
	 */
	private boolean drawCell(GC gc, String text, int x0, int y0, int w,
	        int index, int sort_type, boolean header, boolean sortable) {
		if (w <= 0)
			return false;

		FontMetrics fm = gc.getFontMetrics();
		Font font = gc.getFont();
		if (header && _headerFont != null) {
			font = _headerFont;
		}
		// The sortable header font takes precedence over the plain header font.
		if (header && sortable && _sortableHeaderFont != null) {
			font = _sortableHeaderFont;
		}
		if (header && _headerForeground != null) {
			gc.setForeground(_headerForeground);
		}

		fm = getFontMetrics(font);
		int h = fm.getHeight();
		int textWidth = LySwtUtils.getStringWidth(this, font, text);
		int m_w = (sortable ? _sortIconSize + 10 : 0);
		// Centers a header image vertically on the text. For example, a height of 16 and an image
		// of 10 give an offset of 2.
		int x_icon = x0, y_icon = y0
		        + (index < 0 || index >= _images.length || _images[index] == null
		                ? 0
		                : (h - _images[index].getImageData().height) / 2 - 1);
		boolean draw_icon = false;
		int align_icon = (_positions != null && index >= 0 && index < _positions.length)
		        ? _positions[index]
		        : 0;
		if (hasStyle(131072))
			align_icon = 1;

		// alignment 2 is right, 1 is centered, anything else is left
		if (header && index >= 0 && index < _images.length
		        && _images[index] != null) {
			if (align_icon == 2) {
				draw_icon = true;
			} else if (align_icon == 1) {
				draw_icon = true;
			} else {
				// A left-aligned image is drawn at once. A right or centered image waits until the
				// text position is known.
				Rectangle old_clip = gc.getClipping();
				gc.setClipping(x_icon, y_icon, w - 3, _headerHeight);
				gc.drawImage(_images[index], x_icon, y_icon);
				gc.setClipping(old_clip);
			}
			x0 += _images[index].getImageData().width + 2;
			w -= _images[index].getImageData().width + 2;
		}
		// A column narrower than the sort area (_sortIconSize + 10) draws only its image, as long
		// as the table has more than one column.
		if (w < m_w && index != -1 && _columns > 1) {
			if (draw_icon) {
				draw_icon = false;
				gc.drawImage(_images[index], x_icon, y_icon);
			}
			return false;
		}

		if (header && sort_type != 0) {
			// A font one point smaller, used for the sort number. It is native and is disposed
			// below.
			FontData fd = font.getFontData()[0];
			Font smaller_font = new Font(getShell().getDisplay(), fd.getName(),
			        fd.getHeight() - 1, fd.getStyle());
			String s_number;
			if (sort_type > 0) {
				s_number = String.valueOf(sort_type);
			} else {
				s_number = String.valueOf(-sort_type);
			}
			int s_number_width = LySwtUtils.getStringWidth(this, smaller_font, s_number);
			if (_sorts.length > 1)
				s_number_width = LySwtUtils.getStringWidth(this,
				        smaller_font, s_number);

			int sort_width = _sortIconSize;
			int sort_height = _sortIconSize;
			if (sort_type > 0 && _ascendingSort != null) {
				sort_width = _ascendingSort.getImageData().width;
				sort_height = _ascendingSort.getImageData().height;
			} else if (sort_type < 0 && _descendingSort != null) {
				sort_width = _descendingSort.getImageData().width;
				sort_height = _descendingSort.getImageData().height;
			}

			int x = 0;
			if (index == -1) {
				x = x0;
			} else {
				// The sort mark goes at the right end and the text width shrinks. For example,
				// with w 100, a number 6 wide and an icon 12 wide, x is x0 + 74 and w becomes 74.
				x = x0 + (w - s_number_width - 8 - sort_width);
				w = w - s_number_width - 8 - sort_width;
			}

			int[] polygon;
			if (sort_type > 0) {
				if (_ascendingSort != null) {
					gc.drawImage(_ascendingSort, x, y0 + h / 2 - sort_height
					        / 2);
				} else {
					// A triangle outline is drawn when no sort image is set.
					polygon = new int[] { x + _sortIconSize / 2, y0
					        - _sortIconSize,
					        x, y0,
					        x + _sortIconSize, y0, };
					gc.drawPolygon(polygon);
				}
			} else {
				if (_descendingSort != null) {
					gc.drawImage(_descendingSort, x, y0 + h / 2 - sort_height
					        / 2);
				} else {
					polygon = new int[] { x, y0 - _sortIconSize,
					        x
					                + _sortIconSize,
					        y0 - _sortIconSize,
					        x + _sortIconSize / 2, y0, };
					gc.drawPolygon(polygon);
				}
			}
			if (_sorts.length > 1 && index >= 0) {
				gc.setFont(smaller_font);
				int hh = gc.getFontMetrics().getHeight();
				gc.drawString(s_number, x + sort_width + 2, y0 + h / 2 - hh
				        / 2, true);
				gc.setFont(font);
			}
			smaller_font.dispose();

		}
		gc.setFont(font);
		// Index -1 draws only the sort mark.
		if ((!draw_icon && (textWidth == 0 || w < 0 || index == -1))) {
			return false;
		}
		int x = x0;
		boolean ellipsed = false;
		if (textWidth <= w - 5) {
			int img_width = 0;

			if (align_icon == 2) {
				x = x0 + w - textWidth - 5 - img_width;
			} else if (align_icon == 1) {
				x = x0 + (w - textWidth - img_width) / 2;
			}
			if (textWidth > 0) {
				gc.drawString(text, x, y0, true);
			}
			if (draw_icon) {
				draw_icon = false;
				if (align_icon == 2 || align_icon == 1)
					x_icon = x - _images[index].getImageData().width - 2;
				gc.drawImage(_images[index], x_icon, y_icon);
			}
			return false;
		} else if (sortable) {
			w = w - 5;
		} else {
			w = w - 2;
		}

		if (w < 0) {
			if (draw_icon) {
				draw_icon = false;
				gc.drawImage(_images[index], x_icon, y_icon);
			}
			return false;
		}
		// Proportional first guess. For example, 20 characters 100 wide in a width of 50 give 10
		// characters.
		int len = w * text.length() / textWidth;
		String text2 = null;
		text2 = text;
		int w2 = textWidth;
		if (len < text.length()) {
			// Start from the proportional estimate of the prefix that fits
			text2 = text.substring(0, len);
			w2 = LySwtUtils.getStringWidth(this, font, text2);
		}
		if (w2 > w) {
			// Too wide, remove characters
			while (w2 > w) {
				len--;
				text2 = text.substring(0, len);
				w2 = LySwtUtils.getStringWidth(this, font, text2);
			} // while
		} else if (w2 < w) {
			// Too narrow, add characters
			while (w2 < w && len < text.length()) {
				len++;
				text2 = text.substring(0, len);
				w2 = LySwtUtils.getStringWidth(this, font, text2);
			} // while
			// Drops the last added character, which reached or passed the width.
			text2 = text.substring(0, len - 1);
		}
		if (text.length() > text2.length()) {
			ellipsed = true;
			String points = new String("...");
			int w_points = LySwtUtils.getStringWidth(this, font, points);
			w2 = LySwtUtils.getStringWidth(this, font, text2);
			len = text2.length();
			// Shrinks the prefix until the prefix plus "..." fits, keeping at least one character.
			while (len > 1 && w2 + w_points > w) {
				len--;
				text2 = text.substring(0, len);
				w2 = LySwtUtils.getStringWidth(this, font, text2);
			} // while

			if (w2 + w_points <= w) {
				StringBuffer draw_str = new StringBuffer(text2 + points);
				text2 = draw_str.toString();
			} else if (w2 < w) {
				/* Points don't fit, cut the text with the points until it fits */
				text2 = text2 + "...";
				len = text2.length();
				do {
					len--;
					text2 = text2.substring(0, len);
					w2 = LySwtUtils.getStringWidth(this, font, text2);
				} while (len > 1 && w2 > w);

			} else {
				text2 = null;
			}
		}

		if (draw_icon) {
			draw_icon = false;
			if (align_icon == 2 || align_icon == 1) {
				x_icon = x - _images[index].getImageData().width - 2;
			}
			gc.drawImage(_images[index], x_icon, y_icon);
		}
		if (text2 != null) {
			// Shortened text is always drawn from the left edge, whatever the alignment.
			gc.drawString(text2, x0, y0, true);
		}

		return ellipsed;
	}

	private boolean drawString(GC gc, String text, int x_rel, int y, int w,
	        int index) {
		return drawCell(gc, text, x_rel, y, w, index, 0, false,
		        false);
	}

	private boolean drawHeader(GC gc, String text, int x0, int y, int w,
	        int index) {
		// Index -1 is accepted and draws only the sort mark. Other indexes outside the columns
		// draw nothing.
		if (index < -1 || index >= _columns)
			return false;
		int sort_type = getSort(index);
		boolean sortable = isSortable(index);
		return drawCell(gc, text, x0, y, w, index, sort_type, true, sortable);
	}

	@Override
	public void setFont(Font f) {
		super.setFont(f);
		// Heights and widths both depend on the font's metrics, so both caches are rebuilt.
		cacheHeight();
		cacheDimensions(true);
	}

}
