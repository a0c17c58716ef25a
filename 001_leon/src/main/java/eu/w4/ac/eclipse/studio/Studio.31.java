package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Configures the studio's builder, model, navigation and Java windows and
 * their actions, parameters and resources, then hands over to the next
 * configuration step.
 */
public class Studio extends LyMetaModel {

	/**
	 * Configures the builder, model window, navigation window and navigation tree actions under
	 * studio, then continues with completeActions42.
	 */
	protected void completeActions41()
	{
		// 		LyCompoundAction@ {studio} GBuilder
		LyCompoundAction _GBuilder = (LyCompoundAction) getInfo("GBuilder"); 
		setParent(_GBuilder, getInfo("studio", false)); 
		setName(_GBuilder, "BUILDER_TAB_NAME"); 
		setFilePrefix(_GBuilder, "DATA_BUILDER"); 
		// The mark list mixes literal numbers with a mark looked up by name through
		// LyAction.getMark. studioNavigationWindow uses the same list.
		setMarks(_GBuilder, new int [] { 6, 13, 17, LyAction.getMark("GUI_ONLY", true) }); 
		{ 
			addSubAction(_GBuilder, (LyAction) getInfo("GBuilderTools")); 
		} 
		{ 
			addSubAction(_GBuilder, (LyAction) getInfo("GBuilderWorkPanel")); 
		} 

		// 		LyAction@ {studio} studioModelWindow
		LyAction _studioModelWindow = (LyAction) getInfo("studioModelWindow"); 
		setParent(_studioModelWindow, getInfo("studio", false)); 
		((LyObjectInfo) getInfo("_dashboard")).load(); 
		setName(_studioModelWindow, "ACTION_MODELISATION"); 
		setFilePrefix(_studioModelWindow, "classe.gif"); 
		setMarks(_studioModelWindow, new int [] { 1, 13 }); 
		{ 
			addAction(_studioModelWindow, (LyAction) getInfo("_classesTable")); 
		} 
		{ 
			addAction(_studioModelWindow, (LyAction) getInfo("fieldsTable")); 
		} 
		{ 
			addAction(_studioModelWindow, (LyAction) getInfo("_actionsTable")); 
		} 
		{ 
			addAction(_studioModelWindow, (LyAction) getInfo("routesEtEtapes")); 
		} 
		addParameterDecl(_studioModelWindow, "_useSingleView", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_studioModelWindow, "_defaultAction", LyParameterDecl.Type.ACTION, false, null);
		// _defaultAction and _defaultAction# are declared as separate parameters, because the
		// suffix makes a distinct key. _classInfo and _classInfo## on the tree follow the same
		// pattern.
		addParameterDecl(_studioModelWindow, "_defaultAction#", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(_studioModelWindow, "_useExpandBar", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_studioModelWindow, "_openExpandBars", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_studioModelWindow, "_useTabs", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_studioModelWindow, "_showAsTree", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_studioModelWindow, "_searchTool", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_studioModelWindow, "_searchClassInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_studioModelWindow, "_socialTool", LyParameterDecl.Type.BOOLEAN, false, null);
		// Only six of the ten declared parameters get a value. _defaultAction, _defaultAction#,
		// _openExpandBars and _searchClassInfo stay declared with none.
		addParameter(_studioModelWindow, "_useSingleView", "true"); 
		addParameter(_studioModelWindow, "_useExpandBar", "false"); 
		addParameter(_studioModelWindow, "_useTabs", "true"); 
		addParameter(_studioModelWindow, "_showAsTree", "false"); 
		addParameter(_studioModelWindow, "_searchTool", "false"); 
		addParameter(_studioModelWindow, "_socialTool", "false"); 
		addResource(_studioModelWindow, LyEnvironment.ResourceType.RESOURCE, "LY_TREE_VALIDITY", "false"); 

		// 		LyCompoundAction@ {studio} studioNavigationWindow
		LyCompoundAction _studioNavigationWindow = (LyCompoundAction) getInfo("studioNavigationWindow"); 
		setParent(_studioNavigationWindow, getInfo("studio", false)); 
		setName(_studioNavigationWindow, "ACTION_NAVIGATION"); 
		setFilePrefix(_studioNavigationWindow, "tree"); 
		setMarks(_studioNavigationWindow, new int [] { 6, 13, 17, LyAction.getMark("GUI_ONLY", true) }); 
		{ 
			addSubAction(_studioNavigationWindow, (LyAction) getInfo("actions_details")); 
		} 
		{ 
			addSubAction(_studioNavigationWindow, (LyAction) getInfo("_preview_action")); 
		} 
		// 			LyCompoundAction@ {studioNavigationWindow} actions_details
		LyCompoundAction _actions_details = (LyCompoundAction) getInfo("actions_details"); 
		setParent(_actions_details, getInfo("studioNavigationWindow", false)); 
		setMarks(_actions_details, new int [] { 6, 13 }); 
		{ 
			addSubAction(_actions_details, (LyAction) getInfo("studioTreeAction")); 
		} 
		{ 
			// _actionParameterForm is attached here, but its parent, name and marks are set only
			// at the start of completeActions42, so this list refers to it before it is
			// configured.
			addSubAction(_actions_details, (LyAction) getInfo("_actionParameterForm")); 
		} 
		// 				LyAction@ {actions_details} studioTreeAction
		LyAction _studioTreeAction = (LyAction) getInfo("studioTreeAction"); 
		setParent(_studioTreeAction, getInfo("actions_details", false)); 
		((LyObjectInfo) getInfo("_tree")).load(); 
		setName(_studioTreeAction, "NAVIGATION_TREE"); 
		setFilePrefix(_studioTreeAction, "tree"); 
		setMarks(_studioTreeAction, new int [] { 1, 13, 17, 18 }); 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("createActionBaseWizard")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("createCompound")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("createTabaction")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("createActionRef")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("generateGui")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("consultAction")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("setAction")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("copyActionRef")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("deleteAction")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("treea_moveActionUp")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("treea_moveActionDown")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("setActionsSelectCount")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("setActionsAspect")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("setActionsAccess")); 
		} 
		{ 
			addAction(_studioTreeAction, (LyAction) getInfo("setActionsResources")); 
		} 
		addParameterDecl(_studioTreeAction, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_studioTreeAction, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_studioTreeAction, "_classInfo##", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_studioTreeAction, "_filter##", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_studioTreeAction, "_sort#", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(_studioTreeAction, "_discoverOnclick", LyParameterDecl.Type.BOOLEAN, false, null);
		// _discoverOnclick is the only tree parameter given a value, so the class, filter and sort
		// parameters stay unset.
		addParameter(_studioTreeAction, "_discoverOnclick", "false"); 
		addResource(_studioTreeAction, LyEnvironment.ResourceType.RESOURCE, "LY_SELECTION_MODE", "SINGLE"); 
		addResource(_studioTreeAction, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true"); 
		// 					LyAction@ {studioTreeAction} generateGui
		LyAction _generateGui = (LyAction) getInfo("generateGui"); 
		setParent(_generateGui, getInfo("studioTreeAction", false)); 
		setName(_generateGui, "ACT_GENERATE_GUI"); 
		setGroup(_generateGui, "GROUP_ACTION_CREATION"); 
		setMarks(_generateGui, new int [] { 1 }); 
		// The command is given as a fully qualified class name inside a string, so the compiler
		// does not catch a renamed or moved class. The same holds for save_application's command.
		_generateGui.putData("command", "eu.w4.ac.command.GenerateGuiCommand", LyTag.Model.FULL); 
		setMin(_generateGui, 0); 
		setShortcut(_generateGui, "g"); 
		// 					LyAction@ {studioTreeAction} treea_moveActionUp
		LyAction _treea_moveActionUp = (LyAction) getInfo("treea_moveActionUp"); 
		setParent(_treea_moveActionUp, getInfo("studioTreeAction", false)); 
		((LyObjectInfo) getInfo("moveActionUp")).load(); 
		setName(_treea_moveActionUp, "ACT_MOVE_ACTION_UP"); 
		setGroup(_treea_moveActionUp, "GROUP_ACTION_EDITION"); 
		setFilePrefix(_treea_moveActionUp, "previous"); 
		setMarks(_treea_moveActionUp, new int [] { 1, LyAction.getMark("LITE", true), LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT", true) }); 
		// The move-up and move-down actions share the same group, marks and a min of 1. They
		// differ only in name, icon prefix and filter, so keep the pair in step.
		setMin(_treea_moveActionUp, 1); 
		setFilter(_treea_moveActionUp, (LyFilter) getInfo("upFilter")); 
		// 					LyAction@ {studioTreeAction} treea_moveActionDown
		LyAction _treea_moveActionDown = (LyAction) getInfo("treea_moveActionDown"); 
		setParent(_treea_moveActionDown, getInfo("studioTreeAction", false)); 
		((LyObjectInfo) getInfo("moveActionDown")).load(); 
		setName(_treea_moveActionDown, "ACT_MOVE_ACTION_DOWN"); 
		setGroup(_treea_moveActionDown, "GROUP_ACTION_EDITION"); 
		setFilePrefix(_treea_moveActionDown, "next"); 
		setMarks(_treea_moveActionDown, new int [] { 1, LyAction.getMark("LITE", true), LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT", true) }); 
		setMin(_treea_moveActionDown, 1); 
		setFilter(_treea_moveActionDown, (LyFilter) getInfo("downFilter")); 
					{ 
						// The configuration runs as a chain of methods. completeActions42 must run
						// after everything above, and it ends by calling completeActions43, so
						// dropping or reordering a call skips every later step.
						completeActions42();
					}
				}
	
	/**
	 * Configures the parameter form, the data modeler details compound, the Java window with its
	 * two tables and save_application, then continues with completeActions43.
	 */
	protected void completeActions42()
	{
				// 				LyAction@ {actions_details} _actionParameterForm
		LyAction __actionParameterForm = (LyAction) getInfo("_actionParameterForm"); 
		setParent(__actionParameterForm, getInfo("actions_details", false)); 
		((LyObjectInfo) getInfo("_canvas")).load(); 
		setName(__actionParameterForm, "ACTION_PARAMETERS_FOR_ACTIONS"); 
		setFilePrefix(__actionParameterForm, "action"); 
		setMarks(__actionParameterForm, new int [] { 1, LyAction.getMark("LITE", true) }); 
		// _javaName is declared here but given no value.
		addParameterDecl(__actionParameterForm, "_javaName", LyParameterDecl.Type.STRING, false, null);
			{ 
				// 			LyCompoundAction@ {studio} data_modeler_actions_details
				LyCompoundAction _data_modeler_actions_details = (LyCompoundAction) getInfo("data_modeler_actions_details"); 
				setParent(_data_modeler_actions_details, getInfo("studio", false)); 
				// This uses the same ACTION_NAVIGATION name and tree prefix as
				// studioNavigationWindow. The two compounds set them separately, so changing one
				// leaves the other unchanged.
				setName(_data_modeler_actions_details, "ACTION_NAVIGATION"); 
				setFilePrefix(_data_modeler_actions_details, "tree"); 
				setMarks(_data_modeler_actions_details, new int [] { 6, 13 }); 
				{ 
					// This is the same _actionParameterForm instance already added under
					// actions_details, and its setParent names actions_details. Nothing here
					// reparents it, so it now sits under two compounds.
					addSubAction(_data_modeler_actions_details, (LyAction) getInfo("_actionParameterForm")); 
				} 
				{ 
					addSubAction(_data_modeler_actions_details, (LyAction) getInfo("_preview_action")); 
				} 
			}
					
					// 		LyCompoundAction@ {studio} studioJavaWindow
		LyCompoundAction _studioJavaWindow = (LyCompoundAction) getInfo("studioJavaWindow"); 
		setParent(_studioJavaWindow, getInfo("studio", false)); 
		// studioJavaWindow and its javaTable both use the name CLASS_JAVA.
		setName(_studioJavaWindow, "CLASS_JAVA"); 
		setFilePrefix(_studioJavaWindow, "java.gif"); 
		setMarks(_studioJavaWindow, new int [] { 6, 13, LyAction.getMark("STUDIO_STANDARD", true) }); 
		{ 
			addSubAction(_studioJavaWindow, (LyAction) getInfo("javaTable")); 
		} 
		{ 
			addSubAction(_studioJavaWindow, (LyAction) getInfo("library_table")); 
		} 
		// 			LyAction@ {studioJavaWindow} javaTable
		LyAction _javaTable = (LyAction) getInfo("javaTable"); 
		setParent(_javaTable, getInfo("studioJavaWindow", false)); 
		((LyObjectInfo) getInfo("_table")).load(); 
		setName(_javaTable, "CLASS_JAVA"); 
		setFilePrefix(_javaTable, "java"); 
		setMarks(_javaTable, new int [] { 1, 13, 18, 22 }); 
		{ 
			addAction(_javaTable, (LyAction) getInfo("add_java_class")); 
		} 
		addParameterDecl(_javaTable, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(_javaTable, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_javaTable, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_javaTable, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_javaTable, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_javaTable, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(_javaTable, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_javaTable, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_javaTable, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_javaTable, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		// For a CHOICE declaration, the last argument lists the choices separated by spaces.
		// _displayList below is set to CHOOSE, one of its three entries.
		addParameterDecl(_javaTable, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(_javaTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_javaTable, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(_javaTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_javaTable, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_javaTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameter(_javaTable, "_displayList", "CHOOSE"); 
		addParameter(_javaTable, "_displayListShowFieldLabels", "false"); 
		addParameter(_javaTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int []{ 9, }));
		addParameter(_javaTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int []{ 10, }));
		addParameter(_javaTable, "_openFilter", "false"); 
		addParameter(_javaTable, "_allowNavigation", "true"); 
		addParameter(_javaTable, "_displayEmptyRows", "true"); 
		addParameter(_javaTable, "_showGroupsInHeaders", "false"); 
		// These two values are info objects fetched with getInfo, while the other parameters get
		// strings or bit sets.
		addParameter(_javaTable, "_classFilter", getInfo("navigationJavaTableFilter")); 
		addParameter(_javaTable, "_classInfo", getInfo("java_cls")); 
		// 				LyAction@ {javaTable} add_java_class
		LyAction _add_java_class = (LyAction) getInfo("add_java_class"); 
		setParent(_add_java_class, getInfo("javaTable", false)); 
		((LyObjectInfo) getInfo("_userInput")).load(); 
		setName(_add_java_class, "ACT_ADD_JAVACLASS"); 
		setFilePrefix(_add_java_class, "addClass"); 
		setMarks(_add_java_class, new int [] { 1, 5, 6, 18, 22 }); 
		// 			LyAction@ {studioJavaWindow} library_table
		LyAction _library_table = (LyAction) getInfo("library_table"); 
		setParent(_library_table, getInfo("studioJavaWindow", false)); 
		((LyObjectInfo) getInfo("_table")).load(); 
		setName(_library_table, "ACT_LIBRARY_TABLE"); 
		setFilePrefix(_library_table, "library"); 
		setMarks(_library_table, new int [] { 1, 13, 17, 18, 22, LyAction.getMark("LITE", true) }); 
		// These declarations repeat javaTable's one for one, including the true flag on _classInfo
		// alone, so keep the two lists in step.
		addParameterDecl(_library_table, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(_library_table, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_library_table, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_library_table, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_library_table, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_library_table, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(_library_table, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_library_table, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_library_table, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_library_table, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_library_table, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(_library_table, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_library_table, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(_library_table, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_library_table, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_library_table, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameter(_library_table, "_displayList", "CHOOSE"); 
		addParameter(_library_table, "_displayListShowFieldLabels", "false"); 
		addParameter(_library_table, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int []{ 9, }));
		addParameter(_library_table, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int []{ 10, }));
		addParameter(_library_table, "_openFilter", "false"); 
		addParameter(_library_table, "_allowNavigation", "true"); 
		addParameter(_library_table, "_displayEmptyRows", "true"); 
		addParameter(_library_table, "_showGroupsInHeaders", "false"); 
		// Unlike javaTable, library_table gets no _classFilter value. Besides its class, it only
		// adds a drag-and-drop resource.
		addParameter(_library_table, "_classInfo", getInfo("library_cls")); 
		addResource(_library_table, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true"); 

		// 		LyAction@ {studio} save_application
		LyAction _save_application = (LyAction) getInfo("save_application"); 
		setParent(_save_application, getInfo("studio", false)); 
		setName(_save_application, "ACT_SAVE_APPLICATION"); 
		setFilePrefix(_save_application, "saveAppli"); 
		setMarks(_save_application, new int [] { 1 }); 
		_save_application.putData("command", "eu.w4.ac.command.SaveApplicationCommand", LyTag.Model.FULL); 
		setMin(_save_application, 0); 
		// save_application sets both min and max to 0, whereas generateGui sets only a min of 0.
		setMax(_save_application, 0); 
		setShortcut(_save_application, "s"); 
		completeActions43();
			
	}
	 
}
