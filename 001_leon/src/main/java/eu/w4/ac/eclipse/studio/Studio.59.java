package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LySort;

/**
 * Metamodel for the studio; this part fills in the model-tree class infos.
 */
public class Studio extends LyMetaModel {

	/**
	 * Configures five model-tree class infos with the same behavior, action, fields, cache policy
	 * and sort. They differ only in lookup key, name and file prefix. The method ends by handing
	 * over to completeClassInfos22.
	 */
	protected void completeClassInfos21() {
		// modeltree
		LyClassInfo o = (LyClassInfo) getInfo("modeltree_cls");
		// The parent is fetched with the two-argument getInfo, unlike every other lookup in this
		// method.
		setParent(o, getInfo("studio", false));
		setName(o, "MODELTREE_CLASS");
		setGroup(o, "GROUP_MODEL");
		setFilePrefix(o, "info");
		// This is a fresh one-element array, zero by Java default, so no two classes share a marks
		// array.
		setMarks(o, new int[1]);
		// The behavior class is named by a string, so the compiler will not catch a rename or move
		// of that class.
		setBehavior(o, "eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior");
		addAction(o, (LyAction) getInfo("setComments"));
		// All five blocks add the same thirteen field infos in the same order. A change made in
		// one block alone leaves that class out of step with the other four.
		addFieldInfo(o, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_group"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("modeltree_parent"));
		// Each class gets its own cache object with the FULL policy and a null second argument.
		setCachePolicy(o, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(o, (LySort) getInfo("sortByName"));
		// modeltree_extends_children
		o = (LyClassInfo) getInfo("modeltree_extends_children_cls");
		setParent(o, getInfo("studio", false));
		setName(o, "MODELTREE_EXTENDS_CHILDREN_CLASS");
		setGroup(o, "GROUP_MODEL");
		setFilePrefix(o, "extends_children");
		setMarks(o, new int[1]);
		setBehavior(o, "eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior");
		addAction(o, (LyAction) getInfo("setComments"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_group"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("modeltree_parent"));
		setCachePolicy(o, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(o, (LySort) getInfo("sortByName"));
		// modeltree_extends_parents
		o = (LyClassInfo) getInfo("modeltree_extends_parents_cls");
		setParent(o, getInfo("studio", false));
		setName(o, "MODELTREE_EXTENDS_PARENTS_CLASS");
		setGroup(o, "GROUP_MODEL");
		setFilePrefix(o, "extends_parents");
		setMarks(o, new int[1]);
		setBehavior(o, "eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior");
		addAction(o, (LyAction) getInfo("setComments"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_group"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("modeltree_parent"));
		setCachePolicy(o, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(o, (LySort) getInfo("sortByName"));
		// modeltree_field
		o = (LyClassInfo) getInfo("modeltree_field_cls");
		setParent(o, getInfo("studio", false));
		setName(o, "MODELTREE_FIELD_CLASS");
		setGroup(o, "GROUP_MODEL");
		setFilePrefix(o, "fieldinfo_group");
		setMarks(o, new int[1]);
		setBehavior(o, "eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior");
		addAction(o, (LyAction) getInfo("setComments"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_group"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("modeltree_parent"));
		setCachePolicy(o, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(o, (LySort) getInfo("sortByName"));
		// modeltree_filter
		o = (LyClassInfo) getInfo("modeltree_filter_cls");
		setParent(o, getInfo("studio", false));
		setName(o, "MODELTREE_FILTER_CLASS");
		setGroup(o, "GROUP_MODEL");
		setFilePrefix(o, "filter_group");
		setMarks(o, new int[1]);
		setBehavior(o, "eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior");
		addAction(o, (LyAction) getInfo("setComments"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(o, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_group"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(o, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		addFieldInfo(o, (LyFieldInfo) getInfo("modeltree_parent"));
		setCachePolicy(o, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(o, (LySort) getInfo("sortByName"));
		// This call comes last, so the next stage runs only after all five classes here are
		// configured.
		completeClassInfos22();
	}
}
