/*
 * Declares the engine's standard metamodel: a root project holding one metric class with seven
 * fields, one of which is a choice field with three options. createInfos only creates each info
 * under its string id; completeInfos then fetches them back by those same ids and links them:
 * options into the choice field, fields into the class, and the class into the project.
 * completeInfos therefore relies on every id it looks up having been created earlier, with exactly
 * matching spelling.
 */
package leon.info;

/**
 * Standard data metamodel of the engine: the project "_leonStandardIncludeData" with the metric
 * class "__leonMetric" in which the usage metrics (sessions, actions, creations) are recorded, with
 * its start and end dates, user, type, action, class and value.
 */
public class LyStandardIncludeData extends LyMetaModel
{
	public LyStandardIncludeData()
	{
	}

	@Override
	protected void createInfos()
	{
		LyProject project = newProject("_leonStandardIncludeData", null, null, null, null);
		setRootProject(project);
		newClassInfo("__leonMetric", null, null, null, null, false, false, null);
		newDateFieldInfo("__leonMetricStartDate", null, null, LyDateFieldInfo.Type.DATE_TIME, false);
		newDateFieldInfo("__leonMetricEndDate", null, null, LyDateFieldInfo.Type.DATE_TIME, false);
		newTextFieldInfo("__leonMetricUserId", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("__leonMetricActionId", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("__leonMetricClassId", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("__leonMetricValue", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newChoiceFieldInfo("__leonMetricType", null, null, false, LyChoiceFieldInfo.SortBy.INDEX);
		newChoiceOption("__leonMetricTypeSession", null, null, "session", true, false, false, false);
		newChoiceOption("__leonMetricTypeAction", null, null, "action", false, false, false, false);
		newChoiceOption("__leonMetricTypeDataCreation", null, null, "dataCreation", false, false, false, false);
	}

	@Override
	protected void completeInfos()
	{
		LyProject project = getRootProject();
		// Each cast assumes the id names the kind of info that createInfos made for it.
		LyClassInfo metric = (LyClassInfo) getInfo("__leonMetric");
		LyChoiceFieldInfo type = (LyChoiceFieldInfo) getInfo("__leonMetricType");
		addChoiceOption(type, (LyChoiceOption) getInfo("__leonMetricTypeSession"));
		addChoiceOption(type, (LyChoiceOption) getInfo("__leonMetricTypeAction"));
		addChoiceOption(type, (LyChoiceOption) getInfo("__leonMetricTypeDataCreation"));
		// Fields are attached in this array's order, which puts the type after the user id instead
		// of following the creation order.
		String[] fields = {"__leonMetricStartDate", "__leonMetricEndDate", "__leonMetricUserId", "__leonMetricType",
			"__leonMetricActionId", "__leonMetricClassId", "__leonMetricValue"};
		for (String id : fields)
		{
			addFieldInfo(metric, (LyFieldInfo) getInfo(id));
		}
		// The class is attached to the project only after all of its fields are linked.
		addClassInfo(project, metric);
	}
}
