package leon.view.web.struts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import leon.misc.LyColors;
import leon.view.LyComponent;
import leon.view.web.LyWebObject;

/**
 * This class provides methods common to most of the canvas inserted objects:
 * color allocation, font setting etc.
 */

public abstract class LyStrutsMapObject extends LyWebObject {

	/** class version id */
	static public final String __VERSION = "$Id: LyStrutsMapObject.java 16172 2009-01-06 11:04:44Z devuser3 $";

	/**
	 * Returns hexadecimal string representing color.
	 *
	 * @param color Color
	 */

	static public String getHexString(Color color)
	{
		if( color == null ) return "000000";
		return LyColors.getHexString(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Constructor.
	 *
	 * @param mapObject LyComponent
	 */

	public LyStrutsMapObject(LyComponent mapObject)
	{
		super(mapObject);
	}

	/**
	 * Allocates a color.
	 *
	 * @param key String
	 */

    public final Color getColor(String key)
    {
    	return (Color) getEnvironment().getColor(key);
    }

	/**
	 * Allocates a font.
	 *
	 * @param key String
	 */

	public final Font getFont(String key)
	{
    	return (Font) getEnvironment().getFont(key);
    }

    /**
	 * Allocates an image.
	 *
	 * @param key String
	 */

	public final Image getImage(String key)
	{
    	return (Image) getEnvironment().getImage(key);
    }

}
