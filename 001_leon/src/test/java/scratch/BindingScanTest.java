package scratch;

import java.nio.file.Files;
import java.nio.file.Path;
import leon.app.LyApplication;
import leon.info.*;
import org.junit.jupiter.api.Test;

class BindingScanTest {
  @Test
  void scan() throws Exception {
    Path dir = Files.createTempDirectory("scan");
    Path ini = dir.resolve("a.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nSTUDIO_HOME_DIR=" + dir + "\nSTUDIO_HOME=" + dir + "\nSTUDIO_DATA=$STUDIO_HOME$/data\nMETADATA_DATA=$STUDIO_HOME$/data\n");
    LyApplication app = new LyApplication("eu.w4.ac", ini.toString(), getClass().getClassLoader());
    LyInfoList<LyClassInfo> classes = app.getProject().getLoadedClasses();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < classes.getSize(); i++) {
      LyClassInfo c = classes.getInfo(i);
      if (c.getBinding() == null || !"loc_studio".equals(c.getBinding().getLocation())) continue;
      StringBuilder miss = new StringBuilder();
      for (int j = 0; j < c.getFieldInfoCount(); j++) {
        LyFieldInfo f = c.getFieldInfo(j);
        if (f.getBinding() == null || f.getBinding().getBinding() == null || f.getBinding().getBinding().equals(f.getId())) miss.append(' ').append(f.getId());
      }
      if (miss.length() > 0) sb.append(c.getId()).append(" [").append(c.getBinding().getBinding()).append("]:").append(miss).append('\n');
    }
    Files.writeString(Path.of("/work/wt/h-meta-logs/scan.txt"), sb.toString());
  }
}
