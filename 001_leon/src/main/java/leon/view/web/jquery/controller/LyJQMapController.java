/*
 * Serves AJAX requests for the map in the current tree-map view. Any source/controller pair is
 * first processed as an action demand, then the source selects a map operation: loading tile
 * images, panning, zooming, recentring from the overview viewer, or moving elements. These
 * operations change the map canvas scroll offsets and zoom and queue JavaScript through the view
 * manager. The queued scripts are written straight to the response and null is returned, all under
 * the session soft lock. escapeScriptString encodes the request-supplied div ids placed into
 * script strings.
 */
package leon.view.web.jquery.controller;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyPoint;
import leon.view.event.LyActionDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.LyJQParameterValues;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.component.map.LyJQMap;
import leon.view.web.jquery.component.map.LyJQMapCanvas;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class LyJQMapController extends LyJQController {

	/**
	 * {@inheritDoc}
	 */
	@Override
	@RequestMapping("/map")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (checkSession(request)) {
			LySession session=getSession();
			LyJQViewManager viewManager=getViewManager(session);
			LyWebViewManager sessionViewManager=(LyWebViewManager)session.getViewManager();
			try {
				session.getSoftLock();
				// beginHandleRequest runs after the lock is taken and pairs with endHandleRequest
				// after the scripts are written.
				beginHandleRequest(viewManager);
				String source=getParameter(request,LyWebConstants.SOURCE);
				String value=getParameter(request,LyWebConstants.VALUE);
				String index=getParameter(request,LyWebConstants.INDEX);
				String controller=getParameter(request,LyWebConstants.CONTROLLER);
				// Every source with a controller goes through the generic demand first, including
				// the map sources handled below.
				if ((source!=null) && (controller!=null)) {
					LyActionDemand demand=new LyActionDemand(1,source);
					demand.setValue(value);
					demand.setParameterValues(new LyJQParameterValues(request,session.getEnvironment().getString()));
					sessionViewManager.processDemand(controller,demand);
				}
				LyJQMap jqMap=(LyJQMap)viewManager.getCurrentTreeMapView().getInternalView();
				LyMap map=jqMap==null?null:(LyMap)jqMap.getViewComponent();
				if ((jqMap!=null) && ("loadImage".equals(source)) && (value!=null)) { //NOI18N
					// The value lists div ids separated by '*'; each id must split on '_' into
					// exactly five parts, e.g. "tile_0_0_256_256", and parts 1 to 4 are passed as
					// integers to generateMapImage. Ids with another part count are ignored.
					String[] divIds=LyString.stringToList(value,'*');
					int nDivs=divIds==null?0:divIds.length;
					for (int i=0;i<nDivs;i++) {
						String[] values=LyString.stringToList(divIds[i],'_');
						if ((values!=null) && (values.length==5)) {
							StringBuffer script=new StringBuffer();
							String imagePath=jqMap.generateMapImage(LyTools.intFromString(values[1]),LyTools.intFromString(values[2]),LyTools.intFromString(values[3]),LyTools.intFromString(values[4]),false);
							script.append("replaceDivInnerHtml(\""); //NOI18N
							script.append(jqMap.getLastFrameName()).append("\","); //NOI18N
							// The div id comes from the request, so it is escaped before it enters
							// the script string.
							script.append("\"").append(escapeScriptString(divIds[i])).append("\","); //NOI18N
							script.append("\"").append("<img src='").append(imagePath).append("' />\");"); //NOI18N
							viewManager.addToUpdateScript(script.toString());
						}
					}
				} else if ((jqMap!=null) && ("translateMap".equals(source)) && (value!=null)) { //NOI18N
					int tx=0;
					int ty=0;
					// Pan deltas come as "dx_dy" with "px" removed, e.g. "12px_-30px" adds 12 and
					// -30 to the scroll offsets; any other form resets the scroll to 0,0.
					value=LyString.replace(value,"px",""); //NOI18N
					String[] values=LyString.stringToList(value,'_');
					if ((values!=null) && (values.length==2)) {
						tx=(int)LyTools.floatFromString(values[0]);
						ty=(int)LyTools.floatFromString(values[1]);
						jqMap.getMapCanvas()._scrollx+=tx;
						jqMap.getMapCanvas()._scrolly+=ty;
					} else {
						jqMap.getMapCanvas()._scrollx=0;
						jqMap.getMapCanvas()._scrolly=0;
					}
					jqMap.updateViewerImage();
				} else if ((jqMap!=null) && ("setMapZoomScale".equals(source)) && (value!=null)) { //NOI18N
					value=LyString.replace(value,"px",""); //NOI18N
					String[] values=LyString.stringToList(value,'_');
					float offsetX=0;
					float offsetY=0;
					// A zoom step of 1 or less would not zoom, so 2 is used instead.
					float zoomStep=map.getZoomStep();
					if (zoomStep<=1f) zoomStep=2f;
					int scale=LyTools.intFromString(values[0]);
					// The factor is absolute, step to the power of scale: step 2 and scale 3 give
					// 8, scale -1 gives 0.5.
					float zoomFactor=(float)Math.pow(zoomStep,scale);
					// The map is held idle while its zoom changes and its earlier idle state is
					// restored afterwards.
					boolean wasIdle=map.isIdle();
					map.setIdle(true);
					int xx;
					int yy;
					// The anchor is the "scale_x_y" point when given, otherwise the current scroll
					// position negated.
					if (values.length==3) {
						xx=(int)LyTools.floatFromString(values[1]);
						yy=(int)LyTools.floatFromString(values[2]);
					} else {
						xx=-jqMap.getMapCanvas()._scrollx;
						yy=-jqMap.getMapCanvas()._scrolly;
					}
					// The anchor is kept fixed on screen: with xx=100, old factor 2 and new factor
					// 4, x1=200 and the scroll shifts by 100-200=-100.
					float x1=(((float)xx)/map.getZoomFactor())*zoomFactor;
					float y1=(((float)yy)/map.getZoomFactor())*zoomFactor;
					float x2=xx;
					float y2=yy;
					offsetX=x2-x1;
					offsetY=y2-y1;
					LyJQMapCanvas mapCanvas=jqMap.getMapCanvas();
					mapCanvas._scrollx+=offsetX;
					mapCanvas = jqMap.getMapCanvas();
					mapCanvas._scrolly+=offsetY;
					map.setZoomFactor(zoomFactor);
					map.setIdle(wasIdle);
				} else if ((jqMap!=null) && ("translateViewer".equals(source)) && (value!=null)) { //NOI18N
					value=LyString.replace(value,"px",""); //NOI18N
					String[] values=LyString.stringToList(value,'_');
					if ((values!=null) && (values.length==2)) {
						LyJQMapCanvas mapCanvas=jqMap.getMapCanvas();
						mapCanvas.resetTranslation();
						Rectangle scrollRectangle=mapCanvas.getScrollRectangle();
						Dimension dimension=jqMap.getMapDimension();
						// Deltas are measured from the centre of the overview viewer and scaled by
						// the larger of the scroll-rectangle to viewer ratios: if the rectangle is
						// twice VIEWER_SIZE wide, a click 10 px right of the centre gives a delta
						// of -10 and a scroll of -20.
						float deltaX=-LyTools.intFromString(values[0])+LyJQMapCanvas.VIEWER_SIZE/2;
						float deltaY=-LyTools.intFromString(values[1])+LyJQMapCanvas.VIEWER_SIZE/2;
						float ratioX=(float)scrollRectangle.width/LyJQMapCanvas.VIEWER_SIZE;
						float ratioY=(float)scrollRectangle.height/LyJQMapCanvas.VIEWER_SIZE;
						float ratio=Math.max(ratioX,ratioY);
						int tX=(int)(deltaX*ratio);
						int tY=(int)(deltaY*ratio);
						mapCanvas._scrollx=tX;
						mapCanvas._scrolly=tY;
						// Size and zoom are reapplied before the bounding rectangle is read, so
						// the offset sent to the browser matches the current map.
						mapCanvas.setSize(dimension.width,dimension.height);
						mapCanvas.setZoom(map.getZoomFactor());
						mapCanvas.resetTranslation();
						Rectangle boundingRect=mapCanvas.getBoundingRectangle();
						StringBuffer script=new StringBuffer();
						String requestRootUrl = getRootUrlFromRequest(request);
						String actionUrl = new StringBuilder(String.valueOf(requestRootUrl)).append("/").append("map.htm").toString(); //NOI18N
						script.append("setMapOffset(\"mapContent_"); //NOI18N
						script.append(map.getIdCode()).append("\","); //NOI18N
						script.append(boundingRect.x+mapCanvas._scrollx).append(","); //NOI18N
						script.append(boundingRect.y+mapCanvas._scrolly).append(");"); //NOI18N
						// The browser is pointed back at this controller's "map.htm" URL with the
						// map id and root controller for reloading images.
						script.append("updateLoadedImages(\"") .append(jqMap.getId()).append("\", \"").append(map.getRootController()).append("\", \"").append(actionUrl) .append("\");"); //NOI18N
						viewManager.addToUpdateScript(script.toString());
						jqMap.updateViewerImage();
					}
				} else if ((jqMap!=null) && ("moveElements".equals(source)) && (value!=null)) { //NOI18N
					// The drop position comes in the index parameter as "x|y" with "px" removed;
					// the value parameter becomes the demand source.
					index=LyString.replace(index,"px",""); //NOI18N
					String[] indexes=LyString.stringToList(index,'|');
					if ((indexes!=null) && (indexes.length==2)) {
						LyActionDemand demand=new LyActionDemand(8,value);
						// Standard maps convert the pixel position, offset by the bounding
						// rectangle origin, into map coordinates through the canvas; other styles
						// send the raw numbers.
						if (map.getStyle()==LyMapBase.Style.STANDARD) {
							LyJQMapCanvas mapCanvas=jqMap.getMapCanvas();
							mapCanvas.setSize(jqMap.getMapDimension());
							mapCanvas.setZoom(map.getZoomFactor());
							mapCanvas.resetTranslation();
							Rectangle boundingRect=mapCanvas.getBoundingRectangle();
							Point position=new Point(LyTools.intFromString(indexes[0])+boundingRect.x,
									LyTools.intFromString(indexes[1])+boundingRect.y);
							LyPoint point=mapCanvas.revert(position);
							demand.setValue(point.getX()+"|"+point.getY()); //NOI18N
						} else demand.setValue(LyTools.floatFromString(indexes[0])+"|"+LyTools.floatFromString(indexes[1])); //NOI18N
						demand.setParameterValues(new LyJQParameterValues(request,session.getEnvironment().getString()));
						sessionViewManager.processDemand(controller,demand);
						// Only standard maps regenerate their background and viewer images after
						// the move.
						if (map.getStyle()==LyMapBase.Style.STANDARD) {
							jqMap.updateBackgroundImage();
							jqMap.updateViewerImage();
						}
					}
				}
				// Scripts are written on every path, including requests whose source matched no
				// map operation.
				writeUpdateScripts(response,viewManager);
				endHandleRequest(viewManager);
			} finally {
				session.releaseSoftLock();
			}
			return null;
		}
		// Without a valid session the browser is sent to the home page.
		return redirectToPage(request,null,"home.htm"); //NOI18N
	}

	/**
	 * Escapes a value for use inside a double-quoted JavaScript string literal.
	 * @param value the value to escape
	 * @return the escaped value
	 */
	private static String escapeScriptString(String value) {
		// Null becomes an empty string, so the script literal stays well formed.
		if (value==null) return ""; //NOI18N
		StringBuilder builder=new StringBuilder(value.length());
		for (int i=0;i<value.length();i++) {
			char c=value.charAt(i);
			if ((c=='\\') || (c=='"') || (c=='\'') || (c=='<') || (c=='>') || (c=='&') || (c=='/') || (c<0x20) || (c=='\u2028') || (c=='\u2029')) {
				builder.append(String.format("\\u%04x",(int)c)); //NOI18N
			} else builder.append(c);
		}
		return builder.toString();
	}
}
