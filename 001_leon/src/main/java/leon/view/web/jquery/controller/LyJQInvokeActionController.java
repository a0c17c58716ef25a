/*
 * Serves the invoke request by resolving the action named in the request, then either showing
 * again an existing view controller or invoking the action, and rendering the resulting view
 * through the "lyHomeTemplate" page model. When the direct-navigation resource is enabled, the
 * class and the object ids and names in the query build an object context with
 * getDirectUrlNavigationContext before invokeLeonardiAction picks the parent area and fills in any
 * missing class or context. All work on a checked session runs under the session soft lock,
 * released in the finally block. Without a valid session, storeRedirectionUrl records the
 * requested URL and the request is forwarded to "/home.htm".
 */
package leon.view.web.jquery.controller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyViewController;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyString;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyView;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class LyJQInvokeActionController extends LyJQController {

	public static final String INVOKE_URL_MAPPING="/invoke"; //NOI18N

	/**
	 * {@inheritDoc}
	 */
	@Override
	@RequestMapping(INVOKE_URL_MAPPING)
	public ModelAndView handleRequest(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
		// When checkSession fails, control skips to the redirection at the end of the method.
		if (checkSession(request)) {
			LySession session=getSession();
			LyApplication application=session.getApplication();
			String queryString=request.getQueryString();
			try {
				// The lock is taken inside the try, so the finally block releases it on every
				// early null return below as well.
				session.getSoftLock();
				session.resetTimeout();
				String controllerId=getParameter(request,LyWebConstants.CONTROLLER);
				String action=getParameter(request,LyWebConstants.ACTION);
				// A missing or unknown action name ends the request with a null ModelAndView, so
				// no page is rendered.
				LyAction actionInfo=action==null?null:application.getAction(action);
				if (actionInfo==null) {
					return null;
				}
				LyViewController viewController=null;
				boolean invokeAction=true;
				// An action whose minimum object count is above zero is treated as contextual: it
				// never reuses a controller by id, and its view is reported hidden to the session
				// after showing.
				boolean contextualAction=actionInfo.getMin()>0;
				if ((!contextualAction) && (controllerId!=null)) {
					viewController=(LyViewController)session.getController(controllerId);
					// For a non-contextual action, an existing controller with the given id is
					// shown again and the action is invoked only when that lookup returns null.
					invokeAction=viewController==null;
				}
				if (invokeAction) {
					LyController controller=null;
					if (getEnvironment().testResource("LY_WEB_DIRECT_URL_NAVIGATION")) { //NOI18N
						// Unless the query carries "_dashboard=true", the session is flagged to
						// close the application on validation.
						if ((queryString==null) || !queryString.contains("_dashboard=true"))  //NOI18N
								session.addValue("CLOSE_APPLICATION_ON_VALIDATE","true"); //NOI18N
						LyClassInfo classInfo=null;
						LyObjectList context=null;
						String classInfoParam=getParameter(request,LyWebConstants.CLASSINFO);
						if (classInfoParam!=null) {
							classInfo=session.getApplication().getClassInfo(classInfoParam);
							if (classInfo!=null) {
								String[] objectIdStr=request.getParameterValues(LyWebConstants.OBJECTID);
								String[] objectNameStr=request.getParameterValues(LyWebConstants.OBJECTNAME);
								context=getDirectUrlNavigationContext(session,classInfo,objectIdStr,objectNameStr);
								if (context!=null) {
									LyInfoList<LyClassInfo> classes=context.getClasses();
									// When every object found belongs to a single class, that
									// class replaces the one named by the parameter.
									if ((classes!=null) && (classes.getSize()==1)) classInfo=classes.getInfo(0);
								}
							}
						}	
						controller=invokeLeonardiAction(session,actionInfo,classInfo,context);
					} else controller=invokeLeonardiAction(session,actionInfo,null,null);
					viewController=controller==null?null:controller.getViewController();
					// Non-contextual views are not freed on close, which matches the reuse path
					// above where a request naming their controller id shows them again.
					if (viewController!=null) if (!contextualAction) viewController.setFreeOnClose(false);
				}
				if (viewController==null) {
					return null;
				}
				// Dialogs lose their target before showing, since the page built below renders the
				// view as a full dialog page.
				if (viewController.getView() instanceof LyDialog) ((LyDialog)viewController.getView()).setTarget(null);
				viewController.showView();
				if (contextualAction) session.controllerHidden(viewController);
				LyView currentMainView=viewController.getView();
				LyJQViewManager viewManager=getViewManager(session);
				ModelAndView modelAndView=new ModelAndView("lyHomeTemplate"); //NOI18N
				// Pending refresh scripts are cleared because the whole page is rendered, not
				// updated.
				viewManager.emptyRefreshScripts();
				modelAndView.addObject("environment",session.getEnvironment()); //NOI18N
				modelAndView.addObject("charset",LyString.DEFAULT_CHARSET); //NOI18N
				// A controller without a view returns null after the model was partly filled.
				if (currentMainView==null) {
					return null;
				}
				modelAndView.addObject("lyDialog",currentMainView); //NOI18N
				// The title is the translated label of the dialog or frame.
				modelAndView.addObject("title",currentMainView.getEnvironment().translate(currentMainView instanceof LyDialog? //NOI18N
						((LyDialog)currentMainView).getLabel():((LyFrame)currentMainView).getLabel()));
				modelAndView.addObject("targetCode",viewManager.getTargetCode()); //NOI18N
				modelAndView.addObject("rootUrl",getRootUrlFromRequest(request)); //NOI18N
				modelAndView.addObject("fullDialogPage",true); //NOI18N
				return modelAndView;
			} finally {
				session.releaseSoftLock();
			}
		}
		// Reached only without a valid session; the stored URL is available to the home page after
		// the forward.
		storeRedirectionUrl(request);
		request.getSession().getServletContext().getRequestDispatcher("/home.htm").forward(request,response);
		return null;
	}

	/**
	 * Stores the requested URL, without the new session flag, as the redirection target.
	 * @param request the current request
	 */
	protected void storeRedirectionUrl(HttpServletRequest request) {
		String scheme=request.getScheme();
		String serverName=request.getServerName();
		int serverPort=request.getServerPort();
		String servletPath=request.getServletPath();
		String contextPath=request.getContextPath();
		String queryString=request.getQueryString();
		// Without a query string nothing is stored.
		if (queryString==null) return;
		// Only the "&"-prefixed new-session flag is removed, e.g. "a=1&<flag>=true&b=2" becomes
		// "a=1&b=2"; a flag placed first in the query stays.
		if (queryString.contains("&"+LyWebConstants.NEW_SESSION+"="+"true")) //NOI18N
				queryString=queryString.replace("&"+LyWebConstants.NEW_SESSION+"="+"true","");  //NOI18N
		request.setAttribute("REDIRECT_ACTION_URL",scheme+"://"+serverName+":"+serverPort //NOI18N
				+contextPath+servletPath+"?"+queryString);  //NOI18N
	}

	/**
	 * Builds the context of objects given by id and by name in a direct URL.
	 * @param session the current session
	 * @param classInfo the class of the objects
	 * @param objectIdStr the object ids
	 * @param objectNameStr the object names
	 * @return the objects found, or null
	 */
	protected LyObjectList getDirectUrlNavigationContext(LySession session,LyClassInfo classInfo, String[] objectIdStr,String[] objectNameStr) {
		// Without a class no ids or names can be resolved, so null is returned.
		if (classInfo==null) return null;
		LySimpleObjectList context=null;
		int n=objectIdStr==null?0:objectIdStr.length;
		for (int i=0;i<n;i++) {
			// Each id string is resolved against the class; ids with no logical object are skipped
			// silently.
			LyObjectId objectId=new LyObjectId(classInfo,objectIdStr[i]);
			if (objectId.getLogicalObject()!=null) {
				// The list is created lazily, so null is returned when neither ids nor names match
				// anything.
				if (context==null) context=new LySimpleObjectList();
				context.addObject(objectId.getLogicalObject());
			}
		}
		// Names are looked up in the single given class; the by-name objects are appended after
		// the objects found by id.
		LyObjectList objectsByName=session.getObjectsByName(new LyInfoList<LyClassInfo>(classInfo),objectNameStr);
		if (objectsByName!=null) if (objectsByName.getSize()>0) {
			if (context==null) context=new LySimpleObjectList();
			context.addList(objectsByName);
		}
		return context;
	}

	/**
	 * Invokes an action in the area of the last view controller.
	 * @param session the current session
	 * @param action the action to invoke
	 * @param classInfo the class of the action, or null
	 * @param context the objects of the action, or null
	 * @return the controller returned by the session
	 */
	protected LyController invokeLeonardiAction(LySession session,LyAction action,LyClassInfo classInfo,LyObjectList context) {
		if (classInfo==null) classInfo=action.getClassInfo();
		// The last view controller is tried first, then the top of the popup view stack.
		LyViewController viewController=session.getLastViewController(0);
		// The views of this client are shown on the popup view stack (FORCE_POPUP_VIEW)
		if (viewController==null) viewController=session.getStackLastController(LySession.POPUP_VIEW);
		LyAreaController parent=null;
		if (viewController!=null) {
			parent=viewController.getAreaController();
			// Inside a dashboard the area currently displayed becomes the parent, not the
			// dashboard itself.
			if ((parent instanceof LyDashboardController) && ((LyDashboardController)parent).getDisplayedAreaController()!=null)
					parent=((LyDashboardController)parent).getDisplayedAreaController();
		}
		// A context passed in is never replaced; only a null context is filled from the parent.
		// Negative minimum: with max 0 the parent content is used, otherwise the selection,
		// falling back to the content when the selection is null or empty.
		if (action.getMin()<0) {
			if (context==null) {
				if (action.getMax()==0) {
					if (parent!=null) context=parent.getContent();
				} else if (parent!=null) {
					context=parent.getSelection();
					if ((context==null)||(context.getSize()==0)) context=parent.getContent();
				}
			}
		} else if (action.getMin()==0) {
			// Minimum 0 and maximum 0 needs no objects, only a class, taken from the action and
			// then the parent.
			if (action.getMax()==0) {
				if (classInfo==null) classInfo=action.getClassInfo();
				if (classInfo==null) if (parent!=null) classInfo=parent.getClassInfo();
			} else if (context==null) if (parent!=null) context=parent.getSelection();
		} else if (parent!=null) if (context==null) context=parent.getSelection();
		// Last fallback for the class, so a class given by the caller or action always wins over
		// the parent's.
		if (classInfo==null) if (parent!=null) classInfo=parent.getClassInfo();
		return session.invokeAction(parent,action,classInfo,context,false);
	}
}
