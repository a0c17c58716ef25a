package eu.w4.ac.tools.properties;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStandardInclude;
import leon.info.LyTextFieldInfo;
import leon.info.location.LyFileLocation;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLocation;

/**
 * Meta-model for the properties tool. It defines one project, three data locations, a class
 * hierarchy rooted at property_cls, a group class and a language class whose choice field lists
 * language codes.
 */
public class Properties extends LyMetaModel {
	
	/**
	 * Builds this meta-model inside the given application, sets the properties project as its root
	 * element and links the standard include project under it.
	 */
	public void load(LyApplication application) {
		LyObjectInfo _rootInfo;
		
		// Loads the standard include into the application only once. A later load in the same
		// application finds _leonStandardInclude already registered and skips this step. The step
		// has to precede super.load and the lookup of _leonStandardInclude further down.
		if (application.getInfo("_leonStandardInclude") == null) {
			new LyStandardInclude().load(application);
		}

		super.load(application);
		// The cast to LyObjectInfo fails with a ClassCastException if "properties" is some other
		// kind of info. A null result passes the cast and also fails the instanceof test below.
		_rootInfo = (LyObjectInfo) getInfo("properties");
		setRootElement(_rootInfo);
		// The root element is set whether or not it is a project. The standard include project is
		// only linked under it when the root is a LyProject.
		if (_rootInfo instanceof LyProject) {
			LyProject standardInclude =
				(LyProject) application.getInfo("_leonStandardInclude"); 
			addProject((LyProject)_rootInfo, standardInclude);
		}
	}

	/**
	 * Registers every info of this model in dependency order. Anything that is looked up by id
	 * (getInfo) must be created earlier in the chain that runs createInfos, createInfos1 and
	 * createInfos2.
	 */
	protected void createInfos() {
		LyLocation _loc;

		// Created first, because the locations and the root-element lookup in load resolve
		// "properties" by id.
		newProject(
			"properties",
			null,
			null,
			null,
			"eu.w4.ac.tools.properties.behavior.PropertiesSessionBehavior");
		// Runs after the properties project exists and before any class info below. Lookups such
		// as property_svalue and property_mvalue have to resolve by the time they execute.
		PropertiesCommon properties = new PropertiesCommon(_application);
		properties.createInfos();
		
		// Every location follows the same three steps. First, reuse the info if this meta-model
		// already holds one with that id. Second, attach it to the application only when the
		// application has none under that id. Third, always reparent it to the properties project.
		// The two lookups search different scopes: getInfo searches this meta-model and
		// _application.getInfo searches the application. A location can therefore already be known
		// to one scope and not the other.
		_loc =
			(LyLocation) getInfo("loc_studio_common", false);
		if (_loc == null) {
			_loc =
				new LyFileLocation(
					"loc_studio_common",
					"$STUDIO_DATA$",
					LyFileLocation.Type.INFO,
					null,
					null);
		}

		// When a second meta-model in the same application has already registered this id,
		// setApplication is skipped and that registration is kept. setParent below still runs each
		// time.
		if (_application.getInfo("loc_studio_common") == null) {
			setApplication(_loc, _application);
		}

		// Must come after newProject("properties"), because this lookup resolves the project
		// created at the top of the method.
		setParent(_loc, getInfo("properties", false));
		
		
		// A generated location backed by the named data provider class. It follows the same reuse
		// rules as loc_studio_common. The final false is passed the same way for both generated
		// locations.
		_loc =
			(LyLocation) getInfo("loc_studio_properties", false);
		if (_loc == null) {
			_loc =
				new LyGenLocation(
					"loc_studio_properties",
					"eu.w4.ac.tools.properties.peer.PropertiesDataProvider",
					false);
		}

		if (_application.getInfo("loc_studio_properties") == null) {
			setApplication(_loc, _application);
		}

		setParent(_loc, getInfo("properties", false));
		
		
		_loc =
			(LyLocation) getInfo("loc_studio_app_properties", false);
		if (_loc == null) {
			_loc =
				new LyGenLocation(
					"loc_studio_app_properties",
					"eu.w4.ac.tools.properties.peer.AppPropertiesDataProvider",
					false);
		}

		if (_application.getInfo("loc_studio_app_properties") == null) {
			setApplication(_loc, _application);
		}

		setParent(_loc, getInfo("properties", false));
		
		
		// A standalone class with no parent and no behavior class. It owns the two text fields
		// that follow.
		newClassInfo(
					"propertyGroup_cls",
					null,
					null,
					null,
					null,
					false,
					false,
					null);
			// newTextFieldInfo, newRelationFieldInfo, newCharType and newAction take no owner
			// argument. The class a field lands on therefore depends on where the call sits in
			// this sequence. Moving a field call below another newClassInfo moves the field to
			// that class.
			newTextFieldInfo(
					"propertyGroup_id",
					null,
					null,
					false,
					LyTextFieldInfo.Type.STANDARD);
			newTextFieldInfo(
					"propertyGroup_comment",
					null,
					null,
					true,
					LyTextFieldInfo.Type.STANDARD);
// The base class for every *_cls below that names property_cls as parent. It must be created
// before those lookups run. In this file the sixth argument is true only here and on
// app_views_cls, the two classes that other classes use as parent.
newClassInfo(
					"property_cls",
					null,
					null,
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					true,
					false,
					null);
			newRelationFieldInfo(
					"property_lang",
					null,
					null,
					null,
					false,
					false,
					LyRelationFieldInfo.Direction.BOTH,
					LyRelationFieldInfo.Type.ASSOCIATION,
					null,
					true,
					false,
					LyRelationFieldInfo.ShowAs.DEFAULT);
			newTextFieldInfo(
					"property_id",
					null,
					null,
					false,
					LyTextFieldInfo.Type.STANDARD);
			// Four character types whose ids are prefixed with property_id, created directly after
			// that field. Together they cover uppercase letters, digits, underscore and dot; for
			// example, MAIN.TITLE_2 uses only these. Keep them between property_id and the next
			// field call.
			newCharType(
					"_property_id.InfoCharType1_",
					"[A-Z]");
			newCharType(
					"_property_id.InfoCharType2_",
					"[0-9]");
			newCharType(
					"_property_id.InfoCharType3_",
					"_");
			newCharType(
					"_property_id.InfoCharType4_",
					".");
			newTextFieldInfo(
					"property_package",
					null,
					null,
					false,
					LyTextFieldInfo.Type.STANDARD);
			newRelationFieldInfo(
					"property_group",
					null,
					null,
					null,
					false,
					false,
					LyRelationFieldInfo.Direction.BOTH,
					LyRelationFieldInfo.Type.ASSOCIATION,
					null,
					true,
					false,
					LyRelationFieldInfo.ShowAs.DEFAULT);
			newTextFieldInfo(
					"property_comment",
					null,
					null,
					true,
					LyTextFieldInfo.Type.STANDARD);
			// Built on the _consult action through a lookup by id, so _consult must already be
			// resolvable when this line runs. It is the last call before the next newClassInfo, so
			// it belongs to property_cls.
			newAction(
					"consultProperty",
					(LyAction) getInfo("_consult"),
					"leon.control.LyConsultController",
					"leon.app.behavior.LyClassBehavior",
					"leon.control.builder.LyConsultBuilder",
					null,
					null);
// Each property subclass passes property_cls as both its second and third argument. Only
// app_colors_cls and colors_cls use ColorClassBehavior; the others use PropertiesClassBehavior.
newClassInfo(
					"app_colors_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.ColorClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_files_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_fonts_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_images_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_messages_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
			// Belongs to app_messages_cls. It is based on property_mvalue, which must already
			// exist because the lookup runs here.
			newTextFieldInfo(
					"app_messages_mvalue",
					null,
					(LyTextFieldInfo)getInfo("property_mvalue"),
					true,
					LyTextFieldInfo.Type.STANDARD);
newClassInfo(
					"app_ressources_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_strings_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
			newTextFieldInfo(
					"app_strings_svalue",
					null,
					(LyTextFieldInfo)getInfo("property_svalue"),
					false,
					LyTextFieldInfo.Type.STANDARD);
// The intermediate parent for the five view classes below. It must be created before them, since
// each of them looks it up by id as its parent.
newClassInfo(
					"app_views_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					true,
					false,
					null);
			// The view subclasses name app_views_cls, not property_cls, as both parent arguments.
			// This puts them one level below the other property classes.
			newClassInfo(
					"app_views_swing_cls",
					(LyClassInfo) getInfo("app_views_cls"),
					(LyClassInfo) getInfo("app_views_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_views_swt_cls",
					(LyClassInfo) getInfo("app_views_cls"),
					(LyClassInfo) getInfo("app_views_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_views_eclipse_cls",
					(LyClassInfo) getInfo("app_views_cls"),
					(LyClassInfo) getInfo("app_views_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_views_dhtml_cls",
					(LyClassInfo) getInfo("app_views_cls"),
					(LyClassInfo) getInfo("app_views_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"app_views_struts_cls",
					(LyClassInfo) getInfo("app_views_cls"),
					(LyClassInfo) getInfo("app_views_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"color_codes_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"colors_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.ColorClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"files_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
			// Belongs to files_cls, the class created just before it. It passes "files" in the
			// same position as lang_flag does.
			newFileFieldInfo(
					"property_file_value",
					null,
					null,
					null,
					null,
					"files",
					null,
					null);
newClassInfo(
					"fonts_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
newClassInfo(
					"images_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
			// Belongs to images_cls. Like app_strings_svalue, it is based on property_svalue, so
			// that info has to exist before this call.
			newTextFieldInfo(
					"property_image_value",
					null,
					(LyTextFieldInfo)getInfo("property_svalue"),
					false,
					LyTextFieldInfo.Type.STANDARD);
// A standalone class with no parent or behavior. Its choice field and the flag field are spread
// across createInfos and createInfos1.
newClassInfo(
					"lang_cls",
					null,
					null,
					null,
					null,
					false,
					false,
					null);
			// An enum-type choice sorted by id. The option group and all options that follow,
			// including those in createInfos1, belong to it until lang_flag.
			newChoiceFieldInfo(
					"lang_name",
					null,
					null,
					false,
					LyChoiceFieldInfo.SortBy.ID,
					LyChoiceFieldInfo.Type.ENUM,
					false);
					// Opens the single group that every option after it falls into; there is no
					// second group anywhere in the list.
					newChoiceOptionGroup(
						"_lang_name.ChoiceOptionGroup1_",
						null,
						null,
						null);
					// The source lists options in alphabetical order of their labels (ABKHAZIAN,
					// AFAR, ALBANIAN), but the field sorts by id. So aa comes before ab, and sq
					// falls among the s codes, not the a codes. Reordering these calls does not
					// change the sorted listing.
					newChoiceOption(
						"ab",
						"ABKHAZIAN",
						null,
						"ab",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"aa",
						"AFAR",
						null,
						"aa",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"af",
						"AFRIKAANS",
						null,
						"af",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"sq",
						"ALBANIAN",
						null,
						"sq",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"am",
						"AMHARIC",
						null,
						"am",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"ar",
						"ARABIC",
						null,
						"ar",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"hy",
						"ARMENIAN",
						null,
						"hy",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"as",
						"ASSAMESE",
						null,
						"as",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"ay",
						"AYMARA",
						null,
						"ay",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"az",
						"AZERBAIJANI",
						null,
						"az",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"ba",
						"BASHKIR",
						null,
						"ba",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"eu",
						"BASQUE",
						null,
						"eu",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"bn",
						"BENGALI",
						null,
						"bn",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"dz",
						"BHUTANI",
						null,
						"dz",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"bh",
						"BIHARI",
						null,
						"bh",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"bi",
						"BISLAMA",
						null,
						"bi",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"br",
						"BRETON",
						null,
						"br",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"bg",
						"BULGARIAN",
						null,
						"bg",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"my",
						"BURMESE",
						null,
						"my",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"be",
						"BYELORUSSIAN",
						null,
						"be",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"km",
						"CAMBODIAN",
						null,
						"km",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"ca",
						"CATALAN",
						null,
						"ca",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"zh",
						"CHINESE",
						null,
						"zh",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"co",
						"CORSICAN",
						null,
						"co",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"hr",
						"CROATIAN",
						null,
						"hr",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"cs",
						"CZECH",
						null,
						"cs",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"da",
						"DANISH",
						null,
						"da",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"nl",
						"DUTCH",
						null,
						"nl",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"en",
						"ENGLISH",
						null,
						"en",
						false,
						false,
						false,
						false);
					// The only option that carries a region after the language. Its id and its
					// value are both en_GB, underscore form, and it sorts by id directly after en.
					newChoiceOption(
						"en_GB",
						"ENGLISH_GB",
						null,
						"en_GB",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"eo",
						"ESPERANTO",
						null,
						"eo",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"et",
						"ESTONIAN",
						null,
						"et",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"fo",
						"FAEROESE",
						null,
						"fo",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"fj",
						"FIJI",
						null,
						"fj",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"fi",
						"FINNISH",
						null,
						"fi",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"fr",
						"FRENCH",
						null,
						"fr",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"fy",
						"FRISIAN",
						null,
						"fy",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"gl",
						"GALICIAN",
						null,
						"gl",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"ka",
						"GEORGIAN",
						null,
						"ka",
						false,
						false,
						false,
						false);
// The option list continues in createInfos1. A single JVM method's bytecode is capped at 64 KB, so
// long runs of these calls have to be spread over chained methods. New entries go at the end of
// the last method in the chain, which keeps the order unchanged.
createInfos1();
	}

	/**
	 * Starts partway through the lang_name option list. newChoiceOption takes no group or field
	 * argument, so these options join the option group opened in createInfos only because this
	 * runs straight after GEORGIAN with no other info created in between. Call it only from the
	 * end of createInfos.
	 */
	protected void createInfos1() {
			newChoiceOption(
						"de",
						"GERMAN",
						null,
						"de",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"el",
						"GREEK",
						null,
						"el",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"kl",
						"GREENLANDIC",
						null,
						"kl",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"gn",
						"GUARANI",
						null,
						"gn",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"gu",
						"GUJARATI",
						null,
						"gu",
						false,
						false,
						false,
						false);
					newChoiceOption(
						"ha",
						"HAUSA",
                        						null,
            						"ha",
                        						false,
                        						false,
                        						false,
                        						false);
            					// iw, in and ji are the older ISO 639 codes for Hebrew, Indonesian
            					// and Yiddish. The newer codes are he, id and yi. A stored value
            					// or a lookup must use the exact strings written here, because he,
            					// id or yi will not find these entries.
            					newChoiceOption(
                        						"iw",
                        						"HEBREW",
                        						null,
            						"iw",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"hi",
                        						"HINDI",
                        						null,
            						"hi",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"hu",
                        						"HUNGARIAN",
                        						null,
            						"hu",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"is",
                        						"ICELANDIC",
                        						null,
            						"is",
                        						false,
                        						false,
                        						false,
                        						false);
            					// Indonesian uses the older code in, not id; see the note on
            					// HEBREW.
            					newChoiceOption(
                        						"in",
                        						"INDONESIAN",
                        						null,
            						"in",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ia",
                        						"INTERLINGUA",
                        						null,
            						"ia",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ie",
                        						"INTERLINGUE",
                        						null,
            						"ie",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ik",
                        						"INUPIAK",
                        						null,
            						"ik",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ga",
                        						"IRISH",
                        						null,
            						"ga",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"it",
                        						"ITALIAN",
                        						null,
            						"it",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ja",
                        						"JAPANESE",
                        						null,
            						"ja",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"jw",
                        						"JAVANESE",
                        						null,
            						"jw",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"kn",
                        						"KANNADA",
                        						null,
            						"kn",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ks",
                        						"KASHMIRI",
                        						null,
            						"ks",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"kk",
                        						"KAZAKH",
                        						null,
            						"kk",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"rw",
                        						"KINYARWANDA",
                        						null,
            						"rw",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ky",
                        						"KIRGHIZ",
                        						null,
            						"ky",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"rn",
                        						"KIRUNDI",
                        						null,
            						"rn",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ko",
                        						"KOREAN",
                        						null,
            						"ko",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ku",
                        						"KURDISH",
                        						null,
            						"ku",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"lo",
                        						"LAOTHIAN",
                        						null,
            						"lo",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"la",
                        						"LATIN",
                        						null,
            						"la",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"lv",
                        						"LATVIAN",
                        						null,
            						"lv",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ln",
                        						"LINGALA",
                        						null,
            						"ln",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"lt",
                        						"LITHUANIAN",
                        						null,
            						"lt",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"mk",
                        						"MACEDONIAN",
                        						null,
            						"mk",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"mg",
                        						"MALAGASY",
                        						null,
            						"mg",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ms",
                        						"MALAY",
                        						null,
            						"ms",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ml",
                        						"MALAYALAM",
                        						null,
            						"ml",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"mt",
                        						"MALTESE",
                        						null,
            						"mt",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"mi",
                        						"MAORI",
                        						null,
            						"mi",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"mr",
                        						"MARATHI",
                        						null,
            						"mr",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"mo",
                        						"MOLDAVIAN",
                        						null,
            						"mo",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"mn",
                        						"MONGOLIAN",
                        						null,
            						"mn",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"na",
                        						"NAURU",
                        						null,
            						"na",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ne",
                        						"NEPALI",
                        						null,
            						"ne",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"no",
                        						"NORWEGIAN",
                        						null,
            						"no",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"oc",
                        						"OCCITAN",
                        						null,
            						"oc",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"or",
                        						"ORIYA",
                        						null,
            						"or",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"om",
                        						"OROMO",
                        						null,
            						"om",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ps",
                        						"PASHTO",
                        						null,
            						"ps",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"fa",
                        						"PERSIAN",
                        						null,
            						"fa",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"pl",
                        						"POLISH",
                        						null,
            						"pl",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"pt",
                        						"PORTUGUESE",
                        						null,
            						"pt",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"pa",
                        						"PUNJABI",
                        						null,
            						"pa",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"qu",
                        						"QUECHUA",
                        						null,
            						"qu",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"rm",
                        						"RHAETO-ROMANCE",
                        						null,
            						"rm",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ro",
                        						"ROMANIAN",
                        						null,
            						"ro",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ru",
                        						"RUSSIAN",
                        						null,
            						"ru",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sm",
                        						"SAMOAN",
                        						null,
            						"sm",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sg",
                        						"SANGRO",
                        						null,
            						"sg",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sa",
                        						"SANSKRIT",
                        						null,
            						"sa",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"gd",
                        						"SCOTS_GAELIC",
                        						null,
            						"gd",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sr",
                        						"SERBIAN",
                        						null,
            						"sr",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sh",
                        						"SERBO_CROATIAN",
                        						null,
            						"sh",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"st",
                        						"SESOTHO",
                        						null,
            						"st",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"tn",
                        						"SETSWANA",
                        						null,
            						"tn",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sn",
                        						"SHONA",
                        						null,
            						"sn",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sd",
                        						"SINDHI",
                        						null,
            						"sd",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"si",
                        						"SINGHALESE",
                        						null,
            						"si",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ss",
                        						"SISWATI",
                        						null,
            						"ss",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sk",
                        						"SLOVAK",
                        						null,
            						"sk",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sl",
                        						"SLOVENIAN",
                        						null,
            						"sl",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"so",
                        						"SOMALI",
                        						null,
            						"so",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"es",
                        						"SPANISH",
                        						null,
            						"es",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"su",
                        						"SUNDANESE",
                        						null,
            						"su",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sw",
                        						"SWAHILI",
                        						null,
            						"sw",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"sv",
                        						"SWEDISH",
                        						null,
            						"sv",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"tl",
                        						"TAGALOG",
                        						null,
            						"tl",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"tg",
                        						"TAJIK",
                        						null,
            						"tg",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ta",
                        						"TAMIL",
                        						null,
            						"ta",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"tt",
                        						"TATAR",
                        						null,
            						"tt",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"te",
                        						"TELUGU",
                        						null,
            						"te",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"th",
                        						"THAI",
                        						null,
            						"th",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"bo",
                        						"TIBETAN",
                        						null,
            						"bo",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ti",
                        						"TIGRINYA",
                        						null,
            						"ti",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"to",
                        						"TONGA",
                        						null,
            						"to",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ts",
                        						"TSONGA",
                        						null,
            						"ts",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"tr",
                        						"TURKISH",
                        						null,
            						"tr",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"tk",
                        						"TURKMEN",
                        						null,
            						"tk",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"tw",
                        						"TWI",
                        						null,
            						"tw",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"uk",
                        						"UKRAINIAN",
                        						null,
            						"uk",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"ur",
                        						"URDU",
                        						null,
            						"ur",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"uz",
                        						"UZBEK",
                        						null,
            						"uz",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"vi",
                        						"VIETNAMESE",
                        						null,
            						"vi",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"vo",
                        						"VOLAPUK",
                        						null,
            						"vo",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"cy",
                        						"WELSH",
                        						null,
            						"cy",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"wo",
                        						"WOLOF",
                        						null,
            						"wo",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"xh",
                        						"XHOSA",
                        						null,
            						"xh",
                        						false,
                        						false,
                        						false,
                        						false);
            					// Yiddish uses the older code ji, not yi; see the note on HEBREW.
            					newChoiceOption(
                        						"ji",
                        						"YIDDISH",
                        						null,
            						"ji",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"yo",
                        						"YORUBA",
                        						null,
            						"yo",
                        						false,
                        						false,
                        						false,
                        						false);
            					newChoiceOption(
                        						"zu",
                        						"ZULU",
                        						null,
            						"zu",
                        						false,
                        						false,
                        						false,
                        						false);
                        					// The only option that is not a language code, and the
                        					// only one with the first flag set to true. Its id
                        					// "_commonLang" and its value "commonLang" differ by
                        					// the leading underscore, while every other option
                        					// repeats its id as its value. Code that matches on
                        					// the value must use commonLang, and code that matches
                        					// on the id must use _commonLang.
                        					newChoiceOption(
                        						"_commonLang",
                        						"COMMON",
                        						null,
            						"commonLang",
                        						true,
                        						false,
                        						false,
                        						false);
            					// Created after the last option, as a file field on lang_cls. It
            					// passes "image" and "files" as its file arguments.
            					newFileFieldInfo(
            					    "lang_flag",
            					    null,
            					    null,
    			    "image",
            					    null,
            					    "files",
            					    null,
            					    null);
// Continues the build in createInfos2. Everything registered above already exists by the time it
// runs.
createInfos2();
	}
}
