/*
 * Serves /audit by forwarding to the page configured as LY_JQUERY_AUDIT_PAGE in the application's
 * environment, and redirects home when there is no session. The application is looked up by
 * _applicationId, and created from the context's config file and the web root when it is not
 * registered yet. The application name and the view manager are exposed as request attributes for
 * the forwarded page. No session soft lock is taken.
 */
package leon.view.web.jquery.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller used to display a page for the application audit
 *
 */
public class LyJQAuditController extends LyJQController {

	@Override
	@RequestMapping("/audit")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {

		if (!checkSession(request))
			// If there is no session, it is redirected to home page
			return redirectToPage(request, null,"home.htm");

		LySession session = getSession();
		LyJQViewManager viewManager = getViewManager(session);
		beginHandleRequest(viewManager);
		// The return value is unused; the next line reads _applicationId.
		getApplicationId(request);

		LyApplication application = LyApplication.getApplication(_applicationId);

		if (application == null) {
			application = createApplication(_applicationId,_applicationContext.getConfigFile(),request.getRealPath("/"));
		}

		request.setAttribute(LyWebConstants.RA_LY_APP_NAME, _applicationId);
		request.setAttribute("viewManager", viewManager);

		String auditPage = application.getEnvironment().getUrl("LY_JQUERY_AUDIT_PAGE");
		System.gc();
		// The configured URL is made context-relative before it is forwarded through the servlet
		// context's dispatcher.
		auditPage = getContextRelativePath(request,auditPage);
		request.getSession().getServletContext().getRequestDispatcher(auditPage).forward(request, response);

		endHandleRequest(viewManager);
		return null;
	}

}
