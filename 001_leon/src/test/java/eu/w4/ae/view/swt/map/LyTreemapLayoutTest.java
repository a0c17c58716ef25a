/*
 * Drives the treemap layout directly on model-backed map regions that have no widget, then reads
 * back the corners written into each region's four-point polygon. One case lays out three weighted
 * regions in a 100 x 50 area and checks the split, including the 2 pixel border. The other lays
 * out a region that holds a nested region twice, the second time at zero width, and checks that
 * the nested region collapses too.
 */
package eu.w4.ae.view.swt.map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import eu.w4.ae.view.swt.LySwtMapRegion;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyMapRegion;
import leon.view.LyPoint;
import leon.view.LyPolygon;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.jupiter.api.Test;

/** Runs without a display: the regions get no widget, only the corners of their rectangle. */
class LyTreemapLayoutTest {

  private static LySwtMapRegion region(float weight) {
    LyMapRegion mapRegion = new LyMapRegion();
    mapRegion.setWeight(weight);
    LyPolygon polygon = new LyPolygon();
    // The four points give the layout room to store a rectangle; bounds reads the first and third
    // as opposite corners.
    for (int i = 0; i < 4; i++)
      polygon.addPoint(new LyPoint());
    mapRegion.addPolygon(polygon);
    return new LySwtMapRegion(mapRegion, null);
  }

  private static int[] bounds(LySwtMapRegion region) {
    Vector<LyPoint> points = region.getPoints();
    return new int[] { (int) points.get(0).getX(), (int) points.get(0).getY(),
        (int) points.get(2).getX(), (int) points.get(2).getY() };
  }

  @Test
  void theHeaviestRegionTakesAStripAndTheOthersShareTheRestAcrossTheBorder() {
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(new LyEnvironment("test", null, false));
    try {
      LySwtMapRegion small1 = region(1);
      LySwtMapRegion big = region(2);
      LySwtMapRegion small2 = region(1);
      Vector<LySwtMapRegion> regions = new Vector<LySwtMapRegion>();
      regions.add(small1);
      regions.add(big);
      regions.add(small2);

      new LyTreemapLayout("2", "1", "NONE").layoutMapRegions(null, new Rectangle(0, 0, 100, 50), regions, true, 0);

      // half the width for weight 2, a 2 pixel border, then the two halves of the rest one above the other
      assertArrayEquals(new int[] { 0, 0, 48, 49 }, bounds(big));
      // Coordinates are inclusive. The strip right of the border runs from 51 to 99, and weights 1
      // and 1 split its height into 0..23 and 26..49, so rows 24 and 25 form the same 2 pixel
      // border.
      int[] top = { 51, 0, 99, 23 };
      int[] bottom = { 51, 26, 99, 49 };
      // small1 comes before small2 in the vector, so it takes the top half.
      assertArrayEquals(new int[][] { top, bottom }, new int[][] { bounds(small1), bounds(small2) });
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
    }
  }

  @Test
  void aMapShrunkToNoWidthCollapsesTheNestedRegionsToo() {
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(new LyEnvironment("test", null, false));
    try {
      LySwtMapRegion outer = region(1);
      LySwtMapRegion inner = region(1);
      LyMapRegion innerRegion = (LyMapRegion) inner.getViewComponent();
      // Linking the nested model region back to its view lets the layout reach that view through
      // the outer region's model.
      innerRegion.setInternalView(inner);
      ((LyMapRegion) outer.getViewComponent()).addMapRegion(innerRegion);
      Vector<LySwtMapRegion> regions = new Vector<LySwtMapRegion>();
      regions.add(outer);
      LyTreemapLayout layout = new LyTreemapLayout("2", "1", "NONE");

      layout.layoutMapRegions(null, new Rectangle(0, 0, 100, 50), regions, true, 0);
      // The first pass gives the nested region a real size, so its corners return to 0 only if the
      // zero-width pass also lays out nested regions.
      layout.layoutMapRegions(null, new Rectangle(0, 0, 0, 50), regions, true, 0);

      assertArrayEquals(new int[] { 0, 0, 0, 0 }, bounds(inner));
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
    }
  }
}
