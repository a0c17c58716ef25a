// Stand-in for the Point3D class of the de.escape.quincunx DXF library (not served by any
// registry): only the members that leon.view.common.LyDxfParser reads.
package de.escape.quincunx.trafo;

/**
 * A point in 3D space.
 */
public class Point3D {
    public float x;
    public float y;
    public float z;

    public Point3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
