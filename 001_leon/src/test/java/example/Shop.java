package example;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import leon.app.LyApplication;

/**
 * The example's ini files, copied with its XML models, print models and chart to a new folder that serves as LY_APP_DIR and
 * LY_DATA_DIR; the
 * tables of sql/shop.sql made anew in the database of an SQL one (the test is skipped when its
 * server can't be reached).
 */
final class Shop {
  private Shop() {
  }

  static Path ini(String peer) throws Exception {
    Path dir = Files.createTempDirectory("shop");
    Path ini = dir.resolve("shop-" + peer + ".ini");
    Files.createDirectory(dir.resolve("info"));
    try (java.util.stream.Stream<Path> models = Files.list(Path.of("../example/info"))) {
      for (Path model : models.toList()) {
        Files.copy(model, dir.resolve("info").resolve(model.getFileName()));
      }
    }
    // the print models of the orders, the chart of their amounts, the users
    for (String folder : new String[] {"models", "charts", "users"}) {
      Files.createDirectory(dir.resolve(folder));
      try (var files = Files.list(Path.of("../example", folder))) {
        for (Path file : files.toList()) {
          Files.copy(file, dir.resolve(folder).resolve(file.getFileName()));
        }
      }
    }
    Files.writeString(ini, Files.readString(Path.of("../example/shop-" + peer + ".ini")) + "\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_DATA_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    return ini;
  }

  static void createTables(Path ini) throws Exception {
    Properties properties = new Properties();
    try (FileReader reader = new FileReader(ini.toFile())) {
      properties.load(reader);
    }
    if (!"SQL".equals(properties.getProperty("SHOP_PEER"))) {
      return;
    }
    Connection connection;
    try {
      connection = DriverManager.getConnection(properties.getProperty("DB_URL"), properties.getProperty("DB_USER"),
          properties.getProperty("DB_PASSWORD"));
    } catch (SQLException e) {
      assumeTrue(false, "no database at " + properties.getProperty("DB_URL") + ": " + e.getMessage());
      return;
    }
    try (connection; Statement statement = connection.createStatement()) {
      for (String table : new String[] {"CUSTOMERS", "ORDERS"}) {
        try {
          statement.execute("DROP TABLE " + table);
        } catch (SQLException e) {
          // not there yet
        }
      }
      for (String create : Files.readString(Path.of("../example/sql/shop.sql")).split(";")) {
        if (!create.isBlank()) {
          statement.execute(create);
        }
      }
    }
  }

  /**
   * Loads the application again, under the id with the suffix, from the same ini file; the same
   * application for objects kept in memory.
   */
  static LyApplication reopen(LyApplication application, Path ini, String suffix) {
    if (application.getClassInfo("customer").isLocal()) {
      return application;
    }
    return new LyApplication(application.getId() + suffix, ini.toString());
  }
}
