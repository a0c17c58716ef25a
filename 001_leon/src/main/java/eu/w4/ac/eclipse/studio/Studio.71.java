package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyReverseDaemon;

/**
 * Configures the studio meta-model one field at a time. Each block looks up an info that is
 * already registered by its key, casts it to its concrete type, and sets its parent class, label
 * key, marks, binding and relations. A key registered under a different info type fails at the
 * cast with a ClassCastException.
 */
public class Studio extends LyMetaModel
{
    /**
     * First step shown of the chain. It configures the include_tabactions relation, the infodaemon
     * id, and the array daemon's class binding with its four dependent bindings, then calls
     * completeFieldInfos24.
     */
    protected void completeFieldInfos23()
    {
        LyRelationFieldInfo _include_tabactions = (LyRelationFieldInfo) getInfo("include_tabactions");
        setParent(_include_tabactions, getInfo("include_cls", false));
        setName(_include_tabactions, "ATTR_INFO_PROJECT");
        setMarks(_include_tabactions, new int[]{14, 23});
        setBehavior(_include_tabactions, null);
        setTab(_include_tabactions, "TAB_ENTITY");
        addClassInfo(_include_tabactions, (LyClassInfo) getInfo("tabaction_cls"), null);
        // The reverse daemon is built from the info_parent relation, which ties this list to that
        // relation. If info_parent is registered under another key or type, this line fails at the
        // cast.
        LyReverseDaemon _include_tabactionsDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("info_parent"));
        setDaemon(_include_tabactions, _include_tabactionsDaemon);
        setAbstract(_include_tabactions, false);
        setIgnoresContext(_include_tabactions, false);
        setToolbarDisabled(_include_tabactions, false);
        setShowAs(_include_tabactions, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyNumberFieldInfo _infodaemon_id = (LyNumberFieldInfo) getInfo("infodaemon_id");
        setParent(_infodaemon_id, getInfo("infodaemon_cls", false));
        setName(_infodaemon_id, "ATTR_INFODAEMON_ID");
        setMarks(_infodaemon_id, new int[]{0, 20, 23});
        setBehavior(_infodaemon_id, null);
        // Bindings name their member only by a string, so the compiler does not check that the
        // member exists. Renaming the bound method must be mirrored in this literal.
        LyFieldBinding _infodaemon_idBinding = new LyFieldBinding("hashCode", null, null, false, null, null, "DEFAULT");
        setBinding(_infodaemon_id, _infodaemon_idBinding);
        setDecimals(_infodaemon_id, 0);
        LyRelationFieldInfo _arraydaemon_classbinding = (LyRelationFieldInfo) getInfo("arraydaemon_classbinding");
        setParent(_arraydaemon_classbinding, getInfo("arraydaemon_cls", false));
        setName(_arraydaemon_classbinding, "ATTR_ARRAYDAEMON_CLASSBINDING");
        setGroup(_arraydaemon_classbinding, "GRP_ARRAY_DAEMON_CLASS_BINDING");
        setMarks(_arraydaemon_classbinding, new int[]{3, 4});
        setBehavior(_arraydaemon_classbinding, null);
        LyFieldBinding _arraydaemon_classbindingBinding = new LyFieldBinding("getClassBinding", null, null, false, null, null, "DEFAULT");
        setBinding(_arraydaemon_classbinding, _arraydaemon_classbindingBinding);
        addClassInfo(_arraydaemon_classbinding, (LyClassInfo) getInfo("classbinding_cls"), null);
        setNRows(_arraydaemon_classbinding, 15);
        setAbstract(_arraydaemon_classbinding, false);
        // Only the class binding ignores context. The four bindings that take it as their context
        // field keep setIgnoresContext at false.
        setIgnoresContext(_arraydaemon_classbinding, true);
        setToolbarDisabled(_arraydaemon_classbinding, false);
        setShowAs(_arraydaemon_classbinding, LyRelationFieldInfo.ShowAs.DEFAULT);
        // The four bindings declared as dependents here are exactly the ones that take
        // arraydaemon_classbinding as their context field below. A binding added with that context
        // but no matching addDepend here, or the reverse, breaks that pairing.
        addDepend(_arraydaemon_classbinding, (LyFieldInfo) getInfo("arraydaemon_fkbinding"), true);
        addDepend(_arraydaemon_classbinding, (LyFieldInfo) getInfo("arraydaemon_valuebinding"), true);
        addDepend(_arraydaemon_classbinding, (LyFieldInfo) getInfo("arraydaemon_indexbinding"), true);
        addDepend(_arraydaemon_classbinding, (LyFieldInfo) getInfo("arraydaemon_idbinding"), true);
        LyRelationFieldInfo _arraydaemon_fkbinding = (LyRelationFieldInfo) getInfo("arraydaemon_fkbinding");
        setParent(_arraydaemon_fkbinding, getInfo("arraydaemon_cls", false));
        setName(_arraydaemon_fkbinding, "ATTR_ARRAYDAEMON_FKBINDING");
        setGroup(_arraydaemon_fkbinding, "GRP_ARRAY_DAEMON_FIELD_BINDING");
        setMarks(_arraydaemon_fkbinding, new int[]{3, 4});
        setBehavior(_arraydaemon_fkbinding, null);
        LyFieldBinding _arraydaemon_fkbindingBinding = new LyFieldBinding("getFkBinding", null, null, false, null, null, "DEFAULT");
        setBinding(_arraydaemon_fkbinding, _arraydaemon_fkbindingBinding);
        setContextField(_arraydaemon_fkbinding, (LyRelationFieldInfo) getInfo("arraydaemon_classbinding"));
        // The foreign key binding accepts two target class infos, while the value, index and id
        // bindings accept only fieldbinding_cls.
        addClassInfo(_arraydaemon_fkbinding, (LyClassInfo) getInfo("fieldbinding_cls"), null);
        addClassInfo(_arraydaemon_fkbinding, (LyClassInfo) getInfo("fieldsbinding_cls"), null);
        setNRows(_arraydaemon_fkbinding, 15);
        setAbstract(_arraydaemon_fkbinding, false);
        setIgnoresContext(_arraydaemon_fkbinding, false);
        setToolbarDisabled(_arraydaemon_fkbinding, false);
        setShowAs(_arraydaemon_fkbinding, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _arraydaemon_valuebinding = (LyRelationFieldInfo) getInfo("arraydaemon_valuebinding");
        setParent(_arraydaemon_valuebinding, getInfo("arraydaemon_cls", false));
        setName(_arraydaemon_valuebinding, "ATTR_ARRAYDAEMON_VALUEBINDING");
        setGroup(_arraydaemon_valuebinding, "GRP_ARRAY_DAEMON_FIELD_BINDING");
        setMarks(_arraydaemon_valuebinding, new int[]{3, 4});
        setBehavior(_arraydaemon_valuebinding, null);
        LyFieldBinding _arraydaemon_valuebindingBinding = new LyFieldBinding("getValueBinding", null, null, false, null, null, "DEFAULT");
        setBinding(_arraydaemon_valuebinding, _arraydaemon_valuebindingBinding);
        setContextField(_arraydaemon_valuebinding, (LyRelationFieldInfo) getInfo("arraydaemon_classbinding"));
        addClassInfo(_arraydaemon_valuebinding, (LyClassInfo) getInfo("fieldbinding_cls"), null);
        setNRows(_arraydaemon_valuebinding, 15);
        setAbstract(_arraydaemon_valuebinding, false);
        setIgnoresContext(_arraydaemon_valuebinding, false);
        setToolbarDisabled(_arraydaemon_valuebinding, false);
        setShowAs(_arraydaemon_valuebinding, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _arraydaemon_indexbinding = (LyRelationFieldInfo) getInfo("arraydaemon_indexbinding");
        setParent(_arraydaemon_indexbinding, getInfo("arraydaemon_cls", false));
        setName(_arraydaemon_indexbinding, "ATTR_ARRAYDAEMON_INDEXBINDING");
        setGroup(_arraydaemon_indexbinding, "GRP_ARRAY_DAEMON_FIELD_BINDING");
        setMarks(_arraydaemon_indexbinding, new int[]{3, 4});
        setBehavior(_arraydaemon_indexbinding, null);
        LyFieldBinding _arraydaemon_indexbindingBinding = new LyFieldBinding("getIndexBinding", null, null, false, null, null, "DEFAULT");
        setBinding(_arraydaemon_indexbinding, _arraydaemon_indexbindingBinding);
        setContextField(_arraydaemon_indexbinding, (LyRelationFieldInfo) getInfo("arraydaemon_classbinding"));
        addClassInfo(_arraydaemon_indexbinding, (LyClassInfo) getInfo("fieldbinding_cls"), null);
        setNRows(_arraydaemon_indexbinding, 15);
        setAbstract(_arraydaemon_indexbinding, false);
        setIgnoresContext(_arraydaemon_indexbinding, false);
        setToolbarDisabled(_arraydaemon_indexbinding, false);
        setShowAs(_arraydaemon_indexbinding, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _arraydaemon_idbinding = (LyRelationFieldInfo) getInfo("arraydaemon_idbinding");
        setParent(_arraydaemon_idbinding, getInfo("arraydaemon_cls", false));
        setName(_arraydaemon_idbinding, "ATTR_ARRAYDAEMON_IDBINDING");
        setGroup(_arraydaemon_idbinding, "GRP_ARRAY_DAEMON_FIELD_BINDING");
        // The id binding carries an extra mark 5, while its three sibling bindings use only marks
        // 3 and 4.
        setMarks(_arraydaemon_idbinding, new int[]{3, 4, 5});
        setBehavior(_arraydaemon_idbinding, null);
        LyFieldBinding _arraydaemon_idbindingBinding = new LyFieldBinding("getIdBinding", null, null, false, null, null, "DEFAULT");
        setBinding(_arraydaemon_idbinding, _arraydaemon_idbindingBinding);
        setContextField(_arraydaemon_idbinding, (LyRelationFieldInfo) getInfo("arraydaemon_classbinding"));
        addClassInfo(_arraydaemon_idbinding, (LyClassInfo) getInfo("fieldbinding_cls"), null);
        setNRows(_arraydaemon_idbinding, 15);
        setAbstract(_arraydaemon_idbinding, false);
        setIgnoresContext(_arraydaemon_idbinding, false);
        setToolbarDisabled(_arraydaemon_idbinding, false);
        setShowAs(_arraydaemon_idbinding, LyRelationFieldInfo.ShowAs.DEFAULT);
        // Each completeFieldInfos step ends by calling the next, so one call to
        // completeFieldInfos23 also configures every later field. Dropping this tail call leaves
        // every field from step 24 onward without its parent, name or binding.
        completeFieldInfos24();
    }

    /**
     * Second step of the chain. It configures the java_cls fields, then the join daemon's level,
     * join class and two relations, and hands over to completeFieldInfos25.
     */
    protected void completeFieldInfos24()
    {
        LyTextFieldInfo _java_id = (LyTextFieldInfo) getInfo("java_id");
        setParent(_java_id, getInfo("java_cls", false));
        setName(_java_id, "ATTR_JAVA_ID");
        setMarks(_java_id, new int[]{0, 1, 3, 9, 11, 12, 13, 22});
        setBehavior(_java_id, null);
        LyFieldBinding _java_idBinding = new LyFieldBinding("getJavaName", null, null, false, null, null, "DEFAULT");
        setBinding(_java_id, _java_idBinding);
        setNCols(_java_id, 50);
        LyNumberFieldInfo _java_length = (LyNumberFieldInfo) getInfo("java_length");
        setParent(_java_length, getInfo("java_cls", false));
        setName(_java_length, "ATTR_JAVA_LENGTH");
        setMarks(_java_length, new int[]{9, 11, 12, 13, 14, 22});
        setBehavior(_java_length, null);
        setFormat(_java_length, "###,##0.0");
        // The minimum comes from the field's own parse of the text "0.0" and is cast to Number. A
        // parse result that is not a Number throws here.
        setMin(_java_length, (Number) _java_length.parse("0.0"));
        setDecimals(_java_length, 3);
        setFunction(_java_length, LyNumberFieldInfo.Function.SUM);
        setUnit(_java_length, (LyUnit) getInfo("_java_length.Unit1_"));
        LyDateFieldInfo _java_last_modified = (LyDateFieldInfo) getInfo("java_last_modified");
        setParent(_java_last_modified, getInfo("java_cls", false));
        setName(_java_last_modified, "ATTR_JAVA_LAST_MODIFIED");
        setMarks(_java_last_modified, new int[]{9, 11, 12, 13, 14, 22});
        setBehavior(_java_last_modified, null);
        LyDateFieldInfo _java_last_compiled = (LyDateFieldInfo) getInfo("java_last_compiled");
        setParent(_java_last_compiled, getInfo("java_cls", false));
        setName(_java_last_compiled, "ATTR_JAVA_LAST_COMPILED");
        setMarks(_java_last_compiled, new int[]{9, 11, 12, 13, 14, 22});
        setBehavior(_java_last_compiled, null);
        LyChoiceFieldInfo _java_status = (LyChoiceFieldInfo) getInfo("java_status");
        setParent(_java_status, getInfo("java_cls", false));
        setName(_java_status, "ATTR_JAVA_STATUS");
        setMarks(_java_status, new int[]{10, 11, 14, 31});
        setBehavior(_java_status, null);
        // The four status options are added one by one before their option group. Every choice
        // field in this method is given sort setting 0.
        addChoiceOption(_java_status, (LyChoiceOption) getInfo("not_found"));
        addChoiceOption(_java_status, (LyChoiceOption) getInfo("not_compiled"));
        addChoiceOption(_java_status, (LyChoiceOption) getInfo("not_ready"));
        addChoiceOption(_java_status, (LyChoiceOption) getInfo("ready"));
        addChoiceOptionGroup(_java_status, (LyChoiceOptionGroup) getInfo("_java_status.ChoiceOptionGroup1_"));
        setSortBy(_java_status, 0);
        LyChoiceFieldInfo _java_extern = (LyChoiceFieldInfo) getInfo("java_extern");
        setParent(_java_extern, getInfo("java_cls", false));
        setName(_java_extern, "ATTR_JAVA_EXTERN");
        setMarks(_java_extern, new int[]{2, 9, 11, 31});
        setBehavior(_java_extern, null);
        LyFieldBinding _java_externBinding = new LyFieldBinding("isExternal", null, null, false, null, null, "DEFAULT");
        setBinding(_java_extern, _java_externBinding);
        addChoiceOption(_java_extern, (LyChoiceOption) getInfo("extern.no"));
        addChoiceOption(_java_extern, (LyChoiceOption) getInfo("extern.yes"));
        addChoiceOptionGroup(_java_extern, (LyChoiceOptionGroup) getInfo("_java_extern.ChoiceOptionGroup1_"));
        setSortBy(_java_extern, 0);
        LyChoiceFieldInfo _joindaemon_level = (LyChoiceFieldInfo) getInfo("joindaemon_level");
        setParent(_joindaemon_level, getInfo("joindaemon_cls", false));
        setName(_joindaemon_level, "ATTR_JOINDAEMON_LEVEL");
        setMarks(_joindaemon_level, new int[]{2, 3, 4, 14, 31});
        setBehavior(_joindaemon_level, null);
        addChoiceOption(_joindaemon_level, (LyChoiceOption) getInfo("joindaemon_logical"));
        addChoiceOption(_joindaemon_level, (LyChoiceOption) getInfo("joindaemon_physical"));
        addChoiceOptionGroup(_joindaemon_level, (LyChoiceOptionGroup) getInfo("_joindaemon_level.ChoiceOptionGroup1_"));
        setSortBy(_joindaemon_level, 0);
        // joindaemon_level names six dependents, and joindaemon_joinclass below names the source
        // and target relations again. These are all referenced before their own blocks run, so the
        // lookups rely on every info being registered before this completion step, not on the
        // order of the blocks.
        addDepend(_joindaemon_level, (LyFieldInfo) getInfo("joindaemon_joinclass"), true);
        addDepend(_joindaemon_level, (LyFieldInfo) getInfo("joindaemon_sourcerelation"), true);
        addDepend(_joindaemon_level, (LyFieldInfo) getInfo("joindaemon_targetrelation"), true);
        addDepend(_joindaemon_level, (LyFieldInfo) getInfo("joindaemon_joinclassbinding"), true);
        addDepend(_joindaemon_level, (LyFieldInfo) getInfo("joindaemon_sourcebinding"), true);
        addDepend(_joindaemon_level, (LyFieldInfo) getInfo("joindaemon_targetbinding"), true);
        LyRelationFieldInfo _joindaemon_joinclass = (LyRelationFieldInfo) getInfo("joindaemon_joinclass");
        setParent(_joindaemon_joinclass, getInfo("joindaemon_cls", false));
        setName(_joindaemon_joinclass, "ATTR_JOINDAEMON_JOINCLASS");
        setMarks(_joindaemon_joinclass, new int[]{1, 3, 4, 9, 11, 12, 13, 22});
        setBehavior(_joindaemon_joinclass, null);
        LyFieldBinding _joindaemon_joinclassBinding = new LyFieldBinding("getJoinClass", null, null, false, null, null, "DEFAULT");
        setBinding(_joindaemon_joinclass, _joindaemon_joinclassBinding);
        addClassInfo(_joindaemon_joinclass, (LyClassInfo) getInfo("classinfo_cls"), null);
        setAbstract(_joindaemon_joinclass, false);
        setIgnoresContext(_joindaemon_joinclass, true);
        // The join class and both join relations disable the toolbar, while the array daemon
        // bindings above keep it enabled.
        setToolbarDisabled(_joindaemon_joinclass, true);
        setShowAs(_joindaemon_joinclass, LyRelationFieldInfo.ShowAs.DEFAULT);
        addDepend(_joindaemon_joinclass, (LyFieldInfo) getInfo("joindaemon_sourcerelation"), true);
        addDepend(_joindaemon_joinclass, (LyFieldInfo) getInfo("joindaemon_targetrelation"), true);
        LyRelationFieldInfo _joindaemon_sourcerelation = (LyRelationFieldInfo) getInfo("joindaemon_sourcerelation");
        setParent(_joindaemon_sourcerelation, getInfo("joindaemon_cls", false));
        setName(_joindaemon_sourcerelation, "ATTR_JOINDAEMON_SOURCERELATION");
        setMarks(_joindaemon_sourcerelation, new int[]{1, 3, 4, 9, 11, 12, 13, 22});
        setBehavior(_joindaemon_sourcerelation, null);
        LyFieldBinding _joindaemon_sourcerelationBinding = new LyFieldBinding("getSourceRelation", null, null, false, null, null, "DEFAULT");
        setBinding(_joindaemon_sourcerelation, _joindaemon_sourcerelationBinding);
        // The source and target relations use the join class as their context field, mirroring the
        // two addDepend calls on joindaemon_joinclass above, so keep both sides in step.
        setContextField(_joindaemon_sourcerelation, (LyRelationFieldInfo) getInfo("joindaemon_joinclass"));
        addClassInfo(_joindaemon_sourcerelation, (LyClassInfo) getInfo("relation_cls"), null);
        setAbstract(_joindaemon_sourcerelation, false);
        setIgnoresContext(_joindaemon_sourcerelation, false);
        setToolbarDisabled(_joindaemon_sourcerelation, true);
        setShowAs(_joindaemon_sourcerelation, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _joindaemon_targetrelation = (LyRelationFieldInfo) getInfo("joindaemon_targetrelation");
        setParent(_joindaemon_targetrelation, getInfo("joindaemon_cls", false));
        setName(_joindaemon_targetrelation, "ATTR_JOINDAEMON_TARGETRELATION");
        setMarks(_joindaemon_targetrelation, new int[]{1, 3, 4, 9, 11, 12, 13, 22});
        setBehavior(_joindaemon_targetrelation, null);
        LyFieldBinding _joindaemon_targetrelationBinding = new LyFieldBinding("getTargetRelation", null, null, false, null, null, "DEFAULT");
        setBinding(_joindaemon_targetrelation, _joindaemon_targetrelationBinding);
        setContextField(_joindaemon_targetrelation, (LyRelationFieldInfo) getInfo("joindaemon_joinclass"));
        addClassInfo(_joindaemon_targetrelation, (LyClassInfo) getInfo("relation_cls"), null);
        setAbstract(_joindaemon_targetrelation, false);
        setIgnoresContext(_joindaemon_targetrelation, false);
        setToolbarDisabled(_joindaemon_targetrelation, true);
        setShowAs(_joindaemon_targetrelation, LyRelationFieldInfo.ShowAs.DEFAULT);
        completeFieldInfos25();
    }
}
