/*
 * Web view for a select item that draws nothing directly. Writing the HTML and every label, image,
 * selection or enabled change only queue the wrapped item for reloading, so it is redrawn later
 * from its current state.
 */
package leon.view.web.jquery.component.selectItem;

import leon.view.LySelectItem;
import leon.view.graphic.LyGraphicalSelectItem;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQSelectItem extends LyJQInternalView implements LyGraphicalSelectItem
{
  protected LySelectItem _selectItem;

  public LyJQSelectItem(LySelectItem selectItem)
  {
    super(selectItem);
    _selectItem = selectItem;
  }

  public void writeHtml(LyWebPageWriter pw)
  {
     reloadItem();
  }

  public void setLabel(String label) {
    reloadItem();
  }

  public void setImage(String image) {
    reloadItem();
  }

  public void setSelected(boolean selected) {
    reloadItem();
  }

  public void setEnabled(boolean enabled) {
    reloadItem();
  }

  public void reloadItem()
  {
    // Queuing on the view manager defers the redraw, so several changes in one request can lead to
    // a single reload.
    _viewManager.addToReloadComponents(_selectItem);
  }

  @Override
  public String getReloadScript()
  {
    return null;
  }
}
