package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

@SuppressWarnings("all")
public class Studio extends LyMetaModel
{
    
    
    /**
     * Each block looks up an option by id and sets its group as parent. An id that resolves to an
     * info of another type makes the cast throw ClassCastException. This holds both for the option
     * casts and for the LyFieldInfo casts on rule targets.
     */
    protected void completeChoiceOptions6()
    {
		// Attaches each choice option to its group and registers the rules it triggers

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldinfo_binding_infobind");
			setParent(item, getInfo("_fieldinfo_binding_choice.ChoiceOptionGroup1_",
					false));
			addRule(
					item,
					newRule("_fieldinfo_binding_infobind.Rule1_",
							(LyFieldInfo) getInfo("fieldinfo_binding"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			// The rule is fetched back by the same id string given to newRule. The two strings
			// must stay identical, or a different info, or none, would be parented to this option.
			// Rule ids follow "_<option id>.RuleN_" with N counting from 1 per option.
			setParent(getInfo("_fieldinfo_binding_infobind.Rule1_"), item);
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldinfo_binding_fieldsbind");
			setParent(item, getInfo("_fieldinfo_binding_choice.ChoiceOptionGroup1_",
					false));
			addRule(
					item,
					newRule("_fieldinfo_binding_fieldsbind.Rule1_",
							(LyFieldInfo) getInfo("fieldinfo_binding"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_fieldinfo_binding_fieldsbind.Rule1_"), item);
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldinfo_binding_ldapbind");
			setParent(item, getInfo("_fieldinfo_binding_choice.ChoiceOptionGroup1_",
					false));
			addRule(
					item,
					newRule("_fieldinfo_binding_ldapbind.Rule1_",
							(LyFieldInfo) getInfo("fieldinfo_binding"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_fieldinfo_binding_ldapbind.Rule1_"), item);
		}

		{
			// The fieldInfoStatus options only join their group and carry no rules.
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.choice");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.date");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.file");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.number");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.relation");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.text");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.array");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.struct");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("fieldInfoStatus.typedfield");
			setParent(item, getInfo("_fieldInfoStatus.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("file_mimetype.text");
			setParent(item, getInfo("_file_mimetype.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("file_mimetype.image");
			setParent(item, getInfo("_file_mimetype.ChoiceOptionGroup1_",
					false));
			// Rules 1 and 2 clear file_nrows and file_ncols, then rules 3 and 4 apply SET_EDITABLE
			// with true to the same two fields. Each target therefore has two rules, which need
			// distinct ids.
			addRule(
					item,
					newRule("_file_mimetype.image.Rule1_",
							(LyFieldInfo) getInfo("file_nrows"), -1,
							LyRule.Operation.CLEAR, false, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.image.Rule1_"), item);

			addRule(
					item,
					newRule("_file_mimetype.image.Rule2_",
							(LyFieldInfo) getInfo("file_ncols"), -1,
							LyRule.Operation.CLEAR, false, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.image.Rule2_"), item);

			addRule(
					item,
					newRule("_file_mimetype.image.Rule3_",
							(LyFieldInfo) getInfo("file_nrows"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.image.Rule3_"), item);

			addRule(
					item,
					newRule("_file_mimetype.image.Rule4_",
							(LyFieldInfo) getInfo("file_ncols"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.image.Rule4_"), item);
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("file_mimetype.url");
			setParent(item, getInfo("_file_mimetype.ChoiceOptionGroup1_",
					false));
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("file_mimetype.dir");
			setParent(item, getInfo("_file_mimetype.ChoiceOptionGroup1_",
					false));
			// Rules 1 to 6 clear default, attachment handler, attachment directory, directory and
			// filter. Rules 7 to 10 then apply SET_EDITABLE with false to default, attachment
			// directory, directory and filter. The image option passes true to its SET_EDITABLE
			// rules.
			addRule(
					item,
					newRule("_file_mimetype.dir.Rule1_",
							(LyFieldInfo) getInfo("file_default"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule1_"), item);

			// file_attachmenthandler is the only target here with two different operations, a
			// RESET followed by a CLEAR. It gets no SET_EDITABLE rule, unlike the other cleared
			// fields.
			addRule(
					item,
					newRule("_file_mimetype.dir.Rule2_",
							(LyFieldInfo) getInfo("file_attachmenthandler"), -1,
							LyRule.Operation.RESET, false, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule2_"), item);

			addRule(
					item,
					newRule("_file_mimetype.dir.Rule3_",
							(LyFieldInfo) getInfo("file_attachmenthandler"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule3_"), item);

			addRule(
					item,
					newRule("_file_mimetype.dir.Rule4_",
							(LyFieldInfo) getInfo("file_attachmentdirectory"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule4_"), item);

			addRule(
					item,
					newRule("_file_mimetype.dir.Rule5_",
							(LyFieldInfo) getInfo("file_directory"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule5_"), item);

			addRule(
					item,
					newRule("_file_mimetype.dir.Rule6_",
							(LyFieldInfo) getInfo("file_filter"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule6_"), item);

			addRule(
					item,
					newRule("_file_mimetype.dir.Rule7_",
							(LyFieldInfo) getInfo("file_default"), -1,
							LyRule.Operation.SET_EDITABLE, false, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule7_"), item);

			addRule(
					item,
					newRule("_file_mimetype.dir.Rule8_",
							(LyFieldInfo) getInfo("file_attachmentdirectory"), -1,
							LyRule.Operation.SET_EDITABLE, false, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule8_"), item);

			addRule(
					item,
					newRule("_file_mimetype.dir.Rule9_",
							(LyFieldInfo) getInfo("file_directory"), -1,
							LyRule.Operation.SET_EDITABLE, false, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule9_"), item);

			addRule(
					item,
					newRule("_file_mimetype.dir.Rule10_",
							(LyFieldInfo) getInfo("file_filter"), -1,
							LyRule.Operation.SET_EDITABLE, false, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_file_mimetype.dir.Rule10_"), item);
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("number_type.int");
			setParent(item, getInfo("_number_type.ChoiceOptionGroup1_", false));
			// The int, short and long options each clear number_decimals and number_precision. The
			// float and double options further down apply SET_EDITABLE with true to the same two
			// fields instead. A new number type should follow one of these two patterns.
			addRule(
					item,
					newRule("_number_type.int.Rule1_",
							(LyFieldInfo) getInfo("number_decimals"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.int.Rule1_"), item);

			addRule(
					item,
					newRule("_number_type.int.Rule2_",
							(LyFieldInfo) getInfo("number_precision"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.int.Rule2_"), item);
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("number_type.short");
			setParent(item, getInfo("_number_type.ChoiceOptionGroup1_", false));
			addRule(
					item,
					newRule("_number_type.short.Rule1_",
							(LyFieldInfo) getInfo("number_decimals"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.short.Rule1_"), item);

			addRule(
					item,
					newRule("_number_type.short.Rule2_",
							(LyFieldInfo) getInfo("number_precision"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.short.Rule2_"), item);
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("number_type.long");
			setParent(item, getInfo("_number_type.ChoiceOptionGroup1_", false));
			addRule(
					item,
					newRule("_number_type.long.Rule1_",
							(LyFieldInfo) getInfo("number_decimals"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.long.Rule1_"), item);

			addRule(
					item,
					newRule("_number_type.long.Rule2_",
							(LyFieldInfo) getInfo("number_precision"), -1,
							LyRule.Operation.CLEAR, true, null, null, null,
							null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.long.Rule2_"), item);
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("number_type.float");
			setParent(item, getInfo("_number_type.ChoiceOptionGroup1_", false));
			addRule(
					item,
					newRule("_number_type.float.Rule1_",
							(LyFieldInfo) getInfo("number_decimals"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.float.Rule1_"), item);

			addRule(
					item,
					newRule("_number_type.float.Rule2_",
							(LyFieldInfo) getInfo("number_precision"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.float.Rule2_"), item);
		}

		{
			LyChoiceOption item = (LyChoiceOption) getInfo("number_type.double");
			setParent(item, getInfo("_number_type.ChoiceOptionGroup1_", false));
			addRule(
					item,
					newRule("_number_type.double.Rule1_",
							(LyFieldInfo) getInfo("number_decimals"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.double.Rule1_"), item);

			addRule(
					item,
					newRule("_number_type.double.Rule2_",
							(LyFieldInfo) getInfo("number_precision"), -1,
							LyRule.Operation.SET_EDITABLE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_number_type.double.Rule2_"), item);
		}

		{
			// This is the only SET_VALUE rule in this part, and its target is number_units.
			LyChoiceOption item = (LyChoiceOption) getInfo("number_unit_choice_unit");
			setParent(item,
					getInfo("_number_unit_choice.ChoiceOptionGroup1_", false));
			addRule(
					item,
					newRule("_number_unit_choice_unit.Rule1_",
							(LyFieldInfo) getInfo("number_units"), -1,
							LyRule.Operation.SET_VALUE, true, null, null,
							null, null, LyTag.Model.FULL));
			setParent(getInfo("_number_unit_choice_unit.Rule1_"), item);
		}

        // This call continues the chain and has to stay last. Moving it earlier would run the next
        // step before the options above have their groups and rules.
        completeChoiceOptions7();
        
    }
    
    
}
