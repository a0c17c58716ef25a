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

public class Studio extends LyMetaModel
{
    /**
     * Completes field infos looked up by key: the environment comment, the three documentation
     * fields and the fbindhelper fields. Each cast must match the info's real type or a
     * ClassCastException stops the whole chain.
     */
    protected void completeFieldInfos11()
    {
        LyChoiceFieldInfo fld;
        LyChoiceOptionGroup sel;
        LyNumberFieldInfo fldn;
        LyRelationFieldInfo fldr;
        LyTextFieldInfo fldt;
        fldt = (LyTextFieldInfo)getInfo("env_comment");
        setParent(fldt,getInfo("env_cls",false));
        setName(fldt,"ATTR_ENV_COMMENT");
        // Every field in both methods has its behavior set to null.
        setMarks(fldt,new int[] { 3, 4, 5, 9 });
        setBehavior(fldt,null);
        // The environment comment is given 70 columns, wider than the 20 used for the binding text
        // fields.
        setNCols(fldt,70);
        fldt = (LyTextFieldInfo)getInfo("url_documentation");
        setParent(fldt,getInfo("existingDocumentation",false));
        setName(fldt,"NAME_URL_DOCUMENTATION");
        setMarks(fldt,new int[] { 0, 3 });
        setBehavior(fldt,null);
        fldt = (LyTextFieldInfo)getInfo("description_documentation");
        setParent(fldt,getInfo("existingDocumentation",false));
        setName(fldt,"NAME_DESCRIPTION_DOCUMENTATION");
        setMarks(fldt,new int[] { 3, 4, 5 });
        setBehavior(fldt,null);
        fldt = (LyTextFieldInfo)getInfo("lang_documentation");
        setParent(fldt,getInfo("existingDocumentation",false));
        setName(fldt,"NAME_LANGUAGE_DOCUMENTATION");
        setMarks(fldt,new int[] { 3, 4 });
        setBehavior(fldt,null);
        fldn = (LyNumberFieldInfo)getInfo("fbindhelper_id");
        setParent(fldn,getInfo("fbindhelper_cls",false));
        setName(fldn,"internal id");
        setMarks(fldn,new int[] { 0, 6, 9, 17 });
        setBehavior(fldn,null);
        // No decimals, so the internal id holds whole numbers only.
        setDecimals(fldn,0);
        fldr = (LyRelationFieldInfo)getInfo("fbindhelper_classinfo");
        setParent(fldr,getInfo("fbindhelper_cls",false));
        setName(fldr,"CLASS_CLASSINFO");
        setMarks(fldr,new int[] { 23 });
        setBehavior(fldr,null);
        addClassInfo(fldr,(LyClassInfo)getInfo("classinfo_cls"),null);
        setAbstract(fldr,false);
        setIgnoresContext(fldr,false);
        setToolbarDisabled(fldr,false);
        setShowAs(fldr,LyRelationFieldInfo.ShowAs.DEFAULT);
        fldr = (LyRelationFieldInfo)getInfo("fbindhelper_fieldinfo");
        setParent(fldr,getInfo("fbindhelper_cls",false));
        setName(fldr,"CLASS_FIELDINFO");
        // Marks mix fixed numbers with marks looked up by name through getMark. The fbindhelper
        // fields carry both FBIND_SIMPLE and FBIND_UNION, except fbindhelper_cbind, which has only
        // FBIND_UNION, and fbindhelper_peerType, which has only FBIND_SIMPLE.
        setMarks(fldr,new int[] { 1, 3, 9, 11, 17, LyFieldInfo.getMark("FBIND_SIMPLE",true), LyFieldInfo.getMark("FBIND_UNION",true) });
        setBehavior(fldr,null);
        addClassInfo(fldr,(LyClassInfo)getInfo("fieldinfo_cls"),null);
        setAbstract(fldr,false);
        setIgnoresContext(fldr,false);
        setToolbarDisabled(fldr,false);
        setShowAs(fldr,LyRelationFieldInfo.ShowAs.DEFAULT);
        fldt = (LyTextFieldInfo)getInfo("fbindhelper_value");
        setParent(fldt,getInfo("fbindhelper_cls",false));
        setName(fldt,"ATTR_FIELDBINDING_VALUE");
        setMarks(fldt,new int[] { 1, 3, 4, 11, LyFieldInfo.getMark("FBIND_SIMPLE",true), LyFieldInfo.getMark("FBIND_UNION",true) });
        setBehavior(fldt,null);
        // Shown 20 columns wide but holding up to 255 characters; the same pair is used for every
        // value and default text field here.
        setNCols(fldt,20);
        setMaxChars(fldt,255);
        fldr = (LyRelationFieldInfo)getInfo("fbindhelper_cbind");
        setParent(fldr,getInfo("fbindhelper_cls",false));
        setName(fldr,"ATTR_FIELDBINDING_CBIND");
        setMarks(fldr,new int[] { 3, 4, LyFieldInfo.getMark("FBIND_UNION",true) });
        setBehavior(fldr,null);
        addClassInfo(fldr,(LyClassInfo)getInfo("classbinding_cls"),null);
        setAbstract(fldr,false);
        setIgnoresContext(fldr,false);
        setToolbarDisabled(fldr,false);
        setShowAs(fldr,LyRelationFieldInfo.ShowAs.DEFAULT);
        fldt = (LyTextFieldInfo)getInfo("fbindhelper_default");
        setParent(fldt,getInfo("fbindhelper_cls",false));
        setName(fldt,"ATTR_FIELDBINDING_DEFAULT");
        setMarks(fldt,new int[] { 3, 4, 5, LyFieldInfo.getMark("FBIND_SIMPLE",true), LyFieldInfo.getMark("FBIND_UNION",true) });
        setBehavior(fldt,null);
        setNCols(fldt,20);
        setMaxChars(fldt,255);
        fld = (LyChoiceFieldInfo)getInfo("fbindhelper_is_id");
        setParent(fld,getInfo("fbindhelper_cls",false));
        setName(fld,"ATTR_FIELDBINDING_IS_ID");
        setAlias(fld,"ATTR_FIELDBINDING_IS_ID_ALIAS");
        setMarks(fld,new int[] { 3, 4, 31, LyFieldInfo.getMark("FBIND_SIMPLE",true), LyFieldInfo.getMark("FBIND_UNION",true) });
        setBehavior(fld,null);
        // Options are added in the order no, then yes, before their option group is attached.
        addChoiceOption(fld,(LyChoiceOption)getInfo("id.no"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("id.yes"));
        sel = (LyChoiceOptionGroup)getInfo("_fbindhelper_is_id.ChoiceOptionGroup1_");
        addChoiceOptionGroup(fld,sel);
        setNCols(fld,0);
        setSortBy(fld,0);
        fld = (LyChoiceFieldInfo)getInfo("fbindhelper_local");
        setParent(fld,getInfo("fbindhelper_cls",false));
        setName(fld,"ATTR_FBINDHELPER_LOCAL_FIELD");
        setAlias(fld,"ATTR_FBINDHELPER_LOCAL_FIELD_ALIAS");
        setMarks(fld,new int[] { 3, 4, 31, LyFieldInfo.getMark("FBIND_SIMPLE",true), LyFieldInfo.getMark("FBIND_UNION",true) });
        setBehavior(fld,null);
        addChoiceOption(fld,(LyChoiceOption)getInfo("local.no"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("local.yes"));
        sel = (LyChoiceOptionGroup)getInfo("_fbindhelper_local.ChoiceOptionGroup1_");
        addChoiceOptionGroup(fld,sel);
        setNCols(fld,0);
        setSortBy(fld,0);
        // This dependency on fbindhelper_load is added before the block below sets that field's
        // parent, marks and options. The lookup must therefore work on a field info that exists
        // but is not yet completed; moving the load block above this one does not change which
        // info is depended on.
        addDepend(fld,(LyFieldInfo)getInfo("fbindhelper_value"),true);
        addDepend(fld,(LyFieldInfo)getInfo("fbindhelper_cbind"),true);
        addDepend(fld,(LyFieldInfo)getInfo("fbindhelper_default"),true);
        addDepend(fld,(LyFieldInfo)getInfo("fbindhelper_is_id"),true);
        addDepend(fld,(LyFieldInfo)getInfo("fbindhelper_load"),true);
        fld = (LyChoiceFieldInfo)getInfo("fbindhelper_load");
        setParent(fld,getInfo("fbindhelper_cls",false));
        setName(fld,"ATTR_FBINDHELPER_LOAD_FIELD");
        setAlias(fld,"ATTR_FBINDHELPER_LOAD_FIELD_ALIAS");
        setMarks(fld,new int[] { 3, 4, 31, LyFieldInfo.getMark("FBIND_SIMPLE",true), LyFieldInfo.getMark("FBIND_UNION",true) });
        setBehavior(fld,null);
        addChoiceOption(fld,(LyChoiceOption)getInfo("load.no"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("load.yes"));
        sel = (LyChoiceOptionGroup)getInfo("_fbindhelper_load.ChoiceOptionGroup1_");
        addChoiceOptionGroup(fld,sel);
        setNCols(fld,0);
        setSortBy(fld,0);
        // Completion is chained: this method ends by calling completeFieldInfos12, which ends by
        // calling completeFieldInfos13. A field moved to a later method is completed after every
        // field in the earlier ones.
        completeFieldInfos12();
    }

    /**
     * Completes fbindhelper_peerType, the fbindldaphelper fields and fieldbean_id, then hands on
     * to completeFieldInfos13.
     */
    protected void completeFieldInfos12()
    {
        LyChoiceFieldInfo fld;
        LyChoiceOptionGroup sel;
        LyNumberFieldInfo fldn;
        LyRelationFieldInfo fldr;
        LyTextFieldInfo fldt;
        fld = (LyChoiceFieldInfo)getInfo("fbindhelper_peerType");
        setParent(fld,getInfo("fbindhelper_cls",false));
        setName(fld,"ATTR_FIELDBINDING_PEERTYPE");
        setTip(fld,"TIP_FIELDBINDING_PEERTYPE");
        setMarks(fld,new int[] { 2, 3, 4, 31, LyFieldInfo.getMark("FBIND_SIMPLE",true) });
        setBehavior(fld,null);
        // Three peer types are offered: default, blob and clob. This field sets a tip but, unlike
        // the other choice fields, no column count.
        addChoiceOption(fld,(LyChoiceOption)getInfo("fbindhelper_peerType.default"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("fbindhelper_peerType.blob"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("fbindhelper_peerType.clob"));
        sel = (LyChoiceOptionGroup)getInfo("_fbindhelper_peerType.ChoiceOptionGroup1_");
        addChoiceOptionGroup(fld,sel);
        setSortBy(fld,0);
        fldn = (LyNumberFieldInfo)getInfo("fbindldaphelper_id");
        setParent(fldn,getInfo("fbindldaphelper_cls",false));
        // Both helper classes name their id field "internal id" and keep it to whole numbers.
        setName(fldn,"internal id");
        setMarks(fldn,new int[] { 0, 6, 8, 11, 23 });
        setBehavior(fldn,null);
        setDecimals(fldn,0);
        fldr = (LyRelationFieldInfo)getInfo("fbindldaphelper_classinfo");
        setParent(fldr,getInfo("fbindldaphelper_cls",false));
        setName(fldr,"CLASS_FIELDINFO");
        setMarks(fldr,new int[] { 23 });
        setBehavior(fldr,null);
        addClassInfo(fldr,(LyClassInfo)getInfo("classinfo_cls"),null);
        setAbstract(fldr,false);
        setIgnoresContext(fldr,false);
        setToolbarDisabled(fldr,false);
        setShowAs(fldr,LyRelationFieldInfo.ShowAs.DEFAULT);
        fldr = (LyRelationFieldInfo)getInfo("fbindldaphelper_fieldinfo");
        setParent(fldr,getInfo("fbindldaphelper_cls",false));
        setName(fldr,"CLASS_FIELDINFO");
        // The LDAP helper fields carry the FBIND_LDAP mark instead of FBIND_SIMPLE or FBIND_UNION,
        // so the two helper classes are kept apart by mark.
        setMarks(fldr,new int[] { 3, 9, 17, LyFieldInfo.getMark("FBIND_LDAP",true) });
        setBehavior(fldr,null);
        addClassInfo(fldr,(LyClassInfo)getInfo("fieldinfo_cls"),null);
        setAbstract(fldr,false);
        setIgnoresContext(fldr,false);
        setToolbarDisabled(fldr,false);
        setShowAs(fldr,LyRelationFieldInfo.ShowAs.DEFAULT);
        fldt = (LyTextFieldInfo)getInfo("fbindldaphelper_value");
        setParent(fldt,getInfo("fbindldaphelper_cls",false));
        setName(fldt,"ATTR_FIELDBINDING_VALUE");
        setMarks(fldt,new int[] { 3, 4, LyFieldInfo.getMark("FBIND_LDAP",true) });
        setBehavior(fldt,null);
        setNCols(fldt,20);
        setMaxChars(fldt,255);
        fld = (LyChoiceFieldInfo)getInfo("fbindldaphelper_parent");
        setParent(fld,getInfo("fbindldaphelper_cls",false));
        setName(fld,"ATTR_FIELDBINDING_LDAP_PARENT");
        setAlias(fld,"ATTR_FIELDBINDING_LDAP_PARENT_ALIAS");
        setMarks(fld,new int[] { 3, 4, 9, 31, LyFieldInfo.getMark("FBIND_LDAP",true) });
        setBehavior(fld,null);
        addChoiceOption(fld,(LyChoiceOption)getInfo("ldap_parent.no"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("ldap_parent.yes"));
        sel = (LyChoiceOptionGroup)getInfo("_fbindldaphelper_parent.ChoiceOptionGroup1_");
        addChoiceOptionGroup(fld,sel);
        setNCols(fld,0);
        setSortBy(fld,0);
        fld = (LyChoiceFieldInfo)getInfo("fbindldaphelper_binary");
        setParent(fld,getInfo("fbindldaphelper_cls",false));
        setName(fld,"ATTR_FIELDBINDING_LDAP_BINARY");
        setAlias(fld,"ATTR_FIELDBINDING_LDAP_BINARY_ALIAS");
        setMarks(fld,new int[] { 3, 4, 9, 31, LyFieldInfo.getMark("FBIND_LDAP",true) });
        setBehavior(fld,null);
        addChoiceOption(fld,(LyChoiceOption)getInfo("ldap_binary.no"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("ldap_binary.yes"));
        sel = (LyChoiceOptionGroup)getInfo("_fbindldaphelper_binary.ChoiceOptionGroup1_");
        addChoiceOptionGroup(fld,sel);
        setNCols(fld,0);
        setSortBy(fld,0);
        fld = (LyChoiceFieldInfo)getInfo("fbindldaphelper_local");
        setParent(fld,getInfo("fbindldaphelper_cls",false));
        setName(fld,"ATTR_FBINDHELPER_LOCAL_FIELD");
        setAlias(fld,"ATTR_FBINDHELPER_LOCAL_FIELD_ALIAS");
        setMarks(fld,new int[] { 3, 4, 9, 31, LyFieldInfo.getMark("FBIND_LDAP",true) });
        setBehavior(fld,null);
        addChoiceOption(fld,(LyChoiceOption)getInfo("ldap_local.no"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("ldap_local.yes"));
        sel = (LyChoiceOptionGroup)getInfo("_fbindldaphelper_local.ChoiceOptionGroup1_");
        addChoiceOptionGroup(fld,sel);
        setNCols(fld,0);
        setSortBy(fld,0);
        // As on the fbindhelper side, the local choice depends on the value, parent, binary and
        // load fields. fbindldaphelper_load is referenced here before its own block below.
        addDepend(fld,(LyFieldInfo)getInfo("fbindldaphelper_value"),true);
        addDepend(fld,(LyFieldInfo)getInfo("fbindldaphelper_parent"),true);
        addDepend(fld,(LyFieldInfo)getInfo("fbindldaphelper_binary"),true);
        addDepend(fld,(LyFieldInfo)getInfo("fbindldaphelper_load"),true);
        fld = (LyChoiceFieldInfo)getInfo("fbindldaphelper_load");
        setParent(fld,getInfo("fbindldaphelper_cls",false));
        setName(fld,"ATTR_FBINDHELPER_LOAD_FIELD");
        setAlias(fld,"ATTR_FBINDHELPER_LOAD_FIELD_ALIAS");
        setMarks(fld,new int[] { 3, 4, 9, 31, LyFieldInfo.getMark("FBIND_LDAP",true) });
        setBehavior(fld,null);
        addChoiceOption(fld,(LyChoiceOption)getInfo("ldap_load.no"));
        addChoiceOption(fld,(LyChoiceOption)getInfo("ldap_load.yes"));
        sel = (LyChoiceOptionGroup)getInfo("_fbindldaphelper_load.ChoiceOptionGroup1_");
        addChoiceOptionGroup(fld,sel);
        setNCols(fld,0);
        setSortBy(fld,0);
        fldn = (LyNumberFieldInfo)getInfo("fieldbean_id");
        setParent(fldn,getInfo("fieldbean_cls",false));
        setName(fldn,"NAME_FIELDBEAN_ID");
        setMarks(fldn,new int[] { 0, 20, 23 });
        setBehavior(fldn,null);
        // Unlike the other id fields here, fieldbean_id gets a binding, to the name hashCode. Its
        // marks also differ from the internal id fields.
        setBinding(fldn,new LyFieldBinding("hashCode",null,null,false,null,null,"DEFAULT"));
        setDecimals(fldn,0);
        completeFieldInfos13();
    }

}
