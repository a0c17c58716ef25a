package leon.view.web.jquery.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LySimplePrintController;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.setinterface.LySetPrintModeInterface;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.struts.LyStrutsParameterValues;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * An implementation of <strong>Controller</strong> to do the
 * main work of selecting an appropriate view for this request,
 * delegating processing to a business logic controller.
 */
@Controller
public class LyJQPrintController extends LyJQController {
    /** The name of the velocity template for drawing new window with onload script. */
	protected static String NEW_PRINT_WINDOW_TEMPLATE = "ajax/newPrintWindowScript.vm";
	/** The parameter used to print mode on generation. */
	protected static String PRINT_MODE_PARAM = "printMode";
	/** The access URL for the controller. */
	public static final String PRINT_URL = "/print";    
    
	/**
	 * No demand is built generically from the request; handleRequest builds its own LyActionDemand
	 * when one is needed.
	 */
	@Override
	public leon.view.event.LyDemand getDemand(HttpServletRequest req,leon.misc.LyEnvironment env) {
		return null;
	}

	/**
	 * Serves "/print" in three modes. With _forContent=true it renders the component of the
	 * controller named in source. Without source it renders the pending print view or the named
	 * controller's component. Otherwise it runs the demand and adds a script that opens a print
	 * window.
	 */
	@Override
	@RequestMapping(value={PRINT_URL})
	public ModelAndView handleRequest(HttpServletRequest request,HttpServletResponse response) throws Exception {
		
        if(checkSession(request)){
            // get the controller id 
           String resolvedControllerId = getParameter(request, LyWebConstants.CONTROLLER);
           String source = getParameter(request,LyWebConstants.SOURCE);
	       String value = getParameter(request,LyWebConstants.VALUE);
           String index = getParameter(request,LyWebConstants.INDEX);
           String forContent = getParameter(request, "_forContent");
           

           LySession session = getSession();
           LyEnvironment environment = session.getEnvironment();
           LyJQViewManager viewManager = this.getViewManager(session);
           LyWebViewManager sessionViewManager = (LyWebViewManager) session.getViewManager();
           
           try {
	      // The soft lock is held for the whole request and released in the finally block on every
	      // return path.
	      session.getSoftLock();
	      beginHandleRequest(viewManager);
	      viewManager.setPrintMode(true);
              // generate the content of the current view
              // apply style sheet for everything in print mode
	      if("true".equals(forContent)) {
	      	LyController controller = null;
	      	LyController theController = getController(request, session, viewManager);
      		// reset of the controller at least
	      	int printPos = source.indexOf("_print");
	      	source = source.substring(printPos + 6);
	      	controller = session.getController(source);
	      	// The controller named in source wins over the one resolved from the page or
	      	// controller parameter when it exists and differs.
	      	if(controller != null && controller != theController)
	      		theController = controller;
	      	
	      	if(theController == null) {
	      		endHandleRequest(viewManager);
	      		return null;
	      	}
		  	LyComponent component = theController.getComponent();

	      	// Controllers that support print mode are switched to it before rendering.
	      	if(theController instanceof LySetPrintModeInterface) 
	      		((LySetPrintModeInterface) theController).setPrintMode(true);

			ModelAndView modelAndView = new ModelAndView("lyHomeTemplate");
			modelAndView.addObject(PRINT_MODE_PARAM,true);
			modelAndView.addObject("environment", session.getEnvironment());
			modelAndView.addObject("charset", LyString.DEFAULT_CHARSET);
			modelAndView.addObject("component", component);
			// Each return inside the try calls endHandleRequest itself, while the finally block
			// still releases the soft lock.
			endHandleRequest(viewManager);
			return modelAndView;
	      }
	      else if(source == null) {
	    	    // check if the current component has set the print view.
   	        LyComponent currentComponent = viewManager.getCurrentPrintView();
   	        if(currentComponent != null) {
   	        	// reset the current print component for further request
   	            viewManager.setCurrentPrintView(null);
   	            ModelAndView modelAndView = new  ModelAndView("lyHomeTemplate");
   	            LyViewController taultViewController =  session.getLastViewController();
		        modelAndView.addObject("lyDialog", currentComponent);
	     	    modelAndView.addObject("environment", session.getEnvironment());
	     	    modelAndView.addObject("charset", LyString.DEFAULT_CHARSET);
	     	    modelAndView.addObject("controllerToFree",taultViewController);
   				modelAndView.addObject(PRINT_MODE_PARAM,true);
	     	    viewManager.emptyRefreshScripts();
	     	    endHandleRequest(viewManager);
	     	    return modelAndView;
   	        } else if (resolvedControllerId != null) {
	     	  // retrieve page writer, view and print area
	     	  LyController controller = null;
	     	  controller = session.getController(resolvedControllerId);
	     	  LyComponent component = controller != null ? controller.getComponent() : null;
	     	  if (component != null) {
	     		  // reset the current print component for further request
   	          viewManager.setCurrentPrintView(null);
   	          ModelAndView modelAndView = new  ModelAndView("lyHomeTemplate");
		          modelAndView.addObject("lyPrintArea",component);
	     	      modelAndView.addObject("environment", session.getEnvironment());
	     	      modelAndView.addObject("charset", LyString.DEFAULT_CHARSET);
	     	      modelAndView.addObject(PRINT_MODE_PARAM,true);
	     	      endHandleRequest(viewManager);
	     	      return modelAndView;
	     	  }
   	        }
               // nothing to print
   	        endHandleRequest(viewManager);
            return null;
	      } else {
		// if we need to refresh
	        // or we have a value or a source to set before updateGui
	        if(resolvedControllerId != null) {
	          // source is non-null in this branch because the null case is handled above.
	          LyActionDemand demand = new  LyActionDemand(1,source.intern());
	          demand.setValue(value);
	          demand.setParameterValues(new  LyStrutsParameterValues(request,environment.getString()));	        			
	          demand.addIndex(LyTools.intFromString(index));
	          // execute the command
	          sessionViewManager.processDemand(resolvedControllerId,demand);
	          // The print controller that the demand opened ends as in the desktop views (its run:
	          // without a print manager of the view manager, it frees itself), its view hidden
	          // first; what is printed is the page of the window opened below.
	          LyViewController printView = session.getLastViewController();
	          if (printView != null && printView.getAreaController() instanceof LySimplePrintController) {
	            LySimplePrintController printController = (LySimplePrintController) printView.getAreaController();
	            printController.hideView();
	            printController.run();
	          }
		}
            // Only the "_printList" source is carried into the print window URL, together with
            // _forContent=true. Any other source gives a URL with only the controller id.
            if (source != null && source.equals("_printList")) {
              viewManager.addToUpdateScript(getNewPrintWidowScript(resolvedControllerId, source, true, viewManager));
            } else {
              viewManager.addToUpdateScript(getNewPrintWidowScript(resolvedControllerId, null, false, viewManager));
            }
            // write response and update scripts
            writeUpdateScripts(response,viewManager);
            endHandleRequest(viewManager);
	      }        	
        } finally {
            session.releaseSoftLock();
        }
        return null;
        };
        // session is not valid, redirect to login page
        return redirectToPage(request, null, "home.htm");
    }
    
    /**
     * retrieve the controller to print from request
     * @param request the HTTP request object.
     * @param session the current session.
     * @param viewManager contains current page writer view.
     * @return the controller to print.
     */
	protected LyController getController(HttpServletRequest request, LySession session, LyJQViewManager viewManager) {
		// The page parameter takes precedence. When it names a known page writer, that page's root
		// controller id replaces any controller parameter. The result is null when neither
		// resolves to a controller.
		LyController controller = null;
  	  String resolvedPageId = getParameter(request,LyWebConstants.PAGE);
  	  String resolvedControllerId = getParameter(request,LyWebConstants.CONTROLLER);
      // first get page or controller id
  	  if (resolvedPageId != null) {
  	  	LyWebPageWriter pw = viewManager.getPageWriter(resolvedPageId);
  	  	if (pw != null) {
  	  		// retrieve controller id from current page writer view.
  	  	  LyComponent component = pw.getViewComponent();
  	  	  resolvedControllerId = component.getRootController();
  	  	}
  	  }

  	  if (resolvedControllerId != null) {
  	  	  // retrieve controller from session manager.
  	    	controller = session.getController(resolvedControllerId);
  	  	}
  	    return controller;
	}

    /**
     * Generate the onload script that boot a new window for print mode.
     * @param controller the current controller id.
     * @param type the print source.
     * @return the script code.
     */
    private String getNewPrintWidowScript(String controller, String type, boolean forContent, LyJQViewManager viewManager) {
        // this script create a new window for content display.
        String printContentUrl = "print.htm";
        // In portlet mode the URL is prefixed with the LY_APP_DOC environment value; otherwise it
        // stays relative.
        if(viewManager.isPortletMode()) {
	      	String appDoc = this.getEnvironment().getEnv("LY_APP_DOC");
	      	printContentUrl = appDoc + '/' + printContentUrl;
	    }
        // invoke print servlet, to generate the new window content.
        if((controller != null && !controller.equals("")) || (type != null && !type.equals("")) || forContent) {
            printContentUrl += "?";
            if(controller != null && !controller.equals("")) {
                printContentUrl += LyWebConstants.CONTROLLER + "=" + controller;
            }
            if(type != null && !type.equals("")) {
                printContentUrl += "&" +  LyWebConstants.SOURCE + "=" + type;
            }
            if(forContent) {
            	printContentUrl += "&" +  "_forContent" + "=" + forContent;
            }
        }            
        // string velocity template merge
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", printContentUrl);
        LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();
        String newWindowScript = templateManager.mergeTemplate(NEW_PRINT_WINDOW_TEMPLATE, params);
        params = null;
        return newWindowScript;
    }
}
