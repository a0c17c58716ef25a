package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyRow;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.win.swing.LySwingCell;
import leon.view.win.swing.LySwingRow;
import leon.view.win.swing.LySwingTable;
import leon.view.win.swing.LySwingUtils;
import leon.view.win.swing.table.LyCellEditor;
import leon.view.win.swing.table.LyJCellRenderer;
import leon.view.win.swing.table.LyJCustomizedScrollable;
import leon.view.win.swing.table.LyJTableColumn;
import leon.view.win.swing.table.LyJTableColumnModel;
import leon.view.win.swing.table.LyJTableModel;
import leon.view.win.swing.table.LyJTableSelectionListener;

public class LyJTableComponent extends JTable 
                               implements LySelectionListener, 
			                              LyActionListener, 
			                              LyEventTransmitter,
			                              LyJCustomizedScrollable
{

    private static final long serialVersionUID = -1282156200406570201L;

    public static final String __VERSION = "$Id: LyJTableComponent.java 35415 2012-04-30 15:55:03Z jdoe $";


    // number of characters after which the tooltip is splitted into multiple lines
    public static int TIP_MAX_CHARS = 60;



public MouseListener _mouseListener;
  protected ListSelectionListener _selectionListener;
  protected LyActionTransmitter _actionTransmitter;
  protected LySelectionTransmitter _selectionTransmitter;

  protected Image _sortDownImage;
  protected Image _sortUpImage;

  protected Icon _sortDownIcon;
  protected Icon _sortUpIcon;

  protected TableCellRenderer _cellRenderer;

  /**
   * Minimal number of rows to display in the vertical direction. The
   * table may be displayed on more rows if necessary.
   */
  protected int _minHeight; 

  /**
   * Number of rows to display in the vertical direction. The table won't 
   * be displayed on more rows if necessary.
   */
  protected int _displayedHeight; 

  protected int _rightMargin;

  /**
   * Int = row
   * String = string representing the level of nested _LyJMultiCell's
   *          (string is empty for the main Panel)
   * Hashtable = Contains key/values where keys are string levels, and
   *             values are sum of children heights.
   */
  protected Hashtable<String,Integer>[] _cellHeights;

  protected boolean _dragNDrop;

  protected DragSource _dragSource;


  protected boolean _computeHeight;

  /**
   * Whether the table's rows can be switched to edit mode without having
   * one of their cells in edit mode.
   */
  protected boolean _hasEditableCells;

  protected int _minChars;



  public LyJTableComponent(
      Image sortDownImage, 
      Image sortUpImage,
      MouseListener mlistener,
      ListSelectionListener lslistener,
      boolean dragNDrop)
  {
    this(sortDownImage, sortUpImage, mlistener, lslistener);
  }


  protected Dimension _preferredScrollableSize;
/**
 * The listener fields must be set before initialize(), because initialize() registers them.
 */
public LyJTableComponent(Image sortDownImage, 
                           Image sortUpImage,
                           MouseListener mlistener,
                           ListSelectionListener lslistener)
  {
    _sortDownImage = sortDownImage;
    _sortUpImage = sortUpImage;
    _sortDownIcon = new ImageIcon(sortDownImage);
    _sortUpIcon = new ImageIcon(sortUpImage);
    _mouseListener = mlistener;
    _selectionListener = lslistener;

    _rightMargin = 100;

    _computeHeight = false;

    _hasEditableCells = false;

    _minChars = -1;

    _preferredScrollableSize = null;

    initialize();
  }

  /**
   * Only whole rows are selectable. AUTO_RESIZE_OFF keeps column widths as set, so a wide table
   * scrolls horizontally instead of squeezing its columns.
   */
  public void initialize()
  {
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setCellSelectionEnabled(false);
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    addLyJTableMouseListener();
    addLyJTableSelectionListener();
    
    setDoubleBuffered(true);
  }

  /**
   * Calling this more than once has no effect after the first call. The table must already sit in
   * a JScrollPane's viewport, as the double getParent() is cast to JScrollPane.
   */
  public void setDragAndDrop()
  {
    if (_dragNDrop) return;
    _dragSource = new DragSource();
    _dragSource.createDefaultDragGestureRecognizer(this,
                  DnDConstants.ACTION_COPY_OR_MOVE,
                  new _LyTableCanvasDragListener());
    // The table and the viewport each get their own drop listener instance.
    new DropTarget(this,
            new _LyTableCanvasDropListener());
    // the viewport also accepts drops below the last row
    new DropTarget(((JScrollPane)getParent().getParent()).getViewport(),
            new _LyTableCanvasDropListener());
    _dragNDrop = true;
  }

  /**
   * Returns true only if a cell is being edited and the table model
   * declares that cell as editable.
   */
  @Override
  public boolean isEditing()
  {
    boolean parentEdit = super.isEditing();
    if (parentEdit) {
      int r = this.getEditingRow();
      int c = this.getEditingColumn();
      return this.getTableModel().isCellEditable(r, c);
    }
    else {
      return parentEdit;
    }
  }


  @Override
  public TableCellEditor getDefaultEditor(Class<?> columnClass) {
    // A fresh LyCellEditor is returned for every column class and every call, so editors are never
    // shared.
    return new LyCellEditor();
  }

  public Image getSortDownImage() { return _sortDownImage; }

  public Image getSortUpImage() { return _sortUpImage; }

  public Icon getSortDownIcon() { return _sortDownIcon; }

  public Icon getSortUpIcon() { return _sortUpIcon; }


  public void addLyJTableMouseListener()
  {
    // A null listener is skipped, so none is registered.
    if (_mouseListener != null)
    {
      super.addMouseListener(_mouseListener);
      // The header gets the same listener, so header clicks reach it too.
      getTableHeader().addMouseListener(_mouseListener);
    }
  }

  public void addLyJTableSelectionListener()
  {
    if (_selectionListener != null)
    {
      getSelectionModel().addListSelectionListener(_selectionListener);

    }
  }

  public void removeLyJTableMouseListener()
  {
    super.removeMouseListener(_mouseListener);
    getTableHeader().removeMouseListener(_mouseListener);
  }

  public void removeLyJTableSelectionListener()
  {
    getSelectionModel().removeListSelectionListener(_selectionListener);
  }
  
  public MouseListener getLyJTableMouseListener()
  {
    return _mouseListener;
  }


  public Dimension getPreferredScrollableViewportSize()
  {
    // Once a minimum height is set, the first size computed here is reused on every later call.
    // With no minimum height, the size is recomputed each time.
    if ((_minHeight > 0) && (_preferredScrollableSize != null)) {
      return _preferredScrollableSize;
    }
    Dimension dim = getCustomizedScrollablePreferredSize(); // table size
    int defaultHeight = dim.height;

    // _rightMargin (100 px unless set) is extra width beyond the columns.
    dim.width += _rightMargin;
    if (_displayedHeight > 0) { // height prefered size
      // A fixed row count wins over content: 5 rows of 16 px give 80 px, even when the table holds
      // 2 rows or 50.
      dim.height = _displayedHeight * getRowHeight();
    }
    else { // or use minimum size
      // A minimum of 3 rows at 16 px gives at least 48 px. A taller table keeps its own height.
      dim.height = Math.max(_minHeight * getRowHeight(), dim.height);
    }
    // Integer division, so a partial row is not counted.
    int displayedRows = dim.height / getRowHeight();

    // Reserve room for the vertical scroll bar when the chosen height cuts rows off, or when more
    // rows are shown than LyJTableModel.EMPTY_ROW_COUNT. Without it, the bar would take width from
    // the columns.
    if ((dim.height < defaultHeight) || LyJTableModel.EMPTY_ROW_COUNT < displayedRows)
    {
      JScrollBar vBar = ((JScrollPane)getParent().getParent()).getVerticalScrollBar();
      if (vBar != null)
      {
	// If displayed height is less than the minimum table height, then
	// the width we want to return must take place for the vertical scroll bar
	dim.width = (int) (dim.width + vBar.getPreferredSize().getWidth());
      }

    }

    if (_minChars > 0) {
      // A positive _minChars widens the viewport to that many average characters, e.g. 20 chars at
      // 7 px = 140 px. The default of -1 turns this off.
      dim.width = Math.max(dim.width, _minChars * LySwingUtils.getFontCharWidth(this, getFont()));
    }

    _preferredScrollableSize = dim;
    return dim;
  }

  public void setMinChars(int chars)     { _minChars = chars; }

  public void setRightMargin(int margin)     { _rightMargin = margin; }

  public void setMinHeight(int height)     { _minHeight = height; }

  public void setDisplayedHeight(int height)     { _displayedHeight = height; }

  /**
   * Reported size leaves out the padding rows and the width of the extra empty-cell column. With 3
   * empty rows of 16 px, 48 px comes off the height.
   */
  public Dimension getSize() 
  { 
    Dimension dim = super.getSize();
    // Gets the empty row extra column width.
    TableColumn lastColumn = getColumn("EMPTY_CELL_STATUS_VALUE");
    // Gets the empty rows total height.
    int emptyRowsHeight = getTableModel().getEmptyRowCount() * getRowHeight();
    if (lastColumn == null) {
      return new Dimension(dim.width, dim.height - emptyRowsHeight); 
    }
    int width = dim.width - lastColumn.getWidth();
    return new Dimension(width, dim.height - emptyRowsHeight); 
  }

  /**
   * Same subtraction as getSize, applied to the preferred size. The result is the content-only
   * size that viewport sizing starts from.
   */
  public Dimension getCustomizedScrollablePreferredSize()
  {
    // Gets the empty row extra column width.
    TableColumn lastColumn = getColumn("EMPTY_CELL_STATUS_VALUE");
    int lastWidth = (lastColumn != null) ? lastColumn.getWidth() : 0;
    // Gets the empty rows total height.
    int emptyRowsHeight = 0;
    int n = getTableModel().getEmptyRowCount();
    emptyRowsHeight=getRowHeight()*n;
    return new Dimension(getPreferredSize().width - lastWidth,
                         getPreferredSize().height - emptyRowsHeight);
  }

  public LyJTableModel getTableModel()
  {
    return (LyJTableModel)getModel();
  }

  /**
   * Every column is rebuilt as an LyJTableColumn bound to model index i. The loop always removes
   * index 0 until none remain, since indexes shift after each removal.
   */
  public void createDefaultColumnsFromModel()
  {
    TableModel m = getModel();
    if (m != null) 
    {
      TableColumnModel cm = getColumnModel();
      while (cm.getColumnCount() > 0) 
      {
        cm.removeColumn(cm.getColumn(0));
      }
      for (int i = 0; i < m.getColumnCount(); i++) 
      {
        LyJTableColumn newColumn = new LyJTableColumn(i);
        addColumn(newColumn);
      }
    }

  }

  /**
   * Scrolls vertically until the given row is fully visible. It returns quietly when the table is
   * not inside a scroll pane.
   */
  public void scrollToRow(int row)
  {
  	JScrollBar vBar;
  	try
  	{
    	vBar = ((JScrollPane)getParent().getParent()).getVerticalScrollBar();
    }
    catch (Exception e)
    {
    	return;
    }
    
    LyJTableModel tableModel;
    Object lock=null;
    tableModel = (LyJTableModel) getModel();
    // The model's lock guards row heights against concurrent model changes. The AWT tree lock is
    // used only when no model is set.
    if(tableModel!=null){
        lock=tableModel.getLock();
    }else{
        lock=getTreeLock();
    }
    
    synchronized(lock) 
    {      
      int vBarValue = vBar.getValue();
      int totalHeight = 0;
      int nextTotalHeight = 0;
      // Top edge of the row = sum of the heights above it. With 20 px rows, row 3 spans 60 to 80.
      for (int i=0; i < row; i++) totalHeight += getRowHeight(i);
      nextTotalHeight = totalHeight + getRowHeight(row);

      // A row above the viewport is aligned to the top. A row below it is aligned to the bottom.
      if (totalHeight < vBarValue) 
      {
        vBar.setValue(totalHeight);
      }
      if (nextTotalHeight > (getVisibleRect().height + vBarValue))
      {
        // Workaround for ScrollPanes
        if (nextTotalHeight > vBar.getMaximum())
        {
          ((JScrollPane)getParent().getParent()).invalidate();
          ((JScrollPane)getParent().getParent()).validate();
          ((JScrollPane)getParent().getParent()).doLayout();
        }
        vBar.setValue(nextTotalHeight - getVisibleRect().height);
      }
    }
  }


  /**
   * Same scrolling as scrollToRow, applied horizontally. column is a view index and must be below
   * getColumnCount().
   */
  public void scrollToColumn(int column)
  {
  	JScrollBar hBar;
  	try
  	{
    	hBar = ((JScrollPane)getParent().getParent()).getHorizontalScrollBar();
    }
    catch (Exception e)
    {
    	return;
    }

    synchronized(getTreeLock()) 
    {      
      int hBarValue = hBar.getValue();
      int totalWidth = 0;
      int nextTotalWidth = 0;

      for (int i=0; i < column; i++) 
      {
        totalWidth += (getColumnModel().getColumn(i)).getWidth();
      }
      nextTotalWidth = totalWidth + (getColumnModel().getColumn(column)).getWidth();

      if (totalWidth < hBarValue) 
      {
        hBar.setValue(totalWidth);
      }

      if (nextTotalWidth > (getVisibleRect().width + hBarValue))
      {
        // Workaround for ScrollPanes
        if (nextTotalWidth > hBar.getMaximum())
        {
          ((JScrollPane)getParent().getParent()).invalidate();
          ((JScrollPane)getParent().getParent()).validate();
          ((JScrollPane)getParent().getParent()).doLayout();
        }

        hBar.setValue(nextTotalWidth - getVisibleRect().width);
      }
    }
  }

  /**
   * A renderer set here is used for every cell. Null falls back to JTable's per-class renderers.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    if (_cellRenderer != null) {
      return _cellRenderer;
    }
    return super.getCellRenderer(row, column);
  }

  public void setCellRenderer(TableCellRenderer cellRenderer) {
    _cellRenderer = cellRenderer;
  }

  /**
   * The cast requires the model to be a DefaultTableModel.
   */
  public void setHeaderNames(String names[]) {
    ((DefaultTableModel)getModel()).setColumnIdentifiers(names);
  }

	/**
   * return true if the table has editable cells.
   * @return true if the table has editable cells.
   */
  public boolean hasEditableCells() {
		return _hasEditableCells;
	}

	/**
   * Sets to hasEditableCells.
   * @param hasEditableCells
   */
  public void setEditableCells(boolean hasEditableCells) {
		this._hasEditableCells = hasEditableCells;
	}

	/**
   * If next is true, puts the editor on the next editable cell, if any. If
   * next is false, puts it on the previous editable cell, if any.
   * @param next
   */
  public void editNextCell(boolean next) {
    int editedRow = getEditingRow();
    int editedColumn = getEditingColumn();
    int nbRows = getRowCount();
    int nbColumns = getColumnCount();

    int step = next ? 1 : -1;
    int column = editedColumn + step;
    boolean stop = false;
    for(int row = editedRow; !stop && (next && row < nbRows || !next && row >= 0);
    row += step) {

      for(; !stop && (next && column < nbColumns || !next && column >= 0);
      column += step) {

        if(isCellEditable(row, column)) {
          editCellAt(row, column);
          // We assume comp is a container with the editor component
          // at position index 1
          Component comp =  getComponent(1);
          comp = getFocusableComponent(comp);

          if(comp != null && comp.isEnabled()) {
            comp.requestFocusInWindow();
            stop = true;
          }
        }
      }
      // ensure the following lines start at the beginning (or end) of the line
      column = next ? 0 : nbColumns - 1;
    }
  }

  /**
   * Returns the first focusable component of the input component. It browses the children of the
   * component looking for a JTextComponent, JComboBox or JCheckBox instance.
   *
   * @param component the container for which we look for a focusable component
   *
   * @return the focusable component, if any, or {@code null} if non existent.
   */
  protected Component getFocusableComponent(Component component) {
    if(component instanceof java.awt.Container) {
      java.awt.Container container = (java.awt.Container) component;
      Component[] subComponents = container.getComponents();
      for(int i = 0; i < subComponents.length; i++) {
        Component subComponent = subComponents[i];
        Component focusableComponent = getFocusableComponent(subComponent);
        if(focusableComponent != null) {
          return focusableComponent;
        }
      }
    }
    if(component instanceof JTextComponent
       || component instanceof JComboBox
       || component instanceof JCheckBox) {
      return component;
    } else {
      return null;
    }
  }

	/**
   * Set the header row color.
   *
   * @param color
   */
  public void setHeaderColor(Color color) {
    getTableHeader().setBackground(color);
  }



  public void actionPerformed(LyActionEvent e)
  {
    if (_actionTransmitter != null) 
    {
      _actionTransmitter.processActionEvent(e);
    }
  }

  public void selectionPerformed(LySelectionEvent e)
  {
    if (_selectionTransmitter != null)
    {
      _selectionTransmitter.processSelectionEvent(e);
    }
  }

  public LyActionTransmitter getActionTransmitter()
  {
    if (_actionTransmitter == null) 
    {
      _actionTransmitter = new LySimpleActionTransmitter();
    }

    return _actionTransmitter;
  }

  public LySelectionTransmitter getSelectionTransmitter()
  {
    if (_selectionTransmitter == null) 
    {
      _selectionTransmitter = new LySimpleSelectionTransmitter();
    }

    return _selectionTransmitter;
  }

  @Override
	protected JTableHeader createDefaultTableHeader() {
		return new _LyJTableHeader();
	}

    /**
     * Only LySwingCell values have tooltips. The text is wrapped as HTML at TIP_MAX_CHARS
     * characters per line.
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        java.awt.Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);
        int colIndex = columnAtPoint(p);
        LyJTableModel tableModel = getTableModel();
        Object comp = tableModel.getValueAt(rowIndex, colIndex);
        if (comp instanceof LySwingCell) {
            tip = ((LySwingCell) comp).getTooltip();
            tip = LyTools.formatToHTML(tip, TIP_MAX_CHARS);
        }
        return tip;
    }
  

	public void setComputeHeight(boolean compute) {
		_computeHeight = compute;
	}


	public boolean isComputeHeight() {
		return _computeHeight;
	}


	/**
	 * This method compute cell height when using multiple cell inside other multiple cell.
	 */
	public void cacheHeight()
	{
		TableModel m = getModel();
		int rowCount = m.getRowCount();
		int columnCount = m.getColumnCount();
		_cellHeights = new Hashtable[rowCount];

		for (int r=0; r < rowCount; r++)
		{
			_cellHeights[r] = new Hashtable<String,Integer>();
			for (int c = 0; c < columnCount; c++) 
			{
				TableCellRenderer renderer = getCellRenderer(r, c);
        // Rendered as unselected and unfocused, so the height does not depend on the current
        // selection.
        Component comp = renderer.getTableCellRendererComponent(this, m.getValueAt(r, c), false, false, r, c);
        if (comp instanceof LyJCellRenderer._LyJMultiCell) {
          LyJCellRenderer._LyJMultiCell cell = (LyJCellRenderer._LyJMultiCell) comp;
          cell.computeCellHeights(_cellHeights[r], cell.getCell(), null, this, getFont());
        }
			}
		}

	}


	/**
	 * Return the sum of the sub cell (level) "height" of a row of a table for a specific level.
	 * level is the depth where the search starts
	 * Ex: level = '' (string of the main _LyJMultiCell) returns height of the main cell
	 *     level = '0|' returns height of sub cells of cell 0 ... etc ...
	 * @param row - row to get the cached height
	 * @param level - string representing the level
	 * @return The sum of the sub cell height of a row of a table for a specific level, -1 if error.
	 */
	public int computeLevelHeight(int row, String level)
	{
		if ((row<0) || (_cellHeights == null) || (row >= _cellHeights.length))
			return -1;
		
		if (level == null)
			level = "";

		int height = 0;
		Hashtable<String,Integer> cellHeights = _cellHeights[row];
		if (cellHeights == null)
			return -1;

		Integer computedHeightValue = cellHeights.get(level);
		int computedHeight = 0;
		Enumeration<String> levels = cellHeights.keys();
		if (computedHeightValue != null)
			computedHeight = computedHeightValue.intValue();

		while (levels.hasMoreElements())
		{
			String subLevel = levels.nextElement();

			int pos = subLevel.lastIndexOf('|');
			if (pos >= 0)
			{
				String subLevelTmp = subLevel.substring(0,pos);
				if (level.equals(subLevelTmp)) 
				{
					// Recursion, so a child's own descendants are included through its max.
					height += computeLevelHeight(row, subLevel);
				}
			}
		}
		return Math.max(height, computedHeight);
	}



	/**
	 * Paints the table, then the arrow and label of the group rows.
	 * @param g - graphics
	 */
  public void paint(Graphics g)
	{
    // Group-row bands are painted over the cells JTable has just drawn.
    synchronized (getTreeLock()) {
		
		// Paints the table thanks to the JTable mecanisms
		super.paint(g);
		// Gets the visible cells coordinates and the row/col min and max.
		Rectangle clip = g.getClipBounds();
		Point upperLeft = clip.getLocation();
		Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
		int rMin = rowAtPoint(upperLeft);
		int rMax = rowAtPoint(lowerRight);
		// rowAtPoint gives -1 outside the rows. The range then falls back to the first or the last
		// row.
		if (rMin == -1) rMin = 0;
		if (rMax == -1) rMax = getRowCount() -1 ;

		// Limits rMax to the dataRowCount.
		if (rMax>=getTableModel().getDataRowCount())
			rMax=getTableModel().getDataRowCount()-1;

		// Gets for each visible row the closed/opened images, and the row_depth and paints them
		for (int rowIndex = rMin; rowIndex <= rMax; rowIndex++)
		{
			LySwingRow swingRow = getTableModel().getRowAt(rowIndex);
			LyRow row = (LyRow) swingRow.getViewComponent();
			// Only rows with child rows and exactly one child get the arrow-and-label band.
			if (row.getRows() != null && row.getChildCount() == 1)
			{
                String aaText = System.getProperty("swing.aatext");
                Font defaultFont = getFont();
				Color defaultColor =  getBackground();
				Color defaultLabelColor = getForeground();
                // Text antialiasing is turned on only when the swing.aatext system property is
                // "true".
                if("true".equalsIgnoreCase(aaText) && g instanceof Graphics2D) {
                    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                 }


				LyEnvironment environment = row.getEnvironment();
				String label = ((row.getLabel() == null) ? null : environment.translate(row.getLabel()));
				Font font = ((row.getFont() != null) ? (Font) environment.getFont(row.getFont()) : null);
				Color color = (Color) environment.getColor(row.getColor());
				Color labelColor = (Color) environment.getColor(row.getFontColor());
				Image arrow;
				if (row.isOpen())
				{
					arrow = swingRow.getOpenRowImage();
				}
				else
				{
					arrow = swingRow.getClosedRowImage();
				}

				// Missing row font or colors fall back to the table's own.
				if (font == null) font = defaultFont;
				if (color == null) color = defaultColor;
				if (labelColor == null) labelColor = defaultLabelColor;

				// Gets the rectangle of the first cell of the row
				Rectangle rect = getCellRect(rowIndex, 0, false);
				FontMetrics fm = getFontMetrics(font);
				// indentation of 13 pixels per depth level
				int offset = 13 * swingRow.getDepth();
				g.setFont(font);
				g.setColor(color);
				g.fillRect(offset , rect.y, getSize().width, rect.height);
				// Arrow centred vertically. An 8 px image in a 16 px row sits 4 px down.
				g.drawImage(arrow, offset + 1 , rect.y + (rect.height - arrow.getHeight(this)) / 2, this);
				if (label != null)
				{
					g.setColor(labelColor);
					// Baseline placed so the text's full height is centred in the row.
					g.drawString(label, offset + 11 + 2, rect.y + (rect.height - fm.getHeight())/2 + fm.getAscent());
				}
			}
		}
  }
}

/**
 * Header that can stack group components above the column titles, one band per depth.
 */
public class _LyJTableHeader extends JTableHeader implements MouseListener {

    private static final long serialVersionUID = 3889010625956956055L;

    protected Vector<_LyJTableHeaderGroup> _headerGroups = null;
    protected int _depth = 0;
    protected int _groupHeight = 0;
    protected boolean _mouseIn = false;

    public _LyJTableHeader() {
        addMouseListener(this);
    }
    
    @Override
    public String getToolTipText(MouseEvent event) {
        // A group's tooltip takes precedence over the column tooltip under it.
        if (_headerGroups != null) {
            int n = _headerGroups.size();
            for (int i = 0; i < n; i++) {
                _LyJTableHeaderGroup group = _headerGroups.elementAt(i);
                Component comp = group.getComponent();
                Rectangle r = comp.getBounds();
                if (r.contains(event.getPoint())) {
                    return group.getTooltip();
                }
            }
        }

        final int idx = getTable().getColumnModel().getColumnIndexAtX(event.getX());
        if (idx < 0) {
            return null;
        }
        LyJTableColumn col = 
            (LyJTableColumn) getTable().getColumnModel().getColumn(idx);
        return (col == null) ? null : col.getTooltip();
    }

  /**
   * depth counts from 1 at the top. The y position is d.height * (depth - 1), so depth 2 at 18 px
   * starts at y 18. x and width are replaced at once from the columns.
   */
  public void addHeaderGroup(Component comp,
                             int startCol,
                             int endCol,
                             int depth,
                             String tooltip)
  {
    add(comp);
    Dimension d = comp.getPreferredSize(); //Warning !!! Swing Call !!!
    _depth = Math.max(_depth, depth);
    _groupHeight = Math.max(_groupHeight, d.height);
    comp.setBounds(0, d.height * (depth - 1), d.width, d.height);
    _LyJTableHeaderGroup group = new _LyJTableHeaderGroup(comp, startCol, endCol, depth, tooltip);
    if (_headerGroups == null)
    {
      _headerGroups = new Vector<_LyJTableHeaderGroup>();
    }
    _headerGroups.addElement(group);
    updateHeaderGroupsPosition();
  }

  public void columnMarginChanged(ChangeEvent e)
  {
    super.columnMarginChanged(e);
    updateHeaderGroupsPosition();

    // Resizes that happen while the mouse is outside the header send no event.
    if( _mouseIn) {

        LyJTableColumnModel cm = (LyJTableColumnModel) getColumnModel();
        LySwingTable swingTable = cm.getSwingTable();
        int count = cm.getColumnCount();
        StringBuffer buffer = new StringBuffer();
        Rectangle rect;
        int charWidth = LySwingUtils.getFontCharWidth(this, getFont());

        for (int i = 0; i < count; i++) 
        {
          // Column 0 is left out when the table has a status column.
          if(i != 0 || !swingTable.hasStatusColumn()) {
            if (buffer.length() > 0) {
                buffer.append("##");
            }
            rect = this.getHeaderRect(i);
            // transforms columns width in columns char length
            buffer.append((float)rect.width / charWidth );
          }
          
        }
        // Clears the table's pending-resize flag before the event is sent.
        swingTable.setNeedResizeColumns(false);
        LyActionEvent actionEvent = new LyActionEvent(this,
                                         "resizeColumn",
                                         buffer.toString(),
                                         1);
        actionPerformed(actionEvent);

    }
  }

    protected void updateHeaderGroupsPosition() {
        if (_headerGroups == null || _headerGroups.size() == 0) {
            return;
        }

        int n = _headerGroups.size();
        for (int i = 0; i < n; i++) {
            _LyJTableHeaderGroup group = _headerGroups.elementAt(i);
            Component comp = group.getComponent();
            Rectangle r = comp.getBounds();
            int startColumn = group.getStartColumn();
            int endColumn = group.getEndColumn();
            int startX = getHeaderRect(startColumn).x;
            // A group spans from the left edge of startCol to the left edge of endCol, so endCol
            // itself is not covered: startCol 1, endCol 3 covers columns 1 and 2.
            int endX = getHeaderRect(endColumn).x;
            comp.setBounds(startX, r.y, endX - startX, r.height);
        }
    }

      @Override
	  public Dimension getPreferredSize()
	  {
	    synchronized(getTreeLock()) 
	    {
	      if (_depth == 0)
	      {
	        return super.getPreferredSize();
	      }
	      else
	      {
	        // One band per depth plus the row of column titles. 18 px bands at depth 2 give 54 px.
	        return new Dimension(super.getPreferredSize().width, _groupHeight * (_depth + 1));
	      }
	    }
	  }

    @Override
    public void mouseClicked(MouseEvent e) { }
    // Tracks whether the mouse cursor is in the header, so that resizing columns
    // other than with the mouse does not fire an action event.
    public void mousePressed(MouseEvent e) { }
    public void mouseReleased(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { _mouseIn = true; }
    public void mouseExited(MouseEvent e) { _mouseIn = false; }
}

class _LyJTableHeaderGroup
{
  Component _comp;
  int _startCol;
  int _endCol;
  int _depth;
  String _tooltip;

  _LyJTableHeaderGroup(Component comp, 
                       int startCol, 
                       int endCol,
                       int depth, 
                       String tooltip) 
  {
    _comp = comp;    
    _startCol = startCol;    
    _endCol = endCol;    
    _depth = depth;
    _tooltip = tooltip;
  }

  public Component getComponent()   { return _comp; }

  public int getStartColumn()  { return _startCol; }

  public int getEndColumn()  { return _endCol; }

  public int getDepth()  { return _depth; }

  public String getTooltip()  { return _tooltip; }
}

// Custom class for DnD management
class _LyTableCanvasDragListener implements DragGestureListener, DragSourceListener
{
  /*************************************************************************
   * DragSourceListener
   *************************************************************************/

  /**
   * the user dropped something
   * 
   * @param dsde
   */
  public void dragDropEnd(DragSourceDropEvent dsde) 
  {
    LyActionEvent actionEvent =
      new LyActionEvent (this,
                         null,
                         String.valueOf(dsde.getDropAction()),
                         503);
    actionPerformed(actionEvent);
  }

  /**
   * not used method
   * 
   * @param dsde
   */
  public void dragEnter(DragSourceDragEvent dsde) {}

  /**
   * not used method
   * 
   * @param dse
   */
  public void dragExit(DragSourceEvent dse) {}

  /**
   * not used method
   * 
   * @param dsde
   */
  public void dragOver(DragSourceDragEvent dsde) {}

  /**
   * not used action
   * 
   * @param dsde
   */
  public void dropActionChanged(DragSourceDragEvent dsde) {}

  /*************************************************************************
   * DragGestureListener
   *************************************************************************/
  
  /**
   * The user has pressed the mouse button on a row and is dragging it.
   * 
   * @param dge
   */
  public void dragGestureRecognized(DragGestureEvent dge) 
  {
    java.awt.Point p = dge.getDragOrigin();
    int rowIndex = rowAtPoint(p);   
    int colIndex = columnAtPoint(p);   

    // The drag is valid only if row is a dataRow visible in screen.
    if (rowIndex<0 || rowIndex>=getTableModel().getDataRowCount())
    	return;

    // The payload is the row and column as text, e.g. "4 2".
    Transferable t = new StringSelection(""+rowIndex+" "+colIndex);
    try {
      _dragSource.startDrag(dge, DragSource.DefaultCopyDrop, t, this);
    } catch (Exception e) { return; }

    Vector<String> selectedIds = ((LyJTableSelectionListener) _selectionListener).getSelectedIds();
    // The selection event goes out before the action event, with the dragged row added to the
    // current selection.
    LySelectionEvent select = new LySelectionEvent(this, selectedIds, true);
    select.addIndex(rowIndex);
    select.setSelectionSize(selectedIds.size());
		select.setExtend(true);
    selectionPerformed(select);
    LyActionEvent actionEvent =
      new LyActionEvent (this,
                         null,
                         null,
                         501);
    actionEvent.addIndex(rowIndex);
    actionEvent.addIndex(colIndex);
    actionPerformed(actionEvent);
  }
}

/**
 * Custom DropManagement class
 * 
 */
class _LyTableCanvasDropListener implements DropTargetListener
{
  /**
   * the user is dragging the row onto the component
   * 
   * @param dtde
   */ 
  public void dragEnter(DropTargetDragEvent dtde) 
  {
    LyActionEvent actionEvent =
      new LyActionEvent (this,
                         null,
                         null,
                         553);
    actionPerformed(actionEvent);
  }

  /**
   * the dragged row leaves the component
   * 
   * @param dte
   */
  public void dragExit(DropTargetEvent dte) 
  {
    LyActionEvent actionEvent =
      new LyActionEvent (this,
                         null,
                         null,
                         554);
    actionPerformed(actionEvent);
  }

  /**
   * the dragged row moves over the component
   * 
   * @param dtde
   */
  public void dragOver(DropTargetDragEvent dtde) 
  {
    LyActionEvent actionEvent =
      new LyActionEvent (this,
                         null,
                         null,
                         556);
    // The drag event itself travels with the action, so the receiver can inspect it.
    actionEvent.setParameter(dtde);
    actionPerformed(actionEvent);
  }

  /**
   * the user has dropped the row on the component
   * 
   * @param dtde
   */
  public void drop(DropTargetDropEvent dtde) 
  {
    java.awt.Point p = dtde.getLocation();
    // A point below the last row yields row -1 from rowAtPoint.
    int rowIndex = rowAtPoint(p);   
    int colIndex = columnAtPoint(p);   

    // The drop is always accepted and completed before listeners are told, so their outcome cannot
    // refuse it.
    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
    dtde.getDropTargetContext().dropComplete(true);

    LyActionEvent actionEvent =
      new LyActionEvent (this,
                         null,
                         null,
                         502);
    actionEvent.addIndex(rowIndex);
    actionEvent.addIndex(colIndex);
		actionPerformed(actionEvent);
        
  }

  /**
   * the drop action has changed
   * 
   * @param dtde
   */
  public void dropActionChanged(DropTargetDragEvent dtde) 
  {
    LyActionEvent actionEvent =
      new LyActionEvent (this,
                         null,
                         null,
                         555);
    actionPerformed(actionEvent);
  }
}
  
}
