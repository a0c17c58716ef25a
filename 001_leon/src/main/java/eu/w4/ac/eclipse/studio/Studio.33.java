package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

/**
 * Metamodel whose choice options are looked up by name from the inherited registry and attached to
 * their option groups and enabling rules.
 */
public class Studio extends LyMetaModel {

  /**
   * Parents each choice option to its group and attaches the rules that selecting "local.no" or
   * "ldap_local.no" applies. Every name must already resolve through getInfo, and the result must
   * be a LyChoiceOption, or the cast throws ClassCastException. The work continues in
   * completeChoiceOptions2, called at the end.
   */
  protected void completeChoiceOptions1() {
    LyChoiceOption _local_no;
    _local_no     = (LyChoiceOption) getInfo("local.no");

    setParent(_local_no, getInfo("_fbindhelper_local.ChoiceOptionGroup1_", false));

    // Selecting "local.no" gets five SET_ENABLED rules passing true, one each for the value,
    // cbind, default, is_id and load fields of fbindhelper. "local.yes" gets none.
    addRule(
      _local_no, newRule(
      "_local.no.Rule1_",
      (LyFieldInfo) getInfo("fbindhelper_value"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    // The rule is fetched by the name just given to newRule, so it must be added before this
    // lookup. It is then parented to the same option that owns it.
    setParent(getInfo("_local.no.Rule1_"), getInfo("local.no"));
    // Each rule name ends in a number one higher than the last (Rule1, Rule2, ...). Keep the name
    // here matching the one in the setParent lookup that follows.
    addRule(
      _local_no, newRule(
      "_local.no.Rule2_",
      (LyFieldInfo) getInfo("fbindhelper_cbind"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    setParent(getInfo("_local.no.Rule2_"), getInfo("local.no"));
    addRule(
      _local_no, newRule(
      "_local.no.Rule3_",
      (LyFieldInfo) getInfo("fbindhelper_default"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    setParent(getInfo("_local.no.Rule3_"), getInfo("local.no"));
    addRule(
      _local_no, newRule(
      "_local.no.Rule4_",
      (LyFieldInfo) getInfo("fbindhelper_is_id"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    setParent(getInfo("_local.no.Rule4_"), getInfo("local.no"));
    addRule(
      _local_no, newRule(
      "_local.no.Rule5_",
      (LyFieldInfo) getInfo("fbindhelper_load"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    setParent(getInfo("_local.no.Rule5_"), getInfo("local.no"));

    // "local.yes" and "local.no" share the same group, so both sit under one choice.
    LyChoiceOption _local_yes;
    _local_yes     = (LyChoiceOption) getInfo("local.yes");

    setParent(_local_yes, getInfo("_fbindhelper_local.ChoiceOptionGroup1_", false));


    // Each two-way yes/no or true/false pair below goes under one shared group, with no rules.
    LyChoiceOption _load_no;
    _load_no     = (LyChoiceOption) getInfo("load.no");

    setParent(_load_no, getInfo("_fbindhelper_load.ChoiceOptionGroup1_", false));


    LyChoiceOption _load_yes;
    _load_yes     = (LyChoiceOption) getInfo("load.yes");

    setParent(_load_yes, getInfo("_fbindhelper_load.ChoiceOptionGroup1_", false));


    // The default, blob and clob peer types share one group. The fieldbinding peer types further
    // down use their own group.
    LyChoiceOption _fbindhelper_peerType_default;
    _fbindhelper_peerType_default     = (LyChoiceOption) getInfo("fbindhelper_peerType.default");

    setParent(_fbindhelper_peerType_default, getInfo("_fbindhelper_peerType.ChoiceOptionGroup1_", false));


    LyChoiceOption _fbindhelper_peerType_blob;
    _fbindhelper_peerType_blob     = (LyChoiceOption) getInfo("fbindhelper_peerType.blob");

    setParent(_fbindhelper_peerType_blob, getInfo("_fbindhelper_peerType.ChoiceOptionGroup1_", false));


    LyChoiceOption _fbindhelper_peerType_clob;
    _fbindhelper_peerType_clob     = (LyChoiceOption) getInfo("fbindhelper_peerType.clob");

    setParent(_fbindhelper_peerType_clob, getInfo("_fbindhelper_peerType.ChoiceOptionGroup1_", false));


    LyChoiceOption _ldap_parent_no;
    _ldap_parent_no     = (LyChoiceOption) getInfo("ldap_parent.no");

    setParent(_ldap_parent_no, getInfo("_fbindldaphelper_parent.ChoiceOptionGroup1_", false));


    LyChoiceOption _ldap_parent_yes;
    _ldap_parent_yes     = (LyChoiceOption) getInfo("ldap_parent.yes");

    setParent(_ldap_parent_yes, getInfo("_fbindldaphelper_parent.ChoiceOptionGroup1_", false));


    LyChoiceOption _ldap_binary_no;
    _ldap_binary_no     = (LyChoiceOption) getInfo("ldap_binary.no");

    setParent(_ldap_binary_no, getInfo("_fbindldaphelper_binary.ChoiceOptionGroup1_", false));


    LyChoiceOption _ldap_binary_yes;
    _ldap_binary_yes     = (LyChoiceOption) getInfo("ldap_binary.yes");

    setParent(_ldap_binary_yes, getInfo("_fbindldaphelper_binary.ChoiceOptionGroup1_", false));


    // This mirrors "local.no" for the LDAP helper, but with four rules covering value, parent,
    // binary and load. There is no cbind, default or is_id rule here.
    LyChoiceOption _ldap_local_no;
    _ldap_local_no     = (LyChoiceOption) getInfo("ldap_local.no");

    setParent(_ldap_local_no, getInfo("_fbindldaphelper_local.ChoiceOptionGroup1_", false));

    // The rules below use the same -1, true, null and FULL arguments as the "local.no" rules. Only
    // the rule name and target field change.
    addRule(
      _ldap_local_no, newRule(
      "_ldap_local.no.Rule1_",
      (LyFieldInfo) getInfo("fbindldaphelper_value"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    // The owning option is fetched again by name rather than reused from _ldap_local_no. Both must
    // refer to the same registered option.
    setParent(getInfo("_ldap_local.no.Rule1_"), getInfo("ldap_local.no"));
    addRule(
      _ldap_local_no, newRule(
      "_ldap_local.no.Rule2_",
      (LyFieldInfo) getInfo("fbindldaphelper_parent"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    setParent(getInfo("_ldap_local.no.Rule2_"), getInfo("ldap_local.no"));
    addRule(
      _ldap_local_no, newRule(
      "_ldap_local.no.Rule3_",
      (LyFieldInfo) getInfo("fbindldaphelper_binary"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    setParent(getInfo("_ldap_local.no.Rule3_"), getInfo("ldap_local.no"));
    addRule(
      _ldap_local_no, newRule(
      "_ldap_local.no.Rule4_",
      (LyFieldInfo) getInfo("fbindldaphelper_load"),
      -1,
      LyRule.Operation.SET_ENABLED,
      true,
      null,
      null,
      null,
      null,
      LyTag.Model.FULL
    )
    );
    setParent(getInfo("_ldap_local.no.Rule4_"), getInfo("ldap_local.no"));

    LyChoiceOption _ldap_local_yes;
    _ldap_local_yes     = (LyChoiceOption) getInfo("ldap_local.yes");

    setParent(_ldap_local_yes, getInfo("_fbindldaphelper_local.ChoiceOptionGroup1_", false));


    LyChoiceOption _ldap_load_no;
    _ldap_load_no     = (LyChoiceOption) getInfo("ldap_load.no");

    setParent(_ldap_load_no, getInfo("_fbindldaphelper_load.ChoiceOptionGroup1_", false));


    LyChoiceOption _ldap_load_yes;
    _ldap_load_yes     = (LyChoiceOption) getInfo("ldap_load.yes");

    setParent(_ldap_load_yes, getInfo("_fbindldaphelper_load.ChoiceOptionGroup1_", false));


    // The four action types share one group.
    LyChoiceOption _fieldbean_actiontype_all;
    _fieldbean_actiontype_all     = (LyChoiceOption) getInfo("fieldbean_actiontype.all");

    setParent(_fieldbean_actiontype_all, getInfo("_fieldbean_actiontype.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbean_actiontype_consult;
    _fieldbean_actiontype_consult     = (LyChoiceOption) getInfo("fieldbean_actiontype.consult");

    setParent(_fieldbean_actiontype_consult, getInfo("_fieldbean_actiontype.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbean_actiontype_edit;
    _fieldbean_actiontype_edit     = (LyChoiceOption) getInfo("fieldbean_actiontype.edit");

    setParent(_fieldbean_actiontype_edit, getInfo("_fieldbean_actiontype.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbean_actiontype_filter;
    _fieldbean_actiontype_filter     = (LyChoiceOption) getInfo("fieldbean_actiontype.filter");

    setParent(_fieldbean_actiontype_filter, getInfo("_fieldbean_actiontype.ChoiceOptionGroup1_", false));


    // These status option names have no dot suffix, unlike most others. They must still match
    // their registered names exactly.
    LyChoiceOption _fieldbean_not_found;
    _fieldbean_not_found     = (LyChoiceOption) getInfo("fieldbean_not_found");

    setParent(_fieldbean_not_found, getInfo("_fieldbean_java_status.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbean_not_compiled;
    _fieldbean_not_compiled     = (LyChoiceOption) getInfo("fieldbean_not_compiled");

    setParent(_fieldbean_not_compiled, getInfo("_fieldbean_java_status.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbean_not_ready;
    _fieldbean_not_ready     = (LyChoiceOption) getInfo("fieldbean_not_ready");

    setParent(_fieldbean_not_ready, getInfo("_fieldbean_java_status.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbean_ready;
    _fieldbean_ready     = (LyChoiceOption) getInfo("fieldbean_ready");

    setParent(_fieldbean_ready, getInfo("_fieldbean_java_status.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbinding_is_id_false;
    _fieldbinding_is_id_false     = (LyChoiceOption) getInfo("fieldbinding_is_id.false");

    setParent(_fieldbinding_is_id_false, getInfo("_fieldbinding_is_id.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbinding_is_id_true;
    _fieldbinding_is_id_true     = (LyChoiceOption) getInfo("fieldbinding_is_id.true");

    setParent(_fieldbinding_is_id_true, getInfo("_fieldbinding_is_id.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbinding_peerType_default;
    _fieldbinding_peerType_default     = (LyChoiceOption) getInfo("fieldbinding_peerType.default");

    setParent(_fieldbinding_peerType_default, getInfo("_fieldbinding_peerType.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbinding_peerType_blob;
    _fieldbinding_peerType_blob     = (LyChoiceOption) getInfo("fieldbinding_peerType.blob");

    setParent(_fieldbinding_peerType_blob, getInfo("_fieldbinding_peerType.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbinding_peerType_clob;
    _fieldbinding_peerType_clob     = (LyChoiceOption) getInfo("fieldbinding_peerType.clob");

    setParent(_fieldbinding_peerType_clob, getInfo("_fieldbinding_peerType.ChoiceOptionGroup1_", false));


    // These names use "_no" and "_yes" rather than ".no" and ".yes". The lookup string has to
    // match that spelling.
    LyChoiceOption _fieldbinding_is_default_no;
    _fieldbinding_is_default_no     = (LyChoiceOption) getInfo("fieldbinding_is_default_no");

    setParent(_fieldbinding_is_default_no, getInfo("_fieldbinding_is_default.ChoiceOptionGroup1_", false));


    LyChoiceOption _fieldbinding_is_default_yes;
    _fieldbinding_is_default_yes     = (LyChoiceOption) getInfo("fieldbinding_is_default_yes");

    setParent(_fieldbinding_is_default_yes, getInfo("_fieldbinding_is_default.ChoiceOptionGroup1_", false));


    // Options named "fldapbind_" are parented to groups named "fieldbinding_ldap_". The option
    // name and the group name differ on purpose of the registry keys, so change neither alone.
    LyChoiceOption _fldapbind_parent_no;
    _fldapbind_parent_no     = (LyChoiceOption) getInfo("fldapbind_parent.no");

    setParent(_fldapbind_parent_no, getInfo("_fieldbinding_ldap_parent.ChoiceOptionGroup1_", false));


    LyChoiceOption _fldapbind_parent_yes;
    _fldapbind_parent_yes     = (LyChoiceOption) getInfo("fldapbind_parent.yes");

    setParent(_fldapbind_parent_yes, getInfo("_fieldbinding_ldap_parent.ChoiceOptionGroup1_", false));


    LyChoiceOption _fldapbind_binary_no;
    _fldapbind_binary_no     = (LyChoiceOption) getInfo("fldapbind_binary.no");

    setParent(_fldapbind_binary_no, getInfo("_fieldbinding_ldap_binary.ChoiceOptionGroup1_", false));


    LyChoiceOption _fldapbind_binary_yes;
    _fldapbind_binary_yes     = (LyChoiceOption) getInfo("fldapbind_binary.yes");

    setParent(_fldapbind_binary_yes, getInfo("_fieldbinding_ldap_binary.ChoiceOptionGroup1_", false));


    LyChoiceOption _format_editable_false;
    _format_editable_false     = (LyChoiceOption) getInfo("format_editable.false");

    setParent(_format_editable_false, getInfo("_format_editable.ChoiceOptionGroup1_", false));


    LyChoiceOption _format_editable_true;
    _format_editable_true     = (LyChoiceOption) getInfo("format_editable.true");

    setParent(_format_editable_true, getInfo("_format_editable.ChoiceOptionGroup1_", false));


    // The file, sql, ldap and gen locations all belong to a single location_type group.
    LyChoiceOption _location_file;
    _location_file     = (LyChoiceOption) getInfo("location.file");

    setParent(_location_file, getInfo("_location_type.ChoiceOptionGroup1_", false));


    LyChoiceOption _location_sql;
    _location_sql     = (LyChoiceOption) getInfo("location.sql");

    setParent(_location_sql, getInfo("_location_type.ChoiceOptionGroup1_", false));


    LyChoiceOption _location_ldap;
    _location_ldap     = (LyChoiceOption) getInfo("location.ldap");

    setParent(_location_ldap, getInfo("_location_type.ChoiceOptionGroup1_", false));


    LyChoiceOption _location_gen;
    _location_gen     = (LyChoiceOption) getInfo("location.gen");

    setParent(_location_gen, getInfo("_location_type.ChoiceOptionGroup1_", false));


    LyChoiceOption _location_file_type_xml;
    _location_file_type_xml     = (LyChoiceOption) getInfo("location_file_type.xml");

    setParent(_location_file_type_xml, getInfo("_location_file_type.ChoiceOptionGroup1_", false));
    // Called last so that every option above is parented before the next part of the chain runs.
    completeChoiceOptions2();

  }

}
