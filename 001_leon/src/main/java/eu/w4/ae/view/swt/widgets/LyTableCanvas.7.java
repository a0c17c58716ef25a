package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.util.Date;
import java.util.Vector;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

/**
 * Canvas that lays out a table with column headers, optional header groups, an optional footer row
 * and an optional selection mark column, and turns mouse input into action events.
 */
public class LyTableCanvas extends Canvas implements LyEventTransmitter, DisposeListener, LyToolTipComponent {
    // ~ Instance fields
    // ----------------------------------------------------------------------------------------
    int _columns;
    int _rowHeight = 0;
    int _headerHeight = 0;
    int _totalWidth = 0;
    Vector<_HeaderGroup> _headerGroups;
    // max height of the column headers ( when using headerGroups )
    int _maxHeaderDepth;
    int[] _dimensions;
    int[] _fixedDimensions;
    int _records;
    int _scrollx = 0;
    /**
     * -1 in _ldrag_start and _ldrag_end means no row drag is in progress; mouseUp resets both to
     * -1 after a drag.
     */
    int _ldrag_start = -1;
    int _ldrag_end = -1;
    boolean _ldragging = false;
    int _last_row = -1;
    boolean _hdragging = false;
    int _mark_width = 0;
    _ListRow _footer_row = null;
    boolean _refresh = false;
    Date _last_mouse_released = null;
    /**
     * Set to the press time in mouseDown; -1 means the press has already been handled by mouseUp
     * or a double click.
     */
    long _last_mouse_pressed = -1L;
    /**
     * -1 means no fixed column, so the horizontal scroll offset applies from column 0 onward.
     */
    int _fixed_column = -1;
    MouseEvent _last_mouse_event = null;
    Cursor _defaultCursor;
    Cursor _resizeECursor;
    Cursor _handCursor;
    LyActionTransmitter _actionTransmitter;
    boolean _resizeCursor = false;
    int _hoverRow;
    boolean _hierarchical;
    int _displayedRecords;
    int _activatedLine = 0;
    boolean _dragNDrop = false;
    int _mouseDownX;
    int _mouseDownY;
    boolean _enableAutoScrolling = true;

    /**
     * Draws a vertical line like {@link GC#drawLine(int, int, int, int)}, except the line is drawn with gaps, i.e. the
     * line will be split into sections as indicated by sectionPositions.
     *
     * @param g
     *            graphics context
     * @param x
     *            the x position of the line
     * @param y1
     *            the first y position of the line
     * @param y2
     *            the last y position of the line
     * @param sectionPositions
     *            a {@link Vector} containing the position information for the gaps. Every member should be a
     *            {@link Point} with x position being the start of the gap and y position being the end of the gap. This
     *            {@link Vector} is assumed to be sorted
     */
    protected void drawVerticalLineWithSections(GC g, int x, int y1, int y2, Vector<Point> sectionPositions) {
        if (sectionPositions == null || sectionPositions.isEmpty()) {
            // no sections to avoid, we just draw the line as normal
            g.drawLine(x, y1, x, y2);
            return;
        }
        // Each Point is a gap from x to y. With y1 = 0 and a gap (10, 20), pixels 0 to 9 are drawn
        // and drawing resumes at 20.
        int position = y1;
        for (Point point : sectionPositions) {
            // A gap that starts at or before the current position draws nothing, which is why the
            // gaps must be sorted.
            if ( position < point.x) {
                g.drawLine(x, position, x, point.x - 1);
            }
            position = point.y;
        }
    }

    class _LyTableCanvasMouseListener implements MouseListener {
        public void mouseDoubleClick(MouseEvent e) {
            _last_mouse_event = e;
            // Clears the press time and drag state left by the first click of the double click, so
            // no row or header drag carries on after it.
            _last_mouse_pressed = -1;
            _ldrag_start = -1;
            _ldrag_end = -1;
            _hdragging = false;
            _ldragging = false;
            // If CTRL, SHIFT or alt is pressed, we do nothing but keep the
            // selection.
            if (!(LySwtUtils.isShiftDown(e) || LySwtUtils.isControlDown(e) || LySwtUtils.isMetaDown(e))) {
                int x = e.x;
                int y = e.y;
                if (hasStyle(16) && x < _mark_width) {
                    return;
                }
                // A double click on a column splitter in the header or footer sizes that column to
                // its content.
                if ((y < _headerHeight)
                        || (_footer_row != null && y > getClientSize().y - _rowHeight)) {
                    int c = getColumnSplitter(x, y);
                    if (c >= 0) {
                        int newWidth = computeColumnWidth(c, getFont(), true);
                        // The width change is also stored in _fixedDimensions and added to
                        // _totalWidth. For example, 80 growing to 120 adds 40 to the total.
                        int diff = newWidth - _dimensions[c];
                        _dimensions[c] = newWidth;
                        _fixedDimensions[c] = _dimensions[c];
                        _totalWidth += diff;
                        refresh(true);
                    }
                } else {
                	_ListRow line = get_ListRow(y);
                    int row = getRowIndex(y);
                    int col = getColumnIndex(x);
                    if (line != null && line._sensitive) {
                    	LyActionTransmitter actionTransmitter = getActionTransmitter();
                        String item = line._id;
                        if (row >= 0) {
                        	// A cell with its own id replaces the row id as the event value.
                        	LyTableCell tableCell = getTableCellAt(row, col, y);
                        	item = line._id;
                            if (tableCell != null && tableCell._id != null) {
                                item = tableCell._id;
                            } 
                        }
                        LyActionEvent actionEvent = new LyActionEvent(this);
                        actionEvent.setValue(item);
                        actionEvent.addIndex(row);
                        actionEvent.setSubIndex(col);
                        
                        actionTransmitter.processActionEvent(actionEvent);
                    }
                }
            }
        }

        public void mouseDown(MouseEvent e) {
            _last_mouse_event = e;
            _last_mouse_pressed = new Date().getTime();
            int x = e.x;
            int y = e.y;
            _mouseDownX = x;
            _mouseDownY = y;
            
            boolean isWithinFooter = (_footer_row != null && y > getClientSize().y
                    - _rowHeight);
            
            // _resizeCursor is set by mouseMove over a splitter, so this press starts a header
            // resize and skips sorting and selection.
            if (_resizeCursor) {
                start_drag_header(x);

                return;
            }
            if (y < _headerHeight || isWithinFooter) {
                // click in the header
                int c;
                if (hasStyle(16) && x < _mark_width) {
                    c = 0;
                } else {
                    int x1 = 0;
                    if (_columns == 1) {
                        c = 0;
                    } else {
                        // find column
                        if (hasStyle(16)) {
                            x1 = _mark_width;
                        }
                        // Columns up to _fixed_column stay put and later ones shift by _scrollx.
                        // With widths 50 and 60, fixed column 0 and scroll 20, column 0 ends at 50
                        // and column 1 at 90. If x is past every column, c ends equal to _columns.
                        for (c = 0; c < _columns; c++) {
                            if (c == _fixed_column + 1) { // not fixed
                                x1 -= _scrollx;
                            }
                            x1 += _dimensions[c];
                            if (x1 > x) {
                                break;
                            }
                        }
                    }
                }
                // c == _columns is a click past the last column. The right button (3) still
                // reaches an unsortable column so its header popup can be requested.
                if ((x >= _mark_width || hasStyle(524288)) &&
                        (c != _columns && (isSortable(c) || e.button == 3))) {
                    if (_maxHeaderDepth > 0 && y < getHeaderOffset(c)) {
                        // we were in a column group header. No Sort here
                        return;
                    }
                    boolean extend = LySwtUtils.isControlDown(e);
                    LyActionEvent actionEvent = null;
                    // The left button sends 4, or 5 with Ctrl; the right button sends 201, or 202
                    // with Ctrl, and also passes the click position.
                    if (e.button != 3) {
                        if (extend) {
                            actionEvent = new LyActionEvent(this, null, null, 5);
                        } else {
                            actionEvent = new LyActionEvent(this, null, null, 4);
                        }
                    } else {
                        if (extend) {
                            actionEvent = new LyActionEvent(this, "_headers", null, 202);
                        } else {
                            actionEvent = new LyActionEvent(this, "_headers", null, 201);
                        }
                        actionEvent.setParameter(new int[] { x, y });
                    }
                    actionEvent.addIndex(c);
                    _actionTransmitter.processActionEvent(actionEvent);
                }
                return;
            }
            // click in the rows
            int row = getRowIndex(y);
            int column = getColumnIndex(x);
            
            // In hierarchical mode only the displayed records count as rows.
            int nbRecords = _hierarchical ? _displayedRecords : _records;
            // Focus is taken before any of the early returns below.
            forceFocus();
            if (row >= nbRecords) {
                // click in the border white space
                if (e.button == 3 && !(LySwtUtils.isControlDown(e))) {
                    // While style 262144 is set, clicks never change the selection; only the popup
                    // request is sent.
                    if (!hasStyle(262144)) {
                        highlight(-1, false); // unselect
                        sendSelection(-1, -1, false);
                    }
                    sendPopupRequest(-1, -1, x, y);
                }
                return;
            }
            if (hasStyle(16) && x < _mark_width) {
                return; // in the "selection mark" column
            }
            // click in the row
            _ListRow line = get_ListRow(y);
            
            if (line != null && line._sensitive) {
                if (e.button == 3) { // right click == context menu
                    // Read before highlighting, so a right click on a row that is already selected
                    // keeps the rest of the selection.
                    boolean wasSelected = isSelected(row);
                    // handle highlighting
                    if (!hasStyle(262144)) {
                        if (!wasSelected) {
                            highlight(-1, false); // unselect what was already selected
                        }
                        // With style 8192 the earlier selection is still cleared, but the clicked
                        // row is not highlighted.
                        if (!hasStyle(8192)) {
                            highlight(row, true);
                        }
                    }
                    LyTableCell cell = getTableCellAt(row, column, y);
                    boolean isSubObject = false;
                    if (cell != null && cell._id != null) {
                        isSubObject = true;
                    }
                    if (isSubObject) {
                        // auto scrolling stays disabled while a cell with its own id is handled
                        _enableAutoScrolling = false;
                    }
                    if (LySwtUtils.isControlDown(e)) {
                        // ctrl+right click
                        if (!hasStyle(262144)) {
                            sendSelection(row, column, false);
                        }
                        LyActionEvent actionEvent = new LyActionEvent(
                                this,
                                null,
                                line._id,
                                202);
                        actionEvent.setSubIndex(column);
                        actionEvent.setParameter(new int[] { x, y });
                        _actionTransmitter.processActionEvent(actionEvent);
                        return;
                    }
                    if (!hasStyle(262144) && !wasSelected) {
                        sendSelection(row, column, false);
                    }
                    sendPopupRequest(row, column, x, y);
                    if (isSubObject) {
                        // re-enables the auto scrolling
                        _enableAutoScrolling = true;
                    }
                } else { // left click
                    // manual selection
                    if (hasStyle(8192) || hasStyle(262144)) {
                        return;
                    }
                    if (LySwtUtils.isControlDown(e)) {
                        // Without style 2 or 4, Ctrl on an unselected row replaces the selection,
                        // while Ctrl on a selected row deselects it.
                        if (!hasStyle(2) && !hasStyle(4)) {
                        	// cleans previous selected rows
                            if (!isSelected(row)) {
                                highlight(-1, false);
                            }
                            highlight(row, !isSelected(row));
                            sendSelection(row, column, true);
                        } else {
                        	// never clean previous selected rows
                            highlight(row, !isSelected(row));
                            sendSelection(row, column, true);
                        }
                    } else if (LySwtUtils.isShiftDown(e)) {
                        // Shift selects a range only with style 4 and an earlier row. It replays a
                        // drag from _last_row to this row and ends it through mouseUp, which
                        // leaves _last_row unchanged while Shift is held.
                        if (_last_row != -1 && hasStyle(4)) {
                            highlight(-1, false);
                            start_drag_line(_last_row);
                            drag_row(row);
                            mouseUp(e);
                        }
                    } else {
                        // A press on the open/close arrow leaves the selection alone; mouseUp
                        // opens or closes the row.
                        Rectangle openRowCursor = getOpenRowCursor(x, y);
                        LyTableCell cell = getTableCellAt(row, column, y);
                        boolean editableCell = (cell != null) && cell.isEditable();
                        if (openRowCursor == null) {
                            // With drag and drop on, a press on a selected, non-editable row keeps
                            // the selection so it can be dragged.
                            if (!_dragNDrop || !isSelected(row) || editableCell) {
                                highlight(-1, false); // unselect others
                                highlight(row, true);
                                sendSelection(row, column, false);
                                // Parsed as (_dragNDrop and style 2 and not editable) or (style 4
                                // and not editable).
                                if (_dragNDrop && hasStyle(2) && !editableCell
                                        || hasStyle(4) 
                                        && !editableCell) {
                                    start_drag_line(row);
                                }
                            }
                        }
                    }
                }
                // Set for any sensitive row reached here, including right clicks, but not after
                // the early returns above.
                _activatedLine = row;
            }
        }

        public void mouseUp(MouseEvent e) {
            _last_mouse_event = e;
            // -1 means mouseUp already processed
            _last_mouse_pressed = -1;

            if (LySwtUtils.isMetaDown(e)) {
                return;
            }
            int x = e.x;
            int y = e.y;
            int row = getRowIndex(y);
            int col = getColumnIndex(x);
            Rectangle openRowCursor = getOpenRowCursor(x, y);
            int nbRecords = _hierarchical ? _displayedRecords : _records;
            // The checks run in order: header drag end, row drag end, open/close arrow, mark
            // column click.
            if (_hdragging) {
                // end drag a column header
                _hdragging = false;
                refresh(true);
                return;
            } else if (_ldragging) {
                // end drag a row
                _ldragging = false;
                // The drag can run upward, so start and stop are ordered before the range is
                // highlighted.
                int start = Math.min(_ldrag_start, _ldrag_end);
                int stop = Math.max(_ldrag_start, _ldrag_end);
                // _refresh stays false for every row but the last, and is set back to true after
                // the loop.
                _refresh = false;
                for (int i = start; i <= stop; i++) {
                    if (i == stop) {
                        _refresh = true;
                    }
                    highlight(i, true);
                }
                LyTableCell cell = getTableCellAt(row, col, y);
                boolean isSubObject = false;
                if (cell != null && cell._id != null) {
                    isSubObject = true;
                } 
                if (isSubObject) {
                    // auto scrolling stays disabled while a cell with its own id is handled
                    _enableAutoScrolling = false;
                }
                // The row where the drag ended is scrolled into view and sent as an extended
                // selection.
                makeVisible(stop); // make last row visible
                sendSelection(stop, col, true);
                if (isSubObject) {
                    // re-enables the auto scrolling
                    _enableAutoScrolling = true;
                }
                _refresh = true;
                _last_mouse_released = new Date();
                _ldrag_start = -1;
                _ldrag_end = -1;
            } else if (openRowCursor != null) {
                // click on the "open/close arrow"
                _ListRow listRow = get_ListRow(y);
                if (listRow != null) {
                    openRow(listRow, !listRow._open, row);
                }
            } else if (hasStyle(16) &&
                    y > _headerHeight && row >= 0 && row < nbRecords && x < _mark_width) {
                 _ListRow line = get_ListRow(y);
                 try {
                    // short pause before sending the action
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    // ignored
                }
                if (_actionTransmitter != null) {
                    String item = line._id;
                    LyActionEvent actionEvent = new LyActionEvent(this, null, item, 10);
                    actionEvent.addIndex(row);
                    _actionTransmitter.processActionEvent(actionEvent);
                }
            }
            // While Shift is held, _last_row keeps the anchor for the next Shift range.
            if (!LySwtUtils.isShiftDown(e)) {
                _last_row = row;
            }
        }
    }
    
    class _LyTableCanvasMouseMoveListener implements MouseMoveListener {
        public void mouseMove(MouseEvent e) {
            _last_mouse_event = e;
            int x = e.x;
            int y = e.y;
            
            boolean isWithinFooter = (_footer_row != null && y > getClientSize().y
                    - _rowHeight);
            // While a header or row drag is active, moving the mouse only extends the drag and
            // leaves the cursor and hover state alone.
            if (_hdragging) {
                // drag a column header
                drag_column(x);
            } else if (_ldragging && !_dragNDrop) {
                // drag a row
                int row = getRowIndex(y);
                drag_row(row);
            } else {
                // update cursor
                int c = getColumnSplitter(x, y);
                boolean resizable = c >= 0;
                // The cursor is changed only when the splitter state flips. mouseDown reads
                // _resizeCursor to decide whether to start a resize.
                if (resizable != _resizeCursor) {
                    if (resizable) {
                        setCursor(_resizeECursor);
                    } else {
                        setCursor(_defaultCursor);
                    }
                    _resizeCursor = resizable;
                }
                if (!resizable) {
                    int row = getRowIndex(y);
                    int col =getColumnIndex(x);
                    // Rows in the mark column and open/close arrows show the hand cursor.
                    if (row < _records
                            && x < _mark_width
                            && y > _headerHeight
                            && !isWithinFooter) {
                        setCursor(_handCursor);
                    } else {
                        Rectangle openRowCursor = getOpenRowCursor(x, y);
                        if (openRowCursor != null) {
                            setCursor(_handCursor);
                        } else {
                            setCursor(_defaultCursor);
                        }
                    }
                    if (y < _headerHeight) {
                        int column = getColumn(x, false);
                        if (_maxHeaderDepth > 0 && y < getHeaderOffset(column)) {
                            // we are in a group header - update overview
                            if (_headerGroups != null) {
                                int n = _headerGroups.size();
                                for (int i = 0; i < n; i++) {
                                    _HeaderGroup group = _headerGroups.elementAt(i);
                                    Rectangle bounds = get_HeaderGroupBounds(group);
                                    if (x >= bounds.x
                                            && x <= (bounds.x + bounds.width)
                                            && y >= bounds.y
                                            && y <= (bounds.y + bounds.height)) {
                                        set_HeaderGroupOverview(group.getId());
                                    }
                                }
                            }
                            // -2 marks that no column header is hovered; mouseExit uses the same
                            // value.
                            setHover(-2);
                        } else {
                            setHeaderOverview(column);
                            setHover(column);
                        }
                    } else {
                        setHover(-2);
                        setRowOverview(row, col);
                        // With style 32768 the hovered row is tracked and the canvas repaints on
                        // every move over a row.
                        if (hasStyle(32768) && row < _records) {
                            _hoverRow = row;
                            repaint();
                        }
                    }
                }
            }
        }
    }

    class _LyTableCanvasMouseTrackListener implements MouseTrackListener {
        public void mouseEnter(MouseEvent e) {
            int y = e.y;
            if (y < _headerHeight) {
                int column = getColumn(e.x, false);
                if (_maxHeaderDepth > 0 && y < getHeaderOffset(column)) {
                    // in a column group header
                    return;
                }
                setHover(column);
            }
        }

        public void mouseExit(MouseEvent e) {
            // Resets the splitter cursor so that a press after re-entering does not start a header
            // resize.
            setCursor(_defaultCursor);
            _resizeCursor = false;
            removeOverview();
            setHover(-2);
            if (hasStyle(32768)) {
                _hoverRow = -1;
                repaint();
            }
        }

        public void mouseHover(MouseEvent e) {
        }
    }
}
