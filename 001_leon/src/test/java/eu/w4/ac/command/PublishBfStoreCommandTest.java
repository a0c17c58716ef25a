package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.store.client.Item;
import eu.w4.store.solution.client.service.SolutionService;
import eu.w4.store.standin.StandInStoreServer;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import leon.control.LyController;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.LyText;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Publishing the example opened as shop in the stand-in store (its account 1 alone activated, in RMI): the example's
 * Publish > publish_bfstore_appli (the workbench's Publish menu) asks the store login (a wrong password is refused), shows the legal notice (its
 * OK enabled once accepted), then the publication form with the application's id, which refuses to publish without
 * a solution; its tool "New solution" makes one, chosen in the form's list, and the shop is published in it, then
 * under a second id in a second solution (the store then holds both, each with its files). Skipped without a display.
 */
class PublishBfStoreCommandTest {

  @Test
  void theStoreLoginLegalNoticeAndPublicationFormOfTheShop(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    int rmi, http;
    try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
      rmi = a.getLocalPort();
      http = b.getLocalPort();
    }
    Map<String, String> users = new LinkedHashMap<>();
    users.put("admin", "admin");
    users.put("shop", "shop");
    StandInStoreServer store = new StandInStoreServer(users);
    store.start(rmi, http);
    // the studio's temporary folder (its imports) in the test's folder, not shared with other runs
    String tmp = System.getProperty("java.io.tmpdir");
    System.setProperty("java.io.tmpdir", dir.toString());
    ShopStudio studio = ShopStudio.open(dir, "W4_STORE_ACTIVATE_ACCOUNT_1=true\nW4_STORE_COMMUNICATION_MODE_ACCOUNT_1=RMI\n"
        + "W4_STORE_SERVER_HOST_ACCOUNT_1=127.0.0.1\nW4_STORE_SERVER_PORT_ACCOUNT_1=" + rmi + "\nLY_LEON_DIR=" + java.nio.file.Paths.get("target").toAbsolutePath() + "\n", model -> model);
    try {
      String ok = studio.session.getEnvironment().translate("LY_VALIDATE");
      // the shop's documentation generated first (before, its application stayed registered under the shop's id: the
      // import below with Replace closed the shop and opened nothing, "LyApplication cannot be cast to InfoApplication")
      eu.w4.ac.generation.GenerateDocTest.generate(studio, "User documentation (HTML)", "userHtml/index.html");
      // a JDBC driver among its libraries (Java class > Add a library...), listed again after the import below
      studio.addLibrary(Path.of(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
      login(studio, ok, true);
      waitFor(() -> studio.controller("publish_bfstore_appli") != null, "the publication form");
      LyController form = studio.controller("publish_bfstore_appli");
      String[] id = new String[1];
      studio.display.syncExec(() -> id[0] = ((LyText) ((LyFormField) form.getView().getComponent("bfstore_application_id")).getFieldItem()).getLabel());
      assertEquals("shop", id[0]);
      studio.button(ok);
      studio.message("Solution is mandatory.");
      publishInNewSolution(studio, ok, "Shop");
      // a second application (the shop under another id) in a second solution
      studio.display.syncExec(() -> SessionBehavior.getCurrentApplication().getLogicalObject().setValue("application_id", "shop2"));
      login(studio, ok, false);
      waitFor(() -> studio.controller("publish_bfstore_appli") != null, "the second publication form");
      publishInNewSolution(studio, ok, "Shop 2");
      BFStoreConnection connection = new BFStoreConnection(studio.session.getEnvironment(), "1", false, "shop", "shop");
      try {
        SolutionService solutions = connection.getStoreService().getExternalService(SolutionService.class);
        List<Item> applications = solutions.listApplications(connection.getBFStoreSession(), null);
        assertEquals(List.of("shop", "shop2"), applications.stream().map(Item::getName).toList());
        for (Item application : applications) {
          assertEquals(application.getName().equals("shop") ? "Shop" : "Shop 2",
              solutions.getParentSolution(connection.getBFStoreSession(), application.getId()).getName());
          Item zip = (Item) application.getPropertyValues().get("w4:applicationFiles");
          assertEquals(application.getName() + ".zip", zip.getName());
          assertTrue(((byte[]) zip.getPropertyValues().get("w4:content")).length > 0, "the application's files");
        }
      } finally {
        connection.close();
      }
      importTheShop(studio, ok);
      manageThePublishedApplications(studio, ok);
    } finally {
      studio.close();
      store.stop();
      System.setProperty("java.io.tmpdir", tmp);
    }
  }

  /**
   * The shop published, imported back from the store with Replace, then its own folder opened by File > Open application >
   * Other application... (No to saving the import): a CSV discovery's source is listed at once in the metadata tree
   * (before, its refresh stopped on the actions tree's selection, an action of the shop the import closed, no longer
   * found: "declaration" is null).
   */
  @Test
  void aCsvDiscoveryAfterAStoreImportAndAnOpeningByFolderIsInTheTree(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    int rmi, http;
    try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
      rmi = a.getLocalPort();
      http = b.getLocalPort();
    }
    StandInStoreServer store = new StandInStoreServer(Map.of("shop", "shop"));
    store.start(rmi, http);
    String tmp = System.getProperty("java.io.tmpdir");
    System.setProperty("java.io.tmpdir", dir.toString());
    ShopStudio studio = ShopStudio.open(dir, "W4_STORE_ACTIVATE_ACCOUNT_1=true\nW4_STORE_COMMUNICATION_MODE_ACCOUNT_1=RMI\n"
        + "W4_STORE_SERVER_HOST_ACCOUNT_1=127.0.0.1\nW4_STORE_SERVER_PORT_ACCOUNT_1=" + rmi + "\n", model -> model);
    try {
      String ok = studio.session.getEnvironment().translate("LY_VALIDATE");
      studio.entry("publish_bfstore_appli");
      waitFor(() -> studio.controller("connect_bfstore") != null, "the store login");
      studio.field("connect_bfstore", "W4_STORE_USER_LOGIN", "shop");
      studio.field("connect_bfstore", "W4_STORE_USER_PASSWORD", "shop");
      studio.button(ok);
      acceptLegalNotice(studio, ok);
      waitFor(() -> studio.controller("publish_bfstore_appli") != null, "the publication form");
      publishInNewSolution(studio, ok, "Shop");
      studio.display.asyncExec(() -> studio.session.invokeAction(studio.session.getController("studioMainWindow"),
          studio.session.getApplication().getAction("import_bfstore_appli"), null, null, true));
      waitFor(() -> studio.controller("import_bfstore_appli_form") != null, "the import form");
      studio.field("import_bfstore_appli_form", "search_input", "shop");
      studio.button("Search");
      studio.tool("Import");
      acceptLegalNotice(studio, ok);
      waitFor(() -> {
        Label[] question = new Label[1];
        studio.display.syncExec(() -> question[0] = studio.find(Label.class, l -> l.getText().contains("The application exists already")));
        return question[0] != null;
      }, "the question");
      studio.button(studio.session.getEnvironment().translate("LY_YES"));
      waitFor(() -> String.valueOf(currentDirectory()).contains(".tmpApplis"), "the shop imported and opened");
      studio.menu("File", "Open application", "Other application...");
      waitFor(() -> studio.session.getController("select_application") != null, "select_application");
      studio.field("select_application", "import_application", studio.app.toString());
      studio.button(ok);
      studio.button(studio.session.getEnvironment().translate("LY_NO"));
      waitFor(() -> studio.app.toString().equals(currentDirectory()), "the shop's folder opened");
      studio.display.syncExec(() -> { });
      // Metadata > CSV files... on the tree's root: the source in the tree
      Path csv = java.nio.file.Files.writeString(dir.resolve("parts.csv"), "ref;label\nA1;pen\n");
      studio.tool("Metadata");
      waitFor(() -> studio.session.getController("_database_metadata_tree") != null, "the metadata tree");
      leon.control.LyTreeController tree = (leon.control.LyTreeController) studio.session.getController("_database_metadata_tree");
      studio.popup(tree, null, "CSV files");
      waitFor(() -> studio.controller("discoverCSV") != null, "the CSV form");
      leon.control.LySetController form = (leon.control.LySetController) studio.controller("discoverCSV");
      leon.info.LyClassInfo cls = studio.studio.getClassInfo("csvsource_cls");
      studio.display.syncExec(() -> {
        form.setFieldValue(cls.getFieldInfo("csvsource_name"), "parts", true);
        form.setFieldValue(cls.getFieldInfo("csvsource_file"), csv.toString(), true);
        form.setFieldValue(cls.getFieldInfo("csvsource_header"), 1, true);
        form.setFieldValue(cls.getFieldInfo("csvsource_columnSep"), ";", true);
      });
      studio.button(ok);
      waitFor(() -> {
        boolean[] listed = new boolean[1];
        studio.display.syncExec(() -> {
          leon.data.LyClassWorkSpace sources = new leon.data.LyClassWorkSpace(studio.session, cls, false);
          java.util.Vector<?> nodes = sources.getSize() == 0 ? null : tree.getTreeNodesFromObjectId(sources.getObject(0).getObjectId());
          listed[0] = nodes != null && !nodes.isEmpty();
        });
        return listed[0];
      }, "the CSV source in the tree");
    } finally {
      studio.close();
      store.stop();
      System.setProperty("java.io.tmpdir", tmp);
    }
  }

  /**
   * Runs publish_bfstore_appli as the workbench's Publish menu does: the store login (the first time: the studio then
   * stays connected), then the legal notice accepted.
   */
  private static void login(ShopStudio studio, String ok, boolean first) throws InterruptedException {
    studio.entry("publish_bfstore_appli");
    if (first) {
    waitFor(() -> studio.controller("connect_bfstore") != null, "the store login");
    studio.field("connect_bfstore", "W4_STORE_USER_LOGIN", "shop");
    studio.field("connect_bfstore", "W4_STORE_USER_PASSWORD", "wrong");
    studio.button(ok);
    studio.message("The store refused the login or the password.");
    studio.field("connect_bfstore", "W4_STORE_USER_PASSWORD", "shop");
    studio.button(ok);
    }
    acceptLegalNotice(studio, ok);
  }

  /** The legal notice accepted (the radio button "I accept"), then its OK. */
  private static void acceptLegalNotice(ShopStudio studio, String ok) throws InterruptedException {
    waitFor(() -> studio.controller("bfstore_legal_notice") != null, "the legal notice");
    // the radio button "I accept" chosen (its selection set, as a click does, then its event)
    studio.display.syncExec(() -> {
      studio.find(Button.class, b -> "I do not accept".equals(b.getText())).setSelection(false);
      Button accept = studio.find(Button.class, b -> "I accept".equals(b.getText()));
      accept.setSelection(true);
      accept.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
    waitFor(() -> {
      Button[] validate = new Button[1];
      studio.display.syncExec(() -> validate[0] = studio.find(Button.class, b -> ok.equals(b.getText()) && b.isEnabled()));
      return validate[0] != null;
    }, "the legal notice's OK");
    studio.button(ok);
  }

  /**
   * import_bfstore_appli, as the workbench's tool bar (its pulldown "New/Select application") runs it: the form's
   * search lists the two published applications; the row tool Import of the shop, the legal notice accepted, brings
   * it back into the studio's applications (its folder with its files) and opens it.
   */
  private static void importTheShop(ShopStudio studio, String ok) throws Exception {
    studio.display.asyncExec(() -> studio.session.invokeAction(studio.session.getController("studioMainWindow"),
        studio.session.getApplication().getAction("import_bfstore_appli"), null, null, true));
    waitFor(() -> studio.controller("import_bfstore_appli_form") != null, "the import form");
    studio.field("import_bfstore_appli_form", "search_input", "shop");
    studio.button("Search");
    leon.info.LyClassInfo cls = studio.session.getApplication().getClassInfo("bfstoreApplication_cls");
    String[] shop = new String[1];
    List<String> ids = new java.util.ArrayList<>();
    waitFor(() -> {
      studio.display.syncExec(() -> {
        leon.data.LyClassWorkSpace found = new leon.data.LyClassWorkSpace(studio.session, cls, null, cls.getSort(), false);
        ids.clear();
        for (int i = 0; i < found.getSize(); i++) {
          ids.add((String) found.getObject(i).getValue("bfstore_application_id"));
          if ("shop".equals(found.getObject(i).getValue("bfstore_application_id"))) shop[0] = found.getObject(i).getId();
        }
      });
      return ids.size() == 2;
    }, "the applications found");
    assertEquals(List.of("shop", "shop2"), ids.stream().sorted().toList());
    assertTrue(shop[0] != null, "the shop found");
    // the row tool Comment of the shop (the rows sorted by name: The Shop first): its rating and comment sent
    studio.tool("Comment");
    waitFor(() -> studio.controller("commentBfstoreApplication") != null, "the comment form");
    choose(studio, "Not rated", "4");
    studio.field("commentBfstoreApplication", "bfstore_application_comment", "Nice shop");
    studio.button(ok);
    waitFor(() -> studio.controller("commentBfstoreApplication") == null, "the comment sent");
    List<?> votes = (List<?>) storeApplications(studio).get("shop").getPropertyValues().get("w4:votes");
    assertEquals(1, votes.size());
    assertEquals(4L, ((Item) votes.get(0)).getPropertyValues().get("w4:note"));
    assertEquals("Nice shop", ((Item) votes.get(0)).getPropertyValues().get("w4:comment"));
    // searched again, the row tool Details: the shop's rating drawn from the image BFSTORE_APPLICATION_RATE (no star
    // image is shipped: the engine's blank placeholder)
    studio.button("Search");
    waitFor(() -> {
      Object[] notation = new Object[1];
      studio.display.syncExec(() -> notation[0] = new leon.data.LyObjectId(cls, shop[0]).getLogicalObject().getValue("bfstore_application_notation"));
      return notation[0] != null;
    }, "the shop's rating");
    studio.tool("Details");
    waitFor(() -> studio.controller("specificConsultBfstoreApplication") != null, "the shop's details");
    Object[] rating = new Object[2];
    studio.display.syncExec(() -> {
      leon.control.LyFormController details = (leon.control.LyFormController) studio.controller("specificConsultBfstoreApplication");
      rating[0] = details.getFormField(cls.getFieldInfo("bfstore_application_notation")).getFieldItem();
      if (rating[0] instanceof leon.view.LyIcon) rating[1] = studio.session.getEnvironment().getImage(((leon.view.LyIcon) rating[0]).getImage());
      details.free();
    });
    assertTrue(rating[0] instanceof leon.view.LyIcon && rating[1] != null, "the rating's image: " + rating[0]);
    // a second rating is refused
    studio.tool("Comment");
    waitFor(() -> studio.controller("commentBfstoreApplication") != null, "the comment form again");
    studio.button(ok);
    studio.message("You have rated this application already.");
    studio.button(studio.session.getEnvironment().translate("LY_CANCEL"));
    waitFor(() -> studio.controller("commentBfstoreApplication") == null, "the comment form closed");
    // the row tool Import of the shop, clicked
    studio.tool("Import");
    acceptLegalNotice(studio, ok);
    // the shop is in the studio's applications already: replaced
    waitFor(() -> {
      Label[] question = new Label[1];
      studio.display.syncExec(() -> question[0] = studio.find(Label.class, l -> l.getText().contains("The application exists already")));
      return question[0] != null;
    }, "the question");
    studio.button(studio.session.getEnvironment().translate("LY_YES"));
    String imported = java.nio.file.Paths.get(eu.w4.ac.util.StudioUtils.getStudioTempDirectory(studio.session.getEnvironment()), ".tmpApplis", "shop").toString();
    waitFor(() -> imported.equals(currentDirectory()), "the shop imported and opened");
    // its libraries listed (before, none: the store's zip holds the jars of its lib folder, not its libraries.xml)
    studio.tool("Java class");
    waitFor(() -> studio.libraries().toString().contains("lib/postgresql"), "the libraries imported " + studio.libraries());
    List<String> files = ShopStudio.files(java.nio.file.Paths.get(imported));
    assertTrue(files.containsAll(List.of("info", "shop.ini", "src")), "the shop's files: " + files);
    // File > Save application: the import, temporary, is saved in a folder the user gives (the shop's own, replaced);
    // the studio's applications read at a restart (data/application.res) then name that folder, not the temporary one
    studio.menu("File", "Save application");
    waitFor(() -> studio.controller("save_temporary_application") != null, "the folder asked for the import");
    studio.field("save_temporary_application", "_applicationDirectory", studio.app.getParent().toString());
    studio.button(ok);
    waitFor(() -> studio.app.toString().equals(currentDirectory()), "the shop saved in its folder");
    waitFor(() -> {
      try {
        String res = java.nio.file.Files.readString(studio.dir.resolve("data/application.res"));
        return res.contains(studio.app.toString()) && !res.contains(".tmpApplis");
      } catch (java.io.IOException e) {
        return false;
      }
    }, "the shop's folder in the studio's applications");
    // the shop's own folder opened again (File > Open application > Other application...): the studio's record of the
    // shop, the import's since the replace, takes that folder (before: "An object with the id shop already exists.")
    studio.menu("File", "Open application", "Other application...");
    waitFor(() -> studio.session.getController("select_application") != null, "select_application");
    studio.field("select_application", "import_application", studio.app.toString());
    studio.button(ok);
    waitFor(() -> studio.app.toString().equals(currentDirectory()), "the shop's folder opened");
    // the store searched again; the row tool Import parts of the shop: its class customer chosen in its tree, the
    // open shop's class of that id overwritten
    studio.display.asyncExec(() -> studio.session.invokeAction(studio.session.getController("studioMainWindow"),
        studio.session.getApplication().getAction("import_bfstore_appli"), null, null, true));
    waitFor(() -> studio.controller("import_bfstore_appli_form") != null, "the import form again");
    studio.field("import_bfstore_appli_form", "search_input", "shop");
    studio.button("Search");
    studio.tool("Import parts");
    acceptLegalNotice(studio, ok);
    waitFor(() -> studio.controller("import_part_bfstore_appli_tree") != null, "the parts' tree");
    // the click on its node (the selection demand its tree view sends), again until the tree, filled, takes it
    waitFor(() -> {
      Button[] validate = new Button[1];
      studio.display.syncExec(() -> {
        leon.view.event.LySelectionDemand demand = new leon.view.event.LySelectionDemand(101, "info_import_tree");
        demand.addSelectionId(eu.w4.ac.behavior.input.ImportPartBfStoreTreeBehavior.CLASS_INFO_TREE_NODE_PREFIX + "customer");
        studio.controller("import_part_bfstore_appli_tree").demandPerformed(demand);
        validate[0] = studio.find(Button.class, b -> b.isVisible() && b.isEnabled() && ok.equals(b.getText()));
      });
      return validate[0] != null;
    }, "the part chosen");
    studio.button(ok);
    waitFor(() -> studio.controller("import_part_bfstore_appli_manage_ids") != null, "the ids' choice");
    studio.button(ok);
    studio.message("The parts are imported into the open application.");
  }

  /**
   * manage_published_bfstore_applis, as the workbench's Publish menu runs it (the studio stays connected): the
   * user's two applications; the shop's row menu Take offline puts it offline in the store, the tool Edit the solution
   * changes its solution's description and keywords, its row menu Edit... its description in the store, shop2's Delete from the store (confirmed) deletes it; the tool Disconnect from the store closes the window, and the next opening asks the
   * login again, then lists the shop alone.
   */
  private static void manageThePublishedApplications(ShopStudio studio, String ok) throws Exception {
    studio.entry("manage_published_bfstore_applis");
    waitFor(() -> studio.controller("manage_published_bfstore_applis") != null, "the published applications");
    // the table's content is set, then reloaded once the store answers: its rows read when both are listed (in the
    // window's table of the moment)
    waitFor(() -> rows(studio, (leon.control.LySimpleTableController) studio.controller("manage_published_bfstore_applis")).size() == 2,
        "the table's rows");
    leon.control.LySimpleTableController table = (leon.control.LySimpleTableController) studio.controller("manage_published_bfstore_applis");
    Map<String, leon.data.LyObject> rows = rows(studio, table);
    assertEquals(List.of("shop", "shop2"), List.copyOf(rows.keySet()));
    studio.popup(table, rows.get("shop"), "Take offline");
    waitFor(() -> !storeApplications(studio).get("shop").isOnline(), "the shop offline in the store");
    // the shop's row chosen, the tool Edit the solution: its solution's form (the name kept), its description changed
    studio.display.syncExec(() -> table.selectObject(rows.get("shop"), true));
    studio.tool("Edit the solution...");
    waitFor(() -> studio.controller("set_bfstore_solution") != null, "the solution's form");
    // its name shown, not editable
    waitFor(() -> {
      org.eclipse.swt.widgets.Text[] name = new org.eclipse.swt.widgets.Text[1];
      studio.display.syncExec(() -> name[0] = studio.find(org.eclipse.swt.widgets.Text.class, t -> "Shop".equals(t.getText()) && !t.getEditable()));
      return name[0] != null;
    }, "the solution's name");
    studio.field("set_bfstore_solution", "bfstore_solution_description", "Shops of the example");
    studio.field("set_bfstore_solution", "bfstore_solution_keywords", "shop, example");
    studio.button(ok);
    waitFor(() -> studio.controller("set_bfstore_solution") == null, "the solution changed");
    BFStoreConnection connection = new BFStoreConnection(studio.session.getEnvironment(), "1", false, "shop", "shop");
    try {
      SolutionService solutions = connection.getStoreService().getExternalService(SolutionService.class);
      Item solution = solutions.getParentSolution(connection.getBFStoreSession(), storeApplications(studio).get("shop").getId());
      assertEquals("Shops of the example", solution.getPropertyValues().get("w4:description"));
      assertEquals(List.of("shop", "example"), solution.getPropertyValues().get("w4:keywords"));
    } finally {
      connection.close();
    }
    // the shop's row menu Edit...: its form, its description changed and validated, changed in the store (endSet)
    studio.popup(table, rows.get("shop"), "Edit");
    waitFor(() -> studio.controller("setBfstoreApplication") != null, "the application's form");
    leon.control.LySetController form = (leon.control.LySetController) studio.controller("setBfstoreApplication");
    studio.display.syncExec(() -> form.setFieldValue(form.getClassInfo().getFieldInfo("bfstore_application_description"), "The corner shop", true));
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> "The corner shop".equals(storeApplications(studio).get("shop").getPropertyValues().get("w4:description")), "the description in the store");
    studio.popup(table, rows.get("shop2"), "Delete from the store");
    studio.button(studio.session.getEnvironment().translate("LY_YES"));
    waitFor(() -> !storeApplications(studio).containsKey("shop2"), "shop2 deleted from the store");
    waitFor(() -> rows(studio, table).keySet().equals(java.util.Set.of("shop")), "the window's shop alone");
    studio.tool("Disconnect from the store");
    waitFor(() -> studio.controller("manage_published_bfstore_applis") == null, "the window closed");
    studio.entry("manage_published_bfstore_applis");
    waitFor(() -> studio.controller("connect_bfstore") != null, "the store login asked again");
    studio.field("connect_bfstore", "W4_STORE_USER_LOGIN", "shop");
    studio.field("connect_bfstore", "W4_STORE_USER_PASSWORD", "shop");
    studio.button(ok);
    waitFor(() -> studio.controller("manage_published_bfstore_applis") != null, "the published applications again");
    leon.control.LySimpleTableController again = (leon.control.LySimpleTableController) studio.controller("manage_published_bfstore_applis");
    waitFor(() -> rows(studio, again).keySet().equals(java.util.Set.of("shop")), "the shop alone");
  }

  /** The folder of the studio's current application, null while it is being replaced. */
  private static Object currentDirectory() {
    leon.data.LyObjectId application = SessionBehavior.getCurrentApplication();
    leon.data.LyObject object = application == null ? null : application.getLogicalObject();
    return object == null ? null : object.getValue("application_directory");
  }

  /** The objects of a table's rows by their application id. */
  private static Map<String, leon.data.LyObject> rows(ShopStudio studio, leon.control.LySimpleTableController table) {
    Map<String, leon.data.LyObject> rows = new java.util.TreeMap<>();
    studio.display.syncExec(() -> {
      for (int i = 0; table != null && table.getContent() != null && i < table.getContent().getSize(); i++) {
        leon.data.LyObject row = table.getContent().getObject(i);
        rows.put((String) row.getValue("bfstore_application_id"), row);
      }
    });
    return rows;
  }

  /** The applications in the store (as its user shop sees them), by their id. */
  private static Map<String, Item> storeApplications(ShopStudio studio) {
    try {
      BFStoreConnection connection = new BFStoreConnection(studio.session.getEnvironment(), "1", false, "shop", "shop");
      try {
        SolutionService solutions = connection.getStoreService().getExternalService(SolutionService.class);
        Map<String, Item> applications = new LinkedHashMap<>();
        for (Item application : solutions.listApplications(connection.getBFStoreSession(), null)) applications.put((String) application.getPropertyValues().get("w4:appid"), application);
        return applications;
      } finally {
        connection.close();
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Chooses a radio button of a form (the one chosen before unchosen), as a click does. */
  private static void choose(ShopStudio studio, String before, String after) {
    studio.display.syncExec(() -> {
      studio.find(Button.class, b -> before.equals(b.getText())).setSelection(false);
      Button chosen = studio.find(Button.class, b -> after.equals(b.getText()));
      chosen.setSelection(true);
      chosen.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
  }

  /** The publication form's tool "New solution" makes the solution, chosen in the form's list; OK publishes. */
  private static void publishInNewSolution(ShopStudio studio, String ok, String solution) throws InterruptedException {
    studio.tool("New solution");
    waitFor(() -> studio.controller("create_bfstore_solution") != null, "the solution form");
    studio.field("create_bfstore_solution", "bfstore_solution_name", solution);
    // the OK of the solution form's window
    studio.display.asyncExec(() -> {
      org.eclipse.swt.widgets.Shell form = studio.find(org.eclipse.swt.widgets.Text.class, t -> solution.equals(t.getText())).getShell();
      studio.find(Button.class, b -> ok.equals(b.getText()) && b.getShell() == form).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
    waitFor(() -> studio.controller("create_bfstore_solution") == null, "the solution made");
    String[] chosen = new String[1];
    studio.display.syncExec(() -> chosen[0] = ((LyRelation) ((LyFormField) studio.controller("publish_bfstore_appli").getView()
        .getComponent("bfstore_application_solution")).getFieldItem()).getValue());
    assertTrue(chosen[0] != null && chosen[0].matches("\\d+"), "the solution chosen: " + chosen[0]);
    studio.field("publish_bfstore_appli", "bfstore_application_name", "The " + solution);
    studio.button(ok);
    studio.message("The application is published in the store.");
  }

  private static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
    ShopStudio.waitFor(condition, what);
  }
}
