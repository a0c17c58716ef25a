/*
 * Handles /answer, which sends a user's answer to a session message. Without a session it
 * redirects home. Otherwise, under the session soft lock, it passes the message and the answer
 * (parsed as a short) to the session's view manager, then writes the queued update scripts. A
 * redirect to exit.htm is queued if the session is already closed, and again after answering if
 * the session was valid beforehand and is now closed.
 */
package leon.view.web.jquery.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.event.LyDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller used to answer a message of the session
 *
 */
public class LyJQAnswerController extends LyJQController {

	@Override
	@RequestMapping("/answer")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		if (!checkSession(request))
			// If there is no session, it is redirected to home page
			return redirectToPage(request, null,"home.htm");
		
		LySession session = getSession();
		LyJQViewManager viewManager = getViewManager(session);
		
		String message = getParameter(request,LyWebConstants.MESSAGE);
		String answer = getParameter(request,LyWebConstants.ANSWER);
		String rootUrl = viewManager.getRootURL();
		
		LyWebViewManager sessionViewManager = (LyWebViewManager) session.getViewManager();
		
		try {
			session.getSoftLock();
			
			beginHandleRequest(viewManager);
			setRequestAttributes(request, session);
			
			// With no message the method returns without writing scripts or calling
			// endHandleRequest; the finally block still releases the lock.
			if (message == null)
				return null;
			
			if (isSessionClosed(session)) {
				LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("redirectUrl", rootUrl + "/" + "exit.htm");
				viewManager.addToUpdateScript(templateManager.mergeTemplate("ajax/redirectionScript.vm",params));
			}
			
			// Validity is captured before answerMessage runs, so the closing check after the
			// answer depends on the state before it.
			boolean login = !session.isValid();
			
			sessionViewManager.answerMessage(message, LyTools.shortFromString(answer));
			
			checkSession(request);
			
			if (! login && isSessionClosed(session)) {
				LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("redirectUrl", rootUrl + "/" + "exit.htm");
				viewManager.addToUpdateScript(templateManager.mergeTemplate("ajax/redirectionScript.vm",params));
			}
			
			writeUpdateScripts(response,viewManager);
			endHandleRequest(viewManager);
		}
		finally {
			// Releases the lock on every path once the try block has been entered, including the
			// early return.
			session.releaseSoftLock();
		}
		return null;
	}

	@Override
	public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment) {
		// This controller builds no demand.
		return null;
	}

}
