/*
 * Applies a drag or resize of a gantt interval sent by the client. Pixel positions from the
 * request are converted into dates through the interval's gantt, and the interval's begin or end
 * date is set. An action demand carrying the same value is then passed to the web view manager,
 * and the resulting update scripts are written back. The session soft lock is held for the whole
 * sequence and released in a finally block.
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

/**
 * Manages event lauched from the gantt component.
 */
@Controller
public class LyJQGanttController extends LyJQController {

	/**
	 * Constructor
	 */
	public LyJQGanttController() {
	}
	
	/**
	 * @see org.springframework.web.servlet.mvc.Controller#handleRequest(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	@RequestMapping("/gantt")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {		
		if (this.checkSession(request)) {
			
			LySession session = this.getSession();
			LyJQViewManager viewManager = this.getViewManager(session);
			LyWebViewManager webViewManager = (LyWebViewManager) session.getViewManager();
			try {
				// Taken before beginHandleRequest; the finally block releases it on every path,
				// including the early return below.
				session.getSoftLock();
						
				beginHandleRequest(viewManager);
				String value = getParameter(request, LyWebConstants.VALUE);		
				String controllerId = getParameter(request, LyWebConstants.CONTROLLER);
				String beginPos = getParameter(request, "_beginPos");
				String endPos = getParameter(request, "_endPos");
				if (controllerId != null) {
					LyController controller = session.getController(controllerId);
					// An unknown controller id returns without writing update scripts or calling
					// endHandleRequest.
					if (controller == null) return null;
					LyComponent view = controller.getComponent();
					// The value parameter names the interval inside the controller's component.
					view = view.getComponent(value);
					if (view instanceof LyInterval) {
						LyInterval interval = (LyInterval) view;
						LyJQInterval jqInterval = (LyJQInterval) interval.getInternalView();
						// A missing or empty position leaves that date as it is; e.g. sending only
						// _endPos moves just the end date. A non-numeric position throws
						// NumberFormatException.
						if (beginPos != null && !beginPos.equals("")) {
							String beginDate = jqInterval.getJQGantt().getDateForGivenXPosition(Float.parseFloat(beginPos));
							interval.setBeginDate(beginDate);
						}
						if (endPos != null && !endPos.equals("")) {
							String endDate = jqInterval.getJQGantt().getDateForGivenXPosition(Float.parseFloat(endPos));
							interval.setEndDate(endDate);
						}
					}
				}			
				// Built even when no interval was found or controllerId is null, with the same
				// value used as both id and value.
				LyActionDemand demand = new LyActionDemand(8, value);
				demand.setValue(value);
				demand.setParameterValues(new LyJQParameterValues(request, session.getEnvironment().getString()));
				webViewManager.processDemand(controllerId, demand);
				
				// Written after processDemand so the client receives the state the demand
				// produced.
				this.writeUpdateScripts(response, viewManager);	
				endHandleRequest(viewManager);
			} finally {
				session.releaseSoftLock();
			}
		} else {
			return redirectToPage(request, null, "home.htm");
		}
		// Null because the update scripts were already written to the response.
		return null;
	}

}
