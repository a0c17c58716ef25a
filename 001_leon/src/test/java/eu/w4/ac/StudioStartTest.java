package eu.w4.ac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import leon.app.LyApplication;
import leon.app.LySession;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The studio application starts on its metamodel: every data provider validates and loads, and its
 * session opens the main window. Its SWT viewer needs a display (Xvfb on a server): skipped without one.
 */
class StudioStartTest {

  @Test
  void theStudioApplicationStartsOnItsDataFolders(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path ini = dir.resolve("application_composer.ini");
    // the data folders name another variable, as the installed ini does with $user.home$
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir
        + "\nSTUDIO_HOME_DIR=" + dir + "\nSTUDIO_HOME=" + dir + "\nSTUDIO_DATA=$STUDIO_HOME$/data\nMETADATA_DATA=$STUDIO_HOME$/data\n"
        // closing saves nothing: the savers write the files of the open application, and none is open
        + "LY_SAVE_FILES=true\n");
    LyApplication application = new LyApplication("eu.w4.ac", ini.toString(), getClass().getClassLoader());
    assertTrue(application.isValid());
    // the views of engine infos are read from the metamodels by the info provider
    assertEquals("loc_studio", application.getClassInfo("options_cls").getBinding().getLocation());
    assertEquals("leon.info.LyAction", application.getClassInfo("action_cls").getBinding().getBinding());
    // helper classes of the forms and trees stay local
    assertTrue(application.getClassInfo("modeltree_sort_cls").isLocal());
    // the metadata classes are kept in the data folder
    assertTrue(Files.exists(dir.resolve("data/TABLE.res")));

    // the root action: the main window holds the main tabs and the classes tree
    LySession session = new LySession(application, null, null, true);
    Display display = null;
    for (int i = 0; i < 200 && (display == null || session.getController("studioMainWindow") == null); i++) {
      Thread.sleep(100);
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if (display == null && Display.findDisplay(thread) != null) {
          display = Display.findDisplay(thread);
        }
      }
    }
    assertNotNull(display, "SWT display");
    assertNotNull(session.getController("studioMainTabs"));
    assertNotNull(session.getController("studioClassesTree"));
    AtomicReference<Shell> shell = new AtomicReference<>();
    Display swt = display;
    try {
      swt.syncExec(() -> {
        for (Shell opened : swt.getShells()) {
          if (opened.isVisible() && opened.getMenuBar() != null) shell.set(opened);
        }
      });
    } finally {
      swt.syncExec(() -> application.close());
    }
    assertNotNull(shell.get(), "main shell with its menu bar");
  }
}
