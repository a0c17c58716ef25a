package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyReporting;
import leon.view.graphic.LyGraphicalReporting;

/**
 * Mobile view of a reporting element. It produces no XML, and its JSON is only an empty
 * {"NULL":[]} placeholder so an enclosing array still receives a value.
 */
public class LyMobileReporting extends LyMobileObject implements LyGraphicalReporting {
  protected LyReporting   _reporting;

  public LyMobileReporting(LyReporting reporting) {
    super(reporting);
    _reporting=reporting;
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
    // Not managed
  }

  /**
   * Build the Json code
   * @param   pw  PrintWriter
   */
  public void writeJson(PrintWriter pw, String sessionId) {
    pw.print("{\"NULL\":[]}");
    // Not managed
  }

  /**
   * Initialize data
   */
  @Override
  public void init() {
    // Not managed
  }
}
