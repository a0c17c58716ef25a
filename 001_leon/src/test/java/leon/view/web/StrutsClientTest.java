package leon.view.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import leon.app.LyApplication;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * Job: the Struts client (LyStrutsServlet on *.do) serves the example application over HTTP.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StrutsClientTest {
  static Server server;
  static String root;
  static HttpClient client;

  @BeforeAll
  static void start() throws Exception {
    server = WebServer.start("struts", 0);
    root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop";
    client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
    LyApplication.closeAll();
  }

  static HttpResponse<String> get(String path) throws Exception {
    return client.send(HttpRequest.newBuilder(URI.create(root + path)).build(), HttpResponse.BodyHandlers.ofString());
  }

  @Test
  void logsInShowsTheHomePageTheTableOfCustomersAndCreatesOne() throws Exception {
    HttpResponse<String> home = get("/login.do");
    assertEquals(root + "/home.do", home.uri().toString());
    assertTrue(home.body().contains("<frame name=\"target_frame\" src=\"targetFrame.do\">"), home.body());

    HttpResponse<String> table = get("/targetFrame.do");
    assertEquals(200, table.statusCode());
    assertTrue(table.body().contains("class='mainTable'"), table.body());
    assertTrue(table.body().contains("title='customer_name'"), table.body());
    assertTrue(!table.body().contains("id='cell_"), table.body());

    // the creation form of a customer, validated, adds a customer to the table
    HttpResponse<String> form = get("/invoke.do?_action=_create&_redirect=done");
    assertTrue(form.body().contains("name='customer..customer_name'"), form.body());
    client.send(HttpRequest.newBuilder(URI.create(root + "/command.do")).header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString("_controller=_create&_source=_validate&customer..customer_id=1&customer..customer_name=Ada"
            + "&customer..customer_category=customer_category.retail&customer..customer_since=01/02/2020"
            + "&customer..customer_since_date=01/02/2020")).build(), HttpResponse.BodyHandlers.ofString());
    HttpResponse<String> after = get("/targetFrame.do");
    assertTrue(after.body().contains(">Ada</td>"), after.body());
  }

  /**
   * In Chromium, as a user: the toolbar's Create opens the form, typed values (a typed date) are stored by
   * Validate, an empty mandatory field shows its message once, a clicked row is the one Modify and Delete act on,
   * Delete asks its question; the scripts of the pages and answers leave no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE) // after the table is seen empty
  void aUserCreatesModifiesAndDeletesCustomersInTheBrowser() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/login.do");
      create(browser, "11", "Iris", "05/06/2022");
      assertNull(Chromium.accept(browser));
      assertTrue(Chromium.waitFor(() -> row(browser, "Iris").getText().contains("05/06/2022")));

      create(browser, "12", "", "07/08/2021");
      assertEquals("customer_name is mandatory.", Chromium.accept(browser));
      type(browser, "customer..customer_name", "Jon");
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Jon").getText().contains("07/08/2021")));
      assertNull(Chromium.accept(browser), "the message is shown once");

      row(browser, "Iris").click();
      Thread.sleep(500);
      tool(browser, 1).click();
      assertTrue(Chromium.waitFor(() -> "Iris".equals(frame(browser).findElement(By.name("customer..customer_name")).getAttribute("value"))));
      type(browser, "customer..customer_name", "Irene");
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Irene") != null));

      row(browser, "Jon").click();
      Thread.sleep(500);
      tool(browser, 2).click();
      assertEquals("Delete : 12", Chromium.accept(browser));
      assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.xpath("//tr[@onclick][td[normalize-space()='Jon']]")).isEmpty()
          && row(browser, "Irene") != null));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: the frame's menu bar opens Orders > New order, whose form stores an order of the customer
   * chosen in its list; two orders created, Orders > Gantt chart shows them (a line and a point of its image each).
   */
  @Test
  @Order(Integer.MAX_VALUE - 1)
  void aUserCreatesOrdersAndOpensTheirGanttFromTheMenus() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/login.do");
      create(browser, "31", "Lea", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Lea") != null));
      for (String[] order : new String[][] {{"31", "03/02/2020"}, {"32", "03/05/2020"}}) {
        menu(browser, "Orders", "New order");
        assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("order..order_id")).isDisplayed()));
        type(browser, "order..order_id", order[0]);
        type(browser, "order..order_date_date", order[1]);
        type(browser, "order..order_amount", "10");
        frame(browser).findElement(By.xpath("//select[@name='order..order_customer']/option[.='31']")).click();
        frame(browser).findElement(By.linkText("Validate")).click();
        assertTrue(Chromium.waitFor(() -> row(browser, "Lea") != null));
      }
      menu(browser, "Orders", "Gantt chart");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.xpath("//area[contains(@onclick, 'order\\\\31')]")).size() == 1
          && frame(browser).findElements(By.xpath("//area[contains(@onclick, 'order\\\\32')]")).size() == 1));
      assertTrue((Boolean) browser.executeScript("var image = document.querySelector('img[usemap]'); return image.complete && image.naturalWidth > 0;"));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** Chooses the item of the menu of the frame's menu bar (its labels drawn by cmDraw). */
  static void menu(ChromeDriver browser, String menu, String item) {
    frame(browser).findElement(By.xpath("//span[@class='LeonardiMainItemText'][.='" + menu + "']")).click();
    frame(browser).findElement(By.xpath("//span[@class='LeonardiMainItem'][span[.='" + menu + "']]//span[@class='LeonardiMenuItemText'][.='"
        + item + "']")).click();
  }

  /** The page of the frame of the views (its document is replaced by the answers). */
  static ChromeDriver frame(ChromeDriver browser) {
    browser.switchTo().defaultContent();
    browser.switchTo().frame("target_frame");
    return browser;
  }

  static WebElement row(ChromeDriver browser, String name) {
    return frame(browser).findElement(By.xpath("//tr[@onclick][td[normalize-space()='" + name + "']]"));
  }

  static WebElement tool(ChromeDriver browser, int index) {
    return frame(browser).findElements(By.cssSelector("td.tool")).get(index);
  }

  static void type(ChromeDriver browser, String name, String text) {
    WebElement field = frame(browser).findElement(By.name(name));
    field.clear();
    field.sendKeys(text);
  }

  static void create(ChromeDriver browser, String id, String name, String date) throws Exception {
    assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null));
    tool(browser, 0).click();
    assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("customer..customer_id")).isDisplayed()));
    type(browser, "customer..customer_id", id);
    type(browser, "customer..customer_name", name);
    type(browser, "customer..customer_since_date", date);
    frame(browser).findElement(By.cssSelector("input[value='customer_category.retail']")).click();
    frame(browser).findElement(By.linkText("Validate")).click();
  }

  @Test
  void sortsTheTableOnAHeaderClickThroughTheEventAction() throws Exception {
    get("/login.do");
    String table = get("/targetFrame.do").body();
    Matcher click = Pattern.compile("InvokeHeaderClick\\('([^']*)','(\\d+)','/event.do'").matcher(table);
    assertTrue(click.find(), table);
    HttpResponse<String> event = get("/event.do?_controller=" + click.group(1) + "&_source=" + click.group(1) + "&_type=sort&_index=" + click.group(2));
    assertTrue(event.body().contains("getLeonardiTopFrame().location.reload();"), event.body());
    assertTrue(get("/targetFrame.do").body().contains("class='headerSorted'"));
  }

  @Test
  void answersAFailingRequestWithTheErrorPage() throws Exception {
    // an invocation with no action from a new HTTP session fails in the action
    HttpResponse<String> error = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/invoke.do")).build(),
        HttpResponse.BodyHandlers.ofString());
    assertEquals(200, error.statusCode());
    assertTrue(error.body().contains("<h1>The request failed</h1>"), error.body());
  }
}
