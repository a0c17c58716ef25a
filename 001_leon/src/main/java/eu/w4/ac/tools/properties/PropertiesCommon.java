/*
 * Registers, in a Leon meta model, the field and action infos that property classes reuse, in two
 * passes. createInfos makes the infos. completeInfos then calls completeProjects to place them in
 * a project, and sets their names, groups, marks, bindings and beans. Infos are tied together only
 * by string ids looked up with getInfo, so an id must be spelled identically wherever it is
 * created and looked up. The create actions and the value fields meet through mark 3: the actions
 * ask for fields with that mark, and the value fields carry it.
 */
package eu.w4.ac.tools.properties;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyProject;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.misc.LyFieldBean;

/**
 * Infos shared by the property classes of the Properties model: the single line and multi-line
 * value fields with one variant per language, the colour, font and image values, and the table
 * and creation actions. Properties creates and completes it in the same application, before its
 * own infos.
 */
public class PropertiesCommon extends LyMetaModel
{
	/**
	 * No info is made here; they all come from createInfos and completeInfos.
	 */
	public PropertiesCommon(LyApplication application)
	{
		// _application is not declared in this class, so it is the field inherited from
		// LyMetaModel.
		_application = application;
	}

	/**
	 * Order matters inside this method. Each getInfo call looks up an info made before it, so the
	 * two base value fields come before their variants, and leonPropertyTable comes before
	 * propertyTable.
	 */
	@Override
	protected void createInfos()
	{
		// Only the project id is given here; its parent and its contents are set in
		// completeProjects, which finds it by this same id.
		newProject("propertiesCommon", null, null, null, null);

		// The value fields that every property class derives its own value fields from.
		newTextFieldInfo("property_svalue", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// The fourth argument is the multi-line flag. It is true here and for every mvalue
		// variant, and false for property_svalue, its variants, color_svalue and font_svalue.
		newTextFieldInfo("property_mvalue", null, null, true, LyTextFieldInfo.Type.STANDARD);

		// One value field per language, modelled on the single line or multi-line value field.
		newTextFieldInfo("property_svalue_arabic", null, (LyTextFieldInfo)getInfo("property_svalue"), false, LyTextFieldInfo.Type.STANDARD);
		// Only five languages get a single line variant: arabic, english, english_gb, french and
		// spanish. Each of the five also has a multi-line variant below.
		newTextFieldInfo("property_svalue_english", null, (LyTextFieldInfo)getInfo("property_svalue"), false, LyTextFieldInfo.Type.STANDARD);
		// english and english_gb are two distinct field ids, each derived separately from
		// property_svalue.
		newTextFieldInfo("property_svalue_english_gb", null, (LyTextFieldInfo)getInfo("property_svalue"), false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_svalue_french", null, (LyTextFieldInfo)getInfo("property_svalue"), false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_svalue_spanish", null, (LyTextFieldInfo)getInfo("property_svalue"), false, LyTextFieldInfo.Type.STANDARD);
		// The 137 multi-line variants follow in alphabetical order of their ids, each passing
		// property_mvalue as its base; completeProjects adds them in the same order.
		newTextFieldInfo("property_mvalue_abkhazian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_afar", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_afrikaans", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_albanian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_amharic", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_arabic", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_armenian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_assamese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_aymara", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_azerbaijani", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_bashkir", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_basque", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_bengali", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_bhutani", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_bihari", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_bislama", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_breton", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_bulgarian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_burmese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_byelorussian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_cambodian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_catalan", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_chinese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_corsican", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_croatian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_czech", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_danish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_dutch", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_english", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_english_gb", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_esperanto", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_estonian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_faeroese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_fiji", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_finnish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_french", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_frisian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_galician", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_georgian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_german", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_greek", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_greenlandic", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_guarani", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_gujarati", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_hausa", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_hebrew", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_hindi", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_hungarian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_icelandic", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_indonesian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_interlingua", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_interlingue", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_inupiak", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_irish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_italian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_japanese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_javanese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_kannada", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_kashmiri", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_kazakh", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_kinyarwanda", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_kirghiz", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_kirundi", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_korean", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_kurdish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_laothian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_latin", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_latvian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_lingala", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_lithuanian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_macedonian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_malagasy", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_malay", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_malayalam", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_maltese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_maori", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_marathi", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_moldavian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_mongolian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_nauru", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_nepali", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_norwegian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_occitan", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_oriya", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_oromo", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_pashto", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_persian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_polish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_portuguese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_punjabi", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_quechua", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		// This id has a hyphen where other multi-word ids such as scots_gaelic and serbo_croatian
		// use an underscore. completeProjects looks it up with the same hyphen, and the two
		// spellings must stay identical.
		newTextFieldInfo("property_mvalue_rhaeto-romance", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_romanian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_russian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_samoan", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_sangro", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_sanskrit", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_scots_gaelic", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_serbian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_serbo_croatian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_sesotho", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_setswana", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_shona", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_sindhi", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_singhalese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_siswati", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_slovak", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_slovenian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_somali", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_spanish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_sundanese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_swahili", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_swedish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_tagalog", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_tajik", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_tamil", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_tatar", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_telugu", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_thai", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_tibetan", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_tigrinya", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_tonga", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_tsonga", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_turkish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_turkmen", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_twi", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_ukrainian", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_urdu", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_uzbek", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_vietnamese", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_volapuk", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_welsh", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_wolof", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_xhosa", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_yiddish", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("property_mvalue_yoruba", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);
		// The language list ends here. A language added above also needs its own addInfo line in
		// completeProjects to be placed in the propertiesCommon project.
		newTextFieldInfo("property_mvalue_zulu", null, (LyTextFieldInfo)getInfo("property_mvalue"), true, LyTextFieldInfo.Type.STANDARD);

		// Values of the colour, font and image properties: the text of the property and the
		// value the editor shows for it.
		newTextFieldInfo("color_svalue", null, (LyTextFieldInfo)getInfo("property_svalue"), false, LyTextFieldInfo.Type.STANDARD);
		// color_color and font_font pass no base, so unlike color_svalue and font_svalue they are
		// not derived from property_svalue. completeInfos later names them ATTR_PROPERTY_PREVIEW
		// and gives them mark 9 only.
		newTextFieldInfo("color_color", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// font_svalue, like color_svalue, takes property_svalue as its base. In completeInfos both
		// get the same settings as property_svalue, plus the MARK_LANG_DATA_FIELD mark.
		newTextFieldInfo("font_svalue", null, (LyTextFieldInfo)getInfo("property_svalue"), false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("font_font", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// image_image is the one file field here and has no base. completeInfos gives it no name,
		// marks or bean, so it keeps only what this call sets.
		newFileFieldInfo("image_image", null, null, "image", null, "images", null, null);

		// The actions of the property classes: the tables that list them and the creations, the
		// override one replacing a property of the same id and language.
		newAction("leonPropertyTable", (LyAction)getInfo("_table"), "leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, null);
		// propertyTable takes leonPropertyTable as its base, so leonPropertyTable must be created
		// first; both use the same controller, behavior and builder class names.
		newAction("propertyTable", (LyAction)getInfo("leonPropertyTable"), "leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, null);
		// The edit table derives from _table directly rather than from leonPropertyTable. It
		// switches to the edit-table controller and builder while keeping PropertiesTableBehavior.
		newAction("propertyEditTable", (LyAction)getInfo("_table"), "leon.control.LyEditTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior", "leon.control.builder.LyEditTableBuilder", null, null);
		// The controller, behavior and builder are given as class names in strings, so a renamed
		// class is not caught by the compiler at this call.
		newAction("createProperty", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
		// override is built exactly like createProperty and differs only by its id; completeInfos
		// also gives both the same _fieldMarks parameter.
		newAction("override", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
	}

	/**
	 * Every getInfo here looks up an info made in createInfos, so that method must have run first.
	 * completeProjects runs first, so the infos are already in the propertiesCommon project when
	 * their names, marks, bindings and beans are set.
	 */
	@Override
	protected void completeInfos()
	{
		completeProjects();
		// the fields their create forms ask: those filled on create (mark 3, the labels tables' _createFieldMarks)
		addParameter((LyAction)getInfo("createProperty"), "_fieldMarks", newLyBitSet(leon.info.LyBitSet.Type.F_MARKS, new int[] { 3 }));
		// This is the same bit set as createProperty: the override form asks for the same mark-3
		// fields, which include the three value fields configured just below.
		addParameter((LyAction)getInfo("override"), "_fieldMarks", newLyBitSet(leon.info.LyBitSet.Type.F_MARKS, new int[] { 3 }));
		// the value of the resources, colours and fonts: their line's value, asked by their forms and shown in their
		// tables; the colour and the font chosen in their selectors
		for (String id : new String[] { "property_svalue", "color_svalue", "font_svalue" }) {
			// There is one pass per id. The three fields get the same name, group and binding, and
			// differ only in their marks.
			LyFieldInfo value = (LyFieldInfo)getInfo(id);
			// property_svalue, color_svalue and font_svalue all share the name ATTR_PROPERTY_VALUE
			// and the group TAB_ENTITY.
			setName(value, "ATTR_PROPERTY_VALUE");
			setGroup(value, "TAB_ENTITY");
			// For property_svalue the array is 3, 4, 5, 9, 11, 12, 13 and 22. For color_svalue or
			// font_svalue it is those eight plus the mark LyFieldInfo.getMark returns for
			// MARK_LANG_DATA_FIELD, nine entries in all. Mark 3 puts these fields on the create
			// forms, and mark 9 puts them in the table columns.
			setMarks(value, "property_svalue".equals(id) ? new int[] { 3, 4, 5, 9, 11, 12, 13, 22 }
					: new int[] { 3, 4, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
			// A new LyFieldBinding is made on each pass, so the three fields do not share one
			// binding object, although all bind to value.
			setBinding(value, new LyFieldBinding("value", null, null, false, null, null, "DEFAULT"));
		}
		// the colour's swatch and the font's sample that PropertiesTableBehavior draws: columns of their tables (mark 9)
		for (String id : new String[] { "color_color", "font_font" }) {
			// Both preview fields share the name ATTR_PROPERTY_PREVIEW, distinct from the value
			// fields' ATTR_PROPERTY_VALUE.
			setName((LyFieldInfo)getInfo(id), "ATTR_PROPERTY_PREVIEW");
			// They get mark 9 alone. Because they lack mark 3, the create forms of createProperty
			// and override do not ask for them.
			setMarks((LyFieldInfo)getInfo(id), new int[] { 9 });
		}
		// Each value field with a selector gets a pair of beans: a viewer of type CONSULT and a
		// selector of type EDIT, both named by class-name strings. property_svalue gets no bean.
		addBean((LyFieldInfo)getInfo("color_svalue"), new LyFieldBean("eu.w4.ac.tools.properties.bean.ColorViewerBean", LyFieldBean.Type.CONSULT));
		addBean((LyFieldInfo)getInfo("color_svalue"), new LyFieldBean("eu.w4.ac.tools.properties.bean.ColorSelectorBean", LyFieldBean.Type.EDIT));
		// font_svalue gets the same pair of bean types as color_svalue, with the font viewer and
		// selector classes.
		addBean((LyFieldInfo)getInfo("font_svalue"), new LyFieldBean("eu.w4.ac.tools.properties.bean.FontViewerBean", LyFieldBean.Type.CONSULT));
		// This is the last step of completeInfos; image_image and the language variants receive no
		// bean here.
		addBean((LyFieldInfo)getInfo("font_svalue"), new LyFieldBean("eu.w4.ac.tools.properties.bean.FontSelectorBean", LyFieldBean.Type.EDIT));
	}

	/**
	 * Puts the propertiesCommon project, with its infos, in the properties project.
	 */
	protected void completeProjects()
	{
		// This is the project made in createInfos under the id propertiesCommon; the local
		// variable name only mirrors that id.
		LyProject _propertiesCommon = (LyProject)getInfo("propertiesCommon");
		// The parent is looked up by the id properties with a second argument, false, unlike every
		// other getInfo call here; that project is not created in this class.
		setParent(_propertiesCommon, getInfo("properties", false));
		// 154 addInfo calls follow: the 2 base value fields, 5 single line and 137 multi-line
		// language variants, 5 colour, font and image fields, and 5 actions. Together these are
		// every info createInfos makes apart from the project itself.
		addInfo(_propertiesCommon, getInfo("property_svalue"));
		addInfo(_propertiesCommon, getInfo("property_mvalue"));
		// The language variants are added in the order createInfos makes them. An info created
		// there but left out of this list is not added to the propertiesCommon project by this
		// method.
		addInfo(_propertiesCommon, getInfo("property_svalue_arabic"));
		addInfo(_propertiesCommon, getInfo("property_svalue_english"));
		addInfo(_propertiesCommon, getInfo("property_svalue_english_gb"));
		addInfo(_propertiesCommon, getInfo("property_svalue_french"));
		addInfo(_propertiesCommon, getInfo("property_svalue_spanish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_abkhazian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_afar"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_afrikaans"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_albanian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_amharic"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_arabic"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_armenian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_assamese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_aymara"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_azerbaijani"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_bashkir"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_basque"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_bengali"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_bhutani"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_bihari"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_bislama"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_breton"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_bulgarian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_burmese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_byelorussian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_cambodian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_catalan"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_chinese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_corsican"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_croatian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_czech"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_danish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_dutch"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_english"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_english_gb"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_esperanto"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_estonian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_faeroese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_fiji"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_finnish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_french"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_frisian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_galician"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_georgian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_german"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_greek"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_greenlandic"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_guarani"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_gujarati"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_hausa"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_hebrew"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_hindi"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_hungarian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_icelandic"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_indonesian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_interlingua"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_interlingue"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_inupiak"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_irish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_italian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_japanese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_javanese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_kannada"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_kashmiri"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_kazakh"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_kinyarwanda"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_kirghiz"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_kirundi"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_korean"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_kurdish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_laothian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_latin"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_latvian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_lingala"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_lithuanian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_macedonian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_malagasy"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_malay"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_malayalam"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_maltese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_maori"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_marathi"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_moldavian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_mongolian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_nauru"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_nepali"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_norwegian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_occitan"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_oriya"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_oromo"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_pashto"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_persian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_polish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_portuguese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_punjabi"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_quechua"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_rhaeto-romance"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_romanian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_russian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_samoan"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_sangro"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_sanskrit"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_scots_gaelic"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_serbian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_serbo_croatian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_sesotho"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_setswana"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_shona"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_sindhi"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_singhalese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_siswati"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_slovak"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_slovenian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_somali"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_spanish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_sundanese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_swahili"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_swedish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_tagalog"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_tajik"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_tamil"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_tatar"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_telugu"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_thai"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_tibetan"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_tigrinya"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_tonga"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_tsonga"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_turkish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_turkmen"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_twi"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_ukrainian"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_urdu"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_uzbek"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_vietnamese"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_volapuk"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_welsh"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_wolof"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_xhosa"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_yiddish"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_yoruba"));
		addInfo(_propertiesCommon, getInfo("property_mvalue_zulu"));
		// After the languages come the colour, font and image fields, in the same order as in
		// createInfos.
		addInfo(_propertiesCommon, getInfo("color_svalue"));
		addInfo(_propertiesCommon, getInfo("color_color"));
		addInfo(_propertiesCommon, getInfo("font_svalue"));
		addInfo(_propertiesCommon, getInfo("font_font"));
		addInfo(_propertiesCommon, getInfo("image_image"));
		// The five actions come last; leonPropertyTable and propertyTable are both added, even
		// though one derives from the other.
		addInfo(_propertiesCommon, getInfo("leonPropertyTable"));
		addInfo(_propertiesCommon, getInfo("propertyTable"));
		addInfo(_propertiesCommon, getInfo("propertyEditTable"));
		addInfo(_propertiesCommon, getInfo("createProperty"));
		// override is the last info added; a new info created in createInfos needs its own addInfo
		// line here.
		addInfo(_propertiesCommon, getInfo("override"));
	}
}
