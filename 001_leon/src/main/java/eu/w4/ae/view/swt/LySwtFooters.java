/*
 * SWT view for a table's whole footer row, with no widget. Its bounds are the table view's bounds
 * for the same parent, cut down to the bottom band of footer height. It returns null when there is
 * no parent table.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.view.LyComponent;
import leon.view.LyFooters;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalFooters;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtFooters extends LySwtObject implements LyGraphicalFooters {

  // pseudo CVS pour version
  public static final String __VERSION = "$Id: LySwtFooters.java 36232 2012-07-09 14:24:34Z jdoe $";

  LyFooters _footers;

  public LySwtFooters(LyFooters footers, Composite parent)
  {
    super(footers, parent);
    _footers = footers ;
  }

  public Widget getWidget()
  {
    return null ;
  }

  public int[] getBounds(LyComponent parent)
  {
    LyTable table = (LyTable) _footers.getParent() ;

    if (table != null) {
      LySwtTable swtTable = (LySwtTable) table.getInternalView() ;
      LyTableCanvas canvas = swtTable._tableCanvas;

      int[] result = swtTable.getBounds(parent);
      if (canvas != null && result != null) {
        // Example: table y 100, height 300, footer height 20 gives y 380 and height 20; the
        // table's array is changed in place.
        result[1] = result[1] + result[3] - canvas.getFooterHeight() ;
        result[3] = canvas.getFooterHeight() ;
      }
      return result ;
    }

    return null ;
  }
}
