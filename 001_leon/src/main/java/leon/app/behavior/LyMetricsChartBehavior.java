/*
 * Shapes metric objects into the charts of several metric actions, choosing each case by the
 * action id. getStringChartValue turns grouped values into display labels: start dates become hour
 * bands or month-level dates, user ids become user names, and action or class ids become
 * translated aliases. reset then rewrites the columns already in the chart component for some
 * actions. It can split session durations into average and maximum series, keep only the most
 * frequent actions, or rebuild the chart as a monthly peak of concurrent sessions taken from the
 * controller's context. compare supplies a custom sort that orders objects by hour of day for the
 * sessions-by-hour criterion.
 */
package leon.app.behavior;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import leon.control.LyAreaController;
import leon.control.LyGraphicalChartController;
import leon.data.LyChoiceValue;
import leon.data.LyDateValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyTextValue;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LySortCriterion;
import leon.info.infointerface.LyComparatorInterface;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyChart;
import leon.view.LyChartValue;
import leon.view.LyColumn;

/**
 * Behavior of the metrics' chart.
 *
 */
public class LyMetricsChartBehavior
  extends LyChartBehavior
  implements LyComparatorInterface {
  // Charts' action.
  public static final String SESSIONS_BY_DATE_CHART_ACTION_ID =
    "__leonMetricSessionsByDate";
  public static final String SESSIONS_BY_HOUR_CHART_ACTION_ID =
    "__leonMetricSessionsByHour";
  public static final String SESSIONS_DURATION_CHART_ACTION_ID =
    "__leonMetricSessionsDuration";
  public static final String ACTIONS_BY_DATE_CHART_ACTION_ID =
    "__leonMetricActionsByDate";
  public static final String MOST_USED_ACTIONS_CHART_ACTION_ID =
    "__leonMetricMostUsedActions";
  public static final String MAX_CONNECTED_USERS_CHART_ACTION_ID =
    "__leonMetricMaxConnectedUsers";

  // Parameter of action corresponding.
  public static final String MAX_ACTIONS_PARAMETER = "_max";

  // Some metric fields.
  public static final String METRIC_START_DATE_FIELD_ID =
    "__leonMetricStartDate";
  public static final String METRIC_END_DATE_FIELD_ID = "__leonMetricEndDate";
  public static final String METRIC_USER_FIELD_ID = "__leonMetricUserId";
  /**
   * Choice field whose METRIC_TYPE_SESSION_OPTION_ID option marks a metric as a session; only such
   * metrics count in the connected-users chart.
   */
  public static final String METRIC_TYPE_FIELD_ID = "__leonMetricType";
  public static final String METRIC_TYPE_SESSION_OPTION_ID =
    "__leonMetricTypeSession";
  public static final String METRIC_ACTION_FIELD_ID = "__leonMetricActionId";
  public static final String METRIC_CLASS_FIELD_ID = "__leonMetricClassId";
  public static final String METRIC_VALUE_FIELD_ID = "__leonMetricValue";

  //
  // Tricky sort criteria.
  //
  public static final String SESSIONS_BY_HOUR_SORT_CRITERION_ID =
    "__leonMetricSessionsByHourSortCriterion";

  /**
   * Converts a grouped value of a metrics chart to the value to display.
   *
   * @param _controller Controller of the chart.
   * @param _groupedField Grouped field.
   * @param _groupedObject Grouped object.
   * @param _totValue The value to convert.
   * @param _type Type of the chart.
   * @param _yAxis Axis flag passed on to the parent behavior.
   * @return The displayed value, null if the value must not be shown.
   */
  public Object getStringChartValue(
    LyGraphicalChartController _controller,
    LyFieldInfo _groupedField,
    LyObject _groupedObject,
    Object _totValue,
    LyChartInfo.Type _type,
    boolean _yAxis) {
    // A null total returns null at once, so the parent behavior is never asked to format it.
    if (_totValue == null)
      return null;
    LyAction a = _controller.getAction();
    // For the sessions-by-hour chart, a start date becomes the label of its one-hour band: 09:40
    // gives "9H-10H" and 23:05 gives "23H-24H". That string, not the date, is what the parent
    // receives.
    if (
      _groupedField != null
        && SESSIONS_BY_HOUR_CHART_ACTION_ID.equals(a.getId())
        && METRIC_START_DATE_FIELD_ID.equals(_groupedField.getId())) {
      // Assign hour to the very tabulated value.
      if (_totValue instanceof Date) {
        Date dReel = (Date) _totValue;
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(dReel);
        _totValue =
          c.get(Calendar.HOUR_OF_DAY)
            + "H"
            + "-"
            + (c.get(Calendar.HOUR_OF_DAY) + 1)
            + "H";
      }
    } else if (
      _groupedField != null
        && SESSIONS_DURATION_CHART_ACTION_ID.equals(a.getId())
        && METRIC_START_DATE_FIELD_ID.equals(_groupedField.getId())) {
      // Assign date to the very tabulated value (not relative to the original date).
      if (_totValue instanceof Date) {
        // Keeps year and month but moves the day to 2 and clears hours, minutes and seconds, so
        // the value passed on no longer carries the day or time of day.
        Date dReel = (Date) _totValue;
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(dReel);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        // Both HOUR and HOUR_OF_DAY are set to 0; Calendar resolves the hour from the field set
        // last, here HOUR_OF_DAY.
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.DATE, 2);
        _totValue = c.getTime();
      }
    }
    // The parent formats the possibly rewritten value, and the id lookups below work on its result
    // rather than on the raw total.
    Object res = super.getStringChartValue(_controller, _groupedField, _groupedObject, _totValue, _type, _yAxis);
    if (res != null && _groupedField != null) {
      if (METRIC_USER_FIELD_ID.equals(_groupedField.getId())) {
        // User id -> name.
        LyObjectId oi = new LyObjectId(_controller.getApplication(), res.toString());
        LyObject o = oi.getLogicalObject();
        if (null != o)
          res = o.getName();
      } else if (METRIC_ACTION_FIELD_ID.equals(_groupedField.getId()) || METRIC_CLASS_FIELD_ID.equals(_groupedField.getId())) {
        // Action id -> label.
        LyObjectInfo oi =
          (LyObjectInfo) _controller.getApplication().getInfo(res + "");
        // An id that names no known info yields null, which removes the entry from the chart.
        if (null != oi) {
          res = _controller.getEnvironment().translate(oi.getAlias());
          // Add class.
          if (MOST_USED_ACTIONS_CHART_ACTION_ID.equals(a.getId())) {
            if (oi instanceof LyAction) {
              LyAction ai = (LyAction) oi;
              Object class1 = ai.getParameter("_classInfo", true);
              if (class1 == null) {
                LyTextValue v = _groupedObject.getTextValue(METRIC_CLASS_FIELD_ID);
                if (v != null && !v.isNull()) {
                  res = res + " : " + _controller.getEnvironment().translate(v.getName());
                }
              }
            }
          }
        } else // Do not show unused actions.
          res = null;
      }
    }
    return res;
  }

  /**
   * Resets the chart.
   */
  public boolean reset(LyAreaController _areaController, boolean _descend) {
    LyAction a = _areaController.getAction();
    LyGraphicalChartController c = (LyGraphicalChartController) _areaController;
    LyChart component = c.getChartComponent();
    LyEnvironment e = _areaController.getEnvironment();
    // Sessions by hour, sessions by date and actions by date only switch the component to inverted
    // data. None of the branches below matches them, so they then return true.
    if (
      SESSIONS_BY_HOUR_CHART_ACTION_ID.equals(a.getId())
        || SESSIONS_BY_DATE_CHART_ACTION_ID.equals(a.getId())
        || ACTIONS_BY_DATE_CHART_ACTION_ID.equals(a.getId())) {
      // Take separate value columns.
      component.setInvertData(true);
    }
    if (SESSIONS_DURATION_CHART_ACTION_ID.equals(a.getId())) {
      // Compute two series : average session duration and max session duration.
      if (component.getColumnCount() == 1) {
        LyColumn v = component.getColumn(0);
        int nValue = v.getChartValueCount();
        LyChartValue value;
        String valueX;
        String valueXNext = null;
        // Running sum, maximum and count for the current run of equal X values, reset each time a
        // run closes.
        Integer totValueY = new Integer(0);
        Integer maxValueY = new Integer(0);
        int numberOfValues = 0;
        LyColumn averageColumn = new LyColumn();
        LyColumn maxColumn = new LyColumn();
        averageColumn.setLabel(e.translate("LY_METRIC_AVERAGE_DURATION"));
        maxColumn.setLabel(e.translate("LY_METRIC_MAXIMUM_DURATION"));
        for (int i = 0; i < nValue; i++) {
          value = v.getChartValue(i);
          valueX = value.getXValue();
          // The look-ahead at the next X value closes a run, so a group is only whole if all
          // values with the same X sit next to each other in the column.
          valueXNext = (i == nValue - 1) ? null : v.getChartValue(i + 1).getXValue();
          // Sum and maximum of the durations.
          totValueY = new Integer(totValueY.intValue() + LyTools.IntegerFromString(value.getYValue()).intValue());
          maxValueY = new Integer(Math.max(maxValueY.intValue(), LyTools.IntegerFromString(value.getYValue()).intValue()));
          numberOfValues++;
          // Worked example: X "March" with durations 3600 and 7200 gives sum 10800 and count 2.
          // The average is 10800 / (2 * 3600) = 1.5 hours and the maximum is 7200 / 3600 = 2.0
          // hours.
          if (valueXNext == null || !valueXNext.equals(valueX)) {
            // Next X -> store previous sums, in hours.
            LyChartValue nextValue =
              new LyChartValue(new Float(totValueY.intValue()).floatValue() / (numberOfValues * 3600) + "");
            nextValue.setXValue(valueX);
            averageColumn.addChartValue(nextValue);
            nextValue = new LyChartValue(new Float(maxValueY.intValue()).floatValue() / 3600 + "");
            nextValue.setXValue(valueX);
            maxColumn.addChartValue(nextValue);
            totValueY = new Integer(0);
            maxValueY = new Integer(0);
            numberOfValues = 0;
          }
        }
        // The raw column is replaced by the two derived series, average first and maximum second.
        component.removeColumn(v);
        component.addColumn(averageColumn);
        component.addColumn(maxColumn);
        return true;
      }
    } else if (MOST_USED_ACTIONS_CHART_ACTION_ID.equals(a.getId()) && !component.isInvertData()) {
      // Take the max values only.
      String sMax = (String) a.getParameter(MAX_ACTIONS_PARAMETER);
      // The _max parameter bounds how many distinct Y values survive; a value that is not positive
      // leaves the chart unchanged.
      int nMax = LyTools.intFromString(sMax);
      if (nMax > 0 && component.getColumnCount() == 1) {
        LyColumn v = component.getColumn(0);
        int nValue = v.getChartValueCount();
        LyChartValue value;
        String valueY;
        // valueGroups counts the occurrences of each Y value, while nbrGroups holds each distinct
        // Y value once, in first-seen order.
        Hashtable valueGroups = new Hashtable();
        Vector nbrGroups = new Vector();
        // Count occurences.
        for (int i = 0; i < nValue; i++) {
          value = v.getChartValue(i);
          valueY = value.getYValue();
          Integer nb = (Integer) valueGroups.get(valueY);
          if (nb == null)
            nb = new Integer(1);
          else
            nb = new Integer(nb.intValue() + 1);
          valueGroups.put(valueY, nb);
          if (!nbrGroups.contains(valueY))
            nbrGroups.add(valueY);
        }
        // Sort nbrs of occurrences.
        _LyChartValueCountComparator comp = new _LyChartValueCountComparator(valueGroups);
        // After sorting by decreasing count, a Y value's index in nbrGroups is its rank, with 0
        // the most frequent. Collections.sort is stable, so equal counts keep first-seen order.
        Collections.sort(nbrGroups, comp);
        Hashtable accepted = new Hashtable();
        // Every value is taken out of the column and bucketed by the rank of its Y value. The walk
        // runs backwards so removals do not shift indices still to visit, and values inside a
        // bucket end up in reverse of their column order.
        for (int i = nValue - 1; i >= 0; i--) {
          value = v.getChartValue(i);
          valueY = value.getYValue();
          v.removeChartValue(value);
          int pos = nbrGroups.indexOf(valueY);
          Vector values = (Vector) accepted.get(pos);
          if (values == null)
            values = new Vector();
          values.add(value);
          // Buckets are stored for ranks up to nMax, and the loop below re-adds ranks 0 to nMax -
          // 1. With nMax 3, the values of the three most frequent Y values return to the column.
          if (pos <= nMax) {
            accepted.put(pos, values);
          }
        }
        for (int i = 0; i < nMax; i++) {
          Vector values = (Vector) accepted.get(i);
          if (values != null)
            for (Enumeration e1 = values.elements(); e1.hasMoreElements();) {
              LyChartValue next = (LyChartValue) e1.nextElement();
              v.addChartValue(next);
            }
        }
        // Setting inverted data also stops a later reset from trimming again, because this branch
        // requires inverted data to be off.
        component.setInvertData(true);
        return true;
      }
    } else if (MAX_CONNECTED_USERS_CHART_ACTION_ID.equals(a.getId())) {
      // Remove all columns.
      int n = component.getColumnCount();
      // Columns from the raw grouping are dropped, and this chart is rebuilt entirely from the
      // context objects.
      for (int i = n -1; i >= 0; i--) {
        component.removeColumn(component.getColumn(i));
      }
      // Get the metrics of the context.
      LyObjectList context = c.getContext();
      n = context.getSize();
      LyObject metric;
      LyChoiceValue period;
      int cUserNow = 0;
      int cUserMax = 0;
      Vector times = new Vector(); // Start times, and end times as negative values.
      for (int i = 0; i < n; i++) {
        metric = context.getObject(i);
        period = metric.getChoiceValue(METRIC_TYPE_FIELD_ID);
        // Only session metrics that have an end date count; sessions without one are left out.
        if (period != null
          && !period.isNull()
          && METRIC_TYPE_SESSION_OPTION_ID.equals(period.getString())
          && metric.getDateValue(METRIC_END_DATE_FIELD_ID) != null
          && !metric.getDateValue(METRIC_END_DATE_FIELD_ID).isNull()) {
          Date start = metric.getDateValue(METRIC_START_DATE_FIELD_ID).getDateValue();
          Date end = metric.getDateValue(METRIC_END_DATE_FIELD_ID).getDateValue();
          // The start is stored as a positive epoch time and the end as its negation, so a single
          // list holds both kinds of event and the sign tells them apart.
          times.add(new Long(start.getTime()));
          times.add(new Long(-end.getTime()));
        }
      }
      _LyDatesComparator comp = new _LyDatesComparator();
      // Sorting by absolute time gives the event order; because the sort is stable, a start and an
      // end at the same instant keep their insertion order.
      Collections.sort(times, comp);
      n = times.size();
      Calendar c1 = GregorianCalendar.getInstance();
      DateFormatSymbols dates = new DateFormatSymbols(e.getLocale());
      String months[] = dates.getMonths();
      LyColumn column = new LyColumn();
      for (int i = 0; i < n; i++) {
        // Passage of an event.
        Long time = (Long) times.elementAt(i);
        Date date = new Date(Math.abs(time.longValue()));
        c1.setTime(date);
        // The X label is the locale month name plus the year; the next event's label is computed
        // too, to detect the last event of each month.
        String eventDate1 = months[c1.get(Calendar.MONTH)] + " " + new Integer(c1.get(Calendar.YEAR));
        Date dateNext = (i == n - 1) ? null : new Date(Math.abs(((Long) times.elementAt(i + 1))
          .longValue()));
        String eventDate1Next = null;
        if (dateNext != null) {
          c1.setTime(dateNext);
          eventDate1Next = months[c1.get(Calendar.MONTH)] + " " + new Integer(c1.get(Calendar.YEAR));
        }
        // Update the current count.
        if (time.longValue() > 0)
          cUserNow++;
        else
          cUserNow--;
        // Worked example: sessions 10:00-12:00 and 11:00-13:00 sort to +10, +11, -12, -13. The
        // running count goes 1, 2, 1, 0, so the peak is 2.
        cUserMax = Math.max(cUserMax, cUserNow);
        // At the last event of each month the month's peak is emitted, and the next month's peak
        // starts from the sessions still open.
        if (eventDate1Next == null || !eventDate1Next.equals(eventDate1)) {
          // Max reset by month, open sessions carried over.
          LyChartValue nextValue = new LyChartValue(cUserMax + "");
          nextValue.setXValue(eventDate1);
          column.addChartValue(nextValue);
          cUserMax = cUserNow;
        }
      }
      // The single rebuilt column gets an empty label.
      column.setLabel("");
      component.addColumn(column);
      return true;
    }
    // Every path returns true, including actions this behavior does not handle.
    return true;
  }

  //
  // Inner class ordering value names by decreasing count.
  //
  class _LyChartValueCountComparator implements Comparator<String> {
    /**
     * Per-Y-value counts built in reset; every string compared must have an entry here.
     */
    Hashtable<String, Integer> valuesCount;

    _LyChartValueCountComparator(Hashtable<String, Integer> _valuesCount) {
      valuesCount = _valuesCount;
    }

    /** Comparator. */
    public int compare(String _o1, String _o2) {
      Integer nb1 = valuesCount.get(_o1);
      Integer nb2 = valuesCount.get(_o2);
      // nb2 - nb1 puts higher counts first.
      return nb2.intValue() - nb1.intValue();
    }
  }
  //
  // Inner class ordering signed times by their absolute value.
  //
  class _LyDatesComparator implements Comparator<Long> {
    /** Comparator. */
    public int compare(Long _o1, Long _o2) {
      // Take the absolute value as the date.
      if (Math.abs(_o1.longValue()) - Math.abs(_o2.longValue()) > 0)
        return 1;
      else if (Math.abs(_o1.longValue()) - Math.abs(_o2.longValue()) < 0)
        return -1;
      return 0;
    }
  }

  /**
   * Special sort: compares the hours of day of the dates.
   */
  public int compare(LySortCriterion _orderCriterion, LyObject _object1, LyObject _object2) {
    // Only the sessions-by-hour criterion is handled; any other criterion, or a null or empty date
    // on either side, returns 0, so the objects count as equal.
    if (SESSIONS_BY_HOUR_SORT_CRITERION_ID.equals(_orderCriterion.getId())) {
      // Compare hour of day.
      LyDateValue dateValue1 = _object1.getDateValue((LyDateFieldInfo) _orderCriterion.getFieldInfo());
      LyDateValue dateValue2 = _object2.getDateValue((LyDateFieldInfo) _orderCriterion.getFieldInfo());
      if (
        dateValue1 != null
          && !dateValue1.isNull()
          && dateValue2 != null
          && !dateValue2.isNull()) {
        Date date1 = dateValue1.getDateValue();
        Date date2 = dateValue2.getDateValue();
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(date1);
        int h1 = c.get(Calendar.HOUR_OF_DAY);
        c.setTime(date2);
        int h2 = c.get(Calendar.HOUR_OF_DAY);
        // Minutes and days are ignored: 09:50 and 09:05 on different days compare equal (9 - 9 =
        // 0), while 14:00 sorts after 09:00 (14 - 9 = 5).
        return h1 - h2;
      }
    }
    return 0;
  }
}
