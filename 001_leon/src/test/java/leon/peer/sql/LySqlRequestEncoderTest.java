/*
 * Runs class workspaces against an in-memory HSQLDB database named persons, which each test fills
 * with plain JDBC before starting an application on PersonModel from a generated ini file. Each
 * test checks the rows the workspace selects: a greater-than filter with a name sort, a doubly
 * negated filter, a contains filter on a multilingual text, and a lower-case table reached through
 * quoted names. The named in-memory database persists across connections in the same JVM, which is
 * why later tests drop a table before creating it.
 */
package leon.peer.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LySort;

import org.junit.jupiter.api.Test;

class LySqlRequestEncoderTest {
  @Test
  void selectsTheFilteredObjectsInTheSortOrder() throws Exception {
    // Try-with-resources closes the statement and connection once the table is filled, before the
    // application opens its own connection.
    try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:persons", "SA", "");
        Statement statement = connection.createStatement()) {
      statement.execute("CREATE TABLE PERSON (ID INT PRIMARY KEY, NAME VARCHAR(40), AGE INT)");
      statement.execute("INSERT INTO PERSON VALUES (1,'Zoe',41),(2,'Adam',25),(3,'Marc',37),(4,'Bea',52)");
    }
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("sqltest.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.peer.sql.PersonModel\nLY_VIEWER_TYPE=NONE\n"
        + "LY_APP_DIR=" + dir + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("sqltest", ini.toString());
    // isValid is checked first, so a model that fails to load shows up here rather than as a
    // missing class further on.
    assertTrue(application.isValid());

    LyClassInfo person = application.getClassInfo("person");
    LyFilter filter = new LyFilter(LyFilter.Type.AND);
    // Only ages above 30 pass: Zoe 41, Marc 37 and Bea 52; Adam, 25, is left out.
    filter.addElement(new LyFilterExpression(person.getFieldInfo("person_age"),
        LyFilterExpression.Condition.GREATER_THAN, 30));
    LySort sort = new LySort();
    // The sort flag true is increasing, so the names come out as Bea, Marc, Zoe.
    sort.addCriterion(person.getFieldInfo("person_name"), true);
    LyClassWorkSpace persons =
        new LyClassWorkSpace(new LyDataSession(application), person, filter, sort, false);

    assertEquals(3, persons.getSize());
    String[] names = {"Bea", "Marc", "Zoe"};
    for (int i = 0; i < names.length; i++) {
      assertEquals(names[i], persons.getObject(i).getValue(person.getFieldInfo("person_name")));
    }
  }

  @Test
  void aNegatedFilterOfANegatedConditionSelectsTheObjectsOfTheCondition() throws Exception {
    try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:persons", "SA", "");
        Statement statement = connection.createStatement()) {
      // Dropped first because PERSON may remain in the shared in-memory database from an earlier
      // test.
      statement.execute("DROP TABLE PERSON IF EXISTS");
      statement.execute("CREATE TABLE PERSON (ID INT PRIMARY KEY, NAME VARCHAR(40), AGE INT)");
      statement.execute("INSERT INTO PERSON VALUES (1,'Zoe',41),(2,'Adam',25),(3,'Marc',37),(4,'Bea',52)");
    }
    try {
      Path dir = Files.createTempDirectory("leon");
      Path ini = dir.resolve("sqltest.ini");
      Files.writeString(ini, "LY_PROJECT_CLASS=leon.peer.sql.PersonModel\nLY_VIEWER_TYPE=NONE\n"
          + "LY_APP_DIR=" + dir + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
      LyApplication application = new LyApplication("sqltest", ini.toString());
      LyClassInfo person = application.getClassInfo("person");
      // not (age not greater than 30): the persons older than 30
      LyFilter filter = new LyFilter(LyFilter.Type.AND, true);
      // With the two negations cancelling, Zoe, Marc and Bea match and Adam, 25, does not, giving
      // 3.
      filter.addElement(new LyFilterExpression(person.getFieldInfo("person_age"), true,
          LyFilterExpression.Condition.GREATER_THAN, 30));
      LyClassWorkSpace persons =
          new LyClassWorkSpace(new LyDataSession(application), person, filter, null, false);

      assertEquals(3, persons.getSize());
    } finally {
      // Drops PERSON even when an assertion fails, so a later test can create it again.
      try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:persons", "SA", "");
          Statement statement = connection.createStatement()) {
        statement.execute("DROP TABLE PERSON");
      }
    }
  }

  @Test
  void aFilterOnAMultilingualTextSelectsTheMatchingObjects() throws Exception {
    try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:persons", "SA", "");
        Statement statement = connection.createStatement()) {
      // LABEL is its own table, so this test does not depend on the PERSON rows.
      statement.execute("DROP TABLE LABEL IF EXISTS");
      statement.execute("CREATE TABLE LABEL (ID INT PRIMARY KEY, TEXT VARCHAR(80))");
      statement.execute("INSERT INTO LABEL VALUES (1,'red'),(2,'blue'),(3,'green')");
    }
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("sqltest.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.peer.sql.PersonModel\nLY_VIEWER_TYPE=NONE\n"
        + "LY_APP_DIR=" + dir + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("sqltest", ini.toString());
    LyClassInfo label = application.getClassInfo("label");
    LyFilter filter = new LyFilter(LyFilter.Type.AND);
    // CONTAINS "re" matches red and green but not blue, giving 2.
    filter.addElement(new LyFilterExpression(label.getFieldInfo("label_text"),
        LyFilterExpression.Condition.CONTAINS, "re"));
    LyClassWorkSpace labels =
        new LyClassWorkSpace(new LyDataSession(application), label, filter, null, false);

    assertEquals(2, labels.getSize());
  }

  @Test
  void withTheQuoteResourceTheTablesAndColumnsAreQuoted() throws Exception {
    try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:persons", "SA", "");
        Statement statement = connection.createStatement()) {
      // The quoted lower-case name keeps the table as orders, because HSQLDB folds unquoted names
      // to upper case.
      statement.execute("DROP TABLE \"orders\" IF EXISTS");
      statement.execute("CREATE TABLE \"orders\" (ID INT PRIMARY KEY)");
      statement.execute("INSERT INTO \"orders\" VALUES (1),(2)");
    }
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("sqltest.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.peer.sql.PersonModel\nLY_VIEWER_TYPE=NONE\n"
        + "LY_APP_DIR=" + dir + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("sqltest", ini.toString());
    // Set before the workspace is built, so its query names the table as "orders" in quotes;
    // unquoted, the name would fold to ORDERS and miss the table.
    application.getEnvironment().putResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS", "true");
    LyClassWorkSpace orders = new LyClassWorkSpace(new LyDataSession(application),
        application.getClassInfo("order"), null, null, false);

    // Both inserted rows, 1 and 2, are read back.
    assertEquals(2, orders.getSize());
  }
}
