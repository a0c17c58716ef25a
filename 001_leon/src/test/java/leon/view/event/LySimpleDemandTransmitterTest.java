/*
 * Checks that LySimpleDemandTransmitter routes a demand by listener id. Only the listener with
 * that id receives it, and an unknown id reaches nobody. Among listeners that share an id, the one
 * added last is found until it is removed. The nested Listener records each demand it is given, so
 * the tests read what each one received.
 */
package leon.view.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LySimpleDemandTransmitterTest {

  static class Listener implements LyDemandListener {
    final String id;
    final List<LyDemand> demands = new ArrayList<LyDemand>();

    Listener(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }

    public void demandPerformed(LyDemand demand) {
      demands.add(demand);
    }
  }

  @Test
  void aDemandGoesOnlyToTheListenerOfItsId() {
    LySimpleDemandTransmitter transmitter = new LySimpleDemandTransmitter(null);
    Listener a = new Listener("a");
    Listener b = new Listener("b");
    transmitter.addDemandListener(a);
    transmitter.addDemandListener(b);
    // getDemandType gives TYPE_EXPAND for the code 7, as the last assertion checks.
    LyActionDemand demand = new LyActionDemand(7, "tree");

    transmitter.processDemand("b", demand);
    // A demand for an id with no listener is dropped without error and reaches neither a nor b.
    transmitter.processDemand("unknown", new LyActionDemand(1, "x"));

    assertTrue(a.demands.isEmpty());
    assertEquals(List.of(demand), b.demands);
    assertEquals("TYPE_EXPAND", demand.getDemandType());
  }

  @Test
  void aRemovedListenerIsNoLongerFound() {
    LySimpleDemandTransmitter transmitter = new LySimpleDemandTransmitter(null);
    Listener first = new Listener("c");
    Listener second = new Listener("c");
    transmitter.addDemandListener(first);
    transmitter.addDemandListener(second);

    // With two listeners on id c, the lookup finds the one added later; once it is removed, the
    // first is found again.
    assertSame(second, transmitter.getListenerById("c"));
    transmitter.removeDemandListener(second);
    assertSame(first, transmitter.getListenerById("c"));
    assertFalse(transmitter.playNext());
  }
}
