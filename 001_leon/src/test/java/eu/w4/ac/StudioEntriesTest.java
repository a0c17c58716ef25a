package eu.w4.ac;

import static eu.w4.ac.StudioWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.editor.controller.FileEditorController;

import leon.control.LyAreaController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.view.LyFormField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main window's entries on the example opened as shop: the dashboard's Labels, Images, Colors, Editor and
 * Documentation entries, File > Data locations... and Import application... (an application's project imported), the
 * workbench's Run > SWT and Run > Swing, Help > Version/About, the model window's Fields and Class actions, the class
 * diagram (the studio at the advanced level), a class's View... and File > Applications, their texts no label key,
 * a class's Superclasses..., Cache... and Specific marks (a mark added, checked and validated), its New class... and
 * Edit...'s fields table (their dialog on screen), a number field's minimum (and its bounds with no type), a typed field's subtype, Fields' New : Text, New field reference and New field : Common field, a structure's fields made in its Fields table, Class actions' new compound and tab actions (the compound's Aspect: its geometry's width saved), the classes tree's Expand or collapse the tree (skipped without a display).
 */
@org.junit.jupiter.api.TestMethodOrder(org.junit.jupiter.api.MethodOrderer.OrderAnnotation.class)
class StudioEntriesTest {
  static ShopStudio studio;

  @BeforeAll
  static void open() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    // the example's project (with the standard declarations, &LEON;), its root action the table of the customers
    java.nio.file.Path dir = Files.createTempDirectory("entries");
    // the advanced level: its class diagram among the dashboard's entries
    // the web server of Run > Struts, Struts (update) and jQuery, as a user names it in the studio ini (a Tomcat, copied
    // by runStrutsJQueryAndStopServeTheWarsInTheWebServer), and the browser that opens the application's page
    tomcatPort = freePort();
    String web = "\nTOMCAT_HOME=" + dir.resolve("tomcat/webapps") + "\nTOMCAT_BIN=" + dir.resolve("tomcat/bin")
        + "\nTOMCAT_START=startup.sh\nTOMCAT_STOP=shutdown.sh\nTOMCAT_URL=http://127.0.0.1:" + tomcatPort + "\nBROWSER=" + dir.resolve("browser.sh");
    studio = ShopStudio.open(dir, "STUDIO_LEVEL=STUDIO_ADVANCED" + web, model -> labels(dir.resolve("apps/shop/properties"), model)
        .replace("<NUMBER id=\"order_amount\" type=\"DOUBLE\">", "<NUMBER id=\"order_amount\" type=\"DOUBLE\"><MIN value=\"0\"/>")
        .replace("builder=\"leon.control.builder.LyTableBuilder\">", "builder=\"leon.control.builder.LyTableBuilder\"><NAME value=\"SHOP_CUSTOMERS\"/>"));
  }

  static int tomcatPort;

  static int freePort() throws java.io.IOException {
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /** Whether the file exists and holds each text (a file being written may not hold them yet). */
  static boolean holds(java.nio.file.Path file, String... texts) {
    try {
      String content = Files.readString(file);
      return java.util.Arrays.stream(texts).allMatch(content::contains);
    } catch (java.io.IOException e) {
      return false;
    }
  }

  /** The application's labels of two languages, saved before (properties/strings_shop_<language>.properties). */
  static String labels(java.nio.file.Path properties, String model) {
    try {
      Files.createDirectories(properties);
      // under the section headers that the studio's writer puts above a project's and a class's labels
      Files.writeString(properties.resolve("strings_shop_en.properties"), "# PROJECT shop\n\n# CLASS order\n\n# CLASS customer\n# the customers' window\nSHOP_CUSTOMERS=Customers\n");
      Files.writeString(properties.resolve("strings_shop_fr.properties"), "SHOP_CUSTOMERS=Clients\n");
    } catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
    return model;
  }

  @AfterAll
  static void close() {
    if (studio != null) studio.close();
  }

  /** The open form of an action in its own dialog (not a table row's). */
  static leon.control.LySetController form(String actionId) {
    return studio.form(actionId);
  }

  static LyObject node(String classId, String id) {
    return new LyObjectId(studio.studio.getClassInfo(classId), id).getLogicalObject();
  }

  @Test
  void labelsShowTheLanguagesAndTheApplicationsStrings() throws Exception {
    studio.tool("Labels");
    // its first kind: the languages beside the application's strings above the studio's
    waitFor(() -> studio.controller("langTableMultiSelection") != null && studio.controller("_app_strings_cls.Action2_") != null
        && studio.controller("_strings_cls.Action2_") != null, "the labels' tables");
  }

  @Test
  void labelsShowTheirTablesStatusLine() throws Exception {
    studio.tool("Labels");
    waitFor(() -> studio.controller("_app_strings_cls.Action2_") != null, "the application's labels");
    // the tables' status line ("2 objects (0 selected)"...) at the window's bottom (before, its bars took no room)
    org.eclipse.swt.widgets.Shell main = studio.main();
    waitFor(() -> {
      AtomicReference<Object> line = new AtomicReference<>();
      studio.display.syncExec(() -> line.set(studio.find(eu.w4.ae.view.swt.widgets.LyMessageCanvas.class, canvas -> canvas.isVisible()
          && canvas.getShell() == main && canvas.getSize().x > 5 && canvas.getSize().y > 5
          && canvas.getShell().getClientArea().contains(canvas.getShell().toControl(canvas.toDisplay(0, canvas.getSize().y - 1))))));
      return line.get() != null;
    }, "the status line");
  }

  @Test
  void labelsValueColumnsAreTheLanguagesOfTheLangNames() throws Exception {
    studio.tool("Labels");
    waitFor(() -> studio.controller("_app_strings_cls.Action2_") != null, "the application's labels");
    leon.control.LyTableController strings = (leon.control.LyTableController) studio.controller("_app_strings_cls.Action2_");
    // the value columns of the languages: local fields (PropertiesTableBehavior shows those of the languages
    // selected, PropertiesClassBehavior saves each into the object of its language), named by the language
    leon.info.LyChoiceFieldInfo langName = (leon.info.LyChoiceFieldInfo) studio.studio.getClassInfo("lang_cls").getFieldInfo("lang_name");
    leon.info.LyInfoList<leon.info.LyFieldInfo> local = strings.getClassInfo().getFieldInfos(leon.info.LyFieldInfo.getMark("MARK_LANG_DATA_FIELD_LOCAL"));
    assertEquals(5, local.getSize());
    for (int i = 0; i < local.getSize(); i++)
      assertEquals(local.getInfo(i).getName(), langName.getChoiceOption(langName.getChoiceOptionIndex(local.getInfo(i).getName())).getId());
    // the languages selected (English and French): their columns
    LyAreaController langs = studio.controller("langTableMultiSelection");
    studio.display.syncExec(() -> ((leon.control.LyTableController) langs).selectObjects(langs.getContent(), true));
    waitFor(() -> strings.getFields().contains(strings.getClassInfo().getFieldInfo("property_svalue_french")), "the French column");
    assertTrue(strings.getFields().contains(strings.getClassInfo().getFieldInfo("property_svalue_english")));
  }

  @Test
  void editorShowsTheFileOfTheElementSelectedInTheClassesTree() throws Exception {
    studio.tool("Editor");
    waitFor(() -> studio.controller("studioEditor") != null, "the editor");
    FileEditorController editor = (FileEditorController) studio.controller("studioEditor");
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("project_cls", "shop"));
    AtomicReference<String> text = new AtomicReference<>("");
    waitFor(() -> {
      studio.display.syncExec(() -> text.set(editor.getFileEditorComponent().getEditorContent()));
      return text.get().contains("<PROJECT id=\"shop\"");
    }, "info/shop.xml in the editor");
    // a tab of the main window, with the editor's tools
    studio.tool("Find...");
    waitFor(() -> studio.session.getController("studioModelEditorFind") != null, "the search form");
  }

  @Test
  void documentationShowsTheFormOfTheSelectedClass() throws Exception {
    studio.tool("Documentation");
    waitFor(() -> studio.controller("studioDocumentationInput") != null, "the documentation");
    LyAreaController input = studio.controller("studioDocumentationInput");
    studio.select(SessionBehavior.getModelTreeController(studio.session), node("classinfo_cls", "customer"));
    waitFor(() -> input.getContext() != null && input.getContext().getSize() == 1, "the class documented");
    assertEquals("customer", input.getContext().getObject(0).getValue("info_id"));
    AtomicReference<LyFormField> description = new AtomicReference<>();
    studio.display.syncExec(() -> description.set((LyFormField) input.getView().getComponent("description")));
    assertNotNull(description.get(), "its description field");
    // the text typed in the field and Apply: the class's entry of documentation_cls holds it
    studio.display.syncExec(() -> {
      org.eclipse.swt.widgets.Text text = (org.eclipse.swt.widgets.Text) ((eu.w4.ae.view.swt.LySwtText) description.get().getFieldItem()
          .getInternalView()).getWidget();
      // typed, the text still has its focus
      text.setText("The shop's customers");
      // the form fills its 85% of the entry: the text is not the narrow strip it was (about 100 pixels)
      assertTrue(text.getSize().x > 300, String.valueOf(text.getSize()));
      // the text area takes the spare height, its caption only its own (the caption took it, the text at the bottom)
      org.eclipse.swt.widgets.Control caption = ((eu.w4.ae.view.swt.LySwtFormField) description.get().getInternalView()).getCaptionControl();
      assertTrue(text.getSize().y > 3 * caption.getSize().y, text.getSize() + " " + caption.getSize());
    });
    studio.button("Apply");
    AtomicReference<LyObject> entry = new AtomicReference<>();
    waitFor(() -> {
      leon.data.LyClassWorkSpace all = new leon.data.LyClassWorkSpace(studio.session, studio.session.getApplication().getClassInfo("documentation_cls"), false);
      for (int i = 0; i < all.getSize(); i++)
        if ("The shop's customers".equals(all.getObject(i).getValue("value_documentation"))) entry.set(all.getObject(i));
      return entry.get() != null;
    }, "the documentation's entry");
    assertEquals("description_customer", entry.get().getValue("id_documentation"));
    // Save application writes it (before, only when a label had changed too)
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("documentationProperties/description_shop.properties"), "customer=The shop's customers"),
        "the documentation saved");
  }

  /** The documentation's languages: the common entry first, then the application's (before, it was made but not listed). */
  @Test
  void documentationListsTheCommonLanguageFirst() throws Exception {
    studio.tool("Documentation");
    waitFor(() -> studio.controller("language_tree") != null, "the languages");
    LyTreeController languages = (LyTreeController) studio.controller("language_tree");
    leon.info.LyChoiceFieldInfo langName = (leon.info.LyChoiceFieldInfo) studio.studio.getClassInfo("lang_cls").getFieldInfo("lang_name");
    java.util.List<String> ids = new java.util.ArrayList<>();
    waitFor(() -> {
      ids.clear();
      studio.display.syncExec(() -> {
        leon.view.LyTreeNode root = languages.getTreeComponent().getTreeNode();
        for (int i = 0; i < root.getTreeNodeCount(); i++)
          ids.add(langName.getChoiceOption(languages.getObjectFromTreeNodeId(root.getTreeNode(i).getId()).getChoiceValue(langName).shortValue()).getId());
      });
      return ids.size() >= 2;
    }, "the languages");
    assertEquals(java.util.List.of("_commonLang", "en", "fr"), ids);
  }

  /** A boolean documentation type: its box shows the class's stored answer (before, it always started empty). */
  @Test
  void documentationShowsTheStoredAnswerOfABooleanType() throws Exception {
    LyObject type = (LyObject) studio.studio.getClassInfo("doc_type_cls").newInstance();
    LyObject answer = (LyObject) studio.studio.getClassInfo("documentation_cls").newInstance();
    studio.display.syncExec(() -> {
      type.setValue("id_docType", "reviewed");
      type.setValue("name_typeDoc", "reviewed");
      type.setValue("data_type", "boolean");
      type.setValue("multiple_data", "multiple_no");
      type.setValue("obligatory_typeDoc", "obligatory_no");
      java.util.BitSet kinds = new java.util.BitSet();
      kinds.set(0, 4);
      type.setValue("kind_element", kinds);
      type.create();
      answer.setValue("id_documentation", "reviewed_customer");
      answer.setValue("type_documentation", type.getObjectId());
      answer.setValue("element_documentation", "customer");
      answer.setValue("value_documentation", "CHECKED");
      answer.create();
    });
    studio.tool("Documentation");
    waitFor(() -> studio.controller("studioDocumentationInput") != null, "the documentation");
    LyAreaController input = studio.controller("studioDocumentationInput");
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    // another class first: the form is built anew for the customer
    studio.select(tree, node("classinfo_cls", "order"));
    studio.select(tree, node("classinfo_cls", "customer"));
    AtomicReference<LyFormField> reviewed = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> reviewed.set((LyFormField) input.getView().getComponent("reviewed")));
      return reviewed.get() != null;
    }, "the reviewed field");
    assertEquals(leon.view.LyBoolean.Status.CHECKED, ((leon.view.LyBoolean) reviewed.get().getFieldItem()).getStatus());
    studio.display.syncExec(() -> {
      answer.delete();
      type.delete();
    });
  }

  @Test
  void dataLocationsListTheApplicationsLocations() throws Exception {
    studio.menu("File", "Data locations...");
    waitFor(() -> studio.controller("show_locations") != null, "the locations' window");
    leon.control.LyTableController table = (leon.control.LyTableController) studio.controller("show_locations");
    AtomicReference<String> first = new AtomicReference<>();
    studio.display.syncExec(() -> first.set(String.valueOf(table.getContent().getObject(0).getValue("info_id"))));
    // the example's XML files location
    assertEquals("xml", first.get());
    // its popup menu's View on the row: the location's form without tabs
    studio.display.asyncExec(() -> studio.session.invokeAction(table, studio.studio.getAction("consultNoTabs"),
        studio.studio.getClassInfo("location_file_cls"), table.getContent(), true));
    waitFor(() -> studio.controller("consultNoTabs") != null && studio.controller("consultNoTabs").getContent() != null, "the location's form");
    assertEquals("xml", studio.controller("consultNoTabs").getContent().getObject(0).getValue("info_id"));
    // the create form of an SQL location (createSqlLocation, a tool of its class: id, driver, JDBC URL, user, password)
    studio.display.asyncExec(() -> studio.session.invokeAction(table, studio.studio.getAction("createSqlLocation"),
        studio.studio.getClassInfo("location_sql_cls"), null, true));
    waitFor(() -> studio.controller("createSqlLocation") != null, "the SQL location's form");
    assertTrue(studio.controller("createSqlLocation") instanceof leon.control.LyCreateController);
    assertEquals("location_sql_cls", studio.controller("createSqlLocation").getAction().getClassInfo().getId());
    // the popup menu's New > SQL location: createNoTabs on its class, a form with its fields
    studio.display.asyncExec(() -> studio.session.invokeAction(table, studio.studio.getAction("createNoTabs"),
        studio.studio.getClassInfo("location_sql_cls"), null, true));
    waitFor(() -> studio.controller("createNoTabs") != null, "the New form");
    leon.control.LySetController created = (leon.control.LySetController) studio.controller("createNoTabs");
    AtomicReference<leon.info.LyInfoList<leon.info.LyFieldInfo>> fields = new AtomicReference<>();
    studio.display.syncExec(() -> fields.set(created.getFields()));
    assertTrue(fields.get().contains(studio.studio.getClassInfo("location_sql_cls").getFieldInfo("location_sql_url")), String.valueOf(fields.get()));
    // the table's popup menu: its New items name their kind (before, four New with no kind)
    studio.display.syncExec(() -> {
      leon.view.event.LyMenuDemand demand = new leon.view.event.LyMenuDemand(201, table.getId() + "_table");
      demand.setPosition(new int[] {10, 10});
      table.menuDemand(demand);
    });
    java.util.List<String> items = popupItems();
    assertTrue(items.contains("New : SQL location"), String.valueOf(items));
  }

  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 4)
  void dataLocationsCreateAnSqlLocationOfPostgreSQL() throws Exception {
    // the other work's garbage collected (among it the application's object the opening read first)
    System.gc();
    System.runFinalization();
    studio.menu("File", "Data locations...");
    waitFor(() -> studio.controller("show_locations") != null, "the locations' window");
    leon.control.LyTableController table = (leon.control.LyTableController) studio.controller("show_locations");
    leon.info.LyClassInfo sql = studio.studio.getClassInfo("location_sql_cls");
    studio.display.asyncExec(() -> studio.session.invokeAction(table, studio.studio.getAction("createSqlLocation"), sql, null, true));
    waitFor(() -> studio.controller("createSqlLocation") != null, "the SQL location's form");
    leon.control.LySetController form = (leon.control.LySetController) studio.controller("createSqlLocation");
    // its Driver list: the drivers of the studio's data (data/DRIVER.res), PostgreSQL picked as a user does
    AtomicReference<org.eclipse.swt.widgets.Combo> drivers = new AtomicReference<>();
    AtomicReference<java.util.List<String>> driverItems = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> {
        drivers.set((org.eclipse.swt.widgets.Combo) ((eu.w4.ae.view.swt.LySwtRelation)
            form.getFormField(sql.getFieldInfo("location_sql_driver")).getFieldItem().getInternalView(false)).getWidget());
        driverItems.set(java.util.Arrays.asList(drivers.get().getItems()));
      });
      return driverItems.get().stream().anyMatch(item -> item.startsWith("PostgreSQL"));
    }, "the Driver list with PostgreSQL");
    studio.display.syncExec(() -> {
      java.util.List<String> items = driverItems.get();
      assertTrue(items.stream().anyMatch(item -> item.startsWith("MySQL")), String.valueOf(items));
      drivers.get().select(items.indexOf(items.stream().filter(item -> item.startsWith("PostgreSQL")).findFirst().get()));
      drivers.get().notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
      // the form's value: the driver picked
      assertEquals(node("driver_cls", "org.postgresql.Driver"),
          ((leon.data.LyRelationValue) form.getFieldValue(sql.getFieldInfo("location_sql_driver"))).getObjectList().getObject(0));
    });
    Object[] values = {"info_id", "shopdb", "location_sql_url", "jdbc:postgresql://127.0.0.1:5432/shop",
        "location_sql_user", "shop", "location_sql_password", "shop"};
    studio.display.syncExec(() -> {
      for (int i = 0; i < values.length; i += 2) form.setFieldValue(sql.getFieldInfo((String) values[i]), values[i + 1], true);
    });
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> form.isFreed() && node("location_sql_cls", "shopdb") != null, "the SQL location");
    // a location of the project, its values kept in the application's environment ($SHOPDB_DB_URL...)
    LyObject project = node("project_cls", "shop");
    assertTrue(java.util.Arrays.asList((Object[]) project.getValue("project_location")).contains(node("location_sql_cls", "shopdb").getObjectId()));
    assertEquals("$SHOPDB_DB_URL", node("location_sql_cls", "shopdb").getValue("location_sql_url"));
    // the table's Edit on its row: its form (before, none: the location's Java name had no binding) gives it its database name
    AtomicReference<org.eclipse.swt.widgets.ToolItem> editTool = new AtomicReference<>();
    studio.display.syncExec(() -> {
      table.selectObject(node("location_sql_cls", "shopdb"), true);
      org.eclipse.swt.widgets.Shell shell = ((org.eclipse.swt.widgets.Control) ((eu.w4.ae.view.swt.LySwtComponent) table.getView().getInternalView(false)).getWidget()).getShell();
      editTool.set(studio.find(org.eclipse.swt.widgets.ToolItem.class, item -> item.getParent().getShell() == shell && "Edit...".equals(item.getToolTipText())));
    });
    studio.display.asyncExec(() -> editTool.get().notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()));
    AtomicReference<leon.control.LySetController> edit = new AtomicReference<>();
    waitFor(() -> {
      for (int i = 0; i < studio.session.getControllerCount(); i++)
        if (studio.session.getController(i) instanceof leon.control.LySetController set && !set.isFreed() && set != form
            && set.getContent() != null && set.getContent().getSize() == 1 && node("location_sql_cls", "shopdb").equals(set.getContent().getObject(0))) edit.set(set);
      return edit.get() != null;
    }, "the location's Edit form");
    studio.display.syncExec(() -> edit.get().setFieldValue(sql.getFieldInfo("location_sql_dbname"), "shop", true));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> edit.get().isFreed(), "the Edit form validated");
    assertEquals("$SHOPDB_DB_NAME", node("location_sql_cls", "shopdb").getValue("location_sql_dbname"));
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/shop.xml"), "shopdb"), "the location saved in info/shop.xml");
    // its values in the application's environment, written into the application's ini (shop.ini), after the other work
    waitFor(() -> holds(studio.app.resolve("shop.ini"), "SHOPDB_DB_URL=jdbc:postgresql://127.0.0.1:5432/shop", "SHOPDB_DB_USER=shop",
        "SHOPDB_DB_NAME=shop"), "the location's values in shop.ini");
    ldapAndGenericFormsShowTheirEnglishTexts(table);
  }

  /** The popup menu's New of an LDAP and of a generic location on the locations' table: their labels English, no key left. */
  static void ldapAndGenericFormsShowTheirEnglishTexts(leon.control.LyTableController table) throws Exception {
    for (String[] kind : new String[][] {{"location_ldap_cls", "LDAP URL"}, {"location_gen_cls", "Java class"}}) {
      studio.display.asyncExec(() -> studio.session.invokeAction(table, studio.studio.getAction("createNoTabs"),
          studio.studio.getClassInfo(kind[0]), null, true));
      AtomicReference<java.util.List<String>> labels = new AtomicReference<>();
      waitFor(() -> {
        studio.display.syncExec(() -> {
          java.util.List<String> texts = new java.util.ArrayList<>();
          studio.find(org.eclipse.swt.widgets.Label.class, label -> label.isVisible() && texts.add(label.getText()) && false);
          labels.set(texts);
        });
        return labels.get().stream().anyMatch(text -> text.startsWith(kind[1]));
      }, kind[0] + "'s form " + labels.get());
      assertTrue(labels.get().stream().noneMatch(text -> text.contains("ATTR_")), String.valueOf(labels.get()));
      studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
      AtomicReference<org.eclipse.swt.widgets.Label> open = new AtomicReference<>();
      waitFor(() -> {
        studio.display.syncExec(() -> open.set(studio.find(org.eclipse.swt.widgets.Label.class, label -> label.isVisible() && label.getText().startsWith(kind[1]))));
        return open.get() == null;
      }, "the form closed");
    }
  }


  @Test
  void runStartsTheApplicationInItsOwnProcess() throws Exception {
    // the workbench's Run > SWT (start_project_swt, StartSWTApplicationCommand)
    startedOutput(studio);
  }

  /** Runs the application (Run > SWT), checks that it started without error, stops it and returns its console's output. */
  static String startedOutput(ShopStudio studio) throws Exception {
    return startedOutput(studio, "shop.ini");
  }

  static String startedOutput(ShopStudio studio, String ini) throws Exception {
    leon.control.LyController main = studio.session.getController("studioMainWindow");
    Object before = studio.session.getValue("ATTR_APPLICATION_PROCESS");
    if (before instanceof eu.w4.ac.command.ProcessLauncher) {
      ((eu.w4.ac.command.ProcessLauncher) before).stopExec();
      waitFor(() -> !((eu.w4.ac.command.ProcessLauncher) before).isRunning(), "the former run's end");
    }
    studio.display.asyncExec(() -> studio.session.invokeAction(main, studio.studio.getAction("start_project_swt"), null, null, true));
    waitFor(() -> studio.session.getValue("ATTR_APPLICATION_PROCESS") instanceof eu.w4.ac.command.ProcessLauncher
        && studio.session.getValue("ATTR_APPLICATION_PROCESS") != before, "the application's process");
    String log = studio.studio.getEnvironment().getString().expand((String) studio.studio.getAction("_console").getParameter("_file"));
    eu.w4.ac.command.ProcessLauncher process = (eu.w4.ac.command.ProcessLauncher) studio.session.getValue("ATTR_APPLICATION_PROCESS");
    try {
      // its output in the console: leon.app.LyMain started on the ini the command wrote
      waitFor(() -> holds(java.nio.file.Paths.get(log), "Ini. file : " + ini), "the application's start in " + log);
      // the saved project read back by the started application (its entities, its root action's table of the customers)
      Thread.sleep(4000);
      String out = Files.readString(java.nio.file.Paths.get(log));
      assertTrue(process.isRunning() && !out.contains("[FATAL]") && !out.contains("[STACK]"), out);
      return out;
    } finally {
      process.stopExec();
    }
  }

  @Test
  void importApplicationRefusesAFileThatIsNoIni() throws Exception {
    studio.menu("File", "Import application...");
    waitFor(() -> studio.session.getController("import_application_step2") != null, "the import's dialog");
    studio.field("import_application_step2", "iniFile", "/tmp/notes.txt");
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    studio.message("Choose the ini file (.ini) of the application to import.");
    studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
  }

  @Test
  void labelsListTheStudiosLanguagesAndTheApplicationsLabelsOfBoth() throws Exception {
    studio.tool("Labels");
    waitFor(() -> studio.controller("langTableMultiSelection") != null && studio.controller("_app_strings_cls.Action2_") != null, "the labels");
    // the studio's languages (its data/lang_cls.res): the application opened with English and French
    AtomicReference<java.util.List<String>> languages = new AtomicReference<>();
    LyAreaController langs = studio.controller("langTableMultiSelection");
    waitFor(() -> {
      java.util.List<String> names = new java.util.ArrayList<>();
      studio.display.syncExec(() -> {
        for (int i = 0; langs.getContent() != null && i < langs.getContent().getSize(); i++)
          names.add(((leon.info.LyChoiceFieldInfo) langs.getClassInfo().getFieldInfo("lang_name"))
              .getChoiceOption(langs.getContent().getObject(i).getChoiceValue("lang_name").shortValue()).getId());
      });
      languages.set(names);
      return names.size() == 2;
    }, "the languages");
    assertEquals(java.util.List.of("en", "fr"), languages.get());
    LyObject application = eu.w4.ac.behavior.other.SessionBehavior.getCurrentApplication().getLogicalObject();
    assertEquals(2, ((LyObjectId[]) application.getValue("application_all_langues")).length);
    // the application's label, one object per language file
    leon.info.LyFilter filter = new leon.info.LyFilter();
    filter.addElement(new leon.info.LyFilterExpression(studio.studio.getClassInfo("app_strings_cls").getFieldInfo("property_id"), "SHOP_CUSTOMERS"));
    assertEquals(2, new leon.data.LyClassWorkSpace(studio.session, studio.studio.getClassInfo("app_strings_cls"), filter, false).getSize());
    // both languages selected: one row for the label, its values in the columns en and fr
    leon.control.LyTableController strings = (leon.control.LyTableController) studio.controller("_app_strings_cls.Action2_");
    studio.display.syncExec(() -> ((leon.control.LyTableController) langs).selectObjects(langs.getContent(), true));
    waitFor(() -> strings.getFields().contains(strings.getClassInfo().getFieldInfo("property_svalue_french")), "the French column");
    AtomicReference<LyObject> row = new AtomicReference<>();
    studio.display.syncExec(() -> row.set(strings.getContent().getSize() == 1 ? strings.getContent().getObject(0) : null));
    assertNotNull(row.get(), "one row for SHOP_CUSTOMERS");
    assertEquals("Customers", row.get().getValue("property_svalue_english"));
    assertEquals("Clients", row.get().getValue("property_svalue_french"));
    // its comment alone, not the section headers above it (before, "PROJECT shop / CLASS order / CLASS customer / ...")
    assertEquals("the customers' window", row.get().getValue("property_comment"));
    // changed in both languages in the row's cells (en, fr), the row validated (its tool's demand) and the application saved
    studio.display.syncExec(() -> {
      leon.control.LyEditTableController table = (leon.control.LyEditTableController) strings;
      leon.control.LyEditTableSetController cells = table.getSetController(row.get());
      cells.setFieldValue(strings.getClassInfo().getFieldInfo("property_svalue_english"), "Our customers");
      cells.setFieldValue(strings.getClassInfo().getFieldInfo("property_svalue_french"), "Nos clients");
      table.selectObject(row.get(), true);
      table.actionDemand(new leon.view.event.LyActionDemand(0, leon.control.LyEditTableController.DEMAND_VALIDATE_ROW));
    });
    waitFor(() -> "Nos clients".equals(row.get().getValue("property_svalue_french")), "the label changed");
    studio.menu("File", "Save application");
    java.nio.file.Path properties = studio.app.resolve("properties");
    // with its comment (before, the labels' files got none); the file of no language holds the labels of none, not the
    // French ones (before, it took every language's, the last, French, kept: noLangFilter was declared nowhere)
    waitFor(() -> holds(properties.resolve("strings_shop_en.properties"), "# the customers' window\nSHOP_CUSTOMERS=Our customers")
        && holds(properties.resolve("strings_shop_fr.properties"), "SHOP_CUSTOMERS=Nos clients"), "the labels saved");
    assertTrue(!Files.readString(properties.resolve("strings_shop.properties")).contains("Nos clients"));
    // the example's labels give it no name: none is written (before, the engine's default, LY_APPLICATION=Application)
    assertTrue(!Files.readString(properties.resolve("strings_shop.properties")).contains("LY_APPLICATION"));
  }

  @Test
  void messagesShowTheLanguagesColumnsAndSaveEachLanguagesText() throws Exception {
    // Messages: both languages selected, their columns en and fr (before, none: a message's text could not be typed)
    studio.tool("Messages");
    waitFor(() -> studio.controller("_app_messages_cls.Action2_") != null && studio.controller("langTableMultiSelection") != null, "the messages");
    leon.control.LyEditTableController messages = (leon.control.LyEditTableController) studio.controller("_app_messages_cls.Action2_");
    LyAreaController langs = studio.controller("langTableMultiSelection");
    leon.info.LyClassInfo classInfo = messages.getClassInfo();
    waitFor(() -> langs.getContent() != null && langs.getContent().getSize() == 2, "the languages");
    studio.display.syncExec(() -> ((leon.control.LyTableController) langs).selectObjects(langs.getContent(), true));
    waitFor(() -> messages.getFields().contains(classInfo.getFieldInfo("property_mvalue_french"))
        && messages.getFields().contains(classInfo.getFieldInfo("property_mvalue_english")) && messages.getInternalCreateController() != null, "the columns en and fr");
    // a message made in the table's last row, its text in both languages, Create
    studio.display.syncExec(() -> {
      leon.control.LyEditTableSetController row = messages.getInternalCreateController();
      row.setFieldValue(classInfo.getFieldInfo("property_id"), "MSG_HELLO", true);
      row.setFieldValue(classInfo.getFieldInfo("property_mvalue_english"), "Hello", true);
      row.setFieldValue(classInfo.getFieldInfo("property_mvalue_french"), "Bonjour", true);
      row.validate(true);
    });
    waitFor(() -> rows(messages) == 1, "the message listed");
    studio.menu("File", "Save application");
    java.nio.file.Path properties = studio.app.resolve("properties");
    waitFor(() -> holds(properties.resolve("messages_shop_en.properties"), "MSG_HELLO=Hello")
        && holds(properties.resolve("messages_shop_fr.properties"), "MSG_HELLO=Bonjour"), "the message saved in both languages");
  }

  /**
   * Messages' lower table lists the engine's messages (before, 0 objects: each language's value of the messages, a bound
   * field, was a column that the lines of leon/properties/messages.properties do not hold); one overridden (the languages
   * selected, its row's Override, its English text typed in the form) is saved and shown by the engine.
   */
  @Test
  void messagesOverrideAnEngineMessage() throws Exception {
    studio.tool("Messages");
    waitFor(() -> studio.controller("_messages_cls.Action2_") != null && studio.controller("langTableMultiSelection") != null, "the messages");
    LyAreaController langs = studio.controller("langTableMultiSelection");
    waitFor(() -> rows(langs) == 2, "the languages");
    studio.display.syncExec(() -> ((leon.control.LyTableController) langs).selectObjects(langs.getContent(), true));
    leon.control.LySimpleTableController engine = (leon.control.LySimpleTableController) studio.controller("_messages_cls.Action2_");
    waitFor(() -> row(engine, "LY_ER_FIELD_MANDATORY") != null, "the engine's message LY_ER_FIELD_MANDATORY");
    studio.popup(engine, row(engine, "LY_ER_FIELD_MANDATORY"), "Override");
    waitFor(() -> form("override") != null, "the Override form");
    leon.control.LySetController override = form("override");
    studio.display.syncExec(() -> override.setFieldValue(override.getClassInfo().getFieldInfo("property_mvalue_english"), "{0} must be given.", true));
    studio.button("Validate");
    waitFor(() -> row(studio.controller("_app_messages_cls.Action2_"), "LY_ER_FIELD_MANDATORY") != null, "the override listed");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("properties/messages_shop_en.properties"), "LY_ER_FIELD_MANDATORY={0} must be given."), "the message saved");
    assertEquals("Name must be given.", leon.app.LyApplication.getApplication("shop").getEnvironment().getMessage("LY_ER_FIELD_MANDATORY", "Name"));
  }

  /** The row of a table of properties by its key. */
  static LyObject row(LyAreaController table, String key) {
    AtomicReference<LyObject> row = new AtomicReference<>();
    studio.display.syncExec(() -> {
      for (int i = 0; table.getContent() != null && i < table.getContent().getSize(); i++)
        if (key.equals(table.getContent().getObject(i).getValue("property_id"))) row.set(table.getContent().getObject(i));
    });
    return row.get();
  }

  @Test
  void labelsNewCreatesALabelAndEditShowsItsFields() throws Exception {
    studio.tool("Labels");
    waitFor(() -> studio.controller("_app_strings_cls.Action2_") != null, "the application's labels");
    leon.control.LyTableController strings = (leon.control.LyTableController) studio.controller("_app_strings_cls.Action2_");
    leon.info.LyClassInfo labels = studio.studio.getClassInfo("app_strings_cls");
    waitFor(() -> strings.getContent() != null && strings.getContent().getSize() > 0, "a label");
    // the comment read from the file, shown as its text (not as an array)
    assertEquals("the customers' window", strings.getContent().getObject(0).getValue("property_comment"));
    // the row's popup New (createProperty, as Actions > New): the key and a comment typed, Validate
    studio.popup(strings, strings.getContent().getObject(0), "New");
    // its dialog's form (the table's last row has its own, not of this class)
    waitFor(() -> form("createProperty") != null, "the New form");
    leon.control.LySetController form = form("createProperty");
    studio.display.syncExec(() -> {
      form.setFieldValue(labels.getFieldInfo("property_id"), "SHOP_ORDERS", true);
      form.setFieldValue(labels.getFieldInfo("property_comment"), "the orders' menu", true);
    });
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    AtomicReference<LyObject> row = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> {
        for (int i = 0; i < strings.getContent().getSize(); i++)
          if ("SHOP_ORDERS".equals(strings.getContent().getObject(i).getValue("property_id"))) row.set(strings.getContent().getObject(i));
      });
      return row.get() != null;
    }, "the new label's row");
    assertEquals("the orders' menu", row.get().getValue("property_comment"));
    AtomicReference<Integer> listed = new AtomicReference<>(0);
    studio.display.syncExec(() -> {
      for (int i = 0; i < strings.getContent().getSize(); i++)
        if ("SHOP_ORDERS".equals(strings.getContent().getObject(i).getValue("property_id"))) listed.set(listed.get() + 1);
    });
    assertEquals(1, listed.get(), "the new label's rows");
    // its row's Edit (the shared _set): a form with the label's editable fields, the comment among them
    studio.popup(strings, row.get(), "Edit");
    waitFor(() -> form("_set") != null, "the Edit form");
    leon.control.LySetController set = form("_set");
    AtomicReference<leon.info.LyInfoList<leon.info.LyFieldInfo>> fields = new AtomicReference<>();
    studio.display.syncExec(() -> fields.set(set.getFields()));
    assertTrue(fields.get().contains(labels.getFieldInfo("property_comment")), String.valueOf(fields.get()));
    AtomicReference<Object> comment = new AtomicReference<>();
    studio.display.syncExec(() -> comment.set(set.getFieldValue(labels.getFieldInfo("property_comment")).getValue()));
    assertEquals("the orders' menu", comment.get());
    studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
    waitFor(set::isFreed, "the Edit form closed");
  }

  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 3) // after the others: its dialogs leave the others' order of shells as it was
  void imagesAndColorsNewCreateAnEntryThatSaveWrites() throws Exception {
    // Images' Actions > New: the key, the path of an image file (the example has no images folder), Validate
    java.nio.file.Path logo = Files.copy(java.nio.file.Paths.get("src/main/resources/webapp/leon/images/default.png"), studio.dir.resolve("logo.png"));
    LyObject image = create("Images", "app_images_cls", "SHOP_LOGO", "property_image_value", logo.toString());
    // copied into the application's images folder, the row naming the copy
    assertEquals("shop/images/logo.png", image.getValue("property_image_value"));
    assertTrue(Files.exists(studio.app.resolve("images/logo.png")));
    // Colors' New asks the colour (its selector) as Resources' and Fonts' ask their value
    LyObject red = create("Colors", "app_colors_cls", "SHOP_RED", "color_svalue", "200 16 32");
    // its row shows the colour's swatch: a cell of the Preview column (color_color) painted in the colour
    leon.control.LyTableController colors = (leon.control.LyTableController) studio.controller("_app_colors_cls.Action1_");
    assertTrue(colors.getFields().contains(studio.studio.getClassInfo("app_colors_cls").getFieldInfo("color_color")));
    waitFor(() -> {
      AtomicReference<Boolean> swatch = new AtomicReference<>(false);
      studio.display.syncExec(() -> {
        leon.view.LyRow row = colors.getTableComponent().getRows().getRow(red.getId());
        for (int i = 0; row != null && i < row.getComponentCount(); i++)
          if (row.getComponent(i) instanceof leon.view.LyCell cell && "200 16 32".equals(cell.getColor())) swatch.set(true);
      });
      return swatch.get();
    }, "the colour's swatch");
    studio.menu("File", "Save application");
    java.nio.file.Path properties = studio.app.resolve("properties");
    waitFor(() -> holds(properties.resolve("images_shop.properties"), "SHOP_LOGO=shop/images/logo.png")
        && holds(properties.resolve("colors_shop.properties"), "SHOP_RED=200 16 32"), "the image and the colour saved");
  }

  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 3)
  void imagesNewWithASizeNamesTheCopyWithItsSize() throws Exception {
    java.nio.file.Path icon = Files.copy(java.nio.file.Paths.get("src/main/resources/webapp/leon/images/default.png"), studio.dir.resolve("icon.png"));
    LyObject image = create("Images", "app_images_cls", "SHOP_ICON", "property_image_value", icon + "(16x16)");
    // the copy in the application's images folder, with its size (before, the bare file name: "icon.png (16x16)")
    assertEquals("shop/images/icon.png (16x16)", image.getValue("property_image_value"));
  }

  /** Opens a properties entry, creates an entry through its Actions > New (key and value) and returns its row. */
  static LyObject create(String entry, String classId, String key, String valueId, String value) throws Exception {
    studio.tool(entry);
    waitFor(() -> studio.controller("_" + classId + ".Action1_") != null, "the application's " + entry);
    leon.control.LyTableController table = (leon.control.LyTableController) studio.controller("_" + classId + ".Action1_");
    leon.info.LyClassInfo classInfo = studio.studio.getClassInfo(classId);
    studio.menu("Actions", "New");
    waitFor(() -> form("createProperty") != null, "the New form");
    leon.control.LySetController form = form("createProperty");
    assertEquals(classInfo, form.getClassInfo());
    studio.display.syncExec(() -> {
      form.setFieldValue(classInfo.getFieldInfo("property_id"), key, true);
      form.setFieldValue(classInfo.getFieldInfo(valueId), value, true);
    });
    // its Validate, the dialog's default button, is enabled and drawn so (GTK's blue), not white on the panel's grey
    waitFor(() -> {
      AtomicReference<Boolean> drawn = new AtomicReference<>(false);
      studio.display.syncExec(() -> {
        org.eclipse.swt.widgets.Button validate = (org.eclipse.swt.widgets.Button) ((eu.w4.ae.view.swt.LySwtComponent) form.getComponent()
            .getComponent(leon.control.LyFormController.DEMAND_VALIDATE).getInternalView()).getWidget();
        if (!validate.isVisible() || !validate.isEnabled() || validate.getShell().getDefaultButton() != validate) return;
        org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(studio.display, validate.getSize().x, validate.getSize().y);
        org.eclipse.swt.graphics.GC gc = new org.eclipse.swt.graphics.GC(image);
        validate.print(gc);
        gc.dispose();
        org.eclipse.swt.graphics.ImageData data = image.getImageData();
        int blue = 0;
        for (int x = 0; x < data.width; x++)
          for (int y = 0; y < data.height; y++) {
            org.eclipse.swt.graphics.RGB rgb = data.palette.getRGB(data.getPixel(x, y));
            if (rgb.blue > rgb.red + 60) blue++;
          }
        image.dispose();
        drawn.set(blue > data.width * data.height / 3);
      });
      return drawn.get();
    }, "the New form's Validate enabled and drawn as the default button");
    // its Validate (the demand its button sends: other tests' dialogs may still show theirs)
    studio.display.asyncExec(() -> form.actionDemand(new leon.view.event.LyActionDemand(1, leon.control.LyFormController.DEMAND_VALIDATE)));
    AtomicReference<LyObject> row = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> {
        for (int i = 0; table.getContent() != null && i < table.getContent().getSize(); i++)
          if (key.equals(table.getContent().getObject(i).getValue("property_id"))) row.set(table.getContent().getObject(i));
      });
      return row.get() != null;
    }, "the row of " + key);
    return row.get();
  }

  @Test
  void runSwingStartsTheApplicationWithItsLanguagesAndLabels() throws Exception {
    // the workbench's Run > Swing (start_project_swing, StartSWINGApplicationCommand)
    Object before = studio.session.getValue("ATTR_APPLICATION_PROCESS");
    // a run still going would make the studio ask to stop it first
    if (before instanceof eu.w4.ac.command.ProcessLauncher) {
      ((eu.w4.ac.command.ProcessLauncher) before).stopExec();
      waitFor(() -> !((eu.w4.ac.command.ProcessLauncher) before).isRunning(), "the former run's end");
    }
    // the studio's class path relative to its folder, as the README's start gives it (the application runs in its own
    // folder: before, its relative entries named nothing there and leon.app.LyMain was not found)
    String classPath = System.getProperty("java.class.path");
    java.nio.file.Path here = java.nio.file.Paths.get("").toAbsolutePath();
    System.setProperty("java.class.path", java.util.Arrays.stream(classPath.split(java.io.File.pathSeparator))
        .map(entry -> java.nio.file.Paths.get(entry).startsWith(here) ? here.relativize(java.nio.file.Paths.get(entry)).toString() : entry)
        .collect(java.util.stream.Collectors.joining(java.io.File.pathSeparator)));
    String log = studio.studio.getEnvironment().getString().expand((String) studio.studio.getAction("_console").getParameter("_file"));
    try {
      studio.entry("start_project_swing");
      waitFor(() -> studio.session.getValue("ATTR_APPLICATION_PROCESS") instanceof eu.w4.ac.command.ProcessLauncher
          && studio.session.getValue("ATTR_APPLICATION_PROCESS") != before, "the application's process");
      waitFor(() -> holds(java.nio.file.Paths.get(log), "Ini. file : shop.ini"), "the application's start in " + log);
    } finally {
      System.setProperty("java.class.path", classPath);
    }
    // the ini and the labels written for it in the studio's temporary folder (on the started application's class path)
    java.nio.file.Path run = java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), ".studio", "shop");
    String ini = Files.readString(run.resolve("shop.ini"));
    assertTrue(ini.contains("LY_VIEWER_TYPE=SWING") && ini.contains("LY_LANGUAGES=en;fr"), ini);
    assertTrue(Files.exists(run.resolve("properties/strings_shop_en.properties")) && Files.exists(run.resolve("properties/strings_shop_fr.properties")));
    // the label of the root action's name (the started window's title) in each language, as the labels give it
    for (String lang : new String[] {"en", "fr"}) {
      String label = Files.readAllLines(studio.app.resolve("properties/strings_shop_" + lang + ".properties")).stream()
          .filter(line -> line.startsWith("SHOP_CUSTOMERS=")).findFirst().orElse("none");
      assertTrue(Files.readString(run.resolve("properties/strings_shop_" + lang + ".properties")).contains(label), label);
    }
    eu.w4.ac.command.ProcessLauncher process = (eu.w4.ac.command.ProcessLauncher) studio.session.getValue("ATTR_APPLICATION_PROCESS");
    try {
      Thread.sleep(3000);
      String out = Files.readString(java.nio.file.Paths.get(log));
      assertTrue(process.isRunning() && !out.contains("[FATAL]") && !out.contains("[STACK]"), out);
      // Run > Stop the application ends it (StopApplicationCommand; before, its action named no command)
      studio.entry("stop_application");
      waitFor(() -> !process.isRunning() && studio.session.getValue("ATTR_APPLICATION_PROCESS") == null, "the application's end");
    } finally {
      process.stopExec();
    }
  }

  @Test
  // its three runs each build a WAR (every studio jar) and start the web server: minutes each on a busy machine
  @org.junit.jupiter.api.Timeout(value = 10, unit = java.util.concurrent.TimeUnit.MINUTES)
  void runStrutsJQueryAndStopServeTheWarsInTheWebServer() throws Exception {
    // the web server as a user unpacks it (Tomcat 9, which the build unpacks into target/), on free ports; its process id
    // written (catalina.sh reads bin/setenv.sh) to end it whatever happens
    java.nio.file.Path tomcat = studio.dir.resolve("tomcat");
    java.nio.file.Path unpacked = java.nio.file.Paths.get("target/apache-tomcat-9.0.117");
    try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(unpacked)) {
      for (java.nio.file.Path file : files.collect(java.util.stream.Collectors.toList()))
        Files.copy(file, tomcat.resolve(unpacked.relativize(file).toString()), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
    }
    Files.createDirectories(tomcat.resolve("webapps"));
    java.nio.file.Path conf = tomcat.resolve("conf/server.xml");
    Files.writeString(conf, Files.readString(conf).replace("port=\"8005\"", "port=\"" + freePort() + "\"").replace("port=\"8080\"", "port=\"" + tomcatPort + "\""));
    java.nio.file.Path pid = tomcat.resolve("tomcat.pid");
    Files.writeString(tomcat.resolve("bin/setenv.sh"), "CATALINA_PID=" + pid + "\n");
    // the browser: headless Chromium, which writes the page it opens
    java.nio.file.Path url = studio.dir.resolve("url"), page = studio.dir.resolve("page.html");
    Files.writeString(studio.dir.resolve("browser.sh"), "#!/bin/sh\necho \"$1\" > " + url + "\nexec timeout 60 chromium --headless --no-sandbox --disable-gpu --dump-dom \"$1\" > " + page + "\n");
    studio.dir.resolve("browser.sh").toFile().setExecutable(true);
    String root = "http://127.0.0.1:" + tomcatPort + "/shop/";
    java.util.function.Supplier<String> server = () -> {
      try {
        return Files.readString(pid).trim();
      } catch (java.io.IOException e) {
        return "";
      }
    };
    // the build of the application resolves its folders from its own (Surefire's basedir would override it)
    String basedir = System.clearProperty("basedir");
    // the bound of a run's WAR build and the server's start (seconds)
    int slow = 240;
    try {
      // Run > Struts: the application's Struts WAR written into the server's folder, the server started, the page opened
      Object before = studio.session.getValue("ATTR_APPLICATION_CONSOLE");
      studio.entry("start_project_struts");
      waitFor(() -> "TOMCAT".equals(studio.session.getValue("ATTR_APPLICATION_PROCESS")), "the web server's start", slow);
      // the Struts client's home page (its frames), the user logged in
      waitFor(() -> holds(page, "targetFrame.do"), "the page in the browser");
      assertEquals(root + "login.do", Files.readString(url).trim());
      // the server unpacked it: the web ini of the Struts client; its target frame the customers' table
      waitFor(() -> Files.exists(tomcat.resolve("webapps/shop/WEB-INF/struts_shop.ini")), "the Struts WAR served");
      // the application's console shown (before, its opening ran after the run had cleared its session: a NullPointerException)
      waitFor(() -> studio.session.getValue("ATTR_APPLICATION_CONSOLE") instanceof leon.control.LyController console && console != before
          && !console.isFreed(), "the application's console");
      java.net.http.HttpClient client = java.net.http.HttpClient.newBuilder().cookieHandler(new java.net.CookieManager())
          .followRedirects(java.net.http.HttpClient.Redirect.NORMAL).build();
      java.util.function.Function<String, String> get = path -> {
        try {
          return client.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(root + path)).build(),
              java.net.http.HttpResponse.BodyHandlers.ofString()).body();
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      };
      get.apply("login.do");
      String table = get.apply("targetFrame.do");
      assertTrue(table.contains("class='mainTable'") && table.contains("title='customer_name'"), table);
      // in Chromium, as a user: the table's tool Find... opens its form, titled by its text (before, the standard includes
      // of the XML project, leon.xml, named the actions by an attribute that the loader does not read: "__find")
      org.openqa.selenium.chrome.ChromeDriver browser = leon.view.web.Chromium.start();
      try {
        browser.get(root + "login.do");
        assertTrue(leon.view.web.Chromium.waitFor(() -> {
          leon.view.web.StrutsClientTest.frame(browser).findElement(org.openqa.selenium.By.xpath("//img[@title='Find...']")).click();
          return true;
        }));
        assertTrue(leon.view.web.Chromium.waitFor(() -> leon.view.web.StrutsClientTest.frame(browser)
            .findElement(org.openqa.selenium.By.name("_findPattern__find")).isDisplayed()));
        leon.view.web.StrutsClientTest.assertNoRawKey(browser);
      } finally {
        browser.quit();
      }
      // Run > Struts (update): the server stopped, then started again on the WAR written again
      String first = server.get();
      Files.delete(page);
      studio.entry("start_project_struts_update");
      waitFor(() -> !server.get().isEmpty() && !first.equals(server.get()) && holds(page, "targetFrame.do"), "the server started again", slow);
      // Run > jQuery: the jQuery WAR served (its web ini), its page (home.htm) opened: the customers' table
      studio.entry("start_project_jquery");
      waitFor(() -> Files.exists(tomcat.resolve("webapps/shop/WEB-INF/jquery_shop.ini")) && holds(url, root + "home.htm")
          && holds(page, "customer_name"), "the jQuery WAR served", slow);
      // Run > Stop the application: the server stopped
      waitFor(() -> "TOMCAT".equals(studio.session.getValue("ATTR_APPLICATION_PROCESS")), "the web server's start");
      studio.entry("stop_application");
      waitFor(() -> studio.session.getValue("ATTR_APPLICATION_PROCESS") == null && !Files.exists(pid), "the web server's end");
      // the server's console free of exceptions
      String console = Files.readString(tomcat.resolve("logs/catalina.out"));
      assertFalse(console.contains("Exception"), console);
    } finally {
      // a run that a failed step left going ends (its wait window freed) before its server and WARs are removed and the
      // studio closes, which it would outlive ("Device is disposed")
      for (int i = 0; i < 600 && studio.controller("_startWebWaiting") != null; i++) Thread.sleep(100);
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.session.addValue("ATTR_APPLICATION_PROCESS", null);
      if (!server.get().isEmpty()) ProcessHandle.of(Long.parseLong(server.get())).ifPresent(ProcessHandle::destroyForcibly);
      // the WARs (the studio's jars each), served and built, removed: the CI's disk
      for (java.nio.file.Path built : new java.nio.file.Path[] {tomcat.resolve("webapps"), java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), ".studio", "shop")}) {
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(built)) {
          files.sorted(java.util.Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
      }
    }
  }

  @Test
  void antRunnerRunsTheChosenTargetOfTheApplicationsBuild() throws Exception {
    // Run > Ant runner: the described targets of the application's build.xml; the one chosen runs on Validate, its log in
    // the console (before, its action had no dialog). A build written by an earlier studio (no description, no web_client
    // of the WARs) is kept as build.xml.old and written again (before, kept: the runner listed none of its targets)
    Files.writeString(studio.app.resolve("build.xml"), "<project name=\"application\"><target name=\"generate_jar\"/></project>");
    studio.run("_antRunner");
    String label = "generate_jar ( the JAR of the application )";
    waitFor(() -> {
      AtomicReference<org.eclipse.swt.widgets.Combo> combo = new AtomicReference<>();
      studio.display.syncExec(() -> combo.set(studio.find(org.eclipse.swt.widgets.Combo.class, c -> java.util.List.of(c.getItems()).contains(label))));
      if (combo.get() == null) return false;
      studio.display.syncExec(() -> {
        combo.get().select(combo.get().indexOf(label));
        combo.get().notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
      });
      return true;
    }, "the targets");
    Files.deleteIfExists(studio.app.resolve("shop.jar"));
    String basedir = System.clearProperty("basedir");
    try {
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      String log = studio.studio.getEnvironment().getString().expand((String) studio.studio.getAction("_console").getParameter("_file"));
      waitFor(() -> holds(java.nio.file.Paths.get(log), "generate_jar:", "BUILD SUCCESSFUL") && studio.controller("_console") != null, "the target's log");
      assertTrue(Files.exists(studio.app.resolve("shop.jar")));
      assertTrue(holds(studio.app.resolve("build.xml.old"), "<target name=\"generate_jar\"/>") && holds(studio.app.resolve("build.xml"), "web_client"));
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
    }
  }

  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 2)
  void importApplicationAddsTheOtherApplicationsProject() throws Exception {
    // another application: its ini names its project file
    java.nio.file.Path other = Files.createTempDirectory("import").resolve("other");
    Files.createDirectories(other.resolve("info"));
    Files.writeString(other.resolve("info/other.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE PROJECT SYSTEM \"leon.dtd\">\n"
        + "<PROJECT id=\"other\" version=\"1\"><CLASS id=\"product\"><FIELDS><NUMBER id=\"product_id\" type=\"INT\"><F_MARKS id=\"true\"/></NUMBER>"
        + "<TEXT id=\"product_label\"/></FIELDS></CLASS></PROJECT>\n");
    // its labels name it (LY_APPLICATION), as a new application's do
    Files.createDirectories(other.resolve("properties"));
    Files.writeString(other.resolve("properties/strings_other.properties"), "LY_APPLICATION=Garden\n");
    Files.writeString(other.resolve("properties/strings_other_en.properties"), "LY_APPLICATION=Garden\n");
    Files.writeString(other.resolve("other.ini"), "LY_APP_DIR=" + other + "\nLY_PROJECT_FILE=$LY_APP_DIR$/info/other.xml\nLY_VIEWER_TYPE=NONE\n");
    studio.menu("File", "Import application...");
    waitFor(() -> studio.session.getController("import_application_step2") != null, "the import's dialog");
    studio.field("import_application_step2", "iniFile", other.resolve("other.ini").toString());
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    // its project is imported into the open application (a project of the classes tree)
    waitFor(() -> node("project_cls", "other") != null, "the imported project");
    waitFor(() -> studio.controller("import_application_step2") == null, "the import's end");
    // its class under it in the classes tree (the tree lists a project's classes by their info_project)
    leon.info.LyClassInfo classes = studio.studio.getClassInfo("classinfo_cls");
    leon.info.LyFilter filter = new leon.info.LyFilter();
    filter.addElement(new leon.info.LyFilterExpression(classes.getFieldInfo("info_project"), node("project_cls", "other").getObjectId()));
    leon.data.LyClassWorkSpace imported = new leon.data.LyClassWorkSpace(studio.session, classes, filter, false);
    assertEquals(1, imported.getSize());
    assertEquals("product", imported.getObject(0).getValue("info_id"));
    // saved, the imported project is an entity of the application's project, without the DOCTYPE its copied file had
    // (the started application failed: "A DOCTYPE is not allowed in content"), and the application starts with it
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/shop.xml"), "&other;", "shop/info/product.xml") && holds(studio.app.resolve("info/other.xml"), "&product;"), "the import saved");
    assertFalse(Files.readString(studio.app.resolve("info/other.xml")).contains("DOCTYPE"));
    // the application keeps its own name (before, the imported one's: LY_APPLICATION=Garden in strings_shop*.properties)
    for (String file : new String[] {"strings_shop.properties", "strings_shop_en.properties"})
      assertFalse(Files.readString(studio.app.resolve("properties").resolve(file)).contains("Garden"), file);
    String out = startedOutput(studio);
    assertFalse(out.contains("DOCTYPE"), out);
  }

  /** The texts of the visible widgets and the menu bars of the open windows that are label keys (UPPER_CASE words joined by _). */
  static java.util.Set<String> keysShown() {
    java.util.Set<String> keys = new java.util.TreeSet<>();
    java.util.regex.Pattern key = java.util.regex.Pattern.compile("(?<![$\\w])[A-Z][A-Z0-9]+(?:_[A-Z0-9]+)+(?![$\\w])");
    java.util.function.Consumer<String> scan = text -> {
      java.util.regex.Matcher matcher = key.matcher(text == null ? "" : text);
      while (matcher.find()) keys.add(matcher.group());
    };
    studio.display.syncExec(() -> {
      studio.find(org.eclipse.swt.widgets.Control.class, control -> {
        if (!control.isVisible()) return false;
        scan.accept(control.getToolTipText());
        if (control instanceof org.eclipse.swt.widgets.Label label) scan.accept(label.getText());
        if (control instanceof org.eclipse.swt.widgets.Button button) scan.accept(button.getText());
        if (control instanceof org.eclipse.swt.widgets.Group group) scan.accept(group.getText());
        if (control instanceof org.eclipse.swt.widgets.ToolBar bar)
          for (org.eclipse.swt.widgets.ToolItem tool : bar.getItems()) scan.accept(tool.getToolTipText());
        if (control instanceof org.eclipse.swt.widgets.Table table)
          for (org.eclipse.swt.widgets.TableColumn column : table.getColumns()) scan.accept(column.getText());
        if (control instanceof org.eclipse.swt.custom.CTabFolder tabs)
          for (org.eclipse.swt.custom.CTabItem tab : tabs.getItems()) scan.accept(tab.getText());
        return false;
      });
      for (org.eclipse.swt.widgets.Shell shell : studio.display.getShells())
        if (shell.isVisible() && shell.getMenuBar() != null) menuKeys(shell.getMenuBar(), scan);
    });
    return keys;
  }

  /** The items of the popup menu shown (waited for), which is then hidden. */
  static java.util.List<String> popupItems() throws Exception {
    java.util.List<String> items = new java.util.ArrayList<>();
    waitFor(() -> {
      studio.display.syncExec(() -> {
        for (org.eclipse.swt.widgets.Shell shell : studio.display.getShells())
          for (org.eclipse.swt.widgets.Menu menu : StudioWindow.popupMenus(shell))
            if (!menu.isDisposed() && menu.isVisible()) {
              menuKeys(menu, text -> items.add(StudioWindow.label(text)));
              menu.setVisible(false);
            }
      });
      return !items.isEmpty();
    }, "a popup menu");
    return items;
  }

  static void menuKeys(org.eclipse.swt.widgets.Menu menu, java.util.function.Consumer<String> scan) {
    for (org.eclipse.swt.widgets.MenuItem item : menu.getItems()) {
      scan.accept(item.getText());
      if (item.getMenu() != null) menuKeys(item.getMenu(), scan);
    }
  }

  @Test
  void modelEntriesTheClassDiagramAndAClassFormShowTheirViewsWithTheirTexts() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "customer"));
    // the model window's Fields and Class actions (before: an action with no table, a table with no class)
    studio.tool("Fields");
    waitFor(() -> studio.controller("fieldsTable") != null && studio.controller("fieldsTable").getContent() != null, "the fields");
    studio.tool("Class actions");
    waitFor(() -> studio.controller("_actionsTable") != null, "the class actions");
    assertEquals("action_base_cls", studio.controller("_actionsTable").getClassInfo().getId());
    // the class diagram (advanced level) of the selected class, its nodes in the colours of the studio's bundle
    studio.tool("Class diagram");
    waitFor(() -> studio.controller("studioClassDiagramClassMap") != null, "the class diagram");
    studio.select(tree, node("classinfo_cls", "order"));
    studio.select(tree, node("classinfo_cls", "customer"));
    leon.view.LyMap map = ((eu.w4.ae.control.LyMapController) studio.controller("studioClassDiagramClassMap")).getMapComponent();
    waitFor(() -> map.getChildCount() > 0, "the class's nodes");
    for (int i = 0; i < map.getChildCount(); i++)
      if (map.getChild(i) instanceof leon.view.LyMapNode mapNode && mapNode.getColor() != null)
        assertNotNull(studio.session.getEnvironment().getColor(mapNode.getColor()), mapNode.getColor());
    // the class's form from the classes tree's View... (before: its cache type, read from the engine's class info, failed it)
    studio.tool("View...");
    waitFor(() -> studio.controller("mainConsult") != null, "the class's form");
    java.util.Set<String> keys = keysShown();
    assertTrue(keys.isEmpty(), "label keys shown: " + keys);
    studio.button(studio.session.getEnvironment().translate("LY_CLOSE"));
    // the title names the studio's level (before, STUDIO_ADVANCED), the application node's popup its generations (before,
    // ACT_GENERATEMAINCLASS...)
    AtomicReference<String> title = new AtomicReference<>();
    studio.display.syncExec(() -> title.set(studio.main().getText()));
    assertTrue(title.get().endsWith(" - Studio (advanced)"), title.get());
    studio.display.syncExec(() -> {
      leon.view.event.LyMenuDemand demand = new leon.view.event.LyMenuDemand(201, tree.getId() + "_tree");
      demand.setItem(tree.getTreeComponent().getTreeNode().getId());
      demand.setPosition(new int[] {10, 10});
      tree.menuDemand(demand);
    });
    java.util.List<String> items = popupItems();
    assertTrue(items.contains("Generate the main class") && items.contains("Generate the session behavior..."), String.valueOf(items));
    assertTrue(items.stream().noneMatch(item -> item.matches(".*[A-Z]+_[A-Z_]+.*")), String.valueOf(items));
    // File > Applications: the table of the studio's applications
    studio.menu("File", "Applications");
    waitFor(() -> studio.controller("applicationMngt") != null && studio.controller("applicationMngt").getContent() != null
        && studio.controller("applicationMngt").getContent().getSize() > 0, "the applications");
    assertEquals("shop", studio.controller("applicationMngt").getContent().getObject(0).getValue("application_id"));
  }

  @Test
  void outlineRenamesTheSelectedClass() throws Exception {
    studio.select(SessionBehavior.getModelTreeController(studio.session), node("classinfo_cls", "order"));
    leon.control.LyOutlineController outline = (leon.control.LyOutlineController) studio.session.getController("outline");
    waitFor(() -> outline.getContext() != null && outline.getContext().getSize() == 1
        && "order".equals(outline.getContext().getObject(0).getValue("info_id")), "the class in the outline");
    // the ... beside Name: its row tool (the set action and the field), then the name typed and Validate
    leon.info.LyFieldInfo name = studio.studio.getClassInfo("classinfo_cls").getFieldInfo("objectinfo_name");
    String set = outline.getSetAction(outline.getContext().getObject(0), name).getId();
    studio.display.asyncExec(() -> outline.actionDemand(new leon.view.event.LyActionDemand(0, leon.control.LyOutlineController.DEMAND_ROW_TOOL + set + "::objectinfo_name")));
    waitFor(() -> studio.controller(set) instanceof leon.control.LySetController, "the Name's form");
    leon.control.LySetController form = (leon.control.LySetController) studio.controller(set);
    studio.display.syncExec(() -> form.setFieldValue(form.getClassInfo().getFieldInfo("objectinfo_name"), "Orders", true));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(form::isFreed, "the Name's form validated");
    // before: Validate failed ("field info objectinfo_group is not in the classInfo commonFieldInfo_cls")
    assertEquals("Orders (order)", node("classinfo_cls", "order").getName());
  }

  @Test
  void expandOrCollapseTheTreeKeepsTheProjectsShown() throws Exception {
    // the classes tree's Display tool pressed twice: collapsed, the application's node stays open on its project, closed;
    // expanded again, the project shows its classes (its tip, below the pointer, covers the first rows while hovered)
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    eu.w4.ac.behavior.tree.ModelTreeBehavior behavior = (eu.w4.ac.behavior.tree.ModelTreeBehavior) tree.getBehavior();
    for (int press = 0; press < 2; press++) {
      boolean expand = !behavior.getExpandAllStatus();
      studio.tool("Expand or collapse the tree");
      waitFor(() -> behavior.getExpandAllStatus() == expand, "the tree " + (expand ? "expanded" : "collapsed"));
      studio.display.syncExec(() -> {
        leon.view.LyTreeNode root = tree.getTreeComponent().getTreeNode();
        leon.view.LyTreeNode project = (leon.view.LyTreeNode) tree.getTreeNodesFromObjectId(node("project_cls", "shop").getObjectId()).get(0);
        eu.w4.ae.view.swt.widgets.LyTreeCanvas canvas = (eu.w4.ae.view.swt.widgets.LyTreeCanvas)
            ((eu.w4.ae.view.swt.LySwtTree) tree.getTreeComponent().getInternalView()).getWidget();
        // the canvas draws the application's node, open on the project's
        assertEquals(((eu.w4.ae.view.swt.LySwtTreeNode) root.getInternalView()).getTreeElement(), canvas.getRoot());
        assertTrue(root.isOpen() && project.getParent() == root && !project.isHidden());
        assertEquals(expand, project.isOpen());
        assertEquals(project, tree.getTreeNodesFromObjectId(node("classinfo_cls", "customer").getObjectId()).get(0).getParent());
      });
    }
  }

  @Test
  void newClassAndEditListTheClasssFieldsInTheirTable() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    // Edit...: the class's fields in the table of common fields (before: an Available list left empty beside the common
    // fields named by their id and a number, "customer_category 1495817564"), without a line of their ids above it
    studio.popup(tree, node("classinfo_cls", "customer"), "Edit...");
    waitFor(() -> studio.controller("setRelationTableForCreation") != null && studio.controller("setRelationTableForCreation").getContent() != null
        && studio.controller("setRelationTableForCreation").getContent().getSize() == 5, "the class's fields in their table");
    LyAreaController table = studio.controller("setRelationTableForCreation");
    assertEquals("commonFieldInfo_cls", table.getClassInfo().getId());
    java.util.Set<Object> ids = new java.util.TreeSet<>();
    for (int i = 0; i < 5; i++) ids.add(table.getContent().getObject(i).getValue("info_id"));
    assertEquals(new java.util.TreeSet<>(java.util.List.of("customer_category", "customer_id", "customer_name", "customer_orders", "customer_since")), ids);
    java.util.Set<String> keys = keysShown();
    assertTrue(keys.stream().noneMatch(key -> key.startsWith("ALIAS_")), "label keys shown: " + keys);
    AtomicReference<org.eclipse.swt.widgets.Control> idsLine = new AtomicReference<>();
    studio.display.syncExec(() -> idsLine.set(studio.find(org.eclipse.swt.widgets.Control.class, control -> control.isVisible()
        && (control instanceof org.eclipse.swt.widgets.Label label && label.getText().contains("commonFieldInfo_cls")
            || control instanceof org.eclipse.swt.widgets.Group group && group.getText().contains("commonFieldInfo_cls")))));
    assertTrue(idsLine.get() == null, "the fields' ids shown");
    // its mandatory Name: the class's id, as the engine names a class with no name (before, empty, and validated so)
    leon.control.LySetController edit = form("mainSet");
    AtomicReference<Object> name = new AtomicReference<>();
    studio.display.syncExec(() -> name.set(edit.getFieldValue(edit.getClassInfo().getFieldInfo("objectinfo_name")).getValue()));
    assertEquals("customer", name.get());
    assertOnScreen(studio.session.getEnvironment().translate("LY_CANCEL"));
    studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
    waitFor(() -> studio.controller("mainSet") == null, "the Edit form closed");
    // New class...: a field made in the table's last row, the class validated with it (before, the commit failed on the
    // sort of the classes' lists)
    studio.popup(tree, node("classinfo_cls", "customer"), "New class...");
    waitFor(() -> studio.controller("mainCreate") != null && studio.session.getController("createCommonFieldInfo_commonFieldInfo_cls") != null, "the New class's fields table");
    assertOnScreen(studio.session.getEnvironment().translate("LY_CANCEL"));
    leon.control.LySetController create = (leon.control.LySetController) studio.controller("mainCreate");
    leon.control.LySetController row = (leon.control.LySetController) studio.session.getController("createCommonFieldInfo_commonFieldInfo_cls");
    leon.info.LyClassInfo classes = studio.studio.getClassInfo("classinfo_cls");
    leon.info.LyClassInfo common = studio.studio.getClassInfo("commonFieldInfo_cls");
    leon.info.LyChoiceFieldInfo type = (leon.info.LyChoiceFieldInfo) common.getFieldInfo("commonFieldInfo_type");
    studio.display.syncExec(() -> {
      create.setFieldValue(classes.getFieldInfo("info_id"), "coupon", true);
      create.setFieldValue(classes.getFieldInfo("objectinfo_name"), "Coupon", true);
      row.setFieldValue(type, type.getChoiceOption("common_date_cls").getValue(), true);
      row.setFieldValue(common.getFieldInfo("info_id"), "coupon_until", true);
      row.setFieldValue(common.getFieldInfo("objectinfo_name"), "Until", true);
      row.validate(true);
    });
    waitFor(() -> rows(studio.controller("setRelationTableForCreation")) == 1, "the field in the table");
    // its name's text in the table (before, its label key FLD_NAME_COUPON_UNTIL)
    leon.control.LySimpleTableController fields = (leon.control.LySimpleTableController) studio.controller("setRelationTableForCreation");
    assertEquals("Until", ((leon.app.behaviorinterface.LyTableBehaviorInterface) fields.getBehavior()).getCellLabel(fields,
        fields.getContent().getObject(0), common.getFieldInfo("objectinfo_name")));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> studio.controller("mainCreate") == null, "the New class form closed");
    waitFor(() -> node("date_cls", "coupon_until") != null, "the class's date field");
    assertEquals("coupon", ((LyObjectId) node("date_cls", "coupon_until").getValue("info_parent")).getLogicalObject().getValue("info_id"));
  }

  @Test
  void editRefusesAnEmptyNameWithItsMessageAndTakesANewOne() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    // Edit... on order, its Name (its id shown) emptied, Validate: its message, the form left open (before, validated
    // silently, the class kept its name)
    studio.popup(tree, node("classinfo_cls", "order"), "Edit...");
    waitFor(() -> form("mainSet") != null, "the Edit form");
    leon.control.LySetController edit = form("mainSet");
    typeName(edit, "");
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    studio.message("Name is mandatory.");
    assertFalse(edit.isFreed(), "the Edit form closed");
    // a new name typed, Validate: the class takes it, Save writes it
    typeName(edit, "Purchase");
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(edit::isFreed, "the Edit form validated");
    assertTrue(node("classinfo_cls", "order").getName().startsWith("Purchase"), node("classinfo_cls", "order").getName());
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("properties/strings_shop_en.properties"), "order=Purchase"), "the name saved");
  }

  @Test
  void commentsShowsAStartCommentBeginningWithBeginWhole() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    LyObject order = node("classinfo_cls", "order");
    // Comments (setComments) on order, a start comment whose text begins with BEGIN, Validate; Comments again shows it
    // whole (before, stored without its marker, it was shown without its first five letters)
    studio.display.syncExec(() -> studio.session.invokeAction(tree, studio.studio.getAction("setComments"), order.getClassInfo(), new leon.data.LySimpleObjectList(order), true));
    waitFor(() -> form("setComments") != null, "the Comments form");
    leon.control.LySetController edit = form("setComments");
    leon.info.LyFieldInfo comments = edit.getClassInfo().getFieldInfo("info_commentsStart");
    studio.display.syncExec(() -> edit.setFieldValue(comments, "BEGINNERS order here", true));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(edit::isFreed, "the Comments form validated");
    studio.display.syncExec(() -> studio.session.invokeAction(tree, studio.studio.getAction("setComments"), order.getClassInfo(), new leon.data.LySimpleObjectList(order), true));
    waitFor(() -> form("setComments") != null, "the Comments form again");
    leon.control.LySetController again = form("setComments");
    AtomicReference<Object> shown = new AtomicReference<>();
    studio.display.syncExec(() -> shown.set(again.getFieldValue(comments).getValue()));
    studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
    waitFor(again::isFreed, "the Comments form closed");
    assertEquals("BEGINNERS order here", shown.get());
  }

  /** Last: the customer renamed (the labels' tests read its labels). */
  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE)
  void editWithTheDocumentationOpenRenamesTheClass() throws Exception {
    studio.tool("Documentation");
    waitFor(() -> studio.controller("studioDocumentationInput") != null, "the documentation");
    LyAreaController input = studio.controller("studioDocumentationInput");
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "customer"));
    waitFor(() -> input.getContext() != null && input.getContext().getSize() == 1, "the class documented");
    // Edit... on the class the documentation shows, a new name, Validate: the form closes, the class takes the name and
    // keeps its fields (before, the form stayed open with no message and Save was refused: "The class customer has no
    // id field.")
    studio.popup(tree, node("classinfo_cls", "customer"), "Edit...");
    waitFor(() -> form("mainSet") != null, "the Edit form");
    leon.control.LySetController edit = form("mainSet");
    typeName(edit, "Client");
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(edit::isFreed, "the Edit form validated");
    assertTrue(node("classinfo_cls", "customer").getName().startsWith("Client"), node("classinfo_cls", "customer").getName());
    assertEquals(null, eu.w4.ac.util.StudioUtils.checkProjectConsistency(studio.session));
  }

  /** Types the text in the Name of a class's form as a user does (its text focused, the text typed, a key released). */
  static void typeName(leon.control.LySetController form, String text) {
    studio.display.syncExec(() -> {
      Object view = form.getFormField(form.getClassInfo().getFieldInfo("objectinfo_name")).getFieldItem().getInternalView();
      org.eclipse.swt.widgets.Text name = StudioWindow.find(studio.display, org.eclipse.swt.widgets.Text.class, t -> {
        for (org.eclipse.swt.widgets.Control c = t; c != null; c = c.getParent()) if (c == ((eu.w4.ae.view.swt.LySwtComponent) view).getWidget()) return true;
        return false;
      });
      name.notifyListeners(org.eclipse.swt.SWT.FocusIn, new org.eclipse.swt.widgets.Event());
      name.setText(text);
      org.eclipse.swt.widgets.Event key = new org.eclipse.swt.widgets.Event();
      key.keyCode = org.eclipse.swt.SWT.BS;
      name.notifyListeners(org.eclipse.swt.SWT.KeyUp, key);
      name.notifyListeners(org.eclipse.swt.SWT.FocusOut, new org.eclipse.swt.widgets.Event());
    });
  }

  /** The dialog of the button lies within the display (before, the fields table's form was wider than a 1280-pixel screen). */
  static void assertOnScreen(String button) {
    AtomicReference<org.eclipse.swt.graphics.Rectangle[]> bounds = new AtomicReference<>();
    studio.display.syncExec(() -> bounds.set(new org.eclipse.swt.graphics.Rectangle[] {studio.display.getBounds(), studio.find(org.eclipse.swt.widgets.Button.class,
        b -> b.isVisible() && button.equals(b.getText())).getShell().getBounds()}));
    assertEquals(bounds.get()[0], bounds.get()[0].union(bounds.get()[1]), "the dialog " + bounds.get()[1]);
  }

  /** Presses the visible tool of the text (the Class actions' tools share their tips with the Actions view's). */
  static void tool(String text) {
    studio.display.asyncExec(() -> studio.find(org.eclipse.swt.widgets.ToolItem.class, item -> item.getParent().isVisible() && text.equals(item.getText()))
        .notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()));
  }

  static int rows(LyAreaController table) {
    return table == null || table.getContent() == null ? -1 : table.getContent().getSize();
  }

  @Test
  void documentationMenusTablesListTheirClasses() throws Exception {
    // the tool bar's Documentation > Documentation types and Documentations written: the tables of their classes (before,
    // their actions gave no _classInfo and opened nothing)
    String[][] tables = {{"doc_type_cls_table", "doc_type_cls"}, {"existingDocumentation_table", "existingDocumentation"}};
    for (String[] table : tables) {
      LyAreaController opened = (LyAreaController) studio.run(table[0]);
      assertTrue(opened instanceof leon.control.LyTableController, String.valueOf(opened));
      assertEquals(table[1], opened.getClassInfo().getId());
      // its columns named (before, the documentation types' NAME_ID_DOCTYPE...)
      assertEquals(java.util.Set.of(), keysShown());
    }
  }

  @Test
  void applicationsPopupGeneratesTheIdsClass() throws Exception {
    // the application node's Generate the ids class: its message, the class of the application's ids written, which
    // compiles (before, the action had no command: nothing happened)
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.popup(tree, node("application_cls", "shop"), "Generate the ids class");
    studio.message("The class of the application's ids is written.");
    java.nio.file.Path ids = studio.app.resolve("src/Shop.java");
    assertTrue(Files.readString(ids).contains("package shop.src;"), Files.readString(ids));
    GenerateClassBehaviorTest.compiles(Files.createTempDirectory("ids"), ids);
  }

  @Test
  void helpShowsTheVersionAndAbout() throws Exception {
    studio.menu("Help", "Version...");
    studio.message("Studio, version");
    studio.menu("Help", "About...");
    studio.message("application composer");
    assertTrue(studio.menuItems("Help").contains("About..."));
  }
  @Test
  void superclassesShowsNoneAndCacheNoneIsSavedAsTheEnginesNone() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    leon.info.LyClassInfo classes = studio.studio.getClassInfo("classinfo_cls");
    // Superclasses... on customer, which has none: its Superclass and Template empty and optional (before, both showed
    // order, mandatory, and Validate then Save made customer a subclass of order, its actions dropped)
    studio.popup(tree, node("classinfo_cls", "customer"), "Superclasses");
    waitFor(() -> form("setExtend") != null, "setExtend");
    leon.control.LySetController extend = form("setExtend");
    AtomicReference<String> shown = new AtomicReference<>();
    studio.display.syncExec(() -> shown.set(extend.getFieldValue(classes.getFieldInfo("classinfo_extends")).getValue()
        + " " + extend.getFieldValue(classes.getFieldInfo("classinfo_template")).getValue()));
    assertEquals("null null", shown.get());
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(extend::isFreed, "Superclasses validated");
    // Cache...: None (before, saved as javaName="2", its option's value, and the engine stopped: "unknown cache class 2")
    studio.popup(tree, node("classinfo_cls", "customer"), "Cache");
    waitFor(() -> form("setCachePolicy") != null, "setCachePolicy");
    leon.control.LySetController cache = form("setCachePolicy");
    leon.info.LyChoiceFieldInfo type = (leon.info.LyChoiceFieldInfo) classes.getFieldInfo("classinfo_cache_type");
    studio.display.syncExec(() -> cache.setFieldValue(type, Short.valueOf(type.getChoiceOptionIndex("classinfo_cache_no")), true));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(cache::isFreed, "Cache validated");
    studio.menu("File", "Save application");
    // the class as it was, its cache the engine's NONE (before, NO, which the engine refused), its integer id with its type
    // (before, INT, the default, was left out and the engine read the number with decimals)
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<CLASS id=\"customer\">", "<CACHE type='NONE'/>",
        "<NUMBER id=\"customer_id\" type='INT'>", "<ACTION id=\"shop_customers\""), "customer saved with no cache");
  }

  @Test
  void classPopupFormsShowTheirOwnFields() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    leon.info.LyClassInfo classes = studio.studio.getClassInfo("classinfo_cls");
    // Superclasses... and Cache...: the fields of the marks their actions ask (before: every editable field of the class)
    String[][] forms = {{"Superclasses", "setExtend", "classinfo_extends", "classinfo_template"},
        {"Cache", "setCachePolicy", "classinfo_cache_type", "classinfo_cache_class", "classinfo_cache_userdata"}};
    for (String[] item : forms) {
      studio.popup(tree, node("classinfo_cls", "customer"), item[0]);
      waitFor(() -> form(item[1]) != null, item[1]);
      leon.control.LySetController set = form(item[1]);
      AtomicReference<java.util.Set<String>> fields = new AtomicReference<>(new java.util.TreeSet<>());
      studio.display.syncExec(() -> {
        for (int i = 0; i < set.getFields().getSize(); i++) fields.get().add(set.getFields().getInfo(i).getId());
      });
      assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList(item).subList(2, item.length)), fields.get());
      studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
      waitFor(set::isFreed, item[0] + " closed");
    }
    // Specific marks: its dialog (SpecificMarksCommand) with the field of a new mark (before: "The action Specific marks failed.")
    studio.popup(tree, node("classinfo_cls", "customer"), "Specific marks");
    waitFor(() -> studio.controller("classInfo_setSpecificMarks") instanceof leon.control.LyUserInputController, "the specific marks' dialog");
    LyAreaController marks = studio.controller("classInfo_setSpecificMarks");
    AtomicReference<Object> creator = new AtomicReference<>();
    studio.display.syncExec(() -> creator.set(marks.getView().getComponent("markFormField_markCreator")));
    assertNotNull(creator.get());
    assertEquals(classes, marks.getClassInfo());
    // Add the mark: the name typed gets its box (before: the tool's demand read no name, no box); checked and validated,
    // the class holds the mark
    studio.display.syncExec(() -> ((org.eclipse.swt.widgets.Text) ((eu.w4.ae.view.swt.LySwtComponent) ((LyFormField) creator.get())
        .getFieldItem().getInternalView()).getWidget()).setText("vip"));
    studio.tool("Add the mark");
    AtomicReference<Object> box = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> box.set(marks.getView().getComponent("markField_vip")));
      return box.get() instanceof leon.view.LyBoolean;
    }, "the box of the mark vip");
    java.util.Set<String> keys = keysShown();
    assertTrue(keys.isEmpty(), "label keys shown: " + keys);
    studio.display.syncExec(() -> ((eu.w4.ae.view.swt.LySwtBoolean) ((leon.view.LyBoolean) box.get()).getInternalView()).setValue(Boolean.TRUE));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(marks::isFreed, "the specific marks' dialog closed");
    LyObjectId[] held = ((eu.w4.ac.src.classes.Classinfo_cls) node("classinfo_cls", "customer")).getClassinfo_marks_specific();
    assertEquals("vip", held[0].toName());
  }

  @Test
  void bindingsOpensTheWizardOfTheClasssBinding() throws Exception {
    // Bindings...: the wizard of the class's binding (set_bindings, its steps its child actions; before: "The action
    // Bindings failed."), its first step the binding's type, Simple as the class's binding
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.popup(tree, node("classinfo_cls", "customer"), "Bindings");
    waitFor(() -> studio.controller("set_bindings") instanceof eu.w4.ac.wizard.controller.BindingWizardController, "the bindings wizard");
    eu.w4.ac.wizard.controller.BindingWizardController wizard = (eu.w4.ac.wizard.controller.BindingWizardController) studio.controller("set_bindings");
    waitFor(() -> wizard.getCurrentAreaController() != null, "the wizard's first step");
    assertEquals("select_cbind", wizard.getCurrentAreaController().getAction().getId());
    java.util.Set<String> keys = keysShown();
    assertTrue(keys.isEmpty(), "label keys shown: " + keys);
    // Next: the form of the class's simple binding (before: reading its info_file failed it)
    studio.button(studio.session.getEnvironment().translate("LY_NEXT"));
    waitFor(() -> "set_cbind_simple".equals(wizard.getCurrentAreaController().getAction().getId()), "the simple binding's form");
    leon.control.LySetController form = (leon.control.LySetController) wizard.getCurrentAreaController();
    assertEquals(node("classinfo_cls", "customer").getValue("classinfo_binding"), form.getObject().getObjectId());
    // no Id (before, the binding's, its tag's hash code: 1963910243)
    AtomicReference<Object> number = new AtomicReference<>();
    studio.display.syncExec(() -> number.set(studio.find(org.eclipse.swt.widgets.Text.class, text -> text.isVisible() && text.getText().matches("-?\\d{6,}"))));
    assertEquals(null, number.get());
    keys = keysShown();
    assertTrue(keys.isEmpty(), "label keys shown: " + keys);
    // Next again: the table of the field bindings, a row per field of the class with its name in the location (before:
    // no column and no row, the helper class having no set action for its rows; its fields' bindings read as no object)
    studio.button(studio.session.getEnvironment().translate("LY_NEXT"));
    waitFor(() -> "edit_fbind_simple".equals(wizard.getCurrentAreaController().getAction().getId()), "the field bindings' table");
    leon.control.LyEditTableController table = (leon.control.LyEditTableController) wizard.getCurrentAreaController();
    java.util.Map<String, Object> bindings = new java.util.TreeMap<>();
    AtomicReference<Integer> rows = new AtomicReference<>();
    studio.display.syncExec(() -> {
      for (int i = 0; i < table.getContent().getSize(); i++) {
        LyObject row = table.getContent().getObject(i);
        bindings.put((String) ((LyObjectId) row.getValue("fbindhelper_fieldinfo")).getLogicalObject().getValue("info_id"), row.getValue("fbindhelper_value"));
      }
      rows.set(table.getTableComponent().getRows().getRowCount());
    });
    java.util.Map<String, Object> expected = new java.util.TreeMap<>(java.util.Map.of("customer_id", "ID", "customer_name", "NAME",
        "customer_since", "SINCE", "customer_category", "CATEGORY"));
    expected.put("customer_orders", null);
    assertEquals(expected, bindings);
    assertEquals(5, rows.get());
    assertEquals(java.util.List.of("fbindhelper_fieldinfo", "fbindhelper_value"), java.util.List.of(table.getFields().getInfo(0).getId(),
        table.getFields().getInfo(1).getId()));
    // Validate writes the rows back as the fields' bindings (before, the first written lost its name: the binding
    // classes' extend source took a class binding for a field binding, and the new binding was no object)
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(wizard::isFreed, "the bindings wizard closed");
    java.util.Map<String, Object> written = new java.util.TreeMap<>();
    studio.display.syncExec(() -> {
      leon.data.LyObjectList fields = node("classinfo_cls", "customer").getRelationValue("classinfo_fields").getObjectList();
      for (int i = 0; i < fields.getSize(); i++) {
        LyObjectId binding = (LyObjectId) fields.getObject(i).getValue("fieldinfo_binding");
        written.put((String) fields.getObject(i).getValue("info_id"), binding == null ? null : binding.getLogicalObject().getValue("fieldbinding_value"));
      }
    });
    assertEquals(expected, written);
  }

  @Test
  // after the Run tests: the class order, once saved, bound to an LDAP directory
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 5)
  void bindingsLdapWritesTheFieldsLdapBindings() throws Exception {
    // an LDAP location of the project (File > Data locations..., New LDAP location), as the example's info/ldap.xml has
    studio.menu("File", "Data locations...");
    waitFor(() -> studio.controller("show_locations") != null, "the locations' window");
    leon.info.LyClassInfo ldap = studio.studio.getClassInfo("location_ldap_cls");
    studio.display.asyncExec(() -> studio.session.invokeAction(studio.controller("show_locations"), studio.studio.getAction("createNoTabs"), ldap, null, true));
    waitFor(() -> studio.controller("createNoTabs") != null && studio.controller("createNoTabs").getClassInfo() == ldap, "the LDAP location's form");
    leon.control.LySetController location = (leon.control.LySetController) studio.controller("createNoTabs");
    Object[] dir = {"info_id", "dir", "location_ldap_url", "ldap://127.0.0.1:1389", "location_ldap_base", "dc=shop", "location_ldap_user", "cn=admin",
        "location_ldap_password", "secret"};
    studio.display.syncExec(() -> {
      for (int i = 0; i < dir.length; i += 2) location.setFieldValue(ldap.getFieldInfo((String) dir[i]), dir[i + 1], true);
    });
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> location.isFreed() && node("location_ldap_cls", "dir") != null, "the LDAP location");
    // the locations' window closed (with the forms left open on it)
    studio.display.syncExec(() -> studio.controller("show_locations").free());
    // Bindings... on order, LDAP checked, Next: the create form of its LDAP class binding, its location picked (before,
    // its Next failed: classbinding_ldap_cls had no behavior of a wizard's step, the binding no setter of its Id)
    studio.popup(SessionBehavior.getModelTreeController(studio.session), node("classinfo_cls", "order"), "Bindings");
    waitFor(() -> studio.controller("set_bindings") instanceof eu.w4.ac.wizard.controller.BindingWizardController, "the bindings wizard");
    eu.w4.ac.wizard.controller.BindingWizardController wizard = (eu.w4.ac.wizard.controller.BindingWizardController) studio.controller("set_bindings");
    waitFor(() -> wizard.getCurrentAreaController() != null, "the wizard's first step");
    studio.display.syncExec(() -> {
      studio.find(org.eclipse.swt.widgets.Button.class, button -> "Simple".equals(button.getText())).setSelection(false);
      org.eclipse.swt.widgets.Button type = studio.find(org.eclipse.swt.widgets.Button.class, button -> "LDAP".equals(button.getText()));
      type.setSelection(true);
      type.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
    studio.button(studio.session.getEnvironment().translate("LY_NEXT"));
    waitFor(() -> "create_cbind_ldap".equals(wizard.getCurrentAreaController().getAction().getId()), "the LDAP class binding's form");
    leon.control.LySetController form = (leon.control.LySetController) wizard.getCurrentAreaController();
    leon.info.LyClassInfo cbind = form.getClassInfo();
    Object[] values = {"info_id", "order_ldap", "classbinding_ldap_fdnFormat", "orderId={0},dc=shop", "classbinding_ldap_rdn", "orderId",
        "classbinding_ldap_value", "shopOrder"};
    studio.display.syncExec(() -> {
      for (int i = 0; i < values.length; i += 2) form.setFieldValue(cbind.getFieldInfo((String) values[i]), values[i + 1], true);
      org.eclipse.swt.widgets.Combo locations = (org.eclipse.swt.widgets.Combo) ((eu.w4.ae.view.swt.LySwtRelation)
          form.getFormField(cbind.getFieldInfo("classbinding_ldap_location")).getFieldItem().getInternalView(false)).getWidget();
      locations.select(java.util.Arrays.asList(locations.getItems()).indexOf("dir"));
      locations.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
    java.util.Set<String> keys = keysShown();
    assertTrue(keys.isEmpty(), "label keys shown: " + keys);
    // Next: the LDAP field bindings' table, a row per field, the field and its name first (before: no row, its behavior
    // the plain edit table's and the helper class without the set action its rows need)
    studio.button(studio.session.getEnvironment().translate("LY_NEXT"));
    waitFor(() -> "edit_fbind_ldap".equals(wizard.getCurrentAreaController().getAction().getId()), "the LDAP field bindings' table");
    leon.control.LyEditTableController table = (leon.control.LyEditTableController) wizard.getCurrentAreaController();
    java.util.Map<String, String> names = java.util.Map.of("order_id", "orderId", "order_amount", "orderAmount");
    AtomicReference<Integer> rows = new AtomicReference<>();
    java.util.Map<String, Object> shown = new java.util.TreeMap<>();
    studio.display.syncExec(() -> {
      rows.set(table.getTableComponent().getRows().getRowCount());
      // a cell edited per field, order_customer's row left as shown (before, its unset parent flag failed Validate), and
      // order_date's left with no name (as a field bound in a way the table does not read)
      for (int i = 0; i < table.getContent().getSize(); i++) {
        LyObject row = table.getContent().getObject(i);
        String field = (String) ((LyObjectId) row.getValue("fbindldaphelper_fieldinfo")).getLogicalObject().getValue("info_id");
        shown.put(field, row.getValue("fbindldaphelper_value") + " " + row.getValue("fbindldaphelper_parent") + " " + row.getValue("fbindldaphelper_binary"));
        if (names.containsKey(field)) table.getSetController(row).setFieldValue(table.getClassInfo().getFieldInfo("fbindldaphelper_value"), names.get(field), true);
        if ("order_date".equals(field)) row.setValue("fbindldaphelper_value", null);
      }
    });
    assertEquals(4, rows.get());
    // the names the fields are bound to (their F_BIND), parent and binary unset (before: no name, blank cells)
    assertEquals(java.util.Map.of("order_id", "ID false false", "order_date", "ORDER_DATE false false", "order_amount", "AMOUNT false false",
        "order_customer", "CUSTOMER_ID false false"), shown);
    assertEquals(java.util.List.of("fbindldaphelper_fieldinfo", "fbindldaphelper_value"), java.util.List.of(table.getFields().getInfo(0).getId(),
        table.getFields().getInfo(1).getId()));
    // Validate writes the fields' LDAP bindings (before, making one failed: its class's Java class is Binding_cls), and
    // the class's binding is the new one (before, the created class binding was not the class's)
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(wizard::isFreed, "the bindings wizard closed");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/order.xml"),
        "<C_BIND_LDAP value=\"shopOrder\" location=\"dir\" fdnFormat=\"orderId={0},dc=shop\" rdn=\"orderId\"/>",
        "<F_BIND_LDAP value=\"orderId\"/>", "<F_BIND_LDAP value=\"orderAmount\"/>", "<F_BIND_LDAP value=\"CUSTOMER_ID\"/>"),
        "the class's LDAP bindings saved in info/order.xml");
    // the name left empty: no binding written (before, value="null")
    assertTrue(!Files.readString(studio.app.resolve("info/order.xml")).contains("null"));
  }

  @Test
  void numberFieldsMinIsReadByItsGetterAsADouble() throws Exception {
    // the Fields entry on the class order: its amount's minimum (<MIN value="0"/>) read through Number_cls.getNumber_min
    // (before: number_min a FLOAT field, the Double getter ignored as not of its type, the value read as a Float)
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "order"));
    studio.tool("Fields");
    waitFor(() -> studio.controller("fieldsTable") != null, "the fields");
    LyAreaController fields = studio.controller("fieldsTable");
    AtomicReference<Object> min = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> {
        for (int i = 0; fields != null && fields.getContent() != null && i < fields.getContent().getSize(); i++)
          if ("order_amount".equals(fields.getContent().getObject(i).getValue("info_id"))) min.set(fields.getContent().getObject(i).getValue("number_min"));
      });
      return min.get() != null;
    }, "the amount's row");
    assertEquals(Double.valueOf(0), min.get());
  }

  @Test
  void numberFieldsMinAndMaxAreReadWithNoNumberType() throws Exception {
    // a new number field, its minimum and maximum given before its type: both read as stored (before, a NullPointerException)
    AtomicReference<Object> bounds = new AtomicReference<>();
    studio.display.syncExec(() -> {
      eu.w4.ac.src.fields.Number_cls number = new eu.w4.ac.src.fields.Number_cls();
      number.setNumber_min(1.5);
      number.setNumber_max(9.5);
      bounds.set(java.util.List.of(number.getNumber_min(), number.getNumber_max()));
    });
    assertEquals(java.util.List.of(1.5, 9.5), bounds.get());
  }

  @Test
  void numberFieldsFormatRefusesAnInvalidPattern() throws Exception {
    // the Edit form of the order's amount: the format 0.0.0 (two decimal points) is refused in words (before, the format
    // of the field number_format itself, none, was checked: any pattern taken)
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "order"));
    studio.tool("Show the fields");
    LyObject amount = node("number_cls", "order_amount");
    waitFor(() -> tree.getTreeNodesFromObjectId(amount.getObjectId()) != null, "the order's fields in the tree");
    studio.select(tree, amount);
    studio.tool("Edit...");
    waitFor(() -> form("mainSet") != null && form("mainSet").getObject() == amount, "the amount's form");
    leon.control.LySetController set = form("mainSet");
    AtomicReference<Short> checked = new AtomicReference<>();
    studio.display.asyncExec(() -> checked.set(set.getSetBehavior().checkNewValue(set,
        new leon.data.LyTextValue((leon.info.LyTextFieldInfo) set.getClassInfo().getFieldInfo("number_format"), "0.0.0"))));
    studio.message("0.0.0 is not a valid format.");
    waitFor(() -> checked.get() != null, "the format checked");
    assertEquals(Short.valueOf((short) 1), checked.get());
    studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
    waitFor(set::isFreed, "the form closed");
    studio.tool("Hide the fields");
  }

  @Test
  void typedFieldsSubtypeNotOfItsTypesClassIsRefused() throws Exception {
    // a typed field's New form, its type the order's customer (a relation to customer): the customer's orders (a relation
    // to order) as its subtype is refused in words (before, taken: the studio's own subtype field was checked)
    leon.info.LyClassInfo typed = studio.studio.getClassInfo("typedfield_cls");
    AtomicReference<leon.control.LyCreateController> create = new AtomicReference<>();
    studio.display.syncExec(() -> {
      create.set(new leon.control.LyCreateController(studio.session, null, typed.getActionWithId("createTypedField"), typed, null));
      create.get().setFieldValue(typed.getFieldInfo("typedfield_type"), node("relation_cls", "order_customer"), true);
    });
    AtomicReference<Short> checked = new AtomicReference<>();
    studio.display.asyncExec(() -> checked.set(create.get().getSetBehavior().checkNewValue(create.get(), new leon.data.LyRelationValue(
        (leon.info.LyRelationFieldInfo) typed.getFieldInfo("typedfield_subtype"), node("relation_cls", "customer_orders").getObjectId()))));
    studio.message("A subtype must point to classes of the type's relation.");
    waitFor(() -> checked.get() != null, "the subtype checked");
    assertEquals(Short.valueOf((short) 1), checked.get());
    studio.display.syncExec(() -> create.get().free());
  }

  @Test
  // after newClassAndEditListTheClasssFieldsInTheirTable, which counts customer's five fields
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 6)
  void fieldsNewTextIsListedAndSaved() throws Exception {
    // Fields on customer: New : Text, its Id and Name typed, Validate lists it; File > Save application writes it
    studio.select(SessionBehavior.getModelTreeController(studio.session), node("classinfo_cls", "customer"));
    studio.tool("Fields");
    waitFor(() -> rows(studio.controller("fieldsTable")) == 5, "the customer's fields");
    LyAreaController fields = studio.controller("fieldsTable");
    studio.display.syncExec(() -> assertNotNull(fields.getContent().getObject(0).getValue("fieldinfo_index"), "a read field's index"));
    tool("New : Text");
    waitFor(() -> form("createText") != null, "New : Text");
    leon.control.LySetController create = form("createText");
    studio.display.syncExec(() -> {
      create.setFieldValue(create.getClassInfo().getFieldInfo("info_id"), "customer_note", true);
      create.setFieldValue(create.getClassInfo().getFieldInfo("objectinfo_name"), "Note", true);
    });
    validatedListedSaved(create, fields, 6, "<TEXT id=\"customer_note\">", "the text field");
    // New field reference: order's amount selected in its tree (its nodes opened), Validate lists the reference at once
    // (before, only once the table was reread); Save writes it
    tool("New field reference");
    waitFor(() -> form("createFieldRefForm") != null && studio.controller("fieldRefSelectClassInfo") != null, "New field reference");
    leon.control.LySetController ref = form("createFieldRefForm");
    LyTreeController classes = (LyTreeController) studio.controller("fieldRefSelectClassInfo");
    LyObject amount = node("number_cls", "order_amount");
    for (int round = 0; round < 5 && classes.getTreeNodesFromObjectId(amount.getObjectId()) == null; round++)
      studio.display.syncExec(() -> open(classes, classes.getTreeComponent().getTreeNode()));
    studio.select(classes, amount);
    validatedListedSaved(ref, fields, 7, "<FIELD_REF idref=\"order_amount\"/>", "the reference");
    // New field : Common field: the classes tree's New field... form, a date field's Id and Name typed, Validate lists it;
    // Save writes it
    tool("New field : Common field");
    validatedListedSaved(studio.commonField("common_date_cls", "customer_birthday", "Birthday"), fields, 8, "<DATE id=\"customer_birthday\"", "the common field");
  }

  /** The form's Validate, its field listed in the table (its rows then counted), File > Save application writing it. */
  static void validatedListedSaved(leon.control.LySetController form, LyAreaController table, int rows, String saved, String what)
      throws Exception {
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(form::isFreed, what + " validated");
    waitFor(() -> rows(table) == rows, what + " listed");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), saved), what + " saved in info/customer.xml");
  }

  /**
   * A structure of the customer (the classes tree's New field..., Structure), its Edit...: its Fields table's New field :
   * Common field twice and New : Text, listed with their names as typed (before, their keys FLD_NAME_...), Validate keeps the classes tree whole (before, emptied: its Fields group of the
   * structure's class read a field list left null), Save writes the three fields in its <STRUCT> (before, those of the
   * common form were lost: the table listed their common fields, the typed ones joined to nothing).
   */
  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 1) // after the tests that count the customer's fields
  void structureFieldsNewFieldAndNewTextAreSaved() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "customer"));
    studio.tool("New field...");
    studio.validated(studio.commonField("common_struct_cls", "customer_addr", "Address"));
    studio.tool("Show the fields");
    waitFor(() -> node("struct_cls", "customer_addr") != null && tree.getTreeNodesFromObjectId(node("struct_cls", "customer_addr").getObjectId()) != null, "the structure in the tree");
    studio.select(tree, node("struct_cls", "customer_addr"));
    studio.tool("Edit...");
    waitFor(() -> studio.session.getController("mainSet_field_struct_fields") != null, "the structure's form");
    leon.control.LySetController struct = form("mainSet");
    leon.control.LySimpleTableController fields = (leon.control.LySimpleTableController)
        ((leon.control.form.LyCompositionFieldSetController) studio.session.getController("mainSet_field_struct_fields")).getAreaController();
    for (String[] field : new String[][] {{"addr_street", "Street"}, {"addr_city", "City"}}) {
      studio.popup(fields, null, "New field : Common field");
      studio.validated(studio.commonField("common_text_cls", field[0], field[1]));
    }
    studio.popup(fields, null, "New : Text");
    waitFor(() -> form("createText") != null, "New : Text");
    leon.control.LySetController text = form("createText");
    studio.display.syncExec(() -> {
      text.setFieldValue(text.getClassInfo().getFieldInfo("info_id"), "addr_zip", true);
      text.setFieldValue(text.getClassInfo().getFieldInfo("objectinfo_name"), "Zip", true);
    });
    studio.validated(text);
    waitFor(() -> rows(fields) == 3, "the structure's three fields listed");
    // their names' texts in the table (before, their label keys FLD_NAME_ADDR_STREET...)
    assertEquals("Street", ((leon.app.behaviorinterface.LyTableBehaviorInterface) fields.getBehavior()).getCellLabel(fields,
        fields.getContent().getObject(0), fields.getClassInfo().getFieldInfo("objectinfo_name")));
    studio.validated(struct);
    waitFor(() -> tree.getTreeNodesFromObjectId(node("classinfo_cls", "customer").getObjectId()) != null, "the customer in the classes tree");
    studio.menu("File", "Save application");
    java.nio.file.Path customer = studio.app.resolve("info/customer.xml");
    waitFor(() -> holds(customer, "<TEXT id=\"addr_zip\">"), "the structure saved in info/customer.xml");
    String saved = Files.readString(customer);
    String structure = saved.substring(saved.indexOf("<STRUCT id=\"customer_addr\">"), saved.indexOf("</STRUCT>"));
    for (String id : new String[] {"addr_street", "addr_city", "addr_zip"}) assertTrue(structure.contains("<TEXT id=\"" + id + "\">"), saved);
    javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(customer.toFile());
  }

  /**
   * A field's popup items in the classes tree (Show the fields): View on a text, a number, a relation, a date and a choice
   * shows its consultation; on the customer's name Labels makes a label by its New, Controls' New writes a control's class
   * and shows the control's form, whose Validate lists it,
   * Tip sets its tip (with &, " and <, escaped in the saved file: before, written as typed, the file was no XML), Marks (its dialog
   * of all the marks) ticks Optional; Frequent marks on its id shows Id ticked; Delete on its
   * date, Yes; Save writes the tip, the mark and the control, without the date (before, these items opened nothing: their actions stood
   * bare in the studio's metamodel; View on a choice read its mode from the local choice_mode, empty, and Frequent marks
   * showed no box, its behaviour not MarksCommand; the label's form, from Labels' New, showed its keys with no text; the control,
   * told to no form but a relation table, stood unselected, and its creation failed on its level, bound to no getter).
   */
  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 2) // after the tests that count the customer's fields, before the one that converts its choice
  void fieldPopupItemsViewTipMarksLabelsControlsAndDelete() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "customer"));
    studio.tool("Show the fields");
    LyObject name = node("text_cls", "customer_name");
    waitFor(() -> tree.getTreeNodesFromObjectId(name.getObjectId()) != null, "the customer's fields in the tree");
    for (LyObject field : new LyObject[] {name, node("number_cls", "customer_id"), node("relation_cls", "customer_orders"), node("date_cls", "customer_since"), node("choice_cls", "customer_category")}) {
      studio.popup(tree, field, "View");
      waitFor(() -> studio.controller("consultStudio") != null, "the consultation of " + field);
      assertEquals(field, ((leon.control.LyFormController) studio.controller("consultStudio")).getObject());
      assertEquals(java.util.Set.of(), keysShown());
      studio.button(studio.session.getEnvironment().translate("LY_CLOSE"));
      waitFor(() -> studio.controller("consultStudio") == null, "the consultation closed");
    }
    for (String[] item : new String[][] {{"Labels", "setFieldinfoLabel", "fieldinfo_labels"}, {"Controls", "setFieldinfoControl", "fieldinfo_controls"}, {"Tip", "setFieldTip", "fieldinfo_tip"}}) {
      studio.popup(tree, name, item[0]);
      waitFor(() -> form(item[1]) != null, item[0]);
      leon.control.LySetController set = form(item[1]);
      AtomicReference<String> fields = new AtomicReference<>("");
      studio.display.syncExec(() -> {
        for (int i = 0; i < set.getFields().getSize(); i++) fields.set(fields.get() + set.getFields().getInfo(i).getId());
      });
      assertEquals(item[2], fields.get());
      if (item[0].equals("Tip")) {
        studio.display.syncExec(() -> set.setFieldValue(set.getFields().getInfo(0), "The customer's name & \"title\" <x>", true));
        studio.validated(set);
      } else if (item[0].equals("Labels")) {
        studio.tool("New...");
        waitFor(() -> form("createLabel") != null, "the label's form");
        leon.control.LySetController label = form("createLabel");
        assertEquals(java.util.Set.of(), keysShown());
        studio.display.syncExec(() -> label.setFieldValue(label.getClassInfo().getFieldInfo("label_value"), "Customer name", true));
        studio.validated(label);
        studio.validated(set);
      } else if (item[0].equals("Controls")) {
        // its New writes the control's Java class and shows the control's form (before, no New: control_cls had no action)
        studio.tool("New...");
        waitFor(() -> studio.controller("generateControl") != null, "the control's class form");
        assertEquals(java.util.Set.of(), keysShown());
        studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
        waitFor(() -> form("setControl") != null, "the control's form");
        assertEquals(java.util.Set.of(), keysShown());
        assertTrue(holds(studio.app.resolve("data/Customer_nameFieldControl.java"), "public class Customer_nameFieldControl"));
        leon.control.LySetController control = form("setControl");
        // its dialog's Validate, the dialog active as a click on it makes it, lists the control in the field's Controls
        studio.display.syncExec(() -> studio.display.getShells()[studio.display.getShells().length - 1].setActive());
        studio.validated(control);
        leon.view.LyRelation controls = (leon.view.LyRelation) set.getFieldController(set.getFields().getInfo(0)).getFormField().getFieldItem();
        waitFor(() -> java.util.stream.IntStream.range(0, controls.getLinkCount()).filter(i -> controls.getLink(i).isSelected()).count() == 1, "the control listed");
        studio.display.syncExec(() -> java.util.Arrays.stream(studio.display.getShells()).filter(org.eclipse.swt.widgets.Shell::isVisible).reduce((first, last) -> last).get().setActive());
        studio.validated(set);
      }
    }
    studio.popup(tree, name, "Marks");
    waitFor(() -> studio.controller("setFieldMarks2") instanceof leon.control.LyUserInputController, "the field's marks");
    LyAreaController marks = studio.controller("setFieldMarks2");
    assertEquals(java.util.Set.of(), keysShown());
    AtomicReference<Object> optional = new AtomicReference<>();
    studio.display.syncExec(() -> optional.set(marks.getView().getComponent("markField_optional")));
    studio.display.syncExec(() -> ((eu.w4.ae.view.swt.LySwtBoolean) ((leon.view.LyBoolean) optional.get()).getInternalView()).setValue(Boolean.TRUE));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(marks::isFreed, "the marks validated");
    studio.popup(tree, node("number_cls", "customer_id"), "Frequent marks");
    waitFor(() -> studio.controller("setFieldFrequentMarks") != null, "the field's frequent marks");
    LyAreaController frequent = studio.controller("setFieldFrequentMarks");
    AtomicReference<Object> id = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> id.set(frequent.getView().getComponent("markField_id")));
      return id.get() != null;
    }, "the box of the mark Id");
    assertEquals(leon.view.LyBoolean.Status.CHECKED, ((leon.view.LyBoolean) id.get()).getStatus());
    studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
    waitFor(frequent::isFreed, "the frequent marks closed");
    studio.popup(tree, node("date_cls", "customer_since"), "Delete");
    studio.button(studio.session.getEnvironment().translate("LY_YES"));
    waitFor(() -> node("date_cls", "customer_since") == null, "the date deleted");
    studio.menu("File", "Save application");
    java.nio.file.Path customer = studio.app.resolve("info/customer.xml");
    waitFor(() -> holds(customer, "<LABEL id=\"label\" value=\"Customer name\" type=\"NAME\"/>\n\t\t\t<F_MARKS optional='true'/>\n\t\t\t<TIP value=\"The customer&apos;s name &amp; &quot;title&quot; &lt;x&gt;\"/>")
        && holds(customer, "javaName=\"shop.data.Customer_nameFieldControl\"")
        && !holds(customer, "customer_since"), "the name's label, mark and tip saved, the date gone");
    // the tip's &, " and < escaped: the file parses, the tip read as typed (before, written as typed, the file no XML)
    assertEquals("The customer's name & \"title\" <x>", javax.xml.xpath.XPathFactory.newInstance().newXPath().evaluate("//TEXT[@id='customer_name']/TIP/@value",
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(customer.toFile())));
    studio.tool("Hide the fields");
  }

  /**
   * A field's popup items Bindings and Binding (a text's and a relation's) show the field's binding, Generate the field
   * behavior writes the name's behaviour class, Convert the field makes the category a text, both saved (before, these
   * items opened nothing: their actions stood bare in the studio's metamodel).
   */
  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 1) // after the tests that count the customer's fields
  void fieldPopupItemsBindingsBindingGenerateAndConvert() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "customer"));
    studio.tool("Show the fields");
    LyObject name = node("text_cls", "customer_name");
    waitFor(() -> tree.getTreeNodesFromObjectId(name.getObjectId()) != null, "the customer's fields in the tree");
    for (Object[] item : new Object[][] {{name, "Bindings", "setFieldBinds", "fieldinfo_binding_choicefieldinfo_binding"},
        {name, "Binding", "setCommonFieldBinding", "fieldinfo_binding"}, {node("relation_cls", "customer_orders"), "Binding", "setRelationFieldBinding", "fieldinfo_binding"},
        // order_customer's form a field's once a test before bound order to LDAP (SessionBehavior), a relation's else
        {node("relation_cls", "order_customer"), "Binding", "setRelationFieldBinding|setCommonFieldBinding", "fieldinfo_binding"},
        {node("relation_cls", "customer_orders"), "Bindings...", "setRelationBinds", "relation_binding_choicefieldinfo_binding_choicefieldinfo_binding"}}) {
      studio.popup(tree, (LyObject) item[0], (String) item[1]);
      waitFor(() -> java.util.Arrays.stream(item[2].toString().split("\\|")).anyMatch(id -> form(id) != null), (String) item[2]);
      leon.control.LySetController set = java.util.Arrays.stream(item[2].toString().split("\\|")).map(StudioEntriesTest::form).filter(java.util.Objects::nonNull).findFirst().get();
      AtomicReference<String> fields = new AtomicReference<>("");
      studio.display.syncExec(() -> {
        for (int i = 0; i < set.getFields().getSize(); i++) fields.set(fields.get() + set.getFields().getInfo(i).getId());
      });
      assertEquals(item[3], fields.get());
      assertEquals(java.util.Set.of(), keysShown());
      // its title (before, the key ACT_SETCOMMONFIELDBINDING of a Binding)
      String title = studio.session.getEnvironment().translate(set.getTitle());
      assertTrue(title.startsWith(item[1].toString().replace("...", "") + " : "), title);
      // each New... beside the binding names its kind in its tip (before, all "New...": one action on the binding classes)
      java.util.Map<org.eclipse.swt.widgets.ToolItem, String> tips = new java.util.IdentityHashMap<>();
      studio.display.syncExec(() -> studio.find(org.eclipse.swt.widgets.ToolItem.class, tool -> tool.getParent().getShell().getText().equals(item[1].toString().replace("...", ""))
          && tool.getToolTipText() != null && tool.getToolTipText().startsWith("New") && tips.put(tool, tool.getToolTipText()) != null && false));
      if (item[3].equals("fieldinfo_binding")) assertEquals(tips.size(), new java.util.HashSet<>(tips.values()).size(), tips.values().toString());
      // a relation's column kept in the fields binding its form edits, which it names (before, an internal number: the
      // studio read none of a fields binding's field bindings, and Save wrote an empty <F_BINDS>)
      if (((LyObject) item[0]).getValue("info_id").equals("order_customer"))
        assertEquals("CUSTOMER_ID", ((LyObjectId) ((LyObject) item[0]).getValue("fieldinfo_binding")).getLogicalObject().getName());
      if (item[2].equals("setCommonFieldBinding")) {
        // the name's column changed: a new binding made by the binding's tool New (before, none: its classes had no action)
        studio.tool("New field binding...");
        waitFor(() -> form("fbindCreate") != null, "fbindCreate");
        leon.control.LySetController create = form("fbindCreate");
        studio.display.syncExec(() -> {
          create.getFormField(create.getClassInfo().getFieldInfo("info_id")).getFieldItem().setLabel("customer_full_name");
          create.getFormField(create.getClassInfo().getFieldInfo("fieldbinding_value")).getFieldItem().setLabel("FULL_NAME");
        });
        assertEquals(java.util.Set.of(), keysShown());
        studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
        waitFor(create::isFreed, "the binding made");
        studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
        waitFor(set::isFreed, item[1] + " validated");
        continue;
      }
      studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
      waitFor(set::isFreed, item[1] + " closed");
    }
    // Generate the field behavior writes the field's behaviour as the class's (before, Validate failed: no base class)
    studio.popup(tree, name, "Generate the field behavior");
    waitFor(() -> studio.controller("generateFieldBehavior") != null, "generateFieldBehavior");
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    studio.message("no editor opens it");
    assertTrue(holds(studio.app.resolve("behavior/Customer_nameFieldBehavior.java"), "public class Customer_nameFieldBehavior extends LyClassBehavior"));
    studio.popup(tree, node("choice_cls", "customer_category"), "Convert the field");
    waitFor(() -> studio.controller("convertFieldInfo") != null, "convertFieldInfo");
    studio.display.syncExec(() -> {
      leon.view.LyChoice choice = (leon.view.LyChoice) ((LyFormField) studio.controller("convertFieldInfo").getView().getComponent("_choice_convert")).getFieldItem();
      choice.checkOption(choice.getOption("choice_cls"), false);
      choice.checkOption(choice.getOption("text_cls"), true);
    });
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> node("text_cls", "customer_category") != null, "the category converted");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<TEXT id=\"customer_category\">",
        "<TEXT id=\"customer_name\" behavior=\"shop.behavior.Customer_nameFieldBehavior\">", "<F_BIND value=\"FULL_NAME\"/>"),
        "the category saved as a text, the name's behaviour and column");
    waitFor(() -> holds(studio.app.resolve("info/order.xml"), "value=\"CUSTOMER_ID\""), "the order's customer kept in its column");
    studio.tool("Hide the fields");
  }

  /**
   * Convert the field on the order's id, a number (the amount is a field reference's too, its first node in the tree),
   * to Text opens the text's edit form, and Save writes it as a text (before, the field was gone: the number's kind,
   * copied to the text, failed its creation after the number's deletion).
   */
  @Test
  // before the one that leaves the category's edit form open
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 2)
  void convertTheFieldMakesANumberAText() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "order"));
    studio.tool("Show the fields");
    LyObject id = node("number_cls", "order_id");
    waitFor(() -> tree.getTreeNodesFromObjectId(id.getObjectId()) != null, "the order's fields in the tree");
    studio.popup(tree, id, "Convert the field");
    waitFor(() -> studio.controller("convertFieldInfo") != null, "convertFieldInfo");
    studio.display.syncExec(() -> {
      leon.view.LyChoice choice = (leon.view.LyChoice) ((LyFormField) studio.controller("convertFieldInfo").getView().getComponent("_choice_convert")).getFieldItem();
      choice.checkOption(choice.getOption("number_cls"), false);
      choice.checkOption(choice.getOption("text_cls"), true);
    });
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    AtomicReference<leon.control.LySetController> edit = new AtomicReference<>();
    waitFor(() -> {
      for (int i = 0; i < studio.session.getControllerCount(); i++)
        if (studio.session.getController(i) instanceof leon.control.LySetController set && !set.isFreed()
            && set.getObject() != null && set.getObject().equals(node("text_cls", "order_id"))) edit.set(set);
      return edit.get() != null;
    }, "the id's edit form as a text");
    studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
    waitFor(edit.get()::isFreed, "the edit form closed");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/order.xml"), "<TEXT id=\"order_id\">"), "the id saved as a text");
    studio.tool("Hide the fields");
  }

  /**
   * Convert the field on the order's date to File opens the file's Edit form, its types those saved (Text), and its
   * types changed there to Image are saved (before, no form opened, with no word: the file's fields had no binding to
   * the getters of its field info, and its types had no place in the form).
   */
  @Test
  @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 2)
  void convertTheFieldToFileOpensItsEditFormThatSavesItsTypes() throws Exception {
    LyTreeController tree = SessionBehavior.getModelTreeController(studio.session);
    studio.select(tree, node("classinfo_cls", "order"));
    studio.tool("Show the fields");
    LyObject date = node("date_cls", "order_date");
    waitFor(() -> tree.getTreeNodesFromObjectId(date.getObjectId()) != null, "the order's fields in the tree");
    studio.popup(tree, date, "Convert the field");
    waitFor(() -> studio.controller("convertFieldInfo") != null, "convertFieldInfo");
    studio.display.syncExec(() -> {
      leon.view.LyChoice choice = (leon.view.LyChoice) ((LyFormField) studio.controller("convertFieldInfo").getView().getComponent("_choice_convert")).getFieldItem();
      choice.checkOption(choice.getOption("date_cls"), false);
      choice.checkOption(choice.getOption("file_cls"), true);
    });
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    AtomicReference<leon.control.LySetController> edit = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> {
        for (int i = 0; i < studio.session.getControllerCount(); i++)
          if (studio.session.getController(i) instanceof leon.control.LySetController set && !set.isFreed()
              && node("file_cls", "order_date").equals(set.getObject()) && set.getFormField(set.getClassInfo().getFieldInfo("file_mimetype")) != null)
            edit.set(set);
      });
      return edit.get() != null;
    }, "the date's edit form as a file");
    leon.info.LyChoiceFieldInfo types = (leon.info.LyChoiceFieldInfo) edit.get().getClassInfo().getFieldInfo("file_mimetype");
    studio.display.syncExec(() -> {
      leon.view.LyChoice shown = (leon.view.LyChoice) edit.get().getFormField(types).getFieldItem();
      assertTrue(shown.getOption("file_mimetype.text").isChecked(), "Text shown");
      edit.get().setFieldValue(types, types.getChoiceOptionIndex(types.getChoiceOption("file_mimetype.image")), true);
    });
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(edit.get()::isFreed, "the edit form validated");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/order.xml"), "<FILE id=\"order_date\" mimeTypes=\"image\""), "the date saved as an image");
    studio.tool("Hide the fields");
  }

  /** Opens the closed nodes of a tree below the node, as a click on their expander does. */
  static void open(LyTreeController tree, leon.view.LyTreeNode node) {
    for (int i = 0; i < node.getTreeNodeCount(); i++) open(tree, node.getTreeNode(i));
    if (node.isOpen() || !node.isExpandable()) return;
    leon.view.event.LyActionDemand demand = new leon.view.event.LyActionDemand(7, tree.getId() + "_tree");
    demand.setValue(node.getId() + "|true");
    tree.actionDemand(demand);
  }

  /**
   * Class actions' Resources on shop_customers: one click in the last row's Value cell gives its text the keyboard (before,
   * the cell opened without it: what was typed went elsewhere, <RESOURCE name="..."/> saved with no value); the value
   * typed there, Create, Validate, Save writes it.
   */
  @Test
  void resourcesValueTypedAfterOneClickInItsCellIsSaved() throws Exception {
    studio.select(SessionBehavior.getModelTreeController(studio.session), node("classinfo_cls", "customer"));
    studio.tool("Class actions");
    waitFor(() -> rows(studio.controller("_actionsTable")) >= 4, "the customer's actions");
    leon.control.LySimpleTableController actions = (leon.control.LySimpleTableController) studio.controller("_actionsTable");
    studio.display.syncExec(() -> {
      actions.selectAllObjects(false);
      for (int i = 0; i < actions.getContent().getSize(); i++)
        if ("shop_customers".equals(actions.getContent().getObject(i).getValue("info_id"))) actions.selectObject(actions.getContent().getObject(i), true);
    });
    studio.display.asyncExec(() -> studio.find(org.eclipse.swt.widgets.ToolItem.class, item -> item.getParent().isVisible() && "Resources".equals(item.getText())
        && java.util.Arrays.stream(item.getParent().getItems()).anyMatch(other -> "Aspect".equals(other.getText())))
        .notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()));
    AtomicReference<leon.control.LyEditTableController> table = new AtomicReference<>();
    waitFor(() -> {
      for (int i = 0; i < studio.session.getControllerCount(); i++)
        if (studio.session.getController(i) instanceof leon.control.LyEditTableController t && !t.isFreed()
            && "resources_cls".equals(t.getClassInfo().getId()) && t.getInternalCreateController() != null) table.set(t);
      return form("setActionsResources") != null && table.get() != null;
    }, "the Resources table's last row");
    leon.control.LySetController resources = form("setActionsResources");
    leon.control.LyEditTableSetController resource = table.get().getInternalCreateController();
    AtomicReference<org.eclipse.swt.widgets.Widget> cell = new AtomicReference<>();
    studio.display.syncExec(() -> {
      leon.info.LyClassInfo res = resource.getClassInfo();
      leon.info.LyChoiceFieldInfo resType = (leon.info.LyChoiceFieldInfo) res.getFieldInfo("resources_type");
      resource.setFieldValue(res.getFieldInfo("resources_name"), "ONE_CLICK", true);
      resource.setFieldValue(resType, resType.getChoiceOption("resources_type.string").getValue(), true);
      // the Value cell clicked once
      leon.view.LyHeaders headers = table.get().getTableComponent().getHeaders();
      for (int i = 0; i < headers.getHeaderCount(); i++)
        if ("header::resources_value".equals(headers.getHeader(i).getId())) table.get().startCellEdition(null, i);
      java.util.Vector<LyFormField> cells = new java.util.Vector<>();
      table.get().getTableComponent().getComponents(LyFormField.class, cells);
      for (LyFormField field : cells)
        if (field.getFieldItem() != null && field.getFieldItem().getInternalView(false) instanceof eu.w4.ac.bean.ResourceValueSelectorBean bean) cell.set(bean.getWidget());
      // its window the one the user clicks in (other tests' windows may be left open)
      ((org.eclipse.swt.widgets.Control) cell.get()).getShell().forceActive();
    });
    // the keyboard in the cell's text
    AtomicReference<org.eclipse.swt.widgets.Text> focused = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> {
        org.eclipse.swt.widgets.Control focus = studio.display.getFocusControl();
        for (org.eclipse.swt.widgets.Control c = focus; c != null; c = c.getParent())
          if (c == cell.get() && focus instanceof org.eclipse.swt.widgets.Text text) focused.set(text);
      });
      return focused.get() != null;
    }, "the Value cell's text focused");
    studio.display.syncExec(() -> {
      focused.get().insert("Typed");
      resource.validate(true);
    });
    studio.display.asyncExec(() -> studio.find(org.eclipse.swt.widgets.Button.class, b -> b.isVisible() && b.isEnabled() && "Validate".equals(b.getText())
        && b.getShell().getText().startsWith("Resources")).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()));
    waitFor(resources::isFreed, "the Resources form validated");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<RESOURCE name=\"ONE_CLICK\" type='STRING' value=\"Typed\"/>"), "the value saved");
  }

  /** Resources on the selected action's row (the Advanced group's): a STRING resource made in its table's last row, or the
   * value of the resource of that name edited in its own row, the value typed in its cell, Validate. */
  static void resource(String name, String value) throws Exception {
    resource(name, value, false);
  }

  /** The same, an existing row's own Validate pressed first (its tool, which takes no focus) if asked. */
  static void resource(String name, String value, boolean rowValidate) throws Exception {
    studio.display.asyncExec(() -> studio.find(org.eclipse.swt.widgets.ToolItem.class, item -> item.getParent().isVisible() && "Resources".equals(item.getText())
        && java.util.Arrays.stream(item.getParent().getItems()).anyMatch(other -> "Aspect".equals(other.getText())))
        .notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()));
    AtomicReference<leon.control.LyEditTableController> table = new AtomicReference<>();
    waitFor(() -> {
      for (int i = 0; i < studio.session.getControllerCount(); i++)
        if (studio.session.getController(i) instanceof leon.control.LyEditTableController t && !t.isFreed()
            && "resources_cls".equals(t.getClassInfo().getId()) && t.getInternalCreateController() != null) table.set(t);
      return form("setActionsResources") != null && table.get() != null;
    }, "the Resources table's last row");
    leon.control.LySetController resources = form("setActionsResources");
    studio.display.syncExec(() -> {
      LyObject row = null;
      for (int i = 0; i < table.get().getContent().getSize(); i++)
        if (name.equals(table.get().getContent().getObject(i).getValue("resources_name"))) row = table.get().getContent().getObject(i);
      leon.control.LyEditTableSetController resource = (row == null ? table.get().getInternalCreateController() : table.get().getSetController(row) != null
          ? table.get().getSetController(row) : table.get().setControllerFactory(row));
      leon.info.LyClassInfo res = resource.getClassInfo();
      leon.info.LyChoiceFieldInfo resType = (leon.info.LyChoiceFieldInfo) res.getFieldInfo("resources_type");
      resource.setFieldValue(resType, resType.getChoiceOption("resources_type.string").getValue(), true);
      // the name typed in its cell, then the value's cell clicked, the value typed there, the row then validated with the
      // text still focused (before: the value was lost; then the move from one cell to the other left the table blank,
      // the old cell's widget freed while its row still showed it)
      // (a click on an existing row's cell selects its row)
      if (row != null) table.get().selectObject(row, true);
      leon.view.LyHeaders headers = table.get().getTableComponent().getHeaders();
      for (int i = 0; i < headers.getHeaderCount(); i++)
        if ("header::resources_name".equals(headers.getHeader(i).getId())) table.get().startCellEdition(row, i);
      java.util.Vector<LyFormField> nameCells = new java.util.Vector<>();
      table.get().getTableComponent().getComponents(LyFormField.class, nameCells);
      AtomicReference<Object> nameCell = new AtomicReference<>();
      for (LyFormField field : nameCells)
        if (field.getFieldItem() != null && field.getFieldItem().getInternalView(false) instanceof eu.w4.ae.view.swt.LySwtText t) nameCell.set(t);
      org.eclipse.swt.widgets.Text nameText = StudioWindow.find(studio.display, org.eclipse.swt.widgets.Text.class, t -> {
        for (org.eclipse.swt.widgets.Control c = t; c != null; c = c.getParent()) if (c == ((eu.w4.ae.view.swt.LySwtComponent) nameCell.get()).getWidget()) return true;
        return false;
      });
      nameText.notifyListeners(org.eclipse.swt.SWT.FocusIn, new org.eclipse.swt.widgets.Event());
      nameText.setText(name);
      nameText.notifyListeners(org.eclipse.swt.SWT.FocusOut, new org.eclipse.swt.widgets.Event());
      for (int i = 0; i < headers.getHeaderCount(); i++)
        if ("header::resources_value".equals(headers.getHeader(i).getId())) table.get().startCellEdition(row, i);
      assertFalse(table.get().getTableComponent().isIdle(), "the Resources table drawn after the move to the value's cell");
      java.util.Vector<LyFormField> cells = new java.util.Vector<>();
      table.get().getTableComponent().getComponents(LyFormField.class, cells);
      AtomicReference<Object> cell = new AtomicReference<>();
      for (LyFormField field : cells)
        if (field.getFieldItem() != null && field.getFieldItem().getInternalView(false) instanceof eu.w4.ac.bean.ResourceValueSelectorBean bean) cell.set(bean);
      org.eclipse.swt.widgets.Text text = StudioWindow.find(studio.display, org.eclipse.swt.widgets.Text.class, t -> {
        for (org.eclipse.swt.widgets.Control c = t; c != null; c = c.getParent()) if (c == ((eu.w4.ae.view.swt.LySwtComponent) cell.get()).getWidget()) return true;
        return false;
      });
      text.notifyListeners(org.eclipse.swt.SWT.FocusIn, new org.eclipse.swt.widgets.Event());
      text.setText(value);
      if (row == null) resource.validate(true);
      // an existing row: the form's Validate clicked, which takes the focus from the text (before: the row's value, passed
      // on, was not validated with the form, and lost)
      else if (!rowValidate) text.notifyListeners(org.eclipse.swt.SWT.FocusOut, new org.eclipse.swt.widgets.Event());
      // (before: that tool stayed disabled while the text had the focus, the value not passed on)
      else StudioWindow.find(studio.display, org.eclipse.swt.widgets.ToolItem.class, item -> item.isEnabled() && "Validate".equals(item.getText())
          && item.getParent().getShell().getText().startsWith("Resources")).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
    studio.display.asyncExec(() -> studio.find(org.eclipse.swt.widgets.Button.class, b -> b.isVisible() && b.isEnabled() && "Validate".equals(b.getText())
        && b.getShell().getText().startsWith("Resources")).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()));
    waitFor(resources::isFreed, "the Resources form validated");
  }

  @Test
  void classActionsNewCompoundActionIsListedEditedAndSaved() throws Exception {
    // Class actions on customer: New compound action : Compound action, its Id and Name typed, Validate (before: the
    // sub-actions read as a text field failed the creation silently, the form left open)
    studio.select(SessionBehavior.getModelTreeController(studio.session), node("classinfo_cls", "customer"));
    studio.tool("Class actions");
    waitFor(() -> rows(studio.controller("_actionsTable")) == 4, "the customer's actions");
    leon.control.LySimpleTableController actions = (leon.control.LySimpleTableController) studio.controller("_actionsTable");
    String[][] news = {{"New compound action : Compound action", "createCompound", "customer_vip", "VIP customers"},
        {"New tab action : Tab action", "createTabaction", "customer_steps", "Steps"}};
    for (String[] item : news) {
      tool(item[0]);
      waitFor(() -> form(item[1]) != null, item[0]);
      leon.control.LySetController create = form(item[1]);
      studio.display.syncExec(() -> {
        create.setFieldValue(create.getClassInfo().getFieldInfo("info_id"), item[2], true);
        create.setFieldValue(create.getClassInfo().getFieldInfo("objectinfo_name"), item[3], true);
      });
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(create::isFreed, item[0] + " validated");
    }
    waitFor(() -> rows(actions) == 6, "the new actions listed");
    // Edit : Compound action on its row (before: an action with no controller, "The action Edit failed."; then the
    // compound's fields had no getter), the name changed
    AtomicReference<LyObject> vip = new AtomicReference<>();
    studio.display.syncExec(() -> {
      for (int i = 0; i < actions.getContent().getSize(); i++)
        if ("customer_vip".equals(actions.getContent().getObject(i).getValue("info_id"))) vip.set(actions.getContent().getObject(i));
      actions.selectObject(vip.get(), true);
    });
    tool("Edit : Compound action");
    waitFor(() -> form("modifyCompoundAction") != null, "the Edit form");
    leon.control.LySetController set = form("modifyCompoundAction");
    studio.display.syncExec(() -> set.setFieldValue(set.getClassInfo().getFieldInfo("objectinfo_name"), "Best customers", true));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(set::isFreed, "the Edit form validated");
    // Aspect on its row: a width typed in the create form of its geometry within (before: that form was neither
    // validated nor committed with the Aspect form, the width lost)
    tool("Aspect");
    AtomicReference<leon.control.LySetController> geometry = new AtomicReference<>();
    waitFor(() -> {
      for (int i = 0; i < studio.session.getControllerCount(); i++)
        if (studio.session.getController(i) instanceof leon.control.LySetController g && !g.isFreed() && g.getClassInfo() != null
            && "geometry_cls".equals(g.getClassInfo().getId())) geometry.set(g);
      return form("setActionsAspect") != null && geometry.get() != null;
    }, "the Aspect form");
    leon.control.LySetController aspect = form("setActionsAspect");
    studio.display.syncExec(() -> geometry.get().setFieldValue(geometry.get().getClassInfo().getFieldInfo("geometry_w"), 400, true));
    // its own Validate (the data locations' dialogs, left open, have theirs)
    studio.display.asyncExec(() -> studio.find(org.eclipse.swt.widgets.Button.class, b -> b.isVisible() && "Validate".equals(b.getText())
        && b.getShell().getText().startsWith("Aspect")).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()));
    waitFor(aspect::isFreed, "the Aspect form validated");
    // Resources on its row: a resource made in the last row of its table, Validate (before: resources_cls had no create
    // action, the table no last row)
    // (the Advanced group's, not the dashboard's entry)
    resource("VIP_TITLE", "Best customers");
    // Edit : Tab action on the tab action's row alone, the name changed, Validate
    studio.display.syncExec(() -> {
      actions.selectAllObjects(false);
      for (int i = 0; i < actions.getContent().getSize(); i++)
        if ("customer_steps".equals(actions.getContent().getObject(i).getValue("info_id"))) actions.selectObject(actions.getContent().getObject(i), true);
    });
    tool("Edit : Tab action");
    waitFor(() -> form("modifyTabAction") != null, "the tab action's Edit form");
    leon.control.LySetController tab = form("modifyTabAction");
    studio.display.syncExec(() -> tab.setFieldValue(tab.getClassInfo().getFieldInfo("objectinfo_name"), "Customer steps", true));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(tab::isFreed, "the tab action's Edit form validated");
    // File > Save application writes both into the class's file, the name into the application's labels
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<COMPOUND_ACTION id=\"customer_vip\">", "<GEOMETRY width='400'/>",
            "<RESOURCE name=\"VIP_TITLE\" type='STRING' value=\"Best customers\"/>", "<TAB_ACTION id=\"customer_steps\"")
        && holds(studio.app.resolve("properties/strings_shop_en.properties"), "ACT_NAME_CUSTOMER_VIP=Best customers",
            "ACT_NAME_CUSTOMER_STEPS=Customer steps"), "the actions saved in info/customer.xml");
    // a second resource on the compound's row alone, after that save, and Save writes it too
    studio.display.syncExec(() -> {
      actions.selectAllObjects(false);
      actions.selectObject(vip.get(), true);
    });
    resource("VIP_NOTE", "Loyal");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<RESOURCE name=\"VIP_TITLE\" type='STRING' value=\"Best customers\"/>",
        "<RESOURCE name=\"VIP_NOTE\" type='STRING' value=\"Loyal\"/>"), "the second resource saved in info/customer.xml");
    // its value edited alone in its row, Save writes the new one (before: the resource had no parent, so its change marked
    // no action modified and Save left the file)
    resource("VIP_NOTE", "Faithful", true);
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<RESOURCE name=\"VIP_NOTE\" type='STRING' value=\"Faithful\"/>"),
        "the edited resource saved in info/customer.xml");
    // the same on shop_customers, the action read from the class's file: its first resource saved, then a second
    studio.display.syncExec(() -> {
      actions.selectAllObjects(false);
      for (int i = 0; i < actions.getContent().getSize(); i++)
        if ("shop_customers".equals(actions.getContent().getObject(i).getValue("info_id"))) actions.selectObject(actions.getContent().getObject(i), true);
    });
    resource("LIST_TITLE", "Customers");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<RESOURCE name=\"LIST_TITLE\" type='STRING' value=\"Customers\"/>"),
        "shop_customers' resource saved");
    resource("LIST_TIP", "Tip");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<RESOURCE name=\"LIST_TITLE\" type='STRING' value=\"Customers\"/>",
        "<RESOURCE name=\"LIST_TIP\" type='STRING' value=\"Tip\"/>"), "shop_customers' second resource saved");
    resource("LIST_TITLE", "Clients");
    studio.menu("File", "Save application");
    waitFor(() -> holds(studio.app.resolve("info/customer.xml"), "<RESOURCE name=\"LIST_TITLE\" type='STRING' value=\"Clients\"/>",
        "<RESOURCE name=\"LIST_TIP\" type='STRING' value=\"Tip\"/>"), "shop_customers' first resource edited in its row saved");
    studio.display.syncExec(() -> {
      actions.selectAllObjects(false);
      for (int i = 0; i < actions.getContent().getSize(); i++)
        if ("customer_steps".equals(actions.getContent().getObject(i).getValue("info_id"))) actions.selectObject(actions.getContent().getObject(i), true);
    });
    // Generate the action behavior : Tab action on its row opens its form, the class's name proposed (before: the
    // action had no template, its command failed on the form's missing package field, an Error window)
    tool("Generate the action behavior : Tab action");
    waitFor(() -> studio.controller("generateActionBehaviorForTabAction") != null, "the Generate form");
    AtomicReference<String> shown = new AtomicReference<>("");
    waitFor(() -> {
      studio.display.syncExec(() -> shown.set(String.valueOf(studio.find(org.eclipse.swt.widgets.Shell.class,
          shell -> shell.isVisible() && "Generate the action behavior".equals(shell.getText()) && StudioWindow.text(shell).contains("Customer_stepsBehavior")))));
      return !"null".equals(shown.get());
    }, "the proposed class name");
    assertEquals(java.util.Set.of(), keysShown());
    // Validate writes the class, extending the engine's tab action behaviour (before: $LY_TAB_ACTION_BEHAVIOR in no
    // files bundle, Validate did nothing), then opens it in the Java editor of the studio's ini: none here
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    studio.message("no editor opens it");
    java.nio.file.Path behavior = studio.app.resolve("behavior/Customer_stepsBehavior.java");
    waitFor(() -> java.nio.file.Files.exists(behavior), "the tab action's behaviour written");
    assertTrue(Files.readString(behavior).contains("extends LyTabActionBehavior"), Files.readString(behavior));
    // Delete on the compound's row, Yes: the tab action after it shows its new Index (before, its old one, the next action
    // created getting the same)
    studio.display.syncExec(() -> {
      actions.selectAllObjects(false);
      actions.selectObject(vip.get(), true);
    });
    tool("Delete");
    studio.button(studio.session.getEnvironment().translate("LY_YES"));
    waitFor(() -> rows(actions) == 5, "the compound deleted");
    waitFor(() -> {
      AtomicReference<String> index = new AtomicReference<>();
      studio.display.syncExec(() -> {
        for (int i = 0; i < actions.getContent().getSize(); i++)
          if ("customer_steps".equals(actions.getContent().getObject(i).getValue("info_id"))) {
            leon.view.LyRow row = actions.getTableComponent().getRows().getRow(actions.getContent().getObject(i).getId());
            index.set(((leon.view.LyCell) row.getComponent(actions.getFields().getIndex(actions.getClassInfo().getFieldInfo("action_base_index")))).getLabel());
          }
      });
      return "4".equals(index.get());
    }, "the tab action's index 4");
  }


}
