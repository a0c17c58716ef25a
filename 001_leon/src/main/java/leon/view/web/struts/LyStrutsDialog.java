package leon.view.web.struts;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyDialog;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.graphic.LyGraphicalDialog;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebViewManager;

/**
 * Struts HTML rendering of an LyDialog. It fills per-frame buffers with the dialog page and writes
 * the HTML shell, scripts, splitters and popup helpers around them.
 */
public class LyStrutsDialog extends LyStrutsView implements LyGraphicalDialog
{
    public static final String __VERSION = "$Id: LyStrutsDialog.java 35296 2012-04-19 09:44:54Z devuser $";
    protected LyDialog _dialog;

	/**
	 * True iff the dialog is a popup.
	 */
	protected boolean _inPopUp = false;

	/**
     * Constructor.
     * @param dialog dialog to write.
     */
    public LyStrutsDialog(LyDialog dialog)
    {
        // Methods that the superclass constructor calls on this object still see _dialog as null.
        super(dialog);
        this._dialog = dialog;
        this.init();
        setContent();
    }

    /**
    * Prepare response to be sent.
    * @param frame identify which frame we are writing.
    * @param targetWindow target window name.
    */
	public void preparePage(String frame, String targetWindow)
	{
		if (targetWindow != null)
		{
			setWindowName(targetWindow);
		}
		
		LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
		HttpServletRequest request = (info == null) ? null : info.getRequest();
		LySession session = (request == null) ? null : (LySession) request.getAttribute(LyWebConstants.RA_LY_SESSION);
		// addUpFrame must be computed before frame is remapped below, because it depends on the
		// caller passing TARGET_FRAME. It also needs a session on the request, so with no request
		// info there is never an up frame.
		boolean addUpFrame = LyWebConstants.TARGET_FRAME.equals(frame) && LyWebPageWriter.displayUpPage(getEnvironment()) && (session != null);

		if (frame == null || frame.equals(LyWebConstants.TARGET_FRAME))
		{
			frame = MAIN_BUFFER;
		}
		// The buffer and all three script lists are cleared before the buffer is made active. A
		// repeated preparePage for the same frame therefore starts empty instead of appending to
		// the previous render.
		clearBuffer(frame);
		clearBeginScripts(frame);
		clearEndScripts(frame);
		clearCssScripts(frame);
		setActiveBuffer(frame);
		startComponent(this);
		updateRefreshInfo(this);

		// The table opened here wraps both the main frame and the area. Its closing tags further
		// down use the same flag, so the two blocks must stay paired.
		if (addUpFrame)
		{
			// add upPage frame.
			String target = (request == null) ? null : request.getParameter("target_session");
			HashMap<String, String> parameters = new HashMap<String, String>();
			LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
			
			// target_session is forwarded to the up frame only when the request carries it;
			// otherwise no parameters are sent.
			if (target != null)
			{
				parameters.put("target_session", target);
			}
			String upFrame = viewManager.getActionAbsoluteUrl("/upFrame", parameters, true);
			append("<table width='100%' height='100%' border='0' cellspacing='0' cellpadding='0' valign='top'>\n");
			append("<tr>\n");
			append("<td vAlign='top'>\n");
			append("<iframe src='" + upFrame + "' id='up_frame'" + " name='up_frame'" + " class='upFrame' frameborder='0'></iframe>\n");
			append("</td>\n");
			append("</tr>\n");
			append("<tr>\n");
			append("<td valign='top' align='left'>\n");
		}

		// Popup windows get the area without the centred mainDialog table. The same test must give
		// the same answer at the closing block, or the tags will not match.
		if (!LyWebConstants.POPUP_VIEW.equals(getWindowName()))
		{
			// add main frame.
			append("<table border='0' cellspacing='0' cellpadding='0' align='center' valign='top' class='mainDialog'>\n");
			append("<tr>\n");
			append("<td vAlign='top'>\n");
		}

		// writing area.
		writeArea(this);

		if (!LyWebConstants.POPUP_VIEW.equals(getWindowName()))
		{
			// end main frame.
			append("</td>\n");
			append("</tr>\n");
			append("</table>\n");
		}

		if (addUpFrame)
		{
			// finish table.
			append("</td>\n");
			append("</tr>\n");
			append("</table>\n");
		}

		endComponent(this);
	}

	/**
	 * Write opening of html page.
	 * @param pw writer.
	 * @param frame identify which frame we are writing.
	 * @exception IOException in case of problem during writing.
	 */
	public void writeBeginPage(Writer pw, String frame) throws IOException
	{
		LyWebViewManager manager = getWebViewManager();
		LyEnvironment env = getEnvironment();
		pw.write("<html><head>\n");
		pw.write("<meta name=\"AUTHOR\" content=\"Lyria\"/>\n");
		pw.write("<meta name=\"GENERATOR\" content=\"Leonardi\"/>\n");
		pw.write("<meta name=\"Content-Type\" content=\"text/html;charset="+LyString.DEFAULT_CHARSET+"\"/>\n");
		pw.write("<title>");
		pw.write((_title == null) ? "" : translate(_title));
		pw.write("</title>\n");
		writeCssScripts(pw, frame);
		pw.write("</head>\n");
		// This remapping runs after writeCssScripts, which therefore receives the caller's frame
		// unchanged. Only getAttachmentHandler below sees MAIN_BUFFER.
		if (frame == null || frame.equals(LyWebConstants.TARGET_FRAME))
		{
			frame = MAIN_BUFFER;
		}

		pw.write("<body ");
		String bodyClass = getBodyClassString();
		if (bodyClass != null)
		{
			pw.write(" " + bodyClass);
		}
		pw.write(" topmargin='0' leftmargin='0'" +
			" style='width:100%;' " + getBodyScript() + ">\n");


		String scripts = manager.generateScriptsInclusion();
		pw.write(scripts);
		pw.write("<script type='text/javascript'>var pageWriterId='" + getId() + "';</script>\n");
		// Checks that current comp. can be used with AJAX.
		if (!env.testEnv("LY_REPLAY") && (getAttachmentHandler(frame) == null || manager instanceof LyStrutsViewManager) && manager.hasProperty("DYNAMIC"))
		{
			pw.write("<script type='text/javascript'>var AJAX_MODE='" + ((FORCE_AJAX) ? "force" : "" + true) + "';</script>\n");
		}
		else
		{
			pw.write("<script type='text/javascript'>var AJAX_MODE='false';</script>\n");
		}
		pw.write("<script type='text/javascript'>var isInPopUp='" + isInPopUp() + "';</script>\n");
		if (manager instanceof LyStrutsViewManager)
		{
			String actionUrl = ((LyStrutsViewManager) manager).getActionURL("/event");
			pw.write("<script type='text/javascript'>var STRUTS_EVENT_URL='" + actionUrl + "';</script>\n");
		}
	}

	/**
	 * Returns typical HTML contents of the body HTML tag: onload, JavaScript resizing calls, etc.
	 * @return HTML code to be used in the body begin tag
	 */
	protected String getBodyScript()
	{
		if (LyWebConstants.POPUP_VIEW.equals(getWindowName()))
		{
			String title = _dialog.getLabel();
			boolean modal = false;
			// The size never drops below the dialog minimum; for example, width 300 with a minimum
			// of 400 gives 400.
			int width = Math.max(_dialog.getWidth(), _dialog.getMinWidth());
			int height = Math.max(_dialog.getHeight(), _dialog.getMinHeight());
			LyView parentView = _dialog;
			LyViewManager manager = getViewManager();

			// Walks up through the parent dialogs. The popup counts as modal if this dialog or any
			// dialog ancestor is modal, and the walk stops at a null or non-dialog parent.
			while ((parentView != null) && (parentView instanceof LyDialog))
			{
				if (((LyDialog) parentView).isModal())
				{
					modal = true;
					break;
				}
				parentView = manager.getView(((LyDialog) parentView).getParentId());
			}
			// The translated title is entity-encoded because it sits in a double-quoted JS string
			// inside a single-quoted attribute. The third argument is true for undecorated
			// dialogs, and the last is true only for modal, decorated ones.
			return "onload='setPopupDimension(" + width + "," + height + ")" +
			";checkSizePopupView(null, true, " + !_dialog.isDecorated() +
			", \"" + getHtmlEntitiesString(translate(title)) + "\", " + modal +
			", " + (_dialog.isModal() && _dialog.isDecorated()) +
			");" + "ResetFormFocusImmediatly(false);'";
		}
		else
		{
			return "onload=\"checkSizeMainView('true', 'false')" + ";ResetFormFocusImmediatly(false);\"" +
			" onResize=\"checkSizeMainView('true', 'true');\"";
		}
	}

	/**
	 * Write the core of html page.
	 * @param pw writer.
	 * @param frame identify which frame we are writing.
	 * @exception IOException in case of problem during writing.
	 */
	public void writePageContent(Writer pw, String frame) throws IOException
	{
		// contents of the document
		pw.write("<table width='100%' border='0' cellspacing='0' cellpadding='0' valign='top'>\n");
		pw.write("<tr height='100%'>\n");
		pw.write("<td height='100%' vAlign='top'>\n");

		// Open "form" tag.
		pw.write(getOpenFormContent(frame, true));

		// Only null is mapped to MAIN_BUFFER here. TARGET_FRAME is passed to getBuffer unchanged.
		if (frame == null)
		{
			frame = MAIN_BUFFER;
		}
		StringBuffer buffer = getBuffer(frame);
		pw.write(buffer.toString());
		pw.write("\n");

		// HTML div dedicated to the popup menu:
		pw.write("<!-- popup menu view is hidden but ready -->\n");
		// The id carries the dialog's id code, so each dialog page gets its own popup menu
		// container.
		pw.write("<div id='" + LyWebConstants.POPUP_MENU + _dialog.getIdCode() + "' ");
		pw.write("name='" + LyWebConstants.POPUP_MENU + _dialog.getIdCode() + "' ");
		pw.write("style='" + "z-index:10000;" + "height:10;width:10;position:absolute;left:10px;top:10px;visibility:hidden;'>");
		pw.write("</div>");

		// HTML divs dedicated to arrays splitter movements:
		writeSplitterDivs(pw, frame);

		pw.write("</form>\n");

		pw.write("</td>\n");
		pw.write("</tr>\n");
		pw.write("</table>\n");
	}

	/**
	 * Writes HTML code for arrays splitter moving.
	 * @param pw to write in.
	 * @param frame.
	 * @exception IOException when error occured with the writer.
	 */
	protected void writeSplitterDivs(Writer pw, String frame) throws IOException
	{
		String image = getImageUrl("LY_SPLITTER_MOVEMENT");

		// Hidden area:
		pw.write("<div id='hidden_splitter' " + "style='" + "width:5;" + "height:5;" + "top:5;" + "left:5;" + "z-index:100;" +
		"background-color:#000000;" + "filter:alpha(opacity=0);" + "opacity:0;" + "-moz-opacity:0;" + "display:none;" + "position:absolute;" + "'" + "></div>");

		// Splitter for vertical arrays:
		pw.write("<div id='moving_splitterv' " + "style='" + "cursor:s-resize;" + "width:5;" + "height:8;" + "top:5;" + "left:5;" + "z-index:110;" +
		"display:none;" + "position:absolute;" + "'" + ">");
		pw.write("<table height='100%' width='100%' border='0' cellpadding='0' cellspacing='0'>" + "<tr><td valign='middle'>" + "<table border='0' width='100%' cellpadding='0' cellspacing='0'>" + "<tr height='3'><td background='"
		        + image + "'></td></tr></table>" + "</td></tr></table>");
		pw.write("</div>\n");

		// Splitter for horizontal arrays:
		pw.write("<div id='moving_splitterh' " + "style='" + "cursor:w-resize;" + "width:8;" + "height:5;" + "top:5;" + "left:5;" + "z-index:110;" +
		"display:none;" + "position:absolute;" + "'" + ">");
		pw.write("<table align='center' border='0' width='100%' height='100%' cellpadding='0' cellspacing='0'>" + "<tr><td align='center'>" + "<table border='0' height='100%' cellpadding='0' cellspacing='0'>"
		        + "<tr><td background='" + image + "' width='3'>&nbsp;</td></tr></table>" + "</td></tr></table>");
		pw.write("</div>\n");
	}

	/**
	 * @see leon.view.web.struts.LyStrutsView#writeEndPage(java.io.Writer, java.lang.String)
	 */
	public void writeEndPage(Writer pw, String frame) throws IOException
	{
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
	 * Computes the action URL (for server events).
	 * @return action URL to be used in generated forms
	 */
	public String getActionUrl()
	{
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String url = viewManager.getActionAbsoluteUrl("/command", null, true);
		return url;
	}

	/**
	 * Computes the base URL of the popup view frame.
	 * @return this url.
	 */
	protected String getPopupBaseUrl()
	{
		Map<String, String> parameters = new HashMap<String, String>(2);

		parameters.put(LyWebConstants.SOURCE, LyWebConstants.POPUP_VIEW);
		// The current time as RELOAD makes each popup URL distinct, so a cached page is not
		// reused.
		parameters.put(LyWebConstants.RELOAD, String.valueOf(System.currentTimeMillis()));

		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String url = viewManager.getActionAbsoluteUrl("/page", parameters, false);
		return url;
	}

	/* (non-Javadoc)
	 * @see leon.view.LyDialog#addBeginScript(java.lang.String, boolean)
	 */
	public void addBeginScript(String text, boolean isFile)
	{
		if (text == null)
		{
			return;
		}
		// Scripts stay on this view only when the area is a frameset. Otherwise they go to the
		// area's main frame buffer, which is made active first. The dialog must have an area whose
		// internal view is an LyStrutsArea.
		LyArea area = _dialog.getArea();
		LyStrutsArea webArea = (LyStrutsArea) area.getInternalView();
		boolean isFrameSet = webArea.isFrameSet();

		if (isFrameSet)
		{
			super.addBeginScript(text, isFile);
		}
		else
		{
			String frame = webArea.getMainFrameName();
			webArea.setActiveBuffer(frame);
			webArea.addBeginScript(text, isFile);
		}
	}

	/* (non-Javadoc)
	 * @see leon.view.LyDialog#addEndScript(java.lang.String, boolean)
	 */
	public void addEndScript(String text, boolean isFile)
	{
		if (text == null)
		{
			return;
		}
		LyArea area = _dialog.getArea();
		LyStrutsArea webArea = (LyStrutsArea) area.getInternalView();
		boolean isFrameSet = webArea.isFrameSet();

		if (isFrameSet)
		{
			super.addEndScript(text, isFile);
		}
		else
		{
			String frame = webArea.getMainFrameName();
			webArea.setActiveBuffer(frame);
			webArea.addEndScript(text, isFile);
		}
	}
	
    /**
     * @see leon.view.web.struts.LyStrutsView#getRedirect(String)
     */
    public String getRedirect(String frame)
    {
		// With no area, there is no redirect.
		LyArea area = _dialog.getArea();
		if (area != null)
		{
			return area.getRedirect();
		}
		return null;
    }

	/**
	 * @see leon.view.web.struts.LyStrutsView#getTarget()
	 */
	public String getTarget()
	{
		return _dialog.getTarget();
	}

	/**
	 * @see leon.view.web.struts.LyStrutsView#isFrameSet()
	 */
	public boolean isFrameSet()
	{
		return false;
	}

	/**
	 * @see leon.view.web.struts.LyStrutsView#setBackgroundColor(java.lang.String, java.lang.String)
	 */
	public void setBackgroundColor(String hexColor, String frame)
	{
		super.setBackgroundColor(hexColor, frame);

		LyArea area = _dialog.getArea();
		LyStrutsArea webArea = (LyStrutsArea) area.getInternalView();

		// Only the default (null) frame's colour is also pushed to the area.
		if (frame == null)
		{
			webArea.setBackgroundColor(hexColor, null);
		}
	}


	/**
	 * Set the name of the containing frame.
	 */
	public void setContent()
	{
		LyWebViewManager viewManager = getWebViewManager();
		String mainTarget = viewManager.getMainTargetFrame();
		
		// A non-empty main target name is appended to the current name. A null or empty one resets
		// the name to empty.
		if (mainTarget != null && mainTarget.length() != 0)
		{
			_name += mainTarget;
		}
		else
		{
			_name = "";
		}
	}

    /**
     * @see leon.view.LyDialog#setVisible(boolean)
     */
    public void setVisible(boolean status)
    {
		// Only a show that changes visibility acts here. With no target, the target frame is
		// reloaded; otherwise a script opening the popup view with the translated, JS-escaped
		// title is queued.
		if (status && status != _visible)
		{
			String target = _dialog.getTarget();
			LyStrutsViewManager viewManager=(LyStrutsViewManager) getViewManager();

			if (target == null)
			{
				viewManager.addReloadFrame(LyWebConstants.TARGET_FRAME);
			}
			else
			{
				StringBuffer buffer = new StringBuffer();
				String title = _dialog.getLabel();
			    String popupUrl = viewManager.getPopupFrameAbsoluteUrl();
				title = translate(title);
				
				buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
				buffer.append("ShowPopupView(true, '" + getJavascriptString(title) + "', '" + popupUrl + "');");
				buffer.append("\n//]]>\n</script>");
				viewManager.addAdditionalRefreshScripts(buffer.toString());
			}
		}

		// refresh() runs before super.setVisible, while the superclass still reports the old
		// state.
		if (status && (status!= super.isVisible()))
		{
			refresh();
		}
		super.setVisible(status);
    }

	/* (non-Javadoc)
	 * @see leon.view.LyDialog#setArea(LyArea)
	 */
	public void setArea(LyArea area)
	{
		// The area argument is not used; only a refresh is triggered.
		refresh(); // refresh main view too
	}
		
	/**
	 * Write the begin scripts on the page.
	 * @param pw writer used to write the begin scripts.
	 * @param frame identify which frame we are writing.
	 * @exception IOException in case of problem during writing.
	 */
	public void writeBeginScripts(Writer pw, String frame) throws IOException
	{
		// The dialog's own scripts are written before the area's. Frameset areas are skipped
		// because their scripts were kept on this view by addBeginScript.
		super.writeBeginScripts(pw, frame);

		LyArea area = _dialog.getArea();
		LyStrutsArea webArea = (LyStrutsArea) area.getInternalView();
		boolean isFrameSet = webArea.isFrameSet();

		if (!isFrameSet)
		{
			webArea.writeBeginScripts(pw, frame);
		}
	}

	/**
	 * Write the end scripts on the page.
	 * @param pw writer used to write the end scripts.
	 * @param frame identify which frame we are writing.
	 * @exception IOException in case of problem during writing.
	 */
	public void writeEndScripts(Writer pw, String frame) throws IOException
	{
		super.writeEndScripts(pw, frame);

		LyArea area = _dialog.getArea();
		LyStrutsArea webArea = (LyStrutsArea) area.getInternalView();
		boolean isFrameSet = webArea.isFrameSet();

		if (!isFrameSet)
		{
			webArea.writeEndScripts(pw, frame);
		}
	}

	/**
	 * Computes the function to show/hide the popup view if any.
	 *
	 * @return String written.
	 */
	protected String getPopupView()
	{
		StringBuffer sb = new StringBuffer();

		// The popup iframe is emitted only when the dialog is not a popup and DHTML popup views
		// are on. It is also skipped when the dialog itself targets the popup view, so the popup
		// never embeds its own frame.
		if (!_inPopUp && LyStrutsViewManager.DHTML_POPUP_VIEW && !LyWebConstants.POPUP_VIEW.equals(_dialog.getTarget()))
		{
			String frameId = LyWebConstants.POPUP_VIEW;
			String baseUrl = getPopupBaseUrl();
			String visibility = "hidden";
			LyWebViewManager viewManager = getWebViewManager();

			// The popup starts visible when at least one controller is stacked on it.
			if (viewManager.getControllerStackSize(LyWebConstants.POPUP_VIEW) > 0)
			{
				visibility = "visible";
			}

			// In replay or print mode nothing is emitted and the result is an empty string.
			if (!viewManager.getEnvironment().testEnv("LY_REPLAY") && !isPrintMode())
			{
				sb.append("<!-- popup view is hidden but ready -->\n");
				sb.append("<iframe class='popupView' id='" + frameId + "' ");
				sb.append("name='" + frameId);
				sb.append("' src='" + LyWebObject.encodeUrlXhtml(baseUrl) + "'" + " style='z-index: 10000; height:20; width: 100; position: absolute; left: 50px; top: 20px; visibility: " + visibility + ";'\n");
				sb.append(" scrolling='no' marginheight='0' marginwidth='0' frameborder='0' ly_debug='' ly_width_scroll='1' ly_height_scroll='1'></iframe>\n");
				
				sb.append("<div id='popupMovingDiv'\n");
				sb.append("     onMouseDown='startPopupMoving(event)'\n");
				sb.append("     onMouseUp='endPopupMoving(event)'\n");
				sb.append("     onMouseMove='movePopup(event)'\n");
				sb.append("     onMouseOut=\"endPopupMoving(event);" + "this.style.visibility = 'hidden';\"\n");
				sb.append(" style='cursor:move;" + "z-index:20;" + "background-color:#000000;" + "filter:alpha(opacity=0);" + "opacity:0;" + "-moz-opacity:0;" + "visibility:hidden;" + "position:absolute;" + "'" + ">\n");
				sb.append("</div>\n");
			}
		}
		return sb.toString();
	}
}
