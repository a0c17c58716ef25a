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
import eu.w4.ae.view.swt.LySwtUtils;
import leon.misc.LyString;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import java.util.Enumeration;
import leon.view.event.LyActionEvent;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import leon.misc.LyTimerClientInterface;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Display;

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

	// Full per-row heights behind the compacted _rowHeights of a hierarchical table.
	private int[] _allRowHeights = null;
	private int[] _compactedRowHeights = null;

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
	Image[] _images = new Image[0];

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

		addPaintListener(_paintListener = new _LyTableCanvasPaintListener());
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
		// rebuilt from the full row heights so index k holds the height of the k-th displayed row.
		// Displayed rows at or beyond _records are listed but not counted in _displayedRecords.
		int n = _list_rows.size();
		_ListRow listRow = null;
		_displayedRows = new Vector<_ListRow>();
		_displayedRecords = 0;
		if (_rowHeights != _compactedRowHeights)
			_allRowHeights = _rowHeights;
		_compactedRowHeights = _allRowHeights == null ? null : _allRowHeights.clone();
		_rowHeights = _compactedRowHeights;
		for (int i = 0; i < n; i++) {
			listRow = _list_rows.elementAt(i);
			if (isDisplayed(listRow)) {
				_displayedRows.addElement(listRow);
				if (i < _rowHeights.length)
					_rowHeights[_displayedRecords] = _allRowHeights[i];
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
				String id = ids_order.elementAt(i);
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
		_ListRow line = _list_rows.elementAt(row);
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
						// Once any cell is editable, NO_RESIZE is set and later
						// rows no longer grow column widths.
						_style |= NO_RESIZE;
					}
					if (cell.getContent() instanceof Control) {
						_componentsCount++;
						((Control) cell.getContent()).setVisible(false);
					} else if (!hasStyle(NO_RESIZE)) {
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
			for (int i = 0; i <= orig_array_length; i++)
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
					if (cell.getContent() instanceof Control) {
						Control component = (Control) cell.getContent();
						component.setVisible(false);
						// hidden, it is no longer among the controls the last paint showed (freed later, the
						// next paint hid it again and failed, the table left blank)
						_paintListener._displayedControlsList.remove(component);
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
		        && !hasStyle(NO_RESIZE))
			cacheDimensions(true);
		repaint();
	}

	/*
	 * Swap two items of given indexes
	 */
	public boolean swapItems(int from_row, int to_row) {
		if (from_row >= _records || from_row < 0 || to_row >= _records
		        || to_row < 0)
			return false;
		// Equal indexes report success without repainting.
		if (from_row == to_row)
			return true;
		_ListRow from_line = _list_rows.elementAt(from_row);
		_ListRow to_line = _list_rows.elementAt(to_row);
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
		for (int c = hasStyle(MARKS) ? 1 : 0; c <= column; c++) {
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
			        + (hasStyle(MARKS) ? _mark_width : 0);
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
		if (hasStyle(PROPORTIONAL_AND_CENTERED_HEADERS))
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
			// Drops the last added character if it passed the width.
			if (w2 > w)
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
		
		if (hasStyle(FLAT_ASPECT)) {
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
		
		if (!hasStyle(LABELS)) {
			_headerHeight = 0;
		}
		_totalWidth = 0;
		if (hasStyle(MARKS)) {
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
		if (!hasStyle(PROPORTIONAL_AND_CENTERED_HEADERS)) {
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
				if (indexMin < 0)
					continue;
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
		_cellHeights = new Hashtable[_records];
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
				int offsetColumn = hasStyle(MARKS)?1:0;
				// Hierarchical indent of 12 px plus the row's own offset applies only to the first
				// data column, which is column 1 when style bit 16 adds the mark column.
				offset = _hierarchical && c == offsetColumn ? 12 + line._offset : 0;
				int w = cell.computeWidth(this, font, hasStyle(COLUMNS)) + offset;
				max_w = Math.max(max_w, w);
			}
		}
		
		if(_footer_row != null) {
			if(_footer_row._values[c] != null) {
				LyTableCell cell = _footer_row._values[c];
				int w = cell.computeWidth(this, _headerFont, hasStyle(COLUMNS));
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
			result += ((Control) o).computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x + 2;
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
		boolean flat = hasStyle(FLAT_ASPECT);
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
		int c = (hasStyle(MARKS)) ? -1 : 0;
		int nc = (_columns == 1) ? 1 : _columns + 1;
		
		boolean flat = hasStyle(FLAT_ASPECT);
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
		if (((!line._selected) && (_hoverRow != row)) || hasStyle(CHECKBOX_SELECTION)) {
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
		} else if ((!_ignoreFocus) && (_activated || (_hoverRow == row) || ((super.getStyle() & SWT.NO_FOCUS) > 0))) {
			// draw highlight
			stringForeground = bg;
		} else {
			stringForeground = orig_color;
		}
		return stringForeground;
	}

    /**
     * The row index is into the displayed rows in hierarchical mode and into all rows otherwise.
     * Selection or hover wins unless style 262144 is set; without focus or activation a hovered
     * row still gets the active select color.
     */
    private Color getStringBackground(int row)
	{
		Color backcolor;
		int n;
		Vector<_ListRow> list; // Liste
		
		n = _hierarchical ? _displayedRecords : _records;
		list = _hierarchical ? _displayedRows : _list_rows;

		_ListRow line = (list.elementAt(row));

		if ((line._selected || _hoverRow == row) && !hasStyle(CHECKBOX_SELECTION))
		{
			if (!_ignoreFocus && (_activated || _hoverRow == row || (getStyle() & SWT.NO_FOCUS) > 0))
			{
				backcolor = getSelectColor();
			}
			else
			{
				backcolor = _inactiveSelectColor;
			}
		}
		else if ((row >= 0) && (row < n)) // ligne existe
		{
			// The drag range is inclusive and works in both directions, so rows 5..2 highlight the
			// same rows as 2..5.
			if ((_ldrag_end == _ldrag_start) && (_ldrag_end == row)) // dŽplacement
																		// sur
																		// place
			{
				backcolor = getSelectColor();
			}
			else if ((_ldrag_end > _ldrag_start) && (row >= _ldrag_start) && (row <= _ldrag_end))
			{
				backcolor = getSelectColor();
			}
			else if ((_ldrag_end < _ldrag_start) && (row >= _ldrag_end) && (row <= _ldrag_start))
			{
				backcolor = getSelectColor();
			}
			else
			{
				if (line._color != null)
				{
					backcolor = line._color;
				}
				else
				{
					backcolor = null;
				}
			}
		}
		else if (line._color != null)
		{
			backcolor = line._color;
		}
		else
		{
			backcolor = null;
		}

		return backcolor;
	}

    /*
     * Getters et setters
     */

    /**
     * Teste si l'affichage est actif.
     */
    public boolean isRefresh() {
        return _refresh;
    }

    /**
     * When true, recomputes column widths and repacks if the content grew wider than the widget.
     * Style 128 disables the repack; a header drag sets it, so a column resized by the user is
     * kept.
     */
    public void refresh(boolean refresh) {
        _refresh = refresh;
        if (_refresh == true) {
			Point size = getSize();
			int oldHeight = size.y;

            cacheDimensions(!hasStyle(NO_RESIZE));

			// The repack relayouts every ancestor, and the old height is restored afterwards so a
			// wider repack never makes the table shorter.
			if (!hasStyle(NO_RESIZE) && (size.x > 0) && (_totalWidth > 0) && (_totalWidth > size.x))
            {
				pack(true); // if new totalWidth > size : repack
				for(Composite parent = getParent(); parent != null; parent = parent.getParent())
				{
					parent.layout(true);
				}
				size = getSize();
				if (oldHeight > size.y)
					setSize(size.x, oldHeight);
			}
			if(hasStyle(NO_RESIZE) && _dimensions != null)
				cacheHeight();
			
            checkScrollBar();
            repaint();
        }
    }

    /**
     * Accesseur
     */
    public void setDisplayRows(int rows) {
        _requested_rows = rows;
    }

    /**
     * Accesseur
     */
    public void setMinRows(int rows) {
        _min_rows = rows;
    }

    /**
     * Accesseur
     */
    public void setVisibleChars(int chars) {
        _requested_chars = chars;
    }

    /**
     * Accesseur
     */
    public void setMinChars(int chars) {
        _min_chars = chars;
    }

    public int getHeaderHeight() {
        return _headerHeight;
    }

    public int getFooterHeight() {
		return _footerHeight;
    }

    /**
     *
     * @return le nombre de pixels prevus pour les marques
     */
    public int getMarkWidth()
    {
		return _mark_width;
	}

    public int getScrollX() {
		return _scrollx;
	}

    public int getScrollY() {
		return _scrolly;
	}

    /**
     * Calcule la hauteur occupee par la plage de lignes
     */
    public int getRowsHeight(int start, int end)
	{
		_ListRow list_row;
		int height = 0;

		if (null == _rowHeights)
			return 0;

		// end is exclusive. Hidden rows add nothing. A per-row height is used only for displayed
		// rows and only if it is not below the default. Example: _rowHeight 18, _rowHeights[i] 12
		// gives 18; 24 gives 24.
		for (int i = start; i < end; i++)
		{
			if ((i < _list_rows.size()) && ((list_row = _list_rows.elementAt(i))._hidden == true))
			{
				continue;
			}

			if ((i < _rowHeights.length) && (i < _displayedRecords) && (_rowHeight <= _rowHeights[i]))
			{
				height += _rowHeights[i];
			}
			else
			{
				height += _rowHeight;
			}
		}

		return height;
	}

    /**
     * Calcule la largeur occupŽe par la plage de colonnes
     */
    public int getColumnsWidth(int start, int end)
	{
		int width;
		int i;

		if (_dimensions == null)
			return 0;

		width = 0;
		i = start;
		// end is exclusive and is clipped to the number of known columns.
		while ((i < end) && (i < _dimensions.length))
		{
			width += _dimensions[i];
			i++;
		}

		return width;
	}

    /**
     * Calcul de la taille des composants En cas de mise ` jour (change = true)
     */
    @Override
    public Point computeSize(int wHint, int hHint, boolean change)
	{
		Point d;
		int hh, fh;

		// The header counts only with style 1. The footer reuses the header height.
		hh = ((hasStyle(LABELS) ? _headerHeight : 0));
		fh = ((_footer_row != null) ? _headerHeight : 0);

		// We donnt want to recompute the dimensions if we havent added any row
		if (_componentsCount == 0)
		{
			// compute dimensions whitout reseting anything
			cacheDimensions(false);
		}
		else
		{
			// compute dimensions taking cokumn wifdth in account
			cacheDimensions(true);
		}

		int rowsHeight = getRowsHeight(0, _requested_rows);
		int minRowsHeight = getRowsHeight(0, _min_rows);
		
		if (null == _dimensions)
		{
			d = new Point(100, 100);
		}
		else if (_requested_chars == 0)
		{
			// With no character count, the width is the summed columns plus 17 pixels and the
			// height gets 2 extra pixels. Otherwise each char takes charWidth+1, e.g. 20 chars at
			// 7 px gives 160.
			d = new Point(_totalWidth + 17, hh + fh +
			        rowsHeight + 2);
		}
		else
		{
			d = new Point(_requested_chars * (_charWidth + 1), hh + fh +
			        rowsHeight);
		}

		// Agrandit encore la dimension si demandŽ
		int mw = (_min_chars * (_charWidth + 1));
		int mh = hh + fh + minRowsHeight;

		if (d.x < mw)
		{
			d.x = mw;
		}

		if (d.y < mh)
		{
			d.y = mh;
		}

		// Mise ` jour uniquement
		d.x += 2 * getBorderWidth();
		// The border is added on both sides, after the minimum size is applied.
		d.y += 2 * getBorderWidth();

		// Add a margin if editable values
		if(_list_rows.size() > 0)
		{
			_ListRow list_row = _list_rows.elementAt(0);
			if(list_row.hasEditableCell())
			{
				// A first row with an editable cell widens the table by 10%, e.g. 200 to 220.
				d.x = (int)(d.x * 1.1);
			}
		}
		
		// Fixed dimensions override the computed size
		if(_fixedWidth > 0)
			d.x = _fixedWidth;
		if(_fixedHeight > 0)
			d.y = _fixedHeight;
		return d;
	}

	/**
	 * Met en ŽvidencŽ une ligne particuliŁre. <br>
	 * Si l'index est hors de la liste, on s'assure que toutes les lignes sont de..highlight
	 */
    public void highlight(int row, boolean select)
	{
        int n;
        Vector<_ListRow> list;
        _ListRow line;

        n = (_hierarchical) ? _displayedRecords : _records;
        list = (_hierarchical) ? _displayedRows : _list_rows;

        // An index outside the visible list applies the selection to every row of the flat list,
        // even in hierarchical mode, and always repaints.
        if ((row >= n) || (row < 0)) // ligne n'existe pas
		{
			for (int i = 0; i < _records; i++)
			{
				line = _list_rows.elementAt(i);
				line.setSelected(select);
			}

			repaint();

			return;
		}

		line = list.elementAt(row);
		line.setSelected(select);		

		if (_refresh && isRowVisible(row))
		{
			repaint();
		}
    }

	/**
	 * The row row is opening or closing
	 */
	protected void openRow(_ListRow listRow, boolean open, int row)
	{
		// Nothing happens unless the state changes. refresh runs before the event is sent, and the
		// event carries "true" or "false" and the row index.
		if (listRow._open != open)
		{
			listRow._open = open;	
			refresh(true);
			LyActionEvent actionEvent = new LyActionEvent(this, listRow._id, "" + open, 52);
			actionEvent.addIndex(row);
			_actionTransmitter.processActionEvent(actionEvent);
		}
	}

    /**
     * Debut du drag d'une colonne sur les headers
     */
    protected synchronized void start_drag_header(int start_x)
	{
		int c;

		c = getColumn(start_x);
		if (c >= 0)
		{
			_drag_column = c;
			_hdragging = true;
			_hdrag_start = start_x;

			// repack impossible
			_style = _style | NO_RESIZE;
		}
	}

    /**
     * Debut du drag d'une ligne
     */
    protected synchronized void start_drag_line(int row)
	{
		_ldragging = true;
		_ldrag_start = row;
		_ldrag_end = row;
	}

    /**
     * Dragues pixels ` la colonne
     */
    protected synchronized void drag_column(int drag_x)
	{
		int diff;

		// _hdrag_start moves only when a change is applied, so a refused drag keeps measuring from
		// the last accepted position. Example: width 40 at x=100, drag to x=60 gives 40-40=0,
		// below 5, so it is refused and the start stays 100.
		diff = drag_x - _hdrag_start;
		// A column never goes below 5 pixels. _fixedDimensions and _totalWidth are kept in step
		// with _dimensions.
		if (_dimensions[_drag_column] + diff >= 5)
		{
			_dimensions[_drag_column] += diff;
			_fixedDimensions[_drag_column] = _dimensions[_drag_column];
			
			_totalWidth += diff;
			_hdrag_start = drag_x;

			repaint();
		}
	}

    /**
     * Drague une ligne
     */
    protected synchronized void drag_row(int row)
	{
		int n;

		_ldrag_end = row;

		// The end is clamped to 0..n-1. With no rows this gives -1.
		if (_ldrag_end < 0)
		{
			_ldrag_end = 0;
		}

		n = ((_hierarchical) ? _displayedRecords : _records);

		if (_ldrag_end >= n)
		{
			_ldrag_end = n - 1;
		}

		makeVisible(_ldrag_end);
		
		redraw();

		// Memorisation de la fin du drag and drop en vue de l'evenement
		// associŽ
		_activatedLine = _ldrag_end;
	}

    /**
     * Teste si l'un des separateurs de colonnes est Žtre x, y
     */
    private int getColumn(int x, boolean border)
    {
       int x1, c;

       // A single column always answers column 0.
       if(_columns == 1)
       {
           return 0;
       }
       x1 = ((hasStyle(MARKS))? _mark_width:0);
       c = 0;
       while(c < _columns)
       {
           // Columns up to _fixed_column stay in place; the horizontal scroll is subtracted once,
           // at the first column after it. With no fixed column (-1) every column scrolls.
           if(c == (_fixed_column+1))
           {
               x1 -= _scrollx;
           }
           
           if(border)
           {
               x1 += _dimensions[c];
               // In border mode a hit is within 5 pixels of a column's right edge. Edges grow left
               // to right, so the search stops as soon as x is left of the current edge.
               if((x >= (x1 - 5)) && (x <= (x1 + 5)))
               {
                   return c;
               }
               else if(x < (x1 - 5))
               {
                   return -1;
               }
           }
           else
           {
               if((x >= x1) && (x < (x1 + _dimensions[c])))
               {
                   return c;
               }
               x1 += _dimensions[c];
               if(x < x1)
               {
                   return -1;
               }
           }
           c++;
       }
       return -1;
   }

    /**
     * Teste si l'un des separateurs de colonnes est Žtre x, y
     */
    private int getColumn(int x)
    {
       return getColumn(x, true);
    }
    
    /**
     * Cette mŽthode est appelŽe dans le cas d'un drag and drop et on teste si
     * on a cliquŽ sur le sŽparateur largeur de colonne.
     */
    public int getColumnSplitter(int x, int y)
	{
		int c, x1;

		if (_columns == 1)
		{
			return -1;
		}

		// No section
		if (null == _dimensions)
			return -1;

		// Header or footer has been clicked ?
		if ((y < _headerHeight) || (hasStyle(COLUMNS)) ||

		((_footer_row != null) && (y > getClientSize().y - _rowHeight)))
		{
			x1 = ((hasStyle(MARKS)) ? _mark_width : 0);
			c = 0;

			while (c < _columns)
			{
				if (c == (_fixed_column + 1))
				{
					x1 -= _scrollx;
				}

				x1 += _dimensions[c];

				if ((x >= (x1 - 5)) && (x <= (x1 + 5)))
				{
					// The first column's splitter is disabled when it holds marks with style
					// 524288 or a status-sort header, so that column cannot be resized.
					if ((c == 0) && ((hasStyle(MARKS) && hasStyle(MARKS_IMAGE))
					        || ((_headers.length > 0) && ("LY_STATUS_SORT".equals(_headers[0])))))
					{
						return -1;
					}
					else
					{
						return c;
					}
				}

				if (x < x1 - 5)
				{
					return -1;
				}
				c++;
			}
		}

		return -1;
	}

    /**
     * Determine la ligne qui se trouve ` la cordonnŽe y
     */
    protected int getRowIndex(int y)
	{
		_ListRow list_row;
		int row;
		int scrollHeight;
		int rowsHeight;

		// The count starts at the first scrolled row. In pixel-scrolling mode y is moved into
		// content coordinates.
		row = _scrollrow;

		// Detection du debut
		scrollHeight = getRowsHeight(0, _scrollrow);

		// Detection de la ligne
		rowsHeight = 0;
		
        if(!hasLineScrolling())
        y += _scrolly - scrollHeight;		
		
        // Hidden rows are skipped without using height. The loop stops one row past the one
        // containing y, hence the decrement. The result can be past the end of the list; callers
        // must range-check it.
        while (_headerHeight - 1 + rowsHeight < y)
		{
			if ((row < _list_rows.size())
			        && // ligne existe
			        (list_row = _list_rows.elementAt(row))._hidden) // ligne
																					// cachŽe
			{
				row++;

				continue;
			}

			if (row < _rowHeights.length)
			{
				rowsHeight += Math.max(_rowHeights[row], _rowHeight);
			}
			else
			{
				rowsHeight += _rowHeight;
			}

			row++;
		}

		row--;

		return row;
    }

    /**
     * RŽcupere le numŽro de la colonne ` partir de la coordonnŽe relative x de la souris
     */
    protected int getColumnIndex(int x)
	{
		int c, width;

		// x is tested against _totalWidth before scrolling is applied, and _mark_width is always
		// added, whatever style 16 says. A right edge belongs to the column on its left.
		if ((x < 0) || (x > _totalWidth))
		{
			return -1;
		}

		c = 0;
		width = _mark_width;

		while (c < _columns)
		{
			if (c == (_fixed_column + 1))
			{
				width -= _scrollx;
			}

			width += _dimensions[c];

			if (x <= width)
			{
				return c;
			}

			c++;
		}

		return -1;
	}

    /**
     * Reconstitue le _list_row ` partir de la coordonnŽe y
     */
    public _ListRow get_ListRow(int y)
	{
		int row;
		_ListRow line;

		line = null;
		row = getRowIndex(y);

		// In hierarchical mode y maps into the displayed rows, otherwise into all rows. Out of
		// range gives null.
		if (!_hierarchical)
		{
			if ((row >= 0) && (row < _list_rows.size()))
			{
				line = _list_rows.elementAt(row);
			}
		}
		else
		{
			if ((row >= 0) && (row < _displayedRows.size()))
			{
				line = _displayedRows.elementAt(row);
			}
		}

		return line;
	}

	public Rectangle getOpenRowCursor(int x, int y)
	{
		if(!_hierarchical)
			return null;
		
		int n = _openRowsCursors.size();
		if(n == 0)
			return null;

			for(int i=0; i<n; i++)
			{
				Rectangle rectangle = _openRowsCursors.elementAt(i);
				// Rectangle edges count as inside, and the first matching cursor wins.
				if((x >= rectangle.x) && (x <= rectangle.x + rectangle.width) && (y >= rectangle.y) && (y <= rectangle.y + rectangle.height))
					return rectangle;
			}

		return null;
	}
    
    
    /*
     * Interface de donnŽes transmises au composant
     */

    /**
     * Rend le contenu de la table sous forme de texte.
     */
    public String contents()
	{
		_ListRow line;
		String result = new String();

		result += "Taille = " + _list_rows.size();

		for (int i = 0; i < _list_rows.size(); i++)
		{
			line = _list_rows.elementAt(i);

			result += '\n' + line.toString();
		}

		return result;
	}

    public int getCount() {
        return _records;
    }

    public int getDisplayedCount() {
        return _displayedRecords;
    }

    /**
     * Accesseur
     */
    public LyTableCell[] getItem(int idx)
	{
		LyTableCell[] values;
		LyTableCell[] result;
		int size;

		if ((idx < 0) || (idx >= _records)) // ligne n'existe pas
		{
			return null;
		}

		values = _list_rows.elementAt(idx)._values;

		size = values.length;

		// La derniere cellule n'est pas rendue
		if (size <= 1)
		{
			return null;
		}

		result = new LyTableCell[size - 1];

		for (int i = 0; i < (size - 1); i++)
		{
			result[i] = values[i];
		}

		return result;
	}

	/**
	 * try to toString everything 
	 */
	protected String getItem(int idx, char separator)
	{
		Object[] result = getItem(idx);
		int i, n;
		StringBuffer sb;

		if (result == null)
		{
			return null;
		}

		n = result.length;
		sb = new StringBuffer(n * 30);

		for (i = 0; i < n; i++)
		{
			if (i > 0)
			{
				sb.append(separator);
			}

			// Cells that provide a label use it; null cells leave nothing between two separators.
			if (result[i] instanceof LyGetLabelInterface)
			{
				sb.append(((LyGetLabelInterface)result[i]).getLabel());
			}
			else if (result[i] != null)
			{
				sb.append(result[i].toString());
			}
		}

		return sb.toString();
	}

    /**
     * Rend l'index d'un element ` partir de son id String
     * @param the String id 
	 * @return the index or -1
     */
    public int getIndex(String itemId)
	{
		int n, i;
		String id;

		if (itemId == null)
		{
			return -1;
		}

		n = getCount();

		// The search is linear over the flat list and returns the first matching id.
		for (i = 0; i < n; i++)
		{
			id = getItemId(i);

			if ((id != null) && id.equals(itemId))
			{
				return i;
			}
		}

		return -1;
	}

    /**
     * Rend le nombre l'Žlements sŽlectionnŽs
     */
    public int getSelectedCount()
	{
		int n, i, ns;

		n = getCount();
		ns = 0;

		for (i = 0; i < n; i++)
		{
			if (isSelected(i))
			{
				ns++;
			}
		}

		return ns;
	}

    /**
     * Teste si la ligne est sŽlectionnŽe.
     */
    public boolean isSelected(int idx)
	{
		boolean result;
		Vector<_ListRow> list; // Liste
		int nb;

		list = (_hierarchical) ? _displayedRows : _list_rows;
		nb = (_hierarchical) ? _displayedRecords : _records;

		// In hierarchical mode idx counts displayed rows, not all rows.
		if ((idx < 0) || (idx >= nb)) // la ligne n'existe pas
		{
			return false;
		}

		result = list.elementAt(idx)._selected;
		
		return result;
	}

    /**
     * Accesseur permettant de colorier le bloc de titres
     */
    public void setHeaderColor(Color color)
    {
        _headerColor = color;
        repaint();
    }

    /**
     *
     * @return <code>Color</code> la couleur du Bloc de Titres du tableau
     */
	public Color getHeaderColor()
	{
		if(_headerColor != null)
			return _headerColor;
		Color header = getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		return header;
	}
    
	public void setStyle(int s)
	{
		if(s != _style)
		{
			_style = s;
			cacheDimensions(true);
			redraw();
		}
	}

	public void addStyle(int s)
	{
		// addStyle, clearStyle and enableMarks all go through setStyle, so a real change
		// recomputes the dimensions and redraws.
		int style = getTableStyle();
		style |= s;
		setStyle(style);
	}

	public void clearStyle(int s)
	{
		int style = getTableStyle();
		style &= ~s;
		setStyle(style);
	}

	/**
	 * Active ou desactive l'affichage des marques dans le style de la table.
	 */
	public void enableMarks(boolean enable)
	{
		int style = getTableStyle();
		if(enable)
			style |= MARKS;
		else
			style &= ~MARKS;
		setStyle(style);
	}

    public boolean hasStyle(int s) {
		// True only when every bit of s is set; hasStyle(0) is always true.
		if ((_style & s) == s) {
			return true;
		}
		return false;
	}

	public int getTableStyle()
	{
		return _style;
	}
    

    /**
     * Accesseur permettant de modifier les images des sens de tri
     */
    public void setSortImages(Image ascendingSort, Image descendingSort)
    {
        _ascendingSort = ascendingSort;
        _descendingSort = descendingSort;
    }

    /**
     * Accesseur permettant de modifier les images des lignes
     */
    public void setLineImages(Image closedLine, Image openLine)
    {
        _closedLine = closedLine;
        _openLine = openLine;
    }

    /**
     * Accesseur
     */
    public void setItemOpen(int idx, boolean open)
	{
		_ListRow listRow;

		if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
		{
			return;
		}

		listRow = _list_rows.elementAt(idx);
		// Unlike openRow, this only repaints: it sends no event and does not refresh.
		listRow._open = open;

		repaint();
	}

	/**
	 * Cache ou montre une ligne
	 */
    public void setItemHidden(int idx, boolean hidden)
	{
		_ListRow listRow;
		if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
		{
			return;
		}

		listRow = _list_rows.elementAt(idx);
		listRow._hidden = hidden;
		repaint();
	}
	
    /**
     * Accesseur permettant de modifier la couleur de sŽlection de ligne
     */
    public void setSelectColor(Color color) {
        _selectColor = color;
        repaint();
    }

    /**
     * Accesseur permettant de rŽcupŽrer la couleur de sŽlection de ligne
     */
    public Color getSelectColor() {
        if (_selectColor != null) {
            return _selectColor;
        }

        return (getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
    }

    /**
     * @return la couleur de texte de sŽlection.
     */
    public Color getSelectTextColor() {
        if (_selectTextColor != null) {
			return _selectTextColor;
		}

		// A custom select color with no text color falls back to the widget background so text
		// stays readable on the selection.
		if (_selectColor != null) {
			return getBackground();
		}
		
        return getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
    }

    /**
     * Modifie la couleur du texte sŽlectionnŽ.
     * 
     * @param color La nouvelle couleur
     */
    public void setSelectTextColor(Color color) {
        _selectTextColor = color;
        repaint();
    }

    /**
     * Modifie la couleur de sŽlection d'une table inactive.
     * 
     * @param color La nouvelle couleur
     */
    public void setInactiveSelectColor(Color color) {
        _inactiveSelectColor = color;
        repaint();
    }

    /**
     * Accesseur
     */
    public void setItemColor(int idx, Color color) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        _list_rows.elementAt(idx)._color = color;
        repaint();
    }

    /**
     * Accesseur
     */
    public void setItemParentId(int idx, int parentIndex) {
        _ListRow list_row, parent;

        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        if ((parentIndex < 0) || (parentIndex >= _records)) // parentId supŽrieur au nb de lignes
        {
            return;
        }

        list_row = _list_rows.elementAt(idx);

        if (parentIndex >= 0) {
            parent = _list_rows.elementAt(parentIndex);
            list_row._parent = parent;
            // Each level indents 12 pixels more than its parent, so a grandchild of a root row
            // sits at 24.
            list_row._offset = parent._offset + 12;
            parent._isParent = true;
        }

        repaint();
    }

    public void setItemValues(int idx, LyTableCell[] values) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        _list_rows.elementAt(idx)._values = values;
        repaint();
    }

    /**
     * Retourne l'id de la ligne
     */
    public String getItemId(int idx) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return null;
        }

        _ListRow row = _list_rows.elementAt(idx);

        return row._id;
    }

    /**
     * Renvoi l'image associŽ ` la premiere cellule de la ligne
     */
    public Image getItemImage(int idx) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return null;
        }

        _ListRow row = _list_rows.elementAt(idx);

        return row._image;
    }

    /**
     * Accesseur
     */
    public void setItemImage(int idx, Image image, String tooltip) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        _ListRow row = _list_rows.elementAt(idx);

        // Si l'on a pas dŽjŽ mis ce qu'il fallait,
        // comme par exemple d'enlever une image existant avec null,
        // autant ne rien faire...
        if ((row._image == null) && (image == null)) {
            return;
        }

        row._image = image;
        row._tooltip = tooltip;

        if (image == null) {
            return;
        }

        Point button_size = new Point(row._image.getBounds().width, row._image.getBounds().height);

        _oneItemAsImage = true;

        // The mark area only ever grows, with a 2-pixel margin, and _totalWidth follows. Example:
        // 16-pixel image, mark width 0, gives 18 and _totalWidth grows by 18. Clearing an image
        // does not shrink it.
        if (_mark_width < button_size.x) {
            int old_mark_width = _mark_width;
            _mark_width = button_size.x + 2;
            _totalWidth += _mark_width - old_mark_width;
        }

        if (_mark_height < button_size.y) {
            _mark_height = button_size.y + 2;
        }

        repaint();
    }

    /**
     * Accesseur
     */
    public void setItemLabel(int idx, String label) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        _ListRow row = _list_rows.elementAt(idx);

        // Si l'on a pas dŽjŽ mis ce qu'il fallait,
        // comme par exemple d'enlever un libelle existant avec null,
        // autant ne rien faire...
        if ((row._label == null) && (label == null)) {
            return;
        }

        // The label change is not repainted here.
        row._label = label;
    }

    /**
     * Rend le nombre de lignes demandŽ au crŽation
     */
    public int getDisplayRows() {
        return _requested_rows;
    }

    /**
     * Rend le nombre de caracteres affichŽ demandŽ au crŽation
     */
    public int getVisibleChars() {
        return _requested_chars;
    }

    /**
     * Attention, cette mŽthode ne sert que lors de la construction de la table
     */
    public void setInitialColumnWidth(int c, int width)
	{
		if (width < 0)
		{
			_initalColumnWidth[c] = 0;
		}

		_initalColumnWidth[c] = width;
	}

    /**
     * Modifie le sens de tri
     */
    public void setSort(int c, int sort, boolean increasing) {
        if (sort < 0) {
            _sorts[c] = 0;
        }

        // The stored value is the sort rank plus one, negated when decreasing, so 0 means
        // unsorted. Rank 0 gives 1 increasing and -1 decreasing.
        _sorts[c] = (increasing) ? sort + 1 : -sort - 1;

        repaint();
    }

    /**
     * Indique s'il existe des sens des tris pour la colonne
     */
    public int getSort(int c) {
        // Column -1 stands for column 0 only with style 524288; otherwise it has no sort.
        if (c == -1) {
            if (!hasStyle(MARKS_IMAGE)) {
				return 0;
			} else {
				c++;
			}
        }

        if ((_sorts != null) && isSortable(c)) {
            return _sorts[c];
        }

        return 0;
    }

	public boolean isHover(int column)
	{
		if(_hoverColumn == column)
			return true;
		return false;
	}
	
	public void setHover(int column)
	{
		if(_hoverColumn == column)
			return;
		_hoverColumn = column;
		// Hover changes repaint only with style 16384.
		if(hasStyle(FLAT_ASPECT))
			repaint();
	}

	
	/**
	 * Set Dimensions and keep on copy
	 */
	public void setDimensions(int[] dimensions)
	{
		// An array of the wrong length is ignored. A null array clears the dimensions and resets
		// the total width to 0.
		if((dimensions != null) && (dimensions.length != _columns))
			return;
					
		// The given array is kept as is, so later column drags write into it.
		_dimensions = dimensions;
		_totalWidth = 0;
		if(dimensions == null)
			return;
		for (int c = 0; c < _columns; c++)
		{
			_totalWidth += _dimensions[c];
		}		
		repaint();
	}

	public void setFixedDimension(int width, int height)
	{
		_fixedWidth = width;
		_fixedHeight = height;
	}
	
	/**
	 * Get the current array of col dimensions
	 */
	public int[] getDimensions()
	{
		return _dimensions;
	}
	
	/**
	 * Fix a column
	 */
	public void setFixedColumn(int column)
	{
		// The last column can never be fixed; any index outside 0.._columns-2 means no fixed
		// column.
		if((column < 0) || (column >= _columns - 1))
		{
			_fixed_column = -1;
		}
		else
		{
			_fixed_column = column;
		}
		repaint();
	}

	/**
	 * Colorise une bordure de la cellule
	 * @param column numŽro de la cellule
	 * @param color Couleur ou null
	 */
	public void setHeaderBorderColor(int column, Color color)
	{
		// An out-of-range column is silently ignored.
		if((column >= 0) && (column < _columns))
		{
			_headerBorderColors[column] = color;
			repaint();
		}
	}	

	/**
	 * Modifie l'epaisseur de la bordure d'une cellule
	 * @param column - numŽro de la cellule
	 * @param width - epaisseur de la bordure en pixels. 0 enleve la bordure
	 */
	public void setHeaderBorderWidth(int column, int width)
	{
		if((column >= 0) && (column < _columns))
		{
			_headerBorderWidths[column] = width;
			repaint();
		}
	}
	
	/**
	 * Modifie la couleur de bordure d'une ligne
	 * @param row - numŽro de ligne
	 * @param color - couleur de la bordure. Si null, enleve la bordure
	 */
	public void setRowBorderColor(int row, Color color)
	{
		if((row >= 0) && (row < _records))
		{
			_list_rows.elementAt(row)._borderColor = color;
			repaint();
		}
	}
	
	/**
	 * Positionne la hauteur d'une ligne
	 * @param idx index de la ligne à positionner
	 * @param i hauteur de la ligne
	 */
	public void setRowBorderHeight(int idx, int i)
	{
		if ((idx < 0) || (idx >= _records)) return;

		// Negative heights are stored as 0. The height cache is rebuilt and the table repainted
		// only when the requested height differs from the old one.
		int oldHeight = (_list_rows.elementAt(idx))._borderHeight;
		(_list_rows.elementAt(idx))._borderHeight = ((i > 0) ? i : 0);

		if (oldHeight != i)
		{
			cacheHeight();
			repaint();
		}
	}

	/**
	 * Rend une ligne sensible ou non
	 * @param row index de la ligne
	 * @param sensitivity si vrai, la ligne sera sensible au click
	 */
	public void setRowSensitive(int row,boolean sensitivity)
	{
		if ((row < 0) || (row >= _records)) return;

		(_list_rows.elementAt(row))._sensitive = sensitivity;
	}

	public void setIgnoreFocus(boolean b)
	{
		_ignoreFocus = b;
	}

	/**
	 * Retourne l'index de la colone fixée
	 * @return index de la colonne
	 */
	public int getFixedColumn()
	{
		return _fixed_column;
	}

	/**
	 * Sans effet : le tooltip est calculé par getToolTipText(Point)
	 * @param text tooltip de la table
	 */
	@Override
	public void setToolTipText(String text)
	{}

	/**
	 * Retourne le tooltip de la table
	 * @param pt point xy identifiant le tooltip
	 * @return tooltip
	 */
	public String getToolTipText(Point pt)
	{
		int x = pt.x;
		int y = pt.y;
		// The header band, or the last _rowHeight pixels of the client area when a footer row
		// exists, gets column tooltips. Any other y is looked up as a data row.
		if ((y < _headerHeight) || ((_footer_row != null) && (y > (getClientSize().y - _rowHeight))))
		{
			int column = getColumn(x, false);
			if (_tooltips != null && column >= 0 && column < _tooltips.length)
			{
				// Above the column's own header offset, the point is in a group band. The first
				// group whose bounds contain the point, edges included, supplies the tooltip,
				// otherwise null.
				if
				(
					_maxHeaderDepth > 0 && y < getHeaderOffset(column)
				)
				{
					if (_headerGroups != null)
					{
						int n = _headerGroups.size();
						for(int i = 0; i < n; i++)
						{
							_HeaderGroup group = _headerGroups.elementAt(i);
							// Recherche la colonne cliquée
							Rectangle r = get_HeaderGroupBounds(group);
							if
							(
								x >= r.x &&
								x <= r.x + r.width &&
								y >= r.y &&
								y <= r.y + r.height
							)
							{
								return group.getTooltip();
							}
						}
						return null;
					}
					return null;
				}
				return _tooltips[column];
			}
		}
		else
		{
			/*
			 * Tooltip de ligne
			 */
			int l = getRowIndex(y);
			if (l >= 0 && l < _displayedRows.size())
			{
				// With style 16, the mark column (x below _mark_width) shows the row's own tooltip
				// instead of a cell tooltip.
				if ((this.hasStyle(MARKS)) && x >= 0 && x < _mark_width)
				{
					_ListRow line = _displayedRows.elementAt(l);
					return line._tooltip;
				}
				int column = getColumn(x, false);
				_ListRow listRow = _displayedRows.get(l);
				if(column >= listRow._values.length)
				{
					return null;
				}
				LyTableCell tableCell = listRow._values[column];
				if (tableCell == null)
				{
					return null;
				}
				
				String tooltip = null;
				// A sub-cell tooltip under the point wins. Without one, the top-level cell's text
				// is shown, but only if the row's _tips flag for this column is set.
				tableCell = getTableCellAt(l, column, y);
				if(tableCell != null && tableCell.getTooltip()!= null)
				{
					tooltip = tableCell.getTooltip();
				}
				else
				{
					tableCell = listRow._values[column];
				}
				if(tooltip != null)
				{
					return tooltip;
				}

				boolean tip = false;
				_ListRow line = _displayedRows.elementAt(l);
				if (line != null && line._tips != null)
					tip = line._tips[column];
				if (!tip)
					return null; // no tip

				String s;

					s = tableCell.toString();

				return s;
			}
			return null; // no row number for tooltip
		}
		return null;

	}

	public Composite getComposite()
	{
		return this;
	}

	/**
	 * Définition de la police des tooltips
	 * @param f police à appliquer
	 */
	public void setToolTipFont(Font f)
	{
		_toolTipFont = f;
		if (_toolTipManager != null)
			_toolTipManager.setFont(f);
	}

	/**
	 * Définition de la couleur de fond des tooltips
	 * @param color couleur à appliquer
	 */
	public void setToolTipBackgroundColor(Color color)
	{
		if (_toolTipManager != null)
			_toolTipManager.setBackgroundColor(color);
	}

	/**
	 * Définition de la couleur de la grille
	 * @param color couleur à appliquer, ignorée si null
	 */
	public void setGridColor(Color color)
	{
		if (color != null)
		{
			_gridColor = color;
		}
	}

	/**
	 * Retourne la police des toolTips
	 * @return police des tooltips
	 */
	public Font getToolTipFont()
	{
		return _toolTipFont;
	}

	/* Mode compact */
	public void setCompactMode(boolean b)
	{
		_compactMode = b;
	}

	protected FontMetrics getFontMetrics(Font f)
	{
		GC gc = new GC(this);
		gc.setFont(f);
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		return fm;
	}
	

	/**
	 * Methode interne
	 *  Retourne la liste des ids de pkeys pour les lignes sélectionnées
	 * @return Vector de string
	 */
	public Vector<String> getSelectedIds()
	{
		// This walks the rows isSelected indexes (the displayed rows in hierarchical mode) and
		// skips rows without an id. The result can therefore be shorter than getNbSelected().
		Vector<String> resu = new Vector<String>();
		Vector<_ListRow> list = _hierarchical ? _displayedRows : _list_rows;
		int n = (_hierarchical ? getDisplayedCount() : getCount());
		for(int i = 0; i < n; i++)
		{
			if (isSelected(i))
			{
				_ListRow line = list.elementAt(i);
				String id = line._id;
				if (id != null)
					resu.addElement(id);
			}
		}
		return resu;
	}

	/**
	 * Retourne le nombre d'éléments sélectionnés
	 * @return nombre d'éléments sélectionnés
	 */
	public int getNbSelected()
	{
		int result = 0;
		// In hierarchical mode, only displayed rows are counted, and getInt uses the same range.
		int n = (_hierarchical ? getDisplayedCount() : getCount());

		for(int i=0;i<n;i++)
		{
			if (isSelected(i))
			{
				result++;
			}
		}
		return result;
	}

	/* Evenements de selection */
	protected void sendSelection(int row, int col, boolean extend)
	{
		Vector<String> selectedIds = getSelectedIds();
		int selSize = selectedIds.size();
		
		if(_selectionTransmitter != null)
		{
			LySelectionEvent select = new LySelectionEvent(this, selectedIds, true);
			select.addIndex(row);
			select.setSubIndex(col);
			select.setSelectionSize(selSize);
			// A table with neither MULTI nor SINGLE style never reports an extended selection.
			if ((!this.hasStyle(SWT.MULTI)) && (!this.hasStyle(SWT.SINGLE)))
			{
				select.setExtend(false);
			}
			else
			{
				select.setExtend(extend);
			}
			_selectionTransmitter.processSelectionEvent(select);
		}
	}

	/**
	 * Envoi de l'action de demande de popup au cci
	 * @param row ligne sur laquelle à été pressé le bouton droit
	 * @param col colonne sur laquelle à été pressé le bouton droit
	 * @param x x du menu pop up
	 * @param y y du menu pop up
	 */
	protected void sendPopupRequest(int row, int col, int x, int y)
	{
		if(_actionTransmitter != null)
		{
			String item = null;
			// A negative row sends a popup event with no item. Otherwise the id of the cell under
			// y overrides the row id.
			if(row >= 0)
			{
				_ListRow line = _list_rows.elementAt(row);
				LyTableCell tableCell = getTableCellAt(row, col, y);
				item = line._id;
				if(tableCell != null && tableCell._id != null)
				{
					item = tableCell._id;
				}
			}
			LyActionEvent actionEvent = new LyActionEvent(this, null, item, 201);
			actionEvent.addIndex(row);
			actionEvent.setSubIndex(col);
			actionEvent.setParameter(new int[]{x,y});
			_actionTransmitter.processActionEvent(actionEvent);
		}
	}
	
	/**
	 * Retourne le tableCell correspondant aux informations passées en paramètres
	 * @param row
	 * @param col
	 * @param y
	 * @return tableCelle à partir des paramètres passés
	 */
	protected LyTableCell getTableCellAt(int row, int col, int y)
	{
		if (row >= _list_rows.size() || row < 0)
			return null;
		LyTableCell tableCell = null;
		_ListRow line = _list_rows.elementAt(row);
		if(col >= 0 && col < line._values.length)
		{
			tableCell = line._values[col];
		}
		
		int rowsHeight = getRowsHeight(0, row);
		int yRef = 0;
		String cellLevel = "";
		if(tableCell != null)
		{
			// yRef is the canvas y of the row's top edge. Example: rows above with a total height
			// of 60, a header of 20 and a scroll of 10 give yRef 70, so a y of 85 becomes 15
			// inside the row.
			yRef = rowsHeight + _headerHeight - _scrolly;
			// Each level makes y relative to the previous cell's origin and appends "|position" to
			// cellLevel. The loop descends until it reaches a cell without sub-cells.
			while(tableCell != null && tableCell.getSubCellCount() > 0)
			{
				y -= yRef;
				LyTableCell temp = tableCell.getSubCell(row, y, cellLevel, this);
				yRef = tableCell.getYRef(row, temp, cellLevel, this);
				cellLevel += "|" + tableCell.getSubCellPosition(temp);
				tableCell = temp;
			}
		}
		return tableCell;		
			
	}

	/**
	 * Supprime tous les items d'une table
	 */
	public void clear()
	{
		// Refresh is turned off while the items are deleted and the scroll is reset, then the
		// previous refresh state is restored.
		boolean refresh = _refresh;
		refresh(false);
		delItems();
		scrollY(0);
		refresh(refresh);
	}

	public void setActivated(boolean b)
	{
		// Tables with the NO_FOCUS style never change their activated state. A repaint happens
		// only on a real change.
		if (_activated != b && (this.getStyle() & SWT.NO_FOCUS) <= 0)
		{
			_activated = b;
			this.repaint();
		}
	}

	public void setActivatedLine(int l)
	{
		_activatedLine = l;
	}
	
	public LyActionTransmitter getActionTransmitter()
	{
		// The transmitter is created lazily, so the overview methods always have somewhere to send
		// their events.
		if(_actionTransmitter == null)
		{
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		return _actionTransmitter;
	}

	public LySelectionTransmitter getSelectionTransmitter()
	{
		if(_selectionTransmitter == null)
		{
			_selectionTransmitter = new LySimpleSelectionTransmitter();
		}
		return _selectionTransmitter;
	}

	/**
	 * Retourne l'index de la iIndex ligne sélectionnée
	 * @param iIndex index de la ligne sélectionnée
	 * @return index de la ligne sélectionnée en 0, -1 si erreur
	 */
	public int getInt(int iIndex)
	{
		// This returns the index of the iIndex-th selected row. Example: with rows 2, 5 and 9
		// selected, getInt(1) returns 5 and getInt(3) returns -1.
		int nb_sel = getNbSelected();
		if(iIndex >= 0 && iIndex < nb_sel)
		{
			int j = 0;
			int n = (_hierarchical ? getDisplayedCount() : getCount());
			for(int i = 0; i < n; i++)
			{
				if (isSelected(i))
				{
					if (j == iIndex)
						return i;
					j++;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Force la sélection unique d'une ligne
	 * @param row index de la ligne à selectionner
	 */
	protected void selectItem(int row)
	{
		// Without MULTI, every row is deselected first (-1 means all rows), so at most one row
		// stays selected.
		if (!this.hasStyle(SWT.MULTI))
		{
			highlight(-1, false);
		}
		highlight(row, true);
	}

	/**
	 * Sélection d'une ligne ou déselection d'une ligne
	 * @param row ligne à sélectinner
	 * @param selected true si sélection
	 */
	public void selectItem(int row, boolean selected)
	{
		if (!this.hasStyle(SWT.MULTI))
		{
			highlight(-1, false);
		}
		highlight(row, selected);
	}

	public void selectAll(boolean selected)
	{
		highlight(-1, selected);
	}
	
	/**
	 * Retourne la taille du client
	 * @return largeur et hauteur de la zone client
	 */
	public Point getClientSize()
	{
		Rectangle clientArea = getClientArea();
		return new Point(clientArea.width, clientArea.height);
	}

	/**
	 * Si la limite de la table a été atteinte, réorganise l'affichage
	 */
	public void checkScrollBar()
	{
		// Nothing is recalculated while refresh is off.
		if ( !_refresh) return;
		if (_records == 0)
		{
			scrollY(0);
			_vBar.setSelection(0);
		}

		/* Actualisation des affichages */
		updateDisplayedRows();
		int usable_height = getClientArea().height - _headerHeight - ((_footer_row != null) ? _footerHeight : 0);
		int usable_width = getClientArea().width;
		// When the row height is 0, displayed rows are updated but the scroll bars are left
		// untouched.
		if (_rowHeight == 0) return;

		int rowsHeight = getRowsHeight(0, getDisplayedCount());

		// When all displayed rows fit, the view scrolls back to the top and the vertical bar is
		// hidden.
		if (usable_height >= rowsHeight)
		{
			scrollY(0);
			_vBar.setSelection(0);
			_vBar.setVisible(false);
		}
		else
		{
			// With no rows or no usable height, the bar keeps its current visibility.
			if (getDisplayedCount() > 0 && usable_height > 0)
			{
				_vBar.setVisible(true);
			}
		}

		// The horizontal bar appears only when the columns are wider than a positive client width.
		// Otherwise the view scrolls back to x 0 and the bar is hidden.
		if ((_totalWidth > usable_width) && usable_width > 0)
		{
			_hBar.setVisible(true);
		}
		else
		{
			scrollX(0);
			_hBar.setSelection(0);
			_hBar.setThumb(12);
			_hBar.setVisible(false);
		}
		updateScrollBars();
	}
	
	/** Listener appelé lors de la destruiction de la composante.
	 * @param ee
	 */
	public void widgetDisposed(DisposeEvent ee)
	{
		// Only the off-screen image and the tooltip manager are released here. The cursors are
		// just dropped.
		if (_offscreen != null)
		{
			_offscreen.dispose();
			_offscreen = null;
		}
		if(_defaultCursor != null)
		{
			_defaultCursor = null;
		}
		if(_resizeECursor != null)
		{
			_resizeECursor = null;
		}
		if(_handCursor != null)
		{
			_handCursor = null;
		}
		if(_toolTipManager != null)
		{
			_toolTipManager.free();
			_toolTipManager = null;
		}

	}

	protected void setRowOverview(int index, int column)
	{
		// Event 51 is sent only when the overview target or its type changes, so repeated calls on
		// the same row do not send it again.
		if(
			(index == _currentOverview && _currentOverviewType == OVERVIEW_ROW) ||
			index < 0 || index >= _list_rows.size()
		)
		{
			return;
		}
		
		_currentOverview = index;
		_currentOverviewType = OVERVIEW_ROW;
		LyActionTransmitter actionTransmitter = getActionTransmitter();
		LyActionEvent actionEvent = new LyActionEvent(this, null, null, 51);
		actionEvent.addIndex(index);
		actionEvent.setSubIndex(column);
		actionTransmitter.processActionEvent(actionEvent);
	}
	
	protected void setHeaderOverview(int index)
	{
		if(
			(index == _currentOverview && _currentOverviewType == OVERVIEW_HEADER) ||
			index < 0 || index >= _columns
		)
		{
			return;
		}
		_currentOverview = index;
		_currentOverviewType = OVERVIEW_HEADER;
		LyActionTransmitter actionTransmitter = getActionTransmitter();
		LyActionEvent actionEvent = new LyActionEvent(this, null, null, 51);
		actionEvent.addIndex(index);
		actionTransmitter.processActionEvent(actionEvent);
	}

	protected void set_HeaderGroupOverview(String id)
	{
		// A null id is ignored. The same id is ignored only while a group overview is already
		// current.
		if(id == null || (id.equals(_currentOverviewId)) && _currentOverviewType == OVERVIEW_HEADER_GROUP)
		{
			return;
		}
		_currentOverviewId = id;
		_currentOverviewType = OVERVIEW_HEADER_GROUP;
		LyActionTransmitter actionTransmitter = getActionTransmitter();
		LyActionEvent actionEvent = new LyActionEvent(this, null, null, 51);
		actionEvent.setValue(id);
		actionTransmitter.processActionEvent(actionEvent);
	}
	
	protected void removeOverview()
	{
		_currentOverview = -2;
		_currentOverviewId = null;
		_currentOverviewType = OVERVIEW_NONE;
		LyActionTransmitter actionTransmitter = getActionTransmitter();
		LyActionEvent actionEvent = new LyActionEvent(this, null, null, 51);
		actionEvent.addIndex(-2);
		actionTransmitter.processActionEvent(actionEvent);
	}
	
	public int getCurrentOverview()
	{
		return _currentOverview;
	}
	
	public short getCurrentOverviewType()
	{
		return _currentOverviewType;
	}

    private _LyTableCanvasPaintListener _paintListener;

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
                GC off_g = new GC(offscreen, SWT.LEFT_TO_RIGHT);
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
            // Nothing is drawn until _refresh is set and the column widths are known.
            if (!_refresh || _dimensions == null)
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
                off_g = new GC(_offscreen, SWT.LEFT_TO_RIGHT); // drawing is done on the off screen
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
                // The footer uses one extra visible slot and, if none is there yet, one extra
                // displayed row, so that the last loop iteration can be turned into the footer.
                _visibleRows++;
                if (_displayedRows.size() < _visibleRows + scroll_y)
                {
                    add_more_labels();
                    updateDisplayedRows();
                }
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
            if (hasStyle(LABELS))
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
                if (hasStyle(MARKS) && _oneItemAsImage)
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
                if (hasStyle(MARKS) && !isFooter)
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
                            Point size = cb.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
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
                                            SWT.COLOR_GRAY) : _gridColor);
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
                                        position, line._selected && !hasStyle(CHECKBOX_SELECTION), offset, null, realRow,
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
                if (hasStyle(LINES))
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
            if (hasStyle(COLUMNS))
            {
                int x0 = hasStyle(MARKS) ? _mark_width : 0;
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
                if (hasStyle(MARKS))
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
            int x0 = hasStyle(MARKS) ? _mark_width : 0;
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
                if (hasStyle(MARKS) && x < _mark_width) {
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
                if (hasStyle(MARKS) && x < _mark_width) {
                    c = 0;
                } else {
                    int x1 = 0;
                    if (_columns == 1) {
                        c = 0;
                    } else {
                        // find column
                        if (hasStyle(MARKS)) {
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
                if ((x >= _mark_width || hasStyle(MARKS_IMAGE)) &&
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
                    if (!hasStyle(CHECKBOX_SELECTION)) {
                        highlight(-1, false); // unselect
                        sendSelection(-1, -1, false);
                    }
                    sendPopupRequest(-1, -1, x, y);
                }
                return;
            }
            if (hasStyle(MARKS) && x < _mark_width) {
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
                    if (!hasStyle(CHECKBOX_SELECTION)) {
                        if (!wasSelected) {
                            highlight(-1, false); // unselect what was already selected
                        }
                        // With style 8192 the earlier selection is still cleared, but the clicked
                        // row is not highlighted.
                        if (!hasStyle(NO_SELECTION)) {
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
                        if (!hasStyle(CHECKBOX_SELECTION)) {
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
                    if (!hasStyle(CHECKBOX_SELECTION) && !wasSelected) {
                        sendSelection(row, column, false);
                    }
                    sendPopupRequest(row, column, x, y);
                    if (isSubObject) {
                        // re-enables the auto scrolling
                        _enableAutoScrolling = true;
                    }
                } else { // left click
                    // manual selection
                    if (hasStyle(NO_SELECTION) || hasStyle(CHECKBOX_SELECTION)) {
                        return;
                    }
                    if (LySwtUtils.isControlDown(e)) {
                        // Without style 2 or 4, Ctrl on an unselected row replaces the selection,
                        // while Ctrl on a selected row deselects it.
                        if (!hasStyle(MULTIPLE) && !hasStyle(EXTENDED)) {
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
                        if (_last_row != -1 && hasStyle(EXTENDED)) {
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
                                if (_dragNDrop && hasStyle(MULTIPLE) && !editableCell
                                        || hasStyle(EXTENDED) 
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
            } else if (hasStyle(MARKS) &&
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
                        if (hasStyle(HIGHLIGHT_MOUSE_OVER) && row < _records) {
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
            if (hasStyle(HIGHLIGHT_MOUSE_OVER)) {
                _hoverRow = -1;
                repaint();
            }
        }

        public void mouseHover(MouseEvent e) {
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
			if ((e.character == ' ') && !hasStyle(NO_SELECTION)) {
				boolean isSelected = isSelected(_activatedLine);
				if (!hasStyle(MULTIPLE)) {
					highlight(-1, false);
				}

				highlight(_activatedLine, !isSelected);
				sendSelection(_activatedLine, -1, hasStyle(MULTIPLE));
				return;
			}

			switch (code) {
			// open
			case SWT.CR:
				if (hasStyle(ACTION_ON_RETURN) && (ns == 1)) {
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
				if ((ns == 1) || ((ns > 0) && LySwtUtils.isShiftDown(e) && hasStyle(MULTIPLE))) {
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
				} else if ((ns == 0) && (!LySwtUtils.isShiftDown(e) || !hasStyle(MULTIPLE))
						&& !hasStyle(NO_SELECTION)) {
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
				if ((ns == 1) || ((ns > 0) && LySwtUtils.isShiftDown(e) && hasStyle(MULTIPLE))) {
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
				} else if ((ns == 0) && (!LySwtUtils.isShiftDown(e) || !hasStyle(MULTIPLE))
						&& !hasStyle(NO_SELECTION)) {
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
				sendSelection(pos, -1, false);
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

			_ListRow rowObject = get_ListRow(_mouseDownY);
			String rowId = rowObject == null ? null : rowObject._id;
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
	}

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
