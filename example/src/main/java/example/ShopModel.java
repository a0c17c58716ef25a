package example;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStandardInclude;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyReverseDaemon;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameterDecl;

/**
 * Metamodel of the example application "shop": customers and their orders.
 * <p>
 * The ini key SHOP_PEER chooses where the objects live: LOCAL (in memory), XML, CSV or INFO
 * (files in LY_DATA_DIR), or SQL (the JDBC database named by DB_DRIVER, DB_URL, DB_USER and
 * DB_PASSWORD). The model declares the location of that peer kind, with the id of the kind in
 * lower case, and binds both classes to it: tables CUSTOMERS and ORDERS, or files of the same
 * names.
 */
public class ShopModel extends LyMetaModel
{
	/** The tools of the table of the customers: id, template, label. */
	static final String[][] TOOLS = {{"shop_customer_create", LyAction.ID_CREATE, "Create"},
		{"shop_customer_set", LyAction.ID_SET, "Modify"}, {"shop_customer_delete", LyAction.ID_DELETE, "Delete"}};

	/** The actions of the engine's standard templates on the customers, in the main frame's Actions menu: id, template, label. */
	static final String[][] TEMPLATES = {{"shop_customers_mail", LyAction.ID_MAIL, "Send a mail"},
		{"shop_customers_export", LyAction.ID_EXPORT, "Export"}, {"shop_customers_import", LyAction.ID_IMPORT, "Import"},
		{"shop_customers_print", LyAction.ID_PRINT, "Print"}, {"shop_customers_print_pdf", "_printPdf", "Print to PDF"},
		{"shop_customers_chart", LyAction.ID_CHART, "Chart"},
		{"shop_customers_report", LyAction.ID_REPORTING, "Report"}};

	/**
	 * The prints of the selected orders through a Velocity model of the example (models/), in the
	 * Actions menu of the orders' window: id, label, model, output file (a file by order, numbered).
	 */
	static final String[][] ORDER_PRINTS = {
		{"shop_orders_print_html", "Print to HTML", "$LY_APP_DIR$/models/order.html.vm", "$java.io.tmpdir$/order.html"},
		{"shop_orders_print_rtf", "Print to RTF", "$LY_APP_DIR$/models/order.rtf.vm", "$java.io.tmpdir$/order.rtf"}};

	/** The collaboration's actions: id, template, label (the first the table of the connected users, the others its tools), controller. */
	static final String[][] SOCIAL = {{"shop_users_connected", "_social", "Connected users"},
		{"shop_user_message", "_message", "Send a message"}, {"shop_user_chat", "_chat", "Chat", "leon.control.LyChatAskController"},
		{"shop_user_share", "_shareSession", "Share my session"}, {"shop_user_send_file", "_sendFile", "Send a file"}};

	/** The menu of the main frame that opens the orders' windows: the key of its label. */
	static final String MENU_ORDERS = "SHOP_MENU_ORDERS";

	/** The items of the main frame's orders menu: id, label (the table, the form and the views of the orders). */
	static final String[][] ORDERS_MENU = {{"shop_orders", "Orders"}, {"shop_order_create", "New order"},
		{"shop_orders_gantt", "Gantt chart"}, {"shop_orders_map", "Map"}, {"shop_orders_treemap", "Treemap"},
		{"shop_orders_amounts", "Amounts by customer"}};

	public ShopModel()
	{
	}

	//=================================================================
	@Override
	public void load(LyApplication application)
	{
		// the standard include holds the action templates (the table of the root action)
		if ( application.getInfo("_leonStandardInclude") == null )
		{
			new LyStandardInclude().load(application);
		}
		super.load(application);
		addProject(getRootProject(), (LyProject) application.getInfo("_leonStandardInclude"));
	}

	//=================================================================
	@Override
	protected void createInfos()
	{
		LyProject project = newProject("shop", null, "1", null, null);
		setRootProject(project);

		newClassInfo("customer", null, null, null, null, false, false, null);
		newNumberFieldInfo("customer_id", null, null, LyNumberFieldInfo.Type.INT, false);
		newTextFieldInfo("customer_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newDateFieldInfo("customer_since", null, null, LyDateFieldInfo.Type.DATE);
		newChoiceFieldInfo("customer_category", null, null, false, LyChoiceFieldInfo.SortBy.INDEX);
		newChoiceOption("customer_category.retail", "RETAIL", null, "RETAIL", true, false, false, false);
		newChoiceOption("customer_category.wholesale", "WHOLESALE", null, "WHOLESALE", false, false, false, false);
		newRelationFieldInfo("customer_orders", null, null, null, true, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		newClassInfo("order", null, null, null, null, false, false, null);
		newNumberFieldInfo("order_id", null, null, LyNumberFieldInfo.Type.INT, false);
		newDateFieldInfo("order_date", null, null, LyDateFieldInfo.Type.DATE);
		newNumberFieldInfo("order_amount", null, null, LyNumberFieldInfo.Type.DOUBLE, false);
		newRelationFieldInfo("order_customer", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false,
			LyRelationFieldInfo.ShowAs.DEFAULT);

		// the users of the application (the class the login form reads, LyLoginController.USER_CLASS_ID):
		// login, password, the address the mails of the customers are sent to
		newClassInfo("User", null, null, null, null, false, false, null);
		newTextFieldInfo("user_login", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("user_password", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("user_email", null, null, false, LyTextFieldInfo.Type.STANDARD);

		newAction("shop_login", (LyAction) _application.getInfo(LyAction.ID_LOGIN), null, null, null, null, null);
		// the collaboration of the users' sessions (web views): the table of the other sessions'
		// users, and on the users chosen in it a message, a chat, the share of the session, a file
		for (String[] social : SOCIAL)
		{
			newAction(social[0], (LyAction) _application.getInfo(social[1]), social.length > 3 ? social[3] : null, null, null, null, null);
		}
		// the dashboard (the engine's web home), in whose session a chat asked by another user opens
		newAction("shop_dashboard", (LyAction) _application.getInfo(LyAction.ID_DASHBOARD), null, null, null, null, null);
		// the SOAP web service of the shop's partner: its clients of a city
		newAction("shop_partner_clients", null, "leon.control.LyWebServiceController", "leon.app.behavior.LyWebServiceBehavior",
			"leon.control.builder.LyWebServiceBuilder", null, null);
		// the service of the example (ShopThanksService) run on the selected customers, or on the name typed in its form
		for (String id : new String[] {"shop_customers_thanks", "shop_customer_thanks"})
		{
			newAction(id, null, "leon.control.LyCommonServiceController", "leon.app.behavior.LyCommonServiceBehavior",
				"leon.control.builder.LyCommonServiceBuilder", null, null);
		}

		// the root action: the table of the customers
		newAction("shop_customers", (LyAction) _application.getInfo(LyAction.ID_TABLE), null, null, null, null, null);
		// the table of the orders and their creation form, opened from the main frame's menu
		newAction("shop_orders", (LyAction) _application.getInfo(LyAction.ID_TABLE), null, null, null, null, null);
		newAction("shop_order_create", (LyAction) _application.getInfo(LyAction.ID_CREATE), null, null, null, null, null);
		// the graphical chart of the orders
		newAction("shop_orders_amounts", (LyAction) _application.getInfo("_graphicalChart"), null, null, null, null, null);
		// the views of the SWT view's controllers: the orders as a Gantt chart, a map and a treemap,
		// the customers as a complex table
		newAction("shop_orders_gantt", (LyAction) _application.getInfo(LyAction.ID_GANTT), null, null, null, null, null);
		newAction("shop_orders_map", (LyAction) _application.getInfo(LyAction.ID_MAP), null, null, null, null, null);
		for (String[] print : ORDER_PRINTS)
		{
			newAction(print[0], null, "eu.w4.ae.control.LyPrintVelocityModelController",
				"eu.w4.ae.app.behavior.LyPrintVelocityModelBehavior", null, null, null);
		}
		// the print tool of the Gantt chart: the Gantt shown, in a PDF file
		newAction("shop_orders_gantt_print", (LyAction) _application.getInfo("_printGantt"), null, null, null, null, null);
		newAction("shop_orders_treemap", null,
			"eu.w4.ae.control.LyTreemapController", "eu.w4.ae.app.behavior.LyTreemapBehavior",
			"eu.w4.ae.control.builder.LyTreemapBuilder", null, null);
		// the customers as a tree (the web clients' tree view)
		newAction("shop_customers_tree", (LyAction) _application.getInfo("_tree"), null, null, null, null, null);
		newAction("shop_customers_complex", (LyAction) _application.getInfo(LyAction.ID_MULTI_PAGE_TABLE),
			"eu.w4.ae.control.LyComplexTableController", "eu.w4.ae.app.behavior.LyComplexTableBehavior",
			"eu.w4.ae.control.builder.LyComplexTableBuilder", null, null);
		// its tools: creation, setting and deletion of a customer
		for (String[] tool : TOOLS)
		{
			newAction(tool[0], (LyAction) _application.getInfo(tool[1]), null, null, null, null, null);
		}
		for (String[] template : TEMPLATES)
		{
			newAction(template[0], (LyAction) _application.getInfo(template[1]), null, null, null, null, null);
		}
	}

	//=================================================================
	@Override
	protected void completeInfos()
	{
		LyProject project = getRootProject();
		String peer = _application.getEnvironment().getEnv("SHOP_PEER");
		LyLocation location = newLocation(peer == null ? "LOCAL" : peer);
		if (location != null)
		{
			setApplication(location, _application);
			addLocation(project, location);
		}

		// the users are read from the CSV file users/User.csv of the application folder (or of the folder
		// SHOP_USERS_DIR of the ini: a web application's is under WEB-INF, which is not served), whatever the peer
		String usersDir = _application.getEnvironment().getEnv("SHOP_USERS_DIR");
		LyLocation users = new LyFileLocation("users", usersDir == null ? "$LY_APP_DIR$/users" : usersDir, LyFileLocation.Type.CSV, null, null);
		setApplication(users, _application);
		setParent(users, project);
		addLocation(project, users);

		LyChoiceFieldInfo category = (LyChoiceFieldInfo) getInfo("customer_category");
		for (String option : new String[] {"customer_category.retail", "customer_category.wholesale"})
		{
			setParent(getInfo(option), category);
			addChoiceOption(category, (LyChoiceOption) getInfo(option));
		}

		LyRelationFieldInfo orders = (LyRelationFieldInfo) getInfo("customer_orders");
		addClassInfo(orders, (LyClassInfo) getInfo("order"), null);
		LyReverseDaemon ordersDaemon = new LyReverseDaemon();
		ordersDaemon.setReverseRelation((LyRelationFieldInfo) getInfo("order_customer"));
		setDaemon(orders, ordersDaemon);
		setMarks(orders, new int[] {LyFieldInfo.MARK_LOCAL, LyFieldInfo.MARK_OPTIONAL});
		addClassInfo((LyRelationFieldInfo) getInfo("order_customer"), (LyClassInfo) getInfo("customer"), null);

		completeClass(location, "customer", "CUSTOMERS", new String[][] {{"customer_id", "ID"},
			{"customer_name", "NAME"}, {"customer_since", "SINCE"}, {"customer_category", "CATEGORY"},
			{"customer_orders", null}});
		completeClass(location, "order", "ORDERS", new String[][] {{"order_id", "ID"},
			{"order_date", "ORDER_DATE"}, {"order_amount", "AMOUNT"}, {"order_customer", "CUSTOMER_ID"}});

		completeClass(users, "User", "User", new String[][] {{"user_login", "LOGIN"}, {"user_password", "PASSWORD"},
			{"user_email", "EMAIL"}});
		setMarks((LyFieldInfo) getInfo("user_password"), new int[] {LyFieldInfo.MARK_SECRET});

		LyAction root = (LyAction) getInfo("shop_customers");
		setParent(root, getInfo("customer", false));
		initFromTemplate(root);
		addParameter(root, LyAction.PARAM_CLASS, getInfo("customer"));
		setName(root, "Customers");
		// the main frame of the desktop and web views, with the menu of its actions
		String viewer = _application.getEnvironment().getEnv("LY_VIEWER_TYPE");
		if ("SWING".equals(viewer) || "SWT".equals(viewer) || "STRUTS".equals(viewer) || "JQUERY".equals(viewer))
		{
			setMarks(root, new int[] {LyAction.MARK_FRAME_VIEW});
		}
		addAction((LyClassInfo) getInfo("customer"), root);
		for (String[] tool : TOOLS)
		{
			LyAction action = (LyAction) getInfo(tool[0]);
			setParent(action, root);
			initFromTemplate(action);
			addParameter(action, LyAction.PARAM_CLASS, getInfo("customer"));
			setName(action, tool[2]);
			setAlias(action, tool[2]);
			setMarks(action, new int[] {LyAction.MARK_TOOL});
			addAction(root, action);
		}
		for (String[] template : TEMPLATES)
		{
			LyAction action = (LyAction) getInfo(template[0]);
			setParent(action, root);
			initFromTemplate(action);
			addParameter(action, LyAction.PARAM_CLASS, getInfo("customer"));
			setName(action, template[2]);
			setAlias(action, template[2]);
			addAction(root, action);
		}
		// the mail of the selected customers to the users chosen in its form (their address user_email), by
		// the SMTP server SHOP_SMTP_HOST, SHOP_SMTP_PORT of the resources
		LyAction mail = (LyAction) getInfo("shop_customers_mail");
		addParameter(mail, "_sendSelected", "true");
		addParameter(mail, "_recipientClassInfo", getInfo("User"));
		addParameter(mail, "_recipientFieldInfo", getInfo("user_email"));
		addParameter(mail, "_smtpServer", "$SHOP_SMTP_HOST");
		addParameter(mail, "_smtpPort", "$SHOP_SMTP_PORT");
		// the login form: a user of the file users/User.csv becomes the user of the session
		LyAction login = (LyAction) getInfo("shop_login");
		setParent(login, root);
		initFromTemplate(login);
		addParameter(login, "_userClassInfo", getInfo("User"));
		// its fields, also for a login without its form (LySession.login, as the BIRT connector logs in)
		addParameter(login, "_loginFieldInfo", getInfo("user_login"));
		addParameter(login, "_passwordFieldInfo", getInfo("user_password"));
		// its form shown also to a user logged in already, who logs in as another one
		addParameter(login, "_display", "ALWAYS");
		setName(login, "Log in");
		setAlias(login, "Log in");
		setMin(login, 0);
		setMax(login, 0);
		addAction(root, login);
		// Actions > Thank the customers: the service's input parameter name is the name of each
		// selected customer (a field tag), its property signature a value; Actions > Thank a
		// customer: its form asks both
		for (String[] item : new String[][] {{"shop_customers_thanks", "Thank the customers", "customer_name", "The shop"},
			{"shop_customer_thanks", "Thank a customer", null, null}})
		{
			LyAction thanks = (LyAction) getInfo(item[0]);
			setParent(thanks, root);
			for (String[] parameter : new String[][] {{"_className", "example.ShopThanksService"}, {"_name", item[2]},
				{"_signature", item[3]}, {"_persistent", null}, {"_groupCall", null}, {"_separator", null}})
			{
				addParameterDecl(thanks, parameter[0], LyParameterDecl.Type.STRING, false, null);
				if (parameter[1] != null)
				{
					addParameter(thanks, parameter[0], parameter[1]);
				}
			}
			addParameterDecl(thanks, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS, false, null);
			addParameter(thanks, LyAction.PARAM_CLASS, getInfo("customer"));
			setName(thanks, item[1]);
			setAlias(thanks, item[1]);
			if (item[2] == null)
			{
				// no object: the form
				setMenu(thanks, "LY_MENU_ACTIONS");
				setMin(thanks, 0);
				setMax(thanks, 0);
			}
			addAction(root, thanks);
		}
		// Actions > Clients of the partner: the form of the web service SHOP_PARTNER_WSDL of the
		// resources (its operation, its parameters), the table of the clients it answers
		LyAction partner = (LyAction) getInfo("shop_partner_clients");
		setParent(partner, root);
		for (String parameter : new String[] {"_wsdlUrl", "_targetNameSpace", "_serviceName", "_portName", "_operationName"})
		{
			addParameterDecl(partner, parameter, LyParameterDecl.Type.STRING, false, null);
		}
		addParameter(partner, "_wsdlUrl", "$SHOP_PARTNER_WSDL");
		setName(partner, "Clients of the partner");
		setAlias(partner, "Clients of the partner");
		setMenu(partner, "LY_MENU_ACTIONS");
		setMin(partner, 0);
		setMax(partner, 0);
		addAction(root, partner);
		// Actions > Dashboard: a session with a dashboard joins the chats the other users ask
		LyAction dashboard = (LyAction) getInfo("shop_dashboard");
		setParent(dashboard, root);
		initFromTemplate(dashboard);
		setName(dashboard, "Dashboard");
		setAlias(dashboard, "Dashboard");
		setMenu(dashboard, "LY_MENU_ACTIONS");
		setMin(dashboard, 0);
		setMax(dashboard, 0);
		addAction(root, dashboard);
		// Actions > Connected users (views that handle the collaboration, the jQuery client): the
		// users of the other sessions, its tools acting on the users selected
		LyClassInfo userClass = (LyClassInfo) getInfo("User");
		LyAction connected = (LyAction) getInfo(SOCIAL[0][0]);
		setParent(connected, root);
		initFromTemplate(connected);
		addParameter(connected, LyAction.PARAM_CLASS, userClass);
		setName(connected, SOCIAL[0][2]);
		setAlias(connected, SOCIAL[0][2]);
		setMenu(connected, "LY_MENU_ACTIONS");
		setMin(connected, 0);
		setMax(connected, 0);
		addAction(root, connected);
		for (int i = 1; i < SOCIAL.length; i++)
		{
			LyAction action = (LyAction) getInfo(SOCIAL[i][0]);
			setParent(action, connected);
			initFromTemplate(action);
			setName(action, SOCIAL[i][2]);
			setAlias(action, SOCIAL[i][2]);
			setMarks(action, new int[] {LyAction.MARK_TOOL});
			addAction(connected, action);
		}
		// the report of the customers on the report server (LY_REPORT_HOST of the resources): the
		// report customers.rptdesign, its parameter "names" the names of the customers
		LyAction report = (LyAction) getInfo("shop_customers_report");
		addParameter(report, "_reportDir", "reports");
		addParameter(report, "_reportName", "customers");
		addParameter(report, "_bfreportHost", "$LY_REPORT_HOST");
		addParameterDecl(report, "_fieldInfo1", LyParameterDecl.Type.FIELD, false, null);
		addParameter(report, "_fieldInfo1", getInfo("customer_name"));
		addParameterDecl(report, "_value1", LyParameterDecl.Type.STRING, false, null);
		addParameter(report, "_value1", "names");
		// the window of the report's page (a browser has no size of its own)
		setGeometry(report, new LyGeometry(40, 40, 500, 300, 300, 200));
		setRootAction(project, root);

		LyClassInfo order = (LyClassInfo) getInfo("order");
		// an order is a point of the Gantt chart, at its date (a move to the same begin and end date is undone)
		completeAction("shop_orders_gantt", order, new Object[][] {
			{"_beginDateFieldInfo", LyParameterDecl.Type.FIELD, getInfo("order_date")},
			{"_endDateFieldInfo", LyParameterDecl.Type.FIELD, null},
			{"_zoomFactor", LyParameterDecl.Type.STRING, null}, {"_currentDateRefreshPeriod", LyParameterDecl.Type.STRING, null},
			{"_dateSelectorBean", LyParameterDecl.Type.STRING, null}});
		LyAction ganttPrint = (LyAction) getInfo("shop_orders_gantt_print");
		setParent(ganttPrint, getInfo("shop_orders_gantt"));
		initFromTemplate(ganttPrint);
		setName(ganttPrint, "Print");
		setAlias(ganttPrint, "Print");
		setMarks(ganttPrint, new int[] {LyAction.MARK_TOOL});
		// drawn in the event thread of the view, whose widgets measure the texts
		addParameter(ganttPrint, "_synchronous", "true");
		addAction((LyAction) getInfo("shop_orders_gantt"), ganttPrint);
		completeAction("shop_orders_map", order, new Object[0][]);
		completeAction("shop_orders_treemap", order, new Object[][] {
			{"_classFilter", LyParameterDecl.Type.FILTER, null}, {"_filter", LyParameterDecl.Type.FILTER, null},
			{"_useGlobalConfiguration", LyParameterDecl.Type.STRING, null},
			{"_tooltipFieldMarks", LyParameterDecl.Type.F_MARKS, null}, {"_pictoFieldMarks", LyParameterDecl.Type.F_MARKS, null},
			{"_chooseHierarchyFields", LyParameterDecl.Type.STRING, null}, {"_chooseHierarchyLevels", LyParameterDecl.Type.STRING, null},
			{"_chooseSizeField", LyParameterDecl.Type.STRING, null}, {"_chooseColorField", LyParameterDecl.Type.STRING, null},
			{"_chooseAggregationType", LyParameterDecl.Type.STRING, null}, {"_chooseColors", LyParameterDecl.Type.STRING, null},
			{"_chooseThresholdColors", LyParameterDecl.Type.STRING, null},
			{"_sizeField", LyParameterDecl.Type.FIELD, getInfo("order_amount")},
			{"_colorField", LyParameterDecl.Type.FIELD, getInfo("order_amount")}});
		completeAction("shop_customers_complex", (LyClassInfo) getInfo("customer"), new Object[][] {
			{"_displayPagesNumber", LyParameterDecl.Type.NUMBER, null}, {"_expandable", LyParameterDecl.Type.STRING, null}});
		setName((LyAction) getInfo("shop_customers_complex"), "Customers (complex table)");
		completeAction("shop_customers_tree", (LyClassInfo) getInfo("customer"), new Object[][] {
			{LyAction.PARAM_CLASS + "1", LyParameterDecl.Type.CLASS, getInfo("order")}});
		setName((LyAction) getInfo("shop_customers_tree"), "Customers (tree)");
		completeAction("shop_orders", order, new Object[0][]);
		// the orders' window: a frame, whose Actions menu prints the selected orders through the models
		LyAction ordersTable = (LyAction) getInfo("shop_orders");
		setMarks(ordersTable, new int[] {LyAction.MARK_FRAME_VIEW});
		for (String[] print : ORDER_PRINTS)
		{
			LyAction action = (LyAction) getInfo(print[0]);
			setParent(action, ordersTable);
			setName(action, print[1]);
			setAlias(action, print[1]);
			addParameterDecl(action, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS, false, null);
			addParameter(action, LyAction.PARAM_CLASS, order);
			// the parameters its controller and behavior read: model, output, command run on each file,
			// objects by file, print in the event thread
			for (String[] parameter : new String[][] {{"_model", print[2]}, {"_output", print[3]}, {"_command", null},
				{"_nbPrinting", null}, {"_synchronous", "true"}})
			{
				addParameterDecl(action, parameter[0], LyParameterDecl.Type.STRING, false, null);
				if (parameter[1] != null)
				{
					addParameter(action, parameter[0], parameter[1]);
				}
			}
			addAction(ordersTable, action);
		}
		completeAction("shop_order_create", order, new Object[0][]);
		// its chart: a file of the example (charts/amounts.xml), the sum of the orders' amounts by customer
		completeAction("shop_orders_amounts", order, new Object[][] {
			{"_selectFile", LyParameterDecl.Type.FILE, "$LY_APP_DIR$/charts/amounts.xml"}});

		// the orders menu of the main frame: each item opens its window on the class of its action, no selection needed
		for (String[] item : ORDERS_MENU)
		{
			LyAction action = (LyAction) getInfo(item[0]);
			setName(action, item[1]);
			setAlias(action, item[1]);
			setMenu(action, MENU_ORDERS);
			setMin(action, 0);
			setMax(action, 0);
			addAction(root, action);
		}
	}

	/**
	 * Gives the action its template's data, its class and its parameters (name, type, value).
	 */
	protected void completeAction(String actionId, LyClassInfo classInfo, Object[][] parameters)
	{
		LyAction action = (LyAction) getInfo(actionId);
		setParent(action, classInfo);
		initFromTemplate(action);
		addParameterDecl(action, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS, false, null);
		addParameter(action, LyAction.PARAM_CLASS, classInfo);
		for (Object[] parameter : parameters)
		{
			addParameterDecl(action, (String) parameter[0], (LyParameterDecl.Type) parameter[1], false, null);
			if (parameter[2] != null)
			{
				addParameter(action, (String) parameter[0], parameter[2]);
			}
		}
		addAction(classInfo, action);
	}

	/**
	 * The location of the peer kind, or null for LOCAL.
	 */
	protected LyLocation newLocation(String peer)
	{
		if (peer.equals("SQL"))
		{
			return new LySqlLocation("sql", null, "$DB_URL", "$DB_DRIVER", "$DB_USER", "$DB_PASSWORD",
				null, "1", null, "false", "false");
		}
		else if (peer.equals("LOCAL"))
		{
			return null;
		}
		return new LyFileLocation(peer.toLowerCase(), "$LY_DATA_DIR$", LyFileLocation.Type.valueOf(peer), null, null);
	}

	/**
	 * Binds the fields (id first) and the class to the location, or marks the class local.
	 */
	protected void completeClass(LyLocation location, String classId, String binding, String[][] fields)
	{
		LyClassInfo classInfo = (LyClassInfo) getInfo(classId);
		for (String[] field : fields)
		{
			LyFieldInfo fieldInfo = (LyFieldInfo) getInfo(field[0]);
			if (location != null && field[1] != null)
			{
				setBinding(fieldInfo, new LyFieldBinding(field[1], null, null, field == fields[0]));
			}
			setParent(fieldInfo, classInfo);
			addFieldInfo(classInfo, fieldInfo);
		}
		setMarks((LyFieldInfo) getInfo(fields[0][0]), new int[] {LyFieldInfo.MARK_ID});
		if (location == null)
		{
			setMarks(classInfo, new int[] {LyClassInfo.MARK_LOCAL});
		}
		else
		{
			setBinding(classInfo, new LyClassBinding(binding, location.getId(), null));
		}
		// objects in memory live in the cache of the class only, and a file is read whole
		if (!(location instanceof LySqlLocation))
		{
			setCachePolicy(classInfo, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		}
		setParent(classInfo, getRootProject());
		addClassInfo(getRootProject(), classInfo);
	}
}
