/*
 * Turns the current studio application into launch settings in "KEY=value" .ini text, with "# "
 * lines as comments, and writes that text to disk. getProjectIniFile picks the target path, and
 * writeProjectIniFile fills it with the project file, viewer, debug level, languages, log file and
 * skin. addEnvironment then appends the application's own environment entries, and in
 * temp-directory mode default data, doc and test directories follow. getWebIniFileContent and
 * generateWebIniFile build a web variant whose paths start from the "$LY_APP_DIR$" placeholder.
 * Each method reads the application from SessionBehavior.getCurrentApplication() rather than from
 * a parameter.
 */
package eu.w4.ac.peer.iniFile;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.StartWEBApplicationCommand;
import eu.w4.ac.util.StudioUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyChoiceValue;
import leon.data.LyFileValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.file.LyFileConnection;

public class IniFileConnection extends LyFileConnection {

	public static String LEON_DIRECTORY = "leon";
	/**
	 * Subdirectory, below the application id turned into a path, where writeProjectIniFile points
	 * LY_PROJECT_FILE.
	 */
	public static String INFO_DIRECTORY = "info";
	
	/**
	 * Built by IniFileDataProvider.createConnection with that provider's base directory; all ini
	 * writing here happens in static methods.
	 */
	public IniFileConnection(LyApplication pApplication, String pRootDirectory) {
		super(pApplication,pRootDirectory);
	}

	/**
	 * Returns the .ini path for the current application, or null when there is none (the studio
	 * session closed it) or its directory does not exist. prepareExtraDir picks the application's temp directory instead of
	 * application_directory. The file name is the application file prefix plus ".ini".
	 */
	public static final String getProjectIniFile(LySession pSession, boolean prepareExtraDir) {
		LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
		if (currentApplicationId == null) {
			return null;
		}
		LyObject currentApplication = currentApplicationId.getLogicalObject();
		
		String path;
		if (prepareExtraDir) {
			path = StudioUtils.getTempDirForApplication(pSession.getEnvironment(), currentApplication);
		} else {
			LyFileValue pathValue = currentApplication.getFileValue("application_directory");
			path = (String) pathValue.getValue();
		}
		// A missing directory yields null, so writeProjectIniFile then writes nothing and returns
		// null.
		File pathFile = new File(path);
		if (!pathFile.exists()) {
			return null;
		}
		String basePath = pathFile.getAbsolutePath();
		// Example: base "/work/app" and file prefix "demo" give "/work/app/demo.ini" on a system
		// whose separator is "/".
		String iniFilePath = basePath+File.separator+StudioUtils.getApplicationFileprefix(currentApplication)+".ini";
		return iniFilePath;
	}
	
	/**
	 * SWING viewer with no log file, meta model or skin, no database generation and direct set, so
	 * with prepareExtraDir the default directory keys are added.
	 */
	public static final String writeProjectIniFile(LySession pSession, boolean prepareExtraDir) {
		return writeProjectIniFile(pSession, null, "SWING", null, null, prepareExtraDir, false, true);
	}

	/**
	 * Same defaults as the two-argument form, but the caller decides whether the default data, doc
	 * and test directories are added.
	 */
	public static final String writeProjectIniFile(LySession pSession, boolean prepareExtraDir, boolean direct) {
		return writeProjectIniFile(pSession, null, "SWING", null, null, prepareExtraDir, false, direct);
	}

	/**
	 * Returns the written path, or the untouched path when the existing file is read-only. It
	 * returns null when there is no current application or directory, or when writing fails.
	 */
	public static String writeProjectIniFile(LySession pSession, File logFile, String type, String metaModel, String skinName, boolean prepareExtraDir,
			boolean generatingDatabase, boolean direct) {
		String iniFilePath  = getProjectIniFile(pSession, prepareExtraDir);
		if (iniFilePath == null)
			return null;
		File iniFile = new File(iniFilePath);
		// A writable old file is deleted and rebuilt in full; a read-only one is kept as it is and
		// its path is returned as though written.
		if (iniFile.exists() && iniFile.canWrite()) {
			iniFile.delete();
		} else if (iniFile.exists() && ! iniFile.canWrite()) {
			return iniFilePath; // simply do not change the file if already here;
		}
		LyEnvironment env = pSession.getApplication().getEnvironment();
		LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
		if (currentApplicationId == null) {
			return null;
		}
		LyObject currentApplication = currentApplicationId.getLogicalObject();
		String appliId = (String) currentApplication.getValue("application_id");
		StringBuffer sb = new StringBuffer();
		// LINE_SEP ends every entry; VISIBLE_SEP joins the ids in LY_LANGUAGES.
		String line_sep = new LyString(env).LINE_SEP;
		char multiSep = (new LyString(env)).VISIBLE_SEP;

		String projectFile = StudioUtils.getXmlRootFile(pSession, prepareExtraDir);
		// Only the root file's name is kept and placed under the package path. For example,
		// application_id "org.demo.app" and root file ".../project.xml" give
		// "org/demo/app/info/project.xml", with backslashes turned into "/".
		int index = projectFile.lastIndexOf(File.separator);
		String appliPath = LyString.replace(appliId, ".", "/");
		if (index >= 0) {
			projectFile = projectFile.substring(index+1);
		}
		projectFile = appliPath+File.separator+INFO_DIRECTORY+File.separator+projectFile;
		projectFile = projectFile.replace('\\', '/');
		sb.append("# XML root project file").append(line_sep);
		sb.append("LY_PROJECT_FILE=").append(projectFile.replace('\\', '/')).append(line_sep);
		// the saved project names its standard declarations and class files by external entities
		sb.append("_LY_XML_ENTITIES=true").append(line_sep);
		// The overloads pass null here, so LY_PROJECT_CLASS is written only by callers that give a
		// meta model.
		if (metaModel != null) {
			sb.append("# Java root project class").append(line_sep);
			sb.append("LY_PROJECT_CLASS=").append(metaModel).append(line_sep);
		}
		sb.append("# Viewer type").append(line_sep);
		sb.append("LY_VIEWER_TYPE=").append(type).append(line_sep);
		String debugLevel = StudioUtils.getDebugLevel(currentApplication);
		sb.append("# Debug level").append(line_sep);
		sb.append("LY_DEBUG_LEVEL=").append(debugLevel).append(line_sep);
		
		// The default language is the id of the choice option chosen in the language object's
		// lang_name field; LY_LANGUAGE is left out when application_langue is empty or does not
		// resolve.
		String lang = null;
		LyObjectId language = (LyObjectId) currentApplication.getValue("application_langue");
		if (language != null) {
			LyObject o = language.getLogicalObject();
			if (o != null) {
				LyChoiceValue cv = o.getChoiceValue("lang_name");
				LyChoiceFieldInfo field = (LyChoiceFieldInfo) cv.getFieldInfo();
				lang = (field.getChoiceOption(cv.shortValue())).getId();
			}
		}
		if (lang != null) {
			sb.append("# Default language").append(line_sep);
			sb.append("LY_LANGUAGE=").append(lang).append(line_sep);
		}

		// LY_LANGUAGES lists each language's option id, joined by VISIBLE_SEP; null ids and
		// objects that do not resolve are skipped.
		if (currentApplication.getValue("application_all_langues")  != null) {
			LyObjectId[] languages = (LyObjectId[]) currentApplication.getValue("application_all_langues");
			if (languages != null && languages.length > 0) {
				sb.append("# Supported languages").append(line_sep);
				sb.append("LY_LANGUAGES=");
				boolean firstLang = true;
				for (int i = 0; i < languages.length; i++) {
					LyObjectId lg = languages[i];
					if (lg != null) {
						LyObject lgObj = lg.getLogicalObject();
						if (lgObj != null) {
							LyChoiceValue choice = lgObj.getChoiceValue("lang_name");
							LyChoiceFieldInfo langfield = (LyChoiceFieldInfo) choice.getFieldInfo();
							String lang_all = (langfield.getChoiceOption(choice.shortValue())).getId();
							if (!firstLang) {
								sb.append(multiSep);
							}
							firstLang = false;
							if (lang_all != null) {
								sb.append(lang_all);
							}
						}
					}
				}
				sb.append(line_sep);
			}
		}
		
		// The log path is made absolute and written with forward slashes.
		if (logFile != null) {
			String filename = logFile.getAbsolutePath().replace('\\', '/');
			sb.append("# Logs file").append(line_sep);
			sb.append("LY_OUTPUT_FILE=").append(filename).append(line_sep);
		}

		// The skin is taken from the first non-null of: the argument, the session's "SKIN_NAME"
		// value, the application_skin name, or StudioUtils.getDefaultSkin. LY_SKIN is left out
		// only when all of them are null.
		if (skinName == null) {
			skinName = (String) pSession.getValue("SKIN_NAME");
			if (skinName == null) {
				LyObjectId skinId = (LyObjectId) currentApplication.getValue("application_skin");
				if (skinId != null) {
					skinName = skinId.toName();
				} else {
					skinName = StudioUtils.getDefaultSkin(pSession);
				}
			}
		}
		if (skinName != null) {
			sb.append("# Application skin").append(line_sep);
			sb.append("LY_SKIN=").append(skinName).append(line_sep);
		}
		// The application's environment entries come after the built-in keys; with
		// generatingDatabase, LY_USE_FILES is written as false.
		addEnvironment(currentApplication, sb, line_sep, generatingDatabase);
		// This applies only when the file goes to the temp directory and direct is set.
		// LY_DATA_DIR, LY_APP_DOC and LY_TEST_DIR are then pointed at the real
		// application_directory, unless an environment entry already defines them. For example,
		// "/work/app" gives LY_DATA_DIR=/work/app/data.
		if (prepareExtraDir && direct) {

			LyObjectId[] envIds = (LyObjectId[]) currentApplication.getValue("application_env");
			int n = envIds == null ? 0 : envIds.length;
			boolean dataDirGiven = false;
			boolean docDirGiven = false;
			boolean testDirGiven = false;
			// Marks which of the three keys addEnvironment has already written, so none of them
			// appears twice.
			for (int i = 0; i < n; i++) {
				LyObject varEnv = envIds[i].getLogicalObject();
				if (varEnv != null) {
					String varName = (String) varEnv.getValue("env_name");
					dataDirGiven = dataDirGiven || varName.equals("LY_DATA_DIR");
					docDirGiven = docDirGiven || varName.equals("LY_APP_DOC");
					testDirGiven = testDirGiven || varName.equals("LY_TEST_DIR");
				}
			}

			LyFileValue pathValue = currentApplication.getFileValue("application_directory");
			String realPath = (String) pathValue.getValue();

			if (! dataDirGiven) {
				String dataDir = realPath + File.separator+"data";
				dataDir = dataDir.replace('\\', '/');
				sb.append("# Data dir").append(line_sep);
				sb.append("LY_DATA_DIR=").append(dataDir).append(line_sep);
			}
			if (! docDirGiven) {
				String docDir = realPath;
				docDir = docDir.replace('\\', '/');
				sb.append("# Web app. dir").append(line_sep);
				sb.append("LY_APP_DOC=").append(docDir).append(line_sep);
			}
			if (! testDirGiven) {
				String testDir = realPath + File.separator+"test";
				testDir = testDir.replace('\\', '/');
				sb.append("# Root test directory").append(line_sep);
				sb.append("LY_TEST_DIR=").append(testDir).append(line_sep);
			}
		}
		OutputStream iniFileOutSream;
		// println adds one extra line separator after the content. Any exception is printed and
		// turned into a null result.
		try {
			iniFileOutSream = new BufferedOutputStream(new FileOutputStream(iniFile));
			PrintWriter pw = new PrintWriter(iniFileOutSream);
			pw.println(sb.toString());
			pw.flush();
			pw.close();
			return iniFilePath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A null path or a missing file leaves nothing to do.
	 */
	public static final void deleteProjectIniFile(String iniFilePath) {
		if (iniFilePath == null)
			return;
		File iniFile = new File(iniFilePath);
		if (iniFile.exists()) {
			iniFile.delete();
		}
	}
	
	/**
	 * Builds the web .ini text without writing it. Directories start from the "$LY_APP_DIR$"
	 * placeholder, and document URLs from "/" plus the file prefix; with prefix "shop",
	 * LY_APP_DOC=/shop and LY_DATA_DIR=$LY_APP_DIR$/WEB-INF/classes/data.
	 */
	public static  StringBuffer getWebIniFileContent(LySession pSession, String type, String outputFile) {
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		LyObject currentAppli = currentAppliId.getLogicalObject();
		String appliPrefix = StudioUtils.getApplicationFileprefix(currentAppli);
		String appliId = (String) currentAppli.getValue("application_id");
		String appDir = "$LY_APP_DIR$";
		String appDoc = "/"+appliPrefix;
		StringBuffer sb = new StringBuffer();
		String line_sep = new LyString(pSession.getEnvironment()).LINE_SEP;
		String debugLevel = StudioUtils.getDebugLevel(currentAppli);
		sb.append("LY_DEBUG_LEVEL=").append(debugLevel).append(line_sep);
		sb.append("LY_VIEWER_TYPE=").append(type).append(line_sep);
		// Only the name of the root XML file is used; its directory is replaced by the WAR classes
		// path below.
		String projectFile = StudioUtils.getXmlRootFile(currentAppli, true);
		int index = projectFile.lastIndexOf(File.separator);
		if (index >= 0) {
			projectFile = projectFile.substring(index+1);
		}
		String appliPath = LyString.replace(appliId, ".", "/");
		// in the WAR's classes, as its data (LY_DATA_DIR below)
		projectFile = appDir+"/WEB-INF/classes/"+appliPath+File.separator+StartWEBApplicationCommand.INFO_DIRECTORY+File.separator+projectFile;
		sb.append("LY_PROJECT_FILE=").append(projectFile.replace('\\', '/')).append(line_sep);
		sb.append("_LY_XML_ENTITIES=true").append(line_sep);
		String leonDoc = appDoc+'/'+StartWEBApplicationCommand.LEON_DIRECTORY;
		sb.append("LY_LEON_DOC=").append(leonDoc).append(line_sep);
		String leonDir = appDir+'/'+StartWEBApplicationCommand.LEON_DIRECTORY;
		sb.append("LY_LEON_DOC_DIR=").append(leonDir).append(line_sep);
		sb.append("LY_APP_DOC=").append(appDoc).append(line_sep);
		sb.append("LY_APP_DOC_DIR=").append(appDir).append(line_sep);
		String dataDir = appDir+"/WEB-INF/classes/data";
		sb.append("LY_DATA_DIR=").append(dataDir).append(line_sep);
		sb.append("LY_OUTPUT_FILE=").append(outputFile).append(line_sep);
		String lang = null;
		LyObjectId language = (LyObjectId) currentAppli.getValue("application_langue");
		if (language != null) {
			LyObject o = language.getLogicalObject();
			LyChoiceValue cv = o.getChoiceValue("lang_name");
			LyChoiceFieldInfo field = (LyChoiceFieldInfo) cv.getFieldInfo();
			lang = (field.getChoiceOption(cv.shortValue())).getId();
		}
		if (lang != null) {
			sb.append("LY_LANGUAGE=").append(lang).append(line_sep);
		}

		// Same skin fallback as writeProjectIniFile, except that no skin argument comes first.
		String skinName = (String) pSession.getValue("SKIN_NAME");
		if (skinName == null) {
			LyObjectId skinId = (LyObjectId) currentAppli.getValue("application_skin");
			if (skinId != null) {
				skinName = skinId.toName();
			} else {
				skinName = StudioUtils.getDefaultSkin(pSession);
			}
		}
		if (skinName != null) {
			sb.append("LY_SKIN=").append(skinName).append(line_sep);
		}

		// No database generation here, so LY_USE_FILES keeps its configured value.
		addEnvironment(currentAppli, sb, line_sep, false);
		return sb;
	}
	
	/**
	 * Writes into application_directory as "<type in lower case>_<prefix>.ini", or as
	 * "webservice_<prefix>.ini" for a web service; type "STRUTS" with prefix "shop" gives
	 * "struts_shop.ini", logging to "$LY_APP_DIR$/shop.out". A read-only file is not deleted, so
	 * opening it for writing fails and null is returned.
	 */
	public static String generateWebIniFile(LySession pSession, String type, boolean forWebService) {
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		LyObject currentAppli = currentAppliId.getLogicalObject();
		String appliPrefix = StudioUtils.getApplicationFileprefix(currentAppli);
		String outputFile = "$LY_APP_DIR$/"+appliPrefix+".out";
		StringBuffer content = getWebIniFileContent(pSession, type, outputFile);
		String applicationDir = (String) currentAppli.getValue("application_directory");
		String iniFilePath = null;
		if (!forWebService) {
			iniFilePath = applicationDir+File.separator+type.toLowerCase()+"_"+appliPrefix+".ini";
		} else {
			iniFilePath = applicationDir+File.separator+"webservice_"+appliPrefix+".ini";
		}
		File iniFile = new File(iniFilePath);
		if (iniFile.exists() && iniFile.canWrite()) {
			iniFile.delete();
		}
		OutputStream iniFileOutSream;
		try {
			iniFileOutSream = new BufferedOutputStream(new FileOutputStream(iniFile));
			PrintWriter pw = new PrintWriter(iniFileOutSream);
			pw.println(content.toString());
			pw.flush();
			pw.close();
			return iniFilePath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The default web variant: a STRUTS viewer, not for a web service.
	 */
	public static String generateWebIniFile(LySession pSession) {
		return generateWebIniFile(pSession, "STRUTS", false);
	}
	
	/**
	 * Each application_env object that resolves becomes an optional "# comment" line plus
	 * "name=value", with a null value leaving "name=". When databaseGenerated is set, LY_USE_FILES
	 * is forced to "false".
	 */
	protected static void addEnvironment(LyObject application, StringBuffer sb, String line_sep, boolean databaseGenerated) {
		LyObjectId[] envIds = (LyObjectId[]) application.getValue("application_env");
		int n = envIds == null ? 0 : envIds.length;
		for (int i = 0; i < n; i++) {
			LyObject varEnv = envIds[i].getLogicalObject();
			if (varEnv != null) {
				String name = (String) varEnv.getValue("env_name");
				String value = (String) varEnv.getValue("env_value");
				String comment = (String) varEnv.getValue("env_comment");
				if ("LY_USE_FILES".equals(name) && databaseGenerated) {
					value = "false";
				}
				if (comment != null) {
					sb.append("# ");
					sb.append(comment);
					sb.append(line_sep);
				}
				sb.append(name);
				sb.append("=");
				if (value != null) {
					sb.append(value);
				}
				sb.append(line_sep);
			}
		}
	}
}
