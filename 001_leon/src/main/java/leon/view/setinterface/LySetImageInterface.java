package leon.view.setinterface;

/**
 * Set image interface.
 */
public interface LySetImageInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set image
     * 
     * @param image Image name
     */
    public void setImage(String image);
}
