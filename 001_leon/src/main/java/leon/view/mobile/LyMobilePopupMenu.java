package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.graphic.LyGraphicalArea;

/**
 * Mobile view of a popup menu. None of the graphical operations are handled, and it produces no
 * XML.
 */
public class LyMobilePopupMenu  extends LyMobileObject implements LyGraphicalArea {
  protected LyPopupMenu _popup;

  /**
   * The popup is only kept as a reference; nothing is read from it.
   */
  public LyMobilePopupMenu(LyPopupMenu popup) {
    super(popup);
    _popup=popup;
  }

  /************************************************************************************************************************
  *             Graphical Interface
  ************************************************************************************************************************/

  /**
   * Set redirection URL
   * @param   redirect  URL
   */
  @Override
  public void setRedirect(String redirect) {
    // Not managed
  }

  /**
   * Set refresh delay
   * @param   refresh   Delay
   */
   @Override
  public void setRefresh(int refresh) {
    // Not managed
  }

  /**
   * Set the layout of elements
   * @param   layoutInfo   Layout
   */
  @Override
  public void setLayoutInfo(String layoutInfo) {
  }

  /**
   * Set to open the container
   * @param   open    true or false
   */
  @Override
  public void setOpen(boolean open) {
    // Not managed
  }

  /**
   * Assign a panel
   * @param   panels  New component to set
   * @param   pos     position in the list of children
   */
  @Override
  public void addPanel(LyPanel panels, int pos) {
    // Not managed
  }

  /**
   * Remove a panel
   * @param   panels  Component to remove
   */
  @Override
  public void removePanel(LyPanel panels) {
    // Not managed
  }

  /**
   * Build the Json code
   * @param   pw  PrintWriter
   */
  @Override
  public void writeJson(PrintWriter pw, String sessionId) {
    // Writes an empty placeholder object instead of nothing. A parent that has already printed a
    // separator before this entry still gets a value after it.
    pw.print("{\"NULL\":[]}");
    // Not managed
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
   * Initialize data
   */
  @Override
  public void init() {
    // Not managed
  }
}
