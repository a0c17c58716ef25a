package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.src.applications.Library_cls;
import eu.w4.ac.tools.compiler.LyCompiler;
import eu.w4.ac.tools.info2xml.LyXmlWriter;
import eu.w4.ac.tools.properties.peer.PropertiesConnection;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.binding.LyClassBinding;
import leon.misc.LyEnvironment;
import leon.misc.LyFileTools;
import leon.view.LyComponent;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class GenerateApplicationCommand extends LyUserInputBehavior implements Command {

	protected String _javaClass;

	LyUserInputController _areaController;

	public boolean executeAction(
			LySession session, LyController order, LyAction action,
			LyClassInfo classInfo, LyObjectList objects, boolean show) {

		LyUserInputController controller = new LyUserInputController(session, order, action);

		// update directory 
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		// Prefills the directory field with the last export parent directory, if any.
		String favori = (String) appliId.getLogicalObject().getValue("favorite_export");
		if (favori != null) {
			LyView view = controller.getView();
			LyFormField directoryField = (LyFormField) view.getComponent("_directory");
			LyFile file = (LyFile) directoryField.getFieldItem();
			file.setLabel(favori);
		}
		controller.showView();
		return true;
	}

	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		// A null demand returns without reaching the superclass.
		if (demand == null) {
			return ;
		}
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyEnvironment env = session.getEnvironment();
		LyViewManager vm = session.getViewManager();
		// Only the validate demand exports; every demand still reaches the superclass at the end.
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {

			// l'application courante
			LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();

			// curseur d'attente
			vm.setWaiting(true);

			// eclipse
			if (env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
				// In the Eclipse viewer the class loader is refreshed before anything is
				// generated.
				EclipseUtils.refreshClassLoader(appli);
			}

			// on corrige le directory
			LyParameterValues param = demand.getParameterValues();
			String compileStr = param.getParameter("_compile");
			String directory = param.getParameter("_directory");
			if (directory == null || directory.trim().length() == 0) {
				// The waiting cursor is cleared on every exit after it was set.
				vm.setWaiting(false);
				return ;
			}
			// le directory d'exportation est l'id de l'application
			String applicationId = (String) appli.getValue("application_id");
			
			// Dots in the id become path levels, e.g. "a.b.app" gives "a/b/app" on a '/' platform.
			applicationId = applicationId.replace('.',File.separatorChar);
			// 	on ajoute l'id de l'application au fin du directory
			String exportDir = directory;	
			// Example: directory "/out" and id "a/b" give directory "/out/a/b" and exportDir
			// "/out". Entering "/out/a/b/" instead ends with a separator, so it becomes
			// "/out/a/b/a/b".
			if (!directory.endsWith(applicationId)) {
				if (!directory.endsWith(File.separator)) {
					directory += File.separator;
				}
				directory += applicationId;
			}
			else { // on supprime l'id de l'application de la fin du directory 
				exportDir = exportDir.substring(0 , exportDir.lastIndexOf(applicationId));
				if (exportDir.endsWith(File.separator)) {
					exportDir = exportDir.substring(0 , exportDir.length()-1);
				}
			}
			String oldDirectory = (String) appli.getValue("application_directory");
			// on sauvegarde le base directory
			String baseDirectory = (String) appli.getValue("application_base_directory");
			
			// copie le repertoire
			if (!oldDirectory.equals(directory)) {
				// The application directory points at the export target only while saving. It is
				// put back after save() below.
				appli.setValue("application_directory", directory);
				appli.set();

				FileUtils.copyDirectory(new File(oldDirectory),directory);
			}
			// The parent of the export directory is stored; executeAction shows it as the default
			// next time.
			appli.setValue("favorite_export", exportDir);
			appli.set();

			// on sauvegarde le chemin d'acces des librairies
			LyClassInfo libraryClassInfo = 
				application.getClassInfo("library_cls");
			LyClassWorkSpace libraries = new LyClassWorkSpace(session, libraryClassInfo,false);
			String targetDir = directory + File.separator + "lib";
			// Directory libraries are referenced relative to the export, while file libraries use
			// the absolute targetDir.
			String relDir = "." + File.separator + "lib";
			Map<String,String> libMap = new HashMap<String,String>();						

			// cree le directory lib si non existant
			File targetDirFile = new File(targetDir);
			if (!targetDirFile.exists()) {
				// mkdir creates only the last level; its parent must already exist.
				targetDirFile.mkdir();
			}
			// Both directories are compared in '/' form without a trailing slash, as static
			// library paths are below.
			String baseDirectoryTransformed = baseDirectory.replace('\\','/');
			String oldDirectoryTransformed = oldDirectory.replace('\\','/');
			if (baseDirectoryTransformed.endsWith("/")) {
				baseDirectoryTransformed = baseDirectoryTransformed.substring(0, baseDirectoryTransformed.length()-1);
			}
			if (oldDirectoryTransformed.endsWith("/")) {
				oldDirectoryTransformed = oldDirectoryTransformed.substring(0, oldDirectoryTransformed.length()-1);
			}
			for (int i = 0 ; i < libraries.getSize() ; i++) {
				Library_cls lib = (Library_cls) libraries.getObject(i);
				String path = lib.getLibrary_filepath();
				File file = new File(path);
				// Libraries whose path does not exist are left unchanged and are not restored.
				if (file.exists()) {
					if (!file.isDirectory()) {
						path = path.replace('\\','/');
						// on copie le fichier
						String fileName = targetDir + File.separator + file.getName();
						FileUtils.copyFile(file , fileName);
						// on memorise le filename et le path d'origine
						libMap.put(fileName , path);
						// on change le path de la librairie
						lib.setValue("library_id", fileName);
						lib.set();
					}
					else {

						LyChoiceValue dynamic = (LyChoiceValue) lib.getFieldValue("library_dynamic");
						// SI UNE LIBRAIRIE DYNAMIQUE
						if (dynamic.isSelected("library_dynamic.yes")) {
							FileUtils.copyDirectory(file,targetDir + File.separator + file.getName());
							// on memorise le filename et le path d'origine
							String fileName = relDir + File.separator + file.getName(); 
							libMap.put(fileName , path);
							// on change le path de la librairie
							lib.setValue("library_id", fileName);
							lib.set();							
						}
						// SI LIBRAIRY STATIC
						else {
							path = path.replace('\\','/');
							if (path.endsWith("/")) {
								path = path.substring(0, path.length()-1);
							}
							// le repertoire correspond a l'ancien repertoire ou au base directory
							if (path.equals(baseDirectoryTransformed)) {
								libMap.put(exportDir, path);
								lib.setValue("library_id", exportDir);
								lib.set();								
							}
							else if (path.equals(oldDirectoryTransformed)) {
								libMap.put(directory, path);
								lib.setValue("library_id", directory);
								lib.set();								


							}
						}	

					}
				}
			}
			// Compilation is requested only by the exact value "_compile.yes".
			boolean compile = (compileStr != null && compileStr.equals("_compile.yes"));
			// on enregistre
			boolean ok = save(session,compile,false);
			// on restaure les directory et les path des librairies
			if (!oldDirectory.equals(directory)) {
				appli.setValue("application_directory", oldDirectory);
				appli.setValue("application_base_directory",baseDirectory);
				appli.set();

				for (int i = 0 ; i < libraries.getSize() ; i++) {
					Library_cls lib = (Library_cls) libraries.getObject(i);
					String path = lib.getLibrary_filepath();
					String fileName = libMap.get(path);
					if (fileName != null) {
						lib.setValue("library_id", fileName);
						lib.set();						
					}
				}

				// on efface tous les fichiers <binding>.res
				// dans le directory _studio du directory choisi
				String dir = directory + File.separator + "_studio" + File.separator;
				LyInfoList<LyClassInfo> classes = application.getClassInfos();
				for (int i = 0 ; i < classes.getSize() ; i++) {
					LyClassBinding binding = classes.getInfo(i).getBinding();
					if (binding != null) {
						String fileName = dir + binding.getBinding() + ".res";
						File file = new File(fileName);
						if (file.exists() && file.canWrite()) {
							file.delete();
						}
						// on supprime le fichier sauvegarde eventuel
						file = new File(fileName + ".bak");
						if (file.exists() && file.canWrite()) {
							file.delete();
						}
					}
				}
			}
			vm.setWaiting(false);
			if (ok) {
				// ON AFFICHE QUE L'APPLICATION A ete exportee
				String msg = controller.getEnvironment().getString("APPLICATION_EXPORTED", exportDir);
				SessionBehavior.showWarning(msg);
				
			}
		}
		super.userInputDemand(controller, demand);
	}

	/**
	 * Sauvegarde l'application.
	 * 
	 * @param session
	 * @return vrai si l'application a pu etre sauvegarde
	 */
	public boolean save(LySession session) {
		// Uses the temp directory and produces a directly executable application, without
		// compiling.
		return save(session,false,true);
	}

	/**
	 * Sauvegarde l'application.
	 * 
	 * @param session
	 * @param compileModel
	 * @return vrai si l'application a pu etre sauvegarde
	 */
	public boolean save(LySession session, boolean compileModel, boolean useTempDir) {
		return save(session,compileModel,useTempDir,true);
	}

	/**
	 * Sauvegarde l'application.
	 * 
	 * @param session
	 * @param compileModel
	 * @return vrai si l'application a pu etre sauvegarde
	 */
	public boolean save(LySession session, boolean compileModel, boolean useTempDir, boolean forDirectExecution) {
		// ECLIPSE : ON RAFRAICHIT LE CLASS LOADER
		if (session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
			LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
			EclipseUtils.refreshClassLoader(appli);
		}

		boolean ok = false;
		StringBuffer errors = new StringBuffer();		
		String result = StudioUtils.checkProjectConsistency(session);

		// on nettoie le repertoire temporaire
		if (useTempDir) {
			StudioUtils.cleanTempDirForApplication(session.getEnvironment(),
					SessionBehavior.getCurrentApplication().getLogicalObject());
		}

		// When the consistency check fails, properties are still generated, but the XML,
		// compilation, ini file and execute file are all skipped.
		if (result != null) {
			// ERREUR DE VERIFICATION ALORS ON GENERE QUAND MEME LES ELEMENTS
			// ON GENERE LES PROPERTIES
			errors.append(result);
			result = PropertiesConnection.generateProperties(session, null, useTempDir);
			if (result != null) {
				errors.append(result);
			}
			// Documentation properties are generated only if the generator class can be loaded.
			// Any Throwable, including one from the generation itself, is dropped silently.
			try {
				Class<?> classe =  Class.forName("eu.w4.ae.tools.generator.doc.LyGenerator");
				// ON GENERE LES PROPERTIES DE DOCUMENTATION
				if (classe != null) {
					result = generateDocumentationProperties(session, useTempDir);
					if (result != null) {
						errors.append(result);
					}
				}

			} 
			// GENERATEUR NON DISPONBLE POUR LA DOCUMENTATION
			catch (Throwable t)
			{
			}

		}
		else {
			// ON GENERE LES PROPERTIES
			result = PropertiesConnection.generateProperties(session, null, useTempDir);
			if (result != null) {
				errors.append(result);
			}
			// ON GENERE LES PROPERTIES DE DOCUMENTATION
			result = generateDocumentationProperties(session, useTempDir);
			if (result != null) {
				errors.append(result);
			}
			// ON GENERE LE FICHIER XML
			generateXML(session, useTempDir);

			// on compile les classes java de l'application
			_javaClass = null;
			// result here is the value returned by generateDocumentationProperties, so the model
			// is compiled only when the documentation properties were written without error.
			// Errors from the plain properties step do not block it.
			if (compileModel && result == null) {
				result = compileMetaModel(session);
				if (result != null) {
					errors.append(result);
				}
			}
		}

		// presence d'erreurs lors de la sauvegarde
		if (errors.length() > 1) {
			LyAction action = session.getApplication().getAction("showErrors");
			LyController parent = session.getController(0);
			// Kept in a field because the Runnable reads it later on the GUI thread. Each failing
			// save replaces it.
			_areaController = new LyUserInputController(session, parent, action);
			LyView view = _areaController.getView();
			LyComponent fieldError = view.getComponent("fieldError");
			LyText text = (LyText) fieldError.getChild(0);
			text.setLabel(errors.toString());

			LyViewManager viewManager = parent.getViewManager();

			// affichage dans le thread graphique
			viewManager.execGui(new Runnable() {
				public void run() {
					_areaController.showView();
				}
			});
			ok = false;
		}
		else {
			// on ecrit le inifile
			String iniFile = IniFileConnection.writeProjectIniFile(session,useTempDir,forDirectExecution);

			// on cree le fichier d'execution
			StudioUtils.createExecuteFile(session , iniFile, useTempDir);

			// pas d'erreurs, ca s'est bien passe
			ok = true;
		}
		return ok;
	}

	/**
	 * Genere un fichier xml.
	 * 
	 * @param session
	 */
	public void generateXML(LySession session, boolean useTempDir) {
		// informations du repertoire
		String rootFile = StudioUtils.getXmlRootFile(session, useTempDir);
		// rootFile must contain File.separator, otherwise substring(0, -1) throws.
		String path = rootFile.substring(0, rootFile.lastIndexOf(File.separator));

		// la generation
		InfoApplication app = InfoApplication.getInfoApplication();

		// le meta modele
		LyProject rootProject = app.getProject();
		if (rootProject != null) {
			LyXmlWriter generator = new LyXmlWriter(app, path, "Lyria development ... " + Calendar.getInstance().get(Calendar.YEAR), null, false);
			LyEnvironment appEnv = app.getEnvironment();

			// il faut que le fichier root soit positionne pour ecrire les projects fils
			if (appEnv.getEnv("LY_PROJECT_FILE") == null || appEnv.getEnv("LY_PROJECT_FILE").endsWith("project.xml")) {
				appEnv.putEnv("LY_PROJECT_FILE", rootFile);
			}

			// on ecrit
			generator.writeRootProjectFile(rootProject);
		}		
	}

	/**
	 * Compile les classes java generees de l'application courante.
	 * 
	 * @param session
	 * @return un message d'erreur
	 */
	public String compileMetaModel(LySession session) {

		// on recupere le jdk home
		LyEnvironment env = session.getEnvironment();
		String jdkHome = StudioUtils.getJDKHome(session);
		if (jdkHome == null || jdkHome.trim().length() == 0) {
			return env.getMessage("MSG_MISSING_JDK_HOME");
		}

		// on ecrit le fichier ini
		String iniFile = IniFileConnection.writeProjectIniFile(session, true);

		// on recupere l'application courante
		LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
		String applicationId = SessionBehavior.getCurrentApplication().toString();

		// on calcule la classe de l'application
		int pos = applicationId.lastIndexOf('.');
		// The class name is the last id segment with its first letter upper-cased, e.g.
		// "a.b.myApp" gives "MyApp". An id with no dot uses the whole id. An id ending in '.'
		// throws.
		String javaClass = Character.toUpperCase(applicationId.charAt(pos+1)) + applicationId.substring(pos+2); 

		// package de la classe
		String javaPackage = applicationId + ".info";

		// on calcule le repertoire de destination = repertoire info de l'application 
		String destination = (String) appli.getFileValue("application_directory").getValue(); 
		// Strips every trailing separator, e.g. "/x/app//" becomes "/x/app", then "/x/app/info".
		while (destination.endsWith("/") || destination.endsWith("\\")) {
			destination = destination.substring(0 , destination.length()-1);
		}
		destination = destination + File.separator + "info";

		// on recupere le copyright de l'application
		String copyright = env.getEnv("LY_DEFAULT_COPYRIGHT");

		// generation de la classe java de l'application
		ApplicationClassLoader classLoader = ApplicationClassLoader.getClassLoader(session,true);
		// Only the constructor's effect is used. The compiled file below is
		// destination/javaClass.java.
		new LyCompiler(destination,javaClass,javaPackage,copyright, applicationId,iniFile,classLoader);

		// on compile la classe java
		String fileName = destination + File.separator + javaClass + ".java";
		String[] javaFiles = { fileName };

		// ON COMPILE LE FICHIER
		boolean compilation = StudioUtils.compile(env, javaFiles, LibrariesUtils.getClassPath(session));
		// On failure the ini file is kept and _javaClass stays null.
		if (!compilation) {
			String error = env.getMessage("ERR_CANNOT_COMPILE_FILE", fileName);
			return error;
		}
		_javaClass = javaPackage + '.' + javaClass;

		// efface le fichier ini
		IniFileConnection.deleteProjectIniFile(iniFile);

		return null;
	}

	//--------------------- DOCUMENTATION --------------------

	/**
	 * Methode de generation des properties de la documentation en ligne
	 * INFOS : documentation <id>_<suffixe>_<langue>.properties
	 * 
	 * @param session
	 * @return null si tout va bien
	 */
	public static String generateDocumentationProperties(LyDataSession session, boolean useTempDir) {

		// With no current application or session, nothing is generated and no error is reported.
		if ( (SessionBehavior.getCurrentApplication() == null) || (session == null) )
			return null;

		// application courant
		LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
		if (appli == null) {
			return null;
		}
		// on recupere le repertoire du projet
		String directory = (String) appli.getValue("application_directory");
		if (useTempDir) {
			directory = StudioUtils.getTempDirForApplication(session.getEnvironment(), appli);

		}

		// nom du repertoire
		String propDirName = directory + File.separator
		+ StudioUtils.DOCUMENTATION_PROPERTIES_DIR_NAME;
		File propDir = new File(propDirName);

		// on recupere toutes les documents de la classe documentation

		// classe documentation
		LyClassInfo documentationClass = session.getApplication().getClassInfo("documentation_cls");

		// les types de documentation connus
		LyClassInfo docTypeClass = session.getApplication().getClassInfo("doc_type_cls");
		LyClassWorkSpace docTypeObjects = new LyClassWorkSpace(session, docTypeClass, false);

		// Filtre dans la class Doc 
		LyFilter filter =null;		

		LyClassWorkSpace documentationObjects = null;
		filter = new LyFilter(LyFilter.Type.OR);
		LyFieldInfo fieldId = documentationClass.getFieldInfo("type_documentation");
		LyFilterExpression element = new LyFilterExpression(fieldId, "screenshot");
		filter.addElement(element);
		element = new LyFilterExpression(fieldId, "description");
		filter.addElement(element);

		documentationObjects = new LyClassWorkSpace(session,documentationClass, filter ,false);

		// aucun type de documentation connu : rien a faire
		if ( (docTypeObjects == null) || (docTypeObjects.getSize() == 0) ) {
			return null;
		}

		// on cree le repertoire si non existant et s'il y a des documentations
		if (!propDir.exists() && documentationObjects != null && documentationObjects.getSize() != 0) {
			propDir.mkdirs();
		}

		// suffixe des noms de fichiers
		String appliId = PropertiesConnection.getPropertiesNameSuffix(appli);

		// on parcourt et on ecrit les proprietes ... chaque langue
		// erreur eventuelle
		StringBuffer errors = new StringBuffer();

		// chaque documentation 
		// pour chaque type de documentation connue
		Vector<File> usedFile = new Vector<File>();

		for (int i = 0; i < docTypeObjects.getSize(); i++) {
			LyObject objTypeDoc = docTypeObjects.getObject(i);
			String id = (String) objTypeDoc.getValue("id_docType");


			// on regarde quelles sont les langues à gerer pour ce type
			// Filtre avec documentation correspondant au type
			filter = new LyFilter(LyFilter.Type.AND);
			LyFieldInfo field = documentationClass.getFieldInfo("type_documentation");
			element = new LyFilterExpression(field, objTypeDoc.getObjectId());
			filter.addElement(element);				
			LyClassWorkSpace objects = new LyClassWorkSpace(session,documentationClass, filter ,false);

			// on recupere les differents types de langues a gerer
			Vector<String> usedLanguages = new Vector<String>();
			for (int j = 0; j < objects.getSize(); j++) {
				LyObject objDocumentation = objects.getObject(j);
				String langue = (String) objDocumentation.getValue("language_documentation");	

				// language non geree
				if (!usedLanguages.contains(langue)) {

					// on memorize les langues geres
					usedLanguages.add(langue);

					// on determine les documentations qui correspondent a la langue
					// Filtre
					//  c'est plus simple d'utiliser un filtre avec les bons parents de facon a bien couvrir toutes les langues possibles
					field = documentationClass.getFieldInfo("language_documentation");
					filter = new LyFilter(LyFilter.Type.AND);
					element = new LyFilterExpression(field, langue);
					filter.addElement(element);
					field = documentationClass.getFieldInfo("type_documentation");
					element = new LyFilterExpression(field, objTypeDoc.getObjectId());
					filter.addElement(element);

					LyClassWorkSpace objectsLangues = new LyClassWorkSpace(session,documentationClass, filter ,false);

					// on cree le nom du fichier
					StringBuffer file = new StringBuffer();					
					file.append(directory).append(File.separator).append(StudioUtils.DOCUMENTATION_PROPERTIES_DIR_NAME);				
					file.append(File.separator).append(id);
					file.append('_').append(appliId);								
					// A null or single-space language gives no language suffix, e.g. id "help",
					// suffix "app", language "fr" gives help_app_fr.properties.
					if (langue != null && !langue.equals(" ")) {
						file.append('_').append(langue);
					}
					file.append(".properties");

					// ON CONSERVE LE FICHIER UTILISE					
					usedFile.add(new File(file.toString()));				
					// on ecrit les properties
					String error = writeDocumentationPropertyFile(file.toString(), session, objectsLangues, langue );
					if (error != null) {
						errors.append(error).append('\n');
					}				

				}
			}	
		}

		// gestion des fichiers obsoletes
		// on efface les autres fichiers du repertoire de documentation

		File[] fileList = propDir.listFiles();
		// listFiles returns null when the directory does not exist. An empty directory is removed.
		if (fileList == null || fileList.length == 0) {
			// on efface le repertoire si vide
			propDir.delete();
		}
		else if (usedFile != null && usedFile.size() != fileList.length) {
			// nombre de fichier different
			for (int i = 0 ; i < fileList.length ; i++) {
				File filePropertie = fileList[i];
				// ce fichier n'est plus utilise alors on efface
				if (!usedFile.contains(filePropertie)) {
					filePropertie.delete();
				}											
			}	
		} // nombre identique alors rien a faire

		if (errors.length() > 0) {
			return errors.toString();
		}

		return null;
	}

	/**
	 * Methode de generation du fichier de properties de documentation
	 * 
	 * @param fileName nom du fichier a ecrire
	 * @param session
	 * @param objects  documentations a ecrire
	 * @param language langue des documentations
	 * @return null si tout va bien, sinon un message d'erreur
	 */
	protected static String writeDocumentationPropertyFile(String fileName, LyDataSession session, LyObjectList objects, String language) {

		File file = new File(fileName);
		// An existing file is always deleted first, so an empty object list leaves no file. A
		// read-only file returns a warning and is left in place.
		if (file.exists()) {
			if (!file.canWrite()) {
				LyEnvironment env = session.getEnvironment();
				return env.getMessage("WARN_CANNOT_WRITE", fileName);
			}
			file.delete();
		}

		if (objects.getSize() == 0)
			return null;

		PrintWriter writer = null;
		FileOutputStream output = null;

		// application
		LyApplication application = session.getApplication();

		// le locale
		String lang = language;

		// le charset
		String charset = application.getEnvironment().getCharset(lang, false);

		try {
			output = new FileOutputStream(file);
			try {
				writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(output, charset)),
						false);
			} catch (UnsupportedEncodingException e) {

				// If the charset name is not supported, the platform default encoding is used.
				writer = new PrintWriter(output);
			}

			// save default values
			for (int i = 0; i < objects.getSize(); i++) {
				LyObject o = objects.getObject(i);

				// on recupere les valeurs
				String key = (String) o.getValue("element_documentation");
				String value = (String) o.getValue("value_documentation");

				// on recupere le type_documentation
				LyObjectId docTypeId = (LyObjectId) o.getValue("type_documentation");
				String fileType = docTypeId.getLogicalObject().getChoiceValue("type_file").getName();

				if ("NAME_URL_TYPE".equals(fileType)) {
					//on fait du mapping file: si la valeur commence par C: ou c:
					if (value != null && (value.startsWith("c:") || value.startsWith("C:"))) {
						// Only URL-type documents whose value starts with "c:" or "C:" get the
						// file prefix.
						value = "file:\\\\\\"+ value;
					}
				}

				// save element
				writer.write('#');
				writer.write('\n');
				writer.write(key);
				writer.write('=');

				// escape special character
				if (value != null) {

					// Each backslash becomes two backslashes. CR is dropped, and newline
					// and tab become \n and \t escapes, so each value stays on one line.
					value = StudioUtils.substitute(value, '\\', "\\\\");
					value = value.replaceAll("\r", "");
					value = StudioUtils.substitute(value, '\n', "\\n");
					value = StudioUtils.substitute(value, '\t', "\\t");

					// suite a un changement du format d'enregistrement des libellés properties
					// on a pu voir des problemes sur le € anciennement codé \u20AC
					int n = value.indexOf('\u20AC');					
					// Each euro sign is written as the character U+0080 before the file is
					// re-encoded.
					while (n >= 0) {
						if (n > 0) {
							writer.write(value.substring(0, n));
						}
						writer.write('\u0080');
						if (n < value.length()) {
							value = value.substring(n + 1);
							n = value.indexOf('\u20AC');
						} else {
							value = "";
						}

					}

					writer.write(value);

				}
				writer.write('\n');
			}
			writer.close();

			// The file is re-encoded in place only when a second charset is defined for the
			// language.
			String encodeCharset = application.getEnvironment().getCharset(lang, true);
			if (encodeCharset != null) {
				LyFileTools.encodeFile(application.getEnvironment(), encodeCharset, fileName, fileName);
			}

			return null;
		} catch (Exception e) {
			if (writer != null) {
				writer.close();
			} else if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
			}
			e.printStackTrace();
			LyEnvironment env = session.getEnvironment();
			return env.getMessage("WARN_CANNOT_WRITE", fileName);
		}
	}

    @Override
    public boolean validate(LyController controller, LyParameterValues values) {
        return true;
    }
}
