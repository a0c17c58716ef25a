package eu.w4.ae.view.swt.map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * A class to roughly handle a panner display.
 */
public class LyMapCanvasViewer {
    public final static String __VERSION = "$Id: LyMapCanvasViewer.java 36232 2012-07-09 14:24:34Z jdoe $";

    /**
     * The panner is a SIDE_LENGTH square drawn at (LEFT_GAP, UPPER_GAP). viewerMove changes both
     * gaps.
     */
    LyMapCanvas _mapCanvas;
    public int LEFT_GAP=10;
    public int UPPER_GAP=10;
    public final int SIDE_LENGTH=100;


    /**
     * Constructor
     */
    public LyMapCanvasViewer(LyMapCanvas mapCanvas) {
        _mapCanvas = mapCanvas;
    }

    /**
     * Verify if the given coordinate (in the panel) is in the displayed viewer
     * There is also a security gap around the viewer.
     *
     * @param   X       the X mouse moves
     * @param   Y       the Y mouse moves
     * @return  True if X and Y are in the map
     */
    boolean isIn(int X, int Y) {
        // The interior test is strict, so the border band is accepted only through isOnLimit.
        if ((X > LEFT_GAP && X <LEFT_GAP+SIDE_LENGTH && Y > UPPER_GAP && Y < UPPER_GAP+SIDE_LENGTH)
            || isOnLimit(X,Y)) {
            return true;
        }
        return false;
    }

    /**
     * Verify if the mouse is on the viewer limit.
     * There is also a security gap around the viewer.
     *
     * @param   X       the X mouse moves
     * @param   Y       the Y mouse moves
     * @return  True if X and Y are on the map limit
     */
    boolean isOnLimit(int X, int Y) {
        // Each edge is two pixels wide. Left and top edges are at gap-1 and gap, right and bottom
        // edges at gap+side and gap+side+1.
        if ((X == LEFT_GAP || X == (LEFT_GAP-1)) && Y >= UPPER_GAP && Y<= (UPPER_GAP+SIDE_LENGTH) ||
            (X == LEFT_GAP+SIDE_LENGTH || X == (LEFT_GAP+SIDE_LENGTH+1)) && Y >= UPPER_GAP && Y<= (UPPER_GAP+SIDE_LENGTH) ||
            (Y == UPPER_GAP || Y == (UPPER_GAP-1))  && X >= LEFT_GAP && X <= (LEFT_GAP+SIDE_LENGTH) ||
            (Y == UPPER_GAP+SIDE_LENGTH || Y == (UPPER_GAP+SIDE_LENGTH+1))  && X >= LEFT_GAP && X <= (LEFT_GAP+SIDE_LENGTH))
            return true;
        return false;
    }


    /**
     * Indicates if the mouse is on the view rectangle limit.
     * Always returns false.
     *
     * @param   X       the X mouse move
     * @param   Y       the Y mouse move
     * @return  True if X and Y are on the viewable rectancle limit
     */
    boolean isOnViewLimit(int X, int Y) {
        return false;
    }


    /**
     * Indicates if the mouse is in the view rectangle.
     *
     * @param   X       the X mouse move
     * @param   Y       the Y mouse move
     * @return  True if X and Y are in the viewable rectangle
     */
    boolean isInViewRectangle(int X, int Y) {
        Rectangle viewRectangle = getViewRectangle();

        if (X > viewRectangle.x && X < viewRectangle.x+viewRectangle.width &&
            Y > viewRectangle.y && Y < viewRectangle.y+viewRectangle.height)
            return true;
        return false;
    }


    /**
     * Convert a point from the map to the panner with all the ratio and so on
     *
     * @param   point   a Point() from the map
     * @return  a Point() associated to the point in the panner.
     */
    public Point convertFromMap(Point point) {
        Rectangle scrollRectangle = _mapCanvas.getScrollRectangle();
        // The smaller ratio keeps the whole scroll rectangle inside the 100-pixel square. For
        // example, 400x200 gives ratio 0.25, so the height maps to 50 and y is shifted by
        // (100-50)/2 = 25.
        float ratiox = 100.f / (float )scrollRectangle.width;
        float ratioy = 100.f / (float )scrollRectangle.height;
        float ratio = Math.min(ratiox, ratioy);

        // x,y coordinate of the point in the panner zone
        int x = LEFT_GAP + (int )(ratio * (point.x - scrollRectangle.x));
        int y = UPPER_GAP + (int )(ratio * (point.y - scrollRectangle.y));

        // Adjust (center) the map if scrollRectangle is not square
        if (ratioy < ratiox) {
            x += (100 - (int )(ratio * scrollRectangle.width)) / 2;
        } else if (ratiox < ratioy) {
            y += (100 - (int )(ratio * scrollRectangle.height)) / 2;
        }
        return new Point(x, y);
    }


    /**
     * Get the position and size of the viewable rectangle in the panner view
     */
    Rectangle getViewRectangle() {
        Point dim = _mapCanvas.getSize();
        Point p1 = convertFromMap(new Point(0,0));
        Point p2 = convertFromMap(new Point(dim.x,dim.y));
        // The visible canvas area, mapped into panner coordinates.
        return new Rectangle(p1.x, p1.y, p2.x-p1.x, p2.y-p1.y);
    }


    /**
     * Draw the panner zone
     *
     * @param   g       Current GC where to draw the panner
     */
    void draw(GC g) {
        LyMapCanvas   panel = _mapCanvas;
        // Draw the offsecreen in the zone of the system panner view associated.
        Image image = panel._backgroundOffscreen;

        g.setBackground(_mapCanvas.getBackground());
        g.fillRectangle(LEFT_GAP-1, UPPER_GAP-1, SIDE_LENGTH+1, SIDE_LENGTH+1);

        if (image != null) {
            Point scrollRectangle = panel.getSize(); // Visible
            ImageData idb = image.getImageData(); // Real image
            // Float division: a 250x120 canvas gives a zoomFactor of 2.5. Each offset is at least
            // 1 pixel, and w and h are enough tiles to cover the square.
            float zoomFactor = Math.max(scrollRectangle.x / (float) SIDE_LENGTH,
                                        scrollRectangle.y / (float) SIDE_LENGTH);
            int xOffset = Math.max(1, (int )(idb.width / zoomFactor));
            int yOffset = Math.max(1, (int )(idb.height / zoomFactor));
            int w = SIDE_LENGTH / xOffset+1;
            int h = SIDE_LENGTH / yOffset+1;

            //  Limits the loop zone
            g.setClipping(LEFT_GAP-1, UPPER_GAP-1, SIDE_LENGTH+1, SIDE_LENGTH+1);
            for (int i=0;i<w;i++) {
                for (int j=0;j<h;j++) {
                    g.drawImage(image, 0, 0, idb.width, idb.height,
                                LEFT_GAP+i*xOffset, UPPER_GAP+j*yOffset, xOffset, yOffset);
                }
            }
            // Clear the clipping so later drawing on this GC is not cut to the panner.
            g.setClipping((org.eclipse.swt.graphics.Region )null);
        }

        // Draw the overall borders
        Display d = _mapCanvas.getDisplay();
        g.setForeground(d.getSystemColor(SWT.COLOR_RED));
        g.drawRectangle(LEFT_GAP-1, UPPER_GAP-1, SIDE_LENGTH+1, SIDE_LENGTH+1);
    }


    /**
     * Draw the view rectangle in green in the panner view
     *
     * @param g Current GC where to draw the view rectangle
     */
    void drawViewRectangle(GC g) {
        Rectangle viewRectangle = getViewRectangle();
        Display d = _mapCanvas.getDisplay();
        g.setForeground(d.getSystemColor(SWT.COLOR_GREEN));
        // Width and height are reduced by 1 so the outline stays within the rectangle.
        g.drawRectangle(viewRectangle.x, viewRectangle.y,
                        viewRectangle.width-1, viewRectangle.height-1);
    }


    /**
     * Recenters the view on a mouse press in the panner.
     */
    void mousePressed (int X, int Y) {
        // Ignore presses on the panner border.
        if (isOnLimit(X, Y)) {
            return;
        }
        Rectangle viewRectangle = getViewRectangle();

        // Compute the delta in X, and the delta in Y, from the view rectangle middle.
        int deltaX = X - (viewRectangle.x + viewRectangle.width/2);
        int deltaY = Y - (viewRectangle.y + viewRectangle.height/2);

        // Compute each delta not to got out of the panner view.
        int spaceLeftX = viewRectangle.x - LEFT_GAP;
        int spaceRightX = LEFT_GAP+SIDE_LENGTH - viewRectangle.x - viewRectangle.width - 1;
        int spaceLeftY = viewRectangle.y - UPPER_GAP;
        int spaceRightY = UPPER_GAP+SIDE_LENGTH - viewRectangle.y  - viewRectangle.height - 1;

        // Scale factors from the panner to the map.
        Rectangle scrollRectangle = _mapCanvas.getScrollRectangle();
        float ratioX = (float )scrollRectangle.width / SIDE_LENGTH;
        float ratioY = (float )scrollRectangle.height / SIDE_LENGTH;

        if (deltaX > 0) {
            deltaX = Math.min(deltaX, spaceRightX);
        } else {
            deltaX = Math.max(deltaX, -spaceLeftX);
        }
        if (deltaY > 0) {
            deltaY = Math.min(deltaY, spaceRightY);
        } else {
            deltaY = Math.max(deltaY, -spaceLeftY);
        }


        // Convert to map division.
        float ratio = Math.max(ratioX, ratioY);
        int tX = (int )(deltaX * ratio);
        int tY = (int )(deltaY * ratio);
        // No translation along an axis where the view covers the whole panner.
        if (Math.abs(SIDE_LENGTH - viewRectangle.width) <= 1) {
            tX = 0;
        }
        if (Math.abs(SIDE_LENGTH - viewRectangle.height) <= 1) {
            tY = 0;
        }

        // The map moves opposite to the click offset.
        _mapCanvas.translate(-tX, -tY);
    }


    /**
     * Translate the viewer tool.
     */
    void viewerMove(int tX, int tY) {
        Point dim = _mapCanvas.getSize();

        LEFT_GAP += tX;
        UPPER_GAP += tY;

        // At least 10 pixels of the panner stay on the canvas on each side.
        LEFT_GAP = Math.max(LEFT_GAP, -SIDE_LENGTH+10);
        LEFT_GAP = Math.min(LEFT_GAP, dim.x-10);
        UPPER_GAP = Math.max(UPPER_GAP, -SIDE_LENGTH+10);
        UPPER_GAP = Math.min(UPPER_GAP, dim.y-10);

        _mapCanvas.redraw();
    }
}
