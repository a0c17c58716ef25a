/*
 * Lays out four labels on a two-column grid using the project's grid layout and grid data, then
 * checks the preferred size and the positions after a resize. One label has a fixed cell, one
 * grabs the space left over, one spans both columns, and one is excluded, so its 500 x 500 size
 * must count for nothing. The cell bounds are read back from the layout as well.
 */
package eu.w4.ae.view.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb on a server); skipped without one. */
class LySwtGridLayoutTest {

  /**
   * A failed assumption throws, so the test is skipped when no display can be opened and the
   * return after it is never reached.
   */
  private static Display display() {
    try {
      return new Display();
    } catch (SWTError e) {
      assumeTrue(false, "no display: " + e.getMessage());
      return null;
    }
  }

  private static Label label(Shell shell, int width, int height, int span, boolean grab) {
    Label label = new Label(shell, SWT.NONE);
    LySwtGridData data = new LySwtGridData(width, height);
    data.horizontalSpan = span;
    data.grabExcessHorizontalSpace = grab;
    // A grabbing cell fills its column, while the others keep their hint width at the column's
    // left edge.
    data.horizontalAlignment = grab ? GridData.FILL : GridData.BEGINNING;
    label.setLayoutData(data);
    return label;
  }

  @Test
  void givesTheSpaceLeftToTheGrabbingColumnAndKeepsTheCells() {
    Display display = display();
    try {
      Shell shell = new Shell(display);
      LySwtGridLayout layout = new LySwtGridLayout(2, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.horizontalSpacing = 10;
      layout.verticalSpacing = 4;
      shell.setLayout(layout);
      Label a = label(shell, 50, 20, 1, false);
      Label b = label(shell, 30, 20, 1, true);
      // a spanning child wider than its columns widens the grabbing one: 50 + 10 + 40
      Label c = label(shell, 100, 10, 2, false);
      Label excluded = label(shell, 500, 500, 1, false);
      ((LySwtGridData) excluded.getLayoutData()).exclude = true;

      Rectangle trim = shell.computeTrim(0, 0, 0, 0);
      Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      // The height is 20 for the first row, plus 4 spacing and 10 for the spanning row. The trim
      // is subtracted so that only the client area is compared.
      assertEquals(new Point(100, 34), new Point(size.x - trim.width, size.y - trim.height));

      Rectangle bounds = shell.computeTrim(0, 0, 200, 60);
      shell.setSize(bounds.width, bounds.height);
      shell.layout(true);
      assertEquals(new Rectangle(0, 0, 50, 20), a.getBounds());
      // At a 200 pixel client width, the grabbing column takes everything that is left, 200 - 50 -
      // 10 = 140, and starts at 50 + 10 = 60.
      assertEquals(new Rectangle(60, 0, 140, 20), b.getBounds());
      assertEquals(new Rectangle(0, 24, 100, 10), c.getBounds());
      Rectangle[][] cells = layout.getCellBounds();
      // The layout still keeps a bound for each cell under the spanning label: the second column
      // at x 60, width 140, on the row starting at 20 + 4 = 24.
      assertEquals(new Rectangle(60, 24, 140, 10), cells[1][1]);
    } finally {
      display.dispose();
    }
  }
}
