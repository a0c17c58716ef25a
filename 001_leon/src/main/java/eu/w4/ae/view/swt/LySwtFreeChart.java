/*
 * Displays an LyChart as a chart canvas and prints it. setContent creates the canvas on the stored
 * parent with a preferred size taken from environment resources. It hands the canvas the chart
 * built by LyCommonFreeChartConverter, which getChartConverter then exposes. print runs the OS
 * print dialog and a one-page job. Within that job, printEnd draws the header, the footer and the
 * canvas image. The image is scaled to fit between the margins and centred with a border.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyFreeChartCanvas;

import java.text.DateFormat;
import java.util.Date;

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

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * LyFreeChart SWT implementation <br>
 * 
 * This class is based on LyFreeChartCanvas
 */

public class LySwtFreeChart extends LySwtPanel implements LyGraphicalChart, LyPrintInterface,
															LyGetChartConverterInterface {
	// Version
	public static final String __VERSION = "$Id: LySwtFreeChart.java 36232 2012-07-09 14:24:34Z devuser $";

	// Members
	protected LyChart _chart;
	protected LyFreeChartCanvas _freeChartCanvas;
	protected LyCommonFreeChartConverter _chartConv;
	protected Composite _parent;

	// Constructor
	public LySwtFreeChart(LyChart chart, Composite parent) {
		super(chart, parent);
		// _parent must be set before setContent, because the canvas is created on this field
		// rather than on the method parameter.
		_parent = parent;
		_chart = chart;
		setContent(parent);
	}

	// //////////////////////////////////////////////////////////////
	// //
	// Implementation
	// //
	// //////////////////////////////////////////////////////////////

	/**
	 * Set content.
	 */
	public void setContent(Composite parent) {
		LyEnvironment environment = _chart.getEnvironment();

		// NO_BACKGROUND and NO_REDRAW_RESIZE leave painting of the whole area to the canvas, with
		// no background fill or full redraw on resize.
		int style = SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE;
		int width = environment.getIntResource("LY_CHART_WIDTH");	
		int height = environment.getIntResource("LY_CHART_HEIGHT");
		
		// A negative size resource falls back to the converter's default chart width or height.
		if(width < 0)
			width = LyCommonFreeChartConverter.DEFAULT_CHART_WIDTH;
		
		if(height < 0)
			height = LyCommonFreeChartConverter.DEFAULT_CHART_HEIGHT;
		
		_freeChartCanvas = new LyFreeChartCanvas(_parent, style);
		_freeChartCanvas.setPreferredSize(width,height);

		_chartConv = new LyCommonFreeChartConverter(_chart);
		_freeChartCanvas.setChart(_chartConv.getFreeChart());
	}

	/**
	 * Add a column.
	 */
	public void addColumn(LyColumn column, int pos) {}

	/**
	 * Remove a column.
	 */
	public void removeColumn(LyColumn column) {}

	/**
	 * Print content.
	 * 
	 * Notes: SWT uses printer from OS.
	 */
	public void print(LyPrintListenerInterface listener) {

		PrintDialog printDialog = new PrintDialog(_freeChartCanvas.getShell());
		// open returns null when the user cancels, and then nothing is printed.
		PrinterData printerData = printDialog.open();
		
		if(printerData == null) { 
			// Falls out here if user cancels the print dialog
			return;
		}

		Printer printer = new Printer(printerData);
		
		// If the job cannot start, the printer is disposed and no page is produced.
		if(!printer.startJob("BF AppEngine chart printing")) {
				printer.dispose();
				return;
		}
		// printEnd draws inside one startPage/endPage pair, and the printer is disposed after the
		// job ends.
		printer.startPage();

		printEnd( printer, _chart, listener );
		
		printer.endPage(); 
		printer.endJob();
		printer.dispose();

	}

	public void printEnd(Printer printer, LyChart canvas, LyPrintListenerInterface listener) {

		LyEnvironment environment = _chart.getEnvironment();

		GC gc = new GC(printer);
		Rectangle bounds = printer.getClientArea();
		// jd is the printable area in printer pixels, shared by the header, footer and image
		// calculations.
		Point jd = new Point(bounds.width, bounds.height);

		String title = null;
		String logo =  null;
		String client_logo = "LY_COMPANY_LOGO";
		
        int lm = LySwtPrintManager.getMargin( printer , LySwtPrintManager.LEFT_MARGIN );
        int rm = LySwtPrintManager.getMargin( printer , LySwtPrintManager.RIGHT_MARGIN);
        
        // date
        String date =  DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, environment.getLocale()).format( new Date()  );

        LyComponent parent = _chart.getParent();

        // The title is the first non-empty of the left, centre and right title-bar labels,
        // translated; it and the logo stay null unless the parent is an LyArea with a title bar.
        if ( parent instanceof LyArea ) {
            LyTitleBar titleBar = ((LyArea)parent).getTitleBar();
            if (titleBar!=null){
               title = titleBar.getLeftLabel();
               if ( (title==null) || (title.length()<=0)) {title = titleBar.getCenterLabel();}
               if ( (title==null) || (title.length()<=0)) {title = titleBar.getRightLabel();}
               title = environment.translate(title);
               logo = titleBar.getImage();
            }
         }
        
        // The listener is notified of page 1 before anything is drawn.
        if(listener!=null) listener.print(1);

        // hh and fh are the heights used by the header and footer, which are removed from the
        // space left for the chart.
        int hh = LySwtPrintManager.printHeader(printer, gc, jd, logo, title, client_logo, environment );
        int fh = LySwtPrintManager.printFooter(printer, gc, jd, date, null,"1", environment );

  		Image image = _freeChartCanvas.getImage();
  		ImageData imageData = image.getImageData();
  		int height = imageData.height;
  		int width = imageData.width;

  		// The chart box is the page height minus header and footer and the page width minus both
  		// margins.
  		float jd_height = (jd.y - hh - fh);
  		float jd_width = (jd.x - lm - rm);
  		float ratio = 1;
  		 
		if ((height == 0) || (width ==0)) {
			ratio = 1;
		}
		else {
			// The smaller positive scale factor wins, so the image fits in both directions.
			// Example: box 4000x5000 and image 800x600 give factors 5 and about 8.33, so the ratio
			// is 5 and the image prints at 4000x3000. A zero-sized image keeps ratio 1.
			if ( ((jd_height/height) > (jd_width/width) ) && ((jd_width/width)>0) ) {
				ratio = jd_width/width;
			}
			else if ( (((jd_width/width) > (jd_height/height)) && ((jd_height/height)>0)) ) {
				ratio = jd_height/height;
			}
		}

		// The scaled sizes are truncated toward zero.
		int height_new  = new Float(height*ratio).intValue();
		int width_new  = new Float(width*ratio).intValue();

		float top_initial = hh;
		float left_initial = lm;
		
		// The image is centred in the box: with hh 200, box height 5000 and scaled height 3000,
		// top = 200 + 1000 = 1200.
		int top_new = (int)(top_initial + ((jd_height - height_new)/2));
		int left_new = (int)(left_initial + ((jd_width - width_new)/2));
		
		// draw image on print
  		gc.drawImage(image, 0, 0, width, height, left_new, top_new, width_new, height_new);

  		// draw border around image
	    gc.drawRectangle(left_new, top_new, width_new, height_new);

	    // The GC is created here for the printer and is released once the image and border are
	    // drawn.
	    gc.dispose();
	}

	/**
	 * Free resources of this chart.
	 */

	public void free() {
		_chart = null;
		// Disposing the canvas removes the widget returned by getWidget.
		if (_freeChartCanvas != null) {_freeChartCanvas.dispose(); }
		_chartConv = null;
	}

	// //////////////////////////////////////////////////////////////
	// //
	// Getter
	// //
	// //////////////////////////////////////////////////////////////

	public Widget getWidget() {
		return _freeChartCanvas;
	}

	public LyChartConverter getChartConverter() {
		return _chartConv;
	}

	/**
	 * Returns the canvas's current on-screen size, not the preferred size set in setContent.
	 */
	public int[] getComponentDimension() {
		Point size = _freeChartCanvas.getSize();
		return new int[] { size.x, size.y };
	}
	
	@Override
	public Point getMinimumSize() {
		return _freeChartCanvas.getMinimumSize();
	}
}
