package leon.view.win.swing;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Several utility methods for the SwingAdapter.
 *
 */
public class LySwingUtils {

  public static final String __VERSION
    = "$Id: LySwingUtils.java 36613 2012-08-28 11:02:44Z devuser2 $";

  /**
   * Darkens a color up to a given percentage.
   *
   * @param color The base color.
   * @param percentage The percentage applied to the three base components of the color.
   * @return the new color.
   */
  public static Color getDarkerColor(Color color, int percentage) {
    // percentage is the share of each component kept: red 200 at 75 becomes 150. Over 100 a
    // component can pass 255, and Color rejects that with IllegalArgumentException.
    int r = color.getRed();
    int b = color.getBlue();
    int g = color.getGreen();

    r = r * percentage / 100;
    b = b * percentage / 100;
    g = g * percentage / 100;

    return new Color(r, g, b);
  }

  /**
   * Lightens a color up to a given percentage.
   *
   * @param color The base color.
   * @param percentage The percentage applied to the three base components of the color.
   * @return the new color.
   */
  public static Color getLighterColor(Color color, int percentage) {
    int r = color.getRed();
    int b = color.getBlue();
    int g = color.getGreen();

    // A zero component is first set to the percentage so that it can grow too. Example: 0 at 20
    // becomes 20, then 24, and 200 at 20 becomes 240.
    if (r == 0) {
      r = percentage;
    }
    if (b == 0) {
      b = percentage;
    }
    if (g == 0) {
      g = percentage;
    }

    r += r * percentage / 100;
    b += b * percentage / 100;
    g += g * percentage / 100;

    // Clamped because Color rejects components above 255.
    if (r > 255) {
      r = 255;
    }
    if (b > 255) {
      b = 255;
    }
    if (g > 255) {
      g = 255;
    }

    return new Color(r, g, b);
  }

  /**
   * Draws a tube on a graphic context.
   *
   * @param g The graphic context.
   * @param x1 The x coordinate of the first end.
   * @param y1 The y coordinate of the first end.
   * @param x2 The x coordinate of the second end.
   * @param y2 The y coordinate of the second end.
   * @param width The width in pixels of the tube.
   * @param color The color of the tube.
   */
  public static void drawTube(Graphics g, int x1, int y1, int x2, int y2, int width, Color color) {
    // A non-positive width draws nothing and also avoids a division by zero below.
    if (width <= 0) {
      return;
    }

    int r = color.getRed();
    int gr = color.getGreen();
    int b = color.getBlue();

    // Brightening step per pass: width 8 gives 50 per component. Widths above 400 give 0, so the
    // tube keeps one colour.
    int precision = 400 / width;

    // Drawing the tube
    for (int w = width; w > 0; w -= 2) {
      // Each pass draws a band 2 pixels narrower and lighter over the previous one, leaving a
      // highlight along the centre line. The caller's Color is not changed, only the local
      // variable.
      Point[] polygon = getPolygon(x1, y1, x2, y2, w);
      int[] xPoints = {polygon[0].x, polygon[1].x, polygon[2].x, polygon[3].x};
      int[] yPoints = {polygon[0].y, polygon[1].y, polygon[2].y, polygon[3].y};

      g.setColor(color);
      g.fillPolygon(xPoints, yPoints, 4);

      r = (r > (255 - precision)) ? 255 : r + precision;
      gr = (gr > (255 - precision)) ? 255 : gr + precision;
      b = (b > (255 - precision)) ? 255 : b + precision;

      color = new Color(r, gr, b);
    }
  }

  /**
   * Returns the 4 points of the polygon formed by the two centers of the base plots
   *     of the tube.
   *
   * @param x1 The x coordinate of segment's first end.
   * @param y1 The y coordinate of segment's first end.
   * @param x2 The x coordinate of segment's second end.
   * @param y2 The y coordinate of segment's second end.
   * @param width The width in pixels of the tube.
   * @return A table composed of the 4 points forming the polygon.
   */
  public static Point[] getPolygon(int x1, int y1, int x2, int y2, int width) {
    double alpha;
    // alpha is the segment's angle from the vertical axis. A horizontal segment would divide by
    // zero, so it gets π/2 directly.
    if (y2 == y1) {
      alpha = Math.PI / 2;
    }
    else {
      alpha = Math.atan(((float)(x2 - x1)) / ((float)(y2 - y1)));
    }
    // Widened by one before halving. Example: a horizontal segment of width 4 becomes 5, and dy =
    // -(5 / 2) = -2, so the band spans y1-2 to y1+2.
    width++;

    // The offsets are perpendicular to the segment. atan keeps alpha within ±π/2, so dx is never
    // negative.
    int dx = (int)((float)(width * Math.cos(alpha))) / 2;
    int dy = -(int)((float)(width * Math.sin(alpha))) / 2;

    // The points go around the quadrilateral in order, so fillPolygon gets an outline that does
    // not cross itself.
    Point point1 = new Point(x1 - dx, y1 - dy);
    Point point2 = new Point(x2 - dx, y2 - dy);
    Point point3 = new Point(x2 + dx, y2 + dy);
    Point point4 = new Point(x1 + dx, y1 + dy);

    return new Point[]{point1, point2, point3, point4};
  }

  /**
   * Draws a dashed rectangle on a graphic context.
   *
   * @param g The graphic context.
   * @param x The x coordinate of the top left corner of the rectangle.
   * @param y The y coordinate of the top left corner of the rectangle.
   * @param w The width of the rectangle.
   * @param h The height of the rectangle.
   */
  public static void drawFocus(Graphics g, int x, int y, int w, int h) {
    g.setColor(Color.gray);
    drawDotLine(g, x, y, x + w, y);
    drawDotLine(g, x + w, y, x + w, y + h);
    drawDotLine(g, x, y + h, x + w, y + h);
    drawDotLine(g, x, y, x, y + h);
  }

  /**
   * Draws a dashed line between two points.
   *
   * @param g The graphic context.
   * @param x1 The x coordinate of the first point.
   * @param y1 The y coordinate of the first point.
   * @param x2 The x coordinate of the second point.
   * @param y2 The y coordinate of the second point.
   */
  public static void drawDotLine(Graphics g, int x1, int y1, int x2, int y2) {
    int coord;
    // Defining parsing direction
    int w = Math.abs(x2 - x1);
    int h = Math.abs(y2 - y1);
    int dim = Math.max(w, h);
    // When both differences are zero, dim equals w and the loop does not run, so h / w never
    // divides by zero.
    boolean hor = (dim == w);
    if (hor) { // horizontal parsing
      for (int i = x1; i < x1 + dim; i++) {
        // The slope uses integer division and is 0 for the axis-parallel lines drawFocus draws. A
        // pixel is drawn only where its column parity matches the odd coordinate, which gives
        // every other pixel.
        coord = getOddNumber((i - x1) * (h / w) + y1);
        if (i % 2 == coord % 2) {
          g.drawLine(i, coord, i, coord);
        }
      }
    }
    else { // vertical parsing
      for (int i = y1; i < y1 + dim; i++) {
        // Rounds the loop counter up to odd, so together with i++ only odd rows are visited: 4
        // becomes 5, then 6 becomes 7.
        i = getOddNumber(i);
        if (w == 0) {
          if (i % 2 == 1) {
            g.drawLine(x1, i, x1, i);
          }
        }
        else {
          coord = getOddNumber((i - y1) * (w / h) + x1);
          if (i % 2 == coord % 2) {
            g.drawLine(coord, i, coord, i);
          }
        }
      }
    }
  }

  /**
   * Returns the odd number superior to the given number.
   *
   * @param num the number.
   * @return int the odd number superior to the num.
   */
  public static int getOddNumber(int num) {
    // For non-negative input odd numbers come back unchanged and even ones gain 1: 4 gives 5, and
    // 5 gives 5.
    return ((num / 2) * 2) + 1;
  }

  /**
   * Fills a rectangle with a shaded pattern.
   *
   * @param gc The graphic context.
   * @param x The x coordinate of the top left corner of the rectangle.
   * @param y The y coordinate of the top left corner of the rectangle.
   * @param w The width of the rectangle.
   * @param h The height of the rectangle.
   */
  public static void fillShadowRect(Graphics gc, int x, int y, int w, int h) {
    boolean draw = true;
    gc.setColor(Color.BLACK);
    for (int i = x; i < x + w; i++) {
      // The starting value follows the column's parity and flips on each row, giving a one-pixel
      // checkerboard.
      draw = (i % 2) == 0;
      for (int j = y; j < y + h; j++) {
	if (draw) {
	  gc.drawLine(i, j, i, j);
	}
	draw = !draw;
      }
    }
  }

  /**
   * Fills a rectangle with a given image.
   *
   * @param gc The graphic context.
   * @param w The width of the rectangle.
   * @param h The height of the rectangle.
   * @param bgImage The image to draw.
   */
  public static void fillBackground(Graphics gc, int w, int h, Image bgImage) {
    int i;
    int j;
    int imW = bgImage.getWidth(null), imH = bgImage.getHeight(null);
    // getWidth and getHeight return -1 while the image is not yet loaded, and nothing is drawn
    // then. Tiles start at 0,0, and the last ones may extend past w and h.
    if ((imW > 0) && (imH > 0)) {
      for (j = 0; j < h; j += imH) {
        for (i = 0; i < w; i += imW) {
          gc.drawImage(bgImage, i, j, null);
        }
      }
    }
  }

  /**
   * Takes a screenshot of a component and writes it into a file.
   *
   * @param comp The component to take a screenshot from.
   * @param fileName The file in which the picture will be written.
   */
  public static void snapshot(Component comp, String fileName) {
    // getBounds is relative to the parent, so its position is replaced by the screen location.
    // getLocationOnScreen throws IllegalComponentStateException if the component is not showing.
    Point p = comp.getLocationOnScreen();
    Rectangle region = comp.getBounds();
    region.x = p.x;
    region.y = p.y;

    BufferedImage image = null;
    try {
      // Robot throws AWTException in a headless environment; the error is printed and no file is
      // written.
      Robot robot = new Robot();
      image = robot.createScreenCapture(region);
    } catch (AWTException e) {
      e.printStackTrace();
    }

    if ((fileName != null) && (image != null)) {
      int pos = fileName.lastIndexOf(".");
      // The format is the text after the last dot; without a dot JPEG is used but the name is
      // kept. ImageIO.write returns false and writes nothing when no writer exists for the format.
      String format = (pos == -1) ? "jpg" : fileName.substring(pos + 1);

      try {
        ImageIO.write(image, format, new File(fileName));
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Returns an estimate of the number of pixels in an alpha-numeric character for a given font.
   *
   * @param comp The component.
   * @param font The font.
   * @return the estimated width of an alpha-numeric character with the given font.
   */
  public static int getFontCharWidth(Component comp, Font font) {
    FontMetrics fm = comp.getFontMetrics(font);
    // Average width of the ten digits, truncated: 73 pixels in total gives 7.
    return (fm.stringWidth("0123456789") / 10);
  }
}
