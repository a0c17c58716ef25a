package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyRoute;
import leon.info.binding.LyClassBinding;

/**
 * Meta-model setup for the studio classes. Each completeClassInfosN call fills in one batch of
 * class infos, then calls the next method in the chain.
 */
public class Studio extends LyMetaModel {

    /**
     * Fills in the format, geometry, group, import, base location and file location classes, then
     * continues with completeClassInfos6.
     */
    protected void completeClassInfos5() {
        // This cast throws ClassCastException if the info registered under this name is not a
        // LyClassInfo. Each info key must match the one it was registered under.
        LyClassInfo _format_cls = (LyClassInfo) getInfo("format_cls");
        // Every class in this batch gets the same parent, the info named "studio".
        setParent(  _format_cls, getInfo("studio", false));
        setName( _format_cls, "CLASS_FORMAT");
        setFilePrefix( _format_cls, "format");
        setMarks( _format_cls, new int[] {
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
        // Format and geometry are the only classes here with a null behavior. Every other class
        // names a behavior class.
        setBehavior( _format_cls, null);
        // Format uses consultStudio, the NoTabs create and set variants, and deleteSingle.
        // Geometry uses the underscore-prefixed set instead.
        addAction( _format_cls, (LyAction) getInfo("consultStudio"));
        addAction( _format_cls, (LyAction) getInfo("createNoTabs"));
        addAction( _format_cls, (LyAction) getInfo("setNoTabs"));
        addAction( _format_cls, (LyAction) getInfo("deleteSingle"));
        addFieldInfo( _format_cls, (LyFieldInfo) getInfo("format_id"));
        addFieldInfo( _format_cls, (LyFieldInfo) getInfo("format_value"));
        addFieldInfo( _format_cls, (LyFieldInfo) getInfo("format_editable"));
        addFieldInfo( _format_cls, (LyFieldInfo) getInfo("format_ncols"));
        addFieldInfo( _format_cls, (LyFieldInfo) getInfo("format_javaname"));
        // The bound class and the behavior names are plain strings. A renamed or mistyped class
        // name still compiles.
        LyClassBinding _format_clsBinding =
            new LyClassBinding("leon.info.misc.LyFormat", "loc_studio", null);
        setBinding( _format_cls, _format_clsBinding);
        // Every class in these methods uses the FULL cache policy with a null second argument. A
        // class added here would normally follow the same pattern.
        setCachePolicy( _format_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        LyClassInfo _geometry_cls = (LyClassInfo) getInfo("geometry_cls");
        setParent(  _geometry_cls, getInfo("studio", false));
        setName( _geometry_cls, "NAME_GEOMETRY_CLS");
        setFilePrefix( _geometry_cls, "geometry");
        setMarks( _geometry_cls, new int[] {
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
        setBehavior( _geometry_cls, null);
        // Geometry uses the four underscore-prefixed actions rather than the NoTabs ones used by
        // format and the typed locations.
        addAction( _geometry_cls, (LyAction) getInfo("_consult"));
        addAction( _geometry_cls, (LyAction) getInfo("_create"));
        addAction( _geometry_cls, (LyAction) getInfo("_set"));
        addAction( _geometry_cls, (LyAction) getInfo("_delete"));
        addFieldInfo( _geometry_cls, (LyFieldInfo) getInfo("geometry_id"));
        addFieldInfo( _geometry_cls, (LyFieldInfo) getInfo("geometry_x"));
        addFieldInfo( _geometry_cls, (LyFieldInfo) getInfo("geometry_y"));
        addFieldInfo( _geometry_cls, (LyFieldInfo) getInfo("geometry_w"));
        addFieldInfo( _geometry_cls, (LyFieldInfo) getInfo("geometry_h"));
        addFieldInfo( _geometry_cls, (LyFieldInfo) getInfo("geometry_minw"));
        addFieldInfo( _geometry_cls, (LyFieldInfo) getInfo("geometry_minh"));
        LyClassBinding _geometry_clsBinding =
            new LyClassBinding("leon.info.misc.LyGeometry", "loc_studio", null);
        setBinding( _geometry_cls, _geometry_clsBinding);
        setCachePolicy( _geometry_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        /*
         * ------------ groups ------------
         */
        LyClassInfo _group_cls = (LyClassInfo) getInfo("group_cls");
        setParent(  _group_cls, getInfo("studio", false));
        setName( _group_cls, "CLASS_GROUP");
        setFilePrefix( _group_cls, "group");
        setMarks( _group_cls, new int[] {
            0,
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
        // Groups get a behavior and a route but no binding and no actions. The link to a parent
        // group comes from the groupParentAction route, not from a field action.
        setBehavior( _group_cls, "eu.w4.ac.behavior.form.GroupClassBehavior");
        addFieldInfo( _group_cls, (LyFieldInfo) getInfo("group_id"));
        addFieldInfo( _group_cls, (LyFieldInfo) getInfo("group_name"));
        addFieldInfo( _group_cls, (LyFieldInfo) getInfo("group_dummy_name"));
        addFieldInfo( _group_cls, (LyFieldInfo) getInfo("group_parent"));
        addRoute( _group_cls, (LyRoute) getInfo("groupParentAction"));
        setCachePolicy( _group_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        /*
         * ------------ imports ------------
         */
        LyClassInfo _import_cls = (LyClassInfo) getInfo("import_cls");
        setParent(  _import_cls, getInfo("studio", false));
        setName( _import_cls, "CLASS_IMPORT");
        // Only the import and location classes call setGroup. The other classes in these methods
        // leave the group unset.
        setGroup( _import_cls, "GROUP_MODEL");
        setFilePrefix( _import_cls, "import");
        setBehavior( _import_cls, "eu.w4.ac.behavior.form.ImportClassBehavior");
        // No set action is registered for imports, so an import can only be consulted, created or
        // deleted.
        addAction( _import_cls, (LyAction) getInfo("consultStudio"));
        addAction( _import_cls, (LyAction) getInfo("_create"));
        addAction( _import_cls, (LyAction) getInfo("_delete"));
        addFieldInfo( _import_cls, (LyFieldInfo) getInfo("import_id"));
        addFieldInfo( _import_cls, (LyFieldInfo) getInfo("import_newfield_id"));
        addFieldInfo( _import_cls, (LyFieldInfo) getInfo("import_relation"));
        addFieldInfo( _import_cls, (LyFieldInfo) getInfo("import_class"));
        addFieldInfo( _import_cls, (LyFieldInfo) getInfo("import_fieldinfo"));
        addFieldInfo( _import_cls, (LyFieldInfo) getInfo("import_filter"));
        LyClassBinding _import_clsBinding =
            new LyClassBinding("leon.info.LyFieldInfoImport", "loc_studio", null);
        setBinding( _import_cls, _import_clsBinding);
        setCachePolicy( _import_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        /*
         * ------------ locations --------------
         */
        LyClassInfo __location_cls = (LyClassInfo) getInfo("_location_cls");
        setParent(  __location_cls, getInfo("studio", false));
        setName( __location_cls, "CLASS_LOCATION");
        setGroup( __location_cls, "GROUP_LOCATION");
        setFilePrefix( __location_cls, "location");
        setMarks( __location_cls, new int[] {
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
        // This behavior class is shared by the base, file, LDAP and SQL location classes. The gen
        // location uses its own behavior.
        setBehavior( __location_cls, "eu.w4.ac.behavior.form.bindings.LocationClassBehavior");
        // The base location has no binding and registers only setComments. Consult, create, set
        // and delete appear only on the typed locations.
        addAction( __location_cls, (LyAction) getInfo("setComments"));
        // These nine fields form the common block that every typed location class repeats after
        // its own fields.
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("info_id"));
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("info_parent"));
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("info_project"));
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("info_file"));
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("info_commentsStart"));
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("info_isIncluded"));
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("location_notifier"));
        addFieldInfo( __location_cls, (LyFieldInfo) getInfo("location_type"));
        setCachePolicy( __location_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        /*
         * ------------ locations --------------
         */
        LyClassInfo _location_file_cls = (LyClassInfo) getInfo("location_file_cls");
        setParent(  _location_file_cls, getInfo("studio", false));
        setName( _location_file_cls, "CLASS_LOCATION_FILE");
        setGroup( _location_file_cls, "GROUP_LOCATION");
        setFilePrefix( _location_file_cls, "location_file");
        setMarks( _location_file_cls, new int[] {
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
        setBehavior( _location_file_cls, "eu.w4.ac.behavior.form.bindings.LocationClassBehavior");
        addAction( _location_file_cls, (LyAction) getInfo("consultNoTabs"));
        addAction( _location_file_cls, (LyAction) getInfo("createNoTabs"));
        addAction( _location_file_cls, (LyAction) getInfo("setNoTabs"));
        addAction( _location_file_cls, (LyAction) getInfo("_delete"));
        addAction( _location_file_cls, (LyAction) getInfo("setComments"));
        // For every typed location the order is the same: info_id first, then the type's own
        // fields, then the common block from the base location. Keep new fields in this order to
        // match the other locations.
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("info_id"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("location_file_url"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("location_file_type"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("location_file_fieldsep"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("location_file_valsep"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("info_parent"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("info_project"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("info_file"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("info_commentsStart"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("info_isIncluded"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("location_notifier"));
        addFieldInfo( _location_file_cls, (LyFieldInfo) getInfo("location_type"));
        LyClassBinding _location_file_clsBinding =
            new LyClassBinding("leon.info.location.LyFileLocation", "loc_studio", null);
        setBinding( _location_file_cls, _location_file_clsBinding);
        setCachePolicy( _location_file_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        // The next batch starts only after every class above has its parent, actions, fields,
        // binding and cache set.
        completeClassInfos6();
    }

    /**
     * Fills in the gen, LDAP and SQL location classes and the char type class, then continues with
     * completeClassInfos7.
     */
    protected void completeClassInfos6() {
        LyClassInfo _location_gen_cls = (LyClassInfo) getInfo("location_gen_cls");
        setParent(  _location_gen_cls, getInfo("studio", false));
        setName( _location_gen_cls, "CLASS_LOCATION_GEN");
        setGroup( _location_gen_cls, "GROUP_LOCATION");
        // The gen location shares the "location" prefix with the base location class. The file,
        // LDAP and SQL locations each use a prefix of their own.
        setFilePrefix( _location_gen_cls, "location");
        setMarks( _location_gen_cls, new int[] {
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
        // The gen location is the only location class with its own behavior class.
        setBehavior( _location_gen_cls, "eu.w4.ac.behavior.form.bindings.LocationGenClassBehavior");
        addAction( _location_gen_cls, (LyAction) getInfo("consultNoTabs"));
        addAction( _location_gen_cls, (LyAction) getInfo("createNoTabs"));
        addAction( _location_gen_cls, (LyAction) getInfo("setNoTabs"));
        addAction( _location_gen_cls, (LyAction) getInfo("_delete"));
        // generateHibernatePOJO is registered on the gen location only.
        addAction( _location_gen_cls, (LyAction) getInfo("generateHibernatePOJO"));
        addAction( _location_gen_cls, (LyAction) getInfo("setComments"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("info_id"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("location_gen_javaname"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("location_gen_java"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("location_gen_datas"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("location_gen_persistent"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("info_parent"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("info_project"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("info_file"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("info_commentsStart"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("info_isIncluded"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("location_notifier"));
        addFieldInfo( _location_gen_cls, (LyFieldInfo) getInfo("location_type"));
        LyClassBinding _location_gen_clsBinding =
            new LyClassBinding("leon.info.location.LyGenLocation", "loc_studio", null);
        setBinding( _location_gen_cls, _location_gen_clsBinding);
        setCachePolicy( _location_gen_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        /*
         * ------------ locations --------------
         */
        LyClassInfo _location_ldap_cls = (LyClassInfo) getInfo("location_ldap_cls");
        setParent(  _location_ldap_cls, getInfo("studio", false));
        setName( _location_ldap_cls, "CLASS_LOCATION_LDAP");
        setGroup( _location_ldap_cls, "GROUP_LOCATION");
        setFilePrefix( _location_ldap_cls, "location_ldap");
        setMarks( _location_ldap_cls, new int[] {
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
        setBehavior( _location_ldap_cls, "eu.w4.ac.behavior.form.bindings.LocationClassBehavior");
        addAction( _location_ldap_cls, (LyAction) getInfo("consultNoTabs"));
        addAction( _location_ldap_cls, (LyAction) getInfo("createNoTabs"));
        addAction( _location_ldap_cls, (LyAction) getInfo("setNoTabs"));
        addAction( _location_ldap_cls, (LyAction) getInfo("_delete"));
        addAction( _location_ldap_cls, (LyAction) getInfo("setComments"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("info_id"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("location_ldap_url"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("location_ldap_user"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("location_ldap_password"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("location_ldap_base"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("location_ldap_securityType"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("info_parent"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("info_project"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("info_file"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("info_commentsStart"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("info_isIncluded"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("location_notifier"));
        addFieldInfo( _location_ldap_cls, (LyFieldInfo) getInfo("location_type"));
        LyClassBinding _location_ldap_clsBinding =
            new LyClassBinding("leon.info.location.LyLdapLocation", "loc_studio", null);
        setBinding( _location_ldap_cls, _location_ldap_clsBinding);
        setCachePolicy( _location_ldap_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        /*
         * ------------ locations --------------
         */
        LyClassInfo _location_sql_cls = (LyClassInfo) getInfo("location_sql_cls");
        setParent(  _location_sql_cls, getInfo("studio", false));
        setName( _location_sql_cls, "CLASS_LOCATION_SQL");
        setGroup( _location_sql_cls, "GROUP_LOCATION");
        setFilePrefix( _location_sql_cls, "location_sql");
        setMarks( _location_sql_cls, new int[] {
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
        setBehavior( _location_sql_cls, "eu.w4.ac.behavior.form.bindings.LocationClassBehavior");
        addAction( _location_sql_cls, (LyAction) getInfo("consultNoTabs"));
        addAction( _location_sql_cls, (LyAction) getInfo("createNoTabs"));
        addAction( _location_sql_cls, (LyAction) getInfo("setNoTabs"));
        addAction( _location_sql_cls, (LyAction) getInfo("_delete"));
        // The SQL location adds createSqlLocation on top of the shared NoTabs actions.
        addAction( _location_sql_cls, (LyAction) getInfo("createSqlLocation"));
        addAction( _location_sql_cls, (LyAction) getInfo("setComments"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("info_id"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_driver"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_url"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_javaname"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_java"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_dbname"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_user"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_password"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_nbcon"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_valsep"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_metadata"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_sql_trim"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("info_parent"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("info_project"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("info_file"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("info_commentsStart"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("info_isIncluded"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_notifier"));
        addFieldInfo( _location_sql_cls, (LyFieldInfo) getInfo("location_type"));
        LyClassBinding _location_sql_clsBinding =
            new LyClassBinding("leon.info.location.LySqlLocation", "loc_studio", null);
        setBinding( _location_sql_cls, _location_sql_clsBinding);
        setCachePolicy( _location_sql_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        /*
         * ------------ char types --------------
         */
        LyClassInfo _chartype_cls = (LyClassInfo) getInfo("chartype_cls");
        // The char type class sets no group, like format, geometry and group.
        setParent(  _chartype_cls, getInfo("studio", false));
        setName( _chartype_cls, "CLASS_CHARTYPE");
        // The char type uses the "info" prefix rather than a prefix based on its own name.
        setFilePrefix( _chartype_cls, "info");
        // Of all the classes here, only the char type adds NO_IMAGE next to EMPTY_FOR_IMPORT.
        setMarks( _chartype_cls, new int[] {
            LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
            LyClassInfo.getMark("NO_IMAGE", true)});
        setBehavior( _chartype_cls, "eu.w4.ac.behavior.form.classes.ChartypeClassBehavior");
        // The char type has no consult or set action. It uses its own createChartype plus
        // deleteSingle and setComments.
        addAction( _chartype_cls, (LyAction) getInfo("createChartype"));
        addAction( _chartype_cls, (LyAction) getInfo("deleteSingle"));
        addAction( _chartype_cls, (LyAction) getInfo("setComments"));
        addFieldInfo( _chartype_cls, (LyFieldInfo) getInfo("info_id"));
        addFieldInfo( _chartype_cls, (LyFieldInfo) getInfo("info_parent"));
        addFieldInfo( _chartype_cls, (LyFieldInfo) getInfo("info_project"));
        addFieldInfo( _chartype_cls, (LyFieldInfo) getInfo("info_file"));
        addFieldInfo( _chartype_cls, (LyFieldInfo) getInfo("info_commentsStart"));
        addFieldInfo( _chartype_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
        addFieldInfo( _chartype_cls, (LyFieldInfo) getInfo("info_isIncluded"));
        // Here the type-specific field comes after the info_* block, which is the reverse of the
        // location classes.
        addFieldInfo( _chartype_cls, (LyFieldInfo) getInfo("chartype_value"));
        LyClassBinding _chartype_clsBinding =
            new LyClassBinding("leon.info.LyInfoCharType", "loc_studio", null);
        setBinding( _chartype_cls, _chartype_clsBinding);
        setCachePolicy( _chartype_cls, new LyInfoCache(
            LyInfoCache.CachePolicy.FULL, null));
        // The char type is the last class in this batch, and the next batch runs only after it is
        // complete.
        completeClassInfos7();
    }

}
