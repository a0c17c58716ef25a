package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.misc.LyFieldBean;

// Configures the location-related field metadata in sequence and hands off to the next step at the end.
public class Studio extends LyMetaModel {
    /**
     * Fills in each field info fetched by key, one block per field, then hands off to
     * completeFieldInfos18. Each getInfo result is cast to the field kind the block expects, so a
     * key registered with a different kind fails here with a ClassCastException.
     */
    protected void completeFieldInfos17() {
        LyRelationFieldInfo _import_filter = (LyRelationFieldInfo) getInfo("import_filter");
        // Parents are fetched with the two-argument getInfo, while the related class infos below
        // use the one-argument form.
        setParent(_import_filter, getInfo("import_cls", false));
        setName(_import_filter, "ATTR_IMPORT_FILTER");
        // The mark list mixes fixed numbers with one looked up by name through LyFieldInfo.getMark
        // when this runs.
        setMarks(_import_filter, new int[] {3, 4, 5, LyFieldInfo.getMark("CONSULT_STUDIO", true), });
        setBehavior(_import_filter, null);
        LyFieldBinding _import_filterBinding = new LyFieldBinding("getFilter", null, null, false, null, null, "DEFAULT");
        setBinding(_import_filter, _import_filterBinding);
        // This field gets no tab or group, unlike the location fields that follow.
        addClassInfo(_import_filter, (LyClassInfo) getInfo("filtre_cls"), null);
        setAbstract(_import_filter, false);
        setIgnoresContext(_import_filter, false);
        setToolbarDisabled(_import_filter, false);
        setShowAs(_import_filter, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyRelationFieldInfo _location_notifier = (LyRelationFieldInfo) getInfo("location_notifier");
        setParent(_location_notifier, getInfo("_location_cls", false));
        setName(_location_notifier, "ATTR_LOCATION_NOTIFIER");
        setGroup(_location_notifier, "Notification");
        setMarks(_location_notifier, new int[] {3, 4, 5, });
        setBehavior(_location_notifier, null);
        LyFieldBinding _location_notifierBinding = new LyFieldBinding("getNotifier", null, null, false, null, null, "DEFAULT");
        setBinding(_location_notifier, _location_notifierBinding);
        setTab(_location_notifier, "TAB_ENTITY");
        addClassInfo(_location_notifier, (LyClassInfo) getInfo("notifier_cls"), null);
        setAbstract(_location_notifier, false);
        // Ignores context, as does location_gen_datas in the next step; every other relation field
        // here passes false.
        setIgnoresContext(_location_notifier, true);
        setToolbarDisabled(_location_notifier, false);
        setShowAs(_location_notifier, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyChoiceFieldInfo _location_type = (LyChoiceFieldInfo) getInfo("location_type");
        setParent(_location_type, getInfo("_location_cls", false));
        setName(_location_type, "ATTR_LOCATION_TYPE");
        setMarks(_location_type, new int[] {10, 14, 23, 31, });
        setBehavior(_location_type, null);
        setTab(_location_type, "TAB_ENTITY");
        // These option keys start with "location." rather than the field key, so a search on the
        // field key will not find them. Options are added in the order listed.
        addChoiceOption(_location_type, (LyChoiceOption)getInfo("location.file"));
        addChoiceOption(_location_type, (LyChoiceOption)getInfo("location.sql"));
        addChoiceOption(_location_type, (LyChoiceOption)getInfo("location.ldap"));
        addChoiceOption(_location_type, (LyChoiceOption)getInfo("location.gen"));
        addChoiceOptionGroup(_location_type, (LyChoiceOptionGroup) getInfo("_location_type.ChoiceOptionGroup1_"));
        setSortBy(_location_type, 0);
        LyTextFieldInfo _location_file_url = (LyTextFieldInfo) getInfo("location_file_url");
        setParent(_location_file_url, getInfo("location_file_cls", false));
        setName(_location_file_url, "ATTR_LOCATION_FILE_URL");
        setGroup(_location_file_url, "GRP_LOCATION_CONF");
        setMarks(_location_file_url, new int[] {3, 4, 9, 11, 13, });
        setBehavior(_location_file_url, null);
        LyFieldBinding _location_file_urlBinding = new LyFieldBinding("getUrl", null, null, false, null, null, "DEFAULT");
        setBinding(_location_file_url, _location_file_urlBinding);
        setTab(_location_file_url, "TAB_ENTITY");
        // 80 columns are shown but 255 characters are accepted, so a full-length value runs to
        // about 3.2 widths of the box.
        setNCols(_location_file_url, 80);
        setMaxChars(_location_file_url, 255);

        LyChoiceFieldInfo _location_file_type = (LyChoiceFieldInfo) getInfo("location_file_type");
        setParent(_location_file_type, getInfo("location_file_cls", false));
        setName(_location_file_type, "ATTR_LOCATION_FILE_TYPE");
        setGroup(_location_file_type, "GRP_LOCATION_CONF");
        setMarks(_location_file_type, new int[] {3, 4, 9, 11, 12, 13, 31, });
        setBehavior(_location_file_type, null);
        LyFieldBinding _location_file_typeBinding = new LyFieldBinding("getType", null, null, false, null, null, "DEFAULT");
        setBinding(_location_file_type, _location_file_typeBinding);
        setTab(_location_file_type, "TAB_ENTITY");
        addChoiceOption(_location_file_type, (LyChoiceOption)getInfo("location_file_type.xml"));
        addChoiceOption(_location_file_type, (LyChoiceOption)getInfo("location_file_type.info"));
        addChoiceOption(_location_file_type, (LyChoiceOption)getInfo("location_file_type.csv"));
        // The option group key follows the pattern of an underscore, the field key, then
        // ".ChoiceOptionGroup1_", which also holds for the other choice fields here.
        addChoiceOptionGroup(_location_file_type, (LyChoiceOptionGroup) getInfo("_location_file_type.ChoiceOptionGroup1_"));
        setSortBy(_location_file_type, 0);
        LyTextFieldInfo _location_file_fieldsep = (LyTextFieldInfo) getInfo("location_file_fieldsep");
        setParent(_location_file_fieldsep, getInfo("location_file_cls", false));
        setName(_location_file_fieldsep, "ATTR_LOCATION_FILE_FIELDSEP");
        setGroup(_location_file_fieldsep, "GRP_LOCATION_CONF");
        setMarks(_location_file_fieldsep, new int[] {3, 4, 5, });
        setBehavior(_location_file_fieldsep, null);
        LyFieldBinding _location_file_fieldsepBinding = new LyFieldBinding("getFieldSep", null, null, false, null, null, "DEFAULT");
        setBinding(_location_file_fieldsep, _location_file_fieldsepBinding);
        setTab(_location_file_fieldsep, "TAB_ENTITY");
        // The field separator defaults to "|" and the value separator below to "~", so the two
        // defaults differ.
        setDefault(_location_file_fieldsep, "|");
        // Only the field separator gets a layout constraint; the value separator below is added
        // without one.
        LyFieldConstraint _location_file_fieldsepConstraint0 = newFieldConstraint(
            LyFieldConstraint.Type.FIELD,
            1, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.DEFAULT,
            null        );
        addConstraint(_location_file_fieldsep, _location_file_fieldsepConstraint0);
        // Both separator fields are edited through the same CharSelectorBean class, each with its
        // own bean instance.
        LyFieldBean _location_file_fieldsepBean0 = new LyFieldBean("eu.w4.ac.bean.CharSelectorBean", LyFieldBean.Type.EDIT);
        addBean(_location_file_fieldsep, _location_file_fieldsepBean0);
        LyTextFieldInfo _location_file_valsep = (LyTextFieldInfo) getInfo("location_file_valsep");
        setParent(_location_file_valsep, getInfo("location_file_cls", false));
        setName(_location_file_valsep, "ATTR_LOCATION_FILE_VALUESEP");
        setGroup(_location_file_valsep, "GRP_LOCATION_CONF");
        setMarks(_location_file_valsep, new int[] {3, 4, 5, });
        setBehavior(_location_file_valsep, null);
        LyFieldBinding _location_file_valsepBinding = new LyFieldBinding("getValueSep", null, null, false, null, null, "DEFAULT");
        setBinding(_location_file_valsep, _location_file_valsepBinding);
        setTab(_location_file_valsep, "TAB_ENTITY");
        setDefault(_location_file_valsep, "~");
        LyFieldBean _location_file_valsepBean0 = new LyFieldBean("eu.w4.ac.bean.CharSelectorBean", LyFieldBean.Type.EDIT);
        addBean(_location_file_valsep, _location_file_valsepBean0);
        LyTextFieldInfo _location_gen_javaname = (LyTextFieldInfo) getInfo("location_gen_javaname");
        setParent(_location_gen_javaname, getInfo("location_gen_cls", false));
        setName(_location_gen_javaname, "ATTR_LOCATION_GEN_JAVA");
        setGroup(_location_gen_javaname, "GRP_LOCATION_CONF");
        setMarks(_location_gen_javaname, new int[] {3, 4, 14, 23, });
        setBehavior(_location_gen_javaname, null);
        setTab(_location_gen_javaname, "TAB_ENTITY");
        setNCols(_location_gen_javaname, 40);
        setMaxChars(_location_gen_javaname, 255);

        LyRelationFieldInfo _location_gen_java = (LyRelationFieldInfo) getInfo("location_gen_java");
        setParent(_location_gen_java, getInfo("location_gen_cls", false));
        setName(_location_gen_java, "ATTR_LOCATION_GEN_JAVA");
        setGroup(_location_gen_java, "GRP_LOCATION_CONF");
        setBehavior(_location_gen_java, null);
        LyFieldBinding _location_gen_javaBinding = new LyFieldBinding("getJavaName", null, null, false, null, null, "DEFAULT");
        setBinding(_location_gen_java, _location_gen_javaBinding);
        setTab(_location_gen_java, "TAB_ENTITY");
        addClassInfo(_location_gen_java, (LyClassInfo) getInfo("java_cls"), null);
        setAbstract(_location_gen_java, false);
        setIgnoresContext(_location_gen_java, false);
        setToolbarDisabled(_location_gen_java, false);
        setShowAs(_location_gen_java, LyRelationFieldInfo.ShowAs.DEFAULT);

        // Called last so that every field above is fully set before the next step runs; dropping
        // this call ends the chain here.
        completeFieldInfos18();
    }

    /**
     * Continues the field setup started in completeFieldInfos17, covering the rest of the
     * generated location fields and the LDAP and SQL location fields, then hands off to
     * completeFieldInfos19.
     */
    protected void completeFieldInfos18() {
        LyRelationFieldInfo _location_gen_datas = (LyRelationFieldInfo) getInfo("location_gen_datas");
        setParent(_location_gen_datas, getInfo("location_gen_cls", false));
        setName(_location_gen_datas, "ATTR_OBJECTINFO_DATA");
        setGroup(_location_gen_datas, "GRP_LOCATION_ADVANCED");
        // MARK_TEMPLATE_COPY is resolved by name alongside the fixed marks, as CONSULT_STUDIO is
        // for the import filter.
        setMarks(_location_gen_datas, new int[] {3, 4, 5, 8, LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true), });
        setBehavior(_location_gen_datas, null);
        LyFieldBinding _location_gen_datasBinding = new LyFieldBinding("getDataList", null, null, false, null, null, "DEFAULT");
        setBinding(_location_gen_datas, _location_gen_datasBinding);
        // The only field in this step placed on TAB_DATA; the rest go on TAB_ENTITY.
        setTab(_location_gen_datas, "TAB_DATA");
        addClassInfo(_location_gen_datas, (LyClassInfo) getInfo("data_cls"), null);
        // Shown as 10 rows of related data entries.
        setNRows(_location_gen_datas, 10);
        setAbstract(_location_gen_datas, false);
        setIgnoresContext(_location_gen_datas, true);
        setToolbarDisabled(_location_gen_datas, false);
        setShowAs(_location_gen_datas, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyChoiceFieldInfo _location_gen_persistent = (LyChoiceFieldInfo) getInfo("location_gen_persistent");
        setParent(_location_gen_persistent, getInfo("location_gen_cls", false));
        setName(_location_gen_persistent, "ATTR_LOCATION_GEN_PERSISTENT");
        setGroup(_location_gen_persistent, "GRP_LOCATION_ADVANCED");
        setTip(_location_gen_persistent, "TIP_LOCATION_GEN_PERSISTENT");
        setMarks(_location_gen_persistent, new int[] {3, 4, 31, });
        setBehavior(_location_gen_persistent, null);
        LyFieldBinding _location_gen_persistentBinding = new LyFieldBinding("isPersistent", null, null, false, null, null, "DEFAULT");
        setBinding(_location_gen_persistent, _location_gen_persistentBinding);
        setTab(_location_gen_persistent, "TAB_ENTITY");
        // The "no" option is added before "yes". These keys start with "lgen_persistent." rather
        // than the field key.
        addChoiceOption(_location_gen_persistent, (LyChoiceOption)getInfo("lgen_persistent.no"));
        addChoiceOption(_location_gen_persistent, (LyChoiceOption)getInfo("lgen_persistent.yes"));
        addChoiceOptionGroup(_location_gen_persistent, (LyChoiceOptionGroup) getInfo("_location_gen_persistent.ChoiceOptionGroup1_"));
        setSortBy(_location_gen_persistent, 0);
        LyTextFieldInfo _location_ldap_url = (LyTextFieldInfo) getInfo("location_ldap_url");
        setParent(_location_ldap_url, getInfo("location_ldap_cls", false));
        setName(_location_ldap_url, "ATTR_LOCATION_LDAP_URL");
        setGroup(_location_ldap_url, "GRP_LOCATION_CONF");
        setMarks(_location_ldap_url, new int[] {3, 4, 9, 11, 13, });
        setBehavior(_location_ldap_url, null);
        // Uses the same getter name as the file URL field, but the parent here is
        // location_ldap_cls rather than location_file_cls.
        LyFieldBinding _location_ldap_urlBinding = new LyFieldBinding("getUrl", null, null, false, null, null, "DEFAULT");
        setBinding(_location_ldap_url, _location_ldap_urlBinding);
        setTab(_location_ldap_url, "TAB_ENTITY");
        // 2 rows of 80 columns show 160 characters at once, out of the 255 allowed.
        setNRows(_location_ldap_url, 2);
        setNCols(_location_ldap_url, 80);
        setMaxChars(_location_ldap_url, 255);
        LyTextFieldInfo _location_ldap_user = (LyTextFieldInfo) getInfo("location_ldap_user");
        setParent(_location_ldap_user, getInfo("location_ldap_cls", false));
        setName(_location_ldap_user, "ATTR_LOCATION_LDAP_USER");
        setGroup(_location_ldap_user, "GRP_LOCATION_CONF");
        setMarks(_location_ldap_user, new int[] {3, 4, 11, });
        setBehavior(_location_ldap_user, null);
        LyFieldBinding _location_ldap_userBinding = new LyFieldBinding("getUser", null, null, false, null, null, "DEFAULT");
        setBinding(_location_ldap_user, _location_ldap_userBinding);
        setTab(_location_ldap_user, "TAB_ENTITY");
        setNCols(_location_ldap_user, 40);
        setMaxChars(_location_ldap_user, 255);
        LyTextFieldInfo _location_ldap_password = (LyTextFieldInfo) getInfo("location_ldap_password");
        setParent(_location_ldap_password, getInfo("location_ldap_cls", false));
        setName(_location_ldap_password, "ATTR_LOCATION_LDAP_PASSWORD");
        setGroup(_location_ldap_password, "GRP_LOCATION_CONF");
        setMarks(_location_ldap_password, new int[] {3, 4, 11, 23, });
        setBehavior(_location_ldap_password, null);
        LyFieldBinding _location_ldap_passwordBinding = new LyFieldBinding("getPassword", null, null, false, null, null, "DEFAULT");
        setBinding(_location_ldap_password, _location_ldap_passwordBinding);
        setTab(_location_ldap_password, "TAB_ENTITY");
        setNCols(_location_ldap_password, 40);
        setMaxChars(_location_ldap_password, 255);
        LyTextFieldInfo _location_ldap_base = (LyTextFieldInfo) getInfo("location_ldap_base");
        setParent(_location_ldap_base, getInfo("location_ldap_cls", false));
        setName(_location_ldap_base, "ATTR_LOCATION_LDAP_BASE");
        setGroup(_location_ldap_base, "GRP_LOCATION_CONF");
        setMarks(_location_ldap_base, new int[] {3, 4, 9, 11, 12, 13, });
        setBehavior(_location_ldap_base, null);
        LyFieldBinding _location_ldap_baseBinding = new LyFieldBinding("getBaseObjectName", null, null, false, null, null, "DEFAULT");
        setBinding(_location_ldap_base, _location_ldap_baseBinding);
        setTab(_location_ldap_base, "TAB_ENTITY");
        setNCols(_location_ldap_base, 40);
        setMaxChars(_location_ldap_base, 255);

        LyChoiceFieldInfo _location_ldap_securityType = (LyChoiceFieldInfo) getInfo("location_ldap_securityType");
        setParent(_location_ldap_securityType, getInfo("location_ldap_cls", false));
        setName(_location_ldap_securityType, "ATTR_LOCATION_LDAP_SECURITY_TYPE");
        setGroup(_location_ldap_securityType, "GRP_LOCATION_CONF");
        // This field carries only marks 23 and 31, a shorter list than the other LDAP fields.
        setMarks(_location_ldap_securityType, new int[] {23, 31, });
        setBehavior(_location_ldap_securityType, null);
        LyFieldBinding _location_ldap_securityTypeBinding = new LyFieldBinding("getSecurityType", null, null, false, null, null, "DEFAULT");
        setBinding(_location_ldap_securityType, _location_ldap_securityTypeBinding);
        setTab(_location_ldap_securityType, "TAB_ENTITY");
        // These option keys end in ".0" and ".1" rather than in named values.
        addChoiceOption(_location_ldap_securityType, (LyChoiceOption)getInfo("location_ldap_securityType.0"));
        addChoiceOption(_location_ldap_securityType, (LyChoiceOption)getInfo("location_ldap_securityType.1"));
        addChoiceOptionGroup(_location_ldap_securityType, (LyChoiceOptionGroup) getInfo("_location_ldap_securityType.ChoiceOptionGroup1_"));
        setSortBy(_location_ldap_securityType, 0);

        LyRelationFieldInfo _location_sql_driver = (LyRelationFieldInfo) getInfo("location_sql_driver");
        setParent(_location_sql_driver, getInfo("location_sql_cls", false));
        setName(_location_sql_driver, "ATTR_LOCATION_SQL_DRIVER");
        setGroup(_location_sql_driver, "GRP_LOCATION_CONF");
        setTip(_location_sql_driver, "TIP_SQL_DRIVER");
        setMarks(_location_sql_driver, new int[] {3, 4, 11, });
        setBehavior(_location_sql_driver, null);
        LyFieldBinding _location_sql_driverBinding = new LyFieldBinding("getDriver", null, null, false, null, null, "DEFAULT");
        setBinding(_location_sql_driver, _location_sql_driverBinding);
        setTab(_location_sql_driver, "TAB_ENTITY");
        addClassInfo(_location_sql_driver, (LyClassInfo) getInfo("driver_cls"), null);
        setAbstract(_location_sql_driver, false);
        setIgnoresContext(_location_sql_driver, false);
        setToolbarDisabled(_location_sql_driver, false);
        setShowAs(_location_sql_driver, LyRelationFieldInfo.ShowAs.DEFAULT);
        // the SQL URL field depends on the selected driver
        addDepend(_location_sql_driver, (LyFieldInfo) getInfo("location_sql_url"), true);

        // Called last so that the SQL driver and its dependency are in place before the next step
        // runs.
        completeFieldInfos19();
    }

}
