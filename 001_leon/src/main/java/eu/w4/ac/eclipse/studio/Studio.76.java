package eu.w4.ac.eclipse.studio;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;

/**
* In this class, we define the fields needed.
*/
public class Studio extends LyMetaModel
{
	
	/**
	 * Fills in properties of field infos that already exist; it creates none. Fields are looked up
	 * by name before their own setup block has run, so every name used here must already resolve
	 * through getInfo. Deprecation warnings from the calls in this method are suppressed.
	 */
	@SuppressWarnings("deprecation")
	protected void completeFieldInfos33()
	{
		// Position number inside the tree struct. The parse of "1" goes through the field itself,
		// so the minimum has the same Number type the field produces.
		LyNumberFieldInfo _action_parameter_classinfos_number = (LyNumberFieldInfo) getInfo("action_parameter_classinfos_number");
		setParent(_action_parameter_classinfos_number, getInfo("action_parameter_classinfos_tree_struct", false));
		setName(_action_parameter_classinfos_number, "ATTR_PARAMETER_NUMBER");
		setMarks(_action_parameter_classinfos_number, new int[] {
				3,
				4,
				14
			});
		setBehavior(_action_parameter_classinfos_number, null);
		// With 0 decimals set just below, only whole numbers from 1 upward pass, e.g. 1, 2, 3 but
		// not 0 or 1.5.
		setMin(_action_parameter_classinfos_number, (Number) _action_parameter_classinfos_number.parse("1"));
		setDecimals(_action_parameter_classinfos_number, 0);
		LyRelationFieldInfo _action_parameter_classinfos_tree_classInfo = (LyRelationFieldInfo) getInfo("action_parameter_classinfos_tree_classInfo");
		setParent(_action_parameter_classinfos_tree_classInfo, getInfo("action_parameter_classinfos_tree_struct", false));
		setName(_action_parameter_classinfos_tree_classInfo, "ATTR_PARAMETER_CLASSINFO");
		setMarks(_action_parameter_classinfos_tree_classInfo, new int[] {
				3,
				4,
				14
			});
		setBehavior(_action_parameter_classinfos_tree_classInfo, null);
		addClassInfo(_action_parameter_classinfos_tree_classInfo, (LyClassInfo) getInfo("classinfo_cls"), null);
		setAbstract(_action_parameter_classinfos_tree_classInfo, false);
		setIgnoresContext(_action_parameter_classinfos_tree_classInfo, true);
		setToolbarDisabled(_action_parameter_classinfos_tree_classInfo, true);
		setShowAs(_action_parameter_classinfos_tree_classInfo, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		// The filter relation differs from the class relation above in two ways: it carries the
		// extra mark 5 and it keeps its toolbar enabled.
		LyRelationFieldInfo _action_parameter_classinfos_tree_filter = (LyRelationFieldInfo) getInfo("action_parameter_classinfos_tree_filter");
		setParent(_action_parameter_classinfos_tree_filter, getInfo("action_parameter_classinfos_tree_struct", false));
		setName(_action_parameter_classinfos_tree_filter, "ATTR_PARAMETER_FILTER");
		setMarks(_action_parameter_classinfos_tree_filter, new int[] {
				3,
				4,
				5,
				14
			});
		setBehavior(_action_parameter_classinfos_tree_filter, null);
		addClassInfo(_action_parameter_classinfos_tree_filter, (LyClassInfo) getInfo("filtre_cls"), null);
		setAbstract(_action_parameter_classinfos_tree_filter, false);
		setIgnoresContext(_action_parameter_classinfos_tree_filter, true);
		setToolbarDisabled(_action_parameter_classinfos_tree_filter, false);
		setShowAs(_action_parameter_classinfos_tree_filter, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Array of gantt parameters on action_cls. The marks after the numeric ones are resolved
		// by name at run time through getMark.
		LyArrayFieldInfo _action_parameter_classinfos_gantt = (LyArrayFieldInfo) getInfo("action_parameter_classinfos_gantt");
		setParent(_action_parameter_classinfos_gantt, getInfo("action_cls", false));
		setMarks(_action_parameter_classinfos_gantt, new int[] {
				4,
				5,
				14,
				23,
				LyFieldInfo.getMark("MODIFY_ACTION", true),
				LyFieldInfo.getMark("SET_ACTION_BASE", true)
			});
		setBehavior(_action_parameter_classinfos_gantt, null);
		// The array points at its element struct here, and the struct names the array as its
		// parent below. The two links must agree.
		setFieldInfo(_action_parameter_classinfos_gantt, (LyFieldInfo) getInfo("action_parameter_classinfos_struct_gantt"));
		LyStructFieldInfo _action_parameter_classinfos_struct_gantt = (LyStructFieldInfo) getInfo("action_parameter_classinfos_struct_gantt");
		setParent(_action_parameter_classinfos_struct_gantt, getInfo("action_parameter_classinfos_gantt", false));
		setMarks(_action_parameter_classinfos_struct_gantt, new int[] {
				4,
				5,
				8,
				14,
				23,
				LyFieldInfo.getMark("MODIFY_ACTION", true),
				LyFieldInfo.getMark("SET_ACTION_BASE", true)
			});
		setBehavior(_action_parameter_classinfos_struct_gantt, null);
		// The element struct keeps the array's marks plus mark 8 and caches fully.
		setCachePolicy(_action_parameter_classinfos_struct_gantt, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// This number field is also listed in the gantt struct, but its parent stays the tree
		// struct set at the top of the method.
		addFieldInfo(_action_parameter_classinfos_struct_gantt, (LyFieldInfo) getInfo("action_parameter_classinfos_number"));
		addFieldInfo(_action_parameter_classinfos_struct_gantt, (LyFieldInfo) getInfo("action_parameter_classinfos_gantt_classInfo"));
		addFieldInfo(_action_parameter_classinfos_struct_gantt, (LyFieldInfo) getInfo("action_parameter_classinfos_gantt_beginDateFieldInfo"));
		addFieldInfo(_action_parameter_classinfos_struct_gantt, (LyFieldInfo) getInfo("action_parameter_classinfos_gantt_endDateFieldInfo"));
		setClassBehavior(_action_parameter_classinfos_struct_gantt, null);
		// Registers the struct as belonging to action_cls through the gantt array, matching the
		// parent set above.
		addParentClass(_action_parameter_classinfos_struct_gantt, (LyClassInfo) getInfo("action_cls"), (LyFieldInfo) getInfo("action_parameter_classinfos_gantt"));
		// Shares the name ATTR_PARAMETER_CLASSINFO with the tree class relation; the two are told
		// apart only by their parent struct.
		LyRelationFieldInfo _action_parameter_classinfos_gantt_classInfo = (LyRelationFieldInfo) getInfo("action_parameter_classinfos_gantt_classInfo");
		setParent(_action_parameter_classinfos_gantt_classInfo, getInfo("action_parameter_classinfos_struct_gantt", false));
		setName(_action_parameter_classinfos_gantt_classInfo, "ATTR_PARAMETER_CLASSINFO");
		setMarks(_action_parameter_classinfos_gantt_classInfo, new int[] {
				3,
				4,
				14
			});
		setBehavior(_action_parameter_classinfos_gantt_classInfo, null);
		addClassInfo(_action_parameter_classinfos_gantt_classInfo, (LyClassInfo) getInfo("classinfo_cls"), null);
		setAbstract(_action_parameter_classinfos_gantt_classInfo, false);
		setIgnoresContext(_action_parameter_classinfos_gantt_classInfo, true);
		setToolbarDisabled(_action_parameter_classinfos_gantt_classInfo, true);
		setShowAs(_action_parameter_classinfos_gantt_classInfo, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Both date relations are registered as dependents of the class relation. Each of them, in
		// turn, takes that relation as its context field.
		addDepend(_action_parameter_classinfos_gantt_classInfo, (LyFieldInfo) getInfo("action_parameter_classinfos_gantt_beginDateFieldInfo"), true);
		addDepend(_action_parameter_classinfos_gantt_classInfo, (LyFieldInfo) getInfo("action_parameter_classinfos_gantt_endDateFieldInfo"), true);
		LyRelationFieldInfo _action_parameter_classinfos_gantt_beginDateFieldInfo = (LyRelationFieldInfo) getInfo("action_parameter_classinfos_gantt_beginDateFieldInfo");
		setParent(_action_parameter_classinfos_gantt_beginDateFieldInfo, getInfo("action_parameter_classinfos_struct_gantt", false));
		setName(_action_parameter_classinfos_gantt_beginDateFieldInfo, "ATTR_PARAMETER_BEGINDATEFIELDINFO");
		setMarks(_action_parameter_classinfos_gantt_beginDateFieldInfo, new int[] {
				3,
				4,
				5,
				14
			});
		setBehavior(_action_parameter_classinfos_gantt_beginDateFieldInfo, null);
		// The begin date is tied to the class chosen in the gantt class relation. The end date
		// below is set up the same way.
		setContextField(_action_parameter_classinfos_gantt_beginDateFieldInfo, (LyRelationFieldInfo) getInfo("action_parameter_classinfos_gantt_classInfo"));
		addClassInfo(_action_parameter_classinfos_gantt_beginDateFieldInfo, (LyClassInfo) getInfo("date_cls"), null);
		setAbstract(_action_parameter_classinfos_gantt_beginDateFieldInfo, false);
		setIgnoresContext(_action_parameter_classinfos_gantt_beginDateFieldInfo, true);
		setToolbarDisabled(_action_parameter_classinfos_gantt_beginDateFieldInfo, true);
		setShowAs(_action_parameter_classinfos_gantt_beginDateFieldInfo, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _action_parameter_classinfos_gantt_endDateFieldInfo = (LyRelationFieldInfo) getInfo("action_parameter_classinfos_gantt_endDateFieldInfo");
		setParent(_action_parameter_classinfos_gantt_endDateFieldInfo, getInfo("action_parameter_classinfos_struct_gantt", false));
		setName(_action_parameter_classinfos_gantt_endDateFieldInfo, "ATTR_PARAMETER_ENDDATEFIELDINFO");
		setMarks(_action_parameter_classinfos_gantt_endDateFieldInfo, new int[] {
				3,
				4,
				5,
				14
			});
		setBehavior(_action_parameter_classinfos_gantt_endDateFieldInfo, null);
		setContextField(_action_parameter_classinfos_gantt_endDateFieldInfo, (LyRelationFieldInfo) getInfo("action_parameter_classinfos_gantt_classInfo"));
		addClassInfo(_action_parameter_classinfos_gantt_endDateFieldInfo, (LyClassInfo) getInfo("date_cls"), null);
		setAbstract(_action_parameter_classinfos_gantt_endDateFieldInfo, false);
		setIgnoresContext(_action_parameter_classinfos_gantt_endDateFieldInfo, true);
		setToolbarDisabled(_action_parameter_classinfos_gantt_endDateFieldInfo, true);
		setShowAs(_action_parameter_classinfos_gantt_endDateFieldInfo, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Second parameter array on action_cls. It is built like the gantt array but holds only a
		// number and a class relation.
		LyArrayFieldInfo _action_parameter_classInfo = (LyArrayFieldInfo) getInfo("action_parameter_classInfo");
		setParent(_action_parameter_classInfo, getInfo("action_cls", false));
		setMarks(_action_parameter_classInfo, new int[] {
				4,
				5,
				14,
				23,
				LyFieldInfo.getMark("MODIFY_ACTION", true),
				LyFieldInfo.getMark("SET_ACTION_BASE", true)
			});
		setBehavior(_action_parameter_classInfo, null);
		setFieldInfo(_action_parameter_classInfo, (LyFieldInfo) getInfo("action_parameter_classInfo_struct"));
		LyStructFieldInfo _action_parameter_classInfo_struct = (LyStructFieldInfo) getInfo("action_parameter_classInfo_struct");
		setParent(_action_parameter_classInfo_struct, getInfo("action_parameter_classInfo", false));
		setMarks(_action_parameter_classInfo_struct, new int[] {
				4,
				5,
				8,
				14,
				23,
				LyFieldInfo.getMark("MODIFY_ACTION", true),
				LyFieldInfo.getMark("SET_ACTION_BASE", true)
			});
		setBehavior(_action_parameter_classInfo_struct, null);
		setCachePolicy(_action_parameter_classInfo_struct, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Uses the singular "classinfo" field names, which are separate from the "classinfos"
		// fields configured earlier.
		addFieldInfo(_action_parameter_classInfo_struct, (LyFieldInfo) getInfo("action_parameter_classinfo_number"));
		addFieldInfo(_action_parameter_classInfo_struct, (LyFieldInfo) getInfo("action_parameter_classinfo_classInfo"));
		setClassBehavior(_action_parameter_classInfo_struct, null);
		addParentClass(_action_parameter_classInfo_struct, (LyClassInfo) getInfo("action_cls"), (LyFieldInfo) getInfo("action_parameter_classInfo"));
		LyNumberFieldInfo _action_parameter_classinfo_number = (LyNumberFieldInfo) getInfo("action_parameter_classinfo_number");
		setParent(_action_parameter_classinfo_number, getInfo("action_parameter_classInfo_struct", false));
		setName(_action_parameter_classinfo_number, "ATTR_PARAMETER_CLASSINFO_NUMBER");
		setMarks(_action_parameter_classinfo_number, new int[] {
				3,
				4,
				14
			});
		setBehavior(_action_parameter_classinfo_number, null);
		// Same rule as the tree number: whole numbers starting at 1.
		setMin(_action_parameter_classinfo_number, (Number) _action_parameter_classinfo_number.parse("1"));
		setDecimals(_action_parameter_classinfo_number, 0);
		LyRelationFieldInfo _action_parameter_classinfo_classInfo = (LyRelationFieldInfo) getInfo("action_parameter_classinfo_classInfo");
		setParent(_action_parameter_classinfo_classInfo, getInfo("action_parameter_classInfo_struct", false));
		setName(_action_parameter_classinfo_classInfo, "ATTR_PARAMETER_CLASSINFO_CLASSINFO");
		setMarks(_action_parameter_classinfo_classInfo, new int[] {
				3,
				4,
				14
			});
		setBehavior(_action_parameter_classinfo_classInfo, null);
		addClassInfo(_action_parameter_classinfo_classInfo, (LyClassInfo) getInfo("classinfo_cls"), null);
		setAbstract(_action_parameter_classinfo_classInfo, false);
		setIgnoresContext(_action_parameter_classinfo_classInfo, true);
		setToolbarDisabled(_action_parameter_classinfo_classInfo, true);
		setShowAs(_action_parameter_classinfo_classInfo, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Setup continues in completeFieldInfos34, which runs only after every field below has
		// been configured, so anything it reads from these fields sees the final values.
		completeFieldInfos34();
	}
}
