package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

public class Studio extends LyMetaModel {

	/**
	 * Configures the compound and tab-action actions. For each one it sets the parent class,
	 * display name, group, file prefix, marks and selection bounds, then declares parameters and
	 * afterwards gives them values.
	 */
	protected void completeActions13() {
		// The cast throws ClassCastException if the info registered under this key is not an
		// LyAction. The same holds for every cast getInfo lookup below, including the LyFilter
		// ones.
		LyAction _setCompound = (LyAction) getInfo("setCompound");

		// Apart from the parent class, this matches setTabAction in completeActions14 step for
		// step.
		setParent(_setCompound, getInfo("compound_cls", false));

		setName(_setCompound, "LY_ACTION_SET");
		setGroup(_setCompound, "GROUP_ACTION_EDITION");
		setFilePrefix(_setCompound, "LY_ACTION_SET");
		setMarks(_setCompound, new int[] { 0, 1, 2, 5, 9, 22,
				LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true) });
		setMin(_setCompound, 1);
		setFilter(_setCompound, (LyFilter) getInfo("specificAction"));

		addParameterDecl(_setCompound, "_classInfo", LyParameterDecl.Type.CLASS,
				false, null);
		addParameterDecl(_setCompound, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setCompound, "_consultMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setCompound, "_setFieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setCompound, "_value#", LyParameterDecl.Type.STRING,
				false, null);
		addParameterDecl(_setCompound, "_object", LyParameterDecl.Type.STRING,
				false, null);
		addParameterDecl(_setCompound, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);

		// Values are given only for names declared just above, spelled identically. Renaming a
		// declaration means renaming its value here too.
		addParameter(_setCompound, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { LyFieldInfo.getMark("INCLUDE_TABLE", true) }));
		addParameter(_setCompound, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true) }));

		// DeleteCompound
		LyAction _deleteCompound = (LyAction) getInfo("deleteCompound");

		setParent(_deleteCompound, getInfo("compound_cls", false));

		setName(_deleteCompound, "LY_ACTION_DELETE");
		setGroup(_deleteCompound, "GROUP_ACTION_EDITION");
		setFilePrefix(_deleteCompound, "LY_ACTION_DELETE");
		setMarks(_deleteCompound,
				new int[] { 1, 5,
						LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT", true),
						LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true) });
		setMin(_deleteCompound, 1);

		addParameterDecl(_deleteCompound, "_allowMulticlass",
				LyParameterDecl.Type.BOOLEAN, false, null);

		// The boolean parameter receives its value as the string "true", not as a Java boolean.
		addParameter(_deleteCompound, "_allowMulticlass", "true");

		// GenerateActionBuilderForCompoundAction
		LyAction _generateActionBuilderForCompoundAction = (LyAction) getInfo("generateActionBuilderForCompoundAction");

		setParent(_generateActionBuilderForCompoundAction,
				getInfo("compound_cls", false));

		((LyObjectInfo) getInfo("generateBehavior")).load();

		setName(_generateActionBuilderForCompoundAction,
				"ACT_GENERATE_ACTION_BUILDER");
		setGroup(_generateActionBuilderForCompoundAction, "GROUP_ACTION_JAVA");
		setFilePrefix(_generateActionBuilderForCompoundAction, "interface");
		setMarks(
				_generateActionBuilderForCompoundAction,
				new int[] { 1, 2, 5,
						LyAction.getMark("STUDIO_ADVANCED", true) });

		// The command class is named by its fully qualified name as a string, so the compiler
		// won't catch a rename or move of eu.w4.ac.command.GenerateBehaviorCommand. This string
		// and the identical ones on the tab-action generators must be updated by hand.
		_generateActionBuilderForCompoundAction.putData("command",
				"eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);

		// Min and max are both 1, so the lower and upper bounds coincide. The create actions pin
		// both to 0 instead.
		setMin(_generateActionBuilderForCompoundAction, 1);
		setMax(_generateActionBuilderForCompoundAction, 1);

		addParameterDecl(_generateActionBuilderForCompoundAction, "attribute",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBuilderForCompoundAction, "leonClass",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBuilderForCompoundAction,
				"packageName", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBuilderForCompoundAction, "suffix",
				LyParameterDecl.Type.STRING, false, null);

		// The generate actions share one command and differ only in these four values. For
		// example, packageName and suffix are "builder"/"Builder" here against
		// "behavior"/"Behavior" for the behavior generator.
		addParameter(_generateActionBuilderForCompoundAction, "attribute",
				"action_base_builder");
		addParameter(_generateActionBuilderForCompoundAction, "packageName",
				"builder");
		addParameter(_generateActionBuilderForCompoundAction, "suffix",
				"Builder");
		addParameter(_generateActionBuilderForCompoundAction, "leonClass",
				"$LY_COMPOUND_AREA_BUILDER");

		// CreateCompound
		LyAction _createCompound = (LyAction) getInfo("createCompound");

		setParent(_createCompound, getInfo("compound_cls", false));

		((LyObjectInfo) getInfo("_create")).load();

		setName(_createCompound, "ACT_CREATE_COMPOUND");
		setGroup(_createCompound, "GROUP_ACTION_CREATION");
		setFilePrefix(_createCompound, "compound");
		setMarks(_createCompound, new int[] { 1, 3, 5, 9, 10, 22 });
		setMin(_createCompound, 0);
		setMax(_createCompound, 0);
		setShortcut(_createCompound, "LY_SHORTCUT_CREATE");

		addParameterDecl(_createCompound, "_classInfo",
				LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_createCompound, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createCompound, "_consultMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createCompound, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createCompound, "_setFieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createCompound, "_value#", LyParameterDecl.Type.STRING,
				false, null);

		addParameter(_createCompound, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { 3 }));
		addParameter(_createCompound, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { 16 }));
		// This lookup passes no second argument to getInfo, unlike the parent lookup for the same
		// key above.
		addParameter(_createCompound, "_classInfo", getInfo("compound_cls"));

		// Both relation-count resources receive the same value, "-1". The tab-action create action
		// repeats the pair.
		addResource(_createCompound, LyEnvironment.ResourceType.RESOURCE,
				"LY_SELECT_BY_NAME_RELATION_COUNT", "-1");
		addResource(_createCompound, LyEnvironment.ResourceType.RESOURCE,
				"LY_SELECT_RELATION_COUNT", "-1");

		// Tab_Consult
		LyAction _consultTab = (LyAction) getInfo("consultTab");

		setParent(_consultTab, getInfo("tabaction_cls", false));

		setName(_consultTab, "LY_ACTION_CONSULT");
		setGroup(_consultTab, "GROUP_ACTION_EDITION");
		setFilePrefix(_consultTab, "LY_ACTION_CONSULT");
		setMarks(_consultTab, new int[] { 1, 2, 5, 9, 22,
				LyAction.getMark("VALID_FOR_INCLUDE", true),
				LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT", true) });
		setMin(_consultTab, 1);

		addParameterDecl(_consultTab, "_classInfo",
				LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_consultTab, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultTab, "_object", LyParameterDecl.Type.STRING,
				false, null);
		addParameterDecl(_consultTab, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);

		addParameter(_consultTab, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { LyFieldInfo.getMark("CONSULT_STUDIO", true) }));

		// ModifyTabaction
		LyAction _modifyTabAction = (LyAction) getInfo("modifyTabAction");

		setParent(_modifyTabAction, getInfo("tabaction_cls", false));

		// This has the same name, group, file prefix, filter and parameter declarations as
		// setTabAction on the same parent. The two differ in their marks, where only setTabAction
		// adds ONLY_VALID_FOR_INCLUDE, and in the marks passed as _fieldMarks and _consultMarks.
		setName(_modifyTabAction, "LY_ACTION_SET");
		setGroup(_modifyTabAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_modifyTabAction, "LY_ACTION_SET");
		setMarks(_modifyTabAction, new int[] { 0, 1, 2, 5, 9, 22 });
		setMin(_modifyTabAction, 1);
		setFilter(_modifyTabAction, (LyFilter) getInfo("specificAction"));

		addParameterDecl(_modifyTabAction, "_classInfo",
				LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_modifyTabAction, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_modifyTabAction, "_consultMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_modifyTabAction, "_setFieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_modifyTabAction, "_value#",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_modifyTabAction, "_object",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_modifyTabAction, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);

		addParameter(_modifyTabAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { 4 }));
		addParameter(_modifyTabAction, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { LyFieldInfo.getMark("MODIFY_ACTION", true) }));

		//Tab_consult_tabaction
		LyAction _consultTabAction = (LyAction) getInfo("consultTabAction");

		setParent(_consultTabAction, getInfo("tabaction_cls", false));

		((LyObjectInfo) getInfo("consultStudio")).load();

		setName(_consultTabAction, "LY_ACTION_CONSULT");
		setFilePrefix(_consultTabAction, "LY_ACTION_CONSULT");
		// Unlike consultTab, this combines VALID_FOR_INCLUDE with ONLY_VALID_FOR_INCLUDE. It sets
		// no group.
		setMarks(_consultTabAction, new int[] { 1, 2, 5, 7, 9, 22,
				LyAction.getMark("VALID_FOR_INCLUDE", true),
				LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true) });
		setMin(_consultTabAction, 1);

		addParameterDecl(_consultTabAction, "_classInfo",
				LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_consultTabAction, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultTabAction, "_object",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_consultTabAction, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);

		// The two marks here are the ones setTabAction splits between _fieldMarks and
		// _consultMarks.
		addParameter(_consultTabAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { LyFieldInfo.getMark("INCLUDE_TABLE", true),
						LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true) }));

		// Configuration continues in completeActions14, which in turn calls completeActions15. The
		// whole chain runs only when entered here, and nothing after this call runs until the rest
		// of the chain has returned.
		completeActions14();
	}
	
	
	/**
	 * Second stage of the chain started by completeActions13. It finishes the tab-action actions,
	 * then configures the chart-info set action and the main consult action on classinfo_cls.
	 */
	protected void completeActions14() {
		LyAction _setTabAction = (LyAction) getInfo("setTabAction");

		setParent(_setTabAction, getInfo("tabaction_cls", false));

		setName(_setTabAction, "LY_ACTION_SET");
		setGroup(_setTabAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_setTabAction, "LY_ACTION_SET");
		setMarks(_setTabAction, new int[] { 0, 1, 2, 5, 9, 22,
				LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true) });
		setMin(_setTabAction, 1);
		setFilter(_setTabAction, (LyFilter) getInfo("specificAction"));

		addParameterDecl(_setTabAction, "_classInfo", LyParameterDecl.Type.CLASS,
				false, null);
		addParameterDecl(_setTabAction, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setTabAction, "_consultMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setTabAction, "_setFieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setTabAction, "_value#", LyParameterDecl.Type.STRING,
				false, null);
		addParameterDecl(_setTabAction, "_object", LyParameterDecl.Type.STRING,
				false, null);
		addParameterDecl(_setTabAction, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);

		addParameter(_setTabAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { LyFieldInfo.getMark("INCLUDE_TABLE", true) }));
		addParameter(_setTabAction, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true) }));

		// DeleteTabAction
		LyAction _deleteTabAction = (LyAction) getInfo("deleteTabAction");

		setParent(_deleteTabAction, getInfo("tabaction_cls", false));

		setName(_deleteTabAction, "LY_ACTION_DELETE");
		setGroup(_deleteTabAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_deleteTabAction, "LY_ACTION_DELETE");
		setMarks(_deleteTabAction,
				new int[] { 1, 5,
						LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT", true),
						LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true) });
		setMin(_deleteTabAction, 1);

		addParameterDecl(_deleteTabAction, "_allowMulticlass",
				LyParameterDecl.Type.BOOLEAN, false, null);

		addParameter(_deleteTabAction, "_allowMulticlass", "true");

		// GenerateActionBehaviorForTabAction
		LyAction _generateActionBehaviorForTabAction = (LyAction) getInfo("generateActionBehaviorForTabAction");

		setParent(_generateActionBehaviorForTabAction,
				getInfo("tabaction_cls", false));

		((LyObjectInfo) getInfo("generateBehavior")).load();

		setName(_generateActionBehaviorForTabAction,
				"ACT_GENERATE_ACTION_BEHAVIOR");
		setGroup(_generateActionBehaviorForTabAction, "GROUP_ACTION_JAVA");
		setFilePrefix(_generateActionBehaviorForTabAction, "behavior");
		setMarks(_generateActionBehaviorForTabAction,
				new int[] { 1, 2, 5,
						LyAction.getMark("STUDIO_STANDARD", true) });

		// This is the same command class string as on the builder generators, and it has to follow
		// that class's fully qualified name.
		_generateActionBehaviorForTabAction.putData("command",
				"eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);

		setMin(_generateActionBehaviorForTabAction, 1);
		setMax(_generateActionBehaviorForTabAction, 1);

		addParameterDecl(_generateActionBehaviorForTabAction, "attribute",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBehaviorForTabAction, "leonClass",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBehaviorForTabAction, "packageName",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBehaviorForTabAction, "suffix",
				LyParameterDecl.Type.STRING, false, null);

		// Same four parameters as the builder generator, with behavior-specific values. The
		// attribute and leonClass values differ along with the package name and suffix.
		addParameter(_generateActionBehaviorForTabAction, "attribute",
				"action_base_behav");
		addParameter(_generateActionBehaviorForTabAction, "packageName",
				"behavior");
		addParameter(_generateActionBehaviorForTabAction, "suffix", "Behavior");
		addParameter(_generateActionBehaviorForTabAction, "leonClass",
				"$LY_TAB_ACTION_BEHAVIOR");

		// GenerateActionBuilderForTabAction
		LyAction _generateActionBuilderForTabAction = (LyAction) getInfo("generateActionBuilderForTabAction");

		setParent(_generateActionBuilderForTabAction,
				getInfo("tabaction_cls", false));

		((LyObjectInfo) getInfo("generateBehavior")).load();

		setName(_generateActionBuilderForTabAction,
				"ACT_GENERATE_ACTION_BUILDER");
		setGroup(_generateActionBuilderForTabAction, "GROUP_ACTION_JAVA");
		setFilePrefix(_generateActionBuilderForTabAction, "interface");
		setMarks(_generateActionBuilderForTabAction,
				new int[] { 1, 2, 5,
						LyAction.getMark("STUDIO_ADVANCED", true) });

		_generateActionBuilderForTabAction.putData("command",
				"eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);

		setMin(_generateActionBuilderForTabAction, 1);
		setMax(_generateActionBuilderForTabAction, 1);

		addParameterDecl(_generateActionBuilderForTabAction, "attribute",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBuilderForTabAction, "leonClass",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBuilderForTabAction, "packageName",
				LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateActionBuilderForTabAction, "suffix",
				LyParameterDecl.Type.STRING, false, null);

		addParameter(_generateActionBuilderForTabAction, "attribute",
				"action_base_builder");
		addParameter(_generateActionBuilderForTabAction, "packageName",
				"builder");
		addParameter(_generateActionBuilderForTabAction, "suffix", "Builder");
		addParameter(_generateActionBuilderForTabAction, "leonClass",
				"$LY_TAB_AREA_BUILDER");

		// CreateTabaction
		LyAction _createTabaction = (LyAction) getInfo("createTabaction");

		setParent(_createTabaction, getInfo("tabaction_cls", false));

		((LyObjectInfo) getInfo("_create")).load();

		setName(_createTabaction, "ACT_CREATE_TABACTION");
		setGroup(_createTabaction, "GROUP_ACTION_CREATION");
		setFilePrefix(_createTabaction, "tabaction");
		setMarks(_createTabaction, new int[] { 1, 3, 5, 9, 10, 22 });
		setMin(_createTabaction, 0);
		setMax(_createTabaction, 0);
		setShortcut(_createTabaction, "LY_SHORTCUT_CREATE");

		addParameterDecl(_createTabaction, "_classInfo",
				LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_createTabaction, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createTabaction, "_consultMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createTabaction, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createTabaction, "_setFieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createTabaction, "_value#", LyParameterDecl.Type.STRING,
				false, null);

		addParameter(_createTabaction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { 3 }));
		addParameter(_createTabaction, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { 16 }));
		// Same class key as the parent lookup above, again without the second argument.
		addParameter(_createTabaction, "_classInfo", getInfo("tabaction_cls"));

		addResource(_createTabaction, LyEnvironment.ResourceType.RESOURCE,
				"LY_SELECT_BY_NAME_RELATION_COUNT", "-1");
		addResource(_createTabaction, LyEnvironment.ResourceType.RESOURCE,
				"LY_SELECT_RELATION_COUNT", "-1");

		//LyAction _setChartInfo
		LyAction _setChartInfo = (LyAction) getInfo("setChartInfo");

		setParent(_setChartInfo, getInfo("chartinfo_cls", false));

		((LyObjectInfo) getInfo("_set")).load();

		setName(_setChartInfo, "LY_ACTION_SET");
		setFilePrefix(_setChartInfo, "LY_ACTION_SET");
		setMarks(_setChartInfo, new int[] { 1, 2, 5, 9, 22 });
		setMin(_setChartInfo, 1);
		
		addParameterDecl(_setChartInfo, "_classInfo", LyParameterDecl.Type.CLASS,
				false, null);
		addParameterDecl(_setChartInfo, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setChartInfo, "_consultMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setChartInfo, "_setFieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setChartInfo, "_value#", LyParameterDecl.Type.STRING,
				false, null);
		addParameterDecl(_setChartInfo, "_object", LyParameterDecl.Type.STRING,
				false, null);
		addParameterDecl(_setChartInfo, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);
		
		addParameter(_setChartInfo, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { 4 }));
		addParameter(_setChartInfo, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
				new int[] { 17 }));
		
		
		// Studio main Consult
		LyAction _mainConsult = (LyAction) getInfo("mainConsult");

		setParent(_mainConsult, getInfo("classinfo_cls", false));

		((LyObjectInfo) getInfo("_consult")).load();

		setName(_mainConsult, "LY_ACTION_CONSULT");
		setGroup(_mainConsult, "GROUP_ACTION_EDITION");
		setFilePrefix(_mainConsult, "LY_ACTION_CONSULT");
		setMarks(_mainConsult, new int[] { 1, 5, 9, 22 });
		setMin(_mainConsult, 1);

		// mainConsult declares these parameters, but no values are added to them in this method.
		addParameterDecl(_mainConsult, "_classInfo",
				LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_mainConsult, "_fieldMarks",
				LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainConsult, "_object", LyParameterDecl.Type.STRING,
				false, null);
		addParameterDecl(_mainConsult, "_fieldInfo#",
				LyParameterDecl.Type.FIELD, false, null);

		// completeActions15 is called as the last step, so every action set up in this method is
		// already configured when the next stage starts.
		completeActions15();

	}

}
