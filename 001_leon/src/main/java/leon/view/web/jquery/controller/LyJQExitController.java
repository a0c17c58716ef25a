package leon.view.web.jquery.controller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQConstants;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class LyJQExitController extends LyJQController {

	@Override
	public LyDemand getDemand(HttpServletRequest request, LyEnvironment env) {
		return null;
	}

	@RequestMapping("/exit")
	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LySession session = getSession();
		LyApplication appli = session == null? null: session.getApplication();
		LyEnvironment env = appli == null? null: appli.getEnvironment();
		// With no exit page configured the client is redirected to home.htm.
		String exitPage = getExitPage(request, env);
		if (exitPage != null) {
			this.goToExitPage(request, response, env);
		} else {
			return redirectToPage(request, null, "home.htm");
		}
		return null;
	}

	protected String getExitPage(HttpServletRequest request, LyEnvironment env) {
		String exitPage = null;
		// getSession(false) creates no session. When one exists, its attribute is used first; the
		// environment is read when no session or no attribute is found.
		HttpSession ses = request.getSession(false);
		if (ses != null) {
			// first, try to get the exit page from the http session
			exitPage = (String) ses.getAttribute("LY_JQUERY_EXIT_PAGE");
		}
		if (exitPage == null && env != null) {
			// if not found, get it from the environment if any
			exitPage = env.getUrl("LY_JQUERY_EXIT_PAGE");
		}
		return exitPage;
	}

	/**
	 * Just forwards the page to the exit jsp page to display the appropriate login/password box.
	 * @param request The original request.
	 * @param httpResponse The html response.
	 */
	public void goToExitPage(HttpServletRequest request, HttpServletResponse httpResponse, LyEnvironment env) throws ServletException, IOException {		
		String exitPage = getExitPage(request, env);
		// A value equal to the resource name itself, or a blank one, means no exit page, and
		// nothing is forwarded.
		if (exitPage != null && !exitPage.equals("LY_JQUERY_EXIT_PAGE") && exitPage.trim().length() > 0) {
			
			String language = (String) request.getSession().getAttribute("language");
			String logo = (String) request.getSession().getAttribute("logo");
			String cookietheme = (String)request.getSession().getAttribute(LyJQConstants.COOKIE_THEME);
			// make exit page relative to the context in order to get
			// a full qualified name in case of a custom context (example:
			// http://localhost:9090/yourContext/exitPage.jsp instead of
			// http://localhost:9090/exitPage.jsp)
			exitPage = this.getContextRelativePath(request, exitPage);
			
			// "fr" is the default language only when an HTTP session exists.
			if (request.getSession(false) != null && language == null) {
				language = "fr";
			}

			exitPage +="?";
			exitPage += LyWebConstants.LANGUAGE + "=" + language;
			exitPage +="&logo="+logo;
			if (cookietheme != null) {
				exitPage +="&"+LyJQConstants.COOKIE_THEME+"="+cookietheme;
			}
			// The getSession() calls above create the HTTP session when absent, so
			// getSession(false) returns one here.
			request.getSession(false).getServletContext().getRequestDispatcher(exitPage).forward(request, httpResponse);
		}
	}

}
