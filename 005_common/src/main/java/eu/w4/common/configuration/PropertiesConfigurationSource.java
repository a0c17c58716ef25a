/*
 * Reads line-based key/value configuration files, found in lookup directories or on the class
 * path, into two maps: one from companion files whose names carry a default suffix, and one from
 * the named files and their includes. load walks the configured file names in order. For each name
 * it loads the default companion first and then the file itself. A file may pull in more files
 * with @include and change its list separator with @valuesSeparator. Each key keeps separate lists
 * for plain assignment, += additions and -= removals, and getValues merges them at lookup time,
 * layering the named files over the defaults and both over the caller's fallback values.
 */
package eu.w4.common.configuration;

import eu.w4.common.exception.UncheckedException;
import eu.w4.common.log.Logger;
import eu.w4.common.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class PropertiesConfigurationSource implements ConfigurationSource {
	/**
	 * Operator that produced a stored list: BASE for "=", APPEND for "+=", REMOVE for "-=".
	 */
	private enum State {BASE, APPEND, REMOVE}

	public static final String VALUES_SEPARATOR = ",";

	/**
	 * The trailing space means the directive must begin the line and be followed by a space before
	 * the file name.
	 */
	private static final String INCLUDE_INSTRUCTION = "@include ";
	private static final String VALUES_SEPARATOR_INSTRUCTION = "@valuesSeparator";

	/**
	 * Created on first use by getLogger.
	 */
	private Logger _logger;
	/**
	 * Filled from default-suffix files (and their includes), keyed by property key and then by
	 * State.
	 */
	private Map<String, Map<State, List<String>>> _defaultProperties = new HashMap<String, Map<State, List<String>>>();
	/**
	 * Filled from the named files and their includes; at lookup these entries are merged over the
	 * defaults.
	 */
	private Map<String, Map<State, List<String>>> _properties = new HashMap<String, Map<State, List<String>>>();

	private Logger getLogger() {
		if (this._logger == null) {
			this._logger = LoggerFactory.getLogger(PropertiesConfigurationSource.class.getName());
		}
		return this._logger;
	}

	/**
	 * @see ConfigurationSource#load(Configuration)
	 */
	public boolean load(Configuration configuration) {
        // Get default properties file name suffix
        String defaultFileNameSuffix = configuration.getValue(ConfigurationConfigurationParameter.PROPERTIES_SOURCE__DEFAULT_FILE_NAME_SUFFIX);
        // Get lookup directories from configuration
        List<String> lookupDirectoryNames = configuration.getValues(ConfigurationConfigurationParameter.PROPERTIES_SOURCE__LOOKUP_DIRECTORIES);
        // Get file names to load
        List<String> fileNames = configuration.getValues(ConfigurationConfigurationParameter.PROPERTIES_SOURCE__FILE_NAMES);
		// Get current directory
		String startupPath = System.getProperty("user.dir");
		// Lookup directory names are tried relative to this directory before being tried as given.
		File startupDirectory = new File(startupPath);
		// Create list of loaded default properties file
		List<String> loadedDefaultFileNames = new ArrayList<String>();
		// Include guards: a name already in these lists is not included again during this load.
		List<String> loadedFileNames = new ArrayList<String>();
		// Remember which top-level file first recorded each key, so later lines under the same top
		// file can merge into that entry.
		Map<String, String> keyPerDefaultFile = new HashMap<String, String>();
		Map<String, String> keyPerFile = new HashMap<String, String>();
		// Load files in order
		for (String fileName : fileNames) {
			// The name is passed both as the top file and as the file to read; includes keep this
			// top file name.
			boolean success = loadFile(configuration, lookupDirectoryNames, startupDirectory, defaultFileNameSuffix, loadedDefaultFileNames,
                    loadedFileNames, fileName, fileName, keyPerDefaultFile, keyPerFile, this._defaultProperties, this._properties);
			// Stops at the first failure; files loaded before it stay in the maps.
			if (!success) {
				return false;
			}
		}

		return true;
	}

	/**
	 * @see ConfigurationSource#getKeys()
	 */
	public Set<String> getKeys() {
		// Union of both maps, so a key set only in a default file is still listed.
		Set<String> keys = new HashSet<String>();
		keys.addAll(this._defaultProperties.keySet());
		keys.addAll(this._properties.keySet());
		return keys;
	}

	/**
	 * @see ConfigurationSource#getValues(java.lang.String, java.util.List)
	 */
	public List<String> getValues(String key, List<String> defaultValues) throws ConfigurationKeyNotFoundException {
		Map<State, List<String>> defaultValuesByState = this._defaultProperties.get(key);
		Map<State, List<String>> valuesByState = this._properties.get(key);
		// With no entry in the named files, only the default entry (if any) is resolved against
		// the caller's fallback.
		if (valuesByState == null) {
			if (defaultValuesByState == null) {
				throw new ConfigurationKeyNotFoundException("Configuration key ["
                        + key + "] was not found");
			}
			return getValues(key, defaultValuesByState, defaultValues);
		} else {
			List<String> mergedDefaultValues = null;
			// The default entry is resolved first and its result becomes the fallback for the
			// named-file entry. Example: default "x=a,b", then "x+=c" and "x-=a" give [a,b], then
			// [b], then [b,c].
			if (defaultValuesByState != null) {
				mergedDefaultValues = getValues(key, defaultValuesByState, defaultValues);
			} else {
				mergedDefaultValues = defaultValues;
			}
			return getValues(key, valuesByState, mergedDefaultValues);
		}
	}

	/**
	 * Resolves one key's state map against a fallback list, always returning a new list so stored
	 * lists are never exposed.
	 */
	private List<String> getValues(String key, Map<State, List<String>> values, List<String> defaultValues)
			throws ConfigurationKeyNotFoundException {
		List<String> baseValues = values.get(State.BASE);
		List<String> appendValues = values.get(State.APPEND);
		List<String> removeValues = values.get(State.REMOVE);

		// A plain assignment wins: the REMOVE list is not consulted here, and removals only took
		// effect on APPEND entries while parsing.
		if (baseValues != null) {
			List<String> result = new ArrayList<String>(baseValues);
			if (appendValues != null) {
				result.addAll(appendValues);
			}
			return result;
		}
		// With no BASE, the fallback is filtered by removals and then extended; removeAll drops
		// every matching occurrence.
		if (appendValues != null) {
			if (defaultValues != null) {
				// Append to default values
				List<String> result = new ArrayList<String>(defaultValues);
				if (removeValues != null) {
					result.removeAll(removeValues);
				}
				result.addAll(appendValues);
				return result;
			} else {
				// Return append values
				return new ArrayList<String>(appendValues);
			}
		}
		// Removals alone need a fallback to act on; without one the key counts as absent.
		if (removeValues != null) {
			if (defaultValues != null) {
				// Remove from default values
				List<String> result = new ArrayList<String>(defaultValues);
				result.removeAll(removeValues);
				return result;
			} else {
				throw new ConfigurationKeyNotFoundException("Configuration key ["
                        + key + "] was not found");
			}
		}
		// Reached only when the map holds no state at all.
		throw new UncheckedException("Unexpected state");
	}

	private String getDefaultFileName(String fileName, String defaultFileNameSuffix) {
		String defaultFileName;
		// The suffix goes before the last dot: "app.properties" with "-default" gives
		// "app-default.properties", and "app" gives "app-default".
		int dotIndex = fileName.lastIndexOf('.');
		if (dotIndex < 0) {
			defaultFileName = fileName + defaultFileNameSuffix;
		} else {
			defaultFileName = fileName.substring(0, dotIndex) + defaultFileNameSuffix
                    + fileName.substring(dotIndex);
		}
		return defaultFileName;
	}

	/**
	 * Loads the default companion and then the file itself; the default pass uses the default
	 * lists and maps in both slots, so its includes also land in the default map.
	 */
	private boolean loadFile(Configuration configuration, List<String> lookupDirectoryNames, File startupDirectory,
			String defaultFileNameSuffix, List<String> loadedDefaultFileNames,
            List<String> loadedFileNames, String topFileName, String fileName,
            Map<String, String> keyPerDefaultFile, Map<String, String> keyPerFile,
            Map<String, Map<State, List<String>>> defaultProperties, Map<String, Map<State, List<String>>> properties) {
		// Try to load default file
		String defaultTopFileName = getDefaultFileName(topFileName, defaultFileNameSuffix);
		String defaultFileName = getDefaultFileName(fileName, defaultFileNameSuffix);
		// A missing default file is not an error, because failIfNotFound is false here.
		boolean success = loadFile(configuration, lookupDirectoryNames, startupDirectory, defaultFileNameSuffix,
                loadedDefaultFileNames, loadedDefaultFileNames, defaultTopFileName, defaultFileName, keyPerDefaultFile,
                keyPerDefaultFile, defaultProperties, defaultProperties, false);

		// Try to load file
		success |= loadFile(configuration, lookupDirectoryNames, startupDirectory, defaultFileNameSuffix,
                loadedDefaultFileNames, loadedFileNames, topFileName, fileName, keyPerDefaultFile, keyPerFile,
                defaultProperties, properties, true);
		// Because of the OR, failure is reported only when both loads return false.
		return success;
	}

	private boolean loadFile(Configuration configuration, List<String> lookupDirectoryNames, File startupDirectory,
			String defaultFileNameSuffix, List<String> loadedDefaultFileNames, List<String> loadedFileNames,
            String topFileName, String fileName, Map<String, String> keyPerDefaultFile, Map<String, String> keyPerFile,
            Map<String, Map<State, List<String>>> defaultProperties, Map<String, Map<State, List<String>>> properties,
            boolean failIfNotFound) {
		File propertyFile = getPropertyFile(lookupDirectoryNames, startupDirectory, fileName);
		return loadProperyFile(configuration, lookupDirectoryNames, startupDirectory, defaultFileNameSuffix,
                loadedDefaultFileNames, loadedFileNames, topFileName, fileName, propertyFile, keyPerDefaultFile, keyPerFile,
                defaultProperties, properties, failIfNotFound);

	}

	/**
	 * Returns the file from the first lookup directory that both exists and contains it, or null
	 * when no directory does.
	 */
	private File getPropertyFile(List<String> lookupDirectoryNames, File startupDirectory, String fileName) {
		File propertyFile = null;
		for (String lookupDirectoryName : lookupDirectoryNames) {
			// Resolve lookup directory relative to startup directory first
			boolean directoryFound = false;
			// A directory is first resolved under the startup directory; only if that path is
			// missing is the name tried as given.
			File lookupDirectory = new File(startupDirectory.getAbsolutePath() + "/" + lookupDirectoryName);
			if (lookupDirectory.exists()) {
				directoryFound = true;
			} else {
				lookupDirectory = new File(lookupDirectoryName);
				if (lookupDirectory.exists()) {
					directoryFound = true;
				}
			}
			// If config directory was found try to get properties file
			if (directoryFound) {
				// The file is reset to null when absent, so a miss in the last directory still
				// yields null.
				propertyFile = new File(lookupDirectory.getAbsolutePath() + "/" + fileName);
				if (propertyFile.exists()) {
					break;
				}
				propertyFile = null;
			}
		}
		return propertyFile;
	}

	private boolean loadProperyFile(Configuration configuration, List<String> lookupDirectoryNames, File startupDirectory,
			String defaultFileNameSuffix, List<String> loadedDefaultFileNames, List<String> loadedFileNames,
            String topFileName, String fileName, File propertyFile, Map<String, String> keyPerDefaultFile,
            Map<String, String> keyPerFile, Map<String, Map<State, List<String>>> defaultProperties,
            Map<String, Map<State, List<String>>> properties, boolean failIfNotFound) {
		InputStream propertyFileInputStream = null;
		try {
			// First we load from lookup directory
			if (propertyFile != null) {
				propertyFileInputStream = new FileInputStream(propertyFile);
			} else {
				// We will try to load from class path
				if (getLogger().isDebugEnabled()) {
					getLogger().debug("Configuration file named [" + fileName + "] was not found in any lookup directory, "
                            + "trying to load from classpath");
				}
				// The leading slash makes the resource name absolute from the class-path root.
				propertyFileInputStream = this.getClass().getResourceAsStream("/" + fileName);
			}
			if (propertyFileInputStream == null) {
				String message = "Configuration file named [" + fileName
                        + "] was not loaded since it was not found in any lookup directory or in classpath";
				if (getLogger().isDebugEnabled()) {
					getLogger().debug(message);
				}
				// Not finding a file counts as success when failIfNotFound is false, which is how
				// optional default files are skipped.
				return !failIfNotFound;
			}

			// Reset for every file, so a separator set in one file does not carry into its
			// includes or into later files.
			String valuesSeparator = VALUES_SEPARATOR;
			
			// The file is read with the platform default character set.
			BufferedReader reader = new BufferedReader(new InputStreamReader(propertyFileInputStream));
			// Current key
			String key = null;
			// Current states
			State state = State.BASE;
			// Current values
			StringBuilder value = new StringBuilder();
			boolean concatToPreviousValue = false;
			// Read all lines
			for (String line = null; (line = reader.readLine()) != null;) {
				// A continuation line is appended raw, even if it starts with "#" or "@include",
				// and reuses the key and state of the line that started the value.
				if (concatToPreviousValue) {
					value.append(line);
					concatToPreviousValue = continueReadingOrAddValue(topFileName,
                            keyPerFile, properties, key, value, state, valuesSeparator);
				} else {
					if (line.startsWith(INCLUDE_INSTRUCTION)) {
						// This is an include instruction
						String fileToIncludePattern = line.substring(INCLUDE_INSTRUCTION.length());
						// Evaluate pattern to include
						String fileToInclude = configuration.evaluate(fileToIncludePattern);
						// The evaluated name is recorded before loading, so a file that includes
						// itself or an already included file is skipped; the include's result is
						// ignored.
						if (!loadedFileNames.contains(fileToInclude)) {
							loadedFileNames.add(fileToInclude);
							loadFile(configuration, lookupDirectoryNames, startupDirectory, defaultFileNameSuffix,
                                    loadedDefaultFileNames, loadedFileNames, topFileName, fileToInclude, keyPerDefaultFile,
                                    keyPerFile, defaultProperties, properties);
						}
					} else if (line.startsWith(VALUES_SEPARATOR_INSTRUCTION)) {
						// This is a values separator instruction
						String valuesSeparatorPattern = line.substring(VALUES_SEPARATOR_INSTRUCTION.length());
						// Accepts both "@valuesSeparator ;" and "@valuesSeparator = ;", then
						// evaluates the remainder as a pattern.
						valuesSeparatorPattern = valuesSeparatorPattern.trim();
						if (valuesSeparatorPattern.startsWith("=")) {
						    valuesSeparatorPattern = valuesSeparatorPattern.substring(1);
						    valuesSeparatorPattern = valuesSeparatorPattern.trim();
						}
                        // Evaluate separator pattern
                        valuesSeparator = configuration.evaluate(valuesSeparatorPattern);
					} else if (!line.trim().startsWith("#")) {
						// This is not a comment line
						state = State.REMOVE;
						// "-=" and "+=" are searched before "=" because each contains "=";
						// otherwise "a+=x" would assign key "a+". The first match anywhere in the
						// line decides, so "a=b-=c" becomes a removal under key "a=b".
						String pattern = "-=";
						int index = line.indexOf(pattern);
						if (index == -1) {
							state = State.APPEND;
							pattern = "+=";
							index = line.indexOf(pattern);
							if (index == -1) {
								state = State.BASE;
								pattern = "=";
								index = line.indexOf(pattern);
							}
						}
						// Lines with no "=" are ignored. The key is taken as written, including
						// any surrounding spaces.
						if (index > -1) {
							key = line.substring(0, index);
							value = new StringBuilder(line.substring(index + pattern.length()));
							concatToPreviousValue = continueReadingOrAddValue(topFileName,
                                    keyPerFile, properties, key, value, state, valuesSeparator);
						}
					}
				}
			}
		} catch (IOException exception) {
			// A read error aborts this file and reports failure; values parsed before the error
			// remain stored.
			if (getLogger().isErrorEnabled()) {
				getLogger().error("Failed to load file [" + fileName + "]", exception);
			}
			return false;
		} finally {
			// Only the stream is closed; the reader wraps it and holds nothing else to release.
			if (propertyFileInputStream != null) {
				try {
					propertyFileInputStream.close();
				} catch (IOException exception) {
					if (getLogger().isErrorEnabled()) {
						getLogger().error("Failed to close file [" + fileName + "]", exception);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Stores one complete value under its key and state, or returns true to ask the caller to
	 * append the next line first.
	 */
	private boolean continueReadingOrAddValue(String topFileName, Map<String, String> keyPerFile,
			Map<String, Map<State, List<String>>> properties, String key, StringBuilder value, State state, String valuesSeparator) {
		// Ends with an escape character
		if (value.toString().trim().endsWith("\\")) {
			// Drop the trailing escape character and any whitespace after it
			value.setLength(value.lastIndexOf("\\"));
			// The backslash and anything after it are cut, so "a,\" keeps "a," and the next line
			// is joined to it.
			return true;
		}
		List<String> values = null;
		Map<State, List<String>> valuesByState = null;
		// Existing entries are merged only when the key was first recorded for the same top file;
		// otherwise the whole entry is replaced below.
		if (properties.containsKey(key) && topFileName.equals(keyPerFile.get(key))) {
			if (State.BASE.equals(state)) {
				values = new ArrayList<String>();
				valuesByState = properties.get(key);
				if (valuesByState != null) {
					// A new plain assignment discards earlier additions and removals from the same
					// top file.
					valuesByState.remove(State.APPEND);
					valuesByState.remove(State.REMOVE);
				} else {
					valuesByState = new HashMap<State, List<String>>();
				}
				valuesByState.put(State.BASE, values);
				properties.put(key, valuesByState);
			} else {
				// The entry was created with at least one state, so get(key) returns a map here.
				valuesByState = properties.get(key);
				List<String> existingValues = valuesByState.get(state);
				if (existingValues != null) {
					values = existingValues;
				} else {
					values = new ArrayList<String>();
					valuesByState.put(state, values);
				}
			}
		} else {
			// A key seen under a different top file loses its earlier lists in this map, and
			// ownership moves to the current top file.
			values = new ArrayList<String>();
			valuesByState = new HashMap<State, List<String>>();
			valuesByState.put(state, values);
			keyPerFile.put(key, topFileName);
			properties.put(key, valuesByState);
		}
		String trimmedValue = value.toString().trim();
		// Additions and removals store the whole trimmed value as one item and are not split by
		// the separator.
		if (State.REMOVE.equals(state)) {
			values.add(trimmedValue);
			// Remove append values
			List<String> appendValues = valuesByState.get(State.APPEND);
			if (appendValues != null) {
				// Only the first equal entry in the APPEND list is removed.
				appendValues.remove(trimmedValue);
			}
		} else if (State.APPEND.equals(state)) {
			values.add(trimmedValue);
		} else {
			// Every character of the separator acts as a delimiter and empty tokens are skipped,
			// so "a, b,,c" with "," gives [a, b, c].
			values.clear();
			// Split values using the values separator
			StringTokenizer tokenizer = new StringTokenizer(value.toString(), valuesSeparator);
			while (tokenizer.hasMoreTokens()) {
			    String token = tokenizer.nextToken();
				values.add(token.trim());
			}
		}
		return false;
	}

}
