// Stand-in for the DrawableConverter class of the de.escape.quincunx DXF library (not served by
// any registry): collects the drawables a DxfFile converts.
package de.escape.quincunx.dxf;

/**
 * Builds the DrawSet of a DXF file.
 */
public class DrawableConverter {
    private final DrawSet model = new DrawSet();

    public void add(DrawAble drawable) {
        model.add(drawable);
    }

    public DrawSet getModel() {
        return model;
    }
}
