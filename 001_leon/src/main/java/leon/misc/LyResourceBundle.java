package leon.misc;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * Base of the resource containers of an environment (strings, messages, images, colors, fonts,
 * files, resources). A bundle reads the files "&lt;id as path&gt;/properties/&lt;name&gt;.properties",
 * then "&lt;name&gt;_&lt;skin&gt;", "&lt;name&gt;_&lt;language&gt;" and "&lt;name&gt;_&lt;language&gt;_&lt;country&gt;",
 * then the same with "&lt;name&gt;_&lt;last part of the id&gt;" (the studio's labels of an application)
 * (each one overriding the keys of the former) from the class path of its environment. A key
 * missing here is searched in the parent bundle, built on the parent environment.
 */
public abstract class LyResourceBundle {
	public static final String __VERSION = "$Id: LyResourceBundle.java $";

	/**
	 * When true, only upper case keys are translated.
	 */
	public static final boolean UPPER_CASE_KEYS_ONLY = false;

	/**
	 * Live bundles.
	 */
	private static final ArrayList<LyResourceBundle> _bundles = new ArrayList<LyResourceBundle>();

	/**
	 * Properties files already read, by class loader (an application opened again has a new one, reading the labels
	 * saved since) and path (a missing file maps to an empty table).
	 */
	private static final WeakHashMap<ClassLoader, HashMap<String, Properties>> _files = new WeakHashMap<ClassLoader, HashMap<String, Properties>>();

	protected LyEnvironment _environment;

	protected String _name;

	protected Locale _locale;

	protected String _skin;

	protected LyResourceBundle _parent;

	/**
	 * Keys of this level.
	 */
	protected Hashtable<String, String> _values = new Hashtable<String, String>();

	/**
	 * Constructor: reads the files of the bundle and builds the parent bundle.
	 */
	protected LyResourceBundle(LyEnvironment environment, String name, Locale locale, String skin) {
		_environment = environment;
		_name = name;
		_locale = locale;
		_skin = skin;
		if (environment == null) {
			return;
		}
		load();
		_parent = buildParentBundle();
		if (_parent != null && _parent._environment == null) {
			_parent = null;
		}
		synchronized (_bundles) {
			_bundles.add(this);
		}
	}

	/**
	 * Builds the parent bundle, on the parent environment; null when there is none.
	 */
	protected abstract LyResourceBundle buildParentBundle();

	private void load() {
		String id = _environment.getId();
		if (id == null) {
			return;
		}
		String base = LyString.replace(id, ".", "/") + "/properties/" + _name;
		ArrayList<String> paths = new ArrayList<String>();
		// then the files the studio writes for the application, "<name>_<last part of the id>[_<language>]"
		for (String name : new String[] {base, base + "_" + id.substring(id.lastIndexOf('.') + 1)}) {
			paths.add(name);
			if (_skin != null && _skin.length() > 0 && name == base) {
				paths.add(name + "_" + _skin);
			}
			if (_locale != null && _locale.getLanguage().length() > 0) {
				paths.add(name + "_" + _locale.getLanguage());
				if (_locale.getCountry().length() > 0) {
					paths.add(name + "_" + _locale.getLanguage() + "_" + _locale.getCountry());
				}
			}
		}
		for (String path : paths) {
			Properties properties = readFile(path + ".properties");
			for (String key : properties.stringPropertyNames()) {
				_values.put(key, properties.getProperty(key));
			}
		}
	}

	private Properties readFile(String path) {
		synchronized (_files) {
			HashMap<String, Properties> files = _files.computeIfAbsent(_environment.getClassLoader(), loader -> new HashMap<String, Properties>());
			Properties properties = files.get(path);
			if (properties == null) {
				properties = new Properties();
				InputStream input = _environment.getResourceAsStream(path, null);
				if (input != null) {
					try {
						properties.load(new java.io.InputStreamReader(input, LyString.DEFAULT_CHARSET));
					} catch (Exception e) {
						_environment.writeException(e);
					} finally {
						LyString.closeInput(input);
					}
				}
				files.put(path, properties);
			}
			return properties;
		}
	}

	/**
	 * Value of the key, searched in the parent bundles when missing here; null when unknown.
	 */
	public String get(String key) {
		if (key == null) {
			return null;
		}
		String value = _values.get(key);
		if (value == null && _parent != null) {
			value = _parent.get(key);
		}
		return value;
	}

	/**
	 * Sets the value of the key at this level.
	 */
	public void put(String key, String value) {
		if (value == null) {
			_values.remove(key);
		} else {
			_values.put(key, value);
		}
	}

	/**
	 * Removes the key from this level.
	 */
	public void remove(String key) {
		_values.remove(key);
	}

	/**
	 * True when the key is defined at this level.
	 */
	public boolean hasKey(String key) {
		return key != null && _values.containsKey(key);
	}

	/**
	 * True when the key is defined here or in a parent bundle.
	 */
	public boolean containsKey(String key) {
		return hasKey(key) || (_parent != null && _parent.containsKey(key));
	}

	/**
	 * True when the key is defined here or, when checkAll is true, in a parent bundle.
	 */
	public boolean checkKey(String key, boolean checkAll) {
		return checkAll ? containsKey(key) : hasKey(key);
	}

	/**
	 * Keys of this level or, when all is true, of the parent bundles too (each once).
	 */
	public Enumeration<String> getKeys(boolean all) {
		return getKeyList(all).elements();
	}

	public Vector<String> getKeyList(boolean all) {
		Vector<String> keys = new Vector<String>(_values.keySet());
		if (all && _parent != null) {
			for (String key : _parent.getKeyList(true)) {
				if (!_values.containsKey(key)) {
					keys.add(key);
				}
			}
		}
		return keys;
	}

	/**
	 * Clears the caches of the values computed from the keys; the base holds none.
	 */
	public void clearCache() {
	}

	/**
	 * Frees the bundle.
	 */
	public void free() {
		synchronized (_bundles) {
			_bundles.remove(this);
		}
		_values = new Hashtable<String, String>();
		_parent = null;
	}

	/**
	 * Environments having a live bundle whose environment is a son of the given one.
	 */
	public static ArrayList<LyEnvironment> getSonEnvironments(LyEnvironment env) {
		ArrayList<LyEnvironment> sons = new ArrayList<LyEnvironment>();
		synchronized (_bundles) {
			for (LyResourceBundle bundle : _bundles) {
				LyEnvironment e = bundle._environment;
				if (e != null && e != env && e.getParent() == env && !sons.contains(e)) {
					sons.add(e);
				}
			}
		}
		return sons;
	}

	/**
	 * Forgets the bundles of the environment, or all the bundles and the files read when null.
	 */
	public static void removeBundles(Object environment) {
		synchronized (_bundles) {
			if (environment == null) {
				_bundles.clear();
				synchronized (_files) {
					_files.clear();
				}
			} else {
				for (int i = _bundles.size() - 1; i >= 0; i--) {
					if (_bundles.get(i)._environment == environment) {
						_bundles.remove(i);
					}
				}
			}
		}
	}
}
