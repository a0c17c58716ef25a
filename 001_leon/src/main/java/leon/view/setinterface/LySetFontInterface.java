package leon.view.setinterface;

/**
 * Set font interface.
 */
public interface LySetFontInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set font
     * 
     * @param font Font name
     */
    public void setFont(String font);
}
