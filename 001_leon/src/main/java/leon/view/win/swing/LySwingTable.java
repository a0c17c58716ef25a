package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFooters;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.getinterface.LyGetLockInterface;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.getinterface.LyPdfInterface;
import leon.view.getinterface.LyPrintInterface;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.graphic.LyGraphicalTable;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetTableInterface;
import leon.view.setinterface.LySetWaitingInterface;
import leon.view.win.swing.component.LyJTableComponent;
import leon.view.win.swing.table.LyJCellRenderer;
import leon.view.win.swing.table.LyJFooterCellBorder;
import leon.view.win.swing.table.LyJHeaderRenderer;
import leon.view.win.swing.table.LyJSpecialCellBorder;
import leon.view.win.swing.table.LyJTableColumn;
import leon.view.win.swing.table.LyJTableColumnModel;
import leon.view.win.swing.table.LyJTableFooter;
import leon.view.win.swing.table.LyJTableModel;
import leon.view.win.swing.table.LyJTableMouseListener;
import leon.view.win.swing.table.LyJTableScrollPane;
import leon.view.win.swing.table.LyJTableSelectionListener;
import leon.view.win.swing.table.LyJTableStatusColumn;
import leon.view.win.swing.table.LyJTableStatusHeader;

public class LySwingTable extends LySwingPanel implements LySwingComponent,
LyIsIdleInterface,
LySetIdleInterface,
LySetTableInterface,
LySetWaitingInterface,
LyGetLabelInterface,
LyGetValueInterface,
LyPrintInterface,
LyPdfInterface,
LyGraphicalTable,
LyActionListener,
LySelectionListener,
LyGetLockInterface {

	public static final String __VERSION = "$Id: LySwingTable.java 35415 2012-04-30 15:55:03Z devuser $";

	public static int MIN_ROW_HEIGHT = 16;



  public static int MAX_COMPUTED_WIDTH_COUNT = 200;

  public static int ARRAY_MIN_WIDTH = 30;



	protected Vector<LySwingHeader> _headers;
	protected Vector<LySwingFooter> _footers;
	protected int[]                 _aligns;

	protected Image               _ascending;
	protected Image               _descending;

	protected LyJTableModel       _tableModel;
	protected LyJCellRenderer     _cellRenderer;
	protected LyJHeaderRenderer   _headerRenderer;

	protected Component           _comp;
	protected LyJTableComponent   _tableComp;
	protected LyJTableFooter      _footerComp;
	protected LyJTableStatusColumn _statusColumn;

	protected Boolean             _hasStatusColumn;

	public    String              STATUS_COLUMN_NAME;

	protected boolean             _isIdle;
	protected boolean             _skipSelectionDemand;
	protected boolean             _needResizeColumns;

	protected Hashtable<Integer,Integer> _rowCursors;

	protected boolean             _imageAndNoStatusHeaderMode;

	protected LyTable             _table;
	protected LySelectionTransmitter _selectionTransmitter;

	protected boolean _compactMode;

	public LySwingTable(LyTable table) {
		super(table);
		_table = table;
		initialize();
		setContent();
	}

	public void initialize() {
		STATUS_COLUMN_NAME   = translate("LY_STATUS_SORT");

		_tableModel          = new LyJTableModel(this);
		_aligns              = null;
		_skipSelectionDemand = false;
		_imageAndNoStatusHeaderMode = false;

		initRenderers();

		_ascending           = getImage("LY_TABLE_SORT_ASC");
		_descending          = getImage("LY_TABLE_SORT_DES");

		_compactMode = false;

		_tableComp           = null;
		_footerComp          = null;
		_statusColumn        = null;
		_hasStatusColumn     = null;
		_comp                = createLyJTableComponent();

		LyActionTransmitter actionTransmitter = getTableComponent().getActionTransmitter();
		LySelectionTransmitter  selectionTransmitter = getTableComponent().getSelectionTransmitter();

		if (actionTransmitter  != null)  actionTransmitter.addActionListener(this);
		if (selectionTransmitter  != null)  selectionTransmitter.addSelectionListener(this);

		_isIdle               = false;
		_needResizeColumns    = true;
		_rowCursors           = null;

		setEnabled(_table.isEnabled());

	}

	public void setContent() {
		_needResizeColumns    = true;
	}

	public void setNeedResizeColumns(boolean resize) {
		_needResizeColumns = resize;
	}


	public void initRenderers() {

		Font  headerAndFooterFont  = getFont ("LY_TABLE_LABEL");
		Color headerAndFooterColor = getColor("LY_HEADER_COLOR");
		Color headerForegroundColor = getColor("LY_TABLE_HEADER_FOREGROUND");
		Color oddColor             = getColor("LY_ROW_COLOR_ODD");
		Color evenColor            = getColor("LY_ROW_COLOR_EVEN");

		LyHeaders headers = _table.getHeaders();
		if (headers != null) {
			int nHeaders = headers.getHeaderCount();
			LyHeader header = null;

			_aligns = new int[nHeaders];

			for (int col = 0; col < nHeaders; col++) {
				header = headers.getHeader(col);

				int align;
				if (header.getAlign() == LyHeader.Align.CENTER) {
					align = SwingConstants.CENTER;
				}
				else if (header.getAlign() == LyHeader.Align.RIGHT) {
					align = SwingConstants.RIGHT;
				}
				else {
					align = SwingConstants.LEFT;
				}

				_aligns[col] = align;
			}
		}

		_cellRenderer = new LyJCellRenderer(oddColor, evenColor, _aligns);

		_headerRenderer =	new LyJHeaderRenderer(
              headerAndFooterFont, headerAndFooterColor, headerForegroundColor, (headers != null) ? headers.isHierarchical() : false);
	}

	public boolean isHierarchical() {
		LyRows rows = _table.getRows();
		if ((rows != null) && rows.isHierarchical()) {
			return true;
		}
		return false;
	}

	public LyJTableComponent getTableComponent() {
		return _tableComp;
	}

	public LyJTableModel getTableModel() {
		return _tableModel;
	}

	public LyJTableFooter getTableFooter() {
		return _footerComp;
	}

	public LyJTableStatusColumn getStatusColumn() {
		return _statusColumn;
	}

	public LyJTableStatusHeader getStatusHeader() {
		return (_statusColumn != null) ? _statusColumn.getHeader() : null;
	}

	public Dimension getTableComponentOffset() {
		Dimension offset = new Dimension(0, 0);

		if (_statusColumn != null) {
			offset.width = _statusColumn.getPreferredSize().width;
		}

		LyJTableComponent._LyJTableHeader tableHeader = (LyJTableComponent._LyJTableHeader) _tableComp.getTableHeader();

		if (tableHeader != null) {
			offset.height = tableHeader.getPreferredSize().height;
		}

		return offset;
	}

	@Override
	protected JComponent getPopupMenuParent() {
		return getTableComponent();
	}

	public boolean areAllHeadersHidden() {
		LyHeaders headers = _table.getHeaders();
		if (headers != null) {
			for (int i = 0; i < headers.getHeaderCount(); i++) {
				LyHeader header = headers.getHeader(i);
				if (!header.isHidden()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}


	public Component createLyJTableComponent() {

		Font  font                = getFont ("LY_TABLE");
		Font  headerAndFooterFont = getFont ("LY_TABLE_LABEL");
		Color selectColor         = getColor("LY_TABLE_SELECT_COLOR");
		Color headerAndFooterColor = getColor("LY_HEADER_COLOR");
		Color gridColor            = getColor("LY_TABLE_LINES");
		MouseListener mouseListener = new LyJTableMouseListener(this);
		boolean dragNDrop =  getEnvironment().testResource("LY_DRAG_AND_DROP");
		boolean hasRowImage = false;
		int addHeader = 1;

		LyRows rows = _table.getRows();
		int nRows = (rows == null) ? 0 : rows.getRowCount();
		int nc;

		LyRow row;
		for (int r = 0; r < nRows; r++) {
			row = rows.getRow(r);
			if (row.getImage() != null && row.getImage().length() > 0) {
				hasRowImage = true;
			}
			nc = row.getComponentCount();
			if (nc > addHeader) {
				addHeader = nc;
			}
		}
		if (_table.getHeaders() == null) {
			LyHeaders newHeaders = new LyHeaders();
			_imageAndNoStatusHeaderMode = true;
			LyHeader h = new LyHeader();
			h.setLabel("LY_STATUS_SORT");
			newHeaders.addHeader(h);
			updateEmptyCells();

			int i = 0;
			while (i < addHeader) {

				h = new LyHeader();
				h.setLabel(" ");
				newHeaders.addHeader(h);
				_table.setHeaders(newHeaders);
				i++;
			}
			_tableComp =
				new LyJTableComponent(_descending, _ascending, mouseListener, new LyJTableSelectionListener(this)) {
				private static final long serialVersionUID = -8932335005227319361L;

				@Override
				protected void configureEnclosingScrollPane() {
					Container p = getParent();
					if (p instanceof JViewport) {
						Container gp = p.getParent();
						if (gp instanceof JScrollPane) {
							JScrollPane scrollPane = (JScrollPane) gp;
							scrollPane.setColumnHeader(null);
							scrollPane.setColumnHeaderView(null);
						}
					}
				}
			};
		}
		else {
			LyHeaders headers = _table.getHeaders();
			LyHeader firstHeader = (headers.getHeaderCount() == 0) ? null : headers.getHeader(0);
			if (hasRowImage && (firstHeader == null || !"LY_STATUS_SORT".equals(firstHeader.getLabel()))) {
				_imageAndNoStatusHeaderMode = true;
				firstHeader = new LyHeader();
				firstHeader.setLabel("LY_STATUS_SORT");
				_table.getHeaders().insertHeader(firstHeader, 0);
				updateEmptyCells();
			}
			if (areAllHeadersHidden()) {
				_tableComp = new LyJTableComponent(_descending, _ascending, mouseListener, new LyJTableSelectionListener(this)) {
                    private static final long serialVersionUID = 1756357133053629525L;

                    @Override
					protected void configureEnclosingScrollPane() {
						Container p = getParent();
						if (p instanceof JViewport) {
							Container gp = p.getParent();
							if (gp instanceof JScrollPane) {
								JScrollPane scrollPane = (JScrollPane) gp;
								scrollPane.setColumnHeader(null);
								scrollPane.setColumnHeaderView(null);
							}
						}
					}
				};
            }
            else {
				_tableComp =
				new LyJTableComponent(_descending, _ascending, mouseListener, new LyJTableSelectionListener(this));
            }
			LyJTableComponent._LyJTableHeader tableHeader = (LyJTableComponent._LyJTableHeader) _tableComp.getTableHeader();
			if (tableHeader != null) {
				tableHeader.setReorderingAllowed(_table.getHeaders().isReorderingAllowed());
			}
		}
		if (_table.getParentFormFieldId() != null && ARRAY_MIN_WIDTH > 0) {
			_tableComp.setMinChars(ARRAY_MIN_WIDTH);
		}

		checkComputeHeight();

		InputMap  inputMap = _tableComp.getInputMap();
		ActionMap actionMap = _tableComp.getActionMap();

		if (actionMap.getParent() != null) {
			actionMap.getParent().remove("selectAll");
			actionMap.getParent().remove("clearSelection");
		}
		actionMap.remove("clearSelection");
		actionMap.remove("selectAll");

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		String key = "clearSelection";
		inputMap.put(stroke, key);
		Action action = new AbstractAction(key) {

            private static final long serialVersionUID = -258078603759807209L;

            public void actionPerformed(ActionEvent e) {
				_tableComp.clearSelection();
			}

		};
		actionMap.put(key, action);

		stroke = KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK);
		inputMap.remove(stroke);

	  stroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
		inputMap.remove(stroke);

		key = "selectNextRow";
		action = new AbstractAction(key) {

            private static final long serialVersionUID = 1437010620856956055L;

            public void actionPerformed(ActionEvent e) {
				LyJTableComponent table = (LyJTableComponent) e.getSource();
				if (!table.isEditing() && getDataRowCount() > 0) {
					int row = Math.min(table.getSelectedRow() + 1, getDataRowCount() - 1);
					table.setRowSelectionInterval(row, row);
					table.scrollToRow(row);
				}
			}

		};
		actionMap.put(key, action);
		inputMap.put(stroke, key);

	  stroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
		inputMap.remove(stroke);

		key = "selectPreviousRow";
		action = new AbstractAction(key) {

            private static final long serialVersionUID = 3437340917856956056L;

            public void actionPerformed(ActionEvent e) {
				LyJTableComponent table = (LyJTableComponent) e.getSource();
				if (!table.isEditing() && getDataRowCount() > 0) {
					int row = Math.max(table.getSelectedRow() - 1, 0);
					table.setRowSelectionInterval(row, row);
					table.scrollToRow(row);
				}
			}

		};
		actionMap.put(key, action);
		inputMap.put(stroke, key);

	  stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		inputMap.remove(stroke);

		key = "execute";
		action = new AbstractAction(key) {

            private static final long serialVersionUID = 8910138082777468830L;

            public void actionPerformed(ActionEvent e) {

				if (_tableComp.getSelectedRowCount() !=1) {
					return;
				}

				int index = _tableComp.getSelectedRow();
				LySwingRow row = getRow(index);
				if (row == null) {
					return;
				}

				String item = row.getId();

				LyActionEvent actionEvent = new LyActionEvent(this);
				actionEvent.setValue(item);
				actionEvent.addIndex(index);
				_tableComp.actionPerformed(actionEvent);

			}

		};
		actionMap.put(key, action);
		inputMap.put(stroke, key);

	  stroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);
		inputMap.remove(stroke);

		key = "insert";
		action = new AbstractAction(key) {

            private static final long serialVersionUID = 1913470576544040547L;

            public void actionPerformed(ActionEvent e) {
				if (_tableComp.getActionTransmitter() != null) {

					LyActionEvent actionEvent = new LyActionEvent(this, null, null, 11);

					_tableComp.getActionTransmitter().processActionEvent(actionEvent);
				}
			}
		};

		actionMap.put(key, action);
		inputMap.put(stroke, key);

		stroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
		inputMap.remove(stroke);

		key = "next_focus";
		action = new AbstractAction(key) {

            private static final long serialVersionUID = 2810138769377468830L;

            public void actionPerformed(ActionEvent e) {
				Component comp = null;
				Container cycleRoot = _tableComp.getFocusCycleRootAncestor();
				FocusTraversalPolicy policy = _tableComp.getFocusTraversalPolicy();
				if (policy == null && cycleRoot != null) {
					policy = cycleRoot.getFocusTraversalPolicy();
				}
				if (policy != null) {
					comp = policy.getComponentAfter(cycleRoot, _tableComp);
					if (comp == null) {
						comp = policy.getComponentBefore(cycleRoot, _tableComp);
					}
					if (comp != null) {
						comp.requestFocusInWindow();
					}
				}
			}
		};

		actionMap.put(key, action);
		inputMap.put(stroke, key);

		stroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK);
		inputMap.remove(stroke);

		key = "previous_focus";
		action = new AbstractAction(key) {

            private static final long serialVersionUID = 4910183658277468830L;

            public void actionPerformed(ActionEvent e) {
				Component comp = null;
				Container cycleRoot = _tableComp.getFocusCycleRootAncestor();
				FocusTraversalPolicy policy = _tableComp.getFocusTraversalPolicy();
				if (policy == null && cycleRoot != null) {
					policy = cycleRoot.getFocusTraversalPolicy();
				}
				if (policy != null) {
					comp = policy.getComponentBefore(cycleRoot, _tableComp);
					if (comp == null) {
						comp = policy.getComponentAfter(cycleRoot, _tableComp);
					}
					if (comp != null) {
						comp.requestFocusInWindow();
					}
				}
			}
		};
		actionMap.put(key, action);
		inputMap.put(stroke, key);

		stroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		inputMap.remove(stroke);

		key = "delete";
		action = new AbstractAction(key) {

            private static final long serialVersionUID = -1472404391944058373L;

            public void actionPerformed(ActionEvent e) {
				if (_tableComp.getActionTransmitter() != null) {

					LyActionEvent actionEvent = new LyActionEvent(this, null, null, 9);

					_tableComp.getActionTransmitter().processActionEvent(actionEvent);
				}
			}
		};
		actionMap.put(key, action);
		inputMap.put(stroke, key);


		actionMap.put("selectAll", new AbstractAction() {
            private static final long serialVersionUID = 5862273273654059833L;

            public void actionPerformed(ActionEvent e) {
			}
		});

		_tableComp.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, null);
		_tableComp.setInputMap(JComponent.WHEN_FOCUSED, inputMap);
		_tableComp.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);

		if (font != null) {
			_tableComp.setFont(font);
		}

		if (selectColor != null) {
			_tableComp.setSelectionBackground(selectColor);
			int sumColor = selectColor.getRed() + selectColor.getGreen() + selectColor.getBlue();

			if (sumColor < 450) {
				_tableComp.setSelectionForeground(Color.white);
			}
		}

		LyTable.SelectionMode selectionMode = getSelectionMode();
		if (selectionMode == LyTable.SelectionMode.SINGLE) {
		  _tableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		else if (selectionMode == LyTable.SelectionMode.MULTIPLE) {
		  _tableComp.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else {
			_tableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_tableComp.setRowSelectionAllowed(false);
		}

		_tableComp.setShowHorizontalLines(isHLines());
		_tableComp.setShowVerticalLines(isVLines());

		if (gridColor != null) {
			_tableComp.setGridColor(gridColor);
		}

		_tableComp.setColumnModel(new LyJTableColumnModel(this));
		_tableComp.setModel(getTableModel());

		computeRowHeights();
		_tableComp.setCellRenderer(_cellRenderer);


		configureColumnModel(_tableComp);

		int height = _table.getNRows();
		if (height < 0) {
			height = 10;
		}
		else {
		  _tableComp.setDisplayedHeight(height);
		}
		_tableComp.setMinHeight(height);

		String formFieldId = _table.getParentFormFieldId();
		if (formFieldId != null) {
			LyView view = _table.getParentView();
			if (view instanceof LyFrame) {
				_tableComp.setRightMargin(0);
			}
			else {
				_tableComp.setRightMargin(-15);
			}
		}

		_tableComp.setAutoscrolls(false);

		LyViewManager viewManager = getViewManager();
		LyJTableScrollPane scrollPane = new LyJTableScrollPane();

		Color bgColor = getColor("LY_TABLE_BACKGROUND");

		scrollPane.setScreenSize(viewManager.getScreenSize(_tableComp));
		scrollPane.setViewportView(_tableComp);
		scrollPane.getViewport().setBackground(bgColor);
		scrollPane.getViewport().addMouseListener(mouseListener);
		if (dragNDrop) {
			_tableComp.setDragAndDrop();
		}

		if (hasHeaders()) {
			scrollPane.setColumnHeaderView(_tableComp.getTableHeader());
			_tableComp.getTableHeader().setColumnModel(_tableComp.getColumnModel());

			LyHeaders headers = _table.getHeaders();
			if (headers.isHierarchical()) {
				addHeaderGroups();
			}

			JLabel label = new JLabel();
			label.setBorder(new LyJSpecialCellBorder(false));
			label.setBackground(headerAndFooterColor);
			label.setOpaque(true);
			scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, label);

		}

		if (hasFooters()) {

			Color headerForegroundColor = getColor("LY_TABLE_HEADER_FOREGROUND");
			_footerComp = new LyJTableFooter(_tableComp);

			if (headerAndFooterFont != null) {
				_footerComp.setFont(headerAndFooterFont);
			}
			if (headerAndFooterColor != null) {
				_footerComp.setBackground(headerAndFooterColor);
			}
			if (headerAndFooterColor != null) {
				_footerComp.setForeground(headerForegroundColor);
			}

			scrollPane.setColumnFooterView(_footerComp);

			JLabel label = new JLabel();
			label.setBorder(new LyJFooterCellBorder(false));
			label.setBackground(headerAndFooterColor);
			label.setOpaque(true);
			scrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, label);

		}

		if (hasStatusColumn()) {
      _statusColumn = new LyJTableStatusColumn(_tableComp, headerAndFooterFont, headerAndFooterColor);

	    _statusColumn.getHeader().addMouseListener(mouseListener);
	    if (!_imageAndNoStatusHeaderMode) {
				_statusColumn.setHasImage();
			}

			_statusColumn.setBackground(bgColor);
			scrollPane.setRowHeaderView(_statusColumn);
			scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, _statusColumn.getHeader());
			scrollPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, _statusColumn.getFooter());
		}



		cacheHeight();

		updateSelection(0, nRows - 1);



		return scrollPane;
	}

	
	protected void checkComputeHeight() {
		
		LyRows rows = _table.getRows();
		int nRows = (rows == null) ? 0 : rows.getRowCount();
		boolean computeHeight = false;
		
		for (int r = 0; r < nRows && !computeHeight; r++) {
			LyRow row = rows.getRow(r);
			int nc = row.getComponentCount();

			boolean hasSubComp = false;

			for (int columnIndex = 0; columnIndex < nc; columnIndex++) {
				LyComponent component = row.getComponent(columnIndex);
				
				if (component instanceof LyFormField || component instanceof LyToolBar) {
					hasSubComp = true;
					computeHeight = true;
					break;
				}
				
				if (component instanceof LyCell) {
					LyCell cell = (LyCell) component;
                    String  label = cell.getLabel();

					hasSubComp = true;
					
					if (cell.getImage() != null
							|| cell.getCellCount() > 0
							|| (label != null && label.indexOf('\n') >= 0)) {
						computeHeight = true;
						break;
					}
				}
			}

			if (!hasSubComp
					&& row.getLabel() != null
					&& row.getLabel().length() > 0) {
				computeHeight = true;
			} 
		}

		if (computeHeight) {
			_tableComp.setComputeHeight(true);
		}
	}

	protected void updateEmptyCells() {
		
		if (_table.getRows() == null) {
			return;
		}

		LyRows rows = _table.getRows();
		int nRows = rows.getRowCount();
		for (int r = 0; r < nRows; r++) {
			LyRow row = rows.getRow(r);
			LyComponent comp = row.getChild(0);
			if ((comp instanceof LyCell)
					&& ((LyCell) comp).getLabel() == "EMPTY_CELL_VALUE ") {
				continue;
			}
			LySwingRow swingRow = (LySwingRow) row.getInternalView(false);
			LyCell cell = new LyCell();
			cell.setLabel("EMPTY_CELL_VALUE ");

			if (swingRow != null) {
				swingRow.setResetRowComponents(false);
			}
			row.insertCell(cell, 0);
			if (swingRow != null) {
				swingRow.setResetRowComponents(true);
			}
		}
	}

	protected void addHeaderGroups() {

		Font  headerAndFooterFont  = getFont ("LY_TABLE_LABEL");
		Color headerAndFooterColor = getColor("LY_HEADER_COLOR");
    Color headerForegroundColor = getColor("LY_TABLE_HEADER_FOREGROUND");

		LyJTableComponent._LyJTableHeader tableHeader = (LyJTableComponent._LyJTableHeader) _tableComp.getTableHeader();
		LyHeaders headers = _table.getHeaders();
		LyHeaders parent, subHeaders;
		LyHeader  startHeader, subHeader;

		int nGroups = headers.getHeadersCount();

		for (int group = 0; group < nGroups; group++) {

			subHeaders = headers.getHeaders(group);
			parent = (LyHeaders)subHeaders.getParent();
			int level = 1;
			int nHeader = headers.getHeaderCount();
			while (parent != null && parent != headers) {
				parent = (LyHeaders)parent.getParent();
				level++;
			}

			startHeader = subHeaders.getHeader(0);

			int startPos = 0;

			while(startPos < nHeader) {

				subHeader = headers.getHeader(startPos);
				if (subHeader == startHeader) {
					break;
				}
				startPos++;
			}

			nHeader = subHeaders.getHeaderCount();
			JLabel label = new JLabel(translate(subHeaders.getLabel()));
			label.setOpaque(true);

			label.setFont(headerAndFooterFont);
			label.setBackground(headerAndFooterColor);
			label.setForeground(headerForegroundColor);

			label.setBorder(new LyJSpecialCellBorder(3,3,3,3));

			if (subHeaders.getAlign() == LyHeader.Align.LEFT) {
				label.setHorizontalAlignment(SwingConstants.LEFT);
			}
			else if (subHeaders.getAlign() == LyHeader.Align.RIGHT) {
				label.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			else {
				label.setHorizontalAlignment(SwingConstants.CENTER);
			}

			tableHeader.addHeaderGroup(label, startPos, startPos + nHeader, level, translate(subHeaders.getTooltip()));
		}

		tableHeader.setReorderingAllowed(false);
	}


	public void resetRowCursors() {
		if (_rowCursors != null) {
			_rowCursors.clear();
		}
	}


	public void addRowCursor(int idx, int left) {
		if (_rowCursors == null) {
			_rowCursors = new Hashtable<Integer,Integer>();
		}

		_rowCursors.put(new Integer(idx), new Integer(left));

		LyJTableComponent._LyJTableHeader tableHeader = (LyJTableComponent._LyJTableHeader) _tableComp.getTableHeader();
		tableHeader.setReorderingAllowed(false);
	}

	public Hashtable<Integer,Integer> getRowCursors() {
		if (_rowCursors != null) {
			Hashtable<Integer,Integer> temp = (Hashtable) _rowCursors.clone();
			return temp;
		}

		return null;
	}



	protected void cacheHeight() {
		if (!_tableComp.isComputeHeight()) {
			return;
		}

		_tableComp.cacheHeight();
	}

	protected void computeRowHeights() {

		FontMetrics fm  = _tableComp.getFontMetrics(_tableComp.getFont());
		LyRows rows = _table.getRows();
		int fmHeight = fm.getHeight()+2;

    _tableComp.setRowHeight(Math.max(fmHeight, MIN_ROW_HEIGHT));

		if (!_tableComp.isComputeHeight()) {
			return;
		}

		int nRows = getDataRowCount();
		if (rows == null) {
			return;
		}

		if (rows.isHierarchical() || rows.hasHiddenRow()) {
			Vector <LyRow> subRows = new Vector<LyRow>();
			rows.getDisplayedSubRows(subRows);
			for (int r = 0; r < nRows; r++) {
				LyRow subRow = subRows.elementAt(r);
				int  rowHeight = computeRowHeight(subRow);
				_tableComp.setRowHeight(r, Math.max(rowHeight, MIN_ROW_HEIGHT));
			}

		}
		else {
			for (int r = 0; r < nRows; r++) {
				LyRow subRow = rows.getRow(r);
				int rowHeight = Math.max(fmHeight, _cellRenderer.computeDimension(subRow, _tableComp.getFont()));

        _tableComp.setRowHeight(r, Math.max(rowHeight, MIN_ROW_HEIGHT));
			}
		}
	}

	public int computeRowHeight(LyRow row) {
		FontMetrics fm = _tableComp.getFontMetrics(_tableComp.getFont());
	    int fmHeight = fm.getHeight()+2;
	    int result = Math.max(fmHeight, _cellRenderer.computeDimension(row, _tableComp.getFont()));

	    if (row.getFont() != null) {
		    if (row.getLabel() != null && row.getLabel().length() > 0) {
		      fm = _tableComp.getFontMetrics(getFont(row.getFont()));
		      fmHeight = fm.getHeight() + 2;
		      result = Math.max(fmHeight, result);
			}
		}

		return result;
	}

	public Dimension getPreferredSize() {
		int width  = getTableComponent().getPreferredSize().width;
		int height = getTableComponent().getPreferredSize().height;

		if (_statusColumn != null) {
			width += _statusColumn.getPreferredSize().width;
		}

		if (_footerComp != null) {
			height += _footerComp.getPreferredSize().height;
		}

		return new Dimension(width, height);
	}

	public boolean isStatusColumn(int colIndex) {
		return getTableModel().getColumnName(colIndex).equals(STATUS_COLUMN_NAME);
	}

	public boolean hasStatusColumn() {
		if (_hasStatusColumn == null) {
			_hasStatusColumn = (getTableModel().findColumn(STATUS_COLUMN_NAME) != -1);
		}
		return _hasStatusColumn;
	}


    public void configureColumnModel(LyJTableComponent tableComp) {


        int i, n;

        TableColumnModel columnModel = tableComp.getColumnModel();
        LyJTableModel tableModel = getTableModel();
        n = tableModel.getColumnCount();
        for (i = 0; i < n; i++) {
            LyJTableColumn column = (LyJTableColumn) columnModel.getColumn(i);
            column.setIdentifier(tableModel.getColumnName(i));
            if (hasHeaders()) {
                column.setHeaderValue(tableModel.getColumnHeaderValue(i));
                column.setHeaderRenderer(_headerRenderer);
            }

            if (hasFooters()) {
                column.setFooterValue(tableModel.getColumnFooterValue(i));
                if (_aligns != null && i < _aligns.length) {
                    column.setFooterAlign(_aligns[i]);
                }
            }

            int width = computeColumnPreferredWidth(tableComp, i,
                    tableComp.getFont(), -1, true);

            column.setPreferredWidth(width);
            if (i == n - 1) {
                column.setMinWidth(
                        Toolkit.getDefaultToolkit().getScreenSize().width);
                column.setResizable(false);
            }
            if (hasHeaders() && i < getHeaders().size()) {
                column.setResizable(getHeader(i).isResizable());
                column.setTooltip(getHeader(i).getTooltip());
            }

        }




        // the status column is shown as the row header, so it takes no width in the table
        if (hasStatusColumn()) {
            LyJTableColumn column = (LyJTableColumn) tableComp.getColumn(STATUS_COLUMN_NAME);
            column.setResizable(false);
            column.setMaxWidth(0);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
        }
    }

    public int computeColumnPreferredWidth(LyJTableComponent tableComp,
            int i, Font font, int currentRow, boolean useColWidth) {
String text = (_compactMode ? "" : tableComp.getColumnName(i));
text = translate(text);

FontMetrics fm = tableComp.getFontMetrics(font);
int n = getTableModel().getDataRowCount();
int width = 0;

if (hasHeaders()
        && (i < getHeaders().size())) {
    LyHeaders headers = _table.getHeaders();
    LyHeader header = headers.getHeader(i);

    if (header.isSortable()) {
        Font  f = getFont("LY_TABLE_LABEL_SORTABLE");
        FontMetrics fm2 = tableComp.getFontMetrics(f);

        width = (text == null) ? 0 : fm2.stringWidth(text);

        if (!_compactMode || width != 0) {
            width += 40;
        }
    } else {
        Font  f = getFont("LY_TABLE_LABEL");
        FontMetrics fm2 = tableComp.getFontMetrics(f);

        width = (text == null) ? 0 : fm2.stringWidth(text);
        if (!_compactMode || width != 0) {
            width += 10;
        }
    }
    if (header.getImage() != null) {
        Image image = getImage(header.getImage());
        width += image.getWidth(null);
    }
}

int startIdx = (currentRow < 0) ? 0 : currentRow;
int endIdx = (currentRow < 0) ? Math.min(n, MAX_COMPUTED_WIDTH_COUNT) : currentRow + 1;

LySwingFooter footer = getFooter(i);
if (footer != null) {
    String label = translate(footer.getLabel());

    if (label != null) {
        width = Math.max(width, fm.stringWidth(label) + 10);
    }
}



for (int r = startIdx; r < endIdx; r++) {
    Object value = tableComp.getValueAt(r, i);
    if (value instanceof LySwingCell) {
        width = Math.max(width, ((LySwingCell) value).getWidth(fm));
    } else if (value instanceof LySwingFormField) {
		LySwingFormField swingField = (LySwingFormField) value;
        Component c = swingField.getFullComponent();
        int fieldWidth = (_imageAndNoStatusHeaderMode
                ? c.getPreferredSize().width : c.getMinimumSize().width);
        width = Math.max(width, fieldWidth + 2);
    } else if (value instanceof LySwingComponent) {

        Component c = ((LySwingComponent) value).getComponent();
        width = Math.max(width, c.getPreferredSize().width + 2);
    }

}

if (_compactMode && width == 0) {
    return 15;
}

if (useColWidth && hasHeaders() && i < getHeaders().size()) {
    LyHeaders headers = _table.getHeaders();
    LyHeader header = headers.getHeader(i);
    if (header.getColumnWidth() >= 1.0) {

        width = (int) ((LySwingUtils.getFontCharWidth(tableComp, font) * (header.getColumnWidth() + 1.0)));

    }

}

return width;

    }

	public LySwingRow getRow(int rowIndex) {
		LyRows rows = _table.getRows();
		if (rows == null) {
			return null;
		}

		if (rows.isHierarchical() || rows.hasHiddenRow()) {
			Vector <LyRow> subRows = new Vector<LyRow>();
			rows.getDisplayedSubRows(subRows);

			if (rowIndex >= subRows.size()) {
				return null;
			}

			LyRow subRow = subRows.elementAt(rowIndex);
			return (LySwingRow) subRow.getInternalView();
        }

		LyRow subRow = rows.getRow(rowIndex);
		if (subRow == null) {
			return null;
		}

		return (LySwingRow) subRow.getInternalView();
	}

	public int getDataRowCount() {
		LyRows rows = _table.getRows();
		if (rows == null) {
			return 0;
		}

		return rows.getSubRowCount(true);
	}

	public LySwingHeader getHeader(int index) {
		if (_headers == null) {
			getHeaders();
		}
		return _headers.get(index);
	}

	public Vector<LySwingHeader> getHeaders() {
		if (_headers == null) {
			_headers = new Vector<LySwingHeader>();
			LyHeaders headers = _table.getHeaders();
			if (headers == null) {
				return _headers;
			}

			int n = headers.getHeaderCount();
			for (int i = 0; i < n; i++) {
				_headers.add((LySwingHeader) headers.getHeader(i).getInternalView());
			}
		}
		return _headers;
	}

	public LySwingFooter getFooter(int index) {
		if (_footers == null) {
			getFooters();
		}
		if (index < 0 || index >= _footers.size()) {
			return null;
		}
		return _footers.get(index);
	}

	public Vector<LySwingFooter> getFooters() {
	  if (_footers == null) {
		  _footers = new Vector<LySwingFooter>();
		  LyFooters footers = _table.getFooters();
		  if (footers == null) {
		    return _footers;
		  }

		  int n = footers.getFooterCount();
		  for (int i = 0; i < n; i++) {
		    _footers.add((LySwingFooter) footers.getFooter(i).getInternalView());
		  }
	  }

	  return _footers;
	}

	public boolean hasHeaders() {
		LyHeaders headers = _table.getHeaders();
		if (headers == null  || headers.getHeaderCount() == 0) {
			return false;
		}
		return true;
	}

	public boolean hasFooters() {
		LyFooters footers = _table.getFooters();
		if (footers == null || footers.getFooterCount() == 0) {
			return false;
		}
		return true;
	}

	public Image getSortImage(boolean ascending) {
		if (ascending) {
			return _ascending;
		}
		return _descending;
	}

	public LyTable.SelectionMode getSelectionMode() {
		return _table.getSelectionMode();
	}

	public String getLabel() {
		return _table.getLabel();
	}

	public String getValue() {
		TableColumnModel model = getTableComponent().getColumnModel();
		int n = model.getColumnCount();
		StringBuffer buffer = new StringBuffer();

		TableColumn column;

		for (int i = 0; i < n; i++) {
			column = model.getColumn(i);
			if (column.getHeaderValue() instanceof LySwingHeader) {

				if (buffer.length() !=0) {
					buffer.append('\u0001');
				}
				LySwingHeader swingHeader = (LySwingHeader)column.getHeaderValue();
				buffer.append(swingHeader.getId());
			}
		}

		return buffer.toString();
	}

	public boolean isHLines() {
		return _table.isHLines();
	}

	public boolean isVLines() {
		return _table.isVLines();
	}

	@Override
	public String getController() {
		return _table.getController();
	}

	@Override
	public Component getComponent() {
		return _comp;
	}

	public int getIndex( LyRow row) {
		if ( row == null) {
			return -1;
		}

		LyRows rows = _table.getRows();
		int idx = 0;

		if (rows.isHierarchical() == false) {
			int nRows = rows.getRowCount();
			for ( int i = 0; i <  nRows; i++) {
				LyRow subrow = rows.getRow(i);

				if ( subrow.isHidden()) {
					continue;
				}

				if (subrow == row) {
					return idx;
				}

				idx++;
			}

			return -1;
		}
		Vector<LyRow> rowsList = new Vector<LyRow>();
		rows.getDisplayedSubRows(rowsList);
		return rowsList.indexOf(row);
	}

	public final boolean isIdle() {
		return _isIdle;
	}

	public void setIdle(boolean state) {
		setIdle(state, null);
	}

	protected void setIdle(boolean state, LyComponent removedComponent) {
		if (_isIdle == state) {
			return;
		}

		synchronized (getLock()) {
			_isIdle = state;

			if (!_isIdle) {
				_headers = null;
				_footers = null;

				if (_imageAndNoStatusHeaderMode) {
					updateEmptyCells();
				}

				if (_statusColumn != null) {
					_statusColumn.updateContent();
				}

				if (_imageAndNoStatusHeaderMode || _needResizeColumns) {
					updateColumnWidth();
				}

				_skipSelectionDemand = true;

				getTableModel().fireTableDataChanged();

				JTableHeader tableHeader = _tableComp.getTableHeader();
				tableHeader.repaint();

				LyRows rows = _table.getRows();
				Vector <LyRow> rowsList = new Vector<LyRow>();
				if ( rows != null) {
					rows.getDisplayedSubRows(rowsList);
				}
				int nRows = rowsList.size();

				for (int i = 0; i < nRows; i++) {
					LyRow row = rowsList.elementAt(i);
					if (row.isSelected()) {
						selectRow(i, true);
					}
				}

				_skipSelectionDemand = false;

				checkComputeHeight();
				computeRowHeights();
				cacheHeight();

				if (_statusColumn != null) {
					_statusColumn.doLayout();
				}

				checkEditionStatus(removedComponent);
			}
		}
	}

	public void checkEditionStatus(LyComponent removedComponent) {
		int r = _tableComp.getEditingRow();
		int c = _tableComp.getEditingColumn();

		if (!_tableComp.getTableModel().isCellEditable(r, c)) {
			_tableComp.editCellAt(-1, -1);
		}

		Vector<LyFormField> fields = new Vector<LyFormField>();
		_table.getComponents(LyFormField.class, fields);
		if (removedComponent != null && fields.contains(removedComponent)) {
			fields.remove(removedComponent);
		}

		if (fields.size() > 0) {
			LyFormField formField = fields.elementAt(0);
			LyComponent fieldParent = formField.getParent();
			if (!(fieldParent instanceof LyRow)) {
				return;
			}
			LyFieldItem fieldItem = formField.getFieldItem();
			LySwingComponent swingComponent =
				(LySwingComponent)fieldItem.getInternalView();
			LyRow row = (LyRow)fieldParent;
			int n = row.getComponentCount();

			int c2 = 0;
			while (c2< n) {
				if (row.getComponent(c2) == formField) {
					break;
				}
				c2++;
			}
			LySwingRow swingRow = (LySwingRow)row.getInternalView();

			LySwingRow._LyFocusRequest _focusRequest =
				swingRow.new _LyFocusRequest(swingComponent, c2);

			LyViewManager viewManager = getViewManager();
			viewManager.execGui(_focusRequest);
		}
	}

	public void setEnabled(boolean state) {

		_tableComp.setEnabled(state);
		if (_statusColumn != null) {
			_statusColumn.setEnabled(state);
		}

	}

	public void setNRows( int nRows) {
	}

	public void setHeaders(LyHeaders headers) {

	}

	public void setFooters(LyFooters footers) {

	}

	public void addRow(LyRow row) {
		addRow(row, -1);
	}

	public void addRow(final LyRow row, int idx) {
		if (isIdle() || getTableModel() == null) {
			return;
		}

		checkComputeHeight();

		if (idx == -1) {
			LyRows rows = _table.getRows();
			idx = rows.getRowCount() - 1;
		}

		if (_imageAndNoStatusHeaderMode) {
			updateEmptyCells();
		}

		synchronized (this) {
			_skipSelectionDemand = true;

			getTableModel().fireTableRowsInserted(idx,idx);

			_skipSelectionDemand = false;
		}

		selectRow(row, row.isSelected());
		if (!isIdle()) {
			checkComputeHeight();
		}

		if (_tableComp.isComputeHeight()) {
			computeRowHeights();
			cacheHeight();
		}
		ensureColumnsWidth(idx);
	}



	public void updateColumnWidth() {
		if (isIdle()) {
			return;
		}

		ensureColumnsWidth(-1);

		if (hasStatusColumn()) {
			LyJTableComponent tableComp = getTableComponent();
			if (tableComp == null) {
				return;
			}

			LyJTableColumn column  = (LyJTableColumn ) tableComp.getColumn(STATUS_COLUMN_NAME);
			column.setPreferredWidth(0);
		}
	}

	public void ensureColumnsWidth(int idx) {
		if (isIdle()) {
			return;
		}

		LyJTableComponent tableComp = getTableComponent();
		if (tableComp == null) {
			return;
		}

		TableColumnModel columnModel = tableComp.getColumnModel();
		LyJTableModel    tableModel  = getTableModel();
		int i, n;

		n = tableModel.getColumnCount();

		for (i = 0; i < n; i++ ) {
			LyJTableColumn column = (LyJTableColumn) columnModel.getColumn(i);
			int preferredWidth = computeColumnPreferredWidth(tableComp, i, tableComp.getFont(), idx, true);
			column.setPreferredWidth(preferredWidth);
		}

		if (hasStatusColumn()) {
			LyJTableColumn column  = (LyJTableColumn) tableComp.getColumn(STATUS_COLUMN_NAME);
			column.setPreferredWidth(0);
		}
	}

	public void ensureColumnsWidth(int rowIdx, int colIdx) {

		if (isIdle()) {
			return;
		}

		LyJTableComponent tableComp = getTableComponent();
		if (tableComp == null) {
			return;
		}

		TableColumnModel columnModel = tableComp.getColumnModel();

		LyJTableColumn column = (LyJTableColumn) columnModel.getColumn(colIdx);
		int preferredWidth = computeColumnPreferredWidth(tableComp, colIdx, tableComp.getFont(), rowIdx, true);

		if (preferredWidth > column.getPreferredWidth()) {
			column.setPreferredWidth(preferredWidth);
		}
	}



	public void freezeColumn(int idx) {

	}

	public void updateRow(LyRow row) {
	  System.out.println(" update row on row " + row );
	}

	public void removeRow(int idx) {
		if (isIdle() || getTableModel() == null) {
			return;
		}
		synchronized (this) {
			_skipSelectionDemand = true;


			getTableModel().fireTableRowsDeleted(idx, idx);

			_skipSelectionDemand = false;

            LyRows rows = _table.getRows();
			LyRow row = rows.getRow(idx);

			if (row == null) {
				return;
			}
            
			Vector<LyToolBar> toolbars = new Vector<LyToolBar>();
			int r = _tableComp.getEditingRow();
			if (r == idx) {
				_tableComp.editCellAt(-1, -1);
			}
			row.getComponents(LyToolBar.class, toolbars);
			int n = toolbars.size();
			for (int i = 0; i < n; i++) {
				LyToolBar toolbar = toolbars.elementAt(i);
				LySwingToolBar swingToolbar =
					(LySwingToolBar)toolbar.getInternalView();

				swingToolbar.getComponent().setVisible(false);
			}
		}
	}

	public void removeRow(LyRow row) {
		if (isIdle()) {
			return;
		}

		LyRows rows = _table.getRows();
		int idx = rows.getRowIndex(row);

		removeRow(idx);
	}


	public void selectionPerformed(LySelectionEvent selectionEvent) {
	  if (_skipSelectionDemand) {
		  return;
		}

	  if (!_table.isEnabled()) {
	    return;
	  }

	  if (_table.getController() != null) {
	    int type_sel;

	    if (selectionEvent.isSelected()) {
	      type_sel = 101;
	    }
	    else {
	      type_sel = 102;
	    }

	    Object source = selectionEvent.getSource();
	    String source_id;
	    if (source instanceof LyGetIdInterface) {
	      source_id = ((LyGetIdInterface)source).getId();
	    }
	    else {
	      source_id = source.toString();
	    }

	    LySelectionDemand demand = new LySelectionDemand(type_sel, source_id);

	    Object item = selectionEvent.getItem();
	    if (item instanceof Vector) {
	      Vector<?> list = (Vector<?>)item;
        for (int n = 0; n < list.size(); n++) {
          Object o = list.elementAt(n);
          if (o instanceof String) {
            demand.addSelectionId((String)o);
          }
        }
	    }

		int[] position = selectionEvent.getPosition();
		if (position != null && position.length == 2) {
			demand.setAttribute("x", position[0]);
			demand.setAttribute("y", position[1]);
		}

	    int idx = 0;
	    int n = 0;
	    while (idx >= 0) {
	      idx = selectionEvent.getIndex(n);
	      if (idx >= 0) {
	        demand.addIndex(idx);
				}
	      n++;
	    }

		if (selectionEvent.getSelectionSize() >= 0) {
			demand.setSelectionSize(selectionEvent.getSelectionSize());
		}
		demand.setExtend(selectionEvent.isExtend());
		demand.setSubIndex(selectionEvent.getSubIndex());

	    processDemand(demand);

	    selectionEvent.consume();
	  }

	  if (_selectionTransmitter != null) {
	    _selectionTransmitter.processSelectionEvent(selectionEvent);
	  }
	}

	public void actionPerformed(LyActionEvent actionEvent) {
		if (!_table.isEnabled()) {
			return;
		}

		if (actionEvent.getSourceId() == null) {
			actionEvent.setSourceId(_table.getId());
		}

		if (_table.getController() != null) {
			LyDemand demand;

			if (actionEvent.getType() == 201 || actionEvent.getType() == 202 ) {

				int[]   position              = (int[])actionEvent.getParameter();
				if ("_headers".equals(actionEvent.getSourceId())) {
					Point componentPosition = getComponent().getLocationOnScreen();
					Dimension headersOffset     = getTableComponentOffset();

					position[0] += componentPosition.x + headersOffset.width;
					position[1] += componentPosition.y;
				}
				else if (actionEvent.getType() == 202) {
					Point componentPosition = getComponent().getLocationOnScreen();
					Dimension headersOffset     = getTableComponentOffset();

					position[0] += componentPosition.x + headersOffset.width;
					position[1] += componentPosition.y + headersOffset.height;
				}


				if ("_headers".equals(actionEvent.getSourceId())) {
					demand = new LyMenuDemand(actionEvent.getType(), _table.getId() + actionEvent.getSourceId());
				}
				else {
					demand = new LyMenuDemand(actionEvent.getType(), _table.getId());
				}

				((LyMenuDemand)demand).setItem(actionEvent.getValue());
				((LyMenuDemand)demand).setPosition(position);
				((LyMenuDemand)demand).setSubIndex(actionEvent.getSubIndex());
				demand.addIndex(actionEvent.getIndex(0));

			}
			else if (actionEvent.getType() >= 501 &&
			         actionEvent.getType() <= 556) {

				LyRows rows = _table.getRows();
				LyRow  row  = null;
				int index = actionEvent.getIndex(0);

				if (rows != null) {
					row = rows.getRow(index);
					if (row != null) {
						actionEvent.setValue(row.getId());
					}
				}

				demand = new LyDragDropDemand(actionEvent.getType(), _table.getId());
				((LyDragDropDemand)demand).setValue(actionEvent.getValue());
				demand.addIndex(actionEvent.getIndex(0));
			}
			else {
				demand = LySwingArea.buildActionDemand(actionEvent);
			}

			processDemand(demand);
			actionEvent.consume();
		}

		if (_actionTransmitter != null) {
			_actionTransmitter.processActionEvent(actionEvent);
		}
	}

	@Override
	public LySelectionTransmitter getSelectionTransmitter() {
		if (_selectionTransmitter == null) {
			_selectionTransmitter = new LySimpleSelectionTransmitter();
		}

		return _selectionTransmitter;
	}

	public void selectAll(boolean select, boolean updateView) {
	  getTableComponent().removeLyJTableSelectionListener();

		if (select) {
			getTableComponent().selectAll();
		}
		else {
			getTableComponent().clearSelection();
		}

	  getTableComponent().addLyJTableSelectionListener();
	}

	public void selectRow(int idx, boolean select) {
		getTableComponent().removeLyJTableSelectionListener();

		if (select) {
		  ((DefaultListSelectionModel)getTableComponent().getSelectionModel()).addSelectionInterval(idx, idx);
		}
		else {
		  ((DefaultListSelectionModel)getTableComponent().getSelectionModel()).removeSelectionInterval(idx, idx);
		}

		getTableComponent().addLyJTableSelectionListener();
	}

	public void selectRow(LyRow row, boolean select) {
		if (isIdle()) {
			return;
		}

		int idx = getIndex(row);
		if (idx == -1) {
			return;
		}

		selectRow(idx, select);
	}

	public void showRow(int idx) {
		getTableComponent().scrollToRow(idx);
	}

	public void hideRow(int idx, boolean hide) {
		if (isIdle() || getTableModel() == null) {
			return;
		}

		getTableModel().fireTableDataChanged();
		if (_statusColumn != null) {
			_statusColumn.updateContent();
		}
		computeRowHeights();
	}

	public void swapRows(int idx1, int idx2) {
		if (isIdle() || getTableModel() == null) {
			return;
		}

		LyRows rows = _table.getRows();
		LyRow row1 = rows.getRow(idx1);
		LyRow row2 = rows.getRow(idx2);

		boolean isSelected1 = row1.isSelected();
		boolean isSelected2 = row2.isSelected();

		getTableModel().fireTableRowsUpdated(idx1, idx1);
		getTableModel().fireTableRowsUpdated(idx2, idx2);

		selectRow(idx1, isSelected2);
		selectRow(idx2, isSelected1);
	}

	public void updateSelection(int idx1, int idx2) {
		if (isIdle()) {
			return;
		}

		LyRows rows = _table.getRows();
		LyRow row;

		for (int i = idx1; i <= idx2; i++) {
			row = rows.getRow(i);
			selectRow(i, row.isSelected());
		}
	}

	public void setWaiting(boolean state) {
	}

	@Override
	public void free() {
	    _headers	= null;
		_footers = null;
		_aligns = null;
		_ascending = null;
		_descending = null;
		_tableModel = null;
		_cellRenderer = null;
		_headerRenderer = null;
		_comp = null;
		_tableComp = null;
		_footerComp = null;
		_statusColumn = null;

	}

	public void generatePdf(String path) throws IOException {
	}

	public void print(LyPrintListenerInterface listener) {

		new _TablePrinter();

	}

   public Object getLock() {

        if (_tableComp != null) {
              return _tableComp.getTreeLock();
        }

        Object lock = this;
        return lock;
    }

   public class _TablePrinter implements Printable {
	    protected double         _ratio = 0.7;
	    protected Font           _resizedFont;
	    protected boolean        _printJobCancelled = false;
	    protected int[]          _colStart;
	    protected int[]          _colEnd;
	    protected LyJTableComponent          _table;
	    protected JTableHeader   _tableHeader;
	    protected LyJTableFooter _tableFooter;

	    protected boolean        _pageinfoCalculated = false;
	    protected int            _totalNumPages = 0;
	    protected double         _tableHeightOnFullPage,
	                        _headerHeight, _footerHeight,
	                        _pageWidth, _pageHeight;
	    protected int            _fontHeight, _fontDescent;

	    protected double         _tableHeight, _rowHeight;


	    public _TablePrinter() {
	    	_table = _tableComp;
	    	_tableHeader = _table.getTableHeader();
	    	_tableFooter = _footerComp;

	    	PrinterJob pj = PrinterJob.getPrinterJob();

	    	pj.setPrintable(this);

	    	if(pj.printDialog())
	    	{
	    		try {
	    			pj.print();
	    		} catch(Exception ex) {
	    			_printJobCancelled = true;
	    			ex.printStackTrace();
	    		}
	    	}
	    }

	    public void setRatio(double ratio) {
	      if (ratio >= 0.1 && ratio <= 5.0) {
	        _ratio = ratio;
	      }
	    }

	    public double getRatio() {
	      return _ratio;
	    }

	    public Dimension printHeaderCell(Graphics g, int column, int x, int y) {
	      Color colorBackup = g.getColor();

	      int viewColumn = _table.convertColumnIndexToModel(column);
	      LyJTableModel model = getTableModel();
	      TableColumnModel columnModel = _table.getColumnModel();
	      Object value = model.getColumnHeaderValue(viewColumn);
	      String text;
	      if (value instanceof LySwingHeader) {
	    	  text = " " + ((LySwingHeader) value).getLabel();
	      } else {
	    	  text = " ";
	      }

	      if (text == null || text.equals("")) {
	        text = " ";
	      }

	      int w = (int)(columnModel.getColumn(column).getWidth() * _ratio);
	      if (w > _pageWidth) {
	        w = (int)_pageWidth;
	      }
	      int h = (int)_headerHeight;

	      g.setColor(new Color(204,204,204));
	      g.fillRect(x+1,y+1,w-2,h-2);
	      g.setColor(Color.black);
	      g.drawRect(x,y,w,h);

	      g.setFont(_resizedFont);
	      FontMetrics fm = g.getFontMetrics();
	      int threePointsWidth = fm.stringWidth("...");
	      int secureSpace = fm.stringWidth("WW");
	      if (fm.stringWidth(text) >= w - secureSpace) {
	        while (text.length() > 0 && fm.stringWidth(text) + threePointsWidth >= w - 5) {
	          text = text.substring(0,text.length() - 1);
	        }
	        text += "...";
	      }

	      g.drawString(text, x, y + (h + g.getFontMetrics().getAscent())/2);

	      g.setFont(_table.getFont());
	      g.setColor(colorBackup);

	      return new Dimension(w,h);
	    }


	    public Dimension printFooterCell(Graphics g, int column, int x, int y)
	    {
	      Color colorBackup = g.getColor();
	      Font fontBackup = g.getFont();

	      int viewColumn = _table.convertColumnIndexToModel(column);
	      LyJTableModel tableModel = getTableModel();
	      TableColumnModel columnModel = _table.getColumnModel();
	      Object value = tableModel.getColumnFooterValue(viewColumn);
	      String text;
	      if (value instanceof LySwingFooter) {
	    	  text = " " + ((LySwingFooter) value).getLabel();
	      } else {
	    	  text = " ";
	      }

	      if (text == null || text.equals("")) {
	        text = " ";
	      }

	      int w = (int)(columnModel.getColumn(column).getWidth() * _ratio);
	      if (w > _pageWidth) {
	          w = (int)_pageWidth;
	      }
	      int h = (int)_footerHeight;

	      g.setColor(new Color(204,204,204));
	      g.fillRect(x+1,y+1,w-2,h-2);
	      g.setColor(Color.black);
	      g.drawRect(x,y,w,h);

	      g.setFont(_resizedFont);
	      FontMetrics fm = g.getFontMetrics();
	      int threePointsWidth = fm.stringWidth("...");
	      int secureSpace = fm.stringWidth("WW");
	      if (fm.stringWidth(text) >= w - secureSpace) {
	        while (text.length() > 0 && fm.stringWidth(text) + threePointsWidth >= w - 5) {
	          text = text.substring(0,text.length() - 1);
	        }
	        text += "...";
	      }
	      g.drawString(text, x, y + (h + g.getFontMetrics().getAscent())/2);

	      g.setColor(colorBackup);
	      g.setFont(fontBackup);

	      return new Dimension(w,h);
	    }

	    public Dimension printTableCell(Graphics g, int row, int column, int x, int y) {

	      Color colorBackup = g.getColor();
	      Font fontBackup = g.getFont();


	      int viewColumn = _table.convertColumnIndexToModel(column);

	      LyJTableModel model = getTableModel();
	      TableColumnModel columnModel = _table.getColumnModel();

	      Object value = model.getValueAt(row, viewColumn);
	      String text;
	      if (value instanceof LySwingCell) {
	    	  text = " " + ((LySwingCell) value).getLabel();
	      	} else {
	      		text = " ";
	      	}

	      if (text == null || text.equals(" null"))
	      {
	        text = " ";
	      }


	      int w = (int)(columnModel.getColumn(column).getWidth() * _ratio);
	      if (w > _pageWidth) {
	        w = (int)_pageWidth;
	      }
	      int h = (int)_rowHeight;

	      g.setColor(Color.black);
	      g.drawRect(x,y,w,h);

	      g.setFont(_resizedFont);
	      FontMetrics fm = g.getFontMetrics();
	      int threePointsWidth = fm.stringWidth("...");
	      int secureSpace = fm.stringWidth("WW");
	      if (fm.stringWidth(text) >= w - 5) {
	        while (text.length() > 0 && fm.stringWidth(text) + threePointsWidth >= w - secureSpace) {
	          text = text.substring(0,text.length() - 1);
	        }
	        text += "...";
	      }

	      g.drawString(text,x, y + (h + g.getFontMetrics().getAscent())/2);

	      g.setColor(colorBackup);
	      g.setFont(fontBackup);
	      return new Dimension(w,h);
	    }


	    public void printTablePart(Graphics2D g, PageFormat pageFormat,
	                               int hPageNum, int vPageNum)
	    {
	      int cS = _colStart[vPageNum];
	      int cE = _colEnd[vPageNum];
	      int rS = (int)((_tableHeightOnFullPage / _rowHeight) * hPageNum);
	      int rE = (int)(Math.min(_table.getTableModel().getDataRowCount() - 1,rS +
	                  (_tableHeightOnFullPage / _rowHeight) - 1));
	      int xOffset = 0;
	      int yOffset = 0;



	      String pageMessage = "Page " + ( hPageNum + 1 ) + "." + (vPageNum + 1);

	      g.drawString(pageMessage,(int)_pageWidth / 2 - 35,(int)(_pageHeight - _fontHeight));

	      int offsetToCenter = 0;
	      int width = 0;
	      for (int c= cS;c<=cE;c++)
	      {
	        width += (int)(_table.getColumnModel().getColumn(c).getWidth() * _ratio);
	      }
	      offsetToCenter = (int)((_pageWidth - width) / 2);

	      if (offsetToCenter >= 0)
	        g.translate(offsetToCenter,0);


	      for (int c = cS; c <= cE; c++) {
	    	  Dimension dim = printHeaderCell(g, c, xOffset, yOffset);
	    	  yOffset += dim.height;

	    	  for (int r = rS; r <= rE; r++) {
	    		  dim = printTableCell(g, r, c, xOffset, yOffset);
	    		  yOffset += dim.height;
	    	  }

	    	  if (_footerComp != null) {
	    		  printFooterCell(g,c,xOffset,yOffset);
	    	  }

	    	  yOffset = 0;
	    	  xOffset += dim.width;
	      }
	    }

	    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	    throws PrinterException
	    {

	      if (!_pageinfoCalculated)
	        getPageInfo(g,pageFormat);

	      Graphics2D g2 = (Graphics2D)g;
	      g2.setColor(Color.black);
	      int vPageNum;
	      int hPageNum;

	      if (pageIndex < _totalNumPages && !_printJobCancelled) {
	        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

	        hPageNum = pageIndex / _colStart.length;
	        vPageNum = pageIndex % _colStart.length;

	        printTablePart(g2, pageFormat, hPageNum, vPageNum);

	      }
	      else
	      {
	        _printJobCancelled = false;
	        return Printable.NO_SUCH_PAGE;
	      }
	      return Printable.PAGE_EXISTS;
	    }

	    public void getPageInfo(Graphics g, PageFormat pageFormat)
	    {

	      Font f = _table.getFont();
	      _resizedFont = new Font(f.getName(),f.getStyle(),(int)(f.getSize() * _ratio));
	      _fontHeight = g.getFontMetrics().getHeight();
	      _fontDescent = g.getFontMetrics().getDescent();
	      _headerHeight = _tableHeader.getHeight() + _table.getRowMargin();
	      _headerHeight *= _ratio;

	      _footerHeight = 0;
	      if (_tableFooter != null) {
	          _footerHeight = _tableFooter.getSize().getHeight() + _table.getRowMargin();
	      }
	      _footerHeight *= _ratio;

	      _pageHeight = pageFormat.getImageableHeight();
	      _pageWidth = pageFormat.getImageableWidth();

	      _rowHeight = _table.getRowHeight();
	      _rowHeight *= _ratio;


	      _tableHeight = _rowHeight * getTableModel().getDataRowCount();


	      _tableHeightOnFullPage = (int)(_pageHeight - _headerHeight -_footerHeight - _fontHeight* 2);
	      _tableHeightOnFullPage = Math.floor(_tableHeightOnFullPage / _rowHeight);
	      _tableHeightOnFullPage *= _rowHeight;
	      TableColumnModel tableColumnModel = _tableHeader.getColumnModel();

	      int columns = tableColumnModel.getColumnCount() - 1;
	      int columnMargin = 0 ;
	      int[] cS = new int[columns + 1];
	      int[] cE = new int[columns + 1];


	      int columnIndex = 0;
	      if (LySwingTable.this.hasStatusColumn())	{
	    	  columnIndex = 1;
	      }

	      int length = 0;
	      int vPageCount = 0;

	      cS[vPageCount] = columnIndex;

	      for(;columnIndex<columns;columnIndex++)
	      {
	        int columnWidth = tableColumnModel.getColumn(columnIndex).getWidth();
	        columnWidth = (int)((double)columnWidth * _ratio);

	        if ( length + columnWidth + columnMargin  > _pageWidth )
	        {

	          if (cS[vPageCount] != columnIndex)
	          {
	            cE[vPageCount] = columnIndex - 1;
	            cS[vPageCount + 1] = columnIndex;
	            length = columnWidth;
	          }
	          else
	          {
	            cE[vPageCount] = columnIndex ;
	            cS[vPageCount + 1] = columnIndex + 1;
	            length = 0;
	          }
	          vPageCount ++;
	        }
	        else
	          length += columnWidth + columnMargin ;
	      }

	      if ( length > 0 )
	      {
	        cE[vPageCount] = columnIndex -1;
	        vPageCount ++;
	      }

	      _colStart = new int[vPageCount];
	      _colEnd = new int[vPageCount];

	      for(int i = 0;i<vPageCount;i++)
	      {
	        _colStart[i] = cS[i];
	        _colEnd[i] = cE[i];
	      }

	      _totalNumPages = (int)(_tableHeight / _tableHeightOnFullPage);

	      if (_tableHeight % _tableHeightOnFullPage >= _rowHeight )
	      {
	        _totalNumPages++;
	      }

	      _totalNumPages *= vPageCount;
	      _pageinfoCalculated = true;
	    }
	  }
}
