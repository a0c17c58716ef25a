package leon.view.beaninterface;

/**
 * Interface of a bean that views a choice.
 */
public interface LyChoiceFieldBeanInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Enable or disable an option
     * 
     * @param i Index of the option
     * @param enable true to enable
     */
    public void enableOption(int i, boolean enable);

    /**
     * Check or uncheck an option
     * 
     * @param i Index of the option
     * @param check true to check
     */
    public void checkOption(int i, boolean check);
}
