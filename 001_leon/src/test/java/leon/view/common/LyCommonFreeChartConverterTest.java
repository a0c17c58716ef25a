/*
 * Builds a two-column chart from XML and checks what LyCommonFreeChartConverter makes of it in
 * JFreeChart. A bar chart gives a category dataset with one series per COLUMN. A pie sums each
 * series into one slice. The bar test also renders a PNG into a temporary folder and checks the
 * image map text it produces.
 */
package leon.view.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import leon.misc.LyEnvironment;
import leon.view.LyChart;
import leon.view.LyViewParser;

import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LyCommonFreeChartConverterTest {

  private static LyChart chart(String graphType) {
    // north holds 1 and 3, south 2 and 4, at the x values a and b; every expected number below
    // comes from these.
    String xml = "<CHART id='c' graphType='" + graphType + "' xType='CHARTTEXT' yType='CHARTNUMBER'>"
        + "<COLUMN label='north'><CHART_VALUE xValue='a' yValue='1'/><CHART_VALUE xValue='b' yValue='3'/></COLUMN>"
        + "<COLUMN label='south'><CHART_VALUE xValue='a' yValue='2'/><CHART_VALUE xValue='b' yValue='4'/></COLUMN>"
        + "</CHART>";
    LyEnvironment environment = new LyEnvironment("test", null, false);
    return (LyChart) new LyViewParser(environment, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getRootElement();
  }

  @Test
  void aBarChartHasASerieByColumnOverTheXLabels(@TempDir Path dir) {
    LyCommonFreeChartConverter converter = new LyCommonFreeChartConverter(chart("BAR"));
    JFreeChart freeChart = converter.getFreeChart();

    CategoryDataset dataset = freeChart.getCategoryPlot().getDataset();
    assertEquals(2, dataset.getRowCount());
    // Row keys are the column labels and column keys the x values, so the value of south at b is
    // 4.
    assertEquals(4.0, dataset.getValue("south", "b").doubleValue());

    StringBuffer map = new StringBuffer();
    converter.setDimension(200, 100);
    // The size is set before saveImg, which writes chart.png into dir and fills map with text
    // containing chart_imagemap.
    converter.saveImg(dir.toString(), "chart.png", map, true);
    assertTrue(new File(dir.toFile(), "chart.png").length() > 0);
    assertTrue(map.toString().contains("chart_imagemap"));
  }

  @Test
  void aPieOfSeveralSeriesHasAPartBySerie() {
    PieDataset dataset = ((org.jfree.chart.plot.PiePlot) new LyCommonFreeChartConverter(chart("PIE")).getFreeChart().getPlot()).getDataset();

    // north sums to 1 + 3 = 4, and south to 2 + 4 = 6.
    assertEquals(4.0, dataset.getValue("north").doubleValue());
    assertEquals(6.0, dataset.getValue("south").doubleValue());
  }
}
