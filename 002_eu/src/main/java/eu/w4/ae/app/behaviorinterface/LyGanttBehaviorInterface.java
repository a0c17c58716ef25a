package eu.w4.ae.app.behaviorinterface;

import eu.w4.ae.control.LyGanttController;

import java.util.Date;
import java.util.Vector;

import leon.app.behaviorinterface.LyTreeBehaviorInterface;
import leon.data.LyObject;
import leon.view.LyComponent;
import leon.view.LyDay;
import leon.view.LyInterval;
import leon.view.LyLine;

/**
* This interface describes the behavior of the gantt component.
*/

public interface LyGanttBehaviorInterface extends LyTreeBehaviorInterface {

    /**
     * As an interface field this constant is implicitly public static final and is inherited by
     * every implementing class.
     */
    String __VERSION = "$Id: LyGanttBehaviorInterface.java 28997 2010-12-23 10:17:15Z jdoe $";

    /**
    * Method automatically called at the end of the creation of the Gantt.
    * It must be useed to setup is visual aspect.
    */
    void completeGantt(LyGanttController controller);

    /**
    * Method automatically called when someone drags and drops an object onto the gantt.
    * It must be used to update model according to what happends on the gantt.
    * @param droppedObject the object that has been dropped
    * @param component the origin component of the drop (an area or the gantt itself)
    * @param subcomponent the component onto which the object has been dropped
    */
    void drop(LyGanttController controller, LyObject object, LyObject droppedObject,
              LyComponent component, LyComponent subcomponent);

    //
    // LyLine

    /**
    * Method automatically called when the user moves a line on the gantt.
    * @param object the object associated to the line
    * @param line the line that has been moved
    */
    void moveLine(LyGanttController controller, LyObject object, LyLine line, String day, long delta);

    //
    // LyInterval

    /**
    * Method automatically called when the user changes the dates of a mobile interval.
    * @param object the object associated to the interval
    * @param interval the interval that has been moved
    */
    void moveInterval(LyGanttController controller, LyObject object, LyInterval interval, String day);

    /**
    * Method automatically called when the user divides a mobile interval into several intervals.
    * @param object the object associated to the interval
    * @param interval the interval that has been divided
    */
    void divideInterval(LyGanttController controller, LyObject object,
                        LyInterval interval, Date startDate, Date endDate);

    /**
    * Method automatically called at the creation of a line.
    * @param object the object that is the root of the gantt
    * @param day the approximate day of the current date, if any
    */
    LyLine buildLine(LyGanttController controller, LyObject object, String day);

    /**
    * Method automatically called to update a line.
    * It should be used when the gantt is not completely refreshed for performance reasons.
    * @param object the object associated to the line
    * @param day the approximate date of the current date, if any
    * @param line the line to update
    */
    void updateLine(LyGanttController controller, LyObject object, LyLine line, String day);

    /**
    * Method called to get the label of the line
    * @param object the object associated to the line
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getLineLabel(LyGanttController controller, LyObject object, String day);

    /**
    * Method called to get the line color
    * @param object the object associated to the line
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getLineColor(LyGanttController controller, LyObject object, String day);

    /**
    * Method called to get the image that will be showed in the line
    * @param object the object associated to the line
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getLineImage(LyGanttController controller, LyObject object, String day);

    /**
    * Method called to get the line tooltip
    * @param object the object associated to the line
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getLineTooltip(LyGanttController controller, LyObject object, String day);

    /**
    * Method called to get the label of the super line
    * @param object the object associated to the super line
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getSuperLineLabel(LyGanttController controller, LyObject object,
                             String day);

    /**
    * Method automatically called at the creation of an interval.
    * @param object the object associated to the interval
    * @param day the approximate date of the current date, if any
    */
    Vector<LyInterval> buildIntervals(LyGanttController controller, LyObject object, String day);

    /**
    * Method automatically called to update a set of intervals.
    * It should be used when the gantt is not completely refreshed for performance reasons.
    * @param object the object associated to the interval
    * @param day the approximate date of the current date, if any
    * @param intervals the intervals to update
    */
    void updateIntervals(LyGanttController controller, LyObject object,
                         Vector<LyInterval> intervals, String day);

    /**
    * Method automatically called to update an interval.
    * It should be used when the gantt is not completely refreshed for performance reasons.
    * @param object the object associated to the interval
    * @param day the approximate date of the current date, if any
    * @param interval the interval to update
    */
    void updateInterval(LyGanttController controller, LyObject object,
                        LyInterval interval, String day);

    /**
    * Method called to get the label of the interval
    * @param object the object associated to the interval
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getIntervalLabel(LyGanttController controller, LyObject object,
                            String day);

    /**
    * Method called to get the color of the interval
    * @param object the object associated to the interval
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getIntervalColor(LyGanttController controller, LyObject object,
                            String day);

    /**
    * Method called to get the center label of the interval
    * @param object the object associated to the interval
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getIntervalCenterLabel(LyGanttController controller, LyObject object, String day);

    /**
    * Method called to get the interval tooltip
    * @param object the object associated to the interval
    * @param day the approximate date of the current date, if any
    *
    * @return String
    */
    String getIntervalTooltip(LyGanttController controller, LyObject object, String day);

    /**
    * Method automatically called to return whether the elements can be hidden or not (hide buttons).
    *
    */
    boolean allowElementHiding(LyGanttController controller);

    /**
    * Method called to know whether the user can display or hide the element.
    * only called when allowElementHiding returns true
    * @param object the object associated to the mobile
    * @return boolean
    */
    boolean allowHiding(LyGanttController controller, LyObject object);

    /**
    * Method automatically called when someone hides an element from the gantt.
    * It must be used to mask unwanted elements when loading or refreshing.
    * @param object the object to hide
    */
    void hideElement(LyGanttController controller, LyObject object);

    /**
    * Method called to tell whether the user is allowed to split the gantt or not
    * @return boolean
    */
    boolean allowSplit(LyGanttController controller);

    /**
    * Method called to know whether splitted dates can be modified or not
    * @return boolean
    */
    boolean allowIntervalDivision(LyGanttController controller);

    /**
    * Method automatically called when someone creates an interval on the gantt.
    * It must be used to update the model with the interval added.
    * @param object the attachment object to which the interval has been attached or null if no attachment has been made
    * @param day the day relative to the interval creation (the interval is located at this date position)
    */
    void createInterval(LyGanttController controller, LyObject object, String day);

    /**
    * Method called by the start date or end date combo boxes when user wants to change the gantt dates.
    * @param strStartDate the string representation of the gantt start date
    * @param strEndDate the string representation of the gantt end date
    */
    void userChangeDates(LyGanttController controller, String strStartDate, String strEndDate);

    /**
    * Method automatically called when someone creates a point on the gantt.
    * It must be used to update the model with the point added.
    * @param object the attachment object to which the interval has been attached or null if no attachment has been made
    * @param day the day relative to the point creation (the point is located at this date position)
    */
    void createPoint(LyGanttController controller, LyObject object, String day);

    /**
    * Method called to know whether the time selector is displayed.
    * @return boolean
    */
    boolean displayTimeSelector(LyGanttController controller);

    /**
    *
    * @return the gantt refresh period (0 for no refresh) in seconds
    */
    int getCurrentDateRefreshPeriod(LyGanttController controller);

    /**
    * Method called to get a list of days to display in a special color according to the day of week.
    * @return Vector of LyDay
    */
    Vector<LyDay> getSpecialDaysOfWeek(LyGanttController controller);

    /**
    * Method called to get a list of days to display in a special color according to date (day and month)
    * @return Vector of LyDay
    */
    Vector<LyDay> getSpecialDaysOfYear(LyGanttController controller);

    /**
    * Method called to get a list of days to display in a special color according to date (day, month and year).
    * The vector should not contain duplicate days.
    * @return Vector of LyDay
    */
    Vector<LyDay> getSpecialDays(LyGanttController controller);

}
