/*
 * Static SWT helpers for drawing bevelled and shaded rectangles, deriving darker or lighter shades
 * of a color, measuring text, converting between character columns and pixels, and reading
 * modifier keys from events. The rectangle routines take their base shade from the GC's current
 * background, create the extra colors they need and dispose them before returning. Measuring
 * helpers that take a Drawable open a temporary GC on it and dispose it afterwards, and getNcols
 * inverts the two formulas of getSizeX. Each color helper comes in two forms: one creates a new
 * Color, the other looks it up in a LyEnvironment by an "r g b" key.
 */
package eu.w4.ae.view.swt;

import leon.misc.LyEnvironment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class LySwtUtils {

  public static final String __VERSION = "$Id: LySwtUtils.java 36232 2012-07-09 14:24:34Z jdoe $";

  /**
   * Fills the rectangle with white, then draws two edges in a shade at 60% of the GC background:
   * top and left when xraised is false, right and bottom when true. The background is reset to its
   * entry value and the foreground restored; only the created dark color is disposed, since the
   * white one is a display system color.
   */
  public static void draw3DRect(Shell xshell, GC xgc, int xi, int xj, int xwidth, int xheight,
      boolean xraised) {
    Color bgColor = xgc.getBackground();
    Color fgColor = xgc.getForeground();

    Color dark = LySwtUtils.getDarkerColor(xshell.getDisplay(), bgColor, 60);
    Color light = xshell.getDisplay().getSystemColor(SWT.COLOR_WHITE);

    xgc.setBackground(light);
    xgc.fillRectangle(xi, xj, xwidth, xheight);

    xgc.setBackground(bgColor);
    xgc.setForeground(dark);

    if (!xraised) {
      xgc.drawLine(xi, xj, xi + xwidth, xj);
      xgc.drawLine(xi, xj, xi, xj + xheight);
    }
    else {
      xgc.drawLine(xi + xwidth, xj + 1, xi + xwidth, xj + xheight);
      xgc.drawLine(xi + 1, xj + xheight, xi + xwidth, xj + xheight);
    }
    xgc.setForeground(fgColor);

    dark.dispose();
  }

  /**
   * Three shades are derived from the GC background: dark at 50%, mid at 80% and light at plus 90%
   * (see getLighterColor); all three are disposed at the end and the foreground is restored in
   * every branch.
   */
  public static void fill3DRect(Shell xshell, GC xgc, int xi, int xj, int xwidth, int xheight,
      boolean xraised, boolean xhover, boolean xflatRendering) {
    Color bgColor = xgc.getBackground();
    Color fgColor = xgc.getForeground();

    Color dark = LySwtUtils.getDarkerColor(xshell.getDisplay(), bgColor, 50);
    Color mid = LySwtUtils.getDarkerColor(xshell.getDisplay(), bgColor, 80);
    Color light = LySwtUtils.getLighterColor(xshell.getDisplay(), bgColor, 90);

    // Flat mode fills from xi + 1, draws dark top and bottom lines and a mid/light vertical pair
    // at the right edge, leaving two pixels free at each end; hover lightens the fill and adds a
    // two-line colored underline just above the bottom edge.
    if (xflatRendering) {
      if (xhover) {
        xgc.setBackground(light);
      }
      else {
        xgc.setBackground(bgColor);
      }
      xgc.fillRectangle(xi + 1, xj, xwidth, xheight);

      xgc.setForeground(dark);
      xgc.drawLine(xi, xj, xi + xwidth, xj);
      xgc.drawLine(xi, xj + xheight, xi + xwidth, xj + xheight);

      xgc.setForeground(mid);
      xgc.drawLine(xi + xwidth, xj + 2, xi + xwidth, xj + xheight - 2);
      xgc.setForeground(light);
      xgc.drawLine(xi + xwidth + 1, xj + 2, xi + xwidth + 1, xj + xheight - 2);

      if (xhover) {
        Color c = new Color(xshell.getDisplay(), 0xFF, 0x8A, 0x00);
        xgc.setForeground(c);
        xgc.drawLine(xi, xj + xheight - 2, xi + xwidth, xj + xheight - 2);
        xgc.drawLine(xi + 1, xj + xheight - 1, xi + xwidth - 2, xj + xheight - 1);
        c.dispose();
      }

      xgc.setForeground(fgColor);
    }
    else {
      // Raised mode outlines top, right and bottom in dark, adds an inner mid shadow at bottom and
      // right and a light highlight at left and top; the inner fill uses the unchanged GC
      // background.
      if (xraised) {
        xgc.setForeground(dark);
        xgc.drawLine(xi, xj, xi + xwidth, xj);
        xgc.drawLine(xi + xwidth, xj, xi + xwidth, xj + xheight);
        xgc.drawLine(xi + xwidth, xj + xheight, xi, xj + xheight);

        xgc.setForeground(mid);
        xgc.drawLine(xi + 1, xj + xheight - 1, xi + xwidth - 1, xj + xheight - 1);
        xgc.drawLine(xi + xwidth - 1, xj + xheight - 1, xi + xwidth - 1, xj + 2);

        xgc.setForeground(light);
        xgc.drawLine(xi, xj + xheight - 1, xi, xj + 1);
        xgc.drawLine(xi, xj + 1, xi + xwidth - 1, xj + 1);
        xgc.fillRectangle(xi + 1, xj + 2, xwidth - 2, xheight - 3);

        xgc.setForeground(fgColor);
      }
      else {
        // Sunken mode: a dark top line, a mid outline one pixel lower, and the interior filled
        // with the GC background.
        xgc.setForeground(dark);
        xgc.drawLine(xi, xj, xi + xwidth, xj);
        xgc.setForeground(mid);
        xgc.drawRectangle(xi, xj + 1, xwidth, xheight - 1);
        xgc.fillRectangle(xi + 1, xj + 2, xwidth - 1, xheight - 2);
        xgc.setForeground(fgColor);
      }
    }
    dark.dispose();
    mid.dispose();
    light.dispose();
  }

  /**
   * Draws a checkerboard of single black points: a column starts drawn at row xj when its x is
   * even and then alternates per row, so with xi = 0 column 0 draws rows xj, xj+2, and so on, and
   * column 1 draws xj+1, xj+3, and so on.
   */
  public static void fillShadowRect(Shell xshell, GC xgc, int xi, int xj, int xwidth, int xheight) {
    Color c = new Color(xshell.getDisplay(), 0, 0, 0);

    boolean full = true;
    xgc.setForeground(c);

    for (int i = xi; i < xi + xwidth; i++) {
      full = (i % 2 == 0);
      for (int j = xj; j < xj + xheight; j++) {
        if (full) xgc.drawPoint(i, j);
        full = !full;
      }
    }
    c.dispose();
  }

  /**
   * Scales each channel by xratio / 100 with integer division, e.g. ratio 60 turns (200, 100, 50)
   * into (120, 60, 30); null input gives null. g2 is read from getBlue and b2 from getGreen, so
   * passing r2, b2, g2 gives red, green, blue order. A ratio above 100 can push a channel past
   * 255, which the Color constructor rejects.
   */
  public static Color getDarkerColor(Display xDisplay, Color xc2, int xratio) {
    if (xc2 == null) return null;

    int r2 = xc2.getRed();
    int g2 = xc2.getBlue();
    int b2 = xc2.getGreen();

    r2 = r2 * xratio / 100;
    g2 = g2 * xratio / 100;
    b2 = b2 * xratio / 100;

    return new Color(xDisplay, r2, b2, g2);
  }

  /**
   * Same scaling as the Display variant, but the color comes from the environment under a
   * space-separated key, "120 60 30" for the example above, instead of being created here.
   */
  public static Color getDarkerColor(LyEnvironment xEnv, Display xDisplay, Color xc2, int xratio) {
    if (xc2 == null) return null;

    int r2 = xc2.getRed();
    int g2 = xc2.getBlue();
    int b2 = xc2.getGreen();

    r2 = r2 * xratio / 100;
    g2 = g2 * xratio / 100;
    b2 = b2 * xratio / 100;

    // key in red, green, blue order
    String rgb = "" + r2 + " " + b2 + " " + g2;
    return (Color) xEnv.getColor(rgb);
  }

  /**
   * Replaces zero channels with xratio, adds xratio percent to each channel, then caps at 255:
   * with ratio 90, 0 becomes 90 + 81 = 171, 100 becomes 190 and 200 becomes 380, capped to 255.
   * Requires a non-null color.
   */
  public static Color getLighterColor(Display xDisplay, Color xc2, int xratio) {
    int r2 = xc2.getRed();
    int g2 = xc2.getBlue();
    int b2 = xc2.getGreen();

    if (r2 == 0) r2 = xratio;
    if (g2 == 0) g2 = xratio;
    if (b2 == 0) b2 = xratio;

    r2 += r2 * xratio / 100;
    g2 += g2 * xratio / 100;
    b2 += b2 * xratio / 100;

    if (r2 > 255) r2 = 255;
    if (g2 > 255) g2 = 255;
    if (b2 > 255) b2 = 255;

    return new Color(xDisplay, r2, b2, g2);
  }

  /**
   * Same arithmetic as the Display variant, returning the environment's color for the resulting "r
   * g b" key.
   */
  public static Color getLighterColor(LyEnvironment xEnv, Display xDisplay, Color xc2, int xratio) {
    int r2 = xc2.getRed();
    int g2 = xc2.getBlue();
    int b2 = xc2.getGreen();

    if (r2 == 0) r2 = xratio;
    if (g2 == 0) g2 = xratio;
    if (b2 == 0) b2 = xratio;

    r2 += r2 * xratio / 100;
    g2 += g2 * xratio / 100;
    b2 += b2 * xratio / 100;

    if (r2 > 255) r2 = 255;
    if (g2 > 255) g2 = 255;
    if (b2 > 255) b2 = 255;

    // key in red, green, blue order
    String rgb = "" + r2 + " " + b2 + " " + g2;
    return (Color) xEnv.getColor(rgb);
  }

  /**
   * Wraps the GC variant with a temporary GC on the drawable, disposed before returning; null text
   * returns (0, 0) without creating a GC.
   */
  public static Point getStringSize(Drawable xdrawable, Font xf, String xtext) {
    if (xtext == null) return new Point(0, 0);

    GC gc = new GC(xdrawable);
    Point p = LySwtUtils.getStringSize(gc, xf, xtext);
    gc.dispose();
    return p;
  }

  /**
   * Width comes from stringExtent, height from the font metrics line height rather than the
   * extent. The GC font is switched to xf only for the measurement and put back if the previous
   * font exists and is not disposed.
   */
  public static Point getStringSize(GC xgc, Font xf, String xtext) {
    if (xtext == null) return new Point(0, 0);

    Font oldFont = xgc.getFont();
    xgc.setFont(xf);

    Point p = new Point(xgc.stringExtent(xtext).x, xgc.getFontMetrics().getHeight());

    if (oldFont != null && !oldFont.isDisposed()) xgc.setFont(oldFont);

    return p;
  }

  public static final int getStringWidth(Drawable xdrawable, Font xf, String xtext) {
    Point s = getStringSize(xdrawable, xf, xtext);
    return s.x;
  }

  /**
   * Advance width of one character in xf, measured on a temporary GC.
   */
  public static int getCharWidth(Drawable xdrawable, Font xf, char xc) {
    GC gc = new GC(xdrawable);
    int length = 0;
    gc.setFont(xf);
    length = gc.getAdvanceWidth(xc);
    gc.dispose();
    return length;
  }

  /**
   * Pixel size of a text area of xnCols by xnRows in the drawable's current font: width from
   * getSizeX using the width of 'W' and the average width, height as line height times rows.
   */
  public static Point getSize(Drawable xdrawable, int xnCols, int xnRows) {
    GC gc = new GC(xdrawable);
    FontMetrics fm = gc.getFontMetrics();
    Point result = new Point(0, 0);

    result.x = getSizeX(xnCols, gc.getCharWidth('W'), fm.getAverageCharWidth());

    result.y = fm.getHeight() * xnRows;

    gc.dispose();
    return result;
  }

  /**
   * Under 10 columns the width reserves one extra 'W' width: 5 columns with a 10 px 'W' give 60.
   * From 10 columns on it uses 1.5 average widths per column: 20 columns at 7 px give 210.
   */
  public static int getSizeX(int xnCols, int xwCharWidth, int xaverageCharWidth) {
    int x = 0;

    if (xnCols < 10) {
      x = xwCharWidth * (xnCols + 1);
    }
    else {
      x = xaverageCharWidth * xnCols * 3 / 2;
    }
    return x;
  }

  /**
   * Below 11 'W' widths the pixel width is divided by the 'W' width, minus one (60 px at 10 px
   * gives 5); otherwise it is divided by 1.5 average widths and rounded to nearest (210 px at 7 px
   * gives 20). The cut-off is the width getSizeX's narrow formula gives for 10 columns.
   */
  public static int getNcols(int xsizeX, int xwCharWidth, int xaverageCharWidth) {
    double ncols = 0;

    if (xsizeX < xwCharWidth * 11) {
      ncols = (xsizeX / xwCharWidth) - 1;
    }
    else {
      ncols = 2.0 * xsizeX / (3.0 * xaverageCharWidth);
    }

    return (int) Math.rint(ncols);
  }

  /**
   * Returns {columns, rows}; rows is the height divided by the line height, truncated.
   */
  public static int[] getNColsNRows(Drawable xdrawable, int xsizeX, int xsizeY) {
    GC gc = new GC(xdrawable);
    FontMetrics fm = gc.getFontMetrics();

    int ncols = getNcols(xsizeX, gc.getCharWidth('W'), fm.getAverageCharWidth());

    int nrows = xsizeY / fm.getHeight();

    gc.dispose();
    return new int[] { ncols, nrows };
  }

  public static boolean isControlDown(TypedEvent e) {
    return isKeyDown(e, SWT.CTRL);
  }

  public static boolean isShiftDown(TypedEvent e) {
    return isKeyDown(e, SWT.SHIFT);
  }

  /**
   * Tests the SWT.ALT bit.
   */
  public static boolean isMetaDown(TypedEvent e) {
    return isKeyDown(e, SWT.ALT);
  }

  /**
   * Reads stateMask from mouse, key and selection events and tests the given bits; any other event
   * type gives false. If key combines several bits, any one of them being set counts.
   */
  public static boolean isKeyDown(TypedEvent e, int key) {
    int state = 0;
    if (e instanceof MouseEvent) {
      state = ((MouseEvent) e).stateMask;
    }
    else if (e instanceof KeyEvent) {
      state = ((KeyEvent) e).stateMask;
    }
    else if (e instanceof SelectionEvent) {
      state = ((SelectionEvent) e).stateMask;
    }
    else {
      return false;
    }
    if ((state & key) != 0) {
      return true;
    }
    return false;
  }
}
