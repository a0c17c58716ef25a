package eu.w4.ac.tools.properties;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.binding.LyClassBinding;

/**
 * Meta model that defines the classes handled by the properties tool.
 */
public class Properties extends LyMetaModel {

// +-------------+--------------------------------------------------------
// | COMPLETE CL |
// +-------------+

	protected void completeClassInfos()  {

		// Completes the six class infos of the properties tool, each in the same order: parent,
		// name, file prefix, marks, behavior, actions, fields, binding where one exists, and cache
		// policy. Each cast throws ClassCastException if its key names an info of another kind.
		LyClassInfo _propertyGroup_cls = (LyClassInfo)getInfo("propertyGroup_cls");
		setParent(_propertyGroup_cls, getInfo("properties", false));
		setName(_propertyGroup_cls, "CLASS_PROPERTY_GROUP");
		setFilePrefix(_propertyGroup_cls, "propertyGroup");
		setMarks(_propertyGroup_cls, new int[]{
				0,
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
		});
		// The property group has no behavior class and offers only the _consult and _create
		// actions, unlike the property classes below.
		setBehavior(_propertyGroup_cls, null);
		addAction(_propertyGroup_cls, (LyAction)getInfo("_consult"));
		addAction(_propertyGroup_cls, (LyAction)getInfo("_create"));
		addFieldInfo(_propertyGroup_cls, (LyFieldInfo)getInfo("propertyGroup_id"));
		addFieldInfo(_propertyGroup_cls, (LyFieldInfo)getInfo("propertyGroup_comment"));
		setCachePolicy(_propertyGroup_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// This class has the shared property fields of the app classes but no binding, and it
		// offers only consultProperty.
		LyClassInfo _property_cls = (LyClassInfo)getInfo("property_cls");
		setParent(_property_cls, getInfo("properties", false));
		setName(_property_cls, "CLASS_PROPERTY");
		setFilePrefix(_property_cls, "property");
		setMarks(_property_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_property_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_property_cls, (LyAction)getInfo("consultProperty"));
		addFieldInfo(_property_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_property_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_property_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_property_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_property_cls, (LyFieldInfo)getInfo("property_comment"));
		setCachePolicy(_property_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_colors_cls = (LyClassInfo)getInfo("app_colors_cls");
		setParent(_app_colors_cls, getInfo("properties", false));
		setName(_app_colors_cls, "CLASS_APP_COLORS");
		setFilePrefix(_app_colors_cls, "colors");
		setMarks(_app_colors_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		// Colors is the one class here with its own behavior class; files, fonts and images use
		// PropertiesClassBehavior.
		setBehavior(_app_colors_cls, "eu.w4.ac.tools.properties.behavior.ColorClassBehavior");
		addAction(_app_colors_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_colors_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_colors_cls, (LyAction)getInfo("_clone"));
		addAction(_app_colors_cls, (LyAction)getInfo("_set"));
		addAction(_app_colors_cls, (LyAction)getInfo("_delete"));
		// Each app class adds lang, id, package, group and comment, and differs only in the one or
		// two fields placed between id and package.
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("color_svalue"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("color_color"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_comment"));
		// The first binding argument matches the file prefix in all four app classes, and all four
		// bind to loc_studio_app_properties.
		LyClassBinding _app_colors_clsBinding = new LyClassBinding("colors", "loc_studio_app_properties", null);
		setBinding(_app_colors_cls, _app_colors_clsBinding);
		setCachePolicy(_app_colors_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_files_cls = (LyClassInfo)getInfo("app_files_cls");
		setParent(_app_files_cls, getInfo("properties", false));
		setName(_app_files_cls, "CLASS_APP_FILES");
		setFilePrefix(_app_files_cls, "files");
		setMarks(_app_files_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_files_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_files_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_files_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_files_cls, (LyAction)getInfo("_clone"));
		addAction(_app_files_cls, (LyAction)getInfo("_set"));
		addAction(_app_files_cls, (LyAction)getInfo("_delete"));
		addFieldInfo(_app_files_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_files_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_files_cls, (LyFieldInfo)getInfo("property_file_value"));
		addFieldInfo(_app_files_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_files_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_files_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_files_clsBinding = new LyClassBinding("files", "loc_studio_app_properties", null);
		setBinding(_app_files_cls, _app_files_clsBinding);
		setCachePolicy(_app_files_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_fonts_cls = (LyClassInfo)getInfo("app_fonts_cls");
		setParent(_app_fonts_cls, getInfo("properties", false));
		setName(_app_fonts_cls, "CLASS_APP_FONTS");
		setFilePrefix(_app_fonts_cls, "fonts");
		setMarks(_app_fonts_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_fonts_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_fonts_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_fonts_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_fonts_cls, (LyAction)getInfo("_clone"));
		addAction(_app_fonts_cls, (LyAction)getInfo("_set"));
		addAction(_app_fonts_cls, (LyAction)getInfo("_delete"));
		addFieldInfo(_app_fonts_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_fonts_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_fonts_cls, (LyFieldInfo)getInfo("font_svalue"));
		addFieldInfo(_app_fonts_cls, (LyFieldInfo)getInfo("font_font"));
		addFieldInfo(_app_fonts_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_fonts_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_fonts_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_fonts_clsBinding = new LyClassBinding("fonts", "loc_studio_app_properties", null);
		setBinding(_app_fonts_cls, _app_fonts_clsBinding);
		setCachePolicy(_app_fonts_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_images_cls = (LyClassInfo)getInfo("app_images_cls");
		setParent(_app_images_cls, getInfo("properties", false));
		setName(_app_images_cls, "CLASS_APP_IMAGES");
		setFilePrefix(_app_images_cls, "images");
		setMarks(_app_images_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_images_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_images_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_images_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_images_cls, (LyAction)getInfo("_clone"));
		addAction(_app_images_cls, (LyAction)getInfo("_set"));
		addAction(_app_images_cls, (LyAction)getInfo("_delete"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_image_value"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("image_image"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_images_clsBinding = new LyClassBinding("images", "loc_studio_app_properties", null);
		setBinding(_app_images_cls, _app_images_clsBinding);
		setCachePolicy(_app_images_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Called only after all six classes above are complete, so the rest of the completion sees
		// them fully set up; moving class setup below this call changes what that step sees.
		completeClassInfos1();
	}
}
