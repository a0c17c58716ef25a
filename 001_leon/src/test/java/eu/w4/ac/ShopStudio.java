package eu.w4.ac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import leon.app.LyApplication;
import leon.control.LyController;
import leon.view.LyFormField;

import org.eclipse.swt.widgets.Label;

/**
 * The studio with the example opened as the application "shop" (a copy of example/ in a folder named shop, its model
 * as info/shop.xml, changed by {@code model}, or left in info/project.xml with none) through File > Open application > Other application...; the actions
 * that only the Eclipse workbench's tool bar offers run as it runs them (invoked on the main window).
 */
public class ShopStudio extends StudioWindow {
  public final Path dir;
  public final Path app;

  private ShopStudio(StudioWindow window, Path dir) throws InterruptedException {
    super(window.studio, window.session);
    this.dir = dir;
    this.app = dir.resolve("apps/shop");
  }

  public static ShopStudio open(Path dir, String extraIni, UnaryOperator<String> model) throws Exception {
    Path app = copyExample(dir);
    // with no model change, the example as it is (its project info/project.xml, as README opens it)
    if (model != null) {
      Files.writeString(app.resolve("info/shop.xml"), model.apply(Files.readString(app.resolve("info/project.xml"))));
      Files.delete(app.resolve("info/project.xml"));
    }
    return start(dir, extraIni);
  }

  /** A new studio on the folder (as {@link #open}), the shop already there opened (as a user does after a restart). */
  public static ShopStudio start(Path dir, String extraIni) throws Exception {
    Path app = dir.resolve("apps/shop");
    String ant = Files.readAllLines(Paths.get("src/main/resources/studio/application_composer.ini")).stream()
        .filter(line -> line.startsWith("ANT_")).collect(Collectors.joining("\n"));
    ShopStudio studio = new ShopStudio(StudioWindow.start(dir, "JAVA_JDK_HOME=" + System.getProperty("java.home") + "\n" + ant + "\n" + extraIni), dir);
    studio.menu("File", "Open application", "Other application...");
    waitFor(() -> studio.session.getController("select_application") != null, "select_application");
    studio.field("select_application", "import_application", app.toString());
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> LyApplication.getApplication("shop") != null && LyApplication.getApplication("shop").getProject() != null, "shop");
    // and the opening's event ended (the studio sleeps and wakes up in it, without its view manager in between)
    studio.display.syncExec(() -> { });
    return studio;
  }

  /** The example copied into the folder's apps/shop (with its lib folder), the studio's data (its languages) into its data. */
  public static Path copyExample(Path dir) throws Exception {
    Path app = dir.resolve("apps/shop");
    Path example = Paths.get("../example").toAbsolutePath().normalize();
    try (Stream<Path> files = Files.walk(example)) {
      // without what the example's programs write in its data/ (.gitignore) when a user runs them on this machine
      for (Path file : files.filter(file -> !file.startsWith(example.resolve("data"))).collect(Collectors.toList())) {
        Path target = app.resolve(example.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(target); else Files.copy(file, target);
      }
    }
    Files.createDirectories(app.resolve("lib"));
    // the studio's data (its languages), as StudioInitializer copies them into the studio home
    Files.createDirectories(dir.resolve("data"));
    try (Stream<Path> data = Files.list(Paths.get("src/main/resources/studio/data"))) {
      for (Path file : data.collect(Collectors.toList())) Files.copy(file, dir.resolve("data").resolve(file.getFileName().toString()));
    }
    return app;
  }

  /** Runs an action as the workbench's tool bar does ({@link #entry}) and waits for its dialog (the controller of the action). */
  public LyController run(String action) throws InterruptedException {
    entry(action);
    waitFor(() -> controller(action) != null, action);
    return controller(action);
  }

  /**
   * Chooses the action in the example of the workbench's tool bar (eu.w4.ac.launch.StudioToolbarExample, shown below the main
   * window): its entry pressed, then the item of the action in the entry's menu. An action it does not offer (the
   * workbench's action sets') is invoked on the main window, as the workbench does.
   */
  public void entry(String action) throws InterruptedException {
    String[] entry = null;
    for (String[] candidate : eu.w4.ac.launch.StudioToolbarExample.ENTRIES) {
      if (List.of(candidate).subList(candidate.length == 1 ? 0 : 1, candidate.length).contains(action)) entry = candidate;
    }
    if (entry == null) {
      LyController main = session.getController("studioMainWindow");
      display.asyncExec(() -> session.invokeAction(main, session.getApplication().getAction(action), null, null, true));
      return;
    }
    display.syncExec(() -> {
      if (toolbar == null || toolbar.isDisposed()) toolbar = eu.w4.ac.launch.StudioToolbarExample.show(session);
    });
    leon.info.LyAction tool = studio.getAction(entry[0]);
    String label = studio.getEnvironment().translate(tool == null ? entry[0] : tool.getName());
    display.asyncExec(() -> {
      for (org.eclipse.swt.widgets.ToolItem item : ((org.eclipse.swt.widgets.ToolBar) toolbar.getChildren()[0]).getItems()) {
        if (label.equals(item.getText())) item.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
      }
    });
    if (entry.length > 1) choosePopupItem(studio.getEnvironment().translate(studio.getAction(action).getName()));
  }

  private org.eclipse.swt.widgets.Shell toolbar;

  /** The last opened controller of the action, or of an action made from it (through its templates). */
  @Override
  public leon.control.LyAreaController controller(String action) {
    for (int i = session.getControllerCount() - 1; i >= 0; i--) {
      LyController controller = session.getController(i);
      leon.info.LyAction its = controller instanceof leon.control.LyAreaController ? ((leon.control.LyAreaController) controller).getAction() : null;
      for (leon.info.LyObjectInfo made = its; made != null && !controller.isFreed(); made = made.getTemplate()) {
        if (action.equals(made.getId())) return (leon.control.LyAreaController) controller;
      }
    }
    return null;
  }

  /**
   * Resources (the main window's entry): the engine's resource of the key, a row of its lower table (the engine's
   * resources), Override on its popup, the value typed, Validate; the application's table above then lists it.
   */
  public void overrideResource(String key, String value) throws InterruptedException {
    tool("Resources");
    java.util.concurrent.atomic.AtomicReference<leon.data.LyObject> row = new java.util.concurrent.atomic.AtomicReference<>();
    waitFor(() -> {
      display.syncExec(() -> {
        leon.control.LyAreaController engine = controller("_ressources_cls.Action1_");
        for (int i = 0; engine != null && engine.getContent() != null && i < engine.getContent().getSize(); i++)
          if (key.equals(engine.getContent().getObject(i).getValue("property_id"))) row.set(engine.getContent().getObject(i));
      });
      return row.get() != null;
    }, "the engine's resource " + key);
    popup((leon.control.LySimpleTableController) controller("_ressources_cls.Action1_"), row.get(), "Override");
    waitFor(() -> controller("override") != null, "the Override form");
    leon.control.LySetController form = (leon.control.LySetController) controller("override");
    display.syncExec(() -> form.setFieldValue(form.getClassInfo().getFieldInfo("property_svalue"), value, true));
    button(session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> {
      java.util.concurrent.atomic.AtomicBoolean listed = new java.util.concurrent.atomic.AtomicBoolean();
      display.syncExec(() -> {
        leon.control.LyAreaController application = controller("_app_ressources_cls.Action1_");
        for (int i = 0; application.getContent() != null && i < application.getContent().getSize(); i++)
          if (key.equals(application.getContent().getObject(i).getValue("property_id"))) listed.set(value.equals(application.getContent().getObject(i).getValue("property_svalue")));
      });
      return listed.get();
    }, "the application's " + key);
  }

  /** Java class > the Libraries' popup Add a library...: the jar chosen, Apply; the table lists it (lib/ and its name). */
  public void addLibrary(Path jar) throws InterruptedException {
    tool("Java class");
    waitFor(() -> controller("library_table") != null, "the libraries");
    popup((leon.control.LySimpleTableController) controller("library_table"), null, "Add a library...");
    waitFor(() -> controller("addArchive") != null, "addArchive");
    leon.control.LySetController form = (leon.control.LySetController) controller("addArchive");
    display.syncExec(() -> form.setFieldValue(studio.getClassInfo("library_cls").getFieldInfo("library_jar"), jar.toString(), true));
    button("Apply");
    waitFor(() -> libraries().contains("lib/" + jar.getFileName()), "the library listed");
  }

  /** The ids of the rows of the Libraries table (Java class). */
  public List<Object> libraries() {
    List<Object> ids = new java.util.ArrayList<>();
    leon.control.LyAreaController table = controller("library_table");
    display.syncExec(() -> {
      for (int i = 0; table != null && table.getContent() != null && i < table.getContent().getSize(); i++) ids.add(table.getContent().getObject(i).getValue("library_id"));
    });
    return ids;
  }

  /** The open form of an action in its own dialog (not a table row's). */
  public leon.control.LySetController form(String actionId) {
    for (int i = 0; i < session.getControllerCount(); i++)
      if (session.getController(i) instanceof leon.control.LySetController set && !(set instanceof leon.control.LyEditTableSetController)
          && !set.isFreed() && actionId.equals(set.getAction().getId())) return set;
    return null;
  }

  /** The common field form opened (New field...): the type, Id and Name chosen. */
  public leon.control.LySetController commonField(String type, String id, String name) throws Exception {
    waitFor(() -> form("createCommonFieldInfo") != null, "the common field form");
    leon.control.LySetController common = form("createCommonFieldInfo");
    leon.info.LyChoiceFieldInfo types = (leon.info.LyChoiceFieldInfo) common.getClassInfo().getFieldInfo("commonFieldInfo_type");
    display.syncExec(() -> {
      common.setFieldValue(types, types.getChoiceOption(type).getValue(), true);
      common.setFieldValue(common.getClassInfo().getFieldInfo("info_id"), id, true);
      common.setFieldValue(common.getClassInfo().getFieldInfo("objectinfo_name"), name, true);
    });
    return common;
  }

  /** The form's Validate, the form then closed. */
  public void validated(leon.control.LySetController form) throws Exception {
    button(session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(form::isFreed, "validated");
  }

  /** Sets the value of a field of a dialog (a text, a file). */
  public void field(String dialog, String field, String value) {
    LyController controller = controller(dialog);
    assertNotNull(controller, dialog);
    display.syncExec(() -> ((LyFormField) controller.getView().getComponent(field)).getFieldItem().setLabel(value));
  }

  /** Waits for a message window holding the text (the end of a long step: a WAR, a package, up to 3 minutes on a busy machine), closes it with its OK. */
  public void message(String text) throws InterruptedException {
    waitFor(() -> {
      java.util.concurrent.atomic.AtomicReference<Label> found = new java.util.concurrent.atomic.AtomicReference<>();
      display.syncExec(() -> found.set(find(Label.class, label -> label.getText().contains(text))));
      return found.get() != null;
    }, "message " + text, 180);
    button("OK");
  }

  public static List<String> files(Path dir) throws Exception {
    try (Stream<Path> files = Files.list(dir)) {
      return files.map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList());
    }
  }

  public static void assertFiles(Path dir, String... names) throws Exception {
    assertEquals(List.of(names), files(dir));
  }
}
