package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Metamodel whose methods complete field infos looked up by name. Each block sets one field's
 * parent class info, name, group, marks, binding, tab and layout.
 */
public class Studio extends LyMetaModel {
    /**
     * Completes the relation_cls fields, then hands on to completeFieldInfos52.
     */
    protected void completeFieldInfos51() {
        { // Info
            // Each info is fetched by name and cast to its concrete type. If a name was registered
            // with a different info type, this fails with a ClassCastException while the model is
            // being completed.
            LyChoiceFieldInfo _relation_nocontext = (LyChoiceFieldInfo) getInfo("relation_nocontext");
            // The parent is fetched with the two-argument getInfo, while the field itself uses the
            // one-argument form. Every block here follows that split.
            setParent(_relation_nocontext, getInfo("relation_cls", false));
            setName(_relation_nocontext, "ATTR_RELATION_NOCONTEXT");
            setGroup(_relation_nocontext, "GRP_ADVANCED");
            // Literal marks and marks resolved by name through getMark go into one int array.
            // relation_direction carries the identical list.
            setMarks(_relation_nocontext, new int [] {2, 3, 4, 9, 11, 12, 13, 31, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true)});
            // This HIDE entry is set per field. relation_calculated, relation_context and the
            // struct_cls fields do not get it.
            _relation_nocontext.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(_relation_nocontext, null);
            // The binding names the accessor as a string, "ignoresContext", so the compiler does
            // not check it against any accessor.
            LyFieldBinding _relation_nocontextBinding = new LyFieldBinding("ignoresContext", null, null, false, null, null, "DEFAULT");
            setBinding(_relation_nocontext, _relation_nocontextBinding);
            setTab(_relation_nocontext, "TAB_FIELD_PARAM");
            // Options are added one call at a time in the listed order. Reordering the calls
            // changes the order in which they are registered.
            addChoiceOption(_relation_nocontext, (LyChoiceOption) getInfo("relation_noContext.no"));
            addChoiceOption(_relation_nocontext, (LyChoiceOption) getInfo("relation_noContext.yes"));
            // The group is fetched under a name built from the field's variable name with leading
            // and trailing underscores. It must match exactly.
            addChoiceOptionGroup(_relation_nocontext, (LyChoiceOptionGroup) getInfo("_relation_nocontext.ChoiceOptionGroup1_"));
            setNCols(_relation_nocontext, 0);
            setSortBy(_relation_nocontext, 0);
            {
                // The constraint arguments are literals, including several -2 values. Only this
                // field and struct_fields add a constraint in these two methods.
                LyFieldConstraint _relation_nocontextConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, 1, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.MIDDLE, null);
                addConstraint(_relation_nocontext, _relation_nocontextConstraint0);
            }
        }

        { // Info
            LyChoiceFieldInfo _relation_direction = (LyChoiceFieldInfo) getInfo("relation_direction");
            setParent(_relation_direction, getInfo("relation_cls", false));
            setName(_relation_direction, "ATTR_RELATION_DIRECTION");
            setGroup(_relation_direction, "GRP_ADVANCED");
            setTip(_relation_direction, "TIP_RELATION_DIRECTION");
            setMarks(_relation_direction, new int [] {2, 3, 4, 9, 11, 12, 13, 31, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true)});
            _relation_direction.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(_relation_direction, null);
            LyFieldBinding _relation_directionBinding = new LyFieldBinding("getDirection", null, null, false, null, null, "DEFAULT");
            setBinding(_relation_direction, _relation_directionBinding);
            setTab(_relation_direction, "TAB_FIELD_PARAM");
            // Four options are added here: forward, backward, both and none, in that order.
            addChoiceOption(_relation_direction, (LyChoiceOption) getInfo("relation_direction.forward"));
            addChoiceOption(_relation_direction, (LyChoiceOption) getInfo("relation_direction.backward"));
            addChoiceOption(_relation_direction, (LyChoiceOption) getInfo("relation_direction.both"));
            addChoiceOption(_relation_direction, (LyChoiceOption) getInfo("relation_direction.none"));
            addChoiceOptionGroup(_relation_direction, (LyChoiceOptionGroup) getInfo("_relation_direction.ChoiceOptionGroup1_"));
            setNCols(_relation_direction, 0);
            setSortBy(_relation_direction, 0);
        }

        { // Info
            LyChoiceFieldInfo _relation_calculated = (LyChoiceFieldInfo) getInfo("relation_calculated");
            setParent(_relation_calculated, getInfo("relation_cls", false));
            setName(_relation_calculated, "ATTR_RELATION_CALCULATED");
            setGroup(_relation_calculated, "GRP_ADVANCED");
            // relation_calculated has a shorter mark list than its siblings and no HIDE entry. It
            // sets a sort-by but no column count.
            setMarks(_relation_calculated, new int [] {2, 23, 31});
            setBehavior(_relation_calculated, null);
            LyFieldBinding _relation_calculatedBinding = new LyFieldBinding("isCalculated", null, null, false, null, null, "DEFAULT");
            setBinding(_relation_calculated, _relation_calculatedBinding);
            setTab(_relation_calculated, "TAB_FIELD_PARAM");
            addChoiceOption(_relation_calculated, (LyChoiceOption) getInfo("relation_calculated.no"));
            addChoiceOption(_relation_calculated, (LyChoiceOption) getInfo("relation_calculated.yes"));
            addChoiceOptionGroup(_relation_calculated, (LyChoiceOptionGroup) getInfo("_relation_calculated.ChoiceOptionGroup1_"));
            setSortBy(_relation_calculated, 0);
        }

        { // Info
            LyRelationFieldInfo _relation_context = (LyRelationFieldInfo) getInfo("relation_context");
            setParent(_relation_context, getInfo("relation_cls", false));
            setName(_relation_context, "ATTR_RELATION_CONTEXT_FIELD");
            setGroup(_relation_context, "GRP_ADVANCED");
            setMarks(_relation_context, new int [] {3, 4, 5, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
            setBehavior(_relation_context, null);
            LyFieldBinding _relation_contextBinding = new LyFieldBinding("getContextField", null, null, false, null, null, "DEFAULT");
            setBinding(_relation_context, _relation_contextBinding);
            setTab(_relation_context, "TAB_FIELD_PARAM");
            // The context field targets relation_cls, the same class as its parent, so a
            // relation's context points at another relation.
            addClassInfo(_relation_context, (LyClassInfo) getInfo("relation_cls"), null);
            setAbstract(_relation_context, false);
            setIgnoresContext(_relation_context, false);
            setToolbarDisabled(_relation_context, true);
            setShowAs(_relation_context, LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        { // Info
            LyRelationFieldInfo _relation_cfield = (LyRelationFieldInfo) getInfo("relation_cfield");
            setParent(_relation_cfield, getInfo("relation_cls", false));
            setName(_relation_cfield, "ATTR_RELATION_CLASS_FIELD");
            setGroup(_relation_cfield, "GRP_ADVANCED");
            setMarks(_relation_cfield, new int [] {5, 23});
            _relation_cfield.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(_relation_cfield, null);
            LyFieldBinding _relation_cfieldBinding = new LyFieldBinding("getClassField", null, null, false, null, null, "DEFAULT");
            setBinding(_relation_cfield, _relation_cfieldBinding);
            setTab(_relation_cfield, "TAB_FIELD_PARAM");
            // Unlike relation_context, the class field targets choice_cls.
            addClassInfo(_relation_cfield, (LyClassInfo) getInfo("choice_cls"), null);
            setAbstract(_relation_cfield, false);
            setIgnoresContext(_relation_cfield, false);
            setToolbarDisabled(_relation_cfield, true);
            setShowAs(_relation_cfield, LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        { // Info
            // No binding is set for this choice, unlike every other field in these two methods.
            // Its options mix relation_ and fieldinfo_ binding infos.
            LyChoiceFieldInfo _relation_binding_choice = (LyChoiceFieldInfo) getInfo("relation_binding_choice");
            setParent(_relation_binding_choice, getInfo("relation_cls", false));
            setName(_relation_binding_choice, "ATTR_RELATION_BINDING_TYPE");
            setGroup(_relation_binding_choice, "GRP_RELATION_BINDING_TYPE");
            setMarks(_relation_binding_choice, new int [] {14, 31, LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("SET_BINDINGS", true)});
            _relation_binding_choice.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(_relation_binding_choice, null);
            setTab(_relation_binding_choice, "TAB_ADVANCED");
            addChoiceOption(_relation_binding_choice, (LyChoiceOption) getInfo("relation_physical_binding"));
            addChoiceOption(_relation_binding_choice, (LyChoiceOption) getInfo("fieldinfo_reverse_daemon_binding"));
            addChoiceOption(_relation_binding_choice, (LyChoiceOption) getInfo("fieldinfo_join_daemon_binding"));
            addChoiceOptionGroup(_relation_binding_choice, (LyChoiceOptionGroup) getInfo("_relation_binding_choice.ChoiceOptionGroup1_"));
            setSortBy(_relation_binding_choice, 0);
            // The first dependency passes false and the other three pass true. The flag is set per
            // dependency, so adding a dependency means choosing it explicitly.
            addDepend(_relation_binding_choice, (LyFieldInfo) getInfo("fieldinfo_binding_choice"), false);
            addDepend(_relation_binding_choice, (LyFieldInfo) getInfo("fieldinfo_path"), true);
            addDepend(_relation_binding_choice, (LyFieldInfo) getInfo("fieldinfo_binding"), true);
            addDepend(_relation_binding_choice, (LyFieldInfo) getInfo("fieldinfo_import"), true);
        }

        { // Info
            LyRelationFieldInfo _relation_daemon = (LyRelationFieldInfo) getInfo("relation_daemon");
            setParent(_relation_daemon, getInfo("relation_cls", false));
            setName(_relation_daemon, "ATTR_RELATION_DAEMON");
            setGroup(_relation_daemon, "GRP_FIELD_CALCUL");
            setMarks(_relation_daemon, new int [] {5, 9, LyFieldInfo.getMark("CONSULT_BINDINGS", true)});
            _relation_daemon.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(_relation_daemon, null);
            LyFieldBinding _relation_daemonBinding = new LyFieldBinding("getDaemon", null, null, false, null, null, "DEFAULT");
            setBinding(_relation_daemon, _relation_daemonBinding);
            setTab(_relation_daemon, "TAB_ADVANCED");
            // The daemon relation accepts either of two classes, and each addClassInfo call adds
            // one of them.
            addClassInfo(_relation_daemon, (LyClassInfo) getInfo("reversedaemon_cls"), null);
            addClassInfo(_relation_daemon, (LyClassInfo) getInfo("joindaemon_cls"), null);
            setAbstract(_relation_daemon, false);
            setIgnoresContext(_relation_daemon, true);
            setToolbarDisabled(_relation_daemon, true);
            setShowAs(_relation_daemon, LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        // Each completeFieldInfosNN ends by calling the next one, so a single entry call runs the
        // whole chain. Dropping or moving this call leaves every later field unconfigured.
        completeFieldInfos52();
    }

    /**
     * Completes the last relation_cls fields and the first struct_cls fields, then hands on to
     * completeFieldInfos53.
     */
    protected void completeFieldInfos52() {
        { // Info
            LyRelationFieldInfo _relation_route_daemon = (LyRelationFieldInfo) getInfo("relation_route_daemon");
            setParent(_relation_route_daemon, getInfo("relation_cls", false));
            setName(_relation_route_daemon, "ATTR_RELATION_ROUTE_DAEMON");
            setGroup(_relation_route_daemon, "GRP_FIELD_CALCUL");
            setMarks(_relation_route_daemon, new int [] {5, 9, 23});
            _relation_route_daemon.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(_relation_route_daemon, null);
            LyFieldBinding _relation_route_daemonBinding = new LyFieldBinding("getRoutes", null, null, false, null, null, "DEFAULT");
            setBinding(_relation_route_daemon, _relation_route_daemonBinding);
            setTab(_relation_route_daemon, "TAB_ADVANCED");
            addClassInfo(_relation_route_daemon, (LyClassInfo) getInfo("route_cls"), null);
            // The route list is given 3 rows, while struct_fields is given 5.
            setNRows(_relation_route_daemon, 3);
            setAbstract(_relation_route_daemon, false);
            setIgnoresContext(_relation_route_daemon, false);
            setToolbarDisabled(_relation_route_daemon, true);
            setShowAs(_relation_route_daemon, LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        { // Info
            LyTextFieldInfo _relation_userdata = (LyTextFieldInfo) getInfo("relation_userdata");
            setParent(_relation_userdata, getInfo("relation_cls", false));
            setName(_relation_userdata, "ATTR_RELATION_USERDATA");
            setGroup(_relation_userdata, "GRP_ADVANCED");
            setMarks(_relation_userdata, new int [] {4, 5, 9, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
            _relation_userdata.putData("HIDE", "LITE", LyTag.Model.FULL);
            setBehavior(_relation_userdata, null);
            LyFieldBinding _relation_userdataBinding = new LyFieldBinding("getUserData", null, null, false, null, null, "DEFAULT");
            setBinding(_relation_userdata, _relation_userdataBinding);
            // The field is laid out 40 columns wide, while setMaxChars allows up to 255
            // characters.
            setNCols(_relation_userdata, 40);
            setMaxChars(_relation_userdata, 255);
        }

        { // Info
            // From here on the parent switches from relation_cls to struct_cls.
            LyRelationFieldInfo _struct_relationClasse = (LyRelationFieldInfo) getInfo("struct_relationClasse");
            setParent(_struct_relationClasse, getInfo("struct_cls", false));
            setName(_struct_relationClasse, "ATTR_STRUCT_RELATION_CLASSE");
            setGroup(_struct_relationClasse, "GRP_CFG");
            setMarks(_struct_relationClasse, new int [] {5, 20, 23});
            setBehavior(_struct_relationClasse, null);
            LyFieldBinding _struct_relationClasseBinding = new LyFieldBinding("getClassInfo", null, null, false, null, null, "DEFAULT");
            setBinding(_struct_relationClasse, _struct_relationClasseBinding);
            // Either classinfo_cls or struct_cls is accepted here.
            addClassInfo(_struct_relationClasse, (LyClassInfo) getInfo("classinfo_cls"), null);
            addClassInfo(_struct_relationClasse, (LyClassInfo) getInfo("struct_cls"), null);
            setAbstract(_struct_relationClasse, false);
            setIgnoresContext(_struct_relationClasse, true);
            setToolbarDisabled(_struct_relationClasse, false);
            setShowAs(_struct_relationClasse, LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        { // Info
            LyRelationFieldInfo _struct_fields = (LyRelationFieldInfo) getInfo("struct_fields");
            setParent(_struct_fields, getInfo("struct_cls", false));
            setName(_struct_fields, "ATTR_STRUCT_FIELDS");
            setGroup(_struct_fields, "GRP_CFG");
            setMarks(_struct_fields, new int [] {3, 4, 5, 8, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true)});
            setBehavior(_struct_fields, null);
            LyFieldBinding _struct_fieldsBinding = new LyFieldBinding("getFieldInfos", null, null, false, null, null, "DEFAULT");
            setBinding(_struct_fields, _struct_fieldsBinding);
            addClassInfo(_struct_fields, (LyClassInfo) getInfo("fieldinfo_cls"), null);
            setNRows(_struct_fields, 5);
            setAbstract(_struct_fields, false);
            setIgnoresContext(_struct_fields, false);
            setToolbarDisabled(_struct_fields, false);
            setShowAs(_struct_fields, LyRelationFieldInfo.ShowAs.DEFAULT);
            {
                // This caption constraint is left-aligned and is the only one in these methods
                // that passes true for its boolean argument.
                LyFieldConstraint _struct_fieldsConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION, -2, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
                addConstraint(_struct_fields, _struct_fieldsConstraint0);
            }
        }

        { // Info
            LyRelationFieldInfo _struct_extends = (LyRelationFieldInfo) getInfo("struct_extends");
            setParent(_struct_extends, getInfo("struct_cls", false));
            setName(_struct_extends, "ATTR_STRUCT_EXTENDS");
            setGroup(_struct_extends, "GRP_ID");
            setMarks(_struct_extends, new int [] {3, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("OUTLINE_FIELD", true), LyFieldInfo.getMark("TEMPLATE", true)});
            setBehavior(_struct_extends, null);
            LyFieldBinding _struct_extendsBinding = new LyFieldBinding("getExtendedStruct", null, null, false, null, null, "DEFAULT");
            setBinding(_struct_extends, _struct_extendsBinding);
            // This targets struct_cls, its own parent class, so a struct extends another struct.
            // struct_template does the same.
            addClassInfo(_struct_extends, (LyClassInfo) getInfo("struct_cls"), null);
            setAbstract(_struct_extends, false);
            setIgnoresContext(_struct_extends, true);
            setToolbarDisabled(_struct_extends, true);
            setShowAs(_struct_extends, LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        { // Info
            LyRelationFieldInfo _struct_template = (LyRelationFieldInfo) getInfo("struct_template");
            setParent(_struct_template, getInfo("struct_cls", false));
            setName(_struct_template, "ATTR_STRUCT_TEMPLATE");
            setGroup(_struct_template, "GRP_ID");
            // Only named marks are used here, with no literal ints.
            setMarks(_struct_template, new int [] {LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("TEMPLATE", true), LyFieldInfo.getMark("FIELDS_TEMPLATE", true)});
            setBehavior(_struct_template, null);
            LyFieldBinding _struct_templateBinding = new LyFieldBinding("getTemplate", null, null, false, null, null, "DEFAULT");
            setBinding(_struct_template, _struct_templateBinding);
            addClassInfo(_struct_template, (LyClassInfo) getInfo("struct_cls"), null);
            setAbstract(_struct_template, false);
            setIgnoresContext(_struct_template, true);
            setToolbarDisabled(_struct_template, true);
            setShowAs(_struct_template, LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        { // Info
            // Despite the classname wording, this is a relation field to java_cls, bound to
            // getClassName.
            LyRelationFieldInfo _struct_classname = (LyRelationFieldInfo) getInfo("struct_classname");
            setParent(_struct_classname, getInfo("struct_cls", false));
            setName(_struct_classname, "ATTR_STRUCT_CLASSNAME");
            setGroup(_struct_classname, "GRP_ADVANCED");
            setMarks(_struct_classname, new int [] {5, 20});
            setBehavior(_struct_classname, null);
            LyFieldBinding _struct_classnameBinding = new LyFieldBinding("getClassName", null, null, false, null, null, "DEFAULT");
            setBinding(_struct_classname, _struct_classnameBinding);
            addClassInfo(_struct_classname, (LyClassInfo) getInfo("java_cls"), null);
            setAbstract(_struct_classname, false);
            setIgnoresContext(_struct_classname, false);
            setToolbarDisabled(_struct_classname, false);
            setShowAs(_struct_classname, LyRelationFieldInfo.ShowAs.DEFAULT);
        }

        { // Info
            LyChoiceFieldInfo _struct_abstract = (LyChoiceFieldInfo) getInfo("struct_abstract");
            setParent(_struct_abstract, getInfo("struct_cls", false));
            setName(_struct_abstract, "ATTR_STRUCT_ABSTRACT");
            setGroup(_struct_abstract, "GRP_ID");
            setMarks(_struct_abstract, new int [] {3, 4, 31, LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("OUTLINE_FIELD", true)});
            setBehavior(_struct_abstract, null);
            LyFieldBinding _struct_abstractBinding = new LyFieldBinding("isAbstract", null, null, false, null, null, "DEFAULT");
            setBinding(_struct_abstract, _struct_abstractBinding);
            // These option names use underscores, not the dotted form of the relation options, and
            // must be used exactly as written.
            addChoiceOption(_struct_abstract, (LyChoiceOption) getInfo("struct_abstract_no"));
            addChoiceOption(_struct_abstract, (LyChoiceOption) getInfo("struct_abstract_yes"));
            addChoiceOptionGroup(_struct_abstract, (LyChoiceOptionGroup) getInfo("_struct_abstract.ChoiceOptionGroup1_"));
            setNCols(_struct_abstract, 0);
            setSortBy(_struct_abstract, 0);
        }

        // This continues the chain. Everything configured after this method depends on this call
        // staying last.
        completeFieldInfos53();
    }
}
