package eu.w4.ac.command;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The deployment package of the example opened as shop: deploy_bfa_appli, as the workbench's Publish menu runs it,
 * refuses a target folder that does not exist, then writes shop.b1a (b1a_build.xml: the process and application
 * folders, the Struts WAR and the SQL scripts) into the folder and sends it with its properties to the FTP server of the
 * preferences (a MockFtpServer on a free port of this machine, user shop). Skipped without a display.
 */
class DeployBfaCommandTest {

  @Test
  void thePackageOfTheShopIsWrittenIntoTheChosenFolder(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    UnixFakeFileSystem files = new UnixFakeFileSystem();
    files.add(new DirectoryEntry("/shop"));
    FakeFtpServer server = new FakeFtpServer();
    server.setServerControlPort(0);
    server.addUserAccount(new UserAccount("shop", "shop", "/shop"));
    server.setFileSystem(files);
    server.start();
    int port = server.getServerControlPort();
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
      studio.message("The package is deployed.");
      // the package and its properties on the server
      org.junit.jupiter.api.Assertions.assertArrayEquals(Files.readAllBytes(out.resolve("shop.b1a")), sent(files, "/shop/shop.b1a"));
      org.junit.jupiter.api.Assertions.assertTrue(new String(sent(files, "/shop/shop.properties")).contains(Long.toString(Files.size(out.resolve("shop.b1a")))));
      try (ZipFile zip = new ZipFile(out.resolve("shop.b1a").toFile())) {
        List<String> entries = zip.stream().map(e -> e.getName()).collect(Collectors.toList());
        org.junit.jupiter.api.Assertions.assertTrue(entries.containsAll(List.of("process/modeling/", "process/extbus/connectors/",
            "application/web/shop.war", "application/sql/shop.sql")), entries.toString());
      }
    } finally {
      if (basedir != null) System.setProperty("basedir", basedir);
      studio.close();
      server.stop();
    }
  }

  /**
   * An application with a location that a deployment does not support (LDAP): the example's Publish > Deployment
   * package says so once (before, a second message "The action Deployment package failed." followed) and opens no
   * dialog.
   */
  @Test
  void anLdapLocationIsRefusedWithOneMessage(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio studio = ShopStudio.open(dir, "", model -> model.replace("<CLASS id=\"customer\">",
        "<L_LDAP id=\"ldap\" url=\"ldap://127.0.0.1:1389\" baseObjectName=\"dc=shop\" user=\"cn=shop\" password=\"shop\"/>\n  <CLASS id=\"customer\">"));
    try {
      studio.entry("deploy_bfa_appli");
      studio.message("The application has data locations that a deployment does not support.");
      Thread.sleep(1000);
      org.eclipse.swt.widgets.Label[] failed = new org.eclipse.swt.widgets.Label[1];
      studio.display.syncExec(() -> failed[0] = studio.find(org.eclipse.swt.widgets.Label.class, l -> !l.isDisposed() && l.getText().contains("failed")));
      org.junit.jupiter.api.Assertions.assertNull(failed[0], "a second message");
      org.junit.jupiter.api.Assertions.assertNull(studio.controller("deploy_bfa_appli"));
    } finally {
      studio.close();
    }
  }

  private static byte[] sent(UnixFakeFileSystem files, String path) throws Exception {
    try (InputStream in = ((FileEntry) files.getEntry(path)).createInputStream()) {
      return in.readAllBytes();
    }
  }
}
