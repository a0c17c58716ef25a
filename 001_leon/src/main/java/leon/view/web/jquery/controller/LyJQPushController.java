package leon.view.web.jquery.controller;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.event.LyDemand;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Long-polls "/push": it holds the request, checks for update scripts every PUSH_CHECK_DELAY, and
 * answers with gzip-compressed script text.
 */
public class LyJQPushController extends LyJQController {
	/** check page change every 1/2 seconds. */
	public static int PUSH_CHECK_DELAY = 500;
	/** maximum duration of a push request: one minute. */
	public static int PUSH_MAX_DELAY = 1000 * 60;
	/** number of cycles for each push. */
	public static int PUSH_ITERATIONS = PUSH_MAX_DELAY/PUSH_CHECK_DELAY;
	
	/** keep the last push time to avoid executing script already invoked. */
	protected Hashtable<HttpSession, Long> _lastPushTimes = new Hashtable<HttpSession, Long>();
	
	@Override
	public LyDemand getDemand(HttpServletRequest request,
			LyEnvironment environment) {
		return null;
	}

	@Override
	@RequestMapping(value={"/push"})
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
	      if (checkSession(request)) {
	    	  LySession session = getSession();
	    	  LyJQViewManager viewManager = getViewManager(session);
	    	  // as many sessions can be associated to the same jsession used in case of portlet
	    	  // The current request may be executed in the context of an older session using the same jsession
	    	  // that has been closed in the meantime.
	    	  // In such a case the concept of shadow manager of jQuery view manager handle that transition.
	    	  // get session for push mechanism, might be a shadow view manager in case of portlet
	    	  LyJQViewManager sessionViewManager = viewManager.getSharingManager(request.getSession());
	    	  if(sessionViewManager == null) {
	    		  sessionViewManager = viewManager;
	    	  }
		    	String time_ = getParameter(request, "_time");
		    	// Handle push notification if any
		    	long pushStartTime = System.currentTimeMillis();
		    	
		        long time = LyTools.longFromString(time_);
		    	// The loop runs at most PUSH_ITERATIONS cycles, which is 60000 / 500 = 120 by
		    	// default.
		    	int nbCycle = 0;
		    	boolean haveResult = false;
		    	boolean doReplay = true;
		    	HttpSession httpSession = request.getSession();
		    	StringBuffer resultHtml = new StringBuffer();
		    	
		    	// first get current time.
		    	synchronized (_lastPushTimes) {
		    	Long bptime = _lastPushTimes.get(httpSession);
		    	// check if value is first init.
		    	if(bptime == null || time > bptime) {
		    		// Each HTTP session keeps the highest _time it has seen. A newer push raises
		    		// the value, which ends the loop of an older push still waiting, because its
		    		// time falls below it.
		    		_lastPushTimes.put(httpSession, time);
		    	}
		    	}
		        // loop while this push is the latest one for the HTTP session.
		        while(nbCycle < PUSH_ITERATIONS && !haveResult && time >= _lastPushTimes.get(httpSession)) {
		          // wait for PUSH_CHECK_DELAY before checking for refresh scripts again.
                          Thread.sleep(PUSH_CHECK_DELAY);
                          // The soft lock is taken per cycle, not across the sleep, so other
                          // requests can run between checks.
                          if (!isSessionClosed(session)) {
                            try {
				session.getSoftLock();
                            	String result = null;
                            	// there is no result of the synchronous request
                            	if(!sessionViewManager.isRequestInProgress()) {
                            		// first check if scripts have been generated during asynchronous requests (push or xhr).
                            		// We might generate new scripts if the page has been stopped even if push are not
                            		// activated (otherwise current request would have been stopped
                            		result = getUpdateScripts(sessionViewManager);
                            	}
                            	// check that push is already active : that is to say that the current
                            	// request is not the current push request.
                            	if(pushStartTime < sessionViewManager.getStopPushTime()) {
                            		// do not execute any script in order to avoid multiple scripts executions
                            		endHandleRequest(null);
                            		return null; 
                            	}
                            	if(result != null && result.length() > 0) {
                            		// since only one asynchronous request can be active we don't care about the stack of scripts.
                            		haveResult = true;
                            		// The first call only tests for content. The text sent is
                            		// fetched again with getUpdateScripts(true).
                            		result = sessionViewManager.getUpdateScripts(true);
                            		resultHtml.append(result);
                            	}
                              } catch (Exception e) {
                                  // An error in one cycle is only traced, and the loop goes on.
                                  leon.misc.LyEnvironment environment = session.getEnvironment();
			          String msg = "Leonardi : refresh error detected on push.";
                                  environment.logTrace(msg);
                              } finally {
				      session.releaseSoftLock();
                              }
			  } else {
				// A closed session ends the loop without asking for the next push. With LY_REPLAY
				// set, the client gets a redirection script to exit.htm instead.
				haveResult = true ;
                                doReplay = false ;
                                LyEnvironment environment = session != null ? session.getEnvironment() : null ;
                                // Check for replay
                                if ((environment != null) && (environment.testEnv("LY_REPLAY"))) {
                              	  LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();
                              	  Map<String, Object> params = new HashMap<String, Object>();
                              	  params.put("redirectUrl", "../../" + "exit.htm");
                              	  resultHtml.append(templateManager.mergeTemplate("ajax/redirectionScript.vm", params));
                              }
                              break ;
	      	    	  } 

          	    nbCycle++;
          	    
	      	  }
	      	  
              // The client starts the next push only if no newer push superseded this one and the
              // session was not closed.
              if(doReplay && time >= _lastPushTimes.get(httpSession)) {
	      	  // the client side just append a frame source in order to continue the push mechanism.
		      resultHtml.append("this.frames['push_frame'].PushRefresh();");	    
              }

	    	  response.setContentType("text/html; charset=" + LyString.DEFAULT_CHARSET);
		      // Headers must be set before the output stream is written, or they cannot reach the
		      // client.
		      response.setHeader("Content-Encoding", "gzip");
		      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		      GZIPOutputStream gzos = new GZIPOutputStream(bytes);
		      try {
			  gzos.write(resultHtml.toString().getBytes(LyString.DEFAULT_CHARSET));
		      } finally {
			  gzos.close();
		      }
			  response.setHeader("Content-Length", bytes.size() + "");
			  bytes.writeTo(response.getOutputStream());
			  viewManager.setPrintMode(false);
	          endHandleRequest(null);
	      return null;
	      }
	      // session is not valid, redirect to login page
	      return redirectToPage(request, null, "../../home.htm");
	}

    protected String getUpdateScripts(LyJQViewManager viewManager) {
    	return viewManager.getUpdateScripts(false);
    }

}
