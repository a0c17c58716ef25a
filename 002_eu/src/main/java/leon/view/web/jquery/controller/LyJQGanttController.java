/*
 * Handles gantt requests by turning client pixel positions into interval dates and forwarding an
 * action demand. After the session check, all work runs under the session soft lock. The addressed
 * child component is looked up under the given controller. If it is an interval, the
 * `_beginPos`/`_endPos` x positions are converted to dates through its gantt. A demand is then
 * passed to the session view manager, and update scripts are written to the response.
 */
package leon.view.web.jquery.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.view.LyComponent;
import leon.view.LyInterval;
import leon.view.event.LyActionDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.LyJQParameterValues;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.component.gantt.interval.LyJQInterval;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class LyJQGanttController extends LyJQController {
	

	@RequestMapping("/gantt")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		//check if session is still valid
		if(!checkSession(request)) {
			// An invalid session is redirected to the home page and nothing is processed.
			return redirectToPage(request,null, "home.htm");
		}
		LySession session = getSession();

		LyJQViewManager viewManager = getViewManager(session);
		LyWebViewManager sessionViewManager = (LyWebViewManager) session.getViewManager();
		try {
			// The finally block releases the lock even if a later step throws.
			session.getSoftLock();

			beginHandleRequest(viewManager);
			String value 	 	 = getParameter(request, LyWebConstants.VALUE);
			String controllerId  = getParameter(request, LyWebConstants.CONTROLLER);
			String beginPos = getParameter(request, "_beginPos");
			String endPos = getParameter(request, "_endPos");
			
			if(controllerId != null) {
				LyController initialController = session.getController(controllerId);
				// An unknown controller id ends the request here, with no demand sent.
				if(initialController==null) return null;
				LyComponent control = initialController.getComponent();
				control=control.getComponent(value);
				if(control instanceof LyInterval) {
					LyInterval interval=(LyInterval)control;
					LyJQInterval jqInterval=(LyJQInterval)interval.getInternalView();
					// A missing or empty position leaves that date unchanged. Non-numeric text
					// makes parseFloat throw.
					if(beginPos!=null && !beginPos.equals("")){
						String beginDate=jqInterval.getJQGantt().getDateForGivenXPosition(Float.parseFloat(beginPos));
						interval.setBeginDate(beginDate);
					}
					if(endPos!=null && !endPos.equals("")){
						String endDate=jqInterval.getJQGantt().getDateForGivenXPosition(Float.parseFloat(endPos));
						interval.setEndDate(endDate);
					}
				}
			}
			// The demand is sent even when no interval was found or updated.
			LyActionDemand demand = new LyActionDemand(8,
					value);
			demand.setValue(value);

			demand.setParameterValues(new LyJQParameterValues(request,
					session.getEnvironment().getString()));

			sessionViewManager.processDemand(controllerId,demand);

			writeUpdateScripts(response, viewManager);
			endHandleRequest(viewManager);
		} finally {
			session.releaseSoftLock();
		}

		// Returns null because the reply has already been written to the response.
		return null;
	}
}
