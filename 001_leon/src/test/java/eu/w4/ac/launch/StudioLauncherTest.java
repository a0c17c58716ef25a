package eu.w4.ac.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.behavior.other.SessionBehavior;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import leon.app.LyApplication;
import leon.app.LySession;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The studio's launcher (StudioLauncher with its properties file) sets LY_AUTO_LAUNCH, so the
 * studio's root action (StudioRootActionCommand) runs its auto launch (AutoLaunchAction): the
 * application of the properties is created and opened in the main window with the discovery view.
 * Its SWT viewer needs a display: skipped without one.
 */
class StudioLauncherTest {

  @Test
  void theLauncherOpensItsApplicationWithTheDiscoveryView(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    // the studio home under user.home, as ApplicationComposerMain installs it
    Path home = Files.createDirectories(dir.resolve(".application_composer/eu.w4.ac"));
    Files.writeString(home.resolve("application_composer.ini"), "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\n"
        + "LY_APP_DIR=" + home + "\nSTUDIO_DATA=$user.home$/.application_composer/eu.w4.ac/data\n"
        + "METADATA_DATA=$user.home$/.application_composer/eu.w4.ac/data\n");
    // the README's properties file, the studio's launch.properties, its base folder in the test's folder
    Path properties = dir.resolve("launch.properties");
    Files.writeString(properties, Files.readString(Path.of("src/main/resources/studio/launch.properties"))
        .replace("APPLICATION_BASE_DIR=/tmp/apps", "APPLICATION_BASE_DIR=" + dir.resolve("apps")));
    String userHome = System.getProperty("user.home");
    System.setProperty("user.home", dir.toString());
    System.setProperty("WF_JNI_MODE", "false");
    StudioLauncher launcher = null;
    Display display = null;
    try {
      launcher = new StudioLauncher(properties.toString());
      LySession session = launcher.getSession();
      assertNotNull(session);
      for (int i = 0; i < 300 && (display == null || session.getController("_database_metadata_tree") == null); i++) {
        Thread.sleep(100);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
          if (display == null && Display.findDisplay(thread) != null) display = Display.findDisplay(thread);
        }
      }
      // the main window on the application of the properties, with the discovery view in its tabs
      assertNotNull(session.getController("studioMainWindow"));
      assertNotNull(session.getController("_database_metadata_tree"));
      assertEquals("demo", String.valueOf(SessionBehavior.getCurrentApplication()));
      waitFor(() -> Files.exists(dir.resolve("apps/demo/info/demo.xml")));
    } finally {
      System.setProperty("user.home", userHome);
      StudioLauncher started = launcher;
      if (display != null && started != null) display.syncExec(() -> started.closeStudio());
    }
  }

  /**
   * With transformation, against the stand-in workflow engine on a port of its own: the procedure's activities are classes
   * of the application (before, the import of the workflow model read the project of the content model's import, the
   * environment left naming it: 'LyApplication.getProject() is null').
   */
  @Test
  void theLauncherTransformsTheProceduresOfTheWorkflowEngine(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path home = Files.createDirectories(dir.resolve(".application_composer/eu.w4.ac"));
    Files.writeString(home.resolve("application_composer.ini"), "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\n"
        + "LY_APP_DIR=" + home + "\nSTUDIO_DATA=$user.home$/.application_composer/eu.w4.ac/data\n"
        + "METADATA_DATA=$user.home$/.application_composer/eu.w4.ac/data\nLY_LEON_DIR=" + Path.of("target").toAbsolutePath() + "\n");
    String userHome = System.getProperty("user.home");
    String tmpDir = System.getProperty("java.io.tmpdir");
    System.setProperty("user.home", dir.toString());
    // File.createTempFile reads java.io.tmpdir once in a JVM: the JVM's own, not this folder that JUnit deletes before a rerun
    Files.delete(java.io.File.createTempFile("leon", null).toPath());
    // the studio's temporary folder, where the transform extracts the workflow and content models, in the test's folder
    System.setProperty("java.io.tmpdir", dir.toString());
    System.setProperty("WF_JNI_MODE", "false");
    StudioLauncher launcher = null;
    Display display = null;
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      Path properties = dir.resolve("launch.properties");
      Files.writeString(properties, "APPLICATION_ID=demo\nAPPLICATION_NAME=Demo\nAPPLICATION_LANGUAGE=en\nAPPLICATION_BASE_DIR="
          + dir.resolve("apps") + "\nSTUDIO_DO_DISCOVERY=true\nSTUDIO_DO_TRANSFORMATION=true\nW4_DISCOVERY_SERVER=127.0.0.1\n"
          + "W4_DISCOVERY_PORT=" + engine.getPort() + "\nW4_DISCOVERY_INSTANCE=inst\nW4_DISCOVERY_LOGIN=alice\nW4_DISCOVERY_PASSWORD=secret\nSTUDIO_JDK_HOME="
          + System.getProperty("java.home") + "\n");
      engine.addActor("alice", "secret");
      engine.addProcedure("order", "enter", "approve");
      long start = System.nanoTime();
      launcher = new StudioLauncher(properties.toString());
      LySession session = launcher.getSession();
      for (int i = 0; i < 600 && (display == null || session.getController("_database_metadata_tree") == null); i++) {
        Thread.sleep(100);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
          if (display == null && Display.findDisplay(thread) != null) display = Display.findDisplay(thread);
        }
      }
      assertNotNull(session.getController("_database_metadata_tree"));
      // the window within seconds: the engine's port is answered by the engine at once (before, about 62 s, the time
      // RMI's handshake waited on the engine's socket, AutoLaunchAction then logging "couldn't retreive rmi port number")
      assertTrue(System.nanoTime() - start < 30_000_000_000L, (System.nanoTime() - start) / 1_000_000 + " ms");
      // the activities' classes, in the application's project read by the import of the workflow model
      leon.info.LyClassInfo classes = session.getApplication().getClassInfo("classinfo_cls");
      waitFor(() -> new leon.data.LyObjectId(classes, "demoEnter").getLogicalObject() != null
          && new leon.data.LyObjectId(classes, "demoApprove").getLogicalObject() != null);
      assertEquals("demo", session.getEnvironment().getEnv("STUDIO_PROJECT_APPLI_ID"));
      // the classes pass the check of the generation of the views: each has the id field of its model's class
      String[] errors = {"not checked"};
      display.syncExec(() -> errors[0] = eu.w4.ac.util.StudioUtils.checkProjectConsistency(session));
      assertNull(errors[0]);
      // the views are generated from the workflow model's template actions (before, 'template is null' in the Errors window):
      // the project's root action is the login, its dashboard has the procedure's New workcase
      leon.info.LyClassInfo actions = session.getApplication().getClassInfo("action_base_cls");
      waitFor(() -> new leon.data.LyObjectId(actions, "demoSearch").getLogicalObject() != null);
      assertEquals("demoLogin", String.valueOf(((leon.data.LyObjectId) session.getValue("$PROJECT")).getLogicalObject().getValue("project_roota")));
      // the views generated again as the transform generates them: the login there already, nothing made, the root action
      // kept (before, cleared for the generation and left empty)
      boolean[] generated = {false};
      display.syncExec(() -> generated[0] = new eu.w4.ac.command.GenerateGuiCommand().generate(session, eu.w4.ac.command.GenerateGuiCommand.TYPE_W4));
      assertTrue(generated[0]);
      assertEquals("demoLogin", String.valueOf(((leon.data.LyObjectId) session.getValue("$PROJECT")).getLogicalObject().getValue("project_roota")));
      assertEquals("w4_new_workcase", String.valueOf(new leon.data.LyObjectId(actions, "demoNewWorkcaseOrder").getLogicalObject()
          .getValue("action_base_template")));
      for (int i = 0; i < session.getControllerCount(); i++) {
        leon.info.LyAction action = session.getController(i) instanceof leon.control.LyGetActionInterface
            ? ((leon.control.LyGetActionInterface) session.getController(i)).getAction() : null;
        assertNotEquals("showErrors", action == null ? null : action.getId());
      }
      // File > Save application: the application's project includes the workflow model (its location, its template
      // actions), its ini names the engine's port of the launcher (before, no include, W4_PORT empty: the saved application
      // ran only with both added by hand)
      display.syncExec(() -> new eu.w4.ac.command.SaveApplicationCommand().executeAction(session, null, null, null, null, false));
      String saved = Files.readString(dir.resolve("apps/demo/info/demo.xml"));
      assertTrue(saved.contains("&w4Model;"), saved);
      assertTrue(Files.readString(dir.resolve("apps/demo/info/w4Model.xml")).contains("xmlFile=\"eu/w4/leon/appmodel/appdefault/w4Model.xml\""));
      assertTrue(Files.readString(dir.resolve("apps/demo/demo.ini")).contains("W4_PORT=" + engine.getPort() + "\n"));
      // the labels of the workflow model's actions copied with their name (the compound Reporting) have its texts (before, their key)
      String labels = Files.readString(dir.resolve("apps/demo/properties/strings_demo.properties"));
      assertTrue(labels.contains("ACT_W4_REPORTING=Reporting\n"), labels);
    } finally {
      System.setProperty("user.home", userHome);
      System.setProperty("java.io.tmpdir", tmpDir);
      StudioLauncher started = launcher;
      if (display != null && started != null) display.syncExec(() -> started.closeStudio());
    }
  }

  /**
   * The launcher's application with transformation, saved by File > Save application, then opened by File > Open
   * application > Demo and saved again: its ini names each variable once, the skin the transform sets (w4) among them
   * (before, W4_COMMUNICATION_MODE twice, the entry made, which its link env_app lists in the application's environment,
   * appended there again, and an entry LY_SKIN=w4 beside the application's skin, aqualight, not read back by the opening).
   */
  @Test
  void theLaunchersSavedIniNamesEachVariableOnceAfterAnOpeningToo(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path home = Files.createDirectories(dir.resolve(".application_composer/eu.w4.ac"));
    Files.writeString(home.resolve("application_composer.ini"), "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\n"
        + "LY_APP_DIR=" + home + "\nSTUDIO_DATA=$user.home$/.application_composer/eu.w4.ac/data\n"
        + "METADATA_DATA=$user.home$/.application_composer/eu.w4.ac/data\nDEFAULT_SKIN=aqualight\nLY_LEON_DIR=" + Path.of("target").toAbsolutePath() + "\n");
    String userHome = System.getProperty("user.home");
    String tmpDir = System.getProperty("java.io.tmpdir");
    System.setProperty("user.home", dir.toString());
    Files.delete(java.io.File.createTempFile("leon", null).toPath());
    System.setProperty("java.io.tmpdir", dir.toString());
    System.setProperty("WF_JNI_MODE", "false");
    StudioLauncher launcher = null;
    eu.w4.ac.StudioWindow window = null;
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      Path properties = dir.resolve("launch.properties");
      Files.writeString(properties, "APPLICATION_ID=demo\nAPPLICATION_NAME=Demo\nAPPLICATION_LANGUAGE=en\nAPPLICATION_BASE_DIR="
          + dir.resolve("apps") + "\nSTUDIO_DO_DISCOVERY=true\nSTUDIO_DO_TRANSFORMATION=true\nW4_DISCOVERY_SERVER=127.0.0.1\n"
          + "W4_DISCOVERY_PORT=" + engine.getPort() + "\nW4_DISCOVERY_INSTANCE=inst\nW4_DISCOVERY_LOGIN=alice\nW4_DISCOVERY_PASSWORD=secret\nSTUDIO_JDK_HOME="
          + System.getProperty("java.home") + "\n");
      engine.addActor("alice", "secret");
      engine.addProcedure("order", "enter", "approve");
      launcher = new StudioLauncher(properties.toString());
      LySession session = launcher.getSession();
      window = new eu.w4.ac.StudioWindow(session.getApplication(), session);
      // the transform ended (its views generated, the session no longer idle) and the behaviours it made compiled
      leon.info.LyClassInfo actions = session.getApplication().getClassInfo("action_base_cls");
      eu.w4.ac.StudioWindow.waitFor(() -> new leon.data.LyObjectId(actions, "demoSearch").getLogicalObject() != null && !session.isIdle()
          && Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("Studio : _MLCompileWait")), "the transform");
      window.display.syncExec(() -> {});
      Path ini = dir.resolve("apps/demo/demo.ini");
      Files.deleteIfExists(ini);
      window.menu("File", "Save application");
      eu.w4.ac.StudioWindow.waitFor(() -> holds(ini, "W4_SERVER"), "the saved ini");
      assertEachVariableOnce(ini);
      LyApplication opened = LyApplication.getApplication("demo");
      window.menu("File", "Open application", "Demo");
      eu.w4.ac.StudioWindow.waitFor(() -> LyApplication.getApplication("demo") != opened && LyApplication.getApplication("demo") != null
          && LyApplication.getApplication("demo").getProject() != null, "the application opened");
      // the opening (on the SWT thread) ended: the ini is read back (its variables) before it is deleted
      window.display.syncExec(() -> {});
      Files.delete(ini);
      window.menu("File", "Save application");
      eu.w4.ac.StudioWindow.waitFor(() -> holds(ini, "W4_SERVER"), "the ini saved again");
      assertEachVariableOnce(ini);
    } finally {
      System.setProperty("user.home", userHome);
      System.setProperty("java.io.tmpdir", tmpDir);
      StudioLauncher started = launcher;
      if (window != null) window.display.syncExec(() -> started.closeStudio());
    }
  }

  /** Whether the file holds a line of the variable. */
  static boolean holds(Path ini, String name) {
    try {
      return Files.readString(ini).contains("\n" + name + "=");
    } catch (java.io.IOException e) {
      return false;
    }
  }

  /** Each variable of the ini is on one line, the skin w4 among them. */
  static void assertEachVariableOnce(Path ini) throws java.io.IOException {
    java.util.List<String> lines = Files.readAllLines(ini);
    java.util.Set<String> names = new java.util.HashSet<>();
    for (String line : lines) {
      String name = line.startsWith("#") || !line.contains("=") ? null : line.substring(0, line.indexOf('='));
      if (name != null) assertTrue(names.add(name), name + " twice in " + lines);
    }
    assertTrue(lines.contains("LY_SKIN=w4"), String.valueOf(lines));
    assertTrue(lines.contains("W4_COMMUNICATION_MODE=rmi"), String.valueOf(lines));
  }

  /** A written Windows JDK home is read back as written (before, its backslashes were read as escapes). */
  @Test
  void aWrittenPathWithBackslashesIsReadBackUnchanged(@TempDir Path dir) {
    StudioLaunchProperties properties = new StudioLaunchProperties();
    java.util.HashMap<String, String> map = properties.createPropertiesMap();
    map.put("STUDIO_JDK_HOME", "C:\\jdk\\bin");
    properties.write(map, dir.resolve("launch.properties").toString());
    properties.read(dir.resolve("launch.properties").toString());
    assertEquals("C:\\jdk\\bin", properties.getProperty("STUDIO_JDK_HOME"));
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.getAsBoolean());
  }
}
