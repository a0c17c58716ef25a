package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

public class Studio extends LyMetaModel {

	/**
	 * This fills in action definitions one after another and ends by calling completeActions8.
	 * Every action used here is fetched with getInfo before it is configured, so the names must
	 * already be registered by the time this runs.
	 */
	protected void completeActions7(){
	      // The cast throws ClassCastException if the info registered under this name is not an
	      // LyAction. The same applies to every (LyAction) lookup below.
	      LyAction _createGroup = (LyAction) getInfo("createGroup");
	      setParent(_createGroup, getInfo("fieldgroup_cls", false));
	      ((LyObjectInfo) getInfo("_create")).load();
	      setName(_createGroup, "NAME_ACTION_CREATE_GROUP");
	      setFilePrefix(_createGroup, "LY_ACTION_CREATE");
	      setMarks(_createGroup, new int[] { 1, 3, 5, 22 });
	      // Min and max are both zero for the create actions. The delete actions set only a
	      // minimum of one.
	      setMin(_createGroup, 0);
	      setMax(_createGroup, 0);
	      setShortcut(_createGroup, "LY_SHORTCUT_CREATE");
	      // These six declarations are repeated, with identical types, in createGroup,
	      // include_create, createLabel, addArchive and createNoTabsNoTool. A change to one
	      // usually belongs in all of them.
	      addParameterDecl(_createGroup, "_classInfo", LyParameterDecl.Type.CLASS, false,
	            null);
	      addParameterDecl(_createGroup, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_createGroup, "_consultMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_createGroup, "_fieldInfo#", LyParameterDecl.Type.FIELD, false,
	            null);
	      addParameterDecl(_createGroup, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      addParameterDecl(_createGroup, "_value#", LyParameterDecl.Type.STRING, false,
	            null);
	      addParameter(_createGroup, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
	      addParameter(_createGroup, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 16 }));
	      LyAction _include_create = (LyAction) getInfo("include_create");
	      setParent(_include_create, getInfo("include_cls", false));
	      ((LyObjectInfo) getInfo("createNoTabs")).load();
	      setName(_include_create, "LY_ACTION_CREATE");
	      setFilePrefix(_include_create, "LY_ACTION_CREATE");
	      setMarks(_include_create, new int[] { 1, 3, 5, 9, 22,
	            LyAction.getMark("STUDIO_ADVANCED", true) });
	      setMin(_include_create, 0);
	      setMax(_include_create, 0);
	      setShortcut(_include_create, "LY_SHORTCUT_CREATE");
	      addParameterDecl(_include_create, "_classInfo", LyParameterDecl.Type.CLASS, false,
	            null);
	      addParameterDecl(_include_create, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_include_create, "_consultMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_include_create, "_fieldInfo#", LyParameterDecl.Type.FIELD, false,
	            null);
	      addParameterDecl(_include_create, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      addParameterDecl(_include_create, "_value#", LyParameterDecl.Type.STRING, false,
	            null);
	      addParameter(_include_create, "_fieldMarks",
	            newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { LyFieldInfo.getMark("INCLUDE_CREATE", true) }));
	      addParameter(_include_create, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 16 }));
	      addResource(_include_create, LyEnvironment.ResourceType.RESOURCE,
	            "LY_COMBO_MIN_WIDTH", "200");
	      LyAction _includeDelete = (LyAction) getInfo("includeDelete");
	      setParent(_includeDelete, getInfo("include_cls", false));
	      ((LyObjectInfo) getInfo("_delete")).load();
	      setName(_includeDelete, "LY_ACTION_DELETE");
	      setFilePrefix(_includeDelete, "LY_ACTION_DELETE");
	      setMarks(_includeDelete, new int[] { 1, 5 });
	      // Only a minimum of one is set, and no maximum. The same holds for java_delete and
	      // _deleteLibrary.
	      setMin(_includeDelete, 1);
	      addParameterDecl(_includeDelete, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN,
	            false, null);
	      // The value is given as the string "true", although the declaration above types the
	      // parameter as BOOLEAN.
	      addParameter(_includeDelete, "_allowMulticlass", "true");
	      LyAction _view_java_class = (LyAction) getInfo("view_java_class");
	      setParent(_view_java_class, getInfo("java_cls", false));
	      ((LyObjectInfo) getInfo("_consult")).load();
	      setName(_view_java_class, "VIEW_JAVACLASS");
	      setFilePrefix(_view_java_class, "view_class");
	      // The array is {0, 1, 2, 5, 22}. Slot 0 is never assigned, so it keeps Java's default of
	      // zero, and setMarks receives five values, zero included.
	      int[] marks = new int[5];
	      marks[1] = 1;
	      marks[2] = 2;
	      marks[3] = 5;
	      marks[4] = 22;
	      setMarks(_view_java_class, marks);
	      setMin(_view_java_class, 1);
	      // Min and max are both one, so this view is bounded to exactly one on both sides.
	      setMax(_view_java_class, 1);
	      // The filter is looked up by name and cast. It throws ClassCastException if that info is
	      // not an LyFilter.
	      setFilter(_view_java_class, (LyFilter) getInfo("javaStatusFilter"));
	      addParameterDecl(_view_java_class, "_classInfo", LyParameterDecl.Type.CLASS,
	            false, null);
	      addParameterDecl(_view_java_class, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_view_java_class, "_object", LyParameterDecl.Type.STRING,
	            false, null);
	      addParameterDecl(_view_java_class, "_fieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      // Unlike most actions here, no object info is loaded before compile_java is configured.
	      LyAction _compile_java = (LyAction) getInfo("compile_java");
	      setParent(_compile_java, getInfo("java_cls", false));
	      setName(_compile_java, "COMPILE_JAVAFILE");
	      setFilePrefix(_compile_java, "compile");
	      setMarks(_compile_java, new int[] { 1, 11 });
	      setMin(_compile_java, 1);
	      setFilter(_compile_java, (LyFilter) getInfo("javaStatusFilter2"));
	      // compileResult becomes a sub-action of compile_java here, before its own settings are
	      // applied below. Both statements look it up by the same name, "compileResult".
	      addAction(_compile_java, (LyAction) getInfo("compileResult"));
	      LyAction _compileResult = (LyAction) getInfo("compileResult");
	      // The parent of compileResult is compile_java, and compile_java lists compileResult as a
	      // sub-action above, so the two refer to each other. Renaming either one means changing
	      // both places.
	      setParent(_compileResult, getInfo("compile_java", false));
	      ((LyObjectInfo) getInfo("_text")).load();
	      setName(_compileResult, "COMPILE_JAVAFILE");
	      setFilePrefix(_compileResult, "compile");
	      setMarks(_compileResult, new int[] { 1 });
	      setMin(_compileResult, 0);
	      setMax(_compileResult, 0);
	      addParameterDecl(_compileResult, "_file", LyParameterDecl.Type.FILE, false, null);
	      addParameterDecl(_compileResult, "_refresh", LyParameterDecl.Type.NUMBER, false,
	            null);
	      // The font is given as the single string "courier-12", not as separate name and size
	      // values.
	      addResource(_compileResult, LyEnvironment.ResourceType.FONT, "LY_DEFAULT_FONT",
	            "courier-12");
	      LyAction _java_delete = (LyAction) getInfo("java_delete");
	      setParent(_java_delete, getInfo("java_cls", false));
	      ((LyObjectInfo) getInfo("_delete")).load();
	      setName(_java_delete, "LY_ACTION_DELETE");
	      setFilePrefix(_java_delete, "LY_ACTION_DELETE");
	      setMarks(_java_delete, new int[] { 1, 5 });
	      setMin(_java_delete, 1);
	      // The filter name is built from the action's name plus ".Filter1_". The same pattern
	      // appears for _deleteLibrary below.
	      setFilter(_java_delete, (LyFilter) getInfo("_java_delete.Filter1_"));
	      addParameterDecl(_java_delete, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN,
	            false, null);
	      addParameter(_java_delete, "_allowMulticlass", "true");
	      LyAction _createLabel = (LyAction) getInfo("createLabel");
	      setParent(_createLabel, getInfo("label_cls", false));
	      ((LyObjectInfo) getInfo("createNoTabs")).load();
	      setName(_createLabel, "LY_ACTION_CREATE");
	      setFilePrefix(_createLabel, "LY_ACTION_CREATE");
	      setMarks(_createLabel, new int[] { 1, 3, 5, 9, 22 });
	      setMin(_createLabel, 0);
	      setMax(_createLabel, 0);
	      setShortcut(_createLabel, "LY_SHORTCUT_CREATE");
	      addParameterDecl(_createLabel, "_classInfo", LyParameterDecl.Type.CLASS, false,
	            null);
	      addParameterDecl(_createLabel, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_createLabel, "_consultMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_createLabel, "_fieldInfo#", LyParameterDecl.Type.FIELD, false,
	            null);
	      addParameterDecl(_createLabel, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      addParameterDecl(_createLabel, "_value#", LyParameterDecl.Type.STRING, false,
	            null);
	      addParameter(_createLabel, "_fieldMarks",
	            newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { LyFieldInfo.getMark("CREATE_LABEL", true) }));
	      // _consultMarks is given null here, while createGroup, include_create and
	      // createNoTabsNoTool give a bit set holding 16.
	      addParameter(_createLabel, "_consultMarks", null);
	      addResource(_createLabel, LyEnvironment.ResourceType.RESOURCE,
	            "LY_COMBO_MIN_WIDTH", "200");
	      addResource(_createLabel, LyEnvironment.ResourceType.RESOURCE,
	            "LY_EDIT_TABLE_FOR_RELATIONS", "false");
	      // This tail call hands over to the next batch. The chain runs 7, 8, 9 in that fixed
	      // order.
	      completeActions8();
	}

	/**
	 * This continues the chain started in completeActions7 and ends by calling completeActions9.
	 * Moving or removing the tail call would stop every definition that comes after it.
	 */
	protected void completeActions8(){
	      LyAction _setLabel = (LyAction) getInfo("setLabel");
	      setParent(_setLabel, getInfo("label_cls", false));
	      ((LyObjectInfo) getInfo("setNoTabs")).load();
	      setName(_setLabel, "LY_ACTION_SET");
	      setFilePrefix(_setLabel, "LY_ACTION_SET");
	      // The array is {0, 1, 2, 5, 9, 22}. Slot 0 keeps Java's default of zero, so six marks
	      // are passed, not five.
	      int[] marks = new int[6];
	      marks[1] = 1;
	      marks[2] = 2;
	      marks[3] = 5;
	      marks[4] = 9;
	      marks[5] = 22;
	      setMarks(_setLabel, marks);
	      setMin(_setLabel, 1);
	      addParameterDecl(_setLabel, "_classInfo", LyParameterDecl.Type.CLASS, false,
	            null);
	      addParameterDecl(_setLabel, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_setLabel, "_consultMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_setLabel, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      addParameterDecl(_setLabel, "_value#", LyParameterDecl.Type.STRING, false,
	            null);
	      addParameterDecl(_setLabel, "_object", LyParameterDecl.Type.STRING, false,
	            null);
	      addParameterDecl(_setLabel, "_fieldInfo#", LyParameterDecl.Type.FIELD, false,
	            null);
	      addParameter(_setLabel, "_fieldMarks",
	            newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { LyFieldInfo.getMark("CREATE_LABEL", true) }));
	      addParameter(_setLabel, "_consultMarks", null);
	      addResource(_setLabel, LyEnvironment.ResourceType.RESOURCE,
	            "LY_COMBO_MIN_WIDTH", "200");
	      addResource(_setLabel, LyEnvironment.ResourceType.RESOURCE,
	            "LY_EDIT_TABLE_FOR_RELATIONS", "false");
	      LyAction _setLabelUnits = (LyAction) getInfo("setLabelUnits");
	      setParent(_setLabelUnits, getInfo("label_cls", false));
	      ((LyObjectInfo) getInfo("_set")).load();
	      setName(_setLabelUnits, "ACT_SET_LABEL_UNITS");
	      setFilePrefix(_setLabelUnits, "unit");
	      setMarks(_setLabelUnits, new int[] { 1, 2, 5, 7, 9, 22 });
	      setMin(_setLabelUnits, 1);
	      addParameterDecl(_setLabelUnits, "_classInfo", LyParameterDecl.Type.CLASS, false,
	            null);
	      addParameterDecl(_setLabelUnits, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_setLabelUnits, "_consultMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_setLabelUnits, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      addParameterDecl(_setLabelUnits, "_value#", LyParameterDecl.Type.STRING, false,
	            null);
	      addParameterDecl(_setLabelUnits, "_object", LyParameterDecl.Type.STRING, false,
	            null);
	      addParameterDecl(_setLabelUnits, "_fieldInfo#", LyParameterDecl.Type.FIELD, false,
	            null);
	      addParameter(_setLabelUnits, "_fieldMarks",
	            newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { LyFieldInfo.getMark("ACT_SET_LABEL_UNITS", true) }));
	      addParameter(_setLabelUnits, "_consultMarks", null);
	      LyAction _addArchive = (LyAction) getInfo("addArchive");
	      setParent(_addArchive, getInfo("library_cls", false));
	      ((LyObjectInfo) getInfo("_create")).load();
	      setName(_addArchive, "ACT_ADD_ARCHIVE");
	      setMarks(_addArchive, new int[] { 1, 3, 5, 6, 7, 22 });
	      setMin(_addArchive, 0);
	      setMax(_addArchive, 0);
	      setShortcut(_addArchive, "LY_SHORTCUT_CREATE");
	      addParameterDecl(_addArchive, "_classInfo", LyParameterDecl.Type.CLASS, false,
	            null);
	      addParameterDecl(_addArchive, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_addArchive, "_consultMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_addArchive, "_fieldInfo#", LyParameterDecl.Type.FIELD, false,
	            null);
	      addParameterDecl(_addArchive, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      addParameterDecl(_addArchive, "_value#", LyParameterDecl.Type.STRING, false,
	            null);
	      addParameter(_addArchive, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
	      addParameter(_addArchive, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 16 }));
	      // _classInfo is fixed to library_cls, the same info used as this action's parent above.
	      addParameter(_addArchive, "_classInfo", getInfo("library_cls"));
	      addParameter(_addArchive, "_fieldInfo", getInfo("library_jar"));
	      LyAction __deleteLibrary = (LyAction) getInfo("_deleteLibrary");
	      setParent(__deleteLibrary, getInfo("library_cls", false));
	      ((LyObjectInfo) getInfo("_delete")).load();
	      setName(__deleteLibrary, "LY_ACTION_DELETE");
	      setFilePrefix(__deleteLibrary, "LY_ACTION_DELETE");
	      setMarks(__deleteLibrary, new int[] { 1, 5 });
	      setMin(__deleteLibrary, 1);
	      setFilter(__deleteLibrary, (LyFilter) getInfo("__deleteLibrary.Filter1_"));
	      addParameterDecl(__deleteLibrary, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN,
	            false, null);
	      addParameter(__deleteLibrary, "_allowMulticlass", "true");
	      LyAction _createMark = (LyAction) getInfo("createMark");
	      setParent(_createMark, getInfo("marks_cls", false));
	      ((LyObjectInfo) getInfo("setSpecificMarks")).load();
	      setName(_createMark, "ATTR_CLASSINFO_MARKS_SPECIFIC");
	      // The group is GROUP_ACTION_ADVANCED, and the marks below also include the
	      // STUDIO_ADVANCED mark.
	      setGroup(_createMark, "GROUP_ACTION_ADVANCED");
	      setFilePrefix(_createMark, "markSpec");
	      setMarks(_createMark, new int[] { 3, 7, 9, 18, 22,
	            LyAction.getMark("STUDIO_ADVANCED", true) });
	      // The command is stored as a fully qualified class name in a plain string, so renaming
	      // that class does not update this line.
	      _createMark.putData("command", "eu.w4.ac.command.SpecificMarksCommand", LyTag.Model.FULL);
	      setFilter(_createMark, (LyFilter) getInfo("filterGenericObject"));
	      addParameterDecl(_createMark, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN,
	            false, null);
	      addResource(_createMark, LyEnvironment.ResourceType.RESOURCE,
	            "LY_WRITE_TOOL_LABEL", "true");
	      addResource(_createMark, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_EMPTY",
	            "form/boolean/bool_square.gif");
	      addResource(_createMark, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_UNCHECKED",
	            "form/boolean/bool_empty.gif");
	      LyAction _createNoTabsNoTool = (LyAction) getInfo("createNoTabsNoTool");
	      setParent(_createNoTabsNoTool, getInfo("notifier_cls", false));
	      ((LyObjectInfo) getInfo("createNoTabs")).load();
	      setName(_createNoTabsNoTool, "LY_ACTION_CREATE");
	      setFilePrefix(_createNoTabsNoTool, "LY_ACTION_CREATE");
	      setMarks(_createNoTabsNoTool, new int[] { 1, 3, 9, 22 });
	      setMin(_createNoTabsNoTool, 0);
	      setMax(_createNoTabsNoTool, 0);
	      setShortcut(_createNoTabsNoTool, "LY_SHORTCUT_CREATE");
	      addParameterDecl(_createNoTabsNoTool, "_classInfo", LyParameterDecl.Type.CLASS,
	            false, null);
	      addParameterDecl(_createNoTabsNoTool, "_fieldMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_createNoTabsNoTool, "_consultMarks", LyParameterDecl.Type.F_MARKS,
	            false, null);
	      addParameterDecl(_createNoTabsNoTool, "_fieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      addParameterDecl(_createNoTabsNoTool, "_setFieldInfo#", LyParameterDecl.Type.FIELD,
	            false, null);
	      addParameterDecl(_createNoTabsNoTool, "_value#", LyParameterDecl.Type.STRING,
	            false, null);
	      addParameter(_createNoTabsNoTool, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
	      addParameter(_createNoTabsNoTool, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 16 }));
	      addResource(_createNoTabsNoTool, LyEnvironment.ResourceType.RESOURCE,
	            "LY_COMBO_MIN_WIDTH", "200");
	      // As with compile_java, no object info is loaded before this action is configured.
	      LyAction _createActionBaseWizard = (LyAction) getInfo("createActionBaseWizard");
	      setParent(_createActionBaseWizard, getInfo("action_cls", false));
	      setName(_createActionBaseWizard, "ACT_SET_ACTIONBASE");
	      setGroup(_createActionBaseWizard, "GROUP_ACTION_CREATION");
	      setFilePrefix(_createActionBaseWizard, "action");
	      setMarks(_createActionBaseWizard, new int[] { 1, 3, 5 });
	      LyGeometry _createActionBaseWizardGeom = new LyGeometry(-1, -1, -1, -1, 600, 400);
	      setGeometry(_createActionBaseWizard, _createActionBaseWizardGeom);
	      // create_actionBase is added before set_actionBase. Both are looked up by name, so both
	      // must already be registered.
	      addAction(_createActionBaseWizard, (LyAction) getInfo("create_actionBase"));
	      addAction(_createActionBaseWizard, (LyAction) getInfo("set_actionBase"));
	      addParameterDecl(_createActionBaseWizard, "_classInfo", LyParameterDecl.Type.CLASS,
	            false, null);
	      // _classInfo is fixed to action_cls, the same info this action is parented to above.
	      addParameter(_createActionBaseWizard, "_classInfo", getInfo("action_cls"));
	      // This tail call keeps the chain going. It must stay the last statement, so that every
	      // action above is complete before the next batch starts.
	      completeActions9();
	}
}
