/*
 * Swing-side view of one table row. It caches the row's image and color, the internal views of its
 * components as cells, and lazily loaded open and closed row images. Changes reach the owning
 * table by finding the parent LyTable through the row's LyRows parent and casting its internal
 * view to LySwingTable, then either firing a row update on the table model or repainting the table
 * component. Adding or removing a component rebuilds the row in the table by removing and
 * re-adding it at the same index while the table is set idle, unless this is turned off with
 * setResetRowComponents; an added form field is put in edit mode and given focus by a Runnable
 * passed to the view manager's execGui.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.util.Vector;

import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyViewManager;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalRow;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetTableInterface;
import leon.view.win.swing.component.LyJTableComponent;

/**
 * Basic classes of the internal view
 */
public class LySwingRow extends LySwingObject implements LyGetIdInterface, LySetColorInterface, LySetImageInterface, LyGraphicalRow
{
  // version
  public final static String __VERSION = "$Id: LySwingRow.java 35311 2012-04-20 09:36:57Z devuser $";

  // protected variables
  protected LyRow              _row;

  /**
   * Resolved image of the row; kept when a later image name cannot be resolved.
   */
  protected Image              _image;

  protected Color              _color;

  protected Image              _openRowImage;

  protected Image              _closedRowImage;

  /**
   * Internal views of the row's components in component order, built lazily by getCells and
   * rebuilt when a reset is requested.
   */
  protected Vector<Object>           _cells;

  /**
   * True by default; when false, adding or removing a component leaves the table rows untouched.
   */
  protected boolean            _resetRowComponents;

  public LySwingRow(LyRow row)
  {
    super(row);
    _row = row;
    _resetRowComponents = true;
    // initialize runs before setContent and passes false so setImage does not fire a row update
    // while the view is still being built.
    initialize();

    setContent();
  }

  public void initialize()
  {
    setImage(_row.getImage(), false);
    setColor(_row.getColor(), false);
  }

  public void setContent()
  {
  }

  public Color getColor()
  {
    return _color;
  }

  public Image getImage()
  {
    return _image;
  }

  public void setImage(String image)
  {
    setImage(image, true);
  }

  protected void setImage(String image, boolean update)
  {
    // A null image name changes nothing and fires no update.
    if (image == null) return;
    Image img = getImage(image);
    if (img != null) _image = img;
    if (update) updateRow();
  }

  /**
   * The label and tooltip are not stored here; refreshing the row makes the table read them again
   * from the model.
   */
  public void setLabel(String label)
  {
    updateRow();
  }

  public void setIndex(String index)
  {

  }

  public void setTooltip(String tooltip)
  {
    updateRow();
  }

  public boolean isSensitive()
  {
    return _row.isSensitive();
  }

  protected void updateRow()
  {
    // Does nothing when the row has no parent table, the table has no component yet, or the row is
    // not found (negative index).
    LyTable table = getParentTable();
    if (table != null)
    {
      LySwingTable swingTable = (LySwingTable) table.getInternalView();
      LyJTableComponent comp = swingTable.getTableComponent();
      if (comp != null)
      {
        LyRows rows = table.getRows();
        int idx = rows.getRowIndex(_row);
        if (idx >= 0)
          comp.getTableModel().fireTableRowsUpdated(idx, idx);
      }
    }

  }

  public String getToolTip()
  {
    return translate(_row.getTooltip());
  }

  public void setColor(String color)
  {
    setColor(color, true);
  }

  /**
   * Stores the resolved color and repaints the table component through updateTable.
   */
  public void setColor(String color, boolean update)
  {
    Color col = getColor(color);
    _color = col;
    updateTable();
  }

  /**
   * Row heights are recomputed and cached in this order, then the status column content and the
   * table repaint follow.
   */
  public void setOpen(boolean open)
  {
    LyTable table = getParentTable();
    if (table != null)
    {
      LySwingTable swingTable = (LySwingTable) table.getInternalView();
      swingTable.checkComputeHeight();
      swingTable.computeRowHeights();
      swingTable.cacheHeight();
      if (swingTable._statusColumn != null)
        swingTable._statusColumn.updateContent();
      updateTable();
    }
  }

  public void setHidden(boolean hidden)
  {
    // Hiding is delegated to the rows' table interface by the row's current index.
    LyRows rows = (LyRows) _row.getParent();
    LySetTableInterface table = rows.getTableInterface();
    table.hideRow(rows.getRowIndex(_row), hidden);
  }

  public void setBorderHeight(int height)
  {
  }

  public void setBorderColor(String color)
  {
  }

  public void addComponent(LyComponent component, int pos)
  {
    // The row is rebuilt first, so the edit and focus steps below work on the re-added row.
    resetRowComponents(component);
    LyTable table = getParentTable();
    if (component instanceof LyFormField)
    {
      LyFormField formField = (LyFormField) component;
      LyFieldItem fieldItem = formField.getFieldItem();
      LySwingComponent swingComponent = (LySwingComponent) fieldItem.getInternalView();
      // The focus request is handed to execGui rather than run directly.
      _LyFocusRequest _focusRequest = new _LyFocusRequest(swingComponent, pos);
      LyViewManager viewManager = getViewManager();
      viewManager.execGui(_focusRequest);
      if (table != null)
      {
        LySwingTable swingTable = (LySwingTable) table.getInternalView();
        int rowIndex = swingTable.getIndex(_row);
        swingTable._needResizeColumns = false;
        swingTable.ensureColumnsWidth(rowIndex);

        swingTable.getTableComponent().scrollToRow(rowIndex);

        // Finds the column of the added field among the row's components to scroll it into view,
        // stopping at the first match.
        int n = _row.getComponentCount();
        for (int i = 0; i < n; i++)
        {
          if (_row.getComponent(i) == formField)
          {
            swingTable.getTableComponent().scrollToColumn(i);
            return;
          }
        }
      }
    }
    else
      if (table != null)
      {
        LySwingTable swingTable = (LySwingTable) table.getInternalView();
        int rowIndex = swingTable.getIndex(_row);
        swingTable.getTableComponent().editCellAt(rowIndex, pos);
      }
  }

  public void removeComponent(LyComponent component)
  {
    resetRowComponents(component);
  }

  protected void resetRowComponents(LyComponent removedComponent)
  {
    if (!_resetRowComponents)
      return;
    LyTable table = getParentTable();
    if (table != null)
    {
      LySwingTable swingTable = (LySwingTable) table.getInternalView();
      int rowIndex = swingTable.getIndex(_row);
      // The idle state is saved and restored around the remove and re-add, and getCells(true)
      // rebuilds the cell cache beforehand so the re-added row shows the current components.
      boolean wasIdle = swingTable.isIdle();
      getCells(true);
      swingTable.setIdle(true, removedComponent);
      swingTable.removeRow(_row);
      swingTable.addRow(_row, rowIndex);
      swingTable.setIdle(wasIdle, removedComponent);
    }
  }

  public void setResetRowComponents(boolean reset)
  {
    _resetRowComponents = reset;
  }

  public String getId()
  {
    return _row.getId();
  }

  public boolean isSelected()
  {
    return _row.isSelected();
  }

  public Object getCell(int i)
  {
    // getCell builds the cache on first use; an index outside the component count throws from
    // Vector.get.
    if (_cells == null)
      getCells();

    return _cells.get(i);
  }

  public Vector<Object> getCells()
  {
    return getCells(false);
  }

  public Vector<Object> getCells(boolean reset)
  {
    if ((_cells == null) || reset)
    {
      _cells = new Vector<Object>();

      int n = _row.getComponentCount();
      for (int i = 0; i < n; i++)
        _cells.add(_row.getComponent(i).getInternalView());
    }
    return _cells;
  }

  /**
   * Counts LyRow ancestors between the row and its table. A row in a top-level LyRows gives 0; a
   * row in LyRows under another row (row, LyRows, LyRow, LyRows, LyTable) gives 1.
   */
  public int getDepth()
  {
    int depth = 0;
    LyComponent parent = _row.getParent();
    while ((parent != null) && !(parent instanceof LyTable))
    {
      parent = parent.getParent();
      if (parent instanceof LyRow)
        depth++;
    }
    return depth;
  }

  public Image getOpenRowImage()
  {
    // Loaded on first request and reused afterwards.
    if (_openRowImage == null)
      _openRowImage = getImage("LY_OPEN_ROW");
    return _openRowImage;
  }

  public Image getClosedRowImage()
  {
    if (_closedRowImage == null)
      _closedRowImage = getImage("LY_CLOSED_ROW");
    return _closedRowImage;
  }

  public LyTable getParentTable()
  {
    // Returns null when the row or its LyRows parent is missing.
    if (_row == null)
     return null;
   
    LyRows rows = (LyRows) _row.getParent();
    return rows == null ? null : rows.getParentTable();
  }

  protected void updateTable()
  {
    LyTable table = getParentTable();
    if (table != null)
    {
      LySwingTable swingTable = (LySwingTable) table.getInternalView();
      LyJTableComponent comp = swingTable.getTableComponent();
      if (comp != null)
      {
        comp.repaint();
      }
    }
  }

  /**
   * Runnable passed to execGui that puts the given column of this row in edit mode and then
   * requests focus on the field's Swing component.
   */
  class _LyFocusRequest implements Runnable
  {
    LySwingComponent _focusControl;

    int               _columnIndex;

    public _LyFocusRequest(LySwingComponent focusControl, int columnIndex)
    {
      _focusControl = focusControl;
      _columnIndex = columnIndex;
    }

    public void run()
    {
      Component component = _focusControl.getComponent();
      // Without a Swing component, neither the edit nor the focus step happens.
      if (component == null) return;

      LyTable table = getParentTable();
      if (table != null)
      {
        LySwingTable swingTable = (LySwingTable) table.getInternalView();
        int rowIndex = swingTable.getIndex(_row);
        // The row index is looked up when the request runs, not when it was created.
        swingTable.getTableComponent().editCellAt(rowIndex, _columnIndex);
      }
      component.requestFocus();
    }
  }
}
