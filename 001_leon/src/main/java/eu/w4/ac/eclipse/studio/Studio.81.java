package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Model definition for the studio; each completeFieldInfosNN method fills in field infos already
 * registered under string keys and then hands on to the next method.
 */
public class Studio extends LyMetaModel {

    /**
     * Completes the common field infos and the first date-field infos, then continues into
     * completeFieldInfos62.
     */
    protected void completeFieldInfos61() {
        // Each cast fails with ClassCastException if the key is registered with a different kind
        // of info, so key and type must change together.
        final LyChoiceFieldInfo _commmonFMarksLocal
                = (LyChoiceFieldInfo) getInfo("commmonFMarksLocal");
        setParent(_commmonFMarksLocal, getInfo("commonFieldInfo_cls", false));
        setName(_commmonFMarksLocal, "ENUM_F_MARKS_LOCAL");
        setAlias(_commmonFMarksLocal, "ALIAS_ENUM_F_MARKS_LOCAL");
        setGroup(_commmonFMarksLocal, "TAB_MARKS");
        // Mark lists hold plain ints, so literal numbers and LyFieldInfo.getMark lookups by name
        // can sit in the same array; this one uses only literals.
        setMarks(_commmonFMarksLocal, new int[] { 3, 4, 9, 11, 12, 13, 14, 22, 31, });
        setBehavior(_commmonFMarksLocal, null);
        addChoiceOption(_commmonFMarksLocal, (LyChoiceOption) getInfo("commmonFMarksLocal.no"));
        addChoiceOption(_commmonFMarksLocal, (LyChoiceOption) getInfo("commmonFMarksLocal.yes"));
        // Option-group keys start with an underscore followed by the field key and must match the
        // registered key exactly as written, including its spelling.
        addChoiceOptionGroup(_commmonFMarksLocal, (LyChoiceOptionGroup) getInfo(
                "_commmonFMarksLocal.ChoiceOptionGroup1_"));
        // Choice fields here set zero columns, while text fields use explicit widths of 20, 25 and
        // 40.
        setNCols(_commmonFMarksLocal, 0);
        setSortBy(_commmonFMarksLocal, 0);
        final LyTextFieldInfo _common_fieldinfo_tab
                = (LyTextFieldInfo) getInfo("common_fieldinfo_tab");
        setParent(_common_fieldinfo_tab, getInfo("commonFieldInfo_cls", false));
        setName(_common_fieldinfo_tab, "ATTR_FIELDINFO_TAB");
        setGroup(_common_fieldinfo_tab, "GRP_ORG");
        setMarks(_common_fieldinfo_tab, new int[] { 23, });
        // xmlname is stored as data under LyTag.Model.FULL; the group field below uses the same
        // key with its own value.
        _common_fieldinfo_tab.putData("xmlname", "TAB", LyTag.Model.FULL);
        setBehavior(_common_fieldinfo_tab, null);
        // The accessor is named by a string, so the compiler does not check it; renaming the
        // getter means updating this literal as well.
        final LyFieldBinding _common_fieldinfo_tabBinding = new LyFieldBinding(
                "getTab", null, null, false, null, null, "DEFAULT");
        setBinding(_common_fieldinfo_tab, _common_fieldinfo_tabBinding);
        setTab(_common_fieldinfo_tab, "TAB_ENTITY");
        setNCols(_common_fieldinfo_tab, 20);
        // Only the tab field gets a layout constraint; the group field after it has none.
        final LyFieldConstraint _common_fieldinfo_tabConstraint0
                = newFieldConstraint(LyFieldConstraint.Type.FIELD, 1, -2, false, -2,
                 -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.DEFAULT,
                 LyFieldConstraint.VAlign.DEFAULT, null);
        addConstraint(_common_fieldinfo_tab, _common_fieldinfo_tabConstraint0);
        final LyTextFieldInfo _common_fieldinfo_group
                = (LyTextFieldInfo) getInfo("common_fieldinfo_group");
        setParent(_common_fieldinfo_group, getInfo("commonFieldInfo_cls", false));
        setName(_common_fieldinfo_group, "ATTR_OBJECTINFO_GROUP");
        setGroup(_common_fieldinfo_group, "GRP_ORG");
        setMarks(_common_fieldinfo_group, new int[] { 23, });
        _common_fieldinfo_group.putData("xmlname", "GROUP", LyTag.Model.FULL);
        setBehavior(_common_fieldinfo_group, null);
        final LyFieldBinding _common_fieldinfo_groupBinding = new LyFieldBinding(
                "getGroup", null, null, false, null, null, "DEFAULT");
        setBinding(_common_fieldinfo_group, _common_fieldinfo_groupBinding);
        setTab(_common_fieldinfo_group, "TAB_ENTITY");
        setNCols(_common_fieldinfo_group, 25);
        final LyRelationFieldInfo _date_template
                = (LyRelationFieldInfo) getInfo("date_template");
        setParent(_date_template, getInfo("date_cls", false));
        setName(_date_template, "ATTR_DATE_TEMPLATE");
        setGroup(_date_template, "GRP_ID");
        // Only named marks here, resolved through getMark with true as the second argument.
        setMarks(_date_template, new int[] {
            LyFieldInfo.getMark("CONSULT_STUDIO", true),
            LyFieldInfo.getMark("TEMPLATE", true),
            LyFieldInfo.getMark("FIELDS_TEMPLATE", true),
        });
        // The HIDE entry with value LITE is put on date_template and on the three unit fields,
        // always with LyTag.Model.FULL.
        _date_template.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_date_template, null);
        final LyFieldBinding _date_templateBinding = new LyFieldBinding(
                "getTemplate", null, null, false, null, null, "DEFAULT");
        setBinding(_date_template, _date_templateBinding);
        // The template relation targets date_cls, the same class given as this field's parent, so
        // a date info refers to another date info.
        addClassInfo(_date_template, (LyClassInfo) getInfo("date_cls"),
                null);
        setAbstract(_date_template, false);
        // date_template ignores context and is the only relation in this chain with its toolbar
        // disabled.
        setIgnoresContext(_date_template, true);
        setToolbarDisabled(_date_template, true);
        setShowAs(_date_template, LyRelationFieldInfo.ShowAs.DEFAULT);
        final LyChoiceFieldInfo _date_type
                = (LyChoiceFieldInfo) getInfo("date_type");
        setParent(_date_type, getInfo("date_cls", false));
        setName(_date_type, "ATTR_DATE_TYPE");
        setGroup(_date_type, "GRP_CFG");
        setMarks(_date_type, new int[] {
            2, 3, 4, 9, 11, 12, 13, 31,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("CONSULT_STUDIO", true),
            LyFieldInfo.getMark("OUTLINE_FIELD", true),
        });
        setBehavior(_date_type, null);
        final LyFieldBinding _date_typeBinding = new LyFieldBinding(
                "getType", null, null, false, null, null, "DEFAULT");
        setBinding(_date_type, _date_typeBinding);
        setTab(_date_type, "TAB_FIELD_PARAM");
        addChoiceOption(_date_type, (LyChoiceOption) getInfo("date_type.date_time"));
        addChoiceOption(_date_type, (LyChoiceOption) getInfo("date_type.date_hour_min"));
        addChoiceOption(_date_type, (LyChoiceOption) getInfo("date_type.date"));
        addChoiceOption(_date_type, (LyChoiceOption) getInfo("date_type.time"));
        addChoiceOption(_date_type, (LyChoiceOption) getInfo("date_type.hour_min"));
        addChoiceOptionGroup(_date_type, (LyChoiceOptionGroup) getInfo(
                "_date_type.ChoiceOptionGroup1_"));
        setSortBy(_date_type, 0);
        // The five date_default_typeN fields are dependents of date_type with the flag false,
        // while date_default_current lists the same five with true; a copied addDepend line must
        // keep the flag of its own block.
        addDepend(_date_type, (LyFieldInfo) getInfo("date_default_type0"), false);
        addDepend(_date_type, (LyFieldInfo) getInfo("date_default_type1"), false);
        addDepend(_date_type, (LyFieldInfo) getInfo("date_default_type2"), false);
        addDepend(_date_type, (LyFieldInfo) getInfo("date_default_type3"), false);
        addDepend(_date_type, (LyFieldInfo) getInfo("date_default_type4"), false);
        final LyTextFieldInfo _date_default
                = (LyTextFieldInfo) getInfo("date_default");
        setParent(_date_default, getInfo("date_cls", false));
        setName(_date_default, "ATTR_DATE_DEFAULT");
        setGroup(_date_default, "GRP_CFG");
        setMarks(_date_default, new int[] {
            5,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("CONSULT_STUDIO", true),
        });
        setBehavior(_date_default, null);
        final LyFieldBinding _date_defaultBinding = new LyFieldBinding(
                "getInternalDefaultValue", null, null, false, null, null, "DEFAULT");
        setBinding(_date_default, _date_defaultBinding);
        // The default value and the other date parameters sit on TAB_FIELD_PARAM; the two common
        // fields above use TAB_ENTITY.
        setTab(_date_default, "TAB_FIELD_PARAM");
        setNRows(_date_default, 1);
        setNCols(_date_default, 25);
        final LyChoiceFieldInfo _date_default_current
                = (LyChoiceFieldInfo) getInfo("date_default_current");
        setParent(_date_default_current, getInfo("date_cls", false));
        setName(_date_default_current, "ATTR_DATE_DEFAULT_CURRENT");
        setGroup(_date_default_current, "GRP_CFG");
        setMarks(_date_default_current, new int[] {
            3, 4, 12, 13, 14, 31,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("OUTLINE_FIELD", true),
        });
        setBehavior(_date_default_current, null);
        // Unlike its neighbours, this choice field gets no binding.
        setTab(_date_default_current, "TAB_FIELD_PARAM");
        addChoiceOption(_date_default_current, (LyChoiceOption) getInfo(
                "date_default_current.no"));
        addChoiceOption(_date_default_current, (LyChoiceOption) getInfo(
                "date_default_current.yes"));
        addChoiceOptionGroup(_date_default_current, (LyChoiceOptionGroup) getInfo(
                "_date_default_current.ChoiceOptionGroup1_"));
        setNCols(_date_default_current, 0);
        setSortBy(_date_default_current, 0);
        // Same five dependents as date_type, but with the flag true; the two lists differ only in
        // this flag.
        addDepend(_date_default_current, (LyFieldInfo) getInfo("date_default_type0"),
                true);
        addDepend(_date_default_current, (LyFieldInfo) getInfo("date_default_type1"),
                true);
        addDepend(_date_default_current, (LyFieldInfo) getInfo("date_default_type2"),
                true);
        addDepend(_date_default_current, (LyFieldInfo) getInfo("date_default_type3"),
                true);
        addDepend(_date_default_current, (LyFieldInfo) getInfo("date_default_type4"),
                true);
        final LyDateFieldInfo _date_default_type0
                = (LyDateFieldInfo) getInfo("date_default_type0");
        setParent(_date_default_type0, getInfo("date_cls", false));
        // All five date_default_typeN infos get the same name, group, marks and tab, so the name
        // does not tell them apart; only the info key does.
        setName(_date_default_type0, "ATTR_DATE_DEFAULT_SPEC");
        setGroup(_date_default_type0, "GRP_CFG");
        setMarks(_date_default_type0, new int[] {
            3, 4, 5, 14, 23,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("SPEC_DATE_DEFAULT", true),
        });
        setBehavior(_date_default_type0, null);
        setTab(_date_default_type0, "TAB_FIELD_PARAM");
        // This call carries completion on to completeFieldInfos62, so the infos set up there
        // depend on it; dropping it stops the chain at this method.
        this.completeFieldInfos62();
    }

    /**
     * Completes the remaining date-field infos, including timezone, format and unit settings, plus
     * the filter template relation, then continues into completeFieldInfos63.
     */
    protected void completeFieldInfos62() {
        final LyDateFieldInfo _date_default_type1
                = (LyDateFieldInfo) getInfo("date_default_type1");
        setParent(_date_default_type1, getInfo("date_cls", false));
        setName(_date_default_type1, "ATTR_DATE_DEFAULT_SPEC");
        setGroup(_date_default_type1, "GRP_CFG");
        setMarks(_date_default_type1, new int[] {
            3, 4, 5, 14, 23,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("SPEC_DATE_DEFAULT", true),
        });
        setBehavior(_date_default_type1, null);
        setTab(_date_default_type1, "TAB_FIELD_PARAM");
        final LyDateFieldInfo _date_default_type2
                = (LyDateFieldInfo) getInfo("date_default_type2");
        setParent(_date_default_type2, getInfo("date_cls", false));
        setName(_date_default_type2, "ATTR_DATE_DEFAULT_SPEC");
        setGroup(_date_default_type2, "GRP_CFG");
        setMarks(_date_default_type2, new int[] {
            3, 4, 5, 14, 23,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("SPEC_DATE_DEFAULT", true),
        });
        setBehavior(_date_default_type2, null);
        setTab(_date_default_type2, "TAB_FIELD_PARAM");
        final LyDateFieldInfo _date_default_type3
                = (LyDateFieldInfo) getInfo("date_default_type3");
        setParent(_date_default_type3, getInfo("date_cls", false));
        setName(_date_default_type3, "ATTR_DATE_DEFAULT_SPEC");
        setGroup(_date_default_type3, "GRP_CFG");
        setMarks(_date_default_type3, new int[] {
            3, 4, 5, 14, 23,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("SPEC_DATE_DEFAULT", true),
        });
        setBehavior(_date_default_type3, null);
        setTab(_date_default_type3, "TAB_FIELD_PARAM");
        final LyDateFieldInfo _date_default_type4
                = (LyDateFieldInfo) getInfo("date_default_type4");
        setParent(_date_default_type4, getInfo("date_cls", false));
        setName(_date_default_type4, "ATTR_DATE_DEFAULT_SPEC");
        setGroup(_date_default_type4, "GRP_CFG");
        setMarks(_date_default_type4, new int[] {
            3, 4, 5, 14, 23,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("SPEC_DATE_DEFAULT", true),
        });
        setBehavior(_date_default_type4, null);
        setTab(_date_default_type4, "TAB_FIELD_PARAM");
        final LyChoiceFieldInfo _date_withtimezone
                = (LyChoiceFieldInfo) getInfo("date_withtimezone");
        setParent(_date_withtimezone, getInfo("date_cls", false));
        setName(_date_withtimezone, "ATTR_DATE_WITHTIMEZONE");
        setGroup(_date_withtimezone, "GRP_CFG");
        setMarks(_date_withtimezone, new int[] {
            2, 3, 4, 9, 11, 12, 13, 31,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("CONSULT_STUDIO", true),
            LyFieldInfo.getMark("OUTLINE_FIELD", true),
        });
        setBehavior(_date_withtimezone, null);
        final LyFieldBinding _date_withtimezoneBinding = new LyFieldBinding(
                "isWithTimeZone", null, null, false, null, null, "DEFAULT");
        setBinding(_date_withtimezone, _date_withtimezoneBinding);
        setTab(_date_withtimezone, "TAB_FIELD_PARAM");
        addChoiceOption(_date_withtimezone, (LyChoiceOption) getInfo(
                "date_withtimezone.no"));
        addChoiceOption(_date_withtimezone, (LyChoiceOption) getInfo(
                "date_withtimezone.yes"));
        addChoiceOptionGroup(_date_withtimezone, (LyChoiceOptionGroup) getInfo(
                "_date_withtimezone.ChoiceOptionGroup1_"));
        setNCols(_date_withtimezone, 0);
        setSortBy(_date_withtimezone, 0);
        final LyTextFieldInfo _date_format
                = (LyTextFieldInfo) getInfo("date_format");
        setParent(_date_format, getInfo("date_cls", false));
        setName(_date_format, "ATTR_DATE_FORMAT");
        setGroup(_date_format, "GRP_ADVANCED");
        setMarks(_date_format, new int[] {
            3, 4, 5,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("CONSULT_STUDIO", true),
            LyFieldInfo.getMark("OUTLINE_FIELD", true),
        });
        setBehavior(_date_format, null);
        final LyFieldBinding _date_formatBinding = new LyFieldBinding(
                "getDisplayFormat", null, null, false, null, null, "DEFAULT");
        setBinding(_date_format, _date_formatBinding);
        setTab(_date_format, "TAB_FIELD_PARAM");
        setNRows(_date_format, 1);
        setNCols(_date_format, 40);
        final LyChoiceFieldInfo _date_unit_choice
                = (LyChoiceFieldInfo) getInfo("date_unit_choice");
        setParent(_date_unit_choice, getInfo("date_cls", false));
        setName(_date_unit_choice, "ATTR_UNIT_CHOICE");
        setGroup(_date_unit_choice, "GRP_ASPECT");
        setMarks(_date_unit_choice, new int[] {
            14, 23, 31,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("CONSULT_STUDIO", true),
            LyFieldInfo.getMark("MARK_SET_DATE_UNIT", true),
        });
        _date_unit_choice.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_date_unit_choice, null);
        setTab(_date_unit_choice, "TAB_FIELD_PARAM");
        addChoiceOption(_date_unit_choice, (LyChoiceOption) getInfo(
                "date_unit_choice_unit"));
        addChoiceOption(_date_unit_choice, (LyChoiceOption) getInfo(
                "date_unit_choice_units"));
        addChoiceOptionGroup(_date_unit_choice, (LyChoiceOptionGroup) getInfo(
                "_date_unit_choice.ChoiceOptionGroup1_"));
        setSortBy(_date_unit_choice, 0);
        // date_unit_choice has two options and drives both unit relations, which are completed
        // further down in this same method.
        addDepend(_date_unit_choice, (LyFieldInfo) getInfo("date_units"), true);
        addDepend(_date_unit_choice, (LyFieldInfo) getInfo("date_unit"), true);
        final LyRelationFieldInfo _date_units
                = (LyRelationFieldInfo) getInfo("date_units");
        setParent(_date_units, getInfo("date_cls", false));
        setName(_date_units, "ATTR_DATE_UNITS");
        setGroup(_date_units, "GRP_ASPECT");
        setMarks(_date_units, new int[] {
            5, 23,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("CONSULT_STUDIO", true),
            LyFieldInfo.getMark("MARK_SET_DATE_UNIT", true),
        });
        _date_units.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_date_units, null);
        final LyFieldBinding _date_unitsBinding = new LyFieldBinding(
                "getUnits", null, null, false, null, null, "DEFAULT");
        setBinding(_date_units, _date_unitsBinding);
        // date_units points at units_cls and date_unit at unit_cls; the two class keys differ by
        // one letter and are not interchangeable.
        addClassInfo(_date_units, (LyClassInfo) getInfo("units_cls"),
                null);
        setAbstract(_date_units, false);
        setIgnoresContext(_date_units, true);
        setToolbarDisabled(_date_units, false);
        setShowAs(_date_units, LyRelationFieldInfo.ShowAs.DEFAULT);
        addDepend(_date_units, (LyFieldInfo) getInfo("date_unit"), true);
        final LyRelationFieldInfo _date_unit
                = (LyRelationFieldInfo) getInfo("date_unit");
        setParent(_date_unit, getInfo("date_cls", false));
        setName(_date_unit, "ATTR_DATE_UNIT");
        setGroup(_date_unit, "GRP_ASPECT");
        setMarks(_date_unit, new int[] {
            5, 23,
            LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true),
            LyFieldInfo.getMark("CONSULT_STUDIO", true),
            LyFieldInfo.getMark("MARK_SET_DATE_UNIT", true),
        });
        _date_unit.putData("HIDE", "LITE", LyTag.Model.FULL);
        setBehavior(_date_unit, null);
        final LyFieldBinding _date_unitBinding = new LyFieldBinding(
                "getFieldUnit", null, null, false, null, null, "DEFAULT");
        setBinding(_date_unit, _date_unitBinding);
        // date_unit and date_units point at each other: date_unit takes date_units as its context
        // field, and date_units lists date_unit as a dependent.
        setContextField(_date_unit, (LyRelationFieldInfo) getInfo("date_units"));
        addClassInfo(_date_unit, (LyClassInfo) getInfo("unit_cls"), null);
        setAbstract(_date_unit, false);
        setIgnoresContext(_date_unit, true);
        setToolbarDisabled(_date_unit, false);
        setShowAs(_date_unit, LyRelationFieldInfo.ShowAs.DEFAULT);
        final LyRelationFieldInfo _filtre_template
                = (LyRelationFieldInfo) getInfo("filtre_template");
        setParent(_filtre_template, getInfo("filtre_cls", false));
        setName(_filtre_template, "ATTR_FILTRE_TEMPLATE");
        setGroup(_filtre_template, "GRP_ID");
        setMarks(_filtre_template, new int[] {
            3, 5, 8, 11, 12, 13,
            LyFieldInfo.getMark("CLONE_FILTER", true),
            LyFieldInfo.getMark("TEMPLATE", true),
        });
        setBehavior(_filtre_template, null);
        final LyFieldBinding _filtre_templateBinding = new LyFieldBinding(
                "getTemplate", null, null, false, null, null, "DEFAULT");
        setBinding(_filtre_template, _filtre_templateBinding);
        // As with date_template, the relation targets the field's own parent class, filtre_cls;
        // unlike it, this one neither ignores context nor disables the toolbar.
        addClassInfo(_filtre_template, (LyClassInfo) getInfo("filtre_cls"),
                null);
        setAbstract(_filtre_template, false);
        setIgnoresContext(_filtre_template, false);
        setToolbarDisabled(_filtre_template, false);
        setShowAs(_filtre_template, LyRelationFieldInfo.ShowAs.DEFAULT);
        // Hands on to completeFieldInfos63 in the same way, so the chain continues past this
        // method only through this call.
        this.completeFieldInfos63();
    }
}
