/*
 * Refilters every chart under a multi-area controller when the metrics panel's period field
 * changes or an update demand arrives. handleDemand takes the period id from the demand and calls
 * filterPeriod. filterPeriod turns the id into a lower bound on the metric start date. For each
 * chart found by getChartControllers, it reloads the context with the chart preference's filter
 * and sort, ANDed with that bound, and then reloads the chart. An update demand passes an empty id
 * for the parent controller, so no date bound is built.
 */
package leon.app.behavior;

import java.util.Calendar;
import java.util.Vector;

import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyGraphicalChartController;
import leon.control.LyMultiAreaController;
import leon.control.LyViewController;
import leon.data.LyMetricsTools;
import leon.data.LyResponse;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyPreference;
import leon.info.LySort;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
 * Behaviour of the panel containing charts for metrics.
 *
 */
public class LyMetricsPanelBehavior extends LyActionBehavior {

    /**
     * Handles a change of the period filter field and the update demand.
     */
    public boolean handleDemand(
            LyController _controller,
            LyDemand _demand) {

        // Type 2 action demands are handled here only when their source is this controller's id
        // followed by "_periodFilterField"; the demand's value is the period id.
        if (_demand instanceof LyActionDemand
                && _demand.getType() == 2) {
            String triggering = _demand.getSource();
            if (triggering != null
                    && triggering.equals(_controller.getId() + "_periodFilterField")) {
                LyCompoundAreaController p = (LyCompoundAreaController) _controller;
                String value = ((LyActionDemand) _demand).getValue();
                this.filterPeriod(p, value);
                return true;
            }
        } else if (_demand instanceof LyActionDemand
                && LyViewController.DEMAND_UPDATE.equals(_demand.getSource())) {
            // Update: change parent filter.
            LyCompoundAreaController p = (LyCompoundAreaController) _controller;
            // The update works on the parent multi-area controller, so charts in sibling areas are
            // refiltered as well, and the empty id selects no period.
            this.filterPeriod((LyMultiAreaController) p.getParentAreaController(), "");
            return true;
        }
        // Any other demand falls through to the inherited handling.
        return super.handleDemand(_controller, _demand);
    }

    /**
     * Filter the  period on the contexts.
     *
     * @param _multiAreaController The controller containing the charts.
     * @param _filter Id of the period; no period filter if unknown.
     */
    protected void filterPeriod(LyMultiAreaController _multiAreaController, String _filter) {
        LyClassInfo metricCls =
                _multiAreaController.getApplication().getClassInfo(LyMetricsTools.METRIC_CLASS);
        LyFilter fx = new LyFilter(LyFilter.Type.AND);
        // Starts from the current time and steps back by the chosen period. Calendar is lenient by
        // default, so going back one month from January rolls over to December of the year before.
        Calendar c = Calendar.getInstance();
        LyFilterExpression fx1 = null;
        if (_filter.equals("LY_METRICS_FILTER_MONTH")) {
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 1);
        } else if (_filter.equals("LY_METRICS_FILTER_WEEK")) {
            c.set(Calendar.WEEK_OF_MONTH, c.get(Calendar.WEEK_OF_MONTH) - 1);
        } else if (_filter.equals("LY_METRICS_FILTER_QUARTER")) {
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 3);
        } else if (_filter.equals("LY_METRICS_FILTER_YEAR")) {
            c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
        } else
            fx = null;
        // An unknown id has already set fx to null, so no start-date expression is built.
        // Otherwise the filter keeps metrics starting at or after the computed time.
        if (fx != null) {
            LyFieldInfo startDate = metricCls.getFieldInfo(LyMetricsChartBehavior.METRIC_START_DATE_FIELD_ID);
            fx1 = new LyFilterExpression(startDate,
                    LyFilterExpression.Condition.GREATER_OR_EQUALS, c.getTime());
            fx.addElement(fx1);
        }
        // Get every chart controllers under this compound controller.
        Vector<LyGraphicalChartController> controllers = this.getChartControllers(_multiAreaController);
        LyWorkSpace context;
        LySort sort;
        LyFilter actionFilter;
        for (LyGraphicalChartController c1 : controllers) {
            LyAction a = c1.getAction();
            LyChartInfo ci = (LyChartInfo) a.getParameter("_chartInfo");
            LyPreference pref = ci.getPreference();
            actionFilter = (pref == null) ? null : pref.getFilter();
            sort = (pref == null) ? null : pref.getSort();
            // Each chart gets a fresh AND filter made of its preference filter, if any, plus the
            // shared period filter.
            LyFilter filter = new LyFilter(LyFilter.Type.AND);
            if (actionFilter != null) {
                filter.addElement(actionFilter);
            }
            filter.addElement(fx);
            // Objects are read from the metric class's object source and sorted by the preference
            // sort.
            LyResponse resp = metricCls.getObjectSource().getObjects(sort, filter, -1);
            c1.setContext(resp.getObjects());
            context = c1.getContext();
            // The sort is set on the new context before the component reloads, so the chart is
            // redrawn from the refiltered, sorted objects.
            context.setSort(sort);
            c1.reloadChartComponent();
        }

    }

    /**
     * Recursively retrieves the graphical chart controllers from the given multi area controller.
     *
     * @param mac the multi area controller in which the graphical chart controllers are searched
     * @return The graphical chart controllers.
     */
    private Vector<LyGraphicalChartController> getChartControllers(LyMultiAreaController mac) {

        Vector<LyGraphicalChartController> result = new Vector<LyGraphicalChartController>();

        // Walks depth-first: a nested multi-area controller's charts are added in place, so the
        // result follows tree order, and other controller types are skipped.
        for (int i = 0; i < mac.getAreaControllersCount(); i++) {
            LyAreaController acI = mac.getAreaController(i);
            if (acI instanceof LyMultiAreaController) {
                Vector<LyGraphicalChartController> subChartControllers = this.getChartControllers((LyMultiAreaController) acI);
                result.addAll(subChartControllers);
            } else if (acI instanceof LyGraphicalChartController) {
                result.add((LyGraphicalChartController) acI);
            }
        }

        return result;
    }
}
