package eu.w4.ac.command;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The deployment package of the example opened as shop: deploy_bfa_appli, as the workbench's Publish menu runs it,
 * refuses a target folder that does not exist, then writes shop.b1a (b1a_build.xml: the process and application
 * folders, the Struts WAR and the SQL scripts) into the folder; the FTP server of the preferences does not answer, so
 * the sending ends with its error. Skipped without a display.
 */
class DeployBfaCommandTest {

  @Test
  void thePackageOfTheShopIsWrittenIntoTheChosenFolder(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    ShopStudio studio = ShopStudio.open(dir, "W4_CLOUD_USER_LOGIN=shop\nW4_CLOUD_USER_PASSWORD=shop\nW4_CLOUD_USER_EMAIL=shop@example.org\n"
        + "W4_CLOUD_SERVER_NAME=127.0.0.1\nW4_CLOUD_SERVER_PORT=" + port + "\n", model -> model);
    String basedir = System.clearProperty("basedir");
    try {
      studio.run("deploy_bfa_appli");
      String ok = studio.session.getEnvironment().translate("LY_VALIDATE");
      Path out = dir.resolve("out");
      studio.field("deploy_bfa_appli", "bfa_select_target_dir", out.toString());
      studio.button(ok);
      studio.message("Choose an existing folder.");
      Files.createDirectories(out);
      studio.button(ok);
      studio.message("The connection to the deployment server failed.");
      try (ZipFile zip = new ZipFile(out.resolve("shop.b1a").toFile())) {
        List<String> entries = zip.stream().map(e -> e.getName()).collect(Collectors.toList());
        org.junit.jupiter.api.Assertions.assertTrue(entries.containsAll(List.of("process/modeling/", "process/extbus/connectors/",
            "application/web/shop.war", "application/sql/shop.sql")), entries.toString());
      }
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.close();
    }
  }
}
