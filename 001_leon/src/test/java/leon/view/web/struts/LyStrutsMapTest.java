/*
 * Builds a map of two nodes on layer 0, each with a Struts node view, and checks that the map's
 * Struts view returns them in the order they were added.
 */
package leon.view.web.struts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.List;

import leon.misc.LyEnvironment;
import leon.view.LyMap;
import leon.view.LyMapNode;

import org.junit.jupiter.api.Test;

/** Runs without a web server: the map's view sorts its elements by layer. */
class LyStrutsMapTest {

  @Test
  void twoNodesOnLayerZeroAreSortedInTheirOrder() {
    LyEnvironment environment = new LyEnvironment("test", null, false);
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(environment);
    try {
      environment.setViewManager(new LyStrutsViewManager(environment));
      LyMap map = new LyMap();
      for (int i = 0; i < 2; i++) {
        LyMapNode node = new LyMapNode();
        node.setId("node" + i);
        node.setLayer(0);
        map.addMapNode(node);
        node.setInternalView(new LyStrutsMapNode(node));
      }
      LyStrutsMap view = new LyStrutsMap(map);
      // With equal layers the expected order is node0 then node1. The preemptive timeout fails the
      // test, rather than hanging it, if getMapElements runs longer than ten seconds.
      assertEquals(List.of(map.getComponent(0), map.getComponent(1)),
          assertTimeoutPreemptively(Duration.ofSeconds(10), () -> view.getMapElements()));
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
    }
  }
}
