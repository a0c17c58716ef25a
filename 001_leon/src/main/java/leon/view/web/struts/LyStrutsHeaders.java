package leon.view.web.struts;

import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalHeaders;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * Web version of <code>LyHeaders</code> component. <p>
 *
 * This implementation relies on the headers hierarchy (set of
 * headers) to write the structure to display in the HTML page.
 *
 * @see leon.view.web.LyWebComponent
 *
 **/
public class LyStrutsHeaders
  extends LyWebObject
  implements LyGraphicalHeaders
{

  /**
   * The revision.
   **/
  static public final String __VERSION =
    "$Id: LyStrutsHeaders.java 23300 2009-12-17 13:56:41Z devuser2 $";

  /**
   * Internal slot : holds the linked headers component.
   **/
  protected LyHeaders _headers;

  /**
   * Style String.
   **/
  protected String _extendedSortButton;

  /**
   * Style String.
   **/
  protected String _simpleSortButton;

  /**
   * Translated string.
   **/
  protected String _swapSortMode;

  /**
   * The row span for this headers.
   **/
  protected int _rowspan;

  /**
   * Standard Constructor
   *
   * @param headers the component which this view is attached to
   **/
  public LyStrutsHeaders(LyHeaders headers) {
    super(headers);

    // Store the component as protected field.
    _headers = headers;

    // Initializations
    initialize();
  }

  /**
   * Init some slot where needed.
   *
   */
  public void initialize() {
    // The span starts at 1 until computeRowSpan runs.
    _rowspan = 1;
    _swapSortMode = translate("LY_SWAP_SORT_MODE");
    _swapSortMode = getHtmlString(_swapSortMode);
  }

  /**
   * Empty : headers write no style sheet.
   *
   * @param pw the page writer
   */
  protected void writeStyleSheet(LyWebPageWriter pw) {
  }

  /**
   * Write the title cell of these headers, spanning all its headers.
   *
   * @param pw the page writer
   **/
  public void writeHtml(LyWebPageWriter pw) {
    pw.startComponent(this);

    String align = LyStrutsTable.getHtmlHAligment(_headers.getAlign());

    // Title
    String label = translate(_headers.getLabel());
    LyString.getJavascriptString(label);

    // Compute rowspan for the label
    computeRowSpan();

    String htmlLabel = getHtmlString(label);
    // Colspan
    String colspan = " colspan='" +_headers.getHeaderCount()+
      "'";

    // Draw the title
    pw.append("<td class='header' nowrap='true'");

    pw.append(align);
    pw.append(colspan);
    pw.append(">");
    pw.append(htmlLabel);
    pw.append("</td>\n");

    pw.endComponent(this);
  }

  /**
   * Write the header rows html, ignoring the topHeaders parameter.
   *
   * @param pw the page writer
   */
  public void writeHtml(LyWebPageWriter pw,
                        boolean drawImages,
                        boolean sortOnStatus,
                        boolean topHeaders)
  {
    // Ignore the topHeaders parameter.
    writeHtml(pw, drawImages, sortOnStatus);
  }

  /**
   * The main method.
   *
   * This does not write the part of the header related to the table
   * component, it writes the whole sub part related to this
   * LyHeaders. We have to iterate on it to produce the array in
   * HTML. <p>
   *
   * @param pw the page writer
   */
  public void writeHtml(LyWebPageWriter pw,
                        boolean drawImages,
                        boolean sortOnStatus)
  {
    // Freed or freeing headers write nothing.
    if (_headers.isFreed() || _headers.isFreeing()) {
      return;
    }

    pw.startComponent(this);

    // Get the table
    LyTable table = _headers.getParentTable();

    // Get the internal table
    LyStrutsTable webTable = 
            (LyStrutsTable)table.getInternalView();

    // Is is a selection ?
    boolean checkboxSelection = false;
    // Checkbox selection adds a leading blank cell spanning every header row.
    if ((table.getSelectionMode() == LyTable.SelectionMode.SINGLE_CHECKBOX) ||
        (table.getSelectionMode() == LyTable.SelectionMode.MULTIPLE_CHECKBOX)) {
      checkboxSelection = true;
    }

    // Must run before the sub-components are written, since each header cell reads this group's
    // row span.
    computeRowSpan();

    Hashtable<Integer, Vector<LyComponent>> subComponents =
            new Hashtable<Integer, Vector<LyComponent>>();
    // Maps depth to components: direct children go under 0, and children of nested headers go
    // under their level.
    getSubComponents(subComponents, 0);

    // Write the component style
    writeStyleSheet(pw);

    pw.append("<tr>");

    // Draw the top left corner of the external border
    if (webTable.generateExternalBorder(pw)) {
      // The corner cell spans all header rows of this group.
      String topLeft = getEnvironment().getImageUrl("LY_TABLE_TOP_LEFT",false,false);
      pw.append("<td width='1' rowspan='"+ _rowspan
                +"' align='right' float='right' valign='top' class='tableTopLeft'>");
      pw.append("<img src='"+ topLeft +"'/>");
      pw.append("</td>");
    }

    if (checkboxSelection) {
      // Spans checkbox + table header
      pw.append("<td class='header'");
      if (! _headers.isDefaultColor()) {
        pw.append(" style='background-image:none;");
        pw.append("background-color:" +
                  getHexColor(_headers.getColor()) + ";'");
      }
      pw.append(" rowspan='" + _rowspan + "'>&nbsp;</td>\n");
    }

    // A leading blank cell is added only when images are drawn and sorting is not on status.
    if (drawImages && (! sortOnStatus)) {
      // Spans all the table
      pw.append("<td class='header'");
      if (! _headers.isDefaultColor()) {
        pw.append(" style='background-image:none;");
        pw.append("background-color:" +
                  getHexColor(_headers.getColor()) + ";'");
      }
      pw.append(" rowspan='" + _rowspan + "'>&nbsp;</td>\n");
    }

    // Draw the first level headers : sort of title
    int depth = getDepth(); // returns the depth induced by this Header only

    // Draw the headers as a multiple headers solution.
    for (int i = 0; ; i++) {
      // Get the vector of headers components for this line.
      Vector<LyComponent> componentList = subComponents.get(new Integer(i));

      // A depth with no entry still produces its row, just without component cells.
      if (componentList != null) {
        for (int j = 0; ((j < componentList.size())); j++) {
          LyComponent subComponent = componentList.elementAt(j);

          // Freed or freeing components are skipped but do not stop the row.
          if (subComponent.isFreed() || subComponent.isFreeing()) {
            continue;
          }

          LyWebComponent webComp =
            (LyWebComponent)subComponent.getInternalView();

          // Draw the sub component HTML
          webComp.writeHtml(pw);
        }
      }

      // Style
      String localStyle = "";
      if (! _headers.isDefaultColor()) {
        localStyle += " background-image:none;";
        localStyle += " background-color:" +
                      getHexColor(_headers.getColor()) + ";";
      }

      if (localStyle.trim().length() > 0) {
        localStyle = " style=\"" + localStyle + "\"";
      }

      // The last cell and the border corners go only in the first row, since they already span
      // _rowspan rows.
      if (i == 0) {
        // Draw an empty spanned cell if this is the last
        // column
        if (webTable.addLastCell(pw)) {
          pw.append("<td class='emptyHeader' " +
                  localStyle + " rowspan='" + _rowspan + "'>&nbsp;</td>\n");
        }
      }

      // Draw the external border if needed
      if ((i == 0) &&
          webTable.generateExternalBorder(pw)) {

        // Draw the top right corner of the external border
        String topRight = getEnvironment().getImageUrl("LY_TABLE_TOP_RIGHT",false,false);
        String topRightBottom = getEnvironment().getImageUrl("LY_TABLE_TOP_RIGHT_BOTTOM",false,false);
        pw.append("<td width='1' rowspan='"+ _rowspan
                +"' align='left' float='left' valign='top' class='tableTopRight'>");
        pw.append("<div style='position:relative;'><div style='left:0px;top:0px;'><img src='"+
                topRight +"'/></div>");
        pw.append("<div style='position:absolute;left:0px;bottom:0px;' class='tableTopRight'><img src='" +
                topRightBottom +"'/></div></div>");
        pw.append("</td>");
      }

      // Break only if needed
      if (i >= depth) {
        // Rows 0 through depth are written: a depth of 1 gives two <tr> rows, and a depth of 0
        // gives one.
        break;
      } else {
        pw.append("</tr>\n<tr>\n");
      }
    }
    pw.append("</tr>\n");

    pw.endComponent(this);

  }

  protected void getSubComponents(Hashtable<Integer, Vector<LyComponent>> subComponents,
                                  int depth) {
    int nComponents = _headers.getComponentCount();

    // The existing vector is reused, so sibling headers recursing into the same depth append in
    // order.
    Vector<LyComponent> test = subComponents.get(new Integer(depth));

    for (int i = 0; i < nComponents; i++) {
      LyComponent subComponent = _headers.getComponent(i);

      if (subComponent instanceof LyHeaders) {
        LyStrutsHeaders webComp =
          (LyStrutsHeaders)subComponent.getInternalView();
        webComp.getSubComponents(subComponents, depth + 1);
      }

      if (test == null) {
        // Create it
        test = new Vector<LyComponent>(1);
      }

      // Add it to the suitable vector
      test.addElement(subComponent);
      // Re-putting the same vector on every pass is harmless.
      subComponents.put(new Integer(depth), test);
    }
  }

  /**
   * Give the list of the sorted columns sequence
   *
   */
  public String getSortedCols() {
    int nHeaders = _headers.getHeaderCount();
    // Format is "sort", then a sign and an index per sorted header, in header order. Header 0
    // ascending and header 2 descending give "sort+0-2"; no sorted header leaves "sort".
    String sortedCols = "sort";
    for(int i = 0; i < nHeaders; i++) {
      LyHeader header = _headers.getHeader(i);

      int sort = header.getSort();
      boolean increasing = header.isIncreasing();

      if (sort >= 0) {
        // Presence of a '-' or '+'

        if (increasing) {
          sortedCols += "+";
        } else {
          sortedCols += "-";
        }

        // Record the html header
        sortedCols += i;
      }
    }

    return sortedCols;
  }

  /**
   * Counts the parent steps to the table minus one: a direct child of the table gives 0, and one
   * level of nesting gives 1.
   */
  protected int getDepthInTable() {
    // Warning : the headers object depth must
    // substract to the declared table depth

    // Test the parentation
    int depth = -1;

    LyComponent parent = _headers;
    while (parent instanceof LyTable == false) {
      // Look more : continue the parentation
      parent = parent.getParent();

      if (parent == null) {
        // Not embedded in a LyTable
        break;
      }

      // One more level
      depth++;
    }

    return depth;
  }

  /**
   * Calculates the depth of the headers tree.
   *
   * If the given LyHeaders component  has no header subcomponent,
   * the depth is 0.
   *
   * @return an int containing the depth
   */
  protected int getDepth() {
    // A group with no nested headers has depth 0; one level of nesting gives 1.
    if (_headers == null) {
      return 0;
    }

    int n = _headers.getHeadersCount();
    int depth = 0;
    for (int i = 0; i < n; i++) {
      LyHeaders subHeaders = _headers.getHeaders(i);
      LyStrutsHeaders subComponent = (LyStrutsHeaders)subHeaders.getInternalView();
      int subDepth = subComponent.getDepth();
      // Keeps the largest sub-depth plus one.
      if (subDepth >= depth) {
        depth = subDepth + 1;
      }
    }

    return depth;
  }

  /**
   * Compute the row span from the table headers depth and the
   * depth of these headers in the table.
   **/
  protected void computeRowSpan() {
    LyTable table = _headers.getParentTable();

    LyStrutsTable htmlTable = (LyStrutsTable)table.getInternalView();

    int tableDepth = htmlTable.getHeadersDepth();
    int headersDepth = getDepthInTable();

    // For example, a table depth of 2 and a depth in table of 1 give a span of 2; top-level
    // headers (depth 0) give 3.
    _rowspan = 1 + tableDepth - headersDepth;
  }


  /**
   * Give the computed row span.
   **/
  public int getRowSpan() {
    return _rowspan;
  }
}
