package eu.w4.ac.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Info_cls;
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
import java.util.List;
import java.util.ArrayList;
import java.util.Vector;

import javax.tools.ToolProvider;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The studio's metadata discovery: the example's PostgreSQL database, a folder of CSV files and a
 * folder of compiled classes are discovered as the studio's getMetaData action does it, then sent
 * to the studio as its metadataToStudio action does once confirmed: the open application gets a
 * class per table (file, Java class) with a field per column. The studio runs in SWT (skipped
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
    // the application the classes go to, created and opened as the launcher does it
    Files.writeString(dir.resolve("launch.properties"), "APPLICATION_ID=shop\nAPPLICATION_BASE_DIR=" + dir + "/apps\n");
    AutoLaunchAction launch = new AutoLaunchAction();
    launch._properties = new StudioLaunchProperties();
    launch._properties.read(dir.resolve("launch.properties").toString());
    LyObject application = launch.createNewApplication(studio, session, "shop", "en");
    SessionBehavior.setCurrentApplication(application.getObjectId());
    studio.loadData();
    LibrariesUtils.loadLibraries(session);
    ((SessionBehavior) session.getSessionBehavior()).organizeDatas(session);
  }

  @AfterAll
  static void close() {
    if (display != null) {
      display.syncExec(() -> studio.close());
    }
  }

  /** Runs the discovery in its own thread, as the getMetaData action does. */
  static void discover(Runnable discovery) throws InterruptedException {
    Thread thread = new Thread(discovery);
    thread.start();
    thread.join(120000);
    assertFalse(thread.isAlive(), "discovery still running (an error window?): " + studio.getError());
  }

  /** Sends the objects to the studio as metadataToStudio does once its question is answered. */
  static void transform(LyObjectList objects) {
    display.syncExec(() -> new QuestionCreateStudioObjects(session).questionAnswer(true,
        new Vector<Object>(List.of(session.getController(0), objects))));
  }

  /** The studio's class has a field per name (its id ends with the name). */
  static void assertFields(String classId, String... names) {
    Classinfo_cls cls = (Classinfo_cls) new LyObjectId(studio.getClassInfo("classinfo_cls"), classId).getLogicalObject();
    assertNotNull(cls, classId);
    List<String> fields = new ArrayList<>();
    for (LyObjectId field : cls.getClassinfo_fields()) {
      fields.add(((Info_cls) field.getLogicalObject()).getInfo_id());
    }
    assertEquals(names.length, fields.size(), fields.toString());
    for (String name : names) {
      assertTrue(fields.stream().anyMatch(field -> field.endsWith(name)), name + " in " + fields);
    }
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
    assertEquals(2, ((LyObjectId[]) base.getValue("base_table")).length);

    transform(new LySimpleObjectList(base));
    assertFields("shopCustomers", "Id", "Name", "Since", "Category");
    assertFields("shopOrders", "Id", "OrderDate", "Amount", "CustomerId");
  }

  @Test
  void discoversAFolderOfCsvFiles() throws Exception {
    Path csv = Files.createDirectories(dir.resolve("csv"));
    Files.writeString(csv.resolve("products.csv"), "ref;label;price\n1;pen;1.5\n2;ink;3.25\n");
    Files.writeString(csv.resolve("stocks.csv"), "ref;quantity;since\n1;12;2024-01-02\n");
    Csvsource_cls source = new Csvsource_cls();
    source.setValue("csvsource_name", "files");
    source.setCsvsource_header(1);
    source.setCsvsource_columnSep(";");
    source.setCsvsource_dateformat("yyyy-MM-dd");
    // each file completes the source with its table
    source.setValue("csvsource_replaceOrComplete", Csvsource_cls.OPT_COMPLETE);
    source.create();
    try (var files = Files.list(csv)) {
      for (Path file : (Iterable<Path>) files.sorted()::iterator) {
        source.setCsvsource_file(file.toString());
        discover(new ModelDiscovery(source, session.getController(0)));
      }
    }
    assertEquals(2, source.getCsvsource_table().length);

    transform(new LySimpleObjectList(source));
    // a column of distinct numbers is the id of its class
    assertFields("shopFilesProducts", "Id", "Label", "Price");
    assertFields("shopFilesStocks", "Id", "Ref", "Quantity", "Since");
  }

  @Test
  void discoversTheClassesOfAFolder() throws Exception {
    Path classes = Files.createDirectories(dir.resolve("classes"));
    Path source = classes.resolve("Product.java");
    // the first public field is the version constant that the discovery skips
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
    assertEquals(1, ((LyObjectId[]) base.getValue("base_table")).length);

    // a Java base's tables are sent one by one
    transform(base.getList(session, studio.getClassInfo("table_cls")));
    assertFields("shopProduct", "Name", "Stock", "Since");
  }

  @Test
  void aMissingCsvFileIsTheApplicationError() {
    Csvsource_cls source = new Csvsource_cls();
    source.setValue("csvsource_name", "none");
    source.setCsvsource_header(1);
    source.setCsvsource_file(dir.resolve("none.csv").toString());
    source.create();
    assertFalse(new ModelDiscovery(source, session).createDiscoveryObjects());
    assertTrue(studio.getError().contains("none.csv"), studio.getError());
    assertEquals(null, source.getCsvsource_table());
  }
}
