/*
 * Serves /popup requests. When the session check passes, it holds the session's soft lock while it
 * begins handling, writes the view manager's update scripts to the response and ends handling,
 * then returns no view. Otherwise it redirects to home.htm. getDemand returns null, so no demand
 * is built from the request.
 */
package leon.view.web.jquery.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * LyJQPopupController.
 */
@Controller
public class LyJQPopupController extends LyJQController 
{
   
   /*
    * ===========================================================================
    * View interface stuff
    * ===========================================================================
    */
   @Override
   @RequestMapping(value = {"/popup"})
   public ModelAndView handleRequest(HttpServletRequest request, 
         HttpServletResponse response) throws Exception
   {
      // If session invalid, redirect to home page
      if (checkSession(request))
      {
         LySession session = getSession();
         LyJQViewManager viewManager = getViewManager(session);

         try
         {
            // The finally block releases the lock even when writing the scripts throws; in that
            // case endHandleRequest is not reached.
            session.getSoftLock();
            beginHandleRequest(viewManager);
            writeUpdateScripts(response,viewManager);
            endHandleRequest(viewManager);
         }
         finally
         {
            session.releaseSoftLock();
         }
      }
      else
      {
         // A failed session check gets a redirect to the home page instead of update scripts.
         return redirectToPage(request, null, "home.htm"); 
      }
      return null;
   }

   /**
    * Get the Demand from the request
    */
   @Override
   public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment)
   {
      return null;
   }
}
