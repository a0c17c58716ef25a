package eu.w4.ac.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.StudioWindow;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.tools.metadata.src.Csvsource_cls;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.tools.ToolProvider;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyClassWorkSpace;
import leon.control.LyTreeController;
import leon.control.LySetController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The studio's metadata discovery, as a user runs it: the studio creates an application (File >
 * new application) and shows its discovery window; there the example's PostgreSQL database, a
 * folder of compiled classes and a folder of CSV files are connected by their creation forms,
 * which run the discovery (getMetaData, getModel), and metadataToStudio, once its question is
 * answered yes, gives the application a class per table with a field per column. The studio runs
 * in SWT (skipped without a display).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MetadataDiscoveryTest {
  static Path dir;
  static LyApplication studio;
  static LySession session;
  static Display display;
  static LyTreeController tree;
  static StudioWindow window;

  @BeforeAll
  static void openTheDiscoveryOnANewApplication() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    dir = Files.createTempDirectory("discovery");
    // the studio folder LY_LEON_DIR: target, where the build puts the application models lib/studio/*.jar;
    // the JDK, that compiles the behaviours the workflow's classes get
    window = StudioWindow.start(dir, "LY_LEON_DIR=" + Path.of("target").toAbsolutePath() + "\nJAVA_JDK_HOME=" + System.getProperty("java.home"));
    studio = window.studio;
    session = window.session;
    display = window.display;
    // File > new application, then the discovery view: its entry of the main window's dashboard
    window.menu("File", "New application");
    waitFor(() -> session.getController("specificCreateAppli_application_cls") != null);
    LyClassInfo applicationCls = studio.getClassInfo("application_cls");
    LySetController create = (LySetController) session.getController("specificCreateAppli_application_cls");
    display.syncExec(() -> {
      create.setFieldValue(applicationCls.getFieldInfo("application_id"), "shop", true);
      create.setFieldValue(applicationCls.getFieldInfo("application_name"), "Shop", true);
    });
    window.button("Validate");
    waitFor(() -> "shop".equals(String.valueOf(SessionBehavior.getCurrentApplication())));
    window.tool("Metadata");
    waitFor(() -> session.getController("_database_metadata_tree") != null);
    tree = (LyTreeController) session.getController("_database_metadata_tree");
  }

  @AfterAll
  static void close() {
    if (display != null) {
      display.syncExec(() -> studio.close());
    }
  }

  /**
   * Chooses an item of the discovery tree's popup menu on a node (the root for null), fills the
   * form it opens and validates it by its button: the object of the form.
   */
  static LyObject fill(String item, LyObject node, String action, String classId, Object... values)
      throws InterruptedException {
    LyClassInfo cls = studio.getClassInfo(classId);
    List<LyObject> before = objects(cls);
    window.popup(tree, node, item);
    waitFor(() -> session.getController(action + "_" + classId) instanceof LySetController);
    LySetController form = (LySetController) session.getController(action + "_" + classId);
    display.syncExec(() -> {
      for (int i = 0; i < values.length; i += 2) {
        leon.info.LyFieldInfo field = cls.getFieldInfo((String) values[i]);
        if (field instanceof leon.info.LyArrayFieldInfo && values[i + 1] instanceof String) {
          // typed in the array's value field as a user does, not added by its tool: Validate (Enter) takes it
          ((leon.control.form.LyArrayFieldSetController) form.getFieldController(field)).getFieldController(-1).getFormField()
              .getFieldItem().setLabel((String) values[i + 1]);
        } else {
          form.setFieldValue(field, values[i + 1], true);
        }
      }
    });
    LyObject edited = form.getObject();
    window.button("Validate");
    if (edited != null) {
      return edited;
    }
    // the object created, once the form is closed
    waitFor(() -> form.isFreed() && objects(cls).size() > before.size());
    List<LyObject> created = objects(cls);
    created.removeAll(before);
    return created.get(0);
  }

  static List<LyObject> objects(LyClassInfo cls) {
    List<LyObject> objects = new ArrayList<>();
    LyClassWorkSpace all = new LyClassWorkSpace(session, cls, false);
    for (int i = 0; i < all.getSize(); i++) objects.add(all.getObject(i));
    return objects;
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

  /** Create the classes (metadataToStudio) from the popup menu of a node of the discovery tree, its question answered yes. */
  static void toStudio(LyObject node, String... buttons) throws InterruptedException {
    window.popup(tree, node, "Create the classes");
    // its question is shown once the tree's popup demand is done (asked inside it, the tree stayed
    // blank while it was shown): the event loop then holds no lock of the tree
    String yes = session.getEnvironment().translate("LY_YES");
    java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
    waitFor(() -> {
      display.syncExec(() -> asked.set(window.find(org.eclipse.swt.widgets.Button.class, button -> button.isVisible()
          && yes.equals(button.getText())) != null && !Thread.holdsLock(tree)));
      return asked.get();
    });
    window.button(yes);
    // the windows shown on the way (their buttons)
    for (String button : buttons) {
      window.button(button);
    }
    // the import report lists the classes made; its button closes it
    waitFor(() -> session.getController("showImportModifs") != null);
    window.button("Validate");
    waitFor(() -> session.getController("showImportModifs") == null);
  }

  /** The id of the node of an object in the discovery tree, under a node (null when not shown). */
  static String nodeId(leon.view.LyTreeNode parent, LyObject object) {
    for (int i = 0; i < parent.getTreeNodeCount(); i++) {
      LyObjectId id = tree.getObjectIdFromTreeNodeId(parent.getTreeNode(i).getId());
      String found = id != null && id.getLogicalObject() == object ? parent.getTreeNode(i).getId() : nodeId(parent.getTreeNode(i), object);
      if (found != null) return found;
    }
    return null;
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.getAsBoolean(), "still waiting: " + studio.getError());
  }

  /** The class is shown in the studio's classes tree. */
  static boolean inTree(String classId) {
    LyTreeController classes = SessionBehavior.getModelTreeController(session);
    java.util.concurrent.atomic.AtomicBoolean shown = new java.util.concurrent.atomic.AtomicBoolean();
    display.syncExec(() -> shown.set(classes.getTreeNodesFromObjectId(new LyObjectId(studio.getClassInfo("classinfo_cls"), classId)) != null));
    return shown.get();
  }

  /** The studio's class has a field per name (its id ends with the name). */
  static void assertFields(String classId, String... names) throws InterruptedException {
    waitFor(() -> new LyObjectId(studio.getClassInfo("classinfo_cls"), classId).getLogicalObject() != null);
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
      // a second schema of the database, with a table of the same name and one of its own: not the connection's
      statement.execute("DROP SCHEMA IF EXISTS disco_other CASCADE");
      statement.execute("CREATE SCHEMA disco_other");
      statement.execute("CREATE TABLE disco_other.ORDERS (ID INT, EXTRA VARCHAR(10))");
      statement.execute("CREATE TABLE disco_other.OTHER_ONLY (ID INT)");
      // orders of one customer: a column of few values, that could be a choice (a choice object of the discovery)
      statement.execute("INSERT INTO ORDERS (ID, CUSTOMER_ID) VALUES (1, 1), (2, 1)");
    } catch (SQLException e) {
      assumeTrue(false, "no PostgreSQL database shop: " + e.getMessage());
    }
    try {
    LyObject driver = new LyObject(studio.getClassInfo("driver_cls"));
    driver.setValue("driver_name", "org.postgresql.Driver");
    driver.setValue("driver_dbtype", "driver_dbtype.postgre");
    driver.create();
    LyObject base = fill("SQL database", null, "_connectSql", "baseSql_cls", "base_project_name", "shopdb", "base_name", "shop",
        "base_driver", driver.getObjectId(), "base_url", "jdbc:postgresql://127.0.0.1:5432/shop",
        "base_user_name", "shop", "base_user_password", "shop");
    discovered(() -> base.getValue("base_table") != null);
    assertEquals(2, ((LyObjectId[]) base.getValue("base_table")).length);
    // no window of the choice objects over the discovery (before, "List : Choice", its target a view of the workbench)
    Thread.sleep(2000);
    assertEquals(null, window.controller("getObjectChoice"));

    toStudio(base);
    assertFields("shopCustomers", "Id", "Name", "Since", "Category");
    assertFields("shopOrders", "Id", "OrderDate", "Amount", "CustomerId");
    } finally {
      try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/shop", "shop", "shop");
          Statement statement = connection.createStatement()) {
        statement.execute("DROP SCHEMA IF EXISTS disco_other CASCADE");
      }
    }
  }

  /**
   * Tables of PostgreSQL with a foreign key, of a base named otherwise than its database (its
   * prefix chooses them): each field is named and bound after its column, the key's column is a
   * relation to the class of the table it names, the tables' table shows their names, and the
   * application is saved with them.
   */
  @Test
  @Order(2)
  void discoversAForeignKeyAndSavesItsClasses() throws Exception {
    try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/shop", "shop", "shop");
        Statement statement = connection.createStatement()) {
      statement.execute("DROP TABLE IF EXISTS DISCO_BOOKS, DISCO_AUTHORS");
      statement.execute("CREATE TABLE DISCO_AUTHORS (ID INT PRIMARY KEY, FULL_NAME VARCHAR(40))");
      statement.execute("CREATE TABLE DISCO_BOOKS (ID INT PRIMARY KEY, TITLE VARCHAR(40), AUTHOR_ID INT REFERENCES DISCO_AUTHORS(ID))");
    } catch (SQLException e) {
      assumeTrue(false, "no PostgreSQL database shop: " + e.getMessage());
    }
    LyObject driver = new LyObject(studio.getClassInfo("driver_cls"));
    driver.setValue("driver_name", "org.postgresql.Driver");
    driver.setValue("driver_dbtype", "driver_dbtype.postgre");
    driver.setValue("driver_url_format", "jdbc:postgresql://localhost:5432/database");
    driver.create();
    // the URL typed first stays when the driver is chosen
    LyObject base = fill("SQL database", null, "_connectSql", "baseSql_cls", "base_project_name", "books", "base_name", "My books",
        "base_url", "jdbc:postgresql://127.0.0.1:5432/shop", "base_driver", driver.getObjectId(),
        "base_user_name", "shop", "base_user_password", "shop", "base_table_prefixes", new String[] {"disco_*"});
    assertEquals("jdbc:postgresql://127.0.0.1:5432/shop", base.getValue("base_url"));
    try {
      discoveredAndSaved(base);
    } finally {
      try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/shop", "shop", "shop");
          Statement statement = connection.createStatement()) {
        statement.execute("DROP TABLE IF EXISTS DISCO_BOOKS, DISCO_AUTHORS");
      }
    }
  }

  static void discoveredAndSaved(LyObject base) throws Exception {
    discovered(() -> base.getValue("base_table") != null);
    assertEquals(2, ((LyObjectId[]) base.getValue("base_table")).length);
    // a garbage collection before Create the classes keeps the discovered foreign key (before, it was lost: a
    // NullPointerException in ImportDatabase.regroupMultipleForeignkey)
    for (int i = 0; i < 5; i++) {
      System.gc();
    }
    window.select(tree, base);
    waitFor(() -> window.controller("_table_cls.Action10_") != null);
    leon.control.LySimpleTableController tables = (leon.control.LySimpleTableController) window.controller("_table_cls.Action10_");
    // a column of the tables' names
    java.util.concurrent.atomic.AtomicReference<String> columns = new java.util.concurrent.atomic.AtomicReference<>();
    display.syncExec(() -> columns.set(String.valueOf(tables.getFields())));
    assertTrue(columns.get().contains("gen_name"), columns.get());

    toStudio(base);
    assertFields("shopDiscoAuthors", "Id", "FullName");
    assertFields("shopDiscoBooks", "Id", "Title", "AuthorId");
    eu.w4.ac.src.fields.Fieldinfo_cls name = (eu.w4.ac.src.fields.Fieldinfo_cls) new LyObjectId(studio.getClassInfo("fieldinfo_cls"), "shopDiscoAuthorsFullName").getLogicalObject();
    assertEquals("full_name", ((eu.w4.ac.src.bindings.Fieldbinding_cls) name.getFieldinfo_binding().getLogicalObject()).getFieldbinding_value());
    eu.w4.ac.src.fields.Relation_cls author = (eu.w4.ac.src.fields.Relation_cls) new LyObjectId(studio.getClassInfo("fieldinfo_cls"), "shopDiscoBooksAuthorId").getLogicalObject();
    assertNotNull(author.getRelation_classes(), "the relation's target");
    assertEquals("shopDiscoAuthors", ((eu.w4.ac.src.classes.Class_ref_cls) author.getRelation_classes(0).getLogicalObject()).getClass_ref_classes().toString());
    // saved: the relation to its target class, the fields bound to their columns
    window.menu("File", "Save application");
    Path books = dir.resolve("applications/shop/info/shopBooks/shopDiscoBooks.xml");
    waitFor(() -> Files.exists(books));
    String saved = Files.readString(books);
    // the primary key's column bound as the class's id (before, not: Generate > Hibernate wrote no mapping)
    assertTrue(saved.contains("<F_BIND value=\"id\" cbind=\"disco_books\" id='true'/>"), saved);
    assertTrue(saved.contains("<F_BIND value=\"author_id\"") && saved.contains("<CLASSES idrefs=\"shopDiscoAuthors\"/>"), saved);
    // its SQL location names the URL's database, shop (before, the base's name, My books)
    String ini = Files.readString(dir.resolve("applications/shop/shop.ini"));
    assertTrue(ini.contains("DB_NAME=shop") && !ini.contains("DB_NAME=My books"), ini);
    // Generate > Hibernate (the workbench's Generate menu) on its SQL location: the classes' mappings written
    String userDir = System.getProperty("user.dir");
    System.setProperty("user.dir", Path.of("src/main/resources/studio").toAbsolutePath().toString());
    try {
      display.asyncExec(() -> session.invokeAction(session.getController("studioMainWindow"), studio.getAction("generateHibFromDataBase"), null, null, true));
      waitFor(() -> window.controller("generateHibFromDataBase") != null);
      leon.control.LyAreaController dialog = window.controller("generateHibFromDataBase");
      display.syncExec(() -> {
        ((leon.view.LyFormField) dialog.getView().getComponent("location_gen_hibname")).getFieldItem().setLabel("hib");
        ((leon.view.LyRelation) ((leon.view.LyFormField) dialog.getView().getComponent("_locations_sql")).getFieldItem()).selectLink(1, true);
      });
      window.button(session.getEnvironment().translate("LY_VALIDATE"));
      Path hibernate = dir.resolve("applications/shop/src/hibernate");
      // (before, an empty shop.hbm: the classes of the discovery's sub-project were not read, and their ids not bound)
      waitFor(() -> Files.exists(hibernate.resolve("SHOPDISCOBOOKS.java")) && Files.exists(hibernate.resolve("SHOPDISCOAUTHORS.java")));
      String mapping = Files.readString(hibernate.resolve("SHOPDISCOBOOKS.hbm.xml"));
      assertTrue(mapping.contains("<id name=\"shopDiscoBooksId\" column=\"id\""), mapping);
      // Hibernate loads them (their classes compiled), its tables made on an in-memory HSQLDB
      Path classes = Files.createDirectories(dir.resolve("hibernate-classes"));
      assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(),
          hibernate.resolve("SHOPDISCOBOOKS.java").toString(), hibernate.resolve("SHOPDISCOAUTHORS.java").toString()));
      try (java.net.URLClassLoader loader = new java.net.URLClassLoader(new java.net.URL[] {classes.toUri().toURL()}, MetadataDiscoveryTest.class.getClassLoader())) {
        org.hibernate.cfg.Configuration configuration = new org.hibernate.cfg.Configuration(
            new org.hibernate.boot.registry.BootstrapServiceRegistryBuilder().applyClassLoader(loader).build())
            .addFile(hibernate.resolve("SHOPDISCOBOOKS.hbm.xml").toFile()).addFile(hibernate.resolve("SHOPDISCOAUTHORS.hbm.xml").toFile())
            .setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:discovery").setProperty("hibernate.hbm2ddl.auto", "create");
        try (org.hibernate.SessionFactory factory = configuration.buildSessionFactory(); org.hibernate.Session hibernateSession = factory.openSession()) {
          assertEquals(0, hibernateSession.createQuery("from SHOPDISCOBOOKS", Object.class).list().size());
        }
      }
    } finally {
      System.setProperty("user.dir", userDir);
    }
  }

  @Test
  void discoversAFolderOfCsvFiles() throws Exception {
    Path csv = Files.createDirectories(dir.resolve("csv"));
    Files.writeString(csv.resolve("products.csv"), "ref;label;price\n1;pen;1.5\n2;ink;3.25\n");
    Files.writeString(csv.resolve("stocks.csv"), "ref;quantity;since\n1;12;2024-01-02\n");
    // the first file creates the source, the next one is added to it
    Csvsource_cls source = (Csvsource_cls) fill("CSV files", null, "discoverCSV", "csvsource_cls", "csvsource_name", "files",
        "csvsource_file", csv.resolve("products.csv").toString(), "csvsource_header", 1, "csvsource_columnSep", ";");
    discovered(() -> source.getCsvsource_table() != null);
    fill("Add a file", source, "metadata_csvAddFile", "csvsource_cls", "csvsource_file", csv.resolve("stocks.csv").toString(),
        "csvsource_header", 1, "csvsource_columnSep", ";", "csvsource_dateformat", "yyyy-MM-dd",
        "csvsource_replaceOrComplete", Csvsource_cls.OPT_COMPLETE);
    discovered(() -> source.getCsvsource_table().length == 2);

    toStudio(source);
    // a column of distinct numbers is the id of its class; the column ref, which both files have, is a field of each
    // (before, the columns' ids were the source's and the column's, and the stocks' ref took the products' place)
    assertFields("shopFilesProducts", "Id", "Ref", "Label", "Price");
    // the classes tree lists them at once
    waitFor(() -> inTree("shopFilesProducts") && inTree("shopFilesStocks"));
    assertFields("shopFilesStocks", "Id", "Ref", "Quantity", "Since");
    // each field named as its column (before, as the column's id: "Files,quantity")
    List<String> names = new ArrayList<>();
    for (LyObjectId field : ((Classinfo_cls) new LyObjectId(studio.getClassInfo("classinfo_cls"), "shopFilesStocks").getLogicalObject()).getClassinfo_fields()) {
      names.add(eu.w4.ac.behavior.other.SessionBehavior.getString((String) field.getLogicalObject().getValue("objectinfo_name")));
    }
    assertTrue(names.contains("Quantity") && names.contains("Since"), names.toString());
  }

  /** A CSV file whose first row lacks its last value is discovered (before, the discovery aborted, its waiting window left open). */
  @Test
  void discoversACsvFileWhoseFirstRowIsShort() throws Exception {
    Path csv = Files.createDirectories(dir.resolve("short"));
    Files.writeString(csv.resolve("notes.csv"), "ref;label\n1\n2;ink\n");
    Csvsource_cls source = (Csvsource_cls) fill("CSV files", null, "discoverCSV", "csvsource_cls", "csvsource_name", "short",
        "csvsource_file", csv.resolve("notes.csv").toString(), "csvsource_header", 1, "csvsource_columnSep", ";");
    discovered(() -> source.getCsvsource_table() != null);
  }

  // third: saved before the classes of the workflow and content discoveries, which have no id field
  @Test
  @Order(3)
  void discoversTheClassesOfAFolder() throws Exception {
    Path classes = Files.createDirectories(dir.resolve("classes"));
    Path source = classes.resolve("Product.java");
    // the first public field is the version constant that the discovery skips
    Files.writeString(source, "public class Product { public static final String __VERSION = \"1\"; public String name;"
        + " public int stock; public java.util.Date since; }");
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
    Files.delete(source);
    LyObject base = fill("Java classes folder", null, "_connectJava", "baseJava_cls", "base_project_name", "shopjava",
        "base_name", "products", "base_java_classes_dir", classes.toString());
    discovered(() -> base.getValue("base_table") != null);
    assertEquals(1, ((LyObjectId[]) base.getValue("base_table")).length);

    // a Java base's tables are sent, not the base
    toStudio(((LyObjectId[]) base.getValue("base_table"))[0].getLogicalObject());
    assertFields("shopProduct", "Name", "Stock", "Since");
    // saved with its class's id field, its first field (it has none named id; before, none: "has no id field"), and no
    // maximal length 0 of its text, which the application's opening refuses
    window.menu("File", "Save application");
    Path product = dir.resolve("applications/shop/info/shopjava/shopProduct.xml");
    waitFor(() -> Files.exists(product));
    String saved = Files.readString(product);
    assertTrue(saved.contains("<TEXT id=\"shopProductName\">") && saved.contains("<F_MARKS id='true'") && !saved.contains("<MAX value='0'/>"), saved);
    // then Documentation > Generate a documentation...: the user documentation lists the classes of the base's sub-project
    // with their fields (before, none: only the classes at the project's root)
    display.asyncExec(() -> session.invokeAction(session.getController("studioMainWindow"), studio.getAction("generate_doc"), null, null, true));
    waitFor(() -> window.controller("generate_doc") != null);
    String page = Files.readString(eu.w4.ac.generation.GenerateDocTest.generate(window, "User documentation (HTML)", "userHtml/index.html"));
    assertTrue(page.contains("<h2>Product</h2>") && page.contains("<td>Stock</td>"), page);
    // its path, shown in a message with no desktop viewer
    window.button("OK");
  }

  // first: after its classes are made, the discovery tree still finds the nodes of the sources created next
  @Test
  @Order(1)
  void discoversTheObjectClassesOfAnLdapDirectory() throws Exception {
    // an in-memory directory with the standard schema, whose structural class inetOrgPerson the prefix selects
    com.unboundid.ldap.listener.InMemoryDirectoryServerConfig config = new com.unboundid.ldap.listener.InMemoryDirectoryServerConfig("dc=shop");
    config.addAdditionalBindCredentials("cn=Directory Manager", "shop");
    config.setListenerConfigs(com.unboundid.ldap.listener.InMemoryListenerConfig.createLDAPConfig("ldap", 0));
    com.unboundid.ldap.listener.InMemoryDirectoryServer server = new com.unboundid.ldap.listener.InMemoryDirectoryServer(config);
    server.startListening();
    // the studio's launchers start it in the mode BF, where LDAP directories are offered (not in FREE)
    SessionBehavior.STUDIO_MODE mode = SessionBehavior.MODE;
    SessionBehavior.MODE = SessionBehavior.STUDIO_MODE.BF;
    try {
      server.add("dn: dc=shop", "objectClass: domain", "dc: shop");
      LyObject directory = fill("LDAP directory", null, "_connectLdap", "ldapDir_cls", "ldap_project_name", "shopldap",
          "ldap_url", "ldap://127.0.0.1:" + server.getListenPort(), "ldap_baseObjectName", "dc=shop",
          "ldap_user", "cn=Directory Manager", "ldap_password", "shop", "ldap_table_prefixes", "inetOrg");
      discovered(() -> directory.getValue("dir_table") != null);
      // the structural class inetOrgPerson is its table (its parents, left out by the prefix, are none)
      LyObjectId[] tables = (LyObjectId[]) directory.getValue("dir_table");
      assertEquals(1, tables.length);
      assertTrue(tables[0].toString().replaceAll("\\p{Cntrl}", "").endsWith("Inetorgperson"), tables[0].toString());

      // Create the classes: its wizard lists the directory's classes with the RDN and DN format
      // proposed (sn, sn={0},dc=shop); validated, the class is made with an LDAP binding
      window.popup(tree, directory, "Create the classes");
      window.button(session.getEnvironment().translate("LY_YES"));
      waitFor(() -> window.controller("ldap_editTable") != null);
      window.button("Validate");
      waitFor(() -> session.getController("showImportModifs") != null);
      window.button("Cancel");
      Classinfo_cls person = (Classinfo_cls) new LyObjectId(studio.getClassInfo("classinfo_cls"), "shopInetorgperson").getLogicalObject();
      assertNotNull(person);
      assertEquals("classbinding_ldap_cls", person.getClassinfo_binding().getClassInfo().getId());
      assertEquals("sn={0},dc=shop", person.getClassinfo_binding().getLogicalObject().getValue("classbinding_ldap_fdnFormat"));
      assertTrue(person.getClassinfo_fields().length > 10, "the attributes of inetOrgPerson");
      // its RDN attribute sn is its id field (the application is saved with it), bound to sn
      eu.w4.ac.src.fields.Fieldinfo_cls sn = (eu.w4.ac.src.fields.Fieldinfo_cls) new LyObjectId(studio.getClassInfo("fieldinfo_cls"), "shopInetorgpersonSn").getLogicalObject();
      assertTrue(sn.getFieldinfo_marks_generic("id"), "sn, the id field");
      assertEquals("sn", sn.getFieldinfo_binding().getLogicalObject().getValue("fieldbinding_ldap_value"));
      // Create the classes on the table inetOrgPerson itself: its report tells the class made (before, it began "No table
      // was imported.": only a directory's tables counted)
      window.popup(tree, tables[0].getLogicalObject(), "Create the classes");
      window.button(session.getEnvironment().translate("LY_YES"));
      waitFor(() -> window.controller("ldap_editTable") != null);
      window.button("Validate");
      waitFor(() -> session.getController("showImportModifs") != null);
      java.util.concurrent.atomic.AtomicReference<String> report = new java.util.concurrent.atomic.AtomicReference<>();
      display.syncExec(() -> report.set(String.valueOf(((leon.view.LyText) session.getController("showImportModifs").getView().getComponent("modifList").getChild(0)).getLabel())));
      window.button("Cancel");
      assertFalse(report.get().contains("No table was imported."), report.get());
    } finally {
      SessionBehavior.MODE = mode;
      server.shutDown(true);
    }
  }

  @Test
  void discoversTheProceduresOfTheWorkflowEngine() throws Exception {
    // the engine's client reaches the stand-in engine through its socket protocol (no native library)
    System.setProperty("WF_JNI_MODE", "false");
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      engine.addActor("alice", "secret");
      engine.addProcedure("order", "enter", "approve");
      engine.addVariables("order", "customer", "amount");
      LyObject model = fill("Workflow procedures", null, "discoverW4Model", "w4model_cls", "w4model_name", "orders",
          "w4model_server_name", "127.0.0.1", "w4model_port_number_discovery", engine.getPort(), "w4model_instance_name", "inst",
          "w4model_login", "alice", "w4model_password", "secret", "w4model_procedure_prefixes", new String[] {"*"});
      discovered(() -> model.getValue("w4model_procedures") != null);
      LyObject procedure = ((LyObjectId[]) model.getValue("w4model_procedures"))[0].getLogicalObject();
      assertEquals("order", procedure.getValue("w4procedure_name"));
      assertEquals(2, ((LyObjectId[]) procedure.getValue("w4procedure_nodes")).length);
      assertEquals(2, ((LyObjectId[]) procedure.getValue("w4procedure_variables")).length);

      // the model's node in the discovery tree (its id as the tree keeps it)
      java.util.concurrent.atomic.AtomicReference<LyObject> node = new java.util.concurrent.atomic.AtomicReference<>();
      waitFor(() -> {
        display.syncExec(() -> {
          leon.view.LyTreeNode root = tree.getTreeComponent().getTreeNode();
          for (int i = 0; i < root.getTreeNodeCount(); i++) {
            LyObjectId id = tree.getObjectIdFromTreeNodeId(root.getTreeNode(i).getId());
            if (id != null && id.getClassInfo().getId().equals("w4model_cls")) node.set(id.getLogicalObject());
          }
        });
        return node.get() != null;
      });
      // its procedures under it
      assertEquals(1, tree.getTreeNodesFromObjectId(procedure.getObjectId()).size());
      // selected, the model shows the table of its procedures beside the tree: its title and
      // columns in English (no key, no field id)
      window.select(tree, node.get());
      waitFor(() -> window.controller("_w4procedureTable") != null);
      leon.control.LySimpleTableController table = (leon.control.LySimpleTableController) window.controller("_w4procedureTable");
      List<String> titles = new ArrayList<>();
      display.syncExec(() -> {
        titles.add(session.getEnvironment().translate(table.getTitle()));
        leon.view.LyHeaders headers = table.getTableComponent().getHeaders();
        for (int i = 0; i < headers.getHeaderCount(); i++) {
          if (headers.getHeader(i).getLabel() != null) titles.add(session.getEnvironment().translate(headers.getHeader(i).getLabel()));
        }
      });
      assertEquals("Workflow procedures", titles.get(0));
      assertTrue(titles.containsAll(List.of("Name", "Label", "Version")) && titles.stream().noneMatch(title -> title.contains("_")), titles.toString());
      // its classes (one task class for all the activities: Yes): the procedure's class extends the
      // workcase class of the workflow model (lib/studio/w4_appmodel.jar of LY_LEON_DIR), the class of
      // its activities its task class
      toStudio(node.get(), session.getEnvironment().translate("LY_YES"));
      waitFor(() -> inTree("shopOrder"));
      assertEquals(1, objects(studio.getClassInfo("classinfo_cls")).stream()
          .filter(cls -> "w4_workcase_cls".equals(String.valueOf(cls.getValue("classinfo_extends")))).count());
      Classinfo_cls order = (Classinfo_cls) new LyObjectId(studio.getClassInfo("classinfo_cls"), "shopOrder").getLogicalObject();
      assertEquals("w4_task_cls", order.getClassinfo_extends().toString());
      List<String> fields = new ArrayList<>();
      for (LyObjectId field : order.getClassinfo_fields()) fields.add(((Info_cls) field.getLogicalObject()).getInfo_id());
      assertTrue(fields.containsAll(List.of("w4_task_id", "w4_task_activity", "shopOrderCustomer", "shopOrderAmount")), fields.toString());
      // a variable both activities have is one field (found again by its binding), editable in the action of each
      assertEquals(4, fields.size(), fields.toString());
      eu.w4.ac.src.fields.Fieldinfo_cls customer = (eu.w4.ac.src.fields.Fieldinfo_cls) new LyObjectId(studio.getClassInfo("fieldinfo_cls"), "shopOrderCustomer").getLogicalObject();
      assertTrue(customer.hasSpecificMark("__shopOrderEnterProcessTask.set") && customer.hasSpecificMark("__shopOrderApproveProcessTask.set"));
    }
  }

  // before the workflow's discovery, after which Generate the views makes the workflow's views
  @Test
  @Order(4)
  void discoversTheTypesOfAContentRepository() throws Exception {
    // a repository on disk (standin.cms): source "docs", its folder "invoices" holding the type "invoice", a folder type
    // "archive" at its root
    Path repository = Files.createDirectories(dir.resolve("repository/docs/invoices"));
    Files.writeString(repository.resolve("invoice.type"), "repository=docs\ndocument=true\nfolder=false\nfields=number,paid\n"
        + "field.number.type=integer\nfield.paid.type=boolean\n");
    Files.writeString(repository.getParent().resolve("archive.type"), "folder=true\n");
    // a name with spaces
    LyObject model = fill("Content repository", null, "discoverCMSModel", "cms_model_cls", "cms_model_name", "My documents",
        "cms_model_server_name", dir.resolve("repository").toString(), "cms_model_communication_mode", (short) 0,
        "cms_model_login", "alice", "cms_model_password", "secret");
    discovered(() -> model.getValue("cms_model_sources") != null);
    LyObject source = ((LyObjectId[]) model.getValue("cms_model_sources"))[0].getLogicalObject();
    assertEquals("docs", source.getValue("cms_source_name"));
    // its folder, and its root's with the folder type (before, that type was never discovered)
    assertEquals(2, ((LyObjectId[]) source.getValue("cms_source_folders")).length);

    // the folder opened in the tree (under the repository and its source) discovers its types
    LyObject folder = ((LyObjectId[]) source.getValue("cms_source_folders"))[0].getLogicalObject();
    for (LyObject node : new LyObject[] {model, source, folder}) {
      java.util.concurrent.atomic.AtomicReference<String> id = new java.util.concurrent.atomic.AtomicReference<>();
      waitFor(() -> {
        display.syncExec(() -> id.set(nodeId(tree.getTreeComponent().getTreeNode(), node)));
        return id.get() != null;
      });
      display.syncExec(() -> {
        leon.view.event.LyActionDemand open = new leon.view.event.LyActionDemand(7, tree.getId() + "_tree");
        open.setValue(id.get() + leon.view.event.LyDemand.SEPARATOR + "true");
        tree.demandPerformed(open);
      });
    }
    waitFor(() -> folder.getValue("cms_folder_types") != null);
    // its classes: the type's class extends the document class of the content model
    // (lib/studio/w4_cmsmodel.jar of LY_LEON_DIR), the folder type's the folder class
    toStudio(model);
    Classinfo_cls invoice = (Classinfo_cls) new LyObjectId(studio.getClassInfo("classinfo_cls"), "shopMyDocumentsDocsInvoice").getLogicalObject();
    assertEquals("cms_document_cls", invoice.getClassinfo_extends().toString());
    assertFields("shopMyDocumentsDocsInvoice", "Number", "Paid", "CmsType", "cms_id", "cms_parentFolderPath", "cms_document_versions");
    Classinfo_cls archive = (Classinfo_cls) new LyObjectId(studio.getClassInfo("classinfo_cls"), "shopMyDocumentsDocsArchiveF").getLogicalObject();
    assertEquals("cms_folder_cls", archive.getClassinfo_extends().toString());
    // Actions > Generate the views (the application has the LDAP discovery's root action; a new one gets them from the
    // transform) makes them, a dashboard with a table of the invoices of their folder (before, "javaName is null":
    // the content model's location has no Java name, and the actions and classes trees stayed blank)
    window.tool("Actions");
    waitFor(() -> session.getController("studioTreeAction") != null);
    window.tool("Generate the views");
    window.button(session.getEnvironment().translate("LY_YES"));
    LyClassInfo actions = studio.getClassInfo("action_base_cls");
    waitFor(() -> new LyObjectId(actions, "shopMyDocumentsDocsInvoice1Table").getLogicalObject() != null);
    LyObject project = ((LyObjectId) session.getValue("$PROJECT")).getLogicalObject();
    assertEquals("shopDashboard", String.valueOf(project.getValue("project_roota")));
    waitFor(() -> inTree("shopMyDocumentsDocsInvoice1"));
    // saved, the name with spaces is a key of the labels as a properties file reads it (before, the key "My")
    window.menu("File", "Save application");
    Path labels = dir.resolve("applications/shop/properties/strings_shop.properties");
    waitFor(() -> {
      try {
        return Files.readString(labels).contains("My documents");
      } catch (java.io.IOException e) {
        return false;
      }
    });
    java.util.Properties properties = new java.util.Properties();
    try (java.io.Reader reader = Files.newBufferedReader(labels)) {
      properties.load(reader);
    }
    assertEquals("My documents", properties.getProperty("My documents"));
  }

  /** A content repository that refuses the login: its message is shown (before, nothing). */
  @Test
  void aRefusedContentRepositoryLoginShowsItsMessage() throws Exception {
    Path repository = Files.createDirectories(dir.resolve("guarded/docs"));
    Files.writeString(repository.getParent().resolve("users.properties"), "alice=secret\n");
    LyObject model = fill("Content repository", null, "discoverCMSModel", "cms_model_cls", "cms_model_name", "guarded",
        "cms_model_server_name", repository.getParent().toString(), "cms_model_communication_mode", (short) 0,
        "cms_model_login", "alice", "cms_model_password", "wrong");
    java.util.concurrent.atomic.AtomicReference<String> message = new java.util.concurrent.atomic.AtomicReference<>();
    waitFor(() -> {
      display.syncExec(() -> window.find(org.eclipse.swt.widgets.Label.class, label -> label.isVisible()
          && label.getText().contains("login refused for alice") && message.getAndSet(label.getText()) == null));
      return message.get() != null;
    });
    assertTrue(message.get().startsWith("guarded"), message.get());
    window.button("OK");
    assertEquals(null, model.getValue("cms_model_sources"));
  }

  /** A workflow engine that refuses the login: its message is shown (before, nothing), and Discover again is tried anew. */
  @Test
  void aRefusedWorkflowDiscoveryShowsItsMessage() throws Exception {
    System.setProperty("WF_JNI_MODE", "false");
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      engine.addActor("alice", "secret");
      engine.addProcedure("order", "enter");
      LyObject model = fill("Workflow procedures", null, "discoverW4Model", "w4model_cls", "w4model_name", "refused",
          "w4model_server_name", "127.0.0.1", "w4model_port_number_discovery", engine.getPort(), "w4model_instance_name", "inst",
          "w4model_login", "alice", "w4model_password", "badpw", "w4model_procedure_prefixes", new String[] {"*"});
      java.util.concurrent.atomic.AtomicReference<String> message = new java.util.concurrent.atomic.AtomicReference<>();
      waitFor(() -> {
        display.syncExec(() -> window.find(org.eclipse.swt.widgets.Label.class, label -> label.isVisible()
            && label.getText().startsWith("refused : ") && message.getAndSet(label.getText()) == null));
        return message.get() != null;
      });
      assertEquals("refused : Error 600 has occurred on server", message.get());
      window.button("OK");
      assertEquals(null, model.getValue("w4model_procedures"));
      fill("Discover again", model, "rediscoverW4Model", "w4model_cls", "w4model_password", "secret");
      discovered(() -> model.getValue("w4model_procedures") != null);
    }
  }

  /** A missing CSV file given to the creation form: refused with its message, and no empty source is left. */
  @Test
  void aMissingCsvFileIsRefusedAndLeavesNoSource() throws Exception {
    LyClassInfo cls = studio.getClassInfo("csvsource_cls");
    window.popup(tree, null, "CSV files");
    waitFor(() -> session.getController("discoverCSV_csvsource_cls") instanceof LySetController);
    LySetController form = (LySetController) session.getController("discoverCSV_csvsource_cls");
    display.syncExec(() -> {
      form.setFieldValue(cls.getFieldInfo("csvsource_name"), "none", true);
      form.setFieldValue(cls.getFieldInfo("csvsource_file"), dir.resolve("none.csv").toString(), true);
      form.setFieldValue(cls.getFieldInfo("csvsource_header"), 1, true);
      form.setFieldValue(cls.getFieldInfo("csvsource_columnSep"), ";", true);
    });
    window.button("Validate");
    // the message that names the file, closed by its button
    java.util.concurrent.atomic.AtomicReference<String> message = new java.util.concurrent.atomic.AtomicReference<>();
    waitFor(() -> {
      display.syncExec(() -> window.find(org.eclipse.swt.widgets.Label.class, label -> label.isVisible()
          && label.getText().contains("none.csv") && message.getAndSet(label.getText()) == null));
      return message.get() != null;
    });
    window.button("OK");
    waitFor(() -> objects(cls).stream().noneMatch(source -> "none".equals(source.getValue("csvsource_name"))));
  }

  /** File > Close application, then the application opened again in the same studio: its discovery tree works again. */
  @Test
  @Order(Integer.MAX_VALUE)
  void discoversAgainAfterTheApplicationIsClosedAndOpenedAgain() throws Exception {
    window.menu("File", "Close application");
    // its question (the application modified): closed without saving
    String no = session.getEnvironment().translate("LY_NO");
    java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
    waitFor(() -> {
      display.syncExec(() -> asked.set(window.find(org.eclipse.swt.widgets.Button.class, button -> button.isVisible() && no.equals(button.getText())) != null));
      return asked.get() || SessionBehavior.getCurrentApplication() == null;
    });
    if (asked.get()) window.button(no);
    waitFor(() -> SessionBehavior.getCurrentApplication() == null && LyApplication.getApplication("shop") == null);
    window.menu("File", "Open application", "Shop");
    waitFor(() -> "shop".equals(String.valueOf(SessionBehavior.getCurrentApplication())));
    window.tool("Metadata");
    waitFor(() -> session.getController("_database_metadata_tree") != null && session.getController("_database_metadata_tree") != tree);
    tree = (LyTreeController) session.getController("_database_metadata_tree");
    // a CSV file and a workflow procedure discovered and made classes, as before the close
    Path csv = Files.createDirectories(dir.resolve("again"));
    Files.writeString(csv.resolve("parts.csv"), "ref;label\nA1;pen\nB2;ink\n");
    Csvsource_cls source = (Csvsource_cls) fill("CSV files", null, "discoverCSV", "csvsource_cls", "csvsource_name", "again",
        "csvsource_file", csv.resolve("parts.csv").toString(), "csvsource_header", 1, "csvsource_columnSep", ";");
    discovered(() -> source.getCsvsource_table() != null);
    toStudio(source);
    assertFields("shopAgainParts", "Id", "Ref", "Label");
    System.setProperty("WF_JNI_MODE", "false");
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      engine.addActor("alice", "secret");
      engine.addProcedure("invoice", "enter");
      engine.addVariables("invoice", "total");
      LyObject model = fill("Workflow procedures", null, "discoverW4Model", "w4model_cls", "w4model_name", "invoices",
          "w4model_server_name", "127.0.0.1", "w4model_port_number_discovery", engine.getPort(), "w4model_instance_name", "inst",
          "w4model_login", "alice", "w4model_password", "secret", "w4model_procedure_prefixes", new String[] {"*"});
      discovered(() -> model.getValue("w4model_procedures") != null);
      java.util.concurrent.atomic.AtomicBoolean shown = new java.util.concurrent.atomic.AtomicBoolean();
      waitFor(() -> {
        display.syncExec(() -> shown.set(nodeId(tree.getTreeComponent().getTreeNode(), model) != null));
        return shown.get();
      });
      // the application's project, saved with the classes of the discoveries above, is not read again over them when
      // the discovery leaves its include application (before: "class info shopDiscoAuthors already exists"...)
      leon.misc.LyEnvironment[] environments = {studio.getEnvironment(), LyApplication.getApplication("shop").getEnvironment()};
      java.io.PrintStream[] errors = {environments[0].err, environments[1].err};
      java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
      for (int i = 0; i < 2; i++) {
        environments[i].err = new java.io.PrintStream(new org.apache.commons.io.output.TeeOutputStream(errors[i], log), true);
      }
      try {
        toStudio(model, session.getEnvironment().translate("LY_YES"));
      } finally {
        environments[0].err = errors[0];
        environments[1].err = errors[1];
      }
      assertFalse(log.toString().contains("already exists"), log.toString());
      waitFor(() -> new LyObjectId(studio.getClassInfo("classinfo_cls"), "shopInvoice").getLogicalObject() != null);
    }
  }
}
