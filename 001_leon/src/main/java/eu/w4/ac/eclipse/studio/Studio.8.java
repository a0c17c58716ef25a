package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;

/**
 * A meta model definition.
 */
public class Studio extends LyMetaModel {

/**
 * Registers another batch of meta model infos and then hands off to createInfos17. None of the
 * field, option, action or route calls names an owner, so each one belongs to whatever class,
 * field or group was created just before it. The options at the top of this method therefore
 * continue the parameter_decl_type field begun in the previous method of the chain. Reordering
 * lines, or moving them across methods, changes what they attach to.
 */
protected void createInfos16() {
    newChoiceOption("parameter_decl_type.sort", "ENUM_PARAMETER_DECL_TYPE_SORT", null, "3", false, false, false, false);
    newChoiceOption("parameter_decl_type.class", "ENUM_PARAMETER_DECL_TYPE_CLASS", null, "4", false, false, false, false);
    newChoiceOption("parameter_decl_type.field", "ENUM_PARAMETER_DECL_TYPE_FIELD", null, "5", false, false, false, false);
    newChoiceOption("parameter_decl_type.action", "ENUM_PARAMETER_DECL_TYPE_ACTION", null, "6", false, false, false, false);
    newChoiceOption("parameter_decl_type.chart", "ENUM_PARAMETER_DECL_TYPE_CHART", null, "7", false, false, false, false);
    newChoiceOption("parameter_decl_type.infos", "ENUM_PARAMETER_DECL_TYPE_INFOS", null, "8", false, false, false, false);
    // Within this group only this option passes true as the first flag. The same single true
    // appears on the first option at 35 and 87 and on the last option at 126.
    newChoiceOption("parameter_decl_type.string", "ENUM_PARAMETER_DECL_TYPE_STRING", null, "9", true, false, false, false);
    newChoiceOption("parameter_decl_type.file", "ENUM_PARAMETER_DECL_TYPE_FILE", null, "10", false, false, false, false);
    newChoiceOption("parameter_decl_type.number", "ENUM_PARAMETER_DECL_TYPE_NUMBER", null, "11", false, false, false, false);
    newChoiceOption("parameter_decl_type.choice", "ENUM_PARAMETER_DECL_TYPE_CHOICE", null, "12", false, false, false, false);
    newChoiceOption("parameter_decl_type.boolean", "ENUM_PARAMETER_DECL_TYPE_BOOLEAN", null, "13", false, false, false, false);
    newChoiceOption("parameter_decl_type.choices", "ENUM_PARAMETER_DECL_TYPE_CHOICES", null, "14", false, false, false, false);
    newChoiceFieldInfo("parameter_decl_required", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    {
        newChoiceOptionGroup("_parameter_decl_required.ChoiceOptionGroup1_", null, null, null);
        // This boolean field stores the strings "false" and "true" as option values.
        // project_root_project uses "0" and "1" for the same kind of field, so code reading these
        // values must not assume one form for both.
        newChoiceOption("parameter_decl.required.no", "ENUM_PARAMETER_DECL_REQUIRED_NO", null, "false", true, false, false, false);
        newChoiceOption("parameter_decl.required.yes", "ENUM_PARAMETER_DECL_REQUIRED_YES", null, "true", false, false, false, false);
    }
    newTextFieldInfo("parameter_decl_domain", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("parameterValueSelector", null, null, false, LyTextFieldInfo.Type.STANDARD);
    {
        // The sort is bound to the application only when no info with that name is registered
        // there yet, so an existing entry keeps its binding. The parent is set in either case. Its
        // parent is looked up by name, so parameter_decl_cls must already exist before this point.
        LySort sort = new LySort("_3fe3010b42a4dcca", null);
        if (_application.getInfo("_3fe3010b42a4dcca") == null) {
            setApplication(sort, _application);
        }
        setParent(sort, getInfo("parameter_decl_cls", false));
    }
    newAction("createParameterDecl", (LyAction) getInfo("_create"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    // Unlike createParameterDecl, this action registers no builder class.
    newAction("deleteParameterDecl", (LyAction) getInfo("_delete"), "leon.control.LyDeleteController", "leon.app.behavior.LyClassBehavior", null, null, null);
    {
        // Same pattern as the sort above: bound to the application only if the name is unused,
        // then always attached under the parent looked up by name.
        LyFilter filter = newFilter("__parameter_decl_cls.Rule10_.Filter1_", null, LyFilter.Type.AND, LyTag.Model.FULL);
        if (_application.getInfo("__parameter_decl_cls.Rule10_.Filter1_") == null) {
            setApplication(filter, _application);
        }
        setParent(filter, getInfo("_parameter_decl_cls.Rule10_", false));
    }
    // Like the other classes here, except resources_cls and reversedaemon_cls, it passes info_cls
    // in both parent slots.
    newClassInfo("path_cls", (LyClassInfo) getInfo("info_cls"), (LyClassInfo) getInfo("info_cls"), null, "eu.w4.ac.behavior.form.classes.PathClassBehavior", false, false, null);
    newRelationFieldInfo("path_source", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("path_target", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("path_field", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    // A composition, with both of the first two flags set to true, unlike the associations to
    // source, target, field and label.
    newRelationFieldInfo("path_steps", null, null, null, true, true, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.COMPOSITION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("path_label", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("project_cls", (LyClassInfo) getInfo("info_cls"), (LyClassInfo) getInfo("info_cls"), "eu.w4.ac.src.applications.Project_cls", "eu.w4.ac.behavior.form.classes.ProjectBehavior", false, false, null);
    {
        // Bound to the application only when the name is still free, and always parented to
        // project_cls, which the line just above has created.
        LyFilter filter = newFilter("leonProjectsFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
        if (_application.getInfo("leonProjectsFilter") == null) {
            setApplication(filter, _application);
        }
        setParent(filter, getInfo("project_cls", false));
    }
    newTextFieldInfo("project_field_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("project_version", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newRelationFieldInfo("project_location", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.COMPOSITION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_appbehav", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_sessbehav", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_roota", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_sous", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("project_commonentities", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("project_extent", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newRelationFieldInfo("project_includes", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_subclasses", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_fields", null, null, null, true, true, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_actions", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_infos", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newChoiceFieldInfo("project_root_project", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    {
        newChoiceOptionGroup("_project_root_project.ChoiceOptionGroup1_", null, null, null);
        // These labels are literal text rather than ENUM_ keys like the other options in this
        // file.
        newChoiceOption("root.no", "Non", null, "0", true, false, false, false);
        newChoiceOption("root.yes", "Oui", null, "1", false, false, false, false);
    }
    // The only relation in this method declared with Direction.NONE; every other one uses BOTH.
    newRelationFieldInfo("project_class_selection", null, null, null, false, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_filters", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.COMPOSITION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("project_sorts", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.COMPOSITION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("project_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("project_tip", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("project_prefix", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newRelationFieldInfo("project_model", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newAction("consultProject", (LyAction) getInfo("_consult"), "leon.control.LyConsultController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null);
    newAction("createProject", (LyAction) getInfo("_create"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    newAction("setProject", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
    newAction("generate_java_classes", null, null, null, null, null, null);
    // Only a behavior class is given, with no parent action, controller or builder.
    newAction("compile_model", null, null, "eu.w4.ac.behavior.input.CompileProjectBehavior", null, null, null);
    // Uses the same parent, controller, behavior and builder as setProject and differs only in
    // name. The same holds for projectSorts below.
    newAction("projectFiltres", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
    newAction("projectSorts", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
    {
        // These routes belong to project_cls because they follow its declarations. Their numbering
        // continues from routes declared for it elsewhere in the chain.
        newRoute("_project_cls.Route31_", null, null, false, false, false);
        newRoute("_project_cls.Route32_", null, null, false, false, false);
        newRoute("_project_cls.Route33_", null, null, false, false, false);
        newRoute("_project_cls.Route34_", null, null, false, false, false);
        newRoute("_project_cls.Route35_", null, null, false, false, false);
    }
    newClassInfo("regex_cls", (LyClassInfo) getInfo("info_cls"), (LyClassInfo) getInfo("info_cls"), null, "eu.w4.ac.behavior.form.classes.RegexClassBehavior", false, false, null);
    newTextFieldInfo("regexp_value", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Derives from createNoTabs rather than the generic _create action that the other create
    // actions use.
    newAction("createRegex", (LyAction) getInfo("createNoTabs"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    // Unlike the neighbouring classes, this one passes no parent class info.
    newClassInfo("resources_cls", null, null, "eu.w4.ac.src.actions.Resources_cls", "eu.w4.ac.behavior.form.actions.ResourcesClassBehavior", false, false, null);
    newNumberFieldInfo("resources_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("resources_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newChoiceFieldInfo("resources_type", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    {
        newChoiceOptionGroup("_resources_type.ChoiceOptionGroup1_", null, null, null);
        // Values run from "0" to "6" in declaration order. The field is sorted by INDEX, so the
        // position of a line matters as well as its value.
        newChoiceOption("resources_type.string", "ENUM_RESOURCES_STRING", null, "0", false, false, false, false);
        newChoiceOption("resources_type.message", "ENUM_RESOURCES_MESSAGE", null, "1", false, false, false, false);
        newChoiceOption("resources_type.file", "ENUM_RESOURCES_FILE", null, "2", false, false, false, false);
        newChoiceOption("resources_type.image", "ENUM_RESOURCES_IMAGE", null, "3", false, false, false, false);
        newChoiceOption("resources_type.font", "ENUM_RESOURCES_FONT", null, "4", false, false, false, false);
        newChoiceOption("resources_type.color", "ENUM_RESOURCES_COLOR", null, "5", false, false, false, false);
        newChoiceOption("resources_type.resource", "ENUM_RESOURCES_RESOURCE", null, "6", true, false, false, false);
    }
    newTextFieldInfo("resources_value", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newRelationFieldInfo("resource_surchargee", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Built on infodaemon_cls instead of info_cls.
    newClassInfo("reversedaemon_cls", (LyClassInfo) getInfo("infodaemon_cls"), (LyClassInfo) getInfo("infodaemon_cls"), null, "eu.w4.ac.behavior.form.bindings.ReverseDaemonClassBehavior", false, false, null);
    newRelationFieldInfo("reversedaemon_relation", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("route_cls", (LyClassInfo) getInfo("info_cls"), (LyClassInfo) getInfo("info_cls"), "eu.w4.ac.src.routes.Route_cls", "eu.w4.ac.behavior.form.RouteClassBehavior", false, false, null);
    newRelationFieldInfo("route_src", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("route_target", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
    newChoiceFieldInfo("route_reverse", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    {
        // This group is left empty within this method. Its contents come from the next method, so
        // nothing may be inserted between this line and the handoff.
        newChoiceOptionGroup("_route_reverse.ChoiceOptionGroup1_", null, null, null);
    }
        // Must remain the last step. The route_reverse group above has no options here, so
        // whatever is created next in the chain continues from that group and from route_cls.
        createInfos17();
}

}
