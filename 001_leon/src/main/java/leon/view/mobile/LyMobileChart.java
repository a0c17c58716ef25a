/*
 * Renders a chart model as a PNG file in the view manager's temporary directory and writes an XML
 * or JSON element that points at the file's URL. Each write calls init, which builds a new
 * converter, works out size and path and saves the image; free then drops the converter, so
 * getChartConverter returns null between writes. The constructor also runs init once.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.Date;

import leon.misc.LyEnvironment;
import leon.view.LyChart;
import leon.view.LyChartConverter;
import leon.view.LyColumn;
import leon.view.LyViewManager;
import leon.view.common.LyCommonFreeChartConverter;
import leon.view.getinterface.LyGetChartConverterInterface;
import leon.view.graphic.LyGraphicalChart;

/**
 * <p>
 * Chart View
 * </p>
 *
 *
 */

public class LyMobileChart extends LyMobileObject implements LyGraphicalChart,
LyGetChartConverterInterface
{
    protected LyChart _chart;

    protected LyCommonFreeChartConverter _chartConv;
    protected int _width;
    protected int _height;
    protected String _path;


    public LyMobileChart(LyChart chart)
    {
        super(chart);
        _chart=chart;
        init();
    }

    public void writeXml(PrintWriter pw)
    {
        init();
        pw.print("<CHART");
        pw.print(" image='"+_path+"'");
        pw.println("/>");
        free();
    }
    
    /**
     * Form Json format
     *
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
    	init();
    	pw.println("{\"CHART\": [");
    	pw.print("{\"image\": \""+_path+"\"}");
    	pw.println("]}");
    	free();
    }

    public void addColumn(LyColumn columns, int pos) {}

    public void removeColumn(LyColumn columns) {}


    public void init()
    {
        LyEnvironment environment=_chart.getEnvironment();
        String chartId=_chart.getId();
        String dateStamp ="";

        // Ids ending in _chart get a millisecond timestamp suffix, which gives every render its
        // own file, as in chart_sales_chart_<millis>.png; other ids reuse chart_<id>.png.
        if (chartId != null && chartId.endsWith("_chart"))
        {
            dateStamp = "_"+(new Date().getTime());
        }
        _width=environment.getIntResource ("LY_CHART_WIDTH");
        // A negative resource value falls back to the converter's default size; the same holds for
        // the height below.
        if (_width<0) _width=LyCommonFreeChartConverter.DEFAULT_CHART_WIDTH;

        _height=environment.getIntResource("LY_CHART_HEIGHT");
        if (_height<0) _height=LyCommonFreeChartConverter.DEFAULT_CHART_HEIGHT;

        _chartConv=new LyCommonFreeChartConverter(_chart);

        _chartConv.getFreeChart();
        LyViewManager viewManager=getViewManager();
        String tmpDir=viewManager.getTemporaryDir();
  
        getEnvironment().logFatal("TmpDir : "+tmpDir);
        
        String url=	((LyMobileViewManager) viewManager).getRealRootURL();
        
        getEnvironment().logFatal("RootUrl : "+url);
        String tmpLoc=viewManager.getTemporaryLocation();
        
        getEnvironment().logFatal("tmpLoc : "+tmpLoc);
        
        // File path and URL share one base name; saveChartFile adds .png to the file path, while
        // _path already carries it.
        String imageFile=tmpDir+"/chart_"+chartId+dateStamp;
        _path=url+tmpLoc+"/chart_"+chartId+dateStamp+".png";

        getEnvironment().logFatal("Path : "+_path);
        
        StringBuffer bufferImageMapName = new StringBuffer();
        
        saveChartFile(tmpDir,imageFile,bufferImageMapName);


    }

    public void free()
    {
        _chartConv=null;
    }


    public void saveChartFile(String tmpDir, String imageFile, StringBuffer bufferImageMapName)
    {
        // Nothing is saved when either name is null, but _path has still been set by init.
        if (tmpDir==null || imageFile==null) return;

        imageFile+=".png";

        _chartConv.setDimension(_width, _height);
        _chartConv.saveImg(tmpDir, imageFile, bufferImageMapName, true);
    }
	
    public LyChartConverter getChartConverter()
    {
        return _chartConv;
    }

    /**
     * Returns the size worked out by the latest init.
     */
    public int[] getComponentDimension()
    {
        return new int[] {_width,_height};
    }

}
