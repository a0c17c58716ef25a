package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;
import java.util.Vector;
import leon.view.event.LyEventTransmitter;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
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
    int _columns; // total number of columns
    int _rowHeight = 0;
    int _headerHeight = 0;
    int _footerHeight = 0;
    String[] _headers;
    Color[] _headerBorderColors;
    int[] _headerBorderWidths;
    int _maxHeaderDepth;
    int[] _dimensions;
    int[] _rowHeights; // heights of individual rows
    int _records; // total number of records/rows in the list
    int _visibleRows = -1; // number of records that can be displayed without scrolling
    int _scrollx = 0;
    int _scrollrow = 0; // first row before which nothing is displayed (indicates how far it has been scrolled)
    int _scrolly = 0;
    Color _rowColor1;
    Color _rowColor2;
    Color _gridColor;
    Vector<_ListRow> _list_rows; // includes hidden and visible rows
    int _mark_width = 0;
    _ListRow _footer_row = null;
    int[] _positions = null;
    boolean _refresh = false;
    Image _offscreen = null;
    Point _offscreen_dimension = null;
    Font _headerFont;
    int _fixed_column = -1; // index of last fixed column, -1 means no columns are fixed
    boolean _oneItemAsImage;
    LyToolTipManager _toolTipManager;
    boolean _redraw = true;
    boolean _hierarchical;
    Image _closedLine;
    Image _openLine;
    Vector<_ListRow> _displayedRows; // displayed rows
    int _displayedRecords;
    Vector<Rectangle> _openRowsCursors;
    boolean _activated = false;
    int _activatedLine = 0;
    boolean _ignoreFocus = false;

    class _LyTableCanvasPaintListener implements PaintListener
    {
    	Vector<Control> _displayedControlsList = new Vector<Control>();
        public void paintControl(PaintEvent e)
        {
            // An empty damaged area needs no drawing.
            if (e.width == 0 && e.height == 0)
            {
                return;
            }
            GC gc = e.gc;
            // Tooltip areas are registered again during painting, so the ones from earlier paints
            // are cleared first.
            if (_toolTipManager != null)
            {
                _toolTipManager.clear();
            }
            // only redraw the buffered image
            if (!_redraw && _offscreen != null)
            {
                // When _redraw is false the image from the last full paint is copied unchanged.
                // The temporary image is filled first because a new image has undefined contents.
                // It is disposed within the same paint.
                Rectangle r = getBounds();
                Image offscreen = new Image(getDisplay(), r.width, r.height);
                GC off_g = new GC(offscreen, 33554432);
                off_g.setBackground(gc.getBackground());
                off_g.fillRectangle(r);
                off_g.drawImage(_offscreen, 0, 0);
                gc.drawImage(offscreen, 0, 0);
                off_g.dispose();
                offscreen.dispose();
                checkScrollBar();
                return;
            }
            cacheDimensions(false);
            Point d1 = getSize(); // get the size of the canvas
            if (d1.x <= 0 || d1.y <= 0)
            {
                return; // when minimizing the canvas - there is so sens in calculating the table size
            }
            // Nothing is drawn until _refresh is set.
            if (!_refresh)
            {
                return;
            }
            // if the table canvas is not visible do nothing
            if (!isVisible())
            {
                return;
            }
            // store controls that might need to be hidden
            Vector<Control> controlToHide = _displayedControlsList;
            // The controls shown by the previous paint are in controlToHide. Every control drawn
            // or hidden explicitly in this paint is removed from it, and the ones left over are
            // hidden after the row loop. The new list collects the controls shown now, for the
            // next paint.
            _displayedControlsList = new Vector<Control>();

            GC off_g;
            Rectangle clientArea = getClientArea();
            Point canvas_size = new Point(clientArea.width,clientArea.height);
            int y = _headerHeight;
            int max;
            int usable_height = canvas_size.y - _headerHeight;
            int usable_width = canvas_size.x;
            GC pg = null; // often used in the loop because of clipping
            GC off_g2 = null; // secondary off_g, since clipping on off_g for scrolled columns is allways the same
            Vector<Point> sectionPositions = null;
            int fixed_x = 0;
            boolean isFooter = false;
            // check wether the scroll bars are neeeded
            updateScrollBars();
            // Expand and collapse rectangles are rebuilt for each paint, only for icons that are
            // actually drawn.
            if (_hierarchical)
            {
                _openRowsCursors = new Vector<Rectangle>();
            }
            /*
             * The offscreen image is created in the beginning. It will be
             * recreated only when the size of the canvas changes.
             */
            if (_offscreen == null || _offscreen_dimension.x != d1.x || _offscreen_dimension.y != d1.y)
            { // check that the size of the canvas has not changed
                if (d1.x > 0 && d1.y > 0)
                {
                    if (_offscreen != null && !_offscreen.isDisposed())
                    {
                        _offscreen.dispose();
                    }
                    _offscreen = null;
                    _offscreen = new Image(getDisplay(), d1.x, d1.y);
                    _offscreen_dimension = d1;
                }
            }
            // Without an offscreen image the table is drawn directly on the event GC. In that case
            // the final copy and dispose at the end are skipped.
            if (_offscreen != null && !_offscreen.isDisposed())
            {
                off_g = new GC(_offscreen, 33554432); // drawing is done on the off screen
            }
            else
            {
                off_g = e.gc;
            }
            off_g.setBackground(getBackground());
            off_g.fillRectangle(0, 0, d1.x, d1.y);
            Color orig_color = off_g.getForeground();
            // set the font of the table to canvas font
            off_g.setFont(getFont());
            int scroll_x;
            int scroll_y = _scrollrow;
            Color bgcolor1;
            // calculate row scrollning offset (because row heigth could vary)
            int scrollOffset = getRowsHeight(0, _scrollrow);
            // With line scrolling the first displayed row starts flush under the header. Otherwise
            // this is the part of row _scrollrow scrolled out above the header. With 20px rows,
            // _scrolly 50 and _scrollrow 2, scrollOffset is 40 and the first row starts 10px above
            // the header bottom, assuming getRowsHeight sums the rows in the given range.
            int line_scroll_size = hasLineScrolling() ? 0 : _scrolly - scrollOffset;
            _visibleRows = 0;
            while (usable_height + line_scroll_size > getRowsHeight(scroll_y, _visibleRows + scroll_y))
            {
                _visibleRows++;
            }
            // Rows are added until the displayed rows cover the viewport plus the scrolled part,
            // with at least one row height to spare.
            while ((usable_height + (hasLineScrolling() ? scrollOffset : _scrolly)) > getRowsHeight(0,
                    _displayedRows.size())
                    - _rowHeight)
            {
                add_more_labels();
                updateDisplayedRows();
            }
            // add the footer row
            if (_footer_row != null)
            {
                // The footer uses one extra visible slot and one extra displayed row, so that the
                // last loop iteration can be turned into the footer.
                _visibleRows++;
                add_more_labels();
                updateDisplayedRows();
            }
            if (!hasLineScrolling())
            {
                // bgcolor1 is toggled before each drawn row, so the first row gets the opposite
                // color. Basing the start on the parity of scroll_y keeps the color of each row
                // fixed while scrolling: even indices get _rowColor2 and odd ones _rowColor1, as
                // long as no rows are hidden.
                bgcolor1 = (scroll_y) % 2 == 0 ? _rowColor1 : _rowColor2; // bgcolor1 is updated in the loop for every row
            }
            else
            {
                bgcolor1 = _rowColor1;
            }
            // default color of strings
            off_g.setForeground(getForeground());
            int x = 0;
            // headers
            if (hasStyle(1))
            {
                Font oldFont = off_g.getFont();
                if (_headerFont != null)
                {
                    off_g.setFont(_headerFont);
                }
                if (_maxHeaderDepth > 0)
                {
                    draw_HeaderGroups(off_g, orig_color, getHeaderColor());
                }
                drawHeaders(off_g, x, _headerHeight, _headers, orig_color, getHeaderColor(), false);
                off_g.setFont(oldFont);
            }
            max = _displayedRows.size();
            // Drawing starts at the header bottom, moved up by the part of the first row scrolled
            // out of view.
            y -= line_scroll_size;

            for (int i = 0; i < max; i++)
            {
                // If the displayed row count changed during this loop, the partly drawn frame is
                // dropped and a new paint is requested.
                if (max != _displayedRows.size())
                {
                    off_g.dispose();
                    repaint();
                    return;
                }
                Font oldFont = off_g.getFont();
                Color oldForegroundColor = orig_color;
                _ListRow line = _displayedRows.elementAt(i);
                if (line._hidden)
                {
                    continue;
                }
                // The clipping is reset for every row because the mark, scrolled column and grid
                // code change it.
                off_g.setClipping(0, _headerHeight, canvas_size.x, canvas_size.y - _headerHeight);
                // nothing else than the records need to be drawn
                if (i < scroll_y || i >= _visibleRows + scroll_y)
                {
                    LyTableCell[] row = line._values; // get next row from string array
                    for (int j = 0; j < row.length; j++)
                    {
                        if (row[j] != null && row[j].getContent() instanceof Control)
                        {
                            ((Control) row[j].getContent()).setVisible(false);
                            controlToHide.removeElement(row[j].getContent());
                        }
                    }
                    off_g.setFont(oldFont);
                    off_g.setForeground(oldForegroundColor);
                    continue;
                }
                // add mark image field
                x = 0;
                if (hasStyle(16) && _oneItemAsImage)
                {
                    x += _mark_width;
                }

                // A row uses its own height, but never less than _rowHeight, and only for indexes
                // covered by _rowHeights and _displayedRecords. With _rowHeight 18, a row height
                // of 12 gives 18 and 30 gives 30.
                int height = i < _rowHeights.length && i < _displayedRecords ? Math.max(_rowHeights[i], _rowHeight)
                        : _rowHeight;
                Color stringForeground;
                Color stringBackground;
                // Draw footer row at the bottom
                if (_footer_row != null && (i >= max - 1 || i >= _visibleRows + scroll_y - 1))
                {
                    // The footer replaces the last displayed row or the last visible slot and is
                    // pinned to the canvas bottom whatever the scroll position. Any later index is
                    // outside the visible window, so the footer is always the last row drawn.
                    stringForeground = orig_color;
                    stringBackground = getHeaderColor();
                    y = canvas_size.y - _footerHeight;
                    line = _footer_row;
                    isFooter = true;
                    drawHeaders(off_g, y, _footerHeight, null, orig_color, getHeaderColor(), isFooter);
                }
                else
                {
                    stringForeground = getStringForeground(orig_color, i);
                    bgcolor1 = bgcolor1 == _rowColor1 ? _rowColor2 : _rowColor1;
                    stringBackground = getStringBackground(i);
                    // Background fallback order: the row's own color, then the alternating color,
                    // then the canvas background.
                    if (stringBackground == null)
                    {
                        stringBackground = bgcolor1;
                    }
                    if (stringBackground == null)
                    {
                        stringBackground = getBackground();
                    }

                    off_g.setBackground(stringBackground);
                    off_g.fillRectangle(0, y, usable_width, height);
                    // draw the row using custom font
                    if (line.getFont() != null)
                    {
                        off_g.setFont(line.getFont());
                    }
                }
                if (hasStyle(16) && !isFooter)
                {
                    Rectangle clipping = off_g.getClipping();
                    // The mark image sits left of x, in the mark column, so the clipping is
                    // widened to the full width and restored afterwards.
                    off_g.setClipping(0, _headerHeight, d1.x, d1.y - _headerHeight);
                    line.drawImage(off_g, x - _mark_width, y, height, false, stringBackground, _gridColor);
                    if (line._tooltip != null && _toolTipManager != null)
                    {
                        _toolTipManager.addListeningRectangle(new Rectangle(x - _mark_width, y, _mark_width, height));
                    }
                    off_g.setClipping(clipping);
                }

                // One tooltip flag per column, set again in each paint by drawCell or drawString.
                line._tips = new boolean[_columns];
                // color for the current row
                off_g.setForeground(stringForeground);
                boolean drawHierarchicalImage = true;
                boolean hasNoCell = true;
                // parse the row from the array to display each
                // element at its place
                for (int j = 0; j < _columns; j++)
                {
                    // if the number of the column is larger than
                    // the number of frozen columns...
                    pg = off_g;
                    // Columns after _fixed_column scroll horizontally. off_g2 is always the same
                    // GC as off_g, so the narrower clipping set below stays on off_g for the rest
                    // of the row. This is correct only because frozen columns come first in each
                    // row and the clipping is reset before the next row.
                    if (j > _fixed_column)
                    {
                        scroll_x = _scrollx;
                        if (off_g2 == null)
                        {
                            if (x > 0)
                            {
                                off_g2 = off_g;
                                // fixed_x is taken once per paint, from the first scrolled column
                                // of the first drawn row, as the left edge of the scrolled area.
                                // It stays 0 when that column starts at x 0, which disables the
                                // frozen separator and border clamping below.
                                fixed_x = x;
                            }
                            else
                            {
                                off_g2 = off_g;
                            }
                        }
                        off_g2.setClipping(fixed_x, _headerHeight, canvas_size.x, canvas_size.y - _headerHeight);
                        pg = off_g2;
                    }
                    else
                    {
                        scroll_x = 0;
                        pg = off_g;
                    }
                    int col_width = _dimensions[j];

                    if (_headerBorderWidths != null && _headerBorderWidths.length > j && _headerBorderWidths[j] > 0)
                    {
                        // The cell is narrowed by the column border, which is filled later over
                        // the right edge. For example, width 100 with border 3 leaves 97 for
                        // content.
                        col_width -= _headerBorderWidths[j];
                    }
                    int left = x - scroll_x;
                    int right = left + col_width - 1;
                    LyTableCell cell = line._values[j];
                    if (cell != null)
                    {
                        hasNoCell = false;
                    }
                    // only draw cells that lie in the visible area
                    if (cell != null && col_width > 0 && right >= 0 && left <= usable_width)
                    {
                        // check if it is necessary to draw a control
                        if (cell.getContent() != null && cell.getContent() instanceof Control)
                        {
                            Control cb = (Control) cell.getContent();
                            Point size = cb.computeSize(-1, -1, false);
                            int px = left + 2;
                            int py = y;
                            // Controls get the column width minus 4 with a 2px left inset. Their
                            // height is capped at the row height, and shorter controls are
                            // centered above the row border. For example, row 24, border 2 and
                            // control 16 give py = y + 3.
                            if (size.x != col_width - 4)
                            {
                                size.x = col_width - 4;
                            }
                            if (size.y > height)
                            {
                                size.y = height;
                            }
                            else if (size.y < height)
                            {
                                py = y + (height - line._borderHeight - size.y) / 2;
                            }

                            // hide the controls that do not fit in the visible area of the table canvas
                            if (px < fixed_x && j > _fixed_column
                                    || y + height - line._borderHeight - 1 > canvas_size.y
                                            - (hasFooter() ? _footerHeight : 0) || y < _headerHeight)
                            {
                                // A control is hidden when it would start under the frozen
                                // columns, reach below the canvas or the footer, or start above
                                // the header.
                                cb.setVisible(false);
                            }
                            else
                            {
                                // create location of the control inside the canvas
                                Rectangle rSize = new Rectangle(px, py, size.x, size.y);
                                Rectangle bounds = cb.getBounds();
                                // only set the bounds if they changed
                                if (bounds.x != rSize.x || bounds.y != rSize.y || bounds.width != rSize.width)
                                {
                                    // Height is not compared, so a change of height alone does not
                                    // resize the control.
                                    cb.setBounds(rSize);
                                }
                                // set foreground and background same color as the row to blend in
                                cb.setBackground(stringBackground);
                                cb.setForeground(stringForeground);
                                // If the control reports a larger width once shown, column sizes
                                // are recomputed and this paint is abandoned in favour of a new
                                // one.
                                if (!cb.isVisible())
                                {
                                    cb.setVisible(true);
                                    bounds = cb.getBounds();
                                    // Index has to be refreshed because his bounds has changed
                                    if (bounds.width > rSize.width)
                                    {
                                        refresh(true);
                                        off_g.dispose();
                                        repaint();
                                        return;
                                    }
                                }
                                _displayedControlsList.addElement(cb);
                            }
                            // update controlToHide list
                            controlToHide.removeElement(cb);
                        }
                        else
                        { // draw string elements
                            if (isFooter)
                            { // use custom color for footer
                                if (_footer_row.getFontColor() != null)
                                {
                                    pg.setForeground(_footer_row.getFontColor());
                                }
                                if (_footer_row.getColor() != null)
                                {
                                    pg.setBackground(_footer_row.getColor());
                                }
                                // setFont for the row
                                if (_footer_row.getFont() != null)
                                {
                                    pg.setFont(_footer_row.getFont());
                                }
                                String value = cell.getContent() == null ? null : cell.getContent().toString();
                                FontMetrics fontMetrics = getFontMetrics(pg.getFont());
                                int lineHeight = fontMetrics.getHeight();
                                // The footer text is centered in the footer height. For example,
                                // footer 24 and line height 14 put it at y + 5.
                                line._tips[j] = drawString(pg, value, left + 2, y + _footerHeight / 2 - lineHeight / 2,
                                        col_width - 2, j);
                                // add text listening rectangle
                                if (value != null && value.length() > 0 && _toolTipManager != null)
                                {
                                    _toolTipManager.addListeningRectangle(new Rectangle(left, y, col_width, _rowHeight));
                                }
                            }
                            else
                            {
                                int position = _positions != null && j < _positions.length ? _positions[j] : 0;
                                // use of positions differs for each column so we have to reset
                                // this variable every time a new column is started to be drawn
                                int offset = 0;
                                // for hierarchical call, draw treeItem specific Hierarchical images
                                boolean hierarchicalImageCell = false;
                                // Only the first cell per row whose header is not LY_STATUS_SORT
                                // hosts the tree icon and indentation. Cells skipped at 495 still
                                // use up this slot, so the icon never moves to a later column.
                                if (drawHierarchicalImage
                                        && (_headers[j] == null || !_headers[j].equals("LY_STATUS_SORT")))
                                {
                                    drawHierarchicalImage = false;
                                    hierarchicalImageCell = true;
                                }
                                if (_hierarchical && hierarchicalImageCell)
                                {
                                    if (line._isParent)
                                    { // if the row is a parent row, draw its open/closed image
                                        Image image = _closedLine;
                                        if (line._open)
                                        {
                                            image = _openLine;
                                        }
                                        int iconWidth = image.getImageData().width;
                                        int iconHeight = image.getImageData().height;
                                        // The icon is centered in a 12px slot after the row's
                                        // indentation, e.g. a 9px icon gives xImage = left +
                                        // _offset + 1. It is drawn and registered as a click
                                        // rectangle only when it fits the column.
                                        int xImage = left + line._offset + (12 - iconWidth) / 2;
                                        int yImage = y + (height - line._borderHeight - iconHeight) / 2;
                                        if (col_width > xImage + iconWidth + 1)
                                        {
                                            pg.drawImage(image, xImage, yImage);
                                            _openRowsCursors.addElement(new Rectangle(xImage, yImage, iconWidth,
                                                    iconHeight));
                                        }
                                    }
                                    offset = line._offset;
                                }
                                if (cell.getSubCells() != null && cell.getLineColor() == null)
                                {
                                    cell.setLineColor(_gridColor == null ? getShell().getDisplay().getSystemColor(
                                            15) : _gridColor);
                                }

                                int realRow = i;
                                // for hierarchical tables the cell gets the index of the row in the full list
                                if (_hierarchical)
                                {
                                    // For hierarchical tables the cell gets its index in
                                    // _list_rows, which includes hidden rows, instead of the
                                    // position among the displayed rows.
                                    realRow = _list_rows.indexOf(line);
                                }
                                // The selection highlight is passed on only when style 262144 is
                                // not set.
                                line._tips[j] = cell.drawCell(pg, left, y, col_width, height - line._borderHeight,
                                        position, line._selected && !hasStyle(262144), offset, null, realRow,
                                        LyTableCanvas.this);
                            }
                        }
                        if (line._tips[j] && _toolTipManager != null)
                        {
                            _toolTipManager.addListeningRectangle(new Rectangle(left, y, col_width, height));
                        }
                    }
                    else if (cell != null)
                    {
                        if (_headers[j] == null || !_headers[j].equals("LY_STATUS_SORT"))
                        {
                            drawHierarchicalImage = false;
                        }
                        if (cell.getContent() != null && cell.getContent() instanceof Control)
                        {
                            Control cb = (Control) cell.getContent();
                            cb.setVisible(false);
                            controlToHide.removeElement(cb);
                        }
                    }
                    // x advances only for non-null cells, so a null cell takes no width and the
                    // following cells of that row move left.
                    if (cell != null)
                    {
                        x += _dimensions[j];
                    }
                }
                // draw the + of tree elements
                if (_hierarchical && hasNoCell && line._isParent)
                {
                    Image image = _closedLine;
                    if (line._open)
                    {
                        image = _openLine;
                    }
                    int iconWidth = image.getImageData().width;
                    int iconHeight = image.getImageData().height;
                    int xImage = x + line._offset + (12 - iconWidth) / 2;
                    int yImage = y + (height - line._borderHeight - iconHeight) / 2;
                    pg.drawImage(image, xImage, yImage);
                    _openRowsCursors.addElement(new Rectangle(xImage, yImage, iconWidth, iconHeight));
                    // draw the label of the section next to the image
                    if (line._label != null)
                    {
                        pg.drawString(line._label, xImage + iconWidth + 2, y);
                    }
                    if (sectionPositions == null)
                    {
                        sectionPositions = new Vector<Point>();
                    }
                    // Section rows, parent rows with no cells, keep their vertical span so that
                    // drawVerticalLineWithSections can treat them apart.
                    sectionPositions.add(new Point(y, y + height));
                }
                if (isFooter)
                {
                    y += _headerHeight;
                }
                else
                {
                    y += height;
                }
                if (hasStyle(2048))
                {
                    off_g.setClipping(0, _headerHeight, canvas_size.x, canvas_size.y - _headerHeight);
                    off_g.setForeground(_gridColor);
                    off_g.drawLine(_mark_width, y - 1, canvas_size.x, y - 1);
                }
                if (_activated && i == _activatedLine)
                {
                    int records = _hierarchical ? _displayedRecords : _records;
                    if (_activatedLine >= records)
                    {
                        // An activated line past the last record is clamped to the last record,
                        // which is -1 for an empty table, and the paint starts again.
                        _activatedLine = records - 1;
                        off_g.dispose();
                        repaint();
                        return;
                    }
                    // y already points past this row, so y - height is its top. Rows after the
                    // first extend the focus one pixel upward.
                    int offset = _activatedLine == 0 ? 0 : 1;
                    off_g.setForeground(stringForeground);
                    if (!_ignoreFocus)
                    {
                        off_g.drawFocus(0, y - height - offset, usable_width, height + offset);
                    }
                }
                off_g.setForeground(orig_color);
                off_g.setFont(oldFont);
                off_g.setForeground(oldForegroundColor);
            }
            // hide all of the controls that are not used anymore
            for (int i = 0; i < controlToHide.size(); i++)
            {
                // These controls were shown last time but were neither drawn nor hidden in this
                // paint.
                Control cb = controlToHide.elementAt(i);
                cb.setVisible(false);
            }
            controlToHide = null;

            off_g.setClipping(0, 0, d1.x, d1.y);

            // vertical grid lines
            if (hasStyle(8))
            {
                int x0 = hasStyle(16) ? _mark_width : 0;
                x = x0 - _scrollx;

                off_g.setForeground(_gridColor);
                int footer_delta = 0;
                if (_footer_row != null)
                {
                    footer_delta = _footerHeight;
                }
                int x1;
                // j runs up to _columns so that a line is also drawn after the last column. Lines
                // up to the right edge of the last frozen column do not scroll.
                for (int j = 0; j <= _columns; j++)
                {
                    if (j <= _fixed_column + 1)
                    {
                        x1 = x + _scrollx;
                    }
                    else
                    {
                        x1 = x;
                    }
                    // draw only visible lines
                    if (x1 > x0 && x1 < canvas_size.x
                            && (_fixed_column < 0 || j <= _fixed_column || x1 > fixed_x))
                    {
                        drawVerticalLineWithSections(off_g, x1, _headerHeight, canvas_size.y - footer_delta,
                                sectionPositions);
                    }
                    if (j != _columns)
                    {
                        // With a single column the line goes one canvas width to the right, past
                        // the visible range, so it is not drawn.
                        if (_columns == 1)
                        {
                            x += canvas_size.x;
                        }
                        else
                        {
                            x += _dimensions[j];
                        }
                    }
                }
                // draw the line at the right of the mark column
                if (hasStyle(16))
                {
                    off_g.drawLine(_mark_width - 1, _headerHeight, _mark_width - 1, canvas_size.y - footer_delta);
                }

                off_g.setForeground(orig_color);
            }

            // draw vertical line between fixed (i.e. frozen)
            // columns and the rest of the canvas
            if (fixed_x > 0 && _columns > 1)
            {
                // The darker color is created for each paint and disposed right after the line is
                // drawn.
                Color darker = LySwtUtils.getDarkerColor(getDisplay(), getHeaderColor(), 60);

                off_g.setForeground(darker);

                int fixed_y = 0;
                // With header groups the separator starts below the group rows that span the
                // frozen boundary.
                if (_maxHeaderDepth > 0)
                {
                    fixed_y = getHeaderOffset(_fixed_column);
                }
                off_g.drawLine(fixed_x, fixed_y, fixed_x, canvas_size.y);
                darker.dispose();
            }

            // draw the column borders
            int x0 = hasStyle(16) ? _mark_width : 0;
            off_g.setForeground(_gridColor);
            int footer_delta = 0;
            if (_footer_row != null)
            {
                footer_delta = _footerHeight;
            }
            x = x0 - _scrollx;
            for (int j = 0; j < _columns; j++)
            {
                if (_columns == 1)
                {
                    x += canvas_size.x;
                }
                else
                {
                    x += _dimensions[j];
                }
                int x1;
                if (j <= _fixed_column)
                {
                    x1 = x + _scrollx;
                }
                else
                {
                    x1 = x;
                }
                if (_headerBorderWidths != null && _headerBorderWidths.length > j && _headerBorderWidths[j] > 0)
                {
                    Color color = _headerBorderColors[j];
                    // The border fills the rightmost pixels of the column. A column ending at 200
                    // with border 3 fills 197 to 199.
                    int xStart = x1 - Math.min(_dimensions[j], _headerBorderWidths[j]);
                    int width = Math.min(_dimensions[j], _headerBorderWidths[j]);
                    // a scrolled border must not cover the fixed columns
                    if (_fixed_column >= 0 && j > _fixed_column && xStart <= fixed_x)
                    {
                        // A scrolled border is cut at fixed_x so it never paints over frozen
                        // columns.
                        xStart = fixed_x;
                        width = Math.max(x1 - fixed_x, 0);
                    }
                    if (x1 > x0 && x1 < canvas_size.x)
                    {
                        if (color == null)
                        {
                            color = _gridColor;
                        }
                        off_g.setBackground(color);
                        off_g.fillRectangle(xStart, _headerHeight, width,
                                canvas_size.y - footer_delta - _headerHeight);
                    }
                }
            }

            // draw the row borders
            y = _headerHeight;
            y -= line_scroll_size;
            for (int i = 0; i < max; i++)
            {
                _ListRow line = _displayedRows.elementAt(i);
                if (line._hidden)
                {
                    continue;
                }
                off_g.setClipping(0, _headerHeight, canvas_size.x, canvas_size.y - _headerHeight);
                // nothing else than the records need to be drawn
                if (i < scroll_y || i >= _visibleRows + scroll_y)
                {
                    continue;
                }
                int height = i < _rowHeights.length && i < _displayedRecords ? Math.max(_rowHeights[i], _rowHeight)
                        : _rowHeight;
                y += height;
                if (line._borderHeight > 0)
                {
                    off_g.setBackground(line._borderColor == null ? _gridColor : line._borderColor);
                    // Row borders are drawn after all cells, just above the grid line at y - 1.
                    // For y 100 and border 2 this fills rows 97 and 98.
                    off_g.fillRectangle(_mark_width, y - line._borderHeight - 1, canvas_size.x, line._borderHeight);
                }
            }
            if (_offscreen != null) // draw the offscreen image
            {
                e.gc.drawImage(_offscreen, 0, 0);
                // This disposes only the GC created on the offscreen image, never the event GC.
                off_g.dispose();
            }
        }
    }
}
