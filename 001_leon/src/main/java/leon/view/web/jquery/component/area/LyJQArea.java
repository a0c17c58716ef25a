/*
 * Renders a LyArea as jQuery markup and queues JavaScript that changes an area already on the
 * page. A full render merges the area template with the model area, and getters expose its panels,
 * border panels, toolbars and title bar. The compass getters read _layoutInfoList, which stays
 * empty until computePanelsPosition runs, so before that call they return null. Border panel
 * changes and visibility do not re-render; they append scripts to the view manager's update
 * script, aimed at cells whose ids are a fixed prefix followed by getId(). Adding a panel only
 * marks it for reload.
 */
package leon.view.web.jquery.component.area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.view.LyArea;
import leon.view.LyPanel;
import leon.view.LyToolBar;
import leon.view.graphic.LyGraphicalArea;
import leon.view.setinterface.LySetBorderPanelInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQContainer;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.titleBar.LyJQTitleBar;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQArea extends LyJQContainer implements LyGraphicalArea, LySetVisibleInterface, LySetBorderPanelInterface {

	/**
	 * Splits layout info into one token per panel, by panel index.
	 */
	public static final String LAYOUT_INFO_SEP = " ";

    protected LyArea _area;
    /**
     * Token i names the compass slot of panel i; filled only by computePanelsPosition.
     */
    protected List<String> _layoutInfoList = new ArrayList<String>();

    protected static String PANEL_PARAM = "panel";
	protected static String PANEL_TEMPLATE = "panel/lyPanelTemplate.vm";

	protected static String ADD_BORDER_PANEL_TEMPLATE = "ajax/area/addBorderPanelTemplate.vm";
	protected static String REMOVE_BORDER_PANEL_TEMPLATE = "ajax/area/removeBorderPanelTemplate.vm";

	protected static String REMOVE_PANEL_TEMPLATE = "ajax/area/removePanelTemplate.vm";
	protected static String CONTENT_PARAM = "panelDiv";

	protected static String PANEL_TD_PARAM = "panelTd";

	protected static String TR_TO_DISPLAY_PARAM = "trToDisplay";
	protected static String TDS_DISPLAY_PARAM = "tdsToDisplay";

	protected static String TD_TO_CLEAR = "tdToClear";
	protected static String TR_TO_HIDE = "trToHide";
	protected static String TDS_TO_HIDE = "tdsToHide";

	/**
	 * Each prefix is joined with getId() to address a row or cell of the rendered area grid; the
	 * bottom-west cell prefix is written inline where it is used.
	 */
	protected static String CENTER_EAST = "centerEast_";
	protected static String TOP_CENTER = "topCenter_";
	protected static String NORTH_BORDER = "northBorder_";

	protected static String CENTER_WEST = "centerWest_";
	protected static String TOP_WEST = "topWest_";

	protected static String TOP_EAST = "topEast_";
	protected static String BOTTOM_EAST = "bottomEast_";

	protected static String BOTTOM_CENTER = "bottomCenter_";
	protected static String SOUTH_BORDER = "southBorder_";

	public LyJQArea(LyArea area) {
    	super(area);
    	this._area = area;
    }

	/**
	 * Builds a new list on each call, ordered by the area's panel index from 0 to getPanelCount()
	 * - 1, so changing it does not change the area.
	 */
	public List<LyPanel> getPanels() {
		List<LyPanel> panels = new ArrayList<LyPanel>();
		for (int panelIndex = 0; panelIndex < _area.getPanelCount(); panelIndex++) {
			LyPanel panel = _area.getPanel(panelIndex);
			panels.add(panel);
		}
		return panels;
	}

	/**
	 * Computes panels position from layoutInfo.
	 */
	public void computePanelsPosition() {
		String layoutInfo = _area.getLayoutInfo();
		// For example "N C S" gives ["N", "C", "S"], so panel 0 is north, 1 center and 2 south; a
		// double space yields an empty token that still takes an index, so in "N  C" the center is
		// panel 2.
		String[] layoutPanes = layoutInfo.split(LAYOUT_INFO_SEP);

		// Cleared first so a second call replaces the previous tokens instead of appending to
		// them.
		_layoutInfoList.clear();
		for (int index = 0; index < layoutPanes.length; index++) {
			_layoutInfoList.add(index, layoutPanes[index]);
		}
	}

	/**
	 * Return column number of the area grid.
	 * @return column number
	 */
	public int getColumnNumber() {
		// The area's positions are recomputed before reading the grid size, and element 0 of that
		// array is taken as the column count.
		_area.computePanelsPositions();
		return _area.getGridSize()[0];
	}

	/**
	 * Return the North Panel of a Area.
	 * If there is no panel return null.
	 * @return the  North Panel of a Area
	 */
	public LyPanel getNorthPanel() {
		// indexOf finds the first "N" token; the size check covers layout strings with more tokens
		// than panels, e.g. "C N" with one panel gives index 1, which is not below 1, so null is
		// returned.
		int northPanelIndex = _layoutInfoList.indexOf("N");
		List<LyPanel> panels = getPanels();
		if (northPanelIndex != -1 && northPanelIndex < panels.size()) {
			return panels.get(northPanelIndex);
		}

		return null;
	}

	/**
	 * Return the East Panel of a Area
	 * If there is no panel return null.
	 * @return the East Panel of a Area
	 */
	public LyPanel getEastPanel() {
		int eastPanelIndex = _layoutInfoList.indexOf("E");
		List<LyPanel> panels = getPanels();

		if (eastPanelIndex != -1 && eastPanelIndex < panels.size()) {
			return panels.get(eastPanelIndex);
		}

		return null;
	}

	/**
	 * Return the Center Panel of a Area.
	 * If there is no panel return null.
	 * @return the Center Panel of a Area
	 */
	public LyPanel getCenterPanel() {
		int centerPanelIndex = _layoutInfoList.indexOf("C");
		List<LyPanel> panels = getPanels();

		if (centerPanelIndex != -1 && centerPanelIndex < panels.size()) {
			return panels.get(centerPanelIndex);
		}

		return null;
	}

	/**
	 * Return the West Panel of a Area.
	 * If there is no panel return null.
	 * @return the West Panel of a Area
	 */
	public LyPanel getWestPanel() {
		int westPanelIndex = _layoutInfoList.indexOf("W");
		List<LyPanel> panels = getPanels();

		if (westPanelIndex != -1 && westPanelIndex < panels.size()) {
			return panels.get(westPanelIndex);
		}

		return null;
	}

	/**
	 * Return the South Panel of a Area.
	 * If there is no panel return null.
	 * @return the South Panel of a Area
	 */
	public LyPanel getSouthPanel() {
		int southPanelIndex = _layoutInfoList.indexOf("S");
		List<LyPanel> panels = getPanels();

		if (southPanelIndex != -1 && southPanelIndex < panels.size()) {
			return panels.get(southPanelIndex);
		}

		return null;
	}


	/**
	 * Return the Panel of a Area.
	 * If there is no panel return null.
	 * If the argument is null or empty, returns the last panel added.
	 * If the panel don't exist, return null.
	 * @param panelName id of the panel
	 * @return the matching Panel of a Area
	 */
	public LyPanel getPanel(String panelName) {
		List<LyPanel> panels = getPanels();
		if (!panels.isEmpty()) {
			// A null or empty name returns the panel with the highest index; otherwise the first
			// panel whose id equals the name is returned.
			if (panelName == null || panelName.equals("")) {
				return panels.get(panels.size() - 1);
			}
			for (LyPanel panel : panels) {
				if (panel.getId().equals(panelName)) {
					return panel;
				}
			}
		}

		return null;
	}

	public LyJQTitleBar getTitleBar() {
		// Null when the area has no title bar; otherwise the title bar's internal view, cast to
		// the jQuery title bar class.
		if (_area.getTitleBar() != null) {
			return ((LyJQTitleBar)_area.getTitleBar().getInternalView());
		}
		return null;
	}

	public LyPanel getNorthBorderPanel() {
		return _area.getBorderPanel(LyArea.NORTH);
	}

	public LyPanel getSouthBorderPanel() {
		return _area.getBorderPanel(LyArea.SOUTH);
	}

	public LyPanel getEastBorderPanel() {
		return _area.getBorderPanel(LyArea.EAST);
	}

	public LyPanel getWestBorderPanel() {
		return _area.getBorderPanel(LyArea.WEST);
	}

	public LyToolBar getBottomLeftToolbar() {
		return _area.getBottomLeftToolBar();
	}

	public LyToolBar getBottomRightToolbar() {
		return _area.getBottomRightToolBar();
	}

	@Override
	public String getReloadScript() {
		return null;
	}

	public void writeHtml(LyWebPageWriter pw) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole area, panels included, is produced by this one template from the model area
		// under the key "lyArea", and the markup is appended to the writer.
		params.put("lyArea", this._area);
		String result = templateManager.mergeTemplate("area/lyAreaTemplate.vm", params);

		pw.append(result);
	}

	@Override
	public void addPanel(LyPanel panel, int loc) {	
		// The location is not used here; the panel is only queued for reload, so its markup is
		// produced later by the view manager.
		_viewManager.addToReloadComponents(panel);
	}

	@Override
	public void removePanel(LyPanel panel) {	
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The container id comes from the panel's parent view, which is cast to LyJQArea, so the
		// parent must be rendered by this class; the removed panel itself is not passed to the
		// template.
		params.put("panelsContainerId", "panelsContainer_content_" + ((LyJQArea)panel.getParent().getInternalView()).getId());
		_viewManager.addToUpdateScript(templateManager.mergeTemplate(REMOVE_PANEL_TEMPLATE, params));
		params = null;		
	}
	
	public void setLayoutInfo(String layoutInfo) {
	}

	@Override
	public void setOpen(boolean booleanValue) {
		
	}

	@Override
	public void setRedirect(String redirectUrl) {
		
	}

	@Override
	public void setRefresh(int refreshTime) {
	}

	/** {@inheritDoc} */
	public void setBorderPanel(LyPanel panel, short position) {
		// A non-null panel with a position other than -1 is rendered and shown; a null panel hides
		// its slot; a non-null panel with -1 does nothing.
		if (panel != null && position != -1) {
			LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

			Map<String, Object> params = new HashMap<String, Object>();

			params.put(PANEL_PARAM, panel);

			String panelDiv = templateManager.mergeTemplate(PANEL_TEMPLATE, params);

			// The rendered panel markup is escaped for JavaScript so the add template can hold it
			// as script content.
			panelDiv = TemplateUtils.getFormattedJs(panelDiv);

			params = new HashMap<String, Object>();
			params.put(CONTENT_PARAM, panelDiv);

			String panelTdParam = null;
			String trToDisplay = null;
			// Cells to unhide: the panel's own cell plus a corner cell for each adjoining border
			// panel already present, e.g. north with a west border panel gives [topCenter_id,
			// topWest_id] and row northBorder_id.
			List<String> tdsToDisplay = new ArrayList<String>();

			// positions: 0 = north, 1 = south, 2 = east, 3 = west
			if (position == 0) {
				panelTdParam = TOP_CENTER + this.getId();
				trToDisplay = NORTH_BORDER + this.getId();

				tdsToDisplay.add(panelTdParam);

				if (this.getWestBorderPanel() != null) {
					tdsToDisplay.add(TOP_WEST + this.getId());
				}
				if (this.getEastBorderPanel() != null) {
					tdsToDisplay.add(TOP_EAST + this.getId());
				}
			} else if (position == 3) {
				// West and east sit in the middle row, so no row id is set and trToDisplay stays
				// null.
				panelTdParam = CENTER_WEST + this.getId();

				tdsToDisplay.add(panelTdParam);

				if (this.getNorthBorderPanel() != null) {
					tdsToDisplay.add(TOP_WEST + this.getId());
				}
				if (this.getSouthBorderPanel() != null) {
					tdsToDisplay.add("bottomWest_" + this.getId());
				}
			} else if (position == 2) {
				panelTdParam = CENTER_EAST + this.getId();

				tdsToDisplay.add(panelTdParam);

				if (this.getNorthBorderPanel() != null) {
					tdsToDisplay.add(TOP_EAST + this.getId());
				}
				if (this.getSouthBorderPanel() != null) {
					tdsToDisplay.add(BOTTOM_EAST + this.getId());
				}
			} else if (position == 1) {
				panelTdParam = BOTTOM_CENTER + this.getId();
				trToDisplay = SOUTH_BORDER + this.getId();

				tdsToDisplay.add(panelTdParam);

				if (this.getWestBorderPanel() != null) {
					tdsToDisplay.add("bottomWest_" + this.getId());
				}
				if (this.getEastBorderPanel() != null) {
					tdsToDisplay.add(BOTTOM_EAST + this.getId());
				}
			}

			// For positions outside 0 to 3 no branch matches, so the template gets a null cell id,
			// a null row id and an empty list.
			params.put(PANEL_TD_PARAM, panelTdParam);
			params.put(TR_TO_DISPLAY_PARAM, trToDisplay);
			params.put(TDS_DISPLAY_PARAM, tdsToDisplay);

			_viewManager.addToUpdateScript(templateManager.mergeTemplate(ADD_BORDER_PANEL_TEMPLATE, params));
			params = null;

		} else if (panel == null) {
			LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

			Map<String, Object> params = new HashMap<String, Object>();

			String trToHide = null;
			// Starts empty, so an unmatched position passes "" rather than null as the cell to
			// clear.
			String tdToClear = "";
			List<String> tdsToHide = new ArrayList<String>();

			if (position == 0) {
				// North and south removal hide only the center cell and the row; unlike the add
				// path, their corner cells are not listed.
				tdToClear = TOP_CENTER + this.getId();
				trToHide = NORTH_BORDER + this.getId();

				tdsToHide.add(tdToClear);
			} else if (position == 3) {
				tdToClear = CENTER_WEST + this.getId();

				tdsToHide.add(tdToClear);

				// West and east removal also hide the corner cells shared with north and south
				// border panels that are present.
				if (this.getNorthBorderPanel() != null) {
					tdsToHide.add(TOP_WEST + this.getId());
				}
				if (this.getSouthBorderPanel() != null) {
					tdsToHide.add("bottomWest_" + this.getId());
				}
			} else if (position == 2) {
				tdToClear = CENTER_EAST + this.getId();

				tdsToHide.add(tdToClear);

				if (this.getNorthBorderPanel() != null) {
					tdsToHide.add(TOP_EAST + this.getId());
				}
				if (this.getSouthBorderPanel() != null) {
					tdsToHide.add(BOTTOM_EAST + this.getId());
				}
			} else if (position == 1) {
				tdToClear = BOTTOM_CENTER + this.getId();
				trToHide = SOUTH_BORDER + this.getId();

				tdsToHide.add(tdToClear);
			}

			params.put(TD_TO_CLEAR, tdToClear);
			params.put(TR_TO_HIDE, trToHide);
			params.put(TDS_TO_HIDE, tdsToHide);

			_viewManager.addToUpdateScript(templateManager.mergeTemplate(REMOVE_BORDER_PANEL_TEMPLATE, params));
			params = null;
		}
	}

    public boolean hasSpecificBackgroundImage(){
    	// True only when both this area and its parent resolve a background image URL and the two
    	// differ; a root area or a missing URL gives false.
    	String bgImage = _area.getEnvironment().getImageUrl("LY_AREA_BACKGROUND_IMAGE");
    	LyArea parentArea = _area.getParentArea();
    	String parentBgImage = (parentArea == null) ? null : parentArea.getEnvironment().getImageUrl("LY_AREA_BACKGROUND_IMAGE");
    	if (bgImage != null && parentBgImage != null && !bgImage.equals(parentBgImage)){
    		return true;
    	}
    	return false;
    }

	/**
	 * @see leon.view.setinterface.LySetVisibleInterface#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		// The show or hide call is queued on the update script under this view's id instead of
		// being written into the page markup.
		String areaId = this.getId();
		if (visible) {
			_viewManager.addToUpdateScript("jQuery('#" + areaId + "').show();");
		} else {
			_viewManager.addToUpdateScript("jQuery('#" + areaId + "').hide();");
		}
	}
}
