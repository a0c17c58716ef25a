package leon.view.event;

/**
 * An action demand. Its type tells the action: 1 action, 2 field check, 4 sort, 5 extended sort,
 * 6 href, 7 expand, 8 move, 9 delete, 10 status, 16 next tab, 17 previous tab, 18 close tab,
 * 52 open.
 */
public class LyActionDemand extends LyDemand {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * @param type the demand type
     * @param source the id of the component the demand comes from
     */
    public LyActionDemand(int type, String source) {
        super(type, source);
    }

    public String getDemandType() {
        switch (_type) {
            case 1: return "TYPE_ACTION";
            case 2: return "TYPE_CHECK_FIELD";
            case 4: return "TYPE_SORT";
            case 5: return "TYPE_EXTEND_SORT";
            case 6: return "TYPE_HREF";
            case 7: return "TYPE_EXPAND";
            case 8: return "TYPE_MOVE";
            case 9: return "TYPE_DELETE";
            case 10: return "TYPE_STATUS";
            case 16: return "TYPE_TAB_NEXT";
            case 17: return "TYPE_TAB_PREVIOUS";
            case 18: return "TYPE_CLOSE_TAB";
            case 52: return "TYPE_OPEN";
            default: return super.getDemandType();
        }
    }
}
