package leon.view.web;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Assumptions;
import org.openqa.selenium.Alert;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;

/**
 * The machine's headless Chromium (/usr/bin/chromium, driven by its /usr/bin/chromedriver), in which the web
 * clients' tests click and type as a user does; the tests are skipped without it. Its console's errors are read
 * back (the browser's own request of /favicon.ico aside).
 */
public final class Chromium {
  private Chromium() {
  }

  public static ChromeDriver start() throws Exception {
    File chromium = new File("/usr/bin/chromium");
    File driver = new File("/usr/bin/chromedriver");
    Assumptions.assumeTrue(chromium.canExecute() && driver.canExecute(), "no Chromium and chromedriver");
    ChromeOptions options = new ChromeOptions();
    options.setBinary(chromium);
    options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
        "--disable-background-networking", "--disable-component-update", "--disable-sync",
        "--user-data-dir=" + Files.createTempDirectory("chromium"));
    LoggingPreferences logs = new LoggingPreferences();
    logs.enable(LogType.BROWSER, java.util.logging.Level.ALL);
    options.setCapability("goog:loggingPrefs", logs);
    options.setUnhandledPromptBehaviour(UnexpectedAlertBehaviour.IGNORE);
    ChromeDriverService service = new ChromeDriverService.Builder().usingDriverExecutable(driver).usingAnyFreePort().build();
    return new ChromeDriver(service, options);
  }

  /** The errors of the console since the last call. */
  static List<String> errors(ChromeDriver browser) {
    List<String> errors = new ArrayList<>();
    for (LogEntry entry : browser.manage().logs().get(LogType.BROWSER)) {
      if (entry.getLevel().intValue() >= java.util.logging.Level.WARNING.intValue() && !entry.getMessage().contains("/favicon.ico")) {
        errors.add(entry.getMessage());
      }
    }
    return errors;
  }

  /** The text of the window (alert, confirm) that shows within 5 seconds, accepted; null if none shows. */
  static String accept(ChromeDriver browser) throws InterruptedException {
    for (int i = 0; i < 50; i++) {
      try {
        Alert alert = browser.switchTo().alert();
        String text = alert.getText();
        alert.accept();
        return text;
      } catch (NoAlertPresentException e) {
        Thread.sleep(100);
      }
    }
    return null;
  }

  /** Waits up to a minute for the condition (the page redrawn meanwhile, it is tried again). */
  public static boolean waitFor(Supplier<Boolean> condition) throws InterruptedException {
    for (int i = 0; i < 600; i++) {
      try {
        if (condition.get()) {
          return true;
        }
      } catch (RuntimeException e) {
        // the page is being replaced
      }
      Thread.sleep(100);
    }
    return false;
  }
}
