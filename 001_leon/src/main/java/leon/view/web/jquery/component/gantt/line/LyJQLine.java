/*
 * Renders one gantt line in the jQuery web view by turning each property change into a javascript
 * fragment. Most setters merge a template with the line id, often the parent gantt id and the new
 * value, then queue the result with addToUpdateScript. Adding or removing a child instead calls
 * refresh, which queues the whole parent gantt for reload. getParentGantt climbs through nested
 * lines to the gantt, and getLimitDate gathers the earliest or latest date of child intervals and
 * sublines, which the X position methods turn into gantt coordinates.
 */
package leon.view.web.jquery.component.gantt.line;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.graphic.LyGraphicalLine;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.component.gantt.LyJQGantt;
import leon.view.web.jquery.component.gantt.interval.LyJQInterval;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQLine extends LyJQInternalView implements LyGraphicalLine {
	protected LyLine _line;

	public LyJQLine(LyLine line) {
		super(line);
		_line = line;
	}

	public int computeHeight() {
		// Default height, kept when no size is found for the "LY_NODE" image.
		int lineHeight = 22;

		int imageSize[] = getImageSize("LY_NODE");
		// The second entry of the image size is taken as the height.
		if (imageSize != null && imageSize.length > 0)
			lineHeight = imageSize[1];

		return lineHeight;
	}

	public LyGantt getParentGantt() {
		LyComponent parent = _line.getParent();

		// Nested lines delegate to their parent line's view until a LyGantt is reached; the parent
		// line's internal view must be a LyJQLine or the cast fails, and any other kind of parent
		// yields null.
		if (parent instanceof LyLine) {
			final LyLine line = (LyLine) parent;
			final LyJQLine webLine = (LyJQLine) line.getInternalView();

			return webLine.getParentGantt();
		} else {
			if (parent instanceof LyGantt) {
				return (LyGantt) parent;
			}
		}
		return null;
	}

	public List<LyLine> getLines() {
		List<LyLine> lines = new ArrayList<LyLine>();
		// Only direct children are scanned, so lines nested deeper and non-line children such as
		// intervals are not returned.
		for (int i = 0; i < _line.getComponentCount(); i++) {
			LyComponent currentComp = _line.getComponent(i);
			// We don't show the hidden line in the gantt
			if (currentComp instanceof LyLine && !((LyLine) currentComp).isHidden())
				lines.add((LyLine) currentComp);
		}

		return lines;
	}

	/**
	 * Step 1 : Get the line html id Step 2 : Get the template of the javascript to
	 * update the label of the line
	 */
	public void setLabel(String label) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("label", label);

		params.put("lineId", getId());
		// The parent gantt must be found here, because its internal view is dereferenced without a
		// null check; the same holds in setSelected and setOpen.
		params.put("ganttId", ((LyJQGantt) getParentGantt().getInternalView()).getId());
		_viewManager.addToUpdateScript(templateManager.mergeTemplate("ajax/gantt/line/setLineLabel.vm", params));
		params = null;
	}

	public void setImage(String image) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lineId", getId());
		params.put("imageUrl", getImageUrl(image));
		_viewManager.addToUpdateScript(templateManager.mergeTemplate("ajax/gantt/line/setLineImage.vm", params));
		params = null;
	}

	@Override
	public void setTooltip(String tooltip) {
		// Not implemented
	}

	/**
	 * Template rendering the whole planning of a gantt, used by setOpen to send fresh rows
	 * together with the new open state.
	 */
	protected static String GANTT_PLANNING_TEMPLATE = "gantt/lyGanttPlanningTemplate.vm";

	public void setSelected(boolean selected) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lineId", getId());
		params.put("selected", selected);
		params.put("ganttId", ((LyJQGantt) getParentGantt().getInternalView()).getId());
		_viewManager.addToUpdateScript(templateManager.mergeTemplate("ajax/gantt/line/setLineSelected.vm", params));
		params = null;
	}

	public void setOpen(boolean open) {
		LyGantt gantt = getParentGantt();
		Map<String, Object> params;
		params = new HashMap<String, Object>();
		params.put("lyPlanning", gantt);
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		// The full planning is rendered again because opening or closing a line changes which rows
		// the gantt shows; the HTML is then formatted to be embedded in the javascript.
		String planningHtml = templateManager.mergeTemplate(GANTT_PLANNING_TEMPLATE, params);
		planningHtml = TemplateUtils.getFormattedJs(planningHtml);

		params = new HashMap<String, Object>();
		params.put("lineId", getId());
		params.put("open", open);
		params.put("planningHtml", planningHtml);
		params.put("ganttId", ((LyJQGantt) getParentGantt().getInternalView()).getId());
		_viewManager.addToUpdateScript(templateManager.mergeTemplate("ajax/gantt/line/setLineOpen.vm", params));
		params = null;
	}

	public String getFmkId() {

		// Doubles every backslash of the line id, so an id a\b becomes a\\b.
		return LyString.replace(_line.getId(), "\\", "\\\\");
	}

	public void setHidden(boolean hidden) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lineId", getId());
		params.put("hidden", hidden);
		_viewManager.addToUpdateScript(templateManager.mergeTemplate("ajax/gantt/line/setLineHidden.vm", params));
		params = null;

	}

	@Override
	public void setFont(String font) {

	}

	@Override
	public void setColor(String color) {

	}

	@Override
	public void setSuperLineColor(String superLineColor) {

	}

	@Override
	public void setSuperLineLabel(String superLineLabel) {

	}

	@Override
	public void setSuperLineHidden(boolean superLineHidden) {

	}

	public void addComponent(LyComponent components, int pos) {
		// Any child change reloads the whole parent gantt rather than patching the line in place.
		refresh();
	}

	public void removeComponent(LyComponent components) {
		refresh();
	}

	public void writeHtml(LyWebPageWriter pw) {

	}

	/**
	 * True as soon as one direct child is a line, hidden or not.
	 */
	protected boolean isSuperLine() {
		int n = _line.getComponentCount();

		for (int i = 0; i < n; i++) {
			LyComponent component = _line.getComponent(i);
			if (component instanceof LyLine)
				return true;
		}

		return false;
	}

	public String getReloadScript() {
		return null;
	}

	/**
	 * With max true the latest date is returned, otherwise the earliest; child lines recurse and
	 * intervals give their begin date, or for max their end date falling back to the begin date.
	 * Example: intervals beginning on day 3 and day 1, ending on day 5 and with no end, give day 1
	 * for false and day 5 for true. Returns null when no child yields a date.
	 */
	public Date getLimitDate(boolean max) {
		Date date = null;
		Date dateTmp = null;

		int n = _line.getComponentCount();

		for (int i = 0; i < n; i++) {
			LyComponent component = _line.getComponent(i);
			// Reset so a child that is neither a line nor an interval adds nothing.
			dateTmp = null;
			if (component instanceof LyLine) {
				LyLine line = (LyLine) component;
				LyJQLine jqLine = (LyJQLine) line.getInternalView();
				dateTmp = jqLine.getLimitDate(max);
			} else {
				if (component instanceof LyInterval) {
					LyInterval interval = (LyInterval) component;
					LyJQInterval jqInterval = (LyJQInterval) interval.getInternalView();
					if (max) {
						dateTmp = jqInterval.getEndDate();
						if (dateTmp == null)
							dateTmp = jqInterval.getBeginDate();
					} else {
						dateTmp = jqInterval.getBeginDate();
					}
				}
			}

			if (dateTmp != null) {
				// The first date found seeds the result; later equal dates do not replace it.
				if (date == null) {
					date = dateTmp;
				} else {
					if (max && dateTmp.after(date)) {
						date = dateTmp;
					}
					if (!max && dateTmp.before(date)) {
						date = dateTmp;
					}
				}
			}
		}
		return date;
	}

	@Override
	public void refresh() {
		// Queues the parent gantt so it is rendered again as a whole.
		_viewManager.addToReloadComponents(getParentGantt());
	}

	@Override
	public void free() {
	}

	/**
	 * Returns the x position of the beginning of the line, computed by the parent
	 * gantt from the earliest date of the line.
	 * 
	 * @return the beginning x position, or 0 if the line has no date
	 */
	public float getXStartPosition() {
		final Date limitDate = getLimitDate(false);
		if (limitDate == null)
			return 0;

		final Calendar beginCalendar = Calendar.getInstance();
		// The calendar uses the default time zone and locale before the gantt view converts it to
		// an x position.
		beginCalendar.setTime(limitDate);

		return ((LyJQGantt) getParentGantt().getInternalView()).getXPositionOfGivenDate(beginCalendar);
	}

	/**
	 * Returns the x position of the end of the line, computed by the parent gantt
	 * from the latest date of the line.
	 * 
	 * @return the end x position, or 0 if the line has no date
	 */
	public float getXEndPosition() {
		final Date limitDate = getLimitDate(true);
		if (limitDate == null)
			return 0;

		final Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(limitDate);
		return ((LyJQGantt) getParentGantt().getInternalView()).getXPositionOfGivenDate(endCalendar);
	}
}
