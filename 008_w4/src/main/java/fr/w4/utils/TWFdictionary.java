package fr.w4.utils;

import java.io.IOException;
import java.util.PropertyResourceBundle;

/**
 * Class to manipulate Resource Bundle, like ServerDictionary, ServerConsole,..
 */
public class TWFdictionary {
    private String name;
    /**
     * Stays null until a constructor or setContent sets it. The no-argument constructor leaves it
     * null, so getKeyValue and getKeyValues need content set first.
     */
    private TWFpropertyResourceBundle content;

    /**
     * Create a new dictonary with no content
     */
    public TWFdictionary() {

    }

    /**
     * Create a dictionary
     * @param name The name of the dictionary
     * @param inputStream The content of the dictionary
     * @exception IOException Unable to read the content of the dictionary
     */
    public TWFdictionary(String name, PropertyResourceBundle inputStream)
                                                     throws IOException {
        setName(name);
        setContent(new TWFpropertyResourceBundle(inputStream));
    }

    /**
     * Create a dictionary
     * @param name The name of the dictionary and the location from where to
     * load the content
     * @exception IOException Unable to read the content of the dictionary
     */
    public TWFdictionary(String name) throws IOException {
        setName(name);
        setContent(new TWFpropertyResourceBundle(name));
    }

    /**
     * Get the content of this dictionary
     * @return The content of this dictionary
     */
    public TWFpropertyResourceBundle getContent() {
        return(this.content);
    }

    /**
     * Get the value of a key
     * @param key The key to get
     * @return The value of this key
     */
    public String getKeyValue(String key) {
        return(this.content.getStringValue(key));
    }

    /**
     * Get all the values of a key.
     * @param key The key to get
     * @return The list of values for this key
     */
    public String[] getKeyValues(String key) {
        return(this.content.getStringValues(key));
    }

    /**
     * Get the name of this dictionary
     * @return The name of this dictionary
     */
    public String getName() {
        return(this.name);
    }

    /**
     * Set the content of this dictionary
     * @param content The content of this dictionary
     */
    protected void setContent(TWFpropertyResourceBundle content) {
        this.content = content;
    }

    /**
     * Set the name of this dictionary
     * @param name The name of this dictionary
     */
    protected void setName(String name) {
        // The name is the factory's cache key. Renaming a dictionary that is already cached does
        // not move its existing cache entry.
        this.name = name;
    }
}
