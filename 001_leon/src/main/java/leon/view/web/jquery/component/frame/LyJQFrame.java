/*
 * Adapts a frame model to the jQuery web view by rendering it through Velocity templates and
 * turning visibility changes into scripts queued on the view manager. A frame whose target is the
 * popup view is shown as a dialog built from the frame template and closed with the close-dialog
 * template. For any other target, showing or hiding the frame can redirect to the home page,
 * depending on the request's ajax mode. The frame's area, when present, is cast to LyJQArea to
 * supply the dialog area id. setVisible does its template work before delegating to the
 * superclass, so its _visible test sees the state from before the call.
 */
package leon.view.web.jquery.component.frame;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyFrame;
import leon.view.LyMessages;
import leon.view.LyToolBar;
import leon.view.getinterface.LyIsVisibleInterface;
import leon.view.graphic.LyGraphicalFrame;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.jquery.LyJQConstants;
import leon.view.web.jquery.LyJQServlet;
import leon.view.web.jquery.LyJQView;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.area.LyJQArea;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQFrame extends LyJQView implements LyGraphicalFrame, LyIsVisibleInterface, LySetVisibleInterface {

	protected LyFrame _frame;
	protected LyArea _area;
	/**
	 * Property name that setProperty treats as a request to flip the open state of the area's left
	 * toolbar.
	 */
	protected static String SWICH_TOOLBAR_EVENT = "switchToolbarState";

	protected static String FRAME_DIALOG_PARAM = "lyFrameDialog";
	protected static String CONTENT_PARAM = "content";
	protected static String FRAME_DIALOG_TEMPLATE = "dialog/lyFrameDialogTemplate.vm";

	protected final String SHOW_DIALOG_TEMPLATE = "ajax/dialog/showDialog.vm";
	protected final String CLOSE_DIALOG_TEMPLATE = "ajax/dialog/closeDialog.vm";

	protected final String DIALOG_ID_PARAM = "dialogId";
	protected final String DIALOG_LABEL_PARAM = "dialogLabel";
	protected final String DIALOG_CONTROLLER_PARAM = "dController";
	protected final String DIALOG_AREA_ID_PARAM = "dialogAreaId";
	protected final String DIALOG_RESIZABLE_PARAM = "isResizable";
	protected final String DIALOG_ISFRAME_PARAM = "isFrameDialog";
	protected final String DIALOG_ISPRINT_MODE_PARAM = "isPrintMode";

	public LyJQFrame(LyFrame v) {
		super(v);
		_frame = v;
	}

	public LyFrame getLyFrame() {
		return (_frame);
	}

	public void setLyFrame(LyFrame v) {
		_frame = v;
	}

	@Override
	public void setLabel(String v) {
	}

	/**
	 * Queues the messages component for reload and asks it for its internal view with true, before
	 * the next update is built.
	 */
	public void setMessages(LyMessages messages) {
		_viewManager.addToReloadComponents(messages);
		messages.getInternalView(true);
	}

	@Override
	public void setVisible(boolean v) {

		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		if (templateManager != null) {
			Map<String, Object> params = new HashMap<String, Object>();

			String target = _frame.getTarget();
			// The dialog is emitted only on a hidden-to-shown transition, so showing an already
			// visible frame queues nothing; hiding is not guarded this way and queues a close
			// script on every call.
			if (v && v != _visible) {

				if (LyWebConstants.POPUP_VIEW.equals(target)) {

					String dialogTitle = getEnvironment().translate(_frame.getLabel());

					params.put("viewManager", _viewManager);
					params.put(FRAME_DIALOG_PARAM, _frame);
					params.put(DIALOG_LABEL_PARAM, TemplateUtils.getConvertedHTML(dialogTitle));

					// The frame body is rendered first and formatted as JavaScript so it can be
					// passed as the div to append inside the show-dialog script.
					String frameDialogDiv = templateManager.mergeTemplate(FRAME_DIALOG_TEMPLATE, params);
					frameDialogDiv = TemplateUtils.getFormattedJs(frameDialogDiv);

					params = new HashMap<String, Object>();
					params.put(LyJQConstants.DIV_TO_APPEND_PARAM, frameDialogDiv);
					params.put(DIALOG_ID_PARAM, getId());
					params.put(DIALOG_CONTROLLER_PARAM, _frame.getController());
					params.put(DIALOG_ISFRAME_PARAM, true);
					params.put(DIALOG_ISPRINT_MODE_PARAM, _viewManager.isPrintMode());

					// Only a frame with an area gets an area id and a resizable dialog; without
					// one, both parameters are absent from the template.
					LyArea lyArea = _frame.getArea();
					if (lyArea != null) {
						params.put(DIALOG_AREA_ID_PARAM, ((LyJQArea) lyArea.getInternalView()).getId());
						params.put(DIALOG_RESIZABLE_PARAM, true);
					}

					_viewManager.addToUpdateScript(templateManager.mergeTemplate(SHOW_DIALOG_TEMPLATE, params));

					frameDialogDiv = null;

				} else {
					LyWebRequestInfo requestInfo = LyJQServlet.getWebRequestInfo();
					HttpServletRequest request = requestInfo == null ? null : requestInfo.getRequest();
					// With no current request, ajax mode is assumed by using "true"; a real
					// request without an _ajaxMode parameter yields null.
					String isAjaxMode = request == null ? "true" : request.getParameter("_ajaxMode");
					// Redirects unless _ajaxMode is missing or equals "false" in any letter case,
					// so "FALSE" or an absent parameter both skip the redirect.
					if (isAjaxMode != null && !isAjaxMode.equalsIgnoreCase("false")) {
						_viewManager.redirectToHomePage();
					}
				}
			} else if (!v) {
				if (LyWebConstants.POPUP_VIEW.equals(target)) {

					params.put(DIALOG_ID_PARAM, getId());

					String closeEvent = templateManager.mergeTemplate(CLOSE_DIALOG_TEMPLATE, params);
					_viewManager.addToUpdateScript(closeEvent);

				} else {
					LyWebRequestInfo requestInfo = LyJQServlet.getWebRequestInfo();
					HttpServletRequest request = requestInfo == null ? null : requestInfo.getRequest();
					String isAjaxMode = request == null ? "true" : request.getParameter("_ajaxMode");
					// Nothing is redirected while the session is closing; otherwise only an
					// _ajaxMode that is present and not "false" redirects.
					if (!_viewManager.isSessionClosing()) {
						if (isAjaxMode == null || isAjaxMode.equalsIgnoreCase("false")) {
						} else {
							_viewManager.redirectToHomePage();
						}
					}
				}
			}
			params = null;
		}

		// Runs last, after the scripts are queued, so the comparison above used the old
		// visibility.
		super.setVisible(v);
	}

	public LyJQArea getArea() {
		if (_frame.getArea() != null)
			return (LyJQArea) (_frame.getArea().getInternalView());
		else
			return null;
	}

	@Override
	public void setProperty(String name, String value) {
		super.setProperty(name, value);

		if (SWICH_TOOLBAR_EVENT.equals(name)) {
			// Requires the frame to have an area, since getArea() is dereferenced without a check.
			LyToolBar toolbar = _frame.getArea().getLeftToolBar();
			toolbar.setOpen(!toolbar.isOpen());
		}
	}

	public boolean isVisible() {
		return _visible;
	}

	@Override
	public String getReloadScript() {
		return null;
	}

	/**
	 * Builds the same show-dialog script as setVisible and returns it instead of queuing it; it
	 * sends the translated label here rather than in the body template and passes no print-mode
	 * flag.
	 */
	public String addDialogFrameRefreshScript() {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("viewManager", _viewManager);
		params.put(FRAME_DIALOG_PARAM, _frame);

		String frameDialogDiv = templateManager.mergeTemplate(FRAME_DIALOG_TEMPLATE, params);
		frameDialogDiv = TemplateUtils.getFormattedJs(frameDialogDiv);

		params = new HashMap<String, Object>();
		// Splitting the tag, e.g. "<script" into "<scr" + "ipt", keeps a literal script tag out of
		// the generated script so an HTML parser does not end the enclosing script block early.
		frameDialogDiv = LyString.replace(frameDialogDiv, "<script", "<scr\" + \"ipt");
		frameDialogDiv = LyString.replace(frameDialogDiv, "</script", "</scr\" + \"ipt");
		params.put(LyJQConstants.DIV_TO_APPEND_PARAM, frameDialogDiv);
		params.put(DIALOG_ID_PARAM, getId());
		params.put(DIALOG_LABEL_PARAM, TemplateUtils.getConvertedHTML(getEnvironment().translate(_frame.getLabel())));
		params.put(DIALOG_CONTROLLER_PARAM, _frame.getController());
		params.put(DIALOG_ISFRAME_PARAM, true);

		LyArea lyArea = _frame.getArea();
		if (lyArea != null) {
			params.put(DIALOG_AREA_ID_PARAM, ((LyJQArea) (_frame.getArea().getInternalView())).getId());
			params.put(DIALOG_RESIZABLE_PARAM, true);
		}
		String result = templateManager.mergeTemplate(SHOW_DIALOG_TEMPLATE, params);

		params = null;
		frameDialogDiv = null;

		return result;
	}

	/**
	 * Renders the frame inline with the frame under the key "lyFrame" and appends the result to
	 * the page writer.
	 */
	public void writeHtml(LyWebPageWriter pw) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("lyFrame", _frame);

		String result = templateManager.mergeTemplate("frame/lyFrameTemplate.vm", params);

		pw.append(result);
	}
}
