package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The documentation of the example opened as shop: generate_doc_appli, as the workbench's Documentation menu runs
 * it, saves the application and writes doc/ in its folder: the model's pages (one per class); the views and the
 * Javadoc have nothing to document (no view file, no Java class declared), which its summary says. The menu's Model
 * documentation (show_doc_info) shows the model's index, refused before it is written. Skipped without a display.
 */
class GenerateDocApplicationCommandTest {

  @Test
  void theModelDocumentationOfTheShopIsWrittenInItsFolder(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      // the Documentation menu's Model documentation (show_doc_info) before the documentation is written: refused
      studio.display.asyncExec(() -> studio.session.invokeAction(studio.session.getController("studioMainWindow"),
          studio.session.getApplication().getAction("show_doc_info"), null, null, true));
      studio.message("info" + java.io.File.separator + "index.html does not exist.");
      studio.display.asyncExec(() -> studio.session.invokeAction(studio.session.getController("studioMainWindow"),
          studio.session.getApplication().getAction("generate_doc_appli"), null, null, true));
      studio.message("Views doc generation: no action of the application has a view file");
      Path doc = studio.app.resolve("doc");
      assertTrue(Files.exists(doc.resolve("shop-documentation.html")));
      String customer = Files.readString(doc.resolve("info/customer.html"));
      assertTrue(customer.contains("customer_name") && Files.exists(doc.resolve("info/order.html")), customer);
      // the page that Model documentation shows now
      assertTrue(Files.exists(doc.resolve("info/index.html")));
    } finally {
      studio.close();
    }
  }
}
