// Stand-in for the DxfColorModel class of the de.escape.quincunx DXF library (not served by any
// registry): the DXF (AutoCAD) color index table that leon.view.common.LyDxfParser looks up.
package de.escape.quincunx.dxf;

import java.awt.Color;

/**
 * The colors of the DXF color indexes 1..255: 1..9 are the standard colors, 10..249 go round the
 * hue circle in steps of 15 degrees (odd indexes paler, darker by index % 10), 250..255 are grays.
 */
public class DxfColorModel {
    private static final int[][] STANDARD = { { 255, 0, 0 }, { 255, 255, 0 }, { 0, 255, 0 }, { 0, 255, 255 },
            { 0, 0, 255 }, { 255, 0, 255 }, { 255, 255, 255 }, { 128, 128, 128 }, { 192, 192, 192 } };
    private static final float[] BRIGHTNESS = { 1f, 0.8f, 0.6f, 0.5f, 0.3f };
    private static final int[] GRAYS = { 51, 91, 132, 173, 214, 255 };
    private static final DxfColorModel NORMAL_COLORS = new DxfColorModel();

    private final Color[] colors = new Color[256];

    private DxfColorModel() {
        for (int i = 1; i < 256; i++) {
            if (i < 10) {
                colors[i] = new Color(STANDARD[i - 1][0], STANDARD[i - 1][1], STANDARD[i - 1][2]);
            } else if (i < 250) {
                float hue = ((i / 10) - 1) * 15f / 360f;
                float saturation = (i % 2 == 0) ? 1f : 0.5f;
                colors[i] = Color.getHSBColor(hue, saturation, BRIGHTNESS[(i % 10) / 2]);
            } else {
                colors[i] = new Color(GRAYS[i - 250], GRAYS[i - 250], GRAYS[i - 250]);
            }
        }
    }

    public static DxfColorModel getNormalColors() {
        return NORMAL_COLORS;
    }

    /**
     * @return the color of a color index, or null outside 1..255 (by block, by layer)
     */
    public Color getColor(int index) {
        return (index > 0 && index < 256) ? colors[index] : null;
    }
}
