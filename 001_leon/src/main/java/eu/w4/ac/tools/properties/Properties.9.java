package eu.w4.ac.tools.properties;

import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.binding.LyClassBinding;

/**
 * Metadata model for the properties tool. It extends LyMetaModel and fills in class infos looked
 * up by string key through the inherited setters.
 */
public class Properties extends LyMetaModel {

	// Builds the metadata for the messages class: its parent, name, prefix, marks, behavior,
	// actions, fields, binding and cache policy.
	protected void completeClassInfos1() {
		// The cast assumes that the info registered under "app_messages_cls" is a LyClassInfo. Any
		// other kind of info under that key throws ClassCastException before anything is set.
		LyClassInfo _app_messages_cls = (LyClassInfo)getInfo("app_messages_cls");

		// Unlike every other lookup in this method, the parent is fetched with the two-argument
		// getInfo and a false flag, and the result is not cast.
		setParent(_app_messages_cls, getInfo("properties", false));

		setName(_app_messages_cls, "CLASS_APP_MESSAGES");
		setFilePrefix(_app_messages_cls, "messages");
		// Each mark is resolved by name through getMark with true as the second argument. The
		// trailing comma after the last entry is legal Java and adds no element.
		setMarks(_app_messages_cls, new int[] {
			LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
			LyClassInfo.getMark("PROPERTY", true),
			LyClassInfo.getMark("MULTI_LANG_VALUE", true),
			});
		// The behavior is given as a fully qualified class name in a string. Renaming or moving
		// that class is not caught at compile time.
		setBehavior(_app_messages_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");

		// Each action key is cast to LyAction, so a key that names any other kind of info throws
		// ClassCastException here.
		addAction(_app_messages_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_messages_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_messages_cls, (LyAction)getInfo("_clone"));
		addAction(_app_messages_cls, (LyAction)getInfo("_set"));
		addAction(_app_messages_cls, (LyAction)getInfo("_delete"));

		// Field keys are matched as exact strings, so each must stay identical to the key its
		// field was registered under. The language and id fields come first, then the per-language
		// values, then package, group and comment.
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_id"));
		// This is the only value field keyed with the class's own "app_messages" prefix; the rest
		// use the shared "property_" prefix.
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("app_messages_mvalue"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_abkhazian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_afar"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_afrikaans"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_albanian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_amharic"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_arabic"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_armenian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_assamese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_aymara"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_azerbaijani"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bashkir"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_basque"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bengali"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bhutani"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bihari"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bislama"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_breton"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bulgarian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_burmese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_byelorussian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_cambodian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_catalan"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_chinese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_corsican"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_croatian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_czech"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_danish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_dutch"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_english"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_english_gb"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_esperanto"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_estonian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_faeroese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_fiji"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_finnish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_french"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_frisian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_galician"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_georgian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_german"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_greek"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_greenlandic"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_guarani"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_gujarati"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_hausa"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_hebrew"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_hindi"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_hungarian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_icelandic"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_indonesian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_interlingua"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_interlingue"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_inupiak"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_irish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_italian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_japanese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_javanese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kannada"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kashmiri"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kazakh"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kinyarwanda"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kirghiz"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kirundi"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_korean"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kurdish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_laothian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_latin"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_latvian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_lingala"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_lithuanian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_macedonian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_malagasy"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_malay"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_malayalam"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_maltese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_maori"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_marathi"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_moldavian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_mongolian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_nauru"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_nepali"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_norwegian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_occitan"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_oriya"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_oromo"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_pashto"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_persian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_polish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_portuguese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_punjabi"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_quechua"));
		// This is the only key here that uses a hyphen instead of an underscore. Changing it to an
		// underscore breaks the lookup unless the registered key changes to match.
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_rhaeto-romance"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_romanian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_russian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_samoan"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sangro"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sanskrit"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_scots_gaelic"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_serbian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_serbo_croatian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sesotho"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_setswana"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_shona"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sindhi"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_singhalese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_siswati"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_slovak"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_slovenian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_somali"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_spanish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sundanese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_swahili"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_swedish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tagalog"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tajik"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tamil"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tatar"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_telugu"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_thai"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tibetan"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tigrinya"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tonga"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tsonga"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_turkish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_turkmen"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_twi"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_ukrainian"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_urdu"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_uzbek"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_vietnamese"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_volapuk"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_welsh"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_wolof"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_xhosa"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_yiddish"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_yoruba"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_mvalue_zulu"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_comment"));

		// The binding reuses "messages", the same literal passed as the file prefix above, and its
		// third argument is null.
		LyClassBinding _app_messages_clsBinding = new LyClassBinding("messages", "loc_studio_app_properties", null);
		setBinding(_app_messages_cls, (LyClassBinding)_app_messages_clsBinding);

		// The cache is built with the FULL policy and a null second argument.
		setCachePolicy(_app_messages_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// This hand-off runs only after the parent, marks, behavior, actions, fields, binding and
		// cache policy of this class info are all set. Removing the call skips everything that
		// completeClassInfos2 does.
		completeClassInfos2();

	}
}
