/*
 * Web view of a gauge that converts a value between the gauge's min and max into a truncated
 * integer percentage. The same formula feeds the default label, getPercent and setNValue, while
 * setLabel and setNValue queue javascript built from templates through addToUpdateScript.
 */
package leon.view.web.jquery.component.gauge;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyGauge;
import leon.view.graphic.LyGraphicalGauge;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQGauge extends LyJQInternalView implements LyGraphicalGauge {

	protected LyGauge _gauge; // the widget java side

	public LyJQGauge(LyGauge gauge) {
		super(gauge);
		_gauge = gauge;
	}

	public void writeHtml(LyWebPageWriter pw) {

	}

	public String getLabel() {
		int nMin = _gauge.getNMin();
		int nMax = _gauge.getNMax();
		int nValue = _gauge.getNValue();
		String label = _gauge.getLabel();
		// With min 0 and max 200, a value of 50 gives 0.25. If max equals min (the wait view's
		// gauge, -1 and -1), it gives 0.
		float percent = nMax == nMin ? 0 : (nValue - nMin) / ((float) (nMax - nMin));
		if (label == null || label.length() == 0) {
			// Default label is the percentage
			int prop = (int) (percent * 100);
			Integer propInteger = new Integer(prop);
			label = propInteger.toString();
			label += "%";
		}
		return label;
	}

	/**
	 * A value below min gives a negative percent and one above max gives more than 100; nothing
	 * clamps it.
	 */
	public Integer getPercent() {
		int nMin = _gauge.getNMin();
		int nMax = _gauge.getNMax();
		int nValue = _gauge.getNValue();
		float percent = nMax == nMin ? 0 : (nValue - nMin) / ((float) (nMax - nMin));
		int prop = (int) (percent * 100);
		Integer propInteger = new Integer(prop);
		return propInteger;
	}

	private static final String GAUGE_SET_LABEL = "gauge/actions/setLabel.vm";

	/**
	 * Sends the javascript updating the label of the gauge
	 */
	public void setLabel(String label) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole gauge object is handed to the template together with the new label.
		params.put("gauge", _gauge);
		params.put("label", label);
		String editableCell = templateManager.mergeTemplate(GAUGE_SET_LABEL, params);
		_viewManager.addToUpdateScript(editableCell);
	}

	private static final String GAUGE_SET_NVALUE = "gauge/actions/setNValue.vm";

	public void setNValue(int nValue) {

		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		int nMin = _gauge.getNMin();
		int nMax = _gauge.getNMax();
		// Uses the value passed in, not the one the gauge currently holds, with the gauge's own
		// min and max.
		float percent = nMax == nMin ? 0 : (nValue - nMin) / ((float) (nMax - nMin));
		// The template receives the value as a percentage
		int prop = (int) (percent * 100);
		Integer propInteger = new Integer(prop);
		params.put("gauge", _gauge);
		params.put("nValue", propInteger);
		String editableCell = templateManager.mergeTemplate(GAUGE_SET_NVALUE, params);
		_viewManager.addToUpdateScript(editableCell);
	}

	public String getReloadScript() {
		return null;
	}

	public boolean isGauge() {
		return true;
	}
}
