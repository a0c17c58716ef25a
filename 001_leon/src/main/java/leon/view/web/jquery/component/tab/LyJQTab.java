package leon.view.web.jquery.component.tab;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import leon.view.LyArea;
import leon.view.LyForm;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyTool;
import leon.view.graphic.LyGraphicalTab;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * Association with a LyTab
 */
public class LyJQTab extends LyJQInternalView implements LyGraphicalTab
{
  protected final String         TAB_COLOR_TEMPLATE = "tabs/setTabColor.vm";


  /**
   * Define TEMPLATE's PARAMS NAME 
   * thoses params are declared to be shared between JAVA and VELO
   */
  protected final String         TABS_TEMPLATE_PARAM = "tabs";
  protected final String         COLOR_TEMPLATE_PARAM = "color";
  protected final String         INDEX_TEMPLATE_PARAM = "index";


  public static final String     __VERSION = "$Id: LyJQTab.java -1M 2010-12-05 14:01:33Z (local) $";

  // Tab
  protected LyTab                _tab;

  protected String               _id;


  /**
   * Tab internal view constructor
   * 
   * @param tab
   *          LyTab association
   */
  public LyJQTab(LyTab tab)
  {
    super(tab);
    _tab = tab;
  }

  public void writeHtml(LyWebPageWriter pw)
  {
    // NOp
  }


  /**
   * Enable/Disable the tab
   * @param enabled
   *          if true enable the tab
   */
  public void setEnabled(boolean enabled)
  {
    // Enabling or disabling a tab reloads the whole parent tabs component, not just this tab.
    LyTabs tabs = _tab.getParentTabs();
    _viewManager.addToReloadComponents(tabs);
  }


  /**
   * 
   * @param color String color for tab
   */
  public void setColor(String color)
  {
    // A null color is passed to the template as an empty string. Any other value goes through
    // getHexColor first.
    String tabColor = ((color == null) ? "" : this.getHexColor(color));
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    //get the index of this tab among the tabs of its parent
    LyTabs tabs = _tab.getParentTabs();
    int n = tabs.getTabCount();
    for (int i = 0; i < n; i++)
    {
      // search for this tab
      if (tabs.getTab(i) == _tab)
      {
        // generate the content to change the color of the tab
        params.put(TABS_TEMPLATE_PARAM, tabs);
        params.put(COLOR_TEMPLATE_PARAM, tabColor);
        // The template receives the tab's position among its siblings, not its id.
        params.put(INDEX_TEMPLATE_PARAM, i);
        String updateImageTemplate = templateManager.mergeTemplate(TAB_COLOR_TEMPLATE, params);
        // add the content to the update script
        _viewManager.addToUpdateScript(updateImageTemplate);
        params = null;
        break;
      }
    }
  }

  /**
   * Nothing is focused here. The result is true only if the tab contains a form whose parent area
   * is not inside an LyTool.
   */
  public boolean requestFocus()
  {
    boolean hasForm = false;
    // Look for a sub form to focus
    Vector<LyForm> forms = new Vector<LyForm>();
    _tab.getComponents(leon.view.LyForm.class, forms);
    for (LyForm form: forms)
    {
      LyArea parentArea = form.getParentArea();
      // Forms with no parent area, or whose area belongs to a tool, do not count.
      if (parentArea != null && !(parentArea.getParent() instanceof LyTool))
      {
        hasForm = true;
        break;
      }
    }

    return hasForm;
  }


  @Override
  public String getReloadScript()
  {
    return null;
  }

}
