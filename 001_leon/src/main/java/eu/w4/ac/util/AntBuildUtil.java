/*
 * Keeps an application's Ant build file (build.xml) and its classpath file (libraries.xml) in line
 * with the studio's application, library and skin objects, and runs Ant targets. The session
 * passed to the constructor supplies the library and skin class infos. setCurrentApplication must
 * be called before most other methods, because it sets the directories and the build path and then
 * loads or creates both XML documents. The two DOM documents are held in fields and edited in
 * memory by the add, remove and update methods. dumpDocument writes them back when a save flag is
 * set or saveChange is called. When the application names its own build file, build.xml is neither
 * created nor rewritten, though libraries.xml still is; callAntTarget parses an Ant source into a
 * fresh Project, sends its log to a console file or the standard streams, and runs one target.
 */
package eu.w4.ac.util;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Library_cls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTextController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.Target;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntBuildUtil {

	/**
	 * Element names used in the two documents: a path element with an id holds one classpath
	 * group, its pathelement children hold one entry each in their path attribute, and build.xml's
	 * property and import elements are read by updateOrAddProperty and updateProperties.
	 */
	private final static String TAG_PATH="path";
	private final static String TAG_PATHELEMENT="pathelement";
	private final static String TAG_ANT_PROPERTY="property";
	private final static String TAG_ANT_IMPORT="import";

	private LySession _session;
	/**
	 * Set only through setCurrentApplication; every method that reads application values or the
	 * derived paths needs it to be non-null.
	 */
	private LyObject _currentApplication;
	
	/**
	 * Both documents are null until loaded and stay null when parsing fails; dumpDocument does
	 * nothing for a null document, and isValid reports the build one.
	 */
	private Document _buildDocument;
	private Document _librariesDocument;
	
	private LyClassInfo _libraryClassInfo;
	private LyClassInfo _skinClassInfo;
	
	/**
	 * Both folders are normalized through FileUtils.normalizePath, and buildPathFromLibrary
	 * matches normalized library paths against them by prefix, so they must stay in that same
	 * form.
	 */
	private String _applicationDir;
	private String _applicationBaseDir;
	
	private String _buildPath;
	private String _librariesPath;
	/**
	 * Console action opened by callAntTarget; its _file parameter names the log file the Ant
	 * logger writes to.
	 */
	private LyAction _antConsole;
	/**
	 * True when the build path comes from the application's build_xml value or from
	 * changeBuildPath with a path; it keeps build.xml creation, renaming, deletion and property
	 * updates away from that file.
	 */
	private boolean _specificBuild=false;
	
	/**
	 * Only the class infos are resolved here; the path fields stay null until
	 * setCurrentApplication is called.
	 */
	public AntBuildUtil(LySession session) {
		_session=session;
		init();
	}

	/**
	 * Selecting an application equal to the current one skips rereading its folders and console
	 * action and only reloads the two documents; any other application resets all of them first.
	 */
	public void setCurrentApplication(LyObject application) {
		if (_currentApplication!=null && _currentApplication.equals(application)) {
			configurePathAndLoad();
			return;
		}
		_currentApplication=application;
		initApplication();
	}

	/**
	 * The class infos are fetched once per instance and reused by every library and skin workspace
	 * built later.
	 */
	private void init() {
		LyApplication application=_session.getApplication();
		_libraryClassInfo=application.getClassInfo("library_cls");
		_skinClassInfo=application.getClassInfo("skin_cls");
	}

	/**
	 * The folders are read and normalized before configurePathAndLoad, because the default build
	 * and libraries paths are derived from _applicationDir.
	 */
	private void initApplication() {
		LyApplication application=_session.getApplication();
		_applicationDir=(String) _currentApplication.getValue("application_directory");
		_applicationDir=FileUtils.normalizePath(_applicationDir);
		
		_applicationBaseDir=(String) _currentApplication.getValue("application_base_directory");
		_applicationBaseDir=FileUtils.normalizePath(_applicationBaseDir);
		
		_antConsole=application.getAction("_console");
		
		configurePathAndLoad();
	}
	
	private void configurePathAndLoad() {
		// Recherche l'éventuelle localisation du build.xml spécifique
		_buildPath=(String)_currentApplication.getValue("build_xml");
		// _specificBuild follows whether the application names its own build file.
		if (_buildPath==null) {
			// Example: with _applicationDir /work/app and '/' as separator, the default build path
			// is /work/app/build.xml.
			_buildPath=_applicationDir+File.separator+"build.xml";
			_specificBuild=false;
		} else {
			_specificBuild=true;
		}
		
		// libraries.xml always lives in the application folder, even when the build file is a
		// specific one elsewhere.
		_librariesPath=_applicationDir + File.separator + "libraries.xml";
		// The build is loaded first because its outdated check can rename and recreate
		// libraries.xml itself; the following call then only rereads the file that exists.
		loadBuildDocument(true);
		loadLibrariesDocument(true);		
	}
	
	// Renomme le build.xml existant en build.xml.old
	// Renomme le libraries.xml existant en libraries.xml.old
	public void renameAntFileToOld() {
		// A specific build file is left in place; only the generated build.xml is moved aside.
		if (!_specificBuild) {
			File currentBuild=new File(_buildPath);
			if (currentBuild.exists()) {
				File oldBuild=new File(_buildPath+".old");
				// Moving rather than deleting keeps the previous content as build.xml.old, and the
				// next load finds no build.xml and recreates it from the template.
				currentBuild.renameTo(oldBuild);
			}
		}
		File currentLib=new File(_librariesPath);
		if (currentLib.exists()) {
			File oldLib=new File(_librariesPath+".old");
			currentLib.renameTo(oldLib);
		}
	}
	
	// S'assure de la présence du build.xml (est le créé si nécessaire)
	public void loadBuildDocument(boolean createIfNeeded) {
		File buildFile=new File(_buildPath);
		if (buildFile.exists()) {
			// A parse failure leaves _buildDocument null, which skips the outdated check and makes
			// updateOrAddProperty return early through isValid.
			_buildDocument=loadDocument(_buildPath);
			// written by an earlier template (a target of the template missing, e.g. the WARs' web_client): kept as
			// build.xml.old and libraries.xml.old, both written again
			if (createIfNeeded && !_specificBuild && _buildDocument!=null && isOutdated(_buildDocument)) {
				renameAntFileToOld();
				// The recursion stops after one round: build.xml no longer exists, so the call
				// takes the creation branch and builds it from the template, which holds every
				// template target.
				loadBuildDocument(true);
				loadLibrariesDocument(true);
			}
		} else if (createIfNeeded && !_specificBuild) {
			// The template is parsed from the classpath without being written, so the file is only
			// saved after its properties are filled in.
			_buildDocument=copyAntFile("eu/w4/ac/template/build.xml", _buildPath, false);
			if (_buildDocument==null) {
				throw new IllegalStateException("Unable to build the default build.xml file");
			}
			// updateProperties reads _currentApplication, so an application must already be set
			// when a missing build.xml is created.
			updateProperties();
			dumpDocument(_buildDocument, _buildPath);
		}
	}

	// Whether the build lacks a target of the template
	private boolean isOutdated(Document build) {
		// The template is parsed again on each call; when the resource cannot be read the build is
		// treated as current, so an unreadable template never triggers a rewrite.
		Document template=copyAntFile("eu/w4/ac/template/build.xml", null, false);
		if (template==null) {
			return false;
		}
		// Example: build targets {compile, jar} against template targets {compile, jar,
		// web_client} gives true because web_client is absent; extra targets in the build never
		// make it outdated.
		List<String> names=new ArrayList<String>();
		NodeList targets=build.getElementsByTagName("target");
		for (int i=0;i<targets.getLength();i++) {
			names.add(((Element)targets.item(i)).getAttribute("name"));
		}
		targets=template.getElementsByTagName("target");
		for (int i=0;i<targets.getLength();i++) {
			if (!names.contains(((Element)targets.item(i)).getAttribute("name"))) {
				return true;
			}
		}
		return false;
	}

	// S'assure de la présence du libraries.xml (est le créé si nécessaire)
	public void loadLibrariesDocument(boolean createIfNeeded) {
		// An existing file is only read, never refreshed from the model; rebuildLibrary deletes it
		// to force regeneration.
		File buildFile=new File(_librariesPath);
		if (buildFile.exists()) {
			_librariesDocument=loadDocument(_librariesPath);
		} else if (createIfNeeded){
			//Recréation du fichier libraries à partir du template
			_librariesDocument=copyAntFile("eu/w4/ac/template/libraries.xml", _librariesPath, false);
			// Libraries and skins are added without saving so the new file is written once, after
			// both are in place.
			updateLibraries(false);			
			updateSkins(false);
			dumpDocument(_librariesDocument, _librariesPath);
		}
	}
	
	// Charge le document à partir du Path. Retourne le document
	private Document loadDocument(String path) {
		// Parse and I/O errors are reported through the session environment and turned into a null
		// result, which callers test.
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		Document document = null;
		try {
            DocumentBuilder builder=factory.newDocumentBuilder();
            document=builder.parse(new File(path));
        } catch (Exception e) {
      		_session.getEnvironment().writeException(e);
      		document=null;
        }
        return document;
	}
	
	// Charge le document à partir de la ressource, et le dump si besoin. Retourne le document
	private Document copyAntFile(String file, String target, boolean dump) {
		// The context class loader resolves the template, so the resource must be visible to the
		// calling thread; a missing resource yields null without any error report.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		InputStream stream= cl.getResourceAsStream(file);
		if (stream==null) {
			return null;
		}
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		Document buildDocument = null;
		try {
            DocumentBuilder builder=factory.newDocumentBuilder();
            buildDocument=builder.parse(stream);
            // Every call in this class passes dump=false and writes the document itself after
            // editing it.
            if (dump) {
            	dumpDocument(buildDocument, target);	
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	buildDocument=null;
        }
        return buildDocument;
	}
	
	/**
	 * Each library object in the workspace is added to every group getGroupName gives it;
	 * addLibrary skips paths already present, so running this on a filled document only adds new
	 * entries.
	 */
	public void updateLibraries(boolean save) {
		LySort sort=_libraryClassInfo.getSort();
		LyClassWorkSpace libraries=new LyClassWorkSpace(_session,_libraryClassInfo,null,sort,false);
		int nbLib=(libraries==null)?0:libraries.getSize();
		for (int i=0;i<nbLib;i++){
			Library_cls library =  (Library_cls) libraries.getObject(i);
			// Each library is added unsaved so the file is written at most once, at the end.
			addLibrary(library,false);
		}
		if (save) {
			dumpDocument(_librariesDocument,_librariesPath);	
		}
	}
	
	// Recrée les librairies de l'application listées dans le libraries.xml (chemins lus comme buildPathFromLibrary les écrit),
	// puis celles des jars de son dossier lib, que le zip du store porte sans le libraries.xml
	public void loadLibraries() {
		// The ids already in the model keep a second object from being created for a path that is
		// known.
		LyClassWorkSpace libraries=new LyClassWorkSpace(_session,_libraryClassInfo,false);
		List<Object> ids=new ArrayList<Object>();
		for (int i=0;i<libraries.getSize();i++) {
			ids.add(libraries.getObject(i).getValue("library_id"));
		}
		List<String> paths=new ArrayList<String>();
		NodeList elements=(_librariesDocument==null)?null:_librariesDocument.getElementsByTagName(TAG_PATHELEMENT);
		for (int i=0;elements!=null && i<elements.getLength();i++) {
			// Example: a stored path ${application.basedir}/${application.package}/lib/a.jar
			// becomes LibrariesUtils.APP_DIR followed by /lib/a.jar, reversing the placeholders
			// buildPathFromLibrary writes.
			paths.add(((Element)elements.item(i)).getAttribute("path").replace("${application.basedir}/${application.package}", LibrariesUtils.APP_DIR)
				.replace("${library.basedir}", LibrariesUtils.LEON_LIB_DIR));
		}
		// chemins relatifs au dossier de l'application, comme Add a library les nomme
		for (File jar : LibrariesUtils.listJars(new File(_applicationDir, "lib"))) {
			paths.add(LibrariesUtils.getCleanPath(_applicationDir, jar.getPath()));
		}
		// ids grows as objects are created, so a jar both listed in libraries.xml and present in
		// the lib folder yields one object when both spell the same path.
		for (String path : paths) {
			if (!ids.contains(path)) {
				ids.add(path);
				Library_cls library=new Library_cls();
				library.setValue("library_id", path);
				library.create();
				// Passing true writes libraries.xml once for each newly created library.
				addLibrary(library, true);
			}
		}
	}

	/**
	 * Turns a library's id path into the form stored in libraries.xml by swapping known folder
	 * prefixes for Ant property placeholders; a null id gives null.
	 */
	private String buildPathFromLibrary(Library_cls library) {
		String path=(String)library.getValue("library_id");
		if (path==null) {
			return null;
		}
		path=FileUtils.normalizePath(path);
		File file = library.getLibrary_AsFile();
		// The application folder is tried before the base folder, so a directory under both gets
		// the application form. Example: base /w and application /w/app turn /w/app/classes into
		// ${application.basedir}/${application.package}/classes.
		if (file.isDirectory()) {
			if (path.startsWith(_applicationDir)) {
				path=path.replace(_applicationDir, "${application.basedir}/${application.package}");	
			} else if (path.startsWith(_applicationBaseDir)) {
				path=path.replace(_applicationBaseDir, "${application.basedir}");
			}
		} else {
			// For files, the studio library folder becomes ${library.basedir} and the APP_LIB
			// token is swapped for StudioUtils.getAppliLib(); the two branches keep exactly one
			// slash whether or not that value ends with '/'.
			path=path.replace(LibrariesUtils.LEON_LIB_DIR, "${library.basedir}");
			String appliLib=StudioUtils.getAppliLib();
			if (appliLib.endsWith("/")) {
				path=path.replace(LibrariesUtils.APP_LIB+"/", appliLib);
			} else {
				path=path.replace(LibrariesUtils.APP_LIB, appliLib);
			}
		}
		// Runs on both branches, so any APP_DIR token still in the path becomes the application
		// placeholder.
		path=path.replace(LibrariesUtils.APP_DIR, "${application.basedir}/${application.package}");
		return path;
	}
	
	// Met à jour l'ensemble des skins de l'application
	public void updateSkins(boolean saveChange) {
		
		// Rechercher la balise pour les éléments de l'application
		Element skinClasspath=getNodeByTagAndId(_librariesDocument, TAG_PATH, "application.skins");
		
		// Unlike addSkin, entries are appended without a duplicate check, which suits the freshly
		// created document loadLibrariesDocument calls this on.
		LyClassWorkSpace skinWs=new LyClassWorkSpace(_session, _skinClassInfo, false);
		
		for (int i=0;i<skinWs.getSize();i++) {
			LyObject skin = skinWs.getObject(i);
			
			LyObjectId libraryId = (LyObjectId)skin.getValue("skin_library");
			if (libraryId!=null) {
				// Skins whose library id reads "default" add no entry; only skins linked to a
				// Library_cls object put a pathelement in application.skins.
				if (libraryId.toString().equals("default")) {
					if (skin.getName().equals("poppei") || skin.getName().equals("nautilus")) {
						// TODO
					} else if (skin.getName().equals("w4")) {
						// TODO
					}
				} else {
					Library_cls library = (Library_cls)libraryId.getLogicalObject();
					if (library!=null) {
						
						// Ajout de la nouvelle balise pour un élément
						String path=buildPathFromLibrary(library);
						Element pathelement=_librariesDocument.createElement(TAG_PATHELEMENT);
						pathelement.setAttribute("path", path);
						
						skinClasspath.appendChild(pathelement);
					}
				}
			}
		}
		
		if (saveChange) {
			dumpDocument(_librariesDocument, _librariesPath);
		}
	}
	
	/**
	 * Adds the library's pathelement under application.skins unless one with an identical path
	 * attribute already exists; nothing changes when that group is absent.
	 */
	public void addSkin(Library_cls library, boolean saveChange) {
		
		// Rechercher la balise pour les skins de l'application
		Element appSkins=getNodeByTagAndId(_librariesDocument, TAG_PATH, "application.skins");
		
		// Calcul du nouveau path
		String path=buildPathFromLibrary(library);
		// Création du nouvelle élément
		Element pathelement=_librariesDocument.createElement(TAG_PATHELEMENT);
		pathelement.setAttribute("path", path);

		if (appSkins==null) {
			return;
		}

		// Vérifier si le skin n'est pas déjà présent
		boolean needAdd=true;
		NodeList children = appSkins.getChildNodes();
		int nbChildren = children.getLength();
		for (int i=0;i<nbChildren;i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				Element element = (Element)node;
				if (TAG_PATHELEMENT.equals(element.getNodeName())) {
					String pathValue = element.getAttribute("path");
					if (pathValue!=null) {
						// Equality is on the computed placeholder form, so the same jar named
						// through a different prefix counts as a different entry.
						if (path.equals(pathValue)) {
							needAdd=false;
							// Element already present
							break;
						}
					}
				}
			}
		}
		// Add element to the Classpath
		if (needAdd) {
			appSkins.appendChild(pathelement);	
		}
		// saveChange
		if (saveChange) {
			dumpDocument(_librariesDocument, _librariesPath);
		}
	}
	
	/**
	 * Deletes the pathelements in application.skins whose path equals the library's computed path,
	 * then writes the file if asked.
	 */
	public void removeSkin(Library_cls library, boolean saveChange) {
		
		// Rechercher la balise pour les skins de l'application
		Element appClasspath=getNodeByTagAndId(_librariesDocument, TAG_PATH, "application.skins");
		if (appClasspath==null) {
			return;
		}

		// Calcul du nouveau path
		String path=buildPathFromLibrary(library);
		// Départ à la première enfant
		NodeList children = appClasspath.getChildNodes();
		Element parent=appClasspath;
		int nbChildren = children.getLength();
		
		// Supprimer les éléments correspondant au path
		for (int i=0;i<nbChildren;i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				Element element = (Element)node;
				if (TAG_PATHELEMENT.equals(element.getNodeName())) {
					String pathValue = element.getAttribute("path");
					if (pathValue!=null) {
						if (path.equals(pathValue)) {
							parent.removeChild(element);
							nbChildren--;
						}
					}
				}
			}
		}
		if (saveChange) {
			dumpDocument(_librariesDocument, _librariesPath);
		}
	}
	
	/**
	 * Deleting the file is what makes loadLibrariesDocument rebuild it from the model; with the
	 * file present it would only reread it.
	 */
	public void rebuildLibrary() {
		// On détruit l'objet lib si existant
		_librariesDocument=null;
		
		// On supprime le fichier librarie si existant
		File libFile=new File(_librariesPath);
		if (libFile.exists()) {
			libFile.delete();
		}
		// Re-création complète du fichier libraries
		loadLibrariesDocument(true);
	}
	
	/**
	 * Maps the module types LibrariesUtils finds in the library file to classpath group ids; a
	 * library can fall into several groups, and one with none of WEBSERVICES, SKIN, STRUTS, SWING
	 * or SWT also goes to application.classpath.
	 */
	public List<String> getGroupName(Library_cls library) {

		List<String> result = new ArrayList<String>();
		
		String path = library.getLibrary_filepath();
		List<LibrariesUtils.LIB_TYPE> types = LibrariesUtils.getLibModule(path);
		if (types.contains(LibrariesUtils.LIB_TYPE.STRUTS)) {
			if (!result.contains("application.web.classpath")) {
				result.add("application.web.classpath");	
			}
			
		}
		// Example: a library detected only as JQUERY gets application.jquery.classpath and, since
		// JQUERY is not in the exclusion list below, application.classpath too.
		if (types.contains(LibrariesUtils.LIB_TYPE.JQUERY)) {
			if (!result.contains("application.jquery.classpath")) {
				result.add("application.jquery.classpath");	
			}
			
		}
		if (types.contains(LibrariesUtils.LIB_TYPE.SWT)) {
			if (!result.contains("application.swt.classpath")) {
				result.add("application.swt.classpath");	
			}
			
		}
		if (types.contains(LibrariesUtils.LIB_TYPE.SWING)) {
			if (!result.contains("application.swing.classpath")) {
				result.add("application.swing.classpath");	
			}
			
		}
		if (types.contains(LibrariesUtils.LIB_TYPE.WEBSERVICES)) {
			if (!result.contains("application.webservices.classpath")) {
				result.add("application.webservices.classpath");	
			}
			
		}
		if (types.contains(LibrariesUtils.LIB_TYPE.SKIN)) {
			if (!result.contains("application.skins")) {
				result.add("application.skins");	
			}
			
		}
		if (!types.contains(LibrariesUtils.LIB_TYPE.WEBSERVICES) && 
			!types.contains(LibrariesUtils.LIB_TYPE.SKIN) && 
			!types.contains(LibrariesUtils.LIB_TYPE.STRUTS) && 
			!types.contains(LibrariesUtils.LIB_TYPE.SWING) &&
			!types.contains(LibrariesUtils.LIB_TYPE.SWT)) {
			if (!result.contains("application.classpath")) {
				result.add("application.classpath");	
            }
        }
		return result;
	}

	/**
	 * With saveChange true the file is written once per group the library belongs to.
	 */
	public void addLibrary(Library_cls library, boolean saveChange) {
		List<String> groups = getGroupName(library);
		int n=(groups==null)?0:groups.size();
		for (int i=0;i<n;i++) {
			addLibrary(library, saveChange, groups.get(i));
		}
	}

	/**
	 * Inserts the library's pathelement into one group, in case-insensitive file-name order, and
	 * does nothing for directories, unknown groups or a path already present.
	 */
	public void addLibrary(Library_cls library, boolean saveChange, String group) {
		// Rechercher la balise pour les libraries de l'application
		Element parent=getNodeByTagAndId(_librariesDocument, TAG_PATH, group);
		// Calcul du nouveau path
		String path=buildPathFromLibrary(library);
		File file = library.getLibrary_AsFile();
		String jarName = library.getLibrary_file();
		if (file.isDirectory()) {
			// Inutile d'ajouter un répertoire dans le classpath							
			return;
		} else {
			if (parent==null) {
				return;
			}
			// Vérifier si l'élément est déjà présent
			boolean needAdd=true;
			NodeList children = parent.getChildNodes();
			int nbChildren = children.getLength();
			// nextBrother becomes the first entry whose file name sorts after jarName ignoring
			// case; the new entry goes before it, or at the end when there is none. Example:
			// entries a.jar, c.jar and jarName B.jar put the new entry before c.jar.
			Element nextBrother=null;
			for (int i=0;i<nbChildren;i++) {
				Node node = children.item(i);
				if (node instanceof Element) {
					Element element = (Element)node;
					if (TAG_PATHELEMENT.equals(element.getNodeName())) {
						String pathValue = element.getAttribute("path");
						if (pathValue!=null) {
							if (path.equals(pathValue)) {
								needAdd=false;
								// Element already present
								break;
							} else if (nextBrother==null) {
								String brotherJarName = FileUtils.getFileNameFromPath(pathValue);
								if (jarName.compareToIgnoreCase(brotherJarName)<0) {
									// Position alphabétique trouvée
									nextBrother = element;
								}
							}
						}
					}
				}
			}
			// Add element to the Classpath
			if (needAdd) {
				// Ajout de la nouvelle balise
				Element pathelement=_librariesDocument.createElement(TAG_PATHELEMENT);
				pathelement.setAttribute("path", path);
				if (nextBrother!=null) {
					parent.insertBefore(pathelement, nextBrother);
				} else {
					parent.appendChild(pathelement);
				}
			}

			
		}
		// Sauve le fichier libraries.xml
		if (saveChange) {
			dumpDocument(_librariesDocument,_librariesPath);	
		}
	}
	
	public void removeLibrary(Library_cls library, boolean saveChange) {
		
		// Groups are recomputed from the library file, the same way addLibrary chose them.
		List<String> groups = getGroupName(library);
		int n=(groups==null)?0:groups.size();
		for (int i=0;i<n;i++) {
			removeLibrary(library, saveChange, groups.get(i));
		}
		
	}
	
	/**
	 * Deletes the pathelements of one group whose path equals the library's computed path;
	 * directories are never added to a group, so they are skipped.
	 */
	public void removeLibrary(Library_cls library, boolean saveChange, String group) {
		
		// Rechercher la balise pour les libraries de l'application
		Element parent=getNodeByTagAndId(_librariesDocument, TAG_PATH, group);
		// Calcul du nouveau path
		String path=buildPathFromLibrary(library);
		File file = library.getLibrary_AsFile();
		if (file.isDirectory()) {
			// Un répertoire n'est pas présent dans le classpath
			return;
		} else {
			// Départ à la première enfant
			NodeList children = parent.getChildNodes();
			int nbChildren = children.getLength();
			
			// Supprimer les éléments correspondant au path
			for (int i=0;i<nbChildren;i++) {
				Node node = children.item(i);
				if (node instanceof Element) {
					Element element = (Element)node;
					if (TAG_PATHELEMENT.equals(element.getNodeName())) {
						String pathValue = element.getAttribute("path");
						if (pathValue!=null) {
							if (path.equals(pathValue)) {
								parent.removeChild(element);
								nbChildren--;
							}
						}
					}
				}
			}
		}
		if (saveChange) {
			dumpDocument(_librariesDocument,_librariesPath);	
		}
	}
	
	private Element getNodeByTagAndId(Document buildDocument, String tagName, String id) {
		// getElementById only sees ID-typed attributes, and an attribute named id is not ID-typed
		// without a DTD or schema, so the scan below matches the literal id attribute on every
		// element of the tag; a hit with another tag name is ignored.
		Element result = buildDocument.getElementById(id);
		if (result!=null && tagName.equals(result.getNodeName())) {
			return result;
		}
		// Recherche par l'attribut id parmi les balises du type demandé
		NodeList lists = buildDocument.getElementsByTagName(tagName);
		int nbElement = (lists==null)?0:lists.getLength();
		for (int i=0;i<nbElement;i++) {
			Element current = (Element)lists.item(i);
			Attr attribute = current.getAttributeNode("id");
			if (attribute!=null && id.equals(attribute.getValue())) {
				return current;
			}
		}
		return null;
	}

	/**
	 * Builds a path of '..' segments, one per folder level between the base folder and the
	 * application folder. Example: base /w and application /w/proj/app give subPath proj/app and
	 * the result ../..; a base not found in the application path gives the empty string.
	 */
	private String getBaseDirRelativePath(String baseDir, String applicationDir) {
		baseDir=FileUtils.normalizePath(baseDir);
		applicationDir=FileUtils.normalizePath(applicationDir);
		String path="";
		int idx=applicationDir.indexOf(baseDir);
		if (idx!=-1) {
			// Un ".." par niveau de répertoire sous le répertoire de base
			String subPath=applicationDir.substring(baseDir.length() + 1);
			String[] array=subPath.split("/");
			int lg=array.length;
			for (int i=0;i<lg;i++) {
				if (i!=0) {
					path += "/";	
				}
				path += "..";
			}	
		}
		return path;
	}

	
	/**
	 * Like the other single-property updates, sets one build.xml property and writes the file at
	 * once; a specific build is never touched.
	 */
	public void updateMainClass(String mainClass) {
		if (_specificBuild) {
			return;
		}
		updateOrAddProperty("application.main.class", "value", mainClass);
		dumpDocument(_buildDocument, _buildPath);		
	}

	public void updateServletClass(String servletClass) {
		if (_specificBuild) {
			return;
		}
		updateOrAddProperty("application.servlet.class", "value", servletClass);
		dumpDocument(_buildDocument, _buildPath);		
	}

	public void updateLibraryDir(String libDir) {
		if (_specificBuild) {
			return;
		}
		// Paths are normalized before being stored so build.xml holds them in the FileUtils form.
		String path = FileUtils.normalizePath(libDir);
		updateOrAddProperty("library.basedir", "value", path);
		dumpDocument(_buildDocument, _buildPath);		
	}
	
	public void updateExtBusDir(String libDir) {
		if (_specificBuild) {
			return;
		}
		String path = FileUtils.normalizePath(libDir);
		updateOrAddProperty("extbus.dir", "value", path);
		dumpDocument(_buildDocument, _buildPath);		
	}
	
	public void updateBaseDir(String baseDir) {
		if (_specificBuild) {
			return;
		}
		// The stored location is relative to the application folder, so the build keeps working
		// when both folders move together.
		String path=getBaseDirRelativePath(baseDir, _applicationDir);
		updateOrAddProperty("application.basedir", "location", path);
		dumpDocument(_buildDocument, _buildPath);		
	}

	public void updateJqueryWebXml(String webXml, boolean saveChange) {
		if (_specificBuild) {
			return;
		}
		String path = FileUtils.normalizePath(webXml);
		updateOrAddProperty("application.jquery.web.xml", "value", path);
		if (saveChange) {
			dumpDocument(_buildDocument, _buildPath);			
		}
	}
	

	// portlet.xml
	public void updateJqueryPortletXml(String portletXml, boolean saveChange) {
		if (_specificBuild) {
			return;
		}
		String path = FileUtils.normalizePath(portletXml);
		updateOrAddProperty("application.jquery.portlet.xml", "value", path);
		if (saveChange) {
			dumpDocument(_buildDocument, _buildPath);			
		}
	}
	
	//application-context.xml
	public void updateJqueryApplicationContextXml(String applicationContextXml, boolean saveChange) {
		if (_specificBuild) {
			return;
		}
		String path = FileUtils.normalizePath(applicationContextXml);
		updateOrAddProperty("application.jquery.application-context.xml", "value", path);
		if (saveChange) {
			dumpDocument(_buildDocument, _buildPath);			
		}
	}

	//ae-servlet.xml
	public void updateJqueryAEServletXml(String aeservletXml, boolean saveChange) {
		if (_specificBuild) {
			return;
		}
		String path = FileUtils.normalizePath(aeservletXml);
		updateOrAddProperty("application.jquery.ae-servlet.xml", "value", path);
		if (saveChange) {
			dumpDocument(_buildDocument, _buildPath);			
		}
	}
	
	
	/**
	 * updateProperties calls this and updateStrutsConfig with saveChange false, leaving the write
	 * to its own caller.
	 */
	public void updateWebXml(String webXml, boolean saveChange) {
		if (_specificBuild) {
			return;
		}
		String path = FileUtils.normalizePath(webXml);
		updateOrAddProperty("application.web.xml", "value", path);
		if (saveChange) {
			dumpDocument(_buildDocument, _buildPath);			
		}
	}

	public void updateStrutsConfig(String struts, boolean saveChange) {
		if (_specificBuild) {
			return;
		}
		String path = FileUtils.normalizePath(struts);
		updateOrAddProperty("application.struts-config.xml", "value", path);
		if (saveChange) {
			dumpDocument(_buildDocument, _buildPath);			
		}
	}

	// Ajoute, met à jour ou supprime (valeur null) une propriété de l'ant
	private void updateOrAddProperty(String propertyName, String attributeValueName, String value) {
		if (_specificBuild) {
			return;
		}
		if (!isValid()) {
			return;
		}
		
		NodeList nodes=_buildDocument.getElementsByTagName(TAG_ANT_PROPERTY);
		int nbNodes = (nodes==null)?0:nodes.getLength();
		Node foundNode = null;
		
		NodeList importNodes=_buildDocument.getElementsByTagName(TAG_ANT_IMPORT);
		if (importNodes==null) {
			return;
		}
		if (importNodes.getLength()==0) {
			return;
		}
		Node importNode=importNodes.item(0);
		Node parent=importNode.getParentNode();
		
		_buildDocument.getChildNodes();
		// Rechercher une balise property avec l'attribut 'name=propertyName'
		for (int i=0;i<nbNodes;i++) {
			Node node = nodes.item(i);
			NamedNodeMap attributes = node.getAttributes();
			Node nameAttribute = attributes.getNamedItem("name");
			if (nameAttribute!=null) {
				if (propertyName.equals(nameAttribute.getNodeValue())) {
					foundNode = node;
					break;
				}				
			}
		}
		Element newElement=null;
		if (foundNode==null) {
//			New property
			if (value!=null) {
				Attr nameAtt;
				newElement = _buildDocument.createElement(TAG_ANT_PROPERTY);
				nameAtt = _buildDocument.createAttribute("name");
				nameAtt.setNodeValue(propertyName);
				
				parent.insertBefore(newElement,importNode);
				newElement.setAttribute("name", propertyName);
				newElement.setAttribute(attributeValueName, value);
			}
		} else {
			// Property existante
			if (value!=null) {
				// Mise à jour
				NamedNodeMap attributes = foundNode.getAttributes();
				Node valueAttribute = attributes.getNamedItem(attributeValueName);
				// An existing property without the requested attribute gets one added; its other
				// attributes are kept.
				if (valueAttribute==null) {
					valueAttribute = _buildDocument.createAttribute(attributeValueName);
					attributes.setNamedItem(valueAttribute);
				}
				valueAttribute.setNodeValue(value);
			} else {
				// Suppression
				parent.removeChild(foundNode);
			}
		}
	}
	
	// Met à jour toutes les propriétées "utiles" à l'ant de l'appliance
	public void updateProperties() {
		if (_specificBuild) {
			return;
		}
		if (_buildDocument==null) {
			return;
		}
		NodeList nodes=_buildDocument.getElementsByTagName(TAG_ANT_PROPERTY);
		int nbNodes = (nodes==null)?0:nodes.getLength();
		
		LyEnvironment env=_session.getEnvironment();
		String installDir=env.getEnv("LY_LEON_DIR");
		
		String applicationBaseDir=(String)_currentApplication.getValue("application_base_directory");
		String appliPrefix=StudioUtils.getApplicationFileprefix(_currentApplication);
		String applicationId=(String)_currentApplication.getValue("application_id");
		String applicationName=(String)_currentApplication.getValue("application_name");
		// Example: application id a.b.c gives the package path a/b/c.
		String applicationPackage=applicationId.replace('.', '/');
		// Example: prefix xy gives struts_xy.ini, jquery_xy.ini and webservice_xy.ini.
		String applicationWebIniFile="struts_"+appliPrefix+".ini";
		String applicationJqueryIniFile="jquery_"+appliPrefix+".ini";
		String applicationWebServiceIniFile="webservice_"+appliPrefix+".ini";

		String extBusDir=env.getEnv("W4_EXTBUS_BASE_DIR");
		
		// The base folder is stored relative to the application folder, as in updateBaseDir.
		applicationBaseDir=getBaseDirRelativePath(applicationBaseDir,_applicationDir);
		
		for (int i=0;i<nbNodes;i++) {
			Node node = nodes.item(i);
			NamedNodeMap attributes = node.getAttributes();
			Node nameAttribute = attributes.getNamedItem("name");
			if (nameAttribute!=null) {
				if ("library.basedir".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(installDir);
				} else if ("application.basedir".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("location");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("location");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(applicationBaseDir);
				} else if ("application.prefix".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(appliPrefix);
				} else if ("application.package".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(applicationPackage);
				} else if ("application.id".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(applicationId);
				} else if ("application.name".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(applicationName);
				} else if ("application.web.inifile".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(applicationWebIniFile);
				} else if ("application.web.jquery.inifile".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(applicationJqueryIniFile);
				} else if ("application.webservice.inifile".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(applicationWebServiceIniFile);
				} else if ("extbus.dir".equals(nameAttribute.getNodeValue())) {
					Node valueAttribute = attributes.getNamedItem("value");
					if (valueAttribute==null) {
						valueAttribute = _buildDocument.createAttribute("value");
						node.appendChild(valueAttribute);
					}
					valueAttribute.setNodeValue(extBusDir);
				}
			}
		}
		// The main class is the java_id of the linked object; updateMainClass writes build.xml
		// itself, so this method can save the file before its caller does.
		LyObjectId specificMainId = (LyObjectId)_currentApplication.getValue("application_specificmain");
		LyObject specificMain =  (specificMainId==null)?null:specificMainId.getLogicalObject();
		if (specificMain!=null) {
			String mainClass = (String)specificMain.getValue("java_id");
			updateMainClass(mainClass);
		}
		String webXml=(String)_currentApplication.getValue("web_xml");
		if (webXml!=null) {
			updateWebXml(webXml, false);
		}
		String strutsXml=(String)_currentApplication.getValue("struts_config");
		if (strutsXml!=null) {
			updateStrutsConfig(strutsXml, false);
		}
	
		// The servlet class is handled the same way and is also written immediately by
		// updateServletClass.
		LyObjectId specificServletId = (LyObjectId)_currentApplication.getValue("application_specificservlet");
		LyObject specificServlet =  (specificServletId==null)?null:specificServletId.getLogicalObject();
		if (specificServlet!=null) {
			String servletClass = (String)specificServlet.getValue("java_id");
			updateServletClass(servletClass);
		}
	}
	
	// Dump le document dans le fichier
	private void dumpDocument(Document document, String targetFile) {
		// Serializes into memory first and only then replaces the file, so a serialization error
		// leaves the old file in place; errors are reported through the session environment.
		if (document==null) {
			return;
		}
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			OutputFormat outputformat = new OutputFormat();
			outputformat.setIndent(4);
			outputformat.setIndenting(true);
			outputformat.setPreserveSpace(false);
	
			XMLSerializer serializer=new XMLSerializer();
			serializer.setOutputFormat(outputformat);
			serializer.setOutputByteStream(stream);
			serializer.asDOMSerializer();
			// Only the root element's subtree is serialized, so nodes placed beside the root, such
			// as comments before it, are not written back.
			serializer.serialize(document.getDocumentElement());

			File target = new File(targetFile);
			if (target.exists()) {
				target.delete();
			}
			PrintWriter writer = new PrintWriter(target);
			// The bytes are decoded with the platform default charset and written back with it by
			// PrintWriter(File).
			writer.print(stream.toString());
			writer.flush();
			writer.close();
		} catch (Exception except) {
			_session.getEnvironment().writeException(except);
		}
		
	}
	
	/**
	 * Runs a target of the file at the current build path.
	 */
	public boolean callAntTarget(String target, Map<String, String> properties) {
		File buildFile = new File(_buildPath);
		return callAntTarget(buildFile, target, properties);
	}
	
	// Call a target defined in the given ant source
	public boolean callAntTarget(Object antSource, String target, Map<String, String> properties) {
		String javaHome=StudioUtils.getJDKHome(_session);
		if (javaHome==null || "".equals(javaHome)) {
			StudioUtils.showPreferencesDialog(_session, "MSG_MISSING_JDK_HOME", 1500L, "ID_TAB_PREF_JAVA");
			return false;
		}
		
		boolean success=false;
		Project p = new Project();
		DefaultLogger consoleLogger = new DefaultLogger();
		// The console choice comes from the session's current application, not from
		// _currentApplication.
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		LyObject currentAppli = currentAppliId.getLogicalObject();
		boolean showConsole = false;
		PrintStream stream = null;
		// The console is shown unless the flag's string is exactly application_console.no; a null
		// string also shows it.
		if (currentAppli.getBooleanValue("application_console").getString()==null ||
			!currentAppli.getBooleanValue("application_console").getString().equals("application_console.no")) {
			showConsole = true;
		}
		
		if (showConsole) {
			// Je ferme la fenetre de la console courante
			final LyController currentConsole=(LyController)_session.getValue("ATTR_APPLICATION_CONSOLE");
			LyEnvironment environment = _session.getEnvironment();
			if (currentConsole!=null && !currentConsole.isFreed()) {
				environment.getViewManager().execGui((new Runnable() {
					public void run() {
						currentConsole.free();
						
					}
				}));
			}
			File logfile = null;
			String filePath = (String) _antConsole.getParameter("_file"); 
			// The _file parameter is expanded by the environment's string helper before use.
			filePath = environment.getString().expand(filePath);
			// Test si les logs existent déjà
			logfile = new File(filePath);
			if (logfile.exists()) {
				logfile.delete();
			}
			try {
				// If the log file cannot be opened, output falls back to System.err and System.out
				// and no console is opened.
				stream = new PrintStream(filePath);
				consoleLogger.setErrorPrintStream(stream);
				consoleLogger.setOutputPrintStream(stream);
				environment.getViewManager().execGui(new Runnable() { 
					public void run() {
						// Ouvre une nouvelle console et la mémorise dans la session
						LyController currentConsole = (LyTextController)_session.invokeAction(_session.getController(0), _antConsole, null, null, true);
						_session.addValue("ATTR_APPLICATION_CONSOLE", currentConsole);
					}
				},true);
			} catch (Exception e) {
				consoleLogger.setErrorPrintStream(System.err);
				consoleLogger.setOutputPrintStream(System.out);
			} 
		} else {
			consoleLogger.setErrorPrintStream(System.err);
			consoleLogger.setOutputPrintStream(System.out);
		}

		consoleLogger.setMessageOutputLevel(Project.MSG_INFO);
		p.addBuildListener(consoleLogger);
		
		if (antSource instanceof File) {
			// ant.file tells the build where it lives; for sources other than a File it is not
			// set.
			p.setUserProperty("ant.file" , ((File)antSource).getAbsolutePath());
		}
		
		// User properties are set before parsing and cannot be overridden by property tasks in the
		// build file.
		p.setUserProperty("dir.java.home", javaHome);
		// the studio's class path that the build files compile with (${java.class.path}), absolute: the
		// build runs in the application's folder
		p.setUserProperty("java.class.path", LibrariesUtils.getStudioClassPath());
		p.setUserProperty("file.javac.exe", getJavac(javaHome));
		
		// Caller properties are also set before parsing, so Ant property tasks in the build do not
		// replace them.
		if (properties!=null && !properties.isEmpty()) {
			Iterator<String> keys = properties.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = properties.get(key);
				p.setProperty(key, value);
			}
		}
		try {
		    // The started and finished events bracket the run so the logger prints its header and
		    // the final success or failure summary.
		    p.fireBuildStarted();
		    p.init();
		    ProjectHelper helper = ProjectHelper.getProjectHelper();
		    // Registering the helper under this name lets tasks such as import reuse the helper
		    // that parsed the file.
		    p.addReference("ant.projectHelper", helper);
		    helper.parse(p, antSource);
		    p.executeTarget(target);
		    p.fireBuildFinished(null);
		    success=true;
		} catch (Exception e) {
			p.fireBuildFinished(e);
		}
		if (stream!=null) {
			stream.close();
		}
		return success;
	}
	
	/**
	 * Parses build.xml into a fresh Project without running anything; parse errors reach the
	 * caller as Ant's BuildException.
	 */
	public Hashtable<String, Target> getTargets() {
		File buildFile = new File(_buildPath);
		Project p = new Project();
		p.init();
		p.setUserProperty("ant.file" , buildFile.getAbsolutePath());
		ProjectHelper helper = ProjectHelper.getProjectHelper();
		p.addReference("ant.projectHelper", helper);
		helper.parse(p, buildFile);		    
		Hashtable<String, Target> targets = p.getTargets();
		return targets;
	}

	/**
	 * Reloads both documents from the new folder, then rewrites application.basedir relative to
	 * it; that last step does nothing for a specific build.
	 */
	public void changeApplicationDir(String baseDir, String applicationDir) {
		_applicationDir=FileUtils.normalizePath(applicationDir);
		_applicationBaseDir=FileUtils.normalizePath(baseDir);
		configurePathAndLoad();
		updateBaseDir(_applicationBaseDir);
	}
	
	/**
	 * A null path returns to the generated build.xml and creates it if absent; a given path is
	 * only loaded, never created or rewritten.
	 */
	public void changeBuildPath(String newBuildPath) {
		if (newBuildPath==null) {
			_buildPath=_applicationDir+File.separator+"build.xml";
			_specificBuild = false;
			loadBuildDocument(true);
		} else {
			_buildPath=newBuildPath;
			_specificBuild = true;
			loadBuildDocument(false);
		}
	}
	
	/**
	 * Only checks that build.xml was parsed; libraries.xml plays no part.
	 */
	public boolean isValid() {
		if (_buildDocument!=null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Valid means Ant could parse the file; any Throwable, errors included, counts as invalid, and
	 * no target runs.
	 */
	public static boolean checkAntFileValidity(String antFile) {
		boolean valid=true;
		File buildFile = new File(antFile);
		Project p = new Project();
		p.setUserProperty("ant.file" , buildFile.getAbsolutePath());
		try {
		    p.fireBuildStarted();
		    p.init();
		    ProjectHelper helper = ProjectHelper.getProjectHelper();
		    p.addReference("ant.projectHelper", helper);
		    helper.parse(p, buildFile);
		    valid=true;
		} catch (Throwable e) {
			valid=false;
		}
		return valid;
	}

	/**
	 * Checks the Windows then the Unix name under bin, then searches the whole tree when javaHome
	 * is a directory; a javaHome that is a plain file logs an error and gives the empty string.
	 */
	protected String getJavac(String javaHome) {
		// Vérification des deux options possibles : Windows / Linux - Mac
		String javacWin=javaHome+"/bin/javac.exe";
		if (new File(javacWin).exists()) {
			return javacWin;
		}
		String javacLinMac=javaHome+"/bin/javac";
		if (new File(javacLinMac).exists()) {
			return javacLinMac;
		}
		File javaHomeFile = new File(javaHome);
		// Le répertoire n'est pas le bon
		if (javaHomeFile.isFile()) {
			_session.getEnvironment().logError("Wrong Java home directory. Check preferences");
			return "";
		}
		// Lancer la recherche
		return findJavac(javaHomeFile);
	}

	/**
	 * Returns "javac" when nothing is found, leaving it to the system path. Example: entries jre,
	 * lib and bin with javac only in bin make jre and lib return "javac", which is reset to empty,
	 * and bin return the absolute path, which stops the loop.
	 */
	protected String findJavac(File file) {
		String javac="";
		File[] files = file.listFiles();
		if (files==null) {
			return "javac";
		}
		// Recherche récursive du javac, arrêtée dès qu'il est trouvé
		for (int i=0; javac.equals("") && i < files.length; i++) {
			File son = files[i];
			if (son.isDirectory()) {
				javac=findJavac(son);
				if (javac.equals("javac")) {
					javac="";
				}
			} else if (son.getName().equals("javac") || son.getName().equals("javac.exe")) {
				javac = son.getAbsolutePath();
			}
		}
		return (javac.equals(""))?"javac":javac;
	}

	/**
	 * Writes only build.xml; libraries.xml edits are saved through the saveChange flags of their
	 * own methods.
	 */
	public void saveChange() {
		dumpDocument(_buildDocument, _buildPath);		
	}

	/**
	 * Stops before libraries.xml when build.xml could not be deleted; a specific build file is
	 * never deleted and counts as success.
	 */
	public boolean deleteAllAntFile() {
		boolean result=true;
		File buildFile=new File(_buildPath);
		if (!_specificBuild && buildFile.exists()) {
			result=buildFile.delete();
		}
		if (!result) {
			return result;
		}
		File libFile=new File(_librariesPath);
		if (libFile.exists()) {
			result=libFile.delete();
		}
		return result;		
	}
	

	public boolean checkTargetAvailability(String targetName) {
		// Parses build.xml again on each call, so a parse error propagates from getTargets.
		Hashtable<String, Target> _targets = getTargets();
		for (Enumeration<String> keys = _targets.keys(); keys.hasMoreElements();) {
			String key = keys.nextElement();
			Target target = _targets.get(key);
			if (target.getName().equals(targetName)) {
				return true;
			}
		}
		return false;
	}
}
