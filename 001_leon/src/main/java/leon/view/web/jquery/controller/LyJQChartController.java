/*
 * Serves /chart.htm by regenerating one chart and sending it back as a replace script. The chart
 * is found by _chartId among the components of the controller named in the request. Its LyJQChart
 * view generates the markup, which is formatted for JavaScript and merged into
 * ajax/replaceWith.vm, keyed by the view's id. A missing session or an unknown controller returns
 * null and writes nothing. beginHandleRequest and endHandleRequest are not called here.
 */
package leon.view.web.jquery.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.view.LyChart;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.chart.LyJQChart;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

public class LyJQChartController extends LyJQController {

	@Override
	@RequestMapping("/chart.htm")
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		if (!checkSession(request))
			// Without a session there is nothing to render
			return null;

		LySession session = getSession();
		LyJQViewManager viewManager = getViewManager(session);
		
		String chartId = getParameter(request, "_chartId");
		String controllerId = getParameter(request,LyWebConstants.CONTROLLER);
		LyController controller = session.getController(controllerId);
		LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();
		
		if (controller == null)
			return null;		
		try {
			// The lock covers the component lookup, the rendering and the writing of the response,
			// and is released in finally.
			session.getSoftLock();
			
			// The casts assume that _chartId names a LyChart whose internal view is a LyJQChart.
			LyChart lyChart = (LyChart) controller.getComponent().getComponent(chartId);
			LyJQChart jqChart = (LyJQChart) lyChart.getInternalView();
			String charthtml = jqChart.generateChartImage();
			charthtml = TemplateUtils.getFormattedJs(charthtml);
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("content", charthtml);
			params.put("componentId", jqChart.getId());
			viewManager.addToUpdateScript(templateManager.mergeTemplate("ajax/replaceWith.vm", params));
			
			writeUpdateScripts(response,viewManager);			
		}
		finally {
			session.releaseSoftLock() ;
		}		
		return null;
	}

}
