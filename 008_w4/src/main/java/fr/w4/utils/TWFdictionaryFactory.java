package fr.w4.utils;

import fr.w4.utils.log.TWFlog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.PropertyResourceBundle;

/**
 * Class to create a dictionary. This object can create 2 types
 * of properties dictionary : local dictionary (files) or
 * remote dictionary (accessible via HTTP).
 */
public class TWFdictionaryFactory {
    private TWFhashtable table;
    /**
     * The single shared instance. All static methods work on its table, so the cache is shared by
     * every caller in the class loader.
     */
    private static TWFdictionaryFactory instance = new TWFdictionaryFactory(new TWFhashtable() );
    /**
     * When false, every lookup reloads and replaces the cached entry under the same name.
     */
    private boolean useCache = true;

    /** Create a dictionary factory
     */
    private TWFdictionaryFactory() {
    }

    /** Create a dictionary factory
     * @param table The list of element in cache
     */
    private TWFdictionaryFactory(TWFhashtable table) {
        this.table = table;
    }

    /** Add a dictionary content in cache
     * @param dico The dictionary to add
     */
    private static void addDictionary(TWFdictionary dico) {
        // Keyed by the dictionary's current name; an existing entry under that name is replaced.
        TWFlog.trace("addDictionary " + dico.getName());

        TWFdictionaryFactory instance = null;
        if ( TWFdictionaryFactory.instance.table == null) {
            TWFdictionaryFactory.instance.table = new TWFhashtable();
        }
        TWFdictionaryFactory.instance.table.put(dico.getName(),dico);
    }

    /**
     * Create a dictionary using a name and a resource bundle
     * @param name The name of the dictionary
     * @param inputStream The content of the dictionary
     * @return The dictionary, taken from the cache if possible
     * @exception IOException Unable to read the content of the dictionary
     */
    public final static TWFdictionary getDictionary(String name,
                                                    PropertyResourceBundle inputStream)
                                                    throws IOException {
        TWFdictionary tmp = null;
        TWFdictionary result = null;
        // The cache is keyed only by name, so while caching is on, a later call with the same name
        // but another bundle gets the first dictionary.
        if ( (TWFdictionaryFactory.instance.table.containsKey(name) ) &&
        (TWFdictionaryFactory.instance.useCache) ) {
            result = (TWFdictionary) TWFdictionaryFactory.instance.table.get(name);
        }
        else {
            TWFlog.trace("getting dictionary : " + name);
            tmp = new TWFdictionary(name,inputStream);
            result = tmp;
            TWFdictionaryFactory.instance.addDictionary(tmp);
        }
        return(result);
    }

    /**
     * Create a dictionary using a file
     * @param file The file holding the content of the dictionary
     * @return The dictionary, taken from the cache if possible
     * @exception IOException Unable to read the content of the dictionary
     */
    public final static TWFdictionary getDictionary(File file)
                                                    throws IOException {
        TWFdictionary tmp = null;
        TWFdictionary result = null;
        // The path as given is the key, so different spellings of one file are cached separately.
        String name = file.getPath();
        if ( (TWFdictionaryFactory.instance.table.containsKey(name) )  &&
        (TWFdictionaryFactory.instance.useCache) ) {
            result = (TWFdictionary) TWFdictionaryFactory.instance.table.get(name);
        }
        else {
            // We fetch the property from local file
            TWFlog.trace("getting dictionary : " + name);
            tmp = new TWFdictionary(name);
            result = tmp;
            TWFdictionaryFactory.instance.addDictionary(tmp);
        }
        return(result);
    }

    /**
     * Create a dictionary using a basename, a language code and a country code.
     * This dictionary is fetched from the web (or from the cache).
     * The name of the dictionary is the base name, followed by the language
     * code, an optional <code>_</code> and country code, and the
     * <code>.properties</code> extension. For example, if the base name is
     * <code>http://dictionaries.example/serverconsole_</code>, the language
     * is <code>fr</code> and the country is <code>FR</code> then you will fetch
     * <pre><code>http://dictionaries.example/serverconsole_fr_FR.properties</code></pre>
     * If the file is not found, and the country code is provided, then the
     * dictionary factory tries to find the properties without country code.
     * <pre><code>http://dictionaries.example/serverconsole_fr.properties</code></pre>
     * The dictionary found this way is also cached under the name with the
     * country code.
     * <p>If after those tries, a dictionary is still missing, an exception is
     * raised to the client.
     * @param baseName The basename of the dictionary to load
     * @param lang The language code to add to the dictionary
     * @param country The country code to add to the dictionary
     * @return The loaded dictionary
     * @exception TWFnoSuchResourceException If the property can't be found
     */
    public final static TWFdictionary getDictionary(String baseName,
                                                    String lang,
                                                    String country)
                                             throws TWFnoSuchResourceException {
        TWFdictionary tmp = null;
        TWFdictionary result = null;
        // Example: base "dict_", lang "en", country "GB" gives "dict_en_GB.properties"; a null or
        // empty country gives "dict_en.properties".
        StringBuffer fullNameBuffer = new StringBuffer().append(baseName);
        fullNameBuffer.append(lang);
        if ( (country != null) && (country.compareTo("") != 0) ) {
            fullNameBuffer.append("_");
            fullNameBuffer.append(country);
        }
        fullNameBuffer.append(".properties");
        if ( (TWFdictionaryFactory.instance.table.containsKey(fullNameBuffer.toString())) &&
        (TWFdictionaryFactory.instance.useCache) ) {
            result = (TWFdictionary) TWFdictionaryFactory.instance.table.get(fullNameBuffer.toString());
        }
        else {
            TWFlog.trace("getting dictionary : " + fullNameBuffer.toString());
            try {
                URL url = new URL(fullNameBuffer.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Bypasses URL-level caching so a reload reads the current remote file; caching is
                // left to this factory's table.
                conn.setUseCaches(false);
                InputStream is = conn.getInputStream();
                try {
                    tmp = new TWFdictionary(fullNameBuffer.toString(),new PropertyResourceBundle(is));
                    result = tmp;
                    TWFdictionaryFactory.instance.addDictionary(tmp);
                }
                finally {
                    try {
                        is.close();
                    }
                    catch (IOException e2) {
                        TWFlog.log(e2);
                    }
                }
            }
            catch (Exception e) {
                // Any failure lands here, including a malformed URL or an HTTP error. An empty
                // country gets no fallback and no log, and the null result then raises the
                // exception below.
                if (country != null) {
                    // No specific country for this language, try the generic one
                    if (country.compareTo("") != 0) {
                        // Retries without the country; that call throws if the generic dictionary
                        // is missing too.
                        result = getDictionary(baseName,lang,null);
                        if (result  != null) {
                            // add to the list of loaded language
                            TWFdictionaryFactory.instance.table.put(fullNameBuffer.toString(), result);
                        } else {
                            // No default resource either
                            try {
                               TWFdictionaryFactory.instance.addDictionary(
                                 new TWFdictionary(fullNameBuffer.toString(), null));
                            }
                            catch (IOException e1) {
                            }
                        }
                    }
                } else {
                    TWFlog.log(e);
                }
            }
        }
        // Reached with null when loading failed and there was no fallback to try.
        if (result == null) {
            throw new TWFnoSuchResourceException("Resource not found : " +
                          fullNameBuffer.toString() +
                          "\nNo dictionary and no default dictionary found");
        }
        return(result);
    }

    /**
     * Get if the cache mecanisme is used or not in the dictionary loader
     * @return TRUE if the cache is used (default is TRUE).
     */
    public final static boolean getUseCache() {
        return(TWFdictionaryFactory.instance.useCache);
    }

    /**
     * Remove a dictionary from the list of cached dictionaries.
     * @param name The dictionary to remove
     */
    public void removeDictionary(String name) {
        this.table.remove(name);
    }

    /**
     * Set the cache mecanisme in the dictionary loader.
     * If cache isn't used, dictionaries are always new objects which are
     * loaded from local or remote files. If cache is used, dictionaries are
     * loaded only on the first use and are kept in hash table for further
     * uses.
     * @param val use TRUE if we use the cache. Default is TRUE.
     */
    public final static void setUseCache(boolean val) {
        TWFdictionaryFactory.instance.useCache = val;
    }
}
