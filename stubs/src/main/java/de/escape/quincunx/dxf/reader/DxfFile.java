// Stand-in for the DxfFile reader of the de.escape.quincunx DXF library (not served by any
// registry). It reads an ASCII DXF file and converts the entities that leon.view.common.LyDxfParser
// uses: LINE, LWPOLYLINE and POLYLINE (with its VERTEX entities) become DrawLines; the layer
// colors of the LAYER table stand for "by layer" colors.
package de.escape.quincunx.dxf.reader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.escape.quincunx.dxf.DrawLines;
import de.escape.quincunx.dxf.DrawableConverter;
import de.escape.quincunx.trafo.Point3D;

/**
 * An ASCII DXF file: a sequence of (group code, value) pairs.
 */
public class DxfFile {
    private static final int BY_LAYER = 256;

    private final List<Integer> codes = new ArrayList<Integer>();
    private final List<String> values = new ArrayList<String>();

    public DxfFile(String fileName) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
            String code;
            while ((code = reader.readLine()) != null) {
                String value = reader.readLine();
                if (value == null) {
                    throw new IOException("DXF file " + fileName + " ends inside a group");
                }
                try {
                    codes.add(Integer.valueOf(code.trim()));
                } catch (NumberFormatException e) {
                    throw new IOException("Invalid DXF group code '" + code + "' in " + fileName);
                }
                values.add(value.trim());
            }
        }
    }

    private int code(int i) {
        return codes.get(i).intValue();
    }

    /**
     * Converts the lines and polylines of the ENTITIES section.
     */
    public void convert(DrawableConverter converter) {
        Map<String, Integer> layerColors = readLayerColors();
        int n = codes.size();
        boolean inEntities = false;
        int i = 0;
        while (i < n) {
            if (code(i) == 0 && values.get(i).equals("SECTION") && i + 1 < n && code(i + 1) == 2) {
                inEntities = values.get(i + 1).equals("ENTITIES");
                i += 2;
                continue;
            }
            if (code(i) != 0 || !inEntities) {
                i++;
                continue;
            }
            String type = values.get(i);
            int end = nextEntity(i);
            if (type.equals("LINE")) {
                Point3D start = point(i, end, 10);
                Point3D stop = point(i, end, 11);
                converter.add(new DrawLines(new Point3D[] { start, stop }, color(i, end, layerColors)));
            } else if (type.equals("LWPOLYLINE")) {
                List<Point3D> points = new ArrayList<Point3D>();
                for (int j = i + 1; j < end; j++) {
                    if (code(j) == 10) {
                        float y = (j + 1 < end && code(j + 1) == 20) ? Float.parseFloat(values.get(j + 1)) : 0f;
                        points.add(new Point3D(Float.parseFloat(values.get(j)), y, 0f));
                    }
                }
                addPolyline(converter, points, (intValue(i, end, 70, 0) & 1) != 0, color(i, end, layerColors));
            } else if (type.equals("POLYLINE")) {
                int color = color(i, end, layerColors);
                boolean closed = (intValue(i, end, 70, 0) & 1) != 0;
                List<Point3D> points = new ArrayList<Point3D>();
                while (end < n && values.get(end).equals("VERTEX")) {
                    int vertexEnd = nextEntity(end);
                    points.add(point(end, vertexEnd, 10));
                    end = vertexEnd;
                }
                if (end < n && values.get(end).equals("SEQEND")) {
                    end = nextEntity(end);
                }
                addPolyline(converter, points, closed, color);
            }
            i = end;
        }
    }

    private static void addPolyline(DrawableConverter converter, List<Point3D> points, boolean closed, int color) {
        if (points.isEmpty()) {
            return;
        }
        if (closed) {
            points.add(points.get(0));
        }
        converter.add(new DrawLines(points.toArray(new Point3D[points.size()]), color));
    }

    /** Index of the next group with code 0 after i */
    private int nextEntity(int i) {
        int j = i + 1;
        while (j < codes.size() && code(j) != 0) {
            j++;
        }
        return j;
    }

    private Point3D point(int from, int to, int xCode) {
        return new Point3D(floatValue(from, to, xCode), floatValue(from, to, xCode + 10), floatValue(from, to, xCode + 20));
    }

    private float floatValue(int from, int to, int code) {
        for (int j = from + 1; j < to; j++) {
            if (code(j) == code) {
                return Float.parseFloat(values.get(j));
            }
        }
        return 0f;
    }

    private int intValue(int from, int to, int code, int defaultValue) {
        for (int j = from + 1; j < to; j++) {
            if (code(j) == code) {
                return Integer.parseInt(values.get(j));
            }
        }
        return defaultValue;
    }

    /** The color (62) of an entity, or the color of its layer (8) when given by layer */
    private int color(int from, int to, Map<String, Integer> layerColors) {
        int color = intValue(from, to, 62, BY_LAYER);
        if (color == BY_LAYER) {
            String layer = null;
            for (int j = from + 1; j < to && layer == null; j++) {
                if (code(j) == 8) {
                    layer = values.get(j);
                }
            }
            Integer layerColor = layer == null ? null : layerColors.get(layer);
            color = layerColor == null ? 0 : layerColor.intValue();
        }
        return Math.abs(color);
    }

    /** The colors of the LAYER entries of the TABLES section, by layer name */
    private Map<String, Integer> readLayerColors() {
        Map<String, Integer> colors = new HashMap<String, Integer>();
        for (int i = 0; i < codes.size(); i++) {
            if (code(i) == 0 && values.get(i).equals("LAYER")) {
                int end = nextEntity(i);
                String name = null;
                for (int j = i + 1; j < end; j++) {
                    if (code(j) == 2) {
                        name = values.get(j);
                    }
                }
                if (name != null) {
                    colors.put(name, intValue(i, end, 62, 7));
                }
            }
        }
        return colors;
    }
}
