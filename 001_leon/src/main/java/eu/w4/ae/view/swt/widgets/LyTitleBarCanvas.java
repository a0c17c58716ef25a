package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class defines a canvas, used to display a title with an image,
 * at its left side.
 */
public class LyTitleBarCanvas
    extends Canvas
    implements LyToolTipComponent,
               DisposeListener
{
  /* CLASS VARIABLES */

  public static final String __VERSION =
    "$Id: LyTitleBarCanvas.java 36232 2012-07-09 14:24:34Z jdoe $";

  /**
   * The paint code uses the literal 5 wherever this gap applies, so changing X_GAP alone makes
   * computeSize disagree with the painted layout.
   */
  public static final int X_GAP = 5; // gap for top band borders in x
  public static final int Y_GAP = 1; // gap for top band borders in y
  public static final int FADING = 50;
  /**
   * This is not final, so changing it affects every instance on its next computeSize.
   */
  public static int DEFAULT_MIN_WIDTH = 400;

  /* PROTECTED MEMBERS */

  // Labels
  protected String _leftLabel, _centerLabel, _rightLabel;
  // Fading
  protected boolean _fading;
  // Right label rect
  protected Rectangle _rightLabelRect;
  // Background image
  protected Image _bgImage;
  // Left image in the top band
  protected Image _image;
  // Tool tip text
  protected String _imageToolTip;
  // Left image rectangle
  protected Rectangle _imageRect;
  // Right image in the top band
  protected Image _rightImage;
  // Tool tip text
  protected String _rightImageToolTip;
  // Right image rectangle
  protected Rectangle _rightImageRect;
  // FOnt title
  protected Font _titleFont;
  // Background title color
  protected Color _titleBgColor;
  // Title color
  protected Color _titleColor;
  // Image background color
  protected Color _imageBgColor;
  // Image border color
  protected Color _imageBorderColor;
  // Action listener
  protected LyActionListener _listener;
  // Mouse position
  protected int _prevX, _prevY;
  // Tool tip manager
  protected LyToolTipManager _toolTipManager;

  /* PUBLIC METHODS */

  /**
   * Create an empty canvas.
   * @param parent the parent compoent for this canvas
   */
  public LyTitleBarCanvas(
    Composite parent)
  {
    // With NO_BACKGROUND, SWT does not clear the area, so the paint listener must cover every
    // pixel.
    super(parent, SWT.NO_BACKGROUND);
  }

  /**
   * Create a canvas used to display an left image, a title and a right image.
   * @param parent the parent compoent for this canvas
   * @param bgImage the image tiled as background
   * @param image the image to display on the left side
   * @param imageToolTip the tool tip for the left image
   * @param rightImage the image to display on the right side
   * @param rightImageToolTip the tool tip for the right image
   * @param leftLabel the label to display on the left
   * @param centerLabel the label to display in the middle
   * @param rightLabel the label to display on the right
   * @param listener the listener notified on double-mouse clicks
   */
  public LyTitleBarCanvas(
    Composite parent,
    Image bgImage,
    Image image,
    String imageToolTip,
    Image rightImage,
    String rightImageToolTip,
    String leftLabel,
    String centerLabel,
    String rightLabel,
    LyActionListener listener)
  {
    this(parent);

    _bgImage = bgImage;

    _image = image;
    _imageToolTip = imageToolTip;
    // These rectangles are created once and updated in place by each paint. The getters hand out
    // these same instances, so callers see the latest position. Until the first paint they are
    // empty and contain no point.
    _imageRect = new Rectangle(0,0,0,0);

    _rightImage = rightImage;
    _rightImageToolTip = rightImageToolTip;
    _rightImageRect = new Rectangle(0,0,0,0);

    _rightLabelRect = new Rectangle(0,0,0,0);

    _leftLabel = leftLabel;
    _centerLabel = centerLabel;
    _rightLabel = rightLabel;

    _fading = false;

    _listener = listener;

    _toolTipManager = new LyToolTipManager(this);

    init();
  }
  
  /**
   * Null labels become "" here only. The setters can bring null back, so painting and sizing still
   * check for null.
   */
  protected void init()
  {
    if (_leftLabel == null)
    {
      _leftLabel = "";
    }

    if (_centerLabel == null)
    {
      _centerLabel = "";
    }

    if (_rightLabel == null)
    {
      _rightLabel = "";
    }

    this.addMouseListener(new _LyTitleBarCanvasMouseListener());
    this.addMouseMoveListener(new _LyTitleBarCanvasMouseMoveListener());
    this.addPaintListener(new _LyTitleBarCanvasPaintListener());
    this.addDisposeListener(this);
  }

  /**
   * Method used to set tool tip font of this canvas.
   * @param f the tool tip font of this canvas
   */
  public void setToolTipFont(
    Font f)
  {
    if (_toolTipManager != null)
    {
      _toolTipManager.setFont(f);
    }
  }

  /**
   * Method used to set tool tip background color of this canvas.
   * @param color the tool tip background color of this canvas
   */
  public void setToolTipBackgroundColor(
    Color color)
  {
    if (_toolTipManager != null)
    {
      _toolTipManager.setBackgroundColor(color);
    }
  }

  /**
   * Method used to get the current position of the cursor in the canvas.
   * @return  the position of the cursor in the canvas
   */
  public Point getCurrentPosition()
  {
    // The position is the one from the last mouse move, or (0, 0) before any move.
    return new Point (_prevX, _prevY);
  }

  @Override
  public Point computeSize(
    int wHint,
    int hHint,
    boolean changed)
  {
    Point psize = super.computeSize(wHint, hHint, changed);
    if (psize.x < DEFAULT_MIN_WIDTH)
    {
      psize.x = DEFAULT_MIN_WIDTH;
    }

    int w = 0;
    int h = 0;
    if (_image != null && !_image.isDisposed())
    {
      ImageData id = _image.getImageData();
      // These gaps match the paint code. The image sits at 5 and the left label starts at 10 + 5 +
      // image width, so a 16 pixel image puts the text at 31 = 16 + 3 * X_GAP.
      w += id.width + 3 * X_GAP;
      h = id.height + 2;
    }

    if (_rightImage != null && ! _rightImage.isDisposed())
    {
      ImageData id = _rightImage.getImageData();
      // The paint code puts the right image 5 from the limit and the labels end 5 before it. That
      // is 2 * X_GAP plus the image width.
      w += id.width + 2 * X_GAP;
      h = Math.max(h, id.height + 2);
    }

    // This temporary GC is used only to measure the title font and must be disposed before
    // returning.
    GC g = new GC(this);
    g.setFont(_titleFont);
    FontMetrics fm = g.getFontMetrics();

    if (_leftLabel != null && _leftLabel.length() > 0)
    {
      w += g.stringExtent(_leftLabel).x + X_GAP;
    }

    if (_centerLabel != null && _centerLabel.length() > 0)
    {
      w += g.stringExtent(_centerLabel).x + X_GAP;
    }

    if (_rightLabel != null && _rightLabel.length() > 0)
    {
      w += g.stringExtent(_rightLabel).x + X_GAP;
    }

    h = Math.max(h, fm.getHeight() + 2);

    g.dispose();

    Control[] controls = getChildren();
    if (controls != null)
    {
      int n = controls.length;
      for (int i = 0; i < n; i++)
      {
        // Children are measured with the same hints. Their widths add up, and the height is the
        // tallest plus 2.
        Point size = controls[i].computeSize(wHint, hHint, changed);
        w += size.x;
        h = Math.max(h, size.y + 2);
      }
      // The trailing gap is added whenever the array is non-null, even when it is empty, in the
      // same way the paint code subtracts 5.
      w += X_GAP;
    }

    // The width is the smaller of the content width and the parent's preferred width raised to
    // DEFAULT_MIN_WIDTH, so DEFAULT_MIN_WIDTH only lifts the cap and the result can still be
    // narrower. For example, content 250 and parent 120 give 250, while content 600 gives 400.
    return new Point(Math.min(psize.x, w), h);
  }

  /**
   * Method to set the label displayed on the left
   * of this canvas.
   */
  public void setLeftLabel(
    String leftLabel)
  {
    _leftLabel = leftLabel;
    redraw();
  }

  /**
   * Method to set the label displayed on the right
   * of this canvas.
   */
  public void setRightLabel(
    String rightLabel)
  {
    _rightLabel = rightLabel;
    redraw();
  }

  /**
   * Method to set the label displayed in the center
   * of this canvas.
   */
  public void setCenterLabel(
    String centerLabel)
  {
    _centerLabel = centerLabel;
    redraw();
  }

  /**
   * Method to set the image displayed on the left
   * of this canvas.
   */
  public void setImage(
    Image image)
  {
    _image = image;
    redraw();
  }

  /**
   * Method to set the tool tip of the image displayed on the left
   * of this canvas.
   */
  public void setImageToolTip(
    String toolTip)
  {
    _imageToolTip = toolTip;
    redraw();
  }

  /**
   * Method to set the image displayed on the right
   * of this canvas.
   */
  public void setRightImage(
    Image image)
  {
    _rightImage = image;
    redraw();
  }

  /**
   * Method to set the tool tip of the image displayed on the right
   * of this canvas.
   */
  public void setRightImageToolTip(
    String toolTip)
  {
    _rightImageToolTip = toolTip;
    redraw();
  }

  /**
   * Method to set the font used to display title.
   * @param font the font displayed in the band
   */
  public void setTitleFont(
    Font font)
  {
    _titleFont = font;
    redraw();
  }

  /**
   * Method used to set the background color for this canvas.
   * @param color the background color
   */
  public void setTitleBackgroundColor(
    Color color)
  {
    _titleBgColor = color;
    redraw();
  }

  /**
   * Method used to set the background color for the image.
   * @param color the background color
   */
  public void setImageBackgroundColor(
    Color color)
  {
    _imageBgColor = color;
    redraw();
  }

  /**
   * Method used to set the border color for the image.
   * @param color the border color
   */
  public void setImageBorderColor(
    Color color)
  {
    _imageBorderColor = color;
    redraw();
  }


  /**
   * Method used to set the color of the title.
   * @param color the foreground color
   */
  public void setTitleColor(
    Color color)
  {
    _titleColor = color;
    redraw();
  }

  /**
   * Method used to set the fading of this canvas.
   * @param fading true : display titlebar with fading
   */
  public void setFading(
    boolean fading)
  {
    _fading = fading;
    redraw();
  }

  /**
   * Method to get the rectangle where the left image
   * is displayed.
   * @return the coordinates of the displayed
   *         image
   */
  public Rectangle getImageRectangle()
  {
    return _imageRect;
  }

  /**
   * Method to get the rectangle where the right image
   * is displayed.
   * @return the coordinates of the displayed
   *         image
   */
  public Rectangle getRightImageRectangle()
  {
    return _rightImageRect;
  }

  /**
   * Method to get the rectangle where the right label
   * is displayed.
   * @return the coordinates of the displayed
   *         label
   */
  public Rectangle getRightLabelRectangle()
  {
    return _rightLabelRect;
  }

  /**
   * Method to get the tool tip text of the left image.
   * @return the text of the image tool tip
   */
  public String getImageToolTip()
  {
    return _imageToolTip;
  }

  /**
   * Method to get the tool tip text of the right image.
   * @return the text of the right image tool tip
   */
  public String getRightImageToolTip()
  {
    return _rightImageToolTip;
  }

  /**
   * Method used to get the vertical offset of the image.
   * @return the vertical offset of the image
   */
  protected int getImageVerticalOffset()
  {
    return 0;
  }

  /**
   * Method to get the drawable used by this canvas.
   */
  protected Drawable getDrawable()
  {
    return this;
  }

  /**
   * Return a string which is displayable in the given range of values
   *
   */
  public String getDrawableString(
    String label,
    Font font,
    int xStart,
    int xEnd)
  {
    // A null label or an empty or inverted range gives "". A label that already fits comes back
    // unchanged.
    if (label != null && xStart < xEnd)
    {
      int width = xEnd - xStart;
      int l = label.length();
      String sub_str = label;

      int w =
        LySwtUtils.getStringWidth(
          this, font, sub_str);

      if (w > width)
      {
        // This drops one character at a time. It always ends, because the empty prefix has width 0
        // and width is positive here.
        while (w > width)
        {
          l--;
          sub_str = label.substring(0, l);
          w =
            LySwtUtils.getStringWidth(
              this, font, sub_str);
        }
      }
      if(sub_str.length() < label.length())
      {
        String points = new String("...");
        int w_points = LySwtUtils.getStringWidth(this, font, points);
        w =
          LySwtUtils.getStringWidth(
            this, font, sub_str);

        // The text was cut, so keep shortening until the prefix and "..." fit together. With a
        // width of 50 and "..." 12 wide, the prefix must be at most 38 wide.
        while (l > 0 && (w + w_points) > width)
        {
          l--;
          sub_str = label.substring(0, l);
          w =
            LySwtUtils.getStringWidth(
              this, font, sub_str);
        }
        if (l > 0)
        {
          StringBuffer draw_str = new StringBuffer(sub_str + points);
          sub_str = draw_str.toString();
          return sub_str;
        }
        else
        {
          // If not even one character fits beside the ellipsis, nothing is drawn rather than a
          // bare "...".
          return "";
        }
      }
      else
      {
        return label;
      }
    }

    return "";
  }

  /* LyToolTipComponent */

  public Composite getComposite() { return this; }

  /**
   * Method used to get the tool tip text of this canvas.
   * @param pt the position of the tool tip
   * @return the tool tip text at the given position
   */
  public String getToolTipText(
    Point pt)
  {
    // The left image is checked first, so if the two rectangles overlap its tool tip wins. Outside
    // both rectangles there is no tool tip.
    if (_imageRect.contains(pt))
    {
      return _imageToolTip;
    }

    if (_rightImageRect.contains(pt))
    {
      return _rightImageToolTip;
    }

    return null;
  }

  /* DisposeListener */

  public void widgetDisposed(
    DisposeEvent event)
  {
    // After disposal the manager is null, so the tool tip setters turn into no-ops.
    if (_toolTipManager != null)
    {
      _toolTipManager.free();
      _toolTipManager = null;
    }
  }


  /* PRIVATE CLASSES */

  class _LyTitleBarCanvasMouseListener extends org.eclipse.swt.events.MouseAdapter
  {
    public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e)
    {
      // The hit test uses the last position seen by mouseMove, not the event coordinates. The left
      // image and the right label are tested on their own, so one double-click can fire both.
      Point p = LyTitleBarCanvas.this.getCurrentPosition();

      Rectangle rect = LyTitleBarCanvas.this.getImageRectangle();
      if (rect.contains(p))
      {
        // _listener must be non-null once the canvas can be clicked. Otherwise this throws.
        LyTitleBarCanvas.this._listener.actionPerformed(
          new LyActionEvent(this, "leftImage", null, 1));
      }
      rect = LyTitleBarCanvas.this.getRightLabelRectangle();
      if (rect.contains(p))
      {
        LyTitleBarCanvas.this._listener.actionPerformed(
          new LyActionEvent(this, "rightLabel", null, 1));
      }
    }

    public void mouseDown(org.eclipse.swt.events.MouseEvent mouseEvent)
    {
      Point p = LyTitleBarCanvas.this.getCurrentPosition();

      // Only mouse button 3 reports a press. It sends the click position as an int array {x, y} in
      // canvas coordinates.
      if (mouseEvent.button != 3) return;
      Rectangle rect = LyTitleBarCanvas.this.getImageRectangle();
      if (rect.contains(p))
      {
        LyActionEvent event = new LyActionEvent(this, "leftImage", null, 201);
        event.setParameter(new int[]{p.x, p.y});

        LyTitleBarCanvas.this._listener.actionPerformed(event);
      }
    }
  }

  class _LyTitleBarCanvasMouseMoveListener implements org.eclipse.swt.events.MouseMoveListener
  {
    public void mouseMove(org.eclipse.swt.events.MouseEvent e)
    {
      LyTitleBarCanvas.this._prevX = e.x;
      LyTitleBarCanvas.this._prevY = e.y;
    }
  }

  class _LyTitleBarCanvasPaintListener implements org.eclipse.swt.events.PaintListener
  {
    public void paintControl(org.eclipse.swt.events.PaintEvent e)
    {
      // Stops painting after disposal, when the tool tip manager has already been released.
      if (isDisposed())
      {
        return;
      }
      Point canvasSize = LyTitleBarCanvas.this.getSize();
      if (canvasSize.x > 0 && canvasSize.y > 0)
      {
        // Right limit for labels
        int last_x_pos = 0;
        // Gap beetween labels
        int X_offset = 5;
        // Init elements pos
        int X_image_offset = 0;
        int X_rightImage_offset = 0;

        // Everything is drawn off screen and copied in one call, which together with
        // SWT.NO_BACKGROUND avoids flicker. The image and its GC must be disposed on every paint.
        Image offscreen = new Image(
          LyTitleBarCanvas.this.getDisplay(), canvasSize.x, canvasSize.y);
        GC gc = new GC(offscreen);
        try
        {

        // Hit rectangles are rebuilt on every paint, so only images drawn in this paint get tool
        // tip areas.
        LyTitleBarCanvas.this._toolTipManager.clear();

        // Test wether an image must be used as background.
        if (LyTitleBarCanvas.this._bgImage != null && ! LyTitleBarCanvas.this._bgImage.isDisposed())
        {
          int imWidth = LyTitleBarCanvas.this._bgImage.getImageData().width;
          int imHeight = LyTitleBarCanvas.this._bgImage.getImageData().height;
          if (imWidth > 0 && imHeight > 0)
          {
            // The positive size check above keeps these tiling loops from running forever on an
            // empty image.
            for (int y = 0 ; y < canvasSize.y ; y += imHeight)
            {
              for (int x = 0 ; x < canvasSize.x ; x += imWidth)
              {
                gc.drawImage(LyTitleBarCanvas.this._bgImage, x, y);
              }
            }
          }
        }
        // No image set as background.
        // Set background color.
        else if (LyTitleBarCanvas.this._fading)
        {
          if (LyTitleBarCanvas.this._titleBgColor != null)
          {
            // The gradient runs left to right, from foreground to background. With a title colour
            // set, only the foreground changes.
            gc.setForeground(LyTitleBarCanvas.this._titleBgColor);
          }
          else
          {
            Color bgColor = LyTitleBarCanvas.this.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT);
            gc.setBackground(bgColor);
            bgColor = LyTitleBarCanvas.this.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND);
            gc.setForeground(bgColor);
          }
          gc.fillGradientRectangle(0, 0, canvasSize.x, canvasSize.y, false);
        }
        else
        {
          gc.setBackground(LyTitleBarCanvas.this._titleBgColor != null ? LyTitleBarCanvas.this._titleBgColor : LyTitleBarCanvas.this.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND));
          if (LyTitleBarCanvas.this._titleBgColor != null)
          {
            gc.setForeground(LyTitleBarCanvas.this._titleBgColor);
          }
          else
          {
            Color bgColor = LyTitleBarCanvas.this.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND);
            gc.setForeground(bgColor);
          }
          gc.fillRectangle(0, 0, canvasSize.x, canvasSize.y);
        }

        // Display left image if available.
        if(LyTitleBarCanvas.this._image != null && ! LyTitleBarCanvas.this._image.isDisposed())
        {
          Point imageSize = new Point(0,0);
          ImageData id = LyTitleBarCanvas.this._image.getImageData();
          imageSize.x = id.width;
          imageSize.y = id.height;

          X_image_offset += 5;

          if (LyTitleBarCanvas.this._imageBgColor != null)
          {
            gc.setBackground(LyTitleBarCanvas.this._imageBgColor);
            gc.fillRectangle(X_offset, (canvasSize.y - imageSize.y) / 2, imageSize.x, imageSize.y);
          }
          if (LyTitleBarCanvas.this._imageBorderColor != null)
          {
            gc.setForeground(LyTitleBarCanvas.this._imageBorderColor);
            gc.drawRectangle(X_offset - 1, (canvasSize.y - imageSize.y) / 2 - 1, imageSize.x + 2, imageSize.y + 2);
          }

          // The vertical offset moves only the drawn image. The fill, the border and _imageRect
          // keep the centred position, so hit tests ignore the offset.
          gc.drawImage(
            LyTitleBarCanvas.this._image,
            X_offset,
            (canvasSize.y - imageSize.y) / 2 +
              LyTitleBarCanvas.this.getImageVerticalOffset());

          LyTitleBarCanvas.this._imageRect.x = X_offset;
          LyTitleBarCanvas.this._imageRect.y = (canvasSize.y - imageSize.y) / 2;
          LyTitleBarCanvas.this._imageRect.width = imageSize.x;
          LyTitleBarCanvas.this._imageRect.height = imageSize.y;

          LyTitleBarCanvas.this._toolTipManager.addListeningRectangle(
            LyTitleBarCanvas.this._imageRect);

          X_image_offset += imageSize.x;
        }

        /*
         * Compute the position where the last part of the band
         * can be drawn, leaving room for the child controls.
         */
        {
          // From here on canvasSize.x is the right limit for the right image and labels, not the
          // real width. The total child width plus 5 is taken off, so a 400 wide canvas with
          // children of 60 and 40 gives 295. canvasSize is a new Point from getSize, so changing
          // it leaves the widget alone.
          Control[] controls = LyTitleBarCanvas.this.getChildren();
          if (controls != null)
          {
            int n = controls.length;
            for (int i = 0; i < n; i++)
            {
              Point size = controls[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
              canvasSize.x -= size.x;
            }
            canvasSize.x -= 5;
          }
        }
        // Display right image if available
        if(LyTitleBarCanvas.this._rightImage != null && !LyTitleBarCanvas.this._rightImage.isDisposed())
        {
          Point imageSize = new Point(0,0);
          ImageData id = LyTitleBarCanvas.this._rightImage.getImageData();
          imageSize.x = id.width;
          imageSize.y = id.height;

          X_rightImage_offset += 5;

          if (LyTitleBarCanvas.this._imageBgColor != null)
          {
            gc.setBackground(LyTitleBarCanvas.this._imageBgColor);
            gc.fillRectangle(
              canvasSize.x - 5 - imageSize.x, (canvasSize.y - imageSize.y) / 2, imageSize.x, imageSize.y);
          }
          if (LyTitleBarCanvas.this._imageBorderColor != null)
          {
            gc.setForeground(LyTitleBarCanvas.this._imageBorderColor);
            gc.drawRectangle(
              canvasSize.x - 5 - imageSize.x - 1, (canvasSize.y - imageSize.y) / 2 - 1, imageSize.x + 2, imageSize.y + 2);
          }

          gc.drawImage(LyTitleBarCanvas.this._rightImage,
                       canvasSize.x - 5 - imageSize.x,
                       (canvasSize.y - imageSize.y) / 2 +
                       LyTitleBarCanvas.this.getImageVerticalOffset());

          LyTitleBarCanvas.this._rightImageRect.x = canvasSize.x - 5 - imageSize.x;
          LyTitleBarCanvas.this._rightImageRect.y = (canvasSize.y - imageSize.y) / 2;
          LyTitleBarCanvas.this._rightImageRect.width = imageSize.x;
          LyTitleBarCanvas.this._rightImageRect.height = imageSize.y;

          LyTitleBarCanvas.this._toolTipManager.addListeningRectangle(
            LyTitleBarCanvas.this._rightImageRect);

          X_rightImage_offset += imageSize.x;
        }
        // X_offset becomes 10. That is the left inset when there is no image and the gap after
        // each label.
        X_offset += 5;

        // Display string.
        int x_pos = X_offset + X_image_offset;
        // This leaves 5 before the right image slot, which is 5 + image width when present and 0
        // otherwise.
        last_x_pos = canvasSize.x - 5 - X_rightImage_offset;

        gc.setFont(LyTitleBarCanvas.this._titleFont);
        if (LyTitleBarCanvas.this._titleColor != null)
        {
          gc.setForeground(LyTitleBarCanvas.this._titleColor);
        }
        else
        {
          Color fg = LyTitleBarCanvas.this.getDisplay().getSystemColor(SWT.COLOR_TITLE_FOREGROUND);
          gc.setForeground(fg);
        }

        // Get font metrics
        FontMetrics fm = gc.getFontMetrics();
        // Compute y_pos
        int y_pos = (canvasSize.y - fm.getHeight()) / 2;

        // Left label.
        if (LyTitleBarCanvas.this._leftLabel != null && LyTitleBarCanvas.this._leftLabel.length() > 0)
        {
          // Create a string that is displayable.
          String label =
            LyTitleBarCanvas.this.getDrawableString(
              LyTitleBarCanvas.this._leftLabel, LyTitleBarCanvas.this._titleFont, x_pos, last_x_pos);
          int width =
            LySwtUtils
              .getStringWidth(LyTitleBarCanvas.this.getDrawable(), LyTitleBarCanvas.this._titleFont, label);
          // Draw left label.
          gc.drawString(label, x_pos, y_pos, true);
          x_pos += X_offset + width;
        }

        // Center label.
        if (LyTitleBarCanvas.this._centerLabel != null && LyTitleBarCanvas.this._centerLabel.length() > 0)
        {
          int width =
            LySwtUtils
              .getStringWidth(
                LyTitleBarCanvas.this.getDrawable(), LyTitleBarCanvas.this._titleFont,
                LyTitleBarCanvas.this._centerLabel);

          // center string
          int pref_x_pos = (canvasSize.x - 2 * X_offset - width) / 2;
          // The centre position is never left of where the left label ended. With a limit of 400
          // and a label 100 wide, the preferred x is (400 - 20 - 100) / 2 = 140.
          x_pos = Math.max(x_pos, pref_x_pos);

          // Create a string that is displayable.
          String label =
            LyTitleBarCanvas.this.getDrawableString(
              LyTitleBarCanvas.this._centerLabel, LyTitleBarCanvas.this._titleFont, x_pos, last_x_pos);
          // The advance uses the width of the text actually drawn, which may be shorter after
          // truncation.
          width =
            LySwtUtils
              .getStringWidth(LyTitleBarCanvas.this.getDrawable(), LyTitleBarCanvas.this._titleFont, label);

          // Draw center label.
          gc.drawString(label, x_pos, y_pos, true);
          x_pos += X_offset + width;
        }

        // Right label.
        if (LyTitleBarCanvas.this._rightLabel != null && LyTitleBarCanvas.this._rightLabel.length() > 0)
        {
          int width =
            LySwtUtils
              .getStringWidth(
                LyTitleBarCanvas.this.getDrawable(), LyTitleBarCanvas.this._titleFont,
                LyTitleBarCanvas.this._rightLabel);

          // align string to the right
          int pref_x_pos = last_x_pos - width;
          // The label is right-aligned to last_x_pos unless earlier labels already reach past that
          // point, in which case it is cut to the remaining space.
          x_pos = Math.max(x_pos, pref_x_pos);

          // Create a string that is displayable.
          String label =
            LyTitleBarCanvas.this.getDrawableString(
              LyTitleBarCanvas.this._rightLabel, LyTitleBarCanvas.this._titleFont, x_pos, last_x_pos);
          width =
            LySwtUtils
              .getStringWidth(LyTitleBarCanvas.this.getDrawable(), LyTitleBarCanvas.this._titleFont, label);

          // Draw right label.
          gc.drawString(label, x_pos, y_pos, true);

          // Save this label rectangle.
          LyTitleBarCanvas.this._rightLabelRect.x = x_pos;
          // The double-click area for the right label runs from the top of the canvas and is one
          // font height tall, whatever y_pos is.
          LyTitleBarCanvas.this._rightLabelRect.y = 0;
          LyTitleBarCanvas.this._rightLabelRect.width = width;
          LyTitleBarCanvas.this._rightLabelRect.height = fm.getHeight();
        }

        e.gc.drawImage(offscreen, 0, 0);
        }
        finally
        {
          gc.dispose();
          offscreen.dispose();
        }
      }
    }
  }
}
