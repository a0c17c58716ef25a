package eu.w4.ac;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main window's Help menu with the engine's documents of LY_LEON_DIR (LY_STUDIO_DEV_MODE: its doc folder): the
 * Model XML reference shown once written there (skipped without a display).
 */
class StudioHelpTest {
  static ShopStudio studio;
  static Path leon;

  @BeforeAll
  static void open() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path dir = Files.createTempDirectory("help");
    leon = dir.resolve("leon");
    Files.createDirectories(leon);
    studio = ShopStudio.open(dir, "LY_LEON_DIR=" + leon + "\nLY_STUDIO_DEV_MODE=true\nLY_LANGUAGE=en", model -> model);
  }

  @AfterAll
  static void close() {
    if (studio != null) studio.close();
  }

  @Test
  void modelXmlReferenceIsShownOnceWritten() throws Exception {
    Path reference = leon.resolve("doc/leon/conf/xml/index.html");
    studio.menu("Help", "Model XML reference");
    studio.message("The documentation " + reference + " does not exist.");
    // written where LyStandardIncludesDocWriter writes it (<leon dir>/doc/leon/conf/xml), its path is shown (no browser here)
    Files.createDirectories(reference.getParent());
    Files.writeString(reference, "<html><body>leon</body></html>\n");
    studio.menu("Help", "Model XML reference");
    studio.message(reference.toString());
  }
}
