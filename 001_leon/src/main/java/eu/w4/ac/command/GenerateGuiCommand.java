/*
 * Builds a navigation tree of studio actions for the current project when the user runs the
 * command. executeAction generates at once when the tree controller shows no content; otherwise it
 * asks a question, and questionAnswer deletes the existing content and then generates on a
 * positive answer. generate(session) picks the tree type from the location definitions, and
 * generate(session, type) checks project consistency, clears and later restores the project's root
 * action around the build, and shows any collected error text in the "showErrors" view. The
 * builders create a dashboard with createDashboard, copy template actions under it with copyAction
 * and add one table action per eligible class with createTables. Builders report failure either as
 * a returned string or as a thrown exception, and generate collects both.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.actions.Tabaction_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.view.LyComponent;
import leon.view.LyLabel;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Command that generates the navigation screens for a specific installation
 * 
 */
public class GenerateGuiCommand extends LyUserInputBehavior implements Command,
		LyQuestionAnswerInterface

{
	/**
	 * Suffix appended to the application id to form the dashboard's info id, which createDashboard
	 * then passes through getUniqueId.
	 */
	public static final String ROOT_ACTION = "Dashboard";

	/**
	 * Type values that generate(session, type) understands; it treats a null type like
	 * TYPE_DEFAULT and builds nothing for any other string.
	 */
	public static final String TYPE_DEFAULT = "default";

	public static final String TYPE_W4 = "w4";

	/**
	 * Only a tree controller can count as non-empty, so any other controller kind generates
	 * straight away without a question. Returns true in every case, whether generation ran or the
	 * question is still pending.
	 */
	public boolean executeAction(LySession session, LyController order,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {
		LyViewManager vm = session.getViewManager();
		boolean empty = true;
		if (order instanceof LyTreeController) {
			LyTreeController tree = (LyTreeController) order;
			LyObjectList treeList = tree.getContent();
			// A null content list counts as empty, like a list with no entries.
			empty = treeList == null || treeList.isEmpty();
		}

		if (empty) {
			// The waiting state and the controller's idle flag are set only for the duration of
			// generate and are cleared in the reverse order.
			vm.setWaiting(true);
			order.setIdle(true);
			this.generate(session);
			order.setIdle(false);
			vm.setWaiting(false);
		} else {
			// questionAnswer reads this array back by index, with the session at 0, the view
			// manager at 1 and the controller at 2, so the order here must match.
			Object[] parameters = new Object[] { session, vm, order };

			// Passes this object as the answer interface, so the user's reply comes back through
			// questionAnswer with the parameters array as its client data.
			vm.askQuestion(session.getController(0).getView(),
					"GUI_REMOVE_NAVIGATION_TREE", this, parameters);
		}
		return true;
	}

	/**
	 * Scans every location_gen_cls object. The first one whose location_gen_javaname equals either
	 * provider class name selects TYPE_W4 and ends the scan. With no locations, or none that
	 * match, TYPE_DEFAULT is used.
	 */
	public boolean generate(LySession session) {
		LyApplication application = session.getApplication();

		LyClassInfo locationClassInfo = application
				.getClassInfo("location_gen_cls");
		LyWorkSpace locations = new LyClassWorkSpace(session,
				locationClassInfo, false);
		String type = TYPE_DEFAULT;
		for (int n = locations.getSize(), i = 0; i < n; i++) {
			LyObject location = locations.getObject(i);
			// none for a location of an include (the content model's cms_location)
			String javaName = (String) location.getValue("location_gen_javaname");
			// Calling equals on the literal also copes with a location that has no java name.
			if ("eu.w4.ae.peer.w4.suite.W4SuiteDataProvider".equals(javaName)
					|| "leon.peer.w4.suite.W4SuiteDataProvider".equals(javaName)) {
				type = TYPE_W4;
				break;
			}
		}

		return generate(session, type);
	}

	/**
	 * Returns true only when no error text was collected. Otherwise it opens the error view and
	 * returns false. When the consistency check fails, nothing is built and the project is left
	 * untouched, because rootAction stays null.
	 */
	public boolean generate(LySession session, String type) {
		// Test if studio project is consistent.
		StringBuffer errors = new StringBuffer();
		String result = StudioUtils.checkProjectConsistency(session);
		LyController parent = session.getController(0);

		LyObject project = null;
		// Declared outside the try so the saved root action can still be restored after a
		// Throwable.
		Object rootAction = null;
		if (result != null)
			errors.append(result);
		else {
			try {
				// The $PROJECT session value is cast to an id. If that cast fails, or the value is
				// null, the Throwable handler below catches the error and reports it.
				LyObjectId projectId = (LyObjectId) session.getValue("$PROJECT");
				project = projectId.getLogicalObject();
				// The project's root action is cleared and stored before any new actions are
				// created (and set back when the generation leaves none: it failed, or found the
				// tree generated already).
				rootAction = project.getValue("project_roota");
				project.setValue("project_roota", null);
				// The cleared value is saved before any builder runs, so the builders work against
				// a project without a root action.
				project.set();

				// The builders get the project of the info application, not the session's own
				// application.
				LyApplication application = InfoApplication
						.getInfoApplication();
				LyProject rootProject = application.getProject();

				String error = null;
				if (type == null) {
					error = createDefaultNavigationTree(rootProject, session);
				} else if (type.equals(TYPE_DEFAULT)) {
					error = createDefaultNavigationTree(rootProject, session);
				} else if (type.equals(TYPE_W4)) {
					error = createW4NavigationTree(rootProject, session);
				}

				if (error != null)
					errors.append(error);
			} catch (Throwable e) {
				session.getEnvironment().writeException(e);
				errors.append(e);
			}
		}

		if (rootAction != null && project.getValue("project_roota") == null) {
			project.setValue("project_roota", rootAction);
			project.set();
		}
		if (errors.length() == 0) {
			return true;
		}
		// display errors
		LyAction action = session.getApplication().getAction("showErrors");
		LyUserInputController areaController = new LyUserInputController(
				session, parent, action);
		LyView view = areaController.getView();

		LyComponent fieldError = view.getComponent("fieldError");
		LyText text = (LyText) fieldError.getChild(0);
		// The text holds the single message source that occurred: the consistency result, the
		// builder's returned error or the caught exception.
		text.setLabel(errors.toString());

		// These component names and the casts on getChild(0) rely on the layout of the showErrors
		// action's view.
		LyComponent fieldMsg1 = view.getComponent("fieldMSG1");
		LyLabel msg1 = (LyLabel) fieldMsg1.getChild(0);
		msg1.setLabel("ERR_WRONG_XML_FOR_GUI");

		LyTitleBar titleBar = (LyTitleBar) view.getComponent("_titleBar");
		titleBar.setLeftLabel("GENERATE_GUI");

		areaController.showView();
		return false;

	}

	/**
	 * Creates an action of the same kind as the template. Any template that is neither Action_cls
	 * nor Compound_cls yields a Tabaction_cls. Non-compound copies point back to their template by
	 * id, while compounds copy their sizes instead. Throws the IllegalArgumentException, creating nothing, when the
	 * values cannot be actualised from the template.
	 */
	protected Action_base_cls copyAction(LySession session, String id,
			Action_base_cls template, Info_cls parent) {
		Action_base_cls action;
		if (template instanceof Action_cls)
			action = new Action_cls();
		else if (template instanceof Compound_cls)
			action = new Compound_cls();
		else
			action = new Tabaction_cls();

		// The id is used as given and is not passed through getUniqueId, so callers must supply an
		// id that is not yet taken.
		action.setInfo_id(id);
		if (!(template instanceof Compound_cls)) {
			action.setAction_base_template(template.getObjectId());
		} else {
			((Compound_cls) action)
					.setCompound_sizes(((Compound_cls) template)
							.getCompound_sizes());
		}
		action.setInfo_parent(parent.getObjectId());
		action.setAction_base_prefix(template.getAction_base_prefix());
		try {
			LyValueSet actValues = action.getValues();
			// Template values are applied before create(), so the object is stored with them
			// already in place.
			actValues = ActionsClassBehavior.actualizeFromTemplate(actValues,
					template, session.getEnvironment(), true);
			action.setValues(actValues);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw e;
		}
		action.create();
		ActionsClassBehavior.notifyActionParent(action, parent);
		// Sub-actions are copied only after the compound itself has been created, because each
		// copy names the new compound as its parent. Their ids append the 1-based position: for
		// "AppReporting" with two sub-actions they are "AppReporting1" and "AppReporting2", and a
		// nested compound's first child under the first of these becomes "AppReporting11".
		if (template instanceof Compound_cls) {
			int n = ((Compound_cls) template).getCompound_actionsCount();
			LySimpleObjectList list = new LySimpleObjectList();
			for (int i = 0; i < n; i++) {
				Action_base_cls subAction = ((Compound_cls) template)
						.getCompound_actions(i);
				Action_base_cls newSubAction = this.copyAction(session, id + (i + 1),
						subAction, action);
				list.addObject(newSubAction);
			}
			((Compound_cls) action).setCompound_actions(list);
			// The style is not copied: the metamodel's compound_style is a text field (its option's
			// value, "0"), which the compound action's peer does not take for its style (an
			// IllegalArgumentException on set, a ClassCastException in getCompound_style); the copy
			// keeps the default style.

			((Compound_cls) action).setCompound_sizes(((Compound_cls) action)
					.getCompound_sizes());

			action.set();
			return action;
		} else
			return action;
	}

	/**
	 * Creation of a navigation based on actions for this project.
	 * <li>
	 * For each class of the application, a table is created with a link to view on step. We can search that table and open a edition view.
	 * </li><li>
	 * For each process, links to creation screens are created
	 * </li>
	 * 
	 * 
	 */
	public String createW4NavigationTree(LyProject rootProject,
			LySession session) {
		// The application id prefixes every action id generated below.
		LyObjectId appli = SessionBehavior.getCurrentApplication();
		String appId = appli.toString();

		// if ActLogin already exists, prevent re-creation
		final String loginId = appId + "Login";
		LyClassInfo actionBaseCls = session.getApplication().getClassInfo(
				"action_base_cls");
		LyObjectId loginActionId = new LyObjectId(actionBaseCls, loginId);
		// A login copy that already exists marks the tree as already generated. Returning null
		// means no error, so generate reports success and puts back the saved root action.
		if (loginActionId.getLogicalObject() != null) {
			return null;
		}

		// The template actions are looked up by fixed ids in action_base_cls and copied further
		// down.
		LyObjectId w4LoginActionId = new LyObjectId(actionBaseCls, "w4_login");
		LyObjectId w4WorkItemsActionIdno = new LyObjectId(actionBaseCls,
				"w4_workItems");
		LyObjectId w4ProfileActionId = new LyObjectId(actionBaseCls,
				"w4_actor_profile");
		LyObjectId w4DashboardActionId = new LyObjectId(actionBaseCls,
				"w4_dashboard");
		LyObjectId w4NewWorkcaseActionId = new LyObjectId(actionBaseCls,
				"w4_new_workcase");
		LyObjectId w4NewWorkcaseInDomainActionId = new LyObjectId(actionBaseCls,
		"w4_new_workcase_in_domain");
		LyObjectId w4SearchActionId = new LyObjectId(actionBaseCls,
				"w4_search");
		LyObjectId w4AdminTasksActionId = new LyObjectId(actionBaseCls,
				"w4_admin_tasks");
		LyObjectId w4AdminWorkcasesActionId = new LyObjectId(actionBaseCls,
				"w4_admin_workcases");
		LyObjectId w4AdminActorsActionId = new LyObjectId(actionBaseCls,
				"w4_admin_actors");
		LyObjectId w4ReportingActionId = new LyObjectId(actionBaseCls,
				"w4_reporting");

		LyObjectId rootProjectId = (LyObjectId) session.getValue("$PROJECT");
		// The login copy hangs directly under the project, and the dashboard is then created under
		// the login.
		Action_cls loginAction = (Action_cls) this.copyAction(session, loginId,
				(Action_cls) w4LoginActionId.getLogicalObject(),
				(Info_cls) rootProjectId.getLogicalObject());

		Action_cls dashboard = createDashboard(session, loginAction
				.getObjectId(), w4DashboardActionId);
		// The prefix is changed after createDashboard has already created the object, so set() is
		// needed to store it.
		dashboard.setAction_base_prefix("LY_APPLICATION");
		dashboard.set();
		ActionsClassBehavior.notifyActionParent(dashboard, loginAction);

		LyApplication application = rootProject.getApplication();
		LyInfoList<LyClassInfo> classes = application.getClassInfos();
		int size = classes.getSize();

		LyClassInfo workcaseCls = application
				.getClassInfo("w4_workcase_cls");
		// A list is used so that each process name appears once, kept in the order it is first
		// seen.
		Vector<String> processes = new Vector<String>();
		// for each process, create new workcase und "new workcase in domain"
		// actions
		String newWorkcasePrefix = ((Action_base_cls) w4NewWorkcaseActionId
				.getLogicalObject()).getAction_base_prefix();
		String newWorkcaseInDomainPrefix = ((Action_base_cls) w4NewWorkcaseInDomainActionId
				.getLogicalObject()).getAction_base_prefix();

		this.copyAction(session, appId + "UserProfile",
				(Action_cls) w4ProfileActionId.getLogicalObject(), dashboard);

		int i = 0;
		for (; i < size; i++) {

			LyClassInfo classInfo = classes.getInfo(i);
			// Only classes of this application that inherit from w4_workcase_cls qualify. Ids
			// starting with "__" are skipped, and so are classes with no w4procedure data.
			if (classInfo.getApplication() == application
					&& classInfo.inheritsFrom(workcaseCls)) {
				String id = classInfo.getId();
				if (!id.startsWith("__")) {
					// Compute w4process name from class annotation
					String processName = (String) classInfo.getData("w4procedure");
					if (processName != null && !processes.contains(processName)) {
						processes.add(processName);
					}
				}
			}
		}
		LySimpleObjectList newWorkcaseAction = new LySimpleObjectList();

		i = 0;
		size = processes.size();
		for (; i < size; i++) {
			String processName = processes.get(i);
			// Capitalises the first letter of the process name. Example: "order" gives "Order",
			// producing the ids appId + "NewWorkcaseOrder" and appId + "NewWorkcaseInDomainOrder".
			String suffix = Character.toUpperCase(processName.charAt(0))
					+ processName.substring(1);
			Action_cls newWorkcase = new Action_cls();
			newWorkcase.setInfo_id(appId + "NewWorkcase" + suffix);
			newWorkcase.setAction_base_template(w4NewWorkcaseActionId);
			Action_cls newWorkcaseInDomain = new Action_cls();
			newWorkcaseInDomain.setInfo_id(appId + "NewWorkcaseInDomain" + suffix);
			newWorkcaseInDomain.setAction_base_template(w4NewWorkcaseInDomainActionId);
			// Each of the two actions gets its own parameter object, and each parameter is created
			// before its id is referenced.
			Parameter_cls parameter = new Parameter_cls();
			parameter.setParameter_name("w4ProcessId");
			parameter.setParameter_value(processName);
			parameter.create();
			newWorkcase.setAction_base_parameter(new LyObjectId[] { parameter
					.getObjectId() });
			parameter = new Parameter_cls();
			parameter.setParameter_name("w4ProcessId");
			parameter.setParameter_value(processName);
			parameter.create();
			newWorkcaseInDomain.setAction_base_parameter(new LyObjectId[] { parameter
					.getObjectId() });
			newWorkcase.setAction_base_prefix(newWorkcasePrefix);
			newWorkcase.setInfo_parent(dashboard.getObjectId());
			// With one process the plain label is used. With several, " : " and the process name
			// are appended so the entries can be told apart.
			if (size == 1)
				newWorkcase.setObjectinfo_name("ACT_W4_NEW_WORKCASE");
			else
				newWorkcase.setObjectinfo_name("ACT_W4_NEW_WORKCASE : " + processName);
			newWorkcaseInDomain.setAction_base_prefix(newWorkcaseInDomainPrefix);
			newWorkcaseInDomain.setInfo_parent(dashboard.getObjectId());
			if (size == 1)
				newWorkcaseInDomain.setObjectinfo_name("ACT_W4_NEW_WORKCASE_IN_DOMAIN");
			else
				newWorkcaseInDomain.setObjectinfo_name("ACT_W4_NEW_WORKCASE_IN_DOMAIN : " + processName);

			// If applying a template fails, the exception text is returned. Actions already
			// created for earlier processes, and the dashboard, remain.
			try {
				LyValueSet actValues = newWorkcase.getValues();
				LyObject templateObj = newWorkcase.getAction_template()
						.getLogicalObject();

				actValues = ActionsClassBehavior.actualizeFromTemplate(
						actValues, templateObj,
						session.getEnvironment(), true);

				newWorkcase.setValues(actValues);

				actValues = newWorkcaseInDomain.getValues();
				templateObj = newWorkcaseInDomain.getAction_template()
						.getLogicalObject();

				actValues = ActionsClassBehavior.actualizeFromTemplate(
						actValues, templateObj,
						session.getEnvironment(), true);

				newWorkcaseInDomain.setValues(actValues);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return e.toString();
			}

			newWorkcase.create();
			newWorkcaseInDomain.create();
			ActionsClassBehavior.notifyActionParent(newWorkcase, dashboard);
			ActionsClassBehavior.notifyActionParent(newWorkcaseInDomain, dashboard);
			// Only the new-workcase actions, not the in-domain ones, are collected for the
			// work-items copies below.
			newWorkcaseAction.addObject(newWorkcase);
		}
		Action_cls guiWorkItems = (Action_cls) this.copyAction(session, appId
				+ "WorkItems", (Action_cls) w4WorkItemsActionIdno
				.getLogicalObject(), dashboard);
		// Each collected action becomes the template of a copy under the work items, with
		// "_noGroup" appended to its id. The group and marks are changed after create(), so set()
		// saves them.
		for (i = 0; i < newWorkcaseAction.getSize(); i++) {
			Action_cls newWorkcase = (Action_cls) newWorkcaseAction.getObject(i);
			Action_cls newWorkcaseWithNoGroup = (Action_cls) this.copyAction(
					session, newWorkcase.getInfo_id() + "_noGroup", newWorkcase,
					guiWorkItems);
			newWorkcaseWithNoGroup.setObjectinfo_group("_null");
			newWorkcaseWithNoGroup.setAction_base_marks_generic("tool");
			newWorkcaseWithNoGroup.set();
		}

		// Reporting is copied as a compound, so copyAction also copies its sub-actions
		// recursively.
		this.copyAction(session, appId + "AdminTasks",
				(Action_cls) w4AdminTasksActionId.getLogicalObject(), dashboard);
		this.copyAction(session, appId + "AdminWorkcases",
				(Action_cls) w4AdminWorkcasesActionId.getLogicalObject(), dashboard);
		this.copyAction(session, appId + "AdminActors",
				(Action_cls) w4AdminActorsActionId.getLogicalObject(), dashboard);
		this.copyAction(session, appId + "Reporting",
				(Compound_cls) w4ReportingActionId.getLogicalObject(), dashboard);
		this.copyAction(session, appId + "Search",
				(Action_cls) w4SearchActionId.getLogicalObject(), dashboard);
		// The result of createTables is not checked, so this method returns null even when a table
		// could not be created.
		createTables(session, rootProject, dashboard);
		return null;
	}

	/**
	 * Here the dashboard hangs directly under the project and uses the default dashboard template.
	 * checkRootAction is given the new dashboard and the session. The error text comes from
	 * createTables.
	 */
	public String createDefaultNavigationTree(LyProject rootProject,
			LySession session) {
		LyObjectId parentId = (LyObjectId) session.getValue("$PROJECT");

		Action_cls dashboard = createDashboard(session, parentId, null);
		ActionsClassBehavior.checkRootAction(dashboard, session);

		return createTables(session, rootProject, dashboard);

	}

	/**
	 * Creates a multi-page table action under parentAction for every class of the project's
	 * application that is concrete, not extern and not internal, and that has either no binding or
	 * a binding not starting with "w4_". The first failure returns its text and stops the loop,
	 * and tables created before it remain. Returns null when every class is handled or none
	 * qualifies.
	 */
	public String createTables(LySession session, LyProject project, LyObject parentAction) {

		LyApplication studioApp = session.getApplication();
		SessionBehavior sessionBehavior = (SessionBehavior)session.getSessionBehavior();

		LyApplication application = project.getApplication();
		LyClassInfo actionInfo = studioApp.getClassInfo("action_cls");
		LyInfoList<LyClassInfo> classes = application.getClassInfos();
		int n = classes.getSize();

		for (int i = 0; i < n; i++) {
			LyClassInfo classInfo = classes.getInfo(i);
			if (classInfo.getApplication() == application) {
				String id = classInfo.getId();
				if (!classInfo.isAbstract() && !classInfo.isExtern() &&
						!classInfo.isInternal() && 
						(classInfo.getBinding()==null || !classInfo.getBinding().getBinding().startsWith("w4_"))) {
					try {
						Action_cls table = new Action_cls();
						String idTable = id + "Table";
						// Avoid using an existing info ID (if any)
						idTable = sessionBehavior.getUniqueId(idTable);
						table.setInfo_id(idTable);

						table.setAction_template(new LyObjectId(actionInfo,
								"_multiPageTable"));
						table.setObjectinfo_name(classInfo.getName());
						table.setAction_base_prefix(classInfo
								.getInternalFilePrefix());

						if (classInfo.getGroup() != null)
							table.setObjectinfo_group(classInfo.getGroup());

						// Refers to the target class by its id within the studio's classinfo_cls.
						LyObjectId targetClass = new LyObjectId(studioApp
								.getClassInfo("classinfo_cls"), id);

						// Each table gets two parameters: _classInfo, a reference to the class,
						// and _limit, the text value "50".
						LyObjectId[] paramId = new LyObjectId[2];

						Parameter_cls paramObj;
						// param classInfo
						paramObj = new Parameter_cls();
						paramObj.setParameter_name("_classInfo");
						paramObj.setParameter_singleref(targetClass);
						paramObj.create();
						paramId[0] = paramObj.getObjectId();

						// param limit
						paramObj = new Parameter_cls();
						paramObj.setParameter_name("_limit");
						paramObj.setParameter_value("50");
						paramObj.create();
						paramId[1] = paramObj.getObjectId();

						table.setAction_base_parameter(paramId);

						table.setInfo_parent(parentAction.getObjectId());
						try {
							LyValueSet actValues = table.getValues();
							LyObject templateObj = table.getAction_template()
									.getLogicalObject();

							actValues = ActionsClassBehavior
									.actualizeFromTemplate(actValues,
											templateObj,
											session.getEnvironment(), true);

							table.setValues(actValues);

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							return e.toString();
						}

						table.create();
						ActionsClassBehavior.notifyActionParent(table,
								parentAction);
					} catch (Exception e) {
						e.printStackTrace();
						return e.toString();
					}
				}
			}
		}
		return null;

	}

	/**
	 * Creation of the dashboard action.
	 */
	public static Action_cls createDashboard(LySession session,
			LyObjectId parentId, LyObjectId dashboardTemplateId) {
		LyObjectId appli = SessionBehavior.getCurrentApplication();
		String appId = appli.toString();
		SessionBehavior sessionBehavior = (SessionBehavior)session.getSessionBehavior();
		// create dashboard class
		String actionId = sessionBehavior.getUniqueId(appId + ROOT_ACTION);
		LyApplication studioApp = session.getApplication();
		LyClassInfo actionInfo = studioApp.getClassInfo("action_cls");
		// Without a given template, the dashboard uses the action_cls entry named by
		// LyAction.ID_DASHBOARD.
		if (dashboardTemplateId == null)
			dashboardTemplateId = new LyObjectId(actionInfo,
				LyAction.ID_DASHBOARD);

		Action_cls dashboard = new Action_cls();
		try {
			LyApplication application = session.getApplication();
			dashboard.setInfo_id(actionId);

			dashboard.setAction_template(dashboardTemplateId);
			dashboard.setObjectinfo_name("LY_APPLICATION");

			// Action resource
			LyClassInfo resources_cls = application.getClassInfo("resources_cls");
			// The resource is created and stored first, because the dashboard references it by
			// object id.
			LyObject resource = resources_cls.createInstance();
			resource.setValue("resources_name", "LY_WRITE_TOOL_LABEL");
			resource.setValue("resources_type", "resources_type.resource");
			resource.setValue("resources_value", "true");
			resource.create();
			dashboard.setValue("action_base_resource",
					new LyObjectId[] { resource.getObjectId() });

			dashboard.setInfo_parent(parentId);
			try {
				LyValueSet actValues = dashboard.getValues();
				LyObject templateObj = dashboard.getAction_template()
						.getLogicalObject();
				actValues = ActionsClassBehavior.actualizeFromTemplate(
						actValues, templateObj, session.getEnvironment(), true);
				dashboard.setValues(actValues);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw e;
			}

			dashboard.create();
			ActionsClassBehavior.notifyActionParent(dashboard, parentId
					.getLogicalObject());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return dashboard;
	}

	@Override
	public boolean validate(LyController order, LyParameterValues parameterValues) {
		return true;
	}

	/**
	 * A negative answer does nothing. A positive one deletes the tree's current content before
	 * generating, so the new actions replace it. generate shows its own error view, and its return
	 * value is not used here.
	 */
	public void questionAnswer(boolean result, Object clientData) {
		Object[] parameters = (Object[]) clientData;

		LySession session = (LySession) parameters[0];
		LyViewManager vm = (LyViewManager) parameters[1];
		LyController order = (LyController) parameters[2];
		if (result) {
			vm.setWaiting(true);
			if (order instanceof LyTreeController) {
				LyTreeController tree = (LyTreeController) order;
				LyObjectList treeList = tree.getContent();
				treeList.delete();
			}
			order.setIdle(true);

			this.generate(session);
			order.setIdle(false);
			vm.setWaiting(false);
		}

	}
}
