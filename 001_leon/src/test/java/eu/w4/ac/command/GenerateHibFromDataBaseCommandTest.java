package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.view.LyFormField;
import leon.view.LyRelation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * generateHibFromDataBase on the example opened as shop with its SQL location "db" (as New : SQL location makes it, no database
 * name: the one of its URL), from the example's Generate entry
 * (the workbench's Generate menu; HIBERNATE=true), after the SQL script's generation has bound the customer's id (its
 * binding then the mapping's id): no location chosen is refused, then the Hibernate location "hib" is made in the project
 * from the SQL location, the mappings of the classes are written into the application's src/hibernate (templates
 * extracted from LY_LEON_DIR/lib/studio/studio.jar, which the build makes) with their Java classes (buildhi.xml of the studio's folder, the working
 * folder) and the classes' bindings are moved to them. Skipped without a display.
 */
class GenerateHibFromDataBaseCommandTest {

  @Test
  void theHibernateLocationIsMadeFromTheSqlLocation(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    System.setProperty("user.dir", Paths.get("src/main/resources/studio").toAbsolutePath().toString());
    // the customer's id with no binding of its own: the SQL script's generation binds it
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true\nLY_LEON_DIR=" + Paths.get("target").toAbsolutePath(), model -> model.replace("location=\"xml\"", "location=\"db\"")
        .replaceFirst("<F_BIND value=\"ID\" id=\"true\"/>", "")
        .replace("<CLASS id=\"customer\">", "<L_SQL id=\"db\" url=\"jdbc:postgresql://127.0.0.1/shop\" driver=\"org.postgresql.Driver\""
            + " user=\"shop\" password=\"shop\"/>\n  <CLASS id=\"customer\">")
        // and a class of another location (the file location xml, as a CSV or LDAP class), its id field's binding no id
        .replace("</PROJECT>", "  <CLASS id=\"note\">\n    <C_BIND value=\"NOTES\" location=\"xml\"/>\n    <FIELDS>\n"
            + "      <NUMBER id=\"note_id\" type=\"INT\">\n        <F_BIND value=\"ID\"/>\n        <F_MARKS id=\"true\"/>\n      </NUMBER>\n"
            + "    </FIELDS>\n  </CLASS>\n</PROJECT>"));
    try {
      LyController script = studio.run("generateSql");
      studio.field("generateSql", "_directory", dir.resolve("sql").toString());
      studio.display.syncExec(() -> ((LyRelation) ((LyFormField) script.getView().getComponent("_database")).getFieldItem()).selectLink("postgresql", true));
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      studio.message("postgresql script written");
      LyController dialog = studio.run("generateHibFromDataBase");
      String ok = studio.session.getEnvironment().translate("LY_VALIDATE");
      studio.field("generateHibFromDataBase", "location_gen_hibname", "hib");
      studio.button(ok);
      studio.message("Choose an SQL location.");
      studio.display.syncExec(() -> ((LyRelation) ((LyFormField) dialog.getView().getComponent("_locations_sql")).getFieldItem()).selectLink(1, true));
      studio.button(ok);
      ShopStudio.waitFor(() -> new LyObjectId(studio.session.getApplication().getClassInfo("location_gen_cls"), "hib").getLogicalObject() != null, "hib");
      LyObject customer = new LyObjectId(studio.session.getApplication().getClassInfo("classinfo_cls"), "customer").getLogicalObject();
      ShopStudio.waitFor(() -> String.valueOf(customer.getRelationValue("classinfo_binding").getObject(0).getValue("classbinding_location")).contains("hib"), "binding to hib");
      Path hibernate = studio.app.resolve("src/hibernate");
      ShopStudio.assertFiles(hibernate, "CUSTOMER.hbm.xml", "CUSTOMER.java", "ORDER.hbm.xml", "ORDER.java", "shop.hbm");
      // the class of the file location neither mapped nor bound to Hibernate (before, in shop.hbm, which Hibernate refused:
      // "Entity NOTE did not define an identifier")
      LyObject note = new LyObjectId(studio.session.getApplication().getClassInfo("classinfo_cls"), "note").getLogicalObject();
      assertEquals("xml", note.getRelationValue("classinfo_binding").getObject(0).getRelationValue("classbinding_location").getObject(0).getValue("info_id"));
      // the ids: the order's bound in the model, the customer's by the SQL script's generation (before, a property)
      assertTrue(Files.readString(hibernate.resolve("ORDER.hbm.xml")).contains("<id name=\"order_id\" column=\"ID\" type=\"java.lang.Integer\"/>"));
      String mapping = Files.readString(hibernate.resolve("CUSTOMER.hbm.xml"));
      assertTrue(mapping.contains("<id name=\"customer_id\""), mapping);
      assertTrue(Files.readString(hibernate.resolve("ORDER.java")).contains("public java.lang.Double getOrder_amount()"));
      assertTrue(new LyObjectId(studio.session.getApplication().getClassInfo("java_cls"), "shop.src.hibernate.CUSTOMER").getLogicalObject() != null);
      // Hibernate loads the mappings (their classes compiled): its session factory, on an in-memory HSQLDB whose tables it
      // makes from them, reads both classes
      assertHibernateReadsBoth(dir, hibernate, "hibernate");
    } finally {
      System.setProperty("user.dir", Paths.get("").toAbsolutePath().toString());
      studio.close();
    }
  }

  /**
   * An SQL location made with New : SQL location (File > Data locations...), on PostgreSQL: its URL and driver kept in
   * the application's environment ($PG_DB_URL, $PG_DB_DRIVER), the Hibernate location made from it has PostgreSQL's
   * dialect (before, MySQL's: the command read the references, not their values).
   */
  @Test
  void theHibernateLocationOfAnSqlLocationMadeInTheStudioHasItsDialect(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    System.setProperty("user.dir", Paths.get("src/main/resources/studio").toAbsolutePath().toString());
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true\nLY_LEON_DIR=" + Paths.get("target").toAbsolutePath(), null);
    try {
      studio.menu("File", "Data locations...");
      ShopStudio.waitFor(() -> studio.controller("show_locations") != null, "the locations' window");
      leon.info.LyClassInfo sql = studio.studio.getClassInfo("location_sql_cls");
      studio.display.asyncExec(() -> studio.session.invokeAction(studio.controller("show_locations"), studio.studio.getAction("createSqlLocation"), sql, null, true));
      ShopStudio.waitFor(() -> studio.controller("createSqlLocation") != null, "the SQL location's form");
      leon.control.LySetController form = (leon.control.LySetController) studio.controller("createSqlLocation");
      Object[] values = {"info_id", "pg", "location_sql_url", "jdbc:postgresql://127.0.0.1/shop", "location_sql_user", "shop", "location_sql_password", "shop",
          "location_sql_driver", new LyObjectId(studio.studio.getClassInfo("driver_cls"), "org.postgresql.Driver").getLogicalObject()};
      studio.display.syncExec(() -> {
        for (int i = 0; i < values.length; i += 2) form.setFieldValue(sql.getFieldInfo((String) values[i]), values[i + 1], true);
      });
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      LyObjectId pg = new LyObjectId(sql, "pg");
      ShopStudio.waitFor(() -> pg.getLogicalObject() != null && "$PG_DB_URL".equals(pg.getLogicalObject().getValue("location_sql_url")), "the SQL location");
      LyController dialog = studio.run("generateHibFromDataBase");
      studio.field("generateHibFromDataBase", "location_gen_hibname", "hib");
      studio.display.syncExec(() -> ((LyRelation) ((LyFormField) dialog.getView().getComponent("_locations_sql")).getFieldItem()).selectLink(1, true));
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      LyObjectId hib = new LyObjectId(studio.session.getApplication().getClassInfo("location_gen_cls"), "hib");
      ShopStudio.waitFor(() -> hib.getLogicalObject() != null, "hib");
      leon.data.LyRelationValue datas = hib.getLogicalObject().getRelationValue("location_gen_datas");
      String dialect = null;
      for (int i = 0; i < datas.getValueCount(); i++)
        if ("DB_DIALECT".equals(datas.getObject(i).getValue("data_name"))) dialect = (String) datas.getObject(i).getValue("data_value");
      assertEquals("org.hibernate.dialect.PostgreSQLDialect", dialect);
    } finally {
      System.setProperty("user.dir", Paths.get("").toAbsolutePath().toString());
      studio.close();
    }
  }

  /**
   * On MariaDB (no quoting resource), the example's tables named as the studio's SQL script for MySQL names them, quoted
   * (`ORDER`, a word SQL reserves): the mappings quote them likewise (before, table="ORDER": "SQL syntax ... near 'ORDER
   * o1_0'"); a generation again, the classes now bound to the Hibernate location, tells why it writes no mapping and
   * leaves shop.hbm as it was (before, rewritten empty, without a word).
   */
  @Test
  void theMappingsQuoteTheTablesAsTheSqlScriptOfMariaDb(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    System.setProperty("user.dir", Paths.get("src/main/resources/studio").toAbsolutePath().toString());
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true\nLY_LEON_DIR=" + Paths.get("target").toAbsolutePath(), model -> model.replace("location=\"xml\"", "location=\"db\"")
        .replace("value=\"CUSTOMERS\"", "value=\"CUSTOMER\"").replace("value=\"ORDERS\"", "value=\"ORDER\"")
        .replace("<CLASS id=\"customer\">", "<L_SQL id=\"db\" url=\"jdbc:mariadb://127.0.0.1/shop\" driver=\"org.mariadb.jdbc.Driver\""
            + " user=\"shop\" password=\"shop\"/>\n  <CLASS id=\"customer\">"));
    try {
      Path hibernate = studio.app.resolve("src/hibernate");
      for (int run = 0; run < 2; run++) {
        LyController dialog = studio.run("generateHibFromDataBase");
        studio.field("generateHibFromDataBase", "location_gen_hibname", "hib");
        studio.display.syncExec(() -> ((LyRelation) ((LyFormField) dialog.getView().getComponent("_locations_sql")).getFieldItem()).selectLink(1, true));
        studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
        if (run > 0) break;
        ShopStudio.waitFor(() -> Files.exists(hibernate.resolve("shop.hbm")) && Files.exists(hibernate.resolve("ORDER.java")), "the mappings");
        String mapping = Files.readString(hibernate.resolve("ORDER.hbm.xml"));
        assertTrue(mapping.contains("table=\"`ORDER`\"") && mapping.contains("column=\"`ID`\""), mapping);
      }
      studio.message("No class of the project");
      assertTrue(Files.readString(hibernate.resolve("shop.hbm")).contains("ORDER.hbm.xml"));
    } finally {
      System.setProperty("user.dir", Paths.get("").toAbsolutePath().toString());
      studio.close();
    }
  }

  /**
   * The example's classes bound to their own names, customer and order (a word SQL reserves), with the application's
   * LY_DBMS_QUOTE_TABLES_AND_COLUMNS overridden in the Resources window: the mappings quote their tables and columns as
   * the engine's SQL peers do, and Hibernate reads the orders (before, table="order" unquoted: its table was not made
   * and its query failed).
   */
  @Test
  void theMappingsQuoteTheTablesWhenTheApplicationQuotesThem(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    System.setProperty("user.dir", Paths.get("src/main/resources/studio").toAbsolutePath().toString());
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true\nLY_LEON_DIR=" + Paths.get("target").toAbsolutePath(), model -> model.replace("location=\"xml\"", "location=\"db\"")
        .replace("value=\"CUSTOMERS\"", "value=\"customer\"").replace("value=\"ORDERS\"", "value=\"order\"")
        .replace("<CLASS id=\"customer\">", "<L_SQL id=\"db\" url=\"jdbc:postgresql://127.0.0.1/shop\" driver=\"org.postgresql.Driver\""
            + " user=\"shop\" password=\"shop\"/>\n  <CLASS id=\"customer\">"));
    try {
      studio.overrideResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS", "true");
      LyController dialog = studio.run("generateHibFromDataBase");
      studio.field("generateHibFromDataBase", "location_gen_hibname", "hib");
      studio.display.syncExec(() -> ((LyRelation) ((LyFormField) dialog.getView().getComponent("_locations_sql")).getFieldItem()).selectLink(1, true));
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      Path hibernate = studio.app.resolve("src/hibernate");
      ShopStudio.waitFor(() -> Files.exists(hibernate.resolve("shop.hbm")) && Files.exists(hibernate.resolve("ORDER.java")), "the mappings");
      String mapping = Files.readString(hibernate.resolve("ORDER.hbm.xml"));
      assertTrue(mapping.contains("table=\"`order`\"") && mapping.contains("column=\"`ID`\""), mapping);
      assertHibernateReadsBoth(dir, hibernate, "quoted");
    } finally {
      System.setProperty("user.dir", Paths.get("").toAbsolutePath().toString());
      studio.close();
    }
  }

  /**
   * The engine runs the classes bound to the Hibernate location (PostgreSQL shop, tables HIB_CUSTOMERS and HIB_ORDERS, the
   * application quoting them): after the command and Save application, the application started on its saved model lists the
   * customer of the table, its category read as its option, and creates another, its row seen in the database (before, the
   * location's provider eu.w4.ae.peer.hibernate.LyHibDataProvider existed nowhere; its dialect was MySQL's, whose quotes
   * PostgreSQL refuses; a choice was mapped as a Short, which the column's RETAIL is not), and an order, its id a provider
   * value (the column SERIAL), with no id typed (before, refused: its id mapped with no generator); its Struts WAR, the web run's,
   * lists both (before, empty pages: its classes and mappings read from the application's src/hibernate only).
   */
  @Test
  void theEngineRunsTheClassesOfTheHibernateLocation(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    System.setProperty("user.dir", Paths.get("src/main/resources/studio").toAbsolutePath().toString());
    ShopStudio studio = ShopStudio.open(dir, "HIBERNATE=true\nLY_LEON_DIR=" + Paths.get("target").toAbsolutePath(), model -> model.replace("location=\"xml\"", "location=\"db\"")
        .replace("value=\"CUSTOMERS\"", "value=\"HIB_CUSTOMERS\"").replace("value=\"ORDERS\"", "value=\"HIB_ORDERS\"")
        .replace("\"order_id\" type=\"INT\">\n        <F_BIND value=\"ID\" id=\"true\"/>\n        <F_MARKS id=\"true\"", "\"order_id\" type=\"INT\">\n        <F_BIND value=\"ID\" id=\"true\"/>\n        <F_MARKS id=\"true\" providerValue=\"true\"")
        .replace("<CLASS id=\"customer\">", "<L_SQL id=\"db\" url=\"jdbc:postgresql://127.0.0.1/shop\" driver=\"org.postgresql.Driver\""
            + " user=\"shop\" password=\"shop\"/>\n  <CLASS id=\"customer\">"));
    try (java.sql.Connection connection = java.sql.DriverManager.getConnection("jdbc:postgresql://127.0.0.1/shop", "shop", "shop");
        java.sql.Statement statement = connection.createStatement()) {
      statement.execute("DROP TABLE IF EXISTS \"HIB_ORDERS\", \"HIB_CUSTOMERS\"");
      statement.execute("CREATE TABLE \"HIB_CUSTOMERS\" (\"ID\" INT PRIMARY KEY, \"NAME\" VARCHAR(40), \"SINCE\" TIMESTAMP, \"CATEGORY\" VARCHAR(9))");
      statement.execute("CREATE TABLE \"HIB_ORDERS\" (\"ID\" SERIAL PRIMARY KEY, \"ORDER_DATE\" TIMESTAMP, \"AMOUNT\" DOUBLE PRECISION, \"CUSTOMER_ID\" INT)");
      statement.execute("INSERT INTO \"HIB_CUSTOMERS\" VALUES (1, 'Ann', NULL, 'WHOLESALE')");
      studio.overrideResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS", "true");
      LyController dialog = studio.run("generateHibFromDataBase");
      studio.field("generateHibFromDataBase", "location_gen_hibname", "hib");
      studio.display.syncExec(() -> ((LyRelation) ((LyFormField) dialog.getView().getComponent("_locations_sql")).getFieldItem()).selectLink(1, true));
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      Path hibernate = studio.app.resolve("src/hibernate");
      ShopStudio.waitFor(() -> Files.exists(hibernate.resolve("shop.hbm")) && Files.exists(hibernate.resolve("ORDER.java")), "the mappings");
      studio.menu("File", "Save application");
      ShopStudio.waitFor(() -> {
        try {
          return Files.readString(studio.app.resolve("info/shop.xml")).contains("LyHibDataProvider");
        } catch (java.io.IOException e) {
          return false;
        }
      }, "the application saved");
      Path ini = Files.writeString(dir.resolve("run.ini"), "LY_PROJECT_FILE=shop/info/shop.xml\nLY_VIEWER_TYPE=NONE\n_LY_XML_ENTITIES=true\n"
          + "LY_APP_DIR=" + studio.app + "\nLY_DATA_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
      // as Run > Swing starts it: its model (shop/info/shop.xml) found by the class path of the applications' folder
      leon.app.LyApplication application = new leon.app.LyApplication("shop_hibernate", ini.toString(),
          new java.net.URLClassLoader(new java.net.URL[] {dir.resolve("apps").toUri().toURL()}, getClass().getClassLoader()));
      try {
        assertTrue(application.isValid(), application.getError());
        leon.info.LyClassInfo customer = application.getClassInfo("customer");
        leon.data.LyClassWorkSpace customers = new leon.data.LyClassWorkSpace(new leon.app.LyDataSession(application), customer, false);
        assertEquals("Ann", customers.getObject(0).getValue("customer_name"));
        assertEquals("WHOLESALE", customers.getObject(0).getChoiceValue("customer_category").getName());
        LyObject bob = customer.createInstance();
        bob.setValue("customer_id", 2);
        bob.setValue("customer_name", "Bob");
        bob.setValue("customer_category", "RETAIL");
        assertEquals(leon.data.LyResponse.Status.COMPLETED, bob.create().getStatus());
        LyObject order = application.getClassInfo("order").createInstance();
        order.setValue("order_amount", 5.0);
        assertEquals(leon.data.LyResponse.Status.COMPLETED, order.create().getStatus());
      } finally {
        application.close();
      }
      java.sql.ResultSet row = statement.executeQuery("SELECT \"CATEGORY\" FROM \"HIB_CUSTOMERS\" WHERE \"NAME\" = 'Bob'");
      assertTrue(row.next());
      assertEquals("RETAIL", row.getString(1));
      row = statement.executeQuery("SELECT \"ID\" FROM \"HIB_ORDERS\" WHERE \"AMOUNT\" = 5");
      assertTrue(row.next() && row.getInt(1) > 0);
      // its Struts WAR (Generate > WAR (Struts)), served as a web server deploys it, its folder without src/hibernate: its
      // target frame lists both (before, empty: the provider read the classes and mappings from that folder only)
      Path out = dir.resolve("out");
      String basedir = System.clearProperty("basedir");
      try {
        studio.run("generate_war_for_struts_appli");
        studio.field("generate_war_for_struts_appli", "_directory", out.toString());
        studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
        ShopStudio.waitFor(() -> {
          try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(out.resolve("shop.war").toFile())) {
            return zip.getEntry("WEB-INF/web.xml") != null;
          } catch (java.io.IOException e) {
            return false;
          }
        }, "the WAR");
      } finally {
        if (basedir != null) System.setProperty("basedir", basedir);
      }
      org.eclipse.jetty.server.Server server = new org.eclipse.jetty.server.Server(new java.net.InetSocketAddress("127.0.0.1", 0));
      org.eclipse.jetty.webapp.WebAppContext war = new org.eclipse.jetty.webapp.WebAppContext(out.resolve("shop.war").toString(), "/shop");
      war.setDefaultsDescriptor(null);
      server.setHandler(war);
      try {
        server.start();
        java.net.http.HttpClient client = java.net.http.HttpClient.newBuilder().cookieHandler(new java.net.CookieManager())
            .followRedirects(java.net.http.HttpClient.Redirect.NORMAL).build();
        String root = "http://127.0.0.1:" + ((org.eclipse.jetty.server.ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop/";
        client.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(root + "login.do")).build(), java.net.http.HttpResponse.BodyHandlers.ofString());
        String frame = client.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(root + "targetFrame.do")).build(),
            java.net.http.HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(frame.contains("Ann") && frame.contains("Bob"), frame);
      } finally {
        server.stop();
      }
      statement.execute("DROP TABLE \"HIB_ORDERS\", \"HIB_CUSTOMERS\"");
    } finally {
      System.setProperty("user.dir", Paths.get("").toAbsolutePath().toString());
      studio.close();
    }
  }

  /**
   * A new application's class (its resources set no LY_DEFAULT_FIELDS_IN_FORMS_WHEN_EMPTY), its name marked Create and Edit as the
   * builder's Marks of the form's fields saves it: the standard New, Edit and Clone forms (_create, _set, _clone of leon.xml) list it and
   * not the hidden id (before, no field: they named no field marks, so Run > Swing's New showed only Validate and Cancel, and the web
   * runs' Clone too).
   */
  @Test
  void theStandardFormsListTheFieldsOfTheirMarks(@TempDir Path dir) throws Exception {
    Files.writeString(Files.createDirectories(dir.resolve("z16app/info")).resolve("z16app.xml"), "<!DOCTYPE PROJECT SYSTEM 'leon/conf/dtd/leon.dtd'"
        + " [<!ENTITY LEON SYSTEM 'leon/conf/xml/leon.xml'>]>\n<PROJECT id=\"z16app\">&LEON;<L_FILE id=\"xml\" type=\"XML\" url=\"" + dir
        + "\"/><CLASS id=\"z16a\"><C_BIND value=\"Z16A\" location=\"xml\"/><FIELDS><NUMBER id=\"z16aId\" type='INT'><F_BIND value=\"id\" id='true'/>"
        + "<F_MARKS id='true' hidden='true'/></NUMBER><TEXT id=\"z16aName\"><F_BIND value=\"name\"/><F_MARKS name='true' create='true' set='true'/>"
        + "</TEXT></FIELDS><ACTIONS><ACTION_REF idref=\"_create\"/><ACTION_REF idref=\"_set\"/><ACTION_REF idref=\"_clone\"/></ACTIONS></CLASS></PROJECT>");
    Path ini = Files.writeString(dir.resolve("run.ini"), "LY_PROJECT_FILE=z16app/info/z16app.xml\nLY_VIEWER_TYPE=NONE\n_LY_XML_ENTITIES=true\nLY_OUTPUT_FILE=NULL\n");
    leon.app.LyApplication application = new leon.app.LyApplication("z16app_forms", ini.toString(),
        new java.net.URLClassLoader(new java.net.URL[] {dir.toUri().toURL()}, getClass().getClassLoader()));
    try {
      assertTrue(application.isValid(), application.getError());
      leon.info.LyClassInfo z16a = application.getClassInfo("z16a");
      leon.app.LySession session = new leon.app.LySession(application, false);
      for (String form : new String[] {"_create", "_set", "_clone"}) {
        leon.info.LyInfoList<leon.info.LyFieldInfo> fields = (!form.equals("_set")
            ? new leon.control.LyCreateController(session, null, z16a.getActionWithId(form), z16a, null)
            : new leon.control.LySetController(session, null, z16a.getActionWithId(form), z16a, null)).getFields();
        assertEquals(1, fields.getSize(), form);
        assertEquals("z16aName", fields.getInfo(0).getId(), form);
      }
    } finally {
      application.close();
    }
  }

  /**
   * An application with no resources of its own (loaf -> flour, FLOURS.xml holding two flours): the New form of a loaf lists both flours in its
   * relation (before, only its current value: the select thresholds, in no resources, read 0).
   */
  @Test
  void aRelationListsItsDomainInAnApplicationWithNoResources(@TempDir Path dir) throws Exception {
    Files.writeString(Files.createDirectories(dir.resolve("z17app/info")).resolve("z17app.xml"), "<!DOCTYPE PROJECT SYSTEM 'leon/conf/dtd/leon.dtd'"
        + " [<!ENTITY LEON SYSTEM 'leon/conf/xml/leon.xml'>]>\n<PROJECT id=\"z17app\">&LEON;<L_FILE id=\"xml\" type=\"XML\" url=\"" + dir
        + "\"/><CLASS id=\"flour\"><C_BIND value=\"FLOURS\" location=\"xml\"/><FIELDS><NUMBER id=\"flourId\" type='INT'><F_BIND value=\"id\" id='true'/>"
        + "<F_MARKS id='true' name='true'/></NUMBER></FIELDS></CLASS><CLASS id=\"loaf\"><C_BIND value=\"LOAVES\" location=\"xml\"/><FIELDS>"
        + "<NUMBER id=\"loafId\" type='INT'><F_BIND value=\"id\" id='true'/><F_MARKS id='true' create='true'/></NUMBER><RELATION id=\"loafFlour\">"
        + "<F_BIND value=\"flour\"/><F_MARKS create='true'/><CLASSES><CLASS_REF idref=\"flour\"/></CLASSES></RELATION></FIELDS><ACTIONS>"
        + "<ACTION_REF idref=\"_create\"/></ACTIONS></CLASS></PROJECT>");
    Files.writeString(dir.resolve("FLOURS.xml"), "<DATA><FLOURS id='1'/><FLOURS id='2'/></DATA>");
    Path ini = Files.writeString(dir.resolve("run.ini"), "LY_PROJECT_FILE=z17app/info/z17app.xml\nLY_VIEWER_TYPE=NONE\n_LY_XML_ENTITIES=true\nLY_OUTPUT_FILE=NULL\n");
    leon.app.LyApplication application = new leon.app.LyApplication("z17app", ini.toString(),
        new java.net.URLClassLoader(new java.net.URL[] {dir.toUri().toURL()}, getClass().getClassLoader()));
    try {
      assertTrue(application.isValid(), application.getError());
      leon.info.LyClassInfo loaf = application.getClassInfo("loaf");
      leon.control.LyCreateController create = new leon.control.LyCreateController(new leon.app.LySession(application, false), null,
          loaf.getActionWithId("_create"), loaf, null);
      leon.data.LyObjectList domain = create.getSetBehavior().getRelationDomain(create, (leon.info.LyRelationFieldInfo) loaf.getFieldInfo("loafFlour"));
      assertEquals(2, domain == null ? 0 : domain.getSize());
    } finally {
      application.close();
    }
  }

  /** The mappings' classes compiled, Hibernate's session factory on an in-memory HSQLDB whose tables it makes from them reads both classes. */
  void assertHibernateReadsBoth(Path dir, Path hibernate, String database) throws Exception {
    Path classes = Files.createDirectories(dir.resolve("hibernate-classes"));
    assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(),
        hibernate.resolve("CUSTOMER.java").toString(), hibernate.resolve("ORDER.java").toString()));
    try (java.net.URLClassLoader loader = new java.net.URLClassLoader(new java.net.URL[] {classes.toUri().toURL()}, getClass().getClassLoader())) {
      org.hibernate.cfg.Configuration configuration = new org.hibernate.cfg.Configuration(
          new org.hibernate.boot.registry.BootstrapServiceRegistryBuilder().applyClassLoader(loader).build())
          .addFile(hibernate.resolve("CUSTOMER.hbm.xml").toFile()).addFile(hibernate.resolve("ORDER.hbm.xml").toFile())
          .setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:" + database).setProperty("hibernate.hbm2ddl.auto", "create");
      try (org.hibernate.SessionFactory factory = configuration.buildSessionFactory(); org.hibernate.Session session = factory.openSession()) {
        assertEquals(0, session.createQuery("from CUSTOMER", Object.class).list().size() + session.createQuery("from ORDER", Object.class).list().size());
      }
    }
  }
}
