package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyTag;
import leon.info.binding.LyClassBinding;

public class Studio extends LyMetaModel
{
  /**
   * Completes the class infos of this batch, from CLASS_JAVA to CLASS_MARK. Each class info is
   * looked up by id and then filled in, so every id passed to getInfo must already be registered.
   * Each cast throws ClassCastException if its id names an info of another kind.
   */
  protected void completeClassInfos9()
  {
    // CLASS_JAVA
    LyClassInfo _java_cls = (LyClassInfo)getInfo("java_cls");
    // The parent is fetched with the two-argument getInfo. Every class in this batch takes the
    // same "studio" parent.
    setParent(_java_cls, getInfo("studio", false));

    setName(_java_cls, "CLASS_JAVA");
    setFilePrefix(_java_cls, "java");
    // This one-entry array holds the EMPTY_FOR_IMPORT mark, which CLASS_JAVA shares with
    // CLASS_JOINDAEMON, CLASS_LABEL, CLASS_MODEL and CLASS_NOTIFIER.
    setMarks(_java_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
    setBehavior(_java_cls,
      "eu.w4.ac.behavior.form.JavaClassBehavior");

    addAction(_java_cls, (LyAction)getInfo("view_java_class"));
    addAction(_java_cls, (LyAction)getInfo("compile_java"));
    addAction(_java_cls, (LyAction)getInfo("java_delete"));
    addFieldInfo(_java_cls, (LyFieldInfo)getInfo("java_id"));
    addFieldInfo(_java_cls, (LyFieldInfo)getInfo("java_length"));
    addFieldInfo(_java_cls, (LyFieldInfo)getInfo("java_last_modified"));
    addFieldInfo(_java_cls, (LyFieldInfo)getInfo("java_last_compiled"));
    addFieldInfo(_java_cls, (LyFieldInfo)getInfo("java_status"));
    addFieldInfo(_java_cls, (LyFieldInfo)getInfo("java_extern"));

    // Every binding in this batch uses the same "loc_studio" location and a null third argument;
    // only the bound class name differs.
    LyClassBinding _java_clsBinding = new LyClassBinding(
      "leon.info.misc.LyJavaName", "loc_studio", null);
    setBinding(_java_cls, _java_clsBinding);
    // Every class in this batch gets a FULL cache policy with a null second argument.
    setCachePolicy(_java_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

    // CLASS_JOINDAEMON
    LyClassInfo _joindaemon_cls = (LyClassInfo)getInfo("joindaemon_cls");
    setParent(_joindaemon_cls, getInfo("studio", false));

    setName(_joindaemon_cls, "CLASS_JOINDAEMON");
    setGroup(_joindaemon_cls, "GROUP_ELTSAPP");
    setFilePrefix(_joindaemon_cls, "joindaemon");
    setMarks(_joindaemon_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
    setBehavior(_joindaemon_cls,
      "eu.w4.ac.behavior.form.bindings.JoinDaemonClassBehavior");

    // The generic _consult, _create, _set and _delete ids are looked up again for CLASS_MARK and
    // CLASS_MODEL, so these classes share the same action ids.
    addAction(_joindaemon_cls, (LyAction)getInfo("_consult"));
    addAction(_joindaemon_cls, (LyAction)getInfo("_create"));
    addAction(_joindaemon_cls, (LyAction)getInfo("_set"));
    addAction(_joindaemon_cls, (LyAction)getInfo("_delete"));
    addFieldInfo(_joindaemon_cls, (LyFieldInfo)getInfo("infodaemon_id"));
    addFieldInfo(_joindaemon_cls, (LyFieldInfo)getInfo("joindaemon_level"));
    addFieldInfo(_joindaemon_cls, (LyFieldInfo)getInfo("joindaemon_joinclass"));
    addFieldInfo(_joindaemon_cls, (LyFieldInfo)getInfo("joindaemon_sourcerelation"));
    addFieldInfo(_joindaemon_cls, (LyFieldInfo)getInfo("joindaemon_targetrelation"));
    addFieldInfo(_joindaemon_cls, (LyFieldInfo)getInfo("joindaemon_joinclassbinding"));
    addFieldInfo(_joindaemon_cls, (LyFieldInfo)getInfo("joindaemon_sourcebinding"));
    addFieldInfo(_joindaemon_cls, (LyFieldInfo)getInfo("joindaemon_targetbinding"));

    LyClassBinding _joindaemon_clsBinding = new LyClassBinding(
      "leon.info.daemon.LyJoinDaemon", "loc_studio", null);
    setBinding(_joindaemon_cls, _joindaemon_clsBinding);
    setCachePolicy(_joindaemon_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

    // CLASS_LABEL
    LyClassInfo _label_cls = (LyClassInfo)getInfo("label_cls");
    setParent(_label_cls, getInfo("studio", false));

    setName(_label_cls, "CLASS_LABEL");
    setFilePrefix(_label_cls, "label");
    setMarks(_label_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
    setBehavior(_label_cls,
      "eu.w4.ac.behavior.form.classes.LabelClassBehavior");

    addAction(_label_cls, (LyAction)getInfo("consultStudio"));
    addAction(_label_cls, (LyAction)getInfo("createLabel"));
    addAction(_label_cls, (LyAction)getInfo("setLabel"));
    addAction(_label_cls, (LyAction)getInfo("setLabelUnits"));
    addAction(_label_cls, (LyAction)getInfo("deleteSingle"));
    addAction(_label_cls, (LyAction)getInfo("setComments"));
    // The info_* field ids are shared with CLASS_NOTIFIER and CLASS_ACTION_BASE.
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("info_id"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("info_parent"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("info_project"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("info_file"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("info_commentsStart"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("info_commentsEnd"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("info_isIncluded"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("label_value"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("label_type"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("label_subtype"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("label_path"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("label_units"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("label_path_unit"));
    addFieldInfo(_label_cls, (LyFieldInfo)getInfo("label_unit"));

    LyClassBinding _label_clsBinding = new LyClassBinding(
      "leon.info.LyInfoLabel", "loc_studio", null);
    setBinding(_label_cls, _label_clsBinding);
    setCachePolicy(_label_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

    // CLASS_LIBRARY
    LyClassInfo _library_cls = (LyClassInfo)getInfo("library_cls");
    setParent(_library_cls, getInfo("studio", false));

    setName(_library_cls, "CLASS_LIBRARY");
    setFilePrefix(_library_cls, "library");
    // Unlike most classes here, no named mark is looked up; the array holds a single literal
    // entry. CLASS_MARK below does the same.
    setMarks(_library_cls, new int[] {0});
    setBehavior(_library_cls,
      "eu.w4.ac.behavior.form.LibraryClassBehavior");

    addAction(_library_cls, (LyAction)getInfo("addArchive"));
    addAction(_library_cls, (LyAction)getInfo("_deleteLibrary"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_ident"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_id"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_applicationPath"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_dynamic"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_dir"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_jar"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_file"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_path"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_status"));
    addFieldInfo(_library_cls, (LyFieldInfo)getInfo("library_type"));
    // CLASS_LIBRARY gets no setBinding call, and neither does CLASS_MARK.
    setCachePolicy(_library_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
    // The sort is set after the cache policy, as for CLASS_ACTION_BASE. The "sortLibrary" id must
    // resolve to a LySort.
    setSort(_library_cls, (LySort)getInfo("sortLibrary"));

    // CLASS_MARK
    LyClassInfo _marks_cls = (LyClassInfo)getInfo("marks_cls");
    setParent(_marks_cls, getInfo("studio", false));

    setName(_marks_cls, "CLASS_MARK");
    setGroup(_marks_cls, "GROUP_MODEL");
    setFilePrefix(_marks_cls, "mark");
    setMarks(_marks_cls, new int[] {0});
    setBehavior(_marks_cls,
      "eu.w4.ac.behavior.form.classes.MarksClassBehavior");

    addAction(_marks_cls, (LyAction)getInfo("_consult"));
    addAction(_marks_cls, (LyAction)getInfo("createMark"));
    addAction(_marks_cls, (LyAction)getInfo("_set"));
    addAction(_marks_cls, (LyAction)getInfo("_delete"));
    addFieldInfo(_marks_cls, (LyFieldInfo)getInfo("mark_name"));
    setCachePolicy(_marks_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

    // Chains into the next batch. Calling this method completes the later batches as well, while
    // calling completeClassInfos10 alone leaves the classes above incomplete.
    completeClassInfos10();
  }

  /**
   * Completes CLASS_MODEL, CLASS_NOTIFIER and CLASS_ACTION_BASE, then chains into
   * completeClassInfos11.
   */
  protected void completeClassInfos10()
  {
    // CLASS_MODEL
    LyClassInfo _model_cls = (LyClassInfo)getInfo("model_cls");
    setParent(_model_cls, getInfo("studio", false));

    // CLASS_MODEL has no group and no file prefix set.
    setName(_model_cls, "CLASS_MODEL");
    setMarks(_model_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
    // The behavior is explicitly null, so no behavior class name is attached to CLASS_MODEL.
    setBehavior(_model_cls, null);

    addAction(_model_cls, (LyAction)getInfo("_consult"));
    addAction(_model_cls, (LyAction)getInfo("_create"));
    addAction(_model_cls, (LyAction)getInfo("_set"));
    addAction(_model_cls, (LyAction)getInfo("_delete"));
    addFieldInfo(_model_cls, (LyFieldInfo)getInfo("model_version"));
    addFieldInfo(_model_cls, (LyFieldInfo)getInfo("model_xmlfile"));
    addFieldInfo(_model_cls, (LyFieldInfo)getInfo("model_type"));
    addFieldInfo(_model_cls, (LyFieldInfo)getInfo("model_schema"));

    LyClassBinding _model_clsBinding = new LyClassBinding(
      "leon.info.model.LyModel", "loc_studio", null);
    setBinding(_model_cls, _model_clsBinding);
    setCachePolicy(_model_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

    // CLASS_NOTIFIER
    LyClassInfo _notifier_cls = (LyClassInfo)getInfo("notifier_cls");
    setParent(_notifier_cls, getInfo("studio", false));

    setName(_notifier_cls, "CLASS_NOTIFIER");
    setGroup(_notifier_cls, "GROUP_LOCATION");
    setFilePrefix(_notifier_cls, "notifier");
    setMarks(_notifier_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
    setBehavior(_notifier_cls,
      "eu.w4.ac.behavior.form.NotifierClassBehavior");

    addAction(_notifier_cls, (LyAction)getInfo("consultNoTabs"));
    addAction(_notifier_cls, (LyAction)getInfo("createNoTabsNoTool"));
    addAction(_notifier_cls, (LyAction)getInfo("setNoTabs"));
    addAction(_notifier_cls, (LyAction)getInfo("_delete"));
    addAction(_notifier_cls, (LyAction)getInfo("setComments"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("info_id"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("info_parent"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("info_project"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("info_file"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("info_commentsStart"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("info_commentsEnd"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("info_isIncluded"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("notifier_properties"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("notifier_type"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("notifier_javaname"));
    addFieldInfo(_notifier_cls, (LyFieldInfo)getInfo("notifier_javaclass"));

    LyClassBinding _notifier_clsBinding = new LyClassBinding(
      "leon.info.notifier.LyNotifier", "loc_studio", null);
    setBinding(_notifier_cls, _notifier_clsBinding);
    setCachePolicy(_notifier_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

    // CLASS_ACTION_BASE
    LyClassInfo _action_base_cls = (LyClassInfo)getInfo("action_base_cls");
    setParent(_action_base_cls, getInfo("studio", false));

    setName(_action_base_cls, "CLASS_ACTION_BASE");
    setGroup(_action_base_cls, "GROUP_ACTIONS");
    setFilePrefix(_action_base_cls, "action");
    // CLASS_ACTION_BASE takes the STRING_PREFIX mark instead of EMPTY_FOR_IMPORT. Each
    // deleteWarning entry that follows holds a class id and one of its field ids joined by '#'.
    // For example, deleteWarning0 is "action_base_cls#action_base_template": the class is this
    // one, and action_base_template is added as a field below. The keys run from 0 to 3 with no
    // gap and are put in descending order, all with LyTag.Model.FULL.
    setMarks(_action_base_cls, new int[] {LyClassInfo.getMark("STRING_PREFIX", true)});
    (_action_base_cls).putData("deleteWarning3",
      "tabaction_cls#tabaction_actions",
      LyTag.Model.FULL);
    (_action_base_cls).putData("deleteWarning2",
      "parameter_cls#parameter_singleref",
      LyTag.Model.FULL);
    (_action_base_cls).putData("deleteWarning1",
      "compound_cls#compound_actions",
      LyTag.Model.FULL);
    (_action_base_cls).putData("deleteWarning0",
      "action_base_cls#action_base_template",
      LyTag.Model.FULL);
    setBehavior(_action_base_cls,
      "eu.w4.ac.behavior.form.actions.ActionsClassBehavior");

    // The only action attached here is setComments.
    addAction(_action_base_cls, (LyAction)getInfo("setComments"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_index"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_generique"));
    // The info_* fields here are not contiguous: info_commentsEnd and info_isIncluded are added
    // only after action_abstract.
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("info_id"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("info_parent"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("info_project"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("info_file"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("info_commentsStart"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_template"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_prefix"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_menu"));
    // The selection policy appears twice, once with the _step1 suffix, added first.
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_selection_policy_step1"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_selection_policy"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_min"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_max"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_tip"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_shortcut"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_marks_generic"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_marks_specific"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_parameter_decl"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_parameter"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_parameter_chartinfo"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_filtre_classinfo"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_filtre"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_resource"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("resourceSelectorComment"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_actions"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_behav"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_builder"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_controller"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_view"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("marks_edit_aspect"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("marks_edit_access"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_geometry"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_base_target"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("action_abstract"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("info_commentsEnd"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("info_isIncluded"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("objectinfo_name"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("objectinfo_alias"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("objectinfo_group"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("objectinfo_data"));
    addFieldInfo(_action_base_cls, (LyFieldInfo)getInfo("objectinfo_isLoaded"));
    // The first two route ids are used exactly as they stand, including the leading and trailing
    // underscores. Each one must resolve to a LyRoute.
    addRoute(_action_base_cls, (LyRoute)getInfo("_action_base_cls.Route32_"));
    addRoute(_action_base_cls, (LyRoute)getInfo("_action_base_cls.Route33_"));
    addRoute(_action_base_cls, (LyRoute)getInfo("routeFromActionsToClasses"));
    setCachePolicy(_action_base_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
    setSort(_action_base_cls, (LySort)getInfo("sortActions"));

    // Continues the chain, so every class info after CLASS_ACTION_BASE is completed through this
    // call.
    completeClassInfos11();
  }

}
