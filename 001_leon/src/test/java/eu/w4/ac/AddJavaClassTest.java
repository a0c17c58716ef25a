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
      // a package beside the application's whose name begins with its id: under its own folder (before, shopx.Greeter
      // went to x/Greeter.java, the id stripped from any class name that began with it)
      Path greeter = Files.writeString(dir.resolve("Greeter.java"), "package shopx;\n\npublic class Greeter {\n}\n");
      studio.tool("Add a Java class...");
      waitFor(() -> studio.controller("add_java_class") != null, "add_java_class");
      studio.field("add_java_class", "_javaFile", greeter.toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(() -> studio.controller("add_java_class") == null, "the dialog closed");
      assertTrue(Files.exists(studio.app.resolve("shopx/Greeter.java")), String.valueOf(ShopStudio.files(studio.app)));
      // listed in the table at once, not external (the table's class filter leaves out the external classes, java_extern
      // compared with its option extern.yes, which the field's binding read as false: before, only the external were listed)
      leon.control.LyAreaController table = studio.controller("javaTable");
      java.util.List<Object> ids = new java.util.ArrayList<>();
      waitFor(() -> {
        studio.display.syncExec(() -> {
          ids.clear();
          for (int i = 0; table.getContent() != null && i < table.getContent().getSize(); i++) ids.add(table.getContent().getObject(i).getValue("java_id"));
        });
        return ids.contains("example.Extra") && ids.contains("shopx.Greeter");
      }, "the class listed " + ids);
    } finally {
      studio.close();
    }
  }

  /**
   * A Java class added, the studio closed: a new studio opens shop again, its Java class table (the application node
   * selected) lists the class added and the application's own sources (src/main/java/example; before, none: read on
   * opening with no date of their own, they were taken for external classes of the class path and left out).
   */
  @Test
  void theApplicationsJavaClassesAreListedAfterARestart(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio first = ShopStudio.open(dir, "", model -> model);
    try {
      first.tool("Java class");
      waitFor(() -> first.controller("javaTable") != null, "the Java classes");
      first.tool("Add a Java class...");
      waitFor(() -> first.controller("add_java_class") != null, "add_java_class");
      first.field("add_java_class", "_javaFile", Files.writeString(dir.resolve("Extra.java"), "package example;\n\npublic class Extra {\n}\n").toString());
      first.button(first.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(() -> first.controller("add_java_class") == null, "the dialog closed");
    } finally {
      first.close();
    }
    ShopStudio second = ShopStudio.start(dir, "");
    try {
      second.tool("Java class");
      waitFor(() -> second.controller("javaTable") != null, "the Java classes");
      java.util.List<Object> ids = new java.util.ArrayList<>();
      waitFor(() -> {
        ids.clear();
        ids.addAll(StudioReopenTest.javaClasses(second));
        return ids.contains("example.Extra") && ids.contains("example.ShopModel");
      }, "the classes listed " + ids);
    } finally {
      second.close();
    }
  }

  /** The Libraries' popup menu Add a library... given a jar already in the application's lib/: listed, and kept whole. */
  @Test
  void aJarOfTheLibFolderIsAddedAndKept(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      Path driver = Path.of(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      Path jar = Files.copy(driver, Files.createDirectories(studio.app.resolve("lib")).resolve("postgresql.jar"));
      studio.tool("Java class");
      waitFor(() -> studio.controller("library_table") != null, "the libraries");
      studio.popup((leon.control.LySimpleTableController) studio.controller("library_table"), null, "Add a library...");
      waitFor(() -> studio.controller("addArchive") != null, "addArchive");
      leon.control.LySetController form = (leon.control.LySetController) studio.controller("addArchive");
      studio.display.syncExec(() -> form.setFieldValue(studio.studio.getClassInfo("library_cls").getFieldInfo("library_jar"), jar.toString(), true));
      studio.button("Apply");
      waitFor(() -> {
        leon.data.LyClassWorkSpace libraries = new leon.data.LyClassWorkSpace(studio.session, studio.studio.getClassInfo("library_cls"), false);
        return libraries.getSize() == 1 && "lib/postgresql.jar".equals(libraries.getObject(0).getValue("library_id"));
      }, "the library listed");
      assertTrue(Files.size(jar) == Files.size(driver), Files.size(jar) + " bytes left of " + Files.size(driver));
      // a folder: refused with its text (before, the raw key NOT_A_VALID_JAVA_ARCHIVE)
      studio.popup((leon.control.LySimpleTableController) studio.controller("library_table"), null, "Add a library...");
      waitFor(() -> studio.controller("addArchive") != null, "addArchive");
      leon.control.LySetController again = (leon.control.LySetController) studio.controller("addArchive");
      studio.display.asyncExec(() -> again.setFieldValue(studio.studio.getClassInfo("library_cls").getFieldInfo("library_jar"), dir.toString(), true));
      studio.message(dir + " is not a Java archive");
    } finally {
      studio.close();
    }
  }

  /**
   * Add a library... on the example as it is opened from its folder (no lib/): a JDBC driver's jar from outside is
   * copied into a new lib/, listed in the Libraries table, and the studio's documentation reads it (its path).
   */
  @Test
  void aDriverJarIsAddedToTheExampleWithoutLibFolderAndListed(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", null);
    try {
      Files.delete(studio.app.resolve("lib"));
      Path driver = Path.of(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      studio.tool("Java class");
      waitFor(() -> studio.controller("library_table") != null, "the libraries");
      leon.control.LySimpleTableController table = (leon.control.LySimpleTableController) studio.controller("library_table");
      studio.popup(table, null, "Add a library...");
      waitFor(() -> studio.controller("addArchive") != null, "addArchive");
      leon.control.LySetController form = (leon.control.LySetController) studio.controller("addArchive");
      studio.display.syncExec(() -> form.setFieldValue(studio.studio.getClassInfo("library_cls").getFieldInfo("library_jar"), driver.toString(), true));
      studio.button("Apply");
      Path jar = studio.app.resolve("lib").resolve(driver.getFileName());
      java.util.List<Object> ids = new java.util.ArrayList<>();
      waitFor(() -> {
        studio.display.syncExec(() -> {
          ids.clear();
          for (int i = 0; table.getContent() != null && i < table.getContent().getSize(); i++) {
            // a row drawn for it
            if (((leon.control.LyTableController) table).getTableComponent().getRows().getRow(table.getContent().getObject(i).getId()) != null) {
              ids.add(table.getContent().getObject(i).getValue("library_id"));
            }
          }
        });
        return ids.contains("lib/" + driver.getFileName());
      }, "the library listed " + ids);
      assertTrue(Files.size(jar) == Files.size(driver), jar.toString());
    } finally {
      studio.close();
    }
  }
}
