package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;
import eu.w4.ac.peer.info.InfoApplication;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The database builder of GenerateHqlCommand made for the example opened as shop in the studio. Skipped without a
 * display.
 */
class GenerateHqlCommandTest {

  /** The builder made: the studio's info application stays open (before, closed: none left for the next generation). */
  @Test
  void theInfoApplicationStaysOpenOnceTheBuilderIsMade(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", null);
    try {
      InfoApplication info = InfoApplication.getInfoApplication();
      assertNotNull(info);
      boolean[] made = {false};
      studio.display.syncExec(() -> made[0] = new GenerateHqlCommand().createBuilder(studio.session, dir.toString(), "postgresql", null));
      assertTrue(made[0]);
      assertSame(info, InfoApplication.getInfoApplication());
    } finally {
      studio.close();
    }
  }
}
