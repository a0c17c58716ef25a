/*
 * An SWT canvas that shows a JFreeChart by rendering it into an AWT image, copying the pixels into
 * an SWT Image and caching that image as a buffer. The buffer is rebuilt on paint when
 * _refreshBuffer is set (by setChart or chartChanged) or when the canvas size differs from the
 * buffer size. While the user resizes, _redraw is false, so paints only blit the old buffer. A
 * resize timer then sets _redraw back to true and schedules a redraw on the UI thread, so the
 * costly re-render happens once resizing settles. Disposal unhooks the chart listener and frees
 * the buffer.
 */
package eu.w4.ae.view.swt.widgets;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.PixelGrabber;

import leon.misc.LyTimer;
import leon.misc.LyTimerClientInterface;
import leon.view.common.LyCommonFreeChartConverter;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;

public class LyFreeChartCanvas extends Canvas implements ChartChangeListener {
  public static final String __VERSION = "$Id: LyFreeChartCanvas.java 36232 2012-07-09 14:24:34Z jdoe $";
  private JFreeChart _chart;
  /**
   * Set whenever the chart content changes and cleared after the buffer is re-rendered.
   */
  private boolean _refreshBuffer;
  /**
   * Owned by the canvas: it is disposed on each rebuild and when the widget is disposed.
   */
  private Image _chartBuffer;
  private int _chartBufferHeight;
  private int _chartBufferWidth;
  /**
   * Filled in by every render, so it describes the most recent image drawn.
   */
  private ChartRenderingInfo _info;
  private int _preferredWidth = LyCommonFreeChartConverter.DEFAULT_CHART_WIDTH;
  private int _preferredHeight = LyCommonFreeChartConverter.DEFAULT_CHART_HEIGHT;

  public LyFreeChartCanvas(Composite parent, int style) {
    super(parent, style);
    _info = new ChartRenderingInfo();
    _refreshBuffer = true;
    _redraw = true;
    _LyFreeChartCanvasPaintListener paintListener = new _LyFreeChartCanvasPaintListener();
    addPaintListener(paintListener);
    addDisposeListener(paintListener);
    addControlListener(new _LyFreeChartCanvasControlListener());
  }

  public Point getMinimumSize() {
    return new Point(100, 100);
  }

  public JFreeChart getChart() {
    return _chart;
  }

  /**
   * The canvas stops listening to the previous chart so that its changes no longer trigger redraws
   * here.
   */
  public void setChart(JFreeChart chart) {
    if (_chart != null) {
      _chart.removeChangeListener(this);
    }
    _chart = chart;
    _chart.addChangeListener(this);
    _refreshBuffer = true;
    redraw();
  }

  public ChartRenderingInfo getChartRenderingInfo() {
    return _info;
  }

  public void chartChanged(ChartChangeEvent event) {
    _refreshBuffer = true;
    redraw();
  }

  public void setPreferredSize(int width, int height) {
    _preferredWidth = width;
    _preferredHeight = height;
  }

  /**
   * Hints are ignored; the size is whatever setPreferredSize last set.
   */
  public Point computeSize(int wHint, int hHint, boolean changed) {
    return new Point(_preferredWidth, _preferredHeight);
  }

  /**
   * This is null before the first paint, and the image becomes invalid once the canvas rebuilds or
   * disposes its buffer.
   */
  public Image getImage() {
    return _chartBuffer;
  }

  public Image getImage(Device device, int width, int height) {
    // Rendering here also refreshes _info; flush frees the AWT image's resources after its pixels
    // have been copied.
    java.awt.Image image = _chart.createBufferedImage(width, height, _info);
    Image swtImage = getImage(device, image);

    image.flush();

    return swtImage;
  }

  protected Image getImage(Device device, java.awt.Image awtImage) {
    int width = awtImage.getWidth(null);
    int height = awtImage.getHeight(null);
    // Passing true forces the grabbed pixels into the default RGB model as one int per pixel,
    // which the palette masks below rely on.
    PixelGrabber grabber = new PixelGrabber(awtImage, 0, 0, width, height, true);

    try {
      if (!grabber.grabPixels()) {
        System.out.println("Error");

        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    DirectColorModel cm = (DirectColorModel) ColorModel.getRGBdefault();
    int[] pixels = (int[]) grabber.getPixels();
    PaletteData palette = new PaletteData(cm.getRedMask(), cm.getGreenMask(), cm.getBlueMask());
    // Depth and channel masks come from the default RGB model, so the grabbed ints can be stored
    // in the SWT ImageData unchanged.
    ImageData data = new ImageData(width, height, cm.getPixelSize(), palette);
    data.setPixels(0, 0, width * height, pixels, 0);

    Image swtImage = new Image(device, data);

    return swtImage;
  }

  class _LyFreeChartCanvasPaintListener implements PaintListener, DisposeListener {
    public void paintControl(PaintEvent e) {
      GC gc = e.gc;

      // During a resize the stale buffer is painted through an offscreen image filled with the
      // background, so areas the smaller old buffer does not cover are cleared, not left with old
      // pixels.
      if (!_redraw && _chartBuffer != null) {
        /* while resizing, draw the existing buffer through an offscreen image */
        Rectangle r = getBounds();
        Image offscreen = new Image(getDisplay(), r.width, r.height);
        GC off_g = new GC(offscreen);

        off_g.setBackground(gc.getBackground());
        off_g.fillRectangle(0, 0, r.width, r.height);
        off_g.drawImage(_chartBuffer, 0, 0);
        gc.drawImage(offscreen, 0, 0);

        off_g.dispose();
        offscreen.dispose();

        return;
      }

      Point size = getSize();

      // A rebuild is needed when the chart changed, no buffer exists yet, or either dimension
      // differs from the cached size.
      if (_refreshBuffer || _chartBuffer == null || _chartBufferWidth != size.x || _chartBufferHeight != size.y) {
        _chartBufferWidth = size.x;
        _chartBufferHeight = size.y;

        if (_chartBuffer != null) {
          _chartBuffer.dispose();
        }

        _chartBuffer = getImage(getDisplay(), _chartBufferWidth, _chartBufferHeight);
        _refreshBuffer = false;
      }

      gc.drawImage(_chartBuffer, 0, 0);
    }

    public void widgetDisposed(DisposeEvent e) {
      if (_chart != null) {
        _chart.removeChangeListener(LyFreeChartCanvas.this);
      }
      if (_chartBuffer != null) {
        _chartBuffer.dispose();
      }
    }
  }

  /**
   * False from the first resize event until the resize timer ends, and read by the paint listener.
   */
  boolean _redraw;

  /* re-draw only at the end of a series of resize operations */
  class _LyFreeChartCanvasControlListener extends ControlAdapter {
    LyTimer _timer;

    public void controlResized(ControlEvent e) {
      _redraw = false;
      if (_timer == null) {
        // The timer is created once, with 400 as its delay argument. Later resize events restart
        // it, so it ends only after the resize events stop.
        _timer = new LyTimer(new _LyFreeChartCanvasTimer(), 400, "Canvas timer");
        _timer.start();
      } else {
        _timer.restart();
      }
    }
  }

  class _LyFreeChartCanvasTimer implements LyTimerClientInterface {
    public void endTimer(LyTimer timer) {
      _redraw = true;

      Display display = Display.getDefault();

      // The redraw is handed to the UI thread through asyncExec, and it is skipped if the canvas
      // was disposed in the meantime.
      display.asyncExec(new Runnable() {
        public void run() {
          if (!isDisposed()) {
            redraw();
          }
        }
      });
    }
  }
}
