/*
 * Abstract Swing panel base for chart views: it passes the chart model to the panel constructor
 * and ignores column additions and removals.
 */
package leon.view.win.swing;

import leon.view.LyChart;
import leon.view.LyColumn;
import leon.view.graphic.LyGraphicalChart;

public abstract class LySwingChart extends LySwingPanel implements LyGraphicalChart {
	public static final String __VERSION = "$Id: LySwingChart.java 28422 2010-11-03 12:03:38Z asmith $";
	protected LyChart _chart;

	protected LySwingChart(LyChart chart) {
		super(chart);
	}

	public void addColumn(LyColumn column, int pos) {

	}

	public void removeColumn(LyColumn column) {

	}
}
