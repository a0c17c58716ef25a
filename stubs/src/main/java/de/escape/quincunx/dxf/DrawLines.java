// Stand-in for the DrawLines class of the de.escape.quincunx DXF library (not served by any
// registry): only the members that leon.view.common.LyDxfParser reads.
package de.escape.quincunx.dxf;

import de.escape.quincunx.trafo.Point3D;

/**
 * A line or polyline: its points in drawing order (a closed polyline repeats its first point).
 */
public class DrawLines extends DrawAble {
    public Point3D[] line;
    public int nrPoints;

    public DrawLines(Point3D[] line, int color) {
        this.line = line;
        this.nrPoints = line.length;
        this.color = color;
    }
}
