package eu.w4.ac.tools.dbbuilder;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import leon.app.LyApplication;

import org.junit.jupiter.api.Test;

/**
 * The SQL generation job: the generic builder writes, for each class bound to a table, a CREATE
 * TABLE statement that a database runs.
 */
class LyDatabaseBuilderTest {
  @Test
  void writesACreateTableStatementADatabaseRuns() throws Exception {
    Path dir = Files.createTempDirectory("dbbuilder");
    Path ini = dir.resolve("dbbuilder.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.peer.sql.PersonModel\nLY_VIEWER_TYPE=NONE\n"
        + "LY_APP_DIR=" + dir + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("dbbuildertest", ini.toString());
    LyDatabaseBuilder builder = LyDatabaseBuilderFactory.getBuilder(application.getProject(), dir.toString(), "sql");
    builder.setEnvironment(application.getEnvironment());
    builder.setApplication(application);

    File[] files = builder.buildDatabaseFiles();
    String script = Files.readString(files[0].toPath());
    int start = script.indexOf("CREATE TABLE \"PERSON\" (");
    assertTrue(start >= 0, script);
    String create = script.substring(start, script.indexOf(';', start));
    assertTrue(create.contains("PRIMARY KEY(\"ID\")"), create);

    try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:ddl", "SA", "");
        Statement statement = connection.createStatement()) {
      statement.execute(create);
      statement.execute("INSERT INTO \"PERSON\" (\"ID\", \"NAME\", \"AGE\") VALUES (1, 'Zoe', 41)");
      try (ResultSet rs = statement.executeQuery("SELECT COUNT(*) FROM \"PERSON\"")) {
        assertTrue(rs.next() && rs.getInt(1) == 1);
      }
    }
  }
}
