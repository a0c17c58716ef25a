package eu.w4.ac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import leon.app.LyApplication;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The studio application starts on its metamodel: every data provider validates and loads. Its SWT
 * viewer needs a display (Xvfb on a server): skipped without one.
 */
class StudioStartTest {

  @Test
  void theStudioApplicationStartsOnItsDataFolders(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path ini = dir.resolve("application_composer.ini");
    // the data folders name another variable, as the installed ini does with $user.home$
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir
        + "\nSTUDIO_HOME_DIR=" + dir + "\nSTUDIO_HOME=" + dir + "\nSTUDIO_DATA=$STUDIO_HOME$/data\nMETADATA_DATA=$STUDIO_HOME$/data\n");
    LyApplication application = new LyApplication("eu.w4.ac", ini.toString(), getClass().getClassLoader());
    assertTrue(application.isValid());
    // the views of engine infos are read from the metamodels by the info provider
    assertEquals("loc_studio", application.getClassInfo("options_cls").getBinding().getLocation());
    assertEquals("leon.info.LyAction", application.getClassInfo("action_cls").getBinding().getBinding());
    // helper classes of the forms and trees stay local
    assertTrue(application.getClassInfo("modeltree_sort_cls").isLocal());
    // the metadata classes are kept in the data folder
    assertTrue(Files.exists(dir.resolve("data/TABLE.res")));
  }
}
