package eu.w4.ac.command;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.ShopStudio;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The deployment package of the example opened as shop: deploy_bfa_appli, as the workbench's Publish menu runs it,
 * refuses a target folder that does not exist, then writes shop.b1a (b1a_build.xml: the process and application
 * folders, the Struts WAR and the SQL scripts) into the folder and sends it with its properties to the FTP server of the
 * preferences (an Apache FtpServer on 127.0.0.1, user shop). Skipped without a display.
 */
class DeployBfaCommandTest {

  @Test
  void thePackageOfTheShopIsWrittenIntoTheChosenFolder(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    Path home = Files.createDirectories(dir.resolve("ftp"));
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("127.0.0.1");
    listener.setPort(port);
    factory.addListener("default", listener.createListener());
    UserManager users = new PropertiesUserManagerFactory().createUserManager();
    BaseUser user = new BaseUser();
    user.setName("shop");
    user.setPassword("shop");
    user.setHomeDirectory(home.toString());
    user.setAuthorities(List.of(new WritePermission()));
    users.save(user);
    factory.setUserManager(users);
    FtpServer server = factory.createServer();
    server.start();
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
      org.junit.jupiter.api.Assertions.assertArrayEquals(Files.readAllBytes(out.resolve("shop.b1a")), Files.readAllBytes(home.resolve("shop.b1a")));
      org.junit.jupiter.api.Assertions.assertTrue(Files.readString(home.resolve("shop.properties")).contains(Long.toString(Files.size(out.resolve("shop.b1a")))));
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
}
