package leon.control.builder;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import leon.control.LyController;
import leon.control.LyReportingController;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyReporting;

/**
 * Builds an area holding a single reporting component below the usual title bar.
 */
public class LyReportingBuilder extends LyAreaBuilder {

	private LyReportingController _parent;
	private LyArea _area;
	private LyReporting _report;
	/**
	 * LyReportingBuilder constructor
	 */
	public LyReportingBuilder(LyController parent) {
	    super(parent);
	    // This typed copy gives access to reporting-specific getters; any other controller type
	    // fails here with ClassCastException.
	    _parent = (LyReportingController) parent;
	}

	/**
	 * @see leon.control.builder.LyAreaBuilder#build()
	 */
	public LyComponent build() {
	    _area = new LyArea();
		// Generic attributes
	    _area.setId(_parent.getId());
	    _area.setController(_parent.getId());
	    _area.setTitleBar(buildTitleBar());
		// the reporting component 
	    _area.addPanel(getReport());
		
		// Completes the component
	    _component = _area;

	    // Updates the titlebar
	    updateTitleBar();
		return _area;
	}
	
	/**
	 * Returns the reporting component 
	 * @return the reporting component
	 */
	public LyReporting getReport() {
		
		// Each call creates a new reporting component and replaces the one kept in _report.
		_report = new LyReporting();
		// Sets the host of the reporting server
		_report.setBfReportHost(_parent.getBfreportHost());
		// Sets the report name
		_report.setReportName(_parent.getReportName());
		_report.setReportDir(_parent.getReportDir());
		// Loads the report parameters
		Hashtable<String, String> reportParams = new Hashtable<String, String>();
		HashMap<String, Object[]> reportParameter = _parent.getReportParameters();
		Iterator<String> iterParamName = reportParameter.keySet().iterator();
		while (iterParamName.hasNext()) {
			String paramName = iterParamName.next();
			Object[] values = reportParameter.get(paramName);

			for(int index = 0; index < values.length; index++) {
				Object value = values[index];
				// Each value gets its own key, name plus "_" plus index. For example, "n" with
				// values {5, 7} gives n_0="5" and n_1="7". An empty array adds nothing, and a null
				// value throws NullPointerException.
				reportParams.put(paramName + "_" + index, value.toString());
			}
		}
		_report.setDatas(reportParams);
		
		return _report;
	}
	@Override
	public LyComponent getComponent() {
		// Returns null until build() has run.
		return _area;
	}
}
