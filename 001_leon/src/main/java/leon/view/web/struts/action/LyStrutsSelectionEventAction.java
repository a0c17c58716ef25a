package leon.view.web.struts.action;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.event.LyDemand;
import leon.view.event.LySelectionDemand;
import leon.view.web.LyWebConstants;

/**
 * Selection event request to the Leonardi Struts server Controller. 
 *
 * <B>Design : </B>
 * <UL>
 * <LI>These actions are sent because of user selection actions
 * on web page WebBlets : select item, unselect item, select all
 * and unselect all.
 * </UL>
 */
public class LyStrutsSelectionEventAction extends LyStrutsEventAction {

  /**
   * Version String
   */
  public static final String __VERSION =
                             "$Id: LyStrutsSelectionEventAction.java 28422 2010-11-03 12:03:38Z ehelmste $";

  /* ============================================================*/
  /* ======================= Constructors =======================*/
  /* ============================================================*/
  /**
   * Constructor.
   */
  public LyStrutsSelectionEventAction()
  {}

  /* ============================================================*/
  /* =================== Template Methods =======================*/
  /* ============================================================*/
  /**
   * Creates the corresponding <code>LySelectionDemand</code>.
   * The demand is initialised with the request source, extend flag
   * and selection ids.
   *
   * @param request   The HTTP servlet request.
   * @param environment The Leonardi environment.
   * @return <code>A LySelectionDemand</code> representing the current request to the server,
   *         or null if the source is not a selection source.
   */
  @Override
  public LyDemand getDemand(HttpServletRequest request,
                            LyEnvironment      environment)
  {
    //Creates the selection demand
    // Demands
    LySelectionDemand selectionDemand = null;

    // Sources
    String source = getParameter(request, LyWebConstants.SOURCE);
    // Interned so that the identity test against SELECT_ITEM below can match. That test holds only
    // if the constant is interned too.
    source = (source == null ? "" : source.intern());

    //extend value
    String extend = getParameter(request, LyWebConstants.EXTEND);

    // Extracting selection values
    String value = getParameter(request, LyWebConstants.VALUE);

    //Collects ids that could be separated by "__|__"
    Vector<String> selectionIds = new Vector<String>();
    // Several ids can be sent in one value separated by "__|__". Null and empty pieces are
    // dropped.
    String [] ids = LyString.stringToList(value,"__|__");

    if ((ids != null) && (ids.length > 0)) {
      for (int i=0; i<ids.length; i++) {
        if ((ids[i] != null) && (ids[i].length()>0)) {
          selectionIds.addElement(ids[i]);
        }
      }
    }

    int nSelections = selectionIds.size();

    if ((LyWebConstants.SELECT_ITEM == source) ||
        (LyWebConstants.UNSELECT_ITEM.equals(source))) {
      if (LyWebConstants.SELECT_ITEM == source) {
        selectionDemand = new LySelectionDemand(101, null);
      } else {
        selectionDemand = new LySelectionDemand(102, null);
      }

      //Sets the "extend" param
      if ("true".equals(extend)) {
        selectionDemand.setExtend(true);
      } else{
        selectionDemand.setExtend(false);
      }

      // Only single item demands carry ids. Select all and unselect all ignore the value.
      for (int i=0; i<nSelections; i++) {
        selectionDemand.addSelectionId(selectionIds.elementAt(i));
      }

    } else if (LyWebConstants.SELECT_ALL.equals(source)) {
      selectionDemand = new LySelectionDemand(103, null);

    } else if (LyWebConstants.UNSELECT_ALL.equals(source)) {
      selectionDemand = new LySelectionDemand(104, null);

    }

    // Null when the source is none of the four selection sources.
    return selectionDemand;
  }


}
