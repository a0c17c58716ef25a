package eu.w4.ac.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.ac.ApplicationComposerMain;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StudioInitializerTest {
  @Test
  void installsTheStudioHomeFromTheFolderNamedLikeTheWorkingDirectory(@TempDir Path base) throws Exception {
    // the studio folder is <base>/<last segment of user.dir>, as when the studio is started from it
    String name = new File(System.getProperty("user.dir")).getName();
    Path studio = Files.createDirectories(base.resolve(name));
    // as for ApplicationComposerMain, whose class sets the ini name
    String iniFile = ApplicationComposerMain.INI_FILE;
    Files.copy(Path.of("src/main/resources/studio", iniFile), studio.resolve(iniFile));
    Files.createDirectories(studio.resolve("data"));
    Files.writeString(studio.resolve("data/a.txt"), "kept");
    Path home = base.resolve("home");

    StudioInitializer initializer = new StudioInitializer(base.toString(), home.toString(), false);
    assertTrue(initializer.completeInstall());

    String ini = Files.readString(home.resolve(iniFile));
    assertTrue(ini.contains("LY_APP_DIR=" + base.toString().replace('\\', '/') + "/studio"), ini);
    assertTrue(ini.contains("LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio"), ini);
    assertFalse(ini.contains("INSTALL_MODE\n") || ini.contains("$INSTALL_PATH"), ini);
    assertEquals("kept", Files.readString(home.resolve("data/a.txt")));

    // installed once: without the INSTALL_MODE line a second run replaces nothing
    assertFalse(new StudioInitializer(base.toString(), home.toString(), false).completeInstall());
  }
}
