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

/**
 * Studio metamodel. These methods look up class-info actions by key and attach parent, name,
 * group, marks, bounds, filter and parameters to each.
 */
public class Studio extends LyMetaModel {

   /**
    * Configures the consult, create and set edition actions for "classinfo_cls", then continues
    * with completeActions16.
    */
   protected void completeActions15() {
		// The result is cast to LyAction, so this key must name an action. Any other info type
		// throws ClassCastException here, before anything is configured.
		LyAction _mainIncludeConsult = (LyAction) getInfo("mainIncludeConsult");
		setParent( _mainIncludeConsult, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_consult")).load();
		// These settings follow the load of the shared "_consult" object info. The create and set
		// actions load "_create" or "_set" the same way, each time before their own setters.
		setName(_mainIncludeConsult, "LY_ACTION_CONSULT");
		setGroup(_mainIncludeConsult, "GROUP_ACTION_EDITION");
		setFilePrefix(_mainIncludeConsult, "LY_ACTION_CONSULT");
		setMarks(_mainIncludeConsult, new int[] {1, 5, 7, 9, 22, LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true)});

		// Only a minimum is set here. mainCreate and mainIncludeCreate set both bounds to 0, while
		// create_info_class and set_info_class_filter pin both to 1.
		setMin(_mainIncludeConsult, 1);
		addParameterDecl(_mainIncludeConsult, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_mainIncludeConsult, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainIncludeConsult, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_mainIncludeConsult, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

		// Both include marks go into one bit set for _fieldMarks. No value is bound for _classInfo
		// here, unlike mainCreate.
		addParameter(_mainIncludeConsult, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("INCLUDE_TABLE", true),
						LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true)
						}));


		LyAction _mainCreate = (LyAction) getInfo("mainCreate");
		setParent( _mainCreate, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_create")).load();
		setName(_mainCreate, "CREATE_CLASS");
		setGroup(_mainCreate, "GROUP_ACTION_EDITION");
		setFilePrefix(_mainCreate, "LY_ACTION_CREATE");
		setMarks(_mainCreate, new int[] {1, 3, 5, 7, 9, 22});

		setMin(_mainCreate, 0);
		setMax(_mainCreate, 0);
		setShortcut(_mainCreate, "LY_SHORTCUT_CREATE");
		addParameterDecl(_mainCreate, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_mainCreate, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainCreate, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainCreate, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_mainCreate, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_mainCreate, "_value#", LyParameterDecl.Type.STRING, false, null);

		// mainCreate passes literal mark indexes, 3 for fields and 16 for consult. The include
		// variant uses named include marks for fields but repeats 16 for consult, so keep both
		// consult values in step.
		addParameter(_mainCreate, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						3
						}));
		addParameter(_mainCreate, "_consultMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						16
						}));
		// _classInfo is bound to the same "classinfo_cls" info used as parent, but fetched without
		// the false argument that setParent's lookup passes.
		addParameter(_mainCreate, "_classInfo", getInfo("classinfo_cls"));


		LyAction _mainIncludeCreate = (LyAction) getInfo("mainIncludeCreate");
		setParent( _mainIncludeCreate, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_create")).load();
		// The display name differs from mainCreate's CREATE_CLASS, while the file prefix and
		// shortcut are shared.
		setName(_mainIncludeCreate, "LY_ACTION_CREATE");
		setGroup(_mainIncludeCreate, "GROUP_ACTION_EDITION");
		setFilePrefix(_mainIncludeCreate, "LY_ACTION_CREATE");
		// Unlike mainCreate, this variant adds ONLY_VALID_FOR_INCLUDE and leaves out 7. It keeps
		// the same file prefix and shortcut, so the marks and the _fieldMarks value are what tell
		// the two apart.
		setMarks(_mainIncludeCreate, new int[] {1, 3, 5, 9, 22, LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true)});

		setMin(_mainIncludeCreate, 0);
		setMax(_mainIncludeCreate, 0);
		setShortcut(_mainIncludeCreate, "LY_SHORTCUT_CREATE");
		addParameterDecl(_mainIncludeCreate, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_mainIncludeCreate, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainIncludeCreate, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainIncludeCreate, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_mainIncludeCreate, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_mainIncludeCreate, "_value#", LyParameterDecl.Type.STRING, false, null);

		addParameter(_mainIncludeCreate, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("INCLUDE_TABLE", true),
						LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true)
						}));
		addParameter(_mainIncludeCreate, "_consultMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						16
						}));
		addParameter(_mainIncludeCreate, "_classInfo", getInfo("classinfo_cls"));


		LyAction _create_info_class = (LyAction) getInfo("create_info_class");
		setParent( _create_info_class, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_create")).load();
		setName(_create_info_class, "ACT_CREATE_INFO_CLASS");
		setGroup(_create_info_class, "GROUP_ACTION_EDITION");
		// This action reuses the "_create" object info but has its own file prefix and the
		// STUDIO_EXPERT mark.
		setFilePrefix(_create_info_class, "classview");
		setMarks(_create_info_class, new int[] {3, 5, 22, LyAction.getMark("STUDIO_EXPERT", true)});

		setMin(_create_info_class, 1);
		setMax(_create_info_class, 1);
		setShortcut(_create_info_class, "LY_SHORTCUT_CREATE");
		addParameterDecl(_create_info_class, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_create_info_class, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_create_info_class, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_create_info_class, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_create_info_class, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_create_info_class, "_value#", LyParameterDecl.Type.STRING, false, null);

		// Field and consult marks here are named INFO_CLASSINFO marks rather than literal indexes.
		addParameter(_create_info_class, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("INFO_CLASSINFO_CREATE", true)
						}));
		addParameter(_create_info_class, "_consultMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("INFO_CLASSINFO_CONSULT", true)
						}));


		LyAction _mainSet = (LyAction) getInfo("mainSet");
		setParent( _mainSet, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_mainSet, "LY_ACTION_SET");
		setGroup(_mainSet, "GROUP_ACTION_EDITION");
		setFilePrefix(_mainSet, "LY_ACTION_SET");
		setMarks(_mainSet, new int[] {0, 1, 5, 7, 9, 22});

		setMin(_mainSet, 1);
		addParameterDecl(_mainSet, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_mainSet, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainSet, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainSet, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_mainSet, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_mainSet, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_mainSet, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

		// Set actions use 4 and 17 where create actions use 3 and 16. The consult value 17 is
		// shared with set_info_class_filter and setExtend.
		addParameter(_mainSet, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						4
						}));
		addParameter(_mainSet, "_consultMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						17
						}));


		LyAction _set_info_class_filter = (LyAction) getInfo("set_info_class_filter");
		setParent( _set_info_class_filter, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_set_info_class_filter, "ACT_SET_INFO_CLASS_FILTER");
		setGroup(_set_info_class_filter, "GROUP_ACTION_EDITION");
		setFilePrefix(_set_info_class_filter, "filtre");
		setMarks(_set_info_class_filter, new int[] {1, 5, 9, 22, LyAction.getMark("STUDIO_EXPERT", true)});

		setMin(_set_info_class_filter, 1);
		setMax(_set_info_class_filter, 1);
		addParameterDecl(_set_info_class_filter, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_set_info_class_filter, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_set_info_class_filter, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_set_info_class_filter, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_set_info_class_filter, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_set_info_class_filter, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_set_info_class_filter, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

		addParameter(_set_info_class_filter, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("INFO_CLASSINFO_SET", true)
						}));
		addParameter(_set_info_class_filter, "_consultMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						17
						}));

		// Configuration is split across chained methods. This call runs only after the six actions
		// above are set up, and completeActions16 ends by calling completeActions17, so dropping a
		// call here also skips every later batch in the chain.
		completeActions16();
	}

	/**
	 * Configures extend, include set, delete and the advanced class actions, then continues with
	 * completeActions17.
	 */
	protected void completeActions16() {
		LyAction _setExtend = (LyAction) getInfo("setExtend");
		setParent( _setExtend, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_setExtend, "ACT_SET_EXTEND");
		setGroup(_setExtend, "GROUP_CLASSES_ADVANCED");
		setFilePrefix(_setExtend, "extends");
		setMarks(_setExtend, new int[] {5, 7, 9, 22, LyAction.getMark("STUDIO_ADVANCED", true)});

		setMin(_setExtend, 1);
		addParameterDecl(_setExtend, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_setExtend, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setExtend, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setExtend, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setExtend, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setExtend, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setExtend, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

		// TEMPLATE and EXTENDS are combined in one field mark set. The action sits in
		// GROUP_CLASSES_ADVANCED, apart from the edition actions.
		addParameter(_setExtend, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("TEMPLATE", true),
						LyFieldInfo.getMark("EXTENDS", true)
						}));
		addParameter(_setExtend, "_consultMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						17
						}));


		LyAction _mainIncludeSet = (LyAction) getInfo("mainIncludeSet");
		setParent( _mainIncludeSet, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_mainIncludeSet, "LY_ACTION_SET");
		setGroup(_mainIncludeSet, "GROUP_ACTION_EDITION");
		setFilePrefix(_mainIncludeSet, "LY_ACTION_SET");
		setMarks(_mainIncludeSet, new int[] {1, 5, 7, 9, 22, LyAction.getMark("ONLY_VALID_FOR_INCLUDE", true)});

		setMin(_mainIncludeSet, 1);
		addParameterDecl(_mainIncludeSet, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_mainIncludeSet, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainIncludeSet, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_mainIncludeSet, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_mainIncludeSet, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_mainIncludeSet, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_mainIncludeSet, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

		addParameter(_mainIncludeSet, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("INCLUDE_TABLE", true)
						}));
		// The include consult and create actions put both include marks into _fieldMarks. This set
		// variant splits them instead: INCLUDE_TABLE for fields, INCLUDE_CREATE_TABLE for consult.
		addParameter(_mainIncludeSet, "_consultMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true)
						}));


		LyAction _mainDelete = (LyAction) getInfo("mainDelete");
		setParent( _mainDelete, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_delete")).load();
		setName(_mainDelete, "LY_ACTION_DELETE");
		setGroup(_mainDelete, "GROUP_ACTION_EDITION");
		setFilePrefix(_mainDelete, "LY_ACTION_DELETE");
		// Delete carries VALID_FOR_INCLUDE rather than ONLY_VALID_FOR_INCLUDE, and declares none
		// of the class or field parameters.
		setMarks(_mainDelete, new int[] {1, 5, LyAction.getMark("VALID_FOR_INCLUDE", true)});

		setMin(_mainDelete, 1);
		addParameterDecl(_mainDelete, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);

		// The BOOLEAN parameter takes its value as the string "true".
		addParameter(_mainDelete, "_allowMulticlass", "true");


		// setSort loads no object info and declares no parameters. What it does comes from the
		// command data set below.
		LyAction _setSort = (LyAction) getInfo("setSort");
		setParent( _setSort, getInfo("classinfo_cls", false));
		setName(_setSort, "ATTR_CLASSINFO_SORT");
		setGroup(_setSort, "GROUP_CLASSES_ADVANCED");
		setFilePrefix(_setSort, "sort");
		setMarks(_setSort, new int[] {2, 5, 7, 9, LyAction.getMark("GUI_ONLY", true), LyAction.getMark("STUDIO_ADVANCED", true)});
		// The command class is named by string and stored with LyTag.Model.FULL. Renaming or
		// moving that class breaks the action without any compile error.
		_setSort.putData("command", "eu.w4.ac.command.SetSortCommand", LyTag.Model.FULL);
		setMin(_setSort, 1);
		setMax(_setSort, 1);
		setFilter(_setSort, (LyFilter) getInfo("filterGenericObject"));


		LyAction _setCachePolicy = (LyAction) getInfo("setCachePolicy");
		setParent( _setCachePolicy, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_setCachePolicy, "ACTION_SET_CACHE");
		setGroup(_setCachePolicy, "GROUP_CLASSES_ADVANCED");
		setFilePrefix(_setCachePolicy, "cache");
		setMarks(_setCachePolicy, new int[] {1, 2, 5, 7, 9, 22, LyAction.getMark("STUDIO_STANDARD", true), LyAction.getMark("LITE", true)});

		setMin(_setCachePolicy, 1);
		setFilter(_setCachePolicy, (LyFilter) getInfo("filterGenericObject"));
		addParameterDecl(_setCachePolicy, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_setCachePolicy, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setCachePolicy, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setCachePolicy, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setCachePolicy, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setCachePolicy, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setCachePolicy, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

		addParameter(_setCachePolicy, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("MARK_SET_CACHE", true)
						}));
		// _consultMarks is bound explicitly to null rather than left out; setHelpFile does the
		// same.
		addParameter(_setCachePolicy, "_consultMarks", null);


		// No file prefix is set for this action, unlike the others in this batch.
		LyAction _setHelpFile = (LyAction) getInfo("setHelpFile");
		setParent( _setHelpFile, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_setHelpFile, "ACT_SET_HELP_FILE");
		setGroup(_setHelpFile, "GROUP_CLASSES_ADVANCED");
		setMarks(_setHelpFile, new int[] {2, 5, 7, 9, 22, LyAction.getMark("GUI_ONLY", true), LyAction.getMark("STUDIO_ADVANCED", true)});

		setMin(_setHelpFile, 1);
		setFilter(_setHelpFile, (LyFilter) getInfo("filterGenericObject"));
		addParameterDecl(_setHelpFile, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_setHelpFile, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setHelpFile, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setHelpFile, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setHelpFile, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setHelpFile, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setHelpFile, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

		addParameter(_setHelpFile, "_fieldMarks",
					newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
						LyFieldInfo.getMark("HELP_FILE", true)
						}));
		addParameter(_setHelpFile, "_consultMarks", null);


		LyAction _classInfo_setSpecificMarks = (LyAction) getInfo("classInfo_setSpecificMarks");
		setParent( _classInfo_setSpecificMarks, getInfo("classinfo_cls", false));
		((LyObjectInfo) getInfo("setSpecificMarks")).load();
		setName(_classInfo_setSpecificMarks, "ATTR_CLASSINFO_MARKS_SPECIFIC");
		setGroup(_classInfo_setSpecificMarks, "GROUP_CLASSES_ADVANCED");
		setFilePrefix(_classInfo_setSpecificMarks, "markSpec");
		setMarks(_classInfo_setSpecificMarks, new int[] {7, 9, 18, 22, LyAction.getMark("STUDIO_ADVANCED", true)});
		_classInfo_setSpecificMarks.putData("command", "eu.w4.ac.command.SpecificMarksCommand", LyTag.Model.FULL);
		setFilter(_classInfo_setSpecificMarks, (LyFilter) getInfo("filterGenericObject"));
		// _allowMulticlass is declared here but given no value, unlike mainDelete, which binds it
		// to "true".
		addParameterDecl(_classInfo_setSpecificMarks, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);
		// Resource values are plain strings: "true" for the tool-label entry and paths under
		// form/boolean for the two images.
		addResource(_classInfo_setSpecificMarks, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "true");
		addResource(_classInfo_setSpecificMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_EMPTY", "form/boolean/bool_square.gif");
		addResource(_classInfo_setSpecificMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_UNCHECKED", "form/boolean/bool_empty.gif");

		completeActions17();
	}

}
