package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

/**
 * <p>
 * Studio MetaModel
 * </p>
 */
public class Studio extends LyMetaModel { 
	
	/**
	 * Fills in the choice option groups for the class, field, file, number and relation settings.
	 * Each group follows the same four steps: look it up, clear its name and alias, attach it to
	 * its parent entry, then add its choice items. The casts throw ClassCastException if a key
	 * resolves to another kind of info, and that stops this stage and every later one.
	 */
	protected void completeChoiceOptionGroups5() {
		// The group key is the parent key with a leading underscore and a ".ChoiceOptionGroup1_"
		// suffix. For example, parent "number_type" gives "_number_type.ChoiceOptionGroup1_". The
		// variable name is the same key with the dot written as an underscore. A renamed parent
		// key needs both its group key and its parent lookup changed to match.
		LyChoiceOptionGroup _classinfo_binding_choice_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_classinfo_binding_choice.ChoiceOptionGroup1_");
		// The group gets a null name and a null alias. Here it is reached through its key string,
		// not through a name.
		setName(_classinfo_binding_choice_ChoiceOptionGroup1_, null);
		setAlias(_classinfo_binding_choice_ChoiceOptionGroup1_,null);
		// The parent is fetched with the two-argument getInfo and false, unlike the one-argument
		// lookups used for groups and items. Keep that form when adding groups.
		setParent(_classinfo_binding_choice_ChoiceOptionGroup1_, getInfo("classinfo_binding_choice", false));
		// Items are added in the order the calls appear, so reordering these lines changes the
		// order of the items within the group.
		addChoiceItem(_classinfo_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_binding_classbind"));
		addChoiceItem(_classinfo_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_binding_infobind"));
		addChoiceItem(_classinfo_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_binding_unionbind"));
		addChoiceItem(_classinfo_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_binding_ldapbind"));

		LyChoiceOptionGroup _classinfo_cache_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_classinfo_cache_type.ChoiceOptionGroup1_");
		setName(_classinfo_cache_type_ChoiceOptionGroup1_, null);
		setAlias(_classinfo_cache_type_ChoiceOptionGroup1_,null);
		setParent(_classinfo_cache_type_ChoiceOptionGroup1_, getInfo("classinfo_cache_type", false));
		addChoiceItem(_classinfo_cache_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_cache_full"));
		addChoiceItem(_classinfo_cache_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_cache_auto"));
		addChoiceItem(_classinfo_cache_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_cache_no"));
		addChoiceItem(_classinfo_cache_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_cache_custom"));

		LyChoiceOptionGroup _classinfo_marks_generic_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_classinfo_marks_generic.ChoiceOptionGroup1_");
		setName(_classinfo_marks_generic_ChoiceOptionGroup1_, null);
		setAlias(_classinfo_marks_generic_ChoiceOptionGroup1_,null);
		setParent(_classinfo_marks_generic_ChoiceOptionGroup1_, getInfo("classinfo_marks_generic", false));
		// Item keys do not always share the group's prefix. These belong to the "classinfo_marks"
		// family, not "classinfo_marks_generic", and must stay spelled exactly as they are
		// registered.
		addChoiceItem(_classinfo_marks_generic_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_marks.local"));
		addChoiceItem(_classinfo_marks_generic_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_marks.load"));

		LyChoiceOptionGroup _classinfo_abstract_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_classinfo_abstract.ChoiceOptionGroup1_");
		setName(_classinfo_abstract_ChoiceOptionGroup1_, null);
		setAlias(_classinfo_abstract_ChoiceOptionGroup1_,null);
		setParent(_classinfo_abstract_ChoiceOptionGroup1_, getInfo("classinfo_abstract", false));
		// Item keys use two separator styles. Some use a dot, as in "classinfo_abstract.no", and
		// others an underscore, as in "number_modulo_no". Each key must keep its own style,
		// because the lookup is by exact string.
		addChoiceItem(_classinfo_abstract_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_abstract.no"));
		addChoiceItem(_classinfo_abstract_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_abstract.yes"));

		LyChoiceOptionGroup _classinfo_virtual_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_classinfo_virtual.ChoiceOptionGroup1_");
		setName(_classinfo_virtual_ChoiceOptionGroup1_, null);
		setAlias(_classinfo_virtual_ChoiceOptionGroup1_,null);
		setParent(_classinfo_virtual_ChoiceOptionGroup1_, getInfo("classinfo_virtual", false));
		addChoiceItem(_classinfo_virtual_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_virtual.no"));
		addChoiceItem(_classinfo_virtual_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("classinfo_virtual.yes"));

		LyChoiceOptionGroup _fieldinfo_binding_choice_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_fieldinfo_binding_choice.ChoiceOptionGroup1_");
		setName(_fieldinfo_binding_choice_ChoiceOptionGroup1_, null);
		setAlias(_fieldinfo_binding_choice_ChoiceOptionGroup1_,null);
		setParent(_fieldinfo_binding_choice_ChoiceOptionGroup1_, getInfo("fieldinfo_binding_choice", false));
		addChoiceItem(_fieldinfo_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldinfo_binding_fieldbind"));
		// This key is separate from "classinfo_binding_infobind". The field and class binding
		// groups each have their own items.
		addChoiceItem(_fieldinfo_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldinfo_binding_infobind"));
		addChoiceItem(_fieldinfo_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldinfo_binding_fieldsbind"));
		addChoiceItem(_fieldinfo_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldinfo_binding_ldapbind"));

		LyChoiceOptionGroup _fieldInfoStatus_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_fieldInfoStatus.ChoiceOptionGroup1_");
		setName(_fieldInfoStatus_ChoiceOptionGroup1_, null);
		setAlias(_fieldInfoStatus_ChoiceOptionGroup1_,null);
		setParent(_fieldInfoStatus_ChoiceOptionGroup1_, getInfo("fieldInfoStatus", false));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.choice"));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.date"));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.file"));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.number"));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.relation"));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.text"));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.array"));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.struct"));
		addChoiceItem(_fieldInfoStatus_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("fieldInfoStatus.typedfield"));

		LyChoiceOptionGroup _file_mimetype_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_file_mimetype.ChoiceOptionGroup1_");
		setName(_file_mimetype_ChoiceOptionGroup1_, null);
		setAlias(_file_mimetype_ChoiceOptionGroup1_,null);
		setParent(_file_mimetype_ChoiceOptionGroup1_, getInfo("file_mimetype", false));
		addChoiceItem(_file_mimetype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("file_mimetype.text"));
		addChoiceItem(_file_mimetype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("file_mimetype.image"));
		addChoiceItem(_file_mimetype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("file_mimetype.url"));
		addChoiceItem(_file_mimetype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("file_mimetype.dir"));

		LyChoiceOptionGroup _number_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_number_type.ChoiceOptionGroup1_");
		setName(_number_type_ChoiceOptionGroup1_, null);
		setAlias(_number_type_ChoiceOptionGroup1_,null);
		setParent(_number_type_ChoiceOptionGroup1_, getInfo("number_type", false));
		addChoiceItem(_number_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_type.int"));
		addChoiceItem(_number_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_type.short"));
		addChoiceItem(_number_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_type.long"));
		addChoiceItem(_number_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_type.float"));
		addChoiceItem(_number_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_type.double"));

		LyChoiceOptionGroup _number_unit_choice_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_number_unit_choice.ChoiceOptionGroup1_");
		setName(_number_unit_choice_ChoiceOptionGroup1_, null);
		setAlias(_number_unit_choice_ChoiceOptionGroup1_,null);
		setParent(_number_unit_choice_ChoiceOptionGroup1_, getInfo("number_unit_choice", false));
		addChoiceItem(_number_unit_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_unit_choice_unit"));
		addChoiceItem(_number_unit_choice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_unit_choice_units"));

		LyChoiceOptionGroup _number_function_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_number_function.ChoiceOptionGroup1_");
		setName(_number_function_ChoiceOptionGroup1_, null);
		setAlias(_number_function_ChoiceOptionGroup1_,null);
		setParent(_number_function_ChoiceOptionGroup1_, getInfo("number_function", false));
		addChoiceItem(_number_function_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_function.none"));
		addChoiceItem(_number_function_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_function.sum"));
		addChoiceItem(_number_function_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_function.average"));

		LyChoiceOptionGroup _number_modulo_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_number_modulo.ChoiceOptionGroup1_");
		setName(_number_modulo_ChoiceOptionGroup1_, null);
		setAlias(_number_modulo_ChoiceOptionGroup1_,null);
		setParent(_number_modulo_ChoiceOptionGroup1_, getInfo("number_modulo", false));
		addChoiceItem(_number_modulo_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_modulo_no"));
		addChoiceItem(_number_modulo_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("number_modulo_yes"));

		LyChoiceOptionGroup _relation_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_relation_type.ChoiceOptionGroup1_");
		setName(_relation_type_ChoiceOptionGroup1_, null);
		setAlias(_relation_type_ChoiceOptionGroup1_,null);
		setParent(_relation_type_ChoiceOptionGroup1_, getInfo("relation_type", false));
		addChoiceItem(_relation_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("relation_type.association"));
		addChoiceItem(_relation_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("relation_type.composition"));

		LyChoiceOptionGroup _relation_multiple_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_relation_multiple.ChoiceOptionGroup1_");
		setName(_relation_multiple_ChoiceOptionGroup1_, null);
		setAlias(_relation_multiple_ChoiceOptionGroup1_,null);
		setParent(_relation_multiple_ChoiceOptionGroup1_, getInfo("relation_multiple", false));
		addChoiceItem(_relation_multiple_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("relation_multiple.no"));
		addChoiceItem(_relation_multiple_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("relation_multiple.yes"));

		// The stages are chained, so the next stage starts only after every group above has been
		// completed without an exception.
		completeChoiceOptionGroups6();
	}
}
