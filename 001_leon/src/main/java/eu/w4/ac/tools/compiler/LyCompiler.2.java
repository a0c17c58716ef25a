package eu.w4.ac.tools.compiler;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoCharType;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyPath;
import leon.info.LyPreference;
import leon.info.LyProject;
import leon.info.LyRegExp;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.LyTag;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.location.LyFileLocation;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLdapLocation;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.info.notifier.LyNotifier;

public class LyCompiler {
	protected LyProject _project;

	/**
	 * Emits the body of the generated createInfos method, one creation call per info, in list
	 * order.
	 */
	protected void writeInfos(LyInfoList<? extends LyInfo> infos) {
		int n = infos.getSize();

		beginMethod("createInfos");

		// checkMethod runs before each item in every per-item loop here, so keep it the first
		// statement of the loop body.
		for (int i = 0; i < n; i++) {
			checkMethod("createInfos");
			LyInfo info = infos.getInfo(i);

			// The first matching instanceof wins. A subtype must be tested above its supertype:
			// LyPath sits above LyRoute so paths reach writePath. An info matching no branch emits
			// nothing.
			if (info instanceof LyAction)
				writeAction((LyAction) info);
			else if (info instanceof LyChartInfo)
				writeChartInfo((LyChartInfo) info);
			else if (info instanceof LyInfoCharType)
				writeCharType((LyInfoCharType) info);
			else if (info instanceof LyChoiceOption)
				writeChoiceOption((LyChoiceOption) info);
			else if (info instanceof LyChoiceOptionGroup)
				writeChoiceOptionGroup((LyChoiceOptionGroup) info);
			else if (info instanceof LyClassInfo)
				writeClassInfo((LyClassInfo) info);
			else if (info instanceof LyControl)
				writeControl((LyControl) info);
			else if (info instanceof LyFieldInfo)
				writeFieldInfo((LyFieldInfo) info);
			else if (info instanceof LyFieldGroup)
				writeFieldGroup((LyFieldGroup) info);
			else if (info instanceof LyFieldTab)
				writeFieldTab((LyFieldTab) info);
			else if (info instanceof LyFilter)
				writeFilter((LyFilter) info);
			else if (info instanceof LyInclude)
				writeInclude((LyInclude) info);
			else if (info instanceof LyInfoLabel)
				writeLabel((LyInfoLabel) info);
			else if (info instanceof LyLocation)
				writeLocation((LyLocation) info);
			else if (info instanceof LyNotifier)
				writeNotifier((LyNotifier) info);
			else if (info instanceof LyPath)
				writePath((LyPath) info);
			else if (info instanceof LyProject)
				writeProject((LyProject) info);
			else if (info instanceof LyRegExp)
				writeRegExp((LyRegExp) info);
			else if (info instanceof LyRoute)
				writeRoute((LyRoute) info);
			else if (info instanceof LySort)
				writeSort((LySort) info);
			else if (info instanceof LyUnit)
				writeUnit((LyUnit) info);
			else if (info instanceof LyUnits)
				writeUnits((LyUnits) info);
			else if (info instanceof LyPreference)
				writePreference((LyPreference) info);
		}
		// The writeExtraInfos call goes last in createInfos, after every listed info has been
		// created.
		println("\t\twriteExtraInfos();");
		endMethod();
	}

	protected void writeExtraInfos(LyInfoList<?> infos) {
		beginMethod("writeExtraInfos");
		endMethod();
	}

	/**
	 * Emits the generated completeInfos method, then one generated method per info kind.
	 */
	protected void completeInfos(LyInfoList<LyInfo> infos) {
		LyInfoList<LyProject> infoProject = infos.getInfos(LyProject.class);

		beginMethod("completeInfos");

		int n = infoProject.getSize();
		for (int i = 0; i < n; i++) {
			// Other projects complete themselves through their own generated class. The current
			// project is completed inline below. With no current project set, no delegation calls
			// are emitted.
			if (_project != null && infoProject.getInfo(i) != _project) {
				String projectClassName = getClassName(infoProject.getInfo(i));
				println("\t\t(new " + projectClassName
						+ "(_application)).completeInfos();");
			}
		}
		// This list fixes the runtime order of the completion calls. For example, units are
		// completed before field infos here, even though their methods are emitted later. Reorder
		// these lines, not the calls below, to change when a step runs.
		println("\t\tcompleteActions();");
		println("\t\tcompleteChartInfos();");
		println("\t\tcompleteChartTypes();");
		println("\t\tcompleteChoiceOptions();");
		println("\t\tcompleteChoiceOptionGroups();");
		println("\t\tcompleteClassInfos();");
		println("\t\tcompleteControls();");
		println("\t\tcompleteUnits();");
		println("\t\tcompleteUnitsList();");
		println("\t\tcompleteFieldInfos();");
		println("\t\tcompleteFieldGroups();");
		println("\t\tcompleteFieldTabs();");
		println("\t\tcompleteFilters();");
		println("\t\tcompleteLabels();");
		println("\t\tcompleteLocations();");
		println("\t\tcompleteNotifiers();");
		println("\t\tcompleteProjects();");
		println("\t\tcompleteRegExps();");
		println("\t\tcompleteRoutes();");
		println("\t\tcompleteSorts();");
		println("\t\tcompleteExtraInfos();");
		println("\t\tcompletePreferences();");
		// checkInfos runs after every completion step.
		println("\t\tcheckInfos();");

		// The method is closed here because each completeX call below opens a generated method of
		// its own.
		endMethod();

		completeActions(infos.getInfos(LyAction.class));
		completeChartInfos(infos.getInfos(LyChartInfo.class));
		completeChartTypes(infos.getInfos(LyInfoCharType.class));
		completeChoiceOptions(infos.getInfos(LyChoiceOption.class));
		completeChoiceOptionGroups(infos.getInfos(LyChoiceOptionGroup.class));
		completeClassInfos(infos.getInfos(LyClassInfo.class));
		completeControls(infos.getInfos(LyControl.class));
		completeFieldInfos(infos.getInfos(LyFieldInfo.class));
		completeFieldGroups(infos.getInfos(LyFieldGroup.class));
		completeFieldTabs(infos.getInfos(LyFieldTab.class));
		completeFilters(infos.getInfos(LyFilter.class));
		completeLabels(infos.getInfos(LyInfoLabel.class));
		completeLocations(infos.getInfos(LyLocation.class));
		completeNotifiers(infos.getInfos(LyNotifier.class));
		completeProjects(infos.getInfos(LyProject.class));
		completeRegExps(infos.getInfos(LyRegExp.class));
		completeRoutes(infos.getInfos(LyRoute.class));
		completeSorts(infos.getInfos(LySort.class));
		completeUnits(infos.getInfos(LyUnit.class));
		completeUnitsList(infos.getInfos(LyUnits.class));
		completePreferences(infos.getInfos(LyPreference.class));
	}

	protected void completeActions(LyInfoList<LyAction> infos) {
		int n = infos.getSize();

		beginMethod("completeActions");

		for (int i = 0; i < n; i++) {
			checkMethod("completeActions");
			LyAction info = infos.getInfo(i);
			completeAction(info);
		}

		endMethod();
	}

	protected void completeChartInfos(LyInfoList<LyChartInfo> infos) {
		int n = infos.getSize();

		beginMethod("completeChartInfos");

		for (int i = 0; i < n; i++) {
			checkMethod("completeChartInfos");
			LyChartInfo info = infos.getInfo(i);
			completeChartInfo(info);
		}

		endMethod();
	}

	protected void completeChartTypes(LyInfoList<LyInfoCharType> infos) {
		int n = infos.getSize();

		beginMethod("completeChartTypes");

		for (int i = 0; i < n; i++) {
			checkMethod("completeChartTypes");
			LyInfoCharType info = infos.getInfo(i);
			completeCharType(info);
		}

		endMethod();
	}

	protected void completeChoiceOptions(LyInfoList<LyChoiceOption> infos) {
		int n = infos.getSize();

		beginMethod("completeChoiceOptions");

		for (int i = 0; i < n; i++) {
			checkMethod("completeChoiceOptions");
			LyChoiceOption info = infos.getInfo(i);
			completeChoiceOption(info);
		}

		endMethod();
	}

	protected void completeChoiceOptionGroups(
			LyInfoList<LyChoiceOptionGroup> infos) {
		int n = infos.getSize();

		beginMethod("completeChoiceOptionGroups");

		for (int i = 0; i < n; i++) {
			checkMethod("completeChoiceOptionGroups");
			LyChoiceOptionGroup info = infos.getInfo(i);
			completeChoiceOptionGroup(info);
		}

		endMethod();
	}

	protected void completeClassInfos(LyInfoList<LyClassInfo> infos) {
		int n = infos.getSize();

		beginMethod("completeClassInfos");

		for (int i = 0; i < n; i++) {
			checkMethod("completeClassInfos");
			LyClassInfo info = infos.getInfo(i);
			completeClassInfo(info);
		}

		endMethod();
	}

	/**
	 * Unlike its siblings, this accepts a null list and then emits an empty method.
	 */
	protected void completeExtraInfos(LyInfoList<LyClassInfo> infos) {
		int n = infos == null ? 0 : infos.getSize();

		beginMethod("completeExtraInfos");

		for (int i = 0; i < n; i++) {
			checkMethod("completeExtraInfos");
			LyClassInfo info = infos.getInfo(i);
			completeExtraClassInfo(info);
		}

		endMethod();
	}

	protected void completeControls(LyInfoList<LyControl> infos) {
		int n = infos.getSize();

		beginMethod("completeControls");

		for (int i = 0; i < n; i++) {
			checkMethod("completeControls");
			LyControl info = infos.getInfo(i);
			completeControl(info);
		}

		endMethod();
	}

	protected void completeFieldInfos(LyInfoList<LyFieldInfo> infos) {
		int n = infos.getSize();
		int i;

		beginMethod("completeFieldInfos");

		for (i = 0; i < n; i++) {
			checkMethod("completeFieldInfos");
			LyFieldInfo info = infos.getInfo(i);
			completeFieldInfo(info);
		}

		// The generated checks run at the end of completeFieldInfos, after every field info has
		// been completed.
		println("\t\tcheckFieldInfos();");
		endMethod();

		beginMethod("checkFieldInfos");

		// The second loop reuses the same count and index. It emits a check only for choice and
		// struct fields; other field infos get no check line. It has no checkMethod call.
		for (i = 0; i < n; i++) {
			LyFieldInfo info = infos.getInfo(i);

			if (info instanceof LyChoiceFieldInfo) {
				println("\t\tcheck((LyChoiceFieldInfo)" + getInfo(info) + ",null);");
			} else if (info instanceof LyStructFieldInfo) {
				println("\t\tcheck((LyStructFieldInfo)" + getInfo(info) + ",null);");
			}
		}

		endMethod();
	}

	protected void completeFieldGroups(LyInfoList<LyFieldGroup> infos) {
		int n = infos.getSize();

		beginMethod("completeFieldGroups");

		for (int i = 0; i < n; i++) {
			checkMethod("completeFieldGroups");
			LyFieldGroup info = infos.getInfo(i);
			completeFieldGroup(info);
		}

		endMethod();
	}

	protected void completeFieldTabs(LyInfoList<LyFieldTab> infos) {
		int n = infos.getSize();

		beginMethod("completeFieldTabs");

		for (int i = 0; i < n; i++) {
			checkMethod("completeFieldTabs");
			LyFieldTab info = infos.getInfo(i);
			completeFieldTab(info);
		}

		endMethod();
	}

	protected void completeFilters(LyInfoList<LyFilter> infos) {
		int n = infos.getSize();

		beginMethod("completeFilters");

		for (int i = 0; i < n; i++) {
			checkMethod("completeFilters");
			LyFilter info = infos.getInfo(i);
			completeFilter(info);
		}

		endMethod();
	}

	protected void completeLabels(LyInfoList<LyInfoLabel> infos) {
		int n = infos.getSize();

		beginMethod("completeLabels");

		for (int i = 0; i < n; i++) {
			checkMethod("completeLabels");
			LyInfoLabel info = infos.getInfo(i);
			completeLabel(info);
		}

		endMethod();
	}

	protected void completeLocations(LyInfoList<LyLocation> infos) {
		int n = infos.getSize();

		beginMethod("completeLocations");

		for (int i = 0; i < n; i++) {
			checkMethod("completeLocations");
			LyLocation info = infos.getInfo(i);
			completeLocation(info);
		}

		endMethod();
	}

	protected void completeNotifiers(LyInfoList<LyNotifier> infos) {
		int n = infos.getSize();

		beginMethod("completeNotifiers");

		for (int i = 0; i < n; i++) {
			checkMethod("completeNotifiers");
			LyNotifier info = infos.getInfo(i);
			completeNotifier(info);
		}

		endMethod();

	}

	protected void completeProjects(LyInfoList<LyProject> infos) {
		int n = infos.getSize();

		beginMethod("completeProjects");

		for (int i = 0; i < n; i++) {
			checkMethod("completeProjects");
			LyProject info = infos.getInfo(i);
			completeProject(info);
		}

		endMethod();
	}

	protected void completeRegExps(LyInfoList<LyRegExp> infos) {
		int n = infos.getSize();

		beginMethod("completeRegExps");

		for (int i = 0; i < n; i++) {
			checkMethod("completeRegExps");
			LyRegExp info = infos.getInfo(i);
			completeRegExp(info);
		}

		endMethod();
	}

	protected void completeRoutes(LyInfoList<LyRoute> infos) {
		int n = infos.getSize();

		beginMethod("completeRoutes");

		for (int i = 0; i < n; i++) {
			checkMethod("completeRoutes");
			LyRoute info = infos.getInfo(i);

			// Paths arrive in the route list and get their own completion. Every other route uses
			// completeRoute.
			if (info instanceof LyPath) {
				completePath((LyPath) info);
			} else {
				completeRoute(info);
			}
		}

		endMethod();
	}

	protected void completeSorts(LyInfoList<LySort> infos) {
		int n = infos.getSize();

		beginMethod("completeSorts");

		for (int i = 0; i < n; i++) {
			checkMethod("completeSorts");
			LySort info = infos.getInfo(i);
			completeSort(info);
		}

		endMethod();
	}

	protected void completeUnits(LyInfoList<LyUnit> infos) {
		int n = infos.getSize();

		beginMethod("completeUnits");

		for (int i = 0; i < n; i++) {
			checkMethod("completeUnits");
			LyUnit info = infos.getInfo(i);
			completeUnit(info);
		}

		endMethod();
	}

	protected void completePreferences(LyInfoList<LyPreference> infos) {
		int n = infos.getSize();

		beginMethod("completePreferences");

		for (int i = 0; i < n; i++) {
			checkMethod("completePreferences");
			LyPreference info = infos.getInfo(i);
			completePreference(info);
		}

		endMethod();
	}

	protected void completeUnitsList(LyInfoList<LyUnits> infos) {
		int n = infos.getSize();

		beginMethod("completeUnitsList");

		for (int i = 0; i < n; i++) {
			checkMethod("completeUnitsList");
			LyUnits info = infos.getInfo(i);
			completeUnits(info);
		}

		endMethod();
	}

	protected void setApplication(LyInfo info) {
		// The emitted guard looks the id up first, so an info already present in the application
		// is not attached again.
		println("\t\tif (_application.getInfo(\"" + info.getId() + "\")==null)");
		println("\t\t\tsetApplication(" + getOId(info) + ",_application);");
	}

	protected void setParent(LyTag tag) {
		LyInfo parent = tag.getParent();
		// A top-level tag, one without a parent, emits no setParent line.
		if (parent != null) {
			println("\t\tsetParent(" + getOId(tag) + ","
					+ getInfo(parent, false) + ");");
		}
	}

	protected void writeProject(LyProject project) {
		// A project other than the current one emits only a call to its own generated createInfos.
		// The same skip applies for any project while _project is null? No: while _project is
		// null, every project is written inline.
		if (_project != null && project != _project) {
			String projectClassName = getClassName(project);
			println("\t\t(new " + projectClassName
					+ "(_application)).createInfos();");
			return;
		}
		String id = project.getId();
		String modelOId = null;
		LyProject model = (LyProject) project.getTemplate();
		if (model != null) {
			// String concatenation turns a null modelOId into the literal null in the generated
			// call, so a project without a template passes null.
			modelOId = "(LyProject)" + getInfo(model);
		}
		String version = project.getVersion();
		String appBehaviorName = project.getApplicationBehaviorClassName();
		String sessionBehaviorName = project.getSessionBehaviorClassName();

		println("\t\tnewProject(" + get(id) + "," + modelOId + "," + get(version)
				+ "," + get(appBehaviorName) + "," + get(sessionBehaviorName)
				+ ");");
	}
	
	protected void writeLocation(LyLocation location) {
		String id = location.getId();
		String oid = getOId(location);
		String url = location.getUrl();

		// The generated code reuses a location already known under this id and constructs one only
		// when the lookup returns null.
		println("\t\tLyLocation " + oid + "=(LyLocation)"
				+ getInfo(location, false) + ";");
		// The emitted if has no braces, so each branch below prints exactly one statement for it
		// to guard.
		println("\t\tif (" + oid + "==null)");

		if (location instanceof LyFileLocation) {
			LyFileLocation fileLocation = (LyFileLocation) location;
			LyFileLocation.Type type = fileLocation.getType();
			String fieldSep = fileLocation.getFieldSep();
			String valueSep = fileLocation.getValueSep();

			println("\t\t\t" + oid + "=new LyFileLocation(" + get(id) + "," + get(url) + ","
					+ get(type) + "," + get(fieldSep) + "," + get(valueSep) + ");");
		} else if (location instanceof LyGenLocation) {
			LyGenLocation genLocation = (LyGenLocation) location;
			String javaName = genLocation.getJavaName();

			// isPersistent() is printed as a bare boolean literal, not through get().
			println("\t\t\t" + oid + "=new LyGenLocation(" + get(id) + "," + get(javaName) + ","
					+ genLocation.isPersistent() + ");");
		} else if (location instanceof LyLdapLocation) {
			LyLdapLocation ldapLocation = (LyLdapLocation) location;
			String baseObjectName = ldapLocation.getBaseObjectName();
			String user = ldapLocation.getUser();
			String password = ldapLocation.getPassword();
			String securityType = ldapLocation.getSecurityType();

			println("\t\t\t" + oid + "=new LyLdapLocation(" + get(id) + "," + get(url) + "," + get(baseObjectName) + ","
					+ get(user) + "," + get(password) + "," + get(securityType) + ");");
		} else if (location instanceof LySqlLocation) {
			LySqlLocation sqlLocation = (LySqlLocation) location;
			String javaName = sqlLocation.getJavaName();
			String driver = sqlLocation.getDriver();
			String user = sqlLocation.getUser();
			String password = sqlLocation.getPassword();
			String dbName = sqlLocation.getDbName();
			String nbConnection = sqlLocation.getNbConnection();
			String valueSep = sqlLocation.getValueSep();
			String trim = sqlLocation.isTrim();
			String metadata = sqlLocation.useMetadata();

			println("\t\t\t" + oid + "=new LySqlLocation(" + get(id) + "," + get(javaName) + "," + get(url) + ","
					+ get(driver) + "," + get(user) + "," + get(password) + "," + get(dbName) + "," + get(nbConnection) + ","
					+ get(valueSep) + "," + get(trim) + "," + get(metadata) + ");");
		}

		// setApplication and setParent run for every location subtype, after the conditional
		// construction.
		setApplication(location);
		setParent(location);
	}
	
	protected void writeClassInfo(LyClassInfo classInfo) {
		String id = classInfo.getId();

		// An extern class emits only its id. Super class, template, behaviour and flags are not
		// written.
		if (isExtern(classInfo)) {
			println("\t\tnewClassInfo(" + get(id) + ");");
			return;
		}

		// For non-extern classes javaName is dereferenced below, so it must not be null.
		String javaName = classInfo.getJavaName();
		LyClassInfo superClass = classInfo.getSuperClass();
		String superClassOId = null;
		if (superClass != null) {
			// A missing super class or template concatenates to the literal null in the generated
			// call.
			superClassOId = "(LyClassInfo)" + getInfo(superClass);
		}
		String modelOId = null;
		LyClassInfo model = (LyClassInfo) classInfo.getTemplate();
		if (model != null) {
			modelOId = "(LyClassInfo)" + getInfo(model);
		}
		String behaviorName = classInfo.getBehaviorClassName();
		boolean abstractClass = classInfo.isAbstract();
		boolean virtual = classInfo.isVirtual();
		Object userData = classInfo.getUserData();

		// A Java name equal to the id is passed as null, so only a distinct name is written out.
		if (javaName.equals(id)) {
			javaName = null;
		}

		// abstractClass and virtual are printed as boolean literals. userData goes through get()
		// like the strings.
		println("\t\tnewClassInfo(" + get(id) + "," + superClassOId + ","
				+ modelOId + "," + get(javaName) + "," + get(behaviorName)
				+ "," + abstractClass + "," + virtual + "," + get(userData)
				+ ");");
	}
}
