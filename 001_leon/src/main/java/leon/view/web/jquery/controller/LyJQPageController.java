package leon.view.web.jquery.controller;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.component.dialog.LyJQDialog;
import leon.view.web.jquery.component.frame.LyJQFrame;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Page Controller
 */
@Controller
public class LyJQPageController extends LyJQController 
{
   /**
    * Model attribute name under which the refresh scripts of the visible popup dialogs are passed
    * to the home template.
    */
   protected static String FRAME_CONTAINS_DIALOGS_PARAM = "containsDialogs";


   /*
    * ===========================================================================
    * View interface stuff
    * ===========================================================================
    */

   /**
    * 
    * Handle demands from requests
    * 
    */
   @Override
   @RequestMapping(value = {"/home"})
   public ModelAndView handleRequest(HttpServletRequest request,
         HttpServletResponse response) throws ServletException, IOException
   {
      // The session has to be checked or created first, because getSession() below reads it.
      checkAndCreateSession(request);
      LySession session = getSession();

      // Get the environment from the session
      LyEnvironment environment = getEnvironment();

      // Get the view manager from the session
      LyJQViewManager viewManager = getViewManager(session);
      // Requests reaching this controller are always handled as a standalone page, never as a
      // portlet.
      viewManager.setIsPortlet(false);

      response.setHeader("Content-Type", "text/html;charset=" + LyString.DEFAULT_CHARSET);

      // If this is the first time that we receive a request for this session, the session has not been registered yet
      if (!session.isRegistered())
      {
         // First connexion
         viewManager.setServletContext(request.getSession().getServletContext());

         // The first page of a new session is sent with no-cache headers.
         setNoCacheHeaders(response, 0);

         // Setup the parameters for the First time a demand is issued
         session.register(true);

         // Initilize the decoration
         viewManager.getDecoration();
         
         // The User-Agent header may be absent, and then the browser is left unset.
         String userAgent = request.getHeader("User-Agent");
         if(userAgent !=null)
            viewManager.setBrowser(userAgent);
      }
      else
      {
         // An already registered session can still lack a servlet context, so one is taken from
         // the HTTP session when missing.
         ServletContext context = viewManager.getServletContext();
         if(context == null)
            viewManager.setServletContext(request.getSession().getServletContext());
      }

      // The soft lock is released in the finally block on every exit path, including the forward,
      // the redirect and the null return.
      try
      {
         session.getSoftLock();

         String language = getParameter(request, LyWebConstants.LANGUAGE);
         String ajax = getParameter(request, LyWebConstants.AJAX);
         // Push stops unless the ajax parameter is "true" (any case), including when the parameter
         // is missing.
         if (ajax == null || (!ajax.equalsIgnoreCase("true")))
        	 viewManager.setStopPush();

         boolean useThemeSelector = environment.testResource("LY_JQUERY_SHOW_THEME_SELECTOR");

         // An empty language parameter leaves the session language unchanged.
         if (language != null && !language.equals(""))
            session.setLanguage(language);

        // Check if session is valid
         if (!session.isValid())
         {
            // Get the application associated with this session
            LyApplication application = session.getApplication();

            // If the root action is the login action, show the login page or the login dialog
            LyAction rootAction = application.getProject().getRootAction();
            String rootId = rootAction.getRoot().getId();

            // An invalid session gets a login screen only when the project's root action is the
            // login action. Otherwise it falls through to the normal page below.
            if (rootId.equals(LyAction.ID_LOGIN))// authentication action defined
            {
               String loginPage = environment.getUrl("LY_JQUERY_LOGIN_PAGE");
               // A null or blank URL, or one equal to the key name itself, counts as no login page
               // configured, and the built-in login dialog is shown instead.
               if (loginPage != null && !loginPage.equals("LY_JQUERY_LOGIN_PAGE") && loginPage.trim().length() > 0)
               {                 
                  LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();

                  Map<String, Object> params = new HashMap<String, Object>();
                  // The area is passed to the template only when at least one view exists.
                  if(!viewManager.getViewList().isEmpty()){
                     params.put("lyArea", 
                           viewManager.getViewList().get(0).getArea());
                  }
                  params.put("isLoginPage", true);
                  params.put("environment", environment);
                  String areaDiv = templateManager.mergeTemplate("area/lyAreaTemplate.vm", params);
                  loginPage = getContextRelativePath(request, loginPage);
                  setRequestAttributes(request,session);
                  request.setAttribute("loginFormContent", areaDiv);
                  // The response is written by the forwarded page, so null is returned and Spring
                  // renders no view.
                  request.getSession(false).getServletContext().getRequestDispatcher(loginPage).forward(request, response);
                  this.endHandleRequest(viewManager);
                  return null;
               }
               else
               {
                  viewManager.emptyRefreshScripts();

                  // the velocity template to use of project home page template definition

                  ModelAndView modelAndView = new ModelAndView("lyHomeTemplate");
                  modelAndView.addObject("environment", session.getEnvironment());
                  modelAndView.addObject("charset", LyString.DEFAULT_CHARSET);
                  modelAndView.addObject("showFmkLoginDialog", true);
                  modelAndView.addObject("targetCode", viewManager.getTargetCode());
                  modelAndView.addObject("showThemeSelector", false);
                  modelAndView.addObject("lyDialog", viewManager.getViewList().get(0));


                  this.endHandleRequest(viewManager);
                  return modelAndView;

               }
            }
         }

         // default
         session.resetTimeout();
         // Check if a redirect url is stored in the session
         String redirect = (String)session.getValue("REDIRECT_ACTION_URL");
         // The redirect URL is used only once: it is cleared before redirecting so the next
         // request renders normally.
         if (!(redirect == null || redirect.equals("")))
         {
            // Reset the redirect url variable
            session.addValue("REDIRECT_ACTION_URL", "");
            response.sendRedirect(redirect);
            this.endHandleRequest(viewManager);
            return null;
         }
         setNoCacheHeaders(response, 0);
         // Checks if there are request attributes to set
         setRequestAttributes(request,session);

         String idComponent = request.getParameter("id");
         String idController = request.getParameter("controller");
         ModelAndView modelAndView = new ModelAndView("lyHomeTemplate");

         modelAndView.addObject("environment", session.getEnvironment());
         modelAndView.addObject("viewManager", viewManager);
         modelAndView.addObject("charset", LyString.DEFAULT_CHARSET);
         modelAndView.addObject("showThemeSelector", useThemeSelector);
         String cookieTheme = viewManager.getCookieTheme(request);
         if (cookieTheme != null)
            modelAndView.addObject("cookieTheme", cookieTheme);

         // A demand is processed only when both the component id and the controller id are
         // present.
         if (idComponent != null && idController != null)
         {
            LyActionDemand demand;
            demand = new LyActionDemand(1, idComponent);
            // Find the controller
            session.getViewManager().processDemand(idController, demand);
         }

         String upPage = environment.getUrl("LY_JQUERY_UP_PAGE");
         // The up frame is enabled only when the URL differs from its own key name.
         if (upPage != null && !upPage.equals("LY_JQUERY_UP_PAGE"))
         {
            String upPageActionUrl = getRootUrlFromRequest(request) + "/" + getContextRelativePath(request, "upFrame.htm");
            modelAndView.addObject("useUpFrame", true);
            modelAndView.addObject("upPageActionUrl", upPageActionUrl);

         }
         Vector<LyView> views = viewManager.getViewList();
         if (views.size() > 0)
         {
            //
            // Retrieve the main view: the last shown one that is neither a popup nor a sticker (not the view of
            // a controller that showed none, such as a service run at once on the selection, Thank the customers)
            //
            int n = views.size();

            LyView mainView = null;
            // Scans from the end and takes the last shown view that is neither a popup nor a
            // sticker. A view that is neither a dialog nor a frame has no target and is taken as
            // is.
            for (int i = n - 1; i >= 0; i--)
            {
               LyView viewTmp = views.elementAt(i);
               String target = null;
               if (viewTmp != null && viewTmp.isVisible())
               {
                  if (viewTmp instanceof LyDialog)
                     target = ((LyDialog)viewTmp).getTarget();
                  else if (viewTmp instanceof LyFrame)
                     target = ((LyFrame)viewTmp).getTarget();
                  if (target == null || (!LyWebConstants.POPUP_VIEW.equals(target) && !"sticker_target".equals(target)))
                  {
                     mainView = viewTmp;
                     break;
                  }
               }
            }
            // When every view is a popup or a sticker, the last shown view becomes the main view
            // (a closed view kept for reuse is skipped), or the last view when none is shown.
            for (int i = n - 1; i >= 0 && mainView == null; i--)
            {
               if (views.elementAt(i).isVisible())
                  mainView = views.elementAt(i);
            }
            if (mainView == null)
            {
               mainView = views.elementAt(n - 1);
            }
            if (mainView instanceof LyDialog)
            {
               modelAndView.addObject("lyDialog", mainView);
               modelAndView.addObject("title", environment.translate(((LyDialog)mainView).getLabel()));
               modelAndView.addObject("targetCode", viewManager.getTargetCode());
               modelAndView.addObject("rootUrl", getRootUrlFromRequest(request));
               modelAndView.addObject("fullDialogPage", true);
               this.endHandleRequest(viewManager);
               return modelAndView;
            }
            else
            {
               modelAndView.addObject("lyFrame", mainView);
               modelAndView.addObject("title", environment.translate(((LyFrame)mainView).getLabel()));
               modelAndView.addObject("targetCode", viewManager.getTargetCode());
               modelAndView.addObject("rootUrl", getRootUrlFromRequest(request));

               // more than the main view, add the visible popup dialogs at the end of html body
               if (views.size() > 1)
               {
                  String containsDialogs = "";
                  // Popup frames qualify, and so do popup or sticker dialogs, but only visible
                  // ones. Their scripts are joined in view-list order.
                  for (int i = 0; i < n; i++)
                  {
                     LyView view = views.get(i);
                     if (view instanceof LyFrame)
                     {
                        String target = ((LyFrame)view).getTarget();
                        if (LyWebConstants.POPUP_VIEW.equals(target))
                        {
                           LyJQFrame frame = (LyJQFrame)((LyFrame)view).getInternalView();
                           if (frame.isVisible())
                              containsDialogs += frame.addDialogFrameRefreshScript();
                        }
                     }
                     else if (view instanceof LyDialog)
                     {
                        String target = ((LyDialog)view).getTarget();
                        if (LyWebConstants.POPUP_VIEW.equals(target) || "sticker_target".equals(target))
                        {
                           LyJQDialog dialog = (LyJQDialog)((LyDialog)view).getInternalView();
                           if (dialog.isVisible())
                              containsDialogs += dialog.addDialogRefreshScript();
                        }
                     }
                  }
                  modelAndView.addObject(FRAME_CONTAINS_DIALOGS_PARAM, containsDialogs);
               }
               views = null;
               this.endHandleRequest(viewManager);
               return modelAndView;
            }
         }
         // No view associated with this session
         return null;

      }
      finally
      {
         session.releaseSoftLock();
      }
   }


   /**
    * Get the Demand from the request
    */
   @Override
   public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment)
   {
      // A page request carries no demand, so no demand is built here.
      return null;
   }

   /*
    * ===========================================================================
    * Internal methods & attributes
    * ===========================================================================
    */

   /**
    * Get the login page to which the client is redirected when the login action is requested
    */
   protected String getLoginPage(LySession session)
   {
      LyEnvironment environment = session.getEnvironment();
      return environment.getUrl("LY_JQUERY_LOGIN_PAGE");
   }
}
