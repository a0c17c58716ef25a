package leon.view;

import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.setinterface.LySetTableInterface;

/**
 * A container for rows of a table.
 * This class mainly interfaces with the table interface by maintaining
 * the modifications done on the row structure
 */
public class LyRows
  extends LyRowsBase
{
  public static final String __VERSION =
    "$Id: LyRows.java 32527 2011-09-28 06:45:53Z devuser $";

  /**
   * Table of the rows identified by ids.
   */
  protected Hashtable<String,LyRow> _rowsById;
 
  /**
   * true if at least one row in this rows is hierarchical.
   */
  protected boolean _hierarchical = false;

  /**
   * count of the hidden rows in this rows (not sub rows).
   */
  protected int _hiddenRowCount;

  public LyRows() {
    super();
  }

  protected LyRows(LyViewNode node) {
    super(node);
  }

  /**
   * Initiales this list of rows
   */
  protected void init() {
    super.init();
    _rowsById = new Hashtable<String,LyRow>();
    _hierarchical = false;
    _hiddenRowCount = 0;
  }

  /**
   * Returns this rows' internal interface
   * for modifying displayed rows.
   * @return rows internal view
   */
  public LySetTableInterface getTableInterface() {
    LyTable parentTable = getParentTable();
    // Returns null while detached from a table, before the table has an internal view, or when
    // that view does not take row changes. Callers then change only the model.
    if (parentTable == null) {
      return null;
    }
    else if (parentTable._internalView == null) {
      return null;
    }
    Object internal = parentTable.getInternalView();
    if (internal instanceof LySetTableInterface) {
      return (LySetTableInterface) internal;
    }
    else {
      return null;
    }
  }

  /**
   * Returns the position in the table of the first row.
   * When there are sub-rows, this number takes the offset
   * of sub-rows into account. Rows directly in the table
   * start at 0; the sub-rows of a row start right after that row.
   * @return the position of the first row of this rows in the primary
   * table (offset) 
   */
  public int getPositionInTable() {
    // Rows held by the table start at line 0. For sub rows, the start is the parent's rows start,
    // plus every line before the parent row (closed sub rows included), plus one for the parent
    // row itself. Example: the parent is at index 2 of the top rows, row 0 has 3 sub rows and row
    // 1 has none, so the start is 0 + (1 + 3 + 1) + 1 = 6.
    if (_parent == null) {
      return 0;
    }
    else if (_parent instanceof LyTable) {
      return 0;
    }
    else if (_parent instanceof LyRow) {
      LyRow parent = (LyRow) _parent;
      LyComponent component = _parent.getParent();
      if (component instanceof LyRows) {
        LyRows grandParent = (LyRows) component;
        int parentIndex = grandParent.getRowIndex(parent);
        parentIndex = 
          grandParent.getSubRowCount(0, parentIndex, false);
        return ((LyRows)component).getPositionInTable()+parentIndex+1;
      }
    }
    return 0;
  }

  /**
   * Returns the number of sub rows of this rows
   * @param displayed <code>true</code> to consider only open rows,
   * <code>false</code> otherwize
   * @return the number of sub rows of this rows
   */
  public int getSubRowCount(boolean displayed) {
    // Only a flat rows can count its displayed rows by the hidden count; a hierarchical one goes
    // through every row and leaves out the hidden ones.
    int n = 
      (displayed && !_hierarchical ? getDisplayedRowCount() : getRowCount());
    return getSubRowCount(0, n, displayed);
  }

  /**
   * Returns the number of sub rows from the specified  row.
   * @param start the start index
   * @param end the end index
   * @param displayed <code>true</code> to consider only open rows,
   * <code>false</code> otherwize
   * @return the number of sub rows of this rows
   */
  protected int getSubRowCount(int start, int end, boolean displayed) {
    // A flat rows has one line per row, so the count is end. All calls shown pass start 0.
    if (!_hierarchical) {
      return end;
    }
    // Each row counts as one line and its sub rows are added recursively. When displayed is true,
    // hidden rows with all their sub rows and the sub rows of closed rows are left out, as in
    // getDisplayedSubRows.
    int total = 0;
    for (int i=start; i<end; i++) {
      LyRow row = getRow(i);
      if (displayed && row.isHidden()) continue;
      LyRows rows = row.getRows();
      total++;
      if (rows != null && (row.isOpen() || !displayed)) {
        total += rows.getSubRowCount(displayed);
      }
    }
    return total;
  }

  /**
   * Returns the number of non-hidden rows of this rows.
   * Sub-rows are not considered in this count.
   */
  public int getDisplayedRowCount() {
    // The list is null until the first insert. The result excludes sub rows and depends on the
    // hidden count being kept in step with inserts and removes.
    int n = _rows == null ? 0 : _rows.size();
    n -= _hiddenRowCount;
    return n;
  }

  /**
   * Get the list containing the displayed rows of this rows.
   * This list includs all non-hidden and open rows.
   * @param list a list of rows 
   */
  public void getDisplayedSubRows(Vector<LyRow> list) {
    // Appends to the caller's list in display order, depth first, without clearing it. A hidden
    // row hides its whole subtree, and a closed row adds only itself.
    LyRow row;
    LyRows rows;
    int n = getRowCount();
    for (int i=0; i<n; i++) {
      row = getRow(i);
      rows = row.getRows();
      if (!row.isHidden()) {
        list.addElement(row);
        if (row.isOpen() && rows != null) {
          rows.getDisplayedSubRows(list);
        }
      }
    }
  }

  /**
   * Tests if this rows is hierarchical (has at least one non-null sub rows).
   * @return <code>true</code> if any row is hierarchical.
   */
  public boolean isHierarchical() {
    return _hierarchical;
  }

  /**
   * Tests if this rows has at least one hidden row (like compile only row).
   * 
   * @return true if this row contains compile only rows
   */
  public boolean hasHiddenRow() {
    if (_hiddenRowCount > 0) return true;
    return false;
  }

  /**
   * Returns the parent table of this rows, going up through parent rows.
   * @return the table where this rows is set
   */
  public LyTable getParentTable() {
    if (_parent == null) {
      return null;
    }
    else if (_parent instanceof LyTable) {
      return (LyTable) _parent;
    }
    else if (_parent instanceof LyRow) {
      LyComponent component = _parent.getParent();
      if (component instanceof LyRows) {
        return ((LyRows)component).getParentTable();
      }
    }
    return null;
  }

  /**
   * Adds an element to the displayed table (in interface mode). 
   * @param row the row to be added
   * @param pos the position where the row is added.
   */
  public void insertRow(LyRow row, int pos) {
    String rowId = row.getId();
    LyRow oldRow = null;
    // All rows of one table lock on the table's lock (see getLock), so nested containers are
    // changed under the same monitor.
    synchronized(getLock()) {
      // A row already stored here is left in place, as LyRowsBase.insertRow leaves it.
      if (_rows != null && _rows.contains(row)) {
        return;
      }
      // Registering the new row first returns any row that already held this id. That row is
      // removed once the new one is in place.
      if (rowId != null) {
        oldRow = _rowsById.get(rowId);
        _rowsById.put(rowId, row);
      }
      super.insertRow(row, pos);
      LySetTableInterface table = getTableInterface();
      if (table != null) {
        int rowsPosition = getPositionInTable(); 
        // A position is translated as in removeRow. Only at top level does -1 go to the table
        // unchanged.
        if (rowsPosition > 0 || pos >= 0) {
          if (pos < 0) {
            // Appending maps to the last line of this rows' block, counted with all sub rows.
            pos = rowsPosition + getSubRowCount(false) - 1;
          }
          else {
            // The lines before pos, sub rows included, shifted by the block start.
            pos = rowsPosition + getSubRowCount(0, pos, false);
          }
        }
        table.addRow(row, pos);
      }
      if (oldRow != null) {
        // replace old by new
        LyEnvironment env = getEnvironment();
        if (env != null) {
          env.logWarning("Attemp to add a row in a table : "+row.getId()+
                         ". The row already exists : old one is removed.");
          if (env.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
            Thread.dumpStack();
          }
        }
        removeRow(oldRow);
        // removeRow(oldRow) dropped this id, which the new row shares, so the mapping is put back.
        _rowsById.put(rowId, row);       
      }
      // A hierarchical row makes this rows, and through setHierarchical its ancestors,
      // hierarchical.
      if (row._hierarchical) {
        setHierarchical(true);
      }
      // Kept in step with removeRow, which decrements the count for a hidden row.
      if (row.isHidden()) {
        addHiddenRow();
      }
    }
  }

  /**
   * Removes a row from the rows in the displayed table too.
   * @param row the row to be removed
   */
  public void removeRow(LyRow row) {
    synchronized(getLock()) {
      int index = _rows.indexOf(row);
      removeRow(index);
    }
  }

  /**
   * Remove the row at index (and it's eventual sub- rows) from the displayed
   * table too
   * @param index the index of the row to be removed
   */
  public void removeRow(int index) {
    synchronized(getLock()) {
      LyRow oldRow = _rows.get(index);
      if (oldRow.getId()!=null) {
        _rowsById.remove(oldRow.getId());
      }
      LySetTableInterface table = getTableInterface();
      if (table != null) {
        int rowsPosition = getPositionInTable();
        // The row's table line is every line before it, closed sub rows included, plus the block
        // start. The interface is addressed with every row, open or not.
        int tableIndex = getSubRowCount(0, index, false);
        if ( rowsPosition > 0) {
          tableIndex += rowsPosition;
        } 
        // test sub rows
        LyRows rows ;
        if ((rows=oldRow.getRows()) != null) {
          int n = rows.getSubRowCount(false);
          // Sub rows go from the last offset down, so each removal leaves the remaining indices
          // unchanged. Example: a row at line 4 with 2 sub rows removes lines 6, 5, then 4.
          for (int i=n; i>0; i--) {
            table.removeRow(tableIndex+i);
          }
        }
        table.removeRow(tableIndex);
      }
      _rows.remove(index);
      if (_parent != null) {
        _parent.removeChildFromCache(oldRow);
      }
      if (oldRow.isHidden()) {
        removeHiddenRow();
      }
    }
  }


  /**
   * Exchanges positions of the specified rows in displayed table.
   * @param index1 index of first row to be swaped
   * @param index2 index of second row to be swaped
   */
  public void swapRows(int index1, int index2) {
    synchronized(getLock()) {
      LySetTableInterface table = getTableInterface();
      // getRow returns null for a bad index, but _rows.set then throws IndexOutOfBoundsException,
      // so both indices must be valid.
      LyRow row1 = getRow(index1);
      LyRow row2 = getRow(index2);
      _rows.set(index2, row1);
      _rows.set(index1, row2);
      if (table != null)  {
        // A row's table lines are the row and its sub rows, closed ones included, after every line
        // before it, as in removeRow. The blocks of the two rows change places.
        int rowsPosition = getPositionInTable(); 
        int low = Math.min(index1, index2);
        int high = Math.max(index1, index2);
        int first = rowsPosition + getSubRowCount(0, low, false);
        int last = rowsPosition + getSubRowCount(0, high + 1, false) - 1;
        // the lines of the rows now at low and at high
        int lowLines = getSubRowCount(0, low + 1, false) - getSubRowCount(0, low, false);
        int highLines = getSubRowCount(0, high + 1, false) - getSubRowCount(0, high, false);
        if (lowLines == highLines) {
          // Blocks of one size swap line by line, so rows without sub rows swap once.
          for (int i=0; i<lowLines; i++) {
            table.swapRows(first + i, last - lowLines + 1 + i);
          }
        }
        else {
          // The lines from first to last are reversed, then each block and the lines between the
          // blocks are reversed back in their new places.
          int[] parts = {first, last, first, first + lowLines - 1,
                         first + lowLines, last - highLines, last - highLines + 1, last};
          for (int p=0; p<parts.length; p+=2) {
            for (int i=parts[p], j=parts[p+1]; i<j; i++, j--) {
              table.swapRows(i, j);
            }
          }
        }
      }
    }
  }

  /**
   * Returns the index of a row in this container.
   * @param row the row to search
   * @return index of the row, -1 if not found
   */
  public int getRowIndex(LyRow row) {
    // A direct child returns its plain index. A row found in an open sub rows returns its offset
    // in displayed lines from this rows' first row. Example: row 0 is open with two displayed sub
    // rows, and the second of them yields 1 + 1 = 2.
    if (_rows == null || row == null) {
      return -1;
    }
    int index = _rows.indexOf(row);
    if (index >= 0) {
      return index;
    }
    // take care for sub-rows
    int n = _rows.size();
    LyRow subRow = null;
    int total = 0;
    for (int i=0; i<n; i++) {
      subRow = _rows.get(i);
      LyRows subRows = subRow.getRows();
      total++;
      if (subRows != null && subRow.isOpen()) {
         index = subRows.getRowIndex(row);
         if ( index >= 0) {
           return total+index;
         }
         total += subRows.getSubRowCount(true);
      } 
    }
    return -1;
  }

  /**
   * Gets a row identified thru its id.
   * @param id the id of the row
   * @return the row, <code>null</code> if not exist
   */
  public LyRow getRow(String id) {
    // Hashtable rejects null keys, so a null id throws NullPointerException.
    return _rowsById.get(id);
  }

  /**
   * Sets if this rows is hierarchical.
   * It also propagates the new state to the parent
   * @param hierarchical it's new state
   */
  protected void setHierarchical(boolean hierarchical) {
    // Stopping on an unchanged state ends the upward propagation once an ancestor already holds
    // it. The parent row is always set to true, whatever the argument.
    if (_hierarchical == hierarchical) return;
    _hierarchical = hierarchical;
    if (_parent instanceof LyRow) {
      ((LyRow)_parent).setHierarchical(true);
    }
  }

  /**
   * Adds one to the count of hidden rows of this table.
   */
  protected void addHiddenRow() {
    // There is no bounds check. Each call must pair with a hidden row inserted, and each
    // removeHiddenRow call with one removed.
    _hiddenRowCount ++;
  }

  /**
   * Removes one to the count of hidden rows of this table.
   */
  protected void removeHiddenRow() {
    _hiddenRowCount --;
  }

  public Object getLock() {
    // Nested rows share their table's lock. A rows not yet attached to a table uses its own.
    LyTable parent = getParentTable();
    if (parent != null) {
      return parent.getLock();
    }
    else {
      return super.getLock();
    }
  }
}
