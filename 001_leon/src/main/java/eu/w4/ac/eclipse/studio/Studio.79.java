package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Studio records field metadata on LyMetaModel infos that are looked up by key. Each key must
 * already be registered with the kind of info its cast expects, or the cast throws
 * ClassCastException.
 */
public class Studio extends LyMetaModel {

  /**
   * Fills in field infos for text_cls one after another, then hands over to the next method in the
   * chain. Each block sets parent, display name, group, marks, binding and tab, then adds what is
   * specific to that kind of field.
   */
  protected void completeFieldInfos55() {
        // --------------------------------------------
        // In process of recording text_format_regex
        // --------------------------------------------
        final LyRelationFieldInfo _text_format_regex = (LyRelationFieldInfo) getInfo("text_format_regex");
        setParent(_text_format_regex, getInfo("text_cls", false));
        setName(_text_format_regex, "ATTR_TEXT_FORMAT_REGEXP");
        setGroup(_text_format_regex, "GRP_ADVANCED");
        // Marks combine fixed numeric ids with ids resolved by name through getMark. The two kinds
        // are collected into one array.
        setMarks(_text_format_regex,
                new int[]{3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
                        LyFieldInfo.getMark("CONSULT_STUDIO", true)});
        setBehavior(_text_format_regex, null);
        // The binding names the accessor getRegExp with no default value. text_nrows and
        // text_ncols pass "-1" in this position instead.
        LyFieldBinding _text_format_regexBinding = new LyFieldBinding("getRegExp", null, null, false, null, null,
                "DEFAULT");
        setBinding(_text_format_regex, _text_format_regexBinding);
        setTab(_text_format_regex, "TAB_FIELD_PARAM");
        // The relation targets regex_cls only.
        addClassInfo(_text_format_regex, (LyClassInfo) getInfo("regex_cls"), null);
        setAbstract(_text_format_regex, false);
        setIgnoresContext(_text_format_regex, true);
        setToolbarDisabled(_text_format_regex, false);
        setShowAs(_text_format_regex, LyRelationFieldInfo.ShowAs.DEFAULT);

        // --------------------------------------------
        // In process of recording text_format
        // --------------------------------------------
        final LyTextFieldInfo _text_format = (LyTextFieldInfo) getInfo("text_format");
        setParent(_text_format, getInfo("text_cls", false));
        setName(_text_format, "ATTR_TEXT_FORMAT");
        setGroup(_text_format, "GRP_ADVANCED");
        setMarks(_text_format,
                new int[]{3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
                        LyFieldInfo.getMark("CONSULT_STUDIO", true)});
        setBehavior(_text_format, null);
        LyFieldBinding _text_formatBinding = new LyFieldBinding("getFormat", null, null, false, null, null, "DEFAULT");
        setBinding(_text_format, _text_formatBinding);
        setTab(_text_format, "TAB_FIELD_PARAM");
        setNCols(_text_format, 40);

        // --------------------------------------------
        // In process of recording text_nrows
        // --------------------------------------------
        final LyNumberFieldInfo _text_nrows = (LyNumberFieldInfo) getInfo("text_nrows");
        setParent(_text_nrows, getInfo("text_cls", false));
        setName(_text_nrows, "ATTR_TEXT_NROWS");
        setGroup(_text_nrows, "GRP_CFG");
        setMarks(_text_nrows,
                new int[]{3, 4, 5, 12, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
                        LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("OUTLINE_FIELD", true)});
        setBehavior(_text_nrows, null);
        LyFieldBinding _text_nrowsBinding = new LyFieldBinding("getNRows", "-1", null, false, null, null, "DEFAULT");
        setBinding(_text_nrows, _text_nrowsBinding);
        setTab(_text_nrows, "TAB_FIELD_PARAM");
        // Bounds are parsed by the field itself, so they take the field's own number type rather
        // than a raw literal. Together with zero decimals, text_nrows accepts whole numbers 1 to
        // 80.
        setMin(_text_nrows, (Number) _text_nrows.parse("1"));
        setMax(_text_nrows, (Number) _text_nrows.parse("80"));
        setDecimals(_text_nrows, 0);
        // Same constraint arguments as on text_min: FIELD type, 1 in the first position, -2 in the
        // remaining numeric slots, default fill and alignment.
        LyFieldConstraint _text_nrowsConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, 1, -2, false, -2,
                -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.DEFAULT,
                null);
        addConstraint(_text_nrows, _text_nrowsConstraint0);

        // --------------------------------------------
        // In process of recording text_ncols
        // --------------------------------------------
        final LyNumberFieldInfo _text_ncols = (LyNumberFieldInfo) getInfo("text_ncols");
        setParent(_text_ncols, getInfo("text_cls", false));
        setName(_text_ncols, "ATTR_TEXT_NCOLS");
        setGroup(_text_ncols, "GRP_CFG");
        setMarks(_text_ncols, new int[]{3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
                LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("OUTLINE_FIELD", true)});
        setBehavior(_text_ncols, null);
        LyFieldBinding _text_ncolsBinding = new LyFieldBinding("getNCols", "-1", null, false, null, null, "DEFAULT");
        setBinding(_text_ncols, _text_ncolsBinding);
        setTab(_text_ncols, "TAB_FIELD_PARAM");
        setMin(_text_ncols, (Number) _text_ncols.parse("1"));
        // Columns allow 1 to 150, almost twice the row range of 1 to 80.
        setMax(_text_ncols, (Number) _text_ncols.parse("150"));
        setDecimals(_text_ncols, 0);

        // --------------------------------------------
        // In process of recording text_encoding_javaname
        // --------------------------------------------
        final LyRelationFieldInfo _text_encoding_javaname = (LyRelationFieldInfo) getInfo("text_encoding_javaname");
        setParent(_text_encoding_javaname, getInfo("text_cls", false));
        setName(_text_encoding_javaname, "ATTR_TEXT_ENCODING_JAVANAME");
        setGroup(_text_encoding_javaname, "GRP_ADVANCED");
        setMarks(_text_encoding_javaname, new int[]{5, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
        // Same HIDE entry as on text_unit_choice, text_units, text_unit and text_chartype.
        _text_encoding_javaname.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_text_encoding_javaname, null);
        LyFieldBinding _text_encoding_javanameBinding = new LyFieldBinding("getEncoding", null, null, false, null, null,
                "DEFAULT");
        setBinding(_text_encoding_javaname, _text_encoding_javanameBinding);
        addClassInfo(_text_encoding_javaname, (LyClassInfo) getInfo("java_cls"), null);
        setAbstract(_text_encoding_javaname, false);
        // Unlike the other text_cls relations here, this one does not ignore context.
        setIgnoresContext(_text_encoding_javaname, false);
        setToolbarDisabled(_text_encoding_javaname, false);
        setShowAs(_text_encoding_javaname, LyRelationFieldInfo.ShowAs.DEFAULT);

        // --------------------------------------------
        // In process of recording text_min
        // --------------------------------------------
        final LyNumberFieldInfo _text_min = (LyNumberFieldInfo) getInfo("text_min");
        setParent(_text_min, getInfo("text_cls", false));
        setName(_text_min, "ATTR_TEXT_MIN");
        setGroup(_text_min, "GRP_CFG");
        setMarks(_text_min, new int[]{3, 4, 5, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
        setBehavior(_text_min, null);
        LyFieldBinding _text_minBinding = new LyFieldBinding("getMinChars", null, null, false, null, null, "DEFAULT");
        setBinding(_text_min, _text_minBinding);
        // A lower bound of -1 is allowed here, and no upper bound is set. text_max follows the
        // same rule.
        setMin(_text_min, (Number) _text_min.parse("-1"));
        setDecimals(_text_min, 0);
        LyFieldConstraint _text_minConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, 1, -2, false, -2, -2,
                LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.DEFAULT,
                null);
        addConstraint(_text_min, _text_minConstraint0);

        // --------------------------------------------
        // In process of recording text_max
        // --------------------------------------------
        final LyNumberFieldInfo _text_max = (LyNumberFieldInfo) getInfo("text_max");
        setParent(_text_max, getInfo("text_cls", false));
        setName(_text_max, "ATTR_TEXT_MAX");
        setGroup(_text_max, "GRP_CFG");
        setMarks(_text_max, new int[]{3, 4, 5, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
        setBehavior(_text_max, null);
        LyFieldBinding _text_maxBinding = new LyFieldBinding("getMaxChars", null, null, false, null, null, "DEFAULT");
        setBinding(_text_max, _text_maxBinding);
        // Only a lower bound of -1, as with text_min; nothing here requires text_max to be at
        // least text_min.
        setMin(_text_max, (Number) _text_max.parse("-1"));
        setDecimals(_text_max, 0);

        // --------------------------------------------
        // In process of recording text_unit_choice
        // --------------------------------------------
        final LyChoiceFieldInfo _text_unit_choice = (LyChoiceFieldInfo) getInfo("text_unit_choice");
        setParent(_text_unit_choice, getInfo("text_cls", false));
        setName(_text_unit_choice, "ATTR_UNIT_CHOICE");
        setGroup(_text_unit_choice, "GRP_ASPECT");
        setMarks(_text_unit_choice,
                new int[]{14, 23, 31, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
                        LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("MARK_SET_TEXT_UNIT", true)});
        _text_unit_choice.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_text_unit_choice, null);
        setTab(_text_unit_choice, "TAB_FIELD_PARAM");
        // add 2 choice options
        addChoiceOption(_text_unit_choice, (LyChoiceOption) getInfo("text_unit_choice_unit"));
        addChoiceOption(_text_unit_choice, (LyChoiceOption) getInfo("text_unit_choice_units"));
        // add 1 group options
        addChoiceOptionGroup(_text_unit_choice, (LyChoiceOptionGroup) getInfo("_text_unit_choice.ChoiceOptionGroup1_"));
        setSortBy(_text_unit_choice, 0);
        // add 2 dependency fields
        addDepend(_text_unit_choice, (LyFieldInfo) getInfo("text_units"), true);
        // text_unit_choice depends on both text_units and text_unit, and text_units in turn
        // depends on text_unit, so a change to the choice reaches text_unit by two paths.
        addDepend(_text_unit_choice, (LyFieldInfo) getInfo("text_unit"), true);
        // The chain continues into completeFieldInfos56, so setup of text_units and text_unit runs
        // only after this method has added text_unit_choice's dependencies on them. Those
        // dependencies are therefore attached to the same keyed objects before their own parent,
        // binding and class info are set.
        completeFieldInfos56();
    }

    /**
     * Completes the unit relations and remaining text_cls fields, then the typedfield_cls
     * relations, and passes on to completeFieldInfos57.
     */
    protected void completeFieldInfos56() {
        // --------------------------------------------
        // In process of recording text_units
        // --------------------------------------------
        final LyRelationFieldInfo _text_units = (LyRelationFieldInfo) getInfo("text_units");
        setParent(_text_units, getInfo("text_cls", false));
        setName(_text_units, "ATTR_TEXT_UNITS");
        setGroup(_text_units, "GRP_ASPECT");
        setMarks(_text_units,
                new int[]{5, 23, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
                        LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("MARK_SET_TEXT_UNIT", true)});
        _text_units.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_text_units, null);
        LyFieldBinding _text_unitsBinding = new LyFieldBinding("getUnits", null, null, false, null, null, "DEFAULT");
        setBinding(_text_units, _text_unitsBinding);
        setTab(_text_units, "TAB_FIELD_PARAM");
        addClassInfo(_text_units, (LyClassInfo) getInfo("units_cls"), null);
        setAbstract(_text_units, false);
        setIgnoresContext(_text_units, true);
        setToolbarDisabled(_text_units, false);
        setShowAs(_text_units, LyRelationFieldInfo.ShowAs.DEFAULT);
        // text_units depends on text_unit only, not on the choice field that depends on it.
        addDepend(_text_units, (LyFieldInfo) getInfo("text_unit"), true);

        // --------------------------------------------
        // In process of recording text_unit
        // --------------------------------------------
        final LyRelationFieldInfo _text_unit = (LyRelationFieldInfo) getInfo("text_unit");
        setParent(_text_unit, getInfo("text_cls", false));
        setName(_text_unit, "ATTR_TEXT_UNIT");
        setGroup(_text_unit, "GRP_ASPECT");
        setMarks(_text_unit,
                new int[]{5, 23, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
                        LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("MARK_SET_TEXT_UNIT", true)});
        _text_unit.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_text_unit, null);
        LyFieldBinding _text_unitBinding = new LyFieldBinding("getFieldUnit", null, null, false, null, null, "DEFAULT");
        setBinding(_text_unit, _text_unitBinding);
        setTab(_text_unit, "TAB_FIELD_PARAM");
        // text_unit takes text_units as its context field while still ignoring context itself. The
        // two relations are tied both ways, through this context link and through the dependency
        // set on text_units.
        setContextField(_text_unit, (LyRelationFieldInfo) getInfo("text_units"));
        addClassInfo(_text_unit, (LyClassInfo) getInfo("unit_cls"), null);
        setAbstract(_text_unit, false);
        setIgnoresContext(_text_unit, true);
        setToolbarDisabled(_text_unit, false);
        setShowAs(_text_unit, LyRelationFieldInfo.ShowAs.DEFAULT);

        // --------------------------------------------
        // In process of recording text_default
        // --------------------------------------------
        final LyTextFieldInfo _text_default = (LyTextFieldInfo) getInfo("text_default");
        setParent(_text_default, getInfo("text_cls", false));
        setName(_text_default, "ATTR_TEXT_DEFAULT");
        setGroup(_text_default, "GRP_CFG");
        setMarks(_text_default,
                new int[]{3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
                        LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("OUTLINE_FIELD", true)});
        setBehavior(_text_default, null);
        LyFieldBinding _text_defaultBinding = new LyFieldBinding("getDefaultValue", null, null, false, null, null,
                "DEFAULT");
        setBinding(_text_default, _text_defaultBinding);
        setTab(_text_default, "TAB_FIELD_PARAM");
        setNRows(_text_default, 2);
        setNCols(_text_default, 50);

        // --------------------------------------------
        // In process of recording text_chartype
        // --------------------------------------------
        final LyRelationFieldInfo _text_chartype = (LyRelationFieldInfo) getInfo("text_chartype");
        setParent(_text_chartype, getInfo("text_cls", false));
        setName(_text_chartype, "ATTR_TEXT_CHARTYPE");
        setGroup(_text_chartype, "GRP_ADVANCED");
        setMarks(_text_chartype,
                new int[]{5, 23, LyFieldInfo.getMark("CONSULT_STUDIO", true),
                        LyFieldInfo.getMark("MARK_SET_TEXT_CHARTYPE", true)});
        _text_chartype.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_text_chartype, null);
        LyFieldBinding _text_chartypeBinding = new LyFieldBinding("getCharTypes", null, null, false, null, null,
                "DEFAULT");
        setBinding(_text_chartype, _text_chartypeBinding);
        addClassInfo(_text_chartype, (LyClassInfo) getInfo("chartype_cls"), null);
        setNRows(_text_chartype, 3);
        setAbstract(_text_chartype, false);
        setIgnoresContext(_text_chartype, true);
        setToolbarDisabled(_text_chartype, false);
        setShowAs(_text_chartype, LyRelationFieldInfo.ShowAs.DEFAULT);

        // --------------------------------------------
        // In process of recording typedfield_behavior
        // --------------------------------------------
        final LyRelationFieldInfo _typedfield_behavior = (LyRelationFieldInfo) getInfo("typedfield_behavior");
        setParent(_typedfield_behavior, getInfo("typedfield_cls", false));
        setName(_typedfield_behavior, "ATTR_TYPEDFIELD_BEHAVIOR");
        // No group or tab is set, and the marks carry only fixed ids, not ids looked up by name.
        setMarks(_typedfield_behavior, new int[]{5, 23});
        setBehavior(_typedfield_behavior, null);
        LyFieldBinding _typedfield_behaviorBinding = new LyFieldBinding("getBehaviorClassName", null, null, false, null,
                null, "DEFAULT");
        setBinding(_typedfield_behavior, _typedfield_behaviorBinding);
        addClassInfo(_typedfield_behavior, (LyClassInfo) getInfo("java_cls"), null);
        setAbstract(_typedfield_behavior, false);
        setIgnoresContext(_typedfield_behavior, false);
        setToolbarDisabled(_typedfield_behavior, false);
        setShowAs(_typedfield_behavior, LyRelationFieldInfo.ShowAs.DEFAULT);

        // --------------------------------------------
        // In process of recording typedfield_type
        // --------------------------------------------
        final LyRelationFieldInfo _typedfield_type = (LyRelationFieldInfo) getInfo("typedfield_type");
        setParent(_typedfield_type, getInfo("typedfield_cls", false));
        setName(_typedfield_type, "ATTR_TYPEDFIELD_TYPE");
        setGroup(_typedfield_type, "GRP_CFG");
        // This field carries the longest list of fixed mark ids in this chain, eight in all, and
        // no template copy mark.
        setMarks(_typedfield_type, new int[]{3, 4, 8, 9, 11, 12, 13, 22, LyFieldInfo.getMark("CONSULT_STUDIO", true),
                LyFieldInfo.getMark("OUTLINE_FIELD", true)});
        setBehavior(_typedfield_type, null);
        LyFieldBinding _typedfield_typeBinding = new LyFieldBinding("getTemplate", null, null, false, null, null,
                "DEFAULT");
        setBinding(_typedfield_type, _typedfield_typeBinding);
        addClassInfo(_typedfield_type, (LyClassInfo) getInfo("fieldinfo_cls"), null);
        setAbstract(_typedfield_type, false);
        setIgnoresContext(_typedfield_type, true);
        // The toolbar is disabled on both typedfield_type and typedfield_subtype; every text_cls
        // relation keeps it enabled.
        setToolbarDisabled(_typedfield_type, true);
        setShowAs(_typedfield_type, LyRelationFieldInfo.ShowAs.DEFAULT);
        // A change to typedfield_type is tied to typedfield_unit through this dependency.
        addDepend(_typedfield_type, (LyFieldInfo) getInfo("typedfield_unit"), true);

        // --------------------------------------------
        // In process of recording typedfield_subtype
        // --------------------------------------------
        final LyRelationFieldInfo _typedfield_subtype = (LyRelationFieldInfo) getInfo("typedfield_subtype");
        setParent(_typedfield_subtype, getInfo("typedfield_cls", false));
        setName(_typedfield_subtype, "ATTR_TYPEDFIELD_SUBTYPE");
        setGroup(_typedfield_subtype, "GRP_CFG");
        // Two of these marks are looked up by names that contain "=" and a leading double
        // underscore. getMark receives them exactly as written.
        setMarks(_typedfield_subtype,
                new int[]{3, 4, 5, 23, LyFieldInfo.getMark("CONSULT_STUDIO", true),
                        LyFieldInfo.getMark("__createNoTabs.hidden=false", true),
                        LyFieldInfo.getMark("__setNoTabs.hidden=false", true)});
        setBehavior(_typedfield_subtype, null);
        LyFieldBinding _typedfield_subtypeBinding = new LyFieldBinding("getSubTypes", null, null, false, null, null,
                "DEFAULT");
        setBinding(_typedfield_subtype, _typedfield_subtypeBinding);
        // Subtypes may come from either relation_cls or struct_cls, so this relation has two
        // target classes.
        addClassInfo(_typedfield_subtype, (LyClassInfo) getInfo("relation_cls"), null);
        addClassInfo(_typedfield_subtype, (LyClassInfo) getInfo("struct_cls"), null);
        setNRows(_typedfield_subtype, 3);
        setAbstract(_typedfield_subtype, false);
        setIgnoresContext(_typedfield_subtype, true);
        setToolbarDisabled(_typedfield_subtype, true);
        setShowAs(_typedfield_subtype, LyRelationFieldInfo.ShowAs.DEFAULT);
        // A CAPTION constraint with the boolean set to true and left horizontal alignment. All
        // other numeric arguments are -2.
        LyFieldConstraint _typedfield_subtypeConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION, -2, -2,
                true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT,
                LyFieldConstraint.VAlign.DEFAULT, null);
        addConstraint(_typedfield_subtype, _typedfield_subtypeConstraint0);
        // The chain continues into completeFieldInfos57; anything that method sets up is done only
        // after both typedfield relations here are complete.
        completeFieldInfos57();
    }
}
