/*
 * Renders a title bar for the jQuery web view from the .vm templates. Each label or image setter
 * ignores its argument and only queues the title bar with the view manager for reload.
 * getReloadScript then merges the title bar template with the title bar object and formats the
 * result as JavaScript. It wraps that in a replace-with template keyed by this component's id, so
 * the new markup takes the old element's place. writeHtml writes nothing, so all output comes from
 * the reload path.
 */
package leon.view.web.jquery.component.titleBar;

import java.util.HashMap;
import java.util.Map;

import leon.misc.LyString;
import leon.view.LyTitleBar;
import leon.view.graphic.LyGraphicalTitleBar;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * Supported capabilities: - centerLabel - leftLabel - image - imageToolTip -
 * rightImage - rightImageToolTip - rightLabel
 * 
 */

public class LyJQTitleBar extends LyJQInternalView implements LyGraphicalTitleBar {

	protected LyTitleBar _titleBar;
	protected static final String TITLE_BAR_PARAM = "title_bar";
	protected static final String TITLE_BAR_TEMPLATE = "titleBar/lyTitleBarTemplate.vm";

	/**
	 * Returns false only when the title bar has an image and the environment does not display the
	 * up page; every other case shows the close icon.
	 */
	public boolean isDisplayCloseIcon(LyTitleBar titleBar) {
		
		boolean displayUpPage = LyWebObject.displayUpPage( getEnvironment() );
		
		if ((titleBar.getImage() != null) && !displayUpPage) {
			return(false);
		} else {
			return(true);
		}
	}

	public LyJQTitleBar(LyTitleBar titleBar) {
		super(titleBar);
		this._titleBar = titleBar;
	}

	public void formatLabel(String label) {
		LyString.replace(label, "\\n", " ");
	}

	public String getBaseUrl() {
		return ((LyWebViewManager) getViewManager()).getRootURL();
	}

	public int getLength(String label) {
		return (label.length());
	}

	public void setCenterLabel(String centerLabel) {
		reloadComponent();
	}

	public void setImage(String image) {
		reloadComponent();
	}
	
	public void setImageToolTip(String imageToolTip) {
		reloadComponent();
	}
	
	public void setLeftLabel(String leftLabel) {
		reloadComponent();
	}

	public void setRightImage(String rightImage) {
		reloadComponent();
	}
	
	public void setRightImageToolTip(String rightImageToolTip) {
		reloadComponent();
	}

	public void setRightLabel(String rightLabel) {
		reloadComponent();
	}

	public void writeHtml(LyWebPageWriter pw) {
	}

	@Override
	public String getReloadScript() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(TITLE_BAR_PARAM, _titleBar);

		// The first merge builds the title bar markup. The second wraps it with componentId so the
		// script replaces the existing element instead of adding a second one.
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		String titleBar = templateManager.mergeTemplate(TITLE_BAR_TEMPLATE, params);
		titleBar = TemplateUtils.getFormattedJs(titleBar);

		params = new HashMap<String, Object>();
		params.put("content", titleBar);
		params.put("componentId", getId());

		titleBar = templateManager.mergeTemplate("ajax/replaceWith.vm", params);

		params = null;
		return (titleBar);
	}

	/**
	 * Queues the model title bar, not this view, for reload. The setter arguments are never read;
	 * the template receives _titleBar itself.
	 */
	private void reloadComponent() {
		_viewManager.addToReloadComponents(_titleBar);
	}
}
