package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.StudioWindow;
import eu.w4.ac.behavior.other.SessionBehavior;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LySetController;
import leon.info.LyClassInfo;
import leon.view.LyFile;
import leon.view.LyFormField;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The studio opens the example application "shop" (a copy of example/ in a folder named after its
 * id, its model as info/shop.xml) through the dialog of File > open application > other application, then
 * the Generate menu (of the Eclipse workbench's tool bar, ViewToolbarAction, played here) writes the JAR and the Struts WAR: each action asks the output folder in its dialog, whose OK saves the application and runs the
 * application's Ant build. Its SWT viewer needs a display: skipped without one.
 */
class GenerateArchiveCommandTest {

  @Test
  void theGenerateMenuWritesTheJarAndWarOfTheExample(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path app = dir.resolve("apps/shop");
    Path example = Paths.get("../example").toAbsolutePath().normalize();
    try (Stream<Path> files = Files.walk(example)) {
      for (Path file : files.collect(Collectors.toList())) {
        Path target = app.resolve(example.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(target); else Files.copy(file, target);
      }
    }
    Files.move(app.resolve("info/project.xml"), app.resolve("info/shop.xml"));
    // its library folder, as an application of this studio has (the studio offers to migrate one without)
    Files.createDirectories(app.resolve("lib"));
    // the studio's temporary folder (java.io.tmpdir/.studio, where the WARs are made) in the test's folder, as StudioWindow does
    System.setProperty("java.io.tmpdir", dir.toString());
    Path ini = dir.resolve("application_composer.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir
        + "\nSTUDIO_HOME_DIR=" + dir + "\nSTUDIO_HOME=" + dir + "\nSTUDIO_DATA=$STUDIO_HOME$/data\nMETADATA_DATA=$STUDIO_HOME$/data\n"
        // the JDK (a preference), the Ant targets as the installed studio ini names them
        + "JAVA_JDK_HOME=" + System.getProperty("java.home") + "\n"
        + Files.readAllLines(Paths.get("src/main/resources/studio/application_composer.ini")).stream()
            .filter(line -> line.startsWith("ANT_")).collect(Collectors.joining("\n")));
    LyApplication studio = new LyApplication("eu.w4.ac", ini.toString(), getClass().getClassLoader());
    assertTrue(studio.isValid());
    LySession session = new LySession(studio, null, null, true);
    Display display = null;
    for (int i = 0; i < 200 && (display == null || session.getController("studioMainWindow") == null); i++) {
      Thread.sleep(100);
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if (display == null && Display.findDisplay(thread) != null) display = Display.findDisplay(thread);
      }
    }
    assertNotNull(display, "SWT display");
    Display swt = display;
    LyController main = session.getController("studioMainWindow");
    // Maven's system property basedir would be the Ant project's base folder, not the build file's
    String basedir = System.clearProperty("basedir");
    try {
      // File > open application > other application: its dialog takes the application's folder
      // (SelectApplicationBehavior records it as an application of the studio and opens it)
      new StudioWindow(studio, session).menu("File", "Open application", "Other application...");
      waitFor(() -> session.getController("select_application") != null, dir);
      dialog(swt, session, main, null, "select_application", "import_application", app);
      waitFor(() -> LyApplication.getApplication("shop") != null && LyApplication.getApplication("shop").getProject() != null, dir);
      assertEquals("shop", String.valueOf(SessionBehavior.getCurrentApplication()));
      assertEquals("shop", LyApplication.getApplication("shop").getProject().getId());

      // Generate > JAR, then Generate > WAR (Struts), as the workbench's tool bar runs them: the output folder chosen
      // in the dialog, its OK pressed
      Path out = dir.resolve("out");
      dialog(swt, session, main, "generate_jar_appli", "generate_jar_appli", "_directory", out);
      waitFor(() -> holds(out.resolve("shop.jar"), "example/ShopModel.class", "shop/info/shop.xml"), dir);
      dialog(swt, session, main, "generate_war_for_struts_appli", "generate_war_for_struts_appli", "_directory", out);
      waitFor(() -> holds(out.resolve("shop.war"), "WEB-INF/classes/example/ShopModel.class",
          "WEB-INF/classes/shop/info/shop.xml", "WEB-INF/struts_shop.ini"), dir);
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      swt.syncExec(() -> studio.close());
    }
  }

  /**
   * An application the studio makes (File > New application) generates its Struts WAR, which serves its home page: the
   * engine names the pages of every Struts WAR (before, only the example's files bundle named LY_HOME_PAGE: HTTP 500
   * "Path [LY_HOME_PAGE] does not start with a /").
   */
  @Test
  void theStrutsWarOfANewApplicationServesItsHomePage(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    StudioWindow window = StudioWindow.start(dir, "JAVA_JDK_HOME=" + System.getProperty("java.home") + "\n"
        + Files.readAllLines(Paths.get("src/main/resources/studio/application_composer.ini")).stream()
            .filter(line -> line.startsWith("ANT_")).collect(Collectors.joining("\n")));
    String basedir = System.clearProperty("basedir");
    Path out = dir.resolve("out");
    try {
      window.menu("File", "New application");
      StudioWindow.waitFor(() -> window.session.getController("specificCreateAppli_application_cls") != null, "the new application's form");
      LyClassInfo applicationCls = window.studio.getClassInfo("application_cls");
      LySetController create = (LySetController) window.session.getController("specificCreateAppli_application_cls");
      window.display.syncExec(() -> {
        create.setFieldValue(applicationCls.getFieldInfo("application_id"), "myapp", true);
        create.setFieldValue(applicationCls.getFieldInfo("application_name"), "My app", true);
      });
      window.button("Validate");
      StudioWindow.waitFor(() -> "myapp".equals(String.valueOf(SessionBehavior.getCurrentApplication())), "the new application");
      dialog(window.display, window.session, window.session.getController("studioMainWindow"), "generate_war_for_struts_appli",
          "generate_war_for_struts_appli", "_directory", out);
      waitFor(() -> holds(out.resolve("myapp.war"), "home.html", "WEB-INF/web.xml"), dir);
      // its notice closed
      window.button("OK");
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      window.close();
    }
    // the WAR served as a web server deploys it, its login leading to its home page
    Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
    WebAppContext war = new WebAppContext(out.resolve("myapp.war").toString(), "/myapp");
    // its own classes, as in a web server (the engine's of the studio's class path keep their state), and its pages
    // served, without JSP (Jetty's would meet the WAR's own)
    war.setDefaultsDescriptor(null);
    war.addServlet(DefaultServlet.class, "/");
    war.setThrowUnavailableOnStartupException(true);
    server.setHandler(war);
    try {
      server.start();
      HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL)
          .connectTimeout(Duration.ofSeconds(30)).build();
      String root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/myapp/";
      HttpResponse<String> home = client.send(HttpRequest.newBuilder(URI.create(root + "login.do")).timeout(Duration.ofMinutes(1)).build(),
          HttpResponse.BodyHandlers.ofString());
      assertEquals(200, home.statusCode(), home.body());
      assertTrue(home.body().contains("<frame name=\"target_frame\" src=\"targetFrame.do\">"), home.body());
      // its target frame, not the error page (before, the engine's default image, a logo's, was not in the WAR: a
      // NullPointerException in LyImages.getImageUrl)
      String frame = client.send(HttpRequest.newBuilder(URI.create(root + "targetFrame.do")).timeout(Duration.ofMinutes(1)).build(),
          HttpResponse.BodyHandlers.ofString()).body();
      assertTrue(frame.contains("/myapp/leon/images/blank.png") && !frame.contains("The request failed"), frame);
    } finally {
      server.stop();
      LyApplication.closeAll();
    }
  }

  /**
   * Generate > Generate JAR with Executable jar ticked, on the example opened as shop: java -jar starts the application
   * (its ini and model read from the jar, the engine from its manifest's class path), which reads its customers' data file
   * in the folder it runs in (before, "Cannot invoke "String.charAt(int)" because "leonClassName" is null" and no jar:
   * the action generateMainClass named no class for the main class to extend), a JAR generated unticked afterwards has no
   * Main-Class, and Run > Swing, which starts the application by that main class from then on.
   */
  @Test
  void theExecutableJarStartsTheApplication(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    eu.w4.ac.ShopStudio studio = eu.w4.ac.ShopStudio.open(dir, "", null);
    String basedir = System.clearProperty("basedir");
    Path out = dir.resolve("out");
    try {
      studio.run("generate_jar_appli");
      studio.field("generate_jar_appli", "_directory", out.toString());
      String executable = studio.session.getEnvironment().translate("GENERATE_JAR_EXECUTABLE");
      studio.display.syncExec(() -> {
        Button box = studio.find(Button.class, button -> (button.getStyle() & SWT.CHECK) != 0 && executable.equals(button.getText()));
        box.setSelection(true);
        box.notifyListeners(SWT.Selection, new Event());
      });
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(() -> Files.exists(out.resolve("shop.jar")), dir);
      studio.message("shop.jar written");
      // Generate JAR again, Executable jar left unticked: a library jar, no Main-Class (before, the main class that the
      // ticked one wrote into the application's build.xml made it executable)
      Path library = dir.resolve("library");
      studio.run("generate_jar_appli");
      studio.field("generate_jar_appli", "_directory", library.toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(() -> Files.exists(library.resolve("shop.jar")), dir);
      studio.message("shop.jar written in " + library);
      try (JarFile jar = new JarFile(library.resolve("shop.jar").toFile())) {
        assertNull(jar.getManifest().getMainAttributes().getValue("Main-Class"));
      }
      // Run > Swing starts the application by its main class now (compiled in its folder; before, not found)
      String log = studio.studio.getEnvironment().getString().expand((String) studio.studio.getAction("_console").getParameter("_file"));
      studio.entry("start_project_swing");
      StudioWindow.waitFor(() -> {
        try {
          return Files.readString(Paths.get(log)).contains("Ini. file : shop.ini");
        } catch (java.io.IOException e) {
          return false;
        }
      }, "the application's start by its main class");
      ProcessLauncher swing = (ProcessLauncher) studio.session.getValue("ATTR_APPLICATION_PROCESS");
      studio.entry("stop_application");
      StudioWindow.waitFor(() -> !swing.isRunning(), "the application's end");
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.close();
    }
    Path run = Files.createDirectories(dir.resolve("run"));
    Process application = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
        out.resolve("shop.jar").toString()).directory(run.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("run.log").toFile()).start();
    try {
      StudioWindow.waitFor(() -> Files.exists(run.resolve("data/CUSTOMERS.xml")) || !application.isAlive(), "the application's start");
      assertTrue(application.isAlive() && Files.exists(run.resolve("data/CUSTOMERS.xml")), Files.readString(dir.resolve("run.log")));
    } finally {
      application.destroyForcibly();
    }
  }

  /**
   * Generate > Generate JAR, then Generate Struts WAR, with a class selected in the classes tree, the Builder previewing
   * it: both written (before, the studio hung: the save's workspace events had the preview wait for the event loop under
   * its lock, which the event loop's preview of the class waited for).
   */
  @Test
  void theJarAndWarAreWrittenWithAClassPreviewedInTheBuilder(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    eu.w4.ac.ShopStudio studio = eu.w4.ac.ShopStudio.open(dir, "", null);
    String basedir = System.clearProperty("basedir");
    Path out = dir.resolve("out");
    try {
      studio.tool("Builder");
      StudioWindow.waitFor(() -> studio.controller("GBuilderWorkPanel") != null, "the builder");
      eu.w4.ac.dataBuilder.controller.WorkAreaController work = (eu.w4.ac.dataBuilder.controller.WorkAreaController) studio.controller("GBuilderWorkPanel");
      studio.select(SessionBehavior.getModelTreeController(studio.session),
          new leon.data.LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "order").getLogicalObject());
      StudioWindow.waitFor(() -> work.getSelectedAction() != null && SessionBehavior.getPreviewCommand() != null, "the preview of order");
      studio.run("generate_jar_appli");
      studio.field("generate_jar_appli", "_directory", out.toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(() -> Files.exists(out.resolve("shop.jar")), dir);
      studio.message("shop.jar written");
      studio.run("generate_war_for_struts_appli");
      studio.field("generate_war_for_struts_appli", "_directory", out.toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      waitFor(() -> holds(out.resolve("shop.war"), "WEB-INF/struts_shop.ini"), dir);
      studio.message("shop.war written");
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      // bounded: a hung studio's event loop would never run its close
      assertTimeoutPreemptively(Duration.ofMinutes(1), studio::close);
    }
  }

  /**
   * Generate > Generate JAR after New class... without File > Save: the jar holds the new class (before, only what was
   * saved: the dialog's save went to the studio's temporary folder, which the build deletes, and the build packed the
   * application's folder).
   */
  @Test
  void aJarGeneratedWithoutSavingHoldsTheNewClass(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    eu.w4.ac.ShopStudio studio = eu.w4.ac.ShopStudio.open(dir, "", null);
    String basedir = System.clearProperty("basedir");
    Path out = dir.resolve("out");
    try {
      newPlant(studio);
      studio.run("generate_jar_appli");
      studio.field("generate_jar_appli", "_directory", out.toString());
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      studio.message("shop.jar written");
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.close();
    }
    assertTrue(holds(out.resolve("shop.jar"), "shop/info/plant.xml"), () -> console(dir));
  }

  /** New class... plant, not saved */
  private static void newPlant(eu.w4.ac.ShopStudio studio) throws InterruptedException {
    studio.tool("New class...");
    eu.w4.ac.StudioWindow.waitFor(() -> studio.session.getController("mainCreate_classinfo_cls") != null, "New class...");
    LySetController create = (LySetController) studio.session.getController("mainCreate_classinfo_cls");
    LyClassInfo classes = studio.studio.getClassInfo("classinfo_cls");
    studio.display.syncExec(() -> {
      create.setFieldValue(classes.getFieldInfo("info_id"), "plant", true);
      create.setFieldValue(classes.getFieldInfo("objectinfo_name"), "Plant", true);
    });
    studio.button("Validate");
    eu.w4.ac.StudioWindow.waitFor(() -> create.isFreed(), "the new class");
  }

  /**
   * Run > Struts after New class... without File > Save: the WAR it writes into the web server's folder holds the new
   * class (before, only what was saved, as the JAR); no server answers here: the run ends on its message.
   */
  @Test
  void runStrutsWithoutSavingServesTheNewClass(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path webapps = Files.createDirectories(dir.resolve("tomcat/webapps"));
    int port;
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    eu.w4.ac.ShopStudio studio = eu.w4.ac.ShopStudio.open(dir, "TOMCAT_HOME=" + webapps + "\nTOMCAT_BIN="
        + Files.createDirectories(dir.resolve("tomcat/bin")) + "\nTOMCAT_URL=http://127.0.0.1:" + port, null);
    String basedir = System.clearProperty("basedir");
    try {
      newPlant(studio);
      studio.entry("start_project_struts");
      studio.message("The web server does not answer");
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.close();
    }
    assertTrue(holds(webapps.resolve("shop.war"), "WEB-INF/classes/shop/info/plant.xml"), () -> console(dir));
  }

  /**
   * Run > Struts with the server's URL on its scheme's port (no port written): the run ends on its message as with a
   * port (before, an IllegalArgumentException, port -1, ended the run's thread and left its wait window open).
   */
  @Test
  void runStrutsWithTheServersUrlWithoutItsPortEndsOnItsMessage(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    try (java.net.Socket busy = new java.net.Socket("127.0.0.1", 80)) {
      assumeTrue(false, "a server answers on port 80");
    } catch (java.io.IOException free) {
      // nothing answers on port 80, the port the URL stands for
    }
    eu.w4.ac.ShopStudio studio = eu.w4.ac.ShopStudio.open(dir, "TOMCAT_HOME=" + Files.createDirectories(dir.resolve("tomcat/webapps"))
        + "\nTOMCAT_BIN=" + Files.createDirectories(dir.resolve("tomcat/bin")) + "\nTOMCAT_URL=http://127.0.0.1", null);
    String basedir = System.clearProperty("basedir");
    try {
      studio.entry("start_project_struts");
      studio.message("The web server does not answer");
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.close();
    }
  }

  /**
   * Run > Struts (update) with the WAR served already and the manager's stop and start URLs: both requests sign in with
   * the manager's login and password (before, the login twice: the manager refused them); a stand-in manager answers.
   */
  @Test
  void runStrutsUpdateSignsInToTheManagerWithItsPassword(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path webapps = Files.createDirectories(dir.resolve("tomcat/webapps"));
    Files.createFile(webapps.resolve("shop.war"));
    List<String> signIns = new java.util.concurrent.CopyOnWriteArrayList<>();
    com.sun.net.httpserver.HttpServer manager = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    manager.createContext("/", exchange -> {
      signIns.add(exchange.getRequestHeaders().getFirst("Authorization"));
      exchange.sendResponseHeaders(200, 2);
      exchange.getResponseBody().write("OK".getBytes());
      exchange.close();
    });
    manager.start();
    String url = "http://127.0.0.1:" + manager.getAddress().getPort();
    eu.w4.ac.ShopStudio studio = eu.w4.ac.ShopStudio.open(dir, "TOMCAT_HOME=" + webapps + "\nTOMCAT_BIN="
        + Files.createDirectories(dir.resolve("tomcat/bin")) + "\nTOMCAT_URL=" + url + "\nTOMCAT_MANAGER_STOP_URL=$TOMCAT_URL$/stop"
        + "\nTOMCAT_MANAGER_START_URL=$TOMCAT_URL$/start\nTOMCAT_MANAGER_LOGIN=admin\nTOMCAT_MANAGER_PASSWORD=secret", null);
    String basedir = System.clearProperty("basedir");
    try {
      studio.entry("start_project_struts_update");
      studio.message("The application is replaced in the web server");
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.close();
      manager.stop(0);
    }
    String basic = "Basic " + java.util.Base64.getEncoder().encodeToString("admin:secret".getBytes());
    assertEquals(List.of(basic, basic), signIns);
  }

  /**
   * Generate > Generate JAR with its output folder emptied: "Choose an output folder.", the dialog left open, nothing
   * written (before, the jar written at the filesystem's root and the empty folder kept as the last one).
   */
  @Test
  void anEmptiedOutputFolderIsRefused(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    eu.w4.ac.ShopStudio studio = eu.w4.ac.ShopStudio.open(dir, "", null);
    try {
      studio.run("generate_jar_appli");
      studio.field("generate_jar_appli", "_directory", "");
      studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
      studio.message("Choose an output folder.");
      assertNotNull(studio.controller("generate_jar_appli"));
      assertNull(SessionBehavior.getCurrentApplication().getLogicalObject().getValue("favorite_export"));
    } finally {
      studio.close();
    }
  }

  /**
   * runs an action as the Eclipse workbench's Generate tool bar menu does (when {@code actionId} is
   * given), fills the folder field of the dialog {@code dialogId} and presses its OK
   */
  private static void dialog(Display swt, LySession session, LyController main, String actionId, String dialogId, String field,
      Path out) throws InterruptedException {
    if (actionId != null) {
      swt.syncExec(() -> session.invokeAction(main, session.getApplication().getAction(actionId), null, null, true));
    }
    LyController dialog = session.getController(dialogId);
    assertNotNull(dialog, actionId);
    AtomicReference<Button> ok = new AtomicReference<>();
    swt.syncExec(() -> {
      ((LyFile) ((LyFormField) dialog.getView().getComponent(field)).getFieldItem()).setLabel(out.toString());
      String label = session.getEnvironment().translate("LY_VALIDATE");
      for (Shell shell : swt.getShells()) {
        ok.compareAndSet(null, find(shell, label));
      }
    });
    assertNotNull(ok.get(), "the dialog's OK");
    swt.syncExec(() -> ok.get().notifyListeners(SWT.Selection, new Event()));
  }

  private static Button find(Control control, String label) {
    if (control instanceof Button && control.isVisible() && control.isEnabled() && label.equals(((Button) control).getText())) return (Button) control;
    if (control instanceof Composite) {
      for (Control child : ((Composite) control).getChildren()) {
        Button button = find(child, label);
        if (button != null) return button;
      }
    }
    return null;
  }

  private static void waitFor(BooleanSupplier condition, Path dir) throws InterruptedException {
    for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.getAsBoolean(), () -> console(dir));
  }

  /** the log of the Ant run, as the studio's console shows it */
  private static String console(Path dir) {
    try {
      return Files.readString(dir.resolve("data/console.log"));
    } catch (Exception e) {
      return e.toString();
    }
  }

  /** the archive is written and holds the entries */
  private static boolean holds(Path archive, String... entries) {
    try (ZipFile zip = new ZipFile(archive.toFile())) {
      return zip.stream().map(e -> e.getName()).collect(Collectors.toList()).containsAll(List.of(entries));
    } catch (Exception e) {
      return false;
    }
  }
}
