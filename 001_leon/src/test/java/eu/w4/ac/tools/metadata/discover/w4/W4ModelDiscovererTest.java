package eu.w4.ac.tools.metadata.discover.w4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.ac.tools.metadata.src.W4model_cls;

import java.nio.file.Files;
import java.nio.file.Path;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LySimpleObjectList;

import org.junit.jupiter.api.Test;

import standin.engine.StandInEngine;

/**
 * The BPM engine model discovery: which procedures the model's prefixes take, and a login the
 * engine refuses reported as the application error.
 */
class W4ModelDiscovererTest {
  @Test
  void prefixesTakeTheProceduresStartingWithThem() {
    // A null prefix array and the single prefix "*" are both expected to accept any procedure
    // name.
    assertTrue(W4ModelDiscoverer.matchPrefixes("order_entry", null));
    assertTrue(W4ModelDiscoverer.matchPrefixes("order_entry", new String[] {"*"}));
    // One matching prefix in the array is enough: "invoice" fails but "order*" matches
    // order_entry.
    assertTrue(W4ModelDiscoverer.matchPrefixes("order_entry", new String[] {"invoice", "order*"}));
    // "entry" appears in order_entry but not at its start, so no prefix matches.
    assertFalse(W4ModelDiscoverer.matchPrefixes("order_entry", new String[] {"invoice", "entry"}));
  }

  @Test
  void refusedLoginIsReportedAsTheApplicationError() throws Exception {
    Path dir = Files.createTempDirectory("w4");
    Path ini = dir.resolve("metadata.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.tools.metadata.Metadata\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_DATA_DIR=" + dir + "\nMETADATA_DATA=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("eu.w4.ac.tools.metadata", ini.toString());
    LySession session = new LySession(application, false);
    try (StandInEngine engine = new StandInEngine(0, "inst")) {
      engine.addActor("alice", "secret");
      W4model_cls model = new W4model_cls();
      model.setValue("w4model_name", "orders");
      model.setValue("w4model_server_name", "127.0.0.1");
      model.setValue("w4model_port_number_discovery", engine.getPort());
      model.setValue("w4model_instance_name", "inst");
      model.setValue("w4model_login", "alice");
      // The password differs from the one registered with addActor, so the engine refuses this
      // login.
      model.setValue("w4model_password", "wrong");

      assertFalse(new W4ModelDiscoverer().executeAction(session, null, null, null, new LySimpleObjectList(model), false));
      // The failure is expected in the application error, prefixed by the model name and " : ",
      // and the model gets no procedures.
      assertTrue(application.getError().startsWith("orders : "), application.getError());
      assertEquals(0, model.getW4model_proceduresCount());
    }
  }
}
