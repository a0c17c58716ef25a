package leon.view.event;

/**
 * The demand sent when a view is activated.
 */
public class LyActivateViewDemand extends LyDemand {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * @param viewId the id of the activated view
     */
    public LyActivateViewDemand(String viewId) {
        super(0, viewId);
    }
}
