package eu.w4.ac.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.tools.metadata.discover.DatabaseDiscovery;
import eu.w4.ac.tools.metadata.discover.ModelDiscovery;
import eu.w4.ac.tools.metadata.src.Csvsource_cls;
import eu.w4.ac.tools.metadata.utils.QuestionCreateStudioObjects;
import eu.w4.ac.util.LibrariesUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.tools.ToolProvider;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyObject;
import leon.data.LyClassWorkSpace;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The studio's metadata discovery on the example: a PostgreSQL database, a folder of CSV files and
 * a folder of compiled classes are discovered into metadata objects, and the launcher's transform
 * turns them into the classes and fields of the open application. The studio runs in SWT (skipped
 * without a display).
 */
class MetadataDiscoveryTest {
  static Path dir;
  static LyApplication studio;
  static LySession session;
  static Display display;

  @BeforeAll
  static void openStudioOnAnApplication() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    dir = Files.createTempDirectory("discovery");
    Path ini = dir.resolve("application_composer.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir
        + "\nSTUDIO_HOME_DIR=" + dir + "\nSTUDIO_HOME=" + dir + "\nSTUDIO_DATA=$STUDIO_HOME$/data\n"
        + "METADATA_DATA=$STUDIO_HOME$/data\nLY_SAVE_FILES=true\n");
    studio = new LyApplication("eu.w4.ac", ini.toString(), MetadataDiscoveryTest.class.getClassLoader());
    session = new LySession(studio, null, null, true);
    for (int i = 0; i < 200 && (display == null || session.getController("studioMainWindow") == null); i++) {
      Thread.sleep(100);
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if (display == null && Display.findDisplay(thread) != null) {
          display = Display.findDisplay(thread);
        }
      }
    }
    System.err.println("DEBUG0 " + studio.getClassInfo("app_strings_cls") + " " + SessionBehavior._session + " " + (session.getSessionBehavior().getClass() == SessionBehavior.class) + " " + session.getSessionBehavior().getClass().getClassLoader());
    // the application the discovered classes go to, created and opened as the launcher does it
    Files.writeString(dir.resolve("launch.properties"), "APPLICATION_ID=shopdisc\nAPPLICATION_BASE_DIR=" + dir + "/apps\n");
    AutoLaunchAction launch = new AutoLaunchAction();
    launch._properties = new StudioLaunchProperties();
    launch._properties.read(dir.resolve("launch.properties").toString());
    LyObject application = launch.createNewApplication(studio, session, "shopdisc", "en");
    SessionBehavior.setCurrentApplication(application.getObjectId());
    studio.loadData();
    LibrariesUtils.loadLibraries(session);
    ((SessionBehavior) session.getSessionBehavior()).organizeDatas(session);
    java.lang.reflect.Field f = SessionBehavior.class.getDeclaredField("_classStrings"); f.setAccessible(true);
    System.err.println("DEBUG strings " + f.get(null) + " " + session.getSessionBehavior().getClass());
  }

  @AfterAll
  static void close() {
    if (display != null) {
      display.syncExec(() -> studio.close());
    }
  }

  /** Runs the discovery in its own thread, as the studio's getMetaData action does. */
  static void discover(Runnable discovery) throws InterruptedException {
    Thread thread = new Thread(discovery);
    thread.start();
    thread.join(120000);
    assertFalse(thread.isAlive(), "discovery still running (an error window?): " + studio.getError());
  }

  /** Sends the objects to the studio as the metadataToStudio action does once confirmed; gives the classes' ids. */
  static List<String> transform(LyObjectList objects) {
    // the answer to the confirmation question comes on the display's thread
    display.syncExec(() -> new QuestionCreateStudioObjects(session).questionAnswer(true,
        new Vector<Object>(List.of(session.getController(0), objects))));
    List<String> classes = new ArrayList<>();
    LyObjectList all = new LyClassWorkSpace(session, studio.getClassInfo("classinfo_cls"), false);
    for (int i = 0; i < all.getSize(); i++) {
      classes.add(((Classinfo_cls) all.getObject(i)).getInfo_id());
    }
    return classes;
  }

  @Test
  void discoversTheTablesOfThePostgresqlDatabase() throws Exception {
    try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/shop", "shop", "shop");
        Statement statement = connection.createStatement()) {
      statement.execute("DROP TABLE IF EXISTS CUSTOMERS, ORDERS");
      for (String create : Files.readString(Path.of("../example/sql/shop.sql")).split(";")) {
        if (!create.isBlank()) {
          statement.execute(create);
        }
      }
    } catch (SQLException e) {
      assumeTrue(false, "no PostgreSQL database shop: " + e.getMessage());
    }
    LyObject driver = new LyObject(studio.getClassInfo("driver_cls"));
    driver.setValue("driver_name", "org.postgresql.Driver");
    driver.setValue("driver_dbtype", "driver_dbtype.postgre");
    driver.create();
    LyObject base = new LyObject(studio.getClassInfo("baseSql_cls"));
    base.setValue("base_project_name", "shopdb");
    base.setValue("base_name", "shop");
    base.setValue("base_driver", driver.getObjectId());
    base.setValue("base_url", "jdbc:postgresql://127.0.0.1:5432/shop");
    base.setValue("base_user_name", "shop");
    base.setValue("base_user_password", "shop");
    base.create();
    discover(new DatabaseDiscovery(base, session.getController(0)));
    System.err.println("STATE " + base.getValue("base_state") + " " + studio.getError());
    System.err.println("TABLES " + java.util.Arrays.toString((LyObjectId[]) base.getValue("base_table")));
    System.err.println("CLASSES " + transform(new LySimpleObjectList(base)));
  }

  @Test
  void discoversAFolderOfCsvFiles() throws Exception {
    Path csv = Files.createDirectories(dir.resolve("csv"));
    Files.writeString(csv.resolve("customers.csv"), "id;name;since\n1;Ann;2024-01-02\n2;Bob;2024-03-04\n");
    Files.writeString(csv.resolve("orders.csv"), "id;amount;customer\n10;12.5;1\n");
    Csvsource_cls source = new Csvsource_cls();
    source.setValue("csvsource_name", "shopcsv");
    source.setCsvsource_header(1);
    source.setCsvsource_columnSep(";");
    source.setCsvsource_dateformat("yyyy-MM-dd");
    source.create();
    try (var files = Files.list(csv)) {
      for (Path file : (Iterable<Path>) files.sorted()::iterator) {
        source.setCsvsource_file(file.toString());
        discover(new ModelDiscovery(source, session.getController(0)));
      }
    }
    System.err.println("CSV TABLES " + java.util.Arrays.toString(source.getCsvsource_table()));
    System.err.println("CLASSES " + transform(new LySimpleObjectList(source)));
  }

  @Test
  void discoversTheClassesOfAFolder() throws Exception {
    Path classes = Files.createDirectories(dir.resolve("classes"));
    Path source = classes.resolve("Product.java");
    Files.writeString(source, "public class Product { public static final String __VERSION = \"1\"; public String name;"
        + " public int stock; public java.util.Date since; }");
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
    Files.delete(source);
    LyObject base = new LyObject(studio.getClassInfo("baseJava_cls"));
    base.setValue("base_project_name", "shopjava");
    base.setValue("base_name", "products");
    base.setValue("base_java_classes_dir", classes.toString());
    base.create();
    discover(new DatabaseDiscovery(base, session.getController(0)));
    System.err.println("STATE " + base.getValue("base_state") + " " + studio.getError());
    System.err.println("JAVA TABLES " + java.util.Arrays.toString((LyObjectId[]) base.getValue("base_table")));
    System.err.println("CLASSES " + transform(base.getList(session, studio.getClassInfo("table_cls"))));
  }
}
