package eu.w4.ae.view.swt.widgets;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import leon.misc.LyTimer;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class LyTableCanvas extends Canvas implements LyEventTransmitter, DisposeListener, LyToolTipComponent {
	class _LyTableCanvasFocusListener implements FocusListener {
		public void focusGained(FocusEvent e) {
			setActivated(true);
		}

		/**
		 * Losing focus ends any header or row drag, so none stays in progress after focus goes
		 * elsewhere.
		 */
		public void focusLost(FocusEvent e) {
			setActivated(false);

			LyTableCanvas.this._hdragging = false;
			LyTableCanvas.this._ldragging = false;
		}
	}

	/**
	 * Table Canvas Selection listener class.
	 */
	class _LyTableCanvasSelectionListener implements SelectionListener {
		/**
		 * Only events from a visible, enabled scroll bar move the view. The vertical bar scrolls
		 * in pixels converted to a first row, the horizontal one in pixels.
		 */
		public void widgetSelected(SelectionEvent e) {
			ScrollBar bar = null;
			if (e.getSource() instanceof ScrollBar) {
				bar = (ScrollBar) e.getSource();
			}
			if (bar == null)
				return;

			if (bar.isVisible() && bar.isEnabled()) {
				int selection = bar.getSelection();
				if (bar == _vBar) {
					scrollY(selection);
				} else {
					scrollX(selection);
				}
				redraw();
			}
		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}
	}

	/**
	 * Table Canvas control listener class. Repaints the table if needed.
	 */
	class _LyTableCanvasControlListener implements ControlListener {
		LyTimer _timer;

		public void controlMoved(ControlEvent arg0) {
		}

		/**
		 * Scroll bars are checked before any redraw. NO_RESIZE_TIMER redraws at once, and
		 * proportional headers recompute widths first. Otherwise the redraw is deferred by a 200
		 * ms timer. The timer is created once and restarted by each later resize.
		 */
		public void controlResized(ControlEvent arg0) {

			checkScrollBar();

			if (hasStyle(NO_RESIZE_TIMER))
				redraw();
			else {
				if (hasStyle(PROPORTIONAL_AND_CENTERED_HEADERS)) {
					cacheDimensions(true);
					redraw();
				} else {
					_redraw = false;
					if (_timer == null) {
						_timer = new LyTimer(new _LyTableCanvasTimer(), 200, "BF AppEngine : Table Canvas timer");
						_timer.start();
					} else
						_timer.restart();
				}
			}
		}
	}

	/**
	 * Table Canvas Traverse listener class.
	 */
	class _LyTableCanvasTraverseListener implements TraverseListener {
		public void keyTraversed(TraverseEvent event) {
			switch (event.detail) {
				case SWT.TRAVERSE_ESCAPE:
				case SWT.TRAVERSE_RETURN:
				case SWT.TRAVERSE_TAB_PREVIOUS:
				case SWT.TRAVERSE_TAB_NEXT:
					event.doit = true;
					break;
				default:
					break;
			}
			// Every traversal is accepted whatever its detail, so focus can always leave the
			// canvas by keyboard.
			event.doit = true;
		}
	}

	/**
	 * Version identifier.
	 */
	public static final String __VERSION = "$Id: LyTableCanvas.java 36510 2012-08-17 15:43:06Z devuser $";

	/**
	 * Static fields to define the style of the table canvas.
	 */
	public static final int NONE = 0x0000000;
	/**
	 * Each style is its own bit, so styles combine with | and are tested with hasStyle.
	 */
	public static final int LABELS = 0x0000001;
	public static final int MULTIPLE = 0x0000002;
	public static final int EXTENDED = 0x0000004;
	public static final int COLUMNS = 0x0000008;
	public static final int MARKS = 0x0000010;
	public static final int BUFFERIZE_KEYS = 0x0000020;
	public static final int PARTIAL_UPDATE = 0x0000040;
	public static final int NO_RESIZE = 0x0000080;
	public static final int COMBO = 0x0000100;
	public static final int ACTION_ON_RETURN = 0x0000200;
	public static final int ALLOW_UNKNOWN_VALUES = 0x0000400;
	public static final int LINES = 0x0000800;
	public static final int MARKS_BORDER = 0x0001000;
	public static final int NO_SELECTION = 0x0002000;
	public static final int FLAT_ASPECT = 0x0004000;
	public static final int HIGHLIGHT_MOUSE_OVER = 0x0008000;
	public static final int NO_RESIZE_TIMER = 0x0010000;
	public static final int PROPORTIONAL_AND_CENTERED_HEADERS = 0x0020000;
	public static final int CHECKBOX_SELECTION = 0x0040000;
	public static final int MARKS_IMAGE = 0x0080000;

	public static final int LAST_STYLE = 0x0001000;

	public static final int DEFAULT = MARKS_BORDER | ACTION_ON_RETURN | EXTENDED | MULTIPLE;

	/**
	 * Key search timeout delay in ms.
	 */
	public static int KEY_SEARCH_DELAY = 5000;

	/** Header alignment constants. */
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	/**
	 * Constants to define the action commands.
	 */
	public static final int ACTION_PERFORMED = 0;
	public static final int LIST_SELECT = 1;
	public static final int RIGHT_MOUSE_PRESSED = 2;
	public static final int HEADER_SELECT = 3;
	public static final int HEADER_EXTEND = 4;
	public static final int LIST_DELETE = 5;
	public static final int LIST_EXTEND_SELECT = 6;
	public static final int STATUS_SELECT = 7;
	public static final int LIST_INSERT = 8;

	/**
	 * Double click delay.
	 */
	public static final long CLICK_DELAY = 300;

	/**
	 * Etat de l'overview (souris positionne sur un header, une ligne, ou
	 * rien).
	 */
	public static final short OVERVIEW_NONE = 0;
	public static final short OVERVIEW_ROW = 1;
	public static final short OVERVIEW_HEADER = 2;
	public static final short OVERVIEW_HEADER_GROUP = 3;

	/**
	 * Marge de scrolling lors d'un dnd.
	 */
	public static int DRAG_SCROLL_MARGIN = 18;
	public static int DRAG_SCROLL_PIXELS = 4;

	/**
	 * Table columns.
	 */
	int _columns;

	/**
	 * Width of a regular character in pixels.
	 */
	int _charWidth = 0;

	/**
	 * Height of a row in pixels.
	 */
	int _rowHeight = 0;

	int _componentsCount = 0;

	int _componentHeight = 0;

	/**
	 * Last tip image.
	 */
	Image _last_tip_image = null;

	/**
	 * Height of the draw area in pixels.
	 */
	int _drawHeight = 0;

	/**
	 * Ascent of the row labels in pixels.
	 */
	int _rowAscent = 0;

	/**
	 * Height of the header in pixels.
	 */
	int _headerHeight = 0;

	/**
	 * Height of the footer in pixels.
	 */
	int _footerHeight = 0;

	/**
	 * Sort arrow size.
	 */
	int _sortIconSize = 0;

	/**
	 * Total width of the canvas in pixels.
	 */
	int _totalWidth = 0;

	/**
	 * Header labels.
	 */
	String[] _headers;

	/**
	 * Headers identifiers.
	 */
	String[] _ids;

	/**
	 * Arrays associated to headers customisations.
	 */
	Color[] _headerBorderColors;
	int[] _headerBorderWidths;

	/**
	 * Header groups
	 */
	Vector<_HeaderGroup> _headerGroups;

	/**
	 * Depth of the headers. The key is the identifier of the header.
	 */
	Hashtable<String, Integer> _headersDepth;
	int _maxHeaderDepth;

	/**
	 * Column widths.
	 */
	int[] _dimensions;
	int[] _fixedDimensions;

	int _fixedWidth, _fixedHeight;

	/**
	 * For tables with variable height rows (for example combos everywhere)
	 */
	int[] _rowHeights;
	Hashtable<String, Integer>[] _cellHeights;

	/**
	 * Number of rows in the table.
	 */
	int _records, _requested_rows = 5, _requested_chars = 0;

	int _min_rows = 0, _min_chars = 0;

	/**
	 * Number of *displayed* rows in the table. It can be different from
	 * _records when the nodes are hierarchically displayed and some nodes are
	 * collapsed.
	 */
	int _disp_rows;

	/**
	 * Number of visible rows in the table.
	 */
	int _visibleRows = -1;

	/**
	 * Scroll positions.
	 */
	int _scrollx = 0, _scrollrow = 0, _scrolly = 0;

	/**
	 * Colors for the table.
	 */
	Color _selectColor, _selectTextColor, _inactiveSelectColor, _headerColor, _headerForeground, _rowColor1, _rowColor2, _gridColor;

	/**
	 * Vector of the rows from the table.
	 */
	Vector<_ListRow> _list_rows;

	/**
	 * Cached information on the last row dragging operation.
	 */
	int _ldrag_start = -1, _ldrag_end = -1;
	boolean _ldragging = false;

	/**
	 * Last highlighted row.
	 */
	int _last_row = -1;

	/**
	 * Cached information on the last header dragging operation.
	 */
	boolean _hdragging = false;

	int _hdrag_start;

	int _drag_column;

	/**
	 * Current style.
	 */
	int _style = DEFAULT;

	/**
	 * Largeur des marquages.
	 */
	int _mark_width = 0;

	/**
	 * Hauteur des marquages.
	 */
	int _mark_height = 0;

	/**
	 * Table footer row.
	 */
	_ListRow _footer_row = null;

	/**
	 * Table column positions. null means inactive
	 */
	int[] _positions = null;

	/**
	 * Refresh only the needed widgets
	 */
	boolean _refresh = false;

	Image _offscreen = null;

	Point _offscreen_dimension = null;

	/**
	 * Boolean array of sortable headers.
	 */
	boolean[] _sortable_headers = null;

	/**
	 * Sorting direction of the headers.
	 */
	int[] _sorts = null;

	/**
	 * Array of headers tooltips.
	 */
	String[] _tooltips = null;

	/**
	 * Array of headers images.
	 */
	Image[] _images = null;

	/**
	 * Date of last mouse released
	 */
	Date _last_mouse_released = null;

	/**
	 * Used to cancel sending LIST_SELECT after LIST_EXTEND_SELECT
	 */
	boolean _last_mouse_pressed_with_meta = false;
	int _first_row_selected;

	/**
	 * Last mouse pressed time.
	 */
	long _last_mouse_pressed = -1;

	/**
	 * Sorting ascending arrow image.
	 */
	Image _ascendingSort;

	/**
	 * Sorting descending arrow image.
	 */
	Image _descendingSort;

	/**
	 * Font used for headers.
	 */
	Font _headerFont;

	/**
	 * Font used for sortable headers.
	 */
	Font _sortableHeaderFont;

	/**
	 * Font used for tooltips.
	 */
	Font _toolTipFont;

	/**
	 * First fixed column.
	 */
	int _fixed_column = -1;

	/**
	 * First editable column.
	 */
	int _first_column;

	/**
	 * Last mouseevent received.
	 */
	MouseEvent _last_mouse_event = null;

	boolean _oneItemAsImage;

	/**
	 * Compact mode.
	 */
	boolean _compactMode = false;

	/**
	 * Resize cursor.
	 */
	Cursor _resizeECursor;

	/**
	 * Default cursor.
	 */
	Cursor _defaultCursor;

	/**
	 * Hand cursor.
	 */
	Cursor _handCursor;

	/**
	 * Vertical and horizontal scroll bars.
	 */
	ScrollBar _vBar, _hBar;

	/**
	 * LyActionTransmitter.
	 */
	LyActionTransmitter _actionTransmitter;

	/**
	 * LySelectionTransmitter.
	 */
	LySelectionTransmitter _selectionTransmitter;

	/**
	 * Last call to resize.
	 */
	boolean _resizeCursor = false;

	/**
	 * Tooltip manager.
	 */
	LyToolTipManager _toolTipManager;

	/**
	 * Doit il y avoir un redraw apres l'evenement de resize.
	 */
	boolean _redraw = true;

	// Hierarchical table state
	boolean _hierarchical;
	Image _closedLine;
	Image _openLine;
	Vector<_ListRow> _displayedRows;
	int _displayedRecords;
	Vector<Rectangle> _openRowsCursors;

	int _currentOverview = -2;
	String _currentOverviewId = null;
	short _currentOverviewType = OVERVIEW_NONE;

	/**
	 * Any column cursor currently hovered?
	 */
	int _hoverColumn;
	int _hoverRow;

	/**
	 * For UI. (curr widget focused and last warnings)
	 */
	boolean _activated = false;
	int _activatedLine = 0;

	boolean _dragNDrop = false;

	/**
	 * for resizing column
	 */
	int _mouseDownX, _mouseDownY;
	int _initalColumnWidth[] = null;
	// For not scrolling line by line, but progressivly
	boolean _lineScrolling = true;
	// for deactivating auto scrolling
	boolean _enableAutoScrolling = true;

	// for avoiding focus lost on select with MULTI
	boolean _ignoreFocus = false;

	private Color _fontColor;

	/**
	 * LyTableCanvas constructor.
	 */
	public LyTableCanvas(Composite parent, boolean dragNDrop) {
		this(parent, 0, dragNDrop);
	}

	/**
	 * LyTableCanvas constructor.
	 */
	public LyTableCanvas(Composite parent, int style, boolean dragNDrop) {
		// The scroll bars and NO_BACKGROUND are always added to the caller's style. With
		// NO_BACKGROUND, SWT does not clear the area, so painting must cover all of it.
		super(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.NO_BACKGROUND | style);
		setBackground(parent.getBackground());

		_headers = new String[0];
		_ids = new String[0];
		_headerBorderColors = new Color[0];
		_headerBorderWidths = new int[0];
		_sorts = null;
		_initalColumnWidth = null;

		_columns = 0;

		_hoverColumn = -2;
		_hoverRow = -1;

		_ascendingSort = null;
		_descendingSort = null;

		_closedLine = null;
		_openLine = null;
		_displayedRows = new Vector<_ListRow>();
		_displayedRecords = 0;

		_openRowsCursors = new Vector<Rectangle>();

		_headerGroups = null;
		_headersDepth = null;
		_maxHeaderDepth = 0;

		_list_rows = new Vector<_ListRow>();

		_dimensions = null;
		_fixedDimensions = null;

		_fixedWidth = -1;
		_fixedHeight = -1;

		_rowHeights = null;
		_cellHeights = null;

		_disp_rows = 0;
		_records = 0;

		_hierarchical = false;

		_inactiveSelectColor = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		_rowColor1 = getDisplay().getSystemColor(SWT.COLOR_WHITE);
		_rowColor2 = getDisplay().getSystemColor(SWT.COLOR_GRAY);
		_gridColor = getDisplay().getSystemColor(SWT.COLOR_GRAY);

		_selectColor = null;
		_headerColor = null;
		_selectTextColor = null;
		_headerForeground = getDisplay().getSystemColor(SWT.COLOR_BLACK);

		_headerFont = getFont();
		_toolTipFont = getFont();

		_oneItemAsImage = true;
		_dragNDrop = dragNDrop;

		// Must run last: init reads _dragNDrop and the colors and fonts set above.
		init();
	}

	protected void init() {

		_defaultCursor = getDisplay().getSystemCursor(SWT.CURSOR_ARROW);
		_resizeECursor = getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE);
		_handCursor = getDisplay().getSystemCursor(SWT.CURSOR_HAND);

		// Drag source and drop target both exchange plain text only, as copy or move.
		if (_dragNDrop) {
			// Drag and Drop
			int dndOperations = DND.DROP_COPY | DND.DROP_MOVE;
			DragSource dragSource = new DragSource(this, dndOperations);

			dragSource.setTransfer(new Transfer[] { TextTransfer.getInstance() });
			dragSource.addDragListener(new _LyTableCanvasDragListener());

			DropTarget dropTarget = new DropTarget(this, dndOperations);
			dropTarget.setTransfer(new Transfer[] { TextTransfer.getInstance() });
			dropTarget.addDropListener(new _LyTableCanvasDropListener());
		}

		addPaintListener(new _LyTableCanvasPaintListener());
		addMouseListener(new _LyTableCanvasMouseListener());
		addMouseMoveListener(new _LyTableCanvasMouseMoveListener());
		addMouseTrackListener(new _LyTableCanvasMouseTrackListener());
		addKeyListener(new _LyTableCanvasKeyListener());
		addControlListener(new _LyTableCanvasControlListener());
		addTraverseListener(new _LyTableCanvasTraverseListener());
		addDisposeListener(this);
		addFocusListener(new _LyTableCanvasFocusListener());

		_toolTipManager = new LyToolTipManager(this);

		_vBar = getVerticalBar();
		_hBar = getHorizontalBar();
		_vBar.setVisible(false);
		_hBar.setVisible(false);
		_vBar.getParent().setBackground(getBackground());

		if (_vBar != null) {
			_vBar.addSelectionListener(new _LyTableCanvasSelectionListener());
		}
		if (_hBar != null) {
			_hBar.addSelectionListener(new _LyTableCanvasSelectionListener());
		}

	}

	public void setSortableHeaders(boolean[] sortable_headers) {
		_sortable_headers = sortable_headers;
	}

	public void setRowColors(Color color1, Color color2) {
		_rowColor1 = color1;
		_rowColor2 = color2;
	}

	public void setHeaderFont(Font font) {
		_headerFont = font;
	}

	public void setHeaderForeground(Color color) {
		_headerForeground = color;
	}

	public void setSortableHeaderFont(Font font) {
		_sortableHeaderFont = font;
	}

	/**
	 * Mutateur sur l'alignement hierarchique de la table.
	 */
	public void setHierarchical(boolean hierarchical) {
		_hierarchical = hierarchical;
		repaint();
	}

	/**
	 * Predicat sur l'alignement hierarchique de la table.
	 */
	public boolean isHierarchical() {
		return _hierarchical;
	}

	/**
	 * Predicat sur l'etat sortable d'une colonne
	 */
	public boolean isSortable(int c) {
		if (_hierarchical)
			return false;

		// Hierarchical tables are never sortable, and a column outside the sortable array counts
		// as not sortable.
		if (_sortable_headers != null && c >= 0 && c < _sortable_headers.length)
			return _sortable_headers[c];
		else
			return false;
	}

	/**
	 * Changes the internal headers. Triggers a repaint.
	 */
	public void setHeaders(String[] headers_in) {
		int new_columns;
		if (headers_in == null)
			new_columns = 0;
		else
			new_columns = headers_in.length;

		// Rows and cached widths and heights are sized to the old column count, so they are
		// dropped when the count changes.
		if (new_columns != _columns) {
			delItems();
			_list_rows = new Vector<_ListRow>();
			_dimensions = null;
			_fixedDimensions = null;
			_rowHeights = null;
			_cellHeights = null;
		}

		if (headers_in == null)
			_columns = 0;
		else {
			_columns = headers_in.length;
		}

		_headers = headers_in;

		// These arrays are reallocated on every call, even with the same column count, so earlier
		// sort directions and border settings are lost. null headers give zero columns.
		_sorts = new int[_columns];
		_headerBorderColors = new Color[_columns];
		_headerBorderWidths = new int[_columns];
		_initalColumnWidth = new int[_columns];

		// Setting headers always turns the LABELS style on, so the header row is drawn.
		setStyle(_style | LABELS);
		repaint();
	}

	/**
	 * Sets the identifiers of the headers.
	 */
	public void setIds(String[] ids) {
		this._ids = ids;
	}

	public void setTooltips(String[] tooltips) {
		this._tooltips = tooltips;
	}

	/**
	 * Sets the images of the headers.
	 */
	public void setImages(Image[] images) {
		this._images = images;
	}

	/**
	 * Revoit les headers du canvas
	 */
	public String[] getHeaders() {
		return _headers;
	}

	/**
	 * Changes the internal column positions.
	 */
	public void setPositions(int[] positions) {
		_positions = positions;
	}

	/**
	 * Ajoute une groupe de header au tableau de groupes de colonnnes
	 */
	public void setHeaderGroup(String id, String label, int align, String tooltip, Vector<String> children) {
		// Outer groups must be added before groups nested in them. A group's depth is taken from
		// its parent's stored depth, and children are recomputed only when their own group is
		// added. Example: group A gets 0, header x inside A gets 1, group B inside A gets 1 and
		// its headers 2, so _maxHeaderDepth becomes 2.
		_HeaderGroup headerGroup = new _HeaderGroup(this, id, label, align, tooltip, children);
		if (_headerGroups == null)
			_headerGroups = new Vector<_HeaderGroup>();

		_headerGroups.addElement(headerGroup);
		computeHeaderDepth(id);

		if (children != null) {
			for (int i = 0; i < children.size(); i++)
				computeHeaderDepth(children.elementAt(i));
		}
	}

	/**
	 * Computes the depth of the specified header from the depth of the group
	 * that contains it.
	 * 
	 * @param headerId
	 *            identifier of the header to compute the depth for
	 */
	protected void computeHeaderDepth(String headerId) {
		if (headerId == null || _headerGroups == null || _headerGroups.size() == 0)
			return; // impossible to compute the depth --> bail out

		if (_headersDepth == null)
			_headersDepth = new Hashtable<String, Integer>();

		_HeaderGroup group = null;
		Vector<String> children;
		int n = _headerGroups.size();
		int depth = 0;

		// Only the inner loop is left on a match, so a header listed in several groups takes the
		// depth of the last matching group. A header found in no group keeps depth 0.
		for (int i = 0; i < n; i++) {
			group = _headerGroups.elementAt(i);

			children = group.getChildren();
			for (int j = 0; j < children.size(); j++) {
				String childId = children.elementAt(j);

				if (headerId.equals(childId)) {
					depth = _headersDepth.get(group.getId()).intValue() + 1;
					break;
				}
			}
		}

		if (depth > _maxHeaderDepth)
			_maxHeaderDepth = depth;

		_headersDepth.put(headerId, new Integer(depth));
	}

	/**
	 * Private. Scroll horizontally the table. Triggers a repaint.
	 */
	private void scrollX(int x) {
		// Unchanged positions skip the repaint.
		if (x == _scrollx)
			return;
		_scrollx = x;
		repaint();
	}

	/**
	 * Private. Scroll vertically the table. Triggers a repaint.
	 */
	private void scrollY(int y) {
		// Sets the pixel offset and derives _scrollrow, the first row whose pixels reach y. Height
		// starts at -1 so a boundary pixel belongs to the next row: with 20 px rows and y = 40,
		// row 1 ends at 39, so row 2 is chosen; y = 45 also gives row 2.
		if (y == _scrolly)
			return;
		_scrolly = y;

		// find the first row reaching the scroll position
		int i = -1, height = -1;
		while (height < y) {
			i++;
			height += getRowsHeight(i, i + 1);
		}
		_scrollrow = i;
		repaint();
	}

	/**
	 * Private. Compute the scroll size of the table.
	 */
	private Point scrollSize(boolean update) {
		// Returns a 100 x 100 placeholder until column widths exist. Height is header (only with
		// LABELS) + footer + all rows + 2 + one row less a pixel. Example: header 20, no footer,
		// 10 rows of 18 px gives 20 + 180 + 2 + 17 = 219.
		if (update)
			cacheDimensions(false);
		if (_dimensions == null)
			return new Point(100, 100);
		int hh = hasStyle(LABELS) ? _headerHeight : 0;
		// The footer is given the header's height, not a row height.
		int fh = _footer_row != null ? _headerHeight : 0;
		int displayedRows = _hierarchical ? _displayedRecords : _records;
		int rowsHeight = getRowsHeight(0, displayedRows);
		return new Point(_totalWidth, hh + fh + rowsHeight + 2 + _rowHeight - 1);
	}

	/**
	 * Computes the view size of the table.
	 */
	public Point viewSize() {
		return viewSize(true);
	}

	/**
	 * Computes the view size of the table.
	 */
	protected Point viewSize(boolean update) {
		if (update)
			cacheDimensions(false);
		return getClientSize();
	}

	/**
	 * Private. Update the displayed values of the scroll bars.
	 */
	private void updateScrollBars() {
		// Does nothing until _refresh is set. Only visible bars are updated. The thumb is the
		// visible size, and a page step is never larger than the hidden remainder. Example: view
		// 300, content 450 gives a page of 150.
		if (!_refresh)
			return;

		cacheDimensions(false);
		updateDisplayedRows();

		Point scrollSize = scrollSize(false);
		Point viewSize = viewSize(false);

		int lineHeight = lineHeight();
		int ratioX = viewSize.x;
		int ratioY = viewSize.y;

		if (_vBar.isVisible()) {
			_vBar.setMaximum(scrollSize.y);
			_vBar.setThumb(ratioY);
			_vBar.setPageIncrement(Math.min(ratioY, scrollSize.y - ratioY));
			_vBar.setIncrement(lineHeight + 2);
		}
		if (_hBar.isVisible()) {
			_hBar.setMaximum(scrollSize.x);
			_hBar.setThumb(ratioX);
			_hBar.setPageIncrement(Math.min(ratioX, scrollSize.x - ratioX));
			_hBar.setIncrement(10);
		}
	}

	/**
	 * Private. Update the list of the displayed rows and their heights.
	 */
	private void updateDisplayedRows() {
		if (!_hierarchical) {
			// Shares the same Vector object as _list_rows instead of building a new one.
			_displayedRows = _list_rows;
			_displayedRecords = _records;
			return;
		}

		// In hierarchical mode only rows whose ancestors are all open are kept. _rowHeights is
		// moved down in place so index k holds the height of the k-th displayed row. Displayed
		// rows at or beyond _records are listed but not counted in _displayedRecords.
		int n = _list_rows.size();
		_ListRow listRow = null;
		_displayedRows = new Vector<_ListRow>();
		_displayedRecords = 0;
		for (int i = 0; i < n; i++) {
			listRow = _list_rows.elementAt(i);
			if (isDisplayed(listRow)) {
				_displayedRows.addElement(listRow);
				if (i < _rowHeights.length)
					_rowHeights[_displayedRecords] = _rowHeights[i];
				if (i < _records)
					_displayedRecords++;
			}
		}
	}

	/**
	 * Predicat on the display of a line in a hierarchical table. The parents
	 * of the line are looked for until a closed one is encountered, or there
	 * is no more parent to look for.
	 */
	protected boolean isDisplayed(_ListRow listRow) {
		// A row is shown only if every ancestor is open; recursion goes one level per ancestor.
		if (!_hierarchical)
			return true;

		_ListRow parent = listRow._parent;
		if (parent != null) {
			if (!parent._open)
				return false;

			return isDisplayed(parent);
		}

		return true;
	}

	/**
	 * Private. Return the height of one line.
	 */
	private int lineHeight() {
		cacheDimensions(false);
		return _rowHeight;
	}

	/**
	 * Invert the line order of the table.
	 */
	public void reverseOrder() {
		// Only the first _records rows are reversed; any rows after them are reversed among
		// themselves and kept at the end. Example: _records 3 and rows a b c d e give c b a e d.
		// Each sort direction is negated to match, and a 0 entry stays 0.
		Vector<_ListRow> new_list = new Vector<_ListRow>(_list_rows.size());

		for (int i = _records - 1; i >= 0; i--) {
			new_list.addElement(_list_rows.elementAt(i));
		}
		for (int i = _list_rows.size() - 1; i >= _records; i--) {
			new_list.addElement(_list_rows.elementAt(i));
		}
		_list_rows = new_list;

		int n = _sorts.length;
		for (int i = 0; i < n; i++) {
			_sorts[i] = -_sorts[i];
		}
		repaint();
	}

	/**
	 * Private. Adds a row to the table.
	 */
	private void add_more_labels() {
		LyTableCell[] new_labels = new LyTableCell[_columns + 1];

		_ListRow line = new _ListRow(this, new_labels, null, null, null, false, null);
		_list_rows.addElement(line);

	}

	public synchronized void insertItem(LyTableCell[] values, String id, int row) {
		if (values != null)
			createFakeHeaders(values.length);

		// Pads with empty rows, each counted as a record, until index row exists. Then one more
		// row is appended and rows from row onward shift up by one. Example: 3 records, insert at
		// 1: old row 2 moves to 3, row 1 to 2, and the new row lands at 1.
		while (row >= _list_rows.size()) {
			add_more_labels();
			_records++;
		}
		add_more_labels();
		_records++;
		for (int pos = _records - 2; row <= pos; pos--) {
			_list_rows.setElementAt(_list_rows.elementAt(pos), pos + 1);
		}
		// Each row holds _columns + 1 cells; the extra last slot is the row label, left null here.
		LyTableCell[] label_row = new LyTableCell[_columns + 1];
		for (int c = 0; c < _columns; c++) {
			label_row[c] = new LyTableCell("");

		}
		label_row[_columns] = null; // No label

		_ListRow line = new _ListRow(this, label_row, id, null, null, false, null);

		_list_rows.setElementAt(line, row);

		addItem(values, id, row);
	}

	/**
	 * Set the Font for a row in the table (null for no variation)
	 */
	public void setItemFont(int index, Font font) {
		// Indexes outside 0 to _records - 1 are ignored; null removes the per-row font.
		if (index < 0 || index >= _records)
			return;

		_ListRow listRow = _list_rows.elementAt(index);
		listRow.setFont(font);
		repaint();
	}

	/**
	 * Set the font color for a row in the table (null for no variation)
	 */
	public void setItemFontColor(int index, Color fontColor) {
		if (index < 0 || index >= _records)
			return;
		_ListRow listRow = _list_rows.elementAt(index);
		listRow.setFontColor(fontColor);
		repaint();
	}

	/**
	 * Sets the footer row of the table (null removes it).
	 */
	public synchronized void addFooterRow(LyTableCell[] values) {
		// The footer is added as an ordinary row, then taken out of _list_rows and _records. It is
		// therefore never counted or scrolled as a data row. null removes it.
		if (values == null) {
			_footer_row = null;
			return;
		}
		addItem(values, null);
		_footer_row = _list_rows.elementAt(_records - 1);
		_list_rows.removeElement(_footer_row);
		_records--;
	}

	/**
	 * Sets an element in the footer row.
	 * 
	 * @param index
	 *            of the element to modify
	 * @param value
	 *            to assign
	 */
	public synchronized void setFooter(int index, String value) {
		// Out-of-range indexes are ignored, and this call does not repaint.
		if (_footer_row == null)
			return;
		if (index < 0 || index >= _footer_row._values.length)
			return;

		_footer_row._values[index] = new LyTableCell(value);
	}

	/**
	 * Indicates whether this table has a footer.
	 * 
	 * @return <code>true</code> if this table has a footer, <code>false</code> if not.
	 */
	public boolean hasFooter() {
		if (_footer_row != null)
			return true;
		return false;
	}

	/**
	 * Adds a row to the table.
	 */
	public void addItem(LyTableCell[] list, String id, Image mark_icon, String tooltip, Color color, int idx) {
		addItem(list, id, mark_icon, null, tooltip, color, idx, -1, null, null);
	}

}
