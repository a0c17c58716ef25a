/*
 * Tests of LyDatabaseBuilder, driven through main, with the system properties database and
 * destination and a copy of the example's XML-model ini. They read the scripts it writes to a sql
 * folder beside the ini. When a local PostgreSQL or MariaDB database shop accepts the user shop, a
 * script is run there, the builder alters the tables against a JDBC connection, or the example's
 * SQL peer and the metadata discovery read the tables. A failed connection turns the test into a
 * skipped one through assumeTrue(false). The properties are process-wide, so they are set before
 * main and cleared afterwards.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.tools.metadata.discover.database.DatabaseProvider;
import eu.w4.ac.tools.metadata.discover.database.DatabaseProviderInterface;
import eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder;
import eu.w4.ac.tools.dbbuilder.LyDatabaseBuilderFactory;
import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoParser;
import leon.info.LyProject;

/**
 * LyDatabaseBuilder on the example's XML model: the create script of each database its
 * dictionaries name; on PostgreSQL and MariaDB (skipped when unreachable), the model with an SQL
 * location gives the tables of the SQL peers, and a missing column comes back by the alter script;
 * the studio's metadata discovery reads the tables of the PostgreSQL database.
 */
class ShopDatabaseBuilderTest {
  /**
   * Five plain database targets, plus two shop- entries that also move the model's location to SQL
   * and work against a live database.
   */
  @ParameterizedTest
  @ValueSource(strings = {"sql", "mysql", "postgresql", "oracle", "sqlserver", "shop-postgresql", "shop-mariadb"})
  void writesTheScripts(String database) throws Exception {
    Path ini = Shop.ini("xmlmodel");
    Properties db = new Properties();
    if (database.startsWith("shop-")) {
      // the model with the SQL location of the example's ini file
      db.load(Files.newBufferedReader(Path.of("../example/" + database + ".ini")));
      Path model = ini.resolveSibling("info/project.xml");
      // The SQL location keeps the id xml, so that buildDatabaseTables(connection, "xml") below
      // addresses it; its connection values come from ini variables appended next.
      Files.writeString(model, Files.readString(model).replace("<L_FILE id=\"xml\" type=\"XML\" url=\"$LY_DATA_DIR$\"/>",
          "<L_SQL id=\"xml\" url=\"$DB_URL\" driver=\"$DB_DRIVER\" user=\"$DB_USER\" password=\"$DB_PASSWORD\"/>"));
      Files.writeString(ini, Files.readString(ini) + "DB_DRIVER=" + db.getProperty("DB_DRIVER") + "\nDB_URL="
          + db.getProperty("DB_URL") + "\nDB_USER=shop\nDB_PASSWORD=shop\n");
      // Maps to the builder's database names: shop-postgresql to postgresql, and shop-mariadb to
      // mysql.
      database = database.equals("shop-postgresql") ? "postgresql" : "mysql";
    }
    Path out = ini.resolveSibling("sql");
    System.setProperty("database", database);
    System.setProperty("destination", out.toString());
    java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
    java.io.PrintStream console = System.out;
    // Standard output is captured so the builder's message can be checked; the finally restores
    // the console even if main throws.
    System.setOut(new java.io.PrintStream(printed, true));
    try {
      LyDatabaseBuilder.main(new String[] {"shop", ini.toString()});
    } finally {
      System.setOut(console);
    }
    // the one file written is named, with no "and null" for a drop file that is not written apart
    assertTrue(printed.toString().contains("File " + out.resolve("1.create." + database + ".sql") + " successfully generated"),
        printed.toString());
    System.clearProperty("database");
    System.clearProperty("destination");
    // The create script is named 1.create.<database>.sql, as in the message checked above.
    String script = Files.readString(out.resolve("1.create." + database + ".sql"));
    // (?s) lets .* cross line ends, and \W? allows one quoting character around each table name;
    // CUSTOMERS must come before ORDERS.
    assertTrue(script.matches("(?s).*CREATE TABLE \\W?CUSTOMERS\\W? \\(.*CREATE TABLE \\W?ORDERS\\W? \\(.*"), script);
    if (db.isEmpty()) {
      return;
    }
    Connection connection;
    try {
      connection = DriverManager.getConnection(db.getProperty("DB_URL"), "shop", "shop");
    } catch (SQLException e) {
      // assumeTrue(false) throws and the test is reported as skipped; the return is there only
      // because the compiler cannot know that connection is assigned.
      assumeTrue(false, "no database at " + db.getProperty("DB_URL") + ": " + e.getMessage());
      return;
    }
    // Try-with-resources on the existing connection variable, so it is closed with the statement
    // at the end.
    try (connection; Statement statement = connection.createStatement()) {
      for (String table : new String[] {"CUSTOMERS", "ORDERS"}) {
        // Both tables are dropped first so that the create script runs on an empty database.
        statement.execute("DROP TABLE IF EXISTS " + table);
      }
      // Splits the script on semicolons and runs only the pieces that are not blank once their --
      // comments are removed.
      for (String create : script.split(";")) {
        if (!create.replaceAll("--.*", "").isBlank()) {
          statement.execute(create);
        }
      }
      // With CATEGORY gone, the builder has to find that column missing and write it into the
      // alter script.
      statement.execute("ALTER TABLE CUSTOMERS DROP COLUMN CATEGORY");
      // a table of the same name in another schema of the database (PostgreSQL: the user may
      // make one), or in another database of the server (MariaDB: shop_other, made by .ci/run), is
      // none of the connection's tables
      String other = database.equals("postgresql") ? "shop_other_" + ProcessHandle.current().pid() : null;
      if (other != null) {
        statement.execute("CREATE SCHEMA " + other + "; CREATE TABLE " + other + ".CUSTOMERS (ID INT)");
      } else {
        statement.execute("CREATE OR REPLACE TABLE shop_other.CUSTOMERS (ID INT)");
      }
      // A separate InfoApplication, shopalter, loads the same ini; the project is parsed from the
      // file its LY_PROJECT_FILE variable names.
      InfoApplication application = new InfoApplication("shopalter");
      application.getEnvironment().loadEnv(ini.toString());
      LyProject project = new LyInfoParser(application, application.getEnvironment().getEnv("LY_PROJECT_FILE"))
          .getRootProject();
      // The builder writes to the same out folder, is given the application's environment and the
      // application, and the project's peer classes are loaded before it builds.
      LyDatabaseBuilder builder = LyDatabaseBuilderFactory.getBuilder(project, out.toString(), database);
      builder.setEnvironment(application.getEnvironment());
      builder.setApplication(application);
      application.loadPeerClasses(project);
      try {
        // buildDatabaseTables is expected to return null for the location xml on this connection;
        // the same-named table in the other schema or database is there to be ignored.
        assertNull(builder.buildDatabaseTables(connection, "xml"));
      } finally {
        // In a finally, so the other schema (with CASCADE, its table too) or the shop_other table
        // is removed even when the assertion fails.
        statement.execute(other != null ? "DROP SCHEMA " + other + " CASCADE" : "DROP TABLE shop_other.CUSTOMERS");
      }
      // The alter script, 3.alter.<database>.sql, must name the CATEGORY column it restores.
      assertTrue(Files.readString(out.resolve("3.alter." + database + ".sql")).contains("CATEGORY"));
      // Runs after the other schema's table is dropped; CATEGORY is expected back as the last
      // column of CUSTOMERS.
      assertEquals("[ID, NAME, SINCE, CATEGORY][ID, ORDER_DATE, AMOUNT, CUSTOMER_ID]",
          columns(connection, "CUSTOMERS") + columns(connection, "ORDERS"));
    }
  }

  /** An order's customer, of a key of two INT ids, gets a column for both ids and their separator. */
  @Test
  void aRelationToATwoFieldKeyIsSizedForBothIds() throws Exception {
    Path ini = Shop.ini("xmlmodel");
    Path model = ini.resolveSibling("info/project.xml");
    // Inserts before customer_name an INT field, customer_shop, bound to column SHOP and marked as
    // an id, so that the customer's key has two INT ids.
    Files.writeString(model, Files.readString(model).replace("<TEXT id=\"customer_name\">", "<NUMBER id=\"customer_shop\" "
        + "type=\"INT\"><F_BIND value=\"SHOP\" id=\"true\"/><F_MARKS id=\"true\"/></NUMBER><TEXT id=\"customer_name\">"));
    Path out = ini.resolveSibling("sql");
    // The generic sql target writes 1.create.sql.sql.
    System.setProperty("database", "sql");
    System.setProperty("destination", out.toString());
    try {
      LyDatabaseBuilder.main(new String[] {"shop", ini.toString()});
    } finally {
      System.clearProperty("database");
      System.clearProperty("destination");
    }
    String script = Files.readString(out.resolve("1.create.sql.sql"));
    // CUSTOMER_ID is the order's column for its customer; the test expects it as VARCHAR(23)
    // rather than a single INT.
    assertTrue(script.contains("\"CUSTOMER_ID\" VARCHAR(23)"), script);
  }

  /**
   * The README's PostgreSQL script (of the XML model) in a schema of its own: the example's SQL peer
   * keeps customers and orders in its tables, reads them again, an order's customer and a customer's
   * orders (the reverse relation compares the order's CUSTOMER_ID with the customer's id, before a
   * VARCHAR against an INT, refused by PostgreSQL, and no customer was kept), filters and deletes them.
   */
  @Test
  void theSqlPeerKeepsCustomersAndOrdersOnThePostgresqlScriptsTables() throws Exception {
    Path ini = Shop.ini("xmlmodel");
    Path out = ini.resolveSibling("sql");
    System.setProperty("database", "postgresql");
    System.setProperty("destination", out.toString());
    try {
      LyDatabaseBuilder.main(new String[] {"shop", ini.toString()});
    } finally {
      System.clearProperty("database");
      System.clearProperty("destination");
    }
    Connection connection;
    try {
      connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/shop", "shop", "shop");
    } catch (SQLException e) {
      assumeTrue(false, "no PostgreSQL database shop: " + e.getMessage());
      return;
    }
    // A schema named with the process id, dropped in the finally below, keeps this test's tables
    // apart from the others in the database shop.
    String schema = "shop_script_" + ProcessHandle.current().pid();
    try (connection; Statement statement = connection.createStatement()) {
      // With search_path set to the new schema, the script's unqualified CREATE TABLE statements
      // create their tables there.
      statement.execute("CREATE SCHEMA " + schema + "; SET search_path TO " + schema);
      try {
        for (String create : Files.readString(out.resolve("1.create.postgresql.sql")).split(";")) {
          if (!create.replaceAll("--.*", "").isBlank()) {
            statement.execute(create);
          }
        }
        Path peer = Shop.ini("postgresql");
        // currentSchema in the appended DB_URL points the SQL peer at the same schema the script
        // filled.
        Files.writeString(peer, Files.readString(peer) + "DB_URL=jdbc:postgresql://127.0.0.1:5432/shop?currentSchema="
            + schema + "\n");
        LyApplication writer = new LyApplication("shop", peer.toString());
        LyClassInfo customer = writer.getClassInfo("customer");
        LyClassInfo order = writer.getClassInfo("order");
        LyObject[] customers = new LyObject[2];
        for (int i = 0; i < 2; i++) {
          LyValueSet values = new LyValueSet(customer);
          values.addValue(customer.getFieldInfo("customer_id"), i + 1);
          values.addValue(customer.getFieldInfo("customer_name"), i == 0 ? "Zoe" : "Adam");
          values.addValue(customer.getFieldInfo("customer_category"), i == 0 ? "RETAIL" : "WHOLESALE");
          customers[i] = new LyObject(customer, values);
          assertEquals(LyResponse.Status.COMPLETED, customers[i].create().getStatus());
        }
        for (int[] o : new int[][] {{10, 0}, {11, 1}, {12, 0}}) {
          LyValueSet values = new LyValueSet(order);
          values.addValue(order.getFieldInfo("order_id"), o[0]);
          values.addValue(order.getFieldInfo("order_amount"), 12.5);
          values.addValue(order.getFieldInfo("order_customer"), customers[o[1]].getObjectId());
          assertEquals(LyResponse.Status.COMPLETED, new LyObject(order, values).create().getStatus());
        }
        writer.saveData();

        // A second application on the same ini reads only what the writer's saveData put in the
        // tables.
        LyApplication reader = new LyApplication("shop_reader", peer.toString());
        LyDataSession session = new LyDataSession(reader);
        LyFilter retail = new LyFilter(LyFilter.Type.AND);
        retail.addElement(new LyFilterExpression(reader.getClassInfo("customer").getFieldInfo("customer_category"),
            LyFilterExpression.Condition.EQUALS, "RETAIL"));
        // The RETAIL filter keeps only Zoe, whose reverse relation must hold orders 10 and 12.
        LyClassWorkSpace zoe = new LyClassWorkSpace(session, reader.getClassInfo("customer"), retail, null, false);
        assertEquals(1, zoe.getSize());
        assertEquals("Zoe", zoe.getObject(0).getValue("customer_name"));
        assertEquals(2, ((LyObjectId[]) zoe.getObject(0).getValue("customer_orders")).length);
        LyClassWorkSpace orders = new LyClassWorkSpace(session, reader.getClassInfo("order"), null, null, false);
        assertEquals(3, orders.getSize());
        // Walks down from the last index, deleting each order whose customer is not Zoe, so only
        // Adam's order 11 is deleted.
        for (int i = orders.getSize() - 1; i >= 0; i--) {
          if (!zoe.getObject(0).getObjectId().equals(orders.getObject(i).getValue("order_customer"))) {
            assertEquals(LyResponse.Status.COMPLETED, orders.getObject(i).delete().getStatus());
          }
        }
        LyClassWorkSpace all = new LyClassWorkSpace(session, reader.getClassInfo("customer"), null, null, false);
        assertEquals(2, all.getSize());
        // The workspace is unsorted, so Adam's index is found by his name.
        LyObject adam = all.getObject(all.getObject(0).getValue("customer_name").equals("Adam") ? 0 : 1);
        assertEquals(LyResponse.Status.COMPLETED, adam.delete().getStatus());
        reader.saveData();
        // One query joins both counts in a single string; the expected result is Zoe with her two
        // orders.
        try (ResultSet count = statement.executeQuery("SELECT (SELECT COUNT(*) FROM CUSTOMERS) || ' ' || (SELECT COUNT(*) FROM ORDERS)")) {
          count.next();
          assertEquals("1 2", count.getString(1));
        }
      } finally {
        // Applications are closed before the schema they use is dropped, both in the finally.
        LyApplication.closeAll();
        statement.execute("DROP SCHEMA " + schema + " CASCADE");
      }
    }
  }

  /**
   * Lists a table's column names in metadata order, upper-cased. The table name is lower-cased
   * when the database stores identifiers that way, and the search is limited to the connection's
   * catalog but to no schema.
   */
  private static String columns(Connection connection, String table) throws SQLException {
    List<String> columns = new ArrayList<>();
    String name = connection.getMetaData().storesLowerCaseIdentifiers() ? table.toLowerCase() : table;
    try (ResultSet result = connection.getMetaData().getColumns(connection.getCatalog(), null, name, null)) {
      while (result.next()) {
        columns.add(result.getString("COLUMN_NAME").toUpperCase());
      }
    }
    return columns.toString();
  }

  @Test
  void discoveryReadsTheTablesOfThePostgresqlDatabase() throws Exception {
    // The connection is opened only to decide whether to skip the test, and is closed at once.
    try {
      DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/shop", "shop", "shop").close();
    } catch (SQLException e) {
      assumeTrue(false, "no PostgreSQL database shop: " + e.getMessage());
    }
    // Creates the example's tables through the postgresql ini, so the discovery has customers and
    // orders to find.
    Shop.createTables(Shop.ini("postgresql"));
    // This application, on the local ini, only provides the session that getProvider is given.
    LyApplication application = new LyApplication("shopdiscovery", Shop.ini("local").toString());
    DatabaseProviderInterface provider = DatabaseProvider.getProvider(new LySession(application, false), "shop",
        "jdbc:postgresql://127.0.0.1:5432/shop", "org.postgresql.Driver", "driver_dbtype.postgre", "shop", "shop", null,
        false);
    assertEquals("PostgreSQL", provider.getProductName());
    // The discovered table names are expected in lower case, as customers and orders.
    assertTrue(provider.getTables().keySet().containsAll(List.of("customers", "orders")), provider.getTables().toString());
  }

  /**
   * On MariaDB the database is the catalog: the discovery of the URL's database (the base named
   * otherwise) lists its own tables with their own columns, none of the database shop_other beside
   * it (.ci/run makes it), which holds a table of the same name and one of its own.
   */
  @Test
  void discoveryReadsTheTablesOfTheMariadbDatabaseOnly() throws Exception {
    try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/shop", "shop", "shop");
        Statement statement = connection.createStatement()) {
      // shop_other holds a DISCOVERY_SAME with another column, and a DISCOVERY_OTHER of its own;
      // shop holds a DISCOVERY_SAME with OWN_COLUMN.
      statement.execute("CREATE OR REPLACE TABLE shop_other.DISCOVERY_SAME (ID INT, OTHER_COLUMN INT)");
      statement.execute("CREATE OR REPLACE TABLE shop_other.DISCOVERY_OTHER (ID INT)");
      statement.execute("CREATE OR REPLACE TABLE shop.DISCOVERY_SAME (ID INT, OWN_COLUMN INT)");
    } catch (SQLException e) {
      // Unlike the other skips, nothing follows that needs the connection, so no return is needed.
      assumeTrue(false, "no MariaDB databases shop and shop_other: " + e.getMessage());
    }
    LyApplication application = new LyApplication("shopdiscovery", Shop.ini("local").toString());
    // The base is named My base, unlike the database shop in its URL, so the discovery has to take
    // the database from the URL.
    DatabaseProviderInterface provider = DatabaseProvider.getProvider(new LySession(application, false), "My base",
        "jdbc:mysql://127.0.0.1:3306/shop", "com.mysql.cj.jdbc.Driver", "driver_dbtype.mysql", "shop", "shop", null,
        false);
    assertTrue(provider.getTables().containsKey("DISCOVERY_SAME") && !provider.getTables().containsKey("DISCOVERY_OTHER"),
        provider.getTables().keySet().toString());
    // The TreeSet sorts the column keys; only id and own_column may appear, none from shop_other's
    // table of the same name.
    assertEquals("[id, own_column]", new java.util.TreeSet<>(provider.getTable("DISCOVERY_SAME").getColumnsHashTable().keySet()).toString());
  }
}
