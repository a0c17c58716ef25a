/*
 * Extends the compound area with metrics controls. It adds a top-right toolbar and, unless the
 * action is marked MARK_NO_TOOLBAR, the completed standard toolbar. It then places a period filter
 * field in the top-right toolbar, creating that toolbar when none was built.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

public class LyMetricsPanelBuilder
  extends LyCompoundAreaBuilder
{
  public static final String __VERSION = "$Id: LyCompoundAreaBuilder.java 33190 2011-11-17 14:55:53Z rroe $";

  public LyMetricsPanelBuilder(final LyController parent) {
    super(parent);
  }

  @Override
  public LyComponent build() {
    LyArea area = (LyArea) super.build();
    if (area != null) {
      area.setTopRightToolBar(buildRightToolBar());
      LyAction action = ((LyAreaController) _parent).getAction();
      // A null action is treated as unmarked, so the standard toolbar is still added.
      if (action == null || !action.hasMark(LyAction.MARK_NO_TOOLBAR)) {
        area.setToolBar(completeToolBar(null));
      }


      LyFormField preferenceField = buildPeriodFilterField();
      if (preferenceField != null) {
        // An existing top-right toolbar gets a separator before the filter field. Otherwise a new
        // toolbar is created, aligned to the top right and bound to this controller.
        LyToolBar toolBar = area.getTopRightToolBar();
        if (toolBar == null) {
          toolBar = new LyToolBar();
          toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
          toolBar.setStyle(LyToolBarBase.Style.SEPARATOR);
          toolBar.setHAlign(LyToolBarBase.HAlign.RIGHT);
          toolBar.setVAlign(LyToolBarBase.VAlign.TOP);
          toolBar.setController(_parent.getId());
        } else {
          toolBar.addSep();
        }
        toolBar.addFormField(preferenceField);
        area.setTopRightToolBar(toolBar);
      }
      area.setScrolling(LyAreaBase.Scrolling.AUTO);
    }
    return area;
  }

  protected LyFormField buildPeriodFilterField() {
    // The field id is derived from the controller id, so each metrics panel gets its own filter
    // field.
    LyFormField formField = new LyFormField(_parent.getId() + "_periodFilterField");
    LyRelation relation = new LyRelation();
    LyEnvironment environment = _parent.getEnvironment();
    final String displayString = environment.translate("LY_ITEM_FILTER_ACTIVE");
    // The period choices are added only when LY_ITEM_FILTER_ACTIVE translates to a non-blank text;
    // otherwise the field is still returned with an empty relation. The first choice uses the id
    // LY_NO_CHOICE with the label LY_ALL. The others use their key as the id and the environment
    // string as the label.
    if (displayString != null && displayString.trim().length() > 0) {
      LyLink link = new LyLink("LY_NO_CHOICE", "LY_ALL");
      LyLink link1 = new LyLink("LY_METRICS_FILTER_WEEK", environment.getString("LY_METRICS_FILTER_WEEK"));
      LyLink link2 = new LyLink("LY_METRICS_FILTER_MONTH", environment.getString("LY_METRICS_FILTER_MONTH"));
      LyLink link3 = new LyLink("LY_METRICS_FILTER_QUARTER", environment.getString("LY_METRICS_FILTER_QUARTER"));
      LyLink link4 = new LyLink("LY_METRICS_FILTER_YEAR", environment.getString("LY_METRICS_FILTER_YEAR"));
      relation.addLink(link);
      relation.addLink(link1);
      relation.addLink(link2);
      relation.addLink(link3);
      relation.addLink(link4);
    }
    formField.setFieldItem(relation);
    formField.setHidden(false);
    formField.setNeedCheck(true);
    formField.setLabel(environment.getString("LY_METRICS_FILTER_PERIOD"));
    formField.setController(_parent.getId());
    return formField;
  }
}
