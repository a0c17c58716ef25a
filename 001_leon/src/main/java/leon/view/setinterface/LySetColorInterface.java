package leon.view.setinterface;

/**
 * Set color interface.
 */
public interface LySetColorInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set color
     * 
     * @param color Color name
     */
    public void setColor(String color);
}
