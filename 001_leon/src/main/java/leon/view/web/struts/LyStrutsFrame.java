/*
 * Renders a frame model as an HTML page for the Struts web view. preparePage fills a named buffer
 * with a layout table: an optional navigation iframe, the menu bar, the area and the messages.
 * writeBeginPage, writePageContent and writeEndPage then stream the head, the buffered body inside
 * a form, and the closing tags to a writer. Visibility is kept in its own flag apart from the
 * inherited one, and showing a popup-targeted frame queues a script that opens the popup view on
 * the next refresh.
 */
package leon.view.web.struts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyToolBar;
import leon.view.getinterface.LyIsVisibleInterface;
import leon.view.graphic.LyGraphicalFrame;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.action.LyStrutsLeonardiAction;

/**
 * This class implements a window view used to render window (panels, dialogs) in the web application.
 */
public class LyStrutsFrame extends LyStrutsView implements LyGraphicalFrame, LyIsVisibleInterface, LySetVisibleInterface
{
    public static final String __VERSION = "$Id: LyStrutsFrame.java 40694 2012-09-06 15:32:54Z jdoe $";
    /**
     * Buffer names for the frame's sub-parts. The clear methods use them as extra keys in the
     * begin, end and CSS script maps, and setBackgroundColor matches the area name.
     */
    public static final String MENUBAR = "menubar".intern();
    public static final String AREA = "area".intern();
    public static final String MESSAGES = "messages".intern();
    /**
     * The frame model this view renders; its label, size, target, menu bar, area and messages
     * drive all output.
     */
    protected LyFrame _frame;
    /**
     * Visibility reported by isVisible. It is set only through setVisibleStatus and reset to false
     * by init, and it is separate from the inherited state read by isSuperVisible.
     */
    protected boolean _visibleStatus;

    /**
     * Build the specified root frame instance.
     */
    public LyStrutsFrame(LyFrame frame)
    {
        super(frame);
        _frame = frame;
        init();
        // Derives the translated, HTML-escaped title and the window name; the init calls around it
        // leave _visibleStatus false.
        setContent();
        init();
    }

    /**
     * Writes the page body into the buffer named by frame, between startComponent and
     * endComponent. The table wrapper and the row and cell tags are emitted only when
     * OPTIMIZE_TABLE_GENERATION is off, but the menu bar, area and messages writers run either
     * way.
     */
    @Override
    public void preparePage(String frame, String targetWindow)
    {
        // setup target window name to write into
        if (targetWindow != null)
        {
            setWindowName(targetWindow);
        }
        // The buffer and its scripts are cleared before the buffer is made active, so a repeated
        // call replaces the earlier content instead of appending to it.
        clearBuffer(frame);
        clearBeginScripts(frame);
        clearEndScripts(frame);
        clearCssScripts(frame);
        // set buffer to write into
        setActiveBuffer(frame);
        startComponent(this);
        // force refresh
        updateRefreshInfo(this);
        // Replaces the title stored by setContent with the raw label; writeBeginPage and
        // writeEndPage translate _title when they write it.
        setTitle(_frame.getLabel());
        // Each lookup tolerates a missing predecessor. With no request info, request or session
        // attribute, session stays null, which disables both the fixed height and the navigation
        // iframe.
        LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
        HttpServletRequest request = (info == null) ? null : info.getRequest();
        LySession session = (request == null) ? null : (LySession) request.getAttribute(LyWebConstants.RA_LY_SESSION);
        // A pixel height is used only for a session that has no master session. For example,
        // getHeight of 600 gives height='600'. A height of 0 or a sub-session gives '100%' and
        // adds the mainFrameFullHeightTable id.
        int height = (session != null && session.getMasterSession() == null) ? _frame.getHeight() : 0;
        String heightValue = "100%";
        if (height > 0)
        {
            heightValue = new StringBuilder().append(height).toString();
        }
        if (!LyWebViewManager.OPTIMIZE_TABLE_GENERATION){
            append(new StringBuilder().append("<table width='100%' height='").append(heightValue).append("' border='0' cellspacing='0' cellpadding='0' valign='top'").toString());
            if (height <= 0)
            {
                append(" id='mainFrameFullHeightTable'");
            }
            append(">\n");
        }
        // up page is displayed only in the target frame
        boolean addUpFrame = (LyWebConstants.TARGET_FRAME.equals(frame));
        // The navigation iframe is added only when writing the target frame, when the environment
        // enables it, and when a session exists.
        if (addUpFrame && LyWebPageWriter.displayUpPage(getEnvironment()) && session != null)
        {
            // A target_session request parameter is forwarded to the /upFrame URL so the
            // navigation frame addresses the same session.
            String target = (request == null) ? null : request.getParameter("target_session");
            HashMap<String, String> parameters = new HashMap<String, String>();
            LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
            if (target != null)
            {
                parameters.put("target_session", target);
            }
            // compute url of navigation frame view
            String upFrame = viewManager.getActionAbsoluteUrl("/upFrame", parameters, true);
            append("<tr>\n");
            append("<td vAlign='top'>\n");
            append(new StringBuilder().append("<iframe src='").append(upFrame).append("' id='up_frame' name='up_frame' class='upFrame' frameborder='0'></iframe>\n").toString());
            append("</td>\n");
            append("</tr>\n");
        }
        // menubar exists?
        LyMenuBar menubar = _frame.getMenuBar();
        if (menubar != null)
        {
            if (!LyWebViewManager.OPTIMIZE_TABLE_GENERATION){
                append("<tr>\n");
                append("<td vAlign='top'>\n");
            }
            // The frame and window names are passed so the menu bar can record which window it was
            // last written for.
            writeMenuBar(this, frame, targetWindow);
            if (!LyWebViewManager.OPTIMIZE_TABLE_GENERATION){
                append("</td>\n");
                append("</tr>\n");
            }
        }
        if (!LyWebViewManager.OPTIMIZE_TABLE_GENERATION){
            // Area
            append("<tr height='100%'>\n");
            append("<td height='100%' vAlign='top'>\n");
        }
        writeArea(this);
        if (!LyWebViewManager.OPTIMIZE_TABLE_GENERATION){
            append("</td>\n");
            append("</tr>\n");
        }
        if (_frame.getMessages() != null)
        {
            if (!LyWebViewManager.OPTIMIZE_TABLE_GENERATION){
                // Messages view is already a table
                append("<tr>\n");
                append("<td>\n");
            }
            writeMessages(this);
            if (!LyWebViewManager.OPTIMIZE_TABLE_GENERATION){
                append("</td>\n");
                append("</tr>\n");
            }
        }
        if (!LyWebViewManager.OPTIMIZE_TABLE_GENERATION){
            append("</table>\n");
        }
        // Closes the component opened by startComponent at the top of this method.
        endComponent(this);
    }

    /**
     * The popup script is queued only on a change to visible relative to _visible. The refresh
     * runs when becoming visible while the inherited state is still hidden. super.setVisible comes
     * last, so isSuperVisible still reports the old state during that comparison.
     */
    @Override
    public void setVisible(boolean status)
    {
        if (status && status != _visible)
        {
            //check frame target
            String target = _frame.getTarget();
            LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
            // For a popup-targeted frame, queues a ShowPopupView call. It carries the translated,
            // JavaScript-escaped title and the popup frame URL, and it runs with the next refresh.
            if (LyWebConstants.POPUP_VIEW.equals(target))
            {
                StringBuffer buffer = new StringBuffer();
                String title = _frame.getLabel();
                String popupUrl = viewManager.getPopupFrameAbsoluteUrl();
                title = translate(title);
                buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
                buffer.append(new StringBuilder().append("ShowPopupView(true, '").append(getJavascriptString(title)).append("', '").append(popupUrl).append("');").toString());
                buffer.append("\n//]]>\n</script>");
                viewManager.addAdditionalRefreshScripts(buffer.toString());
            }
        }
        if (status && status != isSuperVisible())
        {
            refresh();
        }
        super.setVisible(status);
    }

    /**
     * Write header part of the HTML page according to specified buffer name.
     *
     * @param pw
     *              writer to use to write information
     * @param frame
     *              buffer name
     * @exception IOException
     */
    @Override
    public void writeBeginPage(Writer pw, String frame) throws IOException
    {
        LyWebViewManager manager = getWebViewManager();
        LyEnvironment env = getEnvironment();
        // general header page
        pw.write("<html><head>\n");
        pw.write("<meta name=\"AUTHOR\" content=\"ExampleCorp\"/>\n");
        pw.write("<meta name=\"GENERATOR\" content=\"Leonardi\"/>\n");
        pw.write(new StringBuilder().append("<meta name=\"Content-Type\" content=\"text/html;charset=").append(LyString.DEFAULT_CHARSET).append("\"/>\n").toString());
        // set title of this window
        pw.write("<title>");
        pw.write((_title == null) ? "" : translate(_title));
        pw.write("</title>\n");
        // write specific css files
        writeCssScripts(pw, frame);
        pw.write("</head>\n");
        // A null or target-frame name is mapped to MAIN_BUFFER for the attachment handler lookup
        // below.
        if (frame == null || frame.equals(LyWebConstants.TARGET_FRAME))
        {
            frame = MAIN_BUFFER;
        }
        pw.write("<body ");
        // append body classical scripts in the beginning of the page
        String bodyClass = getBodyClassString();
        if (bodyClass != null)
        {
            pw.write(new StringBuilder().append(" ").append(bodyClass).toString());
        }
        pw.write(new StringBuilder().append(" topmargin='0' leftmargin='0' style='height:100%;width:100%;' ").append(getBodyScript()).append(">\n").toString());
        String scripts = manager.generateScriptsInclusion();
        pw.write(scripts);
        // Exposes this writer's id to the page scripts as pageWriterId.
        pw.write(new StringBuilder().append("<script type='text/javascript'>var pageWriterId='").append(getId()).append("';</script>\n").toString());
        // AJAX_MODE is 'false' in three cases: the LY_REPLAY environment test passes, the buffer
        // has an attachment handler under a non-Struts manager, or the manager lacks the DYNAMIC
        // property. Otherwise it is 'force' when FORCE_AJAX is set and 'true' when it is not.
        if (env.testEnv("LY_REPLAY") || (getAttachmentHandler(frame) != null && !(manager instanceof LyStrutsViewManager)) ||
                (!manager.hasProperty("DYNAMIC")))
        {
            pw.write("<script type='text/javascript'>var AJAX_MODE='false';</script>\n");
        }
        else
        {
            pw.write(new StringBuilder().append("<script type='text/javascript'>var AJAX_MODE='").append(FORCE_AJAX ? "force" : true).append("';</script>\n").toString());
        }
        pw.write(new StringBuilder().append("<script type='text/javascript'>var isInPopUp='").append(isInPopUp()).append("';</script>\n").toString());            
        if (manager instanceof LyStrutsViewManager)
        {
            // The /event action URL is published to the client only when a Struts view manager is
            // in use.
            String actionUrl = ((LyStrutsViewManager) manager).getActionURL("/event");
            pw.write(new StringBuilder().append("<script type='text/javascript'>var STRUTS_EVENT_URL='").append(actionUrl).append("';</script>\n").toString());
        }
    }

    /**
     * In the popup window, onload sizes the popup to the larger of the size and the minimum on
     * each axis, so a width of 300 with a minimum of 400 gives 400. The title is HTML-entity
     * escaped because it sits in a double-quoted string inside a single-quoted attribute. Other
     * windows get main-view size checks on load and on resize.
     */
    @Override
    protected String getBodyScript()
    {
        if (LyWebConstants.POPUP_VIEW.equals(getWindowName()))
        {
            String title = _frame.getLabel();
            int width = Math.max(_frame.getWidth(), _frame.getMinWidth());
            int height = Math.max(_frame.getHeight(), _frame.getMinHeight());
            return new StringBuilder().append("onload='setPopupDimension(").append(width).append(",").append(height).append(");checkSizePopupView(null, ").append(true).append(", false, \"").append(getHtmlEntitiesString(translate(title))).append("\", false, false);'").toString();
        }
        else
        {
            return "onload=\"checkSizeMainView('true', 'false');\" onResize=\"checkSizeMainView('true', 'true');\"";
        }

    }

    /**
     * Write main part of the web page according to the specified buffer name.
     *
     * @param pw
     *              writer to use to write information
     * @param frame
     *              buffer name
     * @exception IOException
     */
    @Override
    public void writePageContent(Writer pw, String frame) throws IOException
    {
        // The opening form markup is written before anything else. The matching closing form tag
        // is written only in the normal branch below.
        String content = getOpenFormContent(frame, true);
        pw.write(content);
        // Only null is mapped to MAIN_BUFFER here; the target-frame name is used as given.
        if (frame == null)
        {
            frame = MAIN_BUFFER;
        }
        StringBuffer buffer = getBuffer(frame);
        String bufferString = buffer.toString();
        // A maximum size of zero or less disables the limit. Otherwise, a buffer longer than the
        // limit is not sent to the browser; it is saved to a dump file and an error page is shown
        // instead.
        if (LyStrutsLeonardiAction.GENERATED_PAGE_MAX_SIZE <= 0 || bufferString.length() <= LyStrutsLeonardiAction.GENERATED_PAGE_MAX_SIZE)
        {
            pw.write(bufferString);
            pw.write("\n");
            pw.write("<!-- popup menu view is hidden but ready -->\n");
            pw.write("<div id='");
            // The id and the name both join POPUP_MENU with the frame's id code, giving each frame
            // its own hidden popup menu holder.
            pw.write(new StringBuilder().append(LyWebConstants.POPUP_MENU).append(_frame.getIdCode()).toString());
            pw.write("' name='");
            pw.write(LyWebConstants.POPUP_MENU);
            pw.write(_frame.getIdCode());
            pw.write("' style='z-index:10000;height:10;width:10;position:absolute;left:10px;top:10px;visibility:hidden;'>");
            pw.write("</div>");
            writeSplitterDivs(pw, frame);
            pw.write("</form>\n");
        }
        else
        {
            // generate an error page linking the generated page
            String fileName = new StringBuilder().append("buffer_").append(System.currentTimeMillis()).append(".dump").toString();
            String tmpFilePath = new StringBuilder().append(getWebViewManager().getTemporaryDir()).append(File.separator).append(fileName).toString();
            LyStrutsViewManager viewManager = (LyStrutsViewManager) getWebViewManager();
            FileOutputStream outputStream = new FileOutputStream(tmpFilePath);
            // The finally block closes the stream even when the write fails; the IOException still
            // reaches the caller.
            try
            {
                // save generated content into a file
                outputStream.write(bufferString.getBytes());
                outputStream.flush();
            }
            finally
            {
                outputStream.close();
            }
            pw.write("<center><br/>Error while generating page.<br/>Page will be refreshed automatically in a few seconds.<br/><br/>");
            LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
            HttpServletRequest request = (info == null) ? null : info.getRequest();
            LySession session = (request == null) ? null : (LySession) request.getAttribute(LyWebConstants.RA_LY_SESSION);
            // The download link is written only when a session exists. The session registers the
            // file and returns an id, which is appended to the download action URL.
            if (session != null)
            {
                String fileId = session.storeTempFile(tmpFilePath, fileName);
                String url = new StringBuilder().append(viewManager.getDownloadAction()).append(fileId).toString();
                pw.write(new StringBuilder().append("<a href='").append(url).append("'>See dump file</a></center>").toString());
            }
            pw.write("<script type='text/javascript'>\n//<![CDATA[\n");
            // The error page reloads itself after 5000 milliseconds.
            pw.write("setTimeout('this.location.reload()', 5000);");
            pw.write("\n//]]>\n</script>\n");
        }
    }
    
    /**
     * Writes hidden, absolutely positioned divs for splitter dragging: a transparent overlay plus
     * vertical and horizontal moving bars. Both bars use the LY_SPLITTER_MOVEMENT image as their
     * background, and their ids are fixed.
     */
    protected void writeSplitterDivs(Writer pw, String frame) throws IOException {
        String image = getImageUrl("LY_SPLITTER_MOVEMENT");
        pw.write("<div id='hidden_splitter' style='width:5;height:5;top:5;left:5;z-index:100;background-color:#000000;filter:alpha(opacity=0);opacity:0;-moz-opacity:0;");
        pw.write("display:none;position:absolute;'></div>");
        pw.write("<div id='moving_splitterv' style='cursor:s-resize;width:5;height:8;top:5;left:5;z-index:110;");
        pw.write("display:none;position:absolute;'>");
        pw.write("<table height='100%' width='100%' border='0' cellpadding='0' cellspacing='0'><tr><td valign='middle'>");
        pw.write("<table border='0' width='100%' cellpadding='0' cellspacing='0'>");
        //bullets are drawn on lines
        pw.write("<tr height='3'><td background='");
        pw.write(image);
        pw.write("'></td></tr></table>");
        pw.write("</td></tr></table>");
        pw.write("</div>\n");
        
        pw.write("<div id='moving_splitterh' style='cursor:w-resize;width:8;height:5;top:5;left:5;z-index:110;");
        pw.write("display:none;position:absolute;'>");
        pw.write("<table align='center' border='0' width='100%' height='100%' cellpadding='0' cellspacing='0'>");
        //bullets are drawn on columns
        pw.write("<tr><td align='center'><table border='0' height='100%' cellpadding='0' cellspacing='0'><tr><td background='");
        pw.write(image);
        pw.write("' width='3'>&nbsp;</td></tr></table></td></tr></table>");
        pw.write("</div>\n");
    }

    /**
     * Write tail part of the HTML page according to specified buffer name.
     *
     * @param pw
     *              writer to use to write information
     * @param frame
     *              buffer name
     * @exception IOException
     */
    @Override
    public void writeEndPage(Writer pw, String frame) throws IOException
    {
        // update top file title frame to the same caption of this root frame
        if (_frame.isRootFrame() && LyWebConstants.TARGET_FRAME.equals(frame) && _title != null)
        {
            pw.write(new StringBuilder().append("<script type='text/javascript'>setTopTitle(\"").append(translate(_title)).append("\");</script>\n").toString());
        }
        // Any pending view-manager message is written just before the body closes, and only for
        // the target frame buffer.
        if (frame == LyWebConstants.TARGET_FRAME)
        {
            LyWebViewManager viewManager = getWebViewManager();
            String message = viewManager.getMessage();
            if (message != null)
            {
                pw.write(message);
            }
        }
        pw.write("</body>\n");
        pw.write("</html>\n");
    }

    /**
     * Return base url used to refresh this frame.
     */
    public String getFrameBaseUrl()
    {
        // Absolute URL of the /page action, with no parameters.
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
        String url = viewManager.getActionAbsoluteUrl("/page", null, true);       
        return url;
    }
    
    /**
     * Absolute URL of the /popupFrame action; getPopupView appends the source and reload
     * parameters to it.
     */
    protected String getPopupBaseUrl() {
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
        String url = viewManager.getActionAbsoluteUrl("/popupFrame", null, true);        
        return url;
    }

    /**
     * Set an attribute/value couple to this object.
     *
     * @param name
     *              attribute name
     * @param value
     *              attribute value
     */
    @Override
    public void setProperty(String name, String value)
    {
        // The superclass stores the property first. The switchToolbarState name also toggles the
        // toolbar whose component name is given as the value. A missing component, or one that is
        // not a toolbar, is ignored.
        super.setProperty(name, value);
        String valuepp = name;
        if ("switchToolbarState".equals(valuepp))
        {
            LyComponent toolbar = _frame.getComponent(value);
            // Opening or closing a toolbar changes the layout height, so a checkSizeMainView
            // script is queued to run with the next refresh.
            if (toolbar instanceof LyToolBar)
            {
                ((LyToolBar) toolbar).setOpen(!((LyToolBar) toolbar).isOpen());
                // we have to refresh window size
                getWebViewManager().addAdditionalRefreshScripts("<script type='text/javascript'>\n//<![CDATA[\ncheckSizeMainView(null);\n//]]>\n</script>");
            }
        }
    }

    /**
     * Runs the inherited reset, then marks this view as not visible.
     */
    @Override
    public void init()
    {
        super.init();
        _visibleStatus = false;

    }

    /**
     * Generate object content according to encapsulated source object.
     */
    public void setContent()
    {
        // The title is translated and then HTML-escaped. A null or empty main target frame gives
        // an empty window name.
        LyWebViewManager viewManager = getWebViewManager();
        _title = _frame.getLabel();
        _title = translate(_title);
        _title = getHtmlString(_title);
        String mainTarget = viewManager.getMainTargetFrame();
        if (mainTarget == null || mainTarget.length() == 0)
        {
            _name = "";
        }
        else
        {
            _name = mainTarget;
        }
    }

    /**
     * The superclass applies the color. When the buffer name is the area's, the color is also
     * passed on to the area's own view with a null frame.
     */
    @Override
    public void setBackgroundColor(String hexColor, String frame)
    {
        super.setBackgroundColor(hexColor, frame);
        LyArea area = _frame.getArea();
        LyStrutsArea webArea = (LyStrutsArea) area.getInternalView();
        if (AREA.equals(frame))
        {
            webArea.setBackgroundColor(hexColor, null);
        }
    }

    /**
     * Delegates to the area and ignores the frame argument; returns null when the frame has no
     * area.
     */
    @Override
    public String getRedirect(String frame)
    {
        LyArea area = _frame.getArea();
        if (area != null)
        {
            return area.getRedirect();
        }
        else
        {
            return null;
        }
    }

    /**
     * After the inherited reset, stores an empty list under each sub-part name, so lookups for the
     * menu bar, area and messages buffers find a list.
     */
    @Override
    public void clearBeginScripts()
    {
        super.clearBeginScripts();
        _beginScripts.put(MENUBAR, new Vector<>());
        _beginScripts.put(AREA, new Vector<>());
        _beginScripts.put(MESSAGES, new Vector<>());
    }

    /**
     * Same sub-part entries as clearBeginScripts, for the end scripts.
     */
    @Override
    public void clearEndScripts()
    {
        super.clearEndScripts();
        _endScripts.put(MENUBAR, new Vector<>());
        _endScripts.put(AREA, new Vector<>());
        _endScripts.put(MESSAGES, new Vector<>());
    }

    /**
     * Same sub-part entries as clearBeginScripts, for the CSS scripts.
     */
    @Override
    public void clearCssScripts()
    {
        super.clearCssScripts();
        _cssScripts.put(MENUBAR, new Vector<>());
        _cssScripts.put(AREA, new Vector<>());
        _cssScripts.put(MESSAGES, new Vector<>());
    }

    /**
     * Return true if this frame use frame set mechanism or not. This method is overriden to adding area components specific
     * check.
     *
     * @return <code>true</code> if this frame use a frameset.
     */
    @Override
    public boolean isFrameSet()
    {
        // Returns false when frames are disabled, when there are neither messages nor a menu bar,
        // or when the area is missing or has no panels. For example, a menu bar plus an area with
        // 2 panels gives true.
        if (_noFrames)
        {
            return false;
        }
        LyMessages messages = _frame.getMessages();
        LyMenuBar menubar = _frame.getMenuBar();
        LyArea area = _frame.getArea();
        if ((messages == null && menubar == null) || area==null || area.getPanelCount()<=0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setVisibleStatus(boolean status)
    {
        _visibleStatus = status;
    }

    @Override
    public boolean isVisible()
    {
        return _visibleStatus;
    }

    /**
     * Inherited visibility, which setVisible compares against before deciding to refresh.
     */
    public boolean isSuperVisible()
    {
        return super.isVisible();
    }


    @Override
    public String getTarget()
    {
        return _frame.getTarget();
    }
           
    /**
     * The popup iframe is produced only when DHTML popups are enabled and this frame is not itself
     * the popup. Otherwise the method returns an empty string.
     */
    @Override
    protected String getPopupView() {
        StringBuffer sb = new StringBuffer();
        if (LyStrutsViewManager.DHTML_POPUP_VIEW && !LyWebConstants.POPUP_VIEW.equals(_frame.getTarget()))
        {
            String frameId = LyWebConstants.POPUP_VIEW;
            // The _reload timestamp makes each URL distinct, so the browser fetches the popup
            // content again instead of reusing a cached copy.
            String baseUrl = new StringBuilder().append(getPopupBaseUrl()).append("?_source=").append(LyWebConstants.POPUP_VIEW).append("&_reload=").append(System.currentTimeMillis()).toString();
            String visibility = "hidden";
            LyWebViewManager viewManager = getWebViewManager();
            // The popup starts visible when the view manager holds controllers on its popup stack;
            // otherwise it starts hidden.
            if (viewManager.getControllerStackSize(LyWebConstants.POPUP_VIEW) > 0)
            {
                visibility = "visible";                
            }
            sb.append("<!-- popup view is hidden but ready -->\n");
            sb.append("<iframe class='popupView' id='").append(frameId).append("' name='").append(frameId);
            sb.append(new StringBuilder().append("' src='").append(LyWebObject.encodeUrlXhtml(baseUrl)).append("' style='z-index: 10000; height:20; width: 100; position: absolute; left: 50px; top: 20px; visibility: ").toString());
            sb.append(visibility).append(";'\n");
            sb.append(" scrolling='no' marginheight='0' marginwidth='0' frameborder='0' ly_debug='' ly_width_scroll='1' ly_height_scroll='1'></iframe>\n");
            // A transparent div that takes the mouse events while the popup is dragged, and hides
            // itself when the pointer leaves it.
            sb.append("<div id='popupMovingDiv'\n");
            sb.append("     onMouseDown='startPopupMoving(event)'\n");
            sb.append("     onMouseUp='endPopupMoving(event)'\n");
            sb.append("     onMouseMove='movePopup(event)'\n");
            sb.append("     onMouseOut=\"endPopupMoving(event);this.style.visibility = 'hidden';\"\n");
            sb.append(" style='cursor:move;z-index:20;background-color:#000000;filter:alpha(opacity=0);opacity:0;-moz-opacity:0;visibility:hidden;position:absolute;'>\n");
            sb.append("</div>\n");
        }
        return sb.toString();    
    } 
    
    // Strut specific methods

    /**
     * Write messages view according to frame specification.
     */
    public void writeMessages(LyWebPageWriter pw)
    {
        // Writes nothing when the frame has no messages; otherwise the messages model's own view
        // writes its HTML.
        LyMessages messages = _frame.getMessages();
        if (messages != null)
        {
            LyStrutsMessages webMessages = (LyStrutsMessages) messages.getInternalView();
            webMessages.writeHtml(pw);
        }
    }

    /**
     * Write menu bar view according to frame specification.
     */
    public void writeMenuBar(LyWebPageWriter pw, String targetWindow)
    {
        // Passes a null frame, so when targetWindow is also null the recorded window name falls
        // back to the target frame.
        writeMenuBar(pw, null, targetWindow);
    }

    /**
     * Write menu bar view according to frame specification.
     */
    public void writeMenuBar(LyWebPageWriter pw, String frame, String targetWindow)
    {
        LyMenuBar menubar = _frame.getMenuBar();
        if (menubar != null)
        {

            LyStrutsMenuBar webMenubar = (LyStrutsMenuBar) menubar.getInternalView();
            webMenubar.writeHtml(pw);
            // Recorded after writing. targetWindow takes precedence, then frame, then
            // TARGET_FRAME.
            webMenubar.setLastFrameName((targetWindow == null) ? ((frame == null) ? LyWebConstants.TARGET_FRAME : frame) : targetWindow);
        }
    }

    public void setMessages(LyMessages messages)
    {
        refresh();
    }
}
