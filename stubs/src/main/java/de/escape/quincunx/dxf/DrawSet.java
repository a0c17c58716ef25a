// Stand-in for the DrawSet class of the de.escape.quincunx DXF library (not served by any
// registry): only the members that leon.view.common.LyDxfParser reads.
package de.escape.quincunx.dxf;

/**
 * The drawables of a DXF model; slots from nrDrawables on are unused.
 */
public class DrawSet {
    public int nrDrawables;
    public DrawAble[] drawables = new DrawAble[16];

    public void add(DrawAble drawable) {
        if (nrDrawables == drawables.length) {
            DrawAble[] larger = new DrawAble[drawables.length * 2];
            System.arraycopy(drawables, 0, larger, 0, nrDrawables);
            drawables = larger;
        }
        drawables[nrDrawables++] = drawable;
    }
}
