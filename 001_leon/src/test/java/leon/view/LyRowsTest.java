package leon.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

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
}
