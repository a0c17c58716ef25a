package leon.view.web.struts;

import leon.view.LySelectBar;
import leon.view.LySelectItem;
import leon.view.LyViewComponent;
import leon.view.graphic.LyGraphicalSelectItem;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * a select item. This is a Struts delegate for a select item.
 * 
 */
public class LyStrutsSelectItem
    extends LyWebObject
    implements LyGraphicalSelectItem {

    public static final String __VERSION = "$Id: LyStrutsSelectItem.java 29032 2011-01-03 10:33:25Z jdoe $";

    protected LySelectItem _selectItem;

    /**
     * Make a new Struts instance.
     * 
     * @param selectItem
     *            select item component related to this Struts instance
     */
    public LyStrutsSelectItem(LySelectItem selectItem) {
        super(selectItem);
        _selectItem = selectItem;
    }

    //
    // Internal Functions
    //

    /**
     * Construct the javascript path invoking the select item action.
     * 
     * @return the built path
     */
    public String buildPath() {

        // construct the url for calling the event action

        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
        String actionUrl = viewManager.getActionURL("/event");

        // The separator is written as "&#38;", the HTML character reference for '&', so the URL
        // stays valid inside the href attribute where writeHtml puts it. Example:
        // "<actionUrl>?CONTROLLER=<root controller>&#38;SOURCE=<item id>".
        StringBuffer itemUrl = new StringBuffer();
        itemUrl.append(actionUrl);
        itemUrl.append("?");
        itemUrl.append(LyWebConstants.CONTROLLER);
        itemUrl.append("=");
        itemUrl.append(_selectItem.getRootController());
        itemUrl.append("&#38;");
        itemUrl.append(LyWebConstants.SOURCE);
        itemUrl.append("=");
        itemUrl.append(_selectItem.getId());

        // Every argument is placed in a single-quoted JavaScript literal without escaping, so a
        // single quote in the item id or root controller name would end the literal early.
        return "javascript:InvokeAction('"
            + _selectItem.getId()
            + "','"
            + itemUrl.toString() + "','" + LyWebConstants.RELOAD_FRAMES + "','"
            + _selectItem.getRootController() + "');";

    } // end of method buildPath

    //
    // Generators
    //

    /**
     * refresh the select item view and its potential component.
     * 
     */
    @Override
    public void refresh() {
        // The casts assume that the view component is a LySelectItem and that its parent is a
        // LySelectBar.
        LySelectItem selectItem = (LySelectItem) _viewComponent;
        LySelectBar selectBar = (LySelectBar) selectItem.getParent();

        LyViewComponent component = selectBar.getInternalView(false);

        // When the bar has a web view, the whole bar is redrawn instead of only this item. Without
        // one, only this item is refreshed.
        if (component instanceof LyWebObject) {
            ((LyWebObject) component).refresh();
        }
        else {
            super.refresh();
        }
    } // end of method refresh

    /**
     * generate html. Can be overloaded to change the html generation.
     * 
     * @param pw
     *            the writer
     */
    public void writeHtml(LyWebPageWriter pw) {

        pw.startComponent(this);

        updateRefreshInfo(pw);

        String label = getHtmlString(_selectItem.getLabel());

        LyWebDecoration deco = getWebViewManager().getDecoration();

        // A selected item is written as styled text with no link, so clicking the current choice
        // raises no event.
        if (_selectItem.isSelected()) {

            pw.append("<font class='" + deco.getClassName(_selectItem, pw)
                + "'>");
            pw.append(label);
            pw.append("</font>");

            // The early return still has to close the component opened by startComponent.
            pw.endComponent(this);
            return;
        }

        // generate the path
        String path = buildPath();

        String tooltip = getHtmlString(_selectItem.getTooltip());

        // generate the javascript tooltip on the status bar
        String javascriptToolTip = getJavascriptString("LY_SELECT_ITEM "
            + label);

        pw.append("\n<a href=\"");
        pw.append(path);
        pw.append("\"");

        // The title attribute is written only for a non-empty tooltip.
        if (tooltip != null && tooltip.length() > 0) {
            pw.append(" title='");
            pw.append(tooltip);
            pw.append("'");
        }

        // Returning true from onmouseover keeps the status text set here instead of the browser's
        // default link text.
        pw.append(" onmouseover='window.status=\"");
        pw.append(javascriptToolTip);
        pw.append("\";return true'>");

        pw.append("<font class='" + deco.getClassName(_selectItem, pw) + "'>");
        pw.append(label);
        pw.append("</font>");

        pw.append("</a>");
        pw.endComponent(this);

    } // end of method writeHtml

    /**
     * For SelectItem, this is equivalent to refresh
     * 
     * @param label
     *            the new label
     */
    public void setLabel(String label) {
        // The argument is not used. The redraw reads the label from the select item, and the same
        // holds for the setters below.
        refresh();
    }

    /**
     * Set the new tooltip.
     * 
     * @param tooltip
     *            the new tooltip
     */
    public void setTooltip(String tooltip) {
        refresh();
    }

    /**
     * Set the new image.
     * 
     * @param image
     *            the new image
     */
    public void setImage(String image) {
        refresh();
    }

    /**
     * set selected.
     * The internal web component is refreshed.
     * 
     * @param selected
     */
    public void setSelected(boolean selected) {
        refresh();
    } // end of method setSelected

    /**
     * set enabled
     * The internal web component is refreshed.
     * 
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        refresh();
    } // end of method setEnabled

} // end of LyStrutsSelectItem
