package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;
import java.util.Vector;
import leon.misc.LyTimer;
import leon.misc.LyTimerClientInterface;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;

public class LyTableCanvas extends Canvas implements LyEventTransmitter, DisposeListener, LyToolTipComponent {
	class _LyTableCanvasSelectionListener implements SelectionListener {
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			ScrollBar bar = null;
			if (e.getSource() instanceof ScrollBar) {
				bar = (ScrollBar) e.getSource();
			}

			if (bar == null) {
				return;
			}

			if (!bar.isVisible() || !bar.isEnabled()) {
				return;
			}

			int selection = bar.getSelection();
			if (bar == _vBar) {
				scrollY(selection);
			} else {
				scrollX(selection);
			}
			redraw();
		}
	}

	class _LyTableCanvasKeyListener implements KeyListener {
		@Override
		public void keyPressed(KeyEvent e) {

			// Navigation keys need at least one row.
			if (getCount() == 0) {
				return;
			}

			int pos = 0, row = -1;
			int code = e.keyCode;
			int ns = getNbSelected();

			// marquer/unmarque le row en cours
			if ((e.character == ' ') && !hasStyle(8192)) {
				boolean isSelected = isSelected(_activatedLine);
				if (!hasStyle(2)) {
					highlight(-1, false);
				}

				highlight(_activatedLine, !isSelected);
				sendSelection(_activatedLine, -1, hasStyle(2));
				return;
			}

			switch (code) {
			// open
			case SWT.CR:
				if (hasStyle(512) && (ns == 1)) {
					boolean found = false;
					// In hierarchical mode selection indices refer to the displayed rows, so the
					// search and the index sent with the event use that list.
					int n = _hierarchical ? getDisplayedCount() : getCount();
					Vector<_ListRow> list = _hierarchical ? _displayedRows : _list_rows;
					for (int i = 0; (i < n) && !found; i++) {
						if (isSelected(i)) {
							if (_actionTransmitter != null) {
								_ListRow line = list.elementAt(i);
								String item = line._id;
								LyActionEvent actionEvent = new LyActionEvent(this);
								actionEvent.setValue(item);
								actionEvent.addIndex(i);
								_actionTransmitter.processActionEvent(actionEvent);
							}
							found = true;
						}
					}
				}
				break;

			case SWT.ESC:
				highlight(-1, false);
				sendSelection(-1, -1, true);
				// Escape clears every mark and resets the active line to the top.
				_activatedLine = 0;
				break;

			case SWT.DEL:
				if (_actionTransmitter != null) {
					LyActionEvent actionEvent = new LyActionEvent(this, null, null, 9);
					_actionTransmitter.processActionEvent(actionEvent);
				}
				break;

			case SWT.ARROW_UP:
				// deplace la ligne active d'une ligne vers le haut
				if (LySwtUtils.isControlDown(e)) {
					_activatedLine -= 1;
					_activatedLine = Math.max(0, _activatedLine);
					makeVisible(_activatedLine);
					repaint();
					break;
				}

				// marque du dessous vers le haut
				if ((ns == 1) || ((ns > 0) && LySwtUtils.isShiftDown(e) && hasStyle(2))) {
					pos = getInt(0);

					// A single selected row becomes the anchor that later Shift moves extend from
					// or shrink back toward.
					if (ns == 1) {
						_first_row_selected = getInt(0);
					} else {
						row = getInt(ns - 1);
					}

					// Shift+Up on a range that extends below the anchor shrinks it: with anchor 3
					// and rows 3..5 selected, row 5 is unmarked and becomes the active line.
					if ((ns > 1) && (row > _first_row_selected)) {
						highlight(row, false);
						sendSelection(row, -1, false);
						_activatedLine = row;
						break;
					}

					if (!LySwtUtils.isShiftDown(e)) {
						highlight(-1, false);
					}

					pos--;

					if (pos >= 0) {
						makeVisible(pos);
						selectItem(pos);
						sendSelection(pos, -1, false);
						_activatedLine = pos;
					}

					// si pas de selection
				} else if ((ns == 0) && (!LySwtUtils.isShiftDown(e) || !hasStyle(2))
						&& !hasStyle(8192)) {
					int count = getDisplayedCount();

					pos = count - 1;
					selectItem(pos);
					makeVisible(pos);
					sendSelection(pos, -1, false);
					_activatedLine = pos;

					// deselection du bas vers le haut
				} else if ((ns > 1) && !LySwtUtils.isShiftDown(e)) {
					// Without Shift, a multi-row selection collapses to the single row just above
					// its first row.
					pos = getInt(0) - 1;
					highlight(-1, false);

					if (pos >= 0) {
						selectItem(pos);
						makeVisible(pos);
						sendSelection(pos, -1, false);
						_activatedLine = pos;
					}
				}
				break;

			case SWT.ARROW_DOWN:
				// deplace la ligne active d'une ligne vers le bas
				if (LySwtUtils.isControlDown(e)) {
					_activatedLine += 1;
					// Clamped to the last displayed row, not the last row of _list_rows.
					_activatedLine = Math.min(getDisplayedCount() - 1, _activatedLine);
					makeVisible(_activatedLine);
					repaint();
					break;
				}

				// marque du dessus vers le bas
				if ((ns == 1) || ((ns > 0) && LySwtUtils.isShiftDown(e) && hasStyle(2))) {
					pos = getInt(ns - 1);

					if (ns == 1) {
						_first_row_selected = getInt(0);
					} else {
						row = getInt(0);
					}

					// Mirror of the Up case: a range above the anchor loses its top row.
					if ((ns > 1) && (row < _first_row_selected)) {
						highlight(row, false);
						sendSelection(row, -1, false);
						_activatedLine = row;
						break;
					}

					if (!LySwtUtils.isShiftDown(e)) {
						highlight(-1, false);
					}

					pos++;

					if (pos < getDisplayedCount()) {
						selectItem(pos);
						makeVisible(pos);
						sendSelection(pos, -1, false);
						_activatedLine = pos;
					}

					// si pas de selection
				} else if ((ns == 0) && (!LySwtUtils.isShiftDown(e) || !hasStyle(2))
						&& !hasStyle(8192)) {
					pos = 0;
					selectItem(pos);
					makeVisible(pos);
					sendSelection(pos, -1, false);
					_activatedLine = pos;

					// deselection du haut vers le bas
				} else if ((ns > 1) && !LySwtUtils.isShiftDown(e)) {
					pos = getInt(ns - 1) + 1;
					highlight(-1, false);

					if (pos < getDisplayedCount()) {
						selectItem(pos);
						makeVisible(pos);
						sendSelection(pos, -1, false);
						_activatedLine = pos;
					}
				}
				break;

			case SWT.ARROW_LEFT:
				if (_hierarchical && (ns == 1)) {
					int index = getInt(0);

					// Left collapses and Right expands the single selected node; the index is
					// checked against the displayed rows before use.
					if ((index < _displayedRecords) && (index >= 0)) {
						_ListRow listRow = _displayedRows.elementAt(index);
						openRow(listRow, false, index);
					}
				}
				break;

			case SWT.ARROW_RIGHT:
				if (_hierarchical && (ns == 1)) {
					int index = getInt(0);

					if ((index < _displayedRecords) && (index >= 0)) {
						_ListRow listRow = _displayedRows.elementAt(index);
						openRow(listRow, true, index);
					}
				}
				break;

			case SWT.PAGE_UP:
				if (_vBar.isVisible() && _vBar.isEnabled()) {
					int val = _vBar.getSelection() - _vBar.getPageIncrement();
					if (val < _vBar.getMinimum()) {
						val = _vBar.getMinimum();
					}
					_vBar.setSelection(val);
					scrollY(val);
				}
				break;

			case SWT.PAGE_DOWN:
				if (_vBar.isVisible() && _vBar.isEnabled()) {
					int val = _vBar.getSelection() + _vBar.getPageIncrement();
					// Clamped to maximum minus thumb: with maximum 1000, thumb 200 and selection
					// 700 plus a page of 200, the value becomes 800.
					if (val > (_vBar.getMaximum() - _vBar.getThumb())) {
						val = _vBar.getMaximum() - _vBar.getThumb();
					}
					_vBar.setSelection(val);
					scrollY(val);
				}
				break;

			case SWT.HOME:
				selectAll(false);
				selectItem(0);
				makeVisible(0);
				sendSelection(0, -1, false);
				_activatedLine = 0;
				break;

			case SWT.END:
				pos = getCount() - 1;
				selectAll(false);
				selectItem(pos);
				makeVisible(pos);
				sendSelection(-1, -1, false);
				_activatedLine = pos;
				break;

			case SWT.INSERT:
				if (_actionTransmitter != null) {
					LyActionEvent actionEvent = new LyActionEvent(this, null, null, 11);
					_actionTransmitter.processActionEvent(actionEvent);
				}
				break;
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {
		}
	}

	class _LyTableCanvasControlListener implements ControlListener {
		LyTimer _timer;

		@Override
		public void controlMoved(ControlEvent arg0) {
		}

		/*
		 * dimensionne la vue canvas avec le scroller
		 */
		@Override
		public void controlResized(ControlEvent arg0) {
			checkScrollBar();
			// Style flag 65536 redraws at once, 131072 recomputes cached sizes first, any other
			// style defers.
			if (hasStyle(65536)) {
				redraw();
			} else if (hasStyle(131072)) {
				cacheDimensions(true);
				redraw();
			} else {
				// redessin differe jusqu'a la fin du redimensionnement
				_redraw = false;
				if (_timer == null) {
					_timer = new LyTimer(new _LyTableCanvasTimer(), 200L, "BF AppEngine : Table Canvas timer");
					_timer.start();
				} else {
					_timer.restart();
				}
			}
		}
	}

	class _LyTableCanvasTraverseListener implements TraverseListener {
		@Override
		public void keyTraversed(TraverseEvent event) {
			switch (event.detail) {
			case SWT.TRAVERSE_ESCAPE:
			case SWT.TRAVERSE_RETURN:
			case SWT.TRAVERSE_TAB_PREVIOUS:
			case SWT.TRAVERSE_TAB_NEXT:
				// Every traversal is let through, so Tab, Escape and Return move focus out of the
				// canvas.
				event.doit = true;
				break;
			}
			event.doit = true;
		}
	}

	class _LyTableCanvasDragListener implements DragSourceListener {
		@Override
		public void dragFinished(DragSourceEvent event) {
			// The event source is this listener; receivers use getComponent to reach the canvas.
			LyActionEvent actionEvent = new LyActionEvent(this, null, String.valueOf(event.detail), 503);
			// Drag state is reset before listeners are notified, so they see the canvas idle.
			_ldragging = false;
			_ldrag_start = -1;
			_ldrag_end = -1;
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}

		@Override
		public void dragSetData(DragSourceEvent event) {
			// The dragged row is the one under the last mouse-down, not the current pointer
			// position.
			int rowIndex = getRowIndex(_mouseDownY);
			String row = null;
			row = getItemId(rowIndex);
			// Data is only supplied for text transfers; other types receive nothing.
			if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
				event.data = row;
			}

			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 551);
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}

		@Override
		public void dragStart(DragSourceEvent event) {
			int row = getRowIndex(_mouseDownY);
			int column = getColumnIndex(_mouseDownX);

			String objectAtRow = getItemId(row);

			_ListRow rowObject = _list_rows.get(0);
			String rowId = rowObject._id;
			// A drag is refused while the pointer is on a column-resize cursor.
			if ((!_resizeCursor) && ((rowId != null) || (objectAtRow != null))) {
				// do the drag
				event.doit = true;
			} else {
				event.doit = false;
			}
			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 501);
			actionEvent.addIndex(row);
			actionEvent.addIndex(column);
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}

		public LyTableCanvas getComponent() {
			return LyTableCanvas.this;
		}
	}

	class _LyTableCanvasDropListener implements DropTargetListener {
		@Override
		public void dragEnter(DropTargetEvent event) {
			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 553);
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}

		}

		@Override
		public void dragLeave(DropTargetEvent e) {
			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 554);
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}

		@Override
		public void dragOperationChanged(DropTargetEvent e) {
			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 555);
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}

		@Override
		public void dragOver(DropTargetEvent event) {
			int x = event.x;
			int y = event.y;

			Point origin = toDisplay(0, 0);
			Rectangle dim = getClientArea();

			boolean scroll = false;
			boolean vertical = false;
			int position = 0;

			// defilement vers le bas
			if (_vBar.isVisible() && (((y - origin.y) > (dim.height - DRAG_SCROLL_MARGIN)))) {
				position = _scrolly + DRAG_SCROLL_PIXELS;
				vertical = true;
				// Scrolls down only while the thumb has not reached the maximum, since SWT keeps
				// selection at or below maximum minus thumb.
				scroll = _vBar.getMaximum() > (_vBar.getSelection() + _vBar.getThumb());

				// defilement vers le haut
			} else if (_vBar.isVisible() && (((y - origin.y) < DRAG_SCROLL_MARGIN))) {
				position = _scrolly - DRAG_SCROLL_PIXELS;
				vertical = true;
				// No clamping to zero: at _scrolly 2 the target is -2, so the view stays put
				// instead of reaching the top.
				scroll = position >= 0;

			} else if (_hBar.isVisible() && (((x - origin.x) > (dim.width - DRAG_SCROLL_MARGIN)))) {
				position = _scrollx + DRAG_SCROLL_PIXELS;
				vertical = false;
				scroll = _hBar.getMaximum() > (_hBar.getSelection() + _hBar.getThumb());

			} else if (_hBar.isVisible() && (((x - origin.x) < DRAG_SCROLL_MARGIN))) {
				position = _scrollx - DRAG_SCROLL_PIXELS;
				vertical = false;
				scroll = position >= 0;
			}

			if (scroll) {
				if (vertical) {
					scrollY(position);
					_vBar.setSelection(position);
				} else {
					scrollX(position);
					_hBar.setSelection(position);
				}
			}

			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 556);
			actionEvent.setParameter(event);
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}

		@Override
		public void drop(DropTargetEvent event) {
			int x = event.x;
			int y = event.y;

			Point origin = toDisplay(0, 0);
			// Converted to canvas coordinates before row and column lookup.
			int row = getRowIndex(y - origin.y);
			int column = getColumnIndex(x - origin.x);

			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 502);
			actionEvent.addIndex(row);
			actionEvent.addIndex(column);
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}

		@Override
		public void dropAccept(DropTargetEvent event) {
			LyActionEvent actionEvent = new LyActionEvent(this, null, null, 552);
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}

		public LyTableCanvas getComponent() {
			return LyTableCanvas.this;
		}
	}

	// gestionnaire de timer pour l'evenement resize
	// le redraw ne se fait que si ce timer autorise a redessiner
	class _LyTableCanvasTimer implements LyTimerClientInterface {
		@Override
		public void endTimer(LyTimer timer) {
			// The flag is restored even when the widget is already disposed.
			_redraw = true;

			if (isDisposed())
				return;

			Display display = getDisplay();

			if (display == null) {
				display = Display.getDefault();
			}

			// The redraw is posted to the UI thread, and disposal is checked again because the
			// canvas can be disposed before the runnable runs.
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!isDisposed()) {
						redraw();
					}
				}
			});
		}
	};

	/**
	 * Edge band in pixels that triggers auto-scroll during a drag over the canvas.
	 */
	public static int DRAG_SCROLL_MARGIN = 18;
	/**
	 * Pixels scrolled per dragOver event while inside the edge band.
	 */
	public static int DRAG_SCROLL_PIXELS = 4;

	int _scrollx = 0;
	int _scrolly = 0;

	Vector<_ListRow> _list_rows = null;

	int _ldrag_start = -1;
	int _ldrag_end = -1;
	boolean _ldragging = false;

	int _mouseDownX;
	int _mouseDownY;
	boolean _resizeCursor = false;

	_ListRow _footer_row = null;

	ScrollBar _vBar;
	ScrollBar _hBar;

	LyActionTransmitter _actionTransmitter;

	boolean _redraw = true;

	boolean _hierarchical;
	Vector<_ListRow> _displayedRows;
	int _displayedRecords;

	/**
	 * Row that keyboard moves start from; Ctrl+arrows move it without changing the selection.
	 */
	int _activatedLine = 0;
	/**
	 * Anchor row for Shift+arrow range changes, set whenever exactly one row is selected.
	 */
	int _first_row_selected;

	private Color _fontColor;

	public void addFooterRow(LyTableCell[] values, Font font, Color color, Color bgcolor) {
		addFooterRow(values);
		// Styling is applied only when a footer row exists after the plain overload runs.
		if (_footer_row != null) {
			_footer_row.setFont(font);
			_footer_row.setFontColor(color);
			_footer_row.setColor(bgcolor);
		}
	}

	public void setFontColor(Color color) {
		_fontColor = color;
	}
}
