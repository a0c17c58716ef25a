/*
 * Builds a JFreeChart from a LyChart on the first getFreeChart call and keeps it until reset.
 * buildFreeChart clears the inherited buffers and fills them through createChartableData: in
 * _data, row 2j holds the X values of serie j and row 2j+1 its Y values, beside _seriesLabel and
 * the ordered X labels in _points. It then picks a pie, scatter or category dataset and chart from
 * the graph type, and sets grids, labels and serie paints. saveImg renders the chart as a PNG file
 * and can append its HTML image map.
 */
package leon.view.common;

import java.awt.Paint;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyChart;
import leon.view.LyChartBase;
import leon.view.LyChartConverter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Converts a LyChart into a JFreeChart: bars, stacked bars, stacked areas and plots over the X
 * labels, pies over the X labels (one serie) or the series, scatter plots over the X values. The
 * chart can be saved as a PNG image with its HTML image map.
 */
public class LyCommonFreeChartConverter extends LyChartConverter {

	public static final String __VERSION = "$Id$";

	/**
	 * Static and not final: a changed value only affects converters created afterwards, through
	 * the field initializers below.
	 */
	public static int DEFAULT_CHART_WIDTH = DEFAULT_WIDTH;
	public static int DEFAULT_CHART_HEIGHT = DEFAULT_HEIGHT;

	/** Name of the HTML image map written by saveImg */
	public static final String IMAGE_MAP_NAME = "chart_imagemap";

	protected JFreeChart _freeChart;
	/**
	 * Entry i is the paint of serie i; null leaves the JFreeChart defaults.
	 */
	protected Paint[] _paints;
	protected int _width = DEFAULT_CHART_WIDTH;
	protected int _height = DEFAULT_CHART_HEIGHT;

	public LyCommonFreeChartConverter() {
		super();
	}

	public LyCommonFreeChartConverter(LyChart chart) {
		super(chart);
	}

	/**
	 * Forgets the chart built, so that the next getFreeChart reads the LyChart again.
	 */
	public void reset() {
		// Clears the cached chart and the buffers that createChartableData fills; _points becomes
		// null until the data is read again.
		_freeChart = null;
		_data = new Vector<Vector<Object>>();
		_points = null;
		_seriesLabel = new Vector<String>();
		_gridX = new Vector<Long>();
		_gridY = new Vector<Long>();
	}

	/**
	 * @return the JFreeChart of the LyChart, built on first call
	 */
	public JFreeChart getFreeChart() {
		// Built only once; setDimension does not clear the cache, because width and height are
		// used only when saving.
		if (_freeChart == null) {
			_freeChart = buildFreeChart();
		}
		return _freeChart;
	}

	public void setDimension(int width, int height) {
		_width = width;
		_height = height;
	}

	/**
	 * Permits to invert the chart (columns become X values)
	 */
	public LyChart invertChart(LyChart chart) {
		return super.invertChart(chart);
	}

	public Paint[] getPaints() {
		return _paints;
	}

	/**
	 * Sets the paints of the series.
	 */
	public void setPaints(Paint[] paints) {
		_paints = paints;
		// A chart that is already built is repainted at once; otherwise buildFreeChart applies the
		// paints when it builds the chart.
		if (_freeChart != null) {
			applyPaints(_freeChart);
		}
	}

	/**
	 * Writes the chart as a PNG image in path/label, and its HTML image map (named
	 * chart_imagemap) in usemap.
	 * @param portrait false to swap width and height
	 */
	public void saveImg(String path, String label, StringBuffer usemap, boolean portrait) {
		// Without portrait the two sizes swap: _width 600 and _height 400 give an image 400 wide
		// and 600 high.
		int width = portrait ? _width : _height;
		int height = portrait ? _height : _width;
		ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
		try {
			// The rendering info collects the chart entities that the image map is built from.
			ChartUtilities.saveChartAsPNG(new File(path, label), getFreeChart(), width, height, info);
		} catch (IOException e) {
			LyEnvironment environment = _chart.getEnvironment();
			if (environment != null) {
				environment.writeException(e);
			} else {
				e.printStackTrace();
			}
			// When the file cannot be written, the error is reported and nothing is appended to
			// usemap.
			return;
		}
		if (usemap != null) {
			usemap.append(ChartUtilities.getImageMap(IMAGE_MAP_NAME, info));
		}
	}

	public String getMultiLineBegin() {
		return "";
	}

	public String getMultiLineEnd() {
		return "";
	}

	public String getMultiLineSep() {
		return "\n";
	}

	protected String translate(String label) {
		LyEnvironment environment = _chart.getEnvironment();
		// A null label, or a chart without environment, is returned untranslated.
		return (label == null || environment == null) ? label : environment.translate(label);
	}

	protected JFreeChart buildFreeChart() {
		// reset comes first, so data from an earlier build is not read twice.
		reset();
		Vector<String> xSerie = new Vector<String>();
		Vector<String> ySerie = new Vector<String>();
		createChartableData(xSerie, ySerie, false);

		String title = translate(_chart.getTitle());
		String xTitle = translate(_chart.getXTitle());
		String yTitle = translate(_chart.getYTitle());
		boolean legend = _chart.isShowLegend();
		boolean tips = _chart.isShowTips();
		boolean d3 = _chart.isD3Effect();
		LyChartBase.GraphType type = _chart.getGraphType();
		JFreeChart chart;

		// PIE and SCATTER_PLOT have their own datasets; every other type uses a category dataset.
		// BAR, PLOT and STACK_AREA get their own chart, and any other type becomes stacked bars.
		// Stacked areas ignore the 3D flag.
		if (type == LyChartBase.GraphType.PIE) {
			DefaultPieDataset dataset = buildPieDataset(xSerie);
			chart = d3 ? ChartFactory.createPieChart3D(title, dataset, legend, tips, false)
					: ChartFactory.createPieChart(title, dataset, legend, tips, false);
		} else if (type == LyChartBase.GraphType.SCATTER_PLOT) {
			chart = ChartFactory.createScatterPlot(title, xTitle, yTitle, buildXYDataset(), PlotOrientation.VERTICAL,
					legend, tips, false);
			XYPlot plot = chart.getXYPlot();
			plot.setDomainGridlinesVisible(_chart.isXGrid());
			plot.setRangeGridlinesVisible(_chart.isYGrid());
		} else {
			DefaultCategoryDataset dataset = buildCategoryDataset(xSerie);
			if (type == LyChartBase.GraphType.BAR) {
				chart = d3 ? ChartFactory.createBarChart3D(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, legend, tips, false)
						: ChartFactory.createBarChart(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, legend, tips, false);
			} else if (type == LyChartBase.GraphType.PLOT) {
				chart = d3 ? ChartFactory.createLineChart3D(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, legend, tips, false)
						: ChartFactory.createLineChart(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, legend, tips, false);
			} else if (type == LyChartBase.GraphType.STACK_AREA) {
				chart = ChartFactory.createStackedAreaChart(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, legend, tips, false);
			} else {
				chart = d3 ? ChartFactory.createStackedBarChart3D(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, legend, tips, false)
						: ChartFactory.createStackedBarChart(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, legend, tips, false);
			}
			CategoryPlot plot = chart.getCategoryPlot();
			plot.setDomainGridlinesVisible(_chart.isXGrid());
			plot.setRangeGridlinesVisible(_chart.isYGrid());
			// Category labels may wrap onto two lines and are turned upright when vertical X
			// labels are asked for.
			plot.getDomainAxis().setMaximumCategoryLabelLines(2);
			if (_chart.isXVerticalLabels()) {
				plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_90);
			}
		}
		// Paints are applied after the plot is built, because they go to its renderer.
		applyPaints(chart);
		return chart;
	}

	protected void applyPaints(JFreeChart chart) {
		if (_paints == null) {
			return;
		}
		for (int i = 0; i < _paints.length; i++) {
			// Paint i goes to serie i of the renderer; a pie plot is neither a category nor an XY
			// plot, so pies keep their default colors.
			if (chart.getPlot() instanceof CategoryPlot) {
				chart.getCategoryPlot().getRenderer().setSeriesPaint(i, _paints[i]);
			} else if (chart.getPlot() instanceof XYPlot) {
				chart.getXYPlot().getRenderer().setSeriesPaint(i, _paints[i]);
			}
		}
	}

	/**
	 * @return the label of the i-th X value of the j-th serie
	 */
	protected String getXLabel(int j, int i, Vector<String> xSerie) {
		String x = (String) _data.elementAt(2 * j).elementAt(i);
		int index;
		// For text X values the stored X is the index of a label in _points, e.g. "2" with _points
		// Jan, Feb, Mar gives "Mar". For other types the column's raw value is looked up in
		// xSerie, in date form for date X values. If no index is found, the stored X itself is the
		// label.
		if (_chart.getXType() == LyChartBase.Type.CHARTTEXT) {
			index = x == null ? -1 : Integer.parseInt(x);
		} else {
			String raw = _chart.getColumn(j).getChartValue(i).getXValue();
			index = xSerie.indexOf(_chart.getXType() == LyChartBase.Type.CHARTDATE ? makeDate(raw, _chart.getXDateType()) : raw);
		}
		return (index >= 0 && _points != null && index < _points.length) ? _points[index] : x;
	}

	protected static Double getNumber(Object value) {
		if (value == null) {
			return null;
		}
		try {
			// Any value is read through its text: "12.5" gives 12.5, and "n/a" gives null.
			return Double.valueOf(value.toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected String getSerieLabel(int j) {
		String label = _seriesLabel.elementAt(j);
		// A serie without a label is named by its rank from 1, so serie 0 is "1".
		return label == null ? String.valueOf(j + 1) : translate(label);
	}

	protected DefaultCategoryDataset buildCategoryDataset(Vector<String> xSerie) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		int nSeries = _data.size() / 2;
		// the X labels come in the order of the X values
		if (_points != null) {
			// All X labels are first added with null values in _points order, which fixes the
			// category order. The real values then replace them, because addValue overwrites an
			// existing serie and label pair.
			for (int j = 0; j < nSeries; j++) {
				for (int i = 0; i < _points.length; i++) {
					dataset.addValue(null, getSerieLabel(j), _points[i]);
				}
			}
		}
		for (int j = 0; j < nSeries; j++) {
			Vector<Object> yRow = _data.elementAt(2 * j + 1);
			for (int i = 0; i < yRow.size(); i++) {
				dataset.addValue(getNumber(yRow.elementAt(i)), getSerieLabel(j), getXLabel(j, i, xSerie));
			}
		}
		return dataset;
	}

	/**
	 * One serie: a part per X label; several series: a part per serie (sum of its values).
	 */
	protected DefaultPieDataset buildPieDataset(Vector<String> xSerie) {
		DefaultPieDataset dataset = new DefaultPieDataset();
		int nSeries = _data.size() / 2;
		for (int j = 0; j < nSeries; j++) {
			Vector<Object> yRow = _data.elementAt(2 * j + 1);
			double sum = 0;
			for (int i = 0; i < yRow.size(); i++) {
				Double y = getNumber(yRow.elementAt(i));
				// With one serie, each X label is a slice and a non-numeric Y becomes a null
				// slice. With several series, each serie is a slice holding the sum of its numeric
				// values: 3, "x" and 4 give 7.
				if (nSeries == 1) {
					dataset.setValue(getXLabel(j, i, xSerie), y);
				} else if (y != null) {
					sum += y.doubleValue();
				}
			}
			if (nSeries > 1) {
				dataset.setValue(getSerieLabel(j), sum);
			}
		}
		return dataset;
	}

	protected XYSeriesCollection buildXYDataset() {
		XYSeriesCollection dataset = new XYSeriesCollection();
		int nSeries = _data.size() / 2;
		for (int j = 0; j < nSeries; j++) {
			Vector<Object> xRow = _data.elementAt(2 * j);
			Vector<Object> yRow = _data.elementAt(2 * j + 1);
			// The points are kept in data order (no auto-sort), and repeated X values are allowed.
			XYSeries serie = new XYSeries(getSerieLabel(j), false, true);
			// Stops at the shorter row. A point whose X is not numeric is skipped, and a
			// non-numeric Y is added as null.
			for (int i = 0; i < xRow.size() && i < yRow.size(); i++) {
				Double x = getNumber(xRow.elementAt(i));
				if (x != null) {
					serie.add(x, getNumber(yRow.elementAt(i)));
				}
			}
			dataset.addSeries(serie);
		}
		return dataset;
	}
}
