/*
 * Handles /command, which forwards a UI event to a session controller. With no session, one is
 * first created, registered and decorated, and no-cache headers are set; the request then carries
 * on as usual. Under the soft lock it forwards to /login.htm when the target controller is the
 * project's root action. It writes only the home URL when the session is no longer valid.
 * Otherwise it builds an action demand from source, value and the request parameters and hands it
 * to the session view manager. Finally, CLOSE_APPLICATION_ON_VALIDATE equal to "true" closes the
 * session and redirects home; otherwise the queued update scripts are written.
 */
package leon.view.web.jquery.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebParameterValues;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller used to send commands to the session's controllers
 * 
 */
@Controller
public class LyJQCommandController extends LyJQController {

	@Override
	public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment) {
		// This controller builds its demand inline instead of through getDemand.
		return null;
	}

	@Override
	@RequestMapping("/command")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {

		String controller = getParameter(request,LyWebConstants.CONTROLLER);
		String requestRootUrl = this.getRootUrlFromRequest(request);

		boolean checkSession = checkSession(request);
		if (!checkSession) {
			// A new session is set up so that the second checkSession below can succeed on this
			// same request.
			checkAndCreateSession(request);

			LySession session = getSession();
			LyJQViewManager viewManager = getViewManager(session);

			viewManager.setServletContext(request.getSession().getServletContext());

			setNoCacheHeaders(response,0);
			
			session.register(true);
			viewManager.getDecoration();
		}

		// Checked again after any creation; if it still fails, the request falls through to the
		// home redirect.
		if (checkSession(request)) {
			LySession session = getSession();
			LyEnvironment environment = session.getEnvironment();
			LyJQViewManager viewManager = getViewManager(session);
			LyWebViewManager sessionViewManager = (LyWebViewManager) session.getViewManager();

			try {
				session.getSoftLock();

				beginHandleRequest(viewManager);

				LyApplication application = session.getApplication();

				LyAction rootAction = application.getProject().getRootAction();
				String rootActionId = rootAction == null ? null : rootAction.getId();

				// When the project has no root action, rootActionId is null and this comparison is
				// false.
				if (controller.equals(rootActionId)) {
					// Session back to root action -> forward to the login page
					request.getSession().getServletContext().getRequestDispatcher("/login.htm").forward(request,response);
					// Returns without endHandleRequest; the finally block still releases the lock.
					return null;
				}

				// For an invalid session only the home URL is written.
				if (!checkSessionValidity(session)) {
					response.getWriter().write(requestRootUrl + "/" + "home.htm");
					endHandleRequest(viewManager);
					return null;
				}

				String source = getParameter(request,LyWebConstants.SOURCE);
				String value = getParameter(request,LyWebConstants.VALUE);

				if (source != null) {
					// Interning makes equal source ids share one String instance.
					source = source.intern();
				}

				// Without a source no demand is processed, but scripts are still written below.
				if (source != null) {
					LyActionDemand demand = new LyActionDemand(1, source);
					demand.setValue(value);
					demand.setParameterValues(new LyWebParameterValues(request, environment.getString()));
					sessionViewManager.processDemand(controller, demand);
				}

				String redirect = (String) session.getValue("CLOSE_APPLICATION_ON_VALIDATE");

				if (redirect != null && redirect.equals("true")) {
					// The session is closed before endHandleRequest and the home redirect.
					session.close();
					endHandleRequest(viewManager);

					return redirectToPage(request, null, "home.htm");
				} else {
					writeUpdateScripts(response,viewManager);
					endHandleRequest(viewManager);
				}
			} finally {
				session.releaseSoftLock();
			}
		}
		else {
			return redirectToPage(request, null,"home.htm");
		}

		return null;
	}

}
