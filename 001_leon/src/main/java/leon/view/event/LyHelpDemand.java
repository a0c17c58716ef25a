package leon.view.event;

/**
 * A help demand.
 */
public class LyHelpDemand extends LyDemand {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * @param type the demand type
     * @param source the id of the component the demand comes from
     */
    public LyHelpDemand(int type, String source) {
        super(type, source);
    }
}
