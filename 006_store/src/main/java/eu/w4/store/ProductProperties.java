package eu.w4.store;

import eu.w4.common.Version;

/**
 * Product properties.
 */
public abstract class ProductProperties {

	/**
	 * An abstract class whose only constructor is private cannot be instantiated or extended from
	 * another file, so only the static accessors are usable.
	 */
	private ProductProperties() {}


	/**
	 * Tells whether this version is an official release or not.
	 *
	 * @return <code>true</code> for an official release, <code>false</code> for unofficial
	 */
	public static boolean isOfficial() {
		// Hard-coded, so every build of this class reports itself as an official release.
		return true;
	}


	/**
	 * Builds a new Version object on each call rather than sharing one instance.
	 */
	public static Version getVersion() {
		return new Version("8.9.0.0");
	}


	/**
	 * Free-form banner string; unlike getVersion it is returned as text and never parsed into a
	 * Version.
	 */
	public static String getFullVersion() {
		return "<@(#) W4 Store 8.9.0.0 (2012.46) - Java>";
	}


	public static String getFullName() {
		return "W4 Store";
	}


	public static String getShortName() {
		return "W4 Store";
	}


	/**
	 * Same words as getShortName, with the space removed and the first letter lower-cased ("W4
	 * Store" gives "w4Store").
	 */
	public static String getNameNoSpace() {
		return "w4Store";
	}


	public static String getInstallerSoftwareHomeDirectoryName() {
		return "softwareHome";
	}


	/**
	 * Printed by getPrintableProperties next to the client library minimum; both values are
	 * currently equal.
	 */
	public static Version getCommonCoreLibraryMinimumVersion() {
		return new Version("0.0.39.0");
	}


	public static Version getCommonClientLibraryMinimumVersion() {
		return new Version("0.0.39.0");
	}


	/**
	 * Create a printable text with the product properties.
	 *
	 * @return a printable text with properties
	 */
	public static String getPrintableProperties() {
		StringBuilder message = new StringBuilder();

		// Four lines, each ending in a newline: the banner, then name and version, then the two
		// library minimums.
		message.append(getFullVersion() + "\n");
		message.append(getFullName() + " " + getVersion() + "\n");
		message.append("Common core library minimum version: " + getCommonCoreLibraryMinimumVersion() + "\n");
		message.append("Common client library minimum version: " + getCommonClientLibraryMinimumVersion() + "\n");

		return message.toString();
	}


	/**
	 * Print the properties using the system out.
	 */
	public static void printProperties() {
		// println adds its own line break after the trailing newline of the text, so the output
		// ends with an empty line.
		System.out.println(getPrintableProperties());
	}

}
