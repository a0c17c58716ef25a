package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;

/**
 * Model of the studio. Its setup registers relations, choices, actions,
 * classes and filters block by block, each block handing over to the next.
 */
public class Studio extends LyMetaModel {

  /**
   * Registers one block of the model: unionbinding fields, the unit and units classes with their
   * fields and actions, then studio layouts, editor, tree, table, filter and GBuilder actions.
   * Parents are found with getInfo by name, so each must be registered earlier, here or in an
   * earlier block.
   */
  protected void createInfos18(){
    newRelationFieldInfo("unionbinding_classBinding1", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("unionbinding_classBinding2", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Unlike the two class bindings above it, this relation is a composition, and its fifth and
    // last two boolean arguments are flipped.
    newRelationFieldInfo("unionbinding_unionfield", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.COMPOSITION, null, false, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    newChoiceFieldInfo("unionbinding_strict", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    newChoiceOptionGroup("_unionbinding_strict.ChoiceOptionGroup1_", null, null, null);
    // The two options differ only in the fifth argument. Here "yes" carries true, the reverse of
    // unit_print and units_convert, where "no" carries it.
    newChoiceOption("unionbinding_strict.no", "ENUM_NO", null, "false", false, false, false, false);
    newChoiceOption("unionbinding_strict.yes", "ENUM_YES", null, "true", true, false, false, false);
    newAction("unionbinding_create", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.behavior.form.bindings.UnionBindingClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    newAction("unionbinding_set", (LyAction)getInfo("_set"), "leon.control.LySetController", "eu.w4.ac.behavior.form.bindings.UnionBindingClassBehavior", "leon.control.builder.LySetBuilder", null, null);
    // Both the first two arguments name info_cls. units_cls below follows the same pattern with
    // its own source and behavior classes.
    newClassInfo("unit_cls", (LyClassInfo)getInfo("info_cls"), (LyClassInfo)getInfo("info_cls"), "eu.w4.ac.src.fields.Unit_cls", "eu.w4.ac.behavior.form.classes.UnitFieldsClassBehavior", false, false, null);
    newRelationFieldInfo("unit_javaname", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newNumberFieldInfo("unit_factor", null, null, LyNumberFieldInfo.Type.DOUBLE, false);
    newNumberFieldInfo("unit_offset", null, null, LyNumberFieldInfo.Type.DOUBLE, false);
    newTextFieldInfo("unit_value", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("unit_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("unit_alias", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newChoiceFieldInfo("unit_print", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    newChoiceOptionGroup("_unit_print.ChoiceOptionGroup1_", null, null, null);
    // "no" carries true in the fifth argument here and "yes" false. Keep this in step with
    // units_convert, which uses the same pattern.
    newChoiceOption("unit_print.no", "ENUM_NO", null, "false", true, false, false, false);
    newChoiceOption("unit_print.yes", "ENUM_YES", null, "true", false, false, false, false);
    newRelationFieldInfo("unit_format", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Uses the same GenerateUnitCommand and view file as generateUnitsJavaClass, so a change to
    // that command affects both classes.
    newAction("generateUnitJavaClass", (LyAction)getInfo("generateBehavior"), null, "eu.w4.ac.command.GenerateUnitCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
    // Inherits from setNoTabs but swaps in StudioSetBuilder. setUnits repeats this exactly.
    newAction("setUnit", (LyAction)getInfo("setNoTabs"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "eu.w4.ac.builder.form.StudioSetBuilder", null, null);
    newClassInfo("units_cls", (LyClassInfo)getInfo("info_cls"), (LyClassInfo)getInfo("info_cls"), "eu.w4.ac.src.fields.Units_cls", "eu.w4.ac.behavior.form.classes.UnitsFieldsClassBehavior", false, false, null);
    newRelationFieldInfo("units_javaname", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("units_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newChoiceFieldInfo("units_convert", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    newChoiceOptionGroup("_units_convert.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("units_convert.no", "ENUM_NO", null, "false", true, false, false, false);
    newChoiceOption("units_convert.yes", "ENUM_YES", null, "true", false, false, false, false);
    // The only unit or units relation with true in the fifth argument. The other relations in
    // these classes pass false there.
    newRelationFieldInfo("units_unit", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newAction("generateUnitsJavaClass", (LyAction)getInfo("generateBehavior"), null, "eu.w4.ac.command.GenerateUnitCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
    newAction("setUnits", (LyAction)getInfo("setNoTabs"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "eu.w4.ac.builder.form.StudioSetBuilder", null, null);
    // Like every size string in this block, the two figures add up to 100, here 75 and 25.
    newCompoundAction("studioWorkspace", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.HORIZONTAL, "75 25", LyCompoundAction.Context.SECOND, LyCompoundAction.ClientContext.BOTH, null);
    newAction("outline", (LyAction)getInfo("_outline"), "leon.control.LyOutlineController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyOutlineBuilder", null, "plugin_outline");
    newCompoundAction("studioClassesTreeAndOutline", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.VERTICAL, "75 25", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.FIRST, null);
    newAction("studioClassesTree", (LyAction)getInfo("_tree"), "leon.control.LyTreeController", "eu.w4.ac.behavior.tree.ModelTreeBehavior", "leon.control.builder.LyTreeBuilder", null, "plugin_zone1");
    newAction("expand_collapse_tree", null, "eu.w4.ac.command.ExpandOrCollapseTree", null, null, null, null);
    newAction("flat_hierarchical_extends", null, "eu.w4.ac.command.FlatHierarchicalClassinfoExtends", null, null, null, null);
    newAction("show_hide_actions", null, "eu.w4.ac.command.ShowHideActions", null, null, null, null);
    newAction("show_hide_fields", null, "eu.w4.ac.command.ShowHideFields", null, null, null, null);
    newAction("show_hide_filters", null, "eu.w4.ac.command.ShowHideFilters", null, null, null, null);
    newAction("show_hide_sorts", null, "eu.w4.ac.command.ShowHideSorts", null, null, null, null);
    newAction("editorConsult", (LyAction)getInfo("_fileEditor"), "eu.w4.editor.controller.FileEditorController", "eu.w4.editor.behavior.FileEditorBehavior", "eu.w4.editor.builder.FileEditorBuilder", null, null);
    newAction("studioModelEditorRefresh", (LyAction)getInfo("_fileEditorRefreshFile"), "eu.w4.editor.command.EditorRefreshFileCommand", null, null, null, null);
    newAction("studioModelEditorCopy", (LyAction)getInfo("_fileEditorCopy"), "eu.w4.editor.command.EditorCopyCommand", null, null, null, null);
    newAction("studioModelEditorFind", (LyAction)getInfo("_fileEditorFind"), "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/editor/view/searchForm.xml", null);
    // Inherits from editorConsult, which this block registers at line 65; that line has to stay
    // above this one for the lookup by name to find it.
    newAction("studioEditor", (LyAction)getInfo("editorConsult"), "eu.w4.editor.controller.FileEditorController", "eu.w4.ac.editor.behavior.StudioFileEditorBehavior", "eu.w4.editor.builder.FileEditorBuilder", null, "plugin_zone2");
    newAction("studioMainTabs", (LyAction)getInfo("_dashboard"), "leon.control.LyDashboardController", "eu.w4.ac.behavior.other.StudioMainTabsBehavior", "eu.w4.ac.builder.other.StudioMainTabsBuilder", null, null);
    newAction("_applicationsMap", (LyAction)getInfo("_map"), "eu.w4.ae.control.LyMapController", "eu.w4.ac.behavior.map.ApplicationMapBehavior", "eu.w4.ac.builder.map.ApplicationMapBuilder", null, null);
    newAction("existingDocumentation_table", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.generation.behavior.ExistingDocumentationTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("doc_type_cls_table", (LyAction)getInfo("doc_type_table"), "leon.control.LyTableController", "leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    // Sizes 15 and 85 again total 100. Unlike studioWorkspace, this layout names plugin_zone2 as
    // its last argument.
    newCompoundAction("documentation_tree_input", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.HORIZONTAL, "15 85", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
    newAction("language_tree", (LyAction)getInfo("_tree"), "leon.control.LyTreeController", "eu.w4.ac.specification.behavior.StudioTreeLanguageBehavior", "leon.control.builder.LyTreeBuilder", null, null);
    newAction("studioDocumentationInput", (LyAction)getInfo("documentationInput"), "eu.w4.documentation.specification.controller.DocumentationInputController", "eu.w4.ac.specification.behavior.StudioDocumentationInputBehavior", "eu.w4.ac.specification.builder.StudioDocumentationInputBuilder", null, null);
    newCompoundAction("GBuilder", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.HORIZONTAL, "19 81", LyCompoundAction.Context.NONE, LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
    newAction("studioModelWindow", (LyAction)getInfo("_dashboard"), "leon.control.LyDashboardController", "leon.app.behavior.LyDashboardBehavior", "leon.control.builder.LyDashboardBuilder", null, "plugin_zone2");
    newCompoundAction("studioNavigationWindow", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.HORIZONTAL, "50 50", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
    newCompoundAction("actions_details", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.VERTICAL, "70 30", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.BOTH, null);
    newAction("studioTreeAction", (LyAction)getInfo("_tree"), "leon.control.LyTreeController", "eu.w4.ac.behavior.tree.ActionTreeBehavior", "leon.control.builder.LyTreeBuilder", null, null);
    newAction("generateGui", null, null, "eu.w4.ac.command.GenerateGuiCommand", null, null, null);
    // Only the name and parent are given. Everything else comes from moveActionUp, and
    // treea_moveActionDown does the same with moveActionDown.
    newAction("treea_moveActionUp", (LyAction)getInfo("moveActionUp"), null, null, null, null, null);
    newAction("treea_moveActionDown", (LyAction)getInfo("moveActionDown"), null, null, null, null, null);
    newAction("_actionParameterForm", (LyAction)getInfo("_canvas"), "leon.control.LyCanvasController", "eu.w4.ac.behavior.other.ActionParametersFormBehavior", "eu.w4.ac.builder.other.ActionParametersFormBuilder", null, null);
    newCompoundAction("data_modeler_actions_details", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.HORIZONTAL, "40 60", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.BOTH, null);
    newCompoundAction("studioJavaWindow", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.VERTICAL, "60 40", LyCompoundAction.Context.NONE, LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
    newAction("javaTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.behavior.table.JavaClassesTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    LyFilter _navigationJavaTableFilter = newFilter("navigationJavaTableFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
    // Bind the filter to the application only when the application has no info under this name
    // yet, so an existing entry under that name keeps its own binding.
    if (_application.getInfo("navigationJavaTableFilter") == null){ setApplication(_navigationJavaTableFilter, _application); }
    // The parent is looked up by name, so javaTable must already be registered, as it is just
    // above.
    setParent(_navigationJavaTableFilter, (getInfo("javaTable", false)));
    LyFilter __navigationJavaTableFilter_Filter2_ = newFilter("_navigationJavaTableFilter.Filter2_", null, LyFilter.Type.OR, LyTag.Model.FULL);
    if (_application.getInfo("_navigationJavaTableFilter.Filter2_") == null){ setApplication(__navigationJavaTableFilter_Filter2_, _application); }
    // Nests the OR filter under navigationJavaTableFilter, found by name, which has to be created
    // first at line 89.
    setParent(__navigationJavaTableFilter_Filter2_, (getInfo("navigationJavaTableFilter", false)));
    newAction("add_java_class", (LyAction)getInfo("_userInput"), "leon.control.LyUserInputController", "eu.w4.ac.behavior.input.AddJavaClassBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_selectJavaFile.xml", "_north");
    newAction("library_table", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.behavior.table.LibraryTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    // These four actions are registered by name alone with every other argument null. Only
    // set_application adds plugin_zone2.
    newAction("save_application", null, null, null, null, null, null);
    newAction("select_skin", null, null, null, null, null, null);
    newAction("stop_application", null, null, null, null, null, null);
    newAction("set_application", null, null, null, null, null, "plugin_zone2");
    newAction("applicationMngt", (LyAction)getInfo("_table"), "leon.control.LyTableController", "leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, "plugin_zone2");
    // Keeps the canvas behavior and builder but replaces the controller with ToolsTreeController
    // and loads its own view file.
    newAction("GBuilderToolPanel", (LyAction)getInfo("_canvas"), "eu.w4.ac.dataBuilder.controller.ToolsTreeController", "leon.app.behavior.LyCanvasBehavior", "leon.control.builder.LyCanvasBuilder", "eu/w4/ac/dataBuilder/view/_toolPanelView.xml", null);
    newCompoundAction("GBuilderTools", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.VERTICAL, "75 25", LyCompoundAction.Context.NONE, LyCompoundAction.ClientContext.BOTH, null);
    LyFilter _proToolsFilter = newFilter("proToolsFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
    // Same guard as for navigationJavaTableFilter: an entry already under this name in the
    // application keeps its binding.
    if (_application.getInfo("proToolsFilter") == null){ setApplication(_proToolsFilter, _application); }
    // Hangs the filter under the studio info, looked up by name.
    setParent(_proToolsFilter, (getInfo("studio", false)));
    LyFilter ___proToolsFilter_FilterRelation1__Filter1_ = newFilter("__proToolsFilter.FilterRelation1_.Filter1_", null, LyFilter.Type.AND, LyTag.Model.FULL);
    if (_application.getInfo("__proToolsFilter.FilterRelation1_.Filter1_") == null){ setApplication(___proToolsFilter_FilterRelation1__Filter1_, _application); }
    // The parent name is a nested name of proToolsFilter. The same name-based lookup applies, so
    // the parent has to exist by this point.
    setParent(___proToolsFilter_FilterRelation1__Filter1_, (getInfo("_proToolsFilter.FilterRelation1_", false)));
    // Inherits from _tree but uses its own controller and behavior with the standard tree builder.
    newAction("GBuilderProToolPanel", (LyAction)getInfo("_tree"), "eu.w4.ac.dataBuilder.controller.ProToolsTreeController", "eu.w4.ac.dataBuilder.behavior.ProToolsTreeBehavior", "leon.control.builder.LyTreeBuilder", null, null);
    newAction("GBuilderWorkPanel", (LyAction)getInfo("_dashboard"), "eu.w4.ac.dataBuilder.controller.WorkAreaController", "leon.app.behavior.LyDashboardBehavior", "eu.w4.ac.dataBuilder.builder.WorkAreaBuilder", null, null);
    // The align, set and delete commands below have only a command class, with no parent,
    // behavior, builder, view or zone.
    newAction("alignLeft", null, "eu.w4.ac.dataBuilder.command.AlignLeftCommand", null, null, null, null);
    newAction("alignRight", null, "eu.w4.ac.dataBuilder.command.AlignRightCommand", null, null, null, null);
    newAction("alignCenter", null, "eu.w4.ac.dataBuilder.command.AlignCenterCommand", null, null, null, null);
    newAction("setField", null, "eu.w4.ac.dataBuilder.command.SetFieldCommand", null, null, null, null);
    newAction("deleteField", null, "eu.w4.ac.dataBuilder.command.DeleteFieldCommand", null, null, null, null);
    newAction("setGroup", null, "eu.w4.ac.dataBuilder.command.SetGroupCommand", null, null, null, null);
    // Hands over to the next block. It stays last so that everything registered here can be looked
    // up by name from there.
    createInfos19();
  }

}
