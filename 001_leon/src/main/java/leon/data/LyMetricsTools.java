package leon.data;

import java.util.Date;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

/**
 * Records the usage metrics of an application (sessions, actions, creations of objects) as
 * objects of the metric class. Metrics of a type are recorded when the application defines the
 * metric class and the option of the type in its type field.
 */
public final class LyMetricsTools
{
	public final static String __VERSION = "$Id: LyMetricsTools.java $";

	/**
	 * The id of the metric class.
	 */
	public static final String METRIC_CLASS = "__leonMetric";

	/**
	 * The ids of the fields of the metric class.
	 */
	static final String START_DATE_FIELD = "__leonMetricStartDate";
	static final String END_DATE_FIELD = "__leonMetricEndDate";
	static final String USER_FIELD = "__leonMetricUserId";
	static final String TYPE_FIELD = "__leonMetricType";
	static final String ACTION_FIELD = "__leonMetricActionId";
	static final String CLASS_FIELD = "__leonMetricClassId";
	static final String VALUE_FIELD = "__leonMetricValue";

	/**
	 * The types of metrics; each one is an option of the type field, with the id
	 * "__leonMetricType" followed by the option suffix.
	 */
	public enum MetricType
	{
		ACTION("Action"), SESSION("Session"), DATA_CREATION("DataCreation");

		final String _optionId;

		MetricType(String suffix)
		{
			_optionId = TYPE_FIELD + suffix;
		}
	}

	private LyMetricsTools()
	{
	}

	/**
	 * True when the metrics of the type are recorded for the application of the session.
	 */
	public static boolean areMetricsActivated(LyDataSession session, MetricType type)
	{
		return getTypeOption(session, type) != null;
	}

	private static LyClassInfo getMetricClass(LyDataSession session)
	{
		LyApplication application = (session == null) ? null : session.getApplication();
		return (application == null || application.getInfo(METRIC_CLASS) == null) ? null : application.getClassInfo(METRIC_CLASS);
	}

	private static LyChoiceOption getTypeOption(LyDataSession session, MetricType type)
	{
		LyClassInfo metricClass = getMetricClass(session);
		LyFieldInfo typeField = (metricClass == null) ? null : metricClass.getFieldInfo(TYPE_FIELD);
		if (!(typeField instanceof LyChoiceFieldInfo))
			return null;
		return ((LyChoiceFieldInfo) typeField).getChoiceOption(type._optionId);
	}

	/**
	 * Records a metric and returns its object; null when the metrics of the type are not recorded.
	 * @param value the duration in milliseconds, or null
	 * @param endDate the end date when known, or null
	 * @param objectId the id of the object concerned, kept as value when there is no duration
	 */
	public static LyObject createMetric(LyDataSession session, MetricType type, Date startDate, Long value, Date endDate,
										String actionId, String classId, String objectId)
	{
		LyChoiceOption option = getTypeOption(session, type);
		if (option == null)
			return null;
		LyClassInfo metricClass = getMetricClass(session);
		LyChoiceFieldInfo typeField = (LyChoiceFieldInfo) metricClass.getFieldInfo(TYPE_FIELD);
		LyValueSet values = new LyValueSet(metricClass);
		values.addValue(typeField, Short.valueOf(typeField.getIndex(option)));
		addValue(values, metricClass, START_DATE_FIELD, startDate);
		addValue(values, metricClass, END_DATE_FIELD, endDate);
		addValue(values, metricClass, ACTION_FIELD, actionId);
		addValue(values, metricClass, CLASS_FIELD, classId);
		Object metricValue = (value != null) ? value : objectId;
		addValue(values, metricClass, VALUE_FIELD, metricValue == null ? null : metricValue.toString());
		LyObject metric = new LyObject(metricClass, values);
		metric.create();
		return metric;
	}

	/**
	 * Sets the end date of a metric.
	 */
	public static void setMetricEndDate(LyDataSession session, MetricType type, LyObject metric, Date endDate)
	{
		setMetricValue(metric, END_DATE_FIELD, endDate);
	}

	/**
	 * Sets the user of the session as the user of a metric.
	 */
	public static void setMetricUserId(LyDataSession session, MetricType type, LyObject metric)
	{
		LyObject user = session.getUser();
		if (user != null)
			setMetricValue(metric, USER_FIELD, user.getObjectId().getFullString());
	}

	private static void setMetricValue(LyObject metric, String fieldId, Object value)
	{
		if (metric == null || value == null)
			return;
		LyFieldInfo fieldInfo = metric.getClassInfo().getFieldInfo(fieldId);
		if (fieldInfo != null)
		{
			metric.setValue(fieldInfo, value instanceof String ? fieldInfo.parse((String) value) : value);
			metric.set();
		}
	}

	private static void addValue(LyValueSet values, LyClassInfo metricClass, String fieldId, Object value)
	{
		LyFieldInfo fieldInfo = metricClass.getFieldInfo(fieldId);
		if (fieldInfo != null && value != null)
			values.addValue(fieldInfo, value instanceof String ? fieldInfo.parse((String) value) : value);
	}
}
