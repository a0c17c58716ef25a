package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import leon.control.LyController;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyRelation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * generateSqlAndCreateDataBase on the example opened as shop, its classes bound to the SQL location "db" (PostgreSQL
 * shop on 127.0.0.1, tables SQLDB_*; as New : SQL location makes it, no database name: the one of its URL), from the
 * example's Generate entry (the workbench's tool bar): with no location chosen the dialog is
 * refused, then with "db" the existing database shop is kept and, the question answered, its tables are created; run
 * again with the database overridden, they are dropped and created again. Skipped without a display.
 */
class GenerateSqlDataBaseCommandTest {

  @Test
  void theTablesOfTheChosenLocationAreCreated(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = open(dir, "", "SQLDB_CUSTOMERS", "SQLDB_ORDERS");
    try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1/shop", "shop", "shop")) {
      LyController dialog = studio.run("generateSqlAndCreateDataBase");
      String ok = studio.session.getEnvironment().translate("LY_VALIDATE");
      choose(studio, dialog, "_database", "postgresql");
      choose(studio, dialog, "_locations_sql", "LY_NO_CHOICE");
      studio.field("generateSqlAndCreateDataBase", "_directory", dir.resolve("sql").toString());
      studio.button(ok);
      studio.message("Choose an SQL location.");
      choose(studio, dialog, "_locations_sql", "db");
      studio.button(ok);
      ShopStudio.waitFor(() -> {
        java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
        studio.display.syncExec(() -> asked.set(studio.find(org.eclipse.swt.widgets.Label.class, label -> label.getText().contains("exists")) != null));
        return asked.get();
      }, "the question");
      studio.button("Yes");
      studio.message("The tables of the database shop are created");
      ShopStudio.waitFor(() -> studio.controller("generateSqlAndCreateDataBase") == null, "the dialog closed");
      assertTrue(connection.getMetaData().getTables(null, null, "sqldb_customers", null).next());
      assertTrue(connection.getMetaData().getTables(null, null, "sqldb_orders", null).next());
      // overridden: the tables are dropped (the orders' foreign key with them) and created again
      LyController again = studio.run("generateSqlAndCreateDataBase");
      studio.display.syncExec(() -> {
        LyChoice choice = (LyChoice) ((LyFormField) again.getView().getComponent("_generateDBSetOrOverride")).getFieldItem();
        for (int i = 0; i < choice.getOptionCount(); i++) choice.getOption(i).setChecked("_generateDBOverride".equals(choice.getOption(i).getId()));
      });
      studio.button(ok);
      ShopStudio.waitFor(() -> {
        java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
        studio.display.syncExec(() -> asked.set(studio.find(org.eclipse.swt.widgets.Label.class, label -> label.getText().contains("exists")) != null));
        return asked.get();
      }, "the question");
      studio.button("Yes");
      studio.message("The tables of the database shop are created");
      assertTrue(Files.readString(dir.resolve("sql/0.drop.create.postgresql.sql")).contains("DROP TABLE IF EXISTS SQLDB_CUSTOMERS CASCADE"));
    } finally {
      try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1/shop", "shop", "shop");
          Statement statement = connection.createStatement()) {
        statement.execute("DROP TABLE IF EXISTS sqldb_orders, sqldb_customers CASCADE");
      }
      studio.close();
    }
  }

  /**
   * The example's classes bound to their own names, customer and order (a word PostgreSQL reserves), with the
   * application's LY_DBMS_QUOTE_TABLES_AND_COLUMNS (its PostgreSQL peer quotes its tables and columns; overridden in the
   * Resources window, saved): the tables are
   * created quoted as the peer reads them (before, the names stayed unquoted: "syntax error at or near "order""), in a
   * schema of the test's own.
   */
  @Test
  void theTablesNamedAsTheClassesAreCreatedQuoted(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1/shop", "shop", "shop");
        Statement statement = connection.createStatement()) {
      statement.execute("DROP SCHEMA IF EXISTS sqldb_quoted CASCADE");
      statement.execute("CREATE SCHEMA sqldb_quoted");
      ShopStudio studio = open(dir, "?currentSchema=sqldb_quoted", "customer", "order");
      try {
        // the engine's resource overridden in the Resources window (before, its table of the engine's resources was empty),
        // saved in the application's resources
        studio.overrideResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS", "true");
        studio.menu("File", "Save application");
        ShopStudio.waitFor(() -> Files.exists(studio.app.resolve("properties/resources_shop.properties")), "the resources saved");
        assertTrue(Files.readString(studio.app.resolve("properties/resources_shop.properties")).contains("LY_DBMS_QUOTE_TABLES_AND_COLUMNS=true"));
        LyController dialog = studio.run("generateSqlAndCreateDataBase");
        choose(studio, dialog, "_database", "postgresql");
        choose(studio, dialog, "_locations_sql", "db");
        studio.field("generateSqlAndCreateDataBase", "_directory", dir.resolve("sql").toString());
        studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
        ShopStudio.waitFor(() -> {
          java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
          studio.display.syncExec(() -> asked.set(studio.find(org.eclipse.swt.widgets.Label.class, label -> label.getText().contains("exists")) != null));
          return asked.get();
        }, "the question");
        studio.button("Yes");
        studio.message("The tables of the database shop are created");
        assertTrue(Files.readString(dir.resolve("sql/3.alter.postgresql.sql")).contains("CREATE TABLE \"order\""));
        assertTrue(connection.getMetaData().getTables(null, "sqldb_quoted", "order", null).next());
        assertTrue(connection.getMetaData().getTables(null, "sqldb_quoted", "customer", null).next());
      } finally {
        statement.execute("DROP SCHEMA IF EXISTS sqldb_quoted CASCADE");
        studio.close();
      }
    }
  }

  /** The example opened as shop, its classes bound to the tables named and to the location "db" (PostgreSQL shop, the URL's options), the driver among its libraries. */
  static ShopStudio open(Path dir, String options, String customers, String orders) throws Exception {
    ShopStudio studio = ShopStudio.open(dir, "", model -> model.replace("location=\"xml\"", "location=\"db\"")
        .replace("value=\"CUSTOMERS\"", "value=\"" + customers + "\"").replace("value=\"ORDERS\"", "value=\"" + orders + "\"")
        .replace("<CLASS id=\"customer\">", "<L_SQL id=\"db\" url=\"jdbc:postgresql://127.0.0.1/shop" + options + "\" driver=\"org.postgresql.Driver\""
            + " user=\"shop\" password=\"shop\"/>\n  <CLASS id=\"customer\">"));
    Path driver = Paths.get(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    Files.copy(driver, studio.app.resolve("lib/postgresql.jar"));
    studio.display.syncExec(() -> {
      leon.data.LyObject library = studio.session.getApplication().getClassInfo("library_cls").createInstance();
      library.setValue("library_id", "lib/postgresql.jar");
      library.create();
    });
    return studio;
  }

  static void choose(ShopStudio studio, LyController dialog, String field, String id) {
    studio.display.syncExec(() -> {
      LyRelation relation = (LyRelation) ((LyFormField) dialog.getView().getComponent(field)).getFieldItem();
      for (int i = 0; i < relation.getLinkCount(); i++) relation.selectLink(i, id.equals(relation.getLink(i).getId()));
    });
  }
}
