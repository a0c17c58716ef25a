package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyMenuBar;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.graphic.LyGraphicalTitleBar;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Title bar component using TAG HTML for webservers
 */
public class LyStrutsTitleBar extends LyWebObject implements LyGraphicalTitleBar {
	public final static String __VERSION = "$Id: LyStrutsTitleBar.java 35064 2012-03-27 12:42:57Z devuser $";

	/**
	 * These are passed to the decoration's getClassName: the title bar parameter for the outer
	 * table, and the label parameter for each label's font.
	 */
	static public int DECO_TITLEBAR_PARAMETER = 0;
	static public int DECO_LABEL_PARAMETER = 1;

	protected LyTitleBar _titleBar;

	protected String _barColor;
	protected String _titleFont;
	protected String _image;
	protected String _imageToolTip;
	protected String _rightImage;
	protected String _rightImageToolTip;
	protected String _imageSize;
	protected String _titleSize;
	protected String _rightImageSize;

	public LyStrutsTitleBar(LyTitleBar titleBar) {
		super(titleBar);
		_titleBar = titleBar;
		// Order matters here. initialize clears the image fields and setContent fills them, so
		// running them the other way round would leave both images null.
		initialize();
		setContent();
	}

	/**
	 * Gets base url.<p>
	 * @param pw The web page 
	 * @return The url base.<br> 
	 */
	protected String getBaseUrl(LyWebPageWriter pw) {
		return ((LyWebViewManager) getViewManager()).getRootURL();
	}

	/**
	 * Gets the close url for a specific source.<p>
	 * @param pw The web page
	 * @param idTitleBar the source id.
	 * @return The url.<br> 
	 */
	protected String getCloseUrl(LyWebPageWriter pw, String idTitleBar) {
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String actionUrl = viewManager.getActionURL("/event");
		StringBuffer closeUrl = new StringBuffer();
		closeUrl.append(actionUrl);
		closeUrl.append('?');
		closeUrl.append(LyWebConstants.CONTROLLER);
		closeUrl.append('=');
		closeUrl.append(_titleBar.getRootController());
		// The parameter separator is the numeric character reference for '&' so the URL can sit
		// inside HTML markup. The result looks like actionUrl?CONTROLLER=<root
		// controller>&#38;SOURCE=<id>, using the constants' values.
		closeUrl.append("&#38;");
		closeUrl.append(LyWebConstants.SOURCE);
		closeUrl.append('=');
		closeUrl.append(idTitleBar);
		return closeUrl.toString();
	}

	/**
	 * Defines movement property of popup bar.<p>
	 * @param pw The web page
	 * @return True when popup can be moved.<br> 
	 */
	protected boolean managePopupMovement(LyWebPageWriter pw) {
		// Returns false here, so the label cell gets no move cursor or drag handler unless a
		// subclass overrides this.
		return false;
	}

	/**
	 * Writes the close icon.<p>
	 * The icon is not written in a popup view, nor in a non pilot frame whose parent frame has a menu bar.<br>
	 * It can be hidden with the resource key 
	 * <code>LY_WEB_TITLEBAR_CLOSE_ICON</code>.
	 * @param pw The web page
	 */
	public void writeCloseIcon(LyWebPageWriter pw) {
		String closeIconStr = getResource("LY_WEB_TITLEBAR_CLOSE_ICON");
		// The icon is hidden only when the resource exists and its test fails. When the resource
		// is absent, the icon is kept.
		if ((closeIconStr != null) && !testResource("LY_WEB_TITLEBAR_CLOSE_ICON")) {
			return;
		}
		LyWebViewManager viewManager = getWebViewManager();
		if (viewManager.usePopupView() && LyWebConstants.POPUP_VIEW.equals(pw.getWindowName())) {
			return;
		}
		String activeName = pw.getActiveName();
		LyArea area = _titleBar.getParentArea();
		LyMenuBar menubar = null;
		LyComponent parent = area.getParent();
		// Walks up to the nearest LyFrame. If none is found, menubar stays null and the icon is
		// shown outside the pilot frame.
		while (!(parent instanceof LyFrame) && parent != null) {
			parent = parent.getParent();
		}
		if (parent != null && parent instanceof LyFrame) {
			menubar = ((LyFrame) parent).getMenuBar();
		}

		boolean displayUpPage = LyWebObject.displayUpPage(getEnvironment());
		// In the pilot frame this test is the exact complement of the left-image test in
		// writeHtml, so only one of the close icon and the clickable left image is written.
		// Outside the pilot frame the icon is written only when the nearest enclosing frame has no
		// menu bar.
		if ((LyWebConstants.PILOT_FRAME.equals(activeName) && (_image == null || displayUpPage)) || (!LyWebConstants.PILOT_FRAME.equals(activeName)
				&& menubar == null)) {
			// The cell is always opened and closed. In print mode, or when the tooltip is null or
			// "_null", it stays empty.
			pw.append("<td width='1%'>");
			if (!pw.isPrintMode()) {
				String javascriptToolTip = getJavascriptString("LY_CLOSE_VIEW");
				String idTitleBar;
				// The same source id is built for the left image link. Both send the same close
				// event, falling back to "leftImage" when the bar has no id.
				if (_titleBar.getId() != null)
					idTitleBar = _titleBar.getId() + ".leftImage";
				else
					idTitleBar = "leftImage";
				String url = getCloseUrl(pw, idTitleBar);

				String buttonClose = getImageUrl("LY_CLOSE_WINDOW");
				String buttonCloseOver = getImageUrl("LY_CLOSE_WINDOW_OVER");

				if (javascriptToolTip != null && !"_null".equals(javascriptToolTip)) {
					pw.append("<a href=\"javascript:InvokeAction('" + idTitleBar + "','" + LyWebObject.encodeUrl(url) + "','" + LyWebConstants.TARGET_FRAME);
					pw.append("')\"");
					// Rollover of the close button
					pw.append(" onmouseover='");
					pw.append("rollover(");
					pw.append(LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE);
					pw.append(",\"");
					pw.append(buttonCloseOver);
					pw.append("\",\"\");");
					pw.append("window.status=\"");
					pw.append(javascriptToolTip);
					pw.append("\";return true'");
					pw.append(" onMouseOut='rollout(");
					pw.append(LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE);
					pw.append(",\"");
					pw.append(buttonClose);
					pw.append("\",\"\");'");
					pw.append(">");
					// Write close button image
					pw.append("<img src='"+buttonClose+"'");
					pw.append(" name=\"");
					pw.append(LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE);
					pw.append("\" ");
					pw.append(" border='0'/>");
					pw.append("</a>");
				}
			}
			pw.append("</td>\n");
		}
	}

	/**
	 * Send back the right label url.<p> 
	 * @param pw The web page
	 * @return The right label url.<br>
	 */
	protected String getRightLabelUrl(LyWebPageWriter pw) {
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String actionUrl = viewManager.getActionURL("/event");
		StringBuffer labelUrl = new StringBuffer();
		labelUrl.append(actionUrl);
		labelUrl.append('?');
		labelUrl.append(LyWebConstants.CONTROLLER);
		labelUrl.append('=');
		labelUrl.append(_titleBar.getRootController());
		labelUrl.append("&#38;");
		labelUrl.append(LyWebConstants.SOURCE);
		labelUrl.append('=');
		// This source id must match the one passed to InvokeAction in writeHtml.
		labelUrl.append(_titleBar.getId() + ".rightLabel");
		return labelUrl.toString();
	}

	/**
	 * Initializes title bar.<br>
	 */
	public void initialize() {
		// A null color makes writeHtml use the decoration class instead of an inline background
		// style.
		_barColor =  _titleBar.isDefaultColor() ? null : getHexColor(_titleBar.getColor());

		String font = _titleBar.isDefaultFont() ? null : _titleBar.getFont();
		String fontColor = _titleBar.isDefaultFontColor() ? null : _titleBar.getFontColor();
		// _titleFont is set only when the font or its color overrides the default. Otherwise it
		// stays null and no style attribute is written.
		if (font != null || fontColor != null) {
			_titleFont = getFontString(font, fontColor);
		}
		_image = null;
		_imageToolTip = null;
		_rightImage = null;
		_rightImageToolTip = null;
	}

	/** 
	 * Sets component content. 
	 */
	public void setContent() {
		_image = computeImage();
		_rightImage = computeRightImage();
	}

	/**
	 * Computes left image.<br>
	 * Set at the same time image size.<br> 
	 * @return The image or null
	 */
	protected String computeImage() {
		if (_titleBar.getImage() == null) {
			return null;
		}
		_imageToolTip = getHtmlString(_titleBar.getImageToolTip());
		int[] size = getImageSize(_titleBar.getImage());
		if (size != null) {
			 // The title row is 10 pixels taller than the first size value. For example, {16, 16}
			 // gives height='26' on the row and width='16' height='16' on the image. A one-element
			 // size gives height only.
			 _titleSize = "height='"+(size[0]+10)+"'";
			if (size.length == 2) {
				_imageSize = "width='"+size[0]+"' height='"+size[1]+"'";
			}
			else {
				_imageSize = "height='"+size[0]+"'";
			}
		}
		return getImageUrl(_titleBar.getImage());
	}

	/**
	 * Computes right image and its size.<br> 
	 * @return The right image or null
	 */
	protected String computeRightImage() {
		if (_titleBar.getRightImage() == null) {
			return null;
		}
		_rightImageToolTip = getHtmlString(_titleBar.getRightImageToolTip());
		int[] size = getImageSize(_titleBar.getRightImage());
		if (size != null) {
			if (size.length == 2) {
				_rightImageSize = "width='"+size[0]+"' height='"+size[1]+"'";
			}
			else {
				_rightImageSize = "height='"+size[0]+"'";
			}
		}
		return getImageUrl(_titleBar.getRightImage());
	}

	/**
	 * Writes title bar.<p>
	 * @param pw The web page.<br>
	 */
	public void writeHtml(LyWebPageWriter pw) {

		// Everything between startComponent and endComponent is this component's markup.
		pw.startComponent(this);
		updateRefreshInfo(pw);

		String controllerId = _titleBar.getRootController();
		String baseUrl = getBaseUrl(pw);
		pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);
		// Page scripts read the root URL and controller id from these globals. The values are
		// inserted into single-quoted strings as they stand.
		pw.addBeginScript("<script type='text/javascript'>\n//<![CDATA[\nvar _rootUrl='" + baseUrl + "';\n//]]>\n</script>", false);
		pw.addBeginScript("<script type='text/javascript'>var _controllerId='" + controllerId + "';</script>", false);
		pw.addCssScript("br.newPage{page-break-after:always;}", false);

		LyWebDecoration deco = getWebViewManager().getDecoration();
		String activeName = pw.getActiveName();
		pw.append("<table border='0' width='100%' cellspacing='0' cellpadding='0'");

		if (_barColor != null) {
			pw.append(" style='background-color:" + _barColor + "'");
		}
		else {
			pw.append(" class='" + deco.getClassName(_titleBar, DECO_TITLEBAR_PARAMETER, pw) + "'");
		}
		pw.append("><tr><td>\n");
		pw.append("<table width='100%'");
		pw.append(" border='0' cellpadding='0' cellspacing='0'>\n");
		// _titleSize stays null when there is no left image or its size is unknown.
		if (_titleSize == null) {
			pw.append(" <tr valign='middle'>\n");
		} else {
			pw.append(" <tr valign='middle' " + _titleSize + ">\n");
		}

		// Left item: link to the bottom of the page
		boolean displayUpPage = LyWebObject.displayUpPage(getEnvironment());
		// The link to the page bottom is written only in the pilot frame with neither dashboard
		// flag set. Otherwise a spacer cell keeps the column layout.
		if ((LyWebConstants.PILOT_FRAME.equals(activeName)) && !LyStrutsToolBar.HORIZONTAL_DASHBOARD
				&& !LyStrutsToolBar.EXPAND_DASHBOARD) {
			String down = getImageUrl("LY_ARROW_DOWN_BIG");
			String downPopup = translate("LY_GO_BOTTOM_PAGE");
			pw.append("<td align='left'>&nbsp;");
			// The top anchor goes through addBeginScript rather than into this cell.
			pw.addBeginScript("<a name='_top'></a>", false);
			pw.append("<a href='#_bottom'");
			pw.append(" onmouseover='window.status=\"");
			pw.append(downPopup);
			pw.append("\";return true;'>");
			pw.append("<img src='" + down + "' border='0' title='");
			pw.append(downPopup);
			pw.append("'/>");
			pw.append("</a></td>");
		}
		else {
			pw.append(" <td width='1'>&nbsp;</td>\n");
		}

		// In the pilot frame the left image appears only when the up-page display is off, which is
		// the case where writeCloseIcon skips its icon. Change both conditions together.
		if ((LyWebConstants.PILOT_FRAME.equals(activeName) && _image != null && !displayUpPage)
				|| (!LyWebConstants.PILOT_FRAME.equals(activeName) && _image != null)) {
			pw.append("\t<td width='1%'>\n");
			// Opening and closing the anchor use the same test, so the tag stays balanced. Keep
			// them in sync.
			if (_titleBar.isImageSensitive() && !pw.isPrintMode()) {
				
				String javascriptToolTip = getJavascriptString("LY_CLOSE_VIEW");
				String idTitleBar;
				if (_titleBar.getId() != null)
					idTitleBar = _titleBar.getId() + ".leftImage";
				else
					idTitleBar = "leftImage";
				String url = getCloseUrl(pw, idTitleBar);
				pw.append("<a href=\"javascript:InvokeAction('" + idTitleBar + "','" + LyWebObject.encodeUrl(url) + "','" + LyWebConstants.TARGET_FRAME);
				pw.append("')\" onmouseover='window.status=\"");
				pw.append(javascriptToolTip);
				pw.append("\";return true'>");
			}
			// Write titlebar base image
			pw.append(getImageHtml());
			if (_titleBar.isImageSensitive()  && !pw.isPrintMode()) {
				pw.append("</a>");
			}
			pw.append("</td><td width='10'>&nbsp;&nbsp;</td>\n");
		}

		// Write titlebar title label
		pw.append("  <td align='left' nowrap='true'");
		if (managePopupMovement(pw)) {
			pw.append(" style='cursor:move' onMouseOver='javascript:startMovePopup(event);'");
		}
		pw.append(">\n");
		pw.append("   <font class='" + deco.getClassName(_titleBar, DECO_LABEL_PARAMETER, pw) + "'");

		if (_titleFont != null)
			pw.append(" style='" + _titleFont + "'");
		pw.append(">");
		// No left label is written in the pilot frame. setLeftLabel skips its refresh for the same
		// reason, because the target div does not exist there.
		if (!LyWebConstants.PILOT_FRAME.equals(activeName)) {
			pw.append(getLeftLabelHtml());
		}
		pw.append("</font>\n");
		pw.append("  </td>\n");

		// Write center text in titlebar
		if (_titleBar.getCenterLabel() != null) {
			pw.append("  <td width='10'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</td>\n");
		}

		pw.append("  <td  align='center' nowrap='true'>\n");
		// Write titlebar center label
		pw.append("   <font class='" + deco.getClassName(_titleBar, DECO_LABEL_PARAMETER, pw) + "'");
		if (_titleFont != null) {
			pw.append(" style='" + _titleFont + "'");
		}
		pw.append(">");

		pw.append(getCenterLabelHtml());
		pw.append("</font>\n");
		pw.append("  </td>\n");

		// Write right text in titlebar
		if (_titleBar.getRightLabel() != null) {
			pw.append("  <td width='10'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</td>\n");
		}

		pw.append("  <td align='right' nowrap='true'>\n");

		// This test must match the one that closes the anchor after the right label.
		if (_titleBar.isRightLabelSensitive() && !pw.isPrintMode()) {
			String url = getRightLabelUrl(pw);
			String javascriptToolTip = getJavascriptString(translate("LY_SHOW_CONTEXT"));
			pw.append("<a href=\"javascript:InvokeAction('" + _titleBar.getId() + ".rightLabel','" + LyWebObject.encodeUrl(url) + "','" + LyWebConstants.TARGET_FRAME);
			pw.append("')\" onmouseover='window.status=\"");
			pw.append(javascriptToolTip);
			pw.append("\";return true'>");
		}

		pw.append("   <font class='" + deco.getClassName(_titleBar, DECO_LABEL_PARAMETER, pw) + "'");
		if (_titleFont != null) {
			pw.append(" style='" + _titleFont + "'");
		}
		pw.append(">");
		pw.append(getRightLabelHtml());
		pw.append("</font>\n");
		if (_titleBar.isRightLabelSensitive() && !pw.isPrintMode()) {
			pw.append("</a>");
		}
		pw.append("  </td>\n");

		// Write image on the right
		if (_rightImage != null) {

			pw.append("  <td width='1%'>\n");
			pw.append("   <img src='" + _rightImage + "'");
			if (_rightImageSize != null) {
				pw.append(" " + _rightImageSize);
			}
			if (_rightImageToolTip != null && _rightImageToolTip.length() > 0) {
				pw.append(" title='" + _rightImageToolTip + "'");
			}
			pw.append(" border='0'/>");
			pw.append("</td>");
		}
		// Draw tool bar if exists
		LyToolBar toolbar = _titleBar.getToolBar();
		if (toolbar != null) {
			pw.append(" <td width='1'>&nbsp;</td>\n");
			pw.append(" <td width='1'>");
			// Assumes the toolbar's internal view is a LyStrutsToolBar. Any other view type fails
			// on this cast.
			LyStrutsToolBar internal = (LyStrutsToolBar) toolbar.getInternalView();
			internal.writeHtml(pw);
			pw.append(" </td>");
		}

		// Write close icon
		pw.append(" <td width='1'>&nbsp;</td>\n");
		writeCloseIcon(pw);

		pw.append("</tr>\n");
		pw.append("</table>\n");

		deco.writePageDecoration(pw, 9);

		pw.endComponent(this);
	}

	/**
	 * Sets right image.<p>
	 * @param image The image
	 */
	public void setRightImage(String image) {
		_rightImage = computeRightImage();
		refresh();
	}

	/** 
	 * Gets left label html result<br>
	 * @return The html snipet, not null.
	 */
	public String getLeftLabelHtml() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div id=\"");
		buffer.append(_titleBar.getIdCode());
		buffer.append("_leftLabel\">");
		String leftLabel = getHtmlString(_titleBar.getLeftLabel());
		if(leftLabel!=null){
			// Replaces each backslash-n character pair with a space so the label stays on one
			// line.
			leftLabel= LyString.replace(leftLabel, "\\n", " ");
		}
		buffer.append(leftLabel);
		buffer.append("</div>");
		return buffer.toString();
	}

	/** 
	 * Gets center label html result<br>
	 * @return The html snipet, not null.
	 */
	public String getCenterLabelHtml() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div id=\"").append(_titleBar.getIdCode()).append("_centerLabel\">");
		String centerLabel = getHtmlString(_titleBar.getCenterLabel());
		buffer.append(centerLabel);
		buffer.append("</div>");
		return buffer.toString();
	}

	/** 
	 * Gets right label html result<br>
	 * @return The html snipet, not null.
	 */
	public String getRightLabelHtml() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div id=\"").append(_titleBar.getIdCode()).append("_rightLabel\">");
		buffer.append(getHtmlString(_titleBar.getRightLabel()));
		buffer.append("</div>");
		return buffer.toString();
	}

	/** 
	 * Gets left image html result<br>
	 * @return The html snipet, not null.
	 */
	public String getImageHtml() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div id=\"").append(_titleBar.getIdCode()).append("_image_div\">");
		// Write titlebar base image
		buffer.append("<img id='" + _titleBar.getIdCode() + "_image' src='" + _image + "'");
		if (_imageSize != null) {
			buffer.append(" " + _imageSize);
		}
		if (_imageToolTip != null && _imageToolTip.length() > 0) {
			buffer.append(" title='" + _imageToolTip + "'");
		}
		buffer.append(" border='0'/>");
		buffer.append("</div>");
		return buffer.toString();
	}
	
	/**
	 * Escapes a String so that it can be written inside a double quoted JavaScript string.
	 * To be used where a refresh partial is necessary.
	 * @param label the html input string
	 * @return the String when characters '<code>\</code>' and '<code>"</code>' 
	 * have been escaped.
	 */
	protected String getScriptString(String label) {
		String newLabel = label;
		// Backslashes are escaped before quotes. Reversing the order would double the backslashes
		// added in front of the quotes. For example, a"b\ becomes a\"b\\.
		newLabel = LyString.replace(label, "\\", "\\\\");
		newLabel = LyString.replace(newLabel, "\"", "\\\"");
		newLabel = LyString.replace(newLabel, "\\'", "\\\\'");
		return newLabel;
	}

	/**
	 * Sets left label.<p>
	 * @param leftLabel The left label
	 */
	public void setLeftLabel(String leftLabel) {
		// The pilot frame has no left label div, so no refresh script is queued.
		if (LyWebConstants.PILOT_FRAME.equals(_lastFrameName)) {
			return;
		}
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer script = new StringBuffer();
		String label = getHtmlString(_titleBar.getLeftLabel());
		label = getScriptString(label);
		script.append("<script type='text/javascript'>\n//<![CDATA[\n");
		script.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"" + _titleBar.getIdCode() + "_leftLabel\",\"" + label + "\");");
		script.append("\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(script.toString());
		
		// Exiger la mise a jour de la taille de la vue en mode popup
		if (LyWebConstants.POPUP_VIEW.equals(_lastWindowName)) {
			viewManager.addAdditionalRefreshScripts("<script type='text/javascript'>\n//<![CDATA[\n" + "checkSizePopupView(null, false);" + "\n//]]>\n</script>");
		}
		
	}

	/**
	 * Sets center label.<p>
	 * @param centerLabel The center label
	 */
	public void setCenterLabel(String centerLabel) {
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer script = new StringBuffer();
		String label = getHtmlString(_titleBar.getCenterLabel());
		label = getScriptString(label);
		
		script.append("<script type='text/javascript'>\n//<![CDATA[\n");
		script.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"" + _titleBar.getIdCode() + "_centerLabel\",\"" + label + "\");");
		script.append("\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(script.toString());
	
	}

	/**
	 * Sets right label.<p>
	 * @param rightLabel The right label
	 */
	public void setRightLabel(String rightLabel) {
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer script = new StringBuffer();
		String label = getHtmlString(_titleBar.getRightLabel());
		label = getScriptString(label);
		script.append("<script type='text/javascript'>\n//<![CDATA[\n");
		script.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"" + _titleBar.getIdCode() + "_rightLabel\",\"" + label + "\");");
		script.append("\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(script.toString());
	}

	/**
	 * Sets right image tool tip.<p>
	 * @param toolTip Image tool tip
	 */
	public void setRightImageToolTip(String toolTip) {
		// Recomputes only when the model has a right image.
		if (_titleBar.getRightImage() != null) {
			computeRightImage();
			refresh();
		}
	}
	
	/**
	 * Sets image tool tip.<p>
	 * @param toolTip Image tool tip
	 */
	public void setImageToolTip(String toolTip) {
		// computeImage reloads _imageToolTip from the model. The new tooltip is translated and
		// escaped before being sent to the element whose id ends in "_image", which getImageHtml
		// writes.
		computeImage();
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer buffer = new StringBuffer();
		toolTip = translate(toolTip);
		toolTip = LyString.getJavascriptString(toolTip);
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
		buffer.append("SetImageTooltip('" + _titleBar.getIdCode() + "_image',\"" + toolTip + "\");\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(buffer.toString());
	}

	/**
	 * Sets title bar image.<p>
	 * @param image The title bar image
	 */
	public void setImage(String image) {
		_image = computeImage();
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer script = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		// The markup is the same as getImageHtml without its wrapping div, because only the div's
		// inner HTML is replaced. Keep the two in sync.
		buffer.append("<img id='" + _titleBar.getIdCode() + "_image' src='" + _image + "'");
		if (_imageSize != null) {
			buffer.append(" " + _imageSize);
		}
		if (_imageToolTip != null && _imageToolTip.length() > 0) {
			buffer.append(" title='" + _imageToolTip + "'");
		}
		buffer.append(" border='0'/>");
		String label = buffer.toString();
		label = getScriptString(label);
		script.append("<script type='text/javascript'>\n//<![CDATA[\n");
		script.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"" + _titleBar.getIdCode() + "_image_div\",\"" + label + "\");");
		script.append("\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(script.toString());
	}
}
