package eu.w4.ac.tools.metadata;

import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

/**
 * Meta-model definition
 */
public class Metadata extends LyMetaModel
{
    /**
     * Attaches each choice option to its anonymous option group by making the group the option's
     * parent. Group keys are an underscore, then the selection list name, then
     * ".ChoiceOptionGroup1_". For example, list csvcolumn_type gives
     * "_csvcolumn_type.ChoiceOptionGroup1_". The group named here must be the same group that adds
     * the option through addChoiceItem in completeChoiceOptionGroups. If only one side is changed,
     * the option's parent and the group's item list stop agreeing.
     */
    protected void completeChoiceOptions1() {

        // Selection list : choice_object_state

        LyChoiceOption _choice_object_deleted; _choice_object_deleted = (LyChoiceOption)getInfo("choice_object_deleted"); setParent(_choice_object_deleted, getInfo("_choice_object_state.ChoiceOptionGroup1_", false));

        // The cast throws ClassCastException when the key names an info of another type. A null
        // result passes the cast unchanged into setParent. A misspelt key string still compiles
        // and only shows up when getInfo runs.
        LyChoiceOption _choice_object_created; _choice_object_created = (LyChoiceOption)getInfo("choice_object_created"); setParent(_choice_object_created, getInfo("_choice_object_state.ChoiceOptionGroup1_", false));

        // Selection list : csvcolumn_type

        LyChoiceOption _csvcol_type_choice; _csvcol_type_choice = (LyChoiceOption)getInfo("csvcol_type_choice"); setParent(_csvcol_type_choice, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        // These six csvcolumn_type options match, one for one and in the same order, the items
        // that completeChoiceOptionGroups adds to this group.
        LyChoiceOption _csvcol_type_text; _csvcol_type_text = (LyChoiceOption)getInfo("csvcol_type_text"); setParent(_csvcol_type_text, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        LyChoiceOption _csvcol_type_multiple_text; _csvcol_type_multiple_text = (LyChoiceOption)getInfo("csvcol_type_multiple_text"); setParent(_csvcol_type_multiple_text, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        LyChoiceOption _csvcol_type_long; _csvcol_type_long = (LyChoiceOption)getInfo("csvcol_type_long"); setParent(_csvcol_type_long, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        LyChoiceOption _csvcol_type_double; _csvcol_type_double = (LyChoiceOption)getInfo("csvcol_type_double"); setParent(_csvcol_type_double, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        LyChoiceOption _csvcol_type_date; _csvcol_type_date = (LyChoiceOption)getInfo("csvcol_type_date"); setParent(_csvcol_type_date, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        // Selection list : ldap_securityType code 0

        LyChoiceOption _location_ldap_securityType_0; _location_ldap_securityType_0 = (LyChoiceOption)getInfo("location_ldap_securityType.0"); setParent(_location_ldap_securityType_0, getInfo("_ldap_securityType.ChoiceOptionGroup1_", false));

        // Selection list : ldap_securityType code 1

        LyChoiceOption _location_ldap_securityType_1; _location_ldap_securityType_1 = (LyChoiceOption)getInfo("location_ldap_securityType.1"); setParent(_location_ldap_securityType_1, getInfo("_ldap_securityType.ChoiceOptionGroup1_", false));

        // Selection list : ldap_dir_state

        LyChoiceOption _ldap_dir_state_0; _ldap_dir_state_0 = (LyChoiceOption)getInfo("ldap_dir_state.0"); setParent(_ldap_dir_state_0, getInfo("_ldap_dir_state.ChoiceOptionGroup1_", false));

        // Option keys for this list are the list name followed by a dot and a numeric code. The
        // variable names swap that dot for an underscore, but the key strings must keep the dot.
        LyChoiceOption _ldap_dir_state_1; _ldap_dir_state_1 = (LyChoiceOption)getInfo("ldap_dir_state.1"); setParent(_ldap_dir_state_1, getInfo("_ldap_dir_state.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_dir_state_2; _ldap_dir_state_2 = (LyChoiceOption)getInfo("ldap_dir_state.2"); setParent(_ldap_dir_state_2, getInfo("_ldap_dir_state.ChoiceOptionGroup1_", false));

        // Selection list : ldap_column_type_string_leon

        LyChoiceOption _ldap_col_type_choice; _ldap_col_type_choice = (LyChoiceOption)getInfo("ldap_col_type_choice"); setParent(_ldap_col_type_choice, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        // This list has its own ldap_-prefixed option infos. Besides choice, its set is text, int,
        // file, file_image, date and relation. That differs from column_type_string_leon, which
        // has short, long, double and float and no file types.
        LyChoiceOption _ldap_col_type_text; _ldap_col_type_text = (LyChoiceOption)getInfo("ldap_col_type_text"); setParent(_ldap_col_type_text, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_int; _ldap_col_type_int = (LyChoiceOption)getInfo("ldap_col_type_int"); setParent(_ldap_col_type_int, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_file; _ldap_col_type_file = (LyChoiceOption)getInfo("ldap_col_type_file"); setParent(_ldap_col_type_file, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_file_image; _ldap_col_type_file_image = (LyChoiceOption)getInfo("ldap_col_type_file_image"); setParent(_ldap_col_type_file_image, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_date; _ldap_col_type_date = (LyChoiceOption)getInfo("ldap_col_type_date"); setParent(_ldap_col_type_date, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_relation; _ldap_col_type_relation = (LyChoiceOption)getInfo("ldap_col_type_relation"); setParent(_ldap_col_type_relation, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        // Selection list : ldap_table_state

        LyChoiceOption _ldap_table_up_to_date; _ldap_table_up_to_date = (LyChoiceOption)getInfo("ldap_table_up_to_date"); setParent(_ldap_table_up_to_date, getInfo("_ldap_table_state.ChoiceOptionGroup1_", false));

        // These options belong to "_ldap_table_state.ChoiceOptionGroup1_", not to the similarly
        // named "_table_state.ChoiceOptionGroup1_". The ldap_table_* and table_* keys must not be
        // mixed.
        LyChoiceOption _ldap_table_modified; _ldap_table_modified = (LyChoiceOption)getInfo("ldap_table_modified"); setParent(_ldap_table_modified, getInfo("_ldap_table_state.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_table_deleted; _ldap_table_deleted = (LyChoiceOption)getInfo("ldap_table_deleted"); setParent(_ldap_table_deleted, getInfo("_ldap_table_state.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_table_created; _ldap_table_created = (LyChoiceOption)getInfo("ldap_table_created"); setParent(_ldap_table_created, getInfo("_ldap_table_state.ChoiceOptionGroup1_", false));    }

    /**
     * Complete the meta model info with the choice option groups.
     */
    protected void completeChoiceOptionGroups() {

        // base_state<selection list> anonymous

        LyChoiceOptionGroup __base_state_ChoiceOptionGroup1_; __base_state_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_base_state.ChoiceOptionGroup1_"); setName(__base_state_ChoiceOptionGroup1_, (String)null); setAlias(__base_state_ChoiceOptionGroup1_, (String)null); setParent(__base_state_ChoiceOptionGroup1_, getInfo("base_state", false));
        // The group gets a null name and alias, so it is reached only through its key and its
        // parent list base_state. Items are added in call order, so moving a call changes the
        // order in which they join the group.
        addChoiceItem(__base_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("base_state.0"));
        addChoiceItem(__base_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("base_state.1"));
        addChoiceItem(__base_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("base_state.2"));

        // table_state<selection list> anonymous

        LyChoiceOptionGroup __table_state_ChoiceOptionGroup1_; __table_state_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_table_state.ChoiceOptionGroup1_"); setName(__table_state_ChoiceOptionGroup1_, (String)null); setAlias(__table_state_ChoiceOptionGroup1_, (String)null); setParent(__table_state_ChoiceOptionGroup1_, getInfo("table_state", false));
        // table_state holds table_* options, which are separate infos from the ldap_table_*
        // options under ldap_table_state.
        addChoiceItem(__table_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("table_up_to_date"));
        addChoiceItem(__table_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("table_modified"));
        addChoiceItem(__table_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("table_deleted"));
        addChoiceItem(__table_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("table_created"));

        // column_type_string_leon<selection list> anonymous

        LyChoiceOptionGroup __column_type_string_leon_ChoiceOptionGroup1_; __column_type_string_leon_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_column_type_string_leon.ChoiceOptionGroup1_"); setName(__column_type_string_leon_ChoiceOptionGroup1_, (String)null); setAlias(__column_type_string_leon_ChoiceOptionGroup1_, (String)null); setParent(__column_type_string_leon_ChoiceOptionGroup1_, getInfo("column_type_string_leon", false));
        // Nine column type items are added here. The same nine suffixes come back with st_ and co_
        // prefixes in the two choice_object_type lists, and each list holds its own option infos.
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_choice"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_text"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_int"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_short"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_long"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_double"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_float"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_date"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_relation"));

        // column_state<selection list> anonymous

        LyChoiceOptionGroup __column_state_ChoiceOptionGroup1_; __column_state_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_column_state.ChoiceOptionGroup1_"); setName(__column_state_ChoiceOptionGroup1_, (String)null); setAlias(__column_state_ChoiceOptionGroup1_, (String)null); setParent(__column_state_ChoiceOptionGroup1_, getInfo("column_state", false));
        addChoiceItem(__column_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("column_up_to_date"));
        addChoiceItem(__column_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("column_modified"));
        addChoiceItem(__column_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("column_deleted"));
        addChoiceItem(__column_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("column_created"));

        // driver_dbtype<selection list> anonymous

        LyChoiceOptionGroup __driver_dbtype_ChoiceOptionGroup1_; __driver_dbtype_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_driver_dbtype.ChoiceOptionGroup1_"); setName(__driver_dbtype_ChoiceOptionGroup1_, (String)null); setAlias(__driver_dbtype_ChoiceOptionGroup1_, (String)null); setParent(__driver_dbtype_ChoiceOptionGroup1_, getInfo("driver_dbtype", false));
        // Each item key is the list name, a dot, and a suffix, for example "driver_dbtype.mysql".
        // The item list begins with generic.
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.generic"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.access"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.idb"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.mysql"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.oracle"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.postgre"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.progress"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.sqlserver"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.sybase"));

        // choice_object_type_standard<selection list> anonymous

        LyChoiceOptionGroup __choice_object_type_standard_ChoiceOptionGroup1_; __choice_object_type_standard_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_choice_object_type_standard.ChoiceOptionGroup1_"); setName(__choice_object_type_standard_ChoiceOptionGroup1_, (String)null); setAlias(__choice_object_type_standard_ChoiceOptionGroup1_, (String)null); setParent(__choice_object_type_standard_ChoiceOptionGroup1_, getInfo("choice_object_type_standard", false));
        // These st_ items must stay parallel with the co_ items below if both type lists are meant
        // to offer the same nine types.
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_choice"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_text"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_int"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_short"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_long"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_double"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_float"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_date"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_relation"));

        // choice_object_type_string_leon<selection list> anonymous

        LyChoiceOptionGroup __choice_object_type_string_leon_ChoiceOptionGroup1_; __choice_object_type_string_leon_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_"); setName(__choice_object_type_string_leon_ChoiceOptionGroup1_, (String)null); setAlias(__choice_object_type_string_leon_ChoiceOptionGroup1_, (String)null); setParent(__choice_object_type_string_leon_ChoiceOptionGroup1_, getInfo("choice_object_type_string_leon", false));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_choice"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_text"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_int"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_short"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_long"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_double"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_float"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_date"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_relation"));

        // choice_object_state<selection list> anonymous

        LyChoiceOptionGroup __choice_object_state_ChoiceOptionGroup1_; __choice_object_state_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_choice_object_state.ChoiceOptionGroup1_"); setName(__choice_object_state_ChoiceOptionGroup1_, (String)null); setAlias(__choice_object_state_ChoiceOptionGroup1_, (String)null); setParent(__choice_object_state_ChoiceOptionGroup1_, getInfo("choice_object_state", false));
        // The choice_object_deleted and choice_object_created options are parented to this group
        // in completeChoiceOptions1. The group key string must therefore stay identical in both
        // methods.
        addChoiceItem(__choice_object_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("choice_object_up_to_date"));
        addChoiceItem(__choice_object_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("choice_object_modified"));
        addChoiceItem(__choice_object_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("choice_object_deleted"));
        addChoiceItem(__choice_object_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("choice_object_created"));

        // csvcolumn_type<selection list> anonymous

        LyChoiceOptionGroup __csvcolumn_type_ChoiceOptionGroup1_; __csvcolumn_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_csvcolumn_type.ChoiceOptionGroup1_"); setName(__csvcolumn_type_ChoiceOptionGroup1_, (String)null); setAlias(__csvcolumn_type_ChoiceOptionGroup1_, (String)null); setParent(__csvcolumn_type_ChoiceOptionGroup1_, getInfo("csvcolumn_type", false));
        // csvcolumn_type has multiple_text but no int, short, float or relation, so its items
        // cannot simply be copied from the other type lists.
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_choice"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_text"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_multiple_text"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_long"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_double"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_date"));

        // ldap_securityType<selection list> anonymous

        LyChoiceOptionGroup __ldap_securityType_ChoiceOptionGroup1_; __ldap_securityType_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_ldap_securityType.ChoiceOptionGroup1_"); setName(__ldap_securityType_ChoiceOptionGroup1_, (String)null); setAlias(__ldap_securityType_ChoiceOptionGroup1_, (String)null); setParent(__ldap_securityType_ChoiceOptionGroup1_, getInfo("ldap_securityType", false));
        // Item keys carry a "location_" prefix that the group key lacks. Group
        // "_ldap_securityType.ChoiceOptionGroup1_" holds "location_ldap_securityType.0" and
        // "location_ldap_securityType.1". Renaming either side on its own breaks the lookup.
        addChoiceItem(__ldap_securityType_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("location_ldap_securityType.0"));
        addChoiceItem(__ldap_securityType_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("location_ldap_securityType.1"));
        // This is called last, so it runs only after every group above has its parent and items
        // set. Moving it earlier changes that order.
        completeChoiceOptionGroups1();
    }

}
