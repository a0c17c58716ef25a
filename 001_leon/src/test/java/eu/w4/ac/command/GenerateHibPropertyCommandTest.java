package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import leon.view.LyFormField;
import leon.view.LyRelation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * generateHibProperty on the example opened as shop, its classes bound to the SQL location "db" (PostgreSQL shop on
 * 127.0.0.1, tables HQLPROP_*), run as the workbench's tool bar runs the actions (HIBERNATE=true): a wrong administrator
 * password is refused by the database, then the location's own user creates the missing tables in the existing
 * database shop once the question is answered. Skipped without a display.
 */
class GenerateHibPropertyCommandTest {

  @Test
  void theTablesOfTheSqlLocationAreCreated(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true", model -> model.replace("location=\"xml\"", "location=\"db\"")
        .replace("value=\"CUSTOMERS\"", "value=\"HQLPROP_CUSTOMERS\"").replace("value=\"ORDERS\"", "value=\"HQLPROP_ORDERS\"")
        .replace("<CLASS id=\"customer\">", "<L_SQL id=\"db\" url=\"jdbc:postgresql://127.0.0.1/shop\" driver=\"org.postgresql.Driver\""
            + " user=\"shop\" password=\"shop\" dbName=\"shop\"/>\n  <CLASS id=\"customer\">"));
    addDriver(studio);
    try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1/shop", "shop", "shop")) {
      run(studio, dir, "wrong");
      studio.message("The connection to the database failed");
      ShopStudio.waitFor(() -> studio.controller("generateHibProperty") == null, "the dialog closed");
      run(studio, dir, "shop");
      ShopStudio.waitFor(() -> {
        java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
        studio.display.syncExec(() -> asked.set(studio.find(org.eclipse.swt.widgets.Label.class, label -> label.getText().contains("exists")) != null));
        return asked.get();
      }, "the question");
      studio.button("Yes");
      studio.message("The tables of the database shop are created");
      assertTrue(connection.getMetaData().getTables(null, null, "hqlprop_customers", null).next());
      assertTrue(connection.getMetaData().getTables(null, null, "hqlprop_orders", null).next());
      try (Statement statement = connection.createStatement()) {
        statement.execute("DROP TABLE IF EXISTS hqlprop_orders, hqlprop_customers CASCADE");
      }
    } finally {
      studio.close();
    }
  }

  /**
   * An SQL location added, then deleted, while the dialog is open: the studio's error log (errors on) stays empty (before,
   * the command that listens to the locations threw a NullPointerException on its location relation, which this dialog
   * does not show, and the event manager aborted the session's transaction).
   */
  @Test
  void anSqlLocationIsAddedAndDeletedWhileTheDialogIsOpen(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true", null);
    leon.misc.LyEnvironment environment = studio.session.getEnvironment();
    java.io.PrintStream err = environment.err;
    java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
    try {
      studio.run("generateHibProperty");
      environment.setDebugLevel(leon.misc.LyEnvironment.DEBUG_ERROR);
      environment.setErrorStream(new java.io.PrintStream(log, true));
      studio.display.syncExec(() -> {
        leon.data.LyObject location = studio.session.getApplication().getClassInfo("location_sql_cls").createInstance();
        location.setValue("info_id", "db2");
        location.create();
        location.delete();
      });
    } finally {
      environment.setErrorStream(err);
      environment.setDebugLevel(leon.misc.LyEnvironment.DEBUG_ERROR, false);
      studio.close();
    }
    assertEquals("", log.toString());
  }

  /**
   * The one SQL location has no database name, which the dialog's first validation reports; a second location added,
   * the next validation asks to choose one (before, the first location was taken again).
   */
  @Test
  void aSecondValidationWithTwoSqlLocationsAsksToChooseOne(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true", model -> model.replace("<CLASS id=\"customer\">",
        "<L_SQL id=\"db\" url=\"jdbc:postgresql://127.0.0.1/shop\" driver=\"org.postgresql.Driver\" user=\"shop\" password=\"shop\"/>\n"
            + "  <CLASS id=\"customer\">"));
    try {
      run(studio, dir, "shop");
      studio.message("The SQL location has no database name");
      studio.display.syncExec(() -> {
        leon.data.LyObject location = studio.session.getApplication().getClassInfo("location_sql_cls").createInstance();
        location.setValue("info_id", "db2");
        location.setValue("location_sql_dbname", "shop");
        location.create();
      });
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      studio.message("Choose an SQL location.");
    } finally {
      studio.close();
    }
  }

  /** A location whose URL its driver does not accept: the connection's failure is shown (before, a NullPointerException). */
  @Test
  void aUrlThatTheDriverDoesNotAcceptIsAFailedConnection(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true", model -> model.replace("<CLASS id=\"customer\">",
        "<L_SQL id=\"db\" url=\"jdbc:other://127.0.0.1/shop\" driver=\"org.postgresql.Driver\" user=\"shop\" password=\"shop\""
            + " dbName=\"shop\"/>\n  <CLASS id=\"customer\">"));
    addDriver(studio);
    try {
      run(studio, dir, "shop");
      studio.message("The connection to the database failed");
    } finally {
      studio.close();
    }
  }

  /** The PostgreSQL driver as a library of the application (what the libraries table's add does). */
  static void addDriver(ShopStudio studio) throws Exception {
    Path driver = Paths.get(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    Files.copy(driver, studio.app.resolve("lib/postgresql.jar"));
    studio.display.syncExec(() -> {
      leon.data.LyObject library = studio.session.getApplication().getClassInfo("library_cls").createInstance();
      library.setValue("library_id", "lib/postgresql.jar");
      library.create();
    });
  }

  /** Opens the dialog, chooses postgresql, the scripts' folder and the administrator's login and password, and validates. */
  static void run(ShopStudio studio, Path dir, String adminPassword) throws Exception {
    LyController dialog = studio.run("generateHibProperty");
    studio.display.syncExec(() -> {
      LyRelation database = (LyRelation) ((LyFormField) dialog.getView().getComponent("_database")).getFieldItem();
      for (int i = 0; i < database.getLinkCount(); i++) database.selectLink(i, "postgresql".equals(database.getLink(i).getId()));
    });
    studio.field("generateHibProperty", "_directory", dir.toString());
    studio.field("generateHibProperty", "_adminUserLogin", "shop");
    studio.field("generateHibProperty", "_adminUserPassword", adminPassword);
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
  }
}
