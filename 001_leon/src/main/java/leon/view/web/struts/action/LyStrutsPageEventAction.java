package leon.view.web.struts.action;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.web.jquery.controller.LyJQPageEventController;
import leon.view.web.struts.LyStrutsParameterValues;

/**
 * Graphic event request (the /event action): clicks, sorts, hrefs, drops, field checks and popup
 * menus on the components of the page, turned into the demand of their controller as the jQuery
 * client's event controller reads them (the same request parameters).
 */
public class LyStrutsPageEventAction extends LyStrutsEventAction
{
   /**
    * Get the Demand from the request
    */
   @Override
   public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment)
   {
      LyDemand demand = new LyJQPageEventController().getDemand(request, environment);
      // an action demand carries the parameter values of the Struts forms (their file uploads)
      if (demand instanceof LyActionDemand)
         demand.setParameterValues(new LyStrutsParameterValues(request, environment.getString()));
      return demand;
   }
}
