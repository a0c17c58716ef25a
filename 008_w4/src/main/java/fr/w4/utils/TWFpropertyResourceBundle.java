package fr.w4.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

/**
 * Wraps a property resource bundle to get resources.
 */

public class TWFpropertyResourceBundle {

	private PropertyResourceBundle bundle;

	/**
	 * Instanciates a new TWFpropertyResourceBundle with resources located in the given file path.
	 * 
	 * @param fileName
	 *            fileName pathname of resources
	 */
	public TWFpropertyResourceBundle(String fileName)
		throws IOException, FileNotFoundException {
		FileInputStream inputStream = new FileInputStream(fileName);
		try {
			bundle = new PropertyResourceBundle(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Instanciates a new TWFpropertyResourceBundle with resources available in the given input stream.
	 * 
	 * @param inputStream
	 *            inputStream stream with resources
	 */
	public TWFpropertyResourceBundle(InputStream inputStream)
		throws IOException {
		bundle = new PropertyResourceBundle(inputStream);
	}

	/**
	 * Instanciates a new TWFpropertyResourceBundle wrapping the given bundle.
	 * 
	 * @param aPropertyResourceBundle
	 *            the wrapped resource bundle.
	 */
	public TWFpropertyResourceBundle(PropertyResourceBundle aPropertyResourceBundle)
		throws IOException {
		bundle = aPropertyResourceBundle;
	}

	/**
	 * Returns the object associated to the given key. Contrarily to #handleGetObject(String), this method may absorb the eventual
	 * exception #MissingResourceException.
	 * 
	 * @return java.lang.Object
	 * @param key
	 *            name of information asked
	 */
	public Object getObjectValue(String key) {
		Object retour = null;
		if ((key != null)) {
			try {
				retour = bundle.getObject(key);
			} catch (MissingResourceException mre) {}
		}
		return retour;
	}

	/**
	 * Returns the string associated to the given key. This method absorbs the eventual exception MissingResourceException.
	 * 
	 * @return java.lang.String
	 * @param key
	 *            name of information asked
	 */
	public String getStringValue(String key) {
		String retour = null;
		if ((key != null)) {
			try {
				retour = bundle.getString(key);
			} catch (MissingResourceException mre) {}
		}
		return retour;
	}

	/**
	 * Returns the string array associated to the given key. This method absorbs the eventual exception MissingResourceException.
	 * 
	 * @return java.lang.String[]
	 * @param key
	 *            name of information asked
	 */
	public String[] getStringValues(String key) {
		String retour[] = null;
		if ((key != null)) {
			try {
				retour = bundle.getStringArray(key);
			} catch (MissingResourceException mre) {}
		}
		return retour;
	}

	/**
	 * Returns the object associated to the given key, as given by the wrapped bundle's handleGetObject.
	 * 
	 * @return java.lang.Object
	 * @param key
	 *            name of information asked
	 */
	public Object handleGetObject(String key) {
		return bundle.handleGetObject(key);
	}

	/**
	 * Returns the keys of the resources.
	 * 
	 * @return java.util.Enumeration
	 */
	public Enumeration getKeys() {
		return bundle.getKeys();
	}

	/**
	 * Returns local associated to the resources bundle.
	 * 
	 * @return java.util.Locale
	 */
	public Locale getLocale() {
		return bundle.getLocale();
	}

	/**
	 * Returns the object associated to the given key. This method delegates to the wrapped bundle.
	 * 
	 * @return java.lang.Object
	 * @param key
	 *            name of information asked
	 */
	public final Object getObject(String key) {
		return bundle.getObject(key);
	}

	/**
	 * Returns the string associated to the given key. This method delegates to the wrapped bundle.
	 * 
	 * @return java.lang.String
	 * @param key
	 *            name of information asked
	 */
	public String getString(String key) {
		return bundle.getString(key);
	}

	/**
	 * Returns the string array associated to the given key. This method delegates to the wrapped bundle.
	 * 
	 * @return java.lang.String[]
	 * @param key
	 *            name of information asked
	 */
	public String[] getStringArray(String key) {
		return bundle.getStringArray(key);
	}
}
