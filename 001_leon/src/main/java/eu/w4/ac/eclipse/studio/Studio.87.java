package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Field setup for the studio meta-model. Every field info is fetched by its string key and cast to
 * the kind its setters need, so a mistyped key or a mismatched kind only shows up at run time.
 */
public class Studio extends LyMetaModel {

  /**
   * Sets up the step, union and union-binding fields, then hands over to completeFieldInfos76. The
   * chain 75, 76, 77 ends in checkFieldInfos, so the check runs only after every field in all
   * three methods is configured.
   */
  protected void completeFieldInfos75() {
    // The cast must match the kind registered under "step_target"; a relation cast on a text or
    // choice info throws ClassCastException.
    LyRelationFieldInfo _step_target = (LyRelationFieldInfo) getInfo("step_target");
    setParent(_step_target, getInfo("step_cls", false));
    setName(_step_target, "ATTR_STEP_TARGET");
    setGroup(_step_target, "GRP_STEP_SENS");
    setMarks(_step_target, new int[]{ 1, 3, 9, 17 });
    setBehavior(_step_target, null);
    LyFieldBinding _step_targetBinding = new LyFieldBinding("getTarget", null, null, false, null, null, "DEFAULT");
    setBinding(_step_target, _step_targetBinding);
    addClassInfo(_step_target, (LyClassInfo) getInfo("classinfo_cls"), null);
    addClassInfo(_step_target, (LyClassInfo) getInfo("structClassinfo_cls"), null);
    setAbstract(_step_target, false);
    setIgnoresContext(_step_target, true);
    setToolbarDisabled(_step_target, true);
    setShowAs(_step_target, LyRelationFieldInfo.ShowAs.DEFAULT);
    LyRelationFieldInfo _step_fields = (LyRelationFieldInfo) getInfo("step_fields");
    setParent(_step_fields, getInfo("step_cls", false));
    setName(_step_fields, "ATTR_STEP_FIELDS");
    setGroup(_step_fields, "GRP_STEP_SENS");
    setMarks(_step_fields, new int[]{ 1, 3, 4 });
    setBehavior(_step_fields, null);
    LyFieldBinding _step_fieldsBinding = new LyFieldBinding("getRelations", null, null, false, null, null, "DEFAULT");
    setBinding(_step_fields, _step_fieldsBinding);
    addClassInfo(_step_fields, (LyClassInfo) getInfo("relation_cls"), null);
    addClassInfo(_step_fields, (LyClassInfo) getInfo("struct_cls"), null);
    setNRows(_step_fields, 5);
    setAbstract(_step_fields, false);
    setIgnoresContext(_step_fields, true);
    setToolbarDisabled(_step_fields, true);
    setShowAs(_step_fields, LyRelationFieldInfo.ShowAs.DEFAULT);
    LyRelationFieldInfo _step_filtre = (LyRelationFieldInfo) getInfo("step_filtre");
    setParent(_step_filtre, getInfo("step_cls", false));
    setName(_step_filtre, "ATTR_STEP_FILTRE");
    setGroup(_step_filtre, "GRP_STEP_FILTRE");
    // Numeric marks and named marks share one array. getMark turns the name into a number at run
    // time, so the array's final contents are only known once that lookup returns.
    setMarks(_step_filtre, new int[]{ 5, 9, LyFieldInfo.getMark("STEP_SET_FILTER", true) });
    setBehavior(_step_filtre, null);
    LyFieldBinding _step_filtreBinding = new LyFieldBinding("getFilter", null, null, false, null, null, "DEFAULT");
    setBinding(_step_filtre, _step_filtreBinding);
    addClassInfo(_step_filtre, (LyClassInfo) getInfo("filtre_cls"), null);
    setAbstract(_step_filtre, false);
    setIgnoresContext(_step_filtre, true);
    // Among the step fields, only the filter relation keeps its toolbar enabled.
    setToolbarDisabled(_step_filtre, false);
    setShowAs(_step_filtre, LyRelationFieldInfo.ShowAs.DEFAULT);
    LyTextFieldInfo _union_id = (LyTextFieldInfo) getInfo("union_id");
    setParent(_union_id, getInfo("union_cls", false));
    setName(_union_id, "ATTR_UNION_ID");
    // Index 0 is never assigned and keeps Java's default of zero, so the marks passed on are {0,
    // 20, 23}.
    int[] unionMarks = new int[3];
    unionMarks[1] = 20;
    unionMarks[2] = 23;
    setMarks(_union_id, unionMarks);
    setBehavior(_union_id, null);
    // The id is read through hashCode, so it shows whatever that method returns for the bound
    // object.
    LyFieldBinding _union_idBinding = new LyFieldBinding("hashCode", null, null, false, null, null, "DEFAULT");
    setBinding(_union_id, _union_idBinding);
    LyTextFieldInfo _union_value = (LyTextFieldInfo) getInfo("union_value");
    setParent(_union_value, getInfo("union_cls", false));
    // The display key says FIELD1 while the info key is "union_value"; the two are separate
    // strings, and renaming one does not rename the other.
    setName(_union_value, "ATTR_UNION_FIELD1");
    setMarks(_union_value, new int[]{ 3, 4, 9, 11, 12, 13, 22 });
    setBehavior(_union_value, null);
    LyFieldBinding _union_valueBinding = new LyFieldBinding("getValue1", null, null, false, null, null, "DEFAULT");
    setBinding(_union_value, _union_valueBinding);
    setNCols(_union_value, 20);
    // Same settings as union_value except for the display key and the getter.
    LyTextFieldInfo _union_value2 = (LyTextFieldInfo) getInfo("union_value2");
    setParent(_union_value2, getInfo("union_cls", false));
    setName(_union_value2, "ATTR_UNION_FIELD2");
    setMarks(_union_value2, new int[]{ 3, 4, 9, 11, 12, 13, 22 });
    setBehavior(_union_value2, null);
    LyFieldBinding _union_value2Binding = new LyFieldBinding("getValue2", null, null, false, null, null, "DEFAULT");
    setBinding(_union_value2, _union_value2Binding);
    setNCols(_union_value2, 20);
    // The info key says classBinding1 while the display key says LOCATION1; both must keep
    // matching their own registries.
    LyRelationFieldInfo _unionbinding_classBinding1 = (LyRelationFieldInfo) getInfo("unionbinding_classBinding1");
    setParent(_unionbinding_classBinding1, getInfo("unionbinding_cls", false));
    setName(_unionbinding_classBinding1, "ATTR_UNIONBINDING_LOCATION1");
    setMarks(_unionbinding_classBinding1, new int[]{ 1, 3, 4, 9, 11, 12, 13 });
    setBehavior(_unionbinding_classBinding1, null);
    LyFieldBinding _unionbinding_classBinding1Binding = new LyFieldBinding("getClassBinding1", null, null, false, null, null, "DEFAULT");
    setBinding(_unionbinding_classBinding1, _unionbinding_classBinding1Binding);
    addClassInfo(_unionbinding_classBinding1, (LyClassInfo) getInfo("classbinding_cls"), null);
    // unionbinding_cls is registered next to classbinding_cls, so this relation can also take
    // another union binding.
    addClassInfo(_unionbinding_classBinding1, (LyClassInfo) getInfo("unionbinding_cls"), null);
    setAbstract(_unionbinding_classBinding1, false);
    setIgnoresContext(_unionbinding_classBinding1, true);
    setToolbarDisabled(_unionbinding_classBinding1, false);
    setShowAs(_unionbinding_classBinding1, LyRelationFieldInfo.ShowAs.DEFAULT);
    LyRelationFieldInfo _unionbinding_classBinding2 = (LyRelationFieldInfo) getInfo("unionbinding_classBinding2");
    setParent(_unionbinding_classBinding2, getInfo("unionbinding_cls", false));
    setName(_unionbinding_classBinding2, "ATTR_UNIONBINDING_LOCATION2");
    setMarks(_unionbinding_classBinding2, new int[]{ 1, 3, 4, 9, 11, 12, 13 });
    setBehavior(_unionbinding_classBinding2, null);
    LyFieldBinding _unionbinding_classBinding2Binding = new LyFieldBinding("getClassBinding2", null, null, false, null, null, "DEFAULT");
    setBinding(_unionbinding_classBinding2, _unionbinding_classBinding2Binding);
    addClassInfo(_unionbinding_classBinding2, (LyClassInfo) getInfo("classbinding_cls"), null);
    addClassInfo(_unionbinding_classBinding2, (LyClassInfo) getInfo("unionbinding_cls"), null);
    setAbstract(_unionbinding_classBinding2, false);
    setIgnoresContext(_unionbinding_classBinding2, true);
    setToolbarDisabled(_unionbinding_classBinding2, false);
    setShowAs(_unionbinding_classBinding2, LyRelationFieldInfo.ShowAs.DEFAULT);
    LyRelationFieldInfo _unionbinding_unionfield = (LyRelationFieldInfo) getInfo("unionbinding_unionfield");
    setParent(_unionbinding_unionfield, getInfo("unionbinding_cls", false));
    setName(_unionbinding_unionfield, "ATTR_UNIONBINDING_UNION_FIELDS");
    setMarks(_unionbinding_unionfield, new int[]{ 3, 4, 8 });
    setBehavior(_unionbinding_unionfield, null);
    LyFieldBinding _unionbinding_unionfieldBinding = new LyFieldBinding("getUnions", null, null, false, null, null, "DEFAULT");
    setBinding(_unionbinding_unionfield, _unionbinding_unionfieldBinding);
    addClassInfo(_unionbinding_unionfield, (LyClassInfo) getInfo("union_cls"), null);
    // At least one union is required.
    setMin(_unionbinding_unionfield, 1);
    setAbstract(_unionbinding_unionfield, false);
    // This is the only relation in these methods that does not ignore context.
    setIgnoresContext(_unionbinding_unionfield, false);
    setToolbarDisabled(_unionbinding_unionfield, true);
    setShowAs(_unionbinding_unionfield, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Continues the chain; the fields below are configured only after this whole method has run.
    completeFieldInfos76();
  }

  /**
   * Sets up the strict flag of union bindings and the unit fields, then hands over to
   * completeFieldInfos77.
   */
  protected void completeFieldInfos76() {
    LyChoiceFieldInfo _unionbinding_strict = (LyChoiceFieldInfo) getInfo("unionbinding_strict");
    setParent(_unionbinding_strict, getInfo("unionbinding_cls", false));
    setName(_unionbinding_strict, "ATTR_UNIONBINDING_STRICT");
    // Mark 31 is set on every choice field in these methods and on no other field.
    setMarks(_unionbinding_strict, new int[]{ 3, 4, 31 });
    setBehavior(_unionbinding_strict, null);
    LyFieldBinding _unionbinding_strictBinding = new LyFieldBinding("isStrict", null, null, false, null, null, "DEFAULT");
    setBinding(_unionbinding_strict, _unionbinding_strictBinding);
    // Options are added in the order no, then yes, and setSortBy(0) below is applied after both
    // options and their group are attached.
    addChoiceOption(_unionbinding_strict, (LyChoiceOption) getInfo("unionbinding_strict.no"));
    addChoiceOption(_unionbinding_strict, (LyChoiceOption) getInfo("unionbinding_strict.yes"));
    // The group key begins and ends with an underscore, unlike the option keys; it must match the
    // registered key exactly.
    addChoiceOptionGroup(_unionbinding_strict, (LyChoiceOptionGroup) getInfo("_unionbinding_strict.ChoiceOptionGroup1_"));
    setSortBy(_unionbinding_strict, 0);
    LyRelationFieldInfo _unit_javaname = (LyRelationFieldInfo) getInfo("unit_javaname");
    setParent(_unit_javaname, getInfo("unit_cls", false));
    setName(_unit_javaname, "ATTR_UNIT_JAVANAME");
    setGroup(_unit_javaname, "GRP_JAVACLASS");
    // Apart from its group and tab, this relation is configured the same way as units_javaname in
    // completeFieldInfos77.
    setMarks(_unit_javaname, new int[]{ 3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true) });
    setBehavior(_unit_javaname, null);
    LyFieldBinding _unit_javanameBinding = new LyFieldBinding("getJavaName", null, null, false, null, null, "DEFAULT");
    setBinding(_unit_javaname, _unit_javanameBinding);
    setTab(_unit_javaname, "TAB_ENTITY");
    addClassInfo(_unit_javaname, (LyClassInfo) getInfo("java_cls"), null);
    setAbstract(_unit_javaname, false);
    setIgnoresContext(_unit_javaname, true);
    setToolbarDisabled(_unit_javaname, false);
    setShowAs(_unit_javaname, LyRelationFieldInfo.ShowAs.DEFAULT);
    LyNumberFieldInfo _unit_factor = (LyNumberFieldInfo) getInfo("unit_factor");
    setParent(_unit_factor, getInfo("unit_cls", false));
    setName(_unit_factor, "ATTR_UNIT_FACTOR");
    setGroup(_unit_factor, "GRP_CFG");
    setMarks(_unit_factor, new int[]{ 3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true) });
    setBehavior(_unit_factor, null);
    LyFieldBinding _unit_factorBinding = new LyFieldBinding("getFactor", null, null, false, null, null, "DEFAULT");
    setBinding(_unit_factor, _unit_factorBinding);
    setTab(_unit_factor, "TAB_ENTITY");
    LyNumberFieldInfo _unit_offset = (LyNumberFieldInfo) getInfo("unit_offset");
    setParent(_unit_offset, getInfo("unit_cls", false));
    setName(_unit_offset, "ATTR_UNIT_OFFSET");
    setGroup(_unit_offset, "GRP_CFG");
    setMarks(_unit_offset, new int[]{ 3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true) });
    setBehavior(_unit_offset, null);
    LyFieldBinding _unit_offsetBinding = new LyFieldBinding("getOffset", null, null, false, null, null, "DEFAULT");
    setBinding(_unit_offset, _unit_offsetBinding);
    setTab(_unit_offset, "TAB_ENTITY");
    LyTextFieldInfo _unit_value = (LyTextFieldInfo) getInfo("unit_value");
    setParent(_unit_value, getInfo("unit_cls", false));
    setName(_unit_value, "ATTR_UNIT_VALUE");
    setGroup(_unit_value, "GRP_CFG");
    // Unlike the other unit fields, the value carries only marks 5 and 23 and none of the named
    // marks.
    setMarks(_unit_value, new int[]{ 5, 23 });
    setBehavior(_unit_value, null);
    LyFieldBinding _unit_valueBinding = new LyFieldBinding("getValue", null, null, false, null, null, "DEFAULT");
    setBinding(_unit_value, _unit_valueBinding);
    setTab(_unit_value, "TAB_ENTITY");
    // A single-line field 40 columns wide that holds up to 255 characters; the same three sizes
    // are used for the unit name, the unit alias and the units name.
    setNRows(_unit_value, 1);
    setNCols(_unit_value, 40);
    setMaxChars(_unit_value, 255);
    LyTextFieldInfo _unit_name = (LyTextFieldInfo) getInfo("unit_name");
    setParent(_unit_name, getInfo("unit_cls", false));
    setName(_unit_name, "ATTR_UNIT_NAME");
    setGroup(_unit_name, "GRP_ID");
    // Mark 1 is set on the unit name but not on the alias, which has mark 5 in its place; the
    // named marks are the same for both.
    setMarks(_unit_name, new int[]{ 1, 3, 4, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("STRING_CREATION", true) });
    setBehavior(_unit_name, null);
    LyFieldBinding _unit_nameBinding = new LyFieldBinding("getName", null, null, false, null, null, "DEFAULT");
    setBinding(_unit_name, _unit_nameBinding);
    setTab(_unit_name, "TAB_ENTITY");
    setNRows(_unit_name, 1);
    setNCols(_unit_name, 40);
    setMaxChars(_unit_name, 255);
    LyTextFieldInfo _unit_alias = (LyTextFieldInfo) getInfo("unit_alias");
    setParent(_unit_alias, getInfo("unit_cls", false));
    setName(_unit_alias, "ATTR_UNIT_ALIAS");
    setGroup(_unit_alias, "GRP_ID");
    setMarks(_unit_alias, new int[]{ 3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("STRING_CREATION", true) });
    setBehavior(_unit_alias, null);
    // The alias is bound to getInternalAlias, not to a getter named after the field.
    LyFieldBinding _unit_aliasBinding = new LyFieldBinding("getInternalAlias", null, null, false, null, null, "DEFAULT");
    setBinding(_unit_alias, _unit_aliasBinding);
    setTab(_unit_alias, "TAB_ENTITY");
    setNRows(_unit_alias, 1);
    setNCols(_unit_alias, 40);
    setMaxChars(_unit_alias, 255);
    LyChoiceFieldInfo _unit_print = (LyChoiceFieldInfo) getInfo("unit_print");
    setParent(_unit_print, getInfo("unit_cls", false));
    setName(_unit_print, "ATTR_UNIT_PRINT");
    setGroup(_unit_print, "GRP_CFG");
    setMarks(_unit_print, new int[]{ 3, 4, 5, 31, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true) });
    setBehavior(_unit_print, null);
    LyFieldBinding _unit_printBinding = new LyFieldBinding("isPrint", null, null, false, null, null, "DEFAULT");
    setBinding(_unit_print, _unit_printBinding);
    setTab(_unit_print, "TAB_ENTITY");
    addChoiceOption(_unit_print, (LyChoiceOption) getInfo("unit_print.no"));
    addChoiceOption(_unit_print, (LyChoiceOption) getInfo("unit_print.yes"));
    addChoiceOptionGroup(_unit_print, (LyChoiceOptionGroup) getInfo("_unit_print.ChoiceOptionGroup1_"));
    setSortBy(_unit_print, 0);
    LyRelationFieldInfo _unit_format = (LyRelationFieldInfo) getInfo("unit_format");
    setParent(_unit_format, getInfo("unit_cls", false));
    setName(_unit_format, "ATTR_UNIT_FORMAT");
    setGroup(_unit_format, "GRP_CFG");
    // The format relation has CONSULT_STUDIO but not MARK_TEMPLATE_FIELDS_COPY, unlike the other
    // unit fields that carry named marks.
    setMarks(_unit_format, new int[]{ 3, 4, 5, LyFieldInfo.getMark("CONSULT_STUDIO", true) });
    setBehavior(_unit_format, null);
    LyFieldBinding _unit_formatBinding = new LyFieldBinding("getFormat", null, null, false, null, null, "DEFAULT");
    setBinding(_unit_format, _unit_formatBinding);
    setTab(_unit_format, "TAB_ENTITY");
    addClassInfo(_unit_format, (LyClassInfo) getInfo("format_cls"), null);
    setAbstract(_unit_format, false);
    setIgnoresContext(_unit_format, true);
    setToolbarDisabled(_unit_format, false);
    setShowAs(_unit_format, LyRelationFieldInfo.ShowAs.DEFAULT);
    completeFieldInfos77();
  }

  /**
   * Sets up the units fields and ends the chain with checkFieldInfos.
   */
  protected void completeFieldInfos77() {
    LyRelationFieldInfo _units_javaname = (LyRelationFieldInfo) getInfo("units_javaname");
    setParent(_units_javaname, getInfo("units_cls", false));
    setName(_units_javaname, "ATTR_UNITS_JAVANAME");
    setGroup(_units_javaname, "GRP_JAVACLASS");
    setMarks(_units_javaname, new int[]{ 3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true) });
    setBehavior(_units_javaname, null);
    LyFieldBinding _units_javanameBinding = new LyFieldBinding("getJavaName", null, null, false, null, null, "DEFAULT");
    setBinding(_units_javaname, _units_javanameBinding);
    setTab(_units_javaname, "TAB_ENTITY");
    addClassInfo(_units_javaname, (LyClassInfo) getInfo("java_cls"), null);
    setAbstract(_units_javaname, false);
    setIgnoresContext(_units_javaname, true);
    setToolbarDisabled(_units_javaname, false);
    setShowAs(_units_javaname, LyRelationFieldInfo.ShowAs.DEFAULT);
    LyTextFieldInfo _units_name = (LyTextFieldInfo) getInfo("units_name");
    setParent(_units_name, getInfo("units_cls", false));
    setName(_units_name, "ATTR_UNITS_NAME");
    setGroup(_units_name, "GRP_ID");
    setMarks(_units_name, new int[]{ 1, 3, 4, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("STRING_CREATION", true) });
    setBehavior(_units_name, null);
    LyFieldBinding _units_nameBinding = new LyFieldBinding("getName", null, null, false, null, null, "DEFAULT");
    setBinding(_units_name, _units_nameBinding);
    setTab(_units_name, "TAB_ENTITY");
    setNRows(_units_name, 1);
    setNCols(_units_name, 40);
    setMaxChars(_units_name, 255);
    LyChoiceFieldInfo _units_convert = (LyChoiceFieldInfo) getInfo("units_convert");
    setParent(_units_convert, getInfo("units_cls", false));
    setName(_units_convert, "ATTR_UNITS_CONVERT");
    setGroup(_units_convert, "GRP_ID");
    // Mark 8 is shared only with the union-fields relation of union bindings, and that relation is
    // the one with a minimum of one.
    setMarks(_units_convert, new int[]{ 3, 4, 8, 31, LyFieldInfo.getMark("CONSULT_STUDIO", true) });
    setBehavior(_units_convert, null);
    LyFieldBinding _units_convertBinding = new LyFieldBinding("isConvert", null, null, false, null, null, "DEFAULT");
    setBinding(_units_convert, _units_convertBinding);
    setTab(_units_convert, "TAB_ENTITY");
    addChoiceOption(_units_convert, (LyChoiceOption) getInfo("units_convert.no"));
    addChoiceOption(_units_convert, (LyChoiceOption) getInfo("units_convert.yes"));
    addChoiceOptionGroup(_units_convert, (LyChoiceOptionGroup) getInfo("_units_convert.ChoiceOptionGroup1_"));
    setSortBy(_units_convert, 0);
    LyRelationFieldInfo _units_unit = (LyRelationFieldInfo) getInfo("units_unit");
    setParent(_units_unit, getInfo("units_cls", false));
    setName(_units_unit, "ATTR_UNITS_UNIT");
    setGroup(_units_unit, "GRP_CFG");
    setMarks(_units_unit, new int[]{ 3, 4, 5, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true) });
    setBehavior(_units_unit, null);
    LyFieldBinding _units_unitBinding = new LyFieldBinding("getUnits", null, null, false, null, null, "DEFAULT");
    setBinding(_units_unit, _units_unitBinding);
    setTab(_units_unit, "TAB_ENTITY");
    // Targets unit_cls, so each entry is a unit configured by the unit fields in
    // completeFieldInfos76.
    addClassInfo(_units_unit, (LyClassInfo) getInfo("unit_cls"), null);
    // Shown five rows high, the same as the step fields relation.
    setNRows(_units_unit, 5);
    setAbstract(_units_unit, false);
    setIgnoresContext(_units_unit, true);
    setToolbarDisabled(_units_unit, false);
    setShowAs(_units_unit, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Runs last, after all three methods have configured their fields; any setting made after this
    // call is not checked here.
    checkFieldInfos();
  }
}
