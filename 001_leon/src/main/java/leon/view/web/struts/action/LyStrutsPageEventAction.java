package leon.view.web.struts.action;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.struts.LyStrutsParameterValues;

/**
 * Graphic event request (the /event action): clicks, sorts, hrefs, drops, field checks and popup
 * menus on the components of the page, turned into the demand of their controller.
 */
public class LyStrutsPageEventAction extends LyStrutsEventAction
{
   /**
    * Get the Demand from the request
    */
   @Override
   public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment)
   {
      // Get the parameters from the request
      String type = getParameter(request, LyWebConstants.TYPE);
      String source = getParameter(request, LyWebConstants.SOURCE);
      // A null source becomes "". The value is interned because it is compared by identity with
      // LyWebConstants.STATUS further down.
      source = source == null ? "" : source.intern();

      String value = getParameter(request, LyWebConstants.VALUE);
      String index = getParameter(request, LyWebConstants.INDEX);
      int subIndex = -1;
      int pos;
      if (value != null)
      {
         // The sub-index follows the separator. For example, value "x" + separator + "3" gives
         // value "x" and subIndex 3.
         pos = value.indexOf(LyWebConstants.SUB_INDEX_SEPARATOR);
         if (pos >= 0)
         {
            String subIndexValue = value.substring(pos + LyWebConstants.SUB_INDEX_SEPARATOR.length());
            subIndex = LyTools.intFromString(subIndexValue);
            value = value.substring(0, pos);
         }
         else if (index != null)
         {
            pos = index.indexOf(LyWebConstants.SUB_INDEX_SEPARATOR);
            if (pos >= 0)
            {
               String subIndexValue = index.substring(pos + LyWebConstants.SUB_INDEX_SEPARATOR.length());
               subIndex = LyTools.intFromString(subIndexValue);
               index = index.substring(0, pos);
            }
         }
      }
      // Demand type used when no event type below matches.
      int demandType = 1;

      // Get the current view selection
      java.util.Vector<String> selectionIds = getSelectionIds(request);

      // Popup menu demand ?
      if (LyWebConstants.POPUP_MENU.equals(source) || LyWebConstants.POPUP_MENU_EXTEND.equals(source))
      {
         // Extract the position
         String positionX = getParameter(request, LyWebConstants.POSITION_X);
         String positionY = getParameter(request, LyWebConstants.POSITION_Y);

         // Create the menu demand
         LyMenuDemand menuDemand = new LyMenuDemand(LyWebConstants.POPUP_MENU.equals(source) ? 201 : 202, value);
         menuDemand.addIndex(LyTools.intFromString(index));
         if (subIndex >= 0)
            menuDemand.setSubIndex(subIndex);
         menuDemand.setItem(index);
         menuDemand.setPosition(new int[] {LyTools.intFromString(positionX), LyTools.intFromString(positionY)});

         return menuDemand;
      }

      // Create the demand structure according to the event type
      if (type != null && type.length() != 0)
      {
         // Interned so the == comparisons against string literals below match equal text.
         type = type.intern();
         if (type == "drop")
         {
            String draggedObjectId = getParameter(request, "_draggedObjectId");
            LyDragDropDemand dropDemand = new LyDragDropDemand(502, source);
            dropDemand.setAttribute("_draggedObjectId", draggedObjectId);
            dropDemand.setValue(value);

            // A drop returns without request parameter values, index or view selection.
            return dropDemand;
         }
      }

      if (type != null && type.length() != 0)
      {
         type = type.intern();
         if (type == "sort")
         {
            demandType = 4;
         }
         else if (type == "extendSort")
         {
            demandType = 5;
         }
         else if (type == "href")
         {
            demandType = 6;
         }
         else if (type == "open")
         {
            demandType = 52;
         }
         else if (type == "expand")
         {
            demandType = 7;
         }
         else if (type == "move")
         {
            demandType = 8;
         }
         else if (type == "delete")
         {
            demandType = 9;
         }
         else if (type == "closeTab")
         {
        	demandType = 18;
         }
         else if (type == "completeValue")
         {
            demandType = 14;
         }
         else if (type != null && type.equals("_checkField"))
         {
            // Special case of the unit relation selector
            if (source != null && source.startsWith("LyUnitRelationSelector."))
               demandType = 12;
            else
               demandType = 2;
         }
         else if (type != null && type.equals("_validateField"))
         {
            // Field validation keeps the default demand type and passes the type name as the
            // value.
            value = type;
         }
         else if (type != null && type.equals("_tabNext"))
         {
            demandType = 16;
         }
         else if (type != null && type.equals("_tabPrevious"))
         {
            demandType = 17;
         }
         else if (type != null && (type.equals("_altRight") || type.equals("_altUp") || type.equals("_altLeft") || type.equals("_altDown") || type.equals("_altAdd")))
         {
            // Alt-key events keep the default demand type, with the key name as the source.
            source = type;
         }
      }

      // A status source overrides any demand type chosen from the event type.
      if (LyWebConstants.STATUS == source)
      {
         demandType = 10;
      }

      // Action demand
      LyActionDemand demand = new LyActionDemand(demandType, source);
      demand.setValue(value);

      // Set the parameters
      demand.setParameterValues(new LyStrutsParameterValues(request, environment.getString()));
      // An empty or missing index adds no index.
      if (index != null && index.length() > 0)
         demand.addIndex(LyTools.intFromString(index));
      if (subIndex >= 0)
         demand.setSubIndex(subIndex);

      // Store the current view selection
      demand.setViewSelection(selectionIds);

      return demand;
   }
}
