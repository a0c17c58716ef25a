/*
 * Holds the points of a closed polygon and tests whether a point lies inside it by the even-odd
 * rule, counting edge crossings.
 */
package eu.w4.ae.view.swt.map;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.graphics.Point;

public class LyMapPolygon {
    public final static String __VERSION = "$Id: LyMapPolygon.java 36232 2012-07-09 14:24:34Z jdoe $";

    /**
     * Created by the first addPoint call, so it stays null until a point is added.
     */
    ArrayList<Point>      _points;

    public LyMapPolygon() {
    }

    /**
     * Reads coordinates as x,y pairs, so the array length must be even.
     */
    public LyMapPolygon(int[] points) {
        for (int i = 0; i < points.length; i += 2) {
            addPoint(new Point(points[i], points[i+1]));
        }
    }

    public void addPoint(Point p) {
        if (_points == null) {
            _points = new ArrayList<Point>();
        }
        _points.add(p);
    }


    /**
     * Counts the edges lying to the right of (x, y) that a horizontal line through it crosses; an
     * odd count means inside. At least one point is needed, and the last point closes back to the
     * first. Example: square (0,0),(10,0),(10,10),(0,10) with point (5,5) crosses only the edge at
     * x = 10, one hit, so true.
     */
    public boolean contains(int x, int y) {
        Point[] points = new Point[_points.size()];
        int npoints = points.length;
        int hits = 0;
        _points.toArray(points);

        int lastx = points[npoints - 1].x;
        int lasty = points[npoints - 1].y;
        double test1, test2;
        int curx, cury;

        for (int i = 0; i < npoints ; lastx = curx, lasty = cury, i++) {
            curx = points[i].x;
            cury = points[i].y;
            int leftx;
            // Horizontal edges never cross a horizontal line.
            if (cury == lasty) {
                continue;
            }
            if (curx < lastx) {
                if (x >= lastx) {
                    continue;
                }
                leftx = curx;
            } else {
                if (x >= curx) {
                    continue;
                }
                leftx = lastx;
            }
            // Each edge covers y in the half-open range from its lower to its upper end, so a line
            // through a shared vertex is counted once.
            if (cury < lasty) {
                if (y < cury || y >= lasty) {
                    continue;
                }
                if (x < leftx) {
                    hits++;
                    continue;
                }
                test1 = x - curx;
                test2 = y - cury;
            } else {
                if (y < lasty || y >= cury) {
                    continue;
                }
                if (x < leftx) {
                    hits++;
                    continue;
                }
                test1 = x - lastx;
                test2 = y - lasty;
            }
            // Compares x with the edge's x at height y and counts a hit when the point lies left
            // of the edge.
            if (test1 < (test2 / (lasty - cury) * (lastx - curx))) {
                hits++;
            }
        }

        return ((hits & 1) != 0);
    }


    /**
     * Flattens the points into x,y pairs, the same layout the int[] constructor reads.
     */
    public int[] getPointsAsArray() {
        int[] points = new int[_points.size()*2];
        int idx = 0;
        for (Iterator<Point> it = _points.iterator();it.hasNext();) {
            Point point = it.next();
            points[idx] = point.x;
            idx++;
            points[idx] = point.y;
            idx++;
        }
        return points;
    }
}
