package leon.misc;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Fonts preference service.
 * Used to retrieve all fonts
 * needed to create graphic interface, language preference ...
 */

public class LyFonts extends LyResourceBundle
{
    public static final String __VERSION="$Id: LyFonts.java 28422 2010-11-03 12:03:38Z asmith $";
      
    /**
     * Key used when getFont is called with null.
     */
    public static String DEFAULT_FONT = "LY_DEFAULT_FONT".intern();
    
    /**
     * Cache of already computed fonts
     */
    protected Hashtable<String, LyFont>      _fonts=null; 
    
    // ============================================================================
    // ============================================================================
    // ----------------------------------------------------------------------- Public
        
    /**
     * Constructor of the slot preferences for <code>name</code>
     * @param environment Environment
     */ 
    public LyFonts(LyEnvironment environment)
    {
        this (environment, null);
    }
       
    /**
     * Constructor of the slot preferences for <code>name</code>
     * @param environment Environment
     * @param name Name of the preference slot
     */ 
    public LyFonts(LyEnvironment environment, String name)
    {
        this (environment, name, environment.getLocale(), environment.getSkin());
    }

    /**
     * Constructor of the slot preferences for <code>name</code>
     * @param environment Environment
     * @param name Name of the preference slot
     * @param skin Skin
     */ 
    public LyFonts(LyEnvironment environment, String name, String skin)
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
    protected LyFonts(LyEnvironment environment, String name, Locale locale)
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
    protected LyFonts(LyEnvironment environment, String name, Locale locale, String skin)
    {
        super(environment, name == null ? "fonts" : name, locale, skin);
    }
    
    // ============================================================================
    // ============================================================================
    // --------------------------------------------------------------------- protected
    
    @Override
    protected LyResourceBundle buildParentBundle()
    {
        if (_environment == null) return null;
        return new LyFonts(_environment.getParent(), _name, _locale, _skin); 
    }
   
    // ============================================================================
    // ============================================================================
    // ----------------------------------------------------------------------- Public

    /**
     * Get font value keyword 
     * @param key Font keyword  
     * @return Font
     */
    public LyFont getFont(String key)
    {
        if (key == null)
        {
            key = DEFAULT_FONT;
        }
        LyFont result = null;
        if (_fonts != null)
        {
            // Fonts are cached per bundle under the requested key.
            result = _fonts.get(key);
            if (result != null) return result;
        }
        String value=get(key);
        if (value == null)
        {
            // A missing key is parsed as a font value itself, so getFont("Arial-bold-12") works
            // without an entry.
            value = key;
        }
        else 
        if (value.length()>0 && value.charAt(0)=='$')
        {
            // A value starting with '$' names another key and is resolved through it. The result
            // is cached under the target key only, not under this one.
            return getFont(value.substring(1));
        }
        result = new LyFont(value);
        if (_fonts == null)
        {
        	// The cache is created on the first font actually parsed.
        	_fonts=new Hashtable<String, LyFont>(10);
        }
        _fonts.put(key, result);
        return result;
    }    
}
