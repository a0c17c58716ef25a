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
import leon.info.daemon.LyReverseDaemon;

// Field setup for application, environment, argument and store-application
// metadata, chained into the next setup step.
public class Studio extends LyMetaModel
{
  /**
   * Sets up the application's environment, skin, config-file, temp and favorite fields, then
   * passes on to completeFieldInfos4. Each field is fetched by key and cast to its kind, so a key
   * bound to another kind of info fails here with a ClassCastException.
   */
  protected void completeFieldInfos3()
  {
    LyRelationFieldInfo _application_env = (LyRelationFieldInfo)getInfo("application_env");
    setParent(_application_env, getInfo("application_cls",false));
    setName(_application_env, "ATTR_APPLICATION_ENV");
    setMarks(_application_env, new int[]{4,5,8,14});
    setBehavior(_application_env,null);
    setTab(_application_env, "TAB_ENVIRONMENT");
    addClassInfo(_application_env, (LyClassInfo)getInfo("env_cls"),null);
    // The reverse daemon is built on "env_app", the relation on the env side, and is looked up by
    // key. Renaming that key breaks this link.
    LyReverseDaemon _application_envDaemon = new LyReverseDaemon((LyRelationFieldInfo)getInfo("env_app"));
    setDaemon(_application_env, _application_envDaemon);
    setNRows(_application_env,25);
    setAbstract(_application_env,false);
    setIgnoresContext(_application_env,false);
    setToolbarDisabled(_application_env,false);
    setShowAs(_application_env,LyRelationFieldInfo.ShowAs.DEFAULT);
    LyFieldConstraint _application_envConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION, -2, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT,null);
    addConstraint(_application_env, _application_envConstraint0);

    LyRelationFieldInfo _application_skin = (LyRelationFieldInfo)getInfo("application_skin");
    setParent(_application_skin, getInfo("application_cls",false));
    setName(_application_skin, "ATTR_APPLICATION_SKIN");
    setMarks(_application_skin, new int[]{4,5});
    setBehavior(_application_skin,null);
    setTab(_application_skin, "TAB_ENVIRONMENT");
    addClassInfo(_application_skin, (LyClassInfo)getInfo("skin_cls"),null);
    setAbstract(_application_skin,false);
    // Unlike application_env, the skin relation ignores context.
    setIgnoresContext(_application_skin,true);
    setToolbarDisabled(_application_skin,false);
    setShowAs(_application_skin,LyRelationFieldInfo.ShowAs.DEFAULT);

    LyFileFieldInfo _web_xml = (LyFileFieldInfo)getInfo("web_xml");
    setParent(_web_xml, getInfo("application_cls",false));
    setName(_web_xml, "ATTR_APPLICATION_ENV_WEB_XML");
    setGroup(_web_xml, "GRP_STRUTS_CONFIG");
    setMarks(_web_xml, new int[]{4,5,8});
    // All six file fields on this tab get the same HIDE entry, tab and "files" attachment
    // directory. A new file field here should follow the same pattern.
    _web_xml.putData("HIDE","LITE",LyTag.Model.FULL);
    setBehavior(_web_xml,null);
    setTab(_web_xml, "TAB_ENVIRONMENT");
    setAttachmentDirectory(_web_xml,"files");

    LyFileFieldInfo _struts_config = (LyFileFieldInfo)getInfo("struts_config");
    setParent(_struts_config, getInfo("application_cls",false));
    setName(_struts_config, "ATTR_APPLICATION_ENV_STRUTS_CONFIG");
    setGroup(_struts_config, "GRP_STRUTS_CONFIG");
    setMarks(_struts_config, new int[]{4,5,8});
    _struts_config.putData("HIDE","LITE",LyTag.Model.FULL);
    setBehavior(_struts_config,null);
    setTab(_struts_config, "TAB_ENVIRONMENT");
    setAttachmentDirectory(_struts_config,"files");

    LyFileFieldInfo _jquery_web_xml = (LyFileFieldInfo)getInfo("jquery_web_xml");
    setParent(_jquery_web_xml, getInfo("application_cls",false));
    setName(_jquery_web_xml, "ATTR_APPLICATION_ENV_JQUERY_WEB_XML");
    setGroup(_jquery_web_xml, "GRP_JQUERY_CONFIG");
    setMarks(_jquery_web_xml, new int[]{4,5,8});
    _jquery_web_xml.putData("HIDE","LITE",LyTag.Model.FULL);
    setBehavior(_jquery_web_xml,null);
    setTab(_jquery_web_xml, "TAB_ENVIRONMENT");
    setAttachmentDirectory(_jquery_web_xml,"files");

    LyFileFieldInfo _jquery_application_context = (LyFileFieldInfo)getInfo("jquery_application_context");
    setParent(_jquery_application_context, getInfo("application_cls",false));
    setName(_jquery_application_context, "ATTR_APPLICATION_ENV_JQUERY_APP_CONTEXT");
    setGroup(_jquery_application_context, "GRP_JQUERY_CONFIG");
    setMarks(_jquery_application_context, new int[]{4,5,8});
    _jquery_application_context.putData("HIDE","LITE",LyTag.Model.FULL);
    setBehavior(_jquery_application_context,null);
    setTab(_jquery_application_context, "TAB_ENVIRONMENT");
    setAttachmentDirectory(_jquery_application_context,"files");

    LyFileFieldInfo _jquery_portlet_xml = (LyFileFieldInfo)getInfo("jquery_portlet_xml");
    setParent(_jquery_portlet_xml, getInfo("application_cls",false));
    setName(_jquery_portlet_xml, "ATTR_APPLICATION_ENV_JQUERY_PORTLET_XML");
    setGroup(_jquery_portlet_xml, "GRP_JQUERY_CONFIG");
    setMarks(_jquery_portlet_xml, new int[]{4,5,8});
    _jquery_portlet_xml.putData("HIDE","LITE",LyTag.Model.FULL);
    setBehavior(_jquery_portlet_xml,null);
    setTab(_jquery_portlet_xml, "TAB_ENVIRONMENT");
    setAttachmentDirectory(_jquery_portlet_xml,"files");

    LyFileFieldInfo _build_xml = (LyFileFieldInfo)getInfo("build_xml");
    setParent(_build_xml, getInfo("application_cls",false));
    setName(_build_xml, "ATTR_APPLICATION_ENV_BUILD_XML");
    setMarks(_build_xml, new int[]{4,5,8});
    _build_xml.putData("HIDE","LITE",LyTag.Model.FULL);
    setBehavior(_build_xml,null);
    setTab(_build_xml, "TAB_ENVIRONMENT");
    setAttachmentDirectory(_build_xml,"files");

    LyChoiceFieldInfo _application_temp = (LyChoiceFieldInfo)getInfo("application_temp");
    setParent(_application_temp, getInfo("application_cls",false));
    setName(_application_temp, "ATTR_APPLICATION_TEMP");
    setMarks(_application_temp, new int[]{23,31});
    setBehavior(_application_temp,null);
    // Options are added false first, then true, and the option group after both.
    addChoiceOption(_application_temp, (LyChoiceOption)getInfo("application_temp.false"));
    addChoiceOption(_application_temp, (LyChoiceOption)getInfo("application_temp.true"));
    addChoiceOptionGroup(_application_temp, (LyChoiceOptionGroup)getInfo("_application_temp.ChoiceOptionGroup1_"));
    setSortBy(_application_temp,0);

    LyTextFieldInfo _favorite_import = (LyTextFieldInfo)getInfo("favorite_import");
    setParent(_favorite_import, getInfo("application_cls",false));
    // These favorite fields get no name or tab, only mark 23.
    setMarks(_favorite_import, new int[]{23});
    setBehavior(_favorite_import,null);

    LyTextFieldInfo _favorite_export = (LyTextFieldInfo)getInfo("favorite_export");
    setParent(_favorite_export, getInfo("application_cls",false));
    setMarks(_favorite_export, new int[]{23});
    setBehavior(_favorite_export,null);

    LyTextFieldInfo _favorite_b1a_dir = (LyTextFieldInfo)getInfo("favorite_b1a_dir");
    setParent(_favorite_b1a_dir, getInfo("application_cls",false));
    setMarks(_favorite_b1a_dir, new int[]{23});
    setBehavior(_favorite_b1a_dir,null);

    // Keep this call last so the next step runs only after every field above is set up.
    completeFieldInfos4();
  }

  /**
   * Sets up the remaining application fields, the arg fields and the store-application fields,
   * then passes on to completeFieldInfos5.
   */
  protected void completeFieldInfos4()
  {
    LyTextFieldInfo _application_project_eclipse = (LyTextFieldInfo)getInfo("application_project_eclipse");
    setParent(_application_project_eclipse, getInfo("application_cls",false));
    setMarks(_application_project_eclipse, new int[]{23});
    setBehavior(_application_project_eclipse,null);

    LyTextFieldInfo _application_conf_eclipse = (LyTextFieldInfo)getInfo("application_conf_eclipse");
    setParent(_application_conf_eclipse, getInfo("application_cls",false));
    setMarks(_application_conf_eclipse, new int[]{23});
    setBehavior(_application_conf_eclipse,null);

    LyNumberFieldInfo _arg_id = (LyNumberFieldInfo)getInfo("arg_id");
    setParent(_arg_id, getInfo("arg_cls",false));
    setName(_arg_id, "ATTR_ARG_ID");
    setMarks(_arg_id, new int[]{0,20,23});
    setBehavior(_arg_id,null);
    // The id is bound to hashCode, which returns a Java int, so zero decimals shows it as a whole
    // number.
    LyFieldBinding _arg_idBinding = new LyFieldBinding("hashCode", null, null, false, null, null,"DEFAULT");
    setBinding(_arg_id, _arg_idBinding);
    setDecimals(_arg_id,0);

    LyTextFieldInfo _arg_name = (LyTextFieldInfo)getInfo("arg_name");
    setParent(_arg_name, getInfo("arg_cls",false));
    setName(_arg_name, "ATTR_ARG_NAME");
    // Marks mix plain numbers with marks looked up by name. The arg_ref, arg_value and arg_idref
    // fields use the same two named marks.
    setMarks(_arg_name, new int[]{3,5,LyFieldInfo.getMark("CONSULT_STUDIO", true),LyFieldInfo.getMark("OUTLINE_FIELD", true)});
    setBehavior(_arg_name,null);
    LyFieldBinding _arg_nameBinding = new LyFieldBinding("getName", null, null, false, null, null,"DEFAULT");
    setBinding(_arg_name, _arg_nameBinding);
    setNCols(_arg_name,40);

    LyChoiceFieldInfo _arg_ref = (LyChoiceFieldInfo)getInfo("arg_ref");
    setParent(_arg_ref, getInfo("arg_cls",false));
    setName(_arg_ref, "ATTR_ARG_CHOICE");
    setMarks(_arg_ref, new int[]{3,5,14,31,LyFieldInfo.getMark("CONSULT_STUDIO", true),LyFieldInfo.getMark("OUTLINE_FIELD", true)});
    setBehavior(_arg_ref,null);
    // The two options, string and idref, match the two dependents added below: arg_value and
    // arg_idref.
    addChoiceOption(_arg_ref, (LyChoiceOption)getInfo("arg_ref.string"));
    addChoiceOption(_arg_ref, (LyChoiceOption)getInfo("arg_ref.idref"));
    addChoiceOptionGroup(_arg_ref, (LyChoiceOptionGroup)getInfo("_arg_ref.ChoiceOptionGroup1_"));
    setSortBy(_arg_ref,0);
    // Both dependents are fetched here by key and set up further down in this method.
    addDepend(_arg_ref, (LyFieldInfo)getInfo("arg_idref"),true);
    addDepend(_arg_ref, (LyFieldInfo)getInfo("arg_value"),true);

    LyTextFieldInfo _arg_value = (LyTextFieldInfo)getInfo("arg_value");
    setParent(_arg_value, getInfo("arg_cls",false));
    setName(_arg_value, "ATTR_ARG_VALUE");
    setMarks(_arg_value, new int[]{3,5,LyFieldInfo.getMark("CONSULT_STUDIO", true),LyFieldInfo.getMark("OUTLINE_FIELD", true)});
    setBehavior(_arg_value,null);
    // arg_value and arg_idref are both bound to getValue.
    LyFieldBinding _arg_valueBinding = new LyFieldBinding("getValue", null, null, false, null, null,"DEFAULT");
    setBinding(_arg_value, _arg_valueBinding);
    setNCols(_arg_value,40);

    LyRelationFieldInfo _arg_idref = (LyRelationFieldInfo)getInfo("arg_idref");
    setParent(_arg_idref, getInfo("arg_cls",false));
    setName(_arg_idref, "ATTR_ARG_IDREF");
    setMarks(_arg_idref, new int[]{3,4,5,LyFieldInfo.getMark("CONSULT_STUDIO", true),LyFieldInfo.getMark("OUTLINE_FIELD", true)});
    setBehavior(_arg_idref,null);
    LyFieldBinding _arg_idrefBinding = new LyFieldBinding("getValue", null, null, false, null, null,"DEFAULT");
    setBinding(_arg_idref, _arg_idrefBinding);
    // arg_idref accepts nine target classes, one for each kind named, from classinfo_cls through
    // choice_cls.
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("classinfo_cls"),null);
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("number_cls"),null);
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("text_cls"),null);
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("file_cls"),null);
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("relation_cls"),null);
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("struct_cls"),null);
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("array_cls"),null);
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("date_cls"),null);
    addClassInfo(_arg_idref, (LyClassInfo)getInfo("choice_cls"),null);
    setAbstract(_arg_idref,false);
    setIgnoresContext(_arg_idref,true);
    // Unlike application_env and application_skin, this relation has its toolbar disabled.
    setToolbarDisabled(_arg_idref,true);
    setShowAs(_arg_idref,LyRelationFieldInfo.ShowAs.DEFAULT);

    // From here on, fields belong to bfstoreApplication_cls and use W4_STORE_APPLICATION_ name
    // keys.
    LyTextFieldInfo _bfstore_application_account_number = (LyTextFieldInfo)getInfo("bfstore_application_account_number");
    setParent(_bfstore_application_account_number, getInfo("bfstoreApplication_cls",false));
    setName(_bfstore_application_account_number, "W4_STORE_APPLICATION_ACCOUNT_NUMBER");
    setMarks(_bfstore_application_account_number, new int[]{23});
    setBehavior(_bfstore_application_account_number,null);

    LyNumberFieldInfo _bfstore_application_internal_id = (LyNumberFieldInfo)getInfo("bfstore_application_internal_id");
    setParent(_bfstore_application_internal_id, getInfo("bfstoreApplication_cls",false));
    setName(_bfstore_application_internal_id, "W4_STORE_APPLICATION_INTERNAL_ID");
    setMarks(_bfstore_application_internal_id, new int[]{23});
    setBehavior(_bfstore_application_internal_id,null);
    setDecimals(_bfstore_application_internal_id,0);

    LyNumberFieldInfo _bfstore_application_relevance = (LyNumberFieldInfo)getInfo("bfstore_application_relevance");
    setParent(_bfstore_application_relevance, getInfo("bfstoreApplication_cls",false));
    setName(_bfstore_application_relevance, "W4_STORE_APPLICATION_RELEVANCE");
    setMarks(_bfstore_application_relevance, new int[]{23});
    setBehavior(_bfstore_application_relevance,null);
    setDecimals(_bfstore_application_relevance,0);

    LyTextFieldInfo _bfstore_application_id = (LyTextFieldInfo)getInfo("bfstore_application_id");
    setParent(_bfstore_application_id, getInfo("bfstoreApplication_cls",false));
    setName(_bfstore_application_id, "W4_STORE_APPLICATION_ID");
    // The id and the solution name share this mark set. The has-process choice uses the same set
    // without 0 and with 31 added. Mark 31 is on every choice field in this class.
    setMarks(_bfstore_application_id, new int[]{0,9,11,12,13,15,16,17,22});
    setBehavior(_bfstore_application_id,null);
    setTab(_bfstore_application_id, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");

    LyTextFieldInfo _bfstore_application_solution_name = (LyTextFieldInfo)getInfo("bfstore_application_solution_name");
    setParent(_bfstore_application_solution_name, getInfo("bfstoreApplication_cls",false));
    setName(_bfstore_application_solution_name, "W4_STORE_APPLICATION_SOLUTION_NAME");
    setMarks(_bfstore_application_solution_name, new int[]{0,9,11,12,13,15,16,17,22});
    setBehavior(_bfstore_application_solution_name,null);
    setTab(_bfstore_application_solution_name, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");

    LyChoiceFieldInfo _bfstore_application_solution_has_process = (LyChoiceFieldInfo)getInfo("bfstore_application_solution_has_process");
    setParent(_bfstore_application_solution_has_process, getInfo("bfstoreApplication_cls",false));
    setName(_bfstore_application_solution_has_process, "W4_STORE_APPLICATION_SOLUTION_HAS_PROCESS");
    setMarks(_bfstore_application_solution_has_process, new int[]{9,11,12,13,15,16,17,22,31});
    setBehavior(_bfstore_application_solution_has_process,null);
    setTab(_bfstore_application_solution_has_process, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
    addChoiceOption(_bfstore_application_solution_has_process, (LyChoiceOption)getInfo("bfstore_solution_has_process_false"));
    addChoiceOption(_bfstore_application_solution_has_process, (LyChoiceOption)getInfo("bfstore_solution_has_process_true"));
    addChoiceOptionGroup(_bfstore_application_solution_has_process, (LyChoiceOptionGroup)getInfo("_bfstore_application_solution_has_process.ChoiceOptionGroup1_"));
    setSortBy(_bfstore_application_solution_has_process,0);

    // Keep this call last so the next step runs only after every field above is set up.
    completeFieldInfos5();
  }

}
