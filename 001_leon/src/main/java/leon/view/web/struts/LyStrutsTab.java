package leon.view.web.struts;

import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.graphic.LyGraphicalTab;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * a web tab. This is a Struts delegate for a tab.
 * 
 * 
 */
public class LyStrutsTab
    extends LyWebObject
    implements LyGraphicalTab {

    public static final String __VERSION = "$Id: LyStrutsTab.java 23300 2009-12-17 13:56:41Z rroe $";

    protected LyTab _tab;

    /**
     * Make a new Struts instance.
     * 
     * @param tab
     *            the tab component related to this Struts instance
     */
    public LyStrutsTab(LyTab tab) {
        super(tab);
        _tab = tab;
    }

    //
    // Generators
    //

    /**
     * generate the html of the tab panel when the tab is enabled.
     * 
     * @param pw
     *            the writer
     */
    public void writeHtml(LyWebPageWriter pw) {
        LyPanel panel = _tab.getPanel();

        // A disabled tab, or one without a panel, writes nothing, not even the component markers.
        if (_tab.isEnabled() && panel != null) {

            pw.startComponent(this);

            // The cast assumes the panel's internal view is a LyWebComponent.
            LyWebComponent component = (LyWebComponent) panel.getInternalView();
            component.writeHtml(pw);

            pw.endComponent(this);
        }

    } // end of method writeHtml

    /**
     * set color. The tab is refreshed.
     * 
     * @param color
     *            the new color
     */
    public void setColor(String color) {
        refresh();
    }

    /**
     * @param enabled
     *            true if enabled.
     */
    public void setEnabled(boolean enabled) {

        // A disabled tab writes no markup of its own, so the change is shown by redrawing the
        // parent tabs. The cast assumes their internal view is a LyStrutsTabs.
        LyTabs tabs = _tab.getParentTabs();
        LyStrutsTabs otabs = (LyStrutsTabs) tabs.getInternalView();

        otabs.refreshFrames(true);

    } // end of method setEnabled
} // end of LyStrutsTab
