package leon.view.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import javax.portlet.RenderRequest;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.view.web.jquery.controller.LyPortletManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * Job: the portlet of the example (WEB-INF/portlet.xml of webapp/portlet) in a page of Apache Pluto's portal, both served
 * by the launcher (kind portlet; the portal's JAXB needs --add-opens java.base/java.lang, given by the build).
 */
class PortletContainerTest {
  static Server server;
  static String root;

  @BeforeAll
  static void start() throws Exception {
    server = WebServer.start("portlet", 0);
    root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
    LyApplication.closeAll();
  }

  /**
   * In Chromium, as a user: the portal's login, then its page Shop shows the portlet with the table of the customers,
   * whose tools and commands reach the portlet's application (not the portal's page): two customers created, the
   * message of an empty mandatory field, a row selected and modified, another deleted after its question; no error in
   * the console.
   */
  @Test
  void aUserLogsInToThePortalAndWorksWithTheCustomersOfThePortlet() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/pluto/portal");
      browser.findElement(By.id("j_username")).sendKeys("pluto");
      browser.findElement(By.id("j_password")).sendKeys("pluto");
      browser.findElement(By.id("j_login")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='portlet']//td[.='customer_name']")).isDisplayed()));
      JQueryClientTest.create(browser, "41", "Nina", "05/06/2022");
      assertTrue(Chromium.waitFor(() -> JQueryClientTest.row(browser, "Nina").getText().contains("05/06/2022")));
      JQueryClientTest.create(browser, "42", "", "07/08/2021");
      assertEquals("customer_name is mandatory.", Chromium.accept(browser));
      JQueryClientTest.type(browser, "customer..customer_name", "Otto");
      browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> JQueryClientTest.row(browser, "Otto") != null));
      assertNull(Chromium.accept(browser), "the message is shown once");

      JQueryClientTest.row(browser, "Nina").click();
      Thread.sleep(500);
      browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_set']")).click();
      assertTrue(Chromium.waitFor(() -> "Nina".equals(browser.findElement(By.name("customer..customer_name")).getAttribute("value"))));
      JQueryClientTest.type(browser, "customer..customer_name", "Nora");
      browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> JQueryClientTest.row(browser, "Nora") != null));

      JQueryClientTest.row(browser, "Otto").click();
      Thread.sleep(500);
      browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_delete']")).click();
      assertEquals("Delete : 42", Chromium.accept(browser));
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.xpath("//tr[td[normalize-space()='Otto']]")).isEmpty()
          && JQueryClientTest.row(browser, "Nora") != null));
      // the portal's page, shown again, renders the portlet with the customers
      browser.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> JQueryClientTest.row(browser, "Nora") != null));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * A client that calls the portlet's page itself (the login form) and posts it with the login user.name and a user
   * in the portlet's login parameter (_portlet_user_login) is not logged in as that user, whose password it did not give.
   */
  @Test
  void aUserNamedInTheLoginParameterOfThePortletIsNotLoggedInWithoutItsPassword() throws Exception {
    HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    client.send(HttpRequest.newBuilder(URI.create(root + "/shop/portlet.htm?_action=shop_login")).build(), HttpResponse.BodyHandlers.ofString());
    // the user alice (password alice) of the portlet's application
    LyApplication application = LyApplication.getApplication("shop");
    LyClassInfo user = application.getClassInfo("User");
    LyValueSet values = new LyValueSet(user);
    values.addValue(user.getFieldInfo("user_login"), "alice");
    values.addValue(user.getFieldInfo("user_password"), "alice");
    new LyObject(user, values).create();
    client.send(HttpRequest.newBuilder(URI.create(root + "/shop/command.htm")).header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString("_controller=shop_login&_source=_validate&_login=user.name&_portlet_user_login=alice"))
        .build(), HttpResponse.BodyHandlers.ofString());
    for (LyDataSession session : application.getSessions()) {
      assertNull(session.getUser());
    }
  }

  /**
   * The edit page's look-up of the portal user's session, for a portal whose user info has no entry of the
   * authentication key (LY_PORTLET_AUTHENTICATION_FIELD) while a session has a user: no session is the user's.
   */
  @Test
  void aPortalUserWithoutTheAuthenticationKeyHasNoSession() throws Exception {
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("stafftest.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.app.behavior.StaffModel\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("stafftest", ini.toString());
    LyClassInfo person = application.getClassInfo("person");
    LyValueSet values = new LyValueSet(person);
    values.addValue(person.getFieldInfo("person_id"), 1);
    values.addValue(person.getFieldInfo("person_name"), "Ann");
    LyObject ann = new LyObject(person, values);
    ann.create();
    new LyDataSession(application, true).addValue("$USER", ann.getObjectId());
    // the portlet's application, as its render sets it from the portlet's Spring context
    LyPortletManager portlet = new LyPortletManager();
    java.lang.reflect.Field field = LyPortletManager.class.getDeclaredField("_application");
    field.setAccessible(true);
    field.set(portlet, application);
    RenderRequest request = (RenderRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {RenderRequest.class}, (proxy, method, args) -> "javax.portlet.userinfo".equals(args[0]) ? new HashMap<String, String>() : null);
    assertNull(portlet.getLeonardiSessionForPortletUser(request));
  }
}
