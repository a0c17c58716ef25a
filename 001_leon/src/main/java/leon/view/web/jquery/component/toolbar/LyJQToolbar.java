/*
 * Gives public helpers that take a toolbar and answer layout questions for the jQuery web view:
 * orientation, alignment, expandability, image path, child kinds and child order. Orientation is
 * forced to horizontal when the LY_HORIZONTAL_DASHBOARD resource is set at construction.
 * Right-to-left mode swaps alignment and reverses child order for horizontal bars. Only setOpen
 * acts at runtime: it merges a template with the toolbar and the open flag and appends the result
 * to the view manager's update script. writeHtml and getReloadScript produce nothing.
 */
package leon.view.web.jquery.component.toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.graphic.LyGraphicalToolBar;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQToolbar extends LyJQInternalView implements LyGraphicalToolBar {

	protected static String TOOLBAR_PARAM = "lyToolBar";
	protected static String TOOLBAR_OPEN = "open";

	protected static String SET_OPEN_TEMPLATE = "ajax/toolbar/setOpen.vm";

	protected LyToolBar _toolBar;
	/**
	 * Set to true in the constructor, so isExpandable then depends only on the parent, the
	 * orientation and the style.
	 */
	protected boolean _isExpandableToolBarVar;
	protected boolean _isHorizontalDashBoard;

	public LyJQToolbar(LyToolBar toolBar) {
		super(toolBar);
		this._toolBar = toolBar;

		_isExpandableToolBarVar = true;
		// Read once here, so a later change to the resource is not seen by isHorizontal.
		_isHorizontalDashBoard = testResource("LY_HORIZONTAL_DASHBOARD");
	}

	public boolean isHorizontal(LyToolBar toolbar) {
		if (_isHorizontalDashBoard == true) {
			return (true);
		}

		if (toolbar.getFill() == LyToolBarBase.Fill.HORIZONTAL) {
			return (true);
		} else {
			return (false);
		}
	}

	public boolean isTopExpandToolbar(LyToolBar toolbar) {
		if (toolbar.getStyle() == LyToolBarBase.Style.EXPAND && toolbar.getParent() instanceof LyArea == true) {
			return (true);
		} else {
			return (false);
		}
	}

	/**
	 * True only when the toolbar has an image URL and its first child is a toolbar aligned top and
	 * right. Any other first child, or no children at all, gives false.
	 */
	public boolean hasImageandTopRightToolbar(LyToolBar toolbar) {
		if (getImagePath(toolbar) == null) {
			return (false);
		} else if (toolbar.getComponentCount() > 0) {
			if (toolbar.getComponent(0) instanceof LyToolBar) {
				if (((LyToolBar) toolbar.getComponent(0)).getHAlign() == LyToolBarBase.HAlign.RIGHT
				 && ((LyToolBar) toolbar.getComponent(0)).getVAlign() == LyToolBarBase.VAlign.TOP) {
					return (true);
				} else {
					return (false);
				}
			} else {
				return (false);
			}
		} else {
			return (false);
		}
	}

	/**
	 * Maps LEFT to "left" and every other horizontal alignment to "right", swapping the two in
	 * right-to-left mode. For example, LEFT under RTL gives "right".
	 */
	public String getAlign(LyToolBar toolbar) {
		String align = "";
		if (toolbar.getHAlign() == LyToolBarBase.HAlign.LEFT) {
			if (_viewManager.isRtlMode()) {
				align = "right";
			} else {
				align = "left";
			}
		} else {
			if (_viewManager.isRtlMode()) {
				align = "left";
			} else {
				align = "right";
			}
		}
		return (align);
	}

	public boolean isExpandable(final LyToolBar toolbar) {
		// dont expand menu which are on forefield
		if (toolbar.getParent() instanceof LyFormField) {
			return (false);
		}

		// Horizontal toolbars never expand, which covers every toolbar when the dashboard resource
		// is on. A vertical one expands only when its style is EXPAND.
		if (_isExpandableToolBarVar == true && isHorizontal(toolbar) == false) {
			if (toolbar.getStyle() == LyToolBarBase.Style.EXPAND) {
				return (true);
			} else {
				return (false);
			}
		} else {
			return (false);
		}
	}

	public boolean isLabelRightPosition(LyToolBar toolbar) {
		return (_environment.testResource("LY_TOOL_LABEL_RIGHT_POSITION"));
	}

	public boolean isWriteLabel(LyToolBar toolbar) {
		return (_environment.testResource("LY_WRITE_TOOL_LABEL"));
	}

	public String getImagePath(LyToolBar toolbar) {
		String image = toolbar.getImage();
		if (image == null || image.length() == 0) {
			return (null);
		}

		return (_environment.getImageUrl(image));
	}

	/**
	 * Checks only direct children that are toolbars; a labelled tool or a label component does not
	 * count.
	 */
	public boolean containsLabel() {
		int nTools = _toolBar.getComponentCount();
		for (int i = 0; i < nTools; i++) {
			LyComponent component = _toolBar.getComponent(i);
			if (component instanceof LyToolBar) {
				String label = ((LyToolBar) component).getLabel();
				if (label != null && label.length() != 0) {
					return (true);
				}
			}
		}
		return (false);
	}

	public boolean isToolbarInstance(LyComponent component) {
		return (component instanceof LyToolBar);
	}

	public boolean isToolInstance(LyComponent component) {
		return (component instanceof LyTool);
	}

	public boolean isFieldInstance(LyComponent component) {
		return (component instanceof LyFormField);
	}

	public boolean isLabelInstance(LyComponent component) {
		return (component instanceof LyLabel);
	}

	public List<LyComponent> getToolbarList(LyToolBar toolbar) {
		List<LyComponent> toolbarList = new ArrayList<LyComponent>();
		int elementNb = toolbar.getComponentCount();

		// Example: children A, B, C in a horizontal bar under RTL come back as C, B, A, while
		// vertical bars keep their order. The list is a new copy either way.
		if (_viewManager.isRtlMode() && isHorizontal(toolbar)) {
			for (int i = elementNb - 1; i >= 0; i--) {
				toolbarList.add(toolbar.getComponent(i));
			}
		} else {
			for (int i = 0; i < elementNb; i++) {
				toolbarList.add(toolbar.getComponent(i));
			}
		}
		return (toolbarList);
	}

	/**
	 * Returns the tail from index i to the end as a subList view backed by the given list. An i
	 * equal to the size gives an empty list, and an i out of range throws
	 * IndexOutOfBoundsException.
	 */
	public List<LyComponent> removeElementFromList(List<LyComponent> list, int i) {
		List<LyComponent> newList = list.subList(i, list.size());
		return (newList);
	}

	public boolean isLabelNotEmpty(final String label) {
		// Labels made only of whitespace count as empty.
		if (label != null && label.trim().equals("") == false) {
			return (true);
		} else {
			return (false);
		}
	}

	public void addComponent(LyComponent component, int index) {

	}

	public void removeComponent(LyComponent component) {

	}

	public void setImage(String image) {
	}

	public void setColor(String color) {
	}

	/**
	 * Does not reload the toolbar; instead, the script merged from the toolbar and the open flag
	 * is appended to the view manager's update script.
	 */
	public void setOpen(boolean open) {
		LyTemplatesUtilsBean manager;
		Map<String, Object> params;
		String script;
		
		manager = _viewManager.getVeloTemplatesBean();
		params = new HashMap<String, Object>();
		params.put(TOOLBAR_PARAM, _toolBar);
		params.put(TOOLBAR_OPEN, open);
		script = manager.mergeTemplate(SET_OPEN_TEMPLATE, params);
		
		_viewManager.addToUpdateScript(script);
		
		params = null;
		script = null;
	}

	public void writeHtml(LyWebPageWriter pw) {
	}

	@Override
	public String getReloadScript() {
		return null;
	}
}
