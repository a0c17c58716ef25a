package leon.view.web.jquery.component.tab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.graphic.LyGraphicalTabs;
import leon.view.setinterface.LySetTabInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQContainer;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * Association with a LyTabs
 */
public class LyJQTabs extends LyJQContainer implements
    LyGraphicalTabs,
    LySetTabInterface
{

  protected LyTab   _selectedTab;
  protected LyTabs  _tabs;
  protected boolean[] _enabledTab;

  /**
   * Tabs internal view constructor 
   * 
   * @param tabs LyTabs association
   */
  public LyJQTabs(LyTabs tabs)
  {
    super(tabs);
    _tabs = tabs;
    // The selected tab is resolved once, at construction.
    _selectedTab = getSelectedTab();
  }
  

  
  /**
   * Get the tabs contained by the tabs component
   * 
   * @return list with the tabs
   */
  public List<LyTab> getTabList()
  {
    List<LyTab> rowList = new ArrayList<LyTab>();
    for (int i = 0; i < _tabs.getTabCount(); i++)
    {
      rowList.add(_tabs.getTab(i));
    }
    return rowList;
  }
   
  /**
   * Returns the tab matching the selection by id or by translated label. An empty selection is
   * treated as no selection and yields the first labelled tab. If nothing matches, this falls back
   * to tab 0; it returns null only when there are no tabs.
   */
  public LyTab getSelectedTab()
  {
    int nTabs = _tabs.getTabCount();
    String selectedTab = _tabs.getSelectedTab();
    if (selectedTab != null && selectedTab.length() == 0) selectedTab = null;
    // The selection is translated so it can be compared with translated labels.
    selectedTab = translate(selectedTab);
    boolean selectFirst = selectedTab == null;
    
    for (int i = 0; i < nTabs; i++)
    {
      LyTab tab = _tabs.getTab(i);
      String label = translate(tab.getLabel());
      String id = tab.getId();
      // Tabs with a null or empty raw label are skipped, even when their id matches.
      if (tab.getLabel() == null || tab.getLabel().length() == 0) continue;
      if ((id != null && id.equals(selectedTab)) ||
          (label != null && label.equals(selectedTab)) ||
          selectFirst)
      {
        return tab;
      }
    }
    return nTabs > 0 ? _tabs.getTab(0) : null;
  }
  /**
   * 
   * @param tabId Id of the tab to enable/disable
   * @param enabled if true enable the tab 
   */
  public void setEnabled(String tabId, boolean enabled)
  {

  }

  /**
   * 
   * @param tabId Id of the tab
   * @param newLabel The new label for the tab
   */
  public void setLabel(String tabId, final String newLabel)
  {
  }

  /**
   * 
   * @param selectedTab The tab to select
   */
  public void setSelectedTab(String selectedTab)
  {
    // Selecting, adding and removing tabs all reload the whole tabs component.
    _viewManager.addToReloadComponents(_tabs);
  }

  /**
   * 
   * @param tab The added tab
   * @param pos Position of the added tab
   */
  public void addTab(LyTab tab, int pos)
  {
    _viewManager.addToReloadComponents(_tabs);
  }

  /**
   * 
   * @param tab The tab to remove
   */
  public void removeTab(LyTab tab)
  {
    _viewManager.addToReloadComponents(_tabs);
  }

  public void writeHtml(LyWebPageWriter pw)
  {
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("tabs", _tabs);
    String result = templateManager.mergeTemplate("tabs/lyTabsTemplate.vm", params);
    pw.append(result);
  }

  @Override
  public String getReloadScript()
  {
    return null;
  }

}
