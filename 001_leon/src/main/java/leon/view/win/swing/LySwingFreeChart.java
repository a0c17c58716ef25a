/*
 * Shows an LyChart as a JFreeChart ChartPanel and prints it. The constructor builds an
 * LyCommonFreeChartConverter for the chart and wraps its JFreeChart in a panel sized from the
 * LY_CHART_WIDTH and LY_CHART_HEIGHT resources or the converter defaults; getComponent builds a
 * fresh panel on each call. print gets a landscape print job from the view manager and hands it to
 * printEnd, which draws a header, a footer and a scaled off-screen image of the chart, then ends
 * the job. The column methods do nothing.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.PageAttributes;
import java.awt.Paint;
import java.awt.PrintJob;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyChart;
import leon.view.LyChartConverter;
import leon.view.LyColumn;
import leon.view.LyComponent;
import leon.view.LyTitleBar;
import leon.view.common.LyCommonFreeChartConverter;
import leon.view.getinterface.LyGetChartConverterInterface;
import leon.view.getinterface.LyPrintInterface;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.graphic.LyGraphicalChart;
import leon.view.print.LyPrintManager;
import leon.view.setinterface.LyFreeInterface;

import org.jfree.chart.ChartPanel;

public class LySwingFreeChart extends LySwingPanel
                          	  implements LySwingComponent,LyGraphicalChart,
                             	           LyPrintInterface,LyGetChartConverterInterface,
			 						               ImageObserver
{ public static final String __VERSION = "$Id: LySwingFreeChart.java 28422 2010-11-03 12:03:38Z devuser $";

protected LyChart _chart;

protected JComponent _component;

protected LyCommonFreeChartConverter _chartConv;

public LySwingFreeChart(LyChart chart)
{ super (chart);
  LyEnvironment environment = chart.getEnvironment();
  int width  = environment.getIntResource("LY_CHART_WIDTH");
  int height = environment.getIntResource("LY_CHART_HEIGHT");
  // A negative resource value is replaced by the converter default; zero is kept as given.
  if (width < 0)
  { width = LyCommonFreeChartConverter.DEFAULT_CHART_WIDTH; }
  if (height < 0)
  { height = LyCommonFreeChartConverter.DEFAULT_CHART_HEIGHT; }

  _chart = chart;
  _component = null;
  _chartConv = new LyCommonFreeChartConverter(_chart);

  // Build the Chart component.
  _component = new ChartPanel(_chartConv.getFreeChart());
  _component.setPreferredSize(new Dimension(width, height));
}

public void print(LyPrintListenerInterface listener)
{ PrintJob job = null;
  LyEnvironment environment = _chart.getEnvironment();
  // Get a real print job.
  LySwingViewManager viewManager = (LySwingViewManager)environment.getViewManager();
  PageAttributes pageAttributes = new PageAttributes();
  pageAttributes.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
  job = viewManager.getPrintJob(null,_chart.getId(),pageAttributes);

  // Without a print job nothing is drawn and the listener is not called.
  if (job == null)
  { return; }
  // printEnd disposes the page graphics, and the job is ended only after that.
  printEnd(job,_chart,listener);
  job.end();
}
/**
 * Prints the chart on the given print job: a header, a footer and the
 * chart image scaled to fit in the page.
 *
 * <b>Pre</b> The component must not be null.
 */
public void printEnd(PrintJob job, LyChart canvas, LyPrintListenerInterface listener)
  { LyEnvironment environment = canvas.getEnvironment();
    Graphics g = job.getGraphics();
    Dimension jd = job.getPageDimension();
    String title = null;
    String logo = null;
    String client_logo = "LY_COMPANY_LOGO";
    // Print date shown in the footer
    String date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, environment.getLocale()).format(new Date());
    // The chart is rendered at the panel's current size, not its preferred size.
    Dimension dim = _component.getSize();
    int w = jd.width - LyPrintManager.LEFT_MARGIN - LyPrintManager.RIGHT_MARGIN;
    LyComponent parent = canvas.getParent();
    // The title is the first non-empty label of the enclosing area's title bar, taken left, then
    // centre, then right, and then translated; it stays null without a title bar.
    if (parent instanceof LyArea)
    { LyTitleBar titleBar = ((LyArea)parent).getTitleBar();
      if (titleBar != null)
      { title = titleBar.getLeftLabel();
        if ((title == null) || (title.length() <= 0))
        { title = titleBar.getCenterLabel(); }
        if ((title == null) || (title.length() <= 0))
        { title = titleBar.getRightLabel(); }
        title = environment.translate(title);
        logo = titleBar.getImage();
      }
    }

    if (listener != null)
    { listener.print(1); }

    // hh is later subtracted from the page height and used as the top offset; fh is only
    // subtracted.
    int hh = LySwingPrintManager.printHeader (_component, g, jd, logo, title, client_logo, environment);
    int fh = LySwingPrintManager.printFooter (_component, g, jd, date, null, "1", environment);

    Image image = _component.createImage(dim.width, dim.height );
    float height = new Integer(image.getHeight(this)).floatValue();
    float width = new Integer(image.getWidth(this)).floatValue();
    // Bounding box for the image: page height minus hh, fh and 30, and printable width minus 15.
    float heightMax = new Integer(jd.height - hh - fh - 30 ).floatValue();
    float widthMax = new Integer(w - 15).floatValue();
    float rate = (float)1;

    // Uses the smaller of the two ratios so the image fits both ways, which can also enlarge it;
    // e.g. an 800x600 image in a 500x700 box gives 0.625 against about 1.17, so rate 0.625 and
    // 500x375. rate stays 1 for a zero-sized image.
    if (	(height != 0) && (width != 0))
    {
    		if ((heightMax / height > widthMax / width) && (widthMax / width > 0))
    		{ rate = widthMax / width;}
    		else if (( widthMax / width >= heightMax / height) && (heightMax / height > 0))
    		{ rate = heightMax / height;}
    }

    int newHeight = new Float(height * rate).intValue();
    int newWidth  = new Float(width * rate).intValue();
    float topMin  = new Integer(hh).floatValue();
    float leftMin = new Integer(LyPrintManager.LEFT_MARGIN).floatValue();
    // Centres the image in the box; in the example the top is hh plus (700-375)/2, or hh+162, and
    // the left is LEFT_MARGIN plus 0.
    int topNew  = new Float(topMin + (heightMax - newHeight) / 2).intValue();
    int leftNew = new Float(leftMin + (widthMax - newWidth) /2).intValue();

    // The background is forced to white only for the printout and restored afterwards, so the
    // chart on screen keeps its colour.
    Paint oldColor = _chartConv.getFreeChart().getBackgroundPaint();
    _chartConv.getFreeChart().setBackgroundPaint(Color.white);
    Graphics2D imageGraphics = (Graphics2D)image.getGraphics();
    _chartConv.getFreeChart().draw(imageGraphics,
                                   new Rectangle2D.Double(0,0, dim.width, dim.height),
                                   null);
    imageGraphics.dispose();
    _chartConv.getFreeChart().setBackgroundPaint(oldColor);
    g.drawImage(image, leftNew, topNew, newWidth, newHeight, this);
    g.dispose();
  }

  public boolean imageUpdate(Image img,  int infoflags,  int x,  int y,  int width,  int height)
  {  return (true);  }

  /**
   * After this the converter is null, so getComponent and printEnd can no longer be used; the
   * panel is freed only if it implements LyFreeInterface.
   */
  public void free()
  { _chart = null;
    if ((_component != null) && (_component instanceof LyFreeInterface))
    { ((LyFreeInterface)_component).free(); }
    _chartConv = null;
  }

  public void addColumn(LyColumn column, int pos)
  { }

  public void removeColumn(LyColumn column)
  { }

  /**
   * Builds a new panel on each call; the old panel is first removed as a change listener of the
   * shared JFreeChart so it stops repainting on chart changes.
   */
  public Component getComponent()
  { // Build the Chart component
    LyEnvironment environment = getEnvironment();
    int width  = environment.getIntResource("LY_CHART_WIDTH");
    int height = environment.getIntResource("LY_CHART_HEIGHT");
    if (width < 0)
    { width = LyCommonFreeChartConverter.DEFAULT_CHART_WIDTH; }
    if (height < 0)
    { height = LyCommonFreeChartConverter.DEFAULT_CHART_HEIGHT; }
    if (_component instanceof ChartPanel)
    { _chartConv.getFreeChart().removeChangeListener((ChartPanel)_component); }
    _component = new ChartPanel(_chartConv.getFreeChart());
    _component.setPreferredSize(new Dimension(width, height));
    return (_component);
  }

  public LyChartConverter getChartConverter() 
  { return (_chartConv); }

  /**
   * Width and height of the current panel; both are zero until Swing has laid it out.
   */
  public int[] getComponentDimension() 
  { Dimension dim = _component.getSize();
    return (new int [] {dim.width, dim.height});
  }
}
