package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;

public class Studio extends LyMetaModel {

    // Registers the meta-model entries for structure bindings, text fields,
    // typed fields, arrays and choice fields, then continues with createInfos14().
    protected void createInfos13() {

		newChoiceOption("struct_binding_unionbind", "CLASS_UNIONBINDING", null, "unionbinding_cls", false, false, false, false);
		
		newChoiceOption("struct_binding_ldapbind", "CLASS_CLASSBINDING_LDAP", null, "classbinding_ldap_cls", false, false, false, false);
		
		newRelationFieldInfo("struct_binding", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		
		
		// getInfo results are cast to LyAction. A name registered as some other kind of info would
		// throw ClassCastException here.
		newAction("createStruct", (LyAction) getInfo("createNoTabs"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
		
		// These three setters and set_structbindings share the "_set" base with the same
		// controller, behavior and builder. They differ only by name.
		newAction("setStructCache", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		
		newAction("setStructUnit", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		
		newAction("setStructRule", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		
		// The behavior slot holds a command class, and the sixth argument is a view path.
		// generateTextEncoder uses the same command and view with a different base action.
		newAction("generateStructClassBehavior", (LyAction) getInfo("generateBehavior"), null, "eu.w4.ac.command.GenerateBehaviorCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
		
		newAction("set_structbindings", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		
		
		
		// Each class info here passes "fieldinfo_cls" in both info slots. The field infos
		// registered after it, up to the next class info, carry its prefix.
		newClassInfo("text_cls", (LyClassInfo) getInfo("fieldinfo_cls"), (LyClassInfo) getInfo("fieldinfo_cls"), "eu.w4.ac.src.fields.Text_cls", "eu.w4.ac.behavior.form.classes.TextFieldsClassBehavior", false, false, null);
		
		newRelationFieldInfo("text_template", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		// For BOOLEAN choice fields, the option values are the strings "false" and "true". In each
		// such group, the "false" option is the one registered with the fifth flag true.
		newChoiceFieldInfo("text_multiple", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		newChoiceOptionGroup("_text_multiple.ChoiceOptionGroup1_", null, null, null);
		
		newChoiceOption("text_multiple.no", "ENUM_NO", null, "false", true, false, false, false);
		
		newChoiceOption("text_multiple.yes", "ENUM_YES", null, "true", false, false, false, false);
		
		newChoiceFieldInfo("text_type", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_text_type.ChoiceOptionGroup1_", null, null, null);
		
		// These option names use the relation_text prefix, not text_type. Lookups by name must use
		// them exactly as written.
		newChoiceOption("relation_text.standard", "ENUM_TEXT_TYPE_STANDARD", null, "0", true, false, false, false);
		
		newChoiceOption("relation_text.rich", "ENUM_TEXT_TYPE_RICH", null, "1", false, false, false, false);
		
		newChoiceFieldInfo("text_multilingual", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		newChoiceOptionGroup("_text_multilingual.ChoiceOptionGroup1_", null, null, null);
		
		newChoiceOption("text_multilingual.no", "ENUM_NO", null, "false", true, false, false, false);
		
		newChoiceOption("text_multilingual.yes", "ENUM_YES", null, "true", false, false, false, false);
		
		newChoiceFieldInfo("text_choice_format", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_text_choice_format.ChoiceOptionGroup1_", null, null, null);
		
		newChoiceOption("text_choice_format.none", "ENUM_NO_FORMAT", null, "0", true, false, false, false);
		
		newChoiceOption("text_choice_format.format", "ENUM_FORMAT", null, "1", false, false, false, false);
		
		newChoiceOption("text_choice_format.regexp", "ENUM_REGEXP", null, "2", false, false, false, false);
		
		newRelationFieldInfo("text_format_regex", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newTextFieldInfo("text_format", null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		newNumberFieldInfo("text_nrows", null, null, LyNumberFieldInfo.Type.INT, false);
		
		newNumberFieldInfo("text_ncols", null, null, LyNumberFieldInfo.Type.INT, false);
		
		newRelationFieldInfo("text_encoding_javaname", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newNumberFieldInfo("text_min", null, null, LyNumberFieldInfo.Type.INT, false);
		
		newNumberFieldInfo("text_max", null, null, LyNumberFieldInfo.Type.INT, false);
		
		newChoiceFieldInfo("text_unit_choice", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_text_unit_choice.ChoiceOptionGroup1_", null, null, null);
		
		// Neither option here sets the fifth flag to true. Every other option group in this method
		// sets it on its first option.
		newChoiceOption("text_unit_choice_unit", "ENUM_CHOICE_UNIT", null, "0", false, false, false, false);
		
		newChoiceOption("text_unit_choice_units", "ENUM_CHOICE_UNITS", null, "1", false, false, false, false);
		
		newRelationFieldInfo("text_units", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("text_unit", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newTextFieldInfo("text_default", null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		// text_chartype and typedfield_subtype are the only relation fields here with the fifth
		// argument true.
		newRelationFieldInfo("text_chartype", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newAction("createText", (LyAction) getInfo("createNoTabs"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
		
		// Unlike the other set actions, this one builds on "setNoTabs" and uses StudioSetBuilder
		// instead of LySetBuilder.
		newAction("setText", (LyAction) getInfo("setNoTabs"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "eu.w4.ac.builder.form.StudioSetBuilder", null, null);
		
		newAction("setTextUnit", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		
		newAction("setTextCharType", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		
		newAction("generateTextEncoder", (LyAction) getInfo("generateEncoder"), null, "eu.w4.ac.command.GenerateBehaviorCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
		
		
		
		newClassInfo("typedfield_cls", (LyClassInfo) getInfo("fieldinfo_cls"), (LyClassInfo) getInfo("fieldinfo_cls"), "eu.w4.ac.src.fields.TypedField_cls", "eu.w4.ac.behavior.form.classes.TypedfieldFieldsClassBehavior", false, false, null);
		
		newRelationFieldInfo("typedfield_behavior", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("typedfield_type", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("typedfield_subtype", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newChoiceFieldInfo("typedfield_calculated", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		newChoiceOptionGroup("_typedfield_calculated.ChoiceOptionGroup1_", null, null, null);
		
		newChoiceOption("typedfield_calculated.no", "ENUM_NO", null, "false", true, false, false, false);
		
		newChoiceOption("typedfield_calculated.yes", "ENUM_YES", null, "true", false, false, false, false);
		
		newRelationFieldInfo("typedfield_unit", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newAction("createTypedField", (LyAction) getInfo("createNoTabs"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
		
		
		
		newClassInfo("array_cls", (LyClassInfo) getInfo("fieldinfo_cls"), (LyClassInfo) getInfo("fieldinfo_cls"), "eu.w4.ac.src.fields.Array_cls", "eu.w4.ac.behavior.form.classes.ArrayFieldsClassBehavior", false, false, null);
		
		newRelationFieldInfo("array_template", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, true, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("array_field", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		// SHORT limits array_cmin, array_cmax and array_nrows to -32768..32767, unlike the INT
		// text fields above.
		newNumberFieldInfo("array_cmin", null, null, LyNumberFieldInfo.Type.SHORT, false);
		
		newNumberFieldInfo("array_cmax", null, null, LyNumberFieldInfo.Type.SHORT, false);
		
		newNumberFieldInfo("array_nrows", null, null, LyNumberFieldInfo.Type.SHORT, false);
		
		newChoiceFieldInfo("array_binding_choice", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_array_binding_choice.ChoiceOptionGroup1_", null, null, null);
		
		// The stored values are 0, 1 and 3, and no option maps to 2. Code reading
		// array_binding_choice must not assume a contiguous range.
		newChoiceOption("array_physical_binding", "ENUM_ARRAY_BINDING_TYPE_PHY", null, "0", true, false, false, false);
		
		newChoiceOption("array_daemon_binding", "ENUM_ARRAY_BINDING_TYPE_DAEMON", null, "1", false, false, false, false);
		
		newChoiceOption("array_path_binding", "ENUM_FIELDINFO_BINDING_TYPE_PATH", null, "3", false, false, false, false);
		
		newRelationFieldInfo("array_arraydaemon", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newAction("createArray", (LyAction) getInfo("createNoTabs"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
		
		// Every argument after the name is null. The only configuration this action gets here is
		// the AND filter attached just below.
		newAction("setArrayField", null, null, null, null, null, null);
		
		// The filter is attached to "setArrayField", so it must be created after that action is
		// registered at line 169. Moving it earlier would give setParent a missing parent.
		LyFilter __setArrayField_Filter1_ = newFilter("_setArrayField.Filter1_", null, LyFilter.Type.AND, LyTag.Model.FULL);
		// The application is set only if no entry named "_setArrayField.Filter1_" is registered
		// yet. A filter already known to the application keeps its existing link.
		if (_application.getInfo("_setArrayField.Filter1_") == null)
			setApplication(__setArrayField_Filter1_, _application);
		setParent(__setArrayField_Filter1_, getInfo("setArrayField", false));
		
		
		newClassInfo("choice_cls", (LyClassInfo) getInfo("fieldinfo_cls"), (LyClassInfo) getInfo("fieldinfo_cls"), "eu.w4.ac.src.fields.Choice_cls", "eu.w4.ac.behavior.form.classes.ChoiceFieldsClassBehavior", false, false, null);
		
		newRelationFieldInfo("choice_template", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newChoiceFieldInfo("choice_type", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_choice_type.ChoiceOptionGroup1_", null, null, null);
		
		newChoiceOption("choice_type.enum", "ENUM_CHOICE_TYPE_ENUM", null, "0", true, false, false, false);
		
		newChoiceOption("choice_type.boolean", "ENUM_CHOICE_TYPE_BOOLEAN", null, "1", false, false, false, false);
		
		newChoiceFieldInfo("choice_multiple", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		newChoiceOptionGroup("_choice_multiple.ChoiceOptionGroup1_", null, null, null);
		
		newChoiceOption("choice_multiple.no", "ENUM_NO", null, "false", true, false, false, false);
		
		newChoiceOption("choice_multiple.yes", "ENUM_YES", null, "true", false, false, false, false);
		
		newChoiceFieldInfo("choice_not", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		newChoiceOptionGroup("_choice_not.ChoiceOptionGroup1_", null, null, null);
		
		newChoiceOption("choice_not.false", "ENUM_NO", null, "false", true, false, false, false);
		
		newChoiceOption("choice_not.true", "ENUM_YES", null, "true", false, false, false, false);
		
		newChoiceFieldInfo("choice_sort_by", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_choice_sort_by.ChoiceOptionGroup1_", null, null, null);
		
		newChoiceOption("choice_sort_by.index", "CHOICE_SORT_BY_INDEX", null, "0", true, false, false, false);
		
		newChoiceOption("choice_sort_by.id", "CHOICE_SORT_BY_ID", null, "1", false, false, false, false);
		
		newChoiceOption("choice_sort_by.name", "CHOICE_SORT_BY_NAME", null, "2", false, false, false, false);
		
		newChoiceOption("choice_sort_by.value", "CHOICE_SORT_BY_VALUE", null, "3", false, false, false, false);
		
		newNumberFieldInfo("choice_ncols", null, null, LyNumberFieldInfo.Type.INT, false);
		
		// This is the only field info in this method given a second argument ("mode").
		newChoiceFieldInfo("choice_mode", "mode", null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_choice_mode.ChoiceOptionGroup1_", null, null, null);
		
		// The stored value is the string "false" although the field's type is ENUM.
		newChoiceOption("choice_mode_classic", "CHOICE_MODE_CLASSIC", null, "false", true, false, false, false);
		
	
		// This call must stay last so that entries registered in createInfos14() can look up the
		// infos created above by name.
		createInfos14();
    }

}
