package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LyMain;
import leon.app.LySession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 1: LyMain starts the example headless, opens a session and runs its root action.
 */
class ShopMainTest {
  @AfterEach
  void close() {
    LyApplication.closeAll();
  }

  @Test
  void startsTheExampleAndOpensASessionOnItsRootAction() throws Exception {
    LyMain.main(new String[] {"shop", Shop.ini("local").toString()});

    LyApplication application = LyApplication.getApplication("shop");
    assertTrue(application.isValid());
    assertEquals(1, application.getSessionCount());
    LyDataSession session = application.getSession(0);
    assertTrue(session.isValid());
    assertTrue(session instanceof LySession);
    assertSame(application.getInfo("shop_customers"), application.getProject().getRootAction());
  }

  @Test
  void aMissingApplicationDirectoryMakesNoSession() throws Exception {
    Path ini = Files.createTempDirectory("shop").resolve("shop.ini");
    Files.writeString(ini, Files.readString(Shop.ini("local")) + "LY_APP_DIR=/nonexistent/shop\n");
    LyMain.main(new String[] {"shop", ini.toString()});

    LyApplication application = LyApplication.getApplication("shop");
    assertTrue(application == null || (!application.isValid() && application.getSessionCount() == 0));
  }
}
