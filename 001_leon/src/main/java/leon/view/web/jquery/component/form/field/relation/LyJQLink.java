/*
 * Web-side view for one link of a relation field. It writes no HTML of its own. Selection changes
 * are passed up to the parent relation's view, which queues a reload of the whole relation
 * component.
 */
package leon.view.web.jquery.component.form.field.relation;

import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.graphic.LyGraphicalLink;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQLink
  extends LyJQInternalView
  implements LyGraphicalLink
{
  protected LyLink _link;

  protected static String LINK_ID_PARAM = "linkId";
  protected static String RELATION_ID_PARAM = "relationId";
  protected static String SELECTED_PARAM = "selected";
  protected static String SELECT_LINK_TEMPLATE = "form/field/relation/ajax/selectLink.vm";

  public LyJQLink(LyLink link)
  {
    super(link);
    _link = link;
  }

  public void writeHtml(LyWebPageWriter pw)
  {
  }

  public String getFormattedId()
  {
    // The link id is passed through TemplateUtils.getFormattedJs so it can be embedded in
    // generated JavaScript.
    return TemplateUtils.getFormattedJs(_link.getId());
  }

  /**
   * The flag is not applied to this view; the whole relation is re-rendered instead. This assumes
   * the link's parent is an LyRelation whose internal view is an LyJQRelation, otherwise the casts
   * throw ClassCastException.
   */
  public void setSelected(boolean selected)
  {
    ((LyJQRelation)((LyRelation)_link.getParent()).getInternalView()).reloadComponent();
  }

  @Override
  public String getReloadScript() {
    return null;
  }

}
