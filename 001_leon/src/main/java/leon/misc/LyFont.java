package leon.misc;

/**
 * LeonardiFont. Parse a font value and split it 
 * into type and size
 */

public final class LyFont
{
    public static final String __VERSION="$Id: LyFont.java 28422 2010-11-03 12:03:38Z asmith $";
    
    String _name;
    int    _size;
    boolean _bold;
    boolean _italic;
    
    // ============================================================================
    // ============================================================================
    // ----------------------------------------------------- Public

    /**
     * Constructor.
     * Build LeonardiFont from a string
     * @param fontString String from which the font will be built
     */
    public LyFont(String fontString)
    {
        // Expected form is "name[-bold][-italic][-size]". "Arial-bold-12" gives Arial, bold, size
        // 12. Flags are only looked for in the second and third parts.
        String[] list = LyString.stringToList(fontString, '-');
        int count = list==null?0:list.length;
        _name  = count > 0 ? list[0]         : "Courier";
        _bold  = count>1 && list[1].equals("bold")
              || count>2 && list[2].equals("bold") ;
        _italic  = count>1 && list[1].equals("italic")
              || count>2 && list[2].equals("italic") ;
        // The size follows the flags: "Arial-bold-italic-14" reads its size from the fourth part.
        int sizeIndex = 1;
        if (_bold)      sizeIndex++;
        if (_italic)    sizeIndex++;
        try {
            // A missing or non-numeric size gives 10; an empty string gives the name "Courier".
            _size  = count>sizeIndex ? Integer.parseInt(list[sizeIndex]) : 10;
        } catch (NumberFormatException nfe) 
        {
            _size = 10;
        }
    }

    /**
     * Font Name
     * @return Font name 
     */
    public String getFontName()
    {
        return _name;
    }
    
    public String getFamily()
    {
        return getFontName();
    }

    /**
     * Font Size
     * @return Font size 
     */
    public int getSize()
    {
        return _size;
    }

    /**
     * Is Font Bold
     * @return true if bold 
     */
    public boolean isBold()
    {
        return _bold;
    }

    
    /**
     * Is Font Italic
     * @return true if italic 
     */
    public boolean isItalic()
    {
        return _italic;
    }

    /**
     * Compare two fonts
     * @return true if the same
     */
    @Override
	public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof LyFont)) return false;
        LyFont font = (LyFont)obj;
    	boolean result =font._size == _size
		   && font._bold == _bold
		   && font._italic == _italic
		   && font._name != null
		   && font._name.equals(_name);
	    return result;
    }
    
    /**
     * Hashcode of this object
     * @return hashcode
     */
    @Override
	public int hashCode()
    {
        // Hashes the same name, style and size that equals compares, so equal fonts hash alike.
        return toString().hashCode();
    }

    /**
     * Get a string representation of this object
     * @return string
     */
    @Override
	public String toString()
    {
		return "LyFont ("+getValue()+")";
    }

    /**
     * Get string value
     * @return string value
     */
    public String getValue()
    {
    	String result = _name;
    	if (_bold) result += "-bold";
    	// A size of zero or less is left out of the value.
    	if (_size > 0) result += "-"+_size;
    	if (_italic) result += "-italic";
    	return result;
    }
}
