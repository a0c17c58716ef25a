package eu.w4.ac.generation;

import static eu.w4.ac.StudioWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;
import eu.w4.ac.StudioWindow;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import leon.view.LyFormField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * generate_doc on the example opened as shop, from the example's Documentation entry (the workbench's Documentation
 * menu): its form refuses a validation with no documentation chosen, then writes the user documentation in HTML and in
 * PDF (Velocity templates of the default types: with no LY_LEON_DIR/lib/leon.jar, the studio started as the README says
 * without its dev mode, those of its class path) beside the application's ini. Skipped without a display.
 */
public class GenerateDocTest {

  @Test
  void theUserDocumentationsOfTheShopAreWritten(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "LY_LEON_DIR=" + Paths.get("target").toAbsolutePath(), model -> model);
    try {
      studio.run("generate_doc");
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      studio.message("Choose a documentation.");
      Path html = generate(studio, "User documentation (HTML)", "userHtml/index.html");
      String page = Files.readString(html);
      assertTrue(page.contains("<h2>customer</h2>") && page.contains("<td>customer_name</td><td>Text</td>"), page);
      Path pdf = generate(studio, "User documentation (PDF)", "userPdf/shop.pdf");
      assertTrue(Files.readString(pdf.resolveSibling("shop.fo")).contains("order_amount: Number"));
    } finally {
      studio.close();
    }
  }

  /**
   * The example with a library added (Java class > Libraries > Add a library..., a JDBC driver's jar): the user and the
   * developer HTML documentations are written (before, "The documentation could not be written": the class loader of
   * the generation read the library's path, which no library had).
   */
  @Test
  void theHtmlDocumentationsOfTheShopWithALibraryAreWritten(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "LY_LEON_DIR=" + Paths.get("target").toAbsolutePath(), null);
    try {
      Path driver = Path.of(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      studio.tool("Java class");
      waitFor(() -> studio.controller("library_table") != null, "the libraries");
      studio.popup((leon.control.LySimpleTableController) studio.controller("library_table"), null, "Add a library...");
      waitFor(() -> studio.controller("addArchive") != null, "addArchive");
      leon.control.LySetController form = (leon.control.LySetController) studio.controller("addArchive");
      studio.display.syncExec(() -> form.setFieldValue(studio.studio.getClassInfo("library_cls").getFieldInfo("library_jar"), driver.toString(), true));
      studio.button("Apply");
      waitFor(() -> Files.exists(studio.app.resolve("lib").resolve(driver.getFileName())), "the library added");
      assertTrue(Files.readString(generate(studio, "User documentation (HTML)", "userHtml/index.html")).contains("<h2>customer</h2>"));
      assertTrue(Files.readString(generate(studio, "Developer documentation (HTML)", "developerHtml/index.html")).contains("customer_name"));
    } finally {
      studio.close();
    }
  }

  /**
   * The user and the developer HTML documentations written, then Generate > Generate JAR: both are still on disk and
   * listed by Documentation > Documentations written (before, written in the studio's temporary folder of the application,
   * which the save of the JAR emptied and its build deleted: the list dropped them).
   */
  @Test
  void theHtmlDocumentationsStayAfterTheJarIsGenerated(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "LY_LEON_DIR=" + Paths.get("target").toAbsolutePath(), null);
    // Maven's system property basedir would be the Ant project's base folder, not the build file's
    String basedir = System.clearProperty("basedir");
    try {
      Path user = generate(studio, "User documentation (HTML)", "userHtml/index.html");
      Path developer = generate(studio, "Developer documentation (HTML)", "developerHtml/index.html");
      studio.run("generate_jar_appli");
      studio.field("generate_jar_appli", "_directory", dir.resolve("out").toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(() -> Files.exists(dir.resolve("out/shop.jar")), "the jar");
      studio.message("shop.jar written");
      assertTrue(Files.exists(user) && Files.exists(developer), user + ", " + developer);
      leon.control.LyAreaController written = (leon.control.LyAreaController) studio.run("existingDocumentation_table");
      java.util.Set<Object> files = new java.util.HashSet<>();
      studio.display.syncExec(() -> {
        for (int i = 0; written.getContent() != null && i < written.getContent().getSize(); i++)
          files.add(written.getContent().getObject(i).getValue("url_documentation"));
      });
      assertEquals(java.util.Set.of(user.toString(), developer.toString()), files);
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.close();
    }
  }

  /** Chooses the documentation in the form of generate_doc, validates it and waits for its file. */
  public static Path generate(StudioWindow studio, String documentation, String file) throws Exception {
    if (studio.controller("generate_doc") == null) ((ShopStudio) studio).run("generate_doc");
    AtomicReference<Path> written = new AtomicReference<>();
    studio.display.syncExec(() -> {
      String ini = ((LyFormField) studio.controller("generate_doc").getView().getComponent("config_file")).getFieldItem().getValue();
      written.set(Paths.get(ini).resolveSibling(file));
      Combo combo = studio.find(Combo.class, c -> Arrays.asList(c.getItems()).contains(documentation));
      combo.select(Arrays.asList(combo.getItems()).indexOf(documentation));
      combo.notifyListeners(SWT.Selection, new Event());
    });
    Files.deleteIfExists(written.get());
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> Files.exists(written.get()) && studio.controller("generate_doc") == null, file);
    return written.get();
  }
}
