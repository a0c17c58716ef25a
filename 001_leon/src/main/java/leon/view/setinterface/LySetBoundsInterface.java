package leon.view.setinterface;

/**
 * Set bounds interface.
 */
public interface LySetBoundsInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set location
     * 
     * @param x X
     * @param y Y
     */
    public void setLocation(int x, int y);

    /**
     * Set size
     * 
     * @param w Width
     * @param h Height
     */
    public void setSize(int w, int h);
}
