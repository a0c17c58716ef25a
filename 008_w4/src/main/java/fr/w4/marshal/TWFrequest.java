package fr.w4.marshal;

import fr.w4.utils.log.TWFlog;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An abstract class encapsulating the organization of input parameters and
 * providing methods to return these parameters based on their keys.
 */
public abstract class TWFrequest
{
	/**
	 * The table that holds the input parameters.
	 */
    protected Hashtable handleParameters;
    
    /**
	 * Prefix added to the key when getting a parameter for this object.
	 */
    protected StringBuffer keyPrefix;
    
    /**
	 * Constructor for the TWFrequest class.
	 */
    protected TWFrequest()
    {
        // The prefix starts empty, so keys are used exactly as given until setKeyPrefix is called.
        keyPrefix = new StringBuffer(6);
        keyPrefix.append("");
    }
    
    /**
	 * Builds the <em>handleParameters</em> table from the data
     * depending on its type.
	 */
    protected abstract void buildParameterTable();
    
    /**
	 * Gets the value of a parameter. The value read is removed from the
     * internal table.
     * @param key  the key of the element we want to get
     * @return value the value of the element if present, <em>null</em> otherwise
	 */
    public String getParameter(String key)
    {
    	return getParameter(key, true);
    }
    
    /**
	 * Gets the value of a parameter. The queueReading
     * parameter determining if this is part of a queue method or not.
     * @param key  the key of the element we want to get
     * @param queueReading  <em>true</em> if we are reading a list of variable for instance.
     * @return value the value of the element if present, <em>null</em> otherwise
	 */
    public String getParameter(String key, boolean queueReading)
    {
        return getParameter(key, queueReading, true);
    }
    
    /**
	 * Gets the value of a parameter. The queueReading
     * parameter determining if this is part of a queue method or not.
     * @param key  the key of the element we want to get
     * @param queueReading  <em>true</em> if we are reading a list of variable for instance.
     * @param addPrefix  <em>true</em> to add the key prefix to the key
     * @return the first value of the element if present, <em>null</em> otherwise
	 */
    public String getParameter(String key, boolean queueReading, boolean addPrefix)
    {
        String result = null;
        String[] values = null;
        // The prefix goes on before the case rule below, so it is uppercased with the key. With
        // prefix "ctx_" and key "name", the lookup key is "CTX_NAME".
        if (addPrefix) key = new StringBuffer(keyPrefix.toString()).append(key).toString();
        // A key containing TCSVARIABLE, in any letter case, is looked up exactly as written. Every
        // other key is uppercased, which is how the add and set methods store keys.
        if (key.toUpperCase().indexOf("TCSVARIABLE".toUpperCase()) < 0)
            key = key.toUpperCase();
        TWFlog.trace(new StringBuffer().append("getting key ").append(key).
            toString());
        if (handleParameters.containsKey(key))
        {
            values = (String[]) handleParameters.get(key);
            // Entries read here must be non-empty String arrays. The first element is the value
            // returned.
            result = values[0];
            // Queue reading takes the head off on each call, so repeated calls walk the values in
            // order. For ["a","b","c"] the call returns "a" and leaves ["b","c"]. Once the last
            // value is taken the key is removed, and later calls return null.
            if (queueReading)
            {
                int nbValues = values.length;
                if (nbValues == 1) //if only one value for this key, remove key
                    handleParameters.remove(key);
                else
                {
                    String[] tmpValues = new String[nbValues - 1];
                    System.arraycopy(values, 1, tmpValues, 0, nbValues - 1);
                    handleParameters.put(key, tmpValues);
                }
            }
        }
        TWFlog.trace(new StringBuffer().append("getting value ").append(result).
            toString());
        return result;
    }
    
    /**
	 * Gets the value of a stream parameter. The value read is removed from the
     * internal table.
     * @param key  the key of the element we want to get
     * @return value the value of the element if present, <em>null</em> otherwise
	 */
    public byte[] getStreamParameter(String key)
    {
        return getStreamParameter(key, true);
    }
    
    /**
	 * Gets the value of a stream parameter. The queueReading
     * parameter determining if this is part of a queue method or not.
     * @param key  the key of the element we want to get
     * @param queueReading  <em>true</em> if we are reading a list of variable for instance.
	 * @return value the value of the elements if present, <em>null</em> otherwise
	 */
    public byte[] getStreamParameter(String key, boolean queueReading)
    {
        byte[] result = null;
        ByteArrayOutputStream valueStream = null;
        // The whole key, prefix included, is always uppercased here, with no TCSVARIABLE
        // exception. The entry must be a ByteArrayOutputStream. Queue reading removes it at once
        // instead of value by value.
        key = new StringBuffer(keyPrefix.toString()).append(key).toString().
            toUpperCase();
        if (handleParameters.containsKey(key))
        {
            valueStream = (ByteArrayOutputStream) handleParameters.get(key);
            result = valueStream.toByteArray();
            if (queueReading)
                handleParameters.remove(key);
        }
        return result;
    }
    
    /**
	 * Gets the values of a parameter. The values read are removed from the
     * internal table.
     * @param key  the key of the element we want to get
     * @return values the values of the elements if present, <em>null</em> otherwise
	 */
    public String[] getParameterValues(String key)
    {
    	return getParameterValues(key,true);
    }
    
    /**
	 * Gets the values of a parameter. The queueReading
     * parameter determining if this is part of a queue method or not.
     * @param key  the key of the element we want to get
     * @param queueReading  <em>true</em> if we are reading a list of variable for instance.
	 * @return values the values of the elements if present, <em>null</em> otherwise
	 */
    public String[] getParameterValues(String key, boolean queueReading)
    {
        String[] result = null;
        Object values = null;
        key = new StringBuffer(keyPrefix.toString()).append(key).toString();
        // This test is case-sensitive, unlike the one in getParameter. Only an uppercase
        // "TCSVARIABLE" keeps the key's case.
        if (key.indexOf("TCSVARIABLE") < 0)
            key = key.toUpperCase();
        if (handleParameters.containsKey(key))
        {
            values = handleParameters.get(key);
            // The entry may be a String array or a single String, which is wrapped into a
            // one-element array. Queue reading drops every value at once.
            if (values.getClass().isArray())
                result = (String[]) values;
            else
            {
                result = new String[1];
                result[0] = (String) values;
            }
            if (queueReading)
                handleParameters.remove(key);
        }
        return result;
    }
    
    /**
	 * From a list of key value pairs from the input , find the first key that
	 * starts with <em>varName</em> parameter. It is used to get the variable
	 * values that have a prefix as <em>varName</em> followed by a dot. Ex: Var
	 * '<em>varName</em>' of index <em>i</em> has a value identified by
	 * key: '<em>varName.i</em>'.
	 * 
	 * @param varName name of tcsVariable
	 * 
	 * @return associated key found or <em>null</em> if no value is found.
	 */
    public String getVarValueParameterNameStartingWithVarName(String varName)
    {
        String result = null;
        String varNameToSearchFor = null;
        // The match needs the trailing dot. With an empty prefix, "color" matches "COLOR.0" but
        // not "COLORS.0". Hashtable order is unspecified, so when several keys match, which one is
        // returned is not defined.
        varNameToSearchFor = new StringBuffer(keyPrefix.toString()).append(
            varName).toString().toUpperCase();
        Enumeration keys = handleParameters.keys();
        String candidate = null;
        while (keys.hasMoreElements())
        {
            candidate = (String) keys.nextElement();
            if (candidate.startsWith(new StringBuffer().append(
                varNameToSearchFor).append(".").toString()))
            {
                result = candidate;
                return result;
            }
        }
        return result;
    }
    
    /**
	 * Removes the old key and puts the value with the new one.
     * @param oldKey  the key to be removed from the table	 
	 * @param newKey  the new key to be added for the value that was removed
	 */
    public void renameParameter(String oldKey, String newKey)
    {
        // Both keys are used as given, with no prefix and no uppercasing. If oldKey is absent, the
        // null value makes Hashtable.put throw NullPointerException.
        Object value = handleParameters.remove(oldKey);
        handleParameters.put(newKey, value);
    }
    
    /**
	 * Returns an enumeration of the keys contained in the table.
     * @return enumeration the enumeration of the keys contained in the table
	 */
    public Enumeration keys()
    {
        return handleParameters.keys();
    }
    
    /**
	 * Sets the prefix used for the key when getting a parameter.
     * @param prefix the prefix used for the key when getting a parameter
	 */
    public void setKeyPrefix(String prefix)
    {
        // This replaces the prefix instead of adding to it, and it applies to every later prefixed
        // lookup and prepend.
        keyPrefix = new StringBuffer(prefix);
    }
    
    /**
	 * Adds a value for the specified key.
     * @param key  the key that will be used to find the value.
     * @param value  the value to be associated with the specified key
	 */
    public void addParameter(String key, String value)
    {
        // The key is stored uppercased and without the prefix. The value goes at the end, and an
        // existing entry must be a String array.
        if (handleParameters.containsKey(key.toUpperCase()))
        {
            String[] values = (String[]) handleParameters.get(key.toUpperCase());
            int size = values.length;
            String[] completeValues = new String[size + 1];
            System.arraycopy(values, 0, completeValues, 0, size);
            completeValues[size] = value;
            handleParameters.put(key.toUpperCase(), completeValues);
        }
        else
        {
            String[] values = new String[1];
            values[0] = value;
            handleParameters.put(key.toUpperCase(), values);
        }
    }
    
    /**
	 * Adds a value for the specified key at the beginning of the list of values
     * or creates a new entry if the key doesn't exist.
     * @param key  the key that will be used to find the value
     * @param value  the value to be associated with the specified key
	 */
    public void prependValueToParameter(String key, String value)
    {
        new StringBuffer(keyPrefix.toString());
        // Unlike addParameter, this applies the prefix before uppercasing.
        key = new StringBuffer(keyPrefix.toString()).append(key).toString().
            toUpperCase();
        String[] values;
        if (handleParameters.containsKey(key))
        {
            String[] oldValues = (String[]) handleParameters.get(key);
            values = new String[oldValues.length + 1];
            // Old values shift one slot right so the new value sits at index 0, where the next
            // queue read takes it. For ["b","c"] plus "a", the result is ["a","b","c"].
            for (int i = 1; i <= oldValues.length; i++)
                values[i] = oldValues[i - 1];
            values[0] = value;
        }
        else
        {
            values = new String[1];
            values[0] = value;
        }
        handleParameters.put(key, values);
    }
    
    /**
	 * Adds a value for the specified key.
     * All the values will be deleted and replaced by the new one.
     * @param key  the key that will be used to find the value
     * @param value  the value to be associated with the specified key
	 */
    public void setParameter(String key, String value)
    {
        String[] values = new String[1];
        values[0] = value;
        // Any earlier values are dropped. The key is uppercased and gets no prefix.
        handleParameters.put(key.toUpperCase(), values);
    }
    
    /**
	 * Adds values for the specified key.
     * All the values associated to the key will be deleted and replaced.
     * @param key  the key that will be used to find the values
     * @param values  the values to be associated with the specified key
	 */
    public void setParameterValues(String key, String[] values)
    {
        // The caller's array is stored without copying, so later changes to it show through.
        handleParameters.put(key.toUpperCase(), values);
    }
}
