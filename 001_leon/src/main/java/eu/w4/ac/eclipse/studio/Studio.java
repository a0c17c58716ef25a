package eu.w4.ac.eclipse.studio;

import leon.app.LyApplication;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyInclude;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyStandardInclude;
import leon.info.LyTextFieldInfo;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLocation;

/**
 * Metamodel for the studio. createInfos builds its infos in declaration order, and later entries
 * look up earlier ones by name.
 */
public class Studio extends LyMetaModel
{
	public Studio()
	{
	}

	//=================================================================
	@Override
	public void load(LyApplication application)
	{
		// The standard include is loaded only when the application has no info under this name, so
		// several metamodels loading into one application never load it twice.
		if ( application.getInfo("_leonStandardInclude") == null )
		{
			new LyStandardInclude().load(application);
		}

		// Runs after the standard include is in place, so the include can be looked up again
		// below.
		super.load(application);
		
		LyObjectInfo rootElement =
			(LyObjectInfo) getInfo("studio");
		setRootElement(rootElement);

		// instanceof is false for null too, so a missing or non-project "studio" skips attaching
		// the standard include.
		if ( rootElement instanceof LyProject )
		{
			LyProject standardInclude = (LyProject)
				application.getInfo("_leonStandardInclude");	
			addProject((LyProject) rootElement, standardInclude);
		}
	}

	//=================================================================
	@Override
	protected void createInfos()
	{
		// Created first: every include and location below is parented to "studio" through getInfo.
		newProject("studio", null,
			null,
				"eu.w4.ac.behavior.other.ApplicationBehavior",
				"eu.w4.ac.behavior.other.SessionBehavior");

		LyInclude __Includeeu_w4_ac_tools_metadata = 
			new LyInclude("_Includeeu.w4.ac.tools.metadata",
			"eu.w4.ac.tools.metadata",
			"eu.w4.ac.tools.metadata.Metadata",
			null,
			true);
		__Includeeu_w4_ac_tools_metadata.setXmlFile("eu/w4/ac/tools/metadata/info/_metadata.xml");
		// Registration with the application is skipped when an info of this id already exists, so
		// an include shared by other metamodels stays registered once. It is still parented to
		// "studio" either way. The same pattern repeats for each include, location and sort below.
		if ( _application.getInfo("_Includeeu.w4.ac.tools.metadata") == null )
			{
			  setApplication(__Includeeu_w4_ac_tools_metadata, _application);
			}
		setParent(__Includeeu_w4_ac_tools_metadata, getInfo("studio", false));
			
		newCompoundAction("_database_metadata_init");

		newClassInfo("driver_cls");

		newTextFieldInfo("driver_url_format");

		LyInclude __Includeeu_w4_ac_tools_properties = 
			new LyInclude("_Includeeu.w4.ac.tools.properties",
			"eu.w4.ac.tools.properties",
			"eu.w4.ac.tools.properties.Properties",
			null,
			true);
		__Includeeu_w4_ac_tools_properties.setXmlFile("eu/w4/ac/tools/properties/info/_properties.xml");
		if ( _application.getInfo("_Includeeu.w4.ac.tools.properties") == null )
			{
			  setApplication(__Includeeu_w4_ac_tools_properties, _application);
			}
		setParent(__Includeeu_w4_ac_tools_properties, getInfo("studio", false));
			
		newAction("propertiesTables");

		newClassInfo("lang_cls");

		newClassInfo("strings_cls");

		newClassInfo("messages_cls");

		newClassInfo("files_cls");

		newClassInfo("images_cls");

		newClassInfo("fonts_cls");

		newClassInfo("colors_cls");

		newClassInfo("ressources_cls");

		newRelationFieldInfo("property_lang");

		newClassInfo("app_strings_cls");

		LyInclude __Includeeu_w4_editor = 
			new LyInclude("_Includeeu.w4.editor",
			"eu.w4.editor",
			"eu.w4.editor.Editor",
			null,
			true);
		__Includeeu_w4_editor.setXmlFile("eu/w4/editor/info/editor.xml");
		if ( _application.getInfo("_Includeeu.w4.editor") == null )
			{
			  setApplication(__Includeeu_w4_editor, _application);
			}
		setParent(__Includeeu_w4_editor, getInfo("studio", false));
			
		newAction("_fileEditor");

		newAction("_fileEditorRefreshFile");

		newAction("_fileEditorCopy");

		newAction("_fileEditorFind");

		newAction("editorStandalone");

		LyInclude __Includeeu_w4_documentation_specification = 
			new LyInclude("_Includeeu.w4.documentation.specification",
			"eu.w4.documentation.specification",
			"eu.w4.documentation.specification.Specification",
			null,
			true);
		__Includeeu_w4_documentation_specification.setXmlFile("eu/w4/documentation/specification/info/specification.xml");
		if ( _application.getInfo("_Includeeu.w4.documentation.specification") == null )
			{
			  setApplication(__Includeeu_w4_documentation_specification, _application);
			}
		setParent(__Includeeu_w4_documentation_specification, getInfo("studio", false));
			
		newAction("doc_type_table");

		newAction("documentationInput");

		newClassInfo("docType");

		LyInclude __Includeeu_w4_documentation_generation = 
			new LyInclude("_Includeeu.w4.documentation.generation",
			"eu.w4.documentation.generation",
			"eu.w4.documentation.generation.Generation",
			null,
			true);
		__Includeeu_w4_documentation_generation.setXmlFile("eu/w4/documentation/generation/info/generation.xml");
		if ( _application.getInfo("_Includeeu.w4.documentation.generation") == null )
			{
			  setApplication(__Includeeu_w4_documentation_generation, _application);
			}
		setParent(__Includeeu_w4_documentation_generation, getInfo("studio", false));
			
		newAction("generation_input");

		new Common_items(_application).createInfos();

		LyLocation _loc_studio_iniFile =
			(LyLocation) getInfo("loc_studio_iniFile", false);
		// An existing location of this name is reused rather than replaced.
		if ( _loc_studio_iniFile == null )
		{
			_loc_studio_iniFile =
				new LyGenLocation("loc_studio_iniFile", "eu.w4.ac.peer.iniFile.IniFileDataProvider", false);
		}
		if ( _application.getInfo("loc_studio_iniFile") == null )
			setApplication(_loc_studio_iniFile, _application);
		setParent(_loc_studio_iniFile, getInfo("studio", false));

			LyLocation _loc_studio =
				(LyLocation) getInfo("loc_studio", false);
			if ( _loc_studio == null )
			{
				_loc_studio =
					new LyGenLocation("loc_studio", "eu.w4.ac.peer.info.XMLInfoDataProvider", false);
			}
			if ( _application.getInfo("loc_studio") == null )
				setApplication(_loc_studio, _application);
			setParent(_loc_studio, getInfo("studio", false));

		// Must precede objectinfo_cls, which looks up info_cls by name and would get nothing if
		// the order were swapped.
		newClassInfo("info_cls", null,
			null,
			"eu.w4.ac.src.infos.Info_cls",
			"eu.w4.ac.behavior.form.InfoBehavior",
			true,
			false,
			null);

		newTextFieldInfo("info_id", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		newRelationFieldInfo("info_parent", null,
			null,
			null,
			false,
			false,
			LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION,
			null,
			false,
			false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		newRelationFieldInfo("info_project", null,
			null,
			null,
			false,
			false,
			LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION,
			null,
			false,
			false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		newFileFieldInfo("info_file", null,
			null,
			null,
			null,
			"files",
			null,
			null);

		newTextFieldInfo("info_commentsStart", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		newTextFieldInfo("info_commentsEnd", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		newChoiceFieldInfo("info_isIncluded", null,
			null,
			false,
			LyChoiceFieldInfo.SortBy.INDEX,
			LyChoiceFieldInfo.Type.BOOLEAN,
			false);

		newChoiceOptionGroup("_info_isIncluded.ChoiceOptionGroup1_", null,
			null,
			null);

		// Of the two options, only this one passes true in the fifth argument. This is the reverse
		// of objectinfo_isLoaded, where the "true" option carries it.
		newChoiceOption("info_isIncluded.false", "FALSE",
			null,
			"false",
			true,
			false,
			false,
			false);

		newChoiceOption("info_isIncluded.true", "TRUE",
			null,
			"true",
			false,
			false,
			false,
			false);

		// info_cls is passed in both the second and third positions.
		newClassInfo("objectinfo_cls",
			(LyClassInfo) getInfo("info_cls"),
			(LyClassInfo) getInfo("info_cls"),
			"eu.w4.ac.src.infos.Objectinfo_cls",
			"eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior",
			true,
			false,
			null);

		newTextFieldInfo("objectinfo_name", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		newTextFieldInfo("objectinfo_alias", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		newTextFieldInfo("objectinfo_group", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		newRelationFieldInfo("objectinfo_data", null,
			null,
			null,
			true,
			false,
			LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.COMPOSITION,
			null,
			true,
			false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		newChoiceFieldInfo("objectinfo_isLoaded", null,
			null,
			false,
			LyChoiceFieldInfo.SortBy.INDEX,
			LyChoiceFieldInfo.Type.BOOLEAN,
			false);

		newChoiceOptionGroup("_objectinfo_isLoaded.ChoiceOptionGroup1_", null,
			null,
			null);

		newChoiceOption("objectinfo_isLoaded.false", "FALSE",
			null,
			"false",
			false,
			false,
			false,
			false);

		// The fifth argument is true here and false for the "false" option, the opposite of
		// info_isIncluded.
		newChoiceOption("objectinfo_isLoaded.true", "TRUE",
			null,
			"true",
			true,
			false,
			false,
			false);

		// Parented to objectinfo_cls, so it must come after that class is created.
		LySort _sortByName = 
			new LySort("sortByName", null);
		if ( _application.getInfo("sortByName") == null )
			{
			  setApplication(_sortByName, _application);
			}
		setParent(_sortByName, getInfo("objectinfo_cls", false));

		newClassInfo("action_ref_cls", null,
			null,
			null,
			null,
			false,
			false,
			null);

		newTextFieldInfo("action_ref_id", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		newClassInfo("application_cls", null,
			null,
			"eu.w4.ac.src.applications.Application_cls",
			"eu.w4.ac.behavior.form.ApplicationClassBehavior",
			false,
			false,
			null);

		newTextFieldInfo("application_id", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		// Accepts one or more segments of letters, digits and underscores joined by single dots.
		// For example, "eu.w4.ac" and "app_1" match, while "", ".ac", "ac." and "eu..ac" do not.
		newRegExp("_application_id.RegExp1_",
			"([a-zA-Z0-9_]+[.])*[a-zA-Z0-9_]+");

		newTextFieldInfo("application_name", null,
			null,
			false,
			LyTextFieldInfo.Type.STANDARD);

		// Both directory fields pass "dir" where info_file passes null.
		newFileFieldInfo("application_base_directory", null,
			null,
			"dir",
			null,
			"files",
			null,
			null);

		newFileFieldInfo("application_directory", null,
			null,
			"dir",
			null,
			"files",
			null,
			null);

		newRelationFieldInfo("application_all_langues", null,
			null,
			null,
			true,
			false,
			LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION,
			null,
			false,
			false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		newRelationFieldInfo("application_langue", null,
			null,
			null,
			false,
			false,
			LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION,
			null,
			false,
			false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		newRelationFieldInfo("application_appbehav", null,
			null,
			null,
			false,
			false,
			LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION,
			null,
			false,
			false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		newRelationFieldInfo("application_sessbehav", null,
			null,
			null,
			false,
			false,
			LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION,
			null,
			false,
			false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		createInfos1();
	}

}
