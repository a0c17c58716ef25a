/*
 * Handles the login request: with a valid session, it sends the source and value parameters as an
 * action demand to the controller named in the request, or to the session's root controller, then
 * chooses the response from the outcome. The soft lock is held on the session seen at entry, even
 * though the session is fetched again after the demand. If the session is no longer valid, a
 * pending view-manager message is written as update scripts; otherwise the browser is redirected
 * to "home.htm". getDemand returns null, since this controller builds its demand itself.
 */
package leon.view.web.jquery.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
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

@Controller
public class LyJQLoginController extends LyJQController {

	public static final String MSG_PARAM="msg"; //NOI18N
	public static final String DIALOG_TITLE_PARAM="dialogTitle"; //NOI18N
	public static final String VELO_TEMPLATES_UTILS_BEAN="veloTemplates"; //NOI18N

	public static final String SHOW_DIALOG_TEMPLATE="ajax/showDialogBox.vm"; //NOI18N

	/**
	 * {@inheritDoc}
	 */
	@Override
	@RequestMapping("/login")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LyJQViewManager viewManager=null;
		if (checkSession(request)) {
			LySession session=getSession();
			if (!checkSessionValidity(session)) {
				endHandleRequest(viewManager);
				return redirectToPage(request,null,"home.htm"); //NOI18N
			}
			LyEnvironment environment=getEnvironment();
			viewManager=getViewManager(session);
			LyWebViewManager sessionViewManager=(LyWebViewManager)session.getViewManager();
			// Without a jQuery view manager the session is closed and nothing is rendered.
			if (viewManager==null) {
				endHandleRequest(viewManager);
				session.close();
				return null;
			}
			// Keeping the session seen at entry ensures the finally block releases the lock on the
			// session that took it, even after the session is fetched again below.
			LySession lockedSession=session;
			try {
				lockedSession.getSoftLock();
				String source=getParameter(request,LyWebConstants.SOURCE);
				String value=getParameter(request,LyWebConstants.VALUE);
				String controller=getParameter(request,LyWebConstants.CONTROLLER);
				// An unknown or missing controller id falls back to the id of the controller at
				// index 0.
				if ((controller)==null || (session.getController(controller)==null)) {
					LyController rootController=session.getController(0);
					if (rootController!=null) controller=rootController.getId();
				}
				if (source!=null) {
					LyActionDemand demand=new LyActionDemand(1,source);
					demand.setValue(value);
					demand.setParameterValues(new LyWebParameterValues(request,environment.getString()));
					sessionViewManager.processDemand(controller,demand);
				}
				// The session is fetched again because processing the demand can leave it invalid.
				session=getSession();
				if (!session.isValid()) {
					String errorMessage=viewManager.getMessage();
					// With a message, the browser gets the message as update scripts instead of a
					// redirect.
					if (errorMessage!=null) {
						writeUpdateScripts(response,viewManager);
						endHandleRequest(viewManager);
						return null;
					}
					endHandleRequest(viewManager);
					return redirectToPage(request,viewManager,"home.htm");
				}
				// The returned scripts are discarded; the call is made only for its effect on the
				// view manager before the redirect.
				viewManager.getUpdateScripts(true);
				endHandleRequest(viewManager);
			} finally {
				lockedSession.releaseSoftLock();
			}
			return redirectToPage(request,viewManager,"home.htm");
		}
		return redirectToPage(request,viewManager,"home.htm");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment) {
		// Returns null because handleRequest builds its demand inline.
		return null;
	}
}
