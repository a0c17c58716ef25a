package eu.w4.ac.util;

import java.io.File;
import java.util.StringTokenizer;

import leon.data.LyObject;
import leon.misc.LyEnvironment;

/**
 * 
 *  Utility methods for ids, versions and application structure checks.
 *
 */
public class CompatibilityUtils {
	

	/**
	 * Generate an id for the metamodel syntax
	 * @param id id
	 * @return id
	 * */
	public static String lyMetaModelGetValidId(String id) {
		if (id == null || id.length() == 0) {
			// A null or empty id becomes "id". Any other input keeps its length, because each
			// character is either replaced or kept.
			id = "id";
		}
		// The text is lowercased before the accent mapping, so uppercase accented letters are
		// caught too. For example, "Été 1" becomes "ete_1".
		String validId = id.toLowerCase().trim();		
		int i = 0;
		int n = validId.length();
		
		char[] chars = validId.toCharArray();
		// These strings are used only as character sets through indexOf, not as regular
		// expressions, so the backslash itself also becomes '_'.
		String regExpPonct1 = "\\.+-/=\u00b0<>!?:;,|\u00a3\u00a4\u00b5%`~\u00b2";
		String regExpPonct2 = "\\*\\#&$\\(\\){}\\]'\"";
		
		for (i = 0; i < n; i++) {
			if (chars[i] == '\u00e0' || chars[i] == '\u00e2' || chars[i] == '\u00e4') {
				chars[i] = 'a';	
			} else if (chars[i] == '\u00e9' || chars[i] == '\u00e8' || chars[i] == '\u00ea'|| chars[i] == '\u00eb') {
				
				chars[i] = 'e';
			} else if (chars[i] == '\u00f4' || chars[i] == '\u00f6' || chars[i] == '\u00f5') {
				
				chars[i] = 'o';
			} else if (chars[i] == '\u00ee' || chars[i] == '\u00ef') {
				
				chars[i] = 'i';
			} else if (chars[i] == '\u00f9' || chars[i] == '\u00fc') {
				
				chars[i] = 'u';
			} else if (chars[i] == '\u00e7') {
				
				chars[i] = 'c';
			} else if (chars[i] == ' '){
				
				chars[i] = '_';
			} else if (regExpPonct1.indexOf(chars[i])>=0) {
				
				chars[i] = '_';
			} else if (regExpPonct2.indexOf(chars[i])>=0) {
				
				chars[i] = '_';
				
			}
		}
		
		return String.copyValueOf(chars);
	}
	
	/**
	 * Returns a valid class/field id from an original id. This method checks the
	 * name does not contains non alpha-numeric chars. The "forbidden" chars
	 * but dots will be replaced by the '_' char.
	 * @param id The original id
	 * @return The valid id
	 */
	public static String studioUtilsGetValidId(String id) {
		// check if the id is null or blank
		if(id == null || id.trim().length() == 0) {
			return null;
		}
		
		// check if the name start with a digit
		char firstChar = id.charAt(0);
		// The digit test is made on the untrimmed id. For example, "2 Foo-bar" becomes
		// "id_2_Foo_bar".
		if(Character.isDigit(firstChar)) {
			id = "id_" + id;
		}
		
		// check if the name contains chars unsopported like space or others
		char[] chars = id.toCharArray();
		StringBuffer finalId = new StringBuffer();
		int size = chars.length;
		for(int i=0; i<size; i++) {
			char c = chars[i];
			// Character.isLetterOrDigit accepts any Unicode letter, so accented letters are kept.
			// Dots are also kept.
			if(Character.isLetterOrDigit(c) || c == '_' || c == '.') {
				finalId.append(c);
			}
			else {
				finalId.append('_');
			}
		}
		return finalId.toString();
	}
	
	/**
	 * Tells whether the application uses the old structure, that is
	 * without a lib directory
	 * @param applicationPath The application path
	 * @return True if the old structure is used
	 */
	public static boolean isOldVersion(String applicationPath) {
		
		// build used path
		File applicationFile = new File(applicationPath);
		String libPath = applicationFile.getAbsolutePath() + File.separator + "lib";
		
		File libFile = new File(libPath);
		// A missing path, or a "lib" entry that is a plain file, also counts as the old structure.
		if(libFile.exists() && libFile.isDirectory()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Transform a version string like 1.2.3 into an array of numbers. The
	 * separator is the standard dot.
	 * 
	 * @param version
	 *            The specification version like 1.2.3
	 * @return The numbers of the version
	 */
	private static int[] parseVersion(String version) {
		// StringTokenizer skips empty parts, so "1..2" gives [1, 2]. A part that is not numeric,
		// such as "2-beta", throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(version, ".");
		int[] result = new int[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			String digit = st.nextToken();
			result[i] = Integer.parseInt(digit);
			i++;
		}
		return result;
	}
	
	/**
	 * Checks whether the leon jar is outdated. The decision is made on the
	 * "Specification-Version" manifest entry.
	 * 
	 * @param env
	 *            The environment
	 * @param sourceJar
	 *            The source jar file
	 * @param referenceJar
	 *            The reference jar file
	 * @return Returns null if the jar is not outdated, otherwise the version
	 *         strings from the two jars. The first element is from the source
	 *         jar, the second from the reference one.
	 */
	public static String[] isLeonJarOutdated(LyEnvironment env, String sourceJar,
			String referenceJar) {
		String appVersion = FileUtils.getJarManifestEntry(env, sourceJar,
				"Specification-Version");
		String installVersion = FileUtils.getJarManifestEntry(env, referenceJar,
				"Specification-Version");

		// A missing manifest entry in either jar is reported as not outdated.
		if (appVersion == null || installVersion == null) {
			return null;
		}

		String[] result = new String[2];

		int[] appDigit = parseVersion(appVersion);
		int[] installDigit = parseVersion(installVersion);

		result[0] = appVersion;
		result[1] = installVersion;

		// versions with a different number of parts (ie: app 1.2, inst 1.2.0)
		if (appDigit.length != installDigit.length) {
			return result;
		}

		// compare digits. the first outdated part get it the jar outdated
		for (int i = 0; i < appDigit.length; i++) {
			// The first part that differs decides. "1.3.0" against "1.2.9" returns null, "1.2.3"
			// against "1.2.4" returns both strings, and equal versions return null.
			if (appDigit[i] > installDigit[i]) {
				return null;
			}
			else if (installDigit[i] > appDigit[i]) {
				return result;
			}
		}

		return null;
	}
	
	/**
	 * Method that tests if imported application is a W4 Application.
	 * 
	 * @param newApplication
	 *            The new application
	 * 
	 * @return true if the application is an W4 Application, false otherwise
	 */
	public static boolean isW4Application(LyObject newApplication) {
		String path = (String) newApplication.getValue("application_directory");
		String sourceJar = path + File.separator + "lib" + File.separator + "w4_appmodel.jar";

		File sourceFile = new File(sourceJar);
		if (sourceFile.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Method that tests if imported application is a CMS Application.
	 * 
	 * @param newApplication
	 *            The new application
	 * 
	 * @return true if the application is a CMS Application, false otherwise
	 */
	public static boolean isCMSApplication(LyObject newApplication) {
		String path = (String) newApplication.getValue("application_directory");
		String sourceJar = path + File.separator + "lib" + File.separator + "w4_cmsmodel.jar";

		File sourceFile = new File(sourceJar);
		if (sourceFile.exists()) {
			return true;
		} else {
			return false;
		}
	}
}
