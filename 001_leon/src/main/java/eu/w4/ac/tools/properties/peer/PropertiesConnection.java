/*
 * Reads .properties files as records for a property class, and its static methods write property
 * classes back out as .properties files. readFile gets a list of files, either from the Eclipse
 * workspace or from getFilesName. It finds each file's path, package and language with
 * getFilePath, getPackage and getLanguage, all of which match parts of the file name against the
 * dot-separated tokens of _importId. It then parses group, comment and key lines into
 * separator-joined records, and creates any language and group objects it meets.
 * generateProperties calls writePropertyFile for each language of each property subclass bound to
 * the studio location, plus once with no language, and getLanguage reads those file names back.
 */
package eu.w4.ac.tools.properties.peer;

import eu.w4.ac.behavior.input.ImportApplicationBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.util.StudioUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyChoiceValue;
import leon.data.LyClass;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInclude;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.misc.LyEnvironment;
import leon.misc.LyFileTools;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.peer.LyDataProvider;
import leon.peer.file.LyFileConnection;

/**
 * The constructor sets the state once: the superclass's _baseDirectory holds files of the default
 * package, _applicationRootDir holds the package trees, and _importId is the dotted id whose
 * tokens drive file lookup.
 */
public class PropertiesConnection extends LyFileConnection {

	/**
	 * getPackage returns this when a file name matches no usable token of _importId, and
	 * getFilePath then looks for the file in the base directory.
	 */
	public static final String LEONARDI_PACKAGE = "__leon";

	protected String _applicationRootDir;

	/**
	 * getFileId tokenizes this and getFilesName calls lastIndexOf on it, so it must be non-null
	 * once files are looked up.
	 */
	protected String _importId;

	public PropertiesConnection(LyApplication application,
			String leonBaseDirectory, String applicationBaseDirectory,
			String applicationId) {
		super(application, leonBaseDirectory);
		_applicationRootDir = applicationBaseDirectory;
		// When no id is given, the APPLICATION_ID environment entry is used instead.
		if (applicationId == null) {
			LyEnvironment environment = application.getEnvironment();
			applicationId = environment.getEnv("APPLICATION_ID");
		}
		_importId = applicationId;
	}

	/**
	 * Returns one record per distinct key and language over all listed files, or an empty vector
	 * when no file list is obtained. Returns null as soon as one listed file cannot be opened, and
	 * the lines already gathered are then not returned.
	 */
	@Override
	public Vector<String> readFile(LyClass peerClass) {
		LyEnvironment environment = _application.getEnvironment();
		if (environment.isDebugLevel(6)) {
			environment.logOut("Reading file for class " + peerClass.getId());
		}


		List<String> files = null;
		// Files come from the Eclipse workspace only under the Eclipse viewer, and only for
		// classes whose id names neither the studio properties location nor the temporary
		// location.
		if (environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")
				&& (peerClass.getId().indexOf(
						ImportApplicationBehavior.STUDIO_APP_PROPERTIES_LOCATION) < 0)
				&& (peerClass.getId().indexOf(
						ImportApplicationBehavior.TEMPORARY_LOCATION) < 0)) {
			List<String> filesToLoad = EclipseUtils.getFileResources(peerClass
					.getName());
			files = new ArrayList<String>(filesToLoad.size());
			for (int i = 0; i < filesToLoad.size(); i++) {
				files.add((filesToLoad.get(i)).toString());
			}
		} else {
			files = getFilesName(peerClass);
		}

		// With no list, the result is an empty vector rather than null.
		if (files == null) {
			return new Vector<String>();
		}

		Vector<String> lines = new Vector<String>();

		Vector<String> addedKey = new Vector<String>();


		String comment;
		String language;
		String value;
		String key;
		String package_str;
		String fileName;
		String file_path;
		String charset;
		String l;

		File tmpFile;

		// This is declared outside the file loop, but every GROUP line sets it, and GROUPDESC
		// lines only act while groupObj is set for the current file.
		boolean ignoreGroupDesc = false;

		LyClassInfo lang_cls = _application.getClassInfo("lang_cls");
		LyClassInfo propertyGroup_cls = _application
				.getClassInfo("propertyGroup_cls");

		LyChoiceFieldInfo choice = (LyChoiceFieldInfo) lang_cls
				.getFieldInfo("lang_name");
		LyFileFieldInfo image = (LyFileFieldInfo) lang_cls
				.getFieldInfo("lang_flag");
		Iterator<String> it = files.iterator();
		while (it.hasNext()) {
			fileName = it.next();
			file_path = getFilePath(fileName);
			// An unresolved path skips the file, except under the Eclipse viewer or for classes at
			// the studio or temporary location, which fall back to root/properties/fileName.
			if (file_path == null) {
				if (!environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
					if (peerClass
							.getId()
							.indexOf(
									ImportApplicationBehavior.STUDIO_APP_PROPERTIES_LOCATION) == -1) {
						if (peerClass
								.getId()
								.indexOf(
										ImportApplicationBehavior.TEMPORARY_LOCATION) == -1) {
							continue;
						}
					}
				}
				file_path = _applicationRootDir + File.separator + "properties"
						+ File.separator + fileName;
			}
			package_str = getPackage(fileName);

			// Only the part after the last '/' is parsed for the language, so workspace paths and
			// bare names give the same result.
			if (fileName.indexOf("/") == -1) {
				language = getLanguage(peerClass, fileName);
			} else {
				language = getLanguage(peerClass, fileName
						.substring(fileName.lastIndexOf("/") + 1, fileName
								.length()));
			}
			LyObjectId objectId;
			LyObject lang = null;
			if (language != null) {
				short index = 0;
				// A language that is not an option of lang_name skips the whole file, with an
				// error in the log.
				try {
					index = choice.getChoiceOptionIndex(language);
				} catch (Exception e) {
					environment.logError("Unknown language " + language
							+ ". File " + fileName + " is ignored.");
					continue;
				}
				String flag = "flag_" + language + ".gif";
				// From here on, language holds the option index as text, for example "3" if "fr"
				// is option 3. That index is the lang_cls object id, and it also keys the record
				// and the duplicate check.
				language = "" + index;
				objectId = new LyObjectId(lang_cls, language);
				lang = objectId.getLogicalObject();
				// A missing language object is created with the index and a flag image name, for
				// example flag_fr.gif.
				if (lang == null) {
					try {
						lang = (LyObject) lang_cls.newInstance();
						lang.setValue(choice, new Short(index));
						lang.setValue(image, flag);
						lang.create();
					} catch (Exception e) {
						environment.writeException(e);
					}
				}
			}
			l = null;
			if (lang != null) {
				// l is the option id read back from the language object, and it picks the charset
				// for this file.
				LyChoiceValue cv = lang
						.getChoiceValue("lang_name");
				LyChoiceFieldInfo field = (LyChoiceFieldInfo) cv.getFieldInfo();
				l = field.getChoiceOption(cv.shortValue()).getId();
			}

			charset = environment.getCharset(l, true);
			String readable_file_path = file_path;
			tmpFile = null;
			// When a charset is configured, the file is decoded into a temporary copy and read
			// from there. If decoding reports a message or throws, the original file is read
			// instead.
			if (charset != null) {
				try {
					readable_file_path = _applicationRootDir + File.separator
							+ "tmp.properties";
					tmpFile = File.createTempFile("tmpFile", ".properties");
					readable_file_path = tmpFile.getAbsolutePath();
					String msg = LyFileTools.decodeFile(environment, charset,
							file_path, readable_file_path);
					if (msg != null) {
						readable_file_path = file_path;
						environment.logError(msg);
					}
				} catch (IOException e) {
					readable_file_path = file_path;
				}
			}

			InputStream input = null;
			// This is the same condition as the listing step. Such files are read from the
			// application's class loader by fileName, so file_path and the decoded copy serve only
			// the log message here.
			if (environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")
					&& (peerClass
							.getId()
							.indexOf(
									ImportApplicationBehavior.STUDIO_APP_PROPERTIES_LOCATION) < 0)
					&& (peerClass
							.getId()
							.indexOf(
									ImportApplicationBehavior.TEMPORARY_LOCATION) < 0)) {
				environment.logInfo("Studio loads property file " + file_path
						+ ", package " + package_str + ", id=" + _importId
						+ ", fileName " + fileName + ", from plugin classpath.");
				input = _application.getClassLoader().getResourceAsStream(
						fileName);
				if (input == null) {
					environment.logWarning(environment.getMessage(
							"LY_ER_GET_INPUT_STREAM", (fileName).toString()));
					if (tmpFile != null) {
						tmpFile.delete();
					}
					// This file's temporary copy is deleted before returning.
					return null;
				}
			} else {
				environment.logInfo("Studio loads property file "
						+ readable_file_path + ", package " + package_str
						+ ", id=" + _importId + ", fileName " + fileName);
				input = environment.getInputStream(readable_file_path);
				if (input == null) {
					environment.logWarning(environment.getMessage(
							"LY_ER_GET_INPUT_STREAM", readable_file_path
									.toString()));
					if (tmpFile != null) {
						tmpFile.delete();
					}
					return null;
				}
			}

			comment = null;
			String group = null;
			String groupDesc = null;
			// Group state starts empty for each file. The pending comment is reset only after a
			// key line uses it.
			LyObject groupObj = null;

			key = null;
			value = null;

			while ((value = LyString.getLine(input, charset)) != null) {
				value = value.trim();
				// A blank line ends the current group, so later keys get no group, but a pending
				// comment survives it.
				if (value.length() == 0) {
					groupObj = null;
					group = null;
					groupDesc = null;
				} else if (value.startsWith("## GROUP=")) {
					int idx = value.indexOf('=');
					if (idx < 0) {
						continue;
					}
					group = value.substring(idx + 1);
					group = group.trim();

					objectId = new LyObjectId(propertyGroup_cls, group);
					groupObj = objectId.getLogicalObject();
					// An existing group is reused for the following keys. Its GROUPDESC lines are
					// skipped, so the description read first stays in place.
					if (groupObj != null) {
						ignoreGroupDesc = true;
						continue;
					}

					try {
						groupObj = (LyObject) propertyGroup_cls
								.newInstance();
						groupObj.setValue("propertyGroup_id", group);
						groupObj.create();
						ignoreGroupDesc = false;
					} catch (Exception e) {
						environment.writeException(e);
					}
				} else if (value.startsWith("## GROUPDESC=")) {
					// A description counts only right after a GROUP line and before any blank
					// line.
					if (groupObj == null) {
						continue;
					}
					if (ignoreGroupDesc) {
						continue;
					}

					int idx = value.indexOf('=');
					if (idx < 0) {
						continue;
					}
					groupDesc = value.substring(idx + 1);
					groupDesc = groupDesc.trim();

					groupObj.setValue("propertyGroup_comment", groupDesc);
					groupObj.set();
				} else if (value.startsWith("##")) {
					// other "##" lines are ignored
				} else if (value.startsWith("# PROJECT ") || value.startsWith("# CLASS ")
						|| value.startsWith("# Status images for class ")) {
					// the section headers that LyPropertiesWriter writes are no comment of a key
				} else if (value.charAt(0) == '#') {
					// Consecutive comment lines are joined with VALUE_SEP. For example, "# first"
					// and "# second" give first, then VALUE_SEP, then second. The joined comment
					// goes to the next key line.
					if (comment != null && !comment.equalsIgnoreCase("")) {
						comment = comment + PropertiesDataProvider.VALUE_SEP;
					} else {
						comment = new String();
					}
					value = value.substring(1);
					value = value.trim();
					comment = comment + value;
				} else {
					int idx = value.indexOf('=');
					// the first '=' not escaped ends the key (LyPropertiesWriter escapes a key's backslashes, spaces, '=' and ':')
					while (idx > 0 && value.substring(0, idx).replace("\\\\", "").endsWith("\\")) {
						idx = value.indexOf('=', idx + 1);
					}
					// For a\=b=c the loop steps past the escaped '=' at index 2 to index 4, giving
					// key a=b and value c. An index of 0 (a line starting with '=') or -1 (no
					// unescaped '=') skips the line.
					if (idx <= 0) {
						continue;
					}

					key = value.substring(0, idx).replaceAll("\\\\(.)", "$1");

					// The first occurrence of a key for a language wins across all files of this
					// call, so files earlier in the list take precedence.
					if (addedKey.contains(key + "_" + language)) {
						continue;
					}
					addedKey.add(key + "_" + language);

					value = value.substring(idx + 1);

					// Record layout: optional lang_cls id, key, value, package, optional
					// propertyGroup_cls id, and optional comment, with each of these fields
					// followed by FIELD_SEP. An empty part leaves two separators adjacent.
					StringBuffer values = new StringBuffer();
					if (language != null) {
						values.append("lang_cls");
						values.append(LyObjectId.CLASS_SEP);
						values.append(language);
					}
					values.append(PropertiesDataProvider.FIELD_SEP);
					values.append(key);
					values.append(PropertiesDataProvider.FIELD_SEP);
					value = value.replace('\n', LyTools
							.charFromString(PropertiesDataProvider.VALUE_SEP));

					values.append(value);
					values.append(PropertiesDataProvider.FIELD_SEP);
					values.append(package_str);
					values.append(PropertiesDataProvider.FIELD_SEP);
					if (group != null) {
						values.append("propertyGroup_cls");
						values.append(LyObjectId.CLASS_SEP);
						values.append(group);
					}
					values.append(PropertiesDataProvider.FIELD_SEP);
					if (comment != null) {
						values.append(comment);
					}
					values.append(PropertiesDataProvider.FIELD_SEP);

					lines.addElement(values.toString());

					// Clearing the comment here stops it from attaching to the next key.
					key = null;
					value = null;
					comment = null;
				}
			}
			// Close failures are ignored. The temporary copy is removed for each file, not only at
			// the end.
			try {
				input.close();
			} catch (IOException e) {
			}
			if (tmpFile != null) {
				tmpFile.delete();
			}
		}
		return lines;
	}

	/**
	 * Writing through the connection does nothing and reports success. Files are produced by the
	 * static generateProperties instead.
	 */
	@Override
	public boolean writeFile(LyClass peerClass, Vector<String> lines) {
		return true;
	}

	@Override
	protected boolean writeHeader(LyClass peerClass, PrintWriter ps) {
		return true;
	}

	/**
	 * For example, with _importId org.example.demo, class app_strings and file
	 * app_strings_demo_en_GB.properties, the language is whatever lies between app_strings_demo_
	 * and .properties, here en_GB. Without a matching token, the text after the last '_' is taken:
	 * messages_fr.properties gives fr and x_en_GB.properties gives en_GB, while any other length
	 * gives null.
	 */
	protected String getLanguage(LyClass peerClass, String filename) {
		String foundId = getFileId(filename);
		String language = null;
		if (foundId == null) {

			int idx = filename.lastIndexOf(".properties");
			// A name with no ".properties", or one starting with it, has no language.
			if (idx <= 0) {
				return null;
			}

			language = filename.substring(0, idx);

			idx = language.lastIndexOf("_");
			language = (idx > 0 ? language.substring(idx + 1) : null);

			if (language != null && language.equals("GB")) {
				language = "en_GB";
			} else if (language != null && language.length() != 2) {
				language = null;
			}

		} else {

			String name = peerClass.getName()
					+ "_" + foundId;
			int l = name.length();
			int idx = filename.lastIndexOf(".properties");
			// This assumes the file name starts with className_token. A name with nothing between
			// that prefix and the extension, such as app_strings_demo.properties, yields null.
			if (l < idx - 1) {
				language = filename.substring(l + 1, idx);
				if (language.length() != 0) {
				} else {
					language = null;
				}
			} else {
				language = null;
			}
		}

		return language;
	}

	/**
	 * For importId org.example.demo this lists Class* in the base directory, then Class_org* in
	 * root/org/properties, then Class_example* in root/org/example/properties. Each later list is
	 * inserted at the front, so the deepest package's files are read first and win duplicate keys
	 * in readFile.
	 */
	protected List<String> getFilesName(LyClass peerClass) {
		LyEnvironment environment = _application.getEnvironment();
		Vector<String> result = new Vector<String>();

		String directory = getPath();
		File dir = new File(directory);
		String name = peerClass.getName();
		environment.logInfo("* Listing properties from dir "
				+ dir.getAbsolutePath() + " for " + name);

		if (dir.exists()) {
			result.addAll(Arrays.asList(dir
					.list(new _PropertiesFileFilter(name))));
		}


		// A dotless import id has no package directories to search.
		int pos = _importId.lastIndexOf('.');
		if (pos < 0) {
			return result;
		}

		String packageToImport = _importId.substring(0, pos);
		StringTokenizer st = new StringTokenizer(packageToImport, ".");
		String partialDir = environment.getString().FILE_SEPARATOR;
		while (st.hasMoreTokens()) {
			String id = st.nextToken();
			partialDir = partialDir + id + environment.getString().FILE_SEPARATOR;
			directory = _applicationRootDir;
			directory = directory + partialDir;
			directory = directory + "properties";

			dir = new File(directory);
			if (!dir.exists()) {
				continue;
			}

			name = peerClass.getName();
			name += "_";
			name += id;

			String[] files = dir
					.list(new _PropertiesFileFilter(name));
			if (files != null) {
				result.addAll(0, Arrays.asList(files));
			}
		}
		return result;
	}

	/**
	 * Tokens are tried from last to first, and the first one found anywhere in the name wins. For
	 * org.example.demo and X_demo_fr.properties the result is demo. The match is a plain substring
	 * test and gives null when nothing matches.
	 */
	protected String getFileId(String filename) {
		StringTokenizer st = new StringTokenizer(_importId, ".");
		String foundId = null;
		ArrayList<String> tokens = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			String id = st.nextToken();
			tokens.add(0, id);
		}

		Iterator<String> iter = tokens.iterator();
		while (iter.hasNext()) {
			String id = iter.next();
			if (filename.indexOf(id) >= 0) {
				foundId = id;
				break;
			}
		}
		return foundId;
	}

	/**
	 * A token found in the name maps the file to the whole import id. The first token of a dotted
	 * id has no preceding '.', so org in org.example.demo falls back to LEONARDI_PACKAGE.
	 */
	protected String getPackage(String filename) {
		String fileId = getFileId(filename);
		String packageId = null;
		if (fileId != null) {
			if (_importId.equals(fileId)) {
				packageId = _importId;
			} else {
				int idx = _importId.indexOf("." + fileId);
				if (idx >= 0) {
					packageId = _importId;
				}
			}
		}

		if (packageId != null) {
			return packageId;
		}


		return LEONARDI_PACKAGE;
	}

	/**
	 * A default-package file is looked for directly in the base directory. Other files are looked
	 * for in root/<package with dots as separators>/properties. Returns null unless the file
	 * exists.
	 */
	protected String getFilePath(String filename) {
		LyEnvironment environment = _application.getEnvironment();
		String packageString = getPackage(filename);
		StringBuffer file_path;
		if (packageString.equals(LEONARDI_PACKAGE)) {
			file_path = new StringBuffer(getPath());
			file_path.append(environment.getString().FILE_SEPARATOR);
			file_path.append(filename);
		} else {
			file_path = new StringBuffer(_applicationRootDir);
			file_path.append(environment.getString().FILE_SEPARATOR);
			file_path.append(LyString.replace(packageString, ".", environment
					.getString().FILE_SEPARATOR));
			file_path.append(environment.getString().FILE_SEPARATOR);
			file_path.append("properties");
			file_path.append(environment.getString().FILE_SEPARATOR);
			file_path.append(filename);
		}
		File f = new File(file_path.toString());
		if (!f.exists()) {
			return null;
		}
		return file_path.toString();
	}

	@Override
	protected String getPath() {
		return _baseDirectory;
	}

	/**
	 * Accepts names that start with the given prefix and end in .properties, so the prefix also
	 * matches longer class names.
	 */
	class _PropertiesFileFilter implements FilenameFilter {
		String _filter;

		_PropertiesFileFilter(String filter) {
			_filter = filter;
		}

		public boolean accept(File dir, String name) {
			if (name.startsWith(_filter)
					&& name.endsWith(".properties")) {
				return true;
			}
			return false;
		}
	}

	public static String getPropertiesNameSuffix(LyObject appli) {
		String appliId = (String) appli.getValue("application_id");
		return getPropertiesNameSuffix(appliId);
	}

	/**
	 * Keeps the text after the last '.' and removes accents, so org.example.demo becomes demo.
	 * appliId must not be null.
	 */
	public static String getPropertiesNameSuffix(String appliId) {
		int index = appliId.lastIndexOf('.');
		if (index >= 0) {
			appliId = appliId.substring(index + 1);
		}
		appliId = StudioUtils
				.removeAccents(appliId);
		return appliId;
	}

	/**
	 * Returns null with no session, with no current application when a temporary directory is
	 * asked for, or when the current application object is gone. It also returns null when every
	 * file was written, and otherwise returns the error messages joined by newlines.
	 */
	public static String generateProperties(LyDataSession session,
			LyDataProvider provider, boolean useTempDir) {
		if (session == null) {
			return null;
		}

		LyObjectId applicationObjectId = SessionBehavior
				.getCurrentApplication();
		String applicationId;
		String directory;
		if (applicationObjectId == null) {
			if (useTempDir) {
				return null;
			}
			LyEnvironment environment = session.getEnvironment();
			applicationId = environment.getEnv("APPLICATION_ID");
			directory = environment
					.getEnv("APPLICATION_ROOT_DIR");
			// Without a current application, the directory is APPLICATION_ROOT_DIR followed by the
			// id with dots turned into separators.
			directory = directory
					+ File.separator
					+ applicationId
							.replace(".", File.separator);
		} else {
			LyObject appli = applicationObjectId
					.getLogicalObject();
			if (appli == null) {
				return null;
			}
			directory = (String) appli
					.getValue("application_directory");
			applicationId = (String) appli.getValue("application_id");
			if (useTempDir) {
				directory = StudioUtils
						.getTempDirForApplication(session
								.getEnvironment(), appli);
			}
		}


		String propDirName = directory + File.separator
				+ StudioUtils.PROPERTIES_DIR_NAME;
		File propDir = new File(propDirName);
		if (!propDir.exists()) {
			propDir.mkdirs();
		}

		LyClassInfo lang_cls = session.getApplication()
				.getClassInfo("lang_cls");
		LyObjectList languages = new LyClassWorkSpace(session,
				lang_cls, false);
		LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls
				.getFieldInfo("lang_name");

		String appliId = getPropertiesNameSuffix(applicationId);

		StringBuffer errors = new StringBuffer();
		LyClassInfo classProperty = session.getApplication()
				.getClassInfo("property_cls");
		LyInfoList<LyClassInfo> classes = classProperty
				.getSubClasses(true);
		int n = classes.getSize();
		for (int i = 0; i < n; i++) {
			LyClassInfo classe = classes.getInfo(i);
			// A class is written when a temporary directory is used, when there is no provider, or
			// when the provider reports its peer class as modified.
			if (useTempDir || provider == null
					|| provider.isModified(classe.getPeerClass())) {
				LyClassBinding binding = classe.getBinding();
				if (binding != null) {
					if (ImportApplicationBehavior.STUDIO_APP_PROPERTIES_LOCATION
							.equals(binding.getLocation())) {
						for (int j = 0; j < languages.getSize(); j++) {
							LyObject language = languages.getObject(j);
							LyChoiceValue choiceValue = language
									.getChoiceValue(fieldLang);
							short idx = choiceValue.shortValue();
							LyChoiceOption option = fieldLang
									.getChoiceOption(idx);
							String lang = "_" + option.getId();
							StringBuffer file = new StringBuffer();
							// For binding app_strings, suffix demo and option fr this builds
							// properties/app_strings_demo_fr.properties, which getLanguage parses
							// back to fr.
							file.append(directory).append(File.separator).append(
									StudioUtils.PROPERTIES_DIR_NAME);
							file.append(File.separator).append(
									binding.getBinding());
							file.append('_').append(appliId);
							file.append(lang).append(".properties");
							String error = writePropertyFile(file.toString(),
									session, classe, language);
							if (error != null) {
								errors.append(error).append('\n');
							}
						}
						
						// The file without a language suffix holds the rows that belong to no
						// language.
						StringBuffer file = new StringBuffer();
						file.append(directory).append(File.separator).append(
								StudioUtils.PROPERTIES_DIR_NAME);
						file.append(File.separator).append(binding.getBinding());
						file.append('_').append(appliId);
						file.append(".properties");
						
						String error = writePropertyFile(file.toString(),
								session, classe, null);
						if (error != null) {
							errors.append(error).append('\n');
						}

					}
				}
			}
		}
		if (errors.length() > 0) {
			return errors.toString();
		}
		return null;
	}

	/**
	 * Returns null on success or deletion, and a WARN_CANNOT_WRITE message when the file is
	 * read-only or writing fails.
	 */
	protected static String writePropertyFile(String fileName,
			LyDataSession session, LyClassInfo classe,
			LyObject language) {
		LyFieldInfo fieldId = classe.getFieldInfo("property_id");
		LyFieldInfo fieldGroup = classe.getFieldInfo("property_group");

		LySort sort = new LySort();
		LyApplication application = session.getApplication();
		sort.addCriterion(fieldGroup, true);
		sort.addCriterion(fieldId, true);

		LyObjectList objects;
		// Rows of a language come from that language object's list. Rows of no language come from
		// the noLangFilter workspace, which is sorted by group and then id so each group is
		// written in one run.
		if (language != null) {
			objects = language
					.getList(session, classe, false);
		} else {
			LyFilter filter = (LyFilter) application
					.getInfo("noLangFilter");
			objects = new LyClassWorkSpace(
					session, classe, filter, sort, false);
		}
		boolean deleteFile = false;
		// With no objects, an existing writable file is deleted and nothing is written. A
		// read-only file returns the warning whether or not it has content.
		// (the labels' file of no language kept: it holds the model's names, whatever the labels of no language)
		if (objects.getSize() == 0 && !(language == null && classe.getId() == "app_strings_cls")) {
			deleteFile = true;
		}

		File file = new File(fileName);
		if (file.exists()) {
			if (!file.canWrite()) {
				LyEnvironment env = session.getEnvironment();
				return env
						.getMessage("WARN_CANNOT_WRITE", fileName);
			} else {
				if (deleteFile) {
					file.delete();
				}
			}
		}

		if (deleteFile) {
			return null;
		}


		String lang = null;
		if (language != null) {
			LyChoiceValue cv = language.getChoiceValue("lang_name");
			LyChoiceFieldInfo field = (LyChoiceFieldInfo) cv.getFieldInfo();
			lang = field.getChoiceOption(cv.shortValue()).getId();
		}

		int n = objects.getSize();

		// the value of the file's line (named ATTR_PROPERTY_VALUE): the class's field marked MARK_LANG_DATA_FIELD, else
		// its field made from property_svalue
		LyInfoList<LyFieldInfo> marked = classe.getFieldInfos(LyFieldInfo.getMark("MARK_LANG_DATA_FIELD"));
		LyFieldInfo fieldValue = marked != null && marked.getSize() > 0 ? marked.getInfo(0) : classe.getFieldInfo("property_svalue", false);

		// Strings and images are handed to LyPropertiesWriter through a fresh environment built on
		// the info application's one. The files are written in the directory of fileName, and the
		// environment is freed afterwards.
		if (classe.getId() == "app_strings_cls"
				|| classe.getId() == "app_images_cls") {
			InfoApplication infoApplication = InfoApplication.getInfoApplication();
			LyEnvironment appEnvironment = new LyEnvironment(null, infoApplication
					.getEnvironment(), false);
			String propertiesDir = fileName.substring(0, fileName.lastIndexOf(File.separator));

			LyPropertiesWriter propertiesWriter = new LyPropertiesWriter(infoApplication,
					appEnvironment, propertiesDir);
			boolean strings = classe.getId() == "app_strings_cls"; 
			
			appEnvironment.setSkinAndLanguage(null, lang);
			LyInfoList<LyInclude> includes = infoApplication
							.getInfoList(LyInclude.class);
			int l, nbIncludes = includes == null ? 0 : includes.getSize();
			LyInclude includeInfo;
			
			for (int i = 0; i < n; i++) {
				LyObject o = objects.getObject(i);
				String key = (String) o.getValue(fieldId);
				String value = (String) o.getValue(fieldValue);
				// A null value is dropped from the file of no language but is written empty in a
				// language file, so the key still exists for that language.
				if (value == null) {
					if (lang == null) {
						continue;
					}
					value = "";
				}
				if (strings) {
					appEnvironment.putString(key, value);
					if (o.getValue("property_comment") != null) {
						propertiesWriter.putComment(key, (String) o.getValue("property_comment"));
					}
				} else {
					appEnvironment.putImage(key, value);
				}
			}
			// the includes' texts after the lines' values (loaded before, they were lost while the lines were read)
			for (l = 0; l < nbIncludes; l++) {
				includeInfo = includes.getInfo(l);
				includeInfo.loadExtraLanguage(appEnvironment);
			}
			if (strings) {
				propertiesWriter.writeStringsProperties(lang);
			} else {
				propertiesWriter.writeImagesProperties();
			}
			appEnvironment.free();
			return null;
		}

		LyFieldInfo fieldComment = classe.getFieldInfo("property_comment");
		LyClassInfo groupClassInfo = application
				.getClassInfo("propertyGroup_cls");
		LyFieldInfo groupName = groupClassInfo
				.getFieldInfo("propertyGroup_id");
		LyFieldInfo groupDesc = groupClassInfo
				.getFieldInfo("propertyGroup_comment");
		LyObject currentGroup = null;
		FileOutputStream output = null;
		PrintWriter writer = null;

		try {
			output = new FileOutputStream(file);

			String charset = application.getEnvironment().getCharset(lang,
					false);
			try {
				writer = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(output, charset)), false);
			} catch (UnsupportedEncodingException e) {
				writer = new PrintWriter(output);
			}
			for (int i = 0; i < n; i++) {
				LyObject o = objects.getObject(i);

				LyObjectId groupId = (LyObjectId) o.getValue(fieldGroup);

				LyObject group = (groupId == null ? null
						: groupId.getLogicalObject());
				// A header is written whenever a row's group object differs from the previous
				// row's. Leaving a group writes a blank line, which readFile takes as the end of
				// the group.
				if (group != null && group != currentGroup) {
					writer.write('\n');
					writer.write("## GROUP=");
					writer.write((String) group.getValue(groupName));
					writer.write('\n');
					if ((String) group.getValue(groupDesc) != null) {
						writer.write("## GROUPDESC=");
						writer.write((String) group.getValue(groupDesc));
						writer.write('\n');
					}
					currentGroup = group;
				} else if (group == null && currentGroup != null) {
					currentGroup = null;
					writer.write('\n');
				}
				String value = (String) o.getValue(fieldComment);
				if (value != null) {
					writer.write("# ");
					// Each line of a multi-line comment gets its own "# ", and readFile joins them
					// back with VALUE_SEP.
					writer.write(StudioUtils.substitute(value, '\n', "\n# "));
					writer.write('\n');
				}
				writer.write((String) o.getValue(fieldId));
				writer.write('=');
				value = (String) o.getValue(fieldValue);
				if (value != null) {
					value = StudioUtils.substitute(value, '\n', "\\n");
					value = StudioUtils.substitute(value, '\t', "\\t");
					if (!"UTF-8".equals(charset.toUpperCase())) {
						value = StudioUtils.substitute(value,
								'\u20ac', "\\u20AC");
					}
					writer.write(value);
				}

				writer.write('\n');
			}
			writer.close();

			// This is the counterpart of readFile's decoding: when an encoding charset is
			// configured, the written file is re-encoded in place.
			String encodeCharset = application.getEnvironment().getCharset(lang, true);
			if (encodeCharset != null) {
				LyFileTools.encodeFile(application.getEnvironment(), encodeCharset,
						fileName, fileName);
			}

		} catch (Exception e) {
			// Closing the writer also closes the stream; the stream alone is closed only if the
			// writer was never built.
			if (writer != null) {
				writer.close();
			} else if (output != null) {
				try {
					output.close();
				} catch (IOException ex) {
				}
			}
			e.printStackTrace();
			LyEnvironment env = session.getEnvironment();
			return env
					.getMessage("WARN_CANNOT_WRITE", fileName);
		}
		return null;
	}

}
