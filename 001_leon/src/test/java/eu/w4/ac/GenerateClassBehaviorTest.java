package eu.w4.ac;

import static eu.w4.ac.StudioWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import leon.control.LyTreeController;
import leon.data.LyObjectId;
import leon.view.LyFormField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The classes tree's popup menu on the example opened as shop: Generate the class behavior... opens the dialog
 * eu/w4/ac/view/_generateBehavior.xml with the new class's package and name; Validate writes the class (needs generateClassBehavior's view and
 * behaviour in Studio.java, see the lead's merge). Skipped without a display.
 */
class GenerateClassBehaviorTest {

  @Test
  void theClassBehaviorDialogProposesTheNewClass(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      LyTreeController tree = (LyTreeController) studio.session.getController("studioClassesTree");
      studio.popup(tree, new LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject(), "Generate the class behavior");
      waitFor(() -> studio.controller("generateClassBehavior") != null, "generateClassBehavior");
      AtomicReference<String> proposed = new AtomicReference<>();
      studio.display.syncExec(() -> proposed.set(
          ((LyFormField) studio.controller("generateClassBehavior").getView().getComponent("package")).getFieldItem().getValue() + "."
          + ((LyFormField) studio.controller("generateClassBehavior").getView().getComponent("className")).getFieldItem().getValue()));
      assertEquals("shop.behavior.CustomerClassBehavior", proposed.get());
      // Validate: the class written in the application's folder, extending the engine's class behaviour with the
      // call backs of its interfaces (their sources read from the class path)
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      java.nio.file.Path file = studio.app.resolve("behavior/CustomerClassBehavior.java");
      // then opened in the Java editor of the studio's ini: none here
      studio.message("no editor opens it");
      waitFor(() -> java.nio.file.Files.exists(file), "the class written");
      String source = java.nio.file.Files.readString(file);
      org.junit.jupiter.api.Assertions.assertTrue(source.contains("package shop.behavior;")
          && source.contains("class CustomerClassBehavior") && source.contains("public boolean startAction(LyAreaController"), source);
      // it compiles against the engine (before, the methods two interfaces share were written twice)
      compiles(dir, file);
    } finally {
      studio.close();
    }
  }

  @Test
  void theJavaClassDialogWritesTheClassWrapper(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      LyTreeController tree = (LyTreeController) studio.session.getController("studioClassesTree");
      // Generate the Java class... (before: an action with no view or behaviour, "The action ... failed.")
      studio.popup(tree, new LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject(), "Generate the Java class");
      waitFor(() -> studio.controller("generate_java_class") != null, "generate_java_class");
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      studio.message("no editor opens it");
      java.nio.file.Path file = studio.app.resolve("src/Customer.java");
      waitFor(() -> java.nio.file.Files.exists(file), "the class written");
      String source = java.nio.file.Files.readString(file);
      org.junit.jupiter.api.Assertions.assertTrue(source.contains("package shop.src;") && source.contains("public class Customer extends LyObject"), source);
      // it compiles with the application's ids class written beside it (src/Shop.java)
      compiles(dir, file, studio.app.resolve("src/Shop.java"));
      // listed in the Java classes' table, not external (the table's class filter leaves out the external classes)
      studio.tool("Java class");
      waitFor(() -> studio.controller("javaTable") != null, "the Java classes");
      leon.control.LyAreaController table = studio.controller("javaTable");
      java.util.List<Object> ids = new java.util.ArrayList<>();
      waitFor(() -> {
        studio.display.syncExec(() -> {
          ids.clear();
          for (int i = 0; table.getContent() != null && i < table.getContent().getSize(); i++) ids.add(table.getContent().getObject(i).getValue("java_id"));
        });
        return ids.contains("shop.src.Customer");
      }, "the class listed " + ids);
    } finally {
      studio.close();
    }
  }

  /**
   * The application node's Generate the application behavior... and Generate the session behavior...: each opens the
   * dialog with its class proposed, Validate writes it (before, "The action ... failed.": both actions had no view,
   * NullPointerException in GenerateBehaviorCommand on the missing package field) and the classes tree still shows
   * the application's classes.
   */
  @Test
  void theApplicationNodeWritesTheApplicationAndSessionBehaviors(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      LyTreeController tree = (LyTreeController) studio.session.getController("studioClassesTree");
      for (String[] behavior : new String[][] {{"application", "generateAppliBehavior", "ShopApplicationBehavior", "LyApplicationBehavior", "project_appbehav"},
          {"session", "generateSessionBehavior", "ShopSessionBehavior", "LySessionBehavior", "project_sessbehav"}}) {
        studio.popup(tree, new LyObjectId(studio.studio.getClassInfo("application_cls"), "shop").getLogicalObject(), "Generate the " + behavior[0] + " behavior");
        waitFor(() -> studio.controller(behavior[1]) != null, behavior[1]);
        studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
        studio.message("no editor opens it");
        java.nio.file.Path file = studio.app.resolve("behavior/" + behavior[2] + ".java");
        waitFor(() -> java.nio.file.Files.exists(file), "the class written");
        String source = java.nio.file.Files.readString(file);
        org.junit.jupiter.api.Assertions.assertTrue(source.contains("package shop.behavior;") && source.contains("extends " + behavior[3]), source);
        // the application's behaviour: its root project's (the application's form shows it)
        leon.data.LyObject project = ((LyObjectId) studio.session.getValue("$PROJECT")).getLogicalObject();
        assertEquals("shop.behavior." + behavior[2], String.valueOf(project.getValue(behavior[4])));
        AtomicReference<Integer> nodes = new AtomicReference<>();
        studio.display.syncExec(() -> nodes.set(tree.getTreeNodesFromObjectId(new LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "customer")).size()));
        assertEquals(1, nodes.get());
      }
    } finally {
      studio.close();
    }
  }

  /**
   * The application's class loader, which the generators read sources through, finds a nested name that the application's
   * folder holds under its last part (before, the first retry dropped one character and the last part was never tried).
   */
  @Test
  void theApplicationLoaderFindsANestedNameByItsLastPart(@TempDir Path dir) throws Exception {
    java.nio.file.Files.writeString(dir.resolve("Nested.txt"), "found");
    try (eu.w4.ac.command.ApplicationClassLoader loader = new eu.w4.ac.command.ApplicationClassLoader(new java.net.URL[0], dir.toString(), "shop");
        java.io.InputStream in = loader.getResourceAsStream("a/b/Nested.txt")) {
      org.junit.jupiter.api.Assertions.assertNotNull(in);
      assertEquals("found", new String(in.readAllBytes()));
    }
  }

  /** Compiles the sources against the engine's class path (the test's), failing with javac's messages. */
  static void compiles(Path dir, Path... sources) {
    java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
    java.util.List<String> args = new java.util.ArrayList<>(java.util.List.of("-nowarn", "-proc:none", "-d", dir.resolve("classes").toString(),
        "-cp", System.getProperty("java.class.path")));
    for (Path source : sources) args.add(source.toString());
    assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, errors, args.toArray(new String[0])), errors.toString());
  }
}
