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

/**
 * Java representation of the Studio meta model.
 */
public class Studio extends LyMetaModel {

	/**
	 * Configures the field infos of cache_cls, class_ref_cls and classbinding_cls, then calls
	 * completeFieldInfos8 so the whole chain runs from one call. Each getInfo key must already be
	 * registered under the type it is cast to, or the cast throws ClassCastException.
	 */
	protected void completeFieldInfos7() {

		// Field cache_id
		LyNumberFieldInfo _cache_id = (LyNumberFieldInfo) getInfo("cache_id");
		setParent(_cache_id, getInfo("cache_cls", false));
		// Every id field here (cache_id, class_ref_id, constraintId) uses the same marks { 0, 20,
		// 23 }, so change them together to keep ids handled alike.
		setMarks(_cache_id, new int[] { 0, 20, 23 });
		setBehavior(_cache_id, null);
		// The id value comes from the bound object's hashCode. The accessor is named only by
		// string, so renaming it is not checked at compile time; this holds for every binding
		// here.
		LyFieldBinding _cache_idBinding = new LyFieldBinding("hashCode", null, null, false, null, null, "DEFAULT"); //$NON-NLS-1$ //$NON-NLS-2$
		setBinding(_cache_id, _cache_idBinding);
		// Zero decimals fit hashCode, which always returns a whole int.
		setDecimals(_cache_id, 0);

		// Field cache_cachepolicy
		LyTextFieldInfo _cache_cachepolicy = (LyTextFieldInfo) getInfo("cache_cachepolicy");
		setParent(_cache_cachepolicy, getInfo("cache_cls", false));
		setName(_cache_cachepolicy, "ATTR_CACHE_CACHEPOLICY");
		setMarks(_cache_cachepolicy, new int[] { 1, 3, 4, 9 }); 
		setBehavior(_cache_cachepolicy, null);
		LyFieldBinding _cache_cachepolicyBinding = new LyFieldBinding("getCachePolicyName", null, null, false, null, null, "DEFAULT"); 
		setBinding(_cache_cachepolicy, _cache_cachepolicyBinding); 

		// Field cache_userdata
		LyTextFieldInfo _cache_userdata = (LyTextFieldInfo) getInfo("cache_userdata");
		setParent(_cache_userdata, getInfo("cache_cls", false));
		setName(_cache_userdata, "ATTR_CACHE_USERDATA");
		setMarks(_cache_userdata, new int[] { 3, 4, 5, 9 });
		setBehavior(_cache_userdata, null);
		LyFieldBinding _cache_userdataBinding = new LyFieldBinding("getUserData", null, null, false, null, null, "DEFAULT"); //$NON-NLS-1$ //$NON-NLS-2$
		setBinding(_cache_userdata, _cache_userdataBinding);
		// cache_userdata has a 40-column width and a 255-character cap; cache_cachepolicy sets
		// neither.
		setNCols(_cache_userdata, 40);
		setMaxChars(_cache_userdata, 255);

		// Field class_ref_id
		LyNumberFieldInfo _class_ref_id = (LyNumberFieldInfo) getInfo("class_ref_id");
		setParent(_class_ref_id, getInfo("class_ref_cls", false));
		setMarks(_class_ref_id, new int[] { 0, 20, 23 });
		setBehavior(_class_ref_id, null);
		LyFieldBinding _class_ref_idBinding = new LyFieldBinding("hashCode", null, null, false, null, null, "DEFAULT"); //$NON-NLS-1$ //$NON-NLS-2$
		setBinding(_class_ref_id, _class_ref_idBinding);
		setDecimals(_class_ref_id, 0);

		// Field class_ref_classes
		LyRelationFieldInfo _class_ref_classes = (LyRelationFieldInfo) getInfo("class_ref_classes"); 
		setParent(_class_ref_classes, getInfo("class_ref_cls", false));
		setName(_class_ref_classes, "ATTR_CLASS_REF_CLASSES"); 
		// Named marks are looked up at run time through getMark and mixed with literal mark
		// numbers. Any of these names missing from LyFieldInfo changes what this array holds.
		setMarks(_class_ref_classes, new int[] { 1, 3, 9, 17, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("MARK_TABLE_SET", true) });
		setBehavior(_class_ref_classes, null);
		LyFieldBinding _class_ref_classesBinding = new LyFieldBinding("getClassInfo", null, null, false, null, null, "DEFAULT"); 
		setBinding(_class_ref_classes, _class_ref_classesBinding); 	

		// classinfo_cls is also the target class of classbinding_info_provider.
		addClassInfo(_class_ref_classes, (LyClassInfo)getInfo("classinfo_cls"), null); 

		setAbstract(_class_ref_classes, false);
		setIgnoresContext(_class_ref_classes, false);
		// This is the only relation in this chain with its toolbar disabled.
		setToolbarDisabled(_class_ref_classes, true);
		setShowAs(_class_ref_classes, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Field class_ref_filter_ref
		LyRelationFieldInfo _class_ref_filter_ref = (LyRelationFieldInfo) getInfo("class_ref_filter_ref");
		setParent(_class_ref_filter_ref, getInfo("class_ref_cls", false));
		setName(_class_ref_filter_ref, "ATTR_CLASS_REF_FILTER");
		setMarks(_class_ref_filter_ref, new int[] { 1, 3, 4, 5, 9, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true) });
		setBehavior(_class_ref_filter_ref, null);
		LyFieldBinding _class_ref_filter_refBinding = new LyFieldBinding("getFilter", null, null, false, null, null, "DEFAULT"); 
		setBinding(_class_ref_filter_ref, _class_ref_filter_refBinding); 	

		addClassInfo(_class_ref_filter_ref, (LyClassInfo)getInfo("filtre_cls"), null); 

		setAbstract(_class_ref_filter_ref, false);
		setIgnoresContext(_class_ref_filter_ref, false);
		setToolbarDisabled(_class_ref_filter_ref, false);
		setShowAs(_class_ref_filter_ref, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Field classbinding_value
		LyTextFieldInfo _classbinding_value = (LyTextFieldInfo) getInfo("classbinding_value");
		setParent(_classbinding_value, getInfo("classbinding_cls", false));
		setName(_classbinding_value, "ATTR_CLASSBINDING_VALUE");
		// The OUTLINE_FIELD mark is shared by classbinding_value, classbinding_location and
		// classbinding_filter, but not by classbinding_is_default.
		setMarks(_classbinding_value, new int[] { 1, 3, 4, 9, 11, 12, 13, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		setBehavior(_classbinding_value, null);
		LyFieldBinding _classbinding_valueBinding = new LyFieldBinding("getBinding", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_value, _classbinding_valueBinding); 		
		setNCols(_classbinding_value, 40);

		// Field classbinding_location
		LyRelationFieldInfo _classbinding_location = (LyRelationFieldInfo) getInfo("classbinding_location"); 
		setParent(_classbinding_location, getInfo("classbinding_cls", false));
		setName(_classbinding_location, "ATTR_CLASSBINDING_LOCATION"); 
		// TIP_CSB_LOCATION is also the tip of classbinding_info_provider and
		// classbinding_ldap_location, so editing that text changes all three.
		setTip(_classbinding_location, "TIP_CSB_LOCATION"); 
		setMarks(_classbinding_location, new int[] { 3, 4, 5, 9, 11, 12, 13, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		setBehavior(_classbinding_location, null);
		LyFieldBinding _classbinding_locationBinding = new LyFieldBinding("getLocation", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_location, _classbinding_locationBinding); 	

		// The key starts with an underscore and must match the registered key exactly.
		addClassInfo(_classbinding_location, (LyClassInfo)getInfo("_location_cls"), null); 

		setAbstract(_classbinding_location, false);
		// classbinding_location and classbinding_filter ignore context. classbinding_info_filter
		// and classbinding_ldap_filter point at the same filtre_cls without ignoring it.
		setIgnoresContext(_classbinding_location, true);
		setToolbarDisabled(_classbinding_location, false);
		setShowAs(_classbinding_location, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Field classbinding_filter
		LyRelationFieldInfo _classbinding_filter = (LyRelationFieldInfo) getInfo("classbinding_filter");
		setParent(_classbinding_filter, getInfo("classbinding_cls", false));
		setName(_classbinding_filter, "ATTR_CLASSBINDING_FILTRE");
		setMarks(_classbinding_filter, new int[] { 3, 4, 5, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		setBehavior(_classbinding_filter, null);
		LyFieldBinding _classbinding_filterBinding = new LyFieldBinding("getFilter", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_filter, _classbinding_filterBinding); 	

		addClassInfo(_classbinding_filter, (LyClassInfo)getInfo("filtre_cls"), null); 

		setAbstract(_classbinding_filter, false);
		setIgnoresContext(_classbinding_filter, true);
		setToolbarDisabled(_classbinding_filter, false);
		setShowAs(_classbinding_filter, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Field classbinding_is_default
		LyChoiceFieldInfo _classbinding_is_default = (LyChoiceFieldInfo) getInfo("classbinding_is_default");
		setParent(_classbinding_is_default, getInfo("classbinding_cls", false));
		setName(_classbinding_is_default, "ATTR_CLASSBINDING_IS_DEFAULT"); 
		setMarks(_classbinding_is_default, new int[] { 9, 11, 12, 13, 22, 23, 31 });
		setBehavior(_classbinding_is_default, null);
		LyFieldBinding _classbinding_is_defaultBinding = new LyFieldBinding("isDefaultBinding", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_is_default, _classbinding_is_defaultBinding); 	

		// Options are added in the order no, then yes, and the option group after them.
		addChoiceOption(_classbinding_is_default, (LyChoiceOption)getInfo("classbinding_is_default_no"));
		addChoiceOption(_classbinding_is_default, (LyChoiceOption)getInfo("classbinding_is_default_yes"));
		addChoiceOptionGroup(_classbinding_is_default, (LyChoiceOptionGroup)getInfo("_classbinding_is_default.ChoiceOptionGroup1_")); 

		// Both choice fields in this chain use sort key 0.
		setSortBy(_classbinding_is_default, 0);

		// Field classbinding_info_provider
		LyRelationFieldInfo _classbinding_info_provider = (LyRelationFieldInfo) getInfo("classbinding_info_provider"); 
		setParent(_classbinding_info_provider, getInfo("classbinding_info_cls", false));
		setName(_classbinding_info_provider, "ATTR_CLASSBINDING_INFO_PROVIDER"); 
		setTip(_classbinding_info_provider, "TIP_CSB_LOCATION");
		setMarks(_classbinding_info_provider, new int[] { 1, 3, 4, 9, 11, 12, 13 });
		setBehavior(_classbinding_info_provider, null);
		// classbinding_info_provider reads getBinding like classbinding_value, but as a relation
		// to classinfo_cls rather than as text.
		LyFieldBinding _classbinding_info_providerBinding = new LyFieldBinding("getBinding", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_info_provider, _classbinding_info_providerBinding); 	

		addClassInfo(_classbinding_info_provider, (LyClassInfo)getInfo("classinfo_cls"), null); 

		setAbstract(_classbinding_info_provider, false);
		setIgnoresContext(_classbinding_info_provider, true);
		setToolbarDisabled(_classbinding_info_provider, false);
		setShowAs(_classbinding_info_provider, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Runs the next part of the chain. Fields set up there are configured only after every
		// field above.
		completeFieldInfos8();

	}

	/**
	 * Configures the classbinding_info, classbinding_ldap and constraint field infos, then calls
	 * completeFieldInfos9. The same key and cast rules as in completeFieldInfos7 apply.
	 */
	protected void completeFieldInfos8() {

		// Field classbinding_info_filter
		LyRelationFieldInfo _classbinding_info_filter = (LyRelationFieldInfo) getInfo("classbinding_info_filter");
		setParent(_classbinding_info_filter, getInfo("classbinding_info_cls", false));
		setName(_classbinding_info_filter, "ATTR_CLASSBINDING_INFO_FILTER");
		setMarks(_classbinding_info_filter, new int[] { 3, 4, 5 });
		setBehavior(_classbinding_info_filter, null);
		LyFieldBinding _classbinding_info_filterBinding = new LyFieldBinding("getFilter", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_info_filter, _classbinding_info_filterBinding); 	

		addClassInfo(_classbinding_info_filter, (LyClassInfo)getInfo("filtre_cls"), null); 

		setAbstract(_classbinding_info_filter, false);
		setIgnoresContext(_classbinding_info_filter, false);
		setToolbarDisabled(_classbinding_info_filter, false);
		setShowAs(_classbinding_info_filter, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Field classbinding_ldap_value
		LyTextFieldInfo _classbinding_ldap_value = (LyTextFieldInfo) getInfo("classbinding_ldap_value");
		setParent(_classbinding_ldap_value, getInfo("classbinding_ldap_cls", false));
		// This label key is shared with classbinding_value, so both fields show the same label.
		setName(_classbinding_ldap_value, "ATTR_CLASSBINDING_VALUE");
		setMarks(_classbinding_ldap_value, new int[] { 1, 3, 4, 9, 11, 12, 13 });
		setBehavior(_classbinding_ldap_value, null);
		LyFieldBinding _classbinding_ldap_valueBinding = new LyFieldBinding("getBinding", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_ldap_value, _classbinding_ldap_valueBinding); 		
		setNCols(_classbinding_ldap_value, 40);
		setMaxChars(_classbinding_ldap_value, 255);

		// Field classbinding_ldap_location
		LyRelationFieldInfo _classbinding_ldap_location = (LyRelationFieldInfo) getInfo("classbinding_ldap_location"); 
		setParent(_classbinding_ldap_location, getInfo("classbinding_ldap_cls", false));
		// This label key is shared with classbinding_location.
		setName(_classbinding_ldap_location, "ATTR_CLASSBINDING_LOCATION"); 
		setTip(_classbinding_ldap_location, "TIP_CSB_LOCATION"); 
		setMarks(_classbinding_ldap_location, new int[] { 3, 4, 5, 9, 11, 12, 13 });
		setBehavior(_classbinding_ldap_location, null);
		LyFieldBinding _classbinding_ldap_locationBinding = new LyFieldBinding("getLocation", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_ldap_location, _classbinding_ldap_locationBinding); 	

		// The LDAP location relation targets location_ldap_cls, not the _location_cls used by
		// classbinding_location.
		addClassInfo(_classbinding_ldap_location, (LyClassInfo)getInfo("location_ldap_cls"), null); 

		setAbstract(_classbinding_ldap_location, false);
		setIgnoresContext(_classbinding_ldap_location, true);
		setToolbarDisabled(_classbinding_ldap_location, false);
		setShowAs(_classbinding_ldap_location, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Field classbinding_ldap_fdnFormat
		LyTextFieldInfo _classbinding_ldap_fdnFormat = (LyTextFieldInfo) getInfo("classbinding_ldap_fdnFormat");
		setParent(_classbinding_ldap_fdnFormat, getInfo("classbinding_ldap_cls", false));
		setName(_classbinding_ldap_fdnFormat, "ATTR_CLASSBINDING_LDAP_FDNFORMAT");
		setMarks(_classbinding_ldap_fdnFormat, new int[] { 3, 4, 9, 11, 12, 13 });
		setBehavior(_classbinding_ldap_fdnFormat, null);
		LyFieldBinding _classbinding_ldap_fdnFormatBinding = new LyFieldBinding("getFdnFormat", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_ldap_fdnFormat, _classbinding_ldap_fdnFormatBinding); 		
		setNCols(_classbinding_ldap_fdnFormat, 40);
		setMaxChars(_classbinding_ldap_fdnFormat, 255);

		// Field classbinding_ldap_rdn
		LyTextFieldInfo _classbinding_ldap_rdn = (LyTextFieldInfo) getInfo("classbinding_ldap_rdn");
		setParent(_classbinding_ldap_rdn, getInfo("classbinding_ldap_cls", false));
		setName(_classbinding_ldap_rdn, "ATTR_CLASSBINDING_LDAP_RDN");
		setMarks(_classbinding_ldap_rdn, new int[] { 3, 4, 9, 11, 12, 13 });
		setBehavior(_classbinding_ldap_rdn, null);
		LyFieldBinding _classbinding_ldap_rdnBinding = new LyFieldBinding("getRdn", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_ldap_rdn, _classbinding_ldap_rdnBinding); 		
		setNCols(_classbinding_ldap_rdn, 40);
		setMaxChars(_classbinding_ldap_rdn, 255);

		// Field classbinding_ldap_classFilter
		LyTextFieldInfo _classbinding_ldap_classFilter = (LyTextFieldInfo) getInfo("classbinding_ldap_classFilter");
		setParent(_classbinding_ldap_classFilter, getInfo("classbinding_ldap_cls", false));
		setName(_classbinding_ldap_classFilter, "ATTR_CLASSBINDING_LDAP_CLASSFILTER");
		setMarks(_classbinding_ldap_classFilter, new int[] { 3, 4, 5, 9, 11, 12, 13 });
		setBehavior(_classbinding_ldap_classFilter, null);
		LyFieldBinding _classbinding_ldap_classFilterBinding = new LyFieldBinding("getClassFilter", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_ldap_classFilter, _classbinding_ldap_classFilterBinding); 		
		setNCols(_classbinding_ldap_classFilter, 40);
		setMaxChars(_classbinding_ldap_classFilter, 255);

		// Field classbinding_ldap_filter
		LyRelationFieldInfo _classbinding_ldap_filter = (LyRelationFieldInfo) getInfo("classbinding_ldap_filter");
		setParent(_classbinding_ldap_filter, getInfo("classbinding_ldap_cls", false));
		// This label key, spelled as it stands, is shared with classbinding_filter.
		setName(_classbinding_ldap_filter, "ATTR_CLASSBINDING_FILTRE");
		setMarks(_classbinding_ldap_filter, new int[] { 3, 4, 5 });
		setBehavior(_classbinding_ldap_filter, null);
		LyFieldBinding _classbinding_ldap_filterBinding = new LyFieldBinding("getFilter", null, null, false, null, null, "DEFAULT"); 
		setBinding(_classbinding_ldap_filter, _classbinding_ldap_filterBinding); 	

		addClassInfo(_classbinding_ldap_filter, (LyClassInfo)getInfo("filtre_cls"), null); 

		setAbstract(_classbinding_ldap_filter, false);
		setIgnoresContext(_classbinding_ldap_filter, false);
		setToolbarDisabled(_classbinding_ldap_filter, false);
		setShowAs(_classbinding_ldap_filter, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Field constraintId
		LyNumberFieldInfo _constraintId = (LyNumberFieldInfo) getInfo("constraintId");
		setParent(_constraintId, getInfo("constraint_cls", false));
		// constraintId gets a label key; cache_id and class_ref_id are left without setName.
		setName(_constraintId, "ATTR_CONSTRAINT_ID");
		setMarks(_constraintId, new int[] { 0, 20, 23 });
		setBehavior(_constraintId, null);
		LyFieldBinding _constraintIdBinding = new LyFieldBinding("hashCode", null, null, false, null, null, "DEFAULT"); //$NON-NLS-1$ //$NON-NLS-2$
		setBinding(_constraintId, _constraintIdBinding);
		setDecimals(_constraintId, 0);

		// Field constraintType
		LyChoiceFieldInfo _constraintType = (LyChoiceFieldInfo) getInfo("constraintType");
		setParent(_constraintType, getInfo("constraint_cls", false));
		setName(_constraintType, "ATTR_CONSTRAINT_TYPE"); //$NON-NLS-1$
		// Mark 31 also appears on classbinding_is_default, the other choice field in this chain.
		setMarks(_constraintType, new int[] { 1, 31 });
		setBehavior(_constraintType, null);
		LyFieldBinding _constraintTypeBinding = new LyFieldBinding("getType", null, null, false, null, null, "DEFAULT"); //$NON-NLS-1$ //$NON-NLS-2$
		setBinding(_constraintType, _constraintTypeBinding);

		// Options are added in the order field, then caption, and the option group after them.
		addChoiceOption(_constraintType, (LyChoiceOption)getInfo("constraintType.field"));
		addChoiceOption(_constraintType, (LyChoiceOption)getInfo("constraintType.caption"));
		addChoiceOptionGroup(_constraintType, (LyChoiceOptionGroup)getInfo("_constraintType.ChoiceOptionGroup1_")); //$NON-NLS-1$

		setSortBy(_constraintType, 0);

		// Field constraintActionId
		LyRelationFieldInfo _constraintActionId = (LyRelationFieldInfo) getInfo("constraintActionId"); //$NON-NLS-1$
		setParent(_constraintActionId, getInfo("constraint_cls", false));
		setName(_constraintActionId, "ATTR_CONSTRAINT_ACTION"); //$NON-NLS-1$
		setMarks(_constraintActionId, new int[] { 3, 4, 5 });
		setBehavior(_constraintActionId, null);
		LyFieldBinding _constraintActionIdBinding = new LyFieldBinding("getAction", null, null, false, null, null, "DEFAULT"); //$NON-NLS-1$ //$NON-NLS-2$
		setBinding(_constraintActionId, _constraintActionIdBinding);

		addClassInfo(_constraintActionId, (LyClassInfo)getInfo("action_cls"), null); //$NON-NLS-1$

		setAbstract(_constraintActionId, false);
		setIgnoresContext(_constraintActionId, false);
		setToolbarDisabled(_constraintActionId, false);
		setShowAs(_constraintActionId, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Runs the next part of the chain after all constraint fields are set.
		completeFieldInfos9();

	}
}
