/*
 * Handles Ajax requests sent by map components of the web view. It holds the session's soft lock
 * and works between the session bean's beginRequest and endRequest. When both SOURCE and
 * CONTROLLER are given, it first forwards a demand to that controller. It then performs the map
 * operation selected by SOURCE on the page writer named by PAGE: generating images for listed
 * divs, translating or resetting the scroll, zooming around a point, repositioning from the
 * viewer, or moving elements to a dropped position. Results are queued as JavaScript in the view
 * manager's additional refresh scripts, and generateAdditionalScripts writes them into the
 * response at the end.
 */
package leon.view.web.struts.action;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyMap;
import leon.view.LyPoint;
import leon.view.event.LyActionDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.struts.LyStrutsMap;
import leon.view.web.struts.LyStrutsParameterValues;
import leon.view.web.struts.LyStrutsViewManager;
import leon.view.web.struts.map.LyStrutsMapCanvas;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to manage Leonardi Maps.
 */
public class LyStrutsMapAction extends LyStrutsLeonardiAction
{

        /** Version cvs. */
        public static final String __VERSION =
            "$Id: LyStrutsMapAction.java 34821 2012-03-19 10:31:58Z author2 $";

        /**
         * Loads a Map through Ajax.
         *
         * Generalities.
         * <br>
         * Main parameters are given through request parameters and will be
         * handled with the current session.
         * <br>
         * Other parameters are given with the Session ActionForm.
         *
         * @param mappings
         *            The ActionMapping used to select this instance.
         * @param bean
         *            The optional ActionForm bean for this request (if any).
         * @param request
         *            The HTTP request we are processing.
         * @param response
         *            The HTTP response we are creating.
         * @exception Exception
         *                if the application business logic throws an exception.
         * @return The ActionForward instance describing where and how control
         *         should be forwarded, or null if response has already been
         *         completed.
         */
        @Override
        public ActionForward execute(
                final ActionMapping mappings,
                final ActionForm bean,
                final HttpServletRequest request,
                final HttpServletResponse response)
            throws Exception
        {

            // get session bean beans
            LyStrutsSessionBean sessionBean = (LyStrutsSessionBean) bean;
            // The session, environment and view manager all come from the form bean, which must be
            // the Struts session bean.
            LySession session = sessionBean.getSession();
            LyEnvironment environment = sessionBean.getEnvironment();
            LyStrutsViewManager viewManager = sessionBean.getViewManager();
            // check session
            if (!checkSessionRegistered(sessionBean, request, response))
                return null;
            try
            {
                // The lock is taken after the registration check, so the early return above needs
                // no release. The finally block releases it on every path that got here, including
                // exceptions.
                session.getSoftLock();

                // get parameters
                String source = getParameter(request, LyWebConstants.SOURCE);
                // Any of these may be null when the request lacks it; each map branch below
                // requires a non-null value, and moveElements also reads INDEX.
                String value = getParameter(request, LyWebConstants.VALUE);
                String index = getParameter(request, LyWebConstants.INDEX);
                String controller =
                    getParameter(request, LyWebConstants.CONTROLLER);
                String page =
                    getParameter(request, LyWebConstants.PAGE);

                // Paired with the endRequest call after the page is written, with a fallback in
                // the finally block if that call is never reached.
                sessionBean.beginRequest();

                // Parameters source and controller are defined
                if (source != null && controller != null)
                {
                    // create leonardi demand
                    int demandType = 1;

                    // Whenever a controller is named, this generic demand is sent for any source,
                    // including the map sources handled below. All request parameters reach the
                    // demand through LyStrutsParameterValues.
                    LyActionDemand demand =
                        new LyActionDemand(
                                demandType,
                                source);
                    demand.setValue(value);
                    demand.setParameterValues(
                            new LyStrutsParameterValues(
                                    request,
                                    environment.getString()));

                    // Processed before any map branch, so the map state read below already
                    // reflects the controller's handling.
                    viewManager.processDemand(controller, demand);
                }

                // Retrieve target page writer
                LyStrutsMap strutsMap =
                    (LyStrutsMap) viewManager.getPageWriter(page);
                // map is read only when a page writer was found. Every branch below tests
                // strutsMap for null, and that test also guards its uses of map. The cast assumes
                // PAGE names a map page.
                LyMap map =
                    (strutsMap != null)
                        ? (LyMap) strutsMap.getViewComponent()
                        : null;

                // uses the specific page writer only if the Leonardi action was
                // targeted on one map of the page...
                if (strutsMap != null && "loadImage".equals(source)
                        && value != null)
                {
                    // Need to update map image

                    // get div elements to update
                    String[] divIds = LyString.stringToList(value, '*');
                    // A value that splits into no list gives zero iterations, so no script is
                    // queued.
                    int nDivs = divIds == null ? 0 : divIds.length;

                    // computes and add map url for each div
                    // and add it to
                    // additional refresh scripts of the page
                    for (int i = 0; i < nDivs; i++)
                    {

                        // computes map url
                        String[] values =
                            LyString.stringToList(divIds[i], '_');
                        // Only ids with exactly five '_' parts are handled; part 0 is ignored and
                        // parts 1 to 4 are parsed as ints. For example, a_10_20_30_40 calls
                        // generateMapImage(10, 20, 30, 40, false). Other ids are skipped silently.
                        if (values != null && values.length == 5)
                        {
                            StringBuffer script = new StringBuffer();
                            // The returned path becomes the src of the img element that replaces
                            // the div's content.
                            String imagePath = strutsMap.generateMapImage(
                                    LyTools.intFromString(values[1]),
                                    LyTools.intFromString(values[2]),
                                    LyTools.intFromString(values[3]),
                                    LyTools.intFromString(values[4]),
                                    false);

                            // add update of div image script to section
                            // additional refresh scripts
                            script
                                    .append(
                                            "<script type='text/javascript'>"
                                                    + "\n//<![CDATA[\n");
                            // The queued script calls replaceDivInnerHtml(frameName, divId, "<img
                            // src='path' />") inside a CDATA-wrapped script element.
                            script
                                    .append("replaceDivInnerHtml(\"");
                            script
                                    .append(strutsMap.getLastFrameName())
                                    .append("\",\"");
                            // The div id comes from the request and is placed inside a JavaScript
                            // string literal, so it goes through escapeJavaScriptString first.
                            script
                                    .append(escapeJavaScriptString(divIds[i]))
                                    .append(
                                            "\",\"<img src='"
                                                    + imagePath
                                                    + "' />\");")
                                    .toString();
                            // Each div gets its own script element in the additional refresh
                            // scripts.
                            script.append("\n//]]>\n</script>");

                            // add script to section
                            viewManager.addAdditionalRefreshScripts(script
                                    .toString());

                        }

                    }

                } else if (strutsMap != null
                        && "translateMap".equals(source) && value != null)
                {

                    // Both components stay zero unless the value parses into exactly two parts.
                    int tx = 0;
                    int ty = 0;

                    // The px units are stripped before splitting. For example, "12.5px_-3px"
                    // becomes "12.5_-3", giving tx 12 and ty -3 after truncation.
                    value = LyString.replace(value, "px", "");
                    String[] values =
                        LyString.stringToList(value, '_');
                    if (values != null && values.length == 2)
                    {
                        tx = (int) LyTools.floatFromString(values[0]);
                        ty = (int) LyTools.floatFromString(values[1]);

                        // add translation vector to current div top/left
                        strutsMap.getMapCanvas()._scrollx += tx;
                        // The translation accumulates on the canvas scroll, so successive drags
                        // add up.
                        strutsMap.getMapCanvas()._scrolly += ty;
                    } else
                    {
                        // Reset viewport
                        strutsMap.getMapCanvas()._scrollx = 0;
                        // Any value that does not split into exactly two parts resets the scroll
                        // to the origin instead of moving it.
                        strutsMap.getMapCanvas()._scrolly = 0;
                    }

                    // update image map url
                    strutsMap.updateViewerImage();

                } else if (strutsMap != null
                        && "setMapZoomScale".equals(source) && value != null)
                {
                    // The same px stripping and '_' split as the translation branch. Part 0 is the
                    // zoom scale; parts 1 and 2, when present, give the zoom origin.
                    value = LyString.replace(value, "px", "");
                    String[] values =
                        LyString.stringToList(value, '_');

                    // Init parameters
                    float offsetX = 0;
                    float offsetY = 0;
                    // Get zoom step
                    float zoomStep = map.getZoomStep();
                    // A step of 1 or less would make every scale give the same or a shrinking
                    // factor, so 2 is used instead.
                    if (zoomStep <= 1)
                    {
                        // Zoom step is not correctly set
                        zoomStep = 2;
                    }

                    // get next zoom scale to apply
                    int scale =
                        (values != null) ? LyTools
                                .intFromString(values[0]) : 1;
                    // The result is an absolute zoom level, not a multiplier of the current one.
                    // With step 2, scale 3 gives 8 and scale -1 gives 0.5. When the value yields
                    // no list, scale is 1 and the factor equals the step.
                    float zoomFactor = (float) Math.pow(zoomStep, scale);

                    // The map is kept idle while the scroll and factor change. Its previous idle
                    // state is restored once both are applied.
                    boolean wasIdle = map.isIdle();
                    map.setIdle(true); // First block the client map not to
                                        // apply other modifications

                    // Zoom origin: the given point, or the current scroll
                    // position otherwise
                    int xx;
                    int yy;
                    // The origin comes from parts 1 and 2 only when the value has exactly three
                    // parts; otherwise the negated scroll, the current top-left of the view, is
                    // used.
                    if (values != null && values.length == 3)
                    {
                        xx = (int) LyTools.floatFromString(values[1]);
                        yy = (int) LyTools.floatFromString(values[2]);
                    } else
                    {
                        xx =
                            -1 * (strutsMap.getMapCanvas()._scrollx);
                        yy =
                            -1 * (strutsMap.getMapCanvas()._scrolly);
                    }

                    // Calculate the offsets

                    float x1 =
                        xx / map.getZoomFactor() * zoomFactor;
                    // x1 and y1 are where the origin lands once it is redrawn at the new factor.
                    float y1 =
                        yy / map.getZoomFactor() * zoomFactor;

                    float x2 = xx;
                    float y2 = yy;

                    // Shifting the scroll by x2 - x1 keeps the origin at the same screen position.
                    // For example, with a current factor of 1, a new factor of 2 and xx of 100, x1
                    // is 200 and offsetX is -100.
                    offsetX = x2 - x1;
                    offsetY = y2 - y1;

                    // Apply the offsets
                    strutsMap.getMapCanvas()._scrollx +=
                        offsetX;
                    // Each compound assignment narrows the float sum back to the integer scroll
                    // field, truncating any fraction.
                    strutsMap.getMapCanvas()._scrolly +=
                        offsetY;
                    // The factor is set after the offsets are computed, because they use the old
                    // factor.
                    map.setZoomFactor(zoomFactor);
                    // Restores the idle state recorded before the change.
                    map.setIdle(wasIdle);

                } else if (strutsMap != null
                        && "translateViewer".equals(source) && value != null)
                {

                    value = LyString.replace(value, "px", "");
                    String[] values =
                        LyString.stringToList(value, '_');
                    if (values != null && values.length == 2)
                    {

                        // Move viewport
                        LyStrutsMapCanvas mapCanvas =
                            strutsMap.getMapCanvas();
                        // The translation is reset before the scroll rectangle is read, so that
                        // rectangle is not affected by an earlier translation.
                        mapCanvas.resetTranslation();
                        Rectangle scrollRectangle =
                            mapCanvas.getScrollRectangle();
                        Dimension dimension = strutsMap.getMapDimension();

                        // Converts the position in the viewer into an offset from the viewer's
                        // centre, negated. For example, with a viewer size of 100, position 30
                        // gives deltaX 20.
                        float deltaX =
                            -1
                                    * LyTools.intFromString(values[0])
                                    + LyStrutsMapCanvas.VIEWER_SIZE / 2;
                        float deltaY =
                            -1
                                    * LyTools.intFromString(values[1])
                                    + LyStrutsMapCanvas.VIEWER_SIZE / 2;

                        float ratioX =
                            (float) scrollRectangle.width
                                    / LyStrutsMapCanvas.VIEWER_SIZE;
                        float ratioY =
                            (float) scrollRectangle.height
                                    / LyStrutsMapCanvas.VIEWER_SIZE;
                        // The larger ratio scales both axes, so the whole scroll rectangle fits
                        // the square viewer. For example, a rectangle 400 wide and 200 high gives
                        // ratio 4, so deltaX 20 becomes a scroll of 80.
                        float ratio = Math.max(ratioX, ratioY);

                        int tX = (int) (deltaX * ratio);
                        int tY = (int) (deltaY * ratio);

                        // The scroll is replaced rather than added to, because the viewer position
                        // is absolute.
                        mapCanvas._scrollx = tX;
                        mapCanvas._scrolly = tY;

                        // The canvas size and zoom are set from the map before the bounding
                        // rectangle is read, so that rectangle matches the current map.
                        mapCanvas.setSize(
                                dimension.width,
                                dimension.height);
                        mapCanvas.setZoom(map.getZoomFactor());
                        mapCanvas.resetTranslation();
                        Rectangle boundingRect =
                            mapCanvas.getBoundingRectangle();

                        StringBuffer script = new StringBuffer();
                        // The /map action URL is passed to the client script so it can request
                        // further images.
                        String actionUrl = viewManager
                                .getActionURL("/map");

                        script
                                .append("<script type='text/javascript'>"
                                        + "\n//<![CDATA[\n");
                        // The queued script calls setMapOffset("mapContent_" + idCode, x, y),
                        // where each coordinate is the bounding rectangle origin plus the new
                        // scroll.
                        script.append("setMapOffset(\"mapContent_");
                        script.append(map.getIdCode());
                        script.append("\",");
                        script
                                .append(boundingRect.x
                                        + mapCanvas._scrollx)
                                .append(",");
                        script
                                .append(boundingRect.y
                                        + mapCanvas._scrolly)
                                .append(");");
                        // The script then calls updateLoadedImages with the page writer id, the
                        // map's root controller and the /map action URL.
                        script.append(
                                "updateLoadedImages(\""
                                        + strutsMap.getId()
                                        + "\", \""
                                        + map.getRootController()
                                        + "\", \""
                                        + actionUrl
                                        + "\");")
                                .toString();
                        script.append("\n//]]>\n</script>");

                        // add script to section additional refresh scripts
                        viewManager
                                .addAdditionalRefreshScripts(script
                                        .toString());
                        // The viewer image is updated after the script is queued, whenever the
                        // value had exactly two parts.
                        strutsMap.updateViewerImage();
                    }
                } else if (strutsMap != null
                        && "moveElements".equals(source) && value != null)
                {

                    // In this branch the position comes from INDEX, split on '|' after px
                    // stripping, while VALUE is used as the demand source.
                    index = LyString.replace(index, "px", "");
                    String[] indexes =
                        LyString.stringToList(index, '|');

                    // Anything other than exactly two parts does nothing: no demand is sent and no
                    // image is updated.
                    if (indexes != null && indexes.length == 2)
                    {

                        LyStrutsMapCanvas mapCanvas =
                            strutsMap.getMapCanvas();
                        mapCanvas.setSize(strutsMap.getMapDimension());
                        mapCanvas.setZoom(map.getZoomFactor());
                        mapCanvas.resetTranslation();
                        Rectangle boundingRect =
                            mapCanvas.getBoundingRectangle();
                        // The dropped position is shifted by the bounding rectangle origin before
                        // conversion. For example, index "5|7" with a rectangle at (-100, -50)
                        // gives the point (-95, -43).
                        Point position =
                            new Point(
                                    LyTools
                                            .intFromString(indexes[0])
                                            + boundingRect.x,
                                    LyTools.intFromString(indexes[1])
                                            + boundingRect.y);

                        // The canvas converts the screen position back into a map point.
                        LyPoint point = mapCanvas.revert(position);
                        // execute leonardi action
                        // Leonardi demand construction
                        LyActionDemand demand =
                            new LyActionDemand(
                                    8,
                                    value);
                        // The map point is sent as "x|y" in the demand's value.
                        demand
                                .setValue(point.getX()
                                        + "|"
                                        + point.getY());
                        demand
                                .setParameterValues(new LyStrutsParameterValues(
                                        request,
                                        environment.getString()));
                        // This demand goes to the same CONTROLLER as the generic demand above, so
                        // a request that names a controller sends two demands.
                        viewManager.processDemand(controller, demand);
                        // After the modification, the images must be updated
                        strutsMap.updateBackgroundImage();
                        // Both images are regenerated, since moved elements change the background
                        // and the viewer.
                        strutsMap.updateViewerImage();
                    }
                }

                // Write page
                Writer pw = beginRequest(request, response, viewManager);

                // Writes the scripts queued by the branches above, together with any others held
                // by the view manager.
                generateAdditionalScripts(session, request, response, pw);

                // The bean's request is ended before the response is closed. The finally block
                // repeats the call only if the bean still reports a request in progress, for
                // example after an exception.
                sessionBean.endRequest();
                endRequest(request, response, viewManager, pw);
            } finally
            {
                if (sessionBean.isSessionInProgress())
                    sessionBean.endRequest();
                // Released last, after the bean's request is closed.
                session.releaseSoftLock();
            }
            return null;
        }

        /**
         * Escapes a text to be placed inside a JavaScript string literal.
         *
         * @param text the text to escape.
         * @return the escaped text.
         */
        private static String escapeJavaScriptString(String text)
        {
            // A null text gives an empty string, so the script literal stays well formed.
            if (text == null)
                return "";
            StringBuffer buffer = new StringBuffer(text.length());
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);
                if ((c < 128 && Character.isLetterOrDigit(c))
                        || c == '_' || c == '-')
                    buffer.append(c);
                else
                    buffer.append(String.format("\\u%04x", (int) c));
            }
            // Characters outside the basic plane appear as two surrogate chars, and each is
            // escaped separately. JavaScript rejoins them inside the string.
            return buffer.toString();
        }
    }
