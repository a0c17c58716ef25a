package eu.w4.common.configuration;

import eu.w4.common.ProductProperties;
import eu.w4.common.exception.UncheckedException;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Layered lookup: parent first, then own sources in list order, each key tried with every prefix;
 * "$name" context entries are substituted in results. Loading happens on first access and again
 * after reload.
 */
public class Configuration implements ConfigurationContextKey
{
	public static final String VALUES_SEPARATOR = ",";
	
	private static final String CONTEXT_EVALUATION_CHAR = "$";
	private static final String PREFIX_SEPARATOR = ".";
	
	/**
	 * Weak references let registered instances be collected; cleared references are skipped by
	 * reloadAll.
	 */
	private static final List<WeakReference<Configuration>> _createdConfigurations = new ArrayList<WeakReference<Configuration>>();
	private static final Map<String, String> _defaultContext;
	
	static
	{
		Map<String, String> defaultContext = new HashMap<String, String>();
		
		// Kept when the local host name cannot be resolved.
		String hostname = "<unknown>";
		try
		{
			InetAddress localhost = InetAddress.getLocalHost();
			hostname = localhost.getHostName();
		}
		catch (UnknownHostException e)
		{
		}
		defaultContext.put("hostname", hostname);
		
		// Base context of every instance; entries from a given context override it.
		_defaultContext = Collections.unmodifiableMap(defaultContext);
	}
		
	private static final Configuration _commonConfiguration;
	
	/**
	 * Must follow the default-context block, since static initializers run in text order and
	 * createInstance reads _defaultContext and _createdConfigurations.
	 */
	static
	{
		Map<String, String> commonContext = new HashMap<String, String>();

		commonContext.put(PRODUCT_NAME, ProductProperties.getNameNoSpace());
		commonContext.put(PRODUCT_VERSION, ProductProperties.getVersion().toString());
		
		// Working directory of the JVM at class load time.
		String softwareHome = System.getProperty("user.dir");
		commonContext.put(SOFTWARE_HOME, softwareHome);
		
		// Created unloaded; its sources are loaded on first lookup.
		_commonConfiguration = createInstance(null, commonContext, null);
	}
	
	private final List<ConfigurationSource> _configurationSources = new ArrayList<ConfigurationSource>();
	private final Set<ConfigurationObserver> _configurationObservers = new HashSet<ConfigurationObserver>();
	
	private final Configuration _parent;
	
	private final Map<String, String> _context = new HashMap<String, String>();
	
	private Map<String, List<String>> _parameters; 
	
	private Set<String> _prefixes = new HashSet<String>();
	
	private long _loadingThreadId;
	private boolean _isLoaded = false;
	
	//********************************************
	// Constructors and Factories
	//********************************************
	
	private Configuration(Configuration parent, Map<String, String> context, Map<String, List<String>> parameters)
	{
		_parent = parent;
		
		// Default context
		_context.putAll(_defaultContext);
		
		// Given context
		if (context != null)
		{
			_context.putAll(context);
		}
		
		// Parameters
		if (parameters != null)
		{
			// Value lists are copied, so later changes to the caller's lists do not reach this
			// instance.
			_parameters = new HashMap<String, List<String>>();
			for (Map.Entry<String, List<String>> entry : parameters.entrySet())
			{
				List<String> values = entry.getValue();
				
				_parameters.put(entry.getKey(), new ArrayList<String>(values));
			}
		}
	}
	
	/**
	 * Reloads of ALL created {@link Configuration}s.
	 */
	public static synchronized void reloadAll()
	{
		// The registry is emptied during the reloads and this snapshot is added back afterward,
		// alongside instances registered while reloading.
		List<WeakReference<Configuration>> createdConfigurations;
		synchronized (_createdConfigurations)
		{
			createdConfigurations = new ArrayList<WeakReference<Configuration>>(_createdConfigurations);
			_createdConfigurations.clear();
		}

		try
		{
			
			for (Iterator<WeakReference<Configuration>> iterator = createdConfigurations.iterator(); iterator.hasNext();)
			{
				WeakReference<Configuration> reference = iterator.next();
				
				Configuration configuration = reference.get();
				
				if (configuration != null)
				{
					// Takes that instance's lock and notifies its observers when the load
					// completes.
					configuration.reload();
				}
			}
		}
		finally
		{
			synchronized (_createdConfigurations)
			{
				_createdConfigurations.addAll(createdConfigurations);
			}
		}
	}
	
	/**
	 * Creates a {@link Configuration}.
	 * 
	 * @return A {@link Configuration}.
	 */
	public static Configuration createInstance()
	{
		return createInstance(null, null, null);
	}
	
	
	/**
	 * Creates a {@link Configuration}.
	 * The given parent is used to delegate any look up in case a given key cannot be found in sources of created {@link Configuration}.
	 *
	 * @return A {@link Configuration}.
	 */
	public static Configuration createInstance(Configuration parent)
	{
		return createInstance(parent, null, null);
	}
	
	/**
	 * Creates a {@link Configuration}.
	 * 
	 * @param parent Parent of the created {@link Configuration}
	 * @param context Evaluation context
	 * @return A {@link Configuration}.
	 */
	public static Configuration createInstance(Configuration parent, Map<String, String> context)
	{
		return createInstance(parent, context, null);
	}
	
	/**
	 * Creates a {@link Configuration}.
	 * 
	 * @param parent Parent of the created {@link Configuration}
	 * @param context Evaluation context
	 * @param parameters Parameters looked up before the other sources
	 * @return A {@link Configuration}.
	 */
	public static Configuration createInstance(Configuration parent, Map<String, String> context, Map<String, List<String>> parameters)
	{
		Configuration configuration = new Configuration(parent, context, parameters);
		WeakReference<Configuration> reference = new WeakReference<Configuration>(configuration);
		// Registered for reloadAll; the instance stays unloaded until its first lookup.
		synchronized (_createdConfigurations)
		{
			for (Iterator<WeakReference<Configuration>> iterator = _createdConfigurations.iterator(); iterator.hasNext();)
			{
				if (iterator.next().get() == null)
				{
					iterator.remove();
				}
			}
			_createdConfigurations.add(reference);
		}
		
		return configuration;
	}
	
	/**
	 * Getter of common configuration.
	 * 
	 * @return Getter of common configuration
	 */
	static Configuration getCommonConfiguration()
	{
		return _commonConfiguration;
	}
	
	//********************************************
	// Public methods
	//********************************************
	
	/**
	 * Reloads current {@link Configuration}.
	 * In case of root {@link Configuration}, it is recommended to call {@link Configuration#reloadAll()}.
	 */
	public synchronized void reload()
	{
		// Marks this thread as loading, so lookups made by sources during load skip the reload
		// check and see the sources added so far.
		_isLoaded = false;
		_loadingThreadId = Thread.currentThread().getId();
		try
		{
			// Reset configuration sources list
			resetConfigurationSources();
			
			// Loading of configuration sources (loop is required in case Configuration Source List Parameter has been loaded after another Configuration Source)
			boolean newSourceAdded = false;
			// The first pass uses the built-in default list, since no source exists yet to look it
			// up in.
			List<String> sourceClassNames = ConfigurationConfigurationParameter.SOURCE_CLASS_NAMES.getValues();
			do
			{
				newSourceAdded = false;
				
				for (String sourceClassName : sourceClassNames)
				{
					try
					{
						Class<?> sourceClass = Class.forName(sourceClassName);
						
						if (! ConfigurationSource.class.isAssignableFrom(sourceClass))
						{
							throw new UncheckedException("Configuration source class [" + sourceClass + "] does not implement [" + ConfigurationSource.class + "]");
						}
						
						 // The class needs an accessible no-argument constructor.
						 ConfigurationSource configurationSource = (ConfigurationSource) sourceClass.newInstance();
						 
						 // Add Configuration Source only if it has been successfully loaded
						 if (configurationSource.load(this))
						 {
							 _configurationSources.add(configurationSource);
						 }
					}
					catch (Exception exception)
					{
						// Any failure aborts the reload; the finally block still marks it loaded
						// with the sources added so far, and observers are not notified.
						if (exception instanceof UncheckedException)
						{
							throw (UncheckedException) exception;
						}
						else
						{
							throw new UncheckedException("Failed to load configuration source [" + sourceClassName + "]", exception);
						}
					}
				}
				
				// Computation of Configuration Source prefixes
				List<String> prefixes = getValues(ConfigurationConfigurationParameter.PREFIXES);
				// Read after the sources of this pass are loaded, so a source can supply the
				// prefixes.
				_prefixes = new HashSet<String>(prefixes);
				
				// Check whether new Configuration Source classes have been provided
				List<String> tmp = getValues(ConfigurationConfigurationParameter.SOURCE_CLASS_NAMES);
				// Compared as ordered lists; a changed list restarts from the parameters source
				// alone, and the loop ends when a pass reads back the list it used.
				if (! tmp.equals(sourceClassNames)) // List contents
				{
					resetConfigurationSources();
					
					newSourceAdded = true;
					sourceClassNames = tmp;
				}
			} while (newSourceAdded);
		}
		finally
		{
			// Runs even on failure, so later lookups do not retry a failed load on their own.
			_loadingThreadId = 0;
			_isLoaded = true;
		}
		
		// Reached only after a completed load, still holding this instance's lock.
		notifyObservers();
	}
	
	public Configuration expand(Map<String, List<String>> parameters)
	{
		// The child's context starts from the defaults and then takes a copy of this context.
		return createInstance(this, _context, parameters);
	}
	
	public Map<String, String> getContext()
	{
		// Copy, so callers cannot change the evaluation context.
		return new HashMap<String, String>(_context);
	}
	
	public synchronized Set<String> getPrefixes()
	{
		checkNeedsReload();
		
		return new HashSet<String>(_prefixes);
	}
	
	public synchronized Set<String> getKeys()
	{
		checkNeedsReload();
		
		Set<String> allKeys = new HashSet<String>();
		
		// Parent
		if (_parent != null)
		{
			allKeys.addAll(_parent.getKeys());
		}
		
		// Sources
		for (ConfigurationSource configurationSource : _configurationSources)
		{
			Set<String> keys = configurationSource.getKeys();
			allKeys.addAll(keys);
		}
		
		return allKeys;
	}

	public synchronized String getValue(ConfigurationParameter configurationParameter)
	{
		checkNeedsReload();
		
		try
		{
			// In case of parent Configuration, look up only according to the configuration parameter key
			{
				try
				{
					if (_parent != null)
					{
						// The parent is searched with this child's prefixes and no defaults, so
						// the parameter's defaults apply only after parent and own sources both
						// miss. Parent values come back evaluated with the parent's context.
						return _parent.getInheritedValue(_prefixes, configurationParameter.getKey());
					}
				}
				catch (ConfigurationKeyNotFoundException e)
				{
					// That's OK... In case no prefix correctly handles a value for the given key, consider that it's OK and proceed with sources of current Configuration
				}
			}
			
			// Falls back to the parameter's default values instead of throwing; defaults are
			// evaluated like found values.
			return getValue(_prefixes, configurationParameter.getKey(), false, configurationParameter.getValues());
		}
		catch (ConfigurationKeyNotFoundException e)
		{
			// That's OK, it means value has not been provided anywhere for the given configuration parameter
			return null;
		}
	}

	public synchronized String getValue(String configurationKey) throws ConfigurationKeyNotFoundException
	{
		checkNeedsReload();
		
		// In case of parent Configuration, look up only according to the configuration parameter key
		if (_parent != null)
		{
			try
			{
				return _parent.getInheritedValue(_prefixes, configurationKey);
			}
			catch (ConfigurationKeyNotFoundException e)
			{
				// That's OK... In case no prefix correctly handles a value for the given key, consider that it's OK and proceed with sources of current Configuration
			}
		}
		
		// Without defaults, a key missing from parent and own sources throws
		// ConfigurationKeyNotFoundException.
		return getValue(_prefixes, configurationKey, true, null);
	}

	public synchronized List<String> getValues(ConfigurationParameter configurationParameter)
	{
		checkNeedsReload();
		
		// In case of parent Configuration, look up only according to the configuration parameter key
		if (_parent != null)
		{
			try
			{
				return _parent.getInheritedValues(_prefixes, configurationParameter.getKey());
			}
			catch (ConfigurationKeyNotFoundException e)
			{
				// That's OK... In case no prefix correctly handles a value for the given key, consider that it's OK and proceed with sources of current Configuration
			}
		}
		
		try
		{
			return getValues(_prefixes, configurationParameter.getKey(), false, configurationParameter.getValues());
		}
		catch (ConfigurationKeyNotFoundException e)
		{
			// That's OK, it means value has not been provided anywhere for the given configuration parameter
			return null;
		}
	}

	public synchronized List<String> getValues(String configurationKey) throws ConfigurationKeyNotFoundException
	{
		checkNeedsReload();
		
		// In case of parent Configuration, look up only according to the configuration parameter key
		if (_parent != null)
		{
			try
			{
				return _parent.getInheritedValues(_prefixes, configurationKey);
			}
			catch (ConfigurationKeyNotFoundException e)
			{
				// That's OK... In case no prefix correctly handles a value for the given key, consider that it's OK and proceed with sources of current Configuration
			}
		}
		
		return getValues(_prefixes, configurationKey, true, null); 
	}
	
	/**
	 * Evaluates the given value with current context.
	 * 
	 * @param value Value to evaluate
	 * @return Evaluated value (returns <code>null</code> in case <code>value</code> is <code>null</code>).
	 */
	public String evaluate(String value)
	{
		if (value == null)
		{
			return null;
		}
		
		String result = value;
		for (Map.Entry<String, String> entry : _context.entrySet())
		{
			// Plain substring replacement with no delimiter after the name: with only "hostname"
			// in the context, "$hostnameX" becomes the host name followed by X.
			result = result.replace(CONTEXT_EVALUATION_CHAR + entry.getKey(), entry.getValue());
		}
		
		return result;
	}
	
	/**
	 * Evaluates each element of the given list with current context.
	 * 
	 * @param values Values to evaluate
	 * @return Evaluated values
	 */
	public List<String> evaluate(List<String> values)
	{
		List<String> results = new ArrayList<String>();
		
		for (String value : values)
		{
			// Null elements stay null.
			String result = evaluate(value);
			
			results.add(result);
		}
		
		return results;
	}
	
	public synchronized void addObserver(ConfigurationObserver observer)
	{
		// Set semantics: the same observer added twice is notified once.
		_configurationObservers.add(observer);
	}

	public synchronized void deleteObserver(ConfigurationObserver observer)
	{
		_configurationObservers.remove(observer);
	}
	
	//********************************************
	// Private methods
	//********************************************
	
	private void resetConfigurationSources()
	{
		// Reset configuration sources list
		_configurationSources.clear();
		
		// Create special "parameters map" Configuration Source (with appropriate priority)
		if (_parameters != null)
		{
			// Added first, so the parameters map wins over every loaded source for the same key.
			MapConfigurationSource mapConfigurationSource = new MapConfigurationSource(_parameters);
			_configurationSources.add(mapConfigurationSource);
		}
	}
	
	private void notifyObservers()
	{
		// Runs on the reloading thread while this instance's lock is held.
		for (ConfigurationObserver observer : _configurationObservers)
		{
			observer.configurationReloaded();
		}
	}
	
	private synchronized void checkNeedsReload()
	{
		// The reloading thread itself skips this, avoiding recursion; other threads block on the
		// lock until the reload finishes.
		if (! _isLoaded)
		{
			// Ensures current Thread is not the Thread that is reloading the Configuration
			if (_loadingThreadId != Thread.currentThread().getId())
			{
				reload();
			}
		}
	}
	
	private synchronized String getInheritedValue(Set<String> prefixes, String configurationKey) throws ConfigurationKeyNotFoundException
	{
		checkNeedsReload();
		
		if (_parent != null)
		{
			try
			{
				return _parent.getInheritedValue(prefixes, configurationKey);
			}
			catch (ConfigurationKeyNotFoundException e)
			{
				// Proceed with sources of current Configuration
			}
		}
		
		return getValue(prefixes, configurationKey, true, null);
	}
	
	private synchronized List<String> getInheritedValues(Set<String> prefixes, String configurationKey) throws ConfigurationKeyNotFoundException
	{
		checkNeedsReload();
		
		if (_parent != null)
		{
			try
			{
				return _parent.getInheritedValues(prefixes, configurationKey);
			}
			catch (ConfigurationKeyNotFoundException e)
			{
				// Proceed with sources of current Configuration
			}
		}
		
		return getValues(prefixes, configurationKey, true, null);
	}
	
	private String getValue(Set<String> prefixes, String configurationKey, boolean throwExceptionIfNotFound, List<String> defaultValues) throws ConfigurationKeyNotFoundException
	{
		// Extract values
		List<String> values = getValues(prefixes, configurationKey, throwExceptionIfNotFound, defaultValues);
		
		// Handle single result
		if (values != null)
		{
			// Null or empty lists give null; several values are joined, e.g. ["a","b"] gives
			// "a,b".
			if (values.size() > 0)
			{
				if (values.size() > 1)
				{
					// Concatenate several values with separator
					StringBuilder value = new StringBuilder();
					if (values.size() > 0)
					{
						for (String v : values)
						{
							value.append(v);
							value.append(VALUES_SEPARATOR);
						}
					}
					// Drops the separator appended after the last value.
					value.setLength(value.length() - 1);
					
					return value.toString();
				}
				else
				{
					return values.get(0);
				}
			}
		}

		return null;
	}

	/*
	 * Returned values have already been evaluated...
	 */
	private List<String> getValues(Set<String> prefixes, String configurationKey, boolean throwExceptionIfNotFound, List<String> defaultValues) throws ConfigurationKeyNotFoundException
	{
		List<String> fixedPrefixes;
		if (prefixes != null)
		{
			// Prefix order follows the set's iteration order; when "" is absent it is appended, so
			// the bare key is then tried last.
			fixedPrefixes = new ArrayList<String>(prefixes);
			
			// Fail-safe: ensures there is a matching key 
			boolean foundEmptyPrefix = false;
			for (String prefix : prefixes)
			{
				if ("".equals(prefix))
				{
					foundEmptyPrefix = true;
					
					break;
				}
			}
			if (! foundEmptyPrefix)
			{
				fixedPrefixes.add("");
			}
		}
		else
		{
			// Without prefixes only the bare key is tried.
			fixedPrefixes = new ArrayList<String>();
			fixedPrefixes.add("");
		}

		// Extract values
		List<String> values = null;
		
		boolean valueFound = false;
		// For each prefix all sources are tried in order; the first source holding the key wins,
		// even if it returns null or an empty list.
		for (String prefix : fixedPrefixes)
		{
			String completeKey;
			
			// Create complete key (with prefix, if any)
			if ("".equals(prefix))
			{
				completeKey = configurationKey;
			}
			else
			{
				// E.g. prefix "dev" and key "a.b" give "dev.a.b".
				completeKey = prefix + PREFIX_SEPARATOR + configurationKey;
			}
			
			// Look for value
			for (int i = 0 ; i < _configurationSources.size() && ! valueFound ; i++)
			{
				ConfigurationSource configurationSource = _configurationSources.get(i);
				
				try
				{
					values = configurationSource.getValues(completeKey, defaultValues);
					valueFound = true;
				}
				catch (ConfigurationKeyNotFoundException e)
				{
					// Proceed with next segment and/or configuration source 
				}
			}
			
			// Stop browsing prefixes if a value has been found
			if (valueFound)
			{
				break;
			}
		}
		
		List<String> resultBeforeEvaluation;
		if (valueFound)
		{
			resultBeforeEvaluation = values;
		}
		else
		{
			if (throwExceptionIfNotFound)
			{
				throw new ConfigurationKeyNotFoundException("Configuration key [" + configurationKey + "] was not found");
			}
			else
			{
				// The caller's defaults are evaluated below just like found values.
				resultBeforeEvaluation = defaultValues;
			}
		}
		
		// Resolve context
		List<String> result = evaluate(resultBeforeEvaluation);
		
		return result;
	}
	
}
