/*
 * Creates the SWT tab item for one tab of a tab group and places it into either a TabFolder or a
 * CTabFolder, depending on the parent's type. The item is inserted at the tab's index in its
 * group, so widget order follows model order. The label is translated and stripped of a trailing
 * new line, and the image is applied. setContent then attaches the panel's widget as the item's
 * control, which requires the panel's internal view to exist already. _initialized becomes true
 * only once the constructor has finished both steps.
 */
package eu.w4.ae.view.swt;

import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.graphic.LyGraphicalTab;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Widget;

public class LySwtTab extends LySwtObject implements LyGraphicalTab {

  public static final String __VERSION = "$Id: LySwtTab.java 36232 2012-07-09 14:24:34Z bangiole $";

  /** Reference to the LyTab to associate with the widgets */
  protected LyTab _tab;

  /** The tab item widget displaying the tab */
  protected Item _tabItem;

  /** true if the tab has already been initialized */
  protected boolean _initialized;

  /**
  * Create a LySwtTab for displaying a Tab
  * @param tab      The tab to display
  * @param parent   The parent composite
  */
  public LySwtTab(LyTab tab, Composite parent) {
    super(tab, parent);
    _initialized = false;
    _tab = tab;
    initialize(parent);
    setContent();
    _initialized = true;
  }

  public void initialize(Composite parent) {
    LyTabs tabs = _tab.getParentTabs();
    // pos stays -1 when this tab is not in its group's list; the item is then appended at the end.
    int pos = -1;
    int n = tabs.getTabCount();
    for (int i = 0; i < n; i++) {
      LyTab tabTmp = tabs.getTab(i);
      if (tabTmp == _tab) {
        pos = i;
        break;
      }
    }
    int style = tabs.isClosable() ? SWT.CLOSE : SWT.NONE;
    if (parent instanceof TabFolder) {
      if (pos >= 0) {
        _tabItem = new TabItem((TabFolder) parent, style, pos);
      } else {
        _tabItem = new TabItem((TabFolder) parent, style);
      }
    } else {
      // Any parent that is not a TabFolder is cast to CTabFolder.
      if (pos >= 0) {
        _tabItem = new CTabItem((CTabFolder) parent, style, pos);
      } else {
        _tabItem = new CTabItem((CTabFolder) parent, style);
      }
    }

    String label = translate(_tab.getLabel());
    if (label != null) {
      // strip a trailing new line from the label
      if (label.endsWith("\n")) {
        // A real new line is removed first, then a literal backslash-n. Example: "Orders\n"
        // becomes "Orders".
        label = label.substring(0, label.length() - 1);
      }
      if (label.endsWith("\\n")) {
        label = label.substring(0, label.length() - 2);
      }
      _tabItem.setText(label);
    }
    setColor(_tab.getColor());
    Image image = getImage(_tab.getImage());
    _tabItem.setImage(image);
  }

  public void setContent() {

    LyPanel panel = _tab.getPanel();
    if (panel != null) {
      LySwtObject internal = (LySwtObject) panel.getInternalView();
      if (_tabItem instanceof TabItem) {
        ((TabItem) _tabItem).setControl((Control) internal.getWidget());
      } else {
        ((CTabItem) _tabItem).setControl((Control) internal.getWidget());
      }
    }
  }

  /**
  * Tells whether the LySwtTab is initialized
  * @return true if initialized
  */
  public boolean isInitialized() {
    return _initialized;
  }

  public void setColor(String colorKey) {
    Color color = getColor(colorKey);
    // When the key gives no color, the lookup falls back to the form background and then to the
    // default background.
    if (color == null) {
      // $$ Default: LyView.( $FormBackground$, $UnselectedBackground$ )
      color = getColor("LY_FORM_BACKGROUND");
      if (color == null) {
        color = getColor("LY_DEFAULT_BACKGROUND");
      }
    }
  }

  public void setEnabled(boolean enabled) {
    LyPanel panel = _tab.getPanel();
    // Enabling acts on the panel's widget, not on the tab item, and expects the panel's internal
    // view to be an LySwtPanel.
    LySwtPanel internal = (LySwtPanel) panel.getInternalView();
    ((Control) internal.getWidget()).setEnabled(enabled);
  }

  public Widget getWidget() {
    // Returns the tab Item, which is not a Control.
    return _tabItem;
  }
}
