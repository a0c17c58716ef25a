package leon.view.web.struts;

import java.awt.Color;
import java.awt.Paint;
import java.util.Date;

import leon.misc.LyColors;
import leon.misc.LyEnvironment;
import leon.view.LyChart;
import leon.view.LyChartConverter;
import leon.view.LyColumn;
import leon.view.LyViewManager;
import leon.view.common.LyCommonFreeChartConverter;
import leon.view.getinterface.LyGetChartConverterInterface;
import leon.view.graphic.LyGraphicalChart;
import leon.view.setinterface.LySetBoundsInterface;
import leon.view.web.LyWebPageWriter;

/**
 * Leon struts chart view.
 * This class produces the HTML code for a chart: a PNG image together with
 * its image map.
 */

public class LyStrutsFreeChart extends LyStrutsPanel implements
        LyGraphicalChart, LyGetChartConverterInterface,
        LySetBoundsInterface
{

    /**
     * Version id.
     */

    public static final String __VERSION = "$Id: LyStrutsFreeChart.java 23300 2009-12-17 13:56:41Z jdoe $";

    /**
     * The chart.
     */

    protected LyChart _chart;

    /**
     * The graphic chart widget.
     */

    protected LyCommonFreeChartConverter _chartConv;

    /**
     * Desired width for this chart.
     */

    protected int _width;

    /**
     * Desired height for this chart.
     */

    protected int _height;

    /**
     * Creates a new <code>LyStrutsFreeChart</code> with default properties.
     * 
     * @param chart
     *            the chart to be managed
     */

    public LyStrutsFreeChart(LyChart chart)
    {
        super(chart);

        _chart = chart;
        LyEnvironment environment = chart.getEnvironment();

        // Set width and height

        _width = environment.getIntResource("LY_CHART_WIDTH");

        // Only a negative resource falls back to the converter default; zero is kept and used as
        // the chart width.
        if (_width < 0) _width = LyCommonFreeChartConverter.DEFAULT_CHART_WIDTH;

        _height = environment.getIntResource("LY_CHART_HEIGHT");

        if (_height < 0) _height = LyCommonFreeChartConverter.DEFAULT_CHART_HEIGHT;

        // initialize() must run before setContent(), which dereferences the converter created
        // there.
        initialize();

        setContent();
    }


    /**
     * Initialize the widget.
     */

    public void initialize()
    {
        _chartConv = new LyCommonFreeChartConverter(_chart);
    }


    /**
     * Fill the chart with columns current content.
     */

    public void setContent()
    {
        // The returned chart is discarded here; writeHtml asks the converter for it again each
        // time.
        _chartConv.getFreeChart();
    }


    /**
     * Set the dimension for this view.
     * 
     * @param width
     *            new width for this component
     * @param height
     *            new height for this component
     */

    public void setDimension(int width, int height)
    {
        // setSize ignores values that are zero or negative, so those leave the current width or
        // height in place.
        setSize(width, height);
    }


    /**
     * Returns the chart converter of this view.
     * 
     * @return the chart converter of this view
     */

    public LyChartConverter getChartConverter()
    {
        return _chartConv;
    }


    /**
     * Returns this chart desired dimension.
     * 
     * @return dimension (a 2 integers array : {width, height})
     */

    public int[] getComponentDimension()
    {
        // This is the size requested for the image, as last set by the constructor or setSize.
        return new int[]{_width, _height};
    }


    /**
     * Write content specific to the chart.
     * 
     * @param pw
     *            the html page writer
     */

    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
        updateRefreshInfo(pw);
        
        String chartId = _chart.getId();
        String ms = "";
        String fc = _chart.getRootController();

        String bgColor = "";
        Paint paint = _chartConv.getFreeChart().getBackgroundPaint();

        // Only a plain Color background is copied onto the table cell. Any other Paint leaves
        // bgColor empty, so no bgColor attribute is written.
        if (paint instanceof Color) {
            Color color = (Color)paint;
            int red = color.getRed();
            int green = color.getGreen();
            int blue = color.getBlue();

            String hexString = LyColors.getHexString(red, green, blue);
            bgColor = new StringBuilder(" bgColor='#").append(hexString).append("'").toString();
        }
        
        pw.addBeginScript(
                "<script type='text/javascript'>var selectionContext='true'</script>", false);
        
        pw.setFormId(fc);
        
        // Charts whose id ends with "_chart" get a time stamp in their file name

        if (chartId != null && chartId.endsWith("_chart"))
            ms = new StringBuilder("_").append(new Date().getTime()).toString();

        // Specific temp dir
        LyViewManager mgr = getViewManager();
        String tempDir = mgr.getTemporaryDir();
        String tempLoc = mgr.getTemporaryLocation();
        // fName is the path the image is saved to and fLoc is the location the browser loads it
        // from; both end in the same base name. For id "sales_chart" the base name is
        // "chart_sales_chart_" plus the current milliseconds. Any other id gives the same file
        // name on every write.
        String fName = new StringBuilder(String.valueOf(tempDir)).append("/chart_").append(chartId).append(ms).toString();
        String fLoc = new StringBuilder(String.valueOf(tempLoc)).append("/chart_").append(chartId).append(ms).toString();

        StringBuffer imageMap = new StringBuffer(); 
        // The image map must be filled before it is appended below, ahead of the table. When
        // tempDir is null nothing is saved and the buffer stays empty.
        saveChartFile(tempDir, fName, imageMap);

        pw.append(imageMap.toString());
        pw.append("<center>\n");
        pw.append("<table width='100%' height='100%' cellpadding='0' cellspacing='0'>\n");
        pw.append("<tr width='100%' height='100%' valign='middle'  align='center'>\n");
        pw.append(new StringBuilder("<td").append(bgColor).append(">\n").toString());
        // The img tag always names the map "chart_imagemap", and it appends ".png" to the location
        // just as saveChartFile does to the file name.
        pw.append(getHtmlLink(fLoc));
        pw.append("</td>\n");
        pw.append("</tr>\n</table>\n");
        pw.append("</center>\n");

        System.gc();
        
        pw.endComponent(this);
    }


    /**
     * Save chart file.
     * 
     * @param dir
     *            directory
     * @param fileName
     *            file name
     * @param buffer
     *            buffer receiving the image map
     */

    public void saveChartFile(String dir, String fileName, StringBuffer buffer)
    {
        if ((dir != null) && (fileName != null))
        {
            // The extension added here must match the one getHtmlLink adds, or the img tag points
            // at a missing file.
            fileName = new StringBuilder(fileName).append(".png").toString();
            // The size is pushed on every save, so any setSize call made since construction
            // applies to the next image.
            _chartConv.setDimension(_width, _height);
            // the converter writes the file of this name in the directory: the name without its directory
            _chartConv.saveImg(dir, new java.io.File(fileName).getName(), buffer, true);
        }
    }


    /**
     * Returns this chart HTML link.
     * 
     * @param fileName
     *            the image path, without extension
     * @return this chart image tag
     */

    public String getHtmlLink(String fileName)
    {
        String result = new StringBuilder("<img src='").append(fileName).append(".png' border='0' usemap='#chart_imagemap'/>\n").toString();
        
        return result;
    }

    /**
     * Free internal resources.
     */

    @Override
    public void free()
    {
        // After this call writeHtml, setContent and saveChartFile must not run again, since all of
        // them dereference these fields.
        _chart = null;
        _chartConv = null;
    }


    /**
     * Add a column to the chart.
     * 
     * @param column
     *            the column to be added
     * @param index
     *            the index of the added column in chart
     */

    public void addColumn(LyColumn column, int index)
    {
        // Column changes only schedule a refresh. The image is regenerated by the next writeHtml.
        refresh();
    }


    /**
     * Remove a column to the chart.
     * 
     * @param column
     *            the column to be removed
     */

    public void removeColumn(LyColumn column)
    {
        refresh();
    }


    /**
     * Set the location for this view.
     * 
     * @param x
     *            new x position for this component
     * @param y
     *            new y position for this component
     */

    public void setLocation(int x, int y)
    {
    }


    /**
     * Set the dimension for this view.
     * 
     * @param width
     *            new width for this component
     * @param height
     *            new height for this component
     */

    public void setSize(int width, int height)
    {
        // A non-positive width or height is ignored rather than stored.
        if (width > 0) _width = width;

        if (height > 0) _height = height;
    }
}
