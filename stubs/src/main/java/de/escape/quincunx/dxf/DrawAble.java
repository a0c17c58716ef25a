// Stand-in for the DrawAble class of the de.escape.quincunx DXF library (not served by any
// registry): only the members that leon.view.common.LyDxfParser reads.
package de.escape.quincunx.dxf;

/**
 * Something drawable read from a DXF file, with its DXF color index.
 */
public abstract class DrawAble {
    /** DXF color index (1..255), 0 when unknown */
    public int color;
}
