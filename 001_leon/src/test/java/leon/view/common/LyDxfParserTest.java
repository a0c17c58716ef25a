/*
 * Writes a small DXF file holding a closed LWPOLYLINE and a LINE, then checks the polygons
 * LyDxfParser reads from it. Y coordinates come back negated, and each entity's color code becomes
 * RGB text.
 */
package leon.view.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyPolygon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LyDxfParserTest {

  @Test
  void theLinesOfADxfFileBecomePolygonsMirroredInY(@TempDir Path dir) throws IOException {
    Path file = dir.resolve("region.dxf");
    // Group codes and values alternate, one per line; code 62 carries each entity's color code.
    Files.write(file, String.join("\n",
        "0", "SECTION", "2", "ENTITIES",
        "0", "LWPOLYLINE", "8", "0", "62", "1", "90", "3", "70", "1",
        "10", "0.0", "20", "0.0", "10", "10.0", "20", "0.0", "10", "10.0", "20", "5.0",
        "0", "LINE", "8", "0", "62", "5", "10", "1", "20", "2", "30", "0", "11", "3", "21", "4", "31", "0",
        "0", "ENDSEC", "0", "EOF").getBytes());

    Vector<LyPolygon> polygons = new LyDxfParser().parseFile(new LyEnvironment("test", null, false), file.toString());

    assertEquals(2, polygons.size());
    LyPolygon closed = polygons.get(0);
    // The polyline has three vertices and is closed (70 = 1), so a fourth point repeats the first,
    // whose x is 0.
    assertEquals(4, closed.getPointCount());
    // The third vertex (10, 5) becomes (10, -5).
    assertEquals(-5f, closed.getPoint(2).getY());
    assertEquals(0f, closed.getPoint(3).getX());
    assertEquals("255 0 0", closed.getColor());
    // The LINE's end point (3, 4) gives y -4.
    assertEquals(-4f, polygons.get(1).getPoint(1).getY());
    assertEquals("0 0 255", polygons.get(1).getColor());
  }
}
