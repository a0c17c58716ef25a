/*
 * Writes an application's loaded info model back out as a set of XML files. There is one root
 * project file whose DOCTYPE internal subset declares an external entity for each companion file,
 * plus separate files for root entities, the navigation tree, includes, sub-projects and class
 * infos, which the project body pulls in with &NAME; references. The command-line constructor
 * loads the model from an ini file, then writes either the root project or the projects and
 * classes named in extra arguments. All output goes through the shared _pw writer: a method that
 * opens a side file saves _pw, writes, adds the line count to _nl, closes the file and puts the
 * saved writer back, so the caller keeps writing where it was. Most element writers compare each
 * value with the info's template and emit it only when it differs, so the files record overrides
 * rather than inherited values.
 */
package eu.w4.ac.tools.info2xml;

import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyControl;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoCharType;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyPath;
import leon.info.LyPreference;
import leon.info.LyProject;
import leon.info.LyRegExp;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LyRule;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.LyTabAction;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyClassInfoBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldInfoBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyLdapClassBinding;
import leon.info.binding.LyLdapFieldBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.location.LyFileLocation;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLdapLocation;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.info.misc.LyActionResource;
import leon.info.misc.LyData;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.info.misc.LyFormat;
import leon.info.misc.LyFormula;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameter;
import leon.info.misc.LyParameterDecl;
import leon.info.model.LyModel;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

/**
 * Subclass of LyXmlInfoWriter that overrides its dispatch and completion hooks to write projects,
 * classes, fields, actions, locations, bindings, units, charts and preferences. It adds the logic
 * that splits the project tree over several files.
 */
public class LyXmlWriter extends LyXmlInfoWriter {

	public static final String __VERSION = "$Id: LyXmlWriter.java 41408 2012-10-30 16:31:37Z devuser $";
	
	/**
	 * Running counters. _ni rises once per writeInfo call, delegated ones included. _nc rises per
	 * writeClassInfo, _nf per writeFieldInfo and _na per full writeAction; action references
	 * written through writeActionRef are not counted.
	 */
	protected int _ni, _nc, _nf, _na;
	
	/**
	 * Command-line entry point; the constructor does all the work, including printing usage and
	 * exiting with status 1 when no argument is given.
	 */
	public static void main(String argv[]) {
		new LyXmlWriter(argv);
	}

	/**
	 * Arguments are positional: argv[0] is the application id, argv[1] the ini file, and any
	 * further ones are ids of projects or class infos to write instead of the whole root project.
	 * Options come from -D system properties, not from argv.
	 */
	protected LyXmlWriter(String argv[]) {
		int na = argv.length;
		if (na < 1) {
			System.out.println("Usage : java [-D<option>=<value>]* LyXmlWriter <application name> <configFile.ini>");
			System.out.println("Options :");
			System.out.println("\tdestination : name of the destination directory where files are written");
			System.out.println("\tinfodir : name of the info directory");
			System.out.println("\tschema : to write models with schema grammar");
			System.out.println("\tpackage : name of the package to which java classes belong");
			System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
			System.out.println("\tspaceFortabs : true if you want to use spaces instead of tabs, false otherwise");
			System.out.println("\tnbSpaceFortabs : if spaceFortabs=true, number of spaces for one tabs");
			System.exit(1);
		}
		String applicationId = argv[0];
		String iniFile;
		if (argv.length > 1) {
			iniFile = argv[1];
		} else {
			// Without an ini argument the path is derived from the id. The directory is the id
			// with dots turned into separators, and the file name is _appId, or the last dotted
			// segment while _appId is still null. For example "x.y.shop" gives "x/y/shop/shop.ini"
			// on a '/' system. _appId is read here, before init() may set it.
			String appId = _appId;
			if (appId == null) {
				int n = applicationId.lastIndexOf('.');
				if (n < 0) {
					appId = applicationId;
				} else {
					appId = applicationId.substring(n + 1);
				}
			}
			iniFile = applicationId.replace('.', File.separatorChar) + File.separatorChar + appId + ".ini";
		}
		
		String destination = System.getProperty("destination");
		String copyright = System.getProperty("copyright");
		String infoDir = System.getProperty("infodir");
		boolean withSchema = Boolean.getBoolean("schema");

		// init runs first. It sets up the superclass state and, from files already in the
		// destination, decides whether _appId becomes the application's short name.
		LyApplication application = new LyApplication(applicationId, true);
		init(application, destination, copyright, infoDir, withSchema);

		LyEnvironment environment = application.getEnvironment();
		// The ini file is loaded into the application's environment first; the tab options below
		// are then added to the same environment.
		environment.loadEnv(iniFile);
		String spaceForTabs = System.getProperty("spaceForTabs");
		if ("true".equals(spaceForTabs)) {
			environment.putEnv("_LY_SPACES_FOR_TABS", "true");
			// nbSpaceForTabs defaults to 2. A missing property makes parseInt(null) throw
			// NumberFormatException, so the warning is logged and 2 is kept. A value below 1, such
			// as "0", is also warned about and reset to 2, while "4" is kept.
			String nbSpaceForTabsStr = System.getProperty("nbSpaceForTabs");
			int nbSpaceForTabs = 2;
			try {
				nbSpaceForTabs = Integer.parseInt(nbSpaceForTabsStr);
				if (nbSpaceForTabs < 1) {
					environment.logWarning("nbSpaceForTabs option have to be a positive number");
					nbSpaceForTabs = 2;
				}
			} catch (NumberFormatException e) {
				environment.logWarning("nbSpaceForTabs option have to be a positive number");
			}
			environment.putEnv("_LY_NB_SPACES_FOR_TABS", String.valueOf(nbSpaceForTabs));
		}
		LyEnvironment.setCurrentEnvironment(environment);

		// loadModel comes from the superclass; a null root project ends the run before any file is
		// written.
		LyProject rootProject = loadModel(application);
		if (rootProject == null) {
			return;
		}
		
		// With extra arguments each id is looked up. A project, even a sub-project, gets a
		// complete root project file; a class info gets its own class file; an unknown id is
		// reported on standard error; any other kind of info is ignored silently. Without extra
		// arguments only the root project is written, and that recurses into everything it owns.
		if (na > 2) {
			for (int i = 2; i < na; i++) {
				LyInfo info = application.getInfo(argv[i]);
				if (info instanceof LyProject) {
					writeRootProjectFile((LyProject) info);
				} else if (info instanceof LyClassInfo) {
					writeClassInfoFile((LyClassInfo) info);
				} else if (info == null) {
					System.err.println("No project or classInfo named " + argv[i] + " was found");
				}
			}
		} else {
			writeRootProjectFile(rootProject);
		}
		// writeExtraFiles has no body here and runs after all model files; the application is
		// closed last.
		writeExtraFiles();
		application.close();
	}

	/**
	 * After the superclass init, sets _appId to the text after the last dot of the application id,
	 * which then prefixes the root entities, navigation tree and project file names. lastIndexOf
	 * returns -1 when there is no dot, so the whole id is taken. If the destination already holds
	 * an unprefixed navigationTree.xml or rootEntities.xml, _appId is left as it was and the
	 * existing unprefixed names are kept. Example: "x.y.Shop" with an empty destination leads to
	 * "ShopRootEntities.xml".
	 */
	@Override
	protected void init(LyApplication application, String destination, String copyright, String infoDir, boolean withSchema) {
		super.init(application, destination, copyright, infoDir, withSchema);

		String appId = _applicationId.substring(_applicationId.lastIndexOf('.') + 1);
		String navTreeFilePath = _destination + "/navigationTree.xml";
		File navTreeFile = new File(navTreeFilePath);
		boolean ignoreAppId = false;

		if (navTreeFile.exists()) {
			ignoreAppId = true;
		} else {
			String rootFilePath = _destination + "/rootEntities.xml";
			File rootTreeFile = new File(rootFilePath);
			if (rootTreeFile.exists()) {
				ignoreAppId = true;
			}
		}
		if (!ignoreAppId) {
			_appId = appId;
		}
	}

	/**
	 * Hook for subclasses. The command-line run calls it once, after the model files are written
	 * and before the application is closed.
	 */
	protected void writeExtraFiles() {
	}

	/**
	 * Constructor for callers that drive the writer themselves; unlike the command-line path, it
	 * sets the model type to FULL, the same type writeDatas passes explicitly.
	 */
	public LyXmlWriter(LyApplication application, String destination, String copyright, String infoDir, boolean withSchema) {
		super(application, destination, copyright, infoDir, withSchema);
		_modelType = LyTag.Model.FULL;
	}

	/**
	 * Writes the root project file: a DOCTYPE whose internal subset declares an entity for each
	 * companion file, followed by the PROJECT element from writeProject. The file name is the last
	 * path segment of the LY_PROJECT_FILE setting, with backslashes turned into slashes first so
	 * Windows paths split too. When _appId is set and the name starts with the application id,
	 * ignoring case, that prefix is replaced by _appId in lower case: id "x.y.Shop" and setting
	 * "conf\x.y.Shop.xml" give "shop.xml".
	 */
	@Override
	public void writeRootProjectFile(LyProject project) {
		LyInfoList<LyProject> subProjects;

		LyApplication application = project.getApplication();

		// _environment is taken from the project's application here; completeAction later uses it
		// to translate template shortcuts.
		_environment = application.getEnvironment();
		
		String projectFile = _environment.getEnv("LY_PROJECT_FILE");
		projectFile = projectFile.replace('\\', '/');
		int p = projectFile.lastIndexOf('/');
		String filename = (p < 0) ? projectFile : projectFile.substring(p + 1);

		if (_appId != null && filename.toLowerCase().startsWith(application.getId().toLowerCase())) {
			filename = _appId.toLowerCase() + filename.substring(application.getId().length());
		}

		// When checkFile holds and the writer interface declines the project file, no DOCTYPE is
		// written. writeProject then runs against the current writer, with _pw untouched, and the
		// method returns.
		if (checkFile(filename, _destination) && _writerInterface != null) {
			if (!_writerInterface.writeFile(project)) {
				writeProject(project, true);
				return;
			}
		}

		_pw = createPrintWriter(filename, _destination);

		// Includes et references
		if (! _withSchema) {
			// Without schema the DOCTYPE names the DTD; with schema only the internal subset is
			// kept, and writeProject puts the schema location on the PROJECT tag instead.
			_pw.println("<!DOCTYPE PROJECT SYSTEM 'leon/conf/dtd/leon.dtd'");
		} else {
			_pw.println("<!DOCTYPE PROJECT");
		}
		_pw.println("[");
		_pw.addIndent();

		_pw.println("<!-- Standard includes -->");
		_pw.println("<!ENTITY LEON SYSTEM 'leon/conf/xml/leon.xml'>");
		// The flattened sub-project list is scanned for the first id ending in Common_entities or
		// CommonEntities. Only that one becomes the COMMON entity, and the loop stops at it. With
		// _appId set, the entity path is rooted at _appId rather than at the full application id.
		subProjects = getSubProjects(project);
		int n = (subProjects == null) ? 0 : subProjects.getSize();
		for (int i = 0; i < n; i++) {
			LyProject subProject = subProjects.getInfo(i);
			if (getId(subProject).endsWith("Common_entities") || getId(subProject).endsWith("CommonEntities")) {
				_pw.println();
				_pw.println("<!-- Common include -->");
				if (_appId == null) {
					_pw.println("<!ENTITY COMMON SYSTEM '" + _applicationId.replace('.', '/') + "/" + _infoDir + "/" + getPath(subProject) + "'>");
				} else {
					_pw.println("<!ENTITY COMMON SYSTEM '" + _appId.replace('.', '/') + "/" + _infoDir + "/" + getPath(subProject) + "'>");
				}
				break;
			}
		}
		
		// ROOT is declared only outside _leon mode, the same condition under which writeProject
		// emits &ROOT;. With _appId set, the file is named after it, matching the file
		// completeProject creates.
		if (! _leon) {
			_pw.println();
			_pw.println("<!-- Root include -->");
			if (_appId == null) {
				_pw.println("<!ENTITY ROOT SYSTEM '" + _applicationId.replace('.', '/') + "/" + _infoDir + "/rootEntities.xml'>");
			} else {
				_pw.println("<!ENTITY ROOT SYSTEM '" + _appId.replace('.', '/') + "/" + _infoDir + "/" + _appId + "RootEntities.xml'>");
			}
		}

		// NAVIGATION is declared only when the root action belongs to this project, the same test
		// writeProject uses. With no root action at all, a navigation tree file already in the
		// destination under the current naming is deleted; a root action owned elsewhere leaves
		// any such file in place.
		LyAction rootAction = project.getRootAction();
		if (rootAction != null && rootAction.getParent() == project) {
			if (_appId == null) {
				_pw.println("<!ENTITY NAVIGATION SYSTEM '" + _applicationId.replace('.', '/') + "/" + _infoDir + "/navigationTree.xml'>");
			} else {
				_pw.println("<!ENTITY NAVIGATION SYSTEM '" + _applicationId.replace('.', '/') + "/" + _infoDir + "/" + _appId + "NavigationTree.xml'>");
			}
		} else if (rootAction == null) {
			String navTreeFilename;
			if (_appId == null) {
				navTreeFilename = _destination + File.separator + "navigationTree.xml";
			} else {
				navTreeFilename = _destination + File.separator + _appId + "NavigationTree.xml";
			}
			File file = new File(navTreeFilename);
			if (file.exists()) {
				file.delete();
			}
		}
		// Includes are gathered from the whole application, not only from this project. Each maps
		// to <applicationId>.xml, the name writeInclude gives its file.
		LyInfoList<LyInclude> includes = application.getInfoList(LyInclude.class);
		int ni = includes.getSize();
		if (ni > 0) {
			_pw.println();
			_pw.println("<!-- Includes -->");
			for (int i = 0; i < ni; i++) {
				LyInclude include = includes.getInfo(i);
				String includeAppId = include.getApplicationId();
				_pw.println("<!ENTITY " + includeAppId + " SYSTEM '" + _applicationId.replace('.', '/') + "/" + _infoDir + "/" + includeAppId + ".xml'>");
			}
		}
		
		// n is the count from the flattened list, and this loop reuses it for the id-sorted copy.
		// Internal sub-projects and the common one are left out; the common one already has its
		// COMMON entity.
		if (n > 0) {
			subProjects = subProjects.getInfosById();
			_pw.println();
			_pw.println("<!-- Sub-projects includes -->");
			for (int i = 0; i < n; i++) {
				LyProject subProject = subProjects.getInfo(i);
				if (!subProject.isInternal() && !getId(subProject).endsWith("Common_entities") && !getId(subProject).endsWith("CommonEntities")) {
					_pw.println("<!ENTITY " + getId(subProject) + " SYSTEM '" + _applicationId.replace('.', '/') + "/" + _infoDir + "/" + getPath(subProject) + "'>");
				}
			}
		}

		// The class list starts as a copy of every class info of the application. Classes of
		// parentless sub-projects are added when missing and are also recorded in imported, which
		// later lets them through even when they are marked as included.
		LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>(application.getClassInfos());
		// the classes of the project of another application imported by the studio (no parent) are entities here too
		LyInfoList<LyClassInfo> imported = new LyInfoList<LyClassInfo>();
		for (int i = 0, ns = (subProjects == null) ? 0 : subProjects.getSize(); i < ns; i++) {
			LyInfoList<LyClassInfo> its = subProjects.getInfo(i).getParent() == null ? subProjects.getInfo(i).getClasses() : null;
			for (int j = 0, nc = (its == null) ? 0 : its.getSize(); j < nc; j++) {
				imported.addInfo(its.getInfo(j));
				if (!classes.contains(its.getInfo(j))) {
					classes.addInfo(its.getInfo(j));
				}
			}
		}
		n = classes.getSize();
		if (n > 0) {
			classes = classes.getInfosById();
			_pw.println();
			_pw.println("<!-- Classes includes -->");
			for (int i = 0; i < n; i++) {
				LyClassInfo classInfo = classes.getInfo(i);
				// Only top-level classes get an entity. Those made from a struct or an array, or
				// owned by a relation field, are skipped, as are ids starting with "_" and
				// included classes not in imported. Names and paths come from getId and getPath,
				// the same helpers writeProject uses for its references.
				if (!classInfo.fromStruct() && !classInfo.fromArray() && !(classInfo.getParent() instanceof LyRelationFieldInfo)) {
					String classInfoId = getId(classInfo);
					if (!classInfoId.startsWith("_") && (!classInfo.isIncluded() || imported.contains(classInfo))) {
						_pw.println("<!ENTITY " + getId(classInfo) + " SYSTEM '" + _applicationId.replace('.', '/') + "/" + _infoDir + "/" + getPath(classInfo) + "'>");
					}
				}
			}
		}

		// The internal subset is closed before the PROJECT body. The writer's line count goes into
		// _nl before close, the same bookkeeping every side file follows.
		_pw.removeIndent();
		_pw.println("]>");
		_pw.println();

		writeProject(project, true);
		_nl += _pw.getLinesCount();
		_pw.close();
	}

	/**
	 * Returns the non-internal descendants in depth-first pre-order, each project followed by its
	 * own sub-projects; an internal project is dropped together with everything below it. Returns
	 * null rather than an empty list when nothing qualifies, and callers test for that. Example: A
	 * owning B, which owns C, and owning internal D, which owns E, yields [B, C].
	 */
	@Override
	protected LyInfoList<LyProject> getSubProjects(LyProject project) {
		int n = project.getProjectCount();
		LyInfoList<LyProject> list = null;
		for (int i = 0; i < n; i++) {
			LyProject subProject = project.getProject(i);
			if (!subProject.isInternal()) {
				if (list == null) {
					list = new LyInfoList<LyProject>();
				}
				list.addInfo(subProject);
				list.addList(getSubProjects(subProject));
			}
		}
		return list;
	}

	/**
	 * Dispatches on the runtime type, the first match winning, and hands any other kind to the
	 * superclass. _ni is incremented after every call, delegated ones included, so it counts
	 * dispatches rather than tags of one kind.
	 */
	@Override
	protected void writeInfo(LyInfo info) {
		if (info instanceof LyAction) {
			writeAction((LyAction) info);
		} else if (info instanceof LyChoiceOption) {
			writeChoiceOption((LyChoiceOption) info);
		} else if (info instanceof LyClassInfo) {
			writeClassInfo((LyClassInfo) info);
		} else if (info instanceof LyFieldInfo) {
			writeFieldInfo((LyFieldInfo) info);
		} else if (info instanceof LyChartInfo) {
			writeChartInfo((LyChartInfo) info);
		} else if (info instanceof LyPreference) {
			writePreference((LyPreference) info);
		} else if (info instanceof LyInfoCharType) {
			writeCharType((LyInfoCharType) info);
		} else if (info instanceof LyControl) {
			writeControl((LyControl) info);
		} else if (info instanceof LyRegExp) {
			writeRegExp((LyRegExp) info);
		} else if (info instanceof LyUnit) {
			writeUnit((LyUnit) info);
		} else if (info instanceof LyUnits) {
			writeUnits((LyUnits) info);
		} else if (info instanceof LyFieldGroup) {
			writeFieldGroup((LyFieldGroup) info);
		} else if (info instanceof LyFieldTab) {
			writeFieldTab((LyFieldTab) info);
		} else {
			super.writeInfo(info);
		}
		_ni++;
	}

	/**
	 * Writes one PROJECT element. A root project also references the LEON, COMMON, ROOT and
	 * NAVIGATION entities declared in the DOCTYPE. Outside _leon mode, each owned sub-project gets
	 * its own file after the closing tag. When the writer interface declines the project file, the
	 * entity structure is bypassed: a root project is completed first, the superclass writes the
	 * project, and each include of the project gets its own include file.
	 */
	@Override
	protected void writeProject(LyProject project, boolean rootProject) {
		if (_writerInterface != null) {
			if (!_writerInterface.writeFile(project)) {
				if (rootProject) {
					completeProject(project, true);
				}
				super.writeProject(project, rootProject);
				LyInfoList<LyInclude> includes = project.getInfos(LyInclude.class);
				int n = includes.getSize();
				for (int i = 0; i < n; i++) {
					LyInclude include = includes.getInfo(i);
					writeInclude(include);
				}
				return;
			}			
		}

		String id = project.getId();
		LyProject model = (LyProject) project.getTemplate();
		String version = project.getVersion();
		String appBehaviorName = project.getApplicationBehaviorClassName();
		String sessionBehaviorName = project.getSessionBehaviorClassName();
		String name = project.getName();
		String tip = project.getTip();
		String prefix = project.getFilePrefix();
		String indentStr = _pw.getIndentString();

		writeCommentsStart(project);
		_pw.print("<PROJECT ");

		// In schema mode the root tag gets the namespace and schema-location attributes, each on a
		// continuation line indented by two indent units.
		if (rootProject && _withSchema) {
			_pw.println("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
			_pw.print(indentStr + indentStr);
			_pw.print("xsi:noNamespaceSchemaLocation=\"");
			_pw.print("leon/conf/schema/leon.xsd");
			_pw.println("\" ");
			_pw.print(indentStr + indentStr);
		}
		_pw.print("id=\"" + getId(project) + "\"");
		if (model != null) {
			_pw.print(" template=\"" + getId(model) + "\"");
		}
		if (version != null) {
			_pw.print(" version=\"" + version + "\"");
		}
		// name is compared with the id by content. prefix is compared with the id and with the
		// template's prefix by reference, so only the very same String object counts as unchanged.
		if (name != null && !name.equals(id)) {
			_pw.print(" name=\"" + getName(project) + "\"");
		}
		if (tip != null) {
			_pw.print(" tip=\"" + LyString.getXmlString(getTip(project)) + "\"");
		}
		if (prefix != null && prefix != project.getId() && (model == null || prefix != model.getFilePrefix())) {
			_pw.print(" prefix=\"" + getFilePrefix(project) + "\"");
		}
		// Root-only attributes: the root action id, and the application and session behavior
		// classes when they differ from the template's. Each behavior goes on its own continuation
		// line.
		if (rootProject) {
			LyAction rootAction = project.getRootAction();
			if (rootAction != null) {
				_pw.print(" rootAction=\"" + getId(rootAction) + "\"");
			}
			if (appBehaviorName != null && (model == null || !appBehaviorName.equals(model.getApplicationBehaviorClassName()))) {
				_pw.println();
				_pw.print(indentStr + indentStr);
				_pw.print("applicationBehavior=\"" + getJavaName(appBehaviorName) + "\"");
			}
			if (sessionBehaviorName != null && (model == null || !sessionBehaviorName.equals(model.getSessionBehaviorClassName()))) {
				_pw.println();
				_pw.print(indentStr + indentStr);
				_pw.print("sessionBehavior=\"" + getJavaName(sessionBehaviorName) + "\"");
			}
		}
		_pw.println(">");
		_pw.addIndent();

		int n = project.getProjectCount();

		// &LEON; pulls in the standard declarations that the DOCTYPE declares as the LEON entity;
		// sub-projects do not repeat it.
		if (rootProject) {
			_pw.println("<!-- Standard Leonardi declarations -->");
			_pw.println("&LEON;");
		}

		// Each include of the project is referenced by its entity, and its include file is written
		// right away. writeInclude swaps _pw and restores it, so the reference still lands in this
		// file.
		LyInfoList<LyInclude> includes = project.getInfos(LyInclude.class);
		int ni = includes.getSize();
		if (ni > 0) {
			_pw.println();
			_pw.println("<!-- Includes -->");
			for (int i = 0; i < ni; i++) {
				LyInclude include = includes.getInfo(i);
				_pw.println("&" + include.getApplicationId() + ";");
				writeInclude(include);
			}
		}
		// The first direct child whose id ends in Common_entities or CommonEntities triggers one
		// &COMMON; reference. &ROOT; follows under the same non-_leon condition as its
		// declaration.
		if (rootProject) {
			for (int i = 0; i < n; i++) {
				LyProject subProject = project.getProject(i);
				if (getId(subProject).endsWith("Common_entities") || getId(subProject).endsWith("CommonEntities")) {
					_pw.println();
					_pw.println("<!-- Common entities sub-project declarations -->");
					_pw.println("&COMMON;");
					break;
				}
			}
			if (! _leon) {
				_pw.println();
				_pw.println("<!-- Root declarations -->");
				_pw.println("&ROOT;");
			}
		}

		// completeProject writes locations and notifiers into this file. For a root project it
		// then moves the rest of the content into the root entities file that &ROOT; pulls in.
		completeProject(project, rootProject);

		LyInfoList<LyProject> skippedSubProjects = null;
		// The section is skipped when there are no sub-projects or the only one is internal.
		// Sub-projects are sorted and referenced in order, except those hasForwardReferences
		// flags; these are held back and referenced after the classes.
		if (! _leon && n > 0 && (n != 1 || !project.getProject(0).isInternal())) {
			_pw.println();
			_pw.println("<!-- Sub-projects declarations -->");
			LyInfoList<LyProject> projects = project.getProjects();
			projects = sortProjects(projects);
			for (int i = 0; i < n; i++) {
				LyProject subProject = projects.getInfo(i);
				if (!subProject.isInternal() && !getId(subProject).endsWith("Common_entities") && !getId(subProject).endsWith("CommonEntities")) {
					if (hasForwardReferences(subProject, project)) {
						if (skippedSubProjects == null) {
							skippedSubProjects = new LyInfoList<LyProject>();
						}
						skippedSubProjects.addInfo(subProject);
					} else {
						_pw.println("&" + getId(subProject) + ";");
					}
				}
			}
		}

		// Classes are ordered by sortClassInfo. Only those whose parent is this project are
		// referenced, and each has its class file written at once, which uses its own writer.
		n = project.getClassInfoCount();
		if (n > 0) {
			LyInfoList<LyClassInfo> classes = project.getClasses();
			classes = sortClassInfo(classes);

			_pw.println();
			_pw.println("<!-- Classes declarations -->");
			for (int i = 0; i < n; i++) {
				LyClassInfo classInfo = classes.getInfo(i);
				if (classInfo.getParent() == project) {
					_pw.println("&" + getId(classInfo) + ";");
					writeClassInfoFile(classInfo);
				}
			}
		}

		// Held-back sub-projects are referenced only here, after all class references.
		n = (skippedSubProjects == null) ? 0 : skippedSubProjects.getSize();
		if (n > 0) {
			_pw.println();
			_pw.println("<!-- Other Sub-projects declarations -->");
			for (int i = 0; i < n; i++) {
				_pw.println("&" + getId(skippedSubProjects.getInfo(i)) + ";");
			}
		}

		// The root project references NAVIGATION under the same ownership test as the DOCTYPE
		// declaration. In _leon mode a sub-project instead nests its owned sub-projects inline by
		// recursion, with no separate files.
		if (rootProject) {
			LyAction rootAction = project.getRootAction();
			if (rootAction != null && rootAction.getParent() == project) {
				_pw.println();
				_pw.println("<!-- Navigation Tree -->");
				_pw.println("&NAVIGATION;");
			}
		} else if (_leon) {
			n = project.getProjectCount();
			for (int i = 0; i < n; i++) {
				LyProject subProject = project.getProject(i);
				if (subProject.getParent() == project) {
					writeProject(subProject, false);
				}
			}
		}
		
		// The indent is dropped before writeModel, which adds its own level, so MODEL sits one
		// level inside PROJECT like the references above it.
		_pw.removeIndent();
		
		writeModel(project, LyModel.TYPE_DATA, "MODEL");

		_pw.println("</PROJECT>");
		writeCommentsEnd(project);

		// Outside _leon mode, each owned sub-project gets its own file, written after this
		// project's closing tag, as does the project of another application imported by the studio
		// (a root of its own, without parent).
		if (!_leon) {
			n = project.getProjectCount();
			for (int i = 0; i < n; i++) {
				LyProject subProject = project.getProject(i);
				if (subProject.getParent() == project || subProject.getParent() == null) {
					writeProjectFile(subProject);
				}
			}
		}
	}

	/**
	 * Wraps the project's model of the given type, if there is one, in a <tag> element with
	 * optional version, schema and xmlfile attributes. The body comes from writeModel(LyModel),
	 * which writes nothing in this class, so the element is empty unless a subclass fills it. Each
	 * addIndent is matched by a removeIndent, leaving the indent as it was.
	 */
	protected void writeModel(LyProject project, String type, String tag) {
		LyModel model = project.getModel(type);
		if (model != null) {
			_pw.addIndent();
			writeCommentsStart(model);
			_pw.print("<" + tag);
			String version = model.getVersion();
			if (version != null) {
				_pw.print(" version=\"" + version + "\"");
			}
			String schema = model.getSchema();
			if (schema != null) {
				_pw.print(" schema=\"" + schema + "\"");
			}
			String xmlfile = model.getXmlFile();
			if (xmlfile != null) {
				_pw.print(" xmlfile=\"" + xmlfile + "\"");
			}
			_pw.println(">");

			_pw.addIndent();
			writeModel(model);
			_pw.removeIndent();

			_pw.println("</" + tag + ">");
			writeCommentsEnd(model);
			_pw.removeIndent();
		}
	}
	
	/**
	 * Body hook for the model element; nothing is written here.
	 */
	protected void writeModel(LyModel model) {
	}

	/**
	 * Writes the include's own file, <applicationId>.xml, as an INCLUDE element whose body lists
	 * infos by id through writeExternInfo. The current writer is saved and restored around it, so
	 * the caller's file continues unaffected. When checkFile holds and the writer interface
	 * declines the include, nothing is written.
	 */
	protected void writeInclude(LyInclude include) {
		String includeAppId = include.getApplicationId();
		String filename = includeAppId + ".xml";

		if (checkFile(filename, _destination) && _writerInterface != null) {
			if (!_writerInterface.writeFile(include)) {
				return;
			}			
		}
		
		String xmlFile = include.getXmlFile();
		String version = include.getVersion();
		boolean load = include.isLoadedOnStart();

		LyXmlPrintWriter pw = _pw;
		_pw = createPrintWriter(filename, _destination);

		writeCommentsStart(include);
		_pw.print("<INCLUDE");
		if (includeAppId != null) {
			_pw.print(" applicationId=\"" + includeAppId + "\"");
		}
		_pw.print(" xmlFile=\"" + xmlFile + "\"");
		if (version != null) {
			_pw.print(" version=\"" + version + "\"");
		}
		if (load) {
			_pw.print(" load='true'");
		}
		_pw.println(">");

		_pw.addIndent();

		// Infos come from the include's application. Only included infos of the listed kinds
		// qualify; of those, the ones whose parent is this include, or whose root project is the
		// include's root element, are written.
		LyApplication application = include.getApplication();
		LyInfoList<LyInfo> infos = application.getInfoList(null);
		int n = infos.getSize();
		for (int i = 0; i < n; i++) {
			LyInfo info = infos.getInfo(i);
			if (info.isIncluded() && (
					(info instanceof LyClassInfo) ||
					(info instanceof LyFieldInfo) ||
					(info instanceof LyAction) ||
					(info instanceof LyFilter) ||
					(info instanceof LyUnit) ||
					(info instanceof LyUnits) ||
					(info instanceof LyRegExp) ||
					(info instanceof LyInfoCharType) ||
					(info instanceof LyControl) ||
					(info instanceof LyLocation))) {
				if (info.getParent() == include) {
					writeExternInfo(info);
				}
				if (info.getRootProject() == include.getRootElement()) {
					writeExternInfo(info);
				}
			}
		}

		_pw.removeIndent();
		_pw.println("</INCLUDE>");
		writeCommentsEnd(include);

		_nl += _pw.getLinesCount();
		_pw.close();
		_pw = pw;
	}

	/**
	 * Writes a one-line INFO reference with a type keyword; internal infos are skipped. The first
	 * matching instanceof decides, so compound and tab actions are tested before plain actions. An
	 * info that matches no branch gets no type attribute.
	 */
	protected void writeExternInfo(LyInfo info) {
		if (info.isInternal()) {
			return;
		}
		_pw.print("<INFO id=\"" + getId(info) + "\"");
	 	if (info instanceof LyCompoundAction) {
			_pw.print(" type='COMPOUND_ACTION'");
		} else if (info instanceof LyTabAction) {
			_pw.print(" type='TAB_ACTION'");
		} else if (info instanceof LyAction) {
			_pw.print(" type='ACTION'");
		} else if (info instanceof LyFilter) {
			_pw.print(" type='FILTER'");
		} else if (info instanceof LyClassInfo) {
			_pw.print(" type='CLASS'");
		} else if (info instanceof LyDateFieldInfo) {
			_pw.print(" type='DATE'");
		} else if (info instanceof LyNumberFieldInfo) {
			_pw.print(" type='NUMBER'");
		} else if (info instanceof LyTextFieldInfo) {
			_pw.print(" type='TEXT'");
		} else if (info instanceof LyRelationFieldInfo) {
			_pw.print(" type='RELATION'");
		} else if (info instanceof LyChoiceFieldInfo) {
			_pw.print(" type='CHOICE'");
		} else if (info instanceof LyFileFieldInfo) {
			_pw.print(" type='FILE'");
		} else if (info instanceof LyArrayFieldInfo) {
			_pw.print(" type='ARRAY'");
		} else if (info instanceof LyUnits) {
			_pw.print(" type='UNITS'");
		} else if (info instanceof LyUnit) {
			_pw.print(" type='UNIT'");
		} else if (info instanceof LyRegExp) {
			_pw.print(" type='REGEX'");
		} else if (info instanceof LyInfoCharType) {
			_pw.print(" type='CHARTYPE'");
		} else if (info instanceof LyControl) {
			_pw.print(" type='CONTROL'");
		} else if (info instanceof LyGenLocation) {
			_pw.print(" type='L_GEN'");
		} else if (info instanceof LyLdapLocation) {
			_pw.print(" type='L_LDAP'");
		} else if (info instanceof LyFileLocation) {
			_pw.print(" type='L_FILE'");
		} else if (info instanceof LySqlLocation) {
			_pw.print(" type='L_SQL'");
		}
		_pw.println("/>");
	}

	/**
	 * Fills a project body in a fixed order: locations and notifiers, then extra infos, superclass
	 * content, filters, sorts, actions and preferences. Each group gets a comment header, and only
	 * items whose parent is this project are written. The writer interface gates only the
	 * locations and notifiers.
	 */
	@Override
	protected void completeProject(LyProject project, boolean rootProject) {
		LyInfoList<LyInfo> contents;

		boolean writeFiles = true;
		if (_writerInterface != null) {
			writeFiles = _writerInterface.writeFile(project);
		}

		if (writeFiles) {
			int nl = project.getLocationCount();
			// A single location is skipped when it has no parent. With two or more, the header is
			// printed even if none of them is owned by this project.
			if (nl > 1 || (nl == 1 && project.getLocation(0).getParent() != null)) {
				_pw.println();
				_pw.println("<!-- Locations -->");
				for (int i = 0; i < nl; i++) {
					LyLocation location = project.getLocation(i);
					if (location.getParent() == project) {
						writeLocation(location);
					}
				}
			}

			int nn = project.getNotifierCount();
			if (nn > 0) {
				_pw.println();
				_pw.println("<!-- Notifiers -->");
				for (int i = 0; i < nn; i++) {
					LyNotifier notifier = project.getNotifier(i);
					if (notifier.getParent() == project) {
						writeNotifier(notifier);
					}
				}
			}
		}

		// Locations and notifiers above stay in the project file itself. For the root project,
		// the writer is swapped here. Extra infos, the
		// superclass part, filters, sorts, actions and preferences then go into the root entities
		// file, which the &ROOT; reference pulls in. For the root project, the saved writer is put
		// back at the end of this method.
		LyXmlPrintWriter pw = _pw;

		contents = project.getInfos();
		int n = contents.getSize();
		boolean first = true;
		// The root entities file is named after _appId when that is set, the same name the ROOT
		// entity points to.
		if (rootProject) {
			if (_appId == null) {
				_pw = createPrintWriter("rootEntities.xml", _destination);
			} else {
				_pw = createPrintWriter(_appId + "RootEntities.xml", _destination);
			}
		}
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				LyInfo info = contents.getInfo(i);
				// Extra infos are the owned units sets, units, paths, regular expressions, char
				// types, field groups, field tabs and routes. The header is printed at the first
				// one, and the trailing blank line only if any was written.
				if (info.getParent() == project &&
					(info instanceof LyUnits
					|| info instanceof LyUnit
					|| info instanceof LyPath
					|| info instanceof LyRegExp
					|| info instanceof LyInfoCharType
					|| info instanceof LyFieldGroup
					|| info instanceof LyFieldTab
					|| info instanceof LyRoute)) {
					if (first) {
						_pw.println("<!-- Extra infos -->");
						first = false;
					}
					writeInfo(info);
				}
			}
			if (! first) {
				_pw.println();
			}
		}
		// The superclass part goes to the same writer, so for the root project it also ends up in
		// the root entities file.
		super.completeProject(project, rootProject);
		LyAction action;
		LyFilter filter;
		LyPreference preference;


		int nfl = project.getFilterCount();
		if (nfl > 0) {
			_pw.println();
			_pw.println("<!-- Filters -->");
			for (int i = 0; i < nfl; i++) {
				filter = project.getFilter(i);
				if (filter.getParent() == project) {
					writeFilter(filter);
				}
			}
		}

		int ns = project.getSortCount();
		if (ns > 0) {
			_pw.println();
			_pw.println("<!-- Sorts -->");
			for (int i = 0; i < ns; i++) {
				LySort sort = project.getSort(i);
				if (sort.getParent() == project) {
					writeSort(sort);
				}
			}
		}

		int na = project.getActionCount();
		if (na > 0) {
			// The root project's own root action is diverted to its navigation tree file instead
			// of the Actions section. Every other owned action is separated from the previous one
			// by a blank line. If the root action is the only owned action, no Actions header
			// appears.
			LyAction rootAction = project.getRootAction();
			first = true;
			for (int i = 0; i < na; i++) {
				action = project.getAction(i);
				if (action.getParent() == project) {
					if (rootProject && action == rootAction) {
						writeNavigationTree(project);
					} else {
						if (first) {
							_pw.println();
							_pw.println("<!-- Actions -->");
							first = false;
						} else {
							_pw.println();
						}
						writeAction(action);
					}
				}
			}
		}

		// Preferences are found by type among the project's contents, not through a count accessor
		// like filters and sorts.
		LyInfoList<LyPreference> preferences = contents.getInfos(LyPreference.class);
		int np = (preferences == null) ? 0 : preferences.getSize();
		if (np > 0) {
			_pw.println();
			_pw.println("<!-- Preferences -->");
			for (int i = 0; i < np; i++) {
				preference = preferences.getInfo(i);
				if (preference.getParent() == project) {
					writePreference(preference);
				}
			}
		}

		// Closing the root entities file and restoring the saved writer lets writeProject continue
		// in the project file.
		if (rootProject) {
			_nl += _pw.getLinesCount();
			_pw.close();
			_pw = pw;
		}
	}

	/**
	 * Writes the root action tree into navigationTree.xml or <_appId>NavigationTree.xml, the same
	 * name the NAVIGATION entity uses. When checkFile holds and a writer interface is present,
	 * writeNavigationTreeFile decides whether to write; otherwise the file is written. The current
	 * writer is saved and restored around the file.
	 */
	protected void writeNavigationTree(LyProject rootProject) {
		boolean writeFiles = true;
		String filename;

		if (_appId == null) {
			filename = "navigationTree.xml";
		} else {
			filename = _appId + "NavigationTree.xml";
		}

		if (checkFile(filename, _destination) && _writerInterface != null) {
			writeFiles = _writerInterface.writeNavigationTreeFile(rootProject);
		}
		if (! writeFiles) {
			return;
		}

		LyAction rootAction = rootProject.getRootAction();
		LyXmlPrintWriter savedPw = _pw;
		_pw = createPrintWriter(filename, _destination);
		_pw.println("<!-- Navigation Tree -->");
		writeAction(rootAction);
		_nl += _pw.getLinesCount();
		_pw.close();
		_pw = savedPw;

	}

	/**
	 * Data blocks are always written with the FULL model type here, whatever _modelType holds.
	 */
	@Override
	protected void writeDatas(Hashtable<Object, LyData> datas, Hashtable<Object, LyData> modelDatas) {
		writeDatas(datas, modelDatas, LyTag.Model.FULL);
	}

	/**
	 * Writes a CLASS element: its attributes, then the body from completeClassInfo. javaName is
	 * dropped when it equals the default, template is omitted when it is the superclass itself,
	 * and behavior is compared with the template's by reference. Long attributes go on
	 * continuation lines indented twice; _nc counts each class written.
	 */
	@Override
	protected void writeClassInfo(LyClassInfo classInfo) {
		String javaName = classInfo.getJavaName();
		LyClassInfo superClass = classInfo.getSuperClass();
		LyClassInfo model = (LyClassInfo) classInfo.getTemplate();
		String behaviorName = classInfo.getBehaviorClassName();
		boolean abstractClass = classInfo.isAbstract();
		boolean virtual = classInfo.isVirtual();
		Object userData = classInfo.getUserData();
		String indentStr = _pw.getIndentString();

		if (javaName.equals(classInfo.getDefaultJavaName())) {
			javaName = null;
		}

		writeCommentsStart(classInfo);
		_pw.print("<CLASS id=\"" + getId(classInfo) + "\"");
		if (superClass != null) {
			_pw.print(" extends=\"" + getId(superClass) + "\"");
		}
		if (model != null && model != superClass) {
			_pw.print(" template=\"" + getId(model) + "\"");
		}
		if (javaName != null) {
			_pw.println();
			_pw.print(indentStr + indentStr);
			_pw.print("javaName=\"" + getJavaName(javaName) + "\"");
		}
		if (behaviorName != null && (model == null || behaviorName != model.getBehaviorClassName())) {
			_pw.println();
			_pw.print(indentStr + indentStr);
			_pw.print("behavior=\"" + getJavaName(behaviorName) + "\"");
		}
		if (abstractClass) {
			_pw.print(" abstract='true'");
		}
		if (virtual) {
			_pw.print(" virtual='true'");
		}
		if (userData != null) {
			_pw.print(" userData=\"" + LyString.getXmlString(userData.toString(), true, false) + "\"");
		}
		_pw.println(">");
		_pw.addIndent();

		completeClassInfo(classInfo);

		_pw.removeIndent();
		_pw.println("</CLASS>");
		writeCommentsEnd(classInfo);
		_nc++;
	}

	/**
	 * Children are written in a fixed order: binding, cache, name and labels, marks, FIELDS, SORT,
	 * ACTIONS, datas, TIP, ROUTES, rules and controls. Each is skipped when it matches the
	 * template's, so a class repeats only what it overrides.
	 */
	@Override
	protected void completeClassInfo(LyClassInfo classInfo) {
		LyClassInfo model = (LyClassInfo) classInfo.getTemplate();
		LyInfoCache cachePolicy = classInfo.getCachePolicy();
		LySort sort = classInfo.getSort();
		LyClassBinding binding = classInfo.getBinding();
		Hashtable<Object, LyData> datas = classInfo.getDatas();
		Hashtable<Object, LyData> modelDatas = (model == null) ? null : model.getDatas();
		String tip = classInfo.getTip();

		// A non-default binding is written when there is no template, the template has no binding,
		// or the two are not equal by equals.
		if (binding != null && !binding.isDefaultBinding()) {
			if (model == null || model.getBinding() == null || !binding.equals(model.getBinding())) {
				writeClassBinding(classInfo, binding);
			}
		}
		if (cachePolicy != null && (model == null || model.getCachePolicy() == null || !cachePolicy.equals(model.getCachePolicy()))) {
			writeCache(cachePolicy);
		}

		completeObjectInfo(classInfo);

		writeMarks(classInfo);

		// Fields, actions and routes go through writeInfoList, with the template's lists for
		// comparison, or null when there is no template.
		writeInfoList("FIELDS", "FIELD", classInfo, classInfo.getFieldInfos(), (model == null) ? null : model.getFieldInfos());

		// The sort is compared with the template's by reference.
		if (sort != null && (model == null || sort != model.getSort())) {
			writeInfo("SORT", classInfo, sort);
		}

		writeInfoList("ACTIONS", "ACTION", classInfo, classInfo.getActions(), (model == null) ? null : model.getActions());

		if (datas != null) {
			writeDatas(datas, modelDatas);
		}

		if (tip != null && (model == null || tip != model.getTip())) {
			_pw.println("<TIP value=\"" + LyString.getXmlString(getTip(classInfo)) + "\"/>");
		}

		writeInfoList("ROUTES", "ROUTE", classInfo, classInfo.getRoutes(), (model == null) ? null : model.getRoutes());

		// A rule or control is written when there is no template, the template has none, the
		// template's list lacks it, or this class owns it. Only one that the template holds and
		// another info owns is skipped.
		int nr = classInfo.getRuleCount();
		for (int i = 0; i < nr; i++) {
			LyRule rule = classInfo.getRule((short) i);
			if (model == null || model.getRules() == null || !model.getRules().contains(rule) || rule.getParent() == classInfo) {
				writeRule(rule);
			}
		}
		int nc = classInfo.getControlCount();
		for (int i = 0; i < nc; i++) {
			LyControl control = classInfo.getControl(i);
			if (model == null || model.getControls() == null || !model.getControls().contains(control) || control.getParent() == classInfo) {
				writeInfo("CONTROL", classInfo, control);
			}
		}
	}

	/**
	 * Maps the three built-in cache policies to the type keywords AUTO, NONE and FULL. Any other
	 * policy is written with its class name and optional escaped user data. A full cache flagged
	 * as default is not written at all.
	 */
	protected void writeCache(LyInfoCache cachePolicy) {
		String javaName = cachePolicy.getCachePolicyName();
		String userData = cachePolicy.getUserData();

		if (javaName.equals("leon.data.cache.LySimpleCache")) {
			_pw.println("<CACHE type='AUTO'/>");
		} else if (javaName.equals("leon.data.cache.LyNoCache")) {
			_pw.println("<CACHE type='NONE'/>");
		} else if (javaName.equals("leon.data.cache.LyFullCache")) {
			if (! cachePolicy.isDefault()) { // Not an internal full cache
				_pw.println("<CACHE type='FULL'/>");
			}
		} else {
			writeCommentsStart(cachePolicy);
			_pw.print("<CACHE javaName=\"" + getJavaName(javaName) + "\"");
			if (userData != null) {
				_pw.print(" userData=\"" + LyString.getXmlString(userData, true, false) + "\"");
			}
			_pw.println("/>");
			writeCommentsEnd(cachePolicy);
		}
	}

	/**
	 * Writes one of the four location elements with the attributes of its kind. The id is left out
	 * for internal locations, and separators equal by reference to the class defaults are not
	 * written. The tag closes at once unless there is a notifier or, for a generic location,
	 * non-empty datas.
	 */
	protected void writeLocation(LyLocation location) {
		String url = location.getUrl();
		LyNotifier notifier = location.getNotifier();

		writeCommentsStart(location);
		if (location instanceof LyFileLocation) {
			LyFileLocation fileLocation = (LyFileLocation) location;
			LyFileLocation.Type type = fileLocation.getType();
			String fieldSep = fileLocation.getFieldSep();
			String valueSep = fileLocation.getValueSep();
			_pw.print("<L_FILE");
			if (!location.isInternal()) {
				_pw.print(" id=\"" + getId(location) + "\"");
			}
			if (url != null) {
				_pw.printnl("url=\"" + url + "\"");
			}
			if (type == LyFileLocation.Type.XML) {
				_pw.print(" type='XML'");
			} else if (type == LyFileLocation.Type.CSV) {
				_pw.print(" type='CSV'");
			}
			if (valueSep != null && valueSep != LyFileLocation.VALUE_SEP) {
				_pw.printnl("valueSep=\"" + valueSep + "\"");
			}
			if (fieldSep != null && fieldSep != LyFileLocation.FIELD_SEP) {
				_pw.printnl("fieldSep=\"" + fieldSep + "\"");
			}
		} else if (location instanceof LyGenLocation) {
			LyGenLocation genLocation = (LyGenLocation) location;
			String javaName = genLocation.getJavaName();
			boolean persistent = genLocation.isPersistent();
			_pw.print("<L_GEN");
			if (!location.isInternal()) {
				_pw.print(" id=\"" + getId(location) + "\"");
			}
			if (javaName != null) {
				_pw.printnl("javaName=\"" + getJavaName(javaName) + "\"");
			}
			if (! persistent) {
				_pw.printnl("persistent='false'");
			}
		} else if (location instanceof LyLdapLocation) {
			LyLdapLocation ldapLocation = (LyLdapLocation) location;
			String baseObjectName = ldapLocation.getBaseObjectName();
			String user = ldapLocation.getUser();
			String password = ldapLocation.getPassword();
			String securityType = ldapLocation.getSecurityType();
			_pw.print("<L_LDAP");
			if (!location.isInternal()) {
				_pw.print(" id=\"" + getId(location) + "\"");
			}
			if (url != null) {
				_pw.printnl("url=\"" + url + "\"");
			}
			if (user != null) {
				_pw.printnl("user=\"" + user + "\"");
			}
			if (password != null) {
				_pw.printnl("password=\"" + password + "\"");
			}
			if (baseObjectName != null) {
				_pw.printnl("baseObjectName=\"" + baseObjectName + "\"");
			}
			if (securityType != null) {
				_pw.printnl("securityType=\"" + securityType + "\"");
			}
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
			_pw.print("<L_SQL");
			if (!location.isInternal()) {
				_pw.print(" id=\"" + getId(location) + "\"");
			}
			if (javaName != null) {
				_pw.printnl("javaName=\"" + getJavaName(javaName) + "\"");
			}
			if (url != null) {
				_pw.printnl("url=\"" + url + "\"");
			}
			if (driver != null) {
				_pw.printnl("driver=\"" + driver + "\"");
			}
			if (user != null) {
				_pw.printnl("user=\"" + user + "\"");
			}
			if (password != null) {
				_pw.printnl("password=\"" + password + "\"");
			}
			if (dbName != null) {
				_pw.printnl("dbName=\"" + dbName + "\"");
			}
			if (nbConnection != null) {
				_pw.printnl("nbConnection=\"" + nbConnection + "\"");
			}
			if (valueSep != null && valueSep != LySqlLocation.VALUE_SEP) {
				_pw.printnl("valueSep=\"" + valueSep + "\"");
			}
			if (metadata != null) {
				_pw.printnl("metadata=\"" + metadata + "\"");
			}
			if (trim != null) {
				_pw.printnl("trim=\"" + trim + "\"");
			}
		}

		// Example: a file location without a notifier self-closes, while a generic location with
		// one data entry gets a body holding its datas.
		if (notifier == null && (!(location instanceof LyGenLocation) || ((LyGenLocation) location).getDatas() == null || ((LyGenLocation) location).getDatas().size() == 0)) {
			_pw.println("/>");
			writeCommentsEnd(location);
			return;
		}

		// The body comes from completeLocation, and the closing tag is picked by the same type
		// tests as the opening one.
		_pw.println(">");
		_pw.addIndent();

		completeLocation(location);

		_pw.removeIndent();

		if (location instanceof LyFileLocation) {
			_pw.println("</L_FILE>");
		} else if (location instanceof LyGenLocation) {
			_pw.println("</L_GEN>");
		} else if (location instanceof LyLdapLocation) {
			_pw.println("</L_LDAP>");
		} else if (location instanceof LySqlLocation) {
			_pw.println("</L_SQL>");
		}
		writeCommentsEnd(location);
	}

	/**
	 * Writes one field element, with the tag chosen by type: a field declared through a FIELD tag
	 * is written as FIELD with its template as type; otherwise the tag is ARRAY, CHOICE, DATE,
	 * FILE, NUMBER, STRUCT, RELATION or TEXT. The opening tag is left without its closing bracket.
	 * completeFieldInfo runs between addIndent(true) and removeIndent(true), and an explicit end
	 * tag is printed only when removeIndent(true) returns false. _nf counts each field written.
	 */
	@Override
	protected void writeFieldInfo(LyFieldInfo fieldInfo) {
		String javaName = fieldInfo.getJavaName();
		LyFieldInfo model = (LyFieldInfo) fieldInfo.getTemplate();
		boolean multiple = fieldInfo.isMultiple();
		String behavior = fieldInfo.getBehaviorClassName();

		if (javaName.equals(fieldInfo.getDefaultJavaName())) {
			javaName = null;
		}
		writeCommentsStart(fieldInfo);
		// The fromFieldTag test comes first, so such a field is written as FIELD whatever its
		// subtype.
		if (fieldInfo.fromFieldTag()) {
			_pw.print("<FIELD id=\"" + getId(fieldInfo) + "\"");
			_pw.print(" type=\"" + getId(model) + "\"");
			if (fieldInfo.isCalculated()) {
				_pw.print(" calculated=\"" + fieldInfo.isCalculated() + "\"");
			}
			if (fieldInfo instanceof LyRelationFieldInfo) {
				LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
				// Sub-types become one space-separated list of ids, e.g. subTypes="a b" for two
				// sub-types.
				LyInfoList<LyRelationFieldInfo> subTypes = relation.getSubTypes();
				if (subTypes != null) {
					int n = subTypes.getSize();
					_pw.print(" subTypes=\"");
					for (int i = 0; i < n; i++) {
						LyRelationFieldInfo subType = subTypes.getInfo(i);
						if (i > 0) {
							_pw.print(' ');
						}
						_pw.print(getId(subType));
					}
					_pw.print("\"");
				}
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			
		} else if (fieldInfo instanceof LyArrayFieldInfo) {
			LyArrayFieldInfo arrayFieldInfo = (LyArrayFieldInfo) fieldInfo;
			LyArrayFieldInfo arrayModel = (LyArrayFieldInfo) model;
			short cMin = arrayFieldInfo.getMinCardinality();
			short cMax = arrayFieldInfo.getMaxCardinality();
			_pw.print("<ARRAY id=\"" + getId(fieldInfo) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			// Cardinalities below zero are taken as unset and not written; otherwise they appear
			// only when they differ from the array template's.
			if (cMin >= 0 && (arrayModel == null || (cMin != arrayModel.getMinCardinality()))) {
				_pw.print(" cMin='" + cMin + "'");
			}
			if (cMax >= 0 && (arrayModel == null || (cMax != arrayModel.getMaxCardinality()))) {
				_pw.print(" cMax='" + cMax + "'");
			}

		} else if (fieldInfo instanceof LyChoiceFieldInfo) {
			LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo) fieldInfo;
			LyChoiceFieldInfo.Type choiceType = choiceFieldInfo.getType();
			LyChoiceFieldInfo.SortBy sortBy = choiceFieldInfo.getSortBy();
			boolean not = choiceFieldInfo.isNot();

			_pw.print("<CHOICE id=\"" + getId(fieldInfo) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			if (multiple) {
				_pw.print(" multiple='true'");
			}
			// A sort order not matched here is written without a sortBy attribute.
			if (sortBy == LyChoiceFieldInfo.SortBy.ID) {
				_pw.print(" sortBy='ID'");
			} else if (sortBy == LyChoiceFieldInfo.SortBy.NAME) {
				_pw.print(" sortBy='NAME'");
			} else if (sortBy == LyChoiceFieldInfo.SortBy.VALUE) {
				_pw.print(" sortBy='VALUE'");
			}

			// not is written only for boolean choices.
			if (choiceType == LyChoiceFieldInfo.Type.BOOLEAN) {
				_pw.print(" type='BOOLEAN'");
				if (not) {
					_pw.print(" not='true'");
				}
			}

		} else if (fieldInfo instanceof LyDateFieldInfo) {
			LyDateFieldInfo.Type type = ((LyDateFieldInfo) fieldInfo).getType();
			boolean isWithTimeZone = ((LyDateFieldInfo) fieldInfo).isWithTimeZone();

			_pw.print("<DATE id=\"" + getId(fieldInfo) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			// Date types not listed here get no type attribute.
			if (type == LyDateFieldInfo.Type.DATE_HOUR_MIN) {
				_pw.print(" type='DATE_HOUR_MIN'");
			} else if (type == LyDateFieldInfo.Type.DATE) {
				_pw.print(" type='DATE'");
			} else if (type == LyDateFieldInfo.Type.TIME) {
				_pw.print(" type='TIME'");
			} else if (type == LyDateFieldInfo.Type.HOUR_MIN) {
				_pw.print(" type='HOUR_MIN'");
			}
			if(isWithTimeZone){
				_pw.print(" withTimeZone='true'");
			}

		} else if (fieldInfo instanceof LyFileFieldInfo) {
			LyFileFieldInfo fileFieldInfo = (LyFileFieldInfo) fieldInfo;
			String mimeTypes = fileFieldInfo.getMimeTypes();
			String attachmentHandler = fileFieldInfo.getAttachmentHandler();
			String attachmentDirectory = fileFieldInfo.getAttachmentDirectory();
			String directory = fileFieldInfo.getDirectory();
			String filter = fileFieldInfo.getFilter();

			_pw.print("<FILE id=\"" + getId(fieldInfo) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			if (mimeTypes != null) {
				_pw.print(" mimeTypes=\"" + mimeTypes + "\"");
			}
			// An attachment directory of "files" is not written, nor is a null one.
			if (attachmentDirectory != null && !attachmentDirectory.equals("files")) {
				_pw.print(" attachmentDirectory=\"" + attachmentDirectory + "\"");
			}
			if (attachmentHandler != null) {
				_pw.print(" attachmentHandler=\"" + attachmentHandler + "\"");
			}
			if (directory != null) {
				_pw.print(" directory=\"" + directory + "\"");
			}
			if (filter != null) {
				_pw.print(" filter=\"" + filter + "\"");
			}

		} else if (fieldInfo instanceof LyNumberFieldInfo) {
			LyNumberFieldInfo numberFieldInfo = (LyNumberFieldInfo) fieldInfo;
			LyNumberFieldInfo.Type type = numberFieldInfo.getType();
			boolean modulo = numberFieldInfo.isModulo();

			_pw.print("<NUMBER id=\"" + getId(fieldInfo) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			// INT too: read without a type, a number keeps its unset decimals and the engine warns it shouldn't have any
			if (type == LyNumberFieldInfo.Type.INT) {
				_pw.print(" type='INT'");
			} else if (type == LyNumberFieldInfo.Type.SHORT) {
				_pw.print(" type='SHORT'");
			} else if (type == LyNumberFieldInfo.Type.LONG) {
				_pw.print(" type='LONG'");
			} else if (type == LyNumberFieldInfo.Type.FLOAT) {
				_pw.print(" type='FLOAT'");
			} else if (type == LyNumberFieldInfo.Type.DOUBLE) {
				_pw.print(" type='DOUBLE'");
			}

			if (modulo) {
				_pw.print(" modulo='true'");
			}

		} else if (fieldInfo instanceof LyStructFieldInfo) {
			LyStructFieldInfo structFieldInfo = (LyStructFieldInfo) fieldInfo;
			LyStructFieldInfo extendedStruct = structFieldInfo.getExtendedStruct();
			String className = structFieldInfo.getClassName();
			String classId = structFieldInfo.getClassInfo().getId();
			boolean abstractClass = structFieldInfo.isAbstract();

			// className is dropped when it equals the id of the struct's class info.
			if (classId.equals(className)) {
				className = null;
			}

			_pw.print("<STRUCT id=\"" + getId(fieldInfo) + "\"");
			if (extendedStruct != null) {
				_pw.print(" extends=\"" + getId(extendedStruct) + "\"");
			}
			// template is omitted when it is the extended struct itself.
			if (model != null && model != extendedStruct) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			if (className != null) {
				_pw.print(" className=\"" + getJavaName(className) + "\"");
			}
			if (abstractClass) {
				_pw.print(" abstract='true'");
			}
			// classBehavior is read from the first class info of the struct.
			LyClassInfo classInfo = structFieldInfo.getClassInfo(0);
			String classBehavior = classInfo.getBehaviorClassName();
			if (classBehavior != null) {
				_pw.print(" classBehavior=\"" + getJavaName(classBehavior) + "\"");
			}
			
		} else if (fieldInfo instanceof LyRelationFieldInfo) {
			LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo) fieldInfo;
			LyRelationFieldInfo.Type type = relationFieldInfo.getType();
			LyRelationFieldInfo extendedRelation = relationFieldInfo.getExtendedRelation();
			boolean ordered = relationFieldInfo.isOrdered();
			boolean noContext = relationFieldInfo.ignoresContext();
			boolean noToolbar = relationFieldInfo.isToolbarDisabled();
			LyRelationFieldInfo.Direction direction = relationFieldInfo.getDirection();
			Object userData = relationFieldInfo.getUserData();
			boolean calculated = relationFieldInfo.isCalculated();
			boolean abstractRelation = relationFieldInfo.isAbstract();
			LyRelationFieldInfo.ShowAs showAs = relationFieldInfo.getShowAs();

			_pw.print("<RELATION id=\"" + getId(fieldInfo) + "\"");
			if (extendedRelation != null) {
				_pw.print(" extends=\"" + getId(extendedRelation) + "\"");
			}
			if (abstractRelation) {
				_pw.print(" abstract='true'");
			}
			// As for structs, template is omitted when it is the extended relation.
			if (model != null && model != extendedRelation) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			if (multiple) {
				_pw.print(" multiple='true'");
			}
			if (calculated) {
				_pw.print(" calculated='true'");
			}
			if (ordered) {
				_pw.print(" ordered='true'");
			}
			if (noContext) {
				_pw.print(" noContext='true'");
			}
			if (noToolbar) {
				_pw.print(" noToolbar='true'");
			}
			// showAs is tested with separate ifs; any other value produces no attribute.
			if (showAs == LyRelationFieldInfo.ShowAs.TABLE) {
				_pw.print(" showAs='TABLE'");
			}
			if (showAs == LyRelationFieldInfo.ShowAs.LINK) {
				_pw.print(" showAs='LINK'");
			}
			if (showAs == LyRelationFieldInfo.ShowAs.FORM) {
				_pw.print(" showAs='FORM'");
			}
			if (direction == LyRelationFieldInfo.Direction.NONE) {
				_pw.print(" direction='NONE'");
			} else if (direction == LyRelationFieldInfo.Direction.FORWARD) {
				_pw.print(" direction='FORWARD'");
			} else if (direction == LyRelationFieldInfo.Direction.BACKWARD) {
				_pw.print(" direction='BACKWARD'");
			}
			// Only COMPOSITION is written; other relation types produce no type attribute.
			if (type == LyRelationFieldInfo.Type.COMPOSITION) {
				_pw.print(" type='COMPOSITION'");
			}
			if (userData != null) {
				_pw.print(" userData=\"" + LyString.getXmlString(userData.toString(), true, false) + "\"");
			}
			
		} else if (fieldInfo instanceof LyTextFieldInfo) {
			LyTextFieldInfo textFieldInfo = (LyTextFieldInfo) fieldInfo;
			LyTextFieldInfo.Type type = textFieldInfo.getType();
			boolean multilingual = textFieldInfo.isMultilingual();

			_pw.print("<TEXT id=\"" + getId(fieldInfo) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (javaName != null) {
				_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
			}
			if (multiple) {
				_pw.print(" multiple='true'");
			}
			if (multilingual) {
				_pw.print(" multilingual='true'");
			}
			// Only the RICH text type is written.
			if (type == LyTextFieldInfo.Type.RICH) {
				_pw.print(" type='RICH'");
			}
		}

		// behavior is written for every kind of field, after the type-specific attributes.
		if (behavior != null) {
			_pw.print(" behavior=\"" + getJavaName(behavior) + "\"");
		}

		_pw.addIndent(true);
		completeFieldInfo(fieldInfo);
		// The end tag is chosen with the same type order as the opening tag, so both name the same
		// element.
		if (!_pw.removeIndent(true)) {
			if (fieldInfo.fromFieldTag()) {
				_pw.println("</FIELD>");
			} else if (fieldInfo instanceof LyArrayFieldInfo) {
					_pw.println("</ARRAY>");
			} else if (fieldInfo instanceof LyChoiceFieldInfo) {
				_pw.println("</CHOICE>");
			} else if (fieldInfo instanceof LyDateFieldInfo) {
				_pw.println("</DATE>");
			} else if (fieldInfo instanceof LyFileFieldInfo) {
				_pw.println("</FILE>");
			} else if (fieldInfo instanceof LyNumberFieldInfo) {
				_pw.println("</NUMBER>");
			} else if (fieldInfo instanceof LyStructFieldInfo) {
				_pw.println("</STRUCT>");
			} else if (fieldInfo instanceof LyRelationFieldInfo) {
				_pw.println("</RELATION>");
			} else if (fieldInfo instanceof LyTextFieldInfo) {
				_pw.println("</TEXT>");
			}
		}
		writeCommentsEnd(fieldInfo);
		_nf++;
	}

	/**
	 * Writes a self-closed ACTION_REF to the template action. The id appears only for non-internal
	 * actions, and class only when it differs from the template's class.
	 */
	protected void writeActionRef(LyAction action) {
		LyAction model = (LyAction) action.getTemplate();
		LyClassInfo classInfo = action.getClassInfo();

		writeCommentsStart(action);
		_pw.print("<ACTION_REF");
		if (!action.isInternal()) {
			_pw.print(" id=\"" + getId(action) + "\"");
		}
		if (model != null) {
			_pw.print(" idref=\"" + getId(model) + "\"");
		}
		if (classInfo != null && (model == null || model.getClassInfo() != classInfo)) {
			_pw.print(" class=\"" + getId(classInfo) + "\"");
		}
		_pw.println("/>");
		writeCommentsEnd(action);
	}

	/**
	 * Writes an action as COMPOUND_ACTION, TAB_ACTION or ACTION, or as a reference when it has a
	 * template and isActionRef is set. Builder, controller and behavior are compared with the
	 * template's by reference. Attributes after the type-specific ones go on continuation lines,
	 * the body comes from completeAction, and _na counts each full action.
	 */
	protected void writeAction(LyAction action) {
		LyAction model = (LyAction) action.getTemplate();
		if (model != null && action.isActionRef()) {
			writeActionRef(action);
			return;
		}
		String controllerName = action.getControllerClassName();
		String behaviorName = action.getBehaviorClassName();
		String builderName = action.getBuilderClassName();
		String view = action.getView();
		String target = action.getTarget();
		boolean abstractAction = action.isAbstract();
		LyAction defaultAction = action.getDefaultAction();

		String indentStr = _pw.getIndentString();

		writeCommentsStart(action);
		if (action instanceof LyCompoundAction) {
			LyCompoundAction compoundAction = (LyCompoundAction) action;
			LyCompoundAction.Style style = compoundAction.getStyle();
			String sizes = compoundAction.getSizes();
			LyCompoundAction.Context context = compoundAction.getContext();
			LyCompoundAction.ClientContext clientContext = compoundAction.getClientContext();

			_pw.print("<COMPOUND_ACTION id=\"" + getId(action) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			if (style == LyCompoundAction.Style.VERTICAL) {
				_pw.print(" style='VERTICAL'");
			} else if (style == LyCompoundAction.Style.GRID) {
				_pw.print(" style='GRID'");
			}
			if (sizes != null) {
				_pw.print(" sizes=\"" + sizes + "\"");
			}
			// Context values other than SECOND and NONE are not written; the same holds for
			// clientContext beyond FIRST, SECOND and NONE.
			if (context == LyCompoundAction.Context.SECOND) {
				_pw.print(" context='SECOND'");
			} else if (context == LyCompoundAction.Context.NONE) {
				_pw.print(" context='NONE'");
			}
			if (clientContext == LyCompoundAction.ClientContext.FIRST) {
				_pw.print(" clientContext='FIRST'");
			} else if (clientContext == LyCompoundAction.ClientContext.SECOND) {
				_pw.print(" clientContext='SECOND'");
			} else if (clientContext == LyCompoundAction.ClientContext.NONE) {
				_pw.print(" clientContext='NONE'");
			}

			// The default compound area builder and controller are cleared, so only replacements
			// appear; tab actions do the same with their tab area defaults.
			if (builderName != null && builderName.equals("leon.control.builder.LyCompoundAreaBuilder")) {
				builderName = null;
			}
			if (controllerName != null && controllerName.equals("leon.control.LyCompoundAreaController")) {
				controllerName = null;
			}
		} else if (action instanceof LyTabAction) {
			LyTabAction tabAction = (LyTabAction) action;
			short clientContext = tabAction.getClientContextIndex();
			LyTabAction.Type type = tabAction.getType();
			_pw.print("<TAB_ACTION id=\"" + getId(action) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			// clientContext is written as its short index unless it equals CONTEXT_ALL.
			if (clientContext != LyTabAction.CONTEXT_ALL) {
				_pw.print(" clientContext='" + clientContext + "'");
			}
			if (type == LyTabAction.Type.WIZARD) {
				_pw.print(" type='WIZARD'");
			}

			if (builderName != null && builderName.equals("leon.control.builder.LyTabAreaBuilder")) {
				builderName = null;
			}
			if (controllerName != null && controllerName.equals("leon.control.LyTabAreaController")) {
				controllerName = null;
			}
		} else {
			_pw.print("<ACTION id=\"" + getId(action) + "\"");
			if (model != null) {
				_pw.print(" template=\"" + getId(model) + "\"");
			}
			// view goes through getFilePath; view and defaultAction are written only for plain
			// actions.
			if (view != null) {
				_pw.print(" view=\"" + getFilePath(view) + "\"");
			}
			if (defaultAction != null) {
				_pw.print(" defaultAction=\"" + getId(defaultAction) + "\"");
			}
		}
		if (builderName != null && (model == null || builderName != model.getBuilderClassName())) {
			_pw.println();
			_pw.print(indentStr + indentStr);
			_pw.print("builder=\"" + getJavaName(builderName) + "\"");
		}
		if (controllerName != null && (model == null || controllerName != model.getControllerClassName())) {
			_pw.println();
			_pw.print(indentStr + indentStr);
			_pw.print("controller=\"" + getJavaName(controllerName) + "\"");
		}
		if (behaviorName != null && (model == null || behaviorName != model.getBehaviorClassName())) {
			_pw.println();
			_pw.print(indentStr + indentStr);
			_pw.print("behavior=\"" + getJavaName(behaviorName) + "\"");
		}
		if (target != null) {
			_pw.println();
			_pw.print(indentStr + indentStr);
			_pw.print("target=\"" + target + "\"");
		}
		if (abstractAction) {
			_pw.println();
			_pw.print(indentStr + indentStr);
			_pw.print("abstract='true'");
		}
		_pw.println(">");
		_pw.addIndent();

		completeAction(action);

		_pw.removeIndent();
		if (action instanceof LyCompoundAction) {
			_pw.println("</COMPOUND_ACTION>");
		} else if (action instanceof LyTabAction) {
			_pw.println("</TAB_ACTION>");
		} else {
			_pw.println("</ACTION>");
		}
		writeCommentsEnd(action);
		_na++;
	}

	/**
	 * Writes a self-closed NOTIFIER with its id, class name and properties.
	 */
	protected void writeNotifier(LyNotifier notifier) {
		String javaName = notifier.getJavaName();
		String properties = notifier.getProperties();

		writeCommentsStart(notifier);
		_pw.print("<NOTIFIER id=\"" + getId(notifier) + "\"");
		_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
		_pw.print(" properties=\"" + properties + "\"");
		_pw.println("/>");
		writeCommentsEnd(notifier);
	}

	@Override
	protected void completeObjectInfo(LyObjectInfo objectInfo) {
		completeObjectInfo(objectInfo, false);
	}

	/**
	 * Writes the elements shared by named infos: NAME, labels, ALIAS, MENU or TAB and GROUP, then
	 * PREFIX. With extern set, labels, menu, tab and field group are skipped. Values are compared
	 * by reference with the id, the name and the template's values.
	 */
	protected void completeObjectInfo(LyObjectInfo objectInfo, boolean extern) {
		LyObjectInfo model = objectInfo.getTemplate();
		String name = objectInfo.getName();
		String alias = objectInfo.getAlias();
		String group = objectInfo.getGroup();
		String prefix = objectInfo.getFilePrefix();
		String id = objectInfo.getId();
		boolean writeGroup = true;

		if (name != null && name != id && (model == null || name != model.getName())) {
			_pw.println("<NAME value=\"" + getName(objectInfo) + "\"/>");
		}

		// Only labels and user labels owned by this info are written; labels whose parent is
		// another info are skipped.
		if (!extern && objectInfo instanceof LyClassInfo) {
			int labelCount = ((LyClassInfo) objectInfo).getLabelCount();
			for (int i = 0; i < labelCount; i++) {
				LyInfoLabel label = ((LyClassInfo) objectInfo).getLabel((short) i);
				if (label != null && label.getParent() == objectInfo) {
					writeInfoLabel(label);
				}
			}
			labelCount = ((LyClassInfo) objectInfo).getUserLabelCount();
			for (int i = 0; i < labelCount; i++) {
				LyInfoLabel label = ((LyClassInfo) objectInfo).getUserLabel((short) i);
				if (label != null && label.getParent() == objectInfo) {
					writeInfoLabel(label);
				}
			}
		} else if (!extern && objectInfo instanceof LyFieldInfo) {
			int labelCount = ((LyFieldInfo) objectInfo).getLabelCount();
			for (int i = 0; i < labelCount; i++) {
				LyInfoLabel label = ((LyFieldInfo) objectInfo).getLabel((short) i);
				if (label != null && label.getParent() == objectInfo) {
					writeInfoLabel(label);
				}
			}
			labelCount = ((LyFieldInfo) objectInfo).getUserLabelCount();
			for (int i = 0; i < labelCount; i++) {
				LyInfoLabel label = ((LyFieldInfo) objectInfo).getUserLabel((short) i);
				if (label != null && label.getParent() == objectInfo) {
					writeInfoLabel(label);
				}
			}
		}
		if (alias != null && alias != name && (model == null || alias != model.getAlias())) {
			_pw.println("<ALIAS value=\"" + getAlias(objectInfo) + "\"/>");
		}

		if (!extern && objectInfo instanceof LyAction) {
			String menu = ((LyAction) objectInfo).getMenu();
			if (menu != null && (model == null || menu != ((LyAction) model).getMenu())) {
				_pw.println("<MENU value=\"" + menu + "\"/>");
			}
		} else if (!extern && objectInfo instanceof LyFieldInfo) {
			LyFieldInfo fieldInfo = (LyFieldInfo) objectInfo;
			LyFieldGroup fieldGroup = fieldInfo.getFieldGroup();
			LyFieldGroup modelGroup = (model == null) ? null : ((LyFieldInfo) model).getFieldGroup();
			LyFieldTab fieldTab = fieldInfo.getFieldTab();
			String tab = fieldInfo.getTab();

			// A non-internal field tab is written as a TAB element; otherwise a plain tab value is
			// written when it differs from the template's.
			if (fieldTab != null && !fieldTab.isInternal()) {
				writeInfo("TAB", objectInfo, fieldTab);
			} else if (tab != null && (model == null || tab != ((LyFieldInfo) model).getTab())) {
				_pw.println("<TAB value=\"" + getTab(fieldInfo) + "\"/>");
			}

			// A non-internal field group that differs from the template's is written as a GROUP
			// element, and the plain GROUP value below is then suppressed.
			if (fieldGroup != null && !fieldGroup.isInternal() && fieldGroup != modelGroup) {
				writeInfo("GROUP", objectInfo, fieldGroup);
				group = null;
				writeGroup = false;
			}
		}
		if (writeGroup) {
			if (group != null && (model == null || group != model.getGroup())) {
				_pw.println("<GROUP value=\"" + getGroup(objectInfo) + "\"/>");
			} else if (group == null && model != null && model.getGroup() != null) {
				_pw.println("<GROUP value=\"" + "_null" + "\"/>");
			}
		}
		if (prefix != null && prefix != objectInfo.getId() && (model == null || prefix != model.getFilePrefix())) {
			_pw.println("<PREFIX value=\"" + getFilePrefix(objectInfo) + "\"/>");
		}
	}

	/**
	 * Writes a LABEL with id, value, type and sub-type; null labels and ids starting with "__" are
	 * skipped. The switch maps each type constant to its own name. The body comes from
	 * completeInfoLabel, with the same open-ended tag handling as fields.
	 */
	@Override
	protected void writeInfoLabel(LyInfoLabel infoLabel) {
		if (infoLabel == null) {
			return;
		}
		String id = infoLabel.getId();
		if (id != null && id.startsWith("__")) {
			return;
		}
		String value = infoLabel.getValue();
		LyInfoLabel.Type type = infoLabel.getType();
		String typeAsString = null;
		String subType = infoLabel.getSubType();

		writeCommentsStart(infoLabel);
		_pw.print("<LABEL");
		if (id != null) {
			_pw.print(" id=\"" + getId(infoLabel) + "\"");
		}
		if (value != null) {
			_pw.print(" value=\"" + value + "\"");
		}

		switch (type) {
		case ID:
			typeAsString = "ID";
			break;
		case NAME:
			typeAsString = "NAME";
			break;
		case GRAMMATICAL:
			typeAsString = "GRAMMATICAL";
			break;
		case SEMANTIC:
			typeAsString = "SEMANTIC";
			break;
		case VALUE:
			typeAsString = "VALUE";
			break;
		case SHORT_VALUE:
			typeAsString = "SHORT_VALUE";
			break;
		case USER:
			typeAsString = "USER";
			break;
		}

		if (typeAsString != null) {
			_pw.print(" type=\"" + typeAsString + "\"");
		}
		if (subType != null) {
			_pw.print(" subType=\"" + subType + "\"");
		}

		_pw.addIndent(true);
		completeInfoLabel(infoLabel);
		if (!_pw.removeIndent(true)) {
			_pw.println("</LABEL>");
		}
		writeCommentsEnd(infoLabel);
	}

	/**
	 * For each part, a path owned by the label is written in full and any other path is referenced
	 * by PATH_REF. A part's unit is referenced by UNIT_REF, never written inline.
	 */
	@Override
	protected void completeInfoLabel(LyInfoLabel infoLabel) {
		int nbPart = infoLabel.getPartsCount();
		for (int i = 0; i < nbPart; i++) {
			LyPath path = infoLabel.getPath(i);
			LyUnit unit = infoLabel.getUnit(i);

			if (path.getParent() != infoLabel) {
				_pw.println("<PATH_REF idref=\"" + getId(path) + "\" />");
			} else {
				writePath(path);
			}

			if (unit != null) {
				_pw.println("<UNIT_REF idref=\"" + getId(unit) + "\" />");
			}
		}
	}

	/**
	 * Body of a location: the notifier is written in full when the location owns it and referenced
	 * otherwise. A generic location's datas follow, with no template datas to compare against.
	 */
	protected void completeLocation(LyLocation location) {
		LyNotifier notifier = location.getNotifier();

		if (notifier != null) {
			if (notifier.getParent() != location) {
				_pw.println("<NOTIFIER_REF idref=\"" + getId(notifier) + "\"/>");
			} else {
				writeNotifier(notifier);
			}			
		}

		if (location instanceof LyGenLocation) {
			LyGenLocation genLocation = (LyGenLocation) location;
			Hashtable<Object, LyData> datas = genLocation.getDatas();
			if (datas != null) {
				writeDatas(datas, (Hashtable<Object, LyData>) null);
			}
		}
	}

	/**
	 * Writes a class binding. A union binding becomes C_BINDS holding both member bindings,
	 * written recursively, and one UNION per value pair, with the two vectors read at the same
	 * index up to getUnionCount. strict='false' appears only for non-strict unions.
	 */
	protected void writeClassBinding(LyInfo info, LyClassBinding classBinding) {

		if (classBinding instanceof LyUnionBinding) {
			LyUnionBinding unionBinding = (LyUnionBinding) classBinding;
			LyClassBinding firstBinding = unionBinding.getClassBinding1();
			LyClassBinding secondBinding = unionBinding.getClassBinding2();
			Vector<String> firstValues = unionBinding.getValues1();
			Vector<String> secondValues = unionBinding.getValues2();
			int nv = unionBinding.getUnionCount();
			boolean strict = unionBinding.isStrict();

			if (strict) {
				_pw.println("<C_BINDS>");
			} else {
				_pw.println("<C_BINDS strict='false'>");
			}
			_pw.addIndent();

			writeClassBinding(info, firstBinding);
			writeClassBinding(info, secondBinding);

			for (int i = 0; i < nv; i++) {
				_pw.println("<UNION value=\"" + firstValues.elementAt(i) + "\" value2=\"" + secondValues.elementAt(i) + "\"/>");
			}

			_pw.removeIndent();
			_pw.println("</C_BINDS>");
			return;
		}

		// encodage comme les caractères XML interdits (&, <, >, et "")
		String binding = StudioUtils.encodeXmlValue(classBinding.getBinding());
		String locationId = classBinding.getLocation();
		LyFilter filter = classBinding.getFilter();
		LyApplication application = info.getApplication();
		String defaultLocationId = application.getDefaultLocationId();

		// An info binding is written as C_BIND_INFO with no location; LDAP and plain bindings get
		// C_BIND_LDAP or C_BIND.
		if (classBinding instanceof LyClassInfoBinding) {
			_pw.print("<C_BIND_INFO idref=\"" + binding + "\"");
		} else {
			if (classBinding instanceof LyLdapClassBinding) {
				_pw.print("<C_BIND_LDAP value=\"" + binding + "\"");
			} else {
				_pw.print("<C_BIND value=\"" + binding + "\"");
			}
			// location is written only when it differs from the application's default. The id is
			// resolved to an info so getId can map it, and the raw id is used when no info is
			// found.
			if (locationId != null && !locationId.equals(defaultLocationId)) {
				LyInfo location = _application.getInfo(locationId);
				if (location != null) {
					_pw.print(" location=\"" + getId(location) + "\"");
				} else {
					_pw.print(" location=\"" + locationId + "\"");
				}
			}
		}

		// LDAP-specific attributes are added to whichever tag was opened above.
		if (classBinding instanceof LyLdapClassBinding) {
			String fdnFormat = ((LyLdapClassBinding) classBinding).getFdnFormat();
			if (fdnFormat != null) {
				_pw.print(" fdnFormat=\"" + fdnFormat + "\"");
			}

			String rdn = ((LyLdapClassBinding) classBinding).getRdn();
			if (rdn != null) {
				_pw.print(" rdn=\"" + rdn + "\"");
			}

			String classFilter = ((LyLdapClassBinding) classBinding).getClassFilter();
			if (classFilter != null) {
				_pw.print(" classFilter=\"" + classFilter + "\"");
			}
		}

		// Without a filter the tag self-closes. With one, the filter becomes its only child, and
		// the end tag is picked by the same tests as the opening tag.
		if (filter == null) {
			_pw.println("/>");
			return;
		}

		_pw.println(">");
		_pw.addIndent();

		writeInfo("FILTER", info, filter);

		_pw.removeIndent();
		if (classBinding instanceof LyClassInfoBinding) {
			_pw.println("</C_BIND_INFO>");
		} else if (classBinding instanceof LyLdapClassBinding) {
			_pw.println("</C_BIND_LDAP>");
		} else {
			_pw.println("</C_BIND>");
		}
	}

	/**
	 * Writes a field's body in order: binding, import, then path, daemon or struct bindings,
	 * common object info, marks, type-specific children, and finally formula, datas, TIP, beans,
	 * constraints and controls. Most items are compared with the template field and written only
	 * when they differ.
	 */
	@Override
	protected void completeFieldInfo(LyFieldInfo fieldInfo) {
		LyFieldInfo fieldModel = (LyFieldInfo) fieldInfo.getTemplate();
		LyFieldBinding binding = fieldInfo.getBinding();

		// Struct fields are excluded here; their field binding is written further down, after the
		// class binding and cache.
		if (!(fieldInfo instanceof LyStructFieldInfo) && binding != null && !binding.isDefaultBinding()) {
			if (fieldModel == null || fieldModel.getBinding() == null || !binding.equals(fieldModel.getBinding())) {
				writeFieldBinding(fieldInfo, binding);
			}
		}

		// Imports
		LyFieldInfoImport fieldImport = fieldInfo.getImport();
		if (fieldImport != null) {
			writeImport(fieldInfo, fieldImport);
		}

		// Simple field types carry at most a path, written when it is not the template's path
		// object.
		if ((fieldInfo instanceof LyTextFieldInfo) ||
				(fieldInfo instanceof LyNumberFieldInfo) ||
				(fieldInfo instanceof LyChoiceFieldInfo) ||
				(fieldInfo instanceof LyFileFieldInfo) ||
				(fieldInfo instanceof LyDateFieldInfo)) {
			LyPath path = fieldInfo.getPath();
			if (path != null && (fieldModel == null || fieldModel.getPath() != path)) {
				writePath(path);
			}

		} else if (fieldInfo instanceof LyArrayFieldInfo) {
			LyArrayFieldInfo array = (LyArrayFieldInfo) fieldInfo;
			LyArrayFieldInfo model = (LyArrayFieldInfo) fieldModel;
			LyArrayDaemon daemon = array.getDaemon();
			// An array's daemon is written when it is not the template's very object.
			if (daemon != null && (model == null || model.getDaemon() != daemon)) {
				writeDaemon(array, daemon);
			}

		} else if (fieldInfo instanceof LyStructFieldInfo) {
			LyStructFieldInfo struct = (LyStructFieldInfo) fieldInfo;
			LyClassInfo classInfo = struct.getClassInfo(0);
			LyClassInfo classModel = (LyClassInfo) classInfo.getTemplate();
			LyClassBinding cbind = classInfo.getBinding();
			LyInfoCache cachePolicy = classInfo.getCachePolicy();

			// Class binding and cache are written only for structs not declared through a FIELD
			// tag, and the class binding is not compared with any template.
			if (! struct.fromFieldTag()) {
				if (cbind != null && !cbind.isDefaultBinding()) {
					writeClassBinding(classInfo, cbind);
				}
				if (cachePolicy != null && (classModel == null || classModel.getCachePolicy() == null || !cachePolicy.equals(classModel.getCachePolicy()))) {
					writeCache(cachePolicy);
				}
			}
			if (binding != null && !binding.isDefaultBinding()) {
				if (fieldModel == null || fieldModel.getBinding() == null || !binding.equals(fieldModel.getBinding())) {
					writeFieldBinding(fieldInfo, binding);
				}
			}

		} else if (fieldInfo instanceof LyRelationFieldInfo) {
			LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
			LyRelationFieldInfo model = (LyRelationFieldInfo) fieldModel;
			LyInfoDaemon daemon = relation.getDaemon();
			LyPath path = fieldInfo.getPath();

			// Routes are written only for relations not declared through a FIELD tag; the daemon
			// is written whenever present, without comparing it with the template's.
			if (! fieldInfo.fromFieldTag()) {
				writeInfoList("ROUTES", "ROUTE", relation, relation.getRoutes(), (model == null) ? null : model.getRoutes());
			}
			if (path != null && (model == null || model.getPath() != path)) {
				writePath(path);
			}
			if (daemon != null) {
				writeDaemon(fieldInfo, daemon);
			}
		}

		completeObjectInfo(fieldInfo);

		writeMarks(fieldInfo);

		// Fields declared through a FIELD tag write none of these children. Unless they are
		// structs, they reach the final branch, which writes only their unit.
		if (fieldInfo instanceof LyArrayFieldInfo && ! fieldInfo.fromFieldTag()) {
			LyArrayFieldInfo array = (LyArrayFieldInfo) fieldInfo;
			LyArrayFieldInfo model = (LyArrayFieldInfo) fieldModel;
			LyFieldInfo arrayFieldInfo = array.getFieldInfo();
			int nrows = array.getNRows();

			// The element field is written in full when it differs from the template's, with a
			// null model list passed on.
			if (model == null || model.getFieldInfo() != arrayFieldInfo) {
				writeInfo("FIELD", array, arrayFieldInfo, null);
			}
			if (nrows >= 0 && (model == null || nrows != model.getNRows())) {
				_pw.println("<NROWS value='" + nrows + "'/>");
			}
		} else if (fieldInfo instanceof LyChoiceFieldInfo && ! fieldInfo.fromFieldTag()) {
			LyChoiceFieldInfo choice = (LyChoiceFieldInfo) fieldInfo;
			LyChoiceFieldInfo model = (LyChoiceFieldInfo) fieldModel;
			LyChoiceFieldInfo context = ((LyChoiceFieldInfo) fieldInfo).getContextField();
			int ncols = choice.getNCols();

			// Option groups are written first, then CONTEXT_FIELD and NCOLS.
			writeChoiceOptionGroups(choice);
			if (context != null) {
				_pw.println("<CONTEXT_FIELD idref=\"" + getId(context) + "\" />");
			}
			if (ncols >= 0 && (model == null || ncols != model.getNCols())) {
				_pw.println("<NCOLS value='" + ncols + "'/>");
			}
		} else if (fieldInfo instanceof LyDateFieldInfo && ! fieldInfo.fromFieldTag()) {
			LyDateFieldInfo date = (LyDateFieldInfo) fieldInfo;
			LyDateFieldInfo model = (LyDateFieldInfo) fieldModel;
			String format = date.getDisplayFormat();
			String defaultValue = date.getInternalDefaultValue();
			LyUnit unit = date.getFieldUnit();
			LyUnits units = date.getUnits();

			// UNITS comes before the unit. An owned unit is written in full, any other one by
			// UNIT_REF.
			if (units != null && (model == null || units != model.getUnits())) {
				writeInfo("UNITS", fieldInfo, units);
			}
			if (unit != null && (model == null || unit != model.getFieldUnit())) {
				if (unit.getParent() != fieldInfo) {
					_pw.println("<UNIT_REF idref=\"" + getId(unit) + "\"/>");
				} else {
					writeUnit(unit);
				}
			}
			if (format != null && (model == null || format != model.getDisplayFormat())) {
				_pw.println("<FORMAT value=\"" + format + "\"/>");
			}
			if (defaultValue != null && (model == null || defaultValue != model.getInternalDefaultValue())) {
				_pw.println("<DEFAULT value=\"" + defaultValue + "\"/>");
			}
		} else if (fieldInfo instanceof LyFileFieldInfo && ! fieldInfo.fromFieldTag()) {
			LyFileFieldInfo file = (LyFileFieldInfo) fieldInfo;
			LyFileFieldInfo model = (LyFileFieldInfo) fieldInfo.getTemplate();
			String defaultValue = (String) file.getDefaultValue();
			int nrows = file.getNRows();
			int ncols = file.getNCols();

			// Sizes below zero count as unset.
			if (nrows >= 0 && (model == null || nrows != model.getNRows())) {
				_pw.println("<NROWS value='" + nrows + "'/>");
			}
			if (ncols >= 0 && (model == null || ncols != model.getNCols())) {
				_pw.println("<NCOLS value='" + ncols + "'/>");
			}
			if (defaultValue != null && (model == null || defaultValue != model.getDefaultValue())) {
				_pw.println("<DEFAULT value=\"" + defaultValue + "\"/>");
			}
		} else if (fieldInfo instanceof LyNumberFieldInfo && ! fieldInfo.fromFieldTag()) {
			LyNumberFieldInfo number = (LyNumberFieldInfo) fieldInfo;
			LyNumberFieldInfo model = (LyNumberFieldInfo) fieldModel;
			LyNumberFieldInfo.Type type = number.getType();
			Number defaultValue = (Number) number.getDefaultValue();
			String format = number.getFormat();
			Number min = number.getMin();
			Number max = number.getMax();
			Number precision = number.getPrecision();
			Number pitch = number.getPitch();
			int decimals = number.getDecimals();
			LyUnit unit = number.getFieldUnit();
			LyUnits units = number.getUnits();
			LyNumberFieldInfo.Function function = number.getFunction();
			boolean writeUnit = false;

			if (format != null && (model == null || format != model.getFormat())) {
				_pw.println("<FORMAT value=\"" + getFormat(number) + "\"/>");
			}
			// MIN is written only when it is not the lowest value of its boxed type, which stands
			// for an unset bound. For Double and Float that is the negative MAX_VALUE, since
			// MIN_VALUE is their smallest positive value. A min of another Number class is not
			// written. Example: an Integer min of 0 against a template min of 0.0 is skipped,
			// because both go through doubleValue.
			if ((min instanceof Short && min.shortValue() != Short.MIN_VALUE) ||
			    (min instanceof Integer && min.intValue() != Integer.MIN_VALUE) ||
			    (min instanceof Long && min.longValue() != Long.MIN_VALUE) ||
		 	    (min instanceof Double && min.doubleValue() != - Double.MAX_VALUE) ||
		 	    (min instanceof Float && min.floatValue() != - Float.MAX_VALUE)) {
				if (model == null || model.getMin() == null || min.doubleValue() != model.getMin().doubleValue()) {
					_pw.println("<MIN value='" + min.toString() + "'/>");
				}
			}
			// MAX mirrors MIN: an Integer max of Integer.MAX_VALUE is not written, and a max of
			// 100 is written unless the template's max is also 100.
			if ((max instanceof Short && max.shortValue() != Short.MAX_VALUE) ||
			    (max instanceof Integer && max.intValue() != Integer.MAX_VALUE) ||
			    (max instanceof Long && max.longValue() != Long.MAX_VALUE) ||
		 	    (max instanceof Double && max.doubleValue() != Double.MAX_VALUE) ||
		 	    (max instanceof Float && max.floatValue() != Float.MAX_VALUE)) {
				if (model == null || model.getMax() == null || max.doubleValue() != model.getMax().doubleValue()) {
					_pw.println("<MAX value='" + max.toString() + "'/>");
				}
			}
			if (units != null && (model == null || units != model.getUnits())) {
				writeInfo("UNITS", fieldInfo, units);
			}
			// A unit that is the reference unit of the field's units is not written. Any unit the
			// field does not own is referenced at once; an owned one only sets writeUnit, so it is
			// written after PRECISION and PITCH.
			if (unit != null && (model == null || unit != model.getFieldUnit())) {
				if (units == null || unit != units.getReferenceUnit()) {
					if (unit.getParent() != fieldInfo) {
						_pw.println("<UNIT_REF idref=\"" + getId(unit) + "\"/>");
					} else {
						writeUnit = true;
					}
				}
			}
			if (precision != null && (model == null || model.getPrecision() == null || precision.doubleValue() != model.getPrecision().doubleValue())) {
				_pw.println("<PRECISION value='" + precision.toString() + "'/>");
			}
			if (pitch != null && (model == null || model.getPitch() == null || pitch.doubleValue() != model.getPitch().doubleValue())) {
				_pw.println("<PITCH value='" + pitch.toString() + "'/>");
			}
			// An internal unit is written as a bare UNIT value from getUnit, otherwise as a full
			// UNIT element.
			if (writeUnit) {
				if (unit.isInternal()) {
					_pw.println("<UNIT value=\"" + getUnit(number) + "\"/>");
				} else {
					writeUnit(unit);
				}
			}
			// DECIMALS applies only to DOUBLE and FLOAT, so integer types do not write it.
			if (decimals >= 0 && (type == LyNumberFieldInfo.Type.DOUBLE || type == LyNumberFieldInfo.Type.FLOAT)) {
				if (model == null || decimals != model.getDecimals()) {
					_pw.println("<DECIMALS value='" + decimals + "'/>");
				}
			}
			// Defaults are compared through doubleValue, so an Integer 5 and a Double 5.0 count as
			// equal.
			if (defaultValue != null && (model == null || model.getDefaultValue() == null || defaultValue.doubleValue() != ((Number)model.getDefaultValue()).doubleValue())) {
				_pw.println("<N_DEFAULT value='" + defaultValue.toString() + "'/>");
			}
			// The function is written when it differs from the template's; a value other than SUM,
			// AVERAGE or OTHER writes nothing even when it differs.
			if (model == null || function != model.getFunction()) {
				if (function == LyNumberFieldInfo.Function.SUM) {
					_pw.println("<FUNCTION value='SUM'/>");
				} else if (function == LyNumberFieldInfo.Function.AVERAGE) {
					_pw.println("<FUNCTION value='AVERAGE'/>");
				} else if (function == LyNumberFieldInfo.Function.OTHER) {
					_pw.println("<FUNCTION value='OTHER'/>");
				}
				
			}
		} else if (fieldInfo instanceof LyStructFieldInfo) {
			LyStructFieldInfo struct = (LyStructFieldInfo) fieldInfo;
			
			if (! struct.fromFieldTag()) {
				LyStructFieldInfo model = (LyStructFieldInfo) fieldModel;
				LyInfoList<LyFieldInfo> modelList = (model == null) ? null : model.getFieldInfos();
				LyInfoList<LyFieldInfo> fields = struct.getFieldInfos();
				LyInfoList<LyFieldInfo> modelFields = new LyInfoList<LyFieldInfo>();
				LyInfoList<LyFieldInfo> newFields = new LyInfoList<LyFieldInfo>();
				int i, nf;
				LyUnit unit = struct.getFieldUnit();
				LyUnits units = struct.getUnits();

				// Fields and template fields whose ids start with "__" are filtered out of both
				// lists before writeInfoList compares them.
				i = 0;
				nf = fields.getSize();
				for (; i < nf; i++) {
					LyFieldInfo field = fields.getInfo(i);
					String fieldId = getId(field);
					if (!fieldId.startsWith("__")) {
						newFields.addInfo(field);
					}
				}
				if (modelList != null) {
					i = 0;
					nf = modelList.getSize();
					for (; i < nf; i++) {
						LyFieldInfo field = modelList.getInfo(i);
						String fieldId = getId(field);
						if (!fieldId.startsWith("__")) {
							modelFields.addInfo(field);
						}
					}
				}
				writeInfoList("FIELDS", "FIELD", struct, newFields, modelFields);

				// Rules come from the struct's first class info but are checked against the struct
				// template's rules.
				LyClassInfo classInfo = struct.getClassInfo(0);
				int nr = classInfo.getRuleCount();
				for (i = 0; i < nr; i++) {
					LyRule rule = classInfo.getRule((short) i);
					if (model == null || model.getRules() == null || !model.getRules().contains(rule) || rule.getParent() == classInfo) {
						writeRule(rule);
					}
				}
				if (units != null && (model == null || units != model.getUnits())) {
					writeInfo("UNITS", fieldInfo, units);
				}
				if (unit != null && (model == null || unit != model.getFieldUnit())) {
					if (units == null || unit != units.getReferenceUnit()) {
						String unitId = getId(unit);
						// An internal unit is written as a bare value; other units are referenced
						// or written in full, depending on ownership.
						if (unit.isInternal()) {
							_pw.println("<UNIT value=\"" + unit.getValue() + "\"/>");
						} else {
							if (unit.getParent() != fieldInfo) {
								_pw.println("<UNIT_REF idref=\"" + unitId + "\"/>");
							} else {
								writeUnit(unit);
							}
						}
					}
				}
			}
		} else if (fieldInfo instanceof LyRelationFieldInfo && ! fieldInfo.fromFieldTag()) {
			LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
			LyRelationFieldInfo model = (LyRelationFieldInfo) fieldModel;
			LyFieldInfo classField = relation.getClassField();
			LyFieldInfo contextField = relation.getContextField();
			String defaultValue = relation.getDefault();
			int nrows = relation.getNRows();
			int ncols = relation.getNCols();
			int min = relation.getMin();
			int max = relation.getMax();

			writeInfoList("CLASSES", "CLASS", relation, relation.getClassInfos(), (model == null) ? null : model.getClassInfos());
			if (min >= 0 && (model == null || min != model.getMin())) {
				_pw.println("<MIN value='" + min + "'/>");
			}
			if (max >= 0 && (model == null || max != model.getMax())) {
				_pw.println("<MAX value='" + max + "'/>");
			}
			if (nrows >= 0 && (model == null || nrows != model.getNRows())) {
				_pw.println("<NROWS value='" + nrows + "'/>");
			}
			if (ncols >= 0 && (model == null || ncols != model.getNCols())) {
				_pw.println("<NCOLS value='" + ncols + "'/>");
			}
			if (defaultValue != null && (model == null || defaultValue != model.getDefaultValue())) {
				_pw.println("<DEFAULT value=\"" + defaultValue + "\"/>");
			}
			if (contextField != null && (model == null || contextField != model.getContextField())) {
				_pw.println("<CONTEXT_FIELD idref=\"" + getId(contextField) + "\"/>");
			}
			if (classField != null && (model == null || classField != model.getClassField())) {
				_pw.println("<CLASS_FIELD idref=\"" + getId(classField) + "\"/>");
			}
		} else if (fieldInfo instanceof LyTextFieldInfo && ! fieldInfo.fromFieldTag()) {
			LyTextFieldInfo text = (LyTextFieldInfo) fieldInfo;
			LyTextFieldInfo model = (LyTextFieldInfo) fieldModel;
			String defaultValue = (String) text.getDefaultValue();
			String format = text.getFormat();
			int nrows = text.getNRows();
			int ncols = text.getNCols();
			int nchars = text.getMaxChars();
			int min = text.getMinChars();
			int max = text.getMaxChars();
			LyUnit unit = text.getFieldUnit();
			LyUnits units = text.getUnits();
			LyRegExp regExp = text.getRegExp();
			int nc = text.getCharTypesCount();
			String encoding = text.getEncoding();

			if (format != null && (model == null || format != model.getFormat())) {
				_pw.println("<FORMAT value=\"" + getFormat(text) + "\"/>");
			}
			// Each char type is looked up by identity among the template's. The empty-bodied loop
			// leaves j equal to ncModel only when no match was found, and only such char types are
			// written, with a null parent.
			if (nc > 0) {
				int i, j;
				int ncModel = (model == null) ? 0 : model.getCharTypesCount();
				for (i = 0; i < nc; i++) {
					LyInfoCharType charType = text.getCharType(i);
					for (j = 0; j < ncModel && charType != model.getCharType(j); j++);
					if (j == ncModel) {
						writeInfo("CHARTYPE", null, charType);
					}
				}
			}
			if (regExp != null && (model == null || regExp != model.getRegExp())) {
				writeInfo("REGEX", fieldInfo, regExp);
			}
			// NROWS, NCOLS, MIN and MAX are skipped whenever a format is set. NCOLS is also
			// skipped for a single-valued field whose column count equals its maximum character
			// count: ncols 40 with maxChars 40 writes nothing, while a multiple field with the
			// same values writes NCOLS.
			if (nrows >= 0 && format == null && (model == null || nrows != model.getNRows())) {
				_pw.println("<NROWS value='" + nrows + "'/>");
			}
			if (ncols >= 0 && format == null && (text.isMultiple() || ncols != nchars) && (model == null || ncols != model.getNCols())) {
				_pw.println("<NCOLS value='" + ncols + "'/>");
			}
			// The encoding is compared with the template's by reference.
			if (encoding != null && (model == null || encoding != model.getEncoding())) {
				_pw.println("<ENCODING javaName=\"" + encoding + "\"/>");
			}
			if (min >= 0 && format == null && (model == null || min != model.getMinChars())) {
				_pw.println("<MIN value='" + min + "'/>");
			}
			if (max >= 0 && format == null && (model == null || max != model.getMaxChars())) {
				_pw.println("<MAX value='" + max + "'/>");
			}
			if (units != null && (model == null || units != model.getUnits())) {
				writeInfo("UNITS", fieldInfo, units);
			}
			if (unit != null && (model == null || unit != model.getFieldUnit())) {
				if (units == null || unit != units.getReferenceUnit()) {
					if (unit.getParent() != fieldInfo) {
						_pw.println("<UNIT_REF idref=\"" + getId(unit) + "\"/>");
					} else {
						writeUnit(unit);
					}
				}
			}
			if (defaultValue != null && (model == null || defaultValue != model.getDefaultValue())) {
				_pw.println("<DEFAULT value=\"" + LyString.getXmlString(defaultValue) + "\"/>");
			}
		} else if (fieldInfo.fromFieldTag()) {
			LyUnit unit = fieldInfo.getFieldUnit();
			// When the unit's parent is a units set, it is taken as such, so that its reference
			// unit can be skipped.
			LyUnits units = (unit != null && unit.getParent() instanceof LyUnits) ? (LyUnits) unit.getParent() : null;
			if (unit != null && (fieldModel == null || unit != fieldModel.getFieldUnit())) {
				if (units == null || unit != units.getReferenceUnit()) {
					if (unit.getParent() != fieldInfo) {
						_pw.println("<UNIT_REF idref=\"" + getId(unit) + "\"/>");
					} else {
						writeUnit(unit);
					}
				}
			}
		}

		// Trailing children shared by every field type follow; the formula is compared with the
		// template's by reference.
		String formula = fieldInfo.getFormula();
		LyFormula lyFormula = fieldInfo.getLyFormula();

		if (formula != null && (fieldModel == null || formula != fieldModel.getFormula())) {
			writeFormula(lyFormula);
		}

		Hashtable<Object, LyData> datas = fieldInfo.getDatas();
		Hashtable<Object, LyData> modelDatas = (fieldModel == null) ? null : fieldModel.getDatas();

		if (datas != null) {
			writeDatas(datas, modelDatas);
		}

		String tip = fieldInfo.getTip();
		if (tip != null && (fieldModel == null || tip != fieldModel.getTip())) {
			_pw.println("<TIP value=\"" + LyString.getXmlString(getTip(fieldInfo)) + "\"/>");
		}

		// Beans and constraints missing from the template's vectors, by equals, are written; with
		// no template vector, all of them are written.
		Vector<LyFieldBean> beans = fieldInfo.getBeans();
		Vector<LyFieldBean> modelBeans = (fieldModel == null) ? null : fieldModel.getBeans();

		if (beans != null) {
			int n = beans.size();
			for (int i = 0; i < n; i++) {
				LyFieldBean bean = beans.elementAt(i);
				if (modelBeans == null || !modelBeans.contains(bean)) {
					writeBean(bean);
				}
			}
		}

		Vector<LyFieldConstraint> constraints = fieldInfo.getConstraints();
		if (constraints != null) {
			int n = constraints.size();
			Vector<LyFieldConstraint> modelConstraints = (fieldModel == null) ? null : fieldModel.getConstraints();
			for (int i = 0; i < n; i++) {
				LyFieldConstraint constraint = constraints.elementAt(i);
				if (modelConstraints == null || !modelConstraints.contains(constraint)) {
					writeConstraint(constraint);
				}
			}
		}

		// Controls follow the same rule as in completeClassInfo: written unless the template holds
		// them and this field does not own them.
		int n = fieldInfo.getControlCount();
		for (int i = 0; i < n; i++) {
			LyControl control = fieldInfo.getControl(i);
			if (fieldModel == null || fieldModel.getControls() == null || !fieldModel.getControls().contains(control) || control.getParent() == fieldInfo) {
				writeInfo("CONTROL", fieldInfo, control);
			}
		}
	}

	/**
	 * Writes an OPTION with name, alias, value and flags, then its rules and labels through
	 * completeChoiceOption. alias is dropped when it is the same object as the name. value is
	 * skipped only when it is the same object as the id, so a value equal in content but held
	 * separately is still written.
	 */
	@Override
	protected void writeChoiceOption(LyChoiceOption option) {
		String id = option.getId();
		String name = option.getName();
		String alias = option.getAlias();
		Object value = option.getValue();
		boolean def = option.isDefault();
		boolean disable = option.isDisable();
		boolean unknown = option.isUnknown();
		boolean table = option.hasTableMark();

		if (alias == name) {
			alias = null;
		}

		writeCommentsStart(option);
		_pw.print("<OPTION id=\"" + getId(option) + "\"");
		if (name != null) {
			_pw.print(" name=\"" + getName(option) + "\"");
		}
		if (alias != null && alias != name) {
			_pw.print(" alias=\"" + getAlias(option) + "\"");
		}
		if (value != null && value != id) {
			_pw.print(" value=\"" + value + "\"");
		}
		if (def) {
			_pw.print(" default='true'");
		}
		if (disable) {
			_pw.print(" disable='true'");
		}
		if (unknown) {
			_pw.print(" unknown='true'");
		}
		if (table) {
			_pw.print(" table='true'");
		}
		_pw.addIndent(true);
		completeChoiceOption(option);
		if (!_pw.removeIndent(true)) {
			_pw.println("</OPTION>");
		}
		writeCommentsEnd(option);
	}
	
	/**
	 * Writes a UNITS element whose children are its units in order, each through writeInfo with
	 * the set as parent; the id is omitted for an internal set.
	 */
	protected void writeUnits(LyUnits units) {
		String name = units.getName();
		String javaName = units.getJavaName();
		int n = units.getUnitCount();

		writeCommentsStart(units);
		_pw.print("<UNITS");
		if (! units.isInternal()) {
		   _pw.print(" id=\"" + getId(units) + "\"");
		}
		if (name != null) {
			_pw.print(" name=\"" + getName(units) + "\"");
		}
		if (javaName != null) {
			_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
		}
		if (units.isConvert()) {
			_pw.print(" convert='true'");
		}
		_pw.println(">");
		_pw.addIndent();
		for (int i = 0; i < n; i++) {
			LyUnit unit = units.getUnit(i);
			writeInfo("UNIT", units, unit);
		}
		_pw.removeIndent();		
		_pw.println("</UNITS>");
		writeCommentsEnd(units);
	}

	/**
	 * Writes a UNIT, self-closed unless it has a format. A factor of 1 and an offset of 0 are
	 * omitted. Other values lose a trailing ".0", so 1000.0 gives factor='1000' while 0.001 stays
	 * as it is.
	 */
	protected void writeUnit(LyUnit unit) {
		String id = unit.getId();
		String name = unit.getName();
		String alias = unit.getAlias();
		String javaName = unit.getJavaName();
		boolean print = unit.isPrint();
		LyFormat format = unit.getFormat();
		String value = unit.getValue();
		double factor = unit.getFactor();
		double offset = unit.getOffset();

		writeCommentsStart(unit);
		_pw.print("<UNIT");
		if (! unit.isInternal()) {
			_pw.print(" id=\"" + getId(unit) + "\"");
		}
		// name is compared with the id, and alias with the name, by reference; value is compared
		// by content with both.
		if (name != null && name != id) {
			_pw.print(" name=\"" + getName(unit) + "\"");
		}
		if (alias != null && name != alias) {
			_pw.print(" alias=\"" + getAlias(unit) + "\"");
		}
		if (value != null && !value.equals(id) && !value.equals(name)) {
			_pw.print(" value=\"" + value + "\"");
		}
		if (factor != 1.0) {
			String factorStr = Double.toString(factor);
			if (factorStr.endsWith(".0")) {
				factorStr = factorStr.substring(0, factorStr.length() - 2);
			}
			_pw.print(" factor='" + factorStr + "'");
		}
		if (offset != 0.0) {
			String offsetStr = Double.toString(offset);
			if (offsetStr.endsWith(".0")) {
				offsetStr = offsetStr.substring(0, offsetStr.length() - 2);
			}
			_pw.print(" offset='" + offsetStr + "'");
		}
		if (javaName != null) {
			_pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
		}
		if (print) {
			_pw.print(" print='true'");
		}
		if (format == null) {
			_pw.println("/>");
		} else {
			_pw.println(">");
			_pw.addIndent();
			writeFormat(format);
			_pw.removeIndent();
			_pw.println("</UNIT>");
		}
		writeCommentsEnd(unit);
	}
	
	/**
	 * Writes a self-closed FORMAT; nCols appears only when positive, and editable only when set.
	 */
	protected void writeFormat(LyFormat format) {
		String value = format.getValue();
		int ncols = format.getNCols();
		String javaName = format.getJavaName();

		writeCommentsStart(format);
		_pw.print("<FORMAT");
		if (value != null) {
			_pw.print(" value=\"" + format.getValue() + "\"");
		}
		if (format.isEditable()) {
			_pw.print(" editable='true'");
		}
		if (ncols > 0) {
			_pw.print(" nCols='" + ncols + "'");
		}
		if (javaName != null) {
			_pw.print(" javaName=\"" + format.getJavaName() + "\"");
		}
		_pw.println("/>");
		writeCommentsEnd(format);
		
	}

	/**
	 * Self-closed CHARTYPE; the id is omitted for an internal one.
	 */
	protected void writeCharType(LyInfoCharType charType) {
		String value = charType.getValue();

		writeCommentsStart(charType);
		_pw.print("<CHARTYPE");
		if (! charType.isInternal()) {
			_pw.print(" id=\"" + getId(charType) + "\"");
		}
		if (value != null) {
			_pw.print(" value=\"" + value + "\"");
		}
		_pw.println("/>");
		writeCommentsEnd(charType);
	}

	/**
	 * Self-closed REGEX; the pattern goes through encodeXmlValue, as binding values do.
	 */
	protected void writeRegExp(LyRegExp regExp) {
		String value = regExp.getValue();

		writeCommentsStart(regExp);
		_pw.print("<REGEX");
		if (! regExp.isInternal()) {
		   _pw.print(" id=\"" + getId(regExp) + "\"");
		}
		if (value != null) {
			_pw.print(" value=\"" + StudioUtils.encodeXmlValue(value) + "\"");
		}
		_pw.println("/>");
		writeCommentsEnd(regExp);
	}

	/**
	 * Body of an option: every rule, then owned labels and owned user labels.
	 */
	@Override
	protected void completeChoiceOption(LyChoiceOption option) {
		int i = 0, n = option.getRuleCount();
		for (; i < n; i++) {
			LyRule rule = option.getRule((short) i);
			writeInfo("RULE", option, rule);
		}
		i = 0;
		n = option.getLabelCount();
		for (; i < n; i++) {
			LyInfoLabel label = option.getLabel(i);
			if (label != null && label.getParent() == option) {
				writeInfoLabel(label);
			}
		}
		i = 0;
		n = option.getUserLabelCount();
		for (; i < n; i++) {
			LyInfoLabel label = option.getUserLabel(i);
			if (label != null && label.getParent() == option) {
				writeInfoLabel(label);
			}
		}
	}

	/**
	 * Writes a self-closed CONSTRAINT. Spans and weights use -2 to mean unset, so 0 and -1 are
	 * written; fill, hAlign and vAlign appear only for the listed values.
	 */
	protected void writeConstraint(LyFieldConstraint constraint) {
		LyFieldConstraint.Type type = constraint.getType();
		int colSpan = constraint.getColSpan();
		int rowSpan = constraint.getRowSpan();
		boolean remainder = constraint.isRemainder();
		int colWeight = constraint.getColWeight();
		int rowWeight = constraint.getRowWeight();
		LyFieldConstraint.Fill fill = constraint.getFill();
		LyFieldConstraint.HAlign hAlign = constraint.getHAlign();
		LyFieldConstraint.VAlign vAlign = constraint.getVAlign();
		LyAction action = constraint.getAction();

		writeCommentsStart(constraint);
		_pw.print("<CONSTRAINT");
		if (type == LyFieldConstraint.Type.CAPTION) {
			_pw.print(" type='CAPTION'");
		}
		if (action != null) {
			_pw.print(" action=\"" + getId(action) + "\"");
		}
		if (colSpan != -2) {
			_pw.print(" colSpan='" + colSpan + "'");
		}
		if (rowSpan != -2) {
			_pw.print(" rowSpan='" + rowSpan + "'");
		}
		if (colWeight != -2) {
			_pw.print(" colWeight='" + colWeight + "'");
		}
		if (rowWeight != -2) {
			_pw.print(" rowWeight='" + rowWeight + "'");
		}
		if (remainder) {
			_pw.print(" remainder='true'");
		}
		if (fill == LyFieldConstraint.Fill.HORIZONTAL) {
			_pw.print(" fill='HORIZONTAL'");
		} else if (fill == LyFieldConstraint.Fill.VERTICAL) {
			_pw.print(" fill='VERTICAL'");
		} else if (fill == LyFieldConstraint.Fill.BOTH) {
			_pw.print(" fill='BOTH'");
		} else if (fill == LyFieldConstraint.Fill.NONE) {
			_pw.print(" fill='NONE'");
		}
		if (hAlign == LyFieldConstraint.HAlign.LEFT) {
			_pw.print(" hAlign='LEFT'");
		} else if (hAlign == LyFieldConstraint.HAlign.CENTER) {
			_pw.print(" hAlign='CENTER'");
		} else if (hAlign == LyFieldConstraint.HAlign.RIGHT) {
			_pw.print(" hAlign='RIGHT'");
		}
		if (vAlign == LyFieldConstraint.VAlign.TOP) {
			_pw.print(" vAlign='TOP'");
		} else if (vAlign == LyFieldConstraint.VAlign.MIDDLE) {
			_pw.print(" vAlign='MIDDLE'");
		} else if (vAlign == LyFieldConstraint.VAlign.BOTTOM) {
			_pw.print(" vAlign='BOTTOM'");
		}

		_pw.println("/>");
		writeCommentsEnd(constraint);
	}

	/**
	 * Writes a field binding. An info binding becomes F_BIND_INFO. A fields binding becomes
	 * F_BINDS holding each member, written recursively with the same field. LDAP bindings get
	 * parent and binary flags. Plain ones get cbind, default, id, Java type, encoder and peerType,
	 * which is left out when it is "DEFAULT".
	 */
	protected void writeFieldBinding(LyFieldInfo fieldInfo, LyFieldBinding fieldBinding) {
		// encodage comme les caractères XML interdits (&, <, >, et "")
		String binding = StudioUtils.encodeXmlValue(fieldBinding.getBinding());

		if (fieldBinding instanceof LyFieldInfoBinding) {
			_pw.println("<F_BIND_INFO idref=\"" + binding + "\"" + "/>");
		} else {
			if (fieldBinding instanceof LyFieldsBinding) {
				LyFieldsBinding fieldsBinding = (LyFieldsBinding) fieldBinding;
				LyFieldBinding fBind;
				int n = fieldsBinding.getFieldBindingCount();

				_pw.println("<F_BINDS>");
				_pw.addIndent();
				for (int i = 0; i < n; i++) {
					fBind = fieldsBinding.getFieldBinding(i);
					writeFieldBinding(fieldInfo, fBind);
				}
				_pw.removeIndent();
				_pw.println("</F_BINDS>");
				return;
			}

			if (fieldBinding instanceof LyLdapFieldBinding) {
				boolean parent = ((LyLdapFieldBinding)fieldBinding).isParent();
				boolean binary = ((LyLdapFieldBinding)fieldBinding).isBinary();
				_pw.print("<F_BIND_LDAP value=\"" + binding + "\"");
				if (parent) {
					_pw.print(" parent='true'");
				}
				if (binary) {
					_pw.print(" binary='true'");
				}
				_pw.println("/>");
			} else {
				// encodage comme les caractères XML interdits (&, <, >, et "")
				String cbind = StudioUtils.encodeXmlValue(fieldBinding.getCBind());
	
				String def = fieldBinding.getDefault();
				boolean id = fieldBinding.isId();
				String javaType = fieldBinding.getJavaType();
				String javaEncoder = fieldBinding.getJavaEncoder();
				String peerType = fieldBinding.getPeerType();
	
				_pw.print("<F_BIND value=\"" + binding + "\"");
				if (cbind != null) {
					_pw.print(" cbind=\"" + cbind + "\"");
				}
				if (def != null) {
					_pw.print(" default=\"" + def + "\"");
				}
				if (id) {
					_pw.print(" id=\'true\'");
				}
				if (javaType != null) {
					_pw.print(" javaType=\"" + javaType + "\"");
				}
				if (javaEncoder != null) {
					_pw.print(" javaEncoder=\"" + javaEncoder + "\"");
				}
				if (peerType != null && !"DEFAULT".equals(peerType)) {
					_pw.print(" peerType=\"" + peerType + "\"");
				}
				_pw.println("/>");
			}
		}
	}

	/**
	 * Writes an IMPORT naming the relation and the imported field. class is written when the
	 * relation has several classes or its first class is not the import's class. A filter, if
	 * there is one, becomes a child element.
	 */
	protected void writeImport(LyFieldInfo fieldInfo, LyFieldInfoImport fieldImport) {
		LyRelationFieldInfo relation = fieldImport.getRelation();
		LyClassInfo classInfo = fieldImport.getClassInfo();
		LyFilter filter = fieldImport.getFilter();
		LyFieldInfo importFieldInfo = fieldImport.getFieldInfo();

		writeCommentsStart(fieldImport);
		_pw.print("<IMPORT relation=\"" + getId(relation) + "\"");
		if (relation.getClassInfoCount() > 1 || relation.getClassInfo(0) != classInfo) {
			_pw.print(" class=\"" + getId(classInfo) + "\"");
		}
		_pw.print(" idref=\"" + getId(importFieldInfo) + "\"");
		if (filter == null) {
			_pw.println("/>");
		} else {
			_pw.println(">");
			_pw.addIndent();
			writeInfo("FILTER", fieldInfo, filter);
			_pw.removeIndent();
			_pw.println("</IMPORT>");
		}
		writeCommentsEnd(fieldImport);
	}

	/**
	 * Writes a BEAN with its string datas as children; a null datas table self-closes the tag.
	 */
	protected void writeBean(LyFieldBean fieldBean) {
		String javaName = fieldBean.getJavaName();
		LyFieldBean.Type actionType = fieldBean.getActionType();
		Hashtable<String, String> datas = fieldBean.getDatas();

		writeCommentsStart(fieldBean);
		_pw.print("<BEAN javaName=\"" + getJavaName(javaName) + "\"");
		if (actionType == LyFieldBean.Type.EDIT) {
			_pw.print(" action='EDIT'");
		}
		else if (actionType == LyFieldBean.Type.FILTER) {
			_pw.print(" action='FILTER'");
		}
		else if (actionType == LyFieldBean.Type.ALL) {
			_pw.print(" action='ALL'");
		}
		
		if (datas == null) {
			_pw.println("/>");
		} else {
			_pw.println(">");
			_pw.addIndent();

			writeDatas(datas, LyTag.Model.FULL);

			_pw.removeIndent();
			_pw.println("</BEAN>");
		}
		writeCommentsEnd(fieldBean);
	}

	/**
	 * Writes a field daemon. A join daemon with a class binding becomes JOIN_DAEMON, holding the
	 * class binding and its source and target field bindings; without one it becomes a JOIN naming
	 * the join class and the two relations. A reverse daemon names its relation. An array daemon
	 * writes its class binding and its foreign-key, value and index bindings, plus the id binding
	 * when present.
	 */
	protected void writeDaemon(LyFieldInfo fieldInfo, LyInfoDaemon daemon) {
		writeCommentsStart(daemon);
		if (daemon instanceof LyJoinDaemon) {
			LyJoinDaemon joinDaemon = (LyJoinDaemon) daemon;
			LyClassBinding classBinding = joinDaemon.getClassBinding();
			
			if (classBinding != null) {
				LyFieldBinding sourceBinding = joinDaemon.getSourceBinding();
				LyFieldBinding targetBinding = joinDaemon.getTargetBinding();

				_pw.println("<JOIN_DAEMON>");
				_pw.addIndent();
				writeClassBinding(fieldInfo, classBinding);
				writeFieldBinding(fieldInfo, sourceBinding);
				writeFieldBinding(fieldInfo, targetBinding);
				_pw.removeIndent();
				_pw.println("</JOIN_DAEMON>");
			} else {
				LyClassInfo classInfo = joinDaemon.getJoinClass();
				LyRelationFieldInfo source = joinDaemon.getSourceRelation();
				LyRelationFieldInfo target = joinDaemon.getTargetRelation();
				
				_pw.print("<JOIN joinClass=\"" + getId(classInfo) + "\"");
				_pw.print(" sourceRelation=\"" + getId(source) + "\"");
				_pw.print(" targetRelation=\"" + getId(target) + "\"");
				_pw.println("/>");
			}

		} else if (daemon instanceof LyReverseDaemon) {
			LyReverseDaemon reverseDaemon = (LyReverseDaemon) daemon;
			LyRelationFieldInfo relation = reverseDaemon.getReverseRelation();
			_pw.println("<REVERSE reverseRelation=\"" + getId(relation) + "\"/>");

		} else if (daemon instanceof LyArrayDaemon) {
			LyArrayDaemon arrayDaemon = (LyArrayDaemon) daemon;
			LyClassBinding classBinding = arrayDaemon.getClassBinding();
			LyFieldBinding fkBinding = arrayDaemon.getFkBinding();
			LyFieldBinding valueBinding = arrayDaemon.getValueBinding();
			LyFieldBinding indexBinding = arrayDaemon.getIndexBinding();
			LyFieldBinding idBinding = arrayDaemon.getIdBinding();

			_pw.println("<ARRAY_DAEMON>");
			_pw.addIndent();
			writeClassBinding(fieldInfo, classBinding);
			writeFieldBinding(fieldInfo, fkBinding);
			writeFieldBinding(fieldInfo, valueBinding);
			writeFieldBinding(fieldInfo, indexBinding);
			if (idBinding != null) {
				writeFieldBinding(fieldInfo, idBinding);
			}
			_pw.removeIndent();
			_pw.println("</ARRAY_DAEMON>");
		}
		writeCommentsEnd(daemon);
	}

	/**
	 * Body of an action: object info, MIN and MAX, marks, filter, datas, TIP, SHORTCUT, geometry,
	 * parameter declarations, parameters, nested actions, resources, then the sub-actions of
	 * compound or tab actions. Most items are written only when they differ from the template
	 * action.
	 */
	protected void completeAction(LyAction action) {

		completeObjectInfo(action);

		LyAction model = (LyAction) action.getTemplate();
		int min = action.getMin();
		int max = action.getMax();
		LyFilter filter = action.getFilter();
		String shortcut = action.getShortcut();
		Hashtable<Object, LyData> datas = action.getDatas();
		Hashtable<Object, LyData> modelDatas = (model == null) ? null : model.getDatas();
		String tip = action.getTip();

		// Without a template, only non-negative bounds are written; with one, any differing value
		// is written, negative ones included. Example: min -1 against a template min of 2 gives
		// MIN value='-1'.
		if ((min >= 0 && model == null) || (model != null && min != model.getMin())) {
			_pw.println("<MIN value='" + min + "'/>");
		}
		if ((max >= 0 && model == null) || (model != null && max != model.getMax())) {
			_pw.println("<MAX value='" + max + "'/>");
		}

		writeMarks(action);

		if (filter != null && (model == null || filter != model.getFilter())) {
			writeInfo("FILTER", action, filter);
		}

		if (datas != null) {
			writeDatas(datas, modelDatas);
		}

		if (tip != null && (model == null || tip != model.getTip())) {
			_pw.println("<TIP value=\"" + LyString.getXmlString(getTip(action)) + "\"/>");
		}
		// The shortcut is skipped when it equals the template's, either as is or as translated by
		// _environment.
		if (shortcut != null && (model == null || (!shortcut.equals(model.getShortcut()) && !shortcut.equals(_environment.translate(model.getShortcut()))))) {
			_pw.println("<SHORTCUT value=\"" + shortcut + "\"/>");
		}
		LyGeometry geometry = action.getGeometry();
		if (geometry != null && (model == null || !geometry.equals(model.getGeometry()))) {
			writeGeometry(geometry);
		}

		Vector<LyParameterDecl> parametersDecl = action.getParametersDecl();
		if (parametersDecl != null) {
			LyParameterDecl decl;
			int i, n = parametersDecl.size();
			for (i = 0; i < n; i++) {
				decl = parametersDecl.elementAt(i);
				// A declaration is written only when the template declares no parameter of that
				// name.
				if (model == null || model.getParameterDecl(decl.getName()) == null) {
					 writeParameterDecl(decl);
				}
			}
		}

		Vector<LyParameter> parameters = action.getParameters();
		if (parameters != null) {
			Object modelValue;
			LyParameter parameter;
			int i, n = parameters.size();
			for (i = 0; i < n; i++) {
				parameter = parameters.elementAt(i);
				Object value = parameter.getValue();
				// The template's value is looked up by name with the boolean flag set. A parameter
				// is written when there is no template, or when the two values differ in being
				// null or by equals.
				modelValue = (model == null) ? null : model.getParameter(parameter.getName(), true);
				if (model == null ||
				(value == null && modelValue != null) ||
				(value != null && modelValue == null) ||
				(value != null && modelValue != null && !value.equals(modelValue))) {
					writeParameter(action, parameter);
				}
			}
		}

		writeInfoList("ACTIONS", "ACTION", action, action.getActions(), (model == null) ? null : model.getActions());

		Vector<LyActionResource> resources = action.getResources();
		if (resources != null) {
			LyActionResource resource;
			Vector<LyActionResource> modelResources = (model == null) ? null : model.getResources();
			int i, n = resources.size();
			for (i = 0; i < n; i++) {
				resource = resources.elementAt(i);
				if (modelResources == null || !modelResources.contains(resource)) {
					writeResource(resource);
				}
			}
		}
		// Sub-actions are written without comparing them with the template's.
		LyAction subAction;
		if (action instanceof LyCompoundAction) {
			LyCompoundAction compoundAction = (LyCompoundAction) action;
			int i, n = compoundAction.getSubActionCount();
			for (i = 0; i < n; i++) {
				subAction = compoundAction.getSubAction(i);
				writeInfo("ACTION", compoundAction, subAction);
			}
		} else if (action instanceof LyTabAction) {
			LyTabAction tabAction = (LyTabAction) action;
			int i, n = tabAction.getTabActionCount();
			for (i = 0; i < n; i++) {
				subAction = tabAction.getTabAction(i);
				writeInfo("ACTION", tabAction, subAction);
			}
		}
	}

	/**
	 * Writes a self-closed GEOMETRY holding only its non-negative values; when all six are
	 * negative, nothing is written at all, not even comments.
	 */
	protected void writeGeometry(LyGeometry geometry) {
		int x = geometry.getX();
		int y = geometry.getY();
		int width = geometry.getWidth();
		int height = geometry.getHeight();
		int minWidth = geometry.getMinWidth();
		int minHeight = geometry.getMinHeight();

		if (x < 0 && y < 0 && width < 0 && height < 0 && minWidth < 0 && minHeight < 0) {
			return;
		}

		writeCommentsStart(geometry);
		_pw.print("<GEOMETRY");
		if (x >= 0) {
			_pw.print(" x='" + x + "'");
		}
		if (y >= 0) {
			_pw.print(" y='" + y + "'");
		}
		if (width >= 0) {
			_pw.print(" width='" + width + "'");
		}
		if (height >= 0) {
			_pw.print(" height='" + height + "'");
		}
		if (minWidth >= 0) {
			_pw.print(" minWidth='" + minWidth + "'");
		}
		if (minHeight >= 0) {
			_pw.print(" minHeight='" + minHeight + "'");
		}

		_pw.println("/>");
		writeCommentsEnd(geometry);
	}

	/**
	 * Writes a self-closed PARAMETER_DECL; a type outside the listed ones gets no type attribute.
	 */
	protected void writeParameterDecl(LyParameterDecl parameterDecl) {
		String name = parameterDecl.getName();
		LyParameterDecl.Type type = parameterDecl.getType();
		boolean required = parameterDecl.isRequired();
		String domain = parameterDecl.getDomain();

		writeCommentsStart(parameterDecl);
		_pw.print("<PARAMETER_DECL name=\"" + name + "\"");
		if (type == LyParameterDecl.Type.A_MARKS) {
			_pw.print(" type='A_MARKS'");
		} else if (type == LyParameterDecl.Type.F_MARKS) {
			_pw.print(" type='F_MARKS'");
		} else if (type == LyParameterDecl.Type.FILTER) {
			_pw.print(" type='FILTER'");
		} else if (type == LyParameterDecl.Type.SORT) {
			_pw.print(" type='SORT'");
		} else if (type == LyParameterDecl.Type.CLASS) {
			_pw.print(" type='CLASS'");
		} else if (type == LyParameterDecl.Type.FIELD) {
			_pw.print(" type='FIELD'");
		} else if (type == LyParameterDecl.Type.ACTION) {
			_pw.print(" type='ACTION'");
		} else if (type == LyParameterDecl.Type.CHART) {
			_pw.print(" type='CHART'");
		} else if (type == LyParameterDecl.Type.FILE) {
			_pw.print(" type='FILE'");
		} else if (type == LyParameterDecl.Type.NUMBER) {
			_pw.print(" type='NUMBER'");
		} else if (type == LyParameterDecl.Type.CHOICE) {
			_pw.print(" type='CHOICE'");
		} else if (type == LyParameterDecl.Type.BOOLEAN) {
			_pw.print(" type='BOOLEAN'");
		} else if (type == LyParameterDecl.Type.CHOICES) {
			_pw.print(" type='CHOICES'");
		}
		if (required) {
			_pw.print(" required='true'");
		}
		if (domain != null) {
			_pw.print(" domain=\"" + domain + "\"");
		}
		_pw.println("/>");
		writeCommentsEnd(parameterDecl);
	}

	/**
	 * Writes one PARAMETER according to its value: no value self-closes, a string becomes a value
	 * attribute, an info is nested or referenced, and a bit set becomes marks. Any other value
	 * class throws IllegalStateException.
	 */
	protected void writeParameter(LyInfo parent, LyParameter parameter) {
		String name = parameter.getName();
		Object value = parameter.getValue();


		writeCommentsStart(parameter);
		_pw.print("<PARAMETER name=\"" + name + "\"");
		if (value == null) {
			_pw.println("/>");
		} else if (value instanceof String) {
			// Only the _url parameter's string is escaped; other strings are written as they are.
			if (name.equals("_url")) {
				value = LyString.getXmlString((String) value);
			}
			_pw.println(" value=\"" + value + "\"" + "/>");
		} else if (value instanceof LyInfo) {
			LyInfo info = (LyInfo) value;
			// A filter, sort or chart owned by the given parent is written inline; any other info,
			// or one owned elsewhere, is written as an idref.
			if (((info instanceof LyFilter) || (info instanceof LySort) || (info instanceof LyChartInfo)) && info.getParent() == parent) {
				_pw.println(">");
				_pw.addIndent();

				writeInfo(info);

				_pw.removeIndent();
				_pw.println("</PARAMETER>");
			} else {
				_pw.println(" idref=\"" + getId(info) + "\"" + "/>");
			}
		} else if (value instanceof LyBitSet) {
			BitSet bitset = ((LyBitSet) value).getBitSet();
			if (bitset == null || bitset.isEmpty()) { // Pour eviter des parametres vides
				_pw.println("/>");
				return;
			}
			_pw.println(">");
			_pw.addIndent();

			writeMarks((LyBitSet) value, null);

			_pw.removeIndent();
			_pw.println("</PARAMETER>");
		} else {
			throw new IllegalStateException("Leonardi : unknown parameter type " + value.getClass());
		}
		writeCommentsEnd(parameter);
	}

	protected void writeResource(LyActionResource resource) {
		String name = resource.getKey();
		String value = resource.getValue();
		LyEnvironment.ResourceType type = resource.getType();

		writeCommentsStart(resource);
		_pw.print("<RESOURCE name=\"" + LyString.getXmlString(name, true, false) + "\"");
		if (type == LyEnvironment.ResourceType.STRING) {
			_pw.print(" type='STRING'");
		} else if (type == LyEnvironment.ResourceType.MESSAGE) {
			_pw.print(" type='MESSAGE'");
		} else if (type == LyEnvironment.ResourceType.COLOR) {
			_pw.print(" type='COLOR'");
		} else if (type == LyEnvironment.ResourceType.FONT) {
			_pw.print(" type='FONT'");
		} else if (type == LyEnvironment.ResourceType.IMAGE) {
			_pw.print(" type='IMAGE'");
		} else if (type == LyEnvironment.ResourceType.FILE) {
			_pw.print(" type='FILE'");
		}
		
		if (value != null) {
			_pw.print(" value=\"" + LyString.getXmlString(value, true, false) + "\"");
		}

		_pw.println("/>");
		writeCommentsEnd(resource);
	}

	/**
	 * Writes a CHART. Interval and axis arrays are read by position (begin, length and unit; min,
	 * max and width), and a short or null array leaves the missing entries null, so they are not
	 * written. Class and field ids are resolved through the application so getId can map them, and
	 * an unresolved id is written as stored. Y fields and the preference form the body; with
	 * neither, the tag self-closes.
	 */
	protected void writeChartInfo(LyChartInfo chartInfo) {

		String name = chartInfo.getName();

		String classInfoId = chartInfo.getClassInfoId();
		String xField = chartInfo.getSelectedXFieldInfo();
		String groupField = chartInfo.getSelectedGroupFieldInfo();
		LyChartInfo.Type typeVarX = chartInfo.getTypeVarX();
		LyChartInfo.Type typeVarY = chartInfo.getTypeVarY();
		LyChartInfo.GraphType graphType = chartInfo.getSelectedGraphType();
		LyChartInfo.ValType xVal = chartInfo.getXVal();
		LyChartInfo.ValType yVal = chartInfo.getYVal();

		String[] xIntervals = chartInfo.getXIntervals();
		int nxi = (xIntervals ==  null) ? 0 : xIntervals.length;
		String xIntsBegin = ((nxi > 0) ? xIntervals[0] : null);
		String xIntsLength = ((nxi > 1) ? xIntervals[1] : null);
		String xIntsUnit = ((nxi > 2) ? xIntervals[2] : null);

		String[] yIntervals = chartInfo.getYIntervals();
		int nyi = (yIntervals ==  null) ? 0 : yIntervals.length;
		String yIntsBegin = ((nyi > 0) ? yIntervals[0] : null);
		String yIntsLength = ((nyi > 1) ? yIntervals[1] : null);
		String yIntsUnit = ((nyi > 2) ? yIntervals[2] : null);

		boolean pieBy = chartInfo.getPieBy();
		String title = chartInfo.getTitle();
		String xTitle = chartInfo.getXTitle();
		String yTitle = chartInfo.getYTitle();

		String[] xAxis = chartInfo.getXAxis();
		int nxa = (xAxis ==  null) ? 0 : xAxis.length;
		String xAxisMin = ((nxa > 0) ? xAxis[0] : null);
		String xAxisMax = ((nxa > 1) ? xAxis[1] : null);
		String xAxisWidth = ((nxa > 2) ? xAxis[2] : null);

		String[] yAxis = chartInfo.getYAxis();
		int nya = (yAxis ==  null) ? 0 : yAxis.length;
		String yAxisMin = ((nya > 0) ? yAxis[0] : null);
		String yAxisMax = ((nya > 1) ? yAxis[1] : null);
		String yAxisWidth = ((nya > 2) ? yAxis[2] : null);

		boolean xVerticalLabels = chartInfo.getXVerticalLabels();
		boolean xGrid = chartInfo.getXGrid();
		boolean yGrid = chartInfo.getYGrid();
		boolean d3Effect = chartInfo.get3dEffect();
		boolean showLegend = chartInfo.getShowLegend();
		boolean showTips = chartInfo.getShowTips();
		boolean ratios = chartInfo.getRatios();

		LyInfo info;

		writeCommentsStart(chartInfo);
		_pw.print("<CHART id=\"" + getId(chartInfo) + "\"");
		if (name != null) {
			_pw.print(" name=\"" + getName(chartInfo) + "\"");
		}
		if (classInfoId != null) {
			LyClassInfo classInfo = _application.getClassInfo(classInfoId);
			if (classInfo != null) {
				_pw.print(" classInfoId=\"" + getId(classInfo) + "\"");
			} else {
				_pw.print(" classInfoId=\"" + classInfoId + "\"");
			}
		}
		if (xField != null) {
			info = _application.getInfo(xField);
			if (info instanceof LyFieldInfo) {
				_pw.print(" xField=\"" + getId(info) + "\"");
			} else {
				_pw.print(" xField=\"" + xField + "\"");
			}
		}
		if (groupField != null) {
			info = _application.getInfo(groupField);
			if (info instanceof LyFieldInfo) {
				_pw.print(" groupField=\"" + getId(info) + "\"");
			} else {
				_pw.print(" groupField=\"" + groupField + "\"");
			}
		}
		if (typeVarX == LyChartInfo.Type.NUMBER) {
			_pw.print(" typeVarX='NUMBER'");
		} else if (typeVarX == LyChartInfo.Type.DATE) {
			_pw.print(" typeVarX='DATE'");
		}
		if (typeVarY == LyChartInfo.Type.NUMBER) {
			_pw.print(" typeVarY='NUMBER'");
		} else if (typeVarY == LyChartInfo.Type.DATE) {
			_pw.print(" typeVarY='DATE'");
		}
		if (graphType == LyChartInfo.GraphType.BAR) {
			_pw.print(" graphType='BAR'");
		} else if (graphType == LyChartInfo.GraphType.PIE) {
			_pw.print(" graphType='PIE'");
		} else if (graphType == LyChartInfo.GraphType.SCATTER_PLOT) {
			_pw.print(" graphType='SCATTER_PLOT'");
		} else if (graphType == LyChartInfo.GraphType.PLOT) {
			_pw.print(" graphType='PLOT'");
		} else if (graphType == LyChartInfo.GraphType.STACK_AREA) {
			_pw.print(" graphType='STACK_AREA'");
		}
		if (xVal == LyChartInfo.ValType.INTERVAL) {
			_pw.print(" xVal='INTERVAL'");
		}
		if (yVal == LyChartInfo.ValType.SUM_REAL) {
			_pw.print(" yVal='SUM_REAL'");
		} else if (yVal == LyChartInfo.ValType.COUNT_INTERVAL) {
			_pw.print(" yVal='COUNT_INTERVAL'");
		} else if (yVal == LyChartInfo.ValType.COUNT_REAL) {
			_pw.print(" yVal='COUNT_REAL'");
		}
		if (xIntsBegin != null) {
			_pw.print(" xIntsBegin=\"" + xIntsBegin + "\"");
		}
		if (xIntsLength != null) {
			_pw.print(" xIntsLength=\"" + xIntsLength + "\"");
		}
		if (xIntsUnit != null) {
			_pw.print(" xIntsUnit=\"" + xIntsUnit + "\"");
		}
		if (yIntsBegin != null) {
			_pw.print(" yIntsBegin=\"" + yIntsBegin + "\"");
		}
		if (yIntsLength != null) {
			_pw.print(" yIntsLength=\"" + yIntsLength + "\"");
		}
		if (yIntsUnit != null) {
			_pw.print(" yIntsUnit=\"" + yIntsUnit + "\"");
		}
		if (pieBy) {
			_pw.print(" pieBy='true'");
		}
		// title is left out when it equals the name.
		if (title != null && (name == null || !title.equals(name))) {
			_pw.print(" title=\"" + getTitle(chartInfo) + "\"");
		}
		if (xTitle != null) {
			_pw.print(" xTitle=\"" + getXTitle(chartInfo) + "\"");
		}
		if (yTitle != null) {
			_pw.print(" yTitle=\"" + getYTitle(chartInfo) + "\"");
		}
		if (xAxisMin != null) {
			_pw.print(" xAxisMin=\"" + xAxisMin + "\"");
		}
		if (xAxisMax != null) {
			_pw.print(" xAxisMax=\"" + xAxisMax + "\"");
		}
		if (xAxisWidth != null) {
			_pw.print(" xAxisWidth=\"" + xAxisWidth + "\"");
		}
		if (yAxisMin != null) {
			_pw.print(" yAxisMin=\"" + yAxisMin + "\"");
		}
		if (yAxisMax != null) {
			_pw.print(" yAxisMax=\"" + yAxisMax + "\"");
		}
		if (yAxisWidth != null) {
			_pw.print(" yAxisWidth=\"" + yAxisWidth + "\"");
		}
		if (xVerticalLabels) {
			_pw.print(" xVerticalLabels='true'");
		}
		// xGrid, yGrid, d3Effect and showLegend are written only when false, while
		// xVerticalLabels, showTips and ratios are written only when true.
		if (!xGrid) {
			_pw.print(" xGrid='false'");
		}
		if (!yGrid) {
			_pw.print(" yGrid='false'");
		}
		if (!d3Effect) {
			_pw.print(" d3Effect='false'");
		}
		if (!showLegend) {
			_pw.print(" showLegend='false'");
		}
		if (showTips) {
			_pw.print(" showTips='true'");
		}
		if (ratios) {
			_pw.print(" ratios='true'");
		}

		LyPreference pref = chartInfo.getPreference();
		Vector<String> yFields = chartInfo.getSelectedYFieldsInfo();
		if (yFields == null && pref == null) {
			_pw.println("/>");
			return;
		}
		_pw.println(">");
		_pw.addIndent();
		String yFieldId;
		if (yFields != null) {
			int i, n = yFields.size();
			for (i = 0; i < n; i++) {
				yFieldId = yFields.elementAt(i);
				info = _application.getInfo(yFieldId);
				if (info instanceof LyFieldInfo) {
					_pw.println("<YFIELD value=\"" + getId(info) + "\"" + "/>");
				} else {
					_pw.println("<YFIELD value=\"" + yFieldId + "\"" + "/>");
				}
			}
		}
		if (pref != null) {
			writePreference(pref);
		}
		_pw.removeIndent();
		_pw.println("</CHART>");
		writeCommentsEnd(chartInfo);

	}

	/**
	 * Writes a PREFERENCE with filter, sort and field references as children; it keeps an explicit
	 * closing tag even when empty. nbObjects is written only when positive.
	 */
	protected void writePreference(LyPreference preference) {
		String name = preference.getName();
		String user = preference.getUser();
		int nbObjects = preference.getNbObjects();
		boolean readOnly = preference.isReadOnly();
		boolean isDefault = preference.isDefault();
		boolean isDefaultForMobile = preference.isDefaultForMobile();
		LyObjectInfo idref = preference.getObjectInfo();
		LyFieldInfo fixedColumn = preference.getFixedColumn();
		LySort sort = preference.getSort();
		LyFilter filter = preference.getFilter();
		LyInfoList<LyFieldInfo> fieldInfos = preference.getFieldInfos();
		LyPreference.ShowAs showAs = preference.getShowAs();

		writeCommentsStart(preference);
		_pw.print("<PREFERENCE id=\"" + getId(preference) + "\"");
		if (idref != null) {
			_pw.print(" idref=\"" + getId(idref) + "\"");
		}
		if (name != null) {
			_pw.print(" name=\"" + getName(preference) + "\"");
		}
		if (fixedColumn != null) {
			_pw.print(" fixedColumn=\"" + getId(fixedColumn) + "\"");
		}
		if (nbObjects > 0) {
			_pw.print(" nbObjects='" + nbObjects + "'");
		}
		if (isDefault) {
			_pw.print(" default='true'");
		}
		if (isDefaultForMobile) {
			_pw.print(" defaultForMobile='true'");
		}
		if (readOnly) {
			_pw.print(" readOnly='true'");
		}
		if (user != null) {
			_pw.print(" user=\"" + user + "\"");
		}
		if (showAs == LyPreference.ShowAs.TABLE) {
			_pw.print(" showAs='TABLE'");
		}
		else if (showAs == LyPreference.ShowAs.LIST) {
			_pw.print(" showAs='LIST'");
		}
		_pw.println(">");
		_pw.addIndent();
		if (filter != null) {
			writeFilter(filter);
		}
		if (sort != null) {
			writeSort(sort);
		}
		if (fieldInfos != null) {
			int n = fieldInfos.getSize();
			LyInfo info;
			for (int i = 0; i < n; i++) {
				info = fieldInfos.getInfo(i);
				// Field references use single-quoted attributes, with the id escaped by
				// getXmlString and the line ended by an explicit newline.
				_pw.print("<FIELD_REF idref='" + LyString.getXmlString(getId(info)) + "'/>\n");
			}
		}
		_pw.removeIndent();
		_pw.println("</PREFERENCE>");
		writeCommentsEnd(preference);
	}

	/**
	 * Attributes of an option group: id only when non-null and the group is not internal, alias
	 * when it is not the same object as the name, and the referenced option by id.
	 */
	@Override
	protected void writeChoiceOptionGroupAttributes(LyChoiceOptionGroup group) {
		String id = group.getId();
		Object value = group.getValue();
		String name = group.getName();
		String alias = group.getAlias();
		LyChoiceOption option = group.getOption();

		if (id != null && !group.isInternal()) {
			_pw.print(" id=\"" + getId(group) + "\"");
		}

		if (name != null) {
			_pw.print(" name=\"" + getName(group) + "\"");
		}
		if (alias != null && alias != name) {
			_pw.print(" alias=\"" + getAlias(group) + "\"");
		}
		if (value != null) {
			_pw.print(" value=\"" + value + "\"");
		}
		if (option != null) {
			_pw.print(" option=\"" + getId(option) + "\"");
		}
	}

	/**
	 * Body of an option group: owned labels, then owned user labels.
	 */
	@Override
	protected void completeChoiceOptionGroup(LyChoiceOptionGroup group) {
		int i = 0, n = group.getLabelCount();
		for (; i < n; i++) {
			LyInfoLabel label = group.getLabel(i);
			if (label != null && label.getParent() == group) {
				writeInfoLabel(label);
			}
		}
		i = 0;
		n = group.getUserLabelCount();
		for (; i < n; i++) {
			LyInfoLabel label = group.getUserLabel(i);
			if (label != null && label.getParent() == group) {
				writeInfoLabel(label);
			}
		}
	}

	/**
	 * Writes a GROUP definition. Its name goes into the value attribute when it differs from the
	 * id. It self-closes unless it has a prefix or a constraint, and in that case PREFIX comes
	 * before CONSTRAINT.
	 */
	protected void writeFieldGroup(LyFieldGroup group) {
		String id = group.getId();
		String name = group.getName();
		LyFieldConstraint constraint = group.getConstraint();
		String prefix = group.getPrefix();
		LyFieldGroup.State state = group.getState();

		_pw.print("<GROUP id=\"" + getId(group) + "\"");
		if (name != null && !name.equals(id)) {
			_pw.print(" value=\"" + getName(group) + "\"");
		}
		if (state == LyFieldGroup.State.OPENED) {
			_pw.print(" state='OPENED'");
		} else if (state == LyFieldGroup.State.CLOSED) {
			_pw.print(" state='CLOSED'");
		}
		if (constraint == null && prefix == null) {
			_pw.println("/>");
		} else {
			_pw.println(">");
			_pw.addIndent();
			if (prefix != null) {
				_pw.println("<PREFIX value=\"" + prefix + "\"/>");
			}
			if (constraint != null) {
				writeConstraint(constraint);
			}
			_pw.removeIndent();
			_pw.println("</GROUP>");
		}
	}

	/**
	 * Writes a TAB definition the way field groups are written, with only a name and an optional
	 * PREFIX child.
	 */
	protected void writeFieldTab(LyFieldTab tab) {
		String id = tab.getId();
		String name = tab.getName();
		String prefix = tab.getPrefix();

		_pw.print("<TAB id=\"" + getId(tab) + "\"");
		if (name != null && !name.equals(id)) {
			_pw.print(" value=\"" + getName(tab) + "\"");
		}
		if (prefix == null) {
			_pw.println("/>");
		} else {
			_pw.println(">");
			_pw.addIndent();
			_pw.println("<PREFIX value=\"" + prefix + "\"/>");
			_pw.removeIndent();
			_pw.println("</TAB>");
		}
	}
}
