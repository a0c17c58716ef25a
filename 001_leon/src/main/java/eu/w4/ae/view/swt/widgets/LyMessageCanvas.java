package eu.w4.ae.view.swt.widgets;

import leon.view.LyMessage;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * The class <code>LyMessageCanvas</code> displays a message made of
 * an optional image and a text.
 * <br>
 */
public class LyMessageCanvas extends Canvas {

    /**
     * Version control.
     */
    public static final String __VERSION = "$Id: LyMessageCanvas.java 36232 2012-07-09 14:24:34Z jdoe $";

    /** The default image size. */
    public static final int IMAGE_HEIGHT = 18;

    /** The gap between the label and the image. */
    public static final int MESSAGE_GAP = 2;

    /** The drawing styles. */
    public static final short NORMAL_STYLE = 0;
    public static final short XP_STYLE = 1;

    protected Image _image;
    protected String _text;
    protected LyMessage.Align _align;
    protected Font _font;
    protected Color _backgroundColor, _foregroundColor;
    protected short _style;
    protected LyActionListener _listener;

    /**
     * Creates a message canvas with the specified text, image,
     * alignment, style and listener.
     *
     * @param parent the parent composite
     * @param text the label of the message
     * @param image the image that the label displays
     */
    public LyMessageCanvas(Composite parent,
                           String text,
                           Image image,
                           LyMessage.Align align,
                           short style,
                           LyActionListener listener) {
      super(parent, SWT.NONE);
      _text = text;
      _image = image;
      _align = align;
      _listener = listener;
      _style = style;
      setBackground(parent.getBackground());
      init();
    }

    protected void init() {
      // check if the default text is set
      if (_text == null) {
        // After init and setText the text is never null, so sizing and painting can use its
        // length.
        _text = "";
      }
      addPaintListener(new _LyMessageCanvasPaintListener());
      addMouseListener(new _LyMessageCanvasMouseListener());
    }

    /**
     * None of these setters redraw; the caller must redraw or relayout.
     */
    public void setText(String label) {
      _text = label;
      if (_text == null) {
        _text = "";
      }
    }

    public void setImage(Image image) {
      _image = image;
    }

    public void setAlign(LyMessage.Align align) {
      _align = align;
    }

    public void setFont(Font font) {
      _font = font;
    }

    public Point computeSize(int wHint, int hHint, boolean changed) {
      int w = MESSAGE_GAP;
      int h = 0;
      if (_image != null) {
        ImageData id = _image.getImageData();
        w = id.width;
        h = id.height + 2*MESSAGE_GAP;
      }
      w += MESSAGE_GAP;
      // Text width is estimated as the average char width times the length rather than measured.
      // With no image, acw=7 and "Hello": w=2+2+35+2=41, h=font height+4. With an 18-wide image, w
      // starts at 18 instead of the gap.
      GC gc = new GC(this) ;
      gc.setFont(_font) ;
      FontMetrics fm = gc.getFontMetrics() ;
      int acw = fm.getAverageCharWidth();
      if (_text != null) {
        w += acw*_text.length()+MESSAGE_GAP;
      }
      h = Math.max(h, fm.getHeight() + 2*MESSAGE_GAP);
      gc.dispose();
      return new Point(w, h);
    }

    //
    // private classes
    //

    class _LyMessageCanvasPaintListener implements PaintListener {
      public void paintControl(PaintEvent e) {
        Point dim = getSize();

        // 1. find the right place
        int xPos = 0;
        e.gc.setFont(_font);
        FontMetrics fm = e.gc.getFontMetrics() ;
        int acw = fm.getAverageCharWidth();
        if (_align == LyMessage.Align.LEFT) {
          xPos = MESSAGE_GAP;
        }
        else if (_align == LyMessage.Align.CENTER) {
          // Centring places the estimated content width in the middle of the canvas.
          int contentWidth = acw*_text.length()+MESSAGE_GAP;
          if (_image != null) {
            contentWidth += _image.getBounds().width;
          }
          xPos = (dim.x-contentWidth)/2;
        }
        else if (_align == LyMessage.Align.RIGHT) {
          // Right alignment subtracts the estimated text width, the gaps and the image width.
          // With width 200, 10 chars, acw 7 and an 18-wide image: 200-74-2-18=106.
          xPos = dim.x;
          if (_text != null) {
            xPos-= acw*_text.length()+2*MESSAGE_GAP;
          }
          xPos-=MESSAGE_GAP;
          if (_image != null) {
            xPos-=_image.getBounds().width;
          }
        }

        // 2. draw image if any
        if (_image != null) {
          // Each Color holds a system resource, so it is created and disposed within the same
          // paint.
          Color color = new Color(getDisplay(), 211, 211, 211);
          e.gc.setBackground(color);
          e.gc.drawImage(_image, xPos, MESSAGE_GAP);
          color.dispose();
          xPos += _image.getBounds().width;
        }

        // 3. draw text if any
        xPos += MESSAGE_GAP;
        if (_text != null) {
          Color color = new Color(getDisplay(), 0, 0, 0);
          e.gc.setForeground(color);
          e.gc.setBackground(getBackground());
          e.gc.drawString(_text, xPos, (dim.y-fm.getHeight())/2);
          color.dispose();
        }

        // 4. if style is XP draw a separator on the right edge
        if (_style == XP_STYLE) {
          xPos = dim.x-MESSAGE_GAP;
          Color color = getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
          e.gc.setForeground(color);
          e.gc.drawLine(xPos, 1, xPos, dim.y-2);

          xPos = dim.x-1;
          color = getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW);
          e.gc.setForeground(color);
          e.gc.drawLine(xPos, 1, xPos, dim.y-2);
        }
      }
    }

    class _LyMessageCanvasMouseListener extends MouseAdapter {
      public void mouseDoubleClick(MouseEvent e) {
        // The first release of a double click has already reached the listener in mouseUp.
      }

      public void mouseUp(MouseEvent e) {
        // _listener must not be null. Only the first release of the first button acts, so one
        // double click reaches the listener once.
        if (e.button == 1 && e.count < 2) {
          _listener.actionPerformed(new LyActionEvent(LyMessageCanvas.this));
        }
      }
    }
}
