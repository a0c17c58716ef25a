package leon.view.web.struts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalHeader;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * Web version of <code>LyHeader</code> component. <p>
 *
 * Any change on the header refreshes the whole parent table.<p>
 *
 * @see leon.view.web.LyWebComponent
 *
 **/
public class LyStrutsHeader
  extends LyWebObject
  implements LyGraphicalHeader
{

  /**
   * The revision.
   **/
  static public final String __VERSION =
    "$Id: LyStrutsHeader.java 35801 2012-06-11 08:33:47Z devuser1 $";

  /**
   * Internal slot : holds the linked header component.
   **/
  protected LyHeader _header;

  /**
   * URL of the ascending sort image.
   **/
  protected String _increaseButton;

  /**
   * URL of the descending sort image.
   **/
  protected String _decreaseButton;

  /**
   * Translated string.
   **/
  protected String _sortBy;

  /**
   * Standard Constructor
   *
   * @param header the component which this view is attached to
   **/
  public LyStrutsHeader(LyHeader header) {
    super(header);

    // Store the component as protected field.
    _header = header;

    // Initializations
    initialize();
  }

  /**
   * refresh the given header, that is, the whole headers part of the table.
   **/
  @Override
  public void refresh() {
    // Any header change re-renders the whole parent table, because the header cells share row
    // spans and borders with the rest of the table's header rows.
    LyHeaders headers = (LyHeaders)_header.getParent();
    LyTable table = headers.getParentTable();
    LyStrutsTable htmlTable = (LyStrutsTable)table.getInternalView();
    htmlTable.refresh();
  }

  /**
   * Build the JS script invoked when the header is clicked.
   *
   * @param pw a <code>LyWebPageWriter</code> value
   * @param headerIndex the index of the header in the table
   * @return the script
   */
  protected String getSortScript(LyWebPageWriter pw, int headerIndex) {
    LyHeaders headers = (LyHeaders)_header.getParent();
    LyTable table = headers.getParentTable();
    StringBuffer script = new StringBuffer();

    LyStrutsViewManager viewManager =
      (LyStrutsViewManager)getViewManager();

    String actionUrl = viewManager.getActionURL("/event");

    // The click script passes the root controller, this header's index and the event action URL.
    // The single quotes sit inside the double-quoted onClick attribute written below.
    script.append("javascript:InvokeHeaderClick('");
    script.append(table.getRootController());
    script.append("','");
    script.append(headerIndex);
    script.append("','");
    script.append(actionUrl);
    script.append("',event);");

    return script.toString();
  }

  protected String getPopupMenuUrl() {
    LyStrutsViewManager viewManager =
      (LyStrutsViewManager)getViewManager();

    String actionUrl = viewManager.getActionURL("/event");

    return actionUrl;
  }


  /**
   * Init some slot whre needed.
   *
   */
  public void initialize() {
    // Image URLs and the translated sort label are resolved once, at construction time.
    _increaseButton = getImageUrl("LY_TABLE_SORT_ASC");
    _decreaseButton = getImageUrl("LY_TABLE_SORT_DES");
    _sortBy = translate("LY_MENU_SORT_BY");
    _sortBy = getJavascriptString(_sortBy);
  }

  /**
   * Write header html.
   *
   * @param pw the page writer
   **/
  public void writeHtml(LyWebPageWriter pw) {
    // A freed or freeing header writes nothing, not even the component start and end markers.
    if (_header.isFreed() || _header.isFreeing()) {
      return;
    }

    pw.startComponent(this);

    updateRefreshInfo(pw);

    // Get the header table we are in
    LyHeaders headers = (LyHeaders)_header.getParent();

    LyTable table = headers.getParentTable();
    LyStrutsHeaders htmlHeaders = 
            (LyStrutsHeaders)headers.getInternalView();

    int headerIndex = getHeaderIndex();

    // Reads the parent headers' row span, which their writeHtml sets through computeRowSpan before
    // writing this cell; a span of 1 adds no attribute.
    String rowspan = htmlHeaders.getRowSpan() > 1 ?
            " rowspan='"+ htmlHeaders.getRowSpan() + "'" : "";

    // JS script to be called when the header is pushed.
    String script = getSortScript(pw, headerIndex);

    // Get important properties
    boolean sortable = _header.isSortable();
    int sort = _header.getSort();
    boolean increasing = _header.isIncreasing();
    String align = LyStrutsTable.getHtmlHAligment(_header.getAlign());
    boolean isWrap = _header.isWrap();

    String tooltip = translate(_header.getTooltip());
    // Double quotes are backslash-escaped here; single quotes are turned into &#39; later, because
    // the title attribute is single-quoted.
    tooltip = LyString.replace(tooltip, "\"", "\\\"");

    String displayedLabel = translate(_header.getLabel());
    // Insert new lines only if necessary
    displayedLabel = checkHeaderWidth(displayedLabel,
            sortable ? "LY_TABLE_LABEL_SORTABLE" : "LY_TABLE_LABEL", true);

    String htmlLabel = getHtmlString(displayedLabel);
    // A null or blank label becomes a non-breaking space so the cell is still rendered.
    if ((htmlLabel == null) || (htmlLabel.trim().length() == 0)) {
      htmlLabel = "&nbsp;";
    }

    pw.append("<td");
    pw.append(align);
    pw.append(rowspan);

    // Column width
    double headerWidth = _header.getColumnWidth();
    // A width of 1.0 or more counts characters, a width between 0 and 1 is a fraction of the
    // table, and 0 or less writes no width.
    if (headerWidth >= 1.0) {
      // number of characters displayed = headerWidth
      LyEnvironment environment = getEnvironment();
      Font defaultFont = (Font) environment.getFont("LY_TABLE");
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      FontMetrics defaultFm = toolkit.getFontMetrics(defaultFont);
      // Average digit width: if the ten digits measure 70px, this is 7.0, so a width of 12 gives
      // 84px. A fraction of 0.25 gives 25.0%.
      float charWidth = defaultFm.stringWidth("0123456789") / 10f;
      pw.append(" width='"
                + (int)(charWidth * headerWidth) + "px' ");
    } else if (headerWidth > 0.0) {
      // Write the column width in percentage (all the table size).
      pw.append(" width='" + headerWidth*100.0 + "%' ");
    }

    if (! isWrap) {
      pw.append(" nowrap='true'");
    }

    LyWebDecoration deco = getWebViewManager().getDecoration();
    String style = deco.getClassName(_header, pw);

    // Style
    pw.append(" class='"+ style + "'");

    String localStyle = "";
    if (! headers.isDefaultColor()) {
      localStyle += " background-image:none;";
      localStyle += " background-color:" +
      	      getHexColor(headers.getColor()) + ";";
    }

    // Add font style if not default
    if (! headers.isDefaultFont()) {
      localStyle += getFontString(headers.getFont(), null);
    }

    // The style attribute is opened here and closed just before onClick, so the border rule must
    // be appended in between.
    if (sortable && (! pw.isPrintMode())) {
      pw.append(" style='cursor:hand;cursor:pointer;" +
                localStyle);

      // Add 0 border
      if (_header.getBorderWidth() > 0) {
        // The visible border is a separate cell written after this one, so this cell drops its own
        // right border.
        pw.append("border-right:0px;");
      }


      pw.append("' onClick=\"" + script.toString() + "\"");

      // Add tooltip
      if (tooltip != null) {
        pw.append(" title='");
        pw.append(LyString.replace(tooltip, "'", "&#39;"));
        pw.append("'");
      }

      // Hover highlighting applies only to these two class names; it swaps to the name plus
      // "AndHighlighted".
      if (style.equals("headerSorted")
          || style.equals("sortableheader")) {
        pw.append(" onMouseOut=\"javascript:changeStyle(this,'"
                  + style + "','" + style + "AndHighlighted')\" ");
        pw.append(" onMouseOver=\"javascript:changeStyle(this,'"
                  + style + "','" + style +
                  "AndHighlighted');return true;\" ");
      }
    } else {
      // Add 0 border
      if (_header.getBorderWidth() > 0) {
        // In this branch the local colour and font style are written only together with a border
        // width above zero.
        pw.append(" style='border-right:0px;" +
                  localStyle + "'");
      }

      // Add tooltip
      if ((! pw.isPrintMode()) && (tooltip != null)) {
        pw.append(" title='");
        pw.append(LyString.replace(tooltip, "'", "&#39;"));
        pw.append("'");
      }
    }

    // Add popup menu
    pw.append(" onContextMenu=\"javascript:InvokePopup('"+table.getId()+"_headers','");

    // The popup uses the table's controller, while the sort click uses the root controller.
    pw.append(getHeaderIndex() + "','" +
              getPopupMenuUrl() + "','"+table.getController() +"',"+
              "event.ctrlKey,event.clientX,event.clientY);");
    
    // Returning false keeps the browser's own context menu from opening.
    pw.append("return false;\"");
      
    pw.append(">");

    // Add an image if available
     if (_header.getImage() != null) {
       pw.append("<img border='0' align='middle' src='" +
                 getImageUrl(_header.getImage()) +
                 "'/>&nbsp;");
     }

    // Starting with style :  may be the sort button is not necessarily
    // included in this span.
    if (! headers.isDefaultFontColor()) {
      // The font colour wraps only the label, not the header image or the sort marker.
      pw.append("<font style='color:" +
      	      getHexColor(headers.getFontColor()) +
      	      ";'>");
    }

    // Write the title
    pw.append(htmlLabel);

    if (! headers.isDefaultFontColor()) {
      pw.append("</font>");
    }

    // Add the increase/decrease button
    if (sort >= 0) {
      // Draw the increase button
      pw.append("&nbsp;<img src='");
      // A sort value of 0 or more means the column takes part in the sort; the arrow shows its
      // direction.
      if (increasing) {
        pw.append(_increaseButton);
      } else {
        pw.append(_decreaseButton);
      }

      // Number of columns : starts at 1
      pw.append("' hspace='2' vspace='0' /><font face='Arial' size='-3'>");
      // The sort position is zero-based and shown one-based: sort 0 displays "1".
      pw.append(Integer.toString(sort + 1));
      pw.append("</font>");
    }

    pw.append("</td>\n");

    // Border if needed
    if (_header.getBorderWidth() > 0) {
      // Border cell, with the width in pixels and the header's border colour.
      pw.append("<td bgColor='" +
                getHexColor(_header.getBorderColor()) +
                "'><div style='width:" +
                Integer.toString(_header.getBorderWidth()) +
                "px;'></div></td>\n");
    }

    pw.endComponent(this);
  }

  /**
   * Insert new lines into the label if it is too long for the
   * given column width
   * @param label the label
   * @param fontString a font in a string
   * @param isHeader true if it's a table header
   * @return the label with new lines
   */
  public String checkHeaderWidth(String label, String fontString,
          boolean isHeader) {    

    double headerWidth = _header.getColumnWidth();
    // Fractional widths cannot be converted to characters, so the label is left as it is.
    if (headerWidth < 1.0) {
      // Relative width : nothing to do here
      return label;
    }

    // Non-header callers on a sorted column get 2 extra characters for the arrows; writeHtml
    // passes true, so it gets none.
    if ( (!isHeader) && (_header.getSort() >= 0) ) {
      // Add the width of the arrows
      headerWidth += 2.0;
    }

    // Each line is reduced on its own and the line breaks are kept. The recursive call sees no
    // '\n', and it rereads the width, so the +2 never accumulates.
    if ((label != null) && (label.indexOf('\n') >= 0)) {
      // Have to check each length and leave the '\n' elements
      StringBuffer result = new StringBuffer();
      String[] list = LyString.stringToList(label,
              '\n');
      int n = (list != null)? list.length : 0;
      for (int i = 0; i < n; i++) {
        if (i > 0) {
          result.append('\n');
        }
        String subResult = checkHeaderWidth(list[i], fontString,
                isHeader);
        if (subResult != null) {
          result.append(subResult);
        }
      }
      return result.toString();
    } else {
      // The width is truncated to whole characters: 12.7 becomes 12.
      label = getReducedString(label, fontString,
              (int)headerWidth);
    }
    return label;
  }

  /**
   * Implicit refresh implementation, calls refresh table.
   *
   **/
  public void setIncreasing(boolean increasing) {
    // The argument is ignored; the table refresh rereads every value from _header.
    refresh();
  }

  /**
   * Implicit refresh implementation, calls refresh table.
   *
   **/
  public void setFixed(boolean fixed) {
    refresh();
  }

  /**
   * Implicit refresh implementation, calls refresh table.
   *
   **/
  public void setSort(int sort) {
    refresh();
  }

  /**
   * Implicit refresh implementation, calls refresh table.
   *
   **/
  public void setBorderColor(String borderColor) {
    refresh();
  }

  /**
   * Implicit refresh implementation, calls refresh table.
   *
   **/
  public void setBorderWidth(int borderWidth) {
    refresh();
  }

  /**
   * Ask the table parent header index of an HTML header
   **/
  public int getHeaderIndex() {
    // A freed or freeing header has no index.
    if (_header.isFreed() || _header.isFreeing()) {
      return -1;
    }

    LyHeaders headers = (LyHeaders)_header.getParent();
    LyTable table = headers.getParentTable();

    // Matches by identity among the table's headers; -1 if this header is not among them.
    headers = table.getHeaders();

    int n = headers.getHeaderCount();
    for (int i = 0; i < n; i++) {
      LyHeader header = headers.getHeader(i);
      if (header == _header) {
        return i;
      }
    }

    return -1;
  }
  
  /**
   * No refresh on a column width change.
   *
   **/
  public void setColumnWidth(double columnWidth) {
  }
  
}
