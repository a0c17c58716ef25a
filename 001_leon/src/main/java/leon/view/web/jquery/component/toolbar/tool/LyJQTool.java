/*
 * Supplies a tool's layout helpers for the jQuery web view and turns tool state changes into
 * client updates. Enabled and pressed changes merge a small template with the tool and the new
 * flag, then append the result to the view manager's update script. Image, label and tooltip
 * changes queue the tool for a full reload. On MSIE version 7 or below, image and label changes
 * instead queue the whole enclosing table when there is one. A tool whose component is an area
 * holding only toolbars opens that area's first toolbar as its sub toolbar.
 */
package leon.view.web.jquery.component.toolbar.tool;

import java.util.HashMap;
import java.util.Map;

import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyTable;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBase;
import leon.view.graphic.LyGraphicalTool;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;
import leon.view.web.LyWebViewManager;

/**
 * Supported capabilities : - enabled - pressed - image - label - open (sub toolbar) - style (push/toggle)
 * 
 */

public class LyJQTool extends LyJQInternalView implements LyGraphicalTool {

	protected LyTool _tool;
	protected static String COMPONENT_PARAM = "lyTool";
	protected static String COMPONENT_ENABLED = "enabled";
	protected static String COMPONENT_PRESSED = "pressed";

	protected static String SET_ENABLED_TEMPLATE = "ajax/toolbar/setEnabled.vm";
	protected static String SET_PRESSED_TEMPLATE = "ajax/toolbar/setPressed.vm";

	public LyJQTool(LyTool tool) {
		super(tool);
		this._tool = tool;
	}

	public boolean isToggleStyle(LyTool tool) {
		if (tool.getStyle() == LyToolBase.Style.TOGGLE) {
			return (true);
		} else {
			return (false);
		}
	}

	public boolean isSeparator(LyTool tool) {
		// A null tool counts as a separator, as does a tool whose id equals SEP_ID.
		if (tool == null || tool.getId() == LyComponent.SEP_ID) {
			return (true);
		} else {
			return (false);
		}
	}

	public boolean containsToolBar(LyTool tool) {
		LyComponent component = tool.getComponent();
		// True only for an area with no panels and at least one toolbar, whose first toolbar is
		// what getSubToolbar returns.
		if (component != null && component instanceof LyArea
		&& ((LyArea) component).getPanelCount() == 0 && ((LyArea) component).getToolBarCount() > 0) {
			return (true);
		} else {
			return (false);
		}
	}

	public boolean isAreaOpened(LyTool tool) {
		return (getSubToolbar(tool).isOpen());
	}

	/**
	 * Returns the area's first toolbar, or null when the component is not an area, including when
	 * the component is null.
	 */
	public LyToolBar getSubToolbar(LyTool tool) {
		if (tool.getComponent() instanceof LyArea) {
			return (((LyArea) tool.getComponent()).getToolBar(0));
		}
		return (null);
	}

	public boolean isSmallDashboard(LyTool tool) {
		return (false);
	}

	public String getToolTip(String label) {
		return LyString.getJavascriptString(label);
	}

	public void setEnabled(boolean enabled) {
		LyTemplatesUtilsBean manager;
		Map<String, Object> params;
		String script;
		
		manager = _viewManager.getVeloTemplatesBean();
		params = new HashMap<String, Object>();
		params.put(COMPONENT_PARAM, _tool);
		params.put(COMPONENT_ENABLED, enabled);
		script = manager.mergeTemplate(SET_ENABLED_TEMPLATE, params);
		
		_viewManager.addToUpdateScript(script);
		
		params = null;
		script = null;
	}

	public boolean isLabelEmpty(final String label) {
		// Null, empty or whitespace-only labels are all treated as empty.
		if (label == null || label.trim().length() == 0) {
			return (true);
		} else {
			return (false);
		}
	}

	public void setImage(String image) {
		// MSIE up to version 7 needs the whole parent table reloaded
		if ((_viewManager.getBrowser() == LyWebViewManager.BROWSER_MSIE) && (_viewManager.getBrowserVersion() <= 7.99) && (getParentTable() != null)) {
			_viewManager.addToReloadComponents(getParentTable());
		} else {
			refreshTool();
		}
	}

	// *****************************
	// Label is shown into toolbar
	// *****************************
	public void setLabel(String label) {
		if ((_viewManager.getBrowser() == LyWebViewManager.BROWSER_MSIE) && (_viewManager.getBrowserVersion() <= 7.99) && (getParentTable() != null)) {
			_viewManager.addToReloadComponents(getParentTable());
		} else {
			refreshTool();
		}
	}

	/**
	 * Walks up the parents to the first table, frame or dialog and returns it only if it is a
	 * table. A tool that reaches a frame or dialog before any table gives null.
	 */
	protected LyTable getParentTable() {
		LyComponent parent = _tool.getParent();
		while (!((parent instanceof LyTable) || (parent instanceof LyFrame) || (parent instanceof LyDialog))) {
			parent = parent.getParent();
		}

		if (parent instanceof LyTable) {
			return ((LyTable) parent);
		}

		return (null);
	}

	public void setPressed(boolean pressed) {
		LyTemplatesUtilsBean manager;
		Map<String, Object> params;
		String script;
		
		manager = _viewManager.getVeloTemplatesBean();
		params = new HashMap<String, Object>();
		params.put(COMPONENT_PARAM, _tool);
		params.put(COMPONENT_PRESSED, pressed);
		script = manager.mergeTemplate(SET_PRESSED_TEMPLATE, params);
		
		_viewManager.addToUpdateScript(script);
		
		params = null;
		script = null;
	}

	public void setTooltip(String tooltip) {
		refreshTool();
	}

	public void writeHtml(LyWebPageWriter pw) {
	}

	@Override
	public String getReloadScript() {
		return null;
	}

	/**
	 * Queues the tool itself for reload; the new image, label or tooltip values are not read here.
	 */
	protected void refreshTool() {
		_viewManager.addToReloadComponents(_tool);
	}

	/**
	 * Walks up to the nearest ancestor toolbar and queues it for reload.
	 */
	protected void refreshToolBar() {
		LyComponent parent = _tool.getParent();
		while (!(parent instanceof LyToolBar)) {
			parent = parent.getParent();
		}

		_viewManager.addToReloadComponents(parent);
	}

	/**
	 * Returns the first entry of getImageSize for the tool's image, called with true, or -1 when
	 * there is no image or the array is null or empty.
	 */
	public int getImageFirstSize() {
		if (_tool.getImage() != null && getImageSize(_tool.getImage(), true) != null && getImageSize(_tool.getImage(), true).length > 0) {
			return getImageSize(_tool.getImage(), true)[0];
		}
		return -1;
	}

	/**
	 * Returns the second entry in the same way, or -1 unless the array has at least two entries.
	 */
	public int getImageSecondSize() {
		if (_tool.getImage() != null && getImageSize(_tool.getImage(), true) != null && getImageSize(_tool.getImage(), true).length > 1) {
			return getImageSize(_tool.getImage(), true)[1];
		}
		return -1;
	}
}
