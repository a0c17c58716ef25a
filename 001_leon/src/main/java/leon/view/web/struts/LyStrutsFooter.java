/*
 * Renders one table footer cell, taking colors and font from the enclosing footers group and
 * horizontal alignment from the header at the same column index. writeHtml emits a td whose id is
 * "footer_" plus the footer's id code. setLabel later targets that id, queuing a
 * replaceDivInnerHtml script with the view manager so that the text changes without redrawing the
 * table. getFooterIndex finds this footer among its siblings by equals.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalFooter;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Footer Component View.
 */
public class LyStrutsFooter
    extends    LyWebObject
    implements LyGraphicalFooter {

  public static final String __VERSION = "$Id: LyStrutsFooter.java 24563 2010-03-04 08:15:19Z jlsaouli $";

  public LyStrutsFooter(LyFooter footer) {
    super (footer);
    _footer=footer;
  }

 /**
   * Html rendering
   */
  public void writeHtml (LyWebPageWriter pw) {
    pw.startComponent(this);

    updateRefreshInfo(pw);
    LyFooters footers = (LyFooters) _footer.getParent();

    // The label is translated first and then HTML-escaped.
    String label = translate(_footer.getLabel());
    label = getHtmlString(label);
    boolean isWrap = _footer.isWrap();
    String localStyle = "";
    if (!footers.isDefaultColor()){
      localStyle += " background-image:none;";
      localStyle += " background-color:"+getHexColor(footers.getColor())+";";
    }
    if (!footers.isDefaultFont() || !footers.isDefaultFontColor()) {
      localStyle += getFontString(footers.getFont(), footers.getFontColor());
    }
    if (localStyle.trim().length() > 0)
      localStyle = " style=\"" + localStyle + "\"";
    LyWebDecoration deco = getWebViewManager().getDecoration();
    LyTable table = (LyTable) footers.getParent();
    LyHeaders headers = table.getHeaders();
    String align="left";
    // Alignment defaults to left; when the table has headers, the header at this footer's index
    // decides center or right.
    if (headers != null){
         int index = getFooterIndex();
         LyHeader header = headers.getHeader(index);
         if (header.getAlign() == LyHeader.Align.CENTER)
            align="center";
         else
            if (header.getAlign() == LyHeader.Align.RIGHT)
                 align="right";
  }

    pw.append("<td id='footer_"+_footer.getIdCode()+"' class='"+deco.getClassName(_footer,pw)+"' align='"+align+"' "+localStyle);
    if (! isWrap)
      pw.append(" nowrap='true'");
    pw.append(">");
    pw.append(label);

    // An empty label is written as a non-breaking space so the cell is not empty.
    if (label == null || label.length() == 0)
        pw.append("&nbsp;");

    pw.append("</td>\n");

    pw.endComponent(this);
  }

  /**
   * Updation du label d'une colonne.
   */
  public void setLabel(String label){
      LyWebViewManager viewManager = getWebViewManager();
      StringBuffer buffer = new StringBuffer();


      // This id has to match the one writeHtml gives the cell, or the replacement script finds
      // nothing.
      String id = "footer_"+_footer.getIdCode();
      // Unlike writeHtml, this does not translate the label. An empty label becomes &nbsp;, and
      // other text is HTML-escaped and then escaped again as a JavaScript string.
      if (label == null || label.length() == 0)
          label="&nbsp;";
      else
          label = getHtmlString(label);
      // The script targets the frame named by _lastFrameName, and the CDATA markers keep it valid
      // inside XHTML.
      buffer
         .append("<script type='text/javascript'>\n")
         .append("//<![CDATA[\n")
         .append("replaceDivInnerHtml('")
         .append(_lastFrameName)
         .append("','")
         .append(id)
         .append("',")
         .append("\"")
         .append(LyString.getJavascriptString(label))
         .append("\")")
         .append(";\n")
         .append("//]]>\n")
         .append("</script>");
       // Nothing is written now; the view manager keeps the script as an extra refresh script.
       viewManager.addAdditionalRefreshScripts(buffer.toString());
    }

    public int getFooterIndex(){
      LyFooters footers = (LyFooters) _footer.getParent();
      int nFooters = footers.getFooterCount();

      // A linear scan using equals that returns -1 when this footer is not among its siblings.
      for (int i = 0; i < nFooters; i++) {
        LyFooter footer = footers.getFooter(i);
        if (footer.equals(_footer))
          return i;
      }

      return -1;
  }

  protected LyFooter _footer;

}
