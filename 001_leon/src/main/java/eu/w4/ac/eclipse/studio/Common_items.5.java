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
 * Declares the studio's shared actions. Each action is looked up by its key with getInfo and then
 * given a parent, label, group, file prefix, marks and parameters. The completeActionsN methods
 * form one chain, and each calls the next as its last step.
 */
public class Common_items extends LyMetaModel {

  /**
   * Each action loads the shared object it builds on right after its parent is set, before its own
   * settings are applied.
   */
  protected void completeActions5() {
    LyAction _setSpecificMarks = (LyAction) getInfo("setSpecificMarks");
    setParent(_setSpecificMarks, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(_setSpecificMarks, "ATTR_CLASSINFO_MARKS_SPECIFIC");
    setGroup(_setSpecificMarks, "GROUP_ACTION_ADVANCED");
    setFilePrefix(_setSpecificMarks, "markSpec");

    // The marks mix fixed numbers with marks looked up by name through LyAction.getMark.
    setMarks(_setSpecificMarks, new int[]{7, 9, 18, 22, LyAction.getMark("STUDIO_ADVANCED", true)});
    // The command class is given as a string, so the compiler does not check it; renaming that
    // class needs this text changed too.
    _setSpecificMarks.putData("command", "eu.w4.ac.command.SpecificMarksCommand", LyTag.Model.FULL);
    setFilter(_setSpecificMarks, (LyFilter) getInfo("filterGenericObject"));
    
    addParameterDecl(_setSpecificMarks, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);
    addResource(_setSpecificMarks, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "true");
    // These two boolean images are also set on setFieldFrequentMarks; keep both pairs in step.
    addResource(_setSpecificMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_EMPTY", "form/boolean/bool_square.gif");
    addResource(_setSpecificMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_UNCHECKED", "form/boolean/bool_empty.gif");
    
    // setDatas
    LyAction _setDatas = (LyAction) getInfo("setDatas");
    setParent(_setDatas, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_editTable")).load();
    setName(_setDatas, "ACTION_SET_DATAS");
    setGroup(_setDatas, "GROUP_ACTION_ADVANCED");
    setFilePrefix(_setDatas, "data");
    // The parameter declarations and defaults below are the same as those on setParameters. Only
    // the label, file prefix, marks, filter and _classInfo default differ, so a change to one list
    // usually belongs in the other.
    setMarks(_setDatas, new int[]{5, 12, 13, 18, 22, LyAction.getMark("STUDIO_EXPERT", true)});

    setMin(_setDatas, 1);
    setMax(_setDatas, 1);
    setFilter(_setDatas, (LyFilter) getInfo("filterGenericObject"));
    // _classInfo is the only declaration here with the fourth argument set to true. A default
    // class is also supplied for it further down.
    addParameterDecl(_setDatas, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(_setDatas, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setDatas, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setDatas, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(_setDatas, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(_setDatas, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(_setDatas, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(_setDatas, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(_setDatas, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    // The words allowed for a CHOICE parameter are given as one space-separated string.
    addParameterDecl(_setDatas, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");

    addParameterDecl(_setDatas, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(_setDatas, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setDatas, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setDatas, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setDatas, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(_setDatas, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_setAction", LyParameterDecl.Type.ACTION, false, null);
    addParameterDecl(_setDatas, "_createAction", LyParameterDecl.Type.ACTION, false, null);

    // "CHOOSE" is one of the three words declared for _displayList above.
    addParameter(_setDatas, "_displayList", "CHOOSE");
    addParameter(_setDatas, "_displayListShowFieldLabels", "false");
    // The F_MARKS defaults here are fixed mark numbers, while setActionsResources looks its marks
    // up by name.
    addParameter(_setDatas, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
    addParameter(_setDatas, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
    addParameter(_setDatas, "_openFilter", "false");
    addParameter(_setDatas, "_allowNavigation", "true");
    addParameter(_setDatas, "_displayEmptyRows", "true");
    addParameter(_setDatas, "_showGroupsInHeaders", "false");
    addParameter(_setDatas, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
    addParameter(_setDatas, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
    addParameter(_setDatas, "_displayPagesNumber", "true");
    addParameter(_setDatas, "_dynamicEditionMode", "true");
    addParameter(_setDatas, "_autoCommit", "false");
    addParameter(_setDatas, "_useSingleClickForEdition", "true");

    // This default is the only parameter value that differs from setParameters.
    addParameter(_setDatas, "_classInfo", getInfo("data_cls"));

    // Even and odd rows get the same colour, so rows are not striped.
    addResource(_setDatas, LyEnvironment.ResourceType.COLOR, "LY_ROW_COLOR_EVEN", "White");
    addResource(_setDatas, LyEnvironment.ResourceType.COLOR, "LY_ROW_COLOR_ODD", "White");
    
    // setParameters
    LyAction _setParameters = (LyAction) getInfo("setParameters");
    setParent(_setParameters, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_editTable")).load();
    setName(_setParameters, "ATTR_ACTION_BASE_PARAMETER");
    setGroup(_setParameters, "GROUP_ACTION_ADVANCED");
    setFilePrefix(_setParameters, "parameter");
    // The LITE mark is set here and on setActionsResources and addActions, not on setDatas.
    setMarks(_setParameters, new int[]{2, 5, LyAction.getMark("LITE", true), LyAction.getMark("STUDIO_ADVANCED", true)});

    setMin(_setParameters, 1);
    setMax(_setParameters, 1);
    setFilter(_setParameters, (LyFilter) getInfo("filterSpecificActions"));
    addParameterDecl(_setParameters, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(_setParameters, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setParameters, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setParameters, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(_setParameters, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(_setParameters, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(_setParameters, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(_setParameters, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(_setParameters, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setParameters, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");

    addParameterDecl(_setParameters, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(_setParameters, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setParameters, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setParameters, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setParameters, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(_setParameters, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_setAction", LyParameterDecl.Type.ACTION, false, null);
    addParameterDecl(_setParameters, "_createAction", LyParameterDecl.Type.ACTION, false, null);

    addParameter(_setParameters, "_displayList", "CHOOSE");
    addParameter(_setParameters, "_displayListShowFieldLabels", "false");
    addParameter(_setParameters, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
    addParameter(_setParameters, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
    addParameter(_setParameters, "_openFilter", "false");
    addParameter(_setParameters, "_allowNavigation", "true");
    addParameter(_setParameters, "_displayEmptyRows", "true");
    addParameter(_setParameters, "_showGroupsInHeaders", "false");
    addParameter(_setParameters, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
    addParameter(_setParameters, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
    addParameter(_setParameters, "_displayPagesNumber", "true");
    addParameter(_setParameters, "_dynamicEditionMode", "true");
    addParameter(_setParameters, "_autoCommit", "false");
    addParameter(_setParameters, "_useSingleClickForEdition", "true");

    // setParameters edits the class named here, where setDatas edits data_cls.
    addParameter(_setParameters, "_classInfo", getInfo("parameter_decl_cls"));

    // Continues the chain. Work added after this call runs only once the later methods have
    // returned.
    completeActions6();
  }

  /**
   * Sets up resource editing, the user-input pickers, the constraint actions, the delete-warning
   * tree, preferences, the add-actions wizard and frequent field marks.
   */
  protected void completeActions6() {
    // setActionsResources
    LyAction _setActionsResources = (LyAction) getInfo("setActionsResources");
    setParent(_setActionsResources, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_set")).load();
    setName(_setActionsResources, "ATTR_ACTION_BASE_RESOURCE");
    setGroup(_setActionsResources, "GROUP_ACTION_ADVANCED");
    setFilePrefix(_setActionsResources, "resources");
    setMarks(_setActionsResources, new int[]{1, 2, 5, 7, 9, 12, 22, LyAction.getMark("LITE", true)});

    // Only a lower bound is set here, unlike setDatas and setParameters, which set both min and
    // max to 1.
    setMin(_setActionsResources, 1);
    setFilter(_setActionsResources, (LyFilter) getInfo("specificAction"));
    // Unlike the table actions, _classInfo is declared with the flag false here and gets no
    // default.
    addParameterDecl(_setActionsResources, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
    addParameterDecl(_setActionsResources, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setActionsResources, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setActionsResources, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setActionsResources, "_value#", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(_setActionsResources, "_object", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(_setActionsResources, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

    // Both default mark sets are looked up by name, so they follow whatever numbers LyFieldInfo
    // assigns to those names.
    addParameter(_setActionsResources, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_RESOURCES", true)}));
    addParameter(_setActionsResources, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_CONSULT_RESOURCES", true)}));

    // UserInput

    // selectColor
    LyAction selectColor = (LyAction) getInfo("selectColor");
    setParent(selectColor, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectColor, "ENUM_RESOURCES_COLOR");

    // The four pickers below only get a parent, a label and the marks 18 and 22. They declare no
    // parameters, command or file prefix.
    setMarks(selectColor, new int[] { 18, 22 });

    // selectFont
    LyAction selectFont = (LyAction) getInfo("selectFont");
    setParent(selectFont, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectFont, "ENUM_RESOURCES_FONT");

    setMarks(selectFont, new int[] { 18, 22 });

    // selectFile
    LyAction selectFile = (LyAction) getInfo("selectFile");
    setParent(selectFile, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectFile, "ENUM_RESOURCES_FILE");

    setMarks(selectFile, new int[] { 18, 22 });

    // selectImage
    LyAction selectImage = (LyAction) getInfo("selectImage");
    setParent(selectImage, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectImage, "ENUM_RESOURCES_IMAGE");

    setMarks(selectImage, new int[] { 18, 22 });

    // setConstraint
    LyAction setConstraint = (LyAction) getInfo("setConstraint");
    setParent(setConstraint, getInfo("Common_items", false));
    setGroup(setConstraint, "GRP_CONSTRAINT");
    setFilePrefix(setConstraint, "constraint");
    setMarks(setConstraint, new int[]{5, 7, 9});
    // The field and caption variants below use the same command and file prefix. They differ from
    // this one by a typeValue entry, an extra STUDIO_EXPERT mark and a default targetField.
    setConstraint.putData("command", "eu.w4.ac.command.SetConstraintCommand", LyTag.Model.FULL);

    setMin(setConstraint, 1);
    setMax(setConstraint, 1);
    addParameterDecl(setConstraint, "targetField", LyParameterDecl.Type.FIELD, false, null);

    // setFieldConstraint
    LyAction setFieldConstraint = (LyAction) getInfo("setFieldConstraint");
    setParent(setFieldConstraint, getInfo("Common_items", false));
    setName(setFieldConstraint, "ACTION_SETFIELDCONSTRAINT");
    setGroup(setFieldConstraint, "GRP_CONSTRAINT");
    setFilePrefix(setFieldConstraint, "constraint");
    setMarks(setFieldConstraint, new int[]{5, 7, 9, LyAction.getMark("STUDIO_EXPERT", true)});
    // typeValue is what tells the shared SetConstraintCommand entries apart; the caption variant
    // uses its own value.
    setFieldConstraint.putData("typeValue", "constraintType.field", LyTag.Model.FULL);
    setFieldConstraint.putData("command", "eu.w4.ac.command.SetConstraintCommand", LyTag.Model.FULL);

    setMin(setFieldConstraint, 1);
    setMax(setFieldConstraint, 1);
    addParameterDecl(setFieldConstraint, "targetField", LyParameterDecl.Type.FIELD, false, null);
    // This default targetField is the only other setting that separates this action from
    // setCaptionConstraint.
    addParameter(setFieldConstraint, "targetField", getInfo("fieldinfo_fieldConstraint"));

    // setCaptionConstraint
    LyAction setCaptionConstraint = (LyAction) getInfo("setCaptionConstraint");
    setParent(setCaptionConstraint, getInfo("Common_items", false));
    setName(setCaptionConstraint, "ACTION_SETCAPTIONCONSTRAINT");
    setGroup(setCaptionConstraint, "GRP_CONSTRAINT");
    setFilePrefix(setCaptionConstraint, "constraint");
    setMarks(setCaptionConstraint, new int[]{5, 7, 9, LyAction.getMark("STUDIO_EXPERT", true)});
    setCaptionConstraint.putData("typeValue", "constraintType.caption", LyTag.Model.FULL);
    setCaptionConstraint.putData("command", "eu.w4.ac.command.SetConstraintCommand", LyTag.Model.FULL);

    setMin(setCaptionConstraint, 1);
    setMax(setCaptionConstraint, 1);
    addParameterDecl(setCaptionConstraint, "targetField", LyParameterDecl.Type.FIELD, false, null);
    addParameter(setCaptionConstraint, "targetField", getInfo("fieldinfo_captionConstraint"));

    // WarningTree
    LyAction warningTree = (LyAction) getInfo("warningTree");
    setParent(warningTree, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_tree")).load();
    setName(warningTree, "ACT_SHOW_DELETE_WARNING");
    setFilePrefix(warningTree, "error");

    setMarks(warningTree, new int[] { 5, 6, 7, 12, 15, 18 });

    addParameterDecl(warningTree, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
    addParameterDecl(warningTree, "_filter", LyParameterDecl.Type.FILTER, false, null);
    // The plain and "##" forms of _classInfo and _filter are declared side by side. Only plain
    // _classInfo gets a default below.
    addParameterDecl(warningTree, "_classInfo##", LyParameterDecl.Type.CLASS, false, null);
    addParameterDecl(warningTree, "_filter##", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(warningTree, "_sort#", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(warningTree, "_discoverOnclick", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameter(warningTree, "_discoverOnclick", "false");
    addParameter(warningTree, "_classInfo", getInfo("info_cls"));

    // needed resource
    addResource(warningTree, LyEnvironment.ResourceType.RESOURCE, "LY_SELECTION_MODE", "SINGLE");
    
    
    LyAction selectPreferences = (LyAction) getInfo("selectPreferences");
    setParent(selectPreferences, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectPreferences, "PREFERENCES_TITLE");
    setFilePrefix(selectPreferences, "preferences");
    // Unlike the resource pickers, this picker has its own file prefix and also carries marks 5
    // and 7.
    setMarks(selectPreferences, new int[]{5, 7, 18, 22});
    
    LyAction addActions = (LyAction) getInfo("addActions");
    setParent(addActions, getInfo("Common_items", false));
    setName(addActions, "ACT_ADD_ACTIONS");
    setGroup(addActions, "GROUP_ACTION_WIZARDS");
    setFilePrefix(addActions, "addactions");
    setMarks(addActions, new int[]{1, LyAction.getMark("LITE", true)});
    addActions.putData("command", "eu.w4.ac.command.AddActionsCommand", LyTag.Model.FULL);

    LyAction setFieldFrequentMarks = (LyAction) getInfo("setFieldFrequentMarks");
    setParent(setFieldFrequentMarks, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(setFieldFrequentMarks, "ACT_SET_FIELD_FREQUENT_MARKS");
    setFilePrefix(setFieldFrequentMarks, "IMG_MARK_FREQ");
    setMarks(setFieldFrequentMarks, new int[]{7, 9, 18, 22});

    // DATA, PERSISTENCE and MMI hold comma-separated lists stored as single strings.
    setFieldFrequentMarks.putData("DATA", "id,optional", LyTag.Model.FULL);
    setFieldFrequentMarks.putData("PERSISTENCE", "local", LyTag.Model.FULL);
    setFieldFrequentMarks.putData("MMI", "name,create,set,main,consult", LyTag.Model.FULL);
    // Named by string like the other commands, so the compiler does not check it.
    setFieldFrequentMarks.putData("command", "eu.w4.ac.command.MarksCommand", LyTag.Model.FULL);

    addParameterDecl(setFieldFrequentMarks, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);
    addResource(setFieldFrequentMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_EMPTY", "form/boolean/bool_square.gif");
    addResource(setFieldFrequentMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_UNCHECKED", "form/boolean/bool_empty.gif");

    // Continues the chain; completeActions7 runs after every action above has been set up.
    completeActions7();
  }

}
