package leon.view.web.struts;

import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalPanel;
import leon.view.setinterface.LySetPopupMenuInterface;
import leon.view.web.LyWebConstants;

/**
 * The graphic implementation for a panel component.
 */
public abstract class LyStrutsPanel
    extends LyStrutsFieldItem
    implements LyGraphicalPanel, LySetPopupMenuInterface
{
    /** The file version. */
    public static final String __VERSION =
        "$Id: LyStrutsPanel.java 24563 2010-03-04 08:15:19Z jdoe $";

    /**
     * The panel constructor.
     * @param panel The panel component.
     */
    public LyStrutsPanel(LyPanel panel)
    {
        super(panel);
    }

    /**
     * Returns the name to be given to the javascript function that will
     * display popup menus for this component.
     * @return The mame to be given to the javascript function that will
     * display popup menus for this component.
     */
    public String getPopupMenuView(){ return ""; }

    /**
     * Sets the popup menu for the given component.
     * @param popup The popup menu.
     */
    public void setPopupMenu(LyPopupMenu popup)
    {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)
            getWebViewManager();
        // The popup is keyed by POPUP_MENU plus the parent view's id code, so all panels of one
        // view use the same key.
        LyView view = _viewComponent.getParentView();
        viewManager.setPopupMenu(popup, LyWebConstants.POPUP_MENU+
                               view.getIdCode());
    }

}
