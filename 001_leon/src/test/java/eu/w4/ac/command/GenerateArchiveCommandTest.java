package eu.w4.ac.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.behavior.other.SessionBehavior;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyWaitController;
import leon.data.LyObject;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The studio takes the example application "shop" (a copy of example/ in a folder named after its
 * id, its model as info/shop.xml) as its current application, then the JAR and WAR generation write
 * their archives through the application's Ant build (build.xml and libraries.xml from the
 * templates). Its SWT viewer needs a display: skipped without one.
 */
class GenerateArchiveCommandTest {

  @Test
  void theJarAndWarOfTheExampleHoldItsClassesAndFiles(@TempDir Path dir) throws Exception {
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
    LyAreaController main = (LyAreaController) session.getController("studioMainWindow");
    // Maven's system property basedir would be the Ant project's base folder, not the build file's
    String basedir = System.clearProperty("basedir");
    try {
      // the application as the select-application form creates it and makes it current
      // (SelectApplicationBehavior.openApplication), its Ant files made as the opening ends (builAnt);
      // its model is not loaded (SessionBehavior.openApplication): the studio can't read project infos yet
      AtomicReference<LyObject> shop = new AtomicReference<>();
      swt.syncExec(() -> {
        LyObject application = studio.getClassInfo("application_cls").createInstance();
        application.setValue("application_base_directory", dir.resolve("apps").toString());
        application.setValue("application_id", "shop");
        application.setValue("application_directory", app.toString());
        application.create();
        SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
        behavior.changeCurrentApplication(session, application);
        studio.getEnvironment().putEnv("_LY_SAVE_DATA", "true");
        studio.sleep();
        studio.getEnvironment().putEnv("_LY_SAVE_DATA", "false");
        studio.wakeUp();
        behavior.builAnt(session, application);
        shop.set(application);
      });
      assertEquals(shop.get().getObjectId(), SessionBehavior.getCurrentApplication());
      assertTrue(Files.exists(app.resolve("build.xml")) && Files.exists(app.resolve("libraries.xml")));

      // the generation thread's archive step, with its wait controller
      Path out = dir.resolve("out");
      GenerateJARApplicationCommand jar = new GenerateJARApplicationCommand();
      jar._environment = session.getEnvironment();
      jar._outFile = out.toString();
      jar._waitController = new LyWaitController(session, main, studio.getAction("_startWebWaiting"), 0, 100, 40, -1);
      assertNull(jar.generatingApplicationJarFile(session), () -> console(dir));
      assertTrue(entries(out.resolve("shop.jar")).containsAll(List.of("example/ShopModel.class", "shop/info/shop.xml")));

      LyWaitController wait = new LyWaitController(session, main, studio.getAction("_startWebWaiting"), 0, 50, 40, -1);
      assertNull(GenerateWARApplicationCommand.generateWarFile(session, wait, session.getEnvironment(), out.toString(),
          "STRUTS", "ANT_GEN_WAR_TARGET"), () -> console(dir));
      assertTrue(entries(out.resolve("shop.war")).containsAll(
          List.of("WEB-INF/classes/example/ShopModel.class", "WEB-INF/classes/shop/info/shop.xml", "WEB-INF/struts_shop.ini")));
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      swt.syncExec(() -> studio.close());
    }
  }

  /** the log of the Ant run, as the studio's console shows it */
  private static String console(Path dir) {
    try {
      return Files.readString(dir.resolve("data/console.log"));
    } catch (Exception e) {
      return e.toString();
    }
  }

  private static List<String> entries(Path archive) throws Exception {
    try (ZipFile zip = new ZipFile(archive.toFile())) {
      return zip.stream().map(e -> e.getName()).collect(Collectors.toList());
    }
  }
}
