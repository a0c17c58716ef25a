package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.view.LyComponent;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.graphic.LyGraphicalRows;

/**
 * Mobile view of a group of rows. It writes no wrapper of its own, only each row's output in
 * sequence, so the caller supplies the enclosing element or array.
 */
public class LyMobileRows extends LyMobileTableObject implements LyGraphicalRows {
  protected LyRows          _rows;

  protected ArrayList<LyRow>       _row;

  public LyMobileRows(LyRows rows) {
    super(rows);
    _rows=rows;
    _row    =new ArrayList<LyRow>();
  }


  /************************************************************************************************************************
  *             Update & initialization methods
  ************************************************************************************************************************/

  /**
   * Build the XML code
   * @param   pw  PrintWriter
   */
  @Override
  public void writeXml(PrintWriter pw) {
    init();
    LyMobileRow    mrow;

    int n = _row==null?0:_row.size();
    for (int i=0; i<n; i++) {
      LyComponent rows=_row.get(i);
      mrow=(LyMobileRow)rows.getInternalView();
      mrow.writeXml(pw);
    }
  }

  /**
   * Build the Json code
   * @param   pw  PrintWriter
   */
  public void writeJson(PrintWriter pw, String sessionId, boolean printSeparator) {
    // When printSeparator is true, a separator comes before even the first row, so a caller can
    // append these rows after entries it has already written.
    boolean isFirstElement = !printSeparator;
    init();
    LyMobileRow    mrow;

    int n = _row==null?0:_row.size();
    for (int i=0; i<n; i++) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      LyComponent rows=_row.get(i);
      mrow=(LyMobileRow)rows.getInternalView();
      mrow.writeJson(pw, sessionId);
    }
  }

  /**
  * Build the Json code
  * @param   pw  PrintWriter
  */
  public void writeJson(PrintWriter pw, String sessionId) {
    writeJson(pw, sessionId, false);
  }

  /**
   * Initialize data
   */
  @Override
  public void init() {
    // Rebuilt on every call so the list mirrors the current rows.
    _row.clear();
    for (int i=0; i<_rows.getRowCount(); i++)
      _row.add(_rows.getRow(i));
  }

  /**
   * Build the XML code
   * @param   pw  PrintWriter
   */
  @Override
  public int writeXml(PrintWriter pw, int nb) {
    init();
    LyMobileRow    mrow;

    int n = _row==null?0:_row.size();
    for (int i=0; i<n; i++) {
      LyComponent rows=_row.get(i);
      mrow=(LyMobileRow)rows.getInternalView();
      // Each row receives the budget left by the previous rows, and the remainder is returned.
      nb=mrow.writeXml(pw, nb);
    }
    return nb;
  }

}
