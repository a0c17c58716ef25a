package example;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The example's ini files, copied to a new folder that serves as LY_APP_DIR and LY_DATA_DIR.
 */
final class Shop {
  private Shop() {
  }

  static Path ini(String peer) throws Exception {
    Path dir = Files.createTempDirectory("shop");
    Path ini = dir.resolve("shop-" + peer + ".ini");
    Files.writeString(ini, Files.readString(Path.of("../example/shop-" + peer + ".ini")) + "\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_DATA_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    return ini;
  }
}
