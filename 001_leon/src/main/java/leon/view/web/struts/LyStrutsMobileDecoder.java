package leon.view.web.struts;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.mobile.LyMobileViewManager;
import leon.view.web.LyWebParameterValues;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.jquery.mobile.LyJQMobileDecoder;
import leon.view.web.mobile.LyMobileConstants;
import leon.view.web.struts.action.LyStrutsLeonardiPlugin;

/**
 * Mobile request decoder for the Struts web front end (the application of the Struts plug-in);
 * each LySession is kept in _map under the id of its HTTP session. It decodes the requests as the
 * jQuery decoder does, with the sessions and parameter values of the Struts front end.
 */
public class LyStrutsMobileDecoder extends LyJQMobileDecoder {

	/**
	 * One shared decoder, created when the class loads, serves every request.
	 */
	private static LyStrutsMobileDecoder _instance= new LyStrutsMobileDecoder();

	public static LyStrutsMobileDecoder getSharedInstance() {
		return _instance;
	}

	@Override
	public void swapSession(@SuppressWarnings("unused") Object newSession, Object oldSession, @SuppressWarnings("unused") String applicationId) {
		LyWebRequestInfo webRequestInfo= LyStrutsServlet.getWebRequestInfo();
		HttpServletRequest request= webRequestInfo.getRequest();
		HttpSession session= request.getSession();
		String key= session.getId();
		
		_map.remove(key);
		_map.put(key, (LySession)oldSession);
	}

	@Override
	public void createSession(HttpServletRequest request, HttpServletResponse response) {
		HttpSession httpSession= request.getSession(true);
		// The session is created in the application of the Struts plug-in, which builds the
		// application on the first request.
		LySession session= LyStrutsLeonardiPlugin.createSession(httpSession.getServletContext());
		if (session==null) {
			response.addHeader(LyMobileConstants.EXIT, LyMobileConstants.TRUE);
			return;
		}
		_applicationId= session.getApplication().getId();
		LyEnvironment environment= session.getEnvironment();
		LyMobileViewManager viewManager= (LyMobileViewManager)environment.getViewManager(true);
		// The view manager gets its root URL, session and context path only while the root URL is
		// still unset.
		if (viewManager!=null && viewManager.getEnvironment() != null && viewManager.getRootURL() == null) {
			String rootUrl= computeRootUrl(request, environment);
			viewManager.setSession(session);
			viewManager.setRootURL(rootUrl);
			viewManager.setApplicationName(request.getContextPath());
		}
		_map.put(httpSession.getId(), session);
		home(request, response);
	}

	@Override
	protected LyWebParameterValues newParameterValues(HttpServletRequest request, LyString string) {
		return new LyStrutsParameterValues(request, string);
	}
}
