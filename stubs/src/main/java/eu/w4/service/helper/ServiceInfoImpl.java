// Stand-in for eu.w4.service.helper.ServiceInfoImpl (no registry serves it): only the members the
// engine calls.
package eu.w4.service.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers of the service descriptions.
 */
public abstract class ServiceInfoImpl {

	/**
	 * Default value marking a string parameter edited on several lines.
	 */
	public static final String STRING_MULTI_LINE_DEFAULT_VALUE = "\n";

	/**
	 * Name of the resource bundle holding the translations of the names and messages of the
	 * services.
	 */
	static final String BUNDLE = "eu.w4.service.translations";

	/**
	 * The translation of the key in the locale, the key itself when there is none.
	 */
	public static String getTranslation(String key, Locale locale) {
		if (key == null) {
			return null;
		}
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale);
			return bundle.containsKey(key) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
