package eu.w4.ac.eclipse.studio;
import leon.info.LyClassInfo;
import leon.info.LyMetaModel;
import leon.info.LyRoute;

/**
 * Metamodel whose routes and steps are wired purely by name through getInfo. Every name string
 * must match an info registered under exactly that name. The LyRoute and LyClassInfo casts throw
 * ClassCastException if a name resolves to an info of another type.
 */
public class Studio extends LyMetaModel {

    /*
     * Sets up the routes and their steps for the field, filter, project and relation metadata,
     * then goes on with completeRoutes2().
     */
    protected void completeRoutes1() {
        // Every route follows the same order: fetch it, set its parent, set its target, then add
        // its steps in sequence. Each step is parented to its route right after addStep, by
        // looking the step up again under the name just passed to newStep.
        LyRoute _fieldinfo_cls_Route25 = (LyRoute) getInfo("_fieldinfo_cls.Route25_");
        setParent(_fieldinfo_cls_Route25, getInfo("fieldinfo_cls", false));
        setTarget(_fieldinfo_cls_Route25, (LyClassInfo) getInfo("sort_cls"));
        // Step names are the route name with one more leading underscore and ".StepN_" appended.
        // For example, "_fieldinfo_cls.Route25_" gives "__fieldinfo_cls.Route25_.Step1_". Renaming
        // only one of the two places makes setParent look up a different info.
        addStep(_fieldinfo_cls_Route25, newStep("__fieldinfo_cls.Route25_.Step1_", (LyClassInfo) getInfo("sortcrit_cls"), newInfoList(new String[] { "sortcrit_field" }), null, true));
        setParent(getInfo("__fieldinfo_cls.Route25_.Step1_"), getInfo("_fieldinfo_cls.Route25_"));
        // In every route here, the class of the last step equals the route target: sort_cls here,
        // action_cls in Route27, classinfo_cls in relationToClassInfo. Keep that when adding or
        // reordering steps.
        addStep(_fieldinfo_cls_Route25, newStep("__fieldinfo_cls.Route25_.Step2_", (LyClassInfo) getInfo("sort_cls"), newInfoList(new String[] { "sort_critere" }), null, true));
        setParent(getInfo("__fieldinfo_cls.Route25_.Step2_"), getInfo("_fieldinfo_cls.Route25_"));
        LyRoute _fieldinfo_cls_Route26 = (LyRoute) getInfo("_fieldinfo_cls.Route26_");
        setParent(_fieldinfo_cls_Route26, getInfo("fieldinfo_cls", false));
        setTarget(_fieldinfo_cls_Route26, (LyClassInfo) getInfo("classinfo_cls"));
        addStep(_fieldinfo_cls_Route26, newStep("__fieldinfo_cls.Route26_.Step1_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "classinfo_fields" }), null, true));
        setParent(getInfo("__fieldinfo_cls.Route26_.Step1_"), getInfo("_fieldinfo_cls.Route26_"));
        LyRoute _fieldinfo_cls_Route27 = (LyRoute) getInfo("_fieldinfo_cls.Route27_");
        setParent(_fieldinfo_cls_Route27, getInfo("fieldinfo_cls", false));
        setTarget(_fieldinfo_cls_Route27, (LyClassInfo) getInfo("action_cls"));
        // Route27 starts with the same step as Route26 (classinfo_cls through classinfo_fields).
        // It then adds a second step to action_cls, whose flag is false.
        addStep(_fieldinfo_cls_Route27, newStep("__fieldinfo_cls.Route27_.Step1_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "classinfo_fields" }), null, true));
        setParent(getInfo("__fieldinfo_cls.Route27_.Step1_"), getInfo("_fieldinfo_cls.Route27_"));
        addStep(_fieldinfo_cls_Route27, newStep("__fieldinfo_cls.Route27_.Step2_", (LyClassInfo) getInfo("action_cls"), newInfoList(new String[] { "classinfo_actions" }), null, false));
        setParent(getInfo("__fieldinfo_cls.Route27_.Step2_"), getInfo("_fieldinfo_cls.Route27_"));
        // This route's name does not follow the "_owner.RouteN_" pattern, so its steps carry a
        // single leading underscore, as in "_relationToClassInfo.Step1_".
        LyRoute _routeToClassInfo = (LyRoute) getInfo("relationToClassInfo");
        setParent(_routeToClassInfo, getInfo("relation_cls", false));
        setTarget(_routeToClassInfo, (LyClassInfo) getInfo("classinfo_cls"));
        addStep(_routeToClassInfo, newStep("_relationToClassInfo.Step1_", (LyClassInfo) getInfo("class_ref_cls"), newInfoList(new String[] { "relation_classes" }), null, false));
        setParent(getInfo("_relationToClassInfo.Step1_"), getInfo("relationToClassInfo"));
        addStep(_routeToClassInfo, newStep("_relationToClassInfo.Step2_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "class_ref_classes" }), null, false));
        setParent(getInfo("_relationToClassInfo.Step2_"), getInfo("relationToClassInfo"));
        // Routes 1 to 9 of filtre_target each have one step. In each, the step class equals the
        // target and the field is that class's own filter field.
        LyRoute _filtre_target_Route1 = (LyRoute) getInfo("_filtre_target.Route1_");
        setParent(_filtre_target_Route1, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route1, (LyClassInfo) getInfo("action_base_cls"));
        addStep(_filtre_target_Route1, newStep("__filtre_target.Route1_.Step1_", (LyClassInfo) getInfo("action_base_cls"), newInfoList(new String[] { "action_base_filtre" }), null, true));
        setParent(getInfo("__filtre_target.Route1_.Step1_"), getInfo("_filtre_target.Route1_"));
        LyRoute _filtre_target_Route2 = (LyRoute) getInfo("_filtre_target.Route2_");
        setParent(_filtre_target_Route2, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route2, (LyClassInfo) getInfo("classbinding_cls"));
        addStep(_filtre_target_Route2, newStep("__filtre_target.Route2_.Step1_", (LyClassInfo) getInfo("classbinding_cls"), newInfoList(new String[] { "classbinding_filter" }), null, true));
        setParent(getInfo("__filtre_target.Route2_.Step1_"), getInfo("_filtre_target.Route2_"));
        LyRoute _filtre_target_Route3 = (LyRoute) getInfo("_filtre_target.Route3_");
        setParent(_filtre_target_Route3, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route3, (LyClassInfo) getInfo("class_ref_cls"));
        addStep(_filtre_target_Route3, newStep("__filtre_target.Route3_.Step1_", (LyClassInfo) getInfo("class_ref_cls"), newInfoList(new String[] { "class_ref_filter_ref" }), null, true));
        setParent(getInfo("__filtre_target.Route3_.Step1_"), getInfo("_filtre_target.Route3_"));
        LyRoute _filtre_target_Route4 = (LyRoute) getInfo("_filtre_target.Route4_");
        setParent(_filtre_target_Route4, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route4, (LyClassInfo) getInfo("import_cls"));
        addStep(_filtre_target_Route4, newStep("__filtre_target.Route4_.Step1_", (LyClassInfo) getInfo("import_cls"), newInfoList(new String[] { "import_filter" }), null, true));
        setParent(getInfo("__filtre_target.Route4_.Step1_"), getInfo("_filtre_target.Route4_"));
        LyRoute _filtre_target_Route5 = (LyRoute) getInfo("_filtre_target.Route5_");
        setParent(_filtre_target_Route5, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route5, (LyClassInfo) getInfo("classbinding_info_cls"));
        addStep(_filtre_target_Route5, newStep("__filtre_target.Route5_.Step1_", (LyClassInfo) getInfo("classbinding_info_cls"), newInfoList(new String[] { "classbinding_info_filter" }), null, true));
        setParent(getInfo("__filtre_target.Route5_.Step1_"), getInfo("_filtre_target.Route5_"));
        LyRoute _filtre_target_Route6 = (LyRoute) getInfo("_filtre_target.Route6_");
        setParent(_filtre_target_Route6, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route6, (LyClassInfo) getInfo("classbinding_ldap_cls"));
        addStep(_filtre_target_Route6, newStep("__filtre_target.Route6_.Step1_", (LyClassInfo) getInfo("classbinding_ldap_cls"), newInfoList(new String[] { "classbinding_ldap_filter" }), null, true));
        setParent(getInfo("__filtre_target.Route6_.Step1_"), getInfo("_filtre_target.Route6_"));
        LyRoute _filtre_target_Route7 = (LyRoute) getInfo("_filtre_target.Route7_");
        setParent(_filtre_target_Route7, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route7, (LyClassInfo) getInfo("parameter_cls"));
        addStep(_filtre_target_Route7, newStep("__filtre_target.Route7_.Step1_", (LyClassInfo) getInfo("parameter_cls"), newInfoList(new String[] { "parameter_filtre" }), null, true));
        setParent(getInfo("__filtre_target.Route7_.Step1_"), getInfo("_filtre_target.Route7_"));
        LyRoute _filtre_target_Route8 = (LyRoute) getInfo("_filtre_target.Route8_");
        setParent(_filtre_target_Route8, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route8, (LyClassInfo) getInfo("step_cls"));
        addStep(_filtre_target_Route8, newStep("__filtre_target.Route8_.Step1_", (LyClassInfo) getInfo("step_cls"), newInfoList(new String[] { "step_filtre" }), null, true));
        setParent(getInfo("__filtre_target.Route8_.Step1_"), getInfo("_filtre_target.Route8_"));
        LyRoute _filtre_target_Route9 = (LyRoute) getInfo("_filtre_target.Route9_");
        setParent(_filtre_target_Route9, getInfo("filtre_target", false));
        setTarget(_filtre_target_Route9, (LyClassInfo) getInfo("rule_cls"));
        addStep(_filtre_target_Route9, newStep("__filtre_target.Route9_.Step1_", (LyClassInfo) getInfo("rule_cls"), newInfoList(new String[] { "rule_filter" }), null, true));
        setParent(getInfo("__filtre_target.Route9_.Step1_"), getInfo("_filtre_target.Route9_"));
        // Route14 and Route15 share the owner filtre_cls and the target action_base_cls. They go
        // through different fields, action_base_filtre and filtre_target, with different flags, so
        // they are two separate routes.
        LyRoute _filtre_cls_Route14 = (LyRoute) getInfo("_filtre_cls.Route14_");
        setParent(_filtre_cls_Route14, getInfo("filtre_cls", false));
        setTarget(_filtre_cls_Route14, (LyClassInfo) getInfo("action_base_cls"));
        addStep(_filtre_cls_Route14, newStep("__filtre_cls.Route14_.Step1_", (LyClassInfo) getInfo("action_base_cls"), newInfoList(new String[] { "action_base_filtre" }), null, true));
        setParent(getInfo("__filtre_cls.Route14_.Step1_"), getInfo("_filtre_cls.Route14_"));
        LyRoute _filtre_cls_Route15 = (LyRoute) getInfo("_filtre_cls.Route15_");
        setParent(_filtre_cls_Route15, getInfo("filtre_cls", false));
        setTarget(_filtre_cls_Route15, (LyClassInfo) getInfo("action_base_cls"));
        addStep(_filtre_cls_Route15, newStep("__filtre_cls.Route15_.Step1_", (LyClassInfo) getInfo("action_base_cls"), newInfoList(new String[] { "filtre_target" }), null, false));
        setParent(getInfo("__filtre_cls.Route15_.Step1_"), getInfo("_filtre_cls.Route15_"));
        // Routes 31 to 33 share the same first step (classinfo_cls through info_project) and the
        // same second field, classinfo_binding. Only the second step class and the target differ:
        // classbinding_cls, classbinding_info_cls and unionbinding_cls.
        LyRoute _project_cls_Route31 = (LyRoute) getInfo("_project_cls.Route31_");
        setParent(_project_cls_Route31, getInfo("project_cls", false));
        setTarget(_project_cls_Route31, (LyClassInfo) getInfo("classbinding_cls"));
        addStep(_project_cls_Route31, newStep("__project_cls.Route31_.Step1_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "info_project" }), null, true));
        setParent(getInfo("__project_cls.Route31_.Step1_"), getInfo("_project_cls.Route31_"));
        addStep(_project_cls_Route31, newStep("__project_cls.Route31_.Step2_", (LyClassInfo) getInfo("classbinding_cls"), newInfoList(new String[] { "classinfo_binding" }), null, false));
        setParent(getInfo("__project_cls.Route31_.Step2_"), getInfo("_project_cls.Route31_"));
        LyRoute _project_cls_Route32 = (LyRoute) getInfo("_project_cls.Route32_");
        setParent(_project_cls_Route32, getInfo("project_cls", false));
        setTarget(_project_cls_Route32, (LyClassInfo) getInfo("classbinding_info_cls"));
        addStep(_project_cls_Route32, newStep("__project_cls.Route32_.Step1_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "info_project" }), null, true));
        setParent(getInfo("__project_cls.Route32_.Step1_"), getInfo("_project_cls.Route32_"));
        addStep(_project_cls_Route32, newStep("__project_cls.Route32_.Step2_", (LyClassInfo) getInfo("classbinding_info_cls"), newInfoList(new String[] { "classinfo_binding" }), null, false));
        setParent(getInfo("__project_cls.Route32_.Step2_"), getInfo("_project_cls.Route32_"));
        LyRoute _project_cls_Route33 = (LyRoute) getInfo("_project_cls.Route33_");
        setParent(_project_cls_Route33, getInfo("project_cls", false));
        setTarget(_project_cls_Route33, (LyClassInfo) getInfo("unionbinding_cls"));
        addStep(_project_cls_Route33, newStep("__project_cls.Route33_.Step1_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "info_project" }), null, true));
        setParent(getInfo("__project_cls.Route33_.Step1_"), getInfo("_project_cls.Route33_"));
        addStep(_project_cls_Route33, newStep("__project_cls.Route33_.Step2_", (LyClassInfo) getInfo("unionbinding_cls"), newInfoList(new String[] { "classinfo_binding" }), null, false));
        setParent(getInfo("__project_cls.Route33_.Step2_"), getInfo("_project_cls.Route33_"));
        // completeRoutes1 calls this last, so the routes below are wired after all routes above.
        completeRoutes2();
    }

    /**
     * Wires the remaining project, route and sort routes, using the same name-based lookup and
     * parenting rules as completeRoutes1.
     */
    protected void completeRoutes2() {
        LyRoute _project_cls_Route34 = (LyRoute) getInfo("_project_cls.Route34_");
        setParent(_project_cls_Route34, getInfo("project_cls", false));
        setTarget(_project_cls_Route34, (LyClassInfo) getInfo("_location_cls"));
        addStep(_project_cls_Route34, newStep("__project_cls.Route34_.Step1_", (LyClassInfo) getInfo("_location_cls"), newInfoList(new String[] { "project_location" }), null, false));
        setParent(getInfo("__project_cls.Route34_.Step1_"), getInfo("_project_cls.Route34_"));
        LyRoute _project_cls_Route35 = (LyRoute) getInfo("_project_cls.Route35_");
        setParent(_project_cls_Route35, getInfo("project_cls", false));
        setTarget(_project_cls_Route35, (LyClassInfo) getInfo("_location_cls"));
        // Route35 ends at the same _location_cls target as Route34. It first steps to project_cls
        // through info_parent, then reads project_location from there.
        addStep(_project_cls_Route35, newStep("__project_cls.Route35_.Step1_", (LyClassInfo) getInfo("project_cls"), newInfoList(new String[] { "info_parent" }), null, false));
        setParent(getInfo("__project_cls.Route35_.Step1_"), getInfo("_project_cls.Route35_"));
        addStep(_project_cls_Route35, newStep("__project_cls.Route35_.Step2_", (LyClassInfo) getInfo("_location_cls"), newInfoList(new String[] { "project_location" }), null, false));
        setParent(getInfo("__project_cls.Route35_.Step2_"), getInfo("_project_cls.Route35_"));
        LyRoute _routeToSrc1 = (LyRoute) getInfo("routeToSrc1");
        setParent(_routeToSrc1, getInfo("route_cls", false));
        setTarget(_routeToSrc1, (LyClassInfo) getInfo("classinfo_cls"));
        addStep(_routeToSrc1, newStep("_routeToSrc1.Step1_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "classinfo_routes" }), null, true));
        setParent(getInfo("_routeToSrc1.Step1_"), getInfo("routeToSrc1"));
        LyRoute _routeToSrc2 = (LyRoute) getInfo("routeToSrc2");
        setParent(_routeToSrc2, getInfo("route_cls", false));
        setTarget(_routeToSrc2, (LyClassInfo) getInfo("classinfo_cls"));
        // routeToSrc2 ends at classinfo_cls like routeToSrc1, but takes two steps: relation_cls
        // through relation_route_daemon, then classinfo_cls through info_parent.
        addStep(_routeToSrc2, newStep("_routeToSrc2.Step1_", (LyClassInfo) getInfo("relation_cls"), newInfoList(new String[] { "relation_route_daemon" }), null, true));
        setParent(getInfo("_routeToSrc2.Step1_"), getInfo("routeToSrc2"));
        addStep(_routeToSrc2, newStep("_routeToSrc2.Step2_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "info_parent" }), null, false));
        setParent(getInfo("_routeToSrc2.Step2_"), getInfo("routeToSrc2"));
        LyRoute _sort_cls_Route11 = (LyRoute) getInfo("_sort_cls.Route11_");
        setParent(_sort_cls_Route11, getInfo("sort_cls", false));
        setTarget(_sort_cls_Route11, (LyClassInfo) getInfo("parameter_cls"));
        // This step names two fields, parameter_sort and parameter_singleref, in one info list.
        // Every other step shown names exactly one.
        addStep(_sort_cls_Route11, newStep("__sort_cls.Route11_.Step1_", (LyClassInfo) getInfo("parameter_cls"), newInfoList(new String[] { "parameter_sort", "parameter_singleref" }), null, true));
        setParent(getInfo("__sort_cls.Route11_.Step1_"), getInfo("_sort_cls.Route11_"));
        LyRoute _sort_cls_Route12 = (LyRoute) getInfo("_sort_cls.Route12_");
        setParent(_sort_cls_Route12, getInfo("sort_cls", false));
        setTarget(_sort_cls_Route12, (LyClassInfo) getInfo("classinfo_cls"));
        addStep(_sort_cls_Route12, newStep("__sort_cls.Route12_.Step1_", (LyClassInfo) getInfo("classinfo_cls"), newInfoList(new String[] { "classinfo_sort" }), null, true));
        setParent(getInfo("__sort_cls.Route12_.Step1_"), getInfo("_sort_cls.Route12_"));
    }
}
