/*
 * Starts the example through LyMain.main inside the test's JVM and checks the application it
 * registers as "shop": valid, one session, its root action and, for the XML model, its customer
 * fields. A missing application directory is checked through captured standard error. A wrong
 * argument count is checked in a child JVM, whose exit status the test can read.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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
  /**
   * getApplication looks applications up by name, so closing them all after each test keeps one
   * test's "shop" from being found by the next.
   */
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
    // The project's root action is the same info instance, not merely an equal one.
    assertSame(application.getInfo("shop_customers"), application.getProject().getRootAction());
  }

  /**
   * Job 2: the same application given as XML, validated against leon.dtd.
   */
  @Test
  void startsTheExampleGivenAsXml() throws Exception {
    LyMain.main(new String[] {"shop", Shop.ini("xmlmodel").toString()});

    LyApplication application = LyApplication.getApplication("shop");
    assertTrue(application.isValid());
    assertEquals(1, application.getSessionCount());
    assertSame(application.getInfo("shop_customers"), application.getProject().getRootAction());
    assertEquals(5, application.getClassInfo("customer").getFieldInfoCount());
  }

  @Test
  void aMissingApplicationDirectoryIsReportedAndMakesNoSession() throws Exception {
    Path ini = Files.createTempDirectory("shop").resolve("shop.ini");
    Files.writeString(ini, Files.readString(Shop.ini("local")) + "LY_APP_DIR=/nonexistent/shop\n");
    PrintStream err = System.err;
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // With autoflush on, each line reaches the buffer at once; the finally restores System.err
    // even when main throws.
    System.setErr(new PrintStream(output, true));
    try {
      LyMain.main(new String[] {"shop", ini.toString()});
    } finally {
      System.setErr(err);
    }

    assertTrue(output.toString().contains("LY_APP_DIR: the directory /nonexistent/shop does not exist."));
    LyApplication application = LyApplication.getApplication("shop");
    // Either the application was never registered, or it was registered as invalid and opened no
    // session.
    assertTrue(application == null || (!application.isValid() && application.getSessionCount() == 0));
  }

  @Test
  void aWrongArgumentCountPrintsTheUsageAndExits1() throws Exception {
    // Runs in a separate process so the test can read its exit status. Five arguments is a count
    // main refuses, and merging stderr into stdout captures the usage on whichever stream it is
    // printed.
    Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("java.class.path"), LyMain.class.getName(), "shop", "a.ini", "fr", "extra", "more")
        .redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    assertEquals(1, process.waitFor());
    assertTrue(output.startsWith("usage: java LyMain"));
  }
}
