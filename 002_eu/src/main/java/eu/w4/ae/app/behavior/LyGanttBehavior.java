/*
 * Supplies the default behavior behind a Gantt view built on the tree behavior: it turns objects
 * into lines of intervals, fills their labels, images, dates and edit flags, and writes dragged
 * dates back to the objects. Dates flow through the controller's begin and end date field infos
 * for each level. getBeginDate and getEndDate format object values into interval strings. moveLine
 * and moveInterval parse those strings, shift them and set them back inside a context that is then
 * committed or rolled back. completeGantt configures the gantt component on every call, but sets
 * zoom and special days only once per instance through _initialized. Most hooks return null, false
 * or nothing as plain defaults.
 */
package eu.w4.ae.app.behavior;

import eu.w4.ae.app.behaviorinterface.LyGanttBehaviorInterface;
import eu.w4.ae.control.LyGanttController;

import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyTreeBehavior;
import leon.control.LyTreeController;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyDateValue;
import leon.data.LyObject;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyDay;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.getinterface.LyGetIdInterface;

/**
 * One instance carries the _initialized flag, so the one-time part of completeGantt runs once for
 * each behavior object, not once per gantt.
 */
public class LyGanttBehavior extends LyTreeBehavior implements
        LyGanttBehaviorInterface {

    public final static String __VERSION = "$Id: LyGanttBehavior.java 36605 2012-08-28 07:15:15Z jdoe $";

    /** Flag to indicate the first time the completeGantt method is called */
    protected boolean _initialized = false;

    /**
     * Builds an empty shell: it adds the intervals from buildIntervals in their order and sets the
     * hiding flag. Labels, dates and ids are filled in later by updateLine and updateInterval.
     * With the default buildIntervals, the line holds exactly one blank interval.
     */
    public LyLine buildLine(LyGanttController controller, LyObject lineObject,
            String level) {
        LyLine line = new LyLine();

        Vector<LyInterval> intervals = buildIntervals(controller, lineObject,
                level);
        // A null or empty vector leaves the line with no intervals, and it is still returned.
        if (intervals != null && intervals.size() > 0) {
            int n = intervals.size();
            for (int i = 0; i < n; i++) {
                LyInterval interval = intervals.elementAt(i);
                line.addInterval(interval);
            }
        }

        boolean allowHiding = allowHiding(controller, lineObject);
        line.setAllowHiding(allowHiding);

        return line;
    }

    /**
     * Refreshes a line already built, first its own display properties and then its intervals. A
     * null line is ignored, but a null object is allowed and yields null labels and no hiding.
     */
    public void updateLine(LyGanttController controller, LyObject object,
            LyLine line, String level) {
        if (line == null) {
            return;
        }
        String image = getLineImage(controller, object, level);
        String color = getLineColor(controller, object, level);
        // The expanded status is read from the controller for this line node before any properties
        // change.
        Integer status = controller.getExpandedStatusFromNode(line);

        line.setLabel(getLineLabel(controller, object, level));
        line.setSuperLineLabel(getSuperLineLabel(controller, object, level));
        line.setTooltip(getLineTooltip(controller, object, level));
        line.setImage(image);
        line.setColor(color);
        // A line without an object is always shown.
        line.setHidden(object == null ? false : object.isHidden());
        // The line is only ever opened here; any other status leaves its open flag as it was.
        if (status == LyTreeController.STATUS_OPENED) {
            line.setOpen(true);
        }
        // Only direct children that are intervals are collected; nested lines and other components
        // are skipped.
        int n = line.getComponentCount();
        Vector<LyInterval> intervals = new Vector<LyInterval>();
        for (int i = 0; i < n; i++) {
            LyComponent component = line.getComponent(i);
            if ((Object) component instanceof LyInterval) {
                intervals.addElement((LyInterval) (Object) component);
            }
        }

        // With the default updateIntervals, only the first collected interval is refreshed.
        updateIntervals(controller, object, intervals, level);
    }

    /**
     * The label is the controller's name for the object, or null when there is no object.
     */
    public String getLineLabel(LyGanttController controller, LyObject object,
            String level) {
        if (object == null) {
            return null;
        } else {
            return controller.getName(object);
        }
    }

    /**
     * The image depends only on the object's class, so every object of one class shows the same
     * image.
     */
    public String getLineImage(LyGanttController controller, LyObject object,
            String level) {
        if (object == null) {
            return null;
        } else {
            LyClassInfo classInfo = object.getClassInfo();
            return controller.getImage(classInfo);
        }
    }

    /**
     * No color by default; the same holds for the tooltip and super-line label hooks below.
     */
    public String getLineColor(LyGanttController controller, LyObject object,
            String level) {
        return null;
    }

    public String getLineTooltip(LyGanttController controller, LyObject object,
            String level) {
        return null;
    }

    public String getSuperLineLabel(LyGanttController controller,
            LyObject object, String level) {
        return null;
    }

    /**
     * Implements building interval list corresponding to current parent
     * (<code>object</code>). By default a single empty interval is returned.
     * 
     * @param object
     *            The object to use for building the line
     * @param level
     *            The level of the line
     * @return the built intervals
     */
    public Vector<LyInterval> buildIntervals(LyGanttController controller,
            LyObject object, String level) {
        // The interval has no id, dates or label yet; updateInterval fills them in when its line
        // is updated.
        LyInterval interval = new LyInterval();
        Vector<LyInterval> intervals = new Vector<LyInterval>();

        intervals.addElement(interval);
        return intervals;
    }

    /**
     * Allows updating intervals of a line. By default only the first interval
     * of the line is updated.
     * 
     * @param object
     *            The object to use for updating the line
     * @param intervals
     *            The intervals to update
     * @param level
     *            The level of the line
     */
    public void updateIntervals(LyGanttController controller, LyObject object,
            Vector<LyInterval> intervals, String level) {
        // A null or empty list is a no-op. Any interval after the first keeps whatever it had.
        if (intervals == null || intervals.size() == 0) {
            return;
        }
        LyInterval interval = intervals.elementAt(0);

        updateInterval(controller, object, interval, level);
    }

    /**
     * Allows updating an interval
     * 
     * @param object
     *            The object to use for updating the interval
     * @param interval
     *            The interval to update
     * @param level
     *            The level of the interval
     */
    public void updateInterval(LyGanttController controller, LyObject object,
            LyInterval interval, String level) {
        // Both dates are formatted strings, or null when the level has no date field, the object's
        // class lacks that field, or the value is absent.
        String beginDate = getBeginDate(object, level, controller);
        String endDate = getEndDate(object, level, controller);
        // The parent is cast to a line, so the interval must sit directly in a line or have no
        // parent.
        LyLine line = (LyLine) interval.getParent();
        String color = getIntervalColor(controller, object, level);

        // The id joins the line id and the object id. A line "L1" and object "42" give "L1" +
        // SEP_ID + "42". With no parent only "42" remains; with no object it is "L1" followed by
        // SEP_ID.
        interval.setId((line == null ? "" : line.getId() + LyGanttController.SEP_ID)
                + (object == null ? "" : object.getId()));
        interval.setLabel(getIntervalLabel(controller, object, level));
        interval.setCenterLabel(getIntervalCenterLabel(controller, object,
                level));
        interval.setTooltip(getIntervalTooltip(controller, object, level));
        interval.setColor(color);
        interval.setBeginDate(beginDate);
        interval.setEndDate(endDate);
        // An interval with no end date is drawn with vertical lines.
        interval.setDrawVerticalLines(endDate == null);

        LyDateFieldInfo beginDateFieldInfo = controller
                .getBeginDateFieldInfo(level);
        LyDateFieldInfo endDateFieldInfo = controller
                .getEndDateFieldInfo(level);
        // An edge can be resized only if its date field exists and carries MARK_SET; a missing
        // field info keeps that edge fixed.
        boolean leftResizable = (beginDateFieldInfo == null ? false
                : beginDateFieldInfo.hasMark(LyFieldInfo.MARK_SET));
        boolean rightResizable = (endDateFieldInfo == null ? false
                : endDateFieldInfo.hasMark(LyFieldInfo.MARK_SET));
        interval.setLeftResizable(leftResizable);
        interval.setRightResizable(rightResizable);
        // Moving needs both edges settable, or an open-ended interval whose begin is settable. For
        // example, a settable begin with a fixed, present end date gives false, because a move
        // would shift only one side.
        interval.setMovable((leftResizable && rightResizable)
                || (endDate == null && leftResizable));
    }

    /**
     * Uses the same name as the line label, so by default the line and its interval read alike.
     */
    public String getIntervalLabel(LyGanttController controller,
            LyObject object, String level) {
        if (object == null) {
            return null;
        } else {
            return controller.getName(object);
        }
    }

    /**
     * No interval color, center label or tooltip by default.
     */
    public String getIntervalColor(LyGanttController controller,
            LyObject object, String level) {
        return null;
    }

    public String getIntervalCenterLabel(LyGanttController controller,
            LyObject object, String level) {
        return null;
    }

    public String getIntervalTooltip(LyGanttController controller,
            LyObject object, String level) {
        return null;
    }

    /**
     * Allows modifying the linked object in a new context
     * 
     * @param object
     *            The object to modify
     * @param interval
     *            The gantt interval to use for updating the interval
     * @param level
     *            The level of the interval
     */
    public void moveInterval(LyGanttController controller, LyObject object,
            LyInterval interval, String level) {
        // Passes a null context so the five-argument version opens and closes its own context. Its
        // true or false result is dropped here.
        moveInterval(controller, object, interval, level, null);
    }

    /**
     * Allows modifying the linked object
     * 
     * @param object
     *            The object to modify
     * @param interval
     *            The gantt interval to use for updating the interval
     * @param level
     *            The level of the interval
     * @param context
     *            The context, or null to use a new context
     * @return false if the begin date equals the end date
     */
    public boolean moveInterval(LyGanttController controller, LyObject object,
            LyInterval interval, String level, LyContext context) {
        // Missing input counts as success, so a caller that combines results with &= is not pushed
        // into a rollback.
        if (controller == null || object == null || interval == null) {
            return true;
        }
        LyDateFieldInfo beginDateFieldInfo = controller
                .getBeginDateFieldInfo(level);
        LyDateFieldInfo endDateFieldInfo = controller
                .getEndDateFieldInfo(level);
        LySession session = controller.getSession();

        // Only a context created here is committed or rolled back here. A context passed in is
        // left open for its caller to finish.
        boolean newContext = context == null;
        if (newContext) {
            LyContextManager cm = session.getContextManager();
            context = cm.newContext(session,
                    LyContext.Type.USER_NOT_CANCELLABLE);
        }
        // The interval's date strings are written unchanged. A side whose field info is missing at
        // this level is not written.
        if (beginDateFieldInfo != null) {
            context.setValue(object, beginDateFieldInfo,
                    interval.getBeginDate());
        }
        if (endDateFieldInfo != null) {
            context.setValue(object, endDateFieldInfo, interval.getEndDate());
        }

        // Annule si la date de début est égale à la date de fin
        LyDateValue beginDateValue = null;
        // The dates are then read from the object, after the writes to the context, and compared
        // below.
        LyDateValue endDateValue = null;
        if (beginDateFieldInfo != null) {
            beginDateValue = object
                    .getDateValue(beginDateFieldInfo);
        }
        if (endDateFieldInfo != null) {
            endDateValue = object.getDateValue(endDateFieldInfo);
        }

        Date beginDate = beginDateValue == null ? null : beginDateValue
                .getDateValue();
        Date endDate = endDateValue == null ? null : endDateValue
                .getDateValue();

        // Rolls back only when a begin date exists and equals the end date. A begin of 1000 ms
        // with an end of 1000 ms rolls back; an end of 2000 ms, or no end at all, is committed.
        boolean rollback = beginDate != null && beginDate.equals(endDate);

        if (newContext) {
            if (rollback) {
                context.rollback();
            } else {
                context.commit();
            }
        }

        // False marks a zero-length result, so a caller that owns the context can roll back as
        // well.
        return !rollback;
    }

    /**
     * Allows modifying a line and its intervals
     * 
     * @param object
     *            The object to use for updating
     * @param line
     *            The gantt line to modify
     * @param level
     *            The level of the line
     * @param offset
     *            The offset in time to use to change values
     */
    public void moveLine(LyGanttController controller, LyObject object,
            LyLine line, String level, long offset) {
        // Keeps the gantt idle while values change and then restores its earlier idle state,
        // rather than forcing it back to false.
        LyGantt gantt = controller.getGanttComponent();
        boolean wasIdle = gantt.isIdle();

        gantt.setIdle(true);

        LySession session = controller.getSession();
        LyApplication application = session.getApplication();
        // This context comes from the application's context manager, while the five-argument
        // moveInterval uses the session's manager when it opens its own.
        LyContextManager cm = application.getContextManager();
        LyContext context = cm.newContext(session,
                LyContext.Type.USER_NOT_CANCELLABLE);

        // Every nested interval and line shares this one context, so a single zero-length interval
        // anywhere rolls back the whole line move.
        boolean commit = moveLine(controller, object, line, level, offset,
                context);

        if (commit) {
            context.commit();
        } else {
            context.rollback();
        }
        gantt.setIdle(wasIdle);
    }

    /**
     * Allows modifying a line and its intervals
     * 
     * @param object
     *            The object to use for updating
     * @param line
     *            The gantt line to modify
     * @param level
     *            The level of the line
     * @param offset
     *            The offset in time to use to change values
     * @param context
     *            The context
     */
    public boolean moveLine(LyGanttController controller, LyObject object,
            LyLine line, String level, long offset, LyContext context) {
        // A null line counts as a successful move with nothing changed.
        if (line == null) {
            return true;
        }
        int n = line.getComponentCount();
        boolean commit = true;
        // Walks direct children only. Each child that has an id resolves its own object and level,
        // so nested lines use the date fields of their own level.
        for (int i = 0; i < n; i++) {
            LyComponent component = line.getComponent(i);
            if (component instanceof LyGetIdInterface) {
                LyObject subObject = controller
                        .getObjectFromTreeNodeId(((LyGetIdInterface) component)
                                .getId());
                String subLevel = controller
                        .getLevel(((LyGetIdInterface) component).getId());
                if ((Object) component instanceof LyInterval) {
                    LyInterval interval = (LyInterval) (Object) component;
                    String beginDateValue = interval.getBeginDate();
                    String endDateValue = interval.getEndDate();
                    LyDateFieldInfo beginDateFieldInfo = controller
                            .getBeginDateFieldInfo(subLevel);
                    LyDateFieldInfo endDateFieldInfo = controller
                            .getEndDateFieldInfo(subLevel);

                    // At a level with no begin date field, or for an interval with no begin date,
                    // the interval is neither shifted nor written back.
                    if (beginDateFieldInfo != null && beginDateValue != null) {
                        Date beginDate = (Date) beginDateFieldInfo
                                .parse(beginDateValue);
                        Date endDate = null;
                        // The end is parsed only when the level has an end field; otherwise it
                        // stays null and only the begin moves.
                        if (endDateFieldInfo != null) {
                            endDate = (Date) endDateFieldInfo
                                    .parse(endDateValue);
                        }
                        // The offset is in milliseconds and applies to both ends, so the duration
                        // is kept. A begin of 10:00 with an offset of 3600000 becomes 11:00.
                        beginDate = new Date(beginDate.getTime() + offset);
                        // Written back with the same toString(..., true) formatting that
                        // getBeginDate uses, so moveInterval stores strings in that format.
                        interval.setBeginDate(beginDateFieldInfo.toString(
                                beginDate, true));
                        if (endDate != null) {
                            endDate = new Date(endDate.getTime() + offset);
                            interval.setEndDate(endDateFieldInfo.toString(
                                    endDate, true));
                        }
                        // &= keeps the loop going after a failure, so every interval is still
                        // shifted, but the result becomes false if any one of them fails.
                        commit &= moveInterval(controller, subObject, interval,
                                subLevel, context);
                    }
                } else if (component instanceof LyLine) {
                    // Nested lines recurse with the same offset and context; components that are
                    // neither intervals nor lines are ignored.
                    commit &= moveLine(controller, subObject,
                            (LyLine) component, subLevel, offset, context);
                }
            }
        }
        return commit;
    }

    /**
     * Does nothing by default, so division has no effect unless this is overridden.
     */
    public void divideInterval(LyGanttController controller, LyObject object,
            LyInterval interval, Date beginDate, Date endDate) {
    }

    /**
     * Drag and drop does nothing by default.
     */
    public void drop(LyGanttController controller, LyObject dragObject,
            LyObject dropObject, LyComponent dragComponent,
            LyComponent dropComponent) {
    }

    /**
     * Allows creating a new interval by invoking the creation action
     * 
     * @param parent
     *            The object used for making the creation (parent object)
     * @param level
     *            The level where the parent object is displayed
     */
    public void createInterval(LyGanttController controller, LyObject parent,
            String level) {
        // The class to create is the first son class of the parent's class at this level, or the
        // parent's class itself when there are no son classes.
        LySession session;
        LyClassInfo classInfo;

        LyClassInfo parentClassInfo = null;

        if (parent != null) {
            parentClassInfo = parent.getClassInfo();
        }

        LyInfoList<LyClassInfo> classes = this.getSonsClassInfos(
                parentClassInfo, level, controller);
        if (classes == null || classes.getSize() == 0) {
            classInfo = parentClassInfo;
        } else {
            classInfo = classes.getInfo(0);
        }

        // Creation action
        session = controller.getSession();
        // Invokes that class's create action with no selected objects; the action decides what
        // happens next.
        LyAction action = classInfo.getActionWithId(LyAction.ID_CREATE);
        session.invokeAction(controller, action, classInfo, null, true);
    }

    /**
     * Allows creating a new point; by default same as creating an interval
     * 
     * @param parent
     *            The object used for making the creation (parent object)
     * @param level
     *            The level where the parent object is displayed
     */
    public void createPoint(LyGanttController controller, LyObject parent,
            String level) {
        // A point goes through exactly the same creation path as an interval.
        createInterval(controller, parent, level);
    }

    /**
     * Allows hiding the element of a given object
     * 
     * @param object
     *            The object to hide
     */
    public void hideElement(LyGanttController controller, LyObject object) {
        // A null object is ignored. Otherwise the hide action of the object's class is invoked on
        // a one-object list.
        if (object == null) {
            return;
        }
        LySession session = controller.getSession();
        LyClassInfo classInfo = object.getClassInfo();

        LyAction action = classInfo.getActionWithId(LyAction.ID_HIDE);
        session.invokeAction(controller, action, classInfo,
                new LySimpleObjectList(object), true);
    }

    /**
     * A null or empty string leaves that bound of the gantt unchanged. The tools are refreshed in
     * either case.
     */
    public void userChangeDates(LyGanttController controller, String beginDate,
            String endDate) {
        LyGantt gantt = controller.getGanttComponent();
        if (beginDate != null && beginDate.length() > 0) {
            gantt.setBeginDate(beginDate);
        }
        if (endDate != null && endDate.length() > 0) {
            gantt.setEndDate(endDate);
        }
        controller.updateTools();
    }

    /**
     * Runs every time it is called. The date format and the feature flags are applied on each
     * call; zoom and special days only on the first call for this instance.
     */
    public void completeGantt(LyGanttController controller) {
        // Configure a date format for the gantt.
        LyGantt gantt = controller.getGanttComponent();
        if (gantt == null) {
            return;
        }

        // A null level asks the controller for its default begin date field.
        LyDateFieldInfo beginDateFieldInfo = controller
                .getBeginDateFieldInfo(null);
        if (beginDateFieldInfo != null) {
            String dateFormat = beginDateFieldInfo.getFormat();

            // Splits the format on spaces. "dd/MM/yyyy HH:mm" gives a date part and a time part. A
            // format with no space, or with more than two parts, is used whole as the date format
            // and the time format is not set.
            String[] formats = LyString.stringToList(dateFormat, ' ');
            if (formats == null || formats.length != 2) {
                gantt.setDateFormat(dateFormat);
            } else {
                gantt.setDateFormat(formats[0]);
                gantt.setTimeFormat(formats[1]);
            }

        }

        if (!_initialized) {
            String scale = controller.getZoomFactor();
            if (scale != null) {
                // A null or unrecognized scale leaves the gantt's zoom as it was.
                if ("MONTH_DAY".equals(scale)) {
                    gantt.setZoomFactor(LyGantt.ZoomFactor.MONTH_DAY);
                } else if ("WEEK_DAY".equals(scale)) {
                    gantt.setZoomFactor(LyGantt.ZoomFactor.WEEK_DAY);
                } else if ("DAY_MIDDAY".equals(scale)) {
                    gantt.setZoomFactor(LyGantt.ZoomFactor.DAY_MIDDAY);
                } else if ("DAY_2HOURS".equals(scale)) {
                    gantt.setZoomFactor(LyGantt.ZoomFactor.DAY_2HOURS);
                } else if ("DAY_HOUR".equals(scale)) {
                    gantt.setZoomFactor(LyGantt.ZoomFactor.DAY_HOUR);
                } else if ("HOUR_15MINUTES".equals(scale)) {
                    gantt.setZoomFactor(LyGantt.ZoomFactor.HOUR_15MINUTES);
                } else if ("HOUR_5MINUTES".equals(scale)) {
                    gantt.setZoomFactor(LyGantt.ZoomFactor.HOUR_5MINUTES);
                }
            }

            // Day lists are added in this order: week days, year days, then specific days. A null
            // or empty list is skipped. Since this runs once, repeated calls do not add the same
            // days again.
            Vector<LyDay> daysOfWeek = getSpecialDaysOfWeek(controller);
            Vector<LyDay> daysOfYear = getSpecialDaysOfYear(controller);
            Vector<LyDay> days = getSpecialDays(controller);

            int n;
            if (daysOfWeek != null && daysOfWeek.size() > 0) {
                n = daysOfWeek.size();
                for (int i = 0; i < n; i++) {
                    LyDay day = daysOfWeek.elementAt(i);
                    gantt.addDay(day);
                }
            }

            if (daysOfYear != null && daysOfYear.size() > 0) {
                n = daysOfYear.size();
                for (int i = 0; i < n; i++) {
                    LyDay day = daysOfYear.elementAt(i);
                    gantt.addDay(day);
                }
            }

            if (days != null && days.size() > 0) {
                n = days.size();
                for (int i = 0; i < n; i++) {
                    LyDay day = days.elementAt(i);
                    gantt.addDay(day);
                }
            }

            // Set only after the setup, so a later change in the controller's zoom factor is not
            // applied again.
            this._initialized = true;
        }

        // These four flags are read from the hooks again on every call.
        boolean allowElementHiding = allowElementHiding(controller);
        boolean allowIntervalDivision = allowIntervalDivision(controller);
        boolean allowSplit = allowSplit(controller);
        boolean displayTimeSelector = displayTimeSelector(controller);

        gantt.setAllowElementHiding(allowElementHiding);
        gantt.setAllowIntervalDivision(allowIntervalDivision);
        gantt.setAllowSplit(allowSplit);
        gantt.setDisplayTimeSelector(displayTimeSelector);

        // The refresh period is passed on from the controller unchanged by default.
        int refresh = getCurrentDateRefreshPeriod(controller);
        gantt.setCurrentDateRefreshPeriod(refresh);

        String dateSelectorBean = controller.getDateSelectorBean();
        gantt.setDateSelectorBean(dateSelectorBean);
    }

    /**
     * True as soon as any class shown by the controller defines a hide action; an empty class list
     * gives false.
     */
    public boolean allowElementHiding(LyGanttController controller) {
        LyInfoList<LyClassInfo> classInfos = controller.getClassInfos();
        int n = classInfos.getSize();
        for (int i = 0; i < n; i++) {
            LyClassInfo classInfo = classInfos.getInfo(i);
            if (classInfo.getActionWithId(LyAction.ID_HIDE) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Per-object form of the check above: a null object, or a class without a hide action, gives
     * false.
     */
    public boolean allowHiding(LyGanttController controller, LyObject object) {
        if (object == null) {
            return false;
        }
        LyClassInfo classInfo = object.getClassInfo();

        if (classInfo.getActionWithId(LyAction.ID_HIDE) != null) {
            return true;
        }
        return false;
    }

    /**
     * Division, split and the time selector are off by default.
     */
    public boolean allowIntervalDivision(LyGanttController controller) {
        return false;
    }

    public boolean allowSplit(LyGanttController controller) {
        return false;
    }

    public boolean displayTimeSelector(LyGanttController controller) {
        return false;
    }

    public int getCurrentDateRefreshPeriod(LyGanttController controller) {
        int period = controller.getCurrentDateRefreshPeriod();
        return period;
    }

    /**
     * Marks Saturday and Sunday as special days of the week, building new day objects on each
     * call.
     */
    public Vector<LyDay> getSpecialDaysOfWeek(LyGanttController controller) {
        LyDay saturday = new LyDay();
        LyDay sunday = new LyDay();

        saturday.setType(LyDay.Type.DAY_OF_WEEK);
        saturday.setDayOfWeek(LyDay.DayOfWeek.SATURDAY);

        sunday.setType(LyDay.Type.DAY_OF_WEEK);
        sunday.setDayOfWeek(LyDay.DayOfWeek.SUNDAY);

        Vector<LyDay> result = new Vector<LyDay>(2);
        result.addElement(saturday);
        result.addElement(sunday);

        return result;
    }

    /**
     * Null means none, and completeGantt skips it; the same holds for getSpecialDays.
     */
    public Vector<LyDay> getSpecialDaysOfYear(LyGanttController controller) {
        return null;
    }

    public Vector<LyDay> getSpecialDays(LyGanttController controller) {
        return null;
    }

    /**
     * Returns null unless the controller and object exist, the level has a begin field, and the
     * object's class declares a field with that id. Otherwise it formats the raw stored value.
     */
    protected String getBeginDate(LyObject object, String level,
            LyGanttController controller) {
        if (controller == null || object == null) {
            return null;
        }
        LyDateFieldInfo beginDateFieldInfo = controller
                .getBeginDateFieldInfo(level);
        LyClassInfo classInfo = object.getClassInfo();

        // The class check covers levels whose begin field belongs to a different class than this
        // object's.
        if (beginDateFieldInfo == null
                || classInfo.getFieldInfo(beginDateFieldInfo.getId(), false) == null) {
            return null;
        }

        LyDateValue dateValue = object
                .getDateValue(beginDateFieldInfo);
        if (dateValue == null) {
            return null;
        }

        Object value = dateValue.getValue();

        return beginDateFieldInfo.toString(value, true);
    }

    /**
     * Mirrors getBeginDate for the end field; its null result is what makes updateInterval treat
     * an interval as open-ended.
     */
    protected String getEndDate(LyObject object, String level,
            LyGanttController controller) {
        if (controller == null || object == null) {
            return null;
        }
        LyDateFieldInfo endDateFieldInfo = controller
                .getEndDateFieldInfo(level);
        LyClassInfo classInfo = object.getClassInfo();

        if (endDateFieldInfo == null
                || classInfo.getFieldInfo(endDateFieldInfo.getId(), false) == null) {
            return null;
        }

        LyDateValue dateValue = object
                .getDateValue(endDateFieldInfo);
        if (dateValue == null) {
            return null;
        }

        Object value = dateValue.getValue();

        return endDateFieldInfo.toString(value, true);
    }
}
