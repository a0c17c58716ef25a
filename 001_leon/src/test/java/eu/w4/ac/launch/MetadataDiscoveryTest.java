package eu.w4.ac.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.tools.metadata.discover.ModelDiscovery;
import eu.w4.ac.tools.metadata.src.Csvsource_cls;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.tools.ToolProvider;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyClassInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The studio's metadata discovery, as a user runs it: the studio creates an application (File >
 * new application) and shows its discovery window; there the example's PostgreSQL database, a
 * folder of compiled classes and a folder of CSV files are connected by their creation forms,
 * which run the discovery (getMetaData, getModel), and metadataToStudio, once its question is
 * answered yes, gives the application a class per table with a field per column. The studio runs
 * in SWT (skipped without a display).
 */
class MetadataDiscoveryTest {
  static Path dir;
  static LyApplication studio;
  static LySession session;
  static Display display;
  static LyController tree;

  @BeforeAll
  static void openTheDiscoveryOnANewApplication() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    dir = Files.createTempDirectory("discovery");
    Path ini = dir.resolve("application_composer.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir
        + "\nSTUDIO_HOME_DIR=" + dir + "\nSTUDIO_HOME=" + dir + "\nSTUDIO_DATA=$STUDIO_HOME$/data\n"
        + "METADATA_DATA=$STUDIO_HOME$/data\nDEFAULT_APPLICATION_PATH=$STUDIO_HOME$/applications\n");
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
    // File > new application, then the discovery window the launcher shows
    fill(session.getController("studioMainWindow"), "specificCreateAppli", "application_cls", null,
        "application_id", "shop", "application_name", "Shop");
    waitFor(() -> "shop".equals(String.valueOf(SessionBehavior.getCurrentApplication())));
    display.syncExec(() -> AutoLaunchAction.showMetadata(session));
    tree = session.getController("_database_metadata_tree");
    assertNotNull(tree, "discovery tree");
  }

  @AfterAll
  static void close() {
    if (display != null) {
      display.syncExec(() -> studio.close());
    }
  }

  /** Opens the form of an action from a controller, fills it and validates it as its button does: its object. */
  static LyObject fill(LyController parent, String action, String classId, LyObject object, Object... values)
      throws InterruptedException {
    LyClassInfo cls = studio.getClassInfo(classId);
    display.syncExec(() -> session.invokeAction(parent, studio.getAction(action), cls,
        object == null ? null : new LySimpleObjectList(object), true));
    LySetController form = (LySetController) session.getController(action + "_" + classId);
    display.syncExec(() -> {
      for (int i = 0; i < values.length; i += 2) {
        form.setFieldValue(cls.getFieldInfo((String) values[i]), values[i + 1], true);
      }
    });
    LyObject edited = form.getObject();
    display.asyncExec(() -> form.validate(false));
    if (edited != null) {
      return edited;
    }
    waitFor(() -> form.isFreed() || ((LyCreateController) form).getLastCreatedObject() != null);
    return ((LyCreateController) form).getLastCreatedObject();
  }

  /** Waits for the discovery run by a form: its result, and its waiting window closed. */
  static void discovered(BooleanSupplier result) throws InterruptedException {
    waitFor(() -> {
      for (int i = 0; i < session.getControllerCount(); i++) {
        if (session.getController(i) instanceof LyWaitController) return false;
      }
      return result.getAsBoolean();
    });
  }

  /** metadataToStudio on the objects selected in the discovery tree, its question answered yes. */
  static void toStudio(LyObjectList objects) throws InterruptedException {
    display.asyncExec(() -> session.invokeAction(tree, studio.getAction("metadataToStudio"),
        objects.getObject(0).getClassInfo(), objects, true));
    String yes = session.getEnvironment().translate("LY_YES");
    AtomicReference<Button> button = new AtomicReference<>();
    waitFor(() -> {
      display.syncExec(() -> {
        for (Shell shell : display.getShells()) {
          find(shell, yes, button);
        }
      });
      return button.get() != null;
    });
    display.syncExec(() -> button.get().notifyListeners(SWT.Selection, new Event()));
  }

  static void find(Control control, String label, AtomicReference<Button> found) {
    if (control instanceof Button && !control.isDisposed() && label.equals(((Button) control).getToolTipText())) {
      found.set((Button) control);
    } else if (control instanceof Composite) {
      for (Control child : ((Composite) control).getChildren()) {
        find(child, label, found);
      }
    }
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.getAsBoolean(), "still waiting: " + studio.getError());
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
    LyObject base = fill(tree, "_connectSql", "baseSql_cls", null, "base_project_name", "shopdb", "base_name", "shop",
        "base_driver", driver.getObjectId(), "base_url", "jdbc:postgresql://127.0.0.1:5432/shop",
        "base_user_name", "shop", "base_user_password", "shop");
    discovered(() -> base.getValue("base_table") != null);
    assertEquals(2, ((LyObjectId[]) base.getValue("base_table")).length);

    toStudio(new LySimpleObjectList(base));
    assertFields("shopCustomers", "Id", "Name", "Since", "Category");
    assertFields("shopOrders", "Id", "OrderDate", "Amount", "CustomerId");
  }

  @Test
  void discoversAFolderOfCsvFiles() throws Exception {
    Path csv = Files.createDirectories(dir.resolve("csv"));
    Files.writeString(csv.resolve("products.csv"), "ref;label;price\n1;pen;1.5\n2;ink;3.25\n");
    Files.writeString(csv.resolve("stocks.csv"), "ref;quantity;since\n1;12;2024-01-02\n");
    // the first file creates the source, the next one is added to it
    Csvsource_cls source = (Csvsource_cls) fill(tree, "discoverCSV", "csvsource_cls", null, "csvsource_name", "files",
        "csvsource_file", csv.resolve("products.csv").toString(), "csvsource_header", 1, "csvsource_columnSep", ";");
    discovered(() -> source.getCsvsource_table() != null);
    fill(tree, "metadata_csvAddFile", "csvsource_cls", source, "csvsource_file", csv.resolve("stocks.csv").toString(),
        "csvsource_header", 1, "csvsource_columnSep", ";", "csvsource_dateformat", "yyyy-MM-dd",
        "csvsource_replaceOrComplete", Csvsource_cls.OPT_COMPLETE);
    discovered(() -> source.getCsvsource_table().length == 2);

    toStudio(new LySimpleObjectList(source));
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
    LyObject base = fill(tree, "_connectJava", "baseJava_cls", null, "base_project_name", "shopjava",
        "base_name", "products", "base_java_classes_dir", classes.toString());
    discovered(() -> base.getValue("base_table") != null);
    assertEquals(1, ((LyObjectId[]) base.getValue("base_table")).length);

    // a Java base's tables are sent, not the base
    toStudio(base.getList(session, studio.getClassInfo("table_cls")));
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
