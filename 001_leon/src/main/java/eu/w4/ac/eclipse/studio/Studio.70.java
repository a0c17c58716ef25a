package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyReverseDaemon;

/**
 * Metamodel whose field definitions are filled in by a chain of numbered completeFieldInfos
 * methods.
 */
public class Studio extends LyMetaModel {

    /**
     * Configures the fex_, fieldgroup_, fieldtab_ and filter_ fields, then hands on to
     * completeFieldInfos22.
     */
    protected void completeFieldInfos21() {
        // Every getInfo result is cast straight to the expected field kind. If the key holds
        // another kind of info, the cast throws ClassCastException here.
        LyChoiceFieldInfo _fex_condition = (LyChoiceFieldInfo) getInfo("fex_condition");
        // Parents are fetched with the two-argument getInfo(..., false), while the fields
        // themselves use the one-argument form.
        setParent(_fex_condition, getInfo("fex_cls", false));
        setName(_fex_condition, "ATTR_FEX_CONDITION");
        // Marks mix literal codes with codes looked up by name through LyFieldInfo.getMark at run
        // time, all passed in one array.
        setMarks(_fex_condition, new int[]{1, 3, 4, 9, 11, 12, 13, 31, leon.info.LyFieldInfo.getMark("CLONE_FILTER", true)});
        setBehavior(_fex_condition, null);
        LyFieldBinding _fex_conditionBinding = new LyFieldBinding("getCondition", null, null, false, null, null, "DEFAULT");
        setBinding(_fex_condition, _fex_conditionBinding);
        // Options are added one by one in this order, then the option group. setSortBy comes after
        // both.
        addChoiceOption(_fex_condition, (LyChoiceOption) getInfo("fex_condition.equals"));
        addChoiceOption(_fex_condition, (LyChoiceOption) getInfo("fex_condition.lower_than"));
        addChoiceOption(_fex_condition, (LyChoiceOption) getInfo("fex_condition.lower_equals_than"));
        addChoiceOption(_fex_condition, (LyChoiceOption) getInfo("fex_condition.greater_than"));
        addChoiceOption(_fex_condition, (LyChoiceOption) getInfo("fex_condition.greater_equals_than"));
        addChoiceOption(_fex_condition, (LyChoiceOption) getInfo("fex_condition.contains"));
        addChoiceOption(_fex_condition, (LyChoiceOption) getInfo("fex_condition.starts_with"));
        addChoiceOption(_fex_condition, (LyChoiceOption) getInfo("fex_condition.ends_with"));
        addChoiceOptionGroup(_fex_condition, (LyChoiceOptionGroup) getInfo("_fex_condition.ChoiceOptionGroup1_"));
        setNCols(_fex_condition, 3);
        setSortBy(_fex_condition, 0);
        LyTextFieldInfo _fex_value = (LyTextFieldInfo) getInfo("fex_value");
        setParent(_fex_value, getInfo("fex_cls", false));
        setName(_fex_value, "ATTR_FEX_VALUE");
        setMarks(_fex_value, new int[]{1, 3, 4, 9, 11, 12, 13, leon.info.LyFieldInfo.getMark("CLONE_FILTER", true)});
        setBehavior(_fex_value, null);
        // fex_value binds to getInitValue, not to an accessor named after the field. The binding
        // string must keep matching the accessor it names.
        LyFieldBinding _fex_valueBinding = new LyFieldBinding("getInitValue", null, null, false, null, null, "DEFAULT");
        setBinding(_fex_value, _fex_valueBinding);
        setNCols(_fex_value, 20);
        // Among these fields, only fex_value gets a character limit, 255. Its display width is 20
        // columns.
        setMaxChars(_fex_value, 255);
        LyTextFieldInfo _fieldgroup_name = (LyTextFieldInfo) getInfo("fieldgroup_name");
        setParent(_fieldgroup_name, getInfo("fieldgroup_cls", false));
        setName(_fieldgroup_name, "ATTR_FIELDGROUP_NAME");
        setMarks(_fieldgroup_name, new int[]{1, 3, 4, 9, 11, 12, 13, 22, leon.info.LyFieldInfo.getMark("STRING_CREATION", true)});
        setBehavior(_fieldgroup_name, null);
        LyFieldBinding _fieldgroup_nameBinding = new LyFieldBinding("getName", null, null, false, null, null, "DEFAULT");
        setBinding(_fieldgroup_name, _fieldgroup_nameBinding);
        setNCols(_fieldgroup_name, 80);
        LyTextFieldInfo _fieldgroup_prefix = (LyTextFieldInfo) getInfo("fieldgroup_prefix");
        setParent(_fieldgroup_prefix, getInfo("fieldgroup_cls", false));
        setName(_fieldgroup_prefix, "ATTR_FIELDGROUP_PREFIX");
        setMarks(_fieldgroup_prefix, new int[]{3, 4, 5, 9, 11, 12, 13, 22, leon.info.LyFieldInfo.getMark("IMAGE_CREATION", true)});
        setBehavior(_fieldgroup_prefix, null);
        LyFieldBinding _fieldgroup_prefixBinding = new LyFieldBinding("getPrefix", null, null, false, null, null, "DEFAULT");
        setBinding(_fieldgroup_prefix, _fieldgroup_prefixBinding);
        setNCols(_fieldgroup_prefix, 80);
        LyRelationFieldInfo _fieldgroup_constraint = (LyRelationFieldInfo) getInfo("fieldgroup_constraint");
        setParent(_fieldgroup_constraint, getInfo("fieldgroup_cls", false));
        setName(_fieldgroup_constraint, "ATTR_FIELDGROUP_CONSTRAINT");
        setMarks(_fieldgroup_constraint, new int[]{3, 4, 5, 31});
        setBehavior(_fieldgroup_constraint, null);
        LyFieldBinding _fieldgroup_constraintBinding = new LyFieldBinding("getConstraint", null, null, false, null, null, "DEFAULT");
        setBinding(_fieldgroup_constraint, _fieldgroup_constraintBinding);
        addClassInfo(_fieldgroup_constraint, (LyClassInfo) getInfo("constraint_cls"), null);
        setAbstract(_fieldgroup_constraint, false);
        setIgnoresContext(_fieldgroup_constraint, false);
        setToolbarDisabled(_fieldgroup_constraint, false);
        setShowAs(_fieldgroup_constraint, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyChoiceFieldInfo _fieldgroup_state = (LyChoiceFieldInfo) getInfo("fieldgroup_state");
        setParent(_fieldgroup_state, getInfo("fieldgroup_cls", false));
        setName(_fieldgroup_state, "ATTR_FIELDGROUP_STATE");
        setMarks(_fieldgroup_state, new int[]{2, 3, 4, 31});
        setBehavior(_fieldgroup_state, null);
        LyFieldBinding _fieldgroup_stateBinding = new LyFieldBinding("getState", null, null, false, null, null, "DEFAULT");
        setBinding(_fieldgroup_state, _fieldgroup_stateBinding);
        addChoiceOption(_fieldgroup_state, (LyChoiceOption) getInfo("fieldgroup_state_opened"));
        addChoiceOption(_fieldgroup_state, (LyChoiceOption) getInfo("fieldgroup_state_closed"));
        addChoiceOption(_fieldgroup_state, (LyChoiceOption) getInfo("fieldgroup_state_fixed"));
        addChoiceOptionGroup(_fieldgroup_state, (LyChoiceOptionGroup) getInfo("_fieldgroup_state.ChoiceOptionGroup1_"));
        setNCols(_fieldgroup_state, 2);
        setSortBy(_fieldgroup_state, 0);
        LyTextFieldInfo _fieldtab_name = (LyTextFieldInfo) getInfo("fieldtab_name");
        setParent(_fieldtab_name, getInfo("fieldtab_cls", false));
        setName(_fieldtab_name, "ATTR_FIELDTAB_NAME");
        setMarks(_fieldtab_name, new int[]{1, 3, 4, 9, 11, 12, 13, 22, leon.info.LyFieldInfo.getMark("STRING_CREATION", true)});
        setBehavior(_fieldtab_name, null);
        LyFieldBinding _fieldtab_nameBinding = new LyFieldBinding("getName", null, null, false, null, null, "DEFAULT");
        setBinding(_fieldtab_name, _fieldtab_nameBinding);
        setNCols(_fieldtab_name, 80);
        LyTextFieldInfo _fieldtab_prefix = (LyTextFieldInfo) getInfo("fieldtab_prefix");
        setParent(_fieldtab_prefix, getInfo("fieldtab_cls", false));
        setName(_fieldtab_prefix, "ATTR_FIELDTAB_PREFIX");
        setMarks(_fieldtab_prefix, new int[]{3, 4, 9, 11, 12, 13, 22, leon.info.LyFieldInfo.getMark("IMAGE_CREATION", true)});
        setBehavior(_fieldtab_prefix, null);
        LyFieldBinding _fieldtab_prefixBinding = new LyFieldBinding("getPrefix", null, null, false, null, null, "DEFAULT");
        setBinding(_fieldtab_prefix, _fieldtab_prefixBinding);
        setNCols(_fieldtab_prefix, 80);
        LyTextFieldInfo _filter_criteria_javaname = (LyTextFieldInfo) getInfo("filter_criteria_javaname");
        setParent(_filter_criteria_javaname, getInfo("filter_criteria_cls", false));
        setName(_filter_criteria_javaname, "ATTR_FILTER_CRITERIA_JAVANAME");
        setGroup(_filter_criteria_javaname, "GRP_ID");
        // This field's marks hold two named lookups, CONSULT_FILTER and CLONE_FILTER, next to its
        // GRP_ID grouping.
        setMarks(_filter_criteria_javaname, new int[]{1, 3, 4, leon.info.LyFieldInfo.getMark("CONSULT_FILTER", true), leon.info.LyFieldInfo.getMark("CLONE_FILTER", true)});
        setBehavior(_filter_criteria_javaname, null);
        LyFieldBinding _filter_criteria_javanameBinding = new LyFieldBinding("getJavaName", null, null, false, null, null, "DEFAULT");
        setBinding(_filter_criteria_javaname, _filter_criteria_javanameBinding);
        setNCols(_filter_criteria_javaname, 30);
        LyRelationFieldInfo _filter_relation_field = (LyRelationFieldInfo) getInfo("filter_relation_field");
        setParent(_filter_relation_field, getInfo("filter_relation_cls", false));
        setName(_filter_relation_field, "ATTR_FILTER_RELATION_FIELD");
        setMarks(_filter_relation_field, new int[]{1, 3, 9, 11, 12, 13});
        setBehavior(_filter_relation_field, null);
        LyFieldBinding _filter_relation_fieldBinding = new LyFieldBinding("getRelationFieldInfo", null, null, false, null, null, "DEFAULT");
        setBinding(_filter_relation_field, _filter_relation_fieldBinding);
        addClassInfo(_filter_relation_field, (LyClassInfo) getInfo("fieldinfo_cls"), null);
        setAbstract(_filter_relation_field, false);
        setIgnoresContext(_filter_relation_field, false);
        setToolbarDisabled(_filter_relation_field, false);
        setShowAs(_filter_relation_field, LyRelationFieldInfo.ShowAs.DEFAULT);
        // Each completeFieldInfos step ends by calling the next one, so the steps always run as
        // one fixed chain in number order. Moving this call moves everything that follows.
        completeFieldInfos22();
    }

    /**
     * Configures the remaining filter_relation field and the include_ fields, then hands on to
     * completeFieldInfos23.
     */
    protected void completeFieldInfos22() {
        LyRelationFieldInfo _filter_relation_filter = (LyRelationFieldInfo) getInfo("filter_relation_filter");
        setParent(_filter_relation_filter, getInfo("filter_relation_cls", false));
        setName(_filter_relation_filter, "ATTR_FILTER_RELATION_FILTER");
        setMarks(_filter_relation_filter, new int[]{3, 5});
        setBehavior(_filter_relation_filter, null);
        LyFieldBinding _filter_relation_filterBinding = new LyFieldBinding("getFilter", null, null, false, null, null, "DEFAULT");
        setBinding(_filter_relation_filter, _filter_relation_filterBinding);
        // The target class key is filtre_cls, spelled as it stands. Any change to the spelling
        // changes which info getInfo returns.
        addClassInfo(_filter_relation_filter, (LyClassInfo) getInfo("filtre_cls"), null);
        setAbstract(_filter_relation_filter, false);
        setIgnoresContext(_filter_relation_filter, false);
        setToolbarDisabled(_filter_relation_filter, false);
        setShowAs(_filter_relation_filter, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyFileFieldInfo _include_xmlFile = (LyFileFieldInfo) getInfo("include_xmlFile");
        setParent(_include_xmlFile, getInfo("include_cls", false));
        // The file field is named ATTR_INCLUDE_ID, not a name built from its key include_xmlFile.
        setName(_include_xmlFile, "ATTR_INCLUDE_ID");
        setGroup(_include_xmlFile, "GRP_ID");
        setMarks(_include_xmlFile, new int[]{1, 8, 9, 11, 12, 13, 22});
        setBehavior(_include_xmlFile, null);
        LyFieldBinding _include_xmlFileBinding = new LyFieldBinding("getXmlFile", null, null, false, null, null, "DEFAULT");
        setBinding(_include_xmlFile, _include_xmlFileBinding);
        setTab(_include_xmlFile, "TAB_ENTITY");
        // The attachment directory is given as the relative string files.
        setAttachmentDirectory(_include_xmlFile, "files");
        LyTextFieldInfo _include_applicationId = (LyTextFieldInfo) getInfo("include_applicationId");
        setParent(_include_applicationId, getInfo("include_cls", false));
        setName(_include_applicationId, "ATTR_INCLUDE_APPLICATION_ID");
        setGroup(_include_applicationId, "GRP_ID");
        setMarks(_include_applicationId, new int[]{8, 9, 11, 12, 13, 22});
        setBehavior(_include_applicationId, null);
        LyFieldBinding _include_applicationIdBinding = new LyFieldBinding("getApplicationId", null, null, false, null, null, "DEFAULT");
        setBinding(_include_applicationId, _include_applicationIdBinding);
        setTab(_include_applicationId, "TAB_ENTITY");
        setNCols(_include_applicationId, 30);
        LyTextFieldInfo _include_version = (LyTextFieldInfo) getInfo("include_version");
        setParent(_include_version, getInfo("include_cls", false));
        setName(_include_version, "ATTR_INCLUDE_VERSION");
        setGroup(_include_version, "GRP_ID");
        setMarks(_include_version, new int[]{3, 4, 8, 9, 11, 12, 13, 22});
        setBehavior(_include_version, null);
        LyFieldBinding _include_versionBinding = new LyFieldBinding("getVersion", null, null, false, null, null, "DEFAULT");
        setBinding(_include_version, _include_versionBinding);
        setTab(_include_version, "TAB_ENTITY");
        setNCols(_include_version, 30);
        LyChoiceFieldInfo _include_load = (LyChoiceFieldInfo) getInfo("include_load");
        setParent(_include_load, getInfo("include_cls", false));
        setName(_include_load, "ATTR_INCLUDE_LOAD");
        setMarks(_include_load, new int[]{3, 4, 8, 31});
        setBehavior(_include_load, null);
        // The two-option choice is bound to the is-style accessor isLoadedOnStart. Its options are
        // added as no, then yes.
        LyFieldBinding _include_loadBinding = new LyFieldBinding("isLoadedOnStart", null, null, false, null, null, "DEFAULT");
        setBinding(_include_load, _include_loadBinding);
        addChoiceOption(_include_load, (LyChoiceOption) getInfo("include_load.no"));
        addChoiceOption(_include_load, (LyChoiceOption) getInfo("include_load.yes"));
        addChoiceOptionGroup(_include_load, (LyChoiceOptionGroup) getInfo("_include_load.ChoiceOptionGroup1_"));
        setSortBy(_include_load, 0);
        // Unlike the other fields here, include_application is given no binding, and it is the
        // only field shown with setIgnoresContext true. The three relations after it also get no
        // binding, but they get a daemon instead.
        LyRelationFieldInfo _include_application = (LyRelationFieldInfo) getInfo("include_application");
        setParent(_include_application, getInfo("include_cls", false));
        setName(_include_application, "ATTR_INCLUDE_APPLICATION");
        setGroup(_include_application, "GRP_ID");
        setMarks(_include_application, new int[]{3, 4, 8, 14, leon.info.LyFieldInfo.getMark("INCLUDE_CREATE", true)});
        setBehavior(_include_application, null);
        setTab(_include_application, "TAB_ENTITY");
        addClassInfo(_include_application, (LyClassInfo) getInfo("application_cls"), null);
        setAbstract(_include_application, false);
        setIgnoresContext(_include_application, true);
        setToolbarDisabled(_include_application, false);
        setShowAs(_include_application, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _include_classes = (LyRelationFieldInfo) getInfo("include_classes");
        setParent(_include_classes, getInfo("include_cls", false));
        // include_classes, include_actions and include_compounds all carry the name
        // ATTR_INFO_PROJECT. Each sets it on its own, so renaming one leaves the other two
        // unchanged.
        setName(_include_classes, "ATTR_INFO_PROJECT");
        setMarks(_include_classes, new int[]{14});
        setBehavior(_include_classes, null);
        setTab(_include_classes, "TAB_ENTITY");
        addClassInfo(_include_classes, (LyClassInfo) getInfo("classinfo_cls"), null);
        // A new LyReverseDaemon is made for each of the three relations, each one built on the
        // info_parent relation.
        LyReverseDaemon _include_classesDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("info_parent"));
        setDaemon(_include_classes, _include_classesDaemon);
        setAbstract(_include_classes, false);
        setIgnoresContext(_include_classes, false);
        setToolbarDisabled(_include_classes, false);
        setShowAs(_include_classes, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _include_actions = (LyRelationFieldInfo) getInfo("include_actions");
        setParent(_include_actions, getInfo("include_cls", false));
        setName(_include_actions, "ATTR_INFO_PROJECT");
        setMarks(_include_actions, new int[]{14, 23});
        setBehavior(_include_actions, null);
        setTab(_include_actions, "TAB_ENTITY");
        addClassInfo(_include_actions, (LyClassInfo) getInfo("action_cls"), null);
        LyReverseDaemon _include_actionsDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("info_parent"));
        setDaemon(_include_actions, _include_actionsDaemon);
        setAbstract(_include_actions, false);
        setIgnoresContext(_include_actions, false);
        setToolbarDisabled(_include_actions, false);
        setShowAs(_include_actions, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _include_compounds = (LyRelationFieldInfo) getInfo("include_compounds");
        setParent(_include_compounds, getInfo("include_cls", false));
        setName(_include_compounds, "ATTR_INFO_PROJECT");
        setMarks(_include_compounds, new int[]{14, 23});
        setBehavior(_include_compounds, null);
        setTab(_include_compounds, "TAB_ENTITY");
        addClassInfo(_include_compounds, (LyClassInfo) getInfo("compound_cls"), null);
        LyReverseDaemon _include_compoundsDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("info_parent"));
        setDaemon(_include_compounds, _include_compoundsDaemon);
        setAbstract(_include_compounds, false);
        setIgnoresContext(_include_compounds, false);
        setToolbarDisabled(_include_compounds, false);
        setShowAs(_include_compounds, LyRelationFieldInfo.ShowAs.DEFAULT);
        completeFieldInfos23();
    }
}
