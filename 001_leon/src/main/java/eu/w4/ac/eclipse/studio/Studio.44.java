package eu.w4.ac.eclipse.studio;

/**
 * Metamodel that gets its info objects through getInfo and links them with the setters and adders
 * inherited from LyMetaModel.
 */
public class Studio extends leon.info.LyMetaModel {

	/**
	 * Fills in one batch of choice option groups. Each group repeats the same four steps: look it
	 * up, set its name and alias to null, attach it to its parent, then add its items. The method
	 * ends by calling completeChoiceOptionGroups2, so the batches run as a chain. Moving a group
	 * to another batch keeps it in the chain.
	 */
	protected void completeChoiceOptionGroups1() {
		// Each group is looked up under "_" plus its parent's key plus ".ChoiceOptionGroup1_", so
		// parent "format_editable" gives "_format_editable.ChoiceOptionGroup1_". The cast throws
		// ClassCastException if that key holds anything other than a choice option group.
		leon.info.LyChoiceOptionGroup g_fbindhelper_is_id = (leon.info.LyChoiceOptionGroup) getInfo("_fbindhelper_is_id.ChoiceOptionGroup1_");
		// Name and alias are set to null for every group, not just left alone.
		setName(g_fbindhelper_is_id, null);
		setAlias(g_fbindhelper_is_id, null);
		// The parent is looked up with the two-argument getInfo and false, while groups and items
		// use the one-argument form. Keep that split when adding a group.
		setParent(g_fbindhelper_is_id, getInfo("fbindhelper_is_id", false));
		// Items are added in the order written here. Each cast throws ClassCastException if the
		// key names something other than a choice item.
		addChoiceItem(g_fbindhelper_is_id, (leon.info.LyChoiceItem) getInfo("id.no"));
		addChoiceItem(g_fbindhelper_is_id, (leon.info.LyChoiceItem) getInfo("id.yes"));
		leon.info.LyChoiceOptionGroup g_fbindhelper_local = (leon.info.LyChoiceOptionGroup) getInfo("_fbindhelper_local.ChoiceOptionGroup1_");
		setName(g_fbindhelper_local, null);
		setAlias(g_fbindhelper_local, null);
		setParent(g_fbindhelper_local, getInfo("fbindhelper_local", false));
		addChoiceItem(g_fbindhelper_local, (leon.info.LyChoiceItem) getInfo("local.no"));
		addChoiceItem(g_fbindhelper_local, (leon.info.LyChoiceItem) getInfo("local.yes"));
		leon.info.LyChoiceOptionGroup g_fbindhelper_load = (leon.info.LyChoiceOptionGroup) getInfo("_fbindhelper_load.ChoiceOptionGroup1_");
		setName(g_fbindhelper_load, null);
		setAlias(g_fbindhelper_load, null);
		setParent(g_fbindhelper_load, getInfo("fbindhelper_load", false));
		addChoiceItem(g_fbindhelper_load, (leon.info.LyChoiceItem) getInfo("load.no"));
		addChoiceItem(g_fbindhelper_load, (leon.info.LyChoiceItem) getInfo("load.yes"));
		leon.info.LyChoiceOptionGroup g_fbindhelper_peerType = (leon.info.LyChoiceOptionGroup) getInfo("_fbindhelper_peerType.ChoiceOptionGroup1_");
		setName(g_fbindhelper_peerType, null);
		setAlias(g_fbindhelper_peerType, null);
		setParent(g_fbindhelper_peerType, getInfo("fbindhelper_peerType", false));
		// These three items are added under fbindhelper_peerType keys. fieldbinding_peerType adds
		// the same three suffixes under its own keys, so the two lists are kept separately.
		addChoiceItem(g_fbindhelper_peerType, (leon.info.LyChoiceItem) getInfo("fbindhelper_peerType.default"));
		addChoiceItem(g_fbindhelper_peerType, (leon.info.LyChoiceItem) getInfo("fbindhelper_peerType.blob"));
		addChoiceItem(g_fbindhelper_peerType, (leon.info.LyChoiceItem) getInfo("fbindhelper_peerType.clob"));
		leon.info.LyChoiceOptionGroup g_fbindldaphelper_parent = (leon.info.LyChoiceOptionGroup) getInfo("_fbindldaphelper_parent.ChoiceOptionGroup1_");
		setName(g_fbindldaphelper_parent, null);
		setAlias(g_fbindldaphelper_parent, null);
		setParent(g_fbindldaphelper_parent, getInfo("fbindldaphelper_parent", false));
		addChoiceItem(g_fbindldaphelper_parent, (leon.info.LyChoiceItem) getInfo("ldap_parent.no"));
		addChoiceItem(g_fbindldaphelper_parent, (leon.info.LyChoiceItem) getInfo("ldap_parent.yes"));
		leon.info.LyChoiceOptionGroup g_fbindldaphelper_binary = (leon.info.LyChoiceOptionGroup) getInfo("_fbindldaphelper_binary.ChoiceOptionGroup1_");
		setName(g_fbindldaphelper_binary, null);
		setAlias(g_fbindldaphelper_binary, null);
		setParent(g_fbindldaphelper_binary, getInfo("fbindldaphelper_binary", false));
		addChoiceItem(g_fbindldaphelper_binary, (leon.info.LyChoiceItem) getInfo("ldap_binary.no"));
		addChoiceItem(g_fbindldaphelper_binary, (leon.info.LyChoiceItem) getInfo("ldap_binary.yes"));
		leon.info.LyChoiceOptionGroup g_fbindldaphelper_local = (leon.info.LyChoiceOptionGroup) getInfo("_fbindldaphelper_local.ChoiceOptionGroup1_");
		setName(g_fbindldaphelper_local, null);
		setAlias(g_fbindldaphelper_local, null);
		setParent(g_fbindldaphelper_local, getInfo("fbindldaphelper_local", false));
		addChoiceItem(g_fbindldaphelper_local, (leon.info.LyChoiceItem) getInfo("ldap_local.no"));
		addChoiceItem(g_fbindldaphelper_local, (leon.info.LyChoiceItem) getInfo("ldap_local.yes"));
		leon.info.LyChoiceOptionGroup g_fbindldaphelper_load = (leon.info.LyChoiceOptionGroup) getInfo("_fbindldaphelper_load.ChoiceOptionGroup1_");
		setName(g_fbindldaphelper_load, null);
		setAlias(g_fbindldaphelper_load, null);
		setParent(g_fbindldaphelper_load, getInfo("fbindldaphelper_load", false));
		addChoiceItem(g_fbindldaphelper_load, (leon.info.LyChoiceItem) getInfo("ldap_load.no"));
		addChoiceItem(g_fbindldaphelper_load, (leon.info.LyChoiceItem) getInfo("ldap_load.yes"));
		leon.info.LyChoiceOptionGroup g_fieldbean_actiontype = (leon.info.LyChoiceOptionGroup) getInfo("_fieldbean_actiontype.ChoiceOptionGroup1_");
		setName(g_fieldbean_actiontype, null);
		setAlias(g_fieldbean_actiontype, null);
		setParent(g_fieldbean_actiontype, getInfo("fieldbean_actiontype", false));
		addChoiceItem(g_fieldbean_actiontype, (leon.info.LyChoiceItem) getInfo("fieldbean_actiontype.all"));
		addChoiceItem(g_fieldbean_actiontype, (leon.info.LyChoiceItem) getInfo("fieldbean_actiontype.consult"));
		addChoiceItem(g_fieldbean_actiontype, (leon.info.LyChoiceItem) getInfo("fieldbean_actiontype.edit"));
		addChoiceItem(g_fieldbean_actiontype, (leon.info.LyChoiceItem) getInfo("fieldbean_actiontype.filter"));
		leon.info.LyChoiceOptionGroup g_fieldbean_java_status = (leon.info.LyChoiceOptionGroup) getInfo("_fieldbean_java_status.ChoiceOptionGroup1_");
		setName(g_fieldbean_java_status, null);
		setAlias(g_fieldbean_java_status, null);
		setParent(g_fieldbean_java_status, getInfo("fieldbean_java_status", false));
		// Item keys follow no single scheme: "id.no", "fieldbean_not_found" and
		// "fieldbinding_is_default_no" all appear. Copy the exact key when editing, because a
		// guessed key will not match.
		addChoiceItem(g_fieldbean_java_status, (leon.info.LyChoiceItem) getInfo("fieldbean_not_found"));
		addChoiceItem(g_fieldbean_java_status, (leon.info.LyChoiceItem) getInfo("fieldbean_not_compiled"));
		addChoiceItem(g_fieldbean_java_status, (leon.info.LyChoiceItem) getInfo("fieldbean_not_ready"));
		addChoiceItem(g_fieldbean_java_status, (leon.info.LyChoiceItem) getInfo("fieldbean_ready"));
		leon.info.LyChoiceOptionGroup g_fieldbinding_is_id = (leon.info.LyChoiceOptionGroup) getInfo("_fieldbinding_is_id.ChoiceOptionGroup1_");
		setName(g_fieldbinding_is_id, null);
		setAlias(g_fieldbinding_is_id, null);
		setParent(g_fieldbinding_is_id, getInfo("fieldbinding_is_id", false));
		addChoiceItem(g_fieldbinding_is_id, (leon.info.LyChoiceItem) getInfo("fieldbinding_is_id.false"));
		addChoiceItem(g_fieldbinding_is_id, (leon.info.LyChoiceItem) getInfo("fieldbinding_is_id.true"));
		leon.info.LyChoiceOptionGroup g_fieldbinding_peerType = (leon.info.LyChoiceOptionGroup) getInfo("_fieldbinding_peerType.ChoiceOptionGroup1_");
		setName(g_fieldbinding_peerType, null);
		setAlias(g_fieldbinding_peerType, null);
		setParent(g_fieldbinding_peerType, getInfo("fieldbinding_peerType", false));
		addChoiceItem(g_fieldbinding_peerType, (leon.info.LyChoiceItem) getInfo("fieldbinding_peerType.default"));
		addChoiceItem(g_fieldbinding_peerType, (leon.info.LyChoiceItem) getInfo("fieldbinding_peerType.blob"));
		addChoiceItem(g_fieldbinding_peerType, (leon.info.LyChoiceItem) getInfo("fieldbinding_peerType.clob"));
		leon.info.LyChoiceOptionGroup g_fieldbinding_is_default = (leon.info.LyChoiceOptionGroup) getInfo("_fieldbinding_is_default.ChoiceOptionGroup1_");
		setName(g_fieldbinding_is_default, null);
		setAlias(g_fieldbinding_is_default, null);
		setParent(g_fieldbinding_is_default, getInfo("fieldbinding_is_default", false));
		// Unlike the "_is_id" groups, these keys end in "_no" and "_yes" with an underscore, not a
		// dot.
		addChoiceItem(g_fieldbinding_is_default, (leon.info.LyChoiceItem) getInfo("fieldbinding_is_default_no"));
		addChoiceItem(g_fieldbinding_is_default, (leon.info.LyChoiceItem) getInfo("fieldbinding_is_default_yes"));
		leon.info.LyChoiceOptionGroup g_fieldbinding_ldap_parent = (leon.info.LyChoiceOptionGroup) getInfo("_fieldbinding_ldap_parent.ChoiceOptionGroup1_");
		setName(g_fieldbinding_ldap_parent, null);
		setAlias(g_fieldbinding_ldap_parent, null);
		setParent(g_fieldbinding_ldap_parent, getInfo("fieldbinding_ldap_parent", false));
		addChoiceItem(g_fieldbinding_ldap_parent, (leon.info.LyChoiceItem) getInfo("fldapbind_parent.no"));
		addChoiceItem(g_fieldbinding_ldap_parent, (leon.info.LyChoiceItem) getInfo("fldapbind_parent.yes"));
		leon.info.LyChoiceOptionGroup g_fieldbinding_ldap_binary = (leon.info.LyChoiceOptionGroup) getInfo("_fieldbinding_ldap_binary.ChoiceOptionGroup1_");
		setName(g_fieldbinding_ldap_binary, null);
		setAlias(g_fieldbinding_ldap_binary, null);
		setParent(g_fieldbinding_ldap_binary, getInfo("fieldbinding_ldap_binary", false));
		addChoiceItem(g_fieldbinding_ldap_binary, (leon.info.LyChoiceItem) getInfo("fldapbind_binary.no"));
		addChoiceItem(g_fieldbinding_ldap_binary, (leon.info.LyChoiceItem) getInfo("fldapbind_binary.yes"));
		leon.info.LyChoiceOptionGroup g_format_editable = (leon.info.LyChoiceOptionGroup) getInfo("_format_editable.ChoiceOptionGroup1_");
		setName(g_format_editable, null);
		setAlias(g_format_editable, null);
		setParent(g_format_editable, getInfo("format_editable", false));
		addChoiceItem(g_format_editable, (leon.info.LyChoiceItem) getInfo("format_editable.false"));
		addChoiceItem(g_format_editable, (leon.info.LyChoiceItem) getInfo("format_editable.true"));
		// continue with the next batch of option groups
		completeChoiceOptionGroups2();
	}
}
