package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;

import eu.w4.ac.behavior.other.SessionBehavior;

import java.nio.file.Files;
import java.nio.file.Path;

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
