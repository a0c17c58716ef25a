/*
 * Web-side view for a relation field, a list of links of which some are selected. The selected
 * link ids are joined into the field's value string. When a link is added or removed, the view
 * either appends a small incremental script to the view manager's update script or queues the
 * whole relation for reload. Which path is taken depends on whether the relation is multiple and
 * whether autocompletion is active. getReloadScript builds the script used for such a reload. The
 * width getters turn column counts into pixels using the width of 'W' in the default font.
 */
package leon.view.web.jquery.component.form.field.relation;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.misc.LyEnvironment;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalRelation;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQRelation
  extends LyJQFieldItem
  implements LyGraphicalRelation, LyGetValueInterface
{
  static int DEFAULT_HEIGHT = 6;
  static int DEFAULT_WIDTH = 20;
  protected LyRelation _relation;

  protected static final String COMPONENT_ID_PARAM = "componentId";
  protected static final String RELATION = "relation";
  protected static final String RELATION_ID_PARAM = "relationId";
  protected static final String RELATION_TEMPLATE_PATH = "form/field/relation/lyRelationTemplate.vm";
  protected static final String RELATION_AC_LINK_TEMPLATE_PATH = "form/field/relation/ajax/addRelationAcLink.vm";
  protected static final String CONTENT_PARAM = "content";
  protected static final String LINK_ID_PARAM = "linkId";
  protected static final String LINK_PARAM = "link";
  protected static final String POS_PARAM = "pos";

  private static final String LINK_TEMPLATE_PATH = "form/field/relation/lyLinkTemplate.vm";
  private static final String ADD_LINK_TEMPLATE_PATH = "form/field/relation/ajax/addLink.vm";
  private static final String REMOVE_LINK_TEMPLATE_PATH = "form/field/relation/ajax/removeLink.vm";

  public LyJQRelation(LyRelation relation)
  {
    super(relation);
    _relation = relation;
  }

  /**
   * The ids of selected links are joined with the environment's SEP character, in link index
   * order, and null links are skipped. For example, with links a (selected), b (not selected) and
   * c (selected), the result is a, SEP, c.
   */
  public String getValue()
  {
    int n = _relation.getLinkCount();
    StringBuffer sb = new StringBuffer();
    char sep = this.getEnvironment().getString().SEP;
    for (int i = 0; i < n; i++) {
      LyLink link = _relation.getLink(i);
      if ((link != null) && 
        (link.isSelected())) {
        // A separator is written only before the second and later ids, so the string never starts
        // with SEP.
        if (sb.length() > 0) {
          sb.append(sep);
        }
        sb.append(link.getId());
      }
    }
    // When nothing is selected the value is null, not an empty string.
    if (sb.length() == 0) {
      return null;
    }
    return sb.toString();
  }

  /**
   * Only the label of the first selected link is used, and the loop stops there. The result is ""
   * when no link is selected.
   */
  public String getInitialName()
  {
    int n = _relation.getLinkCount();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < n; i++) {
      LyLink link = _relation.getLink(i);
      if ((link != null) && 
        (link.isSelected())) {
        sb.append(link.getLabel());
        break;
      }
    }
    if (sb.length() == 0) {
      return "";
    }
    return sb.toString();
  }

  public boolean isAutoCompletion()
  {
    // Any nonzero maximum turns autocompletion on, including a negative one.
    if(_relation.getAutoCompletionMax() != 0){
      return true;
    }
    return false;
  }

  public void addLink(LyLink link, int pos)
  {
    // While this view is updating and the view manager is not shared, the change is ignored and
    // nothing is queued.
    if ((this._updating) && (!getWebViewManager().isShared())) {
      return;
    }
    // Multiple relations are always reloaded whole. A single relation gets an incremental insert
    // script only outside autocomplete events and without autocompletion; every other case queues
    // a full reload.
    if (this._relation.isMultiple())
    {
      reloadComponent();
    }
    else if ((!this._viewManager.isAutoCompleteEvent()) && (!isAutoCompletion()))
    {
      LyTemplatesUtilsBean templateManager = this._viewManager.getVeloTemplatesBean();
      Map<String, Object> params = new HashMap<>();
      params.put("link", link);

      String linkContent = templateManager.mergeTemplate("form/field/relation/lyLinkTemplate.vm", params);
      // The rendered link HTML is escaped for JavaScript before being passed as content to the
      // addLink template, which inserts it at pos.
      linkContent = TemplateUtils.getFormattedJs(linkContent);

      params = new HashMap<>();
      params.put("content", linkContent);
      params.put("relationId", getId());
      params.put("pos", Integer.valueOf(pos));
      String addLinkScript = templateManager.mergeTemplate("form/field/relation/ajax/addLink.vm", params);

      this._viewManager.addToUpdateScript(addLinkScript);

      params = null;
      linkContent = null;
      addLinkScript = null;
    }
    else {
      this._viewManager.addToReloadComponents(this._relation);
    }
  }

  /**
   * Removal follows the same guard and the same three-way choice as addLink. The incremental path
   * identifies the element by the link view's id, which requires the link's internal view to be an
   * LyJQLink.
   */
  public void removeLink(LyLink link) {
    if ((this._updating) && (!getWebViewManager().isShared())) {
      return;
    }
    if (this._relation.isMultiple())
    {
      reloadComponent();
    }
    else if ((!this._viewManager.isAutoCompleteEvent()) && (!isAutoCompletion()))
    {
      LyTemplatesUtilsBean templateManager = this._viewManager.getVeloTemplatesBean();
      Map<String, Object> params = new HashMap<>();
      params.put("linkId", ((LyJQLink)link.getInternalView()).getId());
      String editableCell = templateManager.mergeTemplate("form/field/relation/ajax/removeLink.vm", params);
      this._viewManager.addToUpdateScript(editableCell);
      params = null;
      editableCell = null;
    }
    else {
      this._viewManager.addToReloadComponents(this._relation);
    }
  }

  @Override
  public String getReloadScript()
  {
    LyTemplatesUtilsBean templateManager = this._viewManager.getVeloTemplatesBean();

    String newRelationScript = "";
    // During an autocomplete event, one addRelationAcLink script is emitted per link instead of
    // replacing the whole component.
    if (this._viewManager.isAutoCompleteEvent()) {
      String currentLinkParams = "";
      for (int currentLinkId = 0; currentLinkId < this._relation.getLinkCount(); currentLinkId++) {
        Map<String, Object> params = new HashMap<>();
        params.put("link", this._relation.getLink(currentLinkId));
        currentLinkParams = templateManager.mergeTemplate("form/field/relation/ajax/addRelationAcLink.vm", params);
        // Newlines go only between entries: three links give three lines, and zero links give an
        // empty string.
        newRelationScript = newRelationScript + (currentLinkId == 0 ? "" : "\n") + currentLinkParams;
        params = null;
      }
      // The event flag is cleared here. After this, addLink, removeLink and later reloads take
      // their non-autocomplete-event branches.
      this._viewManager.setAutoCompleteEvent(false);
      return newRelationScript;
    }

    Map<String, Object> params = new HashMap<>();
    params.put("relation", this._relation);
    // The full relation template is rendered, escaped for JavaScript, and then wrapped by the
    // replaceWith template keyed on this component's id.
    newRelationScript = templateManager.mergeTemplate("form/field/relation/lyRelationTemplate.vm", params);
    newRelationScript = TemplateUtils.getFormattedJs(newRelationScript);

    params = new HashMap<>();
    params.put("componentId", getId());
    params.put("content", newRelationScript);
    newRelationScript = templateManager.mergeTemplate("ajax/replaceWith.vm", params);
    params = null;
    return newRelationScript;
  }

  public List<LyLink> getLinksList()
  {
    // The list copies the relation's links in index order, including any nulls that getLink
    // returns.
    int c = this._relation.getLinkCount();
    List<LyLink> links = new ArrayList<>(c);
    for (int i = 0; i < c; i++) {
      links.add(this._relation.getLink(i));
    }
    return links;
  }

  protected void reloadComponent()
  {
    if ((this._updating) && (!getWebViewManager().isShared())) {
      return;
    }
    this._viewManager.addToReloadComponents(this._relation);
  }

  /**
   * The row count comes from the relation. Zero or less falls back to the
   * LY_MULTIPLE_RELATION_HEIGHT resource, and the result is raised to at least DEFAULT_HEIGHT. For
   * example, 3 rows give 6 and 10 rows give 10.
   */
  public int getHeight() {
    int height = this._relation.getNRows();
    if (height <= 0) {
      height = getIntResource("LY_MULTIPLE_RELATION_HEIGHT");
    }
    if (height <= DEFAULT_HEIGHT) {
      height = DEFAULT_HEIGHT;
    }
    return height;
  }

  public int getWidth()
  {
    // The width is in pixels and is derived from the column count. With a 'W' width of 9 and 10
    // columns, a multiple relation gets 9*10*2 = 180 and a single one gets 10*9+20 = 110. The
    // result is -1 when no columns are set.
    int nCols = this._relation.getNCols();
    if (nCols > 0) {
      LyEnvironment environment = getEnvironment();

      Font font = (Font)environment.getFont("LY_DEFAULT_FONT");
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      FontMetrics fm = toolkit.getFontMetrics(font);
      if (this._relation.isMultiple()) {
        return fm.charWidth('W') * nCols * 2;
      }
      return nCols * fm.charWidth('W') + 20;
    }

    return -1;
  }

  /**
   * When columns are set, the result is -1. Otherwise the relation's min width is used: converted
   * to pixels as W width * min * 2 for a multiple relation with a positive value, and returned
   * unchanged otherwise.
   */
  public int getMinWidth()
  {
    int minWidth = -1;
    int nCols = this._relation.getNCols();
    if (nCols <= 0) {
      minWidth = this._relation.getMinWidth();
      if ((this._relation.isMultiple()) && (minWidth > 0)) {
        LyEnvironment environment = getEnvironment();

        Font font = (Font)environment.getFont("LY_DEFAULT_FONT");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        FontMetrics fm = toolkit.getFontMetrics(font);
        if (this._relation.isMultiple()) {
          minWidth = fm.charWidth('W') * minWidth * 2;
        } else {
          minWidth = minWidth * fm.charWidth('W') + 20;
        }
      }
    }

    return minWidth;
  }

  /**
   * Mirrors getMinWidth: -1 when columns are set, otherwise the relation's max width, scaled by
   * twice the 'W' width only for a positive value on a multiple relation.
   */
  public int getMaxWidth()
  {
    int maxWidth = -1;
    int nCols = this._relation.getNCols();
    if (nCols <= 0) {
      maxWidth = this._relation.getMaxWidth();
      if ((this._relation.isMultiple()) && (maxWidth > 0)) {
        LyEnvironment environment = getEnvironment();

        Font font = (Font)environment.getFont("LY_DEFAULT_FONT");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        FontMetrics fm = toolkit.getFontMetrics(font);
        if (this._relation.isMultiple()) {
          maxWidth = fm.charWidth('W') * maxWidth * 2;
        } else {
          maxWidth = maxWidth * fm.charWidth('W') + 20;
        }
      }
    }

    return maxWidth;
  }

  /**
   * Returns the character length of the longest link label, or 0 when the relation has no links.
   */
  public int getSize()
  {
    List<LyLink> tempLyLinks = getLinksList();
    int size = 0;
    int linkLength = 0;
    for (LyLink lyLink : tempLyLinks) {
      linkLength = lyLink.getLabel().length();
      if (linkLength > size) {
        size = linkLength;
      }
    }
    return size;
  }

  /**
   * This label and the three header labels below come from HTML string resources of the
   * environment.
   */
  public String getSelectAllLabel()
  {
    return getHtmlString("LY_SELECT_ALL");
  }

  public String getUnselectAllLabel()
  {
    return getHtmlString("LY_UNSELECT_ALL");
  }

  public String getLeftHeaderLabel()
  {
    return getHtmlString("LY_MULTISELECTOR_LEFT_HEADER");
  }

  public String getRightHeaderLabel()
  {
    return getHtmlString("LY_MULTISELECTOR_RIGHT_HEADER");
  }

  public boolean isRelation()
  {
    return true;
  }
}
