package leon.view.web.mobile;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.mobile.LyMobileComponent;
import leon.view.mobile.LyMobileDialog;
import leon.view.mobile.LyMobileFrame;
import leon.view.mobile.LyMobileViewManager;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.mobile.LyJQMobileDecoder;
import leon.view.web.struts.LyStrutsMobileDecoder;

/**
 * Decodes the requests of the mobile clients: each HTTP session has its LySession (in _map); a
 * request either creates it (first request), or runs a command, a demand (event, selection) or an
 * upload, then answers with the current view in JSON, or with the pending message.
 */
public abstract class LyMobileDecodeRequest {

	public static final String __VERSION = "$Id$";

	/**
	 * The decoder of the running front end.
	 */
	protected static LyMobileDecodeRequest _instance;

	/**
	 * Sessions by HTTP session id.
	 */
	protected Map<String,LySession> _map = new Hashtable<String,LySession>();

	protected String _applicationId;

	/**
	 * @return the decoder of the running front end (the last one given by getInstance(boolean)),
	 * the jQuery one by default
	 */
	public static LyMobileDecodeRequest getInstance() {
		return (_instance != null) ? _instance : getInstance(false);
	}

	/**
	 * @param struts true for the Struts front end, false for the jQuery one
	 * @return the decoder of the front end
	 */
	public static synchronized LyMobileDecodeRequest getInstance(boolean struts) {
		_instance = struts ? LyStrutsMobileDecoder.getSharedInstance() : LyJQMobileDecoder.getSharedInstance();
		return _instance;
	}

	/**
	 * Swaps the session of the current request.
	 */
	public abstract void swapSession(Object newSession, Object oldSession, String applicationId);

	/**
	 * Creates the session of a first request, then answers with its home view.
	 */
	public abstract void createSession(HttpServletRequest request, HttpServletResponse response);

	/**
	 * Stores the file of an upload request.
	 */
	public abstract void upload(String controllerId, String frame, String source, String dir, HttpServletRequest request) throws Exception;

	/**
	 * @return the demand of an event or selection request
	 */
	public abstract LyDemand getDemand(HttpServletRequest request, LyEnvironment environment);

	/**
	 * Runs a command request.
	 * @return true when the answer was written (message, exit), false when the view must be sent
	 */
	public abstract boolean commandAction(HttpServletRequest request, HttpServletResponse response);

	/**
	 * Decodes a request: without session, the session is created; otherwise the request TYPE
	 * tells what to do (UPLOAD, COMMAND, EVENT, SELECT, EXIT; anything else, e.g. RELOAD, sends the
	 * view again).
	 */
	public void decode(HttpServletRequest request, HttpServletResponse response) {
		LySession session = getSession(request);
		if (session == null) {
			createSession(request, response);
			return;
		}
		String type = getParameter(request, LyMobileConstants.TYPE);
		try {
			if (LyMobileConstants.UPLOAD.equals(type)) {
				upload(getParameter(request, LyMobileConstants._controller), getParameter(request, LyMobileConstants._frame),
						getParameter(request, LyMobileConstants._source), getParameter(request, LyMobileConstants._attachmentDirectory),
						request);
				home(request, response);
			} else if (LyMobileConstants.COMMAND.equals(type)) {
				if (!commandAction(request, response)) {
					home(request, response);
				}
			} else if (LyMobileConstants.EVENT.equals(type) || LyMobileConstants.SELECT.equals(type)) {
				String controllerId = getParameter(request, LyWebConstants.CONTROLLER);
				if (controllerId == null || session.getController(controllerId) == null) {
					controllerId = manageNullController(request, response, session.getApplication(), session,
							session.getEnvironment(), session.getViewManager(true));
				}
				if (controllerId != null) {
					getViewManager(session).processDemand(controllerId, getDemand(request, session.getEnvironment()));
					home(request, response);
				}
			} else if (LyMobileConstants.EXIT.equals(type)) {
				_map.remove(request.getSession(true).getId());
				session.close();
				response.addHeader(LyMobileConstants.EXIT, LyMobileConstants.TRUE);
			} else {
				home(request, response);
			}
		} catch (Exception e) {
			session.getEnvironment().writeException(e);
		}
	}

	/**
	 * @return the last value of a request parameter, decoded ("%20" gives a space), or null
	 */
	protected String getParameter(HttpServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		if (values == null) {
			return null;
		}
		String value = values[values.length - 1];
		return value.replace("%20", " ").replace("\\\\", "\\");
	}

	/**
	 * @return the selected ids: the parameters named LySelectionItem.id (an id sent twice is
	 * unselected)
	 */
	protected Vector<String> getSelectionIds(HttpServletRequest request) {
		Vector<String> selectionIds = new Vector<String>();
		Enumeration<?> e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String parameter = (String) e.nextElement();
			if (parameter.startsWith(LyWebConstants.SELECTION_ITEM)) {
				String selection = request.getParameterValues(parameter)[0];
				String id = (selection == null || selection.indexOf(LyWebConstants.SELECTION_ITEM) < 0)
						? parameter.substring(LyWebConstants.SELECTION_ITEM.length())
						: selection.substring(selection.indexOf(LyWebConstants.SELECTION_ITEM) + LyWebConstants.SELECTION_ITEM.length());
				if (id.length() == 0) {
					continue;
				}
				if (selectionIds.contains(id)) {
					selectionIds.removeElement(id);
				} else {
					selectionIds.addElement(id);
				}
			}
		}
		return selectionIds;
	}

	/**
	 * @return the session of the HTTP session of the request, or null
	 */
	protected LySession getSession(HttpServletRequest request) {
		return _map.get(request.getSession(true).getId());
	}

	protected LyMobileViewManager getViewManager(LySession session) {
		return (LyMobileViewManager) session.getViewManager(true);
	}

	/**
	 * Answers with the pending message (header MESSAGE), or with the current view in JSON (header
	 * EXIT when there is none left); starts the session first if it is not yet registered.
	 */
	protected void home(HttpServletRequest request, HttpServletResponse response) {
		LySession session = getSession(request);
		try {
			LyMobileViewManager viewManager = (session == null) ? null : getViewManager(session);
			if (viewManager == null) {
				response.addHeader(LyMobileConstants.EXIT, LyMobileConstants.TRUE);
				return;
			}
			// the first answer of a session starts it: its root action shows the first view
			if (!session.isRegistered()) {
				session.register(true);
			}
			response.setCharacterEncoding("UTF-8");
			PrintWriter pw = response.getWriter();
			String message = viewManager.getMessage();
			if (message != null) {
				response.addHeader(LyMobileConstants.MESSAGE, LyMobileConstants.TRUE);
				pw.print(message);
				return;
			}
			LyViewController controller = session.getLastViewController();
			LyView view = (controller == null) ? null : controller.getView();
			LyViewComponent internalView = (view == null) ? null : view.getInternalView(true);
			// the views (dialogs and frames) write themselves, the other components through LyMobileComponent
			String sessionId = request.getSession(true).getId();
			if (internalView instanceof LyMobileDialog) {
				response.setContentType("application/json");
				((LyMobileDialog) internalView).writeJson(pw, sessionId);
			} else if (internalView instanceof LyMobileFrame) {
				response.setContentType("application/json");
				((LyMobileFrame) internalView).writeJson(pw, sessionId);
			} else if (internalView instanceof LyMobileComponent) {
				response.setContentType("application/json");
				((LyMobileComponent) internalView).writeJson(pw, sessionId);
			} else {
				response.addHeader(LyMobileConstants.EXIT, LyMobileConstants.TRUE);
				return;
			}
			pw.flush();
		} catch (IOException e) {
			session.getEnvironment().writeException(e);
		}
	}

	/**
	 * A request without a known controller goes to the last view controller; without any, the
	 * view is sent again.
	 * @return the controller id, or null when the answer was sent
	 */
	protected String manageNullController(HttpServletRequest request, HttpServletResponse response, LyApplication application,
			LySession session, LyEnvironment environment, LyViewManager viewManager) {
		LyViewController controller = session.getLastViewController();
		if (controller == null) {
			home(request, response);
			return null;
		}
		return controller.getId();
	}

	/**
	 * @return the root URL of the application for the request
	 */
	protected abstract String computeRootUrl(HttpServletRequest request, LyEnvironment environment);
}
