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
         * Configures the actions of the class-info editor: data editing, Java source and behavior
         * generation, and the bindings submenu. Every action and template is looked up by string
         * id, so a misspelled id only shows up when this runs. A cast fails with
         * ClassCastException if the id names something other than an action.
         */
        protected void completeActions17() {
          LyAction _classInfo_setDatas = (LyAction) getInfo("classInfo_setDatas");
          // The parent is looked up with the two-argument getInfo, unlike the single-argument
          // lookups used for the actions themselves. Keep that form when adding actions under
          // classinfo_cls.
          setParent(_classInfo_setDatas, getInfo("classinfo_cls", false));
          LyObjectInfo _template_16 = (LyObjectInfo) getInfo("setDatas");
          // Each templated block loads its template right after setting the parent and before
          // setting any name, marks or parameter. If getInfo returns null for the template id,
          // load() throws NullPointerException.
          _template_16.load();
          setName(_classInfo_setDatas, "ACTION_SET_DATAS");
          setGroup(_classInfo_setDatas, "GROUP_CLASSES_ADVANCED");
          setFilePrefix(_classInfo_setDatas, "data");
          // Marks mix literal numbers with marks looked up by name. The named lookups pass true,
          // as every getMark call in this file does.
          setMarks(_classInfo_setDatas, new int[] { 5, 12, 13, 18, 22, LyAction.getMark("STUDIO_EXPERT", true)});
          setMin(_classInfo_setDatas, 1);
          setMax(_classInfo_setDatas, 1);
          setFilter(_classInfo_setDatas, (LyFilter) getInfo("filterGenericObject"));
          // _classInfo is declared with true here, while the create and set binding actions
          // declare it with false.
          addParameterDecl(_classInfo_setDatas, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl(_classInfo_setDatas, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_classInfo_setDatas, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_classInfo_setDatas, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl(_classInfo_setDatas, "_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl(_classInfo_setDatas, "_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl(_classInfo_setDatas, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl(_classInfo_setDatas, "_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl(_classInfo_setDatas, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          // This declaration list is the same, entry for entry, as the one for edit_fbind_simple.
          // Only the values given afterwards differ.
          addParameterDecl(_classInfo_setDatas, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          // The last argument is the space-separated list of choices for a CHOICE parameter.
          // Non-choice declarations pass null.
          addParameterDecl(_classInfo_setDatas, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl(_classInfo_setDatas, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_classInfo_setDatas, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl(_classInfo_setDatas, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_classInfo_setDatas, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl(_classInfo_setDatas, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_classInfo_setDatas, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_classInfo_setDatas, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_classInfo_setDatas, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl(_classInfo_setDatas, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_classInfo_setDatas, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_classInfo_setDatas, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_classInfo_setDatas, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_classInfo_setDatas, "_setAction", LyParameterDecl.Type.ACTION, false, null);
          addParameterDecl(_classInfo_setDatas, "_createAction", LyParameterDecl.Type.ACTION, false, null);
          // "CHOOSE" is one of the choices declared for _displayList.
          addParameter(_classInfo_setDatas, "_displayList", "CHOOSE");
          // Every value, booleans included, is passed as a string or as a bit set. None is passed
          // as a Java boolean or number.
          addParameter(_classInfo_setDatas, "_displayListShowFieldLabels", "false");
          // This is the default value in which this action differs from edit_fbind_simple. The
          // other differences are the _classInfo target and the marks, name, group and file
          // prefix.
          addParameter(_classInfo_setDatas, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 9 })));
          addParameter(_classInfo_setDatas, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 10 })));
          addParameter(_classInfo_setDatas, "_openFilter", "false");
          addParameter(_classInfo_setDatas, "_allowNavigation", "true");
          addParameter(_classInfo_setDatas, "_displayEmptyRows", "true");
          addParameter(_classInfo_setDatas, "_showGroupsInHeaders", "false");
          addParameter(_classInfo_setDatas, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 4 })));
          addParameter(_classInfo_setDatas, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 3 })));
          addParameter(_classInfo_setDatas, "_displayPagesNumber", "true");
          addParameter(_classInfo_setDatas, "_dynamicEditionMode", "true");
          addParameter(_classInfo_setDatas, "_autoCommit", "false");
          addParameter(_classInfo_setDatas, "_useSingleClickForEdition", "true"); 
          // The class to edit is bound last, to data_cls.
          addParameter(_classInfo_setDatas, "_classInfo", getInfo("data_cls"));
          // Even and odd rows are both given "White", so no alternating row color is set.
          addResource(_classInfo_setDatas, LyEnvironment.ResourceType.COLOR, "LY_ROW_COLOR_EVEN", "White");
          addResource(_classInfo_setDatas, LyEnvironment.ResourceType.COLOR, "LY_ROW_COLOR_ODD", "White");
            LyAction _generate_java_class = (LyAction) getInfo("generate_java_class");
            setParent(_generate_java_class, getInfo("classinfo_cls", false));
            // Loads the same template as generateClassBehavior. This action binds only "attribute"
            // and leaves leonClass, packageName and suffix without values.
            LyObjectInfo _template_18 = (LyObjectInfo) getInfo("generateBehavior");
            _template_18.load();
            setName(_generate_java_class, "GENERATE_JAVACLASSE");
            setGroup(_generate_java_class, "GROUP_CLASSES_ADVANCED");
            setFilePrefix(_generate_java_class, "interface");
            setMarks(_generate_java_class, new int[] { 2, 5, LyAction.getMark("STUDIO_STANDARD", true)});
            // The command class is named by its fully qualified string, so the compiler will not
            // catch a rename or move of that class.
            _generate_java_class.putData("command", "eu.w4.ac.command.GenerateSourcesCommand", LyTag.Model.FULL);
            setMin(_generate_java_class, 1);
            setMax(_generate_java_class, 1);
            addParameterDecl(_generate_java_class, "attribute", LyParameterDecl.Type.STRING, false, null);
            addParameterDecl(_generate_java_class, "leonClass", LyParameterDecl.Type.STRING, false, null);
            addParameterDecl(_generate_java_class, "packageName", LyParameterDecl.Type.STRING, false, null);
            addParameterDecl(_generate_java_class, "suffix", LyParameterDecl.Type.STRING, false, null);
            addParameter(_generate_java_class, "attribute", "classinfo_javaname");
          // Same template and parameter declarations as generate_java_class. Here all four
          // parameters are given values.
          LyAction _generateClassBehavior = (LyAction) getInfo("generateClassBehavior");
          setParent(_generateClassBehavior, getInfo("classinfo_cls", false));
          LyObjectInfo _template_19 = (LyObjectInfo) getInfo("generateBehavior");
          _template_19.load();
          setName(_generateClassBehavior, "ACT_GENERATE_CLASS_BEHAVIOR");
          setGroup(_generateClassBehavior, "GROUP_CLASSES_ADVANCED");
          setFilePrefix(_generateClassBehavior, "behavior");
          setMarks(_generateClassBehavior, new int[] { 2, 5, LyAction.getMark("STUDIO_STANDARD", true), LyAction.getMark("GUI_ONLY", true)});
          // Named by string, like the command of generate_java_class.
          _generateClassBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
          setMin(_generateClassBehavior, 1);
          setMax(_generateClassBehavior, 1);
          addParameterDecl(_generateClassBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl(_generateClassBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl(_generateClassBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl(_generateClassBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
          addParameter(_generateClassBehavior, "attribute", "classinfo_behavior");
          addParameter(_generateClassBehavior, "leonClass", "$LY_CLASS_BEHAVIOR");
          addParameter(_generateClassBehavior, "packageName", "behavior");
          addParameter(_generateClassBehavior, "suffix", "ClassBehavior");
          // A container action with no template. It only collects child actions.
          LyAction _set_bindings = (LyAction) getInfo("set_bindings");
          setParent(_set_bindings, getInfo("classinfo_cls", false));
          setName(_set_bindings, "ACT_SET_BINDINGS");
          setGroup(_set_bindings, "GROUP_CLASSES_ADVANCED");
          setFilePrefix(_set_bindings, "configureBinding");
          setMarks(_set_bindings, new int[] { 2, 5, LyAction.getMark("STUDIO_STANDARD", true), LyAction.getMark("LITE", true)});
          setMin(_set_bindings, 1);
          setMax(_set_bindings, 1);
          // Each child listed here is configured from completeActions18 onward. Each child's
          // setParent points back to "set_bindings", so a rename must update both sides.
          addAction(_set_bindings, (LyAction) getInfo("select_cbind"));
          addAction(_set_bindings, (LyAction) getInfo("create_cbind_simple"));
          addAction(_set_bindings, (LyAction) getInfo("set_cbind_simple"));
          addAction(_set_bindings, (LyAction) getInfo("edit_fbind_simple"));
          addAction(_set_bindings, (LyAction) getInfo("create_cbind_union"));
          addAction(_set_bindings, (LyAction) getInfo("set_cbind_union"));
          addAction(_set_bindings, (LyAction) getInfo("edit_fbind_union"));
          addAction(_set_bindings, (LyAction) getInfo("create_cbind_ldap"));
          addAction(_set_bindings, (LyAction) getInfo("set_cbind_ldap"));
          addAction(_set_bindings, (LyAction) getInfo("edit_fbind_ldap"));

          
          // Setup is split across chained methods. Each one ends by calling the next, so dropping
          // this call skips every later step.
          completeActions18();
        }
        protected void completeActions18() {
          // Only the parent and the name are set for this child. It loads no template and declares
          // no parameters.
          LyAction _select_cbind = (LyAction) getInfo("select_cbind");
          setParent(_select_cbind, getInfo("set_bindings", false));
          setName(_select_cbind, "SELECT_CBIND");
          LyAction _create_cbind_simple = (LyAction) getInfo("create_cbind_simple");
          setParent(_create_cbind_simple, getInfo("set_bindings", false));
          LyObjectInfo _template_20 = (LyObjectInfo) getInfo("_create");
          _template_20.load();
          // The create and set children share the names LY_ACTION_CREATE and LY_ACTION_SET. They
          // are told apart only by the getInfo id they were fetched with.
          setName(_create_cbind_simple, "LY_ACTION_CREATE");
          setFilePrefix(_create_cbind_simple, "LY_ACTION_CREATE");
          setMarks(_create_cbind_simple, new int[] { 1, 3, 5, 6, 7, 8, 22});
          // Min and max are both 0 here. The set variant sets only a min of 1, and the edit
          // variant sets only a min of 0.
          setMin(_create_cbind_simple, 0);
          setMax(_create_cbind_simple, 0);
          setShortcut(_create_cbind_simple, "LY_SHORTCUT_CREATE");
          addParameterDecl(_create_cbind_simple, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
          addParameterDecl(_create_cbind_simple, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_create_cbind_simple, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_create_cbind_simple, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl(_create_cbind_simple, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl(_create_cbind_simple, "_value#", LyParameterDecl.Type.STRING, false, null);
          addParameter(_create_cbind_simple, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 3 })));
          addParameter(_create_cbind_simple, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 16 })));
          // The create action for simple bindings targets classbinding_cls. Its union twin, which
          // is otherwise identical, targets unionbinding_cls.
          addParameter(_create_cbind_simple, "_classInfo", getInfo("classbinding_cls"));
          LyAction _set_cbind_simple = (LyAction) getInfo("set_cbind_simple");
          setParent(_set_cbind_simple, getInfo("set_bindings", false));
          LyObjectInfo _template_21 = (LyObjectInfo) getInfo("_set");
          _template_21.load();
          setName(_set_cbind_simple, "LY_ACTION_SET");
          setFilePrefix(_set_cbind_simple, "LY_ACTION_SET");
          setMarks(_set_cbind_simple, new int[] { 1, 2, 5, 6, 7, 8, 22});
          setMin(_set_cbind_simple, 1);
          addParameterDecl(_set_cbind_simple, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
          addParameterDecl(_set_cbind_simple, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_set_cbind_simple, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_set_cbind_simple, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl(_set_cbind_simple, "_value#", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl(_set_cbind_simple, "_object", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl(_set_cbind_simple, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameter(_set_cbind_simple, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 4 })));
          // Consult marks use the one after the create action's value, 17 against 16. The field
          // marks follow the same pattern, 4 against 3.
          addParameter(_set_cbind_simple, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 17 }))); 
          addParameter(_set_cbind_simple, "_classInfo", getInfo("classbinding_cls"));
          LyAction _edit_fbind_simple = (LyAction) getInfo("edit_fbind_simple");
          setParent(_edit_fbind_simple, getInfo("set_bindings", false));
          LyObjectInfo _template_22 = (LyObjectInfo) getInfo("_editTable");
          _template_22.load();
          setName(_edit_fbind_simple, "LY_ACTION_EDIT_TABLE");
          // The file prefix is LY_ACTION_EDIT even though the name is LY_ACTION_EDIT_TABLE.
          setFilePrefix(_edit_fbind_simple, "LY_ACTION_EDIT");
          setMarks(_edit_fbind_simple, new int[] { 1, 6, 8, 13, 18, 22});
          setMin(_edit_fbind_simple, 0);
          addParameterDecl(_edit_fbind_simple, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl(_edit_fbind_simple, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_edit_fbind_simple, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_edit_fbind_simple, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl(_edit_fbind_simple, "_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl(_edit_fbind_simple, "_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl(_edit_fbind_simple, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl(_edit_fbind_simple, "_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl(_edit_fbind_simple, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_edit_fbind_simple, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl(_edit_fbind_simple, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl(_edit_fbind_simple, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_edit_fbind_simple, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl(_edit_fbind_simple, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_edit_fbind_simple, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl(_edit_fbind_simple, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_edit_fbind_simple, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_edit_fbind_simple, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_edit_fbind_simple, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl(_edit_fbind_simple, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_edit_fbind_simple, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_edit_fbind_simple, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_edit_fbind_simple, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl(_edit_fbind_simple, "_setAction", LyParameterDecl.Type.ACTION, false, null);
          addParameterDecl(_edit_fbind_simple, "_createAction", LyParameterDecl.Type.ACTION, false, null);
          addParameter(_edit_fbind_simple, "_displayList", "CHOOSE");
          addParameter(_edit_fbind_simple, "_displayListShowFieldLabels", "false");
          // The field-mark set here is resolved by name through LyFieldInfo.getMark, not
          // LyAction.getMark. Field marks and action marks come from different lookups.
          addParameter(_edit_fbind_simple, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { LyFieldInfo.getMark("FBIND_SIMPLE", true) })));
          addParameter(_edit_fbind_simple, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 10 })));
          addParameter(_edit_fbind_simple, "_openFilter", "false");
          addParameter(_edit_fbind_simple, "_allowNavigation", "true");
          addParameter(_edit_fbind_simple, "_displayEmptyRows", "true");
          addParameter(_edit_fbind_simple, "_showGroupsInHeaders", "false");
          addParameter(_edit_fbind_simple, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 4 })));
          addParameter(_edit_fbind_simple, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 3 })));
          addParameter(_edit_fbind_simple, "_displayPagesNumber", "true");
          addParameter(_edit_fbind_simple, "_dynamicEditionMode", "true");
          addParameter(_edit_fbind_simple, "_autoCommit", "false");
          addParameter(_edit_fbind_simple, "_useSingleClickForEdition", "true");
          // Edits go through fbindhelper_cls rather than classbinding_cls.
          addParameter(_edit_fbind_simple, "_classInfo", getInfo("fbindhelper_cls"));
          LyAction _create_cbind_union = (LyAction) getInfo("create_cbind_union");
          setParent(_create_cbind_union, getInfo("set_bindings", false));
          LyObjectInfo _template_23 = (LyObjectInfo) getInfo("_create");
          _template_23.load();
          setName(_create_cbind_union, "LY_ACTION_CREATE");
          setFilePrefix(_create_cbind_union, "LY_ACTION_CREATE");
          setMarks(_create_cbind_union, new int[] { 1, 3, 5, 6, 7, 8, 22});
          setMin(_create_cbind_union, 0);
          setMax(_create_cbind_union, 0);
          setShortcut(_create_cbind_union, "LY_SHORTCUT_CREATE");
          addParameterDecl(_create_cbind_union, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
          addParameterDecl(_create_cbind_union, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_create_cbind_union, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl(_create_cbind_union, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl(_create_cbind_union, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl(_create_cbind_union, "_value#", LyParameterDecl.Type.STRING, false, null);
          addParameter(_create_cbind_union, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 3 })));
          addParameter(_create_cbind_union, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,(new int[] { 16 })));
          // Must stay aligned with create_cbind_simple. Only this target class differs between the
          // two.
          addParameter(_create_cbind_union, "_classInfo", getInfo("unionbinding_cls"));
          
          // Continues the chain. The remaining union and ldap children named in set_bindings are
          // set up from here on.
          completeActions19();
        }
}
