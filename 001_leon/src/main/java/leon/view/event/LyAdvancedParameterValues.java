package leon.view.event;

/**
 * Parameter values that can be kept apart from their source.
 */
public interface LyAdvancedParameterValues extends LyParameterValues {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Copies the current values so that later reads no longer depend on their source.
     */
    public void keepValues();
}
