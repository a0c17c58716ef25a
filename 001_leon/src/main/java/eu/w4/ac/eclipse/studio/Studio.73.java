package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.misc.LyFieldBean;

public class Studio extends LyMetaModel
{
    protected void completeFieldInfos27()
    {
        // The cast fails with a ClassCastException if the info registered under this key is not a
        // text field. Every block below follows the same rule for its own type.
        LyTextFieldInfo _model_version = (LyTextFieldInfo)getInfo("model_version");
        setParent(_model_version,getInfo("model_cls",false));
        setName(_model_version,"ATTR_MODEL_VERSION");
        // Java zero-fills the array, so slot 0 stays 0 and the marks passed are {0, 3, 5}. Writing
        // only indexes 1 and 2 does not give a two-element set.
        int[] modelVersionMarks = new int[3];
        modelVersionMarks[1] = 3;
        modelVersionMarks[2] = 5;
        setMarks(_model_version,modelVersionMarks);
        setBehavior(_model_version,null);
        // The binding names the accessor as a string, so this must stay in step with the method
        // name on the bound object.
        LyFieldBinding _model_versionBinding = new LyFieldBinding("getVersion",null,null,false,null,null,"DEFAULT");
        setBinding(_model_version,_model_versionBinding);
        setNRows(_model_version,1);
        setNCols(_model_version,40);
        setMaxChars(_model_version,255);

        LyFileFieldInfo _model_xmlfile = (LyFileFieldInfo)getInfo("model_xmlfile");
        setParent(_model_xmlfile,getInfo("model_cls",false));
        setName(_model_xmlfile,"ATTR_MODEL_XMLFILE");
        setMarks(_model_xmlfile,new int[] { 3, 4 });
        setBehavior(_model_xmlfile,null);
        LyFieldBinding _model_xmlfileBinding = new LyFieldBinding("getXmlFile",null,null,false,null,null,"DEFAULT");
        setBinding(_model_xmlfile,_model_xmlfileBinding);
        // Attachments for this file field are placed under the "files" directory.
        setAttachmentDirectory(_model_xmlfile, "files");

        LyTextFieldInfo _model_type = (LyTextFieldInfo)getInfo("model_type");
        setParent(_model_type,getInfo("model_cls",false));
        setName(_model_type,"ATTR_MODEL_TYPE");
        // Same zero-fill as above: index 0 is never assigned, so this field gets the marks {0, 3}.
        int[] modelTypeMarks = new int[2];
        modelTypeMarks[1] = 3;
        setMarks(_model_type,modelTypeMarks);
        setBehavior(_model_type,null);
        LyFieldBinding _model_typeBinding = new LyFieldBinding("getType",null,null,false,null,null,"DEFAULT");
        setBinding(_model_type,_model_typeBinding);
        setNRows(_model_type,1);
        setNCols(_model_type,40);
        setMaxChars(_model_type,255);

        LyTextFieldInfo _model_schema = (LyTextFieldInfo)getInfo("model_schema");
        setParent(_model_schema,getInfo("model_cls",false));
        setName(_model_schema,"ATTR_MODEL_SCHEMA");
        // Zero-filled like the version marks, giving {0, 3, 5}. Mark 0 is part of the set here and
        // is not a placeholder.
        int[] modelSchemaMarks = new int[3];
        modelSchemaMarks[1] = 3;
        modelSchemaMarks[2] = 5;
        setMarks(_model_schema,modelSchemaMarks);
        setBehavior(_model_schema,null);
        LyFieldBinding _model_schemaBinding = new LyFieldBinding("getSchema",null,null,false,null,null,"DEFAULT");
        setBinding(_model_schema,_model_schemaBinding);
        setNRows(_model_schema,1);
        setNCols(_model_schema,40);
        setMaxChars(_model_schema,255);

        LyTextFieldInfo _notifier_properties = (LyTextFieldInfo)getInfo("notifier_properties");
        setParent(_notifier_properties,getInfo("notifier_cls",false));
        setName(_notifier_properties,"ATTR_NOTIFIER_PROPERTIES");
        setGroup(_notifier_properties,"GRP_CFG");
        setTip(_notifier_properties,"TIP_NOTIFIER_PROPERTIES");
        setMarks(_notifier_properties,new int[] { 3, 4, 9, 11, 12, 13 });
        setBehavior(_notifier_properties,null);
        LyFieldBinding _notifier_propertiesBinding = new LyFieldBinding("getProperties",null,null,false,null,null,"DEFAULT");
        setBinding(_notifier_properties,_notifier_propertiesBinding);
        setTab(_notifier_properties,"TAB_ENTITY");
        setNCols(_notifier_properties,40);
        setMaxChars(_notifier_properties,255);

        LyChoiceFieldInfo _notifier_type = (LyChoiceFieldInfo)getInfo("notifier_type");
        setParent(_notifier_type,getInfo("notifier_cls",false));
        setName(_notifier_type,"ATTR_NOTIFIER_TYPE");
        setGroup(_notifier_type,"GRP_CFG");
        setMarks(_notifier_type,new int[] { 3, 4, 14, 31 });
        setBehavior(_notifier_type,null);
        setTab(_notifier_type,"TAB_ENTITY");
        // Options are added in this order, and the option group is added only after all of them.
        // The same pattern repeats for every choice field below.
        addChoiceOption(_notifier_type,(LyChoiceOption)getInfo("notifier_type.jms"));
        addChoiceOption(_notifier_type,(LyChoiceOption)getInfo("notifier_type.link"));
        addChoiceOption(_notifier_type,(LyChoiceOption)getInfo("notifier_type.other"));
        addChoiceOptionGroup(_notifier_type,(LyChoiceOptionGroup)getInfo("_notifier_type.ChoiceOptionGroup1_"));
        setSortBy(_notifier_type,0);
        // This registers notifier_javaname as a dependent before that field's own block below sets
        // its parent, name and marks. The dependency is looked up by name, so the key must match
        // the one used below.
        addDepend(_notifier_type,(LyFieldInfo)getInfo("notifier_javaname"),true);

        LyTextFieldInfo _notifier_javaname = (LyTextFieldInfo)getInfo("notifier_javaname");
        setParent(_notifier_javaname,getInfo("notifier_cls",false));
        setName(_notifier_javaname,"ATTR_NOTIFIER_JAVANAME");
        setGroup(_notifier_javaname,"GRP_CFG");
        setMarks(_notifier_javaname,new int[] { 3, 4, 14 });
        setBehavior(_notifier_javaname,null);
        setTab(_notifier_javaname,"TAB_ENTITY");
        setNCols(_notifier_javaname,40);
        setMaxChars(_notifier_javaname,255);

        // This relation field uses the getJavaName binding and links to java_cls. The text field
        // notifier_javaname above has no binding of its own.
        LyRelationFieldInfo _notifier_javaclass = (LyRelationFieldInfo)getInfo("notifier_javaclass");
        setParent(_notifier_javaclass,getInfo("notifier_cls",false));
        setName(_notifier_javaclass,"ATTR_NOTIFIER_JAVANAME");
        setGroup(_notifier_javaclass,"GRP_CFG");
        setBehavior(_notifier_javaclass,null);
        LyFieldBinding _notifier_javaclassBinding = new LyFieldBinding("getJavaName",null,null,false,null,null,"DEFAULT");
        setBinding(_notifier_javaclass,_notifier_javaclassBinding);
        setTab(_notifier_javaclass,"TAB_ENTITY");
        addClassInfo(_notifier_javaclass,(LyClassInfo)getInfo("java_cls"),null);
        setAbstract(_notifier_javaclass,false);
        setIgnoresContext(_notifier_javaclass,false);
        setToolbarDisabled(_notifier_javaclass,false);
        setShowAs(_notifier_javaclass,LyRelationFieldInfo.ShowAs.DEFAULT);

        LyNumberFieldInfo _action_base_index = (LyNumberFieldInfo)getInfo("action_base_index");
        setParent(_action_base_index,getInfo("action_base_cls",false));
        setName(_action_base_index,"ATTR_ACTION_BASE_INDEX");
        setAlias(_action_base_index,"ALIAS_ACTION_BASE_INDEX");
        setMarks(_action_base_index,new int[] { 9, 11, 12, 13, 14, 22 });
        setBehavior(_action_base_index,null);
        setDecimals(_action_base_index,0);

        LyChoiceFieldInfo _action_base_generique = (LyChoiceFieldInfo)getInfo("action_base_generique");
        setParent(_action_base_generique,getInfo("action_base_cls",false));
        setName(_action_base_generique,"ATTR_ACTION_BASE_GENERIC");
        setGroup(_action_base_generique,"GRP_ACTION_TYPE");
        setMarks(_action_base_generique,new int[] { 2, 14, 31 });
        setBehavior(_action_base_generique,null);
        addChoiceOption(_action_base_generique,(LyChoiceOption)getInfo("action_base_generique.no"));
        addChoiceOption(_action_base_generique,(LyChoiceOption)getInfo("action_base_generique.yes"));
        addChoiceOptionGroup(_action_base_generique,(LyChoiceOptionGroup)getInfo("_action_base_generique.ChoiceOptionGroup1_"));
        setSortBy(_action_base_generique,0);
        // The same FIELD constraint arguments (1, -2, false, -2, -2, default fill and alignment)
        // are reused for several fields below. Only the menu constraint differs, with vertical
        // alignment set to MIDDLE.
        LyFieldConstraint _action_base_generiqueConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
        addConstraint(_action_base_generique,_action_base_generiqueConstraint0);
        // The next part of the field setup runs only after every field above is fully configured.
        // Any setup placed after this call would run after the whole chain that follows.
        completeFieldInfos28();
    }
    
    protected void completeFieldInfos28()
    {
        LyRelationFieldInfo _action_base_template = (LyRelationFieldInfo)getInfo("action_base_template");
        setParent(_action_base_template,getInfo("action_base_cls",false));
        setName(_action_base_template,"ATTR_ACTION_BASE_TEMPLATE");
        // Numeric marks and named marks share one array. Each getMark call resolves a name to its
        // number when this runs, so a misspelled name shows up only at runtime.
        setMarks(_action_base_template,new int[] { 9, 11, 12, 13, 22, 23, LyFieldInfo.getMark("OUTLINE_FIELD",true), LyFieldInfo.getMark("MODIFY_ACTION",true), LyFieldInfo.getMark("MARK_SHOWN_IN_ACTION_OVERVIEW",true), LyFieldInfo.getMark("TEMPLATE",true) });
        setBehavior(_action_base_template,null);
        LyFieldBinding _action_base_templateBinding = new LyFieldBinding("getTemplate",null,null,false,null,null,"DEFAULT");
        setBinding(_action_base_template,_action_base_templateBinding);
        // The relation targets action_base_cls, the same class that owns this field, so an action
        // base refers to another action base. Unlike the notifier relation, it is set to ignore
        // context and to disable its toolbar.
        addClassInfo(_action_base_template,(LyClassInfo)getInfo("action_base_cls"),null);
        setAbstract(_action_base_template,false);
        setIgnoresContext(_action_base_template,true);
        setToolbarDisabled(_action_base_template,true);
        setShowAs(_action_base_template,LyRelationFieldInfo.ShowAs.DEFAULT);

        LyTextFieldInfo _action_base_prefix = (LyTextFieldInfo)getInfo("action_base_prefix");
        setParent(_action_base_prefix,getInfo("action_base_cls",false));
        setName(_action_base_prefix,"ATTR_ACTION_BASE_PREFIX");
        setGroup(_action_base_prefix,"GRP_ORG");
        // The prefix carries the longest mark list in this method. It shares most named marks with
        // the menu field below, but only the prefix has SET_ACTION_BASE together with
        // IMAGE_CREATION.
        setMarks(_action_base_prefix,new int[] { 3, 4, 5, 8, 10, LyFieldInfo.getMark("INCLUDE_TABLE",true), LyFieldInfo.getMark("CONSULT_STUDIO",true), LyFieldInfo.getMark("OUTLINE_FIELD",true), LyFieldInfo.getMark("MODIFY_ACTION",true), LyFieldInfo.getMark("MARK_TEMPLATE_COPY",true), LyFieldInfo.getMark("DYNAMIC_TEMPLATE_UPDATE",true), LyFieldInfo.getMark("SET_ACTION_BASE",true), LyFieldInfo.getMark("IMAGE_CREATION",true) });
        setBehavior(_action_base_prefix,null);
        LyFieldBinding _action_base_prefixBinding = new LyFieldBinding("getInternalFilePrefix",null,null,false,null,null,"DEFAULT");
        setBinding(_action_base_prefix,_action_base_prefixBinding);
        setTab(_action_base_prefix,"TAB_ENTITY");
        // The prefix and menu fields are narrower than the other text fields: 20 columns and at
        // most 100 characters, instead of 40 and 255.
        setNCols(_action_base_prefix,20);
        setMaxChars(_action_base_prefix,100);
        LyFieldConstraint _action_base_prefixConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
        addConstraint(_action_base_prefix,_action_base_prefixConstraint0);
        // The edit bean is named by its fully qualified class name as a string. Renaming or moving
        // that class is not caught by the compiler.
        LyFieldBean _action_base_prefixBean0 = new LyFieldBean("eu.w4.ac.bean.PrefixSelectorBean",LyFieldBean.Type.EDIT);
        addBean(_action_base_prefix,_action_base_prefixBean0);

        LyTextFieldInfo _action_base_menu = (LyTextFieldInfo)getInfo("action_base_menu");
        setParent(_action_base_menu,getInfo("action_base_cls",false));
        setName(_action_base_menu,"ATTR_ACTION_BASE_MENU");
        setGroup(_action_base_menu,"GRP_ORG");
        setMarks(_action_base_menu,new int[] { 3, 4, 5, LyFieldInfo.getMark("INCLUDE_TABLE",true), LyFieldInfo.getMark("CONSULT_STUDIO",true), LyFieldInfo.getMark("OUTLINE_FIELD",true), LyFieldInfo.getMark("MODIFY_ACTION",true), LyFieldInfo.getMark("MARK_TEMPLATE_COPY",true), LyFieldInfo.getMark("STRING_CREATION",true), LyFieldInfo.getMark("DYNAMIC_TEMPLATE_UPDATE",true), LyFieldInfo.getMark("SET_ACTION_BASE",true) });
        // These entries are stored as string key/value data for the FULL model, and the keys are
        // matched as written.
        _action_base_menu.putData("xmlname","MENU", LyTag.Model.FULL);
        _action_base_menu.putData("HIDE","LITE", LyTag.Model.FULL);
        setBehavior(_action_base_menu,null);
        LyFieldBinding _action_base_menuBinding = new LyFieldBinding("getMenu",null,null,false,null,null,"DEFAULT");
        setBinding(_action_base_menu,_action_base_menuBinding);
        setTab(_action_base_menu,"TAB_ENTITY");
        setNCols(_action_base_menu,20);
        setMaxChars(_action_base_menu,100);
        LyFieldConstraint _action_base_menuConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.MIDDLE,null);
        addConstraint(_action_base_menu,_action_base_menuConstraint0);

        // The two selection-policy fields share the same group, tab and marks, and both lay their
        // options out in one column. They differ only in their option lists.
        LyChoiceFieldInfo _action_base_selection_policy_step1 = (LyChoiceFieldInfo)getInfo("action_base_selection_policy_step1");
        setParent(_action_base_selection_policy_step1,getInfo("action_base_cls",false));
        setName(_action_base_selection_policy_step1,"ATTR_ACTION_BASE_SELECTION_POLICY_STEP1");
        setGroup(_action_base_selection_policy_step1,"GRP_ACTION_GENERIC");
        setMarks(_action_base_selection_policy_step1,new int[] { 14, 23, 31, LyFieldInfo.getMark("MARK_SET_SELECTCOUNT",true) });
        setBehavior(_action_base_selection_policy_step1,null);
        setTab(_action_base_selection_policy_step1,"TAB_ENTITY");
        addChoiceOption(_action_base_selection_policy_step1,(LyChoiceOption)getInfo("action_base_selection_policy_step1.independant"));
        addChoiceOption(_action_base_selection_policy_step1,(LyChoiceOption)getInfo("action_base_selection_policy_step1.unlimited"));
        addChoiceOption(_action_base_selection_policy_step1,(LyChoiceOption)getInfo("action_base_selection_policy_step1.min"));
        addChoiceOption(_action_base_selection_policy_step1,(LyChoiceOption)getInfo("action_base_selection_policy_step1.limited"));
        addChoiceOptionGroup(_action_base_selection_policy_step1,(LyChoiceOptionGroup)getInfo("_action_base_selection_policy_step1.ChoiceOptionGroup1_"));
        setNCols(_action_base_selection_policy_step1,1);
        setSortBy(_action_base_selection_policy_step1,0);

        LyChoiceFieldInfo _action_base_selection_policy = (LyChoiceFieldInfo)getInfo("action_base_selection_policy");
        setParent(_action_base_selection_policy,getInfo("action_base_cls",false));
        setName(_action_base_selection_policy,"ATTR_ACTION_BASE_SELECTION_POLICY");
        setGroup(_action_base_selection_policy,"GRP_ACTION_GENERIC");
        setMarks(_action_base_selection_policy,new int[] { 14, 23, 31, LyFieldInfo.getMark("MARK_SET_SELECTCOUNT",true) });
        setBehavior(_action_base_selection_policy,null);
        setTab(_action_base_selection_policy,"TAB_ENTITY");
        addChoiceOption(_action_base_selection_policy,(LyChoiceOption)getInfo("action_base_selection_policy.independant"));
        addChoiceOption(_action_base_selection_policy,(LyChoiceOption)getInfo("action_base_selection_policy.all"));
        addChoiceOption(_action_base_selection_policy,(LyChoiceOption)getInfo("action_base_selection_policy.select_or_none"));
        addChoiceOption(_action_base_selection_policy,(LyChoiceOption)getInfo("action_base_selection_policy.select_or_all"));
        addChoiceOptionGroup(_action_base_selection_policy,(LyChoiceOptionGroup)getInfo("_action_base_selection_policy.ChoiceOptionGroup1_"));
        setNCols(_action_base_selection_policy,1);
        setSortBy(_action_base_selection_policy,0);

        LyNumberFieldInfo _action_base_min = (LyNumberFieldInfo)getInfo("action_base_min");
        setParent(_action_base_min,getInfo("action_base_cls",false));
        setName(_action_base_min,"ATTR_ACTION_BASE_MIN");
        setGroup(_action_base_min,"GRP_ACTION_GENERIC");
        // Min and max carry only named marks, so their behaviour comes entirely from
        // MARK_TEMPLATE_COPY and MARK_SET_SELECTCOUNT.
        setMarks(_action_base_min,new int[] { LyFieldInfo.getMark("MARK_TEMPLATE_COPY",true), LyFieldInfo.getMark("MARK_SET_SELECTCOUNT",true) });
        setBehavior(_action_base_min,null);
        // The min and max bindings pass "-1" as the second argument, where every other binding
        // here passes null. Only min also gets a layout constraint.
        LyFieldBinding _action_base_minBinding = new LyFieldBinding("getMin","-1",null,false,null,null,"DEFAULT");
        setBinding(_action_base_min,_action_base_minBinding);
        setTab(_action_base_min,"TAB_ENTITY");
        setDecimals(_action_base_min,0);
        LyFieldConstraint _action_base_minConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
        addConstraint(_action_base_min,_action_base_minConstraint0);
        
        LyNumberFieldInfo _action_base_max = (LyNumberFieldInfo)getInfo("action_base_max");
        setParent(_action_base_max,getInfo("action_base_cls",false));
        setName(_action_base_max,"ATTR_ACTION_BASE_MAX");
        setGroup(_action_base_max,"GRP_ACTION_GENERIC");
        setMarks(_action_base_max,new int[] { LyFieldInfo.getMark("MARK_TEMPLATE_COPY",true), LyFieldInfo.getMark("MARK_SET_SELECTCOUNT",true) });
        setBehavior(_action_base_max,null);
        LyFieldBinding _action_base_maxBinding = new LyFieldBinding("getMax","-1",null,false,null,null,"DEFAULT");
        setBinding(_action_base_max,_action_base_maxBinding);
        setTab(_action_base_max,"TAB_ENTITY");
        setDecimals(_action_base_max,0);

        LyTextFieldInfo _action_base_tip = (LyTextFieldInfo)getInfo("action_base_tip");
        setParent(_action_base_tip,getInfo("action_base_cls",false));
        // The tip uses the shared ATTR_OBJECTINFO_TIP label instead of an ATTR_ACTION_BASE_ name.
        setName(_action_base_tip,"ATTR_OBJECTINFO_TIP");
        setGroup(_action_base_tip,"GRP_ORG");
        setMarks(_action_base_tip,new int[] { 5, 8, LyFieldInfo.getMark("MARK_SET_TIP",true), LyFieldInfo.getMark("MARK_TEMPLATE_COPY",true), LyFieldInfo.getMark("STRING_CREATION",true) });
        _action_base_tip.putData("xmlname","TIP", LyTag.Model.FULL);
        setBehavior(_action_base_tip,null);
        LyFieldBinding _action_base_tipBinding = new LyFieldBinding("getTip",null,null,false,null,null,"DEFAULT");
        setBinding(_action_base_tip,_action_base_tipBinding);
        setTab(_action_base_tip,"TAB_ENTITY");
        // The tip is the only multi-row text field here: 5 rows by 40 columns, with up to 1024
        // characters.
        setNRows(_action_base_tip,5);
        setNCols(_action_base_tip,40);
        setMaxChars(_action_base_tip,1024);
        // This hands off to the next method in the chain. Everything above is complete before it
        // runs, so later methods can rely on these fields.
        completeFieldInfos29();
    }
}
