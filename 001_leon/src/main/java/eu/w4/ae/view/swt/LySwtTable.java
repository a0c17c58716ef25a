/*
 * Binds a LyTable model to an SWT LyTableCanvas widget and keeps the two in step. reset creates
 * the canvas once, then on every call clears and refills it: it styles the canvas from environment
 * resources, installs headers, header groups and footers, and adds each top-level row through
 * addRow, which recurses into child rows. Row-level methods take either canvas indexes or LyRow
 * objects, which getIndex maps to indexes by walking the model. Events from the canvas and from
 * embedded form fields come back through actionPerformed and selectionPerformed. These build
 * demands for the table's controller when it has one, then pass the event on to this component's
 * own transmitters.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTableCanvas;
import eu.w4.ae.view.swt.widgets.LyTableCell;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalTable;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetTableInterface;
import leon.view.setinterface.LySetVisibleInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtTable extends LySwtPanel implements LyGraphicalTable, LySetIdleInterface, LyIsIdleInterface,
        LySetTableInterface, LySetVisibleInterface, LyActionListener, LySelectionListener, LyResetContentInterface {

    // Version CVS :
    public static final String __VERSION = "$Id: LySwtTable.java 41239 2012-10-16 12:46:40Z jdoe $";

    /**
     * The minimum row height in square characters.
     */
    public static int MIN_ROW_HEIGHT = 10;

    /**
     * The minimum character width in pixel.
     */
    public static int MIN_CHAR_WIDTH = 60;

    /**
     * The array minimum character width in pixel.
     */
    public static int ARRAY_MIN_WIDTH = 30;

    public static final char ITEM_SEP = (char) 1;

    public static final char VALUE_SEP = (char) 2;

    /**
     * Created lazily by getSelectionTransmitter. selectionPerformed forwards every selection event
     * to it, after any controller demand has been processed.
     */
    protected LySelectionTransmitter _selectionTransmitter;

    /**
     * Model that supplies the rows, headers, footers, controller id and display options read by
     * reset and the event handlers.
     */
    LyTable _table;

    /**
     * Built on the first reset and only cleared on later ones. Most methods check it for null
     * before forwarding, so calls made before reset has run have no effect.
     */
    LyTableCanvas _tableCanvas;

    /**
     * Receives the canvas. Its border width chooses the canvas border style, and on every reset
     * after the first it is repacked together with up to two ancestors.
     */
    Composite _parent;

    /**
     * Row, header group or header whose overview was shown last. The next overview event compares
     * its overview text against this one to decide whether to redisplay.
     */
    LyComponent _overviewedComponent;

    /**
     * Output slot for findRow's recursive search. getRow reads it and clears it right away.
     */
    LyRow _tempSelectedRow;

    /**
     * Cache for the editable-cell mark image, filled on first use by getEditionImage.
     */
    Image _editionImage;

    public LySwtTable(LyTable table, Composite parent) {
        // Both fields are stored before initialize runs, because reset reads the model and the
        // parent composite.
        super(table, parent);
        _table = table;
        _parent = parent;
        _overviewedComponent = null;
        _tempSelectedRow = null;
        _editionImage = null;
        // Runs reset through initialize, so the canvas, headers and rows are already built when
        // construction finishes, unless a subclass overrides initialize.
        initialize();
    }

    public Widget getWidget() {
        // Returns the canvas built by reset as this component's SWT widget.
        return _tableCanvas;
    }

    /**
     * @return {@link #_editionImage}
     */
    public Image getEditionImage() {
        // The image is looked up only on the first call and reused after that.
        if (_editionImage == null) {
            _editionImage = getImage("LY_EDITABLE_CELL_MARK");
        }
        return _editionImage;
    }

    protected void initialize() {
        // Construction-time setup is a plain reset, so a subclass that overrides either method
        // changes what the constructor builds.
        reset();
    }

    public final void resetContent() {
        resetContent(false);
    }

    public final void resetContent(boolean full) {
        // Both overloads do the same complete reset whatever the value of full.
        reset();
    }

    /**
     * Initialize the table.
     */
    public void reset() {
        // The first call builds and configures the canvas. Later calls clear it and rebuild
        // headers, footers and rows from the model, then repack the parents.
        boolean firstReset = true; // True when this is the first reset
        LyRows rows = _table.getRows();
        // A model without a rows container is treated as empty, so the row loop at the end adds
        // nothing.
        int nRows = rows == null ? 0 : rows.getRowCount();
        // Negative heights are replaced by MIN_ROW_HEIGHT. For example, -1 becomes 10, which is
        // used for both setMinRows and setDisplayRows.
        int height = _table.getNRows();
        LyEnvironment environment = getEnvironment();
        // The flag is only passed to the canvas constructor, so it is fixed when the canvas is
        // created and later resets do not change it.
        boolean dragNDrop = environment.testResource("LY_DRAG_AND_DROP");
        String controller = _table.getController();
        // No drag and drop without a controller or with error, outline and hidden objects controllers
        if (controller == null || controller.startsWith("LyErrorController")
                || controller.startsWith("LyOutlineController") || controller.startsWith("LyHiddenObjectsController")) {
            dragNDrop = false;
        }
        if (height < 0) {
            height = MIN_ROW_HEIGHT;
        }
        // Creates a new widget if necessary
        if (_tableCanvas == null) {
            // The canvas draws its own border only when the parent has none. A parent with border
            // width 0 gives SWT.BORDER.
            int style = 0;

            if (_parent.getBorderWidth() == 0) {
                style |= SWT.BORDER;
            }
            _tableCanvas = new LyTableCanvas(_parent, style, dragNDrop);

            // Reactivates focus
            if (!environment.testEnv("LY_SILENT_GUI")) {
                // Focus is not forced when the LY_SILENT_GUI environment flag is set.
                _tableCanvas.forceFocus();
            }

            // Defines the layout data
            if (_parent.getLayout() instanceof GridLayout) {
                // Layout data is set only for a GridLayout parent. The canvas then fills and grabs
                // all extra space in both directions, and other layouts get no layout data.
                GridData gridData = new GridData();
                gridData.horizontalAlignment = GridData.FILL;
                gridData.verticalAlignment = GridData.FILL;
                gridData.grabExcessHorizontalSpace = true;
                gridData.grabExcessVerticalSpace = true;
                _tableCanvas.setLayoutData(gridData);
            }
            _tableCanvas.setToolTipFont(getFont("LY_TOOL_TIP_FONT"));
            _tableCanvas.setToolTipBackgroundColor(getColor("LY_TOOLTIP_COLOR"));
            _tableCanvas.setGridColor(getColor("LY_TABLE_LINES"));

            // SINGLE drops the multiple and extended styles. NONE also adds NO_SELECTION. Any
            // other mode keeps the canvas's default selection styles.
            if (_table.getSelectionMode() == LyTable.SelectionMode.SINGLE) {
                _tableCanvas.clearStyle(LyTableCanvas.MULTIPLE);
                _tableCanvas.clearStyle(LyTableCanvas.EXTENDED);
            } else if (_table.getSelectionMode() == LyTable.SelectionMode.NONE) {
                _tableCanvas.clearStyle(LyTableCanvas.MULTIPLE);
                _tableCanvas.clearStyle(LyTableCanvas.EXTENDED);
                _tableCanvas.addStyle(LyTableCanvas.NO_SELECTION);
            }
            // The table background falls back to LY_DEFAULT_BACKGROUND. If both are missing, the
            // canvas keeps its own background. The selection colours are applied only when found,
            // but the even and odd row colours are passed even when null.
            Color col = getColor("LY_TABLE_BACKGROUND");
            Color color1 = getColor("LY_ROW_COLOR_EVEN");
            Color color2 = getColor("LY_ROW_COLOR_ODD");
            Color color3 = getColor("LY_TABLE_SELECT_COLOR");
            Color color4 = getColor("LY_INACTIVE_SELECT_COLOR");
            Color color5 = getColor("LY_TABLE_SELECTED_FONT_COLOR");
            if (col == null) {
                col = getColor("LY_DEFAULT_BACKGROUND");
            }
            if (col != null) {
                _tableCanvas.setBackground(col);
            }
            if (color3 != null) {
                _tableCanvas.setSelectColor(color3);
            }
            if (color4 != null) {
                _tableCanvas.setInactiveSelectColor(color4);
            }
            if (color5 != null) {
                _tableCanvas.setSelectTextColor(color5);
            }
            // Worked case: a top-level table gets 60 minimum characters, and a table inside a form
            // field gets 30.
            if (MIN_CHAR_WIDTH > 0) {
                if (_table.getParentFormFieldId() == null) {
                    _tableCanvas.setMinChars(MIN_CHAR_WIDTH);
                } else if (ARRAY_MIN_WIDTH > 0) {
                    _tableCanvas.setMinChars(ARRAY_MIN_WIDTH);
                }
            }
            _tableCanvas.setMinRows(height);
            _tableCanvas.setDisplayRows(height);
            // The style is read back from the canvas so that the selection styles set above are
            // kept. Lines and columns are then set or cleared from the model, and the flat aspect
            // is only ever added.
            style = _tableCanvas.getTableStyle();
            if (_table.isHLines()) {
                style |= LyTableCanvas.LINES;
            } else {
                style &= ~LyTableCanvas.LINES;
            }
            if (_table.isVLines()) {
                style |= LyTableCanvas.COLUMNS;
            } else {
                style &= ~LyTableCanvas.COLUMNS;
            }
            if (LySwtViewManager.SWT_XP_STYLE) {
                style |= LyTableCanvas.FLAT_ASPECT;
            }
            _tableCanvas.setStyle(style);
            _tableCanvas.setRowColors(color1, color2);
            _tableCanvas.setLineImages(getImage("LY_CLOSED_ROW"), getImage("LY_OPEN_ROW"));

            // Transmits events to user
            LyActionTransmitter aTransmitter = _tableCanvas.getActionTransmitter();
            if (aTransmitter != null) {
                aTransmitter.addActionListener(this);
            }

            // Transmits events to user
            LySelectionTransmitter sTransmitter = _tableCanvas.getSelectionTransmitter();
            if (sTransmitter != null) {
                sTransmitter.addSelectionListener(this);
            }

        } else {
            // Clears everything
            _tableCanvas.clear();
            // Marks a repeat reset, so the parent chain is repacked at the end of this call.
            firstReset = false;
        }

        // Headers
        if (_table.getHeaders() != null) {
            // One pass fills per-column arrays, which are then handed to the canvas in bulk calls.
            LyHeaders headers = _table.getHeaders();
            int nHeaders = headers.getHeaderCount();
            String labels[] = new String[nHeaders];
            String ids[] = new String[nHeaders];
            String tooltips[] = new String[nHeaders];
            Image images[] = new Image[nHeaders];
            boolean sortables[] = new boolean[nHeaders];
            int positions[] = new int[nHeaders];
            int fixedColumn = -1;

            // Gets the labels
            for (int i = 0; i < nHeaders; i++) {
                LyHeader header = headers.getHeader(i);
                header.getInternalView();
                String label = header.getLabel();
                // The LY_STATUS_SORT label is passed through untranslated. A null label also stays
                // null.
                if (label != null && !label.equals("LY_STATUS_SORT")) {
                    label = translate(label);
                }
                labels[i] = label;

                images[i] = getImage(header.getImage());
                // Column ids are the header's hashCode as a string. Header groups use the same
                // scheme for their member ids, which lets the canvas match group members to
                // columns.
                ids[i] = header.hashCode() + "";

                String tooltip = header.getTooltip();
                // Headers without a tooltip leave a null entry in the tooltip array.
                if (tooltip != null) {
                    tooltip = translate(tooltip);
                    tooltips[i] = tooltip;
                }

                // If several headers are fixed, the last one wins. With none, fixedColumn stays -1
                // and setFixed receives -1, meaning no frozen column.
                if (header.isFixed()) {
                    fixedColumn = i;
                }
                if (header.isSortable()) {
                    sortables[i] = true;
                } else {
                    sortables[i] = false;
                }
                // Alignment codes are 0 for left, 1 for center and 2 for right. Any other
                // alignment leaves the array default of 0.
                if (header.getAlign() == LyHeader.Align.LEFT) {
                    positions[i] = 0;
                } else if (header.getAlign() == LyHeader.Align.CENTER) {
                    positions[i] = 1;
                } else if (header.getAlign() == LyHeader.Align.RIGHT) {
                    positions[i] = 2;
                }
            }
            _tableCanvas.setHeaders(labels);

            // Definition des images
            _tableCanvas.setIds(ids);
            _tableCanvas.setTooltips(tooltips);
            _tableCanvas.setImages(images);
            _tableCanvas.setHeaderColor(getColor("LY_HEADER_COLOR"));
            _tableCanvas.setSortableHeaders(sortables);
            _tableCanvas.setSortImages(getImage("LY_TABLE_SORT_ASC"), getImage("LY_TABLE_SORT_DES"));
            _tableCanvas.setPositions(positions);
            setFixed(fixedColumn);

            _tableCanvas.setHeaderFont(getFont("LY_TABLE_LABEL"));
            _tableCanvas.setHeaderForeground(getColor("LY_TABLE_HEADER_FOREGROUND"));
            _tableCanvas.setSortableHeaderFont(getFont("LY_TABLE_LABEL_SORTABLE"));

            // A second pass, run after the header arrays are installed, applies per-column sort
            // state, initial width and border by column index.
            for (int i = 0; i < nHeaders; i++) {
                LyHeader header = headers.getHeader(i);

                // SORT
                if (header.getSort() >= 0) {
                    _tableCanvas.setSort(i, header.getSort(), header.isIncreasing());
                }
                // Columns with
                if (header.getColumnWidth() >= 1.0) {
                    _tableCanvas.setInitialColumnWidth(i, (int) header.getColumnWidth());
                }
                // Headers border
                if (header.getBorderWidth() > 0) {
                    setHeaderBorderWidth(i, header.getBorderWidth());
                    setHeaderBorderColor(i, header.getBorderColor());
                }
            }

            // Each group is registered under its own hashCode id, with the hashCode ids of its
            // members. align is declared outside the loop, so a group whose alignment is none of
            // the three keeps the previous group's value, or 0 for the first group.
            if (headers.isHierarchical()) {
                nHeaders = headers.getHeadersCount();
                short align = 0;
                for (int i = 0; i < nHeaders; i++) {
                    LyHeaders subHeaders = headers.getHeaders(i);
                    int nSubHeaders = subHeaders.getComponentCount();
                    Vector<String> list = new Vector<String>();
                    for (int j = 0; j < nSubHeaders; j++) {
                        LyComponent component = subHeaders.getComponent(j);
                        String compId = component.hashCode() + "";
                        list.addElement(compId);
                    }
                    if (subHeaders.getAlign() == LyHeader.Align.LEFT) {
                        align = 0;
                    } else if (subHeaders.getAlign() == LyHeader.Align.CENTER) {
                        align = 1;
                    } else if (subHeaders.getAlign() == LyHeader.Align.RIGHT) {
                        align = 2;
                    }
                    String label = subHeaders.getLabel();
                    if (label != null) {
                        label = translate(label);
                    }
                    String tooltip = subHeaders.getTooltip();
                    if (tooltip != null) {
                        tooltip = translate(tooltip);
                    }
                    _tableCanvas.setHeaderGroup(subHeaders.hashCode() + "", label, align, tooltip, list);
                }
            }
        }
        // Sets the font
        _tableCanvas.setFont(getFont("LY_TABLE"));
        // Footers
        if (_table.getFooters() != null) {
            // A single footer row is added. Entries whose translated label is null stay null in
            // the cell array.
            LyFooters footers = _table.getFooters();
            int nFooters = footers.getFooterCount();
            LyTableCell labels[] = new LyTableCell[nFooters];

            // Gets the labels
            for (int i = 0; i < nFooters; i++) {
                LyFooter footer = footers.getFooter(i);
                footer.getInternalView();
                String label = translate(footer.getLabel());
                if (label != null) {
                    labels[i] = new LyTableCell(label);
                }
            }
            _tableCanvas.addFooterRow(labels);
        }

        // refresh(false) before the row loop and refresh(true) after it bracket row insertion the
        // same way setIdle(true) and setIdle(false) do.
        _tableCanvas.setCompactMode(false);
        // redim table
        _tableCanvas.refresh(false);

        // Add values in the table
        for (int i = 0; i < nRows; i++) {
            LyRow row = rows.getRow(i);
            addRow(row, -1);
        }
        _tableCanvas.refresh(true);
        // Repacks the parents on every reset but the first one
        if (!firstReset && _parent != null) {
            _parent.pack();
            if (_parent.getParent() != null) {
                _parent.getParent().pack();
            }
            if (_parent.getParent() != null && _parent.getParent().getParent() != null) {
                _parent.getParent().getParent().pack();
            }
        }
        // Enables/disables the widget
        setEnabled(_table.isEnabled());
    }

    public int getIndex(LyRow row) {
        // Returns -1 when the row is null, when the canvas does not exist yet, or when the row is
        // not found.
        if (row == null || _tableCanvas == null) {
            return -1;
        }
        // search for the index
        LyRows rows = _table.getRows();
        // NO hierarchical table
        if (! _tableCanvas.isHierarchical()) {
            // In a flat table the index is the row's position among top-level rows, matched by
            // identity.
            int n = rows == null ? 0 : rows.getRowCount();
            for (int i = 0; i < n; i++) {
                LyRow subrow = rows.getRow(i);
                if (subrow == row) {
                    return i;
                }
            }
            return -1;
        }

        // Hierarchical table
        Vector<LyRow> rowsList = new Vector<LyRow>();
        // In a hierarchical table the index is the row's position in a depth-first list that
        // includes children of closed rows. For example, rows A with children A1 and A2, followed
        // by B, give the list A, A1, A2, B, so B maps to 3. Vector.indexOf matches with equals,
        // not identity.
        getRowList(rowsList, rows);
        return rowsList.indexOf(row);
    }

    /**
     * return the rows list of this rows container in list.
     * @param list
     * @param rows
     */
    protected void getRowList(Vector<LyRow> list, LyRows rows) {
        // Appends rows depth-first: each row first, then all its descendants, whether or not the
        // row is open.
        int n = rows == null ? 0 : rows.getRowCount();
        for (int i = 0; i < n; i++) {
            LyRow row = rows.getRow(i);
            list.addElement(row);
            if (row.getRows() != null) {
                getRowList(list, row.getRows());
            }
        }
    }

    protected int getParentRowIndex(LyRow row) {
        if (row == null) {
            return -1;
        }
        // The cast expects a row's parent to be a LyRows container.
        LyRows rows = (LyRows) row.getParent();
        if (rows == null) {
            return -1;
        }
        // Top-level containers have a parent that is not a LyRow, so their rows give -1. Nested
        // rows give the container's table position plus the index that getRowIndex reports for the
        // owning row.
        LyComponent parent = rows.getParent();
        if (parent instanceof LyRow) {
            int rowsPosition = rows.getPositionInTable();
            return rowsPosition + rows.getRowIndex((LyRow) parent);
        }
        return -1;
    }

    /**
     * Add a row in the table at the specified position.
     * If the specified position is < 0, the row is appended
     * at the end of the table.
     *
     * @param row the row
     * @param idx the index
     */
    public void addRow(LyRow row, int idx) {
        // Calls with a null row, or made before the canvas exists, are ignored.
        if (row == null || _tableCanvas == null) {
            return;
        }
        int nCells = row.getComponentCount();
        // Builds one canvas cell per model component, in component order.
        LyTableCell[] list = new LyTableCell[nCells];
        String image = row.getImage();
        String label = translate(row.getLabel());
        String tooltip = translate(row.getTooltip());
        String id = row.getId();
        int parentRowIndex = getParentRowIndex(row); // si >=0 la table etre hierarchique

        boolean select = row.isSelected();
        boolean hidden = row.isHidden();
        boolean sensitive = row.isSensitive();

        Image img = null;
        // Called before any cell is read.
        row.getInternalView();

        // Loop on each cell
        for (int i = 0; i < nCells; i++) {
            LyComponent cell = row.getComponent(i);
            LyTableCell tableCell;
            // Form fields
            if (cell instanceof LyFormField) {
                // The field's internal view must be a LySwtComponent, and its widget is embedded
                // as the cell content. This table listens to the field's action transmitter, so
                // field events reach actionPerformed.
                LySwtComponent swtComponent = (LySwtComponent) cell.getInternalView();
                // Listens to actions
                if (swtComponent instanceof LyEventTransmitter) {
                    LyActionTransmitter transmitter = ((LyEventTransmitter) swtComponent).getActionTransmitter();
                    if (transmitter != null) {
                        transmitter.addActionListener(this);
                    }
                }
                tableCell = new LyTableCell();
                tableCell.setContent(swtComponent.getWidget());
            }
            // ToolBars
            else if (cell instanceof LyToolBar) {
                // Toolbars are embedded the same way as form fields, but no listener is attached.
                LySwtComponent swtComponent = (LySwtComponent) cell.getInternalView();
                tableCell = new LyTableCell();
                tableCell.setContent(swtComponent.getWidget());
            }
            // Cells
            else if (cell instanceof LyCell) {
                // The internal view must be a LySwtCell. Its own LyTableCell object is placed in
                // the row.
                LySwtCell swtCell = (LySwtCell) cell.getInternalView();
                tableCell = swtCell.getTableCell();
            }
            // Others
            else {
                // Any other component is shown as its toString text.
                tableCell = new LyTableCell();
                tableCell.setContent(cell.toString());
            }
            list[i] = tableCell;
        }

        // Sets the colors and fonts
        if (image != null) {
            // Any row with an image switches the marks column on. Nothing in this method switches
            // it off again.
            _tableCanvas.enableMarks(true);
            img = getImage(image);
        }

        Color color = null;
        Font font = null;
        Color fontColor = null;
        // Colour and font names that are null or only whitespace are skipped, leaving null for the
        // canvas.
        if (row.getColor() != null && row.getColor().trim().length() > 0) {
            color = getColor(row.getColor());
        }

        if (row.getFontColor() != null && row.getFontColor().trim().length() > 0) {
            fontColor = getColor(row.getFontColor());
        }

        if (row.getFont() != null && row.getFont().trim().length() > 0) {
            font = getFont(row.getFont());
        }

        // Adds the row
        if (parentRowIndex >= 0) {
            // A row with a parent row switches the whole canvas to hierarchical mode.
            _tableCanvas.setHierarchical(true);
        }
        // An idx of -1 appends the row. Otherwise the row is inserted at idx.
        _tableCanvas.addItem(list, id, img, label, tooltip, color, idx, parentRowIndex, font, fontColor);

        if (row.isOpen()) {
            // An appended row is addressed afterwards as getCount() - 1, the last item, and an
            // inserted row by idx. The steps below make the same choice.
            if (idx < 0) {
                _tableCanvas.setItemOpen(_tableCanvas.getCount() - 1, true);
            } else {
                _tableCanvas.setItemOpen(idx, true);
            }
        }

        if (select) {
            if (idx < 0) {
                selectRow(_tableCanvas.getCount() - 1, true);
            } else {
                selectRow(idx, true);
            }
        }

        if (!sensitive) {
            if (idx < 0) {
                _tableCanvas.setRowSensitive(_tableCanvas.getCount() - 1, false);
            } else {
                _tableCanvas.setRowSensitive(idx, false);
            }
        }

        if (idx < 0) {
            // Called for every row, so a visible row is also set explicitly to not hidden.
            hideRow(_tableCanvas.getCount() - 1, hidden);
        } else {
            hideRow(idx, hidden);
        }

        // Borders are applied only for a positive border height. color is reused here, and a blank
        // border colour name gives a null colour.
        if (row.getBorderHeight() > 0) {
            if (idx < 0) {
                _tableCanvas.setRowBorderHeight(_tableCanvas.getCount() - 1, row.getBorderHeight());
            } else {
                _tableCanvas.setRowBorderHeight(idx, row.getBorderHeight());
            }

            if (row.getBorderColor() != null && row.getBorderColor().trim().length() > 0) {
                color = getColor(row.getBorderColor());
            } else {
                color = null;
            }

            if (idx < 0) {
                _tableCanvas.setRowBorderColor(_tableCanvas.getCount() - 1, color);
            } else {
                _tableCanvas.setRowBorderColor(idx, color);
            }
        }

        // Children are inserted right after their parent, or appended when the parent was
        // appended.
        LyRows subRows = row.getRows();
        if (subRows != null) {
            int nRows = subRows.getRowCount();
            // pos skips over each child's whole subtree. For example, with the parent at 5 and a
            // first child that has 2 descendants, the first child goes to 6, its descendants to 7
            // and 8, and the next child to 6 + 1 + 2 = 9.
            int pos = idx + 1;
            for (int i = 0; i < nRows; i++) {
                // row is reused for the child, so the original argument is no longer used after
                // this loop starts.
                row = subRows.getRow(i);
                addRow(row, (idx < 0) ? -1 : pos);
                Vector<LyRow> added = new Vector<LyRow>();
                getRowList(added, row.getRows());
                pos += 1 + added.size();
            }
        }
    }

    /**
     * Add a row in the table at the end.
     *
     * @param row the row
     */
    public void addRow(LyRow row) {
        // Appends the row and its whole subtree at the end of the canvas.
        addRow(row, -1);
    }

    /**
     * Freeze the column idx.
     *
     * @param idx
     */
    public void freezeColumn(int idx) {
        if (_tableCanvas != null) {
            // Same effect as setFixed. An index of -1 unfreezes.
            _tableCanvas.setFixedColumn(idx);
        }
    }

    /**
     * Remove the row at the specified index.
     *
     * @param idx
     */
    public void removeRow(int idx) {
        if (_tableCanvas != null) {
            // Removes the item from the canvas only. The model is left unchanged.
            _tableCanvas.removeItem(idx);
        }
    }

    /**
     * Remove the row.
     *
     * @param row the row
     */
    public void removeRow(LyRow row) {
        // The index is looked up in the model, so the row must still be in the model. Rows that
        // are not found are ignored.
        int index = getIndex(row);
        if (index >= 0) {
            removeRow(index);
        }
    }

    /**
     * Select or unselect every row.
     *
     * @param select if the row is selected or not
     * @param updateView unused
     */
    public void selectAll(boolean select, boolean updateView) {
        if (_tableCanvas != null) {
            // Only the canvas selection changes. Model rows keep their selected flag.
            _tableCanvas.selectAll(select);
        }
    }

    /**
     * Select or unselect the row at the specified index.
     *
     * @param idx
     * @param select if the row is selected or not
     */
    public void selectRow(int idx, boolean select) {
        if (_tableCanvas != null) {
            _tableCanvas.selectItem(idx, select);
        }
    }

    /**
     * Hide the row at the specified index.
     *
     * @param idx
     * @param hide if the row is hidden or not
     */
    public void hideRow(int idx, boolean hide) {
        if (_tableCanvas != null) {
            _tableCanvas.setItemHidden(idx, hide);
        }
    }

    /**
     * Select or unselect the row.
     *
     * @param row the row
     * @param select if the row is selected or not
     */
    public void selectRow(LyRow row, boolean select) {
        // Rows missing from the model, or calls made before the canvas exists, are ignored.
        int index = getIndex(row);
        if (index >= 0) {
            selectRow(index, select);
        }
    }

    /**
     * Scrolls to the row at the specified index.
     *
     * @param idx
     */
    public void showRow(int idx) {
        if (_tableCanvas != null) {
            _tableCanvas.showItem(idx);
        }
    }

    /**
     * Exchanges the two rows with the specified indexes.
     *
     * @param idx1 the first row index
     * @param idx2 the second row index
     */
    public void swapRows(int idx1, int idx2) {
        if (_tableCanvas != null) {
            // Exchanges the canvas items only. The model order is unchanged.
            _tableCanvas.swapItems(idx1, idx2);
        }
    }

    /**
     * Updates the content of a row.
     *
     * @param row the row
     */
    public void updateRow(LyRow row) {
        // Only row-level attributes are refreshed from the model. Cells, selection and children
        // are not touched.
        if (_tableCanvas == null) {
            return;
        }
        Image image = getImage(row.getImage());
        String label = translate(row.getLabel());
        String tooltip = translate(row.getTooltip());
        // If the row is not in the model, index is -1 and that value is passed to every canvas
        // call below.
        int index = getIndex(row);
        // Unlike addRow, names are not checked for blanks. A null font, font colour or border
        // colour name gives null, and the colour name is passed to getColor as it is.
        Color color = getColor(row.getColor());
        Font font;
        Color fontColor;
        Color borderColor;
        if (row.getFont() == null) {
            font = null;
        } else {
            font = getFont(row.getFont());
        }
        if (row.getFontColor() == null) {
            fontColor = null;
        } else {
            fontColor = getColor(row.getFontColor());
        }
        if (row.getBorderColor() == null) {
            borderColor = null;
        } else {
            borderColor = getColor(row.getBorderColor());
        }

        int borderHeight = row.getBorderHeight();
        boolean open = row.isOpen();
        boolean hidden = row.isHidden();
        boolean sensitive = row.isSensitive();
        if (image != null) {
            // Marks are only ever switched on here, never off, so clearing a row's image keeps the
            // marks column.
            _tableCanvas.enableMarks(true);
        }
        _tableCanvas.setItemImage(index, image, tooltip);
        _tableCanvas.setItemLabel(index, label);
        _tableCanvas.setItemColor(index, color);
        _tableCanvas.setItemFont(index, font);
        _tableCanvas.setItemFontColor(index, fontColor);
        _tableCanvas.setItemOpen(index, open);
        _tableCanvas.setItemHidden(index, hidden);
        _tableCanvas.setRowBorderHeight(index, borderHeight);
        _tableCanvas.setRowBorderColor(index, borderColor);
        _tableCanvas.setRowSensitive(index, sensitive);
    }

    public void updateTable() {
        // Defaults to a plain redraw without a refresh.
        updateTable(false);
    }

    /**
     * @param refresh
     */
    public void updateTable(boolean refresh) {
        if (_tableCanvas == null) {
            return;
        }

        if (refresh) {
            // refresh(true) runs the canvas refresh, while the other branch only repaints.
            _tableCanvas.refresh(true);
        } else {
            _tableCanvas.redraw();
        }
    }

    /**
     * Recomputes the cached heights and dimensions of the table, then redraws it.
     *
     * @param reset specifies if the reference width should be reset before updating.
     */
    public void updateTableHeights(boolean reset) {
        // Skipped when the canvas is missing or already disposed. Heights are cached before
        // dimensions, and the canvas is redrawn last.
        if (_tableCanvas != null && !_tableCanvas.isDisposed()) {
            _tableCanvas.cacheHeight();
            _tableCanvas.cacheDimensions(reset);
            _tableCanvas.redraw();
        }
    }

    /**
     * @param status
     */
    public void setVisible(boolean status) {
    }

    /**
     * Sorts the rows of the table with the specified column.
     *
     * @param column the column
     * @param sort the sort value
     * @param order specifies the sorting order.
     */
    public void setSort(int column, int sort, boolean order) {
        if (_tableCanvas != null) {
            // Forwards to the canvas. reset uses the same canvas call for headers that carry a
            // sort.
            _tableCanvas.setSort(column, sort, order);
        }
    }

    /**
     * Freezes the specified column. The value can be:
     * <li>a integer indicating the column index.
     * <li>-1 if no column should be frozen.
     *
     * @param column the column
     */
    public void setFixed(int column) {
        if (_tableCanvas != null) {
            // reset passes the index of the last fixed header, or -1 when none is fixed.
            _tableCanvas.setFixedColumn(column);
        }
    }

    /**
     * Sets the headers.
     *
     * @param headers the headers object
     */
    public void setHeaders(LyHeaders headers) {
    }

    /**
     * Sets the footers.
     *
     * @param footers the footers object
     */
    public void setFooters(LyFooters footers) {
    }

    /**
     * Sets the content of a footer.
     *
     * @param index
     * @param label the label to set.
     */
    public void setFooter(int index, String label) {
        if (_tableCanvas != null) {
            // Changes a cell of the footer row that reset created.
            _tableCanvas.setFooter(index, label);
        }
    }

    /**
     * Sets the header border color.
     *
     * @param column
     * @param color
     */
    public void setHeaderBorderColor(int column, String color) {
        if (_tableCanvas != null) {
            // A null colour name gives a null SWT colour. Any other name is resolved through
            // getColor.
            Color swtColor = (color == null) ? null : getColor(color);
            _tableCanvas.setHeaderBorderColor(column, swtColor);
        }
    }

    /**
     * Sets the header border width.
     *
     * @param column
     * @param width
     */
    public void setHeaderBorderWidth(int column, int width) {
        if (_tableCanvas != null) {
            // reset calls this for each header with a positive border width, before setting that
            // header's border colour.
            _tableCanvas.setHeaderBorderWidth(column, width);
        }
    }

    // Events

    public void actionPerformed(LyActionEvent actionEvent) {
        // Cas particulier des overviews
        if (actionEvent.getType() == 51) {
            // Retreives the view
            LyView view = _table.getParentView();
            // A null parent view leaves swtView null. The overview state is then still updated,
            // but nothing is displayed.
            LySwtView swtView = (view == null) ? null : ((LySwtView) view.getInternalView());

            // For this event type, the source must be the LyTableCanvas, because it supplies the
            // overview kind.
            short type = ((LyTableCanvas) actionEvent.getSource()).getCurrentOverviewType();
            int index = actionEvent.getIndex(0);
            String currentOverview = null;
            String overview = null;
            LyComponent component = null;

            // Any overviewed component that is neither a LyRow nor a LyHeaders is read as a
            // LyHeader.
            if (_overviewedComponent != null && _overviewedComponent instanceof LyRow) {
                currentOverview = ((LyRow) _overviewedComponent).getOverview();
            } else if (_overviewedComponent != null && _overviewedComponent instanceof LyHeaders) {
                currentOverview = ((LyHeaders) _overviewedComponent).getOverview();
            } else if (_overviewedComponent != null) {
                currentOverview = ((LyHeader) _overviewedComponent).getOverview();
            }

            // A type that matches none of the cases leaves overview and component null. The code
            // below then hides any overview being shown and clears _overviewedComponent.
            switch (type) {
            case LyTableCanvas.OVERVIEW_NONE:
                // Removes the overview
                if (_overviewedComponent != null) {
                    // The event is consumed only when an overview was active. Otherwise it returns
                    // without consuming.
                    if (swtView != null) {
                        swtView.undisplayOverview();
                    }
                    actionEvent.consume();
                    _overviewedComponent = null;
                }
                return;

            case LyTableCanvas.OVERVIEW_ROW:
                // Retreives the row
                LyRows rows = _table.getRows();
                LyRow row = null;
                if (rows != null) {
                    row = rows.getRow(index);
                }
                if (row != null) {
                    overview = row.getOverview();
                    component = row;
                } else {
                    _overviewedComponent = null;
                    if (swtView != null) {
                        swtView.undisplayOverview();
                    }
                    return;
                }
                break;
            case LyTableCanvas.OVERVIEW_HEADER:
                // Retreives the header
                LyHeaders headers = _table.getHeaders();
                LyHeader header = null;
                if (headers != null) {
                    header = headers.getHeader(index);
                }
                if (header != null) {
                    overview = header.getOverview();
                    component = header;
                } else {
                    _overviewedComponent = null;
                    if (swtView != null) {
                        swtView.undisplayOverview();
                    }
                    return;
                }
                break;
            // Cas particulier pour les regroupements
            case LyTableCanvas.OVERVIEW_HEADER_GROUP:
                // The group is found by the id carried in the event value, which is the hashCode
                // string registered in reset.
                headers = _table.getHeaders();
                LyHeaders subHeaders = null;
                String id = actionEvent.getValue();
                if (headers != null) {
                    subHeaders = (LyHeaders) headers.getComponent(id);
                }
                if (subHeaders != null) {
                    overview = subHeaders.getOverview();
                    component = subHeaders;
                } else {
                    _overviewedComponent = null;
                    if (swtView != null) {
                        swtView.undisplayOverview();
                    }
                    return;
                }
                break;
            }
            // Overviews displaying
            if (swtView != null) {
                // Overview texts are compared ignoring case. Moving between two rows with the same
                // text does nothing. A different text hides the old overview and shows the new
                // one. A null text hides the current overview.
                if ((overview == null) && (currentOverview != null)) {
                    swtView.undisplayOverview();
                } else if ((overview != null) && (currentOverview == null)) {
                    swtView.displayOverview(overview);
                } else if ((overview != null) && (currentOverview != null)
                        && !overview.equalsIgnoreCase(currentOverview)) {
                    swtView.undisplayOverview();
                    swtView.displayOverview(overview);
                }
            }
            // The component is remembered even when no view could display its overview.
            actionEvent.consume();
            _overviewedComponent = component;
            return;
        }
        // dragNDrop
        else if (actionEvent.getType() == 501) {
            // Type 501 puts the id of the top-level row at the index into the event value. If no
            // row is found, the value is left unchanged.
            LyRows rows = _table.getRows();
            LyRow row = null;
            int index = actionEvent.getIndex(0);
            if (rows != null) {
                row = rows.getRow(index);
                if (row != null) {
                    actionEvent.setValue(row.getId());
                }
            }
        } else if (actionEvent.getType() == 502) {
            // Type 502 always overwrites the value, with null when no row is found.
            LyRows rows = _table.getRows();
            LyRow row = null;
            int index = actionEvent.getIndex(0);
            String values = null;
            if (rows != null) {
                row = rows.getRow(index);
                if (row != null) {
                    values = row.getId();
                }
            }
            actionEvent.setValue(values);
        }
        else if (actionEvent.getType() == 52) {

            // Type 52 uses getRow, so the index counts only rows visible through open parents. The
            // value "true" opens the model row, and any other value closes it.
            LyRows rows = _table.getRows();
            LyRow row = null;
            int index = actionEvent.getIndex(0);
            if (rows != null) {
                row = getRow(index);
                if (row != null) {
                    String open = actionEvent.getValue();
                    if ("true".equals(open)) {
                        row.setOpen(true);
                    } else {
                        row.setOpen(false);
                    }
                }
            }
        }

        // Transmits the events to the controller
        if (actionEvent.getSourceId() == null) {
            // Events that have no source id are attributed to the table.
            actionEvent.setSourceId(_table.getId());
        }

        // Without a controller no demand is built and the event is not consumed here. It is only
        // forwarded to the transmitter below.
        if (_table.getController() != null) {
            LyDemand demand;
            // For types 201 and 202 the parameter must be an int array holding a position, which
            // is shifted in place to display coordinates. Header events are always shifted, and
            // other events only for type 202. For example, {10, 5} with the canvas at display
            // point (300, 200) becomes {310, 205}.
            if (actionEvent.getType() == 201 || actionEvent.getType() == 202) {
                // Updates the position with header position
                int[] position = (int[]) actionEvent.getParameter();

                if ("_headers".equals(actionEvent.getSourceId())) {
                    Point componentPosition = _tableCanvas.toDisplay(0, 0);
                    position[0] += componentPosition.x;
                    position[1] += componentPosition.y;
                } else if (actionEvent.getType() == 202) {
                    Point componentPosition = _tableCanvas.toDisplay(0, 0);
                    position[0] += componentPosition.x;
                    position[1] += componentPosition.y;
                }

                // Creates the demand
                if ("_headers".equals(actionEvent.getSourceId())) {
                    // Menu demands from the headers get the table id followed by "_headers" as
                    // their id.
                    demand = new LyMenuDemand(actionEvent.getType(), _table.getId() + actionEvent.getSourceId());
                } else {
                    demand = new LyMenuDemand(actionEvent.getType(), _table.getId());
                }
                ((LyMenuDemand) demand).setItem(actionEvent.getValue());
                ((LyMenuDemand) demand).setPosition(position);
                demand.addIndex(actionEvent.getIndex(0));
                demand.setSubIndex(actionEvent.getSubIndex());
            } else if (actionEvent.getType() >= 501
                    && actionEvent.getType() <= 556) {
                // Types 501 to 556 become drag-and-drop demands that carry the event value and
                // first index.
                demand = new LyDragDropDemand(actionEvent.getType(), _table.getId());
                ((LyDragDropDemand) demand).setValue(actionEvent.getValue());
                demand.addIndex(actionEvent.getIndex(0));
            } else {
                // Every other type is converted by LySwtArea.buildActionDemand.
                demand = LySwtArea.buildActionDemand(actionEvent);
            }
            // The controller's processing of the demand can change its value, which the type 556
            // check below reads.
            processDemand(demand);

            // The cast is valid because 556 lies in the 501 to 556 range, which always builds a
            // LyDragDropDemand. The parameter must be the SWT DropTargetEvent. Setting detail to
            // DND.DROP_NONE makes the source side see no drop.
            if (actionEvent.getType() == 556) {
                // Cancels the native drop once the controller has handled it
                if (((LyDragDropDemand) demand).getValue() != null) {
                    ((DropTargetEvent) actionEvent.getParameter()).detail = DND.DROP_NONE;
                }
            }

            // Consumed only after the controller has handled the demand.
            actionEvent.consume();
        }

        // Events are forwarded whether or not they were consumed, so these listeners also see
        // events the controller already handled.
        if (_actionTransmitter != null) {
            _actionTransmitter.processActionEvent(actionEvent);
        }
    }

    public void selectionPerformed(LySelectionEvent selectionEvent) {
        // Transmits the selections to the controller
        if (_table.getController() != null) {
            // A selection becomes demand type 101 and a deselection becomes type 102.
            int type_sel;
            if (selectionEvent.isSelected()) {
                type_sel = 101;
            } else {
                type_sel = 102;
            }
            String source_id;
            // The source id comes from LyGetIdInterface when the source supports it. Otherwise it
            // is the source's toString.
            Object source = selectionEvent.getSource();
            if (source instanceof LyGetIdInterface) {
                source_id = ((LyGetIdInterface) source).getId();
            } else {
                source_id = source.toString();
            }
            LySelectionDemand demand = new LySelectionDemand(type_sel, source_id);
            Object item = selectionEvent.getItem();
            // Collects the selected ids
            if (item instanceof Vector) {
                // Only String entries of a Vector item are added as selection ids. Other entries
                // and non-Vector items add none.
                Vector<?> list = (Vector<?>) item;
                for (int i = 0; i < list.size(); i++) {
                    Object o = list.elementAt(i);
                    if (o instanceof String) {
                        demand.addSelectionId((String) o);
                    }
                }
            }
            // Collects the selected indexes until a negative one is returned
            int idx = 0;
            // Reads indexes 0, 1, 2 and so on until the event returns a negative one. For example,
            // 3, 7 and then -1 add 3 and 7. The loop relies on the event ending the list with a
            // negative index.
            for (int i = 0; idx >= 0; i++) {
                idx = selectionEvent.getIndex(i);
                if (idx >= 0) {
                    demand.addIndex(idx);
                }
            }
            if (selectionEvent.getSelectionSize() >= 0) { // monitor the size
                demand.setSelectionSize(selectionEvent.getSelectionSize());
            }
            demand.setExtend(selectionEvent.isExtend());
            demand.setSubIndex(selectionEvent.getSubIndex());

            // The demand is processed before the event is marked consumed.
            processDemand(demand);
            selectionEvent.consume();
        }

        // Transmits the selections
        if (_selectionTransmitter != null) {
            // Forwarded after any controller handling, and also when there is no controller.
            _selectionTransmitter.processSelectionEvent(selectionEvent);
        }
    }

    @Override
    public LySelectionTransmitter getSelectionTransmitter() {
        // Created on first request, so selectionPerformed only forwards once some caller has asked
        // for the transmitter.
        if (_selectionTransmitter == null) {
            _selectionTransmitter = new LySimpleSelectionTransmitter();
        }
        return _selectionTransmitter;
    }

    public void setIdle(boolean status) {
        if (_tableCanvas != null) {
            // Idle true calls refresh(false) and idle false calls refresh(true). isIdle reads that
            // state back through isRefresh.
            _tableCanvas.refresh(!status);
        }
    }

    public boolean isIdle() {
        if (_tableCanvas == null) {
            // With no canvas the table reports itself idle.
            return true;
        }
        return !_tableCanvas.isRefresh();
    }

    public void setEnabled(boolean status) {
        // reset calls this with the model's enabled flag on every reset.
        if (_tableCanvas != null) {
            _tableCanvas.setEnabled(status);
        }
    }

    /**
     * @param nRows
     */
    public void setNRows(int nRows) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Point getMinimumSize() {
        return null;
    }

    /**
     * specify if the table is activated or not
     * @param activated if true, the table is shown activated,
     * else not.
     */
    public void setActivated(boolean activated){
        if (_tableCanvas != null)
        {
            // Forwards the activated state to the canvas.
            _tableCanvas.setActivated(activated);
        }

    }

    /**
     * @param index
     * @return
     */
    protected LyRow getRow(int index) {
        // The model must have a rows container, because findRow reads rows.getRowCount() without a
        // null check. actionPerformed checks this before calling.
        LyRows rows = _table.getRows();
        findRow(rows, index);
        LyRow row = _tempSelectedRow;
        // Clearing the slot makes a later search that finds nothing return null, not the row from
        // an earlier call.
        _tempSelectedRow = null;
        return row;
    }

    /**
     * @param rows
     * @param index
     * @return
     */
    protected int findRow(LyRows rows, int index) {
        // Counts rows depth-first, going into children only of open rows. It returns -1 when the
        // row is found and otherwise what is left of the index. For example, with A open over A1
        // and A2, followed by B, index 3 counts down through A, A1 and A2 to 0 and stops on B.
        for (int i = 0; i < rows.getRowCount(); i++) {
            LyRow row = rows.getRow(i);
            if (index == 0) {
                _tempSelectedRow = row;
                return -1;
            }
            --index;
            if (row.getRows() != null && row.isOpen()) {
                index = findRow(row.getRows(), index);
                // A -1 from the recursion means the row was found inside that subtree, so the
                // search stops there.
                if (index == -1) {
                    return -1;
                }
            }
        }
        return index;
    }

}
