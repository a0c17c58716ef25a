/*
 * Builds the metadata of the properties project on the leon meta-model: the project, three data
 * locations, the property classes and their fields, the language choice list, filters, and the
 * table and dashboard actions that show properties kind by kind. createInfos creates each info
 * under a string id, and completeInfos then gives those infos their parents, names, marks, fields,
 * bindings and parameters, so every id a complete step looks up must already exist. Each phase is
 * a chain of methods, each ending by calling the next, which fixes their order. Application
 * classes read through the location served by AppPropertiesDataProvider, studio classes through
 * the one served by PropertiesDataProvider.
 */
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
import leon.info.LyCompoundAction;
import leon.info.LyFilter;
import leon.info.LyTag;
import leon.info.LyBitSet;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.binding.LyClassBinding;
import leon.info.LyInfoCharType;
import leon.info.binding.LyFieldBinding;
import leon.info.LyFilterExpression;

/**
 * Keeps no fields of its own. Every info lives in the registry that the inherited getInfo and new*
 * helpers work on, and the inherited _application is the application the infos are registered
 * with. String ids are the only link between the create and complete methods, so renaming an id
 * means changing every string that names it, in both phases and in every list that repeats it.
 */
public class Properties extends LyMetaModel {
	
	/**
	 * Loads this model into the given application. The standard include is loaded first, and only
	 * when the application holds no info under its id, so it is loaded once however many models
	 * share the application. Ids such as _consult, _table, _dashboard, _create, _clone, _set,
	 * _delete, override, createProperty, propertyTable, propertyEditTable and leonPropertyTable
	 * are looked up below but created nowhere in this file, so they must be registered before the
	 * create phase needs them.
	 */
	public void load(LyApplication application) {
		LyObjectInfo _rootInfo;
		
		// The one-argument lookup on the application is the test for whether the include is
		// already there; a new LyStandardInclude is built and loaded only when that lookup gives
		// null.
		if (application.getInfo("_leonStandardInclude") == null) {
			new LyStandardInclude().load(application);
		}

		// super.load runs after the include is in place. The root lookup below comes after it
		// returns, because the id "properties" names the project that createInfos creates.
		super.load(application);
		// The cast is checked only at run time: an info of another type under "properties" makes
		// it throw ClassCastException, while a null lookup passes the cast and reaches
		// setRootElement as null.
		_rootInfo = (LyObjectInfo) getInfo("properties");
		setRootElement(_rootInfo);
		// The link to the standard include is made only when the root is a project; instanceof is
		// false for null, so a missing root also skips it. completeProjects casts the same info to
		// LyProject, so in the normal case this test holds.
		if (_rootInfo instanceof LyProject) {
			LyProject standardInclude =
				(LyProject) application.getInfo("_leonStandardInclude"); 
			// addProject ties the root project to the include project looked up again by its id on
			// the application; if the info under that id were not a LyProject, the cast just above
			// would throw ClassCastException before this call.
			addProject((LyProject)_rootInfo, standardInclude);
		}
	}

	/**
	 * Creates every info of the model by id in a fixed order: the project first, then the infos of
	 * PropertiesCommon, the three locations, the property classes with their fields, the language
	 * option group and options, and, in createInfos2, the studio classes, filters and actions. The
	 * method runs on into createInfos1, which calls createInfos2, so one call here creates the
	 * whole model.
	 */
	protected void createInfos() {
		LyLocation _loc;

		// The project takes the id "properties" and a session behavior given by class name; the
		// other three arguments are null. Every class, location and action in this file is given
		// this project as its parent during the complete phase.
		newProject(
			"properties",
			null,
			null,
			null,
			"eu.w4.ac.tools.properties.behavior.PropertiesSessionBehavior");
		// PropertiesCommon gets the same application and creates its infos before any class of
		// this model is declared. Ids such as property_mvalue, property_svalue, color_svalue,
		// color_color, font_svalue, font_font and image_image are looked up in this file but
		// created nowhere in it. The complete phase likewise runs a new PropertiesCommon's
		// completeInfos before its own steps; the instance made here is local and is not kept.
		PropertiesCommon properties = new PropertiesCommon(_application);
		properties.createInfos();
		
		// Each location is reused when an info under its id is already found and created only
		// otherwise; the same three steps, lookup, conditional registration and parenting, repeat
		// for every location below.
		_loc =
			(LyLocation) getInfo("loc_studio_common", false);
		if (_loc == null) {
			// A file location of type INFO whose root is the placeholder $STUDIO_DATA$, passed
			// exactly as written, with its last two settings left null.
			_loc =
				new LyFileLocation(
					"loc_studio_common",
					"$STUDIO_DATA$",
					LyFileLocation.Type.INFO,
					null,
					null);
		}

		// The location is registered with the application only if the application holds no info
		// under that id yet; a location the application already knows is left registered as it
		// was.
		if (_application.getInfo("loc_studio_common") == null) {
			setApplication(_loc, _application);
		}

		// setParent runs whether the location was found or created, so even a reused location is
		// parented to this project here. completeLocations later sets a parent only where it is
		// still null, and completeProjects adds a location to the project only when this parent
		// holds.
		setParent(_loc, getInfo("properties", false));
		
		
		// Generator locations take the class name of their data provider and a false flag. This
		// one names PropertiesDataProvider; every studio class with a binding, and
		// color_codes_cls, is bound to loc_studio_properties in the complete phase and so reads
		// through it.
		_loc =
			(LyLocation) getInfo("loc_studio_properties", false);
		if (_loc == null) {
			_loc =
				new LyGenLocation(
					"loc_studio_properties",
					"eu.w4.ac.tools.properties.peer.PropertiesDataProvider",
					false);
		}

		// Same registration rule as for loc_studio_common: the application receives the location
		// only when it lacks an info under this id.
		if (_application.getInfo("loc_studio_properties") == null) {
			setApplication(_loc, _application);
		}

		setParent(_loc, getInfo("properties", false));
		
		
		// The application location differs from the studio one only by id and by its provider,
		// AppPropertiesDataProvider. Every app_* class except app_views_cls is bound to
		// loc_studio_app_properties in completeClassInfos, so the application tables read through
		// this provider.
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

		// Each of the three locations ends with the same unconditional parenting to the project,
		// so after createInfos all three point to "properties" whether they were found or created.
		setParent(_loc, getInfo("properties", false));
		
		
		// propertyGroup_cls is a plain class: no template, no behavior and both flags false. In
		// the complete phase it gets only the _consult and _create actions and two text fields, id
		// and comment, and property objects reach it through the property_group relation.
		newClassInfo(
					"propertyGroup_cls",
					null,
					null,
					null,
					null,
					false,
					false,
					null);
			// Text fields take an id, two nulls, a flag and a type. The id fields pass false in
			// the fourth place, while propertyGroup_comment and property_comment pass true, and
			// that flag is kept for these fields throughout the file.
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
// property_cls is the class the value classes are built on: most classes below pass it as their
// second and third arguments. It is the first class given PropertiesClassBehavior and a sixth
// argument true, which only app_views_cls and views_cls also pass, and those two are in turn the
// templates of the view variants.
newClassInfo(
					"property_cls",
					null,
					null,
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					true,
					false,
					null);
			// property_lang links a property to an object of lang_cls, the target set by
			// addClassInfo in completeFieldInfos. noLangFilter in createInfos2 is built on this
			// field with a null value, and property_lang is the first field every value class
			// lists.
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
			// The id field is created plain; the four char types created next are attached to it
			// in completeFieldInfos and take their ids under the _property_id. prefix, which is
			// how that method finds them.
			newTextFieldInfo(
					"property_id",
					null,
					null,
					false,
					LyTextFieldInfo.Type.STANDARD);
			// Together the four patterns cover the characters of an id such as APP.TITLE_2:
			// capitals, digits, the underscore and the dot. Lower-case letters are in none of
			// them.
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
			// property_package, property_group and property_comment are the three fields that
			// completeFieldInfos groups under TAB_PROPERTY_PARAM and gives HIDE data for LITE,
			// while property_lang and property_id go under TAB_ENTITY.
			newTextFieldInfo(
					"property_package",
					null,
					null,
					false,
					LyTextFieldInfo.Type.STANDARD);
			// property_group is created with the same arguments as property_lang; only its target
			// differs, propertyGroup_cls instead of lang_cls, which completeFieldInfos sets
			// through addClassInfo.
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
			// consultProperty is built on the _consult action with the standard consult
			// controller, class behavior and builder. completeActions gives it property_cls as
			// _classInfo, and every property class adds it, so consulting any kind of property
			// goes through this one action info.
			newAction(
					"consultProperty",
					(LyAction) getInfo("_consult"),
					"leon.control.LyConsultController",
					"leon.app.behavior.LyClassBehavior",
					"leon.control.builder.LyConsultBuilder",
					null,
					null);
// app_colors_cls and colors_cls are the only classes given ColorClassBehavior; every other value
// class uses PropertiesClassBehavior. The behavior named here is set again, with the same class
// name, by setBehavior in completeClassInfos.
newClassInfo(
					"app_colors_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.ColorClassBehavior",
					false,
					false,
					null);
// The application classes from here share one shape, property_cls as both template arguments,
// PropertiesClassBehavior and both flags false, and differ only in id until app_views_cls, which
// passes true as its sixth argument.
newClassInfo(
					"app_files_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
// app_fonts_cls is created like app_files_cls; its value fields, font_svalue and font_font, are
// not created in this file and are only attached to it by id in completeClassInfos.
newClassInfo(
					"app_fonts_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
// app_images_cls is created like the others; its value fields, property_image_value and
// image_image, come in completeClassInfos, the first of them created below among the studio infos.
newClassInfo(
					"app_images_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
// app_messages_cls is the first class given a class-specific value field, the one created next;
// completeClassInfos1 also gives it one property_mvalue_ field per language.
newClassInfo(
					"app_messages_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
			// app_messages_mvalue takes property_mvalue as its third argument and true as its
			// fourth; completeFieldInfos loads property_mvalue before naming this field and then
			// gives it mark 23, MARK_LANG_DATA_FIELD and the field tag.
			newTextFieldInfo(
					"app_messages_mvalue",
					null,
					(LyTextFieldInfo)getInfo("property_mvalue"),
					true,
					LyTextFieldInfo.Type.STANDARD);
// app_ressources_cls keeps the double s in its id; its name, file prefix and binding name, all set
// in completeClassInfos2, use resources.
newClassInfo(
					"app_ressources_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
// app_strings_cls, like app_messages_cls, is followed by its own value field and carries
// MULTI_LANG_VALUE once completed, but completeClassInfos2 gives it language fields for five
// languages only.
newClassInfo(
					"app_strings_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
			// app_strings_svalue mirrors app_messages_mvalue but takes property_svalue as its base
			// and false as its fourth flag, the same pairing that strings_svalue and
			// messages_mvalue get in createInfos2.
			newTextFieldInfo(
					"app_strings_svalue",
					null,
					(LyTextFieldInfo)getInfo("property_svalue"),
					false,
					LyTextFieldInfo.Type.STANDARD);
// app_views_cls is created with the sixth flag true, like property_cls, and the five view classes
// that follow pass it, not property_cls, as their template. In the complete phase it is the only
// app_* class left without a binding.
newClassInfo(
					"app_views_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					true,
					false,
					null);
			// The five application view variants differ only by id here; completeClassInfos3 binds
			// each to loc_studio_app_properties under its own name, views_swing, views_swt,
			// views_eclipse, views_dhtml and views_struts.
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
// color_codes_cls is created among the application classes, yet completeClassInfos3 binds it to
// loc_studio_properties, the studio location, and gives it only the consult action.
newClassInfo(
					"color_codes_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
// From here the classes without the app_ prefix are the studio ones. In the complete phase they
// bind to loc_studio_properties, and the value classes among them get the override action where
// the application classes get createProperty, _clone, _set and _delete.
newClassInfo(
					"colors_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.ColorClassBehavior",
					false,
					false,
					null);
// files_cls is the studio counterpart of app_files_cls; both hold the single file value field
// created next.
newClassInfo(
					"files_cls",
					(LyClassInfo) getInfo("property_cls"),
					(LyClassInfo) getInfo("property_cls"),
					null,
					"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
					false,
					false,
					null);
			// property_file_value is a file field whose sixth argument, "files", is the same
			// string setAttachmentDirectory gives it in completeFieldInfos1. It is listed by
			// files_cls and app_files_cls but parented only to files_cls.
			newFileFieldInfo(
					"property_file_value",
					null,
					null,
					null,
					null,
					"files",
					null,
					null);
// fonts_cls and images_cls follow the same studio shape as files_cls; their differences, the value
// fields they list, appear only in completeClassInfos4.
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
			// property_image_value is a text field on property_svalue, listed by images_cls and
			// app_images_cls. Its viewer and selector beans are added in completeFieldInfos1,
			// where it is parented to images_cls.
			newTextFieldInfo(
					"property_image_value",
					null,
					(LyTextFieldInfo)getInfo("property_svalue"),
					false,
					LyTextFieldInfo.Type.STANDARD);
// lang_cls has no template and no behavior. Its only fields are lang_name and lang_flag, added in
// completeClassInfos4, and both language tables are parented to it in completeActions.
newClassInfo(
					"lang_cls",
					null,
					null,
					null,
					null,
					false,
					false,
					null);
			// lang_name is an ENUM choice sorted by ID. The option group and the options created
			// after it belong to it only once the complete phase parents them and
			// completeFieldInfos1 adds them, and that method sets its sort once more with
			// setSortBy.
			newChoiceFieldInfo(
					"lang_name",
					null,
					null,
					false,
					LyChoiceFieldInfo.SortBy.ID,
					LyChoiceFieldInfo.Type.ENUM,
					false);
					// The single option group takes the id _lang_name.ChoiceOptionGroup1_, which
					// completeChoiceOptions uses to parent every option to it and
					// completeChoiceOptionGroups uses to add each option as an item.
					newChoiceOptionGroup(
						"_lang_name.ChoiceOptionGroup1_",
						null,
						null,
						null);
					// Each option passes its id, a label key, null, its value and four flags. For
					// ab the id and the value are the same string, as for every option but
					// _commonLang. The options follow the alphabetical order of their label keys,
					// and the complete steps repeat that order in each of their lists.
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
					// en_GB is the only option with a region part; its id keeps the underscore and
					// the upper-case region. completeFieldInfos names the english_gb value fields
					// after it, so the string must stay the same in both places.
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
// The create phase continues in createInfos1 and then createInfos2. Each is protected, so a
// subclass that overrides one of them replaces it and, unless it calls the next one, the rest of
// the chain.
createInfos1();
	}

	/**
	 * Creates the options from GERMAN to ZULU, then _commonLang and the lang_flag field; it relies
	 * on the option group created in createInfos and ends by calling createInfos2.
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
            					// HEBREW takes the id iw, INDONESIAN in and YIDDISH ji. Option ids
            					// are looked up by these same strings in the completeChoiceOptions
            					// chain, in completeChoiceOptionGroups and in completeFieldInfos1,
            					// so changing one means changing it in all of them.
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
                        					// _commonLang differs from the language options: its
                        					// id starts with an underscore, its value is
                        					// commonLang without it, and its first flag is true.
                        					// The filter of langTableMultiSelection compares
                        					// lang_name with the id _commonLang, not with the
                        					// value.
                        					newChoiceOption(
                        						"_commonLang",
                        						"COMMON",
                        						null,
            						"commonLang",
                        						true,
                        						false,
                        						false,
                        						false);
            					// lang_flag is a file field whose fourth argument is "image" and
            					// sixth "files"; completeFieldInfos2 gives it the default lang.gif
            					// and the files attachment directory.
            					newFileFieldInfo(
            					    "lang_flag",
            					    null,
            					    null,
    			    "image",
            					    null,
            					    "files",
            					    null,
            					    null);
// createInfos2 follows and closes the create phase by calling writeExtraInfos.
createInfos2();
	}

	/**
	 * Creates the studio messages, resources, strings and views classes, the two language tables,
	 * three filters, the dashboard, two compound actions per kind and the fourteen table actions;
	 * the complete phase wires them in completeActions and its successors.
	 */
	protected void createInfos2()
	{
		// The studio classes here repeat the application ones created in createInfos, with
		// property_cls as template and PropertiesClassBehavior; messages_mvalue and strings_svalue
		// are the studio counterparts of app_messages_mvalue and app_strings_svalue, with the same
		// base infos and flags.
		newClassInfo("messages_cls", (LyClassInfo) getInfo("property_cls"),
				(LyClassInfo) getInfo("property_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newTextFieldInfo("messages_mvalue", null,
				(LyTextFieldInfo) getInfo("property_mvalue"), true,
				LyTextFieldInfo.Type.STANDARD);

		// ressources_cls keeps the double s in its id, like app_ressources_cls;
		// completeClassInfos5 names it CLASS_RESOURCES with the resources prefix and binding.
		newClassInfo("ressources_cls", (LyClassInfo) getInfo("property_cls"),
				(LyClassInfo) getInfo("property_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);

		newClassInfo("strings_cls", (LyClassInfo) getInfo("property_cls"),
				(LyClassInfo) getInfo("property_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		// strings_svalue takes property_svalue and false, as app_strings_svalue does, and is
		// completed in completeFieldInfos2.
		newTextFieldInfo("strings_svalue", null,
				(LyTextFieldInfo) getInfo("property_svalue"), false,
				LyTextFieldInfo.Type.STANDARD);

		// views_cls, created with the sixth flag true, is the template of the five studio view
		// classes that follow, as app_views_cls is of the application ones.
		newClassInfo("views_cls", (LyClassInfo) getInfo("property_cls"),
				(LyClassInfo) getInfo("property_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				true, false, null);
		// Each studio view variant passes views_cls twice; completeClassInfos5 and
		// completeClassInfos6 bind them under the same names as the application variants but on
		// the studio location.
		newClassInfo("views_swing_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newClassInfo("views_swt_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newClassInfo("views_eclipse_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newClassInfo("views_dhtml_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newClassInfo("views_struts_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);

		// langTable is a table action on the _table template with LangTableBehavior.
		// langTableMultiSelection is then built on langTable itself, so langTable must be created
		// before the lookup in the next call.
		newAction("langTable", (LyAction) getInfo("_table"),
				"leon.control.LyTableController",
				"eu.w4.ac.tools.properties.behavior.LangTableBehavior",
				"leon.control.builder.LyTableBuilder", null, null);
		// The multi-selection table keeps the controller, behavior and builder of langTable; the
		// only difference the complete phase adds is its _filter parameter.
		newAction("langTableMultiSelection",
				(LyAction) getInfo("langTable"),
				"leon.control.LyTableController",
				"eu.w4.ac.tools.properties.behavior.LangTableBehavior",
				"leon.control.builder.LyTableBuilder", null, null);
		// The filter is created under its id, registered with the application only when no info
		// under that id is there yet, and parented to langTableMultiSelection; its one expression
		// is added in completeFilters.
		LyFilter langTableMultiSelectionFilter = newFilter(
				"_langTableMultiSelection.Filter1_", null, LyFilter.Type.AND,
				LyTag.Model.FULL);
		{
			// The braces only scope this registration. The test on the application keeps a filter
			// the application already knows, the same rule the locations follow in createInfos.
			if (_application.getInfo("_langTableMultiSelection.Filter1_") == null)
			{
				setApplication(langTableMultiSelectionFilter, _application);
			}
			setParent(langTableMultiSelectionFilter,
					getInfo("langTableMultiSelection", false));
		}
		// the filter of the tables of the labels in several languages (PropertiesTableBehavior): one row a property
		// id, the values of its language objects in its local fields of the languages
		newFilter("PropertiesFilter", null, LyFilter.Type.AND, LyTag.Model.FULL).addElement(new eu.w4.ac.tools.properties.tools.PropertiesFilter());
		// the labels of no language, that the file of no language holds (PropertiesConnection.writePropertyFile)
		newFilter("noLangFilter", null, LyFilter.Type.AND, LyTag.Model.FULL).addElement(new LyFilterExpression((LyFieldInfo) getInfo("property_lang"), null));

		// propertiesTables is the dashboard on the _dashboard template; completeActions1 adds the
		// seven outer compounds to it, and completeProjects makes it the root action of the
		// project.
		newAction("propertiesTables",
				(LyAction) getInfo("_dashboard"),
				"leon.control.LyDashboardController",
				"leon.app.behavior.LyDashboardBehavior",
				"leon.control.builder.LyDashboardBuilder", null, null);

		// Each kind has two compound area actions: an outer HORIZONTAL one with the string "15
		// 80", context FIRST and zone plugin_zone2, and an inner VERTICAL one with "50 50",
		// context NONE and no zone. The pairs differ only by id: strings here, then messages,
		// files, images, colors, fonts and resources.
		newCompoundAction("propertiesActionStrings", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		// The inner compound of strings; completeActions1 fills it with the application and studio
		// strings tables and adds it under propertiesActionStrings.
		newCompoundAction("stringsAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		// The messages pair repeats the strings pair exactly, with messages in both ids.
		newCompoundAction("propertiesActionMessages", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("messagesAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		// The files pair, like every later pair, repeats the same arguments; only the ids change.
		newCompoundAction("propertiesActionFiles", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("filesAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionImages", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("imagesAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionColors", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("colorsAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionFonts", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("fontsAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		// The resources pair keeps the double s of ressources in its ids, matching the class ids.
		newCompoundAction("propertiesActionRessources", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("ressourcesAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		// The application tables of strings and messages are edit tables, built on
		// propertyEditTable with LyEditTableController and LyEditTableBuilder. The other
		// application tables are multi-page tables on propertyTable, and every studio table is a
		// multi-page table on leonPropertyTable; all fourteen use PropertiesTableBehavior.
		newAction("_app_strings_cls.Action2_",
				(LyAction) getInfo("propertyEditTable"),
				"leon.control.LyEditTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyEditTableBuilder", null, null);

		// The studio strings table is built on leonPropertyTable; completeActions2 loads that info
		// right after setting this action's parent.
		newAction("_strings_cls.Action2_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		// The application messages table is the second and last edit table; completeActions2
		// completes it with the same parameters as the application strings table.
		newAction("_app_messages_cls.Action2_",
				(LyAction) getInfo("propertyEditTable"),
				"leon.control.LyEditTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyEditTableBuilder", null, null);

		newAction("_messages_cls.Action2_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		// From files on, the application tables use propertyTable as template instead of
		// propertyEditTable, and the multi-page controller and builder.
		newAction("_app_files_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		// The studio files table carries the suffix Action2_, like the studio strings, messages
		// and images tables, while the application files table carries Action1_; completeActions1
		// and completeActions3 look them up by these exact ids.
		newAction("_files_cls.Action2_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_images_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_images_cls.Action2_", (LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		// For colors both tables carry Action1_, as do the fonts and resources tables that follow.
		newAction("_app_colors_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_colors_cls.Action1_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_fonts_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_fonts_cls.Action1_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_ressources_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		// The last of the fourteen table actions; completeActions6 completes it at the end of the
		// action chain.
		newAction("_ressources_cls.Action1_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		// writeExtraInfos is called last, when every info of this model exists, so an override can
		// look up any id created above.
		writeExtraInfos();
	}

	/**
	 * An empty hook in this class; a subclass can override it to create further infos at the end
	 * of the create phase.
	 */
	protected void writeExtraInfos()
	{}

	@Override
	protected void completeInfos()
	{
		// PropertiesCommon completes its own infos before this model's steps, through a new
		// instance on the same application; the instance used in createInfos was local, so nothing
		// it held is carried over.
		new PropertiesCommon(_application).completeInfos();

		// The complete steps run in a fixed order: actions, charts, choice options and groups,
		// classes, controls, units, fields, field groups and tabs, filters, labels, locations,
		// notifiers, projects, reg exps, routes and sorts, then extra infos and preferences, with
		// checkInfos last. Steps that read what another one sets depend on this order;
		// completeClassInfos4, for instance, reads the marks of the message fields before
		// completeFieldInfos sets marks on five of them.
		completeActions();
		completeChartInfos();
		completeChartTypes();
		completeChoiceOptions();
		completeChoiceOptionGroups();
		completeClassInfos();
		completeControls();
		completeUnits();
		completeUnitsList();
		completeFieldInfos();
		completeFieldGroups();
		completeFieldTabs();
		completeFilters();
		completeLabels();
		completeLocations();
		completeNotifiers();
		completeProjects();
		completeRegExps();
		completeRoutes();
		completeSorts();

		completeExtraInfos();
		completePreferences();

		// checkInfos runs once every step is done, so it sees the completed model; here it only
		// calls checkRoutes, which is empty.
		checkInfos();
	}

	/**
	 * Completes the property consultation, the language tables and the dashboard of the property
	 * tables, then continues in completeActions1.
	 */
	protected void completeActions() {
		// consultProperty is parented to property_cls and named LY_ACTION_CONSULT; its _classInfo
		// parameter is property_cls for every class that adds this action, whatever that class is.
		LyAction consultProperty = (LyAction)getInfo("consultProperty");
		setParent(consultProperty, getInfo("property_cls", false));
		setName(consultProperty, "LY_ACTION_CONSULT");
		addParameter(consultProperty, "_classInfo", getInfo("property_cls"));

		// langTable and langTableMultiSelection both belong to lang_cls and share the name and
		// alias CLASS_LANG; the second differs only by the _filter parameter given below.
		LyAction langTable = (LyAction)getInfo("langTable");
		setParent(langTable, getInfo("lang_cls", false));
		setName(langTable, "LY_ACTION_TABLE : CLASS_LANG");
		setAlias(langTable, "CLASS_LANG");
		addParameter(langTable, "_classInfo", getInfo("lang_cls"));

		// The multi-selection table lists the languages but the common one, which its filter
		// leaves out.
		LyAction langTableMultiSelection = (LyAction)getInfo("langTableMultiSelection");
		setParent(langTableMultiSelection, getInfo("lang_cls", false));
		setName(langTableMultiSelection, "LY_ACTION_TABLE : CLASS_LANG");
		setAlias(langTableMultiSelection, "CLASS_LANG");
		addParameter(langTableMultiSelection, "_classInfo", getInfo("lang_cls"));
		// The _filter value is the filter info looked up by id, the one created in createInfos2;
		// its expression is added only later, by completeFilters, which completeInfos runs after
		// this chain.
		addParameter(langTableMultiSelection, "_filter", getInfo("_langTableMultiSelection.Filter1_"));

		// The dashboard is parented to the project, named PROPERTIES_ACTION and given the file
		// prefix w4_small.gif; its sub-actions are added in completeActions1.
		LyAction propertiesTables = (LyAction)getInfo("propertiesTables");
		setParent(propertiesTables, getInfo("properties", false));
		setName(propertiesTables, "PROPERTIES_ACTION");
		setFilePrefix(propertiesTables, "w4_small.gif");
		// completeActions1 builds the compound pairs, then the chain goes on to complete the
		// fourteen tables.
		completeActions1();
	}

	/**
	 * Each property kind shows, beside the language table, its application table above its studio
	 * table; the dashboard holds one such pair per kind. Then continues in completeActions2.
	 */
	protected void completeActions1() {
		// Each outer compound receives two sub-actions in this order: the shared
		// langTableMultiSelection, then the inner compound of its kind. The outer compound is
		// added to the dashboard before the inner one receives its tables.
		LyCompoundAction propertiesActionStrings = (LyCompoundAction)getInfo("propertiesActionStrings");
		setParent(propertiesActionStrings, getInfo("properties", false));
		setName(propertiesActionStrings, "CLASS_STRINGS");
		// The same langTableMultiSelection info is a sub-action of all seven outer compounds, so a
		// change to its parameters affects the language list of every kind at once.
		addSubAction(propertiesActionStrings, (LyAction)getInfo("langTableMultiSelection"));
		addSubAction(propertiesActionStrings, (LyAction)getInfo("stringsAction"));
		// addAction attaches the kinds to the dashboard in the order they are handled here:
		// strings, messages, files, images, colors, fonts, resources.
		addAction((LyAction)getInfo("propertiesTables"), propertiesActionStrings);
		LyCompoundAction stringsAction = (LyCompoundAction)getInfo("stringsAction");
		setParent(stringsAction, getInfo("properties", false));
		setName(stringsAction, "CLASS_STRINGS");
		// The inner compound lists the application table first and the studio table second. Both
		// ids must match those created in createInfos2, whose suffixes vary: Action2_ for the
		// strings and messages tables and for the studio files and images tables, Action1_ for all
		// the others.
		addSubAction(stringsAction, (LyAction)getInfo("_app_strings_cls.Action2_"));
		addSubAction(stringsAction, (LyAction)getInfo("_strings_cls.Action2_"));

		LyCompoundAction propertiesActionMessages = (LyCompoundAction)getInfo("propertiesActionMessages");
		setParent(propertiesActionMessages, getInfo("properties", false));
		setName(propertiesActionMessages, "CLASS_MESSAGES");
		addSubAction(propertiesActionMessages, (LyAction)getInfo("langTableMultiSelection"));
		addSubAction(propertiesActionMessages, (LyAction)getInfo("messagesAction"));
		addAction((LyAction)getInfo("propertiesTables"), propertiesActionMessages);
		LyCompoundAction messagesAction = (LyCompoundAction)getInfo("messagesAction");
		setParent(messagesAction, getInfo("properties", false));
		setName(messagesAction, "CLASS_MESSAGES");
		addSubAction(messagesAction, (LyAction)getInfo("_app_messages_cls.Action2_"));
		addSubAction(messagesAction, (LyAction)getInfo("_messages_cls.Action2_"));

		LyCompoundAction propertiesActionFiles = (LyCompoundAction)getInfo("propertiesActionFiles");
		setParent(propertiesActionFiles, getInfo("properties", false));
		setName(propertiesActionFiles, "CLASS_FILES");
		addSubAction(propertiesActionFiles, (LyAction)getInfo("langTableMultiSelection"));
		addSubAction(propertiesActionFiles, (LyAction)getInfo("filesAction"));
		addAction((LyAction)getInfo("propertiesTables"), propertiesActionFiles);
		LyCompoundAction filesAction = (LyCompoundAction)getInfo("filesAction");
		setParent(filesAction, getInfo("properties", false));
		setName(filesAction, "CLASS_FILES");
		// The files pair uses _app_files_cls.Action1_ for the application side and
		// _files_cls.Action2_ for the studio side, the only pair besides images whose two suffixes
		// differ.
		addSubAction(filesAction, (LyAction)getInfo("_app_files_cls.Action1_"));
		addSubAction(filesAction, (LyAction)getInfo("_files_cls.Action2_"));

		LyCompoundAction propertiesActionImages = (LyCompoundAction)getInfo("propertiesActionImages");
		setParent(propertiesActionImages, getInfo("properties", false));
		setName(propertiesActionImages, "CLASS_IMAGES");
		addSubAction(propertiesActionImages, (LyAction)getInfo("langTableMultiSelection"));
		addSubAction(propertiesActionImages, (LyAction)getInfo("imagesAction"));
		addAction((LyAction)getInfo("propertiesTables"), propertiesActionImages);
		LyCompoundAction imagesAction = (LyCompoundAction)getInfo("imagesAction");
		setParent(imagesAction, getInfo("properties", false));
		setName(imagesAction, "CLASS_IMAGES");
		addSubAction(imagesAction, (LyAction)getInfo("_app_images_cls.Action1_"));
		addSubAction(imagesAction, (LyAction)getInfo("_images_cls.Action2_"));

		LyCompoundAction propertiesActionColors = (LyCompoundAction)getInfo("propertiesActionColors");
		setParent(propertiesActionColors, getInfo("properties", false));
		setName(propertiesActionColors, "CLASS_COLORS");
		addSubAction(propertiesActionColors, (LyAction)getInfo("langTableMultiSelection"));
		addSubAction(propertiesActionColors, (LyAction)getInfo("colorsAction"));
		addAction((LyAction)getInfo("propertiesTables"), propertiesActionColors);
		LyCompoundAction colorsAction = (LyCompoundAction)getInfo("colorsAction");
		setParent(colorsAction, getInfo("properties", false));
		setName(colorsAction, "CLASS_COLORS");
		addSubAction(colorsAction, (LyAction)getInfo("_app_colors_cls.Action1_"));
		addSubAction(colorsAction, (LyAction)getInfo("_colors_cls.Action1_"));

		LyCompoundAction propertiesActionFonts = (LyCompoundAction)getInfo("propertiesActionFonts");
		setParent(propertiesActionFonts, getInfo("properties", false));
		setName(propertiesActionFonts, "CLASS_FONTS");
		addSubAction(propertiesActionFonts, (LyAction)getInfo("langTableMultiSelection"));
		addSubAction(propertiesActionFonts, (LyAction)getInfo("fontsAction"));
		addAction((LyAction)getInfo("propertiesTables"), propertiesActionFonts);
		LyCompoundAction fontsAction = (LyCompoundAction)getInfo("fontsAction");
		setParent(fontsAction, getInfo("properties", false));
		setName(fontsAction, "CLASS_FONTS");
		addSubAction(fontsAction, (LyAction)getInfo("_app_fonts_cls.Action1_"));
		addSubAction(fontsAction, (LyAction)getInfo("_fonts_cls.Action1_"));

		LyCompoundAction propertiesActionRessources = (LyCompoundAction)getInfo("propertiesActionRessources");
		setParent(propertiesActionRessources, getInfo("properties", false));
		// The resources compounds are named CLASS_RESOURCES while their ids keep ressources.
		setName(propertiesActionRessources, "CLASS_RESOURCES");
		addSubAction(propertiesActionRessources, (LyAction)getInfo("langTableMultiSelection"));
		addSubAction(propertiesActionRessources, (LyAction)getInfo("ressourcesAction"));
		addAction((LyAction)getInfo("propertiesTables"), propertiesActionRessources);
		LyCompoundAction ressourcesAction = (LyCompoundAction)getInfo("ressourcesAction");
		setParent(ressourcesAction, getInfo("properties", false));
		setName(ressourcesAction, "CLASS_RESOURCES");
		addSubAction(ressourcesAction, (LyAction)getInfo("_app_ressources_cls.Action1_"));
		addSubAction(ressourcesAction, (LyAction)getInfo("_ressources_cls.Action1_"));
		// completeActions2 then completes the table actions themselves, three per method.
		completeActions2();
	}

	/**
	 * Completes the application strings edit table, the studio strings table and the application
	 * messages edit table, each in the same order: parent, load of the template, name, alias, file
	 * prefix, marks, parameter declarations, parameter values, the translate resource and the
	 * action-ref flag; it ends by calling completeActions3.
	 */
	protected void completeActions2() {
		LyAction appStringsAction = (LyAction)getInfo("_app_strings_cls.Action2_");
		// The parent is set first and the template info, propertyEditTable, is loaded next, before
		// any of this action's own attributes are given; every table in the chain keeps this
		// order.
		setParent(appStringsAction, getInfo("app_strings_cls", false));
		((LyObjectInfo)getInfo("propertyEditTable")).load();
		setName(appStringsAction, "LY_ACTION_EDIT_TABLE : CLASS_APP_STRINGS");
		setAlias(appStringsAction, "CLASS_APP_STRINGS");
		setFilePrefix(appStringsAction, "LY_ACTION_EDIT");
		// The marks 1, 13, 18 and 22 are the same on all fourteen table actions; setMin with 0 is
		// given only to the two edit tables.
		setMarks(appStringsAction, new int[] { 1, 13, 18, 22 });
		setMin(appStringsAction, 0);
		// Each declaration gives a name, a type, whether it is required and, for choices, the
		// allowed values separated by spaces; _classInfo is the only parameter declared required,
		// on every table.
		addParameterDecl(appStringsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(appStringsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appStringsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appStringsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(appStringsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(appStringsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(appStringsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(appStringsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(appStringsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(appStringsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(appStringsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(appStringsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(appStringsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		// The edit tables declare seven parameters the multi-page tables lack: _createFieldMarks,
		// _setFieldMarks, _dynamicEditionMode, _useSingleClickForEdition, _autoCommit, _setAction
		// and _createAction. In turn they do not declare _displayNextPreviousTools.
		addParameterDecl(appStringsAction, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appStringsAction, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appStringsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(appStringsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appStringsAction, "_setAction", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(appStringsAction, "_createAction", LyParameterDecl.Type.ACTION, false, null);
		// Values are given as strings, booleans and numbers alike, such as "true" and "20". Mark
		// sets are built with newLyBitSet of type F_MARKS, and every table passes the set {9} for
		// its field marks and {10} for its status field marks.
		addParameter(appStringsAction, "_displayList", "CHOOSE");
		addParameter(appStringsAction, "_displayListShowFieldLabels", "false");
		addParameter(appStringsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(appStringsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(appStringsAction, "_openFilter", "false");
		addParameter(appStringsAction, "_allowNavigation", "true");
		addParameter(appStringsAction, "_displayEmptyRows", "true");
		addParameter(appStringsAction, "_showGroupsInHeaders", "false");
		// Only the edit tables set _setFieldMarks to {4} and _createFieldMarks to {3} and turn on
		// dynamic edition, autocommit and single-click edition.
		addParameter(appStringsAction, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
		addParameter(appStringsAction, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
		addParameter(appStringsAction, "_displayPagesNumber", "true");
		addParameter(appStringsAction, "_dynamicEditionMode", "true");
		addParameter(appStringsAction, "_autoCommit", "true");
		addParameter(appStringsAction, "_useSingleClickForEdition", "true");
		addParameter(appStringsAction, "_viewLimit", "20");
		// _findActionId names propertyFind; the application strings and messages tables and every
		// studio table set it, while the application files, images, colors, fonts and resources
		// tables do not.
		addParameter(appStringsAction, "_findActionId", "propertyFind");
		// _classInfo is set last to the class the table shows, here app_strings_cls; it fills the
		// one parameter declared as required.
		addParameter(appStringsAction, "_classInfo", getInfo("app_strings_cls"));
		// Every table gets the resource LY_SET_RELATION_TRANSLATE with the value "true" and is
		// then flagged with setActionRef true, the last two steps of each table.
		addResource(appStringsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		setActionRef(appStringsAction, true);
		LyAction stringsAction = (LyAction)getInfo("_strings_cls.Action2_");
		// The studio strings table loads leonPropertyTable, its template, right after its parent
		// is set, as every studio table does.
		setParent(stringsAction, getInfo("strings_cls", false));
		((LyObjectInfo)getInfo("leonPropertyTable")).load();
		setName(stringsAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_STRINGS");
		setAlias(stringsAction, "CLASS_STRINGS");
		// Multi-page tables use the kind name as file prefix, strings here; only the two edit
		// tables use LY_ACTION_EDIT.
		setFilePrefix(stringsAction, "strings");
		setMarks(stringsAction, new int[] { 1, 13, 18, 22 });
		addParameterDecl(stringsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(stringsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(stringsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(stringsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(stringsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(stringsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(stringsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(stringsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(stringsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(stringsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(stringsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(stringsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(stringsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(stringsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(stringsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		// Multi-page tables declare _displayNextPreviousTools and set it to "false"; the edit
		// tables never mention it.
		addParameterDecl(stringsAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameter(stringsAction, "_displayList", "CHOOSE");
		addParameter(stringsAction, "_displayListShowFieldLabels", "false");
		addParameter(stringsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(stringsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(stringsAction, "_openFilter", "false");
		addParameter(stringsAction, "_allowNavigation", "true");
		addParameter(stringsAction, "_displayEmptyRows", "true");
		addParameter(stringsAction, "_showGroupsInHeaders", "false");
		addParameter(stringsAction, "_viewLimit", "20");
		addParameter(stringsAction, "_displayPagesNumber", "true");
		addParameter(stringsAction, "_displayNextPreviousTools", "false");
		addParameter(stringsAction, "_findActionId", "propertyFind");
		addParameter(stringsAction, "_classInfo", getInfo("strings_cls"));
		addResource(stringsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		setActionRef(stringsAction, true);
		// The application messages edit table repeats the application strings one with its own
		// class, name and alias, and loads propertyEditTable again; the load is made once per
		// action that uses the template.
		LyAction appMessagesAction = (LyAction)getInfo("_app_messages_cls.Action2_");
		setParent(appMessagesAction, getInfo("app_messages_cls", false));
		((LyObjectInfo)getInfo("propertyEditTable")).load();
		setName(appMessagesAction, "LY_ACTION_EDIT_TABLE : CLASS_APP_MESSAGES");
		setAlias(appMessagesAction, "CLASS_APP_MESSAGES");
		setFilePrefix(appMessagesAction, "LY_ACTION_EDIT");
		setMarks(appMessagesAction, new int[] { 1, 13, 18, 22 });
		setMin(appMessagesAction, 0);
		addParameterDecl(appMessagesAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(appMessagesAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appMessagesAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appMessagesAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(appMessagesAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(appMessagesAction, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(appMessagesAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(appMessagesAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(appMessagesAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(appMessagesAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(appMessagesAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(appMessagesAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(appMessagesAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appMessagesAction, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(appMessagesAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(appMessagesAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(appMessagesAction, "_setAction", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(appMessagesAction, "_createAction", LyParameterDecl.Type.ACTION, false, null);
		addParameter(appMessagesAction, "_displayList", "CHOOSE");
		addParameter(appMessagesAction, "_displayListShowFieldLabels", "false");
		addParameter(appMessagesAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(appMessagesAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(appMessagesAction, "_openFilter", "false");
		addParameter(appMessagesAction, "_allowNavigation", "true");
		addParameter(appMessagesAction, "_displayEmptyRows", "true");
		addParameter(appMessagesAction, "_showGroupsInHeaders", "false");
		addParameter(appMessagesAction, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
		addParameter(appMessagesAction, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
		addParameter(appMessagesAction, "_displayPagesNumber", "true");
		addParameter(appMessagesAction, "_dynamicEditionMode", "true");
		addParameter(appMessagesAction, "_autoCommit", "true");
		addParameter(appMessagesAction, "_useSingleClickForEdition", "true");
		addParameter(appMessagesAction, "_viewLimit", "20");
		addParameter(appMessagesAction, "_findActionId", "propertyFind");
		addParameter(appMessagesAction, "_classInfo", getInfo("app_messages_cls"));
		addResource(appMessagesAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		setActionRef(appMessagesAction, true);
		// completeActions3 follows with the studio messages table and both files tables.
		completeActions3();
	}

	/**
	 * Completes the studio message table and the application and studio file tables, then
	 * continues in completeActions4.
	 */
	protected void completeActions3() {
		// The studio messages table follows the same steps as the studio strings table in
		// completeActions2, on messages_cls with the messages prefix.
		LyAction messagesTableAction = (LyAction)getInfo("_messages_cls.Action2_");
		setParent(messagesTableAction, getInfo("messages_cls", false));
		((LyObjectInfo)getInfo("leonPropertyTable")).load();
		setName(messagesTableAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_MESSAGES");
		setAlias(messagesTableAction, "CLASS_MESSAGES");
		setFilePrefix(messagesTableAction, "messages");
		setMarks(messagesTableAction, new int[] { 1, 13, 18, 22 });
		addParameterDecl(messagesTableAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(messagesTableAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(messagesTableAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(messagesTableAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(messagesTableAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(messagesTableAction, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(messagesTableAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(messagesTableAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(messagesTableAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(messagesTableAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(messagesTableAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(messagesTableAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(messagesTableAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(messagesTableAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(messagesTableAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(messagesTableAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(messagesTableAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(messagesTableAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(messagesTableAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameter(messagesTableAction, "_displayList", "CHOOSE");
		addParameter(messagesTableAction, "_displayListShowFieldLabels", "false");
		addParameter(messagesTableAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(messagesTableAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(messagesTableAction, "_openFilter", "false");
		addParameter(messagesTableAction, "_allowNavigation", "true");
		addParameter(messagesTableAction, "_displayEmptyRows", "true");
		addParameter(messagesTableAction, "_showGroupsInHeaders", "false");
		addParameter(messagesTableAction, "_viewLimit", "20");
		addParameter(messagesTableAction, "_displayPagesNumber", "true");
		addParameter(messagesTableAction, "_displayNextPreviousTools", "false");
		addParameter(messagesTableAction, "_findActionId", "propertyFind");
		addParameter(messagesTableAction, "_classInfo", getInfo("messages_cls"));
		addResource(messagesTableAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		setActionRef(messagesTableAction, true);

		// The application files table loads propertyTable, the template of the multi-page
		// application tables, right after its parent is set.
		LyAction action = (LyAction) getInfo("_app_files_cls.Action1_");
		setParent(action, getInfo("app_files_cls", false));
		((LyObjectInfo) getInfo("propertyTable")).load();
		
		setName(action, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_APP_FILES");
		
		setAlias(action, "CLASS_APP_FILES");
		
		setFilePrefix(action, "files");
		
		setMarks(action, new int[] {1, 13, 18, 22});
		
		addParameterDecl(action, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		
			addParameter(action, "_displayList", "CHOOSE");
			addParameter(action, "_displayListShowFieldLabels", "false");
			addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
			addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
			addParameter(action, "_openFilter", "false");
			addParameter(action, "_allowNavigation", "true");
			addParameter(action, "_displayEmptyRows", "true");
			addParameter(action, "_showGroupsInHeaders", "false");
			addParameter(action, "_viewLimit", "20");
			addParameter(action, "_displayPagesNumber", "true");
			addParameter(action, "_displayNextPreviousTools", "false");
			// Unlike its studio counterpart below, this table sets no _findActionId; its
			// _classInfo is app_files_cls.
			addParameter(action, "_classInfo", getInfo("app_files_cls"));

		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		
		setActionRef(action, true);

		// The studio files table shares the file prefix files with the application one; both show
		// classes that list property_file_value.
		LyAction filesTableAction = (LyAction) getInfo("_files_cls.Action2_");
		setParent(filesTableAction, getInfo("files_cls", false));
		((LyObjectInfo) getInfo("leonPropertyTable")).load();
		
		setName(filesTableAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_FILES");
		
		setAlias(filesTableAction, "CLASS_FILES");
		
		setFilePrefix(filesTableAction, "files");
		
		setMarks(filesTableAction, new int[] {1, 13, 18, 22});
		
		addParameterDecl(filesTableAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(filesTableAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(filesTableAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(filesTableAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(filesTableAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(filesTableAction, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(filesTableAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(filesTableAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(filesTableAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(filesTableAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(filesTableAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(filesTableAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(filesTableAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(filesTableAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(filesTableAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(filesTableAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(filesTableAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(filesTableAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(filesTableAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		
			addParameter(filesTableAction, "_displayList", "CHOOSE");
			addParameter(filesTableAction, "_displayListShowFieldLabels", "false");
			addParameter(filesTableAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
			addParameter(filesTableAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
			addParameter(filesTableAction, "_openFilter", "false");
			addParameter(filesTableAction, "_allowNavigation", "true");
			addParameter(filesTableAction, "_displayEmptyRows", "true");
			addParameter(filesTableAction, "_showGroupsInHeaders", "false");
			addParameter(filesTableAction, "_viewLimit", "20");
			addParameter(filesTableAction, "_displayPagesNumber", "true");
			addParameter(filesTableAction, "_displayNextPreviousTools", "false");
			addParameter(filesTableAction, "_findActionId", "propertyFind");
			addParameter(filesTableAction, "_classInfo", getInfo("files_cls"));

		addResource(filesTableAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		
		setActionRef(filesTableAction, true);
		// completeActions4 continues with images and the application colors table.
		completeActions4();
	}

	/**
	 * Completes the application and studio images tables and the application colors table, reusing
	 * one local variable for all three, then calls completeActions5.
	 */
	protected void completeActions4()
	{
		// _app_images_cls.Action1_ //

		LyAction action = (LyAction) getInfo("_app_images_cls.Action1_");
		// Each reassignment of action starts a new table, so every setParent and parameter call
		// that follows applies to the table looked up last.
		setParent(action, getInfo("app_images_cls", false));
		((LyObjectInfo) getInfo("propertyTable")).load();
		
		setName(action, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_APP_IMAGES");
		
		setAlias(action, "CLASS_APP_IMAGES");
		
		setFilePrefix(action, "images");
		
		setMarks(action, new int[] {1, 13, 18, 22});
		
		addParameterDecl(action, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		
			addParameter(action, "_displayList", "CHOOSE");
			addParameter(action, "_displayListShowFieldLabels", "false");
			addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
			addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
			addParameter(action, "_openFilter", "false");
			addParameter(action, "_allowNavigation", "true");
			addParameter(action, "_displayEmptyRows", "true");
			addParameter(action, "_showGroupsInHeaders", "false");
			addParameter(action, "_viewLimit", "20");
			addParameter(action, "_displayPagesNumber", "true");
			addParameter(action, "_displayNextPreviousTools", "false");
			addParameter(action, "_classInfo", getInfo("app_images_cls"));

		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		
		setActionRef(action, true);

		// _images_cls.Action2_ //

		action = (LyAction) getInfo("_images_cls.Action2_");
		// The studio images table loads leonPropertyTable and, unlike the application one, sets
		// _findActionId.
		setParent(action, getInfo("images_cls", false));
		((LyObjectInfo) getInfo("leonPropertyTable")).load();
		
		setName(action, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_IMAGES");
		
		setAlias(action, "CLASS_IMAGES");
		
		setFilePrefix(action, "images");
		
		setMarks(action, new int[] {1, 13, 18, 22});
		
		addParameterDecl(action, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		
			addParameter(action, "_displayList", "CHOOSE");
			addParameter(action, "_displayListShowFieldLabels", "false");
			addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
			addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
			addParameter(action, "_openFilter", "false");
			addParameter(action, "_allowNavigation", "true");
			addParameter(action, "_displayEmptyRows", "true");
			addParameter(action, "_showGroupsInHeaders", "false");
			addParameter(action, "_viewLimit", "20");
			addParameter(action, "_displayPagesNumber", "true");
			addParameter(action, "_displayNextPreviousTools", "false");
			addParameter(action, "_findActionId", "propertyFind");
			addParameter(action, "_classInfo", getInfo("images_cls"));

		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		
		setActionRef(action, true);

		// _app_colors_cls.Action1_ //

		action = (LyAction) getInfo("_app_colors_cls.Action1_");
		// The application colors table shows app_colors_cls, whose behavior is ColorClassBehavior;
		// the table itself uses PropertiesTableBehavior like all the others.
		setParent(action, getInfo("app_colors_cls", false));
		((LyObjectInfo) getInfo("propertyTable")).load();
		
		setName(action, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_APP_COLORS");
		
		setAlias(action, "CLASS_APP_COLORS");
		
		setFilePrefix(action, "colors");
		
		setMarks(action, new int[] {1, 13, 18, 22});
		
		addParameterDecl(action, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(action, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		
			addParameter(action, "_displayList", "CHOOSE");
			addParameter(action, "_displayListShowFieldLabels", "false");
			addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
			addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
			addParameter(action, "_openFilter", "false");
			addParameter(action, "_allowNavigation", "true");
			addParameter(action, "_displayEmptyRows", "true");
			addParameter(action, "_showGroupsInHeaders", "false");
			addParameter(action, "_viewLimit", "20");
			addParameter(action, "_displayPagesNumber", "true");
			addParameter(action, "_displayNextPreviousTools", "false");
			addParameter(action, "_classInfo", getInfo("app_colors_cls"));

		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
		
		setActionRef(action, true);

		
		// completeActions5 handles the studio colors table and both fonts tables.
		completeActions5();
	}

  /**
   * Completes the studio colors table and the application and studio fonts tables in the same
   * steps as the tables before, then calls completeActions6.
   */
  protected void completeActions5() {
    LyAction colorsAction = (LyAction)getInfo("_colors_cls.Action1_");

    // colorsAction here is the studio colors table, _colors_cls.Action1_, not the compound
    // colorsAction of completeActions1, which is a different info under its own id.
    setParent(colorsAction, getInfo("colors_cls", false));
    ((LyObjectInfo)getInfo("leonPropertyTable")).load();

    setName(colorsAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_COLORS");
    setAlias(colorsAction, "CLASS_COLORS");
    setFilePrefix(colorsAction, "colors");
    setMarks(colorsAction, new int[] {1, 13, 18, 22});
    addParameterDecl(colorsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(colorsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(colorsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(colorsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(colorsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(colorsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(colorsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(colorsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(colorsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(colorsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
    addParameterDecl(colorsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(colorsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(colorsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(colorsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(colorsAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);

    addParameter(colorsAction, "_displayList", "CHOOSE");
    addParameter(colorsAction, "_displayListShowFieldLabels", "false");
    addParameter(colorsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
    addParameter(colorsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
    addParameter(colorsAction, "_openFilter", "false");
    addParameter(colorsAction, "_allowNavigation", "true");
    addParameter(colorsAction, "_displayEmptyRows", "true");
    addParameter(colorsAction, "_showGroupsInHeaders", "false");
    addParameter(colorsAction, "_viewLimit", "20");
    addParameter(colorsAction, "_displayPagesNumber", "true");
    addParameter(colorsAction, "_displayNextPreviousTools", "false");
    addParameter(colorsAction, "_findActionId", "propertyFind");
    addParameter(colorsAction, "_classInfo", getInfo("colors_cls"));
    addResource(colorsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
    setActionRef(colorsAction, true);

    // The application fonts table uses propertyTable and sets no _findActionId, like the other
    // multi-page application tables.
    LyAction appFontsAction = (LyAction)getInfo("_app_fonts_cls.Action1_");

    setParent(appFontsAction, getInfo("app_fonts_cls", false));
    ((LyObjectInfo)getInfo("propertyTable")).load();

    setName(appFontsAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_APP_FONTS");
    setAlias(appFontsAction, "CLASS_APP_FONTS");
    setFilePrefix(appFontsAction, "fonts");
    setMarks(appFontsAction, new int[] {1, 13, 18, 22});
    addParameterDecl(appFontsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(appFontsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(appFontsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(appFontsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(appFontsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(appFontsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(appFontsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(appFontsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(appFontsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(appFontsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
    addParameterDecl(appFontsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(appFontsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(appFontsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(appFontsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appFontsAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);

    addParameter(appFontsAction, "_displayList", "CHOOSE");
    addParameter(appFontsAction, "_displayListShowFieldLabels", "false");
    addParameter(appFontsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
    addParameter(appFontsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
    addParameter(appFontsAction, "_openFilter", "false");
    addParameter(appFontsAction, "_allowNavigation", "true");
    addParameter(appFontsAction, "_displayEmptyRows", "true");
    addParameter(appFontsAction, "_showGroupsInHeaders", "false");
    addParameter(appFontsAction, "_viewLimit", "20");
    addParameter(appFontsAction, "_displayPagesNumber", "true");
    addParameter(appFontsAction, "_displayNextPreviousTools", "false");
    addParameter(appFontsAction, "_classInfo", getInfo("app_fonts_cls"));
    addResource(appFontsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
    setActionRef(appFontsAction, true);

    // The studio fonts table uses leonPropertyTable and sets _findActionId to propertyFind.
    LyAction fontsAction = (LyAction)getInfo("_fonts_cls.Action1_");

    setParent(fontsAction, getInfo("fonts_cls", false));
    ((LyObjectInfo)getInfo("leonPropertyTable")).load();

    setName(fontsAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_FONTS");
    setAlias(fontsAction, "CLASS_FONTS");
    setFilePrefix(fontsAction, "fonts");
    setMarks(fontsAction, new int[] {1, 13, 18, 22});
    addParameterDecl(fontsAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(fontsAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(fontsAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(fontsAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(fontsAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(fontsAction, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(fontsAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(fontsAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(fontsAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(fontsAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
    addParameterDecl(fontsAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(fontsAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(fontsAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(fontsAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(fontsAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);

    addParameter(fontsAction, "_displayList", "CHOOSE");
    addParameter(fontsAction, "_displayListShowFieldLabels", "false");
    addParameter(fontsAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
    addParameter(fontsAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
    addParameter(fontsAction, "_openFilter", "false");
    addParameter(fontsAction, "_allowNavigation", "true");
    addParameter(fontsAction, "_displayEmptyRows", "true");
    addParameter(fontsAction, "_showGroupsInHeaders", "false");
    addParameter(fontsAction, "_viewLimit", "20");
    addParameter(fontsAction, "_displayPagesNumber", "true");
    addParameter(fontsAction, "_displayNextPreviousTools", "false");
    addParameter(fontsAction, "_findActionId", "propertyFind");
    addParameter(fontsAction, "_classInfo", getInfo("fonts_cls"));
    addResource(fontsAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
    setActionRef(fontsAction, true);

    // completeActions6 finishes with the two resources tables.
    completeActions6();
  }

	/**
	 * Completes the application and studio resource tables.
	 */
	protected void completeActions6() {
		LyAction appRessourcesAction = (LyAction)getInfo("_app_ressources_cls.Action1_");

    // The application resources table shows app_ressources_cls; its ids keep the double s while
    // its name, alias and prefix read resources.
    setParent(appRessourcesAction, getInfo("app_ressources_cls", false));
    ((LyObjectInfo)getInfo("propertyTable")).load();

    setName(appRessourcesAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_APP_RESOURCES");
    setAlias(appRessourcesAction, "CLASS_APP_RESOURCES");
    setFilePrefix(appRessourcesAction, "resources");
    setMarks(appRessourcesAction, new int[] {1, 13, 18, 22});
    addParameterDecl(appRessourcesAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(appRessourcesAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(appRessourcesAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(appRessourcesAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(appRessourcesAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(appRessourcesAction, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(appRessourcesAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(appRessourcesAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(appRessourcesAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appRessourcesAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(appRessourcesAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
    addParameterDecl(appRessourcesAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appRessourcesAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(appRessourcesAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appRessourcesAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(appRessourcesAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appRessourcesAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(appRessourcesAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(appRessourcesAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);

    addParameter(appRessourcesAction, "_displayList", "CHOOSE");
    addParameter(appRessourcesAction, "_displayListShowFieldLabels", "false");
    addParameter(appRessourcesAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
    addParameter(appRessourcesAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
    addParameter(appRessourcesAction, "_openFilter", "false");
    addParameter(appRessourcesAction, "_allowNavigation", "true");
    addParameter(appRessourcesAction, "_displayEmptyRows", "true");
    addParameter(appRessourcesAction, "_showGroupsInHeaders", "false");
    addParameter(appRessourcesAction, "_viewLimit", "20");
    addParameter(appRessourcesAction, "_displayPagesNumber", "true");
    addParameter(appRessourcesAction, "_displayNextPreviousTools", "false");
    addParameter(appRessourcesAction, "_classInfo", getInfo("app_ressources_cls"));
    addResource(appRessourcesAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
    setActionRef(appRessourcesAction, true);

		// The studio resources table is the last of the fourteen; completeActions6 ends the action
		// chain, and completeInfos then runs completeChartInfos.
		LyAction ressourcesTableAction = (LyAction)getInfo("_ressources_cls.Action1_");

    setParent(ressourcesTableAction, getInfo("ressources_cls", false));
    ((LyObjectInfo)getInfo("leonPropertyTable")).load();

    setName(ressourcesTableAction, "LY_ACTION_MULTI_PAGE_TABLE : CLASS_RESOURCES");
    setAlias(ressourcesTableAction, "CLASS_RESOURCES");
    setFilePrefix(ressourcesTableAction, "resources");
    setMarks(ressourcesTableAction, new int[] {1, 13, 18, 22});
    addParameterDecl(ressourcesTableAction, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(ressourcesTableAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(ressourcesTableAction, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(ressourcesTableAction, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(ressourcesTableAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(ressourcesTableAction, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(ressourcesTableAction, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(ressourcesTableAction, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(ressourcesTableAction, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(ressourcesTableAction, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(ressourcesTableAction, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
    addParameterDecl(ressourcesTableAction, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(ressourcesTableAction, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(ressourcesTableAction, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(ressourcesTableAction, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(ressourcesTableAction, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(ressourcesTableAction, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(ressourcesTableAction, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(ressourcesTableAction, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);

    addParameter(ressourcesTableAction, "_displayList", "CHOOSE");
    addParameter(ressourcesTableAction, "_displayListShowFieldLabels", "false");
    addParameter(ressourcesTableAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
    addParameter(ressourcesTableAction, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
    addParameter(ressourcesTableAction, "_openFilter", "false");
    addParameter(ressourcesTableAction, "_allowNavigation", "true");
    addParameter(ressourcesTableAction, "_displayEmptyRows", "true");
    addParameter(ressourcesTableAction, "_showGroupsInHeaders", "false");
    addParameter(ressourcesTableAction, "_viewLimit", "20");
    addParameter(ressourcesTableAction, "_displayPagesNumber", "true");
    addParameter(ressourcesTableAction, "_displayNextPreviousTools", "false");
    addParameter(ressourcesTableAction, "_findActionId", "propertyFind");
    addParameter(ressourcesTableAction, "_classInfo", getInfo("ressources_cls"));
    addResource(ressourcesTableAction, LyEnvironment.ResourceType.RESOURCE, "LY_SET_RELATION_TRANSLATE", "true");
    // After this last setActionRef every action created in createInfos2 has its parent, name and
    // parameters.
    setActionRef(ressourcesTableAction, true);
	}


				

	/**
	 * The charts and chart types of this model: there are none.
	 */
	protected void completeChartInfos() {
	}

	/**
	 * Left empty like completeChartInfos; completeInfos still calls it in its place in the order.
	 */
	protected void completeChartTypes() {
	}

	/**
	 * Attaches the language options that come first in lang_name, from "ab" to "is", to its group,
	 * then hands over to completeChoiceOptions1 for the others.
	 */
	protected void completeChoiceOptions() {
		{
			// Each option is looked up by its id and parented to the option group; the brace block
			// only scopes the locals, one per option.
			LyChoiceOption _ab = (LyChoiceOption) getInfo("ab");
			setParent(_ab, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _aa = (LyChoiceOption) getInfo("aa");
			setParent(_aa, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _af = (LyChoiceOption) getInfo("af");
			setParent(_af, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _sq = (LyChoiceOption) getInfo("sq");
			setParent(_sq, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _am = (LyChoiceOption) getInfo("am");
			setParent(_am, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _ar = (LyChoiceOption) getInfo("ar");
			setParent(_ar, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _hy = (LyChoiceOption) getInfo("hy");
			setParent(_hy, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _as = (LyChoiceOption) getInfo("as");
			setParent(_as, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _ay = (LyChoiceOption) getInfo("ay");
			setParent(_ay, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _az = (LyChoiceOption) getInfo("az");
			setParent(_az, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _ba = (LyChoiceOption) getInfo("ba");
			setParent(_ba, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _eu = (LyChoiceOption) getInfo("eu");
			setParent(_eu, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _bn = (LyChoiceOption) getInfo("bn");
			setParent(_bn, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _dz = (LyChoiceOption) getInfo("dz");
			setParent(_dz, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _bh = (LyChoiceOption) getInfo("bh");
			setParent(_bh, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _bi = (LyChoiceOption) getInfo("bi");
			setParent(_bi, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _br = (LyChoiceOption) getInfo("br");
			setParent(_br, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _bg = (LyChoiceOption) getInfo("bg");
			setParent(_bg, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _my = (LyChoiceOption) getInfo("my");
			setParent(_my, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _be = (LyChoiceOption) getInfo("be");
			setParent(_be, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _km = (LyChoiceOption) getInfo("km");
			setParent(_km, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _ca = (LyChoiceOption) getInfo("ca");
			setParent(_ca, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _zh = (LyChoiceOption) getInfo("zh");
			setParent(_zh, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _co = (LyChoiceOption) getInfo("co");
			setParent(_co, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _hr = (LyChoiceOption) getInfo("hr");
			setParent(_hr, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _cs = (LyChoiceOption) getInfo("cs");
			setParent(_cs, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _da = (LyChoiceOption) getInfo("da");
			setParent(_da, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _nl = (LyChoiceOption) getInfo("nl");
			setParent(_nl, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _en = (LyChoiceOption) getInfo("en");
			setParent(_en, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _en_GB = (LyChoiceOption) getInfo("en_GB");
			setParent(_en_GB, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _eo = (LyChoiceOption) getInfo("eo");
			setParent(_eo, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _et = (LyChoiceOption) getInfo("et");
			setParent(_et, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _fo = (LyChoiceOption) getInfo("fo");
			setParent(_fo, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _fj = (LyChoiceOption) getInfo("fj");
			setParent(_fj, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _fi = (LyChoiceOption) getInfo("fi");
			setParent(_fi, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _fr = (LyChoiceOption) getInfo("fr");
			setParent(_fr, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _fy = (LyChoiceOption) getInfo("fy");
			setParent(_fy, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _gl = (LyChoiceOption) getInfo("gl");
			setParent(_gl, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _ka = (LyChoiceOption) getInfo("ka");
			setParent(_ka, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _de = (LyChoiceOption) getInfo("de");
			setParent(_de, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _el = (LyChoiceOption) getInfo("el");
			setParent(_el, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _kl = (LyChoiceOption) getInfo("kl");
			setParent(_kl, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _gn = (LyChoiceOption) getInfo("gn");
			setParent(_gn, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _gu = (LyChoiceOption) getInfo("gu");
			setParent(_gu, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _ha = (LyChoiceOption) getInfo("ha");
			setParent(_ha, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _iw = (LyChoiceOption) getInfo("iw");
			setParent(_iw, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _hi = (LyChoiceOption) getInfo("hi");
			setParent(_hi, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _hu = (LyChoiceOption) getInfo("hu");
			setParent(_hu, getInfo("_lang_name.ChoiceOptionGroup1_", false));

			LyChoiceOption _is = (LyChoiceOption) getInfo("is");
			setParent(_is, getInfo("_lang_name.ChoiceOptionGroup1_", false));
		}
		// Group parenting continues in completeChoiceOptions1 and completeChoiceOptions2, which
		// handles _commonLang last.
		completeChoiceOptions1();
	}

	/**
	 * Parents the options from in to sr to the same group, then calls completeChoiceOptions2.
	 */
	protected void completeChoiceOptions1( ){
		{
			LyChoiceOption _in = (LyChoiceOption) getInfo("in");
			setParent(_in, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ia = (LyChoiceOption) getInfo("ia");
			setParent(_ia, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ie = (LyChoiceOption) getInfo("ie");
			setParent(_ie, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ik = (LyChoiceOption) getInfo("ik");
			setParent(_ik, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ga = (LyChoiceOption) getInfo("ga");
			setParent(_ga, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _it = (LyChoiceOption) getInfo("it");
			setParent(_it, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ja = (LyChoiceOption) getInfo("ja");
			setParent(_ja, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _jw = (LyChoiceOption) getInfo("jw");
			setParent(_jw, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _kn = (LyChoiceOption) getInfo("kn");
			setParent(_kn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ks = (LyChoiceOption) getInfo("ks");
			setParent(_ks, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _kk = (LyChoiceOption) getInfo("kk");
			setParent(_kk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _rw = (LyChoiceOption) getInfo("rw");
			setParent(_rw, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ky = (LyChoiceOption) getInfo("ky");
			setParent(_ky, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _rn = (LyChoiceOption) getInfo("rn");
			setParent(_rn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ko = (LyChoiceOption) getInfo("ko");
			setParent(_ko, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ku = (LyChoiceOption) getInfo("ku");
			setParent(_ku, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _lo = (LyChoiceOption) getInfo("lo");
			setParent(_lo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _la = (LyChoiceOption) getInfo("la");
			setParent(_la, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _lv = (LyChoiceOption) getInfo("lv");
			setParent(_lv, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ln = (LyChoiceOption) getInfo("ln");
			setParent(_ln, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _lt = (LyChoiceOption) getInfo("lt");
			setParent(_lt, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mk = (LyChoiceOption) getInfo("mk");
			setParent(_mk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mg = (LyChoiceOption) getInfo("mg");
			setParent(_mg, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ms = (LyChoiceOption) getInfo("ms");
			setParent(_ms, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ml = (LyChoiceOption) getInfo("ml");
			setParent(_ml, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mt = (LyChoiceOption) getInfo("mt");
			setParent(_mt, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mi = (LyChoiceOption) getInfo("mi");
			setParent(_mi, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mr = (LyChoiceOption) getInfo("mr");
			setParent(_mr, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mo = (LyChoiceOption) getInfo("mo");
			setParent(_mo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mn = (LyChoiceOption) getInfo("mn");
			setParent(_mn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _na = (LyChoiceOption) getInfo("na");
			setParent(_na, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ne = (LyChoiceOption) getInfo("ne");
			setParent(_ne, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _no = (LyChoiceOption) getInfo("no");
			setParent(_no, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _oc = (LyChoiceOption) getInfo("oc");
			setParent(_oc, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _or = (LyChoiceOption) getInfo("or");
			setParent(_or, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _om = (LyChoiceOption) getInfo("om");
			setParent(_om, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ps = (LyChoiceOption) getInfo("ps");
			setParent(_ps, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _fa = (LyChoiceOption) getInfo("fa");
			setParent(_fa, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _pl = (LyChoiceOption) getInfo("pl");
			setParent(_pl, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _pt = (LyChoiceOption) getInfo("pt");
			setParent(_pt, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _pa = (LyChoiceOption) getInfo("pa");
			setParent(_pa, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _qu = (LyChoiceOption) getInfo("qu");
			setParent(_qu, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _rm = (LyChoiceOption) getInfo("rm");
			setParent(_rm, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ro = (LyChoiceOption) getInfo("ro");
			setParent(_ro, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ru = (LyChoiceOption) getInfo("ru");
			setParent(_ru, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sm = (LyChoiceOption) getInfo("sm");
			setParent(_sm, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sg = (LyChoiceOption) getInfo("sg");
			setParent(_sg, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sa = (LyChoiceOption) getInfo("sa");
			setParent(_sa, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _gd = (LyChoiceOption) getInfo("gd");
			setParent(_gd, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sr = (LyChoiceOption) getInfo("sr");
			setParent(_sr, getInfo("_lang_name.ChoiceOptionGroup1_", false));
		}
		completeChoiceOptions2();
	}
	/**
	 * Parents the options from sh to zu and then _commonLang; this ends the option chain, and
	 * completeInfos then runs completeChoiceOptionGroups.
	 */
	protected void completeChoiceOptions2( ){
		{
			LyChoiceOption _sh = (LyChoiceOption) getInfo("sh");
			setParent(_sh, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _st = (LyChoiceOption) getInfo("st");
			setParent(_st, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tn = (LyChoiceOption) getInfo("tn");
			setParent(_tn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sn = (LyChoiceOption) getInfo("sn");
			setParent(_sn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sd = (LyChoiceOption) getInfo("sd");
			setParent(_sd, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _si = (LyChoiceOption) getInfo("si");
			setParent(_si, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ss = (LyChoiceOption) getInfo("ss");
			setParent(_ss, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sk = (LyChoiceOption) getInfo("sk");
			setParent(_sk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sl = (LyChoiceOption) getInfo("sl");
			setParent(_sl, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _so = (LyChoiceOption) getInfo("so");
			setParent(_so, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _es = (LyChoiceOption) getInfo("es");
			setParent(_es, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _su = (LyChoiceOption) getInfo("su");
			setParent(_su, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sw = (LyChoiceOption) getInfo("sw");
			setParent(_sw, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sv = (LyChoiceOption) getInfo("sv");
			setParent(_sv, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tl = (LyChoiceOption) getInfo("tl");
			setParent(_tl, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tg = (LyChoiceOption) getInfo("tg");
			setParent(_tg, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ta = (LyChoiceOption) getInfo("ta");
			setParent(_ta, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tt = (LyChoiceOption) getInfo("tt");
			setParent(_tt, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _te = (LyChoiceOption) getInfo("te");
			setParent(_te, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _th = (LyChoiceOption) getInfo("th");
			setParent(_th, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _bo = (LyChoiceOption) getInfo("bo");
			setParent(_bo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ti = (LyChoiceOption) getInfo("ti");
			setParent(_ti, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _to = (LyChoiceOption) getInfo("to");
			setParent(_to, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ts = (LyChoiceOption) getInfo("ts");
			setParent(_ts, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tr = (LyChoiceOption) getInfo("tr");
			setParent(_tr, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tk = (LyChoiceOption) getInfo("tk");
			setParent(_tk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tw = (LyChoiceOption) getInfo("tw");
			setParent(_tw, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _uk = (LyChoiceOption) getInfo("uk");
			setParent(_uk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ur = (LyChoiceOption) getInfo("ur");
			setParent(_ur, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _uz = (LyChoiceOption) getInfo("uz");
			setParent(_uz, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _vi = (LyChoiceOption) getInfo("vi");
			setParent(_vi, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _vo = (LyChoiceOption) getInfo("vo");
			setParent(_vo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _cy = (LyChoiceOption) getInfo("cy");
			setParent(_cy, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _wo = (LyChoiceOption) getInfo("wo");
			setParent(_wo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _xh = (LyChoiceOption) getInfo("xh");
			setParent(_xh, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ji = (LyChoiceOption) getInfo("ji");
			setParent(_ji, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _yo = (LyChoiceOption) getInfo("yo");
			setParent(_yo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _zu = (LyChoiceOption) getInfo("zu");
			setParent(_zu, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			// _commonLang joins the same group as the language options; it is set apart from them
			// only by the filter that completeFilters builds for the multi-selection table.
			LyChoiceOption __commonLang = (LyChoiceOption) getInfo("_commonLang");
			setParent(__commonLang, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
		}
	}

  // Fills the language name option group with its language choice items, looked up by key.
  protected void completeChoiceOptionGroups()
  {
     // The group is given null as name and alias and lang_name as parent; the options were
     // parented to it by the completeChoiceOptions chain, and here the same options become its
     // items.
     LyChoiceOptionGroup choiceOptionGroup = (LyChoiceOptionGroup) getInfo("_lang_name.ChoiceOptionGroup1_");
        setName(choiceOptionGroup, null);
        setAlias(choiceOptionGroup, null);
        setParent(choiceOptionGroup, getInfo("lang_name", false));
        // Items are added in the order of the option labels, the order createInfos made them in;
        // the option list given to lang_name in completeFieldInfos1 follows the same sequence.
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ab"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("aa"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("af"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sq"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("am"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ar"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("hy"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("as"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ay"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("az"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ba"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("eu"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("dz"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bh"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("br"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bg"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("my"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("be"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("km"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ca"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("zh"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("co"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("hr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("cs"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("da"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("nl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("en"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("en_GB"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("eo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("et"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fj"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fy"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("gl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ka"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("de"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("el"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("kl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("gn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("gu"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ha"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("iw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("hi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("hu"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("is"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("in"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ia"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ie"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ik"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ga"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("it"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ja"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("jw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("kn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ks"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("kk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("rw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ky"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("rn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ko"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ku"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("lo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("la"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("lv"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ln"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("lt"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mg"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ms"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ml"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mt"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("na"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ne"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("no"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("oc"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("or"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("om"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ps"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fa"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("pl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("pt"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("pa"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("qu"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("rm"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ro"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ru"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sm"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sg"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sa"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("gd"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sh"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("st"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sd"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("si"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ss"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("so"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("es"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("su"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sv"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tg"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ta"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tt"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("te"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("th"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ti"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("to"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ts"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("uk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ur"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("uz"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("vi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("vo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("cy"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("wo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("xh"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ji"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("yo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("zu"));
        // _commonLang is the last item, after zu, as it is the last option in every list.
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("_commonLang"));
  }

// +-------------+--------------------------------------------------------
// | COMPLETE CL |
// +-------------+

	protected void completeClassInfos()  {

		// Each class follows the same steps: parent to the project, name key, file prefix, marks,
		// behavior, actions, fields in display order, an optional binding and a FULL cache policy;
		// every class in this chain ends with that cache policy.
		LyClassInfo _propertyGroup_cls = (LyClassInfo)getInfo("propertyGroup_cls");
		setParent(_propertyGroup_cls, getInfo("properties", false));
		setName(_propertyGroup_cls, "CLASS_PROPERTY_GROUP");
		setFilePrefix(_propertyGroup_cls, "propertyGroup");
		// Marks mix raw numbers and named marks resolved through LyClassInfo.getMark with true;
		// propertyGroup_cls is the only class given a raw mark.
		setMarks(_propertyGroup_cls, new int[]{
				0,
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
		});
		// propertyGroup_cls has no behavior and no binding; property objects reach it through
		// their property_group relation.
		setBehavior(_propertyGroup_cls, null);
		addAction(_propertyGroup_cls, (LyAction)getInfo("_consult"));
		addAction(_propertyGroup_cls, (LyAction)getInfo("_create"));
		addFieldInfo(_propertyGroup_cls, (LyFieldInfo)getInfo("propertyGroup_id"));
		addFieldInfo(_propertyGroup_cls, (LyFieldInfo)getInfo("propertyGroup_comment"));
		setCachePolicy(_propertyGroup_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// property_cls lists the five common fields in the order the value classes repeat them:
		// language and id first, package, group and comment last, each value class putting its own
		// value fields in between.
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
		// property_cls gets no binding; the classes built on it each receive their own, on one of
		// the two generator locations.
		setCachePolicy(_property_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_colors_cls = (LyClassInfo)getInfo("app_colors_cls");
		setParent(_app_colors_cls, getInfo("properties", false));
		setName(_app_colors_cls, "CLASS_APP_COLORS");
		setFilePrefix(_app_colors_cls, "colors");
		setMarks(_app_colors_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		// ColorClassBehavior is set again here, the class name given at creation.
		setBehavior(_app_colors_cls, "eu.w4.ac.tools.properties.behavior.ColorClassBehavior");
		// Application classes get five actions, consult, createProperty, _clone, _set and _delete;
		// the studio value classes get consult and override instead.
		addAction(_app_colors_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_colors_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_colors_cls, (LyAction)getInfo("_clone"));
		addAction(_app_colors_cls, (LyAction)getInfo("_set"));
		addAction(_app_colors_cls, (LyAction)getInfo("_delete"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_id"));
		// Colors carry two value fields, color_svalue and color_color, between the id and the
		// package; fonts do the same with font_svalue and font_font.
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("color_svalue"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("color_color"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_colors_cls, (LyFieldInfo)getInfo("property_comment"));
		// The binding takes the name colors and the application location by id; the studio
		// colors_cls uses the same name with loc_studio_properties, so the two classes differ by
		// location.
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
		// app_files_cls lists property_file_value, which completeFieldInfos1 parents to files_cls;
		// the field is listed by both files classes.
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
		// Images carry property_image_value and image_image; the first is parented to images_cls
		// in completeFieldInfos1.
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_image_value"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("image_image"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_images_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_images_clsBinding = new LyClassBinding("images", "loc_studio_app_properties", null);
		setBinding(_app_images_cls, _app_images_clsBinding);
		setCachePolicy(_app_images_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// completeClassInfos1 continues with the application messages class alone.
		completeClassInfos1();
	}

	// Builds the metadata for the messages class: its parent, name, prefix, marks, behavior,
	// actions, fields, binding and cache policy.
	protected void completeClassInfos1() {
		LyClassInfo _app_messages_cls = (LyClassInfo)getInfo("app_messages_cls");

		setParent(_app_messages_cls, getInfo("properties", false));

		setName(_app_messages_cls, "CLASS_APP_MESSAGES");
		setFilePrefix(_app_messages_cls, "messages");
		// MULTI_LANG_VALUE is set only on the application and studio message and string classes,
		// the four classes whose field lists hold per-language value fields.
		setMarks(_app_messages_cls, new int[] {
			LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
			LyClassInfo.getMark("PROPERTY", true),
			LyClassInfo.getMark("MULTI_LANG_VALUE", true),
			});
		setBehavior(_app_messages_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");

		addAction(_app_messages_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_messages_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_messages_cls, (LyAction)getInfo("_clone"));
		addAction(_app_messages_cls, (LyAction)getInfo("_set"));
		addAction(_app_messages_cls, (LyAction)getInfo("_delete"));

		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_messages_cls, (LyFieldInfo)getInfo("property_id"));
		// app_messages_mvalue, the class's own value field, comes before one property_mvalue_
		// field per language in the label order of the options; each suffix is the lower-case
		// label, with rhaeto-romance keeping its hyphen.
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
		// The english and english_gb fields are among the five that completeFieldInfos names after
		// their option ids, en and en_GB.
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

		// Bound under messages on the application location; messages_cls uses the same name on
		// loc_studio_properties.
		LyClassBinding _app_messages_clsBinding = new LyClassBinding("messages", "loc_studio_app_properties", null);
		setBinding(_app_messages_cls, _app_messages_clsBinding);

		setCachePolicy(_app_messages_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// completeClassInfos2 is called last, after the cache policy.
		completeClassInfos2();

	}

	/**
	 * Completes the application resource, string and view classes, then continues in
	 * completeClassInfos3.
	 */
	protected void completeClassInfos2() {
		// The application resources class holds one value field, property_svalue, also listed by
		// the views classes, color_codes_cls and ressources_cls.
		LyClassInfo _app_ressources_cls = (LyClassInfo)getInfo("app_ressources_cls");
		setParent(_app_ressources_cls, getInfo("properties", false));
		setName(_app_ressources_cls, "CLASS_APP_RESOURCES");
		setFilePrefix(_app_ressources_cls, "resources");
		setMarks(_app_ressources_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_ressources_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_ressources_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_ressources_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_ressources_cls, (LyAction)getInfo("_clone"));
		addAction(_app_ressources_cls, (LyAction)getInfo("_set"));
		addAction(_app_ressources_cls, (LyAction)getInfo("_delete"));
		addFieldInfo(_app_ressources_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_ressources_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_ressources_cls, (LyFieldInfo)getInfo("property_svalue"));
		addFieldInfo(_app_ressources_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_ressources_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_ressources_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_ressources_clsBinding = new LyClassBinding("resources", "loc_studio_app_properties", null);
		setBinding(_app_ressources_cls, _app_ressources_clsBinding);
		setCachePolicy(_app_ressources_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// app_strings_cls has value fields for five languages only, arabic, english, english_gb,
		// french and spanish, the same five the loop in completeFieldInfos marks and names.
		LyClassInfo _app_strings_cls = (LyClassInfo)getInfo("app_strings_cls");
		setParent(_app_strings_cls, getInfo("properties", false));
		setName(_app_strings_cls, "CLASS_APP_STRINGS");
		setFilePrefix(_app_strings_cls, "strings");
		setMarks(_app_strings_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
				LyClassInfo.getMark("MULTI_LANG_VALUE", true),
		});
		setBehavior(_app_strings_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_strings_cls, (LyAction)getInfo("consultProperty"));
		addAction(_app_strings_cls, (LyAction)getInfo("createProperty"));
		addAction(_app_strings_cls, (LyAction)getInfo("_clone"));
		addAction(_app_strings_cls, (LyAction)getInfo("_set"));
		addAction(_app_strings_cls, (LyAction)getInfo("_delete"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("app_strings_svalue"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_svalue_arabic"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_svalue_english"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_svalue_english_gb"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_svalue_french"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_svalue_spanish"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_strings_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_strings_clsBinding = new LyClassBinding("strings", "loc_studio_app_properties", null);
		setBinding(_app_strings_cls, _app_strings_clsBinding);
		setCachePolicy(_app_strings_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// app_views_cls gets only the consult action and no binding, unlike the five view variants
		// completed next.
		LyClassInfo _app_views_cls = (LyClassInfo)getInfo("app_views_cls");
		setParent(_app_views_cls, getInfo("properties", false));
		setName(_app_views_cls, "CLASS_APP_VIEWS");
		setFilePrefix(_app_views_cls, "views");
		setMarks(_app_views_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_views_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_views_cls, (LyAction)getInfo("consultProperty"));
		addFieldInfo(_app_views_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_views_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_views_cls, (LyFieldInfo)getInfo("property_svalue"));
		addFieldInfo(_app_views_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_views_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_views_cls, (LyFieldInfo)getInfo("property_comment"));
		setCachePolicy(_app_views_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		completeClassInfos3();
	}

	/**
	 * Completes the application view variants, bound like the studio ones but to the application
	 * properties, and the colour codes, then continues in completeClassInfos4.
	 */
	protected void completeClassInfos3() {
		// Each variant is named CLASS_APP_VIEWS with prefix views like its base, so the variants
		// differ by id and binding name only: views_swing, views_swt, views_eclipse, views_dhtml
		// and views_struts.
		LyClassInfo _app_views_swing_cls = (LyClassInfo)getInfo("app_views_swing_cls");
		setParent(_app_views_swing_cls, getInfo("properties", false));
		setName(_app_views_swing_cls, "CLASS_APP_VIEWS");
		setFilePrefix(_app_views_swing_cls, "views");
		setMarks(_app_views_swing_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_views_swing_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_views_swing_cls, (LyAction)getInfo("consultProperty"));
		addFieldInfo(_app_views_swing_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_views_swing_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_views_swing_cls, (LyFieldInfo)getInfo("property_svalue"));
		addFieldInfo(_app_views_swing_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_views_swing_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_views_swing_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_views_swing_clsBinding = new LyClassBinding("views_swing", "loc_studio_app_properties", null);
		setBinding(_app_views_swing_cls, _app_views_swing_clsBinding);
		setCachePolicy(_app_views_swing_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_views_swt_cls = (LyClassInfo)getInfo("app_views_swt_cls");
		setParent(_app_views_swt_cls, getInfo("properties", false));
		setName(_app_views_swt_cls, "CLASS_APP_VIEWS");
		setFilePrefix(_app_views_swt_cls, "views");
		setMarks(_app_views_swt_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_views_swt_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_views_swt_cls, (LyAction)getInfo("consultProperty"));
		addFieldInfo(_app_views_swt_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_views_swt_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_views_swt_cls, (LyFieldInfo)getInfo("property_svalue"));
		addFieldInfo(_app_views_swt_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_views_swt_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_views_swt_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_views_swt_clsBinding = new LyClassBinding("views_swt", "loc_studio_app_properties", null);
		setBinding(_app_views_swt_cls, _app_views_swt_clsBinding);
		setCachePolicy(_app_views_swt_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_views_eclipse_cls = (LyClassInfo)getInfo("app_views_eclipse_cls");
		setParent(_app_views_eclipse_cls, getInfo("properties", false));
		setName(_app_views_eclipse_cls, "CLASS_APP_VIEWS");
		setFilePrefix(_app_views_eclipse_cls, "views");
		setMarks(_app_views_eclipse_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_views_eclipse_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_views_eclipse_cls, (LyAction)getInfo("consultProperty"));
		addFieldInfo(_app_views_eclipse_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_views_eclipse_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_views_eclipse_cls, (LyFieldInfo)getInfo("property_svalue"));
		addFieldInfo(_app_views_eclipse_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_views_eclipse_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_views_eclipse_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_views_eclipse_clsBinding = new LyClassBinding("views_eclipse", "loc_studio_app_properties", null);
		setBinding(_app_views_eclipse_cls, _app_views_eclipse_clsBinding);
		setCachePolicy(_app_views_eclipse_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_views_dhtml_cls = (LyClassInfo)getInfo("app_views_dhtml_cls");
		setParent(_app_views_dhtml_cls, getInfo("properties", false));
		setName(_app_views_dhtml_cls, "CLASS_APP_VIEWS");
		setFilePrefix(_app_views_dhtml_cls, "views");
		setMarks(_app_views_dhtml_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_views_dhtml_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_views_dhtml_cls, (LyAction)getInfo("consultProperty"));
		addFieldInfo(_app_views_dhtml_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_views_dhtml_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_views_dhtml_cls, (LyFieldInfo)getInfo("property_svalue"));
		addFieldInfo(_app_views_dhtml_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_views_dhtml_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_views_dhtml_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_views_dhtml_clsBinding = new LyClassBinding("views_dhtml", "loc_studio_app_properties", null);
		setBinding(_app_views_dhtml_cls, _app_views_dhtml_clsBinding);
		setCachePolicy(_app_views_dhtml_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _app_views_struts_cls = (LyClassInfo)getInfo("app_views_struts_cls");
		setParent(_app_views_struts_cls, getInfo("properties", false));
		setName(_app_views_struts_cls, "CLASS_APP_VIEWS");
		setFilePrefix(_app_views_struts_cls, "views");
		setMarks(_app_views_struts_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_app_views_struts_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_app_views_struts_cls, (LyAction)getInfo("consultProperty"));
		addFieldInfo(_app_views_struts_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_app_views_struts_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_app_views_struts_cls, (LyFieldInfo)getInfo("property_svalue"));
		addFieldInfo(_app_views_struts_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_app_views_struts_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_app_views_struts_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _app_views_struts_clsBinding = new LyClassBinding("views_struts", "loc_studio_app_properties", null);
		setBinding(_app_views_struts_cls, _app_views_struts_clsBinding);
		setCachePolicy(_app_views_struts_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// color_codes_cls gets only consult, one value field and a binding to the studio location
		// under color_codes.
		LyClassInfo _color_codes_cls = (LyClassInfo)getInfo("color_codes_cls");
		setParent(_color_codes_cls, getInfo("properties", false));
		setName(_color_codes_cls, "CLASS_COLOR_CODES");
		setFilePrefix(_color_codes_cls, "color_codes");
		setMarks(_color_codes_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_color_codes_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_color_codes_cls, (LyAction)getInfo("consultProperty"));
		addFieldInfo(_color_codes_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_color_codes_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_color_codes_cls, (LyFieldInfo)getInfo("property_svalue"));
		addFieldInfo(_color_codes_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_color_codes_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_color_codes_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _color_codes_clsBinding = new LyClassBinding("color_codes", "loc_studio_properties", null);
		setBinding(_color_codes_cls, _color_codes_clsBinding);
		setCachePolicy(_color_codes_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		completeClassInfos4();
	}

	/**
	 * Completes the studio colour, file, font, image, language and message classes, then continues
	 * in completeClassInfos5.
	 */
	protected void completeClassInfos4() {
		// The studio classes add override beside consult and bind to loc_studio_properties under
		// the same names as their application counterparts.
		LyClassInfo _colors_cls = (LyClassInfo)getInfo("colors_cls");
		setParent(_colors_cls, getInfo("properties", false));
		setName(_colors_cls, "CLASS_COLORS");
		setFilePrefix(_colors_cls, "colors");
		setMarks(_colors_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_colors_cls, "eu.w4.ac.tools.properties.behavior.ColorClassBehavior");
		addAction(_colors_cls, (LyAction)getInfo("consultProperty"));
		addAction(_colors_cls, (LyAction)getInfo("override"));
		addFieldInfo(_colors_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_colors_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_colors_cls, (LyFieldInfo)getInfo("color_svalue"));
		addFieldInfo(_colors_cls, (LyFieldInfo)getInfo("color_color"));
		addFieldInfo(_colors_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_colors_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_colors_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _colors_clsBinding = new LyClassBinding("colors", "loc_studio_properties", null);
		setBinding(_colors_cls, _colors_clsBinding);
		setCachePolicy(_colors_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _files_cls = (LyClassInfo)getInfo("files_cls");
		setParent(_files_cls, getInfo("properties", false));
		setName(_files_cls, "CLASS_FILES");
		setFilePrefix(_files_cls, "files");
		setMarks(_files_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_files_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_files_cls, (LyAction)getInfo("consultProperty"));
		addAction(_files_cls, (LyAction)getInfo("override"));
		addFieldInfo(_files_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_files_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_files_cls, (LyFieldInfo)getInfo("property_file_value"));
		addFieldInfo(_files_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_files_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_files_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _files_clsBinding = new LyClassBinding("files", "loc_studio_properties", null);
		setBinding(_files_cls, _files_clsBinding);
		setCachePolicy(_files_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _fonts_cls = (LyClassInfo)getInfo("fonts_cls");
		setParent(_fonts_cls, getInfo("properties", false));
		setName(_fonts_cls, "CLASS_FONTS");
		setFilePrefix(_fonts_cls, "fonts");
		setMarks(_fonts_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_fonts_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_fonts_cls, (LyAction)getInfo("consultProperty"));
		addAction(_fonts_cls, (LyAction)getInfo("override"));
		addFieldInfo(_fonts_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_fonts_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_fonts_cls, (LyFieldInfo)getInfo("font_svalue"));
		addFieldInfo(_fonts_cls, (LyFieldInfo)getInfo("font_font"));
		addFieldInfo(_fonts_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_fonts_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_fonts_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _fonts_clsBinding = new LyClassBinding("fonts", "loc_studio_properties", null);
		setBinding(_fonts_cls, _fonts_clsBinding);
		setCachePolicy(_fonts_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		LyClassInfo _images_cls = (LyClassInfo)getInfo("images_cls");
		setParent(_images_cls, getInfo("properties", false));
		setName(_images_cls, "CLASS_IMAGES");
		setFilePrefix(_images_cls, "images");
		setMarks(_images_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
		});
		setBehavior(_images_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_images_cls, (LyAction)getInfo("consultProperty"));
		addAction(_images_cls, (LyAction)getInfo("override"));
		addFieldInfo(_images_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_images_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_images_cls, (LyFieldInfo)getInfo("property_image_value"));
		addFieldInfo(_images_cls, (LyFieldInfo)getInfo("image_image"));
		addFieldInfo(_images_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_images_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_images_cls, (LyFieldInfo)getInfo("property_comment"));
		LyClassBinding _images_clsBinding = new LyClassBinding("images", "loc_studio_properties", null);
		setBinding(_images_cls, _images_clsBinding);
		setCachePolicy(_images_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// lang_cls keeps the plain _consult action, one named mark and neither binding nor
		// behavior; lang_name and lang_flag are its only fields.
		LyClassInfo _lang_cls = (LyClassInfo)getInfo("lang_cls");
		setParent(_lang_cls, getInfo("properties", false));
		setName(_lang_cls, "CLASS_LANG");
		setFilePrefix(_lang_cls, "lang");
		setMarks(_lang_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
		});
		setBehavior(_lang_cls, null);
		addAction(_lang_cls, (LyAction)getInfo("_consult"));
		addFieldInfo(_lang_cls, (LyFieldInfo)getInfo("lang_name"));
		addFieldInfo(_lang_cls, (LyFieldInfo)getInfo("lang_flag"));
		setCachePolicy(_lang_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// messages_cls lists the same fields as app_messages_cls, except that messages_mvalue
		// replaces app_messages_mvalue.
		LyClassInfo _messages_cls = (LyClassInfo)getInfo("messages_cls");
		setParent(_messages_cls, getInfo("properties", false));
		setName(_messages_cls, "CLASS_MESSAGES");
		setFilePrefix(_messages_cls, "messages");
		setMarks(_messages_cls, new int[]{
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
				LyClassInfo.getMark("MULTI_LANG_VALUE", true),
		});
		setBehavior(_messages_cls, "eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_messages_cls, (LyAction)getInfo("consultProperty"));
		addAction(_messages_cls, (LyAction)getInfo("override"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_lang"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_id"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("messages_mvalue"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_abkhazian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_afar"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_afrikaans"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_albanian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_amharic"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_arabic"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_armenian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_assamese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_aymara"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_azerbaijani"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bashkir"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_basque"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bengali"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bhutani"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bihari"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bislama"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_breton"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_bulgarian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_burmese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_byelorussian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_cambodian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_catalan"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_chinese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_corsican"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_croatian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_czech"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_danish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_dutch"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_english"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_english_gb"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_esperanto"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_estonian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_faeroese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_fiji"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_finnish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_french"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_frisian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_galician"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_georgian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_german"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_greek"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_greenlandic"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_guarani"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_gujarati"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_hausa"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_hebrew"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_hindi"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_hungarian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_icelandic"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_indonesian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_interlingua"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_interlingue"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_inupiak"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_irish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_italian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_japanese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_javanese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kannada"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kashmiri"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kazakh"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kinyarwanda"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kirghiz"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kirundi"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_korean"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_kurdish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_laothian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_latin"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_latvian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_lingala"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_lithuanian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_macedonian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_malagasy"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_malay"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_malayalam"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_maltese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_maori"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_marathi"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_moldavian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_mongolian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_nauru"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_nepali"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_norwegian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_occitan"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_oriya"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_oromo"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_pashto"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_persian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_polish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_portuguese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_punjabi"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_quechua"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_rhaeto-romance"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_romanian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_russian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_samoan"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sangro"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sanskrit"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_scots_gaelic"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_serbian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_serbo_croatian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sesotho"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_setswana"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_shona"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sindhi"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_singhalese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_siswati"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_slovak"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_slovenian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_somali"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_spanish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_sundanese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_swahili"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_swedish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tagalog"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tajik"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tamil"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tatar"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_telugu"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_thai"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tibetan"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tigrinya"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tonga"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_tsonga"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_turkish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_turkmen"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_twi"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_ukrainian"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_urdu"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_uzbek"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_vietnamese"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_volapuk"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_welsh"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_wolof"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_xhosa"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_yiddish"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_yoruba"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_mvalue_zulu"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_package"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_group"));
		addFieldInfo(_messages_cls, (LyFieldInfo)getInfo("property_comment"));
		// the value in each language is a local field, as the five shown are (completeFieldInfos): bound, each was a
		// column of the messages' lines, which hold none, so no line was read (the engine's messages: 0 objects)
		for (int i = 0; i < _messages_cls.getFieldInfos().getSize(); i++) {
			// The size is read on each pass; the loop adds no fields, so it visits exactly the
			// fields added above.
			LyFieldInfo value = _messages_cls.getFieldInfos().getInfo(i);
			// Only fields whose id starts with property_mvalue_ and that lack MARK_LOCAL are
			// changed, so messages_mvalue and the common fields keep their marks and a field
			// already local is skipped on a second run.
			if (value.getId().startsWith("property_mvalue_") && !value.hasMark(LyFieldInfo.MARK_LOCAL)) {
				// getMarks may return null, and then a new empty BitSet is used; otherwise the
				// returned set is changed and passed back through setMarks.
				java.util.BitSet marks = value.getMarks() == null ? new java.util.BitSet() : value.getMarks();
				marks.set(LyFieldInfo.MARK_LOCAL);
				setMarks(value, marks);
			}
		}
		// The binding is set after the marks, on the studio location under messages.
		LyClassBinding _messages_clsBinding = new LyClassBinding("messages", "loc_studio_properties", null);
		setBinding(_messages_cls, _messages_clsBinding);
		setCachePolicy(_messages_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// completeClassInfos5 follows with the studio resources, strings and views classes.
		completeClassInfos5();
	}

	/**
	 * Completes the studio resources, strings and views classes and the swing, swt and eclipse
	 * view variants, then calls completeClassInfos6.
	 */
	protected void completeClassInfos5() {
		// ressources
		LyClassInfo _ressources_cls = (LyClassInfo) getInfo("ressources_cls");
		setParent(_ressources_cls, getInfo("properties", false));
		setName(_ressources_cls, "CLASS_RESOURCES");
		setFilePrefix(_ressources_cls, "resources");
		setMarks(_ressources_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_ressources_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_ressources_cls, (LyAction) getInfo("consultProperty"));
		addAction(_ressources_cls, (LyAction) getInfo("override"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _ressources_clsBinding = new LyClassBinding("resources",
				"loc_studio_properties", null);
		setBinding(_ressources_cls, _ressources_clsBinding);
		setCachePolicy(_ressources_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// strings
		LyClassInfo _strings_cls = (LyClassInfo) getInfo("strings_cls");
		setParent(_strings_cls, getInfo("properties", false));
		setName(_strings_cls, "CLASS_STRINGS");
		setFilePrefix(_strings_cls, "strings");
		// strings_cls carries MULTI_LANG_VALUE and the same five language value fields as
		// app_strings_cls.
		setMarks(_strings_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
				LyClassInfo.getMark("MULTI_LANG_VALUE", true) });
		setBehavior(_strings_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_strings_cls, (LyAction) getInfo("consultProperty"));
		addAction(_strings_cls, (LyAction) getInfo("override"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("strings_svalue"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_arabic"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_english"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_english_gb"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_french"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_spanish"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _strings_clsBinding = new LyClassBinding("strings",
				"loc_studio_properties", null);
		setBinding(_strings_cls, _strings_clsBinding);
		setCachePolicy(_strings_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views
		LyClassInfo _views_cls = (LyClassInfo) getInfo("views_cls");
		// views_cls, like app_views_cls, has only consult and no binding.
		setParent(_views_cls, getInfo("properties", false));
		setName(_views_cls, "CLASS_VIEWS");
		setFilePrefix(_views_cls, "views");
		setMarks(_views_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_comment"));
		setCachePolicy(_views_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_swing
		LyClassInfo _views_swing_cls = (LyClassInfo) getInfo("views_swing_cls");
		// Studio view variants are named CLASS_VIEWS and bound under the same names as the
		// application ones, on the studio location.
		setParent(_views_swing_cls, getInfo("properties", false));
		setName(_views_swing_cls, "CLASS_VIEWS");
		setFilePrefix(_views_swing_cls, "views");
		setMarks(_views_swing_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_swing_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_swing_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_swing_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_swing_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_swing_cls, (LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_swing_cls,
				(LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_swing_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_swing_cls,
				(LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_swing_clsBinding = new LyClassBinding(
				"views_swing", "loc_studio_properties", null);
		setBinding(_views_swing_cls, _views_swing_clsBinding);
		setCachePolicy(_views_swing_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_swt
		LyClassInfo _views_swt_cls = (LyClassInfo) getInfo("views_swt_cls");
		setParent(_views_swt_cls, getInfo("properties", false));
		setName(_views_swt_cls, "CLASS_VIEWS");
		setFilePrefix(_views_swt_cls, "views");
		setMarks(_views_swt_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_swt_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_swt_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_swt_clsBinding = new LyClassBinding("views_swt",
				"loc_studio_properties", null);
		setBinding(_views_swt_cls, _views_swt_clsBinding);
		setCachePolicy(_views_swt_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_eclipse
		LyClassInfo _views_eclipse_cls = (LyClassInfo) getInfo("views_eclipse_cls");
		setParent(_views_eclipse_cls, getInfo("properties", false));
		setName(_views_eclipse_cls, "CLASS_VIEWS");
		setFilePrefix(_views_eclipse_cls, "views");
		setMarks(_views_eclipse_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_eclipse_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_eclipse_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_eclipse_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_eclipse_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_eclipse_cls,
				(LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_eclipse_cls,
				(LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_eclipse_cls,
				(LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_eclipse_cls,
				(LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_eclipse_clsBinding = new LyClassBinding(
				"views_eclipse", "loc_studio_properties", null);
		setBinding(_views_eclipse_cls, _views_eclipse_clsBinding);
		setCachePolicy(_views_eclipse_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		completeClassInfos6();
	}

	/**
	 * Completes the last two studio view variants, dhtml and struts; the class chain ends here and
	 * completeInfos goes on with completeControls.
	 */
	protected void completeClassInfos6() {
		// views_dhtml
		LyClassInfo _views_dhtml_cls = (LyClassInfo) getInfo("views_dhtml_cls");
		setParent(_views_dhtml_cls, getInfo("properties", false));
		setName(_views_dhtml_cls, "CLASS_VIEWS");
		setFilePrefix(_views_dhtml_cls, "views");
		setMarks(_views_dhtml_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_dhtml_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_dhtml_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_dhtml_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_dhtml_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_dhtml_cls,
				(LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_dhtml_cls,
				(LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_dhtml_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_dhtml_cls,
				(LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_dhtml_clsBinding = new LyClassBinding(
				"views_dhtml", "loc_studio_properties", null);
		setBinding(_views_dhtml_cls, _views_dhtml_clsBinding);
		setCachePolicy(_views_dhtml_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_struts
		LyClassInfo _views_struts_cls = (LyClassInfo) getInfo("views_struts_cls");
		setParent(_views_struts_cls, getInfo("properties", false));
		setName(_views_struts_cls, "CLASS_VIEWS");
		setFilePrefix(_views_struts_cls, "views");
		setMarks(_views_struts_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_struts_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_struts_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_struts_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_struts_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_struts_cls,
				(LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_struts_cls,
				(LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_struts_cls,
				(LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_struts_cls,
				(LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_struts_clsBinding = new LyClassBinding(
				"views_struts", "loc_studio_properties", null);
		setBinding(_views_struts_cls, _views_struts_clsBinding);
		setCachePolicy(_views_struts_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));
	}

	/**
	 * Left empty: this model defines no controls, and completeInfos still calls the step in its
	 * place.
	 */
	protected void completeControls() {
	}

	/**
	 * Completes the fields: parent class, name key, tab group, marks, behavior, a binding name and
	 * display sizes, plus the target class of relation fields. It runs after completeClassInfos in
	 * completeInfos, and ends in completeFieldInfos1 and completeFieldInfos2.
	 */
	protected void completeFieldInfos() {
		// propertyGroup_id
		LyTextFieldInfo _propertyGroup_id = (LyTextFieldInfo) getInfo("propertyGroup_id");
		setParent(_propertyGroup_id, getInfo("propertyGroup_cls", false));
		setName(_propertyGroup_id, "ATTR_PROPERTY_GROUP_ID");
		// Mark lists are raw numbers with named marks appended through getMark where needed.
		setMarks(_propertyGroup_id, new int[] { 0, 1, 3, 9, 11, 12, 13 });
		setBehavior(_propertyGroup_id, null);
		// Field bindings pass a name, here id, then nulls, false and the mode DEFAULT; property_id
		// uses the same binding name id.
		LyFieldBinding _propertyGroup_idBinding = new LyFieldBinding("id", null,
				null, false, null, null, "DEFAULT");
		setBinding(_propertyGroup_id, _propertyGroup_idBinding);
		// Text fields here that set a column count use 40; the two comment fields also take 3
		// rows.
		setNCols(_propertyGroup_id, 40);

		// propertyGroup_comment
		LyTextFieldInfo _propertyGroup_comment = (LyTextFieldInfo) getInfo("propertyGroup_comment");
		setParent(_propertyGroup_comment, getInfo("propertyGroup_cls", false));
		setName(_propertyGroup_comment, "ATTR_PROPERTY_GROUP_COMMENT");
		setMarks(_propertyGroup_comment, new int[] { 3, 4, 5 });
		setBehavior(_propertyGroup_comment, null);
		LyFieldBinding _propertyGroup_commentBinding = new LyFieldBinding(
				"comment", null, null, false, null, null, "DEFAULT");
		setBinding(_propertyGroup_comment, _propertyGroup_commentBinding);
		setNRows(_propertyGroup_comment, 3);
		setNCols(_propertyGroup_comment, 40);

		// property_lang
		LyRelationFieldInfo _property_lang = (LyRelationFieldInfo) getInfo("property_lang");
		// property_lang is parented to property_cls though every value class lists it; its target
		// is lang_cls, added by addClassInfo with null as the last argument.
		setParent(_property_lang, getInfo("property_cls", false));
		setName(_property_lang, "ATTR_PROPERTY_LANG");
		setGroup(_property_lang, "TAB_ENTITY");
		setMarks(_property_lang, new int[] { 0, 3, 5, 17, 31 });
		setBehavior(_property_lang, null);
		LyFieldBinding _property_langBinding = new LyFieldBinding("lang", null,
				null, false, null, null, "DEFAULT");
		setBinding(_property_lang, _property_langBinding);
		addClassInfo(_property_lang, (LyClassInfo) getInfo("lang_cls"), null);
		setAbstract(_property_lang, false);
		// Relation fields are set non-abstract, ignoring context, with their toolbar enabled and
		// the default display; property_group repeats the same four settings.
		setIgnoresContext(_property_lang, true);
		setToolbarDisabled(_property_lang, false);
		setShowAs(_property_lang, LyRelationFieldInfo.ShowAs.DEFAULT);

		// property_id
		LyTextFieldInfo _property_id = (LyTextFieldInfo) getInfo("property_id");
		setParent(_property_id, getInfo("property_cls", false));
		setName(_property_id, "ATTR_PROPERTY_ID");
		setGroup(_property_id, "TAB_ENTITY");
		// The id field's marks end with MARK_CHOOSE_STRING, which property_image_value also
		// carries.
		setMarks(_property_id,
				new int[] {
						0,
						3,
						9,
						11,
						12,
						13,
						17,
						22,
						LyFieldInfo
								.getMark("MARK_CHOOSE_STRING", true) });
		setBehavior(_property_id, null);
		LyFieldBinding _property_idBinding = new LyFieldBinding("id", null,
				null, false, null, null, "DEFAULT");
		setBinding(_property_id, _property_idBinding);
		setNCols(_property_id, 40);
		// The char types are added in the order they were created; their ids must match the
		// _property_id. names used in createInfos.
		addCharType(_property_id,
				(LyInfoCharType) getInfo("_property_id.InfoCharType1_"));
		addCharType(_property_id,
				(LyInfoCharType) getInfo("_property_id.InfoCharType2_"));
		addCharType(_property_id,
				(LyInfoCharType) getInfo("_property_id.InfoCharType3_"));
		addCharType(_property_id,
				(LyInfoCharType) getInfo("_property_id.InfoCharType4_"));

		// property_package
		LyTextFieldInfo _property_package = (LyTextFieldInfo) getInfo("property_package");
		setParent(_property_package, getInfo("property_cls", false));
		setName(_property_package, "ATTR_PROPERTY_PACKAGE");
		setGroup(_property_package, "TAB_PROPERTY_PARAM");
		setMarks(_property_package, new int[] { 3, 5, 11, 12, 17 });
		// putData stores HIDE with the value LITE for the FULL model, on the package, group and
		// comment fields only.
		_property_package.
				putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_property_package, null);
		LyFieldBinding _property_packageBinding = new LyFieldBinding("package",
				null, null, false, null, null, "DEFAULT");
		setBinding(_property_package, _property_packageBinding);

		// property_group
		LyRelationFieldInfo _property_group = (LyRelationFieldInfo) getInfo("property_group");
		setParent(_property_group, getInfo("property_cls", false));
		setName(_property_group, "ATTR_PROPERTY_GROUP");
		setGroup(_property_group, "TAB_PROPERTY_PARAM");
		setMarks(_property_group, new int[] { 3, 4, 5, 11, 12 });
		_property_group.
				putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_property_group, null);
		LyFieldBinding _property_groupBinding = new LyFieldBinding("group",
				null, null, false, null, null, "DEFAULT");
		setBinding(_property_group, _property_groupBinding);
		// property_group targets propertyGroup_cls, whose id and comment fields are completed at
		// the top of this method.
		addClassInfo(_property_group, (LyClassInfo) getInfo("propertyGroup_cls"),
				null);
		setAbstract(_property_group, false);
		setIgnoresContext(_property_group, true);
		setToolbarDisabled(_property_group, false);
		setShowAs(_property_group, LyRelationFieldInfo.ShowAs.DEFAULT);

		// property_comment
		LyTextFieldInfo _property_comment = (LyTextFieldInfo) getInfo("property_comment");
		setParent(_property_comment, getInfo("property_cls", false));
		setName(_property_comment, "ATTR_PROPERTY_COMMENT");
		setGroup(_property_comment, "TAB_PROPERTY_PARAM");
		setMarks(_property_comment, new int[] { 3, 4, 5, 9, 11, 12, 13, 22 });
		_property_comment
				.putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_property_comment, null);
		LyFieldBinding _property_commentBinding = new LyFieldBinding("comment",
				null, null, false, null, null, "DEFAULT");
		setBinding(_property_comment, _property_commentBinding);
		setNRows(_property_comment, 3);
		setNCols(_property_comment, 40);

		// app_messages_mvalue
		LyTextFieldInfo _app_messages_mvalue = (LyTextFieldInfo) getInfo("app_messages_mvalue");
		// The field is parented to app_messages_cls, then property_mvalue, its base info, is
		// loaded before the name, group, marks and binding are set.
		setParent(_app_messages_mvalue, getInfo("app_messages_cls", false));
		((LyObjectInfo) getInfo("property_mvalue")).load();
		setName(_app_messages_mvalue, "ATTR_PROPERTY_VALUE");
		setGroup(_app_messages_mvalue, "TAB_ENTITY");
		// The class-specific value fields carry mark 23, MARK_LANG_DATA_FIELD and field tag true;
		// app_strings_svalue, messages_mvalue and strings_svalue get the same.
		setMarks(_app_messages_mvalue, new int[] { 23,
				LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
		setFieldTag(_app_messages_mvalue, true);
		setBehavior(_app_messages_mvalue, null);
		LyFieldBinding _app_messages_mvalueBinding = new LyFieldBinding("value",
				null, null, false, null, null, "DEFAULT");
		setBinding(_app_messages_mvalue, _app_messages_mvalueBinding);
		setNCols(_app_messages_mvalue, 40);

		// the value in each language (PropertiesFilter copies it from the object of that language): a local
		// field the lines of the properties files do not hold; its name is the language's option of lang_name
		String[][] languages = { { "arabic", "ar" }, { "english", "en" }, { "english_gb", "en_GB" }, { "french", "fr" }, { "spanish", "es" } };
		// (the labels' svalue, the messages' mvalue: without them, Messages showed no language's column)
		for (String[] language : languages) for (String value : new String[] {"property_svalue_", "property_mvalue_"}) {
			// Two prefixes times five languages give ten fields; for french the loop marks
			// property_svalue_french and property_mvalue_french and names both fr, while
			// english_gb yields en_GB.
			setMarks((LyFieldInfo) getInfo(value + language[0]), new int[] { 3, 4, 5, 9, 14,
					LyFieldInfo.getMark("MARK_LANG_DATA_FIELD_LOCAL", true) });
			// A language added to the pair list also needs its value fields listed on the classes,
			// as completeClassInfos does for these five on the strings classes.
			setName((LyFieldInfo) getInfo(value + language[0]), language[1]);
		}

		// app_strings_svalue
		LyTextFieldInfo _app_strings_svalue = (LyTextFieldInfo) getInfo("app_strings_svalue");
		// app_strings_svalue is completed like app_messages_mvalue, loading property_svalue
		// instead.
		setParent(_app_strings_svalue, getInfo("app_strings_cls", false));
		((LyObjectInfo) getInfo("property_svalue")).load();
		setName(_app_strings_svalue, "ATTR_PROPERTY_VALUE");
		setGroup(_app_strings_svalue, "TAB_ENTITY");
		setMarks(_app_strings_svalue, new int[] { 23,
				LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
		setFieldTag(_app_strings_svalue, true);
		setBehavior(_app_strings_svalue, null);
		LyFieldBinding _app_strings_svalueBinding = new LyFieldBinding("value",
				null, null, false, null, null, "DEFAULT");
		setBinding(_app_strings_svalue, _app_strings_svalueBinding);
		setNCols(_app_strings_svalue, 40);

		// completeFieldInfos1 handles the file, image and language fields.
		completeFieldInfos1();
	}

  /**
   * Completes the files value field, the image value field and the lang_name choice, then calls
   * completeFieldInfos2.
   */
  protected void completeFieldInfos1()
  {
    // ============ FILE field property_file_value ============
    leon.info.LyFileFieldInfo _property_file_value = (leon.info.LyFileFieldInfo) getInfo("property_file_value");
    // The field is parented to files_cls though app_files_cls lists it too.
    setParent(_property_file_value, getInfo("files_cls", false));
    setName(_property_file_value, "ATTR_PROPERTY_VALUE");
    // Marks are passed as raw ints, then, as the image and text fields below, the named mark of the
    // value written in the properties file resolved through getMark(..., true).
    setMarks(_property_file_value, new int[] { 3,4,9,11,12,13,22,leon.info.LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
    setBehavior(_property_file_value, null);
    {
      leon.info.binding.LyFieldBinding _property_file_valueBinding = new leon.info.binding.LyFieldBinding("value",null,null,false,null,null,"DEFAULT");
      setBinding(_property_file_value,_property_file_valueBinding);
    }
    // This field takes its tab through setTab, where the text value fields use setGroup with the
    // same TAB_ENTITY key; its attachment directory files matches its sixth creation argument.
    setTab(_property_file_value,"TAB_ENTITY");
    setAttachmentDirectory(_property_file_value,"files");

    // ============ TEXT field property_image_value ============
    leon.info.LyTextFieldInfo _property_image_value = (leon.info.LyTextFieldInfo) getInfo("property_image_value");
    // property_image_value is parented to images_cls and loads property_svalue, the info it was
    // created on.
    setParent(_property_image_value, getInfo("images_cls", false));
    ((LyObjectInfo) getInfo("property_svalue")).load();
    setName(_property_image_value, "ATTR_PROPERTY_VALUE");
    setGroup(_property_image_value, "TAB_ENTITY");
    setMarks(_property_image_value, new int[] { 3,4,5,9,11,12,13,22,leon.info.LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true),leon.info.LyFieldInfo.getMark("MARK_CHOOSE_STRING", true) });
    setBehavior(_property_image_value, null);
    {
      leon.info.binding.LyFieldBinding _property_image_valueBinding = new leon.info.binding.LyFieldBinding("value",null,null,false,null,null,"DEFAULT");
      setBinding(_property_image_value,_property_image_valueBinding);
    }
    setNCols(_property_image_value,40);
    {
      // Two beans are attached: ImageViewerBean with type CONSULT and ImageSelectorBean with type
      // EDIT.
      leon.info.misc.LyFieldBean _property_image_valueBean0 = new leon.info.misc.LyFieldBean("eu.w4.ac.tools.properties.bean.ImageViewerBean",leon.info.misc.LyFieldBean.Type.CONSULT);
      addBean(_property_image_value,_property_image_valueBean0);
    }
    {
      leon.info.misc.LyFieldBean _property_image_valueBean1 = new leon.info.misc.LyFieldBean("eu.w4.ac.tools.properties.bean.ImageSelectorBean",leon.info.misc.LyFieldBean.Type.EDIT);
      addBean(_property_image_value,_property_image_valueBean1);
    }

    // ============ CHOICE field lang_name ============
    leon.info.LyChoiceFieldInfo _lang_name = (leon.info.LyChoiceFieldInfo) getInfo("lang_name");
    // lang_name is parented to lang_cls and given the same option list, in the same order, as the
    // group in completeChoiceOptionGroups; the group itself is added after the options.
    setParent(_lang_name, getInfo("lang_cls", false));
    setName(_lang_name, "ATTR_LANG_NAME");
    setMarks(_lang_name, new int[] { 0,1,3,9,11,12,13,22,31 });
    setBehavior(_lang_name, null);
    {
      // Each option is added in its own brace block; the blocks only scope the lookups.
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ab"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("aa"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("af"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sq"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("am"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ar"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("hy"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("as"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ay"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("az"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ba"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("eu"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("dz"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bh"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("br"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bg"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("my"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("be"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("km"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ca"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("zh"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("co"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("hr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("cs"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("da"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("nl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("en"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("en_GB"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("eo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("et"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fj"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fy"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("gl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ka"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("de"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("el"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("kl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("gn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("gu"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ha"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("iw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("hi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("hu"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("is"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("in"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ia"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ie"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ik"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ga"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("it"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ja"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("jw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("kn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ks"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("kk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("rw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ky"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("rn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ko"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ku"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("lo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("la"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("lv"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ln"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("lt"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mg"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ms"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ml"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mt"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("na"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ne"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("no"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("oc"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("or"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("om"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ps"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fa"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("pl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("pt"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("pa"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("qu"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("rm"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ro"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ru"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sm"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sg"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sa"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("gd"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sh"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("st"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sd"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("si"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ss"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("so"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("es"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("su"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sv"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tg"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ta"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tt"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("te"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("th"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ti"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("to"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ts"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("uk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ur"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("uz"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("vi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("vo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("cy"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("wo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("xh"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ji"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("yo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("zu"));
    }
    {
      // _commonLang is added after every language option, so it is the last option of the field.
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("_commonLang"));
    }
    {
      // The option group is added after every option it holds.
      addChoiceOptionGroup(_lang_name, (LyChoiceOptionGroup) getInfo("_lang_name.ChoiceOptionGroup1_"));
    }
    // setSortBy is given 1 after the options and the group; the field was created with SortBy.ID.
    setSortBy(_lang_name, 1);

    completeFieldInfos2();
  }

  /**
   * Completes lang_flag and the two studio value fields, then runs checkFieldInfos, which ends the
   * field chain.
   */
  protected void completeFieldInfos2()
  {
    // ============ FILE field lang_flag ============
    leon.info.LyFileFieldInfo _lang_flag = (leon.info.LyFileFieldInfo) getInfo("lang_flag");
    // lang_flag has no binding and no tab; its default value is lang.gif and its attachment
    // directory files, the same directory as property_file_value's.
    setParent(_lang_flag, getInfo("lang_cls", false));
    setName(_lang_flag, "ATTR_LANG_FLAG");
    setMarks(_lang_flag, new int[] { 3,4,5,10 });
    setBehavior(_lang_flag, null);
    setDefault(_lang_flag,"lang.gif");
    setAttachmentDirectory(_lang_flag,"files");

    // ============ TEXT field messages_mvalue ============
    leon.info.LyTextFieldInfo _messages_mvalue = (leon.info.LyTextFieldInfo) getInfo("messages_mvalue");
    // messages_mvalue, on messages_cls, loads property_mvalue and gets the same marks, tag and
    // binding as app_messages_mvalue.
    setParent(_messages_mvalue, getInfo("messages_cls", false));
    ((LyObjectInfo) getInfo("property_mvalue")).load();
    setName(_messages_mvalue, "ATTR_PROPERTY_VALUE");
    setGroup(_messages_mvalue, "TAB_ENTITY");
    setMarks(_messages_mvalue, new int[] { 23,leon.info.LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
    setFieldTag(_messages_mvalue, true);
    setBehavior(_messages_mvalue, null);
    {
      leon.info.binding.LyFieldBinding _messages_mvalueBinding = new leon.info.binding.LyFieldBinding("value",null,null,false,null,null,"DEFAULT");
      setBinding(_messages_mvalue,_messages_mvalueBinding);
    }
    setNCols(_messages_mvalue,40);

    // ============ TEXT field strings_svalue ============
    leon.info.LyTextFieldInfo _strings_svalue = (leon.info.LyTextFieldInfo) getInfo("strings_svalue");
    // strings_svalue, on strings_cls, loads property_svalue and mirrors app_strings_svalue.
    setParent(_strings_svalue, getInfo("strings_cls", false));
    ((LyObjectInfo) getInfo("property_svalue")).load();
    setName(_strings_svalue, "ATTR_PROPERTY_VALUE");
    setGroup(_strings_svalue, "TAB_ENTITY");
    setMarks(_strings_svalue, new int[] { 23,leon.info.LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
    setFieldTag(_strings_svalue, true);
    setBehavior(_strings_svalue, null);
    {
      leon.info.binding.LyFieldBinding _strings_svalueBinding = new leon.info.binding.LyFieldBinding("value",null,null,false,null,null,"DEFAULT");
      setBinding(_strings_svalue,_strings_svalueBinding);
    }
    setNCols(_strings_svalue,40);

    // checkFieldInfos runs once every field is complete, so the check of lang_name sees all its
    // options and its group.
    checkFieldInfos();
  }

  protected void checkFieldInfos()
  {
    // lang_name is the only field checked, with null as the second argument.
    check((LyChoiceFieldInfo) getInfo("lang_name"), null);
  }

  protected void completeFieldGroups()
  {
  }

  protected void completeFieldTabs()
  {
  }

  /**
   * Gives the multi-selection filter its one expression. The filter was created, registered and
   * parented in createInfos2; the parent is set again here.
   */
  protected void completeFilters()
  {
    // ============ FILTER _langTableMultiSelection.Filter1_ ============
    leon.info.LyFilter __langTableMultiSelection_Filter1_ = (leon.info.LyFilter) getInfo("_langTableMultiSelection.Filter1_");
    setParent(__langTableMultiSelection_Filter1_, getInfo("langTableMultiSelection", false));
    {
      // The expression compares lang_name with the string _commonLang, the option id, using true
      // as its second argument and the EQUALS condition.
      leon.info.LyFilterExpression ___langTableMultiSelection_Filter1__FilterExpression1_ = new leon.info.LyFilterExpression((leon.info.LyFieldInfo) getInfo("lang_name"), true, LyFilterExpression.Condition.EQUALS, "_commonLang");
      // The expression is registered only if the application lacks its id, the filter id with a
      // leading underscore and the suffix .FilterExpression1_.
      if (_application.getInfo("__langTableMultiSelection.Filter1_.FilterExpression1_") == null)
        setApplication(___langTableMultiSelection_Filter1__FilterExpression1_, _application);
      setParent(___langTableMultiSelection_Filter1__FilterExpression1_, getInfo("_langTableMultiSelection.Filter1_", false));
      // addElement puts the expression into the filter; PropertiesFilter and noLangFilter received
      // theirs at creation in createInfos2.
      __langTableMultiSelection_Filter1_.addElement(___langTableMultiSelection_Filter1__FilterExpression1_);
    }
  }

  protected void completeLabels()
  {
  }

  /**
   * Parents each of the three locations to the project only when it has no parent yet.
   */
  protected void completeLocations()
  {
    // ============ LOCATION loc_studio_common ============
    leon.info.location.LyLocation _loc_studio_common = (leon.info.location.LyLocation) getInfo("loc_studio_common");
    // The null test leaves an existing parent untouched.
    if (_loc_studio_common.getParent() == null)
    {
      setParent(_loc_studio_common, getInfo("properties", false));
    }

    // ============ GENERATOR LOCATION loc_studio_properties ============
    leon.info.location.LyGenLocation _loc_studio_properties = (leon.info.location.LyGenLocation) getInfo("loc_studio_properties");
    if (_loc_studio_properties.getParent() == null)
    {
      setParent(_loc_studio_properties, getInfo("properties", false));
    }

    // ============ GENERATOR LOCATION loc_studio_app_properties ============
    leon.info.location.LyGenLocation _loc_studio_app_properties = (leon.info.location.LyGenLocation) getInfo("loc_studio_app_properties");
    if (_loc_studio_app_properties.getParent() == null)
    {
      setParent(_loc_studio_app_properties, getInfo("properties", false));
    }
  }

  protected void completeNotifiers()
  {
  }

  /**
   * Fills the project with its infos, the common info first, and sets its root action.
   */
  protected void completeProjects()
  {
    // ============ PROJECT properties ============
    leon.info.LyProject _properties = (leon.info.LyProject) getInfo("properties");
    {
      // The info propertiesCommon is added before any location or class.
      addInfo(_properties, getInfo("propertiesCommon"));
    }
    // A location is added only when its parent is this very project, compared by identity; a
    // location whose parent is any other info is not added.
    if (getInfo("loc_studio_common").getParent() == _properties)
    {
      addInfo(_properties, getInfo("loc_studio_common"));
    }
    if (getInfo("loc_studio_properties").getParent() == _properties)
    {
      addInfo(_properties, getInfo("loc_studio_properties"));
    }
    if (getInfo("loc_studio_app_properties").getParent() == _properties)
    {
      addInfo(_properties, getInfo("loc_studio_app_properties"));
    }
    {
      // Classes follow in creation order, app_* before the studio ones, then the two language
      // tables and the dashboard.
      addInfo(_properties, getInfo("propertyGroup_cls"));
    }
    {
      addInfo(_properties, getInfo("property_cls"));
    }
    {
      addInfo(_properties, getInfo("app_colors_cls"));
    }
    {
      addInfo(_properties, getInfo("app_files_cls"));
    }
    {
      addInfo(_properties, getInfo("app_fonts_cls"));
    }
    {
      addInfo(_properties, getInfo("app_images_cls"));
    }
    {
      addInfo(_properties, getInfo("app_messages_cls"));
    }
    {
      addInfo(_properties, getInfo("app_ressources_cls"));
    }
    {
      addInfo(_properties, getInfo("app_strings_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_swing_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_swt_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_eclipse_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_dhtml_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_struts_cls"));
    }
    {
      addInfo(_properties, getInfo("color_codes_cls"));
    }
    {
      addInfo(_properties, getInfo("colors_cls"));
    }
    {
      addInfo(_properties, getInfo("files_cls"));
    }
    {
      addInfo(_properties, getInfo("fonts_cls"));
    }
    {
      addInfo(_properties, getInfo("images_cls"));
    }
    {
      addInfo(_properties, getInfo("lang_cls"));
    }
    {
      addInfo(_properties, getInfo("messages_cls"));
    }
    {
      addInfo(_properties, getInfo("ressources_cls"));
    }
    {
      addInfo(_properties, getInfo("strings_cls"));
    }
    {
      addInfo(_properties, getInfo("views_cls"));
    }
    {
      addInfo(_properties, getInfo("views_swing_cls"));
    }
    {
      addInfo(_properties, getInfo("views_swt_cls"));
    }
    {
      addInfo(_properties, getInfo("views_eclipse_cls"));
    }
    {
      addInfo(_properties, getInfo("views_dhtml_cls"));
    }
    {
      addInfo(_properties, getInfo("views_struts_cls"));
    }
    {
      addInfo(_properties, getInfo("langTable"));
    }
    {
      addInfo(_properties, getInfo("langTableMultiSelection"));
    }
    {
      addInfo(_properties, getInfo("propertiesTables"));
    }
    // propertiesTables, added last, is also the root action, so the dashboard built in
    // completeActions1 is the project's root.
    setRootAction(_properties,(LyAction) getInfo("propertiesTables"));
  }

  protected void completeRegExps()
  {
  }

  protected void completeRoutes()
  {
  }

  protected void completeSorts()
  {
  }

  protected void completeUnits()
  {
  }

  protected void completeUnitsList()
  {
  }

  protected void completePreferences()
  {
  }

  protected void completeExtraInfos()
  {
  }

  /**
   * Runs the checks after the complete steps; checkRoutes is its only step and is empty here, so a
   * subclass can add checks by overriding either method.
   */
  protected void checkInfos()
  {
    checkRoutes();
  }

  protected void checkRoutes()
  {
  }
}
