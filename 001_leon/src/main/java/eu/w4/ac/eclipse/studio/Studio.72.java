package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Sets up the metadata for the join daemon, label, library and mark fields,
 * then hands over to the next step.
 */
public class Studio extends LyMetaModel {

    /**
     * Configures the three join daemon bindings and the label fields, then hands over to the next
     * step. The three bindings share marks {1, 3, 4}, ignore context and use the default display.
     */
    protected void completeFieldInfos25() {
        // The cast throws ClassCastException if the key names anything other than a relation
        // field. The same holds for every typed getInfo lookup in this class.
        LyRelationFieldInfo _joindaemon_joinclassbinding = (LyRelationFieldInfo) getInfo(

        "joindaemon_joinclassbinding");
        setParent(_joindaemon_joinclassbinding, getInfo("joindaemon_cls", false));
        setName(_joindaemon_joinclassbinding, "ATTR_JOINDAEMON_JOINCLASSBINDING");
        setMarks(_joindaemon_joinclassbinding, new int[]{1, 3, 4});

        setBehavior(_joindaemon_joinclassbinding, null);
        LyFieldBinding _joindaemon_joinclassbindingBinding = new LyFieldBinding("getClassBinding",
                null, null, false, null, null, "DEFAULT");
        setBinding(_joindaemon_joinclassbinding, _joindaemon_joinclassbindingBinding);

        addClassInfo(_joindaemon_joinclassbinding, (LyClassInfo) getInfo("classbinding_cls"), null);
        setAbstract(_joindaemon_joinclassbinding, false);
        setIgnoresContext(_joindaemon_joinclassbinding, true);
        setToolbarDisabled(_joindaemon_joinclassbinding, false);
        setShowAs(_joindaemon_joinclassbinding, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyRelationFieldInfo _joindaemon_sourcebinding = (LyRelationFieldInfo) getInfo(

        "joindaemon_sourcebinding");
        setParent(_joindaemon_sourcebinding, getInfo("joindaemon_cls", false));
        setName(_joindaemon_sourcebinding, "ATTR_JOINDAEMON_SOURCEBINDING");
        setMarks(_joindaemon_sourcebinding, new int[]{1, 3, 4});

        setBehavior(_joindaemon_sourcebinding, null);
        LyFieldBinding _joindaemon_sourcebindingBinding = new LyFieldBinding("getSourceBinding",
                null, null, false, null, null, "DEFAULT");
        setBinding(_joindaemon_sourcebinding, _joindaemon_sourcebindingBinding);

        // The source binding accepts either class, fieldbinding_cls or fieldsbinding_cls. The
        // target binding below is given the same pair.
        addClassInfo(_joindaemon_sourcebinding, (LyClassInfo) getInfo("fieldbinding_cls"), null);
        addClassInfo(_joindaemon_sourcebinding, (LyClassInfo) getInfo("fieldsbinding_cls"), null);
        setAbstract(_joindaemon_sourcebinding, false);
        setIgnoresContext(_joindaemon_sourcebinding, true);
        setToolbarDisabled(_joindaemon_sourcebinding, false);
        setShowAs(_joindaemon_sourcebinding, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyRelationFieldInfo _joindaemon_targetbinding = (LyRelationFieldInfo) getInfo(

        "joindaemon_targetbinding");
        setParent(_joindaemon_targetbinding, getInfo("joindaemon_cls", false));
        setName(_joindaemon_targetbinding, "ATTR_JOINDAEMON_TARGETBINDING");
        setMarks(_joindaemon_targetbinding, new int[]{1, 3, 4});

        setBehavior(_joindaemon_targetbinding, null);
        LyFieldBinding _joindaemon_targetbindingBinding = new LyFieldBinding("getTargetBinding",
                null, null, false, null, null, "DEFAULT");
        setBinding(_joindaemon_targetbinding, _joindaemon_targetbindingBinding);

        addClassInfo(_joindaemon_targetbinding, (LyClassInfo) getInfo("fieldbinding_cls"), null);
        addClassInfo(_joindaemon_targetbinding, (LyClassInfo) getInfo("fieldsbinding_cls"), null);
        setAbstract(_joindaemon_targetbinding, false);
        setIgnoresContext(_joindaemon_targetbinding, true);
        setToolbarDisabled(_joindaemon_targetbinding, false);
        setShowAs(_joindaemon_targetbinding, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyTextFieldInfo _label_value = (LyTextFieldInfo) getInfo("label_value");
        setParent(_label_value, getInfo("label_cls", false));
        setName(_label_value, "ATTR_LABEL_VALUE");
        setTip(_label_value, "TIP_LABEL_VALUE");
        // Numeric marks and marks looked up by name through getMark are passed in one array.
        setMarks(_label_value,
                new int[]{3, 4, 9, LyFieldInfo.getMark("CONSULT_STUDIO", true),
                LyFieldInfo.getMark("CREATE_LABEL", true)});

        setBehavior(_label_value, null);
        LyFieldBinding _label_valueBinding = new LyFieldBinding("getValue", null, null, false, null,
                null, "DEFAULT");
        setBinding(_label_value, _label_valueBinding);

        setNCols(_label_value, 30);

        LyChoiceFieldInfo _label_type = (LyChoiceFieldInfo) getInfo("label_type");
        setParent(_label_type, getInfo("label_cls", false));
        setName(_label_type, "ATTR_LABEL_TYPE");
        setMarks(_label_type,
                new int[]{3, 4, 9, 31, LyFieldInfo.getMark("CONSULT_STUDIO", true),
                LyFieldInfo.getMark("CREATE_LABEL", true)});

        setBehavior(_label_type, null);
        LyFieldBinding _label_typeBinding = new LyFieldBinding("getType", null, null, false, null,
                null, "DEFAULT");
        setBinding(_label_type, _label_typeBinding);

        addChoiceOption(_label_type, (LyChoiceOption) getInfo("label_type.id"));
        addChoiceOption(_label_type, (LyChoiceOption) getInfo("label_type.name"));
        addChoiceOption(_label_type, (LyChoiceOption) getInfo("label_type.grammatical"));
        addChoiceOption(_label_type, (LyChoiceOption) getInfo("label_type.semantic"));
        addChoiceOption(_label_type, (LyChoiceOption) getInfo("label_type.value"));
        addChoiceOption(_label_type, (LyChoiceOption) getInfo("label_type.short_value"));
        addChoiceOption(_label_type, (LyChoiceOption) getInfo("label_type.user"));
        // The option group is added only after its options. Its key keeps the leading and trailing
        // underscores and must match the registered name exactly.
        addChoiceOptionGroup(_label_type,
                (LyChoiceOptionGroup) getInfo("_label_type.ChoiceOptionGroup1_"));

        setNCols(_label_type, 1);
        setSortBy(_label_type, 0);

        // The dependency is attached before label_subtype's own settings are applied below. It
        // relies only on label_subtype already being registered under that key, not on it being
        // configured.
        addDepend(_label_type, (LyFieldInfo) getInfo("label_subtype"), true);

        LyTextFieldInfo _label_subtype = (LyTextFieldInfo) getInfo("label_subtype");
        setParent(_label_subtype, getInfo("label_cls", false));
        setName(_label_subtype, "ATTR_LABEL_SUBTYPE");
        setMarks(_label_subtype,
                new int[]{3, 4, 5, 23, LyFieldInfo.getMark("CONSULT_STUDIO", true),
                LyFieldInfo.getMark("CREATE_LABEL", true), LyFieldInfo.getMark("__createLabel.hidden=false", true),
                LyFieldInfo.getMark("__setLabel.hidden=false", true)});

        setBehavior(_label_subtype, null);
        LyFieldBinding _label_subtypeBinding = new LyFieldBinding("getSubType", null, null, false,
                null, null, "DEFAULT");
        setBinding(_label_subtype, _label_subtypeBinding);

        setNCols(_label_subtype, 30);

        LyRelationFieldInfo _label_path = (LyRelationFieldInfo) getInfo("label_path");
        setParent(_label_path, getInfo("label_cls", false));
        setName(_label_path, "ATTR_LABEL_PATH");
        setMarks(_label_path,
                new int[]{3, 4, 5, 8, LyFieldInfo.getMark("CONSULT_STUDIO", true),
                LyFieldInfo.getMark("CREATE_LABEL", true)});

        setBehavior(_label_path, null);
        LyFieldBinding _label_pathBinding = new LyFieldBinding("getPaths", null, null, false, null,
                null, "DEFAULT");
        setBinding(_label_path, _label_pathBinding);

        addClassInfo(_label_path, (LyClassInfo) getInfo("path_cls"), null);
        setNRows(_label_path, 5);
        setAbstract(_label_path, false);
        setIgnoresContext(_label_path, false);
        setToolbarDisabled(_label_path, false);
        setShowAs(_label_path, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyRelationFieldInfo _label_units = (LyRelationFieldInfo) getInfo("label_units");
        setParent(_label_units, getInfo("label_cls", false));
        setName(_label_units, "ATTR_LABEL_UNIT_REF");
        // This relation carries fewer marks than the other label fields and only the
        // CONSULT_STUDIO named mark, not CREATE_LABEL.
        setMarks(_label_units, new int[]{5, 8, LyFieldInfo.getMark("CONSULT_STUDIO", true)});

        setBehavior(_label_units, null);
        LyFieldBinding _label_unitsBinding = new LyFieldBinding("getUnits", null, null, false, null,
                null, "DEFAULT");
        setBinding(_label_units, _label_unitsBinding);

        addClassInfo(_label_units, (LyClassInfo) getInfo("unit_cls"), null);
        setAbstract(_label_units, false);
        setIgnoresContext(_label_units, true);
        setToolbarDisabled(_label_units, false);
        setShowAs(_label_units, LyRelationFieldInfo.ShowAs.DEFAULT);

        // This constraint is identical to the one given to label_unit below: left alignment, with
        // every other value at its default or -2.
        LyFieldConstraint _label_unitsConstraint0 = newFieldConstraint(
                LyFieldConstraint.Type.FIELD, -2, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT,
                LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);

        addConstraint(_label_units, _label_unitsConstraint0);

        // Each step configures its own fields and then calls the next, so completeFieldInfos26
        // runs only after every field above is set. Moving this call earlier would let the next
        // step see these fields half-configured.
        completeFieldInfos26();
    }

    /**
     * Sets up the label unit pair, the library fields and the mark name, then hands over to
     * completeFieldInfos27.
     */
    protected void completeFieldInfos26() {
        LyRelationFieldInfo _label_path_unit = (LyRelationFieldInfo) getInfo("label_path_unit");
        setParent(_label_path_unit, getInfo("label_cls", false));
        setName(_label_path_unit, "ATTR_LABEL_TARGET_FIELD");
        // label_path_unit and label_unit share this mark set, including the ACT_SET_LABEL_UNITS
        // named mark.
        setMarks(_label_path_unit, new int[]{5, 8, 14, 23, LyFieldInfo.getMark("ACT_SET_LABEL_UNITS", true)});

        // No binding is set on this field, unlike the label fields configured in the previous
        // step.
        setBehavior(_label_path_unit, null);

        addClassInfo(_label_path_unit, (LyClassInfo) getInfo("fieldinfo_cls"), null);
        setAbstract(_label_path_unit, false);
        // Unlike the join daemon bindings and label_unit, this field does not ignore context,
        // which label_path also does not.
        setIgnoresContext(_label_path_unit, false);
        setToolbarDisabled(_label_path_unit, true);
        setShowAs(_label_path_unit, LyRelationFieldInfo.ShowAs.DEFAULT);

        // As with label_type and label_subtype, the dependent field label_unit is looked up by key
        // before its own setup further down.
        addDepend(_label_path_unit, (LyFieldInfo) getInfo("label_unit"), true);

        LyRelationFieldInfo _label_unit = (LyRelationFieldInfo) getInfo("label_unit");
        setParent(_label_unit, getInfo("label_cls", false));
        // This uses the same name key as label_units, while each field keeps its own marks and
        // settings.
        setName(_label_unit, "ATTR_LABEL_UNIT_REF");
        setMarks(_label_unit, new int[]{5, 8, 14, 23, LyFieldInfo.getMark("ACT_SET_LABEL_UNITS", true)});

        setBehavior(_label_unit, null);
        // This closes a two-way link: label_path_unit lists label_unit as a dependent, and
        // label_unit takes label_path_unit as its context field. Changing either key means
        // changing both places.
        setContextField(_label_unit, (LyRelationFieldInfo) getInfo("label_path_unit"));

        addClassInfo(_label_unit, (LyClassInfo) getInfo("unit_cls"), null);
        setAbstract(_label_unit, false);
        setIgnoresContext(_label_unit, true);
        setToolbarDisabled(_label_unit, false);
        setShowAs(_label_unit, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyFieldConstraint _label_unitConstraint0 = newFieldConstraint(
                LyFieldConstraint.Type.FIELD, -2, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT,
                LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);

        addConstraint(_label_unit, _label_unitConstraint0);

        LyNumberFieldInfo _library_ident = (LyNumberFieldInfo) getInfo("library_ident");
        setParent(_library_ident, getInfo("library_cls", false));
        // marks {0, 23}
        int[] libraryIdentMarks = new int[2];
        // Index 0 keeps the zero that Java gives every new int array, which yields the two marks
        // recorded above.
        libraryIdentMarks[1] = 23;
        setMarks(_library_ident, libraryIdentMarks);

        setBehavior(_library_ident, null);
        // With zero decimals the identifier holds whole numbers only.
        setDecimals(_library_ident, 0);

        LyTextFieldInfo _library_id = (LyTextFieldInfo) getInfo("library_id");
        setParent(_library_id, getInfo("library_cls", false));
        setName(_library_id, "ATTR_LIBRARY_ID");
        setMarks(_library_id, new int[]{1, 12, 13});

        setBehavior(_library_id, null);
        setNCols(_library_id, 50);

        LyChoiceFieldInfo _library_applicationPath = (LyChoiceFieldInfo) getInfo("library_applicationPath");
        setParent(_library_applicationPath, getInfo("library_cls", false));
        setName(_library_applicationPath, "ATTR_LIBRARY_APPLICATION_PATH");
        setMarks(_library_applicationPath, new int[]{23, 31});

        setBehavior(_library_applicationPath, null);

        addChoiceOption(_library_applicationPath, (LyChoiceOption) getInfo("library_applicationPath.no"));
        addChoiceOption(_library_applicationPath, (LyChoiceOption) getInfo("library_applicationPath.yes"));
        addChoiceOptionGroup(_library_applicationPath,
                (LyChoiceOptionGroup) getInfo("_library_applicationPath.ChoiceOptionGroup1_"));

        setSortBy(_library_applicationPath, 0);

        LyChoiceFieldInfo _library_dynamic = (LyChoiceFieldInfo) getInfo("library_dynamic");
        setParent(_library_dynamic, getInfo("library_cls", false));
        setName(_library_dynamic, "ATTR_LIBRARY_DYNAMIC");
        setMarks(_library_dynamic, new int[]{23, 31});

        setBehavior(_library_dynamic, null);

        addChoiceOption(_library_dynamic, (LyChoiceOption) getInfo("library_dynamic.no"));
        addChoiceOption(_library_dynamic, (LyChoiceOption) getInfo("library_dynamic.yes"));
        addChoiceOptionGroup(_library_dynamic,
                (LyChoiceOptionGroup) getInfo("_library_dynamic.ChoiceOptionGroup1_"));

        setSortBy(_library_dynamic, 0);

        LyFileFieldInfo _library_dir = (LyFileFieldInfo) getInfo("library_dir");
        setParent(_library_dir, getInfo("library_cls", false));
        setName(_library_dir, "ATTR_LIBRARY_DIR");
        setMarks(_library_dir, new int[]{3, 14});

        setBehavior(_library_dir, null);
        // library_dir and library_jar both use the attachment directory "files".
        setAttachmentDirectory(_library_dir, "files");

        // Unlike the left-aligned label unit constraints, the two file fields fill horizontally.
        LyFieldConstraint _library_dirConstraint0 = newFieldConstraint(
                LyFieldConstraint.Type.FIELD, -2, -2, false, -2, -2, LyFieldConstraint.Fill.HORIZONTAL,
                LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.DEFAULT, null);

        addConstraint(_library_dir, _library_dirConstraint0);

        LyFileFieldInfo _library_jar = (LyFileFieldInfo) getInfo("library_jar");
        setParent(_library_jar, getInfo("library_cls", false));
        setName(_library_jar, "ATTR_LIBRARY_JAR");
        setMarks(_library_jar, new int[]{3, 14});

        setBehavior(_library_jar, null);
        setAttachmentDirectory(_library_jar, "files");

        LyFieldConstraint _library_jarConstraint0 = newFieldConstraint(
                LyFieldConstraint.Type.FIELD, -2, -2, false, -2, -2, LyFieldConstraint.Fill.HORIZONTAL,
                LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.DEFAULT, null);

        addConstraint(_library_jar, _library_jarConstraint0);

        LyTextFieldInfo _library_file = (LyTextFieldInfo) getInfo("library_file");
        setParent(_library_file, getInfo("library_cls", false));
        setName(_library_file, "ATTR_LIBRARY_FILE");
        // library_file, library_path and library_type share this mark set. Editing one set does
        // not change the others.
        setMarks(_library_file, new int[]{9, 11, 12, 13, 14, 22});

        setBehavior(_library_file, null);

        LyTextFieldInfo _library_path = (LyTextFieldInfo) getInfo("library_path");
        setParent(_library_path, getInfo("library_cls", false));
        setName(_library_path, "ATTR_LIBRARY_PATH");
        setMarks(_library_path, new int[]{9, 11, 12, 13, 14, 22});

        setBehavior(_library_path, null);

        LyChoiceFieldInfo _library_status = (LyChoiceFieldInfo) getInfo("library_status");
        setParent(_library_status, getInfo("library_cls", false));
        setName(_library_status, "ATTR_LIBRARY_STATUS");
        setMarks(_library_status, new int[]{10, 11, 14, 23, 31});

        setBehavior(_library_status, null);

        addChoiceOption(_library_status, (LyChoiceOption) getInfo("library_status.ok"));
        addChoiceOption(_library_status, (LyChoiceOption) getInfo("library_status.not_found"));
        addChoiceOption(_library_status, (LyChoiceOption) getInfo("library_status.dangerous"));
        addChoiceOptionGroup(_library_status,
                (LyChoiceOptionGroup) getInfo("_library_status.ChoiceOptionGroup1_"));

        setSortBy(_library_status, 0);

        LyTextFieldInfo _library_type = (LyTextFieldInfo) getInfo("library_type");
        setParent(_library_type, getInfo("library_cls", false));
        setName(_library_type, "ATTR_LIBRARY_TYPE");
        setMarks(_library_type, new int[]{9, 11, 12, 13, 14, 22});

        setBehavior(_library_type, null);
        setNCols(_library_type, 50);

        LyTextFieldInfo _mark_name = (LyTextFieldInfo) getInfo("mark_name");
        setParent(_mark_name, getInfo("marks_cls", false));
        setName(_mark_name, "ATTR_MARK_NAME");
        // marks {0, 1, 3, 9, 11, 12, 13}
        int[] markNameMarks = new int[7];
        markNameMarks[1] = 1;
        markNameMarks[2] = 3;
        markNameMarks[3] = 9;
        markNameMarks[4] = 11;
        markNameMarks[5] = 12;
        markNameMarks[6] = 13;
        setMarks(_mark_name, markNameMarks);

        setBehavior(_mark_name, null);
        setNCols(_mark_name, 40);
        // The column count and the character limit are set separately, so the 255-character limit
        // is larger than the 40 columns.
        setMaxChars(_mark_name, 255);

        // The chain continues in completeFieldInfos27, so any field configured after this call is
        // set only after that step and every later one has finished.
        completeFieldInfos27();
    }

}
