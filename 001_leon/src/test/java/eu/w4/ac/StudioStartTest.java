package eu.w4.ac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyPanelController;
import leon.control.LyTreeController;
import leon.control.LySetController;
import leon.control.form.LyCompositionFieldSetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.view.LyFormField;
import leon.view.event.LyActionDemand;
import leon.view.event.LySelectionDemand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The studio application starts on its metamodel: every data provider validates and loads, and its
 * session opens the main window. Its File actions then create an application, a class is added to
 * it (selected in the builder: its preview, a text added from the palette shown in its View form) with a date, a choice, a file, a relation, a struct and an array field made in the common field form (the choice's option, the relation's target class and the array's element field entered in their set forms, the struct's own field made in its fields' table, typed by a text field of the project; a save before the relation has its target class lists that error), and the application is saved, closed and opened again. Its SWT viewer needs a display (Xvfb on a server): skipped without one.
 */
class StudioStartTest {

  @Test
  void theStudioCreatesSavesClosesAndOpensAnApplication(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    StudioWindow window = StudioWindow.start(dir, "");
    LyApplication application = window.studio;
    // the views of engine infos are read from the metamodels by the info provider
    assertEquals("loc_studio", application.getClassInfo("options_cls").getBinding().getLocation());
    assertEquals("leon.info.LyAction", application.getClassInfo("action_cls").getBinding().getBinding());
    // helper classes of the forms and trees stay local
    assertTrue(application.getClassInfo("modeltree_sort_cls").isLocal());
    // the metadata classes are kept in the data folder
    assertTrue(Files.exists(dir.resolve("data/TABLE.res")));

    // the root action: the main window holds the main tabs and the classes tree
    LySession session = window.session;
    Display swt = window.display;
    assertNotNull(session.getController("studioMainTabs"));
    assertNotNull(session.getController("studioClassesTree"));
    assertNotNull(window.main(), "main shell with its menu bar");
    // the File menu shows the studio's labels (eu/w4/ac/properties/strings.properties), not their keys
    assertTrue(window.menuItems("File").containsAll(List.of("New application", "Open application", "Close application",
        "Save application", "Import application...", "Data locations...", "Quit...")), window.menuItems("File").toString());

    // File > new application: the create form of application_cls, filled and validated by its button
    LyController main = session.getController("studioMainWindow");
    LyClassInfo applicationCls = application.getClassInfo("application_cls");
    window.menu("File", "New application");
    waitFor(() -> session.getController("specificCreateAppli_application_cls") != null);
    LySetController create = (LySetController) session.getController("specificCreateAppli_application_cls");
    swt.syncExec(() -> {
      create.setFieldValue(applicationCls.getFieldInfo("application_id"), "myapp", true);
      create.setFieldValue(applicationCls.getFieldInfo("application_name"), "My app", true);
    });
    window.button("Validate");
    // its directory holds its project file and its build files
    Path appDir = dir.resolve("applications/myapp");
    waitFor(() -> create.isFreed() && Files.exists(appDir.resolve("libraries.xml")));
    swt.syncExec(() -> { }); // the validation, still running on the event loop, has ended
    assertEquals("myapp", String.valueOf(SessionBehavior.getCurrentApplication()));
    assertTrue(Files.exists(appDir.resolve("info/myapp.xml")) && Files.exists(appDir.resolve("build.xml")));
    LyObject myapp = SessionBehavior.getCurrentApplication().getLogicalObject();
    assertEquals("My app", myapp.getValue("application_name"));

    // a class, created in the classes tree: it gets an id field and a name field
    LyClassInfo classinfoCls = application.getClassInfo("classinfo_cls");
    swt.syncExec(() -> session.invokeAction(main, application.getAction("mainCreate"), classinfoCls, null, true));
    LySetController createClass = (LySetController) session.getController("mainCreate_classinfo_cls");
    swt.syncExec(() -> {
      createClass.setFieldValue(classinfoCls.getFieldInfo("info_id"), "customer", true);
      createClass.setFieldValue(classinfoCls.getFieldInfo("objectinfo_name"), "Customer", true);
    });
    // its Validate closes the form (left open, its fields table's New field... tool was pressed for the tree's below)
    window.button("Validate");
    waitFor(() -> new LyObjectId(classinfoCls, "customer").getLogicalObject() != null && createClass.isFreed());
    // the class selected in the builder: the preview of its form (before, its empty create form stopped the preview and
    // left the window waiting, its palette and trees blank); a text added from its palette shows in its View form with
    // the name field
    LyTreeController classes = (LyTreeController) session.getController("studioClassesTree");
    LyObject newClass = new LyObjectId(classinfoCls, "customer").getLogicalObject();
    waitFor(() -> classes.getTreeNodesFromObjectId(newClass.getObjectId()) != null);
    window.tool("Builder");
    waitFor(() -> window.controller("GBuilderWorkPanel") != null && !window.controller("GBuilderWorkPanel").isIdle());
    WorkAreaController builder = (WorkAreaController) window.controller("GBuilderWorkPanel");
    window.select(classes, newClass);
    waitFor(() -> builder.getModelTreeSelection() == newClass && builder.getSelectedAction() != null);
    // its create form shown (listing no field here), the window's views not left waiting
    waitFor(() -> builder.getSelectedAction().getId().endsWith("_create") && session.getViewManager().getWaitingCounter() == 0);
    LyController palette = window.controller("GBuilderToolPanel");
    swt.asyncExec(() -> {
      LySelectionDemand text = new LySelectionDemand(101, "toolsTree");
      text.addSelectionId("simpleText");
      palette.selectionDemand(text);
      palette.actionDemand(new LyActionDemand(1, "toolsTree"));
    });
    waitFor(() -> ((Classinfo_cls) newClass).getClassinfo_fields().length == 3);
    String text = ((Fieldinfo_cls) ((Classinfo_cls) newClass).getClassinfo_fields()[2].getLogicalObject()).getInfo_id();
    form(window, "View");
    waitFor(() -> {
      Vector<LyFormField> shown = new Vector<>();
      swt.syncExec(() -> builder.getTargetArea(application.getAction("showPreview")).getComponents(LyFormField.class, shown));
      return shown.stream().map(LyFormField::getInternalId).collect(Collectors.toList()).containsAll(List.of("customer..customerName", "customer.." + text));
    });
    form(window, "New");
    assertEquals("Name", SessionBehavior.getString(((Fieldinfo_cls) new LyObjectId(application.getClassInfo("text_cls"), "customerName").getLogicalObject()).getObjectinfo_name()));
    // the common field form adds fields of other kinds (a date, a choice) to the class selected in the classes tree
    LyClassInfo common = application.getClassInfo("commonFieldInfo_cls");
    LyChoiceFieldInfo type = (LyChoiceFieldInfo) common.getFieldInfo("commonFieldInfo_type");
    LyPanelController tree = (LyPanelController) session.getController("studioClassesTree");
    // the last, a text field of the project itself (selected in the tree in place of the class), types the struct's own field
    LyObject project = new LyObjectId(application.getClassInfo("project_cls"), "myapp").getLogicalObject();
    for (String[] field : new String[][] {{"date", "customerBirth"}, {"choice", "customerKind"}, {"file", "customerPhoto"}, {"relation", "customerFriend"}, {"struct", "customerAddress"}, {"array", "customerPhones"}, {"text", "street"}}) {
      swt.syncExec(() -> {
        tree.selectObject(new LyObjectId(classinfoCls, "customer").getLogicalObject(), !field[1].equals("street"));
        tree.selectObject(project, field[1].equals("street"));
      });
      // the tree's tool New field...
      window.tool("New field...");
      waitFor(() -> session.getController("createCommonFieldInfo_commonFieldInfo_cls") instanceof LyCreateController);
      LySetController form = (LySetController) session.getController("createCommonFieldInfo_commonFieldInfo_cls");
      swt.syncExec(() -> {
        form.setFieldValue(type, type.getChoiceOption("common_" + field[0] + "_cls").getValue(), true);
        form.setFieldValue(common.getFieldInfo("info_id"), field[1], true);
        form.setFieldValue(common.getFieldInfo("objectinfo_name"), field[1].replace("customer", ""), true);
        for (String mark : new String[] {"Id", "Name", "Optional", "Local"}) {
          form.setFieldValue(common.getFieldInfo("commmonFMarks" + mark), Boolean.FALSE, true);
        }
      });
      swt.asyncExec(() -> form.validate(true));
      waitFor(() -> form.isFreed());
    }
    // the tree's tool Show the fields lists them under their class; its Edit... tool opens a field's set form, and
    // the class's popup menu offers Edit... too
    window.tool("Show the fields");
    LyObject birth = new LyObjectId(application.getClassInfo("date_cls"), "customerBirth").getLogicalObject();
    waitFor(() -> ((LyTreeController) tree).getTreeNodesFromObjectId(birth.getObjectId()) != null);
    swt.syncExec(() -> tree.selectObject(birth, true));
    window.tool("Edit...");
    waitFor(() -> session.getController("setNoTabs") instanceof LySetController && ((LySetController) session.getController("setNoTabs")).getObject() == birth);
    window.button("Cancel");
    waitFor(() -> session.getController("setNoTabs") == null);
    window.popup((LyTreeController) tree, new LyObjectId(classinfoCls, "customer").getLogicalObject(), "Edit");
    waitFor(() -> window.controller("mainSet") instanceof LySetController);
    window.button("Cancel");
    waitFor(() -> window.controller("mainSet") == null);
    // the choice's set form: its options' New... tool creates an option, two of them (before: no tool, the new choice had
    // no option and Save refused it)
    LySetController setChoice = setForm(session, main, swt, "choice_cls", "customerKind", "choice_options");
    LyClassInfo optionCls = application.getClassInfo("option_cls");
    for (String kind : new String[] {"shop", "web"}) {
      window.tool("New...");
      waitFor(() -> session.getController("createOption") instanceof LyCreateController);
      LySetController option = (LySetController) session.getController("createOption");
      swt.syncExec(() -> {
        option.setFieldValue(optionCls.getFieldInfo("info_id"), "customerKind." + kind, true);
        option.setFieldValue(optionCls.getFieldInfo("option_name"), kind.toUpperCase(), true);
        option.setFieldValue(optionCls.getFieldInfo("option_value"), kind, true);
      });
      swt.asyncExec(() -> option.validate(true));
      waitFor(() -> option.isFreed());
    }
    swt.asyncExec(() -> setChoice.validate(true));
    waitFor(() -> setChoice.isFreed());
    // a save refuses a relation with no target class: the project check lists it in its error view
    window.menu("File", "Save application");
    AtomicReference<Shell> errors = new AtomicReference<>();
    waitFor(() -> {
      swt.syncExec(() -> {
        for (Shell opened : swt.getShells()) {
          if (opened.isVisible() && text(opened).contains("The relation field Friend (customerFriend) of the class Customer (customer) has no target class.")) errors.set(opened);
        }
      });
      return errors.get() != null;
    });
    assertTrue(!Files.exists(appDir.resolve("info/customer.xml")));
    swt.syncExec(() -> errors.get().close());
    // the relation's set form: its target class
    LyClassInfo relationCls = application.getClassInfo("relation_cls");
    LySetController setRelation = setForm(session, main, swt, "relation_cls", "customerFriend", "relation_class");
    swt.syncExec(() -> setRelation.setFieldValue(relationCls.getFieldInfo("relation_class"), new LyObjectId(classinfoCls, "customer"), true));
    swt.asyncExec(() -> setRelation.validate(true));
    waitFor(() -> setRelation.isFreed());
    // the struct's set form: its fields' table creates its own field (as the table's popup menu item does), typed by the project's field
    LySetController setStruct = setForm(session, main, swt, "struct_cls", "customerAddress", "struct_fields");
    LyAreaController structFields = ((LyCompositionFieldSetController) session.getController("setNoTabs_field_struct_fields")).getAreaController();
    swt.asyncExec(() -> structFields.actionDemand(new LyActionDemand(1, "createTypedField::typedfield_cls")));
    waitFor(() -> session.getController("createTypedField") instanceof LyCreateController);
    LySetController street = (LySetController) session.getController("createTypedField");
    LyClassInfo typedCls = application.getClassInfo("typedfield_cls");
    swt.syncExec(() -> {
      street.setFieldValue(typedCls.getFieldInfo("info_id"), "customerStreet", true);
      street.setFieldValue(typedCls.getFieldInfo("objectinfo_name"), "Street", true);
      street.setFieldValue(typedCls.getFieldInfo("typedfield_type"), new LyObjectId(application.getClassInfo("text_cls"), "street"), true);
    });
    swt.asyncExec(() -> street.validate(true));
    waitFor(() -> street.isFreed());
    swt.asyncExec(() -> setStruct.validate(true));
    waitFor(() -> setStruct.isFreed());
    // the array's set form: its element field, here the class's name field
    LyClassInfo arrayCls = application.getClassInfo("array_cls");
    LySetController setArray = setForm(session, main, swt, "array_cls", "customerPhones", "array_field");
    swt.syncExec(() -> setArray.setFieldValue(arrayCls.getFieldInfo("array_field"), new LyObjectId(application.getClassInfo("text_cls"), "customerName"), true));
    swt.asyncExec(() -> setArray.validate(true));
    waitFor(() -> setArray.isFreed());

    // File > save (the previous state is kept aside) writes the class file, File > close
    window.menu("File", "Save application");
    waitFor(() -> Files.isDirectory(dir.resolve("applications/myapp.bak")) && Files.exists(appDir.resolve("info/customer.xml")));
    String customer = Files.readString(appDir.resolve("info/customer.xml"));
    assertTrue(customer.contains("<NUMBER id=\"customerId\" type='INT'>") && customer.contains("<TEXT id=\"customerName\">"), customer);
    assertTrue(customer.contains("<DATE id=\"customerBirth\">") && customer.contains("<CHOICE id=\"customerKind\">"), customer);
    assertTrue(customer.contains("<FILE id=\"customerPhoto\"") && customer.contains("<RELATION id=\"customerFriend\">"), customer);
    assertTrue(customer.contains("<STRUCT id=\"customerAddress\">") && customer.contains("<ARRAY id=\"customerPhones\">"), customer);
    assertTrue(customer.contains("<FIELD id=\"customerStreet\" type=\"street\">"), customer);
    assertTrue(Files.readString(appDir.resolve("info/myapp.xml")).contains("&customer;"));
    assertTrue(Files.readString(appDir.resolve("info/myappRootEntities.xml")).contains("<TEXT id=\"street\">"));
    window.menu("File", "Close application");
    waitFor(() -> SessionBehavior.getCurrentApplication() == null && LyApplication.getApplication("myapp") == null);
    // the title no longer names it
    AtomicReference<String> title = new AtomicReference<>();
    swt.syncExec(() -> title.set(window.main().getText()));
    assertEquals("Application - Studio", title.get());

    // File > open application > My app: its project is read back from its directory
    window.menu("File", "Open application", "My app");
    waitFor(() -> LyApplication.getApplication("myapp") != null && LyApplication.getApplication("myapp").getProject() != null);
    assertEquals("myapp", String.valueOf(SessionBehavior.getCurrentApplication()));
    assertEquals("myapp", LyApplication.getApplication("myapp").getProject().getId());
    // with its class, read through the entities of its project, and the standard actions
    LyClassInfo reopened = LyApplication.getApplication("myapp").getClassInfo("customer");
    assertEquals("leon.info.LyNumberFieldInfo", reopened.getFieldInfo("customerId").getClass().getName());
    assertNotNull(LyApplication.getApplication("myapp").getAction("_create"));
    assertEquals("leon.info.LyTextFieldInfo", reopened.getFieldInfo("customerName").getClass().getName());
    assertEquals("leon.info.LyDateFieldInfo", reopened.getFieldInfo("customerBirth").getClass().getName());
    assertEquals("shop", ((LyChoiceFieldInfo) reopened.getFieldInfo("customerKind")).getChoiceOption("customerKind.shop").getValue());
    assertEquals("web", ((LyChoiceFieldInfo) reopened.getFieldInfo("customerKind")).getChoiceOption("customerKind.web").getValue());
    assertEquals("leon.info.LyFileFieldInfo", reopened.getFieldInfo("customerPhoto").getClass().getName());
    assertEquals(reopened, ((LyRelationFieldInfo) reopened.getFieldInfo("customerFriend")).getClassInfo(0));
    LyStructFieldInfo address = (LyStructFieldInfo) reopened.getFieldInfo("customerAddress");
    assertEquals(LyApplication.getApplication("myapp").getProject().getFields().getInfo("street"), address.getFieldInfos().getInfo("customerStreet").getTemplate());
    assertEquals(reopened.getFieldInfo("customerName"), ((LyArrayFieldInfo) reopened.getFieldInfo("customerPhones")).getFieldInfo());
    // with the names saved in its strings file (properties/strings_myapp.properties), which the classes tree shows
    waitFor(() -> "Customer".equals(SessionBehavior.getString("CLS_NAME_CUSTOMER")));
    LyTreeController classesTree = (LyTreeController) session.getController("studioClassesTree");
    AtomicReference<String> label = new AtomicReference<>();
    waitFor(() -> {
      swt.syncExec(() -> {
        java.util.Vector<?> nodes = classesTree.getTreeNodesFromObjectId(new LyObjectId(classinfoCls, "customer"));
        label.set(nodes == null || nodes.isEmpty() ? null : ((leon.view.LyTreeNode) nodes.get(0)).getLabel());
      });
      return label.get() != null;
    });
    assertEquals("Customer (customer)", label.get());
    // and the studio finds the reopened class by its id, as a class (its struct's class is a struct class)
    assertEquals(classinfoCls, new LyObjectId(classinfoCls, "customer").getLogicalObject().getClassInfo());
    swt.syncExec(() -> application.close());
  }

  /** An array field made in the common field form and saved before its element is chosen: written without it (the save failed), and read back. */
  @Test
  void anArrayWithoutItsElementIsSaved(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", model -> model);
    newField(shop, "common_array_cls", "customerPhones", "Phones");
    shop.menu("File", "Save application");
    waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/customer.xml"), "<ARRAY id=\"customerPhones\">"));
    assertTrue(Files.readString(shop.app.resolve("properties/strings_shop_en.properties")).contains("FLD_NAME_CUSTOMER_PHONES=Phones"));
    // closed and opened again: read back with no element (before, its check stopped on the missing element, a NullPointerException)
    shop.menu("File", "Close application");
    waitFor(() -> LyApplication.getApplication("shop") == null);
    shop.menu("File", "Open application", "shop");
    // the class read to its end (its fields are read after it)
    waitFor(() -> LyApplication.getApplication("shop") != null && LyApplication.getApplication("shop").getClassInfo("customer") != null
        && LyApplication.getApplication("shop").getClassInfo("customer").getFieldInfo("customerPhones", false) != null);
    LyArrayFieldInfo phones = (LyArrayFieldInfo) LyApplication.getApplication("shop").getClassInfo("customer").getFieldInfo("customerPhones");
    waitFor(() -> phones.getMaxCardinality() == -1); // its check done to its end (after the field is listed): no maximum
    assertEquals(null, phones.getFieldInfo());
    // the example's relations saved with no direction (BOTH, the default, left out) are read back by the engine as BOTH:
    // customer_orders is still the reverse of order_customer
    assertTrue(!Files.readString(shop.app.resolve("info/customer.xml")).contains("direction"));
    LyRelationFieldInfo orders = (LyRelationFieldInfo) LyApplication.getApplication("shop").getClassInfo("customer").getFieldInfo("customer_orders");
    assertEquals(LyRelationFieldInfo.Direction.BOTH, orders.getDirection());
    assertEquals(LyRelationFieldInfo.Direction.BOTH, ((LyRelationFieldInfo) LyApplication.getApplication("shop").getClassInfo("order").getFieldInfo("order_customer")).getDirection());
    shop.close();
  }

  /** File > New application while the example is open (saved first: Yes): the classes tree shows the new application's project. */
  @Test
  void aNewApplicationMadeWhileAnotherIsOpenIsShownInTheClassesTree(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", model -> model);
    try {
      waitFor(() -> new LyObjectId(shop.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject() != null);
      newApplication(shop, "garden", "Garden");
      assertEquals("garden", String.valueOf(SessionBehavior.getCurrentApplication()));
      LyTreeController classes = (LyTreeController) shop.session.getController("studioClassesTree");
      LyObjectId project = new LyObjectId(shop.studio.getClassInfo("project_cls"), "garden");
      waitFor(() -> {
        AtomicReference<Boolean> shown = new AtomicReference<>(false);
        shop.display.syncExec(() -> shown.set(classes.getTreeNodesFromObjectId(project) != null && !classes.getTreeNodesFromObjectId(project).isEmpty()));
        return shown.get();
      });
    } finally {
      shop.close();
    }
  }

  /**
   * File > New application after a JDBC driver's jar was added to the example (Java class > Libraries > Add a library...):
   * the new application's Libraries and libraries.xml list only what its own lib/ holds, its Run > Swing starts, the jar added
   * to it is listed once (before, it took over the example's library, refused as missing, then listed twice), and the example
   * opened again lists its own.
   */
  @Test
  void aNewApplicationDoesNotTakeOverTheLibrariesOfTheOneOpenBefore(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", model -> model);
    Path driver = Path.of(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    try {
      shop.addLibrary(driver);
      shop.button("Close");
      newApplication(shop, "depot16", "Depot");
      shop.menu("File", "Save application");
      assertEquals(0, new leon.data.LyClassWorkSpace(shop.session, shop.studio.getClassInfo("library_cls"), false).getSize());
      assertFalse(StudioEntriesTest.holds(dir.resolve("applications/depot16/libraries.xml"), driver.getFileName().toString()));
      shop.addLibrary(driver);
      assertEquals(1, java.util.Collections.frequency(shop.libraries(), "lib/" + driver.getFileName()), shop.libraries().toString());
      StudioEntriesTest.startedOutput(shop, "depot16.ini");
      // the example opened again lists its own
      shop.menu("File", "Open application", "Other application...");
      waitFor(() -> shop.session.getController("select_application") != null);
      shop.field("select_application", "import_application", shop.app.toString());
      shop.button("Validate");
      waitFor(() -> "shop".equals(String.valueOf(SessionBehavior.getCurrentApplication())));
      shop.tool("Java class");
      waitFor(() -> shop.libraries().contains("lib/" + driver.getFileName()));
    } finally {
      shop.close();
    }
  }

  /**
   * File > Import application... of the example (written by its opening: shop.ini), whose classes have two relations, into a
   * new application: its classes and relations in the classes tree, saved, and the saved application starts (before, a
   * StackOverflowError in LyExtendObjectSource.checkObject and the raw key ERR_IMPORT_FAILED).
   */
  @Test
  void theExampleImportedIntoANewApplicationIsSavedAndStarts(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", null);
    try {
      waitFor(() -> new LyObjectId(shop.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject() != null);
      newApplication(shop, "pond", "Pond");
      shop.menu("File", "Import application...");
      waitFor(() -> shop.session.getController("import_application_step2") != null);
      shop.field("import_application_step2", "iniFile", shop.app.resolve("shop.ini").toString());
      shop.button("Validate");
      waitFor(() -> shop.controller("import_application_step2") == null);
      // its classes in the classes tree, each with its relation (its Fields)
      LyTreeController classes = (LyTreeController) shop.session.getController("studioClassesTree");
      for (String[] relation : new String[][] {{"customer", "customer_orders"}, {"order", "order_customer"}}) {
        LyObjectId id = new LyObjectId(shop.studio.getClassInfo("classinfo_cls"), relation[0]);
        StudioWindow.waitFor(() -> {
          AtomicReference<Boolean> shown = new AtomicReference<>(false);
          shop.display.syncExec(() -> shown.set(classes.getTreeNodesFromObjectId(id) != null && !classes.getTreeNodesFromObjectId(id).isEmpty()));
          return shown.get();
        }, relation[0], 30);
        assertEquals(id, new LyObjectId(shop.studio.getClassInfo("relation_cls"), relation[1]).getLogicalObject().getValue("info_parent"));
      }
      shop.menu("File", "Save application");
      Path pond = dir.resolve("applications/pond");
      waitFor(() -> StudioEntriesTest.holds(pond.resolve("info/pond.xml"), "&shop;") && StudioEntriesTest.holds(pond.resolve("info/order.xml"), "order_customer"));
      StudioEntriesTest.startedOutput(shop, "pond.ini");
    } finally {
      shop.close();
    }
  }

  /**
   * The same with the documentation open and the open application selected in the classes tree, its Name left empty at first
   * (refused: Name is mandatory), then given: the tree shows the new project (before, it stayed at "No application open": its
   * reset on closing the other application listed the documentation's languages with no current application, a
   * NullPointerException that left the tree idle for the session).
   */
  @Test
  void aNewApplicationMadeWithTheDocumentationOpenIsShownInTheClassesTree(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", model -> model);
    try {
      shop.tool("Documentation");
      waitFor(() -> shop.controller("studioDocumentationInput") != null);
      LyTreeController classes = (LyTreeController) shop.session.getController("studioClassesTree");
      AtomicReference<LyObject> open = new AtomicReference<>();
      shop.display.syncExec(() -> open.set(SessionBehavior.getCurrentApplication().getLogicalObject()));
      shop.select(classes, open.get());
      LyClassInfo applicationCls = shop.studio.getClassInfo("application_cls");
      shop.menu("File", "New application");
      waitFor(() -> shop.session.getController("specificCreateAppli_application_cls") != null);
      LySetController create = (LySetController) shop.session.getController("specificCreateAppli_application_cls");
      shop.display.syncExec(() -> create.setFieldValue(applicationCls.getFieldInfo("application_id"), "garden", true));
      shop.button("Validate");
      shop.button("Yes");
      shop.message("Name is mandatory");
      shop.display.syncExec(() -> create.setFieldValue(applicationCls.getFieldInfo("application_name"), "Garden", true));
      shop.button("Validate");
      shop.button("Yes");
      waitFor(() -> "garden".equals(String.valueOf(SessionBehavior.getCurrentApplication())));
      LyObjectId project = new LyObjectId(shop.studio.getClassInfo("project_cls"), "garden");
      waitFor(() -> {
        AtomicReference<Boolean> shown = new AtomicReference<>(false);
        shop.display.syncExec(() -> shown.set(classes.getTreeNodesFromObjectId(project) != null && !classes.getTreeNodesFromObjectId(project).isEmpty()));
        return shown.get();
      });
    } finally {
      shop.close();
    }
  }

  /** Actions: the views generated (a dashboard of a table per class), Move up on the second table puts it first. */
  @Test
  void moveUpMovesASubActionOfTheActionsTree(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", model -> model);
    try {
      shop.tool("Actions");
      waitFor(() -> shop.controller("studioTreeAction") != null);
      LyTreeController actions = (LyTreeController) shop.controller("studioTreeAction");
      shop.tool("Generate the views");
      shop.button("Yes");
      LyObjectId orderTable = new LyObjectId(shop.studio.getClassInfo("action_base_cls"), "orderTable");
      waitFor(() -> place(shop, actions, orderTable) == 1);
      shop.select(actions, orderTable.getLogicalObject());
      // (before, never enabled: its filter asked an action both generic and not)
      shop.tool("Move up");
      waitFor(() -> place(shop, actions, orderTable) == 0);
    } finally {
      shop.close();
    }
  }

  /** The place of an object's node among its parent's in a tree (-1 if not shown). */
  static int place(ShopStudio shop, LyTreeController tree, LyObjectId id) {
    AtomicReference<Integer> place = new AtomicReference<>(-1);
    shop.display.syncExec(() -> {
      Vector<leon.view.LyComponent> nodes = id.getLogicalObject() == null ? null : tree.getTreeNodesFromObjectId(id);
      leon.view.LyComponent node = nodes == null || nodes.isEmpty() ? null : nodes.get(0);
      for (int i = 0; node != null && i < node.getParent().getChildCount(); i++) if (node.getParent().getChild(i) == node) place.set(i);
    });
    return place.get();
  }

  /**
   * Messages: a key starting with LY_ typed in the new row of the application's table, the row's Create clicked, is
   * refused with its text; after OK, another LY_ key typed there and the row's tool clicked again says it again (before,
   * the refused new row's tool became Cancel, drawn blank: the key was not checked again, the cell red, no message).
   */
  @Test
  void messagesSayWhyAnEngineKeyIsRefusedEachTimeItIsTyped(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "STUDIO_LEVEL=STUDIO_ADVANCED", model -> model);
    try {
      studio.tool("Messages");
      StudioWindow.waitFor(() -> studio.controller("_app_messages_cls.Action2_") != null, "the application's messages");
      leon.control.LyEditTableController messages = (leon.control.LyEditTableController) studio.controller("_app_messages_cls.Action2_");
      for (String key : new String[] {"LY_A", "LY_B"}) {
        // (a click within half a second of a message is ignored by the table, as a user's)
        Thread.sleep(600);
        // the new row's key cell clicked, the key typed, then the row's tool clicked
        studio.display.syncExec(() -> {
          messages.startCellEdition(null, 0);
          java.util.Vector<LyFormField> cells = new java.util.Vector<>();
          messages.getTableComponent().getComponents(LyFormField.class, cells);
          Object cell = ((eu.w4.ae.view.swt.LySwtComponent) cells.get(0).getFieldItem().getInternalView(false)).getWidget();
          org.eclipse.swt.widgets.Text text = StudioWindow.find(studio.display, org.eclipse.swt.widgets.Text.class, t -> {
            for (org.eclipse.swt.widgets.Control c = t; c != null; c = c.getParent()) if (c == cell) return true;
            return false;
          });
          text.notifyListeners(org.eclipse.swt.SWT.FocusIn, new org.eclipse.swt.widgets.Event());
          text.setText(key);
        });
        java.util.concurrent.CountDownLatch clicked = new java.util.concurrent.CountDownLatch(1);
        studio.display.asyncExec(() -> {
          java.util.Vector<leon.view.LyToolBar> tools = new java.util.Vector<>();
          messages.getTableComponent().getComponents(leon.view.LyToolBar.class, tools);
          tools.removeIf(tool -> !leon.control.LySimpleTableController.DEMAND_ROW_TOOL.equals(((leon.view.LyTool) tool.getComponent(0)).getId()));
          Object bar = ((eu.w4.ae.view.swt.LySwtComponent) tools.get(0).getInternalView()).getWidget();
          StudioWindow.find(studio.display, org.eclipse.swt.widgets.ToolItem.class, item -> {
            for (org.eclipse.swt.widgets.Control c = item.getParent(); c != null; c = c.getParent()) if (c == bar) return true;
            return false;
          }).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
          clicked.countDown();
        });
        // each refusal's text shown by the click closed with its OK, until the click is done
        java.util.concurrent.atomic.AtomicInteger refusals = new java.util.concurrent.atomic.AtomicInteger();
        StudioWindow.waitFor(() -> {
          studio.display.syncExec(() -> {
            org.eclipse.swt.widgets.Label text = studio.find(org.eclipse.swt.widgets.Label.class, label -> label.isVisible() && label.getText().contains("A key starting with LY_ belongs to the engine"));
            if (text == null) return;
            refusals.incrementAndGet();
            studio.find(org.eclipse.swt.widgets.Button.class, b -> b.getShell() == text.getShell() && "OK".equals(b.getText())).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
          });
          return clicked.getCount() == 0;
        }, "the row's tool clicked");
        assertTrue(refusals.get() > 0, key + " refused with its text");
      }
    } finally {
      studio.close();
    }
  }

  /** Superclasses... gives order the superclass customer: the classes tree's hierarchical view shows it under customer. */
  @Test
  void aClassGivenASuperclassIsShownUnderItInTheHierarchicalView(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "STUDIO_LEVEL=STUDIO_ADVANCED", model -> model);
    try {
      LyClassInfo classes = shop.studio.getClassInfo("classinfo_cls");
      waitFor(() -> new LyObjectId(classes, "customer").getLogicalObject() != null);
      LyTreeController tree = SessionBehavior.getModelTreeController(shop.session);
      LyObjectId order = new LyObjectId(classes, "order");
      LyObjectId customer = new LyObjectId(classes, "customer");
      shop.popup(tree, order.getLogicalObject(), "Superclasses");
      waitFor(() -> shop.controller("setExtend") != null);
      LySetController extend = (LySetController) shop.controller("setExtend");
      shop.display.syncExec(() -> extend.setFieldValue(classes.getFieldInfo("classinfo_extends"), customer, true));
      shop.button("Validate");
      // (before, order left the tree: the subclasses of customer were filtered on a loaded mark none matched)
      waitFor(() -> {
        AtomicReference<Boolean> under = new AtomicReference<>(false);
        shop.display.syncExec(() -> {
          Vector<leon.view.LyComponent> nodes = tree.getTreeNodesFromObjectId(order);
          under.set(nodes != null && nodes.size() == 1 && customer.equals(tree.getObjectIdFromTreeNodeId(nodes.get(0).getParent().getId())));
        });
        return under.get();
      });
    } finally {
      shop.close();
    }
  }

  /**
   * A class whose subclass moved away is no longer kept abstract: order given the superclass customer by Superclasses...,
   * saved (customer written abstract, as its subclass has it), then none, saved; customer's Edit..., Abstract unticked,
   * Validate and Save write it not abstract (before, abstract='true' again: customer kept order among its subclasses).
   */
  @Test
  void aClassWhoseSubclassMovedAwayIsSavedNotAbstract(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "STUDIO_LEVEL=STUDIO_ADVANCED", model -> model);
    try {
      LyClassInfo classes = shop.studio.getClassInfo("classinfo_cls");
      waitFor(() -> new LyObjectId(classes, "customer").getLogicalObject() != null);
      LyTreeController tree = SessionBehavior.getModelTreeController(shop.session);
      LyObjectId customer = new LyObjectId(classes, "customer");
      superclass(shop, "order", "customer");
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/customer.xml"), "<CLASS id=\"customer\" abstract='true'>"));
      superclass(shop, "order", null);
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/order.xml"), "<CLASS id=\"order\">"));
      shop.popup(tree, customer.getLogicalObject(), "Edit");
      waitFor(() -> shop.controller("mainSet") instanceof LySetController);
      LySetController edit = (LySetController) shop.controller("mainSet");
      shop.display.syncExec(() -> edit.setFieldValue(classes.getFieldInfo("classinfo_abstract"), Boolean.FALSE, true));
      shop.button("Validate");
      waitFor(edit::isFreed);
      shop.menu("File", "Save application");
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/customer.xml"), "<CLASS id=\"customer\">"));
    } finally {
      shop.close();
    }
  }

  /**
   * A former superclass is saved not abstract: customer given the superclass order by Superclasses..., saved (order written
   * abstract), then none, saved: order is written again, not abstract (before, only customer was written: order kept
   * abstract='true', read back abstract after a restart).
   */
  @Test
  void aFormerSuperclassIsSavedNotAbstract(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "STUDIO_LEVEL=STUDIO_ADVANCED", model -> model);
    try {
      superclass(shop, "customer", "order");
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/order.xml"), "<CLASS id=\"order\" abstract='true'>"));
      superclass(shop, "customer", null);
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/order.xml"), "<CLASS id=\"order\">"));
    } finally {
      shop.close();
    }
  }

  /**
   * Move to the superclass refused, the other subclass's choice having other options: that choice is kept (before, it was
   * deleted though the field was not moved).
   */
  @Test
  void aFieldNotMovedToTheSuperclassLeavesTheOtherSubclasssField(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    String kind = "<CLASS id=\"%s\" extends=\"order\"><FIELDS><CHOICE id=\"%s_kind\"><F_BIND value=\"KIND\"/><OPTIONS>"
        + "<OPTION id=\"%s_kind.a\" name=\"%s\" value=\"%s\"/></OPTIONS></CHOICE></FIELDS></CLASS>";
    ShopStudio shop = ShopStudio.open(dir, "STUDIO_LEVEL=STUDIO_ADVANCED", model -> model.replace("</PROJECT>",
        String.format(kind, "person", "person", "person", "A", "A") + String.format(kind, "company", "company", "company", "B", "B") + "</PROJECT>"));
    try {
      LyClassInfo choices = shop.studio.getClassInfo("choice_cls");
      waitFor(() -> new LyObjectId(choices, "person_kind").getLogicalObject() != null);
      // the field's Move to the superclass (its command on the classes tree), Yes
      shop.display.asyncExec(() -> new eu.w4.ac.command.MoveFieldToSuperClassCommand().processAction(shop.session, SessionBehavior.getModelTreeController(shop.session),
          null, null, new LySimpleObjectList(new LyObjectId(choices, "person_kind").getLogicalObject())));
      shop.button(shop.session.getEnvironment().translate("LY_YES"));
      waitFor(() -> {
        AtomicReference<Object> refused = new AtomicReference<>();
        shop.display.syncExec(() -> refused.set(shop.find(org.eclipse.swt.widgets.Label.class, l -> l.isVisible() && l.getText().contains("other options"))));
        return refused.get() != null;
      });
      assertNotNull(new LyObjectId(choices, "company_kind").getLogicalObject());
    } finally {
      shop.close();
    }
  }

  /**
   * A superclass read from its file is changed after a restart: customer given the superclass order, saved, the studio
   * started again, customer moved to none by Superclasses..., saved: customer.xml has neither extends nor order as
   * template, nor order's fields (before, Superclasses... was greyed, the superclass read being the class's template too).
   */
  @Test
  void aSuperclassReadFromItsFileIsChangedAfterARestart(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "STUDIO_LEVEL=STUDIO_ADVANCED", model -> model);
    try {
      superclass(shop, "customer", "order");
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/customer.xml"), "extends=\"order\""));
    } finally {
      shop.close();
    }
    ShopStudio second = ShopStudio.start(dir, "STUDIO_LEVEL=STUDIO_ADVANCED");
    try {
      superclass(second, "customer", null);
      waitFor(() -> StudioEntriesTest.holds(second.app.resolve("info/customer.xml"), "<CLASS id=\"customer\">"));
      assertFalse(StudioEntriesTest.holds(second.app.resolve("info/customer.xml"), "order_date"));
    } finally {
      second.close();
    }
  }

  /**
   * A superclass declared after its subclass: the example opened by its folder and saved (customer declared first), then
   * customer given the superclass order by Superclasses... and saved: the engine loads the saved application, order
   * declared first (before, only customer was written, and the project, customer still first, failed: "Forward reference
   * to super-class is not supported").
   */
  @Test
  void aSuperclassDeclaredAfterItsSubclassIsSavedBeforeIt(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "STUDIO_LEVEL=STUDIO_ADVANCED", null);
    try {
      superclass(shop, "customer", null);
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/project.xml"), "&customer;"));
      superclass(shop, "customer", "order");
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/customer.xml"), "extends=\"order\""));
    } finally {
      shop.close();
    }
    // the saved ini, headless, read as the application's run reads it (its class path ending with the applications' folder)
    Path ini = Files.writeString(dir.resolve("saved.ini"), Files.readString(shop.app.resolve("shop.ini"))
        .replace("LY_VIEWER_TYPE=SWING", "LY_VIEWER_TYPE=NONE") + "\nLY_DATA_DIR=" + dir);
    LyApplication saved = new LyApplication("shop", ini.toString(), new java.net.URLClassLoader(new java.net.URL[] {dir.resolve("apps").toUri().toURL()}, getClass().getClassLoader()));
    try {
      assertTrue(saved.isValid());
      assertEquals(saved.getClassInfo("order"), saved.getClassInfo("customer").getSuperClass());
    } finally {
      saved.close();
    }
  }

  /** Superclasses... on the class, the superclass chosen (null: none), Validate, File > Save application. */
  static void superclass(ShopStudio shop, String id, String superclass) throws InterruptedException {
    LyClassInfo classes = shop.studio.getClassInfo("classinfo_cls");
    waitFor(() -> new LyObjectId(classes, id).getLogicalObject() != null);
    shop.popup(SessionBehavior.getModelTreeController(shop.session), new LyObjectId(classes, id).getLogicalObject(), "Superclasses");
    waitFor(() -> shop.controller("setExtend") != null);
    LySetController extend = (LySetController) shop.controller("setExtend");
    shop.display.syncExec(() -> extend.setFieldValue(classes.getFieldInfo("classinfo_extends"), superclass == null ? null : new LyObjectId(classes, superclass), true));
    shop.button("Validate");
    waitFor(extend::isFreed);
    shop.menu("File", "Save application");
  }

  /**
   * No label key shown: the builder's preview of the customer's create form is titled New (not _create), the import's
   * dialog Import application (not ACT_IMPORT_APPLICATION_STEP2).
   */
  @Test
  void theBuilderAndTheImportShowNoLabelKey(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", model -> model);
    try {
      waitFor(() -> new LyObjectId(shop.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject() != null);
      shop.tool("Builder");
      waitFor(() -> shop.session.getController("GBuilderWorkPanel") != null);
      shop.select(SessionBehavior.getModelTreeController(shop.session), new LyObjectId(shop.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject());
      waitFor(() -> ((WorkAreaController) shop.controller("GBuilderWorkPanel")).getSelectedAction() != null && SessionBehavior.getPreviewCommand() != null);
      AtomicReference<String> title = new AtomicReference<>();
      waitFor(() -> {
        // the title bar of the preview's area (drawn on a canvas) in the builder's form
        shop.display.syncExec(() -> {
          Vector<leon.view.LyTitleBar> bars = new Vector<>();
          shop.controller("GBuilderWorkPanel").getComponent().getComponents(leon.view.LyTitleBar.class, bars);
          for (leon.view.LyTitleBar bar : bars)
            if (String.valueOf(bar.getLeftLabel()).endsWith(" : customer")) title.set(bar.getLeftLabel());
        });
        return title.get() != null;
      });
      assertEquals("New : customer", title.get());
      shop.menu("File", "Import application...");
      waitFor(() -> shop.session.getController("import_application_step2") != null);
      AtomicReference<String> dialog = new AtomicReference<>();
      waitFor(() -> {
        shop.display.syncExec(() -> {
          Shell shell = shop.find(Shell.class, s -> s.isVisible() && s.getText().startsWith("Import"));
          dialog.set(shell == null ? null : shell.getText());
        });
        return dialog.get() != null;
      });
      assertEquals("Import application", dialog.get());
      shop.button(shop.session.getEnvironment().translate("LY_CANCEL"));
    } finally {
      shop.close();
    }
  }

  /**
   * The example copied as it is into a folder named shop (its project info/project.xml, which the headless tools read)
   * and opened from that folder: run (saved first), the application starts on the saved files and opens its root action,
   * the table of the customers (before, its project had to be renamed info/shop.xml by hand, and the action named no
   * class: "unknown parameter _classInfo for action shop_customers").
   */
  @Test
  void theExampleOpenedFromItsFolderIsSavedAndRun(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", null);
    try {
      // a field added and saved: the project written again in info/project.xml, with its classes in their files
      newField(shop, "common_text_cls", "customerNote", "Note");
      shop.menu("File", "Save application");
      waitFor(() -> StudioEntriesTest.holds(shop.app.resolve("info/project.xml"), "&customer;")
          && StudioEntriesTest.holds(shop.app.resolve("info/customer.xml"), "customerNote", "_classInfo"));
      String out = StudioEntriesTest.startedOutput(shop);
      assertTrue(!out.contains("_classInfo"), out);
      // the run's copy holds the example's own resources, its forms listing their class's fields under any id (before, none)
      assertTrue(Files.exists(Path.of(eu.w4.ac.util.StudioUtils.getTempDirForApplication(shop.studio.getEnvironment(),
          SessionBehavior.getCurrentApplication().getLogicalObject()), "properties", "resources.properties")));
    } finally {
      shop.close();
    }
  }

  /**
   * An application of the user's own, made and saved, opened by its folder after the example: the title and the list of
   * applications name it by its name, after a restart too (before, its id: the labels of the studio's location, read through
   * the import's connection, lost their LY_APPLICATION).
   */
  @Test
  void aSavedApplicationOpenedByItsFolderShowsItsName(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path shop = ShopStudio.copyExample(dir);
    StudioWindow studio = StudioWindow.start(dir, "");
    try {
      StudioReopenTest.newApplication(studio, "garden8", "Garden Eight");
      studio.menu("File", "Save application");
      waitFor(() -> Files.exists(dir.resolve("applications/garden8/garden8.ini")));
      opened(studio, shop, "shop");
      StudioReopenTest.open(studio, dir.resolve("applications/garden8"));
      studio.button("No");
      opened(studio, null, "garden8");
      AtomicReference<String> title = new AtomicReference<>();
      studio.display.syncExec(() -> title.set(studio.main().getText()));
      assertTrue(title.get().contains(": Garden Eight"), title.get());
      assertEquals("Garden Eight", studio.menuItems("File", "Open application").get(0));
    } finally {
      studio.close();
    }
    StudioWindow again = StudioWindow.start(dir, "");
    try {
      assertEquals(List.of("Garden Eight", "shop"), again.menuItems("File", "Open application").subList(0, 2));
    } finally {
      again.close();
    }
  }

  /**
   * An application the studio made and saved is opened by its folder without the older structure's question (it has its
   * lib folder); one of the older structure is asked once: Yes makes its lib folder (before, none: asked at each opening).
   */
  @Test
  void onlyAnApplicationOfTheOlderStructureIsAskedToMigrateAndOnce(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path shop = ShopStudio.copyExample(dir);
    Files.delete(shop.resolve("lib"));
    StudioWindow studio = StudioWindow.start(dir, "");
    try {
      StudioReopenTest.newApplication(studio, "garden8", "Garden Eight");
      studio.menu("File", "Save application");
      waitFor(() -> Files.exists(dir.resolve("applications/garden8/garden8.ini")));
      StudioReopenTest.open(studio, shop);
      studio.button("Yes");
      opened(studio, null, "shop");
      assertTrue(Files.isDirectory(shop.resolve("lib")));
      // the studio's own application: opened at once, after the question of saving the example
      StudioReopenTest.open(studio, dir.resolve("applications/garden8"));
      studio.button("No");
      opened(studio, null, "garden8");
    } finally {
      studio.close();
    }
  }

  /**
   * A copy of garden8, just made and saved, without its lib folder, opened by its folder: Yes to the older structure's
   * question writes each line of the copy's ini once (before, the studio's record of garden8 kept the variables it held
   * and the reading of the copy's added them again: LY_SAVE_FILES, LY_SPLASH_SCREEN and LY_USE_FILES written twice).
   */
  @Test
  void theMigrationOfACopyOfAKnownApplicationWritesEachIniLineOnce(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    StudioWindow studio = StudioWindow.start(dir, "");
    try {
      StudioReopenTest.newApplication(studio, "garden8", "Garden Eight");
      studio.menu("File", "Save application");
      // the saving, run on the event loop, done (it writes the ini again)
      studio.display.syncExec(() -> {});
      Path saved = dir.resolve("applications/garden8");
      Path copy = dir.resolve("copy/garden8");
      try (java.util.stream.Stream<Path> files = Files.walk(saved)) {
        for (Path file : files.filter(file -> !file.startsWith(saved.resolve("lib"))).collect(Collectors.toList())) {
          Path target = copy.resolve(saved.relativize(file).toString());
          if (Files.isDirectory(file)) Files.createDirectories(target); else Files.copy(file, target);
        }
      }
      StudioReopenTest.open(studio, copy);
      studio.button("Yes");
      // garden8 stays open till the answer's opening, run on the event loop, is done
      studio.display.syncExec(() -> {});
      opened(studio, null, "garden8");
      List<String> lines = Files.readAllLines(copy.resolve("garden8.ini")).stream().filter(line -> line.contains("=")).collect(Collectors.toList());
      assertEquals(lines.stream().distinct().collect(Collectors.toList()), lines);
    } finally {
      studio.close();
    }
  }

  /**
   * The example changed (a class made), Other application... on garden8's folder with Enter, No to saving the example:
   * garden8 opens by its name and New class... makes plant (before, the studio's sleep wrote the example's unsaved labels
   * with no application open: NullPointerException, the question left on screen, no application open, New class... dead).
   */
  @Test
  void anApplicationOpenedByItsFolderWithoutSavingAChangedOneMakesAClass(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path shop = ShopStudio.copyExample(dir);
    StudioWindow studio = StudioWindow.start(dir, "");
    try {
      StudioReopenTest.newApplication(studio, "garden8", "Garden Eight");
      studio.menu("File", "Save application");
      waitFor(() -> Files.exists(dir.resolve("applications/garden8/garden8.ini")));
      opened(studio, shop, "shop");
      newClass(studio, "tree", "Tree");
      studio.menu("File", "Open application", "Other application...");
      waitFor(() -> studio.controller("select_application") != null);
      studio.display.syncExec(() -> {
        ((LyFormField) studio.controller("select_application").getView().getComponent("import_application")).getFieldItem()
            .setLabel(dir.resolve("applications/garden8").toString());
        studio.find(Text.class, text -> text.isVisible() && text.getShell().getText().equals("Other application...")).forceFocus();
      });
      for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
        Event key = new Event();
        key.type = type;
        key.keyCode = key.character = SWT.CR;
        studio.display.syncExec(() -> studio.display.post(key));
      }
      studio.button("No");
      opened(studio, null, "garden8");
      AtomicReference<String> title = new AtomicReference<>();
      studio.display.syncExec(() -> title.set(studio.main().getText()));
      assertTrue(title.get().contains(": Garden Eight"), title.get());
      newClass(studio, "plant", "Plant");
      assertTrue(!Files.exists(shop.resolve("info/tree.xml")));
    } finally {
      studio.close();
    }
  }

  /**
   * A new application as the studio saves it (its ini: LY_USE_FILES and LY_SAVE_FILES false; its classes bound to no location,
   * so to the engine's default, a folder of .res files): two authors created, a book's New lists both in its relation (before,
   * none: the default location counted as persistent, its class had no full cache and read only the files, which the session's
   * objects reach at its end).
   */
  @Test
  void aNewApplicationsRelationListsTheObjectsCreatedInTheSession(@TempDir Path dir) throws Exception {
    Files.writeString(Files.createDirectories(dir.resolve("lib/info")).resolve("lib.xml"), "<!DOCTYPE PROJECT SYSTEM 'leon/conf/dtd/leon.dtd'"
        + " [<!ENTITY LEON SYSTEM 'leon/conf/xml/leon.xml'>]>\n<PROJECT id=\"lib\">&LEON;<CLASS id=\"author\"><FIELDS><NUMBER id=\"authorId\" type='INT'>"
        + "<F_MARKS id='true' name='true'/></NUMBER></FIELDS></CLASS><CLASS id=\"book\"><FIELDS><NUMBER id=\"bookId\" type='INT'><F_MARKS id='true'"
        + " create='true'/></NUMBER><RELATION id=\"bookAuthor\"><F_MARKS create='true'/><CLASSES idrefs=\"author\"/></RELATION></FIELDS><ACTIONS>"
        + "<ACTION_REF idref=\"_create\"/></ACTIONS></CLASS></PROJECT>");
    Path ini = Files.writeString(dir.resolve("lib.ini"), "LY_PROJECT_FILE=lib/info/lib.xml\n_LY_XML_ENTITIES=true\nLY_VIEWER_TYPE=NONE\n"
        + "LY_SAVE_FILES=false\nLY_USE_FILES=false\nLY_OUTPUT_FILE=NULL\nLY_DATA_DIR=" + dir.resolve("data") + "\n");
    LyApplication application = new LyApplication("lib", ini.toString(),
        new java.net.URLClassLoader(new java.net.URL[] {dir.toUri().toURL()}, getClass().getClassLoader()));
    try {
      assertTrue(application.isValid(), application.getError());
      LyClassInfo author = application.getClassInfo("author");
      LySession session = new LySession(application, false);
      for (int id = 1; id <= 2; id++) {
        LyObject created = author.createInstance();
        created.setValue("authorId", id);
        assertEquals(leon.data.LyResponse.Status.COMPLETED, created.create().getStatus());
      }
      LyClassInfo book = application.getClassInfo("book");
      LyCreateController create = new LyCreateController(session, null, book.getActionWithId("_create"), book, null);
      leon.data.LyObjectList domain = create.getSetBehavior().getRelationDomain(create, (LyRelationFieldInfo) book.getFieldInfo("bookAuthor"));
      assertEquals(2, domain == null ? 0 : domain.getSize());
    } finally {
      application.close();
    }
  }

  /** File > New application while another is open (saved first: Yes), the id and name given, Validate: the new one open. */
  static void newApplication(ShopStudio shop, String id, String name) throws InterruptedException {
    LyClassInfo applicationCls = shop.studio.getClassInfo("application_cls");
    shop.menu("File", "New application");
    AtomicReference<LySetController> create = new AtomicReference<>();
    for (int i = 0; i < 600 && create.get() == null; i++) {
      shop.display.syncExec(() -> {
        if (shop.find(org.eclipse.swt.widgets.Button.class, b -> b.isVisible() && "Yes".equals(b.getText())) != null) {
          shop.find(org.eclipse.swt.widgets.Button.class, b -> b.isVisible() && "Yes".equals(b.getText())).notifyListeners(SWT.Selection, new Event());
        }
        if (shop.session.getController("specificCreateAppli_application_cls") instanceof LySetController set) create.set(set);
      });
      Thread.sleep(100);
    }
    assertNotNull(create.get());
    shop.display.syncExec(() -> {
      create.get().setFieldValue(applicationCls.getFieldInfo("application_id"), id, true);
      create.get().setFieldValue(applicationCls.getFieldInfo("application_name"), name, true);
    });
    shop.button("Validate");
    for (int i = 0; i < 600 && !id.equals(String.valueOf(SessionBehavior.getCurrentApplication())); i++) {
      shop.display.syncExec(() -> {
        org.eclipse.swt.widgets.Button yes = shop.find(org.eclipse.swt.widgets.Button.class, b -> b.isVisible() && "Yes".equals(b.getText()));
        if (yes != null) yes.notifyListeners(SWT.Selection, new Event());
      });
      Thread.sleep(100);
    }
  }

  /** The classes tree's tool New class..., the id and name given, Validate: the class made. */
  static void newClass(StudioWindow studio, String id, String name) throws InterruptedException {
    studio.tool("New class...");
    waitFor(() -> studio.session.getController("mainCreate_classinfo_cls") != null);
    LyClassInfo classes = studio.studio.getClassInfo("classinfo_cls");
    LySetController create = (LySetController) studio.session.getController("mainCreate_classinfo_cls");
    studio.display.syncExec(() -> {
      create.setFieldValue(classes.getFieldInfo("info_id"), id, true);
      create.setFieldValue(classes.getFieldInfo("objectinfo_name"), name, true);
    });
    studio.button("Validate");
    waitFor(() -> new LyObjectId(classes, id).getLogicalObject() != null && create.isFreed());
  }

  /** The application of the id opened (File > Open application > Other application... on the folder, if given). */
  static void opened(StudioWindow studio, Path folder, String id) throws InterruptedException {
    if (folder != null) StudioReopenTest.open(studio, folder);
    waitFor(() -> id.equals(String.valueOf(SessionBehavior.getCurrentApplication())) && LyApplication.getApplication(id) != null
        && LyApplication.getApplication(id).getProject() != null);
  }

  /** Adds a field of the type to the class customer with the classes tree's tool New field... (the common field form). */
  static void newField(ShopStudio shop, String kind, String id, String name) throws InterruptedException {
    LyClassInfo common = shop.studio.getClassInfo("commonFieldInfo_cls");
    LyChoiceFieldInfo type = (LyChoiceFieldInfo) common.getFieldInfo("commonFieldInfo_type");
    LyPanelController tree = (LyPanelController) shop.session.getController("studioClassesTree");
    // the class, once the studio has read the application's classes
    waitFor(() -> new LyObjectId(shop.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject() != null);
    shop.display.syncExec(() -> tree.selectObject(new LyObjectId(shop.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject(), true));
    shop.tool("New field...");
    waitFor(() -> shop.session.getController("createCommonFieldInfo_commonFieldInfo_cls") instanceof LyCreateController);
    LySetController form = (LySetController) shop.session.getController("createCommonFieldInfo_commonFieldInfo_cls");
    shop.display.syncExec(() -> {
      form.setFieldValue(type, type.getChoiceOption(kind).getValue(), true);
      form.setFieldValue(common.getFieldInfo("info_id"), id, true);
      form.setFieldValue(common.getFieldInfo("objectinfo_name"), name, true);
    });
    shop.button("Validate");
    waitFor(() -> form.isFreed());
  }

  /** Opens the set form (setNoTabs) of a field, from the main window, once its field {@code built} is built. */
  static LySetController setForm(LySession session, LyController main, Display swt, String classId, String id, String built)
      throws InterruptedException {
    LyApplication application = session.getApplication();
    LyClassInfo classInfo = application.getClassInfo(classId);
    LyObject field = new LyObjectId(classInfo, id).getLogicalObject();
    swt.asyncExec(() -> session.invokeAction(main, application.getAction("setNoTabs"), classInfo, new LySimpleObjectList(field), true));
    waitFor(() -> session.getController("setNoTabs_field_" + built) != null);
    return (LySetController) session.getController("setNoTabs");
  }

  /** The builder's form chosen in its list (Views). */
  static void form(StudioWindow window, String label) {
    window.display.syncExec(() -> {
      // a standard form's name, its id beside it ("View (_consult)")
      java.util.function.Function<Combo, Integer> index = combo -> {
        for (int i = 0; i < combo.getItemCount(); i++) if (combo.getItem(i).equals(label) || combo.getItem(i).startsWith(label + " (")) return i;
        return -1;
      };
      Combo forms = window.find(Combo.class, combo -> index.apply(combo) >= 0);
      forms.select(index.apply(forms));
      forms.notifyListeners(SWT.Selection, new Event());
    });
  }

  /** The texts of a window's text widgets. */
  static String text(Control control) {
    StringBuilder text = new StringBuilder(control instanceof Text ? ((Text) control).getText() : "");
    for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
      text.append(text(child));
    }
    return text.toString();
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.getAsBoolean());
  }
}
