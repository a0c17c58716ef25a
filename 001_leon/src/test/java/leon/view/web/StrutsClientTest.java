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
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.info.LyMetaModel;
import leon.info.LyProject;
import leon.info.LyTextFieldInfo;
import leon.view.web.struts.LyStrutsGantt;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.interactions.Actions;

/**
 * Job: the Struts client (LyStrutsServlet on *.do) serves the example application over HTTP.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class StrutsClientTest {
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
   * chosen in its list (its amount's arrows raise and lower it; its amount typed with decimals, 12.5 and 7.25, kept and
   * stored); two orders created, Orders > Gantt chart shows them (a line and a point of its image each).
   */
  @Test
  @Order(Integer.MAX_VALUE - 1)
  void aUserCreatesOrdersAndOpensTheirGanttFromTheMenus() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/login.do");
      create(browser, "31", "Lea", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Lea") != null));
      for (String[] order : new String[][] {{"31", "03/02/2020", "12.5"}, {"32", "03/05/2020", "7.25"}}) {
        menu(browser, "Orders", "New order");
        assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("order..order_id")).isDisplayed()));
        type(browser, "order..order_id", order[0]);
        type(browser, "order..order_date_date", order[1]);
        type(browser, "order..order_amount", "10");
        // the amount's arrows (a number with decimals) raise it, then lower it again (each click checks the field: the
        // frame drawn again)
        java.util.function.Supplier<Double> amount = () -> Double.valueOf(frame(browser).findElement(By.name("order..order_amount"))
            .getAttribute("value").replace(',', '.'));
        By increase = By.xpath("(//img[contains(@onmousedown, \"'order..order_amount'\")])[1]");
        By decrease = By.xpath("(//img[contains(@onmousedown, \"'order..order_amount'\")])[2]");
        // clicked again while the amount is not raised (the check of the amount typed, posted as the field is left, may
        // draw the frame again over the first click's change)
        assertTrue(Chromium.waitFor(() -> {
          if (amount.get() <= 10) {
            frame(browser).findElement(increase).click();
          }
          return amount.get() > 10;
        }));
        double raised = amount.get();
        Thread.sleep(1000);
        frame(browser).findElement(increase).click();
        assertTrue(Chromium.waitFor(() -> amount.get() > raised));
        Thread.sleep(1000);
        frame(browser).findElement(decrease).click();
        assertTrue(Chromium.waitFor(() -> amount.get() == raised));
        // an amount with decimals typed, the field left: checked, it keeps them
        type(browser, "order..order_amount", order[2]);
        frame(browser).findElement(By.name("order..order_amount")).sendKeys(Keys.TAB);
        Thread.sleep(1000);
        assertTrue(Chromium.waitFor(() -> amount.get() == Double.parseDouble(order[2])));
        frame(browser).findElement(By.xpath("//select[@name='order..order_customer']/option[.='31']")).click();
        frame(browser).findElement(By.linkText("Validate")).click();
        assertTrue(Chromium.waitFor(() -> row(browser, "Lea") != null));
      }
      // stored as typed
      LyApplication shop = LyApplication.getApplication("shop");
      LyClassWorkSpace orders = new LyClassWorkSpace(new LyDataSession(shop), shop.getClassInfo("order"), null, null, false);
      List<Object> amounts = new java.util.ArrayList<>();
      for (int i = 0; i < orders.getSize(); i++) {
        if (List.of(31, 32).contains(((Number) orders.getObject(i).getValue("order_id")).intValue())) {
          amounts.add(((Number) orders.getObject(i).getValue("order_amount")).doubleValue());
        }
      }
      assertEquals(List.of(12.5, 7.25), amounts);
      menu(browser, "Orders", "Gantt chart");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.xpath("//area[contains(@onclick, 'order\\\\31')]")).size() == 1
          && frame(browser).findElements(By.xpath("//area[contains(@onclick, 'order\\\\32')]")).size() == 1));
      assertTrue((Boolean) browser.executeScript("var image = document.querySelector('img[usemap]'); return image.complete && image.naturalWidth > 0;"));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Orders > Gantt chart, a right click on an order's line selects it and shows its popup menu, whose
   * Cross references > customer shows the order's customer.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserOpensTheCustomerOfAnOrderFromItsGanttLinesPopupMenu() throws Exception {
    customer("97", "Tom", new String[] {"97", "03/02/2020", "10"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Orders", "Gantt chart");
      By line = By.xpath("//tr[@oncontextmenu]//font[translate(normalize-space(), '\u00a0', '')='97']");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(line).isDisplayed()));
      new Actions(browser).contextClick(frame(browser).findElement(line)).perform();
      By popup = By.xpath("//div[starts-with(@id,'_popupMenu')]//div[@class='LeonardiMenuItem'][span[.='Cross references']]");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(popup).isDisplayed()));
      frame(browser).findElement(popup).click();
      frame(browser).findElement(By.xpath("//div[starts-with(@id,'_popupMenu')]//span[@class='LeonardiMenuItemText'][.='customer']")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Tom") != null));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Orders > Gantt chart, a date typed in the chart's date field, then Go to a date: the chart's range
   * (as the chart draws it) is centred on the date, which the field shows (the tool sends the fields of its form: before,
   * the date never reached the controller, the range stayed the orders' and the field came back empty); again with a second
   * date; a refused date (25/12/2026: the field's format is MM/dd/yyyy, as the controller reads it) changes nothing.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserGoesToTwoDatesOnTheGanttChart() throws Exception {
    customer("85", "Eva", new String[] {"85", "03/01/2027", "10"}, new String[] {"86", "10/20/2027", "20"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Orders", "Gantt chart");
      String field = "shop_orders_gantt_order_date_selector_date";
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name(field)).isDisplayed()));
      for (String[] date : new String[][] {{"12/25/2026", "12/25/2026"}, {"01/15/2028", "01/15/2028"}, {"25/12/2026", "01/15/2028"}}) {
        type(browser, field, date[0]);
        frame(browser).findElement(By.name(field)).sendKeys(Keys.TAB);
        assertTrue(date[0].equals(date[1]) || Chromium.accept(browser).contains(date[0]), "refused: " + date[0]);
        frame(browser).executeScript("window.drawn = true;");
        frame(browser).findElement(By.cssSelector("td.tool img[title='Go to a date']")).click();
        assertTrue(Chromium.waitFor(() -> frame(browser).executeScript("return window.drawn;") == null
            && date[1].equals(frame(browser).findElement(By.name(field)).getAttribute("value"))), date[0]);
        long centre = new java.text.SimpleDateFormat("MM/dd/yyyy").parse(date[1]).getTime();
        assertTrue(LyApplication.getApplication("shop").getSessions().stream().filter(session -> session instanceof leon.app.LySession)
            .map(session -> ((leon.app.LySession) session).getController("shop_orders_gantt_order")).filter(gantt -> gantt != null)
            .map(gantt -> (LyStrutsGantt) ((eu.w4.ae.control.LyGanttController) gantt).getGanttComponent().getInternalView())
            .anyMatch(gantt -> Math.abs((gantt.getBeginDate().getTime() + gantt.getEndDate().getTime()) / 2 - centre) <= 24 * 3600 * 1000L), date[0]);
      }
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Orders > New order, an amount typed, the Increase arrow clicked at once, without leaving the
   * field: each of 25 tries adds one step to the amount typed.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserIncreasesAnAmountJustTyped() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Orders", "New order");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("order..order_amount")).isDisplayed()));
      By increase = By.xpath("(//img[contains(@onmousedown, \"'order..order_amount'\")])[1]");
      List<String> amounts = new java.util.ArrayList<>();
      for (int i = 0; i < 25; i++) {
        type(browser, "order..order_amount", "3.75");
        new Actions(browser).click(frame(browser).findElement(increase)).perform();
        // the step added, then the answers of both requests
        Chromium.waitFor(() -> "4.75".equals(frame(browser).findElement(By.name("order..order_amount")).getAttribute("value")));
        Thread.sleep(500);
        amounts.add(frame(browser).findElement(By.name("order..order_amount")).getAttribute("value"));
      }
      assertEquals(java.util.Collections.nCopies(25, "4.75"), amounts);
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user with 150 ms of network latency: Orders > New order, an amount typed, the Increase arrow pressed
   * three times quickly (each check's answer, drawing the field again, comes while the next press is held): each of 3
   * tries adds three steps.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserIncreasesAnAmountByThreeQuickPresses() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      browser.executeCdpCommand("Network.enable", Map.of());
      browser.executeCdpCommand("Network.emulateNetworkConditions", Map.of("offline", false, "latency", 150, "downloadThroughput", -1,
          "uploadThroughput", -1));
      menu(browser, "Orders", "New order");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("order..order_amount")).isDisplayed()));
      By increase = By.xpath("(//input[@name='order..order_amount']/ancestor::tr[1]//img)[1]");
      List<String> amounts = new java.util.ArrayList<>();
      for (int i = 0; i < 3; i++) {
        type(browser, "order..order_amount", "3.75");
        Actions presses = new Actions(browser).moveToElement(frame(browser).findElement(increase));
        for (int press = 0; press < 3; press++) {
          presses.pause(120).clickAndHold().pause(80).release();
        }
        presses.perform();
        Thread.sleep(2000);
        amounts.add(frame(browser).findElement(By.name("order..order_amount")).getAttribute("value"));
      }
      assertEquals(java.util.Collections.nCopies(3, "6.75"), amounts);
    } finally {
      browser.quit();
    }
  }

  /** A customer and its orders (id, date, amount), stored through the forms' commands in a session of their own. */
  static void customer(String id, String name, String[]... orders) throws Exception {
    HttpClient own = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    String[][] forms = new String[orders.length + 1][];
    forms[0] = new String[] {"_create", "_create", "customer..customer_id=" + id + "&customer..customer_name=" + name
        + "&customer..customer_category=customer_category.retail&customer..customer_since=01/02/2020&customer..customer_since_date=01/02/2020"};
    for (int i = 0; i < orders.length; i++) {
      forms[i + 1] = new String[] {"shop_order_create", "shop_order_create_order", "order..order_id=" + orders[i][0] + "&order..order_date="
          + orders[i][1] + "&order..order_date_date=" + orders[i][1] + "&order..order_amount=" + orders[i][2] + "&order..order_customer=customer%5C" + id};
    }
    for (String[] form : forms) {
      own.send(HttpRequest.newBuilder(URI.create(root + "/invoke.do?_action=" + form[0] + "&_redirect=done")).build(), HttpResponse.BodyHandlers.ofString());
      own.send(HttpRequest.newBuilder(URI.create(root + "/command.do")).header("Content-Type", "application/x-www-form-urlencoded")
          .POST(HttpRequest.BodyPublishers.ofString("_controller=" + form[1] + "&_source=_validate&" + form[2])).build(),
          HttpResponse.BodyHandlers.ofString());
    }
  }

  /** In Chromium, as a user: File > Log in refuses a wrong password with its message, then logs alice in to the table; a second File > Log in, bob in. */
  @Test
  @Order(Integer.MAX_VALUE - 20)
  void aUserLogsInFromTheFileMenu() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/login.do");
      assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null));
      menu(browser, "File", "Log in");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_login")).isDisplayed()));
      type(browser, "_login", "alice");
      type(browser, "_password", "bob");
      frame(browser).findElement(By.linkText("Validate")).click();
      assertEquals("Unknown user or wrong password.", Chromium.accept(browser));
      type(browser, "_login", "alice");
      type(browser, "_password", "alice");
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.name("_login")).isEmpty() && tool(browser, 0) != null));
      assertNull(Chromium.accept(browser));
      assertEquals(List.of("alice"), users());
      // File > Log in a second time, alice the session's user: its form again, bob typed logs bob in to the table (the
      // login's end frees the login alone, not the table that invoked it), also once the page is opened again
      menu(browser, "File", "Log in");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_login")).isDisplayed()));
      type(browser, "_login", "bob");
      type(browser, "_password", "bob");
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.name("_login")).isEmpty() && tool(browser, 0) != null));
      assertNull(Chromium.accept(browser));
      assertEquals(List.of("bob"), users());
      browser.get(root + "/login.do");
      assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** The logins of the users of the sessions of the example. */
  static List<Object> users() {
    return LyApplication.getApplication("shop").getSessions().stream().filter(session -> session.getUser() != null)
        .map(session -> session.getUser().getValue("user_login")).toList();
  }

  /**
   * In Chromium, as a user, from the frame's menus: Orders > Treemap draws a region of each order in its frame, Orders > Map
   * a node of each, Orders > Amounts by customer the chart's image, Actions > Customers (complex table) each customer with
   * its orders' values, Actions > Dashboard the tables' entries, one of which opens the orders.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserOpensTheViewsOfTheOrdersFromTheMenus() throws Exception {
    customer("41", "Kim", new String[] {"41", "03/02/2020", "10"}, new String[] {"42", "04/02/2020", "30"});
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/login.do");
      assertTrue(Chromium.waitFor(() -> row(browser, "Kim") != null));
      menu(browser, "Orders", "Treemap");
      assertTrue(Chromium.waitFor(() -> {
        frame(browser).switchTo().frame(browser.findElement(By.tagName("iframe")));
        return browser.findElements(By.xpath("//area[contains(@ondblclick, 'order\\\\41')]")).size() == 1
            && browser.findElements(By.xpath("//area[contains(@ondblclick, 'order\\\\42')]")).size() == 1;
      }));
      close(browser);
      menu(browser, "Orders", "Map");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.xpath("//*[normalize-space()='41']")).size() > 0
          && browser.findElements(By.xpath("//*[normalize-space()='42']")).size() > 0));
      close(browser);
      menu(browser, "Orders", "Amounts by customer");
      assertTrue(Chromium.waitFor(() -> (Boolean) frame(browser).executeScript(
          "var image = document.querySelector('img[src*=chart_]'); return image != null && image.complete && image.naturalWidth > 0;")));
      close(browser);
      menu(browser, "Actions", "Customers (complex table)");
      // the orders' cells on the customer's row, their headers not drawn black (no bgColor='null')
      assertTrue(Chromium.waitFor(() -> row(browser, "Kim").getText().matches("(?s).*41\\s+03/02/2020\\s+10.*")));
      assertTrue(frame(browser).findElements(By.cssSelector("[bgcolor='null']")).isEmpty());
      close(browser);
      menu(browser, "Actions", "Dashboard");
      // the tool of a class's table titled by its class, as the desktop views title it
      assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.cssSelector("td.tool img[title='order']")).size() == 1));
      frame(browser).findElement(By.cssSelector("td.tool img[title='order']")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "30") != null));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Orders > Treemap, a click on an order's region selects it, a Ctrl+click on another adds it (the
   * region's InvokeSelection names its item and reload_frames, no controller: the map's): the answer draws their border,
   * the treemap's selection holds both orders, and the map drawn again shows them selected; no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserSelectsOrdersOnTheTreemap() throws Exception {
    customer("47", "Rae", new String[] {"47", "03/02/2020", "10"}, new String[] {"48", "04/02/2020", "30"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Orders", "Treemap");
      java.util.function.Function<String, WebElement> region = id -> {
        frame(browser).switchTo().frame(browser.findElement(By.tagName("iframe")));
        return browser.findElement(By.id("order\\" + id));
      };
      assertTrue(Chromium.waitFor(() -> region.apply("48").isDisplayed()));
      region.apply("48").click();
      assertTrue(Chromium.waitFor(() -> "1px".equals(region.apply("48").getCssValue("border-top-width"))));
      new Actions(browser).keyDown(Keys.CONTROL).click(region.apply("47")).keyUp(Keys.CONTROL).perform();
      assertTrue(Chromium.waitFor(() -> "1px".equals(region.apply("47").getCssValue("border-top-width"))));
      LyApplication shop = LyApplication.getApplication("shop");
      assertTrue(Chromium.waitFor(() -> shop.getSessions().stream().filter(session -> session instanceof leon.app.LySession)
          .map(session -> ((leon.app.LySession) session).getController("shop_orders_treemap_order"))
          .filter(treemap -> treemap != null && ((eu.w4.ae.control.LyTreemapController) treemap).getSelection() != null)
          .anyMatch(treemap -> ((eu.w4.ae.control.LyTreemapController) treemap).getSelection().getSize() == 2)));
      region.apply("48");
      browser.executeScript("location.reload();");
      assertTrue(Chromium.waitFor(() -> "1px".equals(region.apply("48").getCssValue("border-top-width"))
          && "1px".equals(region.apply("47").getCssValue("border-top-width"))));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Orders > Map, a click on an order's node selects it (drawn framed: the click reaches not the map's
   * background, whose unselection undid it), a Ctrl+click on another adds it, a click on the background unselects both.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserSelectsOrdersOnTheMap() throws Exception {
    customer("91", "Ivo", new String[] {"91", "03/02/2020", "10"}, new String[] {"92", "04/02/2020", "30"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Orders", "Map");
      assertTrue(Chromium.waitFor(() -> node(browser, "92").isDisplayed()));
      node(browser, "92").click();
      assertTrue(Chromium.waitFor(() -> selectedNode(browser, "92") && !selectedNode(browser, "91")));
      new Actions(browser).keyDown(Keys.CONTROL).click(node(browser, "91")).keyUp(Keys.CONTROL).perform();
      assertTrue(Chromium.waitFor(() -> selectedNode(browser, "92") && selectedNode(browser, "91")));
      WebElement background = frame(browser).findElement(By.cssSelector("[onclick*=InvokeBackgroundClick]"));
      new Actions(browser).moveToElement(background, 0, background.getRect().getHeight() / 2 - 2).click().perform();
      assertTrue(Chromium.waitFor(() -> !selectedNode(browser, "92") && !selectedNode(browser, "91")));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Orders > Treemap, a right click on a region selects its order (the treemap's own menu, the desktop
   * views' one, has no entry for the example's orders); Orders > Map, one order's node clicked, a right click on another's
   * selects it alone and shows the map's popup menu, whose Cross references > customer shows that order's customer.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserOpensTheCustomerOfAnOrderFromItsNodesPopupMenu() throws Exception {
    customer("93", "Hal", new String[] {"93", "03/02/2020", "10"});
    customer("94", "Lou", new String[] {"94", "04/02/2020", "30"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Orders", "Treemap");
      java.util.function.Function<String, WebElement> region = id -> {
        frame(browser).switchTo().frame(browser.findElement(By.tagName("iframe")));
        return browser.findElement(By.id("order\\" + id));
      };
      assertTrue(Chromium.waitFor(() -> region.apply("93").isDisplayed()));
      new Actions(browser).contextClick(region.apply("93")).perform();
      assertTrue(Chromium.waitFor(() -> "1px".equals(region.apply("93").getCssValue("border-top-width"))));
      close(browser);
      menu(browser, "Orders", "Map");
      assertTrue(Chromium.waitFor(() -> node(browser, "94").isDisplayed()));
      node(browser, "93").click();
      assertTrue(Chromium.waitFor(() -> selectedNode(browser, "93")));
      new Actions(browser).contextClick(node(browser, "94")).perform();
      By popup = By.xpath("//div[starts-with(@id,'_popupMenu')]//div[@class='LeonardiMenuItem'][span[.='Cross references']]");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(popup).isDisplayed()));
      assertTrue(selectedNode(browser, "94") && !selectedNode(browser, "93"));
      frame(browser).findElement(popup).click();
      frame(browser).findElement(By.xpath("//div[starts-with(@id,'_popupMenu')]//span[@class='LeonardiMenuItemText'][.='customer']")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Lou") != null
          && frame(browser).findElements(By.xpath("//tr[@onclick][td[normalize-space()='Hal']]")).isEmpty()));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Orders > Map, the first right click on a node, nothing clicked before, selects it and shows the
   * map's popup menu (the selection's answer on a fresh map sizes, adds and removes the map's parts: resizeDiv, addDiv,
   * removeDiv); no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE - 19)
  void aUserOpensTheNodesPopupMenuByTheFirstRightClickOnTheMap() throws Exception {
    customer("98", "Noa", new String[] {"98", "03/02/2020", "10"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Orders", "Map");
      assertTrue(Chromium.waitFor(() -> node(browser, "98").isDisplayed()));
      new Actions(browser).contextClick(node(browser, "98")).perform();
      By popup = By.xpath("//div[starts-with(@id,'_popupMenu')]//div[@class='LeonardiMenuItem'][span[.='Cross references']]");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(popup).isDisplayed()));
      assertTrue(selectedNode(browser, "98"));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** The node of the order on the map. */
  static WebElement node(ChromeDriver browser, String order) {
    return frame(browser).findElement(By.cssSelector("[nodeid='order\\\\" + order + "'] img"));
  }

  /** The node of the order is drawn selected. */
  static boolean selectedNode(ChromeDriver browser, String order) {
    return "nodeSelectedImage".equals(frame(browser).findElement(By.cssSelector("[nodeid='order\\\\" + order + "']")).getAttribute("class"));
  }

  /** In Chromium, as a user: two customers selected (the second with Ctrl), Actions > Print writes their print page. */
  @Test
  @Order(Integer.MAX_VALUE - 18)
  void aUserPrintsTheSelectedCustomers() throws Exception {
    customer("43", "Max");
    customer("44", "Ned");
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/login.do");
      assertTrue(Chromium.waitFor(() -> row(browser, "Ned") != null));
      row(browser, "Max").click();
      Thread.sleep(500);
      new Actions(browser).keyDown(Keys.CONTROL).click(row(browser, "Ned")).keyUp(Keys.CONTROL).perform();
      Thread.sleep(500);
      // both selected (the controller is sent the ids of the selected rows)
      frame(browser).navigate().refresh();
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.tagName("body")).getText().contains("(2 selected)")));
      menu(browser, "Actions", "Print");
      // the print page of the table, in the hidden frame, prints itself (PrintPage)
      assertTrue(Chromium.waitFor(() -> {
        browser.switchTo().defaultContent();
        browser.switchTo().frame("popup_view");
        String page = (String) browser.executeScript("return document.body.textContent;");
        return page.contains("Max") && page.contains("Ned");
      }));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Export of all the fields downloads the customers' CSV file; Actions > Import reads a
   * file the user chooses (sent as it is chosen), shows its objects, and Import all then Validate adds them to the table.
   */
  @Test
  @Order(Integer.MAX_VALUE - 17)
  void aUserExportsAndImportsTheCustomersWithFiles() throws Exception {
    customer("45", "Oda");
    Path downloads = Files.createTempDirectory("downloads");
    Path file = Files.createTempFile("customers", ".csv");
    Files.writeString(file, "#customer_id;customer_name;customer_since;customer_category\n46;Pia;05/06/2022;RETAIL\n");
    ChromeDriver browser = Chromium.start();
    try {
      browser.executeCdpCommand("Browser.setDownloadBehavior", Map.of("behavior", "allow", "downloadPath", downloads.toString()));
      browser.get(root + "/login.do");
      assertTrue(Chromium.waitFor(() -> row(browser, "Oda") != null));
      menu(browser, "Actions", "Export");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.cssSelector("a[href*=SelectAllOptions]")).isDisplayed()));
      frame(browser).findElement(By.cssSelector("a[href^=\"javascript:SelectAllOptions(window.document.forms[0],'_fieldInfo_from'\"]")).click();
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> {
        try (var files = Files.list(downloads)) {
          return files.anyMatch(csv -> csv.toString().endsWith(".csv") && read(csv).contains("45;Oda;01/02/2020;RETAIL"));
        } catch (java.io.IOException e) {
          return false;
        }
      }));

      home(browser);
      menu(browser, "Actions", "Import");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_importFileFile")).isDisplayed()));
      // the fields of the file: all but the orders
      frame(browser).findElement(By.cssSelector("a[href^=\"javascript:SelectAllOptions(window.document.forms[0],'_fieldInfo_from'\"]")).click();
      frame(browser).findElement(By.xpath("//select[@name='_fieldInfo_to']/option[.='customer_orders']")).click();
      frame(browser).findElement(By.cssSelector("a[href^=\"javascript:SelectOptions(window.document.forms[0],'_fieldInfo_to'\"]")).click();
      frame(browser).findElement(By.name("_importFileFile")).sendKeys(file.toString());
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_importFile")).getAttribute("value").endsWith(file.getFileName().toString())));
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Pia") != null));
      frame(browser).findElement(By.linkText("Import all")).click();
      // the imported objects leave the import's table
      assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.xpath("//tr[@onclick][td[normalize-space()='Pia']]")).isEmpty()));
      // and Validate stores them
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Pia") != null && tool(browser, 0) != null && row(browser, "Oda") != null));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** In Chromium, as a user: Edit > Find... finds a customer by its name (Next, then Close shows it selected), Edit > Next the next one; Find... after Close opens its form again. */
  @Test
  @Order(Integer.MAX_VALUE - 16)
  void aUserFindsACustomerByNameThenTheNext() throws Exception {
    customer("51", "Zedda");
    customer("52", "Bea");
    customer("53", "Zedon");
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Edit", "Find...");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_findPattern__find")).isDisplayed()));
      assertNoRawKey(browser);
      type(browser, "_findPattern__find", "Zed");
      frame(browser).findElement(By.linkText("Next")).click();
      Thread.sleep(1000);
      frame(browser).findElement(By.linkText("Close")).click();
      assertTrue(Chromium.waitFor(() -> selected(browser, "Zedda") && !selected(browser, "Zedon")));
      menu(browser, "Edit", "Next");
      assertTrue(Chromium.waitFor(() -> selected(browser, "Zedon") && !selected(browser, "Zedda") && !selected(browser, "Bea")));
      // Find... after its Close opens the form each time (three times in a row)
      for (int i = 0; i < 3; i++) {
        menu(browser, "Edit", "Find...");
        // (the form of a find controller of its own, its fields named after it: _findPattern__find_2...)
        assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.cssSelector("input[name^='_findPattern__find']")).isDisplayed()), "Find " + i);
        frame(browser).findElement(By.linkText("Close")).click();
        assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.cssSelector("input[name^='_findPattern__find']")).isEmpty()));
      }
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Display > Filter > New... on the customers' names (the field chosen gives its value field) keeps the
   * customer typed; Modify... shows the filter; Active turns it off.
   */
  @Test
  @Order(Integer.MAX_VALUE - 15)
  void aUserFiltersTheCustomers() throws Exception {
    customer("54", "Yan");
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Display", "Filter", "New...");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_filterfieldinfo")).isDisplayed()));
      frame(browser).findElement(By.xpath("//select[@name='_filterfieldinfo']/option[.='customer_name']")).click();
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.xpath("//input[@name='_filtervalue'][not(@type='hidden')]")).isDisplayed()));
      type(browser, "_filtervalue", "Yan");
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> List.of("Yan").equals(names(browser))));
      menu(browser, "Display", "Filter", "Modify...");
      assertTrue(Chromium.waitFor(() -> "Yan".equals(frame(browser).findElement(By.name("_filtervalue")).getAttribute("value"))));
      frame(browser).findElement(By.linkText("Cancel")).click();
      assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null));
      menu(browser, "Display", "Filter", "Active");
      assertTrue(Chromium.waitFor(() -> names(browser).size() > 1 && names(browser).contains("Yan")));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Orders > Orders, New filter... on the orders' amounts (a number with decimals, CheckFloatField): abc
   * is refused on leaving the value field with its message, the field given back its amount before, 12.5; greater than 12.5
   * keeps the order of 12.75, not the one of 12.25.
   */
  @Test
  @Order(Integer.MAX_VALUE - 15)
  void aUserFiltersTheOrdersOnAnAmountWithDecimals() throws Exception {
    customer("59", "Dov", new String[] {"56", "03/02/2020", "12.25"}, new String[] {"57", "04/02/2020", "12.75"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Orders", "Orders");
      assertTrue(Chromium.waitFor(() -> row(browser, "57") != null));
      frame(browser).findElement(By.cssSelector("td.tool img[title='New filter...']")).click();
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_filterfieldinfo")).isDisplayed()));
      frame(browser).findElement(By.xpath("//select[@name='_filterfieldinfo']/option[.='order_amount']")).click();
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_filtervalue")).getAttribute("onchange").contains("CheckFloatField")));
      frame(browser).findElement(By.xpath("//select[@name='_filtercondition']/option[.='greater\u00a0than']")).click();
      for (String amount : new String[] {"12.5", "abc"}) {
        type(browser, "_filtervalue", amount);
        frame(browser).findElement(By.name("_filtervalue")).sendKeys(Keys.TAB);
      }
      assertEquals("'abc' does not match the format of Value.", Chromium.accept(browser));
      assertEquals("12.5", frame(browser).findElement(By.name("_filtervalue")).getAttribute("value"));
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "57") != null && frame(browser).findElements(By.xpath("//tr[@onclick][td[normalize-space()='56']]")).isEmpty()));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** In Chromium, as a user: Display > Columns... removes customer_since from the selected columns, the table shows it no more. */
  @Test
  @Order(Integer.MAX_VALUE - 14)
  void aUserHidesAColumn() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      assertTrue(!frame(browser).findElements(By.cssSelector("td[title='customer_since']")).isEmpty());
      menu(browser, "Display", "Columns...");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_chooseFields_to")).isDisplayed()));
      assertNoRawKey(browser);
      frame(browser).findElement(By.xpath("//select[@name='_chooseFields_to']/option[.='customer_since']")).click();
      frame(browser).findElement(By.cssSelector("a[href^=\"javascript:SelectOptions(window.document.forms[0],'_chooseFields_to'\"]")).click();
      Thread.sleep(1000);
      frame(browser).findElement(By.linkText("Close")).click();
      assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null && frame(browser).findElements(By.cssSelector("td[title='customer_since']")).isEmpty()
          && !frame(browser).findElements(By.cssSelector("td[title='customer_name']")).isEmpty()));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** In Chromium, as a user: Display > Sort > Wizard... sorts the customers by name, decreasing (chosen once the field is). */
  @Test
  @Order(Integer.MAX_VALUE - 13)
  void aUserSortsTheCustomersDecreasingWithTheWizard() throws Exception {
    customer("55", "Abel");
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Display", "Sort", "Wizard...");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_sortWizardField0")).isDisplayed()));
      frame(browser).findElement(By.xpath("//select[@name='_sortWizardField0']/option[.='customer_name']")).click();
      By decreasing = By.xpath("//input[@name='_sortWizardDirection0'][@value='_sortWizardDirDecreasing']");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(decreasing).isEnabled()));
      frame(browser).findElement(decreasing).click();
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null));
      List<String> names = names(browser);
      List<String> sorted = new java.util.ArrayList<>(names);
      sorted.sort(java.util.Comparator.reverseOrder());
      assertTrue(names.size() > 2 && names.get(names.size() - 1).equals("Abel"), names.toString());
      assertEquals(sorted, names);
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** In Chromium, as a user: a customer row's right click opens its popup menu, whose Cross references > order shows its orders. */
  @Test
  @Order(Integer.MAX_VALUE - 12)
  void aUserOpensTheOrdersOfACustomerFromItsPopupMenu() throws Exception {
    customer("61", "Uma", new String[] {"61", "03/02/2020", "10"}, new String[] {"62", "04/02/2020", "30"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      new Actions(browser).contextClick(row(browser, "Uma")).perform();
      By popup = By.xpath("//div[starts-with(@id,'_popupMenu')]//div[@class='LeonardiMenuItem'][span[.='Cross references']]");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(popup).isDisplayed()));
      assertTrue(selected(browser, "Uma"));
      frame(browser).findElement(popup).click();
      frame(browser).findElement(By.xpath("//div[starts-with(@id,'_popupMenu')]//span[@class='LeonardiMenuItemText'][.='order']")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "03/02/2020") != null && row(browser, "04/02/2020") != null
          && frame(browser).findElements(By.xpath("//tr[@onclick][td[normalize-space()='customer_name']]")).isEmpty()));
      // the cross references' window: its areas' titles and tooltips in words
      assertNoRawKey(browser);
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: in Cross references > order of a customer, the splitter's bar dragged by 150 px widens the list
   * of the customer as much, its first arrow hides the list, its second shows it again as wide; the frame drawn again
   * keeps each state.
   */
  @Test
  @Order(Integer.MAX_VALUE - 12)
  void aUserMovesAndHidesTheSplitterOfTheCrossReferences() throws Exception {
    customer("65", "Ivo", new String[] {"65", "03/02/2020", "10"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      new Actions(browser).contextClick(row(browser, "Ivo")).perform();
      By popup = By.xpath("//div[starts-with(@id,'_popupMenu')]//div[@class='LeonardiMenuItem'][span[.='Cross references']]");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(popup).isDisplayed()));
      frame(browser).findElement(popup).click();
      frame(browser).findElement(By.xpath("//div[starts-with(@id,'_popupMenu')]//span[@class='LeonardiMenuItemText'][.='order']")).click();
      By bar = By.id("horizontalSplitterResizable");
      // the width of the list's cell, before the bar's, 0 when hidden; the frame drawn again
      java.util.function.Supplier<Long> list = () -> (Long) frame(browser).executeScript("return arguments[0].parentNode.previousElementSibling.offsetWidth;",
          frame(browser).findElement(bar));
      java.util.concurrent.Callable<Boolean> redraw = () -> {
        frame(browser).executeScript("window.before = true; location.reload();");
        return Chromium.waitFor(() -> (Boolean) frame(browser).executeScript("return !window.before && document.readyState == 'complete';"));
      };
      assertTrue(Chromium.waitFor(() -> list.get() > 0));
      long width = list.get();
      // dragged off the arrows; kept in whole percents of the panes' width
      new Actions(browser).moveToElement(frame(browser).findElement(bar), 0, -100).clickAndHold().moveByOffset(75, 0).moveByOffset(75, 0).release()
          .perform();
      assertTrue(Chromium.waitFor(() -> Math.abs(list.get() - width - 150) <= 10), list.get() + " from " + width);
      long moved = list.get();
      Thread.sleep(1000);
      assertTrue(redraw.call());
      assertEquals(moved, list.get());
      frame(browser).findElements(By.className("splitterArrow")).get(0).click();
      assertTrue(Chromium.waitFor(() -> list.get() == 0));
      Thread.sleep(1000);
      assertTrue(redraw.call());
      assertEquals(0, list.get());
      frame(browser).findElements(By.className("splitterArrow")).get(1).click();
      assertTrue(Chromium.waitFor(() -> list.get() == moved));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Customers (tree), a customer created in another session, a right click on a customer's node
   * selects it and shows its popup menu, the tree redrawn with the new customer (its icons loaded: before, their addresses came in
   * quotes, a 404 in the console), whose Cross references > order shows its orders.
   */
  @Test
  @Order(Integer.MAX_VALUE - 12)
  void aUserOpensTheOrdersOfACustomerFromItsTreeNodesPopupMenu() throws Exception {
    customer("95", "Gus", new String[] {"95", "05/06/2020", "10"}, new String[] {"96", "06/06/2020", "30"});
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Actions", "Customers (tree)");
      By node = By.xpath("//td[contains(@id,'_td')][translate(normalize-space(), '\u00a0', '')='95']");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(node).isDisplayed()));
      customer("99", "Ben");
      new Actions(browser).contextClick(frame(browser).findElement(node)).perform();
      By popup = By.xpath("//div[starts-with(@id,'_popupMenu')]//div[@class='LeonardiMenuItem'][span[.='Cross references']]");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(popup).isDisplayed()));
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.id("Root_icon")).isDisplayed()
          && frame(browser).findElement(By.xpath("//td[contains(@id,'_td')][translate(normalize-space(), '\u00a0', '')='99']")).isDisplayed()));
      frame(browser).findElement(popup).click();
      frame(browser).findElement(By.xpath("//div[starts-with(@id,'_popupMenu')]//span[@class='LeonardiMenuItemText'][.='order']")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "05/06/2020") != null && row(browser, "06/06/2020") != null));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** In Chromium, as a user: Display > Preferences > Save... saves a named preference (the title shows it), Delete... deletes it. */
  @Test
  @Order(Integer.MAX_VALUE - 11)
  void aUserSavesThenDeletesAPreference() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Display", "Preferences", "Save...");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("__savePreference_savePreference")).isDisplayed()));
      assertNoRawKey(browser);
      type(browser, "__savePreference_savePreference", "mine");
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null && frame(browser).findElement(By.tagName("body")).getText().contains("Customers { mine }")));
      menu(browser, "Display", "Preferences", "Delete...");
      assertTrue(Chromium.waitFor(() -> frame(browser).findElement(By.name("_deletePreference_multiple")).isDisplayed()));
      frame(browser).findElement(By.name("_deletePreference_multiple")).click();
      frame(browser).findElement(By.linkText("Validate")).click();
      assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null && !frame(browser).findElement(By.tagName("body")).getText().contains("mine")));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** In Chromium, as a user: Help > Version... and Help > About... show the engine's version and the application's text. */
  @Test
  @Order(Integer.MAX_VALUE - 10)
  void aUserReadsTheVersionAndAbout() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      menu(browser, "Help", "Version...");
      assertEquals("BUSINESS FIRST Application Engine 8.9.0.40", Chromium.accept(browser));
      menu(browser, "Help", "About...");
      assertEquals("An application of the BUSINESS FIRST Application Engine 8.9.0.40", Chromium.accept(browser));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user of an application of their own (the example's model with the customers' name a rich text,
   * RichNameModel): Create edits the name in the rich text editor (CKEditor, LY_RICH_TEXT_EDITOR_FILE, with the image
   * tool of its plugin leonuploadimage), two lines, a word typed bold, the second italic, and an image uploaded by the
   * image tool; Validate stores it, and the table shows it bold; reopened by Modify and stored three times, the text is
   * given back to the editor as it was stored (its image kept by the editor's filter, its lines no more); no error in
   * the console.
   */
  @Test
  void aUserTypesARichTextInBoldWithAnImageAndSavesItThreeTimes() throws Exception {
    get("/login.do");
    new RichNameModel(LyTextFieldInfo.Type.RICH).load(LyApplication.getApplication("shop"));
    Path image = Files.createTempFile("logo", ".png");
    java.awt.image.BufferedImage pixels = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
    javax.imageio.ImageIO.write(pixels, "png", image.toFile());
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      tool(browser, 0).click();
      String editor = "var editor = window.CKEDITOR && CKEDITOR.instances['customer..customer_name']; ";
      assertTrue(Chromium.waitFor(() -> "ready".equals(frame(browser).executeScript(editor + "return editor && editor.status;"))));
      assertEquals(1, frame(browser).findElements(By.cssSelector(".cke_button__leonuploadimage")).size());
      type(browser, "customer..customer_id", "71");
      type(browser, "customer..customer_since_date", "01/02/2020");
      frame(browser).findElement(By.cssSelector("input[value='customer_category.retail']")).click();
      browser.switchTo().frame(frame(browser).findElement(By.cssSelector("iframe.cke_wysiwyg_frame")));
      browser.findElement(By.tagName("body")).click();
      browser.findElement(By.tagName("body")).sendKeys("Rich ", Keys.chord(Keys.CONTROL, "b"), "Bob", Keys.chord(Keys.CONTROL, "b"),
          Keys.ENTER, Keys.chord(Keys.CONTROL, "i"), "and Co ");
      // the image tool (its toolbar expanded) and its file chosen: the upload's answer puts the stored image in the text
      frame(browser).findElement(By.cssSelector(".cke_toolbox_collapser")).click();
      frame(browser).findElement(By.cssSelector(".cke_button__leonuploadimage")).click();
      frame(browser).findElement(By.name("customer..customer_nameFile")).sendKeys(image.toString());
      assertTrue(Chromium.waitFor(() -> ((String) frame(browser).executeScript(editor + "return editor.getData();")).contains("<img")));
      String typed = (String) frame(browser).executeScript(editor + "return editor.getData();");
      frame(browser).findElement(By.linkText("Validate")).click();
      By name = By.xpath("//tr[@onclick][td[normalize-space()='71']]/td[strong]");
      assertTrue(Chromium.waitFor(() -> "Bob".equals(frame(browser).findElement(name).findElement(By.tagName("strong")).getText())));
      for (int i = 0; i < 3; i++) {
        row(browser, "71").click();
        Thread.sleep(500);
        tool(browser, 1).click();
        assertTrue(Chromium.waitFor(() -> "ready".equals(frame(browser).executeScript(editor + "return editor && editor.status;"))));
        assertEquals(typed, frame(browser).executeScript(editor + "return editor.getData();"));
        frame(browser).findElement(By.linkText("Validate")).click();
        assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null && frame(browser).findElements(name).size() == 1));
      }
      WebElement cell = frame(browser).findElement(name);
      assertEquals(1, cell.findElements(By.tagName("br")).size(), cell.getAttribute("innerHTML"));
      assertEquals("and Co", cell.findElement(By.tagName("em")).getText().trim());
      assertTrue((Boolean) frame(browser).executeScript("return arguments[0].complete && arguments[0].naturalWidth == 4;",
          cell.findElement(By.tagName("img"))));
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
      Files.delete(image);
      new RichNameModel(LyTextFieldInfo.Type.STANDARD).load(LyApplication.getApplication("shop"));
    }
  }

  /**
   * In Chromium, as a user of RichNameModel: a line typed, then a list made by the editor's Bulleted List tool (then by its
   * Numbered List tool), validated, reopened by Modify and validated three times, keeps its text: no empty line or item
   * added (the editor's writer breaks no line around the blocks, which the engine would give back as <br/>).
   */
  @Test
  void aUserSavesALineAndAListThreeTimes() throws Exception {
    get("/login.do");
    new RichNameModel(LyTextFieldInfo.Type.RICH).load(LyApplication.getApplication("shop"));
    ChromeDriver browser = Chromium.start();
    try {
      home(browser);
      String editor = "var editor = window.CKEDITOR && CKEDITOR.instances['customer..customer_name']; ";
      for (String list : new String[] {"bulletedlist", "numberedlist"}) {
        String id = list.equals("bulletedlist") ? "72" : "73";
        tool(browser, 0).click();
        assertTrue(Chromium.waitFor(() -> "ready".equals(frame(browser).executeScript(editor + "return editor && editor.status;"))));
        type(browser, "customer..customer_id", id);
        type(browser, "customer..customer_since_date", "01/02/2020");
        frame(browser).findElement(By.cssSelector("input[value='customer_category.retail']")).click();
        // the name the form shows replaced by a line typed, then the list tool (the editor's tools shown) and two items
        frame(browser).findElement(By.cssSelector(".cke_toolbox_collapser")).click();
        browser.switchTo().frame(frame(browser).findElement(By.cssSelector("iframe.cke_wysiwyg_frame")));
        WebElement text = browser.findElement(By.tagName("body"));
        text.click();
        text.sendKeys(Keys.chord(Keys.CONTROL, "a"));
        text.sendKeys("Stock", Keys.ENTER);
        frame(browser).findElement(By.cssSelector(".cke_button__" + list)).click();
        new Actions(browser).sendKeys("apples", Keys.ENTER, "pears").perform();
        String typed = (String) frame(browser).executeScript(editor + "return editor.getData();");
        assertTrue(typed.matches("Stock\\s*<[ou]l>\\s*<li>apples</li>\\s*<li>pears</li>\\s*</[ou]l>\\s*"), typed);
        frame(browser).findElement(By.linkText("Validate")).click();
        for (int i = 0; i < 3; i++) {
          assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null && row(browser, id) != null));
          row(browser, id).click();
          Thread.sleep(500);
          tool(browser, 1).click();
          assertTrue(Chromium.waitFor(() -> "ready".equals(frame(browser).executeScript(editor + "return editor && editor.status;"))));
          assertEquals(typed, frame(browser).executeScript(editor + "return editor.getData();"));
          frame(browser).findElement(By.linkText("Validate")).click();
        }
        assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null && row(browser, id) != null));
        WebElement name = row(browser, id).findElements(By.tagName("td")).get(1);
        assertEquals(0, name.findElements(By.tagName("br")).size(), name.getAttribute("innerHTML"));
        assertEquals(2, name.findElements(By.tagName("li")).size(), name.getAttribute("innerHTML"));
      }
      assertEquals(List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
      new RichNameModel(LyTextFieldInfo.Type.STANDARD).load(LyApplication.getApplication("shop"));
    }
  }

  /** A model of the user's own over the example's: the customers' name of the type given (a rich text, or standard again). */
  static class RichNameModel extends LyMetaModel {
    final LyTextFieldInfo.Type type;

    RichNameModel(LyTextFieldInfo.Type type) {
      this.type = type;
    }

    @Override
    protected void createInfos() {
      setRootProject((LyProject) _application.getInfo("shop"));
      newTextFieldInfo("customer_name", null, null, false, type);
    }

    @Override
    protected void completeInfos() {
    }
  }

  static String read(Path file) {
    try {
      return Files.readString(file);
    } catch (java.io.IOException e) {
      return "";
    }
  }

  /** Chooses the item of the menu of the frame's menu bar (its labels drawn by cmDraw), through the sub-menus named before it. */
  public static void menu(ChromeDriver browser, String menu, String... items) throws InterruptedException {
    assertTrue(Chromium.waitFor(() -> {
      frame(browser).findElement(By.xpath("//span[@class='LeonardiMainItemText'][.='" + menu + "']")).click();
      String path = "//span[@class='LeonardiMainItem'][span[.='" + menu + "']]";
      for (String item : items) {
        path += "//div[@class='LeonardiMenuItem'][span[@class='LeonardiMenuItemText'][.='" + item + "']]";
        frame(browser).findElement(By.xpath(path + "/span[@class='LeonardiMenuItemText']")).click();
      }
      return true;
    }));
  }

  /** The names of the rows of the frame's table, in their order. */
  static List<String> names(ChromeDriver browser) {
    List<String> names = new java.util.ArrayList<>();
    for (WebElement row : frame(browser).findElements(By.xpath("//tr[@onclick][td]"))) {
      names.add(row.findElements(By.tagName("td")).get(1).getText());
    }
    return names;
  }

  /** The row of the name is drawn selected. */
  static boolean selected(ChromeDriver browser, String name) {
    return "selectedRow".equals(row(browser, name).getAttribute("class"));
  }

  /** The page of the frame of the views shows no key of the bundles nor id of an action (its texts and tooltips). */
  public static void assertNoRawKey(ChromeDriver browser) {
    String texts = (String) frame(browser).executeScript("return document.body.innerText + ' '"
        + " + Array.from(document.querySelectorAll('[title]')).map(e => e.title).join(' ');");
    assertTrue(!texts.matches("(?s).*(\\bLY_[A-Z_]+|\\b__[a-z]).*"), texts);
  }

  /** The page of the frame of the views (its document is replaced by the answers). */
  public static ChromeDriver frame(ChromeDriver browser) {
    browser.switchTo().defaultContent();
    browser.switchTo().frame("target_frame");
    return browser;
  }

  /** Closes the frame's view (its title bar's close image): the table of customers with its menu bar shows again. */
  static void close(ChromeDriver browser) throws InterruptedException {
    frame(browser).findElement(By.cssSelector("img[name='_close']")).click();
    assertTrue(Chromium.waitFor(() -> frame(browser).findElements(By.className("LeonardiMainItemText")).size() > 0));
  }

  /** The home page, its frame showing the table of customers. */
  static void home(ChromeDriver browser) throws InterruptedException {
    browser.get(root + "/login.do");
    assertTrue(Chromium.waitFor(() -> tool(browser, 0) != null));
  }

  static WebElement row(ChromeDriver browser, String name) {
    return frame(browser).findElement(By.xpath("//tr[@onclick][td[normalize-space()='" + name + "']]"));
  }

  static WebElement tool(ChromeDriver browser, int index) {
    return frame(browser).findElements(By.cssSelector("td.tool")).get(index);
  }

  static void type(ChromeDriver browser, String name, String text) {
    WebElement field = frame(browser).findElement(By.name(name));
    // typed over the field's text, as a user does (a field emptied first would post its check at once, FieldChange, and its
    // answer redraw the field under the keys typed)
    field.sendKeys(Keys.chord(Keys.CONTROL, "a"), Keys.DELETE, text);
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

  /** Actions > Dashboard, then its users' table: each user's address (a domain of two parts) is a mail link. */
  @Test
  void aUserOpensTheUsersFromTheDashboardWithTheirAddressesAsMailLinks() throws Exception {
    HttpClient user = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    for (String path : new String[] {"/login.do", "/event.do?_controller=shop_customers_customer&_source=shop_dashboard&_frame=reload_frames",
        "/event.do?_controller=shop_dashboard&_source=User._table&_frame=reload_frames"})
      user.send(HttpRequest.newBuilder(URI.create(root + path)).build(), HttpResponse.BodyHandlers.ofString());
    String table = user.send(HttpRequest.newBuilder(URI.create(root + "/targetFrame.do")).build(), HttpResponse.BodyHandlers.ofString()).body();
    assertTrue(table.contains("<a class='hyperlink' href='mailto:alice@shop.example'>alice@shop.example</a>"), table);
  }

  @Test
  void twoUsersNamingTheDefaultSessionKeepTheirOwnSessions() throws Exception {
    String session = "target_session=DEFAULT_SESSION";
    HttpClient first = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    HttpClient second = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    first.send(HttpRequest.newBuilder(URI.create(root + "/login.do?" + session)).build(), HttpResponse.BodyHandlers.ofString());
    HttpResponse<String> form = first.send(HttpRequest.newBuilder(URI.create(root + "/invoke.do?_action=_create&_redirect=done&" + session)).build(),
        HttpResponse.BodyHandlers.ofString());
    assertTrue(form.body().contains("name='customer..customer_name'"), form.body());
    // the second user sees the table of customers, not the first user's form
    second.send(HttpRequest.newBuilder(URI.create(root + "/login.do?" + session)).build(), HttpResponse.BodyHandlers.ofString());
    HttpResponse<String> table = second.send(HttpRequest.newBuilder(URI.create(root + "/targetFrame.do?" + session)).build(),
        HttpResponse.BodyHandlers.ofString());
    assertTrue(table.body().contains("class='mainTable'") && !table.body().contains("customer..customer_name"), table.body());
  }

  @Test
  void showsAnAmountOfTwentyMillionWithoutExponent() throws Exception {
    HttpClient own = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    own.send(HttpRequest.newBuilder(URI.create(root + "/invoke.do?_action=shop_order_create&_redirect=done")).build(), HttpResponse.BodyHandlers.ofString());
    // validated without its mandatory id, the form is shown again with the amount typed
    HttpResponse<String> form = own.send(HttpRequest.newBuilder(URI.create(root + "/command.do")).header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString("_controller=shop_order_create_order&_source=_validate&order..order_date=03/02/2020"
            + "&order..order_date_date=03/02/2020&order..order_amount=20000000")).build(), HttpResponse.BodyHandlers.ofString());
    assertTrue(form.body().contains("name='order..order_amount' value='20000000'"), form.body());
  }

  @Test
  void answersAFailingRequestWithTheErrorPage() throws Exception {
    // an invocation with no query string from a new HTTP session opens the home page
    HttpClient own = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    HttpResponse<String> home = own.send(HttpRequest.newBuilder(URI.create(root + "/invoke.do")).build(), HttpResponse.BodyHandlers.ofString());
    assertTrue(home.body().contains("<frame name=\"target_frame\" src=\"targetFrame.do\">"), home.body());
    // the up frame, whose page (LY_UP_PAGE) the example does not set, fails in the action
    HttpResponse<String> error = own.send(HttpRequest.newBuilder(URI.create(root + "/upFrame.do")).build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(200, error.statusCode());
    assertTrue(error.body().contains("<h1>The request failed</h1>"), error.body());
  }
}
