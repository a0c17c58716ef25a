package leon.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class LyRowsTest {

  @Test
  void insertingARowThatIsAlreadyInTheRowsKeepsIt() {
    LyRows rows = new LyRows();
    LyRow row = new LyRow();
    row.setId("r");
    rows.insertRow(row, 0);
    rows.insertRow(row, 0);

    assertEquals(1, rows.getRowCount());
    assertSame(row, rows.getRow(0));
  }

  /** Adds a row with the given sub rows at the end of the rows. */
  private static LyRow addRow(LyRows rows, LyRow... subRows) {
    LyRow row = new LyRow();
    rows.addRow(row);
    if (subRows.length > 0) {
      row.setRows(new LyRows());
      for (LyRow subRow : subRows) {
        row.getRows().addRow(subRow);
      }
    }
    return row;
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

    assertEquals(4, displayed.size());
    assertEquals(displayed.size(), rows.getSubRowCount(true));
  }
}
