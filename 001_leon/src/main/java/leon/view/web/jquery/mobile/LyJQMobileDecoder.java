/*
 * Decodes requests from a jQuery Mobile front end into framework session work: it creates and
 * registers sessions, takes file uploads, runs action commands and turns request parameters into
 * demand objects. createSession builds the application only if none exists for the id, configures
 * the mobile view manager once, stores the session in _map under the HTTP session id and then
 * renders home. Later requests get their session through getSession. commandAction holds the
 * session's soft lock while it processes an action and answers with an exit or message header.
 * getDemand maps the type and source parameters to numeric demand codes.
 */
package leon.view.web.jquery.mobile;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.control.form.LyFileFieldSetController;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyMenuDemand;
import leon.view.mobile.LyMobileViewManager;
import leon.view.web.LyFileAttachmentHandler;
import leon.view.web.LyFilePartWriter;
import leon.view.web.LyWebApplication;
import leon.view.web.LyWebParameterValues;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.jquery.LyJQParameterValues;
import leon.view.web.jquery.LyJQServlet;
import leon.view.web.jquery.LyJQSession;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.controller.LyJQController;
import leon.view.web.jquery.controller.LySpringUtilsBean;
import leon.view.web.mobile.LyMobileConstants;
import leon.view.web.mobile.LyMobileDecodeRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class LyJQMobileDecoder extends LyMobileDecodeRequest {

	/**
	 * Created eagerly when the class loads; getSharedInstance and getInstance both return it, so
	 * inherited state such as _applicationId is shared by every request.
	 */
	private static LyJQMobileDecoder _instance= new LyJQMobileDecoder();

	public static LyJQMobileDecoder getSharedInstance() {
		return _instance;
	}

	@Override
	public void swapSession(@SuppressWarnings("unused") Object newSession, Object oldSession, @SuppressWarnings("unused") String applicationId) {
		// No request is passed in, so it is read from LyJQServlet's current request info;
		// newSession and applicationId are ignored.
		LyWebRequestInfo webRequestInfo= LyJQServlet.getWebRequestInfo();
		HttpServletRequest request= webRequestInfo.getRequest();
		HttpSession session= request.getSession();
		String key= session.getId();
		
		// oldSession is re-registered under the current HTTP session id; it must be a LySession or
		// the cast throws.
		_map.remove(key);
		_map.put(key, (LySession)oldSession);
	}

	@Override
	public void createSession(HttpServletRequest request, HttpServletResponse response) {
		HttpSession httpSession= request.getSession();
		ServletContext servletContext= httpSession.getServletContext();

		// The bean registered as "applicationContext" in the Spring web context must be a
		// LySpringUtilsBean; it supplies the application id and config file.
		ApplicationContext ctx= WebApplicationContextUtils.getWebApplicationContext(servletContext);
		LySpringUtilsBean springBean= (LySpringUtilsBean)ctx.getBean("applicationContext");

		_applicationId= springBean.getApplicationId();
		String configFile= springBean.getConfigFile();

		String rootPath= servletContext.getRealPath("");
		// Backslashes become forward slashes, e.g. "C:\srv\web" becomes "C:/srv/web".
		rootPath= LyString.replace(rootPath, "\\", "/");
		LyApplication application= LyApplication.getApplication(_applicationId);
		// The application is built, and its CSS generated, only when no application exists yet for
		// the id; later sessions reuse it.
		if (application==null) {
			application= new LyWebApplication(_applicationId, configFile, rootPath, true);
			LyJQController.generateCssFile(application);
		}
		application.getEnvironment().putResource("LY_WRITE_FIELD_TOOL_LABEL", "true");

		LyJQSession session= new LyJQSession(application, false);
		LyEnvironment environment= session.getEnvironment();
		LyMobileViewManager viewManager= (LyMobileViewManager)environment.getViewManager(true);
		// The view manager is configured only when it has an environment and no root URL yet, so
		// one already carrying a root URL keeps its settings.
		if (viewManager!=null && viewManager.getEnvironment() != null && viewManager.getRootURL() == null) {
			String rootUrl= computeRootUrl(request, environment);
			
			viewManager.setSession(session);
			viewManager.setRootURL(rootUrl);
			viewManager.setApplicationName(request.getContextPath());
			((LyJQViewManager)viewManager.getWebViewManager()).setServletContext(request.getSession().getServletContext());
		}
		String sessionKey= LyJQController.getSessionKey(httpSession, null);
		session.setHttpSession(httpSession, sessionKey);

		// The session must be stored before home runs, since later requests look it up by this
		// HTTP session id.
		_map.put(request.getSession(true).getId(), session);
		home(request, response);
	}

	@Override
	public void upload(String controllerId, String frame, @SuppressWarnings("unused") String source, String dir, HttpServletRequest request) throws Exception {
		LySession session= getSession(request);
		// Popup and target frames are both mapped to null, so the page writer is asked for its
		// default frame's attachment handler.
		if (LyWebConstants.POPUP_VIEW.equals(frame)) {
			frame= null;
		} else 
			if (LyWebConstants.TARGET_FRAME.equals(frame)) {
				frame= null;
			}
		LyWebPageWriter pageWriter= null;
		LyView view= null;
		LyController controller= (controllerId==null) ? null : session.getController(controllerId);
		if (controller!=null) {
			view= controller.getView();
			pageWriter= (LyWebPageWriter)view.getInternalView();
		}
		LyFileAttachmentHandler fileHandler= null;
		// Without a page writer, the last view controller's view is shown again and the fallback
		// handler writes into "files".
		if (pageWriter==null) {
			LyViewController lastController= session.getLastViewController();
			if (lastController!=null) {
				lastController.showView();
			}
		} else {
			String fileHandlerClass= pageWriter.getAttachmentHandler(frame);
			// A null or "default" handler name falls back to the base class. Any other name is
			// loaded by reflection; it needs a no-argument constructor and must extend
			// LyFileAttachmentHandler, or the exception propagates to the caller.
			if (fileHandlerClass==null || fileHandlerClass.equals("default")) {
				fileHandlerClass= "leon.view.web.LyFileAttachmentHandler";
			}
			Class<?> clazz= Class.forName(fileHandlerClass); 
			fileHandler= (LyFileAttachmentHandler)clazz.newInstance();
			
			fileHandler.setAttachmentDirectory(dir);
		}
		if (fileHandler==null) {
			fileHandler= new LyFileAttachmentHandler();
			fileHandler.setAttachmentDirectory("files");
		}
		fileHandler.setEnvironment(session.getEnvironment());
		fileHandler.setRequest(request);
		// A parse failure is logged to the environment and shown as the view manager's message,
		// and the method goes on to commit the part writer.
		try {
			fileHandler.parseContent();
		} catch(Exception e) {
			session.getEnvironment().writeException(e);
			
			getViewManager(session).setMessage(e.getMessage());
		}

		// The parameter request and part writer are taken before free is called.
		HttpServletRequest nrequest= fileHandler.getParameterPartRequest();
		LyFilePartWriter partWriter= fileHandler.getFilePartWriter();
		// For a file fieldset controller, the server file name is recorded as a temporary path
		// before the part is committed.
		if (controller instanceof LyFileFieldSetController) {
			((LyFileFieldSetController)controller).addTempFilePath(partWriter.getServerFileName());
		}
		partWriter.commit(true);
		fileHandler.free();
		// The view is updated from the parameters of the multipart request only when a controller
		// supplied a view.
		if (view!=null) {
			LyWebParameterValues values= newParameterValues(nrequest, session.getEnvironment().getString());
			values.updateViewFromValues(view,true);
		}
	}

	/**
	 * Returns false when no controller can be found, when there is no message to send, or on any
	 * exception. Returns true after writing the exit header or a message.
	 */
	@Override
	public boolean commandAction(HttpServletRequest request, HttpServletResponse response) {
		String controllerId= getParameter(request,LyWebConstants.CONTROLLER);
		LySession session= getSession(request);
		try {
			// The lock is released in the finally block on every path, including the early
			// returns.
			session.getSoftLock();
			String sessionKey= getParameter(request, LyWebConstants.FRAME);
			String action= getParameter(request, LyWebConstants.SOURCE);
			String value= getParameter(request, LyWebConstants.VALUE);
			String command= getParameter(request, LyWebConstants.COMMAND);
			action= (action!=null)	? action.intern() : null;
			command= (command!=null) ? command.intern() : null;
			// A missing or unknown controller id is handed to manageNullController; a null result
			// ends the command with false.
			if (controllerId==null || session.getController(controllerId)==null) {
				controllerId= manageNullController(request, response, session.getApplication(), session, session.getEnvironment(), session.getViewManager(true));
				if (controllerId==null) {
					return false;
				}
			}
			// Validity is read before the action is processed, so it reflects the session state as
			// it was before this request.
			boolean inputFrame=session.isValid()==false;

			if (action!=null) {
				// The action is always sent as a type 1 demand that carries the raw value and this
				// request's parameter values.
				LyActionDemand demand= new LyActionDemand(1, action);
				demand.setValue(value);
				LyWebParameterValues rv= newParameterValues(request, session.getEnvironment().getString());
				demand.setParameterValues(rv);
				getViewManager(session).processDemand(controllerId, demand);
			}
			if (LyWebConstants.POPUP_VIEW.equals(sessionKey)) {
				sessionKey= LyWebConstants.TARGET_FRAME;
			} else if (inputFrame==false) {
				if (sessionKey==null || sessionKey.trim().length()==0) {
					sessionKey= LyWebConstants.TARGET_FRAME;
				}
			}
			// Pending transactions are reported to the session's exception handler rather than
			// thrown, so the response still completes.
			if (session.hasTransaction()) {
				Exception exception= new IllegalStateException("BF AppEngine : Remaining pending transactions");
				session.handleException(exception);
			}
			// When the session holds "true" under this key, the HTTP session is invalidated, but
			// the current response is still written.
			String endOfSession= (String)session.getValue("CLOSE_APPLICATION_ON_VALIDATE");
			if (endOfSession!=null && endOfSession.equals("true")) {
				HttpSession httpSession= request.getSession();
				httpSession.invalidate();
			}
			if (getViewManager(session)==null) {
				response.addHeader(LyMobileConstants.EXIT, LyMobileConstants.TRUE);
				return true;
			}
			// A null message returns false and adds no header; otherwise the MESSAGE header is set
			// and the text becomes the body.
			String object= getViewManager(session).getMessage();
			if (object==null) {
				return false;
			}
			response.addHeader(LyMobileConstants.MESSAGE, LyMobileConstants.TRUE);
			response.getWriter().print(object);
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			session.releaseSoftLock();
		}
		return true;
	}

	@Override public LyDemand getDemand(HttpServletRequest request,LyEnvironment environment) {
		String demandType= getParameter(request,LyWebConstants.TYPE);
		// A missing source becomes "", and the source is interned because it is later compared by
		// identity with LyWebConstants.STATUS.
		String demandActionId= getParameter(request,LyWebConstants.SOURCE); demandActionId= (demandActionId==null) ? "" : demandActionId.intern();
		String demandValue= getParameter(request,LyWebConstants.VALUE);
		String demandIndex= getParameter(request,LyWebConstants.INDEX);
		int subIndex=-1;
		// The sub index is split off the value first, so A + separator + 2 gives value A and sub
		// index 2. Only when the value has no separator is the index parameter split the same way,
		// and neither is split when the value is null.
		if (demandValue!=null) {
			int position= demandValue.indexOf(LyWebConstants.SUB_INDEX_SEPARATOR);
			String suIndex;
			if (position>=0) {
				suIndex= demandValue.substring(position+LyWebConstants.SUB_INDEX_SEPARATOR.length());
				subIndex= LyTools.intFromString(suIndex);
				demandValue= demandValue.substring(0,position);
			} else if (demandIndex!=null) {
				position= demandIndex.indexOf(LyWebConstants.SUB_INDEX_SEPARATOR);
				if (position>=0) {
					suIndex= demandIndex.substring(position+LyWebConstants.SUB_INDEX_SEPARATOR.length());
					subIndex= LyTools.intFromString(suIndex);
					demandIndex= demandIndex.substring(0,position);
				}
			}
		}
		int type;
		Vector<String> selection= getSelectionIds(request);
		if (LyWebConstants.POPUP_MENU.equals(demandActionId) || LyWebConstants.POPUP_MENU_EXTEND.equals(demandActionId)) {
			String x= getParameter(request,LyWebConstants.POSITION_X);
			String y= getParameter(request,LyWebConstants.POSITION_Y);
			// 201: context menu, 202: extended context menu
			LyMenuDemand ret= new LyMenuDemand(LyWebConstants.POPUP_MENU.equals(demandActionId) ? 201 : 202, demandValue);
			// A blank index is not added, but the raw index string is still set as the item; the
			// coordinates go through LyTools.intFromString.
			if (demandIndex!=null && demandIndex.trim().length()!=0) {
				ret.addIndex(LyTools.intFromString(demandIndex));
			}
			if (subIndex>=0) {
				ret.setSubIndex(subIndex);
			}
			ret.setItem(demandIndex);
			ret.setPosition(new int[]{LyTools.intFromString(x), LyTools.intFromString(y)});
			return ret;
		} else {
			// A missing or empty type gives plain action code 1. An interned type can match the
			// string literals by identity, so "sort" gives 4 and "closeTab" gives 18.
			if (demandType==null || demandType.length()==0) {
				type= 1;
			} else {
				demandType= demandType.intern();
				if (demandType=="sort") {
					type= 4;
				} else if (demandType=="extendSort") {
					type= 5;
				} else if (demandType=="href") {
					type= 6;
				} else if (demandType=="expand") {
					type= 7;
				} else if (demandType=="open") {
					type= 52;
				} else if (demandType=="move") {
					type= 8;
				} else if (demandType=="delete") {
					type= 9;
				} else if (demandType=="closeTab") {
					type= 18;
				} else if (demandType!=null && demandType.equals("_checkField")) {
					// Field checks coming from a unit relation selector get code 12; all other
					// field checks get 2.
					if (demandActionId!=null && demandActionId.startsWith("LyUnitRelationSelector.")) {
						type= 12;
					} else {
						type= 2;
					}
				} else if (demandType!=null && demandType.equals("_validateField")) {
					// The validate-field type is passed on as the demand value with plain action
					// code 1.
					demandValue= demandType;
					type= 1;
				} else if (demandType!=null && demandType.equals("_tabNext")) {
				 	type= 16;
				 } else if (demandType!=null && demandType.equals("_tabPrevious")) {
				 	type= 17;
				 } else if (demandType!=null && (demandType.equals("_altRight") ||demandType.equals("_altUp") ||demandType.equals("_altLeft") ||demandType.equals("_altDown") ||demandType.equals("_altAdd")) ) {
					// The alt-key types replace the source id, so the key name itself becomes the
					// action.
					demandActionId= demandType;
					type= 1;
				} else {
					type= 1;
				}
			}
			// A STATUS source overrides whatever type was chosen above, giving code 10.
			if (LyWebConstants.STATUS== demandActionId) {
				type=10;
			}
			LyActionDemand demand= new LyActionDemand(type,demandActionId);
			demand.setValue(demandValue);
			LyWebParameterValues rv= newParameterValues(request,environment.getString());
			demand.setParameterValues(rv);
			// The index is added only when it is non-empty, and the sub index only when it was
			// parsed as 0 or more.
			if (demandIndex!=null && demandIndex.length()>0) {
				demand.addIndex(LyTools.intFromString(demandIndex));
			}
			if (subIndex>=0) {
				demand.setSubIndex(subIndex);
			}
			demand.setViewSelection(selection);
			return demand;
		}
	}

	@Override
	protected String computeRootUrl(HttpServletRequest request, LyEnvironment environment) {
		String context= request.getContextPath();
		String requestUrl= request.getRequestURL().toString();
		if (requestUrl.lastIndexOf(context)!=-1) {
			requestUrl= requestUrl.substring( 0, Math.min(requestUrl.lastIndexOf(context) + context.length() + 1, requestUrl.length()) );
		}
		int separatorIndex= requestUrl.lastIndexOf('/');
		if (separatorIndex > 0) {
			requestUrl= requestUrl.substring( 0, separatorIndex );
		}
		String protocol= null;
		if (environment.testEnv("LY_USE_HTTPS")) { protocol= "https:"; }
		else {protocol= request.getScheme()+":";}
		requestUrl= LyString.replace(requestUrl,"http:",protocol);
		requestUrl= LyString.replace(requestUrl,"https:",protocol);
		
		return requestUrl;
	}

	/**
	 * @return the parameter values of the front end's request
	 */
	protected LyWebParameterValues newParameterValues(HttpServletRequest request, LyString string) {
		// Upload and both demand paths build their parameter values here, so an override changes
		// how every decoded request's parameters are read.
		return new LyJQParameterValues(request, string);
	}

	/**
	 * Returns the same shared instance as getSharedInstance, typed as the base decoder.
	 */
	public static LyMobileDecodeRequest getInstance(){
		return getSharedInstance();
	}
}
