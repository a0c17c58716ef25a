package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Studio meta-model. Each completeActions step defines a run of actions:
 * each action gets its parent, name, marks, limits and parameters.
 * Every step ends by calling the next setup step.
 */
public class Studio extends LyMetaModel {

	/**
	 * Sets up create_actionBase and set_actionBase under createActionBaseWizard, the
	 * createActionRef compound with its two sub-actions, and consultAction, then passes on to
	 * completeActions10. Every info is fetched by name and cast, so a name registered with another
	 * type throws a ClassCastException here.
	 */
	protected void completeActions9() {
		// action [create_actionBase]
		final LyAction _create_actionBase = (LyAction) this.getInfo("create_actionBase");
		setParent(_create_actionBase, this.getInfo("createActionBaseWizard", false));
		((LyObjectInfo) this.getInfo("_create")).load();
		setName(_create_actionBase, "LY_ACTION_CREATE");
		setFilePrefix(_create_actionBase, "LY_ACTION_CREATE");
		setMarks(_create_actionBase, new int[] { 1, 3, 5, 22 });
		// Min and max are both 0, as for createActionRefForm. set_actionBase sets only the
		// minimum.
		setMin(_create_actionBase, 0);
		setMax(_create_actionBase, 0);
		setShortcut(_create_actionBase, "LY_SHORTCUT_CREATE");
		addParameterDecl(_create_actionBase, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_create_actionBase, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_create_actionBase, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_create_actionBase, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_create_actionBase, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_create_actionBase, "_value#", LyParameterDecl.Type.STRING, false, null);
		// This field mark is looked up by name when the step runs, while the consult mark beside
		// it is the literal 16.
		addParameter(_create_actionBase, "_fieldMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("CREATE_ACTION_BASE", true)}));
		addParameter(_create_actionBase, "_consultMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {16}));
		addParameter(_create_actionBase, "_classInfo", this.getInfo("action_cls"));
		addResource(_create_actionBase, LyEnvironment.ResourceType.RESOURCE, "LY_SHOW_RELATION_IMAGES", "1");
		// action [set_actionBase]
		final LyAction _set_actionBase = (LyAction) this.getInfo("set_actionBase");
		setParent(_set_actionBase, this.getInfo("createActionBaseWizard", false));
		((LyObjectInfo) this.getInfo("_set")).load();
		setName(_set_actionBase, "SET_ACTION");
		setFilePrefix(_set_actionBase, "LY_ACTION_SET");
		setMarks(_set_actionBase, new int[] { 1, 2, 5, 22 });
		setMin(_set_actionBase, 0);
		addParameterDecl(_set_actionBase, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_set_actionBase, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_set_actionBase, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_set_actionBase, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_set_actionBase, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_set_actionBase, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_set_actionBase, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameter(_set_actionBase, "_fieldMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("SET_ACTION_BASE", true)}));
		addParameter(_set_actionBase, "_consultMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {17}));
		addParameter(_set_actionBase, "_classInfo", this.getInfo("action_cls"));
		// compound-action [createActionRef]
		final LyCompoundAction _createActionRef = (LyCompoundAction) this.getInfo("createActionRef");
		// The compound hangs on action_cls, while its two sub-actions take createActionRef itself
		// as parent.
		setParent(_createActionRef, this.getInfo("action_cls", false));
		setName(_createActionRef, "ACTION_CREATE_ACTIONREF");
		setGroup(_createActionRef, "GROUP_ACTION_CREATION");
		setFilePrefix(_createActionRef, "actionref");
		setTip(_createActionRef, "ACTION_SELECT_ACTION_ABOVE");
		setMarks(_createActionRef, new int[] { 1, 5, 6, 7, 10, 12, LyAction.getMark("LITE", true) });
		setMin(_createActionRef, 0);
		// The range is 0 to 1 here. copyActionRef and _preview_action below use exactly 1 to 1.
		setMax(_createActionRef, 1);
		// Only the third and fourth values are given, 350 and 600; the other four are -1.
		final LyGeometry _createActionRefGeom = new LyGeometry(-1, -1, 350, 600, -1, -1);
		setGeometry(_createActionRef, _createActionRefGeom);
		addParameterDecl(_createActionRef, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameter(_createActionRef, "_classInfo", this.getInfo("action_cls"));
		// Sub-actions are attached by name in this order: the tree selection first, then the
		// creation form. Their own blocks below run afterwards and give both of them
		// createActionRef as parent.
		this.addSubAction(_createActionRef, (LyAction) this.getInfo("actionRefSelectClassInfo"));
		this.addSubAction(_createActionRef, (LyAction) this.getInfo("createActionRefForm"));
		// action [actionRefSelectClassInfo]
		final LyAction _actionRefSelectClassInfo = (LyAction) this.getInfo("actionRefSelectClassInfo");
		setParent(_actionRefSelectClassInfo, this.getInfo("createActionRef", false));
		((LyObjectInfo) this.getInfo("_tree")).load();
		setName(_actionRefSelectClassInfo, "LY_ACTION_TREE");
		setMarks(_actionRefSelectClassInfo, new int[] { 1, 6, 7, 10, 13, 18, LyAction.getMark("LITE", true) });
		addParameterDecl(_actionRefSelectClassInfo, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_actionRefSelectClassInfo, "_filter", LyParameterDecl.Type.FILTER, false, null);
		// The '##' suffix is filled below by two-digit names such as _classInfo11, _classInfo12
		// and _classInfo21.
		addParameterDecl(_actionRefSelectClassInfo, "_classInfo##", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_actionRefSelectClassInfo, "_filter##", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_actionRefSelectClassInfo, "_sort#", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(_actionRefSelectClassInfo, "_discoverOnclick", LyParameterDecl.Type.BOOLEAN, false, null);
		// Boolean parameters take their values as strings, "false" here and "true" for the delete
		// actions.
		addParameter(_actionRefSelectClassInfo, "_discoverOnclick", "false");
		// Class entries are numbered so that 11 and 12 share the leading digit of 1, and 21 shares
		// that of 2.
		addParameter(_actionRefSelectClassInfo, "_classInfo1", this.getInfo("project_cls"));
		addParameter(_actionRefSelectClassInfo, "_classInfo11", this.getInfo("project_cls"));
		addParameter(_actionRefSelectClassInfo, "_classInfo12", this.getInfo("classinfo_cls"));
		addParameter(_actionRefSelectClassInfo, "_classInfo2", this.getInfo("include_cls"));
		addParameter(_actionRefSelectClassInfo, "_classInfo21", this.getInfo("action_base_cls"));
		addResource(_actionRefSelectClassInfo, LyEnvironment.ResourceType.RESOURCE, "LY_SELECTION_MODE", "SINGLE");
		// action [createActionRefForm]
		final LyAction _createActionRefForm = (LyAction) this.getInfo("createActionRefForm");
		setParent(_createActionRefForm, this.getInfo("createActionRef", false));
		((LyObjectInfo) this.getInfo("_create")).load();
		setName(_createActionRefForm, "LY_ACTION_CREATE");
		setFilePrefix(_createActionRefForm, "LY_ACTION_CREATE");
		setMarks(_createActionRefForm, new int[] { 1, 3, 5, 6, 7, 22, LyAction.getMark("LITE", true) });
		setMin(_createActionRefForm, 0);
		setMax(_createActionRefForm, 0);
		setShortcut(_createActionRefForm, "LY_SHORTCUT_CREATE");
		addParameterDecl(_createActionRefForm, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_createActionRefForm, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createActionRefForm, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createActionRefForm, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createActionRefForm, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createActionRefForm, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameter(_createActionRefForm, "_fieldMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {3}));
		addParameter(_createActionRefForm, "_consultMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {16}));
		// Unlike create_actionBase, this form works on action_ref_cls. Its field mark is the
		// literal 3, not a mark looked up by name.
		addParameter(_createActionRefForm, "_classInfo", this.getInfo("action_ref_cls"));
		// action [consultAction]
		final LyAction _consultAction = (LyAction) this.getInfo("consultAction");
		setParent(_consultAction, this.getInfo("action_cls", false));
		((LyObjectInfo) this.getInfo("consultStudio")).load();
		setName(_consultAction, "LY_ACTION_CONSULT");
		setGroup(_consultAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_consultAction, "LY_ACTION_CONSULT");
		// Besides the numbered marks, this action also carries VALID_FOR_INCLUDE and
		// VALID_FOR_NOT_LOADED_OBJECT, both looked up by name.
		setMarks(_consultAction, new int[] { 1, 2, 5, 9, 22, LyAction.getMark("VALID_FOR_INCLUDE", true), LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT", true) });
		setMin(_consultAction, 1);
		addParameterDecl(_consultAction, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_consultAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultAction, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_consultAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameter(_consultAction, "_fieldMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("CONSULT_STUDIO", true)}));
		// Later steps run only through this call. A step that leaves it out skips setup of every
		// action defined after it.
		this.completeActions10();
	}

	/**
	 * Sets up the include variants of consult, set and delete, plus copyActionRef, _preview_action
	 * and setActionsSelectCount, all under action_cls.
	 */
	protected void completeActions10() {
		// action [consultIncludeAction]
		final LyAction _consultIncludeAction = (LyAction) this.getInfo("consultIncludeAction");
		setParent(_consultIncludeAction, this.getInfo("action_cls", false));
		((LyObjectInfo) this.getInfo("consultStudio")).load();
		setName(_consultIncludeAction, "LY_ACTION_CONSULT");
		setGroup(_consultIncludeAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_consultIncludeAction, "LY_ACTION_CONSULT");
		setMarks(_consultIncludeAction, new int[] { 1, 2, 5, 7, 9, 22, LyAction.getMark("VALID_FOR_INCLUDE", true), LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true) });
		setMin(_consultIncludeAction, 1);
		addParameterDecl(_consultIncludeAction, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_consultIncludeAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultIncludeAction, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_consultIncludeAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameter(_consultIncludeAction, "_fieldMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("INCLUDE_TABLE", true), LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true)}));
		// action [setAction]
		final LyAction _setAction = (LyAction) this.getInfo("setAction");
		setParent(_setAction, this.getInfo("action_cls", false));
		((LyObjectInfo) this.getInfo("_set")).load();
		setName(_setAction, "LY_ACTION_SET");
		setGroup(_setAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_setAction, "LY_ACTION_SET");
		setMarks(_setAction, new int[] { 0, 1, 2, 5, 9, 22 });
		setMin(_setAction, 1);
		// Only the three set actions in this step (setAction, setIncludeAction and
		// setActionsSelectCount) carry the specificAction filter.
		setFilter(_setAction, (LyFilter) this.getInfo("specificAction"));
		addParameterDecl(_setAction, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_setAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setAction, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setAction, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setAction, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setAction, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameter(_setAction, "_fieldMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
		// The consult mark is looked up by name, while the field mark above is the literal 4.
		addParameter(_setAction, "_consultMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("MODIFY_ACTION", true)}));
		// action [setIncludeAction]
		final LyAction _setIncludeAction = (LyAction) this.getInfo("setIncludeAction");
		setParent(_setIncludeAction, this.getInfo("action_cls", false));
		((LyObjectInfo) this.getInfo("_set")).load();
		setName(_setIncludeAction, "LY_ACTION_SET");
		setGroup(_setIncludeAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_setIncludeAction, "LY_ACTION_SET");
		setMarks(_setIncludeAction, new int[] { 1, 2, 5, 7, 9, 22, LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true) });
		setMin(_setIncludeAction, 1);
		setFilter(_setIncludeAction, (LyFilter) this.getInfo("specificAction"));
		addParameterDecl(_setIncludeAction, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_setIncludeAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setIncludeAction, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setIncludeAction, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setIncludeAction, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setIncludeAction, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setIncludeAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameter(_setIncludeAction, "_fieldMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("INCLUDE_TABLE", true)}));
		addParameter(_setIncludeAction, "_consultMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true)}));
		// action [deleteAction]
		final LyAction _deleteAction = (LyAction) this.getInfo("deleteAction");
		setParent(_deleteAction, this.getInfo("action_cls", false));
		((LyObjectInfo) this.getInfo("_delete")).load();
		setName(_deleteAction, "LY_ACTION_DELETE");
		setGroup(_deleteAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_deleteAction, "LY_ACTION_DELETE");
		setMarks(_deleteAction, new int[] { 1, 5, LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT", true) });
		setMin(_deleteAction, 1);
		addParameterDecl(_deleteAction, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameter(_deleteAction, "_allowMulticlass", "true");
		// action [deleteIncludeAction]
		final LyAction _deleteIncludeAction = (LyAction) this.getInfo("deleteIncludeAction");
		setParent(_deleteIncludeAction, this.getInfo("action_cls", false));
		((LyObjectInfo) this.getInfo("_delete")).load();
		setName(_deleteIncludeAction, "LY_ACTION_DELETE");
		setGroup(_deleteIncludeAction, "GROUP_ACTION_EDITION");
		setFilePrefix(_deleteIncludeAction, "LY_ACTION_DELETE");
		setMarks(_deleteIncludeAction, new int[] { 1, 5, LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true) });
		setMin(_deleteIncludeAction, 1);
		addParameterDecl(_deleteIncludeAction, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameter(_deleteIncludeAction, "_allowMulticlass", "true");
		// action [copyActionRef]
		final LyAction _copyActionRef = (LyAction) this.getInfo("copyActionRef");
		setParent(_copyActionRef, this.getInfo("action_cls", false));
		setName(_copyActionRef, "ACTION_COPY_ACTIONREF");
		setGroup(_copyActionRef, "GROUP_ACTION_EDITION");
		setFilePrefix(_copyActionRef, "copyactionref");
		setMarks(_copyActionRef, new int[] { 1, LyAction.getMark("LITE", true) });
		setMin(_copyActionRef, 1);
		setMax(_copyActionRef, 1);
		// action [_preview_action]
		final LyAction __preview_action = (LyAction) this.getInfo("_preview_action");
		setParent(__preview_action, this.getInfo("action_cls", false));
		((LyObjectInfo) this.getInfo("_canvas")).load();
		setName(__preview_action, "ACT_PREVIEW_ACTION");
		setGroup(__preview_action, "GROUP_ACTION_EDITION");
		setFilePrefix(__preview_action, "preview");
		setMarks(__preview_action, new int[] { 1, LyAction.getMark("LITE", true) });
		setMin(__preview_action, 1);
		setMax(__preview_action, 1);
		addParameterDecl(__preview_action, "_javaName", LyParameterDecl.Type.STRING, false, null);
		// action [setActionsSelectCount]
		final LyAction _setActionsSelectCount = (LyAction) this.getInfo("setActionsSelectCount");
		setParent(_setActionsSelectCount, this.getInfo("action_cls", false));
		((LyObjectInfo) this.getInfo("_set")).load();
		setName(_setActionsSelectCount, "ATTR_ACTION_SET_SELECTCOUNT");
		setGroup(_setActionsSelectCount, "GROUP_ACTION_ADVANCED");
		setFilePrefix(_setActionsSelectCount, "selectCount");
		setMarks(_setActionsSelectCount, new int[] { 1, 2, 5, 7, 9, 22 });
		setMin(_setActionsSelectCount, 1);
		setFilter(_setActionsSelectCount, (LyFilter) this.getInfo("specificAction"));
		addParameterDecl(_setActionsSelectCount, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_setActionsSelectCount, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setActionsSelectCount, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setActionsSelectCount, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setActionsSelectCount, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setActionsSelectCount, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setActionsSelectCount, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameter(_setActionsSelectCount, "_fieldMarks", this.newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("MARK_SET_SELECTCOUNT", true)}));
		addParameter(_setActionsSelectCount, "_consultMarks", null);
		// Same chain rule: completeActions11 runs only from this call.
		this.completeActions11();
	}

}
