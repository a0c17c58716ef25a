package eu.w4.ac;

import static eu.w4.ac.StudioWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Java class entry of the dashboard on the example opened as shop: its table's tool Add a Java class...
 * (add_java_class, the dialog eu/w4/ac/view/_selectJavaFile.xml) refuses a file that is no .java file, then records
 * a new .java file as a Java class of the application, copied into its folder under its package. Skipped without a
 * display.
 */
class AddJavaClassTest {

  @Test
  void aJavaFileIsAddedToTheShop(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      studio.tool("Java class");
      waitFor(() -> studio.controller("javaTable") != null, "the Java classes");
      studio.tool("Add a Java class...");
      waitFor(() -> studio.controller("add_java_class") != null, "add_java_class");
      studio.field("add_java_class", "_javaFile", studio.app.resolve("shop.ini").toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      studio.message("Choose an existing .java file.");
      Path java = Files.writeString(dir.resolve("Extra.java"), "package example;\n\npublic class Extra {\n}\n");
      studio.field("add_java_class", "_javaFile", java.toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(() -> studio.controller("add_java_class") == null, "the dialog closed");
      leon.data.LyObject added = new leon.data.LyObjectId(studio.studio.getClassInfo("java_cls"), "example.Extra").getLogicalObject();
      assertTrue(added != null && Files.exists(studio.app.resolve("example/Extra.java")), String.valueOf(added));
      // listed in the table at once (before, never: created with java_extern false, which the table's class filter leaves out)
      leon.control.LyAreaController table = studio.controller("javaTable");
      java.util.List<Object> ids = new java.util.ArrayList<>();
      waitFor(() -> {
        studio.display.syncExec(() -> {
          ids.clear();
          for (int i = 0; table.getContent() != null && i < table.getContent().getSize(); i++) ids.add(table.getContent().getObject(i).getValue("java_id"));
        });
        return ids.contains("example.Extra");
      }, "the class listed " + ids);
    } finally {
      studio.close();
    }
  }
}
