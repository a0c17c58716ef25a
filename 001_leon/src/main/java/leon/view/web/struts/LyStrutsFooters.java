/*
 * Renders a table's footer row: one tr that holds each footer's own cell output between the
 * border, image and filler cells that the owning table's web view calls for. writeHtml asks the
 * table's internal view whether to add an external border, a blank image column and a trailing
 * filler cell, matching the cells that view adds elsewhere. initialize and writeStyleSheet are
 * empty hooks that subclasses can override.
 */
package leon.view.web.struts;

import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalFooters;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * Footer Component View.
 */
public class LyStrutsFooters
    extends    LyWebObject
    implements LyGraphicalFooters {

    public static final String __VERSION = "$Id: LyStrutsFooters.java 23300 2009-12-17 13:56:41Z jlsaouli $";

    public LyStrutsFooters(LyFooters footers) {
        super (footers);
        _footers = footers;
        initialize();
    }

    public void initialize(){
    }

    /**
     * HTML Footers rendering.
     */
    public void writeHtml(LyWebPageWriter pw) {
        pw.startComponent(this);

        // The footers' parent is cast to a table and its internal view to LyStrutsTable, so this
        // view assumes a struts table.
        LyTable table = (LyTable) _footers.getParent();
        LyStrutsTable webTable = (LyStrutsTable)table.getInternalView();
        int nFooters = _footers.getFooterCount();
        writeStyleSheet(pw);
        // localStyle applies only to the trailing filler cell; each footer cell builds its own
        // style from the same group settings.
        String localStyle = "";
        if (!_footers.isDefaultColor()){
            localStyle += " background-image:none;";
            localStyle += " background-color:"+getHexColor(_footers.getColor())+";";
        }
        if (!_footers.isDefaultFont() || !_footers.isDefaultFontColor()) {
            localStyle += getFontString(_footers.getFont(), _footers.getFontColor());
        }
        if (localStyle.trim().length() > 0)
            localStyle = " style=\"" + localStyle + "\"";
        pw.append("<tr>");
        if (webTable.generateExternalBorder(pw))
            pw.append("<td class='tableLeft' width='1'></td>\n");
        if (!pw.isPrintMode()){
            if (table.getSelectionMode() != LyTable.SelectionMode.NONE){
            }
        }

        // A blank footer cell fills the image column when the table draws images and does not sort
        // on status.
        if (webTable.drawImages() && !webTable.sortOnStatus())
            pw.append("<td class='footer'>&nbsp;</td>\n");

        // Each footer writes its own td through its internal view, in index order.
        for (int i = 0; i < nFooters; i++) {
            LyFooter footer = _footers.getFooter(i);
            ((LyWebComponent)(footer.getInternalView())).writeHtml(pw);
        }

        // The 100%-wide filler cell takes up any width the footer cells leave.
        if (webTable.addLastCell(pw))
            pw.append("<td class='footer' "+localStyle+" width='100%'>&nbsp;</td>\n");
        if (webTable.generateExternalBorder(pw))
            pw.append("<td class='tableRight' width='1'></td>\n");
        pw.append("</tr>\n");

        pw.endComponent(this);
    }

 /**
  * Footers css
  */
    protected void writeStyleSheet(LyWebPageWriter pw) {
    }

    protected LyFooters _footers;
}
