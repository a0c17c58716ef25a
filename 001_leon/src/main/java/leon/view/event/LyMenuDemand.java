package leon.view.event;

/**
 * A menu demand.
 */
public class LyMenuDemand extends LyDemand {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * @param type the demand type
     * @param source the id of the component the demand comes from
     */
    public LyMenuDemand(int type, String source) {
        super(type, source);
    }
}
