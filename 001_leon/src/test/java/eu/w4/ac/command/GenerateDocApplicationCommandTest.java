package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;
import eu.w4.ac.StudioWindow;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The documentation of the example opened as shop: generate_doc_appli, from the example's Documentation entry (the
 * workbench's Documentation menu), saves the application and writes doc/ in its folder: the model's pages (one per
 * class) and the Javadoc of a Java class added to it (javadoc run without its -link to the engine's Javadoc, absent);
 * the views have nothing to document (no view file), which its summary says. The menu's Model
 * documentation (show_doc_info) shows the model's index, refused before it is written. Skipped without a display.
 */
class GenerateDocApplicationCommandTest {

  @Test
  void theModelDocumentationOfTheShopIsWrittenInItsFolder(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      // the Documentation menu's Model documentation (show_doc_info) before the documentation is written: refused
      studio.entry("show_doc_info");
      studio.message("info" + java.io.File.separator + "index.html does not exist.");
      // a Java class of the application (the dashboard's Java class > Add a Java class...), for its Javadoc
      studio.tool("Java class");
      StudioWindow.waitFor(() -> studio.controller("javaTable") != null, "the Java classes");
      studio.tool("Add a Java class...");
      StudioWindow.waitFor(() -> studio.controller("add_java_class") != null, "add_java_class");
      Path java = Files.writeString(dir.resolve("Extra.java"), "package example;\n\n/** An extra class. */\npublic class Extra {\n}\n");
      studio.field("add_java_class", "_javaFile", java.toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      StudioWindow.waitFor(() -> studio.controller("add_java_class") == null, "the dialog closed");
      studio.entry("generate_doc_appli");
      studio.message("Views doc generation: no action of the application has a view file");
      Path doc = studio.app.resolve("doc");
      assertTrue(Files.exists(doc.resolve("shop-documentation.html")));
      String customer = Files.readString(doc.resolve("info/customer.html"));
      assertTrue(customer.contains("customer_name") && Files.exists(doc.resolve("info/order.html")), customer);
      // the page that Model documentation shows now
      assertTrue(Files.exists(doc.resolve("info/index.html")));
      // the Javadoc of the Java class, with no link to the engine's Javadoc (LY_LEON_DIR/api, not there)
      assertTrue(Files.exists(doc.resolve("example/Extra.html")), "the Javadoc");
    } finally {
      studio.close();
    }
  }

  /**
   * With the class behaviour and the Java class of customer generated (the classes tree's Generate the class
   * behavior... and Generate the Java class...), their Javadoc is written too (before, javadoc failed on the @param
   * names, copied from the engine's interface, that the behaviour's methods do not have, and on the Java class's
   * @see references and @param names run into their text).
   */
  @Test
  void theJavadocOfTheGeneratedClassesIsWritten(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      leon.control.LyTreeController tree = (leon.control.LyTreeController) studio.session.getController("studioClassesTree");
      for (String[] generate : new String[][] {{"Generate the class behavior", "generateClassBehavior"}, {"Generate the Java class", "generate_java_class"}}) {
        studio.popup(tree, new leon.data.LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject(), generate[0]);
        StudioWindow.waitFor(() -> studio.controller(generate[1]) != null, generate[1]);
        studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
        studio.message("no editor opens it");
      }
      studio.entry("generate_doc_appli");
      studio.message("Java doc generation: Complete");
      Path doc = studio.app.resolve("doc");
      assertTrue(Files.exists(doc.resolve("shop/behavior/CustomerClassBehavior.html")) && Files.exists(doc.resolve("shop/src/Customer.html")), "the Javadoc");
    } finally {
      studio.close();
    }
  }

  /**
   * A documentation value with slashes, as a link, is written to the documentation properties as it is (before, on a
   * system whose separator is the slash, each slash was written as an escaped backslash and read back as one).
   */
  @Test
  void aDocumentationValueKeepsItsSlashes(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model);
    try {
      leon.info.LyClassInfo docType = studio.studio.getClassInfo("doc_type_cls");
      leon.data.LyObjectId typeId = new leon.data.LyObjectId(docType, "screenshot");
      if (typeId.getLogicalObject() == null) {
        leon.data.LyObject type = docType.createInstance();
        type.setValue("id_docType", "screenshot");
        type.setValue("type_file", "image_type");
        type.create();
      }
      leon.data.LyObject doc = new leon.data.LyObject(studio.studio.getClassInfo("documentation_cls"));
      doc.setValue("element_documentation", "customer.link");
      doc.setValue("value_documentation", "http://example.org/shop");
      doc.setValue("type_documentation", typeId);
      Path file = dir.resolve("doc.properties");
      org.junit.jupiter.api.Assertions.assertNull(GenerateApplicationCommand.writeDocumentationPropertyFile(file.toString(), studio.session,
          new leon.data.LySimpleObjectList(doc), ""));
      java.util.Properties properties = new java.util.Properties();
      try (java.io.Reader in = Files.newBufferedReader(file, java.nio.charset.StandardCharsets.ISO_8859_1)) {
        properties.load(in);
      }
      org.junit.jupiter.api.Assertions.assertEquals("http://example.org/shop", properties.getProperty("customer.link"));
    } finally {
      studio.close();
    }
  }
}
