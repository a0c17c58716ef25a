package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFileFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.misc.LyFieldBean;

/**
 * Configures the field infos of the studio meta model. Infos are looked up by key and then given
 * their parent, name, marks, binding and display settings. Each completeFieldInfosNN method ends
 * by calling the next one, so the whole configuration runs as a single chain.
 */
public class Studio extends LyMetaModel {

	/**
	 * Configures the value fields of parameter_cls and the first fields of parameter_decl_cls. The
	 * call at the end passes control to completeFieldInfos68, so anything added after that call
	 * runs only once the rest of the chain has finished.
	 */
	protected void completeFieldInfos67() {
	// Each cast assumes the key names an info of that exact kind. If a key is renamed or retyped
	// elsewhere, a ClassCastException is thrown while the model is being built.
	LyRelationFieldInfo _parameter_sort = (LyRelationFieldInfo) getInfo("parameter_sort");
	setParent(_parameter_sort, getInfo("parameter_cls", false));
	// parameter_sort, parameter_number, parameter_boolean, parameter_choice and parameter_file all
	// share this label. What sets them apart is the typed getter in each binding, not the name.
	setName(_parameter_sort, "ATTR_PARAMETER_DECL_VALUE");
	setMarks(_parameter_sort, new int[]{3, 4, 5, 9});
	setBehavior(_parameter_sort, null);
		// Getter names and value types are passed as strings, so the compiler will not catch a
		// renamed method or class. They must be kept in step with the bound classes by hand.
		LyFieldBinding _parameter_sortBinding = new LyFieldBinding("getSortValue", null, null, false, "leon.info.LySort", null, "DEFAULT");
	setBinding(_parameter_sort, _parameter_sortBinding);
	addClassInfo(_parameter_sort, (LyClassInfo) getInfo("sort_cls"), null);
	setAbstract(_parameter_sort, false);
	setIgnoresContext(_parameter_sort, true);
	setToolbarDisabled(_parameter_sort, false);
			setShowAs(_parameter_sort, LyRelationFieldInfo.ShowAs.DEFAULT);
			// parameter_sort_copy is only configured further down. This forward reference resolves
			// because this method only configures existing infos and never creates them.
			addDepend(_parameter_sort, (LyFieldInfo) getInfo("parameter_sort_copy"), true);

	LyTextFieldInfo _parameter_sort_copy = (LyTextFieldInfo) getInfo("parameter_sort_copy");
	setParent(_parameter_sort_copy, getInfo("parameter_cls", false));
	setMarks(_parameter_sort_copy, new int[]{14, 23});
	setBehavior(_parameter_sort_copy, null);
		// The copy has no binding of its own. Its value is imported as info_id of the sort_cls
		// object reached through the parameter_sort relation, so it depends on parameter_sort
		// keeping sort_cls as a class info.
		LyFieldInfoImport _parameter_sort_copyImport = newFieldInfoImport((LyRelationFieldInfo) getInfo("parameter_sort"), (LyClassInfo) getInfo("sort_cls"), null, (LyFieldInfo) getInfo("info_id"));
	setImport(_parameter_sort_copy, _parameter_sort_copyImport);

	LyRelationFieldInfo _parameter_chartinfo = (LyRelationFieldInfo) getInfo("parameter_chartinfo");
	setParent(_parameter_chartinfo, getInfo("parameter_cls", false));
	setName(_parameter_chartinfo, "ATTR_PARAMETER_CHARTINFO");
	setMarks(_parameter_chartinfo, new int[]{3, 4, 5, 23});
	setBehavior(_parameter_chartinfo, null);
		LyFieldBinding _parameter_chartinfoBinding = new LyFieldBinding("getChartInfoValue", null, null, false, "leon.info.LyChartInfo", null, "DEFAULT");
	setBinding(_parameter_chartinfo, _parameter_chartinfoBinding);
	addClassInfo(_parameter_chartinfo, (LyClassInfo) getInfo("chartinfo_cls"), null);
	setAbstract(_parameter_chartinfo, false);
	setIgnoresContext(_parameter_chartinfo, true);
	setToolbarDisabled(_parameter_chartinfo, false);
			setShowAs(_parameter_chartinfo, LyRelationFieldInfo.ShowAs.DEFAULT);

	LyNumberFieldInfo _parameter_number = (LyNumberFieldInfo) getInfo("parameter_number");
	setParent(_parameter_number, getInfo("parameter_cls", false));
	setName(_parameter_number, "ATTR_PARAMETER_DECL_VALUE");
	setMarks(_parameter_number, new int[]{3, 4, 5, 9});
	setBehavior(_parameter_number, null);
		LyFieldBinding _parameter_numberBinding = new LyFieldBinding("getNumberValue", null, null, false, "java.lang.Number", null, "DEFAULT");
	setBinding(_parameter_number, _parameter_numberBinding);
	setDecimals(_parameter_number, 0);

	LyChoiceFieldInfo _parameter_boolean = (LyChoiceFieldInfo) getInfo("parameter_boolean");
	setParent(_parameter_boolean, getInfo("parameter_cls", false));
	setName(_parameter_boolean, "ATTR_PARAMETER_DECL_VALUE");
	setMarks(_parameter_boolean, new int[]{3, 4, 5, 9, 31});
	setBehavior(_parameter_boolean, null);
		LyFieldBinding _parameter_booleanBinding = new LyFieldBinding("getBooleanValue", null, null, false, "java.lang.Boolean", null, "DEFAULT");
	setBinding(_parameter_boolean, _parameter_booleanBinding);
	// Choice options are registered in the order of these calls, with false before true.
	addChoiceOption(_parameter_boolean, (LyChoiceOption) getInfo("parameter_boolean.false"));
	addChoiceOption(_parameter_boolean, (LyChoiceOption) getInfo("parameter_boolean.true"));
	addChoiceOptionGroup(_parameter_boolean, (LyChoiceOptionGroup) getInfo("_parameter_boolean.ChoiceOptionGroup1_"));
	setSortBy(_parameter_boolean, 0);

	LyTextFieldInfo _parameter_choice = (LyTextFieldInfo) getInfo("parameter_choice");
	setParent(_parameter_choice, getInfo("parameter_cls", false));
	setName(_parameter_choice, "ATTR_PARAMETER_DECL_VALUE");
	setMarks(_parameter_choice, new int[]{3, 4, 5, 9});
	setBehavior(_parameter_choice, null);
		LyFieldBinding _parameter_choiceBinding = new LyFieldBinding("getStringValue", null, null, false, "java.lang.String", null, "DEFAULT");
	setBinding(_parameter_choice, _parameter_choiceBinding);

	LyFileFieldInfo _parameter_file = (LyFileFieldInfo) getInfo("parameter_file");
	setParent(_parameter_file, getInfo("parameter_cls", false));
	setName(_parameter_file, "ATTR_PARAMETER_DECL_VALUE");
	setMarks(_parameter_file, new int[]{3, 4, 5, 9});
	setBehavior(_parameter_file, null);
		LyFieldBinding _parameter_fileBinding = new LyFieldBinding("getStringValue", null, null, false, "java.lang.String", null, "DEFAULT");
	setBinding(_parameter_file, _parameter_fileBinding);
	// Attached files for this field go to the relative directory "files".
	setAttachmentDirectory(_parameter_file, "files");

	LyNumberFieldInfo _parameter_decl_id = (LyNumberFieldInfo) getInfo("parameter_decl_id");
	setParent(_parameter_decl_id, getInfo("parameter_decl_cls", false));
	setName(_parameter_decl_id, "ATTR_PARAMETER_DECL_ID");
	setMarks(_parameter_decl_id, new int[]{0, 20, 23});
	setBehavior(_parameter_decl_id, null);
		LyFieldBinding _parameter_decl_idBinding = new LyFieldBinding("hashCode", null, null, false, null, null, "DEFAULT");
	setBinding(_parameter_decl_id, _parameter_decl_idBinding);
	setDecimals(_parameter_decl_id, 0);

	LyTextFieldInfo _parameter_decl_name = (LyTextFieldInfo) getInfo("parameter_decl_name");
	setParent(_parameter_decl_name, getInfo("parameter_decl_cls", false));
	setName(_parameter_decl_name, "ATTR_PARAMETER_DECL_NAME");
	setMarks(_parameter_decl_name, new int[]{1, 3, 9});
	setBehavior(_parameter_decl_name, null);
		LyFieldBinding _parameter_decl_nameBinding = new LyFieldBinding("getName", null, null, false, null, null, "DEFAULT");
	setBinding(_parameter_decl_name, _parameter_decl_nameBinding);
	// The display is 20 columns wide, but up to 255 characters are accepted.
	setNCols(_parameter_decl_name, 20);
	setMaxChars(_parameter_decl_name, 255);

	LyChoiceFieldInfo _parameter_decl_type = (LyChoiceFieldInfo) getInfo("parameter_decl_type");
	setParent(_parameter_decl_type, getInfo("parameter_decl_cls", false));
	setName(_parameter_decl_type, "ATTR_PARAMETER_DECL_TYPE");
	setMarks(_parameter_decl_type, new int[]{3, 4, 9, 31});
	setBehavior(_parameter_decl_type, null);
		LyFieldBinding _parameter_decl_typeBinding = new LyFieldBinding("getType", null, null, false, null, null, "DEFAULT");
	setBinding(_parameter_decl_type, _parameter_decl_typeBinding);
	// There are fifteen type options. Each key must name a choice option registered under this
	// exact name, or the cast above fails.
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.amark"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.fmark"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.filter"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.sort"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.class"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.field"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.action"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.chart"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.infos"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.string"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.file"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.number"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.choice"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.boolean"));
	addChoiceOption(_parameter_decl_type, (LyChoiceOption) getInfo("parameter_decl_type.choices"));
	addChoiceOptionGroup(_parameter_decl_type, (LyChoiceOptionGroup) getInfo("_parameter_decl_type.ChoiceOptionGroup1_"));
	setSortBy(_parameter_decl_type, 0);

	// Continues the chain. Any field that has to exist before the next method's fields must be
	// configured above this call.
	completeFieldInfos68();
	}

	/**
	 * Configures the remaining parameter_decl_cls fields, the path_cls relations and the first
	 * project_cls fields, and then hands over to completeFieldInfos69.
	 */
	protected void completeFieldInfos68() {
	LyChoiceFieldInfo _parameter_decl_required = (LyChoiceFieldInfo) getInfo("parameter_decl_required");
	setParent(_parameter_decl_required, getInfo("parameter_decl_cls", false));
	setName(_parameter_decl_required, "ATTR_PARAMETER_DECL_REQUIRED");
	setMarks(_parameter_decl_required, new int[]{3, 4, 9, 31});
	setBehavior(_parameter_decl_required, null);
		LyFieldBinding _parameter_decl_requiredBinding = new LyFieldBinding("isRequired", null, null, false, null, null, "DEFAULT");
	setBinding(_parameter_decl_required, _parameter_decl_requiredBinding);
	// Options are registered in the order of these calls, with no before yes.
	addChoiceOption(_parameter_decl_required, (LyChoiceOption) getInfo("parameter_decl.required.no"));
	addChoiceOption(_parameter_decl_required, (LyChoiceOption) getInfo("parameter_decl.required.yes"));
	addChoiceOptionGroup(_parameter_decl_required, (LyChoiceOptionGroup) getInfo("_parameter_decl_required.ChoiceOptionGroup1_"));
	setSortBy(_parameter_decl_required, 0);

	LyTextFieldInfo _parameter_decl_domain = (LyTextFieldInfo) getInfo("parameter_decl_domain");
	setParent(_parameter_decl_domain, getInfo("parameter_decl_cls", false));
	setName(_parameter_decl_domain, "ATTR_PARAMETER_DECL_DOMAIN");
	setMarks(_parameter_decl_domain, new int[]{3, 4, 5, 9});
	setBehavior(_parameter_decl_domain, null);
		LyFieldBinding _parameter_decl_domainBinding = new LyFieldBinding("getDomain", null, null, false, null, null, "DEFAULT");
	setBinding(_parameter_decl_domain, _parameter_decl_domainBinding);
	setNCols(_parameter_decl_domain, 20);
	setMaxChars(_parameter_decl_domain, 255);

	LyTextFieldInfo _parameterValueSelector = (LyTextFieldInfo) getInfo("parameterValueSelector");
	setParent(_parameterValueSelector, getInfo("parameter_decl_cls", false));
	// Shares its label with the parameter_cls value fields, but it belongs to parameter_decl_cls.
	setName(_parameterValueSelector, "ATTR_PARAMETER_DECL_VALUE");
	setMarks(_parameterValueSelector, new int[]{3, 4, 5, 9, 14});
	setBehavior(_parameterValueSelector, null);
	setNCols(_parameterValueSelector, 100);
		// This field has no binding, so editing goes through this bean. The bean class is named by
		// a string and resolved only when the bean is used.
		LyFieldBean _parameterValueSelectorBean0 = new LyFieldBean("eu.w4.ac.bean.ParameterValueSelectorBean", LyFieldBean.Type.EDIT);
	addBean(_parameterValueSelector, _parameterValueSelectorBean0);

	LyRelationFieldInfo _path_source = (LyRelationFieldInfo) getInfo("path_source");
	setParent(_path_source, getInfo("path_cls", false));
	setName(_path_source, "ATTR_PATH_SOURCE");
	// Numeric marks are combined with named marks that are resolved through LyFieldInfo.getMark
	// when this method runs.
	setMarks(_path_source, new int[]{3, 4, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
	setBehavior(_path_source, null);
		LyFieldBinding _path_sourceBinding = new LyFieldBinding("getSourceClassInfo", null, null, false, null, null, "DEFAULT");
	setBinding(_path_source, _path_sourceBinding);
	addClassInfo(_path_source, (LyClassInfo) getInfo("classinfo_cls"), null);
	setAbstract(_path_source, false);
	setIgnoresContext(_path_source, true);
	// The path_source, path_target, path_field and path_label relations turn the toolbar off.
	// path_steps keeps it on.
	setToolbarDisabled(_path_source, true);
			setShowAs(_path_source, LyRelationFieldInfo.ShowAs.DEFAULT);

	LyRelationFieldInfo _path_target = (LyRelationFieldInfo) getInfo("path_target");
	setParent(_path_target, getInfo("path_cls", false));
	setName(_path_target, "ATTR_PATH_TARGET");
	setMarks(_path_target, new int[]{1, 3, 4, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
	setBehavior(_path_target, null);
		LyFieldBinding _path_targetBinding = new LyFieldBinding("getTarget", null, null, false, null, null, "DEFAULT");
	setBinding(_path_target, _path_targetBinding);
	addClassInfo(_path_target, (LyClassInfo) getInfo("classinfo_cls"), null);
	// The target can be either a classinfo_cls or a structClassinfo_cls object.
	addClassInfo(_path_target, (LyClassInfo) getInfo("structClassinfo_cls"), null);
	setAbstract(_path_target, false);
	setIgnoresContext(_path_target, true);
	setToolbarDisabled(_path_target, true);
			setShowAs(_path_target, LyRelationFieldInfo.ShowAs.DEFAULT);

	LyRelationFieldInfo _path_field = (LyRelationFieldInfo) getInfo("path_field");
	setParent(_path_field, getInfo("path_cls", false));
	setName(_path_field, "ATTR_PATH_FIELD");
	setMarks(_path_field, new int[]{1, 3, 4, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
	setBehavior(_path_field, null);
		LyFieldBinding _path_fieldBinding = new LyFieldBinding("getTargetFieldInfo", null, null, false, null, null, "DEFAULT");
	setBinding(_path_field, _path_fieldBinding);
	addClassInfo(_path_field, (LyClassInfo) getInfo("fieldinfo_cls"), null);
	setAbstract(_path_field, false);
	// This is the only path relation that does not ignore the context.
	setIgnoresContext(_path_field, false);
	setToolbarDisabled(_path_field, true);
			setShowAs(_path_field, LyRelationFieldInfo.ShowAs.DEFAULT);

	LyRelationFieldInfo _path_steps = (LyRelationFieldInfo) getInfo("path_steps");
	setParent(_path_steps, getInfo("path_cls", false));
	setName(_path_steps, "ATTR_ROUTE_STEPS");
	// path_steps is the only field here that is placed in a group.
	setGroup(_path_steps, "GRP_ROUTE_CHEMIN");
	setMarks(_path_steps, new int[]{3, 4, 5, 8, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
	setBehavior(_path_steps, null);
		LyFieldBinding _path_stepsBinding = new LyFieldBinding("getSteps", null, null, false, null, null, "DEFAULT");
	setBinding(_path_steps, _path_stepsBinding);
	addClassInfo(_path_steps, (LyClassInfo) getInfo("step_cls"), null);
	setNRows(_path_steps, 5);
	setAbstract(_path_steps, false);
	setIgnoresContext(_path_steps, true);
	setToolbarDisabled(_path_steps, false);
			setShowAs(_path_steps, LyRelationFieldInfo.ShowAs.DEFAULT);

	LyRelationFieldInfo _path_label = (LyRelationFieldInfo) getInfo("path_label");
	setParent(_path_label, getInfo("path_cls", false));
	setName(_path_label, "ATTR_PATH_LABEL");
	setMarks(_path_label, new int[]{1, 3, 4, 5, LyFieldInfo.getMark("CONSULT_STUDIO", true)});
	setBehavior(_path_label, null);
		LyFieldBinding _path_labelBinding = new LyFieldBinding("getFieldLabel", null, null, false, null, null, "DEFAULT");
	setBinding(_path_label, _path_labelBinding);
	addClassInfo(_path_label, (LyClassInfo) getInfo("label_cls"), null);
	setAbstract(_path_label, false);
	setIgnoresContext(_path_label, true);
	setToolbarDisabled(_path_label, true);
			setShowAs(_path_label, LyRelationFieldInfo.ShowAs.DEFAULT);

	LyTextFieldInfo _project_field_id = (LyTextFieldInfo) getInfo("project_field_id");
	setParent(_project_field_id, getInfo("project_cls", false));
	setName(_project_field_id, "ATTR_PROJECT_ID");
	// The project id has no binding. Its text is limited to 100 characters and shown 40 columns
	// wide.
	setMarks(_project_field_id, new int[]{3, 4, 9, 11, 12, 13, 14, LyFieldInfo.getMark("XML_ID", true), LyFieldInfo.getMark("CREATE_PROJECT", true), LyFieldInfo.getMark("SET_AND_CONSULT_PROJECT", true), LyFieldInfo.getMark("SET_NOT_ROOT", true)});
	setBehavior(_project_field_id, null);
	setNCols(_project_field_id, 40);
	setMaxChars(_project_field_id, 100);

	LyTextFieldInfo _project_version = (LyTextFieldInfo) getInfo("project_version");
	setParent(_project_version, getInfo("project_cls", false));
	setName(_project_version, "ATTR_PROJECT_VERSION");
	setMarks(_project_version, new int[]{3, 4, 5, LyFieldInfo.getMark("CREATE_PROJECT", true), LyFieldInfo.getMark("SET_AND_CONSULT_PROJECT", true), LyFieldInfo.getMark("SET_NOT_ROOT", true)});
	setBehavior(_project_version, null);
		LyFieldBinding _project_versionBinding = new LyFieldBinding("getVersion", null, null, false, null, null, "DEFAULT");
	setBinding(_project_version, _project_versionBinding);
	// The version text is shown as 5 rows of 40 columns.
	setNRows(_project_version, 5);
	setNCols(_project_version, 40);

	// Continues the chain into completeFieldInfos69.
	completeFieldInfos69();
	}

}
