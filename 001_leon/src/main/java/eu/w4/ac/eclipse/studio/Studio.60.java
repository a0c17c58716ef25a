package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;

public class Studio extends LyMetaModel {
	/**
	 * Completes the union, union binding, unit and units class infos. For each it sets the parent,
	 * display name key, group, file prefix, marks, behavior, actions, fields, binding and cache
	 * policy, in that order.
	 */
	protected void completeClassInfos26() {
		// Every lookup here is cast to the type it is expected to have. An id registered as a
		// different kind of info fails with a ClassCastException when this method runs, not at
		// compile time.
		LyClassInfo _union_cls = (LyClassInfo)this.getInfo("union_cls");
		this.setParent(_union_cls, this.getInfo("studio", false));
		this.setName(_union_cls, "CLASS_UNION");;
		this.setGroup(_union_cls, "GROUP_ELTSAPP");
		this.setFilePrefix(_union_cls, "rule");
		this.setMarks(_union_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
		// Unlike the other three classes in this method, the union class gets no behavior class.
		this.setBehavior(_union_cls, null);
		this.addAction(_union_cls, (LyAction)this.getInfo("_consult"));
		this.addAction(_union_cls, (LyAction)this.getInfo("_create"));
		this.addAction(_union_cls, (LyAction)this.getInfo("_set"));
		this.addAction(_union_cls, (LyAction)this.getInfo("_delete"));
		this.addFieldInfo(_union_cls, (LyFieldInfo)this.getInfo("union_id"));
		this.addFieldInfo(_union_cls, (LyFieldInfo)this.getInfo("union_value"));
		this.addFieldInfo(_union_cls, (LyFieldInfo)this.getInfo("union_value2"));
		// The bound class is given by name as a string, so renaming or moving it breaks only at
		// run time. The same holds for each behavior class name in this file and each getter name
		// passed to a LyFieldBinding.
		LyClassBinding _union_clsBinding = new LyClassBinding("leon.info.binding.LyUnion", "loc_studio", null);
		this.setBinding(_union_cls, _union_clsBinding);
		// All four classes completed here get the FULL cache policy with no second argument.
		this.setCachePolicy(_union_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		LyClassInfo _unionbinding_cls = (LyClassInfo)this.getInfo("unionbinding_cls");
		this.setParent(_unionbinding_cls, this.getInfo("studio", false));
		this.setName(_unionbinding_cls, "CLASS_UNIONBINDING");;
		this.setGroup(_unionbinding_cls, "GROUP_BINDING");
		this.setFilePrefix(_unionbinding_cls, "unionbinding");
		this.setMarks(_unionbinding_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
		this.setBehavior(_unionbinding_cls, "eu.w4.ac.behavior.form.bindings.BindingsClassBehavior");
		this.addAction(_unionbinding_cls, (LyAction)this.getInfo("_consult"));
		// Creation and editing use the unionbinding-specific actions, while consult and delete
		// stay the shared _consult and _delete.
		this.addAction(_unionbinding_cls, (LyAction)this.getInfo("unionbinding_create"));
		this.addAction(_unionbinding_cls, (LyAction)this.getInfo("unionbinding_set"));
		this.addAction(_unionbinding_cls, (LyAction)this.getInfo("_delete"));
		// This class uses binding_id as its id field rather than info_id, so it does not take any
		// of the shared info_* fields.
		this.addFieldInfo(_unionbinding_cls, (LyFieldInfo)this.getInfo("binding_id"));
		this.addFieldInfo(_unionbinding_cls, (LyFieldInfo)this.getInfo("unionbinding_classBinding1"));
		this.addFieldInfo(_unionbinding_cls, (LyFieldInfo)this.getInfo("unionbinding_classBinding2"));
		this.addFieldInfo(_unionbinding_cls, (LyFieldInfo)this.getInfo("unionbinding_unionfield"));
		this.addFieldInfo(_unionbinding_cls, (LyFieldInfo)this.getInfo("unionbinding_strict"));
		LyClassBinding _unionbinding_clsBinding = new LyClassBinding("leon.info.binding.LyUnionBinding", "loc_studio", null);
		this.setBinding(_unionbinding_cls, _unionbinding_clsBinding);
		this.setCachePolicy(_unionbinding_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		LyClassInfo _unit_cls = (LyClassInfo)this.getInfo("unit_cls");
		this.setParent(_unit_cls, this.getInfo("studio", false));
		this.setName(_unit_cls, "CLASS_UNIT");;
		this.setFilePrefix(_unit_cls, "unit");
		this.setMarks(_unit_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
		this.setBehavior(_unit_cls, "eu.w4.ac.behavior.form.classes.UnitFieldsClassBehavior");
		// The unit class lists its own Java-class generation action first. The remaining actions
		// are the same ones the units class uses.
		this.addAction(_unit_cls, (LyAction)this.getInfo("generateUnitJavaClass"));
		this.addAction(_unit_cls, (LyAction)this.getInfo("consultStudio"));
		this.addAction(_unit_cls, (LyAction)this.getInfo("createNoTabs"));
		this.addAction(_unit_cls, (LyAction)this.getInfo("setUnit"));
		this.addAction(_unit_cls, (LyAction)this.getInfo("deleteSingle"));
		this.addAction(_unit_cls, (LyAction)this.getInfo("setComments"));
		// These info_* field objects are the same instances that the units class adds below, and
		// their settings come from completeFieldInfos. A change made to one of them there changes
		// both classes.
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("info_id"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("info_parent"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("info_project"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("info_file"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("info_commentsStart"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("info_commentsEnd"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("info_isIncluded"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("unit_javaname"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("unit_factor"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("unit_offset"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("unit_value"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("unit_name"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("unit_alias"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("unit_print"));
		this.addFieldInfo(_unit_cls, (LyFieldInfo)this.getInfo("unit_format"));
		LyClassBinding _unit_clsBinding = new LyClassBinding("leon.info.LyUnit", "loc_studio", null);
		this.setBinding(_unit_cls, _unit_clsBinding);
		this.setCachePolicy(_unit_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		LyClassInfo _units_cls = (LyClassInfo)this.getInfo("units_cls");
		this.setParent(_units_cls, this.getInfo("studio", false));
		this.setName(_units_cls, "CLASS_UNITS");;
		// The units class uses the file prefix "info", while the unit class uses "unit".
		this.setFilePrefix(_units_cls, "info");
		this.setMarks(_units_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT", true)});
		this.setBehavior(_units_cls, "eu.w4.ac.behavior.form.classes.UnitsFieldsClassBehavior");
		this.addAction(_units_cls, (LyAction)this.getInfo("generateUnitsJavaClass"));
		this.addAction(_units_cls, (LyAction)this.getInfo("consultStudio"));
		this.addAction(_units_cls, (LyAction)this.getInfo("createNoTabs"));
		this.addAction(_units_cls, (LyAction)this.getInfo("setUnits"));
		this.addAction(_units_cls, (LyAction)this.getInfo("deleteSingle"));
		this.addAction(_units_cls, (LyAction)this.getInfo("setComments"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("info_id"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("info_parent"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("info_project"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("info_file"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("info_commentsStart"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("info_commentsEnd"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("info_isIncluded"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("units_javaname"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("units_name"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("units_convert"));
		this.addFieldInfo(_units_cls, (LyFieldInfo)this.getInfo("units_unit"));
		LyClassBinding _units_clsBinding = new LyClassBinding("leon.info.LyUnits", "loc_studio", null);
		this.setBinding(_units_cls, _units_clsBinding);
		this.setCachePolicy(_units_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
	}

	protected void completeControls() {
		LyControl __tabaction_cls_Control12_ = (LyControl)this.getInfo("_tabaction_cls.Control12_");
		// The text before the dot in the control id names the same class that is set as its
		// parent.
		this.setParent(__tabaction_cls_Control12_, this.getInfo("tabaction_cls", false));
	}

	/**
	 * Completes the shared info_* fields and the objectinfo name and alias fields. For each it
	 * sets the parent class, name key, group, marks, binding and display size.
	 */
	protected void completeFieldInfos() {
		LyTextFieldInfo _driver_url_format = (LyTextFieldInfo)this.getInfo("driver_url_format");
		this.setParent(_driver_url_format, this.getInfo("driver_cls", false));
		this.setName(_driver_url_format, "DRIVER_URL_FORMAT");
		LyRelationFieldInfo _property_lang = (LyRelationFieldInfo)this.getInfo("property_lang");
		this.setParent(_property_lang, this.getInfo("property_cls", false));
		this.setName(_property_lang, "ATTR_PROPERTY_LANG");
		this.setGroup(_property_lang, "TAB_ENTITY");
		LyTextFieldInfo _info_id = (LyTextFieldInfo)this.getInfo("info_id");
		this.setParent(_info_id, this.getInfo("info_cls", false));
		this.setName(_info_id, "ATTR_INFO_ID");
		this.setGroup(_info_id, "GRP_ID");
		// Literal numbers and getMark results go into one int array, so named marks and numbered
		// marks share a single numbering.
		this.setMarks(_info_id,new int[]{ 0, 3, 4, 8, 9, 11, 12, 13, 22, LyFieldInfo.getMark("INCLUDE_SHOW_TABLE", true), LyFieldInfo.getMark("INCLUDE_CREATE_TABLE", true), LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("OUTLINE_FIELD", true), LyFieldInfo.getMark("XML_ID", true), LyFieldInfo.getMark("CONSULT_FILTER", true), LyFieldInfo.getMark("SET_FILTER_TABLE", true), LyFieldInfo.getMark("SET_SORT_TABLE", true), LyFieldInfo.getMark("INFO_CLASSINFO_CREATE", true), LyFieldInfo.getMark("AUTO_COMPUTE_ID", true), LyFieldInfo.getMark("CREATE_SORT_2", true), LyFieldInfo.getMark("CLASS_LIST", true), LyFieldInfo.getMark("CREATE_ACTION_BASE", true), LyFieldInfo.getMark("MODIFY_ACTION", true), LyFieldInfo.getMark("MARK_SHOWN_IN_ACTION_OVERVIEW", true), LyFieldInfo.getMark("SET_FILTER", true) });
		this.setBehavior(_info_id, null);
		// The getter is named as text, so renaming getId on the bound class needs the same change
		// here. The same applies to every other getter name bound in this method.
		LyFieldBinding _info_idBinding = new LyFieldBinding("getId", null, null, false, null, null, "DEFAULT");
		this.setBinding(_info_id, _info_idBinding);
		this.setNCols(_info_id, 30);
		LyRelationFieldInfo _info_parent = (LyRelationFieldInfo)this.getInfo("info_parent");
		this.setParent(_info_parent, this.getInfo("info_cls", false));
		this.setMarks(_info_parent,new int[]{ 8, 23, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true) });
		this.setBehavior(_info_parent, null);
		LyFieldBinding _info_parentBinding = new LyFieldBinding("getParent", null, null, false, null, null, "DEFAULT");
		this.setBinding(_info_parent, _info_parentBinding);
		// The relation targets info_cls, the same class that owns this field, so an info's parent
		// is itself an info.
		this.addClassInfo(_info_parent, (LyClassInfo)this.getInfo("info_cls"), null);
		this.setAbstract(_info_parent, false);
		this.setIgnoresContext(_info_parent, false);
		this.setToolbarDisabled(_info_parent, false);
		this.setShowAs(_info_parent, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _info_project = (LyRelationFieldInfo)this.getInfo("info_project");
		this.setParent(_info_project, this.getInfo("info_cls", false));
		this.setName(_info_project, "ATTR_INFO_PROJECT");
		this.setMarks(_info_project,new int[]{ 14, 23, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CLONE_FILTER", true) });
		this.setBehavior(_info_project, null);
		this.setTab(_info_project, "TAB_ENTITY");
		// The project relation targets only project_cls. No field binding is set on it in this
		// method.
		this.addClassInfo(_info_project, (LyClassInfo)this.getInfo("project_cls"), null);
		this.setAbstract(_info_project, false);
		this.setIgnoresContext(_info_project, false);
		this.setToolbarDisabled(_info_project, false);
		this.setShowAs(_info_project, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyFileFieldInfo _info_file = (LyFileFieldInfo)this.getInfo("info_file");
		this.setParent(_info_file, this.getInfo("info_cls", false));
		this.setMarks(_info_file,new int[]{ 8, 23 });
		this.setBehavior(_info_file, null);
		LyFieldBinding _info_fileBinding = new LyFieldBinding("getFile", null, null, false, null, null, "DEFAULT");
		this.setBinding(_info_file, _info_fileBinding);
		// Files attached through this field go under the directory name "files".
		this.setAttachmentDirectory(_info_file, "files");
		LyTextFieldInfo _info_commentsStart = (LyTextFieldInfo)this.getInfo("info_commentsStart");
		this.setParent(_info_commentsStart, this.getInfo("info_cls", false));
		this.setName(_info_commentsStart, "ATTR_INFO_COMMENTSSTART");
		this.setGroup(_info_commentsStart, "GRP_ORG");
		this.setMarks(_info_commentsStart,new int[]{ 5, 8, 23, LyFieldInfo.getMark("MARK_SET_COMMENTS", true) });
		this.setBehavior(_info_commentsStart, null);
		LyFieldBinding _info_commentsStartBinding = new LyFieldBinding("getCommentsStart", null, null, false, null, null, "DEFAULT");
		this.setBinding(_info_commentsStart, _info_commentsStartBinding);
		// Both comment fields use the same size of 4 rows by 40 columns. Change them together to
		// keep the start and end comment fields alike.
		this.setNRows(_info_commentsStart, 4);
		this.setNCols(_info_commentsStart, 40);
		LyTextFieldInfo _info_commentsEnd = (LyTextFieldInfo)this.getInfo("info_commentsEnd");
		this.setParent(_info_commentsEnd, this.getInfo("info_cls", false));
		this.setName(_info_commentsEnd, "ATTR_INFO_COMMENTSEND");
		this.setGroup(_info_commentsEnd, "GRP_ORG");
		this.setMarks(_info_commentsEnd,new int[]{ 5, 8, 23, LyFieldInfo.getMark("MARK_SET_COMMENTS", true) });
		this.setBehavior(_info_commentsEnd, null);
		LyFieldBinding _info_commentsEndBinding = new LyFieldBinding("getCommentsEnd", null, null, false, null, null, "DEFAULT");
		this.setBinding(_info_commentsEnd, _info_commentsEndBinding);
		this.setNRows(_info_commentsEnd, 4);
		this.setNCols(_info_commentsEnd, 40);
		LyChoiceFieldInfo _info_isIncluded = (LyChoiceFieldInfo)this.getInfo("info_isIncluded");
		this.setParent(_info_isIncluded, this.getInfo("info_cls", false));
		this.setName(_info_isIncluded, "ATTR_INFO_ISINCLUDED");
		this.setMarks(_info_isIncluded,new int[]{ 8, 20, 23, 25, 31 });
		this.setBehavior(_info_isIncluded, null);
		LyFieldBinding _info_isIncludedBinding = new LyFieldBinding("isIncluded", null, null, false, null, null, "DEFAULT");
		this.setBinding(_info_isIncluded, _info_isIncludedBinding);
		// The options are registered false, then true, and then their option group. The sort
		// setting is applied only after all of them are in place.
		this.addChoiceOption(_info_isIncluded, (LyChoiceOption)this.getInfo("info_isIncluded.false"));
		this.addChoiceOption(_info_isIncluded, (LyChoiceOption)this.getInfo("info_isIncluded.true"));
		this.addChoiceOptionGroup(_info_isIncluded, (LyChoiceOptionGroup)this.getInfo("_info_isIncluded.ChoiceOptionGroup1_"));
		this.setSortBy(_info_isIncluded, 0);
		LyTextFieldInfo _objectinfo_name = (LyTextFieldInfo)this.getInfo("objectinfo_name");
		this.setParent(_objectinfo_name, this.getInfo("objectinfo_cls", false));
		this.setName(_objectinfo_name, "ATTR_OBJECTINFO_NAME");
		this.setGroup(_objectinfo_name, "GRP_ID");
		this.setMarks(_objectinfo_name,new int[]{ 1, 3, 4, 8, 9, 11, 12, 13, LyFieldInfo.getMark("INCLUDE_SHOW_TABLE", true), LyFieldInfo.getMark("INCLUDE_TABLE", true), LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("OUTLINE_FIELD", true), LyFieldInfo.getMark("SET_FILTER_TABLE", true), LyFieldInfo.getMark("INFO_CLASSINFO_CREATE", true), LyFieldInfo.getMark("CREATE_SORT_2", true), LyFieldInfo.getMark("CLASS_LIST", true), LyFieldInfo.getMark("CREATE_ACTION_BASE", true), LyFieldInfo.getMark("MARK_SHOWN_IN_ACTION_OVERVIEW", true), LyFieldInfo.getMark("SET_FILTER", true), LyFieldInfo.getMark("CLONE_FILTER", true), LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true), LyFieldInfo.getMark("STRING_CREATION", true), LyFieldInfo.getMark("DYNAMIC_TEMPLATE_UPDATE", true), LyFieldInfo.getMark("SELECT_FIELDREF_TABLE", true) });
		// The XML name is stored as field data under the FULL tag model, separately from the
		// display name key set above.
		_objectinfo_name.putData("xmlname", "NAME", LyTag.Model.FULL);
		this.setBehavior(_objectinfo_name, null);
		LyFieldBinding _objectinfo_nameBinding = new LyFieldBinding("getName", null, null, false, null, null, "DEFAULT");
		this.setBinding(_objectinfo_name, _objectinfo_nameBinding);
		this.setTab(_objectinfo_name, "TAB_ENTITY");
		this.setNCols(_objectinfo_name, 30);
		// Layout constraint for the name field. Vertical alignment is the only named setting
		// besides the DEFAULT fill and horizontal alignment.
		LyFieldConstraint _objectinfo_nameConstraint0 = this.newFieldConstraint(
			LyFieldConstraint.Type.FIELD, 1, -2,
			false, -2, -2,
			LyFieldConstraint.Fill.DEFAULT,
			LyFieldConstraint.HAlign.DEFAULT,
			LyFieldConstraint.VAlign.MIDDLE, null);
		this.addConstraint(_objectinfo_name, _objectinfo_nameConstraint0);
		LyTextFieldInfo _objectinfo_alias = (LyTextFieldInfo)this.getInfo("objectinfo_alias");
		this.setParent(_objectinfo_alias, this.getInfo("objectinfo_cls", false));
		this.setName(_objectinfo_alias, "ATTR_OBJECTINFO_ALIAS");
		this.setGroup(_objectinfo_alias, "GRP_ID");
		this.setMarks(_objectinfo_alias,new int[]{ 3, 4, 5, 8, LyFieldInfo.getMark("INCLUDE_SHOW_TABLE", true), LyFieldInfo.getMark("INCLUDE_TABLE", true), LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("INFO_CLASSINFO_CREATE", true), LyFieldInfo.getMark("CREATE_ACTION_BASE", true), LyFieldInfo.getMark("SET_FILTER", true), LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true), LyFieldInfo.getMark("STRING_CREATION", true), LyFieldInfo.getMark("DYNAMIC_TEMPLATE_UPDATE", true) });
		// As with the name field, the XML name "ALIAS" is stored apart from the display name key.
		_objectinfo_alias.putData("xmlname", "ALIAS", LyTag.Model.FULL);
		this.setBehavior(_objectinfo_alias, null);
		// The alias is read through getInternalAlias, not a plain getAlias.
		LyFieldBinding _objectinfo_aliasBinding = new LyFieldBinding("getInternalAlias", null, null, false, null, null, "DEFAULT");
		this.setBinding(_objectinfo_alias, _objectinfo_aliasBinding);
		this.setTab(_objectinfo_alias, "TAB_ENTITY");
		this.setNCols(_objectinfo_alias, 10);
		// The remaining field infos are completed in completeFieldInfos1, which runs only after
		// every field above has been set up.
		this.completeFieldInfos1();
	}
}
