package eu.w4.store.solution;

import eu.w4.common.Version;

/**
 * Product properties
 * 
 * This class provides a consolidated way to access product properties :
 * <li>Build properties
 * <li>Library version properties
 * 
 *
 */
public abstract class ProductProperties {

	/**
	 * Private constructor.<br/>
	 * Properties must be accessed through <code>static</code> methods.
	 */
	private ProductProperties() {
	}

	/**
	 * @return <code>true</code> if the application is an official build
	 */
	public static boolean isOfficial() {
		// Hard-coded, so every caller sees an official build; nothing at runtime can make this
		// false.
		return true;
	}

	/**
	 * @return the application version
	 */
	public static Version getVersion() {
		// Returns a new Version on each call. Keep it equal to the version inside getFullVersion
		// and to both library minimum versions when changing it.
		return new Version("8.9.0.0");
	}

	/**
	 * @return application full version is something like that
	 *         '&lt;@(#) Product &lt;version&gt; (WBV Version) - Java&gt;'
	 */
	public static String getFullVersion() {
		// A fixed literal that repeats the product name and version; it does not follow getVersion
		// or getFullName if those change.
		return "<@(#) W4 Store 8.9.0.0 (2012.46) - Java>";
	}

	/**
	 * @return full product name
	 */
	public static String getFullName() {
		return "W4 Store";
	}

	/**
	 * @return product short name
	 */
	public static String getShortName() {
		return "W4 Store";
	}

	/**
	 * @return product name with no space
	 */
	public static String getNameNoSpace() {
		return "w4Store";
	}

	/**
	 * Core Library Minimum Version property
	 * 
	 * @return application core library minimum version
	 */
	public static Version getProductCoreLibraryMinimumVersion() {
		// Same value as getVersion.
		return new Version("8.9.0.0");
	}

	/**
	 * Product Client Library Minimum Version property
	 * 
	 * @return application client library minimum version
	 */
	public static Version getProductClientLibraryMinimumVersion() {
		return new Version("8.9.0.0");
	}

	/**
	 * <pre>
	 * &lt;full version&gt;
	 * &lt;full name&gt; &lt;version&gt;
	 * Product core library minimum version: &lt;Product core library minimum version&gt;
	 * Product client library minimum version: &lt;Product client library minimum version&gt;
	 * </pre>
	 * 
	 * @return a printable representation of {@link ProductProperties}
	 */
	public static String getPrintableProperties() {
		// Each appended line ends with "\n", and printProperties prints with println, so the
		// printed output ends with an empty line.
		StringBuilder message = new StringBuilder();
		message.append(getFullVersion() + "\n");
		message.append(getFullName() + " " + getVersion() + "\n");
		message.append("Product core library minimum version: " + getProductCoreLibraryMinimumVersion() + "\n");
		message.append("Product client library minimum version: " + getProductClientLibraryMinimumVersion() + "\n");
		return message.toString();
	}

	/**
	 * Print properties with System.out
	 */
	public static void printProperties() {
		System.out.println(getPrintableProperties());
	}
}
