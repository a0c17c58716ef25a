package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LySort;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Metamodel for the studio: createInfos19 registers actions by name, and completeInfos later fills
 * in their parents, names, marks and parameters.
 */
public class Studio extends LyMetaModel
{

	/**
	 * Actions are looked up by name through getInfo as they are created, so an action used as the
	 * second argument must be registered before the line that uses it.
	 */
	protected void createInfos19() {
		newAction("renameGroup",null,null,"eu.w4.ac.dataBuilder.behavior.RenameGroup",null,"eu/w4/ac/dataBuilder/view/_renameGroup.xml",null);
		newAction("renameTab",null,null,"eu.w4.ac.dataBuilder.behavior.RenameTab",null,"eu/w4/ac/dataBuilder/view/_renameTab.xml",null);
		newAction("setTab",null,"eu.w4.ac.dataBuilder.command.SetTabCommand",null,null,null,null);
		newAction("refreshPreview",null,"eu.w4.ac.dataBuilder.command.RefreshPreviewCommand",null,null,null,null);

		newAction("showPreview",null,"eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand",null,null,null,"GBuilderTargetArea");
		// Passes showPreview, registered on the line above, as its second argument; moving this
		// line above that one would make the lookup run before showPreview exists.
		newAction("showCustomView",(LyAction)getInfo("showPreview"),"eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand",null,null,null,"GBuilderTargetArea");
		
		newAction("userClassInput",(LyAction)getInfo("_userInput"),"leon.control.LyUserInputController","eu.w4.ac.dataBuilder.behavior.SelectTargetClass","leon.control.builder.LyUserInputBuilder","eu/w4/ac/dataBuilder/view/_selectTargetClass.xml",null);
		newAction("userGroupInput",(LyAction)getInfo("_userInput"),"leon.control.LyUserInputController","eu.w4.ac.dataBuilder.behavior.SelectGroup","leon.control.builder.LyUserInputBuilder","eu/w4/ac/dataBuilder/view/_inputGroup.xml",null);
		newAction("userTabInput",(LyAction)getInfo("_userInput"),"leon.control.LyUserInputController","eu.w4.ac.dataBuilder.behavior.SelectTab","leon.control.builder.LyUserInputBuilder","eu/w4/ac/dataBuilder/view/_inputTab.xml",null);
		newAction("userFieldInput",(LyAction)getInfo("_userInput"),"leon.control.LyUserInputController","eu.w4.ac.dataBuilder.behavior.SelectTargetField","leon.control.builder.LyUserInputBuilder","eu/w4/ac/dataBuilder/view/_selectTargetField.xml",null);
		newAction("DndPanelAction",null,"eu.w4.ac.dataBuilder.controller.DnDPanelController",null,null,null,null);

		newAction("_childActions",(LyAction)getInfo("_actionsTable"),"leon.control.LyMultiPageTableController","eu.w4.ac.behavior.table.ChildActionsTableBehavior","leon.control.builder.LyMultiPageTableBuilder",null,"plugin_zone2");
		
		// The sort is named after _childActions and is attached to it below, so it has to follow
		// the line that registers _childActions.
		LySort childActionsSort1=new LySort("__childActions.Sort1_",null);
		// Registers the sort with the application only when no info under that name exists yet, so
		// running this again does not add a second entry.
		if (_application.getInfo("__childActions.Sort1_")==null) setApplication(childActionsSort1,_application);
		setParent(childActionsSort1,getInfo("_childActions",false));
		newCompoundAction("routesEtEtapes",null,"leon.control.LyCompoundAreaController",null,null,LyCompoundAction.Style.VERTICAL,"60 40",LyCompoundAction.Context.FIRST,LyCompoundAction.ClientContext.BOTH,"plugin_zone2");
		
		newAction("mapRoutes",(LyAction)getInfo("_map"),"eu.w4.ae.control.LyMapController","eu.w4.ac.behavior.map.RoutesMapBehavior","eu.w4.ae.control.builder.LyMapBuilder",null,null);
		
		newAction("javaClassesTable",(LyAction)getInfo("_table"),"leon.control.LyTableController","leon.app.behavior.LyTableBehavior","leon.control.builder.LyTableBuilder",null,null);
		newAction("_classesTable",(LyAction)getInfo("_multiPageTable"),"leon.control.LyMultiPageTableController","eu.w4.ac.behavior.table.ClassInfoTableBehavior","leon.control.builder.LyMultiPageTableBuilder",null,"plugin_zone2");
		
		newCompoundAction("studioClassDiagram",null,"leon.control.LyCompoundAreaController",null,null,LyCompoundAction.Style.VERTICAL,"80 20",LyCompoundAction.Context.NONE,LyCompoundAction.ClientContext.BOTH,"plugin_zone2");
		newAction("studioClassDiagramClassMap",(LyAction)getInfo("_map"),"eu.w4.ac.controller.map.ClassDiagramMapController","eu.w4.ac.behavior.map.ClassDiagramMapBehavior","eu.w4.ac.builder.other.ClassDiagramMapBuilder",null,null);
		newAction("studioClassDiagramSubClassMap",(LyAction)getInfo("_map"),"eu.w4.ae.control.LyMapController","eu.w4.ac.behavior.map.ClassDiagramSubClassMapBehavior","eu.w4.ae.control.builder.LyMapBuilder",null,null);
		
		newAction("studioMainEclipse",null,"eu.w4.ac.command.StudioMainEclipseCommand",null,null,null,null);
		newAction("_route_cls.Action13_",(LyAction)getInfo("_table"),"leon.control.LyTableController","leon.app.behavior.LyTableBehavior","leon.control.builder.LyTableBuilder",null,null);
		newAction("_route_cls.Action14_",(LyAction)getInfo("_multiPageTable"),"leon.control.LyMultiPageTableController","leon.app.behavior.LyTableBehavior","leon.control.builder.LyMultiPageTableBuilder",null,null);
		
		// Called after every action above is registered, so an override can look any of them up by
		// name.
		writeExtraInfos();

	}
	
	/**
	 * Empty by default; subclasses override it to register extra infos.
	 */
	protected void writeExtraInfos()
	{
				
	}	
	
	protected void completeInfos() {
	
		// The shared items are completed before this model's own infos.
		new Common_items(_application).completeInfos();
		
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

		// Runs after every completion step, so it sees the fully completed model.
		checkInfos();
	}

	protected void completeActions()	{
		LyCompoundAction _database_metadata_init=(LyCompoundAction)getInfo("_database_metadata_init");
		setParent(_database_metadata_init,getInfo("metadata",false));
		setName(_database_metadata_init,"META_DATA");
		setFilePrefix(_database_metadata_init,"logo_metadata");
	
		LyAction propertiesTables=(LyAction)getInfo("propertiesTables");
		setParent(propertiesTables,getInfo("properties",false));
		setName(propertiesTables,"PROPERTIES_ACTION");
		setFilePrefix(propertiesTables,"w4_small.gif");
	
		LyAction _fileEditor=(LyAction)getInfo("_fileEditor");
		setParent(_fileEditor,getInfo("editorProject",false));
		setName(_fileEditor,"LY_ACTION_SHOW_URL");
		setFilePrefix(_fileEditor,"LY_ACTION_SHOW_URL");
	
		LyAction _fileEditorRefreshFile=(LyAction)getInfo("_fileEditorRefreshFile");
		setParent(_fileEditorRefreshFile,getInfo("editorProject",false));
		setName(_fileEditorRefreshFile,"NAME_EDITOR_REFRESH_FILE");
		setFilePrefix(_fileEditorRefreshFile,"IMAGE_EDITOR_REFRESH");
	
		LyAction _fileEditorCopy=(LyAction)getInfo("_fileEditorCopy");
		setParent(_fileEditorCopy,getInfo("editorProject",false));
		setName(_fileEditorCopy,"NAME_EDITOR_COPY");
		setFilePrefix(_fileEditorCopy,"IMAGE_EDITOR_COPY");
	
		LyAction _fileEditorFind=(LyAction)getInfo("_fileEditorFind");
		setParent(_fileEditorFind,getInfo("editorProject",false));
		setName(_fileEditorFind,"NAME_EDITOR_FIND");
		setFilePrefix(_fileEditorFind,"IMAGE_EDITOR_FIND");
	
		LyAction editorStandalone=(LyAction)getInfo("editorStandalone");
		setParent(editorStandalone,getInfo("editorProject",false));
		setName(editorStandalone,"NAME_EDITOR");
		setFilePrefix(editorStandalone,"IMAGE_FILE_EDITOR");
	
		LyAction doc_type_table=(LyAction)getInfo("doc_type_table");
		setParent(doc_type_table,getInfo("specification",false));
		setName(doc_type_table,"NAME_DOC_TYPE_TABLE");
		setFilePrefix(doc_type_table,"IMAGE_DOC_TYPE_TABLE");
	
		LyAction documentationInput=(LyAction)getInfo("documentationInput");
		setParent(documentationInput,getInfo("specification",false));
		setName(documentationInput,"NAME_DOCUMENTATION_INPUT");
		setFilePrefix(documentationInput,"IMAGE_DOCUMENTATION_INPUT");
	
		LyAction generation_input=(LyAction)getInfo("generation_input");
		setParent(generation_input,getInfo("Generation",false));
		setName(generation_input,"NAME_GENERATION_INPUT_FOR");
		setFilePrefix(generation_input,"IMAGE_GENERATION");
	
		LyAction appliOpen=(LyAction)getInfo("appliOpen");
		setParent(appliOpen,getInfo("application_cls",false));
		setName(appliOpen,"ACT_OPEN_APPLICATION");
		setFilePrefix(appliOpen,"openAppli");
	
		// Mixes fixed mark numbers with the one looked up by name for APPLI_MENU.
		setMarks(appliOpen,new int[]{0,1,LyAction.getMark("APPLI_MENU",true)});
		// Min and max are both 1 here and for appliDelete. The consult and set actions below set
		// only a min.
		setMin(appliOpen,1);
		setMax(appliOpen,1);
	
		LyAction specificConsultAppli=(LyAction)getInfo("specificConsultAppli");
		setParent(specificConsultAppli,getInfo("application_cls",false));
	
		((LyObjectInfo)getInfo("_consult")).load();
	
		// _consult is loaded before the name, marks and parameters are set on
		// specificConsultAppli. The set and delete actions follow the same order with _set and
		// _delete.
		setName(specificConsultAppli,"LY_ACTION_CONSULT");
		setFilePrefix(specificConsultAppli,"LY_ACTION_CONSULT");
		setMarks(specificConsultAppli,new int[]{1,5,7,22});
		setMin(specificConsultAppli,1);
	
		addParameterDecl(specificConsultAppli,"_classInfo",LyParameterDecl.Type.CLASS,false,null);
		addParameterDecl(specificConsultAppli,"_fieldMarks",LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(specificConsultAppli,"_object",LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(specificConsultAppli,"_fieldInfo#",LyParameterDecl.Type.FIELD,false,null);
	
		LyAction specificSetAppli=(LyAction)getInfo("specificSetAppli");
		setParent(specificSetAppli,getInfo("application_cls",false));
	
		((LyObjectInfo)getInfo("_set")).load();
	
		setName(specificSetAppli,"LY_ACTION_SET");
		setFilePrefix(specificSetAppli,"LY_ACTION_SET");
		// Same marks as the consult action plus 0.
		setMarks(specificSetAppli,new int[]{0,1,5,7,22});
		setMin(specificSetAppli,1);
	
		addParameterDecl(specificSetAppli,"_classInfo",LyParameterDecl.Type.CLASS,false,null);
		addParameterDecl(specificSetAppli,"_fieldMarks",LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(specificSetAppli,"_consultMarks",LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(specificSetAppli,"_setFieldInfo#",LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(specificSetAppli,"_value#",LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(specificSetAppli,"_object",LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(specificSetAppli,"_fieldInfo#",LyParameterDecl.Type.FIELD,false,null);
		// Values for _fieldMarks and _consultMarks are added only after both are declared above.
		addParameter(specificSetAppli,"_fieldMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{4}));
		addParameter(specificSetAppli,"_consultMarks",newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{17}));
	
		// Resource values are passed as the strings "false" and "true".
		addResource(specificSetAppli,LyEnvironment.ResourceType.RESOURCE,"LY_WRITE_TOOL_LABEL","false");
		addResource(specificSetAppli,LyEnvironment.ResourceType.RESOURCE,"LY_SET_RELATION_TRANSLATE","true");
	
		LyAction appliDelete=(LyAction)getInfo("appliDelete");
		setParent(appliDelete,getInfo("application_cls",false));
	
		((LyObjectInfo)getInfo("_delete")).load();
	
		setName(appliDelete,"LY_ACTION_DELETE");
		setFilePrefix(appliDelete,"LY_ACTION_DELETE");
		setMarks(appliDelete,new int[]{1,5,LyAction.getMark("APPLI_MENU",true)});
		setMin(appliDelete,1);
		setMax(appliDelete,1);
	
		addParameterDecl(appliDelete,"_allowMulticlass",LyParameterDecl.Type.BOOLEAN,false,null);
		// Declared as BOOLEAN, but the value is passed as the string "true".
		addParameter(appliDelete,"_allowMulticlass","true");
	

		// Both call actions share the same command class. Only the actionCalled parameter tells
		// them apart, here generateAppliBehavior.
		LyAction callGenerateAppliBehavior=(LyAction)getInfo("callGenerateAppliBehavior");
		setParent(callGenerateAppliBehavior,getInfo("application_cls",false));
		setName(callGenerateAppliBehavior,"ACT_GENERATE_APPLI_BEHAVIOR");
	
		setGroup(callGenerateAppliBehavior,"GROUP_2");
	
		setMarks(callGenerateAppliBehavior,new int[]{5,LyAction.getMark("STUDIO_STANDARD",true)});
		// The command is stored with putData rather than through newAction.
		callGenerateAppliBehavior.putData("command","eu.w4.ac.command.CallGenerateBehaviorCommand",LyTag.Model.FULL);
		setMin(callGenerateAppliBehavior,1);
		setMax(callGenerateAppliBehavior,1);
	
		// The only declaration in this method whose fourth argument is true; the same holds for
		// the session variant below.
		addParameterDecl(callGenerateAppliBehavior,"actionCalled",LyParameterDecl.Type.ACTION,true,null);
		addParameter(callGenerateAppliBehavior,"actionCalled",getInfo("generateAppliBehavior"));
	
	
		LyAction callGenerateSessionBehavior=(LyAction)getInfo("callGenerateSessionBehavior");
		setParent(callGenerateSessionBehavior,getInfo("application_cls",false));
		setName(callGenerateSessionBehavior,"ACT_GENERATE_SESSION_BEHAVIOR");
	
		setGroup(callGenerateSessionBehavior,"GROUP_2");
	
		setMarks(callGenerateSessionBehavior,new int[]{5,LyAction.getMark("STUDIO_STANDARD",true)});
		callGenerateSessionBehavior.putData("command","eu.w4.ac.command.CallGenerateBehaviorCommand",LyTag.Model.FULL);
		setMin(callGenerateSessionBehavior,1);
		setMax(callGenerateSessionBehavior,1);
	
		addParameterDecl(callGenerateSessionBehavior,"actionCalled",LyParameterDecl.Type.ACTION,true,null);
		// Points the shared command at generateSessionBehavior instead of generateAppliBehavior.
		addParameter(callGenerateSessionBehavior,"actionCalled",getInfo("generateSessionBehavior"));
		
		// The remaining actions are completed in completeActions1, after the ones above.
		completeActions1();
	
	}
}
