/*
 * Checks how LyRows keeps its rows: inserting a row already present, inserts and swaps mirrored
 * into a table's flat list of lines, and the count of displayed rows in a hierarchy. showInTable
 * gives a table a proxy as its internal view. The proxy records only addRow and swapRows calls in
 * a list, so each test reads the resulting order of lines, sub rows included.
 */
package leon.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import leon.view.setinterface.LySetTableInterface;

class LyRowsTest {

  @Test
  void insertingARowThatIsAlreadyInTheRowsKeepsIt() {
    LyRows rows = new LyRows();
    LyRow row = new LyRow();
    row.setId("r");
    // Inserting the same row twice at position 0 must leave a single row.
    rows.insertRow(row, 0);
    rows.insertRow(row, 0);

    assertEquals(1, rows.getRowCount());
    assertSame(row, rows.getRow(0));
  }

  /** Shows the rows in a table view that keeps one line per row and sub row, as the SWT table does. */
  private static List<LyRow> showInTable(LyRows rows) {
    List<LyRow> lines = new ArrayList<LyRow>();
    LyTable table = new LyTable("t");
    // The proxy implements both interfaces, and every call returns null, so only addRow and
    // swapRows change the list.
    table.setInternalView((LyViewComponent) Proxy.newProxyInstance(LyRowsTest.class.getClassLoader(),
        new Class<?>[] {LyViewComponent.class, LySetTableInterface.class}, (proxy, method, args) -> {
          if (method.getName().equals("addRow")) {
            int idx = (Integer) args[1];
            // A negative index appends the line; any other index inserts it there, shifting the
            // later lines down.
            lines.add(idx < 0 ? lines.size() : idx, (LyRow) args[0]);
          }
          else if (method.getName().equals("swapRows")) {
            Collections.swap(lines, (Integer) args[0], (Integer) args[1]);
          }
          return null;
        }));
    // The rows are still empty here, so every line comes from changes made to rows afterwards.
    table.setRows(rows);
    return lines;
  }

  /** Adds a row with the given sub rows at the end of the rows. */
  private static LyRow addRow(LyRows rows, LyRow... subRows) {
    LyRow row = new LyRow();
    rows.addRow(row);
    if (subRows.length > 0) {
      // A row gets its own LyRows only when it has sub rows.
      row.setRows(new LyRows());
      for (LyRow subRow : subRows) {
        row.getRows().addRow(subRow);
      }
    }
    return row;
  }

  @Test
  void aRowInsertedAfterRowsWithSubRowsGoesToItsLineInTheTable() {
    LyRows rows = new LyRows();
    List<LyRow> lines = showInTable(rows);
    LyRow a1 = new LyRow(), a2 = new LyRow();
    LyRow a = addRow(rows, a1, a2);
    LyRow b = addRow(rows);
    LyRow c = new LyRow();
    // Index 1 counts top-level rows only, so c goes between a and b. In the lines that is after
    // a's two sub rows: position 3.
    rows.insertRow(c, 1);

    assertEquals(List.of(a, a1, a2, c, b), lines);
  }

  @Test
  void swappedRowsChangeTheirLinesWithTheirSubRowsInTheTable() {
    LyRows rows = new LyRows();
    List<LyRow> lines = showInTable(rows);
    LyRow a1 = new LyRow(), c1 = new LyRow(), c2 = new LyRow();
    LyRow a = addRow(rows, a1);
    LyRow b = addRow(rows);
    LyRow c = addRow(rows, c1, c2);
    LyRow d = addRow(rows);

    // Swapping top-level rows 1 and 3 (b and d) moves whole blocks: d takes b's place, and b
    // follows c with its sub rows. Swapping 0 and 2 (a and c) then exchanges blocks of two and
    // three lines.
    rows.swapRows(1, 3);
    assertEquals(List.of(a, a1, d, c, c1, c2, b), lines);
    rows.swapRows(0, 2);
    assertEquals(List.of(c, c1, c2, d, a, a1, b), lines);
  }

  @Test
  void theDisplayedCountOfHierarchicalRowsLeavesOutTheHiddenRowsAndCountsTheRest() {
    LyRows rows = new LyRows();
    LyRow hidden = addRow(rows, new LyRow());
    hidden.setOpen(true);
    hidden.setHidden(true);
    addRow(rows);
    LyRow open = addRow(rows, new LyRow(), new LyRow());
    open.setOpen(true);
    Vector<LyRow> displayed = new Vector<LyRow>();
    rows.getDisplayedSubRows(displayed);

    // The hidden row is left out with its sub row even though it is open, leaving the plain row,
    // the open row and its two sub rows: 4.
    assertEquals(4, displayed.size());
    assertEquals(displayed.size(), rows.getSubRowCount(true));
  }
}
