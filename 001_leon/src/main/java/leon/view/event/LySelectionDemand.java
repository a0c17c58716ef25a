package leon.view.event;

/**
 * A selection demand.
 */
public class LySelectionDemand extends LyDemand {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * @param type the demand type
     * @param source the id of the component the demand comes from
     */
    public LySelectionDemand(int type, String source) {
        super(type, source);
    }
}
