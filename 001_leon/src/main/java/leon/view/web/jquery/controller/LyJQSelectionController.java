/*
 * Turns a selection request from the browser into an LySelectionDemand. The source parameter
 * chooses the kind of demand. For item-level selection, the value parameter is split into item ids
 * and the extend flag is copied. Non-blank x and y positions are attached as attributes to
 * whichever demand was built.
 */
package leon.view.web.jquery.controller;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.event.LyDemand;
import leon.view.event.LySelectionDemand;
import leon.view.web.LyWebConstants;

import org.springframework.stereotype.Controller;

/**
 * The jQuery controller for selection (table, group of buttons and radios, etc).
 * 
 */
@Controller
public class LyJQSelectionController extends LyJQController
{
    /* (non-Javadoc)
     * @see leon.view.web.jquery.controller.LyJQController#getDemand(javax.servlet.http.HttpServletRequest, leon.misc.LyEnvironment)
     */
    @Override
    public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment)
    {
        LySelectionDemand selectionDemand = null;
        String source = getParameter(request, LyWebConstants.SOURCE);
        // A missing source becomes an empty string, so the equals checks below never see null. It
        // is interned for the identity comparison with SELECT_ITEM.
        source =(source==null?"":source.intern());
        String extend= getParameter(request, LyWebConstants.EXTEND);
        // Get the selected items.
        String value = getParameter(request, LyWebConstants.VALUE);
        // Get the list of all the selected items from the value parameter
        Vector<String> selectionIds = new Vector<String>();
        // The ids are joined with "__|__" in value, so "a__|__b" yields a and b.
        String ids[] = LyString.stringToList(value, "__|__");
        if (ids!=null && ids.length>0)
        {
            for (int i=0; i<ids.length; i++)
            {
                // Null or empty pieces from the split are dropped, so only real ids reach the
                // demand.
                if (ids[i]!=null && ids[i].length()>0)
                {
                    selectionIds.addElement(ids[i]);
                }
            }
        }
        int nSelections = selectionIds.size();
        // Create the demand
        if (LyWebConstants.SELECT_ITEM==source
            || LyWebConstants.UNSELECT_ITEM.equals(source))
        {
            // SELECT_ITEM and UNSELECT_ITEM differ only in the code passed to the demand; both
            // copy extend and all ids.
            if (LyWebConstants.SELECT_ITEM==source)
            {
                selectionDemand = new LySelectionDemand(101, null);
            }
            else
            {
                selectionDemand = new LySelectionDemand(102, null);
            }
            // Extend is true only for the exact string "true"; a missing parameter gives false.
            selectionDemand.setExtend("true".equals(extend));
            for (int i=0; i<nSelections; i++)
            {
                selectionDemand.addSelectionId(selectionIds.elementAt(i));
            }
        }
        else if (LyWebConstants.SELECT_ALL.equals(source))
        {
            // The all-items sources carry neither ids nor the extend flag.
            selectionDemand = new LySelectionDemand(103, null);
        }
        else if (LyWebConstants.UNSELECT_ALL.equals(source))
        {
            selectionDemand = new LySelectionDemand(104, null);
        }
        String positionX = getParameter(request, LyWebConstants.POSITION_X);
        String positionY = getParameter(request, LyWebConstants.POSITION_Y);
        // Blank or missing positions are skipped, so the demand only carries coordinates that were
        // actually sent.
        if (positionX!=null && positionX.trim().length()>0)
        {
            selectionDemand.setAttribute("x", positionX);
        }
        if (positionY!=null && positionY.trim().length()>0)
        {
            selectionDemand.setAttribute("y", positionY);
        }
        return selectionDemand;
    }

}
