package leon.misc;

import java.util.Locale;

/**
 * Files preference service.
 * Used to retrieve all files
 * needed to create graphic interface, language preference ...
 */

public class LyFiles extends LyResourceBundle
{
    public static final String __VERSION="$Id: LyFiles.java 28422 2010-11-03 12:03:38Z asmith $";
    
    /**
     * Constructor of the slot preferences for <code>name</code>
     * @param environment Environment
     */ 
    public LyFiles(LyEnvironment environment)
    {
        this (environment, null);
    }
       
    /**
     * Constructor of the slot preferences for <code>name</code>
     * @param name Name of the preference slot
     */ 
    public LyFiles(LyEnvironment environment, String name)
    {
        this (environment, name, environment.getLocale(), environment.getSkin());
    }

    /**
     * Constructor of the slot preferences for <code>name</code>
     * @param name Name of the preference slot
     * @param skin Skin
     */ 
    public LyFiles(LyEnvironment environment, String name, String skin)
    {
        this (environment, name, environment.getLocale(), skin);
    }
    
    /**
     * Constructor of the slot preferences for <code>name</code>
     * with locale <code>locale</code>.
     * @param environment Environment
     * @param name Name of the preference slot
     * @param locale Locale
     */    
    protected LyFiles(LyEnvironment environment, String name, Locale locale)
    {
        this (environment, name, locale, environment.getSkin());
    }

    /**
     * Constructor of the slot preferences for <code>name</code>
     * with locale <code>locale</code>.
     * @param environment Environment
     * @param name Name of the preference slot
     * @param locale Locale
     * @param skin Skin
     */    
    protected LyFiles(LyEnvironment environment, String name, Locale locale, String skin)
    {
        // A null name selects the "files" slot.
        super(environment, name == null ? "files" : name, locale, skin);
    }
    
    // ============================================================================
    // ============================================================================
    // --------------------------------------------------------------------- protected
    
    @Override
    protected LyResourceBundle buildParentBundle()
    {
        if (_environment == null) return null;
        // The parent bundle uses the parent environment with the same name, locale and skin.
        return new LyFiles(_environment.getParent(), _name, _locale, _skin); 
    }

    // ============================================================================
    // ============================================================================
    // ----------------------------------------------------------------------- Public
        
    /**
     * Get preference file information and
     * expand all reserved words
     * @param key Preference file keyword  
     * @return  Value 
     */
    public String getPath(String key)
    {
        String value=get(key);
        // A missing or empty key returns the key itself, so a literal path can be passed in place
        // of a keyword.
        if (value == null) return key;
        String path = _environment.getString().expand(value, ".");
        return path;
    }
    
    /**
     * Get preference file information and
     * expand all reserved words
     * @param key Preference file keyword  
     * @return  Value 
     */
    public String getUrl(String key)
    {
        String value=get(key);
        // As in getPath, a missing or empty key is returned unchanged.
        if (value == null) return key;
        String url = _environment.getString().expandUrl(value, "/");
        return url;
    }
    
    /**
     * Get value string of Preference File 
     * Keys corresponding to empty string will be considered as nonexistent keys.
     * @param key    Preference keyword  
     * @return       Value of the preference keyword (could be null)
     */
    @Override
    public String get(String key)
    {
        String value=super.get(key);
        // Empty values are treated as missing, so getPath and getUrl fall back to the key.
        if (value != null && value.length() == 0)
        {
            value = null;
        }
        return value;
    }
}
