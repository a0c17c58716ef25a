package leon.view.setinterface;

/**
 * Set value interface.
 */
public interface LySetValueInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set value
     * 
     * @param value Value
     */
    public void setValue(String value);
}
