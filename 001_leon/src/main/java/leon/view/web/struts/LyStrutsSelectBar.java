/*
 * Renders a paging select bar inside three nested tables framed by page decoration. The bar holds
 * a page-index label, first and previous links when the window does not start at item 0, and
 * show-previous and show-next links when there is more than one item. Between those links it
 * writes a window of items, then next and last links when items remain past the window, and an
 * optional form field. Each navigation link is a JavaScript InvokeAction call built by
 * buildToolPath that posts a source name to the /event action. Changes made through the mutator
 * methods only call refresh, which queues the bar's div for reload. The next writeHtml then reads
 * the current state from the LySelectBar.
 */
package leon.view.web.struts;

import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LySelectBar;
import leon.view.LySelectItem;
import leon.view.getinterface.LyGetBoundsInterface;
import leon.view.graphic.LyGraphicalSelectBar;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

public class LyStrutsSelectBar extends LyStrutsPanel implements
        LyGraphicalSelectBar, LyGetBoundsInterface
{
    public static final String __VERSION = "$Id: LyStrutsSelectBar.java 28422 2010-11-03 12:03:38Z devuser2 $";

    /**
     * These three numbers are passed to the decoration's getClassName to pick the style class of
     * the outer border table, the bar table and each item cell.
     */
    public static int DECO_BORDER_PARAMETER = 0;

    public static int DECO_SELECTBAR_PARAMETER = 1;

    public static int DECO_SELECTITEM_PARAMETER = 2;

    protected LySelectBar _selectBar;

    /**
     * Hex color read from the LY_SELECTBAR_BACKGROUND setting when the component is initialized.
     */
    protected String _barColor;

    public LyStrutsSelectBar(LySelectBar selectBar)
    {
        super(selectBar);
        _selectBar = selectBar;
        initialize();
    }

    protected String getBaseUrl(LyWebPageWriter pw)
    {
        return ((LyWebViewManager) this.getViewManager()).getRootURL();
    }

    /**
     * Builds the event URL from the controller, the writer's window name when set, the last reload
     * time when above zero and the tool path as source. It then wraps that URL in a javascript:
     * InvokeAction call with the reload-frames flag and the root controller. For example,
     * "_select_page_next" appears both as the first argument and as the source value.
     */
    public String buildToolPath(String toolPath, LyWebPageWriter pw)
    {
        String targetWindow = pw.getWindowName();
        LyStrutsViewManager viewManager = (LyStrutsViewManager) this
                .getViewManager();
        String actionUrl = viewManager.getActionURL("/event");
        StringBuffer toolUrl = new StringBuffer();
        toolUrl.append(actionUrl);
        toolUrl.append("?");
        toolUrl.append(LyWebConstants.CONTROLLER);
        toolUrl.append("=");
        toolUrl.append(_selectBar.getController());
        if (targetWindow != null)
        {
            // The separator is written as the HTML entity &#38; because the result is placed
            // inside an href attribute.
            toolUrl.append("&#38;");
            toolUrl.append(LyWebConstants.TARGET_WINDOW);
            toolUrl.append("=");
            toolUrl.append(targetWindow);
        }
        if (pw.getLastReloadTime() > 0L)
        {
            toolUrl.append("&#38;");
            toolUrl.append(LyWebConstants.RELOAD);
            toolUrl.append("=");
            toolUrl.append(Long.toString(pw.getLastReloadTime()));
        }
        toolUrl.append("&#38;");
        toolUrl.append(LyWebConstants.SOURCE);
        toolUrl.append("=");
        toolUrl.append(toolPath);
        return "javascript:InvokeAction('" + toolPath + "','"
                + toolUrl.toString() + "','" + LyWebConstants.RELOAD_FRAMES
                + "','" + _selectBar.getRootController() + "');";
    }

    public void initialize()
    {
        _barColor = getHexColor("LY_SELECTBAR_BACKGROUND");
    }

    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
        // The div id "_" plus the id code is the same id that refresh registers for reload.
        if (!pw.writeDivOnly())
        {
            pw.append("<div id=\"_" + _selectBar.getIdCode() + "\">\n");
        }
        this.updateRefreshInfo(pw);
        // In print mode nothing follows the opening div and the refresh info, so the bar itself is
        // not printed.
        if (pw.isPrintMode())
        {
            pw.endComponent(this);
            return;
        }
        // Page scripts are added only on a full write; they set the script globals _rootUrl,
        // selectionContext and _controllerId that the page's scripts can read.
        if (!pw.writeDivOnly())
        {
            String rootUrl = this.getBaseUrl(pw);

            // clear the default status
            pw.addBeginScript("<script type='text/javascript'>"
                    + "window.defaultStatus='';</script>", false);

            pw.addBeginScript("<script type='text/javascript'>"
                    + "var _rootUrl='" + LyWebObject.encodeUrl(rootUrl)
                    + "';" + "</script>", false);

            pw.addBeginScript("<script type='text/javascript'>"
                    + "var selectionContext='true'"
                    + "</script>", false);

            pw.addBeginScript("<script type='text/javascript'>"
                    + "var _controllerId='" + _selectBar.getController() + "';"
                    + "</script>", false);

        }
        LyWebDecoration deco = this.getWebViewManager().getDecoration();

        // Decoration indexes 0, 4 and 2 are written before the tables and 3, 5 and 1 after them,
        // so this framing surrounds the whole bar.
        deco.writePageDecoration(pw, 0);
        deco.writePageDecoration(pw, 4);
        deco.writePageDecoration(pw, 2);
        pw.append("<table class='"
                + deco.getClassName(_selectBar, DECO_BORDER_PARAMETER, pw)
                + "' width='100%' height='100%' "
                + "border='0' cellpadding='0' cellspacing='0'><tr><td>\n");
        pw.append("<table class='"
                + deco.getClassName(_selectBar, DECO_SELECTBAR_PARAMETER, pw)
                + "' "
                + "border='0' cellpadding='0' cellspacing='0' height='100%' width='100%'>\n"
                + "<tr><td valign='bottom'  align='center'>");
        pw.append("<table border='0' cellpadding='0' cellspacing='0'>\n");

        int i, selectedIndex = -1;
        int n = _selectBar.getComponentCount();
        // Stops at the first selected item; if none is selected, selectedIndex stays -1.
        for (i = 0; i < n && selectedIndex < 0; i++)
        {
            LySelectItem item = (LySelectItem) _selectBar.getComponent(i);
            if (item != null && item.isSelected())
                selectedIndex = i;
        }

        int start = _selectBar.getStartItem();

        final String dquotes = "\"";

        pw
                .append("<tr>\n"
                        + "<td align='right' class='"
                        + deco.getClassName(_selectBar,
                                DECO_SELECTITEM_PARAMETER, pw) + "' nowrap='true'>");
        // The label shows selectedIndex plus one, so it reads 1 for the first item and 0 when
        // nothing is selected.
        pw.append(this.getMessage("LY_PAGE_INDEX",
                new String[] { Integer.toString(selectedIndex + 1) }));
        pw.append("</td>");

        // First and previous links appear only when the window starts past item 0.
        if (start > 0)
        {
             pw.append("  <td class='"
                    + deco.getClassName(_selectBar,
                            DECO_SELECTITEM_PARAMETER, pw)
                    + "' valign='middle'>\n");
            pw.append("\n<a href=" + dquotes);
            pw.append(this.buildToolPath("_select_page_first", pw));
            pw.append(dquotes + " title='" + this.translate("LY_FIRST")
                    + "'><img src='" + this.getImageUrl("LY_PAGE_FIRST")
                    + "' border='0'></a></td>\n");
             pw.append("  <td class='"
                    + deco.getClassName(_selectBar,
                            DECO_SELECTITEM_PARAMETER, pw)
                    + "' valign='middle'>\n");
            pw.append("\n<a href=" + dquotes);
            pw.append(this.buildToolPath("_select_page_previous", pw));
            pw.append(dquotes + " title='" + this.translate("LY_PREVIOUS")
                    + "'><img src='" + this.getImageUrl("LY_PAGE_PREVIOUS")
                    + "' border='0'></a></td>\n");
        }

        // The show-previous and show-next links depend on the item count being above one, not on
        // the window position.
        if (_selectBar.getComponentCount() > 1)
        {
             pw.append("  <td class='"
                    + deco.getClassName(_selectBar,
                            DECO_SELECTITEM_PARAMETER, pw)
                    + "' valign='middle'>\n");
            pw.append("\n<a href=" + dquotes);
            pw.append(this.buildToolPath("_select_page_showprevious", pw));
            pw.append(dquotes + " title='" + this.translate("LY_SHOW_PREVIOUS")
                    + "'><img src='"
                    + this.getImageUrl("LY_PAGE_SHOW_PREVIOUS") + "' border='0'"
                    + "/></a></td>\n");
        }

        // The window ends at start plus the visible count, capped by the item total: 10 items,
        // start 3 and count 4 give items 3 to 6 and n = 7.
        n = Math.min(_selectBar.getComponentCount(), start
                + _selectBar.getItemCount());
        pw.append("<td>&nbsp;</td>");
        for (i = start; i < n; i++)
        {
            LySelectItem item = (LySelectItem) _selectBar.getComponent(i);
             pw.append("  <td class='"
                    + deco.getClassName(_selectBar,
                            DECO_SELECTITEM_PARAMETER, pw)
                    + "' valign='middle' align='center'>\n");
             // A null item or an item with SEP_ID is drawn as a vertical separator image instead
             // of the item's own view.
             if (item != null && item.getId() != LyComponent.SEP_ID)
             {
                LyWebComponent itemComp = (LyWebComponent) item
                        .getInternalView();
                itemComp.writeHtml(pw);
             }
             else
             {
                 // a null item or a separator id represents a separator
                 pw.append("<img src='"+this.getImageUrl("LY_VERTICAL_SEPARATOR")+"' border='0'/>");
             }
             pw.append("\n  </td>\n");
        }
        pw.append("<td>&nbsp;</td>");

        if (_selectBar.getComponentCount() > 1)
        {
             pw.append("  <td class='"
                    + deco.getClassName(_selectBar,
                            DECO_SELECTITEM_PARAMETER, pw)
                    + "' valign='middle'>\n");
            pw.append("\n<a href=" + dquotes);
            pw.append(this.buildToolPath("_select_page_shownext", pw));
            pw.append(dquotes + " title='" + this.translate("LY_SHOW_NEXT")
                    + "'><img src='" + this.getImageUrl("LY_PAGE_SHOW_NEXT")
                    + "' border='0'/></a></td>\n");
        }

        // Next and last appear only while items remain past the window; in the example above 7 is
        // less than 10, so both appear, while start 8 gives n = 10 and neither appears.
        if (n < _selectBar.getComponentCount())
        {
             pw.append("  <td class='"
                    + deco.getClassName(_selectBar,
                            DECO_SELECTITEM_PARAMETER, pw)
                    + "' valign='middle'>\n");
            pw.append("\n<a href=" + dquotes);
            pw.append(this.buildToolPath("_select_page_next", pw));
            pw.append(dquotes + " title='" + this.translate("LY_NEXT")
                    + "'><img src='" + this.getImageUrl("LY_PAGE_NEXT")
                    + "' border='0'></a></td>\n");
             pw.append("  <td class='"
                    + deco.getClassName(_selectBar,
                            DECO_SELECTITEM_PARAMETER, pw)
                    + "' valign='middle'>\n");
            pw.append("\n<a href=" + dquotes);
            pw.append(this.buildToolPath("_select_page_last", pw));
            pw.append(dquotes + " title='" + this.translate("LY_LAST")
                    + "'><img src='" + this.getImageUrl("LY_PAGE_LAST")
                    + "' border='0'></a></td>\n");
        }

        LyFormField formField = _selectBar.getFormField();
        if (formField != null)
        {
            LyWebComponent internal = (LyWebComponent) formField
                    .getInternalView();
             pw.append("  <td class='"
                    + deco.getClassName(_selectBar,
                            DECO_SELECTITEM_PARAMETER, pw)
                    + "' valign='middle'>\n");
             // The writer's form id is set to the field's root controller before the field writes
             // its HTML.
             pw.setFormId(formField.getRootController());
            internal.writeHtml(pw);
             pw.append("</td>\n");
        }

        pw.append("</tr></table>\n");
        pw.append("</td></tr></table>\n");
        pw.append("</td></tr></table>\n");

        deco.writePageDecoration(pw, 3);
        deco.writePageDecoration(pw, 5);
        deco.writePageDecoration(pw, 1);

        if (!pw.writeDivOnly())
            pw.append("</div>\n");
        pw.endComponent(this);
    }

    @Override
    public void refresh()
    {
        // Registers the same div id that writeHtml writes for the last frame name, so the whole
        // bar is reloaded there.
        String id = "_" + _selectBar.getIdCode();
        LyStrutsViewManager viewManager = (LyStrutsViewManager) this
                .getViewManager();
        viewManager.addReloadDiv(this._lastFrameName, id, this);
    }

    public int[] getLocation()
    {
        return null;
    }

    public int[] getSize()
    {
        // Reports a height of 24 and -1 as the width.
        return new int[] { -1, 24 };
    }

    /**
     * This method and the mutators below only queue a reload; the next writeHtml reads the start
     * item, label and items from _selectBar.
     */
    public void setStartItem(int startItem)
    {
        this.refresh();
    }

    @Override
    public void setLabel(String label)
    {
        this.refresh();
    }

    public void addComponent(LyComponent component, int pos)
    {
        this.refresh();
    }

    public void removeComponent(LyComponent component)
    {
        this.refresh();
    }
}
