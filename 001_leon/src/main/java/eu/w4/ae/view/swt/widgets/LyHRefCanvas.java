/*
 * Draws a clickable hyperlink made of an optional image followed by an optional label, and sends
 * action events when it is clicked. The paint listener renders into an offscreen image and records
 * the bounds of the image and the label. The mouse-move listener tests the pointer against those
 * bounds to switch highlighting, which changes the cursor and triggers a redraw. A mouse press
 * while highlighted and sensitive builds an action event for the transmitter, which exists only
 * once getActionTransmitter has been called. Gray and offscreen images are released when the
 * widget is disposed.
 */
package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.util.Vector;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.setinterface.LySetLabelInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class LyHRefCanvas extends Canvas implements LyEventTransmitter, LySetLabelInterface {

    /**
     * Version control.
     */
    public static final String __VERSION = "$Id: LyHRefCanvas.java 36232 2012-07-09 14:24:34Z jdoe $";

    /**
     * These statics are public, mutable and shared by every instance; init copies X_GAP and Y_GAP,
     * so a later change affects only canvases initialised afterwards, while USE_GRAYED_IMAGE and
     * SEPARATE_HIGHLIGHT are read each time they are used.
     */
    public static int X_GAP = 5; // horizontal gap between label and image
    public static int Y_GAP = 0; //vertical gap between border and text
    public static boolean USE_GRAYED_IMAGE = true; // do we want to use grayed image in case of non sensitive ?
    public static boolean SEPARATE_HIGHLIGHT = false; // do we want a separate highlighting for label and image ?
    /**
     * Created on the default display when the class loads and shared by all instances, so no
     * instance disposes it.
     */
    public static Cursor LY_OVER_CURSOR = new Cursor(Display.getDefault(), SWT.CURSOR_HAND);

    protected Image _img;
    protected Image _grayImg;
    protected String _label;
    protected String _tooltip;
    protected Font _tooltipFont;
    protected Color _colorDefault, _colorDisable, _colorHighlight, _colorVisited;
    protected boolean _highlight_image;
    protected boolean _highlight_label;
    /**
     * Both bounds are filled in only while painting, so hit tests use the layout of the last paint
     * and fail before the first one.
     */
    protected Rectangle _bounds_image;
    protected Rectangle _bounds_label;
    protected boolean _visited = false;
    protected boolean _sensitive = true;
    protected Object _userData;
    protected Vector<?> _actionListeners ;
    protected LyActionTransmitter _actionTransmitter;
    protected boolean _idle;
    protected int _x_gap;
    protected int _y_gap;

    /**
     * This constructor registers no listeners and copies no gaps; only the full constructor calls
     * init.
     */
    public LyHRefCanvas(Composite parent) {
      super(parent, SWT.NONE);
    }

    public LyHRefCanvas(Composite parent,
                        String label,
                        Image img,
                        Font font,
                        boolean visited,
                        boolean sensitive,
                        Object userData) {
      this(parent);
      // init must run before setLabel and setImage, because their pack calls computeSize, which
      // reads the gaps that init copies.
      init();
      setFont(font);
      setLabel(label);
      setImage(img);
      setBackground(parent.getBackground());
      _visited = visited;
      _sensitive = sensitive;
      _userData = userData;
    }

    public Object getUserData() {
      return _userData;
    }

    public void setUserData(Object userData) {
      _userData = userData;
    }

    /**
     * Must run once per canvas: a second call would register every listener again, including a
     * second dispose listener.
     */
    protected void init() {
      _highlight_image = false;
      _highlight_label = false;
      addMouseListener(new _LyHRefCanvasMouseListener());
      addMouseMoveListener(new _LyHRefCanvasMouseMoveListener());
      addMouseTrackListener(new _LyHRefCanvasMouseTrackListener());
      addPaintListener(new _LyHRefCanvasPaintListener());
      _x_gap = X_GAP;
      _y_gap = Y_GAP;
    }

    /**
     * Returns image width plus gap, label width, then a gap on each side; with a 16x16 image, a
     * 40x13 label and gaps 5 and 0 this gives 16+5+40+10=71 wide and max(16,13)+0+1=17 high. The
     * hints are ignored.
     */
    public Point computeSize(int wHint, int hHint, boolean changed) {
      int w = 0;
      int h = 0;
      if (_img != null) {
        ImageData id = _img.getImageData();
        w = id.width;
        h = id.height;
      }
      String label = _label;
      // A null label is measured as a single space so the height still matches one line of text.
      if (_label == null) {
        label = " ";
      }
      if (_img != null) {
        w+= _x_gap;
      }
      Point size = LySwtUtils.getStringSize(this, getFont(), label);
      w += size.x;
      h = Math.max(h, size.y);
      w += 2 * _x_gap;
      h += 2 * _y_gap;
      h++; //needed to see border
      return new Point(w, h);
    }

    public String getToolTipText() {
      return _tooltip;
    }

    public Point getToolTipLocation(MouseEvent event) {
      return null;
    }

    /**
     * Only stores the text and does not call the superclass, so no native tooltip is set on the
     * control.
     */
    public void setToolTipText(String text) {
      _tooltip = text;
    }

    public void setToolTipFont(Font f) {
      _tooltipFont = f;
    }

    public Font getToolTipFont() {
      return _tooltipFont;
    }

    /**
     * Acts only when the state changes, so repeated mouse moves do not cause repeated redraws;
     * when highlighting is not separate, the image flag follows the label flag.
     */
    public void highlightLabel(boolean status) {
      if (_highlight_label != status) {
        _highlight_label = status;
        if (_highlight_label) {
          setCursor(LY_OVER_CURSOR);
        }
        else {
          setCursor(null);
        }
        if (!SEPARATE_HIGHLIGHT) {
          _highlight_image = _highlight_label;
        }
        redraw();
      }
    }

    public void highlightImage(boolean status) {
      if (_highlight_image != status) {
        _highlight_image = status;
        if (_highlight_image) {
          setCursor(LY_OVER_CURSOR);
        }
        else {
          setCursor(null);
        }
        if (!SEPARATE_HIGHLIGHT) {
          _highlight_label = _highlight_image;
        }
        redraw();
      }
    }

    protected boolean isInLabel(int x, int y) {
      if (_bounds_label == null) {
        return false;
      }
      // The edges are inclusive, so the tested area is one pixel wider and taller than the
      // rectangle.
      if (x >= _bounds_label.x &&
          x <= (_bounds_label.x+_bounds_label.width) &&
          y >= _bounds_label.y &&
          y <= (_bounds_label.y+_bounds_label.height)) {
        return true;
      }
      return false;
    }

    protected boolean isInImage(int x, int y) {
      if (_bounds_image == null) {
        return false;
      }
      if (x >= _bounds_image.x &&
          x <= (_bounds_image.x+_bounds_image.width) &&
          y >= _bounds_image.y &&
          y <= (_bounds_image.y+_bounds_image.height)) {
        return true;
      }
      return false;
    }

    /**
     * Created lazily; until this is called, clicks produce no action event.
     */
    public LyActionTransmitter getActionTransmitter() {
      if (_actionTransmitter == null) {
        _actionTransmitter =  new LySimpleActionTransmitter();
      }
      return _actionTransmitter;
    }

    /**
     * Always returns null: this widget sends no selection events.
     */
    public LySelectionTransmitter getSelectionTransmitter() {
      return null;
    }

    public void setLabel(String label) {
      _label = label;
      // Clearing the bounds makes hit tests miss the label at once, since paint leaves the old
      // bounds when the label is null.
      if (label == null) {
        _bounds_label = null;
      }
      // pack resizes the canvas to computeSize so the new text fits.
      pack();
      redraw();
    }

    public void setDisableColor(Color color) {
      _colorDisable = color ;
    }

    public void setDefaultColor(Color color) {
      _colorDefault = color;
    }

    public void setHighlightColor(Color color) {
      _colorHighlight = color;
    }

    public void setVisitedColor(Color color) {
      _colorVisited = color;
    }

    /**
     * The caller keeps ownership of the given image; only the gray copy made here is disposed by
     * this canvas.
     */
    public void setImage(Image img) {
      if (img != null) {
        _img = img;
        if (USE_GRAYED_IMAGE) {
          if (_grayImg != null) {
            _grayImg.dispose();
          }
          // The gray copy is drawn whenever the canvas is not highlighted or not sensitive.
          _grayImg = new Image(getDisplay(), _img, SWT.IMAGE_GRAY);
        }
      }
      else {
        _img = null;
        _bounds_image = null;
        if (_grayImg != null) {
          _grayImg.dispose();
        }
        _grayImg = null;
      }
      pack();
      redraw();
    }

    public void setSensitive(boolean sensitive) {
      _sensitive = sensitive;
      redraw();
    }

    public void setVisited(boolean visited) {
      _visited = visited;
      redraw();
    }

    /**
     * While idle, paint events are ignored and the canvas shows nothing new.
     */
    public void setIdle(boolean status) {
      _idle = status;
    }

    /**
     * The new gap is used by the next paint and by the next size computation; no pack or redraw is
     * done here.
     */
    public void setXGap(int x_gap) {
      _x_gap = x_gap;
    }

    public void setYGap(int y_gap) {
      _y_gap = y_gap;
    }

    //
    // private classes
    //

    class _LyHRefCanvasMouseListener extends MouseAdapter  {
      public void mouseDown(MouseEvent e) {
        // A press acts only while the pointer is over a highlighted part, which mouseMove allows
        // only when the canvas is sensitive.
        if ((_highlight_label || _highlight_image) &&
            (_sensitive)) {
          setFocus();
          // Without a transmitter the press only takes focus.
          if (_actionTransmitter != null) {
            LyActionEvent actionEvent;
            if (e.button == 3) {
              // right button: popup event carrying the click position
              actionEvent = new LyActionEvent(LyHRefCanvas.this,
                                              null,
                                              null,
                                              201);
              actionEvent.setParameter(new int[] {e.x, e.y});
            }
            else {
              actionEvent = new LyActionEvent(LyHRefCanvas.this,
                                              null,
                                              null,
                                              6);
            }
            _actionTransmitter.processActionEvent(actionEvent);
          }
        }
      }
    }

    class _LyHRefCanvasMouseTrackListener extends MouseTrackAdapter  {
      /**
       * Clearing both flags ends any highlight and restores the default cursor when the pointer
       * leaves.
       */
      public void mouseExit(MouseEvent e) {
        highlightLabel(false);
        highlightImage(false);
      }
    }

    class _LyHRefCanvasMouseMoveListener implements MouseMoveListener {
      public void mouseMove(MouseEvent e) {
        if (!_sensitive) {
          return;
        }
        int x = e.x;
        int y = e.y;
        if (SEPARATE_HIGHLIGHT) {
          if (isInLabel(x, y)) {
            highlightLabel(true);
          }
          else {
            highlightLabel(false);
          }
          if (isInImage(x, y)) {
            highlightImage(true);
          }
          else {
            highlightImage(false);
          }
        }
        else {
          // With linked highlighting, highlightLabel(true) also lights the image, and
          // highlightLabel(false) clears both.
          if (isInLabel(x, y)) {
            highlightLabel(true);
          }
          else if (isInImage(x, y)) {
            highlightImage(true);
          }
          else {
            highlightLabel(false);
          }
        }
      }
    }

    class _LyHRefCanvasPaintListener implements PaintListener,
                                                DisposeListener {
      protected Image _offscreen;
      protected Point _offscreen_dimension;

      /**
       * Registering as a dispose listener here ties the cleanup of both images to the single
       * listener created in init.
       */
      _LyHRefCanvasPaintListener() {
        addDisposeListener(this);
      }

      public void paintControl(PaintEvent e) {
        if (_idle) {
          return;
        }
        int x = 0;
        Point d = getSize();
        if (d.x == 0 || d.y == 0) {
          return;
        }
        // The offscreen image is rebuilt only when the canvas size changes, and reused otherwise.
        if (_offscreen == null ||
            _offscreen_dimension.x != d.x ||
            _offscreen_dimension.y != d.y) {
          if (_offscreen != null) {
            _offscreen.dispose();
          }
          _offscreen = null;
          ImageData data = new ImageData(d.x, d.y, 32, new PaletteData(0xFF, 0xFF00, 0xFF0000));
          int bgPixel = data.palette.getPixel(getBackground().getRGB());

          // Pixels in the background colour are marked transparent in the offscreen image.
          data.transparentPixel = bgPixel;
          _offscreen = new Image(getDisplay(), data);
          _offscreen_dimension = d;
        }
        GC off_g = new GC(_offscreen);
        off_g.setFont(getFont());
        off_g.setBackground(getBackground());
        off_g.fillRectangle(0, 0, d.x, d.y);

        if (_img != null) {
          ImageData id = _img.getImageData();
          int w = id.width;
          int h = id.height;
          // The image is centred vertically: a 16-high image on a 17-high canvas starts at
          // y=(17-16)/2=0.
          _bounds_image = new Rectangle(x, (d.y-h)/2, w, h);
          // The colour image is shown when highlighted and sensitive, or whenever no gray copy
          // exists because USE_GRAYED_IMAGE was false.
          if ((_highlight_image && _sensitive) || _grayImg == null) {
            off_g.drawImage(_img, x, (d.y-h)/2);
          }
          else {
            off_g.drawImage(_grayImg, x, (d.y-h)/2);
          }

          // The label starts after the image and one gap, matching the width counted in
          // computeSize.
          x += w+_x_gap;
        }

        if (_label != null) {
          // 1. Compute dimension
          Point size = LySwtUtils.getStringSize(LyHRefCanvas.this, getFont(), _label);
          int w = size.x;
          int h = size.y;

          // 2. check if this LyHRefCanvas is sensitive; draw in DISABLE color mode
          Color foreground;
          // Order of precedence: disabled first, then highlighted, then visited, then default; an
          // unset colour falls back to the system widget foreground.
          if (_sensitive == false) {
            foreground = _colorDisable;
          }
          else if (_highlight_label) {
            foreground = _colorHighlight;
          }
          else if (_visited) {
            foreground = _colorVisited;
          }
          else {
            foreground = _colorDefault;
          }
          if (foreground == null) {
            foreground = getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
          }
          off_g.setForeground(foreground);

          _bounds_label = new Rectangle(x, (d.y-h)/2, w, h);
          off_g.drawString(_label, x, (d.y-h)/2);

          // The underline is drawn at the bottom of the centred text: on a 17-high canvas a
          // 13-high label spans y 2 to 15 and the line sits at (17+13)/2=15.
          if (_highlight_label) {
            off_g.drawLine(x,
                           (d.y+h)/2,
                           x + w,
                           (d.y+h)/2);
          }
        }
        // Copying the finished offscreen image in one step keeps the canvas from flickering during
        // repaint.
        e.gc.drawImage(_offscreen, 0, 0);
        off_g.dispose();
      }

      public void widgetDisposed(DisposeEvent e) {
        if (_grayImg != null) {
          _grayImg.dispose();
        }
        if (_offscreen != null) {
          _offscreen.dispose();
        }
      }
    }
}
