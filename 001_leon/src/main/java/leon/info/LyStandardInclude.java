package leon.info;

import leon.info.misc.LyParameterDecl;

/**
 * Standard metamodel of the engine, loaded before the metamodel of an application: the project
 * "_leonStandardInclude" with the standard actions (consultation, creation, setting, deletion,
 * tables, trees, login, dashboard...) that the engine and the application models use as
 * templates, each with its controller, behavior and builder. Application actions refer to them by
 * id, and getActionWithId finds them.
 */
public class LyStandardInclude extends LyMetaModel
{
	static final String CONTROL = "leon.control.";
	static final String BUILDER = "leon.control.builder.";
	static final String BEHAVIOR = "leon.app.behavior.";

	/**
	 * The standard actions: id, controller, behavior, builder (class names relative to the engine
	 * packages, or qualified).
	 */
	static final String[][] ACTIONS = {
		{LyAction.ID_CONSULT, CONTROL + "LyConsultController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyConsultBuilder"},
		{LyAction.ID_CREATE, CONTROL + "LyCreateController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyCreateBuilder"},
		{LyAction.ID_CLONE, CONTROL + "LyCreateController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyCreateBuilder"},
		{LyAction.ID_SET, CONTROL + "LySetController", BEHAVIOR + "LyClassBehavior", BUILDER + "LySetBuilder"},
		{LyAction.ID_DELETE, CONTROL + "LyDeleteController", BEHAVIOR + "LyClassBehavior", null},
		{LyAction.ID_TABLE, CONTROL + "LyTableController", BEHAVIOR + "LyTableBehavior", BUILDER + "LyTableBuilder"},
		{LyAction.ID_MULTI_PAGE_TABLE, CONTROL + "LyMultiPageTableController", BEHAVIOR + "LyTableBehavior", BUILDER + "LyMultiPageTableBuilder"},
		{"_editTable", CONTROL + "LyEditTableController", BEHAVIOR + "LyEditTableBehavior", BUILDER + "LyEditTableBuilder"},
		{LyAction.ID_TREE, CONTROL + "LyTreeController", BEHAVIOR + "LyTreeBehavior", BUILDER + "LyTreeBuilder"},
		{"_outline", CONTROL + "LyOutlineController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyOutlineBuilder"},
		{LyAction.ID_LOGIN, CONTROL + "LyLoginController", BEHAVIOR + "LyLoginBehavior", BUILDER + "LyLoginBuilder"},
		{LyAction.ID_DASHBOARD, CONTROL + "LyDashboardController", BEHAVIOR + "LyDashboardBehavior", BUILDER + "LyDashboardBuilder"},
		{LyAction.ID_PASSWORD, CONTROL + "LyPasswordController", BEHAVIOR + "LyPasswordBehavior", BUILDER + "LyUserInputBuilder"},
		{"_userInput", CONTROL + "LyUserInputController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LyUserInputBuilder"},
		{LyAction.ID_USER_INPUT, CONTROL + "LyUserInputController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LyUserInputBuilder"},
		{LyAction.ID_PRINT, CONTROL + "LyPrintController", BEHAVIOR + "LyPrintBehavior", BUILDER + "LyPrintBuilder"},
		// the print of the objects in a PDF file the user chooses
		{"_printPdf", CONTROL + "LyPrintPdfController", BEHAVIOR + "LyPrintBehavior", null},
		{LyAction.ID_IMPORT, CONTROL + "LyImportController", BEHAVIOR + "LyImportBehavior", BUILDER + "LyImportBuilder"},
		{LyAction.ID_IMPORT_TABLE, CONTROL + "LyImportTableController", BEHAVIOR + "LyImportTableBehavior", BUILDER + "LyImportTableBuilder"},
		{LyAction.ID_EXPORT, CONTROL + "LyExportController", BEHAVIOR + "LyExportBehavior", BUILDER + "LyExportBuilder"},
		{LyAction.ID_MAIL, CONTROL + "LyMailController", BEHAVIOR + "LyMailBehavior", BUILDER + "LyMailBuilder"},
		{LyAction.ID_WAITING_VIEW, CONTROL + "LyWaitController", BEHAVIOR + "LyWaitBehavior", BUILDER + "LyWaitBuilder"},
		{LyAction.ID_TEXT, CONTROL + "LyTextController", BEHAVIOR + "LyTextBehavior", BUILDER + "LyTextBuilder"},
		{LyAction.ID_REPORTING, CONTROL + "LyReportingController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyReportingBuilder"},
		{LyAction.ID_XREF, CONTROL + "LyXRefAreaController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyCompoundAreaBuilder"},
		{LyAction.ID_CHART, CONTROL + "LyChartController", BEHAVIOR + "LyChartBehavior", BUILDER + "LyChartBuilder"},
		{"_graphicalChart", CONTROL + "LyGraphicalChartController", BEHAVIOR + "LyChartBehavior", BUILDER + "LyGraphicalChartBuilder"},
		// the table of the values drawn by a graphical chart (its controller is the chart's own)
		{"__chartDataTable", null, BEHAVIOR + "LyChartBehavior", null},
		// the list of the objects of a view's context
		{LyAction.ID_CONTEXT, CONTROL + "LyContextListController", BEHAVIOR + "LyTableBehavior", BUILDER + "LyContextListBuilder"},
		{LyAction.ID_CANVAS, CONTROL + "LyCanvasController", BEHAVIOR + "LyCanvasBehavior", BUILDER + "LyCanvasBuilder"},
		{"_createSticker", CONTROL + "LyCreateStickerController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyCreateStickerBuilder"},
		{LyAction.ID_SELECT, CONTROL + "LySelectController", BEHAVIOR + "LyClassBehavior", BUILDER + "LySelectBuilder"},
		{LyAction.ID_SELECT_BY_NAME, CONTROL + "LySelectByNameController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LySelectBuilder"},
		{LyAction.ID_SELECT_FILE, CONTROL + "LySelectFileController", BEHAVIOR + "LyUserInputBehavior", null},
		{LyAction.ID_CONSULT_RELATION_TABLE, CONTROL + "form.LyRelationTableController", BEHAVIOR + "LyTableBehavior", BUILDER + "LyTableBuilder"},
		{LyAction.ID_SET_RELATION_TABLE, CONTROL + "form.LyRelationTableController", BEHAVIOR + "LyEditTableBehavior", BUILDER + "LyEditTableBuilder"},
		{LyAction.ID_SORT_WIZARD, CONTROL + "LySortWizardController", BEHAVIOR + "LySortWizardBehavior", BUILDER + "LySortWizardBuilder"},
		{LyAction.ID_FAST_FILTER, CONTROL + "LyFastFilterController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LySimpleFilterBuilder"},
		{"__multi_filter_new", CONTROL + "LyMultiFilterController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyMultiFilterBuilder"},
		// the panels of a table or panel: the find bar (Edit > Find...), the new and the set filter
		// (Display > Filter), the choice of the columns (its controller builds and handles its own form)
		{"__find", CONTROL + "LyFindController", BEHAVIOR + "LyFindBehavior", BUILDER + "LyFindBuilder"},
		{"_filter_new", CONTROL + "LyFilterController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyFilterBuilder"},
		{"_filter_set", CONTROL + "LyFilterController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyFilterBuilder"},
		{LyAction.ID_CHOOSE, CONTROL + "LyChooseFieldsController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LyUserInputBuilder"},
		// the forms of Display > Preferences > Save... and Delete... (their controller sets their behavior and builder)
		{"__savePreference", CONTROL + "LyUserInputController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LyUserInputBuilder"},
		{"__deletePreference", CONTROL + "LyUserInputController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LyUserInputBuilder"},
		{LyAction.ID_MAP, "eu.w4.ae.control.LyMapController", "eu.w4.ae.app.behavior.LyMapBehavior", "eu.w4.ae.control.builder.LyMapBuilder"},
		{LyAction.ID_GANTT, "eu.w4.ae.control.LyGanttController", "eu.w4.ae.app.behavior.LyGanttBehavior", "eu.w4.ae.control.builder.LyGanttBuilder"},
		// the print of the Gantt chart of the controller invoking it, in a PDF file shown
		{"_printGantt", "eu.w4.ae.control.print.xslfo.LyPrintGanttController", BEHAVIOR + "LyClassBehavior", null},
		// the collaboration between the sessions of the users (views with HANDLE_SOCIAL_BEHAVIOR):
		// the table of the other sessions' users, a message to them and its window in their
		// sessions, a chat (its tabs in the social table; the window of a conversation, which the
		// application's chat tool, of LyChatAskController, opens in each session), the share of the session, an object
		// and a file sent and their windows in the receiving session
		{"_social", CONTROL + "LyTableController", BEHAVIOR + "LySocialBehavior", BUILDER + "LySocialBuilder"},
		{"_message", CONTROL + "LyUserInputController", BEHAVIOR + "LyMessageBehavior", BUILDER + "LyUserInputBuilder"},
		{"__showMessage", CONTROL + "LyUserInputController", BEHAVIOR + "LyMessageBehavior", BUILDER + "LyUserInputBuilder"},
		{"_chat", CONTROL + "LyUserInputController", BEHAVIOR + "LyChatBehavior", BUILDER + "LyUserInputBuilder"},
		{"_shareSession", CONTROL + "LyUserInputController", BEHAVIOR + "LyShareSessionBehavior", BUILDER + "LyUserInputBuilder"},
		{"__sendObject", CONTROL + "LyUserInputController", BEHAVIOR + "LySendObjectBehavior", BUILDER + "LyUserInputBuilder"},
		{"_sendFile", CONTROL + "LyUserInputController", BEHAVIOR + "LySendFileBehavior", BUILDER + "LyUserInputBuilder"},
		{"__sendFile", CONTROL + "LyUserInputController", BEHAVIOR + "LySendFileBehavior", BUILDER + "LyUserInputBuilder"},
		{LyAction.ID_EXIT, null, null, null},
		{LyAction.ID_UNDO, null, null, null},
		{LyAction.ID_REDO, null, null, null},
		// the tools of an array field in a form: add or replace a value, move it up or down
		{LyAction.ID_UPDATE_ARRAY_VALUE, null, null, null},
		{LyAction.ID_MOVE_UP_TOOL, null, null, null},
		{LyAction.ID_MOVE_DOWN_TOOL, null, null, null},
	};

	static final String[] TABLES = {LyAction.ID_TABLE, LyAction.ID_MULTI_PAGE_TABLE, "_editTable",
		LyAction.ID_CONSULT_RELATION_TABLE, LyAction.ID_SET_RELATION_TABLE, LyAction.ID_IMPORT_TABLE, LyAction.ID_CONTEXT,
		"_social"};

	static final String[] FORMS = {LyAction.ID_CONSULT, LyAction.ID_CREATE, LyAction.ID_CLONE, LyAction.ID_SET};

	static final String[] EDIT_TABLES = {"_editTable", LyAction.ID_CONSULT_RELATION_TABLE, LyAction.ID_SET_RELATION_TABLE};

	static final String[] MAIL = {LyAction.ID_MAIL};

	static final String[] TRANSFER = {LyAction.ID_EXPORT, LyAction.ID_IMPORT};

	static final String[] CHARTS = {LyAction.ID_CHART, "_graphicalChart"};

	static final String[] PRINTS = {LyAction.ID_PRINT, "_printPdf"};

	static final String[] USERS = {LyAction.ID_LOGIN, LyAction.ID_PASSWORD};

	static final String[] FILTERS = {LyAction.ID_SORT_WIZARD, LyAction.ID_FAST_FILTER, "__multi_filter_new", "__find",
		"_filter_new", "_filter_set"};

	static final String[] VIEWS = {LyAction.ID_MAP, LyAction.ID_GANTT};

	/**
	 * The parameters that the controllers, builders and behaviors of the standard actions read:
	 * actions, name, type (all optional: an application action gives the values, the code takes
	 * its default for a missing one, or asks it in the action's form).
	 */
	static final Object[][] PARAMETERS = {
		{TABLES, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{TABLES, "_classFilter", LyParameterDecl.Type.FILTER},
		{TABLES, LyAction.PARAM_FILTER, LyParameterDecl.Type.FILTER},
		{TABLES, LyAction.PARAM_SORT, LyParameterDecl.Type.SORT},
		{TABLES, LyAction.PARAM_FIELD, LyParameterDecl.Type.FIELD},
		{TABLES, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		{TABLES, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS},
		{TABLES, "_limit", LyParameterDecl.Type.NUMBER},
		{TABLES, "_viewLimit", LyParameterDecl.Type.NUMBER},
		{TABLES, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN},
		{TABLES, "_setFieldMarks", LyParameterDecl.Type.F_MARKS},
		{TABLES, "_createFieldMarks", LyParameterDecl.Type.F_MARKS},
		{TABLES, "_allowNavigation", LyParameterDecl.Type.BOOLEAN},
		{FORMS, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		{FORMS, LyAction.PARAM_FIELD, LyParameterDecl.Type.FIELD},
		{FORMS, "_consultMarks", LyParameterDecl.Type.F_MARKS},
		{new String[] {LyAction.ID_WAITING_VIEW}, "_refreshRate", LyParameterDecl.Type.NUMBER},
		{TABLES, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN},
		{TABLES, "_displayList", LyParameterDecl.Type.BOOLEAN},
		{TABLES, "_openFilter", LyParameterDecl.Type.BOOLEAN},
		{TABLES, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN},
		{TABLES, "_columnWidth", LyParameterDecl.Type.STRING},
		{EDIT_TABLES, "_autoCommit", LyParameterDecl.Type.BOOLEAN},
		{EDIT_TABLES, "_createAction", LyParameterDecl.Type.ACTION},
		{EDIT_TABLES, "_setAction", LyParameterDecl.Type.ACTION},
		{EDIT_TABLES, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN},
		{EDIT_TABLES, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_IMPORT}, "_importFileProvider", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_CONSULT, LyAction.ID_CREATE, LyAction.ID_CLONE, LyAction.ID_SET, LyAction.ID_DELETE}, LyAction.PARAM_CLASS,
			LyParameterDecl.Type.CLASS},
		{FORMS, "_unlockByUser", LyParameterDecl.Type.BOOLEAN},
		// the mail form: its SMTP server, sender, subject, body and recipients (each one not given is asked in the form)
		{MAIL, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{MAIL, "_smtpServer", LyParameterDecl.Type.STRING},
		{MAIL, "_smtpPort", LyParameterDecl.Type.NUMBER},
		{MAIL, "_authentication", LyParameterDecl.Type.BOOLEAN},
		{MAIL, "_authLogin", LyParameterDecl.Type.STRING},
		{MAIL, "_authPassword", LyParameterDecl.Type.STRING},
		{MAIL, "_authRealm", LyParameterDecl.Type.STRING},
		{MAIL, "_sendSelected", LyParameterDecl.Type.BOOLEAN},
		{MAIL, "_mailSubject", LyParameterDecl.Type.STRING},
		{MAIL, "_fromUserName", LyParameterDecl.Type.STRING},
		{MAIL, "_fromMailAddress", LyParameterDecl.Type.STRING},
		{MAIL, "_recipientClassInfo", LyParameterDecl.Type.CLASS},
		{MAIL, "_recipientFieldInfo", LyParameterDecl.Type.FIELD},
		{MAIL, "_attachedFile", LyParameterDecl.Type.FILE},
		{MAIL, "_htmlMessage", LyParameterDecl.Type.FILE},
		{MAIL, "_rawMessage", LyParameterDecl.Type.STRING},
		// the export and import wizards: the fields, separators, kind and file (each one not given is asked in the wizard)
		{TRANSFER, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{TRANSFER, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		{TRANSFER, LyAction.PARAM_FIELD, LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_EXPORT}, "_exportCharset", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_EXPORT}, "_exportFieldSep", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_EXPORT}, "_exportValueSep", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_EXPORT}, "_exportType", LyParameterDecl.Type.CHOICE},
		{new String[] {LyAction.ID_EXPORT}, "_exportFile", LyParameterDecl.Type.FILE},
		{new String[] {LyAction.ID_EXPORT}, "_exportFieldPrefix", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_EXPORT}, "_exportFieldRenameExtension", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_EXPORT}, "_exportSelection", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_IMPORT}, "_importTableAction", LyParameterDecl.Type.ACTION},
		{new String[] {LyAction.ID_IMPORT}, "_importFieldSep", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_IMPORT}, "_importValueSep", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_IMPORT}, "_importType", LyParameterDecl.Type.CHOICE},
		{new String[] {LyAction.ID_IMPORT}, "_importFile", LyParameterDecl.Type.FILE},
		{new String[] {LyAction.ID_IMPORT}, "_importStartLineNumber", LyParameterDecl.Type.NUMBER},
		{new String[] {LyAction.ID_IMPORT}, "_importOperations", LyParameterDecl.Type.CHOICES},
		// the charts of a class: the chart form, the graphical chart of a chart info or a chart file
		{CHARTS, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{CHARTS, "_chartInfo", LyParameterDecl.Type.CHART},
		{new String[] {LyAction.ID_CHART}, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		{new String[] {"_graphicalChart"}, "_chartFile", LyParameterDecl.Type.FILE},
		{new String[] {"_graphicalChart"}, "_selectFile", LyParameterDecl.Type.FILE},
		// the print of objects (their fields), on a printer or in a PDF file, the report of a report server
		{PRINTS, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{PRINTS, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		{PRINTS, LyAction.PARAM_FIELD, LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_REPORTING}, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{new String[] {LyAction.ID_REPORTING}, "_reportDir", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_REPORTING}, "_bfreportHost", LyParameterDecl.Type.STRING},
		// the login and password forms: the class of the users, its login and password fields
		{USERS, "_userClassInfo", LyParameterDecl.Type.CLASS},
		{USERS, "_passwordFieldInfo", LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_LOGIN}, "_loginFieldInfo", LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_LOGIN}, "_maxLoginRetry", LyParameterDecl.Type.NUMBER},
		{new String[] {LyAction.ID_LOGIN}, "_allowReconnect", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_LOGIN}, "_display", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_LOGIN}, "_allowCreation", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_LOGIN}, "_selectLanguage", LyParameterDecl.Type.BOOLEAN},
		// the dashboard: its search, tools, expand bars, tabs and default actions
		{new String[] {LyAction.ID_DASHBOARD}, "_searchClassInfo", LyParameterDecl.Type.CLASS},
		{new String[] {LyAction.ID_DASHBOARD}, "_searchTool", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_DASHBOARD}, "_showAsTree", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_DASHBOARD}, "_socialTool", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_DASHBOARD}, "_useExpandBar", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_DASHBOARD}, "_openExpandBars", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_DASHBOARD}, "_useSingleView", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_DASHBOARD}, "_useTabs", LyParameterDecl.Type.BOOLEAN},
		{new String[] {LyAction.ID_DASHBOARD}, "_redirect", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_DASHBOARD}, "_defaultAction", LyParameterDecl.Type.ACTION},
		// the canvas of a Java bean, the text of a file
		{new String[] {LyAction.ID_CANVAS}, "_javaName", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_TEXT}, "_file", LyParameterDecl.Type.FILE},
		{new String[] {LyAction.ID_TEXT}, "_refresh", LyParameterDecl.Type.NUMBER},
		// the tree and the outline
		{new String[] {LyAction.ID_TREE}, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{new String[] {LyAction.ID_TREE}, LyAction.PARAM_FILTER, LyParameterDecl.Type.FILTER},
		{new String[] {LyAction.ID_TREE}, LyAction.PARAM_SORT, LyParameterDecl.Type.SORT},
		{new String[] {LyAction.ID_TREE}, "_discoverOnclick", LyParameterDecl.Type.BOOLEAN},
		{new String[] {"_outline"}, "_displayedClass", LyParameterDecl.Type.CLASS},
		{new String[] {"_outline"}, "_notifiedByOtherViews", LyParameterDecl.Type.BOOLEAN},
		{new String[] {"_outline"}, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		// the sort wizard, the fast and multiple filters, the sticker
		{FILTERS, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		{FILTERS, LyAction.PARAM_FIELD, LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_SORT_WIZARD}, "_limit", LyParameterDecl.Type.NUMBER},
		{new String[] {"__multi_filter_new"}, "_checkBoxes", LyParameterDecl.Type.BOOLEAN},
		{new String[] {"_createSticker"}, "_stickerId", LyParameterDecl.Type.STRING},
		// the cross references of a class: the table of its objects (LyCompoundAction)
		{new String[] {LyAction.ID_XREF}, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{new String[] {LyAction.ID_XREF}, "_classFilter", LyParameterDecl.Type.FILTER},
		{new String[] {LyAction.ID_XREF}, "_limit", LyParameterDecl.Type.NUMBER},
		// the map and the Gantt chart of a class
		{VIEWS, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{VIEWS, LyAction.PARAM_FILTER, LyParameterDecl.Type.FILTER},
		{new String[] {LyAction.ID_MAP}, "_classInfo2", LyParameterDecl.Type.CLASS},
		{new String[] {LyAction.ID_MAP}, "_latitudeFieldInfo", LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_MAP}, "_longitudeFieldInfo", LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_MAP}, "_geolocationFieldInfo", LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_MAP}, "_latitude", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_MAP}, "_longitude", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_MAP}, "_mapFile", LyParameterDecl.Type.FILE},
		{new String[] {LyAction.ID_MAP}, "_style", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_GANTT}, "_beginDateFieldInfo", LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_GANTT}, "_endDateFieldInfo", LyParameterDecl.Type.FIELD},
		{new String[] {LyAction.ID_GANTT}, "_zoomFactor", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_GANTT}, "_currentDateRefreshPeriod", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_GANTT}, "_dateSelectorBean", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_GANTT}, "_timeFrameType", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_GANTT}, "_timeFrameBegin", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_GANTT}, "_timeFrameEnd", LyParameterDecl.Type.STRING},
		{new String[] {LyAction.ID_GANTT}, "_timeFrameNumber", LyParameterDecl.Type.NUMBER},
		{new String[] {"_printGantt"}, "_synchronous", LyParameterDecl.Type.BOOLEAN},
		// the collaboration: the users' class and rows of the social table, the text of a message,
		// the object and the file sent
		{new String[] {"_social"}, "_nRows", LyParameterDecl.Type.NUMBER},
		{new String[] {"__showMessage"}, "_message", LyParameterDecl.Type.STRING},
		{new String[] {"__sendObject"}, "_objectId", LyParameterDecl.Type.STRING},
		{new String[] {"__sendFile"}, "_sendFile", LyParameterDecl.Type.FILE},
	};

	/** The names (bundle keys) of the standard actions whose windows show them. */
	static final String[][] NAMES = {
		{LyAction.ID_CONSULT, "LY_ACTION_CONSULT"},
		{LyAction.ID_CREATE, "LY_ACTION_CREATE"},
		{LyAction.ID_SET, "LY_ACTION_SET"},
		{LyAction.ID_DELETE, "LY_ACTION_DELETE"},
		{LyAction.ID_TABLE, "LY_ACTION_TABLE"},
		{LyAction.ID_MULTI_PAGE_TABLE, "LY_ACTION_MULTI_PAGE_TABLE"},
		{LyAction.ID_XREF, "LY_ITEM_XREF"},
		{LyAction.ID_CONTEXT, "LY_ACTION_CONTEXT"},
		{LyAction.ID_CLONE, "LY_ACTION_CLONE"},
		{LyAction.ID_PRINT, "LY_ACTION_PRINT"},
		{"__find", "LY_ACTION_FIND"},
		{"_filter_new", "LY_ACTION_FILTER_NEW"},
		{"_filter_set", "LY_ACTION_FILTER_SET"},
		{LyAction.ID_CHOOSE, "LY_ACTION_CHOOSE"},
		{LyAction.ID_SORT_WIZARD, "LY_ACTION_SORT_WIZARD"},
		{LyAction.ID_USER_INPUT, "LY_ACTION_USER_INPUT"},
		{LyAction.ID_CHART, "LY_ACTION_CHART"},
		{"__chartDataTable", "LY_ACTION_CHART_DATA"},
		{"__savePreference", "LY_ACTION_SAVE_PREFERENCE"},
		{"__deletePreference", "LY_ACTION_DELETE_PREFERENCE"},
		{"_createSticker", "LY_ACTION_STICKER"},
		{LyAction.ID_WAITING_VIEW, "LY_ACTION_WAIT"},
	};

	/**
	 * The required parameters: actions, name, type (an action of the template without its value
	 * can't be invoked).
	 */
	static final Object[][] REQUIRED_PARAMETERS = {
		{new String[] {LyAction.ID_REPORTING}, "_reportName", LyParameterDecl.Type.STRING},
	};

	public LyStandardInclude()
	{
	}

	@Override
	protected void createInfos()
	{
		LyProject project = newProject("_leonStandardInclude", null, null, null, null);
		setRootProject(project);
		for (String[] action : ACTIONS)
		{
			newAction(action[0], null, action[1], action[2], action[3], null, null);
		}
		// the undo and redo actions of the frames' Edit menu
		newProject("__leonUndoRedoActions", null, null, null, null);
	}

	@Override
	protected void completeInfos()
	{
		LyProject project = getRootProject();
		for (String[] action : ACTIONS)
		{
			LyAction info = (LyAction) getInfo(action[0]);
			setParent(info, project);
			addAction(project, info);
		}
		for (Object[] parameter : PARAMETERS)
		{
			for (String action : (String[]) parameter[0])
			{
				addParameterDecl((LyAction) getInfo(action), (String) parameter[1], (LyParameterDecl.Type) parameter[2], false, null);
			}
		}
		LyProject undoRedo = (LyProject) getInfo("__leonUndoRedoActions");
		setParent(undoRedo, project);
		addProject(project, undoRedo);
		for (String[] action : new String[][] {{LyAction.ID_UNDO, "LY_ACTION_UNDO"}, {LyAction.ID_REDO, "LY_ACTION_REDO"}})
		{
			setName((LyAction) getInfo(action[0]), action[1]);
			addAction(undoRedo, (LyAction) getInfo(action[0]));
		}
		// the titles of the window choosing a file and of the table of the objects imported
		setName((LyAction) getInfo(LyAction.ID_SELECT_FILE), "LY_ACTION_SELECT_FILE");
		setName((LyAction) getInfo(LyAction.ID_IMPORT_TABLE), "LY_ACTION_IMPORT");
		// the titles of the table of the connected users (opened by a chat joined) and of the windows of a
		// message, an object and a file received from another session
		setName((LyAction) getInfo("_social"), "LY_ACTION_SOCIAL");
		setName((LyAction) getInfo("__showMessage"), "LY_ACTION_SHOW_MESSAGE");
		setName((LyAction) getInfo("__sendObject"), "LY_ACTION_OBJECT_RECEIVED");
		setName((LyAction) getInfo("__sendFile"), "LY_ACTION_FILE_RECEIVED");
		// the titles of the panels and windows of the standard actions (a table action of a class is
		// named after the class, the cross references "Cross references : <class>")
		for (String[] name : NAMES)
		{
			setName((LyAction) getInfo(name[0]), name[1]);
		}
		// the import wizard shows the objects read in the standard import table
		addParameter((LyAction) getInfo(LyAction.ID_IMPORT), "_importTableAction", getInfo(LyAction.ID_IMPORT_TABLE));
		for (Object[] parameter : REQUIRED_PARAMETERS)
		{
			for (String action : (String[]) parameter[0])
			{
				addParameterDecl((LyAction) getInfo(action), (String) parameter[1], (LyParameterDecl.Type) parameter[2], true, null);
			}
		}
	}
}
