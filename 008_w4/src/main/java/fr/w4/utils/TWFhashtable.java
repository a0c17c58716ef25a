package fr.w4.utils;

import java.util.Hashtable;

/**
 * Class that contains an Hashtable which use Strings as key.
 */
public final class TWFhashtable extends Hashtable {
    /**
     * Default constructor.
     * Calls the main constructor with default size.
     */
    public TWFhashtable() {
        this(89);
    }

    /**
     * Constructor with given size.
     * @param size  The size of the hashtable
     * @see fr.w4.utils.TWFhashtable#TWFhashtable(int, float)
     */
    public TWFhashtable(int size) {
        this(size, 0.75f);
    }

    /**
     * Constructor with given size and load factor.
     * @param size  The size of the hashtable
     * @param loadFactor  The load factor of the hashtable
     * @see java.util.Hashtable
     */
    public TWFhashtable(int size, float loadFactor) {
        super(size, loadFactor);
    }

    /**
     * Put an object in the hashtable, first converting String key to
     * its hash code.
     * This method overloads Hashtable.put() without key check so you must
     * avoid putting Strings that have the same hashcode.
     * @param key   The object key
     * @param value The object value
     */
    public void put(String key,Object value) {
        // Stored under the Integer hash code, so the inherited put, get and containsKey taking
        // Object miss these entries when given the String itself. Which overload runs depends on
        // the key's static type. A null key throws NullPointerException. "Aa" and "BB" both hash
        // to 2112 and share one entry.
        super.put(new Integer (key.hashCode()),value);
    }

    /**
     * Get an object from the hashtable, first converting String key to
     * its hash code.
     * This method overloads Hashtable.get().
     * @param key   The object key.
     */
    public Object get(String key) {
        // Matches any string with the same hash code, not only the one that was stored.
        return super.get(new Integer (key.hashCode()));
    }

    /**
     * Is there an object in the Hashtable, on this key, first converting
     * String key to its hash code.
     * This method overloads Hashtable.containsKey().
     * @param key   The object key.
     */
    public boolean containsKey(String key) {
        return super.containsKey(new Integer (key.hashCode()));
    }

    /**
     * Removes an object from the Hashtable, first converting
     * String key to its hash code.
     * This method overloads Hashtable.remove().
     * @param key   The object key.
     */
    public Object remove(String key) {
        return super.remove(new Integer (key.hashCode()));
    }
}
