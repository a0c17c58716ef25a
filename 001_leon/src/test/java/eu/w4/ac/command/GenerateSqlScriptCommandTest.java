package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;

import eu.w4.ac.behavior.other.SessionBehavior;

import java.nio.file.Files;
import java.nio.file.Path;

import leon.app.LyApplication;
import leon.control.LyController;
import leon.control.LySetController;
import leon.control.LySimpleTableController;
import leon.control.form.LyCompositionFieldSetController;
import leon.data.LyObjectId;
import leon.view.LyFormField;
import leon.view.LyRelation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SQL script of the example opened as shop (its classes bound to an SQL location "db" of its project, its customer with
 * an address structure): the action
 * generateSql, as the workbench's Generate menu runs it, shows its dialog; an empty output folder is refused, then the
 * PostgreSQL drop and create scripts are written into the folder, the structure's table in them. Skipped without a display.
 */
class GenerateSqlScriptCommandTest {

  @Test
  void theSqlScriptsOfTheShopAreWrittenIntoTheChosenFolder(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> boundToDb(model)
        .replace("<RELATION id=\"customer_orders\"", "<STRUCT id=\"customer_addr\"><FIELDS><TEXT id=\"addr_street\"/></FIELDS></STRUCT>\n<RELATION id=\"customer_orders\""));
    try {
      LyController dialog = studio.run("generateSql");
      String ok = studio.session.getEnvironment().translate("LY_VALIDATE");
      studio.field("generateSql", "_directory", "");
      studio.button(ok);
      studio.message("Output folder is mandatory.");
      Path out = postgresqlScript(studio, dialog, dir);
      ShopStudio.assertFiles(out, "0.drop.postgresql.sql", "1.create.postgresql.sql");
      String create = Files.readString(out.resolve("1.create.postgresql.sql"));
      assertTrue(create.contains("CREATE TABLE CUSTOMERS") && create.contains("CREATE TABLE ORDERS"), create);
      // the customer's structure in its table, keyed as the engine reads it (before, nothing written: its binding was no object)
      assertTrue(create.contains("CREATE TABLE customer_addr (\n          customer_addr_id SERIAL ,\n          addr_street"), create);
    } finally {
      studio.close();
    }
  }

  /** An SQL location made while the dialog is open is the one chosen (before, the location listed before it). */
  @Test
  void anSqlLocationMadeWhileTheDialogIsOpenIsChosen(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", GenerateSqlScriptCommandTest::boundToDb);
    try {
      LyController dialog = studio.run("generateSql");
      String[] chosen = new String[1];
      studio.display.syncExec(() -> {
        leon.data.LyObject location = studio.studio.getClassInfo("location_sql_cls").createInstance();
        location.setValue("info_id", "db2");
        location.create();
        chosen[0] = ((LyRelation) ((LyFormField) dialog.getView().getComponent("_location")).getFieldItem()).getValue();
      });
      assertTrue(chosen[0].endsWith("db2"), chosen[0]);
    } finally {
      studio.close();
    }
  }

  /**
   * A structure made in the studio (the customer's New field..., Structure; its Edit..., its Fields table's New field :
   * Common field), saved, then the script: its table under its id, keyed (before, until a reopen, the table of its
   * temporary id with "PRIMARY KEY ()": its class kept that id's name and had no id field).
   */
  @Test
  void aStructureMadeInTheStudioAndSavedHasItsKeyedTable(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", GenerateSqlScriptCommandTest::boundToDb);
    try {
      var tree = SessionBehavior.getModelTreeController(studio.session);
      studio.select(tree, new LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject());
      studio.tool("New field...");
      studio.validated(studio.commonField("common_struct_cls", "customer_addr", "Address"));
      studio.tool("Show the fields");
      LyObjectId struct = new LyObjectId(studio.studio.getClassInfo("struct_cls"), "customer_addr");
      ShopStudio.waitFor(() -> struct.getLogicalObject() != null && tree.getTreeNodesFromObjectId(struct) != null, "the structure in the tree");
      studio.select(tree, struct.getLogicalObject());
      studio.tool("Edit...");
      ShopStudio.waitFor(() -> studio.session.getController("mainSet_field_struct_fields") != null, "the structure's form");
      LySetController edit = studio.form("mainSet");
      studio.popup((LySimpleTableController) ((LyCompositionFieldSetController) studio.session.getController("mainSet_field_struct_fields")).getAreaController(),
          null, "New field : Common field");
      studio.validated(studio.commonField("common_text_cls", "addr_street", "Street"));
      studio.validated(edit);
      studio.menu("File", "Save application");
      ShopStudio.waitFor(() -> Files.exists(studio.app.resolve("info/customer.xml")), "the structure saved");
      Path out = postgresqlScript(studio, studio.run("generateSql"), dir);
      String create = Files.readString(out.resolve("1.create.postgresql.sql"));
      assertTrue(create.contains("CREATE TABLE customer_addr (\n          customer_addr_id SERIAL ,\n          addr_street"), create);
    } finally {
      studio.close();
    }
  }

  /**
   * A structure made in the studio (the customer's New field..., Structure), a text added from its class's Fields, saved,
   * then the script: the structure's table keyed (before, its class's field list replaced by one without its id: "PRIMARY
   * KEY ()" and an Errors window); after a reopen, one more text added on this route is saved and keyed too (before, it
   * was not saved: its class was taken for a file of its own).
   */
  @Test
  void aFieldAddedFromTheFieldsOfAStructuresClassKeepsItsKey(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", GenerateSqlScriptCommandTest::boundToDb);
    try {
      studio.select(SessionBehavior.getModelTreeController(studio.session), new LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject());
      studio.tool("New field...");
      studio.validated(studio.commonField("common_struct_cls", "customer_box", "Box"));
      textAddedFromTheFieldsOfTheBox(studio, "box_label", "Label");
      String create = Files.readString(postgresqlScript(studio, studio.run("generateSql"), dir).resolve("1.create.postgresql.sql"));
      assertTrue(create.contains("CREATE TABLE customer_box (\n          customer_box_id SERIAL ,\n          box_label"), create);
      studio.menu("File", "Save application");
      studio.menu("File", "Close application");
      ShopStudio.waitFor(() -> LyApplication.getApplication("shop") == null, "the application closed");
      studio.menu("File", "Open application", "shop");
      ShopStudio.waitFor(() -> LyApplication.getApplication("shop") != null && LyApplication.getApplication("shop").getProject() != null, "the application opened again");
      textAddedFromTheFieldsOfTheBox(studio, "box_color", "Color");
      create = Files.readString(postgresqlScript(studio, studio.run("generateSql"), dir).resolve("1.create.postgresql.sql"));
      assertTrue(create.contains("customer_box_id SERIAL ,\n          box_label VARCHAR(200) ,\n          box_color"), create);
      assertTrue(Files.readString(studio.app.resolve("info/customer.xml")).contains("<TEXT id=\"box_color\">"));
    } finally {
      studio.close();
    }
  }

  /** The class of the structure customer_box selected in the classes tree, Fields' New field : Common field, a text, Validate, Save. */
  static void textAddedFromTheFieldsOfTheBox(ShopStudio studio, String id, String name) throws Exception {
    var tree = SessionBehavior.getModelTreeController(studio.session);
    LyObjectId structClass = new LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "__customer_box.structClass");
    ShopStudio.waitFor(() -> structClass.getLogicalObject() != null && tree.getTreeNodesFromObjectId(structClass) != null, "the structure's class in the tree");
    studio.select(tree, structClass.getLogicalObject());
    studio.tool("Fields");
    ShopStudio.waitFor(() -> studio.controller("fieldsTable") != null, "the fields");
    studio.display.asyncExec(() -> studio.find(org.eclipse.swt.widgets.ToolItem.class, item -> item.getParent().isVisible()
        && "New field : Common field".equals(item.getText())).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()));
    studio.validated(studio.commonField("common_text_cls", id, name));
    studio.menu("File", "Save application");
  }

  /** The example's model, its classes bound to an SQL location "db" on the shop database. */
  static String boundToDb(String model) {
    return model.replace("location=\"xml\"", "location=\"db\"")
        .replace("<CLASS id=\"customer\">", "<L_SQL id=\"db\" url=\"jdbc:postgresql://127.0.0.1/shop\" driver=\"org.postgresql.Driver\""
            + " user=\"shop\" password=\"shop\" dbName=\"shop\"/>\n  <CLASS id=\"customer\">");
  }

  /** The dialog's output folder (dir/sql) and database postgresql, Validate: the scripts written into the folder. */
  static Path postgresqlScript(ShopStudio studio, LyController dialog, Path dir) throws Exception {
    Path out = dir.resolve("sql");
    studio.field("generateSql", "_directory", out.toString());
    studio.display.syncExec(() -> ((LyRelation) ((LyFormField) dialog.getView().getComponent("_database")).getFieldItem()).selectLink("postgresql", true));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    studio.message("postgresql script written");
    return out;
  }
}
